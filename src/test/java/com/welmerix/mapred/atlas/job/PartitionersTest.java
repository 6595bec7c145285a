/*
 * Checks that the ranking jobs' partitioners choose a reducer from the key's cube id alone. The
 * TopNJob partitioner maps its fourteen cubes to partitions 0 through 13 in the listed order. The
 * TopSubscriber partitioner sends flows to 0 and bytes to 1.
 */
package com.welmerix.mapred.atlas.job;

import static org.junit.Assert.assertEquals;

import com.welmerix.mapred.atlas.cube.CubeName;
import com.welmerix.mapred.common.collection.DimensionSet;

import org.junit.Test;

/**
 * The ranking jobs send each of their cubes to one reducer of its own.
 */
public class PartitionersTest {

	/**
	 * The key carries only the cube id, and the value passed is null, so any partition must come
	 * from the id.
	 */
	private static DimensionSet key(CubeName cube) {
		DimensionSet d = new DimensionSet();
		d.id = cube.getId();
		return d;
	}

	@Test
	public void eachRankedCubeHasItsOwnReducer() {
		CubeName[] topN = {CubeName.TOP_SP_BYTES, CubeName.TOP_SP_FLOWS, CubeName.TOP_APP_BYTES, CubeName.TOP_APP_FLOWS,
				CubeName.TOP_TT_APP_BYTES, CubeName.TOP_TT_APP_FLOWS, CubeName.TOP_URL_BYTES, CubeName.TOP_URL_HITS,
				CubeName.TOP_UA_BYTES, CubeName.TOP_UA_HITS, CubeName.TOP_DEV_BYTES, CubeName.TOP_DEV_HITS,
				CubeName.TOP_TT_DEV_BYTES, CubeName.TOP_TT_DEV_FLOWS};
		com.welmerix.mapred.atlas.job.TopNJob.MyPartitioner partitioner = new com.welmerix.mapred.atlas.job.TopNJob.MyPartitioner();
		for (int i = 0; i < topN.length; i++) {
			// Uses the reducer count equal to the number of cubes, so index i must be partition i.
			assertEquals(topN[i].name(), i, partitioner.getPartition(key(topN[i]), null, topN.length));
		}

		com.welmerix.mapred.atlas.job.TopSubscriber.MyPartitioner subscribers =
				new com.welmerix.mapred.atlas.job.TopSubscriber.MyPartitioner();
		assertEquals(0, subscribers.getPartition(key(CubeName.TOP_SUBCR_FLOWS), null, 2));
		assertEquals(1, subscribers.getPartition(key(CubeName.TOP_SUBCR_BYTES), null, 2));
	}
}
