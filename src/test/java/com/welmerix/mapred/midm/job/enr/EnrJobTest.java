/*
 * Runs the ENR job through Main with the shipped conf/midm/enr.json. The config's subscriber IB
 * and MDN include-list annotations are pointed at files written to a temporary folder. The input
 * is a sequence file of IPFIX flow records made by flow. The GVS. output files are read back by
 * rows: gzip files are unpacked, each line is prefixed with its file name, and the result is
 * sorted. The subscriber IB's static map is cleared before and after each test so that one test's
 * load does not reach the next.
 */
package com.welmerix.mapred.midm.job.enr;

import static com.welmerix.mapred.midm.MidmTestData.list;
import static com.welmerix.mapred.midm.MidmTestData.subscriber;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import collector.adapters.IpfixFlowRecordIdl;

import com.google.gson.JsonObject;
import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.midm.MidmTestData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.hadoop.io.SequenceFile;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EnrJobTest {

	/**
	 * The annotation class name used to find the subscriber IB entry in the config.
	 */
	private static final String SUBSCRIBER_IB = "com.welmerix.mapred.atlas.annotation.subib.SubscriberIBAnnotation";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The subscriber IB is kept in a static map, loaded once a JVM. */
	@Before
	@After
	public void clearSubscriberIb() throws Exception {
		// Runs both before and after each test; the class and its static field are named only as
		// strings.
		MidmTestData.clearStatic("com.welmerix.mapred.atlas.annotation.subib.IPBasedDataSet", "subscriberMap");
	}

	@Test
	public void flowsOfIncludedSubscribersAreEnrichedByHourOrAggregated() throws Exception {
		// the flows are of 22:13 UTC, so the subscriber IB of the next hour is read
		File subIb = new File(tmp.getRoot(), "subscriberib/2023/11/14/23/part-r-00000");
		SequenceFile.Writer w = MidmTestData.subscriberIb(subIb);
		// IP 167772161 owns ports 1024 to 2047, so the flows on 1500 and 1600 match it and the
		// flow on 3000 does not. Its MDN 14085551234 shows up in the output as 4085551234. The
		// second subscriber's MDN 4085550000 is not on the include list. The third subscriber's IP
		// has no flows.
		subscriber(w, 167772161L, 3232235525L, "310150123456789", "14085551234", list(1024L), list(2047L),
				list(1699999000L), list((Long) null), list(0L));
		subscriber(w, 167772162L, 3232235526L, "310150123456780", "4085550000", list(), list(),
				list(1699999000L), list((Long) null), list(0L));
		subscriber(w, 167772163L, 167772163L, null, "4085559999", list(), list(), list(1699999000L),
				list((Long) null), list(0L));
		w.close();
		File include = tmp.newFile("include.txt");
		// The include file begins with a [lineCount=n] header that gives the number of MDN lines
		// after it.
		Files.write(include.toPath(), Arrays.asList("[lineCount=2]", "4085551234", "4085559999"));
		File in = new File(tmp.getRoot(), "DC1.IPFIX.1700000000.seq");
		// The DC1 and 1700000000 in this input name also appear in the output file names and rows
		// as DC1 and the base time.
		MidmTestData.thriftSeq(in,
				flow(167772161, 1500, "www.site.example", "text/html; charset=utf-8"),
				flow(167772161, 1500, "img.cdn.example", "image/jpeg"),
				flow(167772161, 1600, "img.cdn.example", "image/png"),
				// blacklisted parent domain, NA parent domain, port outside the allocation, MDN
				// not included, unknown IP
				flow(167772161, 1500, "ads.blocked.example", "text/html"),
				flow(167772161, 1500, "pics.na.example", "image/gif"),
				flow(167772161, 3000, "www.site.example", "text/html"),
				flow(167772162, 1500, "www.site.example", "text/html"),
				flow(167772169, 1500, "www.site.example", "text/html"));
		JsonObject config = MidmTestData.readConfig("conf/midm/enr.json");
		// The shipped config is edited in memory to point at the files made here, then written out
		// to a new file for Main.
		MidmTestData.annotation(config, SUBSCRIBER_IB).getAsJsonObject("ib").add("subscriberIbFile", MidmTestData.fileList(subIb));
		MidmTestData.annotation(config, "com.welmerix.mapred.midm.annotation.MdnIncludeListAnnotation")
				.getAsJsonObject("ib").addProperty("inclusionFile", include.getAbsolutePath());
		MidmTestData.registerMidmCubes();
		File out = new File(tmp.getRoot(), "out");

		assertEquals(0, JobTestSupport.runMain(MidmTestData.writeConfig(config, tmp.newFile("enr.json")).getPath(),
				out.getPath(), in.getPath()));

		// one file an hour of the day starting at the base time, and one for the aggregates
		List<String> names = Arrays.asList(out.list((d, n) -> n.startsWith("GVS.")));
		// 25 is 24 hourly enriched files plus the one aggregate file.
		assertEquals(25, names.size());
		// An hourly file is written even for an hour with no flows.
		assertTrue(names.contains("GVS.MIDM_Enriched_DC1_20231115_1300.gz"));
		assertEquals(Arrays.asList(
				"GVS.MIDM_Aggregate.24\t0^0^0[1^4085551234]6[3[15^img.cdn.example][5^image][3^DC1]]\t0[5^1700000000^1700000010000^2^200^2000]",
				"GVS.MIDM_Enriched_DC1_20231114_1400.gz\t1^0^0[11^1700000000^10000^4085551234^1^200^1000^100^1000^4^0^0]6[8[15^pics.na.example][2^/p][3^UA1][9^image/gif][0^][0^][3^DC1][0^]]\t",
				"GVS.MIDM_Enriched_DC1_20231114_1400.gz\t1^0^0[11^1700000000^10000^4085551234^1^200^1000^100^1000^4^0^0]6[8[16^www.site.example][2^/p][3^UA1][9^text/html][0^][0^][3^DC1][0^]]\t"),
				rows(out, names));
	}

	@Test
	public void theEnrRecordTypeOfTheSubscriberIbEnrichesAsTheDefault() throws Exception {
		File subIb = new File(tmp.getRoot(), "subscriberib/2023/11/14/23/part-r-00000");
		SequenceFile.Writer w = MidmTestData.subscriberIb(subIb);
		subscriber(w, 167772161L, 3232235525L, "310150123456789", "14085551234", list(1024L), list(2047L),
				list(1699999000L), list((Long) null), list(0L));
		// no MDN
		subscriber(w, 167772162L, 3232235526L, "310150123456780", "0", list(), list(),
				list(1699999000L), list((Long) null), list(0L));
		w.close();
		File include = tmp.newFile("include.txt");
		Files.write(include.toPath(), Arrays.asList("[lineCount=1]", "4085551234"));
		File in = new File(tmp.getRoot(), "DC1.IPFIX.1700000000.seq");
		MidmTestData.thriftSeq(in, flow(167772161, 1500, "www.site.example", "text/html"),
				flow(167772161, 1500, "img.cdn.example", "image/jpeg"), flow(167772162, 1500, "www.site.example", "text/html"));
		JsonObject config = MidmTestData.readConfig("conf/midm/enr.json");
		MidmTestData.annotation(config, SUBSCRIBER_IB).getAsJsonObject("ib").add("subscriberIbFile", MidmTestData.fileList(subIb));
		// Sets recordType, which the test above leaves at the config's value.
		MidmTestData.annotation(config, SUBSCRIBER_IB).addProperty("recordType", "ENRSubscriberIBRecord");
		MidmTestData.annotation(config, "com.welmerix.mapred.midm.annotation.MdnIncludeListAnnotation")
				.getAsJsonObject("ib").addProperty("inclusionFile", include.getAbsolutePath());
		MidmTestData.registerMidmCubes();
		File out = new File(tmp.getRoot(), "out");

		assertEquals(0, JobTestSupport.runMain(MidmTestData.writeConfig(config, tmp.newFile("enr.json")).getPath(),
				out.getPath(), in.getPath()));

		// Only one image flow is present here, so the aggregate count is 1 with sums 100 and 1000.
		// The subscriber with MDN 0 gives no row.
		assertEquals(Arrays.asList(
				"GVS.MIDM_Aggregate.24\t0^0^0[1^4085551234]6[3[15^img.cdn.example][5^image][3^DC1]]\t0[5^1700000000^1700000010000^1^100^1000]",
				"GVS.MIDM_Enriched_DC1_20231114_1400.gz\t1^0^0[11^1700000000^10000^4085551234^1^200^1000^100^1000^4^0^0]6[8[16^www.site.example][2^/p][3^UA1][9^text/html][0^][0^][3^DC1][0^]]\t"),
				rows(out, Arrays.asList(out.list((d, n) -> n.startsWith("GVS.")))));
	}

	/**
	 * Every flow shares these times, byte counts, URL and user agent, so the expected sums are
	 * multiples of 100 and 1000. Only the source IP, port, host and content type vary. The ports
	 * used fit in a short.
	 */
	private static IpfixFlowRecordIdl flow(int ip, int port, String host, String contentType) {
		IpfixFlowRecordIdl r = new IpfixFlowRecordIdl();
		r.setFlowStartSeconds(1700000000);
		r.setFlowEndSeconds(1700000010);
		r.setDuration(10000);
		r.setSourceIpv4Address(ip);
		r.setSourceTransportPort((short) port);
		r.setHost(host);
		r.setUrl("/p");
		r.setContentType(contentType);
		r.setUserAgent("UA1");
		r.setUplink(100);
		r.setDownlink(1000);
		r.setHttpMethod((byte) 1);
		r.setHttpResponseCode((short) 200);
		r.setContentLength(1000);
		r.setDoNotTrack((byte) 0);
		return r;
	}

	/** Every line of the output files, after its file name; hourly files are gzip. */
	private static List<String> rows(File out, List<String> names) throws Exception {
		List<String> rows = new ArrayList<String>();
		for (String name : names) {
			InputStream s = new FileInputStream(new File(out, name));
			// Gzip is chosen by the .gz suffix alone; the aggregate file is read as plain text.
			BufferedReader r = new BufferedReader(new InputStreamReader(name.endsWith(".gz") ? new GZIPInputStream(s) : s));
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				rows.add(name + "\t" + line);
			}
			r.close();
		}
		// Sorting makes the comparison independent of the order out.list returns.
		java.util.Collections.sort(rows);
		return rows;
	}
}
