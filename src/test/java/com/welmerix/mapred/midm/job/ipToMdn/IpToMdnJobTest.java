/*
 * Runs the IP-to-MDN job end to end. Subscriber IB sessions, SNMP traps and an unresolved-trap
 * file from an earlier run are wired into a copy of conf/midm/ip-to-mdn.json, whose annotation ib
 * section is repointed at them, and the text output is compared row by row. A trap that matches a
 * subscriber's IP, port range and session time appears twice: once with that subscriber's measures
 * and once with MEASURES_NONE. An unmatched trap appears only once, with MEASURES_NONE.
 */
package com.welmerix.mapred.midm.job.ipToMdn;

import static com.welmerix.mapred.midm.MidmTestData.list;
import static com.welmerix.mapred.midm.MidmTestData.subscriber;
import static org.junit.Assert.assertEquals;

import collector.adapters.SNMPRecordIdl;
import collector.adapters.varBind;

import com.google.gson.JsonObject;
import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.midm.MidmTestData;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.io.SequenceFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IpToMdnJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void trapsInASubscribersPortAndTimeRangeGetItsMdnAndEveryTrapIsWrittenUnresolved() throws Exception {
		File in = new File(tmp.getRoot(), "subib/part-r-00000");
		SequenceFile.Writer w = MidmTestData.subscriberIb(in);
		// 167772161 is 10 * 16777216 + 1, the trap address 10.0.0.1. alert-a, on port 1500 at
		// 1700000000, falls in ports 1024 to 2047 of the session open since 1699999000 and gets
		// MDN 4085551234.
		subscriber(w, 167772161L, 3232235525L, "310150123456789", "4085551234", list(1024L), list(2047L),
				list(1699999000L), list((Long) null), list(0L));
		// The sessions of 167772162 end at 1700000400 and start again at 1700000500. alert-b at
		// 1700000450 falls between them and stays unresolved, while alert-c at 1700000600 takes
		// the open session and its last field 1.
		subscriber(w, 167772162L, 3232235526L, "310150123456780", "4085550000", list(), list(),
				list(1699999000L, 1700000500L), list(1700000400L, null), list(0L, 1L));
		subscriber(w, 167772163L, 167772163L, null, "4085559999", list(), list(), list(1699999000L),
				list((Long) null), list(0L));
		w.close();
		// the second trap falls between the sessions of 10.0.0.2
		File traps = new File(tmp.getRoot(), "traps/part-00000");
		MidmTestData.thriftSeq(traps, trap("10.0.0.1", "1500", "14 Nov 2023 22:13:20 GMT", "alert-a"),
				trap("167772162", "80", "14 Nov 2023 22:20:50 GMT", "alert-b"),
				trap("10.0.0.2", "80", "14 Nov 2023 22:23:20 GMT", "alert-c"));
		// unresolved traps of an earlier run: one older than the retain window, one to resolve now,
		// then a resolved one, after which nothing is read
		File unresolved = tmp.newFile("unresolved.txt");
		// The rt value of alert-z parses to 1700000100 and its port 1600 lies in 1024 to 2047, so
		// it resolves like alert-a and keeps the CEF header and extension values in its first
		// column.
		Files.write(unresolved.toPath(), Arrays.asList(
				syslog("old", "10.0.0.1", "1500", "1600000000", ""),
				syslog("alert-z", "10.0.0.1", "1600", "Nov 14 2023 22:15:00 GMT", ""),
				syslog("done", "10.0.0.1", "1500", "1700000200", "4085551234"),
				syslog("after", "10.0.0.1", "1500", "1700000200", "")));
		JsonObject config = MidmTestData.readConfig("conf/midm/ip-to-mdn.json");
		JsonObject ib = MidmTestData.annotation(config, "com.welmerix.mapred.midm.annotation.ipToMdn.IpToMdnAnnotation")
				.getAsJsonObject("ib");
		ib.add("SNMPTrapList", MidmTestData.fileList(traps));
		ib.addProperty("UnresolvedTrapIB", unresolved.getAbsolutePath());
		File out = new File(tmp.getRoot(), "out");

		assertEquals(0, JobTestSupport.runMain(MidmTestData.writeConfig(config, tmp.newFile("ip-to-mdn.json")).getPath(),
				out.getPath(), in.getPath()));

		List<String> rows = JobTestSupport.readTextOutput(out);
		// Vendor|X and a=b come out as Vendor\|X and a\=b, and the unresolved entries named old,
		// done and after have no rows.
		assertEquals(Arrays.asList(
				"2^0^0[3^167772161^1700000000^1500]6[17[9^Vendor\\|X][0^][7^alert-a][][][][][][4^a\\=b][][][][][][][][]]\t0[6^4085551234^310150123456789^3232235525^1699999000^^0]" + REST,
				"2^0^0[3^167772161^1700000000^1500]6[17[9^Vendor\\|X][0^][7^alert-a][][][][][][4^a\\=b][][][][][][][][]]\t" + MEASURES_NONE,
				"2^0^0[3^167772161^1700000100^1600]6[17[1^v][1^p][7^alert-z][5^CEF:0][3^1.0][3^sig][1^5][1^1][3^old][][][][][][][][3^dns]]\t0[6^4085551234^310150123456789^3232235525^1699999000^^0]" + REST,
				"2^0^0[3^167772161^1700000100^1600]6[17[1^v][1^p][7^alert-z][5^CEF:0][3^1.0][3^sig][1^5][1^1][3^old][][][][][][][][3^dns]]\t" + MEASURES_NONE,
				"2^0^0[3^167772162^1700000450^80]6[17[9^Vendor\\|X][0^][7^alert-b][][][][][][4^a\\=b][][][][][][][][]]\t" + MEASURES_NONE,
				"2^0^0[3^167772162^1700000600^80]6[17[9^Vendor\\|X][0^][7^alert-c][][][][][][4^a\\=b][][][][][][][][]]\t0[6^4085550000^310150123456780^3232235526^1700000500^^1]" + REST,
				"2^0^0[3^167772162^1700000600^80]6[17[9^Vendor\\|X][0^][7^alert-c][][][][][][4^a\\=b][][][][][][][][]]\t" + MEASURES_NONE),
				rows);
	}

	/**
	 * Empty measure blocks 1 to 8 that end every expected row.
	 */
	private static final String REST = "1[6[][][][][][]]2[6^^^^^^]3[6[][][][][][]]4[6^^^^^^]5[6[][][][][][]]6[6[][][][][][]]7[6^^^^^^]8[6[][][][][][]]";

	/**
	 * Block 0 with no subscriber fields, written for every trap whether it resolved or not.
	 */
	private static final String MEASURES_NONE = "0[6^^^^^^]" + REST;

	private static SNMPRecordIdl trap(String ip, String port, String time, String name) {
		Map<String, List<varBind>> oids = new HashMap<String, List<varBind>>();
		oids.put("ip", Arrays.asList(new varBind().setValue(ip)));
		oids.put("port", Arrays.asList(new varBind().setValue(port)));
		oids.put("timestamp", Arrays.asList(new varBind().setValue(time)));
		oids.put("name", Arrays.asList(new varBind().setValue(name)));
		oids.put("deviceVendor", Arrays.asList(new varBind().setValue("Vendor|X")));
		oids.put("cs1", Arrays.asList(new varBind().setValue("a=b")));
		return new SNMPRecordIdl().setOidMap(oids);
	}

	/** A line of the unresolved trap file: header fields, then 16 '#'-separated extensions. */
	private static String syslog(String name, String ip, String port, String time, String mdn) {
		// The extensions src, spt, rt and mdn carry the address, port, time and any earlier MDN,
		// and the test passes rt both as epoch seconds and as a date string.
		return "CEF:0|v|p|1.0|sig|" + name + "|5|cnt=1#cs1=old#cs2=#cs3=#cs4=#cs5=#cs6=#cn2=#cn3=#dns=dns#src=" + ip
				+ "#spt=" + port + "#rt=" + time + "#mdn=" + mdn + "#imsi=#pip=";
	}
}
