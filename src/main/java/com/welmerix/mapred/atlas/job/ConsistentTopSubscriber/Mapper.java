/*
 * Passes on only TOP_SUBCR_FLOWS_BYTES records. For each one it copies the subscriber key and the
 * byte and flow counts into reused output objects and sets COUNT to 1. The Reducer in this package
 * merges these records per subscriber and writes only the keys whose merged COUNT equals 3.
 */
package com.welmerix.mapred.atlas.job.ConsistentTopSubscriber;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.atlas.cube.CubeName;
import com.welmerix.mapred.atlas.cube.TOP_SUBCR_FLOWS_BYTESDimension;
import com.welmerix.mapred.atlas.cube.TOP_SUBCR_FLOWS_BYTESMeasure;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;

import java.io.IOException;

public class Mapper extends com.welmerix.mapred.common.map.Mapper {

	static Logger Logger = new Logger(com.welmerix.mapred.atlas.job.ConsistentTopSubscriber.Mapper.class);
	
	/**
	 * Both outputs are created once and overwritten by every map call before each write.
	 */
	DimensionSet dimOutput; 
	MeasureSet mesOutput;
	
	public Mapper()	{
		
		dimOutput = TOP_SUBCR_FLOWS_BYTESDimension.newDimensionSet();
		mesOutput = TOP_SUBCR_FLOWS_BYTESMeasure.newMeasureSet();
		
	}
	
	public void map(Object mapkey, Object mapvalue, Context context) throws IOException, InterruptedException {

		DimensionSet dimInput = (DimensionSet) mapkey;
		MeasureSet mesInput = (MeasureSet) mapvalue;
		int cubeId = dimInput.getCubeId();

		// Records from any other cube produce no output.
		if(cubeId != CubeName.TOP_SUBCR_FLOWS_BYTES.getId()) {

			return;

		}

		// SUBCR is copied in both its numeric form and its string form.
		TOP_SUBCR_FLOWS_BYTESDimension.SUBCR.setLong(dimOutput, TOP_SUBCR_FLOWS_BYTESDimension.SUBCR.getLong(dimInput));
		TOP_SUBCR_FLOWS_BYTESDimension.SUBCR.setString(dimOutput, TOP_SUBCR_FLOWS_BYTESDimension.SUBCR.getString(dimInput));

		TOP_SUBCR_FLOWS_BYTESMeasure.BYTES_COUNT.setLong(mesOutput, TOP_SUBCR_FLOWS_BYTESMeasure.BYTES_COUNT.getLong(mesInput));
		TOP_SUBCR_FLOWS_BYTESMeasure.FLOW_COUNT.setLong(mesOutput, TOP_SUBCR_FLOWS_BYTESMeasure.FLOW_COUNT.getLong(mesInput));
		// Each input record contributes a fixed 1 here rather than any COUNT value it carried.
		TOP_SUBCR_FLOWS_BYTESMeasure.COUNT.setLong(mesOutput, 1L);
			
		Logger.log(LogLevel.DEBUG, "ConsistentTopSubscriber MapperOutput: ",dimOutput,"\t",mesOutput);
			
		context.write(dimOutput,mesOutput);
					
	}

}
