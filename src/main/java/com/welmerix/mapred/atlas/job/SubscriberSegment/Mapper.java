/*
 * Turns each SUBCR_AGG_BYTES record into a SUBCR_SEGMENT record with the same subscriber id,
 * putting the byte total into the SEGMENT measure. The reducer later merges these records and
 * swaps the bytes for a segment. Records of other cubes are skipped.
 */
package com.welmerix.mapred.atlas.job.SubscriberSegment;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.atlas.cube.CubeName;
import com.welmerix.mapred.atlas.cube.SUBCR_AGG_BYTESDimension;
import com.welmerix.mapred.atlas.cube.SUBCR_AGG_BYTESMeasure;
import com.welmerix.mapred.atlas.cube.SUBCR_SEGMENTDimension;
import com.welmerix.mapred.atlas.cube.SUBCR_SEGMENTMeasure;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;

import java.io.IOException;

public class Mapper extends com.welmerix.mapred.common.map.Mapper {
	static Logger Logger = new Logger(Mapper.class);
	DimensionSet dimOutput = SUBCR_SEGMENTDimension.newDimensionSet();
	MeasureSet mesOutput = SUBCR_SEGMENTMeasure.newMeasureSet();

	@SuppressWarnings("unchecked")
	public void map(Object mapkey, Object mapvalue, Context context)
			throws IOException, InterruptedException {
		DimensionSet dimInput = (DimensionSet) mapkey;
		MeasureSet mesInput = (MeasureSet) mapvalue;
		int cubeId = dimInput.getCubeId();
		// Inputs from any other cube are dropped without output.
		if (cubeId != CubeName.SUBCR_AGG_BYTES.getId()) {
			return;
		}
		// Both forms of the subscriber id are copied, so either form set on the input is kept.
		SUBCR_SEGMENTDimension.SUBCR.setLong(dimOutput,
				SUBCR_AGG_BYTESDimension.SUBCR.getLong(dimInput));
		SUBCR_SEGMENTDimension.SUBCR.setString(dimOutput,
				SUBCR_AGG_BYTESDimension.SUBCR.getString(dimInput));
		// At this stage SEGMENT holds a raw byte count, not a segment; the reducer converts it
		// after merging.
		SUBCR_SEGMENTMeasure.SEGMENT.setLong(mesOutput,
				SUBCR_AGG_BYTESMeasure.BYTES.getLong(mesInput));
		Logger.log(LogLevel.DEBUG, "SubscriberSegment MapperOutput: ",
				dimOutput, "\t", mesOutput);
		context.write(dimOutput, mesOutput);

	}

}
