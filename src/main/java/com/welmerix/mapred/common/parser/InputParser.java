/*
 * Contract for splitting one input line into fields, rejecting malformed lines.
 */
package com.welmerix.mapred.common.parser;

import com.welmerix.mapred.exception.InvalidInputException;

import java.util.List;

public interface InputParser {

		List<String> parserLine(String Line) throws InvalidInputException;
}
