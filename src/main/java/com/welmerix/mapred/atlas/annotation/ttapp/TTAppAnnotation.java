/*
 * Resolves a network record to an app id and an app category id using six id maps loaded from
 * separate inputs, then writes both ids onto the record. annotate first maps the record's
 * app-protocol id through snAppIdNameMap, and refines it through the P2P name map when that id
 * equals P2P_PROTOCOL. If the app or the category is still unresolved, it falls back to a lookup
 * by destination port and IP protocol. The maps and the two not-found sentinels are static, so
 * init must finish before annotate, and the sentinels depend on what the inputs map id 0 to.
 */
package com.welmerix.mapred.atlas.annotation.ttapp;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.annotation.AnnotationBase;
import com.welmerix.mapred.common.annotation.AnnotationResult;
import com.welmerix.mapred.common.annotation.IAnnotationRecord;
import com.welmerix.mapred.common.annotation.IBHandler;
import com.welmerix.mapred.common.annotation.NameIdParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.hadoop.mapreduce.TaskInputOutputContext;

public class TTAppAnnotation extends AnnotationBase {

	static Logger Logger = new Logger(TTAppAnnotation.class);
	/**
	 * Maps an app-protocol id to the app id written onto records. Its entry for UNKNOWN_SnApp_ID
	 * also defines TTAPP_NOT_FOUND.
	 */
	static Map<Integer, Integer> snAppIdNameMap;
	/**
	 * Maps a P2P protocol name to an app id. It is parsed by NameIdParser, not by the numeric
	 * parser below.
	 */
	static Map<String, Integer> p2pStrIdMap;
	static Map<Integer, Integer> snAppCategoryMap;
	static Map<Integer, Integer> p2pCategoryMap;
	/**
	 * Maps an IP protocol id to the id that IPProtoKey stores.
	 */
	static Map<Integer, Integer> ipProtoMap;
	/**
	 * Maps a (destination port, IP protocol string id) pair to an app id, read from lines such as
	 * 80:6:12.
	 */
	static Map<IPProtoKey, Integer> appProtoMap;
	/**
	 * Set by init to whatever snAppIdNameMap holds for id 0. It is null if that entry is absent,
	 * and the Objects.equals comparisons below handle a null sentinel.
	 */
	static Integer TTAPP_NOT_FOUND;
	/**
	 * Set to the category that snAppCategoryMap gives TTAPP_NOT_FOUND, so an unmapped app and a
	 * missing category both resolve to fixed ids.
	 */
	static Integer TTAPP_CATEGORY_NOT_FOUND;
	static Integer P2P_PROTOCOL = 29;
	static Integer UNKNOWN_SnApp_ID = 0;

	/**
	 * Counter names, incremented alongside the base SUCCESS and FAILURE counters.
	 */
	static class Stats {
		public static String PROTOCOL_NOT_FOUND = "Failure: Protocol not found";
		public static String CATEGORY_NOT_FOUND = "Failure: Category not found";
		public static String SUCESS_PROTOCOL_AND_CATEGORY_FOUND = "Success: Both protocol and Category found";
		public static String FIRST_STRATEGY_FAILED = "First Strategy Failed";
		public static String FIRST_STRATEGY_SUCCESS = "First Strategy Success";
		public static String BACKUP_STRATEGY_FAILED = "Backup Strategy Failed";
		public static String BACKUP_STRATEGY_SUCCESS = "Backup Strategy Success";
	}
	
	/**
	 * Builds a throwaway key so the lookup relies on IPProtoKey.equals and hashCode. A miss yields
	 * the not-found sentinel rather than null.
	 */
	private Integer getProtocolFromIpPort(Integer destPort, Integer ipProtoStrId) {
		
		IPProtoKey key = new IPProtoKey();
		key.setDestPort(destPort);
		key.setIpProtoStrID(ipProtoStrId);
		Integer appProtoId = appProtoMap.get(key);
		if(appProtoId == null) {
			return TTAPP_NOT_FOUND;
		}
		return appProtoId;
	}
	
	/**
	 * This lookup and the three below it each turn a map miss into the matching sentinel, so
	 * callers compare against the sentinels instead of testing for null.
	 */
	private Integer getsnAppProtocol(Integer protoId) {
		Integer protocol = snAppIdNameMap.get(protoId);
		if (protocol == null) {
			return TTAPP_NOT_FOUND;
		}
		return protocol;
	}
	
	private Integer getP2PProtocol(String protocol) {
		Integer protocolId = p2pStrIdMap.get(protocol);
		if (protocolId == null) {
			return TTAPP_NOT_FOUND;
		}
		return protocolId;
	}
	
	
	private Integer getsnAppCategory(Integer protocol) {
		Integer category = snAppCategoryMap.get(protocol);
		if (category == null) {
			return TTAPP_CATEGORY_NOT_FOUND;
		}
		return category;
	}

	private Integer getp2pCategory(Integer protocol) {
		Integer category = p2pCategoryMap.get(protocol);
		if (category == null) {
			return TTAPP_CATEGORY_NOT_FOUND;
		}
		return category;
	}
	
	@Override
	public int annotate(IAnnotationRecord irec) {
		// Both outputs start at the sentinels, so any path that finds nothing still writes the
		// defined not-found ids.
		Integer tt_app = TTAPP_NOT_FOUND;
		Integer tt_app_category = TTAPP_CATEGORY_NOT_FOUND;
		// Only a null record is reported as FAILURE. Every other path returns SUCCESS, even when
		// nothing resolves.
		if (irec == null){
			Logger.log(LogLevel.ERROR, "Input record is null. Cannot annotate");
			incrementCounter(FAILURE);
			return AnnotationResult.FAILURE.ordinal();
		}
		
		ITTAppAnnotationRecord rec = (ITTAppAnnotationRecord) irec;
		Integer snAppProtoId = rec.getSnAppProtoId();
		Logger.log(LogLevel.DEBUG, "SnAppProtocol Id is " + snAppProtoId);
		if (snAppProtoId != null) {
			Integer snAppProtocolStrId = getsnAppProtocol(snAppProtoId);
			Logger.log(LogLevel.DEBUG, "SnAppProtocol String Id is " + snAppProtocolStrId);
			// An app-protocol id that maps to the not-found sentinel counts as unmapped, and the
			// rest of the first strategy is skipped.
			if (!Objects.equals(snAppProtocolStrId, TTAPP_NOT_FOUND)) {
				// For the P2P_PROTOCOL id, the record's P2P protocol name gives a finer app id,
				// whose category comes from the P2P category map. An unknown name falls back to
				// the generic mapping and the app-protocol category map.
				if (snAppProtoId == P2P_PROTOCOL) {
					String p2p_proto = rec.getP2P_Protocol();
					Logger.log(LogLevel.DEBUG, "P2P Protocol is " + p2p_proto);
					Integer p2_proto_id = getP2PProtocol(p2p_proto);
					if (!Objects.equals(p2_proto_id, TTAPP_NOT_FOUND)) {
						tt_app = p2_proto_id;
						tt_app_category = getp2pCategory(tt_app);
					}
					else {
						tt_app = snAppProtocolStrId;
						tt_app_category = getsnAppCategory(tt_app);
					}
					
				} else {
					tt_app = snAppProtocolStrId;
					tt_app_category = getsnAppCategory(tt_app);
				}
			}
		}
		
		Logger.log(LogLevel.DEBUG, "Protocol at end of 1st strategy is " + tt_app +",Category is " + tt_app_category);
		// The backup runs when either value is still a sentinel, so a found app with no category
		// also triggers it.
		if (Objects.equals(tt_app, TTAPP_NOT_FOUND) || Objects.equals(tt_app_category, TTAPP_CATEGORY_NOT_FOUND)) {
			Logger.log(LogLevel.DEBUG, "First Strategy Failed. Going for second strategy");
			incrementCounter(Stats.FIRST_STRATEGY_FAILED);
			Integer destPort = rec.getDestPort();
			Integer protoId = rec.getIpProtoId();
			Logger.log(LogLevel.DEBUG, "Port is " + destPort + ", IP Protocol Id is "+ protoId);
			if (destPort != null && protoId != null) {
				// The backup needs both the port and the IP protocol id, and the IP protocol id
				// must be mapped. Otherwise the first strategy's values stand.
				Integer ipProtoStrId = ipProtoMap.get(protoId);
				Logger.log(LogLevel.DEBUG, "IP Proto Str Id is " + ipProtoStrId);
				if (ipProtoStrId != null) {
					Integer appProtoStrId = getProtocolFromIpPort(destPort, ipProtoStrId);
					Logger.log(LogLevel.DEBUG, "App Proto Str Id is " + appProtoStrId);
					if (!Objects.equals(appProtoStrId, TTAPP_NOT_FOUND)) {
						// The category is looked up in the app-protocol category map first, then
						// in the P2P category map.
						tt_app_category = getsnAppCategory(appProtoStrId);
						if (Objects.equals(tt_app_category, TTAPP_CATEGORY_NOT_FOUND)) {
							tt_app_category = getp2pCategory(appProtoStrId);
						}
						// An empty first result always takes the backup app. A first-strategy app
						// is replaced only when the backup found a category. For example, first
						// app 5 with no category plus backup app 9 with category 3 gives 9 and 3.
						// If app 9 also had no category, app 5 is kept and the category stays
						// not-found.
						if (Objects.equals(tt_app, TTAPP_NOT_FOUND)) {
							tt_app = appProtoStrId;
						}
						else if(!Objects.equals(tt_app_category, TTAPP_CATEGORY_NOT_FOUND)) {
							tt_app = appProtoStrId;
						}
					}
				}
			}
			
			if (Objects.equals(tt_app, TTAPP_NOT_FOUND) || Objects.equals(tt_app_category, TTAPP_CATEGORY_NOT_FOUND)) {
				incrementCounter(Stats.BACKUP_STRATEGY_FAILED);
			} else {
				incrementCounter(Stats.BACKUP_STRATEGY_SUCCESS);
			}
		} else {
			incrementCounter(Stats.FIRST_STRATEGY_SUCCESS);
		}
		
		// The two not-found counters are independent, so a record missing both values bumps both
		// counters.
		if (Objects.equals(tt_app, TTAPP_NOT_FOUND) || Objects.equals(tt_app_category, TTAPP_CATEGORY_NOT_FOUND)) {
			if (Objects.equals(tt_app, TTAPP_NOT_FOUND)) {
				incrementCounter(Stats.PROTOCOL_NOT_FOUND);
			}
			if (Objects.equals(tt_app_category, TTAPP_CATEGORY_NOT_FOUND)) {
				incrementCounter(Stats.CATEGORY_NOT_FOUND);
			}
		} else {
			incrementCounter(Stats.SUCESS_PROTOCOL_AND_CATEGORY_FOUND);
		}
		
		Logger.log(LogLevel.DEBUG, "Protocol is " + tt_app + " ,Category is " + tt_app_category);

		// The values are written even when they are the sentinels.
		rec.setTTAppName(tt_app);
		rec.setTTAppCategory(tt_app_category);
		return AnnotationResult.SUCCESS.ordinal();
	}

	@Override
	public boolean isInited() {
		// Only snAppIdNameMap is checked here; init guards each map separately.
		return snAppIdNameMap == null ? false : true;
	}
	
	/**
	 * Lines that do not match are skipped silently, and a later line with the same port and
	 * protocol overwrites the earlier value. The first number must sit right against its colon:
	 * "80:6:12" gives key (port 80, protocol 6) mapped to 12, but "80 :6:12" is ignored.
	 */
	private Map<IPProtoKey, Integer> parseKeyVal(BufferedReader inputFile) throws IOException {
		Map<IPProtoKey, Integer> keyValueMap = new HashMap<IPProtoKey, Integer>();
		
		Pattern p = Pattern.compile("^\\s*(\\d+):\\s*(\\d+)\\s*:\\s*(\\d+)\\s*$");
		String line = "";
		// One matcher is reused and reset onto each line.
		Matcher m = p.matcher(line);
		keyValueMap = new HashMap<IPProtoKey, Integer>();
		while ((line = inputFile.readLine()) != null) {
			m.reset(line);
			if (m.matches()) {
				Integer port = Integer.parseInt(m.group(1));
				Integer ip_protocol = Integer.parseInt(m.group(2));
				IPProtoKey key = new IPProtoKey();
				key.setDestPort(port);
				key.setIpProtoStrID(ip_protocol);
				Integer value = Integer.parseInt(m.group(3));
				keyValueMap.put(key, value);
			}
		}
		return keyValueMap;
	}
	
	/**
	 * Uses the same format rules with two fields, so "7: 42" maps 7 to 42. A digit string too
	 * large for an int makes parseInt throw NumberFormatException.
	 */
	private Map<Integer, Integer> parse(BufferedReader inputFile) throws IOException {
		Map<Integer, Integer> idToidmap = new HashMap<Integer, Integer>();
		Pattern p = Pattern.compile("^\\s*(\\d+):\\s*(\\d+)\\s*$");
		String line = "";
		Matcher m = p.matcher(line);
		idToidmap = new HashMap<Integer, Integer>();
		while ((line = inputFile.readLine()) != null) {
			m.reset(line);
			if (m.matches()) {
				Integer key = Integer.parseInt(m.group(1));
				Integer value = Integer.parseInt(m.group(2));
				idToidmap.put(key, value);
			}
		}
		return idToidmap;
	}

	private static final String SNAPP_ID_NAME_IB = "snapp_id_name_ib";
	private static final String P2P_STR_ID_IB = "p2p_str_id_ib";
    
    private static final String SNAPP_CAT_IB = "snapp_cat_ib";
    private static final String P2P_CAT_IB = "p2p_cat_ib";
	private static final String IP_PROTO_STR_ID_IB = "ip_proto_str_id_ib";
	private static final String PORT_PROTO_APP_IB = "port_proto_app_ib";
	

	/**
	 * Inner key type for appProtoMap. Two keys are equal only when all four fields are non-null
	 * and numerically the same, and hashCode is built from the same two fields.
	 */
	class IPProtoKey {
		Integer ipProtoStrID;
		Integer destPort;
		
		public Integer getIpProtoStrID() {
			return ipProtoStrID;
		}
		public void setIpProtoStrID(Integer ipProtoStrID) {
			this.ipProtoStrID = ipProtoStrID;
		}
		public Integer getDestPort() {
			return destPort;
		}
		public void setDestPort(Integer destPort) {
			this.destPort = destPort;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (this == null || obj == null) {
				return false;
			}
			if (this == obj) {
				return true;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			IPProtoKey other = (IPProtoKey) obj;
			// A key with any null field equals only itself, so lookups built with a missing part
			// always miss.
			if (ipProtoStrID == null || destPort == null ||
					other.ipProtoStrID == null || other.destPort == null) {
				return false;
			} else {
				if (ipProtoStrID.intValue() != other.ipProtoStrID.intValue() ||
						destPort.intValue() != other.destPort.intValue()) {
					return false;
				}
			}
			return true;
		}
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((ipProtoStrID == null) ? 0 : ipProtoStrID.hashCode());
			result = prime * result + ((destPort == null) ? 0 : destPort.hashCode());
			return result;
		}
	}
	
	/**
	 * All six readers are opened on every call, but each map is parsed only while it is still
	 * null, so a repeat call keeps the maps loaded earlier.
	 */
	@Override
	public void init(TaskInputOutputContext context) throws IOException {
		BufferedReader snappidnamefile = IBHandler.getBufferedReader(context, getClass(), SNAPP_ID_NAME_IB);
		BufferedReader p2pStrIdFile = IBHandler.getBufferedReader(context, getClass(), P2P_STR_ID_IB);
		BufferedReader snappcategoryFile = IBHandler.getBufferedReader(context, getClass(), SNAPP_CAT_IB);
		BufferedReader p2pcategoryFile = IBHandler.getBufferedReader(context, getClass(), P2P_CAT_IB);
		BufferedReader ipProtoStrIdFile = IBHandler.getBufferedReader(context, getClass(), IP_PROTO_STR_ID_IB);
		BufferedReader port_proto_appFile = IBHandler.getBufferedReader(context, getClass(), PORT_PROTO_APP_IB);

		
		NameIdParser nameIdParser = new NameIdParser();
		
		if(snAppIdNameMap == null) {
			snAppIdNameMap = parse(snappidnamefile);
		}
		if(p2pStrIdMap == null) {
			p2pStrIdMap = nameIdParser.parse(p2pStrIdFile);
		}
		if(snAppCategoryMap == null) {
			snAppCategoryMap = parse(snappcategoryFile);
		}
		if(p2pCategoryMap == null) {
			p2pCategoryMap = parse(p2pcategoryFile);
		}
		if(ipProtoMap == null) {
			ipProtoMap = parse(ipProtoStrIdFile);
		}
		if(appProtoMap == null) {
			appProtoMap = parseKeyVal(port_proto_appFile);
		}
		// The sentinels are derived only after the maps are filled and are recomputed on each
		// call. TTAPP_CATEGORY_NOT_FOUND is the category of the unknown app, not a value read from
		// its own input.
		TTAPP_NOT_FOUND = snAppIdNameMap.get(UNKNOWN_SnApp_ID);
		TTAPP_CATEGORY_NOT_FOUND = snAppCategoryMap.get(TTAPP_NOT_FOUND);
		
		Logger.log(LogLevel.NOTICE, "Unmapped TTApp Name and Category will have ID: ", TTAPP_NOT_FOUND,", " ,TTAPP_CATEGORY_NOT_FOUND);
	}

}
