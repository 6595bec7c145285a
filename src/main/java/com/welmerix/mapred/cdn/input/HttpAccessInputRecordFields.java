/*
 * Names the log fields the parser extracts, each paired with the exact column name it must match
 * in a "#Fields:" header line.
 */
package com.welmerix.mapred.cdn.input;

public enum HttpAccessInputRecordFields {
	
	DATE("date"),
	TIME("time"),
	DURATION("x-duration"),
	VIEWER_IP("c-ip"),
	VIEWER_PORT("c-port"),
	C_VX_ZONE("c-vx-zone"),
	URL("cs-uri"),
	USER_AGENT("cs(User-Agent)"),
	TOTAL_TO_CLIENT("sc-bytes"),
	OBJECT_ID("x-vx-serial");

	private String identificationStr;
	
	public String getIdentificationStr() {
		return identificationStr;
	}

	HttpAccessInputRecordFields(String identificationStr){
		this.identificationStr = identificationStr;
	}
	
	
	
}
