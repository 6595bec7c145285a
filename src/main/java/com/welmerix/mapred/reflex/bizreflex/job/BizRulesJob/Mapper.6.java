package com.welmerix.mapred.reflex.bizreflex.job.BizRulesJob;

import com.welmerix.lpclib.CompressedSet;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields;
import com.welmerix.mapred.reflex.bizreflex.annotation.GeographicalAnnotation;
import com.welmerix.mapred.reflex.bizreflex.common.BaseMapper;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrsEgPopDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrsEgPopMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrspLandingDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrspLandingMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressCustLandingCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressCustLandingCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressProspectLandingCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressProspectLandingCubeMeasure;
import com.welmerix.mapred.reflex.common.annotation.AnnotatedRecord;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Fills four cube key/value pairs from one annotated record and writes them to the map output. The
 * key and value sets are instance fields reused for every record and for every write, so each
 * dimension must be set again before each write. Otherwise a value left over from an earlier
 * record or write ends up in the output row.
 */
public class Mapper extends BaseMapper
{

    /**
     * A single zero-filled 96-byte buffer, static and shared by every measure slot whose condition
     * is false and by every instance in the JVM. Anything that writes into it or moves its
     * position changes what all later uses see.
     */
    private static final ByteBuffer EMPTY_BYTEBUFFER = ByteBuffer.allocate(96);

    private long numBytes;

    private DimensionSet ingressCustLandingCubeKeys = IngressCustLandingCubeDimension.newDimensionSet();
    private MeasureSet ingressCustLandingCubeValues = IngressCustLandingCubeMeasure.newMeasureSet();
    private DimensionSet ingressProspectLandingCubeKeys = IngressProspectLandingCubeDimension.newDimensionSet();
    private MeasureSet ingressProspectLandingCubeValues = IngressProspectLandingCubeMeasure.newMeasureSet();
    private DimensionSet CPTInPrspLandingKeys = CPTInPrspLandingDimension.newDimensionSet();
    private MeasureSet CPTInPrspLandingValues = CPTInPrspLandingMeasure.newMeasureSet();
    private DimensionSet CPTInPrsEgPopKeys = CPTInPrsEgPopDimension.newDimensionSet();
    private MeasureSet CPTInPrsEgPopValues = CPTInPrsEgPopMeasure.newMeasureSet();

    /**
     * Writes exactly one row per call, with no prospect condition. The customer id column is -1
     * unless the ingress entity type is 1.
     */
    private void fillIngressCustLandingCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, java.nio.ByteBuffer buff, long ipv6traffic)
            throws IOException, InterruptedException
    {
        ingressCustLandingCubeKeys.setTimestamp(currentBinTime);
        long ingressPop = annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop);
        long egressPop = annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop);


        IngressCustLandingCubeDimension.FlowDirection.setLong(ingressCustLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
        int custEntityId = -1;
        if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 1)
        {
            // The cast keeps only the low 32 bits of the long field.
            custEntityId = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId);
        }
        IngressCustLandingCubeDimension.IngressCustomerEntityId.setLong(ingressCustLandingCubeKeys, custEntityId);
        IngressCustLandingCubeDimension.IngressIP.setLong(ingressCustLandingCubeKeys, ingressPop);
        IngressCustLandingCubeDimension.EgressIP.setLong(ingressCustLandingCubeKeys, egressPop);
        IngressCustLandingCubeDimension.IncomingIF.setLong(ingressCustLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IN));
        IngressCustLandingCubeDimension.IngressRTR.setLong(ingressCustLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr));
        IngressCustLandingCubeDimension.IngressRuleId.setLong(ingressCustLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressRuleId));
        IngressCustLandingCubeDimension.IsIpv6.setLong(ingressCustLandingCubeKeys, ipv6traffic);

        IngressCustLandingCubeMeasure.TTS_B.setLong(ingressCustLandingCubeValues, numBytes);
        // On_net_BB gets the buffer only when onNetTraffic is exactly 1, and Off_net_BB only when
        // it is exactly 0. Any other value leaves both empty.
        IngressCustLandingCubeMeasure.On_net_BB.setCISByteBuffer(ingressCustLandingCubeValues, annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic) == 1 ? buff : EMPTY_BYTEBUFFER);
        IngressCustLandingCubeMeasure.Off_net_BB.setCISByteBuffer(ingressCustLandingCubeValues, annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic) == 0 ? buff : EMPTY_BYTEBUFFER);
        // Bit_Miles_BB and Buffer always carry the record's buffer, whatever the traffic type.
        IngressCustLandingCubeMeasure.Bit_Miles_BB.setCISByteBuffer(ingressCustLandingCubeValues, buff);
        // At most one of the six traffic-type measures gets the buffer; the rest get the shared
        // empty one. A trafficType that matches none of the six leaves all six empty.
        IngressCustLandingCubeMeasure.Loc_BB.setCISByteBuffer(ingressCustLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC.getType() ? buff : EMPTY_BYTEBUFFER);
        IngressCustLandingCubeMeasure.Con_BB.setCISByteBuffer(ingressCustLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic.getType() ? buff : EMPTY_BYTEBUFFER);
        IngressCustLandingCubeMeasure.Reg_BB.setCISByteBuffer(ingressCustLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic.getType() ? buff : EMPTY_BYTEBUFFER);
        IngressCustLandingCubeMeasure.XAt_BB.setCISByteBuffer(ingressCustLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic.getType() ? buff : EMPTY_BYTEBUFFER);
        IngressCustLandingCubeMeasure.XOt_BB.setCISByteBuffer(ingressCustLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others.getType() ? buff : EMPTY_BYTEBUFFER);
        IngressCustLandingCubeMeasure.XPa_BB.setCISByteBuffer(ingressCustLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic.getType() ? buff : EMPTY_BYTEBUFFER);

        IngressCustLandingCubeMeasure.Buffer.setCISByteBuffer(ingressCustLandingCubeValues, buff);

        context.write(ingressCustLandingCubeKeys, ingressCustLandingCubeValues);
    }

    /**
     * Writes zero, one or two rows: none unless hasSameSideProspect is 1. It writes one for the
     * prev-hop prospect and one for the final prospect, and skips any id equal to
     * Integer.MAX_VALUE. The final row is also skipped when its id equals the prev-hop id, so the
     * same entity is not written twice.
     */
    private void fillCPTInPrspLanding(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, java.nio.ByteBuffer buff, long ipv6traffic)
            throws IOException, InterruptedException
    {
        CPTInPrspLandingKeys.setTimestamp(currentBinTime);

        long ingressPop = annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop);

        CPTInPrspLandingDimension.FlowDirection.setLong(CPTInPrspLandingKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
        CPTInPrspLandingDimension.IngressNeighborEntityId.setLong(CPTInPrspLandingKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
        CPTInPrspLandingDimension.IngressIP.setLong(CPTInPrspLandingKeys, ingressPop);
        CPTInPrspLandingDimension.IsIpv6.setLong(CPTInPrspLandingKeys, ipv6traffic);

        CPTInPrspLandingMeasure.CPT_Loc_BB.setCISByteBuffer(CPTInPrspLandingValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC.getType() ? buff : EMPTY_BYTEBUFFER);
        CPTInPrspLandingMeasure.CPT_Con_BB.setCISByteBuffer(CPTInPrspLandingValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic.getType() ? buff : EMPTY_BYTEBUFFER);
        CPTInPrspLandingMeasure.CPT_Reg_BB.setCISByteBuffer(CPTInPrspLandingValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic.getType() ? buff : EMPTY_BYTEBUFFER);
        CPTInPrspLandingMeasure.CPT_XAt_BB.setCISByteBuffer(CPTInPrspLandingValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic.getType() ? buff : EMPTY_BYTEBUFFER);
        CPTInPrspLandingMeasure.CPT_XOt_BB.setCISByteBuffer(CPTInPrspLandingValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others.getType() ? buff : EMPTY_BYTEBUFFER);
        CPTInPrspLandingMeasure.CPT_XPa_BB.setCISByteBuffer(CPTInPrspLandingValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic.getType() ? buff : EMPTY_BYTEBUFFER);
        // A fresh set per call holding only the egress neighbor id, truncated to int. It is not
        // shared with the other cubes.
        CompressedSet cs=new CompressedSet();
        ByteBuffer buff2=cs.addInt(cs.newByteBuffer(),(int) annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));
        CPTInPrspLandingMeasure.CPT_Buffer2.setCISByteBuffer(CPTInPrspLandingValues, buff2);

        // Unlike the TTS_B long in the landing cubes, this cube stores the record buffer as a
        // byte-buffer measure.
        CPTInPrspLandingMeasure.CPT_TTS_B.setCISByteBuffer(CPTInPrspLandingValues, buff);

        if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasSameSideProspect) == 1)
        {
            //Prev hop prospect
            if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId) != 2147483647L)
            {
                CPTInPrspLandingDimension.IngressProspectEntityId.setLong(CPTInPrspLandingKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId));
                CPTInPrspLandingDimension.IngressProspectRuleId.setLong(CPTInPrspLandingKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectRuleId));
                // Only the two prospect columns differ between this write and the final-hop write
                // below. All other dimensions and every measure are the same for both rows.
                context.write(CPTInPrspLandingKeys, CPTInPrspLandingValues);
            }
            //Final hop prospect
            if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId) != annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId)
                    && annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId) != 2147483647L)
            {
                // Overwrites the prospect columns set for the prev-hop row. Because the key object
                // is reused, these must be set before the write, not after.
                CPTInPrspLandingDimension.IngressProspectEntityId.setLong(CPTInPrspLandingKeys,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId));
                CPTInPrspLandingDimension.IngressProspectRuleId.setLong(CPTInPrspLandingKeys,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectRuleId));
                context.write(CPTInPrspLandingKeys, CPTInPrspLandingValues);
            }
        }
    }

    /**
     * Same write rules as the CPT landing cube, with one difference: the final-hop row is written
     * whenever its id is not Integer.MAX_VALUE. So when the prev-hop and final ids are equal, two
     * identical keys with identical values are written.
     */
    private void fillIngressProspectLandingCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, java.nio.ByteBuffer buff, long ipv6traffic)
            throws IOException, InterruptedException
    {

        ingressProspectLandingCubeKeys.setTimestamp(currentBinTime);
        long ingressPop = annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop);


        IngressProspectLandingCubeDimension.FlowDirection.setLong(ingressProspectLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
        IngressProspectLandingCubeDimension.IngressNeighborEntityId.setLong(ingressProspectLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
        IngressProspectLandingCubeDimension.IngressIP.setLong(ingressProspectLandingCubeKeys, ingressPop);
        IngressProspectLandingCubeDimension.IsIpv6.setLong(ingressProspectLandingCubeKeys, ipv6traffic);

        // numBytes is written as a plain long here, while the CPT cubes carry the buffer instead.
        IngressProspectLandingCubeMeasure.TTS_B.setLong(ingressProspectLandingCubeValues, numBytes);
        IngressProspectLandingCubeMeasure.Loc_BB.setCISByteBuffer(ingressProspectLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC.getType() ? buff : EMPTY_BYTEBUFFER);
        IngressProspectLandingCubeMeasure.Con_BB.setCISByteBuffer(ingressProspectLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic.getType() ? buff : EMPTY_BYTEBUFFER);
        IngressProspectLandingCubeMeasure.Reg_BB.setCISByteBuffer(ingressProspectLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic.getType() ? buff : EMPTY_BYTEBUFFER);
        IngressProspectLandingCubeMeasure.XAt_BB.setCISByteBuffer(ingressProspectLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic.getType() ? buff : EMPTY_BYTEBUFFER);
        IngressProspectLandingCubeMeasure.XOt_BB.setCISByteBuffer(ingressProspectLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others.getType() ? buff : EMPTY_BYTEBUFFER);
        IngressProspectLandingCubeMeasure.XPa_BB.setCISByteBuffer(ingressProspectLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic.getType() ? buff : EMPTY_BYTEBUFFER);
        CompressedSet cs=new CompressedSet();
        ByteBuffer buff2=cs.addInt(cs.newByteBuffer(),(int) annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));
        IngressProspectLandingCubeMeasure.Buffer2.setCISByteBuffer(ingressProspectLandingCubeValues, buff2);
        IngressProspectLandingCubeMeasure.Buffer.setCISByteBuffer(ingressProspectLandingCubeValues, buff);

        // Nothing is written for this cube unless hasSameSideProspect is exactly 1.
        if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasSameSideProspect) == 1)
        {
            //Prev hop prospect
            if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId) != 2147483647L)
            {
                IngressProspectLandingCubeDimension.IngressProspectEntityId.setLong(ingressProspectLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId));
                IngressProspectLandingCubeDimension.IngressProspectRuleId.setLong(ingressProspectLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectRuleId));
                context.write(ingressProspectLandingCubeKeys, ingressProspectLandingCubeValues);
            }
            //Final hop prospect
            if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId) != 2147483647L)
            {
                // These assignments replace the prev-hop values already in the reused key.
                IngressProspectLandingCubeDimension.IngressProspectEntityId.setLong(ingressProspectLandingCubeKeys,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId));
                IngressProspectLandingCubeDimension.IngressProspectRuleId.setLong(ingressProspectLandingCubeKeys,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectRuleId));
                context.write(ingressProspectLandingCubeKeys, ingressProspectLandingCubeValues);
            }
        }
    }

    /**
     * Keyed by egress pop rather than ingress pop, with no neighbor id columns. The prev-hop and
     * final rows follow the same rules as the CPT landing cube: neither row unless
     * hasSameSideProspect is 1, an id of Integer.MAX_VALUE is skipped, and the final row is
     * skipped when it equals the prev-hop id.
     */
    private void fillCPTInPrsEgPop(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, java.nio.ByteBuffer buff, long ipv6traffic)
            throws IOException, InterruptedException
    {
        CPTInPrsEgPopKeys.setTimestamp(currentBinTime);

        long egressPop = annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop);

        CPTInPrsEgPopDimension.FlowDirection.setLong(CPTInPrsEgPopKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
        CPTInPrsEgPopDimension.EgressIP.setLong(CPTInPrsEgPopKeys, egressPop);
        CPTInPrsEgPopDimension.IsIpv6.setLong(CPTInPrsEgPopKeys, ipv6traffic);

        // At most one of these six slots gets the buffer, chosen by trafficType, the same as in
        // the other cubes.
        CPTInPrsEgPopMeasure.CPT_Loc_BB.setCISByteBuffer(CPTInPrsEgPopValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC.getType() ? buff : EMPTY_BYTEBUFFER);
        CPTInPrsEgPopMeasure.CPT_Con_BB.setCISByteBuffer(CPTInPrsEgPopValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic.getType() ? buff : EMPTY_BYTEBUFFER);
        CPTInPrsEgPopMeasure.CPT_Reg_BB.setCISByteBuffer(CPTInPrsEgPopValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic.getType() ? buff : EMPTY_BYTEBUFFER);
        CPTInPrsEgPopMeasure.CPT_XAt_BB.setCISByteBuffer(CPTInPrsEgPopValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic.getType() ? buff : EMPTY_BYTEBUFFER);
        CPTInPrsEgPopMeasure.CPT_XOt_BB.setCISByteBuffer(CPTInPrsEgPopValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others.getType() ? buff : EMPTY_BYTEBUFFER);
        CPTInPrsEgPopMeasure.CPT_XPa_BB.setCISByteBuffer(CPTInPrsEgPopValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic.getType() ? buff : EMPTY_BYTEBUFFER);

        CPTInPrsEgPopMeasure.CPT_TTS_B.setCISByteBuffer(CPTInPrsEgPopValues, buff);

        if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasSameSideProspect) == 1)
        {
            //Prev hop prospect
            if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId) != 2147483647L)
            {
                // Only the prospect columns change between the two writes. The direction, egress
                // IP and IPv6 columns set above are shared by both rows.
                CPTInPrsEgPopDimension.IngressProspectEntityId.setLong(CPTInPrsEgPopKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId));
                CPTInPrsEgPopDimension.IngressProspectRuleId.setLong(CPTInPrsEgPopKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectRuleId));
                context.write(CPTInPrsEgPopKeys, CPTInPrsEgPopValues);
            }
            //Final hop prospect
            if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId) != annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId)
                    && annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId) != 2147483647L)
            {
                CPTInPrsEgPopDimension.IngressProspectEntityId.setLong(CPTInPrsEgPopKeys,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId));
                CPTInPrsEgPopDimension.IngressProspectRuleId.setLong(CPTInPrsEgPopKeys,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectRuleId));
                context.write(CPTInPrsEgPopKeys, CPTInPrsEgPopValues);
            }
        }
    }
}
