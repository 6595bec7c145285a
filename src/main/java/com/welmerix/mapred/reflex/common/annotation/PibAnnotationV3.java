/*
 * Annotates a netflow record with one of the MPLS paths loaded for its ingress and egress router
 * pair. init passes a line pattern to the base class. setFields stores each path under a key built
 * from the pair, with weight 1 and its path id. Before annotating, the caller supplies candidate
 * ingress routers and a parallel srcRds list. annotate then asks fetchList for paths on which the
 * previous exporter comes right before the current exporter, and annotateWithBucketingorHashing
 * picks one by cumulative weight. The record gets the chosen path id, ingress router and srcRds
 * value, or a drop code.
 */
package com.welmerix.mapred.reflex.common.annotation;

import collector.adapters.NetflowRecordIdl;

import com.welmerix.logging.LogLevel;
import com.welmerix.mapred.reflex.common.utils.Util;
import com.welmerix.mapred.reflex.netreflex_mpls.common.LoggingType;

import gnu.trove.map.hash.TIntObjectHashMap;
import gnu.trove.map.hash.TObjectIntHashMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;

public class PibAnnotationV3 extends AbstractPibAnnotation{
	
	// Fields used in annotation record

	private IAnnotatedRecordField pathIdField;
	private IAnnotatedRecordField dropCodeField;
	private IAnnotatedRecordField srcRdField;	
	
	
	
	/**
	 * Wall-clock milliseconds: start and end bracket each annotate call, and total sums those
	 * spans for cleanup to log.
	 */
	public long start=0L;
	public long end=0L;
	public long total=0L;
	
	Random random = new Random();
	
	protected static int MPLS_TOP_LABEL_TYPE_ATOM = 2;
	//Map to keep weight matrix
	HashMap<Integer, Short> pathStrMap = new HashMap<Integer, Short>();
	
	//Iterator for iterating on pib
	Iterator<PibPathInfoV3> pibIter = null;
	

	//ArrayList holding the routers paths ids
	public ArrayList<Short> routers = null;
	
	//Iterator for iterating on routers paths
	Set<Integer> router = null;
	Iterator<Integer> routIt = null;
	
	
	
	//pib distribution
	int pibDist = 0;
	
	//object of TObjectIntHashMap for FE info.
	TObjectIntHashMap<MplsSibAnnotation.SibInfo> routIntSamplingSet = null;
	
	//Array List FE for ingress
	ArrayList<Short> ingressRtrs = null;
	
	/**
	 * Set by the five-argument annotate; fetchList reads srcRds at every index of ingressRtrs, so
	 * it needs at least as many entries.
	 */
	ArrayList<Integer> srcRds = null;
	
	/**
	 * Refilled by fetchList in step with the candidate list it returns, so entry i is the ingress
	 * router whose path is candidate i; annotateWithBucketingorHashing reads it by the chosen
	 * index.
	 */
	ArrayList<Short> newIngressRtrs = new ArrayList<Short>();
	
	/**
	 * Indexed like newIngressRtrs, holding the srcRds value for each candidate path.
	 */
	ArrayList<Integer> newSrcRds = new ArrayList<Integer>();
	
	/**
	 * Reused lookup key for routIntSamplingSet, overwritten on each annotate call instead of
	 * allocating one per record.
	 */
	MplsSibAnnotation.SibInfo info = new MplsSibAnnotation.SibInfo();

	//Constructor
	public PibAnnotationV3(TObjectIntHashMap<MplsSibAnnotation.SibInfo> routIntSamplingSet,
			IAnnotatedRecordField egressRtrField,
			IAnnotatedRecordField ingressRtrField,
			IAnnotatedRecordField pathField,
			IAnnotatedRecordField pathIdField, IAnnotatedRecordField srcRdField,IAnnotatedRecordField dropCodeField, int pibDistribution) {
		this.routIntSamplingSet = routIntSamplingSet;
		this.egressRtrField = egressRtrField;
		this.ingressRtrField = ingressRtrField;
		this.pathIdField = pathIdField;
		this.srcRdField = srcRdField;	
		this.dropCodeField = dropCodeField;
		this.pibDist = pibDistribution;
	}

	@Override
	public void init(BufferedReader pibFile, String loglevel)
			throws IOException {
		Logger.setLogLevel(loglevel);
		// Group 15, the last number on a line, is what setFields parses as the path id.
		String pattern = "\\s*(\\d*),(\\d*):(\\s)(\\d*)(\\s*)(((\\d*),(\\d+))*)(\\s):(\\s)(\\d*)(\\s):(\\s)(\\d*)$";
		Logger.log(LogLevel.DEBUG, "Started Init of PIB V3 Annotation ");
		// A fresh map means a repeated init does not add to paths kept from an earlier file.
		pibHashMap = new TIntObjectHashMap();
		super.init(pibFile, pattern, egressRtrField, ingressRtrField);
		Logger.log(LogLevel.DEBUG, "routIntSamplingSet data in Pib is ", routIntSamplingSet);
		Logger.log(LogLevel.DEBUG, "PIB init V3 completed !");
		System.gc();
	}
	
	
	
	public boolean annotate(Object inputRecord,
			IAnnotatedRecord annotationRecord,ArrayList<Short>ingressRtrs,ArrayList<Integer>srcRds){
		return annotate(inputRecord, annotationRecord, ingressRtrs, srcRds, false);
	}
	
	public boolean annotate(Object inputRecord,
			IAnnotatedRecord annotationRecord,ArrayList<Short>ingressRtrs,ArrayList<Integer>srcRds,boolean ipV6Traffic)
	{

		// Stored in fields because fetchList reads them; the three-argument annotate uses whatever
		// lists were last set here.
		this.ingressRtrs=ingressRtrs;
		this.srcRds = srcRds;
		return annotate(inputRecord, annotationRecord,ipV6Traffic);
	}
	
	//Method to Annotate Record
	public boolean annotate(Object inputRecord,
			IAnnotatedRecord annotationRecord,boolean ipV6Traffic) {
		start=System.currentTimeMillis();
		NetflowRecordIdl inRecord = (NetflowRecordIdl) inputRecord;
		// The egress router must already be present in the annotation record before this
		// annotation runs.
		short egressRouter = (short) annotationRecord.get(egressRtrField); // getting egress router from annotation record
		short exporterRouter = (short) inRecord.exporter_id;  // getting exporter router from input record
		String router = inRecord.getRouter();
		int inInterface = inRecord.getInput();
		info.setFields(router,inInterface);
		// Finds the exporter seen before this one for the record's router and input interface; a
		// missing entry yields the map's no-entry value.
		short prevExpRtr = (short) routIntSamplingSet.get(info);
		ArrayList<PibPathInfoV3> pathList = fetchList(inRecord,annotationRecord,prevExpRtr);
		if(pathList!= null && pathList.size() >=1) {
			Logger.log(LogLevel.DEBUG,"Path Exists from Ingess : ",ingressRtrs," to Egress : ",egressRouter," via Exporter : ",exporterRouter);
			boolean status = false;
			int percentage = 0;
			int limit = 0;
			// Sums candidate weights into limit; since setFields gives each path weight 1, limit
			// equals the number of candidates.
			pibIter = pathList.iterator();
			PibPathInfoV3 path = null;
			while(pibIter.hasNext()) {
					path = pibIter.next();
					limit+=path.getPathwt();
			}
			// Mode 0 draws uniformly at random in 1..limit; mode 1 derives the draw from flow
			// fields, so every record of one flow lands on the same path. Any other pibDist leaves
			// status false and the record is dropped.
			if(pibDist == 0) {
				percentage = (Integer) random.nextInt(limit)+1;
				status = annotateWithBucketingorHashing(pathList, annotationRecord, percentage, limit);
			}
			if(pibDist == 1) {
				percentage = (Integer) (hash(inRecord)%limit)+1;
				status = annotateWithBucketingorHashing(pathList, annotationRecord, percentage, limit);
			}
			// A false status means no candidate was chosen, so the record gets the same drop code
			// as the no-path branch below.
			if(!status) {
				if(ipV6Traffic){
					annotationRecord.set(dropCodeField,LoggingType.DROP_PIB_NO_MAPPING_V6.getCode());
					Logger.log(LogLevel.WARNING, "DROPPED:: PIB V6:: No path exist from ingress router ",ingressRtrs ," to egress router ",egressRouter," via exporter ", exporterRouter,"    ###NETFLOW IS : ",Util.printNetflow(inRecord), " Annotated record: ", annotationRecord);
				}else{
					annotationRecord.set(dropCodeField,LoggingType.DROP_PIB_NO_MAPPING.getCode());
					Logger.log(LogLevel.WARNING, "DROPPED:: PIB:: No path exist from ingress router ",ingressRtrs ," to egress router ",egressRouter," via exporter ", exporterRouter,"   ###NETFLOW IS : ",Util.printNetflow(inRecord), " Annotated record: ", annotationRecord);
				}
				end=System.currentTimeMillis();
				total+=(end-start);
				return false;
			}
			else
			{
				Logger.log(LogLevel.DEBUG, " Annotated record: ", annotationRecord);
				end=System.currentTimeMillis();
				total+=(end-start);
				return true;
			}
		}
		else
		{
			// Reached when no path passes fetchList's filter, for example when ingressRtrs is
			// empty or every ingress router equals the egress router.
			if(ipV6Traffic){
				annotationRecord.set(dropCodeField,LoggingType.DROP_PIB_NO_MAPPING_V6.getCode());
				Logger.log(LogLevel.WARNING, "DROPPED:: PIB V6:: No path exist from ingress router ",ingressRtrs ," to egress router ",egressRouter," via exporter ", exporterRouter,"   ###NETFLOW IS : ",Util.printNetflow(inRecord));
			}else{
				annotationRecord.set(dropCodeField,LoggingType.DROP_PIB_NO_MAPPING.getCode());
				Logger.log(LogLevel.WARNING, "DROPPED:: PIB:: No path exist from ingress router ",ingressRtrs ," to egress router ",egressRouter," via exporter ", exporterRouter,"   ###NETFLOW IS : ",Util.printNetflow(inRecord));
			}
			end=System.currentTimeMillis();
			total+=(end-start);
			return false;
		}

		
	}
	
	/**
	 * Walks paths in list order with a running weight sum and picks the first path whose sum
	 * reaches percentage. Example: three paths of weight 1 and percentage 2 give sums 1 then 2, so
	 * the second path is chosen at index 1. Index 1 of newIngressRtrs and newSrcRds then fills the
	 * record. fetchList must have just filled those lists for this pathList.
	 */
	public boolean annotateWithBucketingorHashing(ArrayList<PibPathInfoV3> pathList, IAnnotatedRecord annotationRecord,int percentage,int limit)
	{
		PibPathInfoV3 path = null;
		PibPathInfoV3 choosenPath = null;
		pibIter = pathList.iterator();
		int index = 0;
		int pathId = 0;
		int summation = 0;
		Logger.log(LogLevel.DEBUG, " Path List : ", pathList);
		pibIter = null;
		pibIter = pathList.iterator();
		while(pibIter.hasNext()) {
			path = pibIter.next();
			summation += path.getPathwt();
			Logger.log(LogLevel.DEBUG,"Percentage and Summation : ",percentage," : ",summation," Path Id : ",path.getPathId());
			if(percentage <= summation){
				Logger.log(LogLevel.DEBUG,"Percentage : ",percentage," Path Id : ",path.getPathId());
				choosenPath = path;
				break;
			}
			index++;
		}
		if(choosenPath == null)
			return false;
		// Kept in the public routers field so the chosen router sequence stays readable after the
		// call.
		routers = choosenPath.getPath();
		pathId = choosenPath.getPathId();
		annotationRecord.set(srcRdField,newSrcRds.get(index).intValue());
		annotationRecord.set(ingressRtrField,newIngressRtrs.get(index).shortValue());
		annotationRecord.setLongField(pathIdField, pathId);
		Logger.log(LogLevel.DEBUG, " Annotation Pib : routers: ", routers, ", Ids : ",pathId);
		// Marks the record as annotated without error.
		annotationRecord.set(dropCodeField,LoggingType.NO_ERROR.getCode());
		return true;
	}
	
	/**
	 * Collects, across all candidate ingress routers, the loaded paths to this egress on which
	 * prevExpRtr sits immediately before the exporter, comparing first occurrences. Example: path
	 * [5,7,9] with prevExpRtr 7 and exporter 9 gives indexes 1 and 2, so that path is kept. The
	 * returned list is a shared field cleared on every call, so it is only valid until the next
	 * call.
	 */
	public ArrayList fetchList(NetflowRecordIdl inRecord,IAnnotatedRecord annotationRecord,short prevExpRtr)
	{
		short egressRouter = (short) annotationRecord.get(egressRtrField); // getting egress router from annotation record
		short exporterRouter = (short) inRecord.exporter_id;  // getting exporter router from input record
		inToEgPathLstViaExp.clear();
		newIngressRtrs.clear();
		newSrcRds.clear();
		for(int index=0;index<ingressRtrs.size();index++)
		{
			Logger.log(LogLevel.DEBUG, "Ingress Rtr : ",ingressRtrs.get(index),", Egress Router : ",egressRouter,", Exporter Router : ",exporterRouter,", Prev Exporter Router : ",prevExpRtr);
			short ingressRouter =ingressRtrs.get(index);
			Integer ingressToEgress = convertToInt(ingressRouter,egressRouter);
			// An ingress router equal to the egress router contributes no candidates.
			if(ingressRouter!=egressRouter)
			{ 
				ArrayList<PibPathInfoV3> ingressToEgressPathList = (ArrayList<PibPathInfoV3>) pibHashMap.get(ingressToEgress);
				if (null != ingressToEgressPathList && ingressToEgressPathList.size() >= 0) {
					Iterator<PibPathInfoV3> iter = ingressToEgressPathList.iterator();
					while (iter.hasNext()) {
						PibPathInfoV3 curr = iter.next();
						Logger.log(LogLevel.DEBUG,"Path is : ",curr.getPath());
						if (curr.getPath().contains(exporterRouter) && curr.getPath().contains(prevExpRtr)) {
							int expIndex = curr.getPath().indexOf(exporterRouter) ;
							int expPrevIndex = curr.getPath().indexOf(prevExpRtr) ;
							Logger.log(LogLevel.DEBUG,"Indexes are :",expIndex,",",expPrevIndex);
							if (expPrevIndex == expIndex - 1) 
							{
								inToEgPathLstViaExp.add(curr);
								newIngressRtrs.add(ingressRtrs.get(index));
								newSrcRds.add(srcRds.get(index));
							}
						}
				  }
				}
			}
			
		}
		return inToEgPathLstViaExp;
	}
	
	// Method to calculate hash value to distribute record on different paths
	public int hash(NetflowRecordIdl in){
		
		// Mixes exporter and protocol first. It then adds the two MPLS labels when the top label
		// type equals MPLS_TOP_LABEL_TYPE_ATOM, or the address and port four-tuple otherwise, so
		// records of one flow give one value.
		int exporter_id = in.getExporter_id();
		int prot = in.getProt();
		int  mpls_label_1 = in.getMpls_label_1();
		int  mpls_label_2 = in.getMpls_label_2();
		int srcAddr = in.getSrcaddr();
		int dstAddr = in.getDstaddr();
		int srcPort = in.getSrcport();
		int dstPort = in.getDstport();
		int labelType =  in.getMpls_top_label_type();
		
		int seed =0;
		
		seed = hash_combine(seed,exporter_id);
		seed = hash_combine(seed,prot);
		
		if(labelType == MPLS_TOP_LABEL_TYPE_ATOM){
			
			seed = hash_combine(seed,mpls_label_1);
			seed = hash_combine(seed,mpls_label_2);
			
	    }
		else{
			
			seed = hash_combine(seed,srcAddr);
			seed = hash_combine(seed,dstAddr);
			seed = hash_combine(seed,srcPort);
			seed = hash_combine(seed,dstPort);
			
		}
		return seed;
	
	}
	
	public int hash_combine(int seed, int val)
	{
	   seed ^= val - 0x61c88647 + (seed << 6) + (seed >> 2);
	      return Math.abs(seed);
	}
	
	@Override
	public void setFields(Matcher m,short ingress,short egress,ArrayList<Short> path) {
		// Paths for the same ingress and egress pair accumulate in arrival order, which is the
		// order the weighted pick walks them.
		int key = convertToInt(ingress, egress);
		if(pibHashMap == null ) {
			pibHashMap = new TIntObjectHashMap();
		}
		ArrayList<PibPathInfoV3> pibPathInfoLst = null;
		if(pibHashMap.containsKey(key)) {
			pibPathInfoLst = (ArrayList<PibPathInfoV3>) pibHashMap.get(key);
		}
		else {
			pibPathInfoLst = new ArrayList<PibPathInfoV3>();
			pibHashMap.put(key,pibPathInfoLst);
		}
		PibPathInfoV3 info = new PibPathInfoV3();
		info.setPath(path);
		// Every loaded path gets weight 1, making the weighted pick uniform across candidates.
		info.setPathwt((short)1);
		info.setPathId(Integer.parseInt(m.group(15)));
		pibPathInfoLst.add(info);
	}
	
	@Override
	public void cleanup(){
		// total is the summed time of all annotate calls on this instance.
		Logger.log(LogLevel.DEBUG,"MPLS:: time taken in pib : ",total);
		super.cleanup();
	}
}
