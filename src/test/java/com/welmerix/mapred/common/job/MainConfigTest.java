/*
 * Checks how Main handles its JSON config: the errors for configs that are missing or malformed,
 * the settings that setConfig copies into a Hadoop Configuration and the job's cache files, and
 * the order in which AnnotationHelper inits annotations by stage. runFails writes a config to a
 * temporary file and runs main on it. It expects an IllegalArgumentException and returns that
 * exception's message, so each case compares only the text of the error.
 */
package com.welmerix.mapred.common.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.atlas.annotation.byterange.ByteRangeSegmentAnnotation;
import com.welmerix.mapred.atlas.annotation.subnet.SubnetFilterAnnotation;
import com.welmerix.mapred.common.annotation.AnnotationHelper;
import com.welmerix.mapred.common.annotation.AnnotationStage;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.MRJobConfig;
import org.apache.hadoop.mapreduce.TaskAttemptID;
import org.apache.hadoop.mapreduce.task.MapContextImpl;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainConfigTest {

	/**
	 * This config body has no braces. The tests remove or swap one field by exact string replace,
	 * so the spacing and comma here must match those patterns.
	 */
	private static final String WORD_COUNT = "\"name\": \"wc\", \"solution\": \"example\","
			+ " \"mapperClass\": \"com.welmerix.mapred.example.job.wordcount.Mapper\","
			+ " \"inputFormat\": \"Text\", \"outputFormat\": \"Text\"";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String runFails(String body) throws Exception {
		File config = tmp.newFile();
		Files.write(config.toPath(), Collections.singletonList("{" + body + "}"));
		try {
			// The config file also serves as the output's sibling and as the input path; only the
			// error raised before any real work is checked.
			JobTestSupport.runMain(config.getPath(), new File(tmp.getRoot(), "out").getPath(), config.getPath());
			// fail throws an AssertionError, which the IllegalArgumentException catch does not
			// take, so an accepted config fails the test.
			fail("config accepted: " + body);
			return null;
		} catch (IllegalArgumentException e) {
			return e.getMessage();
		}
	}

	@Test
	public void rejectsIncompleteOrMalformedConfigs() throws Exception {
		assertEquals("Job name is not specified", runFails(WORD_COUNT.replace("\"name\": \"wc\",", "")));
		assertEquals("solution is not specified", runFails(WORD_COUNT.replace("\"solution\": \"example\",", "")));
		// replaceAll with [^"]* removes the key whatever class name it holds. This message, unlike
		// the others, ends with a period.
		assertEquals("mapperClass is not specified.", runFails(WORD_COUNT.replaceAll("\"mapperClass\": \"[^\"]*\",", "")));
		assertEquals("outputFormat should be Text or Seq", runFails(WORD_COUNT.replace("\"outputFormat\": \"Text\"", "\"outputFormat\": \"Avro\"")));
		assertEquals("inputFormat should be Text or Seq", runFails(WORD_COUNT.replace("\"inputFormat\": \"Text\"", "\"inputFormat\": \"Avro\"")));
		assertEquals("Annotation Class no.such.Annotation does not exist",
				runFails(WORD_COUNT + ", \"annotations\": {\"no.such.Annotation\": {}}"));
	}

	@Test
	public void registersIbFilesOfAnnotationsInCacheOrder() throws Exception {
		JobTestSupport.resetMain();
		String a = "com.welmerix.mapred.common.annotation.DurationAnnotation";
		// The daily list is filtered by the regex .*\.ib (the Java string doubles each backslash
		// twice, once for Java and once for JSON). So /ib/skip.txt is dropped, and the indexes run
		// single 0, a.ib 1, b.ib 2, with no daily.2 entry and a daily totalFileCount of 2.
		JsonObject json = (JsonObject) JsonParser.parseString("{" + WORD_COUNT
				+ ", \"outputDir\": \"/tmp/o\", \"inputFiles\": [\"/tmp/i\"], \"annotations\": {\"" + a + "\": {"
				+ "\"ib\": {\"single\": \"/ib/one\", \"daily\": {\"regex\": \".*\\\\.ib\","
				+ " \"list\": [\"/ib/a.ib\", \"/ib/skip.txt\", \"/ib/b.ib\"]}}, \"window\": 5}}}");
		Job job = Job.getInstance(new Configuration());

		// The return value 3 matches the number of cache files registered: the single file plus
		// the two daily files that match.
		assertEquals(3, new Main().setConfig(job, json));

		Configuration conf = job.getConfiguration();
		assertEquals(a, conf.get("annotations"));
		assertEquals("0", conf.get(a + ".ib.single.index"));
		assertEquals("1", conf.get(a + ".ib.daily.0.index"));
		assertEquals("2", conf.get(a + ".ib.daily.1.index"));
		assertEquals("2", conf.get(a + ".ib.daily.totalFileCount"));
		assertNull(conf.get(a + ".ib.daily.2.index"));
		// Settings of the annotation other than ib are copied as strings under the annotation
		// class name, so window 5 becomes "5".
		assertEquals("5", conf.get(a + ".window"));
		// The cube name class is set from the solution "example".
		assertEquals("com.welmerix.mapred.example.cube.CubeName", conf.get("com.welmerix.mapred.cubename"));
		assertEquals(3, job.getCacheFiles().length);
		assertEquals("/ib/b.ib", job.getCacheFiles()[2].getPath());
	}

	@Test
	public void annotationWithoutAStageInitsInTheMapperAfterOneStagedForTheReducer() throws Exception {
		// In atlas's Annotation enum BYTE_RANGE_SEGMENT comes before SUBNET_FILTER.
		String byteRange = ByteRangeSegmentAnnotation.class.getName();
		String subnet = SubnetFilterAnnotation.class.getName();
		Configuration conf = new Configuration();
		conf.set("solution", "atlas");
		conf.set("annotations", byteRange + ":" + subnet);
		conf.set(byteRange + ".stage", "REDUCER");
		conf.set(subnet + ".ib.network_ib.index", "0");
		// Index 0 of the subnet ib resolves to the first local cache file, here the shipped
		// networks file found relative to the working directory.
		conf.set(MRJobConfig.CACHE_LOCALFILES, new File("conf/atlas/ib/networks").getAbsolutePath());

		// The map context only carries conf here. The other arguments are null, so init must read
		// nothing else from the context.
		AnnotationHelper.init(new MapContextImpl(conf, new TaskAttemptID(), null, null, null, null, null),
				AnnotationStage.MAPPER);

		// isInited is asked of a fresh instance, so the init state it reports is not held per
		// instance.
		assertTrue(new SubnetFilterAnnotation().isInited());
	}
}
