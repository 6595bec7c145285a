package com.welmerix.mapred.atlas.annotation.subib;

import java.io.IOException;

import org.apache.hadoop.mapreduce.TaskInputOutputContext;

/**
 * An interface which specifies operations on SubscriberIB data-set which can be
 * searched by IP / IP + Time.
 */
public interface SubscriberIBDataSet {
  /**
   * Progress is reported to the task context once per this many parsed records while loading.
   */
  public static final int NUM_PROGRESS_NOTIFICATION_RECORDS = 100000;

  /**
   * Returns null when no record matches the IP, port and flow time window.
   */
  public SubscriberIBRecord search(int publicIP, short port,
                                   int flowStartTime,
                                   int flowEndTime);

  public void init() throws IOException;

  public void init(TaskInputOutputContext conf) throws IOException;

}
