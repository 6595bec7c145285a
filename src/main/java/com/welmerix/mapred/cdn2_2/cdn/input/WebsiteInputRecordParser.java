/*
 * Parses one space-delimited website request log line into a WebsiteInputRecord with one
 * StringTokenizer whose delimiter changes per call, and renders records as "name : value" text.
 * The token walk matches the tracker parser up to the user agent, then skips fields and reads
 * object id, cache disposition code, downloaded bytes and bytes from origin, mapping a dash to
 * zero for each byte count. The port, if any, is stripped from the client address last.
 */
package com.welmerix.mapred.cdn2_2.cdn.input;

import com.welmerix.cdn.input.WebsiteInputRecord;
import com.welmerix.mapred.cdn2_2.util.DateUtil;

import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

//This class parses a website request input record  
public class WebsiteInputRecordParser {

	//parses a website request input record into a WebsiteInputRecord record
	public static WebsiteInputRecord parse(String inputRecord) throws ArrayIndexOutOfBoundsException, StringIndexOutOfBoundsException, NumberFormatException, NoSuchElementException {
		WebsiteInputRecord record = new WebsiteInputRecord();
		StringTokenizer stk = new StringTokenizer(inputRecord, " ", false);
		record.endUserIp = stk.nextToken(" ");
		stk.nextToken(" ");
		stk.nextToken(" ");
		// With ] as the delimiter, the token runs from just after the third token to the next ],
		// leading space included, and is passed raw to trackerDateToLong.
		record.endTime = DateUtil.trackerDateToLong(stk.nextToken("]"));
		stk.nextToken("\"");
		record.url = stk.nextToken("\"");
		// Consumes the closing quote of the request, so the status code comes next.
		stk.nextToken(" ");
		record.statusCode = Integer.parseInt(stk.nextToken(" "));
		String bodyToClientBytes = stk.nextToken(" ");
		// A dash means no byte count and is stored as zero.
		if ("-".equals(bodyToClientBytes)) {
			record.setBodyToClientBytes(0l);
		} else {
			// Parsed as a long to match the long setter.
			record.setBodyToClientBytes(Long.parseLong(bodyToClientBytes));
		}
		stk.nextToken(" ");
		stk.nextToken("\"");
		record.userAgent = stk.nextToken("\"");
		// The first call consumes the user agent's closing quote; the next two skip fields that
		// are not stored.
		stk.nextToken(" ");
		stk.nextToken(" ");
		stk.nextToken(" ");
		record.objectId = Long.parseLong(stk.nextToken(" "));
		// The cache disposition code is kept as the raw token.
		record.cacheDispositionCode = stk.nextToken(" ");
		String bytesDownloaded = stk.nextToken(" ");
		if ("-".equals(bytesDownloaded)) {
			record.bytesDownloaded = 0l;
		} else {
			record.bytesDownloaded = Long.parseLong(bytesDownloaded);
		}
		// Skips one field between the downloaded bytes and the bytes from origin.
		stk.nextToken(" ");
		String bytesFromOrigin = stk.nextToken(" ");
		if ("-".equals(bytesFromOrigin)) {
			record.bytesFromOrigin = 0l;
		} else {
			record.bytesFromOrigin = Long.parseLong(bytesFromOrigin);
		}
		// Stripping out the port information from the IPaddress
		int portColon = record.endUserIp.indexOf(':');
		// Only the part before the first colon is kept, so a host:port value keeps just the host.
		if (portColon != -1) {
			record.endUserIp = record.endUserIp.substring(0, portColon);
		}
		return record;
	} 

	//returns a printable form of a WebsiteInputRecord record  
	public static String toString(WebsiteInputRecord record) {
		StringBuilder sb = new StringBuilder();
		// One line per _Fields constant, in the enum's declaration order.
		for (WebsiteInputRecord._Fields f : WebsiteInputRecord._Fields.values()) {
			sb.append(f.getFieldName());
			sb.append(" : ");
			sb.append(record.getFieldValue(f));
			sb.append("\n");           
		}
		return sb.toString();
	}
	
	public static void main(String[] args) throws IOException {
		System.out.println(Integer.parseInt("2301136 "));
	}
	
}
