package com.welmerix.mapred.reflex.netreflex_mpls;

import static com.welmerix.mapred.reflex.netreflex.NetflowInput.cube;
import static com.welmerix.mapred.reflex.netreflex.NetflowInput.flow;
import static org.junit.Assert.assertEquals;

import collector.adapters.NetflowRecordIdl;

import com.welmerix.SerializeProtocol;
import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.reflex.netreflex.NetflowInput;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.CubeName;
import com.welmerix.mapred.reflex.netreflex_mpls.job.BaseCubesJob.MplsCubes;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * MplsCubes from its main with the shipped config and ib files (conf/netreflex_mpls): p1 (id 2)
 * exports the VPN flows of vpn-a that pe1 (id 1) sends on to pe2 (id 3). The monitored links and
 * the pop and region names, which the mapper reads from /data/_NetreflexMplscubes, are the
 * test's own, under a viewfs mount; the config names its ib files by absolute path for it.
 */
public class MplsCubesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private void write(String file, String... lines) throws Exception {
		File f = new File(tmp.getRoot(), file);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
	}

	private static NetflowRecordIdl vpnFlow(String src, String dst, int tos, long bytes) {
		// MEIB label 100 of p1 leads to pe2, VPN label 200
		return flow("p1", 5, 7, src, dst, bytes, 1).setMpls_label_1(100 << 4).setMpls_label_2(200 << 4)
				.setMpls_top_label_type((short) 5).setTos((short) tos).setFirst(1399999300).setLast(1399999400);
	}

	@Test
	public void vpnFlowsOfAFiveMinuteFileGiveItsCubes() throws Exception {
		write("data/MonitoredLinkData/monitoredlinkrule", "1L, 1L, 2L, 1399999000L, 1400000000L");
		write("data/PopIdToName/popidtonamemap", "1|pop-east", "2|pop-west");
		write("data/RegionIdToName/regionidtonamemap", "1|region-1", "2|region-2");
		// IPv6 enabled: the IPv4 lines of the MVIB still map the IPv4 flows, and every row is as without it
		String config = new String(Files.readAllBytes(new File("conf/netreflex_mpls/mpls.xml").toPath()),
				StandardCharsets.UTF_8).replace("conf/netreflex_mpls/", new File("conf/netreflex_mpls").getAbsolutePath() + "/")
				.replace("<logLevel>", "<ipV6Enabled>true</ipV6Enabled><logLevel>");
		write("mpls.xml", config);
		File in = NetflowInput.write(new File(tmp.getRoot(), "in/nf.1399999200.0"), SerializeProtocol.T_BINARY,
				vpnFlow("10.0.0.1", "20.0.0.1", 0xa0, 3000), vpnFlow("10.0.0.2", "20.0.0.9", 0, 1000),
				vpnFlow("10.0.0.1", "20.0.0.1", 0, 500).setMpls_top_label_type((short) 0));
		File out = new File(tmp.getRoot(), "out");

		assertEquals(0, JobTestSupport.runOwnMain(MplsCubes.class, tmp.getRoot() + "/mpls.xml", out.getPath(), "3",
				"fs.defaultFS", "viewfs://mpls/",
				"fs.viewfs.mounttable.mpls.link./data/_NetreflexMplscubes", new File(tmp.getRoot(), "data").toURI().toString(),
				"fs.viewfs.mounttable.mpls.linkFallback", "file:///", in.getParent()));

		List<String> lines = JobTestSupport.readSeqOutput(out);
		// ingress, egress, path id, TOS precedence, VPN: bytes and byte miles (bitmiles pe1-pe2 120.5)
		assertEquals(Arrays.asList("5^1399999200^0[5^1^3^7^0^0]6[1[5^vpn-a]]\t0[1^1000]2[1^120500.0]",
				"5^1399999200^0[5^1^3^7^5^0]6[1[5^vpn-a]]\t0[1^3000]2[1^361500.0]"),
				cube(lines, CubeName.AT_P2P_DIST_5MIN.getId()));
		// the monitored link pe1-p1 by the minute of the flows' end
		assertEquals(Arrays.asList("0^1399999380^0[3^1^2^0]\t0[1^4000]"), cube(lines, CubeName.AT_LINK.getId()));
		// region, pop and router of both ends
		assertEquals(Arrays.asList("22^1399996800^0[7^1^1^1^3^2^2^0]\t0[1^4000]"),
				cube(lines, CubeName.AT_R2R_P2P_Region.getId()));
		assertEquals(Arrays.asList("21^1399999200^0[1^0]6[2[5^vpn-a][8^20.0.0.1]]\t0[1^3000]2[1^75.0]",
				"21^1399999200^0[1^0]6[2[5^vpn-a][8^20.0.0.9]]\t0[1^1000]2[1^25.0]"),
				cube(lines, CubeName.AT_VPN_HH_DstIP.getId()));
		assertEquals(Arrays.asList("17^1399996800^0[3^0^0^0]6[1[13^Total Dropped]]\t0[2^500^1]",
				"17^1399996800^0[3^0^0^0]6[1[15^Total Processed]]\t0[2^4500^3]"),
				cube(lines, CubeName.LoggingStats.getId()).subList(0, 2));
	}

	@Test
	public void aPibWithoutVersionIsReadAsVersion3() throws Exception {
		// the mapper keeps its PIB annotation in a static field, built by the first job of the JVM;
		// a mount table of its own, as the file systems are cached by name
		Field pib = com.welmerix.mapred.reflex.netreflex_mpls.job.BaseCubesJob.Mapper.class.getDeclaredField("pibAnnotation");
		pib.setAccessible(true);
		pib.set(null, null);
		write("data/MonitoredLinkData/monitoredlinkrule");
		write("data/PopIdToName/popidtonamemap", "1|pop-east", "2|pop-west");
		write("data/RegionIdToName/regionidtonamemap", "1|region-1", "2|region-2");
		String config = new String(Files.readAllBytes(new File("conf/netreflex_mpls/mpls.xml").toPath()),
				StandardCharsets.UTF_8).replace("conf/netreflex_mpls/", new File("conf/netreflex_mpls").getAbsolutePath() + "/")
				.replace("<version>3</version>", "");
		write("mpls.xml", config);
		File in = NetflowInput.write(new File(tmp.getRoot(), "in/nf.1399999200.0"), SerializeProtocol.T_BINARY,
				vpnFlow("10.0.0.1", "20.0.0.1", 0xa0, 3000));
		File out = new File(tmp.getRoot(), "out");

		assertEquals(0, JobTestSupport.runOwnMain(MplsCubes.class, tmp.getRoot() + "/mpls.xml", out.getPath(), "3",
				"fs.defaultFS", "viewfs://mplspib/",
				"fs.viewfs.mounttable.mplspib.link./data/_NetreflexMplscubes", new File(tmp.getRoot(), "data").toURI().toString(),
				"fs.viewfs.mounttable.mplspib.linkFallback", "file:///", in.getParent()));

		assertEquals(Arrays.asList("5^1399999200^0[5^1^3^7^5^0]6[1[5^vpn-a]]\t0[1^3000]2[1^361500.0]"),
				cube(JobTestSupport.readSeqOutput(out), CubeName.AT_P2P_DIST_5MIN.getId()));
	}
}
