package com.welmerix.mapred.reflex.bizreflex.job.BizRulesJob;

import com.welmerix.lpclib.CompressedSet;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields;
import com.welmerix.mapred.reflex.bizreflex.annotation.GeographicalAnnotation;
import com.welmerix.mapred.reflex.bizreflex.common.BaseMapper;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrsInPopDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrsInPopMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrspLandingDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrspLandingMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressProspectLandingCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressProspectLandingCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressProsEgressPopCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressProsEgressPopCubeMeasure;
import com.welmerix.mapred.reflex.common.annotation.AnnotatedRecord;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Turns each annotated record into rows for four cubes. Each fill method stamps the current bin
 * and sets the flow direction, PoP IP and IPv6 flag. It then spreads the buffer across the
 * geographic measures and writes zero, one or two rows, one for each present previous-hop or final
 * prospect.
 */
public class Mapper extends BaseMapper {


  /**
   * One zero-filled 96-byte buffer is shared by every geographic measure slot that does not match
   * the record's traffic type, in all four cubes and for every record. Nothing may write into it
   * or move its position, or every later row would carry that change.
   */
  private static final ByteBuffer EMPTY_BYTEBUFFER = ByteBuffer.allocate(96); 

  private long numBytes;

  /**
   * Each cube keeps one key set and one measure set per mapper, refilled on every call. A field
   * set only inside a branch keeps the previous record's value until it is overwritten, so the key
   * must be fully set before each context.write, and each write has to capture the state before
   * the next set.
   */
  private DimensionSet IngressProsEgressPopCubeKeys = IngressProsEgressPopCubeDimension.newDimensionSet();
  private MeasureSet IngressProsEgressPopCubeValues = IngressProsEgressPopCubeMeasure.newMeasureSet();

  private DimensionSet egressProspectLandingCubeKeys = EgressProspectLandingCubeDimension.newDimensionSet();
  private MeasureSet egressProspectLandingCubeValues = EgressProspectLandingCubeMeasure.newMeasureSet();

  private DimensionSet CPTEgPrspLandingKeys = CPTEgPrspLandingDimension.newDimensionSet();
  private MeasureSet CPTEgPrspLandingValues = CPTEgPrspLandingMeasure.newMeasureSet();

  private DimensionSet CPTEgPrsInPopKeys = CPTEgPrsInPopDimension.newDimensionSet();
  private MeasureSet CPTEgPrsInPopValues = CPTEgPrsInPopMeasure.newMeasureSet();

  /**
   * Fills the ingress-prospect / egress-PoP cube. The key carries the egress PoP as EgressIP, and
   * the previous-hop and final ingress prospects go out as separate rows.
   */
  private void fillIngressProsEgressPopCube(Context context, AnnotatedRecord annotatedRecord,
      ByteBuffer buff, long ipv6traffic) throws IOException, InterruptedException {

    IngressProsEgressPopCubeKeys.setTimestamp(currentBinTime);
    long egressPop = annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop);

    IngressProsEgressPopCubeDimension.FlowDirection.setLong(IngressProsEgressPopCubeKeys,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
    IngressProsEgressPopCubeDimension.EgressIP.setLong(IngressProsEgressPopCubeKeys, egressPop);
    IngressProsEgressPopCubeDimension.IsIpv6.setLong(IngressProsEgressPopCubeKeys, ipv6traffic);
    IngressProsEgressPopCubeMeasure.TTS_B.setLong(IngressProsEgressPopCubeValues, numBytes);

    // At most one of the six geographic measures gets the record's buffer, chosen by trafficType,
    // and the other five get EMPTY_BYTEBUFFER. A trafficType that matches none of the six leaves
    // all six empty. The same pattern repeats in every cube below.
    IngressProsEgressPopCubeMeasure.Loc_BB.setCISByteBuffer(
        IngressProsEgressPopCubeValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC.getType() ? buff
            : EMPTY_BYTEBUFFER);
    IngressProsEgressPopCubeMeasure.Con_BB.setCISByteBuffer(
        IngressProsEgressPopCubeValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic
            .getType() ? buff : EMPTY_BYTEBUFFER);
    IngressProsEgressPopCubeMeasure.Reg_BB.setCISByteBuffer(
        IngressProsEgressPopCubeValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic.getType() ? buff
            : EMPTY_BYTEBUFFER);
    IngressProsEgressPopCubeMeasure.XAt_BB.setCISByteBuffer(
        IngressProsEgressPopCubeValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic.getType() ? buff
            : EMPTY_BYTEBUFFER);
    IngressProsEgressPopCubeMeasure.XOt_BB.setCISByteBuffer(
        IngressProsEgressPopCubeValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others.getType() ? buff
            : EMPTY_BYTEBUFFER);
    IngressProsEgressPopCubeMeasure.XPa_BB.setCISByteBuffer(
        IngressProsEgressPopCubeValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic.getType() ? buff
            : EMPTY_BYTEBUFFER);
    // Buffer always gets the record's buffer, whatever the traffic type.
    IngressProsEgressPopCubeMeasure.Buffer.setCISByteBuffer(IngressProsEgressPopCubeValues, buff);

    // Only a value of exactly 1 emits rows. Any other value writes nothing, though the key and
    // measure sets above have still been updated.
    if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasSameSideProspect) == 1) {

      // Integer.MAX_VALUE marks an absent prospect, and no row is written for it. The entity id
      // and rule id always come from the same hop.
      if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId) != Integer.MAX_VALUE) {
        IngressProsEgressPopCubeDimension.IngressProspectEntityId.setLong(
            IngressProsEgressPopCubeKeys, annotatedRecord
                .getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId));
        IngressProsEgressPopCubeDimension.IngressProspectRuleId.setLong(IngressProsEgressPopCubeKeys,
            annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectRuleId));
        context.write(IngressProsEgressPopCubeKeys, IngressProsEgressPopCubeValues);
      }

      // As in the egress landing cube, a final prospect equal to the previous-hop prospect is
      // written a second time.
      if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId) != Integer.MAX_VALUE) {
        IngressProsEgressPopCubeDimension.IngressProspectEntityId.setLong(IngressProsEgressPopCubeKeys, 
            annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId));
        IngressProsEgressPopCubeDimension.IngressProspectRuleId.setLong(IngressProsEgressPopCubeKeys, 
            annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectRuleId));
        context.write(IngressProsEgressPopCubeKeys, IngressProsEgressPopCubeValues);
      }

    }
  }

  /**
   * Fills the CPT egress-prospect landing cube, keyed by the egress neighbor and egress PoP, with
   * ingressNeighborEntityId carried in CPT_Buffer2.
   */
  private void fillCPTEgPrspLanding(Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException, InterruptedException {
    CPTEgPrspLandingKeys.setTimestamp(currentBinTime);

    long egressPop = annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop);

    CPTEgPrspLandingDimension.FlowDirection.setLong(CPTEgPrspLandingKeys,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));

    CPTEgPrspLandingDimension.EgressNeighborEntityId.setLong(CPTEgPrspLandingKeys, annotatedRecord
        .getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));

    CPTEgPrspLandingDimension.EgressIP.setLong(CPTEgPrspLandingKeys, egressPop);
    CPTEgPrspLandingDimension.IsIpv6.setLong(CPTEgPrspLandingKeys, ipv6traffic);

    CPTEgPrspLandingMeasure.CPT_Loc_BB.setCISByteBuffer(
        CPTEgPrspLandingValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC.getType() ? buff
            : EMPTY_BYTEBUFFER);
    CPTEgPrspLandingMeasure.CPT_Con_BB.setCISByteBuffer(
        CPTEgPrspLandingValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic
            .getType() ? buff : EMPTY_BYTEBUFFER);    
    CPTEgPrspLandingMeasure.CPT_Reg_BB.setCISByteBuffer(
        CPTEgPrspLandingValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic.getType() ? buff
            : EMPTY_BYTEBUFFER);
    CPTEgPrspLandingMeasure.CPT_XAt_BB.setCISByteBuffer(
        CPTEgPrspLandingValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic.getType() ? buff
            : EMPTY_BYTEBUFFER);
    CPTEgPrspLandingMeasure.CPT_XOt_BB.setCISByteBuffer(
        CPTEgPrspLandingValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others.getType() ? buff
            : EMPTY_BYTEBUFFER);
    CPTEgPrspLandingMeasure.CPT_XPa_BB.setCISByteBuffer(
        CPTEgPrspLandingValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic.getType() ? buff
            : EMPTY_BYTEBUFFER);    
    CompressedSet cs = new CompressedSet();	
    // The long id is narrowed to int, which keeps only the low 32 bits, so 4294967297 (2^32 + 1)
    // becomes 1. A new CompressedSet and buffer are built on every call, holding just this one id.
    ByteBuffer buff2 = cs.addInt(cs.newByteBuffer(), (int)annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
    CPTEgPrspLandingMeasure.CPT_Buffer2.setCISByteBuffer(CPTEgPrspLandingValues, buff2);
    // In the CPT cubes the total measure holds the buffer, while the non-CPT cubes store numBytes
    // as a long.
    CPTEgPrspLandingMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgPrspLandingValues, buff);

    // Rows here are gated by hasProspect, not by hasSameSideProspect as in the ingress cube.
    if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasProspect) == 1) {

      if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId) != Integer.MAX_VALUE) {
        CPTEgPrspLandingDimension.EgressProspectEntityId.setLong(CPTEgPrspLandingKeys, annotatedRecord
            .getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId));
        CPTEgPrspLandingDimension.EgressProspectRuleId.setLong(CPTEgPrspLandingKeys, annotatedRecord
            .getLongField(BRAnnotatedRecordFields.egressPrevHopProspectRuleId));
        context.write(CPTEgPrspLandingKeys, CPTEgPrspLandingValues);

      }

      // The final prospect is written only when it differs from the previous-hop one, so this cube
      // gets at most one row per entity for each record. If the previous hop is Integer.MAX_VALUE,
      // a present final prospect still gets its row.
      if ((annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId) != annotatedRecord
          .getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId))
          && (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId) != Integer.MAX_VALUE)) {

        CPTEgPrspLandingDimension.EgressProspectEntityId.setLong(CPTEgPrspLandingKeys, annotatedRecord
            .getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId));
        CPTEgPrspLandingDimension.EgressProspectRuleId.setLong(CPTEgPrspLandingKeys, annotatedRecord
            .getLongField(BRAnnotatedRecordFields.egressFinalProspectRuleId));
        context.write(CPTEgPrspLandingKeys, CPTEgPrspLandingValues);
      }
    }

  }

  /**
   * Fills the egress-prospect landing cube. It has the same keys as fillCPTEgPrspLanding, but
   * TTS_B holds numBytes as a long.
   */
  private void fillEgressProspectLandingCube(Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException, InterruptedException {
    egressProspectLandingCubeKeys.setTimestamp(currentBinTime);
    long egressPop = annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop);

    EgressProspectLandingCubeDimension.FlowDirection.setLong(egressProspectLandingCubeKeys,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));

    EgressProspectLandingCubeDimension.EgressNeighborEntityId.setLong(egressProspectLandingCubeKeys,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));
    EgressProspectLandingCubeDimension.EgressIP.setLong(egressProspectLandingCubeKeys, egressPop);
    EgressProspectLandingCubeDimension.IsIpv6.setLong(egressProspectLandingCubeKeys, ipv6traffic);
    EgressProspectLandingCubeMeasure.TTS_B.setLong(egressProspectLandingCubeValues, numBytes);

    EgressProspectLandingCubeMeasure.Loc_BB.setCISByteBuffer(
        egressProspectLandingCubeValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC.getType() ? buff
            : EMPTY_BYTEBUFFER);
    EgressProspectLandingCubeMeasure.Con_BB.setCISByteBuffer(
        egressProspectLandingCubeValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic
            .getType() ? buff : EMPTY_BYTEBUFFER);
    EgressProspectLandingCubeMeasure.Reg_BB.setCISByteBuffer(
        egressProspectLandingCubeValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic.getType() ? buff
            : EMPTY_BYTEBUFFER);
    EgressProspectLandingCubeMeasure.XAt_BB.setCISByteBuffer(
        egressProspectLandingCubeValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic.getType() ? buff
            : EMPTY_BYTEBUFFER);
    EgressProspectLandingCubeMeasure.XOt_BB.setCISByteBuffer(
        egressProspectLandingCubeValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others.getType() ? buff
            : EMPTY_BYTEBUFFER);
    EgressProspectLandingCubeMeasure.XPa_BB.setCISByteBuffer(
        egressProspectLandingCubeValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic.getType() ? buff
            : EMPTY_BYTEBUFFER);
    CompressedSet cs = new CompressedSet();	
    ByteBuffer buff2 = cs.addInt(cs.newByteBuffer(), (int)annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
    EgressProspectLandingCubeMeasure.Buffer2.setCISByteBuffer(egressProspectLandingCubeValues, buff2);
    EgressProspectLandingCubeMeasure.Buffer.setCISByteBuffer(egressProspectLandingCubeValues, buff);

    if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasProspect) == 1) {

      if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId) != Integer.MAX_VALUE) {
        EgressProspectLandingCubeDimension.EgressProspectEntityId.setLong(
            egressProspectLandingCubeKeys, annotatedRecord
                .getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId));
        EgressProspectLandingCubeDimension.EgressProspectRuleId.setLong(egressProspectLandingCubeKeys,
            annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectRuleId));
        context.write(egressProspectLandingCubeKeys, egressProspectLandingCubeValues);

      }
      // Unlike the CPT cubes, this check does not compare against the previous-hop id, so equal
      // ids yield two rows with the same key and measures.
      if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId) != Integer.MAX_VALUE) {
        EgressProspectLandingCubeDimension.EgressProspectEntityId.setLong(
            egressProspectLandingCubeKeys, annotatedRecord
                .getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId));

        EgressProspectLandingCubeDimension.EgressProspectRuleId.setLong(egressProspectLandingCubeKeys,
            annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectRuleId));
        context.write(egressProspectLandingCubeKeys, egressProspectLandingCubeValues);

      }

    }

  }

  /**
   * Fills the CPT cube keyed by the ingress PoP instead of the egress PoP. It has no neighbor
   * dimension and no second buffer.
   */
  private void fillCPTEgPrsInPop(Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException, InterruptedException {
    CPTEgPrsInPopKeys.setTimestamp(currentBinTime);
    // This cube keys on IngressPop, while the other three key on EgressPop.
    long ingressPop = annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop);

    CPTEgPrsInPopDimension.FlowDirection.setLong(CPTEgPrsInPopKeys,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));

    CPTEgPrsInPopDimension.IngressIP.setLong(CPTEgPrsInPopKeys, ingressPop);
    CPTEgPrsInPopDimension.IsIpv6.setLong(CPTEgPrsInPopKeys, ipv6traffic);

    CPTEgPrsInPopMeasure.CPT_Loc_BB.setCISByteBuffer(
        CPTEgPrsInPopValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC.getType() ? buff
            : EMPTY_BYTEBUFFER);
    CPTEgPrsInPopMeasure.CPT_Con_BB.setCISByteBuffer(
        CPTEgPrsInPopValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic
            .getType() ? buff : EMPTY_BYTEBUFFER);
    CPTEgPrsInPopMeasure.CPT_Reg_BB.setCISByteBuffer(
        CPTEgPrsInPopValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic.getType() ? buff
            : EMPTY_BYTEBUFFER);
    CPTEgPrsInPopMeasure.CPT_XAt_BB.setCISByteBuffer(
        CPTEgPrsInPopValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic.getType() ? buff
            : EMPTY_BYTEBUFFER);
    CPTEgPrsInPopMeasure.CPT_XOt_BB.setCISByteBuffer(
        CPTEgPrsInPopValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others.getType() ? buff
            : EMPTY_BYTEBUFFER);
    CPTEgPrsInPopMeasure.CPT_XPa_BB.setCISByteBuffer(
        CPTEgPrsInPopValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic.getType() ? buff
            : EMPTY_BYTEBUFFER);

    CPTEgPrsInPopMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgPrsInPopValues, buff);

    if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasProspect) == 1) {

      if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId) != Integer.MAX_VALUE) {
        CPTEgPrsInPopDimension.EgressProspectEntityId.setLong(CPTEgPrsInPopKeys, annotatedRecord
            .getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId));
        CPTEgPrsInPopDimension.EgressProspectRuleId.setLong(CPTEgPrsInPopKeys, annotatedRecord
            .getLongField(BRAnnotatedRecordFields.egressPrevHopProspectRuleId));
        context.write(CPTEgPrsInPopKeys, CPTEgPrsInPopValues);

      }

      // The same rule as in fillCPTEgPrspLanding applies: a final prospect equal to the previous
      // hop is not written again.
      if ((annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId) != annotatedRecord
          .getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId))
          && (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId) != Integer.MAX_VALUE)) {
        CPTEgPrsInPopDimension.EgressProspectEntityId.setLong(CPTEgPrsInPopKeys, annotatedRecord
            .getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId));
        CPTEgPrsInPopDimension.EgressProspectRuleId.setLong(CPTEgPrsInPopKeys, annotatedRecord
            .getLongField(BRAnnotatedRecordFields.egressFinalProspectRuleId));
        context.write(CPTEgPrsInPopKeys, CPTEgPrsInPopValues);
      }
    }

  }

}
