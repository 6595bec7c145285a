/*
 * Assigns an application id to each netflow record from a rule table keyed by port and protocol.
 * init loads the table into a static map that all instances share, replacing any earlier one.
 * annotate looks up the record's protocol with the source port first, then with the destination
 * port. If neither matches, it falls back to a server-type or client-type default based on whether
 * either port is in 0..1024.
 */
package com.welmerix.mapred.reflex.common.annotation;

import collector.adapters.NetflowRecordIdl;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AibAnnotation extends AbstractAnnotation
{

	static Logger Logger = new Logger(AibAnnotation.class);
	static final int DEFAULT_APP_ID_SERVER_TYPE = 65534;
	static final int DEFAULT_APP_ID_CLIENT_TYPE = 65535;

	/**
	 * Equality and hash depend on both port and protocol, so a probe with equal values finds the
	 * stored entry.
	 */
	static class Key
	{
		public short port;
		public short protocol;

		public Key(short port,short protocol)
		{
			this.port=port;
			this.protocol=protocol;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + port;
			result = prime * result + protocol;
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Key other = (Key) obj;
			if (port != other.port)
				return false;
			if (protocol != other.protocol)
				return false;
			return true;
		}

	}
	/**
	 * A single static probe key is changed in place by annotate for each lookup. It must never be
	 * put into the map, because changing it afterwards would break that entry's hash.
	 */
	static Key recKey=new Key((short)0,(short)0);
	private IAnnotatedRecordField appIdField;
	static HashMap<Key,Integer> aib_rule_map;

	public AibAnnotation(IAnnotatedRecordField appId)
	{
		this.appIdField=appId;
	}
	@Override
	public boolean annotate(Object inputRecord,
			IAnnotatedRecord annotationRecord) 
	{
		assert(state== AnnotationObjectState.INITED):state.toString();
		NetflowRecordIdl inRecord =(NetflowRecordIdl) inputRecord;

		// The protocol is set once and used for both port lookups.
		recKey.protocol=inRecord.prot;
		recKey.port=inRecord.srcport;
		if(aib_rule_map.containsKey(recKey))
		{
			annotationRecord.set(appIdField, aib_rule_map.get(recKey));
			Logger.log(LogLevel.DEBUG,"Begin AIB Annotated Record matched by source port :" + annotationRecord + ":End Annotated record");
			return true;
		}


		recKey.port=inRecord.dstport;
		if(aib_rule_map.containsKey(recKey))
		{
			annotationRecord.set(appIdField, aib_rule_map.get(recKey));
			Logger.log(LogLevel.DEBUG,"Begin AIB Annotated Record matched by destination port :" + annotationRecord + ":End Annotated record");
			return true;
		}

		// Example: srcport 443 with dstport 51000 and no rule gets 65534 (server type). Two ports
		// both above 1024 get 65535.
		if ((inRecord.srcport >= 0 && inRecord.srcport <= 1024)|| (inRecord.dstport >= 0 && inRecord.dstport <= 1024)) {
			annotationRecord.set(appIdField, DEFAULT_APP_ID_SERVER_TYPE);
		} else {
			annotationRecord.set(appIdField, DEFAULT_APP_ID_CLIENT_TYPE);
		}
		return true;
	}

	@Override
	public void init(BufferedReader aibfile, String loglevel) throws IOException 
	{
		Logger.setLogLevel(loglevel);
		Logger.log(LogLevel.DEBUG,"aib file "+ aibfile);
		// Group 1 is the app id at the start of the line. Groups 2 and 3 are the port and
		// protocol, which are the second- and third-to-last fields; the last field is ignored.
		// Example: "12,http,80,6,0" gives id 12, port 80, protocol 6.
		Pattern p = Pattern.compile("\\s*(\\d*),.*,(\\d*),(\\d*),\\d*$");
		Matcher m = p.matcher("");
		aib_rule_map = new HashMap <Key, Integer>();
		String line = aibfile.readLine();
		int numOfLine=0;
		while (line != null) 
		{
			m.reset(line);
			if (m.matches()) 
			{	Integer val=Integer.parseInt((m.group(1)));
			// The port is narrowed to short to match Key, so values above 32767 wrap around. For
			// example, 65535 becomes -1.
			short port =(short) Integer.parseInt(m.group(2));
			short protocol=(short) Integer.parseInt(m.group(3));
			// If a port/protocol pair appears on more than one line, the later line's id replaces
			// the earlier one.
			aib_rule_map.put(new Key(port, protocol),val);
			numOfLine++;
			line = aibfile.readLine();
			}
			else 
			{
				Logger.log(LogLevel.ERROR, "AIB File Inavlid record : " + line);
				line = aibfile.readLine();
			}
		}
		Logger.log(LogLevel.DEBUG, "Completed reading aib file . Read  " + numOfLine
				+ " records.");
		// INITED is set only after the whole file has been read.
		state = AnnotationObjectState.INITED;
		System.gc();
	}
}
