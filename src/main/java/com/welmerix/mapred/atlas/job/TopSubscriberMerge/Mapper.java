/*
 * Merges records from the TOP_SUBCR_BYTES and TOP_SUBCR_FLOWS cubes into one TOP_SUBCR_FLOWS_BYTES
 * record per input, keyed by subscriber. Records from any other cube are dropped. Both source
 * layouts carry the same subscriber, byte and flow data, but bytes and flows sit on opposite sides
 * (dimension or measure) in the two cubes, so each branch reads them from a different place. The
 * output key and value objects are instance fields reused across map calls, and each call
 * overwrites every field it sets.
 */
package com.welmerix.mapred.atlas.job.TopSubscriberMerge;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.atlas.cube.CubeName;
import com.welmerix.mapred.atlas.cube.TOP_SUBCR_BYTESDimension;
import com.welmerix.mapred.atlas.cube.TOP_SUBCR_BYTESMeasure;
import com.welmerix.mapred.atlas.cube.TOP_SUBCR_FLOWSDimension;
import com.welmerix.mapred.atlas.cube.TOP_SUBCR_FLOWSMeasure;
import com.welmerix.mapred.atlas.cube.TOP_SUBCR_FLOWS_BYTESDimension;
import com.welmerix.mapred.atlas.cube.TOP_SUBCR_FLOWS_BYTESMeasure;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;

import java.io.IOException;

public class Mapper extends com.welmerix.mapred.common.map.Mapper {

	static Logger Logger = new Logger(Mapper.class);
	DimensionSet dimOutput = TOP_SUBCR_FLOWS_BYTESDimension.newDimensionSet();
	MeasureSet mesOutput = TOP_SUBCR_FLOWS_BYTESMeasure.newMeasureSet();
	public void map(Object mapkey, Object mapvalue, org.apache.hadoop.mapreduce.Mapper.Context context) throws IOException, InterruptedException {

    	DimensionSet dimInput = (DimensionSet) mapkey;
    	MeasureSet mesInput = (MeasureSet) mapvalue;
    	
    	int cubeId = dimInput.getCubeId();
    	// Only the two source cubes are merged; for any other cube id the record produces no
    	// output.
    	if(!((cubeId == CubeName.TOP_SUBCR_BYTES.getId()) || (cubeId == CubeName.TOP_SUBCR_FLOWS.getId())))
    		return;
    	
    	if(cubeId == CubeName.TOP_SUBCR_BYTES.getId())
    	{
    		TOP_SUBCR_FLOWS_BYTESDimension.SUBCR.setLong(dimOutput, TOP_SUBCR_BYTESDimension.SUBCR.getLong(dimInput));
    		TOP_SUBCR_FLOWS_BYTESDimension.SUBCR.setString(dimOutput, TOP_SUBCR_BYTESDimension.SUBCR.getString(dimInput));
    		// In the bytes cube BYTES_COUNT is read from the input dimension set and FLOW_COUNT
    		// from the measure set.
    		TOP_SUBCR_FLOWS_BYTESMeasure.BYTES_COUNT.setLong(mesOutput, TOP_SUBCR_BYTESDimension.BYTES_COUNT.getLong(dimInput));
    		// FLOW_COUNT is overwritten here as well, so no value from a previous record carries
    		// over in the reused mesOutput.
    		TOP_SUBCR_FLOWS_BYTESMeasure.FLOW_COUNT.setLong(mesOutput, TOP_SUBCR_BYTESMeasure.FLOW_COUNT.getLong(mesInput));
    		// Each input record contributes a COUNT of 1, whichever cube it came from.
    		TOP_SUBCR_FLOWS_BYTESMeasure.COUNT.setLong(mesOutput, 1L);
    	}
    	
    	else if(cubeId == CubeName.TOP_SUBCR_FLOWS.getId())
    	{
    		TOP_SUBCR_FLOWS_BYTESDimension.SUBCR.setLong(dimOutput, TOP_SUBCR_FLOWSDimension.SUBCR.getLong(dimInput));
    		TOP_SUBCR_FLOWS_BYTESDimension.SUBCR.setString(dimOutput, TOP_SUBCR_FLOWSDimension.SUBCR.getString(dimInput));
    		// In the flows cube the roles are swapped: FLOW_COUNT comes from the dimension set and
    		// BYTES_COUNT from the measure set.
    		TOP_SUBCR_FLOWS_BYTESMeasure.FLOW_COUNT.setLong(mesOutput, TOP_SUBCR_FLOWSDimension.FLOW_COUNT.getLong(dimInput));
    		TOP_SUBCR_FLOWS_BYTESMeasure.BYTES_COUNT.setLong(mesOutput, TOP_SUBCR_FLOWSMeasure.BYTES_COUNT.getLong(mesInput));
    		TOP_SUBCR_FLOWS_BYTESMeasure.COUNT.setLong(mesOutput, 1L);
    	}
    	
		Logger.log(LogLevel.DEBUG, "TopSubscriberMerge MapperOutput: ", dimOutput, "\t", mesOutput);
		context.write(dimOutput, mesOutput);
	  }
	}
