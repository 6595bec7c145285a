/*
 * Splits one delimited text line into field strings in a single pass, honouring the quote and
 * escape characters chosen at construction. Quote characters toggle whether delimiters split
 * fields and are themselves dropped from the output; the escape character lets a literal quote or
 * escape through. Any zero character or non-positive size in the parameters falls back to comma,
 * double quote, backslash and the default capacities.
 */
package com.welmerix.mapred.common.parser;

import com.welmerix.mapred.exception.InvalidInputException;

import java.util.ArrayList;
import java.util.List;

public class CSVParser implements InputParser {

	private final char delimiter;
	private final char quote;
	private final char escape;
	private final int initialTokenSize;
	private final int expectedNumberOfTokens;
	
	private static final char DEFAULT_DELIMITER = ',';
	private static final char DEFAULT_QUOTE_CHARACTER = '\"';
	private static final char DEFAULT_ESCAPE_CHARACTER = '\\';
	private static final int DEFAULT_LIST_SIZE = 10;
	private static final int DEFAULT_BUFFER_SIZE = 120;

	public CSVParser(){
		this.delimiter = DEFAULT_DELIMITER;
		this.quote = DEFAULT_QUOTE_CHARACTER;
		this.escape = DEFAULT_ESCAPE_CHARACTER;
		this.expectedNumberOfTokens = DEFAULT_LIST_SIZE;
		this.initialTokenSize = DEFAULT_BUFFER_SIZE;
	}
	
	public CSVParser(InputParserParms parms){
		
        /*
         * Here we do checks on the parms arguments being passed if null
         * apply default values
         */
       
		if (parms == null) {
			this.delimiter = DEFAULT_DELIMITER;
			this.quote = DEFAULT_QUOTE_CHARACTER;
			this.escape = DEFAULT_ESCAPE_CHARACTER;
			this.expectedNumberOfTokens = DEFAULT_LIST_SIZE;
			this.initialTokenSize = DEFAULT_BUFFER_SIZE;
		} else {
			this.delimiter = parms.getDelimiter() != 0 ? parms.getDelimiter()
					: DEFAULT_DELIMITER;
			this.quote = parms.getQuote() != 0 ? parms.getQuote()
					: DEFAULT_QUOTE_CHARACTER;
			this.escape = parms.getEscape() != 0 ? parms.getEscape()
					: DEFAULT_ESCAPE_CHARACTER;
			this.expectedNumberOfTokens = parms
					.getExpectedNumberOfTokens() > 0 ? parms
					.getExpectedNumberOfTokens() : DEFAULT_LIST_SIZE;
			this.initialTokenSize = parms.getExpectedTokenSize() > 0 ? parms
					.getExpectedTokenSize() : DEFAULT_BUFFER_SIZE;
		}

	}

	/**
	 * Example: a,"b,c",d gives [a, b,c, d], because the comma after b arrives while the quote
	 * count is odd and so is kept. An empty line yields one empty token, and a trailing delimiter
	 * adds an empty last token.
	 */
	public List<String> parserLine(String data) throws InvalidInputException {
		List<String> tokens = new ArrayList<String>(expectedNumberOfTokens);

		StringBuilder sb = new StringBuilder(initialTokenSize);
		int quotesCount = 0;

		for (int i = 0; i < data.length(); i++) {
			char c = data.charAt(i);
			if (c == quote) {
				quotesCount++;
			} else if (c == delimiter && (quotesCount % 2) == 0) {
				tokens.add(sb.toString());
				sb.setLength(0);
			} else if (c == escape) {
				if (escapeNextChar(data, i)) {
					sb.append(data.charAt(i + 1));
					i++;
				}
			} else {
				sb.append(c);
			}
		}
		// An odd count means a quote was opened but never closed.
		if (quotesCount % 2 != 0)
			throw new InvalidInputException("Un-terminated quoted field");

		tokens.add(sb.toString());
		return tokens;
	}

	private boolean escapeNextChar(String data, int i) {
		return data.length() > (i + 1)
				&& (data.charAt(i + 1) == quote || data.charAt(i + 1) == escape);
	}



}
