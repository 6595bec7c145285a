/*
 * Loads text and sequence-file inputs into in-memory lookup tables: id-to-name and name-to-id
 * maps, router sampling rates, AS whitelists and a source/destination AS list. Each reader-based
 * method reads until readLine returns null and handles each line on its own. A line that does not
 * fit is logged and skipped, except in parseASList, which stops at the first bad number. None of
 * the methods closes its reader, and they share no state besides the logger.
 */
package com.welmerix.mapred.reflex.common.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.cube.PotentialListDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.PotentialListMeasure;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.TreeBidiMap;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.hadoop.io.SequenceFile;

public class FileParser {
	
	/**
	 * The field has the same name as its type, and Java resolves Logger.log below to this static
	 * field.
	 */
	static Logger Logger = new Logger(FileParser.class);
	
	
	public static Map<Short,String> parseIDName(BufferedReader idNameReader) throws IOException
	{
		Map<Short, String> idnamemap = new HashMap<Short, String>();
		
		// The pattern takes optional leading blanks, digits, a pipe and then the rest of the line:
		// '  12|Foo' gives id 12 and name 'foo' after lowercasing. A later line with the same id
		// replaces the earlier name.
		Pattern p1 = Pattern.compile("\\s*(\\d*)\\|(.*)$");
		String lineRead = "" ;
		Matcher m1 = p1.matcher(lineRead);
		while ((lineRead = idNameReader.readLine()) != null) 
		{
			m1.reset(lineRead);
			boolean matched = m1.matches();
			if(matched){
				idnamemap.put(Short.parseShort(m1.group(1)), m1.group(2).toLowerCase());
			} else {
				Logger.log(LogLevel.ERROR,"IDName Invalid record : "+lineRead);
			}
		}

		return idnamemap;
	}
	
	public static BidiMap parseNameIDBidi(BufferedReader idNameReader) throws IOException
	{
		// A bidirectional map keeps names and ids one-to-one, so a second name for an id already
		// present drops the earlier name. Unlike parseIDName, names keep their case here.
		BidiMap nameidmap = new TreeBidiMap();
		Pattern p1 = Pattern.compile("\\s*(\\d*)\\|(.*)$");
		String lineRead = "";
		Matcher m1 = p1.matcher(lineRead);
		while ((lineRead = idNameReader.readLine()) != null) 
		{
			m1.reset(lineRead);
			boolean matched = m1.matches();
			if(matched){
				nameidmap.put(m1.group(2) , Integer.parseInt(m1.group(1)));
			} else {
				Logger.log(LogLevel.ERROR,"NameID Inavlid record : "+lineRead);
			}
		}
		return nameidmap;
	}
	
	public static Map<String,Integer> parseNameID(BufferedReader idNameReader) throws IOException
	{
		// Keys are compared without case, so names 'Foo' and 'FOO' land on one entry, and the id
		// from the later line wins.
		Map<String, Integer> nameidmap = new CaseInsensitiveMap();
		Pattern p1 = Pattern.compile("\\s*(\\d*)\\|(.*)$");
		String lineRead = "";
		Matcher m1 = p1.matcher(lineRead);
		while ((lineRead = idNameReader.readLine()) != null) 
		{
			m1.reset(lineRead);
			boolean matched = m1.matches();
			if(matched){
				nameidmap.put(m1.group(2) , Integer.parseInt(m1.group(1)));
			} else {
				Logger.log(LogLevel.ERROR,"NameID Inavlid record : "+lineRead);
			}
		}
		return nameidmap;
	}
	
	public static Map<String,Integer> parseRouterSampling(BufferedReader idNameReader) throws IOException
	{
		Map<String, Integer> routSampling = new CaseInsensitiveMap();
		// The name comes first in this layout. Group 1 is greedy, so 'r1|a|10' splits at the last
		// pipe into key 'r1|a' and rate 10.
		Pattern p1 = Pattern.compile("\\s*(.*)\\|(\\d*)$");
		String lineRead = "";
		Matcher m1 = p1.matcher(lineRead);
		while ((lineRead = idNameReader.readLine()) != null) 
		{
			m1.reset(lineRead);
			boolean matched = m1.matches();
			if(matched){
				routSampling.put(m1.group(1) , Integer.parseInt(m1.group(2)));
			} else {
				Logger.log(LogLevel.ERROR,"RouterSampling Inavlid record : "+lineRead);
			}
		}
		return routSampling;
	}
	
	public static HashMap<Integer, Integer> parseAsWhiteList(BufferedReader whiteListReader) throws IOException {
	
		HashMap<Integer,Integer> listasHash = new HashMap<Integer,Integer>();
	
		String strLine;
		while ((strLine = whiteListReader.readLine()) != null)   
		{
			 
			try {
				// Each line must be a bare integer; surrounding blanks or other text make parseInt
				// throw, and the line is logged and skipped. The value 1 only marks presence.
				listasHash.put(Integer.parseInt(strLine), 1);
			} catch( Exception e) {
				Logger.log(LogLevel.ERROR, "Exception : " + e);
			}	
		}
		
		return listasHash;
	}
	
	public static HashMap<Long, Global_Info.As_Status> init_as(SequenceFile.Reader br) throws IOException {
		DimensionSet dimension = new DimensionSet();
        MeasureSet measure = new MeasureSet();

		HashMap<Long, Global_Info.As_Status> asWhiteList = new HashMap<Long, Global_Info.As_Status>();
	    
		// next fills the same dimension and measure objects on every call, so their values are
		// copied out before the next record overwrites them. A repeated AS replaces its earlier
		// status.
		while (br.next(dimension, measure)) {
           		
		   // a fresh status per AS so entries do not share one object
		   Global_Info.As_Status as_status = new Global_Info.As_Status();
		   long as = PotentialListDimension.AS.getLong(dimension);
		   as_status.setHealth(PotentialListDimension.Health.getString(dimension));
		   as_status.setCount(PotentialListMeasure.Count.getLong(measure));
           Logger.log(LogLevel.DEBUG, "as: " + as + " status " + as_status.getHealth() + " count: " + as_status.getCount());
		   asWhiteList.put(as, as_status);
	
		}
		return asWhiteList;
	}
	
	
	/**
	 * Reads at most two comma-separated lines of AS numbers, merging the first into the set under
	 * key 1 and the second into the set under key 2. Either set is created when absent. For
	 * '100,200' then '300' the map gains {1:[100,200], 2:[300]}. A token that is not an integer,
	 * such as ' 200' with its blank, logs the line and returns at once, and any set already merged
	 * stays in the map.
	 */
	public static void parseASList(BufferedReader asListReader,HashMap<Integer, HashSet<Integer>> staticListMap) throws IOException
	{
		String lineRead = "";
		HashSet<Integer> tmplist = new HashSet<Integer>();
		HashSet<Integer> srclist=null,dstlist=null;
		int lineNumber=0,as;
		Logger.log(LogLevel.DEBUG,"IN parseAsList");
		while ((lineRead = asListReader.readLine()) != null) 
		{
			String[] srcAsArr = lineRead.split(",");
			for(int i=0 ;i<srcAsArr.length ;i++)
			{
				try
				{
					as = Integer.parseInt(srcAsArr[i]);
					tmplist.add(as);
				}
				catch(NumberFormatException ne)
				{
					Logger.log(LogLevel.ERROR, "Incorrect value in AS list file" + lineRead);
					return;
				}
			}
			// tmplist is cleared after the first line so its numbers do not end up in the second
			// line's set.
			if(lineNumber==0)
			{
				if((srclist = staticListMap.get(1))==null)	//if null initialise the set
					srclist = new HashSet<Integer>();
					//add contents from this line to the global set
					srclist.addAll(tmplist);
					staticListMap.put(1, srclist);
					//clear the temp list
					tmplist.clear();
				}
			else if(lineNumber ==1)
			{
				if((dstlist = staticListMap.get(2))==null)	//if null initialise the set
					dstlist = new HashSet<Integer>();
				//add contents from this line to the global set
				dstlist.addAll(tmplist);

				staticListMap.put(2, dstlist);
				break;
			}
			lineNumber++;
		}
	}

}
