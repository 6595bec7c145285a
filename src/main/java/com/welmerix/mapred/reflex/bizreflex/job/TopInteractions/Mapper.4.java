package com.welmerix.mapred.reflex.bizreflex.job.TopInteractions;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgCPIntRptCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgCPIntRptCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIntPtoP_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIntPtoP_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInCPIntRptCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInCPIntRptCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTRecInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTRecInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressInteractionCube_newDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressInteractionCube_newMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressInteractionCube_newDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressInteractionCube_newMeasure;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class Mapper extends
		org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {

	/**
	 * The timestamp stamped on every output key. It starts at 0 unless something assigns it before
	 * the fill methods run.
	 */
	long binTime;
	/**
	 * The set is static, so every mapper instance in the same JVM shares it, and the check in
	 * fillCPTRecInt reads whatever it holds. If it stays empty, fillCPTRecInt emits no records.
	 */
	static HashSet<interactionKey> intSet = new HashSet<interactionKey>();
	
	/**
	 * Copies an ingress interaction record into the ingress CP report cube, adding the given
	 * egress prospect. The output granularity is fixed at 0, and the only measure kept is
	 * DOB_TTS_B, which is carried into TTS_B.
	 */
	private void fillCPReportsCube(Context context, DimensionSet dimInput, MeasureSet mesInput,  long eProspect) throws IOException, InterruptedException {

		DimensionSet cpReportsKey  = CPTInCPIntRptCubeDimension.newDimensionSet();
		MeasureSet cpReportsValue = CPTInCPIntRptCubeMeasure.newMeasureSet();

		cpReportsKey.setTimestamp(binTime);
		CPTInCPIntRptCubeDimension.FlowDirection.setLong(cpReportsKey, IngressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
		CPTInCPIntRptCubeDimension.IngressRuleId.setLong(cpReportsKey, IngressInteractionCube_newDimension.IngressRuleId.getLong(dimInput));
		CPTInCPIntRptCubeDimension.IngressIP.setLong(cpReportsKey, IngressInteractionCube_newDimension.IngressIP.getLong(dimInput));
		CPTInCPIntRptCubeDimension.EgressIP.setLong(cpReportsKey, IngressInteractionCube_newDimension.EgressIP.getLong(dimInput));
		CPTInCPIntRptCubeDimension.EgressEntityType.setLong(cpReportsKey, IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput));
		CPTInCPIntRptCubeDimension.IngressNeighborEntityId.setLong(cpReportsKey, IngressInteractionCube_newDimension.IngressNeighborEntityId.getLong(dimInput));
		CPTInCPIntRptCubeDimension.EgressNeighborEntityId.setLong(cpReportsKey, IngressInteractionCube_newDimension.EgressNeighborEntityId.getLong(dimInput));
		CPTInCPIntRptCubeDimension.EgressProspectEntityId.setLong(cpReportsKey, eProspect);
		CPTInCPIntRptCubeDimension.IngressRouter.setLong(cpReportsKey, IngressInteractionCube_newDimension.IngressRouter.getLong(dimInput));
		CPTInCPIntRptCubeDimension.IngressIntf.setLong(cpReportsKey, IngressInteractionCube_newDimension.IngressIf.getLong(dimInput));
		CPTInCPIntRptCubeDimension.IsIpv6.setLong(cpReportsKey, IngressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
		CPTInCPIntRptCubeDimension.Gran.setLong(cpReportsKey, 0l);

		CPTInCPIntRptCubeMeasure.TTS_B.setLong(cpReportsValue, IngressInteractionCube_newMeasure.DOB_TTS_B.getLong(mesInput));
		context.write(cpReportsKey, cpReportsValue);

	}

	/**
	 * Mirrors fillCPReportsCube for the egress direction: it reads egress dimensions, sets the
	 * ingress prospect from the parameter, and carries DOB_TTS_B into TTS_B with granularity fixed
	 * at 0.
	 */
	private void fillEgressCPReportsCube(Context context, DimensionSet dimInput, MeasureSet mesInput,  long iProspect) throws IOException, InterruptedException {
		DimensionSet cpReportsKey  = CPTEgCPIntRptCubeDimension.newDimensionSet();
		MeasureSet cpReportsValue = CPTEgCPIntRptCubeMeasure.newMeasureSet();

		cpReportsKey.setTimestamp(binTime);
		CPTEgCPIntRptCubeDimension.FlowDirection.setLong(cpReportsKey, EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
		CPTEgCPIntRptCubeDimension.EgressRuleId.setLong(cpReportsKey, EgressInteractionCube_newDimension.EgressRuleId.getLong(dimInput));
		CPTEgCPIntRptCubeDimension.IngressIP.setLong(cpReportsKey, EgressInteractionCube_newDimension.IngressIP.getLong(dimInput));
		CPTEgCPIntRptCubeDimension.EgressIP.setLong(cpReportsKey, EgressInteractionCube_newDimension.EgressIP.getLong(dimInput));
		CPTEgCPIntRptCubeDimension.IngressEntityType.setLong(cpReportsKey, EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput));
		CPTEgCPIntRptCubeDimension.IngressNeighborEntityId.setLong(cpReportsKey, EgressInteractionCube_newDimension.IngressNeighborEntityId.getLong(dimInput));
		CPTEgCPIntRptCubeDimension.EgressNeighborEntityId.setLong(cpReportsKey, EgressInteractionCube_newDimension.EgressNeighborEntityId.getLong(dimInput));
		CPTEgCPIntRptCubeDimension.IngressProspectEntityId.setLong(cpReportsKey, iProspect);
		CPTEgCPIntRptCubeDimension.EgressRouter.setLong(cpReportsKey, EgressInteractionCube_newDimension.EgressRouter.getLong(dimInput));
		CPTEgCPIntRptCubeDimension.EgressIntf.setLong(cpReportsKey, EgressInteractionCube_newDimension.EgressIf.getLong(dimInput));
		CPTEgCPIntRptCubeDimension.IsIpv6.setLong(cpReportsKey, EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
		CPTEgCPIntRptCubeDimension.Gran.setLong(cpReportsKey, 0l);

		CPTEgCPIntRptCubeMeasure.TTS_B.setLong(cpReportsValue, EgressInteractionCube_newMeasure.DOB_TTS_B.getLong(mesInput));
		context.write(cpReportsKey, cpReportsValue);
	}	

	/**
	 * Emits egress interaction records for each prospect entity, either the two-hop one or the
	 * final one, that has a matching entry in intSet. The input must use the
	 * EgressInteractionCube_new layout.
	 */
	private void fillCPTRecInt(DimensionSet dimInput, MeasureSet mesInput, Context context) throws IOException, InterruptedException {
		
		DimensionSet CPTRecIntKeys = CPTRecInt_tmpDimension.newDimensionSet();
		MeasureSet CPTRecIntValues = CPTRecInt_tmpMeasure.newMeasureSet();
		
		DimensionSet EgressIntPPKeys = CPTEgIntPtoP_tmpDimension.newDimensionSet();
		MeasureSet EgressIntPPValues = CPTEgIntPtoP_tmpMeasure.newMeasureSet();
		
		// The lookup key copies neighbor, direction and IP version from the input, with type 10
		// and neighbor type 0. The 10 matches InteractingEntityType written to the
		// CPTEgIntPtoP_tmp key below, so the two must be changed together.
		interactionKey key = new interactionKey();
		key.neighborEntityId = EgressInteractionCube_newDimension.EgressNeighborEntityId.getLong(dimInput);
		key.dir = EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput);
		key.isipv6 = EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput);
		key.type = 10l;
		key.neighborEntityType = 0l;
		
		long PrevHopProspectEntity = EgressInteractionCube_newDimension.Egress2hopProspectEntityId.getLong(dimInput);
		long FinalProspectEntity = EgressInteractionCube_newDimension.EgressFinalProspectEntityId.getLong(dimInput);
		// Integer.MAX_VALUE marks a missing prospect entity
		List<Long> ProspectsList = new ArrayList<Long>();
		// When both prospect ids carry the missing marker the list stays empty and this method
		// writes nothing. Because both the list and the comparisons use long values, the marker
		// compares equal only when the dimension holds exactly Integer.MAX_VALUE.
		if (PrevHopProspectEntity != Integer.MAX_VALUE || FinalProspectEntity != Integer.MAX_VALUE)
		{
			if (PrevHopProspectEntity != Integer.MAX_VALUE)
			  ProspectsList.add(PrevHopProspectEntity);
			// The final prospect is skipped when it equals the previous-hop prospect, so one input
			// record never emits the same prospect twice. For example, previous hop 42 and final
			// 42 give the list [42], while 42 and 57 give [42, 57].
			if (FinalProspectEntity != Integer.MAX_VALUE && FinalProspectEntity != PrevHopProspectEntity)
			  ProspectsList.add(FinalProspectEntity);
		}
		
		// Each surviving prospect writes two records, one to the CPTRecInt_tmp cube and one to the
		// CPTEgIntPtoP_tmp cube. The key and value objects are reused across passes, so every
		// field is set again on each pass before its write.
		for (long iProspect : ProspectsList)
		{
			key.interactingEntityId = iProspect;
			// Only prospects whose interaction key is already in intSet produce output; all others
			// are skipped. The same key object is mutated on each pass, so the set lookup depends
			// on interactionKey's equality covering interactingEntityId together with the fields
			// set above.
			if (!intSet.contains(key))
				continue;
		
		// key generation for generating records for cpt rec int
		
		CPTRecIntKeys.setTimestamp(binTime);
		CPTRecInt_tmpDimension.FlowDirection.setLong(CPTRecIntKeys, EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
		CPTRecInt_tmpDimension.EgressRuleId.setLong(CPTRecIntKeys, EgressInteractionCube_newDimension.EgressRuleId.getLong(dimInput));
		// Any ingress entity type other than -1 is folded to 1, so this cube separates only the -1
		// value from all the other types.
		CPTRecInt_tmpDimension.IngressEntityType.setLong(CPTRecIntKeys,  (EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == -1) ? -1l : 1l);
		CPTRecInt_tmpDimension.EgressNeighborEntityId.setLong(CPTRecIntKeys, EgressInteractionCube_newDimension.EgressNeighborEntityId.getLong(dimInput));
		CPTRecInt_tmpDimension.IsIpv6.setLong(CPTRecIntKeys, EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
		CPTRecInt_tmpDimension.OutgoingIF.setLong(CPTRecIntKeys, EgressInteractionCube_newDimension.EgressIf.getLong(dimInput));
		CPTRecInt_tmpDimension.EgressRTR.setLong(CPTRecIntKeys, EgressInteractionCube_newDimension.EgressRouter.getLong(dimInput));
		CPTRecInt_tmpDimension.EgressIP.setLong(CPTRecIntKeys, EgressInteractionCube_newDimension.EgressIP.getLong(dimInput));
		CPTRecInt_tmpDimension.EgressProspectEntityId.setLong(CPTRecIntKeys, iProspect);
		CPTRecInt_tmpDimension.Gran.setLong(CPTRecIntKeys, 0l);

		// fill the values and write the output
		CPTRecInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTRecIntValues, EgressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
		CPTRecInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTRecIntValues, EgressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
		CPTRecInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTRecIntValues, EgressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
		CPTRecInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTRecIntValues, EgressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
		CPTRecInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTRecIntValues, EgressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
		CPTRecInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTRecIntValues, EgressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
		CPTRecInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTRecIntValues, EgressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));
		context.write(CPTRecIntKeys, CPTRecIntValues);

		// key generation for CPTEgIntPtoP
		EgressIntPPKeys.setTimestamp(binTime);
		CPTEgIntPtoP_tmpDimension.EgressRuleId.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.EgressRuleId.getLong(dimInput));
		// The egress neighbor id is written as EgressEntityId, and its type is fixed at 0, the
		// same value used as neighborEntityType in the lookup key.
		CPTEgIntPtoP_tmpDimension.EgressEntityId.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.EgressNeighborEntityId.getLong(dimInput));
		CPTEgIntPtoP_tmpDimension.EgressEntityIdType.setLong(EgressIntPPKeys, 0l);
		CPTEgIntPtoP_tmpDimension.InteractingEntityId.setLong(EgressIntPPKeys, iProspect);
		CPTEgIntPtoP_tmpDimension.InteractingEntityType.setLong(EgressIntPPKeys, 10l);
		CPTEgIntPtoP_tmpDimension.IngressIP.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.IngressIP.getLong(dimInput));
		CPTEgIntPtoP_tmpDimension.EgressIP.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.EgressIP.getLong(dimInput));
		CPTEgIntPtoP_tmpDimension.OutgoingIF.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.EgressIf.getLong(dimInput));
		CPTEgIntPtoP_tmpDimension.EgressRTR.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.EgressRouter.getLong(dimInput));
		CPTEgIntPtoP_tmpDimension.FlowDirection.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
		CPTEgIntPtoP_tmpDimension.IsIpv6.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
		CPTEgIntPtoP_tmpDimension.Gran.setLong(EgressIntPPKeys, 0l);

		// Both output cubes receive the same seven byte buffers from the input measures. The input
		// Buffer field is what goes into CPT_TTS_B.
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
