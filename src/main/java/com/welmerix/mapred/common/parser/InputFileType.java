/*
 * Enumerates input formats the parser factory recognises; only CSV exists.
 */
package com.welmerix.mapred.common.parser;

public enum InputFileType {

	CSV;
}
