/*
 * Copies PotentialList cube records from the job input and, once the task ends, adds one extra
 * record for each AS number in the comma-separated "as_to_add" setting. setup must run first,
 * because it splits that setting into the array that cleanup walks. map and cleanup fill the same
 * reused key and value objects before each write. Records from any other cube are dropped, so the
 * output holds only PotentialList entries. For example, "as_to_add" of "100,200" adds two records,
 * AS 100 and AS 200, each with health "S" and count 1000.
 */
package com.welmerix.mapred.reflex.bizreflex.job.WhiteListUtilJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;
import com.welmerix.mapred.reflex.bizreflex.cube.PotentialListDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.PotentialListMeasure;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;

public class Mapper extends
		org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {

	static Logger Logger = new Logger(Mapper.class);

	static int binInterval;

	/**
	 * Reused output key: each write overwrites its AS, health and timestamp fields on this one
	 * instance.
	 */
	private DimensionSet potential_Keys = PotentialListDimension.newDimensionSet();

	/**
	 * Reused output value holding only the Count measure, overwritten before every write.
	 */
	private MeasureSet potential_Values = PotentialListMeasure.newMeasureSet();

	String[] ases_to_add = null;

	@Override
	protected void cleanup(
			org.apache.hadoop.mapreduce.Mapper.Context context)
			throws IOException, InterruptedException {
		Logger.log(LogLevel.NOTICE, "Finished task: ");

		// Each entry is parsed with Long.parseLong, so an entry with spaces or letters, such as "
		// 200", throws NumberFormatException. The key keeps the timestamp from the most recent map
		// call.
		for (int index = 0; index < ases_to_add.length; index++) {
			long numBytes = 1000;
			PotentialListDimension.AS.setLong(potential_Keys, Long.parseLong(ases_to_add[index]));
			PotentialListDimension.Health.setString(potential_Keys, "S");
			PotentialListMeasure.Count.setLong(potential_Values, numBytes);
			context.write(potential_Keys, potential_Values);
		}
	}
	
	@Override
	public void setup(
			org.apache.hadoop.mapreduce.Mapper.Context context) {
		Configuration conf = context.getConfiguration();
		String as_to_add = conf.get("as_to_add");		
		ases_to_add = as_to_add.split(",");
	}

	@Override
	public void map(Object key, Object value, org.apache.hadoop.mapreduce.Mapper.Context context) throws IOException, InterruptedException {
		DimensionSet dim = (DimensionSet) key;
		MeasureSet mes = (MeasureSet) value;
		// Only PotentialList records pass; AS, health, timestamp and count are copied field by
		// field into the shared objects.
		if (dim.getCubeId() == CubeName.PotentialList.getId()){
			long numBytes = PotentialListMeasure.Count.getLong(mes);
			potential_Keys.setTimestamp(dim.getTimestamp());
			PotentialListDimension.AS.setLong(potential_Keys, PotentialListDimension.AS.getLong(dim));
			PotentialListDimension.Health.setString(potential_Keys, PotentialListDimension.Health.getString(dim));
			PotentialListMeasure.Count.setLong(potential_Values, numBytes);
			context.write(potential_Keys, potential_Values);
		}
	}
}
