/*
 * Turns each subscriber aggregate record into two ranking records, one for the top-subscriber
 * bytes cube and one for the flows cube. In each, the value being ranked moves into the key next
 * to the subscriber's long and string forms, and the other total travels as the measure. Records
 * of any other cube are ignored.
 */
package com.welmerix.mapred.atlas.job.TopSubscriber;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.atlas.cube.CubeName;
import com.welmerix.mapred.atlas.cube.SUBCR_AGG_BYTESDimension;
import com.welmerix.mapred.atlas.cube.SUBCR_AGG_BYTESMeasure;
import com.welmerix.mapred.atlas.cube.TOP_SUBCR_BYTESDimension;
import com.welmerix.mapred.atlas.cube.TOP_SUBCR_BYTESMeasure;
import com.welmerix.mapred.atlas.cube.TOP_SUBCR_FLOWSDimension;
import com.welmerix.mapred.atlas.cube.TOP_SUBCR_FLOWSMeasure;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;

import java.io.IOException;

public class Mapper extends com.welmerix.mapred.common.map.Mapper {

	static Logger Logger = new Logger(Mapper.class);
	
	/**
	 * Output holders are built once in the constructor and refilled on every map call, not
	 * allocated per record. Each field set in map overwrites the previous record's value.
	 */
	DimensionSet subBytesDimOutput, subFlowsDimOutput;
	MeasureSet subBytesMesOutput, subFlowsMesOutput;

	public Mapper() {
		subBytesDimOutput = TOP_SUBCR_BYTESDimension.newDimensionSet();
		subFlowsDimOutput = TOP_SUBCR_FLOWSDimension.newDimensionSet();
		subBytesMesOutput = TOP_SUBCR_BYTESMeasure.newMeasureSet();
		subFlowsMesOutput = TOP_SUBCR_FLOWSMeasure.newMeasureSet();
	}

	public void map(Object mapkey, Object mapvalue, Context context)
			throws IOException, InterruptedException {
		final DimensionSet dimInput = (DimensionSet) mapkey;
		final MeasureSet mesInput = (MeasureSet) mapvalue;

		// only subscriber aggregate records are used
		if (dimInput.getCubeId() != CubeName.SUBCR_AGG_BYTES.getId()) {
			return;
		}

		// For the bytes cube, the byte total becomes part of the key beside the subscriber id, so
		// it takes part in key comparison, and the flow count is carried as the measure.
		TOP_SUBCR_BYTESDimension.BYTES_COUNT.setLong(subBytesDimOutput, SUBCR_AGG_BYTESMeasure.BYTES.getLong(mesInput));
		TOP_SUBCR_BYTESDimension.SUBCR.setLong(subBytesDimOutput,	SUBCR_AGG_BYTESDimension.SUBCR.getLong(dimInput));
		TOP_SUBCR_BYTESDimension.SUBCR.setString(subBytesDimOutput,	SUBCR_AGG_BYTESDimension.SUBCR.getString(dimInput));
		
		TOP_SUBCR_BYTESMeasure.FLOW_COUNT.setLong(subBytesMesOutput, SUBCR_AGG_BYTESMeasure.FLOW_COUNT.getLong(mesInput));
		
		Logger.log(LogLevel.DEBUG, "TopSubscriber MapperOutput: ", subBytesDimOutput, "\t", subBytesMesOutput);
		context.write(subBytesDimOutput, subBytesMesOutput);
		
		
		// The flows cube mirrors the bytes one, with the flow count in the key and the byte total
		// in the measure. Each matching input therefore yields exactly two outputs.
		TOP_SUBCR_FLOWSDimension.FLOW_COUNT.setLong(subFlowsDimOutput, SUBCR_AGG_BYTESMeasure.FLOW_COUNT.getLong(mesInput));
		TOP_SUBCR_FLOWSDimension.SUBCR.setLong(subFlowsDimOutput,	SUBCR_AGG_BYTESDimension.SUBCR.getLong(dimInput));
		TOP_SUBCR_FLOWSDimension.SUBCR.setString(subFlowsDimOutput,	SUBCR_AGG_BYTESDimension.SUBCR.getString(dimInput));
		
		TOP_SUBCR_FLOWSMeasure.BYTES_COUNT.setLong(subFlowsMesOutput, SUBCR_AGG_BYTESMeasure.BYTES.getLong(mesInput));
		
		Logger.log(LogLevel.DEBUG, "TopSubscriber MapperOutput: ", subFlowsDimOutput, "\t", subFlowsMesOutput);
		context.write(subFlowsDimOutput, subFlowsMesOutput);
	}
}
