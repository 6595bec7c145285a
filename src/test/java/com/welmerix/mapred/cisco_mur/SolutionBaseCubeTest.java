/*
 * Runs the same TCP and HTTP flow of one subscriber through three solutions' base-cube configs and
 * checks that each prints the same eighteen records in the same cube order. run writes each flow
 * to its own SequenceFile named with the dc1 prefix and the shared BIN. It then runs common Main
 * on both files and prints the resulting part file through ExporterPrint. assertPrinted compares
 * the cube name of every printed record and two records in full.
 */
package com.welmerix.mapred.cisco_mur;

import static com.welmerix.mapred.atlas.AtlasTestData.BIN;
import static com.welmerix.mapred.atlas.AtlasTestData.ip;
import static org.junit.Assert.assertEquals;

import collector.adapters.IpfixFlowRecordIdl;
import collector.adapters.TCPFlowRecordIdl;

import com.welmerix.exporter.ExporterPrint;
import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.atlas.AtlasTestData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The cube-only solutions cisco_mur, sprint_mur and vz_cmds: atlas's base-cube job through common
 * Main with the solution's config, then ExporterPrint with the solution's print config.
 */
public class SolutionBaseCubeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Runs both before and after every test, so each solution's run starts from the annotation
	 * state resetAnnotations sets and leaves it that way for later test classes.
	 */
	@Before
	@After
	public void reset() throws Exception {
		AtlasTestData.resetAnnotations();
	}

	@Test
	public void ciscoMur() throws Exception {
		assertPrinted(run("cisco_mur"));
	}

	@Test
	public void sprintMur() throws Exception {
		assertPrinted(run("sprint_mur"));
	}

	@Test
	public void vzCmds() throws Exception {
		assertPrinted(run("vz_cmds"));
	}

	/** One TCP and one HTTP flow of the same subscriber into conf/<solution>/basecube.json, printed. */
	private List<String> run(String solution) throws Exception {
		TCPFlowRecordIdl tcp = new TCPFlowRecordIdl();
		// The TCP flow lasts 30 seconds, from 50 to 80 seconds into BIN; its 2000 up plus 8000
		// down octets make the 10000 seen in the ALL_TT_APP record.
		tcp.setFlowStartSeconds(BIN + 50);
		tcp.setFlowEndSeconds(BIN + 80);
		tcp.setSourceIpv4Address(ip(100, 64, 0, 1));
		tcp.setSourceTransportPort((short) 1025);
		tcp.setDestinationTransportPort((short) 443);
		tcp.setUplinkOctets(2000);
		tcp.setDownlinkOctets(8000);
		IpfixFlowRecordIdl http = new IpfixFlowRecordIdl();
		http.setFlowStartSeconds(BIN + 100);
		http.setFlowEndSeconds(BIN + 160);
		// Same source address as the TCP flow, so both flows belong to one subscriber; the 1000 up
		// plus 5000000 down octets make the 5001000 seen in the ALL_SP record.
		http.setSourceIpv4Address(ip(100, 64, 0, 1));
		http.setSourceTransportPort((short) 1030);
		http.setUserAgent("Mozilla/5.0 (iPhone) ExampleApp/1.0");
		http.setHost("video.example.com");
		http.setUrl("http://video.example.com/x");
		http.setUplink(1000);
		http.setDownlink(5000000);
		File tcpFile = AtlasTestData.records(new File(tmp.getRoot(), "dc1.TCP." + BIN + ".seq"), tcp);
		File httpFile = AtlasTestData.records(new File(tmp.getRoot(), "dc1.IPFIX." + BIN + ".seq"), http);
		File out = new File(tmp.getRoot(), "base");
		// The arguments are the solution's config, then the output directory, then the HTTP file
		// before the TCP file.
		assertEquals(0, JobTestSupport.runMain("conf/" + solution + "/basecube.json", out.getPath(), httpFile.getPath(),
				tcpFile.getPath()));

		// The print config comes from conf/<solution>/print.json, given the repository part-file
		// path together with this run's part file, so ExporterPrint reads what the job just wrote.
		String print = AtlasTestData.config(tmp.getRoot(), "conf/" + solution + "/print.json",
				"out/" + solution + "/base/part-r-00000", new File(out, "part-r-00000").getPath());
		// The printed text is trimmed and split on a newline followed by a space, so each list
		// element is one RECORD line.
		return Arrays.asList(JobTestSupport.printedBy(ExporterPrint.class, print).trim().split("\n "));
	}

	private static void assertPrinted(List<String> records) {
		List<String> cubes = new ArrayList<String>();
		for (String r : records) {
			// The field after the first colon is the cube name, for example ALL_SP in
			// RECORD:ALL_SP:d=...
			cubes.add(r.split(":")[1]);
		}
		// Eighteen records in print order, where ALL_DEV appears three times.
		assertEquals(Arrays.asList("RAT_RNC", "RAT_DEV_URL", "RAT_DEV_APP", "RAT_DEV_TT_APP", "RAT_SEG_DEV",
				"RAT_SEG_DEV_URL", "RAT_SEG_DEV_APP", "RAT_SEG_TT_APP", "RAT_SEG_DEV_TT_APP", "RAT_SEG_URL", "RAT_SEG_APP",
				"ALL_SUBCR", "ALL_SP", "ALL_APP", "ALL_TT_APP", "ALL_DEV", "ALL_DEV", "ALL_DEV"), cubes);
		// Index 12 is the ALL_SP record and index 14 the ALL_TT_APP record in the list above.
		assertEquals("RECORD:ALL_SP:d=39^0^0[3^1^2^2]:m=0[2^5001000^1]", records.get(12));
		assertEquals("RECORD:ALL_TT_APP:d=41^0^0[3^1^203^103]:m=0[2^10000^1]", records.get(14));
	}
}
