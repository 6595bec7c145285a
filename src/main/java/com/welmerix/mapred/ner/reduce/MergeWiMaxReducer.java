/*
 * Turns records of the WiMax merge layout into records of the MERGE cube layout. Under each key,
 * the record whose first long is 0 supplies the device fields and IMSI_ID_OR_MDN and is not
 * written. Each other record becomes a new key of that IMSI_ID_OR_MDN and its own FEED_TYPE. Its
 * measures carry the device fields plus its own FEED_TYPE, DATA_ORIG, DATA_TERM and ACTUAL_TRANS.
 * Records met before the 0 record get UNKNOWN, -1 and an IMSI_ID_OR_MDN of 0.
 */
package com.welmerix.mapred.ner.reduce;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.ner.cube.MERGE_CUBEDimension;
import com.welmerix.mapred.ner.cube.MERGE_CUBEMeasure;
import com.welmerix.mapred.ner.cube.MERGE_WIMAX_CUBEMeasure;

import java.io.IOException;
import java.util.Iterator;

import org.apache.hadoop.mapreduce.Reducer;

public class MergeWiMaxReducer extends Reducer<DimensionSet, MeasureSet, DimensionSet, MeasureSet> {
	
	@Override
	public void reduce(DimensionSet key, Iterable<MeasureSet> values, Context context) throws IOException, InterruptedException {
		Iterator<MeasureSet> valIter = values.iterator();
		
		String device = "UNKNOWN";
		String manufacturer = "UNKNOWN";
		String os = "UNKNOWN";
		String segment = "UNKNOWN";
		String deviceSegment = "UNKNOWN";
		String deviceSegmentVoice = "UNKNOWN";
		long imsiId = 0;
		long subType = -1;
		
		while(valIter.hasNext()) {
			MeasureSet ms = valIter.next().clone();
			// Fresh output objects are built for every record; on the pass for the 0 record they
			// go unused.
			MeasureSet mergeCubeMS = MERGE_CUBEMeasure.newMeasureSet();
			DimensionSet mergeCubeDS = MERGE_CUBEDimension.newDimensionSet();
			
			if (ms.lLong.get(0) == Long.parseLong("0")) {
				device = ms.lString.get(6);
				manufacturer = ms.lString.get(7);
				os = ms.lString.get(8);
				segment = ms.lString.get(9);
				subType = ms.lLong.get(10);
				deviceSegment = ms.lString.get(11);
				deviceSegmentVoice = ms.lString.get(12);
				imsiId = MERGE_WIMAX_CUBEMeasure.IMSI_ID_OR_MDN.getLong(ms);
				continue;
			}

			// The output key is built from the remembered id, not copied from the input key, so
			// records leave keyed by IMSI_ID_OR_MDN and FEED_TYPE.
			MERGE_CUBEDimension.IMSI_ID_OR_MDN.setLong(mergeCubeDS, imsiId);
			MERGE_CUBEDimension.FEED_TYPE.setLong(mergeCubeDS, 
					                                    MERGE_WIMAX_CUBEMeasure.FEED_TYPE.getLong(ms));
			
			MERGE_CUBEMeasure.FEED_TYPE.setLong(mergeCubeMS, 
                                                 MERGE_WIMAX_CUBEMeasure.FEED_TYPE.getLong(ms));
			MERGE_CUBEMeasure.DEVICE.setString(mergeCubeMS, device);
			MERGE_CUBEMeasure.MANUFACTURER.setString(mergeCubeMS, manufacturer);
			MERGE_CUBEMeasure.OS.setString(mergeCubeMS, os);
			MERGE_CUBEMeasure.SEGMENT.setString(mergeCubeMS, segment);
			MERGE_CUBEMeasure.SUB_TYPE.setLong(mergeCubeMS, subType);
			MERGE_CUBEMeasure.DEV_SEGMENT.setString(mergeCubeMS, deviceSegment);
			MERGE_CUBEMeasure.DEV_SEGMENT_VOICE.setString(mergeCubeMS, deviceSegmentVoice);
			MERGE_CUBEMeasure.DATA_ORIG.setLong(mergeCubeMS, MERGE_WIMAX_CUBEMeasure.DATA_ORIG.getLong(ms));
			MERGE_CUBEMeasure.DATA_TERM.setLong(mergeCubeMS, MERGE_WIMAX_CUBEMeasure.DATA_TERM.getLong(ms));
			MERGE_CUBEMeasure.ACTUAL_TRANS.setLong(mergeCubeMS, MERGE_WIMAX_CUBEMeasure.ACTUAL_TRANS.getLong(ms));
			
			context.write(mergeCubeDS, mergeCubeMS);
		}

	}

}
