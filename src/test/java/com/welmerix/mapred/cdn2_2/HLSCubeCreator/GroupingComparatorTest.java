/*
 * Checks that the HLS grouping comparator and partitioner treat keys that differ only in their
 * last field as one group, while the full sort order still tells them apart.
 */
package com.welmerix.mapred.cdn2_2.HLSCubeCreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welmerix.mapred.cdn2_2.exception.IncorrectTupleStringException;
import com.welmerix.mapred.cdn2_2.job.DimensionSet;

import org.apache.hadoop.io.DataOutputBuffer;
import org.junit.Test;

public class GroupingComparatorTest {

	private static DimensionSet ds(String s) {
		DimensionSet d = new DimensionSet();
		d.set(s);
		return d;
	}

	private static byte[] bytes(DimensionSet d) throws Exception {
		DataOutputBuffer out = new DataOutputBuffer();
		d.write(out);
		// getData can return a buffer longer than what was written, so only getLength bytes are
		// kept for the raw compare.
		return java.util.Arrays.copyOf(out.getData(), out.getLength());
	}

	@Test
	public void oneViewersSegmentsGroupAndPartitionTogetherWhateverTheirEndTime() throws Exception {
		GroupingComparator g = new GroupingComparator();
		HLSPartitioner p = new HLSPartitioner();
		DimensionSet a = ds("0^16^8^21^7796^1^-969710585^16^17^7^1317643500");
		DimensionSet b = ds("0^16^8^21^7796^1^-969710585^16^17^7^1317643740");
		// Differs from a in one id field, -969710585 against -969710584, so it falls in a
		// different group.
		DimensionSet otherViewer = ds("0^16^8^21^7796^1^-969710584^16^17^7^1317643500");
		byte[] ba = bytes(a), bb = bytes(b);
		assertEquals(0, g.compare(ba, 0, ba.length, bb, 0, bb.length));
		assertEquals(p.getPartition(a, null, 7), p.getPartition(b, null, 7));
		assertTrue(g.compare(a, otherViewer) < 0);
		// The full compare still orders a before b by their last field.
		assertTrue(a.compareTo(b) < 0);
		try {
			g.compare(ds("0^9^1^7796"), ds("0^9^1^7797"));
			fail("only Map1HLS keys are grouped");
		} catch (IncorrectTupleStringException e) {
			// the HLS job reads only Map1HLS rows
		}
	}
}
