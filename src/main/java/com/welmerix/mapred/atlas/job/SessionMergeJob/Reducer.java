/*
 * Merges the values of one session key into a single measure set. The accumulator is built from
 * the first value, then each later value is offered to reducerExecute, which fills only the
 * measures the accumulator still lacks. A measure already set is never overwritten by a later
 * value. The cube looked up from the key is used only to reject unregistered cube ids; none of its
 * reducer hooks run here.
 */
package com.welmerix.mapred.atlas.job.SessionMergeJob;

import com.welmerix.logging.Logger;
import com.welmerix.mapred.atlas.cube.RAT_RNCMeasure;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeMap;
import com.welmerix.mapred.common.function.Accumulator;

import java.io.IOException;
import java.util.Iterator;

public class Reducer extends com.welmerix.mapred.common.reduce.Reducer {

	static Logger Logger = new Logger(Reducer.class);

	public void reduce(DimensionSet key, Iterable<MeasureSet> values, Context context)
	throws IOException, InterruptedException {
		context.getConfiguration();

		Iterator<MeasureSet> valIter = values.iterator();
		// Hadoop calls reduce only for keys with at least one value, so this first next() is
		// expected to succeed and seeds the accumulator.
		MeasureSet ms0 = valIter.next();
		Accumulator accum = Accumulator.getInstance(ms0);
		int cubeId = key.getCubeId();
		CubeBase cube = CubeMap.get(cubeId);
		// An unknown cube id fails the task, with the key and map size in the message, instead of
		// writing an unmerged record.
		if (cube == null) {
			throw new IllegalArgumentException("cubeId:" + cubeId
					+ " , cubeMap : " + CubeMap.size() + " (key: "
					+ key.toString() + ")");
		}
		while (valIter.hasNext()) {
			MeasureSet vc = valIter.next();
			reducerExecute(accum,vc);
		}
		// One record is written per key, after every value has been offered.
		context.write(key, accum.m);

	}

	// Fills each measure still missing in the accumulator from the given value.
	public void reducerExecute(Accumulator accum, MeasureSet ms)
	{

		// Each pair of lines below applies the same rule to one measure: read from ms only while
		// the accumulator's value is null. For example, DOWN_BYTES values null, 5 and 7 in that
		// order give 5, and the 7 is ignored.
		if(RAT_RNCMeasure.DOWN_BYTES.getLong(accum.m)==null)
			RAT_RNCMeasure.DOWN_BYTES.setLong(accum.m, RAT_RNCMeasure.DOWN_BYTES.getLong(ms));
		if(RAT_RNCMeasure.UP_BYTES.getLong(accum.m)==null)
			RAT_RNCMeasure.UP_BYTES.setLong(accum.m, RAT_RNCMeasure.UP_BYTES.getLong(ms));
		if(RAT_RNCMeasure.FLOW_COUNT.getLong(accum.m)==null)
			RAT_RNCMeasure.FLOW_COUNT.setLong(accum.m, RAT_RNCMeasure.FLOW_COUNT.getLong(ms));
		if(RAT_RNCMeasure.FLOW_DURATION.getLong(accum.m)==null)
			RAT_RNCMeasure.FLOW_DURATION.setLong(accum.m, RAT_RNCMeasure.FLOW_DURATION.getLong(ms));
		// The byte-buffer measures are copied as a whole from the first value that has them, not
		// combined with buffers seen later.
		if(RAT_RNCMeasure.SUBCR_COUNT.getPCSAByteBuffer(accum.m)==null)
			RAT_RNCMeasure.SUBCR_COUNT.setPCSAByteBuffer(accum.m, RAT_RNCMeasure.SUBCR_COUNT.getPCSAByteBuffer(ms));
		if(RAT_RNCMeasure.CONC_FLOW.getCISByteBuffer(accum.m)==null)
			RAT_RNCMeasure.CONC_FLOW.setCISByteBuffer(accum.m, RAT_RNCMeasure.CONC_FLOW.getCISByteBuffer(ms));
		if(RAT_RNCMeasure.SESSION_COUNT.getLong(accum.m)==null)
			RAT_RNCMeasure.SESSION_COUNT.setLong(accum.m, RAT_RNCMeasure.SESSION_COUNT.getLong(ms));
		if(RAT_RNCMeasure.SESSION_DUR.getLong(accum.m)==null)
			RAT_RNCMeasure.SESSION_DUR.setLong(accum.m, RAT_RNCMeasure.SESSION_DUR.getLong(ms));
		if(RAT_RNCMeasure.CONC_SESSION.getCISByteBuffer(accum.m)==null)
			RAT_RNCMeasure.CONC_SESSION.setCISByteBuffer(accum.m, RAT_RNCMeasure.CONC_SESSION.getCISByteBuffer(ms));

	}

}
