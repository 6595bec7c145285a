/*
 * Splits a line on a single-character delimiter, treating delimiters inside double quotes as
 * ordinary text.
 */
package com.welmerix.mapred.cdn2_2.util;

public class StringSpliter
{
  public static String[] split(String line, char delim)
  {
    // A first pass counts unquoted delimiters so the result array is sized exactly; an empty line
    // gives one empty token.
    int size = 1; // For last token not followed by delimiter

    // Calculate how many tokens are there. Ignore delimiters enclosed
    // within double quotes
    boolean doubleQuote = false;
    for (int i = 0, j = line.length(); i < j; i++)
    {
      if (line.charAt(i) == '"')
      {
        if (doubleQuote == true)
          doubleQuote = false;
        else
          doubleQuote = true;
      }
      else if ((line.charAt(i) == delim) && (doubleQuote == false))
      {
        size++;
      }
    }

    // Tokenize the line
    String[] fields = new String[size];
    StringBuilder temp = new StringBuilder();
    int j = 0;
    doubleQuote = false;
    for (int i = 0, k = line.length(); i < k; i++)
    {
      if (line.charAt(i) == '"')
      {

        if (doubleQuote == true)
          doubleQuote = false;
        else
          doubleQuote = true;

        // This version keeps the quote characters, so "a,\"b,c\",d" on ',' gives a, "b,c" and d.
        temp.append(line.charAt(i));

      }
      else if ((line.charAt(i) == delim) && (doubleQuote == false))
      {
        fields[j] = temp.toString();
        j++;
        temp.setLength(0);
      }
      else
      {
        temp.append(line.charAt(i));
      }
    }
    fields[j] = temp.toString();

    return fields;
  }

	/**
	 * Fills at most numElements fields and drops quote characters; parsing stops once numElements
	 * delimiters have been seen, so "a,b,c" with 2 gives a and b.
	 */
	public static String[] split(String line, char delim, int numElements) {
		String[] fields = new String[numElements];
		StringBuilder temp = new StringBuilder();

		int j = 0;
		int lineLength = line.length();
		boolean doubleQuote = false;
		for (int i = 0; i < lineLength && j < numElements; i++) {
			if (line.charAt(i) == '"') {
				if (doubleQuote == true)
					doubleQuote = false;
				else
					doubleQuote = true;
			} else if ((doubleQuote == false) && (line.charAt(i) == delim)) {
				fields[j] = temp.toString();
				j++;
				temp.setLength(0);
			} else {
				temp.append(line.charAt(i));
			}
		}
		// Fewer than numElements-1 unquoted delimiters throws; with exactly numElements-1, the
		// text after the last one becomes the final field, so "a,b" with 2 gives a and b.
		if (j + 1 < numElements) {
			throw new ArrayIndexOutOfBoundsException("String does not contain specified number of tokens to parse");
		}
		if (j < numElements) {
			fields[j] = temp.toString();
		}
		return fields;
	}
}
