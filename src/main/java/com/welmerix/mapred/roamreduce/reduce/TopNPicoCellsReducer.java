/*
 * Emits, for each key, at most a configured number of pico cell records. Each record copies the
 * key's geographic component and each value's cell, location, tonnage and subscriber count fields
 * into one output pair that is reused for every record. setup must run first to read the limit
 * (default 100) and an optional log level. reduce then takes the values in the order the framework
 * delivers them and stops once the limit is reached.
 */
package com.welmerix.mapred.roamreduce.reduce;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.cube.INTM_PICO_SUBDimension;
import com.welmerix.mapred.roamreduce.cube.INTM_PICO_SUBMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_PICO_SUBDimension;
import com.welmerix.mapred.roamreduce.cube.RR_PICO_SUBMeasure;

import java.io.IOException;
import java.util.Iterator;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.mapreduce.Reducer;

/**
 * The Class TopNPicoCellsReducer.
 */
public class TopNPicoCellsReducer extends
		Reducer<DimensionSet, MeasureSet, DimensionSet, MeasureSet> {
	
	/** The ds pico. */
	private DimensionSet dsPico = RR_PICO_SUBDimension.newDimensionSet();
	
	/** The ms pico. */
	private MeasureSet msPico = RR_PICO_SUBMeasure.newMeasureSet();
	
	/** The logger. */
	private Logger logger = new Logger(getClass());
	
	/** The top pico nums. */
	private int topPicoNums = 0;

	/* (non-Javadoc)
	 * @see org.apache.hadoop.mapreduce.Reducer#setup(org.apache.hadoop.mapreduce.Reducer.Context)
	 */
	@Override
	public void setup(Context context) throws IOException,
			InterruptedException {
		Configuration conf = context.getConfiguration();
		final String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if (overrideLogLevel != null){
			// Only a non-null setting replaces the logger's level; when the property is absent,
			// the logger keeps the level it was built with.
			logger.setLogLevel(overrideLogLevel);
		}
		
  	  // The limit applies to each key, not to the whole job; a value of 0 or less makes reduce
  	  // write nothing, because count starts at 0.
  	  this.topPicoNums = conf.getInt("roamred.topPicoCells", 100);
  	  
  	logger.log(LogLevel.DEBUG, "Top Pico Cell Reducer config: ",this.topPicoNums );
		super.setup(context);
	}

	/* (non-Javadoc)
	 * @see org.apache.hadoop.mapreduce.Reducer#reduce(java.lang.Object, java.lang.Iterable, org.apache.hadoop.mapreduce.Reducer.Context)
	 */
	public void reduce(DimensionSet key, Iterable<MeasureSet> values,
			Context context) throws IOException, InterruptedException {

		// The counter restarts for each key, so with the default of 100, a key with 250 values
		// yields 100 records and the next key again yields up to 100.
		int count = 0;
		Iterator<MeasureSet> valIter = values.iterator();
		MeasureSet ms = null;
		while (valIter.hasNext()) {
			ms = valIter.next();
			if (count < topPicoNums) {
				// dsPico and msPico are shared across every write and key, so every field is set
				// again before each write to keep values from the previous record from carrying
				// over.
				RR_PICO_SUBDimension.RR_GEO_COMP.setString(dsPico,
						INTM_PICO_SUBDimension.RR_GEO_COMP.getString(key));
				RR_PICO_SUBDimension.RR_CELL_ID.setString(dsPico,
						INTM_PICO_SUBMeasure.RR_CELL_ID.getString(ms));
				RR_PICO_SUBDimension.RR_COUNTY.setLong(dsPico,
						INTM_PICO_SUBMeasure.RR_COUNTY.getLong(ms));
				RR_PICO_SUBDimension.RR_LAT.setString(dsPico,
						INTM_PICO_SUBMeasure.RR_LAT.getString(ms));
				RR_PICO_SUBDimension.RR_LONGI.setString(dsPico,
						INTM_PICO_SUBMeasure.RR_LONGI.getString(ms));
				RR_PICO_SUBMeasure.RR_DATA_TONNAGE.setLong(msPico,
						INTM_PICO_SUBMeasure.RR_DATA_TONNAGE.getLong(ms));
				RR_PICO_SUBMeasure.RR_VOICE_TONNAGE.setLong(msPico,
						INTM_PICO_SUBMeasure.RR_VOICE_TONNAGE.getLong(ms));
				RR_PICO_SUBMeasure.RR_PICO_SUBS_COUNT.setLong(msPico,
						INTM_PICO_SUBMeasure.RR_PICO_SUBS_COUNT.getLong(ms));
				RR_PICO_SUBMeasure.RR_SUBS_DATA_COUNT.setLong(msPico,
						INTM_PICO_SUBMeasure.RR_SUBS_DATA_COUNT.getLong(ms));
				RR_PICO_SUBMeasure.RR_SUBS_VOICE_COUNT.setLong(msPico,
						INTM_PICO_SUBMeasure.RR_SUBS_VOICE_COUNT.getLong(ms));
				context.write(dsPico, msPico);
				count++;
			} else {
				// Leaves the loop as soon as the limit is reached; the remaining values for this
				// key are never read.
				break;
			}
		}
	}
}
