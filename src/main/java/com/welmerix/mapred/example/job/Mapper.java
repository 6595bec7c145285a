/*
 * Turns flow records into rows for two cubes. setup loads lookup tables from the distributed cache
 * into the annotation objects and derives the distribution center ID, region and time bin from the
 * split's file path; map relies on those fields being set. Each map call parses one record, either
 * as binary through ipfixReader or as a text line. It drops records with RecordState 1 or times
 * outside the bin, and runs the annotations in order, stopping at the first one that fails. It
 * then writes uplink and downlink bytes under SPSEG and ABC keys. The key and value sets are
 * fields that are reused for every write.
 */
package com.welmerix.mapred.example.job;

import collector.adapters.IpfixFlowRecordIdl;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.inputstream.reader.IpfixFlowRecordIdlReader;
import com.welmerix.mapred.example.annotation.AnnotatedRecord;
import com.welmerix.mapred.example.annotation.AnnotatedRecordField;
import com.welmerix.mapred.example.annotation.DCRegionAnnotation;
import com.welmerix.mapred.example.annotation.DeviceAnnotation;
import com.welmerix.mapred.example.annotation.FlowDurationAnnotation;
import com.welmerix.mapred.example.annotation.IAnnotation;
import com.welmerix.mapred.example.annotation.MimeTypeIdAnnotation;
import com.welmerix.mapred.example.annotation.SegmentAnnotation;
import com.welmerix.mapred.example.annotation.SubscriberIdAnnotation;
import com.welmerix.mapred.example.cube.ABCDimension;
import com.welmerix.mapred.example.cube.ABCMeasure;
import com.welmerix.mapred.example.cube.CubeName;
import com.welmerix.mapred.example.cube.SPSEGDimension;
import com.welmerix.mapred.example.cube.SPSEGMeasure;
import com.welmerix.mapred.example.input.FilenameParser;
import com.welmerix.mapred.example.input.InputField;
import com.welmerix.mapred.example.input.InputRecord;
import com.welmerix.mapred.example.input.MalformedFilenameException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet>{

	/**
	 * Static, so every instance in the JVM shares one logger; setup can change its level from
	 * com.welmerix.logLevel.
	 */
	static Logger Logger = new Logger(Mapper.class);

	private Integer currentDC;
	private Integer currentRegion;
	private Integer currentBinTime;
	private String currentFilename;
	
	private boolean bBinaryInput = true;
	private int binInterval;
	
	/**
	 * Static, so it is filled only by the first setup in a JVM that finds it null; later tasks in
	 * that JVM reuse that first table.
	 */
	private static Map<Integer,Integer> distcRegionMapping = null;
	
	private String mapTaskId = null;
	
    /**
     * These containers are allocated once per mapper and overwritten on each map call, so every
     * write passes the same objects with new contents.
     */
    private DimensionSet spsegKeys = SPSEGDimension.newDimensionSet();
    private DimensionSet abcKeys = ABCDimension.newDimensionSet();
    private MeasureSet spsegValues = SPSEGMeasure.newMeasureSet();
    private MeasureSet abcValues = ABCMeasure.newMeasureSet();
	
    IAnnotation subIdAnnotation = new SubscriberIdAnnotation();
	IAnnotation flowDurationAnnotation = new FlowDurationAnnotation();
	DeviceAnnotation deviceAnnotation = new DeviceAnnotation();
	IAnnotation mimeTypeAnnotation = new MimeTypeIdAnnotation();
	SegmentAnnotation segmentAnnotation = new SegmentAnnotation();
	DCRegionAnnotation dcRegionAnnotation = new DCRegionAnnotation();
	IpfixFlowRecordIdl ipfix = new IpfixFlowRecordIdl();

	/**
	 * 10 * 1024 = 10240, passed to the reader constructor together with the binary-input flag in
	 * setup.
	 */
	private final static int SERIALIZER_MEM_SIZE = 10 * 1024;
	protected IpfixFlowRecordIdlReader ipfixReader;
	
	/**
	 * Calls cleanup only on the subscriber id, flow duration and mime type annotations, then logs
	 * the task id that setup stored.
	 */
	protected void cleanup(Context context) { 

		subIdAnnotation.cleanup();
		flowDurationAnnotation.cleanup();
		mimeTypeAnnotation.cleanup();
		
		Logger.log(LogLevel.NOTICE,"Finished task: " + mapTaskId);
	}
	
	public void setup(Context context) {
		Configuration conf = context.getConfiguration();
		mapTaskId = conf.get("mapred.task.id");
		String persistenceServerHost = conf.get("com.welmerix.persistenceServer.host");
		int persistenceServerPort = conf.getInt("com.welmerix.persistenceServer.port", 11111);
		// Missing keys fall back to a bin interval of 3600 and binary input; map adds binInterval
		// to currentBinTime and compares the sum with the records' Seconds fields.
		binInterval = conf.getInt("com.welmerix.binInterval",3600);
		bBinaryInput = conf.getBoolean("com.welmerix.binaryInput",true);
		
		String overrideLogLevel = conf.get("com.welmerix.logLevel");
		if (overrideLogLevel != null)
			Logger.setLogLevel(overrideLogLevel);
		
		// The cast requires a file-based split; the path string is what FilenameParser later reads
		// the distribution center name and timestamp from.
		Path filepath = ((FileSplit) context.getInputSplit()).getPath();
		currentFilename = filepath.toString();

		try {
			FileSystem fs = FileSystem.getLocal(conf);
			// Cached files are used by position: index 0 feeds the mime type annotation, 1 and 2
			// the device annotation, 10 and 11 the DC/region annotation, and 9 and 13 the segment
			// annotation, so the order in which files are added to the cache must match.
			Path[] localCachedFiles = DistributedCache.getLocalCacheFiles(conf);
			String line = null; 

			try {
				subIdAnnotation.init(null); // SubscriberId files not used for this PS
				flowDurationAnnotation.init(null);
				
				BufferedReader mimefile = new BufferedReader(new InputStreamReader(fs.open( localCachedFiles[0])));
				mimeTypeAnnotation.init(mimefile);

				BufferedReader useragentfile = new BufferedReader(new InputStreamReader(fs.open( localCachedFiles[1])));
				BufferedReader deviceUAfile = new BufferedReader(new InputStreamReader(fs.open( localCachedFiles[2])));
				
				deviceAnnotation.init(useragentfile,deviceUAfile);
				
				BufferedReader dummyfile = new BufferedReader(new InputStreamReader(fs.open( localCachedFiles[3]))); 
				dummyfile = new BufferedReader(new InputStreamReader(fs.open( localCachedFiles[4])));
				dummyfile = new BufferedReader(new InputStreamReader(fs.open( localCachedFiles[5])));
				dummyfile = new BufferedReader(new InputStreamReader(fs.open( localCachedFiles[6])));
				dummyfile = new BufferedReader(new InputStreamReader(fs.open( localCachedFiles[7])));
				dummyfile = new BufferedReader(new InputStreamReader(fs.open( localCachedFiles[8])));
				
				BufferedReader segmentfile = new BufferedReader(new InputStreamReader(fs.open( localCachedFiles[9])));
				BufferedReader dcfile = new BufferedReader(new InputStreamReader(fs.open( localCachedFiles[10])));
				BufferedReader dcregionfile = new BufferedReader(new InputStreamReader(fs.open( localCachedFiles[11])));
				dcRegionAnnotation.init(dcfile, dcregionfile);
				BufferedReader segnamefile = new BufferedReader(new InputStreamReader(fs.open( localCachedFiles[13])));
				segmentAnnotation.init(segmentfile,segnamefile);
				
			} catch (IOException e2) {
				// An open failure is only logged and setup goes on, so every annotation from the
				// failing file onward has not had its init call.
				Logger.log(LogLevel.ERROR,"Error opening distributed cache file:" + e2.toString());
				e2.printStackTrace();
			}
			
			if (distcRegionMapping == null)
				distcRegionMapping = dcRegionAnnotation.getDCRegionMap();
			
			Map<String, Integer> dcMap = dcRegionAnnotation.getDCMap();
			
			// The DC name taken from the path is looked up in the table built from the dc file. An
			// unknown name throws IllegalArgumentException, which neither catch below handles, so
			// it leaves setup and fails the task.
			String currentDCStr = FilenameParser.getDistributionCenter(currentFilename);
			currentBinTime = FilenameParser.getTimeStamp(currentFilename, binInterval);
			currentDC = dcMap.get(currentDCStr);
			if (currentDC == null)
				throw new IllegalArgumentException("Could not find ID for DC : " + currentDCStr);
			currentRegion = distcRegionMapping.get(currentDC);


		} catch (IOException e) {
			e.printStackTrace();
		}catch (MalformedFilenameException e1) {
			// A malformed filename is only logged, leaving the bin time, DC and region fields at
			// whatever values they had before this call.
			Logger.log(LogLevel.ERROR, e1.getMessage());
			e1.printStackTrace();
		}
		// Built after the try so the reader exists even when loading the cache files failed.
		ipfixReader = new IpfixFlowRecordIdlReader(bBinaryInput,SERIALIZER_MEM_SIZE );
		
		
		Logger.log(LogLevel.NOTICE,"Starting new map task id: " + mapTaskId 
									+ ", Filename: " + currentFilename
									+ ", Distribution center: " + currentDC 
									+", Region: " + currentRegion);
	}

	public void map(Object key, Object value, Context context)
			throws IOException, InterruptedException {
		InputRecord input = null;
		// The flag chooses the parser. In binary mode, readIDLRecord fills the reused ipfix object
		// and a false return drops the record; otherwise the value must be Text.
		if (bBinaryInput)
		{
			if (!ipfixReader.readIDLRecord(value, ipfix))
				return;
			input = new InputRecord(ipfix);
		}
		else
		{
			Text textValue = (Text) value;
			String strVal = textValue.toString();
			// Lines starting with '#' are treated as comments. Empty lines are skipped as well.
			if (strVal.isEmpty() || strVal.charAt(0) == '#')
				return;
			input = new InputRecord(strVal);
		}

		// Records in state 1 are skipped without logging.
		if (input.getIntegerField(InputField.RecordState) == 1)
			return;
		int startTime = input.getIntegerField(InputField.FlowStartSeconds);
		int endTime = input.getIntegerField(InputField.FlowEndSeconds);
		// A record is kept only when currentBinTime <= start <= end <= currentBinTime +
		// binInterval, inclusive at both ends. With currentBinTime 7200 and binInterval 3600,
		// start 7300 and end 9000 pass, while end 10900 exceeds 10800 and is logged and dropped.
		if ((startTime <= endTime && endTime <= currentBinTime + binInterval && startTime >= currentBinTime) == false)
		{
			Logger.log(LogLevel.WARNING,"Error in binning input record in File:", 
					                    currentFilename, 
					                    " currentBinTime:",
					                    currentBinTime,
					                    " startTime:",
					                    startTime,
					                    " endTime:",
					                    endTime,
					                    " Record:",
					                    input);
			return;
		}

			
				
		// Anotate the input record
		AnnotatedRecord annotatedRecord = new AnnotatedRecord();
		
		// Annotate the flow duration field
		if (!flowDurationAnnotation.annotate(input, annotatedRecord) ||
			
		// Annotate the subscriber id field
		!subIdAnnotation.annotate(input, annotatedRecord)) {
			// Reached when flow duration annotation fails or, after it succeeds, subscriber id
			// annotation fails; the short-circuiting || stops at the first false.
			Logger.log(LogLevel.WARNING,"Annotation failed for input record ", input);
			return;
		}
		
		// Annotate the device id
		if (!deviceAnnotation.annotate(input, annotatedRecord)) {
			// Each failing annotation logs and returns, so later annotations never run and the
			// record produces no output row.
			Logger.log(LogLevel.WARNING,"Annotation failed for input record ", input);
			return;
		}

		// Annotate the mime type id field
		if (!mimeTypeAnnotation.annotate(input, annotatedRecord)) {
			Logger.log(LogLevel.WARNING,"Annotation failed for input record ", input);
			return;
		}

		if (!segmentAnnotation.annotate(input, annotatedRecord)) {
			Logger.log(LogLevel.WARNING,"Annotation failed for input record ", input);
			return;
		}
		
		// Logged only at DEBUG level, showing the annotated fields next to the raw input.
		Logger.log(LogLevel.DEBUG,"Annotated Record: ", annotatedRecord, " ^ ", input);
		
		// The byte counts are read once and used as the measures of both cube rows.
		long upbytes = input.getLongField(InputField.UplinkBytes);
		long downbytes  = input.getLongField(InputField.DownlinkBytes); 
		// Cube the annotated record
		
		// SPSEG Cube mapping
		SPSEGDimension.ID.setLong(spsegKeys, CubeName.SPSEG.ordinal());
		// DC and REGION come from setup and stay the same for every record of the file this task
		// reads.
		SPSEGDimension.DC.setLong(spsegKeys,currentDC);
		SPSEGDimension.REGION.setLong(spsegKeys, currentRegion);
		// Category and service provider ids are read from what the annotations stored in
		// annotatedRecord.
		SPSEGDimension.CATEGORY.setLong(spsegKeys,annotatedRecord.get(AnnotatedRecordField.CategoryId));
		SPSEGDimension.SP.setLong(spsegKeys,annotatedRecord.get(AnnotatedRecordField.ServiceProviderId));

		SPSEGMeasure.UPBYTES.setLong(spsegValues,upbytes);
		SPSEGMeasure.DOWNBYTES.setLong(spsegValues,downbytes);
		
		Logger.log(LogLevel.DEBUG,"MapperOutput:",spsegKeys,"\t",spsegValues);

		// Hadoop serializes the pair during write, which is why the next call can overwrite
		// spsegKeys and spsegValues.
		context.write(spsegKeys, spsegValues);

		// ABC Cube mapping
		ABCMeasure.UPBYTES.setLong(abcValues,upbytes);		
		ABCMeasure.DOWNBYTES.setLong(abcValues,downbytes);
		Logger.log(LogLevel.DEBUG,"MapperOutput:",abcKeys,"\t",abcValues);
		
		// A second row goes out per accepted record, so each input record that passes all checks
		// yields two map outputs.
		context.write(abcKeys, abcValues);
	}
}
