/*
 * Reads two fields from a path whose last part has the form center.seconds.extension.
 * getDistributionCenter takes the text between the last '/' and the second-last dot and looks up
 * its numeric id in the shared IDNameBiMap. getTimeStamp takes the number between the last two
 * dots and rounds it down to the start of its bin.
 */
package com.welmerix.mapred.cdn2_2.job;

import com.welmerix.mapred.cdn2_2.dao.IDNameBiMap;
import com.welmerix.mapred.cdn2_2.dao.StringIdLookupFailure;
import com.welmerix.mapred.cdn2_2.exception.MalformedFilenameException;

import java.util.Calendar;

import netreflex.messages.StringNameType;

public class FilenameParser {

	/**
	 * For "/logs/abc.1234.gz" the name is "abc". A path with fewer than two dots, or no slash
	 * before them, is rejected.
	 */
	public static int getDistributionCenter(String fileStr)
			throws MalformedFilenameException, StringIdLookupFailure {
		int ldot = fileStr.lastIndexOf('.');
		int sldot = fileStr.lastIndexOf('.', ldot - 1);
		int sslash = fileStr.lastIndexOf('/', sldot - 1);

		if (ldot == -1 || sldot == -1 || sslash == -1) {
			throw new MalformedFilenameException("Illegal filename " + fileStr);
		}

		String distCenterStr = fileStr.substring(sslash + 1, sldot);
		return IDNameBiMap.getInstance().getID(StringNameType.SNT_GENERIC,
				distCenterStr);
	}

	public static int getTimeStamp(String fileStr, int binInterval)
			throws MalformedFilenameException {
		int ldot = fileStr.lastIndexOf('.');
		int sldot = fileStr.lastIndexOf('.', ldot - 1);

		String timeStamp = fileStr.substring(sldot + 1, ldot);
		int intTimeStamp = Integer.parseInt(timeStamp);

		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(intTimeStamp * 1000L);

		Logger.log(LogLevel.NOTICE, "File TimeStamp : " + intTimeStamp + " ["
				+ date.get(Calendar.YEAR) + "-" + date.get(Calendar.MONTH)
				+ "-" + date.get(Calendar.DAY_OF_MONTH) + " "
				+ date.get(Calendar.HOUR) + ":" + date.get(Calendar.MINUTE)
				+ ":" + date.get(Calendar.SECOND) + "]");

		// Integer division drops the remainder: with 1234 and a bin of 300 the result is 1200. A
		// bin of zero throws ArithmeticException.
		intTimeStamp = ((intTimeStamp / binInterval) * binInterval);

		return intTimeStamp;

	}

}
