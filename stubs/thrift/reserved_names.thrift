// Stand-in for the netreflex reserved-name definitions, which can't be had here. Each
// *_RESERVED_NAMES map gives the name that an id file (IB) lists for a reserved entry; the
// annotations look that name up to learn which id stands for "not found" (or "other").
// The names follow the sentinels the code itself uses: "UNKNOWN" for an unknown value and
// "Others" for the catch-all (see StringIdMapExporter and UrlDeviceAnnotation).

namespace java netreflex.messages.reserved_names

enum ApnGroup_ReservedNames { APN_GROUP_NOT_FOUND, APN_GROUP_OTHER }
enum Category_ReservedNames { URL_CATEGORY_NOT_FOUND }
enum CollectionCenter_ReservedNames { CC_NOT_FOUND }
enum Ggsn_ReservedNames { GGSN_NOT_FOUND }
enum Mime_ReservedNames { MIME_NOT_FOUND }
enum MobileAppCategory_ReservedNames { MOBILE_APP_CATEGORY_NOT_FOUND }
enum MobileAppType_ReservedNames { MOBILE_APP_TYPE_NOT_FOUND }
enum MobileApp_ReservedNames { MOBILE_APP_NOT_FOUND }
enum Model_ReservedNames { MODEL_NOT_FOUND }
enum RatType_ReservedNames { RAT_TYPE_NOT_FOUND }
enum SP_ReservedNames { SP_NOT_FOUND }
enum Sgsn_ReservedNames { SGSN_NOT_FOUND }
enum Subseg_ReservedNames { SUBSEG_NOT_FOUND }
enum UserAgent_ReservedNames { USER_AGENT_NOT_FOUND }

const map<ApnGroup_ReservedNames, string> APN_GROUP_RESERVED_NAMES = {
  ApnGroup_ReservedNames.APN_GROUP_NOT_FOUND : "UNKNOWN",
  ApnGroup_ReservedNames.APN_GROUP_OTHER : "Others"
}
const map<Category_ReservedNames, string> CATEGORY_RESERVED_NAMES = {
  Category_ReservedNames.URL_CATEGORY_NOT_FOUND : "UNKNOWN"
}
const map<CollectionCenter_ReservedNames, string> CC_RESERVED_NAMES = {
  CollectionCenter_ReservedNames.CC_NOT_FOUND : "UNKNOWN"
}
const map<Ggsn_ReservedNames, string> GGSN_RESERVED_NAMES = {
  Ggsn_ReservedNames.GGSN_NOT_FOUND : "UNKNOWN"
}
const map<Mime_ReservedNames, string> MIME_RESERVED_NAMES = {
  Mime_ReservedNames.MIME_NOT_FOUND : "UNKNOWN"
}
const map<MobileAppCategory_ReservedNames, string> MOBILE_APP_CATEGORY_RESERVED_NAMES = {
  MobileAppCategory_ReservedNames.MOBILE_APP_CATEGORY_NOT_FOUND : "UNKNOWN"
}
const map<MobileAppType_ReservedNames, string> MOBILE_APP_TYPE_RESERVED_NAMES = {
  MobileAppType_ReservedNames.MOBILE_APP_TYPE_NOT_FOUND : "UNKNOWN"
}
const map<MobileApp_ReservedNames, string> MOBILE_APP_RESERVED_NAMES = {
  MobileApp_ReservedNames.MOBILE_APP_NOT_FOUND : "UNKNOWN"
}
const map<Model_ReservedNames, string> MODEL_RESERVED_NAMES = {
  Model_ReservedNames.MODEL_NOT_FOUND : "UNKNOWN"
}
const map<RatType_ReservedNames, string> RAT_TYPE_RESERVED_NAMES = {
  RatType_ReservedNames.RAT_TYPE_NOT_FOUND : "UNKNOWN"
}
const map<SP_ReservedNames, string> SP_RESERVED_NAMES = {
  SP_ReservedNames.SP_NOT_FOUND : "UNKNOWN"
}
const map<Sgsn_ReservedNames, string> SGSN_RESERVED_NAMES = {
  Sgsn_ReservedNames.SGSN_NOT_FOUND : "UNKNOWN"
}
const map<Subseg_ReservedNames, string> SUBSEG_RESERVED_NAMES = {
  Subseg_ReservedNames.SUBSEG_NOT_FOUND : "UNKNOWN"
}
const map<UserAgent_ReservedNames, string> USER_AGENT_RESERVED_NAMES = {
  UserAgent_ReservedNames.USER_AGENT_NOT_FOUND : "UNKNOWN"
}
