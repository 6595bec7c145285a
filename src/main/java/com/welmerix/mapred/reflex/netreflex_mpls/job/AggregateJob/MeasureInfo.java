/*
 * Keeps a running byte total and the largest single count: the constructor seeds both, and
 * calculate adds to the total and raises the peak.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.job.AggregateJob;

class MeasureInfo {
	private long TTS_B;
	private long PEAK;
	
	MeasureInfo(long numBytes) {
		this.TTS_B = numBytes;
		this.PEAK = numBytes;
	}
	long getTTS_B(){
		return this.TTS_B;
	}
	long getPEAK(){
		return this.PEAK;
	}
	
	void calculate(long numBytes){
		this.TTS_B += numBytes;
		if(this.PEAK < numBytes)
			this.PEAK = numBytes;
	}
	
	@Override
	public String toString() {
		return TTS_B + " : " + PEAK;
	}
}
