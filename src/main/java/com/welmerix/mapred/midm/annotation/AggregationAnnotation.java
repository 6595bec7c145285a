/*
 * Decides an aggregation type for each record from its content type and its host, and returns
 * whether the record is enriched or aggregated. init loads a set of domains and a
 * content-type-to-type map once into static fields shared by all instances, and annotate relies on
 * both. The content type is cut at ';' and matched against the map. A record whose type is not
 * DEFAULT_AGGREGATION_TYPE is checked again by host: if the host or any parent domain is in the
 * domain set, the type is reset to the default.
 */
package com.welmerix.mapred.midm.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.annotation.AnnotationBase;
import com.welmerix.mapred.common.annotation.AnnotationResult;
import com.welmerix.mapred.common.annotation.IAnnotationRecord;
import com.welmerix.mapred.common.annotation.IBHandler;

import gnu.trove.set.hash.THashSet;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.hadoop.mapreduce.TaskInputOutputContext;

public class AggregationAnnotation extends AnnotationBase
{
	static Logger Logger = new Logger(AggregationAnnotation.class);
	protected static final String DEFAULT_AGGREGATION_TYPE = "NONE";
	
	/**
	 * Domains loaded from the naDomains file, one per line; looked up whole and by each parent
	 * suffix.
	 */
	private static THashSet<String> domainSet;
	/**
	 * Keys and values are stored lowercased; a key matches when the content type contains it.
	 */
	private static Map<String, String> contentToAggTypeMap;
	private static ArrayList<Character> domainFilterList;
	/**
	 * Characters that end the host part of a URL; getRefineddomain cuts at the first of these.
	 */
	static
	{
		domainFilterList = new ArrayList<Character>(6);
		domainFilterList.add('/');
		domainFilterList.add(':');
		domainFilterList.add('#');
		domainFilterList.add('?');
		domainFilterList.add('%');
		domainFilterList.add('&');
	}

	// full http://
	private static final String HTTP = "http://";

	private static final String HTTPS = "https://";
	
	static class Stats {
		public static String MOVED_FROM_AGGREGATED_TO_ENRICHED = "Success: Moved from Aggregated to Enriched Records.";
		public static String ENRICHED_RECORD = "Success: Enriched Records";
		public static String AGGREGATED_RECORD = "Success: Aggregated Records";
	}
	
	/**
	 * These accessors let subclasses read or replace the shared tables without going through init.
	 */
	protected static Map<String,String> getContentToAggTypeMap()
	{
		return contentToAggTypeMap;
	}
	
	protected static void setContentToAggTypeMap(Map<String, String> contentAggMap) 
	{
		contentToAggTypeMap = contentAggMap;
	}
	
	protected static void setDomainSet(THashSet<String> domainSet) 
	{
		AggregationAnnotation.domainSet = domainSet;
	}
	
	/**
	 * Returned for enriched records, alongside AnnotationResult ordinals for the other outcome.
	 */
	public static int ENRICHED = 2;

	@Override
	public int annotate(IAnnotationRecord irec) 
	{
		IAggregationAnnotationRecord rec = (IAggregationAnnotationRecord) irec;
		String aggType;
		String contentType = rec.getContentType();
		// Parameters are dropped first, so "text/html; charset=utf-8" is stored and matched as
		// "text/html".
		contentType = getContentType(contentType);
		rec.setFormattedContentType(contentType);

		aggType = getContentBasedAggType(contentType);
		rec.setAggregationType(aggType);

		// When no map key matches, the type is the default and the record counts as enriched
		// straight away.
		if(aggType.equals(DEFAULT_AGGREGATION_TYPE))
		{
			incrementCounter(Stats.ENRICHED_RECORD);
			return ENRICHED;
		}
		
		else
		{
			String domain = rec.getHost();
			String domainBasedAggType = getDomainBasedAggType(domain);

			// A non-null result means the host or one of its parent domains is listed, so the
			// record moves from aggregated to enriched and both counters are bumped.
			if(domainBasedAggType != null)
			{
				aggType = domainBasedAggType;
				rec.setAggregationType(aggType);
				
				incrementCounter(Stats.MOVED_FROM_AGGREGATED_TO_ENRICHED);
				incrementCounter(Stats.ENRICHED_RECORD);
				return ENRICHED;
			}
			
			else
			{
				incrementCounter(Stats.AGGREGATED_RECORD);
				return AnnotationResult.SUCCESS.ordinal();
			}
		}
	}
	
	/**
	 * Returns DEFAULT_AGGREGATION_TYPE if the refined host or any suffix after a dot is in
	 * domainSet, and null otherwise. For "a.b.com" it checks "a.b.com", then "b.com", then "com".
	 * Any exception, such as a null domain, is logged and yields null.
	 */
	protected static String getDomainBasedAggType(String domain) 
	{
		String aggType = null;
		try
		{
			domain = getRefineddomain(domain);
			if (!domain.equals(""))
			{
				while (true)
				{
					if (domainSet.contains(domain))
					{
						aggType = DEFAULT_AGGREGATION_TYPE;
						break;
					}
					int i = domain.indexOf('.');
					if (i == -1)
					{
						break;
					}
					domain = domain.substring(i + 1);

				}
			}
			return aggType;
		}
		catch(Exception e)
		{
			Logger.log(LogLevel.ERROR,e);
			return null;
		}
	}
	
	protected static String getRefineddomain(String domain) 
	{
		domain = domain.replace("\"", "");
		if (domain.startsWith(HTTP))
		{
			domain = domain.substring(HTTP.length());
		}
		else if (domain.startsWith(HTTPS))
		{
			domain = domain.substring(HTTPS.length());
		}

		// what we need is the first occurance of any of these.
		int j = 0;
		// j is incremented before each character check, so j-1 is the index of the character just
		// tested; with no filter character the loop ends at j equal to length+1 and the whole
		// string is kept, and an empty string stays empty.
		for (; j++ < domain.length();)
		{
			char c = domain.charAt(j-1);
			if(domainFilterList.contains(c))
				break;
		}
		// we only want the host name
		return domain.substring(0,j-1);
	}
	
	/**
	 * Lowercases the input and returns the value of the first map key it contains; with several
	 * matching keys the winner depends on HashMap iteration order.
	 */
	protected static String  getContentBasedAggType(String contentType) 
	{

		contentType = contentType.toLowerCase();
		Set<Map.Entry<String, String>> entries = contentToAggTypeMap.entrySet();
		for(Map.Entry<String, String> entry : entries)
		{
			if(contentType.contains(entry.getKey()))
			{
				return entry.getValue();
			}
		}
		return DEFAULT_AGGREGATION_TYPE;
	}

	/**
	 * Keeps the text before the first ';', or the whole string if there is none.
	 */
	protected static String getContentType(String contentType) 
	{
		int colon = contentType.indexOf(';');
		if (colon != -1)
		{
			contentType = contentType.substring(0, colon);
		}
		return contentType;
	}

	private final static String NA_DOMAINS_FILE = "naDomains";
	private final static String  CONTENT_TO_AGGREGATETYPE_MAP_FILE = "contentAggregateSet"; 
	
	@Override
	public void init (TaskInputOutputContext context) throws IOException
	{
		// The tables are static, so once both are loaded any later instance or call skips loading.
		if(isInited())
			return;
		
		BufferedReader filename = IBHandler.getBufferedReader(context, this.getClass(), NA_DOMAINS_FILE);
		domainSet = new THashSet<String>();
		String line = filename.readLine();
		Logger.log(LogLevel.NOTICE, "Reading NA DOMAINS, first line is: ",line);
		while( line != null)
		{
			domainSet.add(line);
			line = filename.readLine();
		}
		Logger.log(LogLevel.NOTICE, "Loaded NA DOMAINS");
		
		BufferedReader contentfilename = IBHandler.getBufferedReader(context, this.getClass(), CONTENT_TO_AGGREGATETYPE_MAP_FILE);
		
		// The content map is read only when it is still null, so one set by setContentToAggTypeMap
		// is kept.
		if(contentToAggTypeMap == null)
		{
			contentToAggTypeMap = new HashMap<String, String>();
			
			line = null;
			Logger.log(LogLevel.NOTICE,"Reading Content Type Map");
			// The file holds pairs of lines, a content-type key followed by its aggregation type;
			// blank lines between pairs are skipped.
			while ((line = contentfilename.readLine()) != null) 
		    {
		    	line = line.trim();
		    			    	
		    	if(!line.equals("")) 
		    	{
		    		String value = contentfilename.readLine().trim();
		    		
		    		contentToAggTypeMap.put(line.toLowerCase(), value.toLowerCase());
		    	}
		   } 
		    Logger.log(LogLevel.NOTICE,"Loaded Content Type Map");				
		}	
	}

	@Override
	public boolean isInited() 
	{
		return (domainSet!=null && contentToAggTypeMap!=null);
	}
}
