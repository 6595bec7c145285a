package com.welmerix.mapred.example.annotation;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class SkipWordAnnotation {
	
	private Set<String> skipWords = new HashSet<String>();

	public void init(BufferedReader blacklistIBFile) throws IOException {
		// one skip word a line
		String line;
		while ((line = blacklistIBFile.readLine()) != null) {
			skipWords.add(line);
		}
	}

	/**
	 * Whether the word is one of the skip words read in init.
	 */
	public boolean search(String string) {
		return skipWords.contains(string);
	}

}
