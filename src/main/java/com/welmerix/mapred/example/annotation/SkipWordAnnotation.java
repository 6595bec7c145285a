package com.welmerix.mapred.example.annotation;

import java.io.BufferedReader;

public class SkipWordAnnotation {
	
	public void init(BufferedReader blacklistIBFile) {
		
	}

	/**
	 * This always returns false, so no word is ever skipped.
	 */
	public boolean search(String string) {
		// no blacklist lookup yet, so nothing is ever skipped
		return false;
	}

}
