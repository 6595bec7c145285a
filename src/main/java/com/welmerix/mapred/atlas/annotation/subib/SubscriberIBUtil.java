package com.welmerix.mapred.atlas.annotation.subib;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.tuples.IntPair;

import java.util.List;

/**
 * Utility class for SIPBaseDataSets
 */
public class SubscriberIBUtil {

  private static final Logger Logger = new Logger(SubscriberIBUtil
      .class);

  public static final IntPair NOT_FOUND = new IntPair(-1, -1);

  /**
   * Binary searches for indexes in the port key
   * @param arrList
   * @param low
   * @param high
   * @param portKey
   * @return List of indexes located based on the binary search.
   */
  protected static IntPair binarySearchForIndex(List<SubscriberIBRecord> arrList,
                                            int low,
                                            int high,
                                            short portKey) {
    // Assumes the records between low and high are sorted by portStart and their port ranges do
    // not overlap.
    while (low <= high) {
      int midIndex = (low + high) / 2;
      SubscriberIBRecord midElement = arrList.get(midIndex);
      // On a hit, widens outward from the match to the contiguous run of records whose range also
      // holds the port.
      if (isInPortRangeWithoutWholeIPAllocation(midElement, portKey)) {
        // Scans right until the first record that misses the port, then narrows high to the last
        // hit.
        for (int i = midIndex; i + 1 <= high; i++) {
          SubscriberIBRecord rightIndexElement = arrList.get(i + 1);
          if (!isInPortRangeWithoutWholeIPAllocation(rightIndexElement,
              portKey)) {
            high = i;
            break;
          }
        }
        // Same as the right scan, narrowing low toward the left.
        for (int i = midIndex; i - 1 >= low; i--) {
          SubscriberIBRecord leftIndexElement = arrList.get(i - 1);
          if (!isInPortRangeWithoutWholeIPAllocation(leftIndexElement,
              portKey)) {
            low = i;
            break;
          }
        }
        if (Logger.inDebugMode()) {
          String message = String.format("Binary search result: [low:high] = [%s:%s]",
              low, high);
          Logger.log(LogLevel.DEBUG, message);
        }
        // Both bounds are inclusive indexes into arrList.
        return new IntPair(low, high);
      } else if (midElement.getPortStart() > portKey) {
        high = midIndex - 1;
      } else {
        low = midIndex + 1;
      }
    }
    // Also returned when low > high from the start, for example on an empty list.
    return NOT_FOUND;
  }

  /**
   * Retrieve the first indices from the end, which have -ve portKey for
   * ranged entries which belong to the same IP.
   */
  public static IntPair linearSearchFromEnd(List<SubscriberIBRecord> recordList,
                                            short searchPort) {
    // Only ports above 32767, which are negative as a short, can fall in a wrapped range.
    if (searchPort >= 0) {
      return NOT_FOUND;
    }
    int low = -1;
    // go from end until we find all -ve portEnd for ranged records
    for (int index = recordList.size() - 1; index >= 0; index--) {
      SubscriberIBRecord record = recordList.get(index);
      short portS = record.getPortStart();
      short portE = record.getPortEnd();
      if ((portS > 0) &&
          (portE < 0) &&
          (isInPortRange(portS, portE, searchPort))) {
        low = index;
      } else {
        break;
      }
    }
    // The pair runs from the first wrapped match through the last list index.
    return (low == -1) ? NOT_FOUND : new IntPair(low, recordList.size() - 1);
  }

  public static boolean isInPortRange(
      SubscriberIBRecord record,
      short port) {
    return isInPortRange(record.getPortStart(),
        record.getPortEnd(), port);
  }

  /**
   * Checks if the specified port is in the given port range.
   * If either portStart or portEnd is zero then it is a whole private IP
   * allocation to a public IP and the port is always in the range.
   * @param portStart
   * @param portEnd
   * @param port
   * @return true if port is in the given port range (portStart, portEnd)
   */
  public static boolean isInPortRange(
      short portStart,
      short portEnd,
      short port) {
    // A zero portStart or portEnd marks a whole-IP allocation, which matches any port.
    if (portStart != 0 && portEnd != 0){
      return isInPortRangeWithoutWholeIPAllocation(portStart, portEnd, port);
    } else {
      return true;
    }
  }

  public static boolean isInPortRangeWithoutWholeIPAllocation(
      SubscriberIBRecord record,
      short port) {
    return isInPortRangeWithoutWholeIPAllocation(record.getPortStart(),
        record.getPortEnd(), port);
  }

  /**
   * Checks if port is in the given port range.
   * Port range can wrap, eg: if portStart is 4000 and portEnd is 60000 (-ve as
   * a short) then port will be assumed to be in this range if port >= portStart
   * or port <= portEnd.
   * @param portStart
   * @param portEnd
   * @param port
   * @return true if port is in the given port range.
   */
  public static boolean isInPortRangeWithoutWholeIPAllocation(
      short portStart,
      short portEnd,
      short port) {
    // Both ends have the same sign: plain range check
    if ((portStart ^ portEnd) >= 0) {
      // For example, start 1000 and end 2000 hold ports 1000 to 2000; start -100 and end -1 hold
      // 65436 to 65535.
      if (port >= portStart && port <= portEnd) {
        return true;
      }
    } else if (portStart > 0 &&
        portEnd < 0) {
      // If port is +ve then check if it is >= start, else if it is <= end
      if ((port > 0 &&
          port >= portStart) ||
          (port < 0 &&
              port <= portEnd)) {
        return true;
      }
    }
    return false;
  }

  public static boolean isInTimeRange(
      SubscriberIBRecord record,
      int flowStartTime,
      int flowEndTime) {
    return isInTimeRange(record.getStartTime(), record.getEndTime(),
        flowStartTime, flowEndTime);
  }

  /**
   * Checks if the given record contains flow start and flow-end within the
   * record start and end times.
   * Note: an end time of -1 means the record has not ended.
   * @param startTime
   * @param endTime
   * @param flowStartTime
   * @param flowEndTime
   * @return true if flow start, end is in the given start, end time range.
   */
  public static boolean isInTimeRange(
      int startTime,
      int endTime,
      int flowStartTime,
      int flowEndTime) {
    // -1 means the record is still open, so it is treated as ending at the latest possible time.
    endTime = (endTime != -1) ? endTime : Integer.MAX_VALUE;
    // The whole flow must lie inside the record; a flow that only overlaps it does not match.
    return (flowStartTime >= startTime &&
        flowStartTime <= endTime &&
        flowEndTime >= startTime &&
        flowEndTime <= endTime);
  }
}
