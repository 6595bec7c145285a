/*
 * Writes three records to a SequenceFile, noting the writer's length before each append. It then
 * runs CustomSplitJob on the whole file and on a path:offset:length split that starts at record 2
 * and runs to the end.
 */
package com.welmerix.mapred.example.job.CustomFileSplit;

import static org.junit.Assert.assertEquals;

import com.welmerix.mapred.JobTestSupport;

import java.io.File;
import java.util.Arrays;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.SequenceFile;
import org.apache.hadoop.io.Text;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CustomSplitJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsWholeFilesAndOffsetSplits() throws Exception {
		// newFile reserves a unique name; the file is deleted so only that name is handed to the
		// SequenceFile writer.
		File in = tmp.newFile("in.seq");
		in.delete();
		SequenceFile.Writer writer = SequenceFile.createWriter(new Configuration(),
				SequenceFile.Writer.file(new Path(in.getPath())), SequenceFile.Writer.keyClass(LongWritable.class),
				SequenceFile.Writer.valueClass(Text.class));
		long[] starts = new long[4];
		for (int i = 1; i <= 3; i++) {
			// The length before an append is that record's start offset; index 0 of starts stays
			// unused.
			starts[i] = writer.getLength();
			writer.append(new LongWritable(i), new Text("r" + i));
		}
		// The final length marks the file's end, so end - starts[2] covers records 2 and 3.
		long end = writer.getLength();
		writer.close();
		File out = new File(tmp.getRoot(), "out");

		// the whole file, and the split holding records 2 and 3 only
		assertEquals(0, JobTestSupport.runOwnMain(CustomSplitJob.class, out.getPath(), in.getPath(),
				in.getPath() + ":" + starts[2] + ":" + (end - starts[2])));

		// Record 1 appears once, from the whole file, while records 2 and 3 appear twice, from the
		// whole file and from the split.
		assertEquals(Arrays.asList("1\tr1", "2\tr2", "2\tr2", "3\tr3", "3\tr3"), JobTestSupport.readTextOutput(out));
	}
}
