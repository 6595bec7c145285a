/*
 * Command-line driver that reads an XML config through JAXB, copies the persistence server address
 * and log level into the job configuration, and submits a Hadoop job with JoinAndDumpMapper and
 * JoinerReducer. The alert threshold file named in the config is added to the distributed cache,
 * where each mapper's setup opens the first cached file. Exit codes are 2 for too few arguments, 3
 * for no threshold file, and 0 or 1 for job success or failure.
 */
package com.welmerix.mapred.cdn2_2.cubeJoiner;

import com.welmerix.mapred.cdn2_2.config.Config;
import com.welmerix.mapred.cdn2_2.job.DimensionSet;
import com.welmerix.mapred.cdn2_2.job.LogLevel;
import com.welmerix.mapred.cdn2_2.job.Logger;
import com.welmerix.mapred.cdn2_2.job.MeasureSet;

import java.io.File;
import java.net.URI;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;

public class CubeJoiner {

    public static void main(String[] args) throws Exception {
	
	// Needs the config path, the output directory and at least one input path, in that order.
	if (args.length < 3) {
	    Logger.log(LogLevel.ERROR, "Usage: com.welmerix.cubeJoiner.CubeJoiner <config.xml> <out> <in> [<in files> ...]");
	    System.exit(2);
	}

	// Cursor over args; after the config and output entries are read it points at the first input
	// path.
	int argc = 0;

	JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.cdn2_2.config");
	Unmarshaller unmarshaller = jc.createUnmarshaller();
	Config config = (Config) unmarshaller.unmarshal(new File(args[argc++]));    
	    
	String outputDir = args[argc++];
	String logLevel = null;

	logLevel = config.getLogLevel();
	
	String psHost = null;
	int psPort = 0;
	if(config.getPersistenceServer() == null) {
	    Logger.log(LogLevel.ERROR, "persistenceServer config missing. can't continue");
	    // Returns from main without calling System.exit, unlike the other early stops.
	    return ;
	}
	psHost = config.getPersistenceServer().getHost();
	psPort = config.getPersistenceServer().getPort();
	String alertThresholdFilePath = null;
	alertThresholdFilePath = ((config.getAlertThresholdConfig()!=null) ? config.getAlertThresholdConfig().getFilename():null);
	if(alertThresholdFilePath == null){
	    Logger.log(LogLevel.ERROR, "Alert Threshold config file is missing. can't continue");
	    System.exit(3);
	}
	Logger.log(LogLevel.NOTICE, "Configuration: \n Output directory: "+outputDir+"\n"+ " PS:"+psHost+":"+psPort+"\t"
		+ " LogLevel: "+logLevel+"\n Alert count threshold config path: "+alertThresholdFilePath);

	
	Configuration conf = new Configuration();
	Job job = new Job(conf, "CubeJoiner");
	if(logLevel != null){
	    // Set on job.getConfiguration() rather than on conf because Job works on its own copy of
	    // the Configuration.
	    job.getConfiguration().set("com.welmerix.logLevel", logLevel);
	}
	/*
	 * set the persistence server properties here.
	 */
	job.getConfiguration().set("com.welmerix.persistenceServer.host", psHost);
	// JoinAndDumpMapper.setup reads these two keys back, falling back to port 11111 if the port is
	// unset.
	job.getConfiguration().setInt("com.welmerix.persistenceServer.port", psPort);
	
	// Profiling is off, so the hprof parameters and task ranges below matter only if this flag is
	// switched on.
	job.getConfiguration().setBoolean("mapred.task.profile", false);
	job.getConfiguration().set("mapred.task.profile.params", "-agentlib:hprof=heap=sites,force=n,thread=y,lineno=y,verbose=y,file=%s,depth=10");
	/*
	 * Specify which map and reduce task have to be profiled...
	 */
	job.getConfiguration().set("mapred.task.profile.maps", "0");
	job.getConfiguration().set("mapred.task.profile.reduces", "0-3");
	
	job.setJarByClass(CubeJoiner.class);
	job.setMapperClass(JoinAndDumpMapper.class);
	job.setReducerClass(JoinerReducer.class);

	job.setOutputKeyClass(DimensionSet.class);
	job.setOutputValueClass(MeasureSet.class);
	job.setMapOutputKeyClass(DimensionSet.class);
	// Map output values differ from the final value type, so the reducer must turn
	// JoinerInputRecord values into MeasureSet.
	job.setMapOutputValueClass(JoinerInputRecord.class);
	
	FileOutputFormat.setOutputPath(job, new Path(outputDir));
	
	/*
	 *  The alert threshold file is shipped to every mapper through the distributed cache.
	 */
	DistributedCache.addCacheFile(new URI(alertThresholdFilePath), job.getConfiguration());
	 
	// Every argument after the output directory is added as an input path.
	for (; argc < args.length; argc++ ){
	    FileInputFormat.addInputPath(job, new Path(args[argc]));
	    Logger.log(LogLevel.NOTICE, "Configuration: Input path: ", args[argc]);
	}
	
	
	// Blocks until the job ends, and the true argument makes it print progress meanwhile.
	boolean status = job.waitForCompletion(true);
	System.exit(status ? 0 : 1);
    }
}
