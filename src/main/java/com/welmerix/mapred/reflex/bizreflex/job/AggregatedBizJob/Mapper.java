/*
 * Maps aggregated cube records into one time bin: each key's timestamp is overwritten with the
 * job's com.welmerix.binTime, and records whose cube id is outside Constants.bizAggrCubesLst are
 * dropped. For six named cubes a fresh MeasureSet is built that copies only the listed measures;
 * other listed cubes pass their measures through unchanged. setup must run before map because map
 * reads the static bin times it loads. The first map call in a JVM also writes a zero-valued dummy
 * record stamped with com.welmerix.maxbinTime.
 */
package com.welmerix.mapred.reflex.bizreflex.job.AggregatedBizJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.common.Constants;
import com.welmerix.mapred.reflex.bizreflex.cube.AggregatedDummyTableDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.AggregatedDummyTableMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCubeIF_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCube_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressInteractionCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCubeIF_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCube_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressInteractionCubeMeasure;

import java.io.IOException;

public class Mapper extends
		org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {

	static Logger Logger = new Logger(Mapper.class);
	static int aggregationInterval;
	static int timezone;
	static long binInterval;
	int month = 0;
	int year = 0;
	static String inputPath;
	static long maxbinInterval;
	/**
	 * Static, so once cleared it stays false for every later Mapper instance in the same JVM.
	 */
	static boolean first=true;
	@Override
	protected void cleanup(
			org.apache.hadoop.mapreduce.Mapper.Context context) {
		Logger.log(LogLevel.NOTICE, "Finished task: ");
	}

	public void setup(
			org.apache.hadoop.mapreduce.Mapper.Context context) {
		// Defaults when a key is missing: Constants.DEFAULT_AGGR_INTERVAL_BIZJobs for the
		// interval, 0 for timezone and both bin times, and null for inputPath.
		aggregationInterval= context.getConfiguration().getInt("com.welmerix.aggregationInterval", Constants.DEFAULT_AGGR_INTERVAL_BIZJobs);
		timezone = context.getConfiguration().getInt("com.welmerix.timezone", 0);
		inputPath = context.getConfiguration().get("com.welmerix.input.path");
		// The bin times arrive in epoch seconds, as the driver computes them.
		binInterval = context.getConfiguration().getLong("com.welmerix.binTime", 0);
		maxbinInterval = context.getConfiguration().getLong("com.welmerix.maxbinTime", 0);
		Logger.log(LogLevel.NOTICE, "binInterval for this job" + binInterval);
	}

	public void map(Object key, Object value,
			org.apache.hadoop.mapreduce.Mapper.Context context)
			throws IOException, InterruptedException {

		// The casts throw ClassCastException unless the input format yields DimensionSet keys and
		// MeasureSet values.
		DimensionSet dim = (DimensionSet) key;
		MeasureSet mes = (MeasureSet) value;
		dim.getTimestamp();
		// Every record goes to the single bin at com.welmerix.binTime, whatever its original
		// timestamp.
		long bintime = binInterval;
		// The incoming key object itself is changed and then written as the output key.
		dim.setTimestamp(bintime);
		// Records of cubes outside this list produce no output, though the dummy record below may
		// still be written on the same call.
		if(Constants.bizAggrCubesLst.contains(dim.getCubeId())) {
			if(dim.getCubeId() == CubeName.IngressASPathCube_tmp.getId()) {
				// The ASPath cubes keep only TTS_B: a new measure set is filled from the incoming
				// one, so any other measures in mes are not carried over.
				MeasureSet IngressASPathCube_tmpValues = IngressASPathCube_tmpMeasure.newMeasureSet();
				IngressASPathCube_tmpMeasure.TTS_B.setLong(IngressASPathCube_tmpValues, IngressASPathCube_tmpMeasure.TTS_B.getLong(mes));
				context.write(dim, IngressASPathCube_tmpValues);
			} else if(dim.getCubeId() == CubeName.EgressASPathCube_tmp.getId()) {
				MeasureSet EgressASPathCube_tmpValues = EgressASPathCube_tmpMeasure.newMeasureSet();
				EgressASPathCube_tmpMeasure.TTS_B.setLong(EgressASPathCube_tmpValues, EgressASPathCube_tmpMeasure.TTS_B.getLong(mes));
				context.write(dim, EgressASPathCube_tmpValues);
			} else if(dim.getCubeId() == CubeName.IngressInteractionCube.getId()) {
				// The interaction cubes keep exactly the seven DOB_* measures listed, copied into
				// a fresh set.
				MeasureSet ingressInteractionCubeValues = IngressInteractionCubeMeasure.newMeasureSet();
				IngressInteractionCubeMeasure.DOB_TTS_B.setLong(ingressInteractionCubeValues, IngressInteractionCubeMeasure.DOB_TTS_B.getLong(mes));
				IngressInteractionCubeMeasure.DOB_Loc_B.setLong(ingressInteractionCubeValues, IngressInteractionCubeMeasure.DOB_Loc_B.getLong(mes));
				IngressInteractionCubeMeasure.DOB_Con_B.setLong(ingressInteractionCubeValues, IngressInteractionCubeMeasure.DOB_Con_B.getLong(mes));
				IngressInteractionCubeMeasure.DOB_Reg_B.setLong(ingressInteractionCubeValues, IngressInteractionCubeMeasure.DOB_Reg_B.getLong(mes));
				IngressInteractionCubeMeasure.DOB_XAt_B.setLong(ingressInteractionCubeValues, IngressInteractionCubeMeasure.DOB_XAt_B.getLong(mes));
				IngressInteractionCubeMeasure.DOB_XOt_B.setLong(ingressInteractionCubeValues, IngressInteractionCubeMeasure.DOB_XOt_B.getLong(mes));
				IngressInteractionCubeMeasure.DOB_XPa_B.setLong(ingressInteractionCubeValues, IngressInteractionCubeMeasure.DOB_XPa_B.getLong(mes));
				context.write(dim, ingressInteractionCubeValues);
			} else if(dim.getCubeId() == CubeName.EgressInteractionCube.getId()) {
				MeasureSet egressInteractionCubeValues = EgressInteractionCubeMeasure.newMeasureSet();
				EgressInteractionCubeMeasure.DOB_TTS_B.setLong(egressInteractionCubeValues, EgressInteractionCubeMeasure.DOB_TTS_B.getLong(mes));
				EgressInteractionCubeMeasure.DOB_Loc_B.setLong(egressInteractionCubeValues, EgressInteractionCubeMeasure.DOB_Loc_B.getLong(mes));
				EgressInteractionCubeMeasure.DOB_Con_B.setLong(egressInteractionCubeValues, EgressInteractionCubeMeasure.DOB_Con_B.getLong(mes));
				EgressInteractionCubeMeasure.DOB_Reg_B.setLong(egressInteractionCubeValues, EgressInteractionCubeMeasure.DOB_Reg_B.getLong(mes));
				EgressInteractionCubeMeasure.DOB_XAt_B.setLong(egressInteractionCubeValues, EgressInteractionCubeMeasure.DOB_XAt_B.getLong(mes));
				EgressInteractionCubeMeasure.DOB_XOt_B.setLong(egressInteractionCubeValues, EgressInteractionCubeMeasure.DOB_XOt_B.getLong(mes));
				EgressInteractionCubeMeasure.DOB_XPa_B.setLong(egressInteractionCubeValues, EgressInteractionCubeMeasure.DOB_XPa_B.getLong(mes));
				context.write(dim, egressInteractionCubeValues);
			} else if(dim.getCubeId() == CubeName.IngressASPathCubeIF_tmp.getId()) {
				MeasureSet IngressASPathCubeIF_tmpValues = IngressASPathCubeIF_tmpMeasure.newMeasureSet();
				IngressASPathCubeIF_tmpMeasure.TTS_B.setLong(IngressASPathCubeIF_tmpValues, IngressASPathCubeIF_tmpMeasure.TTS_B.getLong(mes));
				context.write(dim, IngressASPathCubeIF_tmpValues);
			} else if(dim.getCubeId() == CubeName.EgressASPathCubeIF_tmp.getId()) {
				MeasureSet EgressASPathCubeIF_tmpValues = EgressASPathCubeIF_tmpMeasure.newMeasureSet();
				EgressASPathCubeIF_tmpMeasure.TTS_B.setLong(EgressASPathCubeIF_tmpValues, EgressASPathCubeIF_tmpMeasure.TTS_B.getLong(mes));
				context.write(dim, EgressASPathCubeIF_tmpValues);
			} else {
				// Any other listed cube is written with its measures unchanged.
				context.write(dim, mes);
			}
		}
		// One dummy record per JVM, stamped with the maximum bin time
		if(first) {
			DimensionSet dummyDim = AggregatedDummyTableDimension.newDimensionSet();
			MeasureSet dummyMeas = AggregatedDummyTableMeasure.newMeasureSet();
			// maxbinInterval is the driver's maxbinTime, e.g. the latest hour plus 23 hours for
			// intervals over a day; DummyEntity and TTS_B are both set to 0.
			dummyDim.setTimestamp(maxbinInterval);
			AggregatedDummyTableDimension.DummyEntity.setLong(dummyDim, 0);
			AggregatedDummyTableMeasure.TTS_B.setLong(dummyMeas, 0);
			context.write(dummyDim, dummyMeas);
			first = false;
		}
	}
}
