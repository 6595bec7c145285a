/*
 * Maps a short appliance prefix, compared without regard to case, to an appliance kind, and
 * returns UNKNOWN when no constant matches.
 */
package com.welmerix.mapred.cdn2_2.cdn.input;

public enum ApplianceTypes {

	DELIVERY_APPLIANCE("da"), 
	STORAGE_APPLIANCE("sa"), 
	UNKNOWN("") ;
	
	private String identificationStr;
	
	private ApplianceTypes(String identification)	{
		this.identificationStr = identification;
	}
	
	/**
	 * Constants are scanned in declaration order and the first match wins. A null prefix throws
	 * NullPointerException.
	 */
	public static ApplianceTypes getType(String prefix) {
		for (ApplianceTypes t : values()) {
			if (prefix.equalsIgnoreCase(t.identificationStr))
				return t;
		}
		return ApplianceTypes.UNKNOWN;
	}
}
