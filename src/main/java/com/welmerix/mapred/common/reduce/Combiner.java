/*
 * Combines map outputs locally per dimension key using the cube's combiner hooks, emitting the
 * same key and measure types so the output can feed the reducer. setup only applies a log level
 * override; there is no cube class check or annotation init here.
 */
package com.welmerix.mapred.common.reduce;

import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeMap;
import com.welmerix.mapred.common.function.Accumulator;

import java.io.IOException;
import java.util.Iterator;

import org.apache.hadoop.conf.Configuration;

public class Combiner extends
		org.apache.hadoop.mapreduce.Reducer<DimensionSet, MeasureSet, DimensionSet, MeasureSet> {

	static Logger logger = new Logger(Combiner.class);

	@Override
	public void setup(Context context) {
		Configuration conf = context.getConfiguration();
		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if (overrideLogLevel != null) {
			logger.setLogLevel(overrideLogLevel);
		}
	}

	public void reduce(DimensionSet key, Iterable<MeasureSet> values,
			Context context) throws IOException, InterruptedException {
		Configuration config = context.getConfiguration();
		Iterator<MeasureSet> valIter = values.iterator();

		// The first value seeds the accumulator, so the loop passes only the rest to
		// combinerExecute. An unknown cube id throws, quoting the seeded measures.
		Accumulator accum = Accumulator.getInstance(valIter.next());

		int cubeId = key.getCubeId();
		CubeBase cube = CubeMap.get(cubeId);
		if (cube == null)
			throw new IllegalArgumentException("(combiner)cubeId:" + cubeId
					+ " (accum: " + accum.m.toString() + ")");

		cube.preCombinerExecute(config, accum);

		while (valIter.hasNext()) {
			MeasureSet vc = valIter.next();
			cube.combinerExecute(config, accum, vc);
		}

		/**
		 * this if condition is for removing unwanted keys from being written to
		 * the context
		 */
		if (cube.postCombinerExecute(config, accum)) {
			// Reached only when postCombinerExecute returns true; otherwise the key is dropped
			// from combiner output.
			context.write(key, accum.m);
		}
	}
}
