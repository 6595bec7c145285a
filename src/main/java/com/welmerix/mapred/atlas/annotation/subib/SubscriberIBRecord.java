/*
 * Exposes a subscriber IB record's fields with one setter for its private IP, plus a comparator
 * that orders records by start port.
 */
package com.welmerix.mapred.atlas.annotation.subib;

import java.util.Comparator;

/**
 * Base interface for subscriber IB records.
 */
public interface SubscriberIBRecord {
  public boolean getFlag();

  public short getPortStart();

  public short getPortEnd();

  public int getStartTime();

  public int getEndTime();

  public int getPrivateIP();

  public long getImsi();

  public long getMdn();

  void setPrivateIP(int ip);

  public static class PortStartBasedComparator implements Comparator<SubscriberIBRecord> {
    @Override
    public int compare(SubscriberIBRecord obj1, SubscriberIBRecord obj2) {
      assert obj1 != null;
      assert obj2 != null;
      if (obj1.getPortStart() == obj2.getPortStart()) {
        return 0;
      }
      // Compares signed shorts, so a start port of 40000 is stored as -25536 and sorts before
      // 1024.
      return (obj1.getPortStart() < obj2.getPortStart() ?
              -1 : 1);
    }
  }
}
