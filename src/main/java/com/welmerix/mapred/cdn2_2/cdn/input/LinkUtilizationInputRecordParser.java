package com.welmerix.mapred.cdn2_2.cdn.input;

import com.welmerix.cdn.input.LinkUtilizationInputRecord;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.NoSuchElementException;

public class LinkUtilizationInputRecordParser {

	public static LinkUtilizationInputRecord parse(String inputRecord) throws ArrayIndexOutOfBoundsException, StringIndexOutOfBoundsException, NumberFormatException, NoSuchElementException {

		String[] inFields = inputRecord.split(",");
		LinkUtilizationInputRecord record = new LinkUtilizationInputRecord();

		record.timeStamp = Long.parseLong(inFields[0]);
		record.netIn = Double.parseDouble(inFields[1]);
		record.netOut = Double.parseDouble(inFields[2]);

		return record;
	}

	public static String toString(LinkUtilizationInputRecord record) {
		StringBuilder sb = new StringBuilder();

		for (LinkUtilizationInputRecord._Fields f : LinkUtilizationInputRecord._Fields.values()) {
			sb.append(f.getFieldName());
			sb.append(" : ");
			sb.append(record.getFieldValue(f));
			sb.append("\n");
		}

		return sb.toString();
	}

	public static void main(String[] args) throws IOException {

		BufferedReader br = new BufferedReader(new FileReader("./input/link-appliance01.example-2011-10-04"));

		String line;
		while ((line = br.readLine()) != null) {
			try {
				LinkUtilizationInputRecord tir = LinkUtilizationInputRecordParser.parse(line);
				System.out.println(LinkUtilizationInputRecordParser.toString(tir));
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
