/*
 * Builds subscriber IB sessions keyed by session number from two kinds of input, chosen in setup
 * by parsing the input filename. For MAPREDUCE files, earlier output is trimmed down to still-open
 * sessions, and those older than a configured age are force-closed. For RADIUS files, each raw
 * record is validated, binned by its timestamp and turned into a one-entry session measure set.
 * Both branches write keys with IP set to -1, so records from either source group by session
 * alone. Skip counts build up in fields during map and are published once in cleanup.
 */
package com.welmerix.mapred.atlas.job.subscriberib;

import collector.adapters.RADIUSFlowRecordIdl;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.atlas.annotation.Annotation;
import com.welmerix.mapred.atlas.annotation.RadiusAnnotationRecord;
import com.welmerix.mapred.atlas.annotation.inputstream.validation.InputStreamValidationAnnotation;
import com.welmerix.mapred.atlas.cube.SUBCR_IBDimension;
import com.welmerix.mapred.atlas.cube.SUBCR_IBMeasure;
import com.welmerix.mapred.common.annotation.AnnotationResult;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.input.FileType;
import com.welmerix.mapred.common.input.FilenameParser;
import com.welmerix.mapred.common.util.Util;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.hadoop.conf.Configuration;

public class Mapper extends com.welmerix.mapred.common.map.Mapper {

    private static Logger Logger = new Logger(Mapper.class);
    /**
     * Start of the bin that this input file covers, parsed from the filename; RADIUS timestamps
     * must fall in [currentBinTime, currentBinTime + binInterval).
     */
    private Integer currentBinTime;
    private FileType currentFileType;
    private int binInterval; // bin interval
    private int defaultStartTime;
    /**
     * Only logged in cleanup, not published as a counter like the other skip counts.
     */
    private int invalidMdnRecordCountPreviousHour;
    private int totalRecordCountCurrentHour;
    private int validMdnDigitLength;
	private long oozieJobStartTime;
    private int invalidRecordCountPreviousHour;
    private int invalidRecordCountCurrentHour;
    private int invalidImsiRecordCount;
    
    
    /**
     * Counter names; the counter group is this class's name.
     */
    private static final String TOTAL_RECORD_COUNT_CURRENT_HOUR = "TOTAL_RECORD_COUNT_CURRENT_HOUR";
    private static final String INVALID_RECORD_COUNT_PREVIOUS_HOUR = "INVALID_RECORD_COUNT_PREVIOUS_HOUR";
    private static final String INVALID_RECORD_COUNT_CURRENT_HOUR = "INVALID_RECORD_COUNT_CURRENT_HOUR";
    private static final String INVALID_IMSI_RECORD_COUNT = "INVALID_IMSI_RECORD_COUNT";
    
    protected InputStreamValidationAnnotation<RADIUSFlowRecordIdl> radiusValidatorAnnotation;
   
    /**
     * Reused for every RADIUS record: readRecord refills radiusRecord, and radius wraps it so the
     * subnet filter can inspect it.
     */
    private RadiusAnnotationRecord radius = new RadiusAnnotationRecord();
    private RADIUSFlowRecordIdl radiusRecord = new RADIUSFlowRecordIdl();

    
    /**
     * Both DefaultStartTimeHours and OozieJobStartTime must be set; if either is absent, the parse
     * throws, and the catch wraps it in a RuntimeException that fails the task before any map
     * call.
     */
    public void setup(Context context) {
		super.setup(context);
    	try {
    		Configuration conf = context.getConfiguration();
    		
    		binInterval =  conf.getInt("com.welmerix.binInterval", 3600); //Bin interval
    		int defaultStartTimeHours = Integer.parseInt(conf.get("DefaultStartTimeHours")); //Default delta to calculate the session start time in case of old sessions
    		// Converted to seconds, so a setting of 2 gives 7200.
    		defaultStartTime = defaultStartTimeHours*3600; 
    		currentBinTime = FilenameParser.getTimeStamp(currentFilename, binInterval);
        	currentFileType = FilenameParser.getFileType(currentFilename);
        	validMdnDigitLength = conf.getInt("com.welmerix.valid.mdn.digit.length", 10);
        	oozieJobStartTime =	Long.parseLong(conf.get("OozieJobStartTime")); //Coordinator job start time
        	// The validator comes from the Spring context held by the base mapper, and cleanup
        	// also reports its stats.
        	radiusValidatorAnnotation = (InputStreamValidationAnnotation<RADIUSFlowRecordIdl>)springAppContext.getBean("radiusFlowRecordIdlValidatorAnnotation");
    	} catch (Exception e) {
        		throw new RuntimeException(e);
    		}
    	}
    	
    	@Override
        protected void cleanup(Context context) throws IOException, InterruptedException {
    		// Counters are published once per task; increment adds this task's totals to the
    		// job-wide values.
    		context.getCounter(getClass().getName(), TOTAL_RECORD_COUNT_CURRENT_HOUR).increment(totalRecordCountCurrentHour);
    		context.getCounter(getClass().getName(), INVALID_RECORD_COUNT_PREVIOUS_HOUR).increment(invalidRecordCountPreviousHour);
        	context.getCounter(getClass().getName(), INVALID_RECORD_COUNT_CURRENT_HOUR).increment(invalidRecordCountCurrentHour);
        	context.getCounter(getClass().getName(), INVALID_IMSI_RECORD_COUNT).increment(invalidImsiRecordCount);
        	if (invalidMdnRecordCountPreviousHour > 0) {
				Logger.log(LogLevel.NOTICE, "Number of invalid records in previous hour subscriber ib: " + invalidMdnRecordCountPreviousHour);
			}
        	
        	radiusValidatorAnnotation.collectStats(context);
        	
        	super.cleanup(context);	
        }

    public void map(Object mapkey, Object mapvalue, Context context) throws IOException, InterruptedException {

        // For Previous Hour Record

        if (currentFileType == FileType.MAPREDUCE) {
            DimensionSet dimension = (DimensionSet) mapkey;
            DimensionSet dim = SUBCR_IBDimension.newDimensionSet();
            MeasureSet measure = (MeasureSet) mapvalue;

            Long ip = SUBCR_IBDimension.IP.getLong(dimension);
            // A zero IP marks the earlier record as unusable, so it is counted and skipped.
            if (ip == 0) {
            	invalidRecordCountPreviousHour++;
                return;
            }
            // Util.getMdn returns -1 when the MDN fails the digit-length check.
            long mdn = Util.getMdn(SUBCR_IBMeasure.MDN.getString(measure), validMdnDigitLength);
            if (mdn == -1) {
            	invalidMdnRecordCountPreviousHour++;
                return;
            }
            ArrayList<Long> endTimeList = SUBCR_IBMeasure.EndTime.getListLong(measure);
            ArrayList<Long> startTimeList = SUBCR_IBMeasure.StartTime.getListLong(measure);
            ArrayList<Long> portStartList = SUBCR_IBMeasure.PortStart.getListLong(measure);
            ArrayList<Long> portEndList = SUBCR_IBMeasure.PortEnd.getListLong(measure);
            ArrayList<Long> flagList = SUBCR_IBMeasure.Flag.getListLong(measure);

            // The five lists run in parallel by index. Walking backward means removing entry i
            // never shifts an entry not yet visited. Entries with an end time are closed sessions
            // and are dropped. Port lists are empty for non-NAT sessions, so they are only trimmed
            // when they have entries.
            for (int i = endTimeList.size() - 1; i >= 0; i--) {
                if (endTimeList.get(i) != null) {
                    endTimeList.remove(i);
                    startTimeList.remove(i);
                    flagList.remove(i);
                    if (portStartList.size() != 0) {
                        portStartList.remove(i);
                        portEndList.remove(i);
                    }
                }
                else {
                	// An open session whose start plus defaultStartTime has reached the job start
                	// time is force-closed one hour before that limit and flagged 1. For example,
                	// start 1000, defaultStartTime 7200 and job start 9000 give 8200 ≤ 9000, so
                	// the end time becomes 4600.
                	if(startTimeList.get(i)+defaultStartTime <= oozieJobStartTime) {
                		long endTime = startTimeList.get(i)+defaultStartTime-3600;
		                endTimeList.set(i, endTime);
		                flagList.set(i, 1l);
                	}
                }
            }
            // The record is written only if an open or force-closed entry remains. The real IP
            // moves to DummyIP and IP becomes -1, matching the key shape used in the RADIUS
            // branch.
            if(endTimeList.size() != 0) {
	            SUBCR_IBDimension.Session.setLong(dim, SUBCR_IBDimension.Session.getLong((dimension)));
	            SUBCR_IBDimension.IP.setLong(dim, new Long(-1L));
	            SUBCR_IBMeasure.DummyIP.setLong(measure, ip);
	            SUBCR_IBMeasure.MDN.setString(measure, mdn + "");
	            context.write(dim, measure);
            }
        }
        
        // For Current Hour Record
        else if (currentFileType == FileType.RADIUS) {
        	
        	// Counted before validation, so this total includes records later rejected or
        	// filtered.
        	totalRecordCountCurrentHour++;
        	// readRecord fills the reused radiusRecord; a false result means the record failed
        	// validation.
        	if(!radiusValidatorAnnotation.readRecord(mapvalue, radiusRecord)) {
            	invalidRecordCountCurrentHour++;
            	return;
            }
        	radius.setRADIUSFlowRecordIdl(radiusRecord);
			
            Long publicIP = null; 
            Long privateIP = null;
            Long sessionId = null;
            Long portStart = null;
            Long portEnd = null;
            Long portSize = null;
            Long startTime = null;
            Long endTime = null;
            String imsi = null;

            sessionId = new Long(radiusRecord.sessionNumber);


            if (radiusRecord.isSetAllocatedNATIpv4Address()) {

            	// With NAT, the NAT address is the public IP and the allocated address is the
            	// private one. The port chunk end is inclusive, so start 1024 and size 512 give
            	// ports 1024 to 1535.
            	publicIP = new Long(radiusRecord.allocatedNATIpv4Address); 
            	privateIP = new Long(radiusRecord.allocatedIpv4Address);
                portStart = new Long(radiusRecord.allocatedNATPortChunkStart);
                portSize = new Long(radiusRecord.allocatedNATPortChunkSize);
                portEnd = new Long(portStart.longValue() + portSize.longValue() - 1);

                //Filter records on the basis of subnet based filter
                if(Annotation.SUBNET_FILTER.annotate(radius) == AnnotationResult.FAILURE.ordinal()) {
                	Logger.log(LogLevel.DEBUG, "Dropping record: Not an internet pilot packet: ", radiusRecord);
                	return;
                }
            } else {
            	// Without NAT, privateIP and the port range stay null.
            	publicIP = new Long(radiusRecord.allocatedIpv4Address); 
            }

            int allocatedFlag = radiusRecord.allocationFlag;
            // Allocation flag 1 makes the timestamp a start time; any other value makes it an end
            // time. Either one must be nonzero and inside the bin: with bin 7200 and interval
            // 3600, 10799 is accepted and 10800 is rejected.
            if(allocatedFlag == 1) {
		    	startTime = new Long(radiusRecord.timeStamp);
		    	if(startTime == 0 || startTime >= (currentBinTime + binInterval) || startTime < currentBinTime) { 
					invalidRecordCountCurrentHour++;
					Logger.log(LogLevel.WARNING, "Error in binning input record in File:", currentFilename, " currentBinTime:", currentBinTime, " BinInterval:", binInterval, " startTime:", startTime , " Record:", radiusRecord);
					return ;
				}
        	} else {
        		endTime = new Long(radiusRecord.timeStamp);
        		if(endTime == 0 || endTime >= (currentBinTime + binInterval) || endTime < currentBinTime) { 
					invalidRecordCountCurrentHour++;
					Logger.log(LogLevel.WARNING, "Error in binning input record in File:", currentFilename, " currentBinTime:", currentBinTime, " BinInterval:", binInterval, " endTime:", endTime , " Record:", radiusRecord);
					return ;
				}
        	}

            // IMSI is optional and stays null when unset; a set IMSI that Util.parseImsi cannot
            // parse drops the record.
            if (radiusRecord.isSetSubscriberIMSI()) {
                imsi = radiusRecord.subscriberIMSI;
                long imsiValue = Util.parseImsi(imsi);
                if(imsiValue ==-1) {
                	invalidImsiRecordCount++;
                	Logger.log(LogLevel.DEBUG, "Dropping Record, as IMSI is not in correct format [", imsi, "] and its equivalent HexBytes[", Util.asHex(imsi.getBytes(), 0, imsi.length()), "] in Redius Record: ", radiusRecord); 
                    return;
                }
            }
            // Key shape matches the previous-hour branch: Session from the record and IP fixed at
            // -1.
            DimensionSet subscriberIBKeys = SUBCR_IBDimension.newDimensionSet();

            SUBCR_IBDimension.Session.setLong(subscriberIBKeys, new Long(sessionId.longValue()));
            SUBCR_IBDimension.IP.setLong(subscriberIBKeys, new Long(-1L));
            MeasureSet subscriberIBValues = SUBCR_IBMeasure.newMeasureSet();

            // Every list holds one entry. Exactly one of startTime and endTime is null, and flag 0
            // marks a session not force-closed. The port lists stay empty without NAT, which is
            // why the previous-hour branch checks their size.
            ArrayList<Long> pstart = new ArrayList<Long>();
            ArrayList<Long> pend = new ArrayList<Long>();
            if (portStart != null && portEnd != null) {
                pstart.add(portStart);
                pend.add(portEnd);
            }
            ArrayList<Long> sTime = new ArrayList<Long>();
            sTime.add(startTime);
            ArrayList<Long> eTime = new ArrayList<Long>();
            eTime.add(endTime);
            ArrayList<Long> flagList = new ArrayList<Long>();
            flagList.add(0L);
            
            SUBCR_IBMeasure.PortStart.setListLong(subscriberIBValues, pstart);
            SUBCR_IBMeasure.PortEnd.setListLong(subscriberIBValues, pend);
            SUBCR_IBMeasure.StartTime.setListLong(subscriberIBValues, sTime);
            SUBCR_IBMeasure.EndTime.setListLong(subscriberIBValues, eTime);
            SUBCR_IBMeasure.PrivateIP.setLong(subscriberIBValues, privateIP);
            SUBCR_IBMeasure.Flag.setListLong(subscriberIBValues, flagList);
            SUBCR_IBMeasure.DummyIP.setLong(subscriberIBValues, publicIP);
            SUBCR_IBMeasure.IMSI.setString(subscriberIBValues, imsi);
            // The MDN is not checked here, so an MSID that Util.getMdn rejects is stored as "-1"
            // instead of being dropped.
            SUBCR_IBMeasure.MDN.setString(subscriberIBValues, Util.getMdn(radiusRecord.subscriberMSID, validMdnDigitLength) + "");

            Logger.log(LogLevel.DEBUG, "Subscriber MapperOutput: ", subscriberIBKeys, "\t", subscriberIBValues);
            context.write(subscriberIBKeys, subscriberIBValues);
        } else {
            // Any other file type is ignored, with only a debug log.
            Logger.log(LogLevel.DEBUG, "Illegal filename: ", currentFilename);
        }
    }
}
