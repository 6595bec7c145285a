/*
 * Runs each subscriber and ranking job end to end on small inputs and checks the cubes it writes:
 * the subscriber aggregator, segmentation followed by the perfect-hash builder, the top-subscriber
 * ranking, the merge and consistency jobs, and the top-N job. Each test writes its input rows with
 * cubes as alternating dimension and measure objects. It then runs one job's main through
 * JobTestSupport with a config, an output directory and input paths, and expects exit code 0.
 * After that it reads the output back with rows, per cube where needed. Annotation state is reset
 * around every test so that no job run sees state left by another.
 */
package com.welmerix.mapred.atlas;

import static com.welmerix.mapred.atlas.AtlasTestData.cubes;
import static com.welmerix.mapred.atlas.AtlasTestData.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.atlas.cube.ALL_DEVDimension;
import com.welmerix.mapred.atlas.cube.ALL_DEVMeasure;
import com.welmerix.mapred.atlas.cube.ALL_SPDimension;
import com.welmerix.mapred.atlas.cube.ALL_SPMeasure;
import com.welmerix.mapred.atlas.cube.ALL_SUBCRDimension;
import com.welmerix.mapred.atlas.cube.ALL_SUBCRMeasure;
import com.welmerix.mapred.atlas.cube.CubeName;
import com.welmerix.mapred.atlas.cube.SUBCR_AGG_BYTESDimension;
import com.welmerix.mapred.atlas.cube.SUBCR_AGG_BYTESMeasure;
import com.welmerix.mapred.atlas.cube.SUBCR_SEGMENTDimension;
import com.welmerix.mapred.atlas.cube.SUBCR_SEGMENTMeasure;
import com.welmerix.mapred.atlas.cube.TOP_SP_BYTESDimension;
import com.welmerix.mapred.atlas.cube.TOP_SUBCR_BYTESDimension;
import com.welmerix.mapred.atlas.cube.TOP_SUBCR_BYTESMeasure;
import com.welmerix.mapred.atlas.cube.TOP_SUBCR_FLOWSDimension;
import com.welmerix.mapred.atlas.cube.TOP_SUBCR_FLOWSMeasure;
import com.welmerix.mapred.atlas.cube.TOP_SUBCR_FLOWS_BYTESDimension;
import com.welmerix.mapred.atlas.cube.TOP_SUBCR_FLOWS_BYTESMeasure;
import com.welmerix.mapred.atlas.cube.TOP_TT_DEV_BYTESDimension;
import com.welmerix.mapred.atlas.job.SubscriberSegmentMPH.SubscriberSegmentMPH;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mph.MPH;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs that aggregate subscribers, segment them and rank subscribers and other dimensions.
 */
public class SubscriberRankingJobsTest {

	/**
	 * Each test gets a fresh root, so input files and output directories never collide between
	 * tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Runs both before and after every test, so annotation state changed by one job run cannot
	 * leak into the next test or into other test classes.
	 */
	@Before
	@After
	public void reset() throws Exception {
		AtlasTestData.resetAnnotations();
	}

	/**
	 * Only builds the path without creating the directory, so the job receives an output location
	 * that does not exist yet.
	 */
	private File out() {
		return new File(tmp.getRoot(), "out");
	}

	/**
	 * Builds one SUBCR_AGG_BYTES row as a dimension and measure pair, the form that cubes takes as
	 * two consecutive arguments.
	 */
	private static Object[] aggregate(long subscriber, long bytes, long flows) {
		DimensionSet d = SUBCR_AGG_BYTESDimension.newDimensionSet();
		SUBCR_AGG_BYTESDimension.SUBCR.setLong(d, subscriber);
		MeasureSet m = SUBCR_AGG_BYTESMeasure.newMeasureSet();
		SUBCR_AGG_BYTESMeasure.BYTES.setLong(m, bytes);
		SUBCR_AGG_BYTESMeasure.FLOW_COUNT.setLong(m, flows);
		return new Object[] {d, m};
	}

	/**
	 * Builds one TOP_SUBCR_FLOWS_BYTES row; unlike aggregate, flows come before bytes here, and
	 * count is the extra measure that the consistency job sums.
	 */
	private static Object[] merged(long subscriber, long flows, long bytes, long count) {
		DimensionSet d = TOP_SUBCR_FLOWS_BYTESDimension.newDimensionSet();
		TOP_SUBCR_FLOWS_BYTESDimension.SUBCR.setLong(d, subscriber);
		MeasureSet m = TOP_SUBCR_FLOWS_BYTESMeasure.newMeasureSet();
		TOP_SUBCR_FLOWS_BYTESMeasure.FLOW_COUNT.setLong(m, flows);
		TOP_SUBCR_FLOWS_BYTESMeasure.BYTES_COUNT.setLong(m, bytes);
		TOP_SUBCR_FLOWS_BYTESMeasure.COUNT.setLong(m, count);
		return new Object[] {d, m};
	}

	/** "subscriber flows bytes count" of each TOP_SUBCR_FLOWS_BYTES row, sorted. */
	private static List<String> describeMerged(File out) throws Exception {
		List<String> lines = new ArrayList<String>();
		for (Object[] row : rows(out, CubeName.TOP_SUBCR_FLOWS_BYTES)) {
			MeasureSet m = (MeasureSet) row[1];
			lines.add(TOP_SUBCR_FLOWS_BYTESDimension.SUBCR.getLong((DimensionSet) row[0]) + " "
					+ TOP_SUBCR_FLOWS_BYTESMeasure.FLOW_COUNT.getLong(m) + " " + TOP_SUBCR_FLOWS_BYTESMeasure.BYTES_COUNT.getLong(m)
					+ " " + TOP_SUBCR_FLOWS_BYTESMeasure.COUNT.getLong(m));
		}
		// Sorting makes the comparison independent of the order in which the job writes its rows.
		Collections.sort(lines);
		return lines;
	}

	@Test
	public void aggregatorAddsSubscriberBytesToThePreviousAggregate() throws Exception {
		// Holds eight objects: three ALL_SUBCR rows and one earlier aggregate, each stored as a
		// dimension followed by its measure.
		Object[] rows = new Object[8];
		// Each triple is subscriber, bytes and flow count, so subscriber 7 has two flow rows and
		// subscriber 8 has one.
		long[][] flows = {{7, 100, 1}, {7, 50, 2}, {8, 10, 1}};
		for (int i = 0; i < 3; i++) {
			DimensionSet d = ALL_SUBCRDimension.newDimensionSet();
			ALL_SUBCRDimension.SUBCR.setLong(d, flows[i][0]);
			MeasureSet m = ALL_SUBCRMeasure.newMeasureSet();
			ALL_SUBCRMeasure.BYTES.setLong(m, flows[i][1]);
			ALL_SUBCRMeasure.FLOW_COUNT.setLong(m, flows[i][2]);
			rows[2 * i] = d;
			rows[2 * i + 1] = m;
		}
		// The earlier aggregate of subscriber 7 is fed in with the new rows, so the expected total
		// is 1000 + 100 + 50 = 1150 bytes and 3 + 1 + 2 = 6 flows, while subscriber 8 keeps 10
		// bytes and 1 flow.
		Object[] previous = aggregate(7, 1000, 3);
		rows[6] = previous[0];
		rows[7] = previous[1];
		File in = cubes(tmp.newFile("in.seq"), rows);

		// Arguments are the config, then the output directory, then the inputs; the return value
		// is the exit code.
		assertEquals(0, JobTestSupport.runMain("conf/atlas/subscriberbytesaggregator.json", out().getPath(), in.getPath()));

		List<String> lines = new ArrayList<String>();
		for (Object[] row : rows(out())) {
			lines.add(SUBCR_AGG_BYTESDimension.SUBCR.getLong((DimensionSet) row[0]) + " "
					+ SUBCR_AGG_BYTESMeasure.BYTES.getLong((MeasureSet) row[1]) + " "
					+ SUBCR_AGG_BYTESMeasure.FLOW_COUNT.getLong((MeasureSet) row[1]));
		}
		// The list is compared unsorted, so the expected order of the output rows is also
		// asserted.
		assertEquals(Arrays.asList("7 1150 6", "8 10 1"), lines);
	}

	@Test
	public void segmentsByByteRangeBecomeThePerfectHashTheSegmentAnnotationReads() throws Exception {
		// Subscriber 7 appears in two aggregate rows with large byte counts and subscriber 8 in
		// one small row; the expected segments are 2 and 1.
		Object[] heavy = aggregate(7, 1500000, 1);
		Object[] heavyToo = aggregate(7, 600000, 1);
		Object[] light = aggregate(8, 10, 1);
		File in = cubes(tmp.newFile("in.seq"), heavy[0], heavy[1], heavyToo[0], heavyToo[1], light[0], light[1]);
		// The segmentation output directory is kept because its reducer part file is the input of
		// the perfect-hash step.
		File segments = new File(tmp.getRoot(), "segments");

		assertEquals(0, JobTestSupport.runMain("conf/atlas/subscribersegment.json", segments.getPath(), in.getPath()));

		List<String> lines = new ArrayList<String>();
		for (Object[] row : rows(segments, CubeName.SUBCR_SEGMENT)) {
			lines.add(SUBCR_SEGMENTDimension.SUBCR.getLong((DimensionSet) row[0]) + " "
					+ SUBCR_SEGMENTMeasure.SEGMENT.getLong((MeasureSet) row[1]));
		}
		assertEquals(Arrays.asList("7 2", "8 1"), lines);

		File mphFile = new File(tmp.getRoot(), "segment_mph");
		// Runs the perfect-hash builder directly, passing it the segment names file and the single
		// part-r-00000 written by the segmentation run.
		assertEquals(0, JobTestSupport.runOwnMain(SubscriberSegmentMPH.class, "file:///", mphFile.getPath(),
				"conf/atlas/ib/segment_names", new File(segments, "part-r-00000").getPath()));

		MPH mph = new MPH();
		// The builder writes the hash as hex text; trim drops surrounding whitespace such as a
		// final newline before parsing.
		mph.fromHexString(new String(Files.readAllBytes(mphFile.toPath()), StandardCharsets.UTF_8).trim());
		// Keys and values are decimal text, so subscriber 7 maps to segment "2", and subscriber 9,
		// which was never segmented, yields null.
		assertEquals("2", mph.lookUp("7"));
		assertEquals("1", mph.lookUp("8"));
		assertNull(mph.lookUp("9"));
	}

	@Test
	public void topSubscribersKeepTheLargestUpToTheirLimits() throws Exception {
		Object[] a = aggregate(7, 300, 1);
		Object[] b = aggregate(8, 100, 3);
		Object[] c = aggregate(9, 200, 2);
		File in = cubes(tmp.newFile("in.seq"), a[0], a[1], b[0], b[1], c[0], c[1]);
		// The replacement pairs lower the bytes limit from 1000 to 2 and the flows limit from 1000
		// to 1, so three subscribers exceed both limits.
		String config = AtlasTestData.config(tmp.getRoot(), "conf/atlas/topsubscriber.json",
				"\"TopSUBCRBytes\": \"1000\"", "\"TopSUBCRBytes\": \"2\"", "\"TopSUBCRFlows\": \"1000\"", "\"TopSUBCRFlows\": \"1\"");

		assertEquals(0, JobTestSupport.runMain(config, out().getPath(), in.getPath()));

		List<String> bytes = new ArrayList<String>();
		for (Object[] row : rows(out(), CubeName.TOP_SUBCR_BYTES)) {
			DimensionSet d = (DimensionSet) row[0];
			bytes.add(TOP_SUBCR_BYTESDimension.SUBCR.getLong(d) + " " + TOP_SUBCR_BYTESDimension.BYTES_COUNT.getLong(d) + " "
					+ TOP_SUBCR_BYTESMeasure.FLOW_COUNT.getLong((MeasureSet) row[1]));
		}
		// BYTES_COUNT is read from the dimension, not the measure; subscriber 8, with the fewest
		// bytes (100), is dropped.
		assertEquals(Arrays.asList("7 300 1", "9 200 2"), bytes);
		List<Object[]> flows = rows(out(), CubeName.TOP_SUBCR_FLOWS);
		assertEquals(1, flows.size());
		// With a limit of 1, only subscriber 8 survives, because its 3 flows beat 2 and 1.
		assertEquals(Long.valueOf(8), TOP_SUBCR_FLOWSDimension.SUBCR.getLong((DimensionSet) flows.get(0)[0]));
	}

	@Test
	public void mergeJoinsTheBytesAndFlowsRankingsOfASubscriber() throws Exception {
		// One row from each ranking is given: subscriber 7 keyed by bytes with its flows as the
		// measure, and subscriber 8 keyed by flows with its bytes as the measure.
		DimensionSet byBytes = TOP_SUBCR_BYTESDimension.newDimensionSet();
		TOP_SUBCR_BYTESDimension.BYTES_COUNT.setLong(byBytes, 300L);
		TOP_SUBCR_BYTESDimension.SUBCR.setLong(byBytes, 7L);
		MeasureSet bytesValue = TOP_SUBCR_BYTESMeasure.newMeasureSet();
		TOP_SUBCR_BYTESMeasure.FLOW_COUNT.setLong(bytesValue, 1L);
		DimensionSet byFlows = TOP_SUBCR_FLOWSDimension.newDimensionSet();
		TOP_SUBCR_FLOWSDimension.FLOW_COUNT.setLong(byFlows, 3L);
		TOP_SUBCR_FLOWSDimension.SUBCR.setLong(byFlows, 8L);
		MeasureSet flowsValue = TOP_SUBCR_FLOWSMeasure.newMeasureSet();
		TOP_SUBCR_FLOWSMeasure.BYTES_COUNT.setLong(flowsValue, 100L);
		File in = cubes(tmp.newFile("in.seq"), byBytes, bytesValue, byFlows, flowsValue);

		assertEquals(0, JobTestSupport.runMain("conf/atlas/topsubscribermerge.json", out().getPath(), in.getPath()));

		// Each subscriber becomes one merged row of subscriber, flows, bytes and count: 7 gets
		// flows 1 and bytes 300, 8 gets flows 3 and bytes 100, and each has a count of 1.
		assertEquals(Arrays.asList("7 1 300 1", "8 3 100 1"), describeMerged(out()));
	}

	@Test
	public void consistentTopSubscribersAreThoseInAllThreeRankings() throws Exception {
		// Subscribers 7 and 8 appear in the first two inputs, but only 7 appears in the third.
		Object[] a = merged(7, 1, 300, 1);
		Object[] b = merged(8, 3, 100, 1);
		File first = cubes(tmp.newFile("1.seq"), a[0], a[1], b[0], b[1]);
		File second = cubes(tmp.newFile("2.seq"), a[0], a[1], b[0], b[1]);
		File third = cubes(tmp.newFile("3.seq"), a[0], a[1]);

		assertEquals(0, JobTestSupport.runMain("conf/atlas/consistenttopsubscriber.json", out().getPath(), first.getPath(),
				second.getPath(), third.getPath()));

		// Subscriber 8 is dropped because it is missing from the third input; 7's measures are
		// summed over three inputs: 3 × 1 flows, 3 × 300 = 900 bytes and a count of 3.
		assertEquals(Arrays.asList("7 3 900 3"), describeMerged(out()));
	}

	@Test
	public void topNKeepsTheLargestPerCategoryAndDc() throws Exception {
		// Three ALL_SP rows share DC 1 and URL category 2, so they compete in one ranking; the
		// eighth slot pair holds a device row.
		Object[] rows = new Object[8];
		long[][] sps = {{2, 500}, {3, 900}, {4, 100}};
		for (int i = 0; i < 3; i++) {
			DimensionSet d = ALL_SPDimension.newDimensionSet();
			ALL_SPDimension.DC.setLong(d, 1L);
			ALL_SPDimension.URL_CATEGORY.setLong(d, 2L);
			ALL_SPDimension.SP.setLong(d, sps[i][0]);
			MeasureSet m = ALL_SPMeasure.newMeasureSet();
			ALL_SPMeasure.BYTES.setLong(m, sps[i][1]);
			ALL_SPMeasure.HIT_COUNT.setLong(m, 1L);
			rows[2 * i] = d;
			rows[2 * i + 1] = m;
		}
		DimensionSet d = ALL_DEVDimension.newDimensionSet();
		ALL_DEVDimension.DC.setLong(d, 1L);
		ALL_DEVDimension.DEVICE.setLong(d, 2L);
		MeasureSet m = ALL_DEVMeasure.newMeasureSet();
		// The device has zero hits and bytes but TT values, so the expected output has no
		// TOP_DEV_BYTES row and one TOP_TT_DEV_BYTES row of 4000.
		ALL_DEVMeasure.HIT_COUNT.setLong(m, 0L);
		ALL_DEVMeasure.BYTES.setLong(m, 0L);
		ALL_DEVMeasure.TT_FLOW_COUNT.setLong(m, 4L);
		ALL_DEVMeasure.TT_BYTES.setLong(m, 4000L);
		rows[6] = d;
		rows[7] = m;
		File in = cubes(tmp.newFile("in.seq"), rows);
		// Lowers the TopSP limit from 10 to 2, so one of the three service-provider rows is ranked
		// out.
		String config = AtlasTestData.config(tmp.getRoot(), "conf/atlas/topn.json",
				"\"com.welmerix.TopSP\": \"10\"", "\"com.welmerix.TopSP\": \"2\"");

		assertEquals(0, JobTestSupport.runMain(config, out().getPath(), in.getPath()));

		List<String> top = new ArrayList<String>();
		for (Object[] row : rows(out(), CubeName.TOP_SP_BYTES)) {
			top.add(TOP_SP_BYTESDimension.SP.getLong((DimensionSet) row[0]) + " "
					+ TOP_SP_BYTESDimension.BYTES_COUNT.getLong((DimensionSet) row[0]));
		}
		// The two largest by bytes are kept in descending order, 900 then 500; SP 4 with 100 is
		// dropped.
		assertEquals(Arrays.asList("3 900", "2 500"), top);
		assertEquals(2, rows(out(), CubeName.TOP_SP_FLOWS).size());
		assertEquals(0, rows(out(), CubeName.TOP_DEV_BYTES).size());
		List<Object[]> ttDevices = rows(out(), CubeName.TOP_TT_DEV_BYTES);
		assertEquals(1, ttDevices.size());
		assertEquals(Long.valueOf(4000), TOP_TT_DEV_BYTESDimension.BYTES_COUNT.getLong((DimensionSet) ttDevices.get(0)[0]));
		// Fourteen part files are expected, matching the fourteen top-N cubes that the partitioner
		// assigns to reducers.
		assertEquals(14, out().listFiles((dir, name) -> name.startsWith("part-")).length);
	}
}
