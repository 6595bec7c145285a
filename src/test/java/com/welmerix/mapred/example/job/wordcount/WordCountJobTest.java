/*
 * Runs word count two ways, through common Main with conf/example/wordcount.json and through the
 * package's own Main. Both runs give one row for each distinct line with its count.
 */
package com.welmerix.mapred.example.job.wordcount;

import static org.junit.Assert.assertEquals;

import com.welmerix.mapred.JobTestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WordCountJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void shippedConfigCountsEachDistinctLine() throws Exception {
		File in = tmp.newFile("words.txt");
		Files.write(in.toPath(), Arrays.asList("apple", "banana", "apple", "cherry", "apple"));
		File out = new File(tmp.getRoot(), "out");

		assertEquals(0, JobTestSupport.runMain("conf/example/wordcount.json", out.getPath(), in.getPath()));

		// Rows are sorted by word; each key holds the word's length before it, as in 5^apple, and
		// the value holds the count, 3 for apple.
		assertEquals(Arrays.asList(
				"2^0^6[1[5^apple]]\t0[1^3]",
				"2^0^6[1[6^banana]]\t0[1^1]",
				"2^0^6[1[6^cherry]]\t0[1^1]"), JobTestSupport.readTextOutput(out));
	}

	@Test
	public void ownMainGivesTheSameCounts() throws Exception {
		File in = tmp.newFile("words.txt");
		Files.write(in.toPath(), Arrays.asList("b", "a", "b"));
		File out = new File(tmp.getRoot(), "out");

		// The package's own Main takes no config, only the output and input paths.
		assertEquals(0, JobTestSupport.runOwnMain(Main.class, out.getPath(), in.getPath()));

		assertEquals(Arrays.asList("2^0^6[1[1^a]]\t0[1^1]", "2^0^6[1[1^b]]\t0[1^2]"),
				JobTestSupport.readTextOutput(out));
	}
}
