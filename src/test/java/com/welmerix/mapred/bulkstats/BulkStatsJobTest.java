/*
 * Runs the bulkstats parse job and the aggregate job through their configs and compares each
 * sequence-file output, rendered as text lines of key, tab and value, with expected strings. The
 * parse run reads a raw CSV file whose name carries the gateway and timestamp. Its input mixes a
 * complete APN schema group, an incomplete one cut off by a system record, and an unknown sub
 * schema. The aggregate run reads DimensionSet and MeasureSet records written directly with a
 * SequenceFile writer. Two records share every key field except their timestamp, so they fold into
 * one output row.
 */
package com.welmerix.mapred.bulkstats;

import static org.junit.Assert.assertEquals;

import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.bulkstats.cube.APN_CUBEDimension;
import com.welmerix.mapred.bulkstats.cube.APN_CUBEMeasure;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.SequenceFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BulkStatsJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void bulkstatsWritesOneRecordPerMetricOfEachCompleteSchemaGroup() throws Exception {
		// the gateway is named in the file name; the incomplete apn group is cut by the system
		// record, which is then validated again and written; the unknown sub schema is dropped
		File in = tmp.newFile("bulkstats.gw1.1400000000.1");
		Files.write(in.toPath(), Arrays.asList(
				"apnSchema,apn-sch1,1400000000,1400000300,internet,corp,1000,25",
				"apnSchema,apn-sch2,1400000000,1400000300,internet,corp,up,500",
				"apnSchema,apn-sch1,1400000000,1400000300,ims,corp,7,1",
				"systemSchema,system-sch,1400000000,1400000300,12.5,idle=3;timeout=4",
				"apnSchema,no-such-sch,1400000000,1400000300,x"));
		File out = new File(tmp.getRoot(), "out");

		assertEquals(0, JobTestSupport.runMain("conf/bulkstats/bulkstats.json", out.getPath(), in.getPath()));

		// The complete APN group gives one record per metric, 101 to 104. The system record gives
		// 201, plus 202 and 203 split out of idle=3 and timeout=4.
		assertEquals(Arrays.asList(
				"1^1400000000^0[3^1^1^101]6[2[8^internet][4^corp]]\t0[1^0]2[2^1000.0^0.0]3[1[1^0.0]]6[1[]]",
				"1^1400000000^0[3^1^1^102]6[2[8^internet][4^corp]]\t0[1^0]2[2^0.0^25.0]3[1[1^0.0]]6[1[]]",
				"1^1400000000^0[3^1^1^103]6[2[8^internet][4^corp]]\t0[1^]2[2^0.0^0.0]3[1[1^0.0]]6[1[2^up]]",
				"1^1400000000^0[3^1^1^104]6[2[8^internet][4^corp]]\t0[1^0]2[2^0.0^0.0]3[1[1^500.0]]6[1[]]",
				"3^1400000000^0[3^1^2^201]\t0[1^0]2[2^0.0^12.5]3[1[1^0.0]]6[1[]]",
				"3^1400000000^0[3^1^2^202]\t0[1^0]2[2^3.0^0.0]3[1[1^0.0]]6[1[]]",
				"3^1400000000^0[3^1^2^203]\t0[1^0]2[2^4.0^0.0]3[1[1^0.0]]6[1[]]"),
				JobTestSupport.readSeqOutput(out));
	}

	@Test
	public void aggregateSumsIncrementsAndKeepsTheLatestFixedValues() throws Exception {
		File in = new File(tmp.getRoot(), "records.seq");
		// The input is written as a sequence file of cube records, so the aggregate job reads keys
		// and values directly without any CSV parsing.
		SequenceFile.Writer writer = SequenceFile.createWriter(new Configuration(),
				SequenceFile.Writer.file(new Path(in.getAbsolutePath())),
				SequenceFile.Writer.keyClass(DimensionSet.class), SequenceFile.Writer.valueClass(MeasureSet.class));
		// The later record is appended first. The expected row still keeps 20 and "down" from it,
		// so the latest value is chosen by timestamp, not by input order.
		writer.append(dimension(1400000300L), measure(200, 15, 20, "down"));
		writer.append(dimension(1400000000L), measure(1000, 25, 10, "up"));
		writer.close();
		File out = new File(tmp.getRoot(), "out");

		assertEquals(0, JobTestSupport.runMain("conf/bulkstats/aggregate.json", out.getPath(), in.getPath()));

		// The single row carries the earlier timestamp; incremental is 1000 + 200 = 1200, and
		// gauge is 25 + 15 = 40.
		assertEquals(Arrays.asList(
				"1^1400000000^0[3^1^1^101]6[2[8^internet][4^corp]]\t0[1^]2[2^1200.0^40.0]3[1[1^20.0]]6[1[4^down]]"),
				JobTestSupport.readSeqOutput(out));
	}

	/**
	 * Both records use this key, with metric 101 of schema 1 on gateway 1 and the same APN and VPN
	 * keys, so only the timestamp differs.
	 */
	private static DimensionSet dimension(long timestamp) {
		DimensionSet d = APN_CUBEDimension.newDimensionSet();
		d.setTimestamp(timestamp);
		APN_CUBEDimension.GATEWAY_ID.setLong(d, 1L);
		APN_CUBEDimension.SCHEMA_ID.setLong(d, 1L);
		APN_CUBEDimension.METRIC_ID.setLong(d, 101L);
		APN_CUBEDimension.K_APN.setString(d, "internet");
		APN_CUBEDimension.K_VPNNAME.setString(d, "corp");
		return d;
	}

	private static MeasureSet measure(double incremental, double gauge, double fixed, String string) {
		MeasureSet m = APN_CUBEMeasure.newMeasureSet();
		APN_CUBEMeasure.DOUBLE_INCREMENTAL.setDouble(m, incremental);
		APN_CUBEMeasure.DOUBLE_GAUGE.setDouble(m, gauge);
		// The fixed double measure is stored as a one-element list.
		APN_CUBEMeasure.DOUBLE_FIXED.setListDouble(m, new ArrayList<Double>(Arrays.asList(fixed)));
		APN_CUBEMeasure.STRING_FIXED.setString(m, string);
		return m;
	}
}
