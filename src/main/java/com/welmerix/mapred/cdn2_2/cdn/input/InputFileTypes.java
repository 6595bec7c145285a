/*
 * Identifies an input file's kind from the start of its base name, and extracts the rest of that
 * name as a key. The three report and session kinds carry a processor and a record parser that
 * hold their per-kind handling. For every other constant, getProcessor and getRecordParser return
 * null.
 */
package com.welmerix.mapred.cdn2_2.cdn.input;

public enum InputFileTypes {
	EVENT_LOG(0, "events"), 
	TRACKER_LOG(1, "tracker"), 
	WEBSITE_LOG(2, "website"), 
	STORAGE_LIMITS_LOG(3, "storage"), 
	CPU_UTILIZATION(4, "cpu_usage"), 
	LINK_UTILIZATION(5, "net_in_out"), 
	BILLING_LOG(6, "billing"), 
	COLLECTION_LOG(7, "collection"), 
	/**
	 * Each of these processor and parser instances is created once for its constant and shared by
	 * every caller, so the dimension and measure sets held by the processors are reused across
	 * records.
	 */
	USER_SESSION_LOG(8, "user", new UserSessionFileProcessor(), new UserSessionRecordParser()), 
	REPORT_DOWNLOAD_LOG(9, "reportdownload", new ReportDownloadFileProcessor(), new ReportDownloadInputParser()), 
	REPORT_TURNAROUND_LOG(10, "reportrequest", new ReportTurnaroundFileProcessor(), new ReportTurnaroundRecordParser()), 
	UNKNOWN(11, "");

	private int id;
	private String identificationStr;
	private InputFileProcessor processor;
	private RecordParser recordParser;

	public int getId() {
		return id;
	}

	public String getIdentificationStr() {
		return identificationStr;
	}

	public void setId(int id) {
		this.id = id;
	}

	private InputFileTypes(int id, String identificationStr)	{
		setId(id);
		this.identificationStr = identificationStr;
	}

	private InputFileTypes(int id, String identificationStr, InputFileProcessor processor, RecordParser recordParser)	{
		this(id,identificationStr);
		this.processor = processor;
		this.recordParser = recordParser;
	}

	/**
	 * Only the part after the last slash is tested, and the first prefix in declaration order
	 * wins. Example: "/logs/tracker.2011.gz" has the leaf "tracker.2011.gz" and maps to
	 * TRACKER_LOG.
	 */
	public static InputFileTypes getType(String filename) {
		int lastSlash = filename.lastIndexOf('/');
		String leafName = lastSlash == -1 ? filename : filename.substring(lastSlash + 1);
		for (InputFileTypes t : values()) {
			if (leafName.startsWith(t.identificationStr))
				return t;
		}
		return InputFileTypes.UNKNOWN;
	}

	// This gets the key from the filename.
	//    the key is the part of the filename that comes after the first dot.
	//    for example, the filename "a.b.foo.bar.gz" would return a key of "b.foo.bar.gz".
	public static String getKey(String filename) {
		int lastSlash = filename.lastIndexOf('/');
		String leafName = lastSlash == -1 ? filename : filename.substring(lastSlash + 1);
		// When there is no dot, firstDot is -1 and the whole leaf name is returned. Example:
		// "/x/reportdownload.20111003.gz" gives "20111003.gz".
		int firstDot = leafName.indexOf('.');
		return leafName.substring(firstDot + 1);
	}

	public InputFileProcessor getProcessor() {
		return this.processor;
	}

	public RecordParser getRecordParser() {
		return this.recordParser;
	}
}
