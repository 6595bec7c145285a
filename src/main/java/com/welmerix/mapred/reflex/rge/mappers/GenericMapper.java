/*
 * Parses comma-separated text lines into a key built from the first three fields and a one-entry
 * MapWritable. That map takes the input file's timestamp to the fourth field divided by 300. setup
 * builds a ReportContext from the job configuration before map runs, though map does not read it.
 */
package com.welmerix.mapred.reflex.rge.mappers;

import com.welmerix.mapred.reflex.rge.context.ReportContext;

import java.io.IOException;

import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.MapWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;
import org.apache.log4j.Logger;

public class GenericMapper extends Mapper<LongWritable,Text,Text,MapWritable>{
	
	private static Logger logger = Logger.getLogger(GenericMapper.class);
	
	private ReportContext reportContext = null;

	@Override
	protected void cleanup(org.apache.hadoop.mapreduce.Mapper.Context context)
	{
	}
	
	@Override
	protected void setup(Mapper<LongWritable, Text, Text, MapWritable>.Context context) throws IOException, InterruptedException
	{
		reportContext = ReportContext.createContext(context.getConfiguration());
	}
	
	@Override
	public void map(LongWritable key, Text value, Context context) throws IOException, InterruptedException {
		String line = value.toString();
		String[] values = line.split(",");
		// A line with fewer than four fields throws ArrayIndexOutOfBoundsException; "a,b,c,900"
		// gives the key a_b_c.
		String keys = values[0]+"_"+values[1] +"_"+values[2];
		Text word = new Text();
		word.set(keys);
		// Long division truncates: 900 gives 3, and 299 gives 0.
		long bytes = (Long.parseLong(values[3])/300L);
		MapWritable mapWritable = new MapWritable();
		// Every record of an input file gets that file's timestamp.
		mapWritable.put(getTimeStamp(context), new LongWritable(bytes));
		context.write(word, mapWritable);
	}
			
	// the timestamp is the name of the input file, in epoch seconds
	private LongWritable getTimeStamp(Mapper.Context context)
	{
		     Path path = null;
	         try{
	        	
	             // The file name must parse as a long; any failure is rethrown as
	             // IllegalArgumentException.
	             path = ((FileSplit) context.getInputSplit()).getPath();
	             String fileName = path.getName();
	             return new LongWritable(Long.parseLong(fileName));
	            }catch(Throwable exception){
	                   exception.printStackTrace();
	                   // Throwable is caught, so a split that is not a FileSplit also ends here,
	                   // with path still null in the message.
	                   throw new IllegalArgumentException("Unable to generate timestamp for file name [" + path + "]");
	            }
	              
	}
}
