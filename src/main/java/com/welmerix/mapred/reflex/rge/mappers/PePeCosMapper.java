/*
 * Reads records whose key is a DimensionSet and whose value is a MeasureSet. For each record it
 * emits a text key of ingress router, egress router and TOS joined by underscores. The value is a
 * one-entry MapWritable from the record's timestamp to its TTS_B measure, the same key and value
 * shape GenericMapper emits.
 */
package com.welmerix.mapred.reflex.rge.mappers;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_TOS_REPORTDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_TOS_REPORTMeasure;
import com.welmerix.mapred.reflex.rge.context.ReportContext;

import java.io.IOException;

import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.MapWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.log4j.Logger;

public class PePeCosMapper extends Mapper<Object, Object, Text, MapWritable>{

	private static Logger logger = Logger.getLogger(PePeCosMapper.class);
	
	private ReportContext reportContext = null;


	@Override
	protected void cleanup(org.apache.hadoop.mapreduce.Mapper.Context context) {
	}

	@Override
	protected void setup(Mapper<Object, Object, Text, MapWritable>.Context context) throws IOException, InterruptedException {
		reportContext = ReportContext.createContext(context.getConfiguration());
		
	}

	@Override
	public void map(Object key, Object value, Context context) throws IOException, InterruptedException {

		// Key and value are typed Object, so input of any other types fails here with
		// ClassCastException.
		DimensionSet dimInput = (DimensionSet)key;
		MeasureSet mesInput = (MeasureSet)value;

		long timeStamp = dimInput.getTimestamp();
	
		long peSrc = AT_TOS_REPORTDimension.IngressRouter.getLong(dimInput);
		long peDest = AT_TOS_REPORTDimension.EgressRouter.getLong(dimInput);
		long tos = AT_TOS_REPORTDimension.TOS.getLong(dimInput);
		StringBuilder sb = new StringBuilder();
		sb.append(peSrc + "_" + peDest + "_" + tos);

		Text word = new Text();
		word.set(sb.toString());

		long bytes = (AT_TOS_REPORTMeasure.TTS_B.getLong(mesInput));
		MapWritable mapWritable = new MapWritable();
		
		// Unlike GenericMapper, the bytes are not divided by 300, and the timestamp comes from the
		// record rather than the file name.
		mapWritable.put(new LongWritable(timeStamp), new LongWritable(bytes));
		

		context.write(word, mapWritable);

	}
}
