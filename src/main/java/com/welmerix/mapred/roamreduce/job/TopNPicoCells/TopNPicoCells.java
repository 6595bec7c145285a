/*
 * Configures and runs the TopNPicoCells job, then exits with its status. It reads the XML config
 * named by args[0] through JAXB and loads a map of formula values from the file that config names.
 * It sets the configuration keys the Mapper reads in setup and hands the config and formula map to
 * RoamReduceJobConfigUtil. It wires the mapper, geo-component grouping comparator, partitioner and
 * reducer across four reduce tasks. Sequence-file or text formats are chosen from config flags,
 * and args[2] onward become input paths.
 */
package com.welmerix.mapred.roamreduce.job.TopNPicoCells;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.config.Config;
import com.welmerix.mapred.roamreduce.partition.TopPicoCellsPartitioner;
import com.welmerix.mapred.roamreduce.reduce.TopNPicoCellsReducer;
import com.welmerix.mapred.roamreduce.util.RoamReduceJobConfigUtil;

import java.io.File;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

public class TopNPicoCells {

	public static void main(String[] args) throws Exception {

		Logger logger = new Logger(TopNPicoCells.class);

		// Check if directory and file names are passed; else exit the program.
		if (args.length < 3) {
			// Arguments are the config file, the output directory, then one or more input paths;
			// exit code 2 marks a usage error, apart from 1 for a failed job.
			logger.log(LogLevel.ERROR, "Usage: TopNPicoCells <config.xml> <out> <in_subs>");
			System.exit(2);
		}

		// Cursor over args; after the config and output are taken it points at the first input
		// path.
		int argc = 0;

		JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.roamreduce.config");
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		Config config = (Config) unmarshaller.unmarshal(new File(args[argc++]));
		
		// The resulting map is passed to setJobConfigForRoamingScore below.
		Map<String, Long> formulaCellToValuesMap = RoamReduceJobConfigUtil.readConfigureFile(config.getRrFormulaFile().getFilename());

		boolean isBinaryInput = config.isBinaryInput();
		boolean isBinaryOutput = config.isBinaryOutput();

		String outputDir = args[argc++];

		Configuration conf = new Configuration();
		// Job copies the Configuration it is given, so later settings go through
		// job.getConfiguration() rather than conf.
		Job job = new Job(conf, "TopNPicoCell");

		job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.roamreduce.cube.CubeName");

		String logLevel = config.getLogLevel();
		if (logLevel != null)
			job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);		

	    // Mapper.setup reads this flag to choose between binary and tab-separated parsing.
	    job.getConfiguration().setBoolean("com.welmerix.binaryInput", isBinaryInput);
	    
		// Profiling is off; the params and task ranges below take effect only if it is switched
		// on.
		job.getConfiguration().setBoolean("mapred.task.profile", false);
		job.getConfiguration().set("mapred.task.profile.params", "-agentlib:hprof=heap=sites,force=n,thread=y,lineno=y,verbose=y,file=%s,depth=10");
		job.getConfiguration().set("mapred.task.profile.maps", "0");
		job.getConfiguration().set("mapred.task.profile.reduces", "0-3");
	    
		RoamReduceJobConfigUtil.setJobConfigForRoamingScore(job, config, formulaCellToValuesMap);		
		RoamReduceJobConfigUtil.setJobConfigForTopPico(job, config);
				
		job.setJarByClass(TopNPicoCells.class);
		job.setMapperClass(Mapper.class);
		job.setGroupingComparatorClass(GroupingComparator.class);
		job.setReducerClass(TopNPicoCellsReducer.class);
		// Four reduce tasks; TopPicoCellsPartitioner chooses which one gets each key, and the
		// "0-3" profile range covers all four.
		job.setNumReduceTasks(4);
		job.setPartitionerClass(TopPicoCellsPartitioner.class);
		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);

		// Without an explicit output format class, FileOutputFormat's path is used with Hadoop's
		// default text output.
		if (isBinaryOutput) {
			job.setOutputFormatClass(SequenceFileOutputFormat.class);
			SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
		}
		else
		{
			FileOutputFormat.setOutputPath(job, new Path(outputDir));
		}

		// Text input uses the default line-based format, giving the Mapper line values it splits
		// on a tab.
		if (isBinaryInput) {
			job.setInputFormatClass(SequenceFileInputFormat.class);
			for (; argc < args.length; argc++)
				SequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
		}
		else
		{
			for (; argc < args.length; argc++)
				FileInputFormat.addInputPath(job, new Path(args[argc]));			
		}

		boolean status = job.waitForCompletion(true);

		// Exit 0 on success, 1 on job failure.
		System.exit(status == true ? 0 : 1);

	}

}
