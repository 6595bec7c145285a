/*
 * Base of the annotators: construction sets INITED, subclasses fill AnnotatedRecord fields in
 * annotate, and cleanup sets DEINITED.
 */
package com.welmerix.mapred.cdn2_2.annotation;

import com.welmerix.mapred.cdn2_2.job.AnnotatedRecord;

public abstract class IAnnotation {
    /**
     * Package-private so the subclasses' annotate assertions can read it.
     */
    AnnotationObjectState state = AnnotationObjectState.CREATED;

    public IAnnotation() { 
        state = AnnotationObjectState.INITED;
    }

    abstract public boolean annotate(Object inputRecord, AnnotatedRecord annotatedRecord);
    
    public void cleanup(){
        state = AnnotationObjectState.DEINITED;
    }
}
