/*
 * Opens files shipped through the Hadoop distributed cache for a given class and named input,
 * reading them from the task's local file system. Single-file methods read the file's position in
 * the local cache array from the key "<class name>.ib.<ibName>.index". List methods read "<class
 * name>.ib.<ibName>.totalFileCount" and one index key per file, then filter by an optional regex.
 * Overloads taking a task context only pass on its Configuration. Callers own every returned
 * stream or reader and must close it.
 */
package com.welmerix.mapred.common.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.SequenceFile;
import org.apache.hadoop.mapreduce.TaskInputOutputContext;

public class IBHandler {
	static Logger Logger = new Logger(IBHandler.class);  

	public static BufferedInputStream getBufferedInputStream(Configuration conf, Class c, String ibName) throws IOException {
		Path[] localCachedFiles = DistributedCache.getLocalCacheFiles(conf);
		FileSystem fs = FileSystem.getLocal(conf);
		// A missing key makes conf.get return null, which Integer.parseInt rejects with
		// NumberFormatException; an index past the end of the local cache array throws instead of
		// opening a file. For example, class com.x.Foo with ibName geo reads
		// com.x.Foo.ib.geo.index.
		int cacheFileIndex = Integer.parseInt(conf.get(c.getName() + ".ib." + ibName + ".index"));
		Logger.log(LogLevel.DEBUG, "In "+c.getName()+" : ibName = " + ibName + " : index = " + Integer.toString(cacheFileIndex));
		return new BufferedInputStream(fs.open(localCachedFiles[cacheFileIndex]));
	}
	
	public static BufferedReader getBufferedReader(Configuration conf, Class c, String ibName) throws IOException {
		Path[] localCachedFiles = DistributedCache.getLocalCacheFiles(conf);
		FileSystem fs = FileSystem.getLocal(conf);
		int cacheFileIndex = Integer.parseInt(conf.get(c.getName() + ".ib." + ibName + ".index"));
		Logger.log(LogLevel.DEBUG, "In "+c.getName()+" : ibName = " + ibName + " : index = " + Integer.toString(cacheFileIndex));
		// InputStreamReader without a charset decodes with the platform default.
		return new BufferedReader(new InputStreamReader(fs.open(localCachedFiles[cacheFileIndex])));
	}
	
	public static SequenceFile.Reader getSequenceFileReader(Configuration conf, Class c, String ibName) throws IOException {
		Path[] localCachedFiles = DistributedCache.getLocalCacheFiles(conf);
		FileSystem fs = FileSystem.getLocal(conf);
		int cacheFileIndex = Integer.parseInt(conf.get(c.getName() + ".ib." + ibName + ".index"));
		Logger.log(LogLevel.DEBUG, "In "+c.getName()+" : ibName = " + ibName + " : index = " + Integer.toString(cacheFileIndex));
		return new SequenceFile.Reader(fs, localCachedFiles[cacheFileIndex], conf);
	}
	
	public static BufferedInputStream getBufferedInputStream(TaskInputOutputContext context, Class c, String ibName) throws IOException {
		return getBufferedInputStream(context.getConfiguration(), c, ibName);
	}
	
	public static BufferedReader getBufferedReader(TaskInputOutputContext context, Class c, String ibName) throws IOException {
		return getBufferedReader(context.getConfiguration(), c, ibName);
	}
	
	public static SequenceFile.Reader getSequenceFileReader(TaskInputOutputContext ctx, Class c, String ibName) throws IOException {
		return getSequenceFileReader(ctx.getConfiguration(), c, ibName);
	}
	
	// static List version
	public static List<Path> getFileList(Configuration conf, Class c, String ibName) throws IOException {
		Path[] localCachedFiles = DistributedCache.getLocalCacheFiles(conf);
		// Example: totalFileCount 3 for ibName geo reads the keys ...ib.geo.0.index,
		// ...ib.geo.1.index and ...ib.geo.2.index, in that order.
		int totalFileCount = Integer.parseInt(conf.get(c.getName() + ".ib." + ibName + ".totalFileCount"));
		Pattern regexPattern = null;
		String regex = conf.get(c.getName() + ".ib." + ibName + ".regex");
		
		if(regex != null)
			regexPattern = Pattern.compile(regex);

		List<Path> fileList = new ArrayList<Path>();
		
		// Paths are added in key order; two keys naming the same index add that path twice, and a
		// count of 0 gives an empty list.
		for(int i = 0; i < totalFileCount; i++) {
			int cacheFileIndex = Integer.parseInt(conf.get(c.getName() + ".ib." + ibName + "." + Integer.toString(i) + ".index"));

			// With no regex configured, every listed file is kept. Otherwise a path is kept when
			// either its local path or its original cache URI at the same index fully matches,
			// which assumes both cache arrays list files in the same order.
			Matcher m;
			// The regex must match the whole local path string, not just the file name, or the
			// path the file was given under: localization keeps only the file name, so directories
			// in the regex (e.g. a date) are found in the given path.
			if(regexPattern == null || (m = regexPattern.matcher(localCachedFiles[cacheFileIndex].toString())).matches()
					|| regexPattern.matcher(DistributedCache.getCacheFiles(conf)[cacheFileIndex].toString()).matches()) {
				fileList.add(localCachedFiles[cacheFileIndex]);
			}
		}
		
		return fileList;
	}
	
	public static List<BufferedReader> getBufferedReaderList(Configuration conf, Class c, String ibName) throws IOException {
		FileSystem fs = FileSystem.getLocal(conf);
		// Every selected file is opened at once, and the returned readers follow the list's order.
		List<Path> fileList = getFileList(conf, c, ibName);
		List<BufferedReader> brList = new ArrayList<BufferedReader>();
		for(Path file : fileList)
			brList.add(new  BufferedReader(new InputStreamReader(fs.open(file))));
		return brList;
	}
	
	/**
	 * Same selection as getBufferedReaderList, but each file is opened as a Hadoop SequenceFile
	 * reader with this configuration.
	 */
	public static List<SequenceFile.Reader> getSequenceFileReaderList(Configuration conf, Class c, String ibName) throws IOException {
		FileSystem fs = FileSystem.getLocal(conf);
		List<Path> fileList = getFileList(conf, c, ibName);
		List<SequenceFile.Reader> srList = new ArrayList<SequenceFile.Reader>();
		for(Path file : fileList)
			srList.add(new  SequenceFile.Reader(fs, file, conf));
		return srList;
	}
	
	public static List<BufferedReader> getBufferedReaderList(TaskInputOutputContext context, Class c, String ibName) throws IOException {
		return getBufferedReaderList(context.getConfiguration(), c, ibName);
	}
	
	public static List<SequenceFile.Reader> getSequenceFileReaderList(TaskInputOutputContext ctx, Class c, String ibName) throws IOException {
		return getSequenceFileReaderList(ctx.getConfiguration(), c, ibName);
	}
}
