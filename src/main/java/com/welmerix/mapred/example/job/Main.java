/*
 * Builds and runs one Hadoop MapReduce job from an XML config file and command-line paths. The
 * config is unmarshalled with JAXB. Its lookup-map filenames are shipped to tasks through the
 * distributed cache, and its scalar settings go into the job configuration under com.welmerix
 * keys. Arguments are used in order: config file, output directory, then one or more input paths,
 * read as sequence files or as text depending on the config. The exit code gives the outcome: 0
 * success, 1 job failure, 2 bad usage, 3 missing persistence server.
 */
package com.welmerix.mapred.example.job;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.partition.SimplePartitioner;
import com.welmerix.mapred.common.reduce.Combiner;
import com.welmerix.mapred.common.reduce.Reducer;
import com.welmerix.mapred.example.config.Config;

import java.io.File;
import java.net.URI;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;

public class Main {

	static Logger Logger = new Logger(Main.class);

	public static void main(String[] args) throws Exception {


		// Three arguments is the minimum: config, output and at least one input.
		if(args.length < 3) {
			Logger.log(LogLevel.ERROR, "Usage: Main <config.xml> <out> <in> [<in files> ...]");
			System.exit(2);
		}
		// argc is a cursor that each args[argc++] moves forward, so the order of the reads decides
		// what each argument means.
		int argc = 0;
		
		// The context is built from the config package, so the file's root element must map to
		// Config for the cast to succeed.
		JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.example.config");
	    Unmarshaller unmarshaller = jc.createUnmarshaller();
	    Config config = (Config) unmarshaller.unmarshal(new File(args[argc++]));
	    
	    String deviceFile = config.getDevicemap().getFilename();
	    String regionFile = config.getRegionmap().getFilename();
	    String urlFile = config.getUrlmap().getFilename();
	    String pcsaRangeFile = config.getPcsarange().getFilename();
	    String sbsegFile = config.getSubsegmap().getFilename();
	    String spFile = config.getSpmap().getFilename();
	    String categoryFile = config.getCategorymap().getFilename();
	    String auditedURLFile = config.getAuditedmap().getFilename();
	    String unauditedURLFile = config.getUnauditedmap().getFilename();
	    String keywordFile = config.getKeywordmap().getFilename();
	    String mimeFile = config.getMimemap().getFilename();
	    String useragentFile = config.getUseragentmap().getFilename();
	    String dcFile = config.getDcmap().getFilename();
	    String segnameFile = config.getSegnamemap().getFilename();
	    String outputDir = args[argc++];

	    // Host and port are read only after this check passes.
	    if (config.getPersistenceServer() == null) {
	    	Logger.log(LogLevel.ERROR, "persistenceServer config missing. can't continue");
	    	System.exit(3);
	    }
	    
	    String psHost = config.getPersistenceServer().getHost();
	    int psPort = config.getPersistenceServer().getPort();
	    int binInterval = config.getBinInterval();
	    boolean bBinaryInput = config.isBinaryInput();
	    long hhThreshold = config.getHeavyHitterThreshold();
	    String logLevel = config.getLogLevel();

	    Logger.log(LogLevel.NOTICE, "Configuration: " + deviceFile + "\t"+ regionFile + "\t"+ urlFile + "\t"+ pcsaRangeFile + "\t"+ sbsegFile + "\t"+ spFile + "\t"+ categoryFile + "\t" + auditedURLFile + "\t" + unauditedURLFile + "\t" + keywordFile + "\t" + mimeFile + "\t"  + useragentFile + "\t" + dcFile + "\t" + outputDir + "\n PS:"+psHost+":"+psPort+"\t"+binInterval+"\t" +bBinaryInput +"\t" +logLevel);

	    Configuration conf = new Configuration();
		Job job = new Job(conf, "Main");
		// These keys carry the config values to the tasks through the job configuration.
		job.getConfiguration().set("com.welmerix.persistenceServer.host", psHost);
		job.getConfiguration().setInt("com.welmerix.persistenceServer.port", psPort);
		job.getConfiguration().setInt("com.welmerix.binInterval", binInterval);
		job.getConfiguration().setLong("com.welmerix.heavyHitterThreshold", hhThreshold);
		job.getConfiguration().setBoolean("com.welmerix.binaryInput", bBinaryInput);
		// The log level key is left unset when the config gives none.
		if (logLevel != null)	job.getConfiguration().set("com.welmerix.logLevel", logLevel);
		// Because mapred.task.profile is false, the hprof parameters and task ranges below take
		// effect only if profiling is switched on.
		job.getConfiguration().setBoolean("mapred.task.profile", false);
		job.getConfiguration().set("mapred.task.profile.params", "-agentlib:hprof=heap=sites,force=n,thread=y,lineno=y,verbose=y,file=%s,depth=10");
		job.getConfiguration().set("mapred.task.profile.maps", "0");
		job.getConfiguration().set("mapred.task.profile.reduces", "0-3");
		
		job.setJarByClass(Main.class);
		// Mapper is not imported, so the name resolves to the class of that name in this package;
		// the combiner, reducer and partitioner come from the common library.
		job.setMapperClass(Mapper.class);
		job.setCombinerClass(Combiner.class);
		job.setReducerClass(Reducer.class);
		// Map output and final output share DimensionSet keys and MeasureSet values, which the
		// combiner needs because its output goes back into the reduce input.
		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);
		job.setMapOutputKeyClass(DimensionSet.class);
		job.setMapOutputValueClass(MeasureSet.class);
		job.setPartitionerClass(SimplePartitioner.class);
		
		FileOutputFormat.setOutputPath(job, new Path(outputDir));
		
		// Each filename must be a valid URI; a malformed one throws URISyntaxException and ends
		// main before the job is submitted.
		DistributedCache.addCacheFile(new URI(mimeFile), job.getConfiguration());
		DistributedCache.addCacheFile(new URI(useragentFile), job.getConfiguration());
		DistributedCache.addCacheFile(new URI(deviceFile), job.getConfiguration());
		DistributedCache.addCacheFile(new URI(urlFile), job.getConfiguration());
		DistributedCache.addCacheFile(new URI(spFile), job.getConfiguration());
		DistributedCache.addCacheFile(new URI(categoryFile), job.getConfiguration());
		DistributedCache.addCacheFile(new URI(auditedURLFile), job.getConfiguration());
		DistributedCache.addCacheFile(new URI(unauditedURLFile), job.getConfiguration());
		DistributedCache.addCacheFile(new URI(keywordFile), job.getConfiguration());
		DistributedCache.addCacheFile(new URI(sbsegFile), job.getConfiguration());
		DistributedCache.addCacheFile(new URI(dcFile), job.getConfiguration());
		DistributedCache.addCacheFile(new URI(regionFile), job.getConfiguration());
		DistributedCache.addCacheFile(new URI(pcsaRangeFile), job.getConfiguration());
		DistributedCache.addCacheFile(new URI(segnameFile), job.getConfiguration());

		if (bBinaryInput) {	// binaryInput
			// Binary input is read as Hadoop sequence files, while the text branch keeps the
			// default input format, TextInputFormat.
			job.setInputFormatClass(SequenceFileInputFormat.class);
			while (argc < args.length) {
				// addInputPath is the static method inherited from FileInputFormat, so both
				// branches register paths the same way.
				SequenceFileInputFormat.addInputPath(job, new Path(args[argc++]));
			}
		} else {	// text input
			while (argc < args.length) {
				FileInputFormat.addInputPath(job, new Path(args[argc++]));
			}
		}
		// Like every setting above, this must be made before waitForCompletion submits the job.
		job.getConfiguration().set("com.welmerix.mapred.cubename","com.welmerix.mapred.example.cube.CubeName");
		
		// waitForCompletion(true) blocks until the job ends and prints progress, and its result
		// sets the exit code.
		boolean status = job.waitForCompletion(true);
		System.exit(status ? 0 : 1);
	}
}
