/*
 * Keeps only records whose MDN appears in an include list loaded from a file into a static
 * LongSet, which every instance in the JVM shares. init reads a header of the form "[lineCount=N]"
 * and uses N to size the set, then adds one number per line, skipping blank and '#' lines and
 * logging any line that does not parse. annotate then counts and returns SUCCESS when the record's
 * MDN is in the set and FAILURE otherwise. init must run before annotate, which dereferences the
 * set without a null check.
 */
package com.welmerix.mapred.midm.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.annotation.AnnotationBase;
import com.welmerix.mapred.common.annotation.AnnotationResult;
import com.welmerix.mapred.common.annotation.IAnnotationRecord;
import com.welmerix.mapred.common.annotation.IBHandler;
import com.welmerix.mapred.common.util.longset.LongSet;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.hadoop.mapreduce.TaskInputOutputContext;

public class MdnIncludeListAnnotation extends AnnotationBase {
	
	static Logger Logger = new Logger(MdnIncludeListAnnotation.class);

	/**
	 * The whole header line must match; group 1 holds the decimal record count.
	 */
	public static final Pattern pattern = Pattern.compile("\\[lineCount=(\\d+)\\]");
	/**
	 * Static, so isInited becomes true for every instance once any instance has loaded the list.
	 */
	private static LongSet mdnSet;
	public static final String INCLUSION_FILE = "inclusionFile";

	public MdnIncludeListAnnotation() {
	}
	
	@Override
	public int annotate(IAnnotationRecord irec) {
		
		IMdnIncludeListAnnotationRecord rec = (IMdnIncludeListAnnotationRecord) irec;
		// For IPFixAnnotationRecord this value is already cut to its last 10 digits, so list
		// entries must be written in that form to match.
		long mdn = rec.getMdn();

		if (!mdnSet.search(mdn)) {
			
			Logger.log(LogLevel.DEBUG, "MDN not in inclusion list: ", mdn);
			
			incrementCounter(FAILURE);
			
			return AnnotationResult.FAILURE.ordinal();
		}
		
		incrementCounter(SUCCESS);
		
		return AnnotationResult.SUCCESS.ordinal();

	}

	@Override
	public boolean isInited() {
		return mdnSet != null;
	}

	@Override
	public void init(TaskInputOutputContext context) throws IOException {
		// The reader is opened on every call, even when the set is already loaded and the body
		// below is skipped.
		BufferedReader reader = IBHandler.getBufferedReader(context, getClass(), INCLUSION_FILE);
		if (mdnSet == null) {

			String line = reader.readLine();
			// A missing or malformed header throws here, so no entries are loaded from such a
			// file.
			int count = getRecordCount(line);
			mdnSet = new LongSet(count);
			Logger.log(LogLevel.NOTICE, "Reading Include List, first line is: ", line);
			// Now read records
			int index=0;
			line = reader.readLine();
			
			while (line != null) {
				if (line.isEmpty() || line.charAt(0) == '#') {
					
					// empty or comment line
					line = reader.readLine();
					continue;
				}
				try {
					long mdn = Long.parseLong(line);
					try {
						// When the add fails, the error is logged with the header count, that
						// entry is dropped and loading continues with the next line.
						mdnSet.addElement(mdn);
						index++;
					} catch (LongSet.LongSetException e) {
						Logger.log(LogLevel.ERROR, "Failed to add new element: Bigset buffer capacity exceeded: " + count);
					}
				} catch (NumberFormatException e) {
					Logger.log(LogLevel.ERROR, "Found corrupted record in Include List. Record is: ", line);
					// Continue and try to read next line;
				}
				line = reader.readLine();
			}
			// Order is only checked in debug mode; outside it an unsorted file loads without any
			// error.
			if (Logger.inDebugMode() && !mdnSet.isSorted()) {
				// Fail fast: the include list must be sorted
				throw new RuntimeException("MDN include list is not in sorted order");
			}
			Logger.log(LogLevel.NOTICE, "Loaded ", index, " elements in the include list");
		}
	}
	
	/**
	 * For "[lineCount=7000000]" this returns 7000000. A null or empty line, or any other text,
	 * throws RuntimeException, and a count too large for an int makes parseInt throw
	 * NumberFormatException.
	 */
	private int getRecordCount(String line) {
		if ( line != null && !line.isEmpty()) {
			//first line contains number of records in format [lineCount=7000000]
			Matcher matcher = pattern .matcher(line);
			if (matcher.matches()) {
				int count = Integer.parseInt(matcher.group(1));
				Logger.log(LogLevel.NOTICE, "Expected number of records in include list: ", count);
				return count;
			}
			throw new RuntimeException("First line of the file should contain number of records in format: [lineCount=recordCount] e.g. [lineCount=7000000] but found: " + "|" + line + "|");
		}
		throw new RuntimeException("First line of the file should contain number of records in format: [lineCount=recordCount] e.g. [lineCount=7000000] but found empty line");
	}

}
