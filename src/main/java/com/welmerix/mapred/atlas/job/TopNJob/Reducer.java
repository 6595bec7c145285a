/*
 * Caps how many records pass for each category and DC pair in every top-N cube. setup reads one
 * limit per cube family from the job configuration. reduce then uses the key's cube id to pick the
 * category, DC and limit, and counts writes in a map keyed by category and DC. That map belongs to
 * the reducer instance, so counts build up over every key this task receives, and the first values
 * to arrive take the slots.
 */
package com.welmerix.mapred.atlas.job.TopNJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.atlas.cube.CubeName;
import com.welmerix.mapred.atlas.cube.TOP_APP_BYTESDimension;
import com.welmerix.mapred.atlas.cube.TOP_APP_FLOWSDimension;
import com.welmerix.mapred.atlas.cube.TOP_DEV_BYTESDimension;
import com.welmerix.mapred.atlas.cube.TOP_DEV_HITSDimension;
import com.welmerix.mapred.atlas.cube.TOP_SP_BYTESDimension;
import com.welmerix.mapred.atlas.cube.TOP_SP_FLOWSDimension;
import com.welmerix.mapred.atlas.cube.TOP_TT_APP_BYTESDimension;
import com.welmerix.mapred.atlas.cube.TOP_TT_APP_FLOWSDimension;
import com.welmerix.mapred.atlas.cube.TOP_TT_DEV_BYTESDimension;
import com.welmerix.mapred.atlas.cube.TOP_TT_DEV_FLOWSDimension;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.hadoop.conf.Configuration;

public class Reducer extends com.welmerix.mapred.common.reduce.Reducer {
	
	static Logger Logger = new Logger(Reducer.class);
	
	/**
	 * Limits per cube family. -1 is both the default when a configuration key is absent and the
	 * value that turns the cap off. numUnCatUrls covers the URL hits and bytes cubes, numUnCatUAs
	 * the UA ones, and numDev the four device cubes.
	 */
	int numSP = -1, numApp = -1, numTTApp = -1, numUnCatUrls = -1, numUnCatUAs = -1, numDev = -1;
	
	/**
	 * Running output count per "category-dc" string. It is never cleared, so it spans all reduce
	 * calls of this task.
	 */
	HashMap<String, Integer> CountPerCatPerDC = new HashMap<String, Integer>();
	
	@Override
	public void setup(Context context) {
		super.setup(context);
		Configuration conf = context.getConfiguration();
		numSP = conf.getInt("com.welmerix.TopSP", -1);
		numApp = conf.getInt("com.welmerix.TopApp", -1);
		numTTApp = conf.getInt("com.welmerix.TopTTApp", -1);
		numUnCatUrls = conf.getInt("com.welmerix.TopUnCatUrls", -1);
		numUnCatUAs = conf.getInt("com.welmerix.TopUnCatUAs", -1);
		numDev = conf.getInt("com.welmerix.TopDev", -1);
		
		Logger.log(LogLevel.DEBUG, "TopNReducer config: ", numSP, "\t", numApp, "\t", numTTApp, "\t", numUnCatUrls, "\t", numUnCatUAs, "\t", numDev);
	}
	
	/**
	 * Each value is handled on its own: the cube branch sets the limit, and the value is then
	 * written straight through, dropped, or written while its pair's count is below the limit.
	 */
	@Override
	public void reduce(DimensionSet key, Iterable<MeasureSet> values, Context context) throws IOException, InterruptedException {
		// emit at most maxcount records per category and DC; a negative limit passes everything through
		int cubeId = key.getCubeId();
		Iterator<MeasureSet> valueiter = values.iterator();
		while(valueiter.hasNext()) {
			MeasureSet topNMeasure = valueiter.next();
			// For a cube id matched by no branch below, maxcount stays 0 and category stays null,
			// so the null check drops the record instead of passing it through.
			int maxcount = 0;
			Long category = null;
			Long dc = null;
			int count = 0;
			if(cubeId == CubeName.TOP_SP_BYTES.getId()) {
				category = TOP_SP_BYTESDimension.URL_CATEGORY.getLong(key);
				dc = TOP_SP_BYTESDimension.DC.getLong(key);
				maxcount = numSP;
			}
			else if(cubeId == CubeName.TOP_SP_FLOWS.getId()) {
				category = TOP_SP_FLOWSDimension.URL_CATEGORY.getLong(key);
				dc = TOP_SP_FLOWSDimension.DC.getLong(key);
				maxcount = numSP;
			}
			else if(cubeId == CubeName.TOP_APP_BYTES.getId()) {
				category = TOP_APP_BYTESDimension.APP_CATEGORY.getLong(key);
				dc = TOP_APP_BYTESDimension.DC.getLong(key);
				maxcount = numApp;
			}
			else if(cubeId == CubeName.TOP_APP_FLOWS.getId()) {
				category = TOP_APP_FLOWSDimension.APP_CATEGORY.getLong(key);
				dc = TOP_APP_FLOWSDimension.DC.getLong(key);
				maxcount = numApp;
			}
			else if(cubeId == CubeName.TOP_TT_APP_BYTES.getId()) {
				category = TOP_TT_APP_BYTESDimension.TT_APP_CAT.getLong(key);
				dc = TOP_TT_APP_BYTESDimension.DC.getLong(key);
				maxcount = numTTApp;
			}
			else if(cubeId == CubeName.TOP_TT_APP_FLOWS.getId()) {
				category = TOP_TT_APP_FLOWSDimension.TT_APP_CAT.getLong(key);
				dc = TOP_TT_APP_FLOWSDimension.DC.getLong(key);
				maxcount = numTTApp;
			}
			else if(cubeId == CubeName.TOP_URL_HITS.getId() || cubeId == CubeName.TOP_URL_BYTES.getId()) {
				category = (long) -1;
				dc = (long) -1;
				maxcount = numUnCatUrls;
			}
			else if(cubeId == CubeName.TOP_UA_HITS.getId() || cubeId == CubeName.TOP_UA_BYTES.getId()) {
				category = (long) -1;
				dc = (long) -1;
				maxcount = numUnCatUAs;
			}
			else if(cubeId == CubeName.TOP_DEV_BYTES.getId()) {
				category = (long) -1;
				dc = TOP_DEV_BYTESDimension.DC.getLong(key);
				maxcount = numDev;
			}
			else if(cubeId == CubeName.TOP_DEV_HITS.getId()) {
				category = (long) -1;
				dc = TOP_DEV_HITSDimension.DC.getLong(key);
				maxcount = numDev;
			}
			else if(cubeId == CubeName.TOP_TT_DEV_BYTES.getId()) {
				category = (long) -1;
				dc = TOP_TT_DEV_BYTESDimension.DC.getLong(key);
				maxcount = numDev;
			}
			else if(cubeId == CubeName.TOP_TT_DEV_FLOWS.getId()) {
				category = (long) -1;
				dc = TOP_TT_DEV_FLOWSDimension.DC.getLong(key);
				maxcount = numDev;
			}
			
			// A negative limit writes the value before the null check and without touching the
			// map.
			if(maxcount < 0) {
				context.write(key, topNMeasure);
				continue;
			}
			if(category == null || dc == null) {
				continue;
			}
			
			// Example: category 12 and DC 3 give "12-3". With numApp = 5, a sixth value for that
			// pair from either app cube is skipped.
			String mapkey = category + "-" + dc;
			if(CountPerCatPerDC.containsKey(mapkey))
				count = CountPerCatPerDC.get(mapkey);
			// count is 0 when the pair is new. It is stored only after a write, so skipped values
			// never raise it.
			if(count < maxcount) {
				context.write(key, topNMeasure);
				CountPerCatPerDC.put(mapkey, ++count);
			}
		}
	}
}
