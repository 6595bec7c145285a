package com.welmerix.mapred.reflex.bizreflex.job.TopInteractions;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIFBCBPInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIFBCBPInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIntPtoP_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIntPtoP_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTSenInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTSenInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressInteractionCube_newDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressInteractionCube_newMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressInteractionCube_newDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressInteractionCube_newMeasure;
import com.welmerix.mapred.reflex.common.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {

	/**
	 * Shared by all mapper instances in the JVM. Lookups mutate one interactionKey and probe this
	 * set, so a match depends on every field the key sets here.
	 */
	static HashSet<interactionKey> intSet = new HashSet<interactionKey>();
	
	long binTime;

    private void fillCPTSenInt(DimensionSet dimInput, MeasureSet mesInput, org.apache.hadoop.mapreduce.Mapper.Context context) throws IOException, InterruptedException {
    	// These key and value objects are refilled and passed to context.write for every prospect.
    	// Each write must fully set every field it uses, or stale values from the previous
    	// prospect remain.
    	DimensionSet CPTSenIntKeys = CPTSenInt_tmpDimension.newDimensionSet();
    	MeasureSet CPTSenIntValues = CPTSenInt_tmpMeasure.newMeasureSet();
    	DimensionSet IngressIntPPKeys = CPTInIntPtoP_tmpDimension.newDimensionSet();
    	MeasureSet IngressIntPPValues = CPTInIntPtoP_tmpMeasure.newMeasureSet();
    	
    	// The same key object is reused for every lookup in this call. interactingEntityId is
    	// overwritten before each contains check.
    	interactionKey key = new interactionKey();
		key.neighborEntityId = IngressInteractionCube_newDimension.IngressNeighborEntityId.getLong(dimInput);
		key.dir = IngressInteractionCube_newDimension.FlowDirection.getLong(dimInput);
		key.isipv6 = IngressInteractionCube_newDimension.IsIpv6.getLong(dimInput);
		key.type = 1l;
		key.neighborEntityType = 0l;
		
		long PrevHopProspectEntity = IngressInteractionCube_newDimension.Ingress2hopProspectEntityId.getLong(dimInput);
		long FinalProspectEntity = IngressInteractionCube_newDimension.IngressFinalProspectEntityId.getLong(dimInput);
		List<Long> ProspectsList = new ArrayList<Long>();
		
		// Integer.MAX_VALUE marks a missing prospect
		if (PrevHopProspectEntity != Integer.MAX_VALUE || FinalProspectEntity != Integer.MAX_VALUE) {
			if (PrevHopProspectEntity != Integer.MAX_VALUE) {
				ProspectsList.add(PrevHopProspectEntity);
			}
			// When both prospects are the same id it is added once, so the list holds zero, one or
			// two distinct ids. For example, 7 and 7 gives [7]; 7 and missing gives [7].
			if (FinalProspectEntity != Integer.MAX_VALUE && FinalProspectEntity != PrevHopProspectEntity) {
				ProspectsList.add(FinalProspectEntity);
			}
		}

		// write for the prospect(s). May be zero
		for (long iProspect : ProspectsList) {
			// construct key for checking membership
			key.interactingEntityId = iProspect;
			
			// Nothing is written for prospects without a type-1 interaction with this ingress
			// neighbor. A row with no known prospects produces no output.
			if(intSet.contains(key)){
				// write entries for CPTSenInt and CPTInIntPtoP
				
				//CPTSenInt
				CPTSenIntKeys.setTimestamp(binTime);
				CPTSenInt_tmpDimension.FlowDirection.setLong(CPTSenIntKeys, IngressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
				CPTSenInt_tmpDimension.IngressRuleId.setLong(CPTSenIntKeys, IngressInteractionCube_newDimension.IngressRuleId.getLong(dimInput));
				// Reduces the egress entity type to two values: -1 stays -1, and any other type
				// becomes 1.
				CPTSenInt_tmpDimension.EgressEntityType.setLong(CPTSenIntKeys, (IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == -1) ? -1l : 1l);
				CPTSenInt_tmpDimension.IngressNeighborEntityId.setLong(CPTSenIntKeys, IngressInteractionCube_newDimension.IngressNeighborEntityId.getLong(dimInput));
				CPTSenInt_tmpDimension.IsIpv6.setLong(CPTSenIntKeys, IngressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
				CPTSenInt_tmpDimension.IncomingIF.setLong(CPTSenIntKeys, IngressInteractionCube_newDimension.IngressIf.getLong(dimInput));
				CPTSenInt_tmpDimension.IngressIP.setLong(CPTSenIntKeys, IngressInteractionCube_newDimension.IngressIP.getLong(dimInput));
				CPTSenInt_tmpDimension.IngressRTR.setLong(CPTSenIntKeys, IngressInteractionCube_newDimension.IngressRouter.getLong(dimInput));
				CPTSenInt_tmpDimension.IngressProspectEntityId.setLong(CPTSenIntKeys, iProspect);
				CPTSenInt_tmpDimension.Gran.setLong(CPTSenIntKeys, 0l);

				CPTSenInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTSenIntValues, IngressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
				CPTSenInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTSenIntValues, IngressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
				CPTSenInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTSenIntValues, IngressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
				CPTSenInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTSenIntValues, IngressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
				CPTSenInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTSenIntValues, IngressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
				CPTSenInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTSenIntValues, IngressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
				CPTSenInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTSenIntValues, IngressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));

				context.write(CPTSenIntKeys, CPTSenIntValues);

				//CPTInIntPtoP
				IngressIntPPKeys.setTimestamp(binTime);
				CPTInIntPtoP_tmpDimension.IngressRuleId.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.IngressRuleId.getLong(dimInput));
				CPTInIntPtoP_tmpDimension.IngressEntityId.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.IngressNeighborEntityId.getLong(dimInput));
				CPTInIntPtoP_tmpDimension.IngressEntityIdType.setLong(IngressIntPPKeys, 0l);
				// The prospect is recorded as the interacting entity with type 1, against the
				// ingress neighbor recorded as type 0.
				CPTInIntPtoP_tmpDimension.InteractingEntityId.setLong(IngressIntPPKeys, iProspect); // prospect
				CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong(IngressIntPPKeys, 1l);
				CPTInIntPtoP_tmpDimension.IngressIP.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.IngressIP.getLong(dimInput));
				CPTInIntPtoP_tmpDimension.EgressIP.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.EgressIP.getLong(dimInput));
				CPTInIntPtoP_tmpDimension.FlowDirection.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
				CPTInIntPtoP_tmpDimension.IsIpv6.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
				CPTInIntPtoP_tmpDimension.IncomingIF.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.IngressIf.getLong(dimInput));
				CPTInIntPtoP_tmpDimension.IngressRTR.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.IngressRouter.getLong(dimInput));
				CPTInIntPtoP_tmpDimension.Gran.setLong(IngressIntPPKeys, 0l);

				CPTInIntPtoP_tmpMeasure.CPT_TTS_B.setCISByteBuffer(IngressIntPPValues, IngressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
				CPTInIntPtoP_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(IngressIntPPValues, IngressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
				CPTInIntPtoP_tmpMeasure.CPT_Con_BB.setCISByteBuffer(IngressIntPPValues, IngressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
				CPTInIntPtoP_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(IngressIntPPValues, IngressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
				CPTInIntPtoP_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(IngressIntPPValues, IngressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
				CPTInIntPtoP_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(IngressIntPPValues, IngressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
				CPTInIntPtoP_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(IngressIntPPValues, IngressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));

				context.write(IngressIntPPKeys, IngressIntPPValues);

			}
		}

    }

    private void fillCPTEgIFBCBPInt(DimensionSet dimInput, MeasureSet mesInput, org.apache.hadoop.mapreduce.Mapper.Context context) throws IOException, InterruptedException {
    	DimensionSet CPTEgIFBCBPIntKeys = CPTEgIFBCBPInt_tmpDimension.newDimensionSet();
    	MeasureSet CPTEgIFBCBPIntValues = CPTEgIFBCBPInt_tmpMeasure.newMeasureSet();
    	boolean doWriteForProspects = true;
    	
    	interactionKey key = new interactionKey();

		long rId = EgressInteractionCube_newDimension.EgressRouter.getLong(dimInput);
		long oIf = EgressInteractionCube_newDimension.EgressIf.getLong(dimInput);
		// The egress side is keyed by a router-interface id built from the router and its outgoing
		// interface, marked with neighbor type 2.
		long routerInterfaceId = Util.getRouterInterfaceId(rId, oIf);
		key.neighborEntityId = routerInterfaceId;
		key.dir = EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput);
		key.isipv6 = EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput);
		key.neighborEntityType = 2l;

		long ingressPrevHopProspectEntity = EgressInteractionCube_newDimension.Ingress2hopProspectEntityId.getLong(dimInput);
		long ingressFinalProspectEntity = EgressInteractionCube_newDimension.IngressFinalProspectEntityId.getLong(dimInput);
		List<Long> ingressProspectsList = new ArrayList<Long>();
		
		if (ingressPrevHopProspectEntity == Integer.MAX_VALUE && ingressFinalProspectEntity == Integer.MAX_VALUE) {
			// When both prospects are missing, this placeholder keeps the list at one entry, so
			// the neighbor loop below still runs once. The prospect lookup for it then usually
			// fails and the record is written with Integer.MAX_VALUE as its prospect.
			ingressProspectsList.add((long)Integer.MAX_VALUE);
		} else {
			if (ingressPrevHopProspectEntity != Integer.MAX_VALUE) {
				ingressProspectsList.add(ingressPrevHopProspectEntity);
			}
			if (ingressFinalProspectEntity != Integer.MAX_VALUE && ingressFinalProspectEntity != ingressPrevHopProspectEntity) {
				ingressProspectsList.add(ingressFinalProspectEntity);
			}
		}

		int isCPData = 1;
		for (long iProspect : ingressProspectsList) {
			if(EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 1){
				// Codes 20 and 30 key the neighbor-interaction lookup by ingress entity type 1 or
				// 2. Any other type gives -1, which only matches if the set holds -1 entries.
				key.type = 20l;
			}else if(EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 2){
				key.type = 30l;
			}else{
				key.type = -1l;
			}
			// The neighbor lookup uses the ingress neighbor id, not the prospect, so every
			// iteration probes the same entry. Only the type and the isCPData flag differ between
			// the writes.
			key.interactingEntityId = EgressInteractionCube_newDimension.IngressNeighborEntityId.getLong(dimInput);

			if(intSet.contains(key)){
				// Any neighbor match suppresses the prospect-only pass below, so a row yields
				// records from one loop or the other, never both.
				doWriteForProspects = false;
			} else {
				continue;
			}
			
			CPTEgIFBCBPIntKeys.setTimestamp(binTime);
			CPTEgIFBCBPInt_tmpDimension.FlowDirection.setLong(CPTEgIFBCBPIntKeys, EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
			CPTEgIFBCBPInt_tmpDimension.IngressEntityType.setLong(CPTEgIFBCBPIntKeys, EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput));
			CPTEgIFBCBPInt_tmpDimension.IngressConnectingEntityId.setLong(CPTEgIFBCBPIntKeys, EgressInteractionCube_newDimension.IngressNeighborEntityId.getLong(dimInput));
			CPTEgIFBCBPInt_tmpDimension.EgressConnectingEntityId.setLong(CPTEgIFBCBPIntKeys, EgressInteractionCube_newDimension.EgressConnectingEntityId.getLong(dimInput));
			CPTEgIFBCBPInt_tmpDimension.IsIpv6.setLong(CPTEgIFBCBPIntKeys, EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
			CPTEgIFBCBPInt_tmpDimension.OutgoingIF.setLong(CPTEgIFBCBPIntKeys, EgressInteractionCube_newDimension.EgressIf.getLong(dimInput));
			CPTEgIFBCBPInt_tmpDimension.EgressRTR.setLong(CPTEgIFBCBPIntKeys, EgressInteractionCube_newDimension.EgressRouter.getLong(dimInput));
			CPTEgIFBCBPInt_tmpDimension.Gran.setLong(CPTEgIFBCBPIntKeys, 0l);
			
			// The key is switched to the prospect codes 40 and 50 after the neighbor check. On the
			// next iteration the type is set back to 20 or 30 before the neighbor lookup, so this
			// order must be kept.
			if(EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 1){
				key.type = 40l;
			}else if(EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 2){
				key.type = 50l;
			}else{
				key.type = -1l;
			}
			
			key.interactingEntityId = iProspect;
			if(intSet.contains(key)){
				CPTEgIFBCBPInt_tmpDimension.IngressProspectEntityId.setLong(CPTEgIFBCBPIntKeys, iProspect);
			} else {
				// A prospect that is not in the set is still written, with Integer.MAX_VALUE as
				// its prospect id, so the neighbor interaction is not lost.
				CPTEgIFBCBPInt_tmpDimension.IngressProspectEntityId.setLong(CPTEgIFBCBPIntKeys, Integer.MAX_VALUE);
			}

			// This is 1 on the first written record and 0 afterwards. Iterations skipped by the
			// continue do not change it.
			CPTEgIFBCBPInt_tmpDimension.IsCPData.setLong(CPTEgIFBCBPIntKeys, isCPData);

			CPTEgIFBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgIFBCBPIntValues, EgressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
			CPTEgIFBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, EgressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
			CPTEgIFBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, EgressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
			CPTEgIFBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, EgressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
			CPTEgIFBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, EgressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
			CPTEgIFBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, EgressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
			CPTEgIFBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, EgressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));

			context.write(CPTEgIFBCBPIntKeys, CPTEgIFBCBPIntValues);

			// Only the first record written for this input row carries IsCPData 1; every later
			// record from the same row carries 0.
			if (isCPData == 1) {
				isCPData = 0;
			}
		}
		
		// only when no neighbor interaction was written above
		if(doWriteForProspects)
		{
			if(EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 1){
				key.type = 40l;
			}else if(EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 2){
				key.type = 50l;
			}else{
				key.type = -1l;
			}
			// The cast to Long makes this call remove(Object), so it drops the Integer.MAX_VALUE
			// placeholder by value; passing a plain int would pick remove(int) and remove by index
			// instead. After removal the list holds only real prospects, possibly none.
			ingressProspectsList.remove((Long)(long)Integer.MAX_VALUE);
			for (long iProspect : ingressProspectsList) {
				key.interactingEntityId = iProspect;
				// Only prospects with a type 40 or 50 interaction on this egress interface are
				// written here. All of them carry IsCPData 0.
				if(intSet.contains(key)){
				}else{
					continue;
				}

				CPTEgIFBCBPIntKeys.setTimestamp(binTime);
				CPTEgIFBCBPInt_tmpDimension.FlowDirection.setLong(CPTEgIFBCBPIntKeys, EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
				CPTEgIFBCBPInt_tmpDimension.IngressEntityType.setLong(CPTEgIFBCBPIntKeys, EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput));
				// This pass fills the ingress connecting entity from IngressConnectingEntityId,
				// while the neighbor pass above fills the same column from
				// IngressNeighborEntityId.
				CPTEgIFBCBPInt_tmpDimension.IngressConnectingEntityId.setLong(CPTEgIFBCBPIntKeys, EgressInteractionCube_newDimension.IngressConnectingEntityId.getLong(dimInput));
				CPTEgIFBCBPInt_tmpDimension.EgressConnectingEntityId.setLong(CPTEgIFBCBPIntKeys, EgressInteractionCube_newDimension.EgressConnectingEntityId.getLong(dimInput));
				CPTEgIFBCBPInt_tmpDimension.IsIpv6.setLong(CPTEgIFBCBPIntKeys, EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
				CPTEgIFBCBPInt_tmpDimension.OutgoingIF.setLong(CPTEgIFBCBPIntKeys, EgressInteractionCube_newDimension.EgressIf.getLong(dimInput));
				CPTEgIFBCBPInt_tmpDimension.EgressRTR.setLong(CPTEgIFBCBPIntKeys, EgressInteractionCube_newDimension.EgressRouter.getLong(dimInput));
				CPTEgIFBCBPInt_tmpDimension.Gran.setLong(CPTEgIFBCBPIntKeys, 0l);
				CPTEgIFBCBPInt_tmpDimension.IngressProspectEntityId.setLong(CPTEgIFBCBPIntKeys, iProspect);
				CPTEgIFBCBPInt_tmpDimension.IsCPData.setLong(CPTEgIFBCBPIntKeys, 0L);

				CPTEgIFBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgIFBCBPIntValues, EgressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
				CPTEgIFBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, EgressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
				CPTEgIFBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, EgressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
				CPTEgIFBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, EgressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
				CPTEgIFBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, EgressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
				CPTEgIFBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, EgressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
				CPTEgIFBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, EgressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));				
				
				context.write(CPTEgIFBCBPIntKeys, CPTEgIFBCBPIntValues);
			}
		}
    }
	
}
