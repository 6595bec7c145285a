/*
 * Reads records from a split whose format is found at run time: initialize first opens the split
 * as a Hadoop SequenceFile and, if that fails with a "not a SequenceFile" error, reopens it as
 * plain text lines. The chosen reader is kept in one field, and nextKeyValue, getCurrentKey,
 * getCurrentValue, getProgress and close forward to it, so initialize must run before any of them.
 * Instances come from getInstance, which hands out one shared object.
 */
package com.welmerix.mapred.ner.multipleInputFormatParser;

import java.io.IOException;

import org.apache.hadoop.mapreduce.InputSplit;
import org.apache.hadoop.mapreduce.RecordReader;
import org.apache.hadoop.mapreduce.TaskAttemptContext;
import org.apache.hadoop.mapreduce.lib.input.LineRecordReader;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileRecordReader;

/**
 * Implementation of {@link RecordReader} for different input formats.
 */
public class MultipleInputFormatRecordReader<K, V> extends RecordReader<K, V> {

	private SequenceFileRecordReader<K,V> sequenceFileRecordReader;
	private LineRecordReader lineRecordReader;
	/**
	 * Holds whichever reader initialize settled on; it stays null until initialize succeeds.
	 */
	private RecordReader recordReader;
	private static MultipleInputFormatRecordReader inputFormatRecordReader;
	
	/**
	 * Implementation of singleton pattern for getting and only one instance.
	 */
	private MultipleInputFormatRecordReader(){
		
	}
	/**
	 * Creates the instance lazily, checking twice with the class lock held for the second check,
	 * so concurrent first callers get the same object; a later initialize on it replaces the
	 * delegate for every holder.
	 */
	public static MultipleInputFormatRecordReader getInstance(){
		if(inputFormatRecordReader==null){
			synchronized (MultipleInputFormatRecordReader.class) {
				if(inputFormatRecordReader==null){
					inputFormatRecordReader = new MultipleInputFormatRecordReader();
				}				
			}
		}
		return inputFormatRecordReader;
	}
	
	/**
	 * Creates appropriate recordreader based on the split.
	 */
	@Override
	public void initialize(InputSplit split, TaskAttemptContext context)
			throws IOException, InterruptedException {
		try{
		sequenceFileRecordReader = new SequenceFileRecordReader();
		sequenceFileRecordReader.initialize(split, context);
		recordReader = sequenceFileRecordReader;
		}
		catch (IOException ioe){
			// Only this message switches to line reading; any other IOException goes back to the
			// framework.
			if(ioe.getMessage().contains("not a SequenceFile")){
				lineRecordReader = new LineRecordReader();
				lineRecordReader.initialize(split, context);
				recordReader = lineRecordReader;
			}
			else throw ioe;
		}
		
	}

	/**
	 * Gets next key-value pair
	 */
	@Override
	public boolean nextKeyValue() throws IOException, InterruptedException {
		return recordReader.nextKeyValue();
	}

	@Override
	public K getCurrentKey() throws IOException, InterruptedException {
		// The cast is unchecked: with the line reader the key is a LongWritable offset and the
		// value a Text line, whatever K and V are.
		return (K)recordReader.getCurrentKey();
	}

	@Override
	public V getCurrentValue() throws IOException, InterruptedException {
		return (V)recordReader.getCurrentValue();
	}

	@Override
	public float getProgress() throws IOException, InterruptedException {
		return recordReader.getProgress();
	}

	@Override
	public void close() throws IOException {
		recordReader.close();
	}

	public long getCurrentRecordEndPosition() {
    String message = "This function is not implemented !";     
    throw new RuntimeException(message) ;
  }
	
	public long getCurrentRecordStartPosition() {
    String message = "This function is not implemented !";     
    throw new RuntimeException(message) ;
  }
}
