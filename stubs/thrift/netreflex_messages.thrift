// Stand-in for the netreflex message definitions, which can't be had here: only the types,
// fields and values that the jobs and exporters in src/main/java use.

namespace java netreflex.messages

// Kinds of string<->id tables. The SNT_*_BS, SNT_VPN, ... names are the name id sources that the
// cube definitions give as strings and that the exporters turn into this enum with valueOf.
enum StringNameType {
  SNT_NONE,
  SNT_GENERIC,
  SNT_URL,
  SNT_APN_BS,
  SNT_BINDADDRESS_BS,
  SNT_BLK_METRIC_GENERIC_BS,
  SNT_CAMPAIGN,
  SNT_CARD_BS,
  SNT_COUNTY,
  SNT_CUSTOMER,
  SNT_DEST_PT_CODE_BS,
  SNT_ENDPT_NAME_BS,
  SNT_GGSN,
  SNT_GROUP_BS,
  SNT_IPADDR_BS,
  SNT_IUPS_SERVICE_BS,
  SNT_LAC_BS,
  SNT_MCC_BS,
  SNT_MNC_BS,
  SNT_NAME_BS,
  SNT_NASIPADDR_BS,
  SNT_NSE_ID_BS,
  SNT_NWNAME_BS,
  SNT_PORT_BS,
  SNT_PROFILENAME_BS,
  SNT_RAC_BS,
  SNT_RAD_SERVADDR_BS,
  SNT_RAD_SERVPORT_BS,
  SNT_REALMNAME_BS,
  SNT_RNC_ADDRESS_BS,
  SNT_SAEGW_SERVID_BS,
  SNT_SAEGW_SERVNAME_BS,
  SNT_SAEGW_VPNID_BS,
  SNT_SAEGW_VPNNAME_BS,
  SNT_SERVERTYPE_BS,
  SNT_SERVICE_NAME_BS,
  SNT_SERVID_BS,
  SNT_SERVNAME_BS,
  SNT_SGSN,
  SNT_SGSN_IP,
  SNT_SS7RD_ASP_INSTANCE_BS,
  SNT_SS7RD_M3UA_PSP_INSTANCE_BS,
  SNT_SS7RD_M3UA_PSP_PS_ID_BS,
  SNT_SS7RD_NUMBER_BS,
  SNT_SS7_ADJACENT_POINT_CODE_BS,
  SNT_SS7_DPC_POINT_CODE_BS,
  SNT_SS7_LINKSET_ID_BS,
  SNT_SS7_LINK_ID_BS,
  SNT_STARTADDR_BS,
  SNT_STATE,
  SNT_STATE_BS,
  SNT_SUBSCRIBER,
  SNT_SVCID_BS,
  SNT_SVCNAME_BS,
  SNT_SVCTYPE_BS,
  SNT_VLRNAME_BS,
  SNT_VPN,
  SNT_VPNID_BS,
  SNT_VPNNAME_BS,
  SNT_VPN_NAME_BS
}

enum Service {
  SERVICE_SE_BIN
}

enum BinValidity {
  BV_VALID
}

struct ServiceId {
  1: string moduleName,
  2: Service binType
}

// A measure column of a bin: the measure's name and the filter (sub type) it was exported under.
struct MF {
  1: string metric,
  2: string filter
}
