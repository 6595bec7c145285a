// Stand-in for the netreflex persistence service interface, which can't be had here: only the
// string/id calls of common/dao/PSAdapter and cdn2_2/dao/PSAdapter. Clients speak
// TBinaryProtocol over a plain (unframed) socket.

include "netreflex_messages.thrift"

namespace java netreflex.persistence

service PersistenceService {
  // Ids for the names; names not seen before get new ids, which are kept.
  map<string, i32> generateAndPersistString2IdMapping(1: netreflex_messages.StringNameType typeId,
                                                      2: list<string> names),
  // Names for the ids; an empty or missing list asks for the whole table of that type.
  map<i32, string> retrieveId2StringMapping(1: netreflex_messages.StringNameType typeId,
                                            2: list<i32> ids)
}
