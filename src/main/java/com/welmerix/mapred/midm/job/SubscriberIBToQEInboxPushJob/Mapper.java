/*
 * Turns each subscriber IB record into output rows, one per session entry. An entry goes to the
 * open table when its end time is null and to the closed table otherwise. Records whose IMSI or
 * MDN cannot be parsed are dropped before any output and counted, and cleanup logs the counts. The
 * four key and value sets are built once in the constructor and reused for every write, so each
 * write overwrites the fields of the previous one. The value sets are written just as the
 * constructor created them; no field is set on them in this class.
 */
package com.welmerix.mapred.midm.job.SubscriberIBToQEInboxPushJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.atlas.cube.SUBCR_IBDimension;
import com.welmerix.mapred.atlas.cube.SUBCR_IBMeasure;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.util.Util;
import com.welmerix.mapred.midm.cube.QE_CLOSED_TABLEDimension;
import com.welmerix.mapred.midm.cube.QE_CLOSED_TABLEMeasure;
import com.welmerix.mapred.midm.cube.QE_OPEN_TABLEDimension;
import com.welmerix.mapred.midm.cube.QE_OPEN_TABLEMeasure;

import java.io.IOException;
import java.util.List;

import org.apache.hadoop.conf.Configuration;

public class Mapper extends com.welmerix.mapred.common.map.Mapper {

	private static Logger Logger = new Logger(Mapper.class);

	private DimensionSet qeopenKeys;

	private DimensionSet qeclosedKeys;

	private MeasureSet qeopenValues;

	private MeasureSet qeclosedValues;

	/**
	 * Read from the "dc" setting in setup and stamped onto every row; it is null when that setting
	 * is absent.
	 */
	private String dcName;

	/**
	 * Per-instance tallies that are only logged in cleanup; they are not reported as job counters.
	 */
	private int recordCountWithInvalidMdn;
	
	private int recordCountWithInvalidImsi;

	public Mapper() {
		qeopenKeys = QE_OPEN_TABLEDimension.newDimensionSet();
		qeclosedKeys = QE_CLOSED_TABLEDimension.newDimensionSet();
		qeopenValues = QE_OPEN_TABLEMeasure.newMeasureSet();
		qeclosedValues = QE_CLOSED_TABLEMeasure.newMeasureSet();
	}

	@Override
	public void setup(Context context) {
		super.setup(context);
		Configuration conf = context.getConfiguration();
		this.dcName = conf.get("dc");
		// An optional "logLevel" setting replaces the logger's level for this task; when it is
		// absent the level is left unchanged.
		String overrideLogLevel = conf.get("logLevel");
		if(overrideLogLevel!=null) {
			Logger.setLogLevel(overrideLogLevel);
		}
	}

	@Override
	protected void cleanup(Context context) throws IOException,
			InterruptedException {
		Logger.log(LogLevel.NOTICE, "Input subscriber IB record count with invalid mdn: ", recordCountWithInvalidMdn);
		Logger.log(LogLevel.NOTICE, "Input subscriber IB record count with invalid imsi: ", recordCountWithInvalidImsi);
		super.cleanup(context);
	}

	/**
	 * Reads a signed 32-bit value as unsigned by adding 2^32 to negatives, e.g. -1 gives
	 * 4294967295 and -2147483648 gives 2147483648, while non-negative inputs are returned
	 * unchanged.
	 */
	private static Long intToLong(long l) {
		if(l >= 0) {
			return l;
		}
		return (1L << 32) + l;
	}
	
	@Override
	public void map(Object key, Object value, Context context)
			throws IOException, InterruptedException {

		DimensionSet dim = (DimensionSet) key;
		MeasureSet mes = (MeasureSet) value;
		
		String imsiStr = SUBCR_IBMeasure.IMSI.getString(mes);
		// parseImsi signals failure with -1; the log call guards against a null string when
		// building the hex dump.
		long imsi = Util.parseImsi(imsiStr);
		if(imsi == -1) {
			Logger.log(LogLevel.DEBUG, "Exception occurred while parsing imsi[", imsiStr, "]  and its equivalent HexBytes[", Util.asHex(imsiStr == null ? null : imsiStr.getBytes(), 0, imsiStr == null ? 0 : imsiStr.length()), "] in input record. ", "dim: ", dim, " mes: ", mes);
			++this.recordCountWithInvalidImsi;
			return;
		}

		String mdnStr = SUBCR_IBMeasure.MDN.getString(mes);
		// getMdn also uses -1 for an invalid MDN, and such a record is skipped whole.
		long mdn = Util.getMdn(mdnStr);
		if (mdn == -1) {
			Logger.log(LogLevel.DEBUG, "Found record with invalid mdn[", mdnStr, "]. ", "dim: ", dim, " mes: ", mes);
			++this.recordCountWithInvalidMdn;
			return;
		}
		
		Logger.log(LogLevel.DEBUG, "dim: ", dim, ", mes: ", mes);

		// The StartTime list sets the entry count, so the EndTime and Flag lists are read at the
		// same index and must be at least as long; the port lists may be shorter.
		int count = SUBCR_IBMeasure.StartTime.getListLong(mes).size();
		List<Long> portStart = SUBCR_IBMeasure.PortStart.getListLong(mes);
		List<Long> portEnd = SUBCR_IBMeasure.PortEnd.getListLong(mes);
		for (int i = 0; i < count; i++) {

			// write records in qe_open_table
			if (SUBCR_IBMeasure.EndTime.getListLong(mes).get(i) == null) {
				QE_OPEN_TABLEDimension.Status.setLong(qeopenKeys, 0L);
				QE_OPEN_TABLEDimension.StartTime.setLong(qeopenKeys, SUBCR_IBMeasure.StartTime.getListLong(mes).get(i).longValue());
				// Missing port entries fall back to the full range 1 to 65536.
				QE_OPEN_TABLEDimension.StartPort.setLong(qeopenKeys, (portStart.size() > i ? intToLong(portStart.get(i)) : 1));
				QE_OPEN_TABLEDimension.EndPort.setLong(qeopenKeys, (portEnd.size() > i ? intToLong(portEnd.get(i)) : 65536));
				QE_OPEN_TABLEDimension.PublicIP.setLong(qeopenKeys, intToLong(SUBCR_IBDimension.IP.getLong(dim)));
				// The private IP is kept only when it differs from the public one; when they are
				// equal, 0 is written. The comparison uses equals on the boxed Long values.
				if (!SUBCR_IBMeasure.PrivateIP.getLong(mes).equals(SUBCR_IBDimension.IP.getLong(dim))) {
					QE_OPEN_TABLEDimension.PrivateIP.setLong(qeopenKeys, intToLong(SUBCR_IBMeasure.PrivateIP.getLong(mes)));
				}
				else
					QE_OPEN_TABLEDimension.PrivateIP.setLong(qeopenKeys, 0L);
				QE_OPEN_TABLEDimension.MDN.setString(qeopenKeys, mdnStr);
				QE_OPEN_TABLEDimension.IMSI.setString(qeopenKeys, imsiStr);
				QE_OPEN_TABLEDimension.DC.setString(qeopenKeys, dcName);
				QE_OPEN_TABLEDimension.Flag.setLong(qeopenKeys, SUBCR_IBMeasure.Flag.getListLong(mes).get(i).longValue());

				Logger.log(LogLevel.DEBUG, "qeopenKeys: " + qeopenKeys + ", qeopenValues: " + qeopenValues);
				context.write(qeopenKeys, qeopenValues);
			} else {	//write records in qe_closed_table

				Long startTime = SUBCR_IBMeasure.StartTime.getListLong(mes).get(i).longValue();
				Long endTime = SUBCR_IBMeasure.EndTime.getListLong(mes).get(i).longValue();
				
				// Entries whose start is after their end are dropped; equal times are kept.
				if(startTime > endTime) {
					Logger.log(LogLevel.DEBUG, "Dropping Record as startTime is greater than endTime. subscriberIBKeys: " + dim + ", subscriberIBValues: " + mes);
					continue;
				}
				
				QE_CLOSED_TABLEDimension.Status.setLong(qeclosedKeys, 0L);
				QE_CLOSED_TABLEDimension.StartTime.setLong(qeclosedKeys, startTime);
				QE_CLOSED_TABLEDimension.EndTime.setLong(qeclosedKeys, endTime);

				QE_CLOSED_TABLEDimension.StartPort.setLong(qeclosedKeys, (portStart.size() > i ? intToLong(portStart.get(i)) : 1));
				QE_CLOSED_TABLEDimension.EndPort.setLong(qeclosedKeys, (portEnd.size() > i ? intToLong(portEnd.get(i)) : 65536));
				QE_CLOSED_TABLEDimension.PublicIP.setLong(qeclosedKeys, intToLong(SUBCR_IBDimension.IP.getLong(dim)));

				if (!SUBCR_IBMeasure.PrivateIP.getLong(mes).equals(SUBCR_IBDimension.IP.getLong(dim))) {
					QE_CLOSED_TABLEDimension.PrivateIP.setLong(qeclosedKeys, intToLong(SUBCR_IBMeasure.PrivateIP.getLong(mes)));
				} else {
					QE_CLOSED_TABLEDimension.PrivateIP.setLong(qeclosedKeys, 0L);
				}
				QE_CLOSED_TABLEDimension.MDN.setString(qeclosedKeys, mdnStr);
				QE_CLOSED_TABLEDimension.IMSI.setString(qeclosedKeys, imsiStr);
				QE_CLOSED_TABLEDimension.DC.setString(qeclosedKeys, dcName);
				QE_CLOSED_TABLEDimension.Flag.setLong(qeclosedKeys, SUBCR_IBMeasure.Flag.getListLong(mes).get(i).longValue());
				Logger.log(LogLevel.DEBUG, "qeclosedKeys: " + qeclosedKeys + ", qeclosedValues: " + qeclosedValues);
				context.write(qeclosedKeys, qeclosedValues);
			}
		}

	}

	/**
	 * Prints the conversion for four boundary inputs, which gives 2147483648, 2147483647, 0 and
	 * 4294967295.
	 */
	public static void main(String[] args) {
		System.out.println(intToLong(-2147483648));
		System.out.println(intToLong(2147483647));
		System.out.println(intToLong(0));
		System.out.println(intToLong(-1));
	}

}
