/*
 * Resolves a destination route distinguisher for MPLS flow records, using a table keyed by egress
 * router and VPN label that holds a prefix trie per key, matched against the destination address.
 * init must run first: it fills mvibMap either from the binary stream given to the constructor or
 * by parsing text lines, then marks the object INITED. annotate reads the egress router from the
 * annotation record and rejects records whose top label type differs from MPLS_TOP_LABEL_TYPE_LDP
 * or whose VPN label is zero. Otherwise it writes the route distinguisher and a drop code into the
 * record. Time spent in annotate is summed and logged by cleanup.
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

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MvibAnnotation extends AbstractAnnotation{

	protected static int MPLS_TOP_LABEL_TYPE_LDP = 5;
	private IAnnotatedRecordField egressRtrField;
	private IAnnotatedRecordField dstRdField;
	private IAnnotatedRecordField dropCodeField;
	static Logger Logger = new Logger(MvibAnnotation.class);

	HashMap<Key, MergedTrie<Value>> mvibMap = null;
	DataInputStream mvibFileBin = null;
	/**
	 * One key object serves every annotate call and is only refilled before each map lookup, so
	 * annotate allocates no key; this object is never put into mvibMap.
	 */
	Global_Info.MvibKey key = new Global_Info.MvibKey();

	/**
	 * The binary stream kept here is read only when init is given a null reader; isIpV6Enabled
	 * goes to that binary load, while annotate takes its own flag.
	 */
	public MvibAnnotation(DataInputStream mvibFileBin,IAnnotatedRecordField egressRtrField, IAnnotatedRecordField dstRdField,IAnnotatedRecordField dropCodeField, boolean isIpV6Enabled) {
		this.egressRtrField = egressRtrField;
		this.dstRdField = dstRdField;
		this.dropCodeField = dropCodeField;
		this.mvibFileBin = mvibFileBin;
		this.isIpV6Enabled = isIpV6Enabled;
	}

	/**
	 * Without a binary stream, init must be given a text reader, because a null reader sends init
	 * down the binary load path with a null stream.
	 */
	public MvibAnnotation(IAnnotatedRecordField egressRtrField, IAnnotatedRecordField dstRdField,IAnnotatedRecordField dropCodeField, boolean isIpV6Enabled) {
		this.egressRtrField = egressRtrField;
		this.dstRdField = dstRdField;
		this.dropCodeField = dropCodeField;
		this.mvibFileBin = null;
		this.isIpV6Enabled = isIpV6Enabled;
	}
	
	boolean isIpV6Enabled = false;
	/**
	 * Millisecond timestamps of the current annotate call; total adds up every call's duration and
	 * is logged by cleanup.
	 */
	public long start = 0L, end = 0L, total = 0L;
	
	/**
	 * Returns true only when a route distinguisher is found; every false return first sets a drop
	 * code, using the _V6 variants when ipV6Enabled is set, and every exit adds its elapsed time
	 * to total. mvibMap must already have been loaded by init.
	 */
	public boolean annotate(Object inputRecord, IAnnotatedRecord annotationRecord, boolean ipV6Enabled){
		start = System.currentTimeMillis();
		assert (state == AnnotationObjectState.INITED) : state.toString();
		NetflowRecordIdl inRecord = (NetflowRecordIdl)inputRecord;
		short egressRouter =(short)annotationRecord.get(egressRtrField);	
		int dstIP = 0;
		IPv6Address dstIpV6 = null;
		
		// Only one of dstIP and dstIpV6 is filled; the other stays 0 or null.
		if(ipV6Enabled)
			dstIpV6 = IPv6Address.fromByteArray(inRecord.getDstIpv6Address());
		else
			dstIP = inRecord.getDstaddr();

		if(inRecord.getMpls_top_label_type() != MPLS_TOP_LABEL_TYPE_LDP){
			if(ipV6Enabled){
				annotationRecord.set(dropCodeField, LoggingType.DROP_MVIB_NOT_LDP_V6.getCode());
				Logger.log(LogLevel.WARNING, "DROPPED:: MVIB V6:: Dropping because mpls_top_label_type is not LDP for egress router : ",egressRouter, " and dstIp is : ",dstIpV6, "   ###NETFLOW IS : ",Util.printNetflow(inRecord));
			}
			else{
				annotationRecord.set(dropCodeField, LoggingType.DROP_MVIB_NOT_LDP.getCode());
				Logger.log(LogLevel.WARNING, "DROPPED:: MVIB:: Dropping because mpls_top_label_type is not LDP for egress router : ",egressRouter, " and dstIp is : ",IpToInt.convertBack(dstIP), "   ###NETFLOW IS : ",Util.printNetflow(inRecord));
			}

			end = System.currentTimeMillis();
			total += (end-start);
			return false;
		}
		
		// The low four bits of the second label field are shifted off to get the VPN label, e.g.
		// 0x186A1 >> 4 = 0x186A = 6250.
		int vpnLabel = (inRecord.getMpls_label_2() >> 4);
		if(vpnLabel == 0){
			if(ipV6Enabled){
				annotationRecord.set(dropCodeField, LoggingType.DROP_MVIB_VPN_LABEL_ZERO_V6.getCode());
				Logger.log(LogLevel.WARNING, "DROPPED:: MVIB V6:: Dropping because vpnLabel is 0 for egress router : ",egressRouter, " and dstIp is : ",dstIpV6, "   ###NETFLOW IS : ",Util.printNetflow(inRecord));
			}
			else{
				annotationRecord.set(dropCodeField, LoggingType.DROP_MVIB_VPN_LABEL_ZERO.getCode());
				Logger.log(LogLevel.WARNING, "DROPPED:: MVIB:: Dropping because vpnLabel is 0 for egress router : ",egressRouter, " and dstIp is : ",IpToInt.convertBack(dstIP), "   ###NETFLOW IS : ",Util.printNetflow(inRecord));
			}

			end = System.currentTimeMillis();
			total += (end-start);
			return false;
		}

		Global_Info.MvibInfo info = null;
		// A trie exists only for (egress router, VPN label) pairs seen at load time; a missing
		// pair and a trie with no matching prefix both fall through to the no-mapping drop below.
		key.setFields(egressRouter, vpnLabel);
		MergedTrie<Value> prefixTrie = mvibMap.get(key); 
		if(prefixTrie != null){
			info = (Global_Info.MvibInfo) prefixTrie.trieGetData(dstIP, dstIpV6, ipV6Enabled);
			if(info != null){
				annotationRecord.set(dstRdField,info.getDstRd());
				annotationRecord.set(dropCodeField, LoggingType.NO_ERROR.getCode());

				end = System.currentTimeMillis();
				total += (end-start);
				return true; 
			}
		}

		if(ipV6Enabled){
			annotationRecord.set(dropCodeField, LoggingType.DROP_MVIB_NO_MAPPING_V6.getCode());
			Logger.log(LogLevel.WARNING, "DROPPED:: MVIB V6:: No Destination Route Distinguisher for egress router : ",egressRouter, " where mpls label 2 : ", vpnLabel , " and dstIp is : ",dstIpV6, "   ###NETFLOW IS : ",Util.printNetflow(inRecord));	
		}
		else{
			annotationRecord.set(dropCodeField, LoggingType.DROP_MVIB_NO_MAPPING.getCode());
			Logger.log(LogLevel.WARNING, "DROPPED:: MVIB:: No Destination Route Distinguisher for egress router : ",egressRouter, " where mpls label 2 : ", vpnLabel , " and dstIp is : ",IpToInt.convertBack(dstIP), "   ###NETFLOW IS : ",Util.printNetflow(inRecord));
		}
		end = System.currentTimeMillis();
		total += (end-start);
		return false;
	}
	
	@Override
	public void init(BufferedReader mvibFile, String loglevel) throws IOException {
		Logger.setLogLevel(loglevel);
		if(mvibFile == null) {
			Logger.log(LogLevel.NOTICE, "Mvib file is in binary format");
			mvibMap = new HashMap<Key, MergedTrie<Value>>();
			TrieReadOnlyV6.loadMergedTrie(this.mvibFileBin, mvibMap, new Global_Info.MvibKey(), new Global_Info.MvibInfo(), isIpV6Enabled);
		} else {
			Logger.log(LogLevel.NOTICE, "Mvib file is in Text Format");
			long parsingTime=0,mapTime=0,keyTime=0,readTime=0,trieTime=0;
			long startParsingTime=0,startMapTime=0,startKeyTime=0,startReadTime=0,startTrieTime=0;
			long endParsingTime=0,endMapTime=0,endKeyTime=0,endReadTime=0,endTrieTime=0;

			int lineNo =1;

			Pattern pV4 = Pattern.compile("\\s*(\\d*),(\\d*),(\\d*\\.\\d*\\.\\d*\\.\\d*)/(\\d*),(\\d*)$");
			Matcher mV4 =pV4.matcher("");
			// The v6 address group takes hex digits, colons and dots, so a line with a v6 address
			// matches this pattern.
			Pattern pV6 = Pattern.compile("\\s*(\\d*),(\\d*),([0-9a-fA-F:.]+)/(\\d*),(\\d*)$");
			Matcher mV6 = pV6.matcher("");
			String line = mvibFile.readLine();
			Logger.log(LogLevel.NOTICE, "Reading Mvib, first line is: ", line);
			// In text mode an existing map is kept, so a repeated init adds entries to it, whereas
			// the binary branch always starts a new map.
			if(mvibMap == null) {
				mvibMap = new HashMap<Key, MergedTrie<Value>>();
			}
			int dstIP = 0;
			IPv6Address dstIpV6 = null;
			while(line != null){ 
				startParsingTime =System.currentTimeMillis();
				mV4.reset(line); mV6.reset(line);
				// Lines matching neither pattern are logged and skipped and are not counted in
				// lineNo.
				if(!mV4.matches() && !mV6.matches()){
					Logger.log(LogLevel.ERROR, "Mvib file invalid entry : ",line);
				} else {
					lineNo++;
					// A dotted v4 line also matches the v6 pattern; it is read as v4 because mV4
					// is tried first, both when choosing the matcher and when choosing the trie
					// insert.
					try{
						// Fields are read from whichever matcher matched the line.
						Matcher m = mV4.matches() ? mV4 : mV6;
						short routerId = Short.parseShort(m.group(1));
						int vpnLabel = Integer.parseInt(m.group(2));
						if(m == mV4)
							dstIP = IpToInt.convert(mV4.group(3));
						else
							dstIpV6 = IPv6Address.fromString(mV6.group(3));
						byte prefixLen = Byte.parseByte(m.group(4));
						int dstRd = Integer.parseInt(m.group(5));
						endParsingTime =System.currentTimeMillis();
						parsingTime+= endParsingTime-startParsingTime;

						//Addition to trie
						startKeyTime=System.currentTimeMillis();
						// A new key is built per line because it is stored in mvibMap on first
						// use; reusing one object would alter keys already in the map.
						Global_Info.MvibKey key = new Global_Info.MvibKey();
						key.setFields(routerId, vpnLabel);
						endKeyTime=System.currentTimeMillis();
						keyTime+=endKeyTime-startKeyTime;


						startMapTime=System.currentTimeMillis();
						MergedTrie<Value> prefixTrie = mvibMap.get(key); 
						if(prefixTrie == null){
							prefixTrie = new MergedTrie<Value>();
							mvibMap.put(key, prefixTrie);
						}
						endMapTime=System.currentTimeMillis();
						mapTime+=endMapTime-startMapTime;

						startTrieTime=System.currentTimeMillis();

						Global_Info.MvibInfo mvibInfo = new Global_Info.MvibInfo();
						mvibInfo.setDstRd(dstRd);
						// Each line adds one prefix; v4 addresses are inserted after
						// IpToInt.htonl, v6 addresses as parsed.
						if(!mV4.matches())
							prefixTrie.trieAddNode(dstIpV6,prefixLen,mvibInfo);
						else
							prefixTrie.trieAddNode(IpToInt.htonl(dstIP),prefixLen,mvibInfo);

						endTrieTime =System.currentTimeMillis();
						trieTime+= endTrieTime-startTrieTime;
					}
					catch(IllegalArgumentException e){
						// NumberFormatException from the parse calls is an
						// IllegalArgumentException, e.g. from an empty group allowed by \d*, a
						// router id above 32767 or a prefix length above 127, so such a line is
						// logged and skipped and reading goes on.
						Logger.log(LogLevel.ERROR, "MVIB:: Not able to parse ",line," ",e.getMessage());
					}
				}
				startReadTime=System.currentTimeMillis();
				line = mvibFile.readLine(); //Reading next line
				endReadTime=System.currentTimeMillis();
				readTime+=endReadTime-startReadTime;
			}

			// The timings are summed milliseconds, so dividing by 1000 logs whole seconds,
			// truncated.
			Logger.log(LogLevel.DEBUG, "MVIB : Total Parsing Time is ",parsingTime/1000);
			Logger.log(LogLevel.DEBUG, "MVIB : Total Read Time is ",readTime/1000);
			Logger.log(LogLevel.DEBUG, "MVIB : Total Key Time is ",keyTime/1000);
			Logger.log(LogLevel.DEBUG, "MVIB : Total Map Time is ",mapTime/1000);
			Logger.log(LogLevel.DEBUG, "MVIB : Total Trie Time is ",trieTime/1000);
			System.gc();
			Logger.log(LogLevel.NOTICE, "MVIB : Total Number of valid entries in File : ",lineNo);

		}
		// Set after either load path; annotate asserts this state, which is checked only when Java
		// assertions are enabled.
		state = AnnotationObjectState.INITED;


	}
	
	@Override
	public void cleanup() {
		Logger.log(LogLevel.DEBUG, "MPLS:: time taken in mvib : ",total);
		super.cleanup();
	}

	@Override
	public boolean annotate(Object inputRecord, IAnnotatedRecord annotationRecord) {
		// The two-argument form always takes the IPv4 path.
		return this.annotate(inputRecord, annotationRecord,false);
	}





}
