package com.welmerix.mapred.common.parser;

/**
 * Settings for an InputParser. A setting left at 0 (or 0 as a char) tells the parser to use its
 * own default for it.
 */
public class InputParserParms {

	/**
	 * Every field starts at 0. Only delimiter and expectedNumberOfTokens have setters, so the
	 * others always report 0 and the parser uses its defaults.
	 */
	private char delimiter;

	private char quote;

	private char escape;

	private int expectedNumberOfTokens;

	private int expectedTokenSize;

	public char getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(char delimiter) {
		this.delimiter = delimiter;
	}

	/**
	 * The quote character; there is no setter, so the parser's default is used.
	 */
	public char getQuote() {
		return quote;
	}

	/**
	 * The escape character; there is no setter, so the parser's default is used.
	 */
	public char getEscape() {
		return escape;
	}

	/**
	 * The number of fields a line is expected to have, used to size the token list.
	 */
	public int getExpectedNumberOfTokens() {
		return expectedNumberOfTokens;
	}

	/**
	 * 0 leaves the token list size to the parser.
	 */
	public void setExpectedNumberOfTokens(int expectedNumberOfTokens) {
		this.expectedNumberOfTokens = expectedNumberOfTokens;
	}

	/**
	 * The expected length of one field, used to size the token buffer; there is no setter, so
	 * the parser's default is used.
	 */
	public int getExpectedTokenSize() {
		return expectedTokenSize;
	}
}
