package com.welmerix.mapred.common.annotation;

/**
 * Annotation to calculate duration field 
 */
public class DurationAnnotation extends AnnotationBase {
	
	/**
	 * Annotates the record with the record's duration field. RECORD MUST IMPLEMENT IDurationAnnotationRecord
	 */
	public int annotate(IAnnotationRecord irec) {
		IDurationAnnotationRecord rec = (IDurationAnnotationRecord) irec;
		
		// Equal times are allowed and give a duration of 1.
		if(rec.getEndTime() < rec.getStartTime()) {
			this.incrementCounter(FAILURE);
			return AnnotationResult.FAILURE.ordinal();
		}
			
		// Inclusive of both ends: start 10, end 14 gives 5.
		rec.setDuration(rec.getEndTime() - rec.getStartTime() + 1L);
		this.incrementCounter(SUCCESS);
		return AnnotationResult.SUCCESS.ordinal();
	}
}
