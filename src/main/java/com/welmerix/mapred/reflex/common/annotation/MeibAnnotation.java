/*
 * Tags NetFlow records with an egress router found by MPLS label. Lookup uses a shared static map
 * keyed by ingress router (the exporter id), flow direction and the shifted first MPLS label. init
 * fills that map from comma-separated text lines and marks the object INITED, which annotate
 * asserts. annotate rejects multicast destinations first, then a zero label, then a missing
 * mapping, setting a drop code each time. Otherwise it writes the egress router and NO_ERROR. Each
 * call's wall-clock time is added to total, which cleanup logs.
 */
package com.welmerix.mapred.reflex.common.annotation;

import collector.adapters.NetflowRecordIdl;

import com.googlecode.ipv6.IPv6Address;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.trie.IpToInt;
import com.welmerix.mapred.reflex.common.utils.Util;
import com.welmerix.mapred.reflex.netreflex_mpls.common.LoggingType;

import gnu.trove.map.hash.THashMap;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MeibAnnotation extends AbstractAnnotation {
	
	static Logger logger = new Logger(MeibAnnotation.class);
	
	@Override
	public boolean annotate(Object inputRecord,
			IAnnotatedRecord annotationRecord) {
		return annotate(inputRecord, annotationRecord, false);
	}
	public long start = 0;
	public long end = 0;
	public long total = 0;
	/**
	 * Static, so every instance reads and init adds to the same map; it stays null until some init
	 * with a reader runs, and annotate would then fail on it.
	 */
	public static THashMap<Global_Info.MeibKey, Short> meibMap = null;
	DataInputStream meibFile = null;
	private IAnnotatedRecordField egressRtrField;
	private IAnnotatedRecordField dropCodeField;
	String multicastIpStartStr="224.0.0.0";
	String multicastIpEndStr="239.255.255.255";
	int multicastIpStart = 0;
	int multicastIpEnd = 0;
	public MeibAnnotation(IAnnotatedRecordField egressRtrField, IAnnotatedRecordField dropCodeField)
	{
		this.egressRtrField = egressRtrField;
		this.dropCodeField = dropCodeField;
		this.meibFile = null;	
		// Both bounds go through htonl, like the destination address when it is printed below, so
		// the signed range test compares values in one form.
		multicastIpStart=IpToInt.htonl(IpToInt.convert(multicastIpStartStr));
		multicastIpEnd=IpToInt.htonl(IpToInt.convert(multicastIpEndStr));
	}
	
	/**
	 * One key object is refilled on each call instead of allocated, so annotate calls on one
	 * instance must not overlap.
	 */
	Global_Info.MeibKey key = new Global_Info.MeibKey();
	public boolean annotate(Object inputRecord,
			IAnnotatedRecord annotationRecord, boolean ipV6Traffic) {
		start = System.currentTimeMillis();
		assert this.state  == AnnotationObjectState.INITED : this.state.toString();
		
		NetflowRecordIdl inRecord = (NetflowRecordIdl)inputRecord;	
		boolean val = true;

		short ingressRouter = (short)(inRecord.getExporter_id());
		byte direction = (byte)inRecord.getDir();
		// Dropping the low four bits turns a raw value of 1601 into 100; any raw value from 0 to
		// 15 gives 0 and is dropped below.
		int mplsLabel = inRecord.getMpls_label_1()>>4;
		key.setFields(ingressRouter, direction, mplsLabel);
		Short egressRouter = meibMap.get(key);
		int dstIp = inRecord.getDstaddr();
		IPv6Address dstIpV6 = null;
		// The IPv6 path tests only the IPv6 multicast flag and skips the IPv4 range test, since
		// getDstaddr is not used for it.
		if(ipV6Traffic){
			dstIpV6 = IPv6Address.fromByteArray(inRecord.getDstIpv6Address());
			if(dstIpV6.isMulticast()){
				annotationRecord.set(dropCodeField, LoggingType.DROP_MEIB_MULTICAST_TRAFFIC_V6.getCode());
				logger.log(LogLevel.WARNING, "DROPPED:: MEIB V6:: This netflow is part of multicast traffic, destination ip  " , 
						dstIpV6 ,"   ###NETFLOW IS : " ,Util.printNetflow(inRecord));
				end = System.currentTimeMillis();
				this.total += end - start;
				return false;
			}
		}else if(dstIp<=multicastIpEnd && dstIp>=multicastIpStart){
			annotationRecord.set(dropCodeField, LoggingType.DROP_MEIB_MULTICAST_TRAFFIC.getCode());
			logger.log(LogLevel.WARNING, "DROPPED:: MEIB:: This netflow is part of multicast traffic, destination ip  " , 
					IpToInt.convertBack(IpToInt.htonl(dstIp)) ,"   ###NETFLOW IS : " ,Util.printNetflow(inRecord));
			end = System.currentTimeMillis();
			this.total += end - start;
			return false;
		}
		
		// The zero-label test comes before the map result is examined, so a zero label is reported
		// as such even if the map has an entry for it.
		if(mplsLabel==0)
		{
			if(ipV6Traffic){
				annotationRecord.set(dropCodeField, LoggingType.DROP_MEIB_OUT_LABEL_ZERO_V6.getCode());
				logger.log(LogLevel.WARNING, "DROPPED:: MEIB V6:: Out Label is zero for ingress router : " , 
						ingressRouter ,"   ###NETFLOW IS : " ,Util.printNetflow(inRecord));
			}else{
				annotationRecord.set(dropCodeField, LoggingType.DROP_MEIB_OUT_LABEL_ZERO.getCode());
				logger.log(LogLevel.WARNING, "DROPPED:: MEIB:: Out Label is zero for ingress router : " , 
						ingressRouter ,"   ###NETFLOW IS : " ,Util.printNetflow(inRecord));
			}
			val = false;
		}
		
		else if (egressRouter == null)
		{
			if(ipV6Traffic){
				annotationRecord.set(dropCodeField, LoggingType.DROP_MEIB_NO_MAPPING_V6.getCode());
				logger.log(LogLevel.WARNING, "DROPPED:: MEIB V6:: No Egress Router for ingress router : " , 
						ingressRouter ," where mpls label 1 : ", mplsLabel ,"   ###NETFLOW IS : " ,Util.printNetflow(inRecord));
			}else{
				annotationRecord.set(dropCodeField, LoggingType.DROP_MEIB_NO_MAPPING.getCode());
				logger.log(LogLevel.WARNING, "DROPPED:: MEIB:: No Egress Router for ingress router : " , 
						ingressRouter ," where mpls label 1 : ", mplsLabel ,"   ###NETFLOW IS : " ,Util.printNetflow(inRecord));
			}
			val = false;
		}
		else
		{
			// Only this branch writes the egress field; every drop path writes just the drop code.
			annotationRecord.set(egressRtrField, (egressRouter.shortValue()));
			annotationRecord.set(dropCodeField, LoggingType.NO_ERROR.getCode());
		}	
		end = System.currentTimeMillis();
		this.total += end - start;    
		
		return val;
	}

	@Override
	public void init(BufferedReader meibFile, String loglevel) throws IOException {
		logger.setLogLevel(loglevel);
		if(meibFile == null)
		{
			logger.log(LogLevel.NOTICE, "Meib file is empty");
		}
		else
		{
			// Leading spaces are allowed and each group may be empty. An empty or out-of-range
			// group, such as a direction above 127, throws NumberFormatException and the line is
			// logged and skipped.
			Pattern p = Pattern.compile("\\s*(\\d*),(\\d*),(\\d*),(\\d*)$");
			Matcher m = p.matcher("");
			
			int lineNo = 1; // Heading line
			// The heading line still goes through the loop; it is stored only if it happens to
			// match the pattern.
			String line = meibFile.readLine();
			
			logger.log(LogLevel.NOTICE, "Reading MEIB, first line is: ", line);
			
			if(meibMap == null)
			{
				meibMap = new THashMap<Global_Info.MeibKey, Short>();
			}
			
			long parsingTime = 0;
			long mapTime = 0;
			long keyTime = 0;
			long readTime = 0;
			
			long startParsingTime = 0;
			long startMapTime = 0;
			long startKeyTime = 0;
			long startReadTime = 0;
			
			long endParsingTime = 0;
			long endMapTime = 0;
			long endKeyTime = 0;
			long endReadTime = 0;
			
			while(line!=null)
			{
				startParsingTime = System.currentTimeMillis();
				m.reset(line);
				if(m.matches())
				{
					// Counted before parsing, so lines that match but fail to parse are included.
					// A matching heading and three data lines log 5, since the count starts at 1.
					lineNo++;
					try
					{
						short routerId = Short.parseShort(m.group(1));
						byte direction = Byte.parseByte(m.group(2));
						int mplsLabel = Integer.parseInt(m.group(3));
						short egressRouter = Short.parseShort(m.group(4));
						endParsingTime = System.currentTimeMillis();
						parsingTime += (endParsingTime - startParsingTime);
						
						startKeyTime = System.currentTimeMillis();
						Global_Info.MeibKey key = new Global_Info.MeibKey();
						
						key.setFields(routerId, direction, mplsLabel);
						endKeyTime = System.currentTimeMillis();
						keyTime += (endKeyTime - startKeyTime);
						
						startMapTime = System.currentTimeMillis();
						// A repeated key replaces the earlier value, so the last such line in the
						// file wins.
						meibMap.put(key, egressRouter);
						endMapTime = System.currentTimeMillis();
						mapTime += (endMapTime - startMapTime);
					}
					catch(NumberFormatException e)
					{
						logger.log(LogLevel.ERROR, "MEIB:: Not able to parse ", line, " " ,e.getMessage());
					}
				}
				else
				{
					logger.log(LogLevel.ERROR, "Meib file invalid entry : ", line);
				}
				
				startReadTime = System.currentTimeMillis();
				line = meibFile.readLine();
				endReadTime = System.currentTimeMillis();
				
				readTime += (endReadTime - startReadTime);
			}
			// Timings are in milliseconds, so dividing by 1000 logs whole seconds, truncated; 1999
			// ms logs as 1.
			logger.log(LogLevel.DEBUG, "MEIB : Total Parsing Time is " , (parsingTime/1000));
			logger.log(LogLevel.DEBUG, "MEIB : Total Read Time is " , (readTime/1000));
			logger.log(LogLevel.DEBUG, "MEIB : Total Key Time is " , (keyTime/1000));
			logger.log(LogLevel.DEBUG, "MEIB : Total Map Time is " , (mapTime/1000));
			
			System.gc();
			logger.log(LogLevel.NOTICE, "MEIB : Total Number of valid entries in File : ", lineNo);
		}
		// Set even when no reader was given, in which case the map may still be null.
		state = AnnotationObjectState.INITED;
	}
	
	@Override
	public void cleanup() {
		// total is the sum of milliseconds spent in annotate calls on this instance.
		logger.log(LogLevel.DEBUG, "MPLS:: time taken in meib : ", this.total);
		super.cleanup();
	}

}
