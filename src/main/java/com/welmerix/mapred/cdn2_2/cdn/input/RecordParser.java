package com.welmerix.mapred.cdn2_2.cdn.input;

public interface RecordParser<E> {
  /**
   * Turns one raw line into a record, or null for a line to skip.
   */
  public E parse(String inputRecord);
}
