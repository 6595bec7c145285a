package com.welmerix.mapred.reflex.bizreflex.job.BizRulesJob;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields;
import com.welmerix.mapred.reflex.bizreflex.annotation.BitMileAnnotation;
import com.welmerix.mapred.reflex.bizreflex.annotation.GeographicalAnnotation;
import com.welmerix.mapred.reflex.bizreflex.annotation.NeighbourEntityRulesAnnotation;
import com.welmerix.mapred.reflex.bizreflex.annotation.OnNetOffNetAnnotation;
import com.welmerix.mapred.reflex.bizreflex.annotation.ProspectEntityRulesAnnotation;
import com.welmerix.mapred.reflex.bizreflex.common.BaseMapper;
import com.welmerix.mapred.reflex.bizreflex.cube.AT_CIncomingDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInNeighbourDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInNeighbourMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressProspectPercentileDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressNeighbour5minCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressNeighbour5minCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressProspectPercentileDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.MasterDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.SearchPRI_InteractionEgressDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.SearchPRI_InteractionEgressMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.SearchPRI_InteractionIngressDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.SearchPRI_InteractionIngressMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchEgressEntityCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchEgressEntityCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchIngressEntityCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchIngressEntityCubeMeasure;
import com.welmerix.mapred.reflex.common.annotation.AnnotatedRecord;
import com.welmerix.mapred.reflex.common.utils.LoggingType;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Emits rows for several BizRules cubes from one annotated record. Each cube has one DimensionSet
 * and one MeasureSet that are reused for every record, so each fill method must set every
 * dimension and measure it writes. Otherwise a value left over from an earlier record would leak
 * into the next row.
 */
public class Mapper  extends BaseMapper {

	private long numBytes;

	private DimensionSet searchIngressEntityDim = searchIngressEntityCubeDimension.newDimensionSet();
	private MeasureSet searchIngressEntityMes = searchIngressEntityCubeMeasure.newMeasureSet();
	
	private DimensionSet searchEgressEntityDim = searchEgressEntityCubeDimension.newDimensionSet();
	private MeasureSet searchEgressEntityMes = searchEgressEntityCubeMeasure.newMeasureSet();
	
	private DimensionSet searchPRIA_InterctionIngressDim = SearchPRI_InteractionIngressDimension.newDimensionSet();
	private MeasureSet searchPRIA_InteractionIngressMes = SearchPRI_InteractionIngressMeasure.newMeasureSet();
	
	private DimensionSet searchPRIA_InteractionEgressDim = SearchPRI_InteractionEgressDimension.newDimensionSet();
	private MeasureSet searchPRIA_InteractionEgressMes = SearchPRI_InteractionEgressMeasure.newMeasureSet();
	
	private DimensionSet ingressNeigh5minDim = IngressNeighbour5minCubeDimension.newDimensionSet();
	private MeasureSet ingressNeigh5minMes = IngressNeighbour5minCubeMeasure.newMeasureSet();
	
	private DimensionSet CPTInNeighbourDim = CPTInNeighbourDimension.newDimensionSet();
	private MeasureSet CPTInNeighbourMes = CPTInNeighbourMeasure.newMeasureSet();

	static Map<Short, String> idToPopMap = null;

	/**
	 * Unlike the search cubes, this cube has no -1 check on ingressNeighborEntityId, so every call
	 * writes one row. The measure carries only the byte buffer, not a TTS_B total.
	 */
	public void fillCPTInNeighbours(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException, InterruptedException
	{
		// Every row is stamped with the inherited currentBinTime, so all rows from one record
		// share the same bin.
		CPTInNeighbourDim.setTimestamp(currentBinTime);
		CPTInNeighbourDimension.IngressNeighborEntityId.setLong(CPTInNeighbourDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
		CPTInNeighbourDimension.IngressNeighborRuleId.setLong(CPTInNeighbourDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressRuleId));
		CPTInNeighbourDimension.IngressIP.setLong(CPTInNeighbourDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop));
		CPTInNeighbourDimension.IngressRTR.setLong(CPTInNeighbourDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr));
		CPTInNeighbourDimension.IncomingIF.setLong(CPTInNeighbourDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.IN));
		CPTInNeighbourDimension.FlowDirection.setLong(CPTInNeighbourDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		CPTInNeighbourDimension.IsIpv6.setLong(CPTInNeighbourDim, ipv6traffic);

		CPTInNeighbourMeasure.CPT_TTS_B.setCISByteBuffer(CPTInNeighbourMes, buff);
		context.write(CPTInNeighbourDim, CPTInNeighbourMes);
	}

	/**
	 * Also written on every call with no neighbour-id check. It carries both the byte total and
	 * the byte buffer.
	 */
	public void fillIngressNeighbour5minCubes(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException, InterruptedException
	{
		ingressNeigh5minDim.setTimestamp(currentBinTime);
		IngressNeighbour5minCubeDimension.IngressNeighborEntityId.setLong(ingressNeigh5minDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
		IngressNeighbour5minCubeDimension.IngressIP.setLong(ingressNeigh5minDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop));
		IngressNeighbour5minCubeDimension.IngressRTR.setLong(ingressNeigh5minDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr));
		IngressNeighbour5minCubeDimension.IncomingIF.setLong(ingressNeigh5minDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.IN));
		IngressNeighbour5minCubeDimension.IngressAS.setLong(ingressNeigh5minDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.SrcAs));
		IngressNeighbour5minCubeDimension.IsIpv6.setLong(ingressNeigh5minDim, ipv6traffic);

		IngressNeighbour5minCubeMeasure.TTS_B.setLong(ingressNeigh5minMes, numBytes);
		IngressNeighbour5minCubeMeasure.Buffer.setCISByteBuffer(ingressNeigh5minMes, buff);

		context.write(ingressNeigh5minDim, ingressNeigh5minMes);
	}

	private void fillSearchPRI_InteractionIngress(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord) throws IOException, InterruptedException
	{
		// A record with ingressNeighborEntityId of -1 is left out of this cube entirely.
		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId) == -1L)
			return;

		searchPRIA_InterctionIngressDim.setTimestamp(currentBinTime);
		SearchPRI_InteractionIngressDimension.FlowDirection.setLong(searchPRIA_InterctionIngressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		SearchPRI_InteractionIngressDimension.IngressAS.setLong(searchPRIA_InterctionIngressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.SrcAs));
		SearchPRI_InteractionIngressDimension.IngressIP.setLong(searchPRIA_InterctionIngressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop));
		SearchPRI_InteractionIngressDimension.IngressNeighborEntityId.setLong(searchPRIA_InterctionIngressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
		SearchPRI_InteractionIngressDimension.IngressRTR.setLong(searchPRIA_InterctionIngressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr));
		SearchPRI_InteractionIngressDimension.IncomingIF.setLong(searchPRIA_InterctionIngressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.IN));

		// TTS_B is set once, before the hop checks, and is shared by both writes below.
		SearchPRI_InteractionIngressMeasure.TTS_B.setLong(searchPRIA_InteractionIngressMes, numBytes);

		// Only records with hasSameSideProspect equal to 1 reach this cube. The dimension and
		// measure set above are left filled but unwritten otherwise.
		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.hasSameSideProspect) == 1)
		{
			// write prev hop
			if(annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId) != 2147483647L)
			{
				SearchPRI_InteractionIngressDimension.IngressProspectEntityId.setLong(searchPRIA_InterctionIngressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId));
				context.write(searchPRIA_InterctionIngressDim, searchPRIA_InteractionIngressMes);
			}

			// write final hop
			if(annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId) != 2147483647L)
			{
				SearchPRI_InteractionIngressDimension.IngressProspectEntityId.setLong(searchPRIA_InterctionIngressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId));
				context.write(searchPRIA_InterctionIngressDim, searchPRIA_InteractionIngressMes);
			}
		}
	}

	public void fillSearchPRI_InteractionEgress(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord) throws IOException, InterruptedException
	{
		// A record with egressNeighborEntityId of -1 is left out of this cube entirely.
		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId) == -1L)
			return;

		searchPRIA_InteractionEgressDim.setTimestamp(currentBinTime);
		SearchPRI_InteractionEgressDimension.FlowDirection.setLong(searchPRIA_InteractionEgressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		SearchPRI_InteractionEgressDimension.EgressAS.setLong(searchPRIA_InteractionEgressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.DstAs));
		SearchPRI_InteractionEgressDimension.EgressIP.setLong(searchPRIA_InteractionEgressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));
		SearchPRI_InteractionEgressDimension.EgressNeighborEntityId.setLong(searchPRIA_InteractionEgressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));
		SearchPRI_InteractionEgressDimension.EgressRTR.setLong(searchPRIA_InteractionEgressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr));
		SearchPRI_InteractionEgressDimension.OutgoingIF.setLong(searchPRIA_InteractionEgressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));

		SearchPRI_InteractionEgressMeasure.TTS_B.setLong(searchPRIA_InteractionEgressMes, numBytes);

		// The egress side is gated on hasProspect, not hasSameSideProspect as on the ingress side.
		// Keep that pairing if the gates are changed.
		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.hasProspect) == 1)
		{
			// write prev hop
			if(annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId) != 2147483647L)
			{
				SearchPRI_InteractionEgressDimension.EgressProspectEntityId.setLong(searchPRIA_InteractionEgressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId));
				context.write(searchPRIA_InteractionEgressDim, searchPRIA_InteractionEgressMes);
			}

			// write final hop
			if(annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId) != 2147483647L)
			{
				SearchPRI_InteractionEgressDimension.EgressProspectEntityId.setLong(searchPRIA_InteractionEgressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId));
				context.write(searchPRIA_InteractionEgressDim, searchPRIA_InteractionEgressMes);
			}
		}
	}

	public void fillSearchIngressEntityCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord) throws IOException, InterruptedException
	{
		// Same -1 rule as the ingress interaction cube, so both ingress search cubes see the same
		// set of records.
		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId) == -1L)
			return;

		searchIngressEntityDim.setTimestamp(currentBinTime);
		searchIngressEntityCubeDimension.FlowDirection.setLong(searchIngressEntityDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		searchIngressEntityCubeDimension.IncomingIF.setLong(searchIngressEntityDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.IN));
		searchIngressEntityCubeDimension.IngressAS.setLong(searchIngressEntityDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.SrcAs));
		searchIngressEntityCubeDimension.IngressRTR.setLong(searchIngressEntityDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr));
		searchIngressEntityCubeDimension.IngressIP.setLong(searchIngressEntityDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop));
		searchIngressEntityCubeDimension.IngressNeighborEntityId.setLong(searchIngressEntityDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));

		searchIngressEntityCubeMeasure.TTS_B.setLong(searchIngressEntityMes, numBytes);

		context.write(searchIngressEntityDim, searchIngressEntityMes);
	}

	public void fillSearchEgressEntityCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord) throws IOException, InterruptedException
	{
		// Same -1 rule as the egress interaction cube.
		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId) == -1L)
			return;

		searchEgressEntityDim.setTimestamp(currentBinTime);
		searchEgressEntityCubeDimension.FlowDirection.setLong(searchEgressEntityDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		searchEgressEntityCubeDimension.OutgoingIF.setLong(searchEgressEntityDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));
		searchEgressEntityCubeDimension.EgressAS.setLong(searchEgressEntityDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.DstAs));
		searchEgressEntityCubeDimension.EgressRTR.setLong(searchEgressEntityDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr));
		searchEgressEntityCubeDimension.EgressIP.setLong(searchEgressEntityDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));
		searchEgressEntityCubeDimension.EgressNeighborEntityId.setLong(searchEgressEntityDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));

		searchEgressEntityCubeMeasure.TTS_B.setLong(searchEgressEntityMes, numBytes);

		context.write(searchEgressEntityDim, searchEgressEntityMes);
	}

	/**
	 * Copies the master cube's dimensions into the record before any annotator runs, because the
	 * annotators are handed the record and work from its fields. Moving an annotation call above
	 * the copies would let it see values left from the previous record.
	 */
	public void fillannotateRecordMaster(AnnotatedRecord annotatedRecord, DimensionSet dim) throws IOException, InterruptedException {
		LoggingType.NO_ERROR.ordinal();
		/** For MasterDimension **/
		annotatedRecord.setLongField(BRAnnotatedRecordFields.Direction, MasterDimension.FlowDirection.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.SrcAs, MasterDimension.IngressAS.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.IngressRtr, MasterDimension.IngressRTR.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.IN, MasterDimension.IncomingIF.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.Src2HopAs, MasterDimension.Src2HopAS.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.SrcFinalAs, MasterDimension.SrcFinalAS.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.Dst2HopAs, MasterDimension.Dst2HopAS.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.DstFinalAs, MasterDimension.DstFinalAS.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.DstAs, MasterDimension.EgressAS.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.EgressPop, MasterDimension.EgressIP.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.EgressRtr, MasterDimension.EgressRTR.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.IngressPop, MasterDimension.IngressIP.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.OUT, MasterDimension.OutgoingIF.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.InRouterType, MasterDimension.inRouterType.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.InSamplingType, MasterDimension.inSamplingType.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.OutRouterType, MasterDimension.outRouterType.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.OutSamplingType, MasterDimension.outSamplingType.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.AppId, MasterDimension.AppID.getLong(dim));
		// Only the two neighbour-entity annotations feed drop statistics. The return values of the
		// other annotators are ignored.
		updateDropStats(NeighbourEntityRulesAnnotation.annotateIngressEntity(annotatedRecord, currentBinTime));
		updateDropStats(NeighbourEntityRulesAnnotation.annotateEgressEntity(annotatedRecord, currentBinTime));
		ProspectEntityRulesAnnotation.annotateProspects(annotatedRecord, currentBinTime);
		ProspectEntityRulesAnnotation.annotateSameSideProspects(annotatedRecord, currentBinTime);
		GeographicalAnnotation.annotate(annotatedRecord);
		OnNetOffNetAnnotation.annotateOnNetOffNetTrafficType(annotatedRecord);
		// idToPopMap is static, so every Mapper instance in the JVM passes the same map here. It
		// starts as null.
		BitMileAnnotation.annotate(annotatedRecord, idToPopMap);
	}

	//updates the drop count stats generated in bizrules
	private void updateDropStats(int dropCode)
	{
		if(dropCode != 0)
		{
			dropRsnByteCnt[dropCode] += numBytes;
			dropRsnRecCnt[dropCode] += 1;
		}
	}

	/**
	 * Sets only the three source AS fields before running the same-side prospect annotation. Every
	 * other record field keeps whatever value it already had.
	 */
	public void fillannotateRecordIngressProspectPercentile(AnnotatedRecord annotatedRecord, DimensionSet dim) throws IOException, InterruptedException {
		annotatedRecord.setLongField(BRAnnotatedRecordFields.SrcAs, IngressProspectPercentileDimension.IngressAS.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.Src2HopAs, IngressProspectPercentileDimension.Src2HopAS.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.SrcFinalAs, IngressProspectPercentileDimension.SrcFinalAS.getLong(dim));
		ProspectEntityRulesAnnotation.annotateSameSideProspects(annotatedRecord, currentBinTime);
	} 

	/**
	 * Sets only the three destination AS fields before running the prospect annotation. Every
	 * other record field keeps whatever value it already had.
	 */
	public void fillannotateRecordEgressProspectPercentile(AnnotatedRecord annotatedRecord, DimensionSet dim) throws IOException, InterruptedException {
		annotatedRecord.setLongField(BRAnnotatedRecordFields.Dst2HopAs, EgressProspectPercentileDimension.Dst2HopAS.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.DstFinalAs, EgressProspectPercentileDimension.DstFinalAS.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.DstAs, EgressProspectPercentileDimension.EgressAS.getLong(dim));
		ProspectEntityRulesAnnotation.annotateProspects(annotatedRecord, currentBinTime);
	}

	/**
	 * Fills only the ingress-side fields that annotateIngressEntity is given here. Its drop code
	 * is discarded, so records handled on this path never reach the drop statistics, unlike the
	 * master path.
	 */
	public void fillannotateRecordAT_CIncoming(AnnotatedRecord annotatedRecord,	DimensionSet dim) throws IOException, InterruptedException {
		annotatedRecord.setLongField(BRAnnotatedRecordFields.Direction, AT_CIncomingDimension.FlowDirection.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.SrcAs, AT_CIncomingDimension.IngressAS.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.IngressRtr, AT_CIncomingDimension.IngressRTR.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.IN, AT_CIncomingDimension.IncomingIF.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.IngressPop, AT_CIncomingDimension.IngressIP.getLong(dim));
		NeighbourEntityRulesAnnotation.annotateIngressEntity(annotatedRecord, currentBinTime);
	}

}
