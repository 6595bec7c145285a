package com.welmerix.mapred.reflex.bizreflex.job.BizRulesJob;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields;
import com.welmerix.mapred.reflex.bizreflex.annotation.GeographicalAnnotation;
import com.welmerix.mapred.reflex.bizreflex.common.BaseMapper;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrLandingDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrLandingMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrPortsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrPortsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrsPortsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrsPortsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressPeerLandingCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressPeerLandingCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressPeerPortsCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressPeerPortsCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressProsPortsCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressProsPortsCubeMeasure;
import com.welmerix.mapred.reflex.common.annotation.AnnotatedRecord;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Helpers that fill the egress cube and CPT records for each annotated record
 * and write them to the job context.
 */
public class Mapper extends BaseMapper {

	/**
	 * 6 * 16 = 96 bytes, all zero, since ByteBuffer.allocate zero-fills. It is static, so every
	 * instance and every record share this one buffer, and nothing may ever write into it.
	 */
	private static final ByteBuffer EMPTY_BYTEBUFFER = ByteBuffer
			.allocate(6 * 16);

	/**
	 * The byte count stored as the TTS_B long measure of the three egress cubes. The CPT records
	 * carry bytes only through their buffer measures.
	 */
	private long numBytes;

	/**
	 * Each cube and CPT record owns one key set and one measure set, refilled for every record and
	 * written again. Every dimension a write depends on must therefore be set on each call, or the
	 * previous record's value is written with it.
	 */
	private DimensionSet egressPeerLandingCubeKeys = EgressPeerLandingCubeDimension
			.newDimensionSet();
	private MeasureSet egressPeerLandingCubeValues = EgressPeerLandingCubeMeasure
			.newMeasureSet();
	private DimensionSet CPTEgPrLandingKeys = CPTEgPrLandingDimension.newDimensionSet();
	private MeasureSet CPTEgPrLandingValues = CPTEgPrLandingMeasure.newMeasureSet();

	private DimensionSet egressPeerPortsCubeKeys = EgressPeerPortsCubeDimension.newDimensionSet();
	private MeasureSet egressPeerPortsCubeValues = EgressPeerPortsCubeMeasure.newMeasureSet();
	private DimensionSet CPTEgPrPortsKeys = CPTEgPrPortsDimension.newDimensionSet();
	private MeasureSet CPTEgPrPortsValues = CPTEgPrPortsMeasure.newMeasureSet();

	private DimensionSet egressProsPortsCubeKeys = EgressProsPortsCubeDimension
			.newDimensionSet();
	private MeasureSet egressProsPortsCubeValues = EgressProsPortsCubeMeasure
			.newMeasureSet();
	private DimensionSet CPTEgPrsPortsKeys = CPTEgPrsPortsDimension.newDimensionSet();
	private MeasureSet CPTEgPrsPortsValues = CPTEgPrsPortsMeasure.newMeasureSet();

	/**
	 * Fills and writes one CPT egress landing record, keyed by direction, peer, rule, ingress and
	 * egress pop, router, interface and IP version. Exactly one call to context.write is made.
	 */
	private void fillCPTEgPrLanding(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic)
			throws IOException, InterruptedException {

		/*
		 * Fill  CPT egress Landing Keys
		 */
		CPTEgPrLandingKeys.setTimestamp(currentBinTime);
		CPTEgPrLandingDimension.FlowDirection.setLong(CPTEgPrLandingKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));

		// -1 marks a neighbour that is not entity type 2, so all such traffic shares one peer key
		// per rule and path.
		int custEntityId = -1;
		if (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.egressEntityType) == 2) {
			// The cast narrows to int before setLong widens it again, so an id outside the int
			// range is stored with a different value.
			custEntityId = (int) annotatedRecord
					.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId);
		}
		CPTEgPrLandingDimension.EgressPeerEntityId.setLong(CPTEgPrLandingKeys, custEntityId);

		CPTEgPrLandingDimension.EgressRuleId.setLong(CPTEgPrLandingKeys, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.egressRuleId));
		CPTEgPrLandingDimension.IngressIP.setLong(CPTEgPrLandingKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop));
		CPTEgPrLandingDimension.EgressIP.setLong(CPTEgPrLandingKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));
		CPTEgPrLandingDimension.EgressRTR.setLong(CPTEgPrLandingKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr));
		CPTEgPrLandingDimension.OutgoingIF.setLong(CPTEgPrLandingKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));

		CPTEgPrLandingDimension.IsIpv6.setLong(CPTEgPrLandingKeys, ipv6traffic);

		/*
		 * Fill  CPT egress Landing Values
		 */
		CPTEgPrLandingMeasure.CPT_Bit_Miles_BB.setCISByteBuffer(CPTEgPrLandingValues,
				getBitMilesBB(annotatedRecord, buff));
		// Only the column matching trafficType gets buff; the other five get the zero buffer. A
		// trafficType that matches none of the six leaves all of them zero, and the traffic then
		// appears only in CPT_TTS_B.
		CPTEgPrLandingMeasure.CPT_Con_BB.setCISByteBuffer(
				CPTEgPrLandingValues,
				(annotatedRecord
						.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic
						.getType()) ? buff : EMPTY_BYTEBUFFER);
		CPTEgPrLandingMeasure.CPT_Loc_BB.setCISByteBuffer(
				CPTEgPrLandingValues,
				(annotatedRecord
						.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC
						.getType()) ? buff : EMPTY_BYTEBUFFER);
		CPTEgPrLandingMeasure.CPT_Reg_BB.setCISByteBuffer(
				CPTEgPrLandingValues,
				(annotatedRecord
						.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic
						.getType()) ? buff : EMPTY_BYTEBUFFER);
		CPTEgPrLandingMeasure.CPT_XAt_BB.setCISByteBuffer(
				CPTEgPrLandingValues,
				(annotatedRecord
						.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic
						.getType()) ? buff : EMPTY_BYTEBUFFER);
		CPTEgPrLandingMeasure.CPT_XOt_BB.setCISByteBuffer(
				CPTEgPrLandingValues,
				(annotatedRecord
						.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others
						.getType()) ? buff : EMPTY_BYTEBUFFER);
		CPTEgPrLandingMeasure.CPT_XPa_BB.setCISByteBuffer(
				CPTEgPrLandingValues,
				(annotatedRecord
						.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic
						.getType()) ? buff : EMPTY_BYTEBUFFER);
		// The total gets buff whatever the traffic type, so it is the sum of the six typed columns
		// only when trafficType matches one of them.
		CPTEgPrLandingMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgPrLandingValues, buff);
		context.write(CPTEgPrLandingKeys, CPTEgPrLandingValues);
	}

	/**
	 * Fills and writes one egress peer landing cube record. Its keys match the CPT landing record,
	 * but it adds numBytes and stores buff itself as the bit-miles measure.
	 */
	private void fillEgressPeerLandingCube(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic)
			throws IOException, InterruptedException {

		/*
		 * Fill  Egress peer landing cube keys
		 */
		egressPeerLandingCubeKeys.setTimestamp(currentBinTime);
		EgressPeerLandingCubeDimension.FlowDirection.setLong(
				egressPeerLandingCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));

		int custEntityId = -1;
		if (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.egressEntityType) == 2) {
			custEntityId = (int) annotatedRecord
					.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId);
		}
		EgressPeerLandingCubeDimension.EgressPeerEntityId.setLong(egressPeerLandingCubeKeys, custEntityId);

		EgressPeerLandingCubeDimension.EgressRuleId.setLong(egressPeerLandingCubeKeys, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.egressRuleId));
        EgressPeerLandingCubeDimension.IngressIP.setLong(egressPeerLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop));
		EgressPeerLandingCubeDimension.EgressIP.setLong(egressPeerLandingCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));
		EgressPeerLandingCubeDimension.EgressRTR.setLong(egressPeerLandingCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr));
		EgressPeerLandingCubeDimension.OutgoingIF.setLong(egressPeerLandingCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));

		EgressPeerLandingCubeDimension.IsIpv6.setLong(egressPeerLandingCubeKeys, ipv6traffic);

		/*
		 * Fill  Egress peer landing cube values
		 */
		EgressPeerLandingCubeMeasure.TTS_B.setLong(egressPeerLandingCubeValues, numBytes);
		EgressPeerLandingCubeMeasure.Bit_Miles_BB.setCISByteBuffer(egressPeerLandingCubeValues, buff);

		EgressPeerLandingCubeMeasure.Con_BB.setCISByteBuffer(egressPeerLandingCubeValues, (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic
				.getType()) ? buff : EMPTY_BYTEBUFFER);
		EgressPeerLandingCubeMeasure.Loc_BB.setCISByteBuffer(egressPeerLandingCubeValues, (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC
				.getType()) ? buff : EMPTY_BYTEBUFFER);
		EgressPeerLandingCubeMeasure.Reg_BB.setCISByteBuffer(egressPeerLandingCubeValues, (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic
				.getType()) ? buff : EMPTY_BYTEBUFFER);
		EgressPeerLandingCubeMeasure.XAt_BB.setCISByteBuffer(egressPeerLandingCubeValues, (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic
				.getType()) ? buff : EMPTY_BYTEBUFFER);
		EgressPeerLandingCubeMeasure.XOt_BB.setCISByteBuffer(egressPeerLandingCubeValues, (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others
				.getType()) ? buff : EMPTY_BYTEBUFFER);
		EgressPeerLandingCubeMeasure.XPa_BB.setCISByteBuffer(
				egressPeerLandingCubeValues,
				(annotatedRecord
						.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic
						.getType()) ? buff : EMPTY_BYTEBUFFER);
		EgressPeerLandingCubeMeasure.Buffer.setCISByteBuffer(
				egressPeerLandingCubeValues, buff);

		context.write(egressPeerLandingCubeKeys, egressPeerLandingCubeValues);
	}
	
	/**
	 * Fills and writes one CPT egress peer ports record. The key drops the ingress pop and adds
	 * AppID. The peer id follows the same -1 rule as the landing records.
	 */
	private void fillCPTEgPrPort(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic)
			throws IOException, InterruptedException {

		/*
		 * Filling CPT egress Prst ports keys
		 */
		CPTEgPrPortsKeys.setTimestamp(currentBinTime);
		CPTEgPrPortsDimension.FlowDirection.setLong(CPTEgPrPortsKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		int peerEntityId = -1;
		if (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.egressEntityType) == 2) {
			peerEntityId = (int) annotatedRecord
					.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId);
		}
		CPTEgPrPortsDimension.EgressPeerEntityId.setLong(CPTEgPrPortsKeys, peerEntityId);

		CPTEgPrPortsDimension.EgressRuleId.setLong(CPTEgPrPortsKeys, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.egressRuleId));

		CPTEgPrPortsDimension.OutgoingIF.setLong(CPTEgPrPortsKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));

		CPTEgPrPortsDimension.EgressRTR.setLong(CPTEgPrPortsKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr));

		CPTEgPrPortsDimension.EgressIP.setLong(CPTEgPrPortsKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));

		CPTEgPrPortsDimension.AppID.setLong(CPTEgPrPortsKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.AppId));

		CPTEgPrPortsDimension.IsIpv6.setLong(CPTEgPrPortsKeys, ipv6traffic);

		/*
		 * Filling CPT egress Prst ports Values
		 */
		CPTEgPrPortsMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgPrPortsValues, buff);
		context.write(CPTEgPrPortsKeys, CPTEgPrPortsValues);
	}

	/**
	 * Fills and writes one egress peer ports cube record, with the same keys as the CPT peer ports
	 * record plus numBytes.
	 */
	private void fillEgressPeerPortCube(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic)
			throws IOException, InterruptedException {

		/*
		 * Fill egress peer ports cube keys
		 */
		egressPeerPortsCubeKeys.setTimestamp(currentBinTime);
		EgressPeerPortsCubeDimension.FlowDirection.setLong(
				egressPeerPortsCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));

		int peerEntityId = -1;
		if (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.egressEntityType) == 2) {
			peerEntityId = (int) annotatedRecord
					.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId);
		}
		EgressPeerPortsCubeDimension.EgressPeerEntityId.setLong(egressPeerPortsCubeKeys, peerEntityId);

		EgressPeerPortsCubeDimension.EgressRuleId.setLong(egressPeerPortsCubeKeys, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.egressRuleId));

		EgressPeerPortsCubeDimension.OutgoingIF.setLong(egressPeerPortsCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));

		EgressPeerPortsCubeDimension.EgressRTR.setLong(egressPeerPortsCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr));

		EgressPeerPortsCubeDimension.EgressIP.setLong(egressPeerPortsCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));

		EgressPeerPortsCubeDimension.AppID.setLong(egressPeerPortsCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.AppId));

		EgressPeerPortsCubeDimension.IsIpv6.setLong(egressPeerPortsCubeKeys, ipv6traffic);

		/*
		 * Fill egress peer ports cube values
		 */
		EgressPeerPortsCubeMeasure.TTS_B.setLong(egressPeerPortsCubeValues, numBytes);

		EgressPeerPortsCubeMeasure.Buffer.setCISByteBuffer(
				egressPeerPortsCubeValues, buff);

		context.write(egressPeerPortsCubeKeys, egressPeerPortsCubeValues);

	}

	/**
	 * Writes zero, one or two CPT prospect ports records: one for the previous-hop prospect and
	 * one for the final prospect. Nothing is written unless hasProspect is 1.
	 */
	private void fillCPTEgProsPort(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic)
			throws IOException, InterruptedException {

		/*
		 * Filling CPT egress Prst ports prospnect keys
		 */
		CPTEgPrsPortsKeys.setTimestamp(currentBinTime);
		CPTEgPrsPortsDimension.FlowDirection.setLong(CPTEgPrsPortsKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		CPTEgPrsPortsDimension.AppID.setLong(CPTEgPrsPortsKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.AppId));

		CPTEgPrsPortsDimension.IsIpv6.setLong(CPTEgPrsPortsKeys, ipv6traffic);

		/*
		 * Filling CPT egress Prst ports prospnect Values
		 */
		CPTEgPrsPortsMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgPrsPortsValues, buff);

		// The measure and the shared keys are set before this test, so nothing is written for
		// records without a prospect.
		if (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.hasProspect) == 1) {
			// 2147483647L (Integer.MAX_VALUE) in an entity id field means no such prospect, and no
			// record is written for it.
			if (annotatedRecord
					.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId) != 2147483647L) {
				CPTEgPrsPortsDimension.EgressProspectEntityId
						.setLong(
								CPTEgPrsPortsKeys,
								annotatedRecord
										.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId));
				CPTEgPrsPortsDimension.EgressProspectRuleId
						.setLong(
								CPTEgPrsPortsKeys,
								annotatedRecord
										.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectRuleId));
				context.write(CPTEgPrsPortsKeys, CPTEgPrsPortsValues);
			}

			// The final prospect is skipped when it equals the previous hop, so one entity is not
			// counted twice. With prev 5 and final 5, one record is written; with prev 5 and final
			// 9, two are written; with prev MAX_VALUE and final 9, only the final record is
			// written.
			if (annotatedRecord
					.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId) != annotatedRecord
					.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId)
					&& annotatedRecord
							.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId) != 2147483647L) {
				// The entity and the rule id must both be overwritten here, because the keys may
				// still hold the previous-hop values from the write above.
				CPTEgPrsPortsDimension.EgressProspectEntityId
						.setLong(
								CPTEgPrsPortsKeys,
								annotatedRecord
										.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId));
				CPTEgPrsPortsDimension.EgressProspectRuleId
						.setLong(
								CPTEgPrsPortsKeys,
								annotatedRecord
										.getLongField(BRAnnotatedRecordFields.egressFinalProspectRuleId));
				context.write(CPTEgPrsPortsKeys, CPTEgPrsPortsValues);
			}
		}
	}

	/**
	 * Writes zero, one or two prospect ports cube records, one per prospect id that is not
	 * Integer.MAX_VALUE, and only when hasProspect is 1.
	 */
	private void fillEgressProspectPortCube(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic)
			throws IOException, InterruptedException {

		/*
		 *  Filling prospect ports cube keys
		 */
		egressProsPortsCubeKeys.setTimestamp(currentBinTime);
		EgressProsPortsCubeDimension.FlowDirection.setLong(
				egressProsPortsCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));

		EgressProsPortsCubeDimension.AppID.setLong(egressProsPortsCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.AppId));

		EgressProsPortsCubeDimension.IsIpv6.setLong(egressProsPortsCubeKeys, ipv6traffic);

		/*
		 *  Filling prospect ports cube values
		 */
		EgressProsPortsCubeMeasure.TTS_B.setLong(egressProsPortsCubeValues, numBytes);

		EgressProsPortsCubeMeasure.Buffer.setCISByteBuffer(egressProsPortsCubeValues, buff);

		if (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.hasProspect) == 1) {
			if (annotatedRecord
					.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId) != 2147483647L) {
				EgressProsPortsCubeDimension.EgressProspectEntityId
						.setLong(
								egressProsPortsCubeKeys,
								annotatedRecord
										.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId));
				EgressProsPortsCubeDimension.EgressProspectRuleId
						.setLong(
								egressProsPortsCubeKeys,
								annotatedRecord
										.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectRuleId));
				context.write(egressProsPortsCubeKeys,
						egressProsPortsCubeValues);
			}
			// This test checks only for the MAX_VALUE marker. Equal previous-hop and final ids
			// therefore give two writes of the same key here.
			if (annotatedRecord
					.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId) != 2147483647L) {
				EgressProsPortsCubeDimension.EgressProspectEntityId
						.setLong(
								egressProsPortsCubeKeys,
								annotatedRecord
										.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId));
				EgressProsPortsCubeDimension.EgressProspectRuleId
						.setLong(
								egressProsPortsCubeKeys,
								annotatedRecord
										.getLongField(BRAnnotatedRecordFields.egressFinalProspectRuleId));
				context.write(egressProsPortsCubeKeys,
						egressProsPortsCubeValues);
			}
		}

	}

}
