/*
 * Integer rounding of t to multiples of interval: roundDown(125,60) is 120, roundUp(125,60) 180,
 * nextMultiple(120,60) 180.
 */
package com.welmerix.mapred.cdn2_2.util;

public class TimeUtil 
{
	public static long roundDown(long t, int interval)
	{
		return (t/interval)*interval;
	}
	
	public static long roundUp(long t, int interval)
	{
		return (t % interval == 0)?t:((t+interval)/interval)*interval;
	}
	public static long nextMultiple(long  t, int interval)
	{
		return ((t + interval)/interval)*interval;
	}

}
