/*
 * Turns one billing log line into a BillingInputRecord that holds only the edge storage figure,
 * and prints a record's fields by name. A line without the disk-usage marker text yields null, so
 * callers must check for null before using the result. The main method parses only the first line
 * of a fixed local file, as a manual check.
 */
package com.welmerix.mapred.cdn2_2.cdn.input;

import com.welmerix.cdn.input.BillingInputRecord;
import com.welmerix.mapred.cdn2_2.util.StringSpliter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.NoSuchElementException;

public class BillingInputRecordParser {

	public static BillingInputRecord parse(String inputRecord) throws ArrayIndexOutOfBoundsException, StringIndexOutOfBoundsException, NumberFormatException, NoSuchElementException {

		// Only lines carrying this marker describe storage, so any other line is skipped by
		// returning null.
		if (inputRecord.indexOf("Maximum content disk usage over period") == -1) {
			return null;
		}

		// The line is split on commas, and the fifth field (index 4) is read as a long, so a
		// non-numeric value there throws NumberFormatException.
		String[] inFields = StringSpliter.split(inputRecord, ',', 7);
		BillingInputRecord record = new BillingInputRecord();

		record.edgeStorage = Long.parseLong(inFields[4]);

		return record;
	}

	public static String toString(BillingInputRecord record) {
		StringBuilder sb = new StringBuilder();

		// Each generated field descriptor is written as "name : value", one per line.
		for (BillingInputRecord._Fields f : BillingInputRecord._Fields.values()) {
			sb.append(f.getFieldName());
			sb.append(" : ");
			sb.append(record.getFieldValue(f));
			sb.append("\n");
		}

		return sb.toString();
	}

	public static void main(String[] args) throws IOException {

		BufferedReader br = new BufferedReader(new FileReader("./input/billing.1170"));

		String line;
		if ((line = br.readLine()) != null) {
			BillingInputRecord tir = BillingInputRecordParser.parse(line);
			if (tir != null) {
				System.out.println(BillingInputRecordParser.toString(tir));
			}
		}
	}
}
