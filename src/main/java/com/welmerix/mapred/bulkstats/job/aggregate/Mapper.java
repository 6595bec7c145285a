/*
 * Re-emits each cube record after rewriting some of its measures, replacing the record's time
 * stamp with one read from the job configuration in setup.
 */
package com.welmerix.mapred.bulkstats.job.aggregate;

import com.welmerix.mapred.bulkstats.cube.APN_CUBEMeasure;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.hadoop.conf.Configuration;

public class Mapper extends com.welmerix.mapred.common.map.Mapper {

	private Long timeStamp;
	
	@Override
	public void setup(org.apache.hadoop.mapreduce.Mapper.Context context){
		
		super.setup(context);
		
		Configuration conf = context.getConfiguration();
		
		try {
						
			// Falls back to 0 when the key is not configured.
			timeStamp = conf.getLong("com.welmerix.timeStamp", 0);
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public void map(Object mapkey, Object mapvalue, org.apache.hadoop.mapreduce.Mapper.Context context) throws IOException, InterruptedException 
	{	
		DimensionSet dimension = (DimensionSet) mapkey;
		MeasureSet measure = (MeasureSet) mapvalue;
		
		//Re-emit with the configured time stamp
		
		/*
		 * For double fixed measures the 1st value becomes the record's timestamp
		 * and the original first value is shifted to the 2nd position.
		 */
		ArrayList<Double> double_fixed = APN_CUBEMeasure.DOUBLE_FIXED.getListDouble(measure);
		// The list must hold at least one value; for example, with a record time stamp of 1000 the
		// list [5.0] becomes [1000.0, 5.0].
		double value1 = double_fixed.get(0);
		double_fixed.set(0, (double) dimension.getTimestamp());
		double_fixed.add(1, value1);
		
		String str_fixed = APN_CUBEMeasure.STRING_FIXED.getString(measure);

		// The string measure's long slot records the old time stamp when a string is present and 0
		// otherwise. This step and the one above must come before the time stamp reset below.
		APN_CUBEMeasure.STRING_FIXED.setLong(measure, str_fixed != null ? dimension.getTimestamp() : 0);
		dimension.setTimestamp(timeStamp);
		context.write(dimension, measure);
	
	}
	
}
