/*
 * Lists feature switches whose on/off state comes from a rules file rather than from the constants
 * themselves. initRules reads the file once into a shared static map and records each named
 * feature as enabled. isFeatureEnabled on a constant looks up that constant's display name in the
 * map. Before initRules runs, or for a name the file leaves out, the feature reports disabled.
 */
package com.welmerix.mapred.reflex.bizreflex.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum FeatureFlagRules {
	
	
	INTERFACE("Interface",false),
	CONFIGURE("Configure",false),
	REPORTS("Reports",false),
	STATISTICS("Statistics",false),
	CUSTOMER("Customer",false),
	PEER("Peer",false),
	PROSPECT("Prospect",false),
	SUMMARY("Summary",false);

	static Logger Logger = new Logger(FeatureFlagRules.class);

	static Map<String, Boolean> switchRulesMap = null;

	private boolean isEnabled;
	private String featureName;

	FeatureFlagRules(String name,boolean val)
	{
		isEnabled = val;
		featureName = name;
	}
	
	/**
	 * The lookup uses featureName, such as "Prospect", not the constant name, and it is
	 * case-sensitive.
	 */
	public boolean isFeatureEnabled()
	{
		if ( switchRulesMap == null )
				return false;
		
		if (switchRulesMap.containsKey(featureName))
			return switchRulesMap.get(featureName);
		else 
			return false;
	}
	public static void initRules(BufferedReader switchRulesFile, String loglevel) throws IOException
	{
		Logger.setLogLevel(loglevel);
		// With matches() the whole line must be digits, a semicolon, then word characters only, as
		// in "3;Prospect". Trailing spaces or extra text make the line invalid.
		Pattern p = Pattern.compile("^(\\d*);(\\w*)");
		Matcher m = p.matcher("");
		//Rule Index and Rule Name
		int lineNo = 1;
		// Only the first call reads the file; later calls only change the log level.
		if (switchRulesMap == null)
		{
			switchRulesMap = new HashMap<String, Boolean>();
			String line = switchRulesFile.readLine();
			Logger.log(LogLevel.NOTICE, "Reading switchRulesPath Rules, first line is: "+line);

			while(line != null)
			{
				m.reset(line);
				if(m.matches())
				{
					// The index is parsed and discarded; a line with no digits makes parseInt
					// throw, which ends the load with the map only partly filled.
					Integer.parseInt(m.group(1));
					String featrName = m.group(2).toString();
					switchRulesMap.put(featrName,true);
				} else {
					Logger.log(LogLevel.ERROR, " Switch Rule File Invalid record Regex couldn't resolve:" +line);
				}
				line = switchRulesFile.readLine();
				lineNo++;
				Logger.log(LogLevel.DEBUG, "Switch Rule line: "+Integer.toString(lineNo));
			}
			System.gc();
		}
	}
}
