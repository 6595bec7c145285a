/*
 * Reads serialized NetFlow records in a Hadoop map task, normalizes their sampling, and drops
 * records that fail optional router, interface, AS or address-prefix filters. Packet and byte
 * totals are summed per router and input interface, per router and output interface, per router,
 * per source AS and per destination AS, in static hash maps. setup must run first: it builds the
 * serializer, loads the filters, sampling map and prefix tries, and opens a per-task text dump
 * when printing is on. cleanup then writes one cube row per map key, one summary row, and closes
 * the dump.
 */
package com.welmerix.mapred.reflex.netflow_reader.job.BaseJob;

import collector.adapters.NetflowRecordIdl;

import com.googlecode.ipv6.IPv6Address;
import com.welmerix.MemSerializer;
import com.welmerix.SerializeProtocol;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.trie.IpToInt;
import com.welmerix.mapred.common.trie.Trie;
import com.welmerix.mapred.common.trie.TrieReadOnly;
import com.welmerix.mapred.reflex.common.MapRedCommonFunctions;
import com.welmerix.mapred.reflex.common.annotation.FileParser;
import com.welmerix.mapred.reflex.netflow_reader.cube.DstAs_summaryDimension;
import com.welmerix.mapred.reflex.netflow_reader.cube.DstAs_summaryMeasure;
import com.welmerix.mapred.reflex.netflow_reader.cube.NFR_Rtr_IntDimension;
import com.welmerix.mapred.reflex.netflow_reader.cube.NFR_Rtr_IntMeasure;
import com.welmerix.mapred.reflex.netflow_reader.cube.NFR_Rtr_Output_InterfaceDimension;
import com.welmerix.mapred.reflex.netflow_reader.cube.NFR_Rtr_Output_InterfaceMeasure;
import com.welmerix.mapred.reflex.netflow_reader.cube.Router_summaryDimension;
import com.welmerix.mapred.reflex.netflow_reader.cube.Router_summaryMeasure;
import com.welmerix.mapred.reflex.netflow_reader.cube.SrcAs_summaryDimension;
import com.welmerix.mapred.reflex.netflow_reader.cube.SrcAs_summaryMeasure;
import com.welmerix.mapred.reflex.netflow_reader.cube.SummaryCubeDimension;
import com.welmerix.mapred.reflex.netflow_reader.cube.SummaryCubeMeasure;
import com.welmerix.mapred.reflex.netflow_reader.utils.NetflowReaderUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

/**
 * Input keys and values are untyped; output pairs are dimension and measure sets. The aggregation
 * maps, filter lists, tries and dump writer are static, so every Mapper instance in the same JVM
 * shares them, while the record counters and reusable cube sets are per instance.
 */
@SuppressWarnings({"rawtypes", "unused"})
public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {

    static Logger Logger = new Logger(Mapper.class);
    public static ArrayList<Integer> in_Interfaces_Lst = new ArrayList<Integer>();
    private String fileFolder = null;
    private Integer sampling_rate;
    static int optionFlag = 0;
    // Router name to sampling rate, parsed from the first distributed-cache file and passed to
    // samplingRateProcessing for each record.
    public static Map<String, Integer> routerSamplingmap = null;
    // Built from a cached prefix file when netflow.srcIp.Prefix is set; a record passes only if
    // its source address falls under some prefix in it.
    public static Trie<NetflowReaderUtils.RouterPrefix> srcPrefixTrie = null;
    public static Trie<NetflowReaderUtils.RouterPrefix> dstPrefixTrie = null;
    // These flags guard the trie lookups in generateStats, so a trie is only consulted after setup
    // has built it.
    private static boolean srcPrefixFlag = false;
    private static boolean dstPrefixFlag = false;
    // Taken from mapred.task.id; it also names the dump file inside the output folder.
    private String mapTaskId = null;
    private String netflowType = null;

    // Filter lists filled from comma-separated configuration values; an empty list turns its
    // filter off.
    private static ArrayList<Integer> input_Int_Lst = new ArrayList<Integer>();
    private static ArrayList<Integer> output_Int_Lst = new ArrayList<Integer>();
    private static ArrayList<Integer> srcAs_Lst = new ArrayList<Integer>();
    private static ArrayList<Integer> dstAs_Lst = new ArrayList<Integer>();
    private static ArrayList<String> router_Lst = new ArrayList<String>();
    // Names of NetflowField constants; their order sets the column order of the dump, and an empty
    // list selects the fixed full layout.
    private static ArrayList<String> fieldsToPrint_Lst = new ArrayList<String>();

    // Cleared and refilled for each dump line, so one builder serves every record.
    private StringBuilder netflow_str = new StringBuilder();
    // Scratch copies of the current record's keys, overwritten on each generateStats call.
    String routerName = null;
    int in_intf = 0;
    int out_intf = 0;
    int src_as = 0;
    int dst_as = 0;

    // True when netflow.printall is set or printFields lists any field.
    static boolean printNf = false;
    // Selects whether record state 1 or record state 2 supplies bytes and packets; see
    // generateStats.
    static boolean noProration = false;

    // Dump writer opened in setup and closed in cleanup; bw must be open whenever printNf is true.
    static File file = null;
    static FileWriter fw = null;
    static BufferedWriter bw = null;

    // Per-task totals for the summary row; totalRecords counts only states 0 and 1.
    long totalPackets = 0;
    long totalBytes = 0;
    long totalRecords =  0;
    long totalRecordsState0 = 0;
    long totalRecordsState1 = 0;
    long totalRecordsState2 = 0;

    protected NetflowRecordIdl netflow = new NetflowRecordIdl();
    // Size in bytes of both the serializer memory and the recbytes scratch buffer.
    protected static final int SERIALIZER_MEM_SIZE = 10240;
    protected MemSerializer<NetflowRecordIdl> memS = null;
    protected byte[] recbytes = new byte[SERIALIZER_MEM_SIZE];

    // Each cube has one reusable dimension set and one reusable measure set; createCubes sets
    // every field before each write.
    DimensionSet nFR_Rtr_IntDimensionAll = NFR_Rtr_IntDimension.newDimensionSet();
    MeasureSet nFR_Rtr_IntMeasureAll = NFR_Rtr_IntMeasure.newMeasureSet();

    DimensionSet nFR_Rtr_OutDimensionAll = NFR_Rtr_Output_InterfaceDimension.newDimensionSet();
    MeasureSet nFR_Rtr_OutMeasureAll = NFR_Rtr_Output_InterfaceMeasure.newMeasureSet();

    DimensionSet summaryCube_DimensionAll = SummaryCubeDimension.newDimensionSet();
    MeasureSet summaryCube_MeasureAll = SummaryCubeMeasure.newMeasureSet();

    DimensionSet router_summary_DimensionAll = Router_summaryDimension.newDimensionSet();
    MeasureSet router_summary_MeasureAll = Router_summaryMeasure.newMeasureSet();

    DimensionSet srcAs_DimensionAll = SrcAs_summaryDimension.newDimensionSet();
    MeasureSet srcAsMeasureSet = SrcAs_summaryMeasure.newMeasureSet();

    DimensionSet dstAs_DimensionAll = DstAs_summaryDimension.newDimensionSet();
    MeasureSet dstAsMeasureSet = DstAs_summaryMeasure.newMeasureSet();

    // Aggregates keyed by router and interface, router, or AS; each value is a running
    // MeasureStats that is updated in place.
    public static HashMap<RouterIntf, MeasureStats> ri_in_map = new HashMap<RouterIntf, MeasureStats>();
    public static HashMap<RouterIntf, MeasureStats> ri_out_map= new HashMap<RouterIntf, MeasureStats>();
    public static HashMap<String, MeasureStats> router_map = new HashMap<String, MeasureStats>();
    public static HashMap<Integer, MeasureStats> src_as_map = new HashMap<Integer, MeasureStats>();
    public static HashMap<Integer, MeasureStats> dst_as_map = new HashMap<Integer, MeasureStats>();
    // Reusable lookup key; it is mutated with setFields for each lookup, and a clone is what gets
    // stored, because changing a key already inside a HashMap would strand its entry.
    RouterIntf temp = new RouterIntf();
    MeasureStats temp_stats = null;

    // Number of dump lines written in this instance; it drives the header repeat every 100 lines.
    private long counter = 0;

    // Mutable packet and byte accumulator; the map keeps the same object and addStats increments
    // it.
    public static class MeasureStats {
        public long packets;
        public long bytes;

        MeasureStats() {
            packets = 0;
            bytes = 0;
        }

        MeasureStats(long p, long b) {
            packets = p;
            bytes = b;
        }

        public void addStats(long p, long b) {
            this.packets += p;
            this.bytes += b;
        }
    }

    // Composite key of router name and interface number; equals and hashCode both use both fields
    // and dereference router, so router must be non-null.
    public static class RouterIntf {
        public String router;
        public int intf;

        public RouterIntf() {}

        public void setFields(String r, int i) {
            router = r;
            intf = i;
        }

        public RouterIntf(String r, int i) {
            router = r;
            intf = i;
        }

        /**
         * Builds a new key with its own copy of the router string so the stored key is not the
         * shared temp object; callers cast the Object result back.
         */
        public Object clone() throws CloneNotSupportedException {
            return new RouterIntf(new String(router), intf);
        }
        public boolean equals(Object obj) {
          if (this == obj)
            return true;
          if (obj == null)
            return false;
          if (getClass() != obj.getClass())
            return false;
          RouterIntf other = (RouterIntf) obj;
          if (intf != other.intf)
            return false;
          if (!router.equals(other.router))
            return false;
          return true;
        }
        @Override
        public int hashCode() {
          final int prime = 31;
          int result = 1;
          result = prime * result + intf;
          result = prime * result  + router.hashCode();
          return result;
        }
    }
    // The input key is ignored; only the serialized record in value is used.
    public void map(Object key, Object value, Context context)
            throws java.io.IOException, InterruptedException {
        netflow_mapper(value, context);
    }

    // Cubes are emitted before the dump writer is closed; a failure while closing is logged and
    // not rethrown, so the task still completes.
    protected void cleanup(Context context) throws java.io.IOException,
            InterruptedException {
        createCubes(context);
        try {
            if (printNf) {
                bw.close();
                Logger.log(LogLevel.NOTICE, "Finished task and close bufferwriter: " + mapTaskId);
            }
        } catch (Exception e) {
            Logger.log(LogLevel.NOTICE, "Exception while cleaning task " + mapTaskId +e);
        }
    }

    // Emits in this order: input-interface rows, output-interface rows, router rows, source-AS
    // rows, destination-AS rows, then one summary row. Empty maps add no rows, but the summary row
    // is always written, with zeros if no record passed.
    public void createCubes(Context context) throws java.io.IOException,
            InterruptedException {
        //emit interface stats
        for (RouterIntf key : ri_in_map.keySet()) {
            // Each key's router and interface become the dimensions, and its accumulated bytes and
            // packets become the measures.
            temp_stats = ri_in_map.get(key);
            NFR_Rtr_IntDimension.RouterName.setString(nFR_Rtr_IntDimensionAll, key.router);
            NFR_Rtr_IntDimension.RouterInterface.setLong(nFR_Rtr_IntDimensionAll, key.intf);
            NFR_Rtr_IntMeasure.TTS_B.setLong(nFR_Rtr_IntMeasureAll, temp_stats.bytes);
            NFR_Rtr_IntMeasure.TTS_P.setLong(nFR_Rtr_IntMeasureAll, temp_stats.packets);
            context.write(nFR_Rtr_IntDimensionAll, nFR_Rtr_IntMeasureAll);
        }

        // emit router-interface summary cube
        for (RouterIntf key : ri_out_map.keySet()) {
            temp_stats = ri_out_map.get(key);
            NFR_Rtr_Output_InterfaceDimension.RouterName.setString(nFR_Rtr_OutDimensionAll, key.router);
            NFR_Rtr_Output_InterfaceDimension.RouterOutputInterface.setLong(nFR_Rtr_OutDimensionAll, key.intf);
            NFR_Rtr_Output_InterfaceMeasure.TTS_B.setLong(nFR_Rtr_OutMeasureAll, temp_stats.bytes);
            NFR_Rtr_Output_InterfaceMeasure.TTS_P.setLong(nFR_Rtr_OutMeasureAll, temp_stats.packets);
            context.write(nFR_Rtr_OutDimensionAll, nFR_Rtr_OutMeasureAll);
        }

        // emit router cube
        for (String router : router_map.keySet()) {
            temp_stats = router_map.get(router);
            Router_summaryDimension.RouterName.setString(router_summary_DimensionAll, router);
            Router_summaryMeasure.TTS_B.setLong(router_summary_MeasureAll, temp_stats.bytes);
            Router_summaryMeasure.TTS_P.setLong(router_summary_MeasureAll, temp_stats.packets);
            context.write(router_summary_DimensionAll, router_summary_MeasureAll);
        }

        // emit source as  cube
        for (int as : src_as_map.keySet()) {
            temp_stats = src_as_map.get(as);
            // The int AS number is widened to long for the dimension.
            SrcAs_summaryDimension.IngressAs.setLong(srcAs_DimensionAll, as);
            SrcAs_summaryMeasure.TTS_B.setLong(srcAsMeasureSet, temp_stats.bytes);
            SrcAs_summaryMeasure.TTS_P.setLong(srcAsMeasureSet, temp_stats.packets);
            context.write(srcAs_DimensionAll, srcAsMeasureSet);
        }

        // emit dst as  cube

        for (int as : dst_as_map.keySet()) {
            temp_stats = dst_as_map.get(as);
            DstAs_summaryDimension.EgressAs.setLong(dstAs_DimensionAll, as);
            DstAs_summaryMeasure.TTS_B.setLong(dstAsMeasureSet, temp_stats.bytes);
            DstAs_summaryMeasure.TTS_P.setLong(dstAsMeasureSet, temp_stats.packets);
            context.write(dstAs_DimensionAll, dstAsMeasureSet);
        }

        // emit summary cube
        SummaryCubeDimension.Aggregated.setString(summaryCube_DimensionAll, "Total");
        // The summary dimension was fixed to "Total" above; TTS_Records covers states 0 and 1,
        // while state-2 records appear only in their own counter.
        SummaryCubeMeasure.TTS_Records.setLong(summaryCube_MeasureAll, totalRecords);
        SummaryCubeMeasure.TTS_Record_state0.setLong(summaryCube_MeasureAll, totalRecordsState0);
        SummaryCubeMeasure.TTS_Record_state1.setLong(summaryCube_MeasureAll, totalRecordsState1);
        SummaryCubeMeasure.TTS_Record_state2.setLong(summaryCube_MeasureAll, totalRecordsState2);
        SummaryCubeMeasure.TTS_B.setLong(summaryCube_MeasureAll, totalBytes);
        SummaryCubeMeasure.TTS_P.setLong(summaryCube_MeasureAll, totalPackets);
        context.write(summaryCube_DimensionAll, summaryCube_MeasureAll);
    }

    // Deserializes into the reused netflow object, applies the sampling map, then aggregates. Any
    // exception is logged and that record is skipped, so one bad record does not fail the task.
    private void netflow_mapper(Object value, Context context)
            throws java.io.IOException, InterruptedException {
        try {
            // read record from the sequence file
            MapRedCommonFunctions.deseriealizeNetflow(netflow, value, recbytes, memS, Logger);

            // process and normalize sampling rate
            MapRedCommonFunctions.samplingRateProcessing(netflow,routerSamplingmap );

            //generate statistics for  router interfaces
            generateStats(context, netflow);
        } catch (Exception e) {
            Logger.log(LogLevel.ERROR, "Error processing flowrecord: "
                    + e.toString());
            e.printStackTrace();
        }
    }

    private boolean checkIpPrefixMatch(ArrayList<String> ipList, int ipaddr)
            throws Exception {
        Pattern p = Pattern.compile("(\\d*\\.\\d*\\.\\d*\\.\\d*)/(\\d*)");
        Matcher m = p.matcher("");

        String refPrefix = null;
        Integer subnetMask = 0;
        int no_of_bits_masked = 0;

        for (int count = 0; count < ipList.size(); count++) {
            m.reset(ipList.get(count));
            if (!m.matches()) {
                Logger.log(LogLevel.ERROR, "In correct IP prefix is given: "
                        + ipList.get(count));
            }
            refPrefix = m.group(0);
            subnetMask = new Integer(m.group(1));

            no_of_bits_masked = 32 - subnetMask;
            ipaddr = ipaddr << no_of_bits_masked;
            long to_match_ip = (new Long(IpToInt.convert(refPrefix)));
            to_match_ip = to_match_ip << no_of_bits_masked;
            if (to_match_ip == (ipaddr)) {
                return true;
            }

        }
        return false;
    }

    // Writes 24 fields in the fixed header's order, each followed by two spaces, plus the source
    // and destination IPv6 addresses only when both are set. Masking ports with 0xffff prints them
    // unsigned, so -1 prints as 65535.
    public void printNetflowFields() throws java.io.IOException, InterruptedException {
        long netflow_srcport = 0xffff & netflow.getSrcport();
        long netflow_dstport = 0xffff & netflow.getDstport();
        netflow_str.delete(0, netflow_str.length());

        netflow_str.append(netflow.getRouter()).append("  ")
                .append(netflow.getInput()).append("  ");
        netflow_str.append(netflow.getOutput()).append("  ")
                .append(netflow.getDOctets()).append("  ");
        netflow_str.append(netflow.getDPkts()).append("  ")
                .append(IpToInt.convertBack(TrieReadOnly.htonl(netflow.getDstaddr()))).append("  ");
        netflow_str.append(IpToInt.convertBack(TrieReadOnly.htonl(netflow.getSrcaddr()))).append("  ")
                .append(netflow.getDstas()).append("  ");
        netflow_str.append(netflow.getSrcas()).append("  ")
                .append(netflow_dstport).append("  ");
        netflow_str.append(netflow_srcport).append("  ")
                .append(netflow.getSampling_rate()).append("  ");
        netflow_str.append(netflow.getFirst()).append("  ")
                .append(netflow.getLast()).append("  ");
        netflow_str.append(netflow.getDir()).append("  ")
                .append(netflow.getRecordState()).append("  ");
        netflow_str.append(netflow.getExporter_id()).append("  ")
                .append(netflow.getNexthop()).append("  ");
        netflow_str.append(netflow.getProt()).append("  ")
                .append(netflow.getTcp_flags()).append("  ");
        // MPLS labels drop their low 4 bits. tos >>> 5 keeps the bits above the low five, so ToS
        // 184 (0xB8) prints as 5.
        netflow_str.append(netflow.getMpls_label_1() >> 4).append("  ")
                .append(netflow.getMpls_label_2() >> 4).append("  ");
        netflow_str.append(netflow.getTos() >>> 5).append("  ")
                .append(netflow.getMpls_top_label_type()).append("  ");
        if( netflow.isSetDstIpv6Address() &&  netflow.isSetSrcIpv6Address()){
            netflow_str.append(IPv6Address.fromByteArray(netflow.getSrcIpv6Address())).append("  ");
            netflow_str.append(IPv6Address.fromByteArray(netflow.getDstIpv6Address())).append("  ");

        }

        netflow_str.append("\n");
        // The line goes into the buffered writer and reaches the file by the time cleanup closes
        // bw.
        bw.write(new String(netflow_str));
    }

    // Writes only the configured fields, in list order. valueOf would throw on an unknown name,
    // but setup has already checked every name. An IPv6 column is left out of a line when its
    // address is not set, so line width can vary.
    private void printNetflowFieldsCustomized() throws java.io.IOException,
            InterruptedException {
        long netflow_srcport = 0xffff & netflow.getSrcport();
        long netflow_dstport = 0xffff & netflow.getDstport();
        netflow_str.delete(0, netflow_str.length());

        NetflowField field = null;

        for (String fieldStr : fieldsToPrint_Lst) {
            field = NetflowField.valueOf(fieldStr);
            switch (field) {
                case router:
                    netflow_str.append(netflow.getRouter()).append("  ");
                    break;
                case input:
                    netflow_str.append(netflow.getInput()).append("  ");
                    break;
                case output:
                    netflow_str.append(netflow.getOutput()).append("  ");
                    break;
                case dOctets:
                    netflow_str.append(netflow.getDOctets()).append("  ");
                    break;
                case dPkts:
                    netflow_str.append(netflow.getDPkts()).append("  ");
                    break;
                case dstaddr:
                    netflow_str
                            .append(
                                    IpToInt.convertBack(TrieReadOnly.htonl(netflow.getDstaddr()))).append(
                                    "  ");
                    break;
                case srcaddr:
                    netflow_str.append(
                            IpToInt.convertBack(TrieReadOnly.htonl(netflow.getSrcaddr()))).append(
                            "  ");
                    break;
                case dstas:
                    netflow_str.append(netflow.getDstas()).append("  ");
                    break;
                case srcas:
                    netflow_str.append(netflow.getSrcas()).append("  ");
                    break;
                case dstport:
                    netflow_str.append(netflow_dstport).append("  ");
                    break;
                case srcport:
                    netflow_str.append(netflow_srcport).append("  ");
                    break;
                case sampling_rate:
                    netflow_str.append(netflow.getSampling_rate()).append(
                            "  ");
                    break;
                case first:
                    netflow_str.append(netflow.getFirst()).append("  ");
                    break;
                case last:
                    netflow_str.append(netflow.getLast()).append("  ");
                    break;
                case dir:
                    netflow_str.append(netflow.getDir()).append("  ");
                    break;
                case recordState:
                    netflow_str.append(netflow.getRecordState()).append("  ");
                    break;
                case exporter_id:
                    netflow_str.append(netflow.getExporter_id()).append(
                            "  ");
                    break;
                case nexthop:
                    netflow_str.append(netflow.getNexthop()).append("  ");
                    break;
                case prot:
                    netflow_str.append(netflow.getProt()).append("  ");
                    break;
                case tcp_flags:
                    netflow_str.append(netflow.getTcp_flags()).append("  ");
                    break;
                case mpls_label_1:
                    netflow_str.append(netflow.getMpls_label_1() >> 4)
                            .append("  ");
                    break;
                case mpls_label_2:
                    netflow_str.append(netflow.getMpls_label_2() >> 4)
                            .append("  ");
                    break;
                case tos:
                    netflow_str.append(netflow.getTos() >>> 5).append("  ");
                    break;
                case mpls_top_label_type:
                    netflow_str.append(netflow.getMpls_top_label_type())
                            .append("  ");
                    break;
                case srcipv6:
                    if( netflow.isSetSrcIpv6Address()){
                        netflow_str.append(IPv6Address.fromByteArray(netflow.getSrcIpv6Address())).append("  ");
                    }
                    break;
                case dstipv6:
                    if( netflow.isSetDstIpv6Address()){
                        netflow_str.append(IPv6Address.fromByteArray(netflow.getDstIpv6Address())).append("  ");
                    }
                    break;
                // Every constant has its own case, so this branch is never reached.
                default:
            }
        }

        netflow_str.append("\n");
        bw.write(new String(netflow_str));
    }
    
    //generates router interface statistics ; adds to the hash map
    public void generateStats(Context context, NetflowRecordIdl netflowRecordIdl)
            throws java.io.IOException, InterruptedException {
        long numBytes = 0;
        long numPackets = 0;
        short recordState = netflowRecordIdl.getRecordState();

        try {

            /* filters */
            if (router_Lst.size() != 0
                    && !router_Lst.contains(netflowRecordIdl.getRouter())) {
                return;
            }

            if (input_Int_Lst.size() != 0
                    && !input_Int_Lst.contains(netflowRecordIdl.getInput())) {
                return;
            }

            if (output_Int_Lst.size() != 0
                    && !output_Int_Lst.contains(netflowRecordIdl.getOutput())) {

                return;
            }
            if (srcAs_Lst.size() != 0
                    && !srcAs_Lst.contains(netflowRecordIdl.getSrcas())) {
                return;
            }
            if (dstAs_Lst.size() != 0
                    && !dstAs_Lst.contains(netflowRecordIdl.getDstas())) {
                return;
            }

            // Looks up the full 32-bit address; -1 means no prefix in the trie covers it.
            if (srcPrefixFlag == true) {
                int len = srcPrefixTrie.trieGetMatchedLength(
                        TrieReadOnly.htonl(netflowRecordIdl.getSrcaddr()), (byte) 32);
                if (len == -1) {
                    Logger.log(LogLevel.DEBUG, "Prefix not found in src prefixtrie");
                    return;
                }
            }

            if (dstPrefixFlag == true) {
                int len = dstPrefixTrie.trieGetMatchedLength(
                        TrieReadOnly.htonl(netflowRecordIdl.getDstaddr()), (byte) 32);
                if (len == -1) {
                    Logger.log(LogLevel.DEBUG, "Prefix not found in dst prefixtrie");
                    return;
                }
            }

            if (printNf) {
                if (counter % 100 == 0) {
                    writeHeader();
                }
                counter++;

                if (fieldsToPrint_Lst.isEmpty()) {
                    printNetflowFields();
                } else {
                    printNetflowFieldsCustomized();
                }
            }
            // State 0 always contributes. With proration on (the default), state 2 contributes and
            // state 1 adds zero; with netflow.disable.proration, state 1 contributes and state 2
            // adds zero. Any other state adds zero and counts in no record total.
            if (recordState == 0) {
                numBytes = netflowRecordIdl.getDOctets();
                numPackets = netflowRecordIdl.getDPkts();
                totalRecords += 1;
                totalRecordsState0 += 1;
            } else if (recordState == 1) {
                if (noProration) {
                    numBytes = netflowRecordIdl.getDOctets();
                    numPackets = netflowRecordIdl.getDPkts();
                }
                totalRecords += 1;
                totalRecordsState1 += 1;
            } else if (recordState == 2) {
                if (!noProration) {
                    numBytes = netflowRecordIdl.getDOctets();
                    numPackets = netflowRecordIdl.getDPkts();
                }
                totalRecordsState2 += 1;
            }

            // A record whose state adds zero still reaches the maps below, so its keys appear with
            // zero totals.
            totalBytes += numBytes;
            totalPackets += numPackets;

            routerName = netflowRecordIdl.getRouter();
            in_intf = netflowRecordIdl.getInput();
            out_intf = netflowRecordIdl.getOutput();
            src_as = netflowRecordIdl.getSrcas();
            dst_as = netflowRecordIdl.getDstas();

            // The lookup uses temp; put stores a clone. When the key already exists, put writes
            // back the same MeasureStats object that addStats has just updated.
            temp.setFields(routerName,in_intf);
            if(ri_in_map.containsKey(temp)){
                temp_stats = ri_in_map.get(temp);
            }
            else{
                temp_stats = new MeasureStats();
            }
            temp_stats.addStats(numPackets, numBytes);
            ri_in_map.put((RouterIntf) temp.clone(), temp_stats);

            // The same record is counted again under its output interface, so summed input rows
            // and summed output rows each equal the task total.
            temp.setFields(routerName,out_intf);
            if(ri_out_map.containsKey(temp)){
                temp_stats = ri_out_map.get(temp);
            }
            else{
                temp_stats = new MeasureStats();
            }
            temp_stats.addStats(numPackets, numBytes);
            ri_out_map.put((RouterIntf) temp.clone(), temp_stats);

            if(router_map.containsKey(routerName)){
                temp_stats = router_map.get(routerName);
            }
            else {
                temp_stats = new MeasureStats();
            }
            temp_stats.addStats(numPackets, numBytes);
            router_map.put(routerName, temp_stats);

            if(dst_as_map.containsKey(dst_as)){
                temp_stats = dst_as_map.get(dst_as);
            }
            else{
                temp_stats = new MeasureStats();
            }
            temp_stats.addStats(numPackets, numBytes);
            dst_as_map.put(dst_as, temp_stats);

            if(src_as_map.containsKey(src_as)){
                temp_stats = src_as_map.get(src_as);
            }
            else {
                temp_stats = new MeasureStats();
            }
            temp_stats.addStats(numPackets,numBytes);
            src_as_map.put(src_as, temp_stats);
        } catch (Exception e) {
            Logger.log(LogLevel.ERROR, "Error de-serializing flow record:"
                    + e.toString());
            e.printStackTrace();
        }
    }

    // Splits on commas, trims, and parses each part as an Integer, appending to the list; "3, 7"
    // adds 3 and 7. A non-numeric part throws NumberFormatException. An unset property leaves the
    // list untouched.
    private void getValues(Configuration conf, String property,
                           ArrayList<Integer> dst_List) {
        String input_str = null;
        if ((input_str = conf.get(property)) != null) {
            String[] str_arr = input_str.split(",");
            for (int i = 0; i < str_arr.length; i++) {
                dst_List.add(new Integer(str_arr[i].trim()));
            }
        }
    }

    // Same as getValues, but keeps the trimmed parts as strings.
    private void getValuesStringList(Configuration conf, String property,
                                     ArrayList<String> dst_List) {
        String input_str = null;
        if ((input_str = conf.get(property)) != null) {
            String[] str_arr = input_str.split(",");
            for (int i = 0; i < str_arr.length; i++) {
                dst_List.add(str_arr[i].trim());
            }
        }
    }

    // Writes a header made of the configured field names. An unknown name is logged and raised as
    // IllegalArgumentException.
    private void validateWriteCustomizedFieldsHeader()
            throws java.io.IOException {
        NetflowField field = null;
        netflow_str.delete(0, netflow_str.length());
        for (String fieldStr : fieldsToPrint_Lst) {
            try {
                field = NetflowField.valueOf(fieldStr);
                netflow_str.append(field).append("  ");
            } catch (Exception ex) {
                Logger.log(LogLevel.ERROR,
                        "-printfields argument contains Invalid Entry  : ",
                        fieldStr);
                throw new IllegalArgumentException(
                        "-printfields argument contains Invalid Entry  : "
                                + fieldStr);
            }
        }
        netflow_str.append("\n");
        bw.write(new String(netflow_str));
    }

    // Steps run in this order: serializer, log level, output folder, reset of aggregates,
    // proration flag, then field checks, dump file and cached files. An IllegalArgumentException
    // from a bad field name is rethrown as is; any other failure in that block is wrapped in
    // RuntimeException, so the task stops before reading records.
    public void setup(Context context) {
        Configuration conf = context.getConfiguration();
        mapTaskId = conf.get("mapred.task.id");
        conf.getBoolean("mapred.inputfileType",true);
        // netflowType is fixed here, so the compact serializer is the one built.
        netflowType = "binaryCompact";
        if (netflowType.equalsIgnoreCase("binaryCompact")) {
            Logger.log(LogLevel.NOTICE, "MemSerializer for compact netflowrecord being used");
            memS = new MemSerializer<NetflowRecordIdl>(SERIALIZER_MEM_SIZE, SerializeProtocol.T_COMPACT);
        } else if (netflowType.equalsIgnoreCase("binary")) {
            Logger.log(LogLevel.NOTICE, "MemSerializer for non-compact netflowrecord being used");
            memS = new MemSerializer<NetflowRecordIdl>(SERIALIZER_MEM_SIZE);
        }

        String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
        if (overrideLogLevel != null)
            Logger.setLogLevel(overrideLogLevel);

        // netflow.ouput.directory must be set, since new File throws NullPointerException on null.
        // The folder is created even when printing is off.
        fileFolder = conf.get("netflow.ouput.directory");
        File directory = new File(fileFolder);
        if (!directory.exists())
            directory.mkdirs();

        totalPackets = 0;
        totalBytes = 0;
        totalRecords =  0;
        totalRecordsState0 = 0;
        totalRecordsState1 = 0;
        totalRecordsState2 = 0;
        // The maps are static and shared across tasks in one JVM, so clearing them keeps one
        // task's totals out of the next.
        ri_in_map.clear();
        ri_out_map.clear();
        src_as_map.clear();
        dst_as_map.clear();
        router_map.clear();

        noProration = conf.getBoolean("netflow.disable.proration", false);

        try {
                FileSystem fs = FileSystem.getLocal(conf);
                Path[] localCachedFiles = DistributedCache.getLocalCacheFiles(conf);

                getValuesStringList(conf, "netflow.printFields", fieldsToPrint_Lst);
                for (String fieldStr : fieldsToPrint_Lst) {
                    // valueOf throws IllegalArgumentException for an unknown name, which the catch
                    // below rethrows.
                    NetflowField.valueOf(fieldStr);
                }
                printNf = conf.getBoolean("netflow.printall", false)
                        || !fieldsToPrint_Lst.isEmpty();
                if (printNf) {
                    String filename = fileFolder + "/" + mapTaskId;
                    Logger.log(LogLevel.DEBUG, "Map task Id is: " + mapTaskId + " ;FileFolder: " + fileFolder + " ;Filename :" + filename);
                    file = new File(filename);
                    // FileWriter then truncates the file, so a rerun of the same task id
                    // overwrites its earlier dump.
                    if (!file.exists())
                        file.createNewFile();
                    fw = new FileWriter(file);
                    bw = new BufferedWriter(fw);
                }

                BufferedReader routerSampling = new BufferedReader(
                        new InputStreamReader(fs.open(localCachedFiles[0])));
                // Parsed only once per JVM; later tasks reuse the map.
                if (routerSamplingmap == null) {
                    routerSamplingmap = FileParser.parseRouterSampling(routerSampling);
                }
                // Prefix filters load only when netflow.readFromFile is true, which is the
                // default.
                if (conf.getBoolean("netflow.readFromFile", true)) {
                    if (conf.get("netflow.srcIp.Prefix") != null) {
                        BufferedReader srcPrefixFile = new BufferedReader(
                                new InputStreamReader(fs.open(localCachedFiles[1])));
                        srcPrefixTrie = NetflowReaderUtils.createPrefixTrie(srcPrefixFile);
                        srcPrefixFlag = true;
                    }

                    BufferedReader dstPrefixFile = null;
                    if (conf.get("netflow.dstIp.Prefix") != null) {
                        // Cached files are positional: index 0 is router sampling, index 1 is the
                        // source prefixes if configured, and the destination prefixes come next
                        // (index 2 when both are set, otherwise index 1).
                        if (srcPrefixFlag) {
                            // if src file exists
                            dstPrefixFile = new BufferedReader(
                                    new InputStreamReader(
                                            fs.open(localCachedFiles[2])));
                        } else {
                            dstPrefixFile = new BufferedReader(
                                    new InputStreamReader(
                                            fs.open(localCachedFiles[1])));
                        }
                        dstPrefixTrie = NetflowReaderUtils.createPrefixTrie(dstPrefixFile);
                        dstPrefixFlag = true;
                    }
                }
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
            throw iae;
        } catch (Exception e) {
            Logger.log(LogLevel.ERROR,
                    "error while opening file and creating buffer writer stream"
                            + e);
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        // These parse outside the try, so a malformed number propagates directly out of setup.
        getValues(conf, "inputInterfaces", input_Int_Lst);
        getValues(conf, "outputInterfaces", output_Int_Lst);
        getValues(conf, "netflow.srcAs", srcAs_Lst);
        getValues(conf, "netflow.dstAs", dstAs_Lst);
        getValuesStringList(conf, "com.welmerix.list.of.routers", router_Lst);
        Path file1 = ((FileSplit) (context.getInputSplit())).getPath();

        Logger.log(LogLevel.NOTICE, "Starting new map task id: " + mapTaskId );
    }

    // Uses the configured names when printFields is set; otherwise it writes the fixed header,
    // whose bracketed numbers match NetflowField's values. IPv6 columns are added only when the
    // current record has both addresses, the same test printNetflowFields uses.
    private void writeHeader() throws java.io.IOException {
        if (!fieldsToPrint_Lst.isEmpty()) {
            validateWriteCustomizedFieldsHeader();
        } else {
            StringBuilder header = new StringBuilder(
                    "router[1] input[2] output[3] dOctets[4] dPkts[5] dstaddr[6] srcaddr[7] dstas[8] srcas[9] dstport[10] srcport[11] sampling_rate[12] first[13] last[14] dir[15] recordState[16] exporter_id[17] nexthop[18] prot[19] tcp_flags[20] mpls_label_1[21] mpls_label_2[22] tos[23] mpls_top_label_type[24] ");
            if( netflow.isSetDstIpv6Address() && netflow.isSetSrcIpv6Address() ){
                header.append("srcipv6[25]  ")
                        .append("dstipv6[26]  ");
            }
            header.append("\n");
            bw.write(new String(header));
        }
    }

    // Valid names for netflow.printFields; num holds each field's 1-based column number from the
    // fixed header.
    public enum NetflowField {
        router(1), input(2), output(3), dOctets(4), dPkts(5), dstaddr(6), srcaddr(7), dstas(
                8), srcas(9), dstport(10), srcport(11), sampling_rate(12), first(
                13), last(14), dir(15), recordState(16), exporter_id(17), nexthop(
                18), prot(19), tcp_flags(20), mpls_label_1(21), mpls_label_2(
                22), tos(23), mpls_top_label_type(24), srcipv6(25) , dstipv6(26);
        private int num;

        private NetflowField(int val) {
            num = val;
        }
    }
}
