/*
 * Spreads CIBER records over reduce partitions by whole days counted from a window start, which is
 * computed once from the job configuration. In-window records get day indexes 0 to numDays - 1. A
 * record at or before the start goes to the last partition, like any other record outside the
 * window.
 */
package com.welmerix.mapred.roamreduce.partition;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.cube.CIBER_RECDimension;

import org.apache.hadoop.conf.Configurable;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

public class CiberCollectorPartitioner extends HashPartitioner<DimensionSet, MeasureSet> implements
		Configurable {

	private Configuration config;
	/**
	 * Cleared after the first getPartition call reads the configuration, so setConf must run
	 * before any partitioning.
	 */
	private boolean configNotRead = true;
	
	private int numDays = 0; 
	private long endTS = 0;
	private long startTS = 0;
	/**
	 * One day in seconds, so record timestamps and the job time are both taken as seconds.
	 */
	private final long dayEpochValue = 86400; 
	
	@Override
	public int getPartition(DimensionSet key, MeasureSet value,
			int numReduceTasks) {
		
		if(configNotRead)
			readConfigVals();
		
		// Records outside the day window go to the last partition
		int partitionNo = numReduceTasks - 1 ;
		
		
		
		long recordTS = CIBER_RECDimension.TIMESTAMP.getLong(key) ;
		
		if(recordTS < endTS)
		{
			long diffTS = recordTS - startTS ;
			
			// A record exactly at startTS gives 0 here and also falls to the last partition.
			if(diffTS > 0)
			{
				// With endTS 864000 and 3 days, startTS is 604800, so a record at 700000 gives
				// 95200 / 86400 = 1.
				partitionNo = (int) (diffTS / dayEpochValue)  ;
				
			}
			
			
		}
		
		return partitionNo;
	}

	@Override
	public Configuration getConf() {
		return config;
	}

	@Override
	public void setConf(Configuration conf) {
		this.config = conf;
	}
	
	private void readConfigVals()
	{
		// Both properties must be set and parse as int, or parseInt throws NumberFormatException.
		endTS =  Integer.parseInt(config.get("com.welmerix.mapred.jobTime")) ;
		numDays = Integer.parseInt(config.get("com.welmerix.mapred.numDays")) ;
		
		startTS = endTS - (numDays * dayEpochValue) ;
		configNotRead = false ;
	}

}
