/*
 * Runs the cube joiner on hand-written cube rows through the persistence test server and checks
 * three joins. A website cache row takes its appliance from a matching event row. An appliance row
 * gains alert flags from the shared thresholds. Per-user session rows are carried across the hours
 * between them. The second test shows two session rows of one hour being summed.
 */
package com.welmerix.mapred.cdn2_2.cubeJoiner;

import static com.welmerix.mapred.cdn2_2.PersistenceTestServer.id;
import static com.welmerix.mapred.cdn2_2.job.CubeCreatorTest.rows;
import static org.junit.Assert.assertEquals;

import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.cdn2_2.PersistenceTestServer;
import com.welmerix.mapred.cdn2_2.job.CubeName;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CubeJoinerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void joinsCacheRowsToTheirApplianceCountsAlertsAndFillsSessionHours() throws Exception {
		// Ids come from the same static handler the server uses, so the names in the expected rows
		// resolve from them.
		int ca = id("CA"), hit = id("CACHE_HIT"), da = id("ac-edge01"), alice = id("alice");
		String viewer = "1317643200^14^7^-969710585^12345^1317643500^" + ca;
		File in = tmp.newFile("part-r-00000");
		// The appliance row's eleven values come out with the sixth and ninth changed from 0 to 1,
		// one for each of the two alerts. 85 % of 70 is 59.5 and 85 % of 1800 is 1530. 85 % of
		// 1500 is 1275, which stays above the link-in value of 1000.
		Files.write(in.toPath(), Arrays.asList(
				viewer + "^" + da + "^-1^0\t^6^-1.0^-1.0^-1.0^-1.0^-1.0^300.0",
				viewer + "^-1^" + hit + "^2\t^6^1.0^1.0^0.0^0.0^1100.0^1.0",
				"1317643200^0^1^" + id("appliance01.example") + "\t^11^0.0^0.0^1000.0^2000.0^0.0^0.0^75.0^75.0^0.0^1000.0^2000.0",
				"1317643200^24^2^" + alice + "^1\t^3^0.0^1.0^0.0",
				"1317650400^24^2^" + alice + "^1\t^3^0.0^0.0^1.0",
				"1317657600^24^2^" + alice + "^1\t^3^0.0^1.0^0.0",
				"0^16^8^" + ca + "^7796^1^-969710585^16^17^7^1317643500\t^5^1100.0^1.0^0.0^1.3176435E9^800000.0"));
		File out = new File(tmp.getRoot(), "out");

		try (PersistenceTestServer ps = new PersistenceTestServer()) {
			assertEquals(0, JobTestSupport.runOwnMain(CubeJoiner.class, ps.config(tmp.getRoot()).getPath(), out.getPath(), in.getPath()));
		}

		List<String> got = JobTestSupport.readTextOutput(out);
		// Seven is one caching row, one appliance row and five session rows, so the event row and
		// the HLS row give no output row of their own.
		assertEquals(7, got.size());
		// the website hit takes the appliance of the event with the same viewer and object
		assertEquals(Arrays.asList("1317643200 ac-edge01 CACHE_HIT CA |[1.0, 1.0, 0.0, 0.0, 1100.0, 1.0]"),
				rows(got, CubeName.CachingPerformanceCube, 0, 1, 2));
		// cpu 75 and link out 2000 pass 85 % of 70 and 1800; link in 1000 stays under 1500
		assertEquals(Arrays.asList("1317643200 appliance01.example |[0.0, 0.0, 1000.0, 2000.0, 0.0, 1.0, 75.0, 75.0, 1.0, 1000.0, 2000.0]"),
				rows(got, CubeName.DAIdCube, 0));
		// sessions open at the start of each hour: each hour without records is filled once
		assertEquals(Arrays.asList(
				"1317643200 alice 1 |[0.0, 1.0, 0.0]",
				"1317646800 alice 1 |[1.0, 0.0, 0.0]",
				"1317650400 alice 1 |[1.0, 0.0, 1.0]",
				"1317654000 alice 1 |[0.0, 0.0, 0.0]",
				"1317657600 alice 1 |[0.0, 1.0, 0.0]"),
				rows(got, CubeName.UserSessionsCube, 0, -2));
	}

	@Test
	public void sessionRowsOfTheSameHourAddUp() throws Exception {
		int bob = id("bob");
		File in = tmp.newFile("part-r-00000");
		Files.write(in.toPath(), Arrays.asList(
				"1317643200^24^2^" + bob + "^1\t^3^0.0^1.0^0.0",
				"1317643200^24^2^" + bob + "^1\t^3^0.0^0.0^1.0"));
		File out = new File(tmp.getRoot(), "out");

		try (PersistenceTestServer ps = new PersistenceTestServer()) {
			assertEquals(0, JobTestSupport.runOwnMain(CubeJoiner.class, ps.config(tmp.getRoot()).getPath(), out.getPath(), in.getPath()));
		}

		// [0, 1, 0] plus [0, 0, 1] gives [0, 1, 1].
		assertEquals(Arrays.asList("1317643200 bob 1 |[0.0, 1.0, 1.0]"),
				rows(JobTestSupport.readTextOutput(out), CubeName.UserSessionsCube, 0, -2));
	}
}
