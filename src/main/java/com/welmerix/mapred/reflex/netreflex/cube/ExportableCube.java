/*
 * Marks which cubes are exported and with what period, storing a CubeProperty for each in the
 * shared ExportableCubeMap under the cube's CubeName id. Each constant reads that id through
 * CubeName.getId, so CubeName, and with it CubeMap, is initialized before any entry here is
 * registered.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

import com.welmerix.mapred.common.cube.CubeProperty;
import com.welmerix.mapred.common.cube.ExportableCubeMap;

public enum ExportableCube {

  /**
   * Each entry gives a period label, the matching interval in seconds (60 × 60 = 3600 for "60min",
   * 5 × 60 = 300 for "5min") and the flag "NONE". No CubeName id appears twice, and cubes left out
   * of this list get no export entry.
   */
  AT_P2A_EGRESS_60min(CubeName.AT_P2A_EGRESS.getId(), "60min", 3600, "NONE"), 
  AT_P2A_INGRESS_60min(CubeName.AT_P2A_INGRESS.getId(), "60min", 3600, "NONE"), 
  AT_LinkR1R2_Peak_60min(CubeName.AT_LinkR1R2_Peak.getId(), "60min", 3600, "NONE"), 
  AT_IngressPop_Peak_60min(CubeName.AT_IngressPop_Peak.getId(), "60min", 3600, "NONE"), 
  AT_LinkP1P2_Peak_60min(CubeName.AT_LinkP1P2_Peak.getId(), "60min", 3600, "NONE"), 
  AT_P2P_60min(CubeName.AT_P2P.getId(), "60min", 3600, "NONE"), 
  LoggingStats_60min(CubeName.LoggingStats.getId(), "60min", 3600, "NONE"), 
  ROUTER_COS_60min(CubeName.ROUTER_COS.getId(), "60min", 3600, "NONE"), 
  AT_A2A_60min(CubeName.AT_A2A.getId(), "60min", 3600, "NONE"), 
  AT_EgressPop_Peak_60min(CubeName.AT_EgressPop_Peak.getId(), "60min", 3600, "NONE"), 
  AT_IP_STATS_60min(CubeName.AT_IP_STATS.getId(), "60min", 3600, "NONE"), 
  POP_COS_60min(CubeName.POP_COS.getId(), "60min", 3600, "NONE"), 
  AT_AS_DIST_60min(CubeName.AT_AS_DIST.getId(), "60min", 3600, "NONE"),  
  AT_P2P_HH_TCPF_5min(CubeName.AT_P2P_HH_TCPF.getId(), "5min", 300, "NONE"), 
  AT_P2P_HH_Protocol_5min(CubeName.AT_P2P_HH_Protocol.getId(), "5min", 300, "NONE"), 
  AT_A2A_5MIN_5min(CubeName.AT_A2A_5MIN.getId(), "5min", 300, "NONE"), 
  AT_P2P_HH_SrcPort_5min(CubeName.AT_P2P_HH_SrcPort.getId(), "5min", 300, "NONE"), 
  AT_P2P_HH_EgressIP_5min(CubeName.AT_P2P_HH_EgressIP.getId(), "5min", 300, "NONE"), 
  AT_P2P_HH_IngressIP_5min(CubeName.AT_P2P_HH_IngressIP.getId(), "5min", 300, "NONE"), 
  AT_P2P_HH_DstPort_5min(CubeName.AT_P2P_HH_DstPort.getId(), "5min", 300, "NONE"), 
  AT_P2P_5MIN_5min(CubeName.AT_P2P_5MIN.getId(), "5min", 300, "NONE");
  
  int id;

  public int getId() {
    return this.id;
  }

  /**
   * Only the id is kept on the constant; period, interval and flag live solely in the registered
   * CubeProperty.
   */
  private ExportableCube(int id, String period, int interval, String flag) {
    this.id = id;
    ExportableCubeMap.put(this.id, new CubeProperty(period, interval, flag));
  }
}
