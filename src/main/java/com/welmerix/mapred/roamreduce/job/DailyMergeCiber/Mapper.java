/*
 * Passes each SUB_VOICE_CUBE dimension/measure pair through unchanged. In binary mode it takes the
 * pair straight from the sequence-file key and value; in text mode it parses both from a
 * tab-separated line. The reducer then receives the records from all inputs grouped by dimension
 * set.
 */
package com.welmerix.mapred.roamreduce.job.DailyMergeCiber;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.cube.SUB_VOICE_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.SUB_VOICE_CUBEMeasure;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;

public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {

	private String mapTaskId = null;
	private boolean isBinaryInput = true;
	
	/**
	 * In text mode these objects are refilled by readFrom for each line and rewritten; in binary
	 * mode they are replaced by the framework's key and value objects.
	 */
	private DimensionSet dRec = SUB_VOICE_CUBEDimension.newDimensionSet();
	private MeasureSet  mRec = SUB_VOICE_CUBEMeasure.newMeasureSet();
	
	private Logger logger = new Logger(this.getClass());
	 
	public void setup(Context context) {
		Configuration conf = context.getConfiguration();
		mapTaskId = conf.get("mapred.task.id");
		isBinaryInput = conf.getBoolean("com.welmerix.binaryInput", true);
		
		/*
		 * Check if some program has set config to override logLevel
		 * value  
		 */			
		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if(null != overrideLogLevel)
		{
			logger.setLogLevel(overrideLogLevel);
		}
	}
  
	protected void cleanup(Context context) {
		logger.log(LogLevel.NOTICE, "Finished task: " + mapTaskId);
	}

	public void map(Object key, Object value, Context context)
			throws IOException, InterruptedException {
		if(isBinaryInput)
		{
			// The casts rely on the sequence files holding DimensionSet keys and MeasureSet
			// values.
			dRec =(DimensionSet) key;
			mRec =(MeasureSet) value;
		}
		else
		{ 
			
		   String strVal = value.toString();
		   // split drops trailing empty strings, so both "D" and "D\t" give a single token, while
		   // "D\tM" gives ["D","M"].
		   String tok[] = strVal.split("[\t]");
		   dRec.readFrom(tok[0]);
		   // With no second field, the measures start from a new empty set.
		   if(tok.length > 1)
			   mRec.readFrom(tok[1]);
		   else
			   mRec = SUB_VOICE_CUBEMeasure.newMeasureSet();
		}
		
		// Each input record yields exactly one output record.
		context.write(dRec, mRec);
	}
}
