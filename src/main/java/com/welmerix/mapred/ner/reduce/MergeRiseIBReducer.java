/*
 * Keeps at most one record per key, chosen by the VERSION measure.
 */
package com.welmerix.mapred.ner.reduce;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.ner.cube.SUBSCR_IB_INTMMeasure;

import java.io.IOException;
import java.util.Iterator;

import org.apache.hadoop.mapreduce.Reducer;

public class MergeRiseIBReducer extends Reducer<DimensionSet, MeasureSet, DimensionSet, MeasureSet> 
{
	@Override
	public void reduce(DimensionSet key, Iterable<MeasureSet> values, Context context) throws IOException, InterruptedException 
	{
		Iterator<MeasureSet> valIter = values.iterator();
		valIter=values.iterator();
		boolean isNew = false;
		MeasureSet val = null;
		while(valIter.hasNext()) 
		{
			MeasureSet ms =  valIter.next().clone();
			// A VERSION of -1 drops the whole key: nothing is written, even for records already
			// seen.
			if((long)-1 == SUBSCR_IB_INTMMeasure.VERSION.getLong(ms))
			{
				return;
			}
			// The last VERSION 1 record wins; until one appears, val follows the latest record, so
			// with no VERSION 1 the last record is written.
			if((long)1 == SUBSCR_IB_INTMMeasure.VERSION.getLong(ms))
			{
				isNew = true;
				val = ms;
			}
			
			if(!isNew)
			{
				val=ms;
			}
		}
		context.write(key, val);
	}
}
