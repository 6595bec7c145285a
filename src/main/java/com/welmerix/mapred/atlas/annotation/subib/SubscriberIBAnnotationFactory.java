/*
 * Builds loaded, searchable subscriber IB data sets. One entry point wraps sequence-file readers
 * in an IP-based set. The other wraps text readers in a time-based set bounded by minTime and
 * maxTime. Each creates a record factory for the chosen record type and hands it to the data set,
 * so every parsed record becomes that class. Each then calls init with the task context before
 * returning.
 */
package com.welmerix.mapred.atlas.annotation.subib;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;

import org.apache.hadoop.io.SequenceFile;
import org.apache.hadoop.mapreduce.TaskInputOutputContext;

public class SubscriberIBAnnotationFactory {

  public static enum SubscriberIBRecordType {
    DefaultSubscriberIBRecord,
    ENRSubscriberIBRecord
  }

  /**
   * Creates an IP based data-set which queries sequence files.
   * @param readers
   * @param subscriberIBRecordType
   * @param conf
   * @return
   * @throws IOException
   */
  public static SubscriberIBDataSet getIPBasedDataSet(
      List<SequenceFile.Reader> readers,
      SubscriberIBRecordType subscriberIBRecordType,
      TaskInputOutputContext conf)
      throws IOException {
    SubscriberIBRecordFactory subscriberIBRecordFactory = new
        SubscriberIBRecordFactory(subscriberIBRecordType);
    IPBasedDataSet dataSet = new IPBasedDataSet(readers,
        subscriberIBRecordFactory);
    dataSet.init(conf);
    return dataSet;
  }

  /**
   * Creates an Time based data-set
   * @param readers
   * @param subscriberIBRecordType
   * @param conf
   * @return
   * @throws IOException
   */
  public static SubscriberIBDataSet getTimeBasedDataSet(
      List<BufferedReader> readers,
      int minTime,
      int maxTime,
      SubscriberIBRecordType subscriberIBRecordType,
      TaskInputOutputContext conf)
      throws IOException {
    SubscriberIBRecordFactory subscriberIBRecordFactory = new
        SubscriberIBRecordFactory(subscriberIBRecordType);
    TimeBasedDataSet dataSet = new TimeBasedDataSet(readers, minTime, maxTime,
        subscriberIBRecordFactory);
    // Loading happens here. It throws IllegalArgumentException if minTime and maxTime are not both
    // positive with minTime below maxTime, or if no line parses. A non-null context gets progress
    // every 100000 records.
    dataSet.init(conf);
    return dataSet;
  }

  static class SubscriberIBRecordFactory {
    SubscriberIBRecordType subscriberIBRecordType;

    public SubscriberIBRecordFactory(SubscriberIBRecordType subscriberIBRecordType) {
      this.subscriberIBRecordType = subscriberIBRecordType;
    }

    /**
     * The ip, imsi and mdn arguments pass straight through; time-based loading supplies the public
     * IP as ip and -1 as mdn.
     */
    public SubscriberIBRecord getSubscriberIBRecord(int ip,
        long imsi,
        long mdn,
        short portStart,
        short portEnd,
        int startTime,
        int endTime,
        boolean flag) {
      if (subscriberIBRecordType == SubscriberIBRecordType.DefaultSubscriberIBRecord) {
        return new DefaultSubscriberIBRecord(ip, imsi, mdn, portStart, portEnd,
            startTime, endTime, flag);
      }
      if (subscriberIBRecordType == SubscriberIBRecordType.ENRSubscriberIBRecord) {
        // The ip argument is not passed to this type.
        return new ENRSubscriberIBRecord(imsi, mdn, portStart, portEnd,
            startTime, endTime, flag);
      }
      // Reached only for a null type, since both enum constants return above.
      throw new IllegalArgumentException("Invalid SubscriberIBRecordType: " +
          subscriberIBRecordType);
    }
  }


}
