package com.welmerix.mapred.roamreduce.reduce;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.cube.CubeName;
import com.welmerix.mapred.roamreduce.cube.INHOME_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.INHOME_CUBEMeasure;
import com.welmerix.mapred.roamreduce.cube.INTM_TOPSUB_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.INTM_TOPSUB_CUBEMeasure;
import com.welmerix.mapred.roamreduce.cube.MAP_INHOME_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.MAP_INHOME_CUBEMeasure;
import com.welmerix.mapred.roamreduce.cube.MAP_SEGMENT_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.MAP_SEGMENT_CUBEMeasure;
import com.welmerix.mapred.roamreduce.cube.MAP_TOPSUB_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.MAP_TOPSUB_CUBEMeasure;
import com.welmerix.mapred.roamreduce.cube.SEGMENT_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.SEGMENT_CUBEMeasure;
import com.welmerix.mapred.roamreduce.util.RoamReduceFunctionUtil;

import java.io.IOException;
import java.util.Iterator;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.mapreduce.Reducer;

/**
 * The Class MonthlyClassifySubReducer.
 */
public class MonthlyClassifySubReducer extends Reducer<DimensionSet, MeasureSet, DimensionSet, MeasureSet> {
	
	/** The ds top. */
	private DimensionSet dsTop = INTM_TOPSUB_CUBEDimension.newDimensionSet();
	
	/** The ms top. */
	private MeasureSet msTop = INTM_TOPSUB_CUBEMeasure.newMeasureSet();
	
	/** The ds seg. */
	private DimensionSet dsSeg = SEGMENT_CUBEDimension.newDimensionSet();
	
	/** The ms seg. */
	private MeasureSet msSeg = SEGMENT_CUBEMeasure.newMeasureSet();
	
	/** The ds in home. */
	private DimensionSet dsInHome = INHOME_CUBEDimension.newDimensionSet();
	
	/** The ms in home. */
	private MeasureSet msInHome = INHOME_CUBEMeasure.newMeasureSet();
	
	/** The Heavy. */
	private final String Heavy = "Heavy";
	
	/** The Significant. */
	private final String Significant = "Significant";
	
	/** The Mild. */
	private final String Mild = "Mild";
	
	/** The data ratio. */
	private Integer dataRatio;
	
	/** The voice ratio. */
	private Integer voiceRatio;
	
	/** The heavy data bytes. */
	private Long heavyDataBytes;
	
	/** The signi data bytes. */
	private Long signiDataBytes;
	
	/** The heavy voice minutes. */
	private Long heavyVoiceMinutes;
	
	/** The signi voice minutes. */
	private Long signiVoiceMinutes;
	
	/** The in home classifier tonnage percent. */
	private Long inHomeClassifierTonnagePercent;
	
	/** The in home classifier minimum tonnage. */
	private Long inHomeClassifierMinimumTonnage;
	
	/** The in home classifier tonnage from cell count. */
	private Integer inHomeClassifierTonnageFromCellCount;
	
	/** The inhome classifier distance. */
	private long inhomeClassifierDistance;
	
	/** The inhome check type. */
	private int inhomeCheckType;
	
	/* (non-Javadoc)
	 * @see org.apache.hadoop.mapreduce.Reducer#setup(org.apache.hadoop.mapreduce.Reducer.Context)
	 */
	@Override
	public void setup(Context context) {
		// Thresholds are read once per task; the byte defaults are 500 MiB (524288000) for heavy
		// and 100 MiB (104857600) for significant data.
		Configuration conf = context.getConfiguration();
		dataRatio = conf.getInt("mapred.roam.score.data.ratio", 3);
		voiceRatio = conf.getInt("mapred.roam.score.voice.ratio", 1);
		heavyDataBytes = conf.getLong("mapred.segment.heavy.data.bytes", 524288000);
		signiDataBytes = conf.getLong("mapred.segment.significant.data.bytes", 104857600);
		heavyVoiceMinutes = conf.getLong("mapred.segment.heavy.voice.minutes", 500);
		signiVoiceMinutes = conf.getLong("mapred.segment.significant.voice.minutes", 100);
		
		// The in-home tonnage threshold is compared against tonnage already divided down to MB, so
		// the default 500 means 500 MB of data.
		inHomeClassifierTonnagePercent = conf.getLong("mapred.inhome.classifier.tonnage.percent", 40);
		inHomeClassifierMinimumTonnage = conf.getLong("mapred.inhome.classifier.minimum.tonnage", 500);
		inHomeClassifierTonnageFromCellCount = conf.getInt("mapred.inhome.classifier.tonnage.cell.count", 2);
		
		inhomeClassifierDistance = conf.getLong("inhome.classifier.distance", 3000);
		// Value 1 selects the top-cells rule; any other value selects the distance rule.
		inhomeCheckType = conf.getInt("inhome.check.type", 1);
	}

	/* (non-Javadoc)
	 * @see org.apache.hadoop.mapreduce.Reducer#reduce(java.lang.Object, java.lang.Iterable, org.apache.hadoop.mapreduce.Reducer.Context)
	 */
	public void reduce(DimensionSet key, Iterable<MeasureSet> values, Context context) throws IOException,
	InterruptedException {
		// Keys that are neither the top-subscriber nor the segment cube all go to the in-home
		// path, so an unexpected cube id is treated as in-home.
		int cubeId = key.getCubeId();
		if(cubeId == CubeName.MAP_TOPSUB_CUBE.getId()) {
			reduceForTopSub(key, values, context);
		} else if(cubeId == CubeName.MAP_SEGMENT_CUBE.getId()){
			reduceForSegment(key, values, context);
		} else {
			reduceForInHome(key, values, context);
		}

	}

	/**
	 * Reduce for top sub.
	 *
	 * @param key the key
	 * @param values the values
	 * @param context the context
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws InterruptedException the interrupted exception
	 */
	private void reduceForTopSub (DimensionSet key, Iterable<MeasureSet> values, Context context)  throws IOException, InterruptedException {
		Iterator<MeasureSet> valIter = values.iterator();
		MeasureSet ms = null;
		Long dataTonnage = 0L;
		Long voiceTonnage = 0L;
		while (valIter.hasNext()) {
			// Hadoop reuses the value object between next() calls, so the value is cloned; ms has
			// to stay valid after the loop because LIAB_CD and MDN are read from it.
			ms = valIter.next().clone();
			// TRAFF_TYPE 0 counts as data and every other value counts as voice.
			if(MAP_TOPSUB_CUBEMeasure.TRAFF_TYPE.getLong(ms) == 0) {
				dataTonnage += MAP_TOPSUB_CUBEMeasure.TONNAGE.getLong(ms);
			} else {
				voiceTonnage += MAP_TOPSUB_CUBEMeasure.TONNAGE.getLong(ms);
			}
		}
		// dsTop and msTop are reused for every key, so each field must be set again before every
		// write.
		INTM_TOPSUB_CUBEDimension.IMSI_ID.setString(dsTop, MAP_TOPSUB_CUBEDimension.IMSI_ID.getString(key));
		// LIAB_CD and MDN come from the last value iterated; if the key had no values, ms would
		// still be null here.
		INTM_TOPSUB_CUBEMeasure.LIAB_CD.setString(msTop, MAP_TOPSUB_CUBEMeasure.LIAB_CD.getString(ms));
		INTM_TOPSUB_CUBEMeasure.MDN.setString(msTop, MAP_TOPSUB_CUBEMeasure.MDN.getString(ms));
		INTM_TOPSUB_CUBEMeasure.ROAM_SCORE.setLong(msTop, RoamReduceFunctionUtil.calculateRoamScore(
				dataTonnage, voiceTonnage, dataRatio, voiceRatio));
		context.write(dsTop, msTop);
	}
	
	/**
	 * Reduce for segment.
	 *
	 * @param key the key
	 * @param values the values
	 * @param context the context
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws InterruptedException the interrupted exception
	 */
	private void reduceForSegment(DimensionSet key, Iterable<MeasureSet> values, Context context)  throws IOException, InterruptedException {
		Iterator<MeasureSet> valIter = values.iterator();
		MeasureSet ms = null;
		Long dataTonnage = 0L;
		Long voiceTonnage = 0L;
		String dataSeg = Mild;
		String voiceSeg = Mild;
		while (valIter.hasNext()) {
			// The clone keeps the last value intact for the MDN read after the loop.
			ms = valIter.next().clone();
			if(MAP_SEGMENT_CUBEMeasure.TRAFF_TYPE.getLong(ms) == 0) {
				dataTonnage += MAP_SEGMENT_CUBEMeasure.TONNAGE.getLong(ms);
			} else {
				voiceTonnage += MAP_SEGMENT_CUBEMeasure.TONNAGE.getLong(ms);
			}
		}
		SEGMENT_CUBEDimension.IMSI_ID.setString(dsSeg, MAP_SEGMENT_CUBEDimension.IMSI_ID.getString(key));
		SEGMENT_CUBEDimension.MDN.setString(dsSeg, MAP_SEGMENT_CUBEMeasure.MDN.getString(ms));
		
		// Defaults: 600 MiB of data is Heavy, 200 MiB is Significant, and 50 MiB stays Mild.
		if(dataTonnage > heavyDataBytes) {
			dataSeg = Heavy;
		}
		else if(dataTonnage <= heavyDataBytes && dataTonnage > signiDataBytes) {
			dataSeg = Significant;
		}
		
		// Voice is classified like data, with minute limits of 500 and 100.
		if(voiceTonnage > heavyVoiceMinutes) {
			voiceSeg = Heavy;
		}
		else if(voiceTonnage <= heavyVoiceMinutes && voiceTonnage > signiVoiceMinutes) {
			voiceSeg = Significant;
		}
		SEGMENT_CUBEMeasure.DATA_SEGMENT.setString(msSeg, dataSeg);
		SEGMENT_CUBEMeasure.VOICE_SEGMENT.setString(msSeg, voiceSeg);
		
		context.write(dsSeg, msSeg);
	}
	
	/**
	 * Reduce for in home.
	 *
	 * @param key the key
	 * @param values the values
	 * @param context the context
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws InterruptedException the interrupted exception
	 */
	private void reduceForInHome(DimensionSet key, Iterable<MeasureSet> values, Context context)  throws IOException, InterruptedException {
		if(inhomeCheckType == 1) {
			reduceForInHomeByTopLocationsTonnage(key, values, context);
		} else {
			reduceForInHomeByDistanceFromHome(key, values, context);
		}
	}
	
	/**
	 * Reduce for in home by distance from home.
	 *
	 * @param key the key
	 * @param values the values
	 * @param context the context
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws InterruptedException the interrupted exception
	 */
	private void reduceForInHomeByDistanceFromHome(DimensionSet key, Iterable<MeasureSet> values, Context context)  throws IOException, InterruptedException {
		Iterator<MeasureSet> valIter = values.iterator();
		MeasureSet ms = null;
		Long dataTonnage = 0L;
		Long voiceTonnage = 0L;
		//total tonnage for data and voice
		Long tDataTonnage = 0L;
		Long tVoiceTonnage = 0L;
		while (valIter.hasNext()) {
			// This path does not clone the value; ms is read after the loop for MDN.
			ms = valIter.next();
			// Traffic type and tonnage are read from the key, not the value, so each value adds
			// the key's tonnage once; only the distance comes from each value.
			if(MAP_INHOME_CUBEDimension.TRAFF_TYPE.getLong(key) == 0) {
				// A value counts as in-home when its distance is at or under the limit, which
				// defaults to 3000.
				if(inhomeClassifierDistance >= MAP_INHOME_CUBEMeasure.DISTANCE_FROM_HOME.getLong(ms)) {
					dataTonnage += MAP_INHOME_CUBEDimension.TONNAGE.getLong(key);
				}
				tDataTonnage += MAP_INHOME_CUBEDimension.TONNAGE.getLong(key);
			} else {
				if(inhomeClassifierDistance >= MAP_INHOME_CUBEMeasure.DISTANCE_FROM_HOME.getLong(ms)) {
					voiceTonnage += MAP_INHOME_CUBEDimension.TONNAGE.getLong(key);
				}
				tVoiceTonnage += MAP_INHOME_CUBEDimension.TONNAGE.getLong(key);
			}
		}
		
		// Only the data totals are converted to MB; voice stays in its own unit. Integer division
		// truncates, so for example 1.5 MiB becomes 1.
		tDataTonnage = tDataTonnage / (1024*1024); //in MB
		dataTonnage = dataTonnage / (1024*1024); //in MB
		// && binds tighter than ||, so this passes if data passes both the size and share tests,
		// or if voice does. For example, 800 in-home MB out of 1000 is an 80% share, above the
		// default 40, with 800 also above 500. The minimum-size test comes first, so the total is
		// nonzero whenever the division runs.
		if( (dataTonnage > inHomeClassifierMinimumTonnage) 
				&& ( ((dataTonnage*100)/ tDataTonnage) > inHomeClassifierTonnagePercent) || 
				(voiceTonnage > inHomeClassifierMinimumTonnage) && (((voiceTonnage*100)/tVoiceTonnage) > inHomeClassifierTonnagePercent) ) {
			// IMSI is left-padded to 10 digits.
			INHOME_CUBEDimension.IMSI_ID.setString(dsInHome, prependZeros(MAP_INHOME_CUBEDimension.IMSI_ID.getLong(key).toString(), 10));
			INHOME_CUBEDimension.MDN.setString(dsInHome, MAP_INHOME_CUBEMeasure.MDN.getString(ms));
			
			// msInHome is never filled here; only the dimensions carry the output.
			context.write(dsInHome, msInHome);
		}
	}
	
	/**
	 * Reduce for in home by top locations tonnage.
	 *
	 * @param key the key
	 * @param values the values
	 * @param context the context
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws InterruptedException the interrupted exception
	 */
	private void reduceForInHomeByTopLocationsTonnage(DimensionSet key, Iterable<MeasureSet> values, Context context)  throws IOException, InterruptedException {
		Iterator<MeasureSet> valIter = values.iterator();
		MeasureSet ms = null;
		Long dataTonnage = 0L;
		Long voiceTonnage = 0L;
		//total tonnage for data and voice
		Long tDataTonnage = 0L;
		Long tVoiceTonnage = 0L;
		
		int dataCellNum = 0;
		int voiceCellNum = 0;
		while (valIter.hasNext()) {
			// Values arrive in reducer order, and only the first N of each traffic type count as
			// the top cells (default 2). This relies on the sort order putting the highest-tonnage
			// cells first.
			ms = valIter.next().clone();
			if(MAP_INHOME_CUBEDimension.TRAFF_TYPE.getLong(key) == 0) {
				dataCellNum++;
				if(dataCellNum <= inHomeClassifierTonnageFromCellCount) {
					dataTonnage += MAP_INHOME_CUBEDimension.TONNAGE.getLong(key);
				}
				tDataTonnage += MAP_INHOME_CUBEDimension.TONNAGE.getLong(key);
			} else {
				voiceCellNum++;
				if(voiceCellNum <= inHomeClassifierTonnageFromCellCount) {
					voiceTonnage += MAP_INHOME_CUBEDimension.TONNAGE.getLong(key);
				}
				tVoiceTonnage += MAP_INHOME_CUBEDimension.TONNAGE.getLong(key);
			}
			
		}
		
		tDataTonnage = tDataTonnage / (1024*1024); //in MB
		dataTonnage = dataTonnage / (1024*1024); //in MB
		
		if( (dataTonnage > inHomeClassifierMinimumTonnage) 
				&& ( ((dataTonnage*100)/ tDataTonnage) > inHomeClassifierTonnagePercent) || 
				(voiceTonnage > inHomeClassifierMinimumTonnage) && (((voiceTonnage*100)/tVoiceTonnage) > inHomeClassifierTonnagePercent) ) {
			INHOME_CUBEDimension.IMSI_ID.setString(dsInHome, prependZeros(MAP_INHOME_CUBEDimension.IMSI_ID.getLong(key).toString(), 10));
			INHOME_CUBEDimension.MDN.setString(dsInHome, MAP_INHOME_CUBEMeasure.MDN.getString(ms));
			
			context.write(dsInHome, msInHome);
		}
	}
	
	/**
	 * Prepend zeros.
	 *
	 * @param str the str
	 * @param total_length the total_length
	 * @return the string
	 */
	private String prependZeros(String str, int total_length) {
		// A negative number is returned unpadded.
		if(str.charAt(0) == '-'){
			return str;
		}
		if(str.length() < total_length) {
			// The builder starts with one "0" and the loop adds the rest, so "12345" with length
			// 10 gets five zeros: "0000012345". Strings already at or above the length are
			// returned unchanged.
			StringBuilder sb = new StringBuilder("0");
			for(int num = 1; num < (total_length - str.length()); num++) {
				sb.append("0");
			}
			sb.append(str);
			str = sb.toString();
		}
		return str;
	}
}
