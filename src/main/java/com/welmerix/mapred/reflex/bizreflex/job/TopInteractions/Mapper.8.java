package com.welmerix.mapred.reflex.bizreflex.job.TopInteractions;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIntPtoP_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIntPtoP_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrspBCBPInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrspBCBPInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressInteractionCube_newDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressInteractionCube_newMeasure;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet>{

	static Logger Logger = new Logger(Mapper.class);
	/**
	 * Static, so it is shared by every Mapper instance in the same JVM and is read here only
	 * through lookups.
	 */
	static HashSet<interactionKey> intSet = new HashSet<interactionKey>();


	/**
	 * Used as the timestamp of every record written; it is not set anywhere in the code shown.
	 */
	long binTime;

	/**
	 * Writes CPTInPrspBCBPInt and CPTInIntPtoP records for the ingress prospects of an IngressInteraction record
	 * whose interactions are present in the interaction set.
	 */
	@SuppressWarnings("unused")
	private void fillCPTInPrspBCBPInt(DimensionSet dimInput, MeasureSet mesInput, Context context) throws IOException, InterruptedException{

		// These four record holders are reused across every write in this call, so each field must
		// be set before a write, and values from a previous iteration carry over where they are
		// not reset.
		DimensionSet CPTInPrspBCBPIntKeys = CPTInPrspBCBPInt_tmpDimension.newDimensionSet();
		MeasureSet CPTInPrspBCBPIntValues = CPTInPrspBCBPInt_tmpMeasure.newMeasureSet();
		DimensionSet IngressIntPPKeys = CPTInIntPtoP_tmpDimension.newDimensionSet();
		MeasureSet IngressIntPPValues = CPTInIntPtoP_tmpMeasure.newMeasureSet();

		interactionKey key = new interactionKey();
		// Cleared as soon as any ingress prospect matches the egress neighbor, so the
		// prospect-to-prospect pass below runs only when none does.
		boolean doWriteForProspects = true;
		key.dir = IngressInteractionCube_newDimension.FlowDirection.getLong(dimInput);
		key.isipv6 = IngressInteractionCube_newDimension.IsIpv6.getLong(dimInput);
		key.neighborEntityType = 1;

		// Add egress prospects to list of prospects
		long ePrevHopProspectEntity = IngressInteractionCube_newDimension.Egress2hopProspectEntityId.getLong(dimInput);
		long eFinalProspectEntity = IngressInteractionCube_newDimension.EgressFinalProspectEntityId.getLong(dimInput);
		List<Long> eProspectsList = new ArrayList<Long>();
		// When both egress prospect ids equal Integer.MAX_VALUE, one Integer.MAX_VALUE entry is
		// kept so the inner loop in the first pass still runs once and writes a CPTInPrspBCBPInt
		// record with no egress prospect.
		if(ePrevHopProspectEntity==Integer.MAX_VALUE && eFinalProspectEntity==Integer.MAX_VALUE)
			eProspectsList.add(Long.valueOf((long) Integer.MAX_VALUE));
		else{
			if(ePrevHopProspectEntity!=Integer.MAX_VALUE)
				eProspectsList.add(Long.valueOf(ePrevHopProspectEntity));
			// Skipped when it equals the previous-hop id, so a prospect that is both previous hop
			// and final is listed once, e.g. (7, 7) gives [7] and (7, 9) gives [7, 9].
			if(eFinalProspectEntity!=Integer.MAX_VALUE && eFinalProspectEntity!=ePrevHopProspectEntity)
				eProspectsList.add(Long.valueOf(eFinalProspectEntity));
		}

		// Add ingress prospects to list of prospects
		long PrevHopProspectEntity = IngressInteractionCube_newDimension.Ingress2hopProspectEntityId.getLong(dimInput);
		long FinalProspectEntity = IngressInteractionCube_newDimension.IngressFinalProspectEntityId.getLong(dimInput);
		List<Long> ProspectsList = new ArrayList<Long>();
		List<Long> ruleIdProspectsList = new ArrayList<Long>();
		// ProspectsList and ruleIdProspectsList are filled in step so index i of one matches index
		// i of the other; both stay empty when neither ingress id is set, and then neither pass
		// writes anything.
		if(PrevHopProspectEntity!=Integer.MAX_VALUE || FinalProspectEntity!=Integer.MAX_VALUE){
			if(PrevHopProspectEntity!=Integer.MAX_VALUE){
				ProspectsList.add(Long.valueOf(PrevHopProspectEntity));
				ruleIdProspectsList.add(IngressInteractionCube_newDimension.IngressPrevHopProspectRuleId.getLong(dimInput));
			}
			// The final prospect uses its own rule id; when it equals the previous hop, only the
			// previous-hop rule id is kept.
			if(FinalProspectEntity!=Integer.MAX_VALUE && FinalProspectEntity!=PrevHopProspectEntity){
				ProspectsList.add(Long.valueOf(FinalProspectEntity));
				ruleIdProspectsList.add(IngressInteractionCube_newDimension.IngressFinalProspectRuleId.getLong(dimInput));
			}
		}

		for(int i=0;i<ProspectsList.size();i++){
			long iProspect = ProspectsList.get(i);
			long iRuleIdProspect = ruleIdProspectsList.get(i);
			// EgressEntityType 1 maps to key type 2 and 2 maps to 3 for a lookup against the
			// egress neighbor; any other value gives -1.
			if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput)==1)
				key.type = 2;
			else if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput)==2)
				key.type = 3;
			else
				key.type = -1;
			key.neighborEntityId = iProspect;
			key.interactingEntityId = IngressInteractionCube_newDimension.EgressNeighborEntityId.getLong(dimInput);
			Logger.log(LogLevel.DEBUG, "Prospect IngressInteraction :"+key.toString());

			// The same key object is mutated and reused for every lookup, so membership depends on
			// equals/hashCode over all its fields at this moment; dir, isipv6 and
			// neighborEntityType were set once above and stay fixed for the whole call.
			if(intSet.contains(key)){
				// The ingress prospect interacts with the egress neighbor entity
				doWriteForProspects=false;
				/***************************************************
				* Starts creating CPTInPrspBCBPInt records.
				***************************************************/
				CPTInPrspBCBPIntKeys.setTimestamp(binTime);
				CPTInPrspBCBPInt_tmpDimension.FlowDirection.setLong(CPTInPrspBCBPIntKeys, IngressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
				CPTInPrspBCBPInt_tmpDimension.IngressProspectRuleId.setLong(CPTInPrspBCBPIntKeys, iRuleIdProspect);
				CPTInPrspBCBPInt_tmpDimension.EgressEntityType.setLong(CPTInPrspBCBPIntKeys, IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput));
				CPTInPrspBCBPInt_tmpDimension.EgressNeighborEntityId.setLong(CPTInPrspBCBPIntKeys, IngressInteractionCube_newDimension.EgressNeighborEntityId.getLong(dimInput));
				CPTInPrspBCBPInt_tmpDimension.IsIpv6.setLong(CPTInPrspBCBPIntKeys, IngressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
				CPTInPrspBCBPInt_tmpDimension.IngressProspectEntityId.setLong(CPTInPrspBCBPIntKeys, iProspect);
				// Gran is always 0 for records written here.
				CPTInPrspBCBPInt_tmpDimension.Gran.setLong(CPTInPrspBCBPIntKeys, 0);

				CPTInPrspBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTInPrspBCBPIntValues,IngressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
				CPTInPrspBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,IngressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
				CPTInPrspBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,IngressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
				CPTInPrspBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,IngressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
				CPTInPrspBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,IngressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
				CPTInPrspBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,IngressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
				CPTInPrspBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,IngressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));
				/***************************************************
				* Ends creating CPTInPrspBCBPInt records.
				***************************************************/

				/***************************************************
				* Starts creating CPTInIntPtoP records.
				***************************************************/
				IngressIntPPKeys.setTimestamp(binTime);
				CPTInIntPtoP_tmpDimension.IngressRuleId.setLong(IngressIntPPKeys, iRuleIdProspect);
				CPTInIntPtoP_tmpDimension.IngressEntityId.setLong(IngressIntPPKeys, iProspect);
				// Ingress entity type is always 1 here, the same value used for
				// key.neighborEntityType.
				CPTInIntPtoP_tmpDimension.IngressEntityIdType.setLong(IngressIntPPKeys, 1);
				CPTInIntPtoP_tmpDimension.InteractingEntityId.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.EgressNeighborEntityId.getLong(dimInput));
				CPTInIntPtoP_tmpDimension.Gran.setLong(IngressIntPPKeys, 0);
				if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput)==1)
					CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong(IngressIntPPKeys, 2);
				else if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput)==2)
					CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong(IngressIntPPKeys, 3);
				else
					CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong(IngressIntPPKeys, -1);
				CPTInIntPtoP_tmpDimension.IngressIP.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.IngressIP.getLong(dimInput));
				CPTInIntPtoP_tmpDimension.EgressIP.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.EgressIP.getLong(dimInput));
				CPTInIntPtoP_tmpDimension.IncomingIF.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.IngressIf.getLong(dimInput));
				CPTInIntPtoP_tmpDimension.IngressRTR.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.IngressRouter.getLong(dimInput));
				CPTInIntPtoP_tmpDimension.FlowDirection.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
				CPTInIntPtoP_tmpDimension.IsIpv6.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.IsIpv6.getLong(dimInput));

				CPTInIntPtoP_tmpMeasure.CPT_TTS_B.setCISByteBuffer(IngressIntPPValues,IngressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
				CPTInIntPtoP_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(IngressIntPPValues,IngressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
				CPTInIntPtoP_tmpMeasure.CPT_Con_BB.setCISByteBuffer(IngressIntPPValues,IngressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
				CPTInIntPtoP_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(IngressIntPPValues,IngressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
				CPTInIntPtoP_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(IngressIntPPValues,IngressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
				CPTInIntPtoP_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(IngressIntPPValues,IngressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
				CPTInIntPtoP_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(IngressIntPPValues,IngressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));

				// The ingress-prospect-to-egress-neighbor record is written once per matching
				// ingress prospect, before any records for egress prospects.
				context.write(IngressIntPPKeys, IngressIntPPValues);
				/***************************************************
				* Ends creating CPTInIntPtoP records.
				***************************************************/
				int isCPData = 1;
				for(long eProspect: eProspectsList){
					CPTInPrspBCBPInt_tmpDimension.IsCPData.setLong(CPTInPrspBCBPIntKeys, isCPData);
					// Egress-prospect lookups use type 4 or 5 instead of 2 or 3, and
					// neighborEntityId still holds the ingress prospect from the outer loop.
					if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput)==1)
						key.type = 4;
					else if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput)==2)
						key.type = 5;
					else
						key.type = -1;
					key.interactingEntityId = eProspect;

					if(intSet.contains(key)){
						// The ingress prospect also interacts with this egress prospect
						CPTInPrspBCBPInt_tmpDimension.EgressProspectEntityId.setLong(CPTInPrspBCBPIntKeys, eProspect);
					}
					else{
						// Integer.MAX_VALUE marks a CPTInPrspBCBPInt record whose egress prospect
						// has no known interaction; the check below relies on this marker to skip
						// the matching CPTInIntPtoP write.
						CPTInPrspBCBPInt_tmpDimension.EgressProspectEntityId.setLong(CPTInPrspBCBPIntKeys, Integer.MAX_VALUE);
					}
					context.write(CPTInPrspBCBPIntKeys, CPTInPrspBCBPIntValues);
					if(isCPData == 1)
						isCPData = 0;

					// Write a CPTInIntPtoP record for a known egress prospect
					if(CPTInPrspBCBPInt_tmpDimension.EgressProspectEntityId.getLong(CPTInPrspBCBPIntKeys)!=Integer.MAX_VALUE){
						// Only InteractingEntityId and InteractingEntityType change; every other
						// field of IngressIntPPKeys and all measures are reused from the record
						// written just above.
						CPTInIntPtoP_tmpDimension.InteractingEntityId.setLong(IngressIntPPKeys, CPTInPrspBCBPInt_tmpDimension.EgressProspectEntityId.getLong(CPTInPrspBCBPIntKeys));
						if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput)==1)
							CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong(IngressIntPPKeys, 4);
						else if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput)==2)
							CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong(IngressIntPPKeys, 5);
						else
							CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong(IngressIntPPKeys, -1);
						context.write(IngressIntPPKeys, IngressIntPPValues);
					}
				}
			}
		}

		// Runs only when no ingress prospect matched the egress neighbor; here one pair of records
		// is written per matching pair of ingress and egress prospects.
		if(doWriteForProspects){
			// No ingress prospect interacts with the egress neighbor: look for prospect-to-prospect interactions
			eProspectsList.remove((long) Integer.MAX_VALUE);
			for(int i=0;i<ProspectsList.size();i++){
				long iProspect = ProspectsList.get(i);
				long iRuleIdProspect = ruleIdProspectsList.get(i);
				key.neighborEntityId = iProspect;
				int isCPData = 1;
				for(long eProspect: eProspectsList){
					if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput)==1)
						key.type = 4;
					else if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput)==2)
						key.type = 5;
					else
						key.type = -1;
					key.interactingEntityId = eProspect;
					if(intSet.contains(key)){
						// The ingress prospect interacts with this egress prospect
						/***************************************************
						* Starts creating CPTInPrspBCBPInt records.
						***************************************************/
						CPTInPrspBCBPIntKeys.setTimestamp(binTime);
						CPTInPrspBCBPInt_tmpDimension.FlowDirection.setLong(CPTInPrspBCBPIntKeys, IngressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
						CPTInPrspBCBPInt_tmpDimension.IngressProspectRuleId.setLong(CPTInPrspBCBPIntKeys, iRuleIdProspect);
						CPTInPrspBCBPInt_tmpDimension.EgressEntityType.setLong(CPTInPrspBCBPIntKeys, IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput));
						CPTInPrspBCBPInt_tmpDimension.EgressNeighborEntityId.setLong(CPTInPrspBCBPIntKeys, IngressInteractionCube_newDimension.EgressNeighborEntityId.getLong(dimInput));
						CPTInPrspBCBPInt_tmpDimension.IsIpv6.setLong(CPTInPrspBCBPIntKeys, IngressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
						CPTInPrspBCBPInt_tmpDimension.IngressProspectEntityId.setLong(CPTInPrspBCBPIntKeys, iProspect);
						CPTInPrspBCBPInt_tmpDimension.EgressProspectEntityId.setLong(CPTInPrspBCBPIntKeys, eProspect);
						CPTInPrspBCBPInt_tmpDimension.Gran.setLong(CPTInPrspBCBPIntKeys, 0);

						CPTInPrspBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTInPrspBCBPIntValues,IngressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
						CPTInPrspBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,IngressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
						CPTInPrspBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,IngressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
						CPTInPrspBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,IngressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
						CPTInPrspBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,IngressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
						CPTInPrspBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,IngressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
						CPTInPrspBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,IngressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));

						// Every record in this pass carries IsCPData 0, whatever the local
						// isCPData flag holds.
						CPTInPrspBCBPInt_tmpDimension.IsCPData.setLong(CPTInPrspBCBPIntKeys, 0);
						context.write(CPTInPrspBCBPIntKeys, CPTInPrspBCBPIntValues);

						if(isCPData == 1)
							isCPData = 0;
						/***************************************************
						* Ends creating CPTInPrspBCBPInt records.
						***************************************************/

						/***************************************************
						* Starts creating CPTInIntPtoP records.
						***************************************************/
						IngressIntPPKeys.setTimestamp(binTime);
						CPTInIntPtoP_tmpDimension.IngressRuleId.setLong(IngressIntPPKeys, iRuleIdProspect);
						CPTInIntPtoP_tmpDimension.IngressEntityId.setLong(IngressIntPPKeys, iProspect);
						CPTInIntPtoP_tmpDimension.IngressEntityIdType.setLong(IngressIntPPKeys, 1);
						CPTInIntPtoP_tmpDimension.InteractingEntityId.setLong(IngressIntPPKeys, eProspect);
						CPTInIntPtoP_tmpDimension.Gran.setLong(IngressIntPPKeys, 0);
						if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput)==1)
							CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong(IngressIntPPKeys, 4);
						else if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput)==2)
							CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong(IngressIntPPKeys, 5);
						else
							CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong(IngressIntPPKeys, -1);
						CPTInIntPtoP_tmpDimension.IngressIP.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.IngressIP.getLong(dimInput));
						CPTInIntPtoP_tmpDimension.EgressIP.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.EgressIP.getLong(dimInput));
						CPTInIntPtoP_tmpDimension.IncomingIF.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.IngressIf.getLong(dimInput));
						CPTInIntPtoP_tmpDimension.IngressRTR.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.IngressRouter.getLong(dimInput));
						CPTInIntPtoP_tmpDimension.FlowDirection.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
						CPTInIntPtoP_tmpDimension.IsIpv6.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
		
						CPTInIntPtoP_tmpMeasure.CPT_TTS_B.setCISByteBuffer(IngressIntPPValues,IngressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
						CPTInIntPtoP_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(IngressIntPPValues,IngressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
						CPTInIntPtoP_tmpMeasure.CPT_Con_BB.setCISByteBuffer(IngressIntPPValues,IngressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
						CPTInIntPtoP_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(IngressIntPPValues,IngressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
						CPTInIntPtoP_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(IngressIntPPValues,IngressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
						CPTInIntPtoP_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(IngressIntPPValues,IngressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
						CPTInIntPtoP_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(IngressIntPPValues,IngressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));

						context.write(IngressIntPPKeys, IngressIntPPValues);
						/***************************************************
						* Ends creating CPTInIntPtoP records.
						***************************************************/
					}
				}
			}
		}
	}
}
