/*
 * Drops flow records whose exporting router and input interface are not listed as a P-router-to-PE
 * link. init reads a comma-separated file into the shared routIntSamplingSet, which maps a SibInfo
 * (router, interface) to the numeric id of the PE router taken from routerIdMap. annotate then
 * looks up each record's router and input interface there. init must run first, and routerIdMap
 * must be supplied beforehand through the constructor or the setter.
 */
package com.welmerix.mapred.reflex.common.annotation;

import collector.adapters.NetflowRecordIdl;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.reflex.common.utils.Util;
import com.welmerix.mapred.reflex.netreflex_mpls.common.LoggingType;

import gnu.trove.map.hash.TObjectIntHashMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MplsSibAnnotation extends AbstractAnnotation {

	static Logger Logger = new Logger(MplsSibAnnotation.class);
	/**
	 * Shared by all instances. A missing key reads back as the map's no-entry value, 0 by default,
	 * which annotate treats as unknown.
	 */
	public static TObjectIntHashMap<SibInfo> routIntSamplingSet = null;
	/**
	 * Static, but set through the constructor, so each new instance replaces it for every
	 * instance.
	 */
	private static Map<String,Integer> routerIdMap = null;
	public long start = 0;
	public long end = 0;
	public long total = 0;
	String router = null;
	NetflowRecordIdl inRecord = null;
	private IAnnotatedRecordField dropCodeField;
	/**
	 * Reused as the lookup key for each record. It is never stored in the map, so changing its
	 * fields per record leaves the stored entries intact.
	 */
	SibInfo info = new SibInfo();

	public MplsSibAnnotation(Map<String,Integer> routerIdMap, IAnnotatedRecordField dropCodeField) {
		this.dropCodeField = dropCodeField;
		setRouterIdMap(routerIdMap);
	}

	/**
	 * Returns false with a sampling drop code when the lookup gives 0, meaning either no entry or
	 * a stored PE id of 0.
	 */
	public boolean annotate(Object inputRecord,	IAnnotatedRecord annotationRecord, boolean ipV6Traffic) {
		start = System.currentTimeMillis();
		assert state == AnnotationObjectState.INITED : state.toString();
		inRecord = (NetflowRecordIdl) inputRecord;
		router = inRecord.getRouter();
		int inInterface = inRecord.getInput();
		info.setFields(router, inInterface);
		if(routIntSamplingSet.get(info) == 0) {
			if(ipV6Traffic){
				Logger.log(LogLevel.WARNING, 
						"DROPPED:: SIB V6:: netflow is not valid with router:  ", 
						router, "  inInterface: ", inInterface + "   ###NETFLOW IS : " + Util.printNetflow(inRecord));
				annotationRecord.set(dropCodeField, LoggingType.DROP_P_ROUTER_SAMPLING_V6.getCode());		}
			else{
				Logger.log(LogLevel.WARNING, 
						"DROPPED:: SIB:: netflow is not valid with router:  ", router, 
						"  inInterface: ", inInterface + "   ###NETFLOW IS : " + Util.printNetflow(inRecord));
				annotationRecord.set(dropCodeField, LoggingType.DROP_P_ROUTER_SAMPLING.getCode());
			}
			end = System.currentTimeMillis();
			return false;
		}
		end = System.currentTimeMillis();
		total += (end - start);
		return true;
	}

	@Override
	public void init(BufferedReader intSamplingFile, String loglevel) throws IOException {
		Logger.setLogLevel(loglevel);
		if(intSamplingFile == null) {
			Logger.log(LogLevel.NOTICE, "Interface Sampling file is empty");
			if (routIntSamplingSet == null)
				routIntSamplingSet = new TObjectIntHashMap<SibInfo>();
		}
		else {
		// There are seven fields: router A name, A type, an unused field, interface index, an
		// unused field, router B name and B type. For example, p1,P,x,12,y,pe1,PE with pe1 mapped
		// to 5 stores (p1, 12) with value 5.
		Pattern p = Pattern.compile("\\s*(.+),([a-zA-Z]*),(.*),(\\d*),(.*),(.*),([a-zA-Z]*)$");
		Matcher m = p.matcher("");
		int lineNo = 1;
		String line = intSamplingFile.readLine();
		Logger.log(LogLevel.NOTICE, "Reading Interface Sampling file, first line is: "+line);

		if (routIntSamplingSet == null)
			routIntSamplingSet = new TObjectIntHashMap<SibInfo>();

		while (line  != null) {			
			m.reset(line);
			if (!m.matches()){
			Logger.log(LogLevel.ERROR, "SIB file invalid entry : "  + line);
			}
			else{
				lineNo ++;
				try {
					String routerAType = m.group(2);
					String routerBType = m.group(7);
					// Only rows that link a P router to a PE router are kept; other matched rows
					// are counted but ignored.
					if(routerAType.equals("P") && routerBType.equals("PE")){
						String routerNameExp = m.group(1);
						int inInterface = Integer.parseInt(m.group(4));
						String routerNamePE = m.group(6);
						// A PE name that is missing from routerIdMap leaves the row unused.
						Integer peRtr = routerIdMap.get(routerNamePE);
						if(peRtr != null){
							SibInfo info = new SibInfo();
							info.setFields(routerNameExp, inInterface);
							// A later row for the same router and interface overwrites the earlier
							// PE id.
							routIntSamplingSet.put(info,peRtr);
						}
					}

				}
				catch (NumberFormatException e) {
					Logger.log(LogLevel.ERROR, "SIB:: Not able to parse "  + line + " " + e.getMessage());
				}
			}
			line = intSamplingFile.readLine();
		}
		System.gc();
		Logger.log(LogLevel.NOTICE, "SIB : Total Number of valid entries in File : " + lineNo + " with useful entries: " +  routIntSamplingSet.size());
		}
		state = AnnotationObjectState.INITED;
	}

	@Override
	public void cleanup() {	
		Logger.log(LogLevel.DEBUG, "MPLS:: time taken in sib : ", total);
		super.cleanup();
	}

	/**
	 * Value-based key: equals and hashCode cover both router and inInterface, so a fresh instance
	 * with the same fields finds a stored entry.
	 */
	public static class SibInfo{
		public String router;
		public int inInterface;

		public void setFields(String router, int inInterface){
			this.router = router;
			this.inInterface = inInterface;
		}
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + inInterface;
			result = prime * result + ((router == null) ? 0 : router.hashCode());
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
			SibInfo other = (SibInfo) obj;
			if (inInterface != other.inInterface)
				return false;
			if (router == null) {
				if (other.router != null)
					return false;
			} else if (!router.equals(other.router))
				return false;
			return true;
		}
		@Override
		public String toString() {
			return "SibInfo [router=" + router + ", inInterface="
					+ inInterface + "]";
		}
	}

	@Override
	public boolean annotate(Object inputRecord,
			IAnnotatedRecord annotationRecord) {		
		return annotate(inputRecord, annotationRecord, false);
	}


	public static Map<String,Integer> getRouterIdMap() {
		return routerIdMap;
	}


	/**
	 * Although this is an instance method, it writes the static field shared by all instances.
	 */
	public void setRouterIdMap(Map<String,Integer> routerIdMap) {
		MplsSibAnnotation.routerIdMap = routerIdMap;
	}

}
