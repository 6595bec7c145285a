/*
 * Turns each SUBCELL session record into two output records, one keyed for the RAT_RNC_WNG cube
 * and one for APN_RNC_WNG. Both share a single measure set holding a session count, the session
 * duration and concurrency deltas. setup must run before map, because the deltas are offsets from
 * currentBinTime, which setup derives from the input file name and the bin interval. The two
 * dimension sets are fields reused across calls, while the measure set is built fresh for each
 * record.
 */
package com.welmerix.mapred.atlas.job.WngSessionJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.atlas.cube.APN_RNC_WNGDimension;
import com.welmerix.mapred.atlas.cube.CubeName;
import com.welmerix.mapred.atlas.cube.RAT_RNC_WNGDimension;
import com.welmerix.mapred.atlas.cube.RAT_RNC_WNGMeasure;
import com.welmerix.mapred.atlas.cube.SUBCELLDimension;
import com.welmerix.mapred.atlas.cube.SUBCELLMeasure;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.input.FilenameParser;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.hadoop.conf.Configuration;

public class Mapper extends com.welmerix.mapred.common.map.Mapper {

	static Logger Logger = new Logger(Mapper.class);
	/**
	 * Start of the time bin for the current input file; it is set once in setup and subtracted
	 * from every session timestamp.
	 */
	int currentBinTime;
	DimensionSet ratDimOutput = RAT_RNC_WNGDimension.newDimensionSet();
	DimensionSet apnDimOutput = APN_RNC_WNGDimension.newDimensionSet();
	@Override
	public void setup(org.apache.hadoop.mapreduce.Mapper.Context context) {
		super.setup(context);
		try {
			Configuration conf = context.getConfiguration();
			// A bin interval of 3600 is used when the job configuration does not set one.
			int binInterval = conf.getInt("com.welmerix.binInterval", 3600);
			currentBinTime = FilenameParser.getTimeStamp(currentFilename,
					binInterval);
		} catch (Exception e) {
			// Any failure to parse the bin time aborts the task instead of mapping with a zero bin
			// time.
			throw new RuntimeException(e);
		}
	}
	public void map(Object mapkey, Object mapvalue, org.apache.hadoop.mapreduce.Mapper.Context context)
			throws IOException, InterruptedException {

		DimensionSet dimInput = (DimensionSet) mapkey;
		MeasureSet mesInput = (MeasureSet) mapvalue;
		MeasureSet mesOutput = RAT_RNC_WNGMeasure.newMeasureSet();

		int cubeId = dimInput.getCubeId();
		if(cubeId != CubeName.SUBCELL.getId())
			return;
		
		RAT_RNC_WNGDimension.DC.setLong(ratDimOutput, SUBCELLDimension.DC.getLong(dimInput));
		// The RAT dimension is taken from the input CELLTYPE measure.
		RAT_RNC_WNGDimension.RAT.setLong(ratDimOutput, SUBCELLMeasure.CELLTYPE.getLong(mesInput));
		RAT_RNC_WNGDimension.GGSN.setLong(ratDimOutput, SUBCELLMeasure.GGSN.getLong(mesInput));
		RAT_RNC_WNGDimension.SGSN.setLong(ratDimOutput, SUBCELLMeasure.SGSN.getLong(mesInput));
		RAT_RNC_WNGDimension.RNC.setLong(ratDimOutput, SUBCELLMeasure.RNCID.getLong(mesInput));
		RAT_RNC_WNGDimension.CELL_SECTOR.setString(ratDimOutput, SUBCELLMeasure.CELLID.getString(mesInput));
		// Duration counts both endpoints: start 100 and end 105 give 6.
		long duration = (SUBCELLMeasure.ENDTIMESTAMP.getLong(mesInput) - SUBCELLMeasure.STARTTIMESTAMP.getLong(mesInput))+1;
		RAT_RNC_WNGMeasure.SESSION_COUNT.setLong(mesOutput, 1L);
		RAT_RNC_WNGMeasure.SESSION_DUR.setLong(mesOutput, duration);
		// The list holds two (offset, delta) pairs, +1 at the start offset and -1 one unit past
		// the end offset. With bin 3600, start 3610 and end 3615 it becomes [10, 1, 16, -1], so a
		// running sum over offsets is 1 from 10 to 15 and 0 from 16 onward.
		ArrayList<Long> tmpList = new ArrayList<>();
		tmpList.add(SUBCELLMeasure.STARTTIMESTAMP.getLong(mesInput) - currentBinTime);
		tmpList.add(1L);
		tmpList.add(SUBCELLMeasure.ENDTIMESTAMP.getLong(mesInput) - currentBinTime + 1L);
		tmpList.add(-1L);
		RAT_RNC_WNGMeasure.CONC_SESSION.setListLong(mesOutput, tmpList);
		Logger.log(LogLevel.DEBUG, "RAT_RNC_WNG Cube Dimension : ", ratDimOutput, " Measure : ", mesOutput);
		context.write(ratDimOutput, mesOutput);
		
		// The same mesOutput is written again under the APN key, so both cubes get identical
		// measures for the session.
		APN_RNC_WNGDimension.DC.setLong(apnDimOutput, SUBCELLDimension.DC.getLong(dimInput));
		APN_RNC_WNGDimension.APN.setLong(apnDimOutput, SUBCELLMeasure.APN.getLong(mesInput));
		APN_RNC_WNGDimension.GGSN.setLong(apnDimOutput, SUBCELLMeasure.GGSN.getLong(mesInput));
		APN_RNC_WNGDimension.SGSN.setLong(apnDimOutput, SUBCELLMeasure.SGSN.getLong(mesInput));
		APN_RNC_WNGDimension.RNC.setLong(apnDimOutput, SUBCELLMeasure.RNCID.getLong(mesInput));
		APN_RNC_WNGDimension.CELL_SECTOR.setString(apnDimOutput, SUBCELLMeasure.CELLID.getString(mesInput));
		Logger.log(LogLevel.DEBUG, "APN_RNC_WNG Cube Dimension : ", apnDimOutput, " Measure : ", mesOutput);
		context.write(apnDimOutput, mesOutput);
	}
}
