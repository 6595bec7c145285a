package com.welmerix.mapred.reflex.bizreflex.job.TopInteractions;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInBCBPInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInBCBPInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIntPtoP_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIntPtoP_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressInteractionCube_newDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressInteractionCube_newMeasure;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Emits interaction rows for ingress records whose pairings appear in the shared interaction set.
 * Each qualifying input record fans out into rows of two output cubes.
 */
public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {

	/**
	 * Static, so every Mapper instance in the same JVM shares these entries. It is only read here
	 * with contains(), so lookups depend on interactionKey's equals and hashCode.
	 */
	static HashSet< interactionKey >	intSet	= new HashSet< interactionKey>( );
	/**
	 * Stamped as the timestamp on every key this class emits, in place of any input timestamp.
	 */
	long								binTime;

	
	/**
	 * For one ingress record, writes CPTInBCBPInt and CPTInIntPtoP rows for each egress prospect
	 * whose neighbour pairing is in intSet. The key and value objects are refilled and written
	 * again for every row rather than allocated per row.
	 */
	private void fillCPTInBCBPInt( DimensionSet dimInput , MeasureSet mesInput , Context context ) throws IOException, InterruptedException {
		//***CPTInBCBPInt --- with key: timestamp + CPTInBCBPInt_tmpDimension with value: CPTInBCBPInt_tmpMeasure
		DimensionSet CPTInBCBPIntKeys = CPTInBCBPInt_tmpDimension.newDimensionSet( );
		MeasureSet CPTInBCBPIntValues = CPTInBCBPInt_tmpMeasure.newMeasureSet( );
		//***CPTInIntPtoP_tmpDimension --- with key: timestamp + CPTInIntPtoP_tmpDimension with value: CPTInIntPtoP_tmpMeasure
		DimensionSet IngressIntPPKeys = CPTInIntPtoP_tmpDimension.newDimensionSet( );
		MeasureSet IngressIntPPValues = CPTInIntPtoP_tmpMeasure.newMeasureSet( );
		
		// Cleared as soon as any prospect matches the egress-neighbour check. When it stays true,
		// the prospect-only loop at the end runs instead.
		boolean doWriteForProspects = true;
		// one lookup key, reused for every intSet check below
		interactionKey key = new interactionKey( );
		key.neighborEntityId = IngressInteractionCube_newDimension.IngressNeighborEntityId.getLong( dimInput );
		key.dir = IngressInteractionCube_newDimension.FlowDirection.getLong( dimInput );
		key.isipv6 = IngressInteractionCube_newDimension.IsIpv6.getLong( dimInput );
		key.neighborEntityType = 0;//ingress is always lhs
		
		// Either of the two egress prospect ids may hold the 2147483647L missing marker.
		long egressPrevHopProspectEntity = IngressInteractionCube_newDimension.Egress2hopProspectEntityId.getLong( dimInput );
		long egressFinalProspectEntity = IngressInteractionCube_newDimension.EgressFinalProspectEntityId.getLong( dimInput );
		
		List<Long> egressProspectsList = new ArrayList<Long>();
		
		// 2147483647L marks a missing prospect entity
		if (egressPrevHopProspectEntity == 2147483647L && egressFinalProspectEntity == 2147483647L)
		{
			// A single marker entry keeps the loop below running once, so the egress neighbour can
			// still match when no prospect is known.
			egressProspectsList.add(2147483647L);
		}
		else
		{
			if (egressPrevHopProspectEntity != 2147483647L)
				egressProspectsList.add(egressPrevHopProspectEntity);
			
			// Deduplicates the two prospect ids. For example, prev=7 and final=7 gives [7], prev=7
			// and final=9 gives [7, 9], and a missing prev with final=9 gives [9].
			if (egressFinalProspectEntity != 2147483647L && egressFinalProspectEntity !=  egressPrevHopProspectEntity)
				egressProspectsList.add(egressFinalProspectEntity);
		}
		
		// Rows skipped by the continue below never clear this flag. So the first row actually
		// written gets 1, whichever list position it came from.
		int isCPData = 1;//only the first written prospect is marked as CP data
		for (long eProspect : egressProspectsList)
		{
			// key.type must be recomputed on each pass because the prospect check below overwrites
			// it with 4 or 5. Egress type 1 maps to 2 and type 2 maps to 3; any other type maps to
			// -1.
			if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 1) {
				key.type = 2;
			}	
			else if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 2) {
				key.type = 3;
			}	
			else {
				key.type = -1;
			}
			key.interactingEntityId = IngressInteractionCube_newDimension.EgressNeighborEntityId.getLong( dimInput );//Egress Neighbor is always rhs
			
			// Requires the ingress neighbour to pair with the egress neighbour. Without that
			// pairing, this prospect produces nothing here.
			if (!intSet.contains( key ))
				continue;
			
			//write for ingress prospect, neighbor against the interacting entity
			doWriteForProspects = false;
			
			CPTInBCBPIntKeys.setTimestamp( binTime );
			CPTInBCBPInt_tmpDimension.FlowDirection.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.FlowDirection.getLong( dimInput ) );
			CPTInBCBPInt_tmpDimension.IngressRuleId.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.IngressRuleId.getLong( dimInput ) );
			CPTInBCBPInt_tmpDimension.EgressEntityType.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.EgressEntityType.getLong( dimInput ) );//Equals lhs and rhs egress
			CPTInBCBPInt_tmpDimension.IngressNeighborEntityId.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.IngressNeighborEntityId.getLong( dimInput ) );
			CPTInBCBPInt_tmpDimension.EgressNeighborEntityId.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.EgressNeighborEntityId.getLong( dimInput ) );
			CPTInBCBPInt_tmpDimension.IsIpv6.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.IsIpv6.getLong( dimInput ) );
			CPTInBCBPInt_tmpDimension.IngressIP.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.IngressIP.getLong( dimInput ) );
			CPTInBCBPInt_tmpDimension.IncomingIF.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.IngressIf.getLong( dimInput ) );
			CPTInBCBPInt_tmpDimension.IngressRTR.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.IngressRouter.getLong( dimInput ) );
			// Gran is always 0 for rows written by this class.
			CPTInBCBPInt_tmpDimension.Gran.setLong( CPTInBCBPIntKeys , 0 );
			// Switches the probe to the prospect pairing: egress type 1 maps to 4 and type 2 maps
			// to 5.
			if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 1) {
				key.type = 4;
			}	
			else if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 2) {
				key.type = 5;
			}	
			else {
				key.type = -1;
			}
			key.interactingEntityId = eProspect;
			// A prospect that is not itself paired with the ingress neighbour is written as the
			// missing marker, so the neighbour row is still emitted.
			if (intSet.contains( key )) {
				CPTInBCBPInt_tmpDimension.EgressProspectEntityId.setLong( CPTInBCBPIntKeys , eProspect );
			} else {
				CPTInBCBPInt_tmpDimension.EgressProspectEntityId.setLong( CPTInBCBPIntKeys , 2147483647L );
			}
			CPTInBCBPInt_tmpDimension.IsCPData.setLong( CPTInBCBPIntKeys , isCPData );
			CPTInBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer( CPTInBCBPIntValues , IngressInteractionCube_newMeasure.Buffer.getCISByteBuffer( mesInput ) );
			CPTInBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer( CPTInBCBPIntValues , IngressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer( mesInput ) );
			CPTInBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer( CPTInBCBPIntValues , IngressInteractionCube_newMeasure.Con_BB.getCISByteBuffer( mesInput ) );
			CPTInBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer( CPTInBCBPIntValues , IngressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer( mesInput ) );
			CPTInBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer( CPTInBCBPIntValues , IngressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer( mesInput ) );
			CPTInBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer( CPTInBCBPIntValues , IngressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer( mesInput ) );
			CPTInBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer( CPTInBCBPIntValues , IngressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer( mesInput ) );
			// The same key and value objects are refilled and written again on later passes.
			context.write( CPTInBCBPIntKeys , CPTInBCBPIntValues );
			
			// Only the first written row also emits the neighbour-level CPTInIntPtoP row. That
			// stops the neighbour pairing from being counted once per prospect.
			if (isCPData == 1)
			{
				// Every field set in this block stays in IngressIntPPKeys and IngressIntPPValues
				// for later passes. The prospect write below relies on it.
				IngressIntPPKeys.setTimestamp( binTime );
				CPTInIntPtoP_tmpDimension.IngressRuleId.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.IngressRuleId.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.IngressEntityId.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.IngressNeighborEntityId.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.IngressEntityIdType.setLong( IngressIntPPKeys , 0 );
				CPTInIntPtoP_tmpDimension.InteractingEntityId.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.EgressNeighborEntityId.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.Gran.setLong( IngressIntPPKeys , 0 );
				if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 1) {
					CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong( IngressIntPPKeys , 2 );	
				}
				else if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 2) {
					CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong( IngressIntPPKeys , 3 );	
				}	
				else {
					CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong( IngressIntPPKeys , -1 );
				}
				CPTInIntPtoP_tmpDimension.IngressIP.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.IngressIP.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.EgressIP.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.EgressIP.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.IncomingIF.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.IngressIf.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.IngressRTR.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.IngressRouter.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.FlowDirection.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.FlowDirection.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.IsIpv6.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.IsIpv6.getLong( dimInput ) );
				CPTInIntPtoP_tmpMeasure.CPT_TTS_B.setCISByteBuffer( IngressIntPPValues , IngressInteractionCube_newMeasure.Buffer.getCISByteBuffer( mesInput ) );
				CPTInIntPtoP_tmpMeasure.CPT_Loc_BB.setCISByteBuffer( IngressIntPPValues , IngressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer( mesInput ) );
				CPTInIntPtoP_tmpMeasure.CPT_Con_BB.setCISByteBuffer( IngressIntPPValues , IngressInteractionCube_newMeasure.Con_BB.getCISByteBuffer( mesInput ) );
				CPTInIntPtoP_tmpMeasure.CPT_Reg_BB.setCISByteBuffer( IngressIntPPValues , IngressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer( mesInput ) );
				CPTInIntPtoP_tmpMeasure.CPT_XAt_BB.setCISByteBuffer( IngressIntPPValues , IngressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer( mesInput ) );
				CPTInIntPtoP_tmpMeasure.CPT_XOt_BB.setCISByteBuffer( IngressIntPPValues , IngressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer( mesInput ) );
				CPTInIntPtoP_tmpMeasure.CPT_XPa_BB.setCISByteBuffer( IngressIntPPValues , IngressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer( mesInput ) );
				context.write( IngressIntPPKeys , IngressIntPPValues );
			}
			
			if (isCPData == 1)
				isCPData = 0;
			// Reads back the prospect id stored above, so it is skipped both for the marker and
			// for unpaired prospects. This write reuses everything filled during the first written
			// pass and only swaps the interacting entity id and type.
			if (CPTInBCBPInt_tmpDimension.EgressProspectEntityId.getLong( CPTInBCBPIntKeys ) != 2147483647L)
			{
				CPTInIntPtoP_tmpDimension.InteractingEntityId.setLong( IngressIntPPKeys , CPTInBCBPInt_tmpDimension.EgressProspectEntityId.getLong( CPTInBCBPIntKeys ) );
				if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 1) {
					CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong( IngressIntPPKeys , 4 );	
				}
				else if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 2) {
					CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong( IngressIntPPKeys , 5 );	
				}
				else {
					CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong( IngressIntPPKeys , -1 );
				}
				context.write( IngressIntPPKeys , IngressIntPPValues );
			}
		}
		
		// Fallback used when no prospect matched the egress neighbour. It emits rows only for
		// prospects paired directly with the ingress neighbour, and all of them have IsCPData 0.
		if (doWriteForProspects)
		{
			// key.type is set once here because the loop below only changes interactingEntityId.
			if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 1) {
				key.type = 4;
			}	
			else if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 2) {
				key.type = 5;
			}	
			else {
				key.type = -1;
			}
			// Drops the marker, so a list that held only the marker becomes empty and nothing is
			// written.
			egressProspectsList.remove(Long.valueOf(2147483647L));
			for (long eProspect : egressProspectsList)
			{
				key.interactingEntityId = eProspect;
				if (!intSet.contains( key ))
					continue;
				CPTInBCBPIntKeys.setTimestamp( binTime );
				CPTInBCBPInt_tmpDimension.FlowDirection.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.FlowDirection.getLong( dimInput ) );
				CPTInBCBPInt_tmpDimension.IngressRuleId.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.IngressRuleId.getLong( dimInput ) );
				CPTInBCBPInt_tmpDimension.EgressEntityType.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.EgressEntityType.getLong( dimInput ) );//Equals lhs and rhs egress
				CPTInBCBPInt_tmpDimension.IngressNeighborEntityId.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.IngressNeighborEntityId.getLong( dimInput ) );
				CPTInBCBPInt_tmpDimension.EgressNeighborEntityId.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.EgressNeighborEntityId.getLong( dimInput ) );
				CPTInBCBPInt_tmpDimension.IsIpv6.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.IsIpv6.getLong( dimInput ) );
				CPTInBCBPInt_tmpDimension.IngressIP.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.IngressIP.getLong( dimInput ) );
				CPTInBCBPInt_tmpDimension.IncomingIF.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.IngressIf.getLong( dimInput ) );
				CPTInBCBPInt_tmpDimension.IngressRTR.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.IngressRouter.getLong( dimInput ) );
				// Unlike the first loop, the prospect id here always passed the intSet check, so
				// the marker is never written.
				CPTInBCBPInt_tmpDimension.EgressProspectEntityId.setLong( CPTInBCBPIntKeys , eProspect );
				CPTInBCBPInt_tmpDimension.IsCPData.setLong( CPTInBCBPIntKeys , 0 );
				CPTInBCBPInt_tmpDimension.Gran.setLong( CPTInBCBPIntKeys , 0 );
				CPTInBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer( CPTInBCBPIntValues , IngressInteractionCube_newMeasure.Buffer.getCISByteBuffer( mesInput ) );
				CPTInBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer( CPTInBCBPIntValues , IngressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer( mesInput ) );
				CPTInBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer( CPTInBCBPIntValues , IngressInteractionCube_newMeasure.Con_BB.getCISByteBuffer( mesInput ) );
				CPTInBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer( CPTInBCBPIntValues , IngressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer( mesInput ) );
				CPTInBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer( CPTInBCBPIntValues , IngressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer( mesInput ) );
				CPTInBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer( CPTInBCBPIntValues , IngressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer( mesInput ) );
				CPTInBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer( CPTInBCBPIntValues , IngressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer( mesInput ) );
				context.write( CPTInBCBPIntKeys , CPTInBCBPIntValues );
				
				// Every CPTInIntPtoP field is set fresh here because the first loop may never have
				// filled these objects.
				IngressIntPPKeys.setTimestamp( binTime );
				CPTInIntPtoP_tmpDimension.IngressRuleId.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.IngressRuleId.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.IngressEntityId.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.IngressNeighborEntityId.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.IngressEntityIdType.setLong( IngressIntPPKeys , 0 );
				CPTInIntPtoP_tmpDimension.InteractingEntityId.setLong( IngressIntPPKeys , eProspect );
				CPTInIntPtoP_tmpDimension.Gran.setLong( IngressIntPPKeys , 0 );
				if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 1) {
					// Prospect interaction types mirror the check above: egress type 1 maps to 4
					// and type 2 maps to 5.
					CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong( IngressIntPPKeys , 4 );	
				}	
				else if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 2) {
					CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong( IngressIntPPKeys , 5 );	
				}	
				else {
					CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong( IngressIntPPKeys , -1 );
				}
				CPTInIntPtoP_tmpDimension.IngressIP.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.IngressIP.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.EgressIP.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.EgressIP.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.IncomingIF.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.IngressIf.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.IngressRTR.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.IngressRouter.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.FlowDirection.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.FlowDirection.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.IsIpv6.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.IsIpv6.getLong( dimInput ) );
				CPTInIntPtoP_tmpMeasure.CPT_TTS_B.setCISByteBuffer( IngressIntPPValues , IngressInteractionCube_newMeasure.Buffer.getCISByteBuffer( mesInput ) );
				CPTInIntPtoP_tmpMeasure.CPT_Loc_BB.setCISByteBuffer( IngressIntPPValues , IngressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer( mesInput ) );
				CPTInIntPtoP_tmpMeasure.CPT_Con_BB.setCISByteBuffer( IngressIntPPValues , IngressInteractionCube_newMeasure.Con_BB.getCISByteBuffer( mesInput ) );
				CPTInIntPtoP_tmpMeasure.CPT_Reg_BB.setCISByteBuffer( IngressIntPPValues , IngressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer( mesInput ) );
				CPTInIntPtoP_tmpMeasure.CPT_XAt_BB.setCISByteBuffer( IngressIntPPValues , IngressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer( mesInput ) );
				CPTInIntPtoP_tmpMeasure.CPT_XOt_BB.setCISByteBuffer( IngressIntPPValues , IngressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer( mesInput ) );
				CPTInIntPtoP_tmpMeasure.CPT_XPa_BB.setCISByteBuffer( IngressIntPPValues , IngressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer( mesInput ) );
				context.write( IngressIntPPKeys , IngressIntPPValues );
			}
		}
	}
}
