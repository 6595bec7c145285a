package com.welmerix.mapred.reflex.bizreflex.job.BizRulesJob;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields;
import com.welmerix.mapred.reflex.bizreflex.annotation.GeographicalAnnotation;
import com.welmerix.mapred.reflex.bizreflex.common.BaseMapper;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrPortsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrPortsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrsPortsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrsPortsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressCust95PCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressCust95PCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressPeerLandingCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressPeerLandingCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressPeerPortsCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressPeerPortsCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressPros95PCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressPros95PCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressProsPortsCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressProsPortsCubeMeasure;
import com.welmerix.mapred.reflex.common.annotation.AnnotatedRecord;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Each cube owns one reusable key set and one value set, and every fill method overwrites them in
 * place before writing. This relies on context.write serializing the pair at once, as Hadoop map
 * output does, so the same objects can be changed and written again. A field a method leaves unset
 * keeps its value from the previous record.
 */
public class Mapper extends BaseMapper {

	private DimensionSet ingressPeerLandingCubeKeys = IngressPeerLandingCubeDimension.newDimensionSet();
	private MeasureSet ingressPeerLandingCubeValues = IngressPeerLandingCubeMeasure.newMeasureSet();

	private DimensionSet ingressPeerPortsCubeKeys = IngressPeerPortsCubeDimension.newDimensionSet();
	private MeasureSet ingressPeerPortsCubeValues = IngressPeerPortsCubeMeasure.newMeasureSet();

	private DimensionSet CPTInPrPortsKeys = CPTInPrPortsDimension.newDimensionSet();
	private MeasureSet CPTInPrPortsValues = CPTInPrPortsMeasure.newMeasureSet();

	private DimensionSet ingressProsPortsCubeKeys = IngressProsPortsCubeDimension.newDimensionSet();
	private MeasureSet ingressProsPortsCubeValues = IngressProsPortsCubeMeasure.newMeasureSet();
	private DimensionSet CPTInPrsPortsKeys = CPTInPrsPortsDimension.newDimensionSet();
	private MeasureSet CPTInPrsPortsValues = CPTInPrsPortsMeasure.newMeasureSet();

	private DimensionSet ingressCust95PCubeKeys = IngressCust95PCubeDimension.newDimensionSet();
	private MeasureSet ingressCust95PCubeValues = IngressCust95PCubeMeasure.newMeasureSet();

	private DimensionSet ingressPros95PCubeKeys = IngressPros95PCubeDimension.newDimensionSet();
	private MeasureSet ingressPros95PCubeValues = IngressPros95PCubeMeasure.newMeasureSet();
	
	/**
	 * Every cube's TTS_B takes this value as it stands, so it has to hold the current record's
	 * byte count before any fill method runs.
	 */
	private long numBytes;

	/**
	 * ByteBuffer.allocate zero-fills, and this one static instance is shared by every traffic-type
	 * slot that does not match a record, in every Mapper instance. Nothing in this class writes to
	 * it.
	 */
	private static final ByteBuffer EMPTY_BYTEBUFFER;

	static {
		EMPTY_BYTEBUFFER = ByteBuffer.allocate(96);
	}

	/**
	 * Writes exactly one row per call. buff fills Bit_Miles_BB and Buffer, and at most one
	 * traffic-type slot.
	 */
	private void fillIngressPeerLandingCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic)
			throws IOException, InterruptedException {

		ingressPeerLandingCubeKeys.setTimestamp(currentBinTime);
		IngressPeerLandingCubeDimension.FlowDirection.setLong(ingressPeerLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		// The peer entity id is only taken from the neighbor when the ingress entity type is 2;
		// any other type keys the row under -1. The long is cast to int, so values outside the int
		// range wrap.
		int custEntityId = -1;
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 2L) {
			custEntityId = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId);
		}
		IngressPeerLandingCubeDimension.IngressPeerEntityId.setLong(ingressPeerLandingCubeKeys, custEntityId);
		IngressPeerLandingCubeDimension.IngressRuleId.setLong(ingressPeerLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressRuleId));
		IngressPeerLandingCubeDimension.IngressIP.setLong(ingressPeerLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop));
		IngressPeerLandingCubeDimension.IngressRTR.setLong(ingressPeerLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr));
		IngressPeerLandingCubeDimension.IncomingIF.setLong(ingressPeerLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IN));
		IngressPeerLandingCubeDimension.EgressIP.setLong(ingressPeerLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));
		IngressPeerLandingCubeDimension.IsIpv6.setLong(ingressPeerLandingCubeKeys, ipv6traffic);

		IngressPeerLandingCubeMeasure.TTS_B.setLong(ingressPeerLandingCubeValues, numBytes);
		IngressPeerLandingCubeMeasure.Bit_Miles_BB.setCISByteBuffer(ingressPeerLandingCubeValues, buff);
		//check for all traffic type
		IngressPeerLandingCubeMeasure.Loc_BB.setCISByteBuffer(ingressPeerLandingCubeValues,
				(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC.getType()) ? buff : EMPTY_BYTEBUFFER);
		IngressPeerLandingCubeMeasure.Con_BB.setCISByteBuffer(ingressPeerLandingCubeValues,
				(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic.getType()) ? buff : EMPTY_BYTEBUFFER);
		IngressPeerLandingCubeMeasure.Reg_BB.setCISByteBuffer(ingressPeerLandingCubeValues,
				(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic.getType()) ? buff : EMPTY_BYTEBUFFER);
		IngressPeerLandingCubeMeasure.XAt_BB.setCISByteBuffer(ingressPeerLandingCubeValues,
				(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic.getType()) ? buff : EMPTY_BYTEBUFFER);
		IngressPeerLandingCubeMeasure.XOt_BB.setCISByteBuffer(ingressPeerLandingCubeValues,
				(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others.getType()) ? buff : EMPTY_BYTEBUFFER);
		IngressPeerLandingCubeMeasure.XPa_BB.setCISByteBuffer(ingressPeerLandingCubeValues,
				(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic.getType()) ? buff : EMPTY_BYTEBUFFER);
		
		IngressPeerLandingCubeMeasure.Buffer.setCISByteBuffer(ingressPeerLandingCubeValues, buff);
		
		context.write(ingressPeerLandingCubeKeys, ingressPeerLandingCubeValues);
	}

	/**
	 * Writes exactly one row per call, carrying only the buffer measure, with no byte count.
	 */
	private void fillCPTInPrPort(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException,
			InterruptedException {

		CPTInPrPortsKeys.setTimestamp(currentBinTime);
		CPTInPrPortsDimension.FlowDirection.setLong(CPTInPrPortsKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		// Same rule as the landing cube: entity type 2 uses the neighbor id, anything else uses
		// -1.
		int peerEntityId = -1;
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 2L) {
			peerEntityId = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId);
		}
		CPTInPrPortsDimension.IngressPeerEntityId.setLong(CPTInPrPortsKeys, peerEntityId);
		CPTInPrPortsDimension.IngressRuleId.setLong(CPTInPrPortsKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressRuleId));
		CPTInPrPortsDimension.IncomingIF.setLong(CPTInPrPortsKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IN));
		CPTInPrPortsDimension.IngressIP.setLong(CPTInPrPortsKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop));
		CPTInPrPortsDimension.IngressRTR.setLong(CPTInPrPortsKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr));
		CPTInPrPortsDimension.AppID.setLong(CPTInPrPortsKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.AppId));
		CPTInPrPortsDimension.IsIpv6.setLong(CPTInPrPortsKeys, ipv6traffic);

		CPTInPrPortsMeasure.CPT_TTS_B.setCISByteBuffer(CPTInPrPortsValues, buff);

		context.write(CPTInPrPortsKeys, CPTInPrPortsValues);
	}

	/**
	 * Writes exactly one row per call, carrying both the byte count and the buffer.
	 */
	private void fillIngressPeerPortCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic)
			throws IOException, InterruptedException {

		ingressPeerPortsCubeKeys.setTimestamp(currentBinTime);
		IngressPeerPortsCubeDimension.FlowDirection.setLong(ingressPeerPortsCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		// Entity type 2 gives the neighbor id; every other type keys the row under -1.
		int peerEntityId = -1;
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 2L) {
			peerEntityId = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId);
		}
		IngressPeerPortsCubeDimension.IngressPeerEntityId.setLong(ingressPeerPortsCubeKeys, peerEntityId);
		IngressPeerPortsCubeDimension.IngressRuleId.setLong(ingressPeerPortsCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressRuleId));
		IngressPeerPortsCubeDimension.IncomingIF.setLong(ingressPeerPortsCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IN));
		IngressPeerPortsCubeDimension.IngressIP.setLong(ingressPeerPortsCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop));
		IngressPeerPortsCubeDimension.IngressRTR.setLong(ingressPeerPortsCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr));
		IngressPeerPortsCubeDimension.AppID.setLong(ingressPeerPortsCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.AppId));
		IngressPeerPortsCubeDimension.IsIpv6.setLong(ingressPeerPortsCubeKeys, ipv6traffic);
		IngressPeerPortsCubeMeasure.TTS_B.setLong(ingressPeerPortsCubeValues, numBytes);
		IngressPeerPortsCubeMeasure.Buffer.setCISByteBuffer(ingressPeerPortsCubeValues, buff);
		
		context.write(ingressPeerPortsCubeKeys, ingressPeerPortsCubeValues);
	}

	private void fillCPTInPrsPort(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException,
			InterruptedException {

		// Apart from the prospect ids set below, this cube is keyed only by bin time, direction,
		// app and IPv6 flag.
		CPTInPrsPortsKeys.setTimestamp(currentBinTime);
		CPTInPrsPortsDimension.FlowDirection.setLong(CPTInPrsPortsKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		CPTInPrsPortsDimension.AppID.setLong(CPTInPrsPortsKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.AppId));
		CPTInPrsPortsDimension.IsIpv6.setLong(CPTInPrsPortsKeys, ipv6traffic);
		CPTInPrsPortsMeasure.CPT_TTS_B.setCISByteBuffer(CPTInPrsPortsValues, buff);

		// Records without a same-side prospect write nothing to this cube.
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasSameSideProspect) == 1L) {
			// for prev hop
			if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId) != 2147483647L) {
				CPTInPrsPortsDimension.IngressProspectEntityId.setLong(CPTInPrsPortsKeys,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId));
				CPTInPrsPortsDimension.IngressProspectRuleId.setLong(CPTInPrsPortsKeys,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectRuleId));
				context.write(CPTInPrsPortsKeys, CPTInPrsPortsValues);
			}

			// for final hop
			// when prev hop entityid is same as final hop entityid since there is traffic
			// so Considering the traffic to be of prev hop only no addition to final hop
			if ((annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId) != annotatedRecord
					.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId))
					&& (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId) != 2147483647L)) {
				CPTInPrsPortsDimension.IngressProspectEntityId.setLong(CPTInPrsPortsKeys,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId));
				CPTInPrsPortsDimension.IngressProspectRuleId.setLong(CPTInPrsPortsKeys,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectRuleId));
				context.write(CPTInPrsPortsKeys, CPTInPrsPortsValues);
			}
		}

	}

	private void fillIngressProspectPortCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic)
			throws IOException, InterruptedException {

		ingressProsPortsCubeKeys.setTimestamp(currentBinTime);
		IngressProsPortsCubeDimension.FlowDirection.setLong(ingressProsPortsCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));

		IngressProsPortsCubeDimension.AppID.setLong(ingressProsPortsCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.AppId));
		IngressProsPortsCubeDimension.IsIpv6.setLong(ingressProsPortsCubeKeys, ipv6traffic);

		IngressProsPortsCubeMeasure.TTS_B.setLong(ingressProsPortsCubeValues, numBytes);
		IngressProsPortsCubeMeasure.Buffer.setCISByteBuffer(ingressProsPortsCubeValues, buff);

		// Only records with a same-side prospect reach this cube, and they produce zero, one or
		// two rows.
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasSameSideProspect) == 1L) {
			// for prev hop
			if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId) != 2147483647L) {
				IngressProsPortsCubeDimension.IngressProspectEntityId.setLong(ingressProsPortsCubeKeys,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId));
				IngressProsPortsCubeDimension.IngressProspectRuleId.setLong(ingressProsPortsCubeKeys,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectRuleId));
				context.write(ingressProsPortsCubeKeys, ingressProsPortsCubeValues);
			}

			// for final hop
			if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId) != 2147483647L) {
				IngressProsPortsCubeDimension.IngressProspectEntityId.setLong(ingressProsPortsCubeKeys,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId));
				IngressProsPortsCubeDimension.IngressProspectRuleId.setLong(ingressProsPortsCubeKeys,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectRuleId));
				context.write(ingressProsPortsCubeKeys, ingressProsPortsCubeValues);
			}

		}
	}

	/**
	 * Writes exactly one row per call, keyed additionally by the source AS.
	 */
	private void fillIngressCust95PCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic)
			throws IOException, InterruptedException {

		ingressCust95PCubeKeys.setTimestamp(currentBinTime);
		IngressCust95PCubeDimension.FlowDirection.setLong(ingressCust95PCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		// This cube takes the neighbor id only for entity type 1, not 2, and uses -1 otherwise.
		// The int cast wraps large ids.
		int customerEntityId = -1;
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 1L) {
			customerEntityId = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId);
		}
		IngressCust95PCubeDimension.IngressCustomerEntityId.setLong(ingressCust95PCubeKeys, customerEntityId);
		IngressCust95PCubeDimension.IngressRuleId.setLong(ingressCust95PCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressRuleId));
		IngressCust95PCubeDimension.IncomingIF.setLong(ingressCust95PCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IN));
		IngressCust95PCubeDimension.IngressIP.setLong(ingressCust95PCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop));
		IngressCust95PCubeDimension.IngressAS.setLong(ingressCust95PCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.SrcAs));
		IngressCust95PCubeDimension.IngressRTR.setLong(ingressCust95PCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr));
		IngressCust95PCubeDimension.IsIpv6.setLong(ingressCust95PCubeKeys, ipv6traffic);

		IngressCust95PCubeMeasure.TTS_B.setLong(ingressCust95PCubeValues, numBytes);
		IngressCust95PCubeMeasure.Buffer.setCISByteBuffer(ingressCust95PCubeValues, buff);
		context.write(ingressCust95PCubeKeys, ingressCust95PCubeValues);

	}

	/**
	 * This cube takes no buffer and no IPv6 flag. Its rows carry only the byte count, keyed by bin
	 * time, direction and prospect.
	 */
	private void fillIngressProspect95PCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord) throws IOException, InterruptedException {

		ingressPros95PCubeKeys.setTimestamp(currentBinTime);
		// Direction is fixed at 1 for every row, whatever the record's Direction field holds.
		IngressPros95PCubeDimension.FlowDirection.setLong(ingressPros95PCubeKeys, 1L);

		// no IPv6 dimension on this cube
		IngressPros95PCubeMeasure.TTS_B.setLong(ingressPros95PCubeValues, numBytes);

		// A record without a same-side prospect contributes nothing here.
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasSameSideProspect) == 1L) {

			// for prev hop
			if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId) != 2147483647L) {
				IngressPros95PCubeDimension.IngressProspectEntityId.setLong(ingressPros95PCubeKeys,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId));
				IngressPros95PCubeDimension.IngressProspectRuleId.setLong(ingressPros95PCubeKeys,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectRuleId));
				context.write(ingressPros95PCubeKeys, ingressPros95PCubeValues);
			}

			// for final hop
			if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId) != 2147483647L) {
				IngressPros95PCubeDimension.IngressProspectEntityId.setLong(ingressPros95PCubeKeys,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId));
				IngressPros95PCubeDimension.IngressProspectRuleId.setLong(ingressPros95PCubeKeys,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectRuleId));
				context.write(ingressPros95PCubeKeys, ingressPros95PCubeValues);
			}

		}

	}

}
