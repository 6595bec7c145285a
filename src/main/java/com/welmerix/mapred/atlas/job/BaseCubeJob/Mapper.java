/*
 * Turns the flow records of one input file into cube rows, each a dimension key set paired with a
 * measure set and passed to writeCube. setup reads the bin interval from the job configuration,
 * derives the bin start time, file type and distribution center id from the file name, and fetches
 * two record validators from the Spring context. map sends each record to the IPFIX or TCP path
 * according to the file type fixed in setup. Each path validates the record, rejects it if it
 * falls outside the bin, runs the annotations into a reused annotation record, then overwrites and
 * writes many reused key and measure sets in turn. cleanup then emits uncategorized URL and
 * user-agent rows, validator and annotation stats, and the per-file counters.
 */
package com.welmerix.mapred.atlas.job.BaseCubeJob;

import collector.adapters.IpfixFlowRecordIdl;
import collector.adapters.TCPFlowRecordIdl;

import com.welmerix.heavyhitter.IHeavyHitter;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.main.TrafficCategorization;
import com.welmerix.mapred.atlas.annotation.Annotation;
import com.welmerix.mapred.atlas.annotation.IPFixAnnotationRecord;
import com.welmerix.mapred.atlas.annotation.TcpAnnotationRecord;
import com.welmerix.mapred.atlas.annotation.dc.DCAnnotation;
import com.welmerix.mapred.atlas.annotation.inputstream.validation.InputStreamValidationAnnotation;
import com.welmerix.mapred.atlas.annotation.reservednames.ReservedNamesAnnotation;
import com.welmerix.mapred.atlas.annotation.subib.SubscriberIBAnnotation;
import com.welmerix.mapred.atlas.annotation.url.UrlDeviceAnnotation;
import com.welmerix.mapred.atlas.cube.ALL_APPDimension;
import com.welmerix.mapred.atlas.cube.ALL_DEVDimension;
import com.welmerix.mapred.atlas.cube.ALL_DEVMeasure;
import com.welmerix.mapred.atlas.cube.ALL_SPDimension;
import com.welmerix.mapred.atlas.cube.ALL_SPMeasure;
import com.welmerix.mapred.atlas.cube.ALL_SUBCRDimension;
import com.welmerix.mapred.atlas.cube.ALL_SUBCRMeasure;
import com.welmerix.mapred.atlas.cube.ALL_TT_APPDimension;
import com.welmerix.mapred.atlas.cube.ALL_TT_APPMeasure;
import com.welmerix.mapred.atlas.cube.RAT_DEV_APPDimension;
import com.welmerix.mapred.atlas.cube.RAT_DEV_TT_APPDimension;
import com.welmerix.mapred.atlas.cube.RAT_DEV_URLDimension;
import com.welmerix.mapred.atlas.cube.RAT_DEV_URLMeasure;
import com.welmerix.mapred.atlas.cube.RAT_RNCDimension;
import com.welmerix.mapred.atlas.cube.RAT_RNCMeasure;
import com.welmerix.mapred.atlas.cube.RAT_SEG_APPDimension;
import com.welmerix.mapred.atlas.cube.RAT_SEG_DEVDimension;
import com.welmerix.mapred.atlas.cube.RAT_SEG_DEVMeasure;
import com.welmerix.mapred.atlas.cube.RAT_SEG_DEV_APPDimension;
import com.welmerix.mapred.atlas.cube.RAT_SEG_DEV_TT_APPDimension;
import com.welmerix.mapred.atlas.cube.RAT_SEG_DEV_URLDimension;
import com.welmerix.mapred.atlas.cube.RAT_SEG_TT_APPDimension;
import com.welmerix.mapred.atlas.cube.RAT_SEG_URLDimension;
import com.welmerix.mapred.atlas.cube.RAT_SUBCRDimension;
import com.welmerix.mapred.atlas.cube.RAT_SUBCRMeasure;
import com.welmerix.mapred.atlas.cube.RAT_SUBCR_APPDimension;
import com.welmerix.mapred.atlas.cube.RAT_SUBCR_DEV_APPDimension;
import com.welmerix.mapred.atlas.cube.RAT_SUBCR_DEV_TT_APPDimension;
import com.welmerix.mapred.atlas.cube.RAT_SUBCR_DEV_URLDimension;
import com.welmerix.mapred.atlas.cube.RAT_SUBCR_TT_APPDimension;
import com.welmerix.mapred.atlas.cube.RAT_SUBCR_URLDimension;
import com.welmerix.mapred.atlas.cube.RAT_SUBCR_URLMeasure;
import com.welmerix.mapred.atlas.cube.SUBCR_DEV_IBDimension;
import com.welmerix.mapred.atlas.cube.SUBCR_DEV_IBMeasure;
import com.welmerix.mapred.atlas.cube.TOP_UA_STRINGSDimension;
import com.welmerix.mapred.atlas.cube.TOP_UA_STRINGSMeasure;
import com.welmerix.mapred.atlas.cube.TOP_URL_STRINGSDimension;
import com.welmerix.mapred.atlas.cube.TOP_URL_STRINGSMeasure;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.input.FileType;
import com.welmerix.mapred.common.input.FilenameParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class Mapper extends com.welmerix.mapred.common.map.Mapper{

	/**
	 * Static logger shared by every instance of this mapper; its name is the same as its type, so
	 * Logger.log calls below go through this field.
	 */
	static Logger Logger = new Logger(Mapper.class);
	
	// FileName
	protected Integer currentDC;
	/**
	 * Start of the time bin, in seconds, that this file covers. Every accepted record must end
	 * inside [currentBinTime, currentBinTime + binInterval).
	 */
	protected Long currentBinTime;
	/**
	 * Fixed once in setup, so every record of one map task takes the same branch in map and
	 * cleanup.
	 */
	protected FileType currentFileType;
	protected boolean bBinaryInput = true;
	/**
	 * Bin length in seconds, read from com.welmerix.binInterval with a default of 3600.
	 */
	protected int binInterval;
	/**
	 * DC ids for which the all-zero device rollup row has already been written. currentDC does not
	 * change after setup, so the set holds at most one id and the rollup is written once per task.
	 */
	protected HashSet<Integer> dcProcessedSoFar = new HashSet<Integer>();
	
	/**
	 * Supplies the reserved rollup value that stands in for the DEVICE dimension in the
	 * once-per-DC row.
	 */
	protected ReservedNamesAnnotation reservedNamesAnnotation = (ReservedNamesAnnotation) Annotation.Reserved_Names.getAnnotation();

	/**
	 * Scratch lists reused for each record's list-valued measures instead of allocating new ones.
	 * Only one of the two map paths runs per task, so the paths' shared use of tmplist1 to
	 * tmplist3 never mixes data within a task.
	 */
	ArrayList<Long> tmplist     = new ArrayList<Long>();
	ArrayList<Long> tmplist1     = new ArrayList<Long>();
	ArrayList<Long> tmplist2     = new ArrayList<Long>();
	ArrayList<Long> tmplist3     = new ArrayList<Long>();
	
	// RAT_RNC
	private DimensionSet rncKeys = RAT_RNCDimension.newDimensionSet();
	
	// RAT_DEV_URL
	private DimensionSet devurlKeys = RAT_DEV_URLDimension.newDimensionSet();
	/**
	 * One key set per cube, overwritten field by field for each record. All of a cube's dimensions
	 * must be set before its writeCube call, because stale values from the previous record would
	 * otherwise remain.
	 */
	private DimensionSet devappKeys = RAT_DEV_APPDimension.newDimensionSet();
	private DimensionSet devnhappKeys = RAT_DEV_TT_APPDimension.newDimensionSet();
	// RAT_SEG_DEV
	private DimensionSet devsegKeys = RAT_SEG_DEVDimension.newDimensionSet();
	private DimensionSet devsegurlKeys = RAT_SEG_DEV_URLDimension.newDimensionSet();
	private DimensionSet segappKeys = RAT_SEG_DEV_APPDimension.newDimensionSet();
	private DimensionSet segnhappKeys = RAT_SEG_TT_APPDimension.newDimensionSet();
	private DimensionSet segdevnhappKeys = RAT_SEG_DEV_TT_APPDimension.newDimensionSet();
	// RAT_SEG
	private DimensionSet subsegurlKeys = RAT_SEG_URLDimension.newDimensionSet();

	// RAT_SUBCR_URL	
	private DimensionSet suburlKeys = RAT_SUBCR_URLDimension.newDimensionSet();
	private DimensionSet rdsuburlKeys = RAT_SUBCR_DEV_URLDimension.newDimensionSet();
	private DimensionSet subappKeys = RAT_SUBCR_APPDimension.newDimensionSet();
	private DimensionSet rsubdevappKeys = RAT_SUBCR_DEV_APPDimension.newDimensionSet();
	private DimensionSet subsegappKeys = RAT_SEG_APPDimension.newDimensionSet();
	private DimensionSet subnhappKeys = RAT_SUBCR_TT_APPDimension.newDimensionSet();
	private DimensionSet subdevnhappKeys = RAT_SUBCR_DEV_TT_APPDimension.newDimensionSet();

	
	// RAT_SUBCR
	private DimensionSet subdevKeys  = RAT_SUBCRDimension.newDimensionSet();
	// ALL_SUBCR
	private DimensionSet allsubKeys  = ALL_SUBCRDimension.newDimensionSet();
	private DimensionSet subdevibKeys = SUBCR_DEV_IBDimension.newDimensionSet();
	
	// ALL_DEV
	private DimensionSet devKeys  = ALL_DEVDimension.newDimensionSet();
	// ALL
	private DimensionSet allspKeys = ALL_SPDimension.newDimensionSet();
	private DimensionSet allappKeys = ALL_APPDimension.newDimensionSet();
	private DimensionSet allnhappKeys = ALL_TT_APPDimension.newDimensionSet();
	
	// ALL
	private DimensionSet topUrlsKeys = TOP_URL_STRINGSDimension.newDimensionSet();
	private DimensionSet topUAsKeys = TOP_UA_STRINGSDimension.newDimensionSet();
	
    // RAT_RNC_SessionValues
	private MeasureSet tcpSessionValues = RAT_RNCMeasure.newMeasureSet();
	
	// RAT_SEG_DEV
	private MeasureSet tcpValues= RAT_SEG_DEVMeasure.newMeasureSet();
	/**
	 * Measure sets reused across records. A single set is often written under several cubes' keys
	 * in a row, so it must not change between those writes.
	 */
	private MeasureSet tcpSubcrValues = RAT_SUBCRMeasure.newMeasureSet();
	
	// RAT_DEV_URL
	private MeasureSet httpValues = RAT_DEV_URLMeasure.newMeasureSet();
	// RAT_SUBCR_URL
	private MeasureSet httpSubcrValues = RAT_SUBCR_URLMeasure.newMeasureSet();
	// ALL_SUBCR
	private MeasureSet allsubValues = ALL_SUBCRMeasure.newMeasureSet();
	/**
	 * Holds the [endTime, deviceModel] pair written for the SUBCR_DEV_IB cube.
	 */
	private MeasureSet subdevibValues = SUBCR_DEV_IBMeasure.newMeasureSet();
	// ALL
	private MeasureSet allcubeValues = ALL_SPMeasure.newMeasureSet();
	
	// ALL_DEV
	private MeasureSet devValues = ALL_DEVMeasure.newMeasureSet();
	// ALL
	private MeasureSet topUrlsValues = TOP_URL_STRINGSMeasure.newMeasureSet();
	private MeasureSet topUAsValues = TOP_UA_STRINGSMeasure.newMeasureSet();
	
	// Annotations
	protected DCAnnotation dcAnnotation = (DCAnnotation) Annotation.DC.getAnnotation();
	/**
	 * Reused flow record objects that readRecord fills in place for each input value. Their
	 * contents are valid only until the next call to map.
	 */
	protected IpfixFlowRecordIdl ipfix = new IpfixFlowRecordIdl();
	protected TCPFlowRecordIdl tcp = new TCPFlowRecordIdl();
	
	// Annotation validators for IPFIX and TCP flow records
	protected InputStreamValidationAnnotation<IpfixFlowRecordIdl> ipfixValidatorAnnotation;
	/**
	 * Validators looked up from the Spring context in setup. They are null until setup runs, and
	 * their stats are flushed in cleanup.
	 */
	protected InputStreamValidationAnnotation<TCPFlowRecordIdl> tcpfixValidatorAnnotation;
	
	// Counters for total number of TCPFIX and IPFIX records
	private long totalTCPFIXRecords;
	/**
	 * Count of records handed to each path, including ones the validator or the bin check later
	 * rejects. cleanup adds them to a Hadoop counter.
	 */
	private long totalIPFIXRecords;
	
	/**
	 * Counter names. They are grouped under this class's name in cleanup.
	 */
	private static final String TOTAL_TCPFIX_RECORDS = "Total TCPFIX Records";
	private static final String TOTAL_IPFIX_RECORDS = "Total IPFIX Records";
	private static final String TOTAL_TCPFIX_BYTES = "Total TCPFIX Bytes";
	private static final String TOTAL_IPFIX_BYTES = "Total IPFIX Bytes";

	/**
	 * Prepares the per-file state before any map call. Every value below depends on the input file
	 * name, so the whole task is tied to one file, one bin, one DC and one file type.
	 */
	public void setup(Context context) {
		// Runs first, before the inherited currentFilename, springAppContext and mapTaskId are
		// used below.
		super.setup(context);
			Configuration conf = context.getConfiguration();
			try {
				// Both settings fall back to their defaults when absent: a 3600-second interval
				// and binary input.
				binInterval = conf.getInt("com.welmerix.binInterval",3600);
				bBinaryInput = conf.getBoolean("com.welmerix.binaryInput",true);
				// The bin start time is parsed from the file name using the bin interval, then
				// widened to long and boxed into the Long field.
				currentBinTime = (long) FilenameParser.getTimeStamp(currentFilename,binInterval);
				currentFileType = FilenameParser.getFileType(currentFilename);
				String currentDCStr = FilenameParser.getDistributionCenter(currentFilename);
				// Maps the DC text taken from the file name to the numeric id that every cube row
				// carries in its DC dimension.
				currentDC = dcAnnotation.getDCIdentifier(currentDCStr);

				// Unchecked casts. The bean names must resolve to validators for the matching flow
				// record type, or a ClassCastException surfaces later, when readRecord is called.
				ipfixValidatorAnnotation = (InputStreamValidationAnnotation<IpfixFlowRecordIdl>) springAppContext.getBean("ipfixFlowRecordIdlValidatorAnnotation");
				tcpfixValidatorAnnotation = (InputStreamValidationAnnotation<TCPFlowRecordIdl>) springAppContext.getBean("tcpFlowRecordIdlValidatorAnnotation");
				Logger.log(LogLevel.NOTICE, "Starting new map task id: ", mapTaskId, ", Filename: ", currentFilename, ", Distribution center: ", currentDC, ", FileType: ",currentFileType);
				
			} catch (Exception e) {
				// Any failure in parsing, lookup or casting is wrapped and rethrown unchecked, so
				// the task fails during setup instead of mapping with half-set state.
				throw new RuntimeException(e);
			}
	}
	
	/**
	 * Annotation record reused for every IPFIX record. It is reset before each use so that results
	 * from the previous record do not carry over.
	 */
	protected IPFixAnnotationRecord ipfixAnnotationRecord = new IPFixAnnotationRecord();
	/**
	 * Handles one IPFIX (HTTP) flow record. The record is counted first, then dropped if the
	 * validator cannot read it or its times fail the bin check. Otherwise it is annotated, and
	 * cube rows are written for device, URL, application, segment and site totals, with
	 * subscriber-level cubes added for top subscribers. The start time is clamped to the bin start
	 * before it is used in the concurrency lists.
	 */
	public void httpIpfixMap(Object value,Context context) throws java.io.IOException, InterruptedException 
	{
		// Increment total number of IPFIX records
		totalIPFIXRecords++;
		
		//Reading a record, validating it.
		if(!ipfixValidatorAnnotation.readRecord(value, ipfix))
			return;
	
		// Flow start and end times, in seconds on the same scale as currentBinTime.
		long startTime = ipfix.getFlowStartSeconds();
		long endTime = ipfix.getFlowEndSeconds();

		// Rejects zero times, reversed intervals and flows that do not end inside the bin. For
		// example, with currentBinTime 7200 and binInterval 3600, an end of 10799 passes and an
		// end of 10800 or 7199 is dropped. The start is not checked against the bin here; an early
		// start is clamped below.
		if(startTime==0 || endTime==0 || startTime>endTime || endTime >= currentBinTime+binInterval || endTime <currentBinTime) {
			Logger.log(LogLevel.WARNING, "Error in binning input record in File:" , currentFilename, " currentBinTime:" , currentBinTime, " BinInterval:" , binInterval, " startTime:" , startTime, " endTime:" , endTime, " Record:" , ipfix);
			return;
		}
		// reset must come before setIPFixFlowRecordIdl and the annotations, since all of them
		// write into the same object.
		ipfixAnnotationRecord.reset();
		ipfixAnnotationRecord.setIPFixFlowRecordIdl(ipfix);
		// Annotation order matters. The device model comes from URL_DEVICE, and SUBCR_DEVICE runs
		// only when URL_DEVICE reports MODEL_ANNOTATION_FAILURE, so it acts as a fallback source
		// for the device.
		Annotation.DURATION.annotate(ipfixAnnotationRecord);
		Annotation.SUBSCRIBER_IB.annotate(ipfixAnnotationRecord);
		int urlAnnotationResult = Annotation.URL_DEVICE.annotate(ipfixAnnotationRecord);
		if(urlAnnotationResult == UrlDeviceAnnotation.MODEL_ANNOTATION_FAILURE) {
			Annotation.SUBCR_DEVICE.annotate(ipfixAnnotationRecord);
		}
		Annotation.SEGMENT.annotate(ipfixAnnotationRecord);
		Annotation.TOP_SUBCR.annotate(ipfixAnnotationRecord);

		Logger.log(LogLevel.DEBUG, "Annotated Record: ", ipfixAnnotationRecord,  " ^ ", ipfix);

		// A flow that began before this bin is counted from the bin start, so the offsets in the
		// concurrency lists are never negative. For example, a start of 7000 with bin 7200 becomes
		// 7200, which is offset 0.
		if(startTime < currentBinTime)
			startTime = currentBinTime;

		// Uplink and downlink are summed into one byte total for the cubes that keep only a
		// combined figure.
		long upbytes = ipfix.getUplink();
		long downbytes = ipfix.getDownlink();
		long bytes = upbytes+downbytes;

		/*
		 * General device level stats
		 */
		ALL_DEVDimension.DC.setLong(devKeys, currentDC);
		// IPFIX rows in ALL_DEV fill only HIT_COUNT and BYTES and leave the TT measures at zero,
		// while the TCP path does the reverse. This lets both kinds of traffic share one cube.
		ALL_DEVDimension.DEVICE.setLong(devKeys, ipfixAnnotationRecord.getDeviceModel());
		ALL_DEVMeasure.HIT_COUNT.setLong(devValues, 1);
		ALL_DEVMeasure.BYTES.setLong(devValues, bytes);
		ALL_DEVMeasure.TT_FLOW_COUNT.setLong(devValues, 0);
		ALL_DEVMeasure.TT_BYTES.setLong(devValues, 0);
		writeCube(context, devKeys, devValues);
		
		// Write once per DC at the start of the file processing in mapper(not for every record)
		if(!dcProcessedSoFar.contains(currentDC)) {
			// Extra row keyed by the reserved DEVICE rollup value, with all measures zero. It is
			// emitted after the first accepted record's own device row, and the DC is then
			// recorded so the row is not repeated.
			ALL_DEVDimension.DC.setLong(devKeys, currentDC);
			ALL_DEVDimension.DEVICE.setLong(devKeys, reservedNamesAnnotation.getRollupValue(ALL_DEVDimension.DEVICE.name()));

			ALL_DEVMeasure.HIT_COUNT.setLong(devValues, 0);
			ALL_DEVMeasure.BYTES.setLong(devValues, 0);
			ALL_DEVMeasure.TT_FLOW_COUNT.setLong(devValues, 0);
			ALL_DEVMeasure.TT_BYTES.setLong(devValues, 0);
			writeCube(context, devKeys, devValues);
			dcProcessedSoFar.add(currentDC);
		}

		/* RAT_DEV_URL */
		RAT_DEV_URLDimension.DC.setLong(devurlKeys, currentDC);
		// RAT_DEV_URL key. Every dimension is set fresh from this record's annotations and the
		// current DC.
		RAT_DEV_URLDimension.RAT.setLong(devurlKeys, ipfixAnnotationRecord.getRadioAccessType());
		RAT_DEV_URLDimension.DEVICE.setLong(devurlKeys, ipfixAnnotationRecord.getDeviceModel());
		RAT_DEV_URLDimension.URL_CATEGORY.setLong(devurlKeys, ipfixAnnotationRecord.getUrlCategory());
		RAT_DEV_URLDimension.SP.setLong(devurlKeys, ipfixAnnotationRecord.getSP());
		RAT_DEV_URLDimension.APP_TYPE.setLong(devurlKeys, ipfixAnnotationRecord.getMobileAppType());

		// httpValues carries this record's bytes, a hit count of 1 and its duration. SUBCR_COUNT
		// holds the subscriber id itself, not a count, and is set to null when the id is 0.
		RAT_DEV_URLMeasure.DOWN_BYTES.setLong(httpValues,downbytes);
		RAT_DEV_URLMeasure.UP_BYTES.setLong(httpValues,upbytes);
		RAT_DEV_URLMeasure.HIT_COUNT.setLong(httpValues, 1);
		RAT_DEV_URLMeasure.HIT_DURATION.setLong(httpValues, ipfixAnnotationRecord.getDuration());
		// HIT_DURATION and PEAK_HIT_DUR get the same value, since a single record is both its own
		// total and its own peak.
		RAT_DEV_URLMeasure.PEAK_HIT_DUR.setLong(httpValues, ipfixAnnotationRecord.getDuration());

		// TODO : sort out why subscriber id is long getting dumped in avro files
		if(ipfixAnnotationRecord.getSubscriberId() == 0)
			RAT_DEV_URLMeasure.SUBCR_COUNT.setLong(httpValues, null);
		else
			RAT_DEV_URLMeasure.SUBCR_COUNT.setLong(httpValues, ipfixAnnotationRecord.getSubscriberId());

		
		// Concurrency is encoded as two (offset, delta) pairs relative to the bin start: +1 at the
		// flow's first second and -1 one second after its last. For example, start 7300, end 7310
		// and bin 7200 give [100, 1, 111, -1].
		tmplist1.clear();
		tmplist1.add(startTime-currentBinTime);
		tmplist1.add(1L);
		tmplist1.add(endTime-currentBinTime+1);
		tmplist1.add(-1L);
		RAT_DEV_URLMeasure.CONC_HIT.setListLong(httpValues,tmplist1);
		writeCube(context, devurlKeys, httpValues);


		//RAT_DEV_APP_Record
		RAT_DEV_APPDimension.DC.setLong(devappKeys, currentDC);
		// The app, segment and segment-URL cubes below reuse httpValues exactly as filled for
		// RAT_DEV_URL, so all of them get identical measures for this record.
		RAT_DEV_APPDimension.RAT.setLong(devappKeys, ipfixAnnotationRecord.getRadioAccessType());
		RAT_DEV_APPDimension.DEVICE.setLong(devappKeys, ipfixAnnotationRecord.getDeviceModel());
		RAT_DEV_APPDimension.APP_CATEGORY.setLong(devappKeys, ipfixAnnotationRecord.getMobileAppCategory());
		RAT_DEV_APPDimension.APP.setLong(devappKeys, ipfixAnnotationRecord.getMobileAppName());
		writeCube(context, devappKeys, httpValues);
		//RAT_DEV_SEG_URL_RECORD
		RAT_SEG_DEV_URLDimension.DC.setLong(devsegurlKeys, currentDC);
		// This key has no RAT dimension, unlike the RAT_DEV_URL key.
		RAT_SEG_DEV_URLDimension.DEVICE.setLong(devsegurlKeys, ipfixAnnotationRecord.getDeviceModel());
		RAT_SEG_DEV_URLDimension.URL_CATEGORY.setLong(devsegurlKeys, ipfixAnnotationRecord.getUrlCategory());
		RAT_SEG_DEV_URLDimension.SEGMENT.setLong(devsegurlKeys, ipfixAnnotationRecord.getSegment());
		writeCube(context, devsegurlKeys, httpValues);
		
		//RAT_DEV_SEG_APP_RECORD
		RAT_SEG_DEV_APPDimension.DC.setLong(segappKeys, currentDC);
		// Keyed by device, app category and segment. It has no app name and no RAT dimension.
		RAT_SEG_DEV_APPDimension.DEVICE.setLong(segappKeys, ipfixAnnotationRecord.getDeviceModel());
		RAT_SEG_DEV_APPDimension.APP_CATEGORY.setLong(segappKeys, ipfixAnnotationRecord.getMobileAppCategory());
		RAT_SEG_DEV_APPDimension.SEGMENT.setLong(segappKeys, ipfixAnnotationRecord.getSegment());
		writeCube(context, segappKeys, httpValues);
		
		//RAT_SEG_URL_Record
		RAT_SEG_URLDimension.DC.setLong(subsegurlKeys, currentDC);
		// Segment-level URL cube. It keeps RAT, SP and app type but drops the device dimension.
		RAT_SEG_URLDimension.RAT.setLong(subsegurlKeys, ipfixAnnotationRecord.getRadioAccessType());
		RAT_SEG_URLDimension.SEGMENT.setLong(subsegurlKeys, ipfixAnnotationRecord.getSegment());
		RAT_SEG_URLDimension.URL_CATEGORY.setLong(subsegurlKeys, ipfixAnnotationRecord.getUrlCategory());
		RAT_SEG_URLDimension.SP.setLong(subsegurlKeys, ipfixAnnotationRecord.getSP());
		RAT_SEG_URLDimension.APP_TYPE.setLong(subsegurlKeys, ipfixAnnotationRecord.getMobileAppType());
		writeCube(context, subsegurlKeys, httpValues);
		
		//RAT_SEG_APP_Record
		RAT_SEG_APPDimension.DC.setLong(subsegappKeys, currentDC);
		// Segment-level app cube, keyed by RAT, segment, app category and app name, still using
		// httpValues.
		RAT_SEG_APPDimension.RAT.setLong(subsegappKeys, ipfixAnnotationRecord.getRadioAccessType());
		RAT_SEG_APPDimension.SEGMENT.setLong(subsegappKeys, ipfixAnnotationRecord.getSegment());
		RAT_SEG_APPDimension.APP_CATEGORY.setLong(subsegappKeys, ipfixAnnotationRecord.getMobileAppCategory());
		RAT_SEG_APPDimension.APP.setLong(subsegappKeys, ipfixAnnotationRecord.getMobileAppName());
		writeCube(context, subsegappKeys, httpValues);
		
		// Subscriber-level cubes are written only for records marked as top subscriber that also
		// have a non-zero subscriber id. Other records contribute to these cubes only through the
		// aggregate cubes above.
		if(ipfixAnnotationRecord.getTopSubcr() == 1 && ipfixAnnotationRecord.getSubscriberId() != 0) {
			//RAT_SUBCR_URL_RECORD
			RAT_SUBCR_URLDimension.DC.setLong(suburlKeys, currentDC);
			// In these cubes the subscriber dimension is the decimal text of the id, such as
			// "12345".
			RAT_SUBCR_URLDimension.SUBCR.setString(suburlKeys,Long.toString(ipfixAnnotationRecord.getSubscriberId()));
			RAT_SUBCR_URLDimension.URL_CATEGORY.setLong(suburlKeys, ipfixAnnotationRecord.getUrlCategory());
			RAT_SUBCR_URLDimension.SP.setLong(suburlKeys, ipfixAnnotationRecord.getSP());
			RAT_SUBCR_URLDimension.APP_TYPE.setLong(suburlKeys, ipfixAnnotationRecord.getMobileAppType());

			// httpSubcrValues is the subscriber-level counterpart of httpValues. It has no
			// SUBCR_COUNT, because the subscriber is already part of the key.
			RAT_SUBCR_URLMeasure.DOWN_BYTES.setLong(httpSubcrValues,downbytes);
			RAT_SUBCR_URLMeasure.UP_BYTES.setLong(httpSubcrValues,upbytes);
			RAT_SUBCR_URLMeasure.HIT_COUNT.setLong(httpSubcrValues, 1);
			RAT_SUBCR_URLMeasure.PEAK_HIT_DUR.setLong(httpSubcrValues, ipfixAnnotationRecord.getDuration());
			RAT_SUBCR_URLMeasure.HIT_DURATION.setLong(httpSubcrValues, ipfixAnnotationRecord.getDuration());
			// Same event encoding as the RAT_DEV_URL list, built in a separate scratch list so
			// httpValues is not affected.
			tmplist2.clear();
			tmplist2.add(startTime-currentBinTime);
			tmplist2.add(1L);
			tmplist2.add(endTime-currentBinTime+1);
			tmplist2.add(-1L);
			RAT_SUBCR_URLMeasure.CONC_HIT.setListLong(httpSubcrValues,tmplist2);


			writeCube(context, suburlKeys, httpSubcrValues);


			//RAT_SUBCR_DEV_URL_RECORD

			RAT_SUBCR_DEV_URLDimension.DC.setLong(rdsuburlKeys, currentDC);
			// The three subscriber cubes below reuse httpSubcrValues unchanged, with different key
			// combinations.
			RAT_SUBCR_DEV_URLDimension.RAT.setLong(rdsuburlKeys, ipfixAnnotationRecord.getRadioAccessType());
			RAT_SUBCR_DEV_URLDimension.SUBCR.setString(rdsuburlKeys,Long.toString(ipfixAnnotationRecord.getSubscriberId()));
			RAT_SUBCR_DEV_URLDimension.URL_CATEGORY.setLong(rdsuburlKeys, ipfixAnnotationRecord.getUrlCategory());
			RAT_SUBCR_DEV_URLDimension.DEVICE.setLong(rdsuburlKeys, ipfixAnnotationRecord.getDeviceModel());
			writeCube(context, rdsuburlKeys, httpSubcrValues);

			//RAT_SUBCR_APP_RECORD
			RAT_SUBCR_APPDimension.DC.setLong(subappKeys, currentDC);
			// Subscriber app cube. It has no RAT or device dimension.
			RAT_SUBCR_APPDimension.SUBCR.setString(subappKeys,Long.toString(ipfixAnnotationRecord.getSubscriberId()));
			RAT_SUBCR_APPDimension.APP_CATEGORY.setLong(subappKeys, ipfixAnnotationRecord.getMobileAppCategory());
			RAT_SUBCR_APPDimension.APP.setLong(subappKeys, ipfixAnnotationRecord.getMobileAppName());
			writeCube(context, subappKeys, httpSubcrValues);

			//RAT_SUBCR_DEV_APP_RECORD
			RAT_SUBCR_DEV_APPDimension.DC.setLong(rsubdevappKeys, currentDC);
			// Subscriber app cube split further by RAT and device.
			RAT_SUBCR_DEV_APPDimension.RAT.setLong(rsubdevappKeys, ipfixAnnotationRecord.getRadioAccessType());
			RAT_SUBCR_DEV_APPDimension.SUBCR.setString(rsubdevappKeys,Long.toString(ipfixAnnotationRecord.getSubscriberId()));
			RAT_SUBCR_DEV_APPDimension.APP_CATEGORY.setLong(rsubdevappKeys, ipfixAnnotationRecord.getMobileAppCategory());
			RAT_SUBCR_DEV_APPDimension.DEVICE.setLong(rsubdevappKeys, ipfixAnnotationRecord.getDeviceModel());
			writeCube(context, rsubdevappKeys, httpSubcrValues);
		}


		// ALL_SP
		ALL_SPDimension.DC.setLong(allspKeys, currentDC);
		// Site-level totals keyed by SP and URL category, using only combined bytes and a hit
		// count of 1.
		ALL_SPDimension.SP.setLong(allspKeys, ipfixAnnotationRecord.getSP());
		ALL_SPDimension.URL_CATEGORY.setLong(allspKeys, ipfixAnnotationRecord.getUrlCategory());		
		ALL_SPMeasure.BYTES.setLong(allcubeValues,bytes);
		ALL_SPMeasure.HIT_COUNT.setLong(allcubeValues, 1);

		writeCube(context, allspKeys, allcubeValues);


		//ALL_APP_RECORD
		ALL_APPDimension.DC.setLong(allappKeys, currentDC);
		// ALL_APP reuses allcubeValues exactly as just filled for ALL_SP.
		ALL_APPDimension.APP.setLong(allappKeys, ipfixAnnotationRecord.getMobileAppName());
		ALL_APPDimension.APP_CATEGORY.setLong(allappKeys, ipfixAnnotationRecord.getMobileAppCategory());
		writeCube(context, allappKeys, allcubeValues);   

		// SUBCR_DEV_IB
		if(ipfixAnnotationRecord.getDeviceModel() != UrlDeviceAnnotation.MODEL_NOT_FOUND && ipfixAnnotationRecord.getSubscriberId() != 0) {
			// Written only when a device model was found and the subscriber id is non-zero. Here
			// the subscriber dimension is the numeric id rather than its text form.
			SUBCR_DEV_IBDimension.DC.setLong(subdevibKeys, currentDC);
			SUBCR_DEV_IBDimension.SUBCR.setLong(subdevibKeys,ipfixAnnotationRecord.getSubscriberId());
			
			// The measure pairs the flow's unclamped end time with the device model, for example
			// [10500, deviceModel].
			tmplist3.clear();
			tmplist3.add(endTime);
			tmplist3.add(ipfixAnnotationRecord.getDeviceModel());
			
			SUBCR_DEV_IBMeasure.DEVICE.setListLong(subdevibValues, tmplist3);

			writeCube(context, subdevibKeys, subdevibValues);
		}

	}

	/**
	 * Annotation record reused for every TCP record, and reset before each use.
	 */
	TcpAnnotationRecord tcpAnnotationRecord = new TcpAnnotationRecord();
	
	
	/**
	 * Handles one TCP flow record with the same read, count, bin-check and clamp steps as the
	 * IPFIX path. Device comes only from SUBCR_DEVICE, and TT_APP adds the TT app fields. The path
	 * writes network-element (RNC), segment/device, TT app and subscriber cubes, plus an ALL_SUBCR
	 * row for every accepted record.
	 */
	public void tcpIpfixMap(Object value,Context context) throws IOException, InterruptedException {
		// Increment total number of TCP records
		totalTCPFIXRecords++;

		//Reading a records, validating it.
		if(!tcpfixValidatorAnnotation.readRecord(value, tcp)) {
			Logger.log(LogLevel.DEBUG, "Could not read TCP flow record");
			return;
		}
		// Same bin rule as the IPFIX path: non-zero times, start not after end, and end inside
		// [currentBinTime, currentBinTime + binInterval).
		long startTime = tcp.getFlowStartSeconds();
		long endTime = tcp.getFlowEndSeconds();

		if(startTime==0 || endTime==0 || startTime>endTime || endTime >= currentBinTime+binInterval || endTime <currentBinTime) {
			Logger.log(LogLevel.WARNING, "Error in binning input record in File:" , currentFilename, " currentBinTime:" , currentBinTime, " BinInterval:" , binInterval, " startTime:" , startTime, " endTime:" , endTime, " Record:" , tcp);
			return;
		}

		// reset comes first so fields annotated for the previous TCP record do not remain.
		tcpAnnotationRecord.reset();
		tcpAnnotationRecord.setTCPFlowRecordIdl(tcp);

		// SUBCR_DEVICE runs on every record here, with no URL_DEVICE step first. TT_APP runs last
		// of the annotations and supplies the TT app name and category used in the TT cubes.
		Annotation.DURATION.annotate(tcpAnnotationRecord);
		Annotation.SUBSCRIBER_IB.annotate(tcpAnnotationRecord);
		Annotation.SUBCR_DEVICE.annotate(tcpAnnotationRecord);
		Annotation.SEGMENT.annotate(tcpAnnotationRecord);
		Annotation.TOP_SUBCR.annotate(tcpAnnotationRecord);
		Annotation.TT_APP.annotate(tcpAnnotationRecord);		
		
		Logger.log(LogLevel.DEBUG, "Annotated Record: ", tcpAnnotationRecord,  " ^ ", tcp);

		if(startTime < currentBinTime)
			startTime = currentBinTime;

		// Uplink and downlink octets, summed for the cubes that keep a combined byte total.
		long upbytes = tcp.getUplinkOctets();
		long downbytes = tcp.getDownlinkOctets();
		long bytes = upbytes+downbytes;
		tcp.getDestinationTransportPort();
		
		
		/*
		 * General device level stats
		 */
		ALL_DEVDimension.DC.setLong(devKeys, currentDC);
		// TCP rows set TT_FLOW_COUNT to 1 and TT_BYTES to the byte total, and zero the HIT_COUNT
		// and BYTES measures that the IPFIX path fills.
		ALL_DEVDimension.DEVICE.setLong(devKeys, tcpAnnotationRecord.getDeviceModel());
		
		ALL_DEVMeasure.HIT_COUNT.setLong(devValues, 0);
		ALL_DEVMeasure.BYTES.setLong(devValues, 0);
		ALL_DEVMeasure.TT_FLOW_COUNT.setLong(devValues, 1);
		ALL_DEVMeasure.TT_BYTES.setLong(devValues, bytes);
		writeCube(context, devKeys, devValues);
		
		// Write once per DC at the start of the file processing in mapper(not for every record)
		if(!dcProcessedSoFar.contains(currentDC)) {
			// Same once-per-DC device rollup row as in the IPFIX path. The shared set means that
			// whichever path runs first writes it.
			ALL_DEVDimension.DC.setLong(devKeys, currentDC);
			ALL_DEVDimension.DEVICE.setLong(devKeys, reservedNamesAnnotation.getRollupValue(ALL_DEVDimension.DEVICE.name()));

			ALL_DEVMeasure.HIT_COUNT.setLong(devValues, 0);
			ALL_DEVMeasure.BYTES.setLong(devValues, 0);
			ALL_DEVMeasure.TT_FLOW_COUNT.setLong(devValues, 0);
			ALL_DEVMeasure.TT_BYTES.setLong(devValues, 0);
			writeCube(context, devKeys, devValues);
			dcProcessedSoFar.add(currentDC);
		}

		/* RAT_RNC */
		RAT_RNCDimension.DC.setLong(rncKeys, currentDC);
		// The network-element key combines RAT, GGSN, SGSN, RNC and the cell sector, which is
		// stored as text.
		RAT_RNCDimension.RAT.setLong(rncKeys, tcpAnnotationRecord.getRadioAccessType());
		RAT_RNCDimension.GGSN.setLong(rncKeys, tcpAnnotationRecord.getGGSN());
		RAT_RNCDimension.SGSN.setLong(rncKeys, tcpAnnotationRecord.getSGSN());
		RAT_RNCDimension.RNC.setLong(rncKeys, tcpAnnotationRecord.getRnc());
		RAT_RNCDimension.CELL_SECTOR.setString(rncKeys, tcpAnnotationRecord.getCellSector());

		RAT_RNCMeasure.DOWN_BYTES.setLong(tcpSessionValues,downbytes);
		RAT_RNCMeasure.UP_BYTES.setLong(tcpSessionValues,upbytes);

		// Per-flow measures: a count of 1 and the annotated duration as both total and peak.
		// SUBCR_COUNT holds the subscriber id, or null when it is 0.
		RAT_RNCMeasure.FLOW_COUNT.setLong(tcpSessionValues, 1);
		RAT_RNCMeasure.FLOW_DURATION.setLong(tcpSessionValues, tcpAnnotationRecord.getDuration());
		RAT_RNCMeasure.PEAK_FLOW_DUR.setLong(tcpSessionValues, tcpAnnotationRecord.getDuration());
		if(tcpAnnotationRecord.getSubscriberId() == 0)
			RAT_RNCMeasure.SUBCR_COUNT.setLong(tcpSessionValues, null);
		else
			RAT_RNCMeasure.SUBCR_COUNT.setLong(tcpSessionValues, tcpAnnotationRecord.getSubscriberId());
		
		// Flow concurrency events, encoded the same way as the IPFIX hit lists: [start offset, +1,
		// end offset + 1, -1].
		tmplist.clear();
		tmplist.add(startTime-currentBinTime);
		tmplist.add(1L);
		tmplist.add(endTime-currentBinTime+1);
		tmplist.add(-1L);
		
		RAT_RNCMeasure.CONC_FLOW.setListLong(tcpSessionValues,tmplist);
				
		// TODO : change this to a meaningful value
		RAT_RNCMeasure.SESSION_COUNT.setLong(tcpSessionValues, 0);
		// Session measures are written as zero, and CONC_SESSION is given the just-cleared
		// tmplist1, so it carries an empty list.
		RAT_RNCMeasure.SESSION_DUR.setLong(tcpSessionValues, 0);
		tmplist1.clear();
		RAT_RNCMeasure.CONC_SESSION.setListLong(tcpSessionValues,tmplist1);

		writeCube(context, rncKeys, tcpSessionValues);
				

		/* RAT_SEG_DEV */
		
		RAT_SEG_DEVDimension.DC.setLong(devsegKeys, currentDC);
		// RAT_SEG_DEV is keyed by device and segment. tcpValues filled here is reused by the three
		// TT app cubes further down.
		RAT_SEG_DEVDimension.DEVICE.setLong(devsegKeys, tcpAnnotationRecord.getDeviceModel());
		RAT_SEG_DEVDimension.SEGMENT.setLong(devsegKeys, tcpAnnotationRecord.getSegment());

		RAT_SEG_DEVMeasure.DOWN_BYTES.setLong(tcpValues,downbytes);
		RAT_SEG_DEVMeasure.UP_BYTES.setLong(tcpValues,upbytes);
		
		RAT_SEG_DEVMeasure.FLOW_COUNT.setLong(tcpValues, 1);
		RAT_SEG_DEVMeasure.FLOW_DURATION.setLong(tcpValues, tcpAnnotationRecord.getDuration());
		RAT_SEG_DEVMeasure.PEAK_FLOW_DUR.setLong(tcpValues, tcpAnnotationRecord.getDuration());
		// As in the RNC cube, SUBCR_COUNT stores the subscriber id or null, not a count.
		if(tcpAnnotationRecord.getSubscriberId() == 0)
			RAT_SEG_DEVMeasure.SUBCR_COUNT.setLong(tcpValues, null);
		else
			RAT_SEG_DEVMeasure.SUBCR_COUNT.setLong(tcpValues, tcpAnnotationRecord.getSubscriberId());
		tmplist2.clear();
		tmplist2.add(startTime-currentBinTime);
		tmplist2.add(1L);
		tmplist2.add(endTime-currentBinTime+1);
		tmplist2.add(-1L);
		RAT_SEG_DEVMeasure.CONC_FLOW.setListLong(tcpValues,tmplist2);

		writeCube(context, devsegKeys, tcpValues);
		// Same top-subscriber gate as the later TT app block. Because of this, tcpSubcrValues is
		// always refreshed for the current record before either block writes it.
		if(tcpAnnotationRecord.getTopSubcr() == 1 && tcpAnnotationRecord.getSubscriberId() != 0){
			/* RAT_SUBCR */
			RAT_SUBCRMeasure.DOWN_BYTES.setLong(tcpSubcrValues,downbytes);
			// Subscriber-level flow measures with their own concurrency list in tmplist3. The key
			// holds the subscriber id as text.
			RAT_SUBCRMeasure.UP_BYTES.setLong(tcpSubcrValues,upbytes);
			RAT_SUBCRMeasure.FLOW_COUNT.setLong(tcpSubcrValues, 1);
			RAT_SUBCRMeasure.FLOW_DURATION.setLong(tcpSubcrValues, tcpAnnotationRecord.getDuration());
			RAT_SUBCRMeasure.PEAK_FLOW_DUR.setLong(tcpSubcrValues, tcpAnnotationRecord.getDuration());
			tmplist3.clear();
			tmplist3.add(startTime-currentBinTime);
			tmplist3.add(1L);
			tmplist3.add(endTime-currentBinTime+1);
			tmplist3.add(-1L);
			RAT_SUBCRMeasure.CONC_FLOW.setListLong(tcpSubcrValues,tmplist3);
			RAT_SUBCRDimension.DC.setLong(subdevKeys, currentDC);
			RAT_SUBCRDimension.SUBCR.setString(subdevKeys, String.valueOf(tcpAnnotationRecord.getSubscriberId()));
			writeCube(context, subdevKeys, tcpSubcrValues);


		}
		
		// RAT_DEV_TT_APP
		RAT_DEV_TT_APPDimension.DC.setLong(devnhappKeys, currentDC);
		// RAT_DEV_TT_APP and the two segment TT cubes reuse tcpValues as filled for RAT_SEG_DEV.
		RAT_DEV_TT_APPDimension.RAT.setLong(devnhappKeys, tcpAnnotationRecord.getRadioAccessType());
		RAT_DEV_TT_APPDimension.DEVICE.setLong(devnhappKeys, tcpAnnotationRecord.getDeviceModel());
		RAT_DEV_TT_APPDimension.TT_APP_CAT.setLong(devnhappKeys, tcpAnnotationRecord.getTTAppCategory());
		RAT_DEV_TT_APPDimension.TT_APP.setLong(devnhappKeys, tcpAnnotationRecord.getTTAppName());
		writeCube(context, devnhappKeys, tcpValues);
		
		// RAT_SEG_TT_APP
		RAT_SEG_TT_APPDimension.DC.setLong(segnhappKeys, currentDC);
		// Segment TT app cube keyed by RAT, TT app name, category and segment.
		RAT_SEG_TT_APPDimension.RAT.setLong(segnhappKeys, tcpAnnotationRecord.getRadioAccessType());
		RAT_SEG_TT_APPDimension.TT_APP.setLong(segnhappKeys, tcpAnnotationRecord.getTTAppName());
		RAT_SEG_TT_APPDimension.TT_APP_CAT.setLong(segnhappKeys, tcpAnnotationRecord.getTTAppCategory());
		RAT_SEG_TT_APPDimension.SEGMENT.setLong(segnhappKeys, tcpAnnotationRecord.getSegment());
		writeCube(context, segnhappKeys, tcpValues);
		
		// RAT_SEG_DEV_TT_APP
		RAT_SEG_DEV_TT_APPDimension.DC.setLong(segdevnhappKeys, currentDC);
		// This key has no TT app name and no RAT dimension, only the category.
		RAT_SEG_DEV_TT_APPDimension.DEVICE.setLong(segdevnhappKeys, tcpAnnotationRecord.getDeviceModel());
		RAT_SEG_DEV_TT_APPDimension.TT_APP_CAT.setLong(segdevnhappKeys, tcpAnnotationRecord.getTTAppCategory());
		RAT_SEG_DEV_TT_APPDimension.SEGMENT.setLong(segdevnhappKeys, tcpAnnotationRecord.getSegment());
		writeCube(context, segdevnhappKeys, tcpValues);
		
		// RAT_SUBCR_DEV_TT_APP
		if(tcpAnnotationRecord.getTopSubcr() == 1 && tcpAnnotationRecord.getSubscriberId() != 0) {
			// tcpSubcrValues was filled in the RAT_SUBCR block above under the same condition.
			// Moving or changing either guard would let this write stale values from an earlier
			// record.
			RAT_SUBCR_DEV_TT_APPDimension.DC.setLong(subdevnhappKeys, currentDC);
			RAT_SUBCR_DEV_TT_APPDimension.RAT.setLong(subdevnhappKeys, tcpAnnotationRecord.getRadioAccessType());
			RAT_SUBCR_DEV_TT_APPDimension.SUBCR.setString(subdevnhappKeys, String.valueOf(tcpAnnotationRecord.getSubscriberId()));
			RAT_SUBCR_DEV_TT_APPDimension.TT_APP_CAT.setLong(subdevnhappKeys, tcpAnnotationRecord.getTTAppCategory());
			RAT_SUBCR_DEV_TT_APPDimension.DEVICE.setLong(subdevnhappKeys, tcpAnnotationRecord.getDeviceModel());
			writeCube(context, subdevnhappKeys, tcpSubcrValues);
			
			// RAT_SUBCR_TT_APP
			RAT_SUBCR_TT_APPDimension.DC.setLong(subnhappKeys, currentDC);
			// Subscriber TT app cube keyed by the subscriber text, TT app category and name.
			RAT_SUBCR_TT_APPDimension.SUBCR.setString(subnhappKeys, String.valueOf(tcpAnnotationRecord.getSubscriberId()));
			RAT_SUBCR_TT_APPDimension.TT_APP_CAT.setLong(subnhappKeys, tcpAnnotationRecord.getTTAppCategory());
			RAT_SUBCR_TT_APPDimension.TT_APP.setLong(subnhappKeys, tcpAnnotationRecord.getTTAppName());
			writeCube(context, subnhappKeys, tcpSubcrValues);
			
			
		}	
		
		// ALL_TT_APP
		ALL_TT_APPDimension.DC.setLong(allnhappKeys,currentDC);
		// ALL_TT_APP measures are written into allcubeValues, the same set the IPFIX path fills
		// for ALL_SP. Here it gets the byte total and a flow count of 1.
		ALL_TT_APPDimension.TT_APP.setLong(allnhappKeys,tcpAnnotationRecord.getTTAppName());
		ALL_TT_APPDimension.TT_APP_CAT.setLong(allnhappKeys,tcpAnnotationRecord.getTTAppCategory());
		
		ALL_TT_APPMeasure.BYTES.setLong(allcubeValues,bytes);
		ALL_TT_APPMeasure.FLOW_COUNT.setLong(allcubeValues,1);
		writeCube(context, allnhappKeys, allcubeValues);

		// ALL_SUBCR
		ALL_SUBCRDimension.SUBCR.setLong(allsubKeys, tcpAnnotationRecord.getSubscriberId());
		
		// Keyed by the numeric subscriber id alone, with no DC dimension, and written for every
		// accepted TCP record, including those whose id is 0.
		ALL_SUBCRMeasure.BYTES.setLong(allsubValues, bytes);
		ALL_SUBCRMeasure.FLOW_COUNT.setLong(allsubValues, 1);
		writeCube(context, allsubKeys, allsubValues);

	}
	
	/**
	 * Runs once after the last record. It logs and emits the heavy-hitter data held by the
	 * URL_DEVICE annotation, flushes annotation and validator stats, adds the file's byte and
	 * record counters, and finally calls super.cleanup.
	 */
	protected void cleanup(Context context) throws IOException, InterruptedException {
		
		// The heavy-hitter tracker is reached through the URL_DEVICE annotation's traffic
		// categorization instance.
		UrlDeviceAnnotation urlDeviceAnnotation = (UrlDeviceAnnotation)Annotation.URL_DEVICE.getAnnotation();
		TrafficCategorization trafficCategorization = urlDeviceAnnotation.getTrafficCategorizationInstance();
		IHeavyHitter heavyHitter = trafficCategorization.getHeavyHitter();
		Logger.log(LogLevel.NOTICE, "Total number of uncategorized URLs: " , heavyHitter.getTotalNumberOfUncategorizedUrlsProcessed());
		Logger.log(LogLevel.NOTICE, "Total number of uncategorized UAs: " , heavyHitter.getTotalNumberOfUncategorizedUAProcessed());
		Logger.log(LogLevel.NOTICE, "Total tonnage of uncategorized URLs: " , heavyHitter.getTotalTonnageOfUncategorizedUrls());
		Logger.log(LogLevel.NOTICE, "Total tonnage of uncategorized UAs: " , heavyHitter.getTotalTonnageOfUncategorizedUAs());

		// Four maps from URL or user-agent text to a count: hits or tonnage, for URLs or user
		// agents.
		Map<String,Long> heavyHittersInUrlsTonnageWise = heavyHitter.getTotalUncategorizedTonnageInUrl();
		Map<String,Long> heavyHittersInUrlsHitsWise = heavyHitter.getTotalUncategorizedHitsInUrl();
		Map<String,Long> heavyHittersInUATonnageWise = heavyHitter.getTotalUncategorizedTonnageInUA();
		Map<String,Long> heavyHittersInUAHitsWise = heavyHitter.getTotalUncategorizedHitsInUA();
		// Each map entry becomes its own row with only one frequency filled and the other zero. A
		// string found in both the hits and the tonnage map is therefore written twice, once per
		// measure.
		for(String heavilyHitUrlHitWise : heavyHittersInUrlsHitsWise.keySet())
		{
			TOP_URL_STRINGSDimension.URL_STRING.setString(topUrlsKeys, heavilyHitUrlHitWise);
			TOP_URL_STRINGSMeasure.HIT_BASED_SAMPLE_FREQ.setLong(topUrlsValues, heavyHittersInUrlsHitsWise.get(heavilyHitUrlHitWise));
			TOP_URL_STRINGSMeasure.BYTE_BASED_SAMPLE_FREQ.setLong(topUrlsValues, 0);
			writeCube(context, topUrlsKeys, topUrlsValues);
		}
		// Tonnage-based URL rows, where BYTE_BASED_SAMPLE_FREQ carries the value and the hit
		// frequency is zero.
		for(String heavilyHitUrlTonnageWise : heavyHittersInUrlsTonnageWise.keySet())
		{
			TOP_URL_STRINGSDimension.URL_STRING.setString(topUrlsKeys, heavilyHitUrlTonnageWise);
			TOP_URL_STRINGSMeasure.HIT_BASED_SAMPLE_FREQ.setLong(topUrlsValues, 0);
			TOP_URL_STRINGSMeasure.BYTE_BASED_SAMPLE_FREQ.setLong(topUrlsValues, heavyHittersInUrlsTonnageWise.get(heavilyHitUrlTonnageWise));
			writeCube(context, topUrlsKeys, topUrlsValues);
		}
		// The same two-pass pattern for user-agent strings, using topUAsKeys and topUAsValues.
		for(String heavilyHitUAHitWise : heavyHittersInUAHitsWise.keySet())
		{
			TOP_UA_STRINGSDimension.UA_STRING.setString(topUAsKeys, heavilyHitUAHitWise);
			TOP_UA_STRINGSMeasure.HIT_BASED_SAMPLE_FREQ.setLong(topUAsValues, heavyHittersInUAHitsWise.get(heavilyHitUAHitWise));
			TOP_UA_STRINGSMeasure.BYTE_BASED_SAMPLE_FREQ.setLong(topUAsValues, 0);
			writeCube(context, topUAsKeys, topUAsValues);
		}
		for(String heavilyHitUATonnageWise : heavyHittersInUATonnageWise.keySet())
		{
			TOP_UA_STRINGSDimension.UA_STRING.setString(topUAsKeys, heavilyHitUATonnageWise);
			TOP_UA_STRINGSMeasure.HIT_BASED_SAMPLE_FREQ.setLong(topUAsValues, 0);
			TOP_UA_STRINGSMeasure.BYTE_BASED_SAMPLE_FREQ.setLong(topUAsValues, heavyHittersInUATonnageWise.get(heavilyHitUATonnageWise));
			writeCube(context, topUAsKeys, topUAsValues);
		}
		((SubscriberIBAnnotation)Annotation.SUBSCRIBER_IB.getAnnotation()).collectStats(context);
		
		// Both validators report stats, even though only one of them read records in this task.
		ipfixValidatorAnnotation.collectStats(context);
		tcpfixValidatorAnnotation.collectStats(context);
		
		
		// Only the counters matching this file's type are incremented. The record total from the
		// other path stays zero, because map never calls that path.
		switch (currentFileType) {
		case IPFIX:
			// The byte counter takes the length of the input split, which assumes the split is a
			// FileSplit; any other split type throws ClassCastException here.
			context.getCounter(this.getClass().getName(), TOTAL_IPFIX_BYTES).increment(((FileSplit)context.getInputSplit()).getLength());
			context.getCounter(this.getClass().getName(), TOTAL_IPFIX_RECORDS).increment(totalIPFIXRecords);
			break;
		case TCP:
			context.getCounter(this.getClass().getName(), TOTAL_TCPFIX_BYTES).increment(((FileSplit)context.getInputSplit()).getLength());
			context.getCounter(this.getClass().getName(), TOTAL_TCPFIX_RECORDS).increment(totalTCPFIXRecords);
			break;
		default:
			// TODO: should we throw an exception here?
			break;
		}
		super.cleanup(context);
	}
	
	/**
	 * Dispatches each record by the file type set in setup. The key is ignored, and records of any
	 * other file type are skipped without being counted.
	 */
	public void map(Object key, Object value, Context context)
			throws IOException, InterruptedException {
		
		
		switch (currentFileType) {
		case IPFIX:
			httpIpfixMap(value, context);
			break;
		case TCP:
			tcpIpfixMap(value, context);
			break;
		default:
			// TODO: should we throw an exception here?
			break;
		}
	}
}
