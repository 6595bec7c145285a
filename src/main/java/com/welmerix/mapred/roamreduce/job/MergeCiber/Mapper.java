/*
 * Merges three Hadoop input feeds into records keyed by a ten-digit MDN on the MERGE_CIBER cube
 * and, for two feeds, on the MAP_SUB_VOICE cube. setup picks the feed from the input file path
 * and, for RISE and CIBER inputs, loads lookup tables from the distributed cache into the
 * annotation objects. map branches on that feed. Each branch reads the record either as a binary
 * DimensionSet/MeasureSet pair or as text, fills the reused output sets, and writes them with a
 * FEED_TYPE of 0, 1 or 2. CIBER records also get location, county, cell id and subscriber
 * annotations, and are written only when all three annotations succeed.
 */
package com.welmerix.mapred.roamreduce.job.MergeCiber;

import collector.adapters.CIBERRecordIdl;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.ner.cube.SUBSCR_IBDimension;
import com.welmerix.mapred.ner.cube.SUBSCR_IBMeasure;
import com.welmerix.mapred.roamreduce.annotation.AnnotatedRecord;
import com.welmerix.mapred.roamreduce.annotation.AnnotatedRecordField;
import com.welmerix.mapred.roamreduce.annotation.CampaignIBAnnotation;
import com.welmerix.mapred.roamreduce.annotation.FIPSCountyCodeIBAnnotation;
import com.welmerix.mapred.roamreduce.annotation.InHomeIBAnnotation;
import com.welmerix.mapred.roamreduce.annotation.JQMatchIBAnnotation;
import com.welmerix.mapred.roamreduce.annotation.JQMatchValue;
import com.welmerix.mapred.roamreduce.annotation.TopSubIBAnnotation;
import com.welmerix.mapred.roamreduce.annotation.ZipToLatLongMappingAnnotation;
import com.welmerix.mapred.roamreduce.cube.CIBER_RECDimension;
import com.welmerix.mapred.roamreduce.cube.CIBER_RECMeasure;
import com.welmerix.mapred.roamreduce.cube.GROUP_TYPE_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.GROUP_TYPE_CUBEMeasure;
import com.welmerix.mapred.roamreduce.cube.MAP_SUB_VOICE_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.MAP_SUB_VOICE_CUBEMeasure;
import com.welmerix.mapred.roamreduce.cube.MERGE_CIBER_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.MERGE_CIBER_CUBEMeasure;
import com.welmerix.mapred.roamreduce.dto.LocationDTO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.SequenceFile;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class Mapper extends
		org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {

	private String mapTaskId = null;

	/**
	 * The CIBER binary branch replaces dsCol and msCol with the incoming key and value, so these
	 * initial instances only matter until the first such record.
	 */
	private DimensionSet dsCol = CIBER_RECDimension.newDimensionSet();
	private MeasureSet msCol = CIBER_RECMeasure.newMeasureSet();
	/**
	 * ds/ms and dsTop/msTop are shared by every map call. A field that the current branch does not
	 * set keeps whatever an earlier call left in it.
	 */
	private DimensionSet ds = MERGE_CIBER_CUBEDimension.newDimensionSet();
	private MeasureSet ms = MERGE_CIBER_CUBEMeasure.newMeasureSet();
	
	private DimensionSet dsTop = MAP_SUB_VOICE_CUBEDimension.newDimensionSet();
	private MeasureSet msTop = MAP_SUB_VOICE_CUBEMeasure.newMeasureSet();
	private Logger logger = new Logger(getClass());
	
	/**
	 * The input feed, chosen once per split from the file path in setup.
	 */
	private enum FILETYPE {
		RISE, GROUP, CIBER
	}

	/**
	 * Stays null for "._DONE" files, so map matches no branch and emits nothing for them.
	 */
	private FILETYPE filetype = null;
	private boolean isBinaryInput = true;
	
	CIBERRecordIdl ciberRec = new CIBERRecordIdl();
	
	/**
	 * These lookups are filled in setup from distributed cache files, picked by position; they
	 * stay empty for GROUP input.
	 */
	TopSubIBAnnotation topSubAnnotation = new TopSubIBAnnotation();
	CampaignIBAnnotation campaignAnnotation = new CampaignIBAnnotation();
	InHomeIBAnnotation inHomeAnnotation = new InHomeIBAnnotation();
	JQMatchIBAnnotation jqmAnnotation = new JQMatchIBAnnotation();
	FIPSCountyCodeIBAnnotation fipsCountyCodeIBAnnotation = new FIPSCountyCodeIBAnnotation();
	private ZipToLatLongMappingAnnotation zipToLatLongMappingAnnotation = new ZipToLatLongMappingAnnotation();
	
	@Override
	public void setup(Context context) {

		Path filepath = ((FileSplit) context.getInputSplit()).getPath();
		String currentFilename = filepath.toString();
		// If input file is a _DONE file then return
		if (currentFilename.endsWith("._DONE"))
			return;

		// Checks run in this order, so a path containing both "rise" and "group" is treated as
		// RISE.
		if (currentFilename.contains("rise")) {
			filetype = FILETYPE.RISE;
		} else if (currentFilename.contains("group")) {
			filetype = FILETYPE.GROUP;
		} else if (currentFilename.contains("ciber")) {
			filetype = FILETYPE.CIBER;
		} else {
			logger.log(LogLevel.ERROR, "Input file " + currentFilename
					+ " does not have" + "proper name.");
			System.exit(1);
		}

		Configuration conf = context.getConfiguration();
		// Used only in the cleanup log line.
		mapTaskId = conf.get("mapred.task.id");

		// Defaults to true: key and value are then cast directly to DimensionSet/MeasureSet
		// instead of parsed from text.
		isBinaryInput = conf.getBoolean("com.welmerix.binaryInput", true);
		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if (overrideLogLevel != null) {
			logger.setLogLevel(overrideLogLevel);
		}

		// opening data in distributed cache; RISE input needs its ZIP lookup
		if (filetype == FILETYPE.CIBER || filetype == FILETYPE.RISE) {
			try {

				FileSystem fs = FileSystem.getLocal(conf);

				// If the cache is empty, setup returns with every annotation left uninitialized.
				Path[] localCachedFiles = DistributedCache.getLocalCacheFiles(conf);
				if (localCachedFiles == null || localCachedFiles.length == 0) {
					logger.log(LogLevel.ERROR, "File are not present in Cache. Could not be loaded");
					return;
				}
				
				// The cache files must arrive in a fixed order: 0 and 1 together feed the
				// top-subscriber lookup, 2 in-home, 3 campaign, 4 JQ match, 5 FIPS county, 6 ZIP
				// to lat/long. Each list is cleared and refilled before the next init.
				List<SequenceFile.Reader> ibSeqFiles = new ArrayList<SequenceFile.Reader>();

				SequenceFile.Reader topSubIlFile = new SequenceFile.Reader(fs, localCachedFiles[0], conf);
				ibSeqFiles.clear();
				ibSeqFiles.add(topSubIlFile);
				
				SequenceFile.Reader topSubClFile = new SequenceFile.Reader(fs, localCachedFiles[1], conf);
				ibSeqFiles.add(topSubClFile);
				
				topSubAnnotation.initialize(ibSeqFiles, true);
				
				SequenceFile.Reader inHomeFile = new SequenceFile.Reader(fs, localCachedFiles[2], conf);
				ibSeqFiles.clear();
				ibSeqFiles.add(inHomeFile);
				inHomeAnnotation.initialize(ibSeqFiles, true);

				List<BufferedReader> ibFiles = new ArrayList<BufferedReader>();
				BufferedReader campaignFile = new BufferedReader(new InputStreamReader(fs.open(localCachedFiles[3])));
				ibFiles.clear();
				ibFiles.add(campaignFile);
				campaignAnnotation.init(ibFiles, true);

				BufferedReader jqmFile = new BufferedReader(new InputStreamReader(fs.open(localCachedFiles[4])));
				ibFiles.clear();
				ibFiles.add(jqmFile);
				jqmAnnotation.init(ibFiles);

				BufferedReader fipsFile = new BufferedReader(new InputStreamReader(fs.open(localCachedFiles[5])));
				ibFiles.clear();
				ibFiles.add(fipsFile);
				fipsCountyCodeIBAnnotation.init(ibFiles);
				
				BufferedReader zipToLatLongMappingFile = new BufferedReader(new InputStreamReader(fs.open(localCachedFiles[6])));
				ibFiles.clear();
				ibFiles.add(zipToLatLongMappingFile);
				zipToLatLongMappingAnnotation.init(ibFiles);

			} catch (IOException ex) {
				logger.log(LogLevel.ERROR, "Error opening distributed cache file:"	+ ex);
				// Wrapping the IOException fails the task rather than letting it map with partial
				// lookups.
				throw new RuntimeException("Error opening distributed cache file", ex);
			}
		}
	}

	@Override
	protected void cleanup(Context context) {
		// Logs the task id read in setup; it is null if setup returned before reading the
		// configuration.
		logger.log(LogLevel.NOTICE, "Finished task: " + mapTaskId);
	}

	/**
	 * Parses dString as GMT into epoch seconds, then shifts it by gmtOffset. Returns -1 on a parse
	 * error. An offset of "+HHMM" or "-HHMM" is added or subtracted; for example, "-0530" gives
	 * 5*60+30 = 330 minutes, so 19800 seconds are subtracted. A four-character offset such as
	 * "0530" is read without a sign and added. Null, empty, longer than five characters, or
	 * shorter than four returns the parsed value unchanged.
	 */
	private long getGmtTime(String dateFormat, String dString, String gmtOffset) {
		long off_long = 0;
		boolean toAdd = true;
		int start = 0;
		long retVal = -1;

		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date dGmt = null;
		try {
			dGmt = formatter.parse(dString);
		} catch (ParseException e) {
			logger.log(LogLevel.ERROR,
					"getGmtTime() : date is not in proper format.");
			return retVal;
		}

		// Parsed time in epoch seconds. The formatter parses in GMT, and the offset below is
		// then added or subtracted on top of that value.
		retVal = dGmt.getTime() / 1000;
		if (gmtOffset == null || gmtOffset.isEmpty()) {
			return retVal;
		}

		if (gmtOffset.length() == 5) {
			if (gmtOffset.charAt(0) == '-') {
				toAdd = false;
				start = 1;
			} else if (gmtOffset.charAt(0) == '+') {
				start = 1;
			} else {
				logger.log(LogLevel.ERROR,
						"getGmtTime() : GMT offset is not in proper format.");
				return retVal;
			}
		} else if (gmtOffset.length() > 5) {
			return retVal;
		}

		// Lengths 1 to 3 skip this block, leaving off_long at 0.
		if (gmtOffset.length() >= 4) {
			long hour = Long.parseLong(gmtOffset.substring(start, start + 2));
			start += 2;
			long minute = Long.parseLong(gmtOffset
					.substring(start, start + 2));
			off_long = (hour * 60) + minute;
		}

		if (toAdd) {
			return (retVal + (off_long * 60));
		} else {
			return (retVal - (off_long * 60));
		}
	}

	/**
	 * Left-pads with zeros to total_length and returns longer or equal strings unchanged. For
	 * "12345" with length 10, the builder starts with one zero, the loop adds four more, and the
	 * result is "0000012345".
	 */
	private String prependZeros(String str, int total_length) {
		if (str.length() < total_length) {
			StringBuilder sb = new StringBuilder("0");
			for (int num = 1; num < total_length - str.length(); num++) {
				sb.append("0");
			}
			sb.append(str);
			str = sb.toString();
		}
		return str;
	}
	
	@Override
	public void map(Object key, Object value, Context context)
			throws IOException, InterruptedException {

		// RISE feed: emits one MERGE_CIBER record and one MAP_SUB_VOICE record per subscriber,
		// both with FEED_TYPE 0.
		if (filetype == FILETYPE.RISE) {
			// These fresh sets are only used in text mode; binary mode replaces them with the key
			// and value.
			DimensionSet dRec = SUBSCR_IBDimension.newDimensionSet();
			MeasureSet mRec = SUBSCR_IBMeasure.newMeasureSet();

			if (isBinaryInput) {
				dRec = (DimensionSet)key;
				mRec = (MeasureSet)value;
			} else {
				String strVal = value.toString();
				String tok[] = strVal.split("[\t]");
				dRec.readFrom(tok[0]);
				// In text mode the measure part after the tab is optional; a line without a tab
				// yields an empty measure set.
				if (tok.length > 1) {
					mRec.readFrom(tok[1]);
				}
			}

			// Fields are read by list position: lString 0 is the IMSI and lLong 1 the MDN.
			String imsiId = dRec.lString.get(0);
			// Padding to ten digits keeps the string form stable for the measure; Long.parseLong
			// drops the leading zeros again for the dimension key.
			String mdn = prependZeros(dRec.lLong.get(1).toString(), 10);
			
			MERGE_CIBER_CUBEDimension.MDN.setLong(ds, Long.parseLong(mdn));
			MERGE_CIBER_CUBEDimension.FEED_TYPE.setLong(ds, 0);
			MERGE_CIBER_CUBEMeasure.FEED_TYPE.setLong(ms, 0);
			MERGE_CIBER_CUBEMeasure.IMSI_ID.setString(ms, imsiId);
			MERGE_CIBER_CUBEMeasure.MDN.setString(ms, mdn);
			MERGE_CIBER_CUBEMeasure.MODEL_NME.setString(ms, dRec.lString.get(1));
			MERGE_CIBER_CUBEMeasure.OPRTG_SYS_DES.setString(ms, dRec.lString.get(2));
			MERGE_CIBER_CUBEMeasure.CO_NME.setString(ms, dRec.lString.get(7));
			MERGE_CIBER_CUBEMeasure.PYMT_TYPE.setLong(ms, dRec.lLong.get(0));
			MERGE_CIBER_CUBEMeasure.LIAB_CD.setString(ms, dRec.lString.get(8));
			MERGE_CIBER_CUBEMeasure.GEO_99.setString(ms, SUBSCR_IBDimension.GEO_99.getString(dRec));

			context.write(ds,ms);
			
			MAP_SUB_VOICE_CUBEDimension.MDN.setLong(dsTop, Long.parseLong(mdn));
			MAP_SUB_VOICE_CUBEDimension.FEED_TYPE.setLong(dsTop, 0);
			MAP_SUB_VOICE_CUBEMeasure.FEED_TYPE.setLong(msTop, 0);
			MAP_SUB_VOICE_CUBEMeasure.IMSI_ID.setString(msTop, imsiId);
			MAP_SUB_VOICE_CUBEMeasure.MDN.setString(msTop, mdn);
			MAP_SUB_VOICE_CUBEMeasure.LIAB_CD.setString(msTop, dRec.lString.get(8));
			MAP_SUB_VOICE_CUBEMeasure.VOICE_TONNAGE.setLong(msTop, 0);
			// Location is looked up by the subscriber's ZIP code from the table loaded from cache
			// file 6.
			LocationDTO locationDTO = zipToLatLongMappingAnnotation.getLocationFromZIP(SUBSCR_IBDimension.ZIP_CODE.getString(dRec));
			MAP_SUB_VOICE_CUBEMeasure.LAT.setString(msTop, locationDTO.getLatitude());
			MAP_SUB_VOICE_CUBEMeasure.LONGI.setString(msTop, locationDTO.getLongitude());
			context.write(dsTop, msTop);
		} else if (filetype == FILETYPE.GROUP) {
			DimensionSet dRec = GROUP_TYPE_CUBEDimension.newDimensionSet();
			MeasureSet mRec = GROUP_TYPE_CUBEMeasure.newMeasureSet();

			if (isBinaryInput) {
				dRec = (DimensionSet)key;
				mRec = (MeasureSet)value;
			} else {
				String strVal = value.toString();
				String tok[] = strVal.split("[\t]");

				dRec.readFrom(tok[0]);
				// Unlike RISE, text GROUP lines need both tab-separated parts, since tok[1] is
				// read unconditionally.
				mRec.readFrom(tok[1]);
			}

			// MDN comes from lString position 1 as is, without the ten-digit normalization used by
			// the other feeds.
			MERGE_CIBER_CUBEDimension.MDN.setLong(ds, Long.parseLong(dRec.lString.get(1)));
			MERGE_CIBER_CUBEDimension.FEED_TYPE.setLong(ds, 1);
			MERGE_CIBER_CUBEMeasure.FEED_TYPE.setLong(ms, 1);
			MERGE_CIBER_CUBEMeasure.GROUP_TYPE.setString(ms, mRec.lString.get(1));
			context.write(ds,ms);
		} else if (filetype == FILETYPE.CIBER) {
			String mdn = null;
			if (isBinaryInput) {
				dsCol = (DimensionSet)key;
				msCol = (MeasureSet)value;
				// mdn
				mdn = CIBER_RECDimension.MDN.getString(dsCol);
				// The MDN is forced to exactly ten characters. Longer values keep their first ten,
				// so "12345678901" becomes "1234567890"; shorter values are zero-padded.
				int len = mdn.length();
				if (len >= 10)
					mdn = mdn.substring(0, 10);
				else
					mdn = prependZeros(mdn, 10);
				
				MERGE_CIBER_CUBEDimension.MDN.setLong(ds, Long.parseLong(mdn));
				MERGE_CIBER_CUBEDimension.FEED_TYPE.setLong(ds, 2);
				MERGE_CIBER_CUBEMeasure.FEED_TYPE.setLong(ms, 2);
				MERGE_CIBER_CUBEMeasure.AIR_CHARGEABLE_TIME.setLong(ms, Long.parseLong(CIBER_RECDimension.AIR_CHARGE_TIME.getString(dsCol)));
				// lat, longi
				String initCellSite = CIBER_RECDimension.INIT_CELL_11.getString(dsCol);
				// The JQ lookup expects an eleven-digit cell site together with the SID/BID,
				// serving place and state.
				initCellSite = prependZeros(initCellSite, 11);
				JQMatchValue jqValue = jqmAnnotation.getLatLong(Integer
						.parseInt(CIBER_RECDimension.SID_BID.getString(dsCol)), CIBER_RECDimension.SERV_PLACE
						.getString(dsCol), CIBER_RECDimension.SERV_STATE
						.getString(dsCol), initCellSite);
				// -200 is outside any valid latitude or longitude, so it marks a missing
				// coordinate; the string then stays "Unknown".
				double lat = -200.0d;
				double longi = -200.0d;
				String latString = "Unknown";
				String longiString = "Unknown";
				if (jqValue != null) {
					lat = jqValue.getLati();
					longi = jqValue.getLongi();
					if (lat != -200.0)
						latString = String.valueOf(lat);
					if (longi != -200.0)
						longiString = String.valueOf(longi);
				}
				MERGE_CIBER_CUBEMeasure.LAT.setString(ms, latString);
				MERGE_CIBER_CUBEMeasure.LONGI.setString(ms, longiString);
				
				// county code, cell id
				long fipsCountyCode = getFIPSCountyCode(jqValue);
				String cellID = getCellID(jqValue);

				MERGE_CIBER_CUBEMeasure.COUNTY.setLong(ms, fipsCountyCode);
				MERGE_CIBER_CUBEMeasure.CELL_ID.setString(ms, cellID);
				//timestamp
				MERGE_CIBER_CUBEMeasure.TIME_STAMP.setLong(ms, CIBER_RECDimension.TIMESTAMP.getLong(dsCol));
				
				// topsubvoice
				MAP_SUB_VOICE_CUBEDimension.MDN.setLong(dsTop, Long.parseLong(mdn));
				MAP_SUB_VOICE_CUBEDimension.FEED_TYPE.setLong(dsTop, 2);
				// The voice cube uses a composite cell id "county,key". For example, county 6037
				// with key "K1" gives "6037,K1".
				cellID = getCellID(fipsCountyCode, jqValue);
				MAP_SUB_VOICE_CUBEDimension.CELL_ID.setString(dsTop, cellID);
				
				MAP_SUB_VOICE_CUBEMeasure.FEED_TYPE.setLong(msTop, 2);
				MAP_SUB_VOICE_CUBEMeasure.CELL_ID.setString(msTop, cellID);
				// Voice tonnage reuses the air charge time, the same value stored as
				// AIR_CHARGEABLE_TIME.
				MAP_SUB_VOICE_CUBEMeasure.VOICE_TONNAGE.setLong(msTop, Long.parseLong(CIBER_RECDimension.AIR_CHARGE_TIME.getString(dsCol)));
				
				MAP_SUB_VOICE_CUBEMeasure.LAT.setString(msTop, latString);
				MAP_SUB_VOICE_CUBEMeasure.LONGI.setString(msTop, longiString);
				
			} else {
				// Text CIBER records are comma-separated with fixed positions: 4 record type, 12
				// MDN, 15 SID/BID, 37 cell site, 38 GMT offset, 42 air time, 59 place, 60 state, 0
				// and 1 date and time.
				String tokens[] = value.toString().split(",");

				// only consider voice records
				if (Long.parseLong(tokens[4]) != 22)
					return;
				mdn = tokens[12].trim();
				int len = mdn.length();
				if (len >= 10)
					mdn = mdn.substring(0, 10);
				else
					mdn = prependZeros(mdn, 10);
				MERGE_CIBER_CUBEDimension.MDN.setLong(ds, Long.parseLong(mdn));
				MERGE_CIBER_CUBEDimension.FEED_TYPE.setLong(ds, 2);
				MERGE_CIBER_CUBEMeasure.FEED_TYPE.setLong(ms, 2);
				MERGE_CIBER_CUBEMeasure.AIR_CHARGEABLE_TIME.setLong(ms, Long.parseLong(tokens[42]));
				
				JQMatchValue jqValue = jqmAnnotation.getLatLong(Integer
						.parseInt(tokens[15]), tokens[59].trim(), tokens[60],
						prependZeros(tokens[37].trim(), 11));
				double lat = -200.0d;
				double longi = -200.0d;
				String latString = "Unknown";
				String longiString = "Unknown";
				if (jqValue != null) {
					lat = jqValue.getLati();
					longi = jqValue.getLongi();
					if (lat != -200.0)
						latString = String.valueOf(lat);
					if (longi != -200.0)
						longiString = String.valueOf(longi);
				}
				// in both the case latString and longiString either unknown or proper values
				MERGE_CIBER_CUBEMeasure.LAT.setString(ms, latString);
				MERGE_CIBER_CUBEMeasure.LONGI.setString(ms, longiString);

				long fipsCountyCode = getFIPSCountyCode(jqValue);
				String cellID = getCellID(jqValue);

				MERGE_CIBER_CUBEMeasure.COUNTY.setLong(ms, fipsCountyCode);
				MERGE_CIBER_CUBEMeasure.CELL_ID.setString(ms, cellID);

				// Date and time fields are concatenated to match yyyyMMddHHmmss. A parse failure
				// stores -1 as the timestamp. The binary path instead copies TIMESTAMP directly.
				long timeInGmt = getGmtTime("yyyyMMddHHmmss", tokens[0]
						+ tokens[1], tokens[38]);
				MERGE_CIBER_CUBEMeasure.TIME_STAMP.setLong(ms, timeInGmt);
				
				// topsubvoice
				MAP_SUB_VOICE_CUBEDimension.MDN.setLong(dsTop, Long.parseLong(mdn));
				MAP_SUB_VOICE_CUBEDimension.FEED_TYPE.setLong(dsTop, 2);
				cellID = getCellID(fipsCountyCode, jqValue);
				MAP_SUB_VOICE_CUBEDimension.CELL_ID.setString(dsTop, cellID);
				
				MAP_SUB_VOICE_CUBEMeasure.FEED_TYPE.setLong(msTop, 2);
				MAP_SUB_VOICE_CUBEMeasure.CELL_ID.setString(msTop, cellID);
				MAP_SUB_VOICE_CUBEMeasure.VOICE_TONNAGE.setLong(msTop, Long.parseLong(tokens[42]));
				MAP_SUB_VOICE_CUBEMeasure.LAT.setString(msTop, latString);
				MAP_SUB_VOICE_CUBEMeasure.LONGI.setString(msTop, longiString);
			}

			// Annotation
			
			AnnotatedRecord annotatedRecord = new AnnotatedRecord();
			// The || short-circuits: topSub runs first, then inHome, then campaign. The first
			// failure skips the remaining lookups and suppresses both writes for this record.
			if (!topSubAnnotation.annotate(mdn, annotatedRecord) || !inHomeAnnotation.annotate(mdn, annotatedRecord) || !campaignAnnotation.annotate(mdn, annotatedRecord)) {
				logger.log(LogLevel.WARNING, "Annotation failed for input record: ", value);
			} else {
				MERGE_CIBER_CUBEMeasure.IS_TOP.setString(ms, annotatedRecord.getStringField(AnnotatedRecordField.topSub));
				MERGE_CIBER_CUBEMeasure.IN_HOME.setString(ms, annotatedRecord.getStringField(AnnotatedRecordField.inHome));
				MERGE_CIBER_CUBEMeasure.CAMPAIGN.setString(ms, annotatedRecord.getStringField(AnnotatedRecordField.campaign));
				// TRAFF_TYPE is fixed, since only voice records reach this point in text mode.
				MERGE_CIBER_CUBEMeasure.TRAFF_TYPE.setString(ms, "voice");
				context.write(ds,ms);
				context.write(dsTop, msTop);
			}
		}
	}
	
	/**
	 * Builds the voice-cube cell id from the county code and the JQ key, or "UNKNOWN" when there
	 * was no JQ match.
	 */
	private String getCellID(long fipsCountyCode, JQMatchValue jqValue) {
		if (jqValue != null) {
			return fipsCountyCode + "," + jqValue.getSprintKey();
		} else {
			return "UNKNOWN";
		}
	}

	/**
	 * Looks up the county from the matched latitude and longitude in their string form. With no
	 * match it returns the FIPS_UNKNOWN constant without a lookup.
	 */
	private long getFIPSCountyCode(JQMatchValue jqValue) {
		String lat = "UNKNOWN";
		String longi = "UNKNOWN";
		if (jqValue != null) {
			lat = jqValue.getLati().toString();
			longi = jqValue.getLongi().toString();
			return fipsCountyCodeIBAnnotation.getFIPSCountyCode(lat, longi);
		} else {
			return FIPSCountyCodeIBAnnotation.FIPS_UNKNOWN;
		}
	}

	/**
	 * Cell id for the merge cube: the bare JQ key, without the county prefix.
	 */
	private String getCellID(JQMatchValue jqValue) {
		if (jqValue != null) {
			return jqValue.getSprintKey();
		} else {
			return "UNKNOWN";
		}
	}

}
