// Stand-in for the Insta bin definitions, which can't be had here: only the fields that the
// exporter (which fills bins) and the cube generator (which reads them back) use.

include "netreflex_messages.thrift"

namespace java insta.bins

// One cube's rows in a bin: tuples[i] is row i's dimension ids, and each measure's list has one
// value per row, in the same order.
struct GBinTraffic {
  1: list<list<i32>> tuples,
  2: map<netreflex_messages.MF, list<double>> valuesMap,
  3: map<netreflex_messages.MF, list<list<binary>>> byteArrayValuesMap
}

// All cubes of one bin class at one time stamp (seconds), keyed by cube name.
struct BinTraffic {
  1: i64 timeStamp,
  2: netreflex_messages.BinValidity validity,
  3: i64 aggregationInterval,
  4: string binType,
  5: map<string, GBinTraffic> gBinMap
}
