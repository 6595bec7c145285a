package com.welmerix.mapred.reflex.bizreflex.job.BizRulesJob;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields;
import com.welmerix.mapred.reflex.bizreflex.annotation.GeographicalAnnotation;
import com.welmerix.mapred.reflex.bizreflex.common.BaseMapper;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressInteractionCube_newDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressInteractionCube_newMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressInteractionCube_newDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressInteractionCube_newMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.TopInteractions_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.TopInteractions_tmpMeasure;
import com.welmerix.mapred.reflex.common.annotation.AnnotatedRecord;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Turns one annotated record into rows of the ingress, egress and top-interaction cubes. The
 * ingress and egress methods each write exactly one row per call, and the sender method writes
 * zero to two.
 */
public class Mapper extends BaseMapper {
    // Written in place of the record buffer when the traffic type does not match
    private static final ByteBuffer EMPTY_BYTEBUFFER = ByteBuffer.allocate(96);
    /**
     * Byte count used by every byte measure below. These methods only read it, so it must hold the
     * current record's value before any fill method runs.
     */
    private long numBytes;

    /**
     * Reused for every call instead of rebuilt, unlike the ingress and egress sets. Every
     * dimension is overwritten on each call except InteractingEntityId, which is set just before
     * each write. Any dimension added here must be set on every call, or a value from an earlier
     * record leaks into the next row.
     */
    private DimensionSet topIntKeys = TopInteractions_tmpDimension
            .newDimensionSet();
    private MeasureSet topIntValues = TopInteractions_tmpMeasure
            .newMeasureSet();

    private void fillIngressInteractionCube(org.apache.hadoop.mapreduce.Mapper.Context context,
            AnnotatedRecord annotatedRecord, ByteBuffer buff,
            long ipv6traffic) throws IOException, InterruptedException {

        // A fresh key and value set is built on every call, so nothing carries over between
        // records here.
        DimensionSet IngressInteractionCubeKeys = IngressInteractionCube_newDimension
                .newDimensionSet();
        MeasureSet IngressInteractionCubeValues = IngressInteractionCube_newMeasure
                .newMeasureSet();
        // Every row is stamped with the current bin time rather than a time from the record, so
        // all records in one bin group under the same timestamp.
        IngressInteractionCubeKeys.setTimestamp(currentBinTime);
        IngressInteractionCube_newDimension.FlowDirection
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.Direction));
        IngressInteractionCube_newDimension.IngressRuleId
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.ingressRuleId));
        IngressInteractionCube_newDimension.IngressIP
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.IngressPop));
        IngressInteractionCube_newDimension.EgressIP.setLong(
                IngressInteractionCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));
        IngressInteractionCube_newDimension.EgressEntityType
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.egressEntityType));
        IngressInteractionCube_newDimension.IngressNeighborEntityId
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
        IngressInteractionCube_newDimension.EgressNeighborEntityId
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));
        IngressInteractionCube_newDimension.IngressConnectingEntityId
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.ingressConnectingEntityId));
        IngressInteractionCube_newDimension.EgressConnectingEntityId
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.egressConnectingEntityId));
        IngressInteractionCube_newDimension.SenderEntityId
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.senderEntityId));
        IngressInteractionCube_newDimension.SenderEntityType
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.senderEntityType));
        IngressInteractionCube_newDimension.IngressFinalProspectEntityId
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId));
        // The 2hop dimensions are filled from the PrevHop record fields, so the names do not match
        // one to one.
        IngressInteractionCube_newDimension.Ingress2hopProspectEntityId
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId));
        IngressInteractionCube_newDimension.EgressFinalProspectEntityId
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId));
        IngressInteractionCube_newDimension.Egress2hopProspectEntityId
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId));
        IngressInteractionCube_newDimension.IngressFinalProspectRuleId
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.ingressFinalProspectRuleId));
        IngressInteractionCube_newDimension.IngressPrevHopProspectRuleId
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectRuleId));
        // The ingress cube takes the router and interface from the ingress side (IngressRtr, IN)
        // and sender fields. The egress cube takes them from the egress side (EgressRtr, OUT) and
        // receiver fields. Both cubes carry both pops and both sides' prospect entity ids.
        IngressInteractionCube_newDimension.IngressRouter
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.IngressRtr));
        IngressInteractionCube_newDimension.IngressIf.setLong(
                IngressInteractionCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.IN));
        // Passed in by the caller rather than read from the record, so every cube written for one
        // record gets the same value.
        IngressInteractionCube_newDimension.IsIpv6.setLong(
                IngressInteractionCubeKeys, ipv6traffic);

        
        IngressInteractionCube_newMeasure.DOB_TTS_B.setLong(
                IngressInteractionCubeValues, numBytes);
        // The record's traffic type sends numBytes to at most one of the six buckets below, and
        // the others get 0. A type matching none of the six leaves all six at 0, while DOB_TTS_B
        // still holds numBytes. For example, a Regional_traffic record with numBytes 1500 gives
        // DOB_TTS_B 1500, DOB_Reg_B 1500 and 0 in the other five.
        IngressInteractionCube_newMeasure.DOB_Loc_B
                .setLong(
                        IngressInteractionCubeValues,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC
                                .getType() ? numBytes : 0l);
        IngressInteractionCube_newMeasure.DOB_Con_B
                .setLong(
                        IngressInteractionCubeValues,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic
                                .getType() ? numBytes : 0l);
        IngressInteractionCube_newMeasure.DOB_Reg_B
                .setLong(
                        IngressInteractionCubeValues,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic
                                .getType() ? numBytes : 0l);
        IngressInteractionCube_newMeasure.DOB_XAt_B
        .setLong(
                IngressInteractionCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic
                        .getType() ? numBytes : 0l);
        IngressInteractionCube_newMeasure.DOB_XOt_B
        .setLong(
                IngressInteractionCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others
                        .getType() ? numBytes : 0l);
        IngressInteractionCube_newMeasure.DOB_XPa_B
        .setLong(
                IngressInteractionCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic
                        .getType() ? numBytes : 0l);
        
        
        // Buffer always receives the record's buffer. The one _BB measure matching the traffic
        // type receives the same buffer object too, and the rest receive the shared empty buffer.
        // A type matching none of the six leaves all six _BB measures empty.
        IngressInteractionCube_newMeasure.Buffer.setCISByteBuffer(
                IngressInteractionCubeValues, buff);
        IngressInteractionCube_newMeasure.Loc_BB.setCISByteBuffer(
                IngressInteractionCubeValues, (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC
                .getType() ? buff : EMPTY_BYTEBUFFER));
        IngressInteractionCube_newMeasure.Con_BB.setCISByteBuffer(
                IngressInteractionCubeValues, (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER));
        IngressInteractionCube_newMeasure.Reg_BB.setCISByteBuffer(
                IngressInteractionCubeValues, (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER));
        IngressInteractionCube_newMeasure.XAt_BB.setCISByteBuffer(
                IngressInteractionCubeValues, (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER));
        IngressInteractionCube_newMeasure.XOt_BB.setCISByteBuffer(
                IngressInteractionCubeValues, (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others
                        .getType() ? buff : EMPTY_BYTEBUFFER));
        IngressInteractionCube_newMeasure.XPa_BB.setCISByteBuffer(
                IngressInteractionCubeValues, (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER));

        context.write(IngressInteractionCubeKeys,
                IngressInteractionCubeValues);

    }

    /**
     * Mirrors fillIngressInteractionCube with the egress rule id, receiver entity and outgoing
     * interface in place of the ingress ones. The measure rules are the same, so a change to the
     * traffic-type buckets has to be made in both methods.
     */
    private void fillEgressInteractionCube(org.apache.hadoop.mapreduce.Mapper.Context context,
            AnnotatedRecord annotatedRecord, ByteBuffer buff,
            long ipv6traffic) throws IOException, InterruptedException {

        DimensionSet EgressInteractionCubeKeys = EgressInteractionCube_newDimension
                .newDimensionSet();
        MeasureSet EgressInteractionCubeValues = EgressInteractionCube_newMeasure
                .newMeasureSet();
        EgressInteractionCubeKeys.setTimestamp(currentBinTime);
        EgressInteractionCube_newDimension.FlowDirection
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.Direction));
        EgressInteractionCube_newDimension.EgressRuleId
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.egressRuleId));
        EgressInteractionCube_newDimension.IngressIP
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.IngressPop));
        EgressInteractionCube_newDimension.EgressIP.setLong(
                EgressInteractionCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));
        EgressInteractionCube_newDimension.IngressEntityType
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.ingressEntityType));
        EgressInteractionCube_newDimension.IngressNeighborEntityId
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
        EgressInteractionCube_newDimension.IngressConnectingEntityId
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.ingressConnectingEntityId));
        EgressInteractionCube_newDimension.EgressConnectingEntityId
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.egressConnectingEntityId));
        EgressInteractionCube_newDimension.EgressNeighborEntityId
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));
        EgressInteractionCube_newDimension.ReceiverEntityId
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.receiverEntityId));
        EgressInteractionCube_newDimension.ReceiverEntityType
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.receiverEntityType));
        EgressInteractionCube_newDimension.IngressFinalProspectEntityId
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId));
        EgressInteractionCube_newDimension.Ingress2hopProspectEntityId
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId));
        EgressInteractionCube_newDimension.Egress2hopProspectEntityId
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId));
        EgressInteractionCube_newDimension.EgressFinalProspectEntityId
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId));
        EgressInteractionCube_newDimension.EgressPrevHopProspectRuleId
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.egressPrevHopProspectRuleId));
        EgressInteractionCube_newDimension.EgressFinalProspectRuleId
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.egressFinalProspectRuleId));
        EgressInteractionCube_newDimension.EgressRouter
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.EgressRtr));
        EgressInteractionCube_newDimension.EgressIf.setLong(
                EgressInteractionCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));
        EgressInteractionCube_newDimension.IsIpv6.setLong(
                EgressInteractionCubeKeys, ipv6traffic);
        EgressInteractionCube_newMeasure.DOB_TTS_B.setLong(
                EgressInteractionCubeValues, numBytes);
        // Same bucketing as the ingress cube: at most one of the six buckets gets numBytes, and a
        // type matching none of them leaves all six at 0.
        EgressInteractionCube_newMeasure.DOB_Loc_B
                .setLong(
                        EgressInteractionCubeValues,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC
                                .getType() ? numBytes : 0l);
        EgressInteractionCube_newMeasure.DOB_Con_B
                .setLong(
                        EgressInteractionCubeValues,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic
                                .getType() ? numBytes : 0l);
        EgressInteractionCube_newMeasure.DOB_Reg_B
                .setLong(
                        EgressInteractionCubeValues,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic
                                .getType() ? numBytes : 0l);
        EgressInteractionCube_newMeasure.DOB_XAt_B
        .setLong(
             	EgressInteractionCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic
                        .getType() ? numBytes : 0l);
        EgressInteractionCube_newMeasure.DOB_XOt_B
        .setLong(
                EgressInteractionCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others
                        .getType() ? numBytes : 0l);
        EgressInteractionCube_newMeasure.DOB_XPa_B
        .setLong(
                EgressInteractionCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic
                        .getType() ? numBytes : 0l);
        // Buffer always gets the record's buffer. Only the _BB measure matching the traffic type
        // shares it, and the others get the shared empty buffer.
        EgressInteractionCube_newMeasure.Buffer.setCISByteBuffer(
                EgressInteractionCubeValues, buff);
        EgressInteractionCube_newMeasure.Loc_BB.setCISByteBuffer(
                EgressInteractionCubeValues, (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC
                        .getType() ? buff : EMPTY_BYTEBUFFER));
        EgressInteractionCube_newMeasure.Con_BB.setCISByteBuffer(
                EgressInteractionCubeValues, (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER));
        EgressInteractionCube_newMeasure.Reg_BB.setCISByteBuffer(
                EgressInteractionCubeValues, (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER));
        EgressInteractionCube_newMeasure.XAt_BB.setCISByteBuffer(
                EgressInteractionCubeValues, (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER));
        EgressInteractionCube_newMeasure.XOt_BB.setCISByteBuffer(
                EgressInteractionCubeValues, (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others
                        .getType() ? buff : EMPTY_BYTEBUFFER));
        EgressInteractionCube_newMeasure.XPa_BB.setCISByteBuffer(
                EgressInteractionCubeValues, (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER));

        context.write(EgressInteractionCubeKeys,
                EgressInteractionCubeValues);

    }

    /**
     * Writes nothing to the ingress and egress cubes. It only emits top-interaction rows for the
     * ingress-side prospect entities found on the record.
     */
    private void fillSenderInteractionCube(org.apache.hadoop.mapreduce.Mapper.Context context,
            AnnotatedRecord annotatedRecord, long ipv6traffic)
            throws IOException, InterruptedException {

        topIntKeys.setTimestamp(currentBinTime);
        // FlowDirection, Type and NeighborEntityType are fixed for every row this method writes,
        // unlike the other cubes, which copy Direction from the record. The neighbor id always
        // comes from the ingress side.
        TopInteractions_tmpDimension.FlowDirection.setLong(topIntKeys, 1l);
        TopInteractions_tmpDimension.Type.setLong(topIntKeys, 1l);
        TopInteractions_tmpDimension.NeighborEntityId
                .setLong(
                        topIntKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
        TopInteractions_tmpDimension.NeighborEntityType.setLong(topIntKeys, 0l);
        TopInteractions_tmpDimension.IsIpv6.setLong(topIntKeys, ipv6traffic);
        // Identical for both possible writes below, so one record adds numBytes once per distinct
        // interacting entity.
        TopInteractions_tmpMeasure.TTS_B.setLong(topIntValues, numBytes);
        int ingressPrevHopProspectEntity = (int) annotatedRecord
                .getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId);
        int ingressFinalProspectEntity = (int) annotatedRecord
                .getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId);

        // Both ids are cast to int before the check, so only the low 32 bits are compared with
        // Integer.MAX_VALUE. Any long whose low 32 bits equal Integer.MAX_VALUE counts as absent,
        // not only 2147483647. When both are absent, nothing is written for this record.
        if (ingressPrevHopProspectEntity != Integer.MAX_VALUE
                || ingressFinalProspectEntity != Integer.MAX_VALUE) {
            if (ingressPrevHopProspectEntity != Integer.MAX_VALUE) {
                TopInteractions_tmpDimension.InteractingEntityId.setLong(
                        topIntKeys, ingressPrevHopProspectEntity);
                // The same key and value objects are written again below with only
                // InteractingEntityId changed. This relies on the Hadoop context taking the key
                // and value contents at write time. If that ever stops holding, both rows would
                // carry the second id.
                context.write(topIntKeys, topIntValues);
            }
            // When the final and previous-hop ids are the same, only the first write happens, so
            // that entity is counted once rather than twice. With prevHop 42 and final 42 there is
            // one row for 42. With prevHop 42 and final 7 there are two rows carrying the same
            // TTS_B. With prevHop absent and final 7 there is one row for 7.
            if (ingressFinalProspectEntity != Integer.MAX_VALUE
                    && ingressFinalProspectEntity != ingressPrevHopProspectEntity) {
                TopInteractions_tmpDimension.InteractingEntityId.setLong(
                        topIntKeys, ingressFinalProspectEntity);
                context.write(topIntKeys, topIntValues);
            }
        }
    }

}
