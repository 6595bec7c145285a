/*
 * Re-keys records of the SUBCR_IB cube so that all records for one IP fall into a single reduce
 * group, and drops records from every other cube. The output key keeps the input IP with Session
 * set to -1. The original Session travels in the DummyIP measure so the reducer can put it back.
 * One output key object is reused across calls.
 */
package com.welmerix.mapred.atlas.job.SubscriberibIpPortCleanup;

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
		SUBCR_IBDimension.IP.setLong(dimOutput, SUBCR_IBDimension.IP.getLong(dimInput));
		// A constant -1 session merges records that differ only by session: IP x with sessions 7
		// and 9 both map to (x, -1).
		SUBCR_IBDimension.Session.setLong(dimOutput, -1L);
		
		mesOutput = mesInput;
		SUBCR_IBMeasure.DummyIP.setLong(mesOutput, SUBCR_IBDimension.Session.getLong(dimInput));
		Logger.log(LogLevel.DEBUG, "SubscriberIB IP Port Cleanup MapperOutput: " , dimOutput, "\t", mesOutput);
		context.write(dimOutput , mesOutput);
	}
}
