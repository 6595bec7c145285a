/*
 * Loads, once per JVM, a JSON array of dimension entries into a static map from each Dimension
 * string to the id under ReservedNames.rollup, and answers lookups from it. init must run before
 * getRollupValue, which reads the map directly.
 */
package com.welmerix.mapred.atlas.annotation.reservednames;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.annotation.AnnotationBase;
import com.welmerix.mapred.common.annotation.IBHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;

import org.apache.hadoop.mapreduce.TaskInputOutputContext;

public class ReservedNamesAnnotation extends AnnotationBase {

	static Logger Logger = new Logger(ReservedNamesAnnotation.class);	
	private static final String RESERVED_NAMES_IB = "reservedNames_ib";
	
	static HashMap<String, Long> rollupValueMap;
	
	@Override
	public boolean isInited() {
		return (rollupValueMap  != null);
	}
	
	/**
	 * An unknown dimension throws a RuntimeException instead of returning null, so callers may
	 * pass only dimensions present in the loaded file.
	 */
	public Long getRollupValue(String dimension){
		if(rollupValueMap.containsKey(dimension)){
			return rollupValueMap.get(dimension);
		}
		else{
			throw new RuntimeException("Rollup Dimension Doesnot exist in RollupValue Map");
		}
		
	}
	
	@Override
	public void init(TaskInputOutputContext context) throws IOException {
		if (isInited()) {
			return;
		}
		rollupValueMap = new HashMap<String, Long>();
		BufferedReader reader = IBHandler.getBufferedReader(context,getClass(), RESERVED_NAMES_IB);
		JsonArray jarray = (JsonArray)new JsonParser().parse(reader);
		
		for(JsonElement e : jarray){
			JsonObject obj = (JsonObject)e;
			String dimension = obj.get("Dimension").getAsString();
			JsonObject reservedNames = (JsonObject)obj.get("ReservedNames");
			JsonObject rollupInfo = (JsonObject)reservedNames.get("rollup");
			// The id is read as an int and widened to long; a dimension listed twice keeps the
			// later entry.
			int rollupValue = rollupInfo.get("id").getAsInt();
			rollupValueMap.put(dimension,(long)rollupValue);
		}
		Logger.log(LogLevel.NOTICE,"Loaded rollupValueMap ", rollupValueMap, " Dimension => RollupValue mappings");
	}
}
