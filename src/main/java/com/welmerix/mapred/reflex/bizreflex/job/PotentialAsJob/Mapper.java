/*
 * Reads cube records from earlier jobs and adds autonomous systems to the PotentialList cube.
 * setup loads the roll-up customer flag, log level, bin interval and potential AS threshold from
 * the job configuration. map only handles records whose cube id is Roll_Up. It emits the record's
 * AS with health "V" and count 1 if the type is exactly "C" and customer roll-up is off, or
 * otherwise if the traffic rate reaches the threshold. Records from other cubes produce no output.
 */
package com.welmerix.mapred.reflex.bizreflex.job.PotentialAsJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;
import com.welmerix.mapred.reflex.bizreflex.cube.PotentialListDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.PotentialListMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.Roll_UpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.Roll_UpMeasure;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;

/**
 * This mapper job is responsible for PotentialAs calculation and adds these 
 * AS to the PotentialList cube 
 *
 */
public class Mapper
		extends
		org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {

	static Logger Logger;

	static {
		Logger = new Logger(Mapper.class);
	}

	/**
	 * With the default -1, every Roll_Up record whose computed rate is zero or more passes the
	 * threshold test.
	 */
	int potentialAsThreshold = -1;
	boolean rollupCustomer =false;
	private int binInterval;
	
	private String mapTaskId = null;

/*
 * Create PotentialList cube 
 */
	
	private DimensionSet PotentialList_Keys = PotentialListDimension.newDimensionSet();
	private MeasureSet PotentialList_Values = PotentialListMeasure.newMeasureSet();
	


	@Override
	public void setup(
			org.apache.hadoop.mapreduce.Mapper.Context context) {
		Configuration conf = context.getConfiguration();


		// Used only in the start-up log message.
		mapTaskId = conf.get("mapred.task.id");
		rollupCustomer = conf.getBoolean("com.welmerix.mapred.rollUpCustomer", false);
		Logger.log(LogLevel.NOTICE," RollUpCustomer = ",rollupCustomer);
		
		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if (overrideLogLevel != null) {
			Logger.setLogLevel(overrideLogLevel);
		}
		
		// Divisor for the rate computed in map; a value of 0 would make map throw
		// ArithmeticException.
		binInterval = conf.getInt("com.welmerix.binInterval",
				86400);
		potentialAsThreshold = conf.getInt(
				"com.welmerix.mapred.PotentialAsThreshold", -1);
		

		Logger.log(LogLevel.NOTICE, "Starting new map task id: " + mapTaskId);
		
	}

	public void map(Object mapkey, Object mapvalue, org.apache.hadoop.mapreduce.Mapper.Context context) 
			throws IOException, InterruptedException {

			DimensionSet dimInput = (DimensionSet) mapkey;
			MeasureSet mesInput = (MeasureSet) mapvalue;

			int cubeId = dimInput.getCubeId();
			long timestamp = dimInput.getTimestamp();
			long bin_interval = binInterval;
			
			// bytes converted to megabits, then per unit of the bin interval
			long measure_threshold = (Roll_UpMeasure.Bytes.getLong(mesInput) * 8 ) / (1024 * 1024);
			measure_threshold /= bin_interval;
			
			if(cubeId == CubeName.Roll_Up.getId()){
				
				// matches requires the whole string to be "C"; when customer roll-up is on, such
				// records go on to the threshold test instead.
				if(Roll_UpDimension.Type.getString(dimInput).matches("C") && rollupCustomer != true){
					
					PotentialListDimension.AS.setLong(PotentialList_Keys, Roll_UpDimension.AS.getLong(dimInput));
					PotentialListDimension.Health.setString(PotentialList_Keys, "V");
					PotentialListMeasure.Count.setLong(PotentialList_Values, 1);
					context.write(PotentialList_Keys, PotentialList_Values);
					
				}
				else if(measure_threshold >= potentialAsThreshold){
					
					PotentialListDimension.AS.setLong(PotentialList_Keys, Roll_UpDimension.AS.getLong(dimInput));
					PotentialListDimension.Health.setString(PotentialList_Keys, "V");
					PotentialListMeasure.Count.setLong(PotentialList_Values, 1);
					
					context.write(PotentialList_Keys, PotentialList_Values);
					
					
				}
				
				// Returns after handling a Roll_Up record, so other cube ids fall through and emit
				// nothing.
				return;
				
			}
			
			

	}

}
