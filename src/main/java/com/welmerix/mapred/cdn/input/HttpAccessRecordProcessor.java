/*
 * Parses tab-separated access log lines whose column layout comes from a "#Fields:" header line. A
 * header fills fieldsOffsets and the column count, and later data lines rely on both, so the
 * header must be parsed before any data line. parse returns null for header and comment lines and
 * for records whose zone field is "cdn".
 */
package com.welmerix.mapred.cdn.input;

import com.google.common.base.Throwables;
import com.welmerix.mapred.cdn.utils.StringSpliter;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

public class HttpAccessRecordProcessor implements InputRecordProcessorInterface<HttpAccessInputRecord> {
	
	private int headerNumFields;
	private EnumMap<HttpAccessInputRecordFields, Integer> fieldsOffsets;

	public HttpAccessRecordProcessor(){
		headerNumFields = 0;
		fieldsOffsets = new EnumMap<HttpAccessInputRecordFields, Integer>(HttpAccessInputRecordFields.class);
	}
	
	public void parseHeader(String record) {
		int numHeaderFields = 0;
		// Takes the text after the first colon, so "#Fields: date\tc-ip" yields date at column 0,
		// c-ip at column 1 and a count of 2.
		String header = record.substring(record.indexOf(":")+1);
		String []tokens = header.trim().split("\t");
		for(int i=0; i< tokens.length; i++){
			numHeaderFields++;
			
			for(HttpAccessInputRecordFields t : HttpAccessInputRecordFields.values()){
				if(tokens[i].equals(t.getIdentificationStr())){
					fieldsOffsets.put(t, Integer.valueOf(i));
				}
			}
		}
		headerNumFields = numHeaderFields;
	}
	
	public HttpAccessInputRecord parseData(String record) {
		HttpAccessInputRecord input = new HttpAccessInputRecord();
		String[] tokens = StringSpliter.split(record, '\t', headerNumFields);
		Iterator<Map.Entry<HttpAccessInputRecordFields, Integer>> itr = fieldsOffsets.entrySet().iterator();
		while(itr.hasNext()){
			Map.Entry<HttpAccessInputRecordFields, Integer> e = itr.next();
			input.setStringField(e.getKey(), tokens[e.getValue()]);
		}
		return input;
	}
		
	public HttpAccessInputRecord parseRecord(String record){
		HttpAccessInputRecord input = null;
		// An empty record makes charAt throw, and parse rethrows that exception.
		if(record.charAt(0) == '#'){
			if(record.startsWith("#Fields:")){
				parseHeader(record);
			}
		}else{
			input = parseData(record);
		}
		return input;
	}
	
	public HttpAccessInputRecord parse(String record){
		HttpAccessInputRecord input = null;
		try{
			input = parseRecord(record);
		}catch(Exception e){
			// Guava rethrows runtime exceptions unchanged and wraps checked ones.
			Throwables.propagate(e);
		}
		if(input == null){
			return null;
		}
		if(input.getStringField(HttpAccessInputRecordFields.C_VX_ZONE).equals("cdn"))
			return null;
		return input;
	}
	
}
