package com.welmerix.mapred.reflex.netreflex;

import static com.welmerix.mapred.reflex.netreflex.NetflowInput.cube;
import static com.welmerix.mapred.reflex.netreflex.NetflowInput.flow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import collector.adapters.NetflowRecordIdl;

import com.googlecode.ipv6.IPv6Address;
import com.welmerix.SerializeProtocol;
import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.reflex.netreflex.cube.CubeName;
import com.welmerix.mapred.reflex.netreflex.job.BaseJob.NetreflexCubes;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * NetreflexCubes from its main with the shipped config and ib files (conf/netreflex): r1 (id 1,
 * pop 100) takes the flows in on customer interface 10, the EIB sends 20/8 to r2 (id 2, pop 200).
 * IPv6 is enabled, with the EIB's IPv6 prefixes 2001:db8::/32 (r1) and 2001:db9::/32 (r2) added.
 */
public class NetreflexCubesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The shipped config with IPv6 enabled and the EIB's IPv6 prefixes added. */
	private File config() throws Exception {
		File eib = tmp.newFile("eib.txt");
		Files.write(eib.toPath(), Arrays.asList("1,10.0.0.0/8,1", "1,20.0.0.0/8,2", "1,2001:db8::/32,1", "1,2001:db9::/32,2"),
				StandardCharsets.UTF_8);
		File config = tmp.newFile("netreflex.xml");
		Files.write(config.toPath(), new String(Files.readAllBytes(new File("conf/netreflex/netreflex.xml").toPath()),
				StandardCharsets.UTF_8).replace("conf/netreflex/ib/eib.txt", eib.getPath())
				.replace("<logLevel>", "<ipV6Enabled>true</ipV6Enabled><logLevel>").getBytes(StandardCharsets.UTF_8));
		return config;
	}

	@Test
	public void twoFiveMinuteFilesOfOneHourGiveItsCubes() throws Exception {
		File config = config();
		File in = tmp.newFolder("in");
		// 1399996800 is the hour; the files are its 5 minute bins 1399999200 and 1399999500
		NetflowInput.write(new File(in, "nf.1399999200.0"), SerializeProtocol.T_BINARY,
				flow("r1", 10, 20, "10.0.0.1", "20.0.0.1", 1000, 10).setProt((short) 6).setDstport((short) 22)
						.setTos((short) 0xb8).setFirst(1399999300).setLast(1399999400),
				flow("r1", 10, 20, "10.0.0.2", "20.0.0.2", 500, 5).setProt((short) 17).setDstport((short) 53)
						.setFirst(1399999300).setLast(1399999400),
				// no EIB prefix for 30.0.0.1: dropped by gleaning
				flow("r1", 10, 20, "10.0.0.1", "30.0.0.1", 300, 3).setFirst(1399999300).setLast(1399999400));
		NetflowInput.write(new File(in, "nf.1399999500.0"), SerializeProtocol.T_BINARY,
				flow("r1", 10, 20, "10.0.0.1", "20.0.0.1", 2400, 20).setProt((short) 6).setDstport((short) 22)
						.setTos((short) 0xb8).setFirst(1399999600).setLast(1399999700),
				// an IPv6 flow after an IPv4 one of 10/8
				flow("r1", 10, 20, "0.0.0.0", "0.0.0.0", 700, 7).setFirst(1399999600).setLast(1399999700)
						.setSrcIpv6Address(IPv6Address.fromString("2001:db8::1").toByteArray())
						.setDstIpv6Address(IPv6Address.fromString("2001:db9::1").toByteArray()));
		File out = new File(tmp.getRoot(), "out");

		assertEquals(0, JobTestSupport.runOwnMain(NetreflexCubes.class, config.getPath(),
				out.getPath(), in.getPath()));

		List<String> lines = JobTestSupport.readSeqOutput(out);
		// ingress pop, egress pop, application, protocol, IPv6: bytes, flows, packets
		assertEquals(Arrays.asList("2^1399996800^0[5^100^200^0^0^1]\t0[3^700^1^7]",
				"2^1399996800^0[5^100^200^0^17^0]\t0[3^500^1^5]",
				"2^1399996800^0[5^100^200^22^6^0]\t0[3^3400^2^30]"), cube(lines, CubeName.AT_P2P.getId()));
		// the busier 5 minutes of the link in bits a second: 2400 * 8 / 300
		assertEquals(Arrays.asList("11^1399996800^0[3^100^200^0]\t0[1^64]", "11^1399996800^0[3^100^200^1]\t0[1^18]"),
				cube(lines, CubeName.AT_LinkP1P2_Peak.getId()));
		// TOS 0xb8 is precedence 5 on r1, which the cos ib leaves at the precedence type (0)
		assertEquals(Arrays.asList("18^1399996800^0[6^1^2^0^0^0^0]\t0[1^500]", "18^1399996800^0[6^1^2^0^0^0^1]\t0[1^700]",
				"18^1399996800^0[6^1^2^5^0^5^0]\t0[1^3400]"), cube(lines, CubeName.ROUTER_COS.getId()));
		assertEquals(Arrays.asList("20^0^0[6^1^167772160^10^8^2^0]\t0[1^35]"),
				cube(lines, CubeName.GLEANING_SRC.getId()));
		// the IPv6 row carries its own prefix length (2001:db8::/32), not the IPv4 flow's 8
		assertEquals(Arrays.asList("24^0^0[5^1^10^32^2^0]6[1[10^2001:db8::]]\t0[1^7]"),
				cube(lines, CubeName.GLEANING_SRC_IPV6.getId()));
		// records and bytes processed and dropped, by drop reason, and the routers of the drops
		assertEquals(Arrays.asList("17^1399996800^0[3^0^0^0]6[1[13^Total Dropped]]\t0[2^300^1]",
				"17^1399996800^0[3^0^0^0]6[1[15^Total Processed]]\t0[2^4200^4]",
				"17^1399996800^0[3^0^0^0]6[1[18^V6 : Total Dropped]]\t0[2^0^0]",
				"17^1399996800^0[3^0^0^0]6[1[20^V6 : Total Processed]]\t0[2^700^1]",
				"17^1399996800^0[3^0^0^0]6[1[34^GLEANING : DST IP not found in Eib]]\t0[2^300^1]",
				"17^1399996800^0[3^1^0^0]6[1[13^Router : TOPN]]\t0[2^0^1]"), cube(lines, CubeName.LoggingStats.getId()));
		// heavy destination ports of the first 5 minutes over all protocols (0): packets, share
		assertEquals(Arrays.asList("5^1399999200^0[5^100^200^0^22^0]\t0[1^10]2[1^66.66666666666667]",
				"5^1399999200^0[5^100^200^0^53^0]\t0[1^5]2[1^33.333333333333336]"),
				cube(lines, CubeName.AT_P2P_HH_DstPort.getId()).subList(0, 2));
	}

	/**
	 * The mapper keeps the 50 SIB drop keys (router, in, out interface) with most drops: 57
	 * interfaces of r1 unknown to the SIB drop a flow each, then interfaces 101 and 102 ten more and
	 * 100 four more. 100, with 5, must outlast the keys with 1 (the reducer writes the top 10).
	 */
	@Test
	public void sibDropTopNKeepsAKeyWhoseCountGrewAfterOthers() throws Exception {
		File config = config();
		List<NetflowRecordIdl> flows = new ArrayList<NetflowRecordIdl>();
		for (int in = 100; in < 157; in++)
			flows.add(flow("r1", in, 200, "10.0.0.1", "20.0.0.1", 100, 1).setFirst(1399999300).setLast(1399999400));
		int[][] more = { { 101, 10 }, { 102, 10 }, { 100, 4 } };
		for (int[] m : more)
			for (int i = 0; i < m[1]; i++)
				flows.add(flow("r1", m[0], 200, "10.0.0.1", "20.0.0.1", 100, 1).setFirst(1399999300).setLast(1399999400));
		File in = tmp.newFolder("in");
		NetflowInput.write(new File(in, "nf.1399999200.0"), SerializeProtocol.T_BINARY, flows.toArray(new NetflowRecordIdl[0]));
		File out = new File(tmp.getRoot(), "out");

		assertEquals(0, JobTestSupport.runOwnMain(NetreflexCubes.class, config.getPath(), out.getPath(), in.getPath()));

		List<String> lines = cube(JobTestSupport.readSeqOutput(out), CubeName.LoggingStats.getId());
		assertTrue(lines.toString(), lines.contains("17^1399996800^0[3^1^100^200]6[1[39^INT : Drop Sib Router InInt OutInt TOPN]]\t0[2^0^5]"));
	}
}
