/*
 * Lists every cube of this job as an enum constant, pairing a numeric id with a Cube built from
 * that cube's dimension enum class and measure enum class. Building each constant registers it in
 * two shared registries: CubeMap maps id to cube and CubeIdOrdinalMap maps id to ordinal. Both are
 * filled once this enum is first initialized. Other enums reach the ids through getId:
 * ExportableCube keys its export settings by them, and the dimension enums stamp them onto each
 * new DimensionSet.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

import com.welmerix.mapred.common.cube.Cube;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeIdOrdinalMap;
import com.welmerix.mapred.common.cube.CubeMap;

public enum CubeName {
  /**
   * Ids run from 0 to 26 in declaration order, so each id here equals its constant's ordinal. If a
   * constant were added out of order the two would differ, and only CubeIdOrdinalMap would link
   * them. Each Cube is given the two Class objects, so the generic types and the runtime classes
   * name the same pair.
   */
  AT_A2A(0, new Cube<AT_A2ADimension, AT_A2AMeasure>(
      AT_A2ADimension.class, AT_A2AMeasure.class)),
  AT_AS_DIST(1, new Cube<AT_AS_DISTDimension, AT_AS_DISTMeasure>(
      AT_AS_DISTDimension.class, AT_AS_DISTMeasure.class)),
  AT_P2P(2, new Cube<AT_P2PDimension, AT_P2PMeasure>(AT_P2PDimension.class,
      AT_P2PMeasure.class)),
  AT_P2P_HH_EgressIP(
      3,
      new Cube<AT_P2P_HH_EgressIPDimension, AT_P2P_HH_EgressIPMeasure>(
          AT_P2P_HH_EgressIPDimension.class, AT_P2P_HH_EgressIPMeasure.class)), AT_P2P_HH_IngressIP(
      4,
      new Cube<AT_P2P_HH_IngressIPDimension, AT_P2P_HH_IngressIPMeasure>(
          AT_P2P_HH_IngressIPDimension.class,
          AT_P2P_HH_IngressIPMeasure.class)), AT_P2P_HH_DstPort(
      5,
      new Cube<AT_P2P_HH_DstPortDimension, AT_P2P_HH_DstPortMeasure>(
          AT_P2P_HH_DstPortDimension.class, AT_P2P_HH_DstPortMeasure.class)), AT_P2P_HH_SrcPort(
      6,
      new Cube<AT_P2P_HH_SrcPortDimension, AT_P2P_HH_SrcPortMeasure>(
          AT_P2P_HH_SrcPortDimension.class, AT_P2P_HH_SrcPortMeasure.class)), AT_P2P_HH_Protocol(
      7,
      new Cube<AT_P2P_HH_ProtocolDimension, AT_P2P_HH_ProtocolMeasure>(
          AT_P2P_HH_ProtocolDimension.class,
          AT_P2P_HH_ProtocolMeasure.class)), AT_P2P_HH_TCPF(
      8,
      new Cube<AT_P2P_HH_TCPFDimension, AT_P2P_HH_TCPFMeasure>(
          AT_P2P_HH_TCPFDimension.class, AT_P2P_HH_TCPFMeasure.class)), AT_A2A_5MIN(
      9,
      new Cube<AT_A2A_5MINDimension, AT_A2A_5MINMeasure>(
          AT_A2A_5MINDimension.class, AT_A2A_5MINMeasure.class)), AT_P2P_5MIN(
      10,
      new Cube<AT_P2P_5MINDimension, AT_P2P_5MINMeasure>(
          AT_P2P_5MINDimension.class, AT_P2P_5MINMeasure.class)), AT_LinkP1P2_Peak(
      11,
      new Cube<AT_LinkP1P2_PeakDimension, AT_LinkP1P2_PeakMeasure>(
          AT_LinkP1P2_PeakDimension.class, AT_LinkP1P2_PeakMeasure.class)), AT_LinkR1R2_Peak(
      12,
      new Cube<AT_LinkR1R2_PeakDimension, AT_LinkR1R2_PeakMeasure>(
          AT_LinkR1R2_PeakDimension.class, AT_LinkR1R2_PeakMeasure.class)), AT_IngressPop_Peak(
      13,
      new Cube<AT_IngressPop_PeakDimension, AT_IngressPop_PeakMeasure>(
          AT_IngressPop_PeakDimension.class,
          AT_IngressPop_PeakMeasure.class)), AT_EgressPop_Peak(
      14,
      new Cube<AT_EgressPop_PeakDimension, AT_EgressPop_PeakMeasure>(
          AT_EgressPop_PeakDimension.class, AT_EgressPop_PeakMeasure.class)), AT_IP_STATS(
      15,
      new Cube<AT_IP_STATSDimension, AT_IP_STATSMeasure>(
          AT_IP_STATSDimension.class, AT_IP_STATSMeasure.class)), LoggingStats_temp(
      16,
      new Cube<LoggingStats_tempDimension, LoggingStats_tempMeasure>(
          LoggingStats_tempDimension.class,
          LoggingStats_tempMeasure.class)), LoggingStats(
      17,
      new Cube<LoggingStatsDimension, LoggingStatsMeasure>(
          LoggingStatsDimension.class, LoggingStatsMeasure.class)), ROUTER_COS(
      18,
      new Cube<ROUTER_COSDimension, ROUTER_COSMeasure>(
          ROUTER_COSDimension.class, ROUTER_COSMeasure.class)), POP_COS(
      19,
      new Cube<POP_COSDimension, POP_COSMeasure>(
          POP_COSDimension.class, POP_COSMeasure.class)),
  /**
   * GLEANING_DST (21) and GLEANING_DST_IPV6 (25) are the ids that GLEANING_DSTDimension and
   * GLEANING_DST_IPV6Dimension write into the DimensionSets they create.
   */
  GLEANING_SRC(
      20,
      new Cube<GLEANING_SRCDimension, GLEANING_SRCMeasure>(
          GLEANING_SRCDimension.class, GLEANING_SRCMeasure.class)),
  GLEANING_DST(
      21,
      new Cube<GLEANING_DSTDimension, GLEANING_DSTMeasure>(
          GLEANING_DSTDimension.class, GLEANING_DSTMeasure.class)),
  AT_P2A_INGRESS(
      22,
      new Cube<AT_P2A_INGRESSDimension, AT_P2A_INGRESSMeasure>(
          AT_P2A_INGRESSDimension.class, AT_P2A_INGRESSMeasure.class)),
  AT_P2A_EGRESS(
      23,
      new Cube<AT_P2A_EGRESSDimension, AT_P2A_EGRESSMeasure>(
          AT_P2A_EGRESSDimension.class, AT_P2A_EGRESSMeasure.class)),
  GLEANING_SRC_IPV6(
      24,
      new Cube<GLEANING_SRC_IPV6Dimension, GLEANING_SRC_IPV6Measure>(
          GLEANING_SRC_IPV6Dimension.class, GLEANING_SRC_IPV6Measure.class)),
  GLEANING_DST_IPV6(
      25,
      new Cube<GLEANING_DST_IPV6Dimension, GLEANING_DST_IPV6Measure>(
          GLEANING_DST_IPV6Dimension.class, GLEANING_DST_IPV6Measure.class)),
  /**
   * The last constant ends with the semicolon. A new cube goes before it, with the next free id
   * (27) and its own dimension and measure enums.
   */
  P2P_TMP_LossyCounting_HH(
      26,
      new Cube<P2P_TMP_LossyCounting_HHDimension, P2P_TMP_LossyCounting_HHMeasure>(
              P2P_TMP_LossyCounting_HHDimension.class, P2P_TMP_LossyCounting_HHMeasure.class));

  /**
   * Set only by the constructor. getCube returns the same instance that was registered in CubeMap
   * under id.
   */
  CubeBase cube;
  /**
   * Key under which this cube is registered and referenced by other enums. It is distinct from
   * ordinal(), although equal to it for every constant above.
   */
  int id;

  public CubeBase getCube() {
    return cube;
  }

  public int getId() {
    return id;
  }

  /**
   * Runs once per constant, in declaration order, while the enum class initializes, so neither
   * registry holds anything until something first touches CubeName. Two constants given the same
   * id would both be put under one key in each registry.
   */
  private CubeName(int id, CubeBase cube) {
    this.id = id;
    this.cube = cube;
    CubeMap.put(id, this.cube);
    CubeIdOrdinalMap.put(id, this.ordinal());
  }
}
