/*
 * Computes an inclusive flow duration in seconds and rejects records whose end comes before their
 * start.
 */
package com.welmerix.mapred.example.annotation;

import com.welmerix.mapred.example.input.InputField;
import com.welmerix.mapred.example.input.InputRecord;

public class FlowDurationAnnotation extends IAnnotation {
	@Override
	public boolean annotate(InputRecord inputRecord,
			AnnotatedRecord annotatedRecord) {
		assert state == AnnotationObjectState.INITED : state.toString();

		// The +1 counts both endpoints: start 100 and end 100 give 1, while end 99 gives 0 and the
		// record is rejected.
		int flowDuration = inputRecord
				.getIntegerField(InputField.FlowEndSeconds)
				- inputRecord.getIntegerField(InputField.FlowStartSeconds) + 1;

		if (flowDuration <= 0) {
			// skip invalid records
			return false;
		}
		annotatedRecord.set(AnnotatedRecordField.FlowDuration, flowDuration);
		return true;
	}
}
