/*
 * Emits only records whose cube id is SUBCR_DEV_IB and drops every other cube. Each kept record
 * has its DC and SUBCR keys, SUBCR as both long and string, copied into one reused output key, and
 * its measures are passed through unchanged.
 */
package com.welmerix.mapred.atlas.job.subdevmapib;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.atlas.cube.CubeName;
import com.welmerix.mapred.atlas.cube.SUBCR_DEV_IBDimension;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;

import java.io.IOException;

public class Mapper extends com.welmerix.mapred.common.map.Mapper{
	static Logger Logger = new Logger(Mapper.class);
	/**
	 * Created once per mapper and overwritten on every map call, so each write sees only the
	 * fields set for that record.
	 */
	DimensionSet dimOutput  = SUBCR_DEV_IBDimension.newDimensionSet();
	MeasureSet mesOutput;
	
	public void map(Object mapkey, Object mapvalue, Context context) throws IOException, InterruptedException {
		DimensionSet dimInput = (DimensionSet)mapkey;
		MeasureSet mesInput = (MeasureSet)mapvalue;
		if(dimInput.getCubeId() != CubeName.SUBCR_DEV_IB.getId()) {
			return;
		}
		
		SUBCR_DEV_IBDimension.DC.setLong(dimOutput, SUBCR_DEV_IBDimension.DC.getLong(dimInput));
		SUBCR_DEV_IBDimension.SUBCR.setLong(dimOutput, SUBCR_DEV_IBDimension.SUBCR.getLong(dimInput));
		SUBCR_DEV_IBDimension.SUBCR.setString(dimOutput, SUBCR_DEV_IBDimension.SUBCR.getString(dimInput));

		// The input measures go to the output as they are, with no copy and no aggregation in this
		// mapper.
		mesOutput = mesInput;
		Logger.log(LogLevel.DEBUG, "Subscriber Device IB MapperOutput: ", dimOutput, "\t", mesOutput);
		context.write(dimOutput, mesOutput);
		
	}
}
