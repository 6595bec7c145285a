// Stand-in for the collector's record IDL, which no registry serves: only the records and
// fields this project's code uses, with types read from how that code uses them.
// Fields are optional so isSetX() tells whether a deserialised record carried the field.

namespace java collector.adapters

struct NetflowRecordIdl {
  1: optional string router
  2: optional i32 srcaddr
  3: optional i32 dstaddr
  4: optional i32 nexthop
  5: optional i32 input
  6: optional i32 output
  7: optional i64 dPkts
  8: optional i64 dOctets
  9: optional i32 first
  10: optional i32 last
  11: optional i16 srcport
  12: optional i16 dstport
  13: optional i16 tcp_flags
  14: optional i16 prot
  15: optional i16 tos
  16: optional i32 srcas
  17: optional i32 dstas
  18: optional i16 dir
  19: optional i32 mpls_label_1
  20: optional i32 mpls_label_2
  21: optional i16 mpls_top_label_type
  22: optional i32 mpls_top_label_ip_addr
  23: optional i32 sampling_rate
  24: optional i16 recordState
  25: optional i32 exporter_id
  26: optional i32 templateId
  27: optional binary srcIpv6Address
  28: optional binary dstIpv6Address
}

// Ids 1-21 follow com.welmerix.mapred.example.input.InputField, which reads fields by id.
struct IpfixFlowRecordIdl {
  1: optional i32 templateId
  2: optional i32 flowStartSeconds
  3: optional i32 flowEndSeconds
  4: optional i32 sourceIpv4Address
  5: optional i16 sourceTransportPort
  6: optional i32 destinationIpv4Address
  7: optional i16 destinationTransportPort
  8: optional i8 ipClassOfService
  9: optional i64 sessionId
  10: optional i16 applicationProtocol
  11: optional string userAgent
  12: optional string contentType
  13: optional string location
  14: optional string url
  15: optional string referer
  16: optional i64 uplink
  17: optional i64 downlink
  18: optional i16 httpResponseCode
  19: optional string language
  20: optional string host
  21: optional i16 recordState
  22: optional i64 duration
  23: optional i8 videoIndicator
  24: optional i32 contentLength
  25: optional i8 httpMethod
  26: optional i8 doNotTrack
}

struct EDRFlowRecordIdl {
  1: optional i16 recordState
  2: optional i32 startTime
  3: optional i32 endTime
  4: optional string fileName
  5: optional string httpHost
  6: optional string httpUrl
  7: optional string httpUserAgent
  8: optional i32 snVolumeIpBytesUplink
  9: optional i32 snVolumeIpBytesDownlink
  10: optional i32 tranUplinkBytes
  11: optional i32 tranDownlinkBytes
  12: optional string bearerImei
  13: optional i32 bearerGgsnAddress
  14: optional i32 bearerSgsnAddress
  15: optional i32 bearerRatType
  16: optional string bearerUserLocationInfo
  17: optional i16 ipProtocol
  18: optional i32 snAppProtocol
  19: optional string p2pProtocol
  20: optional i16 snServerPort
  21: optional string radiusCalledStationId
  22: optional i64 radiusCallingStationId
  23: optional string radiusUserName
}

struct RADIUSFlowRecordIdl {
  1: optional i32 timeStamp
  2: optional i32 sessionNumber
  3: optional string subscriberIMSI
  4: optional string subscriberMSID
  5: optional i32 allocatedIpv4Address
  6: optional i32 allocatedNATIpv4Address
  7: optional i32 allocatedNATPortChunkStart
  8: optional i32 allocatedNATPortChunkSize
  9: optional i8 allocationFlag
}

struct TCPFlowRecordIdl {
  1: optional i16 recordState
  2: optional i32 flowStartSeconds
  3: optional i32 flowEndSeconds
  4: optional i32 sourceIpv4Address
  5: optional i16 sourceTransportPort
  6: optional i16 destinationTransportPort
  7: optional i64 uplinkOctets
  8: optional i64 downlinkOctets
}

// Callers only clear and (de)serialise it, so it has no fields.
struct WngSubsRecordIdl {
}

struct varBind {
  1: optional string value
}

struct SNMPRecordIdl {
  1: optional map<string, list<varBind>> oidMap
}

struct WimaxRecordIdl {
  1: optional string subscriberID
  2: optional i64 inputOctetsCumulative
  3: optional i64 outputOctetsCumulative
}

struct CDMAIpdrRecordIdl {
  1: optional i8 accStatusType
  2: optional i64 callingId
  3: optional i32 pdsnIpAddr
  4: optional string baseStationId
  5: optional i32 serviceOption
  6: optional i32 startTime
  7: optional i32 numActive
  8: optional i64 acctInputOctets
  9: optional i64 acctOutputOctets
  10: optional i64 deltaInputOctets
  11: optional i64 deltaOutputOctets
}

struct CDMASMSVOICEFlowRecordIdl {
  1: optional string mobile_num_15
  2: optional i32 orig_start_datetime
  3: optional i32 orig_stop_datetime
}

// Callers only create and (de)serialise it, so it has no fields.
struct CIBERRecordIdl {
}
