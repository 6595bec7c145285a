/*
 * Checks two final value functions on hand-built LongWritable samples, one of them with a window
 * set through a ReportContext.
 */
package com.welmerix.mapred.reflex.rge.functions;

import static org.junit.Assert.assertEquals;

import com.welmerix.mapred.reflex.rge.context.ReportContext;
import com.welmerix.mapred.reflex.rge.functions.values.HourByDayAverageFinalValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.io.LongWritable;
import org.junit.Test;

public class ValueFunctionsTest {

	@Test
	public void percentile95KeepsTheTopFivePercent() {
		List<LongWritable> samples = new ArrayList<LongWritable>();
		// The samples run from 6000 down to 300 in steps of 300. The top two are 6000 and 5700,
		// and 5700 × 8 / 300 = 152 = 19 × 8 bps. No samples at all give 0.
		for (int i = 20; i >= 1; i--) {
			samples.add(new LongWritable(i * 300));
		}
		// 20 samples: the heap keeps the top 2, whose smaller one is the 95th percentile; in bps
		assertEquals(19 * 8, new Final95TileValue().get(samples, null), 0);
		assertEquals(0, new Final95TileValue().get(Collections.<LongWritable> emptyList(), null), 0);
	}

	@Test
	public void hourByDayAverageDividesByTheDaysOfTheWindow() {
		// 7200 bytes × 8 / (3600 × 2 days) = 8 bps. Moving startTime one day later leaves one day,
		// which doubles the result to 16.
		Configuration conf = new Configuration(false);
		conf.setLong("startTime", 1323475200L); // 2011-12-10 00:00 UTC
		conf.setLong("endTime", 1323648000L); // two days on
		List<LongWritable> samples = Arrays.asList(new LongWritable(3600), new LongWritable(3600));
		assertEquals(8.0, new HourByDayAverageFinalValue().get(samples, ReportContext.createContext(conf)), 0);
		conf.setLong("startTime", 1323561600L); // one midnight only
		assertEquals(16.0, new HourByDayAverageFinalValue().get(samples, ReportContext.createContext(conf)), 0);
	}
}
