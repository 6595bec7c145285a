/*
 * Parses one space-delimited tracker log line into a TrackerInputRecord by walking a single
 * StringTokenizer whose delimiter set is switched per call, and renders records as "name : value"
 * text. Several tokens are read only to skip them, and the order matters because each nextToken
 * call continues where the previous one stopped. main scans a local file and prints the first
 * record whose user agent does not start with pcd, then stops.
 */
package com.welmerix.mapred.cdn2_2.cdn.input;

import com.welmerix.cdn.input.TrackerInputRecord;
import com.welmerix.mapred.cdn2_2.util.DateUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

//This class parses a tracker input record  
public class TrackerInputRecordParser {
	
	//parses a tracker input record into a TrackerInputRecord record
	public static TrackerInputRecord parse(String inputRecord) throws ArrayIndexOutOfBoundsException, StringIndexOutOfBoundsException, NumberFormatException, NoSuchElementException {
		TrackerInputRecord record = new TrackerInputRecord();
		// Passing a delimiter to nextToken also changes the delimiter set for every later call on
		// this tokenizer.
		StringTokenizer stk = new StringTokenizer(inputRecord, " ", false);
		record.endUserIp = stk.nextToken(" ");
		stk.nextToken(" ");
		stk.nextToken(" ");
		// With ] as the only delimiter, the token runs from just after the third token up to the
		// next ], so it keeps the leading space; trackerDateToLong receives that raw text.
		record.endTime = DateUtil.trackerDateToLong(stk.nextToken("]"));
		// Skips the text from ] up to the opening quote of the request.
		stk.nextToken("\"");
		record.url = stk.nextToken("\"");
		// Consumes the closing quote of the request, so the next token is the status code.
		stk.nextToken(" ");
		record.statusCode = Integer.parseInt(stk.nextToken(" "));
		String bytesDownloaded = stk.nextToken(" ");
		// A dash means no byte count and is stored as zero.
		if ("-".equals(bytesDownloaded)) {
			record.bytesDownloaded = 0l;
		} else {
			// Parsed as a long, so counts above Integer.MAX_VALUE are kept.
			record.bytesDownloaded = Long.parseLong(bytesDownloaded);
		}
		// Skips one space-separated field, then the text up to the opening quote of the user
		// agent.
		stk.nextToken(" ");
		stk.nextToken("\"");
		record.userAgent = stk.nextToken("\"");
		stk.nextToken(" ");
		String serviceAccountId = stk.nextToken(" ");
		// A dash account id is stored as -1.
		if ("-".equals(serviceAccountId)) {
			record.serviceAccountId = -1;
		} else {
			record.serviceAccountId = Integer.parseInt(serviceAccountId);
		}
		stk.nextToken(" ");
		record.objectId = Long.parseLong(stk.nextToken(" "));
		// Striping out the port information from the IPaddress
		int portColon = record.endUserIp.indexOf(':');
		// Only the part before the first colon is kept, so a host:port value keeps just the host.
		if (portColon != -1) {
			record.endUserIp = record.endUserIp.substring(0, portColon);
		}
		return record;
	}
	
	//returns a printable form of a TrackerInputRecord record  
	public static String toString(TrackerInputRecord record) {
		StringBuilder sb = new StringBuilder();
		for (TrackerInputRecord._Fields f : TrackerInputRecord._Fields.values()) {
			sb.append(f.getFieldName());
			sb.append(" : ");
			sb.append(record.getFieldValue(f));
			sb.append("\n");           
		}
		return sb.toString();
	}
	
	public static void main(String[] args) throws IOException {
		BufferedReader br = new BufferedReader(new FileReader("./input/tracker_20110928.7796.csv"));
		String line;
		while ((line = br.readLine()) != null) {
			TrackerInputRecord tir = parse(line);
			// The loop ends at the first record whose user agent does not start with pcd.
			if (!tir.userAgent.startsWith("pcd")) {
				System.out.println(toString(tir));
				System.out.println(tir.endTime);
				break;
			}
		}
	}

}
