/*
 * Pulls the distribution center name and the binned timestamp out of paths shaped like
 * .../<center>.<seconds>.<suffix>, locating them by the last two dots and the slash before them.
 * The two methods parse the same name independently of each other. getDistributionCenter checks
 * the separators and throws MalformedFilenameException. getTimeStamp logs the parsed time before
 * binning it.
 */
package com.welmerix.mapred.example.input;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.util.Calendar;

public class FilenameParser {

	static Logger Logger = new Logger(FilenameParser.class);
	public static String getDistributionCenter(String filename) throws MalformedFilenameException {
		
		// INPUT IN A FORM .../<distribution center>.<timestamp>.<suffix>
		int lastSep = filename.lastIndexOf('.');
		// With no dot at all, lastSep - 1 is -2, so lastIndexOf returns -1 and the check below
		// catches it.
		int secondLastSep = filename.lastIndexOf('.', lastSep -1);
		// The slash must come before the second-last dot, so a bare name such as east.3600.txt
		// with no '/' throws.
		int thirdLastSep = filename.lastIndexOf('/', secondLastSep -1);
		// IMPROPERLY FORMATTED FILENAME
		if (lastSep == -1 || secondLastSep == -1 || thirdLastSep == -1)
			throw new MalformedFilenameException("Illegal filename "+filename);
		
		// For in/east.3600.txt this returns east.
		return filename.substring(thirdLastSep +1, secondLastSep);
	}
	
	public static int getTimeStamp(String filename, int binInterval) throws MalformedFilenameException {
		
		// INPUT IN A FORM <distribution center>.<timestamp in seconds>.<suffix>
		int lastSep = filename.lastIndexOf('.');
		int secondLastSep = filename.lastIndexOf('.', lastSep -1);
		String timeStamp = filename.substring(secondLastSep +1, lastSep);
		int intTimeStamp = Integer.parseInt(timeStamp);
		Calendar date = Calendar.getInstance();
		// Multiplying by 1000L makes the product a long, so second counts above about 2.1 million
		// do not overflow int.
		date.setTimeInMillis(intTimeStamp*1000L);
		Logger.log(LogLevel.NOTICE, "File TimeStamp : " +intTimeStamp + " [" +date.get(Calendar.YEAR)+ "-" +date.get(Calendar.MONTH)+ "-" +date.get(Calendar.DAY_OF_MONTH) +" " +
				date.get(Calendar.HOUR)+":"+date.get(Calendar.MINUTE)+":"+date.get(Calendar.SECOND) + "]" );
		// Integer division floors the time to the start of its bin: 3725 with binInterval 600
		// gives 3600, and a binInterval of 0 throws ArithmeticException.
		intTimeStamp = (intTimeStamp/binInterval)*binInterval;
		return intTimeStamp;
	}
}
