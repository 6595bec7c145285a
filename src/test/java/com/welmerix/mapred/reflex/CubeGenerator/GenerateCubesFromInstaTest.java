/*
 * Round-trips report cubes. ReportStats writes three records from two CSV inputs, Exporter sends
 * them to a local test server, and GenerateCubesFromInsta fetches them back into hour directories
 * whose files must equal what was written. A second test maps bin class names to seconds and
 * checks that a class without a minute suffix fetches nothing. config rewrites shipped configs
 * from conf/exporter to point at the server's port.
 */
package com.welmerix.mapred.reflex.CubeGenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.welmerix.exporter.Exporter;
import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.cdn.InstaTestServer;
import com.welmerix.mapred.reflex.bizreflex.job.ReportStatsJob.ReportStats;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * bizreflex's report cubes (bin class SLA_60min) written by ReportStats, exported to the stand-in
 * Insta server and read back.
 */
public class GenerateCubesFromInstaTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void cubesReadBackFromInstaEqualTheExportedOnes() throws Exception {
		File dl = tmp.newFile("reportdownload.csv");
		Files.write(dl.toPath(), Arrays.asList("1388534410,7,2,topas,bob,1", "1388534420,7,2,topas,bob,1",
				"1388534430,8,3,asdist,carol,1"));
		File rq = tmp.newFile("reportrequest.csv");
		Files.write(rq.toPath(), Arrays.asList("1388534410,7,2,topas,bob,1388534410,1388534450,1"));
		File report = new File(tmp.getRoot(), "report");
		assertEquals(0, JobTestSupport.runOwnMain(ReportStats.class, "conf/bizreflex/bizreflex.xml", report.getPath(),
				dl.getPath(), rq.getPath()));
		List<String> written = JobTestSupport.readSeqOutput(report);
		assertEquals(3, written.size());

		File back = new File(tmp.getRoot(), "back");
		// The default zone is set to UTC around the export and the fetch so that the hour
		// directory read below is named in UTC. It is restored in finally so that a failure does
		// not leak it into other tests.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try (InstaTestServer insta = new InstaTestServer()) {
			assertEquals(0, JobTestSupport.runOwnMain(Exporter.class, config("reportstats.json", insta.port,
					"out/report/part-r-00000", new File(report, "part-r-00000").getPath())));
			// the second hour has no bin: it is skipped
			assertEquals(0, JobTestSupport.runOwnMain(GenerateCubesFromInsta.class, config("generate.json", insta.port,
					"out/fromInsta", back.getPath(), "1388538000", "1388541600")));
		} finally {
			TimeZone.setDefault(zone);
		}
		// Names starting with a dot, such as checksum files, are skipped, leaving one file per
		// cube.
		File hour = new File(back, "2014/01/01/00/00");
		assertEquals(new HashSet<>(Arrays.asList("ReportDownloads", "ReportTurnAround")),
				new HashSet<>(Arrays.asList(hour.list((d, n) -> !n.startsWith(".")))));
		// The results of renameTo are ignored, and readSeqOutput must then return the records
		// ReportStats wrote, in the same order.
		new File(hour, "ReportDownloads").renameTo(new File(hour, "part-1"));
		new File(hour, "ReportTurnAround").renameTo(new File(hour, "part-2"));
		assertEquals(written, JobTestSupport.readSeqOutput(hour));
	}

	@Test
	public void binClassesAreTimedByTheirNameAndUnknownOnesFetchNothing() throws Exception {
		GenerateCubesFromInsta g = new GenerateCubesFromInsta(null, null, "reflex.bizreflex", 0, 0, "");
		// The seconds come from the name's suffix: _60min gives 3600, _5min 300 and a bare 1min
		// 60, while 1wAggr, with no minute suffix, gives 0.
		assertEquals(3600, g.getTimeGranularity("NPENTITY_60min"));
		assertEquals(300, g.getTimeGranularity("SLA_5min"));
		assertEquals(60, g.getTimeGranularity("1min"));
		assertEquals(0, g.getTimeGranularity("1wAggr"));
		// The maximum over the set is 3600 from INSTATIME_60min, and the 0 of 1wAggr does not
		// lower it.
		assertEquals(3600, g.getMaxBinClassGranularity(new HashSet<>(Arrays.asList("SLA_5min", "1wAggr", "INSTATIME_60min"))));

		File back = new File(tmp.getRoot(), "back");
		try (InstaTestServer insta = new InstaTestServer()) {
			// SLA_60min in generate.json becomes 1wAggr, with granularity 0. The run still exits 0
			// and back is never created.
			String conf = new String(Files.readAllBytes(Paths.get(config("generate.json", insta.port, "out/fromInsta", back.getPath()))),
					StandardCharsets.UTF_8).replace("\"SLA_60min\"", "\"1wAggr\"");
			File file = tmp.newFile("weekly.json");
			Files.write(file.toPath(), conf.getBytes(StandardCharsets.UTF_8));
			assertEquals(0, JobTestSupport.runOwnMain(GenerateCubesFromInsta.class, file.getPath()));
		}
		assertFalse(back.exists());
	}

	/** A shipped config of conf/exporter pointed at the test server, with pairs of replacements. */
	private String config(String name, int port, String... replace) throws Exception {
		String conf = new String(Files.readAllBytes(Paths.get("conf/exporter", name)), StandardCharsets.UTF_8)
				.replace("9190", Integer.toString(port));
		// Replacements come as old and new pairs, applied after every 9190 has become the server's
		// port. An odd count would throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < replace.length; i += 2) {
			conf = conf.replace(replace[i], replace[i + 1]);
		}
		// The copy keeps the config's name in the temporary root, so a later call for the same
		// name overwrites it.
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), conf.getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}
}
