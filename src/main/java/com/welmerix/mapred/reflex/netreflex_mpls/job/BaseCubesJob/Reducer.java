/*
 * Reduces cube records keyed by DimensionSet along two paths chosen by cube id. For the
 * VPN_TMP_LossyCounting_HH cube it merges the serialized lossy-counting buffers of all values into
 * one heavy-hitter calculator and writes each heavy hitter as a source or destination IP row with
 * its count and its percentage of the total. Every other cube is folded through its accumulator
 * and pre, per-value and post hooks. Results for LoggingStats_temp are held in bounded per-type,
 * per-timestamp heaps in heapList and are written as LoggingStats rows only in cleanup, so setup
 * must fill heapList before any reduce call.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.job.BaseCubesJob;

import com.googlecode.ipv6.IPv6Address;
import com.welmerix.hhlib.HeavyHitterCalc;
import com.welmerix.hhlib.LossyCountingCalcImpl;
import com.welmerix.hhlib.LossyCountingCalcImplV6;
import com.welmerix.hhlib.Tuple;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.annotation.AnnotationHelper;
import com.welmerix.mapred.common.annotation.AnnotationStage;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeMap;
import com.welmerix.mapred.common.function.Accumulator;
import com.welmerix.mapred.common.trie.IpToInt;
import com.welmerix.mapred.reflex.common.utils.MinHeap;
import com.welmerix.mapred.reflex.netreflex_mpls.common.LoggingType;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_VPN_HH_DstIPDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_VPN_HH_DstIPMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_VPN_HH_SrcIPDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_VPN_HH_SrcIPMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.CubeName;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.LoggingStatsDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.LoggingStats_tempDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.LoggingStats_tempMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.VPN_TMP_LossyCounting_HHDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.VPN_TMP_LossyCounting_HHMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.job.MplsHHJobTypes;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.hadoop.conf.Configuration;

public class Reducer extends org.apache.hadoop.mapreduce.Reducer<DimensionSet,MeasureSet,DimensionSet,MeasureSet> {

	static Logger LOGGER = new Logger(Reducer.class);
	
	/**
	 * Cap on entries kept in each heap by handleLoggingCube; once a heap holds 10, a new record
	 * gets in only by beating the current minimum.
	 */
	final static short TOPN = 10;
	/**
	 * Indexed by LoggingType code, each map goes from bin timestamp to that bin's heap; being
	 * static, it is shared by every Reducer instance in the JVM.
	 */
	static ArrayList<HashMap<Long, MinHeap<KeyVal>>> heapList = new ArrayList<HashMap<Long, MinHeap<KeyVal>>>();
 
	/**
	 * Single key object reused for every converted LoggingStats row; all its fields are
	 * overwritten before each write.
	 */
	private DimensionSet LoggingStats_Keys = LoggingStatsDimension.newDimensionSet();
	
	/**
	 * Reused key and value objects for heavy-hitter output; reduce overwrites their fields before
	 * every context.write.
	 */
	DimensionSet at_vpn_hh_srcIpDimension_keys = AT_VPN_HH_SrcIPDimension.newDimensionSet();
	MeasureSet at_vpn_hh_srcIpMeasure_values = AT_VPN_HH_SrcIPMeasure.newMeasureSet();
	DimensionSet at_vpn_hh_dstIpDimension_keys = AT_VPN_HH_DstIPDimension.newDimensionSet();
	MeasureSet at_vpn_hh_dstIpMeasure_values = AT_VPN_HH_DstIPMeasure.newMeasureSet();
	
	/**
	 * Buffer width passed to each lossy-counting calculator; setup reads it, default 10000.
	 */
	private int HHBuffer_MAX_SIZE = 0;
	/**
	 * Number of heavy hitters each calculator is built to report; setup reads it, default 5.
	 */
	static int HH_TOP_N = 0;
	
	@Override
	public void cleanup(org.apache.hadoop.mapreduce.Reducer.Context context) {
        try {
        	 		
            for (LoggingType type : LoggingType.values()) {
            	
                writeTOPN(heapList.get(type.getCode()), context);
            }
            
            AnnotationHelper.collectStats(context);
            super.cleanup(context);
        } catch (IOException e) {
        	LOGGER.log(LogLevel.ERROR, "Error in writing cubes in cleanup" + e.toString());
        	e.printStackTrace();
        	throw new RuntimeException(e);
        } catch (InterruptedException e) {
        	LOGGER.log(LogLevel.ERROR, "Error in writing cubes in cleanup" + e.toString());
        	e.printStackTrace();
        	// Restores the thread's interrupted status before the exception is wrapped.
        	Thread.currentThread().interrupt();
        	throw new RuntimeException(e);
        }
    }
	
	@Override
    public void setup(org.apache.hadoop.mapreduce.Reducer.Context context) {
    	
        Configuration conf = context.getConfiguration();
        String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
        
        HHBuffer_MAX_SIZE = conf.getInt("com.welmerix.getHHBufferMAXWidth",10000);
    	
        HH_TOP_N = conf.getInt("com.welmerix.getTopHH",5);
            
        // The default log level changes only when the property is present.
        if(overrideLogLevel != null) {
            
            Logger.setDefaultLogLevel(overrideLogLevel);
        }
        String cubeNameClass = conf.get("com.welmerix.mapred.cubename");
        
        try {
            
            // A missing property and a class that cannot be found both end setup with
            // IllegalArgumentException.
            if(cubeNameClass == null) {
                throw new IllegalArgumentException(
                		"Property com.welmerix.mapred.cubename is not set in job's Main method");
            }
            
            // Class.forName loads and initializes the named class; its return value is not used.
            Class.forName(cubeNameClass);
        } catch (ClassNotFoundException e) {
            
            throw new IllegalArgumentException("Failed to load CubeName class.");
        }
        
        AnnotationHelper.init(context, AnnotationStage.REDUCER);
        
        for(LoggingType type : LoggingType.values()) {

            // List.add(index, element) needs index no greater than the current size, so each code
            // met in values() order must be at most the number of maps already added, e.g. codes
            // 0, 1, 2 append in turn.
            heapList.add(type.getCode(), new HashMap());
        }
	}
     
    public void reduce(DimensionSet key, Iterable<MeasureSet> values, Context context) 
    						throws IOException, InterruptedException {

    	Configuration config = context.getConfiguration();
        int cubeId = key.getCubeId();
        // The bin timestamp of the input key becomes the timestamp of every heavy-hitter row
        // written for it.
        long binTime = key.getTimestamp();
        
        if (cubeId == CubeName.VPN_TMP_LossyCounting_HH.getId()) {
            
			// TYPE picks both the IPv4 or IPv6 calculator and which of the four output branches
			// runs.
			Long TYPE = VPN_TMP_LossyCounting_HHDimension.TYPE.getLong(key);
			String vpnName = VPN_TMP_LossyCounting_HHDimension.VpnName.getString(key);
			Long isIpV6 = VPN_TMP_LossyCounting_HHDimension.IsIpv6.getLong(key);
			
        	LOGGER.log(LogLevel.DEBUG, " binTime, TYPE, IsIpv6, vpnName::  ", binTime,";",TYPE, ";", isIpV6, ";", vpnName,";");
            
            // htCalc stays null until the first value; that first calculator becomes the merge
            // target and each later one is unioned into it.
            HeavyHitterCalc htCalc = null;
        	HeavyHitterCalc tmpHTCalc = null;
        	ByteBuffer tmpBuff = null;
        	
        	/*
        	 * Merge the heavy hitter buffers of all values into one calculator,
        	 * then write its heavy hitters into the source or destination IP cube
        	 * selected by TYPE.
        	 */
        	for (MeasureSet mSet : values) {
            	tmpBuff = VPN_TMP_LossyCounting_HHMeasure.Buffer.getCISByteBuffer(mSet);
            	// Only the two IPv6 types use the V6 calculator; every other TYPE is decoded as
            	// IPv4.
            	if(TYPE.longValue() == MplsHHJobTypes.TYPE_DST_IPV6.getValue() || 
            			TYPE.longValue() == MplsHHJobTypes.TYPE_SRC_IPV6.getValue()) {
            		
                	tmpHTCalc = new LossyCountingCalcImplV6(tmpBuff, HHBuffer_MAX_SIZE, HH_TOP_N);
            	} else {
            	
            		tmpHTCalc = new LossyCountingCalcImpl(tmpBuff, HHBuffer_MAX_SIZE, HH_TOP_N);
            	}
            	if(htCalc == null) {
            		htCalc = tmpHTCalc;
            	} else {
            		htCalc.union(tmpHTCalc);
            	}
            }
            
        	List<Tuple> lstHHs = htCalc.getHeavyHitters();
        	
        	LOGGER.log(LogLevel.DEBUG, " lstHHs.size()::  ", lstHHs.size());
        	
        	// A TYPE matching none of the four branches writes no rows for this key.
        	if(TYPE.longValue() == MplsHHJobTypes.TYPE_DST_IPV6.getValue()) {
        		
        		at_vpn_hh_dstIpDimension_keys.setTimestamp(binTime);
	        
        		AT_VPN_HH_DstIPDimension.VpnName.setString(at_vpn_hh_dstIpDimension_keys, vpnName);
        		AT_VPN_HH_DstIPDimension.IsIpv6.setLong(at_vpn_hh_dstIpDimension_keys, isIpV6);
	        	
        		for(Tuple<IPv6Address> ip_bytes : lstHHs) {
		        	
        			// In the IPv6 branches the address in x is written through its toString form.
        			AT_VPN_HH_DstIPDimension.DstIp.setString(at_vpn_hh_dstIpDimension_keys, ip_bytes.x.toString());
			        
        			AT_VPN_HH_DstIPMeasure.TTS_HH.setLong(at_vpn_hh_dstIpMeasure_values, ip_bytes.y);
        			// The 100.0 keeps the division in floating point; a count of 250 against a
        			// total sum of 1000 gives 25.0.
        			AT_VPN_HH_DstIPMeasure.TTS_Perc.setDouble(at_vpn_hh_dstIpMeasure_values, ip_bytes.y * 100.0 / htCalc.getTotalSum());
			        context.write(at_vpn_hh_dstIpDimension_keys, at_vpn_hh_dstIpMeasure_values);
		        }
		        
        	} else if(TYPE.longValue() == MplsHHJobTypes.TYPE_SRC_IPV6.getValue()) {
        		at_vpn_hh_srcIpDimension_keys.setTimestamp(binTime);
        		AT_VPN_HH_SrcIPDimension.VpnName.setString(at_vpn_hh_srcIpDimension_keys, vpnName);
        		AT_VPN_HH_SrcIPDimension.IsIpv6.setLong(at_vpn_hh_srcIpDimension_keys, isIpV6);
	        	
        		for(Tuple<IPv6Address> ip_bytes : lstHHs) {
        			AT_VPN_HH_SrcIPDimension.SrcIp.setString(at_vpn_hh_srcIpDimension_keys, ip_bytes.x.toString());
        			AT_VPN_HH_SrcIPMeasure.TTS_HH.setLong(at_vpn_hh_srcIpMeasure_values, ip_bytes.y);
        			AT_VPN_HH_SrcIPMeasure.TTS_Perc.setDouble(at_vpn_hh_srcIpMeasure_values, ip_bytes.y * 100.0 / htCalc.getTotalSum());
			        context.write(at_vpn_hh_srcIpDimension_keys, at_vpn_hh_srcIpMeasure_values);
		        }
        	} else if(TYPE.longValue() == MplsHHJobTypes.TYPE_DST_IP.getValue()) {
        		at_vpn_hh_dstIpDimension_keys.setTimestamp(binTime);
	        
        		AT_VPN_HH_DstIPDimension.VpnName.setString(at_vpn_hh_dstIpDimension_keys, vpnName);
        		AT_VPN_HH_DstIPDimension.IsIpv6.setLong(at_vpn_hh_dstIpDimension_keys, isIpV6);
        		for(Tuple<Integer> ip_bytes : lstHHs) {
        			// In the IPv4 branches x is an Integer, turned back into a string by
        			// IpToInt.convertBack before it is stored.
        			AT_VPN_HH_DstIPDimension.DstIp.setString(at_vpn_hh_dstIpDimension_keys, IpToInt.convertBack(ip_bytes.x));
        			AT_VPN_HH_DstIPMeasure.TTS_HH.setLong(at_vpn_hh_dstIpMeasure_values, ip_bytes.y);
        			AT_VPN_HH_DstIPMeasure.TTS_Perc.setDouble(at_vpn_hh_dstIpMeasure_values, ip_bytes.y * 100.0 / htCalc.getTotalSum());
			        context.write(at_vpn_hh_dstIpDimension_keys, at_vpn_hh_dstIpMeasure_values);
        		}
        	} else if(TYPE.longValue() == MplsHHJobTypes.TYPE_SRC_IP.getValue()) {
        		at_vpn_hh_srcIpDimension_keys.setTimestamp(binTime);
        		AT_VPN_HH_SrcIPDimension.VpnName.setString(at_vpn_hh_srcIpDimension_keys, vpnName);
        		AT_VPN_HH_SrcIPDimension.IsIpv6.setLong(at_vpn_hh_srcIpDimension_keys, isIpV6);
	        	
        		for(Tuple<Integer> ip_bytes : lstHHs) {
        			AT_VPN_HH_SrcIPDimension.SrcIp.setString(at_vpn_hh_srcIpDimension_keys, IpToInt.convertBack(ip_bytes.x));
        			AT_VPN_HH_SrcIPMeasure.TTS_HH.setLong(at_vpn_hh_srcIpMeasure_values, ip_bytes.y);
        			AT_VPN_HH_SrcIPMeasure.TTS_Perc.setDouble(at_vpn_hh_srcIpMeasure_values, ip_bytes.y * 100.0 / htCalc.getTotalSum());
			        context.write(at_vpn_hh_srcIpDimension_keys, at_vpn_hh_srcIpMeasure_values);
        		}
        	}
        	
        } else {
        
            Iterator<MeasureSet> valIter = values.iterator();
            // The first value seeds the accumulator, so the loop below passes only the remaining
            // values to reducerExecute.
            Accumulator accum = Accumulator.getInstance(valIter.next());
            CubeBase cube = CubeMap.get(cubeId);
            
            // An id with no registered cube stops the task; the message carries the key and the
            // map size.
            if(cube == null) {
                throw new IllegalArgumentException("cubeId:" + cubeId + " , " + "cubeMap : " + CubeMap.size() + 
                		" " + "(key: " + key.toString() + ")");
            }
            
            cube.preReducerExecute(config, accum);
            while (valIter.hasNext()) {
                
                MeasureSet vc = valIter.next();
                cube.reducerExecute(config, accum, vc);
                
            }
            // When postReducerExecute returns false, nothing is written for this key.
            if(cube.postReducerExecute(config, accum)) {
                if(key.getCubeId() == CubeName.LoggingStats_temp.getId()) {
                    // LoggingStats_temp results are not written here; they compete for a top-N
                    // slot and are emitted in cleanup.
                    handleLoggingCube(context, key, accum.m);
                } else {
                    context.write(key, accum.m);
                }
            }
        }
    }
    
    /**
     * The key's Type value indexes heapList, and the timestamp picks or lazily creates that bin's
     * heap, so each type and bin keeps its own top TOPN records by TTS_R.
     */
    protected void handleLoggingCube(Reducer.Context context, 
			DimensionSet key, MeasureSet m) throws IOException, InterruptedException {

    	long recCount = LoggingStats_tempMeasure.TTS_R.getLong(m);
        long timestamp = key.getTimestamp();
        
        HashMap<Long, MinHeap<KeyVal>> minHashMap = 
        		heapList.get((int)(LoggingStats_tempDimension.Type.getLong(key).longValue()));

        if(minHashMap != null) {
            
        	if(minHashMap.get(timestamp) == null) {
                minHashMap.put(timestamp, new MinHeap<KeyVal>());
            }
        	MinHeap<KeyVal> heap = minHashMap.get(timestamp);
        	// With a full heap whose minimum is 40, a record of 40 is dropped, so ties keep the
        	// older entry, while a record of 55 evicts the 40 below.
        	if(heap.getCurrSize() >= TOPN && heap.min().getCompVal() >= recCount) {
        		return;
        	}
        	if(heap.getCurrSize() >= TOPN) {
        		heap.remove();
        	}
        	// Clones are stored so the heap entries do not share the key and measure objects
        	// passed in.
        	KeyVal data = new KeyVal(key.clone(), m.clone());
        	heap.add(data);
        }
    }
    
	/**
	 * Maps a LoggingStats_temp key onto a LoggingStats key: the timestamp is kept, the numeric
	 * Type becomes its drop-reason description, and Val1 to Val3 are copied; the measure is
	 * written unchanged.
	 */
	protected void converAndWriteLoggingCube(Reducer.Context context, 
			DimensionSet key, MeasureSet m) throws IOException, InterruptedException {
		LoggingStats_Keys.setTimestamp(key.getTimestamp());
		String reason = LoggingType.getDropReason((int)LoggingStats_tempDimension.Type.getLong(key).longValue()).getDesc();
		
		LoggingStatsDimension.Type.setString(LoggingStats_Keys, reason);
		LoggingStatsDimension.Val1.setLong(LoggingStats_Keys, LoggingStats_tempDimension.Val1.getLong(key));
		LoggingStatsDimension.Val2.setLong(LoggingStats_Keys, LoggingStats_tempDimension.Val2.getLong(key));
		LoggingStatsDimension.Val3.setLong(LoggingStats_Keys, LoggingStats_tempDimension.Val3.getLong(key));
		context.write(LoggingStats_Keys, m);
        
    }
    
    /**
     * Every heap is emptied while it is written, so a second call writes nothing more; the order
     * of timestamps follows HashMap iteration.
     */
    protected void writeTOPN(HashMap<Long, MinHeap<KeyVal>> heapMap, 
    		Reducer.Context context) throws IOException, InterruptedException {
    	
    	Iterator<Long> it = heapMap.keySet().iterator();
    	
    	while(it.hasNext()) {
    	
    		Long timestamp = it.next();
    		
    		MinHeap<KeyVal> heap = heapMap.get(timestamp);
    		
    		while(!heap.isEmpty()) {
    			// Each removed entry goes through the conversion before it is written.
    			KeyVal data = heap.remove();
    			converAndWriteLoggingCube(context, data.getDim(), data.getMes());
    		}
    	}
    	
    }
   
}
