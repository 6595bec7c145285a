package com.welmerix.mapred.reflex.bizreflex.job.BizRulesJob;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields;
import com.welmerix.mapred.reflex.bizreflex.annotation.GeographicalAnnotation;
import com.welmerix.mapred.reflex.bizreflex.common.BaseMapper;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgCsLandingDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgCsLandingMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgCsPortsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgCsPortsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressCustLandingCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressCustLandingCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressCustPortsCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressCustPortsCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressPros95PCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressPros95PCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressPeer95PCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressPeer95PCubeMeasure;
import com.welmerix.mapred.reflex.common.annotation.AnnotatedRecord;
import java.io.IOException;
import java.nio.ByteBuffer;

// Fills the dimension and measure sets for the egress prospect, ingress peer, egress customer
// landing, CPT egress landing, egress customer ports and CPT egress ports cubes, and writes each
// record to the context.
public class Mapper extends
        BaseMapper {

    /**
     * Zero-filled buffer passed in place of buff to split measures that do not apply to the
     * record. One static instance is shared by every measure and every mapper in the JVM, so
     * nothing may write into it.
     */
    private static final ByteBuffer EMPTY_BYTEBUFFER = ByteBuffer.allocate(96);

    /**
     * Written as TTS_B into the prospect, ingress peer, egress customer landing and egress
     * customer ports cubes. The CPT cubes carry buff instead.
     */
    private long numBytes;

    /**
     * Key and value sets are built once and reused for every record. Each fill method overwrites
     * every dimension and measure it uses before writing. A field added to a cube must be set on
     * every call, or it keeps the previous record's value.
     */
    private DimensionSet egressPros95PCubeKeys = EgressPros95PCubeDimension.newDimensionSet();
    private MeasureSet egressPros95PCubeValues = EgressPros95PCubeMeasure.newMeasureSet();

    private DimensionSet ingressPeer95PCubeKeys = IngressPeer95PCubeDimension.newDimensionSet();
    private MeasureSet ingressPeer95PCubeValues = IngressPeer95PCubeMeasure.newMeasureSet();

    private DimensionSet egressCustLandingCubeKeys = EgressCustLandingCubeDimension.newDimensionSet();
    private MeasureSet egressCustLandingCubeValues = EgressCustLandingCubeMeasure.newMeasureSet();

    private DimensionSet cptegCsLandingKeys = CPTEgCsLandingDimension.newDimensionSet();
    private MeasureSet cptegCsLandingValues = CPTEgCsLandingMeasure.newMeasureSet();

    private DimensionSet egressCustPortsCubeKeys = EgressCustPortsCubeDimension.newDimensionSet();
    private MeasureSet egressCustPortsCubeValues = EgressCustPortsCubeMeasure.newMeasureSet();

    private DimensionSet CPTEgCsPortsKeys = CPTEgCsPortsDimension.newDimensionSet();
    private MeasureSet CPTEgCsPortsValues = CPTEgCsPortsMeasure.newMeasureSet();

    /**
     * Writes egress prospect rows for the current bin. Unlike the other fill methods, it takes no
     * buff or ipv6traffic and sets no IsIpv6 dimension.
     */
    private void fillEgressProspect95PCube(org.apache.hadoop.mapreduce.Mapper.Context context,
            AnnotatedRecord annotatedRecord) throws IOException, InterruptedException {

        // The timestamp is set again on every call because the key set is shared across records.
        egressPros95PCubeKeys.setTimestamp(currentBinTime);
        // FlowDirection is the constant 2 for every row of this cube. The other cubes take the
        // record's Direction field.
        EgressPros95PCubeDimension.FlowDirection.setLong(egressPros95PCubeKeys, 2L);
        EgressPros95PCubeMeasure.TTS_B.setLong(egressPros95PCubeValues, numBytes);

        // Rows are written only for records with hasProspect equal to 1, and then one per prospect
        // id that is present. So a record yields zero, one or two rows.
        if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasProspect) == 1L) {// populate
                                                                                      // egress
                                                                                      // prospect
                                                                                      // keys
            // Integer.MAX_VALUE marks a missing prospect entity
            if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId) != Integer.MAX_VALUE) {
                EgressPros95PCubeDimension.EgressProspectEntityId.setLong(egressPros95PCubeKeys,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId));
                EgressPros95PCubeDimension.EgressProspectRuleId.setLong(egressPros95PCubeKeys,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectRuleId));
                // This write has to come before the setLong calls below, because they change the
                // same keys object for the final prospect. Both rows carry the same TTS_B, so a
                // 1500-byte record with both prospects gives two rows of 1500 each.
                context.write(egressPros95PCubeKeys, egressPros95PCubeValues);
            }
            if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId) != Integer.MAX_VALUE) {
                EgressPros95PCubeDimension.EgressProspectEntityId.setLong(egressPros95PCubeKeys,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId));
                EgressPros95PCubeDimension.EgressProspectRuleId.setLong(egressPros95PCubeKeys,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectRuleId));
                context.write(egressPros95PCubeKeys, egressPros95PCubeValues);
            }
        }

    }

    /**
     * Writes one ingress peer row per call, keyed by the ingress neighbor, rule, interface, pop,
     * source AS and router. ipv6traffic goes in as the IsIpv6 key unchanged.
     */
    private void fillIngressPeer95PCube(org.apache.hadoop.mapreduce.Mapper.Context context,
            AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException,
            InterruptedException {

        ingressPeer95PCubeKeys.setTimestamp(currentBinTime);
        IngressPeer95PCubeDimension.FlowDirection.setLong(ingressPeer95PCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
        // -1 when the ingress neighbor is not of entity type 2
        int custEntityId = -1;
        if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 2L) {
            // The cast keeps only the low 32 bits of the long field, so entity ids have to fit in
            // an int.
            custEntityId = (int) annotatedRecord
                    .getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId);
        }
        IngressPeer95PCubeDimension.IngressPeerEntityId.setLong(ingressPeer95PCubeKeys, custEntityId);
        IngressPeer95PCubeDimension.IngressRuleId.setLong(ingressPeer95PCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressRuleId));
        IngressPeer95PCubeDimension.IncomingIF.setLong(ingressPeer95PCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.IN));
        IngressPeer95PCubeDimension.IngressIP.setLong(ingressPeer95PCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop));
        IngressPeer95PCubeDimension.IngressAS.setLong(ingressPeer95PCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.SrcAs));
        IngressPeer95PCubeDimension.IngressRTR.setLong(ingressPeer95PCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr));
        IngressPeer95PCubeDimension.IsIpv6.setLong(ingressPeer95PCubeKeys, ipv6traffic);

        IngressPeer95PCubeMeasure.TTS_B.setLong(ingressPeer95PCubeValues, numBytes);
        // The row carries both the numeric byte count and buff.
        IngressPeer95PCubeMeasure.Buffer.setCISByteBuffer(ingressPeer95PCubeValues, buff);

        context.write(ingressPeer95PCubeKeys, ingressPeer95PCubeValues);

    }

    /**
     * Writes one CPT egress landing row per call. All of its measures are buffers, with no numeric
     * TTS_B.
     */
    private void fillEgCsLanding(org.apache.hadoop.mapreduce.Mapper.Context context,
            AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException,
            InterruptedException {

        cptegCsLandingKeys.setTimestamp(currentBinTime);

        CPTEgCsLandingDimension.FlowDirection.setLong(cptegCsLandingKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
        // -1 when the egress neighbor is not of entity type 1
        int custEntityId = -1;
        if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 1L) {
            custEntityId = (int) annotatedRecord
                    .getLongField((BRAnnotatedRecordFields.egressNeighborEntityId));
        }
        CPTEgCsLandingDimension.EgressCustomerEntityId.setLong(cptegCsLandingKeys, custEntityId);
        CPTEgCsLandingDimension.EgressRuleId.setLong(cptegCsLandingKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.egressRuleId));
        CPTEgCsLandingDimension.IngressIP.setLong(cptegCsLandingKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop));
        CPTEgCsLandingDimension.EgressIP.setLong(cptegCsLandingKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));
        CPTEgCsLandingDimension.OutgoingIF.setLong(cptegCsLandingKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));
        CPTEgCsLandingDimension.EgressRTR.setLong(cptegCsLandingKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr));
        CPTEgCsLandingDimension.IsIpv6.setLong(cptegCsLandingKeys, ipv6traffic);

        // Only this measure goes through getBitMilesBB. Every other CPT landing measure receives
        // buff or the empty buffer as it is.
        CPTEgCsLandingMeasure.CPT_Bit_Miles_BB.setCISByteBuffer(cptegCsLandingValues,
                getBitMilesBB(annotatedRecord, buff));
        // Exactly one of on-net and off-net gets buff when onNetTraffic is 1 or 0. Any other value
        // leaves both empty.
        CPTEgCsLandingMeasure.CPT_On_net_BB.setCISByteBuffer(
                cptegCsLandingValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic) == 1L ? buff : EMPTY_BYTEBUFFER);
        CPTEgCsLandingMeasure.CPT_Off_net_BB.setCISByteBuffer(
                cptegCsLandingValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic) == 0L ? buff : EMPTY_BYTEBUFFER);
        // At most one of the six traffic-type measures gets buff: the one whose TrafficType
        // matches trafficType. A value that matches none leaves all six empty, while CPT_TTS_B
        // below still holds buff.
        CPTEgCsLandingMeasure.CPT_Con_BB.setCISByteBuffer(
                cptegCsLandingValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER);
        CPTEgCsLandingMeasure.CPT_Loc_BB.setCISByteBuffer(
                cptegCsLandingValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC
                        .getType() ? buff : EMPTY_BYTEBUFFER);
        CPTEgCsLandingMeasure.CPT_Reg_BB.setCISByteBuffer(
                cptegCsLandingValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER);
        CPTEgCsLandingMeasure.CPT_XAt_BB.setCISByteBuffer(
                cptegCsLandingValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER);
        CPTEgCsLandingMeasure.CPT_XOt_BB.setCISByteBuffer(
                cptegCsLandingValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others
                        .getType() ? buff : EMPTY_BYTEBUFFER);
        CPTEgCsLandingMeasure.CPT_XPa_BB.setCISByteBuffer(
                cptegCsLandingValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER);
        CPTEgCsLandingMeasure.CPT_TTS_B.setCISByteBuffer(cptegCsLandingValues, buff);

        context.write(cptegCsLandingKeys, cptegCsLandingValues);

    }

    /**
     * Writes one egress customer landing row with the same keys as fillEgCsLanding, plus a numeric
     * TTS_B from numBytes beside the buffer measures.
     */
    private void fillEgressCustLandingCube(org.apache.hadoop.mapreduce.Mapper.Context context,
            AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException,
            InterruptedException {

        egressCustLandingCubeKeys.setTimestamp(currentBinTime);
        EgressCustLandingCubeDimension.FlowDirection.setLong(egressCustLandingCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
        // -1 when the egress neighbor is not of entity type 1, the same rule as in
        // fillEgCsLanding.
        int custEntityId = -1;
        if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 1L) {
            custEntityId = (int) annotatedRecord
                    .getLongField(BRAnnotatedRecordFields.egressNeighborEntityId);
        }
        EgressCustLandingCubeDimension.EgressCustomerEntityId.setLong(egressCustLandingCubeKeys, custEntityId);
        EgressCustLandingCubeDimension.EgressRuleId.setLong(egressCustLandingCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.egressRuleId));
        EgressCustLandingCubeDimension.IngressIP.setLong(egressCustLandingCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop));
        EgressCustLandingCubeDimension.EgressIP.setLong(egressCustLandingCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));
        EgressCustLandingCubeDimension.OutgoingIF.setLong(egressCustLandingCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));
        EgressCustLandingCubeDimension.EgressRTR.setLong(egressCustLandingCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr));
        EgressCustLandingCubeDimension.IsIpv6.setLong(egressCustLandingCubeKeys, ipv6traffic);

        EgressCustLandingCubeMeasure.TTS_B.setLong(egressCustLandingCubeValues, numBytes);
        // Bit_Miles_BB here gets buff as it is, unlike CPT_Bit_Miles_BB in fillEgCsLanding.
        EgressCustLandingCubeMeasure.Bit_Miles_BB.setCISByteBuffer(egressCustLandingCubeValues,
                buff);
        // Exactly one of On_net_BB and Off_net_BB gets buff when onNetTraffic is 1 or 0. Any other
        // value leaves both empty.
        EgressCustLandingCubeMeasure.On_net_BB.setCISByteBuffer(
                egressCustLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic) == 1L ? buff : EMPTY_BYTEBUFFER);
        EgressCustLandingCubeMeasure.Off_net_BB.setCISByteBuffer(
                egressCustLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic) == 0L ? buff : EMPTY_BYTEBUFFER);
        // At most one of the six traffic-type measures gets buff. A trafficType that matches none
        // leaves all six empty, while Buffer below still holds buff.
        EgressCustLandingCubeMeasure.Con_BB.setCISByteBuffer(
                egressCustLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER);
        EgressCustLandingCubeMeasure.Loc_BB.setCISByteBuffer(
                egressCustLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC
                        .getType() ? buff : EMPTY_BYTEBUFFER);
        EgressCustLandingCubeMeasure.Reg_BB.setCISByteBuffer(
                egressCustLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER);
        EgressCustLandingCubeMeasure.XAt_BB.setCISByteBuffer(
                egressCustLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER);
        EgressCustLandingCubeMeasure.XOt_BB.setCISByteBuffer(
                egressCustLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others
                        .getType() ? buff : EMPTY_BYTEBUFFER);
        EgressCustLandingCubeMeasure.XPa_BB.setCISByteBuffer(
                egressCustLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER);
        EgressCustLandingCubeMeasure.Buffer.setCISByteBuffer(egressCustLandingCubeValues, buff);

        context.write(egressCustLandingCubeKeys, egressCustLandingCubeValues);

    }

    /**
     * Writes one CPT egress ports row, keyed by the egress side and AppId with no ingress pop. Its
     * only measure is CPT_TTS_B.
     */
    private void fillEgCsPort(org.apache.hadoop.mapreduce.Mapper.Context context,
            AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException,
            InterruptedException {

        CPTEgCsPortsKeys.setTimestamp(currentBinTime);
        CPTEgCsPortsDimension.FlowDirection.setLong(CPTEgCsPortsKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
        // Same entity type 1 rule as the landing cubes, so ports and landing rows agree on the
        // customer id.
        int custEntityId = -1;
        if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 1L) {
            custEntityId = (int) annotatedRecord
                    .getLongField(BRAnnotatedRecordFields.egressNeighborEntityId);
        }
        CPTEgCsPortsDimension.EgressCustomerEntityId.setLong(CPTEgCsPortsKeys, custEntityId);
        CPTEgCsPortsDimension.EgressRuleId.setLong(CPTEgCsPortsKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.egressRuleId));
        CPTEgCsPortsDimension.EgressIP.setLong(CPTEgCsPortsKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));
        CPTEgCsPortsDimension.EgressRTR.setLong(CPTEgCsPortsKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr));
        CPTEgCsPortsDimension.OutgoingIF.setLong(CPTEgCsPortsKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));
        CPTEgCsPortsDimension.AppID.setLong(CPTEgCsPortsKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.AppId));
        CPTEgCsPortsDimension.IsIpv6.setLong(CPTEgCsPortsKeys, ipv6traffic);

        CPTEgCsPortsMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgCsPortsValues, buff);

        context.write(CPTEgCsPortsKeys, CPTEgCsPortsValues);

    }

    /**
     * Same keys as fillEgCsPort, with TTS_B from numBytes and buff in Buffer.
     */
    private void fillEgressCustPortCube(org.apache.hadoop.mapreduce.Mapper.Context context,
            AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException,
            InterruptedException {

        egressCustPortsCubeKeys.setTimestamp(currentBinTime);
        EgressCustPortsCubeDimension.FlowDirection.setLong(egressCustPortsCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
        // Same entity type 1 rule and -1 default as fillEgCsPort.
        int custEntityId = -1;
        if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 1L) {
            custEntityId = (int) annotatedRecord
                    .getLongField(BRAnnotatedRecordFields.egressNeighborEntityId);
        }
        EgressCustPortsCubeDimension.EgressCustomerEntityId.setLong(egressCustPortsCubeKeys, custEntityId);
        EgressCustPortsCubeDimension.EgressRuleId.setLong(egressCustPortsCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.egressRuleId));
        EgressCustPortsCubeDimension.EgressIP.setLong(egressCustPortsCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));
        EgressCustPortsCubeDimension.EgressRTR.setLong(egressCustPortsCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr));
        EgressCustPortsCubeDimension.OutgoingIF.setLong(egressCustPortsCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));
        EgressCustPortsCubeDimension.AppID.setLong(egressCustPortsCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.AppId));
        EgressCustPortsCubeDimension.IsIpv6.setLong(egressCustPortsCubeKeys, ipv6traffic);

        EgressCustPortsCubeMeasure.TTS_B.setLong(egressCustPortsCubeValues, numBytes);
        EgressCustPortsCubeMeasure.Buffer.setCISByteBuffer(egressCustPortsCubeValues, buff);

        context.write(egressCustPortsCubeKeys, egressCustPortsCubeValues);

    }

}
