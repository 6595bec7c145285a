package com.welmerix.mapred.reflex.bizreflex.job.TopInteractions;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIntPtoP_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIntPtoP_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrspBCBPInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrspBCBPInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressInteractionCube_newDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressInteractionCube_newMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressInteractionCube_newMeasure;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {
	
	static Logger Logger = new Logger(Mapper.class);
	
	/**
	 * The set is static, so every call to this mapper in the same JVM shares one set. Lookups use
	 * interactionKey equality on its current field values.
	 */
	static HashSet<interactionKey> intSet	=	new HashSet<interactionKey>();
	long binTime;

	/**
	 * Builds rows for the CPTEgPrspBCBPInt and CPTEgIntPtoP temporary cubes from one egress
	 * interaction row. Nothing is written unless at least one egress prospect id is not
	 * Integer.MAX_VALUE and its key is found in intSet. The output key and value objects are
	 * created once per call and refilled before each write, so fields set for an earlier write
	 * remain unless they are overwritten.
	 */
	private void fillCPTEgPrspBCBPInt(DimensionSet dimInput,
			MeasureSet mesInput, org.apache.hadoop.mapreduce.Mapper.Context context) throws IOException, InterruptedException {
		DimensionSet CPTEgPrspBCBPIntKeys = CPTEgPrspBCBPInt_tmpDimension.newDimensionSet();
		MeasureSet CPTEgPrspBCBPIntValues = CPTEgPrspBCBPInt_tmpMeasure.newMeasureSet();

		DimensionSet EgressIntPPKeys = CPTEgIntPtoP_tmpDimension.newDimensionSet();
		MeasureSet EgressIntPPValues = CPTEgIntPtoP_tmpMeasure.newMeasureSet();

		interactionKey key	=	new interactionKey();
		boolean doWriteForProspects = true;

		key.dir = EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput);
		key.isipv6 = EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput);
		// Every lookup in this method uses neighbor entity type 1 together with the egress
		// prospect as the neighbor id.
		key.neighborEntityType = 1;
		
		Logger.log(LogLevel.DEBUG, "Prospect EgressInteraction :" + key.toString());
		
		long iPrevHopProspectEntity	=	EgressInteractionCube_newDimension.Ingress2hopProspectEntityId.getLong(dimInput);
		long iFinalProspectEntity	=	EgressInteractionCube_newDimension.IngressFinalProspectEntityId.getLong(dimInput);

		List<Long> iProspectsList	=	new ArrayList<Long>();

		// Integer.MAX_VALUE marks an absent prospect. When both ingress prospects are absent, the
		// list holds that single marker, so the CP loop below still writes one row for the egress
		// prospect.
		if(iPrevHopProspectEntity == Integer.MAX_VALUE && iFinalProspectEntity == Integer.MAX_VALUE) {
			iProspectsList.add((long) Integer.MAX_VALUE);
		} else {
			if(iPrevHopProspectEntity != Integer.MAX_VALUE) {
				iProspectsList.add(iPrevHopProspectEntity);
			}
			// The final prospect is skipped when it equals the previous-hop prospect, so a single
			// entity reached at both hops is listed once. For example, 7 and 7 give [7], and 7 and
			// 9 give [7, 9].
			if(iFinalProspectEntity != Integer.MAX_VALUE && iFinalProspectEntity != iPrevHopProspectEntity) {
				iProspectsList.add(iFinalProspectEntity);
			}
		}

		long PrevHopProspectEntity	=	EgressInteractionCube_newDimension.Egress2hopProspectEntityId.getLong(dimInput);
		long FinalProspectEntity	=	EgressInteractionCube_newDimension.EgressFinalProspectEntityId.getLong(dimInput);

		List<Long> ProspectsList	=	new ArrayList<Long>();
		List<Long> ruleIdProspectsList = new ArrayList<Long>();
		
		if(PrevHopProspectEntity != Integer.MAX_VALUE || FinalProspectEntity != Integer.MAX_VALUE)
		{
			if(PrevHopProspectEntity != Integer.MAX_VALUE) 
			{
				ProspectsList.add(PrevHopProspectEntity);
				ruleIdProspectsList.add(EgressInteractionCube_newDimension.EgressPrevHopProspectRuleId.getLong(dimInput));
			}
			// The same de-duplication applies here. ruleIdProspectsList is filled in step with
			// ProspectsList, so index i in one list always matches index i in the other.
			if(FinalProspectEntity != Integer.MAX_VALUE && FinalProspectEntity != PrevHopProspectEntity) 
			{
				ProspectsList.add(FinalProspectEntity);
				ruleIdProspectsList.add(EgressInteractionCube_newDimension.EgressFinalProspectRuleId.getLong(dimInput));
			}

			for (int i = 0; i < ProspectsList.size(); i++) {
				long eProspect = ProspectsList.get(i);
				long eRuleIdProspect = ruleIdProspectsList.get(i);
				key.neighborEntityId = eProspect;
				// Ingress entity type 1 maps to key type 20 and type 2 maps to type 30. Any other
				// value maps to -1, which presumably matches no entry.
				if(EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 1) {
					key.type = 20;
				} else if (EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 2) {
					key.type = 30;
				} else {
					key.type = -1;
				}
				key.interactingEntityId	=	EgressInteractionCube_newDimension.IngressNeighborEntityId.getLong(dimInput);
				// intSet membership depends on every field of the reused key. Before each lookup,
				// type, interactingEntityId and neighborEntityId must all be reassigned, or values
				// left from the previous lookup would leak in.
				if(intSet.contains(key)) {
					// One matching egress prospect is enough to suppress the prospect-to-prospect
					// pass below, even if other egress prospects in the list do not match.
					doWriteForProspects = false;
					// The timestamp is the mapper-wide binTime, not a value taken from dimInput.
					CPTEgPrspBCBPIntKeys.setTimestamp(binTime);
					CPTEgPrspBCBPInt_tmpDimension.FlowDirection.setLong(CPTEgPrspBCBPIntKeys, EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
					CPTEgPrspBCBPInt_tmpDimension.EgressProspectRuleId.setLong(CPTEgPrspBCBPIntKeys, eRuleIdProspect);
					CPTEgPrspBCBPInt_tmpDimension.IngressEntityType.setLong(CPTEgPrspBCBPIntKeys, EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput));
					CPTEgPrspBCBPInt_tmpDimension.IngressNeighborEntityId.setLong(CPTEgPrspBCBPIntKeys, EgressInteractionCube_newDimension.IngressNeighborEntityId.getLong(dimInput));
					CPTEgPrspBCBPInt_tmpDimension.IsIpv6.setLong(CPTEgPrspBCBPIntKeys, EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
					CPTEgPrspBCBPInt_tmpDimension.EgressProspectEntityId.setLong(CPTEgPrspBCBPIntKeys, eProspect);
					// Gran is always 0 for rows written here.
					CPTEgPrspBCBPInt_tmpDimension.Gran.setLong(CPTEgPrspBCBPIntKeys, 0);
					// These measures are read through IngressInteractionCube_newMeasure, while the
					// EgressIntPP values below use EgressInteractionCube_newMeasure. Both read
					// from the same mesInput.
					CPTEgPrspBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgPrspBCBPIntValues, IngressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
					CPTEgPrspBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, IngressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
					CPTEgPrspBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, IngressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
					CPTEgPrspBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, IngressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
					CPTEgPrspBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, IngressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
					CPTEgPrspBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, IngressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
					CPTEgPrspBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, IngressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));
					
					EgressIntPPKeys.setTimestamp(binTime);
					CPTEgIntPtoP_tmpDimension.EgressRuleId.setLong(EgressIntPPKeys, eRuleIdProspect);
					CPTEgIntPtoP_tmpDimension.EgressEntityId.setLong(EgressIntPPKeys, eProspect);
					// The egress side of these rows is always typed 1, the prospect type used for
					// the lookup key.
					CPTEgIntPtoP_tmpDimension.EgressEntityIdType.setLong(EgressIntPPKeys, 1);
					CPTEgIntPtoP_tmpDimension.InteractingEntityId.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.IngressNeighborEntityId.getLong(dimInput));
					CPTEgIntPtoP_tmpDimension.Gran.setLong(EgressIntPPKeys, 0);
					if(EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 1) {
						CPTEgIntPtoP_tmpDimension.InteractingEntityType.setLong(EgressIntPPKeys, 20);
					} else if (EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 2) {
						CPTEgIntPtoP_tmpDimension.InteractingEntityType.setLong(EgressIntPPKeys, 30);
					} else {
						CPTEgIntPtoP_tmpDimension.InteractingEntityType.setLong(EgressIntPPKeys, -1L);
					}

					CPTEgIntPtoP_tmpDimension.IngressIP.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.IngressIP.getLong(dimInput));
					CPTEgIntPtoP_tmpDimension.EgressIP.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.EgressIP.getLong(dimInput));
					CPTEgIntPtoP_tmpDimension.OutgoingIF.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.EgressIf.getLong(dimInput));
					CPTEgIntPtoP_tmpDimension.EgressRTR.setLong(EgressIntPPKeys,  EgressInteractionCube_newDimension.EgressRouter.getLong(dimInput));
					CPTEgIntPtoP_tmpDimension.FlowDirection.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
					CPTEgIntPtoP_tmpDimension.IsIpv6.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
					CPTEgIntPtoP_tmpMeasure.CPT_TTS_B.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
					CPTEgIntPtoP_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
					CPTEgIntPtoP_tmpMeasure.CPT_Con_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
					CPTEgIntPtoP_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
					CPTEgIntPtoP_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
					CPTEgIntPtoP_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
					CPTEgIntPtoP_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));
					
					// This first write carries the ingress neighbor as the interacting entity. The
					// writes inside the loop below reuse EgressIntPPKeys and overwrite only
					// InteractingEntityId and InteractingEntityType.
					context.write(EgressIntPPKeys, EgressIntPPValues);

					// Only the first ingress prospect row is flagged as CP data
					int isCPData = 1;
					// Each ingress prospect adds one CPTEgPrspBCBPInt row. An ingress prospect
					// that is not in intSet is written as Integer.MAX_VALUE, so the row still
					// counts toward the egress prospect.
					for (long iProspect : iProspectsList) {
						CPTEgPrspBCBPInt_tmpDimension.IsCPData.setLong(CPTEgPrspBCBPIntKeys, isCPData);
						if(EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 1) {
							// The prospect-level types 40 and 50 replace the neighbor-level types
							// 20 and 30 set above. This means key.type no longer holds its
							// neighbor-level value when the outer loop moves on, and the outer
							// loop resets it before each lookup.
							key.type = 40;
						} else if (EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 2) {
							key.type = 50;
						} else {
							key.type = -1;
						}

						key.interactingEntityId	=	iProspect;
						if(intSet.contains(key)) {
							CPTEgPrspBCBPInt_tmpDimension.IngressProspectEntityId.setLong(CPTEgPrspBCBPIntKeys, iProspect);
						} else {
							CPTEgPrspBCBPInt_tmpDimension.IngressProspectEntityId.setLong(CPTEgPrspBCBPIntKeys, Integer.MAX_VALUE);
						}
						context.write(CPTEgPrspBCBPIntKeys, CPTEgPrspBCBPIntValues);
						// After the first write, IsCPData stays 0 for the rest of the ingress
						// prospects belonging to this egress prospect. It is reset to 1 for the
						// next egress prospect.
						if (isCPData == 1)
							isCPData = 0;
						// The ingress prospect is read back from the key just written. A
						// prospect-to-prospect row is emitted only when the ingress prospect
						// matched intSet.
						if(CPTEgPrspBCBPInt_tmpDimension.IngressProspectEntityId.getLong(CPTEgPrspBCBPIntKeys) != Integer.MAX_VALUE) {

							CPTEgIntPtoP_tmpDimension.InteractingEntityId.setLong(EgressIntPPKeys, CPTEgPrspBCBPInt_tmpDimension.IngressProspectEntityId.getLong(CPTEgPrspBCBPIntKeys));
							if(EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 1) {
								CPTEgIntPtoP_tmpDimension.InteractingEntityType.setLong(EgressIntPPKeys, 40);
							} else if (EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 2) {
								CPTEgIntPtoP_tmpDimension.InteractingEntityType.setLong(EgressIntPPKeys, 50);
							} else {
								CPTEgIntPtoP_tmpDimension.InteractingEntityType.setLong(EgressIntPPKeys, -1L);
							}
							context.write(EgressIntPPKeys, EgressIntPPValues);
						}
					}
				}
			}
		}
		
		// No egress prospect matched the ingress neighbor: write the matching prospect to prospect interactions.
		if(doWriteForProspects) {
			// The cast boxes the argument, so List.remove(Object) deletes the Integer.MAX_VALUE
			// entry by value rather than treating it as an index. This leaves only real ingress
			// prospects to pair with egress prospects.
			iProspectsList.remove((long) Integer.MAX_VALUE);
			for (int i = 0; i < ProspectsList.size(); i++) {
				long eProspect = ProspectsList.get(i);
				long eRuleIdProspect = ruleIdProspectsList.get(i);
				key.neighborEntityId = eProspect;
				for (long iProspect : iProspectsList) {
					if(EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 1) {
						key.type = 40;
					} else if (EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 2) {
						key.type = 50;
					} else {
						key.type = -1;
					}
	
					key.interactingEntityId	=	iProspect;
					if(intSet.contains(key)) {
						CPTEgPrspBCBPIntKeys.setTimestamp(binTime);
						CPTEgPrspBCBPInt_tmpDimension.FlowDirection.setLong(CPTEgPrspBCBPIntKeys, EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
						CPTEgPrspBCBPInt_tmpDimension.EgressProspectRuleId.setLong(CPTEgPrspBCBPIntKeys, eRuleIdProspect);
						CPTEgPrspBCBPInt_tmpDimension.IngressEntityType.setLong(CPTEgPrspBCBPIntKeys, EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput));
						CPTEgPrspBCBPInt_tmpDimension.IngressNeighborEntityId.setLong(CPTEgPrspBCBPIntKeys, EgressInteractionCube_newDimension.IngressNeighborEntityId.getLong(dimInput));
						CPTEgPrspBCBPInt_tmpDimension.IsIpv6.setLong(CPTEgPrspBCBPIntKeys, EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
						CPTEgPrspBCBPInt_tmpDimension.IngressProspectEntityId.setLong(CPTEgPrspBCBPIntKeys, iProspect);
						CPTEgPrspBCBPInt_tmpDimension.EgressProspectEntityId.setLong(CPTEgPrspBCBPIntKeys, eProspect);
						CPTEgPrspBCBPInt_tmpDimension.Gran.setLong(CPTEgPrspBCBPIntKeys, 0);
						CPTEgPrspBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgPrspBCBPIntValues, IngressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
						CPTEgPrspBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, IngressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
						CPTEgPrspBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, IngressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
						CPTEgPrspBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, IngressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
						CPTEgPrspBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, IngressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
						CPTEgPrspBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, IngressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
						CPTEgPrspBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, IngressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));
						// Rows from this pass are never flagged as CP data.
						CPTEgPrspBCBPInt_tmpDimension.IsCPData.setLong(CPTEgPrspBCBPIntKeys, 0);
						context.write(CPTEgPrspBCBPIntKeys, CPTEgPrspBCBPIntValues);
						
						EgressIntPPKeys.setTimestamp(binTime);
						CPTEgIntPtoP_tmpDimension.EgressRuleId.setLong(EgressIntPPKeys, eRuleIdProspect);
						CPTEgIntPtoP_tmpDimension.EgressEntityId.setLong(EgressIntPPKeys, eProspect);
						CPTEgIntPtoP_tmpDimension.EgressEntityIdType.setLong(EgressIntPPKeys, 1);
						CPTEgIntPtoP_tmpDimension.InteractingEntityId.setLong(EgressIntPPKeys, iProspect);
						CPTEgIntPtoP_tmpDimension.Gran.setLong(EgressIntPPKeys, 0);
						if(EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 1) {
							CPTEgIntPtoP_tmpDimension.InteractingEntityType.setLong(EgressIntPPKeys, 40);
						} else if (EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 2) {
							CPTEgIntPtoP_tmpDimension.InteractingEntityType.setLong(EgressIntPPKeys, 50);
						} else {
							CPTEgIntPtoP_tmpDimension.InteractingEntityType.setLong(EgressIntPPKeys, -1L);
						}
	
						CPTEgIntPtoP_tmpDimension.IngressIP.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.IngressIP.getLong(dimInput));
						CPTEgIntPtoP_tmpDimension.EgressIP.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.EgressIP.getLong(dimInput));
						CPTEgIntPtoP_tmpDimension.OutgoingIF.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.EgressIf.getLong(dimInput));
						CPTEgIntPtoP_tmpDimension.EgressRTR.setLong(EgressIntPPKeys,  EgressInteractionCube_newDimension.EgressRouter.getLong(dimInput));
						CPTEgIntPtoP_tmpDimension.FlowDirection.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
						CPTEgIntPtoP_tmpDimension.IsIpv6.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
						CPTEgIntPtoP_tmpMeasure.CPT_TTS_B.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
						CPTEgIntPtoP_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
						CPTEgIntPtoP_tmpMeasure.CPT_Con_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
						CPTEgIntPtoP_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
						CPTEgIntPtoP_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
						CPTEgIntPtoP_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
						CPTEgIntPtoP_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));
						
						context.write(EgressIntPPKeys, EgressIntPPValues);
						
					}
				}
			}
		}
	}

}
