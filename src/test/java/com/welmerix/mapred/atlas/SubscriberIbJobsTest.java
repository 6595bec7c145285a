/*
 * Tests for the job that builds subscriber IB rows from RADIUS allocation records and the previous
 * hour's rows, and for the two cleanup jobs run on such rows. Inputs are RADIUS records built by
 * the radius helper and IB rows from AtlasTestData.subscriberIb, written to a temporary folder.
 * Each test runs one job through JobTestSupport and compares the sorted text form of every output
 * row, so ports, times, flag and MDN are all checked at once. Annotation state is cleared before
 * and after each test.
 */
package com.welmerix.mapred.atlas;

import static com.welmerix.mapred.atlas.AtlasTestData.BIN;
import static com.welmerix.mapred.atlas.AtlasTestData.cubes;
import static com.welmerix.mapred.atlas.AtlasTestData.ip;
import static com.welmerix.mapred.atlas.AtlasTestData.rows;
import static com.welmerix.mapred.atlas.AtlasTestData.subscriberIb;
import static org.junit.Assert.assertEquals;

import collector.adapters.RADIUSFlowRecordIdl;

import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.atlas.cube.SUBCR_IBDimension;
import com.welmerix.mapred.atlas.cube.SUBCR_IBMeasure;
import com.welmerix.mapred.atlas.job.subscriberib.Main;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The subscriber IB job and the two cleanups of its output.
 */
public class SubscriberIbJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	@After
	public void reset() throws Exception {
		AtlasTestData.resetAnnotations();
	}

	/**
	 * IMSI, MSID and private address all end in the session number; with a chunk of 64 ports, a
	 * start of 1024 gives the range 1024 to 1087 seen in the expected rows.
	 */
	private static RADIUSFlowRecordIdl radius(int time, int session, int nat, int port, int flag) {
		RADIUSFlowRecordIdl r = new RADIUSFlowRecordIdl();
		r.setTimeStamp(time);
		r.setSessionNumber(session);
		r.setSubscriberIMSI("31015012345678" + session);
		r.setSubscriberMSID("+1408555000" + session);
		r.setAllocatedIpv4Address(ip(10, 1, 0, session));
		r.setAllocatedNATIpv4Address(nat);
		r.setAllocatedNATPortChunkStart(port);
		r.setAllocatedNATPortChunkSize(64);
		r.setAllocationFlag((byte) flag);
		return r;
	}

	/** "session ip private [portStart-portEnd] start-end mdn" of each row. */
	private static List<String> describe(File out) throws Exception {
		List<String> rows = new ArrayList<String>();
		for (Object[] row : rows(out)) {
			DimensionSet d = (DimensionSet) row[0];
			MeasureSet m = (MeasureSet) row[1];
			rows.add(SUBCR_IBDimension.Session.getLong(d) + " " + SUBCR_IBDimension.IP.getLong(d) + " "
					+ SUBCR_IBMeasure.PrivateIP.getLong(m) + " " + SUBCR_IBMeasure.PortStart.getListLong(m) + "-"
					+ SUBCR_IBMeasure.PortEnd.getListLong(m) + " " + SUBCR_IBMeasure.StartTime.getListLong(m) + "-"
					+ SUBCR_IBMeasure.EndTime.getListLong(m) + " " + SUBCR_IBMeasure.Flag.getListLong(m) + " "
					+ SUBCR_IBMeasure.MDN.getString(m));
		}
		// Sorting by the line text puts rows in session order for these single-digit sessions.
		java.util.Collections.sort(rows);
		return rows;
	}

	@Test
	public void subscriberIbJoinsAllocationsReleasesAndThePreviousHour() throws Exception {
		int nat = ip(100, 64, 0, 1);
		// Session 6 has flag 0 and no NAT address, and its allocated address is replaced by
		// 100.64.9.9.
		RADIUSFlowRecordIdl withoutNat = radius(BIN + 100, 6, 0, 0, 0);
		withoutNat.unsetAllocatedNATIpv4Address();
		withoutNat.setAllocatedIpv4Address(ip(100, 64, 9, 9));
		File radius = AtlasTestData.records(new File(tmp.getRoot(), "dc1.RADIUS." + BIN + ".seq"),
				radius(BIN + 10, 1, nat, 1024, 1),
				withoutNat,
				radius(BIN + 3000, 2, nat, 2048, 0),
				radius(BIN + 20, 3, ip(192, 0, 2, 1), 1024, 1),
				radius(BIN + 3600, 4, nat, 4096, 1));
		// Session 2 is open since BIN - 600 in the previous hour, and the RADIUS record of session
		// 2 at BIN + 3000 has flag 0.
		Object[] open = subscriberIb(2, nat, ip(10, 1, 0, 2), 2048, 2111, (long) BIN - 600, null, "310150123456782", "4085550002");
		// Session 5 already ended at BIN - 800; the expected rows have none for it, nor for
		// sessions 3 and 4.
		Object[] closed = subscriberIb(5, nat, ip(10, 1, 0, 5), 8192, 8255, (long) BIN - 900, (long) BIN - 800, "310150123456785", "4085550005");
		File previous = cubes(new File(tmp.getRoot(), "dc1.MAPREDUCE." + BIN + ".seq"), open[0], open[1], closed[0], closed[1]);
		File out = new File(tmp.getRoot(), "out");

		JobTestSupport.resetMain();
		assertEquals(0, JobTestSupport.runOwnMain(Main.class, "conf/atlas/subscriberib.json", out.getPath(),
				radius.getPath(), previous.getPath()));

		// Session 2's open row ends at BIN + 3000; session 6 uses its own address as both public
		// and private, has no ports, flag 1 and times from one day before BIN + 100 to BIN + 100;
		// the MDN drops the MSID's "+1".
		assertEquals(java.util.Arrays.asList(
				"1 " + nat + " " + ip(10, 1, 0, 1) + " [1024]-[1087] [" + (BIN + 10) + "]-[null] [0] 4085550001",
				"2 " + nat + " " + ip(10, 1, 0, 2) + " [2048]-[2111] [" + (BIN - 600) + "]-[" + (BIN + 3000) + "] [0] 4085550002",
				"6 " + ip(100, 64, 9, 9) + " " + ip(100, 64, 9, 9) + " []-[] [" + (BIN + 100 - 24 * 3600) + "]-[" + (BIN + 100)
						+ "] [1] 4085550006"),
				describe(out));
	}

	@Test
	public void ipPortCleanupEndsTheEarlierOfTwoOpenAllocationsOfOnePort() throws Exception {
		int nat = ip(100, 64, 0, 1);
		// First and second share the NAT address and port 1024 and are both open, from BIN + 10
		// and BIN + 500.
		Object[] first = subscriberIb(1, nat, ip(10, 1, 0, 1), 1024, 1087, (long) BIN + 10, null, "310150123456781", "4085550001");
		Object[] second = subscriberIb(2, nat, ip(10, 1, 0, 2), 1024, 1087, (long) BIN + 500, null, "310150123456782", "4085550002");
		Object[] other = subscriberIb(3, nat, ip(10, 1, 0, 3), 2048, 2111, (long) BIN + 5, null, "310150123456783", "4085550003");
		File in = cubes(tmp.newFile("ib.seq"), first[0], first[1], second[0], second[1], other[0], other[1]);
		File out = new File(tmp.getRoot(), "out");

		assertEquals(0, JobTestSupport.runMain("conf/atlas/subscriberibipportcleanup.json", out.getPath(), in.getPath()));

		// The earlier allocation ends at BIN + 500, where the later one starts, and gets flag 1;
		// the later one and the other port range stay open with flag 0.
		assertEquals(java.util.Arrays.asList(
				"1 " + nat + " " + ip(10, 1, 0, 1) + " [1024]-[1087] [" + (BIN + 10) + "]-[" + (BIN + 500) + "] [1] 4085550001",
				"2 " + nat + " " + ip(10, 1, 0, 2) + " [1024]-[1087] [" + (BIN + 500) + "]-[null] [0] 4085550002",
				"3 " + nat + " " + ip(10, 1, 0, 3) + " [2048]-[2111] [" + (BIN + 5) + "]-[null] [0] 4085550003"),
				describe(out));
	}

	@Test
	public void selfIpCleanupEndsOpenAllocationsOfAPrivateIpAtItsLatestTime() throws Exception {
		int privateIp = ip(10, 1, 0, 1);
		// Rows 1 and 2 share the private address; row 1 is open and row 2 runs from BIN + 100 to
		// BIN + 200.
		Object[] open = subscriberIb(1, ip(100, 64, 0, 1), privateIp, 1024, 1087, (long) BIN + 10, null, "310150123456781", "4085550001");
		Object[] closed = subscriberIb(2, ip(100, 64, 0, 2), privateIp, 1024, 1087, (long) BIN + 100, (long) BIN + 200, "310150123456781", "4085550001");
		Object[] alone = subscriberIb(3, ip(100, 64, 0, 3), ip(10, 1, 0, 3), 0, 0, (long) BIN + 50, null, "310150123456783", "4085550003");
		File in = cubes(tmp.newFile("ib.seq"), open[0], open[1], closed[0], closed[1], alone[0], alone[1]);
		File out = new File(tmp.getRoot(), "out");

		assertEquals(0, JobTestSupport.runMain("conf/atlas/subscriberibselfipcleanup.json", out.getPath(), in.getPath()));

		// The open row ends at BIN + 200, the latest time of its private address, with flag 1; the
		// closed row and row 3, alone on its address, stay as they were.
		assertEquals(java.util.Arrays.asList(
				"1 " + ip(100, 64, 0, 1) + " " + privateIp + " [1024]-[1087] [" + (BIN + 10) + "]-[" + (BIN + 200) + "] [1] 4085550001",
				"2 " + ip(100, 64, 0, 2) + " " + privateIp + " [1024]-[1087] [" + (BIN + 100) + "]-[" + (BIN + 200) + "] [0] 4085550001",
				"3 " + ip(100, 64, 0, 3) + " " + ip(10, 1, 0, 3) + " [0]-[0] [" + (BIN + 50) + "]-[null] [0] 4085550003"),
				describe(out));
	}

	@Test
	public void selfIpCleanupLeavesARecordWithoutTimesAsItIs() throws Exception {
		int privateIp = ip(10, 1, 0, 1);
		Object[] open = subscriberIb(1, ip(100, 64, 0, 1), privateIp, 1024, 1087, (long) BIN + 10, null, "310150123456781", "4085550001");
		Object[] closed = subscriberIb(2, ip(100, 64, 0, 2), privateIp, 1024, 1087, (long) BIN + 100, (long) BIN + 200, "310150123456781", "4085550001");
		// Row 3 shares the private address but has no start or end time.
		Object[] noTimes = subscriberIb(3, ip(100, 64, 0, 3), privateIp, 1024, 1087, null, null, "310150123456781", "4085550001");
		File in = cubes(tmp.newFile("ib.seq"), open[0], open[1], closed[0], closed[1], noTimes[0], noTimes[1]);
		File out = new File(tmp.getRoot(), "out");

		assertEquals(0, JobTestSupport.runMain("conf/atlas/subscriberibselfipcleanup.json", out.getPath(), in.getPath()));

		// Rows 1 and 2 come out as in the previous test, and row 3 keeps null times and flag 0.
		assertEquals(java.util.Arrays.asList(
				"1 " + ip(100, 64, 0, 1) + " " + privateIp + " [1024]-[1087] [" + (BIN + 10) + "]-[" + (BIN + 200) + "] [1] 4085550001",
				"2 " + ip(100, 64, 0, 2) + " " + privateIp + " [1024]-[1087] [" + (BIN + 100) + "]-[" + (BIN + 200) + "] [0] 4085550001",
				"3 " + ip(100, 64, 0, 3) + " " + privateIp + " [1024]-[1087] [null]-[null] [0] 4085550001"),
				describe(out));
	}
}
