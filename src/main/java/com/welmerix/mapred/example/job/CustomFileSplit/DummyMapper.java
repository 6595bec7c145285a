/*
 * Identity map task: each NullWritable key and BytesWritable value pair is written to the output
 * unchanged.
 */
package com.welmerix.mapred.example.job.CustomFileSplit;

import java.io.IOException;

import org.apache.hadoop.io.BytesWritable;
import org.apache.hadoop.io.NullWritable;
import org.apache.hadoop.mapreduce.Mapper;

/** A dummy map task that does nothing interesting */
class DummyMapper extends Mapper<NullWritable, BytesWritable, NullWritable, BytesWritable> {
	public void map(NullWritable key, BytesWritable value,
			Context context) throws IOException, InterruptedException {
		context.write(key, value);
	}
}
