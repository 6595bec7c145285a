package com.welmerix.mapred.reflex.bizreflex.job.BizRulesJob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInCsLandingDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCube_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressInteractionCube_newDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.LoggingStatsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.MasterDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.MasterMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.Roll_UpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.Roll_UpMeasure;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.SequenceFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * BizRulesJobCubes through its main with the shipped config (conf/bizjobs/bizjobs.xml) on a Master
 * cube made here, and the partitioner it relies on.
 */
public class BizRulesJobCubesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * One internal Master flow, 1000 bytes: r1 interface 10 (pop 100, customer 11) to r2 interface
	 * 30 (pop 200, peer 22), destination path 300 (prospect 44); a Roll_Up record at time 0 after
	 * it (MasterCubes writes such cubes last) is left alone and does not move the bin time.
	 */
	@Test
	public void masterFlowBecomesIngressAndEgressCubes() throws Exception {
		File in = new File(tmp.getRoot(), "master.seq");
		SequenceFile.Writer w = SequenceFile.createWriter(new Configuration(), SequenceFile.Writer.file(new Path(in.getPath())),
				SequenceFile.Writer.keyClass(DimensionSet.class), SequenceFile.Writer.valueClass(MeasureSet.class));
		// Built first but appended after the Master record, so it is the last record in the file.
		DimensionSet roll = Roll_UpDimension.newDimensionSet();
		Roll_UpDimension.AS.setLong(roll, 100L);
		Roll_UpDimension.Type.setString(roll, "C");
		MeasureSet rollBytes = Roll_UpMeasure.newMeasureSet();
		Roll_UpMeasure.Bytes.setLong(rollBytes, 5L);
		// Values are indexed by MasterDimension ordinal, so the array needs one entry per
		// dimension, 19 here.
		long[] v = { 3, 100, 1, 10, 100, 100, 300, 300, 200, 200, 2, 100, 30, 3, 1, 1, 3, 80, 0 };
		DimensionSet d = MasterDimension.newDimensionSet();
		d.setTimestamp(1388534400L);
		for (MasterDimension m : MasterDimension.values())
			m.setLong(d, v[m.ordinal()]);
		MeasureSet s = MasterMeasure.newMeasureSet();
		MasterMeasure.TTS_B.setLong(s, 1000L);
		ByteBuffer b = ByteBuffer.allocate(96);
		// The first 8-byte slot holds the flow's 1000 bytes.
		b.putLong(0, 1000L);
		MasterMeasure.Buffer.setCISByteBuffer(s, b);
		w.append(d, s);
		w.append(roll, rollBytes);
		w.close();

		File out = new File(tmp.getRoot(), "out");
		assertEquals(0, JobTestSupport.runOwnMain(BizRulesJobCubes.class, "conf/bizjobs/bizjobs.xml", out.getPath(), in.getPath()));
		List<String> rows = JobTestSupport.readSeqOutput(out);
		assertHas(rows, "32^1388534400^0[3^0^0^0]6[1[15^Total Processed]]\t0[2^1000^1]",
				// one dummy row for the one Master record
				"95^1388534400^0[1^1]\t0[1^1]",
				// US to GB pops: the bytes count as cross-Atlantic
				"138^1388534400^0[20^11^11^2147483647^2147483647^22^22^2147483647^44^2^-1^-1^1^1^10^100^200^-1^-1^1^0]\t0[7^1000^0^0^0^1000^0^0]",
				"139^1388534400^0[20^22^22^11^11^2147483647^2147483647^2147483647^44^1^-1^-1^2^2^30^100^200^1^-1^2^0]\t0[7^1000^0^0^0^1000^0^0]",
				// customer 11 against peer 22 and prospect 44
				"64^1388534400^0[6^11^1^3^0^0^22]\t0[1^1000]", "64^1388534400^0[6^11^1^5^0^0^44]\t0[1^1000]",
				// bit miles: 1000 bytes times 3500 between popa and popb, 3.50e6 as 0x195e
				"102^1388534400^0[8^11^100^1^10^200^1^1^0]\t1[10[][][][][][][][][][]]7[10^195e");
		for (String r : rows)
			assertTrue(r, !r.startsWith("20^"));
	}

	/**
	 * Each prefix has to start some row. Row order and extra rows do not matter, and one row may
	 * satisfy several prefixes.
	 */
	private static void assertHas(List<String> rows, String... starts) {
		for (String s : starts) {
			boolean found = false;
			for (String r : rows)
				found |= r.startsWith(s);
			assertTrue(s + " not in " + rows, found);
		}
	}

	/** LoggingStats and plain cubes go to 0; AS-path and interaction cubes spread over 1..n-1. */
	@Test
	public void partitionerKeepsPartitionZeroForPlainCubes() {
		BizRulesPartitioner p = new BizRulesPartitioner();
		// Partition 0 is expected for these keys even with 12 reducers.
		assertEquals(0, p.getPartition(LoggingStatsDimension.newDimensionSet(), null, 12));
		DimensionSet landing = CPTInCsLandingDimension.newDimensionSet();
		CPTInCsLandingDimension.IngressCustomerEntityId.setLong(landing, 77L);
		assertEquals(0, p.getPartition(landing, null, 12));

		// an interaction key lands on the same partition whatever its time
		DimensionSet i1 = IngressInteractionCube_newDimension.newDimensionSet();
		IngressInteractionCube_newDimension.IngressNeighborEntityId.setLong(i1, 11L);
		i1.setTimestamp(1388534400L);
		// The clone differs only in its timestamp.
		DimensionSet i2 = i1.clone();
		i2.setTimestamp(1388538000L);
		int part = p.getPartition(i1, null, 12);
		// Partition 0 is kept for plain cubes, so the key must land on 1..11.
		assertTrue(part >= 1 && part < 12);
		assertEquals(part, p.getPartition(i2, null, 12));

		// AS paths of one entity, type and IP version stay together
		DimensionSet a1 = IngressASPathCube_tmpDimension.newDimensionSet();
		IngressASPathCube_tmpDimension.IngressAsPathEntityId.setLong(a1, 11L);
		IngressASPathCube_tmpDimension.Type.setLong(a1, 3L);
		IngressASPathCube_tmpDimension.IsIpv6.setLong(a1, 0L);
		DimensionSet a2 = a1.clone();
		// DstFinalAS must not move the key to another partition.
		IngressASPathCube_tmpDimension.DstFinalAS.setLong(a2, 400L);
		part = p.getPartition(a1, null, 12);
		assertTrue(part >= 1 && part < 12);
		assertEquals(part, p.getPartition(a2, null, 12));
	}
}
