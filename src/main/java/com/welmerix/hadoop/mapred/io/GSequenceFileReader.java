package com.welmerix.hadoop.mapred.io;

import com.welmerix.hadoop.mapred.stats.StatsCollector;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.ChecksumException;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.DataOutputBuffer;
import org.apache.hadoop.io.SequenceFile;
import org.apache.hadoop.io.SequenceFile.ValueBytes;
import org.apache.hadoop.io.Writable;

/**
 * A wrapper around {@link org.apache.hadoop.io.SequenceFile.Reader} that
 * skips past checksum and read errors instead of failing, and records the
 * skipped bytes, blocks and files in {@link StatsCollector}.
 */
//NOTE: Do not set the configuration param io.skip.checksum.errors to true, else that would mess up
//      this logic
public class GSequenceFileReader extends SequenceFile.Reader {

  // Configuration
  private Configuration conf;

  // File
  private Path path;

  // Logger
  private static final Log LOG = LogFactory.getLog(GSequenceFileReader.class);

  // Input Split
  private long start;
  private long end;
  private long len;

  // Metadata
  private int bytesPerChecksum;
  private long blockSize;

  // Flags
  private boolean isEmptyFile = false;
  private boolean endBytesAdded = false;

  /**
   * Multiplier on the checksum skip distance. Each sync call doubles it, and a sync that succeeds
   * resets it to 1.
   */
  private int checksumSkipBytesFactor = 1;

  /**
   * The split bounds replace the whole-file bounds. len stays the file length and is used for
   * block arithmetic.
   */
  public GSequenceFileReader(FileSystem fs, Path file, Configuration conf, long startPosition, long endPosition) throws IOException {
    this(fs, file, conf);

    start = startPosition;
    end = endPosition;
  }

  public GSequenceFileReader(FileSystem fs, Path file, Configuration conf) throws IOException {
    super(fs, file, conf);

    this.path=file;
    this.conf = conf;

    this.start = 0;
    this.end = fs.getFileStatus(file).getLen();
    this.len = fs.getFileStatus(file).getLen();
    // Both sizes come from configuration, defaulting to 512 bytes and 64 MiB. They only size the
    // skip distances.
    this.bytesPerChecksum = this.conf.getInt("io.bytes.per.checksum", 512);
    this.blockSize = this.conf.getLong("dfs.block.size", 64 * 1024 * 1024);
    
    // With this set, Hadoop's own reader skips bad checksums itself, so the handlers and counters
    // here would be bypassed.
    if (this.conf.getBoolean("io.skip.checksum.errors", false)) {
      throw new IllegalStateException("Configuration io.skip.checksum.errors should not be set to " +
          "true when using GSequenceFileReader");
    }

    // If there are no keyClassNames and valueClassNames in the file, that
    // means that the file is empty.
    if (getKeyClassName() == null || getValueClassName() == null) {
      isEmptyFile = true;
    }
  }

  /**
   * Read the next key in the file, skipping its value.  True if another entry
   * exists, and false at end of file.
   */
  public synchronized boolean next(Writable key) throws IOException {
    if (isEmptyFile) {
      return false;
    }

    // Handle checksum and read errors here by skipping ahead.
    long oldPosition = this.getPosition();
    try {
      boolean more = super.next(key);

      // If next returned false, add the data up till the end of end position to
      // the skipped bytes counter
      if (!more) {
        // The endBytesAdded flag makes this count at most once per reader.
        addRemainingBytesToSkippedBytesCounter(oldPosition);
      }

      return more;
    } catch (ChecksumException e) {
      if (!handleChecksumException()) {
        return false;
      }
      // A retry happens only after the handler reports forward progress, so each retry starts
      // further into the file.
      incrementBytesSkippedCounter(oldPosition);
      return next(key);
    } catch (IOException e) {
      if (!handleIOException(e)) {
        return false;
      }
      incrementBytesSkippedCounter(oldPosition);
      return next(key);
    }

  }

  /**
   * Read the next key/value pair in the file into <code>key</code> and
   * <code>val</code>.  Returns true if such a pair exists and false when at
   * end of file 
   */
  public synchronized boolean next(Writable key, Writable val) throws IOException {
    if (isEmptyFile) {
      return false;
    }

    // Handle checksum and read errors here by skipping ahead.
    long oldPosition = this.getPosition();
    try {
      boolean more = super.next(key, val);

      // If next returned false, add the data up till the end of end position to
      // the skipped bytes counter
      if (!more) {
        addRemainingBytesToSkippedBytesCounter(oldPosition);
      }

      return more;
    } catch (ChecksumException e) {
      if (!handleChecksumException()) {
        return false;
      }
      incrementBytesSkippedCounter(oldPosition);
      return next(key, val);
    } catch (IOException e) {
      if (!handleIOException(e)) {
        return false;
      }
      incrementBytesSkippedCounter(oldPosition);
      return next(key, val);
    }

  }

  /**
   * Read the next raw record into <code>buffer</code>. Returns the key
   * length, or -1 at end of file.
   */
  public synchronized int next(DataOutputBuffer buffer) throws IOException {
    // Handle checksum and read errors here by skipping ahead.
    long oldPosition = this.getPosition();
    try {
      // Hadoop 3 keeps next(DataOutputBuffer) package-private: read the raw key, then append the
      // raw value, as it did.
      ValueBytes value = createValueBytes();
      int more = super.nextRaw(buffer, value);
      // nextRaw returns -1 at end, and then no value is read. Otherwise the buffer ends up holding
      // the key followed by the value.
      if (more != -1) {
        value.writeUncompressedBytes(buffer);
      }

      // If next returned -1, add the data up till the end of end position to
      // the skipped bytes counter
      if (more == -1) {
        addRemainingBytesToSkippedBytesCounter(oldPosition);
      }

      return more;
    } catch (ChecksumException e) {
      if (!handleChecksumException()) {
        return -1;
      }
      incrementBytesSkippedCounter(oldPosition);
      return next(buffer);
    } catch (IOException e) {
      if (!handleIOException(e)) {
        return -1;
      }
      incrementBytesSkippedCounter(oldPosition);
      return next(buffer);
    }
  }

  /**
   * To be used to add the remaining bytes to the skipped bytes counter
   * when the end of the file is reached and nothing more can be done.
   * Sets the end bytes counter to true so that it is not added twice
   */
  private void addRemainingBytesToSkippedBytesCounter(long oldPosition)
      throws IOException {
    if (!endBytesAdded) {
      // end is the split end when the split constructor was used.
      StatsCollector.incrementBytesSkippedCounter(end - oldPosition, path);
      endBytesAdded = true;
    }
  }

  public void incrementBytesSkippedCounter(long oldPosition) throws IOException {
    long newPosition = getPosition();
    StatsCollector.incrementBytesSkippedCounter(newPosition - oldPosition, path);
  }

  @Override
  public synchronized void sync(long position) throws IOException {
    // The checksum skip distance doubles while a sync is in progress and is
    // reset once a sync succeeds.
    try {
      // Doubling before the call matters when super.sync hits a bad checksum.
      // handleChecksumException then syncs again from inside this method with twice the distance.
      // With 512-byte checksums, repeated failures skip 512, 1024, 2048 bytes, up to blockSize.
      checksumSkipBytesFactor *= 2;
      super.sync(position);
      checksumSkipBytesFactor = 1;
    } catch (ChecksumException e) {
      // Errors are swallowed here. Callers detect a failed sync by comparing positions.
      this.handleChecksumException();
    } catch (IOException e) {
      this.handleIOException(e);
    }
  }
  
  public synchronized void gSeek(long position) throws IOException {
    try {
      // Hadoop 3's seek signals a failed seek only by throwing.
      super.seek(position);
    } catch (IOException e) {
      this.handleIOException(e);
    }
  }

  /**
   * A handler for checksum errors.
   *
   * @return true if the reader moved past the error position
   * @throws IOException
   */
  public boolean handleChecksumException() throws IOException {
    LOG.warn("Bad checksum at " + getPosition() + ". Skipping entries.");
    // Find the end of this chunk
    long exceptionPosition = this.getPosition();
    StatsCollector.incrementChecksumErrorCounter(path);

    // Example: 512 bytes per checksum with a factor of 4 skips 2048 bytes.
    long bytesToBeSkipped = this.bytesPerChecksum * checksumSkipBytesFactor;

    // Never skip more than one configured block in a single step.
    bytesToBeSkipped = bytesToBeSkipped > blockSize ? blockSize : bytesToBeSkipped;

    sync(exceptionPosition + bytesToBeSkipped);

    // No forward movement returns false, so callers stop instead of retrying the same spot
    // forever.
    if (getPosition() > exceptionPosition) {
      return true;
    }

    return false;
  }

  /**
   * A handler for IOException errors.
   *
   * @return true if the reader moved past the error position
   * @throws IOException
   */
  public boolean handleIOException(Exception e) throws IOException {
    LOG.warn("Could not read file at " + getPosition() + ". Skipping entries. Reason: " + e.getMessage());
    // Find the end of this block
    long exceptionPosition = this.getPosition();
    long blockStartPoint = findBlockStartPointBeforePosition(exceptionPosition);
    // A block that starts before this reader's start is not counted here, because the reader
    // covering the earlier range counts it.
    if (exceptionPosition < end && this.start <= blockStartPoint) {
      StatsCollector.incrementBlocksSkippedCounter(path);
    }
    // Jumps to the next configured block boundary, or to the file length past the last one.
    sync(findBlockBoundaryAfterPosition(this.getPosition()));

    if (getPosition() > exceptionPosition) {
      return true;
    }

    return false;
  }


  /**
   * Finds the start of the block that contains the position passed in.
   * If block size is 64MB and the passed in positions are 10MB, 70MB
   * the block starting points returned will be 0, 64MB
   * @param position
   * @return the block starting point
   * @throws IOException
   */
  private long findBlockStartPointBeforePosition(long position) throws IOException {
    // Find the correct block boundary
    long pos = 0;
    // A boundary belongs to the block before it. With 64 MB blocks, 64 MB maps to 0 and 64 MB plus
    // 1 maps to 64 MB. Position 0 matches no block and falls through to the warning.
    while (pos <= this.len) {
      if (pos < position && pos + blockSize >= position) {
        return pos;
      }
      pos += this.blockSize;
    }

    LOG.warn("The position passed: " + position + " is greater than file Length: " + len);
    return (len / blockSize) * blockSize;
  }

  /**
   * Finds the block boundary after the position passed in.
   * If block size is 64MB and the passed in position is 70MB
   * the block boundary returned will be 128MB; past the last boundary
   * the file length is returned
   * @param position
   * @return the block boundary
   * @throws IOException
   */
  private long findBlockBoundaryAfterPosition(long position) throws IOException {
    // The boundary must be strictly after position, so 128 MB maps to 192 MB. With a 100 MB file,
    // 70 MB maps to 100 MB.
    for (long pos = this.blockSize; pos <= this.len; pos += this.blockSize) {
      if (pos > position) {
        return pos;
      }
    }
    return this.len;
  }
}
