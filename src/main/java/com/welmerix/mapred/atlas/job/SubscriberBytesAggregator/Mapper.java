/*
 * Maps records from two cubes onto the subscriber-bytes key so that a later reduce can combine
 * them. ALL_SUBCR records have their subscriber id and their BYTES and FLOW_COUNT measures copied
 * into the output shape. SUBCR_AGG_BYTES records get a rebuilt key and pass their measures through
 * unchanged. Records of any other cube produce no output. One output key and one measure set are
 * reused for every call and refilled before each write.
 */
package com.welmerix.mapred.atlas.job.SubscriberBytesAggregator;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.atlas.cube.ALL_SUBCRDimension;
import com.welmerix.mapred.atlas.cube.ALL_SUBCRMeasure;
import com.welmerix.mapred.atlas.cube.CubeName;
import com.welmerix.mapred.atlas.cube.SUBCR_AGG_BYTESDimension;
import com.welmerix.mapred.atlas.cube.SUBCR_AGG_BYTESMeasure;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;

import java.io.IOException;

public class Mapper extends com.welmerix.mapred.common.map.Mapper {

	static Logger Logger = new Logger(Mapper.class);
	/**
	 * Reused for every record instead of being allocated per call; every field written here is set
	 * again on each matching record.
	 */
	DimensionSet dimOutput = SUBCR_AGG_BYTESDimension.newDimensionSet();
	MeasureSet mesOutput = SUBCR_AGG_BYTESMeasure.newMeasureSet();

	@SuppressWarnings("unchecked")
	public void map(Object mapkey, Object mapvalue, Context context)
	throws IOException, InterruptedException {
		DimensionSet dimInput = (DimensionSet)mapkey;
		MeasureSet mesInput = (MeasureSet)mapvalue;
		int cubeId = dimInput.getCubeId();

		if (cubeId == CubeName.ALL_SUBCR.getId()) {
			
			// The long and string forms of the subscriber id are both copied, so whichever form
			// the input carries reaches the output key.
			SUBCR_AGG_BYTESDimension.SUBCR.setLong(dimOutput, ALL_SUBCRDimension.SUBCR.getLong(dimInput));
			SUBCR_AGG_BYTESDimension.SUBCR.setString(dimOutput, ALL_SUBCRDimension.SUBCR.getString(dimInput));
			
			// Only BYTES and FLOW_COUNT are carried over from ALL_SUBCR; any other measure of the
			// input record is not copied.
			SUBCR_AGG_BYTESMeasure.BYTES.setLong(mesOutput, ALL_SUBCRMeasure.BYTES.getLong(mesInput));
			SUBCR_AGG_BYTESMeasure.FLOW_COUNT.setLong(mesOutput, ALL_SUBCRMeasure.FLOW_COUNT.getLong(mesInput));
			
			Logger.log(LogLevel.DEBUG, "SubscriberBytesAggregator MapperOutput: ", dimOutput, "\t", mesOutput);
			context.write(dimOutput, mesOutput);
		} else if (cubeId == CubeName.SUBCR_AGG_BYTES.getId()) {
			
			SUBCR_AGG_BYTESDimension.SUBCR.setLong(dimOutput, SUBCR_AGG_BYTESDimension.SUBCR.getLong(dimInput));
			SUBCR_AGG_BYTESDimension.SUBCR.setString(dimOutput, SUBCR_AGG_BYTESDimension.SUBCR.getString(dimInput));
			
			// The input measure set already has the output shape, so it is written as is and the
			// reused output measure set is left untouched.
			Logger.log(LogLevel.DEBUG, "SubscriberBytesAggregator MapperOutput: ", dimOutput, "\t", mesInput);
			
			context.write(dimOutput, mesInput);
		}

	}

}
