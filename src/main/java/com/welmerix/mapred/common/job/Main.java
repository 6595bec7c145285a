/*
 * Configures and runs a Hadoop MapReduce job from a JSON file. main hands its arguments to
 * ToolRunner, which calls run(String[]); that builds a Job and calls setConfig(String[], Job).
 * That method takes an optional output directory and input files from the command line, parses the
 * JSON file and passes it to setConfig(Job, JsonObject), which stores known keys in static fields,
 * forwards unknown keys to the job Configuration, checks required settings, loads the named
 * classes and registers annotation settings and cache files. The static fields are shared state,
 * so values set by one call stay for later calls in the same JVM.
 */
package com.welmerix.mapred.common.job;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.conf.Configured;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.RawComparator;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.Partitioner;
import org.apache.hadoop.mapreduce.Reducer;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;
import org.apache.hadoop.util.Tool;
import org.apache.hadoop.util.ToolRunner;

public class Main extends Configured implements Tool {

	static Logger Logger = new Logger(Main.class);

	public static void addCacheFile(Job job, JsonElement elem)
			throws IOException, URISyntaxException {
		Configuration conf = job.getConfiguration();
		// An unknown JSON key sets Configuration values before annotations are handled, so
		// ibSourceFileSystem in config.json affects every cache file added later.
		String ibSourceFileSystem = conf.get("ibSourceFileSystem", "hdfs");
		if (!ibSourceFileSystem.equals("hdfs")) {
			DistributedCache.addCacheFile(new URI("file://"
					+ elem.getAsString()), conf);
		} else {
			DistributedCache.addCacheFile(new URI(elem.getAsString()), conf);
		}

	}

	/**
	 * Each class-name string stays null when not configured, and setConfig treats null as absent;
	 * the class is only loaded with Class.forName once all JSON keys have been read.
	 */
	public static String solution = null;
	public static String jobName = null;
	public static String mapperClass = null;
	public static String reducerClass = null;
	public static String combinerClass = null;
	public static String partitionerClass = null;
	public static String sortComparatorClass = null;
	public static String groupingComparatorClass = null;
	public static String outputDir = null;
	public static String outputFormat = null;
	public static String inputFormat = null;
	public static JsonObject annotations = null;
	/**
	 * -1 means unset, which leaves Hadoop's own reducer count in place; 0 makes the job map-only.
	 */
	public static int numReducers = -1;
	/**
	 * Running position in the distributed cache, shared by every annotation and ib entry and never
	 * reset here; its final value is the return value of setConfig(Job, JsonObject).
	 */
	public static int cacheFileIndex = 0;
	public static JsonObject jobConf;
	public static List<String> inputFiles;
	public static String mainClass = "com.welmerix.mapred.common.job.Main";
	public static String outputKeyClass = "com.welmerix.mapred.common.collection.DimensionSet";
	public static String outputValueClass = "com.welmerix.mapred.common.collection.MeasureSet";
	public static String mapOutputKeyClass = "com.welmerix.mapred.common.collection.DimensionSet";
	public static String mapOutputValueClass = "com.welmerix.mapred.common.collection.MeasureSet";

	/**
	 * Copies the JSON keys into fields in the map's iteration order, then applies them to the job
	 * in a fixed order and throws IllegalArgumentException if name, solution, mapperClass,
	 * outputDir, outputFormat, inputFiles or inputFormat is missing. Class names that cannot be
	 * loaded throw ClassNotFoundException, and classes of the wrong type make asSubclass throw
	 * ClassCastException.
	 */
	public int setConfig(Job job, JsonObject json)
			throws ClassNotFoundException, IOException, URISyntaxException {

		Logger.log(LogLevel.NOTICE, "config.json is :\n", json);

		for (Entry<String, JsonElement> entry : json.entrySet()) {

			String key = entry.getKey();
			JsonElement value = entry.getValue();

			if (key.equals("name")) {
				jobName = value.getAsString();
			} else if (key.equals("solution")) {
				solution = value.getAsString();
			} else if (key.equals("numReducers")) {
				numReducers = value.getAsInt();

			} else if (key.equals("mainClass")) {
				mainClass = value.getAsString();

			} else if (key.equals("mapperClass")) {
				mapperClass = value.getAsString();

			} else if (key.equals("reducerClass")) {
				reducerClass = value.getAsString();

			} else if (key.equals("combinerClass")) {
				combinerClass = value.getAsString();

			} else if (key.equals("outputKeyClass")) {
				outputKeyClass = value.getAsString();
			} else if (key.equals("outputValueClass")) {
				outputValueClass = value.getAsString();
			} else if (key.equals("mapOutputKeyClass")) {
				mapOutputKeyClass = value.getAsString();
			} else if (key.equals("mapOutputValueClass")) {
				mapOutputValueClass = value.getAsString();

			} else if (key.equals("partitionerClass")) {
				partitionerClass = value.getAsString();

			} else if (key.equals("sortComparatorClass")) {
				sortComparatorClass = value.getAsString();

			} else if (key.equals("groupingComparatorClass")) {
				groupingComparatorClass = value.getAsString();
			} else if (key.equals("outputDir")) {
				// Only fills outputDir when it is null, so a directory given on the command line
				// takes priority over the JSON.
				if (outputDir == null) {
					outputDir = value.getAsString();
				}
			} else if (key.equals("outputFormat")) {
				outputFormat = value.getAsString();
			} else if (key.equals("inputFormat")) {
				inputFormat = value.getAsString();
			} else if (key.equals("inputFiles")) {
				JsonArray jarr;
				try {
					// A non-array value makes the cast fail, and that failure is turned into an
					// IllegalArgumentException with a readable message.
					jarr = (JsonArray) value;
				} catch (ClassCastException e) {
					throw new IllegalArgumentException(
							"inputFiles should be an array.");
				}
				// Like outputDir, files from the command line are kept and the JSON list is then
				// ignored.
				if (inputFiles == null) {
					inputFiles = new ArrayList<String>();

					for (JsonElement file : jarr) {
						inputFiles.add(file.getAsString());
					}
				}
			} else if (key.equals("annotations")) {
				try {
					annotations = (JsonObject) value;
				} catch (ClassCastException e) {
					throw new IllegalArgumentException(
							"annotations should be a dictionary.");
				}

			} else if (key.equals("jobConf")) {
				if (key.equals("jobConf")) {
					jobConf = (JsonObject) value;
				}

			} else {
				// Any key not recognised above is copied as a string into the job Configuration,
				// so the classes the job runs can read it by the same name.
				job.getConfiguration().set(key, value.getAsString());
			}
		}

		Logger.log(LogLevel.NOTICE, "Setting mainClass to ", mainClass);
		// setJarByClass uses the jar that contains this class, so mainClass has to be on the
		// classpath.
		job.setJarByClass(Class.forName(mainClass));

		if (jobName == null) {
			throw new IllegalArgumentException("Job name is not specified");
		}
		Logger.log(LogLevel.NOTICE, "Setting jobName to ", jobName);
		job.setJobName(jobName);

		if (solution == null) {
			throw new IllegalArgumentException("solution is not specified");
		} else {
			// The cube name class is derived from the solution, e.g. solution "abc" gives
			// "com.welmerix.mapred.abc.cube.CubeName".
			job.getConfiguration()
					.set("com.welmerix.mapred.cubename",
							"com.welmerix.mapred." + solution
									+ ".cube.CubeName");
			// The solution value is also stored under its own key, next to the derived cube name
			// class.
			Logger.log(LogLevel.NOTICE, "Setting solution name to ", solution);
			job.getConfiguration().set("solution", solution);
		}

		if (numReducers != -1) {
			Logger.log(LogLevel.NOTICE, "Setting number of reducers to ",
					Integer.toString(numReducers));
			job.setNumReduceTasks(numReducers);
		} else {
			Logger.log(LogLevel.NOTICE, "Number of reducers is not set.");
		}

		if (mapperClass == null) {
			throw new IllegalArgumentException("mapperClass is not specified.");
		}
		Logger.log(LogLevel.NOTICE, "Setting mapperClass to ", mapperClass);
		// asSubclass rejects a class that is not a Mapper here, while the job is being set up,
		// rather than when tasks start.
		job.setMapperClass(Class.forName(mapperClass).asSubclass(Mapper.class));

		if (reducerClass != null) {
			Logger.log(LogLevel.NOTICE, "Setting reducerClass to ",
					reducerClass);
			job.setReducerClass(Class.forName(reducerClass).asSubclass(Reducer.class));
		} else if (numReducers == 0) {
			Logger.log(
					LogLevel.NOTICE,
					"reducerClass is not set, number of reducers is set to 0. It is a MAP only job.");
		} else {
			Logger.log(LogLevel.NOTICE,
					"reducerClass is not set, using default hadoop (identity) reducer");
		}

		if (combinerClass != null) {
			Logger.log(LogLevel.NOTICE, "Setting combinerClass to ",
					combinerClass);
			job.setCombinerClass(Class.forName(combinerClass).asSubclass(Reducer.class));
		} else {
			Logger.log(LogLevel.NOTICE,
					"combinerClass is not set. Switching off combiner.");
		}

		if (partitionerClass != null) {
			Logger.log(LogLevel.NOTICE, "Setting partitionerClass to ",
					partitionerClass);
			job.setPartitionerClass(Class.forName(partitionerClass).asSubclass(Partitioner.class));
		}

		if (sortComparatorClass != null) {
			Logger.log(LogLevel.NOTICE, "Setting sortComparatorClass to ",
					sortComparatorClass);
			job.setSortComparatorClass(Class.forName(sortComparatorClass).asSubclass(RawComparator.class));
		}

		if (groupingComparatorClass != null) {
			Logger.log(LogLevel.NOTICE, "Setting groupingComparatorClass to ",
					groupingComparatorClass);
			job.setGroupingComparatorClass(Class
					.forName(groupingComparatorClass).asSubclass(RawComparator.class));
		}
		Logger.log(LogLevel.NOTICE, "Setting outputKeyClass to ",
				outputKeyClass);
		job.setOutputKeyClass(Class.forName(outputKeyClass));

		Logger.log(LogLevel.NOTICE, "Setting outputValueClass to ",
				outputValueClass);
		job.setOutputValueClass(Class.forName(outputValueClass));

		Logger.log(LogLevel.NOTICE, "Setting mapOutputKeyClass to ",
				mapOutputKeyClass);
		job.setMapOutputKeyClass(Class.forName(mapOutputKeyClass));

		Logger.log(LogLevel.NOTICE, "Setting mapOutputValueClass to ",
				mapOutputValueClass);
		job.setMapOutputValueClass(Class.forName(mapOutputValueClass));

		if (outputDir == null) {
			throw new IllegalArgumentException("outputDir is not specified.");
		}
		if (outputFormat == null) {
			throw new IllegalArgumentException(
					"outputFormat is not specified.");
		}

		// Seq sets the sequence-file output format explicitly; Text only sets the path and keeps
		// the job's default output format.
		if (outputFormat.equals("Seq")) {
			job.setOutputFormatClass(SequenceFileOutputFormat.class);
			SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
		} else if (outputFormat.equals("Text")) {
			FileOutputFormat.setOutputPath(job, new Path(outputDir));
		} else {
			throw new IllegalArgumentException(
					"outputFormat should be Text or Seq");
		}

		if (inputFiles == null) {
			throw new IllegalArgumentException("inputFiles are not specified.");
		}
		if (inputFormat == null) {
			throw new IllegalArgumentException("inputFormat is not specified.");
		}

		// Seq and Text both add every input file as a path. Other is accepted but adds no paths
		// and sets no input format, yet inputFiles must still be present.
		if (inputFormat.equals("Seq")) {
			job.setInputFormatClass(SequenceFileInputFormat.class);
			for (String file : inputFiles) {
				SequenceFileInputFormat.addInputPath(job, new Path(file));
			}
		} else if (inputFormat.equals("Text")) {
			for (String file : inputFiles) {
				FileInputFormat.addInputPath(job, new Path(file));
			}
		} else if (inputFormat.equals("Other")) {

		} else {
			throw new IllegalArgumentException(
					"inputFormat should be Text or Seq");
		}

		// Each annotation key names a class that must load, and each value must be a JSON object.
		// Its ib entry lists cache files; every other entry becomes the Configuration key
		// "<class>.<entry>". The loaded class names are joined with ":", so "p.A" and "p.B" give
		// "p.A:p.B".
		if (annotations != null) {
			StringBuilder annotationsListStr = new StringBuilder();
			String delimiter = "";
			for (Entry<String, JsonElement> entry : annotations.entrySet()) {
				JsonObject annotation = (JsonObject) entry.getValue();

				Class c;
				try {
					c = Class.forName(entry.getKey());

					// The delimiter is written before each name except the first, so the joined
					// list has no leading or trailing ":".
					annotationsListStr.append(delimiter);
					annotationsListStr.append(c.getName());
					delimiter = ":";

				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					throw new IllegalArgumentException("Annotation Class "
							+ entry.getKey() + " does not exist");
				}

				for (Entry<String, JsonElement> e : annotation.entrySet()) {
					if (e.getKey().equals("ib")) {

						// Each ib value is either an object with a "list" array and an optional
						// "regex", or a single value; the single-value case makes the cast on the
						// next level throw ClassCastException, which the catch below handles.
						JsonObject ibMap = (JsonObject) e.getValue();
						for (Entry<String, JsonElement> ibEntry : ibMap
								.entrySet()) {
							JsonElement value = ibEntry.getValue();

							JsonObject ibListMap = null;
							try {
								ibListMap = (JsonObject) value;

								Pattern regexPattern = null;
								if (ibListMap.has("regex")) {
									regexPattern = Pattern.compile(ibListMap
											.get("regex").getAsString());
								}

								JsonArray ibList = (JsonArray) ibListMap
										.get("list");
								// Counts only files that pass the regex, so per-entry indexes stay
								// dense from 0. Example: class a.B, ib key geo, list [x, y, z]
								// where only x and z match, with cacheFileIndex at 0:
								// a.B.ib.geo.0.index = 0, a.B.ib.geo.1.index = 1, totalFileCount =
								// 2, and cacheFileIndex ends at 2.
								int ibListCounter = 0;
								for (JsonElement elem : ibList) {

									String ibName = elem.getAsString();
									if (regexPattern != null) {
										Matcher m = regexPattern
												.matcher(ibName);
										// matches() needs the whole file name to fit the pattern,
										// not just part of it.
										if (m.matches() == false) {
											Logger.log(LogLevel.NOTICE, "ib ",
													ibName,
													" does not match pattern, ignoring it.");
											continue;
										}
									}

									addCacheFile(job, elem);
									// Maps the file's position within its ib list to its position
									// in the distributed cache, because the cache holds the files
									// of all annotations in one sequence.
									job.getConfiguration().set(
											entry.getKey() + ".ib."
													+ ibEntry.getKey() + "."
													+ Integer.toString(ibListCounter)
													+ ".index",
											Integer.toString(cacheFileIndex));

									cacheFileIndex++;
									ibListCounter++;
									Logger.log(LogLevel.NOTICE, "ib ", ibName,
											" configured for ", entry.getKey());
								}
								job.getConfiguration().set(
										entry.getKey() + ".ib."
												+ ibEntry.getKey()
												+ ".totalFileCount",
										Integer.toString(ibListCounter));

							} catch (ClassCastException ex) {
								// ibListMap is still null only when the value itself was not an
								// object, so it is taken as one file and gets
								// "<class>.ib.<key>.index" without a list position. A cast failure
								// after that point, such as a list that is not an array, throws
								// instead.
								if (ibListMap == null) {
									addCacheFile(job, value);
									job.getConfiguration().set(
											entry.getKey() + ".ib."
													+ ibEntry.getKey()
													+ ".index",
											Integer.toString((cacheFileIndex)));
									cacheFileIndex++;
								} else {
									throw new RuntimeException(
											"Invalid syntax for values of "
													+ entry.getKey());
								}
							}

						}

					} else {
						job.getConfiguration().set(
								entry.getKey() + "." + e.getKey(),
								e.getValue().getAsString());
						Logger.log(LogLevel.NOTICE, "Setting ", entry.getKey(),
								".", e.getKey(), " to ", e.getValue()
										.getAsString());
					}
				}
			}

			// Stores the joined class names under "annotations" so the running job can find which
			// classes were configured.
			job.getConfiguration().set("annotations",
					annotationsListStr.toString());
			Logger.log(LogLevel.NOTICE, "Configured annotations are: "
					+ annotationsListStr.toString());
		}
		Configuration cnf = job.getConfiguration();

		// Logs every resulting Configuration entry, including Hadoop defaults and values from
		// generic options.
		Iterator<Entry<String, String>> cnfIter = cnf.iterator();
		while (cnfIter.hasNext()) {
			Entry<String, String> entry = cnfIter.next();
			Logger.log(LogLevel.NOTICE, "jobconf: ", entry.getKey(), " => ",
					entry.getValue());
		}

		return cacheFileIndex;

	}

	/**
	 * Reads the command line as <config.json> [<out-dir> <in-files>...]. With no arguments it logs
	 * usage and exits with status 2. With three or more arguments, outputDir and inputFiles are
	 * set from the command line before the JSON is read, so they override the JSON.
	 */
	public int setConfig(String[] args, Job job) throws Exception {

		if (args.length < 1) {
			Logger.log(LogLevel.ERROR,
					"Usage: Main <config.json> [<out-dir> <in-files>]");
			System.exit(2);
		}

		if (args.length > 1) {
			if (args.length < 3) {
				Logger.log(LogLevel.ERROR,
						"Usage: Main <config.json> <out-dir> <in-files>");
			} else {
				outputDir = args[1];
				Logger.log(LogLevel.NOTICE, "Setting output dir to "
						+ outputDir);
				inputFiles = new ArrayList<String>();
				for (int i = 2; i < args.length; i++) {
					inputFiles.add(args[i]);
					Logger.log(LogLevel.NOTICE, "Adding input file : " + args[i]);
				}
			}
		}

		for (String arg : args) {
			Logger.log(LogLevel.NOTICE, arg);
		}

		String jsonFileName = args[0];

		// The top-level JSON value must be an object; any other value makes the cast throw
		// ClassCastException.
		JsonObject json = (JsonObject) new JsonParser()
				.parse(new BufferedReader(new FileReader(jsonFileName)));

		return setConfig(job, json);

	}

	/**
	 * waitForCompletion(true) blocks until the job ends and reports progress; the result becomes
	 * exit code 0 on success and 1 on failure.
	 */
	public int run(Job job) throws Exception {

		boolean status = job.waitForCompletion(true);

		return (status ? 0 : 1);

	}

	@Override
	public int run(String[] args) throws Exception {

		// The Configuration from getConf() is used here, so generic options parsed by ToolRunner
		// are applied to the job.
		Configuration conf = getConf() != null ? getConf() : new Configuration();
		// setConfig must finish before run(job) submits the job, because all settings go into this
		// Job's Configuration.
		Job job = new Job(conf);
		setConfig(args, job);

		return run(job);

	}

	public static void main(String[] args) throws Exception {
		// ToolRunner removes Hadoop generic options, applies them to the Configuration it passes
		// in, and hands the remaining arguments to run; the returned code becomes the process exit
		// status.
		int res = ToolRunner.run(new Configuration(), new Main(), args);
		System.exit(res);
	}

}
