package com.welmerix.hadoop.mapred.input;

import java.io.IOException;

import org.apache.hadoop.mapreduce.InputSplit;
import org.apache.hadoop.mapreduce.RecordReader;
import org.apache.hadoop.mapreduce.TaskAttemptContext;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;

/**
 * An InputFormat for GSequenceFiles.
 */
public class GSequenceFileInputFormat<K, V> extends SequenceFileInputFormat<K, V> {

  /**
   * Splitting is inherited from SequenceFileInputFormat. Only the reader differs, and initialize()
   * positions it on the split.
   */
  public RecordReader<K, V> createRecordReader(InputSplit split,
      TaskAttemptContext context) throws IOException {
    return new GSequenceFileRecordReader<K, V>();
  }
}
