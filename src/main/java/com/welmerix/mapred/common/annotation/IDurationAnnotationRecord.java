package com.welmerix.mapred.common.annotation;

/**
 * Interface marking a candidate record as recognizable by annotators
 * that calculate the Duration from the EndTime and StartTime of the implemented
 * record.
 */
public interface IDurationAnnotationRecord extends IAnnotationRecord {
	public long getStartTime();
	public long getEndTime();
	public long getDuration();
	public void setDuration(long duration);
}
