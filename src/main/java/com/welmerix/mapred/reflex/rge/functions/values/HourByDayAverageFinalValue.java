/*
 * Turns summed values into a per-day figure. It counts how many GMT midnight hours fall in the
 * report's start-to-end range to get a day count, then scales the sum by 8 over 3600 times that
 * count.
 */
package com.welmerix.mapred.reflex.rge.functions.values;

import com.welmerix.mapred.reflex.rge.context.ReportContext;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.apache.hadoop.io.LongWritable;

public class HourByDayAverageFinalValue implements IFinalValue {

	private static int calendarField = Calendar.HOUR_OF_DAY;
	
	private static int getHour(long sampleTime, Calendar cal) {
		Date date = new Date(sampleTime * 1000l);
		cal.setTime(date);
		return cal.get(calendarField);
	}

	/**
	 * Steps through the range an hour at a time, start inclusive and end exclusive, and tallies
	 * the steps that land on each hour of day. For example, start 0 and end 172800 give 48 steps
	 * and a count of 2 for hour 0.
	 */
	private static Map<Integer, Integer> getAllPossibleTimeStampCount(int startTime, int endTime, Calendar cal) {
		Map<Integer, Integer> timeStampCountByHourOfDay = new HashMap<Integer, Integer>();

		for (int i = startTime; i < endTime; i = i + 60 * 60) {
			int hourOfDay = getHour(i, cal);
			Integer count = timeStampCountByHourOfDay.get(hourOfDay);
			if (count == null) {
				count = 0;
			}
			timeStampCountByHourOfDay.put(hourOfDay, count + 1);
		}
		return timeStampCountByHourOfDay;
	}

	@Override
	public double get(Collection<LongWritable> values,ReportContext rpContext) {
		long sum =0;
		for(LongWritable l:values) {
			sum+=l.get();
		}
		
		double avg  = sum;
		int noOfDays = 1;
		
				Calendar cd = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
				Map<Integer, Integer> allTimeStampCount = getAllPossibleTimeStampCount((int)rpContext.getStartTime(), (int)rpContext.getEndTime() , cd);
				// the number of midnight hours in the range is the number of days
				Integer midnightCount = allTimeStampCount.get(0);
				if (midnightCount != null) {
					// A range with no midnight, such as six hours starting at noon, keeps the day
					// count at 1, so the divisor is never zero.
					noOfDays = midnightCount;
				}
		
		// A sum of 1800 over 2 days gives 1800*8/7200 = 2.0.
		return avg*8 / (3600*noOfDays);
	}
}
