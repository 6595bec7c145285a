/*
 * Hadoop mapper that turns subscriber (RISE), group and IPDR usage records into keyed rows for
 * MERGE_IPDR_CUBE and MAP_SUB_DATA_CUBE, stamping each row with feed type 0, 1 or 2 to show which
 * input it came from. setup classifies the split by its file path and, for IPDR and RISE splits,
 * builds the IPDR deserializer and loads the lookup tables from the distributed cache in a fixed
 * positional order. map then branches on that classification, parses the record from binary sets,
 * tab-separated text or comma-separated text, and writes one or two rows. The output
 * DimensionSet/MeasureSet fields are shared across calls and refilled for each record.
 */
package com.welmerix.mapred.roamreduce.job.MergeIpdr;

import collector.adapters.CDMAIpdrRecordIdl;

import com.welmerix.MemSerializer;
import com.welmerix.SerializeProtocol;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.ner.cube.SUBSCR_IBDimension;
import com.welmerix.mapred.ner.cube.SUBSCR_IBMeasure;
import com.welmerix.mapred.roamreduce.annotation.AnnotatedRecord;
import com.welmerix.mapred.roamreduce.annotation.AnnotatedRecordField;
import com.welmerix.mapred.roamreduce.annotation.BSCMSCToLocationAnnotation;
import com.welmerix.mapred.roamreduce.annotation.CampaignIBAnnotation;
import com.welmerix.mapred.roamreduce.annotation.FIPSCountyCodeIBAnnotation;
import com.welmerix.mapred.roamreduce.annotation.InHomeIBAnnotation;
import com.welmerix.mapred.roamreduce.annotation.PdsnIBAnnotation;
import com.welmerix.mapred.roamreduce.annotation.TopSubIBAnnotation;
import com.welmerix.mapred.roamreduce.annotation.ZipToLatLongMappingAnnotation;
import com.welmerix.mapred.roamreduce.cube.GROUP_TYPE_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.GROUP_TYPE_CUBEMeasure;
import com.welmerix.mapred.roamreduce.cube.MAP_SUB_DATA_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.MAP_SUB_DATA_CUBEMeasure;
import com.welmerix.mapred.roamreduce.cube.MERGE_IPDR_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.MERGE_IPDR_CUBEMeasure;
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
import org.apache.hadoop.io.BytesWritable;
import org.apache.hadoop.io.SequenceFile;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class Mapper extends
		org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {

	/**
	 * Set in setup and read only by the log line in cleanup.
	 */
	private String mapTaskId = null;
	/**
	 * Reused for every record: map overwrites the fields it needs before each write instead of
	 * allocating new sets.
	 */
	private DimensionSet ds = MERGE_IPDR_CUBEDimension.newDimensionSet();
	private MeasureSet ms = MERGE_IPDR_CUBEMeasure.newMeasureSet();
	private DimensionSet dsTop = MAP_SUB_DATA_CUBEDimension.newDimensionSet();
	private MeasureSet msTop = MAP_SUB_DATA_CUBEMeasure.newMeasureSet();
	private Logger logger = new Logger(this.getClass());

	/**
	 * Modulus 10^10 that keeps the last ten decimal digits of a calling id, e.g. 13105551234567 %
	 * 10000000000 = 5551234567.
	 */
	public static final Long tenPowerOfTen = 10000000000L;
	/**
	 * Substituted for an empty base station id and for a missing latitude or longitude in the
	 * merge cube.
	 */
	private final String cellUnknown = "Unknown";

	private enum FILETYPE {
		RISE, GROUP, IPDR
	};

	/**
	 * Stays null when setup returns early for a "._DONE" split, so map then matches no branch and
	 * emits nothing.
	 */
	private FILETYPE filetype = null;

	// Determines whether inputs are in binary format or text format.
	private boolean isBinaryInput = true;

	// Reusable instances for reading IPDR data
	CDMAIpdrRecordIdl ipdrRec = new CDMAIpdrRecordIdl();
	/**
	 * Buffer capacity handed to MemSerializer; recbytes is later replaced by the input
	 * BytesWritable's own array.
	 */
	private static final int SERIALIZER_MEM_SIZE = 1024;
	/**
	 * Created in setup only for IPDR and RISE splits; the binary IPDR branch of map dereferences
	 * it.
	 */
	MemSerializer<CDMAIpdrRecordIdl> memIpdrRec = null;
	byte[] recbytes = new byte[SERIALIZER_MEM_SIZE];

	TopSubIBAnnotation topSubAnnotation = new TopSubIBAnnotation();
	CampaignIBAnnotation campaignAnnotation = new CampaignIBAnnotation();
	InHomeIBAnnotation inHomeAnnotation = new InHomeIBAnnotation();
	PdsnIBAnnotation pdsnAnnotation = new PdsnIBAnnotation();
	private BSCMSCToLocationAnnotation bscmscToLocationAnnotation = new BSCMSCToLocationAnnotation();
	private ZipToLatLongMappingAnnotation zipToLatLongMappingAnnotation = new ZipToLatLongMappingAnnotation();

	@Override
	public void setup(org.apache.hadoop.mapreduce.Mapper.Context context) {

		// The cast requires a file-based input format, since the file type is taken from the
		// split's path.
		FileSplit fsplit = (FileSplit) context.getInputSplit();
		Path filepath = fsplit.getPath();
		String currentFilename = filepath.toString();
		if (currentFilename.endsWith("._DONE"))
			return;

		// Checks run in this order, so a path containing both "rise" and "ipdr" is treated as
		// RISE.
		if (currentFilename.contains("rise")) {
			filetype = FILETYPE.RISE;
		} else if (currentFilename.contains("group")) {
			filetype = FILETYPE.GROUP;
		} else if (currentFilename.contains("ipdr")) {
			filetype = FILETYPE.IPDR;
		} else {
			logger.log(LogLevel.ERROR,
					new StringBuilder().append("Input file ")
							.append(currentFilename).append(" does not have")
							.append("proper name.").toString());
			// Any other name ends the whole task JVM rather than failing a single record.
			System.exit(1);
		}

		Configuration conf = context.getConfiguration();
		mapTaskId = conf.get("mapred.task.id");
		// Input is read as binary sets unless this flag is set to false.
		isBinaryInput = conf.getBoolean("com.welmerix.binaryInput", true);

		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if (overrideLogLevel != null)
			logger.setLogLevel(overrideLogLevel);

		// IPDR input needs the lookups and the deserializer, RISE input the ZIP lookup. GROUP
		// splits skip loading the cache.
		if (filetype == FILETYPE.IPDR || filetype == FILETYPE.RISE) {
			Boolean isBinCompact = conf.getBoolean("com.welmerix.binCompact",
					false);
			// Chooses the compact wire protocol; otherwise MemSerializer's default protocol is
			// used.
			if (isBinCompact)
				memIpdrRec = new MemSerializer<CDMAIpdrRecordIdl>(
						SERIALIZER_MEM_SIZE, SerializeProtocol.T_COMPACT);
			else
				memIpdrRec = new MemSerializer<CDMAIpdrRecordIdl>(
						SERIALIZER_MEM_SIZE);

			try {
				FileSystem fs = FileSystem.getLocal(conf);
				Path[] localCachedFiles = DistributedCache
						.getLocalCacheFiles(conf);
				// With no cached files it logs and returns, leaving every lookup uninitialized.
				if (localCachedFiles == null || localCachedFiles.length == 0) {
					logger.log(LogLevel.ERROR,
							"File are not present in Cache. Could not be loaded");
					return;
				}

				// Load all annotation info from the cached files.
				List<SequenceFile.Reader> ibSeqFiles = new ArrayList<SequenceFile.Reader>();

				// Cache files are read by position and at least seven are required: 0 and 1
				// top-subscriber, 2 in-home, 3 campaign, 4 PDSN, 5 base-station-to-location, 6
				// ZIP-to-lat/long.
				SequenceFile.Reader topSubIlFile = new SequenceFile.Reader(fs,
						localCachedFiles[0], conf);
				// The same list is cleared and refilled, so each annotation receives only the
				// readers listed just before its initialize or init call.
				ibSeqFiles.clear();
				ibSeqFiles.add(topSubIlFile);
				SequenceFile.Reader topSubClFile = new SequenceFile.Reader(fs,
						localCachedFiles[1], conf);
				ibSeqFiles.add(topSubClFile);
				topSubAnnotation.initialize(ibSeqFiles, false);

				SequenceFile.Reader inHomeFile = new SequenceFile.Reader(fs,
						localCachedFiles[2], conf);
				ibSeqFiles.clear();
				ibSeqFiles.add(inHomeFile);
				inHomeAnnotation.initialize(ibSeqFiles, false);

				List<BufferedReader> ibFiles = new ArrayList<BufferedReader>();
				BufferedReader campaignFile = new BufferedReader(
						new InputStreamReader(fs.open(localCachedFiles[3])));
				ibFiles.clear();
				ibFiles.add(campaignFile);
				campaignAnnotation.init(ibFiles, false);

				BufferedReader pdsnFile = new BufferedReader(
						new InputStreamReader(fs.open(localCachedFiles[4])));
				ibFiles.clear();
				ibFiles.add(pdsnFile);
				// The PDSN lookup is told the input mode because map queries it with a numeric
				// address for binary input and with a string for text input.
				pdsnAnnotation.init(ibFiles, isBinaryInput);
				
				BufferedReader bscmscToLocationMappingFile = new BufferedReader(
						new InputStreamReader(fs.open(localCachedFiles[5])));
				ibFiles.clear();
				ibFiles.add(bscmscToLocationMappingFile);
				bscmscToLocationAnnotation.init(ibFiles);

				BufferedReader zipToLatLongMappingFile = new BufferedReader(
						new InputStreamReader(fs.open(localCachedFiles[6])));
				ibFiles.clear();
				ibFiles.add(zipToLatLongMappingFile);
				zipToLatLongMappingAnnotation.init(ibFiles);
			} catch (IOException ex) {
				logger.log(LogLevel.ERROR,
						"Error opening distributed cache file:" + ex);
				// setup declares no checked exceptions, so the IOException is wrapped to fail the
				// task.
				throw new RuntimeException("Error opening distributed cache file", ex);
			}
		}
	}

	@Override
	protected void cleanup(org.apache.hadoop.mapreduce.Mapper.Context context) {
		logger.log(LogLevel.NOTICE, "Finished task: " + mapTaskId);
	}

	// Get the GMT time from date and time.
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

		// Convert time into epoch seconds.
		retVal = dGmt.getTime() / 1000;

		// A null or empty offset leaves the parsed time unshifted.
		if (gmtOffset == null || gmtOffset.isEmpty()) {
			return retVal;
		}

		// A five-character offset must begin with a sign; start skips past it to the digits.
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
		} else if(gmtOffset.length()>5){
			// Offsets longer than five characters are ignored and the parsed time is returned
			// unshifted.
			return retVal;
		}

		// A four-character offset such as "0530" counts as positive; shorter ones add nothing.
		// Non-digit characters make parseLong throw NumberFormatException.
		if (gmtOffset.length() >= 4) {
			long hour = Long.parseLong(gmtOffset.substring(start, start + 2));
			start += 2;
			long minute = Long.parseLong(gmtOffset.substring(start, start + 2));
			off_long = (hour * 60) + minute;
		}

		if (toAdd) {
			// The offset is subtracted, so "+0530" turns a parsed 10:00 into 04:30
			// epoch time. The formatter parses in GMT.
			return (retVal - (off_long * 60));
		} else {
			// A negative offset adds the minutes back, e.g. "-0800" gives 480 minutes, so 28800
			// seconds are added.
			return (retVal + (off_long * 60));
		}

	}
	
	/**
	 * Left-pads with zeros up to total_length; longer strings come back unchanged. For "12345" and
	 * 10 the builder starts with one "0" and the loop adds four more, giving "0000012345".
	 */
	private String prependZeros(String str, int total_length) { 
		if(str.length() < total_length){
			StringBuilder sb = new StringBuilder("0");
			for(int num=1;num<total_length- str.length();num++)
				sb.append("0");
			sb.append(str);
			str = sb.toString();
		}
		return str;
	}
	

	@Override
	public void map(Object key, Object value,
			org.apache.hadoop.mapreduce.Mapper.Context context)
			throws IOException, InterruptedException {
		if (filetype == FILETYPE.RISE) {
			DimensionSet dRec = SUBSCR_IBDimension.newDimensionSet();
			MeasureSet mRec = SUBSCR_IBMeasure.newMeasureSet();
			// In binary mode the freshly built sets are replaced by the incoming key and value.
			if (isBinaryInput) {
				dRec = (DimensionSet) key;
				mRec = (MeasureSet) value;
			} else {
				// Text input.
				String strVal = value.toString();
				// Text lines are split on tabs; the measure part after the tab is optional here.
				String[] tok = strVal.split("[\t]");
				dRec.readFrom(tok[0]);
				if (tok.length > 1)
					mRec.readFrom(tok[1]);
			}

			// The IMSI is string slot 0 and the MDN long slot 1; imsiId must parse as a long
			// further down.
			String imsiId = dRec.lString.get(0);
			String mdn = dRec.lLong.get(1).toString();
			int len = mdn.length();
			// The MDN becomes exactly ten characters: shorter values are zero-padded, longer ones
			// keep their first ten, e.g. "123456789012" becomes "1234567890".
			if (len < 10) {
				mdn = prependZeros(mdn, 10);
			} else {
				mdn = mdn.substring(0, 10);
			}
			
			// Emit MERGE_IPDR_CUBE.
			MERGE_IPDR_CUBEDimension.IMSI_ID.setLong(ds, Long.parseLong(imsiId));
			MERGE_IPDR_CUBEDimension.FEED_TYPE.setLong(ds, 0L);
			MERGE_IPDR_CUBEMeasure.FEED_TYPE.setLong(ms, 0L);
			MERGE_IPDR_CUBEMeasure.IMSI_ID.setString(ms, imsiId);
			MERGE_IPDR_CUBEMeasure.MDN.setString(ms, mdn);
			MERGE_IPDR_CUBEMeasure.MODEL_NME.setString(ms, dRec.lString.get(1));
			MERGE_IPDR_CUBEMeasure.OPRTG_SYS_DES.setString(ms,
					dRec.lString.get(2));
			MERGE_IPDR_CUBEMeasure.CO_NME.setString(ms,
					dRec.lString.get(7));
			MERGE_IPDR_CUBEMeasure.PYMT_TYPE.setLong(ms,
					dRec.lLong.get(0));
			MERGE_IPDR_CUBEMeasure.LIAB_CD.setString(ms,
					dRec.lString.get(8));
			MERGE_IPDR_CUBEMeasure.GEO_99.setString(ms,
					SUBSCR_IBDimension.GEO_99.getString(dRec));
			context.write(ds, ms);

			// Emit MAP_SUB_DATA_CUBE.
			MAP_SUB_DATA_CUBEDimension.IMSI_ID.setLong(dsTop,
					Long.parseLong(imsiId));
			MAP_SUB_DATA_CUBEDimension.FEED_TYPE.setLong(dsTop, 0L);
			MAP_SUB_DATA_CUBEMeasure.FEED_TYPE.setLong(msTop, 0L);
			MAP_SUB_DATA_CUBEMeasure.IMSI_ID.setString(msTop, imsiId);
			MAP_SUB_DATA_CUBEMeasure.MDN.setString(msTop, mdn);
			MAP_SUB_DATA_CUBEMeasure.LIAB_CD.setString(msTop,
					dRec.lString.get(8));
			// Subscriber rows carry no usage, so tonnage is written as zero.
			MAP_SUB_DATA_CUBEMeasure.DATA_TONNAGE.setLong(msTop, 0L);

			// The result of the ZIP lookup is dereferenced without a null check.
			LocationDTO locationDTO = zipToLatLongMappingAnnotation
					.getLocationFromZIP(SUBSCR_IBDimension.ZIP_CODE
							.getString(dRec));
			MAP_SUB_DATA_CUBEMeasure.LAT.setString(msTop,
					locationDTO.getLatitude());
			MAP_SUB_DATA_CUBEMeasure.LONGI.setString(msTop,
					locationDTO.getLongitude());

			context.write(dsTop, msTop);
		} else if (filetype == FILETYPE.GROUP) {
			// Get annotated fields.
			DimensionSet dRec = GROUP_TYPE_CUBEDimension.newDimensionSet();
			MeasureSet mRec = GROUP_TYPE_CUBEMeasure.newMeasureSet();
			if (isBinaryInput) {
				dRec = (DimensionSet) key;
				mRec = (MeasureSet) value;
			} else {
				// Text input.
				String strVal = value.toString();
				// Unlike the RISE branch, group text lines need a second tab-separated field, or
				// tok[1] throws.
				String[] tok = strVal.split("[\t]");
				dRec.readFrom(tok[0]);
				mRec.readFrom(tok[1]);
			}

			// Merge ip dr record
			MERGE_IPDR_CUBEDimension.IMSI_ID.setLong(ds,
					Long.parseLong(dRec.lString.get(0)));
			// Feed type 1 marks group rows; only the group type string is set here.
			MERGE_IPDR_CUBEDimension.FEED_TYPE.setLong(ds, 1L);
			MERGE_IPDR_CUBEMeasure.FEED_TYPE.setLong(ms, 1L);
			MERGE_IPDR_CUBEMeasure.GROUP_TYPE.setString(ms,
					mRec.lString.get(0));
			context.write(ds, ms);
		} else if (filetype == FILETYPE.IPDR) {
			String imsiId = null;
			String pdsnIp = null;
			if (isBinaryInput) {
				// This is binary input from IPDR-Binary format.
				BytesWritable binValue = (BytesWritable) value;
				int reclen = binValue.getLength();
				// getBytes returns the backing array, which can be longer than the record, so
				// reclen bounds the deserialization.
				recbytes = binValue.getBytes();
				logger.log(LogLevel.DEBUG,
						"Map: Processing ipdr input record with size: ", reclen);
				try {
					// ipdrRec is reused, so it is cleared before each deserialize; a failed record
					// is logged and skipped.
					ipdrRec.clear();
					memIpdrRec.deserialize(ipdrRec, recbytes, reclen);
				} catch (Exception e) {
					logger.log(LogLevel.ERROR,
							"Error de-serializing IPDR record:" + e.toString());
					return;
				}

				// Only record types 2 and 3 are processed.
				byte recType = ipdrRec.getAccStatusType();
				if (recType != 2 && recType != 3)
					return;

				// Verify if the PDSN IP is permitted.
				long pdsnIp_long = ipdrRec.getPdsnIpAddr();
				// Records from PDSN addresses missing from the lookup are dropped.
				if (pdsnAnnotation.isPresent(new Long(pdsnIp_long), isBinaryInput) == false)
					return;

				// The numeric key keeps the last ten digits, while imsiId is the zero-padded
				// ten-character form used for the annotation lookups.
				Long imsiId_long = ipdrRec.getCallingId() % tenPowerOfTen;
				imsiId = prependZeros(imsiId_long.toString(),10);
				MERGE_IPDR_CUBEDimension.IMSI_ID.setLong(ds, imsiId_long);
				MERGE_IPDR_CUBEDimension.FEED_TYPE.setLong(ds, 2L);
				MERGE_IPDR_CUBEMeasure.FEED_TYPE.setLong(ms, 2L);
				String baseStation = ipdrRec.getBaseStationId();
				// The "Unknown" substitute feeds the location lookup and BSC_MSC_ID, while CELL_ID
				// in the top-subscriber cube takes the raw, possibly empty, id.
				if (baseStation.isEmpty())
					baseStation = cellUnknown;
				LocationDTO locationDTO = bscmscToLocationAnnotation
						.getLocationFromBSID(baseStation);
				MERGE_IPDR_CUBEMeasure.BSC_MSC_ID.setString(ms, baseStation);
				MERGE_IPDR_CUBEMeasure.SRVC_OPT_CD.setLong(ms,
						new Long(ipdrRec.getServiceOption()));
				MERGE_IPDR_CUBEMeasure.DELTA_OCTET_TRMTG.setLong(ms,
						new Long(ipdrRec.getDeltaOutputOctets()));
				MERGE_IPDR_CUBEMeasure.DELTA_OCTET_ORGTNG.setLong(ms,
						new Long(ipdrRec.getDeltaInputOctets()));
				// A FIPS code of 0 is treated as not found and replaced with FIPS_UNKNOWN.
				MERGE_IPDR_CUBEMeasure.COUNTY.setLong(ms,
						locationDTO.getFipsCode() != 0 ? locationDTO
								.getFipsCode() : FIPSCountyCodeIBAnnotation.FIPS_UNKNOWN.longValue());
				MERGE_IPDR_CUBEMeasure.LAT.setString(ms,
						locationDTO.getLatitude() != null ? locationDTO
								.getLatitude() : cellUnknown);
				MERGE_IPDR_CUBEMeasure.LONGI.setString(ms,
						locationDTO.getLongitude() != null ? locationDTO
								.getLongitude() : cellUnknown);
				// The binary start time is stored as is; the text path converts its time with
				// getGmtTime.
				MERGE_IPDR_CUBEMeasure.TIME_STAMP.setLong(ms,
						new Long(ipdrRec.getStartTime()));

				// Map for top subscribers.
				MAP_SUB_DATA_CUBEDimension.IMSI_ID.setLong(dsTop, imsiId_long);
				MAP_SUB_DATA_CUBEDimension.FEED_TYPE.setLong(dsTop, 2L);
				MAP_SUB_DATA_CUBEDimension.CELL_ID.setString(dsTop,
						ipdrRec.getBaseStationId());
				MAP_SUB_DATA_CUBEMeasure.FEED_TYPE.setLong(msTop, 2L);
				MAP_SUB_DATA_CUBEMeasure.CELL_ID.setString(msTop,
						ipdrRec.getBaseStationId());
				MAP_SUB_DATA_CUBEMeasure.DATA_TONNAGE.setLong(
						msTop,
						new Long(ipdrRec.getDeltaOutputOctets()
								+ ipdrRec.getDeltaInputOctets()));
				MAP_SUB_DATA_CUBEMeasure.LAT.setString(msTop,
						locationDTO.getLatitude());
				MAP_SUB_DATA_CUBEMeasure.LONGI.setString(msTop,
						locationDTO.getLongitude());
			} else {
				// Text input.
				String[] tokens = value.toString().split(",");
				imsiId = tokens[1];
				int len = imsiId.length();

				// Only record types 2 and 3 are processed.
				Long recType = Long.parseLong(tokens[0]);
				if (recType.longValue() != 2L
						&& recType.longValue() != 3L)
					return;

				pdsnIp = tokens[8];
				if (pdsnAnnotation.isPresent(pdsnIp, isBinaryInput) == false)
					return;

				// Keeps the last ten characters; shorter ids are left unpadded, unlike the binary
				// path, e.g. "3105551234567" becomes "5551234567".
				if (len >= 10) {
					imsiId = imsiId.substring(len - 10, len);
				}
				MERGE_IPDR_CUBEDimension.IMSI_ID.setLong(ds,
						Long.parseLong(imsiId));
				MERGE_IPDR_CUBEDimension.FEED_TYPE.setLong(ds, 2L);
				MERGE_IPDR_CUBEMeasure.FEED_TYPE.setLong(ms, 2L);
				String baseStation = tokens[10];
				if (baseStation.isEmpty())
					baseStation = cellUnknown;
				LocationDTO locationDTO = bscmscToLocationAnnotation
						.getLocationFromBSID(baseStation);
				MERGE_IPDR_CUBEMeasure.BSC_MSC_ID.setString(ms, baseStation);
				MERGE_IPDR_CUBEMeasure.SRVC_OPT_CD.setLong(ms,
						Long.parseLong(tokens[14]));
				MERGE_IPDR_CUBEMeasure.DELTA_OCTET_TRMTG.setLong(ms,
						Long.parseLong(tokens[45]));
				MERGE_IPDR_CUBEMeasure.DELTA_OCTET_ORGTNG.setLong(ms,
						Long.parseLong(tokens[46]));
				MERGE_IPDR_CUBEMeasure.COUNTY.setLong(ms,
						locationDTO.getFipsCode() != 0 ? locationDTO
								.getFipsCode() : FIPSCountyCodeIBAnnotation.FIPS_UNKNOWN.longValue());
				MERGE_IPDR_CUBEMeasure.LAT.setString(ms,
						locationDTO.getLatitude() != null ? locationDTO
								.getLatitude() : cellUnknown);
				MERGE_IPDR_CUBEMeasure.LONGI.setString(ms,
						locationDTO.getLongitude() != null ? locationDTO
								.getLongitude() : cellUnknown);
				// A start time that fails to parse is stored as -1.
				long timeInGmt = getGmtTime("yyyyMMddHHmmss", tokens[29],
						tokens[44]);
				MERGE_IPDR_CUBEMeasure.TIME_STAMP.setLong(ms, timeInGmt);

				// Map for top subscribers.
				MAP_SUB_DATA_CUBEDimension.IMSI_ID.setLong(dsTop,
						Long.parseLong(imsiId));
				MAP_SUB_DATA_CUBEDimension.FEED_TYPE.setLong(dsTop, 2L);
				MAP_SUB_DATA_CUBEDimension.CELL_ID.setString(dsTop, tokens[10]);
				MAP_SUB_DATA_CUBEMeasure.FEED_TYPE.setLong(msTop, 2L);
				MAP_SUB_DATA_CUBEMeasure.CELL_ID.setString(msTop, tokens[10]);
				// Tonnage is the sum of output and input octets, matching the binary branch.
				MAP_SUB_DATA_CUBEMeasure.DATA_TONNAGE.setLong(
						msTop,
						Long.parseLong(tokens[45])
								+ Long.parseLong(tokens[46]));
				MAP_SUB_DATA_CUBEMeasure.LAT.setString(msTop,
						locationDTO.getLatitude());
				MAP_SUB_DATA_CUBEMeasure.LONGI.setString(msTop,
						locationDTO.getLongitude());
			}

			// Do annotation for 3 fields.
			AnnotatedRecord annotatedRecord = new AnnotatedRecord();
			// The checks short-circuit, and any failure drops the record entirely, so neither cube
			// row is written for it.
			if (!topSubAnnotation.annotate(imsiId, annotatedRecord)
					|| !inHomeAnnotation.annotate(imsiId, annotatedRecord)
					|| !campaignAnnotation.annotate(imsiId, annotatedRecord)) {
				logger.log(LogLevel.WARNING,
						"Annotation failed for input record: ", value);
				return;
			}
			MERGE_IPDR_CUBEMeasure.IS_TOP.setString(ms,
					annotatedRecord.getStringField(AnnotatedRecordField.topSub));
			MERGE_IPDR_CUBEMeasure.IN_HOME.setString(ms,
					annotatedRecord.getStringField(AnnotatedRecordField.inHome));
			MERGE_IPDR_CUBEMeasure.CAMPAIGN.setString(ms, annotatedRecord
					.getStringField(AnnotatedRecordField.campaign));
			// Every IPDR row is labelled as data traffic.
			MERGE_IPDR_CUBEMeasure.TRAFF_TYPE.setString(ms, "data");

			// Both rows are written only after all three annotations have succeeded.
			context.write(ds, ms);

			context.write(dsTop, msTop);
		}
	}
}
