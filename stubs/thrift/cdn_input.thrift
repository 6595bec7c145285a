// Stand-in for the CDN input record IDL, which no registry serves: only the records and
// fields this project's code (com.welmerix.mapred.cdn2_2) uses, with types read from that code.
// Fields keep default requiredness because the parsers assign the public fields directly.

namespace java com.welmerix.cdn.input

struct EventInputRecord {
  1: string deliveryAppliance
  2: i64 endTime
  3: i64 objectId
  4: i64 duration
  5: string serviceType
  6: i64 bytesDownloaded
  7: i64 bytesUploaded
  8: string endUserIp
  9: string userAgent
}

struct WebsiteInputRecord {
  1: string endUserIp
  2: i64 endTime
  3: string url
  4: i32 statusCode
  5: i64 bodyToClientBytes
  6: string userAgent
  7: i64 objectId
  8: string cacheDispositionCode
  9: i64 bytesDownloaded
  10: i64 bytesFromOrigin
}

struct TrackerInputRecord {
  1: string endUserIp
  2: i64 endTime
  3: string url
  4: i32 statusCode
  5: i64 bytesDownloaded
  6: string userAgent
  7: i32 serviceAccountId
  8: i64 objectId
}

struct BillingInputRecord {
  1: i64 edgeStorage
}

struct CollectionInputRecord {
  1: i64 logDownloadAtTime
  2: i64 logDownloadForTime
  3: string logType
  4: string entity
  5: i64 downloadSize
  6: string errorCode
}

struct CpuUtilizationInputRecord {
  1: i64 timeStamp
  2: double cpuUsage
}

struct LinkUtilizationInputRecord {
  1: i64 timeStamp
  2: double netIn
  3: double netOut
}

struct StorageInputRecord {
  1: i32 serviceAccountId
  2: string serviceAccountName
  3: double percentYourQuota
  4: double storageUsageGB
  5: double percentTheirQuota
}

struct ReportDownloadRecord {
  1: i32 reportId
  2: i32 reportTypeId
  3: string reportName
  4: string username
}

struct ReportTurnaroundRecord {
  1: i32 reportId
  2: i32 reportTypeId
  3: string reportName
  4: string username
  5: i32 startTime
  6: i32 endTime
}

struct UserSessionRecord {
  1: bool login
  2: string username
  3: bool loginStatus
}
