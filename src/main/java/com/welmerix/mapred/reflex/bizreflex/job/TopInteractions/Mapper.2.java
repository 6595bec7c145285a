package com.welmerix.mapred.reflex.bizreflex.job.TopInteractions;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgBCBPInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgBCBPInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIntPtoP_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIntPtoP_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressInteractionCube_newDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressInteractionCube_newMeasure;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class Mapper extends
		org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {

	/**
	 * Static and shared by every map call in the JVM. It must be filled before map runs, or no
	 * lookup ever matches and nothing is written. The key's equals/hashCode decide what counts as
	 * a match.
	 */
	static HashSet<interactionKey> intSet = new HashSet<>();
	long binTime;

	/**
	 * Turns one EgressInteractionCube_new record into rows for the CPTEgBCBPInt_tmp and
	 * CPTEgIntPtoP_tmp cubes. Output happens only for interactions found in intSet. The same keys
	 * and values objects are reused and rewritten between context.write calls.
	 */
	private void fillCPTEgBCBPInt(DimensionSet dimInput,
			MeasureSet mesInput, Context context) throws IOException,
			InterruptedException {
		DimensionSet CPTEgBCBPIntKeys = CPTEgBCBPInt_tmpDimension.newDimensionSet();
		MeasureSet CPTEgBCBPIntValues = CPTEgBCBPInt_tmpMeasure.newMeasureSet();

		DimensionSet EgressIntPPKeys = CPTEgIntPtoP_tmpDimension.newDimensionSet();
		MeasureSet EgressIntPPValues = CPTEgIntPtoP_tmpMeasure.newMeasureSet();

		boolean doWriteForProspects = true;
		interactionKey key = new interactionKey();		
		key.neighborEntityId = EgressInteractionCube_newDimension.EgressNeighborEntityId.getLong(dimInput);
		key.dir = EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput);
		key.isipv6 = EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput);
		// Neighbor entity type is always 0 in lookup keys, matching EgressEntityIdType 0 in the
		// output rows.
		key.neighborEntityType = 0L;

		long ingressPrevHopProspectEntity = EgressInteractionCube_newDimension.Ingress2hopProspectEntityId.getLong(dimInput);
		long ingressFinalProspectEntity = EgressInteractionCube_newDimension.IngressFinalProspectEntityId.getLong(dimInput);
		List<Long> ingressProspectsList = new ArrayList<Long>();

		// Integer.MAX_VALUE marks a missing prospect entity
		if(ingressPrevHopProspectEntity == Integer.MAX_VALUE && 
				ingressFinalProspectEntity == Integer.MAX_VALUE)
		{
			ingressProspectsList.add((long)Integer.MAX_VALUE);
		}
		else {
			if(ingressPrevHopProspectEntity != Integer.MAX_VALUE)
			{
				ingressProspectsList.add(ingressPrevHopProspectEntity);
			}
			if(ingressFinalProspectEntity != Integer.MAX_VALUE && 
					ingressFinalProspectEntity != ingressPrevHopProspectEntity)
			{
				ingressProspectsList.add(ingressFinalProspectEntity);
			}
		}
		int isCPData = 1;
		/**
		 * Iterating over each ingress Prospect entity
		 */

		for (long iProspect : ingressProspectsList) {

			// Ingress entity type 1 maps to 20 and 2 maps to 30; any other value gives -1. The
			// same codes are used as InteractingEntityType in the neighbor-level output.
			if (EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 1) {
				key.type = 20L;
			}
			else if (EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 2) {
				key.type = 30L;
			}
			else key.type = -1L;
			key.interactingEntityId = EgressInteractionCube_newDimension.IngressNeighborEntityId.getLong(dimInput);
			// The key is the same for every prospect: type 20/30 and the ingress neighbor id,
			// neither of which depends on iProspect. So either every prospect passes this check or
			// none does.
			if(!intSet.contains(key))
			{
				continue;
			}
			// Any match here turns off the fallback pass below, even when no prospect later
			// matches under type 40/50.
			doWriteForProspects = false;
			CPTEgBCBPIntKeys.setTimestamp(binTime);
			CPTEgBCBPInt_tmpDimension.FlowDirection
			.setLong(CPTEgBCBPIntKeys,
					EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
			CPTEgBCBPInt_tmpDimension.EgressRuleId
			.setLong(CPTEgBCBPIntKeys,
					EgressInteractionCube_newDimension.EgressRuleId
					.getLong(dimInput));
			CPTEgBCBPInt_tmpDimension.IngressEntityType
			.setLong(CPTEgBCBPIntKeys,
					EgressInteractionCube_newDimension.IngressEntityType
					.getLong(dimInput));
			CPTEgBCBPInt_tmpDimension.IngressNeighborEntityId
			.setLong(CPTEgBCBPIntKeys,
					EgressInteractionCube_newDimension.IngressNeighborEntityId
					.getLong(dimInput));
			CPTEgBCBPInt_tmpDimension.EgressNeighborEntityId
			.setLong(CPTEgBCBPIntKeys,
					EgressInteractionCube_newDimension.EgressNeighborEntityId
					.getLong(dimInput));
			CPTEgBCBPInt_tmpDimension.IsIpv6
			.setLong(CPTEgBCBPIntKeys,
					EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
			CPTEgBCBPInt_tmpDimension.OutgoingIF
			.setLong(CPTEgBCBPIntKeys,
					EgressInteractionCube_newDimension.EgressIf.getLong(dimInput));
			CPTEgBCBPInt_tmpDimension.EgressRTR
			.setLong(CPTEgBCBPIntKeys,
					EgressInteractionCube_newDimension.EgressRouter
					.getLong(dimInput));
			CPTEgBCBPInt_tmpDimension.EgressIP
			.setLong(CPTEgBCBPIntKeys,
					EgressInteractionCube_newDimension.EgressIP.getLong(dimInput));
			CPTEgBCBPInt_tmpDimension.Gran.setLong(CPTEgBCBPIntKeys, 0);

			// The key object is reused: type and interactingEntityId now become the prospect form
			// (40/50 and the prospect id). The next iteration sets the neighbor form (20/30) again
			// before its lookup.
			if (EgressInteractionCube_newDimension.IngressEntityType
					.getLong(dimInput) == 1) {
				key.type = 40L;
			}
			else if (EgressInteractionCube_newDimension.IngressEntityType
					.getLong(dimInput) == 2) {
				key.type = 50L;
			}
			else key.type = -1L;
			key.interactingEntityId = iProspect;

			// The prospect is kept only if intSet also holds it under type 40/50; otherwise the
			// row goes out with Integer.MAX_VALUE as the prospect id and the prospect-to-prospect
			// write below is skipped.
			if(intSet.contains(key))
			{
				CPTEgBCBPInt_tmpDimension.IngressProspectEntityId
				.setLong(CPTEgBCBPIntKeys,
						iProspect);
			}
			else {
				// Integer.MAX_VALUE stands for "no prospect", the same marker the input uses for a
				// missing prospect.
				CPTEgBCBPInt_tmpDimension.IngressProspectEntityId
				.setLong(CPTEgBCBPIntKeys,
						Integer.MAX_VALUE);
			}
			CPTEgBCBPInt_tmpDimension.IsCPData
			.setLong(CPTEgBCBPIntKeys, isCPData);			

			CPTEgBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgBCBPIntValues,
					EgressInteractionCube_newMeasure.Buffer
					.getCISByteBuffer(mesInput));
			CPTEgBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTEgBCBPIntValues,
					EgressInteractionCube_newMeasure.Loc_BB
					.getCISByteBuffer(mesInput));
			CPTEgBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTEgBCBPIntValues,
					EgressInteractionCube_newMeasure.Con_BB
					.getCISByteBuffer(mesInput));
			CPTEgBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTEgBCBPIntValues,
					EgressInteractionCube_newMeasure.Reg_BB
					.getCISByteBuffer(mesInput));
			CPTEgBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTEgBCBPIntValues,
					EgressInteractionCube_newMeasure.XAt_BB
					.getCISByteBuffer(mesInput));
			CPTEgBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTEgBCBPIntValues,
					EgressInteractionCube_newMeasure.XOt_BB
					.getCISByteBuffer(mesInput));
			CPTEgBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTEgBCBPIntValues,
					EgressInteractionCube_newMeasure.XPa_BB
					.getCISByteBuffer(mesInput));
			context.write(CPTEgBCBPIntKeys,
					CPTEgBCBPIntValues);

			if (isCPData == 1) {

				//Writing into egress interaction output
				EgressIntPPKeys.setTimestamp(binTime);

				CPTEgIntPtoP_tmpDimension.EgressRuleId.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.EgressRuleId
						.getLong(dimInput));
				CPTEgIntPtoP_tmpDimension.EgressEntityId.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.EgressNeighborEntityId
						.getLong(dimInput));
				CPTEgIntPtoP_tmpDimension.EgressEntityIdType.setLong(
						EgressIntPPKeys, 0);
				CPTEgIntPtoP_tmpDimension.InteractingEntityId
				.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.IngressNeighborEntityId
						.getLong(dimInput));
				CPTEgIntPtoP_tmpDimension.Gran.setLong(EgressIntPPKeys, 0);

				if (EgressInteractionCube_newDimension.IngressEntityType
						.getLong(dimInput) == 1) {
					CPTEgIntPtoP_tmpDimension.InteractingEntityType
					.setLong(EgressIntPPKeys, 20);
				}
				else if (EgressInteractionCube_newDimension.IngressEntityType
						.getLong(dimInput) == 2) {
					CPTEgIntPtoP_tmpDimension.InteractingEntityType
					.setLong(EgressIntPPKeys, 30);
				}
				else {
					CPTEgIntPtoP_tmpDimension.InteractingEntityType
					.setLong(EgressIntPPKeys, -1);
				}	


				CPTEgIntPtoP_tmpDimension.IngressIP
				.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.IngressIP
						.getLong(dimInput));
				CPTEgIntPtoP_tmpDimension.EgressIP
				.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.EgressIP
						.getLong(dimInput));
				CPTEgIntPtoP_tmpDimension.OutgoingIF
				.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.EgressIf.getLong(dimInput));
				CPTEgIntPtoP_tmpDimension.EgressRTR.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.EgressRouter
						.getLong(dimInput));
				CPTEgIntPtoP_tmpDimension.FlowDirection
				.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.FlowDirection
						.getLong(dimInput));
				CPTEgIntPtoP_tmpDimension.IsIpv6.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput));	

				CPTEgIntPtoP_tmpMeasure.CPT_TTS_B.setCISByteBuffer(EgressIntPPValues,
						EgressInteractionCube_newMeasure.Buffer
						.getCISByteBuffer(mesInput));
				CPTEgIntPtoP_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(EgressIntPPValues,
						EgressInteractionCube_newMeasure.Loc_BB
						.getCISByteBuffer(mesInput));
				CPTEgIntPtoP_tmpMeasure.CPT_Con_BB.setCISByteBuffer(EgressIntPPValues,
						EgressInteractionCube_newMeasure.Con_BB
						.getCISByteBuffer(mesInput));
				CPTEgIntPtoP_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(EgressIntPPValues,
						EgressInteractionCube_newMeasure.Reg_BB
						.getCISByteBuffer(mesInput));
				CPTEgIntPtoP_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(EgressIntPPValues,
						EgressInteractionCube_newMeasure.XAt_BB
						.getCISByteBuffer(mesInput));
				CPTEgIntPtoP_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(EgressIntPPValues,
						EgressInteractionCube_newMeasure.XOt_BB
						.getCISByteBuffer(mesInput));
				CPTEgIntPtoP_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(EgressIntPPValues,
						EgressInteractionCube_newMeasure.XPa_BB
						.getCISByteBuffer(mesInput));
				context.write(EgressIntPPKeys,
						EgressIntPPValues);
			}

			// Only the first prospect of a record emits the CP-level rows (neighbor as interacting
			// entity, IsCPData 1). Later prospects write IsCPData 0, so the same neighbor
			// interaction is not counted once per prospect.
			if (isCPData == 1) {
				isCPData = 0;
			}


			// Writing into egress interaction output which is of
			// ProspecttoProspectLevel

			if (CPTEgBCBPInt_tmpDimension.IngressProspectEntityId
					.getLong(CPTEgBCBPIntKeys) != Integer.MAX_VALUE) {

				CPTEgIntPtoP_tmpDimension.InteractingEntityId
				.setLong(EgressIntPPKeys,
						CPTEgBCBPInt_tmpDimension.IngressProspectEntityId
						.getLong(CPTEgBCBPIntKeys));

				// Prospect-level interacting types: ingress type 1 gives 40, 2 gives 50, anything
				// else gives -1. These match the intSet key types used for prospects.
				if (EgressInteractionCube_newDimension.IngressEntityType
						.getLong(dimInput) == 1) {
					CPTEgIntPtoP_tmpDimension.InteractingEntityType
					.setLong(EgressIntPPKeys, 40);
				}
				else if (EgressInteractionCube_newDimension.IngressEntityType
						.getLong(dimInput) == 2) {
					CPTEgIntPtoP_tmpDimension.InteractingEntityType
					.setLong(EgressIntPPKeys, 50);
				}
				else {
					CPTEgIntPtoP_tmpDimension.InteractingEntityType
					.setLong(EgressIntPPKeys, -1);
				}	

				context.write(EgressIntPPKeys,
						EgressIntPPValues);
			}

		}

		// Only reached when the first loop wrote nothing, i.e. no prospect matched an intSet entry
		// keyed on the ingress neighbor (type 20/30). Then each prospect is tried on its own
		// against intSet with type 40/50, and its rows carry IsCPData 0.
		if (doWriteForProspects) {
			if (EgressInteractionCube_newDimension.IngressEntityType
					.getLong(dimInput) == 1) {
				key.type = 40L;
			}
			else if (EgressInteractionCube_newDimension.IngressEntityType
					.getLong(dimInput) == 2) {
				key.type = 50L;
			}
			else key.type = -1L;

			// Removes the Integer.MAX_VALUE placeholder by value (boxed Long), so this fallback
			// loop only sees real prospect ids; when both prospects were missing the list becomes
			// empty and nothing is written.
			ingressProspectsList.remove((long)Integer.MAX_VALUE);

			for (long iProspect : ingressProspectsList) {

				key.interactingEntityId = iProspect;
				if(!intSet.contains(key))
				{
					continue;
				}

				CPTEgBCBPIntKeys.setTimestamp(binTime);
				CPTEgBCBPInt_tmpDimension.FlowDirection
				.setLong(CPTEgBCBPIntKeys,
						EgressInteractionCube_newDimension.FlowDirection
						.getLong(dimInput));
				CPTEgBCBPInt_tmpDimension.EgressRuleId
				.setLong(CPTEgBCBPIntKeys,
						EgressInteractionCube_newDimension.EgressRuleId
						.getLong(dimInput));
				CPTEgBCBPInt_tmpDimension.IngressEntityType
				.setLong(CPTEgBCBPIntKeys,
						EgressInteractionCube_newDimension.IngressEntityType
						.getLong(dimInput));
				CPTEgBCBPInt_tmpDimension.IngressNeighborEntityId
				.setLong(CPTEgBCBPIntKeys,
						EgressInteractionCube_newDimension.IngressNeighborEntityId
						.getLong(dimInput));
				CPTEgBCBPInt_tmpDimension.EgressNeighborEntityId
				.setLong(CPTEgBCBPIntKeys,
						EgressInteractionCube_newDimension.EgressNeighborEntityId
						.getLong(dimInput));
				CPTEgBCBPInt_tmpDimension.IsIpv6
				.setLong(CPTEgBCBPIntKeys,
						EgressInteractionCube_newDimension.IsIpv6
						.getLong(dimInput));
				CPTEgBCBPInt_tmpDimension.OutgoingIF
				.setLong(CPTEgBCBPIntKeys,
						EgressInteractionCube_newDimension.EgressIf
						.getLong(dimInput));
				CPTEgBCBPInt_tmpDimension.EgressRTR
				.setLong(CPTEgBCBPIntKeys,
						EgressInteractionCube_newDimension.EgressRouter
						.getLong(dimInput));
				CPTEgBCBPInt_tmpDimension.EgressIP
				.setLong(CPTEgBCBPIntKeys,
						EgressInteractionCube_newDimension.EgressIP
						.getLong(dimInput));
				CPTEgBCBPInt_tmpDimension.IngressProspectEntityId
				.setLong(CPTEgBCBPIntKeys,
						iProspect);
				// Fallback rows are always written as non-CP data; no neighbor-level CPTEgIntPtoP
				// row is emitted on this path.
				CPTEgBCBPInt_tmpDimension.IsCPData
				.setLong(CPTEgBCBPIntKeys, 0);
				CPTEgBCBPInt_tmpDimension.Gran.setLong(CPTEgBCBPIntKeys, 0);

				CPTEgBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgBCBPIntValues,
						EgressInteractionCube_newMeasure.Buffer
						.getCISByteBuffer(mesInput));
				CPTEgBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTEgBCBPIntValues,
						EgressInteractionCube_newMeasure.Loc_BB
						.getCISByteBuffer(mesInput));
				CPTEgBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTEgBCBPIntValues,
						EgressInteractionCube_newMeasure.Con_BB
						.getCISByteBuffer(mesInput));
				CPTEgBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTEgBCBPIntValues,
						EgressInteractionCube_newMeasure.Reg_BB
						.getCISByteBuffer(mesInput));
				CPTEgBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTEgBCBPIntValues,
						EgressInteractionCube_newMeasure.XAt_BB
						.getCISByteBuffer(mesInput));
				CPTEgBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTEgBCBPIntValues,
						EgressInteractionCube_newMeasure.XOt_BB
						.getCISByteBuffer(mesInput));
				CPTEgBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTEgBCBPIntValues,
						EgressInteractionCube_newMeasure.XPa_BB
						.getCISByteBuffer(mesInput));

				context.write(CPTEgBCBPIntKeys, CPTEgBCBPIntValues);

				// Writing into egress interaction output
				EgressIntPPKeys.setTimestamp(binTime);

				CPTEgIntPtoP_tmpDimension.EgressRuleId.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.EgressRuleId.getLong(dimInput));
				CPTEgIntPtoP_tmpDimension.EgressEntityId.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.EgressNeighborEntityId
						.getLong(dimInput));
				CPTEgIntPtoP_tmpDimension.EgressEntityIdType.setLong(
						EgressIntPPKeys, 0);
				CPTEgIntPtoP_tmpDimension.InteractingEntityId.setLong(
						EgressIntPPKeys, iProspect);
				CPTEgIntPtoP_tmpDimension.Gran.setLong(EgressIntPPKeys, 0);

				if (EgressInteractionCube_newDimension.IngressEntityType
						.getLong(dimInput) == 1) {
					CPTEgIntPtoP_tmpDimension.InteractingEntityType
					.setLong(EgressIntPPKeys, 40);
				}
				else if (EgressInteractionCube_newDimension.IngressEntityType
						.getLong(dimInput) == 2) {
					CPTEgIntPtoP_tmpDimension.InteractingEntityType
					.setLong(EgressIntPPKeys, 50);
				}
				else {
					CPTEgIntPtoP_tmpDimension.InteractingEntityType
					.setLong(EgressIntPPKeys, -1);
				}					

				CPTEgIntPtoP_tmpDimension.IngressIP.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.IngressIP
						.getLong(dimInput));
				CPTEgIntPtoP_tmpDimension.EgressIP.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.EgressIP
						.getLong(dimInput));
				CPTEgIntPtoP_tmpDimension.EgressRTR.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.EgressRouter
						.getLong(dimInput));
				CPTEgIntPtoP_tmpDimension.OutgoingIF.setLong(
						EgressIntPPKeys,
						EgressInteractionCube_newDimension.EgressIf
						.getLong(dimInput));
				CPTEgIntPtoP_tmpDimension.FlowDirection.setLong(
						EgressIntPPKeys,
						EgressInteractionCube_newDimension.FlowDirection
						.getLong(dimInput));
				CPTEgIntPtoP_tmpDimension.IsIpv6.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.IsIpv6
						.getLong(dimInput));

				CPTEgIntPtoP_tmpMeasure.CPT_TTS_B.setCISByteBuffer(EgressIntPPValues,
						EgressInteractionCube_newMeasure.Buffer
						.getCISByteBuffer(mesInput));
				CPTEgIntPtoP_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(EgressIntPPValues,
						EgressInteractionCube_newMeasure.Loc_BB
						.getCISByteBuffer(mesInput));
				CPTEgIntPtoP_tmpMeasure.CPT_Con_BB.setCISByteBuffer(EgressIntPPValues,
						EgressInteractionCube_newMeasure.Con_BB
						.getCISByteBuffer(mesInput));
				CPTEgIntPtoP_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(EgressIntPPValues,
						EgressInteractionCube_newMeasure.Reg_BB
						.getCISByteBuffer(mesInput));
				CPTEgIntPtoP_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(EgressIntPPValues,
						EgressInteractionCube_newMeasure.XAt_BB
						.getCISByteBuffer(mesInput));
				CPTEgIntPtoP_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(EgressIntPPValues,
						EgressInteractionCube_newMeasure.XOt_BB
						.getCISByteBuffer(mesInput));
				CPTEgIntPtoP_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(EgressIntPPValues,
						EgressInteractionCube_newMeasure.XPa_BB
						.getCISByteBuffer(mesInput));
				context.write(EgressIntPPKeys,
						EgressIntPPValues);
			}
		}
	}
}
