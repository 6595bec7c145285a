/*
 * Runs the bulkstats exporter end to end on three text cube records and checks the bins that reach
 * a local InstaTestServer, or what the print variant writes on standard output. config builds each
 * run's settings from conf/exporter/bulkstats.json and points them at a temporary copy of CUBES
 * and the server's port. write saves those settings to a file whose path is the only argument
 * given to the job's main. runOwnMain turns a System.exit in that main into a returned status, and
 * each test expects 0.
 */
package com.welmerix.exporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.cdn.InstaTestServer;

import insta.bins.BinTraffic;
import insta.bins.GBinTraffic;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import netreflex.messages.MF;
import netreflex.messages.Service;
import netreflex.messages.StringNameType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * bulkstats cubes (bin class 5min) in text form, as the bulkstats job writes them (key, tab, value;
 * a string may hold a space), through the exporters with conf/exporter/bulkstats.json.
 */
public class ExporterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * With the zone five hours behind GMT, 1400018000 − 18000 = 1400000000 and 1400018300 − 18000
	 * = 1400000300, the two bin times the tests read.
	 */
	private static final String[] CUBES = {
			// time 0 takes the configured time stamp
			"1^0^0[3^1^1^101]6[2[8^internet][9^corp west]]\t0[1^0]2[2^1000.0^0.0]3[1[1^0.0]]6[1[]]",
			// others are moved by the zone's offset, five hours back
			"1^1400018000^0[3^1^1^103]6[2[8^internet][9^corp west]]\t0[1^]2[2^0.0^0.0]3[1[1^0.0]]6[1[2^up]]",
			"3^1400018300^0[3^1^2^201]\t0[1^0]2[2^0.0^12.5]3[1[1^0.0]]6[1[]]" };

	@Test
	public void exportSendsTheBinsOfEachTimeWithNamesAsIds() throws Exception {
		try (InstaTestServer insta = new InstaTestServer()) {
			JsonObject conf = config(insta.port);
			conf.addProperty("timeZone", "GMT-05:00");
			conf.addProperty("binsToPersistOneTime", 0);
			assertEquals(0, JobTestSupport.runOwnMain(Exporter.class, write(conf)));

			// Each distinct string gets its own id within its name type; here every type holds one
			// name, with id 1.
			assertEquals(Collections.singletonMap("internet", 1), insta.handler.retrieveString2IdMapping(StringNameType.SNT_APN_BS, null));
			assertEquals(Collections.singletonMap("up", 1), insta.handler.retrieveString2IdMapping(StringNameType.SNT_BLK_METRIC_GENERIC_BS, null));
			assertEquals(Collections.singletonMap("corp west", 1), insta.handler.retrieveString2IdMapping(StringNameType.SNT_VPNNAME_BS, null));
			BinTraffic bin = insta.handler.retrieveTrafficBin(Service.SERVICE_SE_BIN, "5min", 1400000000L);
			assertEquals(300, bin.getAggregationInterval());
			assertEquals(Collections.singleton("APN_CUBE"), bin.getGBinMap().keySet());
			GBinTraffic apn = bin.getGBinMap().get("APN_CUBE");
			// Both records with key 1 share the bin at 1400000000; the leading 1, 1, 101 (and 103)
			// come from the key, and the trailing two values are the ids of "internet" and "corp
			// west".
			assertEquals(Arrays.asList(Arrays.asList(1, 1, 101, 1, 1), Arrays.asList(1, 1, 103, 1, 1)), apn.getTuples());
			// 1000.0 comes from the first record and 0.0 from the second, in tuple order.
			assertEquals(Arrays.asList(1000.0, 0.0), apn.getValuesMap().get(new MF("DOUBLE_INCREMENTAL", "None")));
			// The second record's "up" is sent as its id, 1.0.
			assertEquals(Arrays.asList(0.0, 1.0), apn.getValuesMap().get(new MF("STRING_FIXED", "None")));
			GBinTraffic common = insta.handler.retrieveTrafficBin(Service.SERVICE_SE_BIN, "5min", 1400000300L).getGBinMap().get("COMMON_CUBE");
			assertEquals(Arrays.asList(Arrays.asList(1, 2, 201)), common.getTuples());
			// 12.5 is the third record's gauge value, the only tuple in its bin.
			assertEquals(Arrays.asList(12.5), common.getValuesMap().get(new MF("DOUBLE_GAUGE", "None")));
		}
	}

	@Test
	public void recordsOfUnselectedBinClassesAreDroppedAndNoSelectionSendsAnEmptyBin() throws Exception {
		try (InstaTestServer insta = new InstaTestServer()) {
			JsonObject conf = config(insta.port);
			// Only 60min is selected, so the 5min records are dropped and no bin is sent in either
			// class.
			conf.add("binClasses", new JsonArray());
			conf.get("binClasses").getAsJsonArray().add("60min");
			assertEquals(0, JobTestSupport.runOwnMain(Exporter.class, write(conf)));
			assertNull(insta.handler.retrieveTrafficBin(Service.SERVICE_SE_BIN, "5min", 1400000000L));
			assertNull(insta.handler.retrieveTrafficBin(Service.SERVICE_SE_BIN, "60min", 1400000000L));

			// The same settings, with the same cube file, are run again against the same server,
			// this time with no bin class selected.
			conf.add("binClasses", new JsonArray());
			assertEquals(0, JobTestSupport.runOwnMain(Exporter.class, write(conf)));
			BinTraffic bin = insta.handler.retrieveTrafficBin(Service.SERVICE_SE_BIN, "5min", 1400000000L);
			assertTrue(bin.getGBinMap().isEmpty());
			assertNull(insta.handler.retrieveTrafficBin(Service.SERVICE_SE_BIN, "5min", 1400000300L));
		}
	}

	@Test
	public void printNamesEachRecordByItsCube() throws Exception {
		// No server runs in this test, so the port is 0.
		JsonObject conf = config(0);
		String printed = JobTestSupport.printedBy(ExporterPrint.class, write(conf));
		// Each record is printed in file order, with its cube name, the key after "d=" and the
		// value after ":m=".
		assertEquals("\n RECORD:APN_CUBE:d=" + CUBES[0].replace("\t", ":m=")
				+ "\n RECORD:APN_CUBE:d=" + CUBES[1].replace("\t", ":m=")
				+ "\n RECORD:COMMON_CUBE:d=" + CUBES[2].replace("\t", ":m="), printed);
	}

	/** conf/exporter/bulkstats.json on CUBES as a text file, pointed at the test server. */
	private JsonObject config(int port) throws Exception {
		File cubes = tmp.newFile();
		Files.write(cubes.toPath(), Arrays.asList(CUBES), StandardCharsets.UTF_8);
		JsonObject conf;
		// The path is relative, so the tests must run from the project root.
		try (FileReader r = new FileReader("conf/exporter/bulkstats.json")) {
			conf = (JsonObject) new JsonParser().parse(r);
		}
		// The cubes are given as a text file of key, tab, value lines, not in the file type the
		// shared settings name.
		conf.addProperty("file_type", "Text");
		conf.addProperty("verbose", false);
		conf.add("files", new JsonArray());
		conf.get("files").getAsJsonArray().add(cubes.getPath());
		conf.get("ps").getAsJsonObject().addProperty("port", port);
		return conf;
	}

	private String write(JsonObject conf) throws Exception {
		File file = tmp.newFile();
		Files.write(file.toPath(), conf.toString().getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}
}
