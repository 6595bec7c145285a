/*
 * Checks MeasureAggregator in both of its modes and the text and binary forms of MeasureSet and
 * DimensionSet. The combiner test feeds the combiner's printed result to a reducer-mode
 * aggregator, so the two stages are checked in the order a job runs them. The other tests parse
 * measure strings and print them back, and write a MeasureSet to bytes and read it into a fresh
 * one.
 */
package com.welmerix.mapred.cdn2_2.job;

import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.cdn2_2.measureDefinition.DownloadVolumesMeasures;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class MeasureAggregatorTest {

	/**
	 * Parses the text form through set, the same parser whose round trip is checked below.
	 */
	private static MeasureSet ms(String s) {
		MeasureSet m = new MeasureSet();
		m.set(s);
		return m;
	}

	@Test
	public void mainPrintsTheMeasureSlotsOfCubeZero() throws Exception {
		assertEquals("NOTICE: 11\t1\nNOTICE: 11\t1\n", JobTestSupport.printedBy(MeasureAggregator.class));
	}

	@Test
	public void combinerAveragesAndReducerGivesPeakConcurrencyMaximaAndSumsSkippingUnsetValues() {
		int daId = CubeName.DAIdCube.ordinal();
		MeasureAggregator combiner = new MeasureAggregator(daId, true);
		// cpu samples with connections open [0, 301) and [30, 61); -1 marks a value a row lacks
		combiner.aggregate(daId, ms("^11^-1^-1^-1^-1^-1^-1^55.5^55.5^-1^-1^-1~1~,0,1,301,-1"), true);
		combiner.aggregate(daId, ms("^11^-1^-1^-1^-1^-1^-1^75.0^75.0^-1^-1^-1~1~,30,1,61,-1"), true);
		// The row count 2 is passed in. The expected string shows the value after the six unset
		// ones as the maximum 75.0 and the next one as (55.5 + 75.0) / 2 = 65.25. The unset -1
		// slots become 0.0, and both interval lists are merged into one list in time order.
		combiner.postCombinerProcess(daId, 2);
		assertEquals("^11^0.0^0.0^0.0^0.0^0.0^0.0^75.0^65.25^0.0^0.0^0.0~1~,0,1,30,1,61,-1,301,-1",
				combiner.ocean.toString());

		MeasureAggregator reducer = new MeasureAggregator(daId, false);
		reducer.aggregate(daId, ms(combiner.ocean.toString()), false);
		reducer.aggregate(daId, ms("^11^-1^-1^7.0^-1^-1^-1^-1^-1^-1^3.0^-1~1~,0,1,0,-1"), false);
		// The expected slot 0 of 2.0 is the peak of open connections, because [0, 301) and [30,
		// 61) overlap and the third row's [0, 0) does not raise it. The 7.0 and 3.0 of that row
		// fill slots that are otherwise unset.
		assertEquals(true, reducer.postProcess(daId, 0, null));
		assertEquals("^11^2.0^0.0^7.0^0.0^0.0^0.0^75.0^65.25^0.0^3.0^0.0", reducer.ocean.toString());
		assertNull(reducer.ocean.complex.get(0));
	}

	@Test
	public void measureTextRoundTripsWithSignsExponentsListsAndSketches() {
		// Numbers are read as doubles and printed back that way: -290089.0E4 comes back as
		// -2.90089E9 and 79 as 79.0.
		assertEquals("^3^-2.0E-6^-2.90089E9^79.0~2~,1,-2~,3", ms("^3^-2.0E-6^-290089.0E4^79~2~,1,-2~,3").toString());
		// The text after the colon becomes one pcsa entry beside the single simple value.
		MeasureSet m = ms("^1^2.5:00000400000000200000");
		assertEquals(2.5, m.simple[0], 0);
		assertEquals(1, m.pcsa.size());
		DimensionSet d = new DimensionSet();
		d.set("60^2^3^5^-1^-300");
		assertEquals("60^2^3^5^-1^-300", d.toString());
	}

	@Test
	public void complexListsKeepTheirIndexesThroughWriteAndReadWhenAnEarlierSlotIsUnset() throws Exception {
		MeasureSet m = new MeasureSet(DownloadVolumesMeasures.simpleMeasuresCount, DownloadVolumesMeasures.complexMeasuresCount);
		m.set(DownloadVolumesMeasures.PeakConcurrentConn, new ArrayList<Long>(Arrays.asList(0L, 1L, 301L, -1L)));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		m.write(new DataOutputStream(bytes));
		MeasureSet back = new MeasureSet();
		back.readFields(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		// Only the second complex slot was set, yet the list read back is still at index 1, with
		// an empty list kept at index 0.
		assertEquals(2, back.complex.size());
		assertEquals(Arrays.asList(), back.complex.get(0));
		assertEquals(Arrays.asList(0L, 1L, 301L, -1L), back.complex.get(1));
	}
}
