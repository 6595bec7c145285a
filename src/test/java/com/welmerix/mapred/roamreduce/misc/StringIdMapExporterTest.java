/*
 * Runs StringIdMapExporter end to end against an in-process InstaTestServer: it writes small
 * colon-separated campaign and imsi files and seeds the server with mappings. It then points a
 * copy of conf/exporter/stringidmap.json at the server's port and those files, runs the exporter's
 * main, and reads back each mapping type. Seeding must come before the run, because the assertions
 * check which seeded ids survive.
 */
package com.welmerix.mapred.roamreduce.misc;

import static org.junit.Assert.assertEquals;

import com.welmerix.mapred.JobTestSupport;
import com.welmerix.mapred.cdn.InstaTestServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import netreflex.messages.StringNameType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * StringIdMapExporter with conf/exporter/stringidmap.json, on CampaignIB's campaign and imsi files
 * and the shipped state/county list.
 */
public class StringIdMapExporterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void sendsOnlyThePairsTheServerLacks() throws Exception {
		File camp = tmp.newFile("campaign_final_camp.txt");
		Files.write(camp.toPath(), Arrays.asList("1:1388534400:1388620800:spring", "2:1388534400:0:summer"));
		File imsi = tmp.newFile("campaign_final_imsi.txt");
		Files.write(imsi.toPath(), Arrays.asList("1:1:1388534400:1388620800:310150123456789",
				"2:1:1388534400:1388620800:310150987654321"));
		try (InstaTestServer insta = new InstaTestServer()) {
			// a name the server holds keeps its id; a county is sent again unless name and id match
			insta.handler.persistString2IdMapping(StringNameType.SNT_CAMPAIGN, Collections.singletonMap("summer", 9));
			insta.handler.persistString2IdMapping(StringNameType.SNT_COUNTY, map("San Francisco", 7, "New York", 36061));
			// Only these exact literals are replaced; if the shipped config spells them
			// differently, it keeps its own port and paths.
			String conf = new String(Files.readAllBytes(Paths.get("conf/exporter/stringidmap.json")), StandardCharsets.UTF_8)
					.replace("9190", Integer.toString(insta.port))
					.replace("data/roamreduce/campaign_final_camp.txt", camp.getPath())
					.replace("data/roamreduce/campaign_final_imsi.txt", imsi.getPath());
			File file = tmp.newFile("stringidmap.json");
			Files.write(file.toPath(), conf.getBytes(StandardCharsets.UTF_8));

			assertEquals(0, JobTestSupport.runOwnMain(StringIdMapExporter.class, file.getPath()));

			// summer keeps the server's 9 instead of the 2 its campaign line starts with, while
			// spring, absent on the server, gets 1.
			assertEquals(map("spring", 1, "summer", 9), insta.handler.retrieveString2IdMapping(StringNameType.SNT_CAMPAIGN, null));
			assertEquals(map("310150123456789", 1, "310150987654321", 2),
					insta.handler.retrieveString2IdMapping(StringNameType.SNT_SUBSCRIBER, null));
			assertEquals(map("UNKNOWN", 101, "Others", 102, "CA", 6, "NY", 36),
					insta.handler.retrieveString2IdMapping(StringNameType.SNT_STATE, null));
			// San Francisco's seeded 7 becomes 6075 because the id differed, while New York's
			// seeded 36061 already matched.
			assertEquals(map("UNKNOWN", 1, "Others", 2, "San Francisco", 6075, "New York", 36061),
					insta.handler.retrieveString2IdMapping(StringNameType.SNT_COUNTY, null));
		}
	}

	/**
	 * Takes alternating key and value arguments; HashMap equality makes the assertions independent
	 * of order.
	 */
	private static Map<String, Integer> map(Object... pairs) {
		Map<String, Integer> m = new HashMap<String, Integer>();
		for (int i = 0; i < pairs.length; i += 2) {
			m.put((String) pairs[i], (Integer) pairs[i + 1]);
		}
		return m;
	}
}
