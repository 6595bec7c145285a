/*
 * Runs each roamreduce job through its own main and checks the records it writes. Every test
 * builds its input in the temporary folder. config() rewrites the shipped roamreduce.xml so its
 * data/roamreduce/ paths point at that folder. file() and seq() write text and SequenceFile
 * inputs, and the small static builders fill DimensionSet and MeasureSet rows for them. After the
 * job, records() reads the part files and keeps one cube's rows, and keys(), lines(), shortLines()
 * and timestamps() turn those rows into strings to compare. setUp() clears the annotations' static
 * IB data before each test so that each job loads the files of its own test.
 */
package com.welmerix.mapred.roamreduce;

import static org.junit.Assert.assertEquals;

import collector.adapters.CDMAIpdrRecordIdl;

import com.welmerix.MemSerializer;
import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.ner.cube.SUBSCR_IBDimension;
import com.welmerix.mapred.ner.cube.SUBSCR_IBMeasure;
import com.welmerix.mapred.roamreduce.annotation.CampaignIBAnnotation;
import com.welmerix.mapred.roamreduce.annotation.FIPSCountyCodeIBAnnotation;
import com.welmerix.mapred.roamreduce.annotation.InHomeIBAnnotation;
import com.welmerix.mapred.roamreduce.annotation.JQMatchIBAnnotation;
import com.welmerix.mapred.roamreduce.annotation.MdnInCampaignIBAnnotation;
import com.welmerix.mapred.roamreduce.annotation.PdsnIBAnnotation;
import com.welmerix.mapred.roamreduce.annotation.StateCodeIBAnnotation;
import com.welmerix.mapred.roamreduce.annotation.TZMapAnnotation;
import com.welmerix.mapred.roamreduce.annotation.TopSubIBAnnotation;
import com.welmerix.mapred.roamreduce.annotation.ZipToLatLongMappingAnnotation;
import com.welmerix.mapred.roamreduce.cube.*;
import com.welmerix.mapred.roamreduce.job.BaseCubeJob.BaseCubeJob;
import com.welmerix.mapred.roamreduce.job.CampSubTopLocations.CampSubTopLocations;
import com.welmerix.mapred.roamreduce.job.CiberCollector.CiberCollector;
import com.welmerix.mapred.roamreduce.job.CompTopLocations.CompTopLocations;
import com.welmerix.mapred.roamreduce.job.CreateCampaignIB.CreateCampaignIB;
import com.welmerix.mapred.roamreduce.job.DailyMergeCiber.DailyMergeCiber;
import com.welmerix.mapred.roamreduce.job.DailyMergeIpdr.DailyMergeIpdr;
import com.welmerix.mapred.roamreduce.job.MergeCiber.MergeCiber;
import com.welmerix.mapred.roamreduce.job.MergeIpdr.MergeIpdr;
import com.welmerix.mapred.roamreduce.job.MonthlyClassifySub.MonthlyClassifySubJob;
import com.welmerix.mapred.roamreduce.job.TopNPicoCells.TopNPicoCells;
import com.welmerix.mapred.roamreduce.job.TopNSubs.TopNSubs;
import com.welmerix.mapred.roamreduce.job.TopSubLocations.TopSubLocations;
import com.welmerix.mapred.roamreduce.misc.CampaignIB;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.BytesWritable;
import org.apache.hadoop.io.NullWritable;
import org.apache.hadoop.io.SequenceFile;
import org.apache.hadoop.io.Writable;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each roamreduce job through its own main, on input made here, with the shipped config
 * (conf/roamreduce/roamreduce.xml, its data/roamreduce/ files put in a temporary folder).
 */
public class RoamReduceJobsTest {

	/**
	 * One default Hadoop Configuration, shared by every SequenceFile writer and reader here.
	 */
	private static final Configuration CONF = new Configuration();
	/**
	 * 1048576 bytes; the product fits in an int and widens to long, so 400 * MB is 419430400.
	 */
	private static final long MB = 1024 * 1024;
	/**
	 * Two IMSI and MDN pairs used throughout: S1 goes with MDN1 and S2 with MDN2. Expected outputs
	 * join them, as in "3101234567,4155550101,1".
	 */
	private static final String S1 = "3101234567", S2 = "3107654321", MDN1 = "4155550101", MDN2 = "2125550102";

	/**
	 * A new folder for each test; it holds config.xml, data/, in/ and out/.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Set before any config() call, since config() puts this path in place of data/roamreduce/.
	 */
	private File data;

	/**
	 * The annotations keep their IB data in static fields, loaded once a JVM; each job here starts
	 * afresh, as in a task JVM of its own (the ZIP map has no cleanup, so it is emptied directly).
	 */
	@Before
	public void setUp() throws Exception {
		// The folder must exist before a test writes its IB files into it or calls config().
		data = tmp.newFolder("data");
		// Each cleanup() empties the static IB data of one annotation, so a job in this JVM
		// reloads the files this test wrote rather than keeping an earlier test's.
		new TopSubIBAnnotation().cleanup();
		new InHomeIBAnnotation().cleanup();
		new CampaignIBAnnotation().cleanup();
		new PdsnIBAnnotation().cleanup();
		new JQMatchIBAnnotation().cleanup();
		new FIPSCountyCodeIBAnnotation().cleanup();
		new StateCodeIBAnnotation().cleanup();
		new TZMapAnnotation().cleanup();
		new MdnInCampaignIBAnnotation().cleanup();
		// The ZIP map is a static field with no cleanup, so it is reached by reflection and
		// cleared in place. The MergeIpdr test relies on it being empty at start.
		java.lang.reflect.Field zips = ZipToLatLongMappingAnnotation.class.getDeclaredField("zipToLatLongMapping");
		zips.setAccessible(true);
		((java.util.Map<?, ?>) zips.get(null)).clear();
	}

	/**
	 * One type-22 record should come out as a CIBER_REC key with its time in GMT seconds. The air
	 * time field "000230" appears as "3" in the key.
	 */
	@Test
	public void ciberCollectorTurnsType22RecordsIntoCiberRecWithGmtTime() throws Exception {
		// a type-21 line and a blank trailing line are skipped
		File in = file("in/ciber.txt", ciber("22", MDN1, "231114", "0", "223000", "000230"),
				ciber("21", MDN2, "231114", "1", "223000", "000100"), "");
		// The default zone is JVM-wide. It is saved here and restored in finally, so later tests
		// are not run in UTC.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			// The job takes its config, "1700006400", "1", the output folder and the input file,
			// in that order.
			assertEquals(0, JobTestSupport.runOwnMain(CiberCollector.class, "conf/roamreduce/cibercollector.xml",
					"1700006400", "1", out("out"), in.getPath()));
		} finally {
			TimeZone.setDefault(zone);
		}
		// 2023-11-14 22:30 is 1700001000; zone 4 is -08:00 and no daylight saving one hour less.
		assertEquals(Arrays.asList("56^0^0[1^1699968600]6[7[2^22][10^4155550101][5^22222][5^12345][1^3][7^OAKLAND][2^CA]]\t"),
				JobTestSupport.readSeqOutput(new File(out("out"))));
	}

	/**
	 * The same record must give the same seconds when the JVM default zone is New York, so the job
	 * cannot rely on that default.
	 */
	@Test
	public void ciberCollectorTimeDoesNotDependOnTheTasksTimeZone() throws Exception {
		File in = file("in/ciber.txt", ciber("22", MDN1, "231114", "0", "223000", "000230"));
		TimeZone zone = TimeZone.getDefault();
		// New York differs from both UTC and the record's zone 4, so a job that read the default
		// zone would yield a different number.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			assertEquals(0, JobTestSupport.runOwnMain(CiberCollector.class, "conf/roamreduce/cibercollector.xml",
					"1700006400", "1", out("out"), in.getPath()));
		} finally {
			TimeZone.setDefault(zone);
		}
		// the same time as in a UTC task above
		assertEquals(Arrays.asList("56^0^0[1^1699968600]6[7[2^22][10^4155550101][5^22222][5^12345][1^3][7^OAKLAND][2^CA]]\t"),
				JobTestSupport.readSeqOutput(new File(out("out"))));
	}

	/**
	 * CampaignIB reads the config, numbers campaigns in file order (Spring 1, Summer 2) and writes
	 * the two final files. A campaign with no end line gets end 0, as Summer does.
	 */
	@Test
	public void campaignIBNumbersCampaignsAndImsis() throws Exception {
		// The first line is a header. S1 is in both campaigns and S2 only in Spring.
		file("data/camp_ib.txt", "name:start:imsis", "Spring:1690000000:" + S1 + "," + S2, "Summer:1695000000:" + S1);
		file("data/campaign_et.txt", "name,end", "Spring,1800000000");
		// The hashes are static and would keep the campaigns of an earlier run in this JVM, which
		// would shift the numbering.
		CampaignIB.campHash.clear();
		CampaignIB.imsiHash.clear();

		assertEquals(0, JobTestSupport.runOwnMain(CampaignIB.class, config().getPath()));

		// Each IMSI line gives a number for the IMSI (S1 is 1, S2 is 2), then its campaign number,
		// start, end and IMSI.
		assertEquals(Arrays.asList("1:1690000000:1800000000:Spring", "2:1695000000:0:Summer"), lines("data/campaign_final_camp.txt"));
		assertEquals(Arrays.asList("1:1:1690000000:1800000000:" + S1, "2:1:1690000000:1800000000:" + S2,
				"1:2:1695000000:0:" + S1), lines("data/campaign_final_imsi.txt"));
	}

	/**
	 * At job time 1700000000, campaign 3 of S2 (ended 1650000000) is left out. Campaign 2, with
	 * end 0, is kept.
	 */
	@Test
	public void createCampaignIBListsTheCampaignsActiveAtJobTime() throws Exception {
		// Lines have the layout CampaignIB writes: IMSI number, campaign, start, end, IMSI.
		file("data/campaign_final_imsi.txt", "1:1:1690000000:1800000000:" + S1, "2:1:1690000000:1800000000:" + S2,
				"1:2:1695000000:0:" + S1, "2:3:1600000000:1650000000:" + S2);
		File rise = riseFile();

		assertEquals(0, JobTestSupport.runOwnMain(CreateCampaignIB.class, config().getPath(), "1700000000", out("out"),
				rise.getPath()));

		// Each output line is IMSI, the MDN taken from the RISE row, and campaign, as the
		// campaign.csv of writeSubscriberIBs is laid out.
		assertEquals(Arrays.asList(S1 + "," + MDN1 + ",1", S1 + "," + MDN1 + ",2", S2 + "," + MDN2 + ",1"),
				JobTestSupport.readTextOutput(new File(out("out"))));
	}

	/**
	 * With binaryInput false, the RISE input is text: a DimensionSet and a MeasureSet printed as
	 * strings and joined by a tab.
	 */
	@Test
	public void createCampaignIBReadsTextSubscriberRowsWhenInputIsNotBinary() throws Exception {
		file("data/campaign_final_imsi.txt", "1:1:1690000000:1800000000:" + S1, "2:1:1690000000:1800000000:" + S2);
		// Each line is the row's toString form, so the job must parse back what DimensionSet and
		// MeasureSet print.
		File rise = file("in/rise.txt", rise(S1, 4155550101L, "94105") + "\t" + SUBSCR_IBMeasure.newMeasureSet(),
				rise(S2, 2125550102L, "10001") + "\t" + SUBSCR_IBMeasure.newMeasureSet());

		assertEquals(0, JobTestSupport.runOwnMain(CreateCampaignIB.class, config("<binaryInput>false</binaryInput>").getPath(),
				"1700000000", out("out"), rise.getPath()));

		assertEquals(Arrays.asList(S1 + "," + MDN1 + ",1", S2 + "," + MDN2 + ",1"),
				JobTestSupport.readTextOutput(new File(out("out"))));
	}

	/**
	 * Four IPDR records go in: S1 with status types 2 and 1 at the listed PDSN, S1 at an unlisted
	 * PDSN, and an IMSI with no RISE row. Only two merged records come out.
	 */
	@Test
	public void mergeIpdrAnnotatesKeptIpdrRecordsAndRollsThemUpByCell() throws Exception {
		// Gives S1 top, in-home and campaign data, so the merged record can show IS_TOP, IN_HOME
		// and CAMPAIGN "1,2".
		writeSubscriberIBs();
		file("data/pdsn.csv", "10.0.0.1");
		// Cell BS1 with latitude, longitude, ZIP 94105 and county 6075; the merged record takes
		// LAT 37.7898 and COUNTY 6075 from here.
		file("data/bscmsc.csv", "BS1,37.7898,-122.3942,94105,6075");
		// A GROUP_TYPE_CUBE row keyed on S1 and MDN1 whose measure gives S1 the group type Heavy.
		DimensionSet group = new DimensionSet();
		group.id = CubeName.GROUP_TYPE_CUBE.getId();
		group.lString = new ArrayList<String>(Arrays.asList(S1, MDN1));
		MeasureSet groupType = GROUP_TYPE_CUBEMeasure.newMeasureSet();
		GROUP_TYPE_CUBEMeasure.DATA_GROUP_TYPE.setString(groupType, "Heavy");
		File ipdr = file("in/ipdr.seq");
		// Raw records are serialized bytes under NullWritable keys, not DimensionSet pairs, so
		// this file is written here rather than by seq().
		SequenceFile.Writer w = SequenceFile.createWriter(CONF, SequenceFile.Writer.file(new Path(ipdr.getPath())),
				SequenceFile.Writer.keyClass(NullWritable.class), SequenceFile.Writer.valueClass(BytesWritable.class));
		w.append(NullWritable.get(), ipdr(2, "10.0.0.1", S1));
		w.append(NullWritable.get(), ipdr(1, "10.0.0.1", S1));
		w.append(NullWritable.get(), ipdr(3, "10.0.0.9", S1));
		// 3100000009 has no RISE row, so its merged record carries LIAB_CD UNKNOWN.
		w.append(NullWritable.get(), ipdr(3, "10.0.0.1", "3100000009"));
		w.close();

		// the RISE split, the largest, runs first: it must load the ZIP lookup itself
		assertEquals(0, JobTestSupport.runOwnMain(MergeIpdr.class, config().getPath(), out("out"), riseFile().getPath(),
				seq("in/group.seq", group, groupType).getPath(), ipdr.getPath()));

		// the unknown subscriber's record, then S1's one kept record
		List<Writable[]> merged = records(out("out"), CubeName.MERGE_IPDR_CUBE);
		// The records come back in part-file order, with the unknown IMSI first.
		assertEquals(Arrays.asList("UNKNOWN", "CL"), Arrays.asList(MERGE_IPDR_CUBEMeasure.LIAB_CD.getString((MeasureSet) merged
				.get(0)[1]), MERGE_IPDR_CUBEMeasure.LIAB_CD.getString((MeasureSet) merged.get(1)[1])));
		MeasureSet m = (MeasureSet) merged.get(1)[1];
		assertEquals(Arrays.asList(S1, MDN1, "Globex", "1,2", "true", "true", "Heavy", "37.7898"),
				Arrays.asList(MERGE_IPDR_CUBEMeasure.IMSI_ID.getString(m), MERGE_IPDR_CUBEMeasure.MDN.getString(m),
						MERGE_IPDR_CUBEMeasure.CO_NME.getString(m), MERGE_IPDR_CUBEMeasure.CAMPAIGN.getString(m),
						MERGE_IPDR_CUBEMeasure.IS_TOP.getString(m), MERGE_IPDR_CUBEMeasure.IN_HOME.getString(m),
						MERGE_IPDR_CUBEMeasure.GROUP_TYPE.getString(m), MERGE_IPDR_CUBEMeasure.LAT.getString(m)));
		// TIME_STAMP is the record's start time. DELTA_OCTET_TRMTG is its output octets (2000),
		// not the input octets (1000).
		assertEquals(Arrays.asList(6075L, 1700000000L, 2000L), Arrays.asList(MERGE_IPDR_CUBEMeasure.COUNTY.getLong(m),
				MERGE_IPDR_CUBEMeasure.TIME_STAMP.getLong(m), MERGE_IPDR_CUBEMeasure.DELTA_OCTET_TRMTG.getLong(m)));
		// the unknown subscriber has no home; S1 is at home
		assertEquals(Arrays.asList("24^0^0[1^9223372036854775807]6[2[10^3100000009][3^BS1]]\t0[3^^^3000]",
				"24^0^0[1^0]6[2[10^3101234567][3^BS1]]\t0[3^^^3000]"),
				shortLines(records(out("out"), CubeName.SUB_DATA_CUBE)));
	}

	/**
	 * With a round-off factor of 1000000, the distance from home is rounded down to whole
	 * multiples of that number.
	 */
	@Test
	public void mergeCiberPlacesCallsAndRoundsTheDistanceFromHome() throws Exception {
		writeSubscriberIBs();
		// The match line gives cell SK1 for system 22222 and cell 12345, with its longitude and
		// latitude; the record takes CELL_ID SK1 and LAT 37.7898 from it.
		file("data/jqmatch.csv", "SK1,22222,OAKLAND,CA,00000012345,x,-122.3942,37.7898");
		File rise = riseFile();
		// Both CIBER rows use the same system and cell, so both calls land in SK1, county 6075.
		// Only the MDN differs.
		File ciber = seq("in/ciber.seq", ciberRec(MDN1), CIBER_RECMeasure.newMeasureSet(), ciberRec(MDN2),
				CIBER_RECMeasure.newMeasureSet());

		assertEquals(0, JobTestSupport.runOwnMain(MergeCiber.class,
				config("<inhomeDistanceRoundOffFactor>1000000</inhomeDistanceRoundOffFactor>").getPath(), out("out"),
				rise.getPath(), ciber.getPath()));

		List<Writable[]> merged = records(out("out"), CubeName.MERGE_CIBER_CUBE);
		MeasureSet m = (MeasureSet) merged.get(0)[1];
		assertEquals(Arrays.asList(S1, MDN1, "1,2", "true", "true", "SK1", "37.7898"),
				Arrays.asList(MERGE_CIBER_CUBEMeasure.IMSI_ID.getString(m), MERGE_CIBER_CUBEMeasure.MDN.getString(m),
						MERGE_CIBER_CUBEMeasure.CAMPAIGN.getString(m), MERGE_CIBER_CUBEMeasure.IS_TOP.getString(m),
						MERGE_CIBER_CUBEMeasure.IN_HOME.getString(m), MERGE_CIBER_CUBEMeasure.CELL_ID.getString(m),
						MERGE_CIBER_CUBEMeasure.LAT.getString(m)));
		// AIR_CHARGEABLE_TIME is the "3" that ciberRec puts in AIR_CHARGE_TIME, now as a long.
		assertEquals(Arrays.asList(6075L, 3L), Arrays.asList(MERGE_CIBER_CUBEMeasure.COUNTY.getLong(m),
				MERGE_CIBER_CUBEMeasure.AIR_CHARGEABLE_TIME.getLong(m)));
		// S1 calls from home; S2 lives in New York, 4126 km away, rounded down to whole 1000 km.
		assertEquals(Arrays.asList("26^0^0[1^0]6[2[10^3101234567][8^6075,SK1]]",
				"26^0^0[1^4000000]6[2[10^3107654321][8^6075,SK1]]"), keys(records(out("out"), CubeName.SUB_VOICE_CUBE)));
	}

	@Test
	public void dailyMergeIpdrSumsTheDataTonnageOfACell() throws Exception {
		// The two rows have equal keys, so they meet in one reduce: 100 + 200 = 300.
		File in = seq("in/sub.seq", subData(S1, "BS1", 0), subDataM(100), subData(S1, "BS1", 0), subDataM(200));

		assertEquals(0, JobTestSupport.runOwnMain(DailyMergeIpdr.class, config().getPath(), out("out"), in.getPath()));

		List<Writable[]> rows = records(out("out"), CubeName.SUB_DATA_CUBE);
		assertEquals(1, rows.size());
		assertEquals(Long.valueOf(300), SUB_DATA_CUBEMeasure.DATA_TONNAGE.getLong((MeasureSet) rows.get(0)[1]));
		// The MDN measure comes through the sum unchanged; every subDataM row carries MDN1.
		assertEquals(MDN1, SUB_DATA_CUBEMeasure.MDN.getString((MeasureSet) rows.get(0)[1]));
	}

	@Test
	public void dailyMergeCiberSumsTheVoiceTonnageOfACell() throws Exception {
		// Equal keys again: 120 + 3 = 123 minutes in one row.
		File in = seq("in/sub.seq", subVoice(S1, 120), subVoiceM(120), subVoice(S1, 120), subVoiceM(3));

		assertEquals(0, JobTestSupport.runOwnMain(DailyMergeCiber.class, config().getPath(), out("out"), in.getPath()));

		List<Writable[]> rows = records(out("out"), CubeName.SUB_VOICE_CUBE);
		assertEquals(1, rows.size());
		assertEquals(Long.valueOf(123), SUB_VOICE_CUBEMeasure.VOICE_TONNAGE.getLong((MeasureSet) rows.get(0)[1]));
	}

	@Test
	public void monthlyClassifySubScoresSegmentsAndFindsInHomeSubscribers() throws Exception {
		// S1 has 400, 300 and 100 MiB in three cells at distances 0, 4000 and 1000. S2 has 500 MiB
		// in one cell.
		File ipdr = seq("in/ipdr.seq", subData(S1, "BS1", 0), subDataM(400 * MB), subData(S1, "BS2", 4000),
				subDataM(300 * MB), subData(S1, "BS3", 1000), subDataM(100 * MB), subData(S2, "BS1", 0), subDataM(500 * MB));
		File ciber = seq("in/ciber.seq", subVoice(S1, 0), subVoiceM(120), subVoice(S2, 0), subVoiceM(500));

		assertEquals(0, JobTestSupport.runOwnMain(MonthlyClassifySubJob.class, config().getPath(), out("out"),
				ipdr.getPath(), ciber.getPath()));

		// 3 * 800 MiB + 120 * 1 MiB, and 3 * 500 MiB + 500 * 1 MiB.
		List<String> scores = new ArrayList<String>();
		for (Writable[] r : records(out("out"), CubeName.INTM_TOPSUB_CUBE))
			scores.add(INTM_TOPSUB_CUBEDimension.IMSI_ID.getString((DimensionSet) r[0]) + "="
					+ INTM_TOPSUB_CUBEMeasure.ROAM_SCORE.getLong((MeasureSet) r[1]));
		// 800 MiB is 838860800 bytes; times 3 is 2516582400, plus 120 MiB (125829120) gives
		// 2642411520.
		assertEquals(Arrays.asList(S1 + "=2642411520", S2 + "=2097152000"), scores);
		List<String> segments = new ArrayList<String>();
		for (Writable[] r : records(out("out"), CubeName.SEGMENT_CUBE))
			segments.add(SEGMENT_CUBEMeasure.DATA_SEGMENT.getString((MeasureSet) r[1]) + "/"
					+ SEGMENT_CUBEMeasure.VOICE_SEGMENT.getString((MeasureSet) r[1]));
		// S2's 500 MiB and 500 minutes are just the heavy thresholds of rr_formula.txt: not above them.
		assertEquals(Arrays.asList("Heavy/Significant", "Significant/Significant"), segments);
		// S1's two top cells carry 700 of 800 MB.
		assertEquals(Arrays.asList("32^0^6[2[10^3101234567][10^4155550101]]"), keys(records(out("out"), CubeName.INHOME_CUBE)));
	}

	/**
	 * Liability groups IL and CL are ranked apart. IL has one subscriber, so it is kept. CL keeps
	 * its best two of 10, 30 and 20, which are IMSIs 3 and 4.
	 */
	@Test
	public void topNSubsKeepsTheBestScoresOfEachLiabilityGroup() throws Exception {
		// Four (IMSI, LIAB_CD, score) triples.
		File in = seq("in/subs.seq", intmTopSub("1", "IL", 5, "2", "CL", 10, "3", "CL", 30, "4", "CL", 20));

		assertEquals(0, JobTestSupport.runOwnMain(TopNSubs.class, config("<topSubNums>2</topSubNums>").getPath(),
				out("out"), in.getPath()));

		assertEquals(Arrays.asList("34^0^6[2[1^1][2^m1]]", "34^0^6[2[1^3][2^m3]]", "34^0^6[2[1^4][2^m4]]"),
				keys(records(out("out"), CubeName.TOPNSUB_CUBE)));
	}

	/**
	 * One merged IPDR row and one merged CIBER row for S1 in county 6075.
	 */
	@Test
	public void baseCubeJobCountsDistinctSubscribersOfHotspots() throws Exception {
		File ipdr = seq("in/ipdr.seq", key(MERGE_IPDR_CUBEDimension.newDimensionSet(), 3101234567L), mergeIpdr());
		File ciber = seq("in/ciber.seq", key(MERGE_CIBER_CUBEDimension.newDimensionSet(), 4155550101L), mergeCiber());

		assertEquals(0, JobTestSupport.runOwnMain(BaseCubeJob.class, config().getPath(), out("out"), ipdr.getPath(),
				ciber.getPath()));

		// data 3000 bytes, voice 3 minutes, one subscriber seen on data and on voice
		assertEquals("0[5^3000^3^1^1^1]", records(out("out"), CubeName.RR_HOTSPOT_SUB).get(0)[1].toString());
		assertEquals(Arrays.asList("58^0^0[1^6]6[1[8^PostPaid]]\t0[3^3000^3^1]"), lines(records(out("out"), CubeName.RR_HOTSPOT_STATE)));
		// 1700000000 leaves 800 seconds past the hour 1699999200, so the first RR_TOPSUB_CUBE row
		// is stamped with that hour. The second has timestamp 0.
		assertEquals(Arrays.asList("43^1699999200", "43^0"), timestamps(records(out("out"), CubeName.RR_TOPSUB_CUBE)));
	}

	/**
	 * Cell A has 100 bytes, B 1 minute and C 10 bytes. With topPicoCells 2, the output ranks B
	 * above A, and C is not written.
	 */
	@Test
	public void topNPicoCellsRanksTheCellsOfACompanyByRoamScore() throws Exception {
		File in = seq("in/pico.seq", pico("A"), picoM(100, 0), pico("B"), picoM(0, 1), pico("C"), picoM(10, 0));

		assertEquals(0, JobTestSupport.runOwnMain(TopNPicoCells.class, config("<topPicoCells>2</topPicoCells>").getPath(),
				out("out"), in.getPath()));

		List<String> cells = new ArrayList<String>();
		for (Writable[] r : records(out("out"), CubeName.RR_PICO_SUB))
			cells.add(RR_PICO_SUBDimension.RR_CELL_ID.getString((DimensionSet) r[0]));
		assertEquals(Arrays.asList("B", "A"), cells);
	}

	/**
	 * Eight cells of S1 with tonnages 10 to 80. The six largest come out in descending order, and
	 * C0 and C1 sum to Others = 10 + 20 = 30.
	 */
	@Test
	public void topSubLocationsKeepsSixCellsAndSumsTheOthers() throws Exception {
		// Sixteen slots for eight key and value pairs; pair i is at 2 * i and 2 * i + 1.
		Object[] rows = new Object[16];
		for (int i = 0; i < 8; i++) {
			DimensionSet d = RR_TOPSUB_CELL_DATADimension.newDimensionSet();
			RR_TOPSUB_CELL_DATADimension.RR_IMSI_ID.setString(d, S1);
			RR_TOPSUB_CELL_DATADimension.RR_CELL_ID.setString(d, "C" + i);
			RR_TOPSUB_CELL_DATADimension.RR_COUNTY.setLong(d, 6075L);
			MeasureSet m = RR_TOPSUB_CELL_DATAMeasure.newMeasureSet();
			RR_TOPSUB_CELL_DATAMeasure.RR_DATA_TONNAGE.setLong(m, 10L * (i + 1));
			rows[2 * i] = d;
			rows[2 * i + 1] = m;
		}

		assertEquals(0, JobTestSupport.runOwnMain(TopSubLocations.class, config().getPath(), out("out"),
				seq("in/sub_dataCell.seq", rows).getPath()));

		List<String> cells = new ArrayList<String>();
		for (Writable[] r : records(out("out"), CubeName.RR_TOPSUB_CELL_DATA))
			cells.add(RR_TOPSUB_CELL_DATADimension.RR_CELL_ID.getString((DimensionSet) r[0]) + "="
					+ RR_TOPSUB_CELL_DATAMeasure.RR_DATA_TONNAGE.getLong((MeasureSet) r[1]));
		assertEquals(Arrays.asList("C7=80", "C6=70", "C5=60", "C4=50", "C3=40", "C2=30", "Others=30"), cells);
	}

	/**
	 * With one cell in the input, the output is that cell and an Others row of tonnage 0. In the
	 * Others row, 2 stands where the cell's county 6075 was.
	 */
	@Test
	public void compTopLocationsWritesTheCellsOfACompanyAndAnEmptyOthers() throws Exception {
		DimensionSet d = RR_TOPCOMP_CELL_VOICEDimension.newDimensionSet();
		RR_TOPCOMP_CELL_VOICEDimension.RR_CO_NME.setString(d, "Globex");
		RR_TOPCOMP_CELL_VOICEDimension.RR_CELL_ID.setString(d, "SK1");
		RR_TOPCOMP_CELL_VOICEDimension.RR_COUNTY.setLong(d, 6075L);
		MeasureSet m = RR_TOPCOMP_CELL_VOICEMeasure.newMeasureSet();
		RR_TOPCOMP_CELL_VOICEMeasure.RR_VOICE_TONNAGE.setLong(m, 7L);

		assertEquals(0, JobTestSupport.runOwnMain(CompTopLocations.class, config().getPath(), out("out"),
				seq("in/comp_voiceCell.seq", d, m).getPath()));

		assertEquals(Arrays.asList("47^0^0[1^6075]6[2[6^Globex][3^SK1]]\t0[1^7]", "47^0^0[1^2]6[2[6^Globex][6^Others]]\t0[1^0]"),
				lines(records(out("out"), CubeName.RR_TOPCOMP_CELL_VOICE)));
	}

	/**
	 * As for companies: the subscriber's cell, then an Others row with 0 tonnage. The Others row
	 * keeps campaign 1 and has 2 in place of county 6075.
	 */
	@Test
	public void campSubTopLocationsWritesTheCellsOfACampaignSubscriber() throws Exception {
		DimensionSet d = RR_CAMPSUB_CELL_DATADimension.newDimensionSet();
		RR_CAMPSUB_CELL_DATADimension.RR_CAMP_NME.setLong(d, 1L);
		RR_CAMPSUB_CELL_DATADimension.RR_CAMP_IMSI.setString(d, S1);
		RR_CAMPSUB_CELL_DATADimension.RR_CELL_ID.setString(d, "BS1");
		RR_CAMPSUB_CELL_DATADimension.RR_COUNTY.setLong(d, 6075L);
		MeasureSet m = RR_CAMPSUB_CELL_DATAMeasure.newMeasureSet();
		RR_CAMPSUB_CELL_DATAMeasure.RR_DATA_TONNAGE.setLong(m, 3000L);

		assertEquals(0, JobTestSupport.runOwnMain(CampSubTopLocations.class, config().getPath(), out("out"),
				seq("in/camp_dataCell.seq", d, m).getPath()));

		assertEquals(Arrays.asList("51^0^0[2^1^6075]6[2[10^3101234567][3^BS1]]\t0[1^3000]",
				"51^0^0[2^1^2]6[2[10^3101234567][6^Others]]\t0[1^0]"), lines(records(out("out"), CubeName.RR_CAMPSUB_CELL_DATA)));
	}

	// ---- input

	/** The shipped config, reading its data/roamreduce/ files from the temporary folder; extra elements override. */
	private File config(String... extra) throws IOException {
		// Every data/roamreduce/ occurrence becomes the data folder path plus "/". The extra
		// elements are inserted before the closing config tag, so the root element must close with
		// it.
		String xml = new String(Files.readAllBytes(new File("conf/roamreduce/roamreduce.xml").toPath()), StandardCharsets.UTF_8)
				.replace("data/roamreduce/", data.getPath() + "/").replace("</config>", String.join("", extra) + "</config>");
		return file("config.xml", xml);
	}

	/** Top subscribers (S2 individual, S1 corporate), S1 at home, S1 in campaigns 1 and 2. */
	private void writeSubscriberIBs() throws IOException {
		// The IL file holds S2 and the CL file holds S1; the empty measures are enough for these
		// lookups.
		seq("data/topsubs_il.seq", topSub(S2, MDN2), TOPNSUB_CUBEMeasure.newMeasureSet());
		seq("data/topsubs_cl.seq", topSub(S1, MDN1), TOPNSUB_CUBEMeasure.newMeasureSet());
		DimensionSet inHome = INHOME_CUBEDimension.newDimensionSet();
		INHOME_CUBEDimension.IMSI_ID.setString(inHome, S1);
		INHOME_CUBEDimension.MDN.setString(inHome, MDN1);
		seq("data/inhome.seq", inHome, INHOME_CUBEMeasure.newMeasureSet());
		// Lines are IMSI, MDN and campaign, the layout CreateCampaignIB writes.
		file("data/campaign.csv", S1 + "," + MDN1 + ",1", S1 + "," + MDN1 + ",2");
	}

	/**
	 * Names are relative to the temporary root, and parent folders are made first. With no lines,
	 * it leaves an empty file.
	 */
	private File file(String name, String... lines) throws IOException {
		File f = new File(tmp.getRoot(), name);
		f.getParentFile().mkdirs();
		// Files.write with no charset writes UTF-8, one line per element, each ending in a line
		// separator.
		Files.write(f.toPath(), Arrays.asList(lines));
		return f;
	}

	/**
	 * A path under the temporary root that is not created here; the job creates it as its output
	 * folder.
	 */
	private String out(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	/**
	 * Reads back a text file that a job wrote under the temporary root, such as the CampaignIB
	 * outputs.
	 */
	private List<String> lines(String name) throws IOException {
		return Files.readAllLines(new File(tmp.getRoot(), name).toPath());
	}

	/** A SequenceFile of the given DimensionSet and MeasureSet pairs. */
	private File seq(String name, Object... pairs) throws IOException {
		// file() makes the parent folders, and the delete leaves the path free so the SequenceFile
		// writer starts a new file.
		File f = file(name);
		f.delete();
		SequenceFile.Writer w = SequenceFile.createWriter(CONF, SequenceFile.Writer.file(new Path(f.getPath())),
				SequenceFile.Writer.keyClass(DimensionSet.class), SequenceFile.Writer.valueClass(MeasureSet.class));
		// Entries alternate key and value, so pairs must have even length; an odd count fails on
		// pairs[i + 1].
		for (int i = 0; i < pairs.length; i += 2)
			w.append(pairs[i], pairs[i + 1]);
		w.close();
		return f;
	}

	/** SUBSCR_IB rows of S1 (home ZIP San Francisco) and S2 (New York). */
	private File riseFile() throws IOException {
		// Both rows get empty measures; the jobs read only the key fields that rise() sets.
		return seq("in/rise.seq", rise(S1, 4155550101L, "94105"), SUBSCR_IBMeasure.newMeasureSet(), rise(S2, 2125550102L,
				"10001"), SUBSCR_IBMeasure.newMeasureSet());
	}

	/**
	 * Each row is company Globex, liability CL and SUBSTYPE 1; the MergeIpdr test expects S1's
	 * CO_NME and LIAB_CD from here.
	 */
	private static DimensionSet rise(String imsi, long mdn, String zip) {
		DimensionSet d = SUBSCR_IBDimension.newDimensionSet();
		SUBSCR_IBDimension.IMSIID.setString(d, imsi);
		SUBSCR_IBDimension.SUBSTYPE.setLong(d, 1L);
		SUBSCR_IBDimension.MDN.setLong(d, mdn);
		SUBSCR_IBDimension.CO_NME.setString(d, "Globex");
		SUBSCR_IBDimension.LIAB_CD.setString(d, "CL");
		SUBSCR_IBDimension.ZIP_CODE.setString(d, zip);
		return d;
	}

	/**
	 * Builds one serialized CDMA IPDR record for the given status type, PDSN address and IMSI,
	 * with fixed cell, time and octet counts.
	 */
	private static BytesWritable ipdr(int type, String pdsn, String imsi) throws Exception {
		CDMAIpdrRecordIdl r = new CDMAIpdrRecordIdl();
		r.setAccStatusType((byte) type);
		// The calling id is 310000000000000 plus the IMSI, e.g. 310003101234567 for S1.
		r.setCallingId(310000000000000L + Long.parseLong(imsi));
		r.setPdsnIpAddr(new PdsnIBAnnotation().ipAddressToLong(pdsn).intValue());
		r.setBaseStationId("BS1");
		r.setStartTime(1700000000);
		r.setDeltaInputOctets(1000);
		r.setDeltaOutputOctets(2000);
		// Serialized into a 1024-byte buffer for the BytesWritable value.
		return new BytesWritable(new MemSerializer<CDMAIpdrRecordIdl>(1024).serialize(r));
	}

	/** A fixed-width CIBER record: zone 4, cell 12345 of system 22222, in Oakland, CA. */
	private static String ciber(String type, String mdn, String date, String dls, String time, String airTime) {
		// Starts as 354 spaces. Each field overwrites exactly its own length at its zero-based
		// offset, so the line stays 354 characters; CA at 352 ends the record.
		StringBuilder sb = new StringBuilder(String.format("%354s", ""));
		// Each pair is a zero-based start offset and its text. Type, MDN, date, daylight-saving
		// flag, time and air time are the caller's; the rest are fixed.
		String[][] fields = { { "34", type }, { "65", mdn }, { "100", "22222" }, { "138", date }, { "222", "12345" },
				{ "233", "04" }, { "235", dls }, { "246", time }, { "252", airTime }, { "342", "OAKLAND" }, { "352", "CA" } };
		for (String[] f : fields)
			sb.replace(Integer.parseInt(f[0]), Integer.parseInt(f[0]) + f[1].length(), f[1]);
		return sb.toString();
	}

	/**
	 * A CIBER_REC key as CiberCollector writes it, with all fields as strings and the time as a
	 * long.
	 */
	private static DimensionSet ciberRec(String mdn) {
		DimensionSet d = CIBER_RECDimension.newDimensionSet();
		CIBER_RECDimension.TIMESTAMP.setLong(d, 1699972200L);
		CIBER_RECDimension.REC_TYPE.setString(d, "22");
		CIBER_RECDimension.MDN.setString(d, mdn);
		CIBER_RECDimension.SID_BID.setString(d, "22222");
		CIBER_RECDimension.INIT_CELL_11.setString(d, "12345");
		CIBER_RECDimension.AIR_CHARGE_TIME.setString(d, "3");
		CIBER_RECDimension.SERV_PLACE.setString(d, "OAKLAND");
		CIBER_RECDimension.SERV_STATE.setString(d, "CA");
		return d;
	}

	/**
	 * Only IMSI and MDN are set; the measure beside it is empty.
	 */
	private static DimensionSet topSub(String imsi, String mdn) {
		DimensionSet d = TOPNSUB_CUBEDimension.newDimensionSet();
		TOPNSUB_CUBEDimension.IMSI_ID.setString(d, imsi);
		TOPNSUB_CUBEDimension.MDN.setString(d, mdn);
		return d;
	}

	/**
	 * Every row here uses the same liability and MDN1 measures, whatever the IMSI; only the key
	 * varies by IMSI, cell and distance.
	 */
	private static DimensionSet subData(String imsi, String cell, long distance) {
		DimensionSet d = SUB_DATA_CUBEDimension.newDimensionSet();
		SUB_DATA_CUBEDimension.IMSI_ID.setString(d, imsi);
		SUB_DATA_CUBEDimension.CELL_ID.setString(d, cell);
		SUB_DATA_CUBEDimension.DISTANCE_FROM_HOME.setLong(d, distance);
		return d;
	}

	/**
	 * Data tonnage in bytes, with LIAB_CD CL and MDN MDN1 on every row.
	 */
	private static MeasureSet subDataM(long bytes) {
		MeasureSet m = SUB_DATA_CUBEMeasure.newMeasureSet();
		SUB_DATA_CUBEMeasure.LIAB_CD.setString(m, "CL");
		SUB_DATA_CUBEMeasure.MDN.setString(m, MDN1);
		SUB_DATA_CUBEMeasure.DATA_TONNAGE.setLong(m, bytes);
		return m;
	}

	/**
	 * The cell is always "6075,SK1", so all voice rows of one IMSI and distance share a key.
	 */
	private static DimensionSet subVoice(String imsi, long distance) {
		DimensionSet d = SUB_VOICE_CUBEDimension.newDimensionSet();
		SUB_VOICE_CUBEDimension.IMSI_ID.setString(d, imsi);
		SUB_VOICE_CUBEDimension.CELL_ID.setString(d, "6075,SK1");
		SUB_VOICE_CUBEDimension.DISTANCE_FROM_HOME.setLong(d, distance);
		return d;
	}

	/**
	 * Voice tonnage in minutes, with the same CL and MDN1 measures as subDataM.
	 */
	private static MeasureSet subVoiceM(long minutes) {
		MeasureSet m = SUB_VOICE_CUBEMeasure.newMeasureSet();
		SUB_VOICE_CUBEMeasure.LIAB_CD.setString(m, "CL");
		SUB_VOICE_CUBEMeasure.MDN.setString(m, MDN1);
		SUB_VOICE_CUBEMeasure.VOICE_TONNAGE.setLong(m, minutes);
		return m;
	}

	/** INTM_TOPSUB rows of (IMSI, LIAB_CD, score) triples; the MDN is "m" + IMSI. */
	private static Object[] intmTopSub(Object... subs) {
		// Each triple becomes one key and value pair. For example, 12 arguments give 8 entries,
		// and the triple at i = 6 fills pairs[4] and pairs[5]. Scores must be passed as Integer
		// for the cast below.
		Object[] pairs = new Object[subs.length / 3 * 2];
		for (int i = 0; i < subs.length; i += 3) {
			DimensionSet d = INTM_TOPSUB_CUBEDimension.newDimensionSet();
			INTM_TOPSUB_CUBEDimension.IMSI_ID.setString(d, (String) subs[i]);
			MeasureSet m = INTM_TOPSUB_CUBEMeasure.newMeasureSet();
			INTM_TOPSUB_CUBEMeasure.LIAB_CD.setString(m, (String) subs[i + 1]);
			INTM_TOPSUB_CUBEMeasure.MDN.setString(m, "m" + subs[i]);
			INTM_TOPSUB_CUBEMeasure.ROAM_SCORE.setLong(m, ((Integer) subs[i + 2]).longValue());
			pairs[i / 3 * 2] = d;
			pairs[i / 3 * 2 + 1] = m;
		}
		return pairs;
	}

	/**
	 * Overwrites the first two long dimensions with the id and 2; the new DimensionSet must
	 * already hold at least two longs.
	 */
	private static DimensionSet key(DimensionSet d, long id) {
		d.lLong.set(0, id);
		d.lLong.set(1, 2L);
		return d;
	}

	/**
	 * S1's merged data record: 3000 bytes in all, in county 6075, stamped 1700000000, in the hour
	 * that RR_TOPSUB_CUBE shows.
	 */
	private static MeasureSet mergeIpdr() {
		MeasureSet m = MERGE_IPDR_CUBEMeasure.newMeasureSet();
		MERGE_IPDR_CUBEMeasure.IMSI_ID.setString(m, S1);
		MERGE_IPDR_CUBEMeasure.MDN.setString(m, MDN1);
		MERGE_IPDR_CUBEMeasure.CO_NME.setString(m, "Globex");
		MERGE_IPDR_CUBEMeasure.LIAB_CD.setString(m, "CL");
		MERGE_IPDR_CUBEMeasure.PYMT_TYPE.setLong(m, 1L);
		MERGE_IPDR_CUBEMeasure.IS_TOP.setString(m, "true");
		MERGE_IPDR_CUBEMeasure.TIME_STAMP.setLong(m, 1700000000L);
		MERGE_IPDR_CUBEMeasure.BSC_MSC_ID.setString(m, "C1");
		MERGE_IPDR_CUBEMeasure.DELTA_OCTET_TRMTG.setLong(m, 2000L);
		MERGE_IPDR_CUBEMeasure.DELTA_OCTET_ORGTNG.setLong(m, 1000L);
		MERGE_IPDR_CUBEMeasure.COUNTY.setLong(m, 6075L);
		return m;
	}

	/**
	 * S1's merged voice record: 3 minutes in cell C1, the same company, county and time as the
	 * data record.
	 */
	private static MeasureSet mergeCiber() {
		MeasureSet m = MERGE_CIBER_CUBEMeasure.newMeasureSet();
		MERGE_CIBER_CUBEMeasure.IMSI_ID.setString(m, S1);
		MERGE_CIBER_CUBEMeasure.MDN.setString(m, MDN1);
		MERGE_CIBER_CUBEMeasure.CO_NME.setString(m, "Globex");
		MERGE_CIBER_CUBEMeasure.LIAB_CD.setString(m, "CL");
		MERGE_CIBER_CUBEMeasure.PYMT_TYPE.setLong(m, 1L);
		MERGE_CIBER_CUBEMeasure.TIME_STAMP.setLong(m, 1700000000L);
		MERGE_CIBER_CUBEMeasure.AIR_CHARGEABLE_TIME.setLong(m, 3L);
		MERGE_CIBER_CUBEMeasure.CELL_ID.setString(m, "C1");
		MERGE_CIBER_CUBEMeasure.COUNTY.setLong(m, 6075L);
		return m;
	}

	/**
	 * All three cells belong to Globex in county 6075; only the cell id differs.
	 */
	private static DimensionSet pico(String cell) {
		DimensionSet d = RR_PICO_SUBDimension.newDimensionSet();
		RR_PICO_SUBDimension.RR_GEO_COMP.setString(d, "Globex");
		RR_PICO_SUBDimension.RR_CELL_ID.setString(d, cell);
		RR_PICO_SUBDimension.RR_COUNTY.setLong(d, 6075L);
		return d;
	}

	/**
	 * Each of the three subscriber counts is set to 1, so the cells differ only in bytes and
	 * minutes.
	 */
	private static MeasureSet picoM(long bytes, long minutes) {
		MeasureSet m = RR_PICO_SUBMeasure.newMeasureSet();
		RR_PICO_SUBMeasure.RR_DATA_TONNAGE.setLong(m, bytes);
		RR_PICO_SUBMeasure.RR_VOICE_TONNAGE.setLong(m, minutes);
		for (RR_PICO_SUBMeasure c : Arrays.asList(RR_PICO_SUBMeasure.RR_PICO_SUBS_COUNT,
				RR_PICO_SUBMeasure.RR_SUBS_DATA_COUNT, RR_PICO_SUBMeasure.RR_SUBS_VOICE_COUNT))
			c.setLong(m, 1L);
		return m;
	}

	// ---- output

	/** Key and value of each record of one cube in a job's SequenceFile output, part files in order. */
	private static List<Writable[]> records(String dir, CubeName cube) throws IOException {
		// Only part- files are read, so marker files such as _SUCCESS are skipped. A missing
		// folder yields null here and fails at the sort.
		File[] parts = new File(dir).listFiles((d, n) -> n.startsWith("part-"));
		// Sorting by name puts part-r-00000 before part-r-00001, which gives the order the tests
		// assert.
		Arrays.sort(parts);
		List<Writable[]> rows = new ArrayList<Writable[]>();
		for (File f : parts) {
			SequenceFile.Reader r = new SequenceFile.Reader(CONF, SequenceFile.Reader.file(new Path(f.getPath())));
			// Each record gets new key and value objects; refilling the same ones would change the
			// rows already kept in the list.
			DimensionSet k = new DimensionSet();
			MeasureSet v = new MeasureSet();
			while (r.next(k, v)) {
				// A job can write several cubes into one output, so rows are kept only when their
				// cube id matches.
				if (k.getCubeId() == cube.getId())
					rows.add(new Writable[] { k, v });
				k = new DimensionSet();
				v = new MeasureSet();
			}
			r.close();
		}
		return rows;
	}

	/**
	 * Keys only, in their printed form, for cubes whose measures are not checked.
	 */
	private static List<String> keys(List<Writable[]> rows) {
		List<String> keys = new ArrayList<String>();
		for (Writable[] r : rows)
			keys.add(r[0].toString());
		return keys;
	}

	/**
	 * Key and value joined by a tab, as the text outputs print them.
	 */
	private static List<String> lines(List<Writable[]> rows) {
		List<String> lines = new ArrayList<String>();
		for (Writable[] r : rows)
			lines.add(r[0] + "\t" + r[1]);
		return lines;
	}

	/** Key and the long measures of each record. */
	private static List<String> shortLines(List<Writable[]> rows) {
		List<String> lines = new ArrayList<String>();
		for (Writable[] r : rows)
			lines.add(r[0] + "\t" + r[1].toString().replaceAll("\\].*", "]"));
		return lines;
	}

	private static List<String> timestamps(List<Writable[]> rows) {
		List<String> ts = new ArrayList<String>();
		for (Writable[] r : rows)
			ts.add(((DimensionSet) r[0]).getCubeId() + "^" + ((DimensionSet) r[0]).getTimestamp());
		return ts;
	}
}
