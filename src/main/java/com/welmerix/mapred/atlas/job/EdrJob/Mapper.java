/*
 * Turns each EDR input record of one map task into many cube rows, where each row is a key
 * DimensionSet paired with a MeasureSet and passed to writeCube. setup derives the time bin and
 * file type from the task's input filename, and map then sends every record to either the HTTP
 * handler or the flow handler for that file type. Both handlers read into one reused record and
 * drop records that fall outside the bin or lack a known DC. They then run a fixed chain of
 * annotations on a shared EdrAnnotationRecord and write rows to the cubes for their file type.
 * cleanup adds top URL and user-agent rows from the heavy-hitter counts gathered during
 * annotation, then reports validation statistics.
 */
package com.welmerix.mapred.atlas.job.EdrJob;

import collector.adapters.EDRFlowRecordIdl;

import com.welmerix.heavyhitter.IHeavyHitter;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.main.TrafficCategorization;
import com.welmerix.mapred.atlas.annotation.Annotation;
import com.welmerix.mapred.atlas.annotation.EdrAnnotationRecord;
import com.welmerix.mapred.atlas.annotation.dc.DCAnnotation;
import com.welmerix.mapred.atlas.annotation.ggsn.GgsnAnnotation;
import com.welmerix.mapred.atlas.annotation.inputstream.validation.InputStreamValidationAnnotation;
import com.welmerix.mapred.atlas.annotation.reservednames.ReservedNamesAnnotation;
import com.welmerix.mapred.atlas.annotation.sgsn.SgsnAnnotation;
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
import com.welmerix.mapred.atlas.cube.APN_APPDimension;
import com.welmerix.mapred.atlas.cube.APN_DEV_APPCATDimension;
import com.welmerix.mapred.atlas.cube.APN_DEV_TTCATDimension;
import com.welmerix.mapred.atlas.cube.APN_DEV_WEBCATDimension;
import com.welmerix.mapred.atlas.cube.APN_RNCDimension;
import com.welmerix.mapred.atlas.cube.APN_SEG_APPDimension;
import com.welmerix.mapred.atlas.cube.APN_SEG_TT_APPDimension;
import com.welmerix.mapred.atlas.cube.APN_SEG_URLDimension;
import com.welmerix.mapred.atlas.cube.APN_SUBCR_APPDimension;
import com.welmerix.mapred.atlas.cube.APN_SUBCR_TT_APPDimension;
import com.welmerix.mapred.atlas.cube.APN_SUBCR_URLDimension;
import com.welmerix.mapred.atlas.cube.APN_TT_APPDimension;
import com.welmerix.mapred.atlas.cube.APN_URLDimension;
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

/**
 * Key and value sets are created once per mapper instance and refilled for every record instead of
 * being allocated per record. Only rncKeys and apnrncKeys are reset before refilling, so the
 * handlers set every dimension they need on each write.
 */
public class Mapper extends com.welmerix.mapred.common.map.Mapper {

	
	/**
	 * A static field with the same name as its type, so the Logger.log calls in this class go
	 * through this field.
	 */
	static Logger Logger = new Logger(Mapper.class);

	
	/**
	 * Set for each record from the record's own file name field, not once per task, and null until
	 * the first record with a known DC. Both handlers return early while it is null, so every cube
	 * row below always has a DC.
	 */
	private Integer currentDC;
	/**
	 * Start of the one time bin this task covers, taken from the task's filename in setup. Every
	 * accepted record must end at or after this value and before currentBinTime + binInterval.
	 */
	private Integer currentBinTime;
	/**
	 * Read only by map to choose the handler, and fixed for the task's lifetime because one task
	 * reads one file.
	 */
	private FileType currentFileType;
	/**
	 * Width of the bin in the same units as record timestamps; it defaults to 3600 when the
	 * configuration key is absent.
	 */
	private int binInterval;
	/**
	 * Records the DCs that already have their rollup placeholder row in ALL_DEV. Both handlers
	 * share it, so each DC gets that row at most once per mapper instance, whatever mix of file
	 * types it reads.
	 */
	protected HashSet<Integer> dcProcessedSoFar = new HashSet<Integer>();
	
	/**
	 * Supplies the rollup value used as the DEVICE key of the per-DC placeholder row.
	 */
	protected ReservedNamesAnnotation reservedNamesAnnotation = 
		(ReservedNamesAnnotation)Annotation.Reserved_Names.getAnnotation();
	
	// EDRSession Dimension Set collection
	private DimensionSet rncKeys = RAT_RNCDimension.newDimensionSet();

	// EDRHTTP Dimension Set collection
	private DimensionSet devurlKeys = RAT_DEV_URLDimension.newDimensionSet();
	private DimensionSet devappKeys = RAT_DEV_APPDimension.newDimensionSet();
	/**
	 * This set sits among the HTTP sets, but like the other TT_APP key sets, devsegKeys,
	 * subdevKeys and allsubKeys it is filled only by edrFlowMap.
	 */
	private DimensionSet devnhappKeys = RAT_DEV_TT_APPDimension.newDimensionSet();
	private DimensionSet devsegKeys = RAT_SEG_DEVDimension.newDimensionSet();
	private DimensionSet devsegurlKeys = RAT_SEG_DEV_URLDimension.newDimensionSet();
	private DimensionSet segappKeys = RAT_SEG_DEV_APPDimension.newDimensionSet();
	private DimensionSet segnhappKeys = RAT_SEG_TT_APPDimension.newDimensionSet();
	private DimensionSet segdevnhappKeys = RAT_SEG_DEV_TT_APPDimension.newDimensionSet();
	private DimensionSet subsegurlKeys = RAT_SEG_URLDimension.newDimensionSet();
	private DimensionSet suburlKeys = RAT_SUBCR_URLDimension.newDimensionSet();
	private DimensionSet rdsuburlKeys = RAT_SUBCR_DEV_URLDimension.newDimensionSet();
	private DimensionSet subappKeys = RAT_SUBCR_APPDimension.newDimensionSet();
	private DimensionSet rsubdevappKeys = RAT_SUBCR_DEV_APPDimension.newDimensionSet();
	private DimensionSet subsegappKeys = RAT_SEG_APPDimension.newDimensionSet();
	private DimensionSet subnhappKeys = RAT_SUBCR_TT_APPDimension.newDimensionSet();
	private DimensionSet subdevnhappKeys = RAT_SUBCR_DEV_TT_APPDimension.newDimensionSet();
	private DimensionSet subdevKeys = RAT_SUBCRDimension.newDimensionSet();
	private DimensionSet allsubKeys = ALL_SUBCRDimension.newDimensionSet();
	/**
	 * Filled by both handlers, and only for records whose device model is known.
	 */
	private DimensionSet subdevibKeys = SUBCR_DEV_IBDimension.newDimensionSet();
	
	/**
	 * Shared by both handlers. HTTP rows fill HIT_COUNT and BYTES while flow rows fill
	 * TT_FLOW_COUNT and TT_BYTES, and each leaves the other pair at zero.
	 */
	private DimensionSet devKeys = ALL_DEVDimension.newDimensionSet();	
	private DimensionSet allspKeys = ALL_SPDimension.newDimensionSet();
	private DimensionSet allappKeys = ALL_APPDimension.newDimensionSet();
	private DimensionSet allnhappKeys = ALL_TT_APPDimension.newDimensionSet();

	private DimensionSet adevurlKeys = APN_DEV_WEBCATDimension.newDimensionSet();
	private DimensionSet adevappKeys = APN_DEV_APPCATDimension.newDimensionSet();
	private DimensionSet adevnhappKeys = APN_DEV_TTCATDimension.newDimensionSet();
	private DimensionSet apnrncKeys = APN_RNCDimension.newDimensionSet();
	private DimensionSet asegurlKeys = APN_SEG_URLDimension.newDimensionSet();
	private DimensionSet asegappKeys = APN_SEG_APPDimension.newDimensionSet();
	private DimensionSet asegnhappKeys = APN_SEG_TT_APPDimension.newDimensionSet();
	private DimensionSet anhappKeys = APN_TT_APPDimension.newDimensionSet();
	private DimensionSet asuburlKeys = APN_SUBCR_URLDimension.newDimensionSet();
	private DimensionSet asubappKeys = APN_SUBCR_APPDimension.newDimensionSet();
	private DimensionSet aurlappKeys = APN_URLDimension.newDimensionSet();
	private DimensionSet aappKeys = APN_APPDimension.newDimensionSet();
	private DimensionSet asubnhappKeys = APN_SUBCR_TT_APPDimension.newDimensionSet();

	// TOP Urls collection
	private DimensionSet topUrlsKeys = TOP_URL_STRINGSDimension.newDimensionSet();

	// TOP UAs collection
	private DimensionSet topUAsKeys = TOP_UA_STRINGSDimension.newDimensionSet();
	
	//EDRSession Measure Set collection
	private MeasureSet edrSessionValues = RAT_RNCMeasure.newMeasureSet();
	
	// EDRFlow Measure Set collection
	private MeasureSet edrValues = RAT_SEG_DEVMeasure.newMeasureSet();

	// EDRFlow Subscriber Measure 
	private MeasureSet edrSubcrValues = RAT_SUBCRMeasure.newMeasureSet();

	// EDRHTTP Measure Set Collection
	private MeasureSet httpValues = RAT_DEV_URLMeasure.newMeasureSet();

	// HTTP Subscriber Measure Set Collection
	private MeasureSet httpSubcrValues = RAT_SUBCR_URLMeasure.newMeasureSet();
	
	/**
	 * Filled only by edrFlowMap, once per accepted flow record.
	 */
	private MeasureSet allsubValues = ALL_SUBCRMeasure.newMeasureSet();

	/**
	 * Carries a two-element list, the record's endTime followed by its device model id.
	 */
	private MeasureSet subdevibValues = SUBCR_DEV_IBMeasure.newMeasureSet();
	
	/**
	 * Shared by the HTTP ALL_SP and ALL_APP rows and by the flow ALL_TT_APP row.
	 */
	private MeasureSet allcubeValues = ALL_SPMeasure.newMeasureSet();

	/**
	 * Values for the ALL_DEV cube; see devKeys for which columns each handler fills.
	 */
	private MeasureSet devValues = ALL_DEVMeasure.newMeasureSet();
	
	// TOP Urls Measure  Set Collection
	private MeasureSet topUrlsValues = TOP_URL_STRINGSMeasure.newMeasureSet();

	// TOP UAs Measure  Set Collection
	private MeasureSet topUAsValues = TOP_UA_STRINGSMeasure.newMeasureSet();

	/**
	 * Maps the file name carried inside a record to a numeric DC id; a null result makes both
	 * handlers skip the record.
	 */
	private DCAnnotation dcAnnotation = (DCAnnotation)Annotation.DC.getAnnotation();

	// EDRFlow Record
	private EDRFlowRecordIdl edrRecord= new EDRFlowRecordIdl();
	
	
	/**
	 * Obtained from the Spring context in setup. It decodes each raw input value into edrRecord
	 * and decides whether the record is kept, and cleanup asks it to publish its counts.
	 */
	private InputStreamValidationAnnotation<EDRFlowRecordIdl> edrValidationAnnotation;
	
	
	/**
	 * setup reads the configured bin width, derives the bin start and file type from the task's
	 * filename, and fetches the validator. Any exception becomes a RuntimeException, so the task
	 * fails here rather than mapping with a null bin time or validator.
	 */
	@Override
	public void setup(org.apache.hadoop.mapreduce.Mapper.Context context){
		// Runs first so the inherited state read below, such as currentFilename, springAppContext
		// and mapTaskId, is prepared before this method uses it.
		super.setup(context);
		Configuration conf = context.getConfiguration();				
		try{
			// The same binInterval is passed to getTimeStamp and later used in the bin checks, so
			// the bin start and the accepted window always agree.
			binInterval = conf.getInt("com.welmerix.binInterval", 3600);
			currentBinTime = FilenameParser.getTimeStamp(currentFilename, binInterval);
			currentFileType = FilenameParser.getFileType(currentFilename);
			/*intialize edr data validation annotation*/
			edrValidationAnnotation = (InputStreamValidationAnnotation<EDRFlowRecordIdl>) springAppContext.getBean("edrFlowRecordIdlValidatorAnnotation");
			Logger.log(LogLevel.NOTICE, "Starting new map task id: ", mapTaskId, 
					", Filename: ", currentFilename, ", Distribution center: ", currentDC, ", FileType: ",  currentFileType);
		}catch (Exception e){
			// A missing bean, a bad cast target or an unparsable filename all end up here and stop
			// the task.
			throw new RuntimeException (e);
		}		
	}
	
	/*EdrAnnotationRecord has some state, therefore we need to be careful that we don't pollute
	 * it and annoy other annotations in the chain. Reset the state ASAP*/
	EdrAnnotationRecord edr = new EdrAnnotationRecord();
	/**
	 * Scratch lists for list-valued measures. Each one is cleared and refilled right before it is
	 * handed to setListLong, and tmplist2 also doubles as the buffer for the SUBCR_DEV_IB entry.
	 */
	ArrayList<Long> tmplist = new ArrayList<Long>();
	ArrayList<Long> tmplist1 = new ArrayList<Long>();
	ArrayList<Long> tmplist2 = new ArrayList<Long>();
	ArrayList<Long> tmplist3 = new ArrayList<Long>();
	ArrayList<Long> tmplist4 = new ArrayList<Long>();

	/**
	 * Handles one HTTP EDR record. It validates the record and its timing, resolves the DC,
	 * annotates it, and writes one device row, a one-time DC placeholder, a fixed set of RAT,
	 * segment and APN rows, subscriber rows for top subscribers, the SP and app rows, and a
	 * subscriber-to-device row when the device is known.
	 */
	public void edrHttpMap(Object value, org.apache.hadoop.mapreduce.Mapper.Context context) throws IOException, InterruptedException {

		// Records the validator rejects produce no output and no log line here.
		if (!edrValidationAnnotation.readRecord(value, edrRecord)) {
			return;
		}		
		// Worked example of the bin check below: with currentBinTime 7200 and binInterval 3600, an
		// endTime of 10799 passes, while 10800 or 7199 is dropped. A startTime of 7100 passes
		// because only the end must fall inside the bin; zero timestamps and start after end are
		// also dropped.
		int startTime = edrRecord.getStartTime();
		int endTime = edrRecord.getEndTime();
		//Safety check
		if (startTime == 0 || endTime == 0 || startTime > endTime || endTime >= currentBinTime + binInterval || endTime < currentBinTime) {
			//Error in binning this input record. Move to the next record
			Logger.log(LogLevel.WARNING, "Error in binning input record in File:",currentFilename, " currentBinTime:",currentBinTime, " BinInterval:",binInterval, " startTime:",startTime, " endTime:",endTime, " Record:",edrRecord);
			return;
		}
		//Fetch corresponding DC
		String dcName = edrRecord.getFileName();
		// The DC comes from the record's file name field, so one input file may contain records
		// for several DCs.
		currentDC = dcAnnotation.getDCIdentifier(dcName);
		if(currentDC == null){
			Logger.log(LogLevel.DEBUG, "No mapping found for DC: " ,dcName, "Record: ", edrRecord);
			return;
		}

		// Reset before attaching the new record, so no annotation result from the previous record
		// can be read by this record's annotations.
		edr.reset();	
		//Annotate the record
		edr.setEDRFlowRecordIdl(edrRecord);
		String subscriberId = edr.getSubscriberIdAsString();

		Annotation.DURATION.annotate(edr);
		// The result decides whether SUBCR_DEVICE runs. It is used only when URL_DEVICE reports
		// MODEL_ANNOTATION_FAILURE, as a fallback source for the device model.
		int urlAnnotationResult = Annotation.URL_DEVICE.annotate(edr);
		//Annotate from subscriber details cache
		if(urlAnnotationResult == UrlDeviceAnnotation.MODEL_ANNOTATION_FAILURE){
			Annotation.SUBCR_DEVICE.annotate(edr);
		}
		Annotation.SEGMENT.annotate(edr);
		Annotation.TOP_SUBCR.annotate(edr);
		Annotation.GGSN.annotate(edr);
		Annotation.SGSN.annotate(edr);
		Annotation.RAT.annotate(edr);
		// Metrics
		long upbytes = edrRecord.getTranUplinkBytes();
		long downbytes = edrRecord.getTranDownlinkBytes();
		// HTTP rows use the transaction byte counters; edrFlowMap uses the SN volume counters
		// instead.
		long bytes = upbytes + downbytes;
		// The APN stays null when the record has no called-station id. setApn must come before
		// APN_GROUP, which reads it to produce the group id used as the APN key below.
		String apn = null;
		if(edrRecord.isSetRadiusCalledStationId()){
			apn = edrRecord.getRadiusCalledStationId();		
		}
		edr.setApn(apn);
		Annotation.APN_GROUP.annotate(edr);
		long apnid = edr.getApnGroup();		
		Logger.log(LogLevel.DEBUG, "Http: Annotated Record: ",edr, " ^ ", edrRecord);

		// Clamping runs after the bin check, so a flow that began before the bin counts from
		// offset 0. For example, with currentBinTime 7200 a start of 7100 becomes 7200. endTime
		// needs no clamp because the check already kept it inside the bin.
		if(startTime < currentBinTime)
			startTime = currentBinTime;
		

		// One device row per hit. The TT columns are zero so that, keyed by DC and device, it sums
		// with the flow rows from edrFlowMap that fill only those columns.
		ALL_DEVDimension.DC.setLong(devKeys, currentDC);
		ALL_DEVDimension.DEVICE.setLong(devKeys, edr.getDeviceModel());
		ALL_DEVMeasure.HIT_COUNT.setLong(devValues, 1);
		ALL_DEVMeasure.BYTES.setLong(devValues, bytes);	
		ALL_DEVMeasure.TT_FLOW_COUNT.setLong(devValues, 0);
		ALL_DEVMeasure.TT_BYTES.setLong(devValues, 0);
		writeCube(context, devKeys, devValues);

		
		// Written once per DC with the rollup device value and all-zero measures, so that key
		// exists in the output for every DC this task saw.
		if(!dcProcessedSoFar.contains(currentDC)){

			ALL_DEVDimension.DC.setLong(devKeys, currentDC);
			ALL_DEVDimension.DEVICE.setLong(devKeys, reservedNamesAnnotation.getRollupValue(ALL_DEVDimension.DEVICE.name()));
			ALL_DEVMeasure.HIT_COUNT.setLong(devValues, 0);
			ALL_DEVMeasure.BYTES.setLong(devValues, 0);
			ALL_DEVMeasure.TT_FLOW_COUNT.setLong(devValues, 0);
			ALL_DEVMeasure.TT_BYTES.setLong(devValues, 0);
			writeCube(context, devKeys, devValues);

			dcProcessedSoFar.add(currentDC);

		}

		// Every dimension of this set is assigned before the write, which matters because the set
		// is reused across records.
		RAT_DEV_URLDimension.DC.setLong(devurlKeys, currentDC);
		RAT_DEV_URLDimension.RAT.setLong(devurlKeys, edr.getRadioAccessType());
		RAT_DEV_URLDimension.DEVICE.setLong(devurlKeys, edr.getDeviceModel());
		RAT_DEV_URLDimension.URL_CATEGORY.setLong(devurlKeys, edr.getUrlCategory());
		RAT_DEV_URLDimension.SP.setLong(devurlKeys, edr.getSP());
		RAT_DEV_URLDimension.APP_TYPE.setLong(devurlKeys, edr.getMobileAppType());
		RAT_DEV_URLMeasure.DOWN_BYTES.setLong(httpValues, downbytes);
		RAT_DEV_URLMeasure.UP_BYTES.setLong(httpValues, upbytes);
		RAT_DEV_URLMeasure.HIT_COUNT.setLong(httpValues, 1);
		RAT_DEV_URLMeasure.HIT_DURATION.setLong(httpValues, edr.getDuration());
		RAT_DEV_URLMeasure.PEAK_HIT_DUR.setLong(httpValues, edr.getDuration());

		// SUBCR_COUNT carries the subscriber id as a string rather than a number.
		RAT_DEV_URLMeasure.SUBCR_COUNT.setString(httpValues, subscriberId);
		// CONC_HIT gets four values: the start offset paired with 1, then the offset one past the
		// end paired with -1. With currentBinTime 7200, start 7200 and end 7260, the list is [0,
		// 1, 61, -1].
		tmplist.clear(); tmplist.add((long)(startTime - currentBinTime)); tmplist.add((long)1); tmplist.add((long)(endTime - currentBinTime + 1)); tmplist.add((long)-1);
		RAT_DEV_URLMeasure.CONC_HIT.setListLong(httpValues,tmplist);
		// httpValues is filled once and written again under each of the key sets that follow, so
		// the same measures appear in every HTTP cube of this record.
		writeCube(context, devurlKeys, httpValues);

		RAT_DEV_APPDimension.DC.setLong(devappKeys, currentDC);
		RAT_DEV_APPDimension.RAT.setLong(devappKeys, edr.getRadioAccessType());
		RAT_DEV_APPDimension.DEVICE.setLong(devappKeys, edr.getDeviceModel());
		RAT_DEV_APPDimension.APP_CATEGORY.setLong(devappKeys, edr.getMobileAppCategory());
		RAT_DEV_APPDimension.APP.setLong(devappKeys, edr.getMobileAppName());
		// Same measures as the previous row; only the key changes, here to device and mobile-app
		// category and name.
		writeCube(context, devappKeys, httpValues);

		RAT_SEG_DEV_URLDimension.DC.setLong(devsegurlKeys, currentDC);
		RAT_SEG_DEV_URLDimension.DEVICE.setLong(devsegurlKeys, edr.getDeviceModel());		
		RAT_SEG_DEV_URLDimension.URL_CATEGORY.setLong(devsegurlKeys, edr.getUrlCategory());
		RAT_SEG_DEV_URLDimension.SEGMENT.setLong(devsegurlKeys, edr.getSegment());
		writeCube(context, devsegurlKeys, httpValues);

		RAT_SEG_DEV_APPDimension.DC.setLong(segappKeys, currentDC);
		RAT_SEG_DEV_APPDimension.DEVICE.setLong(segappKeys, edr.getDeviceModel());		
		RAT_SEG_DEV_APPDimension.APP_CATEGORY.setLong(segappKeys, edr.getMobileAppCategory());
		RAT_SEG_DEV_APPDimension.SEGMENT.setLong(segappKeys, edr.getSegment());
		writeCube(context, segappKeys, httpValues);

		// APN x Device x Webcategory
		APN_DEV_WEBCATDimension.DC.setLong(adevurlKeys, currentDC);
		APN_DEV_WEBCATDimension.APN.setLong(adevurlKeys, apnid);
		APN_DEV_WEBCATDimension.DEVICE.setLong(adevurlKeys, edr.getDeviceModel());
		APN_DEV_WEBCATDimension.URL_CATEGORY.setLong(adevurlKeys, edr.getUrlCategory());
		writeCube(context, adevurlKeys, httpValues);

		// APN x Device x Mobileappcategory
		APN_DEV_APPCATDimension.DC.setLong(adevappKeys, currentDC);
		APN_DEV_APPCATDimension.APN.setLong(adevappKeys, apnid);
		APN_DEV_APPCATDimension.DEVICE.setLong(adevappKeys, edr.getDeviceModel());
		APN_DEV_APPCATDimension.APP_CATEGORY.setLong(adevappKeys, edr.getMobileAppCategory());
		writeCube(context, adevappKeys, httpValues);

		// APN x Webcategory x Segment
		APN_SEG_URLDimension.DC.setLong(asegurlKeys, currentDC);
		APN_SEG_URLDimension.APN.setLong(asegurlKeys, apnid);
		APN_SEG_URLDimension.URL_CATEGORY.setLong(asegurlKeys, edr.getUrlCategory());
		APN_SEG_URLDimension.SEGMENT.setLong(asegurlKeys, edr.getSegment());
		writeCube(context, asegurlKeys, httpValues);

		// APN x Mobileappcategory x Segment
		APN_SEG_APPDimension.DC.setLong(asegappKeys, currentDC);
		APN_SEG_APPDimension.APN.setLong(asegappKeys, apnid);
		APN_SEG_APPDimension.APP_CATEGORY.setLong(asegappKeys, edr.getMobileAppCategory());
		APN_SEG_APPDimension.SEGMENT.setLong(asegappKeys, edr.getSegment());
		writeCube(context, asegappKeys, httpValues);

		RAT_SEG_URLDimension.DC.setLong(subsegurlKeys, currentDC);
		RAT_SEG_URLDimension.RAT.setLong(subsegurlKeys, edr.getRadioAccessType());
		RAT_SEG_URLDimension.SEGMENT.setLong(subsegurlKeys, edr.getSegment());
		RAT_SEG_URLDimension.URL_CATEGORY.setLong(subsegurlKeys, edr.getUrlCategory());
		RAT_SEG_URLDimension.SP.setLong(subsegurlKeys, edr.getSP());
		RAT_SEG_URLDimension.APP_TYPE.setLong(subsegurlKeys, edr.getMobileAppType());
		writeCube(context, subsegurlKeys, httpValues);

		RAT_SEG_APPDimension.DC.setLong(subsegappKeys, currentDC);
		RAT_SEG_APPDimension.RAT.setLong(subsegappKeys, edr.getRadioAccessType());
		RAT_SEG_APPDimension.SEGMENT.setLong(subsegappKeys, edr.getSegment());
		RAT_SEG_APPDimension.APP_CATEGORY.setLong(subsegappKeys, edr.getMobileAppCategory());
		RAT_SEG_APPDimension.APP.setLong(subsegappKeys, edr.getMobileAppName());
		writeCube(context, subsegappKeys, httpValues);

		APN_URLDimension.DC.setLong(aurlappKeys, currentDC);
		APN_URLDimension.APN.setLong(aurlappKeys, apnid);
		APN_URLDimension.URL_CATEGORY.setLong(aurlappKeys, edr.getUrlCategory());
		APN_URLDimension.SP.setLong(aurlappKeys, edr.getSP());
		APN_URLDimension.APP_TYPE.setLong(aurlappKeys, edr.getMobileAppType());
		writeCube(context, aurlappKeys, httpValues);

		APN_APPDimension.DC.setLong(aappKeys, currentDC);
		APN_APPDimension.APN.setLong(aappKeys, apnid);
		APN_APPDimension.APP_CATEGORY.setLong(aappKeys, edr.getMobileAppCategory());
		APN_APPDimension.APP.setLong(aappKeys, edr.getMobileAppName());
		writeCube(context, aappKeys, httpValues);

		// Per-subscriber cubes are written only when TOP_SUBCR marked the record with 1, which
		// limits the subscriber dimension to flagged subscribers.
		if(edr.getTopSubcr() == 1){

			// httpSubcrValues repeats the httpValues figures without SUBCR_COUNT, since the
			// subscriber is already part of these keys.
			RAT_SUBCR_URLMeasure.DOWN_BYTES.setLong(httpSubcrValues, downbytes);
			RAT_SUBCR_URLMeasure.UP_BYTES.setLong(httpSubcrValues, upbytes);
			RAT_SUBCR_URLMeasure.HIT_COUNT.setLong(httpSubcrValues, 1);
			RAT_SUBCR_URLMeasure.PEAK_HIT_DUR.setLong(httpSubcrValues, edr.getDuration());
			RAT_SUBCR_URLMeasure.HIT_DURATION.setLong(httpSubcrValues,  edr.getDuration());
			// A separate list from tmplist holds this record's concurrency entries, with the same
			// start and end offsets as CONC_HIT above.
			tmplist1.clear(); tmplist1.add((long)(startTime - currentBinTime)); tmplist1.add((long)1); tmplist1.add((long)(endTime - currentBinTime + 1)); tmplist1.add((long)-1);
			RAT_SUBCR_URLMeasure.CONC_HIT.setListLong(httpSubcrValues,tmplist1);

			RAT_SUBCR_URLDimension.DC.setLong(suburlKeys, currentDC);
			RAT_SUBCR_URLDimension.SUBCR.setString(suburlKeys, subscriberId);
			RAT_SUBCR_URLDimension.URL_CATEGORY.setLong(suburlKeys, edr.getUrlCategory());
			RAT_SUBCR_URLDimension.SP.setLong(suburlKeys, edr.getSP());
			RAT_SUBCR_URLDimension.APP_TYPE.setLong(suburlKeys, edr.getMobileAppType());
			// The five subscriber rows below all write httpSubcrValues under different
			// subscriber-keyed dimension sets.
			writeCube(context, suburlKeys, httpSubcrValues);

			RAT_SUBCR_DEV_URLDimension.DC.setLong(rdsuburlKeys, currentDC);
			RAT_SUBCR_DEV_URLDimension.RAT.setLong(rdsuburlKeys, edr.getRadioAccessType());
			RAT_SUBCR_DEV_URLDimension.SUBCR.setString(rdsuburlKeys, subscriberId);
			RAT_SUBCR_DEV_URLDimension.URL_CATEGORY.setLong(rdsuburlKeys, edr.getUrlCategory());
			RAT_SUBCR_DEV_URLDimension.DEVICE.setLong(rdsuburlKeys, edr.getDeviceModel());
			writeCube(context, rdsuburlKeys, httpSubcrValues);

			RAT_SUBCR_APPDimension.DC.setLong(subappKeys, currentDC);
			RAT_SUBCR_APPDimension.SUBCR.setString(subappKeys, subscriberId);
			RAT_SUBCR_APPDimension.APP_CATEGORY.setLong(subappKeys, edr.getMobileAppCategory());
			RAT_SUBCR_APPDimension.APP.setLong(subappKeys, edr.getMobileAppName());
			writeCube(context, subappKeys, httpSubcrValues);

			RAT_SUBCR_DEV_APPDimension.DC.setLong(rsubdevappKeys, currentDC);
			RAT_SUBCR_DEV_APPDimension.RAT.setLong(rsubdevappKeys, edr.getRadioAccessType());
			RAT_SUBCR_DEV_APPDimension.SUBCR.setString(rsubdevappKeys, subscriberId);
			RAT_SUBCR_DEV_APPDimension.APP_CATEGORY.setLong(rsubdevappKeys, edr.getMobileAppCategory());
			RAT_SUBCR_DEV_APPDimension.DEVICE.setLong(rsubdevappKeys, edr.getDeviceModel());
			writeCube(context, rsubdevappKeys, httpSubcrValues);

			// APN x Subscriber x Webcategory
			APN_SUBCR_URLDimension.DC.setLong(asuburlKeys, currentDC);
			APN_SUBCR_URLDimension.APN.setLong(asuburlKeys, apnid);
			APN_SUBCR_URLDimension.SUBCR.setString(asuburlKeys, subscriberId);
			APN_SUBCR_URLDimension.URL_CATEGORY.setLong(asuburlKeys, edr.getUrlCategory());
			writeCube(context, asuburlKeys, httpSubcrValues);

			// APN x Subscriber x Mobileappcategory
			APN_SUBCR_APPDimension.DC.setLong(asubappKeys, currentDC);
			APN_SUBCR_APPDimension.APN.setLong(asubappKeys, apnid);
			APN_SUBCR_APPDimension.SUBCR.setString(asubappKeys, subscriberId);
			APN_SUBCR_APPDimension.APP_CATEGORY.setLong(asubappKeys, edr.getMobileAppCategory());
			writeCube(context, asubappKeys, httpSubcrValues);

		}


		// SP and URL-category totals use one hit and the summed up and down bytes.
		ALL_SPDimension.DC.setLong(allspKeys, currentDC);
		ALL_SPDimension.SP.setLong(allspKeys, edr.getSP());
		ALL_SPDimension.URL_CATEGORY.setLong(allspKeys, edr.getUrlCategory());
		ALL_SPMeasure.BYTES.setLong(allcubeValues, bytes);
		ALL_SPMeasure.HIT_COUNT.setLong(allcubeValues, 1);
		writeCube(context, allspKeys, allcubeValues);

		// allcubeValues still holds the one hit and the byte total set just above, so the app row
		// carries the same figures.
		ALL_APPDimension.DC.setLong(allappKeys, currentDC);
		ALL_APPDimension.APP.setLong(allappKeys, edr.getMobileAppName());
		ALL_APPDimension.APP_CATEGORY.setLong(allappKeys, edr.getMobileAppCategory());
		writeCube(context, allappKeys, allcubeValues);

		// Subscriber to device mapping, only for records with a known device
		if(edr.getDeviceModel() != UrlDeviceAnnotation.MODEL_NOT_FOUND.intValue()){
			// Written only when the device model differs from MODEL_NOT_FOUND, so the mapping
			// never records an unknown device.
			SUBCR_DEV_IBDimension.DC.setLong(subdevibKeys, (long)currentDC);
			SUBCR_DEV_IBDimension.SUBCR.setString(subdevibKeys, subscriberId);
			
			// The list pairs the record's unclamped endTime with the device model id.
			tmplist2.clear(); tmplist2.add((long)(endTime)); tmplist2.add(edr.getDeviceModel());
			SUBCR_DEV_IBMeasure.DEVICE.setListLong(subdevibValues,tmplist2);
			
			writeCube(context, subdevibKeys, subdevibValues);
		}
	}

	/**
	 * Handles one flow EDR record. It runs the same validation, bin and DC checks as edrHttpMap,
	 * annotates with TT_APP as well, and writes the device, RNC, segment, APN, TT app and
	 * subscriber cubes of flow data.
	 */
	public void edrFlowMap(Object value, org.apache.hadoop.mapreduce.Mapper.Context context) throws IOException, InterruptedException {

		if (!edrValidationAnnotation.readRecord(value, edrRecord)) {
			return;
		}
		int startTime = edrRecord.getStartTime();
		int endTime = edrRecord.getEndTime();

		//Safety check
		if (startTime == 0 || endTime == 0 || startTime > endTime || endTime >= currentBinTime + binInterval || endTime < currentBinTime) {
			//Error in binning this input record. Move to the next record
			Logger.log(LogLevel.WARNING, "Error in binning input record in File:",currentFilename, " currentBinTime:",currentBinTime, " BinInterval:",binInterval, " startTime:",startTime, " endTime:",endTime, " Record:",edrRecord);
			return;
		}

		String dcName = edrRecord.getFileName();
		currentDC = dcAnnotation.getDCIdentifier(dcName);
		if(currentDC == null){
			Logger.log(LogLevel.DEBUG, "No mapping found for DC: " ,dcName, "Record: ", edrRecord);
			return;
		}
		
		edr.reset();

		//Set the current edr for annotations
		edr.setEDRFlowRecordIdl(edrRecord);
		// URL_DEVICE runs before DURATION here, the reverse of edrHttpMap, and the same
		// SUBCR_DEVICE fallback applies on MODEL_ANNOTATION_FAILURE.
		int urlAnnotationResult = Annotation.URL_DEVICE.annotate(edr);
		if(urlAnnotationResult == UrlDeviceAnnotation.MODEL_ANNOTATION_FAILURE){
			Annotation.SUBCR_DEVICE.annotate(edr);
		}
		Annotation.DURATION.annotate(edr);
		Annotation.SEGMENT.annotate(edr);
		Annotation.TOP_SUBCR.annotate(edr);
		// TT_APP is annotated only on flow records, and its category and name feed every TT_APP
		// cube below.
		Annotation.TT_APP.annotate(edr);
		Annotation.GGSN.annotate(edr);
		Annotation.SGSN.annotate(edr);
		Annotation.RAT.annotate(edr);
		Logger.log(LogLevel.DEBUG, "Flow: Annotated Record: ", edr, " ^ ", edrRecord);


		// Read after the annotation chain, unlike the HTTP handler, which reads it right after
		// attaching the record.
		String subscriberId = edr.getSubscriberIdAsString();
		if(startTime < currentBinTime)
			startTime = currentBinTime;

		String apn = null;
		if(edrRecord.isSetRadiusCalledStationId()){
			apn = edrRecord.getRadiusCalledStationId();		
		}
		edr.setApn(apn);
		Annotation.APN_GROUP.annotate(edr);
		long apnid = edr.getApnGroup();		

		// Flow byte counts come from the SN volume fields rather than the transaction fields used
		// for HTTP.
		long upbytes = edrRecord.getSnVolumeIpBytesUplink();
		long downbytes = edrRecord.getSnVolumeIpBytesDownlink();
		long bytes = downbytes + upbytes; 
		edrRecord.getSnServerPort();
		Long ggsn = edr.getGGSN();
		Long sgsn = edr.getSGSN();

		// True when the record carries a raw bearer address that the annotation could not map. The
		// RNC cubes then key on the address string from intToIp instead of the GGSN or SGSN id.
		boolean setStringInGGSN = (edrRecord.isSetBearerGgsnAddress() && (ggsn.intValue() == GgsnAnnotation.GGSN_NOT_FOUND.intValue())) ;
		boolean setStringInSGSN = (edrRecord.isSetBearerSgsnAddress() && (sgsn.intValue() == SgsnAnnotation.SGSN_NOT_FOUND.intValue()));

		// rncid is never changed after this line, so every RNC key gets -1. cellid falls back to
		// the fixed placeholder when the location field is unset, null or empty.
		long rncid = -1;
		String cellid = "cellidnotfound";
		if(edrRecord.isSetBearerUserLocationInfo()){
			cellid = edrRecord.getBearerUserLocationInfo();
			if(cellid == null || cellid.equals("")){
				cellid = "cellidnotfound";
			}
		}
		
		// Flow counterpart of the HTTP device row. It fills only the TT flow count and bytes and
		// leaves HIT_COUNT and BYTES at zero.
		ALL_DEVDimension.DC.setLong(devKeys, currentDC);
		ALL_DEVDimension.DEVICE.setLong(devKeys, edr.getDeviceModel());
		ALL_DEVMeasure.HIT_COUNT.setLong(devValues, 0);
		ALL_DEVMeasure.BYTES.setLong(devValues, 0);	
		ALL_DEVMeasure.TT_FLOW_COUNT.setLong(devValues, 1);
		ALL_DEVMeasure.TT_BYTES.setLong(devValues, bytes);
		writeCube(context, devKeys, devValues);

		// Shares dcProcessedSoFar with edrHttpMap, so the placeholder is skipped if an HTTP record
		// of this DC already wrote it.
		if(!dcProcessedSoFar.contains(currentDC)){

			ALL_DEVDimension.DC.setLong(devKeys, currentDC);
			ALL_DEVDimension.DEVICE.setLong(devKeys, reservedNamesAnnotation.getRollupValue(ALL_DEVDimension.DEVICE.name()));
			ALL_DEVMeasure.HIT_COUNT.setLong(devValues, 0);
			ALL_DEVMeasure.BYTES.setLong(devValues, 0);
			ALL_DEVMeasure.TT_FLOW_COUNT.setLong(devValues, 0);
			ALL_DEVMeasure.TT_BYTES.setLong(devValues, 0);
			writeCube(context, devKeys, devValues);

			dcProcessedSoFar.add(currentDC);

		}

		// Reset because the GGSN and SGSN dimensions hold either a string or a long, depending on
		// the record. The helpers null the form they do not use.
		rncKeys.reset();
		RAT_RNCDimension.DC.setLong(rncKeys, currentDC);
		RAT_RNCDimension.RAT.setLong(rncKeys, edr.getRadioAccessType());

		// Chooses the address-string form or the id form for GGSN, and then the same for SGSN on
		// the next line.
		setRAT_RNCGgsnSgsnDimension(setStringInGGSN, RAT_RNCDimension.GGSN, ggsn, edrRecord.getBearerGgsnAddress());
		setRAT_RNCGgsnSgsnDimension(setStringInSGSN, RAT_RNCDimension.SGSN, sgsn, edrRecord.getBearerSgsnAddress());

		RAT_RNCDimension.RNC.setLong(rncKeys, rncid);
		RAT_RNCDimension.CELL_SECTOR.setString(rncKeys, cellid);
		RAT_RNCMeasure.DOWN_BYTES.setLong(edrSessionValues, downbytes);
		RAT_RNCMeasure.UP_BYTES.setLong(edrSessionValues, upbytes);
		RAT_RNCMeasure.FLOW_COUNT.setLong(edrSessionValues, 1);
		RAT_RNCMeasure.FLOW_DURATION.setLong(edrSessionValues, edr.getDuration());
		RAT_RNCMeasure.PEAK_FLOW_DUR.setLong(edrSessionValues, edr.getDuration());
		RAT_RNCMeasure.SUBCR_COUNT.setString(edrSessionValues, subscriberId);
		// Same four-value concurrency layout as CONC_HIT: with currentBinTime 7200, start 7230 and
		// end 7299, the list is [30, 1, 100, -1].
		tmplist.clear(); tmplist.add((long)(startTime - currentBinTime)); tmplist.add((long)1); tmplist.add((long)(endTime - currentBinTime + 1)); tmplist.add((long)-1);
		RAT_RNCMeasure.CONC_FLOW.setListLong(edrSessionValues,tmplist);
		// Flow rows contribute no sessions: the counts are zero and CONC_SESSION gets tmplist1
		// just after it is cleared, so that list is empty.
		RAT_RNCMeasure.SESSION_COUNT.setLong(edrSessionValues, 0);
		RAT_RNCMeasure.SESSION_DUR.setLong(edrSessionValues, 0);
		tmplist1.clear();
		RAT_RNCMeasure.CONC_SESSION.setListLong(edrSessionValues,tmplist1);
		writeCube(context, rncKeys, edrSessionValues);


		RAT_SEG_DEVDimension.DC.setLong(devsegKeys, currentDC);
		RAT_SEG_DEVDimension.DEVICE.setLong(devsegKeys, edr.getDeviceModel());
		RAT_SEG_DEVDimension.SEGMENT.setLong(devsegKeys, edr.getSegment());

		RAT_SEG_DEVMeasure.DOWN_BYTES.setLong(edrValues, downbytes);
		RAT_SEG_DEVMeasure.UP_BYTES.setLong(edrValues, upbytes);
		RAT_SEG_DEVMeasure.FLOW_COUNT.setLong(edrValues, 1);
		RAT_SEG_DEVMeasure.FLOW_DURATION.setLong(edrValues, edr.getDuration());
		RAT_SEG_DEVMeasure.PEAK_FLOW_DUR.setLong(edrValues, edr.getDuration());
		RAT_SEG_DEVMeasure.SUBCR_COUNT.setString(edrValues, subscriberId);
		// tmplist2 holds the same offsets for the segment and device row, while tmplist keeps the
		// RNC row's copy.
		tmplist2.clear(); tmplist2.add((long)(startTime - currentBinTime)); tmplist2.add((long)1); tmplist2.add((long)(endTime - currentBinTime + 1)); tmplist2.add((long)-1);
		RAT_SEG_DEVMeasure.CONC_FLOW.setListLong(edrValues,tmplist2);
		writeCube(context, devsegKeys, edrValues);


		// APN x RNC

		apnrncKeys.reset();
		// apnrncKeys was reset on the line above for the same reason as rncKeys, and it is filled
		// through its own helper.
		APN_RNCDimension.DC.setLong(apnrncKeys, currentDC);
		APN_RNCDimension.APN.setLong(apnrncKeys, apnid);
		setAPN_RNCGgsnSgsnDimension(setStringInGGSN, APN_RNCDimension.GGSN, ggsn, edrRecord.getBearerGgsnAddress());
		setAPN_RNCGgsnSgsnDimension(setStringInSGSN, APN_RNCDimension.SGSN, sgsn, edrRecord.getBearerSgsnAddress());

		APN_RNCDimension.RNC.setLong(apnrncKeys, rncid);
		APN_RNCDimension.CELL_SECTOR.setString(apnrncKeys, cellid);
		// Reuses edrSessionValues exactly as set for the RAT x RNC row, so both cubes receive
		// identical measures for this record.
		writeCube(context, apnrncKeys, edrSessionValues);

		// Only records flagged as top subscriber fill edrSubcrValues and write the per-subscriber
		// flow row.
		if(edr.getTopSubcr() == 1){
			RAT_SUBCRMeasure.DOWN_BYTES.setLong(edrSubcrValues, downbytes);
			RAT_SUBCRMeasure.UP_BYTES.setLong(edrSubcrValues, upbytes);
			RAT_SUBCRMeasure.FLOW_COUNT.setLong(edrSubcrValues, 1);
			RAT_SUBCRMeasure.FLOW_DURATION.setLong(edrSubcrValues, edr.getDuration());
			RAT_SUBCRMeasure.PEAK_FLOW_DUR.setLong(edrSubcrValues, edr.getDuration());
			tmplist3.clear(); tmplist3.add((long)(startTime - currentBinTime)); tmplist3.add((long)1); tmplist3.add((long)(endTime - currentBinTime + 1)); tmplist3.add((long)-1);
			RAT_SUBCRMeasure.CONC_FLOW.setListLong(edrSubcrValues,tmplist3);

			RAT_SUBCRDimension.DC.setLong(subdevKeys, currentDC);
			RAT_SUBCRDimension.SUBCR.setString(subdevKeys, subscriberId);
			// subdevKeys is keyed only by DC and subscriber, without RAT or device.
			writeCube(context, subdevKeys, edrSubcrValues);
		}

		RAT_DEV_TT_APPDimension.DC.setLong(devnhappKeys, currentDC);
		RAT_DEV_TT_APPDimension.RAT.setLong(devnhappKeys, edr.getRadioAccessType());
		RAT_DEV_TT_APPDimension.DEVICE.setLong(devnhappKeys, edr.getDeviceModel());
		RAT_DEV_TT_APPDimension.TT_APP_CAT.setLong(devnhappKeys, edr.getTTAppCategory());
		RAT_DEV_TT_APPDimension.TT_APP.setLong(devnhappKeys, edr.getTTAppName());
		// edrValues, filled for the segment and device row, is written again under each TT app key
		// set that follows.
		writeCube(context, devnhappKeys, edrValues);


		// RAT x Segment x NH_app_category x NH_app_name
		RAT_SEG_TT_APPDimension.DC.setLong(segnhappKeys, currentDC);
		RAT_SEG_TT_APPDimension.RAT.setLong(segnhappKeys, edr.getRadioAccessType());
		RAT_SEG_TT_APPDimension.TT_APP.setLong(segnhappKeys, edr.getTTAppName());
		RAT_SEG_TT_APPDimension.TT_APP_CAT.setLong(segnhappKeys, edr.getTTAppCategory());
		RAT_SEG_TT_APPDimension.SEGMENT.setLong(segnhappKeys, edr.getSegment());
		writeCube(context, segnhappKeys, edrValues);

		RAT_SEG_DEV_TT_APPDimension.DC.setLong(segdevnhappKeys, currentDC);
		RAT_SEG_DEV_TT_APPDimension.DEVICE.setLong(segdevnhappKeys, edr.getDeviceModel());
		RAT_SEG_DEV_TT_APPDimension.TT_APP_CAT.setLong(segdevnhappKeys, edr.getTTAppCategory());
		RAT_SEG_DEV_TT_APPDimension.SEGMENT.setLong(segdevnhappKeys, edr.getSegment());
		writeCube(context, segdevnhappKeys, edrValues);

		// APN x Device x NH_app_category
		APN_DEV_TTCATDimension.DC.setLong(adevnhappKeys, currentDC);
		APN_DEV_TTCATDimension.APN.setLong(adevnhappKeys, apnid);
		APN_DEV_TTCATDimension.DEVICE.setLong(adevnhappKeys, edr.getDeviceModel());
		APN_DEV_TTCATDimension.TT_APP_CAT.setLong(adevnhappKeys, edr.getTTAppCategory());
		writeCube(context, adevnhappKeys, edrValues);

		// APN x Segment x NH_app_category
		APN_SEG_TT_APPDimension.DC.setLong(asegnhappKeys, currentDC);
		APN_SEG_TT_APPDimension.APN.setLong(asegnhappKeys, apnid);
		APN_SEG_TT_APPDimension.TT_APP_CAT.setLong(asegnhappKeys, edr.getTTAppCategory());
		APN_SEG_TT_APPDimension.SEGMENT.setLong(asegnhappKeys, edr.getSegment());
		writeCube(context, asegnhappKeys, edrValues);

		// APN x NH_app_category x NH_app_name
		APN_TT_APPDimension.DC.setLong(anhappKeys, currentDC);
		APN_TT_APPDimension.APN.setLong(anhappKeys, apnid);				
		APN_TT_APPDimension.TT_APP_CAT.setLong(anhappKeys, edr.getTTAppCategory());
		APN_TT_APPDimension.TT_APP.setLong(anhappKeys, edr.getTTAppName());
		writeCube(context, anhappKeys, edrValues);



		// Same condition as the earlier block, so edrSubcrValues here still holds this record's
		// values set there.
		if(edr.getTopSubcr() == 1){

			// Top subscriber RAT x Subscriber x NH_app_category x NH_app_name
			RAT_SUBCR_TT_APPDimension.DC.setLong(subnhappKeys, currentDC);
			RAT_SUBCR_TT_APPDimension.SUBCR.setString(subnhappKeys, subscriberId);
			RAT_SUBCR_TT_APPDimension.TT_APP_CAT.setLong(subnhappKeys, edr.getTTAppCategory());
			RAT_SUBCR_TT_APPDimension.TT_APP.setLong(subnhappKeys, edr.getTTAppName());
			writeCube(context, subnhappKeys, edrSubcrValues);

			RAT_SUBCR_DEV_TT_APPDimension.DC.setLong(subdevnhappKeys, currentDC);
			RAT_SUBCR_DEV_TT_APPDimension.RAT.setLong(subdevnhappKeys, edr.getRadioAccessType());
			RAT_SUBCR_DEV_TT_APPDimension.SUBCR.setString(subdevnhappKeys, subscriberId);
			RAT_SUBCR_DEV_TT_APPDimension.TT_APP_CAT.setLong(subdevnhappKeys, edr.getTTAppCategory());
			RAT_SUBCR_DEV_TT_APPDimension.DEVICE.setLong(subdevnhappKeys, edr.getDeviceModel());
			writeCube(context, subdevnhappKeys, edrSubcrValues);

			// APN x Subscriber x NH_app_category
			APN_SUBCR_TT_APPDimension.DC.setLong(asubnhappKeys, currentDC);
			APN_SUBCR_TT_APPDimension.APN.setLong(asubnhappKeys, apnid);
			APN_SUBCR_TT_APPDimension.SUBCR.setString(asubnhappKeys, subscriberId);
			APN_SUBCR_TT_APPDimension.TT_APP_CAT.setLong(asubnhappKeys, edr.getTTAppCategory());
			writeCube(context, asubnhappKeys, edrSubcrValues);

		}

		// Fills the shared allcubeValues through ALL_TT_APPMeasure, overwriting whatever an
		// earlier HTTP record left there.
		ALL_TT_APPDimension.DC.setLong(allnhappKeys, currentDC);
		ALL_TT_APPDimension.TT_APP.setLong(allnhappKeys, edr.getTTAppName());
		ALL_TT_APPMeasure.BYTES.setLong(allcubeValues, bytes);
		ALL_TT_APPMeasure.FLOW_COUNT.setLong(allcubeValues, 1);
		ALL_TT_APPDimension.TT_APP_CAT.setLong(allnhappKeys, edr.getTTAppCategory());
		writeCube(context, allnhappKeys, allcubeValues);

		// No DC is set on this key, so subscriber totals are keyed by subscriber alone.
		ALL_SUBCRDimension.SUBCR.setString(allsubKeys, subscriberId);
		ALL_SUBCRMeasure.BYTES.setLong(allsubValues, bytes);
		ALL_SUBCRMeasure.FLOW_COUNT.setLong(allsubValues, 1);

		writeCube(context, allsubKeys, allsubValues);
		
		// Subscriber to device mapping, only for records with a known device
		if(edr.getDeviceModel() != UrlDeviceAnnotation.MODEL_NOT_FOUND.intValue()){
			SUBCR_DEV_IBDimension.DC.setLong(subdevibKeys, (long)currentDC);
			SUBCR_DEV_IBDimension.SUBCR.setString(subdevibKeys, subscriberId);
			
			// tmplist2 is refilled here only after every write that uses edrValues, whose
			// CONC_FLOW was built from it.
			tmplist2.clear(); tmplist2.add((long)(endTime)); tmplist2.add(edr.getDeviceModel());
			SUBCR_DEV_IBMeasure.DEVICE.setListLong(subdevibValues,tmplist2);
			
			writeCube(context, subdevibKeys, subdevibValues);
		}
		
	}

	/**
	 * Runs once after the last record. It turns the heavy-hitter totals gathered by URL and device
	 * annotation into top URL and UA rows, logs summary counts, and passes the validator's stats
	 * to the context before the superclass cleanup.
	 */
	@Override
	protected void cleanup(org.apache.hadoop.mapreduce.Mapper.Context context) throws IOException, InterruptedException {
		UrlDeviceAnnotation urlDeviceAnnotation = (UrlDeviceAnnotation)Annotation.URL_DEVICE.getAnnotation();
		TrafficCategorization trafficCategorization = urlDeviceAnnotation.getTrafficCategorizationInstance();
		// The heavy-hitter state is reached through the URL_DEVICE annotation's traffic
		// categorization, which accumulated it while records were annotated.
		IHeavyHitter heavyHitter = trafficCategorization.getHeavyHitter();
		
		Logger.log(LogLevel.NOTICE, "Total number of uncategorized URLs: ", 
				heavyHitter.getTotalNumberOfUncategorizedUrlsProcessed());
		
		Logger.log(LogLevel.NOTICE, "Total number of uncategorized UAs: ", 
				heavyHitter.getTotalNumberOfUncategorizedUAProcessed());
		
		Logger.log(LogLevel.NOTICE, "Total tonnage of uncategorized URLs: ", 
				heavyHitter.getTotalTonnageOfUncategorizedUrls());
		
		Logger.log(LogLevel.NOTICE, "Total tonnage of uncategorized UAs: ", 
				heavyHitter.getTotalTonnageOfUncategorizedUAs());
		
		
		// Four maps from URL or UA string to a count, split by hit count and by tonnage.
		Map<String, Long> heavyHittersInUrlsTonnageWise = heavyHitter.getTotalUncategorizedTonnageInUrl();
		Map<String, Long> heavyHittersInUrlsHitsWise = heavyHitter.getTotalUncategorizedHitsInUrl();
		Map<String, Long> heavyHittersInUATonnageWise = heavyHitter.getTotalUncategorizedTonnageInUA();
		Map<String, Long> heavyHittersInUAHitsWise = heavyHitter.getTotalUncategorizedHitsInUA();
		
		// Each entry becomes one row with the hit-based frequency and a zero byte-based frequency.
		// A URL present in both maps therefore yields two rows, one per frequency, which sum per
		// key.
		for (String heavilyHitUrlHitWise : heavyHittersInUrlsHitsWise.keySet()){
			TOP_URL_STRINGSDimension.URL_STRING.setString(topUrlsKeys, heavilyHitUrlHitWise);
			TOP_URL_STRINGSMeasure.HIT_BASED_SAMPLE_FREQ.setLong(topUrlsValues, heavyHittersInUrlsHitsWise.get(heavilyHitUrlHitWise));
			TOP_URL_STRINGSMeasure.BYTE_BASED_SAMPLE_FREQ.setLong(topUrlsValues, 0);
			Logger.log(LogLevel.DEBUG, "Top URLs MapperOutput: ", topUrlsKeys, "\t", topUrlsValues);
			
			writeCube(context, topUrlsKeys, topUrlsValues);
		}
		
		// Tonnage-wise counterpart of the loop above, with the hit frequency at zero and the byte
		// frequency from the tonnage map.
		for (String heavilyHitUrlTonnageWise : heavyHittersInUrlsTonnageWise.keySet()){
			TOP_URL_STRINGSDimension.URL_STRING.setString(topUrlsKeys, heavilyHitUrlTonnageWise);
			TOP_URL_STRINGSMeasure.HIT_BASED_SAMPLE_FREQ.setLong(topUrlsValues, 0);
			TOP_URL_STRINGSMeasure.BYTE_BASED_SAMPLE_FREQ.setLong(topUrlsValues, heavyHittersInUrlsTonnageWise.get(heavilyHitUrlTonnageWise));
			Logger.log(LogLevel.DEBUG, "Top URLs MapperOutput: ", topUrlsKeys, "\t", topUrlsValues);
			
			writeCube(context, topUrlsKeys, topUrlsValues);
		}

		// Same two-loop scheme for user-agent strings, written to the TOP_UA_STRINGS cube.
		for (String heavilyHitUAHitWise : heavyHittersInUAHitsWise.keySet()){
			TOP_UA_STRINGSDimension.UA_STRING.setString(topUAsKeys, heavilyHitUAHitWise);
			TOP_UA_STRINGSMeasure.HIT_BASED_SAMPLE_FREQ.setLong(topUAsValues, heavyHittersInUAHitsWise.get(heavilyHitUAHitWise));
			TOP_UA_STRINGSMeasure.BYTE_BASED_SAMPLE_FREQ.setLong(topUAsValues, 0);
			Logger.log(LogLevel.DEBUG, "Top UAs MapperOutput: ", topUAsKeys, "\t", topUAsValues);
			
			writeCube(context, topUAsKeys, topUAsValues);
		}
		
		for (String heavilyHitUATonnageWise : heavyHittersInUATonnageWise.keySet()){
			TOP_UA_STRINGSDimension.UA_STRING.setString(topUAsKeys, heavilyHitUATonnageWise);
			TOP_UA_STRINGSMeasure.HIT_BASED_SAMPLE_FREQ.setLong(topUAsValues, 0);
			TOP_UA_STRINGSMeasure.BYTE_BASED_SAMPLE_FREQ.setLong(topUAsValues, heavyHittersInUATonnageWise.get(heavilyHitUATonnageWise));
			Logger.log(LogLevel.DEBUG, "Top UAs MapperOutput: ", topUAsKeys, "\t", topUAsValues);
			
			writeCube(context, topUAsKeys, topUAsValues);
		}
		
		// Validator stats go to the context before super.cleanup, which runs last.
		edrValidationAnnotation.collectStats(context);
		super.cleanup(context);
	}
	
	/**
	 * Writes one GGSN or SGSN dimension of rncKeys in exactly one form. When setString is true it
	 * writes the intToIp string of the raw address and nulls the long; otherwise it writes the
	 * annotated id and nulls the string.
	 */
	private void setRAT_RNCGgsnSgsnDimension(boolean setString,
			RAT_RNCDimension dimension, Long gsn, int address) {
		if(setString){
			dimension.setString(rncKeys, GgsnAnnotation.intToIp(address));
			dimension.setLong(rncKeys, null);
		}else{
			dimension.setLong(rncKeys, gsn);
			dimension.setString(rncKeys, null);
		}
	}
	
	/**
	 * Same either-or rule as setRAT_RNCGgsnSgsnDimension, applied to apnrncKeys.
	 */
	private void setAPN_RNCGgsnSgsnDimension(boolean setString,
			APN_RNCDimension dimension, Long gsn, int address) {
		if(setString){
			dimension.setString(apnrncKeys, GgsnAnnotation.intToIp(address));
			dimension.setLong(apnrncKeys, null);
		}else{
			dimension.setLong(apnrncKeys, gsn);
			dimension.setString(apnrncKeys, null);
		}
	}
	
	/**
	 * The input key is ignored and only the value is decoded. File types other than EDRHTTP and
	 * EDRFLOW fall to the default branch and produce no rows.
	 */
	public void map(Object key, Object value, org.apache.hadoop.mapreduce.Mapper.Context context) throws IOException, InterruptedException {

		switch (currentFileType) {
		case EDRHTTP:
			edrHttpMap(value, context);
			break;
		case EDRFLOW:
			edrFlowMap(value, context);
			break;
		default:
			break;
		}
	}
}
