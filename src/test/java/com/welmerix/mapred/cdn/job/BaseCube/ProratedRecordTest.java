/*
 * Checks how a record's bytes and seconds are split across fixed time bins, both through the
 * class's own printed example and by stepping through the bins directly.
 */
package com.welmerix.mapred.cdn.job.BaseCube;

import com.welmerix.mapred.JobTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import org.junit.Test;

public class ProratedRecordTest {

	@Test
	public void mainPrintsEveryBinOfItsExample() throws Exception {
		String[] lines = JobTestSupport.printedBy(ProratedRecord.class).split("\n");
		// 5655..6000 in 10 s bins: 5650 (5 s) then 5660 .. 5990, 35 bins
		assertEquals(35, lines.length);
		assertEquals("289\ttrue\t 5.0\t 5660", lines[0]);
		assertEquals("579\tfalse\t 10.0\t 6000", lines[34]);
	}

	@Test
	public void bytesAndSecondsSplitOverBinsAndZeroDurationStaysWhole() {
		// 900 bytes over 90 s ending at 1050 in 60 s bins start at 960. The first bin's 60 s of 90
		// take 600 bytes, and the last 30 s take 300.
		ProratedRecord pr = new ProratedRecord(900, 90, 1050, 60);
		assertEquals(960, pr.currentBinTime);
		assertEquals(600, pr.proratedDownbytes);
		assertEquals(60.0, pr.proratedDuration, 0);
		assertEquals(true, pr.computeForNextBin());
		assertEquals(1020, pr.currentBinTime);
		assertEquals(300, pr.proratedDownbytes);
		assertEquals(30.0, pr.proratedDuration, 0);
		assertFalse(pr.computeForNextBin());

		pr = new ProratedRecord(500, 0, 1030, 60);
		assertEquals(1020, pr.currentBinTime);
		assertEquals(500, pr.proratedDownbytes);
		assertEquals(0.0, pr.proratedDuration, 0);
		assertFalse(pr.computeForNextBin());
	}
}
