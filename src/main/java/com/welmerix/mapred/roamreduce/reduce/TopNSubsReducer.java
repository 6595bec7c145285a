/*
 * Writes, for each key, up to a configured number of subscriber records (default 50000), taking
 * the IMSI and MDN from each value into one reused output dimension set. The measure set written
 * alongside keeps its initial field values, since no field of it is set in this class. setup must
 * run before reduce to read the limit and the optional log level.
 */
package com.welmerix.mapred.roamreduce.reduce;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.cube.MAP_TOPNSUB_CUBEMeasure;
import com.welmerix.mapred.roamreduce.cube.TOPNSUB_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.TOPNSUB_CUBEMeasure;

import java.io.IOException;
import java.util.Iterator;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.mapreduce.Reducer;

/**
 * The Class TopNSubsReducer.
 */
public class TopNSubsReducer extends Reducer<DimensionSet, MeasureSet, DimensionSet, MeasureSet> {
	
	/** The ds top. */
	private DimensionSet dsTop = TOPNSUB_CUBEDimension.newDimensionSet();
	
	/** The ms top. */
	private MeasureSet msTop = TOPNSUB_CUBEMeasure.newMeasureSet();

	/** The logger. */
	private Logger logger = new Logger(getClass());
	
	/** The top sub nums. */
	private int topSubNums = 0;

	/* (non-Javadoc)
	 * @see org.apache.hadoop.mapreduce.Reducer#setup(org.apache.hadoop.mapreduce.Reducer.Context)
	 */
	@Override
	public void setup(Context context) throws IOException,
	InterruptedException {
		Configuration conf = context.getConfiguration();
		final String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if (overrideLogLevel != null){
			logger.setLogLevel(overrideLogLevel);
		}

		// The limit applies to each key group separately; a value of 0 or less suppresses all
		// output.
		this.topSubNums = conf.getInt("com.welmerix.mapred.topSubNums", 50000);

		logger.log(LogLevel.DEBUG, "Top Subscriber Reducer config: ",this.topSubNums );
		super.setup(context);

	}

	/* (non-Javadoc)
	 * @see org.apache.hadoop.mapreduce.Reducer#reduce(java.lang.Object, java.lang.Iterable, org.apache.hadoop.mapreduce.Reducer.Context)
	 */
	public void reduce(DimensionSet key, Iterable<MeasureSet> values, Context context) throws IOException,
	InterruptedException {

		// Reset for each key: with a limit of 50000 and 60000 values, the first 50000 are written
		// and the rest are dropped.
		int count = 0;
		Iterator<MeasureSet> valIter = values.iterator();
		MeasureSet ms = null;
		while (valIter.hasNext()) {
			// The cloned value is read only within this iteration; its two fields are copied into
			// dsTop before the write.
			ms = valIter.next().clone();
			
			if (count < topSubNums) {
				TOPNSUB_CUBEDimension.IMSI_ID.setString(dsTop, MAP_TOPNSUB_CUBEMeasure.IMSI_ID.getString(ms));
				TOPNSUB_CUBEDimension.MDN.setString(dsTop, MAP_TOPNSUB_CUBEMeasure.MDN.getString(ms));
				context.write(dsTop, msTop);
				count++;
			} else {
				// Stops iterating once the limit is hit, leaving the remaining values unread.
				break;
			}
		}
	}
}
