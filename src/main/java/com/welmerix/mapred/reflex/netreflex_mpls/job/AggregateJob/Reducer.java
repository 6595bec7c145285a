/*
 * Rolls cube records up into wider time bins and peak cubes in a Hadoop reduce step, choosing the
 * handling for each key by its cube id. The plain 5-minute, aggregate and region cubes are summed
 * and written at once, inside the same `reduce` call. The peak cubes (TOS, VPN, router, VPN
 * ingress and VPN egress) are only summed per key in `reduce`. Each sum is stored in one of five
 * hash maps as a `MeasureInfo`, and all of those rows are written in `cleanup`. `setup` must run
 * first to read the bin width and empty the maps. Every `reduce` call overwrites
 * `currentBinTimestamp`, so the peak rows written in `cleanup` carry the bin of the last key
 * reduced.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.job.AggregateJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_LINK_DISTDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_LINK_DISTMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_LINK_DIST_5MINDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_LINK_DIST_5MINMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_LINK_MATDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_LINK_MATMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_LINK_MAT_5MINDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_LINK_MAT_5MINMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_P2P_DISTDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_P2P_DISTMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_P2P_DIST_5MINDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_P2P_DIST_5MINMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_ROUTER_AGG_5MINMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_ROUTER_PEAKDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_ROUTER_PEAKMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_R_P_RegionMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_TOSDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_TOSMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_TOS_5MINDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_TOS_5MINMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_TOS_AGG_5MINMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_TOS_PEAKDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_TOS_PEAKMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_VPN_AGG_5MINMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_VPN_EgressDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_VPN_EgressMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_VPN_IngressDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_VPN_IngressMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_VPN_PEAKDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_VPN_PEAKMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.CubeName;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.hadoop.conf.Configuration;

/**
 * Extends the shared reducer; `setup` and `cleanup` both hand on to the superclass after doing
 * their own work.
 */
public class Reducer extends com.welmerix.mapred.common.reduce.Reducer {

	/**
	 * Static, so every instance in the JVM shares it; `setup` may change its level from
	 * configuration.
	 */
	static Logger Logger = new Logger (Reducer.class);
	/**
	 * Width of an output time bin, in the same units as key timestamps; static, so it is shared by
	 * every instance in the JVM and set anew by each `setup`.
	 */
	static int binInterval;
	
	//Dimension and Measure sets for the output cubes
	private DimensionSet AT_VPN_Ingress_Keys = AT_VPN_IngressDimension.newDimensionSet();
	/**
	 * These key and value objects are reused for every record written: each branch overwrites
	 * their fields and then calls `context.write`, so no record keeps its own copy.
	 */
	private MeasureSet AT_VPN_Ingress_Values = AT_VPN_IngressMeasure.newMeasureSet();
	private DimensionSet AT_VPN_Egress_Keys = AT_VPN_EgressDimension.newDimensionSet();
	private MeasureSet AT_VPN_Egress_Values = AT_VPN_EgressMeasure.newMeasureSet();
	
	private DimensionSet AT_TOS_Keys = AT_TOSDimension.newDimensionSet();
	private MeasureSet AT_TOS_Values = AT_TOSMeasure.newMeasureSet();

	private DimensionSet AT_LINK_DIST_Keys = AT_LINK_DISTDimension.newDimensionSet();
	private MeasureSet AT_LINK_DIST_Values = AT_LINK_DISTMeasure.newMeasureSet();

	private DimensionSet AT_LINK_MAT_Keys = AT_LINK_MATDimension.newDimensionSet();
	private MeasureSet AT_LINK_MAT_Values = AT_LINK_MATMeasure.newMeasureSet();

	private DimensionSet AT_P2P_DIST_Keys = AT_P2P_DISTDimension.newDimensionSet();
	private MeasureSet AT_P2P_DIST_Values = AT_P2P_DISTMeasure.newMeasureSet();

	private DimensionSet AT_TOS_PEAK_Keys = AT_TOS_PEAKDimension.newDimensionSet();
	private MeasureSet AT_TOS_PEAK_Values = AT_TOS_PEAKMeasure.newMeasureSet();

	private DimensionSet AT_VPN_PEAK_Keys = AT_VPN_PEAKDimension.newDimensionSet();
	private MeasureSet AT_VPN_PEAK_Values = AT_VPN_PEAKMeasure.newMeasureSet();

	private DimensionSet AT_ROUTER_PEAK_Keys = AT_ROUTER_PEAKDimension.newDimensionSet();
	private MeasureSet AT_ROUTER_PEAK_Values = AT_ROUTER_PEAKMeasure.newMeasureSet();

	/**
	 * The aggregate and region cubes have only measure sets, because those branches write the
	 * incoming key back unchanged.
	 */
	private MeasureSet AT_TOS_AGG_5MIN_Values = AT_TOS_AGG_5MINMeasure.newMeasureSet();

	private MeasureSet AT_VPN_AGG_5MIN_Values = AT_VPN_AGG_5MINMeasure.newMeasureSet();

	private MeasureSet AT_ROUTER_AGG_5MIN_Values = AT_ROUTER_AGG_5MINMeasure.newMeasureSet();

	private MeasureSet AT_R_P_Region_Values = AT_R_P_RegionMeasure.newMeasureSet();

	//HashMap which stores (tos, isIpV6)-->(PEAK, TTS_B) for AT_TOS_PEAK cube 
	private HashMap<Integer, MeasureInfo> tosPeakMap = new HashMap<Integer, MeasureInfo>();

	//HashMap which stores (vpnName, isIpV6)-->(PEAK, TTS_B) for AT_VPN_PEAK cube 
	private HashMap<VpnInfo, MeasureInfo> vpnPeakMap = new HashMap<VpnInfo, MeasureInfo>();

	//HashMap which stores (ingressRouter, egressRouter, isIpV6)-->(PEAK, TTS_B) for AT_ROUTER_PEAK cube 
	private HashMap<RouterInfo, MeasureInfo> routerPeakMap = new HashMap<RouterInfo, MeasureInfo>();

	//HashMap which stores (ingressRouter, vpnName,isIpV6)-->(PEAK, TTS_B) for AT_VPN_Ingress Peak cube 
	private HashMap<VpnRouterInfo, MeasureInfo> vpnIngressPeakMap = new HashMap<VpnRouterInfo, MeasureInfo>();

	//HashMap which stores (egressRouter, vpnName,isIpV6)-->(PEAK, TTS_B) for AT_VPN_Egress Peak cube 
	private HashMap<VpnRouterInfo, MeasureInfo> vpnEgressPeakMap = new HashMap<VpnRouterInfo, MeasureInfo>();

	/**
	 * Reusable lookup key for the VPN ingress and egress maps, refilled on each such call; a map
	 * stores a clone of it, never this object, so refilling it later leaves stored keys unchanged.
	 */
	VpnRouterInfo vri = new VpnRouterInfo((short)0,"",(short)0); 

	/**
	 * Start of the bin of the most recent key; `cleanup` stamps every peak row with it.
	 */
	private long currentBinTimestamp = 0;

	@Override
	public void setup(org.apache.hadoop.mapreduce.Reducer.Context context) {
		Configuration conf = context.getConfiguration();
		// An optional log-level override from the job configuration; when it is absent, the logger
		// keeps its current level.
		String overrideLogLevel=conf.get("com.welmerix.logging.logLevel");
		if(overrideLogLevel!=null)
			Logger.setLogLevel(overrideLogLevel);
		// The superclass setup runs after the log level is set, so logging during it already uses
		// the override.
		super.setup(context);	
		// Falls back to 3600 when the job does not set the key.
		binInterval=context.getConfiguration().getInt("com.welmerix.binInterval", 3600);
		// Clearing here means a reducer instance never carries peak entries over from an earlier
		// run into this one.
		vpnPeakMap.clear();
		tosPeakMap.clear();
		routerPeakMap.clear();
		vpnIngressPeakMap.clear();
		vpnEgressPeakMap.clear();
	}


	@Override
	public void reduce(DimensionSet key, Iterable<MeasureSet> values,
			Context context) throws IOException,
	InterruptedException {

		// The cube id picks the branch below; each branch drains `valIter`, so values can be read
		// by only one branch per call.
		int cubeId = key.getCubeId();
		Iterator<MeasureSet> valIter = values.iterator();
		// These are the running maximum, running sum and current value, reset again inside each
		// branch that uses them.
		long peak = 0; 
		long totalNumBytes = 0;
		long numBytes = 0;

		// Rounds the key timestamp down to its bin start, for example 7300 with an interval of
		// 3600 gives 7200; integer division does the flooring.
		currentBinTimestamp = (key.getTimestamp()/binInterval)*binInterval;

		// A TOS 5-minute key becomes a TOS row holding the sum of `TTS_B` and the largest single
		// `TTS_B`; for values 10, 40 and 25 that gives TTS_B 75 and PEAK 40.
		if(cubeId == CubeName.AT_TOS_5MIN.getId()){
			totalNumBytes = 0;
			peak = 0;
			while(valIter.hasNext()) {
				numBytes = AT_TOS_5MINMeasure.TTS_B.getLong(valIter.next());

				if(peak < numBytes){
					peak = numBytes;
				}
				totalNumBytes += numBytes;
			}

			// The output key takes the bin start rather than the original timestamp, and the four
			// dimensions are copied across unchanged.
			AT_TOS_Keys.setTimestamp(currentBinTimestamp);
			AT_TOSDimension.TOS.setLong(AT_TOS_Keys, AT_TOS_5MINDimension.TOS.getLong(key));
			AT_TOSDimension.IsIpv6.setLong(AT_TOS_Keys, AT_TOS_5MINDimension.IsIpv6.getLong(key));
			AT_TOSDimension.IngressRouter.setLong(AT_TOS_Keys, AT_TOS_5MINDimension.IngressRouter.getLong(key));
			AT_TOSDimension.EgressRouter.setLong(AT_TOS_Keys, AT_TOS_5MINDimension.EgressRouter.getLong(key));

			AT_TOSMeasure.TTS_B.setLong(AT_TOS_Values, totalNumBytes);
			AT_TOSMeasure.PEAK.setLong(AT_TOS_Values, peak);
			context.write(AT_TOS_Keys, AT_TOS_Values);
		}

		// Same sum-and-max pattern as the TOS branch, but the link-distribution key has seven
		// dimensions, including a string VPN name.
		if(cubeId == CubeName.AT_LINK_DIST_5MIN.getId()){
			totalNumBytes = 0;
			peak = 0;

			while(valIter.hasNext()) {

				numBytes = AT_LINK_DIST_5MINMeasure.TTS_B.getLong(valIter.next());
				if(peak < numBytes){
					peak = numBytes;
				}
				totalNumBytes += numBytes;
			}


			// All seven dimensions are copied from the input key; only the timestamp is changed,
			// to the bin start.
			AT_LINK_DIST_Keys.setTimestamp(currentBinTimestamp);
			AT_LINK_DISTDimension.RouterA.setLong(AT_LINK_DIST_Keys, AT_LINK_DIST_5MINDimension.RouterA.getLong(key));
			AT_LINK_DISTDimension.RouterB.setLong(AT_LINK_DIST_Keys, AT_LINK_DIST_5MINDimension.RouterB.getLong(key));
			AT_LINK_DISTDimension.IngressRouter.setLong(AT_LINK_DIST_Keys, AT_LINK_DIST_5MINDimension.IngressRouter.getLong(key));
			AT_LINK_DISTDimension.EgressRouter.setLong(AT_LINK_DIST_Keys, AT_LINK_DIST_5MINDimension.EgressRouter.getLong(key));
			AT_LINK_DISTDimension.IsIpv6.setLong(AT_LINK_DIST_Keys, AT_LINK_DIST_5MINDimension.IsIpv6.getLong(key));
			AT_LINK_DISTDimension.TOS.setLong(AT_LINK_DIST_Keys, AT_LINK_DIST_5MINDimension.TOS.getLong(key));
			AT_LINK_DISTDimension.VpnName.setString(AT_LINK_DIST_Keys, AT_LINK_DIST_5MINDimension.VpnName.getString(key));

			AT_LINK_DISTMeasure.TTS_B.setLong(AT_LINK_DIST_Values, totalNumBytes);
			AT_LINK_DISTMeasure.PEAK.setLong(AT_LINK_DIST_Values,peak);

			context.write(AT_LINK_DIST_Keys, AT_LINK_DIST_Values);
		}


		// Same sum-and-max pattern; only RouterA, RouterB and IsIpv6 are carried into the output
		// key.
		if(cubeId == CubeName.AT_LINK_MAT_5MIN.getId()){
			peak = 0;
			totalNumBytes = 0;
			while(valIter.hasNext()) {
				numBytes = AT_LINK_MAT_5MINMeasure.TTS_B.getLong(valIter.next());
				if(peak < numBytes){
					peak = numBytes;
				}
				totalNumBytes += numBytes;
			}


			AT_LINK_MAT_Keys.setTimestamp(currentBinTimestamp);
			AT_LINK_MATDimension.RouterA.setLong(AT_LINK_MAT_Keys, AT_LINK_MAT_5MINDimension.RouterA.getLong(key));
			AT_LINK_MATDimension.RouterB.setLong(AT_LINK_MAT_Keys, AT_LINK_MAT_5MINDimension.RouterB.getLong(key));
			AT_LINK_MATDimension.IsIpv6.setLong(AT_LINK_MAT_Keys, AT_LINK_MAT_5MINDimension.IsIpv6.getLong(key));

			AT_LINK_MATMeasure.TTS_B.setLong(AT_LINK_MAT_Values, totalNumBytes);
			AT_LINK_MATMeasure.PEAK.setLong(AT_LINK_MAT_Values,peak);

			context.write(AT_LINK_MAT_Keys, AT_LINK_MAT_Values);
		}

		// Like the other 5-minute branches, but `BYTE_MILES` is also summed as a double alongside
		// the bytes.
		if(cubeId == CubeName.AT_P2P_DIST_5MIN.getId()){

			totalNumBytes = 0;
			peak = 0;
			double byteMiles= 0.0;


			MeasureSet ms= null;
			while(valIter.hasNext()) {
				ms = valIter.next();
				numBytes = AT_P2P_DIST_5MINMeasure.TTS_B.getLong(ms);
				// Byte-miles are only added up; no maximum is tracked for them.
				byteMiles+= AT_P2P_DIST_5MINMeasure.BYTE_MILES.getDouble(ms);
				if(peak < numBytes){
					peak = numBytes;
				}
				totalNumBytes += numBytes;
			}

			// A negative total is always reported as -1.0; for example, a sum of -3.5 is written
			// as -1.0, while 0.0 and positive sums pass through.
			if(byteMiles < 0){
				byteMiles = -1.0;
			}

			AT_P2P_DIST_Keys.setTimestamp(currentBinTimestamp);
			AT_P2P_DISTDimension.IngressRouter.setLong(AT_P2P_DIST_Keys, AT_P2P_DIST_5MINDimension.IngressRouter.getLong(key));
			AT_P2P_DISTDimension.EgressRouter.setLong(AT_P2P_DIST_Keys,AT_P2P_DIST_5MINDimension.EgressRouter.getLong(key));
			AT_P2P_DISTDimension.PathId.setLong(AT_P2P_DIST_Keys, AT_P2P_DIST_5MINDimension.PathId.getLong(key));
			AT_P2P_DISTDimension.TOS.setLong(AT_P2P_DIST_Keys, AT_P2P_DIST_5MINDimension.TOS.getLong(key));
			AT_P2P_DISTDimension.VpnName.setString(AT_P2P_DIST_Keys, AT_P2P_DIST_5MINDimension.VpnName.getString(key));
			AT_P2P_DISTDimension.IsIpv6.setLong(AT_P2P_DIST_Keys, AT_P2P_DIST_5MINDimension.IsIpv6.getLong(key));

			AT_P2P_DISTMeasure.TTS_B.setLong(AT_P2P_DIST_Values, totalNumBytes);
			AT_P2P_DISTMeasure.BYTE_MILES.setDouble(AT_P2P_DIST_Values, byteMiles);
			AT_P2P_DISTMeasure.PEAK.setLong(AT_P2P_DIST_Values,peak);

			context.write(AT_P2P_DIST_Keys, AT_P2P_DIST_Values);
		}

		// These two are declared outside the branches so the later peak branches can share them.
		short isIpV6 = 0;
		int mapKey  =0;
		// Nothing is written here: the sum of this key's values goes into `tosPeakMap`, and the
		// rows come out in `cleanup`.
		if(cubeId == CubeName.AT_TOS_PEAK.getId()){

			totalNumBytes = 0;
			peak = 0;
			while(valIter.hasNext()) {
				numBytes = AT_TOS_PEAKMeasure.TTS_B.getLong(valIter.next());
				totalNumBytes += numBytes;
			}


			short tos =AT_TOS_PEAKDimension.TOS.getLong(key).shortValue();
			isIpV6 = AT_TOS_PEAKDimension.IsIpv6.getLong(key).shortValue();
			// Packs TOS and IsIpv6 into one `int` map key through `convertToInteger`; `cleanup`
			// splits it back apart.
			mapKey = convertToInteger(tos, isIpV6);

			// The first sum for a key creates a new `MeasureInfo`; later sums for the same key go
			// through `calculate` on the stored object.
			if(tosPeakMap.containsKey(mapKey)){
				MeasureInfo mi = tosPeakMap.get(mapKey);
				mi.calculate(totalNumBytes);

				// `mi` was changed in place, so this put stores the same object again.
				tosPeakMap.put(mapKey,mi);
			}
			else{
				MeasureInfo mi = new MeasureInfo(totalNumBytes);
				tosPeakMap.put(mapKey, mi);
			}

		}

		// Same accumulate-then-emit approach as the TOS peak branch, keyed by VPN name and IsIpv6
		// through a fresh `VpnInfo`.
		if(cubeId == CubeName.AT_VPN_PEAK.getId()){
			totalNumBytes = 0;
			peak = 0;

			while(valIter.hasNext()) {
				numBytes = AT_VPN_PEAKMeasure.TTS_B.getLong(valIter.next());

				// Logs every value at debug level, which can be verbose for keys with many values.
				Logger.log(LogLevel.DEBUG,"List of Values are :",numBytes," and  keys are : ",key);
				totalNumBytes += numBytes;

			}




			String vpnName = AT_VPN_PEAKDimension.VpnName.getString(key);
			isIpV6 = AT_VPN_PEAKDimension.IsIpv6.getLong(key).shortValue();
			// Here a vpnKey object is created and used to store in the vpn peak map
			VpnInfo vpnKey =new VpnInfo(vpnName, isIpV6);
			if(vpnPeakMap.containsKey(vpnKey)){
				MeasureInfo mi = vpnPeakMap.get(vpnKey);
				//comparing peak value 
				mi.calculate(totalNumBytes);
				vpnPeakMap.put(vpnKey,mi);
			}
			else{
				MeasureInfo mi = new MeasureInfo(totalNumBytes);
				vpnPeakMap.put(vpnKey, mi);
			}

			// Dumps the whole map at debug level on every VPN peak call.
			Logger.log(LogLevel.DEBUG,"List of Values Vpn Peak Map is : ",vpnPeakMap);
		}

		// Accumulates per ingress router, egress router and IsIpv6 into `routerPeakMap`, written
		// out in `cleanup`.
		if(cubeId == CubeName.AT_ROUTER_PEAK.getId()){
			totalNumBytes = 0;
			peak = 0;
			while(valIter.hasNext()) {
				numBytes = AT_ROUTER_PEAKMeasure.TTS_B.getLong(valIter.next());

				totalNumBytes += numBytes;
			}


			long ingressRouter = AT_ROUTER_PEAKDimension.IngressRouter.getLong(key); 
			long egressRouter = AT_ROUTER_PEAKDimension.EgressRouter.getLong(key); 
			isIpV6 = AT_ROUTER_PEAKDimension.IsIpv6.getLong(key).shortValue();
			// The router ids are narrowed from `long` to `short` to fit `RouterInfo`.
			RouterInfo ri = new RouterInfo((short)ingressRouter, (short)egressRouter, isIpV6);
			if(routerPeakMap.containsKey(ri)){
				MeasureInfo mi = routerPeakMap.get(ri);
				mi.calculate(totalNumBytes);
				routerPeakMap.put(ri,mi);
			}
			else{
				MeasureInfo mi = new MeasureInfo(totalNumBytes);
				routerPeakMap.put(ri, mi);
			}
		}

		// The aggregate cubes only sum `TTS_B`; no maximum is tracked.
		if(cubeId == CubeName.AT_TOS_AGG_5MIN.getId()){
			totalNumBytes = 0;
			while(valIter.hasNext()) {
				numBytes = AT_TOS_AGG_5MINMeasure.TTS_B.getLong(valIter.next());

				totalNumBytes += numBytes;
			}

			AT_TOS_AGG_5MINMeasure.TTS_B.setLong(AT_TOS_AGG_5MIN_Values, totalNumBytes);

			// Writes the incoming key as is, so these rows keep their original timestamp rather
			// than the bin start.
			context.write(key, AT_TOS_AGG_5MIN_Values);
		}


		// Same summing as the TOS aggregate branch, using the VPN aggregate measure.
		if(cubeId == CubeName.AT_VPN_AGG_5MIN.getId()){
			totalNumBytes = 0;
			while(valIter.hasNext()) {
				numBytes = AT_VPN_AGG_5MINMeasure.TTS_B.getLong(valIter.next());
				totalNumBytes += numBytes;
			}

			AT_VPN_AGG_5MINMeasure.TTS_B.setLong(AT_VPN_AGG_5MIN_Values, totalNumBytes);

			context.write(key, AT_VPN_AGG_5MIN_Values);
		}

		// Same summing again, using the router aggregate measure.
		if(cubeId == CubeName.AT_ROUTER_AGG_5MIN.getId()){
			totalNumBytes = 0;
			while(valIter.hasNext()) {
				numBytes = AT_ROUTER_AGG_5MINMeasure.TTS_B.getLong(valIter.next());

				totalNumBytes += numBytes;
			}

			AT_ROUTER_AGG_5MINMeasure.TTS_B.setLong(AT_ROUTER_AGG_5MIN_Values, totalNumBytes);
			context.write(key, AT_ROUTER_AGG_5MIN_Values);
		}


		//Data stored into Hash Map. LOGIC : If (keys(IngressRouter, Vpn, isIpV6) not present into hash map) then store data in hash map
		//else Compare with existing peak value and replace it if new value comes out to be greater.
		if(cubeId == CubeName.AT_VPN_Ingress.getId()){
			// Only the sum is used here; `peak` is reset but never read in this branch.
			totalNumBytes = 0;
			peak = 0; 
			numBytes = 0;
			while(valIter.hasNext()) {
				numBytes = AT_VPN_IngressMeasure.TTS_B.getLong(valIter.next());
				totalNumBytes += numBytes;
			}

			long ingressRouter = AT_VPN_IngressDimension.IngressRouter.getLong(key); 
			String vpnName = AT_VPN_IngressDimension.VpnName.getString(key);
			isIpV6 = AT_VPN_IngressDimension.IsIpv6.getLong(key).shortValue();

			// Fills the shared `vri` in place instead of allocating a key per call; the router id
			// is narrowed to `short`.
			vri.setRouter((short)ingressRouter);
			vri.setVpnName(vpnName);
			vri.setIsIpV6(isIpV6);

			// A null result means no entry exists yet, since only non-null `MeasureInfo` objects
			// are ever stored.
			if(vpnIngressPeakMap.get(vri) != null){
				MeasureInfo mi = vpnIngressPeakMap.get(vri);
				mi.calculate(totalNumBytes);
				// `HashMap.put` with a key that is already present keeps the stored key object and
				// only replaces the value, so the shared `vri` does not become a map key here.
				vpnIngressPeakMap.put(vri,mi);
			}
			else{
				MeasureInfo mi = new MeasureInfo(totalNumBytes);

				// A clone is stored because `vri` is refilled on the next call; storing `vri`
				// itself would let a later call change a key already in the map.
				vpnIngressPeakMap.put(vri.clone(), mi);
			}

		}
		


		//Data stored into Hash Map. LOGIC : If (keys(EgressRouter, Vpn, isIpV6) not present into hash map) then store data in hash map
		//else Compare with existing peak value and replace it if new value comes out to be greater.
		if(cubeId == CubeName.AT_VPN_Egress.getId()){
			// Mirrors the ingress branch, keyed by egress router instead.
			totalNumBytes = 0;
			peak = 0; 
			numBytes = 0;
			while(valIter.hasNext()) {
				numBytes = AT_VPN_EgressMeasure.TTS_B.getLong(valIter.next());
				totalNumBytes += numBytes;
			}


			long egressRouter = AT_VPN_EgressDimension.EgressRouter.getLong(key); 
			String vpnName = AT_VPN_EgressDimension.VpnName.getString(key);
			isIpV6 = AT_VPN_EgressDimension.IsIpv6.getLong(key).shortValue();

			vri.setRouter((short)egressRouter);
			vri.setVpnName(vpnName);
			vri.setIsIpV6(isIpV6);

			if(vpnEgressPeakMap.get(vri) != null){
				MeasureInfo mi = vpnEgressPeakMap.get(vri);
				mi.calculate(totalNumBytes);
				vpnEgressPeakMap.put(vri,mi);
			}
			else{
				MeasureInfo mi = new MeasureInfo(totalNumBytes);
				// The clone is stored for the same reason as in the ingress branch.
				vpnEgressPeakMap.put(vri.clone(), mi);
			}
		}

		// The region cube keeps two separate sums, one for ingress bytes and one for egress bytes.
		long bytesIngress = 0;
		long bytesEgress = 0;
		long totBytesIngress = 0;
		long totBytesEgress = 0;
		// Each value carries both ingress and egress byte counts, and each is summed on its own.
		if(cubeId == CubeName.AT_R_P_Region.getId()){
			while(valIter.hasNext()) {
				MeasureSet ms =  valIter.next();
				bytesIngress = AT_R_P_RegionMeasure.TTS_B_Ingress.getLong(ms);
				totBytesIngress += bytesIngress;
				bytesEgress = AT_R_P_RegionMeasure.TTS_B_Egress.getLong(ms);
				totBytesEgress += bytesEgress;
			}

			AT_R_P_RegionMeasure.TTS_B_Ingress.setLong(AT_R_P_Region_Values, totBytesIngress);
			AT_R_P_RegionMeasure.TTS_B_Egress.setLong(AT_R_P_Region_Values, totBytesEgress);
			// Written under the incoming key, so the timestamp is not moved to the bin start.
			context.write(key, AT_R_P_Region_Values);

		}
		
		
	}



	@Override
	public void cleanup(org.apache.hadoop.mapreduce.Reducer.Context context) {

		// Holds a write failure so that `super.cleanup` still runs before the error is rethrown.
		RuntimeException failure = null;
		try{

			// Emits one TOS peak row for each packed key gathered during `reduce`.
			if(tosPeakMap!=null){
				Set<Integer> keySet = tosPeakMap.keySet();
				Iterator<Integer> keySetIter = keySet.iterator();
				int key = 0;
				short tos = 0;
				short isIpV6 = 0;
				while(keySetIter.hasNext()){
					key = keySetIter.next();


					MeasureInfo mi = tosPeakMap.get(key);
					// Split the key built by convertToInteger back into tos and isIpV6
					tos =(short)( key >>> 16);
					// Reverses `convertToInteger`: for key 327681, `>>> 16` gives TOS 5, and
					// shifting left then right by 16 keeps the low half, giving IsIpv6 1.
					isIpV6 = (short)((key<<16) >>> 16);

					// Every row gets `currentBinTimestamp`, the bin of the last key reduced, not a
					// bin stored per entry.
					AT_TOS_PEAK_Keys.setTimestamp(currentBinTimestamp);
					AT_TOS_PEAKDimension.TOS.setLong(AT_TOS_PEAK_Keys, tos);
					AT_TOS_PEAKDimension.IsIpv6.setLong(AT_TOS_PEAK_Keys, isIpV6);

					AT_TOS_PEAKMeasure.TTS_B.setLong(AT_TOS_PEAK_Values, mi.getTTS_B()); 
					AT_TOS_PEAKMeasure.PEAK.setLong(AT_TOS_PEAK_Values, mi.getPEAK());
					context.write(AT_TOS_PEAK_Keys, AT_TOS_PEAK_Values);

				}
			}

			// One VPN peak row per (VPN name, IsIpv6) key.
			if(vpnPeakMap!=null){

				Logger.log(LogLevel.DEBUG,"List of Values Vpn Peak Map is : ",vpnPeakMap);

				Set<VpnInfo> keySet = vpnPeakMap.keySet();
				Iterator<VpnInfo> keySetIter = keySet.iterator();

				VpnInfo key = null;


				while(keySetIter.hasNext()){
					key = keySetIter.next();

					MeasureInfo mi = vpnPeakMap.get(key);

					Logger.log(LogLevel.DEBUG,"List of Values are :",mi," and  keys are : ",key);

					// The same reused key and value objects are overwritten for each row before it
					// is written.
					AT_VPN_PEAK_Keys.setTimestamp(currentBinTimestamp);
					AT_VPN_PEAKDimension.VpnName.setString(AT_VPN_PEAK_Keys, key.getVpnName());
					AT_VPN_PEAKDimension.IsIpv6.setLong(AT_VPN_PEAK_Keys, key.getIsIpv6());

					AT_VPN_PEAKMeasure.TTS_B.setLong(AT_VPN_PEAK_Values, mi.getTTS_B()); 
					AT_VPN_PEAKMeasure.PEAK.setLong(AT_VPN_PEAK_Values, mi.getPEAK());


					context.write(AT_VPN_PEAK_Keys, AT_VPN_PEAK_Values);
				}
			}

			// One router peak row per (ingress, egress, IsIpv6) key, written from the short ids
			// kept in `RouterInfo`.
			if(routerPeakMap!= null){
				RouterInfo ri = null;
				Set<RouterInfo> keySet =routerPeakMap.keySet();
				Iterator<RouterInfo> keySetIter = keySet.iterator();

				while(keySetIter.hasNext()){
					ri = keySetIter.next();
					MeasureInfo mi = routerPeakMap.get(ri);

					AT_ROUTER_PEAK_Keys.setTimestamp(currentBinTimestamp);

					// The ingress and egress ids are written back from the `short` values they
					// were narrowed to in `reduce`.
					AT_ROUTER_PEAKDimension.IngressRouter.setLong(AT_ROUTER_PEAK_Keys, ri.getIngress());;;
					AT_ROUTER_PEAKDimension.EgressRouter.setLong(AT_ROUTER_PEAK_Keys, ri.getEgress());
					AT_ROUTER_PEAKDimension.IsIpv6.setLong(AT_ROUTER_PEAK_Keys, ri.getIsIpv6());

					AT_ROUTER_PEAKMeasure.TTS_B.setLong(AT_ROUTER_PEAK_Values, mi.getTTS_B()); 
					AT_ROUTER_PEAKMeasure.PEAK.setLong(AT_ROUTER_PEAK_Values, mi.getPEAK());

					context.write(AT_ROUTER_PEAK_Keys, AT_ROUTER_PEAK_Values);

				}
			}

			// An empty map skips the loop setup entirely.
			if(vpnIngressPeakMap != null && !vpnIngressPeakMap.isEmpty()){

				VpnRouterInfo vii = null;
				Set<VpnRouterInfo> keySet = vpnIngressPeakMap.keySet();
				Iterator<VpnRouterInfo> keySetIter = keySet.iterator();

				while(keySetIter.hasNext()){
					vii = keySetIter.next();
					MeasureInfo mi = vpnIngressPeakMap.get(vii);

					// Ingress rows use the stored clones of `vri`, so each row gets its own
					// router, VPN name and IsIpv6.
					AT_VPN_Ingress_Keys.setTimestamp(currentBinTimestamp);

					AT_VPN_IngressDimension.IngressRouter.setLong(AT_VPN_Ingress_Keys, vii.getRouter());
					AT_VPN_IngressDimension.VpnName.setString(AT_VPN_Ingress_Keys, vii.getVpnName());
					AT_VPN_IngressDimension.IsIpv6.setLong(AT_VPN_Ingress_Keys, vii.getIsIpV6());

					AT_VPN_IngressMeasure.TTS_B.setLong(AT_VPN_Ingress_Values, mi.getTTS_B());
					AT_VPN_IngressMeasure.PEAK.setLong(AT_VPN_Ingress_Values, mi.getPEAK());

					context.write(AT_VPN_Ingress_Keys, AT_VPN_Ingress_Values);

				}
			}

			// Egress rows are written the same way as the ingress rows.
			if(vpnEgressPeakMap != null && !vpnEgressPeakMap.isEmpty()){

				VpnRouterInfo vei = null;
				Set<VpnRouterInfo> keySet = vpnEgressPeakMap.keySet();
				Iterator<VpnRouterInfo> keySetIter = keySet.iterator();

				while(keySetIter.hasNext()){
					vei = keySetIter.next();
					MeasureInfo mi = vpnEgressPeakMap.get(vei);
					// These rows also share `currentBinTimestamp` rather than a timestamp per
					// entry.
					AT_VPN_Egress_Keys.setTimestamp(currentBinTimestamp);

					AT_VPN_EgressDimension.EgressRouter.setLong(AT_VPN_Egress_Keys, vei.getRouter());
					AT_VPN_EgressDimension.VpnName.setString(AT_VPN_Egress_Keys, vei.getVpnName());
					AT_VPN_EgressDimension.IsIpv6.setLong(AT_VPN_Egress_Keys, vei.getIsIpV6());

					AT_VPN_EgressMeasure.TTS_B.setLong(AT_VPN_Egress_Values, mi.getTTS_B());
					AT_VPN_EgressMeasure.PEAK.setLong(AT_VPN_Egress_Values, mi.getPEAK());

					context.write(AT_VPN_Egress_Keys, AT_VPN_Egress_Values);

				}

			}

		}
		catch(IOException e){
			// An IO error stops the remaining writes; it is logged and wrapped in an unchecked
			// exception, since `cleanup` here declares no checked exceptions.
			Logger.log(LogLevel.ERROR, "Error in writing cubes in cleanup"+e.toString());
			e.printStackTrace();
			failure = new RuntimeException(e);
		} catch (InterruptedException e) {
			Logger.log(LogLevel.ERROR, "Error in writing cubes in cleanup"+e.toString());
			e.printStackTrace();
			// Sets the interrupt flag again so callers further up can still see the interruption.
			Thread.currentThread().interrupt();
			failure = new RuntimeException(e);
		}

		// Runs whether or not writing failed, so the superclass cleanup is never skipped.
		super.cleanup(context);
		// Only after the superclass cleanup is the first write failure rethrown.
		if(failure != null){
			throw failure;
		}

	}


	//Creating key using the Tos and isIpV6 value of a certain record.
	int convertToInteger(short key1, short key2){
		// Puts `key1` in the upper 16 bits and adds `key2` below; for example, TOS 5 and IsIpv6 1
		// give 5 × 65536 + 1 = 327681.
		int temp = key1;
		// The shift leaves the lower 16 bits zero, so adding a non-negative `key2` below 65536
		// cannot disturb `key1`.
		temp<<=16;
		temp+=key2;

		return temp;

	}

}
