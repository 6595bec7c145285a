/*
 * Assigns a segment to a record from its byte count, using thresholds read from the bytes segment
 * file. init reads threshold and segment pairs in file order into two parallel per-instance lists.
 * It then scans the segment name file for the reserved undefined name to learn that segment's id.
 * annotate walks the thresholds in file order and takes the first one at or below the record's
 * bytes; if none qualifies, the undefined segment is set.
 */
package com.welmerix.mapred.atlas.annotation.byterange;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.annotation.AnnotationBase;
import com.welmerix.mapred.common.annotation.AnnotationResult;
import com.welmerix.mapred.common.annotation.IAnnotationRecord;
import com.welmerix.mapred.common.annotation.IBHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import netreflex.messages.reserved_names.Subseg_ReservedNames;
import netreflex.messages.reserved_names.reserved_namesConstants;

import org.apache.hadoop.mapreduce.TaskInputOutputContext;

public class ByteRangeSegmentAnnotation extends AnnotationBase {
    static Logger Logger = new Logger(ByteRangeSegmentAnnotation.class);

    /**
     * ByteRange and Segments are parallel: index i of each comes from the same file line, and a
     * non-null ByteRange marks the instance as inited.
     */
    private ArrayList<Long> ByteRange = null;
    private ArrayList<Integer> Segments = null;
    /**
     * Stays 0 if the name file holds no line with the reserved undefined name.
     */
    private int INVALID_SEGMENT ;
    private static final String BYTES_SEGMENT_IB = "bytes_segment_ib";
    private static final String SEGMENT_NAME_IB = "segment_name_ib";

    @Override
    public boolean isInited() {
        return ByteRange != null;
    }
    
	
    @Override
    public void init(TaskInputOutputContext context) throws IOException {
        if (isInited()) 
            return;
        
        // Get the input stream
        BufferedReader byteSegment = IBHandler.getBufferedReader(context, this
                .getClass(), BYTES_SEGMENT_IB);
        
        ByteRange = new ArrayList<Long>();
        Segments = new ArrayList<Integer>();
        
        // Matches lines like "1000: 2" with no trailing spaces, adding threshold 1000 with segment
        // 2; other lines are skipped.
        Pattern p = Pattern.compile("^\\s*(\\d+):\\s*(\\d+)$");
        String line = byteSegment.readLine();
        Matcher m = p.matcher(""); // group start index is 1
        Logger.log(LogLevel.NOTICE, "Reading ByteRange - Segment mapping, first one is: ", line);
        
        while (line != null) {
            m.reset(line);
            if (!m.matches()) {
                line = byteSegment.readLine();
                continue;
            }
            ByteRange.add(Long.parseLong(m.group(1)));
            Segments.add(Integer.parseInt(m.group(2)));
            line = byteSegment.readLine();
        }
        
        BufferedReader segName = IBHandler.getBufferedReader(context, this
                .getClass(), SEGMENT_NAME_IB);
        
        // Matches lines like "5: [name]"; the loop stops at the first line whose name equals the
        // reserved undefined name.
        p = Pattern.compile("^\\s*(\\d+):\\s*\\[(\\w+)\\]$");
        m = p.matcher(""); // group start index is 1
        String SEGMENT_UNDEFINED = reserved_namesConstants.SUBSEG_RESERVED_NAMES.get(Subseg_ReservedNames.SUBSEG_NOT_FOUND);
        line = segName.readLine();
        while (line != null) {
        	m.reset(line);
        	if (!m.matches()) {
        		line = segName.readLine();
        		continue;
        	}
        	String name = m.group(2);
        	if (name.equals(SEGMENT_UNDEFINED)) {
        		INVALID_SEGMENT = Integer.parseInt(m.group(1));
        		break;
        	}
    		line = segName.readLine();
        }
        Logger.log(LogLevel.NOTICE, "Undefined segment will be denoted by: ", INVALID_SEGMENT);
    }

	@Override
	public int annotate(IAnnotationRecord irec) {
        IBytesSegmentAnnotationRecord rec = (IBytesSegmentAnnotationRecord)irec;
        long bytes = rec.getSegmentBytes();
        int sz = ByteRange.size();
        long end = 0l;        
        // First match wins, so file order decides the result: with thresholds 1000 then 0, 5000
        // bytes gets the first segment and 500 bytes the second; with 0 listed first, every
        // non-negative count gets the first segment.
        for (int idx = 0 ; idx < sz ; idx++) {
        	end = ByteRange.get(idx);
            if (end <= bytes) {
                rec.setSegment(Segments.get(idx));
                incrementCounter(SUCCESS);
                return AnnotationResult.SUCCESS.ordinal();
            }
        }
        // Reached only when every threshold exceeds the bytes or none were loaded; the record
        // still gets the undefined segment, and the call returns SUCCESS while counting FAILURE.
        Logger.log(LogLevel.WARNING, "No valid byte range found for down bytes = ", bytes);
        rec.setSegment(INVALID_SEGMENT);
        incrementCounter(FAILURE);
        return AnnotationResult.SUCCESS.ordinal(); // successful anyway
	}

}
