/*
 * Writes a subscriber IB sequence file, runs the job of conf/midm/qe-inbox.json through
 * JobTestSupport.runMain and compares each reducer file. Sessions with no end go to part-r-00000
 * and closed ones to part-r-00001.
 */
package com.welmerix.mapred.midm.job.SubscriberIBToQEInboxPushJob;

import static com.welmerix.mapred.midm.MidmTestData.list;
import static com.welmerix.mapred.midm.MidmTestData.subscriber;
import static org.junit.Assert.assertEquals;

import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.midm.MidmTestData;

import java.io.File;
import java.util.Arrays;

import org.apache.hadoop.io.SequenceFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QeInboxPushJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void openEntriesGoToReducerZeroAndClosedOnesToReducerOne() throws Exception {
		File in = new File(tmp.getRoot(), "subib/part-r-00000");
		SequenceFile.Writer w = MidmTestData.subscriberIb(in);
		// 192.168.0.1 held as a signed int, private IP the same, no ports: closed 100-200, open
		// from 300, and an entry ending before it starts
		subscriber(w, -1062731775L, -1062731775L, "310150123456789", "4085551234", list(), list(),
				list(100L, 300L, 500L), list(200L, null, 400L), list(0L, 1L, 0L));
		// a subscriber without IMSI and one with a bad MDN are dropped
		subscriber(w, 167772162L, 0L, null, "4085550000", list(), list(), list(100L), list((Long) null), list(0L));
		// An MDN of abc is not numeric, so, like the row without IMSI, it yields no line in either
		// file.
		subscriber(w, 167772163L, 0L, "310150123456780", "abc", list(), list(), list(100L), list((Long) null), list(0L));
		// This subscriber has its own private IP and ports 1024 to 2047, and both reappear in its
		// open row.
		subscriber(w, 167772161L, 167837953L, "310150123456781", "4085559999", list(1024L), list(2047L),
				list(100L), list((Long) null), list(0L));
		w.close();
		MidmTestData.registerMidmCubes();
		File out = new File(tmp.getRoot(), "out");

		assertEquals(0, JobTestSupport.runMain("conf/midm/qe-inbox.json", out.getPath(), in.getPath()));

		// The signed IP -1062731775 is written as 3232235521, its unsigned value (-1062731775 +
		// 4294967296). A subscriber without ports shows the range 1 to 65536, and the entry from
		// 500 to 400 appears in neither file.
		assertEquals(Arrays.asList(
				"3^0^0[7^0^167772161^100^1024^2047^167837953^0]6[3[10^4085559999][15^310150123456781][3^DC1]]\t",
				"3^0^0[7^0^3232235521^300^1^65536^0^1]6[3[10^4085551234][15^310150123456789][3^DC1]]\t"),
				MidmTestData.lines(new File(out, "part-r-00000")));
		assertEquals(Arrays.asList(
				"4^0^0[8^0^3232235521^100^200^1^65536^0^0]6[3[10^4085551234][15^310150123456789][3^DC1]]\t"),
				MidmTestData.lines(new File(out, "part-r-00001")));
	}
}
