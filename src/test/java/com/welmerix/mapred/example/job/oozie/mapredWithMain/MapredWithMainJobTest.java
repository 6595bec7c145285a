/*
 * Runs the mapredWithMain job with a JSON config that names a skip-word file, and checks which
 * tokens it counts.
 */
package com.welmerix.mapred.example.job.oozie.mapredWithMain;

import static org.junit.Assert.assertEquals;

import com.welmerix.mapred.JobTestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MapredWithMainJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void countsSpaceSeparatedWordsNotInTheSkipList() throws Exception {
		File in = tmp.newFile("text.txt");
		// The expected output shows the tab kept inside a token, so "the\tdog" is one word not in
		// the skip list, and the empty token between the two spaces gives no row.
		Files.write(in.toPath(), Arrays.asList("the cat  the\tdog on", "cat"));
		File skip = tmp.newFile("skipwords.txt");
		Files.write(skip.toPath(), Arrays.asList("the", "on"));
		File config = tmp.newFile("mapredWithMain.json");
		// skipWordList points at the temporary skip file, so "the" and "on" are not counted.
		Files.write(config.toPath(), Arrays.asList("{\"LogLevel\": \"NOTICE\", \"skipWordList\": \"" + skip + "\"}"));
		File out = new File(tmp.getRoot(), "out");

		assertEquals(0, JobTestSupport.runOwnMain(Main.class, config.getPath(), out.getPath(), in.getPath()));

		assertEquals(Arrays.asList("cat\t2", "the\tdog\t1"), JobTestSupport.readTextOutput(out));
	}
}
