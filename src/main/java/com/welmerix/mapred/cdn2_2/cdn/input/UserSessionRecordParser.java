/*
 * Splits a comma-separated user session line into a UserSessionRecord, replacing quotes with
 * spaces and trimming each field before reading event, username and login flag.
 */
package com.welmerix.mapred.cdn2_2.cdn.input;

import com.welmerix.cdn.input.UserSessionRecord;

public class UserSessionRecordParser implements RecordParser<UserSessionRecord>{

	
	/**
	 * userSessionRecord = client_timestamp,event,username,login_success
	 */
	@Override
	public UserSessionRecord parse(String recordString) {
		UserSessionRecord  input = new UserSessionRecord ();		
		String[] inputFields = recordString.split("\\,");		
		for (int i = 0; i< inputFields.length; i++) {
			inputFields[i] = inputFields[i].replaceAll("\"", " ").trim();
		}
		// Any event other than login, in any case, counts as a logout; a fourth field other than
		// true gives false, and fewer than four fields throw ArrayIndexOutOfBoundsException.
		input.setLogin("login".equalsIgnoreCase(inputFields[1]));
		input.setUsername(inputFields[2]);
		input.setLoginStatus(Boolean.parseBoolean(inputFields[3]));
		return input;
	}
		
}
