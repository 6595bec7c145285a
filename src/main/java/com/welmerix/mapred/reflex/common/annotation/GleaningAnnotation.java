/*
 * Reduces a flow record's IPv4 source and destination addresses to the network prefixes they fall
 * in, using the prefix trie stored for the record's exporter. It also loads a router/interface
 * connectivity table. annotate writes its results into the static GleaningData fields, which every
 * instance shares. On a failed lookup it instead writes a drop code into the configured field of
 * the annotation record and returns false. init fills the static connectivity map and threshold
 * only on the first call made through any instance.
 */
package com.welmerix.mapred.reflex.common.annotation;

import collector.adapters.NetflowRecordIdl;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.trie.BaseTrie;
import com.welmerix.mapred.reflex.common.utils.LoggingType;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GleaningAnnotation {
	
	static Logger Logger = new Logger(GleaningAnnotation.class);
	/**
	 * This field of the annotation record receives the drop reason code when annotate fails.
	 */
	IAnnotatedRecordField dropRsnField;
	
	public GleaningAnnotation(IAnnotatedRecordField droRsn){
		dropRsnField = droRsn;
	}
	
	/**
	 * Data structure to hold the gleaning data.
	 */
	public static class GleaningData{
		public static int getSrc_ip() {
			return src_ip;
		}

		public static void setSrc_ip(int src_ip) {
			GleaningData.src_ip = src_ip;
		}

		public static int getDst_ip() {
			return dst_ip;
		}

		public static void setDst_ip(int dst_ip) {
			GleaningData.dst_ip = dst_ip;
		}

		public static int getSrc_prefixlen() {
			return src_prefixlen;
		}

		public static void setSrc_prefixlen(int src_prefixlen) {
			GleaningData.src_prefixlen = src_prefixlen;
		}

		public static int getDst_prefixlen() {
			return dst_prefixlen;
		}

		public static void setDst_prefixlen(int dst_prefixlen) {
			GleaningData.dst_prefixlen = dst_prefixlen;
		}

		/**
		 * These fields are static, so every annotator writes to and reads from the same four
		 * values.
		 */
		static int src_ip, dst_ip, src_prefixlen, dst_prefixlen;
	}
	
	/**
	 * Class to hold the possible connectivity information for reflex items.
	 */
	public static class RoutInt {
		
		private int router;

		public int getRouter() {
			return router;
		}

		public void setRouter(int router) {
			this.router = router;
		}

		public int getIn() {
			return in;
		}

		public void setIn(int in) {
			this.in = in;
		}


		private int in;
		
		public RoutInt(int rout, int in){
			router = rout;
			this.in = in;
		}
		
		/**
		 * hashCode and equals both use router and in, so RoutInt can serve as a map key. Calling
		 * set on an instance already stored in connectivityHash would leave it filed under its old
		 * hash.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + in;
			result = prime * result + router;
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			RoutInt other = (RoutInt) obj;
			if (in != other.in)
				return false;
			if (router != other.router)
				return false;
			return true;
		}

		public void set(int rout, int in) {
			this.router = rout;
			this.in = in;
		}
		
	}
	
	/**
	 * init fills this map with each link in both directions; it stays null until the first init.
	 */
	static HashMap<RoutInt, RoutInt> connectivityHash= null;
	/**
	 * init reads this value from the first line of the connectivity file.
	 */
	static int threshold;
	
	/**
	 * performs annotation of the given NetflowRecordIdl.
	 * @param inputRecord
	 * @return true if no error in annotation otherwise return false and sets the error reason.
	 */
	public boolean annotate(NetflowRecordIdl inputRecord, AnnotatedRecord annotationRecord){
		int srcIP = inputRecord.getSrcaddr();
		int dstIP = inputRecord.getDstaddr();
		int exporterId = inputRecord.getExporter_id();
		
		BaseTrie<Global_Info.RouterData> routerTrie;
		
		//Handling src IP
		routerTrie = EibAnnotation.prefixTrie.get((short)exporterId);
		// Without a trie for this exporter nothing can be matched, so the record is dropped before
		// either address is looked up.
		if (routerTrie == null){
			// No trie for this router
			Logger.log(LogLevel.WARNING, "Trie missing for router "+exporterId);
			annotationRecord.set(dropRsnField, LoggingType.DROP_GLEANING_ROUTER.getCode());
			return false;
		}
			
		// The call returns the matched prefix length; -1 is treated as a failed lookup.
		byte prefixlen = routerTrie.trieGetMatchedLengthDirectPrefix(srcIP, (byte)32);
		if (prefixlen == -1){
			// Failed to Lookup srcip.
			Logger.log(LogLevel.WARNING, "Lookup failed for srcIP "+srcIP+"router "+exporterId);
			annotationRecord.set(dropRsnField, LoggingType.DROP_GLEANING_SRC_IP.getCode());
			return false;
		} else {
			srcIP = (prefixlen == 0) ? 0 : (srcIP >>> (32 - prefixlen) ) << (32 - prefixlen);
			GleaningData.setSrc_prefixlen(prefixlen);
		}
		
		//Handling dst IP
		prefixlen = routerTrie.trieGetMatchedLengthDirectPrefix(dstIP, (byte)32);
		// A failure here leaves the source prefix length already written to GleaningData.
		if (prefixlen == -1){
			// Failed to Lookup dstip.
			Logger.log(LogLevel.WARNING, "Lookup failed for dstIP "+dstIP+"router "+exporterId);
			annotationRecord.set(dropRsnField, LoggingType.DROP_GLEANING_DST_IP.getCode());
			return false;
		} else {
			dstIP = (prefixlen == 0) ? 0 : (dstIP >>> (32 - prefixlen) ) << (32 - prefixlen);
			GleaningData.setDst_prefixlen(prefixlen);
		}
		
		// The addresses are stored only after both lookups succeed.
		GleaningData.setSrc_ip(srcIP);
		GleaningData.setDst_ip(dstIP);
		
		return true;
	}
	
	/**
	 * Lazy init method. It won't allow to re-init after first init.
	 * reads connectivity file into the memory.
	 * @param gleaningfile
	 */
	public void init(BufferedReader gleaningfile,String loglevel) throws IOException {
		
		// The log level is applied on every call, even when the file is not read.
		Logger.setLogLevel(loglevel);
		
		Pattern p = Pattern.compile("\\s*(\\d*),(\\d*),(\\d*),(\\d*)$");
		Matcher m = p.matcher("");
		
		String line;
		int lineNo = 1;
		
		// connectivityHash is static, so once any instance has loaded it, later calls leave the
		// reader untouched.
		if (connectivityHash == null) {		//initialize only if its not initialized before.
		connectivityHash = new HashMap<RoutInt, RoutInt>();
		//first line is threshold. store it in a variable.
		line = gleaningfile.readLine();
		Logger.log(LogLevel.NOTICE, "Reading Gleaning, first line is: "+line);
		// The first line must be an integer; it is the threshold, not a link.
		threshold = Integer.parseInt(line);
		lineNo++;
		
		line = gleaningfile.readLine();
		while (line != null) {
			
			m.reset(line);
			// A line 'r1,i1,r2,i2' such as '5,10,7,20' maps (5,10) to (7,20) and (7,20) to (5,10).
			// Lines that do not match are logged and skipped.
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
