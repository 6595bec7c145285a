/*
 * Turns each intermediate subscriber record into a key made of a liability flag and the roam
 * score, with the IMSI and MDN as the value. setup reads the input mode and log level that the
 * TopNSubs driver sets. map parses either binary or tab-separated input into dRec/mRec, maps the
 * LIAB_CD string to 0 or 1, and writes the reused dsTop/msTop pair.
 */
package com.welmerix.mapred.roamreduce.job.TopNSubs;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.cube.INTM_TOPSUB_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.INTM_TOPSUB_CUBEMeasure;
import com.welmerix.mapred.roamreduce.cube.MAP_TOPNSUB_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.MAP_TOPNSUB_CUBEMeasure;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {
	private String mapTaskId = null;

	/**
	 * Reused output pair, overwritten on every map call; context.write serializes it before the
	 * next call.
	 */
	private DimensionSet dsTop = MAP_TOPNSUB_CUBEDimension.newDimensionSet();

	private MeasureSet msTop = MAP_TOPNSUB_CUBEMeasure.newMeasureSet();

	/**
	 * Parse buffer for text input; in binary mode it is replaced by the incoming key and value
	 * objects.
	 */
	private DimensionSet dRec = INTM_TOPSUB_CUBEDimension.newDimensionSet();

	private MeasureSet mRec = INTM_TOPSUB_CUBEMeasure.newMeasureSet();

	private Logger logger = new Logger(this.getClass());

	boolean isBinaryInput = true;
	
	public void setup(Context context) {
		Path filepath = ((FileSplit) context.getInputSplit()).getPath();
		String currentFilename = filepath.toString();
		// For "._DONE" splits the configuration is skipped, so isBinaryInput stays true and the
		// log level stays unchanged.
		if (currentFilename.endsWith("._DONE")) {
			return;
		}
		Configuration conf = context.getConfiguration();
		mapTaskId = conf.get("mapred.task.id");
		isBinaryInput = conf.getBoolean("com.welmerix.binaryInput", true);		
		
		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if (overrideLogLevel != null) {
			logger.setLogLevel(overrideLogLevel);
		}		
	}

	protected void cleanup(Context context) {
		logger.log(LogLevel.NOTICE, "Finished task: " + mapTaskId);
	}

	public void map(Object key, Object value, Context context) throws IOException, InterruptedException {
		if (isBinaryInput)
		{
		dRec = (DimensionSet) key;
		mRec = (MeasureSet) value;
		} else
		{			
			String strVal = value.toString();
			// Text lines are "dimensions<TAB>measures"; a line without a tab has no measures and
			// is skipped.
			String[] tok = strVal.split("[\t]");
			dRec.readFrom(tok[0]);
			if (tok.length > 1)
				mRec.readFrom(tok[1]);
			else
				return;
		}

		// equals is case-sensitive: "IL" gives 0, while "il" or "XX" gives 1.
		String liabCd = INTM_TOPSUB_CUBEMeasure.LIAB_CD.getString(mRec);

		//	Mapping "IL" -> 0, anything else -> 1
		if (liabCd.equals("IL"))
			MAP_TOPNSUB_CUBEDimension.LIAB_CD.setLong(dsTop, 0L);	
		else
			MAP_TOPNSUB_CUBEDimension.LIAB_CD.setLong(dsTop, 1L);	

		// The score is moved from the input measures into the output key, next to the liability
		// flag.
		MAP_TOPNSUB_CUBEDimension.ROAM_SCORE.setLong(dsTop, INTM_TOPSUB_CUBEMeasure.ROAM_SCORE.getLong(mRec));

		// The IMSI comes from the input dimensions and the MDN from the input measures.
		MAP_TOPNSUB_CUBEMeasure.IMSI_ID.setString(msTop, INTM_TOPSUB_CUBEDimension.IMSI_ID.getString(dRec));
		MAP_TOPNSUB_CUBEMeasure.MDN.setString(msTop, INTM_TOPSUB_CUBEMeasure.MDN.getString(mRec));
		context.write(dsTop, msTop);
	}
}
