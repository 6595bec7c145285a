/*
 * Combines mapper output for each cube key in Hadoop. The key's cube id selects a CubeBase from
 * CubeMap, which runs its pre, per-value and post combiner hooks on an Accumulator seeded with the
 * first value. When the post hook returns true, ordinary cubes write the accumulated MeasureSet.
 * Master-cube keys instead write a fresh element-wise sum built from copies of their raw values.
 */
package com.welmerix.mapred.reflex.bizreflex.common;

import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeMap;
import com.welmerix.mapred.common.function.Accumulator;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;
import com.welmerix.mapred.reflex.bizreflex.cube.MasterMeasure;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.io.WritableUtils;
import org.apache.hadoop.mapreduce.Reducer;

public class MasterCombiner extends Reducer<DimensionSet, MeasureSet, DimensionSet, MeasureSet> {
	static Logger Logger = new Logger(MasterCombiner.class);
	/**
	 * One output object reused for every Master key; bufferMasterCube overwrites its TTS_B and CIS
	 * buffer before each write.
	 */
	private MeasureSet masterMeasureValues = MasterMeasure.newMeasureSet();

	@Override
	public void setup(Context context) {
		Configuration conf = context.getConfiguration();
		// An optional configuration entry sets the level of the static logger, which all instances
		// share.
		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if (overrideLogLevel != null) {
			Logger.setLogLevel(overrideLogLevel);
		}
	}

	public void reduce(DimensionSet key, Iterable<MeasureSet> values,
			Context context) throws IOException, InterruptedException {

		Configuration config = context.getConfiguration();
		Iterator<MeasureSet> valIter = values.iterator();
		// Hadoop supplies at least one value per key, so next() is called without hasNext(); this
		// first value seeds the accumulator and is never passed to combinerExecute.
		MeasureSet firstVal = valIter.next();
		boolean isMaster = key.getCubeId() == CubeName.Master.getId();
		// The values can be iterated only once, so Master-cube values are copied for buffering.
		List<MeasureSet> masterValues = new ArrayList<MeasureSet>();
		if (isMaster) {
			// Hadoop reuses one value instance while iterating, so each Master value is cloned
			// before the next call overwrites it.
			masterValues.add(WritableUtils.clone(firstVal, config));
		}
		Accumulator accum = Accumulator.getInstance(firstVal);

		int cubeId = key.getCubeId();
		CubeBase cube = CubeMap.get(cubeId);
		if (cube == null) {
			throw new IllegalArgumentException("(combiner)cubeId:" + cubeId
					+ " (accum: " + accum.m.toString() + ")");
		}

		// //////////////// pre combine ///////////////////////
		cube.preCombinerExecute(config, accum);

		// //////////////// combine ///////////////////////
		while (valIter.hasNext()) {
			MeasureSet vc = valIter.next();
			if (isMaster) {
				masterValues.add(WritableUtils.clone(vc, config));
			}
			{
				cube.combinerExecute(config, accum, vc);
			}
		}

		// //////////////// post combine ///////////////////////
		if (cube.postCombinerExecute(config, accum)) {
			// For Master keys the accumulator only decides whether anything is written; the
			// written measures come from masterValues.
			if (isMaster) {
				bufferMasterCube(context, key, masterValues);
			} else {
				context.write(key, accum.m);
			}
		}
	}

	protected void bufferMasterCube(Context context, DimensionSet key,
			Iterable<MeasureSet> values) throws IOException, InterruptedException {
		ByteBuffer directBuffer = ByteBuffer.allocate(96);
		long tts_b = 0;
		long timeByte = 0;
		long[] arr = new long[12];

		// Sums the twelve longs of every value's CIS buffer element-wise
		for (MeasureSet mSet : values) {
			ByteBuffer tmpBuff2 = MasterMeasure.Buffer.getCISByteBuffer(mSet);
			for (int i = 0; i < 96; i += 8) {
				if (timeByte == 0) {
					arr[i / 8] = 0;
				}
				// For two values whose first longs are 3 and 5, arr[0] ends at 8; timeByte clears
				// the slots only before the first value is added.
				arr[i / 8] += tmpBuff2.getLong(i);
			}
			timeByte = 1;
			tts_b += MasterMeasure.TTS_B.getLong(mSet);
		}

		for (int i = 0; i < 12; i++) {
			// putLong advances the position by eight, so the absolute getLong(i * 8) reads back
			// the sum just written; only nonzero sums are printed.
			directBuffer.putLong(arr[i]);
			if (0 != directBuffer.getLong(i * 8)) {
				System.out.println("Master direcBuffer Reducer: "
						+ directBuffer.getLong(i * 8) + ",I " + i);
			}
		}
		MasterMeasure.TTS_B.setLong(masterMeasureValues, tts_b);
		MasterMeasure.Buffer.setCISByteBuffer(masterMeasureValues,
				directBuffer);
		context.write(key, masterMeasureValues);
	}
}
