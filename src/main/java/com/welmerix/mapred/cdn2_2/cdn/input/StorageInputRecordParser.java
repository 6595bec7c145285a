/*
 * Turns one comma-separated storage usage line into a StorageInputRecord and renders records as
 * "name : value" text. parse splits on commas and drops the first and last character of each of
 * the first five fields before converting them. toString walks the record's field enumeration.
 * main reads a local CSV file line by line and prints each parsed record, printing a stack trace
 * for lines that fail with the three caught exception types.
 */
package com.welmerix.mapred.cdn2_2.cdn.input;

import com.welmerix.cdn.input.StorageInputRecord;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.NoSuchElementException;

//This class parses a storage input record
public class StorageInputRecordParser {	
	
	//parses a storage input record into a StorageInputRecord type object
	public static StorageInputRecord parse(String inputRecord) throws ArrayIndexOutOfBoundsException, StringIndexOutOfBoundsException, NumberFormatException, NoSuchElementException {
		// Fields must hold no commas, because split breaks on every comma; fewer than five fields
		// throws ArrayIndexOutOfBoundsException below.
		String[] inFields = inputRecord.split(",");
		StorageInputRecord record = new StorageInputRecord();
		// Each field loses its first and last character, so a quoted field such as "42" becomes
		// 42; a field shorter than two characters throws StringIndexOutOfBoundsException, and one
		// of exactly two gives an empty string that fails to parse.
		record.serviceAccountId = Integer.parseInt(inFields[0].substring(1, (inFields[0].length() - 1)));
		record.serviceAccountName = inFields[1].substring(1, (inFields[1].length() - 1));
		record.percentYourQuota = Double.parseDouble(inFields[2].substring(1, (inFields[2].length() - 1)));
		record.storageUsageGB = Double.parseDouble(inFields[3].substring(1, (inFields[3].length() - 1)));
		record.percentTheirQuota = Double.parseDouble(inFields[4].substring(1, (inFields[4].length() - 1)));
		return record;
	}
	
	//returns a printable form of a StorageInputRecord type object
	public static String toString(StorageInputRecord record) {
		StringBuilder sb = new StringBuilder();
		// One line per _Fields constant, in the enum's declaration order.
		for (StorageInputRecord._Fields f : StorageInputRecord._Fields.values()) {
			sb.append(f.getFieldName());
			sb.append(" : ");
			sb.append(record.getFieldValue(f));
			sb.append("\n");           
		}
		return sb.toString();
	}
	
	public static void main(String[] args) throws IOException {
		BufferedReader br = new BufferedReader(new FileReader("./input/storage_usage_20111011.7790.csv"));
		String line;
		while ((line = br.readLine()) != null) {
			try {
				StorageInputRecord tir = parse(line);
				System.out.println(toString(tir));
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (StringIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

}
