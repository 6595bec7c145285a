package com.welmerix.mapred.atlas.annotation.subib;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.tuples.IntPair;
import com.welmerix.mapred.common.util.Util;

import gnu.trove.map.hash.TIntObjectHashMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.hadoop.mapreduce.TaskInputOutputContext;

/**
 * Buckets records into hourly slots counted from the earliest record time, each slot mapping
 * public IP to its records.
 */
class TimeBasedDataSet
    implements SubscriberIBDataSet {

  static Logger Logger = new Logger(TimeBasedDataSet.class);

  /**
   * Fields are ip:portStart:portEnd:startTime:endTime:imsi; the ports and endTime may be empty.
   */
  public static final String RECORD_PATTERN_STRING =
      "^(-?\\d+):(\\d*):(\\d*):(\\d+):(\\d*|-1):(\\d*)$";
  public static final Pattern RECORD_PATTERN =
      Pattern.compile(RECORD_PATTERN_STRING);

  private static final int TIME_SLOT_LENGTH = 3600;

  private List<TIntObjectHashMap<List<SubscriberIBRecord>>>
      dataSet;
  private List<BufferedReader> readers;

  private SubscriberIBAnnotationFactory.SubscriberIBRecordFactory subscriberIBRecordFactory;

  /**
   * The time range in which subib records are searched.
   * Note: This time range can be different from (actualMin/MaxTime) of the
   * records.
   */
  private int minTime;
  private int maxTime;

  /**
   * The actual min and max time found from the subib records read.
   */
  private int actualMinTime;
  private int actualMaxTime;

  public TimeBasedDataSet(List<BufferedReader> readers,
                          int minTime,
                          int maxTime,
                          SubscriberIBAnnotationFactory.SubscriberIBRecordFactory subscriberIBRecordFactory) {
    this.readers = readers;
    this.minTime = minTime;
    this.maxTime = maxTime;
    this.subscriberIBRecordFactory = subscriberIBRecordFactory;
  }

  public List<TIntObjectHashMap<List<SubscriberIBRecord>>>
  getDataSet() {
    return dataSet;
  }

  @Override
  public SubscriberIBRecord search(int publicIP,
                                   short port,
                                   int flowStartTime,
                                   int flowEndTime) {
    if (flowStartTime > maxTime ||
        flowEndTime < minTime) {
      // flow-range is out of bounds of set tim range.
      return null;
    }
    // Slot from the actual earliest record time. For example, actualMinTime 7200 and flowStartTime
    // 14500 give slot 2.
    int index = (flowStartTime - actualMinTime) / TIME_SLOT_LENGTH;
    // no slot was filled for this time
    if (index < 0 || index >= this.dataSet.size()) {
      return null;
    }
    TIntObjectHashMap<List<SubscriberIBRecord>> ipToRecordListMap =
        this.dataSet.get(index);
    if (ipToRecordListMap != null) {
      List<SubscriberIBRecord> records = ipToRecordListMap.get(publicIP);
      if (records != null) {
        // Returns the first match in insertion order, so overlapping records resolve to the one
        // read first.
        for (SubscriberIBRecord record : records) {
          if (SubscriberIBUtil.isInTimeRange(record, flowStartTime,
              flowEndTime) &&
              SubscriberIBUtil.isInPortRange(record, port)) {
            return record;
          }
        }
      }
    }
    return null;
  }

  @Override
  public void init() throws IOException {
    init(null);
  }

  /**
   * Initializes the data-set.
   * Note: TaskInputOutputContext can be passed using which progress can
   * be reported while loading the data-set.
   */
  @Override
  public void init(TaskInputOutputContext context) throws IOException {
    // Repeated calls are no-ops once loaded.
    if (dataSet != null) {
      // already initated
      return;
    }

    validateTimeRange(minTime, maxTime);

    IntPair timeRange = new IntPair(minTime, maxTime);
    List<SubscriberIBRecord> records = readSubscriberIBRecords(readers,
        timeRange, context);
    // readSubscriberIBRecords widens timeRange in place to cover every record read.
    actualMinTime = timeRange.getFirst();
    actualMaxTime = timeRange.getSecond();

    int timeSlots = getTimeSlotsCount(actualMinTime, actualMaxTime);
    this.dataSet = new ArrayList<TIntObjectHashMap<List<SubscriberIBRecord>>>
        (timeSlots);

    int recordCount = 0;
    int totalRefCount = 0;
    for (SubscriberIBRecord record : records) {
      // The parsed record holds the public IP in its private IP field.
      int publicIP = record.getPrivateIP();

      // The parsed record carries the public IP in its private IP field;
      // clear it once the public IP has been taken.
      record.setPrivateIP(-1);

      // set the end time for record which have not ended
      int tmpEndTime = (record.getEndTime() == -1) ?
          actualMaxTime : record.getEndTime();

      // Records outside the configured window are logged and dropped, not indexed.
      if (record.getStartTime() <= maxTime &&
          tmpEndTime >= minTime) {
        int startIndex = (record.getStartTime() - actualMinTime) /
            TIME_SLOT_LENGTH;
        int endIndex = (tmpEndTime - actualMinTime) /
            TIME_SLOT_LENGTH;
        // A record spanning several hours goes into every slot it touches, so one record may be
        // referenced many times.
        for (int i = startIndex; i <= endIndex; i++) {
          insert(dataSet, i, publicIP, record);
          totalRefCount++;
        }
        recordCount++;
      }
      else {
        String msg = String.format("Subib record [%s] is not in range of min " +
            "and max time: [%s:%s]",
            record, minTime, maxTime);
        Logger.log(LogLevel.ERROR, msg);
      }
    }

    // totalRefCount counts slot references, which can be more than the number of records loaded.
    Logger.log(LogLevel.DEBUG, "Total number of records loaded: ",
        totalRefCount);
    Logger.log(LogLevel.DEBUG, "Loaded ", recordCount,
        " SubscriberIBRecord records");
  }

  /**
   * Reads SubscriberIBRecords from the input stream.
   * @param context an optional context which can be set to notify progress.
   *                Note: Input streams could be very large resulting into a
   *                job timeout.
   * @return list of subscriber IB records read from the input stream.
   */
  protected List<SubscriberIBRecord> readSubscriberIBRecords(
      List<BufferedReader> readers,
      IntPair timeRange,
      TaskInputOutputContext context)
      throws IOException {
    List<SubscriberIBRecord> records = new ArrayList<SubscriberIBRecord>();
    int tmpMin = timeRange.getFirst();
    int tmpMax = timeRange.getSecond();
    int recordCount = 0;
    if (readers != null) {
      String line = null;
      for (BufferedReader reader : readers) {
        while ((line = reader.readLine()) != null) {
          SubscriberIBRecord record = parseLine(line, subscriberIBRecordFactory);
          if (record != null) {
            records.add(record);
            recordCount++;
            // Periodic progress keeps long loads from hitting the task timeout.
            if ((context != null) && (recordCount %
                    SubscriberIBDataSet.NUM_PROGRESS_NOTIFICATION_RECORDS == 0)) {
              context.progress();
            }
            // set the actual min and max time based on the read records
            tmpMin = ((tmpMin < record.getStartTime()) ?
                tmpMin : record.getStartTime());
            // A -1 end time never raises tmpMax because tmpMax starts at a positive maxTime.
            tmpMax = ((tmpMax > record.getEndTime()) ?
                tmpMax : record.getEndTime());
          }
        }
      }
    }
    // Thrown even when lines were read but none parsed.
    if (recordCount == 0) {
      throw new IllegalArgumentException("Didn't get any Subscriber IB " +
          "records");
    }
    timeRange.setFirst(tmpMin);
    timeRange.setSecond(tmpMax);
    return records;
  }

  protected static void insert(
      List<TIntObjectHashMap<List<SubscriberIBRecord>>> dataSet,
      int slotNum, int publicIP,
      SubscriberIBRecord record) {
    // Grows the slot list on demand, so it may end shorter than the capacity set in init.
    while (dataSet.size() <= slotNum) {
      dataSet.add(new TIntObjectHashMap<List<SubscriberIBRecord>>());
    }
    TIntObjectHashMap<List<SubscriberIBRecord>> ipToRecordListMap =
        dataSet.get(slotNum);
    List<SubscriberIBRecord> records = ipToRecordListMap.get(publicIP);
    if (records == null) {
      records = new ArrayList<SubscriberIBRecord>();
      ipToRecordListMap.put(publicIP, records);
    }
    records.add(record);
  }

  /**
   * Parse the input record line otherwise return null, if its a bad record.
   * @param line
   * @param subscriberIBRecordFactory
   * @return SubscriberIBRecord which were parsed from the input line.
   */
  protected static SubscriberIBRecord parseLine(
      String line,
      SubscriberIBAnnotationFactory.SubscriberIBRecordFactory subscriberIBRecordFactory) {
    Matcher matcher = RECORD_PATTERN.matcher(line);
    if (!matcher.matches()) {
      // did not match the pattern so this is a bad record line
      Logger.log(LogLevel.ERROR, "Could not parse line: [" + line + "]");
      return null;
    }

    // Group (1) is ip
    int publicIP = (int) Long.parseLong(matcher.group(1));

    // Group (2) is start-port
    short portStart = 0;
    if ((matcher.group(2) != null) && (!matcher.group(2).isEmpty())) {
      // Ports up to 65535 fit by wrapping to negative shorts; for example, 60000 becomes -5536.
      portStart = (short) Integer.parseInt(matcher.group(2));
    }

    // Group (3) is end-port
    short portEnd = 0;
    if ((matcher.group(3) != null) && (!matcher.group(3).isEmpty())) {
      portEnd = (short) Integer.parseInt(matcher.group(3));
    }

    // Group (4) is start-time
    int startTime = Integer.parseInt(matcher.group(4));

    // Group (5) is end-time
    int endTime = -1;
    if ((matcher.group(5) != null) && (!matcher.group(5).isEmpty())) {
      endTime = Integer.parseInt(matcher.group(5));
    }

    // Group (6) is imsi
    String imsiStr = matcher.group(6);

    final long imsi = Util.parseImsi(imsiStr);

    // If the imsi is invalid, skip this record.
    if (imsi == -1) {
      Logger.log(LogLevel.DEBUG, "Exception occurred while parsing imsi[",
              imsiStr, "]  and its equivalent HexBytes[", Util.asHex(
              imsiStr.getBytes(), 0, imsiStr.length()), "] in input record " +
              "line. ", "line: ", line);
      return null;
    }
    // mdn is not in the line and is set to -1.
    return subscriberIBRecordFactory.getSubscriberIBRecord(publicIP, imsi, -1,
        portStart, portEnd, startTime, endTime, false);
  }

  protected static void validateTimeRange(int startTime, int endTime) {
    // Both bounds must be positive and startTime strictly below endTime.
    if (!((startTime > 0) &&
            (endTime > 0) &&
            (startTime < endTime))) {
      String message = String.format("Invalid timerange: [%s, %s]", startTime,
          endTime);
      throw new IllegalArgumentException(message);
    }
  }

  protected static int getTimeSlotsCount(int startTime, int endTime) {
    // Inclusive count of hourly slots. For example, 0 to 7200 gives 3.
    int timeSlotsInHours = ((endTime - startTime) / TIME_SLOT_LENGTH) + 1;
    return timeSlotsInHours;
  }

}
