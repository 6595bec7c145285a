/*
 * Assigns each record a subscriber segment id by looking up its subscriber id in an MPH structure
 * that init builds from a hex string. init also reads a reserved not-found id from a segment name
 * file. Both values live in static fields shared across instances and are set once per JVM.
 * annotate needs init to run first. With no MPH, or when the lookup returns null, the record gets
 * SUBSEG_NOT_FOUND, and every path returns SUCCESS.
 */
package com.welmerix.mapred.atlas.annotation.segment;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.annotation.AnnotationBase;
import com.welmerix.mapred.common.annotation.AnnotationResult;
import com.welmerix.mapred.common.annotation.IAnnotationRecord;
import com.welmerix.mapred.common.annotation.IBHandler;
import com.welmerix.mph.IMPH;
import com.welmerix.mph.MPH;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import netreflex.messages.reserved_names.Subseg_ReservedNames;
import netreflex.messages.reserved_names.reserved_namesConstants;

import org.apache.hadoop.mapreduce.TaskInputOutputContext;

public class SegmentAnnotation extends AnnotationBase {

	static Logger Logger = new Logger(SegmentAnnotation.class);
	static IMPH mph;
	static Integer SUBSEG_NOT_FOUND;
	
	@Override
    public int annotate(IAnnotationRecord irec) {
        ISegmentAnnotationRecord rec = (ISegmentAnnotationRecord) irec;
        int result = AnnotationResult.SUCCESS.ordinal();
        
		if (mph == null) {
			rec.setSegment(SUBSEG_NOT_FOUND);
			return result;
		}
        
        long subscriberId = rec.getSubscriberId();
        String subId;
        
        // An id of -1 switches the key to the record's string form; any other id is looked up as
        // its decimal string, so 42 becomes "42".
        if (subscriberId == -1) {
            subId = rec.getSubscriberIdAsString();
        } else {
            subId = String.valueOf(subscriberId);
        }
        // A non-null result is parsed with Integer.valueOf, so it must be a decimal integer
        // string.
        String segmentId = mph.lookUp(subId);

        if (segmentId != null) {
            rec.setSegment(Integer.valueOf(segmentId));
            incrementCounter(SUCCESS);
        } else {
            Logger.log(LogLevel.DEBUG,"Subscriber-Segment lookup failed for: %" + subscriberId + "%");
            incrementCounter(FAILURE);
			rec.setSegment(SUBSEG_NOT_FOUND);
        }
        return result;
    }  
	
	
	@Override
	public boolean isInited() {
		return (mph != null);
	}
	
	private static final String SEGMENT_FILE = "segment_ib";
	private static final String SEGMENT_NAME_FILE = "segment_name_ib";
	
	
	@Override
	public void init(TaskInputOutputContext context) throws IOException {
		if (isInited()) {
			return;
		}
		BufferedReader segnamefile = IBHandler.getBufferedReader(context,getClass(), SEGMENT_NAME_FILE);
		BufferedReader segfile = IBHandler.getBufferedReader(context,getClass(), SEGMENT_FILE);

		String line = null;

		// Only the first line of the segment file is used. If the file is empty, mph stays null,
		// isInited stays false, and annotate writes SUBSEG_NOT_FOUND for every record.
		if ((line = segfile.readLine()) != null) {
			mph = new MPH();
			mph.fromHexString(line);
		}
		segfile.close();

		// Matches lines like "5: [NAME]". Scanning stops at the first line whose bracketed name
		// equals the reserved not-found name, and that line's number becomes SUBSEG_NOT_FOUND.
		Pattern p = Pattern.compile("^\\s*(\\d+):\\s*\\[(\\w+)\\]$");
		Matcher m = p.matcher("");
		line = segnamefile.readLine();
		String SEGMENT_UNDEFINED = reserved_namesConstants.SUBSEG_RESERVED_NAMES.get(Subseg_ReservedNames.SUBSEG_NOT_FOUND);
		Logger.log(LogLevel.NOTICE,"reserved seg name = ", SEGMENT_UNDEFINED);
		while (line != null) {
			Logger.log(LogLevel.DEBUG,"line seg name = ", line);
			m.reset(line);

			if (m.matches()) {
				String name = m.group(2);
				Logger.log(LogLevel.DEBUG,"checking seg name = ", name);
				if (name.equals(SEGMENT_UNDEFINED)) {
					SUBSEG_NOT_FOUND = Integer.parseInt(m.group(1));
					break;
				}
			}
			line = segnamefile.readLine();
		}
		Logger.log(LogLevel.NOTICE,"Undefined segment will be denoted by: ", SUBSEG_NOT_FOUND);
	}
}
