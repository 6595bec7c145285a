/*
 * Writes one SequenceFile of serialised IPFIX flows, named for DC west and time 1300000000, and
 * runs the example Main with conf/example/example.xml on it. Of the four flows, two count, because
 * the interim one and the one outside the file's bin are dropped. The totals are therefore 5 + 100
 * = 105 up and 50 + 1000 = 1050 down.
 */
package com.welmerix.mapred.example.job;

import static org.junit.Assert.assertEquals;

import collector.adapters.IpfixFlowRecordIdl;

import com.welmerix.MemSerializer;
import com.welmerix.mapred.JobTestSupport;

import java.io.File;
import java.util.Arrays;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.BytesWritable;
import org.apache.hadoop.io.NullWritable;
import org.apache.hadoop.io.SequenceFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExampleJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Builds one flow with a fixed user agent and content type; subscriber becomes the source IPv4
	 * address, and state 1 marks the interim record the job drops.
	 */
	private static IpfixFlowRecordIdl flow(int start, int end, int subscriber, long up, long down, int state) {
		return new IpfixFlowRecordIdl().setFlowStartSeconds(start).setFlowEndSeconds(end)
				.setSourceIpv4Address(subscriber).setUserAgent("curl/7.0").setContentType("text/html")
				.setUplink(up).setDownlink(down).setRecordState((short) state);
	}

	@Test
	public void shippedConfigCubesTheFlowsOfTheFilesBin() throws Exception {
		// DC "west" (region 20), bin 1299999600..1300003200
		File in = new File(tmp.newFolder("in"), "west.1300000000.seq");
		// One serializer is reused for every record, and each result is stored as the
		// BytesWritable value under a NullWritable key.
		MemSerializer<IpfixFlowRecordIdl> serializer = new MemSerializer<IpfixFlowRecordIdl>(1024);
		SequenceFile.Writer writer = SequenceFile.createWriter(new Configuration(),
				SequenceFile.Writer.file(new Path(in.getPath())), SequenceFile.Writer.keyClass(NullWritable.class),
				SequenceFile.Writer.valueClass(BytesWritable.class));
		for (IpfixFlowRecordIdl f : Arrays.asList(flow(1300000000, 1300000010, 1001, 100, 1000, 0),
				flow(1300000100, 1300000200, 1002, 5, 50, 0),
				flow(1300000100, 1300000200, 1001, 9, 90, 1), // interim record: dropped
				flow(1290000000, 1290000010, 1001, 11, 110, 0))) { // outside the bin: dropped
			writer.append(NullWritable.get(), new BytesWritable(serializer.serialize(f)));
		}
		writer.close();
		File out = new File(tmp.getRoot(), "out");

		// Exit code 0 is required before the output is read; both expected rows, SPSEG then ABC,
		// carry the same sums 105 and 1050.
		assertEquals(0, JobTestSupport.runOwnMain(Main.class, "conf/example/example.xml", out.getPath(), in.getPath()));

		// SPSEG: ID, DC (west, 2), REGION, CATEGORY, SP; ABC: the byte totals
		assertEquals(Arrays.asList(
				"0^0^0[5^0^2^20^0^0]\t0[2^105^1050]",
				"3^0^\t0[2^105^1050]"), JobTestSupport.readTextOutput(out));
	}
}
