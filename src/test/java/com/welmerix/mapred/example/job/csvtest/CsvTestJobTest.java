/*
 * Runs the csvtest Main on three numbers and checks the colon-separated rows it writes, one for
 * each distinct number.
 */
package com.welmerix.mapred.example.job.csvtest;

import static org.junit.Assert.assertEquals;

import com.welmerix.mapred.JobTestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CsvTestJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesTheSummedXyzCubeAsCsv() throws Exception {
		File in = tmp.newFile("nums.txt");
		// 100 appears twice and 200 once, yet the repeated value still yields a single output row.
		Files.write(in.toPath(), Arrays.asList("100", "200", "100"));
		File out = new File(tmp.getRoot(), "out");

		assertEquals(0, JobTestSupport.runOwnMain(Main.class, out.getPath(), in.getPath()));

		// DC:REGION:CATEGORY:SP:UPBYTES:DOWNBYTES, 100 counted twice
		assertEquals(Arrays.asList("100:66:276:103:10:2", "200:166:376:203:10:2"),
				JobTestSupport.readTextOutput(out));
	}
}
