/*
 * Reduce stage that merges every measure set for a dimension key through the registered cube's
 * reducer hooks, then writes the key with the accumulated measures, keeping the map output types.
 * setup sets the default log level if one is configured, requires a loadable cube class, builds a
 * Spring context from springConfigs and initialises reducer annotations; cleanup collects
 * annotation stats.
 */
package com.welmerix.mapred.common.reduce;

import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.annotation.AnnotationHelper;
import com.welmerix.mapred.common.annotation.AnnotationStage;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeMap;
import com.welmerix.mapred.common.function.Accumulator;
import com.welmerix.mapred.common.util.Util;

import java.io.IOException;
import java.util.Iterator;

import org.apache.hadoop.conf.Configuration;
import org.springframework.context.ApplicationContext;

public class Reducer extends
		org.apache.hadoop.mapreduce.Reducer<DimensionSet, MeasureSet, DimensionSet, MeasureSet> {

	static Logger logger = new Logger(Reducer.class);
	protected ApplicationContext springAppContext;

	@Override
	protected void cleanup(Context context) {
		AnnotationHelper.collectStats(context);
	}

	@Override
	public void setup(Context context) {
		Configuration conf = context.getConfiguration();

		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if (overrideLogLevel != null) {
			Logger.setDefaultLogLevel(overrideLogLevel);
		}

		String cubeNameClass = conf.get("com.welmerix.mapred.cubename");
		try {
			if (cubeNameClass == null) {
				throw new IllegalArgumentException(
						"Property com.welmerix.mapred.cubename is not set in job's Main method");
			}
			// Class.forName initialises the class, running its static initialisers before any
			// reduce call. A ClassNotFoundException is rethrown as IllegalArgumentException.
			Class.forName(cubeNameClass);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(
					"Failed to load CubeName class.");
		}
		springAppContext = Util.getSpringApplicationContext(conf
				.get("springConfigs"));
		AnnotationHelper.init(context, AnnotationStage.REDUCER);
	}

	public void reduce(DimensionSet key, Iterable<MeasureSet> values,
			Context context) throws IOException, InterruptedException {
		Configuration config = context.getConfiguration();

		Iterator<MeasureSet> valIter = values.iterator();

		// The first value seeds the accumulator and preReducerExecute runs on it. The loop then
		// merges each later value, so the first is never passed to reducerExecute.
		Accumulator accum = Accumulator.getInstance(valIter.next());

		int cubeId = key.getCubeId();
		CubeBase cube = CubeMap.get(cubeId);
		if (cube != null) {
			cube.preReducerExecute(config, accum);
		}
		else
			throw new IllegalArgumentException("cubeId:" + cubeId
					+ " , cubeMap : " + CubeMap.size() + " (key: "
					+ key.toString() + ")");

		while (valIter.hasNext()) {
			MeasureSet vc = valIter.next();
			cube.reducerExecute(config, accum, vc);
		}

		/*
		 * this if condition is for removing unwanted keys from being written to
		 * the context
		 */
		if (cube.postReducerExecute(config, accum)) {
			// Written only when postReducerExecute returns true, which lets the cube drop keys.
			context.write(key, accum.m);
		}
	}
}
