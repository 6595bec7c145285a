/*
 * Final reduce stage that folds all measure sets sharing a dimension key into one accumulator,
 * using the hooks of the cube registered for the key's cube id. It emits the result as a
 * CSVFormatter key with a NullWritable value. setup applies an optional log level, checks that the
 * configured cube class loads and initialises annotations for the reducer stage; cleanup collects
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
import com.welmerix.mapred.common.formatter.CSVFormatter;
import com.welmerix.mapred.common.function.Accumulator;

import java.io.IOException;
import java.util.Iterator;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.io.NullWritable;

public class CSVReducer extends
		org.apache.hadoop.mapreduce.Reducer<DimensionSet, MeasureSet, CSVFormatter, NullWritable> {

	static Logger Logger = new Logger(CSVReducer.class);

	@Override
	protected void cleanup(Context context) {
		AnnotationHelper.collectStats(context);
	}

	@Override
	public void setup(Context context) {

		Configuration conf = context.getConfiguration();

		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if (overrideLogLevel != null) {
			Logger.setLogLevel(overrideLogLevel);
		}
		String cubeNameClass = conf.get("com.welmerix.mapred.cubename");
		try {
			if (cubeNameClass == null) {
				throw new IllegalArgumentException(
						"Property com.welmerix.mapred.cubename is not set in job's Main method");
			}
			Class.forName(cubeNameClass);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(
					"Failed to load CubeName class.");
		}

		AnnotationHelper.init(context, AnnotationStage.REDUCER);
	}

	public void reduce(DimensionSet key, Iterable<MeasureSet> values,
			Context context) throws IOException, InterruptedException {
		Configuration config = context.getConfiguration();

		Iterator<MeasureSet> valIter = values.iterator();

		// Hadoop calls reduce with at least one value per key, so the first value seeds the
		// accumulator and the loop below feeds only the remaining ones.
		Accumulator accum = Accumulator.getInstance(valIter.next());

		int cubeId = key.getCubeId();
		CubeBase cube = CubeMap.get(cubeId);
		// An unknown cube id fails the task, reporting the id, the map size and the key.
		if (cube == null)
			throw new IllegalArgumentException("cubeId:" + cubeId
					+ " , cubeMap : " + CubeMap.size() + " (key: "
					+ key.toString() + ")");

		cube.preReducerExecute(config, accum);
		while (valIter.hasNext()) {
			MeasureSet vc = valIter.next();
			cube.reducerExecute(config, accum, vc);
		}

		/*
		 * this if condition is for removing unwanted keys from being written to
		 * the context
		 */
		if (cube.postReducerExecute(config, accum)) {
			// Written only when the post hook returns true. The formatter receives the key, the
			// accumulated measures and the job configuration.
			context.write(new CSVFormatter(key, accum.m, config),
					NullWritable.get());
		}
	}
}
