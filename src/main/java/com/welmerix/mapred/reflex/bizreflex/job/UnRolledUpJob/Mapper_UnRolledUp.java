/*
 * Map task that annotates netflow records and emits unrolled-up cube rows. setup reads job
 * settings, derives bin times from the input file name and, when not already loaded, builds the
 * SIB, EIB, ASIB, INT and gleaning annotations plus the router-id and sampling maps from
 * distributed-cache files at fixed positions. netflow_mapper then deserializes and validates each
 * record, annotates it through SIB, INT and EIB in that order, and emits cube rows only when all
 * three succeed. cleanup calls cleanup on the EIB and SIB annotations.
 */
package com.welmerix.mapred.reflex.bizreflex.job.UnRolledUpJob;

import static com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields.DeDup;
import static com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields.Direction;
import static com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields.Dst2HopAs;
import static com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields.DstAs;
import static com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields.DstFinalAs;
import static com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields.EgressRtr;
import static com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields.IN;
import static com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields.IngressRtr;
import static com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields.OUT;
import static com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields.Src2HopAs;
import static com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields.SrcAs;
import static com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields.SrcFinalAs;
import static com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields.dropRsnCode;
import static com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields.eibRouter;

import com.welmerix.MemSerializer;
import com.welmerix.SerializeProtocol;
import com.welmerix.hadoop.mapred.io.GSequenceFileReader;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.input.FilenameParser;
import com.welmerix.mapred.common.input.MalformedFilenameException;
import com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields;
import com.welmerix.mapred.reflex.bizreflex.common.BaseMapper;
import com.welmerix.mapred.reflex.common.MapRedCommonFunctions;
import com.welmerix.mapred.reflex.common.annotation.AnnotatedRecord;
import com.welmerix.mapred.reflex.common.annotation.AsibAnnotation;
import com.welmerix.mapred.reflex.common.annotation.EibAnnotationV6;
import com.welmerix.mapred.reflex.common.annotation.FileParser;
import com.welmerix.mapred.reflex.common.annotation.GleaningAnnotationV6;
import com.welmerix.mapred.reflex.common.annotation.IntAnnotationV6;
import com.welmerix.mapred.reflex.common.annotation.IntAnnotationV6.SolutionId;
import com.welmerix.mapred.reflex.common.annotation.SibAnnotationV6;
import com.welmerix.mapred.reflex.common.utils.LoggingType;
import com.welmerix.mapred.reflex.common.utils.Util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.SequenceFile;
import org.apache.hadoop.io.SequenceFile.Reader;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class Mapper_UnRolledUp extends BaseMapper {

	static Logger Logger = new Logger(Mapper_UnRolledUp.class);

	@Override
	protected void cleanup(Mapper.Context context) {
		
		eibAnnotation.cleanup();
		sibAnnotation.cleanup();

		Logger.log(LogLevel.NOTICE,"Finished task: " + mapTaskId);
	}

	@Override
	public void setup(Mapper.Context context) {
		Configuration conf = context.getConfiguration();
        
		mapTaskId = conf.get("mapred.task.id");
		netflowType = conf.get("com.welmerix.netflowType"); 
	    // When true (the default), EIB data is read as a binary stream handed to the
	    // EibAnnotationV6 constructor and no ASIB annotation is built; when false, EIB and ASIB
	    // are loaded from text files.
	    boolean isEibAsibBinary = conf.getBoolean("mapred.eibAsibText", true);
        boolean isGleaningBinary = conf.getBoolean("gleaningBinary",false);
		
	    // Only the binary and binaryCompact types create a MemSerializer here, with argument
	    // 10240; any other value leaves memS as it was.
	    if(netflowType.equalsIgnoreCase("binaryCompact")){
        	Logger.log(LogLevel.NOTICE, "MemSerializer for compact netflowrecord being used");
        	memS = new MemSerializer(10240,SerializeProtocol.T_COMPACT);
        }else if(netflowType.equalsIgnoreCase("binary")){
        	Logger.log(LogLevel.NOTICE, "MemSerializer for non-compact netflowrecord being used");
        	memS = new MemSerializer(10240);
        } 

		// Bin length in seconds, 3600 when unset; it is used both to derive the bin start from the
		// file name and to check record times.
		binInterval = conf.getInt("com.welmerix.binInterval", 3600);

		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		String sampleType =  conf.get("com.welmerix.sampleType");
		isIpV6Enabled = conf.getBoolean("mapred.isIpV6Enabled", false);

		boolean useGSeqFileReader = conf.getBoolean("mapred.useGSeqFileReader", false);
		
		// Without an override the level falls back to ERROR, and this value is also passed to
		// every annotation init below.
		if (overrideLogLevel != null) {
			Logger.setLogLevel( overrideLogLevel );
		} else {
			overrideLogLevel = new String("ERROR");
			Logger.setLogLevel(overrideLogLevel);
		}

		// The input split must be a FileSplit, because its path is the source of the bin times.
		FileSplit fSplit = (FileSplit) context.getInputSplit();

		Path filepath = fSplit.getPath();
		currentFilename = filepath.toString();

		try {
			// Bin start of the input file at the configured interval and at a fixed five-minute
			// interval; a malformed name is caught below and leaves both unset by this call.
			currentBinTime = (long) FilenameParser.getTimeStamp(currentFilename, binInterval);
			currentBinTime5min = (long) FilenameParser.getTimeStamp(currentFilename, 5 * 60);

			FileSystem fs = FileSystem.getLocal(conf);
			// Cache files are taken by position: 0 EIB, 1 SIB, 2 ASIB (text mode only), 3 INT, 4
			// gleaning, 5 router ids, 6 router sampling, so the job must register them in that
			// order.
			Path[] localCachedFiles = DistributedCache.getLocalCacheFiles(conf);
			try {
					// Loading is skipped when intAnnotation is already set; on a cache error it is
					// reset to null before the task fails.
					if (intAnnotation == null) {
						sibAnnotation = new SibAnnotationV6(DeDup, Direction, dropRsnCode );
						
						if(!isEibAsibBinary){
							eibAnnotation = new EibAnnotationV6(EgressRtr, IngressRtr, BRAnnotatedRecordFields.eibRouter, dropRsnCode, isIpV6Enabled);
							asibAnnotation = new AsibAnnotation();
						}
						else{
							eibAnnotation = new EibAnnotationV6(EgressRtr, IngressRtr, BRAnnotatedRecordFields.eibRouter, dropRsnCode, isIpV6Enabled, new java.io.DataInputStream(new BufferedInputStream(fs.open(localCachedFiles[0]))));
							asibAnnotation = null;
						}
						intAnnotation = new IntAnnotationV6(SolutionId.BIZREFLEX, EgressRtr, IngressRtr, OUT, IN, DeDup, Direction, SrcFinalAs, Src2HopAs, SrcAs, DstAs, DstFinalAs, Dst2HopAs, dropRsnCode, isIpV6Enabled, useGSeqFileReader);
						gleaningAnnotation = new GleaningAnnotationV6(dropRsnCode, isIpV6Enabled);

						BufferedReader sibfile = new BufferedReader(new InputStreamReader(fs.open(localCachedFiles[1])));
						DataInputStream intfileBinary = null;
						Reader intfile = null;
						// INT data is opened as a raw binary stream when gleaningBinary is set,
						// otherwise as a sequence file through the reader chosen by
						// useGSeqFileReader.
						if(isGleaningBinary)
							intfileBinary = new DataInputStream(new BufferedInputStream(fs.open(localCachedFiles[3])));
						else{
							if(useGSeqFileReader)
								intfile  = new GSequenceFileReader(fs, localCachedFiles[3], conf);
							else
								intfile = new SequenceFile.Reader(fs, localCachedFiles[3], conf);
						}
							
						BufferedReader gleaningfile = new BufferedReader(new InputStreamReader(fs.open(localCachedFiles[4])));
						
						BufferedReader routeridfile = new BufferedReader(new InputStreamReader(fs.open(localCachedFiles[5])));
						
						BufferedReader routerSampling = new BufferedReader(new InputStreamReader(fs.open(localCachedFiles[6])));
						
						// routerIdMap and routerSamplingmap are parsed only when still null, so a
						// map that is already loaded is kept.
						if (SibAnnotationV6.routerIdMap == null)
							SibAnnotationV6.routerIdMap = FileParser.parseNameID(routeridfile);
						if (routerSamplingmap == null)
							routerSamplingmap = FileParser.parseRouterSampling(routerSampling);

						if(!isEibAsibBinary){
							Logger.log(LogLevel.NOTICE, " Eib/Asib text loading started ");
							BufferedReader eibfile = new BufferedReader(new InputStreamReader(fs.open(localCachedFiles[0])));
							BufferedReader asibfile = new BufferedReader(new InputStreamReader(fs.open(localCachedFiles[2])));
							
							eibAnnotation.init(eibfile, overrideLogLevel);
							asibAnnotation.init(asibfile, overrideLogLevel);
							Logger.log(LogLevel.NOTICE, " Eib/Asib text loading finished ");
						}else{
							Logger.log(LogLevel.NOTICE, " Eib/Asib binary loading started ");
							// In binary mode the EIB stream was given to the constructor, so init
							// gets null instead of a reader.
							eibAnnotation.init(null, overrideLogLevel);
							Logger.log(LogLevel.NOTICE, " Eib/Asib binary loading finished ");
						}
						sibAnnotation.init(sibfile, overrideLogLevel, sampleType);
						gleaningAnnotation.init(gleaningfile, overrideLogLevel);

						if(isGleaningBinary){
							Logger.log(LogLevel.NOTICE, " Glening Int binary loading started ");
							intAnnotation.init(intfileBinary, overrideLogLevel);
							Logger.log(LogLevel.NOTICE, " Glening Int binary loading finished ");
						}else{
							Logger.log(LogLevel.NOTICE, " Glening Int sequence file loading started ");
							intAnnotation.init(intfile, overrideLogLevel);
							Logger.log(LogLevel.NOTICE, " Glening Int sequence file loading finished ");
						}
					}
			} catch (IOException e2) {
				// A missing or unreadable cache file is logged and fails the task, so no record
				// is annotated with partly built annotations.
				Logger.log(LogLevel.ERROR, "Error opening distributed cache file:" + e2.toString());
				e2.printStackTrace();
				intAnnotation = null;
				throw new RuntimeException("Error opening distributed cache file", e2);
			}

		} catch (IOException e) {
			// An I/O error outside the cache loading is only printed, and setup carries on to log
			// the task start.
			e.printStackTrace();
		} catch (MalformedFilenameException e1) {
			Logger.log(LogLevel.ERROR, e1.getMessage());
			e1.printStackTrace();
		}

		Logger.log(LogLevel.NOTICE,"Starting new map task id: " + mapTaskId + ", Filename: " + currentFilename);
	}

	@Override
	public int netflow_mapper(Object value, Mapper.Context context) throws IOException,
			InterruptedException {
		
		// Each check below returns its LoggingType drop code on the first failure, in this order:
		// deserialization, exporter id against the router-id map, prorating, and time range
		// against the current bin.
		if(!MapRedCommonFunctions.deseriealizeNetflow(netflow, value, recbytes, memS, Logger))
			return LoggingType.DROP_DESERAILIZE_FAIL.getCode();

		if(!MapRedCommonFunctions.getValidateExporterId(netflow, SibAnnotationV6.routerIdMap, Logger))
			return LoggingType.DROP_EXPORTER_NULL.getCode();

		exporterId = netflow.getExporter_id();

		// Sampling handling uses the map loaded in setup and runs before the prorating and
		// time-range checks.
		MapRedCommonFunctions.samplingRateProcessing(netflow, routerSamplingmap);

		if (!MapRedCommonFunctions.validateProrating(netflow, proratingEnabled, Logger))
			return LoggingType.DROP_PRORATED.getCode();

		if(!MapRedCommonFunctions.validateTimeRange(netflow, currentBinTime, binInterval, proratingEnabled, currentFilename, Logger))
			return LoggingType.DROP_INVALID_START_END_TIME.getCode();

		// A record counts as IPv6 only when both source and destination IPv6 addresses are set;
		// one alone is treated as IPv4.
		if (netflow.isSetDstIpv6Address() && netflow.isSetSrcIpv6Address())
			ipV6Traffic = true;
		else
			ipV6Traffic = false;

		if (!isIpV6Enabled && ipV6Traffic) {
			Logger.log(LogLevel.WARNING, "DROPPED:: IPV6 is not supported   ###NETFLOW IS : ",
					Util.printNetflow(netflow), " --- ", isIpV6Enabled, " , ", ipV6Traffic);
			return LoggingType.DROP_IPV6_NOT_SUPPORTED.getCode();
		}

		// One slot per BRAnnotatedRecordFields value, so adding an enum constant grows every
		// record.
		AnnotatedRecord annotatedRecord = new AnnotatedRecord(
				BRAnnotatedRecordFields.values().length);

		fillannotateRecord(annotatedRecord, ipV6Traffic);

		boolean sib_int_eib_annotated;
		// Each annotation runs only if the previous one succeeded, so a record failing SIB never
		// reaches INT or EIB.
		sib_int_eib_annotated = sibAnnotation.annotate(netflow, annotatedRecord, ipV6Traffic);

		if (sib_int_eib_annotated) {
			sib_int_eib_annotated = intAnnotation.annotate(netflow,
					annotatedRecord, ipV6Traffic);
		}
		if (sib_int_eib_annotated) {
			sib_int_eib_annotated = eibAnnotation.annotate(netflow,
					annotatedRecord, ipV6Traffic);
		}

		if (sib_int_eib_annotated) {
			createCubes(context, annotatedRecord, ipV6Traffic);
			// A DeDup value of 3 emits the record a second time with the direction flipped: 1
			// becomes 2, and any other value, such as 2, becomes 1.
			if(annotatedRecord.get(DeDup)==3){
				int dir = annotatedRecord.get(Direction);
				if(dir==1) annotatedRecord.set(Direction,2);
				else annotatedRecord.set(Direction,1);
				
				createCubes(context, annotatedRecord, ipV6Traffic);
			}
		}
		// Returns the drop reason the record holds after filling and annotation, whether or not
		// cubes were emitted.
		return annotatedRecord.get(dropRsnCode);
	}

	@Override
	protected void createCubes(Mapper.Context context,
			AnnotatedRecord annotatedRecord, boolean ipV6Traffic) throws IOException,
			InterruptedException {

		// The flow's octet count is the byte measure for the unrolled cube.
		long numBytes = netflow.getDOctets();
	    fillUnRolledCube(context, annotatedRecord, numBytes);
	}

}
