/*
 * Fills the device-related measures of each record under a key from the one record whose first
 * long is 0, then writes the others with only those fields changed.
 */
package com.welmerix.mapred.ner.reduce;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.ner.cube.MERGE_CUBEMeasure;

import java.io.IOException;
import java.util.Iterator;

import org.apache.hadoop.mapreduce.Reducer;

public class MergeReducer extends Reducer<DimensionSet, MeasureSet, DimensionSet, MeasureSet> {
	
	@Override
	public void reduce(DimensionSet key, Iterable<MeasureSet> values, Context context) throws IOException, InterruptedException {
		Iterator<MeasureSet> valIter = values.iterator();
		String device = "UNKNOWN";
		String manufacturer = "UNKNOWN";
		String os = "UNKNOWN";
		String segment = "UNKNOWN";
		String deviceSegment = "UNKNOWN";
		String deviceSegmentVoice = "UNKNOWN";
		long subType = -1;
		
		while(valIter.hasNext()) {
			// Cloned because the framework reuses the value object between iterations, and ms is
			// either written or its strings are kept.
			MeasureSet ms = valIter.next().clone();
			// The record with first long 0 supplies the values and is not itself written; only
			// records iterated after it receive them, while earlier ones go out with UNKNOWN and
			// -1.
			if (ms.lLong.get(0) == 0) {
				device = ms.lString.get(6);
				manufacturer = ms.lString.get(7);
				os = ms.lString.get(8);
				segment = ms.lString.get(9);
				subType = ms.lLong.get(10);
				deviceSegment = ms.lString.get(11);
				deviceSegmentVoice = ms.lString.get(12);
				continue;
			}

			MERGE_CUBEMeasure.DEVICE.setString(ms, device);
			MERGE_CUBEMeasure.MANUFACTURER.setString(ms, manufacturer);
			MERGE_CUBEMeasure.OS.setString(ms, os);
			MERGE_CUBEMeasure.SEGMENT.setString(ms, segment);
			MERGE_CUBEMeasure.SUB_TYPE.setLong(ms, subType);
			MERGE_CUBEMeasure.DEV_SEGMENT.setString(ms, deviceSegment);
			MERGE_CUBEMeasure.DEV_SEGMENT_VOICE.setString(ms, deviceSegmentVoice);
			context.write(key, ms);
		}

	}

}
