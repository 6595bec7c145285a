package com.welmerix.hadoop.mapred.input;

import com.welmerix.hadoop.mapred.io.GSequenceFileReader;
import com.welmerix.hadoop.mapred.stats.StatsCollector;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.ChecksumException;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.Writable;
import org.apache.hadoop.mapreduce.InputSplit;
import org.apache.hadoop.mapreduce.RecordReader;
import org.apache.hadoop.mapreduce.TaskAttemptContext;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

/**
 * An {@link org.apache.hadoop.mapreduce.RecordReader} for sequence files read
 * through {@link GSequenceFileReader}.
 */
public class GSequenceFileRecordReader<K, V> extends RecordReader<K, V> {

  protected GSequenceFileReader in;
  protected long start;
  protected long end;
  protected boolean more = true;
  protected K key = null;
  protected V value = null;
  protected Configuration conf;
  protected Path path;

  private static final Log LOG = LogFactory.getLog(GSequenceFileRecordReader.class);
  private long currentRecordStartPosition = -1;
  private long currentRecordEndPosition = -1;

  public GSequenceFileRecordReader() {
  }

  /**
   * Covers the whole file, from 0 to its length. If the open fails, the whole file is counted as
   * skipped and no records are returned. IllegalStateException from the io.skip.checksum.errors
   * guard is rethrown so that setting fails the task.
   */
  public GSequenceFileRecordReader(FileSystem fs, Path path, Configuration conf) throws IOException {
    this.conf=conf;
    this.path=path;
    this.start = 0;
    this.end = fs.getFileStatus(path).getLen();

    try {
      this.in = new GSequenceFileReader(fs, path, conf);
      more = end > 0;
    } catch (IllegalStateException e) {
      throw e;
    } catch (Exception e) {
      LOG.error("Error opening sequence file: " + path, e);
      StatsCollector.incrementFilesSkippedCounter(path);
      StatsCollector.incrementBytesSkippedCounter(end, path);
      more = false;
    }
  }
 
  @Override
  public void initialize(InputSplit split, TaskAttemptContext context) throws IOException,
      InterruptedException {
    FileSplit fileSplit = (FileSplit) split;
    conf = context.getConfiguration();
    Path path = fileSplit.getPath();
    this.path=path;
    FileSystem fs = path.getFileSystem(conf);
    try {
      // end is the split's end offset, not its length.
      end = fileSplit.getStart() + fileSplit.getLength();
  	  in = new GSequenceFileReader(fs, path, conf, fileSplit.getStart(), end);
      // A split that starts past the file header begins mid-record. Syncing to the next marker
      // means each record is read by exactly one split.
      if(fileSplit.getStart() > in.getPosition()) {
        in.sync(fileSplit.getStart());
      }
      start = in.getPosition();
      more = start < end;
    } catch (IllegalStateException e) {
      throw e;
    } catch (Exception e) {
      LOG.error("Error opening sequence file: " + path, e);
      // If this is the first block of the file
      if (fileSplit.getStart() == 0) {
        StatsCollector.incrementFilesSkippedCounter(path);
      }
      StatsCollector.incrementBytesSkippedCounter(fileSplit.getLength(), path);
      more = false;
    }
  }

  @Override
  public boolean nextKeyValue() throws IOException, InterruptedException {
    if (!more) {
      return false;
    }

    currentRecordStartPosition = in.getPosition();

    try {
      key = (K) in.next(key);
      // Reading may run past end until a sync marker is passed. Records after that marker belong
      // to the next split, which syncs to the same marker.
      if (key == null || (currentRecordStartPosition >= end && in.syncSeen())) {
        more = false;
        key = null;
        value = null;
      } else {
        value = (V) in.getCurrentValue(value);
      }
      currentRecordEndPosition = in.getPosition();
      return more;
    } catch (ChecksumException e) {
      // There is a checksum error handling framework at a lower level in Next.
      // This additional check is put in case the handleChecksumException
      // return false.
      if (!in.handleChecksumException()) {
        // false means the reader did not move forward, so stop here instead of retrying at the
        // same position.
        return false;
      }
      long newPosition = in.getPosition();
      // Bytes from the failed record's start to the recovered position are counted as skipped. The
      // retry then starts further into the file.
      StatsCollector.incrementBytesSkippedCounter(newPosition - currentRecordStartPosition, path);
      return nextKeyValue();
    } catch (IOException e) {
      if (!in.handleIOException(e)) {
        return false;
      }
      long newPosition = in.getPosition();
      StatsCollector.incrementBytesSkippedCounter(newPosition - currentRecordStartPosition, path);
      return nextKeyValue();
    }
  }

  public boolean next(Writable key) throws IOException {
    // Once false, more stays false, even if the reader could be advanced again.
    return more = more && in.next(key);
  }

  public boolean next(Writable key, Writable val)
  throws IOException {
    return more = more && in.next(key, val);
  }

  @Override
  public K getCurrentKey() { return key;}
  
  @Override
  public V getCurrentValue() { return value;}
  
  public long getCurrentRecordStartPosition() { return currentRecordStartPosition;	}

  public long getCurrentRecordEndPosition() { return currentRecordEndPosition;	}
  
  /**
   * Return the progress within the input split.
   * 
   * @return 0.0 to 1.0 of the input byte range
   */
  @Override
  public float getProgress() throws IOException {
    // An empty split reports 0 even after it is finished.
    if (end == start) {
      return 0.0f;
    } else if(!more){
      return 1.0f;
    } else {
      // The last record may end past end, so progress is capped at 1.
      return Math.min(1.0f, (in.getPosition() - start) / (float)(end - start));
    }
  }

  public synchronized void seek(long position) throws IOException {
		if (in != null) {
			in.gSeek(position);
			// A seek past end ends the split.
			more = in.getPosition() < end;
		}
  }

  public synchronized void sync(long position) throws IOException {
		if (in != null) {
			in.sync(position);
			// Counts the bytes between the requested position and where the sync landed.
			in.incrementBytesSkippedCounter(position);
			more = in.getPosition() < end;
		}
  }

  public GSequenceFileReader getReader() {
    return in;
  }
  
  @Override
  public synchronized void close() throws IOException {
	if (in != null) {  
		in.close(); 
	};
  }

}
