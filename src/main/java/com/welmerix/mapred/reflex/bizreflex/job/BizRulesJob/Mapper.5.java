package com.welmerix.mapred.reflex.bizreflex.job.BizRulesJob;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields;
import com.welmerix.mapred.reflex.bizreflex.annotation.GeographicalAnnotation;
import com.welmerix.mapred.reflex.bizreflex.common.BaseMapper;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInCsLandingDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInCsLandingMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.TopInteractions_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.TopInteractions_tmpMeasure;
import com.welmerix.mapred.reflex.common.annotation.AnnotatedRecord;
import com.welmerix.mapred.reflex.common.utils.Util;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills the interaction and CPT-in-CS landing cubes from one annotated record
 * and writes the resulting keys and values.
 */
@SuppressWarnings("rawtypes")
public class Mapper extends BaseMapper {
 
	/**
	 * One static 96-byte buffer is passed for every CPT measure that does not match the record. It
	 * is shared by all instances, so nothing may write into it or move its position.
	 */
	private static final ByteBuffer EMPTY_BYTEBUFFER = ByteBuffer.allocate(96);

	/**
	 * Copied into TTS_B by every fill method, so it must hold the current record's byte count
	 * before any of them run.
	 */
	private long numBytes;
	
	/**
	 * The key and value objects are reused for every write. Each fill method must set every field
	 * it relies on before calling context.write, or a value left by an earlier write goes out with
	 * it.
	 */
	private DimensionSet topIntKeys = TopInteractions_tmpDimension.newDimensionSet();

	private MeasureSet topIntValues = TopInteractions_tmpMeasure.newMeasureSet();

	private DimensionSet cptinCsLandingKeys = CPTInCsLandingDimension.newDimensionSet();

	private MeasureSet cptinLandingValues = CPTInCsLandingMeasure.newMeasureSet();

	/**
	 * Writes one row per distinct ingress prospect. If neither ingress prospect is present,
	 * nothing is written.
	 */
	private void fillBCBPEgressInteractionCube(Context context, AnnotatedRecord annotatedRecord, long ipv6traffic) throws IOException, InterruptedException{
		topIntKeys.setTimestamp(currentBinTime);
		
		TopInteractions_tmpDimension.FlowDirection.setLong(topIntKeys, 2L);

		// Ingress entity type 1 maps to Type 40 and type 2 to Type 50. Any other value gives -1.
		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 1L)
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 40L);
		else if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 2L)
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 50L);
		else
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, -1);

		TopInteractions_tmpDimension.NeighborEntityId.setLong(topIntKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));
		TopInteractions_tmpDimension.NeighborEntityType.setLong(topIntKeys, 0L);
		TopInteractions_tmpDimension.IsIpv6.setLong(topIntKeys, ipv6traffic);

		TopInteractions_tmpMeasure.TTS_B.setLong(topIntValues, numBytes);

		// The cast keeps the low 32 bits of the field. Integer.MAX_VALUE marks a prospect that is
		// absent.
		int ingressPrevHopProspectEntity = (int)annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId);
		int ingressFinalProspectEntity = (int)annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId);
		List<Integer> ingressProspectsList = new ArrayList<Integer>();
		
		// The list holds zero, one or two ids, with no duplicate. For example, prev 7 and final 7
		// give [7], prev MAX_VALUE and final 9 give [9], and both MAX_VALUE give [].
		if(ingressPrevHopProspectEntity != Integer.MAX_VALUE || ingressFinalProspectEntity != Integer.MAX_VALUE){
			if(ingressPrevHopProspectEntity != Integer.MAX_VALUE)
				ingressProspectsList.add(ingressPrevHopProspectEntity);
			if(ingressFinalProspectEntity != Integer.MAX_VALUE && ingressFinalProspectEntity != ingressPrevHopProspectEntity)
				ingressProspectsList.add(ingressFinalProspectEntity);
		}
		
		for (Integer iProspect : ingressProspectsList) {
			TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, iProspect);
			context.write(topIntKeys, topIntValues);
		}
	}
	
	/**
	 * Timestamp is never set here, and IsIpv6 is set only when the neighbour block runs. The later
	 * writes carry whatever topIntKeys already holds for those fields.
	 */
	private void fillProsBCBPEgressInteractionCube(Context context, AnnotatedRecord annotatedRecord, long ipv6traffic) throws IOException, InterruptedException{
		
		int egressPrevHopProspectEntity = (int)annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId);
		int egressFinalProspectEntity = (int)annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId);
		List<Integer> egressProspectsList = new ArrayList<Integer>();

		if(egressPrevHopProspectEntity != Integer.MAX_VALUE || egressFinalProspectEntity != Integer.MAX_VALUE){
			if(egressPrevHopProspectEntity != Integer.MAX_VALUE)
				egressProspectsList.add(egressPrevHopProspectEntity);
			if(egressFinalProspectEntity != Integer.MAX_VALUE && egressFinalProspectEntity != egressPrevHopProspectEntity)
				egressProspectsList.add(egressFinalProspectEntity);
		}

		int ingressPrevHopProspectEntity = (int)annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId);
		int ingressFinalProspectEntity = (int)annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId);
		List<Integer> ingressProspectsList = new ArrayList<Integer>();
		
		// Unlike the egress list, an ingress side with no prospects becomes [-1]. This lets the
		// cross product below still write once per egress prospect.
		if(ingressPrevHopProspectEntity == Integer.MAX_VALUE && ingressFinalProspectEntity == Integer.MAX_VALUE){
			ingressProspectsList.add(-1);
		}else{
			if(ingressPrevHopProspectEntity != Integer.MAX_VALUE)
				ingressProspectsList.add(ingressPrevHopProspectEntity);
			if(ingressFinalProspectEntity != Integer.MAX_VALUE && ingressFinalProspectEntity != ingressPrevHopProspectEntity)
				ingressProspectsList.add(ingressFinalProspectEntity);
		}

		// A negative ingress neighbour id skips the neighbour rows, but the prospect pairs below
		// are still written.
		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId) >= 0){
			TopInteractions_tmpDimension.FlowDirection.setLong(topIntKeys, 2L);

			// On this side, ingress entity type 1 maps to Type 20 and type 2 to Type 30. Any other
			// value gives -1.
			if(annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 1L)
				TopInteractions_tmpDimension.Type.setLong(topIntKeys, 20L);
			else if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 2L)
				TopInteractions_tmpDimension.Type.setLong(topIntKeys, 30L);
			else
				TopInteractions_tmpDimension.Type.setLong(topIntKeys, -1);

			TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
			TopInteractions_tmpDimension.NeighborEntityType.setLong(topIntKeys, 1L);
			TopInteractions_tmpDimension.IsIpv6.setLong(topIntKeys, ipv6traffic);

			TopInteractions_tmpMeasure.TTS_B.setLong(topIntValues, numBytes);

			for (Integer eProspect : egressProspectsList) {
				TopInteractions_tmpDimension.NeighborEntityId.setLong(topIntKeys, eProspect);
				context.write(topIntKeys, topIntValues);
			}
		}

		// Type, FlowDirection and NeighborEntityType are rewritten here because the block above
		// may have changed them.
		TopInteractions_tmpDimension.FlowDirection.setLong(topIntKeys, 2L);

		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 1L)
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 40L);
		else if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 2L)
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 50L);
		else
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, -1);

		TopInteractions_tmpDimension.NeighborEntityType.setLong(topIntKeys, 1L);
		TopInteractions_tmpMeasure.TTS_B.setLong(topIntValues, numBytes);

		// One write per (egress, ingress) pair. For example, 2 egress and 2 ingress prospects give
		// 4 rows, and an empty egress list gives none.
		for (Integer eProspect : egressProspectsList) {
			for (Integer iProspect : ingressProspectsList) {
				TopInteractions_tmpDimension.NeighborEntityId.setLong(topIntKeys, eProspect);
				TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, iProspect);
				context.write(topIntKeys, topIntValues);
			}
		}

	}

	/**
	 * FlowDirection 1 rows key on the egress entity type, mapped 1 to 2 and 2 to 3, with -1
	 * otherwise.
	 */
	private void fillCPInteractionCube(Context context, AnnotatedRecord annotatedRecord, long ipv6traffic) throws IOException, InterruptedException {
		topIntKeys.setTimestamp(currentBinTime);
		
		TopInteractions_tmpDimension.FlowDirection.setLong(topIntKeys, 1L);
		TopInteractions_tmpDimension.IsIpv6.setLong(topIntKeys, ipv6traffic);

		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 1L)
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 2L);
		else if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 2L)
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 3L);
		else
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, -1);

		TopInteractions_tmpDimension.NeighborEntityId.setLong(topIntKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
		TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));
		TopInteractions_tmpDimension.NeighborEntityType.setLong(topIntKeys, 0L);

		TopInteractions_tmpMeasure.TTS_B.setLong(topIntValues, numBytes);

		context.write(topIntKeys, topIntValues);
	}
	
	private void fillIFInteractionCube(Context context, AnnotatedRecord annotatedRecord, long ipv6traffic) throws IOException, InterruptedException {
		// The timestamp is set even when the early return below writes nothing.
		topIntKeys.setTimestamp(currentBinTime);
		
		// A negative egress neighbour id means no row is written.
		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId) < 0){
			return;
		}

		TopInteractions_tmpDimension.FlowDirection.setLong(topIntKeys, 1L);
		TopInteractions_tmpDimension.IsIpv6.setLong(topIntKeys, ipv6traffic);
		
		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 1L)
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 2L);
		else if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 2L)
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 3L);
		else
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, -1);

		long rId = annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr);
		long iId = annotatedRecord.getLongField(BRAnnotatedRecordFields.IN);
		// The router and interface ids are combined into the single NeighborEntityId.
		// NeighborEntityType 2 marks that kind of id.
		long routerInterfaceId = Util.getRouterInterfaceId(rId, iId);
		
		TopInteractions_tmpDimension.NeighborEntityId.setLong(topIntKeys, routerInterfaceId);

		TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));
		TopInteractions_tmpDimension.NeighborEntityType.setLong(topIntKeys, 2L);

		TopInteractions_tmpMeasure.TTS_B.setLong(topIntValues, numBytes);

		context.write(topIntKeys, topIntValues);
	}

	/**
	 * No timestamp is set here, so the caller must set it on topIntKeys first.
	 */
	private void fillIFEgressInteractionCube(Context context, AnnotatedRecord annotatedRecord, long ipv6traffic) throws IOException, InterruptedException {
		// A negative ingress neighbour id means no row is written.
		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId) < 0){
			return;
		}

		TopInteractions_tmpDimension.FlowDirection.setLong(topIntKeys, 2L);

		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 1L)
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 20L);
		else if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 2L)
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 30L);
		else
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, -1);

		long rId = annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr);
		long oId = annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT);
		long routerInterfaceId = Util.getRouterInterfaceId(rId, oId);
		
		TopInteractions_tmpDimension.NeighborEntityId.setLong(topIntKeys, routerInterfaceId);
		TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
		TopInteractions_tmpDimension.NeighborEntityType.setLong(topIntKeys, 2L);
		TopInteractions_tmpDimension.IsIpv6.setLong(topIntKeys, ipv6traffic);

		TopInteractions_tmpMeasure.TTS_B.setLong(topIntValues, numBytes);

		context.write(topIntKeys, topIntValues);
	}
	
	/**
	 * No timestamp is set here either, so the caller must set it first.
	 */
	private void fillCPEgressInteractionCube(Context context, AnnotatedRecord annotatedRecord, long ipv6traffic) throws IOException, InterruptedException{
		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId) < 0)
			return;
		
		TopInteractions_tmpDimension.FlowDirection.setLong(topIntKeys, 2L);

		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 1L)
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 20L);
		else if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 2L)
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 30L);
		else
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, -1);

		TopInteractions_tmpDimension.NeighborEntityId.setLong(topIntKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));
		TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
		TopInteractions_tmpDimension.NeighborEntityType.setLong(topIntKeys, 0L);
		TopInteractions_tmpDimension.IsIpv6.setLong(topIntKeys, ipv6traffic);

		TopInteractions_tmpMeasure.TTS_B.setLong(topIntValues, numBytes);

		context.write(topIntKeys, topIntValues);
	}

	private void fillCPTInCsLanding(Context context,
			AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic)
			throws IOException, InterruptedException {

		cptinCsLandingKeys.setTimestamp(currentBinTime);
		
		long ingressPop = annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop);
		long egressPop = annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop);

		// FlowDirection comes from the record here rather than being fixed as in the interaction
		// cube.
		CPTInCsLandingDimension.FlowDirection.setLong(cptinCsLandingKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		// Stays -1 unless the ingress entity type is 1. The neighbour id is cast to int.
		int custEntityId = -1;

		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 1L)
			custEntityId = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId);

		CPTInCsLandingDimension.IngressCustomerEntityId.setLong(cptinCsLandingKeys, custEntityId);

		CPTInCsLandingDimension.IngressIP.setLong(cptinCsLandingKeys, ingressPop);
		CPTInCsLandingDimension.EgressIP.setLong(cptinCsLandingKeys, egressPop);
		CPTInCsLandingDimension.IncomingIF.setLong(cptinCsLandingKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IN));
		CPTInCsLandingDimension.IngressRTR.setLong(cptinCsLandingKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr));
		CPTInCsLandingDimension.IngressRuleId.setLong(cptinCsLandingKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressRuleId));
		CPTInCsLandingDimension.IsIpv6.setLong(cptinCsLandingKeys, ipv6traffic);

		// onNetTraffic 1 fills only the on-net measure, and 0 fills only off-net. Any other value
		// leaves both with the shared empty buffer.
		CPTInCsLandingMeasure.CPT_On_net_BB.setCISByteBuffer(cptinLandingValues, annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic) == 1?buff:EMPTY_BYTEBUFFER);
		CPTInCsLandingMeasure.CPT_Off_net_BB.setCISByteBuffer(cptinLandingValues, annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic) == 0?buff:EMPTY_BYTEBUFFER);
		CPTInCsLandingMeasure.CPT_Bit_Miles_BB.setCISByteBuffer(cptinLandingValues, getBitMilesBB(annotatedRecord, buff));
		// At most one of the six geographic measures gets buff, the one whose TrafficType matches.
		// An unmatched trafficType leaves all six empty.
		CPTInCsLandingMeasure.CPT_Loc_BB.setCISByteBuffer(cptinLandingValues, annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC.getType()?buff:EMPTY_BYTEBUFFER);
		CPTInCsLandingMeasure.CPT_Con_BB.setCISByteBuffer(cptinLandingValues, annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic.getType()?buff:EMPTY_BYTEBUFFER);
		CPTInCsLandingMeasure.CPT_Reg_BB.setCISByteBuffer(cptinLandingValues, annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic.getType()?buff:EMPTY_BYTEBUFFER);
		CPTInCsLandingMeasure.CPT_XAt_BB.setCISByteBuffer(cptinLandingValues, annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic.getType()?buff:EMPTY_BYTEBUFFER);
		CPTInCsLandingMeasure.CPT_XOt_BB.setCISByteBuffer(cptinLandingValues, annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others.getType()?buff:EMPTY_BYTEBUFFER);
		CPTInCsLandingMeasure.CPT_XPa_BB.setCISByteBuffer(cptinLandingValues, annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic.getType()?buff:EMPTY_BYTEBUFFER);

		// The total always receives buff, whatever the on-net and traffic-type fields hold.
		CPTInCsLandingMeasure.CPT_TTS_B.setCISByteBuffer(cptinLandingValues, buff);

		context.write(cptinCsLandingKeys, cptinLandingValues);
	}

}
