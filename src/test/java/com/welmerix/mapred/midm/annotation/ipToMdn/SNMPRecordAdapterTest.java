/*
 * Tests SNMPRecordAdapter built from converter lines: the first line is the default, and each
 * later line names a converter that overrides some of its keys. One test expects
 * IllegalArgumentException from the constructor for malformed configs. The other runs one trap's
 * OID map through getRecord and checks the fallback values and the escaping.
 */
package com.welmerix.mapred.midm.annotation.ipToMdn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import collector.adapters.SNMPRecordIdl;
import collector.adapters.varBind;

import java.io.BufferedReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class SNMPRecordAdapterTest {

	private static String defaultLine() throws Exception {
		return Files.readAllLines(Paths.get("conf/midm/snmp-converter.txt"), StandardCharsets.UTF_8).get(0);
	}

	private static SNMPRecordAdapter adapter(String... lines) {
		return new SNMPRecordAdapter(new BufferedReader(new StringReader(String.join("\n", lines))));
	}

	@Test
	public void configWithoutACompleteDefaultOrWithRepeatedNamesIsRejected() throws Exception {
		String def = defaultLine();
		// an override names only what differs and keeps the rest of the default
		assertEquals("cs9", adapter(def, "other,CustomString1Key:cs9").getConverterMap().get("other").getKeyMap()
				.get(SNMPRecordConverter.CUSTOM_STRING1_KEY));
		assertEquals("ip", adapter(def, "other,CustomString1Key:cs9").getConverterMap().get("other").getKeyMap()
				.get(SNMPRecordConverter.IP_KEY));
		for (String[] config : new String[][] {
				{ def.replace("default,", "first,") },
				{ def.replace(",TargetDnsDomainKey:destinationDnsDomain", "") },
				{ def, "other,IPKey:1.3.6" },
				{ def, "other,PortKey:p", "other,PortKey:q" } }) {
			// fail sits inside the try, so it runs only when the constructor returns, and its
			// AssertionError is not caught by the IllegalArgumentException handler.
			try {
				adapter(config);
				fail("accepted " + Arrays.toString(config));
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void unparsableValuesKeepTheirDefaults() throws Exception {
		Map<String, List<varBind>> oids = new HashMap<String, List<varBind>>();
		// Each value is unusable for its field: an octet above 255, a port with a leading space, a
		// timestamp layout the adapter does not accept, and a varBind with no value.
		oids.put("ip", Arrays.asList(new varBind().setValue("10.0.0.300")));
		oids.put("port", Arrays.asList(new varBind().setValue(" 80")));
		oids.put("timestamp", Arrays.asList(new varBind().setValue("2023-11-14 22:00:00")));
		oids.put("deviceProduct", Arrays.asList(new varBind()));
		oids.put("severity", Arrays.asList(new varBind().setValue("a\\b|c")));

		IpToMdnQueryRecord r = adapter(defaultLine()).getRecord(new SNMPRecordIdl().setOidMap(oids));

		assertEquals(0, r.getIp());
		assertEquals(0, r.getPort());
		assertEquals(0, r.getTimestamp());
		assertEquals("", r.getDeviceProduct());
		assertEquals("", r.getName());
		assertNull(r.getSignatureID());
		// Input a\b|c is expected back as a\\b\|c, so each backslash and each pipe gets a
		// backslash in front.
		assertEquals("a\\\\b\\|c", r.getSeverity());
	}
}
