package com.welmerix.mapred.reflex.bizreflex.job.TopInteractions;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIFBCBPInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIFBCBPInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressInteractionCube_newDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressInteractionCube_newMeasure;
import com.welmerix.mapred.reflex.common.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * This mapper turns ingress interaction rows into CPT-in-IFBCBP records. It keeps only rows whose
 * interactions appear in the static intSet. Because the set is static, it is shared by every
 * instance in the same JVM.
 */
public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object , Object, DimensionSet, MeasureSet>{

	static HashSet<interactionKey> intSet = new HashSet<interactionKey>();
	/**
	 * Every emitted key is stamped with this time. It must be set before map output begins.
	 */
	long binTime;


	/**
	 * Fills and writes the CPT-in-IFBCBP interaction records for an ingress
	 * dimension set, choosing the egress prospect entities that appear in the
	 * interaction key set.
	 */
	private void fillCPTInIFBCBPInt(DimensionSet dimInput,MeasureSet mesInput , Context context) throws IOException, InterruptedException {	
		DimensionSet CPTInIFBCBPIntKeys = CPTInIFBCBPInt_tmpDimension.newDimensionSet();
		MeasureSet CPTInIFBCBPIntValues = CPTInIFBCBPInt_tmpMeasure.newMeasureSet();
		boolean doWriteForProspects = true;
		interactionKey key = new interactionKey();
		long rId = IngressInteractionCube_newDimension.IngressRouter.getLong(dimInput);
		long iIf = IngressInteractionCube_newDimension.IngressIf.getLong(dimInput);
		long routerInterfaceId = Util.getRouterInterfaceId(rId, iIf);
		key.neighborEntityId = routerInterfaceId ;
		key.dir = IngressInteractionCube_newDimension.FlowDirection
				.getLong(dimInput);
		key.isipv6 = IngressInteractionCube_newDimension.IsIpv6
				.getLong(dimInput);
		// Neighbour type 2 pairs with the combined router-interface id, which is built from the
		// ingress router and interface.
		key.neighborEntityType = 2;
		long egressPrevHopProspectEntity = IngressInteractionCube_newDimension.Egress2hopProspectEntityId.getLong(dimInput);
		long egressFinalProspectEntity = IngressInteractionCube_newDimension.EgressFinalProspectEntityId.getLong(dimInput);
		List<Long> egressProspectsList = new ArrayList<Long>();
		// Integer.MAX_VALUE marks an absent prospect entity. If both are absent, the sentinel is
		// kept as the only entry so the loop still runs once. Otherwise only real ids are kept,
		// and the final prospect is added only when it differs from the previous-hop one.
		if(egressPrevHopProspectEntity == Integer.MAX_VALUE && egressFinalProspectEntity == Integer.MAX_VALUE){
			egressProspectsList.add((long) Integer.MAX_VALUE);
		}else{
			if(egressPrevHopProspectEntity != Integer.MAX_VALUE){
				egressProspectsList.add(egressPrevHopProspectEntity);
			}
			if(egressFinalProspectEntity != Integer.MAX_VALUE && egressFinalProspectEntity != egressPrevHopProspectEntity){
				egressProspectsList.add(egressFinalProspectEntity);
			}
		}

		long eProspect;
		int isCPData = 1;
		for (Long l : egressProspectsList) {
			eProspect = l;

			if ( IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 1L) {
				key.type = 2L;
			}
			else if ( IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 2L) {
				key.type = 3L;
			}
			else 
				key.type = -1L;
			key.interactingEntityId = IngressInteractionCube_newDimension.EgressNeighborEntityId
					.getLong(dimInput);
			// A record is emitted only when this ingress interface already interacts with the
			// egress neighbour in intSet. The key must be fully set first, because contains() is
			// looked up by the key's current field values.
			if (!intSet.contains(key)) 
				continue;
			// Any emitted record turns off the fallback pass below, even if the prospect lookup
			// later fails.
			doWriteForProspects = false;
			CPTInIFBCBPIntKeys.setTimestamp(binTime);
			CPTInIFBCBPInt_tmpDimension.FlowDirection.setLong(
					CPTInIFBCBPIntKeys, IngressInteractionCube_newDimension.FlowDirection
					.getLong(dimInput));
			CPTInIFBCBPInt_tmpDimension.IngressConnectingEntityId.setLong(
					CPTInIFBCBPIntKeys,
					IngressInteractionCube_newDimension.IngressConnectingEntityId
					.getLong(dimInput));
			CPTInIFBCBPInt_tmpDimension.EgressConnectingEntityId.setLong(
					CPTInIFBCBPIntKeys,
					IngressInteractionCube_newDimension.EgressNeighborEntityId
					.getLong(dimInput));
			CPTInIFBCBPInt_tmpDimension.EgressEntityType
			.setLong(
					CPTInIFBCBPIntKeys,
					IngressInteractionCube_newDimension.EgressEntityType
					.getLong(dimInput)
					);
			CPTInIFBCBPInt_tmpDimension.IsIpv6.setLong(CPTInIFBCBPIntKeys,
					IngressInteractionCube_newDimension.IsIpv6.getLong(dimInput));

			CPTInIFBCBPInt_tmpDimension.IncomingIF.setLong(CPTInIFBCBPIntKeys,
					IngressInteractionCube_newDimension.IngressIf
					.getLong(dimInput));
			CPTInIFBCBPInt_tmpDimension.IngressRTR
					.setLong(CPTInIFBCBPIntKeys, 
							IngressInteractionCube_newDimension.IngressRouter
							.getLong(dimInput));
			CPTInIFBCBPInt_tmpDimension.Gran.setLong(CPTInIFBCBPIntKeys, 0L);
			// The same key object is reused for the prospect lookup. The type moves from 2/3
			// (neighbour) to 4/5 (prospect), and an unknown egress entity type maps to -1 in both.
			if ( IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 1L) {
				key.type = 4L;
			}
			else if ( IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 2L) {
				key.type = 5L;
			}
			else 
				key.type = -1L;
			key.interactingEntityId = eProspect;
			// If the prospect itself is not in the interaction set, the record is still written,
			// but with the absent-prospect sentinel in place of the id.
			if(intSet.contains(key))
				CPTInIFBCBPInt_tmpDimension.EgressProspectEntityId.setLong(CPTInIFBCBPIntKeys, eProspect);
			else 
				CPTInIFBCBPInt_tmpDimension.EgressProspectEntityId.setLong(CPTInIFBCBPIntKeys, (long) Integer.MAX_VALUE);
			// Only the first record written for an input row carries IsCPData = 1, and later ones
			// carry 0. For two prospects A and B that both match, A gets 1 and B gets 0.
			CPTInIFBCBPInt_tmpDimension.IsCPData.setLong(CPTInIFBCBPIntKeys, isCPData);
			CPTInIFBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(
					CPTInIFBCBPIntValues,
					IngressInteractionCube_newMeasure.Buffer
					.getCISByteBuffer(mesInput));
			CPTInIFBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(
					CPTInIFBCBPIntValues,
					IngressInteractionCube_newMeasure.Loc_BB
					.getCISByteBuffer(mesInput));
			CPTInIFBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(
					CPTInIFBCBPIntValues,
					IngressInteractionCube_newMeasure.Con_BB
					.getCISByteBuffer(mesInput));
			CPTInIFBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(
					CPTInIFBCBPIntValues,
					IngressInteractionCube_newMeasure.Reg_BB
					.getCISByteBuffer(mesInput));
			CPTInIFBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(
					CPTInIFBCBPIntValues,
					IngressInteractionCube_newMeasure.XAt_BB
					.getCISByteBuffer(mesInput));
			CPTInIFBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(
					CPTInIFBCBPIntValues,
					IngressInteractionCube_newMeasure.XOt_BB
					.getCISByteBuffer(mesInput));
			CPTInIFBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(
					CPTInIFBCBPIntValues,
					IngressInteractionCube_newMeasure.XPa_BB
					.getCISByteBuffer(mesInput));
			context.write(CPTInIFBCBPIntKeys, CPTInIFBCBPIntValues);
			// This clears the flag after the first write, so the CP measures are marked once per
			// input row.
			if(isCPData == 1){
				isCPData = 0;
			}
		}
		// The fallback runs only when no neighbour-level match was written. It emits one record
		// per real prospect that is itself present in intSet, always with IsCPData = 0.
		if(doWriteForProspects){
			if ( IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 1L) {
				key.type = 4L;
			}
			else if ( IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 2L) {
				key.type = 5L;
			}
			else 
				key.type = -1L;
			
			// The cast to long makes Java box the value and call remove(Object), so the sentinel
			// entry is removed by value rather than by index. If both prospects were the sentinel,
			// the list becomes empty and nothing is written.
			egressProspectsList.remove((long)Integer.MAX_VALUE);
			for (Long l : egressProspectsList) {
				eProspect = l;
				key.interactingEntityId = eProspect;
				if(!intSet.contains(key)) 
					continue;
				
				// CPTInIFBCBPIntKeys and CPTInIFBCBPIntValues are reused for every write. Every
				// field is set again before each context.write so that no value carries over from
				// the previous prospect.
				CPTInIFBCBPIntKeys.setTimestamp(binTime);
				CPTInIFBCBPInt_tmpDimension.FlowDirection.setLong(
						CPTInIFBCBPIntKeys, IngressInteractionCube_newDimension.FlowDirection
						.getLong(dimInput));
				CPTInIFBCBPInt_tmpDimension.IngressConnectingEntityId.setLong(
						CPTInIFBCBPIntKeys,
						IngressInteractionCube_newDimension.IngressConnectingEntityId
						.getLong(dimInput));
				// Unlike the first pass, the egress connecting id here comes from
				// EgressConnectingEntityId, not EgressNeighborEntityId.
				CPTInIFBCBPInt_tmpDimension.EgressConnectingEntityId.setLong(
						CPTInIFBCBPIntKeys,
						IngressInteractionCube_newDimension.EgressConnectingEntityId
						.getLong(dimInput));
				CPTInIFBCBPInt_tmpDimension.EgressEntityType
				.setLong(
						CPTInIFBCBPIntKeys,
						IngressInteractionCube_newDimension.EgressEntityType
						.getLong(dimInput)
						);
				CPTInIFBCBPInt_tmpDimension.IsIpv6.setLong(CPTInIFBCBPIntKeys,
						IngressInteractionCube_newDimension.IsIpv6.getLong(dimInput));

				CPTInIFBCBPInt_tmpDimension.IncomingIF.setLong(CPTInIFBCBPIntKeys,
						IngressInteractionCube_newDimension.IngressIf
						.getLong(dimInput));
				CPTInIFBCBPInt_tmpDimension.IngressRTR
				.setLong(CPTInIFBCBPIntKeys, 
						IngressInteractionCube_newDimension.IngressRouter
						.getLong(dimInput));
				CPTInIFBCBPInt_tmpDimension.Gran.setLong(CPTInIFBCBPIntKeys, 0L);
				CPTInIFBCBPInt_tmpDimension.EgressProspectEntityId.setLong(CPTInIFBCBPIntKeys, eProspect);
				CPTInIFBCBPInt_tmpDimension.IsCPData.setLong(CPTInIFBCBPIntKeys, 0L);
				CPTInIFBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(
						CPTInIFBCBPIntValues,
						IngressInteractionCube_newMeasure.Buffer
						.getCISByteBuffer(mesInput));
				CPTInIFBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(
						CPTInIFBCBPIntValues,
						IngressInteractionCube_newMeasure.Loc_BB
						.getCISByteBuffer(mesInput));
				CPTInIFBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(
						CPTInIFBCBPIntValues,
						IngressInteractionCube_newMeasure.Con_BB
						.getCISByteBuffer(mesInput));
				CPTInIFBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(
						CPTInIFBCBPIntValues,
						IngressInteractionCube_newMeasure.Reg_BB
						.getCISByteBuffer(mesInput));
				CPTInIFBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(
						CPTInIFBCBPIntValues,
						IngressInteractionCube_newMeasure.XAt_BB
						.getCISByteBuffer(mesInput));
				CPTInIFBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(
						CPTInIFBCBPIntValues,
						IngressInteractionCube_newMeasure.XOt_BB
						.getCISByteBuffer(mesInput));
				CPTInIFBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(
						CPTInIFBCBPIntValues,
						IngressInteractionCube_newMeasure.XPa_BB
						.getCISByteBuffer(mesInput));
				context.write(CPTInIFBCBPIntKeys, CPTInIFBCBPIntValues);
			}
		}
	}
}
