/*
 * Feeds the validator job, through common Main and conf/example/validator.json, three SequenceFile
 * values. They are an SNMP record with an OID map, one without a map, and a single byte that is no
 * record. The output counts one VALID and two INVALID, so the undecodable value is counted as
 * invalid and the job still exits 0.
 */
package com.welmerix.mapred.example.job.oozie.inputstream.validator;

import static org.junit.Assert.assertEquals;

import collector.adapters.SNMPRecordIdl;
import collector.adapters.varBind;

import com.welmerix.MemSerializer;
import com.welmerix.mapred.JobTestSupport;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.BytesWritable;
import org.apache.hadoop.io.NullWritable;
import org.apache.hadoop.io.SequenceFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ValidatorJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void shippedConfigCountsValidAndInvalidSnmpRecords() throws Exception {
		File in = tmp.newFile("snmp.seq");
		// newFile reserves a unique name; the file is deleted so only that name is handed to the
		// SequenceFile writer.
		in.delete();
		MemSerializer<SNMPRecordIdl> serializer = new MemSerializer<SNMPRecordIdl>(1024);
		// The map holds one OID with a single varBind, which is enough for the record to count as
		// valid.
		SNMPRecordIdl withOids = new SNMPRecordIdl().setOidMap(
				Collections.singletonMap("1.3.6.1", Arrays.asList(new varBind().setValue("42"))));
		SequenceFile.Writer writer = SequenceFile.createWriter(new Configuration(),
				SequenceFile.Writer.file(new Path(in.getPath())), SequenceFile.Writer.keyClass(NullWritable.class),
				SequenceFile.Writer.valueClass(BytesWritable.class));
		writer.append(NullWritable.get(), new BytesWritable(serializer.serialize(withOids)));
		writer.append(NullWritable.get(), new BytesWritable(serializer.serialize(new SNMPRecordIdl()))); // no oid map
		writer.append(NullWritable.get(), new BytesWritable(new byte[] { 12 })); // not a record
		writer.close();
		File out = new File(tmp.getRoot(), "out");

		assertEquals(0, JobTestSupport.runMain("conf/example/validator.json", out.getPath(), in.getPath()));

		// Each key holds the status string with its length before it, 5 for VALID and 7 for
		// INVALID, and the value carries the count.
		assertEquals(Arrays.asList("2^0^6[1[5^VALID]]\t0[1^1]", "2^0^6[1[7^INVALID]]\t0[1^2]"),
				JobTestSupport.readTextOutput(out));
	}
}
