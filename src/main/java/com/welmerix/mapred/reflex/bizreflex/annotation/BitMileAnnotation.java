/*
 * Loads a table of distances between pairs of pop names and stamps a bit-mile value on annotated
 * records. init must run before annotate, because annotate reads the shared static map that init
 * fills. The map is keyed by name pairs stored in both orders. annotate turns the record's ingress
 * and egress pop ids into names through a map the caller supplies, then looks that pair up.
 */
package com.welmerix.mapred.reflex.bizreflex.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.reflex.common.annotation.AnnotatedRecord;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BitMileAnnotation {
	
	static Logger Logger = new Logger(BitMileAnnotation.class);
	
	/**
	 * Stays null until init stores at least one well-formed line, and annotate reads it directly.
	 */
	private static Map<PopMilesEntity, Double> milesMap = null;


	public static void init(BufferedReader popDistanceFile, String loglevel) throws IOException
	{
		
		// The whole line must hold three comma-separated fields with no semicolons; because the
		// first group is greedy, any extra commas fall into the first field, so "A,B,C,D" gives
		// "A,B", "C" and "D".
		Pattern p = Pattern.compile("([^;]*),([^;]*),([^;]*)$");
		Matcher m = p.matcher("");
		String line = popDistanceFile.readLine();
		while(line != null)
		{
			m.reset(line);
			if(m.matches())
			{
				String pop1 = m.group(1).trim().toUpperCase();
				String pop2 = m.group(2).trim().toUpperCase();
				double distance = -1;
				try
				{
					distance = new Double(m.group(3).trim());
				}
				catch(NumberFormatException nfe)
				{
					// A non-numeric distance is logged and skipped; the explicit readLine is
					// needed because continue bypasses the read at the bottom of the loop.
					Logger.log(LogLevel.ERROR, "Invalid popDistance File entry: "+line);
					line = popDistanceFile.readLine();
					continue;
				}
				if(milesMap == null)
					milesMap = new HashMap<PopMilesEntity, Double>();
				// The distance is stored under both orders so annotate finds it whichever pop is
				// ingress; a later line for the same pair overwrites the earlier value.
				milesMap.put(new PopMilesEntity(pop1,pop2),distance);
				milesMap.put(new PopMilesEntity(pop2,pop1),distance);
				Logger.log(LogLevel.DEBUG, "distance: "+ distance);
			}
			else
			{
				Logger.log(LogLevel.ERROR, "Invalid popDistance File entry: "+line);
			}
			line = popDistanceFile.readLine();
		}
		System.gc();
	}
	
	/**
	 * Pop ids are narrowed to short to match idToPopMap's keys; both ids must have names there,
	 * since the names are trimmed and upper-cased to match the keys init built.
	 */
	public static void annotate(AnnotatedRecord annotatedRecord, Map<Short,String> idToPopMap) {		
		int ingressPop =  (int)annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop);
		int egressPop = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop);
		double bitmile = 1;
		String ingressPopName = idToPopMap.get((short)ingressPop);
		String egressPopName = idToPopMap.get((short)egressPop);
		PopMilesEntity popEntity = new PopMilesEntity(ingressPopName.trim().toUpperCase(),egressPopName.trim().toUpperCase());
		if(milesMap.containsKey(popEntity))
		{
			bitmile = (double)milesMap.get(popEntity);
		}
		// An unknown pair keeps the default 1, and a stored distance of 0 is also raised to 1, so
		// this method never writes 0.
		if(bitmile == 0.0)
			bitmile = 1;
		Logger.log(LogLevel.DEBUG, "BitMile populated for ingressPopname: "+ingressPopName+" egressPopName: "+ egressPopName+" is: "+bitmile);
		
		annotatedRecord.setDoubleField(BRAnnotatedRecordFields.bitMiles, bitmile);
	}
}
