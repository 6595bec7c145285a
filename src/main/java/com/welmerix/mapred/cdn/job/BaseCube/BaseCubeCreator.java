/*
 * Builds and submits the Hadoop job that turns raw input files into the base cube. The arguments
 * are a JAXB-mapped XML config, an output directory and one or more input paths. main checks that
 * the persistence server and each lookup file are configured, then passes the server and GeoIP
 * settings to tasks through job configuration keys. It ships the five lookup files through the
 * distributed cache in a fixed order that HttpAccessRecordMapper reads back by index. The job
 * wires BaseCubeMapper to the shared Combiner, Reducer and SimplePartitioner over
 * DimensionSet/MeasureSet pairs and blocks until it finishes.
 */
package com.welmerix.mapred.cdn.job.BaseCube;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.cdn.config.Config;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.partition.SimplePartitioner;
import com.welmerix.mapred.common.reduce.Combiner;
import com.welmerix.mapred.common.reduce.Reducer;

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

/*
 * The main mapreduce job to build the base cube from all input streams
 * - HTTP-Access
 * 
 */

public class BaseCubeCreator {
	static Logger Logger = new Logger(BaseCubeCreator.class); 
	
	public static void main(String[] args) throws Exception {
		// Three arguments is the minimum: config file, output directory and at least one input
		// path.
		if (args.length < 3) {
			Logger.log(LogLevel.ERROR, "Usage: BaseCubeCreator <config.xml> <out> <in> [<in files> ...]");
			System.exit(2);
		}
		
		// argc walks args in order: index 0 is the config, index 1 the output directory, and every
		// later index is an input path consumed by the loop near the end.
		int argc = 0;

		JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.cdn.config");
        Unmarshaller unmarshaller = jc.createUnmarshaller();
        
        Config config = (Config) unmarshaller.unmarshal( new File( args[argc++] ) );
    	String outputDir = args[argc++];
    	
    	// A missing required config section or lookup file exits with code 3, while bad usage
    	// exits with 2, so callers can tell the cases apart.
    	if (config.getPersistenceServer() == null) {
    		Logger.log(LogLevel.ERROR, "persistenceServer config missing. can't continue");
    		System.exit(3);
    	}
    	String psHost = config.getPersistenceServer().getHost();
    	int psPort = config.getPersistenceServer().getPort();
    	
    	if (config.getIbs() == null) {
    		Logger.log(LogLevel.ERROR, "ibs config missing. can't continue");
    		System.exit(3);
    	}
    	String browserIbPath = config.getIbs().getBrowserMap();
    	String osIbPath = config.getIbs().getOsMap();
    	String geoIpDb = config.getIbs().getGeoIpDb();
    	String ipPrefixStateCodeFilePath = config.getIbs().getIpPrefixMap();
    	String stateRegionMapPath = config.getIbs().getStateRegionMap();
    	String contentProviderIbPath = config.getIbs().getContentProviderIb();

    	if (browserIbPath == null) {
    		Logger.log(LogLevel.ERROR, "browserIb file missing. This contains browser regex mappings. can't continue");
    		System.exit(3);
    	}
    	if (osIbPath == null) {
    		Logger.log(LogLevel.ERROR, "osIb file missing. This contains Device and OS regex mappings. can't continue");
    		System.exit(3);
    	}
    	if (geoIpDb == null) {
    		Logger.log(LogLevel.ERROR, "geoIpDb file is missing. can't continue");
    		System.exit(3);
    	}
    	
    	if (ipPrefixStateCodeFilePath == null) {
    		Logger.log(LogLevel.ERROR, "IpPrefixMap file missing. This contains Ip Prefix to state code mapping. can't continue");
    		System.exit(3);
    	}
    	if (stateRegionMapPath == null) {
    		Logger.log(LogLevel.ERROR, "Mapping file missing to map state code to state name to region. can't continue");
    		System.exit(3);
    	}
    	if (contentProviderIbPath == null) {
    		Logger.log(LogLevel.ERROR, "Mapping file missing to map service Account to content provider. can't continue");
    		System.exit(3);
    	}
    	
    	// The log level is optional and is only forwarded to tasks when present; tasks otherwise
    	// keep their default level.
    	String logLevel = config.getLogLevel();
    	
    	Logger.log(LogLevel.NOTICE,
    			"Configuration: \n PS: " + psHost + ":" + psPort +
    			"\n LogLevel: " + logLevel +
    			"\n GeoIpDb: " + geoIpDb + 
    			"\n Ip Prefix - state code mapping file path: " + ipPrefixStateCodeFilePath +
    			"\n US State to Region Mapping: " + stateRegionMapPath +
    			"\n Service account to content provider mapping: " + contentProviderIbPath +
    			"\n Output directory: " + outputDir +
    			"\n OsIbMap: " + osIbPath +
    			"\n BrowserIbMap: " + browserIbPath
    	);

		Configuration conf = new Configuration();
		Job job = new Job(conf, "BaseCubeCreator");
		job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.cdn.cube.CubeName");
		// BaseCubeMapper.setup reads these keys back; if the port key were absent it would fall
		// back to 11111.
		job.getConfiguration().set("com.welmerix.mapred.cdn.persistenceServer.host", psHost);
		job.getConfiguration().setInt("com.welmerix.mapred.cdn.persistenceServer.port", psPort);
		// The GeoIP database travels as a plain path in the configuration, not through the
		// distributed cache like the other lookup files.
		job.getConfiguration().set("com.welmerix.mapred.cdn.geoIpDb", geoIpDb);
		if (logLevel != null) {
			job.getConfiguration().set("com.welmerix.mapred.cdn.logLevel", logLevel);
		}
		// Task profiling is switched off, so the hprof parameters and task ranges set below only
		// matter if this flag is turned on.
		job.getConfiguration().setBoolean("mapred.task.profile", false);
		job.getConfiguration().set("mapred.task.profile.params",
          "-agentlib:hprof=heap=sites,force=n,thread=y,lineno=y,"+
          "verbose=y,file=%s,depth=10");
		job.getConfiguration().set("mapred.task.profile.maps", "0");
		job.getConfiguration().set("mapred.task.profile.reduces", "0-3");
		job.setJarByClass(BaseCubeCreator.class);
		job.setMapperClass(BaseCubeMapper.class);
		// Map output types equal the final output types because the same DimensionSet/MeasureSet
		// pairs pass through the combiner and the reducer.
		job.setCombinerClass(Combiner.class);
		job.setReducerClass(Reducer.class);
		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);
		job.setMapOutputKeyClass(DimensionSet.class);
		job.setMapOutputValueClass(MeasureSet.class);
		job.setPartitionerClass(SimplePartitioner.class);
	
		FileOutputFormat.setOutputPath(job, new Path(outputDir));

		// The add order fixes the local cache index each file gets: 0 browser, 1 OS, 2
		// state-region map, 3 IP-prefix map, 4 content provider.
		// HttpAccessRecordMapper.loadCacheFilesData reads them by these indices, so reordering
		// these lines breaks annotation.
		DistributedCache.addCacheFile(new URI(browserIbPath), job.getConfiguration());
		DistributedCache.addCacheFile(new URI(osIbPath), job.getConfiguration());
		DistributedCache.addCacheFile(new URI(stateRegionMapPath), job.getConfiguration());
		DistributedCache.addCacheFile(new URI(ipPrefixStateCodeFilePath), job.getConfiguration());
		DistributedCache.addCacheFile(new URI(contentProviderIbPath), job.getConfiguration());
		
		// Every remaining argument, starting at index 2, becomes an input path.
		for (; argc < args.length; ++argc) {
			FileInputFormat.addInputPath(job, new Path(args[argc]));
	    	Logger.log(LogLevel.NOTICE, "Configuration: Input path: ", args[argc]);
		}
		
		// waitForCompletion(true) reports progress while it blocks; the process exits 0 on success
		// and 1 on failure.
		boolean status = job.waitForCompletion(true);
        System.exit(status? 0 : 1);
	}

}
