/*
 * Status strings that collection parsing compares against and writes into records as error codes.
 */
package com.welmerix.mapred.cdn2_2.cdn.input;

public enum CollectionErrorCodes {

	STATUS_OK("OK"),
	FILESIZE_0("File Size 0");
	
	private String identificationStr;

	private CollectionErrorCodes(String identification)	{
		this.identificationStr = identification;
	}
	
	public String getIdentificationStr() {
		return identificationStr;
	}

}
