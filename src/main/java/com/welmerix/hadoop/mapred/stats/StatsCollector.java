package com.welmerix.hadoop.mapred.stats;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.TaskInputOutputContext;

/**
 * Per-path statistics held in static maps shared by everything in the JVM. Calls run until
 * collectStats drains them, so each task's figures accumulate between drains.
 */
public class StatsCollector {

	/**
	 * Maps are plain HashMaps with no synchronization, so concurrent increments from several
	 * threads can lose counts.
	 */
	private static HashMap<org.apache.hadoop.fs.Path, Long> checksumErrors;
	private static HashMap<org.apache.hadoop.fs.Path, Long> filesSkipped;
	private static HashMap<org.apache.hadoop.fs.Path, Long> blocksSkipped;
	private static HashMap<org.apache.hadoop.fs.Path, Long> bytesSkipped;
	private static final Log LOG = LogFactory.getLog(StatsCollector.class);

	static {
		checksumErrors = new HashMap<org.apache.hadoop.fs.Path, Long>();
		filesSkipped = new HashMap<org.apache.hadoop.fs.Path, Long>();
		blocksSkipped = new HashMap<org.apache.hadoop.fs.Path, Long>();
		bytesSkipped = new HashMap<org.apache.hadoop.fs.Path, Long>();
	}

	/**
	 * This method increments checksumException counter for the given path inside
	 * HashMap.
	 * 
	 * @param path
	 *            Path for which checksumException counter is to be incremented
	 */
	public static void incrementChecksumErrorCounter(Path path) {
		if (checksumErrors.containsKey(path)) {
			checksumErrors.put(path, checksumErrors.get(path) + 1);
		} else {
			checksumErrors.put(path, 1l);
		}
	}

	/**
	 * This method marks the given path as skipped inside HashMap. A path is
	 * counted at most once.
	 * 
	 * @param path
	 *            Path which is to be marked as skipped
	 */
	public static void incrementFilesSkippedCounter(Path path) {
		// Unlike the other counters this one never goes above 1, so repeated skips of one file
		// still count as a single file.
		if (!filesSkipped.containsKey(path)) {
			filesSkipped.put(path, 1l);
		}
	}
	
	/**
	 * This method increments incrementBlocksSkippedCounter counter for the given
	 * path inside HashMap.
	 * 
	 * @param path
	 *            Path for which incrementBlocksSkippedCounter counter is to be
	 *            incremented
	 */

	public static void incrementBlocksSkippedCounter(Path path) {
		if (blocksSkipped.containsKey(path)) {
			blocksSkipped.put(path, blocksSkipped.get(path) + 1);
		} else {
			blocksSkipped.put(path, 1l);
		}
	}

	/**
	 * This method increments incrementBytesSkippedCounter counter for the given
	 * path inside HashMap.
	 * 
	 * @param path
	 *            Path for which incrementBytesSkippedCounter counter is to be
	 *            incremented
	 * @param  bytesSkippedCount
	 *            value of bytes actually skipped
	 */

	public static void incrementBytesSkippedCounter(long bytesSkippedCount, Path path) {
		// Zero or negative byte counts are ignored so they cannot create an entry or lower a
		// running total.
		if (bytesSkippedCount <= 0)
			return;
		if (bytesSkipped.containsKey(path)) {
			bytesSkipped.put(path, bytesSkipped.get(path) + bytesSkippedCount);
		} else {
			bytesSkipped.put(path, bytesSkippedCount);
		}
	}
	
	/**
	 *  This method collects all the statistics and sends to context for
	 *  aggregation. Hadoop Counters are then created from context entries.
	 *  
	 * @param context Task's hadoop context
	 */

	public static void collectStats(
			TaskInputOutputContext context) {
		// Each map becomes its own counter group, with one counter per path.
		collectStatsFromMap(context, checksumErrors, "Checksum Errors");
		collectStatsFromMap(context, bytesSkipped, "Bytes Skipped");
		collectStatsFromMap(context, blocksSkipped, "Blocks Skipped");
		collectStatsFromMap(context, filesSkipped, "Files Skipped");
	}

	/**
	 * This method fetches statistics for particular counter from HashMap.
	 * Counters are then created.
	 * 
	 * @param context
	 *            Task's hadoop context
	 * @param counterMap
	 *            Map containing counter values
	 * @param groupName
	 *            counter group name
	 */
	private static void collectStatsFromMap(
			TaskInputOutputContext context,
			HashMap<org.apache.hadoop.fs.Path, Long> counterMap, String groupName) {
		// The path's string form becomes the counter name, so two Path objects with equal strings
		// land on the same Hadoop counter.
		for (org.apache.hadoop.fs.Path key : counterMap.keySet()) {
			// A null context still logs the values and clears the map, so the figures are dropped
			// rather than kept for a later call.
			if (context != null)
				context.getCounter(groupName, key.toString()).increment(
						counterMap.get(key));
			LOG.warn(key + "=>" + counterMap.get(key));
		}
		// Clearing after publishing keeps a later collectStats from adding the same values to the
		// counters a second time.
		counterMap.clear();
	}
}
