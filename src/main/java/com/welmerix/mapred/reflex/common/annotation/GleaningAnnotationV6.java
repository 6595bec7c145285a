package com.welmerix.mapred.reflex.common.annotation;

import collector.adapters.NetflowRecordIdl;

import com.googlecode.ipv6.IPv6Address;
import com.googlecode.ipv6.IPv6NetworkMask;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.trie.MergedTrie;
import com.welmerix.mapred.common.trie.Value;
import com.welmerix.mapred.reflex.common.utils.Util;
import com.welmerix.mapred.reflex.netreflex.common.LoggingType;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adds IPv6 lookup on top of the IPv4 path, using the EibAnnotationV6 tries keyed by EibKey.
 */
public class GleaningAnnotationV6 extends GleaningAnnotation {
	
	static Logger Logger = new Logger(GleaningAnnotationV6.class);
	boolean isIpV6Enabled = false;
	IAnnotatedRecordField droRsn = null;
	

	public GleaningAnnotationV6(IAnnotatedRecordField droRsn, boolean isIpV6Enabled){
		super(droRsn);
		this.droRsn = droRsn;
		this.isIpV6Enabled = isIpV6Enabled;
	}
	
	/**
	 * Data structure to hold the gleaning data.
	 */
	public static class GleaningDataV6{
		public static IPv6Address getSrc_ip_v6() {
			return src_ip_v6;
		}

		public static void setSrc_ip_v6(IPv6Address src_ip_v6) {
			GleaningDataV6.src_ip_v6 = src_ip_v6;
		}

		public static IPv6Address getDst_ip_v6() {
			return dst_ip_v6;
		}

		public static void setDst_ip_v6(IPv6Address dst_ip_v6) {
			GleaningDataV6.dst_ip_v6 = dst_ip_v6;
		}

		public static int getSrc_prefixlen() {
			return src_prefixlen;
		}

		public static void setSrc_prefixlen(int src_prefixlen) {
			GleaningDataV6.src_prefixlen = src_prefixlen;
		}

		public static int getDst_prefixlen() {
			return dst_prefixlen;
		}

		public static void setDst_prefixlen(int dst_prefixlen) {
			GleaningDataV6.dst_prefixlen = dst_prefixlen;
		}

		/**
		 * Shared static results, overwritten by each successful IPv6 annotate, just like
		 * GleaningData.
		 */
		static IPv6Address src_ip_v6, dst_ip_v6;
		static int src_prefixlen, dst_prefixlen;
		
		public static String printData()
		{
			StringBuilder sb = new StringBuilder();
			// Prefix lengths may be stored negative, so the absolute value is printed as the real
			// length.
			sb.append(src_ip_v6).append("/").append(Math.abs(src_prefixlen)).append(" -> ");
			sb.append(dst_ip_v6).append("/").append(Math.abs(dst_prefixlen));
			return sb.toString();
		}
	}
	
	

	/**
	 * Invokes the appropriate annotate based on the ipV6Traffic flag
	 * @param inputRecord
	 * @param annotationRecord
	 * @param ipV6Traffic
	 * @return true if no error in annotation
	 */
	public boolean annotate(NetflowRecordIdl inputRecord, AnnotatedRecord annotationRecord , boolean ipV6Traffic)
	{
		// The caller decides the family; the flag chooses which address fields of the record are
		// read.
		if(!ipV6Traffic)
		{
			return annotateV4(inputRecord,annotationRecord);
		}
		else
		{
			return annotateV6(inputRecord,annotationRecord);
		}
	}
	
	/**
	 * performs annotation of the given NetflowRecordIdl.
	 * @param inputRecord
	 * @return true if no error in annotation otherwise return false and sets the error reason.
	 */
	public boolean annotateV4(NetflowRecordIdl inputRecord, AnnotatedRecord annotationRecord){
		
		int srcIP = inputRecord.getSrcaddr();
		int dstIP = inputRecord.getDstaddr();
		int exporterId = inputRecord.getExporter_id();
		MergedTrie<Value> routerTrie;
		
		//Handling src IP
		Global_Info.EibKey key = new Global_Info.EibKey();
		key.rtrId = (short)exporterId;
		routerTrie = EibAnnotationV6.prefixTrie.get(key);
		if (routerTrie == null){
			// No trie for this router
			Logger.log(LogLevel.WARNING, "DROPPED:: GLEANING:: Trie missing for router ",exporterId,"   ###NETFLOW IS : ",Util.printNetflow(inputRecord));
			annotationRecord.set(droRsn, LoggingType.DROP_GLEANING_ROUTER.getCode());
			return false;
		}
			
		// Lookup length 32 covers the full IPv4 address; -1 means no prefix was found.
		byte prefixlen = routerTrie.trieGetMatchedLength(srcIP, (byte)32);
		if (prefixlen == -1){
			// Failed to Lookup srcip.
			Logger.log(LogLevel.WARNING, "DROPPED:: GLEANING:: Lookup failed for srcIP ",srcIP,"router ",exporterId,"   ###NETFLOW IS : ",Util.printNetflow(inputRecord));
			annotationRecord.set(droRsn, LoggingType.DROP_GLEANING_SRC_IP.getCode());
			return false;
		} else {
			// Clears the host bits; a length of 0 clears the whole address.
			srcIP = (prefixlen == 0) ? 0 : (srcIP >>> (32 - prefixlen) ) << (32 - prefixlen);
			// IPv4 results go into the base GleaningData, so IPv4 and IPv6 outputs live in
			// separate static holders.
			GleaningAnnotation.GleaningData.setSrc_prefixlen(prefixlen);
		}
		
		//Handling dst IP
		prefixlen = routerTrie.trieGetMatchedLength(dstIP, (byte)32);
		if (prefixlen == -1){
			// Failed to Lookup dstip.
			Logger.log(LogLevel.WARNING, "DROPPED:: GLEANING:: Lookup failed for dstIP ",dstIP,"router ",exporterId,"   ###NETFLOW IS : ",Util.printNetflow(inputRecord));
			annotationRecord.set(droRsn, LoggingType.DROP_GLEANING_DST_IP.getCode());
			return false;
		} else {
			dstIP = (prefixlen == 0) ? 0 : (dstIP >>> (32 - prefixlen) ) << (32 - prefixlen);
			GleaningAnnotation.GleaningData.setDst_prefixlen(prefixlen);
		}
		
		GleaningAnnotation.GleaningData.setSrc_ip(srcIP);
		GleaningAnnotation.GleaningData.setDst_ip(dstIP);
		
		return true;
	}
	
	/** 
	 * perform annotation of the given NetflowRecordIdl of IPV6 traffic.
	 * @param inputRecord
	 * @param annotationRecord
	 */
	public boolean annotateV6(NetflowRecordIdl inputRecord, AnnotatedRecord annotationRecord){
		IPv6Address srcIP = IPv6Address.fromByteArray(inputRecord.getSrcIpv6Address());
		IPv6Address dstIP = IPv6Address.fromByteArray(inputRecord.getDstIpv6Address());
		int exporterId = inputRecord.getExporter_id();

		MergedTrie<Value> routerTrie;

		//Handling src IP
		Global_Info.EibKey key = new Global_Info.EibKey();
		key.rtrId = (short)exporterId;
		routerTrie = EibAnnotationV6.prefixTrie.get(key);
		if (routerTrie == null){
			// No trie for this router
			Logger.log(LogLevel.WARNING, "DROPPED:: GLEANING V6:: Trie missing for router ",exporterId,"   ###NETFLOW IS : ",Util.printNetflow(inputRecord));
			// IPv6 failures use their own _V6 drop codes so the two families can be counted apart.
			annotationRecord.set(droRsn, LoggingType.DROP_GLEANING_ROUTER_V6.getCode());
			return false;
		}

		// The result may be negative beyond -1; only -1 means a miss, and the sign is dropped when
		// masking.
		int prefixlen = routerTrie.trieGetMatchedLength(0,srcIP,true);

		if (prefixlen == -1){
			// Failed to Lookup srcip.
			Logger.log(LogLevel.WARNING, "DROPPED:: GLEANING V6:: Lookup failed for srcIP ",srcIP," router ",exporterId,"   ###NETFLOW IS : ",Util.printNetflow(inputRecord));
			annotationRecord.set(droRsn, LoggingType.DROP_GLEANING_SRC_IP_V6.getCode());
			return false;
		} else {
			// Math.abs makes a negative length usable as a mask: -48 masks to /48. The signed
			// value is still stored.
			IPv6NetworkMask mask = IPv6NetworkMask.fromPrefixLength(Math.abs(prefixlen));
			srcIP = srcIP.maskWithNetworkMask(mask);
			GleaningAnnotationV6.GleaningDataV6.setSrc_prefixlen(prefixlen);
		}


		//Handling dst IP
		prefixlen = routerTrie.trieGetMatchedLength(0,dstIP,true);
		if (prefixlen == -1){
			// Failed to Lookup dstip.
			Logger.log(LogLevel.WARNING, "DROPPED:: GLEANING V6:: Lookup failed for dstIP ",dstIP," router ",exporterId,"   ###NETFLOW IS : ",Util.printNetflow(inputRecord));
			annotationRecord.set(droRsn, LoggingType.DROP_GLEANING_DST_IP_V6.getCode());
			return false;
		} else {
			IPv6NetworkMask mask = IPv6NetworkMask.fromPrefixLength(Math.abs(prefixlen));
			dstIP = dstIP.maskWithNetworkMask(mask);
			GleaningAnnotationV6.GleaningDataV6.setDst_prefixlen(prefixlen);
		}

		// Set only after both lookups pass, so the address pair always comes from one record.
		GleaningAnnotationV6.GleaningDataV6.setSrc_ip_v6(srcIP);
		GleaningAnnotationV6.GleaningDataV6.setDst_ip_v6(dstIP);

		return true;
	}

	
	/**
	 * Lazy init method. It won't allow to re-init after first init.
	 * reads connectivity file into the memory.
	 * @param gleaningfile
	 */
	@Override
	public void init(BufferedReader gleaningfile,String loglevel) throws IOException {
		
		Logger.setLogLevel(loglevel);
		
		Pattern p = Pattern.compile("\\s*(\\d*),(\\d*),(\\d*),(\\d*)$");
		Matcher m = p.matcher("");
		
		String line;
		int lineNo = 1;
		
		// This override repeats the base loader and shares its static map, so whichever init runs
		// first loads the file for both classes.
		if (connectivityHash == null) {		//initialize only if its not initialized before.
		connectivityHash = new HashMap<RoutInt, RoutInt>();
		//first line is threshold. store it in a variable.
		line = gleaningfile.readLine();
		Logger.log(LogLevel.NOTICE, "Reading Gleaning, first line is: "+line);
		threshold = Integer.parseInt(line);
		lineNo++;
		
		line = gleaningfile.readLine();
		while (line != null) {
			
			m.reset(line);
			if (m.matches()){
				RoutInt r1i1 = new RoutInt(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
				RoutInt r2i2 = new RoutInt(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)));
				//add the enty to hashmap... add reverse.
				connectivityHash.put(r1i1, r2i2);
				connectivityHash.put(r2i2, r1i1);
			} else {
				Logger.log(LogLevel.ERROR, "GLEANING File invalid entry : "+line);
			}
			line = gleaningfile.readLine();
			lineNo++;
		}	
		}
	}
}
