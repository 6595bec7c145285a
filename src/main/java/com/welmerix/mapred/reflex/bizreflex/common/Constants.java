/*
 * Holds shared settings for the jobs: absolute paths of lookup and rule files, numeric entity-type
 * and direction codes, size figures, a default aggregation interval, and a list of cube ids built
 * once from CubeName when the class loads.
 */
package com.welmerix.mapred.reflex.bizreflex.common;

import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;

import java.util.ArrayList;
import java.util.List;

public class Constants {
    public static final String router_to_id_path = "/data/_BizreflexCubes/RouterNameToID/routertoidmap";
    public static final String gleaning_path = "/data/_BizreflexCubes/Gleaning/gleaning";
    public static final String white_as_path = "/data/_BizreflexCubes/WhiteAsList/whiteaslist";
    public static final String black_as_input_path = "/data/_BizreflexCubes/BlackAsList/blackaslist";
    public static final String vpnIdPath = "/data/_NetreflexMplscubes/VpnIdToName/vpnidtonamemap";
    public static final String mplsRouterIdPath = "/data/_NetreflexMplscubes/RouterNameToID/routertoidmap";
    public static final String popToIdPath = "/data/_BizreflexCubes/PopToID/popToIdMap";
    public static final String entityPRI_RulePath = "/data/_BizreflexCubes/Rubix_Rules/entitynametoasprirule_bizreflex";
    public static final String asprospectrulePath = "/data/_BizreflexCubes/Rubix_Rules/asprospectrule_bizreflex";
    public static final String asblacklistrulePath = "/data/_BizreflexCubes/Rubix_Rules/asblacklistrule_bizreflex";
    public static final String topAsInteractionPath = "/data/_BizreflexCubes/topASPath/topASInt";
    public static final String flex_log_file_path = "/data/_BizreflexCubes/FlexLogPath/flexlogFile";
    public static final String switch_RulePath = "/data/_BizreflexCubes/Switch_Rules/switchrule_bizreflex";

    public static final String nrip_router_id_path = "/data/_NetreflexCubes/RouterNameToID/routertoidmap";
    public static final String nrip_cos_id_path = "/data/_NetreflexCubes/CosNameToID/costoidmap";
    public static final String nrip_dhcp_id_path = "/data/_NetreflexCubes/DhcpNameToID/dhcptoidmap";

    /**
     * Entity type codes whose values do not follow the declaration order: PROSPECT is 4, IXP is 5,
     * and 3 is not defined here.
     */
    public static final int CUSTOMER_ENTITY_TYPE = 1;
    public static final int PEER_ENTITY_TYPE = 2;
    public static final int IXP_ENTITY_TYPE = 5;
    public static final int PROSPECT_ENTITY_TYPE = 4;

    /**
     * Same value, Integer.MAX_VALUE, as the default entity id that ProspectEntityRulesAnnotation
     * writes when no prospect is found for a hop.
     */
    public static final int UNKNOWN_PROSPECT = Integer.MAX_VALUE;

    /**
     * BI_DIR equals IN_DIR | OUT_DIR (1 | 2 = 3), so a direction value can be tested bit by bit.
     */
    public static final long IN_DIR = 1;
    public static final long OUT_DIR = 2;
    public static final long BI_DIR = 3;

    // Aggreated Job related props
    public static final String CUBE_INCLUDE_MODE = "cubeIncludeMode";

    /**
     * A single-bit mask (bit 1, value 2) to be tested against a flags word with a bitwise AND.
     */
    public static final int FLAG_INTERFACE_ENABLED = 0x2;
    public static final int EMPTY_MAP_PERCENTAGE = 20;

    public static final int srcGleaningMapSize = 18000000;
    public static final int dstGleaningMapSize = 900000;
    public static final int asAllSize = 500000;
    public static final int masterSize = 8000000;

    /**
     * 24 * 60 * 60 = 86400, the number of seconds in one day.
     */
    public static final int DEFAULT_AGGR_INTERVAL_BIZJobs = 24 * 60 * 60;

    /**
     * Filled by the static block below at class load, so the order of the adds is the order of the
     * list.
     */
    public static final List<Integer> bizAggrCubesLst = new ArrayList<Integer>();
    static {
        bizAggrCubesLst.add(CubeName.TopInteractions_tmp.getId());
        bizAggrCubesLst.add(CubeName.IngressASPathCube_tmp.getId());
        bizAggrCubesLst.add(CubeName.EgressASPathCube_tmp.getId());
        bizAggrCubesLst.add(CubeName.IngressASPathCubeIF_tmp.getId());
        bizAggrCubesLst.add(CubeName.EgressASPathCubeIF_tmp.getId());
        bizAggrCubesLst.add(CubeName.CPTSenInt.getId());
        bizAggrCubesLst.add(CubeName.CPTInBCBPInt.getId());
        bizAggrCubesLst.add(CubeName.CPTInPrspBCBPInt.getId());
        bizAggrCubesLst.add(CubeName.CPTRecInt.getId());
        bizAggrCubesLst.add(CubeName.CPTEgBCBPInt.getId());
        bizAggrCubesLst.add(CubeName.CPTEgPrspBCBPInt.getId());
        bizAggrCubesLst.add(CubeName.IngressInteractionCube_new.getId());
        bizAggrCubesLst.add(CubeName.EgressInteractionCube_new.getId());
    }

}
