/*
 * Merges subscriber measure sets that share one dimension key, grouping them by the public address
 * in DummyIP and folding each group into one Accumulator through reducerExecute, which pairs port
 * ranges with start and end times. reduce then checks whether any group carries a private address.
 * If none does, each group that passes the subnet filter is written with its public address copied
 * into PrivateIP. Otherwise only groups with a private address are written, borrowing missing
 * times from the groups without one. Missing start times fall back to a window of defaultStartTime
 * seconds, set once in setup.
 */
package com.welmerix.mapred.atlas.job.subscriberib;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.atlas.annotation.Annotation;
import com.welmerix.mapred.atlas.annotation.subnet.SubscriberIBAnnotationRecord;
import com.welmerix.mapred.atlas.cube.SUBCR_IBDimension;
import com.welmerix.mapred.atlas.cube.SUBCR_IBMeasure;
import com.welmerix.mapred.common.annotation.AnnotationResult;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeMap;
import com.welmerix.mapred.common.function.Accumulator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.hadoop.conf.Configuration;

public class Reducer extends com.welmerix.mapred.common.reduce.Reducer {

	static Logger Logger = new Logger(Reducer.class);
	private SubscriberIBAnnotationRecord subscrIBRecord = new SubscriberIBAnnotationRecord();
	/**
	 * Length in seconds of the window assumed before an end time when a start time is missing.
	 */
	private int defaultStartTime;

	@Override
	public void setup(org.apache.hadoop.mapreduce.Reducer.Context context) {
		
		try{
			
			super.setup(context);
			Configuration conf = context.getConfiguration();
			
			/*
			 * getting configuration parameter's values
			 */
			int defaultStartTimeHours = Integer.parseInt(conf.get("DefaultStartTimeHours"));
			// Hours become seconds, e.g. 2 hours gives 7200; a missing or non-numeric parameter
			// makes parseInt throw, and the catch rethrows it as a RuntimeException that stops the
			// task.
			defaultStartTime = defaultStartTimeHours * 3600;
			
			Logger.log(LogLevel.NOTICE, "Starting new reduce task");
				
		}catch(Exception e){
			throw new RuntimeException(e);
		}	
	}
	
	@Override
	public void reduce(DimensionSet key, Iterable<MeasureSet> values, Context context)throws IOException, InterruptedException {

		// The bin time comes from the job configuration when set, otherwise from the clock in
		// seconds since the epoch.
		Configuration config = context.getConfiguration();
		//get current time in seconds
		Long currentBinTime = config.getLong("com.welmerix.currentBinTime", new Date().getTime() / 1000);
		
		Iterator<MeasureSet> valIter = values.iterator();
		Accumulator accum = Accumulator.getInstance(valIter.next());
		ArrayList<Accumulator> msList = new ArrayList<Accumulator>(); 
		// Maps each public address to its accumulator's index in msList, so values with the same
		// address are merged instead of added.
		HashMap<Long, Integer> ipMap = new HashMap<Long, Integer>();
		int i = 0;
		/*
		 * getting dummy IP from measure set (dummy IP is the public IP)
		 */
		int cubeId = key.getCubeId();
		// An unknown cube id fails the task instead of writing a key that cannot be interpreted.
		CubeBase cube = CubeMap.get(cubeId);
		if(cube==null){
			throw new IllegalArgumentException("cubeId:" + cubeId + " , cubeMap : " + CubeMap.size() + " (key: " + key.toString() + ")");
		}
		
		long ipAdd = SUBCR_IBMeasure.DummyIP.getLong(accum.m);
		msList.add(accum);
		ipMap.put(ipAdd, i);
		i++;
		
		while(valIter.hasNext()){
			MeasureSet vc = valIter.next();
			long ip = SUBCR_IBMeasure.DummyIP.getLong(vc);
			if(!ipMap.containsKey(ip)){
				ipMap.put(ip, i);
				msList.add(Accumulator.getInstance(vc));
				i++;
			}else{
				// Repeated address: merge this value into the accumulator created for it earlier.
				int k = ipMap.get(ip);
				Accumulator temp = msList.get(k);
				reducerExecute(temp, vc);
			}
		}
		
		// natFlag becomes true if any group has a private address; startTime and endTime keep the
		// first-slot times of groups without one, with a later non-null value overwriting an
		// earlier one.
		boolean natFlag = false;
		Long endTime = null;
		Long startTime = null;
		for(int j = 0; j < msList.size(); j++){
			if(SUBCR_IBMeasure.PrivateIP.getLong(msList.get(j).m)!= null){
				natFlag = true;
			}else{
				ArrayList<Long> endTimeTemp = SUBCR_IBMeasure.EndTime.getListLong(msList.get(j).m);
				ArrayList<Long> startTimeTemp = SUBCR_IBMeasure.StartTime.getListLong(msList.get(j).m);
				if(endTimeTemp.get(0) != null)
					endTime = endTimeTemp.get(0);
				if(startTimeTemp.get(0) != null)
					startTime = startTimeTemp.get(0);
			}
		}
		
		if(!natFlag){
			
			//No private IPs available: dropping those public IPs that fail the subnet filter.
			for(int j = 0; j < msList.size(); j++){
				Accumulator ms = msList.get(j);
				Long ipPublic = SUBCR_IBMeasure.DummyIP.getLong(ms.m);
				subscrIBRecord.setIP(ipPublic);
				// A FAILURE result from the subnet filter drops the group with only a debug log.
				if(Annotation.SUBNET_FILTER.annotate(subscrIBRecord) == AnnotationResult.FAILURE.ordinal()){
					Logger.log(LogLevel.DEBUG, "Dropping record: Not an internet pilot packet: Dimension: ", key, " Meausre: ", ms.m);
				}else{
					ArrayList<Long> startTimeList = SUBCR_IBMeasure.StartTime.getListLong(ms.m);
					ArrayList<Long> endTimeList = SUBCR_IBMeasure.EndTime.getListLong(ms.m);
					ArrayList<Long> accumFlagList = SUBCR_IBMeasure.Flag.getListLong(ms.m);
					for(int k = 0; k < startTimeList.size(); k++){
						if(startTimeList.get(k) == null) {
							Long corrEndTime = endTimeList.get(k);
							if(corrEndTime != null){
								// With defaultStartTime 7200, an end time of 10000 gives a start
								// of 2800; with no end time the window ends at currentBinTime, and
								// each filled slot gets flag 1.
								startTimeList.set(k, corrEndTime - defaultStartTime);
							}else{
								startTimeList.set(k, currentBinTime - defaultStartTime);
							}
							accumFlagList.set(k, 1L);
						}
					}
					// The same key object is updated with each group's address just before that
					// group is written.
					SUBCR_IBDimension.IP.setLong(key, ipPublic);
					// With no private address known, PrivateIP takes the public one.
					SUBCR_IBMeasure.PrivateIP.setLong(ms.m, ipPublic);
					context.write(key, ms.m); 
				}
			}
		}else{
				//Now removing those public IPs for which private IPs are not available.
				for(int j = 0; j < msList.size(); j++){
					Accumulator ms = msList.get(j);
					// Groups without a private address are not written here; their times only feed
					// startTime and endTime.
					if(SUBCR_IBMeasure.PrivateIP.getLong(ms.m) != null){
						ArrayList<Long> endTimeList = SUBCR_IBMeasure.EndTime.getListLong(ms.m);
						ArrayList<Long> startTimeList = SUBCR_IBMeasure.StartTime.getListLong(ms.m);
						ArrayList<Long> flagList = SUBCR_IBMeasure.Flag.getListLong(ms.m);
						// Empty time slots take the times gathered from groups without a private
						// address, and each slot so filled is flagged 1.
						if(endTime != null || startTime != null){
							for(int k = 0; k < endTimeList.size(); k++){
								if(endTimeList.get(k) == null && endTime != null) {
									endTimeList.set(k, endTime);
									flagList.set(k, 1L);
								}
								if(startTimeList.get(k) == null && startTime != null) {
									startTimeList.set(k, startTime);
									flagList.set(k, 1L);
								}
							}
						}
						// With no borrowed start time, start times fall back to the same window
						// rule as the branch above.
						if(startTime == null){
							for(int k = 0; k < startTimeList.size(); k++){
								if(startTimeList.get(k) == null) {
									Long corrEndTime = endTimeList.get(k);
									if(corrEndTime != null){
										startTimeList.set(k, corrEndTime - defaultStartTime);
									}else{
										startTimeList.set(k, currentBinTime - defaultStartTime);
									}
									flagList.set(k, 1L);
								}
							}
						}
						Long ipPublic = SUBCR_IBMeasure.DummyIP.getLong(ms.m);
						SUBCR_IBDimension.IP.setLong(key, ipPublic);
						context.write(key, ms.m);
					}
				}
			}
	}

	/**
	 * Merges one measure set into the accumulator for its public address: it reads only the first
	 * port range and first times of ms, completes a matching half-open entry, or else appends a
	 * new entry with flag 0, then fills PrivateIP, IMSI and MDN if the accumulator lacks them.
	 */
	public void reducerExecute(Accumulator accumulator, MeasureSet ms) {

		boolean start = false;
		boolean done = false;
		
		ArrayList<Long> accumPortStartList = SUBCR_IBMeasure.PortStart.getListLong(accumulator.m);
		ArrayList<Long> accumPortEndList = SUBCR_IBMeasure.PortEnd.getListLong(accumulator.m);
		ArrayList<Long> accumStartTimeList = SUBCR_IBMeasure.StartTime.getListLong(accumulator.m);
		ArrayList<Long> accumEndTimeList = SUBCR_IBMeasure.EndTime.getListLong(accumulator.m);
		ArrayList<Long> accumFlagList = SUBCR_IBMeasure.Flag.getListLong(accumulator.m);

		ArrayList<Long> msPortStartList = SUBCR_IBMeasure.PortStart.getListLong(ms);
		ArrayList<Long> msPortEndList = SUBCR_IBMeasure.PortEnd.getListLong(ms);
		Long portStart = null;
		Long portEnd = null;
		// If the accumulator tracks port ranges, ms must have one too; otherwise the value is
		// logged and skipped without changing the accumulator.
		if (accumPortStartList.size() != 0) {
			if (msPortStartList.size() == 0) {
				Logger.log(LogLevel.WARNING,"Wrong input received : Accumulator : ",accumulator.m," MeasureSet : ",ms);
				return;
			}
			portStart = msPortStartList.get(0);
			portEnd = msPortEndList.get(0);
		}
		
		ArrayList<Long> msStartTimeList = SUBCR_IBMeasure.StartTime.getListLong(ms);
		ArrayList<Long> msEndTimeList = SUBCR_IBMeasure.EndTime.getListLong(ms);
		
		Long startTime = msStartTimeList.get(0);
		Long endTime = msEndTimeList.get(0);
		
		// A value without a start time is handled as one carrying an end time.
		if (startTime != null) {
			start = true;
		}
		for (int i = 0; i < accumPortStartList.size(); i++) {
			Long tempPortStart = accumPortStartList.get(i);
			Long tempPortEnd = accumPortEndList.get(i);
			// Only entries with the same port range and a missing start or end time can absorb
			// this value.
			if (((tempPortStart.longValue() == portStart.longValue())) && ((tempPortEnd.longValue() == portEnd.longValue()))) {
				Long tempStartTime = accumStartTimeList.get(i);
				Long tempEndTime = accumEndTimeList.get(i);
				if((tempStartTime == null) || (tempEndTime == null)){
					if (start) {
						if (tempStartTime == null) {
							// A start completes the entry only if it is not after the entry's end,
							// e.g. 500 fills an entry ending at 900 but 1000 does not.
							if (startTime <= tempEndTime) {
								accumStartTimeList.set(i, startTime);
								done = true;
								break;
							}
						} else if (tempStartTime.longValue() == startTime.longValue()) {
							// An equal start time is a duplicate, so nothing is added.
							done = true;
							break;
						} else {
							done = false;
						}
					} else if (tempEndTime == null) {
						// Likewise an end time completes an open entry only if it is not before
						// the entry's start.
						if (endTime >= tempStartTime) {
							accumEndTimeList.set(i, endTime);
							done = true;
							break;
						}
					} else if (tempEndTime.longValue() == endTime.longValue()) {
						done = true;
						break;
					} else {
						done = false;
					}
				}
			}
		}
		// Without port ranges the accumulator keeps a single slot whose missing start or end is
		// filled from ms, and nothing is appended.
		if (accumPortStartList.size() == 0) {
			if (start) {
				ArrayList<Long> startList = SUBCR_IBMeasure.StartTime.getListLong(accumulator.m);
				if (startList.get(0) == null) {
					startList.set(0, startTime);
				}
			} else {
				ArrayList<Long> endList = SUBCR_IBMeasure.EndTime.getListLong(accumulator.m);
				if (endList.get(0) == null) {
					endList.set(0, endTime);
				}
			}
			done = true;
		}
		// No entry was completed or matched, so the value becomes a new entry; flag 0 marks times
		// taken from input rather than filled in by reduce.
		if (!done) {
			accumPortStartList.add(portStart);
			accumPortEndList.add(portEnd);
			accumStartTimeList.add(startTime);
			accumEndTimeList.add(endTime);
			accumFlagList.add(0L);
		}
		
		// Identity fields keep the first non-null value seen across the merged values.
		if (SUBCR_IBMeasure.PrivateIP.getLong(accumulator.m) == null)
			SUBCR_IBMeasure.PrivateIP.setLong(accumulator.m, SUBCR_IBMeasure.PrivateIP.getLong(ms));
		if (SUBCR_IBMeasure.IMSI.getString(accumulator.m) == null)
			SUBCR_IBMeasure.IMSI.setString(accumulator.m, SUBCR_IBMeasure.IMSI.getString(ms));
		if (SUBCR_IBMeasure.MDN.getString(accumulator.m) == null)
			SUBCR_IBMeasure.MDN.setString(accumulator.m, SUBCR_IBMeasure.MDN.getString(ms));
	}
}
