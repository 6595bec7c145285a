/*
 * Each unit stores how many of it make one kilometre, so multiplying a kilometre distance converts
 * it.
 */
package com.welmerix.mapred.ner.commons;

public enum LengthUnit {
    
	/**
	 * ROD is written as the reciprocal of kilometres per rod, about 198.8 rods per kilometre.
	 */
	MILE(0.6213712), NAUTICAL_MILE(0.5399568), ROD(1 / 0.0050292), KILOMETER(1), METER(1000);
    
    private double scaleFactor;
    
	public double getScaleFactor() {
		return scaleFactor;
	}

	LengthUnit(double scaleFactor) {
    	this.scaleFactor = scaleFactor;
    }
}
