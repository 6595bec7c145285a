/*
 * Feeds subscriber/segment pairs to the MPH builder. files[0] is a text file of segment names; its
 * non-blank lines give uniqueValues. files[1] onward are sequence files of SUBCR_SEGMENT records,
 * read one after another. Each record becomes the subscriber id as text and the segment as decimal
 * text. The shared reader, file index and reusable key and value are advanced by next, reset and
 * LoadNextFile, and a file that fails is logged and skipped. size and uniqueValues cache their
 * result after the first call.
 */
package com.welmerix.mapred.atlas.job.SubscriberSegmentMPH;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.atlas.cube.SUBCR_SEGMENTDimension;
import com.welmerix.mapred.atlas.cube.SUBCR_SEGMENTMeasure;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mph.InputData;
import com.welmerix.mph.KeyValue;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.SequenceFile;

public class MPHInputData implements InputData {

	private SequenceFile.Reader reader;
	/**
	 * Index in files of the open reader. It is 0 only before the first reset, because reading
	 * always starts at index 1.
	 */
	private int currentFileReader;
	private String[] files;
	private String segmentNamesFile;
	/**
	 * Minus one means not yet counted; both counts are cached once computed.
	 */
	private int countOfuniqueSegmentValues = -1;
	private int noOfUniqueKeys = -1;
	private FileSystem fs;
	private Configuration conf;
	private DimensionSet key;
	private MeasureSet value;

	public MPHInputData(String[] files, FileSystem fs, Configuration config) {
		this.files = files;
		this.fs = fs;
		this.conf = config;
		// The first path is kept only as the segment names file and is never opened as a sequence
		// file.
		segmentNamesFile = files[0];
	}

	@Override
	public void next(String[] keyValue) {
		Boolean readKey = false;
		// The first data file is opened lazily on the first call.
		if (reader == null && currentFileReader == 0) {
			reset();
		}
		try {
			// When the current file is exhausted, LoadNextFile opens the next file and reads its
			// first record. A true result therefore always means that key and value hold a fresh
			// record.
			readKey = reader.next(key, value) ? true : LoadNextFile();
		} catch (Exception e) {
			Logger.log(
					LogLevel.ERROR,
					"Error occured while reading file "
							+ (currentFileReader < files.length ? files[currentFileReader]
									+ ". Moving to next file "
									: "as all files read "), e);
			readKey = LoadNextFile();
		}
		if (readKey) {
			KeyValue kv = readKV();
			keyValue[0] = kv.key;
			keyValue[1] = kv.value;
		} else {
			// A null first slot marks the end of input; keyValue[1] keeps whatever it held before.
			keyValue[0] = null;
		}
	}

	/**
	 * Walks the files the same way as next(String[]) but returns the pair, or null once every file
	 * has been read.
	 */
	public KeyValue next() {
		Boolean readKey = false;
		if (reader == null && currentFileReader == 0) {
			reset();
		}
		try {
			readKey = reader.next(key, value) ? true : LoadNextFile();
		} catch (Exception e) {
			Logger.log(
					LogLevel.ERROR,
					"Error occured while reading file "
							+ (currentFileReader < files.length ? files[currentFileReader]
									+ ". Moving to next file "
									: "as all files read "), e);
			readKey = LoadNextFile();
		}
		if (readKey) {
			return readKV();
		}
		return null;
	}

	private KeyValue readKV() {

		// A long subscriber id is preferred and written in decimal, so 4021 becomes "4021"; the
		// string form is used only when the long is null.
		Long long_subscriberId = SUBCR_SEGMENTDimension.SUBCR.getLong(key);
		String string_subscriberId;
		if (long_subscriberId == null) {
			string_subscriberId = SUBCR_SEGMENTDimension.SUBCR.getString(key);
		} else {
			string_subscriberId = String.valueOf(long_subscriberId);
		}
		// String.valueOf of a null Long gives the text "null", not an exception.
		String segid = String.valueOf(SUBCR_SEGMENTMeasure.SEGMENT
				.getLong(value));
		return new KeyValue(string_subscriberId, segid);
	}

	private boolean LoadNextFile() {
		// Pre-increment moves to the next file, and the method returns false once the index passes
		// the last file. Each empty or failing file is skipped by a recursive call, so every
		// skipped file adds a stack frame.
		if (++currentFileReader < files.length) {
			try {
				if (reader != null) {
					reader.close();
				}
				reader = new SequenceFile.Reader(fs,
						new Path(files[currentFileReader]), conf);
				// Key and value are created from the classes the file declares, so each file
				// supplies its own instances.
				key = (DimensionSet) reader.getKeyClass().newInstance();
				value = (MeasureSet) reader.getValueClass().newInstance();
				return reader.next(key, value) ? true : LoadNextFile();
			} catch (Exception e) {
				Logger.log(
						LogLevel.ERROR,
						"Error occured in loading file "
								+ files[currentFileReader]
								+ " . Moving to next file ", e);
				// Clearing the reader stops the next attempt from closing a reader that failed.
				reader = null;
				return LoadNextFile();
			}
		}
		return false;
	}

	static Logger Logger = new Logger(MPHInputData.class);

	@Override
	public int size() {
		if (noOfUniqueKeys >= 0) {
			return noOfUniqueKeys;
		}

		int count = 0;
		// Counts records in files[1] onward with separate readers, leaving the shared reader's
		// position untouched. Records are counted, not distinct subscribers, so a subscriber that
		// appears in two records counts twice.
		for (int i = 1; i < files.length; i++) {
			String file = files[i];
			try {
				SequenceFile.Reader reader = new SequenceFile.Reader(fs,
						new Path(file), conf);
				DimensionSet key = (DimensionSet) reader.getKeyClass()
						.newInstance();
				MeasureSet value = (MeasureSet) reader.getValueClass()
						.newInstance();
				while (reader.next(key, value)) {
					count++;
				}
				reader.close();
			} catch (Exception e) {
				Logger.log(LogLevel.ERROR, "Error occured in file " + file
						+ " . Moving to next file ", e);
			}
		}
		noOfUniqueKeys = count;
		return noOfUniqueKeys;
	}

	@Override
	public int uniqueValues() {
		if (countOfuniqueSegmentValues >= 0) {
			return countOfuniqueSegmentValues;
		}
		countOfuniqueSegmentValues = 0;
		try {
			BufferedReader filename = new BufferedReader(
					new InputStreamReader(fs.open(new Path(segmentNamesFile))));
			String line;
			for (line = filename.readLine(); line != null; line = filename
					.readLine()) {
				// Blank and whitespace-only lines are not counted; the lines "a", "" and " b" give
				// 2.
				if (!line.trim().equals("")) {
					countOfuniqueSegmentValues++;
				}
			}
			return countOfuniqueSegmentValues;
		} catch (Exception ex) {
			Logger.log(LogLevel.ERROR, ex);
		}
		throw new RuntimeException("Problem reading file");
	}

	@Override
	public void reset() {
		try {
			if (reader != null) {
				reader.close();
			}
			// Reading restarts from the first data file, and the key and value are recreated for
			// it.
			reader = new SequenceFile.Reader(fs, new Path(files[1]), conf);
			currentFileReader = 1;
			key = (DimensionSet) reader.getKeyClass().newInstance();
			value = (MeasureSet) reader.getValueClass().newInstance();
		} catch (Exception iox) {
			throw new RuntimeException("Problem reading file");
		}
	}

	@Override
	public void insert(String key, String value) {
		// Input is read only from the files, so inserting pairs is refused.
		throw new UnsupportedOperationException("Not supported");
	}

}
