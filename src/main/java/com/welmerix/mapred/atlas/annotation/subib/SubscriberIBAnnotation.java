/*
 * Annotates flow records with subscriber details. init builds a SubscriberIBDataSet from the job
 * configuration, and annotate looks up each record's source IP, port and time span and writes back
 * the MDN, IMSI and private IP. collectStats copies the lookup counters into Hadoop counters. init
 * must run before annotate, because annotate calls the data set directly. Configuration keys are
 * prefixed with this class's fully qualified name.
 */
package com.welmerix.mapred.atlas.annotation.subib;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.annotation.AnnotationBase;
import com.welmerix.mapred.common.annotation.AnnotationResult;
import com.welmerix.mapred.common.annotation.IAnnotationRecord;
import com.welmerix.mapred.common.annotation.IBHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.io.SequenceFile;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.TaskInputOutputContext;

public class SubscriberIBAnnotation extends AnnotationBase {

	static Logger Logger = new Logger(SubscriberIBAnnotation.class);
	private SubscriberIBDataSet subscriberIBDataSet;
	
	public static int MDN_FAILURE = 2;

	public static final String SUBSCR_IB_FILE = "subscriberIbFile";
	/**
	 * Counter and log names used by collectStats; the counter group is the class name.
	 */
	static class Stats {
		public static String MDN_FAILURE_COUNT = "MDN not found in IB";
		public static String IP_MISMATCH_BASED_FAILURE = "IP mismatch based failure";
		public static String PORT_MISMATCH_BASED_FAILURE = "Port mismatch based failure";
		public static String TIMESTAMP_MISMATCH_BASED_FAILURE = "Timestamp mismatch based failure";
	}

	public void setSubscriberIBDataSet(SubscriberIBDataSet subscriberIBDataSet) {
		this.subscriberIBDataSet = subscriberIBDataSet;
	}
	
	public SubscriberIBDataSet getSubscriberIBDataSet() {
		return subscriberIBDataSet;
	}

	@Override
	public void init(TaskInputOutputContext context) throws IOException {
		Configuration conf = context.getConfiguration();
		// When regex mode is on but no regex is set, init returns without building a data set.
		String useRegex = conf.get(this.getClass().getName() + ".useRegex");
		if (useRegex != null) {
			String regex = conf.get(getClass().getName() + ".ib." + SUBSCR_IB_FILE + ".regex");
			if (regex == null) {
				Logger.log(LogLevel.NOTICE, "regex is not set, but is expected");
				return;
			}
		}
		
		String mode = conf.get(this.getClass().getName() + ".mode");
		String recordType = conf.get(this.getClass().getName() + ".recordType");
		
		Logger.log(LogLevel.NOTICE, "mode=", mode, " recordType=", recordType);
		SubscriberIBAnnotationFactory.SubscriberIBRecordType subscriberIBRecordType = SubscriberIBAnnotationFactory.SubscriberIBRecordType.DefaultSubscriberIBRecord;
		// An unset or empty recordType keeps DefaultSubscriberIBRecord; any other value must
		// exactly name a SubscriberIBRecordType constant, or valueOf throws
		// IllegalArgumentException.
		if (recordType != null && !recordType.isEmpty()) {
			subscriberIBRecordType = SubscriberIBAnnotationFactory.SubscriberIBRecordType.valueOf(recordType);
		}

		// An unset mode or "IP" loads sequence files into the IP-keyed data set. Any other mode
		// reads text files into a time-based data set, which needs minTime and maxTime set,
		// because parseInt throws on a missing value.
		if(mode == null || mode.equals("IP")) {
			List<SequenceFile.Reader> readers = IBHandler.getSequenceFileReaderList(
					context, getClass(), SUBSCR_IB_FILE);

			Logger.log(LogLevel.DEBUG, "IP based subscriber ib files count: " + Integer.toString(readers.size()));
			subscriberIBDataSet = SubscriberIBAnnotationFactory.getIPBasedDataSet(readers, subscriberIBRecordType, context);
		} else {
			List<BufferedReader> readers = IBHandler.getBufferedReaderList(context, getClass(), SUBSCR_IB_FILE);
			int minTime = Integer.parseInt(conf.get(this.getClass().getName() + ".minTime"));
			int maxTime = Integer.parseInt(conf.get(this.getClass().getName() + ".maxTime"));
			subscriberIBDataSet = SubscriberIBAnnotationFactory.getTimeBasedDataSet(readers, minTime, maxTime, subscriberIBRecordType, context);
		} 
	}

	/**
	 * Installs the given data set and loads it, without reading any job configuration.
	 */
	public void init(SubscriberIBDataSet subscriberIBDataSet) throws IOException {
		this.subscriberIBDataSet = subscriberIBDataSet;
		subscriberIBDataSet.init();
	}

	/**
	 * Returns the FAILURE ordinal when no allocation matches. When the match has no MDN (a stored
	 * 0 shows as -1), it sets the record's MDN to 0, increments both FAILURE and the MDN counter,
	 * and returns MDN_FAILURE without touching the private IP or IMSI. Otherwise it copies MDN,
	 * private IP and IMSI and returns the SUCCESS ordinal.
	 */
	@Override
	public int annotate(IAnnotationRecord irec) {
		ISubscriberIBAnnotationRecord rec = (ISubscriberIBAnnotationRecord) irec;
		SubscriberIBRecord sibRec = getSubscriberDetails(rec);
		if (sibRec == null){
			Logger.log(LogLevel.DEBUG,"Annotation failed in SubscriberIB Annotation for Record : ", rec);
			incrementCounter(FAILURE);
			return AnnotationResult.FAILURE.ordinal();
		}
		long imsi = sibRec.getImsi();
		long mdn = sibRec.getMdn();
		// ENRSubscriberIBRecord keeps no private IP (its getter throws); the record keeps its own.
		int privateIp = sibRec instanceof ENRSubscriberIBRecord ? rec.getPrivateIP() : sibRec.getPrivateIP();
		if(mdn == -1){
			Logger.log(LogLevel.DEBUG,"MDN not present for subscriber : Subscriber Record ", rec);
			incrementCounter(FAILURE);
	        incrementCounter(Stats.MDN_FAILURE_COUNT);
	        rec.setMdn(0);
	        return MDN_FAILURE;
		}
		rec.setMdn(mdn);
		rec.setPrivateIP(privateIp);
		rec.setImsi(imsi);
		incrementCounter(SUCCESS);
		return AnnotationResult.SUCCESS.ordinal();
	}

	public SubscriberIBRecord getSubscriberDetails(ISubscriberIBAnnotationRecord rec)
	{
		// Flow times are narrowed to int to match the int times held in subscriber records.
		int flowStart = (int) rec.getStartTime();
		int flowEnd = (int) rec.getEndTime();
		int publicIP = rec.getSourceIpv4Address();
		short port = rec.getSourcePort();
		return subscriberIBDataSet.search(publicIP, port, flowStart, flowEnd);
	}
	
	public void collectStats(Mapper.Context context) {
		// Only the IP-based data set keeps mismatch counters, so other data sets report nothing
		// here. The data set counters are added as they stand, while the MDN count comes from
		// statsMap, which is cleared afterwards.
		if(subscriberIBDataSet instanceof IPBasedDataSet) {
			IPBasedDataSet dataSet = (IPBasedDataSet) subscriberIBDataSet;
			context.getCounter(getClass().getName(), Stats.MDN_FAILURE_COUNT).increment( statsMap.get(Stats.MDN_FAILURE_COUNT));
			Logger.log(LogLevel.NOTICE, Stats.MDN_FAILURE_COUNT,"=>",statsMap.get(Stats.MDN_FAILURE_COUNT));
			context.getCounter(getClass().getName(), Stats.IP_MISMATCH_BASED_FAILURE).increment(dataSet.getIpMismatchBasedFailure());
			Logger.log(LogLevel.NOTICE, Stats.IP_MISMATCH_BASED_FAILURE,"=>",dataSet.getIpMismatchBasedFailure());
			context.getCounter(getClass().getName(), Stats.PORT_MISMATCH_BASED_FAILURE).increment(dataSet.getPortMismatchBasedFailure());
			Logger.log(LogLevel.NOTICE, Stats.PORT_MISMATCH_BASED_FAILURE,"=>",dataSet.getPortMismatchBasedFailure());
			context.getCounter(getClass().getName(), Stats.TIMESTAMP_MISMATCH_BASED_FAILURE).increment(dataSet.getTimestampMismatchBasedFailure());
			Logger.log(LogLevel.NOTICE, Stats.TIMESTAMP_MISMATCH_BASED_FAILURE,"=>",dataSet.getTimestampMismatchBasedFailure());
			Logger.log(LogLevel.NOTICE, "Input subscriber IB record count with invalid mdn: ", dataSet.getRecordCountWithInvalidMdn());
			Logger.log(LogLevel.NOTICE, "Input subscriber IB record count with invalid imsi: ", dataSet.getRecordCountWithInvalidImsi());
			statsMap.clear();
		}
	}

}
