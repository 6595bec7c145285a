package com.welmerix.mapred.example.annotation;

public enum AnnotatedRecordField {
	MimeType(0, 0), // mime type as defined during mime type ingestion.
	ServiceProviderId(1, 0), // service provider id : network component id
	UrlId(2, 0), // url id
	SubscriberId(3, 0), // field marked subscriber in input. integer id not
						// an actual subscriber name
	CategoryId(4, 0), // same as the mimetype

	FlowDuration(5, 1), // duration in seconds

	ManufacturerId(6, 0), // whatever was defined in uamodelmanufacturer
						// phase
	DeviceId(7, 0), // same as above
	SegmentId(8, 0), // Subscriber segment id as defined in file

	/**
	 * Last marks the tuple size only; it must keep the highest offset when fields are added.
	 */
	Last(9); // place holder

	public int offset;
	public boolean optional;
	public int defaultValue;

	private AnnotatedRecordField(int offset) {
		this.offset = offset;
		this.optional = false;
		this.defaultValue = 0;
	}

	/**
	 * Every field that carries a default is flagged optional; only the one-argument form yields a
	 * required field.
	 */
	private AnnotatedRecordField(int offset, int defaultValue) {
		this.offset = offset;
		this.optional = true;
		this.defaultValue = defaultValue;
	}
};
