/*
 * Turns one input log file into partial aggregates for a set of reporting cubes, as a Hadoop
 * mapper. setup reads the split's file name to pick the log type, connects the id-name map, loads
 * the cached lookup files and runs a type-specific setup that takes account or appliance ids and
 * the file time from the name. map skips blank and '#' lines, counts the rest and hands each line
 * to a per-type method that parses it, may validate and annotate it, and writes one
 * DimensionSet/MeasureSet pair per cube and time bin. The dimension and measure objects are fields
 * reused across writes. cleanup emits a per-file record count, releases annotations and logs the
 * drop counters.
 */
package com.welmerix.mapred.cdn2_2.job;

import com.welmerix.cdn.input.BillingInputRecord;
import com.welmerix.cdn.input.CollectionInputRecord;
import com.welmerix.cdn.input.CpuUtilizationInputRecord;
import com.welmerix.cdn.input.EventInputRecord;
import com.welmerix.cdn.input.LinkUtilizationInputRecord;
import com.welmerix.cdn.input.StorageInputRecord;
import com.welmerix.cdn.input.TrackerInputRecord;
import com.welmerix.cdn.input.WebsiteInputRecord;
import com.welmerix.mapred.cdn2_2.annotation.HLSStreamAnnotation;
import com.welmerix.mapred.cdn2_2.annotation.IAnnotation;
import com.welmerix.mapred.cdn2_2.annotation.ServedStateAnnotation;
import com.welmerix.mapred.cdn2_2.annotation.UserAgentBrowserAnnotation;
import com.welmerix.mapred.cdn2_2.annotation.UserAgentOSAnnotation;
import com.welmerix.mapred.cdn2_2.cdn.input.ApplianceTypes;
import com.welmerix.mapred.cdn2_2.cdn.input.BillingInputRecordParser;
import com.welmerix.mapred.cdn2_2.cdn.input.CacheDispositionCodeType;
import com.welmerix.mapred.cdn2_2.cdn.input.CollectionErrorCodes;
import com.welmerix.mapred.cdn2_2.cdn.input.CollectionInputRecordParser;
import com.welmerix.mapred.cdn2_2.cdn.input.CpuUtilizationInputRecordParser;
import com.welmerix.mapred.cdn2_2.cdn.input.EventInputRecordParser;
import com.welmerix.mapred.cdn2_2.cdn.input.InputFileTypes;
import com.welmerix.mapred.cdn2_2.cdn.input.LinkUtilizationInputRecordParser;
import com.welmerix.mapred.cdn2_2.cdn.input.StorageInputRecordParser;
import com.welmerix.mapred.cdn2_2.cdn.input.TrackerInputRecordParser;
import com.welmerix.mapred.cdn2_2.cdn.input.WebsiteInputRecordParser;
import com.welmerix.mapred.cdn2_2.dao.IDNameBiMap;
import com.welmerix.mapred.cdn2_2.dao.PSAdapter;
import com.welmerix.mapred.cdn2_2.measureDefinition.BillingEdgeStorageMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.Connections_DimensionMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.DAIdMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.DataCollectionMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.DeliveryApplianceHttpStatusMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.DownloadVolumeClassificationMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.DownloadVolumesMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.HLSBodyToClientMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.Map1CacheFillMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.Map1CachingPerformanceMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.Map1HLSMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.PopularContentMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.ServiceIdMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.StorageIdMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.TempHLSUsageMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.TrackerHttpMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.ViewSessions_DimensionMeasures;
import com.welmerix.mapred.cdn2_2.util.DateUtil;
import com.welmerix.mapred.cdn2_2.util.TimeUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.NoSuchElementException;

import netreflex.messages.StringNameType;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

/**
 * Each map task handles one file split, so the per-file state below is set once in setup and then
 * read by every map call; inputs are Text lines, and each output pairs a cube's dimension key with
 * its measures.
 */
public class AnnotateAndDumpMapper extends Mapper<Object, Object, DimensionSet, MeasureSet> {
	
    /**
     * Full path of the split's file; its key supplies ids and the file time in parseIdDate and
     * parseApplianceKey, and it appears in log and error messages.
     */
    private String currentFilename;
    /**
     * Numeric prefix of the file key for event, tracker, website and billing files; used as the
     * account dimension in their cubes.
     */
    private int currentServiceAccountId;
    /**
     * Set only for storage-limits files, from the same file key prefix.
     */
    private int currentRoleId;
    /**
     * Lines that map passed on after skipping blank and '#' lines, including ones later dropped;
     * reset in setup and written out by fillDataCollectionCube.
     */
    private long logRecordCount;
    /**
     * Id-name map id of the file type's identification string, used as a dimension of the per-file
     * data collection record.
     */
    private int inputFileTypeId;
    /**
     * Entity of the per-file collection record: the id of the key prefix for account files, or the
     * appliance id for cpu and link files.
     */
    private int entityId;
    /**
     * File time from DateUtil.getEpochFromFilename, or from the processor setup for report and
     * session files; billing and storage records are binned on it instead of on a per-record time.
     */
    private int logDownloadForTime;
	
	/**
	 * Stays UNKNOWN until setup classifies the file; cleanup and map both switch on it.
	 */
	private InputFileTypes inputFileType = InputFileTypes.UNKNOWN;
	/**
	 * Set by parseApplianceKey for cpu and link files; applianceType then decides whether their
	 * records go to the DAId or the StorageId cube.
	 */
	private int currentApplianceId;
	private ApplianceTypes applianceType;

	/**
	 * Default GeoIP database location given to ServedStateAnnotation; the
	 * com.welmerix.path.geoIpDb setting replaces it in setup.
	 */
	private String geoIpDbPath = "/opt/catalogue/corvette/GeoIPCity.dat";
	/**
	 * Local copies of the distributed cache files, used by position: 0 browser, 1 OS, 2 and 4
	 * served state, 3 and 6 HLS stream, 5 record validation. The order in which files are added to
	 * the cache must match these positions.
	 */
	private Path[] localCacheFiles;
	
	/**
	 * Read from mapred.task.id and used only in log messages.
	 */
	private String mapTaskId = null;

	/**
	 * Drop counters logged in cleanup, for parse exceptions, annotation failures and validation
	 * failures; lines skipped for a pcd user agent, null billing records and unknown collection
	 * log types are not counted in any of them.
	 */
	private int inputParsingDroppedRecords = 0;
	private int annotationFailureRecords = 0;
	private int sanityFailureRecords = 0;

    /**
     * Written into every dimension slot and measure that a record type does not supply, so the
     * reused objects never carry a value left over from an earlier write.
     */
    public static final int magicVal = -1;
	
	/**
	 * Shared name-to-id lookup obtained in setup after the persistence server is configured; every
	 * getID call in this class depends on it.
	 */
	IDNameBiMap idNameBiMap = null;
	/**
	 * Length in bytes of the input file; only logged at debug level.
	 */
	long inputSize = 0;
	
	/**
	 * Built in setup from cached file 5 for every file type; only eventMap calls it.
	 */
	ValidateRecord validateRecord = null;
	
	/* 
	 * cube bin and measure objects of all cubes -- start
	 */
	
	/* DownloadVolumes Cube */
	private DimensionSet downloadVolumesDimension = new DimensionSet(CubeName.DownloadVolumesCube);
	/**
	 * Each cube has one DimensionSet and one MeasureSet, reused for every write and sized by the
	 * measure counts. Because they are reused, a measure not set before a write keeps its last
	 * value, which is why the map methods fill unused measures with magicVal.
	 */
	private MeasureSet downloadVolumesMeasure = new MeasureSet(DownloadVolumesMeasures.simpleMeasuresCount, DownloadVolumesMeasures.complexMeasuresCount);
	
	/* TrackerHttp Cube */
	private DimensionSet trackerHttpDimension = new DimensionSet(CubeName.TrackerHttpCube);
	private MeasureSet trackerHttpMeasure = new MeasureSet(TrackerHttpMeasures.simpleMeasuresCount, TrackerHttpMeasures.complexMeasuresCount);
	
	/* PopularContent Cube */
	private DimensionSet popularContentDimension = new DimensionSet(CubeName.PopularContentCube);
	private MeasureSet popularContentMeasure = new MeasureSet(PopularContentMeasures.simpleMeasuresCount, PopularContentMeasures.complexMeasuresCount);
	
	/* deliveryApplianceHttpStatus Cube */
	private DimensionSet deliveryApplianceHttpStatusDimension = new DimensionSet(CubeName.DeliveryApplianceHttpStatusCube);
	private MeasureSet deliveryApplianceHttpStatusMeasure = new MeasureSet(DeliveryApplianceHttpStatusMeasures.simpleMeasuresCount, DeliveryApplianceHttpStatusMeasures.complexMeasuresCount);
	
	/* DAId Cube */
	private DimensionSet daIdDimension = new DimensionSet(CubeName.DAIdCube);
	private MeasureSet daIdMeasure = new MeasureSet(DAIdMeasures.simpleMeasuresCount, DAIdMeasures.complexMeasuresCount);
	
	/* Map1CachingPerformance Cube */
	private DimensionSet map1CachingPerformanceDimension = new DimensionSet(CubeName.Map1CachingPerformanceCube);
	private MeasureSet map1CachingPerformanceMeasure = new MeasureSet(Map1CachingPerformanceMeasures.simpleMeasuresCount, Map1CachingPerformanceMeasures.complexMeasuresCount);
	
	/* ServiceId Cube */
	private DimensionSet serviceIdDimension = new DimensionSet(CubeName.ServiceIdCube);
	private MeasureSet serviceIdMeasure = new MeasureSet(ServiceIdMeasures.simpleMeasuresCount, ServiceIdMeasures.complexMeasuresCount);

	/* StorageId Cube */
	private DimensionSet storageIdDimension = new DimensionSet(CubeName.StorageIdCube);
	private MeasureSet storageIdMeasure = new MeasureSet(StorageIdMeasures.simpleMeasuresCount, StorageIdMeasures.complexMeasuresCount);

	/* Connections_Dimension Cube */
	private DimensionSet connections_DimensionDimension = new DimensionSet(CubeName.Connections_DimensionCube);
	private MeasureSet connections_DimensionMeasure = new MeasureSet(Connections_DimensionMeasures.simpleMeasuresCount, Connections_DimensionMeasures.complexMeasuresCount);	
	
	/* Map1CacheFill Cube */
	private DimensionSet map1CacheFillDimension = new DimensionSet(CubeName.Map1CacheFillCube);
	private MeasureSet map1CacheFillMeasure = new MeasureSet(Map1CacheFillMeasures.simpleMeasuresCount, Map1CacheFillMeasures.complexMeasuresCount);	
	
	/* DownloadVolumeClassification Cube */
	private DimensionSet downloadVolumeClassificationDimension = new DimensionSet(CubeName.DownloadVolumeClassificationCube);
	private MeasureSet downloadVolumeClassificationMeasure = new MeasureSet(DownloadVolumeClassificationMeasures.simpleMeasuresCount, DownloadVolumeClassificationMeasures.complexMeasuresCount);	
	
	/* Map1HLS Cube */
	private DimensionSet map1HLSDimension = new DimensionSet(CubeName.Map1HLSCube);
	private MeasureSet map1HLSMeasure = new MeasureSet(Map1HLSMeasures.simpleMeasuresCount, Map1HLSMeasures.complexMeasuresCount);	
	
	/* ViewSessions_Dimension Cube */
	private DimensionSet viewSessions_DimensionDimension = new DimensionSet(CubeName.ViewSessions_DimensionCube);
	private MeasureSet viewSessions_DimensionMeasure = new MeasureSet(ViewSessions_DimensionMeasures.simpleMeasuresCount, ViewSessions_DimensionMeasures.complexMeasuresCount);

	/* TempHLSUsage Cube */
	private DimensionSet tempHLSUsageDimensions = new DimensionSet(CubeName.TempHLSUsageCube);
    private MeasureSet tempHLSUsageMeasure = new MeasureSet(TempHLSUsageMeasures.simpleMeasuresCount, TempHLSUsageMeasures.complexMeasuresCount);
    
    /* HLSBodyToClient Cube */
    private DimensionSet bodyToClientHLSDimensions = new DimensionSet(CubeName.HLSBodyToClientCube);
    private MeasureSet bodyToClientHLSMeasures = new MeasureSet(HLSBodyToClientMeasures.simpleMeasuresCount, HLSBodyToClientMeasures.complexMeasuresCount);
    
    /* Billing Edge Storage Cube */
    private DimensionSet billingEdgeStorageDimensions = new DimensionSet(CubeName.BillingEdgeStorageCube);
    private MeasureSet billingEdgeStorageMeasure = new MeasureSet(BillingEdgeStorageMeasures.simpleMeasuresCount, BillingEdgeStorageMeasures.complexMeasuresCount);
    
    /* Data Collection Cube */
    private DimensionSet dataCollectionDimensions = new DimensionSet(CubeName.DataCollectionCube);
    private MeasureSet dataCollectionMeasure = new MeasureSet(DataCollectionMeasures.simpleMeasuresCount, DataCollectionMeasures.complexMeasuresCount);
    
	/* 
	 * cube bin and measure objects of all cubes -- stop
	 */

    IAnnotation servedStateAnnotation = null;
	/**
	 * Created by mapperSetup, and by websiteMapperSetup for HLS, only for event, tracker and
	 * website files; they stay null for other types, so only those map and cleanup paths use them.
	 */
	IAnnotation userAgentBrowserAnnotation = null;
	IAnnotation userAgentOSAnnotation = null;
	IAnnotation hlsStreamAnnotation = null;

    /**
     * Called from cleanup for event, tracker and website files: writes the per-file count record,
     * then releases the three annotations built in mapperSetup.
     */
    public void mapperCleanup(Context context)
            throws InterruptedException, IOException {
        fillDataCollectionCube(context);
        userAgentBrowserAnnotation.cleanup();
        userAgentOSAnnotation.cleanup();
        servedStateAnnotation.cleanup();
    }
    
    /**
     * Writes one data collection record per file, keyed by file time, file type id, entity and the
     * STATUS_OK error code id. RecordCount carries logRecordCount, while DownloadSize and
     * LogDownloadForTime are magicVal; collectionMap fills the opposite pair.
     */
    public void fillDataCollectionCube(Context context) throws InterruptedException, IOException {
        // Check for logRecordCount > 0 because we do not want to write records
        // for all the mapper tasks
        if (logRecordCount > 0) {
            // The error code dimension is fixed to the id of STATUS_OK here; per-entry error codes
            // come only from collectionMap.
            int errorCodeId = idNameBiMap.getID(
                    StringNameType.SNT_GENERIC, CollectionErrorCodes.STATUS_OK.getIdentificationStr());

            dataCollectionDimensions.setTsTuple(logDownloadForTime, inputFileTypeId,
                    entityId, errorCodeId, magicVal);
            dataCollectionMeasure.set(DataCollectionMeasures.DownloadSize,
                    magicVal);
            dataCollectionMeasure.set(DataCollectionMeasures.RecordCount,
                    logRecordCount);
            dataCollectionMeasure.set(DataCollectionMeasures.LogDownloadForTime,
                    magicVal);
            context.write(dataCollectionDimensions, dataCollectionMeasure);
        }
    }
	
	/**
	 * Hadoop calls this once after the last map call. Event and tracker files write the count
	 * record and release the annotations, website files also release the HLS annotation, and
	 * billing, storage, cpu and link files only write the count record. Collection, report and
	 * session files write nothing here. Every type then logs the task id and the three drop
	 * counters.
	 */
	protected void cleanup(Context context) throws InterruptedException, IOException
    {
		switch (inputFileType) {
		case EVENT_LOG:
		case TRACKER_LOG:
			mapperCleanup(context);
			break;
		case WEBSITE_LOG:
		    mapperCleanup(context);
			hlsStreamAnnotation.cleanup();
			break;
		case BILLING_LOG:
		case STORAGE_LIMITS_LOG:
		case CPU_UTILIZATION:				
		case LINK_UTILIZATION:
		    fillDataCollectionCube(context);
		    break;
		default:
			break;
		}

    	Logger.log(LogLevel.NOTICE, "Finished task: " + mapTaskId);
    	// The counters cover only this task's split, so totals for a file need every task's log
    	// lines.
    	Logger.log(LogLevel.NOTICE, "\n" + inputFileType.toString() + " dropped record due to parsing failure: " + inputParsingDroppedRecords);
    	Logger.log(LogLevel.NOTICE, "\n" + inputFileType.toString() + " dropped record due to annotation failure: " + annotationFailureRecords);
    	Logger.log(LogLevel.NOTICE, "\n" + inputFileType.toString() + " dropped record due to sanity failure: " + sanityFailureRecords);
    } 
	
	/**
	 * Builds the three annotations shared by event, tracker and website files from cached files 0,
	 * 1, 2 and 4 plus geoIpDbPath. It must run after setup has filled localCacheFiles and applied
	 * any GeoIP path override.
	 */
	public void mapperSetup() throws IOException {
		userAgentBrowserAnnotation = new UserAgentBrowserAnnotation(localCacheFiles[0].toUri().getPath());
		userAgentOSAnnotation = new UserAgentOSAnnotation(localCacheFiles[1].toUri().getPath());
		servedStateAnnotation = new ServedStateAnnotation(geoIpDbPath, localCacheFiles[2].toUri().getPath(), localCacheFiles[4].toUri().getPath());
	}
	
	/**
	 * Event files: the account id comes from the file key, then the shared annotations are built.
	 */
	public void eventMapperSetup(Context context) throws IOException {
    	currentServiceAccountId = parseIdDate();
    	mapperSetup();
	}
	
	/**
	 * Tracker files need the same account id and annotations as event files.
	 */
	public void trackerMapperSetup(Context context) throws IOException {
		currentServiceAccountId = parseIdDate();
    	mapperSetup();
	}
	
	/**
	 * Website files also need the HLS annotation, built from cached files 3 and 6. websiteMap and
	 * cleanup call it without a null check, so it must exist before the first map call.
	 */
	public void websiteMapperSetup(Context context) throws IOException {
		currentServiceAccountId = parseIdDate();
    	mapperSetup();
		hlsStreamAnnotation = new HLSStreamAnnotation(localCacheFiles[3].toUri().getPath(), localCacheFiles[6].toUri().getPath());
	}
	
	/**
	 * Splits the file key on '.', reads field 0 as the numeric id and field 1 as the file time,
	 * and sets entityId to the id-name map id of field 0. For a key of the form 123.<time> it
	 * returns 123, and entityId becomes the id of the string 123. With only one field, id and
	 * entityId are still set, logDownloadForTime keeps its previous value, and a message goes to
	 * standard error.
	 */
	public int parseIdDate() {
		String key = InputFileTypes.getKey(currentFilename);
    	String inFields[] = key.split("\\.");
    	
    	int id = 0;
    	
    	try {
    		id = Integer.parseInt(inFields[0]);
    		entityId = idNameBiMap.getID(StringNameType.SNT_GENERIC, inFields[0]);
    		// Cast to int because the dimension tuples take int times.
    		logDownloadForTime = (int) DateUtil.getEpochFromFilename(inFields[1]);
    	} catch (ArrayIndexOutOfBoundsException exceptionValue) {
    		System.err.println("File name : "+ currentFilename +" does not looks good.");
		}
    	
    	return id;
	}
	
	/**
	 * Storage files use the same key layout as account files; the prefix becomes currentRoleId and
	 * also sets entityId.
	 */
	public void storageMapperSetup(Context context) {
    	currentRoleId = parseIdDate();
	}
	
	/**
	 * Appliance keys have four dot-separated fields: the appliance type, a two-part name, and the
	 * file time. applianceType comes from field 0, and the id of fields 1 and 2 joined back with
	 * '.' becomes both currentApplianceId and entityId. With fewer fields a message is printed and
	 * the fields not reached keep their previous values.
	 */
	public void parseApplianceKey() {
		String key = InputFileTypes.getKey(currentFilename);
    	String inFields[] = key.split("\\.");
    	
    	try {
    		applianceType = ApplianceTypes.getType(inFields[0]);		
    		currentApplianceId = idNameBiMap.getID(StringNameType.SNT_GENERIC, inFields[1]+ "." + inFields[2]);
    		entityId = currentApplianceId;
    		logDownloadForTime = (int) DateUtil.getEpochFromFilename(inFields[3]);
    	} catch (ArrayIndexOutOfBoundsException exceptionValue) {
    		System.err.println("File name: "+ currentFilename+" does not looks good.");
		}
	}

	/**
	 * Billing files take the account id from the key prefix; billingMap bins every line on the
	 * file time set here.
	 */
	public void billingMapperSetup(Context context) {
		currentServiceAccountId = parseIdDate();
	}
	
	/**
	 * Cpu and link files are keyed by appliance rather than by account.
	 */
	public void cpuMapperSetup(Context context) throws IOException {
		parseApplianceKey();
	}
	
	public void linkMapperSetup(Context context) throws IOException {
		parseApplianceKey();
	}

	/**
	 * Runs once per task before any map call. Order matters: file type and configuration come
	 * first, then the cached files, then the persistence server info and the id-name map.
	 * inputFileTypeId, ValidateRecord and every per-type setup below read the map or the cache
	 * array.
	 */
	public void setup(Mapper.Context context) throws IOException {
		// The cast requires a file-based input split; the split's path drives everything that
		// follows.
		FileSplit fileSplit = (FileSplit) context.getInputSplit();
	    Path filepath = fileSplit.getPath();
		currentFilename = filepath.toString();
		inputFileType = InputFileTypes.getType(currentFilename);
		
		Configuration conf = context.getConfiguration();
		
		FileSystem fileSystem = FileSystem.get(conf);
		inputSize = fileSystem.getFileStatus(filepath).getLen();

		// Reset so the count reflects only this task's split.
		logRecordCount = 0;
		
		mapTaskId = conf.get("mapred.task.id");
		String psHost = conf.get("com.welmerix.persistenceServer.host");
		int psPort = conf.getInt("com.welmerix.persistenceServer.port", 11111);
		
		// Optional overrides: a configured GeoIP path replaces the default before mapperSetup
		// reads it, and a configured log level applies to every later Logger call.
		String overrideGeoIpDbPath = conf.get("com.welmerix.path.geoIpDb");
		if (overrideGeoIpDbPath != null) {
			geoIpDbPath = overrideGeoIpDbPath;
		}
		
		String overrideLogLevel = conf.get("com.welmerix.logLevel");
		if (overrideLogLevel != null) {
			Logger.setLogLevel(overrideLogLevel);
		}
		
		Logger.log(LogLevel.DEBUG, "file size for " + currentFilename + " is : " + inputSize);
		
		try {
			// If the cached files cannot be listed, the JVM exits with status 5 rather than
			// throwing back to the framework.
			localCacheFiles = DistributedCache.getLocalCacheFiles(conf);
		} catch (IOException ioe) {
			Logger.log(LogLevel.ERROR, "Caught exception while getting cached files");
			System.exit(5);
		}
		
		Logger.log(LogLevel.NOTICE, "Connecting to " + psHost + ":" + psPort + " for name-id mapping");
		// The host and port are given to PSAdapter before IDNameBiMap.getInstance, and that
		// instance serves every lookup in this task.
		PSAdapter.setPersistenceServerInfo(psHost, psPort);
		idNameBiMap = IDNameBiMap.getInstance();
		inputFileTypeId = idNameBiMap.getID(StringNameType.SNT_GENERIC, inputFileType.getIdentificationStr());
		// Validation rules are read from cached file 5 whatever the file type.
		validateRecord = new ValidateRecord(localCacheFiles[5].toUri().getPath());
		
		try {
			// Report and session types delegate to their processor, whose setup result is parsed
			// as the file time. Collection files need no per-file state. Any other type, including
			// UNKNOWN, fails the task.
			switch (inputFileType) {
			case EVENT_LOG:
				eventMapperSetup(context);
				break;
			case TRACKER_LOG:
				trackerMapperSetup(context);
				break;
			case WEBSITE_LOG:
				websiteMapperSetup(context);
				break;
			case BILLING_LOG:
				billingMapperSetup(context);
				break;
			case STORAGE_LIMITS_LOG:
				storageMapperSetup(context);
				break;
			case CPU_UTILIZATION:
				cpuMapperSetup(context);
				break;
			case LINK_UTILIZATION:
				linkMapperSetup(context);
				break;
			case REPORT_DOWNLOAD_LOG:
			case REPORT_TURNAROUND_LOG:
			case USER_SESSION_LOG:
				// The processor's setup result must print as a decimal int, or parseInt throws
				// NumberFormatException out of setup.
				logDownloadForTime = Integer.parseInt(inputFileType.getProcessor().setup(context, currentFilename).toString());
				break;
			case COLLECTION_LOG:
				break;
			default:
				Logger.log(LogLevel.ERROR, "Unhandled file type for file: ", currentFilename, ". Mapper init failed");
				throw new IllegalArgumentException(currentFilename);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new IllegalArgumentException();
		}

		Logger.log(LogLevel.NOTICE, "Starting new map task id: " + mapTaskId + ", Filename: " + currentFilename);
	}
	
	/**
	 * Handles one event line: parse, resolve the delivery appliance id, validate, annotate, then
	 * write the record into eight cubes, each prorated over its own bin interval. The four caught
	 * parse exceptions count as parse drops. Validation and annotation failures have their own
	 * counters and end the record before any write.
	 */
	public void eventMap(String strVal, Context context) throws IOException, InterruptedException {
        EventInputRecord input;
		/*      **************   Event Cube   *******************           */
		
		try {
			input = EventInputRecordParser.parse(strVal);
		} catch (ArrayIndexOutOfBoundsException exceptionValue) {
			inputParsingDroppedRecords++;
			return;
		} catch (StringIndexOutOfBoundsException exceptionValue) {
			inputParsingDroppedRecords++;
			return;
		} catch (NumberFormatException exceptionValue) {
			inputParsingDroppedRecords++;
			return;
		} catch (NoSuchElementException exceptionValue) {
			inputParsingDroppedRecords++;
			return;
		}
		
		// Looked up before validation because validate takes the id along with the record.
		int deliveryApplianceId = idNameBiMap.getID(StringNameType.SNT_GENERIC, input.deliveryAppliance);
		
		if (validateRecord.validate(input, deliveryApplianceId) == false) {
			Logger.log(LogLevel.WARNING, "Input record failed sanity check. Dropping record ", input);
			sanityFailureRecords++;
			return;
		}	
		
		AnnotatedRecord annotatedRecord = new AnnotatedRecord();
		// || short-circuits, so annotation stops at the first failure, in the order served state,
		// OS, browser; annotatedRecord is used only when all three return true.
		if (!servedStateAnnotation.annotate(input, annotatedRecord)
				|| !userAgentOSAnnotation.annotate(input, annotatedRecord)
				|| !userAgentBrowserAnnotation.annotate(input, annotatedRecord)) {
			Logger.log(LogLevel.WARNING, "Annotation failed for input record ", input);
			annotationFailureRecords++;
			return;
		}
		
		Logger.log(LogLevel.DEBUG, "Annotated Record: ", annotatedRecord, " ^ ", input);
		
	    long duration = input.duration;
	    long endTime = input.endTime;
        long upbytes = input.bytesUploaded;
        long downbytes = input.bytesDownloaded;
        
        // The service type is the text before the first ':'; for a serviceType of BT:x it yields
        // BT. The value needs a ':', because indexOf would otherwise return -1 and substring would
        // throw.
        String serviceTypeIdentifier = input.serviceType.substring(0, input.serviceType.indexOf(':'));
        int serviceTypeId = idNameBiMap.getID(StringNameType.SNT_GENERIC, serviceTypeIdentifier);
		
		// create viewerIPv4 int from viewer string
        int viewerIP = IDNameBiMap.packBytes(InetAddress.getByName(input.endUserIp).getAddress());
		// Each cube builds its own ProratedRecord from the same bytes, duration and end time but
		// with that cube's bin interval, so one record can span a different number of bins in each
		// cube.
		ProratedRecord proratedRecord;
  
		/***       Map1CachingPerformanceCube       ****/
		
		proratedRecord = new ProratedRecord (upbytes, downbytes, duration, endTime, CubeName.Map1CachingPerformanceCube.getBinInterval());
		// The do-while writes at least one bin even when computeForNextBin returns false at once,
		// then one more write for each further bin it moves to; every write reuses the same field
		// objects with the current bin's values.
		do {
			// For event records the sixth slot holds deliveryApplianceId and the seventh magicVal;
			// websiteMap fills them the other way round, with magicVal and the cache disposition
			// id, so both sources share one tuple layout.
			map1CachingPerformanceDimension.setTsTuple(proratedRecord.currentBinTime, viewerIP, (int)input.objectId, (int)input.endTime, annotatedRecord.get(AnnotatedRecordField.ServedState), deliveryApplianceId, magicVal, inputFileType.getId());
			// Only the prorated duration comes from the event; cache counters and volume are
			// magicVal here and are filled by websiteMap.
			map1CachingPerformanceMeasure.set(Map1CachingPerformanceMeasures.CacheDownloadConnections, magicVal);
			map1CachingPerformanceMeasure.set(Map1CachingPerformanceMeasures.TotalCacheHit, magicVal);
			map1CachingPerformanceMeasure.set(Map1CachingPerformanceMeasures.TotalCacheInvalid, magicVal);
			map1CachingPerformanceMeasure.set(Map1CachingPerformanceMeasures.TotalCacheMiss, magicVal);
			map1CachingPerformanceMeasure.set(Map1CachingPerformanceMeasures.CacheDownloadVolume, magicVal);
			map1CachingPerformanceMeasure.set(Map1CachingPerformanceMeasures.CacheTotalDownloadDuration, proratedRecord.proratedDuration);
			context.write(map1CachingPerformanceDimension, map1CachingPerformanceMeasure);
		} while (proratedRecord.computeForNextBin());
		
		/***       Map1CacheFillCube       ****/

		proratedRecord = new ProratedRecord (upbytes, downbytes, duration, endTime, CubeName.Map1CacheFillCube.getBinInterval());
		do {
			// Same layout as websiteMap's cache fill tuple, except the appliance slot, which
			// websiteMap fills with magicVal.
			map1CacheFillDimension.setTsTuple(proratedRecord.currentBinTime, viewerIP, (int)input.objectId, (int)input.endTime, currentServiceAccountId, serviceTypeId, deliveryApplianceId, inputFileType.getId());
			// Event records supply no cache fill counts, so all three measures are magicVal.
			map1CacheFillMeasure.set(Map1CacheFillMeasures.CacheDownloadConnections, magicVal);
			map1CacheFillMeasure.set(Map1CacheFillMeasures.CacheDownloadVolume, magicVal);
			map1CacheFillMeasure.set(Map1CacheFillMeasures.TotalFromOrigin, magicVal);
			context.write(map1CacheFillDimension, map1CacheFillMeasure);
		} while (proratedRecord.computeForNextBin());
		
		/***       DownloadVolumesCube       ****/
		
		ArrayList<Long> viewerList = new ArrayList<Long>();
		// One-element list holding this record's viewer, passed as UniqueViewers to both
		// DownloadVolumes and PopularContent in every bin.
		viewerList.add((long)viewerIP);
		
		proratedRecord = new ProratedRecord (upbytes, downbytes, duration, endTime, CubeName.DownloadVolumesCube.getBinInterval());
		do {
			downloadVolumesDimension.setTsTuple(proratedRecord.currentBinTime, annotatedRecord.get(AnnotatedRecordField.ServedState), currentServiceAccountId, serviceTypeId, deliveryApplianceId);
			downloadVolumesMeasure.set(DownloadVolumesMeasures.DownloadConnections, proratedRecord.downloadConnections);
			downloadVolumesMeasure.set(DownloadVolumesMeasures.DownloadVolume, proratedRecord.proratedDownbytes);
			downloadVolumesMeasure.set(DownloadVolumesMeasures.UniqueViewers, viewerList);
			// TotalConcurrentConn and TotalDownloadDuration are both fed proratedDuration, while
			// PeakConcurrentConn takes the record's startEndPairList instead of a number.
			downloadVolumesMeasure.set(DownloadVolumesMeasures.TotalConcurrentConn, proratedRecord.proratedDuration);
			downloadVolumesMeasure.set(DownloadVolumesMeasures.MinDownBandwidth, proratedRecord.minDownBandwidth);
			downloadVolumesMeasure.set(DownloadVolumesMeasures.TotalDownloadDuration, proratedRecord.proratedDuration);
			downloadVolumesMeasure.set(DownloadVolumesMeasures.PeakDownBandwidth, proratedRecord.peakDownBandwidth);
			downloadVolumesMeasure.set(DownloadVolumesMeasures.PeakConcurrentConn, proratedRecord.startEndPairList);
			context.write(downloadVolumesDimension, downloadVolumesMeasure);			
		} while (proratedRecord.computeForNextBin());
		
		/***       PopularContentCube       ****/
		
		proratedRecord = new ProratedRecord (upbytes, downbytes, duration, endTime, CubeName.PopularContentCube.getBinInterval());
		do {
			popularContentDimension.setTsTuple(proratedRecord.currentBinTime, currentServiceAccountId, serviceTypeId, (int)input.objectId);
			popularContentMeasure.set(PopularContentMeasures.DownloadConnections, proratedRecord.downloadConnections);
			popularContentMeasure.set(PopularContentMeasures.DownloadVolume, proratedRecord.proratedDownbytes);
			popularContentMeasure.set(PopularContentMeasures.UniqueViewers, viewerList);
			popularContentMeasure.set(PopularContentMeasures.TotalConcurrentConn, proratedRecord.proratedDuration);
			popularContentMeasure.set(PopularContentMeasures.PeakConcurrentConn, proratedRecord.startEndPairList);
			popularContentMeasure.set(PopularContentMeasures.MinDownBandwidth, proratedRecord.minDownBandwidth);
			popularContentMeasure.set(PopularContentMeasures.TotalDownloadDuration, proratedRecord.proratedDuration);
			popularContentMeasure.set(PopularContentMeasures.PeakDownBandwidth, proratedRecord.peakDownBandwidth);
			context.write(popularContentDimension, popularContentMeasure);			
		} while (proratedRecord.computeForNextBin());
		
		/***      DAIdCube       ****/
		
		proratedRecord = new ProratedRecord (upbytes, downbytes, duration, endTime, CubeName.DAIdCube.getBinInterval());
		do {
			// Appliance-level cube: only PeakConcurrentConn comes from the event. Link and CPU
			// measures are magicVal here and are filled by linkMap and cpuMap writing the same
			// cube.
			daIdDimension.setTsTuple(proratedRecord.currentBinTime, deliveryApplianceId);
			daIdMeasure.set(DAIdMeasures.PeakConcurrentConn, proratedRecord.startEndPairList);
			daIdMeasure.set(DAIdMeasures.PeakLinkNetIn, magicVal);
			daIdMeasure.set(DAIdMeasures.PeakLinkNetOut, magicVal);
			daIdMeasure.set(DAIdMeasures.LinkNetInSum, magicVal);
			daIdMeasure.set(DAIdMeasures.LinkNetOutSum, magicVal);
			daIdMeasure.set(DAIdMeasures.PeakCpuUsage, magicVal);
			daIdMeasure.set(DAIdMeasures.AvgCpuUsage, magicVal);
			daIdMeasure.set(DAIdMeasures.PeakConcurrentConnAlertCount, magicVal);
			daIdMeasure.set(DAIdMeasures.LinkInUtilAlertCount, magicVal);
			daIdMeasure.set(DAIdMeasures.LinkOutUtilAlertCount, magicVal);
			daIdMeasure.set(DAIdMeasures.CpuUsageAlertCount, magicVal);
			context.write(daIdDimension, daIdMeasure);
		} while (proratedRecord.computeForNextBin());

		/***      ServiceIdCube       ****/
		proratedRecord = new ProratedRecord (upbytes, downbytes, duration, endTime, CubeName.ServiceIdCube.getBinInterval());
		do {
			// Account-level cube: the storage measures are magicVal here and are filled by
			// storageMap writing the same cube.
			serviceIdDimension.setTsTuple(proratedRecord.currentBinTime, currentServiceAccountId);
			serviceIdMeasure.set(ServiceIdMeasures.PeakConcurrentConn, proratedRecord.startEndPairList);
			serviceIdMeasure.set(ServiceIdMeasures.TotalStorageUsage, magicVal);
			serviceIdMeasure.set(ServiceIdMeasures.TotalStorageQuota, magicVal);
			context.write(serviceIdDimension, serviceIdMeasure);
		} while (proratedRecord.computeForNextBin());

		/***      Connections_DimensionCube       ****/
		proratedRecord = new ProratedRecord (upbytes, downbytes, duration, endTime, CubeName.Connections_DimensionCube.getBinInterval());
		do {
			// The widest event tuple, which adds the device type, OS and browser annotations to
			// the appliance, served state, account and service type.
			connections_DimensionDimension.setTsTuple(proratedRecord.currentBinTime, deliveryApplianceId, annotatedRecord.get(AnnotatedRecordField.ServedState), currentServiceAccountId, serviceTypeId, annotatedRecord.get(AnnotatedRecordField.DeviceType), annotatedRecord.get(AnnotatedRecordField.OperatingSystem), annotatedRecord.get(AnnotatedRecordField.Browser));
			connections_DimensionMeasure.set(Connections_DimensionMeasures.DownloadConnections, proratedRecord.downloadConnections);
			connections_DimensionMeasure.set(Connections_DimensionMeasures.TotalDownloadDuration, proratedRecord.proratedDuration);
			context.write(connections_DimensionDimension, connections_DimensionMeasure);
		} while (proratedRecord.computeForNextBin());
		
		/***      DownloadVolumeClassificationCube      ****/
		proratedRecord = new ProratedRecord (upbytes, downbytes, duration, endTime, CubeName.DownloadVolumeClassificationCube.getBinInterval());
		do {
			downloadVolumeClassificationDimension.setTsTuple(proratedRecord.currentBinTime, 
					annotatedRecord.get(AnnotatedRecordField.DeviceType), annotatedRecord.get(AnnotatedRecordField.OperatingSystem),
					annotatedRecord.get(AnnotatedRecordField.Browser), currentServiceAccountId,
					annotatedRecord.get(AnnotatedRecordField.ServedState));
			// Only the prorated downloaded bytes are recorded for this classification.
			downloadVolumeClassificationMeasure.set(DownloadVolumeClassificationMeasures.DownloadVolume, proratedRecord.proratedDownbytes);
			context.write(downloadVolumeClassificationDimension, downloadVolumeClassificationMeasure);
		} while (proratedRecord.computeForNextBin());
	}	
	
	/**
	 * Handles a collection log line describing another log's download: it resolves the log type,
	 * entity and error code to ids and writes one data collection record. An unknown log type is
	 * logged and skipped without changing the drop counters.
	 */
	public void collectionMap(String strVal, Context context) throws IOException, InterruptedException {
	    
	    /***          Collection Cube           *****/
	    
	    CollectionInputRecord input = null;
	    
	    try {
            input = CollectionInputRecordParser.parse(strVal);
        } catch (ArrayIndexOutOfBoundsException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        } catch (StringIndexOutOfBoundsException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        } catch (NumberFormatException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        } catch (NoSuchElementException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        }
	    
	    // The logType text is classified with the same InputFileTypes lookup that setup uses on
	    // file names.
	    InputFileTypes logType = InputFileTypes.getType(input.logType);
	    if (logType == InputFileTypes.UNKNOWN) {
            Logger.log(
                    LogLevel.ERROR,
                    "Unhandled log type for entry: " + strVal.toString() + " in file: "
                            + currentFilename);
            return;
        }
	    
	    int logTypeId = idNameBiMap.getID(StringNameType.SNT_GENERIC, logType.getIdentificationStr());
	    // This local entityId hides the field, so the field read by fillDataCollectionCube is
	    // unchanged; cleanup writes no count record for collection files anyway.
	    int entityId = idNameBiMap.getID(StringNameType.SNT_GENERIC, input.entity);
	    int errorCodeId = idNameBiMap.getID(StringNameType.SNT_GENERIC, input.errorCode);
	    
	    // The entry's own download-for time is the time dimension, and the last slot is magicVal
	    // as in fillDataCollectionCube.
	    dataCollectionDimensions.setTsTuple((int) input.logDownloadForTime,
	            logTypeId, entityId, errorCodeId, magicVal);
	    dataCollectionMeasure.set(DataCollectionMeasures.DownloadSize,
	            input.downloadSize);
        // This record supplies DownloadSize and LogDownloadForTime; RecordCount is left to
        // fillDataCollectionCube.
        dataCollectionMeasure.set(DataCollectionMeasures.RecordCount, magicVal);
        dataCollectionMeasure.set(DataCollectionMeasures.LogDownloadForTime,
	            input.logDownloadAtTime);
	    context.write(dataCollectionDimensions, dataCollectionMeasure);
	}

	/**
	 * Writes one BillingEdgeStorage record per line, keyed by the file's time bin and account. A
	 * null parse result is skipped and not counted as dropped.
	 */
	public void billingMap(String strVal, Context context) throws IOException, InterruptedException {
	    /***          Billing Cube           *****/
	    
		BillingInputRecord input = null;
        try {
            input = BillingInputRecordParser.parse(strVal);
            if (input == null) {
            	return;
            }
        } catch (ArrayIndexOutOfBoundsException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        } catch (StringIndexOutOfBoundsException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        } catch (NumberFormatException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        } catch (NoSuchElementException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        }
        
		// Binned on the file time from setup, not a per-record time, so every line of a billing
		// file lands in the same bin; PeakEdgeStorage holds the line's edge storage value.
		int currentBinTime = (int) TimeUtil
				.roundDown(logDownloadForTime, CubeName.BillingEdgeStorageCube
						.getBinInterval());
		billingEdgeStorageDimensions.setTsTuple(currentBinTime,
				currentServiceAccountId);
		billingEdgeStorageMeasure.set(BillingEdgeStorageMeasures.PeakEdgeStorage,
                input.edgeStorage);
		
		context.write(billingEdgeStorageDimensions, billingEdgeStorageMeasure);
	}

	/**
	 * Counts one HTTP request per tracker line into TrackerHttp, keyed by end-time bin, served
	 * state, account, the BT service type, object and status code.
	 */
	public void trackerMap(String strVal, Context context) throws IOException, InterruptedException {
	    /**                Tracker/OS Cube                 **/
		
		TrackerInputRecord input = null;
        try {
            input = TrackerInputRecordParser.parse(strVal);
            // Lines whose user agent starts with pcd are skipped and are not counted as drops.
            if (input.userAgent.startsWith("pcd")) {
                return;
            }
        } catch (ArrayIndexOutOfBoundsException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        } catch (StringIndexOutOfBoundsException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        } catch (NumberFormatException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        } catch (NoSuchElementException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        }

		AnnotatedRecord annotatedRecord = new AnnotatedRecord();
		// The same three annotations in the same order as eventMap, but with no ValidateRecord
		// check.
		if (!servedStateAnnotation.annotate(input, annotatedRecord)
				|| !userAgentOSAnnotation.annotate(input, annotatedRecord)
				|| !userAgentBrowserAnnotation.annotate(input, annotatedRecord)) {
			Logger.log(LogLevel.WARNING, "Annotation failed for input record ", input);
			annotationFailureRecords++;
			return;
		}
		
		Logger.log(LogLevel.DEBUG, "Annotated Record: ", annotatedRecord, " ^ ", input);
		long recordEndTime = input.endTime;
		int currentBinTime = (int) TimeUtil
						.roundDown(recordEndTime, CubeName.TrackerHttpCube.getBinInterval());
		
		// The service type is fixed, so every tracker line is recorded under the id of BT.
		int serviceTypeId = idNameBiMap.getID(StringNameType.SNT_GENERIC, "BT");
		trackerHttpDimension.setTsTuple(currentBinTime, annotatedRecord.get(AnnotatedRecordField.ServedState), currentServiceAccountId, serviceTypeId, (int) input.objectId, input.statusCode);
		trackerHttpMeasure.set(TrackerHttpMeasures.NumHttpRequests, 1);
		context.write(trackerHttpDimension, trackerHttpMeasure);
	}
	
	/**
	 * Handles one website line. After annotation (served state, OS, browser, HLS stream) it writes
	 * to Map1CachingPerformance when the cache disposition is recognised, always to
	 * DeliveryApplianceHttpStatus and Map1CacheFill, and to HLSBodyToClient and Map1HLS for HLS
	 * requests. There is no proration: each cube gets one write per line.
	 */
	public void websiteMap(String strVal, Context context) throws IOException, InterruptedException {
        /***      Map1CachingPerformaceCube, DeliveryApplianceHttpStatusDimension   ****/

		WebsiteInputRecord input = null;
		try {
            input = WebsiteInputRecordParser.parse(strVal);
            if (input.userAgent.startsWith("pcd")) {
                return;
            }
        }catch (ArrayIndexOutOfBoundsException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        } catch (StringIndexOutOfBoundsException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        } catch (NumberFormatException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        } catch (NoSuchElementException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        }
		AnnotatedRecord annotatedRecord = new AnnotatedRecord();		

		// create viewerIPv4 int from viewer string
		int viewerIP = IDNameBiMap.packBytes(InetAddress.getByName(input.endUserIp).getAddress());

		// Id of the raw disposition text, used as a Map1CachingPerformance dimension;
		// CacheDispositionCodeType below classifies the same text.
		int cacheDispositionCodeId = idNameBiMap.getID(StringNameType.SNT_GENERIC, input.cacheDispositionCode);
		if (!servedStateAnnotation.annotate(input, annotatedRecord)
				|| !userAgentOSAnnotation.annotate(input, annotatedRecord)
				|| !userAgentBrowserAnnotation.annotate(input, annotatedRecord)
				|| !hlsStreamAnnotation.annotate(input, annotatedRecord)) {
			Logger.log(LogLevel.WARNING, "Annotation failed for input record ", input);
			annotationFailureRecords++;
			return;
		}
		
		Logger.log(LogLevel.DEBUG, "Annotated Record: ", annotatedRecord, " ^ ", input);
		long recordEndTime = input.endTime;
		int currentBinTime = 0;
		
		// Stay magicVal unless the switch below sets exactly one of them to 1, so each written
		// caching record marks a single outcome.
		int cacheHit = magicVal;
		int cacheMiss = magicVal;
		int cacheInvalid = magicVal;		
		boolean fillCachingPerformanceCube = true;
		
		CacheDispositionCodeType cacheDispositionCode = CacheDispositionCodeType.getType(input.cacheDispositionCode);	
		// The default service type for website lines is WP. NOT_AVAILABLE switches it to BT, and
		// that choice also carries into the DeliveryApplianceHttpStatus and Map1CacheFill writes.
		int serviceTypeId = idNameBiMap.getID(StringNameType.SNT_GENERIC, "WP");
		// This bin is used only for Map1CachingPerformance; each later cube recomputes
		// currentBinTime with its own interval.
		currentBinTime = (int) TimeUtil
                                	.roundDown(recordEndTime, CubeName.Map1CachingPerformanceCube.getBinInterval());
		
		// Hit codes set cacheHit, miss and background fill set cacheMiss, and bad request and
		// server failure set cacheInvalid; NOT_AVAILABLE falls through into the hit group. Any
		// other code skips only the caching performance write, and the later cubes still get the
		// record.
		switch (cacheDispositionCode) {
		case NOT_AVAILABLE:
			// counted as a hit, but under the BT service type
			serviceTypeId = idNameBiMap.getID(StringNameType.SNT_GENERIC, "BT");
		case CACHE_HIT:
		case CACHE_MEM_HIT:
		case CACHE_REVALIDATED_HIT:
		case CACHE_REVALIDATED_MEM_HIT:
		case VXICP_HIT:
			cacheHit = 1;
			break;
		case CACHE_MISS:
		case CACHE_REVALIDATED_MISS:
		case CACHE_BACKGROUND_FILL:
			cacheMiss = 1;
			break;
		case BAD_REQUEST:
		case SERV_FAIL:			
			cacheInvalid = 1;
			break;		
		default:			
			fillCachingPerformanceCube = false;
			System.err.println("invalid cacheDispositionCode received: " + cacheDispositionCode + ".");
			Logger.log(LogLevel.ERROR, "Invalid cacheDispositionCode received: ", cacheDispositionCode + ".");
		}

		if(fillCachingPerformanceCube) {
			// CacheDownloadConnections and CacheTotalDownloadDuration are 1 per request here,
			// unlike eventMap's prorated duration.
			map1CachingPerformanceDimension.setTsTuple(currentBinTime, viewerIP, (int)input.objectId, (int)input.endTime, annotatedRecord.get(AnnotatedRecordField.ServedState), magicVal, cacheDispositionCodeId, inputFileType.getId());
			map1CachingPerformanceMeasure.set(Map1CachingPerformanceMeasures.CacheDownloadConnections, 1);
			map1CachingPerformanceMeasure.set(Map1CachingPerformanceMeasures.TotalCacheInvalid, cacheInvalid);
			map1CachingPerformanceMeasure.set(Map1CachingPerformanceMeasures.TotalCacheHit, cacheHit);
			map1CachingPerformanceMeasure.set(Map1CachingPerformanceMeasures.TotalCacheMiss, cacheMiss);
			map1CachingPerformanceMeasure.set(Map1CachingPerformanceMeasures.CacheDownloadVolume, input.bytesDownloaded);
			map1CachingPerformanceMeasure.set(Map1CachingPerformanceMeasures.CacheTotalDownloadDuration, 1);
			context.write(map1CachingPerformanceDimension, map1CachingPerformanceMeasure);
		}

		/** DeliveryApplianceHttpStatusCube **/
		currentBinTime = (int) TimeUtil.roundDown(recordEndTime, CubeName.DeliveryApplianceHttpStatusCube.getBinInterval());
		
		// Request count cube with the same tuple shape as TrackerHttp, under the website's service
		// type.
		deliveryApplianceHttpStatusDimension.setTsTuple(currentBinTime, annotatedRecord.get(AnnotatedRecordField.ServedState), currentServiceAccountId, serviceTypeId, (int) input.objectId, input.statusCode);
		deliveryApplianceHttpStatusMeasure.set(DeliveryApplianceHttpStatusMeasures.NumHttpRequests, 1);
		
		context.write(deliveryApplianceHttpStatusDimension, deliveryApplianceHttpStatusMeasure);		
		
		/***      Map1CacheFillCube       ****/
		currentBinTime = (int) TimeUtil.roundDown(recordEndTime, CubeName.Map1CacheFillCube.getBinInterval());
		map1CacheFillDimension.setTsTuple(currentBinTime, viewerIP, (int)input.objectId, (int)input.endTime, currentServiceAccountId, serviceTypeId, magicVal, inputFileType.getId());
		map1CacheFillMeasure.set(Map1CacheFillMeasures.CacheDownloadConnections, 1);
		map1CacheFillMeasure.set(Map1CacheFillMeasures.CacheDownloadVolume, input.bytesDownloaded);
		// TotalFromOrigin comes from the record's origin byte count, which event records do not
		// supply.
		map1CacheFillMeasure.set(Map1CacheFillMeasures.TotalFromOrigin, input.bytesFromOrigin);
		context.write(map1CacheFillDimension, map1CacheFillMeasure);
		
		// An id of -1 from the HLS annotation means no stream was assigned; any other id triggers
		// the two HLS writes.
		int hlsStreamId = annotatedRecord.get(AnnotatedRecordField.HlsStreamId);
		if (hlsStreamId != -1) {
		    /***      HLSBodyToClientCube       ****/
			currentBinTime = (int) TimeUtil.roundDown(recordEndTime, CubeName.HLSBodyToClientCube.getBinInterval());
		    // The profile is taken from the request URL and converted to a bitrate, used both as a
		    // dimension (cast to int) and as the ProfileBitrate measure.
		    long profileBitrate = HLSStreamAnnotation.getBitrateFromUrl(HLSStreamAnnotation.getProfileFromUrl(input.getUrl()));
		    
		    bodyToClientHLSDimensions.setTsTuple(currentBinTime,
		        annotatedRecord.get(AnnotatedRecordField.ServedState),
		        currentServiceAccountId,
		        hlsStreamId,
		        annotatedRecord.get(AnnotatedRecordField.DeviceType),
		        annotatedRecord.get(AnnotatedRecordField.OperatingSystem),
		        annotatedRecord.get(AnnotatedRecordField.Browser), (int)profileBitrate);
		    bodyToClientHLSMeasures.set(HLSBodyToClientMeasures.BodyToClientBytes, input.getBodyToClientBytes());
		    context.write(bodyToClientHLSDimensions, bodyToClientHLSMeasures);
		    
			/***      Map1HLSCube       ****/			
            currentBinTime = 0;
			// Map1HLS is not time-binned: the bin slot is always 0, and the request end time goes
			// into the tuple and the EndTime measure instead, alongside viewerIP, so keys differ
			// by viewer and end time.
			map1HLSDimension.setTsTuple(currentBinTime,
			    annotatedRecord.get(AnnotatedRecordField.ServedState),
			    currentServiceAccountId,
			    hlsStreamId,
			    viewerIP,
			    annotatedRecord.get(AnnotatedRecordField.DeviceType),
			    annotatedRecord.get(AnnotatedRecordField.OperatingSystem),
			    annotatedRecord.get(AnnotatedRecordField.Browser),
			    (int)input.endTime);
			map1HLSMeasure.set(Map1HLSMeasures.DownloadVolume, input.bytesDownloaded);
			map1HLSMeasure.set(Map1HLSMeasures.DownloadConnections, 1);
			map1HLSMeasure.set(Map1HLSMeasures.ProfileBitrate, profileBitrate);
			map1HLSMeasure.set(Map1HLSMeasures.EndTime, input.endTime);
			context.write(map1HLSDimension, map1HLSMeasure);
		}
	}

	/**
	 * Writes one ServiceId record per storage line, using the account from the record rather than
	 * from the file key, binned on the file time with the ServiceId interval.
	 */
	public void storageMap(String strVal, Context context) throws IOException, InterruptedException {
        /***          Storage Cube           *****/
		
		StorageInputRecord input = null;
		try {
            input = StorageInputRecordParser.parse(strVal);
        } catch (ArrayIndexOutOfBoundsException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        } catch (StringIndexOutOfBoundsException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        } catch (NumberFormatException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        } catch (NoSuchElementException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        }
		
		int currentBinTime = (int) TimeUtil
					.roundDown(logDownloadForTime, CubeName.ServiceIdCube.getBinInterval());
		double totalStorageQuota = 0; 
		
		// The same fixed list 0, 1, 0, -1 is built in cpuMap and linkMap and passed where eventMap
		// passes proratedRecord.startEndPairList.
		ArrayList<Long> startEndPairList = new ArrayList<Long>();
		startEndPairList.add((long) 0);
		startEndPairList.add((long) 1);
		startEndPairList.add((long) 0);
		startEndPairList.add((long) -1);
				
		// The quota is derived from usage and percent used: a usage of 50 at 25 percent gives 50 *
		// 100 / 25 = 200. A zero percentage leaves the quota at 0 instead of dividing by it.
		if (input.percentTheirQuota != 0){
			totalStorageQuota = (input.storageUsageGB * 100) / input.percentTheirQuota;
		}
		serviceIdDimension.setTsTuple(currentBinTime, input.serviceAccountId);
		serviceIdMeasure.set(ServiceIdMeasures.PeakConcurrentConn, startEndPairList);
		serviceIdMeasure.set(ServiceIdMeasures.TotalStorageUsage, input.storageUsageGB);
		serviceIdMeasure.set(ServiceIdMeasures.TotalStorageQuota, totalStorageQuota);
		context.write(serviceIdDimension, serviceIdMeasure);
	}
	
	/**
	 * Writes one CPU sample per line into the DAId or StorageId cube, depending on the appliance
	 * type taken from the file name, keyed by the sample timestamp's bin and the appliance id. The
	 * CPU value feeds both the peak and the average measures; link and alert measures are
	 * magicVal.
	 */
	public void cpuMap(String strVal, Context context) throws IOException, InterruptedException {
        /***          CPU Cube           *****/
		
		CpuUtilizationInputRecord input = null;
		try {
		    input = CpuUtilizationInputRecordParser.parse(strVal);
		} catch (ArrayIndexOutOfBoundsException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        } catch (StringIndexOutOfBoundsException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        } catch (NumberFormatException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        } catch (NoSuchElementException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        }	
		ArrayList<Long> startEndPairList = new ArrayList<Long>();
		startEndPairList.add((long) 0);
		startEndPairList.add((long) 1);
		startEndPairList.add((long) 0);
		startEndPairList.add((long) -1);
		int currentBinTime;
		// Any other appliance type throws IllegalArgumentException instead of dropping the line,
		// so the first counted line of such a file fails the task.
		switch (applianceType) {
 
		case DELIVERY_APPLIANCE:
			currentBinTime = (int) TimeUtil.roundDown(input.timeStamp, CubeName.DAIdCube.getBinInterval());
			daIdDimension.setTsTuple(currentBinTime, currentApplianceId);
			daIdMeasure.set(DAIdMeasures.PeakConcurrentConn, startEndPairList);
			daIdMeasure.set(DAIdMeasures.PeakLinkNetIn, magicVal);
			daIdMeasure.set(DAIdMeasures.PeakLinkNetOut, magicVal);
			daIdMeasure.set(DAIdMeasures.LinkNetInSum, magicVal);
			daIdMeasure.set(DAIdMeasures.LinkNetOutSum, magicVal);
			daIdMeasure.set(DAIdMeasures.PeakCpuUsage, input.cpuUsage);
			daIdMeasure.set(DAIdMeasures.AvgCpuUsage, input.cpuUsage);
			daIdMeasure.set(DAIdMeasures.PeakConcurrentConnAlertCount, magicVal);
			daIdMeasure.set(DAIdMeasures.LinkInUtilAlertCount, magicVal);
			daIdMeasure.set(DAIdMeasures.LinkOutUtilAlertCount, magicVal);
			daIdMeasure.set(DAIdMeasures.CpuUsageAlertCount, magicVal);
		    context.write(daIdDimension, daIdMeasure);
			break;

		case STORAGE_APPLIANCE:
			currentBinTime = (int) TimeUtil.roundDown(input.timeStamp, CubeName.StorageIdCube.getBinInterval());
			storageIdDimension.setTsTuple(currentBinTime, currentApplianceId);
			storageIdMeasure.set(StorageIdMeasures.PeakLinkNetIn, magicVal);
			storageIdMeasure.set(StorageIdMeasures.PeakLinkNetOut, magicVal);
			storageIdMeasure.set(StorageIdMeasures.LinkNetInSum, magicVal);
			storageIdMeasure.set(StorageIdMeasures.LinkNetOutSum, magicVal);
			storageIdMeasure.set(StorageIdMeasures.PeakCpuUsage, input.cpuUsage);
			storageIdMeasure.set(StorageIdMeasures.AvgCpuUsage, input.cpuUsage);
			storageIdMeasure.set(StorageIdMeasures.LinkInUtilAlertCount, magicVal);
			storageIdMeasure.set(StorageIdMeasures.LinkOutUtilAlertCount, magicVal);
			storageIdMeasure.set(StorageIdMeasures.CpuUsageAlertCount, magicVal);
			context.write(storageIdDimension, storageIdMeasure);
			break;

		default:
		    System.err.println("missing da/sa in file: " + currentFilename + ".");
		    Logger.log(LogLevel.ERROR, "Missing da/sa type for file: ", currentFilename, ". Map failed");
		    throw new IllegalArgumentException(currentFilename);
		}
	}
	
	/**
	 * Link samples follow the same routing as cpuMap: netIn and netOut fill both the peak and the
	 * sum measures, while CPU and alert measures are magicVal.
	 */
	public void linkMap(String strVal, Context context) throws IOException, InterruptedException {
        /***          Link Cube           *****/
		
		LinkUtilizationInputRecord input= null;
		try {
	        input = LinkUtilizationInputRecordParser.parse(strVal);
        } catch (ArrayIndexOutOfBoundsException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        } catch (StringIndexOutOfBoundsException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        } catch (NumberFormatException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        } catch (NoSuchElementException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        }
		
		ArrayList<Long> startEndPairList = new ArrayList<Long>();
		startEndPairList.add((long) 0);
		startEndPairList.add((long) 1);
		startEndPairList.add((long) 0);
		startEndPairList.add((long) -1);
		int currentBinTime;
		switch (applianceType) {

		case DELIVERY_APPLIANCE:
			currentBinTime = (int) TimeUtil.roundDown(input.timeStamp, CubeName.DAIdCube.getBinInterval());
			daIdDimension.setTsTuple(currentBinTime, currentApplianceId);
			daIdMeasure.set(DAIdMeasures.PeakConcurrentConn, startEndPairList);
			daIdMeasure.set(DAIdMeasures.PeakLinkNetIn, input.netIn);
			daIdMeasure.set(DAIdMeasures.PeakLinkNetOut, input.netOut);
			daIdMeasure.set(DAIdMeasures.LinkNetInSum, input.netIn);
			daIdMeasure.set(DAIdMeasures.LinkNetOutSum, input.netOut);
			daIdMeasure.set(DAIdMeasures.PeakCpuUsage, magicVal);
			daIdMeasure.set(DAIdMeasures.AvgCpuUsage, magicVal);
			daIdMeasure.set(DAIdMeasures.PeakConcurrentConnAlertCount, magicVal);
			daIdMeasure.set(DAIdMeasures.LinkInUtilAlertCount, magicVal);
			daIdMeasure.set(DAIdMeasures.LinkOutUtilAlertCount, magicVal);
			daIdMeasure.set(DAIdMeasures.CpuUsageAlertCount, magicVal);
			context.write(daIdDimension, daIdMeasure);
			break;

		case STORAGE_APPLIANCE:
			currentBinTime = (int) TimeUtil.roundDown(input.timeStamp, CubeName.StorageIdCube.getBinInterval());
			storageIdDimension.setTsTuple(currentBinTime, currentApplianceId);
			storageIdMeasure.set(StorageIdMeasures.PeakLinkNetIn, input.netIn);
			storageIdMeasure.set(StorageIdMeasures.PeakLinkNetOut, input.netOut);
			storageIdMeasure.set(StorageIdMeasures.LinkNetInSum, input.netIn);
			storageIdMeasure.set(StorageIdMeasures.LinkNetOutSum, input.netOut);
			storageIdMeasure.set(StorageIdMeasures.PeakCpuUsage, magicVal);
			storageIdMeasure.set(StorageIdMeasures.AvgCpuUsage, magicVal);
			storageIdMeasure.set(StorageIdMeasures.LinkInUtilAlertCount, magicVal);
			storageIdMeasure.set(StorageIdMeasures.LinkOutUtilAlertCount, magicVal);
			storageIdMeasure.set(StorageIdMeasures.CpuUsageAlertCount, magicVal);
			context.write(storageIdDimension, storageIdMeasure);
			break;

		default:
			System.err.println("missing da/sa in file: " + currentFilename + ".");
		    Logger.log(LogLevel.ERROR, "Missing da/sa type for file: ", currentFilename, ". Map failed");
			throw new IllegalArgumentException(currentFilename);
		}
	}
	
	/**
	 * Entry point for every input line. Blank lines and lines starting with '#' return before
	 * counting, and every other line increments logRecordCount before dispatch, even if the
	 * per-type method then drops it. For a split of 10 lines with 2 comment lines and 1 blank
	 * line, logRecordCount ends at 7.
	 */
	public void map(Object key, Object value, Context context) throws IOException, InterruptedException {
		// The value is cast to Text, so the input format must produce Text values.
		Text textValue = (Text) value;
		String strVal = textValue.toString();
		
		if(strVal.isEmpty()) {
			return;
		}else if(strVal.charAt(0) == '#') {
			// skip comments
	    	return;
		}
		
	    /***           Per Log Count Cube           ******/
		logRecordCount++;
		
		switch (inputFileType) {
		case EVENT_LOG: 
			eventMap(strVal, context);
			break; 
			
		case TRACKER_LOG:
			trackerMap(strVal, context);
			break;
			
		case WEBSITE_LOG:
			websiteMap(strVal, context);
			break;
		
		case BILLING_LOG:
			billingMap(strVal, context);
			break;
			
		case STORAGE_LIMITS_LOG:
			storageMap(strVal, context);
			break;
			
		case CPU_UTILIZATION:
			cpuMap(strVal, context);
			break;
			
		case LINK_UTILIZATION:
			linkMap(strVal, context);
			break;
		
		case REPORT_DOWNLOAD_LOG:
		case REPORT_TURNAROUND_LOG:
		case USER_SESSION_LOG:
        // Processor-handled types receive the context, their record parser, the line and the file
        // time from setup; the three caught exceptions count as parse drops.
        try {
            inputFileType.getProcessor().map(context,
                    inputFileType.getRecordParser(), strVal,
                    logDownloadForTime);
        } catch (ArrayIndexOutOfBoundsException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        } catch (StringIndexOutOfBoundsException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        } catch (NumberFormatException exceptionValue) {
            inputParsingDroppedRecords++;
            return;
        }
			break;

	    case COLLECTION_LOG:
	        collectionMap(strVal, context);
	        break;
			
		// setup accepts exactly the same types as this switch and throws for all others, so this
		// branch mirrors its default.
		default:
            Logger.log(LogLevel.ERROR, "Unhandled file type for file: ",
                    currentFilename, ". Map failed");
            throw new IllegalArgumentException(currentFilename);
		}
    }
}
