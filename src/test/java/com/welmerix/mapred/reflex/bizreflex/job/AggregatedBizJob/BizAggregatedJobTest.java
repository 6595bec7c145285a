package com.welmerix.mapred.reflex.bizreflex.job.AggregatedBizJob;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.common.Measure2ByteNonNegative;
import com.welmerix.mapred.reflex.bizreflex.cube.AggregatedDummyTableDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCube_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCube_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.LoggingStatsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.LoggingStatsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.TopInteractions_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.TopInteractions_tmpMeasure;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.zip.DataFormatException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.SequenceFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The day aggregation of the hourly BizRules output: BizAggregatedJob and BizAggregatedJob2 through
 * their mains, the Mapper/AggJobReducer job through common Main (conf/bizjobs/aggregate.json), and
 * the rules they rest on.
 */
public class BizAggregatedJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The expected day row key for asPath's dimensions, stamped with the day start 1388534400.
	 */
	private static final String KEY = "56^1388534400^0[15^11^3^0^0^100^100^100^200^300^300^100^1^10^1^1]";

	/** An AS path of customer 11 with these bytes and its 12-point hour buffer (first point set). */
	private static void asPath(SequenceFile.Writer w, long time, long bytes) throws Exception {
		DimensionSet d = IngressASPathCube_tmpDimension.newDimensionSet();
		d.setTimestamp(time);
		// Values are indexed by dimension ordinal, so the array needs one entry per dimension, 15
		// here.
		long[] v = { 11, 3, 0, 0, 100, 100, 100, 200, 300, 300, 100, 1, 10, 1, 1 };
		for (IngressASPathCube_tmpDimension x : IngressASPathCube_tmpDimension.values())
			x.setLong(d, v[x.ordinal()]);
		MeasureSet m = IngressASPathCube_tmpMeasure.newMeasureSet();
		IngressASPathCube_tmpMeasure.TTS_B.setLong(m, bytes);
		// 12 points of 2 bytes each. Only the first point, at offset 0, is set.
		ByteBuffer b = ByteBuffer.allocate(24);
		b.putShort(0, Measure2ByteNonNegative.convertMeasure(bytes));
		IngressASPathCube_tmpMeasure.CPT_TTS_B.setCISByteBuffer(m, b);
		w.append(d, m);
	}

	private static SequenceFile.Writer writer(File f) throws Exception {
		// The hour directories do not exist yet.
		f.getParentFile().mkdirs();
		return SequenceFile.createWriter(new Configuration(), SequenceFile.Writer.file(new Path(f.getPath())),
				SequenceFile.Writer.keyClass(DimensionSet.class), SequenceFile.Writer.valueClass(MeasureSet.class));
	}

	/**
	 * Hours 00 and 01 of 2014/01/01 (reducer 0's files) become one day row: the bytes summed and each
	 * hour's 12 points at its own place in the 288-point day buffer.
	 */
	@Test
	public void hoursOfADayBecomeOneRow() throws Exception {
		File day = new File(tmp.getRoot(), "biz/2014/01/01");
		long[] bytes = { 100, 200 };
		for (int h = 0; h < 2; h++) {
			SequenceFile.Writer w = writer(new File(day, "0" + h + "/part-r-00000"));
			asPath(w, 1388534400L + h * 3600, bytes[h]);
			w.close();
		}
		// A day holds 288 points of 2 bytes, which is 576 bytes or 1152 hex digits.
		char[] zeros = new char[1152];
		Arrays.fill(zeros, '0');
		// The hour 01 value starts at point 12, which is byte 24 or hex digit 48: the 4 digits of
		// "0864" plus 44 zeros. substring trims the string back to 1152.
		String buffer = ("0864" + new String(zeros, 0, 44) + "08c8" + new String(zeros)).substring(0, 1152);
		// The second row is stamped 1388538000, the later of the two input hours.
		List<String> expected = Arrays.asList(KEY + "\t0[1^300]1[1[]]7[1^" + buffer + "]", "92^1388538000^0[1^0]\t0[1^0]");

		File out = new File(tmp.getRoot(), "out");
		assertEquals(0, JobTestSupport.runOwnMain(BizAggregatedJob.class, "conf/bizjobs/bizjobs.xml", out.getPath(),
				day + "/00", day + "/01"));
		assertEquals(expected, JobTestSupport.readSeqOutput(out));
		File out2 = new File(tmp.getRoot(), "out2");
		// Both jobs have to produce identical output from the same input.
		assertEquals(0, JobTestSupport.runOwnMain(BizAggregatedJob2.class, "conf/bizjobs/bizjobs.xml", out2.getPath(),
				day + "/00", day + "/01"));
		assertEquals(expected, JobTestSupport.readSeqOutput(out2));
	}

	/**
	 * The listed cubes are restamped to com.welmerix.binTime and summed, AS-path buffers dropped;
	 * other cubes are left out; one dummy row carries com.welmerix.maxbinTime.
	 */
	@Test
	public void aggregateConfigSumsTheListedCubes() throws Exception {
		File in = new File(tmp.getRoot(), "in.seq");
		SequenceFile.Writer w = writer(in);
		asPath(w, 1388534400L, 100);
		// 100 + 200 gives the summed 300 expected below.
		asPath(w, 1388538000L, 200);
		// Two rows of 10 bytes each sum to the 20 expected below.
		for (int i = 0; i < 2; i++) {
			DimensionSet t = TopInteractions_tmpDimension.newDimensionSet();
			t.setTimestamp(1388534400L + i * 3600);
			for (TopInteractions_tmpDimension x : TopInteractions_tmpDimension.values())
				x.setLong(t, 1L);
			MeasureSet m = TopInteractions_tmpMeasure.newMeasureSet();
			TopInteractions_tmpMeasure.TTS_B.setLong(m, 10L);
			w.append(t, m);
		}
		// LoggingStats is not among the listed cubes, so this row must not appear in the output.
		DimensionSet log = LoggingStatsDimension.newDimensionSet();
		LoggingStatsDimension.Type.setString(log, "Total Processed");
		MeasureSet logCount = LoggingStatsMeasure.newMeasureSet();
		w.append(log, logCount);
		w.close();

		File out = new File(tmp.getRoot(), "out");
		assertEquals(0, JobTestSupport.runMain("conf/bizjobs/aggregate.json", out.getPath(), in.getPath()));
		// 1388617200 is 1388534400 plus 82800, the last hour of the day.
		assertEquals(Arrays.asList(KEY + "\t0[1^300]1[1[]]7[1^]", "64^1388534400^0[6^1^1^1^1^1^1]\t0[1^20]",
				"92^1388617200^0[1^0]\t0[1^0]"), JobTestSupport.readSeqOutput(out));
	}

	/** Input dirs end in year/month/day/hour, or year/month/day above a day in UTC. */
	@Test
	public void epochComesFromTheInputPath() {
		// getEpoch reads these static fields. They stay set for later tests in the same JVM.
		BizAggregatedJob.aggregationInterval = 86400;
		BizAggregatedJob.timezone = 0;
		// Hour 05 gives 1388534400 + 5 × 3600 = 1388552400 s, returned in milliseconds.
		assertEquals(1388552400000L, BizAggregatedJob.getEpoch("out/biz/2014/01/01/05", 86400));
		// a last part that is no number is skipped
		assertEquals(1388552400000L, BizAggregatedJob.getEpoch("out/biz/2014/01/01/05/part-r-00000", 86400));
		BizAggregatedJob.aggregationInterval = 604800;
		// 2014/01/02 gives 1388534400 + 86400 = 1388620800 s.
		assertEquals(1388620800000L, BizAggregatedJob.getEpoch("out/day/2014/01/02", 604800));
		BizAggregatedJob.timezone = 1;
		// With an hour directory, timezone 1 still gives hour 01 in UTC, 1388538000 s.
		assertEquals(1388538000000L, BizAggregatedJob.getEpoch("out/day/2014/01/01/01", 604800));
	}

	/** compressBuff and decompress are inverses; bytes that are no deflate stream are refused. */
	@Test
	public void compressionRoundTrips() throws Exception {
		// 576 bytes is one day buffer. Bytes 24 and 25 are point 12.
		byte[] day = new byte[576];
		day[24] = 8;
		day[25] = (byte) 0xc8;
		ByteBuffer packed = CompressionUtil.compressBuff(day);
		// A buffer that is almost all zeros packs into fewer than 100 bytes.
		assertTrue(packed.capacity() < 100);
		assertArrayEquals(day, CompressionUtil.decompress(packed.array()).array());
		try {
			CompressionUtil.decompress(new byte[24]);
			fail("zeros are no compressed buffer");
		} catch (DataFormatException expected) {
		}
	}

	/** The dummy row goes to partition 0, every other key to 1..n-1. */
	@Test
	public void partitionerKeepsZeroForTheDummyRow() {
		AggregatedPartitioner p = new AggregatedPartitioner();
		assertEquals(0, p.getPartition(AggregatedDummyTableDimension.newDimensionSet(), null, 4));
		// None of 20 entity ids may fall on partition 0.
		for (long e = 0; e < 20; e++) {
			DimensionSet t = TopInteractions_tmpDimension.newDimensionSet();
			TopInteractions_tmpDimension.NeighborEntityId.setLong(t, e);
			int part = p.getPartition(t, null, 4);
			assertTrue(part >= 1 && part < 4);
		}
	}
}
