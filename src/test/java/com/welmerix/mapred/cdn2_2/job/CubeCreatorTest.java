package com.welmerix.mapred.cdn2_2.job;

import static com.welmerix.mapred.cdn2_2.PersistenceTestServer.name;
import static org.junit.Assert.assertEquals;

import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.cdn.GeoIpCityWriter;
import com.welmerix.mapred.cdn2_2.PersistenceTestServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CubeCreatorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private void write(File dir, String name, String... lines) throws Exception {
		Files.write(new File(dir, name).toPath(), Arrays.asList(lines));
	}

	/** The rows of one cube as "dims | simple measures": dim i by its name, -1 - i as a number. */
	public static List<String> rows(List<String> out, CubeName cube, int... dims) {
		List<String> rows = new ArrayList<String>();
		for (String line : out) {
			String[] kv = line.split("\t");
			DimensionSet d = new DimensionSet();
			d.set(kv[0]);
			if (d.id != cube.ordinal()) {
				continue;
			}
			MeasureSet m = new MeasureSet();
			m.set(kv[1]);
			StringBuilder sb = new StringBuilder().append(d.timeStamp);
			for (int i : dims) {
				sb.append(' ').append(i < 0 ? String.valueOf(d.tuple[-1 - i]) : name(d.tuple[i]));
			}
			rows.add(sb.append(" |").append(Arrays.toString(m.simple)).toString());
		}
		Collections.sort(rows);
		return rows;
	}

	/** The lookup files that the config names, in the temporary folder, which is returned. */
	private File confFiles() throws Exception {
		File dir = tmp.getRoot();
		new GeoIpCityWriter().add("198.51.100.0/24", "US", "CA", "Fresno").write(new File(dir, "GeoIPCity.dat"));
		write(dir, "ip_prefix.csv", "192.0.2.0,TX");
		write(dir, "hls_streams.csv", "/hls/stream1,60");
		write(dir, "profile_bitrate.csv", "*03*.ts,800000", "*05*.ts,1500000");
		return dir;
	}

	@Test
	public void shippedConfigBuildsCubesFromEventWebsiteAndCpuLogs() throws Exception {
		File dir = confFiles();
		File in = tmp.newFolder("in");
		write(in, "events.7796.2011100312.csv",
				"ac-edge01.cdn,20111003T120500,12345,300,WP:web,60000,x,198.51.100.7:5000,y,Mozilla/5.0 (Windows NT 10.0) Chrome/120.0",
				"ac-edge01.cdn,20111003T121000,12347,100,WP:web,30000,x,198.51.100.8:5000,y,Mozilla/5.0 (Windows NT 10.0) Chrome/120.0",
				"ac-edge01.cdn,20111003T120100,12346,30,WP:web,3000,x,192.0.2.100:6000,y,Mozilla/5.0 (iPhone) Safari/604.1",
				"ac-edge01.cdn,20111003T120100,12346,x,WP:web,3000,x,192.0.2.100:6000,y,curl/8.0",
				"xx-edge02,20111003T120100,12346,30,WP:web,3000,x,192.0.2.100:6000,y,curl/8.0");
		String ua = "\"Mozilla/5.0 (Windows NT 10.0) Chrome/120.0\"";
		write(in, "website.7796.2011100312.log",
				"198.51.100.7:5000 - - [03/Oct/2011:12:05:00 +0000] \"GET /hls/stream1-03-00001.ts HTTP/1.1\" 200 1000 \"-\" " + ua + " a b 12345 CACHE_HIT 1100 x 0",
				"198.51.100.7:5000 - - [03/Oct/2011:12:05:10 +0000] \"GET /hls/stream1-05-00002.ts HTTP/1.1\" 200 2000 \"-\" " + ua + " a b 12345 CACHE_MISS 2100 x 2100");
		write(in, "cpu_usage.da.appliance01.example.2011100312", "1317643260,55.5");
		File out = new File(dir, "out");

		try (PersistenceTestServer ps = new PersistenceTestServer()) {
			assertEquals(0, JobTestSupport.runOwnMain(CubeCreator.class, ps.config(dir).getPath(), out.getPath(), in.getPath()));
		}

		List<String> got = JobTestSupport.readTextOutput(out);
		// state, account, service type, appliance | connections, bytes, ..., min and peak bandwidth
		// (CA: 200 and 300 B/s), ...: the bad and the non-"ac" appliance lines are dropped
		assertEquals(Arrays.asList(
				"1317643200 CA 7796 WP ac-edge01 |[2.0, 90000.0, 0.0, 400.0, 200.0, 400.0, 300.0, 1.0]",
				"1317643200 TX 7796 WP ac-edge01 |[1.0, 3000.0, 0.0, 30.0, 100.0, 30.0, 100.0, 1.0]"),
				rows(got, CubeName.DownloadVolumesCube, 0, -2, 2, 3));
		// the first and third events overlap in the 12:00 5 minute bin, the second is alone at 12:05;
		// the cpu sample fills peak and average
		assertEquals(Arrays.asList(
				"1317643200 ac-edge01 |[2.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0]",
				"1317643200 appliance01.example |[0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 55.5, 55.5, 0.0, 0.0, 0.0]",
				"1317643500 ac-edge01 |[1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0]"),
				rows(got, CubeName.DAIdCube, 0));
		// HLS segments: state, browser | volume, connections, body bytes, end time, profile bitrate
		assertEquals(Arrays.asList(
				"0 CA Chrome |[1100.0, 1.0, 0.0, 1.3176435E9, 800000.0]",
				"0 CA Chrome |[2100.0, 1.0, 0.0, 1.31764351E9, 1500000.0]"),
				rows(got, CubeName.Map1HLSCube, 0, 6));
		// one row a file: its type, entity and record count (every line, dropped ones too)
		assertEquals(Arrays.asList(
				"1317643200 cpu_usage appliance01.example OK |[0.0, 1.0, 0.0]",
				"1317643200 events 7796 OK |[0.0, 5.0, 0.0]",
				"1317643200 website 7796 OK |[0.0, 2.0, 0.0]"),
				rows(got, CubeName.DataCollectionCube, 0, 1, 2));
	}

	@Test
	public void reportRequestsNotAvailableAndDownloadsNotPdfAreSkipped() throws Exception {
		File dir = confFiles();
		File in = tmp.newFolder("in");
		write(in, "reportrequest.2011100312.csv",
				"\"1\",\"101\",\"3\",\"Usage\",\"alice\",\"1317643300\",\"1317643400\",\"available\"",
				"\"2\",\"102\",\"3\",\"Usage\",\"bob\",\"1317643300\",\"0\",\"unavailable\"");
		write(in, "reportdownload.2011100312.csv",
				"\"1\",\"201\",\"3\",\"Usage\",\"alice\",\"report.pdf\"",
				"\"2\",\"202\",\"3\",\"Usage\",\"bob\",\"report.zip\"");
		File out = new File(dir, "out");

		try (PersistenceTestServer ps = new PersistenceTestServer()) {
			assertEquals(0, JobTestSupport.runOwnMain(CubeCreator.class, ps.config(dir).getPath(), out.getPath(), in.getPath()));
		}

		List<String> got = JobTestSupport.readTextOutput(out);
		// report id, user | start and end time; bob's unavailable report is not counted
		assertEquals(Arrays.asList("1317643200 101 alice |[1.3176433E9, 1.3176434E9]"),
				rows(got, CubeName.ReportTurnaroundCube, -1, 3));
		// report id, user | downloads; bob's zip download is not counted
		assertEquals(Arrays.asList("1317643200 201 alice |[1.0]"),
				rows(got, CubeName.ReportDownloadsCube, -1, 3));
	}
}
