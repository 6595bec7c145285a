/*
 * Runs the final aggregation with the shipped config and no server. It checks that temporary HLS
 * usage rows merge into single usage and unique-viewer rows, and that service id rows pass through
 * unmerged.
 */
package com.welmerix.mapred.cdn2_2.finalCubeAggregator;

import static com.welmerix.mapred.cdn2_2.job.CubeCreatorTest.rows;
import static org.junit.Assert.assertEquals;

import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.cdn2_2.job.CubeName;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FinalCubeAggregationTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void tempHlsCubesBecomeFinalCubesWithTheirPeakAndOtherCubesPassThrough() throws Exception {
		File in = tmp.newFile("part-r-00000");
		// The two sessions span offsets 300 to 311 and 305 to 541, so both are open from 305 and
		// the peak time is 1317643200 + 305. Volumes 3200 + 1100 give 4300 and connections 2 + 1
		// give 3. Seconds stay 10, so the second session's -1 is not added.
		Files.write(in.toPath(), Arrays.asList(
				"1317643200^18^2^7796^1\t^8^-9.69710585E8^1.0^-1.0^300.0^311.0^10.0^3200.0^2.0",
				"1317643200^18^2^7796^1\t^8^-9.69710586E8^1.0^-1.0^305.0^541.0^-1.0^1100.0^1.0",
				"1317643200^17^3^21^7796^1\t^2^-9.69710585E8^1.0",
				"1317643200^17^3^21^7796^1\t^2^-9.69710585E8^1.0",
				"1317643200^9^1^7796\t^3^2.0^0.0^0.0",
				"1317643200^9^1^7796\t^3^2.0^0.0^0.0"));
		File out = new File(tmp.getRoot(), "out");

		assertEquals(0, JobTestSupport.runOwnMain(FinalCubeAggregation.class, "conf/cdn2_2/config.xml", out.getPath(), in.getPath()));

		List<String> got = JobTestSupport.readTextOutput(out);
		// sessions, peak time (both sessions open from offset 305), peak, seconds, volume, connections
		assertEquals(Arrays.asList("1317643200 |[0.0, 2.0, 1.317643505E9, 2.0, 10.0, 4300.0, 3.0]"),
				rows(got, CubeName.HLSUsageCube));
		assertEquals(Arrays.asList("1317643200 |[0.0, 2.0]"), rows(got, CubeName.HLSUniqueViewerCube));
		assertEquals(Arrays.asList("1317643200 |[2.0, 0.0, 0.0]", "1317643200 |[2.0, 0.0, 0.0]"),
				rows(got, CubeName.ServiceIdCube));
	}
}
