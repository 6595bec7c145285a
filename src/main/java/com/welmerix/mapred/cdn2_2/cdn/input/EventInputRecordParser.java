/*
 * Parses one comma-separated event log line into an EventInputRecord, normalising the appliance
 * name and the client address along the way. Fields are read by position: appliance name, end
 * time, object id, duration, service type, bytes downloaded, client address and user agent. A dash
 * stands for zero in the duration and download counters, and upload bytes are always set to zero.
 * main prints the first record of a local file unless its user agent starts with "pcd".
 */
package com.welmerix.mapred.cdn2_2.cdn.input;

import com.welmerix.cdn.input.EventInputRecord;
import com.welmerix.mapred.cdn2_2.util.DateUtil;
import com.welmerix.mapred.cdn2_2.util.StringSpliter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.NoSuchElementException;

public class EventInputRecordParser {

	public static EventInputRecord parse(String inputRecord) throws ArrayIndexOutOfBoundsException, StringIndexOutOfBoundsException, NumberFormatException, NoSuchElementException {

		String[] inFields = StringSpliter.split(inputRecord, ',', 10);
		EventInputRecord record = new EventInputRecord();

		//strip a trailing ".cdn" suffix from the delivery appliance name
		record.deliveryAppliance = inFields[0];
		// Example: for "da01.site.cdn" the text after the last dot is "cdn", so the name becomes
		// "da01.site". "da01.site" is left unchanged because its suffix is "site".
		int cdnStringIndex = record.deliveryAppliance.lastIndexOf('.');
		if(cdnStringIndex != -1) {
			String lastIndexStr = record.deliveryAppliance.substring(cdnStringIndex + 1, record.deliveryAppliance.length());
			if(lastIndexStr.equalsIgnoreCase("cdn" )) {
				record.deliveryAppliance = record.deliveryAppliance.substring(0, cdnStringIndex);
			}
		}

		record.endTime = DateUtil.eventDateToLong(inFields[1]);
		record.objectId = Long.parseLong(inFields[2]);
		if ("-".equals(inFields[3])) {
			record.duration = 0l;
		} else {
			record.duration = Long.parseLong(inFields[3]);
		}   
		record.serviceType = inFields[4];
		if ("-".equals(inFields[5])) {
			record.bytesDownloaded = 0l;
		} else {
			record.bytesDownloaded = Long.parseLong(inFields[5]);
		}   

		record.bytesUploaded = 0l;

		record.endUserIp = inFields[7];
		int portColon = record.endUserIp.indexOf(':');
		if(portColon != -1) {
			record.endUserIp = record.endUserIp.substring(0, portColon);
		}

		record.userAgent = inFields[9];

		return record;
	}

	public static String toString(EventInputRecord record) {
		StringBuilder sb = new StringBuilder();

		for (EventInputRecord._Fields f : EventInputRecord._Fields.values()) {
			sb.append(f.getFieldName());
			sb.append(" : ");
			sb.append(record.getFieldValue(f));
			sb.append("\n");
		}

		return sb.toString();
	}

	public static void main(String[] args) throws IOException {

		BufferedReader br = new BufferedReader(new FileReader("./input/events_20110928.7796.csv"));

		String line;
		if ((line = br.readLine()) != null) {
			EventInputRecord tir = EventInputRecordParser.parse(line);
			if(!tir.userAgent.startsWith("pcd")) {
				System.out.println(EventInputRecordParser.toString(tir));
			}
		}
	}
}
