/*
 * Parses "timestamp,usage" lines into CpuUtilizationInputRecord values and renders them field by
 * field. parse reads only the first two comma-separated fields, a long timestamp and a double
 * usage, and ignores any further fields. main walks every line of a local sample file and prints
 * each record. A bad line gets a printed stack trace, and the loop moves on to the next line.
 */
package com.welmerix.mapred.cdn2_2.cdn.input;

import com.welmerix.cdn.input.CpuUtilizationInputRecord;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.NoSuchElementException;

public class CpuUtilizationInputRecordParser {

	public static CpuUtilizationInputRecord parse(String inputRecord) throws ArrayIndexOutOfBoundsException, StringIndexOutOfBoundsException, NumberFormatException, NoSuchElementException {

		// A line with fewer than two fields throws ArrayIndexOutOfBoundsException, and a
		// non-numeric value throws NumberFormatException. Both reach the caller.
		String[] inFields = inputRecord.split(",");
		CpuUtilizationInputRecord record = new CpuUtilizationInputRecord();

		record.timeStamp = Long.parseLong(inFields[0]);
		record.cpuUsage = Double.parseDouble(inFields[1]);

		return record;
	}

	public static String toString(CpuUtilizationInputRecord record) {
		StringBuilder sb = new StringBuilder();

		for (CpuUtilizationInputRecord._Fields f : CpuUtilizationInputRecord._Fields.values()) {
			sb.append(f.getFieldName());
			sb.append(" : ");
			sb.append(record.getFieldValue(f));
			sb.append("\n");
		}

		return sb.toString();
	}

	public static void main(String[] args) throws IOException {

		BufferedReader br = new BufferedReader(new FileReader("./input/cpu-appliance01.example-2011-10-03"));

		String line;
		while ((line = br.readLine()) != null) {
			try {
				CpuUtilizationInputRecord tir = CpuUtilizationInputRecordParser.parse(line);
				System.out.println(CpuUtilizationInputRecordParser.toString(tir));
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
