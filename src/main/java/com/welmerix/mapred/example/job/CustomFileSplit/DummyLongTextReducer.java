package com.welmerix.mapred.example.job.CustomFileSplit;

import java.io.IOException;

import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Reducer;

/** A dummy reduce task that writes every value under its key */
class DummyLongTextReducer extends Reducer<LongWritable, Text, LongWritable, Text> {
	public void reduce(LongWritable key, Iterable<Text> values,
			Context context) throws IOException, InterruptedException {
		// Every value is written under its key, duplicates included, in the order the values
		// iterator gives them.
		for (Text value : values) {
			context.write(key, value);
		}
	}
}
