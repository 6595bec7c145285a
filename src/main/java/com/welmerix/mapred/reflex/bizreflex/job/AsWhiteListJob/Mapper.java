/*
 * Keeps only records whose cube id is PotentialList. Each kept record is re-keyed by its AS number
 * alone, and its measure set is passed through unchanged. Records from any other cube are dropped.
 * Setup applies an optional log-level override from the job configuration and records the task id
 * for logging.
 */
package com.welmerix.mapred.reflex.bizreflex.job.AsWhiteListJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;
import com.welmerix.mapred.reflex.bizreflex.cube.PotentialListDimension;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;

public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet>{
	static Logger Logger = new Logger(Mapper.class);
	private String mapTaskId = null;
	/**
	 * This key object is reused by every map call. Only its AS field is set before each write.
	 */
	private DimensionSet asKey = PotentialListDimension.newDimensionSet();
	
	@Override
    public void setup(Context context) {
		Configuration conf = context.getConfiguration();
		mapTaskId = conf.get("mapred.task.id");
		// The driver sets this key only when the config names a log level. Otherwise the logger
		// keeps its default.
		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if (null != overrideLogLevel) {
			Logger.setLogLevel(overrideLogLevel);			
		}
		
		Logger.log(LogLevel.NOTICE, "Starting new map task id: " + mapTaskId);
    }
	
	public void map(Object mapkey, Object mapvalue, Context context) throws IOException, InterruptedException {
		DimensionSet dimInput = (DimensionSet)mapkey;
		MeasureSet mesInput = (MeasureSet)mapvalue;
		
		int cubeId = dimInput.getCubeId();
		 long timeStamp = dimInput.getTimestamp();
		 long as = 0;
		// only PotentialList records are passed on to the reducer
		if (cubeId == CubeName.PotentialList.getId()) {
			as = PotentialListDimension.AS.getLong(dimInput);
			// The key carries the AS alone, so the reducer counts one value per occurrence of an
			// AS, whatever its timestamp or health.
			PotentialListDimension.AS.setLong(asKey, as);
			context.write(asKey, mesInput);
		 }
	}
		
}
