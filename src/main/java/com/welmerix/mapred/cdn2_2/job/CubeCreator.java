/*
 * Drives the job. It unmarshals an XML Config with JAXB, checks that the required sections and
 * file paths are present, copies settings into the Hadoop job configuration, wires the mapper,
 * combiner, partitioner and reducer, registers lookup files in the distributed cache and adds
 * inputs. The arguments are the config file, the output directory, then one or more input paths.
 * The process exits with 2 when arguments are too few, 3 when a required setting is missing, and
 * otherwise 0 or 1 according to the job's outcome.
 */
package com.welmerix.mapred.cdn2_2.job;

import com.welmerix.mapred.cdn2_2.config.Config;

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

public class CubeCreator {
	
	public static void main(String[] args) throws Exception {
		
		if (args.length < 3) {
			Logger.log(LogLevel.ERROR, "Usage: CorvetteCubeCreator <config.xml> <out> <in> [<in files> ...]");
			System.exit(2);
		}
		
		// argc walks args in order: index 0 is the config file, index 1 is the output directory,
		// and the rest are the inputs consumed by the final loop.
		int argc = 0;
		JAXBContext jc = JAXBContext
				.newInstance("com.welmerix.mapred.cdn2_2.config");
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		Config config = (Config) unmarshaller.unmarshal(new File(args[argc++]));

		// The GeoIP filename is optional and goes into the job configuration only when present.
		// The prefix map under the same element is required, so a missing element ends the run
		// with exit code 3.
		String geoIpDb = (config.getGeoIpDb() != null ? config.getGeoIpDb()
				.getFilename() : null);
		String ipPrefixStateCodeFilePath = (config.getGeoIpDb() != null ? config
				.getGeoIpDb().getIpPrefixMap() : null);
		if (ipPrefixStateCodeFilePath == null) {
			Logger.log(LogLevel.ERROR,
					"IpPrefixMap file missing. This contains Ip Prefix to state code mapping. can't continue");
			System.exit(3);		
		}
		String outputDir = args[argc++];
		
		// This check comes before any getIbs() dereference, so the later getIbs() != null guards
		// always hold and only the individual map paths can still be null.
		if (config.getIbs() == null) {
			Logger.log(LogLevel.ERROR, "ibs config missing. can't continue");
			System.exit(3);			
		}
		String browserIbPath = config.getIbs().getBrowserMap();
		String osIbPath = config.getIbs().getOsMap();
		String stateCodeFilePath = (config.getUsStateCodeList() != null) ? config
				.getUsStateCodeList().getFilename() : null;
		if (stateCodeFilePath == null) {
			Logger.log(LogLevel.ERROR,
					"US state code list missing. can't continue");
			System.exit(3);			
		}

		String hlsStreamFilePath = (config.getIbs() != null) ? config.getIbs()
				.getHlsStreamMap() : null;
		if (hlsStreamFilePath == null) {
			Logger.log(LogLevel.ERROR,
					"HLS stream file list missing. can't continue");
			System.exit(3);			
		}

		String alertThresholdFilePath = (config.getAlertThresholdConfig() != null ? config
				.getAlertThresholdConfig().getFilename() : null);
		if (alertThresholdFilePath == null) {
			Logger.log(LogLevel.ERROR,
					"Alert Threshold config file is missing. can't continue");
			System.exit(3);		
		}

        //Profile ID bitrate map
		String profileToBitrateMapPath = (config.getIbs() != null) ? config.getIbs().getProfileBitrateMap() : null;		
		if (profileToBitrateMapPath == null) {
			Logger.log(LogLevel.ERROR, "Profile to bitrate mapping config missing. can't continue");
			System.exit(3);			
		}
		
		if (config.getPersistenceServer() == null) {
			Logger.log(LogLevel.ERROR, "persistenceServer config missing. can't continue");
			System.exit(3);			
		}
		String psHost = config.getPersistenceServer().getHost();
		int psPort = config.getPersistenceServer().getPort();
		// Reaches AggregationReducer through com.welmerix.heavyHitterThreshold and replaces its
		// 2097152 default.
		long hhThreshold = config.getHeavyHitterThreshold();

		String logLevel = config.getLogLevel();
		
		Logger.log(LogLevel.NOTICE, "Configuration: " + geoIpDb + "\t" + outputDir + "\n browserIb: "
				+ browserIbPath + "\t osIbPath: " + osIbPath + "\n PS:" + psHost + ":"
				+ psPort + "\t LogLevel: " + logLevel + "\n US states list path" + stateCodeFilePath + "\n Ip Prefix - state code mapping file path: " + ipPrefixStateCodeFilePath + "\n HLS stream list path" + hlsStreamFilePath + "\n Alert threshold config path: " + alertThresholdFilePath);
		

		Configuration conf = new Configuration();
		
		// All later settings go through job.getConfiguration(), the configuration that the
		// submitted tasks receive.
		Job job = new Job(conf, "CorvetteCubeCreator");
		
		//Global Conf
		job.getConfiguration().set("com.welmerix.persistenceServer.host", psHost);
		job.getConfiguration().setInt("com.welmerix.persistenceServer.port", psPort);
		job.getConfiguration().setLong(
				"com.welmerix.heavyHitterThreshold", hhThreshold);
		if (geoIpDb != null) {
			job.getConfiguration().set("com.welmerix.path.geoIpDb", geoIpDb);
		}
		
		if (logLevel != null) {
			job.getConfiguration().set("com.welmerix.logLevel", logLevel);
		}
		
		//Task profiling settings (profiling itself is disabled)
		job.getConfiguration().setBoolean("mapred.task.profile", false);
		job.getConfiguration().set("mapred.task.profile.params","-agentlib:hprof=heap=sites,force=n,thread=y,lineno=y,verbose=y,file=%s,depth=10");
		job.getConfiguration().set("mapred.task.profile.maps","0");
		job.getConfiguration().set("mapred.task.profile.reduces","0-3");
	    
	    job.setJarByClass(CubeCreator.class);		

		//Mapper
		job.setMapperClass(AnnotateAndDumpMapper.class);

		//Combiner
		job.setCombinerClass(AggregationCombiner.class);
		
		//Reducer
		job.setReducerClass(AggregationReducer.class);
	
		//Type of outputs of reducer
		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);
	    
		// The map output types match the final ones because the combiner runs on map output and
		// must read and emit the same DimensionSet and MeasureSet pair that the reducer reads.
		job.setMapOutputKeyClass(DimensionSet.class);
		job.setMapOutputValueClass(MeasureSet.class);
		
		//Partitioner
		job.setPartitionerClass(SimplePartitioner.class);
		
	    FileOutputFormat.setOutputPath(job, new Path(outputDir));

		// Cache files are added in a fixed order, and AggregationReducer opens entry 4 of the
		// local cache array, so inserting or reordering these calls changes which file it reads.
		DistributedCache
				.addCacheFile(new URI(browserIbPath), job.getConfiguration());
		DistributedCache.addCacheFile(new URI(osIbPath), job.getConfiguration());
		DistributedCache.addCacheFile(new URI(stateCodeFilePath),
				job.getConfiguration());
		DistributedCache.addCacheFile(new URI(hlsStreamFilePath),
				job.getConfiguration());
		DistributedCache.addCacheFile(new URI(ipPrefixStateCodeFilePath),
				job.getConfiguration());
		DistributedCache.addCacheFile(new URI(alertThresholdFilePath),
				job.getConfiguration());
		DistributedCache.addCacheFile(new URI(profileToBitrateMapPath),
				job.getConfiguration());		
		
		// Every argument after the output directory becomes an input path; the usage check
		// guarantees at least one.
		for (; argc < args.length; ++argc) {
			FileInputFormat.addInputPath(job, new Path(args[argc]));
			Logger.log(LogLevel.NOTICE, "Configuration: Input path: ",
					args[argc]);
		}
		
		// Blocks until the job ends while printing progress, then exits with 0 on success and 1 on
		// failure.
		boolean status = job.waitForCompletion(true);
	    System.exit(status ? 0 : 1);
		
	}
}
