package com.welmerix.mapred.cdn.utils;

public class TimeUtil {
	
	/** rounds down a timestamp to a given binSize boundary */
	public static long roundDown(long t, int interval) {
		// Integer division truncates toward zero, so a negative t rounds up instead, e.g.
		// roundDown(-5, 60) is 0.
		return (t / interval) * interval;
	}
	/** rounds up a timestamp to a given binSize boundary , if its already on boundary then it returns the same value */
	public static long roundUp(long t, int interval) {
		// e.g. roundUp(125, 60) is 180 and roundUp(120, 60) is 120.
		if(t % interval ==0) return t;
		else return ((t + interval) / interval) * interval;
	}
	
	/** returns the next multiple of interval , even if t is a multiple of interval then it returns interval + t*/
	public static long nextMultiple(long t, int interval) {
		// e.g. nextMultiple(120, 60) is 180.
		return ((t + interval) / interval) * interval;
	}
}
