/*
 * Maps a record's tokens to a segment name for prepaid, postpaid and MVNO records, using three
 * rule files that init reads once, in that order. Each file's first line names the token positions
 * that feed the equals, contains and not-null checks. Every later line is a rule whose last
 * colon-separated part is the segment. A lookup builds a SegmentFields from the chosen tokens and
 * returns the segment of the first rule, in file order, that it matches.
 */
package com.welmerix.mapred.ner.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SegmentIbAnnotation extends AbstractSegmentIbAnnotation {

	/**
	 * Rule keys map to segment names in a LinkedHashMap, so lookups scan the rules in file order.
	 */
	private Map<SegmentFields, String> prepaidMap;
	private Map<SegmentFields, String> postpaidMap;
	private Map<SegmentFields, String> mvnoMap;

	/**
	 * Parsed header lines: the token positions to read from a record for each check type.
	 */
	private SegmentFields prepaidTokenList;
	private SegmentFields postpaidTokenList;
	private SegmentFields mvnoTokenList;

	boolean isMapLoaded = false;
	
	private Logger logger = new Logger(this.getClass());

	@Override
	public boolean annotate(Object inputRecord, AnnotatedRecord annotatedRecord) {
		return true;
	}

	public String getSegmentForPrepaid(String[] tokens) {
		return getSegment(tokens, prepaidTokenList, prepaidMap);
	}

	public String getSegmentForPostpaid(String[] tokens) {
		return getSegment(tokens, postpaidTokenList, postpaidMap);
	}

	public String getSegmentForMVNO(String[] tokens) {
		return getSegment(tokens, mvnoTokenList, mvnoMap);
	}

	/**
	 * The maps must have been loaded by init first; returns null when no rule matches.
	 */
	private String getSegment(String[] tokens, SegmentFields tokenList, Map<SegmentFields, String> map) {

		SegmentFields input = new SegmentFields();
		addToken(tokens, tokenList, input);

		return getValueFromMap(map, input);
	}

	private String getValueFromMap(Map<SegmentFields, String> map, SegmentFields input) {

		Set<Map.Entry<SegmentFields, String>> mapValues = map.entrySet();
		String value = null;
		for (Map.Entry<SegmentFields, String> entry : mapValues) {
			value = entry.getValue();
			if (input.matches(entry.getKey()))
				return value;
		}
		return null;
	}

	/**
	 * Field types 1, 2 and 3 stand for the header's first three sections. Each position is parsed
	 * as an int index into tokens, so a header section 3,5 in the first slot adds tokens[3] and
	 * tokens[5] as type 1; a position past the record's end throws.
	 */
	private void addToken(String[] tokens, SegmentFields tokenList, SegmentFields input) {

		List<String> fieldList = tokenList.getStringEqualsFields();
		for (int i = 0; i < fieldList.size(); i++) {
			input.addField(tokens[Integer.parseInt(fieldList.get(i))], 1);
		}

		fieldList = tokenList.getStringContainFields();
		for (int i = 0; i < fieldList.size(); i++) {
			input.addField(tokens[Integer.parseInt(fieldList.get(i))], 2);
		}

		fieldList = tokenList.getStringNotNullFields();
		for (int i = 0; i < fieldList.size(); i++) {
			input.addField(tokens[Integer.parseInt(fieldList.get(i))], 3);
		}

	}

	/**
	 * The first line fills tokenList. On each later line, every part but the last becomes a field
	 * of the key, numbered by its section, and the last part is the segment. A key seen again
	 * keeps its first segment, so earlier lines win.
	 */
	public void parse(BufferedReader idNameReader, Map<SegmentFields, String> segmentMap, SegmentFields tokenList)
			throws IOException {
		String lineRead = "";
		int count = 0;
		while ((lineRead = idNameReader.readLine()) != null) {
			SegmentFields sgf = new SegmentFields();
			String tokens[] = lineRead.split(":");
			if(count == 0)
			{
				for (int i = 0; i < tokens.length; i++) {
					readValue(tokenList, tokens[i].trim(), i+1);
				}
				count++;
			}else
			{
				for (int i = 0; i < tokens.length-1; i++) {
					readValue(sgf, tokens[i].trim(), i+1);
				}
				
				if(segmentMap.get(sgf) == null)
					segmentMap.put(sgf, tokens[tokens.length-1].trim());
			}
		}

	}

	/**
	 * An empty section adds nothing; otherwise its comma-separated values are added together as
	 * one field of the given type.
	 */
	private void readValue(SegmentFields sgf, String strValue, int typeOfField) {
		if (strValue.isEmpty()) {
			return;
		}

		String tokens[] = strValue.split(",");

		sgf.addField(tokens, typeOfField);

	}

	@Override
	public void init(List<BufferedReader> ibFiles) throws IOException {
		// Exactly three readers are needed, mapped by position to prepaid, postpaid and MVNO;
		// otherwise it only logs, and the maps stay unset.
		if(ibFiles == null || ibFiles.isEmpty() || ibFiles.size() != 3)
		{
			logger.log(LogLevel.ERROR, "IB is not loaded in init.");
			return;
		}
		if (!isMapLoaded) {
			parsePrePaid(ibFiles.get(0));
			parsePostPaid(ibFiles.get(1));
			parseMVNO(ibFiles.get(2));
			isMapLoaded = true;
		}

	}

	private void parseMVNO(BufferedReader bufferedReader) throws IOException {
		mvnoMap = new LinkedHashMap<SegmentFields, String>();
		mvnoTokenList = new SegmentFields();
		parse(bufferedReader, mvnoMap, mvnoTokenList);
	}

	private void parsePostPaid(BufferedReader bufferedReader) throws IOException {
		postpaidMap = new LinkedHashMap<SegmentFields, String>();
		postpaidTokenList = new SegmentFields();
		parse(bufferedReader, postpaidMap, postpaidTokenList);
	}

	private void parsePrePaid(BufferedReader bufferedReader) throws IOException {
		prepaidMap = new LinkedHashMap<SegmentFields, String>();
		prepaidTokenList = new SegmentFields();
		parse(bufferedReader, prepaidMap, prepaidTokenList);
	}

}
