/*
 * Loads lines "gatewayName:gatewayId:schemaVersion" into a map from gateway name to a
 * GatewayRecord and answers lookups by name. init must run before getGatewayRecord, since the map
 * is only created there. A malformed line, a repeated name or an empty input makes init throw
 * IllegalArgumentException, and a null, empty or unknown name makes the lookup throw it too.
 */
package com.welmerix.mapred.bulkstats.annotation.validation.reader;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class GatewayRecordReader {

	public static final Logger Logger = new Logger(GatewayRecordReader.class);
	
	private BufferedReader gatewayRecordIB;
	private Map<String, GatewayRecord> nameToGatewayRecordMap;
	
	/**
	 * Group_1: gatewayName
	 * Group_2: gatewayId
	 * Group_3: schemaVersion
	 */
	public static final Pattern gatewayRecordPattern = Pattern.compile("(.+):(\\d+):(\\d+)");

	public GatewayRecordReader(final BufferedReader gatewayRecordIB) {
		
		this.gatewayRecordIB = gatewayRecordIB;
	}

	/**
	 * MUST be called before using any other class methods
	 * 
	 * @throws IOException 
	 */
	public void init() throws IOException {
		
		if(gatewayRecordIB == null) {
			String msg = "gatewayRecordIB reader cannot be null";
			Logger.log(LogLevel.ERROR, msg);
			throw new IllegalArgumentException(msg);
		}
		
		this.nameToGatewayRecordMap = new HashMap<String, GatewayRecord>();
		
		String line = gatewayRecordIB.readLine();
		int recordCount = 0;
		while(line != null) {
			
			//gatewayName:gatewayId:schemaVersion
			Matcher matcher = gatewayRecordPattern.matcher(line);
			
			// The name group is greedy, so "gw:a:12:3" gives name "gw:a", id 12 and version 3;
			// both numbers must be plain digits, so "gw:-1:3" is rejected.
			if(!matcher.matches()) {
				String msg = "Invalid gateway record line found: |" + line + "|. Expected line of format: |gatewayName:gatewayId:schemaVersion|";
				Logger.log(LogLevel.ERROR, msg);
				throw new IllegalArgumentException(msg);
			} 
			String gatewayName = matcher.group(1);
			// Digit strings too long for an int, such as 99999999999, make parseInt throw
			// NumberFormatException, which init lets propagate.
			int gatewayId = Integer.parseInt(matcher.group(2));
			int schemaVersion = Integer.parseInt(matcher.group(3));
			GatewayRecord record = nameToGatewayRecordMap.get(gatewayName);
			// Names must be unique: a second line for the same gateway fails instead of replacing
			// the first.
			if (record != null) {
				String msg = String.format("Cannot override already present gateway record[%s] for gateway[%s]", record,
						gatewayName);
				Logger.log(LogLevel.ERROR, msg);
				throw new IllegalArgumentException(msg);
			}
			
			record = new GatewayRecord(gatewayId, schemaVersion);
			nameToGatewayRecordMap.put(gatewayName, record);
			
			line = gatewayRecordIB.readLine();
			
			recordCount++;
		}
		
		// Only an input with no lines at all reaches this, because every counted line was also
		// stored.
		if(recordCount == 0) {
			String msg = "No data read from gatewayRecordIB";
			Logger.log(LogLevel.ERROR, msg);
			throw new IllegalArgumentException(msg);
		}
		
		Logger.log(LogLevel.NOTICE, "Loaded " + recordCount + " records from gatewayRecordIB");
	}
	
	public GatewayRecord getGatewayRecord(final String gatewayName) {
		
		// An empty name could never have been stored, since the pattern needs at least one name
		// character.
		if(gatewayName == null || gatewayName.isEmpty()) {
			String msg = "Cannot find record for empty/null gateway: " + gatewayName;
			Logger.log(LogLevel.ERROR, msg);
			throw new IllegalArgumentException(msg);
		}
		
		GatewayRecord record = nameToGatewayRecordMap.get(gatewayName);
		
		if(record == null) {
			String msg = "No record found for gateway: " + gatewayName;
			Logger.log(LogLevel.ERROR, msg);
			throw new IllegalArgumentException(msg);
		}
		
		return record;
	}
	
	public static class GatewayRecord {
		
		// Immutable class. KEEP IT as is
		private int gatewayId;
		private int schemaVersion;
		
		/**
		 * Private, so records are only created by the enclosing reader during init.
		 */
		private GatewayRecord(int gatewayId, int schemaVersion) {
			this.gatewayId = gatewayId;
			this.schemaVersion = schemaVersion;
		}
		
		public int getGatewayId() {
			return gatewayId;
		}
		public int getSchemaVersion() {
			return schemaVersion;
		}
		
		 public String toString() {

	        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).
	                   append("gatewayId", gatewayId).
	                   append("schemaVersion", schemaVersion).               
	                   toString();
	    }
	}
}
