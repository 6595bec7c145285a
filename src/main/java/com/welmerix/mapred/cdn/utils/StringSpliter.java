package com.welmerix.mapred.cdn.utils;

public class StringSpliter {
	
	/**
	 * Splits on delim, ignoring delimiters inside double quotes; the quote characters themselves
	 * are dropped. Anything after the numElements-th field is ignored.
	 */
	public static String[] split(String line, char delim, int numElements) {

		String[] fields = new String[numElements];

		StringBuilder temp = new StringBuilder();
		boolean doubleQuote = false; 
		int elementsParsed = 0;

		for(int i=0 ; i<line.length() && elementsParsed<numElements ; i++) {

			if(line.charAt(i)=='\"') {
				if(doubleQuote)
					doubleQuote=false;
				else
					doubleQuote=true;
			} else if(!doubleQuote && line.charAt(i)==delim) {
				fields[elementsParsed] = temp.toString();
				elementsParsed++;
				temp.setLength(0);
			} else
				temp.append(line.charAt(i));
		}

		// Fewer than numElements - 1 delimiters throws, so a missing trailing field is never
		// silently null.
		if(elementsParsed+1<numElements) // Sanity check, there have to be at least numElements - 1 delimiters.
			throw new ArrayIndexOutOfBoundsException("String does not contain specified number of tokens to parse"); 
		if(elementsParsed<numElements) // Sanity check, we might break out of loop because all numElements are done. so do not set again
			fields[elementsParsed] = temp.toString();

		return fields;
	}
}
