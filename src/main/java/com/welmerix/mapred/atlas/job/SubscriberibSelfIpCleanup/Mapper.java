/*
 * Re-keys SUBCR_IB records by their PrivateIP measure so that records sharing that value meet in
 * one reduce group, and drops records from other cubes. The key's Session becomes -1. The input
 * key's Session and IP are parked in the DummyIP and PrivateIP measures, and the reducer swaps
 * them back before writing.
 */
package com.welmerix.mapred.atlas.job.SubscriberibSelfIpCleanup;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.atlas.cube.CubeName;
import com.welmerix.mapred.atlas.cube.SUBCR_IBDimension;
import com.welmerix.mapred.atlas.cube.SUBCR_IBMeasure;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;

import java.io.IOException;

public class Mapper extends com.welmerix.mapred.common.map.Mapper{
	static Logger Logger = new Logger(Mapper.class);
	DimensionSet dimOutput =SUBCR_IBDimension.newDimensionSet();
	MeasureSet mesOutput = SUBCR_IBMeasure.newMeasureSet();

	public void map(Object mapkey, Object mapvalue, Context context)
			throws IOException, InterruptedException {
		DimensionSet dimInput = (DimensionSet)mapkey;
		MeasureSet mesInput = (MeasureSet)mapvalue;
		
		int cubeId = dimInput.getCubeId();
		if(cubeId != CubeName.SUBCR_IB.getId()) {
			return;
		}
		SUBCR_IBDimension.IP.setLong(dimOutput, SUBCR_IBMeasure.PrivateIP.getLong(mesInput));
		SUBCR_IBDimension.Session.setLong(dimOutput, -1L);
		
		// The input measure set itself is what gets written, so the two setters below also change
		// the mapper's input value.
		mesOutput = mesInput;
		SUBCR_IBMeasure.DummyIP.setLong(mesOutput, SUBCR_IBDimension.Session.getLong(dimInput));
		SUBCR_IBMeasure.PrivateIP.setLong(mesOutput , SUBCR_IBDimension.IP.getLong(dimInput));
		Logger.log(LogLevel.DEBUG, "SubscriberIB Self IP Cleanup MapperOutput: " , dimOutput, "\t", mesOutput);
		context.write(dimOutput , mesOutput);
	}
}
