/*
 * Base lifecycle for annotations: they are created, given reference-file readers through init,
 * fill an AnnotatedRecord per input through annotate, and end with cleanup. state reflects the
 * stage only when these base methods run.
 */
package com.welmerix.mapred.ner.annotation;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;

public abstract class IAnnotation {

	AnnotationObjectState state = AnnotationObjectState.CREATED;

	/**
	 * The result tells whether the record is kept; RiseIbAnnotation returns false when its key is
	 * missing.
	 */
	public abstract boolean annotate(Object inputRecord, AnnotatedRecord annotatedRecord);

	public void init(List<BufferedReader> ibfiles) throws IOException {
		state = AnnotationObjectState.INITED;
	}

	public void cleanup() {
		state = AnnotationObjectState.DEINITED;
	}

}
