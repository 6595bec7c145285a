package com.welmerix.mapred.reflex.bizreflex.job.TopInteractions;

import static org.junit.Assert.assertEquals;

import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressInteractionCube_newDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressInteractionCube_newMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.TopInteractionsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.TopInteractionsMeasure;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.SequenceFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * TopInteraction through its main with the shipped config, pointed at a top-interactions file made
 * here, on two ingress interactions of one day.
 */
public class TopInteractionTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static SequenceFile.Writer writer(File f) throws Exception {
		return SequenceFile.createWriter(new Configuration(), SequenceFile.Writer.file(new Path(f.getPath())),
				SequenceFile.Writer.keyClass(DimensionSet.class), SequenceFile.Writer.valueClass(MeasureSet.class));
	}

	@Test
	public void keepsOnlyTheTopInteractions() throws Exception {
		// the top list: customer 11 (ingress side) with peer 22
		File top = new File(tmp.getRoot(), "topaspath");
		SequenceFile.Writer w = writer(top);
		DimensionSet t = TopInteractionsDimension.newDimensionSet();
		t.setTimestamp(1388534400L);
		// One value per dimension in ordinal order; peer 22 is the last.
		long[] tv = { 11, 1, 3, 0, 0, 0, 22 };
		for (TopInteractionsDimension x : TopInteractionsDimension.values())
			x.setLong(t, tv[x.ordinal()]);
		MeasureSet tm = TopInteractionsMeasure.newMeasureSet();
		TopInteractionsMeasure.TTS_B.setLong(tm, 1000L);
		w.append(t, tm);
		w.close();
		File conf = new File(tmp.getRoot(), "bizjobs.xml");
		// Points the job at the file made here instead of part-r-00007 of TopASPath's output.
		Files.write(conf.toPath(), new String(Files.readAllBytes(new File("conf/bizjobs/bizjobs.xml").toPath()), StandardCharsets.UTF_8)
				.replace("out/topaspath/part-r-00007", top.getPath()).getBytes(StandardCharsets.UTF_8));

		// customer 11 to peer 22 and to peer 23, 1000 bytes each in the first hour of the day
		File in = new File(tmp.getRoot(), "day.seq");
		w = writer(in);
		for (long peer = 22; peer <= 23; peer++) {
			DimensionSet d = IngressInteractionCube_newDimension.newDimensionSet();
			d.setTimestamp(1388534400L);
			long[] v = { 11, 11, Integer.MAX_VALUE, Integer.MAX_VALUE, peer, peer, Integer.MAX_VALUE, Integer.MAX_VALUE, 2, -1, -1, 1, 1,
					10, 100, 200, -1, -1, 1, 0 };
			for (IngressInteractionCube_newDimension x : IngressInteractionCube_newDimension.values())
				x.setLong(d, v[x.ordinal()]);
			MeasureSet m = IngressInteractionCube_newMeasure.newMeasureSet();
			for (IngressInteractionCube_newMeasure x : IngressInteractionCube_newMeasure.values()) {
				// The first 7 measures are longs. Only DOB_TTS_B gets 1000 bytes; the rest are 0.
				if (x.ordinal() < 7) {
					x.setLong(m, x == IngressInteractionCube_newMeasure.DOB_TTS_B ? 1000L : 0L);
				} else {
					// the day: 24 hours of 12 points
					ByteBuffer b = ByteBuffer.allocate(576);
					if (x == IngressInteractionCube_newMeasure.Buffer)
						b.putShort(0, (short) 0x0c64);
					x.setCISByteBuffer(m, b);
				}
			}
			w.append(d, m);
		}
		w.close();

		File out = new File(tmp.getRoot(), "out");
		assertEquals(0, JobTestSupport.runOwnMain(TopInteraction.class, conf.getPath(), out.getPath(), in.getPath()));
		// 11 with 22 only, as customer-to-peer interaction (no prospect) and peer-to-peer row; the
		// measure packs the day's mean (1000 / 288 points, 0x015b), its peak (1000, 0x0c64) and its
		// 95th percentile (0)
		assertEquals(Arrays.asList("36^1388534400^0[12^11^2147483647^1^2^22^1^100^1^10^1^0^0]\t0[7^1490561531904^0^0^0^0^0^0]",
				"70^1388534400^0[12^11^0^22^3^100^200^1^1^10^1^0^0]\t0[7^1490561531904^0^0^0^0^0^0]"),
				JobTestSupport.readSeqOutput(out));
	}
}
