/*
 * Builds the name-to-id map line by line. A plain line maps its bracketed text to the id, and a
 * separator line splits the bracketed text and joins the pieces into a multi-line key. Lines
 * matching neither form are skipped, and a repeated name keeps the last id read.
 */
package com.welmerix.mapred.common.annotation;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses lines of the form "id: [name]" or "id: (separator,count)[fields]" into a name-to-id map.
 */
public class NameIdParser {
	public Map<String,Integer> parse(BufferedReader idNameReader) throws IOException{
		String lineRead="";
		Map<String,Integer> nameidmap=new HashMap<String,Integer>();

		Pattern p1 = Pattern.compile("\\s*(\\d+):\\s\\[(.*)\\]$");
		Pattern p2 = Pattern.compile("\\s*(\\d+):\\s\\(([^\\[]+)\\)\\[(.*)]$");
		// Greedy, so the last comma splits the separator from the count.
		Pattern p3 = Pattern.compile("(.*),(\\d+)");

		Matcher m1  = p1.matcher(lineRead);
		Matcher m2  = p2.matcher(lineRead);
		Matcher m3  = p3.matcher(lineRead);
		while((lineRead = idNameReader.readLine()) != null) {

			m1.reset(lineRead);
			m2.reset(lineRead);

			boolean matched = false;

			matched = m1.matches();
			if(matched) 
			{
				nameidmap.put(m1.group(2),Integer.parseInt(m1.group(1)));
				continue;
			}

			matched = m2.matches();
			if(matched) 
			{
				String separatorgroup = m2.group(2);

				m3.reset(separatorgroup);
				matched=m3.matches();
				if(matched)
				{

					String separator = m3.group(1);
					int count = Integer.parseInt(m3.group(2));

					// The separator is inserted as regex text, giving count+1 groups, and only the
					// first count are kept. Example: "7: (-,2)[a-b-c]" builds ^(.*)-(.*)-(.*)$ and
					// maps "a\nb\n" to 7.
					StringBuilder regexBuilder = new StringBuilder("^(.*)");
					for(int i=0;i < count; i++)
					{
						regexBuilder.append(separator);
						regexBuilder.append("(.*)");
					}
					regexBuilder.append("$");

					Pattern p4 = Pattern.compile(regexBuilder.toString());
					Matcher m4  = p4.matcher(m2.group(3));
					matched=m4.matches();
					if(matched)
					{
						StringBuilder message = new StringBuilder();
						for(int i=0;i<count;i++)
						{
							message.append(m4.group(i+1));
							message.append('\n');
						}
						nameidmap.put(message.toString(),Integer.parseInt(m2.group(1)));
					}	
				}
			}
		}
		return nameidmap;

	}
}
