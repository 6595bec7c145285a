/*
 * Loads subscriber allocation records from Hadoop sequence files into an in-memory map keyed by
 * public IP, then matches a flow's public IP, source port and time span against them. init fills
 * the map once, groups records per IP and sorts each list by port start so that checkAllocation
 * can binary-search the port. search tries the exact port first and falls back to port 0. The map,
 * the scratch list and the two port-failure flags are static, so all instances share one loaded
 * map, and search resets the flags before each lookup.
 */
package com.welmerix.mapred.atlas.annotation.subib;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.atlas.cube.SUBCR_IBDimension;
import com.welmerix.mapred.atlas.cube.SUBCR_IBMeasure;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.tuples.IntPair;
import com.welmerix.mapred.common.util.Util;

import gnu.trove.iterator.TIntObjectIterator;
import gnu.trove.map.hash.TIntObjectHashMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.hadoop.io.SequenceFile;
import org.apache.hadoop.mapreduce.TaskInputOutputContext;

class IPBasedDataSet implements SubscriberIBDataSet {

	private static Logger Logger = new Logger(IPBasedDataSet.class);
	
	/**
	 * Shared by all instances and null until the first init; once it is non-null, later init calls
	 * return at once without reloading.
	 */
	private static TIntObjectHashMap<ArrayList<SubscriberIBRecord>> subscriberMap = null;

	/**
	 * Scratch list reused by every checkAllocation call and cleared on entry, so only the chosen
	 * record, not the list, outlives a call.
	 */
	private static List<SubscriberIBRecord> tmpList = new ArrayList<SubscriberIBRecord>();
	private List<SequenceFile.Reader> readers; 
	private SubscriberIBAnnotationFactory.SubscriberIBRecordFactory subscriberIBRecordFactory;
	public int ipMismatchBasedFailure;
	public int portMismatchBasedFailure;
	public int timestampMismatchBasedFailure;
	private int recordCountWithInvalidMdn;
	private int recordCountWithInvalidImsi;
	/**
	 * checkAllocation sets these when its port search finds nothing: Flag1 for a real port, Flag2
	 * for port 0. search reads them to tell port failures from time failures.
	 */
	private static boolean portMismatchBasedFailureFlag1;
	private static boolean portMismatchBasedFailureFlag2;

	public IPBasedDataSet(List<SequenceFile.Reader> readers, SubscriberIBAnnotationFactory.SubscriberIBRecordFactory subscriberIBRecordFactory) {
		this.readers = readers;
		this.subscriberIBRecordFactory = subscriberIBRecordFactory;
	}

	public ArrayList<SubscriberIBRecord> getRecordsForIp(int publicIP) {
		return subscriberMap.get(publicIP);
	}

	/**
	 * Finds the index range of records whose ports match searchPort, keeps those whose time span
	 * fits the flow, and picks one of them. It returns null when either the port step or the time
	 * filter leaves nothing. recordList must already be sorted by port start.
	 */
	protected static SubscriberIBRecord checkAllocation(List<SubscriberIBRecord> recordList, int flowStart, int flowEnd, short searchPort) {
		IntPair result = SubscriberIBUtil.binarySearchForIndex(recordList, 0, recordList.size() - 1, searchPort);
		if(result == SubscriberIBUtil.NOT_FOUND && searchPort < 0) //2^15 - 1 is the max value for port field, so for flows with srcport > 2^15 - 1, we have negative values.
			result = SubscriberIBUtil.linearSearchFromEnd(recordList, searchPort);
		// Records which search missed so that search can count a port mismatch; a miss in the time
		// filter below sets neither flag.
		if(result == SubscriberIBUtil.NOT_FOUND){
			if(searchPort == (short)0)
				portMismatchBasedFailureFlag2 = true;
			else
				portMismatchBasedFailureFlag1 = true;
			return null;
		}

		tmpList.clear();
		int index;
		for(index = result.getFirst(); index <= result.getSecond(); index++){
			SubscriberIBRecord rec = recordList.get(index);
			if(SubscriberIBUtil.isInTimeRange(rec, flowStart, flowEnd)){
				tmpList.add(rec);
			}
		}
		if(tmpList.isEmpty())
			return null;

		if(tmpList.size() == 1){
			index = 0;
		}
		else{
			// Take the first closed allocation; otherwise the one nearest in time to the flow
			index = findFinalIndex(tmpList, flowStart, flowEnd);
		}
		return tmpList.get(index);
	}

	/**
	 * Chooses among several time-matching records. It returns the first record that has flag false
	 * and a real end time. Otherwise it scores each record by its end time (or its start time when
	 * the end is -1) against the nearer flow edge. Example: for flow 100–200, record A with end -1
	 * and start 90 scores min(10,110)=10, and record B with flag true and end 250 scores
	 * min(150,50)=50, so A wins.
	 */
	private static int findFinalIndex(List<SubscriberIBRecord> recordList, int flowStart, int flowEnd) {

		List<Integer> timeList = new ArrayList<Integer>();
		for(int i = 0;i<recordList.size(); i++){
			SubscriberIBRecord rec = recordList.get(i);
			int time = rec.getEndTime();
			boolean flag = rec.getFlag();
			if(flag == false && time != -1)
				return i;
			if(time == -1)
				time = rec.getStartTime();
			timeList.add(Math.min(Math.abs(time - flowStart), Math.abs(time - flowEnd)));
		}
		return nearestTimeIndex(timeList);
	}

	/**
	 * Returns the index of the smallest value; the strict comparison keeps the earliest index on
	 * ties. The list must not be empty.
	 */
	private static int nearestTimeIndex(List<Integer> timeList) {
		int minInd = 0;
		int minVal = timeList.get(0);
		for(int i=1;i<timeList.size();i++){
			if(minVal > timeList.get(i)){
				minVal = timeList.get(i);
				minInd =i;
			}
		}
		return minInd;
	}

	/**
	 * An IP with no list counts as an IP mismatch. Otherwise the lookup tries the exact port, then
	 * port 0, which is the value init stores when a record has no port. If both fail, it counts a
	 * port mismatch when either search missed on port, and a timestamp mismatch otherwise.
	 */
	public SubscriberIBRecord search(int publicIP, short port, int flowStart,
			int flowEnd) {
		ArrayList<SubscriberIBRecord> recordList = subscriberMap.get(publicIP);
		if (recordList == null) {
			this.ipMismatchBasedFailure++;
			Logger.log(LogLevel.DEBUG, "SubscriberIB Records does not contain IP: ", publicIP);
			return null;
		}
		// The flags are static and still hold the previous lookup's result, so they must be
		// cleared before the two checkAllocation calls.
		portMismatchBasedFailureFlag1 = false;
		portMismatchBasedFailureFlag2 = false;
		SubscriberIBRecord result = checkAllocation(recordList, flowStart, flowEnd, port);
		if(result != null)
			return result;
		result = checkAllocation(recordList, flowStart, flowEnd, (short)0);
		if(result == null){
			if(!portMismatchBasedFailureFlag1 && !portMismatchBasedFailureFlag2)
				this.timestampMismatchBasedFailure++;
			else
				this.portMismatchBasedFailure++;
		}
		return result;
	}

	public void init() throws IOException {
		init(null);
	}

	public void init(TaskInputOutputContext context)
			throws IOException {
		// Loads at most once per JVM; a later instance skips loading and its counters stay at
		// zero.
		if (subscriberMap != null)
			return;
		ipMismatchBasedFailure = 0;
		portMismatchBasedFailure = 0;
		this.timestampMismatchBasedFailure = 0;
		subscriberMap = new TIntObjectHashMap<ArrayList<SubscriberIBRecord>>(1000);

		// With no readers the map stays empty, so every search counts an IP mismatch.
		if (readers == null) {
			return;
		}

		int count = 0;     // keeps count of the total SubscriberIBRecord Records that have been parsed
		int progressNotificationCounter = 0;  // Keeps count of the records parsed. Every 100000 records, progress is reported to the Map Reduce Framework
		for (int i = 0; i < readers.size(); i++) {
			SequenceFile.Reader br = readers.get(i);
			DimensionSet dimension = new DimensionSet();
			MeasureSet measure = new MeasureSet();

			for (; br.next(dimension, measure);) {
				progressNotificationCounter++;
				// Reports progress to the framework every 100000 records during a long load.
				if(context != null && progressNotificationCounter%100000 == 0)
				{
					progressNotificationCounter = 0;
					context.progress();
				}

				int publicIP = SUBCR_IBDimension.IP.getLong(dimension).intValue();
				ArrayList<SubscriberIBRecord> recordList = subscriberMap.get(publicIP);
				if (recordList == null) {
					recordList = new ArrayList<SubscriberIBRecord>();
					subscriberMap.put(publicIP, recordList);
				}

				int privateIP = SUBCR_IBMeasure.PrivateIP.getLong(measure).intValue();
				String imsiStr = SUBCR_IBMeasure.IMSI.getString(measure);
				long imsi = Util.parseImsi(imsiStr);
				// Records with an unparseable IMSI (-1) or MDN are counted and skipped, so they
				// are never stored.
				if (imsi == -1) {
					Logger.log(LogLevel.DEBUG, "Exception occurred while parsing imsi[", imsiStr, "] and its equivalent HexBytes[", Util.asHex(imsiStr == null ? null : imsiStr.getBytes(), 0, imsiStr == null ? 0 : imsiStr.length()), "] in input record. ",
							"dim: ", dimension, " mes: ", measure);
					recordCountWithInvalidImsi++;
					continue;
				}
				String mdnStr = SUBCR_IBMeasure.MDN.getString(measure);
				long mdn;
				try {
					mdn = Util.parseMdn(mdnStr);
				}catch (Exception e) {
					Logger.log(LogLevel.DEBUG, "Exception occurred while parsing mdn[", mdnStr, "] in input record. ",
							"dim: ", dimension, " mes: ", measure, ". Exception: ", e);
					recordCountWithInvalidMdn++;
					continue;
				}

				List<Long> portStartList = SUBCR_IBMeasure.PortStart.getListLong(measure);
				List<Long> portEndList = SUBCR_IBMeasure.PortEnd.getListLong(measure);
				List<Long>
				startTimeList = SUBCR_IBMeasure.StartTime.getListLong(measure);
				List<Long>
				endTimeList = SUBCR_IBMeasure.EndTime.getListLong(measure);
				List<Long>
				flagList = SUBCR_IBMeasure.Flag.getListLong(measure);

				// Each list index describes one allocation. startTimeList and flagList are read
				// without checks, so both must hold an entry at every index. A missing port entry
				// becomes 0, and a missing end time becomes -1, which findFinalIndex replaces with
				// the start time.
				for(int j=0;j<startTimeList.size();j++) {
					short portStart = 0;
					// shortValue keeps the low 16 bits, so ports above 32767 become negative
					// (40000 becomes -25536); checkAllocation searches for such ports from the
					// end.
					if (portStartList != null && j < portStartList.size() && portStartList.get(j) != null)
						portStart = portStartList.get(j).shortValue();

					short portEnd = 0;
					if (portEndList != null && j < portEndList.size() && portEndList.get(j) != null)
						portEnd = portEndList.get(j).shortValue();

					int endTime = -1;
					if (endTimeList != null && j < endTimeList.size() && endTimeList.get(j) != null)
						endTime = endTimeList.get(j).intValue();

					boolean flag = false;
					int startTime = startTimeList.get(j).intValue();
					long flagLong = flagList.get(j).longValue();
					// Only a stored 1 sets the flag; any other value leaves it false.
					if (flagLong == 1) {
						flag = true;
					}
					SubscriberIBRecord record = subscriberIBRecordFactory.getSubscriberIBRecord(privateIP, imsi, mdn, portStart, portEnd, startTime, endTime, flag);
					recordList.add(record);
					count++;

				}
			}

			// Sorts every list after each reader, so once the last file is loaded every list is in
			// port-start order, as the binary search in checkAllocation requires.
			TIntObjectIterator<ArrayList<SubscriberIBRecord>> it = subscriberMap.iterator();
			while (it.hasNext()) {
				it.advance();
				ArrayList<SubscriberIBRecord> recordList = it.value();
				Collections.sort(recordList, new SubscriberIBRecord.PortStartBasedComparator());
			}
		}

		Logger.log(LogLevel.DEBUG, "Loaded ",count, " SubscriberIBRecord records");
	}

	public int getIpMismatchBasedFailure() {
		return ipMismatchBasedFailure;
	}

	public int getPortMismatchBasedFailure() {
		return portMismatchBasedFailure;
	}

	public int getTimestampMismatchBasedFailure() {
		return timestampMismatchBasedFailure;
	}

	public int getRecordCountWithInvalidMdn() {
		return recordCountWithInvalidMdn;
	}

	public int getRecordCountWithInvalidImsi() {
		return recordCountWithInvalidImsi;
	}
}
