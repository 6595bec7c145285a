package com.welmerix.mapred;

import com.welmerix.mapred.common.job.Main;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.SequenceFile;
import org.apache.hadoop.io.Writable;
import org.apache.hadoop.util.ReflectionUtils;

/**
 * Runs jobs the way their command lines do, in this JVM on Hadoop's local runner, and reads back
 * what they wrote.
 */
public final class JobTestSupport {

	private JobTestSupport() {
	}

	/**
	 * common Main with these arguments (config, then output dir and inputs). Main keeps its settings
	 * in static fields, so each run starts from their initial values, as a fresh JVM would.
	 */
	public static int runMain(String... args) throws Exception {
		resetMain();
		return new Main().run(args);
	}

	/** Main's static settings back to their initial values. */
	public static void resetMain() {
		// Every static field of Main that a run changes has to be listed here; a field left out
		// carries one test's settings into the next.
		Main.solution = null;
		Main.jobName = null;
		Main.mapperClass = null;
		Main.reducerClass = null;
		Main.combinerClass = null;
		Main.partitionerClass = null;
		Main.sortComparatorClass = null;
		Main.groupingComparatorClass = null;
		Main.outputDir = null;
		Main.outputFormat = null;
		Main.inputFormat = null;
		Main.annotations = null;
		Main.numReducers = -1;
		Main.cacheFileIndex = 0;
		Main.jobConf = null;
		Main.inputFiles = null;
		Main.mainClass = "com.welmerix.mapred.common.job.Main";
		Main.outputKeyClass = "com.welmerix.mapred.common.collection.DimensionSet";
		Main.outputValueClass = "com.welmerix.mapred.common.collection.MeasureSet";
		Main.mapOutputKeyClass = "com.welmerix.mapred.common.collection.DimensionSet";
		Main.mapOutputValueClass = "com.welmerix.mapred.common.collection.MeasureSet";
	}

	/**
	 * A job's own main with these arguments. A System.exit in it ends the call instead of the JVM;
	 * its status is returned, and 0 when main returns normally.
	 */
	@SuppressWarnings("removal")
	public static int runOwnMain(Class<?> mainClass, String... args) throws Exception {
		SecurityManager previous = System.getSecurityManager();
		// On Java 18 and later, setSecurityManager throws UnsupportedOperationException unless the
		// JVM runs with -Djava.security.manager=allow. checkPermission allows everything, so only
		// exit is intercepted.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// Reaches the catch below as the cause of InvocationTargetException. A main that
				// catches SecurityException or Exception swallows it, and its status is lost.
				throw new ExitException(status);
			}
		});
		try {
			java.lang.reflect.Method main = mainClass.getMethod("main", String[].class);
			// A main may stand in a class of its package alone.
			main.setAccessible(true);
			main.invoke(null, (Object) args);
			return 0;
		} catch (java.lang.reflect.InvocationTargetException e) {
			if (e.getCause() instanceof ExitException) {
				return ((ExitException) e.getCause()).status;
			}
			// Any other failure of main goes to the caller still wrapped.
			throw e;
		} finally {
			// Restored even on failure, so a later System.exit ends the JVM again.
			System.setSecurityManager(previous);
		}
	}

	/**
	 * What a job's own main prints on standard output (UTF-8), run as runOwnMain runs it; a
	 * non-zero exit status fails the call.
	 */
	public static String printedBy(Class<?> mainClass, String... args) throws Exception {
		java.io.PrintStream saved = System.out;
		java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
		// Captures everything printed on System.out while main runs, from any thread; UTF-8 on
		// both sides so the text decodes back unchanged.
		System.setOut(new java.io.PrintStream(printed, true, "UTF-8"));
		int status;
		try {
			status = runOwnMain(mainClass, args);
		} finally {
			System.setOut(saved);
		}
		if (status != 0) {
			throw new IllegalStateException(mainClass.getName() + " exited with " + status);
		}
		return printed.toString("UTF-8");
	}

	/**
	 * A SecurityException so checkExit may throw it.
	 */
	private static class ExitException extends SecurityException {
		final int status;

		ExitException(int status) {
			this.status = status;
		}
	}

	/** Every line of the part-* files of a job's text output, sorted. */
	public static List<String> readTextOutput(File dir) throws IOException {
		List<String> lines = new ArrayList<String>();
		for (File f : parts(dir)) {
			lines.addAll(Files.readAllLines(f.toPath(), StandardCharsets.UTF_8));
		}
		// Sorted so tests do not depend on how records fall across part files or reducers.
		java.util.Collections.sort(lines);
		return lines;
	}

	/** Every record of the part-* files of a job's SequenceFile output, as "key\tvalue" text, sorted. */
	public static List<String> readSeqOutput(File dir) throws IOException {
		Configuration conf = new Configuration();
		List<String> lines = new ArrayList<String>();
		for (File f : parts(dir)) {
			SequenceFile.Reader reader = new SequenceFile.Reader(conf,
					SequenceFile.Reader.file(new Path(f.getAbsolutePath())));
			try {
				// One key object and one value object are reused for every record; each is turned
				// into text at once, before next overwrites it.
				Writable key = (Writable) ReflectionUtils.newInstance(reader.getKeyClass(), conf);
				Writable value = (Writable) ReflectionUtils.newInstance(reader.getValueClass(), conf);
				while (reader.next(key, value)) {
					lines.add(key + "\t" + value);
				}
			} finally {
				reader.close();
			}
		}
		java.util.Collections.sort(lines);
		return lines;
	}

	private static List<File> parts(File dir) {
		// listFiles returns null when dir is missing or not a directory; an existing dir with no
		// part files gives an empty list.
		File[] files = dir.listFiles((d, name) -> name.startsWith("part-"));
		if (files == null) {
			throw new IllegalStateException("no job output in " + dir);
		}
		// Sorted so the files are always read in the same order.
		Arrays.sort(files);
		return Arrays.asList(files);
	}
}
