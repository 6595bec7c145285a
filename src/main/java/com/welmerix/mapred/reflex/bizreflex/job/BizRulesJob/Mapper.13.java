package com.welmerix.mapred.reflex.bizreflex.job.BizRulesJob;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields;
import com.welmerix.mapred.reflex.bizreflex.annotation.GeographicalAnnotation.TrafficType;
import com.welmerix.mapred.reflex.bizreflex.common.BaseMapper;
import com.welmerix.mapred.reflex.bizreflex.cube.searchEgressCustCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchEgressCustCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchEgressPeerCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchEgressPeerCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchIngressCustCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchIngressCustCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchIngressPeerCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchIngressPeerCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPopRouterEgressDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPopRouterEgressMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPopRouterIngressDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPopRouterIngressMeasure;
import com.welmerix.mapred.reflex.common.annotation.AnnotatedRecord;
import java.io.IOException;

/**
 * Mapper of the BizRulesJob. Among other cubes it fills the search cube
 * dimension and measure sets for the PoP router, peer and customer
 * cubes and writes each record to the job context.
 */
public class Mapper extends BaseMapper {

	//  search cubes
	
	private long numBytes;
	
	/**
	 * Each cube keeps one DimensionSet and one MeasureSet that are overwritten on every call
	 * instead of being allocated per record. Every fill method therefore sets every field before
	 * writing, zero branches included. A field left unset would carry the previous record's value
	 * into this one.
	 */
	private DimensionSet searchPopRouterIngressDim = searchPopRouterIngressDimension
			.newDimensionSet();
	private MeasureSet searchPopRouterIngressMes = searchPopRouterIngressMeasure
			.newMeasureSet();
	
	private DimensionSet searchPopRouterEgressDim = searchPopRouterEgressDimension
			.newDimensionSet();
	private MeasureSet searchPopRouterEgressMes = searchPopRouterEgressMeasure
			.newMeasureSet();
	
	private DimensionSet searchEgressPeerDim = searchEgressPeerCubeDimension
			.newDimensionSet();
	private MeasureSet searchEgressPeerMes = searchEgressPeerCubeMeasure
			.newMeasureSet();
	
	private DimensionSet searchIngressPeerDim = searchIngressPeerCubeDimension
	.newDimensionSet();
	private MeasureSet searchIngressPeerMes = searchIngressPeerCubeMeasure
			.newMeasureSet();
	
	private DimensionSet searchIngressCustDim = searchIngressCustCubeDimension
	.newDimensionSet();
	private MeasureSet searchIngressCustMes = searchIngressCustCubeMeasure
			.newMeasureSet();
	
	private DimensionSet searchEgressCustDim = searchEgressCustCubeDimension
	.newDimensionSet();
	private MeasureSet searchEgressCustMes = searchEgressCustCubeMeasure
			.newMeasureSet();
	
	
	/**
	 * Context is fully qualified because this class is itself named Mapper, which hides Hadoop's
	 * Mapper. Writes one PoP router ingress record per call, keyed by direction, ingress PoP and
	 * ingress router.
	 */
	public void fillSearchPopRouterIngressCube(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord) throws IOException,
			InterruptedException {
		// The key time is the current bin, not a per-record time. Records with equal dimensions in
		// one bin share a key and can be combined.
		searchPopRouterIngressDim.setTimestamp(currentBinTime);

		searchPopRouterIngressDimension.FlowDirection.setLong(
				searchPopRouterIngressDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.Direction));

		searchPopRouterIngressDimension.IngressIP.setLong(
				searchPopRouterIngressDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.IngressPop));
		
		searchPopRouterIngressDimension.IngressRTR.setLong(
				searchPopRouterIngressDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.IngressRtr));

		// TTS_B is the total byte count for the record, with no split by traffic type.
		searchPopRouterIngressMeasure.TTS_B.setLong(searchPopRouterIngressMes,
				numBytes);
		// Passing the shared sets is fine because Hadoop serializes the key and value inside
		// context.write. Changing them afterwards does not alter records already emitted.
		context.write(searchPopRouterIngressDim, searchPopRouterIngressMes);
	}
	
	/**
	 * Writes one PoP router egress record per call, keyed by direction, egress PoP and egress
	 * router. Like the ingress variant, it never skips a record.
	 */
	public void fillSearchPopRouterEgressCube(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord) throws IOException,
			InterruptedException {
		searchPopRouterEgressDim.setTimestamp(currentBinTime);

		searchPopRouterEgressDimension.FlowDirection.setLong(
				searchPopRouterEgressDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.Direction));

		searchPopRouterEgressDimension.EgressIP.setLong(
				searchPopRouterEgressDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.EgressPop));
		
		searchPopRouterEgressDimension.EgressRTR.setLong(
				searchPopRouterEgressDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.EgressRtr));

		searchPopRouterEgressMeasure.TTS_B.setLong(searchPopRouterEgressMes,
				numBytes);
		context.write(searchPopRouterEgressDim, searchPopRouterEgressMes);
	}
	
	/**
	 * Emits the egress peer record: the PoP router key widened by neighbor entity, outgoing
	 * interface, destination AS and egress rule. The measures split numBytes by traffic type and
	 * by on-net or off-net.
	 */
	public void fillSearchEgressPeerCube(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord) throws IOException,
			InterruptedException {
		
		// A record whose egressNeighborEntityId is -1 is left out of this cube, and nothing is
		// written. The PoP router cubes have no such check and are written for every call.
		if (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId)==-1) {
			return;
		}
		
		searchEgressPeerDim.setTimestamp(currentBinTime);

		searchEgressPeerCubeDimension.FlowDirection.setLong(
				searchEgressPeerDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.Direction));

		searchEgressPeerCubeDimension.EgressIP.setLong(
				searchEgressPeerDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.EgressPop));
		
		searchEgressPeerCubeDimension.EgressRTR.setLong(
				searchEgressPeerDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.EgressRtr));
		
		// The -1 check above guarantees this dimension never holds -1.
		searchEgressPeerCubeDimension.EgressPeerEntityId.setLong(
				searchEgressPeerDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));

		searchEgressPeerCubeDimension.OutgoingIF.setLong(
				searchEgressPeerDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.OUT));

		searchEgressPeerCubeDimension.EgressAS.setLong(
				searchEgressPeerDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.DstAs));
		
		searchEgressPeerCubeDimension.EgressRuleId.setLong(
				searchEgressPeerDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.egressRuleId));

		searchEgressPeerCubeMeasure.TTS_B.setLong(searchEgressPeerMes,
				numBytes);
		// Exactly one geographic bucket gets numBytes, the one whose TrafficType value equals the
		// record's trafficType. All the others get 0. If trafficType matches none of the six
		// types, every bucket is 0 while TTS_B still holds numBytes. So the buckets then sum to
		// less than TTS_B. For example, with numBytes 1500 and a Regional match, TTS_B and
		// Regional_B are 1500 and the other five are 0.
		searchEgressPeerCubeMeasure.Continental_B.setLong(
				searchEgressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.Continental_traffic.getType())? numBytes:0);
		searchEgressPeerCubeMeasure.Local_B.setLong(
				searchEgressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.LOCAL_TRAFFIC.getType())? numBytes:0);
		searchEgressPeerCubeMeasure.Regional_B.setLong(
				searchEgressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.Regional_traffic.getType())? numBytes:0);
		searchEgressPeerCubeMeasure.XAtlantic_B.setLong(
				searchEgressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.XAtlantic_traffic.getType())? numBytes:0);
		searchEgressPeerCubeMeasure.XOthers_B.setLong(
				searchEgressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.others.getType())? numBytes:0);
		searchEgressPeerCubeMeasure.XPacific_B.setLong(
				searchEgressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.XPacific_traffic.getType())? numBytes:0);
		// onNetTraffic is two-valued here. 1 credits On_net_B and 0 credits Off_net_B. Any other
		// value sets both to 0, and the bytes count only in TTS_B.
		searchEgressPeerCubeMeasure.On_net_B.setLong(
				searchEgressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic)==1)? numBytes:0);
		searchEgressPeerCubeMeasure.Off_net_B.setLong(
				searchEgressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic)==0)? numBytes:0);
		
		context.write(searchEgressPeerDim, searchEgressPeerMes);
	}
	
	
	/**
	 * Ingress mirror of the egress peer cube. It uses the ingress PoP and router, the incoming
	 * interface (IN), the source AS and the ingress rule id.
	 */
	public void fillSearchIngressPeerCube(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord) throws IOException,
			InterruptedException {
		
		// A record whose ingressNeighborEntityId is -1 is skipped here, with no write, just as the
		// egress cubes skip on the egress neighbor id.
		if (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId)==-1) {
			return;
		}
		
		searchIngressPeerDim.setTimestamp(currentBinTime);

		searchIngressPeerCubeDimension.FlowDirection.setLong(
				searchIngressPeerDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.Direction));

		searchIngressPeerCubeDimension.IngressIP.setLong(
				searchIngressPeerDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.IngressPop));
		
		searchIngressPeerCubeDimension.IngressRTR.setLong(
				searchIngressPeerDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.IngressRtr));
		
		searchIngressPeerCubeDimension.IngressPeerEntityId.setLong(
				searchIngressPeerDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));

		searchIngressPeerCubeDimension.IncomingIF.setLong(
				searchIngressPeerDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.IN));

		searchIngressPeerCubeDimension.IngressAS.setLong(
				searchIngressPeerDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.SrcAs));
		
		searchIngressPeerCubeDimension.IngressRuleId.setLong(
				searchIngressPeerDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.ingressRuleId));

		searchIngressPeerCubeMeasure.TTS_B.setLong(searchIngressPeerMes,
				numBytes);
		// The bucket split follows the same rule as the egress cubes. A trafficType outside the
		// six types leaves every bucket at 0.
		searchIngressPeerCubeMeasure.Continental_B.setLong(
				searchIngressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.Continental_traffic.getType())? numBytes:0);
		searchIngressPeerCubeMeasure.Local_B.setLong(
				searchIngressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.LOCAL_TRAFFIC.getType())? numBytes:0);
		searchIngressPeerCubeMeasure.Regional_B.setLong(
				searchIngressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.Regional_traffic.getType())? numBytes:0);
		searchIngressPeerCubeMeasure.XAtlantic_B.setLong(
				searchIngressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.XAtlantic_traffic.getType())? numBytes:0);
		searchIngressPeerCubeMeasure.XOthers_B.setLong(
				searchIngressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.others.getType())? numBytes:0);
		searchIngressPeerCubeMeasure.XPacific_B.setLong(
				searchIngressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.XPacific_traffic.getType())? numBytes:0);
		// A value other than 0 or 1 leaves both net measures at 0.
		searchIngressPeerCubeMeasure.On_net_B.setLong(
				searchIngressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic)==1)? numBytes:0);
		searchIngressPeerCubeMeasure.Off_net_B.setLong(
				searchIngressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic)==0)? numBytes:0);
		
		context.write(searchIngressPeerDim, searchIngressPeerMes);
	}
	
	/**
	 * Same shape and measures as the egress peer cube, but the neighbor goes into the customer
	 * entity dimension.
	 */
	public void fillSearchEgressCustCube(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord) throws IOException,
			InterruptedException {
		
		// This uses the same gate as the egress peer cube. A record with an egress neighbor is
		// emitted to both cubes when both methods are called for it.
		if (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId)==-1) {
			return;
		}
		
		searchEgressCustDim.setTimestamp(currentBinTime);

		searchEgressCustCubeDimension.FlowDirection.setLong(
				searchEgressCustDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.Direction));

		searchEgressCustCubeDimension.EgressIP.setLong(
				searchEgressCustDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.EgressPop));
		
		searchEgressCustCubeDimension.EgressRTR.setLong(
				searchEgressCustDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.EgressRtr));
		
		// This is the same egressNeighborEntityId the peer cube stores as EgressPeerEntityId. Only
		// the dimension it lands in differs.
		searchEgressCustCubeDimension.EgressCustomerEntityId.setLong(
				searchEgressCustDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));

		searchEgressCustCubeDimension.OutgoingIF.setLong(
				searchEgressCustDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.OUT));

		searchEgressCustCubeDimension.EgressAS.setLong(
				searchEgressCustDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.DstAs));
		
		searchEgressCustCubeDimension.EgressRuleId.setLong(
				searchEgressCustDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.egressRuleId));

		searchEgressCustCubeMeasure.TTS_B.setLong(searchEgressCustMes,
				numBytes);
		// The bucket split follows the same rule as the peer cubes.
		searchEgressCustCubeMeasure.Continental_B.setLong(
				searchEgressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.Continental_traffic.getType())? numBytes:0);
		searchEgressCustCubeMeasure.Local_B.setLong(
				searchEgressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.LOCAL_TRAFFIC.getType())? numBytes:0);
		searchEgressCustCubeMeasure.Regional_B.setLong(
				searchEgressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.Regional_traffic.getType())? numBytes:0);
		searchEgressCustCubeMeasure.XAtlantic_B.setLong(
				searchEgressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.XAtlantic_traffic.getType())? numBytes:0);
		searchEgressCustCubeMeasure.XOthers_B.setLong(
				searchEgressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.others.getType())? numBytes:0);
		searchEgressCustCubeMeasure.XPacific_B.setLong(
				searchEgressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.XPacific_traffic.getType())? numBytes:0);
		searchEgressCustCubeMeasure.On_net_B.setLong(
				searchEgressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic)==1)? numBytes:0);
		searchEgressCustCubeMeasure.Off_net_B.setLong(
				searchEgressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic)==0)? numBytes:0);
		
	
		context.write(searchEgressCustDim, searchEgressCustMes);
	}
	
	
	/**
	 * Ingress mirror of the egress customer cube, keyed by source AS and incoming interface.
	 */
	public void fillSearchIngressCustCube(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord) throws IOException,
			InterruptedException {
		
		// This uses the same gate as the ingress peer cube, so both cubes see the same set of
		// records when both are called.
		if (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId)==-1) {
			return;
		}
		
		searchIngressCustDim.setTimestamp(currentBinTime);

		searchIngressCustCubeDimension.FlowDirection.setLong(
				searchIngressCustDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.Direction));

		searchIngressCustCubeDimension.IngressIP.setLong(
				searchIngressCustDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.IngressPop));
		
		searchIngressCustCubeDimension.IngressRTR.setLong(
				searchIngressCustDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.IngressRtr));
		
		// This is the value stored as IngressPeerEntityId in the ingress peer cube, filed under
		// the customer dimension.
		searchIngressCustCubeDimension.IngressCustomerEntityId.setLong(
				searchIngressCustDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));

		searchIngressCustCubeDimension.IncomingIF.setLong(
				searchIngressCustDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.IN));

		searchIngressCustCubeDimension.IngressAS.setLong(
				searchIngressCustDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.SrcAs));
		
		searchIngressCustCubeDimension.IngressRuleId.setLong(
				searchIngressCustDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.ingressRuleId));

		searchIngressCustCubeMeasure.TTS_B.setLong(searchIngressCustMes,
				numBytes);
		// The bucket split follows the same rule as the peer cubes.
		searchIngressCustCubeMeasure.Continental_B.setLong(
				searchIngressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.Continental_traffic.getType())? numBytes:0);
		searchIngressCustCubeMeasure.Local_B.setLong(
				searchIngressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.LOCAL_TRAFFIC.getType())? numBytes:0);
		searchIngressCustCubeMeasure.Regional_B.setLong(
				searchIngressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.Regional_traffic.getType())? numBytes:0);
		searchIngressCustCubeMeasure.XAtlantic_B.setLong(
				searchIngressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.XAtlantic_traffic.getType())? numBytes:0);
		searchIngressCustCubeMeasure.XOthers_B.setLong(
				searchIngressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.others.getType())? numBytes:0);
		searchIngressCustCubeMeasure.XPacific_B.setLong(
				searchIngressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.XPacific_traffic.getType())? numBytes:0);
		searchIngressCustCubeMeasure.On_net_B.setLong(
				searchIngressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic)==1)? numBytes:0);
		searchIngressCustCubeMeasure.Off_net_B.setLong(
				searchIngressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic)==0)? numBytes:0);
		
		context.write(searchIngressCustDim, searchIngressCustMes);
	}
	
	
	
}
