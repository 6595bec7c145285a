/*
 * Classifies each record's traffic by how far apart its ingress and egress pops are, using country
 * and continent tables loaded from a pop definition file. init must run first. It maps each line's
 * pop name to an id through the supplied name-to-id map and fills two shared static tables keyed
 * by that id. annotate reads both pop ids and tries the local, same-country, same-continent,
 * transatlantic and transpacific tests in that order. It writes the first match's code into
 * trafficType, or the catch-all code when none match.
 */
package com.welmerix.mapred.reflex.bizreflex.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.reflex.common.annotation.AnnotatedRecord;
import com.welmerix.mapred.reflex.common.annotation.FileParser;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeographicalAnnotation {
	
	static Logger Logger = new Logger(GeographicalAnnotation.class);

	// fopr reading PopDefinition.csv
	public static Map<String, Integer> popToIdMap = null;
	/**
	 * Both tables are keyed by pop id; a pop missing from popToIdMap is never entered, so lookups
	 * for it return null and only the equality test or the fallback can match it.
	 */
	public static HashMap<  Integer, String>  popToCountryMap = null;
	public static HashMap<  Integer, String>  popToContinentMap = null;

	/**
	 * Continent names are compared against the file's third column ignoring case, but not ignoring
	 * surrounding spaces.
	 */
	private static final String EUROPE = "EUROPE";
	private static final String SOUTH_AMERICA = "SOUTH AMERICA";
	private static final String NORTH_AMERICA = "NORTH AMERICA";
	private static final String CENTRAL_AMERICA = "CENTRAL AMERICA";
	private static final String ASIA = "ASIA";
	private static final String AUSTRALIA = "AUSTRALIA";

	public static void init(BufferedReader popDefFile, Map<String, Integer> popIdMap, String loglevel) throws IOException
	{
		Logger.setLogLevel(loglevel);
		popToIdMap = popIdMap;
		// Fields are stored untrimmed, so a pop name must match popIdMap exactly, and a continent
		// written with a leading space matches none of the constants above.
		Pattern p = Pattern.compile("([^;]*),([^;]*),([^;]*)$");
		Matcher m = p.matcher("");
		int lineNo = 1;
		// Loads only while a table is null; a later call replaces popToIdMap but keeps the earlier
		// tables.
		if (popToContinentMap == null || popToCountryMap == null )
		{
			popToContinentMap =  new HashMap<Integer, String>();
			popToCountryMap = new HashMap<Integer, String>();
			String countryName = null;
			String popName = null;
			String contiName = null;

			String line = popDefFile.readLine();

			while(line != null)
			{
				m.reset(line);
				if(m.matches()) {
					popName = m.group(1);
					countryName = m.group(2);
					contiName = m.group(3);
				} else {
					Logger.log(LogLevel.ERROR, " Pop defination file invalid record :" +line);
					line = popDefFile.readLine();
					continue;
				}

				// A name missing from popIdMap is logged and dropped; a repeated pop name
				// overwrites its earlier country and continent.
				if(popIdMap.containsKey(popName))
				{
					int popId = popIdMap.get(popName);
					popToCountryMap.put(popId, countryName);
					popToContinentMap.put(popId, contiName);

				}	else {
					Logger.log(LogLevel.WARNING, "Pop "+ popName + " is not present in popIdMap." );
				}

				line = popDefFile.readLine();
				lineNo++;
			}
			System.gc();
		}
	}
	
	/**
	 * The order of tests matters: two pops in the same country also share a continent, and they
	 * must get the regional code 2, not the continental code 3.
	 */
	public static void annotate(AnnotatedRecord annotatedRecord) {		
		Integer ingressPop =  (int)annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop);
		Integer egressPop = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop);

		if( isLocalTraffic(ingressPop, egressPop))
		{
			annotatedRecord.setLongField(BRAnnotatedRecordFields.trafficType,
					TrafficType.LOCAL_TRAFFIC.getType());			

		} else if(isRegionalTraffic(ingressPop, egressPop)) {
			annotatedRecord.setLongField(BRAnnotatedRecordFields.trafficType,
					TrafficType.Regional_traffic.getType());

		} else if(isContinentalTraffic(ingressPop, egressPop)) {
			annotatedRecord.setLongField(BRAnnotatedRecordFields.trafficType,
					TrafficType.Continental_traffic.getType());

		} else if(isXAtlantic(ingressPop, egressPop)) {
			annotatedRecord.setLongField(BRAnnotatedRecordFields.trafficType,
					TrafficType.XAtlantic_traffic.getType());

		} else if(isPacific(ingressPop, egressPop)) {
			annotatedRecord.setLongField(BRAnnotatedRecordFields.trafficType,
					TrafficType.XPacific_traffic.getType());

		} else {
			annotatedRecord.setLongField(BRAnnotatedRecordFields.trafficType,
					TrafficType.others.getType());
		}

	}
	
	
	/**
	 * Equal ids count as local even when neither pop has a definition line.
	 */
	public static boolean isLocalTraffic(  Integer pop1, Integer pop2) {
		return Objects.equals(pop1, pop2);
	}
	public static boolean isRegionalTraffic(  Integer pop1, Integer pop2) {
		String popCountry1 = getPopCountry(pop1);
		String popCountry2 = getPopCountry(pop2);


		// Both countries must be known, so two undefined pops never count as the same country.
		return ((popCountry1 != null && popCountry2!= null) &&
				(popCountry1.equals(popCountry2)));
	}

	/**
	 * Takes int; annotate's Integer arguments unbox here, and they come from primitive casts, so
	 * they are not null.
	 */
	public static boolean isContinentalTraffic( int pop1, int pop2) {
		String popConti1 = getPopContinent(pop1);
		String popConti2 = getPopContinent(pop2);
		return ((popConti1 != null && popConti2!= null) &&
				(popConti1.equals(popConti2)));
	}

	/**
	 * Either direction counts, and any of the three America continent names qualifies.
	 */
	public static boolean isXAtlantic( Integer pop1, Integer pop2) {
		if( (isAmerica(pop1) && isEurope(pop2)) || 
				(isAmerica(pop2) && isEurope(pop1))) 
			return true;
		else
			return false;
	}
	/**
	 * Asia or Australia paired with any America continent is transpacific; Europe paired with Asia
	 * falls through to code 6.
	 */
	public static boolean isPacific(Integer pop1, Integer pop2) {
		
		if( (isAmerica(pop1) && isAsia(pop2)) || 
				(isAmerica(pop2) && isAsia(pop1)) ) 
			return true;
		else if (  (isAmerica(pop1) && isAustralia(pop2)) || 
				(isAmerica(pop2) && isAustralia(pop1))) 
			return true;
		else 
			return false;
	}

	/**
	 * Returns null for an id with no definition line, and callers treat null as unknown.
	 */
	private static String getPopCountry(Integer pop) {
		return popToCountryMap.get(pop);
	}

	private static String getPopContinent(Integer pop) {
		return popToContinentMap.get(pop);
	}

	private static boolean isAsia(Integer pop1) {
		if (ASIA.equalsIgnoreCase(getPopContinent(pop1)))
			return true;
		else 
			return false;
	}

	private static boolean isEurope(Integer pop1) {
		if (EUROPE.equalsIgnoreCase(getPopContinent(pop1)))
			return true;
		else 
			return false;
	}

	private static boolean isAustralia(Integer pop1) {
		if (AUSTRALIA.equalsIgnoreCase(getPopContinent(pop1)))
			return true;
		else 
			return false;
	}

	private static boolean isAmerica(Integer pop1) {

		String continent = getPopContinent(pop1);

		if (SOUTH_AMERICA.equalsIgnoreCase(continent) || 
				NORTH_AMERICA.equalsIgnoreCase(continent) || 
				CENTRAL_AMERICA.equalsIgnoreCase(continent))
			return true;
		else 
			return false;
	}

	/**
	 * These are the codes written into trafficType. getType returns the stated number, not the
	 * ordinal, so reordering the constants keeps the codes.
	 */
	public enum TrafficType {
		 LOCAL_TRAFFIC(1),
		Regional_traffic(2),
		Continental_traffic(3),
		XAtlantic_traffic(4),
		XPacific_traffic(5),
		others(6);

		 private int traffic_type;
		 TrafficType(int traffic_type)
		 {
			 this.traffic_type = traffic_type;
		 }
		public int getType() {
			return traffic_type;
		}
	}
	
	/**
	 * Loads fixed local files for a manual run and prints both tables; the name-to-id map is
	 * parsed only if nothing set it earlier.
	 */
	public static void main(String[] args) throws Exception{
		BufferedReader popbuffFile = new BufferedReader(new BufferedReader(new FileReader("/tmp/popDefinition.csv")));
		if (popToIdMap == null)
			popToIdMap = FileParser.parseNameID(new BufferedReader(new FileReader("/tmp/poptoid")));
		init(popbuffFile, popToIdMap,"ERROR");
		System.out.println(popToCountryMap);
		System.out.println(popToContinentMap);
	}
}
