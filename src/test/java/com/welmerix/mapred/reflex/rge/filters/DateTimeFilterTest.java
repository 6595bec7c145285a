/*
 * Checks which paths DateTimeFilter accepts for a window of hour starts, and the sample hour its
 * main prints.
 */
package com.welmerix.mapred.reflex.rge.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welmerix.mapred.JobTestSupport;

import java.util.Calendar;
import java.util.Locale;

import org.apache.hadoop.fs.Path;
import org.junit.Test;

public class DateTimeFilterTest {

	/**
	 * Gives the epoch seconds of an hour start in the default time zone. Calendar months are
	 * 0-based, hence month - 1, and milliseconds are cleared so the result is a whole second.
	 */
	private static long hourStart(int year, int month, int day, int hour) {
		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, day, hour, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis() / 1000;
	}

	@Test
	public void acceptsHourDirectoriesInsideTheWindowBothEndsIncluded() {
		// Both window ends are accepted, and so is a file inside an accepted hour directory. The
		// hours just before and after the window are rejected, and so is a .crc file.
		DateTimeFilter filter = new DateTimeFilter(hourStart(2011, 12, 10, 23), hourStart(2011, 12, 11, 1), "/base");
		assertTrue(filter.accept(new Path("file:/base/2011/12/10/23")));
		assertTrue(filter.accept(new Path("file:/base/2011/12/11/01/part-0")));
		assertFalse(filter.accept(new Path("file:/base/2011/12/10/22")));
		assertFalse(filter.accept(new Path("file:/base/2011/12/11/02")));
		assertFalse(filter.accept(new Path("file:/base/2011/12/10/23/.part-0.crc")));
	}

	@Test
	public void rejectsDirectoriesAboveTheHour() {
		DateTimeFilter filter = new DateTimeFilter(hourStart(2011, 12, 10, 23), hourStart(2011, 12, 11, 1), "/base");
		assertFalse(filter.accept(new Path("file:/base/2011")));
	}

	@Test
	public void mainPrintsTheSampleHourInGmt() throws Exception {
		// The locale is forced to US so the printed date text is fixed. It is restored in finally
		// so later tests keep the original locale.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.US);
		String printed;
		try {
			printed = JobTestSupport.printedBy(DateTimeFilter.class);
		} finally {
			Locale.setDefault(locale);
		}
		assertTrue(printed, printed.contains("dddd=Dec 10, 2011, 11:00:00 PM"));
	}
}
