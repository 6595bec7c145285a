/*
 * Splits input filenames on '.' from the right to read three segments. The text before the
 * third-last dot, after the last '/', is the distribution center. The text between the third- and
 * second-last dots is the file type. The text between the second- and last dots is a seconds
 * timestamp rounded down to a bin. For example, /in/dc1.TCP.1000.gz gives dc1, TCP and 1000.
 */
package com.welmerix.mapred.common.input;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.util.Calendar;

public class FilenameParser {

	static Logger Logger = new Logger(FilenameParser.class);

	/**
	 * Parse out distribution center information from the input filename.
	 * 
	 * @param filename
	 * @return
	 * @throws MalformedFilenameException 
	 */
	public static String getDistributionCenter(String filename) throws MalformedFilenameException {
		int lastSep = filename.lastIndexOf('.');
		int secondLastSep = filename.lastIndexOf('.', lastSep-1);
		int thirdLastSep = filename.lastIndexOf('.', secondLastSep-1);
		// With no '/' the result is -1, so the substring starts at 0 and a bare name keeps
		// everything before the third-last dot.
		int fourthLastSep = filename.lastIndexOf('/',thirdLastSep-1);

		// A missing dot only makes the later searches return -1, so this check is the single place
		// that rejects a short name.
		if(lastSep == -1 || secondLastSep == -1 || thirdLastSep == -1) {
			throw new MalformedFilenameException("Illegal filename " + filename);
		}

		return filename.substring(fourthLastSep+1,thirdLastSep);
	}

	/**
	 * Parse out timechunk information from the input filename.
	 * 
	 * @param filename
	 * @return
	 * @throws MalformedFilenameException 
	 */
	public static int getTimeStamp(String filename, int binInterval) throws MalformedFilenameException {
		int lastSep = filename.lastIndexOf('.');
		int secondLastSep = filename.lastIndexOf('.', lastSep-1);

		// No dot count is checked here, and a non-numeric segment throws NumberFormatException.
		String timeStamp = filename.substring(secondLastSep+1,lastSep);
		int intTimeStamp = Integer.parseInt(timeStamp);
		Calendar date = Calendar.getInstance();
		// The 1000L widens to long before multiplying, so stamps above 2,147,483 seconds don't
		// overflow int.
		date.setTimeInMillis(intTimeStamp * 1000L);
		Logger.log(LogLevel.DEBUG, "File TimeStamp : " + intTimeStamp + " ["  + date.get(Calendar.YEAR) + "-"
				+ date.get(Calendar.MONTH) + "-" + date.get(Calendar.DATE) + " " 
				+ date.get(Calendar.HOUR) + ":" + date.get(Calendar.MINUTE) +":" + date.get(Calendar.SECOND) + "]");
		// Integer division floors to the bin start for non-negative stamps: 1000 with binInterval
		// 300 gives 900, and a binInterval of 0 throws ArithmeticException.
		intTimeStamp = intTimeStamp / binInterval * binInterval;
		return intTimeStamp;
	}	

	/**
	 * Parse out filetype information from the input filename.
	 * 
	 * @param filename
	 * @return
	 * @throws MalformedFilenameException 
	 */
	public static FileType getFileType(String filename) throws MalformedFilenameException {
		int lastSep = filename.lastIndexOf('.');
		int secondLastSep = filename.lastIndexOf('.', lastSep-1);
		int thirdLastSep = filename.lastIndexOf('.', secondLastSep-1);

		// The match is case-sensitive against the enum constant names, so 'tcp' is rejected.
		String filetype = filename.substring(thirdLastSep+1,secondLastSep);
		
		if(filetype.equals(FileType.RADIUS.toString())) {
			return FileType.RADIUS;
		} else if(filetype.equals(FileType.TCP.toString())) {
			return FileType.TCP;
		} else if(filetype.equals(FileType.IPFIX.toString())) {
			return FileType.IPFIX;
		} else if(filetype.equals(FileType.MAPREDUCE.toString())) {
			return FileType.MAPREDUCE;
		} else if(filetype.equals(FileType.WNG.toString())) {
			return FileType.WNG;
		} else if(filetype.equals(FileType.EDRHTTP.toString())) {
			return FileType.EDRHTTP;
		} else if(filetype.equals(FileType.EDRFLOW.toString())) {
			return FileType.EDRFLOW;
		} else {
			throw new MalformedFilenameException("Cannot determine file type :: Illegal filename " + filename);
		}		
	}
}
