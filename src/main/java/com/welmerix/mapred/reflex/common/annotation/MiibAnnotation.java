/*
 * Assigns each flow record its candidate ingress routers and source route distinguishers by
 * longest-prefix matching of the source address. init loads a shared table into miibMap, from
 * either a binary stream or a text reader, so that each (egress router, destination RD, ingress
 * router) key owns a prefix trie. createIngressRtrMap then indexes the ingress routers under each
 * (egress router, destination RD) pair. annotate must run only after init: it reads that index and
 * the tries, writes a drop code into the record, and leaves its matches in static lists that all
 * instances share.
 */
package com.welmerix.mapred.reflex.common.annotation;

import collector.adapters.NetflowRecordIdl;

import com.googlecode.ipv6.IPv6Address;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.trie.IpToInt;
import com.welmerix.mapred.common.trie.Key;
import com.welmerix.mapred.common.trie.MergedTrie;
import com.welmerix.mapred.common.trie.TrieReadOnlyV6;
import com.welmerix.mapred.common.trie.Value;
import com.welmerix.mapred.reflex.common.utils.Util;
import com.welmerix.mapred.reflex.netreflex_mpls.common.LoggingType;

import gnu.trove.map.hash.TLongObjectHashMap;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MiibAnnotation extends AbstractAnnotation {

	static Logger Logger = new Logger(MiibAnnotation.class);

	/**
	 * Wall-clock milliseconds spent in annotate; total accumulates over all calls and is logged by
	 * cleanup.
	 */
	public long start = 0;
	public long end = 0;
	public long total = 0;
	private IAnnotatedRecordField egressRtrField;
	private IAnnotatedRecordField dstRdField;
	private IAnnotatedRecordField dropCodeField;
	boolean isIpV6Enabled = false;

	/**
	 * Shared by all instances: filled by init and read by annotate. Each trie maps a source prefix
	 * to a MiibInfo that holds the source RD.
	 */
	public static HashMap<Key, MergedTrie<Value>> miibMap = null;
	/**
	 * Keyed by convertToLong(egress router, destination RD); each value lists every ingress router
	 * that has a trie under that pair.
	 */
	public static TLongObjectHashMap<ArrayList<Short>> ingressRtrMap = null;
	/**
	 * Scratch reference reused by both createIngressRtrMap and annotate, so it points at whichever
	 * list was fetched last.
	 */
	public static ArrayList<Short> ingressRtrList = new ArrayList<Short>();
	/**
	 * Ingress routers whose tries gave the longest match in the current annotate call.
	 */
	public static ArrayList<Short> ingressRtrCompList = new  ArrayList<Short>();
	/**
	 * Output of annotate: ingressRtrs and srcRds grow together, so the i-th RD belongs to the i-th
	 * router. Both are cleared and refilled in every call that gets past the prefix match.
	 */
	public static ArrayList<Short> ingressRtrs = new  ArrayList<Short>();
	public static ArrayList<Integer> srcRds = new  ArrayList<Integer>();

	MergedTrie<Value> prefixTrie = null;
	/**
	 * Reused as the lookup key for every miibMap.get; setFields overwrites it each time, so no key
	 * is allocated per record.
	 */
	Global_Info.MiibKey key = new Global_Info.MiibKey();


	protected static int MPLS_TOP_LABEL_TYPE_LDP = 5;

	/**
	 * Set only by the first constructor, and read by init when it is given no text reader.
	 */
	DataInputStream miibFileBin = null;

	public MiibAnnotation(DataInputStream miibFile,
			IAnnotatedRecordField egressRtrField, IAnnotatedRecordField dstRdField,
			IAnnotatedRecordField dropCodeField, boolean isIpV6Enabled) {
		this.egressRtrField = egressRtrField;
		this.dstRdField = dstRdField;
		this.dropCodeField = dropCodeField;
		this.isIpV6Enabled = isIpV6Enabled;
		miibFileBin = miibFile;
	}


	/**
	 * With this constructor miibFileBin stays null, so init should be given a text reader.
	 */
	public MiibAnnotation(IAnnotatedRecordField egressRtrField,IAnnotatedRecordField dstRdField, IAnnotatedRecordField dropCodeField, boolean isIpV6Enabled) {
		this.egressRtrField = egressRtrField;
		this.dstRdField = dstRdField;
		this.dropCodeField = dropCodeField;
		this.isIpV6Enabled = isIpV6Enabled;
		miibFileBin = null;
	}

	/**
	 * Returns true when at least one ingress router with a nonzero source RD is found. Every false
	 * return sets a no-mapping drop code, the V6 variant when ipV6Traffic is set.
	 */
	public boolean annotate(Object inputRecord, IAnnotatedRecord annotationRecord, boolean ipV6Traffic) {
		assert state == AnnotationObjectState.INITED : state.toString();
		start = System.currentTimeMillis();

		int lenTemp;
		int maxLen = 0;
		lenTemp = 0;
		NetflowRecordIdl inRecord = (NetflowRecordIdl) inputRecord;
		short egressRouter = (short) annotationRecord.get(egressRtrField);
		int dstRd = annotationRecord.get(dstRdField);
		int srcIP = 0;
		IPv6Address srcIpV6 = null;
		// Only one of srcIP and srcIpV6 is filled; the trie calls receive both, plus the flag that
		// says which one to use.
		if(ipV6Traffic){
			srcIpV6 = IPv6Address.fromByteArray(inRecord.getSrcIpv6Address());
		}
		else{
			srcIP = inRecord.getSrcaddr();
		}
		Global_Info.MiibInfo ingressInfo = null;


		// The key packs both values; for example, egress router 3 and RD 7 give
		// 0x0000000300000007.
		long mapkey = convertToLong(egressRouter, dstRd);

		ingressRtrList =  ingressRtrMap.get(mapkey);

		if(ingressRtrList == null || ingressRtrList.size() == 0) {
			if(ipV6Traffic){
				annotationRecord.set(dropCodeField, LoggingType.DROP_MIIB_NO_MAPPING_V6.getCode());				
				Logger.log(LogLevel.WARNING, "DROPPED:: MIIB V6:: NO SOURCE INFORMATION FOR EgressRouter: ", egressRouter, " where dstRd : ", dstRd, ", srcIp : ", srcIpV6, "   ###NETFLOW IS : ",  Util.printNetflow(inRecord));			}
			else {
				annotationRecord.set(dropCodeField, LoggingType.DROP_MIIB_NO_MAPPING.getCode());
				Logger.log(LogLevel.WARNING, "DROPPED:: MIIB:: NO SOURCE INFORMATION FOR EgressRouter: ", egressRouter, " where dstRd : ", dstRd, ", srcIp : ", IpToInt.convertBack(srcIP), "   ###NETFLOW IS : ", Util.printNetflow(inRecord));
			}
			end = System.currentTimeMillis();
			total += (end - start);
			return false;
		}

		Logger.log(LogLevel.DEBUG, " Ingress Rtr List  is : ", ingressRtrList);

		ingressRtrCompList.clear();
		short ingressRtr = 0;

		// First pass: keep the routers whose tries match the source with the greatest length.
		// maxLen starts at 0, so a router whose trie returns 0 is kept until some router returns
		// more. For example, lengths 0, 16, 16, 8 leave only the second and third routers.
		for(int itr = 0;itr<ingressRtrList.size();itr++) {

			ingressRtr = ingressRtrList.get(itr);

			key.setFields(egressRouter, dstRd, ingressRtr);
			prefixTrie = miibMap.get(key);

			if(prefixTrie != null){

				lenTemp = prefixTrie.trieGetMatchedLength(srcIP, srcIpV6, ipV6Traffic);

				Logger.log(LogLevel.DEBUG, " Len Temp for ", key , " is " , lenTemp );

				if(lenTemp == maxLen){
					// match of same length
					ingressRtrCompList.add(ingressRtr);
				}
				// A strictly longer match discards the ties gathered so far.
				if(lenTemp > maxLen){
					// update ingress router
					maxLen = lenTemp;
					ingressRtrCompList.clear();
					ingressRtrCompList.add(ingressRtr);
				}
			}

		}

		Logger.log(LogLevel.DEBUG, " List of ingress router Computed for Longest Prefix Match : ", ingressRtrCompList);

		// Reached, for example, when none of the candidate keys has a trie in miibMap.
		if(ingressRtrCompList.size() == 0) {
			// no ingress router found as part of prefix match
			if(ipV6Traffic){
				annotationRecord.set(dropCodeField, LoggingType.DROP_MIIB_NO_MAPPING_V6.getCode());				
				Logger.log(LogLevel.WARNING, "DROPPED:: MIIB V6:: NO SOURCE INFORMATION FOR EgressRouter: ", egressRouter, " where dstRd : ", dstRd, ", srcIp : ", srcIpV6, "   ###NETFLOW IS : ",  Util.printNetflow(inRecord));			}
			else {
				annotationRecord.set(dropCodeField, LoggingType.DROP_MIIB_NO_MAPPING.getCode());
				Logger.log(LogLevel.WARNING, "DROPPED:: MIIB:: NO SOURCE INFORMATION FOR EgressRouter: ", egressRouter, " where dstRd : ", dstRd, ", srcIp : ", IpToInt.convertBack(srcIP), "   ###NETFLOW IS : ", Util.printNetflow(inRecord));
			}
			end = System.currentTimeMillis();
			total += (end - start);
			return false;
		}

		ingressRtrs.clear();
		srcRds.clear();

		// Second pass: fetch the data stored at the best match. A router whose entry is null or
		// has a source RD of 0 is skipped, so a tied router can still be left out.
		for(int itr = 0;itr<ingressRtrCompList.size();itr++) {

			ingressRtr = ingressRtrCompList.get(itr);

			key.setFields(egressRouter, dstRd, ingressRtr);
			prefixTrie = miibMap.get(key);

			if(prefixTrie != null){

				ingressInfo = (Global_Info.MiibInfo) prefixTrie.trieGetData(srcIP, srcIpV6, ipV6Traffic);

				if(ingressInfo == null || ingressInfo.getSrcRd() == 0){
					continue;
				}

				ingressRtrs.add(ingressRtr);
				srcRds.add(ingressInfo.getSrcRd());
			}
		}


		// The two lists are appended together, so either size check covers this case.
		if(ingressRtrs.size() == 0  || srcRds.size() == 0) {
			if(ipV6Traffic){
				annotationRecord.set(dropCodeField, LoggingType.DROP_MIIB_NO_MAPPING_V6.getCode());				
				Logger.log(LogLevel.WARNING, "DROPPED:: MIIB V6:: NO SOURCE INFORMATION FOR EgressRouter: ", egressRouter, " where dstRd : ", dstRd, ", srcIp : ", srcIpV6, "   ###NETFLOW IS : ",  Util.printNetflow(inRecord));			}
			else {
				annotationRecord.set(dropCodeField, LoggingType.DROP_MIIB_NO_MAPPING.getCode());
				Logger.log(LogLevel.WARNING, "DROPPED:: MIIB:: NO SOURCE INFORMATION FOR EgressRouter: ", egressRouter, " where dstRd : ", dstRd, ", srcIp : ", IpToInt.convertBack(srcIP), "   ###NETFLOW IS : ", Util.printNetflow(inRecord));
			}
			end = System.currentTimeMillis();
			total += (end - start);
			return false;
		}
		// Success also writes the drop code field, with the no-error value, so the field always
		// holds a result for this record.
		annotationRecord.set(dropCodeField, LoggingType.NO_ERROR.getCode());
		end = System.currentTimeMillis();
		total += (end - start);
		return true;
	}

	/**
	 * A null reader selects the binary path. Either path ends with state set to INITED, which
	 * annotate asserts. The binary path replaces miibMap, while the text path creates it only if
	 * absent, so repeated text loads add to the existing entries.
	 */
	@Override
	public void init(BufferedReader miibFile, String loglevel) throws IOException {
		Logger.setLogLevel(loglevel);
		if(miibFile == null) {
			Logger.log(LogLevel.NOTICE, "Miib file is in Binary format");
			miibMap = new HashMap<Key, MergedTrie<Value>>();
		    TrieReadOnlyV6.loadMergedTrie(miibFileBin, miibMap, new Global_Info.MiibKey(), new Global_Info.MiibInfo(), isIpV6Enabled);
			createIngressRtrMap();
		}
		else {
			Logger.log(LogLevel.NOTICE, "Miib file is in Text format");
		long parsingTime = 0;
		long mapTime = 0;
		long keyTime = 0;
		long readTime = 0;
		long trieTime = 0;

		long startParsingTime = 0,startMapTime = 0,startKeyTime = 0,startReadTime = 0,startTrieTime = 0;
		long endParsingTime = 0,endMapTime = 0,endKeyTime = 0,endReadTime = 0,endTrieTime = 0;

		int lineNo = 1;
		Pattern pV4 = Pattern.compile("\\s*(\\d*),(\\d*),(\\d*\\.\\d*\\.\\d*\\.\\d*)/(\\d*),(\\d*),(\\d*),(\\d*)$");
		Matcher mV4 = pV4.matcher("");
		// A dotted IPv4 line also matches this pattern, because the character class includes
		// digits and dots, which is why the IPv4 matcher is preferred below.
		Pattern pV6 = Pattern.compile("\\s*(\\d*),(\\d*),([0-9a-fA-F:\\.]*)/(\\d*),(\\d*),(\\d*),(\\d*)$");
		Matcher mV6 = pV6.matcher("");
		String line = miibFile.readLine();
		Logger.log(LogLevel.NOTICE, "Reading Miib, first line is: ", line);
		short egressRouterId;
		short ingressRouterId;
		Byte prefixLen;
		int dstRd, srcRd;

		if (miibMap == null)
			miibMap = new HashMap<Key, MergedTrie<Value>>();

		Global_Info.MiibKey key;

		int srcIp = 0;
		IPv6Address srcIpV6 = null;

		while (line != null) {
			startParsingTime = System.currentTimeMillis();
			mV4.reset(line);
			mV6.reset(line);
			// A line that matches neither pattern is logged, skipped and not counted.
			if (!mV4.matches() && !mV6.matches()){
				Logger.log(LogLevel.ERROR, "Miib_L3 file invalid entry : ", line);
			}
			else{
				lineNo ++;
				try {
					Matcher m = mV4.matches() ? mV4 : mV6;
					egressRouterId = Short.parseShort(m.group(1));
					dstRd = Integer.parseInt(m.group(2));
					if(m == mV4){
						srcIp = IpToInt.convert(mV4.group(3));
					}
					else{
						srcIpV6 = IPv6Address.fromString(mV6.group(3));
					}
					prefixLen = Byte.parseByte(m.group(4));
					ingressRouterId = Short.parseShort(m.group(5));
					srcRd = Integer.parseInt(m.group(7));

					endParsingTime = System.currentTimeMillis();
					parsingTime += (endParsingTime - startParsingTime);

					startKeyTime = System.currentTimeMillis();

					// A fresh key is built for each line because it may be stored in miibMap; the
					// reusable field is kept for lookups only.
					key = new Global_Info.MiibKey();
					key.setFields(egressRouterId, dstRd, ingressRouterId);
					Global_Info.MiibInfo ingressInfo = new Global_Info.MiibInfo();
					ingressInfo.setFields(srcRd);

					endKeyTime = System.currentTimeMillis();
					keyTime += (endKeyTime - startKeyTime);

					startMapTime = System.currentTimeMillis();
					MergedTrie<Value> prefixTrie = miibMap.get(key);

					if (prefixTrie == null){
						prefixTrie = new MergedTrie<Value>();
						miibMap.put(key, prefixTrie);
					}
					endMapTime = System.currentTimeMillis();
					mapTime += (endMapTime - startMapTime);

					startTrieTime = System.currentTimeMillis();
					// Both matchers were reset to this line, so this match gives the same choice
					// as the one made above.
					if(mV4.matches()){
						// The IPv4 address is passed through htonl before it is inserted.
						prefixTrie.trieAddNode(IpToInt.htonl(srcIp), prefixLen, ingressInfo);
					}
					else{
						prefixTrie.trieAddNode(srcIpV6, prefixLen, ingressInfo);
					}
					endTrieTime = System.currentTimeMillis();
					trieTime += (endTrieTime - startTrieTime);
				}
				catch (IllegalArgumentException e) {
					// IllegalArgumentException also covers the NumberFormatException thrown for
					// empty or oversized numeric groups, such as a prefix length above 127 for
					// Byte.parseByte. The line is skipped and reading continues.
					Logger.log(LogLevel.ERROR, "MIIB:: Not able to parse ", line, " ", e.getMessage());
				}
			}
			startReadTime = System.currentTimeMillis();
			line = miibFile.readLine();
			endReadTime = System.currentTimeMillis();
			readTime += (endReadTime - startReadTime);
		}
		// The index is built only after every trie has been inserted, so it lists every key.
		createIngressRtrMap();

		// The timers hold milliseconds, so dividing by 1000 logs whole seconds, truncated.
		Logger.log(LogLevel.DEBUG, "MIIB_L3 : Total Parsing Time is " , parsingTime/1000);
		Logger.log(LogLevel.DEBUG, "MIIB_L3 : Total Read Time is " , readTime/1000);
		Logger.log(LogLevel.DEBUG, "MIIB_L3 : Total Key Time is " , keyTime/1000);
		Logger.log(LogLevel.DEBUG, "MIIB_L3 : Total Map Time is " , mapTime/1000);
		Logger.log(LogLevel.DEBUG, "MIIB_L3 : Total Trie Time is " , trieTime/1000);
		System.gc();
		// lineNo starts at 1 and counts each line that matched a pattern, including lines whose
		// parse then failed.
		Logger.log(LogLevel.NOTICE, "MIIB_L3 : Total Number of valid entries in File : " , lineNo);
	}	
		state = AnnotationObjectState.INITED;
	}

	/**
	 * Creates a map with for every key (rtEgrId, rtDstRdId) corresponding to Key format
	 * in miibMap, the value is a ArrayList of ingress Router Id corresponding to it.
	 */
	public void createIngressRtrMap(){
		// Rebuilt from scratch on each call. Every key is cast to Global_Info.MiibKey, as the
		// loaders store it.
		Iterator<Key> it = miibMap.keySet().iterator();
		Global_Info.MiibKey miibKey;
		short egressRouter = 0;
		int dstRd = 0;
		short ingressRtr = 0;

		long key = 0;

		ingressRtrMap = new TLongObjectHashMap<ArrayList<Short>>();

		while(it.hasNext()){
			miibKey = (Global_Info.MiibKey) it.next();
			egressRouter = miibKey.egressRtr;
			dstRd = miibKey.dstRd;
			ingressRtr = miibKey.ingressRtr;

			key = convertToLong(egressRouter, dstRd);
			ingressRtrList =  ingressRtrMap.get(key);

			if(ingressRtrList == null) {
				ingressRtrList = new ArrayList<Short>();
				ingressRtrMap.put(key, ingressRtrList);
			}

			// Each miibMap key adds its ingress router to the list of its (egress router,
			// destination RD) pair.
			ingressRtrList.add(ingressRtr);
		}

	}

	/**
	 * The router goes into the upper 32 bits and the RD into the lower ones; for example, router 3
	 * and RD 7 give 0x0000000300000007. Both (long) casts sign-extend.
	 */
	long convertToLong(short routerId, int rd){
		long key = 0;
		key = (long)routerId;
		key = key << 32;
		key = key | (long)rd;

		return key;
	}

	@Override
	public void cleanup() {	
		// total is in milliseconds, summed over the annotate calls.
		Logger.log(LogLevel.DEBUG, "MPLS:: time taken in miib : ", total);
		super.cleanup();
	}

	@Override
	public boolean annotate(Object inputRecord,
			IAnnotatedRecord annotationRecord) {
		// Without a flag, the record is handled as IPv4 traffic.
		return annotate(inputRecord, annotationRecord, false);
	}
}
