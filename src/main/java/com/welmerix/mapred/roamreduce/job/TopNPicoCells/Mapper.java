/*
 * Turns each per-cell record into an intermediate pair whose key holds the geo component and a
 * roam score built from data and voice tonnage, and whose value carries the cell id, position,
 * county, tonnages and subscriber counts. setup reads the score weights, input mode and log level
 * from the job configuration that the TopNPicoCells driver fills in. map then reads the record
 * either as a binary key/value pair or as a tab-separated text line, fills the reused dIntm/mIntm
 * pair and writes it. The output objects are overwritten on every call, which works because
 * context.write serializes the pair at once.
 */
package com.welmerix.mapred.roamreduce.job.TopNPicoCells;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.cube.INTM_PICO_SUBDimension;
import com.welmerix.mapred.roamreduce.cube.INTM_PICO_SUBMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_PICO_SUBDimension;
import com.welmerix.mapred.roamreduce.cube.RR_PICO_SUBMeasure;
import com.welmerix.mapred.roamreduce.util.RoamReduceFunctionUtil;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class Mapper extends
		org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {
	/**
	 * Used only in the cleanup log line; it stays null when setup returns early.
	 */
	private String mapTaskId = null;

	/**
	 * Parse buffer for text input; in binary mode it is replaced by the incoming key object
	 * itself.
	 */
	private DimensionSet dPico = RR_PICO_SUBDimension.newDimensionSet();

	private MeasureSet mPico = RR_PICO_SUBMeasure.newMeasureSet();

	/**
	 * Reused output key and value, overwritten field by field on each map call.
	 */
	private DimensionSet dIntm = INTM_PICO_SUBDimension.newDimensionSet();

	private MeasureSet mIntm = INTM_PICO_SUBMeasure.newMeasureSet();

	/**
	 * Defaults to true, so sequence-file input is assumed unless setup reads otherwise.
	 */
	boolean isBinaryInput = true;

	/**
	 * Weights handed to calculateRoamScore; setup defaults them to 1 for voice and 3 for data when
	 * the keys are unset.
	 */
	private int voiceRatio;
	private int dataRatio;
	private Logger logger = new Logger(this.getClass());

	public void setup(Context context) {
		Path filepath = ((FileSplit) context.getInputSplit()).getPath();
		String currentFilename = filepath.toString();
		// For a split whose path ends in "._DONE", setup skips all configuration, leaving both
		// ratios at 0, isBinaryInput true and the log level unchanged.
		if (currentFilename.endsWith("._DONE")) {
			return;
		}
		Configuration conf = context.getConfiguration();

		dataRatio = conf.getInt("mapred.roam.score.data.ratio", 3);
		voiceRatio = conf.getInt("mapred.roam.score.voice.ratio", 1);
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

	public void map(Object key, Object value, Context context)
			throws IOException, InterruptedException {
		// In binary mode the framework's key and value objects are used directly as the input
		// record.
		if (isBinaryInput)
		{
			dPico = (DimensionSet) key;
			mPico = (MeasureSet) value;
		}
		else
		{		
			String strVal = value.toString();	
			// Text lines are "dimensions<TAB>measures"; a line with no tab has no tonnages to
			// score and is skipped.
			String[] tok = strVal.split("[\t]");
			// split always returns at least one element, so tok[0] exists even for an empty line.
			dPico.readFrom(tok[0]);
			if (tok.length > 1)
				mPico.readFrom(tok[1]);
			else
				return;
		}

		// Tonnages are read once and used both for the score and as copied measures.
		long dataTonnage = RR_PICO_SUBMeasure.RR_DATA_TONNAGE.getLong(mPico);
		long voiceTonnage = RR_PICO_SUBMeasure.RR_VOICE_TONNAGE.getLong(mPico);

		INTM_PICO_SUBDimension.RR_GEO_COMP.setString(dIntm, RR_PICO_SUBDimension.RR_GEO_COMP.getString(dPico));
		// The score goes into the key next to the geo component, while grouping compares only the
		// geo component.
		INTM_PICO_SUBDimension.SCORE.setLong(dIntm, RoamReduceFunctionUtil.calculateRoamScore(dataTonnage, voiceTonnage, dataRatio, voiceRatio));
		
		INTM_PICO_SUBMeasure.RR_CELL_ID.setString(mIntm, RR_PICO_SUBDimension.RR_CELL_ID.getString(dPico));
		INTM_PICO_SUBMeasure.RR_LAT.setString(mIntm, RR_PICO_SUBDimension.RR_LAT.getString(dPico));
		INTM_PICO_SUBMeasure.RR_LONGI.setString(mIntm, RR_PICO_SUBDimension.RR_LONGI.getString(dPico));
		INTM_PICO_SUBMeasure.RR_COUNTY.setLong(mIntm, RR_PICO_SUBDimension.RR_COUNTY.getLong(dPico));
		
		INTM_PICO_SUBMeasure.RR_DATA_TONNAGE.setLong(mIntm, dataTonnage);
		INTM_PICO_SUBMeasure.RR_VOICE_TONNAGE.setLong(mIntm, voiceTonnage);
		
		INTM_PICO_SUBMeasure.RR_PICO_SUBS_COUNT.setLong(mIntm, RR_PICO_SUBMeasure.RR_PICO_SUBS_COUNT.getLong(mPico));
		INTM_PICO_SUBMeasure.RR_SUBS_DATA_COUNT.setLong(mIntm, RR_PICO_SUBMeasure.RR_SUBS_DATA_COUNT.getLong(mPico));
		INTM_PICO_SUBMeasure.RR_SUBS_VOICE_COUNT.setLong(mIntm, RR_PICO_SUBMeasure.RR_SUBS_VOICE_COUNT.getLong(mPico));
		
		INTM_PICO_SUBMeasure.RR_LAT.setString(mIntm, RR_PICO_SUBDimension.RR_LAT.getString(dPico));	
		
		// Writes one intermediate record per input record that got past the text-parse check.
		context.write(dIntm, mIntm);
	}
}
