/*
 * Sets onNetTraffic to 1 only when both the ingress and egress entity types equal 1, and to 0
 * otherwise, so it must run after both neighbour annotate methods have written those fields.
 */
package com.welmerix.mapred.reflex.bizreflex.annotation;

import com.welmerix.mapred.reflex.common.annotation.AnnotatedRecord;

public class OnNetOffNetAnnotation {

	public static void annotateOnNetOffNetTrafficType(AnnotatedRecord annotatedRecord){
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 1L
				&& annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 1L) {
			annotatedRecord.setLongField(
					BRAnnotatedRecordFields.onNetTraffic, 1);
		} else {
			annotatedRecord.setLongField(
					BRAnnotatedRecordFields.onNetTraffic, 0);
		}
	}
}
