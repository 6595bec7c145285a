/*
 * Checks whether a record's IP falls inside any subnet loaded from the network_ib input, and
 * counts successes and failures. init must run first. It fills the static networkList once per JVM
 * from the non-blank lines that do not start with #, and SubnetUtils parses each line into a
 * SubnetInfo. annotate then scans that list in order and stops at the first range that contains
 * the IP.
 */
package com.welmerix.mapred.atlas.annotation.subnet;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.annotation.AnnotationBase;
import com.welmerix.mapred.common.annotation.AnnotationResult;
import com.welmerix.mapred.common.annotation.IAnnotationRecord;
import com.welmerix.mapred.common.annotation.IBHandler;
import com.welmerix.mapred.common.util.subnet.SubnetUtils;
import com.welmerix.mapred.common.util.subnet.SubnetUtils.SubnetInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.mapreduce.TaskInputOutputContext;

public class SubnetFilterAnnotation extends AnnotationBase {

	static Logger Logger = new Logger(SubnetFilterAnnotation.class);
	/**
	 * Shared by every instance. Null means not yet loaded, while an empty list means the input was
	 * read but had no usable lines.
	 */
	public static List<SubnetInfo> networkList = null;
	@Override
	public int annotate(IAnnotationRecord irec) {
		ISubnetFilterAnnotationRecord rec = (ISubnetFilterAnnotationRecord) irec;
		int result = AnnotationResult.SUCCESS.ordinal();
		// With nothing loaded, the FAILURE counter is bumped but the SUCCESS ordinal is still
		// returned.
		if(networkList == null || networkList.isEmpty()) {
			incrementCounter(FAILURE);
			Logger.log(LogLevel.DEBUG, "Empty networkList in SubnetFilterAnnotation");
			return result;
		}
		for(SubnetInfo info : networkList) {
			// The long IP is narrowed to int before the range test, which keeps only its low 32
			// bits.
			if(info.isInRange((int)rec.getIP())) {
				incrementCounter(SUCCESS);
				result = AnnotationResult.SUCCESS.ordinal();
				return result;
			}
		}
		Logger.log(LogLevel.DEBUG, "SubnetFilterAnnotation failed for :", rec);
		incrementCounter(FAILURE);
		result = AnnotationResult.FAILURE.ordinal();

		return result;
	}

	@Override
	public boolean isInited() {
		return networkList == null ? false : true;
	}

	private static String NETWORK_IB = "network_ib";
	
	@Override
	public void init(TaskInputOutputContext context) throws IOException {
		// Once the static list exists, later instances return here and do not reread the input.
		if(isInited())
			return;
		networkList = new ArrayList<SubnetInfo>();
		BufferedReader reader = IBHandler.getBufferedReader(context, this.getClass(), NETWORK_IB);
		String line = null;
		while((line = reader.readLine()) != null) {
			line = line.trim();
			if(!line.isEmpty() && !line.startsWith("#")) {
				SubnetUtils utils = new SubnetUtils(line);
				networkList.add(utils.getInfo());
			}
		}
		Logger.log(LogLevel.NOTICE, "Loaded ", networkList.size(), " networks.");
	}

}
