/*
 * Builds and runs the MapReduce job that joins VSUK and WiMAX records on MAC id. Arguments are a
 * config XML file, an output directory and one or more input paths. Config flags are copied into
 * the job configuration, where the Mapper reads them in setup. The Mapper decides each input's
 * type from its path, so input names must contain "vsuk" or "wimax".
 */
package com.welmerix.mapred.ner.job.MergeWimaxVsuk;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.ner.config.Config;
import com.welmerix.mapred.ner.multipleInputFormatParser.MultipleInputFormat;
import com.welmerix.mapred.ner.partition.VsukPartitioner;
import com.welmerix.mapred.ner.reduce.VsukWiMaxReducer;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.transform.stream.StreamSource;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

/**
 * Joins VSUK and WiMAX records on their MAC id.
 */
public class MergeWiMaxVsuk {

	public static void main(String[] args) throws Exception {

		Logger logger = new Logger(MergeWiMaxVsuk.class);

		// At least the config file, the output directory and one input path are needed.
		if (args.length < 3) {
			logger.log(LogLevel.ERROR, "Usage: MergeWimaxVSuk <config.xml> <out> "
					+ "<in_IPDR> <in_RISE");
			System.exit(2);
		}
		int argc = 0;
		JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.ner.config");
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		XMLInputFactory xif = XMLInputFactory.newFactory();
		xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		Config config = (Config) unmarshaller
				.unmarshal(xif.createXMLStreamReader(new StreamSource(new File(args[argc++]))));

		boolean isBinCompact = config.isBinCompact();
		boolean isBinaryInput = config.isBinaryInput();
		boolean isBinaryOutput = config.isBinaryOutput();

		String outputDir = args[argc++];

		Configuration conf = new Configuration();
		Job job = new Job(conf, "MergeWiMaxVsuk");

		//pass cube class name
		job.getConfiguration().set("com.welmerix.mapred.cubename", 
				"com.welmerix.mapred.ner.cube.CubeName");
		
		String logLevel = config.getLogLevel();
		if(logLevel != null)
			job.getConfiguration().set("com.welmerix.logging.logLevel", 
					logLevel);

		/* pass binaryInput option. */
		job.getConfiguration().setBoolean("com.welmerix.binaryInput",
				isBinaryInput);

		job.getConfiguration().setBoolean("com.welmerix.binCompact",
				isBinCompact);

		/* enable/disable task profiling. */
		job.getConfiguration().setBoolean("mapred.task.profile", false);
		// These profiling settings take effect only while mapred.task.profile is true, which the
		// line above sets to false.
		job.getConfiguration().set("mapred.task.profile.params",
				"-agentlib:hprof=heap=sites,force=n,thread=y,lineno=y,"
						+ "verbose=y,file=%s,depth=10");
		job.getConfiguration().set("mapred.task.profile.maps", "0");
		job.getConfiguration().set("mapred.task.profile.reduces", "0-3");

		job.setJarByClass(MergeWiMaxVsuk.class);

		job.setMapperClass(Mapper.class);
		job.setPartitionerClass(VsukPartitioner.class);
		// The grouping comparator merges keys by MACID only within one reducer, so all records for
		// a MAC id meet only if the partitioner sends them to the same reducer.
		job.setGroupingComparatorClass(GroupingComparator.class);
		job.setReducerClass(VsukWiMaxReducer.class);

		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);
		
		// Binary output writes sequence files; otherwise the default output format is kept. Both
		// branches set the same output path, since SequenceFileOutputFormat inherits
		// setOutputPath.
		if(isBinaryOutput) { 
			job.setOutputFormatClass(SequenceFileOutputFormat.class);
			SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
		}
		else
		FileOutputFormat.setOutputPath(job, new Path(outputDir));

		job.setInputFormatClass(MultipleInputFormat.class);

		// Every argument after the output directory is an input path.
		for (; argc < args.length; argc++) {

			MultipleInputFormat.addInputPath(job, new Path(args[argc]));
		}
		// Blocks until the job ends, printing progress, and maps success to exit code 0 and
		// failure to 1.
		boolean status = job.waitForCompletion(true);

		System.exit(status ? 0 : 1);
	}

}
