/*
 * Merges every SUBCR_SEGMENT value of a subscriber through the cube's own pre, per-value and post
 * reducer hooks. It then maps the merged byte total in SEGMENT to a segment through the byte-range
 * annotation and writes the key with that segment in place of the bytes. A record is written only
 * when postReducerExecute returns true. One annotation record is reused for all keys.
 */
package com.welmerix.mapred.atlas.job.SubscriberSegment;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.atlas.annotation.Annotation;
import com.welmerix.mapred.atlas.annotation.byterange.SubscriberSegmentAnnotationRecord;
import com.welmerix.mapred.atlas.cube.SUBCR_SEGMENTMeasure;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeMap;
import com.welmerix.mapred.common.function.Accumulator;

import java.io.IOException;
import java.util.Iterator;

import org.apache.hadoop.conf.Configuration;

public class Reducer extends com.welmerix.mapred.common.reduce.Reducer {

	static Logger Logger = new Logger(Reducer.class);
	/**
	 * Reused for every key; the segment bytes are overwritten before each annotate call.
	 */
	private SubscriberSegmentAnnotationRecord subsegRecord = new SubscriberSegmentAnnotationRecord();

	@Override
	public void reduce(DimensionSet key, Iterable<MeasureSet> values,
			Context context) throws IOException, InterruptedException {
		Configuration config = context.getConfiguration();

		Iterator<MeasureSet> valIter = values.iterator();
		MeasureSet ms0 = valIter.next();
		Accumulator accum = Accumulator.getInstance(ms0);
		int cubeId = key.getCubeId();
		CubeBase cube = CubeMap.get(cubeId);
		if (cube == null) {
			throw new IllegalArgumentException("cubeId:" + cubeId
					+ " , cubeMap : " + CubeMap.size() + " (key: "
					+ key.toString() + ")");
		}
		// The pre hook runs once, after the accumulator is seeded with the first value and before
		// the remaining values are folded in.
		cube.preReducerExecute(config, accum);
		while (valIter.hasNext()) {
			MeasureSet vc = valIter.next();
			cube.reducerExecute(config, accum, vc);
		}
		// A false result from the post hook suppresses output for this key entirely.
		if (cube.postReducerExecute(config, accum)) {

			// retrieve merged segment bytes
			subsegRecord.setSegmentBytes(SUBCR_SEGMENTMeasure.SEGMENT
					.getLong(accum.m));
			// The annotation reads the segment bytes from the record and sets its segment, which
			// getSegment returns next.
			Annotation.BYTE_RANGE_SEGMENT.annotate(subsegRecord);
			// SEGMENT is overwritten, so the written record carries the segment and no longer
			// holds the byte total.
			SUBCR_SEGMENTMeasure.SEGMENT.setLong(accum.m,
					subsegRecord.getSegment());
			Logger.log(LogLevel.DEBUG, "key = ", key, "value = ", accum.m);
			context.write(key, accum.m);
		}

	}

}
