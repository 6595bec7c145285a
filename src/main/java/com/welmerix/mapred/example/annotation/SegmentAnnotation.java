/*
 * Assigns each annotated record a segment id, looked up from its already-set subscriber id. init
 * loads a static subscriber-to-segment table once from tab-separated lines, then scans a
 * segment-name file for the reserved not-found name to set the fallback id. annotate relies on
 * SubscriberId having been set earlier, since an unset slot reads as its default of 0.
 */
package com.welmerix.mapred.example.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.example.input.InputRecord;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import netreflex.messages.reserved_names.Subseg_ReservedNames;
import netreflex.messages.reserved_names.reserved_namesConstants;

public class SegmentAnnotation {
	static Logger Logger = new Logger(SegmentAnnotation.class);
	static HashMap<Integer, Integer> sbsegMapping = null;

	// segment id for subscribers for which segment couldn't be found
	static Integer SUBSEG_NOT_FOUND;

	public boolean annotate(InputRecord inputRecord,
			AnnotatedRecord annotationRecord) {
		// With no table loaded, or an empty one, every record gets the fallback id and still
		// passes.
		if (sbsegMapping == null || sbsegMapping.size() == 0) {
			annotationRecord.set(AnnotatedRecordField.SegmentId,
					SUBSEG_NOT_FOUND);
			return true;
		}

		Integer subscriberId = annotationRecord
				.get(AnnotatedRecordField.SubscriberId);
		Integer segmentId = sbsegMapping.get(subscriberId);
		if (segmentId != null) {
			annotationRecord.set(AnnotatedRecordField.SegmentId, segmentId);
		} else {
			annotationRecord.set(AnnotatedRecordField.SegmentId,
					SUBSEG_NOT_FOUND);
		}
		return true;
	}

	public void init(BufferedReader filename, BufferedReader segnamefile)
			throws IOException {

		int lineNo = 1;

		// Both files are read only while the table is still null, so the fallback id is resolved
		// only on the first init.
		if (sbsegMapping == null) {
			sbsegMapping = new HashMap<Integer, Integer>();

			String line = filename.readLine();
			Logger.log(LogLevel.NOTICE,
					"Reading Subscriber - Segment mapping list, first one is: "
							+ line);

			while (line != null) {
				StringTokenizer stk = new StringTokenizer(line, "\t");
				// Each line needs at least two tab-separated integer tokens; a blank or
				// non-numeric line throws and stops loading.
				Integer subscriber = Integer.parseInt(stk.nextToken().trim());
				Integer segment = Integer.parseInt(stk.nextToken().trim());
				sbsegMapping.put(subscriber, segment);
				line = filename.readLine();
				lineNo++;
			}

			Logger.log(LogLevel.NOTICE, "Loaded " + sbsegMapping.size()
					+ " Subscriber => Segment mappings");

			// load segment name mappings
			Pattern p = Pattern.compile("^\\s*(\\d+):\\s*\\[(\\w+)\\]$");
			Matcher m = p.matcher("");
			line = segnamefile.readLine();
			String SEGMENT_UNDEFINED = reserved_namesConstants.SUBSEG_RESERVED_NAMES
					.get(Subseg_ReservedNames.SUBSEG_NOT_FOUND);
			Logger.log(LogLevel.NOTICE, "reserved seg name = " + SEGMENT_UNDEFINED);
			while (line != null) {

				Logger.log(LogLevel.NOTICE, "line seg name = " + line);

				m.reset(line);
				// Lines must look like "id: [word]"; the first one whose name equals the reserved
				// not-found name sets the fallback and ends init.
				if (m.matches()) {
					String name = m.group(2);
					Logger.log(LogLevel.NOTICE, "checking seg name = " + name);
					if (name.equals(SEGMENT_UNDEFINED)) {
						SUBSEG_NOT_FOUND = Integer.parseInt(m.group(1));
						return;
					}
				}
				line = segnamefile.readLine();
			}
		}
		return;
	}
}
