package com.welmerix.mapred.reflex.common.annotation;

import java.util.HashMap;

/**
 * <UL>
 * <LI>The annotation from samplingtype to value  
 * </UL>
 * 
 *
 */
public enum SamplingType {
	
	Ingress('i', 1),
	Egress('e', 2),
	NoSampling('n', 3),
	BiDirectional('b', 4);
	
	private char type;	
	private int val;

	private static HashMap<String, SamplingType> samplingTypeMap = new HashMap<String, SamplingType> ();
	static {
		// Each constant is keyed by its one-letter code; an unlisted character makes
		// getSamplingType return null, not NoSampling.
		for (SamplingType s:SamplingType.values())
			samplingTypeMap.put(s.type+"", s);
	}

	private SamplingType(char type, int val) {
		this.type = type;
		this.val = val;
	}

	/**
	 * Method getSamplingType		: Getting SamplingType from char
	 */
	public static SamplingType getSamplingType(char s)	{
		return samplingTypeMap.get(s+"");
	}

	
	/**
	 * Method getVal				: Getting the numeric value of the sampling type
	 */
	public int getVal() { return val; }

}
