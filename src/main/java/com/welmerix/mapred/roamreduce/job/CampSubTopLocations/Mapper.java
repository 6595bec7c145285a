/*
 * Mapper that turns per-cell data or voice records into records keyed for top-location ranking. In
 * setup, the input file name decides which of the two record layouts the whole split uses;
 * done-marker files leave the type unset, so map writes nothing for them. For each record, map
 * copies the campaign, IMSI and tonnage into the output key and the cell, county and tonnage into
 * the output value. Records come either as ready key/value objects or as tab-separated text,
 * depending on the binary-input flag set by the driver.
 */
package com.welmerix.mapred.roamreduce.job.CampSubTopLocations;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.cube.MAP_CAMPSUB_CELL_DATADimension;
import com.welmerix.mapred.roamreduce.cube.MAP_CAMPSUB_CELL_DATAMeasure;
import com.welmerix.mapred.roamreduce.cube.MAP_CAMPSUB_CELL_VOICEDimension;
import com.welmerix.mapred.roamreduce.cube.MAP_CAMPSUB_CELL_VOICEMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_CAMPSUB_CELL_DATADimension;
import com.welmerix.mapred.roamreduce.cube.RR_CAMPSUB_CELL_DATAMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_CAMPSUB_CELL_VOICEDimension;
import com.welmerix.mapred.roamreduce.cube.RR_CAMPSUB_CELL_VOICEMeasure;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet>
{
	/**
	 * The file type is fixed once per split from its path and never changes during map calls.
	 */
	private enum FILETYPE
	{
		DATA, 
		VOICE
	}
	private String  		mapTaskId  	= null;
	/**
	 * A null file type makes map skip every record, which is how done-marker splits produce no
	 * output.
	 */
	private FILETYPE 		filetype 	= null;
	/**
	 * The same output key and value objects are refilled and written for every record rather than
	 * allocated per call.
	 */
	private DimensionSet 	dsIpTop    	= MAP_CAMPSUB_CELL_DATADimension.newDimensionSet();
	private MeasureSet 	   	msIpTop    	= MAP_CAMPSUB_CELL_DATAMeasure.newMeasureSet();
	private DimensionSet 	dsVoTop    	= MAP_CAMPSUB_CELL_VOICEDimension.newDimensionSet();
	private MeasureSet 	   	msVoTop    	= MAP_CAMPSUB_CELL_VOICEMeasure.newMeasureSet();
	/**
	 * These objects serve as parse targets for text input; with binary input they are replaced by
	 * the key and value the reader passes in.
	 */
	private DimensionSet 	dIpRec    	= RR_CAMPSUB_CELL_DATADimension.newDimensionSet();
    private MeasureSet 	    mIpRec   	= RR_CAMPSUB_CELL_DATAMeasure.newMeasureSet();
	private DimensionSet 	dVoRec    	= RR_CAMPSUB_CELL_VOICEDimension.newDimensionSet();
	private MeasureSet 	    mVoRec   	= RR_CAMPSUB_CELL_VOICEMeasure.newMeasureSet();
	private Logger    		logger      = new Logger(this.getClass());
	/**
	 * Starts true, and setup overwrites it from the job configuration, where a missing key also
	 * yields true.
	 */
	boolean           		isBinaryInput= true;
	
	public void setup(Context context)
	{
		// The cast requires a file-based split, because the path name is the only source of the
		// record type.
		FileSplit 		fileSplit       = (FileSplit) context.getInputSplit();
		Path            filepath        = fileSplit.getPath();
		String          currentFilename = filepath.toString(); 

		/* Ignore done-marker files; filetype stays unset so map() skips their records */
		if(currentFilename.endsWith("._DONE"))
			return;

		// The data check comes first, so a name containing both "dataCell" and "voiceCell" is
		// treated as data.
		if(currentFilename.contains("dataCell"))
			filetype = FILETYPE.DATA;
		else if(currentFilename.contains("voiceCell"))
			filetype = FILETYPE.VOICE;
		else
		{
			logger.log(LogLevel.ERROR, "Input file " + currentFilename + " does not have " + "proper name.");
			// An unrecognized name ends the whole task JVM with status 1 instead of skipping the
			// file.
			System.exit(1);
		}

		Configuration  conf        = context.getConfiguration();
		// The task id is used only in the cleanup log message.
		mapTaskId                  = conf.get("mapred.task.id"); 
		isBinaryInput              = conf.getBoolean("com.welmerix.binaryInput", true);
		// The driver sets this key only when the XML config supplies a log level, so the logger
		// otherwise keeps its default.
		String overrideLogLevel    = conf.get("com.welmerix.logging.logLevel");
		if(overrideLogLevel != null)
			logger.setLogLevel(overrideLogLevel);
	}
	
	@Override
	protected void cleanup(Context context)
	{
		// For done-marker splits setup returns before reading the task id, so this message logs a
		// null id.
		logger.log(LogLevel.NOTICE, "Finished task: " + mapTaskId);
	}
	
	public void map(Object key, Object value, Context context) throws IOException, InterruptedException 
	{
		if(filetype ==FILETYPE.DATA)
		{
           if (isBinaryInput) 
           {
				// In binary mode the reader's objects are used directly, so the field then points
				// at the framework's instance rather than the one built at construction.
				dIpRec = (DimensionSet)key;
			    mIpRec = (MeasureSet)value;
		   } 
           else 
           {
			   String strVal = value.toString();
			   // Text lines are split on tabs as key then value; a line without a value column
			   // has no measures and is skipped.
			   String tok[]  = strVal.split("[\t]");
			   // The split always returns at least one element, so the key column is always read;
			   // a line such as "k" with no tab gives length 1 and is skipped below.
			   dIpRec.readFrom(tok[0]);
			   if (tok.length > 1)
				   mIpRec.readFrom(tok[1]);
			   else
				   return;
		   }
           
			// Tonnage is written into the key as well as the value, so the key holds campaign,
			// IMSI and tonnage while the grouping comparator looks only at campaign and IMSI.
			MAP_CAMPSUB_CELL_DATADimension.CAMP_NME.setLong(dsIpTop, RR_CAMPSUB_CELL_DATADimension.RR_CAMP_NME.getLong(dIpRec));
			MAP_CAMPSUB_CELL_DATADimension.IMSI_ID .setString(dsIpTop, RR_CAMPSUB_CELL_DATADimension.RR_CAMP_IMSI.getString(dIpRec));
			MAP_CAMPSUB_CELL_DATADimension.DATA_TONNAGE.setLong(dsIpTop, RR_CAMPSUB_CELL_DATAMeasure.RR_DATA_TONNAGE.getLong(mIpRec));
			
			// The value carries the cell and county being ranked, together with the same tonnage.
			MAP_CAMPSUB_CELL_DATAMeasure.CELL_ID.setString(msIpTop, RR_CAMPSUB_CELL_DATADimension.RR_CELL_ID.getString(dIpRec));
			MAP_CAMPSUB_CELL_DATAMeasure.COUNTY.setLong(msIpTop, RR_CAMPSUB_CELL_DATADimension.RR_COUNTY.getLong(dIpRec));
			MAP_CAMPSUB_CELL_DATAMeasure.TONNAGE.setLong(msIpTop, RR_CAMPSUB_CELL_DATAMeasure.RR_DATA_TONNAGE.getLong(mIpRec));			
			
			context.write(dsIpTop, msIpTop);
		}
		else if(filetype ==FILETYPE.VOICE)
		{
           // The voice branch repeats the data branch field for field, reading from the voice
           // record layouts instead.
           if (isBinaryInput) 
           {
				 dVoRec = (DimensionSet)key;
				 mVoRec = (MeasureSet)value;
		   } 
           else 
           {
			   String strVal = value.toString();
			   String tok[]  = strVal.split("[\t]");
			   // As in the data branch, a line without a tab sets only the key and is skipped.
			   dVoRec.readFrom(tok[0]);
			   if (tok.length > 1)
				   mVoRec.readFrom(tok[1]);
			   else
				   return;
		   }
           
        	// The voice key takes campaign, IMSI and voice tonnage, matching the data key layout.
        	MAP_CAMPSUB_CELL_VOICEDimension.CAMP_NME.setLong(dsVoTop, RR_CAMPSUB_CELL_VOICEDimension.RR_CAMP_NME.getLong(dVoRec));
			MAP_CAMPSUB_CELL_VOICEDimension.IMSI_ID .setString(dsVoTop, RR_CAMPSUB_CELL_VOICEDimension.RR_CAMP_IMSI.getString(dVoRec));
			MAP_CAMPSUB_CELL_VOICEDimension.VOICE_TONNAGE.setLong(dsVoTop, RR_CAMPSUB_CELL_VOICEMeasure.RR_VOICE_TONNAGE.getLong(mVoRec));
			
			MAP_CAMPSUB_CELL_VOICEMeasure.CELL_ID.setString(msVoTop, RR_CAMPSUB_CELL_VOICEDimension.RR_CELL_ID.getString(dVoRec));
			MAP_CAMPSUB_CELL_VOICEMeasure.COUNTY.setLong(msVoTop, RR_CAMPSUB_CELL_VOICEDimension.RR_COUNTY.getLong(dVoRec));
			MAP_CAMPSUB_CELL_VOICEMeasure.TONNAGE.setLong(msVoTop, RR_CAMPSUB_CELL_VOICEMeasure.RR_VOICE_TONNAGE.getLong(mVoRec));
			
			context.write(dsVoTop, msVoTop);
		}
	}
}
