/*
 * Runs the pcsatest Main on five numbers with three distinct values. It checks that the single
 * output row's sketch matches one built directly with PCSAFunction from 7, 8 and 9.
 */
package com.welmerix.mapred.example.job.pcsatest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerix.common.pcsa.PCSAFunction;
import com.welmerix.mapred.JobTestSupport;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PcsaTestJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void countsDistinctValuesInOneSketch() throws Exception {
		File in = tmp.newFile("nums.txt");
		Files.write(in.toPath(), Arrays.asList("7", "8", "7", "9", "8"));
		File out = new File(tmp.getRoot(), "out");

		assertEquals(0, JobTestSupport.runOwnMain(Main.class, out.getPath(), in.getPath()));

		List<String> lines = JobTestSupport.readTextOutput(out);
		assertEquals(1, lines.size());
		String line = lines.get(0);
		assertTrue(line, line.startsWith("4^0^\t4[1^"));
		// The hex sketch runs from after "4[1^" up to, but not including, the line's last
		// character.
		String hex = line.substring(line.indexOf("4[1^") + 4, line.length() - 1);
		// the job's sketch is the one of the three distinct values: repeats change nothing
		PCSAFunction pcsa = new PCSAFunction();
		ByteBuffer expected = pcsa.newByteBuffer();
		// applyLong returns the buffer to keep using, so each result is assigned back before the
		// next value is applied.
		for (long v : new long[] { 7, 8, 9 }) {
			expected = pcsa.applyLong(expected, v);
		}
		assertEquals(pcsa.toHexString(expected), hex);
	}
}
