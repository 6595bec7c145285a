/*
 * Emits one record per key built from only the first value in the group, after checking that the
 * key's cube id is registered in CubeMap. Any further values for the same key are not read.
 */
package com.welmerix.mapred.atlas.job.TopSubscriberMerge;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeMap;
import com.welmerix.mapred.common.function.Accumulator;

import java.io.IOException;
import java.util.Iterator;

public class Reducer extends com.welmerix.mapred.common.reduce.Reducer {
	@Override
	public void reduce(DimensionSet key, Iterable<MeasureSet> values, Context context) throws IOException, InterruptedException {

		context.getConfiguration();
		Iterator<MeasureSet> valIter = values.iterator();
		// Hadoop calls reduce only for keys with at least one value, so next() has an element to
		// return.
		Accumulator accum = Accumulator.getInstance(valIter.next());
		int cubeId = key.getCubeId();
		CubeBase cube = CubeMap.get(cubeId);
		// An unregistered cube id fails the task, and the message includes the cube id, the map
		// size and the key.
		if (cube == null) {
			throw new IllegalArgumentException("cubeId:" + cubeId + " , cubeMap : " + CubeMap.size() + " (key: " + key.toString() + ")" );
		}
		context.write(key, accum.m);
	  }	
}
