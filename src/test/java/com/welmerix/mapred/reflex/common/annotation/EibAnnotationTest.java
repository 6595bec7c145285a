/*
 * Checks the EIB, ASIB and MVIB annotations on netflow records whose destination is given as
 * dotted IPv4 or as IPv6 text. Each annotator loads its table from text lines through init, and
 * annotate writes into AnnotatedRecord slots chosen by the enum F. annotate returns whether the
 * lookup matched; when it fails, the tests expect a LoggingType code in the drop slot. clearTries
 * empties the static IPv4 and IPv6 prefix tries before each test, because they outlive a single
 * test.
 */
package com.welmerix.mapred.reflex.common.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import collector.adapters.NetflowRecordIdl;

import com.googlecode.ipv6.IPv6Address;
import com.welmerix.mapred.reflex.netreflex.common.LoggingType;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.Before;
import org.junit.Test;

public class EibAnnotationTest {

	/**
	 * Each constant's ordinal is its slot offset, so a record of F.values().length slots has one
	 * slot per constant.
	 */
	enum F implements IAnnotatedRecordField {
		egress, ingress, eib, drop;

		public int getOffset() {
			return ordinal();
		}
	}

	@Before
	public void clearTries() {
		EibAnnotation.prefixTrie.clear();
		EibAnnotationV6.prefixTrie.clear();
	}

	private static NetflowRecordIdl flow(String dst) {
		NetflowRecordIdl n = new NetflowRecordIdl();
		if (dst.indexOf(':') < 0) {
			String[] p = dst.split("\\.");
			// Packs the four octets big-endian into one int; a first octet above 127 simply sets
			// the sign bit.
			n.setDstaddr((Integer.parseInt(p[0]) << 24) | (Integer.parseInt(p[1]) << 16) | (Integer.parseInt(p[2]) << 8) | Integer.parseInt(p[3]));
		} else {
			n.setDstIpv6Address(IPv6Address.fromString(dst).toByteArray());
		}
		return n;
	}

	private static AnnotatedRecord record(int ingress, int egress) {
		AnnotatedRecord r = new AnnotatedRecord(F.values().length);
		r.set(F.ingress, ingress);
		r.set(F.egress, egress);
		return r;
	}

	@Test
	public void textEibDecidesTheEgressRouterOfTheIngressRouter() throws Exception {
		EibAnnotationV6 eib = new EibAnnotationV6(F.egress, F.ingress, F.eib, F.drop, true);
		// Lines are router, prefix, egress; the "bad line" must not make init fail.
		eib.init(new BufferedReader(new StringReader("1,10.0.0.0/8,2\n1,10.1.0.0/16,3\n1,2001:db8::/32,4\nbad line\n")), "ERROR");
		// Loaded after the EIB, and the ASIB's AS values land in the EIB's 10.1/16 entry.
		new AsibAnnotation().init(new BufferedReader(new StringReader("1,10.1.0.0/16,65001,65002,65003\n")), "ERROR");

		// longest prefix wins, and the ASIB filled the AS values of that same entry
		AnnotatedRecord r = record(1, 3);
		assertTrue(eib.annotate(flow("10.1.2.3"), r, false));
		assertEquals(3, r.get(F.eib));
		assertEquals(65003, IntAnnotationV6.getDirectPrefixInfoV4(1, flow("10.1.2.3").getDstaddr(), (byte) 32).dstFinalAS);

		r = record(1, 3);
		// Only 10/8 matches, giving EIB egress 2, but the record says 3, so the result is a
		// mismatch drop.
		assertFalse(eib.annotate(flow("10.2.0.1"), r, false));
		assertEquals(2, r.get(F.eib));
		assertEquals(LoggingType.DROP_EIB_MISMATCH.getCode(), r.get(F.drop));

		r = record(1, 2);
		assertFalse(eib.annotate(flow("11.0.0.1"), r, false));
		assertEquals(LoggingType.DROP_EIB_IP.getCode(), r.get(F.drop));

		r = record(7, 2);
		// Router 7 has no entries, so the drop is for the router, not the address.
		assertFalse(eib.annotate(flow("10.0.0.1"), r, false));
		assertEquals(LoggingType.DROP_EIB_ROUTER.getCode(), r.get(F.drop));

		r = record(1, 4);
		assertTrue(eib.annotate(flow("2001:db8::1"), r, true));
		r = record(1, 4);
		assertFalse(eib.annotate(flow("2001:db9::1"), r, true));
		assertEquals(LoggingType.DROP_EIB_IP_V6.getCode(), r.get(F.drop));
	}

	@Test
	public void textMvibMapsAnIpv6PrefixToItsRd() throws Exception {
		MvibAnnotation mvib = new MvibAnnotation(F.egress, F.eib, F.drop, true);
		mvib.init(new BufferedReader(new StringReader("3,200,2001:db8::/32,300\n")), "ERROR");
		AnnotatedRecord r = record(1, 3);
		// Shifting by four puts label 200 above the low four bits, matching the 200 column of the
		// MVIB line.
		assertTrue(mvib.annotate(flow("2001:db8::1").setMpls_top_label_type((short) 5).setMpls_label_2(200 << 4), r, true));
		assertEquals(300, r.get(F.eib));
	}

	@Test
	public void twoArgumentMvibAnnotateReturnsTheIpv4Lookup() throws Exception {
		MvibAnnotation mvib = new MvibAnnotation(F.egress, F.eib, F.drop, false);
		mvib.init(new BufferedReader(new StringReader("3,200,20.0.0.0/8,300\n")), "ERROR");
		AnnotatedRecord r = record(1, 3);
		// Built with the IPv6 flag off, so the two-argument call looks up the IPv4 destination.
		assertTrue(mvib.annotate(flow("20.0.0.1").setMpls_top_label_type((short) 5).setMpls_label_2(200 << 4), r));
		assertEquals(300, r.get(F.eib));
		r = record(1, 3);
		assertFalse(mvib.annotate(flow("21.0.0.1").setMpls_top_label_type((short) 5).setMpls_label_2(200 << 4), r));
	}
}
