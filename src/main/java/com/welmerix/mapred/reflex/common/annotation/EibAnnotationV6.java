/*
 * EibAnnotationV6 keeps its own static prefixTrie, which hides the parent's, so the two maps are
 * separate and shared by every instance. Lookups use only the merged tries; the IPv4 part of each
 * merged trie is also kept in the parent's map, keyed by the router id. Either load path leaves
 * both maps holding the same IPv4 tries. The binary path fills the merged map and copies the IPv4
 * parts out. The text path runs the parent's line reader, which calls the overriding addPrefix,
 * then copies the parent's IPv4 tries in.
 */
package com.welmerix.mapred.reflex.common.annotation;

import collector.adapters.NetflowRecordIdl;

import com.googlecode.ipv6.IPv6Address;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.trie.BaseTrie;
import com.welmerix.mapred.common.trie.Key;
import com.welmerix.mapred.common.trie.MergedTrie;
import com.welmerix.mapred.common.trie.TrieReadOnlyV6;
import com.welmerix.mapred.common.trie.Value;
import com.welmerix.mapred.reflex.common.utils.Util;
import com.welmerix.mapred.reflex.netreflex.common.LoggingType;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * EIB annotation for IPv4 and IPv6 flows: the tries are MergedTries keyed by EibKey, and the
 * drop codes tell the two families apart. The IPv4 tries are also kept in EibAnnotation.prefixTrie,
 * where AsibAnnotation fills in the AS values.
 */
public class EibAnnotationV6 extends EibAnnotation {

	static Logger Logger = new Logger(EibAnnotationV6.class);

	public static HashMap<Key, MergedTrie<Value>> prefixTrie = new HashMap<Key, MergedTrie<Value>>();

	boolean isIpV6Enabled = false;

	public EibAnnotationV6(IAnnotatedRecordField egressRtr, IAnnotatedRecordField ingressRtr, IAnnotatedRecordField eibRouter, IAnnotatedRecordField dropRsn,
			boolean isIpV6Enabled) {
		super(egressRtr, ingressRtr, eibRouter, dropRsn);
		this.isIpV6Enabled = isIpV6Enabled;
	}

	/**
	 * eibFileBin holds the merged tries in the layout TrieReadOnlyV6.loadMergedTrie reads.
	 */
	public EibAnnotationV6(IAnnotatedRecordField egressRtr, IAnnotatedRecordField ingressRtr, IAnnotatedRecordField eibRouter, IAnnotatedRecordField dropRsn,
			boolean isIpV6Enabled, DataInputStream eibFileBin) {
		super(egressRtr, ingressRtr, eibRouter, dropRsn, eibFileBin);
		this.isIpV6Enabled = isIpV6Enabled;
	}

	@Override
	public void init(BufferedReader eibfile, String loglevel) throws IOException {
		if (eibfile == null && eibFileBin != null) {
			// annotate asserts INITED, and this path skips super.init, so it sets the state
			// itself.
			state = AnnotationObjectState.INITED;
			Logger.setLogLevel(loglevel);
			TrieReadOnlyV6.loadMergedTrie(eibFileBin, prefixTrie, new Global_Info.EibKey(), new Global_Info.RouterData(), isIpV6Enabled);
			eibFileBin.close();
			// Only routers that have an IPv4 part are copied; an IPv6-only router gets no entry in
			// the parent's map.
			for (Key k : prefixTrie.keySet()) {
				if (prefixTrie.get(k).trieV4 != null)
					EibAnnotation.prefixTrie.put(((Global_Info.EibKey) k).rtrId, (BaseTrie) prefixTrie.get(k).trieV4);
			}
			return;
		}
		super.init(eibfile, loglevel);
		// Every router in the parent's shared map is copied, including entries left by earlier
		// loads, since both maps are static.
		for (Short rtr : EibAnnotation.prefixTrie.keySet()) {
			getTrie(rtr).trieV4 = (BaseTrie) EibAnnotation.prefixTrie.get(rtr);
		}
	}

	/**
	 * Gets or creates a router's merged trie, so that IPv6 lines from addPrefix and the IPv4 tries
	 * copied after a text load end up in one entry per router.
	 */
	private static MergedTrie<Value> getTrie(short rtr) {
		Global_Info.EibKey key = new Global_Info.EibKey();
		key.rtrId = rtr;
		MergedTrie<Value> trie = prefixTrie.get(key);
		if (trie == null) {
			trie = new MergedTrie<Value>();
			prefixTrie.put(key, trie);
		}
		return trie;
	}

	/**
	 * IPv6 lines ("ingress router,v6 prefix/len,egress router") go to the IPv6 tries when IPv6 is
	 * enabled; IPv4 lines to EibAnnotation.
	 */
	@Override
	protected void addPrefix(short ingressRtr, String prefix, byte prefixLen, short egressRtr) {
		if (prefix.indexOf(':') < 0) {
			super.addPrefix(ingressRtr, prefix, prefixLen, egressRtr);
		} else if (isIpV6Enabled) {
			getTrie(ingressRtr).trieAddNode(IPv6Address.fromString(prefix), prefixLen, new Global_Info.RouterData(egressRtr));
		}
	}

	@Override
	public boolean annotate(Object inputRecord, IAnnotatedRecord annotationRecord) {
		// The single-argument form treats every record as IPv4 traffic.
		return annotate(inputRecord, annotationRecord, false);
	}

	public boolean annotate(Object inputRecord, IAnnotatedRecord annotationRecord, boolean ipV6Traffic) {
		assert state == AnnotationObjectState.INITED : state.toString();
		NetflowRecordIdl inRecord = (NetflowRecordIdl) inputRecord;
		Global_Info.EibKey key = new Global_Info.EibKey();
		key.rtrId = (short) annotationRecord.get(ingressRtrField);
		MergedTrie<Value> trie = prefixTrie.get(key);
		if (trie == null) {
			annotationRecord.set(dropRsnField, (ipV6Traffic ? LoggingType.DROP_EIB_ROUTER_V6 : LoggingType.DROP_EIB_ROUTER).getCode());
			Logger.log(LogLevel.WARNING, "DROPPED:: EIB:: No trie for ingress router ", key.rtrId, "    ###NETFLOW IS : ", Util.printNetflow(inRecord));
			return false;
		}
		// The IPv6 destination is built only for IPv6 traffic; otherwise it is null and the lookup
		// uses the IPv4 dstaddr.
		IPv6Address dstIpV6 = ipV6Traffic ? IPv6Address.fromByteArray(inRecord.getDstIpv6Address()) : null;
		Global_Info.RouterData data = (Global_Info.RouterData) trie.trieGetData(inRecord.getDstaddr(), dstIpV6, ipV6Traffic);
		if (data == null) {
			annotationRecord.set(dropRsnField, (ipV6Traffic ? LoggingType.DROP_EIB_IP_V6 : LoggingType.DROP_EIB_IP).getCode());
			Logger.log(LogLevel.WARNING, "DROPPED:: EIB:: No prefix for dst ip of ingress router ", key.rtrId, "    ###NETFLOW IS : ", Util.printNetflow(inRecord));
			return false;
		}
		// The EIB router is set before the mismatch check, so a dropped record still carries the
		// router the EIB chose.
		annotationRecord.set(eibRouterField, data.router);
		if (data.router != (short) annotationRecord.get(egressRtrField)) {
			annotationRecord.set(dropRsnField, (ipV6Traffic ? LoggingType.DROP_EIB_MISMATCH_V6 : LoggingType.DROP_EIB_MISMATCH).getCode());
			Logger.log(LogLevel.WARNING, "DROPPED:: EIB:: Eib egress router ", data.router, " is not egress router ", annotationRecord.get(egressRtrField),
					"    ###NETFLOW IS : ", Util.printNetflow(inRecord));
			return false;
		}
		return true;
	}
}
