/*
 * Runs the MPLS aggregation and report-aggregation jobs through their own mains on a small
 * base-cube sequence file, then checks selected output cubes. A separate test checks the base-cube
 * partitioner on its own. Each job test calls baseCubes for a fresh input file in the temporary
 * folder. Each job must exit with 0 before its sequence output is read back as text lines and
 * filtered per cube id.
 */
package com.welmerix.mapred.reflex.netreflex_mpls;

import static com.welmerix.mapred.reflex.netreflex.NetflowInput.cube;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_P2P_DIST_5MINDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_P2P_DIST_5MINMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_TOS_5MINDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_TOS_5MINMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.CubeName;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.LoggingStatsDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.job.AggregateJob.NetreflexMPLSAgg;
import com.welmerix.mapred.reflex.netreflex_mpls.job.BaseCubesJob.Partitioner;
import com.welmerix.mapred.reflex.netreflex_mpls.job.ReportAggregateJob.NetreflexMPLReportAgg;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.SequenceFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The aggregation jobs from their mains with the shipped config (hour bins), on base cubes of two
 * 5 minute bins of one hour: pe1 (1) to pe2 (3) on path 7 with TOS 5 in vpn-a, 3000 then 1000
 * bytes.
 */
public class MplsAggregateJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes DimensionSet keys with MeasureSet values into base/part-r-00000. For each bin, one
	 * AT_P2P_DIST_5MIN row and one AT_TOS_5MIN row share the timestamp, routers and TOS, so both
	 * cubes carry the same bytes.
	 */
	private File baseCubes() throws Exception {
		File file = new File(tmp.getRoot(), "base/part-r-00000");
		SequenceFile.Writer writer = SequenceFile.createWriter(new Configuration(),
				SequenceFile.Writer.file(new Path(file.getAbsolutePath())),
				SequenceFile.Writer.keyClass(DimensionSet.class), SequenceFile.Writer.valueClass(MeasureSet.class));
		// The timestamps are 300 seconds apart, 2400 and 2700 seconds past the hour that starts at
		// 1399996800, so hourly aggregation folds both into one row.
		long[][] bins = { { 1399999200, 3000 }, { 1399999500, 1000 } };
		for (long[] bin : bins) {
			DimensionSet p2p = AT_P2P_DIST_5MINDimension.newDimensionSet();
			p2p.setTimestamp(bin[0]);
			AT_P2P_DIST_5MINDimension.IngressRouter.setLong(p2p, 1);
			AT_P2P_DIST_5MINDimension.EgressRouter.setLong(p2p, 3);
			AT_P2P_DIST_5MINDimension.PathId.setLong(p2p, 7);
			AT_P2P_DIST_5MINDimension.TOS.setLong(p2p, 5);
			AT_P2P_DIST_5MINDimension.VpnName.setString(p2p, "vpn-a");
			AT_P2P_DIST_5MINDimension.IsIpv6.setLong(p2p, 0);
			MeasureSet bytes = AT_P2P_DIST_5MINMeasure.newMeasureSet();
			AT_P2P_DIST_5MINMeasure.TTS_B.setLong(bytes, bin[1]);
			// Byte miles are bytes times 120.5, so the hour's total becomes (3000 + 1000) × 120.5
			// = 482000.
			AT_P2P_DIST_5MINMeasure.BYTE_MILES.setDouble(bytes, bin[1] * 120.5);
			writer.append(p2p, bytes);
			DimensionSet tos = AT_TOS_5MINDimension.newDimensionSet();
			tos.setTimestamp(bin[0]);
			AT_TOS_5MINDimension.TOS.setLong(tos, 5);
			AT_TOS_5MINDimension.IngressRouter.setLong(tos, 1);
			AT_TOS_5MINDimension.EgressRouter.setLong(tos, 3);
			AT_TOS_5MINDimension.IsIpv6.setLong(tos, 0);
			MeasureSet tosBytes = AT_TOS_5MINMeasure.newMeasureSet();
			AT_TOS_5MINMeasure.TTS_B.setLong(tosBytes, bin[1]);
			writer.append(tos, tosBytes);
		}
		// The writer must be closed before the job reads the file.
		writer.close();
		return file;
	}

	@Test
	public void aggregationSumsTheHourAndKeepsItsBusiestFiveMinutes() throws Exception {
		File out = new File(tmp.getRoot(), "agg");
		assertEquals(0, JobTestSupport.runOwnMain(NetreflexMPLSAgg.class, "conf/netreflex_mpls/mpls.xml", out.getPath(),
				baseCubes().getPath()));

		// The hourly cubes all carry the hour start 1399996800, with measures 4000 (3000 + 1000)
		// and 3000 (the larger bin). AT_VPN_AGG_5MIN instead keeps one row per bin, at the bin's
		// own timestamp.
		List<String> lines = JobTestSupport.readSeqOutput(out);
		// bytes, peak, byte miles
		assertEquals(Arrays.asList("9^1399996800^0[5^1^3^7^5^0]6[1[5^vpn-a]]\t0[2^4000^3000]2[1^482000.0]"),
				cube(lines, CubeName.AT_P2P_DIST.getId()));
		assertEquals(Arrays.asList("11^1399996800^0[1^0]6[1[5^vpn-a]]\t0[2^4000^3000]"),
				cube(lines, CubeName.AT_VPN_PEAK.getId()));
		assertEquals(Arrays.asList("23^1399996800^0[2^1^0]6[1[5^vpn-a]]\t0[2^4000^3000]"),
				cube(lines, CubeName.AT_VPN_Ingress.getId()));
		assertEquals(Arrays.asList("14^1399999200^0[1^0]6[1[5^vpn-a]]\t0[1^3000]",
				"14^1399999500^0[1^0]6[1[5^vpn-a]]\t0[1^1000]"), cube(lines, CubeName.AT_VPN_AGG_5MIN.getId()));
	}

	@Test
	public void reportAggregationKeepsTheTosRowsOfEachFiveMinutes() throws Exception {
		File out = new File(tmp.getRoot(), "report");
		// The report job's whole output is exactly two rows, one per five-minute bin, at that
		// bin's timestamp and with its bytes, 3000 and 1000, rather than an hourly sum.
		assertEquals(0, JobTestSupport.runOwnMain(NetreflexMPLReportAgg.class, "conf/netreflex_mpls/mpls.xml",
				out.getPath(), baseCubes().getPath()));

		assertEquals(Arrays.asList("19^1399999200^0[3^5^1^3]\t0[1^3000]", "19^1399999500^0[3^5^1^3]\t0[1^1000]"),
				JobTestSupport.readSeqOutput(out));
	}

	@Test
	public void baseCubesGoLoggingToTheLastReducerAndTosToTheFirst() {
		// With 4 reducers, logging goes to 3 and TOS to 0. With a single reducer, P2P falls to 0.
		// With 4 reducers, every path id from 0 to 19 lands in 1 to 3, never on the TOS reducer.
		Partitioner partitioner = new Partitioner();
		assertEquals(3, partitioner.getPartition(LoggingStatsDimension.newDimensionSet(), null, 4));
		assertEquals(0, partitioner.getPartition(AT_TOS_5MINDimension.newDimensionSet(), null, 4));
		assertEquals(0, partitioner.getPartition(AT_P2P_DIST_5MINDimension.newDimensionSet(), null, 1));
		for (long pathId = 0; pathId < 20; pathId++) {
			DimensionSet p2p = AT_P2P_DIST_5MINDimension.newDimensionSet();
			AT_P2P_DIST_5MINDimension.PathId.setLong(p2p, pathId);
			int partition = partitioner.getPartition(p2p, null, 4);
			assertTrue(partition >= 1 && partition <= 3);
		}
	}
}
