/*
 * Minimal byte-range record holding a byte count and its segment, both 0 until set; toString
 * prints them as bytes:segment, for example 5000:2.
 */
package com.welmerix.mapred.atlas.annotation.byterange;

public class SubscriberSegmentAnnotationRecord implements IBytesSegmentAnnotationRecord {

    private long bytes;
    private int segment;


	@Override
	public long getSegmentBytes() {
		return this.bytes;
	}

	@Override
	public int getSegment() {
		return this.segment;
	}

	@Override
	public void setSegment(int segment) {
		this.segment = segment;
	}


	@Override
	public void setSegmentBytes(long bytes) {
		this.bytes = bytes;		
	}
	
    @Override
    public String toString() {
      return Long.toString(bytes) +  ":" + Integer.toString(segment);
    }

}
