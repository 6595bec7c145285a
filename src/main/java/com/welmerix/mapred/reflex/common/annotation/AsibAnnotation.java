/*
 * Adds AS information to the prefix data that EibAnnotation already holds. annotate only checks
 * state and returns true. init reads each line's ingress router, IPv4 prefix and length,
 * destination AS, two-hop AS and final AS. It finds that router's trie in the static
 * EibAnnotation.prefixTrie and writes the three AS values into the RouterData stored there. The
 * EIB data must already be loaded; otherwise each line is only logged as missing.
 */
package com.welmerix.mapred.reflex.common.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.trie.BaseTrie;
import com.welmerix.mapred.common.trie.IpToInt;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AsibAnnotation extends AbstractAnnotation 
{
	static Logger Logger = new Logger(AsibAnnotation.class);
	
	@Override
	public boolean annotate(Object inputRecord, IAnnotatedRecord annotationRecord) {
		assert(state== AnnotationObjectState.INITED):state.toString();
		return true;
	}

	@Override
	public void init(BufferedReader asibfile, String loglevel) throws IOException 
	{	
		Logger.setLogLevel(loglevel);
		Pattern p = Pattern.compile("\\s*(\\d*),(\\d*\\.\\d*\\.\\d*\\.\\d*)/(\\d*),(\\d*),(\\d*),(\\d*)");
		Matcher m = p.matcher("");
		int lineNo = 1;
		String line = asibfile.readLine();
		Logger.log(LogLevel.NOTICE,"Reading ASIB, first line is: " + line);
		while(line != null) 
		{
			m.reset(line);
			if(m.matches()) 
			{
				int ingressRtr = Integer.parseInt(m.group(1));
				int dstAS = Integer.parseInt(m.group(4));
				int dst2HopAS = Integer.parseInt(m.group(5));
				int dstFinalAS = Integer.parseInt(m.group(6));
				int dstIP = IpToInt.convert(m.group(2));
				byte prefixLen = (byte) Integer.parseInt(m.group(3));
				lineNo++;
				// The trie map is keyed by the router id narrowed to short.
				BaseTrie<Global_Info.RouterData> routerTrie = (BaseTrie) EibAnnotation.prefixTrie.get((short)ingressRtr);
				Global_Info.RouterData data = null;
				if (null!=routerTrie)
				{
					data = routerTrie.trieGetData(dstIP, prefixLen);
					if ( null == data )
						Logger.log(LogLevel.WARNING, "IB entry missing in EIB :", line);
					else {
						// The RouterData object in the EIB trie is updated in place, so the AS
						// values are visible through that trie.
						data.dstAS=dstAS;
						data.dst2HopAS = dst2HopAS;
						data.dstFinalAS = dstFinalAS;
					}
				}
				else
					Logger.log(LogLevel.WARNING, "Router trie missing in EIB :", ingressRtr);
			} 
			else 
			{
				Logger.log(LogLevel.ERROR, "ASIB file invalid entry : " + line);
			}
			line = asibfile.readLine();
		}
		state = AnnotationObjectState.INITED;
		System.gc();
	}
}
