/*
 * Re-keys Vsuk cube records by subscriber. Under each key, the record with FEED_TYPE 0 supplies
 * SUBCR_ID and is not written. Each other record is written as a MERGE_WIMAX record keyed by that
 * id and its own FEED_TYPE, carrying FEED_TYPE, DATA_TERM, DATA_ORIG and ACTUAL_TRANS. Records
 * iterated before the FEED_TYPE 0 record get the id UNKNOWN.
 */
package com.welmerix.mapred.ner.reduce;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.ner.cube.MERGE_WIMAX_CUBEDimension;
import com.welmerix.mapred.ner.cube.MERGE_WIMAX_CUBEMeasure;
import com.welmerix.mapred.ner.cube.VSUK_CUBEMeasure;

import java.io.IOException;
import java.util.Iterator;

import org.apache.hadoop.mapreduce.Reducer;

public class VsukWiMaxReducer extends Reducer<DimensionSet, MeasureSet, DimensionSet, MeasureSet> {

	@Override
	public void reduce(DimensionSet key, Iterable<MeasureSet> values,
			Context context) throws IOException, InterruptedException {
		Iterator<MeasureSet> valIter = values.iterator();
		String subscrId = "UNKNOWN";
		
		while (valIter.hasNext()) {
			MeasureSet ms = valIter.next().clone();
			MeasureSet mergeCubeMS = MERGE_WIMAX_CUBEMeasure.newMeasureSet();
			DimensionSet mergeCubeDS = MERGE_WIMAX_CUBEDimension.newDimensionSet();
			
			if (VSUK_CUBEMeasure.FEED_TYPE.getLong(ms) == Long.parseLong("0")) {
				subscrId = VSUK_CUBEMeasure.SUBCR_ID.getString(ms);
				continue;
			}
			
			// The dimension holds FEED_TYPE as a decimal string, e.g. 2 becomes "2", while the
			// measure keeps it as a long.
			MERGE_WIMAX_CUBEDimension.FEED_TYPE.setString(mergeCubeDS, 
					VSUK_CUBEMeasure.FEED_TYPE.getLong(ms).toString());
			// SUBSCRID is the field MergeWiMaxPartitioner hashes, so the output key carries the
			// value that partitioner reads.
			MERGE_WIMAX_CUBEDimension.SUBSCRID.setString(mergeCubeDS, subscrId);
			
			MERGE_WIMAX_CUBEMeasure.FEED_TYPE.setLong(mergeCubeMS, VSUK_CUBEMeasure.FEED_TYPE.getLong(ms));
			MERGE_WIMAX_CUBEMeasure.DATA_TERM.setLong(mergeCubeMS, VSUK_CUBEMeasure.DATA_TERM.getLong(ms));
			MERGE_WIMAX_CUBEMeasure.DATA_ORIG.setLong(mergeCubeMS, VSUK_CUBEMeasure.DATA_ORIG.getLong(ms));
			MERGE_WIMAX_CUBEMeasure.ACTUAL_TRANS.setLong(mergeCubeMS, VSUK_CUBEMeasure.ACTUAL_TRANS.getLong(ms));
			
			context.write(mergeCubeDS,mergeCubeMS);
		}
	}

}
