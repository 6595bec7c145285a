/*
 * Sets up the subscriber IB job and stores a bin timestamp in the job configuration under
 * com.welmerix.currentBinTime for later stages to read. setConfig must run first, because it fills
 * the shared inputFiles list this method scans. The timestamp defaults to the current time in
 * whole seconds. If the first input path holds five slash-separated numeric segments, read as
 * year, month, day, hour and minute, the timestamp comes from those instead. The job is then
 * submitted through the inherited run(job).
 */
package com.welmerix.mapred.atlas.job.subscriberib;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.util.ToolRunner;

public class Main extends com.welmerix.mapred.common.job.Main {

	public static void main(String[] args) throws Exception {

				int res = ToolRunner.run(new Configuration(), new Main(), args);
				System.exit(res);
		 }

		public int run(String[] args) throws Exception {
			Configuration conf = getConf();
			Job job = new Job(conf);
			setConfig(args,job);   
			
			// Epoch seconds; this value is kept when the first path has no five-number segment.
			long timeStamp = new Date().getTime()/1000;
			boolean timeStampFlag = false;
			List<String> inputFiles = com.welmerix.mapred.common.job.Main.inputFiles;
			for(String fileName:inputFiles){
				// Only the first file is examined: the flag is set after the first pass whether or
				// not the pattern matched, so later paths are ignored.
				if(timeStampFlag==false){
						//Time stamp is fetched only once for each subscriber ib input
						String p = "/\\d+/\\d+/\\d+/\\d+/\\d+";
						Pattern pattern = Pattern.compile(p);
						Matcher matcher = pattern.matcher(fileName);
					    if (matcher.find())
					    {
					    	String matched = matcher.group();
							int lastIndex = matched.lastIndexOf("/");
							// The four slashes are found scanning right to left from the end of
							// the match; the leading slash at index 0 is skipped by starting the
							// year substring at 1. For "/7/3/9/12/30" this gives 7, 3, 9, 12 and
							// 30.
							int secondLastIndex = matched.lastIndexOf("/",lastIndex-1);
							int thirdLastIndex = matched.lastIndexOf("/",secondLastIndex-1);
							int fourthLastIndex = matched.lastIndexOf("/",thirdLastIndex-1);
							
							String year = matched.substring(1, fourthLastIndex);
							String month = matched.substring(fourthLastIndex+1, thirdLastIndex);
							String day = matched.substring(thirdLastIndex+1,secondLastIndex);
							String hour = matched.substring(secondLastIndex+1, lastIndex);
							String min = matched.substring(lastIndex+1);
							
							GregorianCalendar cal = new GregorianCalendar();
							// GregorianCalendar months are zero-based, so 1 is subtracted from the
							// path's month.
							cal.set(new Integer(year), new Integer(month)-1, new Integer(day), new Integer(hour), new Integer(min));
							timeStamp = cal.getTimeInMillis()/1000;
					    }
						timeStampFlag = true;
					}
				}
			job.getConfiguration().setLong("com.welmerix.currentBinTime", timeStamp);
			return run(job);
		 }
}
