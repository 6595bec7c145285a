/*
 * Runs the rge report jobs end to end through the common Main and compares their tab-separated
 * text output line by line. Each job starts from its shipped JSON config with viewfs keys added.
 * csvInput and tosInput build two kinds of input under rge-in: hour directories holding CSV lines,
 * or an AT_TOS_REPORT sequence file. Every report test feeds one of them through run. The router
 * map, written once per class, supplies the PE names in the second and third columns.
 */
package com.welmerix.mapred.reflex.rge;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_TOS_REPORTDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_TOS_REPORTMeasure;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.SequenceFile;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The report jobs through common Main with the shipped configs (window 2011-12-10 to 2011-12-12
 * UTC, baseDir rge-in). The reducers read the router names from
 * /data/_NetreflexMplscubes/RouterNameToID/routertoidmap on the default file system, which the
 * test points at its own folder with a viewfs mount.
 */
public class RgeJobsTest {

	/**
	 * A class rule, so the map that writeRouterMap writes before the class lasts for every test.
	 * tmp is new for each test and holds the config copy, the input and the output.
	 */
	@ClassRule
	public static TemporaryFolder routers = new TemporaryFolder();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String TAB = "\t";

	@BeforeClass
	public static void writeRouterMap() throws Exception {
		File map = new File(routers.getRoot(), "RouterNameToID/routertoidmap");
		map.getParentFile().mkdirs();
		Files.write(map.toPath(), Arrays.asList("1|pe-east", "2|pe-west", "3|pe-north"), StandardCharsets.UTF_8);
	}

	private List<String> run(String config, String input) throws Exception {
		JsonObject json = (JsonObject) new JsonParser().parse(new FileReader("conf/rge/" + config + ".json"));
		json.addProperty("fs.defaultFS", "viewfs://rge/");
		json.addProperty("fs.viewfs.mounttable.rge.link./data/_NetreflexMplscubes", routers.getRoot().toURI().toString());
		json.addProperty("fs.viewfs.mounttable.rge.linkFallback", "file:///");
		File conf = tmp.newFile(config + ".json");
		Files.write(conf.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
		File out = new File(tmp.getRoot(), "out");
		// Main must return 0. Because tmp is new for each test, each test writes to its own out
		// directory.
		assertEquals(0, JobTestSupport.runMain(conf.getPath(), out.getPath(), input));
		return JobTestSupport.readTextOutput(out);
	}

	private void write(String file, String... lines) throws Exception {
		File f = new File(tmp.getRoot(), "rge-in/" + file);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
	}

	/**
	 * Files named by their hour in epoch seconds: 23:00 and 00:00 in the window (1_3_0 has a sample
	 * in each), one outside; bytes a line are 300 times the sample.
	 */
	private String csvInput() throws Exception {
		// Following the doc above, 5400000000 is a sample of 18000000 bytes, which is 18000000 × 8
		// / 300 = 480000 bps, the peak expected for 1_2_5. By the same steps, 2700000000 gives
		// 240000 and 1800000000 gives 160000.
		write("2011/12/10/23/1323558000", "1,2,5,5400000000", "1,3,0,2700000000");
		write("2011/12/11/00/1323561600", "2,3,5,1800000000", "1,3,0,5400000000");
		// This hour directory lies outside the window, so no 2_1_5 row may appear in any report.
		write("2011/12/20/05/1324357200", "2,1,5,99999");
		// The glob reaches files four directory levels down, one level each for year, month, day
		// and hour.
		return tmp.getRoot() + "/rge-in/*/*/*/*";
	}

	/**
	 * Builds the 24 hour columns of an hour-by-day row. Hour 00 comes first, then 22 zeros for
	 * hours 01 to 22, then hour 23. Each value is followed by a tab, matching the trailing tab of
	 * the header line.
	 */
	private static String hours(long at00, long at23) {
		StringBuilder sb = new StringBuilder().append(at00).append(TAB);
		for (int h = 1; h < 23; h++) {
			sb.append("0").append(TAB);
		}
		return sb.append(at23).append(TAB).toString();
	}

	@Test
	public void averageRatesOverTheWindow() throws Exception {
		// Averages spread the bits over the two-day window of 172800 seconds, truncated. For
		// 1_3_0, (9000000 + 18000000) × 8 / 172800 = 1250. For 1_2_5, 833.33 is shown as 833. The
		// header line comes last.
		assertEquals(Arrays.asList(
				"1_2_5	pe-east	pe-west	833	R,A2Z	5,00	#	",
				"1_3_0	pe-east	pe-north	1250	R,A2Z	0,00	#	",
				"2_3_5	pe-west	pe-north	277	R,A2Z	5,00	#	",
				"FlowID	Ingress PE	Egress PE	Traffic Average rate in bps	R,Flow Direction	QoS Priority,Preemption priority	Description/Comment	"),
				run("average", csvInput()));
	}

	@Test
	public void peakRates() throws Exception {
		// Each pair has one sample per hour here, so the peak is the larger sample's rate. For
		// 1_3_0, 480000 at hour 00 beats 240000 at hour 23.
		assertEquals(Arrays.asList(
				"1_2_5	pe-east	pe-west	480000	R,A2Z	5,00	#	",
				"1_3_0	pe-east	pe-north	480000	R,A2Z	0,00	#	",
				"2_3_5	pe-west	pe-north	160000	R,A2Z	5,00	#	",
				"FlowID	Ingress PE	Egress PE	Traffic peak rate in bps	R,Flow Direction	QoS Priority,Preemption priority	Description/Comment	"),
				run("peakrate", csvInput()));
	}

	@Test
	public void percentile95Rates() throws Exception {
		// This report splits the flow direction and the two priority columns into separate tab
		// fields. With a single sample per pair and hour, its values equal the peaks.
		assertEquals(Arrays.asList(
				"1_2_5	pe-east	pe-west	480000	R	A2Z	5	00	#	",
				"1_3_0	pe-east	pe-north	480000	R	A2Z	0	00	#	",
				"2_3_5	pe-west	pe-north	160000	R	A2Z	5	00	#	",
				"FlowID	Ingress PE	Egress PE	95Percentile	R	Flow Direction	QoS Priority	Preemption priority	Description/Comment	"),
				run("percentile95", csvInput()));
	}

	@Test
	public void hourByDayAverageOverTwoDays() throws Exception {
		// An hour's bits are divided by 3600 seconds times the two days of the window. 18000000 ×
		// 8 / 7200 = 20000 for 1_2_5 at hour 23, and 6000000 bytes give 6666 for 2_3_5 at hour 00.
		assertEquals(Arrays.asList(
				"1_2_5	A2Z	-	" + hours(0, 20000),
				"1_3_0	A2Z	-	" + hours(20000, 10000),
				"2_3_5	A2Z	-	" + hours(6666, 0),
				"FlowID	Flow Direction	-	HourByDayAvg	"),
				run("hourbyday-average", csvInput()));
	}

	@Test
	public void hourByDayPeak() throws Exception {
		// Each hour shows its highest sample rate over both days; hours with no samples show 0.
		assertEquals(Arrays.asList(
				"1_2_5	A2Z	-	" + hours(0, 480000),
				"1_3_0	A2Z	-	" + hours(480000, 240000),
				"2_3_5	A2Z	-	" + hours(160000, 0),
				"FlowID	Flow Direction	-	HourByDayPeak	"),
				run("hourbyday-peak", csvInput()));
	}

	@Test
	public void hourByDay95Percentile() throws Exception {
		// With only one sample in each hour slot, the 95th percentile equals the peak.
		assertEquals(Arrays.asList(
				"1_2_5	A2Z	-	" + hours(0, 480000),
				"1_3_0	A2Z	-	" + hours(480000, 240000),
				"2_3_5	A2Z	-	" + hours(160000, 0),
				"FlowID	Flow Direction	-	HourByDayPercentile	"),
				run("hourbyday-95percentile", csvInput()));
	}

	/** AT_TOS_REPORT rows: timestamp, ingress, egress, TOS, bytes. */
	private String tosInput() throws Exception {
		// All rows sit in one hour directory, but each keeps its own timestamp, and one of them is
		// at 00:00 of the next day. The hour-by-day reports place rows by that timestamp.
		File f = new File(tmp.getRoot(), "rge-in/2011/12/10/23/tos.seq");
		f.getParentFile().mkdirs();
		SequenceFile.Writer writer = SequenceFile.createWriter(new Configuration(),
				SequenceFile.Writer.file(new Path(f.getPath())), SequenceFile.Writer.keyClass(DimensionSet.class),
				SequenceFile.Writer.valueClass(MeasureSet.class));
		// Each row is {timestamp, ingress, egress, TOS, bytes}. The first two 1_2_5 rows are 300
		// seconds apart in hour 23, so over the window 1_2_5 sums to 10500000 bytes.
		long[][] rows = { { 1323558000L, 1, 2, 5, 3000000 }, { 1323558300L, 1, 2, 5, 6000000 },
				{ 1323561600L, 1, 2, 5, 1500000 }, { 1323558000L, 2, 3, 0, 900000 } };
		for (long[] r : rows) {
			DimensionSet d = AT_TOS_REPORTDimension.newDimensionSet();
			d.setTimestamp(r[0]);
			AT_TOS_REPORTDimension.IngressRouter.setLong(d, r[1]);
			AT_TOS_REPORTDimension.EgressRouter.setLong(d, r[2]);
			AT_TOS_REPORTDimension.TOS.setLong(d, r[3]);
			MeasureSet m = AT_TOS_REPORTMeasure.newMeasureSet();
			AT_TOS_REPORTMeasure.TTS_B.setLong(m, r[4]);
			writer.append(d, m);
		}
		writer.close();
		return tmp.getRoot() + "/rge-in/*/*/*/*";
	}

	@Test
	public void pePeCosAverageOfTosRows() throws Exception {
		// The average is total bytes × 8 over 172800 seconds, truncated: 10500000 gives 486 and
		// 900000 gives 41. The flow id joins ingress, egress and TOS, as in 1_2_5 and 2_3_0.
		assertEquals(Arrays.asList(
				"1_2_5	pe-east	pe-west	486	R,A2Z	5,00	#	",
				"2_3_0	pe-west	pe-north	41	R,A2Z	0,00	#	",
				"FlowID	Ingress PE	Egress PE	Traffic Average rate in bps	R,Flow Direction	QoS Priority,Preemption priority	Description/Comment	"),
				run("pepecos-average", tosInput()));
	}

	/**
	 * Each hour's value is its busiest five-minute row, in bits over 300 seconds. 6000000 gives
	 * 160000 and 1500000 gives 40000 for 1_2_5, and 900000 gives 24000 for 2_3_0.
	 */
	@Test
	public void pePeCosHourByDayPeakOfTosRows() throws Exception {
		// 1_2_5: 23:00 peaks at 6000000 bytes, 00:00 holds 1500000
		assertEquals(Arrays.asList(
				"1_2_5	A2Z	-	" + hours(40000, 160000),
				"2_3_0	A2Z	-	" + hours(0, 24000),
				"FlowID	Flow Direction	-	HourByDayPeak	"),
				run("pepecos-hourbyday-peak", tosInput()));
	}
}
