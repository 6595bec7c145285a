/*
 * Turns a numeric code into a SegmentIbAnnotationType with getInputFileType, then turns that type
 * into a new annotation object with getSegmentIbAnnotation. Each factory call builds a fresh
 * instance and logs its choice at NOTICE level.
 */
package com.welmerix.mapred.ner.annotation.factory;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.ner.annotation.AbstractSegmentIbAnnotation;
import com.welmerix.mapred.ner.annotation.SegmentIbAnnotation;
import com.welmerix.mapred.ner.annotation.TrieSegmentIbAnnotation;

public class SegmentIbAnnotationFactory {
	
	public enum SegmentIbAnnotationType {
		
		DEFAULT(1),
		TRIE(2);
		
		private int segmentIbAnnotationType;

		SegmentIbAnnotationType(int segmentIbAnnotationType) {
			this.segmentIbAnnotationType = segmentIbAnnotationType;
		}

		public int getValue() {
			return segmentIbAnnotationType;
		}

		/**
		 * Linear scan over the constants, so code 2 yields TRIE. An unknown code such as 3 yields
		 * null, and passing that null on makes the switch below throw NullPointerException.
		 */
		public static SegmentIbAnnotationType getInputFileType(
				int segmentIbAnnotationTypeCode) {
			for (SegmentIbAnnotationType element : SegmentIbAnnotationType.values()) {
				if (element.getValue() == segmentIbAnnotationTypeCode) {
					return element;
				}
			}
			return null;
		}
	}
	
	public static AbstractSegmentIbAnnotation getSegmentIbAnnotation(SegmentIbAnnotationType segmentIbAnnotationType) {
		Logger logger = new Logger(SegmentIbAnnotationFactory.class);
		switch(segmentIbAnnotationType) {
		case DEFAULT:
			logger.log(LogLevel.NOTICE, "segmentIbAnnotationType is Default");
			return new SegmentIbAnnotation();
		case TRIE:
			logger.log(LogLevel.NOTICE, "segmentIbAnnotationType is Trie");
			return new TrieSegmentIbAnnotation();
		}
		// Reached only by a constant that has no case above, so callers get null rather than an
		// object.
		return null;
	}

}
