/*
 * Reads route prefixes written one per line as a.b.c.d/n into a Trie keyed by the address as an
 * int and the prefix length, each node holding a RouterPrefix. Lines that do not fit that form are
 * logged as errors and skipped. The reader is read to its end but is not closed here.
 */
package com.welmerix.mapred.reflex.netflow_reader.utils;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.trie.IpToInt;
import com.welmerix.mapred.common.trie.Trie;

import java.io.BufferedReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetflowReaderUtils {
	
	static Logger Logger = new Logger(NetflowReaderUtils.class);
	
	public static class RouterPrefix
	{
		int prefixLen;
		String ip;
	}
	
	public static Trie<RouterPrefix> createPrefixTrie(BufferedReader prefixTextFile) throws Exception
	{
		Trie<RouterPrefix> prefixTrie = null;
		
		// matches() needs the whole line to fit the pattern, so a line with leading or trailing
		// spaces is logged as invalid.
		Pattern p = Pattern.compile("(\\d*\\.\\d*\\.\\d*\\.\\d*)/(\\d*)");
		Matcher m = p.matcher("");
		
		int lineNo=1;
		String line = prefixTextFile.readLine();
		int dstIP = 0;
		int prefixLen = 0;
		prefixTrie = new Trie<RouterPrefix>();
		while(line != null)
		{
			m.reset(line);
			if(m.matches())
			{
				dstIP = IpToInt.convert(m.group(1));
				prefixLen = Integer.parseInt(m.group(2));
				
				RouterPrefix data = null;
				data = new RouterPrefix();
				data.ip = m.group(0);
				data.prefixLen = prefixLen;
				
				prefixTrie.trieAddNode(dstIP, (byte)prefixLen, data);
			}
			else
			{
				Logger.log(LogLevel.ERROR, "Prefix file invalid entry : " + line);
			}
			line = prefixTextFile.readLine();
		}
		
		return prefixTrie;
	}
	
}
