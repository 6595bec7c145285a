package com.welmerix.mapred.reflex.netreflex;

import collector.adapters.NetflowRecordIdl;

import com.welmerix.MemSerializer;
import com.welmerix.SerializeProtocol;
import com.welmerix.mapred.common.trie.IpToInt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.BytesWritable;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.SequenceFile;

/**
 * Netflow input of the reflex jobs: SequenceFiles of NetflowRecordIdl values serialised with
 * MemSerializer, and a filter for their cube output.
 */
public final class NetflowInput {

	/**
	 * Holds static helpers only.
	 */
	private NetflowInput() {
	}

	/** A flow exported by router from interface in to out, from src to dst (dotted IPv4). */
	public static NetflowRecordIdl flow(String router, int in, int out, String src, String dst, long bytes, long packets) {
		// Fields not set here keep NetflowRecordIdl's defaults; callers chain setters for the
		// rest.
		return new NetflowRecordIdl().setRouter(router).setInput(in).setOutput(out).setSrcaddr(ip(src))
				.setDstaddr(ip(dst)).setDOctets(bytes).setDPkts(packets);
	}

	/** An IPv4 address as netflow carries it, its first octet in the top byte. */
	public static int ip(String dotted) {
		return IpToInt.htonl(IpToInt.convert(dotted));
	}

	/** Writes the records as values (BytesWritable) of a SequenceFile. */
	public static File write(File file, SerializeProtocol protocol, NetflowRecordIdl... records) throws Exception {
		MemSerializer<NetflowRecordIdl> serializer = new MemSerializer<NetflowRecordIdl>(1024, protocol);
		// The parent folder may not exist yet, as with in/ under a fresh temp root.
		file.getParentFile().mkdirs();
		SequenceFile.Writer writer = SequenceFile.createWriter(new Configuration(),
				SequenceFile.Writer.file(new Path(file.getAbsolutePath())),
				SequenceFile.Writer.keyClass(LongWritable.class), SequenceFile.Writer.valueClass(BytesWritable.class));
		try {
			for (int i = 0; i < records.length; i++) {
				// Keys are only the record's position 0, 1, ...; the record itself is the value.
				writer.append(new LongWritable(i), new BytesWritable(serializer.serialize(records[i])));
			}
		} finally {
			// Closed even when a record fails to serialise, so no writer is left open.
			writer.close();
		}
		return file;
	}

	/** The lines of JobTestSupport.readSeqOutput whose key is of the cube with this id. */
	public static List<String> cube(List<String> lines, int cubeId) {
		List<String> rows = new ArrayList<String>();
		for (String line : lines) {
			// The "^" after the id keeps cube 2 from also taking the lines of cube 20 or 24.
			if (line.startsWith(cubeId + "^")) {
				rows.add(line);
			}
		}
		return rows;
	}
}
