/*
 * Reads data or voice cell records and reshapes each one into a company-keyed record for the
 * top-locations reduce. setup picks the record kind once per split from the file path and reads
 * the binary-input flag; map depends on both. For binary input the key and value are used as they
 * are; for text, a line is split at a tab into dimension text and measure text. The company name
 * and tonnage go into the output key, and the cell id, county and tonnage go into the output
 * value. The key and value objects are reused for every record.
 */
package com.welmerix.mapred.roamreduce.job.CompTopLocations;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.cube.MAP_COMP_CELL_DATADimension;
import com.welmerix.mapred.roamreduce.cube.MAP_COMP_CELL_DATAMeasure;
import com.welmerix.mapred.roamreduce.cube.MAP_COMP_CELL_VOICEDimension;
import com.welmerix.mapred.roamreduce.cube.MAP_COMP_CELL_VOICEMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_TOPCOMP_CELL_DATADimension;
import com.welmerix.mapred.roamreduce.cube.RR_TOPCOMP_CELL_DATAMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_TOPCOMP_CELL_VOICEDimension;
import com.welmerix.mapred.roamreduce.cube.RR_TOPCOMP_CELL_VOICEMeasure;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {
   
    private String mapTaskId = null;
     
    /**
     * Output key and value objects are reused for each record, and each of their fields is
     * overwritten before each write.
     */
    private DimensionSet dsIpTop = MAP_COMP_CELL_DATADimension.newDimensionSet();
    private MeasureSet msIpTop = MAP_COMP_CELL_DATAMeasure.newMeasureSet();

    private DimensionSet dsVoTop = MAP_COMP_CELL_VOICEDimension.newDimensionSet();
    private MeasureSet msVoTop = MAP_COMP_CELL_VOICEMeasure.newMeasureSet();
    
 
	/**
	 * These input holders are filled only for text input; with binary input they are replaced by
	 * the key and value objects passed in.
	 */
	private DimensionSet dIpRec = RR_TOPCOMP_CELL_DATADimension.newDimensionSet();
	private MeasureSet mIpRec = RR_TOPCOMP_CELL_DATAMeasure.newMeasureSet();
	
	private DimensionSet dVoRec = RR_TOPCOMP_CELL_VOICEDimension.newDimensionSet();
	private MeasureSet mVoRec = RR_TOPCOMP_CELL_VOICEMeasure.newMeasureSet();

    private Logger logger = new Logger(this.getClass());
    
    /**
     * Overwritten in setup from the job configuration, where a missing setting also gives true.
     */
    boolean isBinaryInput = true;
    
    private enum FILETYPE {
    	DATA, VOICE;
    }
    /**
     * Stays null for "._DONE" files, so map emits nothing for them.
     */
    private FILETYPE filetype = null;
    
    public void setup(Context context) {  	    
    	Path filepath = ((FileSplit) context.getInputSplit()).getPath();
        String currentFilename = filepath.toString();
        if(currentFilename.endsWith("._DONE"))
            return;
        
        // The test runs on the full path string, and "dataCell" is checked first, so a path
        // containing both names is read as DATA.
        if(currentFilename.contains("dataCell")) {
        	filetype = FILETYPE.DATA;
        }
        else if(currentFilename.contains("voiceCell")) {
        	filetype = FILETYPE.VOICE;
        }
        else {
        	logger.log(LogLevel.ERROR,"Input file "+ currentFilename + " does not have" +
					"proper name.");
        	// Any other path ends the task's process with status 1.
        	System.exit(1);
        }

        Configuration conf = context.getConfiguration();
        
        mapTaskId = conf.get("mapred.task.id");
        isBinaryInput = conf.getBoolean("com.welmerix.binaryInput", true);
        
        String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
        if(overrideLogLevel != null)
            logger.setLogLevel(overrideLogLevel);
    }

    protected void cleanup(Context context) {
        logger.log(LogLevel.NOTICE, "Finished task: " + mapTaskId);
    }
     
	/**
	 * Emits one record for each input record of a known kind, and nothing when filetype is null or
	 * a text line has no tab.
	 */
	public void map(Object key, Object value, Context context) throws IOException, InterruptedException{
        // accept sequence file in input
		if(filetype == FILETYPE.DATA) {
			if(isBinaryInput) {
				// The casts need the sequence files to hold DimensionSet keys and MeasureSet
				// values; other types throw ClassCastException.
				dIpRec = (DimensionSet)key;
				mIpRec = (MeasureSet)value;
			}
			else {
				String strVal = value.toString();
				// Text input is dimension and measure text separated by a tab. A line without a
				// tab has no measures and is skipped.
				String[] tok = strVal.split("[\t]");
			       
				// The dimension text is read before the tab check, so dIpRec changes even when the
				// line is then skipped.
				dIpRec.readFrom(tok[0]);
				
				if(tok.length > 1)
					mIpRec.readFrom(tok[1]);
				else
					return;
			}

	        // Tonnage goes both into the key, beside the company name, and into the value, so the
	        // reducer sees it in either place.
	        MAP_COMP_CELL_DATADimension.CO_NME.setString(dsIpTop,
			RR_TOPCOMP_CELL_DATADimension.RR_CO_NME.getString(dIpRec));
			
			MAP_COMP_CELL_DATADimension.DATA_TONNAGE.setLong(dsIpTop,
			RR_TOPCOMP_CELL_DATAMeasure.RR_DATA_TONNAGE.getLong(mIpRec));
			
			MAP_COMP_CELL_DATAMeasure.CELL_ID.setString(msIpTop,
			RR_TOPCOMP_CELL_DATADimension.RR_CELL_ID.getString(dIpRec));
			
			MAP_COMP_CELL_DATAMeasure.COUNTY.setLong(msIpTop,
					RR_TOPCOMP_CELL_DATADimension.RR_COUNTY.getLong(dIpRec));
			
			MAP_COMP_CELL_DATAMeasure.TONNAGE.setLong(msIpTop,
			RR_TOPCOMP_CELL_DATAMeasure.RR_DATA_TONNAGE.getLong(mIpRec));
			
			context.write(dsIpTop, msIpTop);
		}
		else if(filetype == FILETYPE.VOICE) {
			// Voice records go through the same binary or text choice as data records.
			if(isBinaryInput) {
				dVoRec = (DimensionSet)key;
				mVoRec = (MeasureSet)value;
			}
			else {
				String strVal = value.toString();
				String[] tok = strVal.split("[\t]");
			       
				dVoRec.readFrom(tok[0]);
				if(tok.length > 1)
					mVoRec.readFrom(tok[1]);
				else
					return;
			}
			
			// The same field layout as the data branch, taken from the voice cube's fields.
			MAP_COMP_CELL_VOICEDimension.CO_NME.setString(dsVoTop,
					RR_TOPCOMP_CELL_VOICEDimension.RR_CO_NME.getString(dVoRec));
					
					MAP_COMP_CELL_VOICEDimension.VOICE_TONNAGE.setLong(dsVoTop,
			RR_TOPCOMP_CELL_VOICEMeasure.RR_VOICE_TONNAGE.getLong(mVoRec));
					
					MAP_COMP_CELL_VOICEMeasure.CELL_ID.setString(msVoTop,
			RR_TOPCOMP_CELL_VOICEDimension.RR_CELL_ID.getString(dVoRec));
					
					MAP_COMP_CELL_VOICEMeasure.COUNTY.setLong(msVoTop,
							RR_TOPCOMP_CELL_VOICEDimension.RR_COUNTY.getLong(dVoRec));
					
					MAP_COMP_CELL_VOICEMeasure.TONNAGE.setLong(msVoTop,
			RR_TOPCOMP_CELL_VOICEMeasure.RR_VOICE_TONNAGE.getLong(mVoRec));
					
					context.write(dsVoTop, msVoTop);
		}
	
	}
}
