/*
 * Splits a line into fields on a delimiter character. The first overload ignores delimiters inside
 * double quotes and keeps the quotes in the fields; the second splits on every delimiter into an
 * array of a size the caller gives.
 */
package com.welmerix.mapred.midm.annotation;

public class GStringSpliter
{
	public static String[] split(String line, char delim)
	{
		int size = 1;
		boolean doubleQuote = false;
		// First pass counts the fields so the array can be sized exactly: one more than the number
		// of unquoted delimiters.
		for (int i = 0; i < line.length(); i++)
		{
			if (line.charAt(i) == '"')
			{
				if (doubleQuote)
				{
					doubleQuote = false;
				}
				else
				{
					doubleQuote = true;
				}
				continue;
			}
			if (line.charAt(i) == delim && !doubleQuote)
			{
				size++;
			}
		}

		String[] fields = new String[size];
		StringBuffer sb = new StringBuffer();
		int j = 0;
		doubleQuote = false;
		for (int i = 0; i < line.length(); i++)
		{
			if (line.charAt(i) == '"')
			{
				if (doubleQuote)
				{
					doubleQuote = false;
				}
				else
				{
					doubleQuote = true;
				}
				// Quotes are kept, so split("a,\"b,c\",d", ',') gives a, "b,c" with its quotes,
				// and d.
				sb.append(line.charAt(i));
				continue;
			}

			if (line.charAt(i) == delim && !doubleQuote)
			{
				fields[j] = sb.toString();
				j++;
				sb = new StringBuffer();
			}
			else
			{
				sb.append(line.charAt(i));
			}
		}

		// The text after the last delimiter is the final field; an empty line yields one empty
		// field.
		fields[j] = sb.toString();

		return fields;
	}


	/**
	 * No quote handling; numElements must be at least the number of delimiters plus one or the
	 * array index overflows, and unused slots stay null.
	 */
	public static String[] split(String line, char delim, int numElements)
	{
		String[] fields = new String[numElements];
		StringBuffer sb = new StringBuffer();
		int j = 0;

		for (int i = 0; i < line.length(); i++)
		{
			if (line.charAt(i) == delim)
			{
				fields[j] = sb.toString();
				j++;
				sb = new StringBuffer();
			}
			else
			{
				sb.append(line.charAt(i));
			}
		}

		fields[j] = sb.toString();

		return fields;
	}
}
