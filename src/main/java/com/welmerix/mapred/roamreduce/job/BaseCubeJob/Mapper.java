/*
 * Turns each merged usage record into output rows for many reporting cubes, with data records
 * (IPDR) filling data tonnage and voice records (CIBER) filling voice tonnage. setup must run
 * first: it picks the record type from the input path, reads the binary-or-text switch, and loads
 * the county-to-state table from the first distributed-cache file. map then decodes the record,
 * normalises payment type, IMSI, MDN, campaign list and hour bucket, and writes to the cubes its
 * fields allow. It always writes summary, segment and the three hotspot cubes. Top-subscriber,
 * company and campaign cubes are written only when IS_TOP, company name or campaign list are
 * present. Every cube reuses one pre-built DimensionSet/MeasureSet pair held in fields, refilled
 * for each write.
 */
package com.welmerix.mapred.roamreduce.job.BaseCubeJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.annotation.StateCodeIBAnnotation;
import com.welmerix.mapred.roamreduce.cube.MERGE_CIBER_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.MERGE_CIBER_CUBEMeasure;
import com.welmerix.mapred.roamreduce.cube.MERGE_IPDR_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.MERGE_IPDR_CUBEMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_CAMPAIGN_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.RR_CAMPAIGN_CUBEMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_CAMPSUB_CAMPSDimension;
import com.welmerix.mapred.roamreduce.cube.RR_CAMPSUB_CAMPSMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_CAMPSUB_CELL_DATADimension;
import com.welmerix.mapred.roamreduce.cube.RR_CAMPSUB_CELL_DATAMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_CAMPSUB_CELL_VOICEDimension;
import com.welmerix.mapred.roamreduce.cube.RR_CAMPSUB_CELL_VOICEMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_COMP_CAMPSDimension;
import com.welmerix.mapred.roamreduce.cube.RR_COMP_CAMPSMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_HOTSPOT_COUNTYDimension;
import com.welmerix.mapred.roamreduce.cube.RR_HOTSPOT_COUNTYMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_HOTSPOT_STATEDimension;
import com.welmerix.mapred.roamreduce.cube.RR_HOTSPOT_STATEMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_HOTSPOT_SUBDimension;
import com.welmerix.mapred.roamreduce.cube.RR_HOTSPOT_SUBMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_PICO_SUBDimension;
import com.welmerix.mapred.roamreduce.cube.RR_PICO_SUBMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_SEGMENTDimension;
import com.welmerix.mapred.roamreduce.cube.RR_SEGMENTMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_SUMMARY_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.RR_SUMMARY_CUBEMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_TOPCOMP_CELL_DATADimension;
import com.welmerix.mapred.roamreduce.cube.RR_TOPCOMP_CELL_DATAMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_TOPCOMP_CELL_VOICEDimension;
import com.welmerix.mapred.roamreduce.cube.RR_TOPCOMP_CELL_VOICEMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_TOPCOMP_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.RR_TOPCOMP_CUBEMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_TOPSUB_CAMPSDimension;
import com.welmerix.mapred.roamreduce.cube.RR_TOPSUB_CAMPSMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_TOPSUB_CELL_DATADimension;
import com.welmerix.mapred.roamreduce.cube.RR_TOPSUB_CELL_DATAMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_TOPSUB_CELL_VOICEDimension;
import com.welmerix.mapred.roamreduce.cube.RR_TOPSUB_CELL_VOICEMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_TOPSUB_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.RR_TOPSUB_CUBEMeasure;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

/**
 * Input key and value are typed Object because binary mode casts them to DimensionSet/MeasureSet,
 * while text mode only calls toString on the value. Output pairs are the per-cube field instances,
 * refilled and written many times per record. A field that a branch does not set for a record
 * keeps the value an earlier record left in it.
 */
public class Mapper extends
		org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {
	
	/**
	 * Goes into the subscriber-count measure of the service a record does not belong to: the voice
	 * count on IPDR rows and the data count on CIBER rows. -2 stays distinct from the -1 that
	 * getImsiIdLong returns for an IMSI of "-1".
	 */
	private static final Long IMSIID_INVALID = -2L;
	/**
	 * Read in setup from mapred.task.id and used only in the cleanup log line. It stays null when
	 * setup returns at the ._DONE check.
	 */
	private String mapTaskId = null;
	/**
	 * In text mode the constructor's instances are filled in place by readFrom for each line. In
	 * binary mode map replaces them with the framework's own key and value objects.
	 */
	private DimensionSet dIpRec = null;
	private MeasureSet mIpRec = null;
	/**
	 * Voice-record counterpart of dIpRec/mIpRec, with the same text-versus-binary handling, used
	 * only in the CIBER branch.
	 */
	private DimensionSet dVoRec = null;
	private MeasureSet mVoRec = null;
	// Summary cube
	private DimensionSet summaryDS = null;
	private MeasureSet summaryMS = null;
	// Segment cube
	private DimensionSet segDS = null;
	private MeasureSet segMS = null;
	// Top sub cube
	private DimensionSet topSubDS = null;
	private MeasureSet topSubMS = null;
	// Top spot for data per sub
	private DimensionSet subCellDataDS = null;
	private MeasureSet subCellDataMS = null;
	// Top spot for voice per sub
	private DimensionSet subCellVoDS = null;
	private MeasureSet subCellVoMS = null;
	// Top company cube
	private DimensionSet topCompDS = null;
	private MeasureSet topCompMS = null;
	// Top spots for data per comp
	private DimensionSet compCellDataDS = null;
	private MeasureSet compCellDataMS = null;
	// Top spots for voice per comp
	private DimensionSet compCellVoDS = null;
	private MeasureSet compCellVoMS = null;
	// Campaign cube
	private DimensionSet camDS = null;
	private MeasureSet camMS = null;
	// ---camp cell data
	private DimensionSet camCellDataDS = null;
	private MeasureSet camCellDataMS = null;
	// ---camp cell voice
	private DimensionSet camCellVoDS = null;
	private MeasureSet camCellVoMS = null;
	// sub -> all camp ids
	private DimensionSet topSubCampDS = null;
	private MeasureSet topSubCampMS = null;
	// camp->all this subs
	private DimensionSet campSubCampDS = null;
	private MeasureSet campSubCampMS = null;
	// company -> all campaign ids
	private DimensionSet compCampDS = null;
	private MeasureSet compCampMS = null;
	// top spot by sub
	private DimensionSet topSubGeoDS = null;
	private MeasureSet topSubGeoMS = null;
	// top spot by county
	private DimensionSet countyGeoDS = null;
	private MeasureSet countyGeoMS = null;
	// top spot by state
	private DimensionSet stateGeoDS = null;
	private MeasureSet stateGeoMS = null;
	// Per company per pico per sub cube
	private DimensionSet compPicoDS = null;
	private MeasureSet compPicoMS = null;
	/**
	 * The level can be overridden in setup() from com.welmerix.logging.logLevel.
	 */
	private Logger logger = new Logger(this.getClass());
	/**
	 * Set once per task in setup from the input path. map has branches only for IPDR and CIBER, so
	 * with any other value, null included, a map call writes nothing.
	 */
	private enum FILETYPE {
		IPDR, CIBER, DUMMYSEG
	};
	private FILETYPE filetype = null;
	/**
	 * True means keys and values already arrive as DimensionSet/MeasureSet. False means each value
	 * is a text line that map parses itself. Defaults to true when com.welmerix.binaryInput is
	 * absent from the configuration.
	 */
	private boolean isBinaryInput = true;
	/**
	 * Indexed by the payment type after map clamps it into 0..3, so the index never falls outside
	 * this four-entry array.
	 */
	private String pymtType[] = { "Prepaid", "PostPaid", "MVNO", "UNKNOWN" };

	/**
	 * Filled in setup from the first distributed-cache file. map queries it to turn a record's
	 * county into the state code for the state hotspot cube.
	 */
	StateCodeIBAnnotation stateCodeIBAnnotation = new StateCodeIBAnnotation();

	/**
	 * Builds one dimension/measure pair for each input format and for each output cube. Text-mode
	 * parsing and every context.write in map reuse these objects rather than allocating new ones
	 * per record.
	 */
	public Mapper() {
		dIpRec = MERGE_IPDR_CUBEDimension.newDimensionSet();
		mIpRec = MERGE_IPDR_CUBEMeasure.newMeasureSet();
		dVoRec = MERGE_CIBER_CUBEDimension.newDimensionSet();
		mVoRec = MERGE_CIBER_CUBEMeasure.newMeasureSet();
		summaryDS = RR_SUMMARY_CUBEDimension.newDimensionSet();
		summaryMS = RR_SUMMARY_CUBEMeasure.newMeasureSet();
		segDS = RR_SEGMENTDimension.newDimensionSet();
		segMS = RR_SEGMENTMeasure.newMeasureSet();
		topSubDS = RR_TOPSUB_CUBEDimension.newDimensionSet();
		topSubMS = RR_TOPSUB_CUBEMeasure.newMeasureSet();
		subCellDataDS = RR_TOPSUB_CELL_DATADimension.newDimensionSet();
		subCellDataMS = RR_TOPSUB_CELL_DATAMeasure.newMeasureSet();
		subCellVoDS = RR_TOPSUB_CELL_VOICEDimension.newDimensionSet();
		subCellVoMS = RR_TOPSUB_CELL_VOICEMeasure.newMeasureSet();
		topCompDS = RR_TOPCOMP_CUBEDimension.newDimensionSet();
		topCompMS = RR_TOPCOMP_CUBEMeasure.newMeasureSet();
		compCellDataDS = RR_TOPCOMP_CELL_DATADimension.newDimensionSet();
		compCellDataMS = RR_TOPCOMP_CELL_DATAMeasure.newMeasureSet();
		compCellVoDS = RR_TOPCOMP_CELL_VOICEDimension.newDimensionSet();
		compCellVoMS = RR_TOPCOMP_CELL_VOICEMeasure.newMeasureSet();
		camDS = RR_CAMPAIGN_CUBEDimension.newDimensionSet();
		camMS = RR_CAMPAIGN_CUBEMeasure.newMeasureSet();
		camCellDataDS = RR_CAMPSUB_CELL_DATADimension.newDimensionSet();
		camCellDataMS = RR_CAMPSUB_CELL_DATAMeasure.newMeasureSet();
		camCellVoDS = RR_CAMPSUB_CELL_VOICEDimension.newDimensionSet();
		camCellVoMS = RR_CAMPSUB_CELL_VOICEMeasure.newMeasureSet();
		topSubCampDS = RR_TOPSUB_CAMPSDimension.newDimensionSet();
		topSubCampMS = RR_TOPSUB_CAMPSMeasure.newMeasureSet();
		campSubCampDS = RR_CAMPSUB_CAMPSDimension.newDimensionSet();
		campSubCampMS = RR_CAMPSUB_CAMPSMeasure.newMeasureSet();
		compCampDS = RR_COMP_CAMPSDimension.newDimensionSet();
		compCampMS = RR_COMP_CAMPSMeasure.newMeasureSet();
		topSubGeoDS = RR_HOTSPOT_SUBDimension.newDimensionSet();
		topSubGeoMS = RR_HOTSPOT_SUBMeasure.newMeasureSet();
		countyGeoDS = RR_HOTSPOT_COUNTYDimension.newDimensionSet();
		countyGeoMS = RR_HOTSPOT_COUNTYMeasure.newMeasureSet();
		stateGeoDS = RR_HOTSPOT_STATEDimension.newDimensionSet();
		stateGeoMS = RR_HOTSPOT_STATEMeasure.newMeasureSet();
		compPicoDS = RR_PICO_SUBDimension.newDimensionSet();
		compPicoMS = RR_PICO_SUBMeasure.newMeasureSet();
	}

	public void setup(org.apache.hadoop.mapreduce.Mapper.Context context) {
		// The cast assumes a file-based input format. Any other split type makes it throw
		// ClassCastException before the file name can be read.
		Path filepath = ((FileSplit) context.getInputSplit()).getPath();
		String currentFilename = filepath.toString();
		// If input file ends with done dont process it.
		if (currentFilename.endsWith("._DONE")) {	
			return;
		}    

		// The match is a substring test on the whole path string, directories included, and "ipdr"
		// is tested first. For example, /in/ciber/a_ipdr.dat is classed as IPDR.
		if (currentFilename.contains("ipdr")) {
			filetype = FILETYPE.IPDR;
		} else if (currentFilename.contains("ciber")) {
			filetype = FILETYPE.CIBER;
		}  else {
			logger.log(LogLevel.ERROR, "Input file " + currentFilename
					+ " does not have" + "proper name.");
			// System.exit ends the task's JVM at once, so the task fails without ever reaching map
			// for this split.
			System.exit(1);
		}

		Configuration conf = context.getConfiguration();
		// mapred.task.id is only logged later; a missing key leaves it null.
		mapTaskId = conf.get("mapred.task.id");
		isBinaryInput = conf.getBoolean("com.welmerix.binaryInput", true);
		try {
			FileSystem fs = FileSystem.getLocal(conf);
			// Without cached files, setup logs and returns before loading the state table and
			// before applying the log-level override. filetype is already set, so map still runs
			// afterwards.
			Path[] localCachedFiles = DistributedCache.getLocalCacheFiles(conf);	
			if (localCachedFiles == null || localCachedFiles.length == 0 ) {
				logger.log(LogLevel.ERROR, "File are not present in Cache. Could not be loaded");
				return;
			}
			List<BufferedReader> ibFiles = new ArrayList<BufferedReader>();	       
			// Only the first cached path is opened; any further cached files are not read by this
			// method.
			BufferedReader stateFile = new BufferedReader(new InputStreamReader(
					fs.open(localCachedFiles[0])));

			// load the state code file into the annotation
			ibFiles.clear();
			ibFiles.add(stateFile);
			// init receives a one-element list holding the state-code reader.
			stateCodeIBAnnotation.init(ibFiles);
		} catch (IOException e) {
			logger.log(LogLevel.ERROR, "Error opening distributed cache file:" + e);			
			return;
		}
		// The override is read last, so messages logged earlier in setup are filtered by the
		// logger's initial level.
		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if (overrideLogLevel!= null){
			logger.setLogLevel(overrideLogLevel);
		}
	}

	protected void cleanup(org.apache.hadoop.mapreduce.Mapper.Context context) {
		
		// mapTaskId is null here if setup returned at the ._DONE check.
		logger.log(LogLevel.NOTICE, "Finished task: " + mapTaskId);
	}

	/**
	 * Dispatches on filetype. Each branch decodes the record, derives shared values (hour bucket,
	 * campaign list, payment label, IMSI and MDN strings, company), then writes a fixed sequence
	 * of cube rows. Some groups are gated on IS_TOP, company or campaigns. Both branches set every
	 * measure a cube carries, zeroing the other service's tonnage, so no stale value from an
	 * earlier record leaks into a row.
	 */
	public void map(Object key, Object value, org.apache.hadoop.mapreduce.Mapper.Context context)
			throws IOException, InterruptedException {
		String tok[];
		if (filetype == FILETYPE.IPDR) {
			if(isBinaryInput) {
				dIpRec = (DimensionSet)key;
				mIpRec = (MeasureSet)value;
			} else {
				String strVal = value.toString();
				// Text input is "dimensions<TAB>measures". A line without a tab has no measures
				// and is skipped.
				tok = strVal.split("[\t]");
				// The dimensions are parsed before the tab check, so a line without measures still
				// overwrites dIpRec, although nothing is written for that line.
				dIpRec.readFrom(tok[0]);
				if(tok.length > 1) {
					mIpRec.readFrom(tok[1]);
				} else {
					return;
				}
			}
			long timestamp = MERGE_IPDR_CUBEMeasure.TIME_STAMP.getLong(mIpRec);
			// Rounds down to a multiple of 3600, for example 7205 becomes 7200. For a negative
			// value Java's remainder is negative, so it moves toward zero instead: -10 becomes 0.
			timestamp -= timestamp % (3600);

			// A null CAMPAIGN leaves this empty, which skips every campaign loop and the campaign
			// block. Otherwise, for example, "12,40" gives two entries. Each entry is later passed
			// to Long.parseLong, so a non-numeric entry throws NumberFormatException out of map.
			String listCamps[] = new String[0];
			String campaign = MERGE_IPDR_CUBEMeasure.CAMPAIGN.getString(mIpRec);
			if(campaign != null)
				listCamps = campaign.split(",");
			// The long is narrowed to int, then clamped. For example, -1 becomes 3 ("UNKNOWN"), 5
			// becomes 1 ("PostPaid"), and 0..2 index pymtType directly.
			int subType = MERGE_IPDR_CUBEMeasure.PYMT_TYPE.getLong(mIpRec)
					.intValue();
			if (subType < 0) {
				// unidentified
				subType = 3;
			} else if (subType > 2) {
				// out-of-range types count as PostPaid
				subType = 1;
			}
			// "-1" in IMSI or MDN becomes "UNKNOWN" for the string dimensions. The IPDR branch
			// never parses the IMSI string to a number; its subscriber counts come from the
			// dimension set instead.
			String imsiId = MERGE_IPDR_CUBEMeasure.IMSI_ID.getString(mIpRec);
			if(imsiId.equals("-1"))
				imsiId = "UNKNOWN";
			String mdn = MERGE_IPDR_CUBEMeasure.MDN.getString(mIpRec);
			if(mdn.equals("-1"))
				mdn = "UNKNOWN";
			// A null company skips the top-company, company cell, pico and company-campaign rows.
			// In the top-subscriber row it becomes "Unknown" unless the record is "IL".
			String company = MERGE_IPDR_CUBEMeasure.CO_NME.getString(mIpRec);
			// try populating summary cube

			RR_SUMMARY_CUBEDimension.RR_PYMT_TYPE
					.setString(summaryDS, pymtType[subType]);
			RR_SUMMARY_CUBEDimension.RR_IN_HOME
					.setString(
							summaryDS,
							MERGE_IPDR_CUBEMeasure.IN_HOME
									.getString(mIpRec));
			RR_SUMMARY_CUBEDimension.RR_LIAB_CD.setString(summaryDS,
					MERGE_IPDR_CUBEMeasure.LIAB_CD.getString(mIpRec));
			RR_SUMMARY_CUBEDimension.RR_COUNTY.setLong(summaryDS,
					MERGE_IPDR_CUBEMeasure.COUNTY.getLong(mIpRec));
			// Data tonnage is terminating plus originating octets, for example 1500 + 300 = 1800.
			// Voice tonnage is zero on data rows.
			RR_SUMMARY_CUBEMeasure.RR_DATA_TONNAGE.setLong(summaryMS,
					(MERGE_IPDR_CUBEMeasure.DELTA_OCTET_TRMTG
							.getLong(mIpRec))
							+ (MERGE_IPDR_CUBEMeasure.DELTA_OCTET_ORGTNG
									.getLong(mIpRec)));
			RR_SUMMARY_CUBEMeasure.RR_VOICE_TONNAGE.setLong(summaryMS, 0L);
			// The data subscriber count takes IMSI_ID as a long from the dimension set dIpRec, not
			// from the IMSI string read out of the measures.
			RR_SUMMARY_CUBEMeasure.RR_DATA_SUBCOUNT.setLong(summaryMS,
					MERGE_IPDR_CUBEDimension.IMSI_ID.getLong(dIpRec));
			context.write(summaryDS, summaryMS);

			// try populating segment cube
			RR_SEGMENTDimension.RR_SEGMENT_TYPE.setString(segDS,
					MERGE_IPDR_CUBEMeasure.GROUP_TYPE.getString(mIpRec));
			RR_SEGMENTMeasure.RR_DATA_TONNAGE.setLong(
					segMS,
					(MERGE_IPDR_CUBEMeasure.DELTA_OCTET_TRMTG
							.getLong(mIpRec))
							+ (MERGE_IPDR_CUBEMeasure.DELTA_OCTET_ORGTNG
									.getLong(mIpRec)));
			RR_SEGMENTMeasure.RR_VOICE_TONNAGE.setLong(segMS, 0L);
			RR_SEGMENTMeasure.RR_DATA_SUBCOUNT.setLong(segMS,
					MERGE_IPDR_CUBEDimension.IMSI_ID.getLong(dIpRec));
			context.write(segDS, segMS);

			// Only the exact, case-sensitive string "true" marks a top subscriber. null, "TRUE" or
			// anything else skips this block and sets RR_TOP_SUB to 0 in the campaign rows.
			String isTop = MERGE_IPDR_CUBEMeasure.IS_TOP.getString(mIpRec);
			// topsub
			if(isTop != null && isTop.equals("true")){
				String liabCd = MERGE_IPDR_CUBEMeasure.LIAB_CD.getString(mIpRec);
				RR_TOPSUB_CUBEDimension.RR_IMSI_ID.setString(topSubDS,
						imsiId);
				RR_TOPSUB_CUBEDimension.RR_PYMT_TYPE.setString(topSubDS,
						pymtType[subType]);
				RR_TOPSUB_CUBEDimension.RR_IN_HOME.setString(topSubDS,
						MERGE_IPDR_CUBEMeasure.IN_HOME.getString(mIpRec));
				RR_TOPSUB_CUBEDimension.RR_LIAB_CD.setString(topSubDS,
						liabCd);
				RR_TOPSUB_CUBEDimension.RR_DEVICE.setString(topSubDS,
						MERGE_IPDR_CUBEMeasure.MODEL_NME.getString(mIpRec));
				RR_TOPSUB_CUBEDimension.RR_OS.setString(topSubDS,
						MERGE_IPDR_CUBEMeasure.OPRTG_SYS_DES.getString(mIpRec));
				RR_TOPSUB_CUBEDimension.RR_MDN.setString(topSubDS,
						mdn);
				RR_TOPSUB_CUBEDimension.RR_GEO_99.setString(topSubDS,
						MERGE_IPDR_CUBEMeasure.GEO_99.getString(mIpRec));
				// Precedence: LIAB_CD "IL" gives "Individual" even when a company name exists.
				// Otherwise the company name is used, and "Unknown" when there is none.
				if(liabCd.equals("IL")){
					RR_TOPSUB_CUBEDimension.RR_SUB_COMP.setString(topSubDS, "Individual");
				}
				else if(company != null){
					RR_TOPSUB_CUBEDimension.RR_SUB_COMP.setString(topSubDS, company);
				}
				else{
					RR_TOPSUB_CUBEDimension.RR_SUB_COMP.setString(topSubDS, "Unknown");
				}
				RR_TOPSUB_CUBEMeasure.RR_DATA_TONNAGE.setLong(topSubMS,
						(MERGE_IPDR_CUBEMeasure.DELTA_OCTET_TRMTG
								.getLong(mIpRec))
								+ MERGE_IPDR_CUBEMeasure.DELTA_OCTET_ORGTNG
										.getLong(mIpRec));
				RR_TOPSUB_CUBEMeasure.RR_VOICE_TONNAGE.setLong(topSubMS, 0L);
				// Each top-subscriber row is written twice with identical measures: once at
				// timestamp 0 and once at the hour bucket. The timestamp persists on the reused
				// set, so every two-row write sets it explicitly before each write.
				topSubDS.setTimestamp(0L);
				context.write(topSubDS, topSubMS);
				topSubDS.setTimestamp(timestamp);
				context.write(topSubDS, topSubMS);

				// The per-subscriber cell row keyed by IMSI, BSC_MSC_ID and county carries only
				// data tonnage.
				RR_TOPSUB_CELL_DATADimension.RR_IMSI_ID.setString(subCellDataDS,
						imsiId);
				RR_TOPSUB_CELL_DATADimension.RR_CELL_ID.setString(subCellDataDS,
						MERGE_IPDR_CUBEMeasure.BSC_MSC_ID.getString(mIpRec));
				RR_TOPSUB_CELL_DATADimension.RR_COUNTY.setLong(subCellDataDS,
						MERGE_IPDR_CUBEMeasure.COUNTY.getLong(mIpRec));
				RR_TOPSUB_CELL_DATAMeasure.RR_DATA_TONNAGE.setLong(subCellDataMS,
						(MERGE_IPDR_CUBEMeasure.DELTA_OCTET_TRMTG
								.getLong(mIpRec))
								+ MERGE_IPDR_CUBEMeasure.DELTA_OCTET_ORGTNG
										.getLong(mIpRec));
				context.write(subCellDataDS, subCellDataMS);
				// One row is written per campaign entry, each with measure 1. A campaign id
				// repeated in the list produces repeated rows.
				RR_TOPSUB_CAMPSDimension.RR_IMSI_ID.setString(topSubCampDS,
						imsiId);
				RR_TOPSUB_CAMPSMeasure.RR_DUMMY.setLong(topSubCampMS, 1L);
				for (int i = 0; i < listCamps.length; i++) {
					RR_TOPSUB_CAMPSDimension.RR_CAMPAIGN.setLong(topSubCampDS,
							Long.parseLong(listCamps[i]));
					context.write(topSubCampDS, topSubCampMS);
				}
			}

			// topcomp
			if(company != null) {
				RR_TOPCOMP_CUBEDimension.RR_CO_NME.setString(topCompDS,
						company);
				RR_TOPCOMP_CUBEDimension.RR_LIAB_CD.setString(topCompDS,
						MERGE_IPDR_CUBEMeasure.LIAB_CD.getString(mIpRec));
				RR_TOPCOMP_CUBEMeasure.RR_DATA_TONNAGE.setLong(topCompMS,
						(MERGE_IPDR_CUBEMeasure.DELTA_OCTET_TRMTG
								.getLong(mIpRec))
								+ MERGE_IPDR_CUBEMeasure.DELTA_OCTET_ORGTNG
										.getLong(mIpRec));
				RR_TOPCOMP_CUBEMeasure.RR_VOICE_TONNAGE.setLong(topCompMS, 0L);
				// As in the summary cube, the company subscriber count comes from IMSI_ID in
				// dIpRec.
				RR_TOPCOMP_CUBEMeasure.RR_SUBS_COUNT.setLong(topCompMS,
						MERGE_IPDR_CUBEDimension.IMSI_ID.getLong(dIpRec));
				// Same timestamp-0 plus hour-bucket pair as the top-subscriber rows.
				topCompDS.setTimestamp(0L);
				context.write(topCompDS, topCompMS);
				topCompDS.setTimestamp(timestamp);
				context.write(topCompDS, topCompMS);

				RR_TOPCOMP_CELL_DATADimension.RR_CO_NME.setString(compCellDataDS,
						company);
				RR_TOPCOMP_CELL_DATADimension.RR_CELL_ID.setString(compCellDataDS,
						MERGE_IPDR_CUBEMeasure.BSC_MSC_ID.getString(mIpRec));
				RR_TOPCOMP_CELL_DATADimension.RR_COUNTY.setLong(compCellDataDS,
						MERGE_IPDR_CUBEMeasure.COUNTY
								.getLong(mIpRec));
				RR_TOPCOMP_CELL_DATAMeasure.RR_DATA_TONNAGE.setLong(compCellDataMS,
						(MERGE_IPDR_CUBEMeasure.DELTA_OCTET_TRMTG
								.getLong(mIpRec))
								+ MERGE_IPDR_CUBEMeasure.DELTA_OCTET_ORGTNG
										.getLong(mIpRec));
				context.write(compCellDataDS, compCellDataMS);

				// per company pico cube
				RR_PICO_SUBDimension.RR_GEO_COMP.setString(compPicoDS,
						company);
				RR_PICO_SUBDimension.RR_CELL_ID.setString(compPicoDS,
						MERGE_IPDR_CUBEMeasure.BSC_MSC_ID.getString(mIpRec));
				RR_PICO_SUBDimension.RR_COUNTY.setLong(compPicoDS,
						MERGE_IPDR_CUBEMeasure.COUNTY.getLong(mIpRec));
				RR_PICO_SUBDimension.RR_LAT.setString(compPicoDS,
						MERGE_IPDR_CUBEMeasure.LAT.getString(mIpRec));
				RR_PICO_SUBDimension.RR_LONGI.setString(compPicoDS,
						MERGE_IPDR_CUBEMeasure.LONGI.getString(mIpRec));
				RR_PICO_SUBMeasure.RR_DATA_TONNAGE.setLong(compPicoMS,
						(MERGE_IPDR_CUBEMeasure.DELTA_OCTET_TRMTG
								.getLong(mIpRec))
								+ MERGE_IPDR_CUBEMeasure.DELTA_OCTET_ORGTNG
										.getLong(mIpRec));
				RR_PICO_SUBMeasure.RR_VOICE_TONNAGE.setLong(compPicoMS, 0L);
				RR_PICO_SUBMeasure.RR_SUBS_VOICE_COUNT.setLong(compPicoMS, IMSIID_INVALID);
				RR_PICO_SUBMeasure.RR_SUBS_DATA_COUNT.setLong(compPicoMS,
						MERGE_IPDR_CUBEDimension.IMSI_ID.getLong(dIpRec));
				context.write(compPicoDS, compPicoMS);

				// company->campaign mapping
				RR_COMP_CAMPSDimension.RR_CO_NME.setString(compCampDS,
						company);
				// Company-to-campaign pairs: one row per entry with measure 1, written only when a
				// company is present.
				RR_COMP_CAMPSMeasure.RR_DUMMY.setLong(compCampMS, 1L);
				for (int i = 0; i < listCamps.length; i++) {
					RR_COMP_CAMPSDimension.RR_CAMPAIGN.setLong(compCampDS,
							Long.parseLong(listCamps[i]));
					context.write(compCampDS, compCampMS);
				}	
			}

			// Entered only when CAMPAIGN was non-null. The fields shared by the campaign,
			// campaign-cell and campaign-subscriber rows are set once here; the loop below changes
			// only the campaign id.
			if (listCamps.length > 0) {
				RR_CAMPAIGN_CUBEDimension.RR_CAMP_IMSI.setString(camDS,
						imsiId);
				RR_CAMPAIGN_CUBEDimension.RR_LIAB_CD.setString(camDS,
						MERGE_IPDR_CUBEMeasure.LIAB_CD
								.getString(mIpRec));
				RR_CAMPAIGN_CUBEDimension.RR_CAMP_DEVICE.setString(camDS,
						MERGE_IPDR_CUBEMeasure.MODEL_NME
								.getString(mIpRec));
				RR_CAMPAIGN_CUBEDimension.RR_OS.setString(camDS,
						MERGE_IPDR_CUBEMeasure.OPRTG_SYS_DES
								.getString(mIpRec));
				RR_CAMPAIGN_CUBEDimension.RR_MDN.setString(camDS,
						mdn);
				RR_CAMPAIGN_CUBEMeasure.RR_DATA_TONNAGE.setLong(camMS,
						(MERGE_IPDR_CUBEMeasure.DELTA_OCTET_TRMTG
								.getLong(mIpRec))
								+ MERGE_IPDR_CUBEMeasure.DELTA_OCTET_ORGTNG
										.getLong(mIpRec));
				RR_CAMPAIGN_CUBEMeasure.RR_VOICE_TONNAGE.setLong(camMS, 0L);
				// Uses the same exact "true" test as the top-subscriber block, stored as 1 or 0.
				if(isTop != null && isTop.equals("true")){
					RR_CAMPAIGN_CUBEMeasure.RR_TOP_SUB.setLong(camMS, 1L);
				}
				else{
					RR_CAMPAIGN_CUBEMeasure.RR_TOP_SUB.setLong(camMS, 0L);
				}
				
				RR_CAMPSUB_CELL_DATADimension.RR_CAMP_IMSI.setString(camCellDataDS,
						imsiId);
				RR_CAMPSUB_CELL_DATADimension.RR_CELL_ID.setString(camCellDataDS,
						MERGE_IPDR_CUBEMeasure.BSC_MSC_ID.getString(mIpRec));
				RR_CAMPSUB_CELL_DATADimension.RR_COUNTY.setLong(camCellDataDS,
						MERGE_IPDR_CUBEMeasure.COUNTY.getLong(mIpRec));
				RR_CAMPSUB_CELL_DATAMeasure.RR_DATA_TONNAGE.setLong(camCellDataMS,
						(MERGE_IPDR_CUBEMeasure.DELTA_OCTET_TRMTG
								.getLong(mIpRec))
								+ MERGE_IPDR_CUBEMeasure.DELTA_OCTET_ORGTNG
										.getLong(mIpRec));
				RR_CAMPSUB_CAMPSDimension.RR_CAMP_IMSI.setString(campSubCampDS,
						imsiId);
				RR_CAMPSUB_CAMPSMeasure.RR_DUMMY.setLong(campSubCampMS, 1L);
				// For n campaign ids the loop writes 4n rows: two campaign rows (timestamp 0 and
				// hour bucket) plus one cell row and one campaign-subscriber row per id. For
				// example "7,9" gives 8 rows.
				for (int i = 0; i < listCamps.length; i++) {
					RR_CAMPAIGN_CUBEDimension.RR_CAMP_NME.setLong(camDS,
							Long.parseLong(listCamps[i]));
					camDS.setTimestamp(0L);
					context.write(camDS, camMS);
					camDS.setTimestamp(timestamp);
					context.write(camDS, camMS);

					RR_CAMPSUB_CELL_DATADimension.RR_CAMP_NME.setLong(camCellDataDS,
							Long.parseLong(listCamps[i]));
					context.write(camCellDataDS,
							camCellDataMS);
					RR_CAMPSUB_CAMPSDimension.RR_CAMP_NME.setLong(campSubCampDS,
							Long.parseLong(listCamps[i]));
					context.write(campSubCampDS,
							campSubCampMS);
				}
			}
			// The subscriber hotspot row is written for every record, whatever IS_TOP, company or
			// campaigns hold. The data count is the dimension IMSI and the voice count is -2.
			RR_HOTSPOT_SUBDimension.RR_PYMT_TYPE.setString(topSubGeoDS,
					pymtType[subType]);
			RR_HOTSPOT_SUBDimension.RR_COUNTY.setLong(topSubGeoDS,
					MERGE_IPDR_CUBEMeasure.COUNTY.getLong(mIpRec));
			RR_HOTSPOT_SUBDimension.RR_CELL_ID.setString(topSubGeoDS,
					MERGE_IPDR_CUBEMeasure.BSC_MSC_ID.getString(mIpRec));
			RR_HOTSPOT_SUBDimension.RR_LAT.setString(topSubGeoDS,
					MERGE_IPDR_CUBEMeasure.LAT.getString(mIpRec));
			RR_HOTSPOT_SUBDimension.RR_LONGI.setString(topSubGeoDS,
					MERGE_IPDR_CUBEMeasure.LONGI.getString(mIpRec));
			RR_HOTSPOT_SUBMeasure.RR_DATA_TONNAGE.setLong(topSubGeoMS,
					(MERGE_IPDR_CUBEMeasure.DELTA_OCTET_TRMTG
							.getLong(mIpRec))
							+ MERGE_IPDR_CUBEMeasure.DELTA_OCTET_ORGTNG
									.getLong(mIpRec));
			RR_HOTSPOT_SUBMeasure.RR_VOICE_TONNAGE.setLong(topSubGeoMS, 0L);
			RR_HOTSPOT_SUBMeasure.RR_SUBS_DATA_COUNT.setLong(topSubGeoMS,
					MERGE_IPDR_CUBEDimension.IMSI_ID.getLong(dIpRec));
			RR_HOTSPOT_SUBMeasure.RR_SUBS_VOICE_COUNT.setLong(topSubGeoMS, IMSIID_INVALID);
			context.write(topSubGeoDS, topSubGeoMS);

			// Top Spot county level
			RR_HOTSPOT_COUNTYDimension.RR_COUNTY.setLong(countyGeoDS,
					MERGE_IPDR_CUBEMeasure.COUNTY.getLong(mIpRec));
			RR_HOTSPOT_COUNTYDimension.RR_PYMT_TYPE.setString(countyGeoDS,
					pymtType[subType]);
			RR_HOTSPOT_COUNTYMeasure.RR_DATA_TONNAGE.setLong(countyGeoMS,
					(MERGE_IPDR_CUBEMeasure.DELTA_OCTET_TRMTG
							.getLong(mIpRec))
							+ MERGE_IPDR_CUBEMeasure.DELTA_OCTET_ORGTNG
									.getLong(mIpRec));
			RR_HOTSPOT_COUNTYMeasure.RR_VOICE_TONNAGE.setLong(countyGeoMS, 0L);
			RR_HOTSPOT_COUNTYMeasure.RR_HS_SUBS_COUNT.setLong(countyGeoMS,
					MERGE_IPDR_CUBEDimension.IMSI_ID.getLong(dIpRec));
			context.write(countyGeoDS, countyGeoMS);

			// Top Spot state level
			long stateCode = stateCodeIBAnnotation
					.getStateCode(MERGE_IPDR_CUBEMeasure.COUNTY
							.getLong(mIpRec));
			RR_HOTSPOT_STATEDimension.RR_STATE.setLong(stateGeoDS,
					stateCode);
			RR_HOTSPOT_STATEDimension.RR_PYMT_TYPE.setString(stateGeoDS,
					pymtType[subType]);
			RR_HOTSPOT_STATEMeasure.RR_DATA_TONNAGE.setLong(stateGeoMS,
					(MERGE_IPDR_CUBEMeasure.DELTA_OCTET_TRMTG
							.getLong(mIpRec))
							+ MERGE_IPDR_CUBEMeasure.DELTA_OCTET_ORGTNG
									.getLong(mIpRec));
			RR_HOTSPOT_STATEMeasure.RR_VOICE_TONNAGE.setLong(stateGeoMS, 0L);
			RR_HOTSPOT_STATEMeasure.RR_HS_SUBS_COUNT.setLong(stateGeoMS,
					MERGE_IPDR_CUBEDimension.IMSI_ID.getLong(dIpRec));
			context.write(stateGeoDS, stateGeoMS);
		} else if (filetype == FILETYPE.CIBER) {
			if(isBinaryInput) {
				dVoRec = (DimensionSet)key;
				mVoRec = (MeasureSet)value;
			} else {
				String strVal = value.toString();
				tok = strVal.split("[\t]");
				// As in the IPDR branch, a line without a tab has no measures and is skipped after
				// dVoRec has been refilled.
				dVoRec.readFrom(tok[0]);
				if(tok.length > 1) {
					mVoRec.readFrom(tok[1]);
				} else {
					return;
				}
			}

			long timestamp = MERGE_CIBER_CUBEMeasure.TIME_STAMP.getLong(mVoRec);
			// Same round-down to a multiple of 3600, for example 3599 becomes 0.
			timestamp -= timestamp % (3600);
			String listCamps[] = new String[0];
			String campaign = MERGE_CIBER_CUBEMeasure.CAMPAIGN.getString(mVoRec);
			if(campaign != null)
				listCamps = campaign.split(",");
			int subType = MERGE_CIBER_CUBEMeasure.PYMT_TYPE
					.getLong(mVoRec).intValue();
			// Same clamp as for IPDR: negative values become 3 and values above 2 become 1.
			if (subType < 0) {
				// unidentified
				subType = 3;
			} else if (subType > 2) {
				// out-of-range types count as PostPaid
				subType = 1;
			}
			String imsiId = MERGE_CIBER_CUBEMeasure.IMSI_ID.getString(mVoRec);
			// The IMSI is parsed before "-1" is replaced. Doing it after the replacement would
			// pass "UNKNOWN" to Long.parseLong and throw. An IMSI of "-1" yields -1.
			Long imsiIdLong = getImsiIdLong(imsiId);
			if(imsiId.equals("-1"))
				imsiId = "UNKNOWN";
			String mdn = MERGE_CIBER_CUBEMeasure.MDN.getString(mVoRec);
			if(mdn.equals("-1"))
				mdn = "UNKNOWN";
			String company = MERGE_CIBER_CUBEMeasure.CO_NME.getString(mVoRec);
			// try populating summary cube
			RR_SUMMARY_CUBEDimension.RR_PYMT_TYPE
					.setString(summaryDS, pymtType[subType]);
			RR_SUMMARY_CUBEDimension.RR_IN_HOME
					.setString(
							summaryDS,
							MERGE_CIBER_CUBEMeasure.IN_HOME
									.getString(mVoRec));
			RR_SUMMARY_CUBEDimension.RR_LIAB_CD.setString(summaryDS,
					MERGE_CIBER_CUBEMeasure.LIAB_CD
							.getString(mVoRec));
			RR_SUMMARY_CUBEDimension.RR_COUNTY.setLong(summaryDS,
					MERGE_CIBER_CUBEMeasure.COUNTY.getLong(mVoRec));
			RR_SUMMARY_CUBEMeasure.RR_DATA_TONNAGE.setLong(summaryMS, 0L);
			RR_SUMMARY_CUBEMeasure.RR_VOICE_TONNAGE.setLong(
					summaryMS,
					MERGE_CIBER_CUBEMeasure.AIR_CHARGEABLE_TIME
							.getLong(mVoRec));
			// The summary and segment voice subscriber counts use MDN as a long from dVoRec. The
			// company, pico and hotspot counts below use imsiIdLong instead.
			RR_SUMMARY_CUBEMeasure.RR_VOICE_SUBCOUNT.setLong(summaryMS,
					MERGE_CIBER_CUBEDimension.MDN.getLong(dVoRec));
			context.write(summaryDS, summaryMS);
			// try populating segment cube
			RR_SEGMENTDimension.RR_SEGMENT_TYPE.setString(segDS,
					MERGE_CIBER_CUBEMeasure.GROUP_TYPE.getString(mVoRec));
			// Voice tonnage is set before data tonnage here, the reverse of the IPDR order. Both
			// are always set, so the order does not affect the row.
			RR_SEGMENTMeasure.RR_VOICE_TONNAGE.setLong(segMS,
					MERGE_CIBER_CUBEMeasure.AIR_CHARGEABLE_TIME.getLong(mVoRec));
			RR_SEGMENTMeasure.RR_DATA_TONNAGE.setLong(segMS, 0L);
			RR_SEGMENTMeasure.RR_VOICE_SUBCOUNT.setLong(segMS,
					MERGE_CIBER_CUBEDimension.MDN.getLong(dVoRec));
			context.write(segDS, segMS);
			
			String isTop = MERGE_CIBER_CUBEMeasure.IS_TOP.getString(mVoRec);
			// topsub
			if(isTop != null && isTop.equals("true")){
				String liabCd = MERGE_CIBER_CUBEMeasure.LIAB_CD.getString(mVoRec);
				RR_TOPSUB_CUBEDimension.RR_IMSI_ID.setString(topSubDS,
						imsiId);
				RR_TOPSUB_CUBEDimension.RR_PYMT_TYPE.setString(topSubDS,
						pymtType[subType]);
				RR_TOPSUB_CUBEDimension.RR_IN_HOME.setString(topSubDS,
						MERGE_CIBER_CUBEMeasure.IN_HOME.getString(mVoRec));
				RR_TOPSUB_CUBEDimension.RR_LIAB_CD.setString(topSubDS,
						liabCd);
				RR_TOPSUB_CUBEDimension.RR_DEVICE.setString(topSubDS,
						MERGE_CIBER_CUBEMeasure.MODEL_NME.getString(mVoRec));
				RR_TOPSUB_CUBEDimension.RR_OS.setString(topSubDS,
						MERGE_CIBER_CUBEMeasure.OPRTG_SYS_DES.getString(mVoRec));
				RR_TOPSUB_CUBEDimension.RR_MDN.setString(topSubDS,
						mdn);
				RR_TOPSUB_CUBEDimension.RR_GEO_99.setString(topSubDS,
						MERGE_CIBER_CUBEMeasure.GEO_99.getString(mVoRec));
				// Same precedence as for IPDR: "IL" gives "Individual", then the company name,
				// then "Unknown".
				if(liabCd.equals("IL")){
					RR_TOPSUB_CUBEDimension.RR_SUB_COMP.setString(topSubDS, "Individual");
				}
				else if(company != null){
					RR_TOPSUB_CUBEDimension.RR_SUB_COMP.setString(topSubDS, company);
				}
				else{
					RR_TOPSUB_CUBEDimension.RR_SUB_COMP.setString(topSubDS, "Unknown");
				}
				
				RR_TOPSUB_CUBEMeasure.RR_VOICE_TONNAGE.setLong(topSubMS,
						MERGE_CIBER_CUBEMeasure.AIR_CHARGEABLE_TIME.getLong(mVoRec));
				RR_TOPSUB_CUBEMeasure.RR_DATA_TONNAGE.setLong(topSubMS, 0L);
				// Same timestamp-0 and hour-bucket pair as in the IPDR branch.
				topSubDS.setTimestamp(0L);
				context.write(topSubDS, topSubMS);
				topSubDS.setTimestamp(timestamp);
				context.write(topSubDS, topSubMS);	
				// spot for subscriber
				RR_TOPSUB_CELL_VOICEDimension.RR_IMSI_ID.setString(subCellVoDS,
						imsiId);
				RR_TOPSUB_CELL_VOICEDimension.RR_CELL_ID.setString(subCellVoDS,
						MERGE_CIBER_CUBEMeasure.CELL_ID.getString(mVoRec));
				RR_TOPSUB_CELL_VOICEDimension.RR_COUNTY.setLong(subCellVoDS,
						MERGE_CIBER_CUBEMeasure.COUNTY.getLong(mVoRec));
				RR_TOPSUB_CELL_VOICEMeasure.RR_VOICE_TONNAGE.setLong(subCellVoMS,
						MERGE_CIBER_CUBEMeasure.AIR_CHARGEABLE_TIME
								.getLong(mVoRec));
				context.write(subCellVoDS, subCellVoMS);
			
				RR_TOPSUB_CAMPSDimension.RR_IMSI_ID.setString(topSubCampDS,
						imsiId);
				RR_TOPSUB_CAMPSMeasure.RR_DUMMY.setLong(topSubCampMS, 1L);
				// One row per campaign entry; a non-numeric entry throws here.
				for (int i = 0; i < listCamps.length; i++) {
					RR_TOPSUB_CAMPSDimension.RR_CAMPAIGN.setLong(topSubCampDS,
							Long.parseLong(listCamps[i]));
					context.write(topSubCampDS, topSubCampMS);
				}	
			}			
			
			if(company != null) {
				// topcomp
				RR_TOPCOMP_CUBEDimension.RR_CO_NME.setString(topCompDS,
						company);
				RR_TOPCOMP_CUBEDimension.RR_LIAB_CD.setString(topCompDS,
						MERGE_CIBER_CUBEMeasure.LIAB_CD.getString(mVoRec));
				RR_TOPCOMP_CUBEMeasure.RR_VOICE_TONNAGE.setLong(
						topCompMS,
						MERGE_CIBER_CUBEMeasure.AIR_CHARGEABLE_TIME
								.getLong(mVoRec));
				RR_TOPCOMP_CUBEMeasure.RR_DATA_TONNAGE.setLong(topCompMS, 0L);
				// The company subscriber count is the parsed IMSI, which is -1 when the record's
				// IMSI was "-1".
				RR_TOPCOMP_CUBEMeasure.RR_SUBS_COUNT.setLong(topCompMS,
						imsiIdLong);
				topCompDS.setTimestamp(0L);
				context.write(topCompDS, topCompMS);
				topCompDS.setTimestamp(timestamp);
				context.write(topCompDS, topCompMS);

				// compspot
				RR_TOPCOMP_CELL_VOICEDimension.RR_CO_NME.setString(compCellVoDS,
						company);
				RR_TOPCOMP_CELL_VOICEDimension.RR_CELL_ID.setString(compCellVoDS,
						MERGE_CIBER_CUBEMeasure.CELL_ID.getString(mVoRec));
				RR_TOPCOMP_CELL_VOICEDimension.RR_COUNTY.setLong(compCellVoDS,
						MERGE_CIBER_CUBEMeasure.COUNTY.getLong(mVoRec));
				RR_TOPCOMP_CELL_VOICEMeasure.RR_VOICE_TONNAGE
						.setLong(compCellVoMS, MERGE_CIBER_CUBEMeasure.AIR_CHARGEABLE_TIME
								.getLong(mVoRec));
				context.write(compCellVoDS, compCellVoMS);
				
				// per company pico cube
				RR_PICO_SUBDimension.RR_GEO_COMP.setString(compPicoDS,
						company);
				RR_PICO_SUBDimension.RR_CELL_ID.setString(compPicoDS,
						MERGE_CIBER_CUBEMeasure.CELL_ID
								.getString(mVoRec));
				RR_PICO_SUBDimension.RR_COUNTY.setLong(compPicoDS,
						MERGE_CIBER_CUBEMeasure.COUNTY.getLong(mVoRec));
				RR_PICO_SUBDimension.RR_LAT.setString(compPicoDS,
						MERGE_CIBER_CUBEMeasure.LAT.getString(mVoRec));
				RR_PICO_SUBDimension.RR_LONGI.setString(compPicoDS,
						MERGE_CIBER_CUBEMeasure.LONGI.getString(mVoRec));
				RR_PICO_SUBMeasure.RR_VOICE_TONNAGE.setLong(compPicoMS,
						MERGE_CIBER_CUBEMeasure.AIR_CHARGEABLE_TIME
								.getLong(mVoRec));
				RR_PICO_SUBMeasure.RR_DATA_TONNAGE.setLong(compPicoMS, 0L);
				// On voice rows the voice subscriber count is the parsed IMSI and the data count
				// is -2, the reverse of the IPDR pico row.
				RR_PICO_SUBMeasure.RR_SUBS_VOICE_COUNT.setLong(compPicoMS,
						imsiIdLong);
				RR_PICO_SUBMeasure.RR_SUBS_DATA_COUNT.setLong(compPicoMS, IMSIID_INVALID);
				context.write(compPicoDS, compPicoMS);
				
				// company->campaign mapping
				RR_COMP_CAMPSDimension.RR_CO_NME.setString(compCampDS,
						company);
				RR_COMP_CAMPSMeasure.RR_DUMMY.setLong(compCampMS, 1L);
				for (int i = 0; i < listCamps.length; i++) {
					RR_COMP_CAMPSDimension.RR_CAMPAIGN.setLong(compCampDS,
							Long.parseLong(listCamps[i]));
					context.write(compCampDS, compCampMS);
				}	
			}
			// Runs only when CAMPAIGN was non-null. The shared fields are set once, then the loop
			// varies the campaign id.
			if (listCamps.length > 0) {
				RR_CAMPAIGN_CUBEDimension.RR_CAMP_IMSI.setString(camDS,
						imsiId);
				RR_CAMPAIGN_CUBEDimension.RR_LIAB_CD.setString(camDS,
						MERGE_CIBER_CUBEMeasure.LIAB_CD.getString(mVoRec));
				RR_CAMPAIGN_CUBEDimension.RR_CAMP_DEVICE.setString(camDS,
						MERGE_CIBER_CUBEMeasure.MODEL_NME.getString(mVoRec));
				RR_CAMPAIGN_CUBEDimension.RR_OS.setString(camDS,
						MERGE_CIBER_CUBEMeasure.OPRTG_SYS_DES.getString(mVoRec));
				RR_CAMPAIGN_CUBEDimension.RR_MDN.setString(camDS,
						mdn);
				RR_CAMPAIGN_CUBEMeasure.RR_VOICE_TONNAGE.setLong(camMS,
						MERGE_CIBER_CUBEMeasure.AIR_CHARGEABLE_TIME
								.getLong(mVoRec));
				RR_CAMPAIGN_CUBEMeasure.RR_DATA_TONNAGE.setLong(camMS, 0L);
				if(isTop != null && isTop.equals("true")){
					RR_CAMPAIGN_CUBEMeasure.RR_TOP_SUB.setLong(camMS, 1L);
				}
				else{
					RR_CAMPAIGN_CUBEMeasure.RR_TOP_SUB.setLong(camMS, 0L);
				}
				RR_CAMPSUB_CELL_VOICEDimension.RR_CAMP_IMSI.setString(camCellVoDS,
						imsiId);
				RR_CAMPSUB_CELL_VOICEDimension.RR_CELL_ID.setString(camCellVoDS,
						MERGE_CIBER_CUBEMeasure.CELL_ID.getString(mVoRec));
				RR_CAMPSUB_CELL_VOICEDimension.RR_COUNTY.setLong(camCellVoDS,
						MERGE_CIBER_CUBEMeasure.COUNTY.getLong(mVoRec));
				RR_CAMPSUB_CELL_VOICEMeasure.RR_VOICE_TONNAGE.setLong(camCellVoMS,
						MERGE_CIBER_CUBEMeasure.AIR_CHARGEABLE_TIME
								.getLong(mVoRec));
				RR_CAMPSUB_CAMPSDimension.RR_CAMP_IMSI.setString(campSubCampDS, imsiId);
				RR_CAMPSUB_CAMPSMeasure.RR_DUMMY.setLong(campSubCampMS, 1L);
				// As for IPDR, n campaign ids give 4n rows: two campaign rows, one voice cell row
				// and one campaign-subscriber row per id.
				for (int i = 0; i < listCamps.length; i++) 				{
					RR_CAMPAIGN_CUBEDimension.RR_CAMP_NME.setLong(camDS,
							Long.parseLong(listCamps[i]));
					camDS.setTimestamp(0L);
					context.write(camDS, camMS);
					camDS.setTimestamp(timestamp);
					context.write(camDS, camMS);

					RR_CAMPSUB_CELL_VOICEDimension.RR_CAMP_NME.setLong(camCellVoDS,
							Long.parseLong(listCamps[i]));
					context.write(camCellVoDS,
							camCellVoMS);
					RR_CAMPSUB_CAMPSDimension.RR_CAMP_NME.setLong(campSubCampDS, Long.parseLong(listCamps[i]));
					context.write(campSubCampDS, campSubCampMS);
				}
			}			
			// Written for every voice record. The voice count is the parsed IMSI and the data
			// count is -2.
			RR_HOTSPOT_SUBDimension.RR_PYMT_TYPE.setString(topSubGeoDS,
					pymtType[subType]);

			RR_HOTSPOT_SUBDimension.RR_COUNTY.setLong(topSubGeoDS,
					MERGE_CIBER_CUBEMeasure.COUNTY.getLong(mVoRec));
			RR_HOTSPOT_SUBDimension.RR_CELL_ID.setString(topSubGeoDS,
					MERGE_CIBER_CUBEMeasure.CELL_ID.getString(mVoRec));
			RR_HOTSPOT_SUBDimension.RR_LAT.setString(topSubGeoDS,
					MERGE_CIBER_CUBEMeasure.LAT.getString(mVoRec));
			RR_HOTSPOT_SUBDimension.RR_LONGI.setString(topSubGeoDS,
					MERGE_CIBER_CUBEMeasure.LONGI.getString(mVoRec));
			RR_HOTSPOT_SUBMeasure.RR_DATA_TONNAGE.setLong(topSubGeoMS,
					0L);
			RR_HOTSPOT_SUBMeasure.RR_VOICE_TONNAGE.setLong(topSubGeoMS,
					MERGE_CIBER_CUBEMeasure.AIR_CHARGEABLE_TIME
							.getLong(mVoRec));
			RR_HOTSPOT_SUBMeasure.RR_SUBS_VOICE_COUNT.setLong(topSubGeoMS,
					imsiIdLong);
			RR_HOTSPOT_SUBMeasure.RR_SUBS_DATA_COUNT.setLong(topSubGeoMS, IMSIID_INVALID);
			context.write(topSubGeoDS, topSubGeoMS);

			// Top Spot county level
			RR_HOTSPOT_COUNTYDimension.RR_COUNTY.setLong(countyGeoDS,
					MERGE_CIBER_CUBEMeasure.COUNTY.getLong(mVoRec));
			RR_HOTSPOT_COUNTYDimension.RR_PYMT_TYPE.setString(countyGeoDS,
					pymtType[subType]);
			RR_HOTSPOT_COUNTYMeasure.RR_DATA_TONNAGE.setLong(countyGeoMS, 0L);
			RR_HOTSPOT_COUNTYMeasure.RR_VOICE_TONNAGE.setLong(countyGeoMS,
					MERGE_CIBER_CUBEMeasure.AIR_CHARGEABLE_TIME
							.getLong(mVoRec));

			// Unlike the IPDR county row, which takes IMSI from the dimension set, this count uses
			// the parsed IMSI string.
			RR_HOTSPOT_COUNTYMeasure.RR_HS_SUBS_COUNT.setLong(countyGeoMS,
					imsiIdLong);
			context.write(countyGeoDS, countyGeoMS);
			// Top Spot State level
			long stateCode = stateCodeIBAnnotation.getStateCode(MERGE_CIBER_CUBEMeasure.COUNTY.getLong(mVoRec));
			RR_HOTSPOT_STATEDimension.RR_STATE.setLong(stateGeoDS,
					stateCode);
			RR_HOTSPOT_STATEDimension.RR_PYMT_TYPE.setString(stateGeoDS,
					pymtType[subType]);
			RR_HOTSPOT_STATEMeasure.RR_DATA_TONNAGE.setLong(stateGeoMS, 0L);
			RR_HOTSPOT_STATEMeasure.RR_VOICE_TONNAGE.setLong(stateGeoMS,
					MERGE_CIBER_CUBEMeasure.AIR_CHARGEABLE_TIME.getLong(mVoRec));
			RR_HOTSPOT_STATEMeasure.RR_HS_SUBS_COUNT.setLong(stateGeoMS, imsiIdLong);
			context.write(stateGeoDS, stateGeoMS);
		}
	}

	/**
	 * Returns -1 for the string "-1" and otherwise Long.parseLong of the string, for example
	 * "310150000000001" becomes 310150000000001. Any non-numeric text throws
	 * NumberFormatException. It must therefore see the raw IMSI, before "-1" is rewritten to
	 * "UNKNOWN".
	 */
	private long getImsiIdLong(String imsiId) {
		Long imsiIdLong = -1L;
		if(!imsiId.equals("-1"))
			imsiIdLong = Long.parseLong(imsiId);
		return imsiIdLong;
	}
}
