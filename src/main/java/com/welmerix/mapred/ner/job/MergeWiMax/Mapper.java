/*
 * Maps two kinds of input file, chosen by path name, into the merge-wimax key and value layout.
 * setup must run before map, because map relies on the filetype and flags it sets from the path
 * and from the settings written by the MergeWiMax driver. RISE records are rebuilt: the subscriber
 * id becomes the key, and the MDN or IMSI plus the device and segment fields fill the measures,
 * tagged with feed type 0. Wimax records are emitted as they are read.
 */
package com.welmerix.mapred.ner.job.MergeWiMax;

import collector.adapters.WimaxRecordIdl;

import com.welmerix.MemSerializer;
import com.welmerix.SerializeProtocol;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.ner.cube.MERGE_WIMAX_CUBEDimension;
import com.welmerix.mapred.ner.cube.MERGE_WIMAX_CUBEMeasure;
import com.welmerix.mapred.ner.cube.SUBSCR_IBDimension;
import com.welmerix.mapred.ner.cube.SUBSCR_IBMeasure;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {
	
    protected String mapTaskId = null;
   
    /**
     * This shared key and value are refilled on every RISE record before writing, not allocated
     * per call.
     */
    public DimensionSet ds = MERGE_WIMAX_CUBEDimension.newDimensionSet();
    public MeasureSet ms = MERGE_WIMAX_CUBEMeasure.newMeasureSet();
    private Logger logger = new Logger( getClass());
    
    private enum FILETYPE {
    	RISE,WIMAX
    };
   
    private FILETYPE filetype = null;
    private boolean isMdn = true;
    private boolean isBinaryInput = true;
    
    WimaxRecordIdl wimaxRec = new WimaxRecordIdl();
    private static final int SERIALIZER_MEM_SIZE = 1024;
    MemSerializer<WimaxRecordIdl> memWimaxRec = null;
	byte[] recbytes = new byte[SERIALIZER_MEM_SIZE];
    
    public void setup(org.apache.hadoop.mapreduce.Mapper.Context context) {
		
    	Path filepath = ((FileSplit)context.getInputSplit()).getPath();
    	// The checks below match the full path, directories included, and are case-sensitive; rise
    	// is tested first, so /data/wimax/rise_1 counts as RISE.
    	String currentFilename =  filepath.toString();
    
    	// For marker files ending in ._DONE, setup returns at once: filetype stays null, so map
    	// sends their records down the pass-through branch with the default flags.
    	if (currentFilename.endsWith("._DONE")) {
			return;
		}
    
    	// The input type is taken from the file name
    	if(currentFilename.contains("rise")){        	
  		   filetype = FILETYPE.RISE;
  	    }else if(currentFilename.contains("wimax")){
  		   filetype = FILETYPE.WIMAX;
  	    }else{
  		   // A path containing neither word stops the whole task JVM with status 1, not just this
  		   // split.
  		   logger.log(LogLevel.ERROR, "Input file "+currentFilename+" does not have " +
    		"proper name.");
  		   System.exit(1);
  	    }
    	
		Configuration conf = context.getConfiguration();
		mapTaskId = conf.get("mapred.task.id"); //$NON-NLS-1$
		// Both flags default to true when the driver leaves them unset.
		isBinaryInput = conf.getBoolean("com.welmerix.binaryInput", true); //$NON-NLS-1$
		isMdn = conf.getBoolean("com.welmerix.isMdn", true); //$NON-NLS-1$
		String overrideLogLevel =  conf.get("com.welmerix.logging.logLevel"); //$NON-NLS-1$
		if (overrideLogLevel != null) 
			logger.setLogLevel(overrideLogLevel);
		
		// The compact protocol is selected only when the driver sets com.welmerix.binCompact.
		Boolean isBinCompact = conf.getBoolean("com.welmerix.binCompact", false);
	    if (isBinCompact) {
	    	memWimaxRec = new MemSerializer<WimaxRecordIdl>(SERIALIZER_MEM_SIZE, SerializeProtocol.T_COMPACT);
	    } else {
	    	memWimaxRec = new MemSerializer<WimaxRecordIdl>(SERIALIZER_MEM_SIZE);
	    }
		
	}


	protected void cleanup(org.apache.hadoop.mapreduce.Mapper.Context context) {

		logger.log(LogLevel.NOTICE,"Finished task: " + mapTaskId); //$NON-NLS-1$

	}
	
	public void map(Object key, Object value, org.apache.hadoop.mapreduce.Mapper.Context context)
			throws IOException, InterruptedException {

		if (filetype == FILETYPE.RISE) {


			DimensionSet dRec = SUBSCR_IBDimension.newDimensionSet();
			MeasureSet mRec = SUBSCR_IBMeasure.newMeasureSet();

			// Binary input already carries the SUBSCR_IB key; for text input only the part before
			// the first tab is parsed into the dimension record.
			if (isBinaryInput) {
				dRec = (DimensionSet)key;
				mRec = (MeasureSet)value;
			} else {
				String strVal = value.toString();
				String[] tok = strVal.split("[\t]");
				dRec.readFrom(tok[0]);
			}
			
			MERGE_WIMAX_CUBEDimension.FEED_TYPE.setString(ds, "0");
			// Lowercasing fixes the case of the subscriber id, which matters because
			// GroupingComparator compares ids case-sensitively.
			MERGE_WIMAX_CUBEDimension.SUBSCRID.setString(ds,SUBSCR_IBDimension.SUBCRID.getString(dRec).toLowerCase());
			if (isMdn) {
				//Get First 10 digits of mdn
				String mdn = dRec.lLong.get(1).toString();
				int len = mdn.length();
				// An MDN longer than ten digits is cut to its first ten, so 12345678901234 becomes
				// 1234567890; a shorter one is used whole, and non-digit text makes Long.parseLong
				// throw.
				if (len >= 10) {
					MERGE_WIMAX_CUBEMeasure.IMSI_ID_OR_MDN.setLong(ms,Long.parseLong(mdn.substring(0, 10)));
				}
				else {
					MERGE_WIMAX_CUBEMeasure.IMSI_ID_OR_MDN.setLong(ms,Long.parseLong(mdn));
				}
			} else {
				//Get full imsi
				MERGE_WIMAX_CUBEMeasure.IMSI_ID_OR_MDN.setLong(ms,Long.parseLong(dRec.lString.get(0)));
			}
			// Feed type 0 in both the key and the measures marks the record as coming from RISE.
			MERGE_WIMAX_CUBEMeasure.FEED_TYPE.setLong(ms, Long.parseLong("0"));
			
			// Field positions follow the SUBSCR_IB layout, so the record must hold at least eleven
			// string fields and a long at index 0.
			MERGE_WIMAX_CUBEMeasure.DEVICE.setString(ms,dRec.lString.get(1));
			MERGE_WIMAX_CUBEMeasure.OS.setString(ms,dRec.lString.get(2));
			MERGE_WIMAX_CUBEMeasure.SUB_TYPE.setLong(ms,dRec.lLong.get(0));
			MERGE_WIMAX_CUBEMeasure.SEGMENT.setString(ms,dRec.lString.get(4));
			MERGE_WIMAX_CUBEMeasure.MANUFACTURER.setString(ms,dRec.lString.get(5));
			MERGE_WIMAX_CUBEMeasure.DEV_SEGMENT.setString(ms,dRec.lString.get(6));
			MERGE_WIMAX_CUBEMeasure.DEV_SEGMENT_VOICE.setString(ms,dRec.lString.get(10));
			
			context.write(ds, ms);
		} else {

			DimensionSet dRec = MERGE_WIMAX_CUBEDimension.newDimensionSet();
			MeasureSet mRec = MERGE_WIMAX_CUBEMeasure.newMeasureSet();

			// In text form a wimax line must contain a tab, because its second token becomes the
			// measures; a line without one fails on tok[1] with an index error.
			if (isBinaryInput) {
				dRec = (DimensionSet)key;
				mRec = (MeasureSet)value;
			} else {
				String strVal = value.toString();
				String[] tok = strVal.split("[\t]");
				dRec.readFrom(tok[0]);
				mRec.readFrom(tok[1]);
			}
			context.write(dRec, mRec);
		}


	}
}
