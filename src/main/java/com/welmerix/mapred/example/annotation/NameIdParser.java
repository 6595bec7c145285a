/*
 * Reads a name-id listing line by line into a map from name to id. Each line is tried first as a
 * single entry "id: [name]", then as a multi-line entry "id: (separator,count)[text]", whose text
 * is split and rejoined with newlines to form the key. Lines matching neither form are ignored,
 * and a repeated name keeps the last id read.
 */
package com.welmerix.mapred.example.annotation;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class NameIdParser {
	public Map<String, Integer> parse(BufferedReader idNameReader)
			throws IOException {
		Map<String, Integer> nameidmap = new HashMap<String, Integer>();
		// regular exp to parse a line of interest
		Pattern p1 = Pattern.compile("\\s*(\\d+):\\s\\[(.*)\\]$");
		Pattern p2 = Pattern.compile("\\s*(\\d+):\\s\\(([^\\[]+)\\)\\[(.*)]$");
		Pattern p3 = Pattern.compile("(.*),(\\d+)");

		String lineRead = "";
		Matcher m1 = p1.matcher(lineRead);
		Matcher m2 = p2.matcher(lineRead);
		Matcher m3 = p3.matcher(lineRead);
		boolean matched;

		while ((lineRead = idNameReader.readLine()) != null) {
			m1.reset(lineRead);
			m2.reset(lineRead);
			// single lined entry
			matched = m1.matches();
			if (matched) {
				nameidmap.put(m1.group(2), Integer.parseInt(m1.group(1)));
				continue;
			}
			// multiple lined entry
			matched = m2.matches();
			if (matched) {
				String separatorgroup = m2.group(2);
				m3.reset(separatorgroup);
				// The separator is everything before the last comma that is followed by digits,
				// and it is spliced into the regex unescaped.
				matched = m3.matches();
				if (matched) {
					String separator = m3.group(1);
					int count = Integer.parseInt(m3.group(2));

					// build regular expression
					StringBuilder regex = new StringBuilder("^(.*)");
					for (int i = 0; i < count; i++) {
						regex.append(separator);
						regex.append("(.*)");
					}
					regex.append("$");
					Pattern p4 = Pattern.compile(regex.toString());
					Matcher m4 = p4.matcher(m2.group(3));

					// For example, "(;,2)[a;b;c]" builds ^(.*);(.*);(.*)$ and yields three groups,
					// but only the first count are kept, so the key is "a\nb\n".
					matched = m4.matches();
					if (matched) {
						StringBuilder message = new StringBuilder();
						for (int i = 0; i < count; i++) {
							message.append(m4.group(i + 1));
							message.append('\n');
						}
						nameidmap.put(message.toString(),
								Integer.parseInt(m2.group(1)));
					}
				}
			}
		}

		for (Map.Entry<String, Integer> entry : nameidmap.entrySet()) {
		}
		return nameidmap;
	}
}
