/*
 * Reads facts from an input file's name: after any directory part is dropped, the name is matched
 * against InputFileTypes prefixes or parsed for the number between its first two underscores.
 */
package com.welmerix.mapred.cdn.utils;

import com.welmerix.mapred.cdn.input.InputFileTypes;

public class CommonUtil {
	
	public static InputFileTypes getType(String filenameWithPath) {
		int index = filenameWithPath.lastIndexOf('/');
		String filename = (index == -1) ? filenameWithPath : filenameWithPath.substring(index + 1);
		InputFileTypes[] inputFileTypes = InputFileTypes.values();
		// The first matching constant in declaration order wins.
		for (InputFileTypes type : inputFileTypes) 
			if (filename.startsWith(type.getIdentificationStr())) 
				return type;
		return InputFileTypes.UNKNOWN;
	}
	
	public static int getServiceAccountId(String filenameWithPath) {
		int index = filenameWithPath.lastIndexOf('/');
		String filename = (index == -1) ? filenameWithPath : filenameWithPath.substring(index + 1);
		int idStart = filename.indexOf('_');
		int idEnd = filename.indexOf('_', idStart + 1);
		// For "a/x_42_y" this returns 42.
		return Integer.parseInt(filename.substring(idStart + 1, idEnd));
	}	
}
