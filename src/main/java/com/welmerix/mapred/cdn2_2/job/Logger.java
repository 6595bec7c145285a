/*
 * Writes messages that pass one shared static threshold, which starts at NOTICE. log prints to
 * standard error and emit prints to standard output. A message is printed when its level is the
 * threshold or a less verbose one.
 */
package com.welmerix.mapred.cdn2_2.job;

public class Logger {

	private static LogLevel globalLogLevel = LogLevel.NOTICE;

	/**
	 * Accepts a level name in any case and returns the previous level; an unknown name makes
	 * valueOf throw IllegalArgumentException.
	 */
	public static LogLevel setLogLevel(String ll) {
		LogLevel oldLevel = globalLogLevel;
		globalLogLevel = LogLevel.valueOf(ll.toUpperCase());
		return oldLevel;
	}

	public static void log(LogLevel ll, String msg) {
		if (!ll.isMoreVerboseThan(globalLogLevel))
			System.err.println(ll.name() + ": " + msg);
	}

	/**
	 * Joins the parts with no separator between them.
	 */
	public static void log(LogLevel ll, Object... msgs) {
		if (!ll.isMoreVerboseThan(globalLogLevel)) {
			System.err.print(ll.name() + ": ");
			for (Object o : msgs) {
				System.err.print(o.toString());
			}
			System.err.println();
		}
	}

	public static void emit(LogLevel ll, String msg) {
		if (!ll.isMoreVerboseThan(globalLogLevel))
			System.out.println(ll.name() + ": " + msg);
	}

	public static void emit(LogLevel ll, Object... msgs) {
		if (!ll.isMoreVerboseThan(globalLogLevel)) {
			System.out.print(ll.name() + ": ");
			for (Object o : msgs) {
				System.out.print(o.toString());
			}
			System.out.println();
		}
	}
}
