/*
 * Turns each input line, which must hold a whole number, into the SUBCR_COUNT measure and emits
 * it. The key set is built once in the constructor and map never changes it, so every record is
 * written under the same key.
 */
package com.welmerix.mapred.example.job.pcsatest;

import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.example.cube.PCSA_TESTDimension;
import com.welmerix.mapred.example.cube.PCSA_TESTMeasure;

import java.io.IOException;

import org.apache.hadoop.io.Text;

public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Text, DimensionSet, MeasureSet> 
{
	static Logger Logger = new Logger(Mapper.class);
	private DimensionSet pcsakeys;
	private MeasureSet pcsavalues;

	/**
	 * One key set and one measure set are created per mapper and reused for every record.
	 */
	public Mapper()
	{
		pcsakeys = PCSA_TESTDimension.newDimensionSet();
		pcsavalues = PCSA_TESTMeasure.newMeasureSet();
	}

	public void setup(Context context)
	{
	}

	public void map(Object key, Text value, Context context) throws IOException, InterruptedException
	{
		String strVal = value.toString();
		
		// Long.parseLong throws NumberFormatException on text that is not a plain whole number,
		// for example " 5" with a leading space, and that fails the task.
		PCSA_TESTMeasure.SUBCR_COUNT.setLong(pcsavalues , Long.parseLong(strVal));
		
		context.write(pcsakeys, pcsavalues);
	}
}
