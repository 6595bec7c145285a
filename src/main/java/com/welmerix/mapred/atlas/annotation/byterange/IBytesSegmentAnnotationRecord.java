/*
 * Record contract for byte-range segmentation: it exposes a byte count and holds the segment
 * chosen for it.
 */
package com.welmerix.mapred.atlas.annotation.byterange;

import com.welmerix.mapred.common.annotation.IAnnotationRecord;

public interface IBytesSegmentAnnotationRecord extends IAnnotationRecord {

    long getSegmentBytes();

    void setSegmentBytes(long bytes);

    void setSegment(int segment);

    int getSegment();

}
