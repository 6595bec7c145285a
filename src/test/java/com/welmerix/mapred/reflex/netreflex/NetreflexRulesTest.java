/*
 * Checks two netreflex rules without running a job: how NrPartitioner spreads dimension sets over
 * four reducers, and how CosAnnotation turns a flow's TOS byte into a class-of-service value,
 * chosen by a per-router type read from an IB text.
 */
package com.welmerix.mapred.reflex.netreflex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import collector.adapters.NetflowRecordIdl;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.reflex.common.annotation.AnnotatedRecord;
import com.welmerix.mapred.reflex.common.annotation.CosAnnotation;
import com.welmerix.mapred.reflex.netreflex.annotation.NRRecordFields;
import com.welmerix.mapred.reflex.netreflex.cube.AT_LinkP1P2_PeakDimension;
import com.welmerix.mapred.reflex.netreflex.cube.AT_P2PDimension;
import com.welmerix.mapred.reflex.netreflex.cube.GLEANING_DSTDimension;
import com.welmerix.mapred.reflex.netreflex.cube.LoggingStats_tempDimension;
import com.welmerix.mapred.reflex.netreflex.job.BaseJob.NrPartitioner;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.Test;

public class NetreflexRulesTest {

	@Test
	public void partitionerKeepsGleaningFirstLoggingLastAndBothLinkDirectionsTogether() {
		// With 4 reducers, gleaning rows must land on 0 and logging rows on 3, the last. A link
		// keyed 100-200 and one keyed 200-100 must share a partition. For pops 0 to 19, every P2P
		// row stays in 1 to 3 and no link row lands on 0.
		NrPartitioner partitioner = new NrPartitioner();
		assertEquals(0, partitioner.getPartition(GLEANING_DSTDimension.newDimensionSet(), null, 4));
		assertEquals(3, partitioner.getPartition(LoggingStats_tempDimension.newDimensionSet(), null, 4));
		assertEquals(partitioner.getPartition(link(100, 200), null, 4), partitioner.getPartition(link(200, 100), null, 4));
		for (int pop = 0; pop < 20; pop++) {
			DimensionSet p2p = AT_P2PDimension.newDimensionSet();
			AT_P2PDimension.IngressPop.setLong(p2p, pop);
			int partition = partitioner.getPartition(p2p, null, 4);
			assertTrue(partition >= 1 && partition <= 3);
			assertTrue(partitioner.getPartition(link(pop, 7), null, 4) >= 1);
		}
	}

	/**
	 * Builds a peak link row with only its two pop fields set, so the symmetry check changes
	 * nothing but their order.
	 */
	private static DimensionSet link(long pop1, long pop2) {
		DimensionSet link = AT_LinkP1P2_PeakDimension.newDimensionSet();
		AT_LinkP1P2_PeakDimension.LinkPop1.setLong(link, pop1);
		AT_LinkP1P2_PeakDimension.LinkPop2.setLong(link, pop2);
		return link;
	}

	@Test
	public void cosIsThePrecedenceOrTheDscpOfTheExportersCosType() throws Exception {
		CosAnnotation cos = new CosAnnotation(NRRecordFields.CosValue, NRRecordFields.CosType, NRRecordFields.CosValueUnchanged);
		cos.init(new BufferedReader(new StringReader("r2|1\nr3|7\n")), "ERROR");
		// TOS 0xb8: precedence 5, DSCP 46
		assertEquals("5 0 5", annotate(cos, "r1", 0xb8));
		// 0xb8 is 184 = 10111000b. The unlisted r1 gets the top three bits, 5. r2, of type 1, gets
		// 184 >> 2 = 46. r3, of type 7, keeps all 184. The third field repeats the value each
		// time.
		assertEquals("46 1 46", annotate(cos, "r2", 0xb8));
		assertEquals("184 7 184", annotate(cos, "r3", 0xb8));
	}

	private static String annotate(CosAnnotation cos, String router, int tos) {
		// The record is sized for every NRRecordFields value, and annotate must return true. The
		// three COS fields are joined by spaces so one string compare checks them all.
		AnnotatedRecord record = new AnnotatedRecord(NRRecordFields.values().length);
		assertTrue(cos.annotate(new NetflowRecordIdl().setRouter(router).setTos((short) tos), record));
		return record.getLongField(NRRecordFields.CosValue) + " " + record.getLongField(NRRecordFields.CosType) + " "
				+ record.getLongField(NRRecordFields.CosValueUnchanged);
	}
}
