// Stand-in for the Insta service interface, which can't be had here: only the calls that the
// exporters, the cube generator and common/dao/InstaAdapter make. Clients speak TBinaryProtocol
// over a plain (unframed) socket.

include "netreflex_messages.thrift"
include "insta_bins.thrift"

namespace java insta

service InstaService {
  // Stores bins, keyed by the service's bin type, the bin class and the bin's time stamp.
  void persistTrafficBin(1: netreflex_messages.ServiceId serviceId, 2: string binClass,
                         3: insta_bins.BinTraffic bin),
  // Same, for many bins at once: bin class -> bins.
  void persistBins(1: netreflex_messages.ServiceId serviceId,
                   2: map<string, list<insta_bins.BinTraffic>> bins),
  // The bin stored for that key; no bin gives the client a TApplicationException.
  insta_bins.BinTraffic retrieveTrafficBin(1: netreflex_messages.Service binType,
                                           2: string binClass, 3: i64 timeStamp),

  // Ids for the names; names not seen before get new ids, which are kept.
  map<string, i32> generateAndPersistString2IdMapping(1: netreflex_messages.StringNameType typeId,
                                                      2: list<string> names),
  map<string, i32> generateAndPersistString2IdMappingNoReserve(
      1: netreflex_messages.StringNameType typeId, 2: list<string> names),
  // Keeps the given name -> id pairs as they are.
  void persistString2IdMapping(1: netreflex_messages.StringNameType typeId,
                               2: map<string, i32> mapping),
  // Lookups; an empty or missing list asks for the whole table of that type.
  map<string, i32> retrieveString2IdMapping(1: netreflex_messages.StringNameType typeId,
                                            2: list<string> names),
  map<i32, string> retrieveId2StringMapping(1: netreflex_messages.StringNameType typeId,
                                            2: list<i32> ids)
}
