/*
 * Runs the ib file tools through their mains and checks the text they read back. The EIB test
 * converts the shipped EIB and ASIB text files to one binary file with BinaryEibAsibConvertor,
 * then parses it back to v4 text with BinaryIbParser. The gleaning tests write gleaning cubes, or
 * none, to a SequenceFile and build binary gleaning with GleaningUtilV6 in its four-argument form.
 * They then run GleaningUtilV6 again with only the binary and a text path to read it back. In each
 * pair the second call reads the file the first one wrote, so the order matters.
 */
package com.welmerix.mapred.reflex.common.utils;

import static org.junit.Assert.assertEquals;

import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.cube.GLEANING_SRCDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.GLEANING_SRCMeasure;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.SequenceFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The ib file tools through their mains: text EIB/ASIB to binary and back to text, gleaning cubes to
 * binary gleaning and back to text.
 */
public class IbToolsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void binaryEibReadsBackAsTheTextGave() throws Exception {
		File bin = new File(tmp.getRoot(), "eib.bin");
		File txt = new File(tmp.getRoot(), "eib.txt");
		assertEquals(0, JobTestSupport.runOwnMain(BinaryEibAsibConvertor.class, "conf/bizreflex/ib/eib.txt", "conf/bizreflex/ib/asib.txt", bin.getPath()));
		assertEquals(0, JobTestSupport.runOwnMain(BinaryIbParser.class, "1", bin.getPath(), "v4", txt.getPath()));
		java.util.List<String> lines = Files.readAllLines(txt.toPath());
		// The test does not rely on the order the parser writes lines in, so the lines are sorted
		// before the comparison.
		java.util.Collections.sort(lines);
		assertEquals(Arrays.asList("1,10.0.0.0/8,1,100,100,100", "1,20.0.0.0/8,2,200,300,300", "2,10.0.0.0/8,1,100,100,100",
				"2,20.0.0.0/8,2,200,300,300"), lines);
	}

	@Test
	public void gleaningCubesBecomeBinaryGleaning() throws Exception {
		File seq = new File(tmp.getRoot(), "gleaning.seq");
		SequenceFile.Writer w = SequenceFile.createWriter(new Configuration(), SequenceFile.Writer.file(new Path(seq.getPath())),
				SequenceFile.Writer.keyClass(DimensionSet.class), SequenceFile.Writer.valueClass(MeasureSet.class));
		// r1 (1) saw 10/8 on customer interface 10 twice, 15 then 40 packets, towards r2 and AS 200
		for (long count : new long[] { 15, 40 }) {
			DimensionSet d = GLEANING_SRCDimension.newDimensionSet();
			GLEANING_SRCDimension.ExporterId.setLong(d, 1L);
			GLEANING_SRCDimension.IP.setLong(d, 0x0A000000L);
			GLEANING_SRCDimension.IF.setLong(d, 10L);
			GLEANING_SRCDimension.PrefixLen.setLong(d, 8L);
			GLEANING_SRCDimension.EgressRouter.setLong(d, 2L);
			GLEANING_SRCDimension.DstAs.setLong(d, 200L);
			MeasureSet m = GLEANING_SRCMeasure.newMeasureSet();
			GLEANING_SRCMeasure.TTS_B.setLong(m, count);
			w.append(d, m);
		}
		w.close();
		File bin = new File(tmp.getRoot(), "gleaning.bin");
		File txt = new File(tmp.getRoot(), "gleaning.txt");
		// This is the form that takes a config, a further argument, the binary to write and the
		// cube input; the two-argument call on the next line reads that binary back as text.
		assertEquals(0, JobTestSupport.runOwnMain(GleaningUtilV6.class, "conf/bizreflex/bizreflex.xml", "0", bin.getPath(), seq.getPath()));
		assertEquals(0, JobTestSupport.runOwnMain(GleaningUtilV6.class, bin.getPath(), txt.getPath()));
		// The two cube records stay separate rows. The summary line picks interface 10 with the
		// larger of their counts, 40 against 15.
		assertEquals(Arrays.asList("S 167772160/8,2,200,CUSTOMERFACING ROUTER,INTERFACE WITH MAX COUNT:1,10,40", "S 167772160/8,2,200,1,10,15",
				"S 167772160/8,2,200,1,10,40"), Files.readAllLines(txt.toPath()));
	}

	@Test
	public void gleaningOfNoCubesReadsBackEmpty() throws Exception {
		File bin = new File(tmp.getRoot(), "gleaning.bin");
		File txt = new File(tmp.getRoot(), "gleaning.txt");
		// An empty folder as the cube input still yields a binary file, and that file reads back
		// as no lines at all.
		assertEquals(0, JobTestSupport.runOwnMain(GleaningUtilV6.class, "conf/bizreflex/bizreflex.xml", "0", bin.getPath(), tmp.newFolder("cubes").getPath()));
		assertEquals(0, JobTestSupport.runOwnMain(GleaningUtilV6.class, bin.getPath(), txt.getPath()));
		assertEquals(Arrays.asList(), Files.readAllLines(txt.toPath()));
	}
}
