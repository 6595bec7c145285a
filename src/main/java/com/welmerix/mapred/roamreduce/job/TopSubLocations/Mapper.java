/*
 * Turns each data or voice cell record into one output pair. The key holds the subscriber id as a
 * long plus the record's tonnage. The value holds the subscriber id as text, the cell id, the
 * county and the tonnage. setup must run first: it picks DATA or VOICE from the input file's name
 * and reads the job settings that map depends on. Records arrive either as ready-made
 * DimensionSet/MeasureSet pairs or as tab-separated text lines.
 */
package com.welmerix.mapred.roamreduce.job.TopSubLocations;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.cube.MAP_TOPSUB_CELL_DATADimension;
import com.welmerix.mapred.roamreduce.cube.MAP_TOPSUB_CELL_DATAMeasure;
import com.welmerix.mapred.roamreduce.cube.MAP_TOPSUB_CELL_VOICEDimension;
import com.welmerix.mapred.roamreduce.cube.MAP_TOPSUB_CELL_VOICEMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_TOPSUB_CELL_DATADimension;
import com.welmerix.mapred.roamreduce.cube.RR_TOPSUB_CELL_DATAMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_TOPSUB_CELL_VOICEDimension;
import com.welmerix.mapred.roamreduce.cube.RR_TOPSUB_CELL_VOICEMeasure;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class Mapper 
    extends org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet>{
    
    /**
     * Selects which pair of record layouts map reads and writes; it is fixed once per input file
     * in setup.
     */
    private enum FILETYPE {
        DATA,
        VOICE
    }
    
    /**
     * Set in setup and used only in the cleanup log line.
     */
    private String mapTaskId = null;
    /**
     * Output key and value objects are created once and refilled for every record, so each field
     * must be set again before every write.
     */
    private DimensionSet dsIpTop = MAP_TOPSUB_CELL_DATADimension.newDimensionSet();
    private MeasureSet msIpTop = MAP_TOPSUB_CELL_DATAMeasure.newMeasureSet();
    private DimensionSet dsVoTop = MAP_TOPSUB_CELL_VOICEDimension.newDimensionSet();
    private MeasureSet msVoTop = MAP_TOPSUB_CELL_VOICEMeasure.newMeasureSet();
    /**
     * Only text input is parsed into these holders; with binary input they are replaced by the
     * framework's key and value objects.
     */
    private DimensionSet dIpRec = RR_TOPSUB_CELL_DATADimension.newDimensionSet(); 
    private MeasureSet mIpRec = RR_TOPSUB_CELL_DATAMeasure.newMeasureSet();  
    private DimensionSet dVoRec = RR_TOPSUB_CELL_VOICEDimension.newDimensionSet(); 
    private MeasureSet mVoRec = RR_TOPSUB_CELL_VOICEMeasure.newMeasureSet(); 
    
    private Logger logger = new Logger(this.getClass());
    boolean isBinaryInput = true;
    /**
     * Stays null for a "._DONE" file, so map writes nothing for any record of that split.
     */
    private FILETYPE filetype = null;
    
    // Determine the input file type from its name and read the job settings
    public void setup(Context context){
        
        // The cast needs a file-based split; both input formats chosen by the driver provide one.
        Path filepath = ((FileSplit)context.getInputSplit()).getPath();
        String currentFilename = filepath.toString();
        if (currentFilename.endsWith("._DONE")){
            return;
        } else {
            // "dataCell" is checked first, so a name containing both markers is treated as DATA.
            if (currentFilename.contains("dataCell")) {
                filetype = FILETYPE.DATA;
            } else if (currentFilename.contains("voiceCell")) {
                filetype = FILETYPE.VOICE;
            } else {
                logger.log(LogLevel.ERROR, "Input file " + 
                        currentFilename + " does not have " + "proper name.");
                // Ends the whole task JVM rather than throwing.
                System.exit(1);
            }
        }
        
        Configuration conf = context.getConfiguration();
        mapTaskId = conf.get("mapred.task.id");
        // Defaults to true, matching the driver's default of sequence-file input.
        isBinaryInput = conf.getBoolean("com.welmerix.binaryInput", true);
        
        /*
         * If "com.welmerix.logging.logLevel" defined in configuration, override the default
         */
        String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
        if (overrideLogLevel != null) {
            logger.setLogLevel(overrideLogLevel);
        }
    }
    
    protected void cleanup(Context context) {        
        logger.log(LogLevel.NOTICE, "Finished task: " + mapTaskId);
    }
    
    // Create a MAP_TOPSUB_CELL tuple per record and write it to context.
    public void map(Object key, Object value, Context context)
            throws IOException, InterruptedException {
        
        // When filetype is null, neither branch runs and the record is dropped.
        if (filetype == FILETYPE.DATA) {
            if (isBinaryInput) {
                // In binary mode the input objects are used in place, with no parsing.
                dIpRec = (DimensionSet)key;
                mIpRec = (MeasureSet)value;
            } else {
                String strVal = value.toString();
                // Only the first two tab-separated fields are read; a line with one field has no
                // measures and is skipped.
                String tok[] =  strVal.split("[\t]");
                dIpRec.readFrom(tok[0]);
                if (tok.length > 1) {
                    mIpRec.readFrom(tok[1]);
                } else {
                    return;
                }
            }
            
            // "UNKNOWN" becomes -1 in the key. Any other value must parse as a long, e.g. "12345"
            // gives 12345. A non-numeric string throws NumberFormatException and fails the task.
            String imsiId = RR_TOPSUB_CELL_DATADimension.RR_IMSI_ID.getString(dIpRec);
            if(imsiId.equals("UNKNOWN")){
                MAP_TOPSUB_CELL_DATADimension.IMSI_ID.setLong(dsIpTop, -1);
            } else{
                MAP_TOPSUB_CELL_DATADimension.IMSI_ID.setLong(dsIpTop, Long.parseLong(imsiId));
            }
            MAP_TOPSUB_CELL_DATADimension.DATA_TONNAGE
                .setLong(dsIpTop, RR_TOPSUB_CELL_DATAMeasure.RR_DATA_TONNAGE.getLong(mIpRec));
            
            // The value keeps the id as text, so an "UNKNOWN" subscriber is still visible after
            // its key was set to -1.
            MAP_TOPSUB_CELL_DATAMeasure.IMSI_ID.setString(msIpTop, imsiId);
            MAP_TOPSUB_CELL_DATAMeasure.CELL_ID.setString(msIpTop,
                    RR_TOPSUB_CELL_DATADimension.RR_CELL_ID.getString(dIpRec));
            MAP_TOPSUB_CELL_DATAMeasure.COUNTY.setLong(msIpTop, 
                    RR_TOPSUB_CELL_DATADimension.RR_COUNTY.getLong(dIpRec));
            MAP_TOPSUB_CELL_DATAMeasure.TONNAGE.setLong(msIpTop,
                    RR_TOPSUB_CELL_DATAMeasure.RR_DATA_TONNAGE.getLong(mIpRec));
            
            // The same two objects are written on every call; every field was overwritten above,
            // so nothing carries over from the previous record.
            context.write(dsIpTop, msIpTop);
        } else if (filetype == FILETYPE.VOICE) {
            // Mirrors the DATA branch field for field, using the voice layouts and voice tonnage.
            if (isBinaryInput) {
                dVoRec = (DimensionSet)key;
                mVoRec = (MeasureSet)value;
            } else {
                String strVal = value.toString();
                String tok[] =  strVal.split("[\t]");
                dVoRec.readFrom(tok[0]);
                
                if (tok.length > 1) {
                    mVoRec.readFrom(tok[1]);
                } else {
                    return;
                }
            }
            
            String imsiId = RR_TOPSUB_CELL_VOICEDimension.RR_IMSI_ID.getString(dVoRec);
            if(imsiId.equals("UNKNOWN")){
                MAP_TOPSUB_CELL_VOICEDimension.IMSI_ID.setLong(dsVoTop, -1);
            } else{
                MAP_TOPSUB_CELL_VOICEDimension.IMSI_ID.setLong(dsVoTop, Long.parseLong(imsiId));
            }
            MAP_TOPSUB_CELL_VOICEDimension.VOICE_TONNAGE
                .setLong(dsVoTop, RR_TOPSUB_CELL_VOICEMeasure.RR_VOICE_TONNAGE.getLong(mVoRec));
            
            MAP_TOPSUB_CELL_VOICEMeasure.IMSI_ID.setString(msVoTop, imsiId);
            MAP_TOPSUB_CELL_VOICEMeasure.CELL_ID.setString(msVoTop,
                    RR_TOPSUB_CELL_VOICEDimension.RR_CELL_ID.getString(dVoRec));
            MAP_TOPSUB_CELL_VOICEMeasure.COUNTY.setLong(msVoTop, 
                    RR_TOPSUB_CELL_VOICEDimension.RR_COUNTY.getLong(dVoRec));
            MAP_TOPSUB_CELL_VOICEMeasure.TONNAGE.setLong(msVoTop,
                    RR_TOPSUB_CELL_VOICEMeasure.RR_VOICE_TONNAGE.getLong(mVoRec));
            
            context.write(dsVoTop, msVoTop);
        }
    }
}
