/*
 * Turns separate year-month-day and hour:minute:second strings into epoch seconds, reading the
 * fields as GMT, and logs the result at DEBUG.
 */
package com.welmerix.mapred.cdn.utils;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.util.Calendar;
import java.util.TimeZone;

public class DateUtil {
	
	static Logger Logger = new Logger(DateUtil.class);
	static TimeZone gmtTz = TimeZone.getTimeZone("GMT");
	
	public static long getRecordEndTime(String strDate, String strTime) {
		String[] dateTokens = strDate.split("-");
		int year = Integer.parseInt(dateTokens[0].trim());
		int month = Integer.parseInt(dateTokens[1].trim());
		int day = Integer.parseInt(dateTokens[2].trim());
		String[] timeTokens = strTime.split(":");
		int hour = Integer.parseInt(timeTokens[0].trim());
		int min = Integer.parseInt(timeTokens[1].trim());
		// Any fractional part after '.' is cut off, so "27.9" gives 27.
		int subSecIndex = timeTokens[2].indexOf(".");
		int sec = 0;
		if(subSecIndex == -1)
			sec = Integer.parseInt(timeTokens[2].trim());
		else
			sec = Integer.parseInt(timeTokens[2].substring(0, subSecIndex));
		
		Calendar date = Calendar.getInstance();
		long lDate = 0;
		// Calendar months start at zero, hence month - 1.
		date.set(year, month - 1, day, hour, min, sec);
		date.setTimeZone(gmtTz);
		// Dividing by 1000 gives seconds and also drops the millisecond field, which set() leaves
		// at the current time's value.
		lDate = date.getTimeInMillis() / 1000;
		Logger.log(LogLevel.DEBUG, "File TimeStamp : " + lDate + " [" + year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + sec + "]");
		return lDate;
	}

}
