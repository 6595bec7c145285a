/*
 * Converts date strings in several fixed layouts to epoch seconds. Three methods cut fields out by
 * offset or separator position, fill a Calendar, switch it to GMT and divide by 1000; getDate
 * instead parses a yyyyMMddHH prefix with SimpleDateFormat.
 */
package com.welmerix.mapred.cdn2_2.util;

import com.welmerix.mapred.cdn2_2.job.LogLevel;
import com.welmerix.mapred.cdn2_2.job.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class DateUtil {
	
	static TimeZone gmtTz = TimeZone.getTimeZone("GMT");
	private static String DATE_FORMAT_STRING = "yyyyMMddHH";
	
	public static long trackerDateToLong(String strDate)
	{
		long lDate=0;
		int year,month,day,hrs,mins,sec;
		int firstSlash,secondSlash,firstColon,secondColon,thirdColon;
		Calendar date;

		// Day sits between index 2 and the first slash, the month name between the slashes, the
		// four-digit year right after the second slash, and the time around the three colons, so
		// "xx05/Mar/2014:10:20:30" gives 2014, 3, 5, 10, 20, 30; a month text other than an exact
		// Months name makes valueOf throw.
		firstSlash = strDate.indexOf('/');
		secondSlash = strDate.indexOf('/',firstSlash+1);
		firstColon  = strDate.indexOf(':');
		secondColon = strDate.indexOf(':',firstColon+1);
		thirdColon  = strDate.indexOf(':',secondColon+1);

		year  = Integer.parseInt( strDate.substring(secondSlash+1,secondSlash+5 ) );
		month = Months.valueOf( strDate.substring(firstSlash+1,secondSlash) ).getIntMonth();
		day   = Integer.parseInt( strDate.substring(2,firstSlash) );
		hrs   = Integer.parseInt( strDate.substring(firstColon+1,secondColon) );
		mins  = Integer.parseInt( strDate.substring(secondColon+1,thirdColon) );
		sec   = Integer.parseInt( strDate.substring(thirdColon+1,thirdColon+3) );

		date = Calendar.getInstance();

		date.set(year,month-1,day,hrs,mins,sec);//Note January is 0 in java
		date.setTimeZone(gmtTz);
		// Dividing by 1000 yields whole seconds and drops the millisecond field, which set leaves
		// at the value taken from the current clock.
		lDate = date.getTimeInMillis()/(1000);
		
		Logger.log(LogLevel.DEBUG, "File TimeStamp : " + lDate + " [" + year + "-" + month + "-" + day + " " + hrs + ":" + mins + ":" + sec + "]");

		return lDate; 
	}
	
	public static long eventDateToLong(String strDate)
	{
		long lDate=0;
		int year,month,day,hrs,mins,sec;
		Calendar date;

		// Fixed offsets: characters 0-7 are yyyyMMdd, index 8 is skipped and 9-14 are HHmmss, so
		// "20140305 102030" gives 2014-3-5 10:20:30.
		year  = Integer.parseInt( strDate.substring(0, 4) );
		month = Integer.parseInt( strDate.substring(4, 6) );
		day = Integer.parseInt( strDate.substring(6, 8) );
		hrs = Integer.parseInt( strDate.substring(9, 11) );
		mins = Integer.parseInt( strDate.substring(11, 13) );
		sec = Integer.parseInt( strDate.substring(13, 15) );

		date = Calendar.getInstance();

		date.set(year,month-1,day,hrs,mins,sec);//Note January is 0 in java
		date.setTimeZone(gmtTz);
		lDate = date.getTimeInMillis()/(1000);
		
		Logger.log(LogLevel.DEBUG, "File TimeStamp : " + lDate + " [" + year + "-" + month + "-" + day + " " + hrs + ":" + mins + ":" + sec + "]");

		return lDate; 
	}
	
	public static long getEpochFromFilename(String strDate)
	{
		long lDate=0;
		int strlen = strDate.length();
		int year,month,day,hour=0,min=0;
		Calendar date;

		year  = Integer.parseInt( strDate.substring(0, 4) );
		month = Integer.parseInt( strDate.substring(4, 6) );
		day = Integer.parseInt( strDate.substring(6, 8) );
		// Hour and minute are optional: an 8-character string yields midnight, "2014030510" yields
		// 10:00, and seconds are always zero.
		if(strlen>8) hour = Integer.parseInt( strDate.substring(8, 10) );
		if(strlen>10) min = Integer.parseInt( strDate.substring(10, 12) );

		date = Calendar.getInstance();

		date.set(year,month-1,day,hour,min,0);//Note January is 0 in java
		date.setTimeZone(gmtTz);
		lDate = date.getTimeInMillis()/(1000);
		
		Logger.log(LogLevel.DEBUG, "File TimeStamp : " + lDate + " [" + year + month + day + " ]");

		return lDate; 
	}
	
	public static long getDate(String filename) throws ParseException
	{
		// No zone is set on this format, so the hour is read in the JVM default time zone; parse
		// reads only the leading characters it needs.
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_STRING);
		Logger.log(LogLevel.DEBUG, "File TimeStamp: {}", "[" +  filename + " ]");
		return dateFormat.parse(filename).getTime() / 1000;
	}
}
