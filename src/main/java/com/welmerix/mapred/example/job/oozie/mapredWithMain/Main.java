/*
 * Sets up a word-count job that skips words found in a list. A JSON config file supplies the log
 * level and the location of the skip-word list. The level goes into the job configuration, where
 * Mapper.setup reads it, and the skip list is registered with the distributed cache, where
 * Mapper.setup loads it. Map and reduce both produce Text words with IntWritable counts, read from
 * and written as plain text files.
 */
package com.welmerix.mapred.example.job.oozie.mapredWithMain;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.URI;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.input.TextInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.TextOutputFormat;

public class Main {
    
	static Logger Logger = new Logger(Main.class);
	
	public static void main(String[] args) throws Exception {
		
		// A config file, an output directory and at least one input path are required.
		if (args.length < 3) {
			Logger.log(LogLevel.ERROR, "Usage: Main <config.json> <out> <input files>");
			System.exit(2);
		}

		int argc = 0;
		String jsonFileName = args[argc++];
		String outputDir = args[argc++];
		
		Configuration conf = new Configuration();

		Job job = new Job(conf, "MapredWithMain");

		// The cast expects a JSON object at the top level. If "LogLevel" or "skipWordList" is
		// missing, get returns null and the getAsString call below throws.
		JsonObject json = (JsonObject) (Object) new JsonParser().parse(new BufferedReader(
				new FileReader(jsonFileName)));
		
		String logLevel = json.get("LogLevel").getAsString();
		// This is set on the job's own copy of the configuration, because Job copied conf when it
		// was built.
		job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
		
		String skipWordList = json.get("skipWordList").getAsString();
		// The Mapper opens the first local cache file as the skip list, so this must be the first
		// cache file registered.
		DistributedCache.addCacheFile(new URI(skipWordList), job.getConfiguration());
		
		Logger.log(LogLevel.NOTICE, "JsonFileName: ", jsonFileName, " logLevel: ", logLevel, " skipWordList: ", 
		        skipWordList, " outputDir: ", outputDir);

		job.setJarByClass(Main.class);

		job.setMapperClass(Mapper.class);
		job.setReducerClass(Reducer.class);

		job.setOutputKeyClass(Text.class);
		job.setOutputValueClass(IntWritable.class);

		job.setMapOutputKeyClass(Text.class);
		job.setMapOutputValueClass(IntWritable.class);

		// TextInputFormat supplies byte offsets as LongWritable keys and lines as Text values,
		// which matches the Mapper's input types.
		job.setInputFormatClass(TextInputFormat.class);
		job.setOutputFormatClass(TextOutputFormat.class);

		FileOutputFormat.setOutputPath(job, new Path(outputDir));

		for (; argc < args.length; argc++) {
		    Logger.log(LogLevel.NOTICE, "Adding input file: ", args[argc]);
			FileInputFormat.addInputPath(job, new Path(args[argc]));
		}

		// The call blocks until the job ends and prints progress. The process exits 0 on success
		// and 1 on failure.
		boolean status = job.waitForCompletion(true);
		System.exit(status ? 0 : 1);
	}
}
