/*
 * Turns fixed-width CIBER text lines into dimension records. The reader skips marker splits, lines
 * that lack record type "22", and lines whose mdn is not numeric. setup must run before map,
 * because it loads the time zone map from the first distributed cache file into tzAnnotation, and
 * convertTimeToEpoch reads that map for every record. map slices fields at fixed character offsets
 * and rounds air charge time up to whole minutes. It also turns the call date and time into epoch
 * seconds. It writes these values into one reused DimensionSet and emits it with an unchanged
 * MeasureSet.
 */
package com.welmerix.mapred.roamreduce.job.CiberCollector;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.annotation.TZMapAnnotation;
import com.welmerix.mapred.roamreduce.cube.CIBER_RECDimension;
import com.welmerix.mapred.roamreduce.cube.CIBER_RECMeasure;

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
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {
   
    private String mapTaskId = null;

    /**
     * Set in setup for files ending in "._DONE"; map then returns at once for every record of the
     * split.
     */
    private boolean skipSplit = false;
     
    /**
     * One key and one value object serve every record, and each of their dimension fields is
     * overwritten before each write; msCiber is never filled here, so each record is written with
     * the measure set as first created.
     */
    private DimensionSet dsCiber = CIBER_RECDimension.newDimensionSet();
    private MeasureSet msCiber = CIBER_RECMeasure.newMeasureSet();
    
    private Logger logger = new Logger(this.getClass());
    
    /**
     * Filled in setup from the cached map file and read by convertTimeToEpoch for each record.
     */
    TZMapAnnotation tzAnnotation = new TZMapAnnotation(); 
   
    public void setup(Context context) {  	    
    	Path filepath = ((FileSplit) context.getInputSplit()).getPath();
        String currentFilename = filepath.toString();
        // The return comes before the configuration is read, so for a marker file mapTaskId stays
        // null and cleanup logs "null".
        if(currentFilename.endsWith("._DONE")) {
            skipSplit = true;
            return;
        }
        
        Configuration conf = context.getConfiguration();
        
        mapTaskId = conf.get("mapred.task.id");
        String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
        if(overrideLogLevel != null)
            logger.setLogLevel(overrideLogLevel);
        
		try {
			// The local file system is used because the distributed cache places its files on the
			// task's own node.
			FileSystem fs = FileSystem.getLocal(conf);

            // used to read from the localized files
            Path[] localCachedFiles = DistributedCache.getLocalCacheFiles(conf);
            // Without a cached file the time zone map cannot be initialised, so the task fails.
            if (localCachedFiles == null || localCachedFiles.length == 0) {
                logger.log(LogLevel.ERROR,
                           "File are not present in Cache. " +
                           "Could not be loaded");
                throw new IllegalStateException("File are not present in Cache. Could not be loaded");
            }  			
		    List<BufferedReader> ibFiles = new ArrayList<BufferedReader>();
               	
			// The map is read only from the first cached file, which is the one file the driver
			// adds.
			BufferedReader tzMapFile = new BufferedReader(new InputStreamReader(fs.open(localCachedFiles[0])));
	        ibFiles.clear();
	        ibFiles.add(tzMapFile);     
	        tzAnnotation.init(ibFiles);
	        
		} catch (IOException ex) {
            logger.log(LogLevel.ERROR, "Error opening distributed cache file: " + ex);
            throw new IllegalStateException("Error opening distributed cache file", ex);
		}
    }

    protected void cleanup(Context context) {
        logger.log(LogLevel.NOTICE, "Finished task: " + mapTaskId);
    }
     
     /**
      * Parses dTime as GMT, turns milliseconds into seconds, adds the map offset for tzInd, and
      * takes off one hour when dlsInd is 0. For example, with 1000 parsed seconds and an offset of
      * 300 minutes, 1000 + 18000 = 19000, and dlsInd 0 gives 15400. A parse failure returns -1.
      */
     private long convertTimeToEpoch( String dFormat, String dTime, int tzInd, int dlsInd) {
        long retVal = -1;          
      
        SimpleDateFormat formatter = new SimpleDateFormat(dFormat);
        // Parsing in GMT keeps the result independent of the JVM's default zone, so any zone shift
        // comes only from the map.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date dGmt=null;
        try { 
           dGmt = formatter.parse(dTime); 
        } catch (ParseException e) {
           logger.log(LogLevel.ERROR, "convertTimeToEpoch() :", " date is not in proper format.");
           return retVal;
        }                      
        
        // Date.getTime is in milliseconds; the integer division drops any fraction of a second.
        retVal = dGmt.getTime()/1000;
              
        // The map gives the offset in minutes; the epoch is in seconds.
        retVal +=  tzAnnotation.getEpoch(tzInd) * 60;
        // Only 0 takes off the hour; any other value leaves it, including the default 1 kept when
        // the field fails to parse.
        if (dlsInd == 0) {
           retVal -= 3600;
        }           
        return retVal;      	 
      }	 
    	
    
	public void map(Object key, Object value, Context context) throws IOException, InterruptedException{
        if (skipSplit)
            return;
        // The value is read as one text line holding a fixed-width record; offsets below are
        // zero-based with exclusive ends.
        String completeRec = value.toString();
        // A line too short to hold the record type, such as a blank trailing line, is skipped.
        if (completeRec.length() < 36)
            return;
        // If not CIBER feed then don't do anything
        String recType = completeRec.substring(34, 36); 
        // Only type "22" records go on; every other type is dropped without logging.
        if (!recType.equals("22"))
            return;
        
        // Get CIBER feed fields
        String mdn = completeRec.substring(65,80).trim();
        // These offsets reach up to character 354, so a type "22" line shorter than that throws
        // StringIndexOutOfBoundsException here or below.
        String sidBid = completeRec.substring(100, 105).trim();
        String callDate = completeRec.substring(138, 144).trim();
        String initCell_11 = completeRec.substring(222, 233).trim();
        // If a field fails to parse, tzInd keeps 0 and dlsInd keeps 1; the error is logged and the
        // record is still emitted.
        int tzInd = 0;
        int dlsInd = 1;
        try {
           tzInd = Integer.parseInt(completeRec.substring(233, 235).trim());
        } catch (NumberFormatException nfe) {
           logger.log(LogLevel.ERROR, "CiberCollector Mapper: tzInd is not valid : ", completeRec, ".");
        }
        try {
           dlsInd = Integer.parseInt(completeRec.substring(235, 236).trim());
        } catch (NumberFormatException nfe) {
           logger.log(LogLevel.ERROR, "CiberCollector Mapper: dlsInd is not valid : ", completeRec, ".");
        }    
        String conTime = completeRec.substring(246, 252).trim();
        // Not trimmed, so the minute part stays at positions 0 to 4 and the second part at 4 to 6
        // of the six-character field.
        String airChargeTime = completeRec.substring(252, 258);
        String place = completeRec.substring(342, 352).trim(); 
        String state = completeRec.substring(352, 354).trim(); 
        
        // Input Data Validation
        // Check if mdn is valid. If not then reject the record.
        try {
            // Only the parse matters, as a check: a blank or non-numeric mdn, after trimming,
            // rejects the whole record.
            Long.valueOf(Long.parseLong(mdn));
        } catch (NumberFormatException nfe) {
            logger.log(LogLevel.ERROR, "CiberCollector Mapper: mdn is not valid : ", completeRec, ".");
            return;
        }
        try {
            String airChargeMin = airChargeTime.substring(0, 4).trim();
            String airChargeSec = airChargeTime.substring(4, 6).trim();
            Long airMin = 0L;
            Long airSec = 0L;
            if (!airChargeMin.isEmpty()) {
              airMin = Long.parseLong(airChargeMin);
            } 
            if (!airChargeSec.isEmpty()) {
              airSec = Long.parseLong(airChargeSec);
            }
            // Any seconds round up to the next minute: "001230" gives 12 minutes and 30 seconds,
            // which becomes "13"; "000100" stays "1"; blank parts count as 0.
            if (airSec > 0) {
               airMin++;
            }
            airChargeTime = airMin.toString();               
        } catch (NumberFormatException nfe) {
            // A non-numeric part sets the air charge time to "0", and the record is still emitted.
            logger.log(LogLevel.ERROR, "CiberCollector Mapper: air charge time is not valid : ", completeRec, ".");
            airChargeTime = "0";
        }
        // callDate (yyMMdd) and conTime (HHmmss) join into a 12-character string; if parsing
        // fails, the record is emitted with timestamp -1.
        long timestamp = convertTimeToEpoch("yyMMddHHmmss", callDate+conTime, tzInd, dlsInd);
        
        // Set dimensions
        CIBER_RECDimension.TIMESTAMP.setLong(dsCiber, timestamp);
        CIBER_RECDimension.REC_TYPE.setString(dsCiber, recType);
        CIBER_RECDimension.MDN.setString(dsCiber, mdn);
        CIBER_RECDimension.SID_BID.setString(dsCiber, sidBid);
        CIBER_RECDimension.INIT_CELL_11.setString(dsCiber, initCell_11);
        CIBER_RECDimension.AIR_CHARGE_TIME.setString(dsCiber, airChargeTime);
        CIBER_RECDimension.SERV_PLACE.setString(dsCiber, place); 
        CIBER_RECDimension.SERV_STATE.setString(dsCiber, state); 
        // Emit
        context.write(dsCiber, msCiber);       
	}
}
