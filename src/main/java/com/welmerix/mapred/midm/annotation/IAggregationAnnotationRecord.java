/*
 * Record fields read and written by the aggregation step: the raw content type and host it reads,
 * and the formatted content type and aggregation type it sets.
 */
package com.welmerix.mapred.midm.annotation;

import com.welmerix.mapred.common.annotation.IAnnotationRecord;

public interface IAggregationAnnotationRecord extends IAnnotationRecord
{
	public abstract void setFormattedContentType(String formattedContentType);

	public abstract String getFormattedContentType();

	public abstract void setAggregationType(String aggregationType);

	public abstract String getAggregationType();

	public String getContentType();
	public String getHost();
}
