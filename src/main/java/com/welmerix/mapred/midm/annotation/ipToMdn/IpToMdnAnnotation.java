/*
 * Resolves subscriber entries keyed by IP against trap records held in memory, using an
 * int-IP-to-list map. init(Configuration) opens an unresolved syslog file and a list of SNMP trap
 * sequence files, reads the retain window and current time from configuration, and builds the
 * record adapter. init() then fills the map, first from the syslog file and then from the sequence
 * files. annotate looks up the entry's IP and, for each trap at that IP and each index j of the
 * entry's measure lists, keeps the pair when the trap's port and timestamp fall in the j-th port
 * and time range.
 */
package com.welmerix.mapred.midm.annotation.ipToMdn;

import collector.adapters.SNMPRecordIdl;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.atlas.annotation.subib.SubscriberIBUtil;
import com.welmerix.mapred.atlas.cube.SUBCR_IBDimension;
import com.welmerix.mapred.atlas.cube.SUBCR_IBMeasure;
import com.welmerix.mapred.common.annotation.AnnotationBase;
import com.welmerix.mapred.common.annotation.AnnotationResult;
import com.welmerix.mapred.common.annotation.IAnnotationRecord;
import com.welmerix.mapred.common.annotation.IBHandler;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.inputstream.reader.Reader;
import com.welmerix.mapred.common.inputstream.reader.SnmpRecordIdlReader;
import com.welmerix.mapred.common.util.subnet.SubnetUtils;
import com.welmerix.mapred.midm.job.ipToMdn.ArcSightSyslogMeasureSet;

import gnu.trove.map.hash.TIntObjectHashMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.io.NullWritable;
import org.apache.hadoop.io.SequenceFile;
import org.apache.hadoop.io.Writable;
import org.apache.hadoop.mapreduce.TaskInputOutputContext;

public class IpToMdnAnnotation extends AnnotationBase {
	
	static Logger Logger = new Logger(IpToMdnAnnotation.class);
	/**
	 * Used only by getIPAsNum to turn dotted-notation strings into ints.
	 */
	private static final SubnetUtils.SubnetInfo addressConverter = new SubnetUtils("1.1.1.1/25").getInfo();
	/**
	 * Memory size in bytes handed to the SNMP IDL reader.
	 */
	private static final int SERIALIZER_MEM_SIZE = 10 * 1024;
	/**
	 * One instance is refilled for every sequence-file value, so each read overwrites the previous
	 * contents.
	 */
	private SNMPRecordIdl snmpRecord = new SNMPRecordIdl();

	private BufferedReader unresolvedRecordFile;
	private List<SequenceFile.Reader> queryRecordFiles;
	/**
	 * Hours; multiplied by 3600 and compared with trap timestamps, so currentTime and those
	 * timestamps are in seconds.
	 */
	private int retainHours;
	private int currentTime;
	
	/**
	 * Traps for the same IP accumulate in one list, syslog-file traps first, then sequence-file
	 * traps, in read order; duplicates are kept.
	 */
	protected TIntObjectHashMap<List<IpToMdnQueryRecord>> ipToRecordsMap = null;
	private SNMPRecordAdapter recordAdapter;
	private final static String CONVERTER_CONFIG_FILE = "ConverterConfigFile";
	private final static String UNRESOLVED_RECORD_FILE = "UnresolvedTrapIB";
	private final static String QUERY_RECORD_FILES = "SNMPTrapList";


	static class Stats {
		 
		public static String NO_RECORD_FOUND_FOR_IP = "Failure: Record not found";
		public static String RECORDS_NOT_IN_RANGE = "Failure: Record not in range";
		public static String RECORDS_IN_RANGE = "Success: Record in range";
	}

	@Override
	public boolean isInited(){
		// queryRecordFiles is assigned partway through init(Configuration), so this reports true
		// from that point on.
		return queryRecordFiles != null;
	}
	
	@Override
	public void init(TaskInputOutputContext context) throws IOException {
		// Stops repeated init calls within a task from reopening inputs and reloading the map.
		if(isInited()){
			return;
		}
		init(context.getConfiguration());
	}
	
	public void init(Configuration conf) throws IOException {

		unresolvedRecordFile = IBHandler.getBufferedReader(conf,getClass(),UNRESOLVED_RECORD_FILE);
		queryRecordFiles = IBHandler.getSequenceFileReaderList(conf,getClass(),QUERY_RECORD_FILES);
		// Keys are the class name plus ".RetrySearchInterval" and ".CurrentTime"; if a key is
		// missing, parseInt receives null and throws NumberFormatException.
		retainHours =  Integer.parseInt(conf.get(getClass().getName()+".RetrySearchInterval"));
		currentTime =   Integer.parseInt(conf.get(getClass().getName()+".CurrentTime"));
		
		ipToRecordsMap  = new TIntObjectHashMap<List<IpToMdnQueryRecord>>();
		BufferedReader converterConfig = IBHandler.getBufferedReader(conf,getClass(),CONVERTER_CONFIG_FILE);
		recordAdapter = new SNMPRecordAdapter(converterConfig);
		// Runs last because both loaders need the map, the adapter and the time settings assigned
		// above.
		init();
	}

	public TIntObjectHashMap<List<IpToMdnQueryRecord>> getIpToRecordsMap() {
		return ipToRecordsMap;
	}

	
	@Override
	public int annotate(IAnnotationRecord irec) {
		
		// Any other record type throws ClassCastException here.
		IpToMdnAnnotationRecord rec = (IpToMdnAnnotationRecord) irec;
		DimensionSet key = rec.getDimensionSet();
		MeasureSet val = rec.getMeasureSet();
		List<IpToMdnQueryRecord> resolvedRecords = rec.getResolvedRecords();
		// The record's own lists are cleared and refilled in place, so results from the previous
		// call do not leak into this one.
		resolvedRecords.clear();
		List<Integer> index = rec.getIndexList();
		index.clear();
		
		// The IP is narrowed to int, the same way addToMap narrows trap IPs into map keys.
		int ip     = (int)SUBCR_IBDimension.IP.getLong(key).longValue();
		List<IpToMdnQueryRecord> queryRecords = ipToRecordsMap.get(ip);
		if (queryRecords == null) {
			
			Logger.log(LogLevel.DEBUG, "No traps corresponds to IP : ", ip);
			
			incrementCounter(Stats.NO_RECORD_FOUND_FOR_IP);
			return AnnotationResult.FAILURE.ordinal();
		}
		List<Long>  startTimeList = SUBCR_IBMeasure.StartTime.getListLong(val);
		List<Long>  endTimeList   = SUBCR_IBMeasure.EndTime.getListLong(val);
		List<Long>  portStartList = SUBCR_IBMeasure.PortStart.getListLong(val);
		List<Long>  portEndList =   SUBCR_IBMeasure.PortEnd.getListLong(val);
		// A trap is added once for every range it matches, so with 2 traps and 3 ranges that all
		// match, 6 pairs result; resolvedRecords and index stay aligned position by position.
		for (IpToMdnQueryRecord queryRecord: queryRecords) {
			int timestamp = (int) queryRecord.getTimestamp();
			// Narrowing to short wraps ports above 32767, so 40000 becomes -25536; the range
			// bounds below are narrowed the same way.
			short port = (short) queryRecord.getPort();
			
			for (int j=0;j<startTimeList.size(); j++) {
				// Missing or null port bounds default to 0 and a missing end time to -1, while
				// start times must be present and non-null, or intValue throws.
				short portStart = 0;
				if (portStartList!= null && j<portStartList.size() && portStartList.get(j)!= null ) {
					portStart = portStartList.get(j).shortValue();
				}
				short portEnd = 0;
				if (portEndList != null && j<portEndList.size() && portEndList.get(j)!= null) {
					portEnd  = portEndList.get(j).shortValue();
				}
				int endTime = -1;
				if (endTimeList != null && j<endTimeList.size() && endTimeList.get(j) != null) {
					endTime = endTimeList.get(j).intValue();
				}
				int startTime = startTimeList.get(j).intValue();
				
				if(!SubscriberIBUtil.isInPortRange(portStart,portEnd,port)){
					continue;
				}
				
				// The trap's single timestamp is passed as both the start and the end of the
				// interval being tested.
				if (!SubscriberIBUtil.isInTimeRange(startTime,endTime,timestamp,timestamp)) {
					continue;
				}
				index.add(j);
				resolvedRecords.add(queryRecord);
			}
		}

		if (resolvedRecords.isEmpty()) {
			Logger.log(LogLevel.DEBUG, "No traps corresponds to input : ", rec);
			incrementCounter(Stats.RECORDS_NOT_IN_RANGE);
			return AnnotationResult.FAILURE.ordinal();
		}
		rec.setResolvedRecords(resolvedRecords);
		incrementCounter(Stats.RECORDS_IN_RANGE);
		return AnnotationResult.SUCCESS.ordinal();

	}
		
	/**
	 * Each file's value object is created by reflection from its declared value class and reused
	 * for every record in that file. Records that the IDL reader rejects, or that the adapter maps
	 * to null, are skipped.
	 */
	protected void initFromQueryIB() throws InstantiationException, IllegalAccessException, IOException {
		Reader<SNMPRecordIdl> snmpReader = new SnmpRecordIdlReader(true, SERIALIZER_MEM_SIZE);
		for (SequenceFile.Reader reader: queryRecordFiles) {
			NullWritable writable = NullWritable.get();
			Writable value = (Writable) reader.getValueClass().newInstance();
			while (reader.next(writable, value)) {
				if (snmpReader.readIDLRecord(value, snmpRecord)) {
					IpToMdnQueryRecord record = recordAdapter.getRecord(snmpRecord);
					if (record != null)
						addToMap(record);
				}
			}
		}
	}

	protected void initFromUnresolvedIB() throws IOException {

		BufferedReader reader = this.unresolvedRecordFile;
		ArcSightSyslogMeasureSet syslogMes = new ArcSightSyslogMeasureSet();
		// Reading stops at end of file or at the first line whose parsed record reports success;
		// lines after that line are never loaded.
		String line = reader.readLine();
		while(line != null) {
			syslogMes.reset();
			syslogMes.set(line);
			if (syslogMes.isResultSuccess()) {
				break;
			}
			long trapTime = syslogMes.getTimestamp();
			// skip traps older than the retain window
			if (trapTime < currentTime - retainHours*3600) {
				line = reader.readLine();
				continue;
			}
			IpToMdnQueryRecord  record = new IpToMdnQueryRecord();
			record.setTimestamp(syslogMes.getTimestamp());
			record.setIp(syslogMes.getIpAddress());
			record.setPort(syslogMes.getSourcePort());
			record.setDeviceVendor(syslogMes.getDeviceVendor());
			record.setDeviceProduct(syslogMes.getDeviceProduct());
			record.setName(syslogMes.getName());
			record.setDeviceVersion(syslogMes.getDeviceVersionTrapValue());
			record.setSignatureID(syslogMes.getSignatureIdTrapValue());
			record.setSeverity(syslogMes.getSeverityTrapValue());
			
			record.setSyslogVersion(syslogMes.getSyslogVersionTrapValue());
			record.setEventCount(syslogMes.getEventCountTrapValue());
			
			record.setCustomString1(syslogMes.getCustomString1TrapValue());
			record.setCustomString2(syslogMes.getCustomString2TrapValue());
			record.setCustomString3(syslogMes.getCustomString3TrapValue());
			record.setCustomString4(syslogMes.getCustomString4TrapValue());
			record.setCustomString5(syslogMes.getCustomString5TrapValue());
			record.setCustomString6(syslogMes.getCustomString6TrapValue());
			
			record.setCustomNumber2(syslogMes.getCustomNumber2TrapValue());
			record.setCustomNumber3(syslogMes.getCustomNumber3TrapValue());
			
			record.setTargetDnsDomain(syslogMes.getTargetDnsDomainTrapValue());
			
			addToMap(record);
			line = reader.readLine();
		}
	}

	/**
	 * The IP is narrowed to int for the map key, and a list is created the first time that IP is
	 * seen.
	 */
	protected void addToMap(IpToMdnQueryRecord record) {
		int ip = (int) record.getIp();
		List<IpToMdnQueryRecord> recordList  = ipToRecordsMap.get(ip);
		if (recordList==null) {
			recordList = new ArrayList<IpToMdnQueryRecord>();
			ipToRecordsMap.put(ip, recordList);
		}
		recordList.add(record);
	}

	/**
	 * Any failure in either loader, including reflection errors, is logged and rethrown as
	 * RuntimeException, which aborts setup.
	 */
	public void init() {
		try {
			initFromUnresolvedIB();
			initFromQueryIB();
		} catch (Exception e) {
			String message = "IpToMdnAnnotation initialization failure: ";
			Logger.log(LogLevel.ERROR, message, e);
			throw new RuntimeException(message, e);
		}
	}

	// String IP to number
	public static int getIPAsNum(String address) {
		// Tries a decimal number first and narrows it to int, so "4294967295" yields -1; otherwise
		// it tries dotted notation, and if neither form parses it throws RuntimeException.
		int ipAsNum = 0;
		try {
			ipAsNum = (int)Long.parseLong(address);
		} catch (NumberFormatException e) {
			//input address may be in dotted notation, try to convert
			try {
				ipAsNum = addressConverter.asInteger(address);
			} catch (IllegalArgumentException ex) {
				String msg = "Input IP address is neither in number format nor in proper dotted notation " + address;
				Logger.log(LogLevel.DEBUG, msg);
				throw new RuntimeException(msg);
			}
		}
		return ipAsNum;
	}
	
}
