package com.welmerix.mapred.reflex.bizreflex.job.BizRulesJob;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields;
import com.welmerix.mapred.reflex.bizreflex.annotation.GeographicalAnnotation;
import com.welmerix.mapred.reflex.bizreflex.common.BaseMapper;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIFLdgDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIFLdgMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIFPortsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIFPortsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPopRtrIntDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPopRtrIntMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIFLdgDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIFLdgMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPopRtrIntDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPopRtrIntMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCube_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCube_tmpMeasure;
import com.welmerix.mapred.reflex.common.annotation.AnnotatedRecord;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Each cube keeps one DimensionSet and MeasureSet pair, reused for every record and every write.
 * Any field a cube carries must be set again before each write, or it keeps the value from the
 * previous record.
 */
public class Mapper extends BaseMapper {
	private long numBytes;
	/**
	 * ByteBuffer.allocate returns a zero-filled buffer. This one is static, so every cube and
	 * every record shares it as the value for non-matching traffic buckets, and nothing may write
	 * into it.
	 */
	private static final ByteBuffer EMPTY_BYTEBUFFER = ByteBuffer.allocate(96);
	private DimensionSet EgressASPath_tmpCubeKeys = EgressASPathCube_tmpDimension.newDimensionSet();
	private MeasureSet EgressASPath_tmpCubeValues = EgressASPathCube_tmpMeasure.newMeasureSet();
	private DimensionSet CPTInIFLandingCubeDim = CPTInIFLdgDimension.newDimensionSet();
	private MeasureSet CPTInIFLandingCubeMes = CPTInIFLdgMeasure.newMeasureSet();
	private DimensionSet CPTEgIFLandingCubeDim = CPTEgIFLdgDimension.newDimensionSet();
	private MeasureSet CPTEgIFLandingCubeMes = CPTEgIFLdgMeasure.newMeasureSet();
	private DimensionSet CPTEgIFPortsCubeDim = CPTEgIFPortsDimension.newDimensionSet();
	private MeasureSet CPTEgIFPortsCubeMes = CPTEgIFPortsMeasure.newMeasureSet();
	private DimensionSet CPTEgPopRtrIntDim = CPTEgPopRtrIntDimension.newDimensionSet();
	private MeasureSet CPTEgPopRtrIntMes = CPTEgPopRtrIntMeasure.newMeasureSet();
	private DimensionSet CPTInPopRtrIntDim = CPTInPopRtrIntDimension.newDimensionSet();
	private MeasureSet CPTInPopRtrIntMes = CPTInPopRtrIntMeasure.newMeasureSet();
	
	/* 
	 * Writes one egress path record per matching type; prospect rules use the tenfold type codes.
	 */
	private void fillEgressPath(AnnotatedRecord annotatedRecord,
			org.apache.hadoop.mapreduce.Mapper.Context context, boolean prospect, long ruleId, ByteBuffer buff)
			throws IOException, InterruptedException {
		// All keys except Type, plus both measures, are set once before the first write. Only Type
		// changes between the writes below, so it must be set right before each context.write.
		EgressASPathCube_tmpDimension.FlowDirection.setLong(
				EgressASPath_tmpCubeKeys, 2L);
		EgressASPathCube_tmpDimension.SrcFinalAS.setLong(
				EgressASPath_tmpCubeKeys, annotatedRecord
						.getLongField(BRAnnotatedRecordFields.SrcFinalAs));
		EgressASPathCube_tmpDimension.Src2HopAS.setLong(
				EgressASPath_tmpCubeKeys, annotatedRecord
						.getLongField(BRAnnotatedRecordFields.Src2HopAs));
		EgressASPathCube_tmpDimension.IngressAS.setLong(
				EgressASPath_tmpCubeKeys, annotatedRecord
						.getLongField(BRAnnotatedRecordFields.SrcAs));
		EgressASPathCube_tmpDimension.DstFinalAS
				.setLong(EgressASPath_tmpCubeKeys,
						annotatedRecord
								.getLongField(BRAnnotatedRecordFields.DstFinalAs));
		EgressASPathCube_tmpDimension.Dst2HopAS.setLong(EgressASPath_tmpCubeKeys,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.Dst2HopAs));
		EgressASPathCube_tmpDimension.EgressAS
				.setLong(EgressASPath_tmpCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.DstAs));
		EgressASPathCube_tmpDimension.EgressIP.setLong(
				EgressASPath_tmpCubeKeys, annotatedRecord
						.getLongField(BRAnnotatedRecordFields.EgressPop));
		EgressASPathCube_tmpDimension.EgressRTR.setLong(
				EgressASPath_tmpCubeKeys, annotatedRecord
						.getLongField(BRAnnotatedRecordFields.EgressRtr));
		EgressASPathCube_tmpDimension.OutgoingIF.setLong(
				EgressASPath_tmpCubeKeys, annotatedRecord
						.getLongField(BRAnnotatedRecordFields.OUT));

		// let sortedBytes be 0
		EgressASPathCube_tmpDimension.sortedBytes.setLong(
				EgressASPath_tmpCubeKeys, 0);

		// TTS_B comes from the numBytes field, not from the record. CPT_TTS_B takes the buffer
		// passed in. Every Type row written below carries both values unchanged.
		EgressASPathCube_tmpMeasure.TTS_B.setLong(
				EgressASPath_tmpCubeValues, this.numBytes);
		EgressASPathCube_tmpMeasure.CPT_TTS_B
				.setCISByteBuffer(EgressASPath_tmpCubeValues, buff);
		EgressASPathCube_tmpDimension.EgressRuleId.setLong(EgressASPath_tmpCubeKeys,
				ruleId);
		// The Type 1 row is written only for non-prospect calls on records flagged hasProspect ==
		// 1. Prospect calls never produce it.
		if (!prospect
				&& annotatedRecord
						.getLongField(BRAnnotatedRecordFields.hasProspect) == 1L) {
			EgressASPathCube_tmpDimension.Type.setLong(EgressASPath_tmpCubeKeys, 1L);
			context.write(EgressASPath_tmpCubeKeys, EgressASPath_tmpCubeValues);
		}
		// ingressEntityType can equal only one of 1 or 2, so at most one of this branch and the
		// next writes. A record with any other value writes no entity-type or same-side row. For
		// example, a non-prospect call with hasProspect=1, ingressEntityType=2 and
		// hasSameSideProspect=1 writes three rows with Types 1, 3 and 5. The same record in a
		// prospect call writes two rows, with Types 30 and 50.
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 1) {
			if (!prospect) {
				EgressASPathCube_tmpDimension.Type.setLong(EgressASPath_tmpCubeKeys, 2L);
			} else {
				EgressASPathCube_tmpDimension.Type.setLong(EgressASPath_tmpCubeKeys, 20L);
			}
			context.write(EgressASPath_tmpCubeKeys, EgressASPath_tmpCubeValues);
		}

		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 2) {
			if (!prospect) {
				EgressASPathCube_tmpDimension.Type.setLong(EgressASPath_tmpCubeKeys, 3L);
			} else {
				EgressASPathCube_tmpDimension.Type.setLong(EgressASPath_tmpCubeKeys, 30L);
			}
			context.write(EgressASPath_tmpCubeKeys, EgressASPath_tmpCubeValues);
		}
		// Same-side rows are written in addition to the entity-type row above, not instead of it.
		// They share every key except Type, so the same bytes are counted under both Types.
		if (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.hasSameSideProspect) == 1L
				&& annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 1) {
			if (!prospect) {
				EgressASPathCube_tmpDimension.Type.setLong(EgressASPath_tmpCubeKeys, 4L);
			} else {
				EgressASPathCube_tmpDimension.Type.setLong(EgressASPath_tmpCubeKeys, 40L);
			}
			context.write(EgressASPath_tmpCubeKeys, EgressASPath_tmpCubeValues);
		}
		if (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.hasSameSideProspect) == 1L
				&& annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 2) {
			if (!prospect) {
				EgressASPathCube_tmpDimension.Type.setLong(EgressASPath_tmpCubeKeys, 5L);
			} else {
				EgressASPathCube_tmpDimension.Type.setLong(EgressASPath_tmpCubeKeys, 50L);
			}
			context.write(EgressASPath_tmpCubeKeys, EgressASPath_tmpCubeValues);
		}
	}
	
	/**
	 * This writes one incoming-interface landing row per call. It is keyed on the ingress
	 * connecting entity and IncomingIF, with measures split by geographical traffic type.
	 */
	private void fillCPTInIFLanding(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord,
			ByteBuffer buff, long ipv6traffic) throws IOException, InterruptedException{
		// The timestamp is set on every call from currentBinTime, so the row lands in the bin
		// current at write time.
		CPTInIFLandingCubeDim.setTimestamp(currentBinTime);
		CPTInIFLdgDimension.FlowDirection.setLong(CPTInIFLandingCubeDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.Direction));
		CPTInIFLdgDimension.IngressConnectingEntityId.setLong(CPTInIFLandingCubeDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.ingressConnectingEntityId));
		CPTInIFLdgDimension.IngressConnectingEntityType.setLong(
				CPTInIFLandingCubeDim, annotatedRecord
						.getLongField(BRAnnotatedRecordFields.ingressConnectingEntityType));
		CPTInIFLdgDimension.IncomingIF.setLong(CPTInIFLandingCubeDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.IN));
		CPTInIFLdgDimension.IngressIP.setLong(CPTInIFLandingCubeDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.IngressPop));
		CPTInIFLdgDimension.IngressRTR.setLong(CPTInIFLandingCubeDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.IngressRtr));

		// ipv6traffic is stored as given. The caller decides its value for all cubes written for
		// the same record.
		CPTInIFLdgDimension.IsIpv6.setLong(CPTInIFLandingCubeDim, ipv6traffic);

		CPTInIFLdgDimension.EgressIP.setLong(CPTInIFLandingCubeDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.EgressPop));

		CPTInIFLdgMeasure.CPT_Bit_Miles_BB.setCISByteBuffer(CPTInIFLandingCubeMes,
				getBitMilesBB(annotatedRecord, buff));

		// Exactly one of the six traffic-type buckets below receives buff, and the others get the
		// shared empty buffer. If trafficType matches none of the six types, all buckets are empty
		// but CPT_TTS_B still carries buff.
		CPTInIFLdgMeasure.CPT_Con_BB
				.setCISByteBuffer(
						CPTInIFLandingCubeMes,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic.getType() ? buff
								: EMPTY_BYTEBUFFER);
		CPTInIFLdgMeasure.CPT_Reg_BB
				.setCISByteBuffer(
						CPTInIFLandingCubeMes,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic.getType() ? buff
								: EMPTY_BYTEBUFFER);
		CPTInIFLdgMeasure.CPT_Loc_BB
				.setCISByteBuffer(
						CPTInIFLandingCubeMes,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC.getType() ? buff
								: EMPTY_BYTEBUFFER);
		// CPT_TTS_B always gets buff, whatever the traffic type. It therefore holds the total,
		// while each bucket holds only its own share.
		CPTInIFLdgMeasure.CPT_TTS_B.setCISByteBuffer(CPTInIFLandingCubeMes,
				buff);
		CPTInIFLdgMeasure.CPT_XAt_BB.setCISByteBuffer(
				CPTInIFLandingCubeMes,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic.getType() ? buff
						: EMPTY_BYTEBUFFER);
		CPTInIFLdgMeasure.CPT_XOt_BB.setCISByteBuffer(CPTInIFLandingCubeMes,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others.getType() ? buff
						: EMPTY_BYTEBUFFER);
		CPTInIFLdgMeasure.CPT_XPa_BB
				.setCISByteBuffer(
						CPTInIFLandingCubeMes,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic.getType() ? buff
								: EMPTY_BYTEBUFFER);
		context.write(CPTInIFLandingCubeDim, CPTInIFLandingCubeMes);
	}

	/**
	 * This mirrors the incoming landing cube on the egress side. It is keyed on the egress
	 * connecting entity, OutgoingIF and EgressRTR, with the same traffic-type split into buckets.
	 */
	private void fillCPTEgIFLanding(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord,
			ByteBuffer buff, long ipv6traffic) throws IOException, InterruptedException{

		CPTEgIFLandingCubeDim.setTimestamp(currentBinTime);
		CPTEgIFLdgDimension.FlowDirection.setLong(CPTEgIFLandingCubeDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.Direction));
		CPTEgIFLdgDimension.EgressConnectingEntityId.setLong(CPTEgIFLandingCubeDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.egressConnectingEntityId));

		CPTEgIFLdgDimension.EgressConnectingEntityType.setLong(CPTEgIFLandingCubeDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.egressConnectingEntityType));

		CPTEgIFLdgDimension.OutgoingIF.setLong(CPTEgIFLandingCubeDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.OUT));

		CPTEgIFLdgDimension.IngressIP.setLong(CPTEgIFLandingCubeDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.IngressPop));
		CPTEgIFLdgDimension.EgressRTR.setLong(CPTEgIFLandingCubeDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.EgressRtr));

		CPTEgIFLdgDimension.IsIpv6.setLong(CPTEgIFLandingCubeDim, ipv6traffic);

		CPTEgIFLdgDimension.EgressIP.setLong(CPTEgIFLandingCubeDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.EgressPop));

		CPTEgIFLdgMeasure.CPT_Bit_Miles_BB.setCISByteBuffer(CPTEgIFLandingCubeMes,
				getBitMilesBB(annotatedRecord, buff));

		// The same rule applies as on the incoming side. Only the bucket matching trafficType gets
		// buff, and CPT_TTS_B below always does.
		CPTEgIFLdgMeasure.CPT_Con_BB.setCISByteBuffer(
				CPTEgIFLandingCubeMes,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic
						.getType() ? buff : EMPTY_BYTEBUFFER);
		CPTEgIFLdgMeasure.CPT_Reg_BB.setCISByteBuffer(
				CPTEgIFLandingCubeMes,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic
						.getType() ? buff : EMPTY_BYTEBUFFER);
		CPTEgIFLdgMeasure.CPT_Loc_BB
				.setCISByteBuffer(
						CPTEgIFLandingCubeMes,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC
								.getType() ? buff : EMPTY_BYTEBUFFER);
		CPTEgIFLdgMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgIFLandingCubeMes, buff);
		CPTEgIFLdgMeasure.CPT_XAt_BB.setCISByteBuffer(
				CPTEgIFLandingCubeMes,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic
						.getType() ? buff : EMPTY_BYTEBUFFER);
		CPTEgIFLdgMeasure.CPT_XOt_BB.setCISByteBuffer(
				CPTEgIFLandingCubeMes,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others
						.getType() ? buff : EMPTY_BYTEBUFFER);
		CPTEgIFLdgMeasure.CPT_XPa_BB.setCISByteBuffer(
				CPTEgIFLandingCubeMes,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic
						.getType() ? buff : EMPTY_BYTEBUFFER);

		context.write(CPTEgIFLandingCubeDim, CPTEgIFLandingCubeMes);
	}

	/**
	 * This writes one row per call, keyed on AppID and the egress interface. It has no
	 * traffic-type split, and only CPT_TTS_B is filled.
	 */
	public void fillCPTEgIFPorts(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord,
			ByteBuffer buff, long ipv6traffic) throws IOException, InterruptedException{

		CPTEgIFPortsCubeDim.setTimestamp(currentBinTime);
		CPTEgIFPortsDimension.AppID.setLong(CPTEgIFPortsCubeDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.AppId));

		CPTEgIFPortsDimension.FlowDirection.setLong(CPTEgIFPortsCubeDim,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		CPTEgIFPortsDimension.EgressConnectingEntityId.setLong(CPTEgIFPortsCubeDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.egressConnectingEntityId));

		CPTEgIFPortsDimension.EgressConnectingEntityType.setLong(CPTEgIFPortsCubeDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.egressConnectingEntityType));

		CPTEgIFPortsDimension.EgressRTR.setLong(CPTEgIFPortsCubeDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.EgressRtr));

		CPTEgIFPortsDimension.IsIpv6.setLong(CPTEgIFPortsCubeDim, ipv6traffic);

		CPTEgIFPortsDimension.OutgoingIF.setLong(CPTEgIFPortsCubeDim,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));
		CPTEgIFPortsMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgIFPortsCubeMes, buff);

		context.write(CPTEgIFPortsCubeDim, CPTEgIFPortsCubeMes);
	}
	
	public void fillCPTEgPopRtrInt(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord,ByteBuffer buff, long ipv6traffic) throws IOException, InterruptedException{

		CPTEgPopRtrIntDim.setTimestamp(currentBinTime);
		CPTEgPopRtrIntDimension.EgressIP.setLong(CPTEgPopRtrIntDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.EgressPop));
		CPTEgPopRtrIntDimension.IngressIP.setLong(CPTEgPopRtrIntDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.IngressPop));
		CPTEgPopRtrIntDimension.EgressRTR.setLong(CPTEgPopRtrIntDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.EgressRtr));
		CPTEgPopRtrIntDimension.IngressRTR.setLong(CPTEgPopRtrIntDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.IngressRtr));
		CPTEgPopRtrIntDimension.FlowDirection.setLong(CPTEgPopRtrIntDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.Direction));
		CPTEgPopRtrIntDimension.IsIpv6.setLong(CPTEgPopRtrIntDim, ipv6traffic);
		// OutgoingIF is always 0 here. Rows that differ only by outgoing interface share one key,
		// so this cube sums at the pop and router level.
		CPTEgPopRtrIntDimension.OutgoingIF.setLong(CPTEgPopRtrIntDim, 0);
		CPTEgPopRtrIntMeasure.CPT_TTS_B.setCISByteBuffer(
				CPTEgPopRtrIntMes, buff);
		context.write(CPTEgPopRtrIntDim, CPTEgPopRtrIntMes);
	}
	
	public void fillCPTInPopRtrInt(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord,ByteBuffer buff, long ipv6traffic) throws IOException, InterruptedException{

		CPTInPopRtrIntDim.setTimestamp(currentBinTime);
		CPTInPopRtrIntDimension.EgressIP.setLong(CPTInPopRtrIntDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.EgressPop));
		CPTInPopRtrIntDimension.IngressIP.setLong(CPTInPopRtrIntDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.IngressPop));
		CPTInPopRtrIntDimension.EgressRTR.setLong(CPTInPopRtrIntDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.EgressRtr));
		CPTInPopRtrIntDimension.IngressRTR.setLong(CPTInPopRtrIntDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.IngressRtr));
		CPTInPopRtrIntDimension.FlowDirection.setLong(CPTInPopRtrIntDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.Direction));
		CPTInPopRtrIntDimension.IsIpv6.setLong(CPTInPopRtrIntDim, ipv6traffic);
		// IncomingIF is always 0. As with the egress cube, rows that differ only by incoming
		// interface collapse into one key.
		CPTInPopRtrIntDimension.IncomingIF.setLong(CPTInPopRtrIntDim, 0);
		CPTInPopRtrIntMeasure.CPT_TTS_B.setCISByteBuffer(
				CPTInPopRtrIntMes, buff);
		context.write(CPTInPopRtrIntDim, CPTInPopRtrIntMes);
	}
}
