/*
 * Merges four input cubes into two. Session and base records of RAT_RNC become RAT_RNC records,
 * and session and base records of APN_RNC become APN_RNC records. For each record the cube id
 * selects a branch, which copies six dimension fields into the reused dimension set of the target
 * cube and copies that record kind's measures into a fresh measure set, then writes the pair.
 * Session branches fill session count, duration and CONC_SESSION; base branches fill bytes, flow
 * count and duration, SUBCR_COUNT and CONC_FLOW. Records of any other cube are skipped without a
 * write.
 */
package com.welmerix.mapred.atlas.job.SessionMergeJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.atlas.cube.APN_RNCDimension;
import com.welmerix.mapred.atlas.cube.APN_RNCMeasure;
import com.welmerix.mapred.atlas.cube.APN_RNC_BASEDimension;
import com.welmerix.mapred.atlas.cube.APN_RNC_BASEMeasure;
import com.welmerix.mapred.atlas.cube.APN_RNC_WNGDimension;
import com.welmerix.mapred.atlas.cube.APN_RNC_WNGMeasure;
import com.welmerix.mapred.atlas.cube.CubeName;
import com.welmerix.mapred.atlas.cube.RAT_RNCDimension;
import com.welmerix.mapred.atlas.cube.RAT_RNCMeasure;
import com.welmerix.mapred.atlas.cube.RAT_RNC_BASEDimension;
import com.welmerix.mapred.atlas.cube.RAT_RNC_BASEMeasure;
import com.welmerix.mapred.atlas.cube.RAT_RNC_WNGDimension;
import com.welmerix.mapred.atlas.cube.RAT_RNC_WNGMeasure;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;

import java.io.IOException;

public class Mapper extends com.welmerix.mapred.common.map.Mapper {

	static Logger Logger = new Logger(com.welmerix.mapred.atlas.job.SessionMergeJob.Mapper.class);

	/**
	 * There is one dimension set per target cube, and each branch rewrites the same six fields on
	 * every call, so those fields never keep values from an earlier record.
	 */
	DimensionSet ratDimOutput, apnDimOutput; 
	MeasureSet mesOutput;
	
	/**
	 * The dimension output objects are reused for every record; the MeasureSet, laid out for RAT_RNC,
	 * serves both target cubes, so APN_RNC measure slots must line up with it.
	 */
	public Mapper()	{
		
		ratDimOutput = RAT_RNCDimension.newDimensionSet();
		apnDimOutput = APN_RNCDimension.newDimensionSet();
		mesOutput = RAT_RNCMeasure.newMeasureSet();
		
	}

	public void map(Object mapkey, Object mapvalue, Context context) throws IOException, InterruptedException {

		// The casts assume the input key is a DimensionSet and the input value is a MeasureSet;
		// any other type fails with a ClassCastException.
		DimensionSet dimInput = (DimensionSet) mapkey;
		MeasureSet mesInput = (MeasureSet) mapvalue;
		// The cube id alone decides which branch, if any, handles the record.
		int cubeId = dimInput.getCubeId();
		// Session records set only the session measures and base records only the flow measures,
		// so mesOutput starts empty for each record.
		mesOutput = RAT_RNCMeasure.newMeasureSet();
		// For session-side RAT records, the six key fields move into RAT_RNC's layout unchanged,
		// with CELL_SECTOR kept as a string.
		if(cubeId == CubeName.RAT_RNC_WNG.getId()) {

			// RAT_RNC_WNG and RAT_RNC_BASE records both land in the RAT_RNC layout, so a session
			// record and a base record with equal DC, RAT, GGSN, SGSN, RNC and CELL_SECTOR give
			// equal dimension values, and their measures can meet under one key downstream.
			RAT_RNCDimension.DC.setLong(ratDimOutput, RAT_RNC_WNGDimension.DC.getLong(dimInput));
			RAT_RNCDimension.RAT.setLong(ratDimOutput, RAT_RNC_WNGDimension.RAT.getLong(dimInput));
			RAT_RNCDimension.GGSN.setLong(ratDimOutput, RAT_RNC_WNGDimension.GGSN.getLong(dimInput));
			RAT_RNCDimension.SGSN.setLong(ratDimOutput, RAT_RNC_WNGDimension.SGSN.getLong(dimInput));
			RAT_RNCDimension.RNC.setLong(ratDimOutput, RAT_RNC_WNGDimension.RNC.getLong(dimInput));
			RAT_RNCDimension.CELL_SECTOR.setString(ratDimOutput, RAT_RNC_WNGDimension.CELL_SECTOR.getString(dimInput));

			// Only the session measures are copied here; the flow measures stay as newMeasureSet
			// initialised them.
			RAT_RNCMeasure.SESSION_COUNT.setLong(mesOutput, RAT_RNC_WNGMeasure.SESSION_COUNT.getLong(mesInput));
			RAT_RNCMeasure.SESSION_DUR.setLong(mesOutput, RAT_RNC_WNGMeasure.SESSION_DUR.getLong(mesInput));
			// CONC_SESSION is read and written through the CIS buffer accessors on both sides.
			RAT_RNCMeasure.CONC_SESSION.setCISByteBuffer(mesOutput, RAT_RNC_WNGMeasure.CONC_SESSION.getCISByteBuffer(mesInput));				

			Logger.log(LogLevel.DEBUG, "RAT_RNC Cube Dimension : ",ratDimOutput," Measure : ",mesOutput);
			
			// The same dimension object is written on every RAT call and is changed by the next
			// one.
			context.write(ratDimOutput,mesOutput);

		} 
		else if(cubeId == CubeName.RAT_RNC_BASE.getId()) {

			// Base RAT records fill the same six key fields as the session branch, read through
			// RAT_RNC_BASE's own indexes.
			RAT_RNCDimension.DC.setLong(ratDimOutput, RAT_RNC_BASEDimension.DC.getLong(dimInput));
			RAT_RNCDimension.RAT.setLong(ratDimOutput, RAT_RNC_BASEDimension.RAT.getLong(dimInput));
			RAT_RNCDimension.GGSN.setLong(ratDimOutput, RAT_RNC_BASEDimension.GGSN.getLong(dimInput));
			RAT_RNCDimension.SGSN.setLong(ratDimOutput, RAT_RNC_BASEDimension.SGSN.getLong(dimInput));
			RAT_RNCDimension.RNC.setLong(ratDimOutput, RAT_RNC_BASEDimension.RNC.getLong(dimInput));
			RAT_RNCDimension.CELL_SECTOR.setString(ratDimOutput, RAT_RNC_BASEDimension.CELL_SECTOR.getString(dimInput));

			// Base records carry the flow-side measures: down and up bytes, flow count, flow
			// duration and two buffers.
			RAT_RNCMeasure.DOWN_BYTES.setLong(mesOutput, RAT_RNC_BASEMeasure.DOWN_BYTES.getLong(mesInput));
			RAT_RNCMeasure.UP_BYTES.setLong(mesOutput, RAT_RNC_BASEMeasure.UP_BYTES.getLong(mesInput));
			RAT_RNCMeasure.FLOW_COUNT.setLong(mesOutput, RAT_RNC_BASEMeasure.FLOW_COUNT.getLong(mesInput));
			RAT_RNCMeasure.FLOW_DURATION.setLong(mesOutput, RAT_RNC_BASEMeasure.FLOW_DURATION.getLong(mesInput));
			// SUBCR_COUNT moves through the PCSA buffer accessors and CONC_FLOW through the CIS
			// ones, matching how each is typed in the source cube.
			RAT_RNCMeasure.SUBCR_COUNT.setPCSAByteBuffer(mesOutput, RAT_RNC_BASEMeasure.SUBCR_COUNT.getPCSAByteBuffer(mesInput));
			RAT_RNCMeasure.CONC_FLOW.setCISByteBuffer(mesOutput, RAT_RNC_BASEMeasure.CONC_FLOW.getCISByteBuffer(mesInput));

			Logger.log(LogLevel.DEBUG, "RAT_RNC Cube Dimension : ",ratDimOutput," Measure : ",mesOutput);
			
			context.write(ratDimOutput,mesOutput);

		}

		else if(cubeId == CubeName.APN_RNC_WNG.getId()) {

			// APN records mirror the RAT branches with APN in place of RAT and write into
			// apnDimOutput.
			APN_RNCDimension.DC.setLong(apnDimOutput, APN_RNC_WNGDimension.DC.getLong(dimInput));
			APN_RNCDimension.APN.setLong(apnDimOutput, APN_RNC_WNGDimension.APN.getLong(dimInput));
			APN_RNCDimension.GGSN.setLong(apnDimOutput, APN_RNC_WNGDimension.GGSN.getLong(dimInput));
			APN_RNCDimension.SGSN.setLong(apnDimOutput, APN_RNC_WNGDimension.SGSN.getLong(dimInput));
			APN_RNCDimension.RNC.setLong(apnDimOutput, APN_RNC_WNGDimension.RNC.getLong(dimInput));
			APN_RNCDimension.CELL_SECTOR.setString(apnDimOutput, APN_RNC_WNGDimension.CELL_SECTOR.getString(dimInput));

			// These are the same three session measures as in the RAT branch, read from
			// APN_RNC_WNG and stored at APN_RNCMeasure positions.
			APN_RNCMeasure.SESSION_COUNT.setLong(mesOutput, APN_RNC_WNGMeasure.SESSION_COUNT.getLong(mesInput));
			APN_RNCMeasure.SESSION_DUR.setLong(mesOutput, APN_RNC_WNGMeasure.SESSION_DUR.getLong(mesInput));
			APN_RNCMeasure.CONC_SESSION.setCISByteBuffer(mesOutput, APN_RNC_WNGMeasure.CONC_SESSION.getCISByteBuffer(mesInput));				

			Logger.log(LogLevel.DEBUG, "APN_RNC Cube Dimension : ",apnDimOutput," Measure : ",mesOutput);
			
			context.write(apnDimOutput,mesOutput);

		}

		else if(cubeId == CubeName.APN_RNC_BASE.getId()) {

			// Base APN records use the same APN key layout as APN session records, so records that
			// share all six key values can merge downstream.
			APN_RNCDimension.DC.setLong(apnDimOutput, APN_RNC_BASEDimension.DC.getLong(dimInput));
			APN_RNCDimension.APN.setLong(apnDimOutput, APN_RNC_BASEDimension.APN.getLong(dimInput));
			APN_RNCDimension.GGSN.setLong(apnDimOutput, APN_RNC_BASEDimension.GGSN.getLong(dimInput));
			APN_RNCDimension.SGSN.setLong(apnDimOutput, APN_RNC_BASEDimension.SGSN.getLong(dimInput));
			APN_RNCDimension.RNC.setLong(apnDimOutput, APN_RNC_BASEDimension.RNC.getLong(dimInput));
			APN_RNCDimension.CELL_SECTOR.setString(apnDimOutput, APN_RNC_BASEDimension.CELL_SECTOR.getString(dimInput));

			APN_RNCMeasure.DOWN_BYTES.setLong(mesOutput, APN_RNC_BASEMeasure.DOWN_BYTES.getLong(mesInput));
			APN_RNCMeasure.UP_BYTES.setLong(mesOutput, APN_RNC_BASEMeasure.UP_BYTES.getLong(mesInput));
			APN_RNCMeasure.FLOW_COUNT.setLong(mesOutput, APN_RNC_BASEMeasure.FLOW_COUNT.getLong(mesInput));
			APN_RNCMeasure.FLOW_DURATION.setLong(mesOutput, APN_RNC_BASEMeasure.FLOW_DURATION.getLong(mesInput));
			// As in the RAT base branch, SUBCR_COUNT uses the PCSA accessors and CONC_FLOW uses
			// the CIS accessors.
			APN_RNCMeasure.SUBCR_COUNT.setPCSAByteBuffer(mesOutput, APN_RNC_BASEMeasure.SUBCR_COUNT.getPCSAByteBuffer(mesInput));
			APN_RNCMeasure.CONC_FLOW.setCISByteBuffer(mesOutput, APN_RNC_BASEMeasure.CONC_FLOW.getCISByteBuffer(mesInput));

			Logger.log(LogLevel.DEBUG, "APN_RNC Cube Dimension : ",apnDimOutput," Measure : ",mesOutput);
			
			context.write(apnDimOutput,mesOutput);

		}



	
	}

	
	
}
