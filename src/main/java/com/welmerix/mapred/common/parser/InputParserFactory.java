/*
 * Returns a CSVParser for CSV, passing parms through; CSVParser defaults null parms.
 */
package com.welmerix.mapred.common.parser;

public class InputParserFactory {

	public static InputParser getInputParser(InputFileType inputFileType,
			InputParserParms parms) {

		switch (inputFileType) {
		case CSV:
			return new CSVParser(parms);
		default:
			return null;
		}
	}};
