package com.welmerix.mapred.reflex.common.annotation;

import collector.adapters.NetflowRecordIdl;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.trie.BaseTrie;
import com.welmerix.mapred.common.trie.IpToInt;
import com.welmerix.mapred.common.trie.Key;
import com.welmerix.mapred.common.trie.Trie;
import com.welmerix.mapred.common.trie.TrieReadOnly;
import com.welmerix.mapred.common.trie.Value;
import com.welmerix.mapred.reflex.common.utils.LoggingType;
import com.welmerix.mapred.reflex.common.utils.Util;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EIB annotation: one trie per ingress router maps destination prefixes to the egress router
 * (Global_Info.RouterData, whose AS values AsibAnnotation fills in). annotate looks the flow's
 * destination up in the trie of the annotated ingress router, sets the EIB router and drops the
 * flow when the router has no trie, no prefix covers the destination, or the EIB egress router
 * is not the annotated egress router.
 */
public class EibAnnotation extends AbstractAnnotation {

	static Logger Logger = new Logger(EibAnnotation.class);

	/**
	 * Tries keyed by ingress router, shared by every instance; text lines are added with
	 * IpToInt.convert addresses, the Trie convention.
	 */
	public static HashMap<Short, BaseTrie<Global_Info.RouterData>> prefixTrie = new HashMap<Short, BaseTrie<Global_Info.RouterData>>();

	protected IAnnotatedRecordField egressRtrField;
	protected IAnnotatedRecordField ingressRtrField;
	protected IAnnotatedRecordField eibRouterField;
	protected IAnnotatedRecordField dropRsnField;
	/**
	 * Binary EIB (the layout BinaryEibAsibConvertor writes); read by init when it gets no text
	 * reader.
	 */
	protected DataInputStream eibFileBin = null;

	public EibAnnotation(IAnnotatedRecordField egressRtr, IAnnotatedRecordField ingressRtr, IAnnotatedRecordField eibRouter, IAnnotatedRecordField dropRsn) {
		this.egressRtrField = egressRtr;
		this.ingressRtrField = ingressRtr;
		this.eibRouterField = eibRouter;
		this.dropRsnField = dropRsn;
	}

	public EibAnnotation(IAnnotatedRecordField egressRtr, IAnnotatedRecordField ingressRtr, IAnnotatedRecordField eibRouter, IAnnotatedRecordField dropRsn,
			DataInputStream eibFileBin) {
		this(egressRtr, ingressRtr, eibRouter, dropRsn);
		this.eibFileBin = eibFileBin;
	}

	/**
	 * Loads the text EIB ("ingress router,a.b.c.d/len,egress router" lines) or, given null, the
	 * binary stream handed to the constructor.
	 */
	@Override
	public void init(BufferedReader eibfile, String loglevel) throws IOException {
		super.init(eibfile, loglevel);
		// The logger is static, so this level applies to every EibAnnotation instance.
		Logger.setLogLevel(loglevel);
		// A null reader selects the binary form. With no stream either, nothing is loaded, and
		// every later flow drops for lack of a router trie, unless another instance has filled the
		// shared map.
		if (eibfile == null) {
			if (eibFileBin == null) {
				Logger.log(LogLevel.ERROR, "Eib file is empty");
				return;
			}
			HashMap<Key, BaseTrie<Value>> tries = new HashMap<Key, BaseTrie<Value>>();
			// The binary loader keys its tries by EibKey; below they are keyed again by router id
			// to fit prefixTrie.
			TrieReadOnly.load(eibFileBin, tries, new Global_Info.EibKey(), new Global_Info.RouterData());
			// init closes the stream handed to the constructor, so a second init through this path
			// would read a closed stream.
			eibFileBin.close();
			for (Key k : tries.keySet()) {
				// A router id already in the map has its trie replaced. The raw cast holds only
				// because the loader was given RouterData as the value type.
				prefixTrie.put(((Global_Info.EibKey) k).rtrId, (BaseTrie) tries.get(k));
			}
			return;
		}
		Pattern p = Pattern.compile("\\s*(\\d*),([0-9a-fA-F.:]*)/(\\d*),(\\d*)$");
		// One matcher, reset for each line.
		Matcher m = p.matcher("");
		String line = eibfile.readLine();
		Logger.log(LogLevel.NOTICE, "Reading EIB, first line is: ", line);
		while (line != null) {
			m.reset(line);
			if (m.matches()) {
				try {
					// An empty or out-of-range number, e.g. router 40000, throws
					// NumberFormatException, a kind of IllegalArgumentException. Only that line is
					// logged and skipped; loading goes on.
					addPrefix(Short.parseShort(m.group(1)), m.group(2), (byte) Integer.parseInt(m.group(3)), Short.parseShort(m.group(4)));
				} catch (IllegalArgumentException e) {
					Logger.log(LogLevel.ERROR, "Eib file invalid entry : ", line, " ", e.getMessage());
				}
			} else {
				// Lines that do not match, blank ones included, are logged and skipped.
				Logger.log(LogLevel.ERROR, "Eib file invalid entry : ", line);
			}
			line = eibfile.readLine();
		}
	}

	/**
	 * Adds one text EIB entry; IPv4 only here.
	 */
	protected void addPrefix(short ingressRtr, String prefix, byte prefixLen, short egressRtr) {
		// All entries of one ingress router go into one trie, created on its first entry.
		BaseTrie<Global_Info.RouterData> trie = prefixTrie.get(ingressRtr);
		if (trie == null) {
			trie = new Trie<Global_Info.RouterData>();
			prefixTrie.put(ingressRtr, trie);
		}
		trie.trieAddNode(IpToInt.convert(prefix), prefixLen, new Global_Info.RouterData(egressRtr));
	}

	@Override
	public boolean annotate(Object inputRecord, IAnnotatedRecord annotationRecord) {
		// Checked only when assertions are enabled; otherwise annotate runs on whatever the shared
		// map holds.
		assert state == AnnotationObjectState.INITED : state.toString();
		NetflowRecordIdl inRecord = (NetflowRecordIdl) inputRecord;
		// The cast to short makes the boxed key a Short, the key type of prefixTrie; a boxed Long
		// or Integer would never equal a Short key.
		short ingressRtr = (short) annotationRecord.get(ingressRtrField);
		BaseTrie<Global_Info.RouterData> trie = prefixTrie.get(ingressRtr);
		if (trie == null) {
			annotationRecord.set(dropRsnField, LoggingType.DROP_EIB_ROUTER.getCode());
			Logger.log(LogLevel.WARNING, "DROPPED:: EIB:: No trie for ingress router ", ingressRtr, "    ###NETFLOW IS : ", Util.printNetflow(inRecord));
			return false;
		}
		// The destination is looked up as a /32 host address; a prefix in the trie that covers it
		// supplies the egress router.
		Global_Info.RouterData data = trie.trieGetDataDirectPrefix(inRecord.getDstaddr(), (byte) 32);
		if (data == null) {
			annotationRecord.set(dropRsnField, LoggingType.DROP_EIB_IP.getCode());
			Logger.log(LogLevel.WARNING, "DROPPED:: EIB:: No prefix for dst ip of ingress router ", ingressRtr, "    ###NETFLOW IS : ", Util.printNetflow(inRecord));
			return false;
		}
		// Set before the mismatch test, so a flow dropped for mismatch still carries the router
		// the EIB chose.
		annotationRecord.set(eibRouterField, data.router);
		if (data.router != (short) annotationRecord.get(egressRtrField)) {
			annotationRecord.set(dropRsnField, LoggingType.DROP_EIB_MISMATCH.getCode());
			Logger.log(LogLevel.WARNING, "DROPPED:: EIB:: Eib egress router ", data.router, " is not egress router ", annotationRecord.get(egressRtrField),
					"    ###NETFLOW IS : ", Util.printNetflow(inRecord));
			return false;
		}
		return true;
	}
}
