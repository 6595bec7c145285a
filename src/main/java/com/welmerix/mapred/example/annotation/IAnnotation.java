/*
 * Base for annotators that tracks a CREATED, INITED, DEINITED lifecycle; some subclasses assert
 * INITED in annotate, so init must be called before annotating.
 */
package com.welmerix.mapred.example.annotation;

import com.welmerix.mapred.example.input.InputRecord;

import java.io.BufferedReader;
import java.io.IOException;

public abstract class IAnnotation {
	AnnotationObjectState state = AnnotationObjectState.CREATED;

	public void init(BufferedReader filename) throws IOException {
		state = AnnotationObjectState.INITED;
	}

	public abstract boolean annotate(InputRecord inputRecord,
			AnnotatedRecord annotatedRecord);

	public void cleanup() {
		state = AnnotationObjectState.DEINITED;
	}
}
