/*
 * Names and opens each task's output file by its task number, which serves as the partition.
 * Partitions 0 to 23 are hourly: the name carries a data-center tag plus the Los Angeles date and
 * hour, found by stepping forward from a configured base timestamp. Those files are compressed
 * when job compression is on, with gzip as the default codec. Partitions 24 and above get an
 * aggregate name ending in the partition number and are always written uncompressed.
 * getRecordWriter chooses the codec and extension, then calls getDefaultWorkFile for the path.
 */
package com.welmerix.mapred.midm.output;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FSDataOutputStream;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.compress.CompressionCodec;
import org.apache.hadoop.io.compress.GzipCodec;
import org.apache.hadoop.mapreduce.RecordWriter;
import org.apache.hadoop.mapreduce.TaskAttemptContext;
import org.apache.hadoop.mapreduce.lib.output.FileOutputCommitter;
import org.apache.hadoop.mapreduce.lib.output.TextOutputFormat;
import org.apache.hadoop.util.ReflectionUtils;

/**
 * 
 * 
 *         for partitions below 24 : GVS.MIDM_Enriched_<dc>_YYYYMMDD_HH00.gz
 * 
 *         for other partitions : GVS.MIDM_Aggregate.<partition>
 */
public class MidmOutputFormat<K, V> extends TextOutputFormat<K, V> {
	private static final String AGGREGATE_FILE_PREFIX = "GVS.MIDM_Aggregate.";
	private static final String ENRICHED_FILE_PREFIX = "GVS.MIDM_Enriched_";
	private static final String TIMEZONE = "America/Los_Angeles";
	
	@Override
	public Path getDefaultWorkFile(TaskAttemptContext context, String extension)
			throws IOException {
		// The task's id number is the partition: below 24 it is an hour of day, otherwise it
		// selects an aggregate file.
		int partition = context.getTaskAttemptID().getTaskID().getId();
		FileOutputCommitter committer = (FileOutputCommitter) super
				.getOutputCommitter(context);
		String filename = null;
		if (partition < 24) {
			Configuration conf = context.getConfiguration();
			// Base time is in seconds, since it is multiplied by 1000 before being set on the
			// calendar; it defaults to 0.
			long baseTimestamp = conf.getLong("com.welmerix.mapred.midmbasetime", 0);

			String dc_name = conf.get("com.welmerix.mapred.midmdc", "NONE");
			Calendar cal = Calendar.getInstance(TimeZone
					.getTimeZone(TIMEZONE));
			// you have to iterate as there could be day change and this hour
			// within the range will return the correct file.
			long binTime = 0;
			int i = 0;
			// Tries each of the 24 hours after the base and stops at the first whose local hour
			// equals the partition, which fixes the date. With a base at 22:00 local and partition
			// 3, the loop stops at i = 5, on the next day's date.
			for (i = 0; i < 24; i++) {
				binTime = baseTimestamp + i * 3600;
				cal.setTimeInMillis(binTime * 1000);
				int hh = cal.get(cal.HOUR_OF_DAY);
				if (hh == partition) {
					break;
				}
			}
			
			int yr = cal.get(Calendar.YEAR);
			int mon = cal.get(Calendar.MONTH) + 1; // Calendar months are
													// zero-based.
			int day = cal.get(Calendar.DATE);
			int hh = partition;

			// If no hour matched, as on a day whose clock skips an hour, the calendar keeps the
			// last time tried (base plus 23 hours), and the name still uses the partition as its
			// hour.
			if (i >= 24) {
				System.out.println("PST day had a non existent hour " + hh);
			}

			String str_yr = String.valueOf(yr);
			// Month, day and hour are zero-padded to two digits; partition 7 gives a name ending
			// "_0700.gz".
			String str_mon = (mon < 10) ? "0" + String.valueOf(mon) : String
					.valueOf(mon);
			String str_day = (day < 10) ? "0" + String.valueOf(day) : String
					.valueOf(day);
			String str_hh = (hh < 10) ? "0" + String.valueOf(hh) : String
					.valueOf(hh);

			filename = ENRICHED_FILE_PREFIX + dc_name
					+ "_" + str_yr + str_mon + str_day + "_" + str_hh + "00"
					+ ".gz";
		} else
			filename = AGGREGATE_FILE_PREFIX + partition;

		// The file goes under the committer's task work directory rather than the final output
		// directory.
		return new Path(committer.getWorkPath(), filename);
	}

	@Override
	public RecordWriter<K, V> getRecordWriter(TaskAttemptContext job)
			throws IOException, InterruptedException {
		Configuration conf = job.getConfiguration();
		boolean isCompressed = getCompressOutput(job);

		int partition = job.getTaskAttemptID().getTaskID().getId();
		// Aggregate partitions ignore the job's compression setting.
		if (partition >= 24) {
			isCompressed = false;
		}
		// Key and value are separated by a tab unless the job configures another separator.
		String keyValueSeparator = conf.get(
				"mapred.textoutputformat.separator", "\t");
		CompressionCodec codec = null;
		String extension = "";
		if (isCompressed) {
			Class<? extends CompressionCodec> codecClass = getOutputCompressorClass(
					job, GzipCodec.class);
			codec = ReflectionUtils.newInstance(codecClass, conf);
			extension = codec.getDefaultExtension();
		}
		Path file = getDefaultWorkFile(job, extension);
		FileSystem fs = file.getFileSystem(conf);
		if (!isCompressed) {
			// Overwrite is false, so creating a file that already exists fails instead of
			// replacing it.
			FSDataOutputStream fileOut = fs.create(file, false);
			return new LineRecordWriter<K, V>(fileOut, keyValueSeparator);
		} else {
			FSDataOutputStream fileOut = fs.create(file, false);
			// The codec stream wraps the raw file stream, so every line written is compressed.
			return new LineRecordWriter<K, V>(new DataOutputStream(
					codec.createOutputStream(fileOut)), keyValueSeparator);
		}
	}

}
