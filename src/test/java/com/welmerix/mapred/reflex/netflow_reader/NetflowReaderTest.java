/*
 * Runs NetflowReader through its main on one compact-serialised file of four flows, two from r1
 * and two from r2, and checks the text summaries the job writes into the -d folder. run builds the
 * arguments, writes the input and runs the job. Each test calls run at most once, because
 * TemporaryFolder.newFolder fails if "in" already exists. The last test builds a prefix trie from
 * a reader and checks only its longest-match lengths.
 */
package com.welmerix.mapred.reflex.netflow_reader;

import static com.welmerix.mapred.reflex.netreflex.NetflowInput.flow;
import static com.welmerix.mapred.reflex.netreflex.NetflowInput.ip;
import static org.junit.Assert.assertEquals;

import com.welmerix.SerializeProtocol;
import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.common.trie.Trie;
import com.welmerix.mapred.common.trie.TrieReadOnly;
import com.welmerix.mapred.reflex.netflow_reader.job.BaseJob.NetflowReader;
import com.welmerix.mapred.reflex.netflow_reader.utils.NetflowReaderUtils;
import com.welmerix.mapred.reflex.netreflex.NetflowInput;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * NetflowReader from its main with the shipped sampling file (r1 sampled 1 in 10), on compact
 * netflow of r1 and r2; the reducers write their summaries into the -d folder.
 */
public class NetflowReaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File run(String... options) throws Exception {
		File in = tmp.newFolder("in");
		NetflowInput.write(new File(in, "nf.1400000000.0"), SerializeProtocol.T_COMPACT,
				flow("r1", 1, 2, "10.0.0.1", "20.0.0.1", 100, 2).setSrcas(100).setDstas(200),
				// its own sampling rate wins over the router's
				flow("r1", 1, 3, "10.0.0.2", "20.0.0.2", 50, 1).setSrcas(100).setDstas(300).setSampling_rate(2),
				flow("r2", 5, 2, "11.0.0.1", "20.0.0.1", 40, 4).setSrcas(101).setDstas(200).setRecordState((short) 2),
				flow("r2", 5, 2, "11.0.0.1", "20.0.0.1", 70, 7).setSrcas(101).setDstas(200).setRecordState((short) 1));
		File summaries = new File(tmp.getRoot(), "summaries");
		// -d and -samplingFile come first, then any extra options such as -noProration, and the
		// output and input paths last.
		List<String> args = new java.util.ArrayList<String>(Arrays.asList("-d", summaries.getPath(), "-samplingFile",
				"conf/netflow_reader/routersampling.txt"));
		args.addAll(Arrays.asList(options));
		args.addAll(Arrays.asList(new File(tmp.getRoot(), "out").getPath(), in.getPath()));
		assertEquals(0, JobTestSupport.runOwnMain(NetflowReader.class, args.toArray(new String[0])));
		return summaries;
	}

	/**
	 * Reads one summary file, by its name in the -d folder, as UTF-8 lines.
	 */
	private static List<String> lines(File summaries, String name) throws Exception {
		return Files.readAllLines(new File(summaries, name).toPath(), StandardCharsets.UTF_8);
	}

	@Test
	public void summariesOfRoutersInterfacesAndAses() throws Exception {
		File summaries = run();

		// The r1 totals are scaled by sampling. The first flow uses r1's rate of 10, giving 100 *
		// 10 bytes and 2 * 10 packets. The second uses its own rate of 2, giving 50 * 2 bytes and
		// 1 * 2 packets. Together that is 1100 bytes and 22 packets.
		assertEquals(Arrays.asList("Router_name Input_interface :: Total_bytes Total_packets ", "r1\t1\t\t1100\t22",
				"r2\t5\t\t40\t4"), lines(summaries, "netflow_in_int_summary"));
		// AS 200 gets r1's 1000 bytes and 20 packets plus r2's state 2 flow (40 bytes, 4 packets),
		// giving 1040 and 24. The overall totals are 1100 + 40 = 1140 bytes and 22 + 4 = 26
		// packets.
		assertEquals(Arrays.asList("EgressAs :: Total_bytes Total_packets ", "200\t1040\t24", "300\t100\t2"),
				lines(summaries, "netflow_dstAs_summary"));
		// prorated: the state 2 part of a flow counts, its state 1 part does not
		assertEquals(Arrays.asList("Summary of netflow_reader ", "", "Total Bytes: 1140", "Total Packets: 26",
				"Total Records read: 3", "Total records of state 0 : 2", "Total records of state 1: 1",
				"Total records of state 2: 1"), lines(summaries, "netflow_reader_summary"));
	}

	@Test
	public void withoutProrationTheStateOneRecordCounts() throws Exception {
		// With -noProration, the r2 row shows the state 1 flow's 70 bytes and 7 packets rather
		// than the state 2 flow's 40 and 4.
		assertEquals(Arrays.asList("Router_name\t::\tTotal_bytes\tTotal_packets ", "r1\t\t1100\t22", "r2\t\t70\t7"),
				lines(run("-noProration"), "netflow_router_summary"));
	}

	@Test
	public void prefixFileGivesATrieOfItsValidLines() throws Exception {
		Trie<NetflowReaderUtils.RouterPrefix> trie = NetflowReaderUtils.createPrefixTrie(
				new BufferedReader(new StringReader("10.0.0.0/8\nnot a prefix\n10.1.0.0/16\n")));
		assertEquals(16, trie.trieGetMatchedLength(TrieReadOnly.htonl(ip("10.1.2.3")), (byte) 32));
		assertEquals(8, trie.trieGetMatchedLength(TrieReadOnly.htonl(ip("10.2.0.1")), (byte) 32));
		assertEquals(-1, trie.trieGetMatchedLength(TrieReadOnly.htonl(ip("11.0.0.1")), (byte) 32));
	}
}
