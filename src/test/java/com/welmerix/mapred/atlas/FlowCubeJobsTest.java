/*
 * Tests that write small record and cube files into a temporary folder, run one atlas job on them
 * and check the cube rows it writes. Each test builds its inputs with AtlasTestData, copies a
 * shipped config with its placeholder paths pointed at those files, runs the job in this JVM
 * through JobTestSupport and reads the output with the rows helpers. The describe and invoke
 * helpers turn rows into sorted strings so that an assertion does not depend on output order. The
 * annotations' static state is cleared before and after every test so no job sees what an earlier
 * one loaded.
 */
package com.welmerix.mapred.atlas;

import static com.welmerix.mapred.atlas.AtlasTestData.BIN;
import static com.welmerix.mapred.atlas.AtlasTestData.cubes;
import static com.welmerix.mapred.atlas.AtlasTestData.ip;
import static com.welmerix.mapred.atlas.AtlasTestData.list;
import static com.welmerix.mapred.atlas.AtlasTestData.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import collector.adapters.EDRFlowRecordIdl;
import collector.adapters.IpfixFlowRecordIdl;
import collector.adapters.TCPFlowRecordIdl;

import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.atlas.cube.ALL_APPDimension;
import com.welmerix.mapred.atlas.cube.ALL_APPMeasure;
import com.welmerix.mapred.atlas.cube.ALL_DEVDimension;
import com.welmerix.mapred.atlas.cube.ALL_DEVMeasure;
import com.welmerix.mapred.atlas.cube.ALL_SPDimension;
import com.welmerix.mapred.atlas.cube.ALL_SPMeasure;
import com.welmerix.mapred.atlas.cube.ALL_SUBCRDimension;
import com.welmerix.mapred.atlas.cube.ALL_SUBCRMeasure;
import com.welmerix.mapred.atlas.cube.ALL_TT_APPDimension;
import com.welmerix.mapred.atlas.cube.ALL_TT_APPMeasure;
import com.welmerix.mapred.atlas.cube.APN_RNCDimension;
import com.welmerix.mapred.atlas.cube.CubeName;
import com.welmerix.mapred.atlas.cube.RAT_DEV_APPDimension;
import com.welmerix.mapred.atlas.cube.RAT_DEV_APPMeasure;
import com.welmerix.mapred.atlas.cube.RAT_RNCDimension;
import com.welmerix.mapred.atlas.cube.RAT_RNCMeasure;
import com.welmerix.mapred.atlas.cube.RAT_RNC_BASEDimension;
import com.welmerix.mapred.atlas.cube.RAT_RNC_BASEMeasure;
import com.welmerix.mapred.atlas.cube.RAT_RNC_WNGDimension;
import com.welmerix.mapred.atlas.cube.RAT_RNC_WNGMeasure;
import com.welmerix.mapred.atlas.cube.SUBCELLDimension;
import com.welmerix.mapred.atlas.cube.SUBCELLMeasure;
import com.welmerix.mapred.atlas.cube.SUBCR_DEV_IBDimension;
import com.welmerix.mapred.atlas.cube.SUBCR_DEV_IBMeasure;
import com.welmerix.mapred.atlas.cube.TOP_DEV_BYTESDimension;
import com.welmerix.mapred.atlas.cube.TOP_DEV_BYTESMeasure;
import com.welmerix.mapred.atlas.cube.TOP_URL_STRINGSDimension;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs that build cubes from flow, EDR and session records, and the rollup of those cubes.
 */
public class FlowCubeJobsTest {

	/**
	 * A fresh folder per test holds the inputs, config copies and job output, so tests never share
	 * files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Runs both before and after each test, so a failing test still leaves clean annotation state
	 * for the next one.
	 */
	@Before
	@After
	public void reset() throws Exception {
		AtlasTestData.resetAnnotations();
	}

	/**
	 * Only names the output directory; nothing here creates it, and the job under test writes into
	 * it.
	 */
	private File out() {
		return new File(tmp.getRoot(), "out");
	}

	/** "dimension values \t measure values" of the rows of one cube, sorted. */
	private static List<String> describe(File out, CubeName cube, Enum<?>[] dims, Enum<?>[] measures) throws Exception {
		// Each row becomes "dim dim ... \t measure measure ...", which is the form the expected
		// strings use.
		List<String> lines = new ArrayList<String>();
		for (Object[] row : rows(out, cube)) {
			StringBuilder sb = new StringBuilder();
			for (Enum<?> d : dims) {
				// The value goes through getLong even for a dimension or measure that is unset;
				// the string form of its result is what lands in the line.
				sb.append(invoke(d, "getLong", row[0])).append(' ');
			}
			// trim below strips only the ends, so the space written after the last dimension stays
			// before the tab, as in "1 0 0 \t1000 1".
			sb.append('\t');
			for (Enum<?> m : measures) {
				sb.append(invoke(m, "getLong", row[1])).append(' ');
			}
			lines.add(sb.toString().trim());
		}
		// Sorting makes the comparison independent of the order the job writes rows in.
		Collections.sort(lines);
		return lines;
	}

	private static Object invoke(Enum<?> e, String method, Object arg) throws Exception {
		// getMethod matches the argument's exact runtime class, so each enum needs a public
		// getLong taking DimensionSet or MeasureSet.
		return e.getClass().getMethod(method, arg.getClass()).invoke(e, arg);
	}

	/**
	 * An IPFIX HTTP flow from the source address that the subscriber IB row of the base cube test
	 * gives as its public IP; the URL is built from the host.
	 */
	private static IpfixFlowRecordIdl http(int start, int end, int port, String ua, String host, long up, long down) {
		IpfixFlowRecordIdl f = new IpfixFlowRecordIdl();
		f.setFlowStartSeconds(start);
		f.setFlowEndSeconds(end);
		f.setSourceIpv4Address(ip(100, 64, 0, 1));
		f.setSourceTransportPort((short) port);
		f.setUserAgent(ua);
		f.setHost(host);
		f.setUrl("http://" + host + "/x");
		f.setUplink(up);
		f.setDownlink(down);
		return f;
	}

	@Test
	public void baseCubesCountFlowsBySubscriberDeviceAndApplication() throws Exception {
		TCPFlowRecordIdl tcp = new TCPFlowRecordIdl();
		tcp.setFlowStartSeconds(BIN + 50);
		tcp.setFlowEndSeconds(BIN + 80);
		tcp.setSourceIpv4Address(ip(100, 64, 0, 1));
		tcp.setSourceTransportPort((short) 1025);
		tcp.setDestinationTransportPort((short) 443);
		tcp.setUplinkOctets(2000);
		tcp.setDownlinkOctets(8000);
		// The file names carry the data centre, record type and hour bin, in the form every test
		// of this class uses for record inputs.
		File tcpFile = AtlasTestData.records(new File(tmp.getRoot(), "dc1.TCP." + BIN + ".seq"), tcp);
		// The first flow has port 1030 and the second port 2050; the third lies near the end of
		// the hour and carries one byte each way.
		File ipfixFile = AtlasTestData.records(new File(tmp.getRoot(), "dc1.IPFIX." + BIN + ".seq"),
				http(BIN + 100, BIN + 160, 1030, "Mozilla/5.0 (iPhone) ExampleApp/1.0", "video.example.com", 1000, 5000000),
				http(BIN + 200, BIN + 210, 2050, "curl/8.0", "unknown.test", 300, 700),
				http(BIN + 3000, BIN + 3600, 1030, "curl/8.0", "unknown.test", 1, 1));
		Object[] sub = AtlasTestData.subscriberIb(1, ip(100, 64, 0, 1), ip(10, 1, 0, 1), 1024, 1087, (long) BIN, null,
				"310150123456789", "4085551234");
		File subscriberIb = cubes(tmp.newFile("subscriber_ib.seq"), sub[0], sub[1]);
		// The copied config points at this one-row file in place of the shipped subscriber IB
		// path, which the config must name or AtlasTestData throws.
		String config = AtlasTestData.config(tmp.getRoot(), "conf/atlas/basecube.json",
				"conf/atlas/ib/user/subscriber_ib.seq", subscriberIb.getPath());

		// A zero return is the job's success; the IPFIX and TCP files are both inputs of this one
		// run.
		assertEquals(0, JobTestSupport.runMain(config, out().getPath(), ipfixFile.getPath(), tcpFile.getPath()));

		// 5001000 is 1000 + 5000000 from the first HTTP flow and 1000 is 300 + 700 from the
		// second; the third flow's two bytes appear in no row.
		assertEquals(Arrays.asList("1 0 0 \t1000 1", "1 2 2 \t5001000 1"), describe(out(), CubeName.ALL_SP,
				ALL_SPDimension.values(), ALL_SPMeasure.values()));
		// The device 0 row carries 10000, the TCP flow's 2000 + 8000 octets, in its last measure.
		assertEquals(Arrays.asList("1 0 \t1 1000 1 10000", "1 1 \t0 0 0 0", "1 2 \t1 5001000 0 0"), describe(out(),
				CubeName.ALL_DEV, ALL_DEVDimension.values(), ALL_DEVMeasure.values()));
		// Only the DC, TT_APP and TT_APP_CAT dimensions are read here; 10000 again matches the TCP
		// flow.
		assertEquals(Arrays.asList("1 103 203 \t10000 1"), describe(out(), CubeName.ALL_TT_APP,
				new Enum<?>[] {ALL_TT_APPDimension.DC, ALL_TT_APPDimension.TT_APP, ALL_TT_APPDimension.TT_APP_CAT},
				ALL_TT_APPMeasure.values()));
		// The subscriber dimension holds the MDN of the subscriber IB row, and its bytes match the
		// TCP flow.
		assertEquals(Arrays.asList("4085551234 \t10000 1"), describe(out(), CubeName.ALL_SUBCR,
				ALL_SUBCRDimension.values(), ALL_SUBCRMeasure.values()));
		List<Object[]> devices = rows(out(), CubeName.SUBCR_DEV_IB);
		assertEquals(1, devices.size());
		assertEquals(Long.valueOf(4085551234L), SUBCR_DEV_IBDimension.SUBCR.getLong((DimensionSet) devices.get(0)[0]));
		// The device list holds BIN + 160, the end time of the first HTTP flow, followed by device
		// 2.
		assertEquals(list((long) BIN + 160, 2L), SUBCR_DEV_IBMeasure.DEVICE.getListLong((MeasureSet) devices.get(0)[1]));
		List<Object[]> urls = rows(out(), CubeName.TOP_URL_STRINGS);
		assertEquals(1, urls.size());
		// Only the URL of the unknown.test flows appears, as a single row.
		assertEquals("http://unknown.test/x", TOP_URL_STRINGSDimension.URL_STRING.getString((DimensionSet) urls.get(0)[0]));
	}

	@Test
	public void edrCubesResolveNetworkElementsAndApn() throws Exception {
		EDRFlowRecordIdl http = new EDRFlowRecordIdl();
		http.setStartTime(BIN + 100);
		http.setEndTime(BIN + 130);
		http.setFileName("dc1");
		http.setHttpHost("video.example.com");
		http.setHttpUrl("http://video.example.com/v.mp4");
		http.setHttpUserAgent("Mozilla/5.0 (iPhone) ExampleApp/1.0");
		http.setTranUplinkBytes(500);
		http.setTranDownlinkBytes(9500);
		http.setBearerRatType(1);
		http.setRadiusCallingStationId(4085551234L);
		EDRFlowRecordIdl flow = new EDRFlowRecordIdl();
		flow.setStartTime(BIN + 100);
		flow.setEndTime(BIN + 400);
		flow.setFileName("dc1");
		flow.setSnVolumeIpBytesUplink(4000);
		flow.setSnVolumeIpBytesDownlink(60000);
		flow.setBearerGgsnAddress(ip(192, 168, 1, 1));
		flow.setBearerSgsnAddress(ip(192, 168, 1, 9));
		flow.setBearerRatType(1);
		flow.setBearerUserLocationInfo("cell-42");
		flow.setSnAppProtocol(6);
		flow.setRadiusCalledStationId("internet");
		flow.setRadiusCallingStationId(4085551234L);
		File httpFile = AtlasTestData.records(new File(tmp.getRoot(), "dc1.EDRHTTP." + BIN + ".seq"), http);
		File flowFile = AtlasTestData.records(new File(tmp.getRoot(), "dc1.EDRFLOW." + BIN + ".seq"), flow);
		// GGSN and SGSN addresses of 128.0.0.0 and above (negative in the records' i32) are found too.
		Path ggsnIps = Files.write(tmp.newFile("ggsn_ips").toPath(), Arrays.asList("10: [192.168.1.1]"));
		Path sgsnIps = Files.write(tmp.newFile("sgsn_ips").toPath(), Arrays.asList("20: [192.168.1.9]"));
		// Both IP lists replace their shipped paths in one config copy, one replacement pair each.
		String config = AtlasTestData.config(tmp.getRoot(), "conf/atlas/edr.json", "conf/atlas/ib/ggsn_ips", ggsnIps.toString(),
				"conf/atlas/ib/sgsn_ips", sgsnIps.toString());

		assertEquals(0, JobTestSupport.runMain(config, out().getPath(), httpFile.getPath(), flowFile.getPath()));

		// 10000 is the HTTP record's 500 uplink plus 9500 downlink bytes.
		assertEquals(Arrays.asList("1 2 2 \t10000 1"), describe(out(), CubeName.ALL_SP, ALL_SPDimension.values(),
				ALL_SPMeasure.values()));
		// 64000 is the flow record's 4000 uplink plus 60000 downlink bytes.
		assertEquals(Arrays.asList("1 101 201 \t64000 1"), describe(out(), CubeName.ALL_TT_APP,
				new Enum<?>[] {ALL_TT_APPDimension.DC, ALL_TT_APPDimension.TT_APP, ALL_TT_APPDimension.TT_APP_CAT},
				ALL_TT_APPMeasure.values()));
		List<Object[]> rnc = rows(out(), CubeName.RAT_RNC);
		assertEquals(1, rnc.size());
		DimensionSet d = (DimensionSet) rnc.get(0)[0];
		// DC, RAT, GGSN and SGSN come out as 1 and RNC as -1 for the one flow record.
		assertEquals(Arrays.asList(1L, 1L, 1L, 1L, -1L), Arrays.asList(RAT_RNCDimension.DC.getLong(d), RAT_RNCDimension.RAT.getLong(d),
				RAT_RNCDimension.GGSN.getLong(d), RAT_RNCDimension.SGSN.getLong(d), RAT_RNCDimension.RNC.getLong(d)));
		// SGSN has no string value while the cell sector keeps the record's user location text.
		assertEquals(Arrays.asList(null, "cell-42"), Arrays.asList(RAT_RNCDimension.SGSN.getString(d),
				RAT_RNCDimension.CELL_SECTOR.getString(d)));
		// The RNC cube's bytes come from the flow record alone: 60000 down and 4000 up.
		assertEquals(Arrays.asList(60000L, 4000L), Arrays.asList(RAT_RNCMeasure.DOWN_BYTES.getLong((MeasureSet) rnc.get(0)[1]),
				RAT_RNCMeasure.UP_BYTES.getLong((MeasureSet) rnc.get(0)[1])));
		List<Object[]> apn = rows(out(), CubeName.APN_RNC);
		assertEquals(1, apn.size());
		// The record's called station id "internet" ends up as APN 2.
		assertEquals(Long.valueOf(2), APN_RNCDimension.APN.getLong((DimensionSet) apn.get(0)[0]));
		List<Object[]> subscribers = rows(out(), CubeName.ALL_SUBCR);
		assertEquals(1, subscribers.size());
		assertEquals("4085551234", ALL_SUBCRDimension.SUBCR.getString((DimensionSet) subscribers.get(0)[0]));
	}

	@Test
	public void edrTtAppFallsBackToThePortWhenTheCategoryIsTheUnknownOne() throws Exception {
		EDRFlowRecordIdl flow = new EDRFlowRecordIdl();
		flow.setStartTime(BIN + 100);
		flow.setEndTime(BIN + 400);
		flow.setFileName("dc1");
		flow.setSnVolumeIpBytesUplink(4000);
		flow.setSnVolumeIpBytesDownlink(60000);
		flow.setSnAppProtocol(6);
		flow.setIpProtocol((short) 6);
		flow.setSnServerPort((short) 443);
		flow.setRadiusCallingStationId(4085551234L);
		File flowFile = AtlasTestData.records(new File(tmp.getRoot(), "dc1.EDRFLOW." + BIN + ".seq"), flow);
		// Ids above the small-integer cache: app 501 has the category 600 of the unknown app 500.
		Path names = Files.write(tmp.newFile("snapp_id_name").toPath(), Arrays.asList("0: 500", "6: 501"));
		// App 501 shares category 600 with the unknown app 500, while 502 has category 602 of its
		// own.
		Path categories = Files.write(tmp.newFile("snapp_cat").toPath(), Arrays.asList("500: 600", "501: 600", "502: 602"));
		// Port 443 maps to app 502, the app the fallback should reach.
		Path ports = Files.write(tmp.newFile("port_proto_app").toPath(), Arrays.asList("443: 300 : 502"));
		String config = AtlasTestData.config(tmp.getRoot(), "conf/atlas/edr.json", "conf/atlas/ib/snapp_id_name", names.toString(),
				"conf/atlas/ib/snapp_cat", categories.toString(), "conf/atlas/ib/port_proto_app", ports.toString());

		// Only the flow file is an input; the three lookup files come through the config.
		assertEquals(0, JobTestSupport.runMain(config, out().getPath(), flowFile.getPath()));

		// Protocol 6 names app 501, whose category 600 is the unknown app's, so the job goes by
		// port 443 to app 502 and category 602; 64000 is 60000 + 4000.
		assertEquals(Arrays.asList("1 502 602 \t64000 1"), describe(out(), CubeName.ALL_TT_APP,
				new Enum<?>[] {ALL_TT_APPDimension.DC, ALL_TT_APPDimension.TT_APP, ALL_TT_APPDimension.TT_APP_CAT},
				ALL_TT_APPMeasure.values()));
	}

	@Test
	public void subscriberDeviceIbKeepsTheLatestDevice() throws Exception {
		Object[] rows = new Object[6];
		// Each pair is a time and a device; subscriber 7 gets the first two pairs and subscriber 8
		// the third.
		long[][] devices = {{BIN + 20, 3}, {BIN + 10, 2}, {BIN + 5, 4}};
		for (int i = 0; i < 3; i++) {
			DimensionSet d = SUBCR_DEV_IBDimension.newDimensionSet();
			SUBCR_DEV_IBDimension.DC.setLong(d, 1L);
			// Rows 0 and 1 share subscriber 7 so the job must choose between devices 3 and 2.
			SUBCR_DEV_IBDimension.SUBCR.setLong(d, i < 2 ? 7L : 8L);
			MeasureSet m = SUBCR_DEV_IBMeasure.newMeasureSet();
			SUBCR_DEV_IBMeasure.DEVICE.setListLong(m, list(devices[i][0], devices[i][1]));
			rows[2 * i] = d;
			rows[2 * i + 1] = m;
		}
		File in = cubes(tmp.newFile("in.seq"), rows);

		assertEquals(0, JobTestSupport.runMain("conf/atlas/subdevmapib.json", out().getPath(), in.getPath()));

		List<String> lines = new ArrayList<String>();
		for (Object[] row : rows(out())) {
			lines.add(SUBCR_DEV_IBDimension.SUBCR.getLong((DimensionSet) row[0]) + " "
					+ SUBCR_DEV_IBMeasure.DEVICE.getListLong((MeasureSet) row[1]));
		}
		// Subscriber 7 keeps device 3 from BIN + 20, the later of its two times, over device 2
		// from BIN + 10; the lines are not sorted, so this also checks that 7 comes before 8 in
		// the output.
		assertEquals(Arrays.asList("7 [" + (BIN + 20) + ", 3]", "8 [" + (BIN + 5) + ", 4]"), lines);
	}

	@Test
	public void sessionsOfWngBecomeRncSessionCubesAndMergeWithFlows() throws Exception {
		Object[] rows = new Object[4];
		for (int i = 0; i < 2; i++) {
			DimensionSet d = SUBCELLDimension.newDimensionSet();
			SUBCELLDimension.DC.setLong(d, 1L);
			SUBCELLDimension.IMSI.setLong(d, 310150123456789L + i);
			MeasureSet m = SUBCELLMeasure.newMeasureSet();
			// The sessions start at BIN + 10 and BIN + 11 and both end at BIN + 20.
			SUBCELLMeasure.STARTTIMESTAMP.setLong(m, (long) BIN + 10 + i);
			SUBCELLMeasure.ENDTIMESTAMP.setLong(m, (long) BIN + 20);
			SUBCELLMeasure.CELLTYPE.setLong(m, 1L);
			SUBCELLMeasure.RNCID.setLong(m, 7L);
			SUBCELLMeasure.CELLID.setString(m, "cell-42");
			SUBCELLMeasure.APN.setLong(m, 2L);
			SUBCELLMeasure.GGSN.setLong(m, 1L);
			SUBCELLMeasure.SGSN.setLong(m, 1L);
			rows[2 * i] = d;
			rows[2 * i + 1] = m;
		}
		// The session file is named like the record inputs, with WNG as its type.
		File sessions = cubes(new File(tmp.getRoot(), "dc1.WNG." + BIN + ".seq"), rows);
		File wng = new File(tmp.getRoot(), "wng");

		assertEquals(0, JobTestSupport.runMain("conf/atlas/wngsession.json", wng.getPath(), sessions.getPath()));

		List<Object[]> rat = rows(wng, CubeName.RAT_RNC_WNG);
		assertEquals(1, rat.size());
		assertEquals(Arrays.asList(1L, 1L, 7L), Arrays.asList(RAT_RNC_WNGDimension.RAT.getLong((DimensionSet) rat.get(0)[0]),
				RAT_RNC_WNGDimension.GGSN.getLong((DimensionSet) rat.get(0)[0]), RAT_RNC_WNGDimension.RNC.getLong((DimensionSet) rat.get(0)[0])));
		MeasureSet ratSessions = (MeasureSet) rat.get(0)[1];
		// Two sessions are counted; the expected 21 equals (20 - 10 + 1) + (20 - 11 + 1).
		assertEquals(Arrays.asList(2L, 21L), Arrays.asList(RAT_RNC_WNGMeasure.SESSION_COUNT.getLong(ratSessions),
				RAT_RNC_WNGMeasure.SESSION_DUR.getLong(ratSessions)));
		assertNotNull(RAT_RNC_WNGMeasure.CONC_SESSION.getCISByteBuffer(ratSessions));
		assertEquals(1, rows(wng, CubeName.APN_RNC_WNG).size());

		// The base row's dimensions repeat the sessions' DC, RAT, GGSN, SGSN, RNC and cell, so the
		// merge should bring flows and sessions onto one row.
		DimensionSet base = RAT_RNC_BASEDimension.newDimensionSet();
		RAT_RNC_BASEDimension.DC.setLong(base, 1L);
		RAT_RNC_BASEDimension.RAT.setLong(base, 1L);
		RAT_RNC_BASEDimension.GGSN.setLong(base, 1L);
		RAT_RNC_BASEDimension.SGSN.setLong(base, 1L);
		RAT_RNC_BASEDimension.RNC.setLong(base, 7L);
		RAT_RNC_BASEDimension.CELL_SECTOR.setString(base, "cell-42");
		MeasureSet flows = RAT_RNC_BASEMeasure.newMeasureSet();
		RAT_RNC_BASEMeasure.DOWN_BYTES.setLong(flows, 900L);
		RAT_RNC_BASEMeasure.UP_BYTES.setLong(flows, 100L);
		RAT_RNC_BASEMeasure.FLOW_COUNT.setLong(flows, 3L);
		File flowFile = cubes(tmp.newFile("base.seq"), base, flows);

		// The first job's output part file and the base cube file are both inputs of the merge.
		assertEquals(0, JobTestSupport.runMain("conf/atlas/sessionmerge.json", out().getPath(),
				new File(wng, "part-r-00000").getPath(), flowFile.getPath()));

		List<Object[]> merged = rows(out(), CubeName.RAT_RNC);
		assertEquals(1, merged.size());
		MeasureSet m = (MeasureSet) merged.get(0)[1];
		// The merged row carries the flow measures 900 and 3 together with the session measures 2
		// and 21 from the first job.
		assertEquals(Arrays.asList(900L, 3L, 2L, 21L), Arrays.asList(RAT_RNCMeasure.DOWN_BYTES.getLong(m),
				RAT_RNCMeasure.FLOW_COUNT.getLong(m), RAT_RNCMeasure.SESSION_COUNT.getLong(m), RAT_RNCMeasure.SESSION_DUR.getLong(m)));
		assertNotNull(RAT_RNCMeasure.CONC_SESSION.getCISByteBuffer(m));
		assertEquals(1, rows(out(), CubeName.APN_RNC).size());
	}

	@Test
	public void sessionMergeGivesASessionAfterAFlowOfAnotherRncNoFlowMeasures() throws Exception {
		DimensionSet base = RAT_RNC_BASEDimension.newDimensionSet();
		RAT_RNC_BASEDimension.DC.setLong(base, 1L);
		RAT_RNC_BASEDimension.RNC.setLong(base, 7L);
		MeasureSet flows = RAT_RNC_BASEMeasure.newMeasureSet();
		RAT_RNC_BASEMeasure.DOWN_BYTES.setLong(flows, 900L);
		RAT_RNC_BASEMeasure.FLOW_COUNT.setLong(flows, 3L);
		DimensionSet wng = RAT_RNC_WNGDimension.newDimensionSet();
		RAT_RNC_WNGDimension.DC.setLong(wng, 1L);
		// RNC 8 differs from the base row's RNC 7, so the two rows cannot meet on one key.
		RAT_RNC_WNGDimension.RNC.setLong(wng, 8L);
		MeasureSet sessions = RAT_RNC_WNGMeasure.newMeasureSet();
		RAT_RNC_WNGMeasure.SESSION_COUNT.setLong(sessions, 2L);
		File in = cubes(tmp.newFile("in.seq"), base, flows, wng, sessions);

		assertEquals(0, JobTestSupport.runMain("conf/atlas/sessionmerge.json", out().getPath(), in.getPath()));

		List<String> lines = new ArrayList<String>();
		for (Object[] row : rows(out(), CubeName.RAT_RNC)) {
			MeasureSet m = (MeasureSet) row[1];
			lines.add(RAT_RNCDimension.RNC.getLong((DimensionSet) row[0]) + " " + RAT_RNCMeasure.DOWN_BYTES.getLong(m) + " "
					+ RAT_RNCMeasure.FLOW_COUNT.getLong(m) + " " + RAT_RNCMeasure.SESSION_COUNT.getLong(m));
		}
		Collections.sort(lines);
		// Each row lacks the other's measures, which read as null: RNC 7 has no session count and
		// RNC 8 no flow measures.
		assertEquals(Arrays.asList("7 900 3 null", "8 null null 2"), lines);
	}

	@Test
	public void rollupPutsDevicesOutsideTheTopOnesUnderTheRollupDevice() throws Exception {
		Object[] rows = new Object[6];
		for (int device = 0; device < 3; device++) {
			DimensionSet d = ALL_DEVDimension.newDimensionSet();
			ALL_DEVDimension.DC.setLong(d, 1L);
			ALL_DEVDimension.DEVICE.setLong(d, (long) device + 2);
			MeasureSet m = ALL_DEVMeasure.newMeasureSet();
			ALL_DEVMeasure.HIT_COUNT.setLong(m, 1L);
			// Devices 2, 3 and 4 get 100, 200 and 300 bytes and one hit each.
			ALL_DEVMeasure.BYTES.setLong(m, 100L * (device + 1));
			ALL_DEVMeasure.TT_FLOW_COUNT.setLong(m, 0L);
			ALL_DEVMeasure.TT_BYTES.setLong(m, 0L);
			rows[2 * device] = d;
			rows[2 * device + 1] = m;
		}
		File cubesFile = cubes(tmp.newFile("cubes.seq"), rows);
		DimensionSet top = TOP_DEV_BYTESDimension.newDimensionSet();
		TOP_DEV_BYTESDimension.DC.setLong(top, 1L);
		TOP_DEV_BYTESDimension.BYTES_COUNT.setLong(top, 300L);
		// Device 4, with its 300 bytes, is the only top device.
		TOP_DEV_BYTESDimension.DEVICE.setLong(top, 4L);
		File topDevices = cubes(tmp.newFile("top_devices.seq"), top, TOP_DEV_BYTESMeasure.newMeasureSet());
		String config = AtlasTestData.config(tmp.getRoot(), "conf/atlas/rollup.json",
				"conf/atlas/ib/user/top_values.seq", topDevices.getPath());

		// The rollup job runs through its own Main class, after JobTestSupport's reset.
		JobTestSupport.resetMain();
		assertEquals(0, JobTestSupport.runOwnMain(com.welmerix.mapred.atlas.job.rollup.Main.class, config,
				out().getPath(), cubesFile.getPath()));

		// Devices 2 and 3 fall under device 1 with 2 hits and 100 + 200 = 300 bytes, while device
		// 4 keeps its own row.
		assertEquals(Arrays.asList("1 1 \t2 300 0 0", "1 4 \t1 300 0 0"), describe(out(), CubeName.ALL_DEV,
				ALL_DEVDimension.values(), ALL_DEVMeasure.values()));
	}

	@Test
	public void rollupTakesTheTopValuesOfEveryRollupDimensionOfATopValuesCube() throws Exception {
		Object[] rows = new Object[4];
		// Apps 7 and 8 share category 5 and have 100 bytes and one hit each.
		for (int app = 0; app < 2; app++) {
			DimensionSet d = ALL_APPDimension.newDimensionSet();
			ALL_APPDimension.DC.setLong(d, 1L);
			ALL_APPDimension.APP_CATEGORY.setLong(d, 5L);
			ALL_APPDimension.APP.setLong(d, 7L + app);
			MeasureSet m = ALL_APPMeasure.newMeasureSet();
			ALL_APPMeasure.BYTES.setLong(m, 100L);
			ALL_APPMeasure.HIT_COUNT.setLong(m, 1L);
			rows[2 * app] = d;
			rows[2 * app + 1] = m;
		}
		File cubesFile = cubes(tmp.newFile("cubes.seq"), rows);
		// RAT_DEV_APP holds two rollup dimensions, DEVICE and APP: its top APP is 7.
		DimensionSet top = RAT_DEV_APPDimension.newDimensionSet();
		RAT_DEV_APPDimension.DC.setLong(top, 1L);
		RAT_DEV_APPDimension.RAT.setLong(top, 1L);
		RAT_DEV_APPDimension.DEVICE.setLong(top, 4L);
		RAT_DEV_APPDimension.APP_CATEGORY.setLong(top, 5L);
		// Only APP 7 is a top value; the row's DEVICE value 4 does not touch the ALL_APP rows.
		RAT_DEV_APPDimension.APP.setLong(top, 7L);
		File topValues = cubes(tmp.newFile("top_values.seq"), top, RAT_DEV_APPMeasure.newMeasureSet());
		String config = AtlasTestData.config(tmp.getRoot(), "conf/atlas/rollup.json",
				"conf/atlas/ib/user/top_values.seq", topValues.getPath());

		JobTestSupport.resetMain();
		assertEquals(0, JobTestSupport.runOwnMain(com.welmerix.mapred.atlas.job.rollup.Main.class, config,
				out().getPath(), cubesFile.getPath()));

		// App 7 keeps its row and app 8 is rolled into APP 1 with the same 100 bytes and one hit.
		assertEquals(Arrays.asList("1 5 1 \t100 1", "1 5 7 \t100 1"), describe(out(), CubeName.ALL_APP,
				ALL_APPDimension.values(), ALL_APPMeasure.values()));
	}
}
