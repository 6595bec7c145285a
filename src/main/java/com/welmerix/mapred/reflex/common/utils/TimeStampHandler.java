/*
 * Locates timestamped files on the Hadoop file system named by the given Configuration, tolerating
 * a file that lags behind the requested time. getBinTimeFile and getDoneFileTimeStamp step back
 * from a timestamp by whole intervals, trying the exact time and then up to IBFILE_LOOKBACK
 * earlier ones. getBinTimeFile returns the match as a URI, and getDoneFileTimeStamp returns the
 * matching timestamp. getBinTimeStamp reads a timestamp from a file name. When nothing is found,
 * the methods log it and return null or a sentinel value.
 */
package com.welmerix.mapred.reflex.common.utils;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.input.FilenameParser;

import java.net.URI;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;

public class TimeStampHandler {
	
	static Logger Logger = new Logger(TimeStampHandler.class);
	static final int NO_DONE_FILE_FOUND = -1; //No Done File found
	/**
	 * With a value of 2, the searches try three timestamps: the given one and two earlier
	 * intervals.
	 */
	static final int IBFILE_LOOKBACK = 2;
	
	
	public static URI getBinTimeFile(String file, int timestamp, int mapReloadInt, Configuration conf) throws Exception{
		FileSystem fs = FileSystem.get(conf);
		//check file with given time stamp and file with timestamp of previous IBFILE_LOOKBACK mapReloadInt interval
		for(int i=0; i<=IBFILE_LOOKBACK; i++){
			// For timestamp 1200 and mapReloadInt 300, this tries suffixes .1200, .900 and .600,
			// newest first, returning the first that exists.
			int ts = timestamp - i*mapReloadInt;
			if(fs.exists(new Path(file + "." + ts))){
				Logger.log(LogLevel.NOTICE, "IB file found is : " + file + "." + ts);
				return new URI(file + "." + ts);
			}
		}
		
		// Falls back to the name without a timestamp suffix only after every timestamped candidate
		// is missing.
		if(fs.exists(new Path(file))){
			Logger.log(LogLevel.NOTICE, "Found file " + file);
			return new URI(file);
		}
		
		Logger.log(LogLevel.ERROR, "No IB file not found corresponding to " + file + " with timestamp " + timestamp);
		return null;
	}
	
	/*
	 * Inputs: filepath : location of input file 
	 */
	public static int getBinTimeStamp(String filepath, int binInterval, Configuration conf) throws Exception{
		
		FileSystem fs = FileSystem.get(conf);
		Path path = new Path(filepath);

		if(!fs.exists(path)){
			Logger.log(LogLevel.ERROR, " File path : " + filepath + " does not exist ");
			// A missing path yields 0, whereas an empty directory below yields NO_DONE_FILE_FOUND
			// (-1), so callers see different values for these two cases.
			return 0;
		}
		else if(fs.isFile(path)){
			return FilenameParser.getTimeStamp(filepath, binInterval);
		}
		else{
			FileStatus[] fileStatus = fs.listStatus(path);
			if(fileStatus.length < 1){
				Logger.log(LogLevel.ERROR, "Directory "+ filepath +" is Empty");
				return NO_DONE_FILE_FOUND;
			}
			// The timestamp comes from whichever entry listStatus returns first.
			return FilenameParser.getTimeStamp(fileStatus[0].getPath().toString(), binInterval);
		}
	}
	
	/**
	 * checks for the existence of DoneFile. It checks for file with given timestamp and with timestamp of IBFILE_LOOKBACK previous mapreload interval
	 */
	public static int getDoneFileTimeStamp(String doneFile, int timestamp, int interval, Configuration conf) throws Exception{
		FileSystem fs = FileSystem.get(conf);
		for(int i=0; i<=IBFILE_LOOKBACK; i++){
			int ts = timestamp - i*interval;
			if(fs.exists(new Path(doneFile + "." + ts))){
				Logger.log(LogLevel.NOTICE, "Done file found is : " + doneFile + "." + ts);
				// Returns the timestamp that matched, which may be up to IBFILE_LOOKBACK intervals
				// older than the one requested.
				return ts;
			}
		}
		Logger.log(LogLevel.ERROR, "Done file " + doneFile + "." + timestamp + " not found and no such file found for prevous " 
		+ IBFILE_LOOKBACK + " timstamps considering map reload interval " + interval);
		return NO_DONE_FILE_FOUND;
	}

}
