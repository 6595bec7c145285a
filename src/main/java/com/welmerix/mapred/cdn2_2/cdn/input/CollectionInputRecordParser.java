/*
 * Parses one comma-separated collection log line into a CollectionInputRecord, converting the
 * times and the size and settling a final error code. The status comes from the sixth field. A
 * seventh field carrying a non-OK status replaces it, and an OK download of size zero is rewritten
 * to the file-size-zero code. toString lists fields by name, and main prints the first line of a
 * local sample file.
 */
package com.welmerix.mapred.cdn2_2.cdn.input;

import com.welmerix.cdn.input.CollectionInputRecord;
import com.welmerix.mapred.cdn2_2.util.DateUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.NoSuchElementException;

public class CollectionInputRecordParser {

	public static CollectionInputRecord parse(String inputRecord) throws ArrayIndexOutOfBoundsException, StringIndexOutOfBoundsException, NumberFormatException, NoSuchElementException {

		// String.split drops trailing empty strings, so a line ending in commas yields fewer
		// fields and can throw ArrayIndexOutOfBoundsException at the indexing below.
		String[] inFields = inputRecord.split(",");
		CollectionInputRecord record = new CollectionInputRecord();
		//assumption is: all the fields in input are mandatory
		record.logDownloadAtTime = Long.parseLong(inFields[0]);
		// The second field is a file name, and DateUtil derives the epoch from it.
		record.logDownloadForTime = DateUtil.getEpochFromFilename(inFields[1]);
		record.logType = inFields[2];
		record.entity = inFields[3];
		record.downloadSize = Long.parseLong(inFields[4]);
		record.errorCode = inFields[5]; 
		// Example: "...,0,OK" with no seventh field gives "File Size 0", while
		// "...,512,OK,Timeout" gives "Timeout". A non-OK sixth field is kept as it is.
		if(record.errorCode.equalsIgnoreCase(CollectionErrorCodes.STATUS_OK.getIdentificationStr())) {
			if(inFields.length == 7 && !inFields[6].equalsIgnoreCase(CollectionErrorCodes.STATUS_OK.getIdentificationStr())) {
				record.errorCode = inFields[6]; // set the actual error code.
			} else {
				if(record.downloadSize == 0) {
					record.errorCode = new String(CollectionErrorCodes.FILESIZE_0.getIdentificationStr());
				}
			}
		}
		return record;
	}

	public static String toString(CollectionInputRecord record) {
		StringBuilder sb = new StringBuilder();

		for (CollectionInputRecord._Fields f : CollectionInputRecord._Fields.values()) {
			sb.append(f.getFieldName());
			sb.append(" : ");
			sb.append(record.getFieldValue(f));
			sb.append("\n");
		}

		return sb.toString();
	}

	public static void main(String[] args) throws IOException {

		BufferedReader br = new BufferedReader(new FileReader("./input/Collection_servedContent"));

		String line;
		if ((line = br.readLine()) != null) {
			CollectionInputRecord tir = CollectionInputRecordParser.parse(line);
			if (tir != null) {
				System.out.println(CollectionInputRecordParser.toString(tir));
			}
		}
	}

}
