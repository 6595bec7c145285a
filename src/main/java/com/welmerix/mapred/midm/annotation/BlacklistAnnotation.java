/*
 * Rejects records whose host, or any parent domain of it, appears in a blacklist loaded once by
 * init into a static map shared by all instances. annotate returns FAILURE for a listed host and
 * SUCCESS otherwise, including for a missing host, and bumps one counter per outcome.
 */
package com.welmerix.mapred.midm.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.annotation.AnnotationBase;
import com.welmerix.mapred.common.annotation.AnnotationResult;
import com.welmerix.mapred.common.annotation.IAnnotationRecord;
import com.welmerix.mapred.common.annotation.IBHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.hadoop.mapreduce.TaskInputOutputContext;

public class BlacklistAnnotation extends AnnotationBase
{
	static Logger Logger = new Logger(BlacklistAnnotation.class);
	/**
	 * Listed domains as keys; only the presence of a key matters, the value is always 1.
	 */
	static HashMap< String, Integer> dHash; 
	static class Stats {
		public static String EMPTY_DOMAIN = "Success: Empty Domain";
		public static String BLACKLISTED_DOMAIN = "Success: Blacklisted Domain";
		public static String VALID_DOMAIN = "Success: Valid Domain";
	}
	
	@Override
	public int annotate(IAnnotationRecord irec)
	{
		IBlacklistAnnotationRecord rec = (IBlacklistAnnotationRecord)irec;
		String domain = rec.getHost();
		
		// A null or empty host is not blacklisted and passes with its own counter.
		if(domain ==  null || domain.equals(""))
		{
			incrementCounter(Stats.EMPTY_DOMAIN);
			return AnnotationResult.SUCCESS.ordinal();
		}
		
		// Checks the host and then each suffix after a dot, so a listing for "b.com" also rejects
		// "x.a.b.com".
		while(true){
			if( dHash.get(domain) != null ){
				incrementCounter(Stats.BLACKLISTED_DOMAIN);
				Logger.log(LogLevel.DEBUG , "Dropped: Blacklist: " , domain);
				return AnnotationResult.FAILURE.ordinal();
			}
			int i = domain.indexOf('.');
			if( i == -1 )
				break;
			domain = domain.substring( i+1 );
		}

		incrementCounter(Stats.VALID_DOMAIN);
		return AnnotationResult.SUCCESS.ordinal();

	}

	public final static String  BLACKLIST_DOMAINS_FILE = "blackListedDomains";
	
	@Override
	public void init (TaskInputOutputContext context) throws IOException
	{
		if(isInited())
			return;
		BufferedReader file = IBHandler.getBufferedReader(context, this.getClass(), BLACKLIST_DOMAINS_FILE);
		String lineRead = "";
		// Only lines of the form "url <domain>" are used, with optional leading whitespace; the
		// rest of the line after "url" and its spaces becomes the key, for example "  url bad.com"
		// stores "bad.com". Other lines are ignored.
		Pattern p1 = Pattern.compile("\\s*url\\s*(.*)$");
		// One matcher is created on an empty string and reset for each line read, avoiding a new
		// matcher per line.
		Matcher m1 = p1.matcher(lineRead);
		dHash = new HashMap<String, Integer >();
		    
		while( (lineRead = file.readLine()) != null){
			m1.reset(lineRead);
			if(m1.matches())
				dHash.put(m1.group(1),1);
		}
		Logger.log(LogLevel.NOTICE , "Loaded " , dHash.size() , " Blacklist DOMAINS");
	}

	@Override
	public boolean isInited() 
	{
		return (dHash!= null);
	}
}
