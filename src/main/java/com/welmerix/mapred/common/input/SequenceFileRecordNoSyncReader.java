/*
 * Reads key/value pairs from one byte range of a Hadoop SequenceFile, placing the reader exactly
 * at the split offset rather than at a sync marker. initialize must run first to open the reader
 * and set start, end and the more flag. Each nextKeyValue call then records the byte offsets
 * around the record it read.
 */
package com.welmerix.mapred.common.input;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.SequenceFile;
import org.apache.hadoop.mapreduce.InputSplit;
import org.apache.hadoop.mapreduce.RecordReader;
import org.apache.hadoop.mapreduce.TaskAttemptContext;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class SequenceFileRecordNoSyncReader<K, V>  extends RecordReader<K,V> {

  protected SequenceFile.Reader in;
  protected long start;
  protected long end;
  protected boolean more = true;
  protected K key = null;
  protected V value = null;
  protected Configuration conf;
  protected long currentRecordStartPosition = -1;
  protected long currentRecordEndPosition = -1;

  @Override
  public void initialize(InputSplit split, TaskAttemptContext context)
      throws IOException, InterruptedException {
    FileSplit fileSplit = (FileSplit) split;
    conf = context.getConfiguration();
    Path path = fileSplit.getPath();
    FileSystem fs = path.getFileSystem(conf);
    this.in = new SequenceFile.Reader(fs, path, conf);
    this.end = fileSplit.getStart() + fileSplit.getLength();
    this.start = fileSplit.getStart();
    // seek directly to the split start without looking for a sync marker; a split from the file's
    // start begins at the first record, after the header the reader has just read
    if (start > in.getPosition()) {
      in.seek(start);
    }
    // A zero-length split leaves more false, so the first nextKeyValue returns false without
    // reading anything.
    more = start < end;
  }

  public boolean nextKeyValue()
      throws IOException, InterruptedException {
    if (!more) {
      return false;
    }
    
    currentRecordStartPosition = in.getPosition();
    
    key = (K) in.next(key);
    // Because && binds tighter than ||, a block-compressed file stops at end of file, or when a
    // record starts at or past end and a sync marker has been seen. Other files stop at the first
    // record starting at or past end, such as one at offset 500 when end is 500.
    boolean remaining = (in.isBlockCompressed()
              ? key == null || (currentRecordStartPosition >= end) && in.syncSeen() 
                  : key == null || (currentRecordStartPosition >= end));
    if (remaining) {
      more = false;
      key = null;
      value = null;
    } else {
        value = (V) in.getCurrentValue(value);
    }
    
    currentRecordEndPosition = in.getPosition();
    return more;
  }

  public K getCurrentKey() {
    return key;
  }

  public V getCurrentValue() {
    return value;
  }
  
  public long getCurrentRecordStartPosition() {
    return currentRecordStartPosition;
  }
  
  public long getCurrentRecordEndPosition() {
    return currentRecordEndPosition;
  }
 
  public float getProgress() throws IOException {
    if (end == start) {
      return 0.0f;
    } else {
      // Capped at 1 because reading can pass end; for example, start 100, end 300 and position 200
      // give 0.5.
      return Math.min(1.0f, (in.getPosition() - start)/ (float)(end - start));
    }
  }
  
  public synchronized void close() throws IOException { in.close(); }

}
