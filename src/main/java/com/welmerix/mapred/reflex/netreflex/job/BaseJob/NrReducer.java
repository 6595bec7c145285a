/*
 * Hadoop reduce stage that routes each key by its cube id into one of three paths: peak cubes,
 * lossy-counting heavy-hitter cubes, or a temporary logging-statistics cube; any other cube goes
 * to the base Reducer. For peak keys, the values are summed in each reduce call, and only the
 * largest sum per link or pop is kept in instance maps. cleanup converts those maxima to rates,
 * aligns them to the bin interval and writes them. Heavy-hitter keys are merged from serialized
 * buffers and written at once, one row per heavy hitter, with its count and its share of the
 * total. Logging keys are accumulated through the cube's own reducer hooks and kept, at most ten
 * per logging type and timestamp, in static heaps that cleanup drains. setup must run before
 * reduce, because it reads the heavy-hitter sizes and creates one heap map per logging type.
 */
package com.welmerix.mapred.reflex.netreflex.job.BaseJob;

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
import com.welmerix.mapred.common.reduce.Reducer;
import com.welmerix.mapred.common.trie.IpToInt;
import com.welmerix.mapred.reflex.common.utils.MinHeap;
import com.welmerix.mapred.reflex.netreflex.common.LoggingType;
import com.welmerix.mapred.reflex.netreflex.cube.AT_EgressPop_PeakDimension;
import com.welmerix.mapred.reflex.netreflex.cube.AT_EgressPop_PeakMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.AT_IngressPop_PeakDimension;
import com.welmerix.mapred.reflex.netreflex.cube.AT_IngressPop_PeakMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.AT_LinkP1P2_PeakDimension;
import com.welmerix.mapred.reflex.netreflex.cube.AT_LinkP1P2_PeakMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.AT_LinkR1R2_PeakDimension;
import com.welmerix.mapred.reflex.netreflex.cube.AT_LinkR1R2_PeakMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.AT_P2P_HH_DstPortDimension;
import com.welmerix.mapred.reflex.netreflex.cube.AT_P2P_HH_DstPortMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.AT_P2P_HH_EgressIPDimension;
import com.welmerix.mapred.reflex.netreflex.cube.AT_P2P_HH_EgressIPMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.AT_P2P_HH_IngressIPDimension;
import com.welmerix.mapred.reflex.netreflex.cube.AT_P2P_HH_IngressIPMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.AT_P2P_HH_ProtocolDimension;
import com.welmerix.mapred.reflex.netreflex.cube.AT_P2P_HH_ProtocolMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.AT_P2P_HH_SrcPortDimension;
import com.welmerix.mapred.reflex.netreflex.cube.AT_P2P_HH_SrcPortMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.AT_P2P_HH_TCPFDimension;
import com.welmerix.mapred.reflex.netreflex.cube.AT_P2P_HH_TCPFMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.CubeName;
import com.welmerix.mapred.reflex.netreflex.cube.LoggingStatsDimension;
import com.welmerix.mapred.reflex.netreflex.cube.LoggingStats_tempDimension;
import com.welmerix.mapred.reflex.netreflex.cube.LoggingStats_tempMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.P2P_TMP_LossyCounting_HHDimension;
import com.welmerix.mapred.reflex.netreflex.cube.P2P_TMP_LossyCounting_HHMeasure;
import com.welmerix.mapred.reflex.netreflex.job.HHJobTypes;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.conf.Configuration;

public class NrReducer extends Reducer {
	
	/**
	 * Inside this class the simple name Logger means this field, not the type, because Java
	 * resolves an ambiguous name to a variable first; the setLogLevel and log calls below
	 * therefore go through this instance.
	 */
	static Logger Logger = new Logger(NrReducer.class);
	/**
	 * Peak state for link pop pairs: each entry maps a Link to the largest per-call sum of
	 * TTS_bits_Peak seen by this task. Because Link equality ignores the timestamp, sums from
	 * different time bins of the same pair compete for one entry. Filled by reduce, emptied by
	 * cleanup.
	 */
	private Map<Link, Long> at_linkPop1Pop2_peak = new HashMap<Link, Long>();
	/**
	 * Same as the pop-pair map, keyed by router pairs instead.
	 */
	private Map<Link, Long> at_linkRtr1Rtr2_peak = new HashMap<Link, Long>();
	/**
	 * Largest per-call sums per ingress pop and IPv6 flag; Pop equality ignores the timestamp as
	 * well.
	 */
	private Map<Pop, Long> at_ingressPop_peak = new HashMap<Pop, Long>();
	/**
	 * Same as the ingress map, for egress pops.
	 */
	private Map<Pop, Long> at_egressPop_peak = new HashMap<Pop, Long>();
	
	/**
	 * Scratch key and measure objects, one pair per peak cube, refilled and written for each map
	 * entry in cleanup instead of being allocated per row.
	 */
	private DimensionSet AT_LinkP1P2_Peak_inKeys = AT_LinkP1P2_PeakDimension.newDimensionSet();
	private MeasureSet AT_LinkP1P2_Peak_inValues = AT_LinkP1P2_PeakMeasure.newMeasureSet();
	private DimensionSet AT_LinkR1R2_Peak_inKeys = AT_LinkR1R2_PeakDimension.newDimensionSet();
	private MeasureSet AT_LinkR1R2_Peak_inValues = AT_LinkR1R2_PeakMeasure.newMeasureSet();
	private DimensionSet AT_IngressPop_Peak_inKeys = AT_IngressPop_PeakDimension.newDimensionSet();
	private MeasureSet AT_IngressPop_Peak_inValues = AT_IngressPop_PeakMeasure.newMeasureSet();
	private DimensionSet AT_EgressPop_Peak_inKeys = AT_EgressPop_PeakDimension.newDimensionSet();
	private MeasureSet AT_EgressPop_Peak_inValues = AT_EgressPop_PeakMeasure.newMeasureSet();
	/**
	 * The rate written in cleanup is the stored sum times PEAK_BIT_RATE_MULTIPLIER divided by
	 * PEAK_BIT_RATE_INTERVAL in long arithmetic, multiplying first; for example 3000 becomes 3000
	 * * 8 / 300 = 80, and 100 becomes 800 / 300 = 2.
	 */
	private static int PEAK_BIT_RATE_INTERVAL = 300;
	private static int PEAK_BIT_RATE_MULTIPLIER = 8;
	/**
	 * Reused output key and measure pairs for the heavy-hitter cubes; IPv4 and IPv6 address types
	 * share the same egress and ingress pairs, and each reduce call sets the fixed dimensions
	 * once, then overwrites the per-tuple field before every write.
	 */
	DimensionSet aT_p2P_HH_EgressIP_AllDim = AT_P2P_HH_EgressIPDimension.newDimensionSet();
	MeasureSet aT_p2P_HH_EgressIP_AllDimMeasure = AT_P2P_HH_EgressIPMeasure.newMeasureSet();
	DimensionSet aT_p2P_HH_IngressIP_AllDim = AT_P2P_HH_IngressIPDimension.newDimensionSet();
	MeasureSet aT_p2P_HH_IngressIP_AllDimMeasure = AT_P2P_HH_IngressIPMeasure.newMeasureSet();
	DimensionSet aT_p2P_HH_DstPort_AllDim = AT_P2P_HH_DstPortDimension.newDimensionSet();;
	MeasureSet aT_p2P_HH_DstPort_AllDimMeasure = AT_P2P_HH_DstPortMeasure.newMeasureSet();
	DimensionSet aT_p2P_HH_SrcPort_AllDim  = AT_P2P_HH_SrcPortDimension.newDimensionSet();;
	MeasureSet aT_p2P_HH_SrcPort_AllDimMeasure  = AT_P2P_HH_SrcPortMeasure.newMeasureSet();
	DimensionSet aT_p2P_HH_TCPF_AllDim = AT_P2P_HH_TCPFDimension.newDimensionSet();
	MeasureSet aT_p2P_HH_TCPF_AllDimMeasure = AT_P2P_HH_TCPFMeasure.newMeasureSet();
	DimensionSet aT_p2P_HH_Protocol_AllDim = AT_P2P_HH_ProtocolDimension.newDimensionSet();
	MeasureSet aT_p2P_HH_Protocol_AllDimMeasure = AT_P2P_HH_ProtocolMeasure.newMeasureSet();
	/**
	 * Width passed to each lossy-counting calculator; stays 0 until setup reads it from the
	 * configuration.
	 */
	private int HHBuffer_MAX_SIZE = 0;
	/**
	 * Capacity of each logging-statistics heap filled in handleLoggingCube.
	 */
	final static short TOPN = 10;
	/**
	 * Heavy-hitter count passed to each calculator; static, so it is shared by every NrReducer in
	 * the JVM and holds the value from whichever setup ran last.
	 */
	static int HH_TOP_N = 0;
	/**
	 * Static list indexed by LoggingType code; each element maps a timestamp to the heap of kept
	 * logging records for that type, shared by all instances in the same JVM.
	 */
	static ArrayList<HashMap<Long, MinHeap<KeyVal>>> heapList = new ArrayList<HashMap<Long, MinHeap<KeyVal>>>();
	/**
	 * Scratch output key for the final logging-statistics cube, refilled for every record written.
	 */
	private DimensionSet LoggingStats_Keys = LoggingStatsDimension.newDimensionSet();
	
	@Override
	public void setup(Context context) {
		super.setup(context);
		
		Configuration conf = context.getConfiguration();
		// Defaults of 10000 and 5 apply when the job does not set these properties.
		HHBuffer_MAX_SIZE = conf.getInt("com.welmerix.getHHBufferMAXWidth", 10000);
		HH_TOP_N = conf.getInt("com.welmerix.getTopHH", 5);
		
		// Optional log-level override; when the property is absent the logger keeps its existing
		// level.
		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
        if (overrideLogLevel != null) {
        	Logger.setLogLevel(overrideLogLevel);
        }
        // The cube-name class is given by name and loaded with Class.forName, which also
        // initializes it; a missing property or an unknown class both end setup with
        // IllegalArgumentException, so the task fails before any reduce call.
        String cubeNameClass = conf.get("com.welmerix.mapred.cubename");
        try {
        	if (cubeNameClass == null) {
        		throw new IllegalArgumentException("Property com.welmerix.mapred.cubename is not set in job's Main method");
        	}
			Class.forName(cubeNameClass); // will load CubeName class.
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("Failed to load CubeName class.");
		}
		
		// Prepares annotation handling for the reducer stage; its stats are collected at the end
		// of cleanup.
		AnnotationHelper.init(context, AnnotationStage.REDUCER);
		
		// One empty heap map per logging type, inserted at the index equal to its code.
		// List.add(index, e) throws if the index exceeds the current size, so the codes, in
		// values() order, must each be at most the number of maps already added, for example 0, 1,
		// 2.
		for(LoggingType type:LoggingType.values()){
			heapList.add(type.getCode(), new HashMap<Long, MinHeap<KeyVal>>());
		}
	}
	
	@Override
	public void reduce(DimensionSet key, Iterable<MeasureSet> values, Context context) throws IOException,
	InterruptedException {
		// The cube id picks the path; the bin timestamp is copied onto every heavy-hitter output
		// row.
		int cubeId = key.getCubeId();
		long binTime = key.getTimestamp();
		
    	// Peak cubes write nothing here; they only update the per-task maximum maps that cleanup
    	// writes.
    	if (cubeId == CubeName.AT_LinkP1P2_Peak.getId()) {
			insertP1P2Key(key, values);
		} else if (cubeId == CubeName.AT_LinkR1R2_Peak.getId()) {
			insertRtr1Rtr2Key(key, values);
		} else if (cubeId == CubeName.AT_IngressPop_Peak.getId()) {
			insertIngressPopKey(key, values);
		} else if (cubeId == CubeName.AT_EgressPop_Peak.getId()) {
			insertEgressPopKey(key, values);
		} else if (cubeId == CubeName.P2P_TMP_LossyCounting_HH.getId()) {
			
			// Dimensions shared by every output row of this key, copied unchanged to whichever
			// heavy-hitter cube the TYPE selects.
			long egressPop = P2P_TMP_LossyCounting_HHDimension.EgressPop.getLong(key);
			long ingressPop = P2P_TMP_LossyCounting_HHDimension.IngressPop.getLong(key);
			Long prot = P2P_TMP_LossyCounting_HHDimension.NetworkProt.getLong(key);
			Long TYPE = P2P_TMP_LossyCounting_HHDimension.TYPE.getLong(key);
			Long isIpV6 = P2P_TMP_LossyCounting_HHDimension.IsIpv6.getLong(key);
			
			// Each value carries a serialized lossy-counting buffer. The first decoded calculator
			// becomes the accumulator and later ones are merged into it with union, so the result
			// covers all values of this key. IPv6 types decode with the IPv6 implementation, all
			// other types with the integer one.
			HeavyHitterCalc tmpPopData = null;
			for (MeasureSet mSet : values) {
				ByteBuffer tmpBuff = P2P_TMP_LossyCounting_HHMeasure.Buffer.getCISByteBuffer(mSet);
				HeavyHitterCalc tmp;
				if (TYPE.longValue() == HHJobTypes.TYPE_DST_IPV6.getValue() || TYPE.longValue() == HHJobTypes.TYPE_SRC_IPV6.getValue()) {
					tmp = new LossyCountingCalcImplV6(tmpBuff, HHBuffer_MAX_SIZE, HH_TOP_N);
				} else {
					tmp = new LossyCountingCalcImpl(tmpBuff, HHBuffer_MAX_SIZE, HH_TOP_N);
				}
				
				if (tmpPopData == null) {
					tmpPopData = tmp;
				} else {
					tmpPopData.union(tmp);
				}
			}
			
			// The merged calculator yields heavy-hitter tuples, x the item and y its count. Each
			// branch writes one row per tuple, with TTS_Perc equal to y * 100.0 / getTotalSum(),
			// so a count of 250 out of a total of 1000 gives 25.0. A TYPE matching no branch
			// writes nothing.
			List<Tuple> lstHHs = tmpPopData.getHeavyHitters();
			if (TYPE.longValue() == HHJobTypes.TYPE_DST_IPV6.getValue()) {
				aT_p2P_HH_EgressIP_AllDim.setTimestamp(binTime);
				AT_P2P_HH_EgressIPDimension.EgressPop.setLong(aT_p2P_HH_EgressIP_AllDim, egressPop);
				AT_P2P_HH_EgressIPDimension.IngressPop.setLong(aT_p2P_HH_EgressIP_AllDim, ingressPop);
				AT_P2P_HH_EgressIPDimension.NetworkProt.setLong(aT_p2P_HH_EgressIP_AllDim, prot);
				AT_P2P_HH_EgressIPDimension.IsIpv6.setLong(aT_p2P_HH_EgressIP_AllDim, isIpV6);
				// IPv6 items are written as the string form of IPv6Address.
				for (Tuple<IPv6Address> ip_Packets : lstHHs) {
					AT_P2P_HH_EgressIPDimension.EgressIP.setString(aT_p2P_HH_EgressIP_AllDim, ip_Packets.x.toString());
					AT_P2P_HH_EgressIPMeasure.TTS_HH.setLong(aT_p2P_HH_EgressIP_AllDimMeasure, ip_Packets.y);
					AT_P2P_HH_EgressIPMeasure.TTS_Perc.setDouble(aT_p2P_HH_EgressIP_AllDimMeasure, (ip_Packets.y * 100.0) / tmpPopData.getTotalSum());
					context.write(aT_p2P_HH_EgressIP_AllDim, aT_p2P_HH_EgressIP_AllDimMeasure);
				}
			} else if (TYPE.longValue() == HHJobTypes.TYPE_SRC_IPV6.getValue()) {
				aT_p2P_HH_IngressIP_AllDim.setTimestamp(binTime);
				AT_P2P_HH_IngressIPDimension.EgressPop.setLong(aT_p2P_HH_IngressIP_AllDim, egressPop);
				AT_P2P_HH_IngressIPDimension.IngressPop.setLong(aT_p2P_HH_IngressIP_AllDim, ingressPop);
				AT_P2P_HH_IngressIPDimension.NetworkProt.setLong(aT_p2P_HH_IngressIP_AllDim, prot);
				AT_P2P_HH_IngressIPDimension.IsIpv6.setLong(aT_p2P_HH_IngressIP_AllDim, isIpV6);
				for (Tuple<IPv6Address> ip_Packets : lstHHs) {
					AT_P2P_HH_IngressIPDimension.IngressIP.setString(aT_p2P_HH_IngressIP_AllDim, ip_Packets.x.toString());
					AT_P2P_HH_IngressIPMeasure.TTS_HH.setLong(aT_p2P_HH_IngressIP_AllDimMeasure, ip_Packets.y);
					AT_P2P_HH_IngressIPMeasure.TTS_Perc.setDouble(aT_p2P_HH_IngressIP_AllDimMeasure, (ip_Packets.y* 100.0) / tmpPopData.getTotalSum());
					context.write(aT_p2P_HH_IngressIP_AllDim, aT_p2P_HH_IngressIP_AllDimMeasure);
				}
			} else if (TYPE.longValue() == HHJobTypes.TYPE_DST_IP.getValue()) {
				aT_p2P_HH_EgressIP_AllDim.setTimestamp(binTime);
				AT_P2P_HH_EgressIPDimension.EgressPop.setLong(aT_p2P_HH_EgressIP_AllDim, egressPop);
				AT_P2P_HH_EgressIPDimension.IngressPop.setLong(aT_p2P_HH_EgressIP_AllDim, ingressPop);
				AT_P2P_HH_EgressIPDimension.NetworkProt.setLong(aT_p2P_HH_EgressIP_AllDim, prot);
				AT_P2P_HH_EgressIPDimension.IsIpv6.setLong(aT_p2P_HH_EgressIP_AllDim, isIpV6);
				for (Tuple<Integer> ip_Packets : lstHHs) {
					// IPv4 items are integers, turned back into an address string with
					// IpToInt.convertBack.
					AT_P2P_HH_EgressIPDimension.EgressIP.setString(aT_p2P_HH_EgressIP_AllDim,  IpToInt.convertBack(ip_Packets.x));
					AT_P2P_HH_EgressIPMeasure.TTS_HH.setLong(aT_p2P_HH_EgressIP_AllDimMeasure, ip_Packets.y);
					AT_P2P_HH_EgressIPMeasure.TTS_Perc.setDouble(aT_p2P_HH_EgressIP_AllDimMeasure, (ip_Packets.y * 100.0) / tmpPopData.getTotalSum());
					context.write(aT_p2P_HH_EgressIP_AllDim, aT_p2P_HH_EgressIP_AllDimMeasure);
				}
			} else if (TYPE.longValue() == HHJobTypes.TYPE_SRC_IP.getValue()) {
				aT_p2P_HH_IngressIP_AllDim.setTimestamp(binTime);
				AT_P2P_HH_IngressIPDimension.EgressPop.setLong(aT_p2P_HH_IngressIP_AllDim, egressPop);
				AT_P2P_HH_IngressIPDimension.IngressPop.setLong(aT_p2P_HH_IngressIP_AllDim, ingressPop);
				AT_P2P_HH_IngressIPDimension.NetworkProt.setLong(aT_p2P_HH_IngressIP_AllDim, prot);
				AT_P2P_HH_IngressIPDimension.IsIpv6.setLong(aT_p2P_HH_IngressIP_AllDim, isIpV6);
				for (Tuple<Integer> ip_Packets : lstHHs) {
					AT_P2P_HH_IngressIPDimension.IngressIP.setString(aT_p2P_HH_IngressIP_AllDim,  IpToInt.convertBack(ip_Packets.x));
					AT_P2P_HH_IngressIPMeasure.TTS_HH.setLong(aT_p2P_HH_IngressIP_AllDimMeasure, ip_Packets.y);
					AT_P2P_HH_IngressIPMeasure.TTS_Perc.setDouble(aT_p2P_HH_IngressIP_AllDimMeasure, (ip_Packets.y * 100.0) / tmpPopData.getTotalSum());
					context.write(aT_p2P_HH_IngressIP_AllDim, aT_p2P_HH_IngressIP_AllDimMeasure);
				}
			} else if (TYPE.longValue() == HHJobTypes.TYPE_DST_PORT.getValue()) {
				aT_p2P_HH_DstPort_AllDim.setTimestamp(binTime);
				AT_P2P_HH_DstPortDimension.EgressPop.setLong(aT_p2P_HH_DstPort_AllDim, egressPop);
				AT_P2P_HH_DstPortDimension.IngressPop.setLong(aT_p2P_HH_DstPort_AllDim, ingressPop);
				AT_P2P_HH_DstPortDimension.NetworkProt.setLong(aT_p2P_HH_DstPort_AllDim, prot);
				AT_P2P_HH_DstPortDimension.IsIpv6.setLong(aT_p2P_HH_DstPort_AllDim, isIpV6);
				for (Tuple<Integer> ip_Packets : lstHHs) {
					// Port values are written as longs; the pop, protocol and IPv6 fields come
					// from the incoming key, not from the tuple.
					AT_P2P_HH_DstPortDimension.DstPort.setLong(aT_p2P_HH_DstPort_AllDim,  ip_Packets.x);
					AT_P2P_HH_DstPortMeasure.TTS_HH.setLong(aT_p2P_HH_DstPort_AllDimMeasure, ip_Packets.y);
					AT_P2P_HH_DstPortMeasure.TTS_Perc.setDouble(aT_p2P_HH_DstPort_AllDimMeasure, (ip_Packets.y * 100.0) / tmpPopData.getTotalSum());
					context.write(aT_p2P_HH_DstPort_AllDim, aT_p2P_HH_DstPort_AllDimMeasure);
				}
			} else if (TYPE.longValue() == HHJobTypes.TYPE_SRC_PORT.getValue()) {
				aT_p2P_HH_SrcPort_AllDim.setTimestamp(binTime);
				AT_P2P_HH_SrcPortDimension.EgressPop.setLong(aT_p2P_HH_SrcPort_AllDim, egressPop);
				AT_P2P_HH_SrcPortDimension.IngressPop.setLong(aT_p2P_HH_SrcPort_AllDim, ingressPop);
				AT_P2P_HH_SrcPortDimension.NetworkProt.setLong(aT_p2P_HH_SrcPort_AllDim, prot);
				AT_P2P_HH_SrcPortDimension.IsIpv6.setLong(aT_p2P_HH_SrcPort_AllDim, isIpV6);
				for (Tuple<Integer> ip_Packets : lstHHs) {
					AT_P2P_HH_SrcPortDimension.SrcPort.setLong(aT_p2P_HH_SrcPort_AllDim,  ip_Packets.x);
					AT_P2P_HH_SrcPortMeasure.TTS_HH.setLong(aT_p2P_HH_SrcPort_AllDimMeasure, ip_Packets.y);
					AT_P2P_HH_SrcPortMeasure.TTS_Perc.setDouble(aT_p2P_HH_SrcPort_AllDimMeasure, (ip_Packets.y * 100.0) / tmpPopData.getTotalSum());
					context.write(aT_p2P_HH_SrcPort_AllDim, aT_p2P_HH_SrcPort_AllDimMeasure);
				}
			} else if (TYPE.longValue() == HHJobTypes.TYPE_TCPF.getValue()) {
				aT_p2P_HH_TCPF_AllDim.setTimestamp(binTime);
				AT_P2P_HH_TCPFDimension.EgressPop.setLong(aT_p2P_HH_TCPF_AllDim, egressPop);
				AT_P2P_HH_TCPFDimension.IngressPop.setLong(aT_p2P_HH_TCPF_AllDim, ingressPop);
				AT_P2P_HH_TCPFDimension.NetworkProt.setLong(aT_p2P_HH_TCPF_AllDim, prot);
				AT_P2P_HH_TCPFDimension.IsIpv6.setLong(aT_p2P_HH_TCPF_AllDim, isIpV6);
				for (Tuple<Integer> ip_Packets : lstHHs) {
					// TCP flag and protocol values are written the same way as ports.
					AT_P2P_HH_TCPFDimension.TCPF.setLong(aT_p2P_HH_TCPF_AllDim,  ip_Packets.x);
					AT_P2P_HH_TCPFMeasure.TTS_HH.setLong(aT_p2P_HH_TCPF_AllDimMeasure, ip_Packets.y);
					// In this branch a zero total writes a share of 0.0 instead of dividing.
					if (tmpPopData.getTotalSum() != 0) {
						AT_P2P_HH_TCPFMeasure.TTS_Perc.setDouble(aT_p2P_HH_TCPF_AllDimMeasure, (ip_Packets.y * 100.0) / tmpPopData.getTotalSum());
					} else {
						AT_P2P_HH_TCPFMeasure.TTS_Perc.setDouble(aT_p2P_HH_TCPF_AllDimMeasure, 0.0);
					}
					context.write(aT_p2P_HH_TCPF_AllDim, aT_p2P_HH_TCPF_AllDimMeasure);
				}
			} else if (TYPE.longValue() == HHJobTypes.TYPE_PROTOCOL.getValue()) {
				aT_p2P_HH_Protocol_AllDim.setTimestamp(binTime);
				AT_P2P_HH_ProtocolDimension.EgressPop.setLong(aT_p2P_HH_Protocol_AllDim, egressPop);
				AT_P2P_HH_ProtocolDimension.IngressPop.setLong(aT_p2P_HH_Protocol_AllDim, ingressPop);
				AT_P2P_HH_ProtocolDimension.NetworkProt.setLong(aT_p2P_HH_Protocol_AllDim, prot);
				AT_P2P_HH_ProtocolDimension.IsIpv6.setLong(aT_p2P_HH_Protocol_AllDim, isIpV6);
				for (Tuple<Integer> ip_Packets : lstHHs) {
					AT_P2P_HH_ProtocolDimension.Protocol.setLong(aT_p2P_HH_Protocol_AllDim,  ip_Packets.x);
					AT_P2P_HH_ProtocolMeasure.TTS_HH.setLong(aT_p2P_HH_Protocol_AllDimMeasure, ip_Packets.y);
					AT_P2P_HH_ProtocolMeasure.TTS_Perc.setDouble(aT_p2P_HH_Protocol_AllDimMeasure, (ip_Packets.y * 100.0) / tmpPopData.getTotalSum());
					context.write(aT_p2P_HH_Protocol_AllDim, aT_p2P_HH_Protocol_AllDimMeasure);
				}
			}
		} else if(cubeId == CubeName.LoggingStats_temp.getId()){
			// The first value seeds the Accumulator, and each later value is folded in through the
			// cube's reducerExecute, bracketed by preReducerExecute and postReducerExecute. Only
			// when the post step returns true is the result offered to the top-N heaps. If the
			// cube lookup fails, an IllegalArgumentException reports the id, the map size and the
			// key.
			Iterator<MeasureSet> valIter = values.iterator();
			Accumulator accum = Accumulator.getInstance(valIter.next());
			CubeBase cube = CubeMap.get(cubeId);
			if (cube == null) {
				throw new IllegalArgumentException("cubeId:"
						+ cubeId + " , cubeMap : " + CubeMap.size() + " (key: "
						+ key.toString() + ")");
			}
			Configuration config = context.getConfiguration();
			cube.preReducerExecute(config, accum);
			while (valIter.hasNext()) {
				MeasureSet vc = valIter.next();
				cube.reducerExecute(config, accum, vc);
			}
			if(cube.postReducerExecute(config, accum)){
				handleLoggingCube(context, key, accum.m);
			}
		}else{
    		// Any other cube id goes to the base Reducer's own reduce.
    		super.reduce(key, values, context);
    	}
	}
	
	/**
	 * Keeps at most TOPN records per logging type and timestamp. The type code from the key
	 * indexes heapList, and a heap is created the first time a timestamp is seen. When the heap is
	 * full, a record whose recCount does not exceed the heap's smallest compared value is dropped;
	 * otherwise the minimum is removed to make room. With a minimum of 40, a count of 40 is
	 * dropped and 41 replaces it. Nothing is written here.
	 */
	protected void handleLoggingCube(Context context, DimensionSet key, MeasureSet m) throws IOException, InterruptedException {
		long recCount = LoggingStats_tempMeasure.TTS_R.getLong(m);
		long timestamp = key.getTimestamp();
		
		// Logged at ERROR level for every record offered, so it is emitted unless the logger
		// suppresses ERROR too.
		Logger.log(LogLevel.ERROR, "Measuere set in logging cubes is : "+ m);
		
		HashMap<Long, MinHeap<KeyVal>> minHashMap = heapList.get((int) LoggingStats_tempDimension.Type.getLong(key).longValue());

		// A null element skips the record, while an index beyond the list size would throw from
		// get instead.
		if(minHashMap != null){

			if (minHashMap.get(timestamp) == null) {
				minHashMap.put(timestamp, new MinHeap<KeyVal>());
			}

			MinHeap<KeyVal> heap = minHashMap.get(timestamp);
			
			if (heap.getCurrSize() >= TOPN && heap.min().getCompVal() >= recCount) {
				return;
			}

			if (heap.getCurrSize() >= TOPN) {
				heap.remove();
			}

			// The heap holds the clone() results of the key and the accumulated measure, not the
			// passed objects.
			KeyVal data = new KeyVal (key.clone(), m.clone());
			heap.add(data);
		}
	}
	
	/**
	 * Converts one kept logging record into the final logging-statistics cube: the numeric type
	 * code becomes the description from LoggingType.getDropReason, the timestamp and Val1 to Val3
	 * are copied, and the stored measure is written unchanged.
	 */
	protected void converAndWriteLoggingCube(Context context, DimensionSet key, MeasureSet m) throws IOException, InterruptedException {
		LoggingStats_Keys.setTimestamp(key.getTimestamp());
		LoggingStatsDimension.Type.setString(LoggingStats_Keys, LoggingType.getDropReason((int) LoggingStats_tempDimension.Type.getLong(key).longValue()).getDesc());
		LoggingStatsDimension.Val1.setLong(LoggingStats_Keys, LoggingStats_tempDimension.Val1.getLong(key));
		LoggingStatsDimension.Val2.setLong(LoggingStats_Keys, LoggingStats_tempDimension.Val2.getLong(key));
		LoggingStatsDimension.Val3.setLong(LoggingStats_Keys, LoggingStats_tempDimension.Val3.getLong(key));
		
		context.write(LoggingStats_Keys, m);
	}
	
	/**
	 * Drains each heap by removing entries until it is empty and writing every one. HashMap key
	 * order is unspecified, so timestamps are written in no fixed order.
	 */
	protected void writeTOPN(HashMap<Long, MinHeap<KeyVal>> heapMap, Context context) throws IOException, InterruptedException {
		for (Long timestamp : heapMap.keySet()) {
			MinHeap<KeyVal> heap = heapMap.get(timestamp);
			while (!heap.isEmpty()) {
				KeyVal data = heap.remove();
				converAndWriteLoggingCube(context, data.getDim(), data.getMes()); 
			}
		}
	}
	
	/**
	 * The peak cubes can only be written after all keys have been seen, because each entry holds a
	 * maximum over every reduce call of this task. IO and interrupt failures fail the task.
	 */
	@Override
	protected void cleanup(Context context) {
		try {
			Configuration conf = context.getConfiguration();
			// The bin interval defaults to 300 when unset; it must be nonzero, since
			// getBinIntervalTimestamp divides by it.
			Integer binInterval = conf.getInt("com.welmerix.binInterval", 300);
			// Each writer clears its map after writing, so the peak state does not outlive this
			// call.
			writeLinkPop1Pop2Cube(context, binInterval);
			writeLinkRtr1Rtr2Cube(context, binInterval);
			writeIngressPopCube(context, binInterval);
			writeEgressPopCube(context, binInterval);
			// Heaps are drained type by type in LoggingType order, after the peak cubes.
			for(LoggingType type:LoggingType.values()){
				writeTOPN(heapList.get(type.getCode()), context);
			}
			AnnotationHelper.collectStats(context);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (InterruptedException e) {
			e.printStackTrace();
			// Restores the interrupt flag before wrapping, so code further up the stack can still
			// see the interrupt.
			Thread.currentThread().interrupt();
			throw new RuntimeException(e);
		}
		// The base cleanup runs only when all writes succeeded; any failure leaves through one of
		// the RuntimeExceptions above.
		super.cleanup(context);
	}

	/**
	 * Sums TTS_bits_Peak over all values of this key, then stores the sum if it is the first for
	 * this pop pair and IPv6 flag or larger than the stored one; calls summing 500 then 300 leave
	 * 500. Since Link equality ignores the timestamp and HashMap.put keeps an existing equal key,
	 * the stored key keeps the timestamp of the first call for that pair.
	 */
	private void insertP1P2Key(DimensionSet key, Iterable<MeasureSet> values) throws IOException, InterruptedException {
		Iterator<MeasureSet> iterator = values.iterator();
		long totalBytes = 0;
		while (iterator.hasNext()) {
			totalBytes += AT_LinkP1P2_PeakMeasure.TTS_bits_Peak.getLong(iterator.next());;
		}
		Link linkKey = new Link(AT_LinkP1P2_PeakDimension.LinkPop1.getLong(key)
		,AT_LinkP1P2_PeakDimension.LinkPop2.getLong(key),
		AT_LinkP1P2_PeakDimension.IsIpv6.getLong(key),
		key.getTimestamp());
		if (!at_linkPop1Pop2_peak.containsKey(linkKey) ||
		at_linkPop1Pop2_peak.get(linkKey) < totalBytes) {
			at_linkPop1Pop2_peak.put(linkKey, totalBytes);
		}
	}
	
	/**
	 * Same maximum rule as insertP1P2Key, for router pairs, reading the router dimensions of this
	 * cube.
	 */
	private void insertRtr1Rtr2Key(DimensionSet key, Iterable<MeasureSet> values) throws IOException, InterruptedException {
		Iterator<MeasureSet> iterator = values.iterator();
		long totalBytes = 0;
		while (iterator.hasNext()) {
			totalBytes += AT_LinkR1R2_PeakMeasure.TTS_bits_Peak.getLong(iterator.next());;
		}
		Link linkKey = new Link(AT_LinkR1R2_PeakDimension.LinkRtr1.getLong(key)
		,AT_LinkR1R2_PeakDimension.LinkRtr2.getLong(key),
		AT_LinkR1R2_PeakDimension.IsIpv6.getLong(key),
		key.getTimestamp());
		if (!at_linkRtr1Rtr2_peak.containsKey(linkKey) ||
		at_linkRtr1Rtr2_peak.get(linkKey) < totalBytes) {
			at_linkRtr1Rtr2_peak.put(linkKey, totalBytes);
		}
	}
	
	/**
	 * Same maximum rule for ingress pops; the Pop key holds pop id, IPv6 flag and timestamp, with
	 * only the first two used for equality.
	 */
	private void insertIngressPopKey(DimensionSet key, Iterable<MeasureSet> values) throws IOException, InterruptedException {
		Iterator<MeasureSet> iterator = values.iterator();
		long totalBytes = 0;
		while (iterator.hasNext()) {
			totalBytes += AT_IngressPop_PeakMeasure.TTS_bits_Peak.getLong(iterator.next());;
		}
		Pop popKey = new Pop(AT_IngressPop_PeakDimension.IngressPop.getLong(key),
				AT_IngressPop_PeakDimension.IsIpv6.getLong(key),
		key.getTimestamp());
		if (!at_ingressPop_peak.containsKey(popKey) ||
		at_ingressPop_peak.get(popKey) < totalBytes) {
			at_ingressPop_peak.put(popKey, totalBytes);
		}
	}
	
	/**
	 * Egress counterpart of insertIngressPopKey, reading the egress pop dimension.
	 */
	private void insertEgressPopKey(DimensionSet key, Iterable<MeasureSet> values) throws IOException,
		InterruptedException {
		Iterator<MeasureSet> iterator = values.iterator();
		long totalBytes = 0;
		while (iterator.hasNext()) {
			totalBytes += AT_EgressPop_PeakMeasure.TTS_bits_Peak.getLong(iterator.next());;
		}
		Pop popKey = new Pop(AT_EgressPop_PeakDimension.EgressPop.getLong(key),
				AT_EgressPop_PeakDimension.IsIpv6.getLong(key),
				key.getTimestamp());
		if (!at_egressPop_peak.containsKey(popKey) ||
		at_egressPop_peak.get(popKey) < totalBytes) {
			at_egressPop_peak.put(popKey, totalBytes);
		}
	}
	
	/**
	 * Writes one row per pop pair: the stored maximum converted by the rate constants, the kept
	 * timestamp aligned down to the bin interval, and the pair and IPv6 flag. The same key and
	 * measure objects are refilled for every row, and the map is cleared afterwards.
	 */
	private void writeLinkPop1Pop2Cube(Context context, Integer binInterval) throws IOException, InterruptedException {
		for (Link link : this.at_linkPop1Pop2_peak.keySet()) {
			AT_LinkP1P2_PeakMeasure.TTS_bits_Peak.setLong(AT_LinkP1P2_Peak_inValues, (this.at_linkPop1Pop2_peak.get(link) * PEAK_BIT_RATE_MULTIPLIER)  / PEAK_BIT_RATE_INTERVAL);
			AT_LinkP1P2_Peak_inKeys.setTimestamp(getBinIntervalTimestamp(link.timestamp, binInterval));
			AT_LinkP1P2_PeakDimension.LinkPop1.setLong(AT_LinkP1P2_Peak_inKeys, link.field1);
			AT_LinkP1P2_PeakDimension.LinkPop2.setLong(AT_LinkP1P2_Peak_inKeys, link.field2);
			AT_LinkP1P2_PeakDimension.IsIpv6.setLong(AT_LinkP1P2_Peak_inKeys, link.isIpV6);
			context.write(AT_LinkP1P2_Peak_inKeys, AT_LinkP1P2_Peak_inValues);
		}
		this.at_linkPop1Pop2_peak.clear();
	}
	
	/**
	 * Router-pair version of writeLinkPop1Pop2Cube, with the same conversion, alignment and
	 * clearing.
	 */
	private void writeLinkRtr1Rtr2Cube(Context context, Integer binInterval) throws IOException, InterruptedException {
		for (Link link : this.at_linkRtr1Rtr2_peak.keySet()) {
			AT_LinkR1R2_PeakMeasure.TTS_bits_Peak.setLong(AT_LinkR1R2_Peak_inValues, (this.at_linkRtr1Rtr2_peak.get(link) * PEAK_BIT_RATE_MULTIPLIER) / PEAK_BIT_RATE_INTERVAL);
			AT_LinkR1R2_Peak_inKeys.setTimestamp(getBinIntervalTimestamp(link.timestamp, binInterval));
			AT_LinkR1R2_PeakDimension.LinkRtr1.setLong(AT_LinkR1R2_Peak_inKeys, link.field1);
			AT_LinkR1R2_PeakDimension.LinkRtr2.setLong(AT_LinkR1R2_Peak_inKeys, link.field2);
			AT_LinkR1R2_PeakDimension.IsIpv6.setLong(AT_LinkR1R2_Peak_inKeys, link.isIpV6);
			context.write(AT_LinkR1R2_Peak_inKeys, AT_LinkR1R2_Peak_inValues);
		}
		this.at_linkRtr1Rtr2_peak.clear();
	}
	
	/**
	 * Ingress pop version; a stored 6000 with timestamp 1000 and interval 300 becomes 6000 * 8 /
	 * 300 = 160 at timestamp 900.
	 */
	private void writeIngressPopCube(Context context, Integer binInterval) throws IOException, InterruptedException {
		for (Pop pop : this.at_ingressPop_peak.keySet()) {
			AT_IngressPop_PeakMeasure.TTS_bits_Peak.setLong(AT_IngressPop_Peak_inValues, (this.at_ingressPop_peak.get(pop) * PEAK_BIT_RATE_MULTIPLIER)  / PEAK_BIT_RATE_INTERVAL);
			AT_IngressPop_Peak_inKeys.setTimestamp(getBinIntervalTimestamp(pop.timestamp, binInterval));
			AT_IngressPop_PeakDimension.IngressPop.setLong(AT_IngressPop_Peak_inKeys, pop.popId);
			AT_IngressPop_PeakDimension.IsIpv6.setLong(AT_IngressPop_Peak_inKeys, pop.isIpV6);
			context.write(AT_IngressPop_Peak_inKeys, AT_IngressPop_Peak_inValues);
		}
		this.at_ingressPop_peak.clear();
	}
	
	/**
	 * Egress pop version, with the same conversion and clearing.
	 */
	private void writeEgressPopCube(Context context, Integer binInterval) throws IOException, InterruptedException {
		for (Pop pop : this.at_egressPop_peak.keySet()) {
			AT_EgressPop_PeakMeasure.TTS_bits_Peak.setLong(AT_EgressPop_Peak_inValues, (this.at_egressPop_peak.get(pop) * PEAK_BIT_RATE_MULTIPLIER)  
					/ PEAK_BIT_RATE_INTERVAL);
			AT_EgressPop_Peak_inKeys.setTimestamp(getBinIntervalTimestamp(pop.timestamp, binInterval));
			AT_EgressPop_PeakDimension.EgressPop.setLong(AT_EgressPop_Peak_inKeys, pop.popId);
			AT_EgressPop_PeakDimension.IsIpv6.setLong(AT_EgressPop_Peak_inKeys, pop.isIpV6);
			context.write(AT_EgressPop_Peak_inKeys, AT_EgressPop_Peak_inValues);
		}
		this.at_egressPop_peak.clear();
	}
	
	/**
	 * Aligns down to a multiple of binInterval by integer division: 1000 with 300 gives 900, and
	 * 900 stays 900. Java division truncates toward zero, so -100 gives 0 rather than -300. Both
	 * arguments are unboxed, so a null throws NullPointerException.
	 */
	private Long getBinIntervalTimestamp(Long timestamp, Integer binInterval) {
		return (timestamp / binInterval) * binInterval;
	}
	
	/**
	 * Map key for the pair-based peak maps. field1 and field2 keep the order read from the cube,
	 * so a swapped pair is a different key.
	 */
	class Link {
		Long field1;
		Long field2;
		Long timestamp;
		Long isIpV6;
		
		Link(Long _field1, Long _field2, Long _isIpV6, Long _timestamp) {
			this.field1 = _field1;
			this.field2 = _field2;
			this.timestamp = _timestamp;
			this.isIpV6 = _isIpV6;
		}
		
		/**
		 * Equality uses field1, field2 and isIpV6 but not timestamp; all three must be non-null,
		 * or equals throws NullPointerException.
		 */
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Link otherObj = (NrReducer.Link)obj;
			if (!this.field1.equals(otherObj.field1))
				return false;
			if (!this.field2.equals(otherObj.field2))
				return false;
			if (!this.isIpV6.equals(otherObj.isIpV6))
				return false;
			return true;
		}
		
		/**
		 * Debug form listing both ends and the timestamp.
		 */
		public String toString() {
			return new String("TT1"+ " field1:"+ this.field1 + ":field2:" + this.field2 + ":timestamp:" + this.timestamp);
		}
		
		/**
		 * Consistent with equals because it also ignores timestamp. Since + binds tighter than ^,
		 * this is field1's hash XOR (field2's hash plus isIpV6), computed as a long and narrowed
		 * to int; field1 1, field2 2 and flag 1 give 1 ^ 3 = 2.
		 */
		public int hashCode() {
			return (int)(this.field1.hashCode() ^ this.field2.hashCode() + this.isIpV6);
		}
	}
	
	/**
	 * Map key for the pop peak maps; the timestamp is carried only for output.
	 */
	class Pop {
		Long popId;
		Long timestamp;
		Long isIpV6;
		
		Pop(Long _popId, Long _isIpV6, Long _timestamp) {
			this.popId = _popId;
			this.timestamp = _timestamp;
			this.isIpV6 = _isIpV6;
		}
		
		/**
		 * Equal when popId and isIpV6 match, with timestamp ignored; null fields throw
		 * NullPointerException.
		 */
		public boolean equals(Object obj) {
			if (obj == this)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Pop otherObj = (NrReducer.Pop)obj;
			if (!this.popId.equals(otherObj.popId))
				return false;
			if (!this.isIpV6.equals(otherObj.isIpV6))
				return false;
			return true;
		}
		
		/**
		 * Pop id hash plus the IPv6 flag, narrowed to int; popId 7 with flag 1 hashes to 8.
		 */
		public int hashCode() {
			return (int)(this.popId.hashCode() + this.isIpV6);
		}
	}
}
