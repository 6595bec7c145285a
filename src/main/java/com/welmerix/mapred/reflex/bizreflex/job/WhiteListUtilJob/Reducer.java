/*
 * Reduces records through per-cube logic that is looked up from each key's cube id. setup applies
 * any log level override and loads the class named by "com.welmerix.mapred.cubename", failing if
 * the name is unset or the class can't be found. For each key, reduce seeds an Accumulator with
 * the first value, runs the cube's pre step, then feeds every other value to reducerExecute. It
 * writes the accumulated measures only when the post step returns true. cleanup collects
 * annotation stats and logs I/O or interrupt errors instead of rethrowing them.
 */
package com.welmerix.mapred.reflex.bizreflex.job.WhiteListUtilJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.annotation.AnnotationHelper;
import com.welmerix.mapred.common.annotation.AnnotationStage;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeMap;
import com.welmerix.mapred.common.function.Accumulator;

import java.io.IOException;
import java.util.Iterator;

import org.apache.hadoop.conf.Configuration;

public class Reducer extends
		org.apache.hadoop.mapreduce.Reducer<DimensionSet, MeasureSet, DimensionSet, MeasureSet> {

	static Logger LOG = new Logger(com.welmerix.mapred.reflex.bizreflex.job.WhiteListUtilJob.Reducer.class);
	
	public Reducer() {
	}

	@Override
	public void cleanup(org.apache.hadoop.mapreduce.Reducer.Context context) {
		try {
			// Errors here are logged but not rethrown, so a failure while writing in cleanup does
			// not fail the task.
			AnnotationHelper.collectStats(context);
			super.cleanup(context);
		} catch (IOException e) {
			LOG.log(LogLevel.ERROR, "Error in writing cubes in cleanup" + e.toString());
			e.printStackTrace();
		} catch (InterruptedException e) {
			LOG.log(LogLevel.ERROR, "Error in writing cubes in cleanup" + e.toString());
			e.printStackTrace();
		}
	}

	@Override
	public void setup(org.apache.hadoop.mapreduce.Reducer.Context context) {
		Configuration conf = context.getConfiguration();
		// The driver always sets this key to DEBUG, unless a later parameter pair replaces it.
		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if (overrideLogLevel != null) {
			LOG.setDefaultLogLevel(overrideLogLevel);
		}
		String cubeNameClass = conf.get("com.welmerix.mapred.cubename");
		try {
			if (cubeNameClass == null) {
				throw new IllegalArgumentException("Property com.welmerix.mapred.cubename is not set in job's Main method");
			} else {
					// Class.forName loads and initializes the class; the Class object it returns
					// is not kept.
					Class.forName(cubeNameClass);
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("Failed to load CubeName class.");
		}
		// Runs after the cube class is loaded, with the stage marked as REDUCER.
		AnnotationHelper.init(context, AnnotationStage.REDUCER);
	}

	public void reduce(DimensionSet key,
			Iterable<MeasureSet> values, Context context)
			throws IOException, InterruptedException {
	    Configuration config = context.getConfiguration();
		Iterator<MeasureSet> valIter = values.iterator();
		// The first value only seeds the accumulator and never goes through reducerExecute; Hadoop
		// calls reduce only for keys that have at least one value.
		Accumulator accum = Accumulator.getInstance(valIter.next());
		int cubeId = key.getCubeId();
		CubeBase cube = CubeMap.get(cubeId);
		// An unknown cube id stops the task; the message includes the map size and the key to help
		// trace it.
		if (cube == null) {
			throw new IllegalArgumentException("cubeId:" + cubeId
					+ " , cubeMap : " + CubeMap.size() + " (key: " + key.toString() + ")");
		}
		
		cube.preReducerExecute(config, accum);
		while (valIter.hasNext()) {
			MeasureSet vc =  valIter.next();
			cube.reducerExecute(config, accum, vc);
		}
		// The cube can drop a key by returning false, in which case nothing is written for it.
		if (cube.postReducerExecute(config, accum)) {
			context.write(key, accum.m);
		}
	}

}
