/*
 * Passes through at most a configured number of top-subscriber records, with separate limits for
 * the bytes and flows cubes read in setup. reduce writes values in arrival order and raises one
 * instance-wide counter. It stops once the limit for the key's cube is reached, and a negative
 * limit turns the cap off. Keys of other cubes write nothing.
 */
package com.welmerix.mapred.atlas.job.TopSubscriber;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.atlas.cube.CubeName;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;

import java.io.IOException;
import java.util.Iterator;

import org.apache.hadoop.conf.Configuration;

public class Reducer extends com.welmerix.mapred.common.reduce.Reducer {
	
	static Logger Logger = new Logger(Reducer.class);
	
	/**
	 * A missing configuration key gives -1, which leaves that cube uncapped. count starts at 0 and
	 * is shared by both cubes.
	 */
	int numSubcrFlows = -1, numSubcrBytes = -1, count = 0;
	
	@Override
	public void setup(Context context) {
		super.setup(context);
		Configuration conf = context.getConfiguration();
		numSubcrFlows = conf.getInt("TopSUBCRFlows", -1);
		numSubcrBytes = conf.getInt("TopSUBCRBytes", -1);

		Logger.log(LogLevel.DEBUG, "Top Subscriber Reducer config: ", numSubcrFlows, "\t", numSubcrBytes);
	}
	
	@Override
	public void reduce(DimensionSet key, Iterable<MeasureSet> values,
			Context context) throws IOException, InterruptedException {
		// count is kept across keys, so the limit applies to the whole reducer output
		final Iterator<MeasureSet> valIter = values.iterator();
		int cubeId = key.getCubeId();
		while(valIter.hasNext()) {
			MeasureSet topSubcrMes = valIter.next();

			Logger.log(LogLevel.DEBUG, "Key : ", key, " Value : ", topSubcrMes);
			
			if(cubeId == CubeName.TOP_SUBCR_BYTES.getId()) {
				// Example: with numSubcrBytes = 100, once 100 values have been written, the early
				// return skips the rest of this key and every later one.
				if(numSubcrBytes >= 0 && count >= numSubcrBytes)
					return;
				context.write(key, topSubcrMes);
			}
			else if(cubeId == CubeName.TOP_SUBCR_FLOWS.getId()) {
				if(numSubcrFlows >= 0 && count >= numSubcrFlows)
					return;
				context.write(key, topSubcrMes);
			}
			else {
				return;
			}
			// Incremented only after a write, including when the cap is off.
			count++;
		}
	}
}
