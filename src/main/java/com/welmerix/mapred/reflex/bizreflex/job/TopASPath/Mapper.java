package com.welmerix.mapred.reflex.bizreflex.job.TopASPath;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIFASPathDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIFASPathMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIFASPathDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIFASPathMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCubeIF_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCubeIF_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCube_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCube_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCubeIF_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCubeIF_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCube_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCube_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.TopInteractionsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.TopInteractionsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.TopInteractions_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.TopInteractions_tmpMeasure;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

import org.apache.hadoop.conf.Configuration;

/**
 * Keeps the heaviest AS paths per entity group for four AS-path cubes and passes TopInteractions
 * records straight through. AS-path records are buffered and only written when their group changes
 * or in cleanup, so nothing reaches the output for a group until its next group starts or the task
 * ends.
 */
public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {
	
	private static final int MAX_SIZE = 100000;

	static Logger Logger = new Logger(Mapper.class);
	
	private String mapTaskId = null;

	DimensionSet sortEgressASPathIF = CPTEgIFASPathDimension.newDimensionSet();
	MeasureSet sortEgressASPathMeasIF = CPTEgIFASPathMeasure.newMeasureSet();
	
	DimensionSet sortIngressASPathIF = CPTInIFASPathDimension.newDimensionSet();
	MeasureSet sortIngressASPathMeasIF = CPTInIFASPathMeasure.newMeasureSet();
	
	DimensionSet sortTopInteractions = TopInteractionsDimension.newDimensionSet();
	MeasureSet sortTopInteractionsMeas = TopInteractionsMeasure.newMeasureSet();
	
	//Below is aspath specific
	private ASPathKey tmpKey = new ASPathKey(); 
	
	private long prevIngressEntity =-1;
	private long prevEgressEntity = -1;
	
	private long prevIngressType = -1;
	private long prevEgressType = -1;

	private long prevIngressIsIPV6 = -1;
	private long prevEgressIsIPV6 = -1;

	private long prevIngressIFEntity = -1;
	private long prevEgressIFEntity = -1;

	private long prevIngressIFType = -1;
	private long prevEgressIFType = -1;

	private long prevIngressIFIsIPV6 = -1;
	private long prevEgressIFIsIPV6 = -1;
	
	
	/**
	 * Holds one AS path's running byte total and every input record that fed it. Each record's own
	 * dimensions and measures are written separately at flush, not as one merged row.
	 */
	class ASPathVal{
		long tts_b;
		HashMap<DimensionSet, MeasureSet> myset = new HashMap<DimensionSet, MeasureSet> ();
		public ASPathVal() {
			tts_b = 0;
		}
	}
	
	//Top AS paths of the current entity, flushed when the entity changes
	private HashMap<ASPathKey,ASPathVal > inASPathMap = new HashMap<ASPathKey,ASPathVal > ();
	private HashMap<ASPathKey,ASPathVal > egASPathMap = new HashMap<ASPathKey,ASPathVal > ();
	private HashMap<ASPathKey,ASPathVal > inASPathIFMap = new HashMap<ASPathKey,ASPathVal > ();
	private HashMap<ASPathKey,ASPathVal > egASPathIFMap = new HashMap<ASPathKey,ASPathVal > ();
	static int TOPN; 
	static int TOPINT;
	static int TOPASIF;
	static int TOPINTIF;
	
	
	
    /**
     * The limits below are read for every task and land in static fields shared by all instances
     * in the JVM. Defaults: 100 paths, 50 interactions, 10 interface interactions and 100
     * interface paths.
     */
    public void setup(final Context context) {
		Configuration conf = context.getConfiguration();
		
		mapTaskId = conf.get("mapred.task.id");
		
		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if (overrideLogLevel != null) {
			Logger.setLogLevel(overrideLogLevel);
		}
		
		Logger.log(LogLevel.NOTICE, "Starting new map task id: "+ mapTaskId);
		
		TOPN = conf.getInt("com.welmerix.mapred.topASPath",100);
		TOPINT = conf.getInt("com.welmerix.mapred.topInt",50);
		
		TOPINTIF = conf.getInt("com.welmerix.mapred.topIntIF",10);

		TOPASIF = conf.getInt("com.welmerix.mapred.topASPathIF",100);
	}	
	
	/**
	 * Flushes whatever is still buffered in all four maps. Without this, the last group of each
	 * cube would never be written. Paths evicted earlier are not written here or anywhere else.
	 */
	@Override
	protected void cleanup(Context context) throws IOException,
	InterruptedException {
		
		Set<ASPathKey> keySet = inASPathMap.keySet();
		    
        for(ASPathKey asPathKey : keySet) {
        	
        	ASPathVal tmpVal = inASPathMap.get(asPathKey);
        	Set<DimensionSet> tmpMapKS = tmpVal.myset.keySet();
        	for(DimensionSet dimensionSet : tmpMapKS)
        		writeCPTInASPath(dimensionSet, tmpVal.myset.get(dimensionSet), context);
          
        }
        
		keySet = egASPathMap.keySet();
	    
        for(ASPathKey asPathKey : keySet) {
        	
        	ASPathVal tmpVal = egASPathMap.get(asPathKey);
        	Set<DimensionSet> tmpMapKS = tmpVal.myset.keySet();
        	for(DimensionSet dimensionSet : tmpMapKS)
        		writeCPTEgASPath(dimensionSet, tmpVal.myset.get(dimensionSet), context);
          
        }
        
		keySet = inASPathIFMap.keySet();
	    
        for(ASPathKey asPathKey : keySet) {
        	
        	ASPathVal tmpVal = inASPathIFMap.get(asPathKey);
        	Set<DimensionSet> tmpMapKS = tmpVal.myset.keySet();
        	for(DimensionSet dimensionSet : tmpMapKS)
        		writeCPTInASPathIF(dimensionSet, tmpVal.myset.get(dimensionSet), context);
          
        }
        
		keySet = egASPathIFMap.keySet();
	    
        for(ASPathKey asPathKey : keySet) {
        	
        	ASPathVal tmpVal = egASPathIFMap.get(asPathKey);
        	Set<DimensionSet> tmpMapKS = tmpVal.myset.keySet();
        	for(DimensionSet dimensionSet : tmpMapKS)
        		writeCPTEgASPathIF(dimensionSet, tmpVal.myset.get(dimensionSet), context);
          
        }
	}
	
    /**
     * Each cube id is checked on its own, and a record whose cube id matches none of these
     * produces no output. The AS-path branches assume input arrives grouped by entity, type and
     * IsIpv6. If an entity comes back after another one, it starts a fresh group and is written
     * again as a separate batch.
     */
    public void map(Object mapkey, Object mapvalue, Context context) throws IOException, InterruptedException {
    	DimensionSet key = (DimensionSet) mapkey;
    	MeasureSet mesInput = (MeasureSet) mapvalue;
    	int cubeId = key.getCubeId();
    	long binTime = key.getTimestamp();
    	
    	if(cubeId == CubeName.IngressASPathCube_tmp.getId()){
    		long ingressNeighborEntity = IngressASPathCube_tmpDimension.IngressAsPathEntityId.getLong(key);
    		long inType = IngressASPathCube_tmpDimension.Type.getLong(key);
    		long isipv6 = IngressASPathCube_tmpDimension.IsIpv6.getLong(key);
    		// tmpKey is one mutable object reused for every record. It is only used for lookups,
    		// and a new ASPathKey copy is stored, so later setFields calls cannot alter keys
    		// already in the map.
    		tmpKey.setFields( ingressNeighborEntity ,
    				 inType, 
    				 isipv6,
    				 IngressASPathCube_tmpDimension.IngressAS.getLong(key), 
    				 IngressASPathCube_tmpDimension.Src2HopAS.getLong(key), 
    				 IngressASPathCube_tmpDimension.SrcFinalAS.getLong(key), 
    				 IngressASPathCube_tmpDimension.EgressAS.getLong(key), 
    				 IngressASPathCube_tmpDimension.Dst2HopAS.getLong(key), 
    				 IngressASPathCube_tmpDimension.DstFinalAS.getLong(key) );
    		tmpKey.tts_b = IngressASPathCube_tmpMeasure.TTS_B.getLong(mesInput);
    		
    		//The logic will be a bit complicated here, we will do the following, 
    		//Set a variable that is the prev Ingress Entity id
    		//if your param in entity matches this, add to map
    		//Else dump the map and create a new one
    		if ( prevIngressEntity == -1 && prevIngressType == -1 && prevIngressIsIPV6 == -1) {
    			//The map is empty. The current key needs to put in the map and we set
    			//the expected parameters (ingressNeighborEntity inType and isipv6 to these values.
    			prevIngressEntity = ingressNeighborEntity;
    			prevIngressType = inType;
    			prevIngressIsIPV6 = isipv6; 
    		} 
    		
    		if ( ingressNeighborEntity == prevIngressEntity && inType == prevIngressType && isipv6 == prevIngressIsIPV6) {
    			//Check if the tmpKey is in the Map, if yes, update the measure, else put a new one
    			if ( inASPathMap.containsKey(tmpKey)) {
    				//remove it and update the measure
    				ASPathVal tmpVal = inASPathMap.remove(tmpKey);
    				tmpVal.tts_b += IngressASPathCube_tmpMeasure.TTS_B.getLong(mesInput);
    				// The same full dimension set arriving twice for one path aborts the task with
    				// an Error instead of overwriting the stored record.
    				if ( tmpVal.myset.get(key) != null ) throw new Error("Found a duplicate dimension, should not happen !!");
    				else tmpVal.myset.put(key.clone(),mesInput.clone() );
    				// Re-inserted under a new key that carries the updated total, because eviction
    				// ranks entries by the key's tts_b and not by the value's.
    				inASPathMap.put(new ASPathKey(tmpKey,tmpVal.tts_b),tmpVal);
    			} else {
    				//Check if the map is full (currently)
    				if (inASPathMap.size() > TOPN ) {
    					//throw the least val
    					Set<ASPathKey> keySet = inASPathMap.keySet();
    					ASPathKey asPathMinKey = null;
    		    	    for(ASPathKey asPathKey : keySet) 
    		    	    	if ( asPathMinKey == null) asPathMinKey = asPathKey;
    		    	    	else {
    		    	    		// Strict less-than means that on ties, the first entry met in
    		    	    		// HashMap iteration order is the one dropped. A new path that
    		    	    		// starts below every existing total still goes in, after the
    		    	    		// smallest existing one is dropped.
    		    	    		if ( asPathKey.tts_b < asPathMinKey.tts_b) asPathMinKey = asPathKey;
    		    	    	}
    		    	    
    		    	    // The evicted path's records are discarded outright. If the same path
    		    	    // shows up again later in the group, its total restarts from that record's
    		    	    // bytes.
    		    	    inASPathMap.remove(asPathMinKey);
    				}
    				//put it in, we know it does not exist
    				ASPathVal tmpVal = new ASPathVal();
    				tmpVal.tts_b = IngressASPathCube_tmpMeasure.TTS_B.getLong(mesInput);
    				tmpVal.myset.put(key.clone(), mesInput.clone());
    				inASPathMap.put(new ASPathKey(tmpKey,tmpVal.tts_b), tmpVal);
    			}
    		} else {
    			//Flush the data out, and assign the new parameters
				//Write data out
    			Set<ASPathKey> keySet = inASPathMap.keySet();
				for(ASPathKey asPathKey : keySet) {
		        	
		        	ASPathVal tmpVal = inASPathMap.get(asPathKey);
		        	Set<DimensionSet> tmpMapKS = tmpVal.myset.keySet();
		        	for(DimensionSet dimensionSet : tmpMapKS)
		        		writeCPTInASPath(dimensionSet, tmpVal.myset.get(dimensionSet), context);
		          
		        }
    			
    			//update the counter
    			prevIngressEntity = ingressNeighborEntity;
        		prevIngressType = inType;
        		prevIngressIsIPV6 = isipv6; 
        		
        		//clear the map
        		inASPathMap.clear();
        		ASPathVal tmpVal = new ASPathVal();
				tmpVal.tts_b = IngressASPathCube_tmpMeasure.TTS_B.getLong(mesInput);
				tmpVal.myset.put(key.clone(), mesInput.clone());
				inASPathMap.put(new ASPathKey(tmpKey,tmpVal.tts_b), tmpVal);
    		}
    	}
    	
       	if(cubeId == CubeName.EgressASPathCube_tmp.getId()){
       		long egressNeighborEntity = EgressASPathCube_tmpDimension.EgressNeighborEntityId.getLong(key);
    		long egType = EgressASPathCube_tmpDimension.Type.getLong(key);
    		long isipv6 = EgressASPathCube_tmpDimension.IsIpv6.getLong(key);
           	tmpKey.setFields( egressNeighborEntity ,
    				 egType, 
    				 isipv6,
    				 EgressASPathCube_tmpDimension.IngressAS.getLong(key), 
    				 EgressASPathCube_tmpDimension.Src2HopAS.getLong(key), 
    				 EgressASPathCube_tmpDimension.SrcFinalAS.getLong(key), 
    				 EgressASPathCube_tmpDimension.EgressAS.getLong(key), 
    				 EgressASPathCube_tmpDimension.Dst2HopAS.getLong(key), 
    				 EgressASPathCube_tmpDimension.DstFinalAS.getLong(key) );
           	tmpKey.tts_b = EgressASPathCube_tmpMeasure.TTS_B.getLong(mesInput);
           	
           	//The logic will be a bit complicated here, we will do the following, 
    		//Set a variable that is the prev Egress Entity id
    		//if your param in entity matches this, add to map
    		//Else dump the map and create a new one
    		if ( prevEgressEntity == -1 && prevEgressType == -1 && prevEgressIsIPV6 == -1) {
    			//The map is empty. The current key needs to put in the map and we set
    			//the expected parameters (egressNeighborEntity egType and isipv6 to these values.
    			prevEgressEntity = egressNeighborEntity;
    			prevEgressType = egType;
    			prevEgressIsIPV6 = isipv6; 
    		} 
    		
    		if ( egressNeighborEntity == prevEgressEntity && egType == prevEgressType && isipv6 == prevEgressIsIPV6) {
    			//Check if the tmpKey is in the Map, if yes, update the measure, else put a new one
    			if ( egASPathMap.containsKey(tmpKey)) {
    				//remove it and update the measure
    				ASPathVal tmpVal = egASPathMap.remove(tmpKey);
    				tmpVal.tts_b += EgressASPathCube_tmpMeasure.TTS_B.getLong(mesInput);
    				if ( tmpVal.myset.get(key) != null ) throw new Error("Found a duplicate dimension, should not happen !!");
    				else tmpVal.myset.put(key.clone(),mesInput.clone() );
    				// Stored under a new key holding the running total so the eviction scan ranks
    				// it correctly.
    				egASPathMap.put(new ASPathKey(tmpKey,tmpVal.tts_b),tmpVal);
    			} else {
    				//Check if the map is full (currently)
    				if (egASPathMap.size() > TOPN ) {
    					//throw the least val
    					Set<ASPathKey> keySet = egASPathMap.keySet();
    					ASPathKey asPathMinKey = null;
    		    	    for(ASPathKey asPathKey : keySet) 
    		    	    	if ( asPathMinKey == null) asPathMinKey = asPathKey;
    		    	    	else {
    		    	    		if ( asPathKey.tts_b < asPathMinKey.tts_b) asPathMinKey = asPathKey;
    		    	    	}
    		    	    
    		    	    egASPathMap.remove(asPathMinKey);
    				}
    				//put it in, we know it does not exist
    				ASPathVal tmpVal = new ASPathVal();
    				tmpVal.tts_b = EgressASPathCube_tmpMeasure.TTS_B.getLong(mesInput);
    				tmpVal.myset.put(key.clone(), mesInput.clone());
    				egASPathMap.put(new ASPathKey(tmpKey,tmpVal.tts_b), tmpVal);
    				
    			}
    		} else {
    			//Flush the data out, and assign the new parameters
				//Write data out
    			Set<ASPathKey> keySet = egASPathMap.keySet();
				for(ASPathKey asPathKey : keySet) {
		        	
		        	ASPathVal tmpVal = egASPathMap.get(asPathKey);
		        	Set<DimensionSet> tmpMapKS = tmpVal.myset.keySet();
		        	for(DimensionSet dimensionSet : tmpMapKS)
		        		writeCPTEgASPath(dimensionSet, tmpVal.myset.get(dimensionSet), context);
		          
		        }
    			
    			//update the counter
    			prevEgressEntity = egressNeighborEntity;
        		prevEgressType = egType;
        		prevEgressIsIPV6 = isipv6; 
        		
        		//clear the map
        		egASPathMap.clear();
        		ASPathVal tmpVal = new ASPathVal();
				tmpVal.tts_b = EgressASPathCube_tmpMeasure.TTS_B.getLong(mesInput);
				tmpVal.myset.put(key.clone(), mesInput.clone());
				egASPathMap.put(new ASPathKey(tmpKey,tmpVal.tts_b), tmpVal);
    		}
           	
    	}
       	
    	// Interaction records are not buffered. The same dimension and measure objects are
    	// refilled and written for each record, with sortedBytes set to the record's own TTS_B.
    	if(cubeId == CubeName.TopInteractions_tmp.getId()){
    		
    		// populate sort object measure
    		sortTopInteractions.setTimestamp(binTime);

    		TopInteractionsDimension.FlowDirection.setLong(sortTopInteractions, TopInteractions_tmpDimension.FlowDirection.getLong(key));
    		TopInteractionsDimension.InteractingEntityId.setLong(sortTopInteractions, TopInteractions_tmpDimension.InteractingEntityId.getLong(key));
    		TopInteractionsDimension.NeighborEntityId.setLong(sortTopInteractions, TopInteractions_tmpDimension.NeighborEntityId.getLong(key));
    		TopInteractionsDimension.Type.setLong(sortTopInteractions, TopInteractions_tmpDimension.Type.getLong(key));
    		TopInteractionsDimension.NeighborEntityType.setLong(sortTopInteractions, TopInteractions_tmpDimension.NeighborEntityType.getLong(key));
    		
    		TopInteractionsDimension.sortedBytes.setLong(sortTopInteractions,  TopInteractions_tmpMeasure.TTS_B.getLong(mesInput));

    		TopInteractionsDimension.IsIpv6.setLong(sortTopInteractions,  TopInteractions_tmpDimension.IsIpv6.getLong(key));

    		TopInteractionsMeasure.TTS_B.setLong(sortTopInteractionsMeas,  TopInteractions_tmpMeasure.TTS_B.getLong(mesInput));
    		
    		// Reusing the two objects relies on context.write serialising them immediately, which
    		// Hadoop's mapreduce output does.
    		context.write(sortTopInteractions, sortTopInteractionsMeas);
    		
    	}
    	
    	
       	if(cubeId == CubeName.EgressASPathCubeIF_tmp.getId()){
       		long egressNeighborEntity = EgressASPathCubeIF_tmpDimension.EgressConnectingEntityId.getLong(key);
    		long egType = EgressASPathCubeIF_tmpDimension.Type.getLong(key);
    		long isipv6 = EgressASPathCubeIF_tmpDimension.IsIpv6.getLong(key);
           	tmpKey.setFields( egressNeighborEntity ,
    				 egType, 
    				 isipv6,
    				 EgressASPathCubeIF_tmpDimension.IngressAS.getLong(key), 
    				 EgressASPathCubeIF_tmpDimension.Src2HopAS.getLong(key), 
    				 EgressASPathCubeIF_tmpDimension.SrcFinalAS.getLong(key), 
    				 EgressASPathCubeIF_tmpDimension.EgressAS.getLong(key), 
    				 EgressASPathCubeIF_tmpDimension.Dst2HopAS.getLong(key), 
    				 EgressASPathCubeIF_tmpDimension.DstFinalAS.getLong(key) );
           	tmpKey.tts_b = EgressASPathCubeIF_tmpMeasure.TTS_B.getLong(mesInput);
           	
           	//The logic will be a bit complicated here, we will do the following, 
    		//Set a variable that is the prev Egress Entity id
    		//if your param in entity matches this, add to map
    		//Else dump the map and create a new one
    		if ( prevEgressIFEntity == -1 && prevEgressIFType == -1 && prevEgressIFIsIPV6 == -1) {
    			//The map is empty. The current key needs to put in the map and we set
    			//the expected parameters (egressNeighborEntity egType and isipv6 to these values.
    			prevEgressIFEntity = egressNeighborEntity;
    			prevEgressIFType = egType;
    			prevEgressIFIsIPV6 = isipv6; 
    		} 
    		
    		if ( egressNeighborEntity == prevEgressIFEntity && egType == prevEgressIFType && isipv6 == prevEgressIFIsIPV6) {
    			//Check if the tmpKey is in the Map, if yes, update the measure, else put a new one
    			if ( egASPathIFMap.containsKey(tmpKey)) {
    				//remove it and update the measure
    				ASPathVal tmpVal = egASPathIFMap.remove(tmpKey);
    				tmpVal.tts_b += EgressASPathCubeIF_tmpMeasure.TTS_B.getLong(mesInput);
    				if ( tmpVal.myset.get(key) != null ) throw new Error("Found a duplicate dimension, should not happen !!");
    				else tmpVal.myset.put(key.clone(),mesInput.clone() );
    				egASPathIFMap.put(new ASPathKey(tmpKey,tmpVal.tts_b),tmpVal);
    			} else {
    				//Check if the map is full (currently)
    				if (egASPathIFMap.size() > TOPASIF ) {
    					//throw the least val
    					Set<ASPathKey> keySet = egASPathIFMap.keySet();
    					ASPathKey asPathMinKey = null;
    		    	    for(ASPathKey asPathKey : keySet) 
    		    	    	if ( asPathMinKey == null) asPathMinKey = asPathKey;
    		    	    	else {
    		    	    		if ( asPathKey.tts_b < asPathMinKey.tts_b) asPathMinKey = asPathKey;
    		    	    	}
    		    	    
    		    	    egASPathIFMap.remove(asPathMinKey);
    				}
    				//put it in, we know it does not exist
    				ASPathVal tmpVal = new ASPathVal();
    				tmpVal.tts_b = EgressASPathCubeIF_tmpMeasure.TTS_B.getLong(mesInput);
    				tmpVal.myset.put(key.clone(), mesInput.clone());
    				egASPathIFMap.put(new ASPathKey(tmpKey,tmpVal.tts_b), tmpVal);
    				
    			}
    		} else {
    			//Flush the data out, and assign the new parameters
				//Write data out
    			Set<ASPathKey> keySet = egASPathIFMap.keySet();
				for(ASPathKey asPathKey : keySet) {
		        	
		        	ASPathVal tmpVal = egASPathIFMap.get(asPathKey);
		        	Set<DimensionSet> tmpMapKS = tmpVal.myset.keySet();
		        	for(DimensionSet dimensionSet : tmpMapKS)
		        		writeCPTEgASPathIF(dimensionSet, tmpVal.myset.get(dimensionSet), context);
		          
		        }
    			
    			//update the counter
    			prevEgressIFEntity = egressNeighborEntity;
        		prevEgressIFType = egType;
        		prevEgressIFIsIPV6 = isipv6; 
        		
        		//clear the map
        		egASPathIFMap.clear();
        		ASPathVal tmpVal = new ASPathVal();
				tmpVal.tts_b = EgressASPathCubeIF_tmpMeasure.TTS_B.getLong(mesInput);
				tmpVal.myset.put(key.clone(), mesInput.clone());
				egASPathIFMap.put(new ASPathKey(tmpKey,tmpVal.tts_b), tmpVal);
    		}
           	
    	}
       	

       	
       	if(cubeId == CubeName.IngressASPathCubeIF_tmp.getId()){
    		long ingressNeighborEntity = IngressASPathCubeIF_tmpDimension.IngressConnectingEntityId.getLong(key);
    		long inType = IngressASPathCubeIF_tmpDimension.Type.getLong(key);
    		long isipv6 = IngressASPathCubeIF_tmpDimension.IsIpv6.getLong(key);
    		tmpKey.setFields( ingressNeighborEntity ,
    				 inType, 
    				 isipv6,
    				 IngressASPathCubeIF_tmpDimension.IngressAS.getLong(key), 
    				 IngressASPathCubeIF_tmpDimension.Src2HopAS.getLong(key), 
    				 IngressASPathCubeIF_tmpDimension.SrcFinalAS.getLong(key), 
    				 IngressASPathCubeIF_tmpDimension.EgressAS.getLong(key), 
    				 IngressASPathCubeIF_tmpDimension.Dst2HopAS.getLong(key), 
    				 IngressASPathCubeIF_tmpDimension.DstFinalAS.getLong(key) );
    		tmpKey.tts_b = IngressASPathCubeIF_tmpMeasure.TTS_B.getLong(mesInput);
    		
    		//The logic will be a bit complicated here, we will do the following, 
    		//Set a variable that is the prev Ingress Entity id
    		//if your param in entity matches this, add to map
    		//Else dump the map and create a new one
    		if ( prevIngressIFEntity == -1 && prevIngressIFType == -1 && prevIngressIFIsIPV6 == -1) {
    			//The map is empty. The current key needs to put in the map and we set
    			//the expected parameters (ingressNeighborEntity inType and isipv6 to these values.
    			prevIngressIFEntity = ingressNeighborEntity;
    			prevIngressIFType = inType;
    			prevIngressIFIsIPV6 = isipv6; 
    		} 
    		
    		if ( ingressNeighborEntity == prevIngressIFEntity && inType == prevIngressIFType && isipv6 == prevIngressIFIsIPV6) {
    			//Check if the tmpKey is in the Map, if yes, update the measure, else put a new one
    			if ( inASPathIFMap.containsKey(tmpKey)) {
    				//remove it and update the measure
    				ASPathVal tmpVal = inASPathIFMap.remove(tmpKey);
    				tmpVal.tts_b += IngressASPathCubeIF_tmpMeasure.TTS_B.getLong(mesInput);
    				if ( tmpVal.myset.get(key) != null ) throw new Error("Found a duplicate dimension, should not happen !!");
    				else tmpVal.myset.put(key.clone(),mesInput.clone() );
    				inASPathIFMap.put(new ASPathKey(tmpKey,tmpVal.tts_b),tmpVal);
    			} else {
    				//Check if the map is full (currently)
    				if (inASPathIFMap.size() > TOPASIF ) {
    					//throw the least val
    					Set<ASPathKey> keySet = inASPathIFMap.keySet();
    					ASPathKey asPathMinKey = null;
    		    	    for(ASPathKey asPathKey : keySet) 
    		    	    	if ( asPathMinKey == null) asPathMinKey = asPathKey;
    		    	    	else {
    		    	    		if ( asPathKey.tts_b < asPathMinKey.tts_b) asPathMinKey = asPathKey;
    		    	    	}
    		    	    
    		    	    inASPathIFMap.remove(asPathMinKey);
    				}
    				//put it in, we know it does not exist
    				ASPathVal tmpVal = new ASPathVal();
    				tmpVal.tts_b = IngressASPathCubeIF_tmpMeasure.TTS_B.getLong(mesInput);
    				tmpVal.myset.put(key.clone(), mesInput.clone());
    				inASPathIFMap.put(new ASPathKey(tmpKey,tmpVal.tts_b), tmpVal);
    			}
    		} else {
    			//Flush the data out, and assign the new parameters
				//Write data out
    			Set<ASPathKey> keySet = inASPathIFMap.keySet();
				for(ASPathKey asPathKey : keySet) {
		        	
		        	ASPathVal tmpVal = inASPathIFMap.get(asPathKey);
		        	Set<DimensionSet> tmpMapKS = tmpVal.myset.keySet();
		        	for(DimensionSet dimensionSet : tmpMapKS)
		        		writeCPTInASPathIF(dimensionSet, tmpVal.myset.get(dimensionSet), context);
		          
		        }
    			
    			//update the counter
    			prevIngressIFEntity = ingressNeighborEntity;
        		prevIngressIFType = inType;
        		prevIngressIFIsIPV6 = isipv6; 
        		
        		//clear the map
        		inASPathIFMap.clear();
        		ASPathVal tmpVal = new ASPathVal();
				tmpVal.tts_b = IngressASPathCubeIF_tmpMeasure.TTS_B.getLong(mesInput);
				tmpVal.myset.put(key.clone(), mesInput.clone());
				inASPathIFMap.put(new ASPathKey(tmpKey,tmpVal.tts_b), tmpVal);
    		}
    	}
       	
    }
    
    /**
     * Sets sortedBytes from the record's own TTS_B, not from the path total, and modifies the
     * passed-in dimension set before writing it.
     */
    private void writeCPTInASPathIF(DimensionSet dimInput,  MeasureSet mesInput, Context context) throws IOException, InterruptedException
    {
        
    	IngressASPathCubeIF_tmpDimension.sortedBytes.setLong(dimInput,  IngressASPathCubeIF_tmpMeasure.TTS_B.getLong(mesInput));
    	context.write(dimInput, mesInput);
    }
    
    /**
     * Same as the ingress interface writer, but for the egress interface cube's fields.
     */
    private void writeCPTEgASPathIF(DimensionSet key,  MeasureSet mesInput, Context context) throws IOException, InterruptedException
    {
        
    	EgressASPathCubeIF_tmpDimension.sortedBytes.setLong(key,  EgressASPathCubeIF_tmpMeasure.TTS_B.getLong(mesInput));
    	context.write(key, mesInput);
    }
    
    /**
     * Sets sortedBytes to the record's own TTS_B on the buffered clone, then writes it.
     */
    private void writeCPTInASPath(DimensionSet dimInput,  MeasureSet mesInput, Context context) throws IOException, InterruptedException
    {
        
    	IngressASPathCube_tmpDimension.sortedBytes.setLong(dimInput,  IngressASPathCube_tmpMeasure.TTS_B.getLong(mesInput));
    	context.write(dimInput, mesInput);
    }
    
    /**
     * Sets sortedBytes to the record's own TTS_B on the buffered clone, then writes it.
     */
    private void writeCPTEgASPath(DimensionSet key,  MeasureSet mesInput, Context context) throws IOException, InterruptedException
    {
        
    	EgressASPathCube_tmpDimension.sortedBytes.setLong(key,  EgressASPathCube_tmpMeasure.TTS_B.getLong(mesInput));
    	context.write(key, mesInput);
    }
	
}
