package com.welmerix.mapred.reflex.common.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <UL>
 * <LI>The annotation for <code>getPop, getRegion </code>
 * <LI>Interface Implemented : AbstractAnnotation 
 * </UL>
 * 
 */
@SuppressWarnings("all")
public class RegionAnnotation extends AbstractAnnotation {
	
	/** The logger. */
	static Logger Logger = new Logger(RegionAnnotation.class);
	
	/**
	 * routerIdMap:	Map from router string to router id
	 */
	private static Map<String, Integer> routerIdMap = null;
	
	/**
	 * popIdMap:	 Map from pop to popId
	 */
	private static Map<String, Integer> popIdMap = null;
	
	/**
	 * regionIdMap:	Map from region String to regionId 
	 */
	private static Map<String, Integer> regionIdMap = null;
	
	/**
	 * pePopRegionMap:	Map from peRouter to <PopId, RegionId> packed into one int
	 */
	private static Map<Short, Integer> pePopRegionMap = null;
	
	public static final int UNKNOWN_REGION = 0;
	public static final int UNKNOWN_POP = 0;
	
	public RegionAnnotation(Map<String, Integer> routIdMap,
			Map<String, Integer> popIdMap, Map<String, Integer> regIdMap) {
		this.routerIdMap = routIdMap;
		this.popIdMap = popIdMap;
		this.regionIdMap = regIdMap;
	}

	/**
	 * Method init : Initialisation routine for Regiona Annotaion read
	 * pePopRegionMap map from regionIb File
	 */
	public void init(BufferedReader regionIbFile, String loglevel) throws IOException {

		// Greedy groups split on the last two commas, so a router name may itself contain commas
		// but pop and region may not.
		Pattern p = Pattern.compile("(.*),(.*),(.*)$");
		Matcher m = p.matcher("");
		
		// Reloading clears the previous router table, so entries from an earlier file never
		// survive a second init.
		initialise();
		
		short routerId;
		short popId;
		short regionId;
		int lineNo = 1;

		String line = regionIbFile.readLine();
		Logger.log(LogLevel.DEBUG, "regionIbFile :: first line : " , line);
		
		String routerStr = null;
		String popStr = null;
		String regionStr = null;
		
		while (line != null) {
			m.reset(line);
			if (m.matches()) {
				Logger.log(LogLevel.DEBUG, "regionIbFile :: line : " , line);

				routerStr = m.group(1).trim();
				// Pop and region names are lowercased before lookup, so popIdMap and regionIdMap
				// must hold lowercase keys.
				popStr = m.group(2).trim().toLowerCase();
				regionStr = m.group(3).trim().toLowerCase();
				 
				// router name entry not found
				if (!routerIdMap.containsKey(routerStr)) {
					// Router names fall back to a case-insensitive scan of routerIdMap, and the
					// key spelled as in routerIdMap is used for the id lookup.
					boolean rtrFound = false;
					for(Map.Entry<String,Integer > entry: routerIdMap.entrySet()){
						String rtrName = entry.getKey();
						if(routerStr.equalsIgnoreCase(rtrName)){
							Logger.log(LogLevel.NOTICE,"Router  found in regionIbFile :", routerStr, " should be in same Case order  as in routerId file: ", rtrName);
							routerStr = rtrName;
							rtrFound = true;
							break;
						}
					}
					// Lines whose router, pop or region has no id are skipped after logging; they
					// never reach pePopRegionMap.
					if(!rtrFound){
						Logger.log(LogLevel.ERROR, "Mapping NOT FOUND in routerIdMap for router:" , routerStr , " at line no: " , line);
						line = regionIbFile.readLine();
						++lineNo;
						continue;
					
					}
				}
				
				// Pop name entry not found
				if (popStr.equals("")) popStr = "unknown pop";
				if (!popIdMap.containsKey(popStr)) {
					Logger.log(LogLevel.ERROR, "Mapping NOT FOUND in popIdMap for pop:" , popStr , " at line no: " , line);
					line = regionIbFile.readLine();
					++lineNo;
					continue;
				}

				// Region name entry not found
				if (regionStr.equals("")) regionStr = "unknown region";
				if (!regionIdMap.containsKey(regionStr)) {
					Logger.log(LogLevel.ERROR, "Mapping NOT FOUND in regionIdMap for region:" , regionStr, " at line no: " , line);
					line = regionIbFile.readLine();
					++lineNo;
					continue;
				}

				// get the ids for router, pop, and region
				routerId = routerIdMap.get(routerStr).shortValue();
				popId = popIdMap.get(popStr).shortValue();
				regionId = regionIdMap.get(regionStr).shortValue();

				// add the entry to the pePopRegionMap hash table
				addEntryToMap(routerId, popId,  regionId);
			} else {
				Logger.log(LogLevel.ERROR, "Invalid regionIbFile File entry: " + line);
			}

			line = regionIbFile.readLine();
			++lineNo;
		}
		
		Logger.log(LogLevel.NOTICE,"pePopRegionMap:  ", pePopRegionMap);
		Logger.log(LogLevel.NOTICE,"popIdMap:  ", popIdMap);
		Logger.log(LogLevel.NOTICE,"routerIdMap:  ", routerIdMap);

		System.gc();

	}

	private void initialise() {
		if (pePopRegionMap == null) {
			pePopRegionMap = new HashMap<Short, Integer>();
		} else {
			pePopRegionMap.clear();
		}
	}

	private void addEntryToMap(short rtrId, short popId, short regId) {
		int value;
		value = convertToInteger(popId, regId);
		pePopRegionMap.put(rtrId, value);
		
	}
	
	public static short getPopId(short rtrId){
		Integer value = pePopRegionMap.get(rtrId);
		if(value == null) {
			// router id was not found in hash table or router name was null
			return UNKNOWN_POP;
		}
		// The arithmetic shift recovers the pop from the upper 16 bits, e.g. 0x00030007 gives pop
		// 3.
		return (short) (value.intValue() >> 16);
	}
	
	public static short getRegionId(short rtrId){
		Integer value = pePopRegionMap.get(rtrId);
		if(value == null) {
			// router id was not found in hash table or router name was null
			return UNKNOWN_REGION;
		}
		// Shifting left then arithmetically right keeps only the sign-extended lower 16 bits, e.g.
		// 0x00030007 gives region 7.
		return (short) (value.intValue() << 16 >> 16);
	}
	
	// popId goes in the upper 16 bits, regId in the lower 16 bits
	private int convertToInteger(short popId, short regId) {
		int result = 0;
		result = popId;
		result <<= 16;
		result |= regId;
		return result;
	}

	@Override
	public boolean annotate(Object inputRecord, IAnnotatedRecord annotationRecord) {
		return true;
	}

}
