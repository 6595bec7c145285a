/*
 * Reduces cube records, with summing reducers for three hotspot cubes and the pico cube, and
 * passes every other cube to the superclass reduce. Each of those four sums data and voice tonnage
 * over all values of a key. It then replaces the ids carried in the count measures with counts of
 * distinct ids and writes one result per key. Setup runs first: it applies an optional log level
 * and loads the cube-name class named in the configuration.
 */
package com.welmerix.mapred.roamreduce.reduce;

import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.reduce.Reducer;
import com.welmerix.mapred.roamreduce.cube.CubeName;
import com.welmerix.mapred.roamreduce.cube.RR_HOTSPOT_COUNTYMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_HOTSPOT_STATEMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_HOTSPOT_SUBMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_PICO_SUBMeasure;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.hadoop.conf.Configuration;

public class BaseCubeReducer extends Reducer {

	/**
	 * Marks an absent id; the sub and pico reducers skip any value whose id equals it.
	 */
	private static final Long IMSIID_INVALID = -2L;

	private Logger logger = new Logger(this.getClass());

	/**
	 * Runs once per task, before any reduce call.
	 */
	@Override
	public void setup(
			org.apache.hadoop.mapreduce.Reducer<DimensionSet, MeasureSet, DimensionSet, MeasureSet>.Context context) {
		Configuration conf = context.getConfiguration();
		// When set, this property overrides the logger's level for this task.
		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if (overrideLogLevel != null)
			logger.setLogLevel(overrideLogLevel);

		String cubeNameClass = conf.get("com.welmerix.mapred.cubename");

		try {
			if (cubeNameClass == null)
				throw new IllegalArgumentException(
						"Property com.welmerix.mapred.cubename is not set in job's Main method");
			// Loading the class runs its static initializer. A missing property throws before this
			// point, and an unknown class name becomes an IllegalArgumentException.
			Class.forName(cubeNameClass);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("Failed to load CubeName class.");
		}

	}

	@Override
	public void reduce(
			DimensionSet key,
			Iterable<MeasureSet> values,
			org.apache.hadoop.mapreduce.Reducer<DimensionSet, MeasureSet, DimensionSet, MeasureSet>.Context context)
			throws IOException, InterruptedException {
		// The cube id alone chooses the branch, and each of the four custom branches writes one
		// record per key.
		int cubeId = key.getCubeId();
		if (cubeId == CubeName.RR_HOTSPOT_SUB.getId())
			reduceGeoCube(key, values, context);
		else if (cubeId == CubeName.RR_HOTSPOT_COUNTY.getId())
			reduceGeoCountyCube(key, values, context);
		else if (cubeId == CubeName.RR_HOTSPOT_STATE.getId())
			reduceGeoStateCube(key, values, context);
		else if (cubeId == CubeName.RR_PICO_SUB.getId())
			reducePicoCube(key, values, context);
		else
			super.reduce(key, values, context);

	}

	/**
	 * Sums pico tonnages per key and counts distinct ids overall, for data and for voice.
	 */
	private void reducePicoCube(
			DimensionSet key,
			Iterable<MeasureSet> values,
			org.apache.hadoop.mapreduce.Reducer<DimensionSet, MeasureSet, DimensionSet, MeasureSet>.Context context)
			throws IOException, InterruptedException {
		// Holds all distinct ids, those seen as data and those seen as voice. The same id in both
		// measures counts once in the first set.
		Set<Long> uniqueSubs = new HashSet<Long>();
		Set<Long> uniqueDataSubs = new HashSet<Long>();
		Set<Long> uniqueVoiceSubs = new HashSet<Long>();
		Iterator<MeasureSet> valIter = values.iterator();
		MeasureSet msTop = RR_PICO_SUBMeasure.newMeasureSet();
		// Both tonnages start at zero so the loop can add to them.
		RR_PICO_SUBMeasure.RR_DATA_TONNAGE.setLong(msTop, 0l);
		RR_PICO_SUBMeasure.RR_VOICE_TONNAGE.setLong(msTop, 0l);
		while (valIter.hasNext()) {
			MeasureSet vcNext = valIter.next();
			// Tonnages add up as long values across every value of the key.
			RR_PICO_SUBMeasure.RR_DATA_TONNAGE.setLong(msTop, RR_PICO_SUBMeasure.RR_DATA_TONNAGE.getLong(msTop)
					+ RR_PICO_SUBMeasure.RR_DATA_TONNAGE.getLong(vcNext));
			RR_PICO_SUBMeasure.RR_VOICE_TONNAGE.setLong(msTop, RR_PICO_SUBMeasure.RR_VOICE_TONNAGE.getLong(msTop)
					+ RR_PICO_SUBMeasure.RR_VOICE_TONNAGE.getLong(vcNext));

			// In the input, the data and voice count measures carry ids, not counts, or -2 when
			// there is none.
			if (!IMSIID_INVALID.equals(RR_PICO_SUBMeasure.RR_SUBS_DATA_COUNT.getLong(vcNext))) {
				uniqueDataSubs.add(RR_PICO_SUBMeasure.RR_SUBS_DATA_COUNT.getLong(vcNext));
				uniqueSubs.add(RR_PICO_SUBMeasure.RR_SUBS_DATA_COUNT.getLong(vcNext));
			}

			if (!IMSIID_INVALID.equals(RR_PICO_SUBMeasure.RR_SUBS_VOICE_COUNT.getLong(vcNext))) {
				uniqueVoiceSubs.add(RR_PICO_SUBMeasure.RR_SUBS_VOICE_COUNT.getLong(vcNext));
				uniqueSubs.add(RR_PICO_SUBMeasure.RR_SUBS_VOICE_COUNT.getLong(vcNext));
			}

		}

		// For values (data 5, voice -2), (data -2, voice 5) and (data 6, voice 5), the counts are
		// 2 overall, 2 for data and 1 for voice.
		RR_PICO_SUBMeasure.RR_PICO_SUBS_COUNT.setLong(msTop, (long) uniqueSubs.size());
		RR_PICO_SUBMeasure.RR_SUBS_DATA_COUNT.setLong(msTop, (long) uniqueDataSubs.size());
		RR_PICO_SUBMeasure.RR_SUBS_VOICE_COUNT.setLong(msTop, (long) uniqueVoiceSubs.size());
		context.write(key, msTop);
	}

	/**
	 * Sums state hotspot tonnages per key and counts distinct ids.
	 */
	private void reduceGeoStateCube(
			DimensionSet key,
			Iterable<MeasureSet> values,
			org.apache.hadoop.mapreduce.Reducer<DimensionSet, MeasureSet, DimensionSet, MeasureSet>.Context context)
			throws IOException, InterruptedException {
		// Each distinct id in RR_HS_SUBS_COUNT counts once; ids are added without filtering.
		Set<Long> uniqueSubs = new HashSet<Long>();
		Iterator<MeasureSet> valIter = values.iterator();
		MeasureSet msTop = RR_HOTSPOT_STATEMeasure.newMeasureSet();
		RR_HOTSPOT_STATEMeasure.RR_DATA_TONNAGE.setLong(msTop, 0l);
		RR_HOTSPOT_STATEMeasure.RR_VOICE_TONNAGE.setLong(msTop, 0l);
		
		while (valIter.hasNext()) {
			MeasureSet vcNext = valIter.next();
			RR_HOTSPOT_STATEMeasure.RR_DATA_TONNAGE.setLong(msTop, RR_HOTSPOT_STATEMeasure.RR_DATA_TONNAGE.getLong(msTop)
					+ RR_HOTSPOT_STATEMeasure.RR_DATA_TONNAGE.getLong(vcNext));
			RR_HOTSPOT_STATEMeasure.RR_VOICE_TONNAGE.setLong(msTop, RR_HOTSPOT_STATEMeasure.RR_VOICE_TONNAGE.getLong(msTop)
					+ RR_HOTSPOT_STATEMeasure.RR_VOICE_TONNAGE.getLong(vcNext));
		    uniqueSubs.add(RR_HOTSPOT_STATEMeasure.RR_HS_SUBS_COUNT.getLong(vcNext));
		}

		// Ids 4, 4 and 9 across three values give a count of 2.
		RR_HOTSPOT_STATEMeasure.RR_HS_SUBS_COUNT.setLong(msTop, (long) uniqueSubs.size());
		context.write(key, msTop);

	}

	/**
	 * Sums county hotspot tonnages per key and counts distinct ids.
	 */
	private void reduceGeoCountyCube(
			DimensionSet key,
			Iterable<MeasureSet> values,
			org.apache.hadoop.mapreduce.Reducer<DimensionSet, MeasureSet, DimensionSet, MeasureSet>.Context context)
			throws IOException, InterruptedException {
		// Follows the state reducer's pattern, collecting the RR_HS_SUBS_COUNT id from each value.
		Set<Long> uniqueSubs = new HashSet<Long>();
		MeasureSet msTop = RR_HOTSPOT_COUNTYMeasure.newMeasureSet();
		Iterator<MeasureSet> valIter = values.iterator();
		RR_HOTSPOT_COUNTYMeasure.RR_DATA_TONNAGE.setLong(msTop, 0l);
		RR_HOTSPOT_COUNTYMeasure.RR_VOICE_TONNAGE.setLong(msTop, 0l);
		
		while (valIter.hasNext()) {
			MeasureSet vcNext = valIter.next();
			RR_HOTSPOT_COUNTYMeasure.RR_DATA_TONNAGE.setLong(msTop, RR_HOTSPOT_COUNTYMeasure.RR_DATA_TONNAGE.getLong(msTop)
					+ RR_HOTSPOT_COUNTYMeasure.RR_DATA_TONNAGE.getLong(vcNext));
			RR_HOTSPOT_COUNTYMeasure.RR_VOICE_TONNAGE.setLong(msTop, RR_HOTSPOT_COUNTYMeasure.RR_VOICE_TONNAGE.getLong(msTop)
					+ RR_HOTSPOT_COUNTYMeasure.RR_VOICE_TONNAGE.getLong(vcNext));
			uniqueSubs.add(RR_HOTSPOT_COUNTYMeasure.RR_HS_SUBS_COUNT.getLong(vcNext));
		}
		// Replaces the per-value ids with the number of distinct ones.
		RR_HOTSPOT_COUNTYMeasure.RR_HS_SUBS_COUNT.setLong(msTop,(long) uniqueSubs.size());
		context.write(key, msTop);

	}

	/**
	 * Handles the hotspot sub cube like the pico cube, but writes the overall distinct count to
	 * RR_HS_SUBS_COUNT.
	 */
	private void reduceGeoCube(
			DimensionSet key,
			Iterable<MeasureSet> values,
			org.apache.hadoop.mapreduce.Reducer<DimensionSet, MeasureSet, DimensionSet, MeasureSet>.Context context)
			throws IOException, InterruptedException {
		Set<Long> uniqueSubs = new HashSet<Long>();
		Set<Long> uniqueDataSubs = new HashSet<Long>();
		Set<Long> uniqueVoiceSubs = new HashSet<Long>();
		Iterator<MeasureSet> valIter = values.iterator();
		MeasureSet msTop = RR_HOTSPOT_SUBMeasure.newMeasureSet();
		RR_HOTSPOT_SUBMeasure.RR_DATA_TONNAGE.setLong(msTop, 0l);
		RR_HOTSPOT_SUBMeasure.RR_VOICE_TONNAGE.setLong(msTop, 0l);
		while (valIter.hasNext()) {
			MeasureSet vcNext = valIter.next();
			RR_HOTSPOT_SUBMeasure.RR_DATA_TONNAGE.setLong(msTop, RR_HOTSPOT_SUBMeasure.RR_DATA_TONNAGE.getLong(msTop)
					+ RR_HOTSPOT_SUBMeasure.RR_DATA_TONNAGE.getLong(vcNext));
			RR_HOTSPOT_SUBMeasure.RR_VOICE_TONNAGE.setLong(msTop, RR_HOTSPOT_SUBMeasure.RR_VOICE_TONNAGE.getLong(msTop)
					+ RR_HOTSPOT_SUBMeasure.RR_VOICE_TONNAGE.getLong(vcNext));

			// A value may carry only a data id or only a voice id, and the -2 marker keeps the
			// missing one out of every set.
			if (!IMSIID_INVALID.equals(RR_HOTSPOT_SUBMeasure.RR_SUBS_DATA_COUNT.getLong(vcNext))) {
				uniqueDataSubs.add(RR_HOTSPOT_SUBMeasure.RR_SUBS_DATA_COUNT.getLong(vcNext));
				uniqueSubs.add(RR_HOTSPOT_SUBMeasure.RR_SUBS_DATA_COUNT.getLong(vcNext));
			}

			if (!IMSIID_INVALID.equals(RR_HOTSPOT_SUBMeasure.RR_SUBS_VOICE_COUNT.getLong(vcNext))) {
				uniqueVoiceSubs.add(RR_HOTSPOT_SUBMeasure.RR_SUBS_VOICE_COUNT.getLong(vcNext));
				uniqueSubs.add(RR_HOTSPOT_SUBMeasure.RR_SUBS_VOICE_COUNT.getLong(vcNext));
			}
		}
		// An id seen once as data and once as voice adds 1 to each of the three counts.
		RR_HOTSPOT_SUBMeasure.RR_HS_SUBS_COUNT.setLong(msTop, (long) uniqueSubs.size());
		RR_HOTSPOT_SUBMeasure.RR_SUBS_DATA_COUNT.setLong(msTop, (long) uniqueDataSubs.size());
		RR_HOTSPOT_SUBMeasure.RR_SUBS_VOICE_COUNT.setLong(msTop, (long) uniqueVoiceSubs.size());
		context.write(key, msTop);

	}

}
