package com.welmerix.mapred.ner.multipleInputFormatParser;

import java.io.IOException;

import org.apache.hadoop.mapreduce.InputSplit;
import org.apache.hadoop.mapreduce.RecordReader;
import org.apache.hadoop.mapreduce.TaskAttemptContext;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;

/**
 * Input format for a mix of sequence files and text files; each split is read by
 * {@link MultipleInputFormatRecordReader}.
 */
public class MultipleInputFormat<K, V> extends FileInputFormat<K, V> {

	/**
	 * Unchecked because the returned reader's type is not tied to K and V; the caller's K and V
	 * must match what the reader produces.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public RecordReader<K, V> createRecordReader(InputSplit split, TaskAttemptContext context)
			throws IOException, InterruptedException {
		return MultipleInputFormatRecordReader.getInstance();
	}
}
