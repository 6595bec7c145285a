package com.welmerix.mapred.reflex.bizreflex.job.TopASPath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.common.Measure2ByteNonNegative;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCube_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCube_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.TopInteractions_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.TopInteractions_tmpMeasure;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.SequenceFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * TopASPath through its main with the shipped config (top 2 AS paths, top 2 interactions) on three
 * AS paths and three interactions of customer 11.
 */
public class TopASPathTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void keepsTheTopPathsAndInteractionsOfEachEntity() throws Exception {
		File in = new File(tmp.getRoot(), "biz.seq");
		SequenceFile.Writer w = SequenceFile.createWriter(new Configuration(), SequenceFile.Writer.file(new Path(in.getPath())),
				SequenceFile.Writer.keyClass(DimensionSet.class), SequenceFile.Writer.valueClass(MeasureSet.class));
		long[] bytes = { 100, 300, 200 };
		for (int i = 0; i < 3; i++) {
			DimensionSet d = IngressASPathCube_tmpDimension.newDimensionSet();
			d.setTimestamp(1388534400L);
			// paths to final AS 300, 301, 302
			long[] v = { 11, 3, 0, 0, 100, 100, 100, 200, 300, 300 + i, 100, 1, 10, 1, 1 };
			for (IngressASPathCube_tmpDimension x : IngressASPathCube_tmpDimension.values())
				x.setLong(d, v[x.ordinal()]);
			MeasureSet m = IngressASPathCube_tmpMeasure.newMeasureSet();
			IngressASPathCube_tmpMeasure.TTS_B.setLong(m, bytes[i]);
			ByteBuffer b = ByteBuffer.allocate(24);
			b.putShort(0, Measure2ByteNonNegative.convertMeasure(bytes[i]));
			IngressASPathCube_tmpMeasure.CPT_TTS_B.setCISByteBuffer(m, b);
			w.append(d, m);

			DimensionSet t = TopInteractions_tmpDimension.newDimensionSet();
			t.setTimestamp(1388534400L);
			long[] tv = { 11, 1, 3, 0, 0, 21 + i };
			for (TopInteractions_tmpDimension x : TopInteractions_tmpDimension.values())
				x.setLong(t, tv[x.ordinal()]);
			MeasureSet tm = TopInteractions_tmpMeasure.newMeasureSet();
			TopInteractions_tmpMeasure.TTS_B.setLong(tm, bytes[i]);
			w.append(t, tm);
		}
		w.close();

		File out = new File(tmp.getRoot(), "out");
		assertEquals(0, JobTestSupport.runOwnMain(TopASPath.class, "conf/bizjobs/bizjobs.xml", out.getPath(), in.getPath()));
		// avg (the mean), peak and 95th percentile of the 12 points, 16 bits each: 300 is 0x092c,
		// its mean 25 is 0x04fa
		long trio300 = 0x04fa092c092cL;
		long trio200 = 0x04a608c808c8L;
		List<String> interactions = Arrays.asList("65^1388534400^0[7^11^1^3^0^0^0^22]\t0[1^300]",
				"65^1388534400^0[7^11^1^3^0^0^0^23]\t0[1^200]");
		List<String> expected = new ArrayList<String>(interactions);
		expected.add(0, "57^1388534400^0[16^11^3^0^0^100^100^100^200^300^301^100^1^10^1^1^0]\t0[1^" + trio300 + "]");
		expected.add(1, "57^1388534400^0[16^11^3^0^0^100^100^100^200^300^302^100^1^10^1^1^0]\t0[1^" + trio200 + "]");
		assertEquals(expected, JobTestSupport.readSeqOutput(out));
		// the TopInteractions rows are all in part-r-00007, the file TopInteraction reads
		File last = tmp.newFolder("last");
		Files.copy(new File(out, "part-r-00007").toPath(), new File(last, "part-r-00007").toPath());
		assertEquals(interactions, JobTestSupport.readSeqOutput(last));
	}

	/** A mean below one byte, as of 100 bytes over a day's 288 points, is packed as 0. */
	@Test
	public void meanBelowOneIsPackedAsZero() {
		assertEquals(0, Measure2ByteNonNegative.convertMeasure(100f / 288));
	}

	/** AS paths of one entity, type and IP version share a partition below 7; other cubes get 7. */
	@Test
	public void partitionerSendsOtherCubesToTheLast() {
		TopASPathPartitioner p = new TopASPathPartitioner();
		assertEquals(7, p.getPartition(TopInteractions_tmpDimension.newDimensionSet(), null, 8));
		DimensionSet a = IngressASPathCube_tmpDimension.newDimensionSet();
		for (IngressASPathCube_tmpDimension x : IngressASPathCube_tmpDimension.values())
			x.setLong(a, 5L);
		DimensionSet b = a.clone();
		IngressASPathCube_tmpDimension.DstFinalAS.setLong(b, 900L);
		IngressASPathCube_tmpDimension.sortedBytes.setLong(b, 1000L);
		int part = p.getPartition(a, null, 8);
		assertTrue(part < 7);
		assertEquals(part, p.getPartition(b, null, 8));
	}

	/** Two different paths with the same bytes order one way: each compares opposite to the other. */
	@Test
	public void pathsWithEqualBytesCompareOppositely() {
		ASPathKey path = new ASPathKey();
		path.setFields(11, 3, 0, 100, 200, 300, 100, 200, 301);
		ASPathKey a = new ASPathKey(path, 300);
		path.setFields(11, 3, 0, 100, 200, 300, 100, 200, 302);
		ASPathKey b = new ASPathKey(path, 300);
		assertTrue(a.compareTo(b) != 0);
		assertEquals(Integer.signum(a.compareTo(b)), -Integer.signum(b.compareTo(a)));
	}
}
