/*
 * Key type carrying no data: serialization writes and reads nothing, toString gives one space, and
 * set ignores its argument.
 */
package com.welmerix.mapred.common.collection;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.apache.hadoop.io.WritableComparable;

public class EmptyDimensionSet implements WritableComparable {

  

  public void write(DataOutput out) throws IOException {            
    // Do nothing
    
  }

  @Override
  public void readFields(DataInput in) throws IOException {
    // Do nothing
  }


  @Override
  public int compareTo(Object w) {
    // Returns -1 for any argument, including another EmptyDimensionSet or this one.
    return -1;    
  }
  
  public String toString() {
    return " ";
  }

  public void set(String s) {
    // Do nothing
  }
  
}
