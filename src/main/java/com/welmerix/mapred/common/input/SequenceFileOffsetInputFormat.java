/*
 * Reads sequence files whose splits come from explicit file:start:length offsets. getSplits lists
 * the files as usual and hands them to FileOffsetInputFormat. addInputPath records the
 * offset-bearing path, and records are read by a SequenceFileRecordNoSyncReader.
 */
package com.welmerix.mapred.common.input;

import java.io.IOException;
import java.util.List;

import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.InputSplit;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.JobContext;
import org.apache.hadoop.mapreduce.RecordReader;
import org.apache.hadoop.mapreduce.TaskAttemptContext;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;

public class SequenceFileOffsetInputFormat<K, V> extends SequenceFileInputFormat<K, V>{

	public List<InputSplit> getSplits(JobContext job) throws IOException {
		List<FileStatus> files = listStatus(job);		
		return FileOffsetInputFormat.getSplits(job, files);
	}

	protected boolean isSplitable(JobContext context, Path filename) {
		return false;
	}

	/**
	 * Passing true registers the base path with SequenceFileInputFormat rather than
	 * TextInputFormat.
	 */
	public static void addInputPath(Job job, Path path) throws IOException {   
		FileOffsetInputFormat.addInputPath(job, path, true);
	}

	public RecordReader<K, V> createRecordReader(InputSplit split, TaskAttemptContext context) throws IOException {
		return new SequenceFileRecordNoSyncReader<K, V>();
	}
}
