/*
 * Runs each bizreflex job's main in-process through JobTestSupport on inputs built in a temporary
 * folder, then compares the output rows, read back as strings, with expected ones. flows() writes
 * serialized netflow records, cubes() writes DimensionSet/MeasureSet pairs, and potential() and
 * count() build the rows that the list jobs read. Before each test, clearTables nulls static
 * annotation fields by reflection and empties the prefix tries, so every job loads its tables
 * again. A test that chains two jobs calls it again between the runs, and the black-list test
 * works in a fixed absolute directory that it tidies afterwards.
 */
package com.welmerix.mapred.reflex.bizreflex.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import collector.adapters.NetflowRecordIdl;

import com.welmerix.MemSerializer;
import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.job.ASBlackListJob.AsBlackList;
import com.welmerix.mapred.reflex.bizreflex.job.AggregateJob.BizreflexAgg;
import com.welmerix.mapred.reflex.bizreflex.job.AsWhiteListJob.AsWhiteList;
import com.welmerix.mapred.reflex.bizreflex.job.BaseJob.BizreflexCubes;
import com.welmerix.mapred.reflex.bizreflex.job.MasterJob.MasterCubes;
import com.welmerix.mapred.reflex.bizreflex.job.ModuleAccessJob.ModuleAccess;
import com.welmerix.mapred.reflex.bizreflex.job.PotentialAsJob.PotentialAs;
import com.welmerix.mapred.reflex.bizreflex.job.PrefixAsJob.PrefixAsCubes;
import com.welmerix.mapred.reflex.bizreflex.job.ReportStatsJob.ReportStats;
import com.welmerix.mapred.reflex.bizreflex.job.SibGenerate.SibGenerate;
import com.welmerix.mapred.reflex.bizreflex.job.UnRolledUpJob.UnRolledUpCubes;
import com.welmerix.mapred.reflex.bizreflex.job.UserSessionJob.UserSession;
import com.welmerix.mapred.reflex.bizreflex.job.WhiteListUtilJob.WhiteListUtil;
import com.welmerix.mapred.reflex.bizreflex.cube.AT_CIncomingDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.AT_CIncomingMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.BlackAsListDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.BlackAsListMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.PotentialListDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.PotentialListMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.Roll_UpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.Roll_UpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.SrcAppDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.SrcAppMeasure;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.BytesWritable;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.SequenceFile;
import org.apache.hadoop.io.Writable;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each bizreflex job through its own main with the shipped configs (conf/bizreflex, bin
 * 1388534400 of one hour) on input made here.
 */
public class BizreflexJobsTest {

	/**
	 * Each test gets a fresh root that is deleted afterwards, so every test can reuse names such
	 * as "out".
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * This relative path is resolved against the working directory, so the tests need the project
	 * root, where conf/ lives, as that directory.
	 */
	private static final String CONF = "conf/bizreflex/bizreflex.xml";
	/**
	 * Bin start in epoch seconds: it is the timestamp in most expected rows and the suffix of the
	 * netflow file name, and the flows' first and last times fall ten and twenty seconds after it.
	 */
	private static final String BIN = "1388534400";

	/**
	 * The annotation tables are static and loaded once per JVM; clear them so each job loads the
	 * shipped ib files, whatever ran before.
	 */
	@Before
	public void clearTables() throws Exception {
		// Setting a static field to null makes its next use load the table again from the
		// configured files.
		clear("com.welmerix.mapred.reflex.bizreflex.common.BaseMapper", "intAnnotation");
		clear("com.welmerix.mapred.reflex.bizreflex.common.BaseMapper", "as_whiteHash");
		clear("com.welmerix.mapred.reflex.bizreflex.common.BaseMapper", "routerSamplingmap");
		clear("com.welmerix.mapred.reflex.bizreflex.job.SibGenerate.Mapper", "eibAnnotation");
		clear("com.welmerix.mapred.reflex.common.annotation.SibAnnotation", "sibHash");
		clear("com.welmerix.mapred.reflex.common.annotation.SibAnnotation", "routerIdMap");
		clear("com.welmerix.mapred.reflex.common.annotation.PopAnnotation", "popHash");
		clear("com.welmerix.mapred.reflex.common.annotation.GleaningAnnotation", "connectivityHash");
		// The tries are emptied in place rather than nulled because they are reached directly as
		// static objects.
		com.welmerix.mapred.reflex.common.annotation.EibAnnotation.prefixTrie.clear();
		com.welmerix.mapred.reflex.common.annotation.EibAnnotationV6.prefixTrie.clear();
	}

	/**
	 * getDeclaredField finds only fields declared on that exact class, and set(null, ...) works
	 * only on static fields; an instance field would throw NullPointerException.
	 */
	private static void clear(String cls, String field) throws Exception {
		java.lang.reflect.Field f = Class.forName(cls).getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** r1 (id 1) sees traffic from 10/8 on customer interface 10, leaving on backbone interface 20. */
	private File flows() throws Exception {
		// The name carries the bin after a dot, in the same way as the per-bin gleaning copy in
		// baseCubesFindTheIntFileOfTheBin.
		File in = new File(tmp.getRoot(), "netflow." + BIN + ".seq");
		SequenceFile.Writer w = SequenceFile.createWriter(new Configuration(), SequenceFile.Writer.file(new Path(in.getPath())),
				SequenceFile.Writer.keyClass(LongWritable.class), SequenceFile.Writer.valueClass(BytesWritable.class));
		MemSerializer<NetflowRecordIdl> ser = new MemSerializer<NetflowRecordIdl>(1024);
		// Each row holds the source address, destination address, input interface, output
		// interface, octets and destination port, in the order the loop sets them.
		int[][] f = { { 0x0A000005, 0x14000007, 10, 20, 1000, 80 }, { 0x0A000006, 0x14000008, 10, 20, 500, 443 },
				// unknown router: dropped before any annotation
				{ 0x0A000007, 0x14000009, 10, 20, 70, 80 } };
		for (int i = 0; i < f.length; i++) {
			NetflowRecordIdl n = new NetflowRecordIdl();
			// Only the third record gets r9; it shows up as the "Exporter null" row with 70 bytes
			// and 1 flow, while "Total Processed" counts all three: 1000+500+70 = 1570 bytes.
			n.setRouter(i == 2 ? "r9" : "r1");
			n.setSrcaddr(f[i][0]);
			n.setDstaddr(f[i][1]);
			n.setInput(f[i][2]);
			n.setOutput(f[i][3]);
			n.setDOctets(f[i][4]);
			// Packets are octets divided by 100: 10, 5 and 0. The gleaning row's 15 packets are
			// 10+5 from the two r1 flows.
			n.setDPkts(f[i][4] / 100);
			n.setFirst(1388534410);
			n.setLast(1388534420);
			n.setSrcport((short) 1234);
			n.setDstport((short) f[i][5]);
			n.setProt((short) 6);
			// The key is only the record index; the job reads the serialized bytes in the value.
			w.append(new LongWritable(i), new BytesWritable(ser.serialize(n)));
		}
		// Closing flushes the writer, and the file is only read after this returns.
		w.close();
		return in;
	}

	/**
	 * keys[i] is written with values[i], so values must be at least as long as keys, or the loop
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private File cubes(String name, DimensionSet[] keys, MeasureSet[] values) throws Exception {
		File in = new File(tmp.getRoot(), name);
		SequenceFile.Writer w = SequenceFile.createWriter(new Configuration(), SequenceFile.Writer.file(new Path(in.getPath())),
				SequenceFile.Writer.keyClass(DimensionSet.class), SequenceFile.Writer.valueClass(MeasureSet.class));
		for (int i = 0; i < keys.length; i++)
			w.append(keys[i], values[i]);
		w.close();
		return in;
	}

	/**
	 * The timestamp stays at its default, which is why list rows print "21^0".
	 */
	private static DimensionSet potential(long as, String health) {
		DimensionSet d = PotentialListDimension.newDimensionSet();
		PotentialListDimension.AS.setLong(d, as);
		PotentialListDimension.Health.setString(d, health);
		return d;
	}

	private static MeasureSet count(long c) {
		MeasureSet m = PotentialListMeasure.newMeasureSet();
		PotentialListMeasure.Count.setLong(m, c);
		return m;
	}

	/**
	 * Returns the main's exit status, and every test expects 0. The arguments are usually config,
	 * output directory, then inputs.
	 */
	private int run(Class<?> main, String... args) throws Exception {
		return JobTestSupport.runOwnMain(main, args);
	}

	/**
	 * Checks only that each line is present, so the order and any extra rows are ignored.
	 */
	private static void assertHas(List<String> out, String... lines) {
		for (String l : lines)
			assertTrue(l + " not in " + out, out.contains(l));
	}

	@Test
	public void baseCubesAnnotateTheFlows() throws Exception {
		File out = new File(tmp.getRoot(), "out");
		assertEquals(0, run(BizreflexCubes.class, CONF, out.getPath(), flows().getPath()));
		// In each string the key comes before the tab and the measures after it; the two r1 flows
		// stay apart in SrcApp (1000 and 500) but add up to 1500 in the N2N row.
		List<String> rows = JobTestSupport.readSeqOutput(out);
		// SrcApp: src final AS 100, ingress r1 interface 10, pop 100, app per dst port
		assertHas(rows, "7^1388534400^0[7^100^1^10^100^100^100^80]\t0[1^1000]", "7^1388534400^0[7^100^1^10^100^100^100^443]\t0[1^500]",
				// N2N: ingress r1/10 to egress r2, out interface 30 found from the SIB by dst AS 200
				"3^1388534400^0[9^1^100^1^10^100^200^2^30^200]\t0[1^1500]",
				// gleaning: src prefix 10/8 seen on r1/10 towards egress r2 and AS 200, 15 packets
				"68^0^0[6^1^167772160^10^8^2^200]\t0[1^15]",
				"32^1388534400^0[3^0^0^0]6[1[15^Total Processed]]\t0[2^1570^3]",
				"32^1388534400^0[3^0^0^0]6[1[13^Exporter null]]\t0[2^70^1]");
	}

	/** A non-static INT file is looked up by the bin of the input, like the other ib files. */
	@Test
	public void baseCubesFindTheIntFileOfTheBin() throws Exception {
		File gleaning = new File(tmp.getRoot(), "gleaning.seq");
		// Only "gleaning.seq.1388534400" exists, not the name written in the config, so the
		// expected row can appear only if the job adds the input's bin to that name.
		Files.copy(new File("conf/bizreflex/ib/gleaning.seq").toPath(), new File(gleaning.getPath() + "." + BIN).toPath());
		File conf = tmp.newFile("bizreflex.xml");
		// The replace has to match the config text exactly. It points the gleaning entry at the
		// temporary file and turns isStatic off.
		Files.write(conf.toPath(), new String(Files.readAllBytes(new File(CONF).toPath()), StandardCharsets.UTF_8)
				.replace("<filename>conf/bizreflex/ib/gleaning.seq</filename><isStatic>true",
						"<filename>" + gleaning.getPath() + "</filename><isStatic>false")
				.getBytes(StandardCharsets.UTF_8));
		File out = new File(tmp.getRoot(), "out");
		assertEquals(0, run(BizreflexCubes.class, conf.getPath(), out.getPath(), flows().getPath()));
		assertHas(JobTestSupport.readSeqOutput(out), "3^1388534400^0[9^1^100^1^10^100^200^2^30^200]\t0[1^1500]");
	}

	@Test
	public void masterCubesKeepEachFlowKey() throws Exception {
		File out = new File(tmp.getRoot(), "out");
		assertEquals(0, run(MasterCubes.class, CONF, out.getPath(), flows().getPath()));
		List<String> rows = JobTestSupport.readSeqOutput(out);
		// Counts rows that share the full key prefix up to the trailing field. The two r1 flows
		// must give two such rows, and the r9 record none.
		int master = 0;
		for (String r : rows)
			if (r.startsWith("22^1388534400^0[19^1^100^1^10^100^100^300^300^200^200^2^100^30^3^1^1^3^"))
				master++;
		assertEquals(2, master);
	}

	@Test
	public void unRolledUpCubesRollUpByAs() throws Exception {
		File out = new File(tmp.getRoot(), "out");
		assertEquals(0, run(UnRolledUpCubes.class, CONF, out.getPath(), flows().getPath()));
		// assertEquals on lists also checks order: ASes 100 and 200 typed C and AS 300 typed O,
		// each with both flows' 1500 bytes.
		assertEquals(Arrays.asList("20^0^0[1^100]6[1[1^C]]\t0[1^1500]", "20^0^0[1^200]6[1[1^C]]\t0[1^1500]",
				"20^0^0[1^300]6[1[1^O]]\t0[1^1500]"), JobTestSupport.readSeqOutput(out));
	}

	@Test
	public void sibGenerateTypesTheExitInterfaces() throws Exception {
		File out = new File(tmp.getRoot(), "out");
		// This job uses its own config file and writes text rather than sequence output.
		assertEquals(0, run(SibGenerate.class, "conf/bizreflex/sibgenerate.xml", out.getPath(), flows().getPath()));
		// dst 20/8 leaves r1 through r2, which core2edge connects to r1: pseudo customer
		assertEquals(Arrays.asList("r1,20:n:b:65535"), JobTestSupport.readTextOutput(out));
	}

	@Test
	public void aggregateRoundsToTheBinAndDropsPerFlowCubes() throws Exception {
		DimensionSet app = SrcAppDimension.newDimensionSet();
		// Half an hour into the bin; the expected row carries 1388534400, the bin start.
		app.setTimestamp(1388534400L + 1800);
		for (SrcAppDimension d : SrcAppDimension.values())
			d.setLong(app, 100L);
		MeasureSet bytes = SrcAppMeasure.newMeasureSet();
		SrcAppMeasure.TTS_B.setLong(bytes, 10L);
		DimensionSet inc = AT_CIncomingDimension.newDimensionSet();
		for (AT_CIncomingDimension d : AT_CIncomingDimension.values())
			d.setLong(inc, 1L);
		MeasureSet incBytes = AT_CIncomingMeasure.newMeasureSet();
		AT_CIncomingMeasure.TTS_B.setLong(incBytes, 10L);
		File in = cubes("base.seq", new DimensionSet[] { app, app, inc }, new MeasureSet[] { bytes, bytes, incBytes });
		File out = new File(tmp.getRoot(), "out");
		assertEquals(0, run(BizreflexAgg.class, CONF, out.getPath(), in.getPath()));
		List<String> rows = JobTestSupport.readSeqOutput(out);
		// The AT_CIncoming row is fed in but must not appear in the output.
		assertEquals(1, rows.size());
		assertTrue(rows.get(0), rows.get(0).startsWith("7^1388534400^") && rows.get(0).endsWith("\t0[1^20]"));
	}

	@Test
	public void prefixAsSortsThePrefixesOfEachAs() throws Exception {
		File base = new File(tmp.getRoot(), "base");
		assertEquals(0, run(BizreflexCubes.class, CONF, base.getPath(), flows().getPath()));
		// The tables are static and already loaded by the first run, so they are cleared before
		// the second job runs in the same JVM.
		clearTables();
		File out = new File(tmp.getRoot(), "out");
		// Reads the first job's single reducer file as its input.
		assertEquals(0, run(PrefixAsCubes.class, CONF, out.getPath(), base.getPath() + "/part-r-00000"));
		List<String> rows = JobTestSupport.readSeqOutput(out);
		assertEquals(1, rows.size());
		assertTrue(rows.get(0), rows.get(0).startsWith("16^1388534400^0[2^100^0]6[1[10^10.0.0.0/8]]\t0[1^1500]"));
	}

	@Test
	public void potentialAsListsCustomerAndBusyAses() throws Exception {
		DimensionSet[] k = new DimensionSet[3];
		MeasureSet[] v = new MeasureSet[3];
		String[] types = { "C", "O", "O" };
		// 3600·1024·1024 bytes over the 3600-second bin is 1048576 bytes/s, or 8·1048576 bits/s,
		// matching the threshold of 8 set below. AS 101 moves 1 byte and falls short.
		long[] bytes = { 1, 1, 3600L * 1024 * 1024 };
		for (int i = 0; i < 3; i++) {
			k[i] = Roll_UpDimension.newDimensionSet();
			Roll_UpDimension.AS.setLong(k[i], 100L + i);
			Roll_UpDimension.Type.setString(k[i], types[i]);
			v[i] = Roll_UpMeasure.newMeasureSet();
			Roll_UpMeasure.Bytes.setLong(v[i], bytes[i]);
		}
		File out = new File(tmp.getRoot(), "out");
		File conf = tmp.newFile("potential.xml");
		// Adds the threshold element right after binInterval; the replace only takes effect if
		// that exact text is in the config.
		Files.write(conf.toPath(), new String(Files.readAllBytes(new File(CONF).toPath()), StandardCharsets.UTF_8)
				.replace("<binInterval>3600</binInterval>", "<binInterval>3600</binInterval><potentialAsThreshold>8</potentialAsThreshold>")
				.getBytes(StandardCharsets.UTF_8));
		assertEquals(0, run(PotentialAs.class, conf.getPath(), out.getPath(), cubes("rollup.seq", k, v).getPath()));
		// 100 is a customer AS; 102 carried 8 Mbit per second, 101 less
		assertEquals(Arrays.asList("21^0^0[1^100]6[1[1^V]]\t0[1^1]", "21^0^0[1^102]6[1[1^V]]\t0[1^1]"), JobTestSupport.readSeqOutput(out));
	}

	@Test
	public void asWhiteListKeepsFrequentAndListedAses() throws Exception {
		DimensionSet[] k = new DimensionSet[8];
		MeasureSet[] v = new MeasureSet[8];
		// Five rows for AS 500, count 1 each, become one row with count 5.
		for (int i = 0; i < 5; i++) {
			k[i] = potential(500, "V");
			v[i] = count(1);
		}
		k[5] = potential(100, "V");
		k[6] = potential(200, "V");
		k[7] = potential(700, "V");
		// One MeasureSet object is shared by three rows; this works because append serializes it
		// at each call.
		v[5] = v[6] = v[7] = count(1);
		File out = new File(tmp.getRoot(), "out");
		assertEquals(0, run(AsWhiteList.class, CONF, out.getPath(), cubes("potential.seq", k, v).getPath()));
		// 500 seen five times; 100 listed V becomes S; 200 already S and 700 unlisted are left out
		assertEquals(Arrays.asList("21^0^0[1^100]6[1[1^S]]\t0[1^1]", "21^0^0[1^500]6[1[1^V]]\t0[1^5]"), JobTestSupport.readSeqOutput(out));
	}

	/** The rows of one AS are counted together whatever their timestamps, and the AS written once. */
	@Test
	public void asWhiteListCountsAnAsOverItsHours() throws Exception {
		DimensionSet[] k = new DimensionSet[5];
		MeasureSet[] v = new MeasureSet[5];
		for (int i = 0; i < 5; i++) {
			k[i] = potential(500, "V");
			// The timestamps are an hour apart, yet the output is one row with timestamp 0 and
			// count 5.
			k[i].setTimestamp(1388534400L + i * 3600);
			v[i] = count(1);
		}
		File out = new File(tmp.getRoot(), "out");
		assertEquals(0, run(AsWhiteList.class, CONF, out.getPath(), cubes("potential.seq", k, v).getPath()));
		assertEquals(Arrays.asList("21^0^0[1^500]6[1[1^V]]\t0[1^5]"), JobTestSupport.readSeqOutput(out));
	}

	@Test
	public void whiteListUtilAddsTheGivenAses() throws Exception {
		File out = new File(tmp.getRoot(), "out");
		File in = cubes("list.seq", new DimensionSet[] { potential(100, "V") }, new MeasureSet[] { count(5) });
		// This main takes no config: output directory, comma-separated ASes, then input. Each
		// given AS comes out as S with count 1000.
		assertEquals(0, run(WhiteListUtil.class, out.getPath(), "400,401", in.getPath()));
		assertEquals(Arrays.asList("21^0^0[1^100]6[1[1^V]]\t0[1^5]", "21^0^0[1^400]6[1[1^S]]\t0[1^1000]", "21^0^0[1^401]6[1[1^S]]\t0[1^1000]"),
				JobTestSupport.readSeqOutput(out));
	}

	@Test
	public void asBlackListFollowsTheAsib() throws Exception {
		// The job reads yesterday's list from this fixed path.
		File dir = new File("/data/_BizreflexCubes/BlackAsList/blackaslist");
		boolean made = !dir.exists();
		File top = new File("/data/_BizreflexCubes");
		boolean madeTop = !top.exists();
		dir.mkdirs();
		File old = new File(dir, "part-r-00000");
		File crc = new File(dir, ".part-r-00000.crc");
		try {
			// Removes any old Hadoop checksum side file, which would not match the copy written
			// below.
			crc.delete();
			DimensionSet[] k = new DimensionSet[3];
			MeasureSet[] v = new MeasureSet[3];
			// Pairs of AS and Valid value.
			long[][] list = { { 200, 1 }, { 500, 1 }, { 600, -1 } };
			for (int i = 0; i < 3; i++) {
				k[i] = BlackAsListDimension.newDimensionSet();
				BlackAsListDimension.BlackListAs.setLong(k[i], list[i][0]);
				v[i] = BlackAsListMeasure.newMeasureSet();
				BlackAsListMeasure.Valid.setLong(v[i], list[i][1]);
			}
			Files.copy(cubes("black.seq", k, v).toPath(), old.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			File out = new File(tmp.getRoot(), "out/2014/01/02");
			// No input path is given; the job finds the old list in the fixed directory.
			assertEquals(0, run(AsBlackList.class, CONF, out.getPath()));
			List<String> rows = JobTestSupport.readSeqOutput(out);
			// ASIB: 100 is the AS of its whole path, 200 only the first hop of 300
			assertEquals(4, rows.size());
			// Timestamps are matched with \d+ because the expected values do not fix them.
			assertTrue(rows.toString(), rows.get(0).matches("29\\^\\d+\\^0\\[1\\^100\\]\t0\\[1\\^1\\]"));
			assertTrue(rows.toString(), rows.get(1).matches("29\\^\\d+\\^0\\[1\\^500\\]\t0\\[1\\^-1\\]"));
			assertTrue(rows.toString(), rows.get(2).matches("30\\^\\d+\\^0\\[1\\^200\\]\t0\\[1\\^1\\]"));
			assertTrue(rows.toString(), rows.get(3).matches("30\\^\\d+\\^0\\[1\\^600\\]\t0\\[1\\^-1\\]"));
		} finally {
			// The copied list and its checksum are removed even if the directory was there before;
			// a directory is deleted only if this test made it.
			old.delete();
			crc.delete();
			if (made)
				FileUtils.deleteQuietly(madeTop ? top : dir);
		}
	}

	@Test
	public void moduleReportAndSessionLogsBecomeCubes() throws Exception {
		File module = tmp.newFile("module_access.csv");
		Files.write(module.toPath(), Arrays.asList("timestamp,module,user,session,start,end,servetime",
				"1388534410,dashboard,alice,s1,1388534410,1388534470,60", "bad,line"));
		File out = new File(tmp.getRoot(), "m");
		assertEquals(0, run(ModuleAccess.class, CONF, out.getPath(), module.getPath()));
		assertEquals(Arrays.asList("33^1388534400^0[3^3614^1388534410^1388534470]6[2[9^dashboard][5^alice]]\t0[2^1^60]"),
				JobTestSupport.readSeqOutput(out));

		File dl = tmp.newFile("reportdownload.csv");
		// Two downloads of the same report by the same user add up to count 2.
		Files.write(dl.toPath(), Arrays.asList("1388534410,7,2,topas,bob,1", "1388534420,7,2,topas,bob,1"));
		File rq = tmp.newFile("reportrequest.csv");
		Files.write(rq.toPath(), Arrays.asList("1388534410,7,2,topas,bob,1388534410,1388534450,1"));
		out = new File(tmp.getRoot(), "r");
		// Takes two inputs, the download and request logs, after the output directory.
		assertEquals(0, run(ReportStats.class, CONF, out.getPath(), dl.getPath(), rq.getPath()));
		assertEquals(Arrays.asList("26^1388534400^0[2^7^2]6[2[3^bob][5^topas]]\t0[1^2]",
				"27^1388534400^0[2^7^2]6[2[3^bob][5^topas]]\t0[2^1388534410^1388534450]"), JobTestSupport.readSeqOutput(out));

		File us = tmp.newFile("usersession.csv");
		// A login and logout in session s1 give one row with the first and last times and 2
		// events.
		Files.write(us.toPath(), Arrays.asList("1388534410,login,alice,true,s1,h1", "1388534900,logout,alice,true,s1,h1"));
		out = new File(tmp.getRoot(), "u");
		assertEquals(0, run(UserSession.class, CONF, out.getPath(), us.getPath()));
		assertEquals(Arrays.asList("25^1388534400^0[1^3614]6[2[5^alice][2^h1]]\t0[3^1388534410^1388534900^2]"),
				JobTestSupport.readSeqOutput(out));
	}
}
