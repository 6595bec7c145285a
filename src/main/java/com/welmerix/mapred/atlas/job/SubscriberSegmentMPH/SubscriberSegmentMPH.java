/*
 * Command-line tool that connects to the file system at the given URI and builds an MPH over the
 * subscriber/segment pairs read by MPHInputData. It writes the MPH as hex text to the output path.
 * Arguments are the URI, the output path, the segment names file and then the sequence files,
 * which are passed on in that order as the input list. A failure after the argument check prints a
 * stack trace and exits with status 1; success exits with 0.
 */
package com.welmerix.mapred.atlas.job.SubscriberSegmentMPH;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mph.IMPH;
import com.welmerix.mph.InputData;
import com.welmerix.mph.MPH;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.net.URI;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;

public class SubscriberSegmentMPH {

	static Logger Logger = new Logger(SubscriberSegmentMPH.class);

	public static void main(String[] args) {
		String uri;
		String outputFile;
		String[] inputFiles;

		// Fewer than four arguments exits with status 2, so at least one data file follows the
		// names file.
		if (args.length < 4) {
			Logger.log(
					LogLevel.ERROR,
					"Usage: SubscriberSegmentMPH <uri> <output file> <ib file> <input files ... >");
			System.exit(2);
		}

		int argc = 0;

		uri = args[argc++];
		outputFile = args[argc++];
		// Everything after the output path is copied in order, so inputFiles[0] is the names file
		// that MPHInputData expects.
		inputFiles = new String[args.length - argc];
		int i = 0;
		while (argc < args.length) {
			inputFiles[i] = args[argc++];
			i++;
		}

		Configuration config = new Configuration();
		FileSystem fs = null;
		try {
			// Setting the default URI makes FileSystem.get return the file system at that URI, and
			// the output path is created there.
			FileSystem.setDefaultUri(config, new URI(uri));
			fs = FileSystem.get(config);
		} catch (Exception ue) {
			ue.printStackTrace();
			System.exit(1);
		}

		InputData data = new MPHInputData(inputFiles, fs, config);
		IMPH mph = new MPH(data, false);
		try {
			mph.compress();
		} catch (Exception e2) {
			e2.printStackTrace();
			System.out.println("Error during MPH compression");
			System.exit(1);
		}

		// The whole hex string is built in memory before the file is opened.
		String buf = mph.toHexString();
		try {
			Path path1 = new Path(outputFile);
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
					fs.create(path1)));
			writer.write(buf);
			writer.close();
		} catch (Exception e1) {
			e1.printStackTrace();
			System.out.println(" Error while writing output to file "
					+ outputFile);
			System.exit(1);
		}
		System.exit(0);
	}
}
