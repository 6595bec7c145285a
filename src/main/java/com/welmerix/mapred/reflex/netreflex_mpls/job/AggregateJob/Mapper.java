/*
 * Fans each incoming cube record out into the records of other cubes for a Hadoop map phase. A
 * point-to-point distribution record produces eight derived records, each carrying its byte count
 * as TTS_B, plus PEAK for the three peak cubes and the VPN ingress and egress cubes. Records of
 * four cubes are also passed on with their timestamp floored to binInterval. A region record is
 * written twice, once for its ingress end and once for its egress end. setup must run before map
 * so that binInterval is set, and every key and value object is a field that is refilled before
 * each write.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.job.AggregateJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_P2P_DIST_5MINDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_P2P_DIST_5MINMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_R2R_P2P_RegionDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_R2R_P2P_RegionMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_ROUTER_AGG_5MINDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_ROUTER_AGG_5MINMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_ROUTER_PEAKDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_ROUTER_PEAKMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_R_P_RegionDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_R_P_RegionMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_TOS_AGG_5MINDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_TOS_AGG_5MINMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_TOS_PEAKDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_TOS_PEAKMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_VPN_AGG_5MINDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_VPN_AGG_5MINMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_VPN_EgressDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_VPN_EgressMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_VPN_IngressDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_VPN_IngressMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_VPN_PEAKDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_VPN_PEAKMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.CubeName;

import java.io.IOException;

public class Mapper extends
		org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {

	/**
	 * Shared by every instance in the JVM; only cleanup logs through it.
	 */
	static Logger Logger = new Logger(Mapper.class);
	/**
	 * Static and set by setup from the job configuration; it must be positive because map divides
	 * by it.
	 */
	static int binInterval;

	/**
	 * Each derived cube has one key object and one value object, created once per mapper and
	 * overwritten field by field before every context.write.
	 */
	private DimensionSet AT_VPN_Ingress_Keys = AT_VPN_IngressDimension
			.newDimensionSet();
	private MeasureSet AT_VPN_Ingress_Values = AT_VPN_IngressMeasure
			.newMeasureSet();

	private DimensionSet AT_VPN_Egress_Keys = AT_VPN_EgressDimension
			.newDimensionSet();
	private MeasureSet AT_VPN_Egress_Values = AT_VPN_EgressMeasure
			.newMeasureSet();

	private DimensionSet AT_TOS_PEAK_Keys = AT_TOS_PEAKDimension
			.newDimensionSet();
	private MeasureSet AT_TOS_PEAK_Values = AT_TOS_PEAKMeasure
			.newMeasureSet();

	private DimensionSet AT_VPN_PEAK_Keys = AT_VPN_PEAKDimension
			.newDimensionSet();
	private MeasureSet AT_VPN_PEAK_Values = AT_VPN_PEAKMeasure
			.newMeasureSet();

	private DimensionSet AT_ROUTER_PEAK_Keys = AT_ROUTER_PEAKDimension
			.newDimensionSet();
	private MeasureSet AT_ROUTER_PEAK_Values = AT_ROUTER_PEAKMeasure
			.newMeasureSet();

	private DimensionSet AT_TOS_AGG_5MIN_Keys = AT_TOS_AGG_5MINDimension
			.newDimensionSet();
	private MeasureSet AT_TOS_AGG_5MIN_Values = AT_TOS_AGG_5MINMeasure
			.newMeasureSet();

	private DimensionSet AT_VPN_AGG_5MIN_Keys = AT_VPN_AGG_5MINDimension
			.newDimensionSet();
	private MeasureSet AT_VPN_AGG_5MIN_Values = AT_VPN_AGG_5MINMeasure
			.newMeasureSet();

	private DimensionSet AT_ROUTER_AGG_5MIN_Keys = AT_ROUTER_AGG_5MINDimension
			.newDimensionSet();
	private MeasureSet AT_ROUTER_AGG_5MIN_Values = AT_ROUTER_AGG_5MINMeasure
			.newMeasureSet();

	/**
	 * This single pair serves both the ingress-side and the egress-side write of a region record.
	 */
	private DimensionSet AT_R_P_Region_Keys = AT_R_P_RegionDimension.newDimensionSet();
	
	private MeasureSet AT_R_P_Region_Values = AT_R_P_RegionMeasure.newMeasureSet();
	
	@Override
	protected void cleanup(org.apache.hadoop.mapreduce.Mapper.Context context) {

		// Only logs; nothing is flushed here.
		Logger.log(LogLevel.NOTICE, "Finished task: ");

	}

	public void setup(org.apache.hadoop.mapreduce.Mapper.Context context) {

		// Reads the key the driver sets from the XML config; if it is absent, 3600 is used.
		binInterval = context.getConfiguration().getInt(
				"com.welmerix.binInterval", 3600);

	}

	/**
	 * Casts the key and value without checks, so input of other types throws ClassCastException.
	 * The three cube tests are separate ifs, so a point-to-point record passes through both the
	 * first and the second block.
	 */
	public void map(Object key, Object value, org.apache.hadoop.mapreduce.Mapper.Context context)
			throws IOException, InterruptedException {

		DimensionSet dim = (DimensionSet) key;

		MeasureSet mes = (MeasureSet) value;
		if (dim.getCubeId() == CubeName.AT_P2P_DIST_5MIN.getId()) {
			// The byte count is read once and copied into all eight derived values.
			long numBytes = AT_P2P_DIST_5MINMeasure.TTS_B.getLong(mes);
			AT_VPN_Ingress_Keys.setTimestamp(dim.getTimestamp());
			AT_VPN_IngressDimension.IngressRouter.setLong(AT_VPN_Ingress_Keys,
					AT_P2P_DIST_5MINDimension.IngressRouter.getLong(dim));
			AT_VPN_IngressDimension.VpnName.setString(AT_VPN_Ingress_Keys,
					AT_P2P_DIST_5MINDimension.VpnName.getString(dim));
			AT_VPN_IngressDimension.IsIpv6.setLong(AT_VPN_Ingress_Keys,
					AT_P2P_DIST_5MINDimension.IsIpv6.getLong(dim));
			// For a single record the peak equals its own byte count.
			AT_VPN_IngressMeasure.TTS_B.setLong(AT_VPN_Ingress_Values,
					numBytes);
			AT_VPN_IngressMeasure.PEAK.setLong(AT_VPN_Ingress_Values,
					numBytes);

			context.write(AT_VPN_Ingress_Keys, AT_VPN_Ingress_Values);

			// Same shape as the ingress record, but keyed on the egress router.
			AT_VPN_Egress_Keys.setTimestamp(dim.getTimestamp());
			AT_VPN_EgressDimension.EgressRouter.setLong(AT_VPN_Egress_Keys,
					AT_P2P_DIST_5MINDimension.EgressRouter.getLong(dim));
			AT_VPN_EgressDimension.VpnName.setString(AT_VPN_Egress_Keys,
					AT_P2P_DIST_5MINDimension.VpnName.getString(dim));
			AT_VPN_EgressDimension.IsIpv6.setLong(AT_VPN_Egress_Keys,
					AT_P2P_DIST_5MINDimension.IsIpv6.getLong(dim));
			AT_VPN_EgressMeasure.TTS_B.setLong(AT_VPN_Egress_Values, numBytes);
			AT_VPN_EgressMeasure.PEAK.setLong(AT_VPN_Egress_Values, numBytes);

			context.write(AT_VPN_Egress_Keys, AT_VPN_Egress_Values);

			// The TOS peak key drops routers and VPN, keeping only TOS and the IP-version flag.
			AT_TOS_PEAK_Keys.setTimestamp(dim.getTimestamp());
			AT_TOS_PEAKDimension.TOS.setLong(AT_TOS_PEAK_Keys,
					AT_P2P_DIST_5MINDimension.TOS.getLong(dim));
			AT_TOS_PEAKDimension.IsIpv6.setLong(AT_TOS_PEAK_Keys,
					AT_P2P_DIST_5MINDimension.IsIpv6.getLong(dim));

			AT_TOS_PEAKMeasure.TTS_B.setLong(AT_TOS_PEAK_Values, numBytes);
			AT_TOS_PEAKMeasure.PEAK.setLong(AT_TOS_PEAK_Values, numBytes);

			context.write(AT_TOS_PEAK_Keys, AT_TOS_PEAK_Values);

			AT_ROUTER_PEAK_Keys.setTimestamp(dim.getTimestamp());
			AT_ROUTER_PEAKDimension.IngressRouter.setLong(AT_ROUTER_PEAK_Keys,
					AT_P2P_DIST_5MINDimension.IngressRouter.getLong(dim));
			AT_ROUTER_PEAKDimension.EgressRouter.setLong(AT_ROUTER_PEAK_Keys,
					AT_P2P_DIST_5MINDimension.EgressRouter.getLong(dim));
			AT_ROUTER_PEAKDimension.IsIpv6.setLong(AT_ROUTER_PEAK_Keys,
					AT_P2P_DIST_5MINDimension.IsIpv6.getLong(dim));

			AT_ROUTER_PEAKMeasure.TTS_B.setLong(AT_ROUTER_PEAK_Values, numBytes);
			AT_ROUTER_PEAKMeasure.PEAK.setLong(AT_ROUTER_PEAK_Values, numBytes);

			context.write(AT_ROUTER_PEAK_Keys, AT_ROUTER_PEAK_Values);

			AT_VPN_PEAK_Keys.setTimestamp(dim.getTimestamp());
			AT_VPN_PEAKDimension.VpnName.setString(AT_VPN_PEAK_Keys,
					AT_P2P_DIST_5MINDimension.VpnName.getString(dim));
			AT_VPN_PEAKDimension.IsIpv6.setLong(AT_VPN_PEAK_Keys,
					AT_P2P_DIST_5MINDimension.IsIpv6.getLong(dim));

			AT_VPN_PEAKMeasure.TTS_B.setLong(AT_VPN_PEAK_Values, numBytes);
			AT_VPN_PEAKMeasure.PEAK.setLong(AT_VPN_PEAK_Values, numBytes);

			context.write(AT_VPN_PEAK_Keys, AT_VPN_PEAK_Values);

			// The three 5MIN aggregate values set only TTS_B; they carry no PEAK.
			AT_TOS_AGG_5MIN_Keys.setTimestamp(dim.getTimestamp());
			AT_TOS_AGG_5MINDimension.TOS.setLong(AT_TOS_AGG_5MIN_Keys,
					AT_P2P_DIST_5MINDimension.TOS.getLong(dim));
			AT_TOS_AGG_5MINDimension.IsIpv6.setLong(AT_TOS_AGG_5MIN_Keys,
					AT_P2P_DIST_5MINDimension.IsIpv6.getLong(dim));

			AT_TOS_AGG_5MINMeasure.TTS_B
					.setLong(AT_TOS_AGG_5MIN_Values, numBytes);

			context.write(AT_TOS_AGG_5MIN_Keys, AT_TOS_AGG_5MIN_Values);

			AT_ROUTER_AGG_5MIN_Keys.setTimestamp(dim.getTimestamp());
			AT_ROUTER_AGG_5MINDimension.IngressRouter.setLong(
					AT_ROUTER_AGG_5MIN_Keys,
					AT_P2P_DIST_5MINDimension.IngressRouter.getLong(dim));
			AT_ROUTER_AGG_5MINDimension.EgressRouter.setLong(
					AT_ROUTER_AGG_5MIN_Keys,
					AT_P2P_DIST_5MINDimension.EgressRouter.getLong(dim));
			AT_ROUTER_AGG_5MINDimension.IsIpv6.setLong(
					AT_ROUTER_AGG_5MIN_Keys,
					AT_P2P_DIST_5MINDimension.IsIpv6.getLong(dim));

			AT_ROUTER_AGG_5MINMeasure.TTS_B.setLong(AT_ROUTER_AGG_5MIN_Values,
					numBytes);

			context.write(AT_ROUTER_AGG_5MIN_Keys, AT_ROUTER_AGG_5MIN_Values);

			AT_VPN_AGG_5MIN_Keys.setTimestamp(dim.getTimestamp());
			AT_VPN_AGG_5MINDimension.VpnName.setString(AT_VPN_AGG_5MIN_Keys,
					AT_P2P_DIST_5MINDimension.VpnName.getString(dim));
			AT_VPN_AGG_5MINDimension.IsIpv6.setLong(AT_VPN_AGG_5MIN_Keys,
					AT_P2P_DIST_5MINDimension.IsIpv6.getLong(dim));

			AT_VPN_AGG_5MINMeasure.TTS_B.setLong(AT_VPN_AGG_5MIN_Values, numBytes);

			context.write(AT_VPN_AGG_5MIN_Keys, AT_VPN_AGG_5MIN_Values);
		}

		// This runs after the fan-out because it changes dim's own timestamp, so the derived keys
		// above copied the unfloored timestamp; moving this block earlier would change theirs.
		if ((dim.getCubeId() == CubeName.AT_TOS_5MIN.getId())
				|| (dim.getCubeId() == CubeName.AT_LINK_DIST_5MIN.getId())
				|| (dim.getCubeId() == CubeName.AT_LINK_MAT_5MIN.getId())
				|| (dim.getCubeId() == CubeName.AT_P2P_DIST_5MIN.getId())) {

			// Dividing and then multiplying by binInterval truncates to the start of the bin; for
			// example, 7325 with 3600 gives 2 * 3600 = 7200.
			dim.setTimestamp(dim.getTimestamp() / binInterval * binInterval);
			// Writes the incoming key object itself, now altered, with its original measures.
			context.write(dim, mes);
		}

		long numBytesRegion = 0;
		// One row per end of the path: the first carries the bytes as ingress traffic, the second
		// as egress traffic.
		if (dim.getCubeId() == CubeName.AT_R2R_P2P_Region.getId()) {
			numBytesRegion = AT_R2R_P2P_RegionMeasure.TTS_B.getLong(mes);
			// For Ingress Router POP Region
			AT_R_P_Region_Keys.setTimestamp(dim.getTimestamp());
			AT_R_P_RegionDimension.Router.setLong(AT_R_P_Region_Keys,
					AT_R2R_P2P_RegionDimension.IngressRouter.getLong(dim));
			AT_R_P_RegionDimension.Pop.setLong(AT_R_P_Region_Keys,
					AT_R2R_P2P_RegionDimension.IngressPop.getLong(dim));
			AT_R_P_RegionDimension.Region.setLong(AT_R_P_Region_Keys,
					AT_R2R_P2P_RegionDimension.IngressRegion.getLong(dim));
			AT_R_P_RegionDimension.IsIpv6.setLong(AT_R_P_Region_Keys,
					AT_R2R_P2P_RegionDimension.IsIpv6.getLong(dim));

			AT_R_P_RegionMeasure.TTS_B_Ingress.setLong(AT_R_P_Region_Values,
					numBytesRegion);
			// Set to 0 explicitly because the value object still holds the egress bytes from the
			// previous region record's second write.
			AT_R_P_RegionMeasure.TTS_B_Egress.setLong(AT_R_P_Region_Values, 0);

			context.write(AT_R_P_Region_Keys, AT_R_P_Region_Values);

			// For Egress Router POP Region
			AT_R_P_RegionDimension.Router.setLong(AT_R_P_Region_Keys,
					AT_R2R_P2P_RegionDimension.EgressRouter.getLong(dim));
			// The timestamp is not set again; it still holds this record's value from the ingress
			// write.
			AT_R_P_RegionDimension.Pop.setLong(AT_R_P_Region_Keys,
					AT_R2R_P2P_RegionDimension.EgressPop.getLong(dim));
			AT_R_P_RegionDimension.Region.setLong(AT_R_P_Region_Keys,
					AT_R2R_P2P_RegionDimension.EgressRegion.getLong(dim));
			AT_R_P_RegionDimension.IsIpv6.setLong(AT_R_P_Region_Keys,
					AT_R2R_P2P_RegionDimension.IsIpv6.getLong(dim));

			// Reset because the ingress column still holds numBytesRegion from the write just
			// above.
			AT_R_P_RegionMeasure.TTS_B_Ingress.setLong(AT_R_P_Region_Values, 0);
			AT_R_P_RegionMeasure.TTS_B_Egress.setLong(AT_R_P_Region_Values,
					numBytesRegion);

			context.write(AT_R_P_Region_Keys, AT_R_P_Region_Values);
		}
	}

}
