/*
 * Writes an application id into the configured field, taken from PortAnnotationEnum.getApplication
 * using the record's source and destination ports. When the enum reports UNKNOWN, the id becomes
 * OTHER_APPLICATION (0). annotate always returns true. init comes from AbstractAnnotation and only
 * marks the object INITED.
 */
package com.welmerix.mapred.reflex.common.annotation;

import collector.adapters.NetflowRecordIdl;

import com.welmerix.logging.Logger;

public class ApplicationAnnotation extends AbstractAnnotation {
	
	static Logger Logger = new Logger(ApplicationAnnotation.class);
	public static final int OTHER_APPLICATION = 0;
	private IAnnotatedRecordField applicationField;

	public ApplicationAnnotation(IAnnotatedRecordField applicationField){
		
		this.applicationField = applicationField;
	}
	@Override
	public boolean annotate(Object inputRecord, IAnnotatedRecord annotationRecord) {
		
		assert(state== AnnotationObjectState.INITED):state.toString();
		NetflowRecordIdl inRecord =(NetflowRecordIdl) inputRecord;
		
		int appID = PortAnnotationEnum.getApplication(inRecord.srcport, inRecord.dstport).port();
		if(appID == PortAnnotationEnum.UNKNOWN.port()) {
			appID = OTHER_APPLICATION;
		}
		annotationRecord.set(this.applicationField, appID);
		return true;
	}

}
