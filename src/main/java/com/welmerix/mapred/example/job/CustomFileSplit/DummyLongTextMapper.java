package com.welmerix.mapred.example.job.CustomFileSplit;

import java.io.IOException;

import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;

/** A dummy map task that passes each LongWritable key and Text value of its split through */
class DummyLongTextMapper extends Mapper<LongWritable, Text, LongWritable, Text> {
	/**
	 * Identity map: each key and value goes out unchanged, so the reducers get the split's records
	 * exactly as read.
	 */
	public void map(LongWritable key, Text value,
			Context context) throws IOException, InterruptedException {
		context.write(key, value);
	}
}
