/*
 * Runs the HLS cube job on hand-written Map1HLS rows of one viewer and one listed stream through
 * the shared persistence test server. It checks the session, usage and profile-switch cubes the
 * job emits. The second test gives a stream id absent from the stream list and expects that row to
 * be ignored.
 */
package com.welmerix.mapred.cdn2_2.HLSCubeCreator;

import static com.welmerix.mapred.cdn2_2.PersistenceTestServer.id;
import static com.welmerix.mapred.cdn2_2.job.CubeCreatorTest.rows;
import static org.junit.Assert.assertEquals;

import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.cdn2_2.PersistenceTestServer;
import com.welmerix.mapred.cdn2_2.job.CubeName;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import netreflex.messages.StringNameType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HLSCubeCreatorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void segmentsFurtherApartThanTheTimeoutStartANewViewSession() throws Exception {
		// The list gives the stream's URL the value 60. The gaps below fit 60 s as the session
		// timeout: gaps of 10 s and 40 s join, and a gap of 230 s splits.
		Files.write(new File(tmp.getRoot(), "hls_streams.csv").toPath(), Arrays.asList("/hls/stream1,60"));
		int stream = PersistenceTestServer.HANDLER.generateAndPersistString2IdMapping(StringNameType.SNT_URL,
				Collections.singletonList("/hls/stream1")).get("/hls/stream1");
		// The key is every field but the last, which is the end time. The stream id comes from the
		// same handler the server uses, so it matches the listed URL.
		String key = "0^16^8^" + id("CA") + "^7796^" + stream + "^-969710585^16^17^7^";
		File in = tmp.newFile("part-r-00000");
		// The rows are out of time order, and the last one is not a Map1HLS row.
		Files.write(in.toPath(), Arrays.asList(
				key + "1317643740\t^5^1100.0^1.0^0.0^1.31764374E9^800000.0",
				key + "1317643500\t^5^1100.0^1.0^0.0^1.3176435E9^800000.0",
				key + "1317643510\t^5^2100.0^1.0^0.0^1.31764351E9^1500000.0",
				key + "1317646780\t^5^1000.0^1.0^0.0^1.31764678E9^800000.0",
				key + "1317646820\t^5^3000.0^1.0^0.0^1.31764682E9^800000.0",
				"1317643200^9^1^7796\t^3^2.0^0.0^0.0"));
		File out = new File(tmp.getRoot(), "out");

		try (PersistenceTestServer ps = new PersistenceTestServer()) {
			assertEquals(0, JobTestSupport.runOwnMain(HLSCubeCreator.class, ps.config(tmp.getRoot()).getPath(), out.getPath(), in.getPath()));
		}

		// Offsets count from 1317643200. The first session starts at 300 and ends at 310, which
		// plus one gives 311, with 10 s. The lone segment at 540 has no span, so its seconds are
		// -1. 1317646780 lies 3580 s into the first hour.
		List<String> got = JobTestSupport.readTextOutput(out);
		// volume, sessions: 12:05:00 and 12:05:10 make one session, 12:09:00 another, 12:59:40 and
		// 13:00:20 a third
		assertEquals(Arrays.asList("1317643200 |[1100.0, 1.0]", "1317643200 |[3200.0, 1.0]", "1317646800 |[4000.0, 1.0]"),
				rows(got, CubeName.ViewSessions_DimensionCube));
		// viewer, sessions, peak time, start and end+1 in the bin, seconds, volume, connections:
		// the third session's 4000 bytes go half to each hour, its connections whole
		assertEquals(Arrays.asList(
				"1317643200 |[-9.69710585E8, 0.0, -1.0, 3580.0, 3601.0, 20.0, 2000.0, 2.0]",
				"1317643200 |[-9.69710585E8, 1.0, -1.0, 300.0, 311.0, 10.0, 3200.0, 2.0]",
				"1317643200 |[-9.69710585E8, 1.0, -1.0, 540.0, 541.0, -1.0, 1100.0, 1.0]",
				"1317646800 |[-9.69710585E8, 1.0, -1.0, 0.0, 21.0, 20.0, 2000.0, 2.0]"),
				rows(got, CubeName.TempHLSUsageCube));
		// 800k -> 1500k -> 800k: one switch down, one up
		assertEquals(Arrays.asList("1317643200 |[1.0, 1.0]"), rows(got, CubeName.HLSProfileSwitchCube));
		// The total also counts rows of cubes not checked above, so any extra or missing row fails
		// here.
		assertEquals(12, got.size());
	}

	@Test
	public void aStreamMissingFromTheStreamListIsSkipped() throws Exception {
		Files.write(new File(tmp.getRoot(), "hls_streams.csv").toPath(), Arrays.asList("/hls/stream1,60"));
		int stream = PersistenceTestServer.HANDLER.generateAndPersistString2IdMapping(StringNameType.SNT_URL,
				Collections.singletonList("/hls/stream1")).get("/hls/stream1");
		// %d takes the stream id, and stream + 1 is used as an id not mapped to the listed URL.
		String key = "0^16^8^" + id("CA") + "^7796^%d^-969710585^16^17^7^1317643500\t^5^1100.0^1.0^0.0^1.3176435E9^800000.0";
		File in = tmp.newFile("part-r-00000");
		Files.write(in.toPath(), Arrays.asList(String.format(key, stream), String.format(key, stream + 1)));
		File out = new File(tmp.getRoot(), "out");

		try (PersistenceTestServer ps = new PersistenceTestServer()) {
			assertEquals(0, JobTestSupport.runOwnMain(HLSCubeCreator.class, ps.config(tmp.getRoot()).getPath(), out.getPath(), in.getPath()));
		}

		assertEquals(Arrays.asList("1317643200 |[1100.0, 1.0]"),
				rows(JobTestSupport.readTextOutput(out), CubeName.ViewSessions_DimensionCube));
	}
}
