/*
 * Forwards only Map1HLSCube records. Each text line is parsed into a JoinerInputRecord, whose
 * DimensionSet becomes the output key and whose MeasureSet becomes the value. setup records the
 * split's file path and task id and applies any log level the driver set under
 * com.welmerix.logLevel; cleanup logs the task's end.
 */
package com.welmerix.mapred.cdn2_2.HLSCubeCreator;

import com.welmerix.mapred.cdn2_2.cubeJoiner.JoinerInputRecord;
import com.welmerix.mapred.cdn2_2.job.CubeName;
import com.welmerix.mapred.cdn2_2.job.DimensionSet;
import com.welmerix.mapred.cdn2_2.job.LogLevel;
import com.welmerix.mapred.cdn2_2.job.Logger;
import com.welmerix.mapred.cdn2_2.job.MeasureSet;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class HLSMapper extends Mapper<Object, Object, DimensionSet, MeasureSet> {

	private String currentFilename;
	private String mapTaskId = null;

	protected void cleanup(Context context) {
		Logger.log(LogLevel.NOTICE, "Finished task: " + mapTaskId);
	}

	public void mapperSetup() throws IOException {
	}

	public void setup(Mapper.Context context) {

		// The cast assumes file-based input splits.
		Path filepath = ((FileSplit)context.getInputSplit()).getPath();
		currentFilename = filepath.toString();
		Configuration conf = context.getConfiguration();

		mapTaskId = conf.get("mapred.task.id");

		// See if log level over written from job config.
		String overrideLogLevel = conf.get("com.welmerix.logLevel");
		if(overrideLogLevel != null) {
			Logger.setLogLevel(overrideLogLevel);
		}

		Logger.log(LogLevel.NOTICE, "Starting new map task id: " + mapTaskId + ", Filename: " + currentFilename);
	}

	public void map(Object key, Object value, Context context) throws IOException, InterruptedException {

		// Values are cast to Text, so the input format must deliver Text lines.
		Text textValue = (Text)value;
		String strVal = textValue.toString();

		JoinerInputRecord input = new JoinerInputRecord();
		input.set(strVal);
		// The record's numeric id is taken as a CubeName ordinal; an id outside that range throws
		// ArrayIndexOutOfBoundsException.
		CubeName id = CubeName.values()[input.dimSet.id];

		switch (id) {
		case Map1HLSCube:
			context.write(input.dimSet, input.mSet);
			break;
		default:
			// strange..ignore for now
		}

	}
}
