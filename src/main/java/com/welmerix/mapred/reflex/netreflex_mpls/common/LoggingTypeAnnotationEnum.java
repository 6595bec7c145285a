/*
 * Groups drops by the annotation stage that produced them. Codes are given explicitly and equal
 * the ordinals 0 to 11, so reordering constants leaves every code unchanged.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.common;

public enum LoggingTypeAnnotationEnum {
	NO_ERROR(0),
	DROPPED_BEFORE_ANNOATION(1),
	MEIB_DROPS(2),
	MVIB_DROPS(3),
	MIIB_DROPS(4),
	MCIB_DROPS(5),
	PIB_DROPS(6),
	MEIB_DROPS_V6(7),
	MVIB_DROPS_V6(8),
	MIIB_DROPS_V6(9),
	MCIB_DROPS_V6(10),
	PIB_DROPS_V6(11);
	
	private int code;
	private LoggingTypeAnnotationEnum(int code){
		this.code = code;
	}
	
	public int getCode(){
		return this.code;
	}
}
