/*
 * Loads distances between router pairs and answers distance lookups. The router-name-to-id map
 * given at construction goes into a static field, so the latest instance's map applies to all
 * instances. init reads lines of "name,name,distance", converts both names to ids, and stores the
 * distance under both orders in a static map that is created when the first valid line is stored.
 * getMiles looks up a pair and returns -1 when the distance is unknown. annotate leaves the record
 * unchanged.
 */
package com.welmerix.mapred.reflex.common.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BitMileAnnotation extends AbstractAnnotation {

	static Logger Logger = new Logger(BitMileAnnotation.class);

	// distances between router pairs, stored in both directions
	private static Map<RouterMilesEntity, Double> milesMap = null;

	private static Map<String, Integer> routerIdMap = null;
	RouterMilesEntity entity = new RouterMilesEntity();

	public BitMileAnnotation(Map<String, Integer> routerIdMap) {

		setRouterIdMap(routerIdMap);

	}

	

	@Override
	public void init(BufferedReader routerDistanceFile,String loglevel) throws IOException {
		// Every group is greedy, so on a line with extra commas the first group takes the extra
		// fields. Example: " R1 , R2 , 12.5" gives "R1", "R2" and 12.5 after trimming.
		Pattern p = Pattern.compile("(.*),(.*),(.*)$");
		Matcher m = p.matcher("");
		String line = routerDistanceFile.readLine();
		int lineNo = 1;
		while (line != null) {
			m.reset(line);
			if (m.matches()) {
				short router1, router2;
				double distance;
				// A line with a name missing from the map is skipped; no entry is stored for it.
				if (!routerIdMap.containsKey(m.group(1).trim())
						|| !routerIdMap.containsKey(m.group(2).trim())) {
					Logger.log(LogLevel.ERROR,
							"No mapping for routers present in line : ", line);
					line = routerDistanceFile.readLine();
					lineNo++;
					continue;
				}
				// Ids are narrowed to short to match RouterMilesEntity.
				router1 = routerIdMap.get(m.group(1).trim()).shortValue();
				router2 = routerIdMap.get(m.group(2).trim()).shortValue();
				try {
					distance = Double.parseDouble(m.group(3).trim());
				} catch (NumberFormatException nfe) {
					Logger.log(LogLevel.ERROR,
							"Invalid routerDistance File entry @ ", lineNo,
							" and line is :", line);
					line = routerDistanceFile.readLine();
					lineNo++;
					continue;
				}
				if (milesMap == null)
					milesMap = new HashMap<RouterMilesEntity, Double>();
				// Storing the distance under both orders lets either direction be looked up. A
				// pair that appears again overwrites the earlier distance.
				milesMap.put(new RouterMilesEntity(router1, router2), distance);
				milesMap.put(new RouterMilesEntity(router2, router1), distance);
				Logger.log(LogLevel.DEBUG, "distance: "+distance);
			} else {
				Logger.log(LogLevel.ERROR,
						"Invalid routerDistance File entry: " + line);
			}

			line = routerDistanceFile.readLine();
			lineNo++;
		}

		System.gc();
	}

	/**
	 * Return the miles between the two routers, or -1 if there is no
	 * mile value for the pair
	 * 
	 * @param ingressRouter
	 * @param egressRouter
	 * @return
	 */
	public double getMiles(short ingressRouter, short egressRouter) {
		// The instance's single probe entity is refilled on each call instead of building a new
		// key.
		entity.setFields(ingressRouter, egressRouter);
		Double dist = milesMap.get(entity);
		if (dist == null)
			return -1;
		else
			return dist;
	}

	
	public static Map<String, Integer> getRouterIdMap() {
		return routerIdMap;
	}

	/**
	 * This writes the static field, so it changes the map for every instance.
	 */
	public void setRouterIdMap(Map<String, Integer> routerIdMap) {
		this.routerIdMap = routerIdMap;
	}



	/**
	 * Always returns true without touching the record.
	 */
	@Override
	public boolean annotate(Object inputRecord,
			IAnnotatedRecord annotationRecord) {
		return true;
		
	}

}
