/*
 * Checks the session variant of bin splitting. A session counts only in its last bin, and a
 * zero-length session keeps its bytes whole with duration -1.
 */
package com.welmerix.mapred.cdn2_2.HLSCubeCreator;

import com.welmerix.mapred.JobTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import org.junit.Test;

public class ProratedSessionTest {

	@Test
	public void mainPrintsEveryBinAndOnlyTheLastBinEndsTheSession() throws Exception {
		String[] lines = JobTestSupport.printedBy(ProratedSession.class).split("\n");
		// Unlike ProratedRecord's printout, the last column here is 5655 for the first bin and
		// 5990 for the last, not 5660 and 6000.
		assertEquals(35, lines.length);
		assertEquals("289\ttrue\t 5\t 5655", lines[0]);
		assertEquals("579\tfalse\t 10\t 5990", lines[34]);

		ProratedSession s = new ProratedSession(900, 90, 1050, 60);
		assertEquals(960, s.currentBinTime);
		assertEquals(600, s.proratedDownbytes);
		assertEquals(0, s.downloadSessions);
		s.computeForNextBin();
		assertEquals(300, s.proratedDownbytes);
		assertEquals(1050, s.recordEndTime);
		assertEquals(1, s.downloadSessions);
		assertFalse(s.computeForNextBin());

		s = new ProratedSession(500, 0, 1030, 60);
		assertEquals(500, s.proratedDownbytes);
		assertEquals(-1, s.proratedDuration);
		assertEquals(1, s.downloadSessions);
	}
}
