/*
 * Turns each input record into a DimensionSet key and a MeasureSet value, either by casting
 * sequence-file records or by parsing a tab-separated text line. setup must run before map because
 * it reads the input mode and the log level from the job configuration.
 */
package com.welmerix.mapred.roamreduce.job.DailyMergeIpdr;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.cube.SUB_DATA_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.SUB_DATA_CUBEMeasure;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;

public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object ,Object, DimensionSet, MeasureSet> {
  private String mapTaskId = null;
  /**
   * Defaults to binary, and setup overwrites it from the flag the driver sets.
   */
  private boolean isBinaryInput = true;
  private DimensionSet dRec = SUB_DATA_CUBEDimension.newDimensionSet();
  private MeasureSet mRec = SUB_DATA_CUBEMeasure.newMeasureSet();
  private Logger logger = new Logger(this.getClass());
  
  @Override
  public void setup(Context context) {
  	Configuration conf = context.getConfiguration();
  	
  	mapTaskId = conf.get("mapred.task.id");
  	isBinaryInput = conf.getBoolean("com.welmerix.binaryInput", true);
  	
    String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
    if(overrideLogLevel != null) {
    	logger.setLogLevel(overrideLogLevel);
    }
  }
  
  @Override
  protected void cleanup(Context context) {
    logger.log(LogLevel.NOTICE, "Finished task: " + mapTaskId);
  }

  public void map(Object key, Object value, Context context) throws IOException, InterruptedException {
  	if(isBinaryInput) {
  		// In binary mode the input objects are emitted as they are and replace the preallocated
  		// sets.
  		dRec = (DimensionSet)key;
  		mRec = (MeasureSet)value;
  	} else {
  		// With text input the key is ignored, and any fields after the second tab-separated one
  		// are dropped. For example, "a\tb\tc" fills dRec from "a" and mRec from "b".
  		String strVal = value.toString();
      String[] tok = strVal.split("[\t]");
      dRec.readFrom(tok[0]);
      // A line without a tab gets an empty measure set.
      if(tok.length > 1) {
      	mRec.readFrom(tok[1]);
      } else {
      	mRec = SUB_DATA_CUBEMeasure.newMeasureSet();
      }
  	}

    context.write(dRec, mRec);
  }
}
