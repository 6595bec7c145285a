/*
 * Declares a mapper's lifecycle: setup with the input path, then map for each value, then cleanup.
 */
package com.welmerix.mapred.cdn.input;

import java.io.IOException;

import org.apache.hadoop.mapreduce.Mapper;

public interface InputRecordMapperInterface {
	
	void setup(Mapper.Context context, String inputPath) throws IOException;
	void map(Mapper.Context context, Object v);
	void cleanup(Mapper.Context context);

}
