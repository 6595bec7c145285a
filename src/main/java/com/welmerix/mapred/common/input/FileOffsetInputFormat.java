package com.welmerix.mapred.common.input;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.BlockLocation;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.InputSplit;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.JobContext;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.input.TextInputFormat;
import org.apache.hadoop.util.StringUtils;

/**
 * Builds one split per offset pair recorded for each file, using paths written as
 * filepath:start:length.
 */
public class FileOffsetInputFormat {

	static Logger Logger = new Logger(FileOffsetInputFormat.class);
	/**
	 * Modified implementation of <code>FileInputFormat#getSplits</code>.
	 * 
	 * @param job
	 * @param files
	 * @return
	 * @throws IOException
	 */
	public static List<InputSplit> getSplits(JobContext job, List<FileStatus> files) throws IOException {
		// Splits are looked up by the resolved path string, so a file from listStatus that was not
		// registered through addInputPath has no entry and gets one split covering the whole file.
		HashMap<String, List<LongPair>> fileOffsets = getInputFileOffsets(job);
		List<InputSplit> splits = new ArrayList<InputSplit>();
		HashSet<String> doneFiles = new HashSet<String>();
		
		for(FileStatus file : files) {
			Path path = file.getPath();
			FileSystem fs = path.getFileSystem(job.getConfiguration());
			String pathString = path.toString();
			
			// A path listed twice would otherwise get every one of its splits a second time.
			if(doneFiles.contains(pathString)) {
				continue;
			}
			
			doneFiles.add(pathString);
			
			List<LongPair> pairs = fileOffsets.get(pathString);
			if(pairs == null) {
				pairs = new ArrayList<LongPair>();
				pairs.add(null);
			}
			for(LongPair pair : pairs) {
				long start = 0;
				long length = file.getLen();
				
				// A null pair means no offsets were given, so the split covers the whole file.
				if(pair != null) {
					Logger.log(LogLevel.NOTICE, "Constructed split: ", path.toString(), ':', pair.start, ':', pair.length);
					start = pair.start;
					length = pair.length;
				} else {
					Logger.log(LogLevel.DEBUG, "Offsets not specified for '", path.toString(), "'");
				}
				BlockLocation[] blkLocations = fs.getFileBlockLocations(file, start, length);
				// A zero-length split has no block location to take hosts from.
				if (length != 0) {
					splits.add(new FileSplit(path, start, length, blkLocations[0].getHosts()));
				} else { // special case with a file of zero bytes size
					splits.add(new FileSplit(path, start, length, new String[0]));
				}
			}			
		}
		return splits;
	}

	/**
	 * Add a <code>Path</code> for file to be read. Also, parse out an offset at the end of the file name.
	 * 
	 * @param job
	 * @param path
	 * @param bSequenceFile
	 * @throws IOException
	 */
	public static void addInputPath(Job job, Path path, boolean bSequenceFile) throws IOException {
		// Records the full path with its offsets in the configuration, but registers only the bare
		// filename with the Hadoop input format.
		String inputPath = path.toString();
		
		String filename = inputPath;
		int secondLastColon, lastColon = inputPath.lastIndexOf(':'); // look for second last ':' before that					
		if(lastColon > 1) {
			secondLastColon = inputPath.lastIndexOf(':', lastColon-1);
			if(secondLastColon > 1 && secondLastColon > inputPath.lastIndexOf('/')) {				
				filename = inputPath.substring(0, secondLastColon);
				try {
					// only validates that start and length are numbers
					Long.parseLong(inputPath.substring(secondLastColon+1, lastColon));
					Long.parseLong(inputPath.substring(lastColon+1));
				} catch(NumberFormatException e) {
					Logger.log(LogLevel.ERROR, "Error parsing filename: ", inputPath, ". Expected 'filepath:start:length'");
					throw e;
				}				
			}
		}
		Configuration conf = job.getConfiguration();		
		String addedFiles = conf.get("com.welmerix.mapred.input.files");
		// The entries are joined with commas, so a path that contains a comma would be split apart
		// when it is read back.
		conf.set("com.welmerix.mapred.input.files", addedFiles == null ? inputPath : addedFiles + "," + inputPath);
		if(bSequenceFile) {
			SequenceFileInputFormat.addInputPath(job, new Path(filename));
		} else {
			TextInputFormat.addInputPath(job, new Path(filename));
		}
	}	

	/**
	 * Get filename and offset information out of the path specified. <code>Path</code>'s are specified as such,
	 * <filepath>:start:length
	 * 
	 * @param context
	 * @return
	 * @throws IOException
	 */
	public static HashMap<String, List<LongPair>> getInputFileOffsets(JobContext context) throws IOException {
		Configuration conf = context.getConfiguration();
		String files = conf.get("com.welmerix.mapred.input.files", "");
		String[] list = StringUtils.split(files);
		HashMap<String, List<LongPair>> result = new HashMap<String, List<LongPair>>();
		for (int i = 0; i < list.length; i++) {
			String filename = list[i];
			LongPair pair = null;

			int secondLastColon = -1, lastColon = list[i].lastIndexOf(':'); // look for second last ':' before that
			if(lastColon > 1) {
				secondLastColon = list[i].lastIndexOf(':', lastColon-1);
			}
			// The test here is "> 0", looser than the "> 1" used in addInputPath.
			if(secondLastColon > 0 && secondLastColon > list[i].lastIndexOf('/')) {
				filename = list[i].substring(0, secondLastColon);
				pair = new LongPair();
				pair.start = Long.parseLong(list[i].substring(secondLastColon + 1, lastColon));
				pair.length = Long.parseLong(list[i].substring(lastColon + 1));
			}

			Path path = new Path(filename);
			FileSystem fs = path.getFileSystem(conf);
			// globStatus returns null when nothing matches, and the loop would then throw
			// NullPointerException.
			FileStatus[] pathStatus = fs.globStatus(path);
			for(FileStatus fstat : pathStatus) {
				List<LongPair> listPairs;
				String resolvedPath = fstat.getPath().toString();
				if((listPairs = result.get(resolvedPath)) == null) {
					listPairs = new ArrayList<LongPair>();
					result.put(resolvedPath, listPairs);
				}
				listPairs.add(pair);
				if(pair != null) {
					Logger.log(LogLevel.DEBUG, "Offsets: ", resolvedPath, ':', pair.start, ':', pair.length);
				} else {
					Logger.log(LogLevel.DEBUG, "Non-offset file:", resolvedPath);
				}
			}
		}
		return result;
	}

}
