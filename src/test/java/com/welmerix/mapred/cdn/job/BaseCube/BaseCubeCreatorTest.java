/*
 * Runs the whole base cube job from the shipped config against a hand-made GeoIP database, prefix
 * list, provider list and log. Each output row's ids are turned back into names through the test
 * Insta server. The config is copied with its port and three file paths swapped, so the result
 * depends only on the test's own files. Rows are matched by a regex, looked up, sorted and
 * compared with five expected lines.
 */
package com.welmerix.mapred.cdn.job.BaseCube;

import static org.junit.Assert.assertEquals;

import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.cdn.GeoIpCityWriter;
import com.welmerix.mapred.cdn.InstaTestServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BaseCubeCreatorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String line(String... fields) {
		return String.join("\t", fields);
	}

	@Test
	public void shippedConfigBuildsAssetCubeInFiveMinuteBins() throws Exception {
		// The first log line's client falls in the first GeoIP block and the asset-2 client in the
		// second, outside the US. The two other asset-1 clients fall in the prefix file's block,
		// so their city and state come from that file.
		File geo = tmp.newFile("GeoIPCity.dat");
		new GeoIpCityWriter().add("198.51.100.0/24", "US", "CA", "Fresno")
				.add("203.0.113.0/24", "FR", "A8", "Paris").write(geo);
		File prefixes = tmp.newFile("ip_prefix.csv");
		Files.write(prefixes.toPath(), Arrays.asList("City,State,Netblock", "Austin,TX,192.0.2.0/25"));
		File providers = tmp.newFile("content_provider.csv");
		Files.write(providers.toPath(), Arrays.asList("42,Acme Media,CP-7,Acme Streaming"));
		File in = tmp.newFile("httpaccess_42_20240101.log");
		// Five lines. The cdn-zone line gives no record, so asset-2 counts only its 1000-byte edge
		// line. The first line ends at 1704103350 after 300 s, so it starts at 1704103050. Its
		// time and bytes split 150 s and 30000 bytes into each of the five-minute bins 1704102900
		// and 1704103200.
		Files.write(in.toPath(), Arrays.asList("#Version: 1.0",
				"#Fields: date\ttime\tx-duration\tc-ip\tc-port\tc-vx-zone\tcs-uri\tcs(User-Agent)\tsc-bytes\tx-vx-serial",
				line("2024-01-01", "10:02:30", "300", "198.51.100.7", "5000", "edge", "/a.mp4",
						"Mozilla/5.0 (Windows NT 10.0) Chrome/120.0 Safari/537.36", "60000", "asset-1"),
				line("2024-01-01", "10:01:00", "30", "192.0.2.100", "6000", "edge", "/a.mp4",
						"Mozilla/5.0 (iPhone; CPU iPhone OS 17_0) Safari/604.1", "3000", "asset-1"),
				line("2024-01-01", "10:06:00", "30", "192.0.2.101", "6001", "edge", "/a.mp4",
						"Mozilla/5.0 (iPhone; CPU iPhone OS 17_0) Safari/604.1", "3000", "asset-1"),
				line("2024-01-01", "10:01:00", "10", "203.0.113.70", "7000", "cdn", "/b.mp4", "curl/8.0", "999", "asset-2"),
				line("2024-01-01", "10:01:00", "10", "203.0.113.70", "7001", "edge", "/b.mp4", "curl/8.0", "1000", "asset-2")));
		File out = new File(tmp.getRoot(), "out");

		// Closing the server clears the static pool and id cache and stops it, even when an
		// assertion fails.
		try (InstaTestServer insta = new InstaTestServer()) {
			String config = new String(Files.readAllBytes(Paths.get("conf/cdn/config.xml")), StandardCharsets.UTF_8)
					.replace("<port>9090<", "<port>" + insta.port + "<")
					.replace("conf/cdn/GeoIPCity.dat", geo.getPath())
					.replace("conf/cdn/ip_prefix.csv", prefixes.getPath())
					.replace("conf/cdn/content_provider.csv", providers.getPath());
			File configFile = tmp.newFile("config.xml");
			Files.write(configFile.toPath(), config.getBytes(StandardCharsets.UTF_8));

			assertEquals(0, JobTestSupport.runOwnMain(BaseCubeCreator.class, configFile.getPath(), out.getPath(), in.getPath()));

			// time, asset, city, state, region, device, os, browser, account, provider, bytes, seconds
			Pattern row = Pattern.compile("1\\^(\\d+)\\^0\\[24\\^([\\d^]+)\\]\t0\\[3\\^(\\d+)\\^.*2\\[1\\^([\\d.]+)\\].*");
			List<String> got = new ArrayList<String>();
			for (String l : JobTestSupport.readTextOutput(out)) {
				Matcher m = row.matcher(l);
				// The row is the failure message, so a row of another shape is printed whole.
				assertEquals(l, true, m.matches());
				String[] d = m.group(2).split("\\^");
				got.add(String.join(" ", m.group(1), insta.name(Long.parseLong(d[0])), insta.name(Long.parseLong(d[3])),
						insta.name(Long.parseLong(d[10])), insta.name(Long.parseLong(d[9])), insta.name(Long.parseLong(d[5])),
						insta.name(Long.parseLong(d[7])), insta.name(Long.parseLong(d[8])), insta.name(Long.parseLong(d[17])),
						insta.name(Long.parseLong(d[14])), m.group(3), m.group(4)));
			}
			// Sorting makes the check independent of the order in which the output holds rows; the
			// leading bin time orders them.
			Collections.sort(got);
			assertEquals(Arrays.asList(
					"1704102900 asset-1 Fresno California West Desktop Windows Chrome Acme Streaming Acme Media 30000 150.0",
					"1704103200 asset-1 Austin Texas South Mobile iOS Safari Acme Streaming Acme Media 3000 30.0",
					"1704103200 asset-1 Fresno California West Desktop Windows Chrome Acme Streaming Acme Media 30000 150.0",
					"1704103200 asset-2 Non-US Non-US Non-US Unknown Unknown Unknown Acme Streaming Acme Media 1000 10.0",
					// the second view from the prefix block finds its entry as the first left it
					"1704103500 asset-1 Austin Texas South Mobile iOS Safari Acme Streaming Acme Media 3000 30.0"), got);
		}
	}
}
