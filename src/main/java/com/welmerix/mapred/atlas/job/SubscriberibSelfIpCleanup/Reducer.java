/*
 * For each group formed by the Self-IP mapper, closes open intervals at the latest time seen
 * anywhere in the group, then restores the original keys. reduce copies the group and takes the
 * largest StartTime or EndTime over all sets as the cutoff. It passes each set with the cutoff to
 * checkAndUpdateMeasureSet, then writes it after swapKeyAndMeasureValues. A group holding a single
 * set skips the cutoff and is only swapped back.
 */
package com.welmerix.mapred.atlas.job.SubscriberibSelfIpCleanup;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.atlas.cube.SUBCR_IBDimension;
import com.welmerix.mapred.atlas.cube.SUBCR_IBMeasure;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class Reducer extends com.welmerix.mapred.common.reduce.Reducer{
	static Logger Logger = new Logger(Reducer.class);
	
	public void reduce(DimensionSet key, Iterable<MeasureSet> values,
			Context context) throws IOException, InterruptedException {
		Iterator<MeasureSet> valIter = values.iterator();
		ArrayList<MeasureSet> accum = new ArrayList<MeasureSet>();
		int cubeId = key.getCubeId();
		
		CubeBase cube = CubeMap.get(cubeId);
		if (cube == null) {
			throw new IllegalArgumentException("cubeId:" + cubeId + " , cubeMap : " + CubeMap.size() + " (key: " + key.toString() + ")");
		}
		
		while (valIter.hasNext()) {
			MeasureSet vc = valIter.next().clone();
			accum.add(vc);
		}
		
		// The grouping IP is read once here, before swapKeyAndMeasureValues overwrites the key's
		// IP.
		Long mobileIp = SUBCR_IBDimension.IP.getLong(key);
		if(accum.size() == 1) {
			MeasureSet vc = accum.get(0);
			swapKeyAndMeasureValues(vc, key, mobileIp);
			Logger.log(LogLevel.DEBUG, "DimensionSet : " , key , " MeasureSet : " , vc );
			context.write(key, vc);
			return;
		}
		
		// The cutoff starts at 0 and ignores null maxima: if set A has start [100] and end [null],
		// and set B has start [200] and end [300], the cutoff is 300.
		Long max = 0L;
		for(int i = 0;i < accum.size();i++) {
			MeasureSet msTemp = accum.get(i);
			Long temp = 0L;
			Long temp1 = returnMaxInList(SUBCR_IBMeasure.EndTime.getListLong(msTemp));
			Long temp2 = returnMaxInList(SUBCR_IBMeasure.StartTime.getListLong(msTemp));
			temp = (temp1 == null ? temp2 : (temp2 == null ? temp1 : Long.valueOf(Math.max(temp1, temp2))));
			if(temp != null && max < temp)
				max = temp;
		}
		
		for(int j = 0; j < accum.size();j++) {
			MeasureSet vc = accum.get(j);
			checkAndUpdateMeasureSet(vc , max);
			swapKeyAndMeasureValues(vc, key, mobileIp);
			Logger.log(LogLevel.DEBUG, "DimensionSet : " , key , " MeasureSet : " , vc );
			context.write(key, vc);
		}
	}
	
	// swap the key and measures values
	void swapKeyAndMeasureValues(MeasureSet vc , DimensionSet key , Long mobileIp) {
		// Puts the session and IP parked by the mapper back into the key, and stores the grouping
		// IP in PrivateIP, undoing the mapper's swap.
		Long publicIp = SUBCR_IBMeasure.PrivateIP.getLong(vc);
		Long session = SUBCR_IBMeasure.DummyIP.getLong(vc);
		SUBCR_IBDimension.Session.setLong(key, session);
		SUBCR_IBDimension.IP.setLong(key, publicIp);
		SUBCR_IBMeasure.PrivateIP.setLong(vc, mobileIp);
	}
	
	// check and update the measureset
	void checkAndUpdateMeasureSet(MeasureSet ms , Long val) {
		ArrayList<Long> startTimeList = SUBCR_IBMeasure.StartTime.getListLong(ms);
		ArrayList<Long> endTimeList = SUBCR_IBMeasure.EndTime.getListLong(ms);
		ArrayList<Long> flagList = SUBCR_IBMeasure.Flag.getListLong(ms);
		// An open interval is closed only if it starts strictly before the cutoff. In the example,
		// A's end becomes 300 with Flag 1, while an open interval starting exactly at the cutoff
		// stays open.
		for(int i = 0;i < endTimeList.size();i++) {
			Long endTime = endTimeList.get(i);
			if(endTime == null) {
				Long startTime = startTimeList.get(i);
				if(startTime != null && startTime < val) {
					endTimeList.set(i, val);
					flagList.set(i, 1L);
				}
			}
		}
	}
	
	// return max in a given list
	Long returnMaxInList(ArrayList<Long> list) {
		// Skips null entries but starts from the first entry even when it is null: [null, 5, 3]
		// gives 5, and a list of only nulls gives null.
		if(list == null || list.size() == 0)
			return null;
		
		int i = 0;
		Long max = list.get(i++);
		for(; i < list.size(); i++) {
			Long val = list.get(i);
			if(val != null) {
				if( max == null || max < val)
					max = val;
			}
		}
		return max;
	}
}
