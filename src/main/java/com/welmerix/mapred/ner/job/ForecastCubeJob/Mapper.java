/*
 * Parses lines from data or voice forecast files and expands each monthly forecast row into one
 * record per day for two cubes, a subscriber-count cube and a base cube. setup picks the field
 * delimiter from the file name and the usage type from whether the name contains "voice" in any
 * case, and prepares a GMT date parser. map splits each line and drops rows that are too short,
 * have an empty required field, or (for data files) are the header row. It then hands the tokens
 * to setVoiceForecast or setDataForecast, which fill four reused key/value objects and write them
 * once for each day of the month.
 */
package com.welmerix.mapred.ner.job.ForecastCubeJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.ner.cube.NER_NERBASECUBE_FORECASTDimension;
import com.welmerix.mapred.ner.cube.NER_NERBASECUBE_FORECASTMeasure;
import com.welmerix.mapred.ner.cube.NER_SUBS_COUNT_FORECASTDimension;
import com.welmerix.mapred.ner.cube.NER_SUBS_COUNT_FORECASTMeasure;
import com.welmerix.mapred.ner.input.NetworkSegment;
import com.welmerix.mapred.ner.job.MergeRiseIB.SegmentRules;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {
	protected String currentFilename;
	protected boolean bBinaryInput = true;
	protected String mapTaskId = null;

	/**
	 * These four objects are reused for every record and overwritten field by field before each
	 * write. Hadoop's context.write serializes the key and value at once, which is what lets the
	 * same objects be changed and written again.
	 */
	private DimensionSet subCountDs = NER_SUBS_COUNT_FORECASTDimension.newDimensionSet();
	private MeasureSet subCountMs = NER_SUBS_COUNT_FORECASTMeasure.newMeasureSet();
	private DimensionSet baseCubeDs = NER_NERBASECUBE_FORECASTDimension.newDimensionSet();
	private MeasureSet baseCubeMs = NER_NERBASECUBE_FORECASTMeasure.newMeasureSet();

	/**
	 * OTHER makes map drop every line of the split, so files named without ".tab" or ".csv"
	 * produce no output.
	 */
	private enum DELIMITER{CSV,TAB,OTHER};
	private enum USAGE{DATA, VOICE};
	private DELIMITER delimiter;
	private USAGE usageType;

	// column indexes of the required fields in data and voice forecast files
	private byte[] posDataArray = {0,4,6,7,8,9,10,12,13,14,15,16,17};
	private byte[] posVoiceArray = {0,4,6,7,8,9,12,17,18};

	/**
	 * format and zone are created in setup, so map must not run before setup.
	 */
	SimpleDateFormat format;
	TimeZone zone;

	private Logger logger = new Logger(getClass());

	public void setup(Context context) {
		Configuration conf = context.getConfiguration();
		mapTaskId = conf.get("mapred.task.id");
		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if (overrideLogLevel != null) {
			logger.setLogLevel(overrideLogLevel);
		}
		Path filepath = ((FileSplit) context.getInputSplit()).getPath();
		currentFilename = filepath.toString();	
		// This check is case-sensitive, unlike the usage check below, and matches anywhere in the
		// path. A name like "x.table.csv" contains ".tab" and is treated as tab-separated.
		if(currentFilename.contains(".tab")) delimiter = DELIMITER.TAB;
		else if(currentFilename.contains(".csv")) delimiter = DELIMITER.CSV;
		else delimiter = DELIMITER.OTHER;
		
		String copyCurrentFilename = currentFilename.toLowerCase();
		if(copyCurrentFilename.contains("voice")) 
		   usageType = USAGE.VOICE;
		else 
		   usageType = USAGE.DATA;
		
		// The pattern expects month/day/year. GMT makes each day's timestamp midnight UTC,
		// whatever the task node's own time zone is.
		this.format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss"); 
		this.zone = TimeZone.getTimeZone("GMT");
		format.setTimeZone(this.zone);
		logger.log(LogLevel.NOTICE, "Starting new map task id: " + mapTaskId
				+ ", Filename: " + currentFilename);
	}

	public void map(Object key, Object value, Context context)
			throws IOException, InterruptedException {
		String strVal = value.toString();
		String[] tok;

		if(delimiter == DELIMITER.TAB){
			// String.split drops trailing empty strings, so a row ending in empty fields yields
			// fewer tokens and may fail the length check below.
			tok = strVal.split("[\t]");
		}else if(delimiter == DELIMITER.CSV){
			tok = strVal.split("[,]");
		}else{
			return;
		}

		if(usageType == USAGE.DATA){
			// At least 18 tokens make index 17, the largest entry in posDataArray, safe to read.
			if (tok.length < 18)	return;
			if ((tok[posDataArray[0]].length() == 0)
					|| (tok[posDataArray[1]].length() == 0)
					|| (tok[posDataArray[2]].length() == 0)
					|| (tok[posDataArray[3]].length() == 0)
					|| (tok[posDataArray[4]].length() == 0)
					|| (tok[posDataArray[5]].length() == 0)
					|| (tok[posDataArray[6]].length() == 0)
					|| (tok[posDataArray[7]].length() == 0)
					|| (tok[posDataArray[8]].length() == 0)
					|| (tok[posDataArray[9]].length() == 0)
					|| (tok[posDataArray[10]].length() == 0)
					|| (tok[posDataArray[11]].length() == 0)
					|| (tok[posDataArray[12]].length() == 0)) {

				return;
			    }
			// A first column reading "Fcst_ID" marks the header row, which is skipped.
			if(tok[posDataArray[0]].equals("Fcst_ID")) {
			 	return;
		    }
			setDataForecast( context,  tok);
		}
		else// USAGE.VOICE
		{
			// At least 19 tokens cover index 18, the largest entry in posVoiceArray.
			if (tok.length < 19)	return; 
			if ((tok[posVoiceArray[0]].length() == 0)
					|| (tok[posVoiceArray[1]].length() == 0)
					|| (tok[posVoiceArray[2]].length() == 0)
					|| (tok[posVoiceArray[3]].length() == 0)
					|| (tok[posVoiceArray[4]].length() == 0)
					|| (tok[posVoiceArray[5]].length() == 0)
					|| (tok[posVoiceArray[6]].length() == 0)
					|| (tok[posVoiceArray[7]].length() == 0)
					|| (tok[posVoiceArray[8]].length() == 0)
					) {

				return;
			    }
			setVoiceForecast(context,tok);
		}
	}
	
	/**
	 * Voice rows use a fixed 1X RTT network type and segment and one connection per day. Tonnage
	 * is spread over the days of the month by integer division.
	 */
	private void setVoiceForecast(Context context, String[] tok)throws IOException, InterruptedException{

		long count;
		long tonnage;
		long connections=1;
		int firstIndexOfSlash;
		int secondIndexOfSlash;
		long ts;
		
		String networkType = NetworkSegment.ONE_X_RTT.toString();
		String network_segment = NetworkSegment.ONE_X_RTT.toString();
		String device_segment = tok[posVoiceArray[1]];
		String bopDt = tok[posVoiceArray[3]];
		String eopDt = tok[posVoiceArray[4]];
		String forecastId = tok[posVoiceArray[0]].replace('.', '_');
		
		firstIndexOfSlash = bopDt.indexOf('/');
		secondIndexOfSlash = bopDt.indexOf('/', firstIndexOfSlash + 1);
		// a begin date without two slashes (such as a header row) is skipped
		if (secondIndexOfSlash < 0) return;
		int dayStart = Integer.parseInt(bopDt.substring(firstIndexOfSlash + 1, secondIndexOfSlash));
		int month = Integer.parseInt(bopDt.substring(0, firstIndexOfSlash));
		// The year is taken as exactly the four characters after the second slash, so any trailing
		// time text is ignored. Fewer than four characters there throws.
		int year = Integer.parseInt(bopDt.substring(secondIndexOfSlash + 1, secondIndexOfSlash + 5));
		// Only the day field of the end date is read; its month and year are ignored. A dayEnd of
		// 30 leads to 30 days of output.
		int dayEnd = Integer.parseInt(eopDt.substring(eopDt.indexOf('/')+1, eopDt.indexOf('/',eopDt.indexOf('/')+1)));
		// only forecasts covering a whole month are used
		if(dayStart != 1 || dayEnd < 28 || dayEnd > 31)return;
		NER_SUBS_COUNT_FORECASTDimension.NER_FCAST_ID.setString(subCountDs, forecastId);
		NER_SUBS_COUNT_FORECASTDimension.NER_DEV_SEGMENT.setString(subCountDs, device_segment);
		NER_SUBS_COUNT_FORECASTDimension.NER_NETWORK_SEGMENT.setString(subCountDs, network_segment);
		NER_SUBS_COUNT_FORECASTDimension.NER_SUBSCR_SEGMENT.setString(subCountDs, tok[posVoiceArray[6]].toUpperCase());
		NER_SUBS_COUNT_FORECASTDimension.NER_NETWORK_TYPE.setString(subCountDs, networkType);
		// The count is parsed as a double and truncated toward zero, so "12.9" becomes 12.
		Double count1 = Double.parseDouble(tok[posVoiceArray[7]]);
		count = count1.longValue();
		NER_SUBS_COUNT_FORECASTMeasure.NER_SUBCNT_FORECAST_VOICE.setLong(subCountMs, count);
		// Voice rows put their count in the voice measure and zero in the general one, and data
		// rows do the reverse. This keeps the two counts separate when rows are summed.
		NER_SUBS_COUNT_FORECASTMeasure.NER_SUBCNT_FORECAST.setLong(subCountMs, 0);
		
		NER_NERBASECUBE_FORECASTDimension.NER_FCAST_ID.setString(baseCubeDs, forecastId);
		NER_NERBASECUBE_FORECASTDimension.NER_DEV_SEGMENT.setString(baseCubeDs, device_segment);
		NER_NERBASECUBE_FORECASTDimension.NER_NETWORK_SEGMENT.setString(baseCubeDs, network_segment);
		NER_NERBASECUBE_FORECASTDimension.NER_SUBSCR_SEGMENT.setString(baseCubeDs, tok[posVoiceArray[6]].toUpperCase());
		NER_NERBASECUBE_FORECASTDimension.NER_NETWORK_TYPE.setString(baseCubeDs, networkType);
		NER_NERBASECUBE_FORECASTDimension.NER_USAGE_TYPE.setString(baseCubeDs, "VOICE");
		Double tonnage1 = Double.parseDouble(tok[posVoiceArray[8]]);
		tonnage = tonnage1.longValue();
		// Integer division drops the remainder: a tonnage of 1000 over 30 days gives 33 per day,
		// and 10 is lost.
		NER_NERBASECUBE_FORECASTMeasure.NER_TONNAGE_FORECAST.setLong(baseCubeMs, tonnage / dayEnd);
		NER_NERBASECUBE_FORECASTMeasure.NER_CONNECTIONS_FORECAST.setLong(baseCubeMs, connections);
		
		// Two records are written per day, from day 1 through dayEnd. A parse failure ends the
		// remaining days, but days already written stay in the output.
		for(int i = dayStart; i <= dayEnd; i++){
			String date = Integer.toString(month)+"/"+Integer.toString(i)+"/"+Integer.toString(year) +" 00:00:00";
			try {
				// getTime gives milliseconds; dividing by 1000 stores seconds.
				ts = format.parse(date).getTime()/1000;
			} catch (ParseException e) {
				return;
			}
			subCountDs.setTimestamp(ts);
			baseCubeDs.setTimestamp(ts);
			context.write(subCountDs, subCountMs);
			context.write(baseCubeDs, baseCubeMs);
		}
	}
	
	
	/**
	 * Data rows take both network type and segment from SegmentRules applied to the device
	 * segment. Tonnage and connections are both spread over the days of the month.
	 */
	private void setDataForecast(Context context, String[] tok)throws IOException, InterruptedException{
		
		long count;
		long tonnage;
		long connections;
		int firstIndexOfSlash;
		int secondIndexOfSlash;
		long ts;
		
		String device_segment = tok[posDataArray[1]];
		String networkType = SegmentRules.getNetworkSegment(device_segment);
		String network_segment = networkType;
		String bopDt = tok[posDataArray[3]];
		String eopDt = tok[posDataArray[4]];
		String forecastId = tok[posDataArray[0]].replace('.', '_');
		
		firstIndexOfSlash = bopDt.indexOf('/');
		secondIndexOfSlash = bopDt.indexOf('/', firstIndexOfSlash + 1);
		int dayStart = Integer.parseInt(bopDt.substring(firstIndexOfSlash + 1, secondIndexOfSlash));
		int month = Integer.parseInt(bopDt.substring(0, firstIndexOfSlash));
		int year = Integer.parseInt(bopDt.substring(secondIndexOfSlash + 1, secondIndexOfSlash + 5));
		int dayEnd = Integer.parseInt(eopDt.substring(eopDt.indexOf('/')+1, eopDt.indexOf('/',eopDt.indexOf('/')+1)));
		// only forecasts covering a whole month are used
		if(dayStart != 1 || dayEnd < 28 || dayEnd > 31)return;
		NER_SUBS_COUNT_FORECASTDimension.NER_FCAST_ID.setString(subCountDs, forecastId);
		NER_SUBS_COUNT_FORECASTDimension.NER_DEV_SEGMENT.setString(subCountDs, device_segment);
		NER_SUBS_COUNT_FORECASTDimension.NER_NETWORK_SEGMENT.setString(subCountDs, network_segment);
		NER_SUBS_COUNT_FORECASTDimension.NER_SUBSCR_SEGMENT.setString(subCountDs, tok[posDataArray[6]].toUpperCase());
		NER_SUBS_COUNT_FORECASTDimension.NER_NETWORK_TYPE.setString(subCountDs, networkType);
		Double count1 = Double.parseDouble(tok[posDataArray[7]]);
		count = count1.longValue();
		NER_SUBS_COUNT_FORECASTMeasure.NER_SUBCNT_FORECAST.setLong(subCountMs, count);
		NER_SUBS_COUNT_FORECASTMeasure.NER_SUBCNT_FORECAST_VOICE.setLong(subCountMs, 0);
		
		NER_NERBASECUBE_FORECASTDimension.NER_FCAST_ID.setString(baseCubeDs, forecastId);
		NER_NERBASECUBE_FORECASTDimension.NER_DEV_SEGMENT.setString(baseCubeDs, device_segment);
		NER_NERBASECUBE_FORECASTDimension.NER_NETWORK_SEGMENT.setString(baseCubeDs, network_segment);
		NER_NERBASECUBE_FORECASTDimension.NER_SUBSCR_SEGMENT.setString(baseCubeDs, tok[posDataArray[6]].toUpperCase());
		NER_NERBASECUBE_FORECASTDimension.NER_NETWORK_TYPE.setString(baseCubeDs, networkType);
		NER_NERBASECUBE_FORECASTDimension.NER_USAGE_TYPE.setString(baseCubeDs, "DATA");
		Double tonnage1 = Double.parseDouble(tok[posDataArray[8]]);
		// Scaling before truncation keeps fractional input, so 1.5 becomes 1572864 rather than
		// 1048576.
		tonnage1 = tonnage1 * 1048576;// scale by 2^20
		tonnage = tonnage1.longValue();
		Double connections1 = Double.parseDouble(tok[posDataArray[12]]);
		connections = connections1.longValue();
		NER_NERBASECUBE_FORECASTMeasure.NER_TONNAGE_FORECAST.setLong(baseCubeMs,tonnage / dayEnd );
		// Connections are divided per day as well, so 31 connections over 31 days gives 1 per day,
		// while 30 over 31 gives 0.
		NER_NERBASECUBE_FORECASTMeasure.NER_CONNECTIONS_FORECAST.setLong(baseCubeMs, connections / dayEnd);
		
		for(int i = dayStart; i <= dayEnd; i++){
			String date = Integer.toString(month)+"/"+Integer.toString(i)+"/"+Integer.toString(year) +" 00:00:00";
			try {
				ts = format.parse(date).getTime()/1000;
			} catch (ParseException e) {
				return;
			}
			subCountDs.setTimestamp(ts);
			baseCubeDs.setTimestamp(ts);
			context.write(subCountDs, subCountMs);
			context.write(baseCubeDs, baseCubeMs);
		}

	}
	

	/**
	 * Logs the task id as the task ends, matching the start message logged in setup.
	 */
	protected void cleanup(Context context) {
		logger.log(LogLevel.NOTICE, "Finished task: " + mapTaskId);
	}
}
