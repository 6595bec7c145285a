/*
 * Builds and runs the MergeWiMax job, which brings RISE and wimax records together under
 * subscriber-id grouping. The arguments are the JAXB config file, the output directory and then
 * any number of input paths. Config flags choose binary or text input and output, the serializer
 * protocol, and whether the merge key is MDN or IMSI. These flags reach the Mapper through the job
 * configuration, and the partitioner, grouping comparator and reducer are attached before
 * submission.
 */
package com.welmerix.mapred.ner.job.MergeWiMax;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.ner.config.Config;
import com.welmerix.mapred.ner.partition.MergeWiMaxPartitioner;
import com.welmerix.mapred.ner.reduce.MergeWiMaxReducer;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

public class MergeWiMax {
	public static void main(String[] args) throws Exception {
		Logger logger = new Logger(MergeWiMax.class);
		// The config, the output and at least one input are required; with fewer arguments the
		// process exits with status 2.
		if (args.length < 3) {
			logger.log(LogLevel.ERROR, "Usage: MergeWimax <config.xml> <out> <in_IPDR> <in_RISE");
			System.exit(2);
		}
		int argc=0;

		/* Parsing configuration file*/
		JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.ner.config"); //$NON-NLS-1$
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		Config config = (Config)unmarshaller.unmarshal(new File(args[argc++]));

		boolean isBinCompact = config.isBinCompact();
		boolean isBinaryInput = config.isBinaryInput();
		boolean isBinaryOutput = config.isBinaryOutput();
		// This is always true, so the input format chosen below depends only on isBinaryInput.
		boolean isBinaryRISE = true;
		String keyFieldName = config.getMergeKey().getKeyname();
		String outputDir = args[argc++];

		Configuration conf = new Configuration();
		Job job = new Job(conf, "MergeWiMax"); //$NON-NLS-1$
		job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.ner.cube.CubeName"); //$NON-NLS-1$ //$NON-NLS-2$
		String logLevel = config.getLogLevel();
		if (logLevel != null)
			job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel); //$NON-NLS-1$
		// Mapper.setup reads these keys back; if they were unset it would assume binary input and
		// the default serializer protocol.
		job.getConfiguration().setBoolean("com.welmerix.binaryInput", isBinaryInput);//$NON-NLS-1$
		job.getConfiguration().setBoolean("com.welmerix.binCompact", isBinCompact);  //$NON-NLS-1$

		// Only a key name equal to mdn, ignoring case, selects MDN; any other name makes the
		// Mapper use the full IMSI.
		if (keyFieldName.equalsIgnoreCase("mdn"))
			job.getConfiguration().setBoolean("com.welmerix.isMdn", true);//$NON-NLS-1$
		else
			job.getConfiguration().setBoolean("com.welmerix.isMdn", false); //$NON-NLS-1$

		job.getConfiguration().setBoolean("mapred.task.profile", false); //$NON-NLS-1$
		job.getConfiguration().set("mapred.task.profile.params", "-agentlib:hprof=heap=sites,force=n,thread=y,lineno=y,verbose=y,file=%s,depth=10");  //$NON-NLS-1$ //$NON-NLS-2$
		job.getConfiguration().set("mapred.task.profile.maps", "0");  //$NON-NLS-1$ //$NON-NLS-2$
		job.getConfiguration().set("mapred.task.profile.reduces", "0-3");  //$NON-NLS-1$ //$NON-NLS-2$

		job.setJarByClass(MergeWiMax.class);

		job.setMapperClass(Mapper.class);
		job.setPartitionerClass(MergeWiMaxPartitioner.class);
		// The sort order stays the default one for DimensionSet; this comparator only decides
		// where one reduce call's values end.
		job.setGroupingComparatorClass(GroupingComparator.class);
		job.setReducerClass(MergeWiMaxReducer.class);
		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);

		// Binary output writes SequenceFiles of DimensionSet and MeasureSet, otherwise the default
		// text output is used; both branches set the path through FileOutputFormat's static
		// setter.
		if (isBinaryOutput) {
			job.setOutputFormatClass(SequenceFileOutputFormat.class);
			SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir)); 
		} else {
			FileOutputFormat.setOutputPath(job,new Path(outputDir));
		}

		// All inputs share one format, so RISE and wimax files must both be SequenceFiles or both
		// be text, and the Mapper tells them apart by path name.
		if (isBinaryInput && isBinaryRISE) {
			job.setInputFormatClass(SequenceFileInputFormat.class);

			/* Input files are full path */
			for (; argc < args.length; ++argc) {
				SequenceFileInputFormat.addInputPath(job, new Path(args[argc]));    
			}
		} else {
			/* Input files are full path */
			for (; argc < args.length; ++argc) {
				FileInputFormat.addInputPath(job, new Path(args[argc]));    
			}
		}
		// Exits with 0 on success and 1 on failure.
		boolean status = job.waitForCompletion(true);
		System.exit(status ? 0 : 1); 
	}
}
