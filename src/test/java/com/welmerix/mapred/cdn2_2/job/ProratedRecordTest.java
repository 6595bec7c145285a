/*
 * Checks ProratedRecord in two ways: the lines its main method prints, and the fields of records
 * built directly. The directly built records are stepped bin by bin with computeForNextBin until
 * that call returns false.
 */
package com.welmerix.mapred.cdn2_2.job;

import com.welmerix.mapred.JobTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

public class ProratedRecordTest {

	@Test
	public void mainPrintsEveryBinAndZeroDurationKeepsAllBytesInOneBin() throws Exception {
		String[] lines = JobTestSupport.printedBy(ProratedRecord.class).split("\n");
		// The printed output has 35 lines, and only the first and last are checked in full.
		assertEquals(35, lines.length);
		assertEquals("289\ttrue\t 5\t 5660", lines[0]);
		assertEquals("579\tfalse\t 10\t 6000", lines[34]);

		// Worked case: with these arguments the first bin is 960, it holds 600 bytes and a peak of
		// 10, no connection is counted yet, and the start/end pair list reads 0, 1, 61, -1.
		ProratedRecord pr = new ProratedRecord(0, 900, 90, 1050, 60);
		assertEquals(960, pr.currentBinTime);
		assertEquals(600, pr.proratedDownbytes);
		assertEquals(10, pr.peakDownBandwidth);
		assertEquals(0, pr.downloadConnections);
		assertEquals(Arrays.asList(0L, 1L, 61L, -1L), pr.startEndPairList);
		// The first step changes the pair list to 0, 1, 31, -1 and counts one connection; a second
		// step returns false, so no bin is left.
		pr.computeForNextBin();
		assertEquals(Arrays.asList(0L, 1L, 31L, -1L), pr.startEndPairList);
		assertEquals(1, pr.downloadConnections);
		assertFalse(pr.computeForNextBin());

		// With 0 as the third argument, all 500 bytes stay in the bin at 1020, duration and
		// minimum bandwidth read -1, and no further bin follows.
		pr = new ProratedRecord(0, 500, 0, 1030, 60);
		assertEquals(1020, pr.currentBinTime);
		assertEquals(500, pr.proratedDownbytes);
		assertEquals(-1, pr.proratedDuration);
		assertEquals(-1, pr.minDownBandwidth);
		assertFalse(pr.computeForNextBin());
	}
}
