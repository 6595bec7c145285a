/*
 * Map step that drops records of four excluded cube ids and, for all other records, rounds the
 * key's timestamp down to a multiple of the configured bin interval before emitting the unchanged
 * measures.
 */
package com.welmerix.mapred.reflex.bizreflex.job.AggregateJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;

import java.io.IOException;

public class Mapper extends
org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {
	static Logger Logger = new Logger(Mapper.class);
	
		/**
		 * This field is static, so every Mapper in the JVM shares it; setup must run before map,
		 * and an interval of zero would make map throw ArithmeticException.
		 */
		static int binInterval;
		protected void cleanup(Context context) {
		Logger.log(LogLevel.NOTICE,"Finished task: ");
	}
	
	public void setup(Context context) {
		  binInterval = context.getConfiguration().getInt("com.welmerix.binInterval", 3600);
		
	}
	
public void map(Object key, Object value, Context context) throws IOException,
		InterruptedException {
	DimensionSet dim = (DimensionSet)key;
	MeasureSet mes = (MeasureSet) value;
	
	if((dim.getCubeId() == CubeName.AT_CIncoming.getId()) || (dim.getCubeId() == CubeName.AT_COutgoing.getId()) || (dim.getCubeId() == CubeName.IngressProspectPercentile.getId()) || (dim.getCubeId() == CubeName.EgressProspectPercentile.getId()))
		return;
	
	//Round the timestamp down to the bin boundary
	dim.setTimestamp((dim.getTimestamp()/binInterval)*binInterval);
	// The key is changed in place before the write. For example, with interval 3600 a timestamp of
	// 7265 gives 7265/3600 = 2 and 2*3600 = 7200.
	context.write(dim, mes);
}
}
