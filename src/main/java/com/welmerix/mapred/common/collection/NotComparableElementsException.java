/*
 * Unchecked error raised when two serialized keys cannot be compared consistently.
 */
package com.welmerix.mapred.common.collection;

public class NotComparableElementsException extends RuntimeException {
  private static final long serialVersionUID = 1L;
  
  public NotComparableElementsException(String string) { 
    super(string);
  }


}
