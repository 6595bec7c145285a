/*
 * Turns comma-separated module access log lines into key and value records for the module access
 * cube. setup must run before map: it stores the bin interval from the job configuration (default
 * 3600) in a static field, and map uses it to round timestamps down. map strips quotes from each
 * field and keeps only lines from files whose path contains "module", that have exactly seven
 * fields and that are not the header row. It refills the same dimension and measure objects for
 * each accepted line and writes them once; lines with non-numeric fields are logged and dropped.
 */
package com.welmerix.mapred.reflex.bizreflex.job.ModuleAccessJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.cube.ModuleAccessStatsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.ModuleAccessStatsMeasure;

import java.io.IOException;

import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Text, DimensionSet, MeasureSet> {

	static Logger Logger;

	static {
		Logger = new Logger(Mapper.class);
	}
	/**
	 * Shared by all instances and written only in setup, so map sees the value of the last setup
	 * call.
	 */
	static int binInterval;

	/*
	 * Mapper for module_access_stats cube
	 */

	private DimensionSet moduleAccessStats_Keys = ModuleAccessStatsDimension.newDimensionSet();
	private MeasureSet moduleAccessMeasure_Values = ModuleAccessStatsMeasure.newMeasureSet();

	protected void cleanup(
			org.apache.hadoop.mapreduce.Mapper.Context context) {
		Logger.log(LogLevel.NOTICE,"Finished task: ");
	}

	public void setup(
			org.apache.hadoop.mapreduce.Mapper.Context context) {

		binInterval = context.getConfiguration().getInt(
				"com.welmerix.binInterval", 3600);

	}

	public void map(Object key, Text value,
			org.apache.hadoop.mapreduce.Mapper.Context context)
			throws IOException, InterruptedException {

		// String.split drops trailing empty strings, so a line ending in empty fields yields fewer
		// than seven entries and fails the length check below.
		String[] inputFields = value.toString().split("\\,");
		for (int i = 0; i < inputFields.length; i++)
			inputFields[i] = inputFields[i].replaceAll("\"", " ").trim();

		// The file name comes from the input split, so the "module" filter acts on each file as a
		// whole.
		Path filepath = ((FileSplit) context.getInputSplit()).getPath();
		String currentFileName = filepath.toString();

		Logger.log(LogLevel.NOTICE, inputFields.length + " this much fields");
			
			if(currentFileName.contains("module") && inputFields.length == 7 && !inputFields[0].contains("timestamp")){
				
				// insert into moduleaccess cube
				try
				{
					// Integer division rounds down to the start of the bin, e.g. 7205 / 3600 *
					// 3600 = 7200 with the default interval.
					moduleAccessStats_Keys.setTimestamp(Long.parseLong(inputFields[0]) / binInterval * binInterval );
					ModuleAccessStatsDimension.ModuleName.setString(moduleAccessStats_Keys,inputFields[1]);
					ModuleAccessStatsDimension.UserName.setString(moduleAccessStats_Keys,inputFields[2]);
					// The session id is stored as its 32-bit String hashCode widened to long, so
					// two different ids can get the same value.
					ModuleAccessStatsDimension.SessionId.setLong(moduleAccessStats_Keys,inputFields[3].hashCode());
					// parseInt throws for values outside int range, which sends the whole line to
					// the catch below.
					ModuleAccessStatsDimension.StartTime.setLong(moduleAccessStats_Keys,Integer.parseInt(inputFields[4]));
					ModuleAccessStatsDimension.EndTime.setLong(moduleAccessStats_Keys,Integer.parseInt(inputFields[5]));
					
					// Each accepted line counts as one access, with its serve time carried
					// alongside.
					ModuleAccessStatsMeasure.ModuleCount.setLong(moduleAccessMeasure_Values, 1L);
					ModuleAccessStatsMeasure.ServeTime.setLong(moduleAccessMeasure_Values, Integer.parseInt(inputFields[6]));
					
				
					context.write(moduleAccessStats_Keys,moduleAccessMeasure_Values);
				}
				catch(NumberFormatException e)
				{
					Logger.log(LogLevel.NOTICE, "Wrong format of module access logs");
				}
			}
			
		}

}
