/*
 * Each test writes its input in a temporary folder: text lines, rows split by a single byte, or
 * SequenceFiles of either DimensionSet/MeasureSet pairs or serialised Thrift records. It then runs
 * one job through JobTestSupport.runOwnMain with CONFIG and compares the text output. Helpers at
 * the end build these inputs. intmLine and merged copy the record shapes that MergeRiseIB and
 * MergeRise write, so later jobs are tested on input shaped like an earlier job's output. riseKey
 * fixes the subscriber attributes that the expected strings repeat.
 */
package com.welmerix.mapred.ner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import collector.adapters.CDMAIpdrRecordIdl;
import collector.adapters.CDMASMSVOICEFlowRecordIdl;
import collector.adapters.WimaxRecordIdl;

import com.welmerix.MemSerializer;
import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.ner.cube.MERGE_CUBEDimension;
import com.welmerix.mapred.ner.cube.MERGE_CUBEMeasure;
import com.welmerix.mapred.ner.cube.MERGE_WIMAX_CUBEDimension;
import com.welmerix.mapred.ner.cube.MERGE_WIMAX_CUBEMeasure;
import com.welmerix.mapred.ner.cube.SUBSCR_IBDimension;
import com.welmerix.mapred.ner.cube.SUBSCR_IBMeasure;
import com.welmerix.mapred.ner.cube.SUBSCR_IB_INTMDimension;
import com.welmerix.mapred.ner.cube.SUBSCR_IB_INTMMeasure;
import com.welmerix.mapred.ner.job.DummyDropDownJob.DummyDropDownJob;
import com.welmerix.mapred.ner.job.ForecastCubeJob.ForecastCubeJob;
import com.welmerix.mapred.ner.job.MergeBaseCubeJob.NerMergeBaseCubeJob;
import com.welmerix.mapred.ner.job.MergeRise.MergeRise;
import com.welmerix.mapred.ner.job.MergeRiseIB.MergeRiseIB;
import com.welmerix.mapred.ner.job.MergeWiMax.MergeWiMax;
import com.welmerix.mapred.ner.job.MergeWimaxVsuk.MergeWiMaxVsuk;
import com.welmerix.mapred.ner.job.ProcessSubscriberIB.ProcessSubscriberIB;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.BytesWritable;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.SequenceFile;
import org.apache.hadoop.io.Writable;
import org.apache.thrift.TBase;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each ner job through its own main, with the shipped conf/ner/config.xml, on input made here.
 */
public class NerJobsTest {

	/**
	 * A relative path, so it resolves against the working directory the tests run in.
	 */
	static final String CONFIG = "conf/ner/config.xml";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mergeRiseIBSegmentsDumpRowsKeepsOldRiseAndDropsDeletions() throws Exception {
		File postpaid = tmp.newFile("postpaid_dump.txt");
		// The postpaid row sets the MDN in field 0, the IMSI in field 7 and "3" in field 22.
		Files.write(postpaid.toPath(), dumpRow(32, 0, "9135550009", 7, "310129999999999", 22, "3")); // 23-31 empty
		File dump = tmp.newFile("prepaid_dump.txt");
		ByteArrayOutputStream rows = new ByteArrayOutputStream();
		// This prepaid row sets 17 to "1", while the next sets it to "0". The trailing HEADER line
		// has none of the fields.
		rows.write(dumpRow(26, 0, "9135551234", 4, "SUB1", 7, "310120123456789", 8, "KC", 12, "SPH-M580",
				16, "Android 2.3", 17, "1", 18, "4700", 19, "7", 20, "3", 25, "66210"));
		rows.write(dumpRow(26, 0, "9135559999", 7, "310120000000003", 17, "0", 25, "66211"));
		rows.write("HEADER\n".getBytes(StandardCharsets.ISO_8859_1));
		Files.write(dump.toPath(), rows.toByteArray());
		File old = tmp.newFile("rise_old.txt");
		// Old rows are keyed by ten-digit IMSI. The dump rows' IMSIs 310120123456789 and
		// 310120000000003 end in 0123456789 and 0000000003, so they meet the first two old rows.
		// 0000000007 meets no dump row.
		Files.write(old.toPath(), Arrays.asList(intmLine("0123456789", "OLD", "Data"),
				intmLine("0000000003", "OLD", "Data"), intmLine("0000000007", "KEPT", "Data")));
		File out = new File(tmp.getRoot(), "out");

		assertEquals(0, JobTestSupport.runOwnMain(MergeRiseIB.class, CONFIG, out.getPath(), old.getPath(),
				dump.getPath(), postpaid.getPath()));

		List<String> lines = JobTestSupport.readTextOutput(out);
		// Three keys remain: 0000000007 kept from the old file, 0123456789 rebuilt from the
		// prepaid row, and 9999999999 from the postpaid row. 0000000003, whose prepaid row has "0"
		// in field 17, is gone.
		assertEquals(3, lines.size());
		assertTrue(lines.get(0).startsWith("7^0^6[1[10^0000000007]]\t") && lines.get(0).contains("[4^KEPT]"));
		// The MDN 9135551234 comes from field 0 of the prepaid row and replaces the old row's
		// fields.
		assertTrue(lines.get(1).startsWith("7^0^6[1[10^0123456789]]\t0[18^^^^0^^^^9135551234^^^^^^1^^^^]"));
		// SPH-M580, Android 2.3 and KC come from fields 12, 16 and 8. Values such as Samsung, IL
		// and EVDO_PrePaid_PDA are not in the input row.
		assertTrue(lines.get(1).contains("6[18[8^SPH-M580][11^Android 2.3][1^3][][4^EVDO][7^Samsung]"
				+ "[16^EVDO_PrePaid_PDA][][][2^IL][2^KC][7^PREPAID][4^EVDO][][9^voiceData]"));
		// The postpaid row carries no device fields, and its line ends its attribute list with
		// Unknown.
		assertTrue(lines.get(2).startsWith("7^0^6[1[10^9999999999]]\t") && lines.get(2).contains("[7^Unknown]]7["));
	}

	@Test
	public void mergeRiseIBTakesDumpRowsCutShortAfterTheFieldsItNeeds() throws Exception {
		File prepaid = tmp.newFile("prepaid_dump.txt");
		// 24 fields end before index 25, where the other test puts the ZIP.
		Files.write(prepaid.toPath(), dumpRow(24, 0, "9135551234", 7, "310120123456789", 17, "1")); // no ZIP column
		File postpaid = tmp.newFile("postpaid_dump.txt");
		// 22 fields end before index 22, where the other test puts the postpaid "3".
		Files.write(postpaid.toPath(), dumpRow(22, 0, "9135550009", 7, "310129999999999", 19, "2")); // no technology column
		File out = new File(tmp.getRoot(), "out");

		assertEquals(0, JobTestSupport.runOwnMain(MergeRiseIB.class, CONFIG, out.getPath(), prepaid.getPath(),
				postpaid.getPath()));

		List<String> lines = JobTestSupport.readTextOutput(out);
		// Only the short prepaid row gives a line; the short postpaid row gives none.
		assertEquals(1, lines.size());
		assertTrue(lines.get(0).startsWith("7^0^6[1[10^0123456789]]\t") && lines.get(0).contains("[7^Unknown]]7["));
	}

	@Test
	public void processSubscriberIBWritesSubscriberAndDataAndVoiceCounts() throws Exception {
		File in = tmp.newFile("intm.txt");
		Files.write(in.toPath(), Arrays.asList(intmLine("0123456789", "SPH-M580", "voiceData")));
		File out = new File(tmp.getRoot(), "out");

		assertEquals(0, JobTestSupport.runOwnMain(ProcessSubscriberIB.class, CONFIG, out.getPath(), in.getPath()));

		// One intermediate line gives one subscriber row in cube 0 and two count rows in cube 1.
		// Usage voiceData counts once as data (0[2^1^0], segment DEV, network EVDO) and once as
		// voice (0[2^0^1], segment DVV, network 1xRTT).
		assertEquals(Arrays.asList(
				"0^0^0[2^0^9135551234]6[13[10^0123456789][8^SPH-M580][][][4^EVDO][][3^DEV][][][][3^DVV][][]]\t",
				"1^0^6[7[8^SPH-M580][][][][4^EVDO][4^EVDO][3^DEV]]\t0[2^1^0]",
				"1^0^6[7[8^SPH-M580][][][][4^EVDO][5^1xRTT][3^DVV]]\t0[2^0^1]"),
				JobTestSupport.readTextOutput(out));
	}

	@Test
	public void mergeRiseStampsUsageWithSubscriberAttributes() throws Exception {
		File rise = tmp.newFile("rise.seq");
		writePairs(rise, riseKey("sub1", 9135551234L), SUBSCR_IBMeasure.newMeasureSet());
		File ipdr = tmp.newFile("ipdr.seq");
		// Both IPDR records use calling id 19135551234, but only the one with status 2 shows in
		// the output. Its values 200, 100 and 3 are not added to those of the status-1 record.
		writeRecords(ipdr, ipdr((byte) 2, 59, 3, 100, 200), ipdr((byte) 1, 59, 1, 5, 5));
		File voice = tmp.newFile("voice.seq");
		CDMASMSVOICEFlowRecordIdl call = new CDMASMSVOICEFlowRecordIdl();
		// The 15-digit mobile number begins with the ten-digit MDN 9135551234 followed by zeros.
		call.setMobile_num_15("913555123400000");
		call.setOrig_start_datetime(1000);
		call.setOrig_stop_datetime(1061);
		writeRecords(voice, call);
		File out = new File(tmp.getRoot(), "out");

		assertEquals(0, JobTestSupport.runOwnMain(MergeRise.class, CONFIG, out.getPath(), rise.getPath(),
				ipdr.getPath(), voice.getPath()));

		// These attributes are riseKey's Phone, Acme, Android, EVDO, DEV and DVV, stamped on every
		// joined usage row.
		String attributes = "6[13[][][][][][][5^Phone][4^Acme][7^Android][4^EVDO][][3^DEV][3^DVV]]";
		// The feed is the last key part: 1 for the IPDR row and 2 for the voice row. For the call,
		// 1061 − 1000 = 61 seconds gives 2 in the voice row's fourth slot.
		assertEquals(Arrays.asList(
				"3^0^0[2^9135551234^1]\t0[13^1^2^59^200^100^3^^^^^0^^]" + attributes,
				"3^0^0[2^9135551234^2]\t0[13^2^^^2^^^^^^^0^^]" + attributes),
				JobTestSupport.readTextOutput(out));
	}

	@Test
	public void mergeRiseStampsWiMaxUsageOfMergeWiMaxWithSubscriberAttributes() throws Exception {
		File rise = tmp.newFile("rise.seq");
		writePairs(rise, riseKey("sub1", 9135551234L), SUBSCR_IBMeasure.newMeasureSet());
		File wimax = tmp.newFile("wimax.seq");
		DimensionSet d = MERGE_CUBEDimension.newDimensionSet();
		// The record is already keyed by MDN with feed 4, as MergeWiMax writes it. MergeRise
		// passes its term, orig and transaction values through and adds the subscriber attributes.
		MERGE_CUBEDimension.IMSI_ID_OR_MDN.setLong(d, 9135551234L);
		MERGE_CUBEDimension.FEED_TYPE.setLong(d, 4L);
		MeasureSet m = MERGE_CUBEMeasure.newMeasureSet();
		MERGE_CUBEMeasure.FEED_TYPE.setLong(m, 4L);
		MERGE_CUBEMeasure.DATA_TERM.setLong(m, 100L);
		MERGE_CUBEMeasure.DATA_ORIG.setLong(m, 50L);
		MERGE_CUBEMeasure.ACTUAL_TRANS.setLong(m, 1L);
		writePairs(wimax, d, m);
		File out = new File(tmp.getRoot(), "out");

		assertEquals(0, JobTestSupport.runOwnMain(MergeRise.class, CONFIG, out.getPath(), rise.getPath(),
				wimax.getPath()));

		assertEquals(Arrays.asList("3^0^0[2^9135551234^4]\t0[13^4^^^100^50^1^^^^^0^^]"
				+ "6[13[][][][][][][5^Phone][4^Acme][7^Android][4^EVDO][][3^DEV][3^DVV]]"),
				JobTestSupport.readTextOutput(out));
	}

	@Test
	public void mergeWiMaxVsukJoinsTextVsukAndBinaryWiMaxOnMacId() throws Exception {
		File vsuk = tmp.newFile("vsuk.txt");
		// The fourth comma field of a VSUK line is the MAC id. The one-field line "bad" has none.
		Files.write(vsuk.toPath(), Arrays.asList("SUB1,a,b,AA:BB", "bad"));
		File wimax = tmp.newFile("wimax.seq");
		// AA:BB@realm matches the VSUK MAC AA:BB once the part from @ on is cut. EE:FF matches no
		// line.
		writeRecords(wimax, wimax("AA:BB@realm", 100, 50), wimax("EE:FF", 9, 8));
		File out = new File(tmp.getRoot(), "out");

		assertEquals(0, JobTestSupport.runOwnMain(MergeWiMaxVsuk.class, CONFIG, out.getPath(), vsuk.getPath(),
				wimax.getPath()));

		String rest = "1[1[]]2[1^]3[1[]]4[1^]5[1[]]6[14[][][][][][][][][][][][][][]]7[1^]8[1[]]";
		// The matched record is keyed by sub1 in lower case and the unmatched one by UNKNOWN. Both
		// carry feed 4, the record's octets and 1 transaction.
		assertEquals(Arrays.asList(
				"8^0^6[2[4^sub1][1^4]]\t0[14^4^^^100^50^1^^^^^^^^]" + rest,
				"8^0^6[2[7^UNKNOWN][1^4]]\t0[14^4^^^9^8^1^^^^^^^^]" + rest),
				JobTestSupport.readTextOutput(out));
	}

	@Test
	public void mergeWiMaxRekeysWiMaxUsageBySubscriberMdn() throws Exception {
		File rise = tmp.newFile("rise.seq");
		// This IB row's MDN has eleven digits, 91355512345; the output key holds its first ten,
		// 9135551234.
		writePairs(rise, riseKey("sub1", 91355512345L), SUBSCR_IBMeasure.newMeasureSet());
		DimensionSet usage = MERGE_WIMAX_CUBEDimension.newDimensionSet();
		MERGE_WIMAX_CUBEDimension.SUBSCRID.setString(usage, "sub1");
		MERGE_WIMAX_CUBEDimension.FEED_TYPE.setString(usage, "4");
		MeasureSet m = MERGE_WIMAX_CUBEMeasure.newMeasureSet();
		MERGE_WIMAX_CUBEMeasure.FEED_TYPE.setLong(m, 4L);
		MERGE_WIMAX_CUBEMeasure.DATA_TERM.setLong(m, 100L);
		MERGE_WIMAX_CUBEMeasure.DATA_ORIG.setLong(m, 50L);
		MERGE_WIMAX_CUBEMeasure.ACTUAL_TRANS.setLong(m, 1L);
		File wimax = tmp.newFile("wimax.seq");
		writePairs(wimax, usage, m);
		File out = new File(tmp.getRoot(), "out");

		// The WiMAX usage and the IB rows join on the subscriber id sub1. Here the usage file is
		// passed before the IB file.
		assertEquals(0, JobTestSupport.runOwnMain(MergeWiMax.class, CONFIG, out.getPath(), wimax.getPath(),
				rise.getPath()));

		assertEquals(Arrays.asList("3^0^0[2^9135551234^4]\t0[13^4^^^100^50^1^^^^^0^^]"
				+ "6[13[][][][][][][5^Phone][4^Acme][7^Android][4^EVDO][][3^DEV][3^DVV]]"),
				JobTestSupport.readTextOutput(out));
	}

	@Test
	public void nerMergeBaseCubeSumsTonnageAndConnectionsPerSegment() throws Exception {
		File in = tmp.newFile("merged.seq");
		// Tonnage is term plus orig summed over the matching rows. For DATA that is 200 + 100 + 20
		// + 10 = 330, with 3 + 1 = 4 connections. The feed 1, record type 1 row (5 + 5) is not in
		// that sum. VOICE gets 2 + 0 = 2 with 0 connections.
		writePairs(in, merged(1, 2, 59, 200, 100, 3), merged(1, 2, 59, 20, 10, 1), merged(1, 1, 59, 5, 5, 1),
				merged(2, 0, 0, 2, 0, 0));
		File out = new File(tmp.getRoot(), "out");

		assertEquals(0, JobTestSupport.runOwnMain(NerMergeBaseCubeJob.class, CONFIG, out.getPath(), in.getPath()));

		assertEquals(Arrays.asList(
				"2^0^6[8[4^DATA][7^PREPAID][4^EVDO][4^EVDO][5^Phone][7^Android][4^Acme][3^DEV]]\t0[2^330^4]",
				"2^0^6[8[5^VOICE][7^PREPAID][4^EVDO][5^1xRTT][5^Phone][7^Android][4^Acme][3^DVV]]\t0[2^2^0]"),
				JobTestSupport.readTextOutput(out));
	}

	@Test
	public void forecastSpreadsWholeMonthRowsOverItsDays() throws Exception {
		File data = tmp.newFile("data_forecast.csv");
		// The header row starts with Fcst_ID. The "half" row covers only 1/15 to 1/31, so it is
		// not spread, and only the whole-month rows give output.
		Files.write(data.toPath(), Arrays.asList("Fcst_ID,x,x,x,x,x,x,x,x,x,x,x,x,x,x,x,x,x",
				"EVDO.PDA,x,x,x,EVDO_PDA,x,x,1/1/2012,1/31/2012,x,prepaid,x,100.0,2.5,x,x,x,310",
				"half,x,x,x,EVDO_PDA,x,x,1/15/2012,1/31/2012,x,x,x,1,1,x,x,x,1"));
		File voice = tmp.newFile("voice_forecast.tab");
		Files.write(voice.toPath(), Arrays.asList(
				"1xRTT.V\tx\tx\tx\tHS\tx\tx\t2/1/2012\t2/29/2012\tx\tx\tx\tprepaid\tx\tx\tx\tx\t40\t2900"));
		File out = new File(tmp.getRoot(), "out");

		assertEquals(0, JobTestSupport.runOwnMain(ForecastCubeJob.class, CONFIG, out.getPath(), data.getPath(),
				voice.getPath()));

		List<String> lines = JobTestSupport.readTextOutput(out);
		// Each whole-month row gives one row per day in each of cubes 4 and 5: 2 × 31 for January
		// plus 2 × 29 for February 2012 is 120.
		assertEquals(2 * (31 + 29), lines.size());
		// 1325376000 is 2012-01-01 00:00 UTC. The cube 4 row holds the row's 100.0 as is, not
		// split over the days.
		assertTrue(lines.contains("4^1325376000^6[5[8^EVDO_PDA][7^PREPAID][4^EVDO][4^EVDO][8^EVDO_PDA]]\t0[2^100^0]"));
		// 1327968000 is 1325376000 plus 30 days, so January 31. The last column, 310, is spread
		// over 31 days as 10 a day.
		assertTrue(lines.contains("5^1327968000^6[6[8^EVDO_PDA][4^DATA][7^PREPAID][4^EVDO][4^EVDO][8^EVDO_PDA]]"
				+ "\t0[2^84562^10]"));
		// 1330473600 is February 29. The minutes 2900 / 29 give 100 a day, and 40 / 29 is cut to
		// 1.
		assertTrue(lines.contains("5^1330473600^6[6[7^1xRTT_V][5^VOICE][7^PREPAID][5^1xRTT][5^1xRTT][2^HS]]"
				+ "\t0[2^100^1]"));
	}

	@Test
	public void forecastSkipsTheHeaderRowOfAVoiceFile() throws Exception {
		File voice = tmp.newFile("voice_forecast.tab");
		Files.write(voice.toPath(), Arrays.asList(
				"Fcst_ID\tx\tx\tx\tDev_Seg\tx\tx\tBop_Dt\tEop_Dt\tx\tx\tx\tSubscr_Seg\tx\tx\tx\tx\tSubs\tMinutes",
				"1xRTT.V\tx\tx\tx\tHS\tx\tx\t2/1/2012\t2/29/2012\tx\tx\tx\tprepaid\tx\tx\tx\tx\t40\t2900"));
		File out = new File(tmp.getRoot(), "out");

		assertEquals(0, JobTestSupport.runOwnMain(ForecastCubeJob.class, CONFIG, out.getPath(), voice.getPath()));

		// The header row adds no rows; only the 29 days times the two cubes remain.
		assertEquals(2 * 29, JobTestSupport.readTextOutput(out).size());
	}

	@Test
	public void dummyDropDownCountsEveryCombinationOncePerInputLine() throws Exception {
		File in = tmp.newFile("any.txt");
		Files.write(in.toPath(), Arrays.asList("a", "b"));
		File out = new File(tmp.getRoot(), "out");

		assertEquals(0, JobTestSupport.runOwnMain(DummyDropDownJob.class, CONFIG, out.getPath(), in.getPath()));

		List<String> lines = JobTestSupport.readTextOutput(out);
		// The job's output does not depend on the line contents. Each of the 45 combinations has
		// the count 2, one for each of the two input lines.
		assertEquals(45, lines.size());
		assertTrue(lines.contains("6^0^6[3[3^LTE][4^iDEN][3^SMS]]\t0[1^2]"));
		assertTrue(lines.contains("6^0^6[3[4^iDEN][4^iDEN][4^DATA]]\t0[1^2]"));
	}

	/** A dump row of n fields split by the 0xC7 byte, with the given (index, value) pairs set. */
	static byte[] dumpRow(int n, Object... pairs) {
		// Fields not named in pairs stay empty strings. An index of n or more, or an odd count of
		// pairs, throws ArrayIndexOutOfBoundsException.
		String[] fields = new String[n];
		Arrays.fill(fields, "");
		for (int i = 0; i < pairs.length; i += 2) {
			fields[(Integer) pairs[i]] = (String) pairs[i + 1];
		}
		return (String.join("\u00c7", fields) + "\n").getBytes(StandardCharsets.ISO_8859_1);
	}

	/** A SUBSCR_IB_INTM text line, as MergeRiseIB writes it. */
	static String intmLine(String imsi, String model, String usage) {
		// Only the IMSI, model and usage vary. SUBSTYPE 0, MDN 9135551234, the EVDO segments,
		// DEV/DVV and version 1 are fixed, and the expected strings depend on them.
		DimensionSet d = SUBSCR_IB_INTMDimension.newDimensionSet();
		SUBSCR_IB_INTMDimension.IMSIID.setString(d, imsi);
		MeasureSet m = SUBSCR_IB_INTMMeasure.newMeasureSet();
		SUBSCR_IB_INTMMeasure.MODELNME.setString(m, model);
		SUBSCR_IB_INTMMeasure.SUBSTYPE.setLong(m, 0L);
		SUBSCR_IB_INTMMeasure.MDN.setLong(m, 9135551234L);
		SUBSCR_IB_INTMMeasure.NETWORK_SEGMENT.setString(m, "EVDO");
		SUBSCR_IB_INTMMeasure.NER_NETWORK_TYPE.setString(m, "EVDO");
		SUBSCR_IB_INTMMeasure.DEV_SEGMENT.setString(m, "DEV");
		SUBSCR_IB_INTMMeasure.DEV_SEGMENT_VOICE.setString(m, "DVV");
		SUBSCR_IB_INTMMeasure.NER_USAGE_TYPE.setString(m, usage);
		SUBSCR_IB_INTMMeasure.VERSION.setLong(m, 1L);
		// The line is the two sets' text forms joined by a tab, the key\tvalue shape of the text
		// output.
		return d + "\t" + m;
	}

	static DimensionSet riseKey(String subscriber, long mdn) {
		// The IMSI is fixed at 0123456789, and the attributes here are the ones the expected
		// MergeRise and MergeWiMax strings repeat.
		DimensionSet d = SUBSCR_IBDimension.newDimensionSet();
		SUBSCR_IBDimension.IMSIID.setString(d, "0123456789");
		SUBSCR_IBDimension.MODELNME.setString(d, "Phone");
		SUBSCR_IBDimension.OPRTGSYSDES.setString(d, "Android");
		SUBSCR_IBDimension.SUBSTYPE.setLong(d, 0L);
		SUBSCR_IBDimension.NETWORK_SEGMENT.setString(d, "EVDO");
		SUBSCR_IBDimension.MANUFACTURER.setString(d, "Acme");
		SUBSCR_IBDimension.DEV_SEGMENT.setString(d, "DEV");
		SUBSCR_IBDimension.MDN.setLong(d, mdn);
		SUBSCR_IBDimension.DEV_SEGMENT_VOICE.setString(d, "DVV");
		SUBSCR_IBDimension.SUBCRID.setString(d, subscriber);
		return d;
	}

	/** A MERGE_CUBE record of subscriber 9135551234 as MergeRise writes it. */
	static Writable[] merged(long feed, long recordType, long serviceOption, long term, long orig, long connections) {
		DimensionSet d = MERGE_CUBEDimension.newDimensionSet();
		MERGE_CUBEDimension.IMSI_ID_OR_MDN.setLong(d, 9135551234L);
		MERGE_CUBEDimension.FEED_TYPE.setLong(d, feed);
		MeasureSet m = MERGE_CUBEMeasure.newMeasureSet();
		MERGE_CUBEMeasure.FEED_TYPE.setLong(m, feed);
		MERGE_CUBEMeasure.RECORD_TYPE.setLong(m, recordType);
		MERGE_CUBEMeasure.SVC_OPT_CD.setLong(m, serviceOption);
		MERGE_CUBEMeasure.DATA_TERM.setLong(m, term);
		MERGE_CUBEMeasure.DATA_ORIG.setLong(m, orig);
		MERGE_CUBEMeasure.ACTUAL_TRANS.setLong(m, connections);
		MERGE_CUBEMeasure.DEVICE.setString(m, "Phone");
		MERGE_CUBEMeasure.MANUFACTURER.setString(m, "Acme");
		MERGE_CUBEMeasure.OS.setString(m, "Android");
		MERGE_CUBEMeasure.SEGMENT.setString(m, "EVDO");
		MERGE_CUBEMeasure.SUB_TYPE.setLong(m, 0L);
		MERGE_CUBEMeasure.DEV_SEGMENT.setString(m, "DEV");
		MERGE_CUBEMeasure.DEV_SEGMENT_VOICE.setString(m, "DVV");
		// The pair is returned as a two-element array so that writePairs can take several of them.
		return new Writable[] { d, m };
	}

	static CDMAIpdrRecordIdl ipdr(byte status, int serviceOption, int active, long in, long out) {
		CDMAIpdrRecordIdl r = new CDMAIpdrRecordIdl();
		r.setAccStatusType(status);
		// The calling id puts a leading 1 before the ten-digit MDN 9135551234.
		r.setCallingId(19135551234L);
		r.setServiceOption(serviceOption);
		r.setNumActive(active);
		r.setAcctInputOctets(in);
		r.setAcctOutputOctets(out);
		return r;
	}

	static WimaxRecordIdl wimax(String subscriber, long in, long out) {
		WimaxRecordIdl r = new WimaxRecordIdl();
		r.setSubscriberID(subscriber);
		r.setInputOctetsCumulative(in);
		r.setOutputOctetsCumulative(out);
		return r;
	}

	/** A SequenceFile of DimensionSet keys and MeasureSet values: one pair, or pairs as Writable[2]. */
	static void writePairs(File f, Object... items) throws Exception {
		SequenceFile.Writer w = writer(f, DimensionSet.class, MeasureSet.class);
		// A DimensionSet as the first item means a single key/value pair. Otherwise every item
		// must be a Writable[2], and mixing the two forms throws ClassCastException.
		if (items[0] instanceof DimensionSet) {
			w.append(items[0], items[1]);
		} else {
			for (Object pair : items) {
				w.append(((Writable[]) pair)[0], ((Writable[]) pair)[1]);
			}
		}
		w.close();
	}

	/** A SequenceFile of Thrift records serialised with MemSerializer, one BytesWritable each. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	static void writeRecords(File f, TBase... records) throws Exception {
		SequenceFile.Writer w = writer(f, LongWritable.class, BytesWritable.class);
		long n = 0;
		for (TBase r : records) {
			// Keys are a running count from 0. Each record is serialised with a MemSerializer
			// sized 1024.
			w.append(new LongWritable(n++), new BytesWritable(new MemSerializer(1024).serialize(r)));
		}
		w.close();
	}

	static SequenceFile.Writer writer(File f, Class<?> key, Class<?> value) throws Exception {
		// TemporaryFolder.newFile has already made an empty file at this path; it is removed
		// before the writer opens the path.
		f.delete();
		return SequenceFile.createWriter(new Configuration(), SequenceFile.Writer.file(new Path(f.getAbsolutePath())),
				SequenceFile.Writer.keyClass(key), SequenceFile.Writer.valueClass(value));
	}
}
