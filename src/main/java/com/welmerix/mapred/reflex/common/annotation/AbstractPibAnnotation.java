/*
 * Builds a path table from a file. Each line is matched with a caller-supplied regex: groups 1 and
 * 2 hold the ingress and egress router ids, group 4 the hop count, and group 6 a comma-separated
 * list of hops. Entries are stored in a TIntObjectHashMap keyed by the packed ingress/egress pair,
 * and each value is a list of PibPathInfo. fetchList reads both router ids from the annotated
 * record and the exporter id from the netflow record. It returns the paths for that pair whose
 * hops include the exporter. The returned list is one instance field that is refilled on every
 * call, so callers must finish using it before calling again.
 */
package com.welmerix.mapred.reflex.common.annotation;

import collector.adapters.NetflowRecordIdl;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import gnu.trove.map.hash.TIntObjectHashMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AbstractPibAnnotation extends AbstractAnnotation {
	TIntObjectHashMap pibHashMap = null;
	static Logger Logger = new Logger(AbstractPibAnnotation.class);
	protected IAnnotatedRecordField egressRtrField, ingressRtrField;
	
	ArrayList inToEgPathLstViaExp = new ArrayList();
	
	@SuppressWarnings("unchecked")
	public void init(BufferedReader pibFile, String pattern , IAnnotatedRecordField egressRtrField ,
			IAnnotatedRecordField ingressRtrField) throws IOException  {
		Logger.log(LogLevel.DEBUG, "Started Init of Base PIB Annotation ");
		this.egressRtrField=egressRtrField;
		this.ingressRtrField=ingressRtrField;
		
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher("");
		int lineNo = 1;
		String line = pibFile.readLine();
		while (line != null) 
		{
			m.reset(line);
			try
			{
				if (m.matches()) 
				{
					short ingressRtr = Short.parseShort(m.group(1));
					short egressRtr = Short.parseShort(m.group(2));
					int no_of_hops = Integer.parseInt(m.group(4));
					String path  = m.group(6);
					
					String[] hops = path.split(",");
					// A hop-count mismatch is only logged at DEBUG; the entry is still stored.
					if ( no_of_hops != hops.length && no_of_hops != 0)
					{
						Logger.log(LogLevel.DEBUG, "Invalid pib entry in pibfile at line no " + line);
					}
					
					ArrayList <Short> pathList = new ArrayList<Short>();
					// When the hop count is 0, the path list stays empty whatever group 6 holds.
					if ( no_of_hops != 0)
					{
						for (int counter = 0; counter < hops.length; counter++)
						{
							pathList.add((Short.parseShort(hops[counter])));
						}
					}
					setFields(m,ingressRtr,egressRtr,pathList);
					
				} 
				else 
				{
					Logger.log(LogLevel.WARNING, "Pib file invalid entry at line " +
							"number: " + line);
				}
			}
			catch(NumberFormatException e)
			{
				Logger.log(LogLevel.ERROR,"PIB:: Not able to parse " + line+ " " + e.getMessage());
			}
			
			line = pibFile.readLine();
			lineNo++;
		}
		Logger.log(LogLevel.DEBUG, "PIB init completed !");
		System.gc();
	}
	

	/**
	 * The map is created on first use. A repeated ingress/egress pair appends another path to the
	 * same list, so one key can hold several paths.
	 */
	public void setFields(Matcher m, short ingress, short egress, ArrayList<Short> path) {
		Integer key = convertToInt(ingress,egress);
		
		if(pibHashMap == null)
			pibHashMap = new TIntObjectHashMap();
			
		ArrayList<PibPathInfo> pibPathInfoLst = null;
		if ( pibHashMap.containsKey(key) )
		{
			pibPathInfoLst=(ArrayList<PibPathInfo>)pibHashMap.get(key);
		}
		else
		{
			pibPathInfoLst = new ArrayList<PibPathInfo>();
			pibHashMap.put(key, pibPathInfoLst);
		}
		
		PibPathInfo info = new PibPathInfo();
		info.setPath(path);
		pibPathInfoLst.add(info);
		
	}

	
	@Override
	public boolean annotate(Object inputRecord, IAnnotatedRecord annotationRecord) {
		return true;
		
	}
				
	public ArrayList fetchList(NetflowRecordIdl inRecord, IAnnotatedRecord annotationRecord)
	{		
		// The router ids come from fields an earlier annotation set. AnnotatedRecord.get returns 1
		// for fields that were never set.
		short ingressRouter = (short) annotationRecord.get(ingressRtrField);
		short egressRouter  = (short) annotationRecord.get(egressRtrField);
		short exporterRouter = (short)inRecord.exporter_id;
		
		Integer ingressToEgress = convertToInt(ingressRouter , egressRouter ); 
		ArrayList<? extends PibPathInfo>  ingressToEgressPathList = pibHashMap == null ? null :
					(ArrayList<? extends PibPathInfo>) pibHashMap.get(ingressToEgress);
		
		// The shared result list is emptied on every call, so a list returned earlier becomes
		// empty or changes.
		inToEgPathLstViaExp.clear();
		if( null == ingressToEgressPathList || ingressToEgressPathList.size() < 0)
		{
			Logger.log(LogLevel.DEBUG,"No Path Exists from Ingess : " + ingressRouter + " to Egress : " + egressRouter);
			// Returns null when the table was never loaded or the pair has no entry. Otherwise it
			// returns the shared list, which may be empty.
			return null;
		}
		else
		{
			Iterator<? extends PibPathInfo> iter = ingressToEgressPathList.iterator();
			while ( iter.hasNext())
			{
				PibPathInfo curr = iter.next();
				// The short is autoboxed, and Short.equals compares by value. Example: exporter 7
				// matches a path stored as [3, 7, 9].
				if ( curr.getPath().contains(exporterRouter))
				{
					inToEgPathLstViaExp.add(curr);
				}
			}
			
			return inToEgPathLstViaExp;
		}
	}
	

	/**
	 * Puts the ingress id in the upper 16 bits and ORs the egress id into the lower 16. Example:
	 * ingress 3 and egress 5 give 0x00030005, which is 196613.
	 */
	Integer convertToInt(short ingressRouterId,short egressRouterId)
	{
	   int key = 0;
	   key =  ingressRouterId;
	   key <<=16; 
	   key |= egressRouterId;
	   return (Integer) key;
	}
}
