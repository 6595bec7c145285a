package com.welmerix.mapred.example.annotation;

import com.welmerix.mapred.example.input.InputField;
import com.welmerix.mapred.example.input.InputRecord;

public class SubscriberIdAnnotation extends IAnnotation {
	@Override
	public boolean annotate(InputRecord inputRecord,
			AnnotatedRecord annotationRecord) {
		assert state == AnnotationObjectState.INITED : state.toString();

		// subscriber id is directly available as the source address
		int subId = inputRecord.getIntegerField(InputField.SourceIpv4Address);

		// update annotation record
		annotationRecord.set(AnnotatedRecordField.SubscriberId, subId);

		// this step of annotation should always be valid
		// however we still return something
		return true;
	}
}
