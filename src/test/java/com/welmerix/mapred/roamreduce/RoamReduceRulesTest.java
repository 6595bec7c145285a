/*
 * Checks roamreduce building blocks one at a time: the base-cube, CIBER-day and IPDR-merge
 * partitioners, and two grouping comparators. It also checks the annotations that parse IB lookup
 * text and those that mark subscribers and campaigns. A last test shows how a formula file
 * overrides config values on a Job. IB text comes in through readers, and setUp resets the
 * annotations before each test.
 */
package com.welmerix.mapred.roamreduce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.roamreduce.annotation.AnnotatedRecord;
import com.welmerix.mapred.roamreduce.annotation.AnnotatedRecordField;
import com.welmerix.mapred.roamreduce.annotation.BSCMSCToLocationAnnotation;
import com.welmerix.mapred.roamreduce.annotation.CampaignIBAnnotation;
import com.welmerix.mapred.roamreduce.annotation.JQMatchIBAnnotation;
import com.welmerix.mapred.roamreduce.annotation.MdnInCampaignIBAnnotation;
import com.welmerix.mapred.roamreduce.annotation.PdsnIBAnnotation;
import com.welmerix.mapred.roamreduce.annotation.StateCodeIBAnnotation;
import com.welmerix.mapred.roamreduce.annotation.TZMapAnnotation;
import com.welmerix.mapred.roamreduce.annotation.TopSubIBAnnotation;
import com.welmerix.mapred.roamreduce.config.Config;
import com.welmerix.mapred.roamreduce.cube.CubeName;
import com.welmerix.mapred.roamreduce.cube.MAP_INHOME_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.MAP_SUB_DATA_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.RR_PICO_SUBDimension;
import com.welmerix.mapred.roamreduce.cube.RR_TOPSUB_CUBEDimension;
import com.welmerix.mapred.roamreduce.partition.BaseCubePartitioner;
import com.welmerix.mapred.roamreduce.partition.CiberCollectorPartitioner;
import com.welmerix.mapred.roamreduce.partition.MergeIpdrPartitioner;
import com.welmerix.mapred.roamreduce.util.RoamReduceJobConfigUtil;

import java.io.BufferedReader;
import java.io.StringReader;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.mapreduce.Job;
import org.junit.Before;
import org.junit.Test;

public class RoamReduceRulesTest {

	@Before
	public void setUp() {
		// cleanup runs on new, unused instances, so what it resets is shared beyond a single
		// instance. Each test then loads only its own IB text.
		new TopSubIBAnnotation().cleanup();
		new CampaignIBAnnotation().cleanup();
		new PdsnIBAnnotation().cleanup();
		new JQMatchIBAnnotation().cleanup();
		new StateCodeIBAnnotation().cleanup();
		new TZMapAnnotation().cleanup();
		new MdnInCampaignIBAnnotation().cleanup();
	}

	@Test
	public void partitionersRouteEachCubeAndDayToItsReducer() {
		// With 19 reducers, a top-sub row goes to 2 at timestamp 3600 and to 18 at timestamp 0,
		// and a pico-sub row goes to 17. The partition therefore depends on the timestamp as well
		// as the cube.
		BaseCubePartitioner base = new BaseCubePartitioner();
		DimensionSet topSub = RR_TOPSUB_CUBEDimension.newDimensionSet();
		topSub.setTimestamp(3600L);
		assertEquals(2, base.getPartition(topSub, null, 19));
		topSub.setTimestamp(0L);
		assertEquals(18, base.getPartition(topSub, null, 19));
		assertEquals(17, base.getPartition(RR_PICO_SUBDimension.newDimensionSet(), null, 19));

		// Days are 86400 wide from 740800. 830000 - 740800 = 89200 falls in the second day and
		// 999999 in the third. 740800 itself and 1000000 both go to reducer 3 with everything
		// else.
		CiberCollectorPartitioner days = new CiberCollectorPartitioner();
		// jobTime 1000000 and numDays 3 give the lower bound 1000000 - 3 × 86400 = 740800. setConf
		// is applied before any getPartition call.
		Configuration conf = new Configuration();
		conf.set("com.welmerix.mapred.jobTime", "1000000");
		conf.set("com.welmerix.mapred.numDays", "3");
		days.setConf(conf);
		// three days back from 1000000 start at 740800; the fourth reducer takes the rest
		assertEquals(Arrays.asList(0, 1, 2, 3, 3), Arrays.asList(days.getPartition(ciberAt(740801), null, 4),
				days.getPartition(ciberAt(830000), null, 4), days.getPartition(ciberAt(999999), null, 4),
				days.getPartition(ciberAt(740800), null, 4), days.getPartition(ciberAt(1000000), null, 4)));

		MergeIpdrPartitioner merge = new MergeIpdrPartitioner();
		// Only the first long is set, to 7 in both cubes, so only the cube type differs: the merge
		// cube goes to 1 and the subscriber cube to 3.
		DimensionSet sub = MAP_SUB_DATA_CUBEDimension.newDimensionSet();
		sub.lLong.set(0, 7L);
		DimensionSet merged = com.welmerix.mapred.roamreduce.cube.MERGE_IPDR_CUBEDimension.newDimensionSet();
		merged.lLong.set(0, 7L);
		// 5 reducers: the merge cube takes 0-1, the subscriber cube 2-4
		assertEquals(Arrays.asList(1, 3), Arrays.asList(merge.getPartition(merged, null, 5), merge.getPartition(sub, null, 5)));
	}

	@Test
	public void groupingComparatorsGroupBySubscriberOrCampaign() {
		// The rows differ only in the long at index 2, 100 against 200, yet compare as 0, so
		// grouping ignores that index and keys on index 0.
		DimensionSet a = MAP_INHOME_CUBEDimension.newDimensionSet(), b = MAP_INHOME_CUBEDimension.newDimensionSet();
		a.lLong.set(0, 5L);
		a.lLong.set(2, 100L);
		b.lLong.set(0, 5L);
		b.lLong.set(2, 200L);
		assertEquals(0, new com.welmerix.mapred.roamreduce.job.MonthlyClassifySub.GroupingComparator() {
		}.compare(a, b));
		// Campaign 1 against 2 is compared before subscriber B against A, so c sorts first even
		// though its string is greater.
		DimensionSet c = com.welmerix.mapred.roamreduce.cube.MAP_CAMPSUB_CELL_DATADimension.newDimensionSet();
		DimensionSet d = com.welmerix.mapred.roamreduce.cube.MAP_CAMPSUB_CELL_DATADimension.newDimensionSet();
		c.lLong.set(0, 1L);
		c.lString.set(0, "B");
		d.lLong.set(0, 2L);
		d.lString.set(0, "A");
		// campaign first, then subscriber
		assertEquals(-1, Integer.signum(new com.welmerix.mapred.roamreduce.job.CampSubTopLocations.GroupingComparator() {
		}.compare(c, d)));
	}

	@Test
	public void lookupAnnotationsParseTheirIBFiles() throws Exception {
		TZMapAnnotation tz = new TZMapAnnotation();
		// Offsets become minutes: -05:30 is -330, +06 is 360, and an unsigned 07:15 is 435. Id 9
		// has no row and gives 0. The text also holds a line with a non-numeric id and a line with
		// no offset.
		tz.init(readers("1\t-05:30\n2\t+06\n3\t07:15\nx\t01:00\n4"));
		assertEquals(Arrays.asList(-330, 360, 435, 0), Arrays.asList(tz.getEpoch(1), tz.getEpoch(2), tz.getEpoch(3), tz.getEpoch(9)));

		StateCodeIBAnnotation states = new StateCodeIBAnnotation();
		// Rows read state:abbreviation:code, so code 6075 maps to state 6. 36061, whose only row
		// has a non-numeric third field, comes back as 101.
		states.init(readers("6:CA:6075\n36:NY:x\nbad"));
		assertEquals(Arrays.asList(6L, 101L), Arrays.asList(states.getStateCode(6075), states.getStateCode(36061)));

		// ids are looked up upper-cased; a row whose FIPS is not a number is dropped
		BSCMSCToLocationAnnotation cells = new BSCMSCToLocationAnnotation();
		// Lookup is case-insensitive: xb1 finds XB1 and returns FIPS 77 and a longitude from the
		// third column, 2.5. xb2 returns FIPS 0, and XB3, whose FIPS is not a number, returns a
		// null latitude.
		cells.init(readers("XB1,1.5,2.5,94105,77\nxb2,1,2,3,4\nXB3,1,2,3,n/a"));
		assertEquals(Arrays.asList(77L, "2.5", 0L, null), Arrays.asList(cells.getLocationFromBSID("xb1").getFipsCode(),
				cells.getLocationFromBSID("XB1").getLongitude(), cells.getLocationFromBSID("xb2").getFipsCode(),
				cells.getLocationFromBSID("XB3").getLatitude()));

		JQMatchIBAnnotation jq = new JQMatchIBAnnotation();
		// A match needs the number, city, state and zero-padded id exactly as in the file.
		// Latitude comes from the eighth column and longitude from the seventh. SK2's non-numeric
		// longitude drops its row, hence null. The two-field line does not stop the load.
		jq.init(readers("SK1,22,CITY,CA,00000012345,x,-122.5,37.5\nSK2,22,CITY,CA,00000000001,x,bad,1\nshort,line"));
		assertEquals(Arrays.asList(37.5, -122.5), Arrays.asList(jq.getLatLong(22, "CITY", "CA", "00000012345").getLati(),
				jq.getLatLong(22, "CITY", "CA", "00000012345").getLongi()));
		assertNull(jq.getLatLong(22, "CITY", "CA", "00000000001"));

		PdsnIBAnnotation pdsn = new PdsnIBAnnotation();
		// ipAddressToLong packs the four octets in native byte order, so the expected value
		// depends on the platform. isPresent matches that packed value exactly, and packed + 1 is
		// absent.
		long packed = ByteOrder.nativeOrder().equals(ByteOrder.BIG_ENDIAN) ? 0x0A000001L : 0x0100000AL;
		assertEquals(Long.valueOf(packed), pdsn.ipAddressToLong("10.0.0.1"));
		pdsn.init(readers("10.0.0.1,core"), true);
		assertEquals(Arrays.asList(true, false), Arrays.asList(pdsn.isPresent(packed, true), pdsn.isPresent(packed + 1, true)));
	}

	@Test
	public void subscriberAnnotationsMarkTopSubscribersAndTheirCampaigns() throws Exception {
		AnnotatedRecord record = new AnnotatedRecord();
		TopSubIBAnnotation top = new TopSubIBAnnotation();
		// Without init, a subscriber is not a top subscriber, and the field holds the string
		// false.
		top.annotate("1", record);
		assertEquals("false", record.getStringField(AnnotatedRecordField.topSub));

		// repeated keys join their campaigns in file order; MDN files key on the second column
		CampaignIBAnnotation campaigns = new CampaignIBAnnotation();
		// With the flag true, rows key on the second column. m1 collects campaigns 1 and 2, joined
		// by a comma. i1, a first-column value, finds nothing and leaves the field null. The
		// broken line does not stop the load.
		campaigns.init(readers("i1,m1,1\ni1,m1,2\nbroken"), true);
		campaigns.annotate("m1", record);
		assertEquals("1,2", record.getStringField(AnnotatedRecordField.campaign));
		campaigns.annotate("i1", record);
		assertNull(record.getStringField(AnnotatedRecordField.campaign));

		// active at 150: started by then and not yet ended, an end of 0 being open
		MdnInCampaignIBAnnotation active = new MdnInCampaignIBAnnotation();
		// Rows read as a first field, then campaign:start:end:subscriber. At 150, s1's campaign 1
		// (100 to 200) and campaign 2 (from 100, end 0) are active. Campaign 3 only starts at 160
		// and campaign 4 ended at 140. s2's only row has a non-numeric start, so s2 gives null.
		active.init(readers("1:1:100:200:s1\n1:2:100:0:s1\n1:3:160:0:s1\n1:4:100:140:s1\n2:5:x:0:s2"), 150);
		assertEquals(Arrays.asList(1, 2), active.getCampId("s1"));
		assertNull(active.getCampId("s2"));
	}

	@Test
	public void formulaFileOverridesTheConfigKeyByKey() throws Exception {
		// The config sets data ratio 7 and voice ratio 5. The formula file replaces the data ratio
		// with 3. With roamScoreVoiceTonnage removed from the map, the voice ratio keeps the
		// config's 5, so a key missing from the formula map leaves the config value in place.
		Config config = new Config();
		config.setRoamScoreDataRatio(7);
		config.setRoamScoreVoiceRatio(5);
		Map<String, Long> formula = new HashMap<String, Long>(RoamReduceJobConfigUtil.readConfigureFile("conf/roamreduce/rr_formula.txt"));
		formula.remove("roamScoreVoiceTonnage");
		Job job = Job.getInstance(new Configuration());
		RoamReduceJobConfigUtil.setJobConfigForRoamingScore(job, config, formula);
		assertEquals(Arrays.asList(3, 5), Arrays.asList(job.getConfiguration().getInt("mapred.roam.score.data.ratio", 0),
				job.getConfiguration().getInt("mapred.roam.score.voice.ratio", 0)));
	}

	/**
	 * Builds a CIBER record row with only its TIMESTAMP set.
	 */
	private static DimensionSet ciberAt(long ts) {
		DimensionSet d = com.welmerix.mapred.roamreduce.cube.CIBER_RECDimension.newDimensionSet();
		com.welmerix.mapred.roamreduce.cube.CIBER_RECDimension.TIMESTAMP.setLong(d, ts);
		return d;
	}

	/**
	 * Wraps the text in a one-element list of readers, the form the init methods take. Each call
	 * gives a fresh reader positioned at the start of the text.
	 */
	private static java.util.List<BufferedReader> readers(String text) {
		return Collections.singletonList(new BufferedReader(new StringReader(text)));
	}
}
