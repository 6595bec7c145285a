/*
 * Per-file hook for a mapper: setup derives a value from the file name, and map handles each line
 * with a parser.
 */
package com.welmerix.mapred.cdn2_2.cdn.input;

import org.apache.hadoop.mapreduce.Mapper;

public interface InputFileProcessor<E> {
  public E setup(Mapper.Context context, String filename);
  public void map(Mapper.Context context, RecordParser parser,String line,int fileEpoch);
}
