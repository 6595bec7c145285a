/*
 * Enriches IPFIX flow records with subscriber data and writes each surviving flow either as a
 * detailed enriched row or as a compact aggregated row. setup finds the subscriber IB files for
 * the hour after the input file's bin, initialises the subscriber annotation when files exist,
 * derives a region code from the data center name, and fetches the validator bean. map runs a
 * chain of checks: validation, blacklist, subscriber IB, MDN include list and aggregation. A
 * failure at any step drops the record, and the aggregation result chooses the output cube.
 * cleanup gathers statistics from the validator and, when it was initialised, from the subscriber
 * annotation.
 */
package com.welmerix.mapred.midm.job.enr;

import collector.adapters.IpfixFlowRecordIdl;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.atlas.annotation.inputstream.validation.InputStreamValidationAnnotation;
import com.welmerix.mapred.atlas.annotation.subib.SubscriberIBAnnotation;
import com.welmerix.mapred.common.annotation.AnnotationResult;
import com.welmerix.mapred.common.annotation.IBHandler;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.input.FilenameParser;
import com.welmerix.mapred.common.util.Util;
import com.welmerix.mapred.midm.annotation.AggregationAnnotation;
import com.welmerix.mapred.midm.annotation.Annotation;
import com.welmerix.mapred.midm.annotation.DcNameToClliCodeAnnotation;
import com.welmerix.mapred.midm.annotation.IPFixAnnotationRecord;
import com.welmerix.mapred.midm.cube.AGGREGATEDDimension;
import com.welmerix.mapred.midm.cube.AGGREGATEDMeasure;
import com.welmerix.mapred.midm.cube.ENRICHEDDimension;
import com.welmerix.mapred.midm.cube.ENRICHEDMeasure;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.io.SequenceFile;

public class Mapper extends com.welmerix.mapred.common.map.Mapper {
	
	// Logger for mapper
	static Logger Logger = new Logger(Mapper.class);
	
	/**
	 * The first three characters of the data center's CLLI code, upper-cased; both output cubes
	 * use it as the region location.
	 */
	private String dcClliStr;
	
	private boolean subscriberIBFileNotFound = false;
	
	/**
	 * Readers for the matching subscriber IB files; an empty list sets subscriberIBFileNotFound.
	 */
	private List<SequenceFile.Reader> subscriberIBList;
	
	// Reusable keys and values
	private DimensionSet enrichedKeys;

	private DimensionSet aggregatedKeys;

	private MeasureSet enrichedValues;

	private MeasureSet aggregatedValues;
	
	// Annotations
	protected InputStreamValidationAnnotation<IpfixFlowRecordIdl> ipfixValidatorAnnotation;
	
	// Ipfix contents
	IpfixFlowRecordIdl ipfix;

	// Annotation Record
	IPFixAnnotationRecord ipfixAnnotationRecord;
	
	public Mapper() {
		super();
		enrichedKeys = ENRICHEDDimension.newDimensionSet();
		aggregatedKeys = AGGREGATEDDimension.newDimensionSet();
		enrichedValues = ENRICHEDMeasure.newMeasureSet();
		aggregatedValues = AGGREGATEDMeasure.newMeasureSet();
		ipfix = new IpfixFlowRecordIdl();
		ipfixAnnotationRecord = new IPFixAnnotationRecord();		
	}
	
	@Override
	public void setup(Context context) {
		super.setup(context);
		try {
			//Setting subscriberib file .regex
			//Based on the hour following the current file's bin time
			long currentBinTime = FilenameParser.getTimeStamp(currentFilename, 3600);
			String timeZone = "UTC";
			// Adding one hour selects the IB hour that follows the file's bin. A bin at 23:00 UTC
			// rolls over to hour 00 of the next day, and Calendar carries the change into day,
			// month and year.
			long subcribtime = currentBinTime + 3600L;
			
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
			// The bin time is in seconds, while Calendar takes milliseconds.
			cal.setTimeInMillis(subcribtime * 1000);
			int hh = cal.get(Calendar.HOUR_OF_DAY);
			int yr = cal.get(Calendar.YEAR);
			// Calendar months start at zero, hence the +1; each part is then padded to two digits,
			// so month 3 becomes "03".
			int mon = cal.get(Calendar.MONTH) + 1;
			int day = cal.get(Calendar.DAY_OF_MONTH);
			
			String str_mon = String.valueOf(mon);
			if(mon < 10) str_mon = "0" + str_mon;
			String str_day = String.valueOf(day);
			if(day < 10) str_day = "0" + str_day;
			String str_hr = String.valueOf(hh);
			if(hh < 10) str_hr = "0" + str_hr;
			String dateString = String.valueOf(yr) + "/" + str_mon + "/" + str_day + "/" + str_hr;
			
			// Read Subscriber IB sequence files
			Configuration conf = context.getConfiguration();
			// Matches any path that contains the year/month/day/hour string.
			String regex = ".*" + dateString + ".*";
			
			Class clazz = Class.forName("com.welmerix.mapred.atlas.annotation.subib.SubscriberIBAnnotation");
			// The key joins the annotation's class name with the IB name "subscriberIbFile", which
			// is the same name passed to IBHandler below.
			conf.set(clazz.getName() + ".ib." + "subscriberIbFile" + ".regex", regex);

			Logger.log(LogLevel.NOTICE, "set regex to " + regex);
				
			subscriberIBList = IBHandler.getSequenceFileReaderList(context, clazz, "subscriberIbFile");
			// When no IB file matches, this flag is set and map skips every record; otherwise the
			// annotation is initialised from the matching files.
			subscriberIBFileNotFound = subscriberIBList.isEmpty();
			if(!subscriberIBFileNotFound) {
				Annotation.SUBSCRIBER_IB.getAnnotation().init(context);
			}
			
			//setting DC from the file name
			String dc = FilenameParser.getDistributionCenter(currentFilename);
			DcNameToClliCodeAnnotation annotation = (DcNameToClliCodeAnnotation) Annotation.DC2CLLI.getAnnotation();
			String dcClli = DcNameToClliCodeAnnotation.getClliIdFromDCName(dc);
			// A CLLI code shorter than three characters throws here, and the catch below turns
			// that into a task failure.
			dcClliStr = dcClli.substring(0, 3).toUpperCase();
	
			ipfixValidatorAnnotation = (InputStreamValidationAnnotation<IpfixFlowRecordIdl>) springAppContext.getBean("ipfixFlowRecordIdlValidatorAnnotation");
		} catch (Exception e) {
			// Any failure during setup, checked or not, is rethrown unchecked, which stops the
			// task.
			throw new RuntimeException(e);
		}
	}
	
	@Override
	protected void cleanup(Context context) throws IOException, InterruptedException {
		// The subscriber annotation is only initialised when IB files were found, so its
		// statistics are only collected then.
		if(!subscriberIBFileNotFound) {
			((SubscriberIBAnnotation) Annotation.SUBSCRIBER_IB.getAnnotation()).collectStats(context);
		}
		
		ipfixValidatorAnnotation.collectStats(context);
		super.cleanup(context);
	}

	/**
	 * Reads record from input context and processes it, writing it either in enriched or in aggregated format.
	 */
	@Override
	public void map(Object key, Object value, Context context)
			throws IOException, InterruptedException {
		
		//If subscriber file is not found
		if (subscriberIBFileNotFound) {
			Logger.log(LogLevel.DEBUG, "SubscriberIB file not found, skip map");
			return;
		}

		// Set ipflow record.
		if (!ipfixValidatorAnnotation.readRecord(value, ipfix)) {
			return;
		}

		ipfixAnnotationRecord.reset();
		ipfixAnnotationRecord.setIPFixFlowRecordIdl(ipfix);

		/* Removing records which are blacklisted */
		if (Annotation.BLACK_LIST.annotate(ipfixAnnotationRecord) == AnnotationResult.FAILURE
				.ordinal())
			return;

		// Subscriber IB annotation
		int subscriberIBAnnotationResult = Annotation.SUBSCRIBER_IB.annotate(ipfixAnnotationRecord);
		// Both the generic failure and the MDN-specific failure drop the record.
		if (subscriberIBAnnotationResult == AnnotationResult.FAILURE.ordinal() || 
				subscriberIBAnnotationResult == SubscriberIBAnnotation.MDN_FAILURE) {
			return;
		}

		// MDN include list annotation
		int mdnIncludeListAnnotationResult = Annotation.MDN_INCLUDE_LIST.annotate(ipfixAnnotationRecord);
		if(mdnIncludeListAnnotationResult == AnnotationResult.FAILURE.ordinal()) {
			return;
		}

		/* Assigning a category to the Ipfix record */
		int aggregationAnnotationResult = Annotation.AGGREGATION.annotate(ipfixAnnotationRecord);
		if(aggregationAnnotationResult == AnnotationResult.FAILURE.ordinal()) {
			return; 
		}
		
		/* Obtain/Transform dimensions */
		String domain = Util.getHost(ipfix);
		
		// Write record in enriched format.
		if (aggregationAnnotationResult == AggregationAnnotation.ENRICHED) {
			// The user agent is cut to its first 185 characters.
			String ua = ipfix.getUserAgent();
			if(ua.length() > 185) {
				ua = ua.substring(0,185);
			}
			String path = Util.getUrl(ipfix);
			
			// Initialize dimensions
			ENRICHEDDimension.START_TIME.setLong(enrichedKeys, ipfixAnnotationRecord.getStartTime());
			ENRICHEDDimension.DURATION.setLong(enrichedKeys, ipfix.getDuration());
			ENRICHEDDimension.MDN.setLong(enrichedKeys, ipfixAnnotationRecord.getMdn());
			ENRICHEDDimension.HTTP_METHOD.setLong(enrichedKeys, ipfix.getHttpMethod());
			ENRICHEDDimension.HOST.setString(enrichedKeys, domain);
			ENRICHEDDimension.URL.setString(enrichedKeys, path);
			ENRICHEDDimension.UA.setString(enrichedKeys, ua);
			ENRICHEDDimension.CONTENT_TYPE.setString(enrichedKeys, ipfixAnnotationRecord.getFormattedContentType());
			ENRICHEDDimension.RESPONSE_CODE.setLong(enrichedKeys, ipfix.getHttpResponseCode());
			ENRICHEDDimension.CONTENT_LENGTH.setLong(enrichedKeys, ipfix.getContentLength());
			ENRICHEDDimension.UPSTREAM_DATA.setLong(enrichedKeys, ipfix.getUplink());
			ENRICHEDDimension.DOWNSTREAM_DATA.setLong(enrichedKeys, ipfix.getDownlink());
			ENRICHEDDimension.DEVICE_ID.setString(enrichedKeys, ipfixAnnotationRecord.getImei());
			ENRICHEDDimension.NETWORK_TYPE.setLong(enrichedKeys, ipfixAnnotationRecord.getNetworkType());
			ENRICHEDDimension.RAN_TYPE.setString(enrichedKeys, ipfixAnnotationRecord.getRanType());
			ENRICHEDDimension.REGION_LOCATION.setString(enrichedKeys, dcClliStr);
			// Base station location and privacy are always written as the constant values shown
			// here.
			ENRICHEDDimension.BASE_STATION_LOCATION.setString(enrichedKeys, "");
			ENRICHEDDimension.DO_NOT_TRACK.setLong(enrichedKeys, ipfix.getDoNotTrack());
			ENRICHEDDimension.PRIVACY.setLong(enrichedKeys, 0L);
						
			Logger.log(LogLevel.DEBUG, "MIDM Enriched cube output Dimension: ", enrichedKeys, " Measure : ", enrichedValues);
			context.write(enrichedKeys, enrichedValues);
		}
		// Write record in aggregated format.
		else {
			long startTime = ipfix.getFlowStartSeconds();
			// Start seconds are scaled to milliseconds before the duration is added, so the
			// duration is taken as milliseconds; a start of 100 s with a duration of 2500 gives
			// 102500. The start measure itself stays in seconds.
			long endTime_ms = (startTime * 1000L) + ipfix.getDuration();
			
			// Initialize dimensions
			AGGREGATEDDimension.MDN.setLong(aggregatedKeys, ipfixAnnotationRecord.getMdn());
			// The URL dimension of the aggregated cube holds only the host, not the path.
			AGGREGATEDDimension.URL.setString(aggregatedKeys, domain);
			AGGREGATEDDimension.CONTENT_TYPE.setString(aggregatedKeys, ipfixAnnotationRecord.getAggregationType());
			AGGREGATEDDimension.REGION_LOCATION.setString(aggregatedKeys, dcClliStr);

			// Initialize measures
			AGGREGATEDMeasure.START_TIME.setLong(aggregatedValues, startTime);
			AGGREGATEDMeasure.END_TIME.setLong(aggregatedValues, endTime_ms);
			// Each flow counts as one event.
			AGGREGATEDMeasure.EVENT_COUNT.setLong(aggregatedValues, 1L);
			AGGREGATEDMeasure.UPSTREAM_DATA.setLong(aggregatedValues, ipfix.getUplink());
			AGGREGATEDMeasure.DOWNSTREAM_DATA.setLong(aggregatedValues, ipfix.getDownlink());
		
			Logger.log(LogLevel.DEBUG, "MIDM Aggregated cube output Dimension: ", aggregatedKeys, " Measure : ", aggregatedValues);
			context.write(aggregatedKeys, aggregatedValues);
		}
	
	}

}
