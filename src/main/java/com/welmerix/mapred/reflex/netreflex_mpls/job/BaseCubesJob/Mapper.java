/*
 * Hadoop map task that turns serialized MPLS netflow records into rows for several traffic cubes
 * and into drop-logging statistics. setup loads lookup tables and annotation objects from
 * configured files into static fields, building each only while it is still null, so later tasks
 * in the same JVM reuse them. Each map call deserializes one record, validates it, runs it through
 * a fixed chain of annotations and, unless one of them drops it, adds its bytes to in-memory
 * aggregation maps keyed by packed router and time fields. Maps that fill up are partly flushed to
 * the output at once; cleanup writes whatever remains, plus counters, top-N drop heaps and per-VPN
 * heavy-hitter buffers.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.job.BaseCubesJob;

import collector.adapters.NetflowRecordIdl;

import com.googlecode.ipv6.IPv6Address;
import com.welmerix.MemSerializer;
import com.welmerix.SerializeProtocol;
import com.welmerix.hhlib.HeavyHitterCalc;
import com.welmerix.hhlib.LossyCountingCalcImpl;
import com.welmerix.hhlib.LossyCountingCalcImplV6;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.input.FilenameParser;
import com.welmerix.mapred.common.input.MalformedFilenameException;
import com.welmerix.mapred.common.trie.IpToInt;
import com.welmerix.mapred.reflex.common.MapRedCommonFunctions;
import com.welmerix.mapred.reflex.common.annotation.AnnotatedRecord;
import com.welmerix.mapred.reflex.common.annotation.BitMileAnnotation;
import com.welmerix.mapred.reflex.common.annotation.FileParser;
import com.welmerix.mapred.reflex.common.annotation.IAnnotation;
import com.welmerix.mapred.reflex.common.annotation.IdMergeAnnotation;
import com.welmerix.mapred.reflex.common.annotation.McibAnnotation;
import com.welmerix.mapred.reflex.common.annotation.MeibAnnotation;
import com.welmerix.mapred.reflex.common.annotation.MiibAnnotation;
import com.welmerix.mapred.reflex.common.annotation.MplsSibAnnotation;
import com.welmerix.mapred.reflex.common.annotation.MvibAnnotation;
import com.welmerix.mapred.reflex.common.annotation.PibAnnotation;
import com.welmerix.mapred.reflex.common.annotation.PibAnnotationV3;
import com.welmerix.mapred.reflex.common.annotation.RegionAnnotation;
import com.welmerix.mapred.reflex.common.utils.DynamicMinHeap;
import com.welmerix.mapred.reflex.common.utils.DynamicMinHeap.Values;
import com.welmerix.mapred.reflex.common.utils.Util;
import com.welmerix.mapred.reflex.netreflex_mpls.annotation.MPLSRecordFields;
import com.welmerix.mapred.reflex.netreflex_mpls.common.IbFileList;
import com.welmerix.mapred.reflex.netreflex_mpls.common.LoggingKeys;
import com.welmerix.mapred.reflex.netreflex_mpls.common.LoggingKeys.MeibKeyLog;
import com.welmerix.mapred.reflex.netreflex_mpls.common.LoggingKeys.MiibKeyLog;
import com.welmerix.mapred.reflex.netreflex_mpls.common.LoggingKeys.MvibKeyLog;
import com.welmerix.mapred.reflex.netreflex_mpls.common.LoggingKeys.PibKeyLog;
import com.welmerix.mapred.reflex.netreflex_mpls.common.LoggingKeys.Router;
import com.welmerix.mapred.reflex.netreflex_mpls.common.LoggingKeys.RouterIntfDirAnnotation;
import com.welmerix.mapred.reflex.netreflex_mpls.common.LoggingKeys.Stats;
import com.welmerix.mapred.reflex.netreflex_mpls.common.LoggingKeys.VpnLabel;
import com.welmerix.mapred.reflex.netreflex_mpls.common.LoggingType;
import com.welmerix.mapred.reflex.netreflex_mpls.common.LoggingTypeAnnotationEnum;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_LINKDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_LINKMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_LINK_DIST_5MINDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_LINK_DIST_5MINMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_LINK_MAT_5MINDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_LINK_MAT_5MINMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_LUO_DISTDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_LUO_DISTMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_P2P_DIST_5MINDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_P2P_DIST_5MINMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_R2R_P2P_RegionDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_R2R_P2P_RegionMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_TOS_5MINDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_TOS_5MINMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.LoggingStatsDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.LoggingStatsMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.LoggingStats_tempDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.LoggingStats_tempMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.RouterIntfLoggingStatsDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.RouterIntfLoggingStatsMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.VPN_TMP_LossyCounting_HHDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.VPN_TMP_LossyCounting_HHMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.job.MplsHHJobTypes;

import gnu.trove.iterator.TLongIterator;
import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TIntObjectHashMap;
import gnu.trove.map.hash.TLongLongHashMap;
import gnu.trove.map.hash.TObjectIntHashMap;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

/**
 * Output rows are DimensionSet/MeasureSet pairs. Each cube has one reusable key object and one
 * reusable value object, which are refilled field by field before every context.write, so every
 * dimension of a row must be set again before it is written.
 */
public class Mapper extends
		org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {
	/**
	 * The field is named like the Logger type, so Java resolves Logger.log and Logger.setLogLevel
	 * in this class to this static instance rather than to static methods of the type.
	 */
	static Logger Logger = new Logger(Mapper.class);

	/**
	 * Start of the bin that FilenameParser derives from the input file name with binInterval. All
	 * bin-interval cube timestamps use it, and every 5-minute offset packed into map keys is
	 * measured from it.
	 */
	protected Long currentBinTime;
	/**
	 * 5-minute bin of the same file. Its distance from currentBinTime is stored as a short in the
	 * map keys, e.g. 7500 - 7200 = 300, and is added back to currentBinTime when rows are written.
	 */
	protected Integer currentBinTime5min;
	protected String currentFilename;
	/**
	 * Bin length in seconds, read from com.welmerix.binInterval with a default of 3600.
	 */
	protected int binInterval;
	protected String mapTaskId = null;
	protected String netflowType = null;
	/**
	 * Entry limits for the aggregation maps. Reaching a limit triggers a partial flush before a
	 * new key is inserted. The r2r limit is always set equal to matMapSize in setup.
	 */
	protected int matMapSize = 0; 
	protected int p2pMapSize = 0; 
	protected int r2rP2pMapSize = 0;
	/**
	 * Name-to-id tables are static and are filled only while null (pop and region also while
	 * empty), so they are built once per JVM and shared by every Mapper instance in it.
	 */
	public static Map<String, Integer> routerIdMap = null;
	public static Map<String, Integer> popIdMap = null;
	public static Map<String, Integer> regionIdMap = null;
	public static Map<String, Integer> routerSamplingmap = null;
	/**
	 * Monitored link windows keyed by a router pair packed with convertToInteger. The file is
	 * parsed only while this map is empty, so a JVM keeps the first contents it loads. An empty
	 * map turns the 1-minute cubes off.
	 */
	public static Map<Integer, MonitoredLinkTimestamp> monitoredLinkMap = new HashMap<Integer, MonitoredLinkTimestamp>();

	/**
	 * Reusable key/value objects, one pair per output cube, refilled before each write.
	 */
	private DimensionSet AT_TOS_5MIN_Keys = AT_TOS_5MINDimension.newDimensionSet();
	private MeasureSet AT_TOS_5MIN_Values = AT_TOS_5MINMeasure.newMeasureSet();
	private DimensionSet AT_LINK_DIST_5MIN_Keys = AT_LINK_DIST_5MINDimension.newDimensionSet();
	private MeasureSet AT_LINK_DIST_5MIN_Values = AT_LINK_DIST_5MINMeasure.newMeasureSet();
	private DimensionSet AT_LINK_MAT_5MIN_Keys = AT_LINK_MAT_5MINDimension.newDimensionSet();
	private MeasureSet AT_LINK_MAT_5MIN_Values = AT_LINK_MAT_5MINMeasure.newMeasureSet();
	private DimensionSet AT_P2P_DIST_5MIN_Keys = AT_P2P_DIST_5MINDimension.newDimensionSet();
	private MeasureSet AT_P2P_DIST_5MIN_Values = AT_P2P_DIST_5MINMeasure.newMeasureSet();
	private DimensionSet AT_LINK_Keys = AT_LINKDimension.newDimensionSet();
	private MeasureSet AT_LINK_Values = AT_LINKMeasure.newMeasureSet();
	
	private DimensionSet AT_LUO_DIST_Keys = AT_LUO_DISTDimension.newDimensionSet();
	private MeasureSet AT_LUO_DIST_Values = AT_LUO_DISTMeasure.newMeasureSet();
	private DimensionSet LoggingStatsTemp_Keys = LoggingStats_tempDimension.newDimensionSet();
	private MeasureSet LoggingStatsTemp_Values = LoggingStats_tempMeasure.newMeasureSet();
	private DimensionSet LoggingStats_Keys = LoggingStatsDimension.newDimensionSet();
	private MeasureSet LoggingStats_Values = LoggingStatsMeasure.newMeasureSet();
	private DimensionSet RouterIntfLoggingStats_Keys = RouterIntfLoggingStatsDimension.newDimensionSet();
	private MeasureSet RouterIntfLoggingStats_Values = RouterIntfLoggingStatsMeasure.newMeasureSet();
    private DimensionSet VPN_TMP_LossyCounting_HH_inKeys=VPN_TMP_LossyCounting_HHDimension.newDimensionSet();
    private MeasureSet VPN_TMP_LossyCounting_HH_inValues=VPN_TMP_LossyCounting_HHMeasure.newMeasureSet();
    private DimensionSet AT_R2R_P2P_Region_Keys = AT_R2R_P2P_RegionDimension.newDimensionSet();
    private MeasureSet AT_R2R_P2P_Region_Values = AT_R2R_P2P_RegionMeasure.newMeasureSet();


	/**
	 * Annotation stages shared as static state. setup creates each one only when it is still null,
	 * and netflow_mapper runs them in a fixed order.
	 */
	protected static MeibAnnotation meibAnnotation = null;
	protected static MvibAnnotation mvibAnnotation = null;
	protected static MiibAnnotation miibAnnotation = null;
	protected static McibAnnotation mcibAnnotation = null;
	protected static IAnnotation pibAnnotation = null;
	protected static BitMileAnnotation bitMileAnnotation = null;
	protected static RegionAnnotation regionAnnotation = null;
	protected static MplsSibAnnotation mplsSibAnnotation = null;
	protected static IAnnotation cosMappingAnnotation = null;
	
	/**
	 * Single record object and byte buffer reused for every input value. recbytes holds
	 * SERIALIZER_MEM_SIZE (10240) bytes for the deserializer.
	 */
	protected NetflowRecordIdl netflow = new NetflowRecordIdl();
	protected static final int SERIALIZER_MEM_SIZE = 10240;
	protected MemSerializer <NetflowRecordIdl> memS = null;
	protected byte[] recbytes = new byte[SERIALIZER_MEM_SIZE];

	// Logging related datastrucure declaration
	protected static LoggingType loggingType = LoggingType.NO_ERROR;
	
	/**
	 * Per-reason drop counters indexed by LoggingType.ordinal(), one slot per enum constant. They
	 * are static and are zeroed in setup for each task.
	 */
	protected static long[] dropRecCnt = new long[LoggingType.values().length];
	protected static long[] dropByteRecCnt = new long[LoggingType.values().length];
	
	/**
	 * Top-N heaps for IPv4 drops: by exporting router, by VPN label, and by the key of the
	 * annotation that found no mapping. Entries are added in handleLoggingCounters only when
	 * logging is enabled.
	 */
	protected static DynamicMinHeap<LoggingKeys.Router> routerHeap = new DynamicMinHeap<LoggingKeys.Router>(50, 500);
	protected static DynamicMinHeap<LoggingKeys.VpnLabel> vpnLabelHeap = new DynamicMinHeap<LoggingKeys.VpnLabel>(100, 5000);
	protected static DynamicMinHeap<LoggingKeys.MeibKeyLog> meibDropHeap = new DynamicMinHeap<LoggingKeys.MeibKeyLog>(50, 5000);
	protected static DynamicMinHeap<LoggingKeys.MvibKeyLog> mvibDropHeap = new DynamicMinHeap<LoggingKeys.MvibKeyLog>(50, 5000);
	protected static DynamicMinHeap<LoggingKeys.MiibKeyLog> miibDropHeap = new DynamicMinHeap<LoggingKeys.MiibKeyLog>(50, 5000);
	protected static DynamicMinHeap<LoggingKeys.PibKeyLog> pibDropHeap = new DynamicMinHeap<LoggingKeys.PibKeyLog>(50, 5000);

	
	/**
	 * IPv6 counterparts of the heaps above, filled when the record's ipV6Traffic flag is set.
	 */
	protected static DynamicMinHeap<LoggingKeys.Router> routerHeapV6 = new DynamicMinHeap<LoggingKeys.Router>(50, 500);
	protected static DynamicMinHeap<LoggingKeys.VpnLabel> vpnLabelHeapV6 = new DynamicMinHeap<LoggingKeys.VpnLabel>(100, 5000);
	protected static DynamicMinHeap<LoggingKeys.MeibKeyLog> meibDropHeapV6 = new DynamicMinHeap<LoggingKeys.MeibKeyLog>(50, 5000);
	protected static DynamicMinHeap<LoggingKeys.MvibKeyLog> mvibDropHeapV6 = new DynamicMinHeap<LoggingKeys.MvibKeyLog>(50, 5000);
	protected static DynamicMinHeap<LoggingKeys.MiibKeyLog> miibDropHeapV6 = new DynamicMinHeap<LoggingKeys.MiibKeyLog>(50, 5000);
	protected static DynamicMinHeap<LoggingKeys.PibKeyLog> pibDropHeapV6 = new DynamicMinHeap<LoggingKeys.PibKeyLog>(50, 5000);
	/**
	 * Bytes per (router, interface, direction, annotation group). Every counted record adds its
	 * bytes to two entries: the input interface with direction 0 and the output interface with
	 * direction 1.
	 */
	private HashMap<RouterIntfDirAnnotation, Stats> ridaMap = new HashMap<RouterIntfDirAnnotation, Stats>();
	
	/**
	 * Bytes of the record being handled. map resets it to 0 and netflow_mapper sets it after
	 * sampling processing, so records dropped earlier add 0 bytes to the counters.
	 */
	protected static long currRecByte = 0;
	
	/**
	 * Per-task totals. Proration and router-sampling drops count in neither processed nor dropped,
	 * but do count in dropRecCnt and dropByteRecCnt.
	 */
	protected long numRecordsProcessed;
	protected long numRecordsDropped;
	protected long numBytesProcessed;
	protected long numBytesDropped;
	
	protected long numRecordsProcessedV6;
	protected long numRecordsDroppedV6;
	protected long numBytesProcessedV6;
	protected long numBytesDroppedV6;

	
	/**
	 * Scratch keys refilled for each heap insertion rather than allocated per record.
	 */
	protected static Router routerKey = new Router();
	protected static VpnLabel vpnLabelKey = new VpnLabel();
	protected static MeibKeyLog meibDropKey = new MeibKeyLog();
	protected static MvibKeyLog mvibDropKey = new MvibKeyLog();
	protected static MiibKeyLog miibDropKey = new MiibKeyLog();
	protected static PibKeyLog pibDropKey = new PibKeyLog();
	/**
	 * Shared scratch reference for Stats lookups. Several methods reassign it, so each one must
	 * read it only after its own map.get.
	 */
	protected static Stats stats = new Stats();

	protected boolean loggingEnabled = false;
	protected boolean regionEnabled = false;

	/**
	 * When false, the prorating and time-range validations in MapRedCommonFunctions receive false;
	 * read from mapred.proratingEnabled with a default of true.
	 */
	protected boolean proratingEnabled = true;
	final int loggingPrefixMask = 0xffffff00;

	/**
	 * Annotation output for the current record. It is cleared at the start of each record, and
	 * each annotation stage writes its fields, including DropCode, into it.
	 */
	AnnotatedRecord annotatedRecord = new AnnotatedRecord(MPLSRecordFields
			.values().length);
	
	/**
	 * Milliseconds spent per map call (start and end) and their sum across the task (total),
	 * logged in cleanup.
	 */
	public long start = 0;
	public long end = 0;
	public long total = 0;
	
	/**
	 * Scratch keys for ridaMap lookups. A clone is stored whenever a new entry is created, so the
	 * scratch objects can be refilled for the next record.
	 */
	RouterIntfDirAnnotation ridaKeyIn = new RouterIntfDirAnnotation();
	RouterIntfDirAnnotation ridaKeyOut = new RouterIntfDirAnnotation();
	/**
	 * Fields of the current record copied into ridaKeyIn/ridaKeyOut by handleRIDALoggingStats. An
	 * annType of -1 means the record's logging type maps to no group.
	 */
	short router = 0;
	int intfin = 0;
	int intfout = 0;
	short annType = 0;
	/**
	 * Link byte totals keyed by convertToLong(offset, 0, routerA, routerB): bits 48..63 hold the
	 * 5-minute offset, 32..47 hold 0, 16..31 hold routerA and 0..15 hold routerB. Each IP version
	 * has its own map.
	 */
	TLongLongHashMap matMap = new TLongLongHashMap(); 
	/**
	 * Path byte totals per ingress, egress, path id, TOS, VPN name and 5-minute offset, kept
	 * separately for IPv4 and IPv6.
	 */
	THashMap<AT_LINK_P2P, Stats> p2pMap = new THashMap<AT_LINK_P2P, Stats>();
	TLongLongHashMap matMapV6 = new TLongLongHashMap(); 
	THashMap<AT_LINK_P2P, Stats> p2pMapV6 = new THashMap<AT_LINK_P2P, Stats>();
	/**
	 * Region byte totals keyed by the packed ingress/egress pair in the upper 32 bits and the IP
	 * version (0 or 1) in the lower 32 bits.
	 */
	TLongLongHashMap r2r_p2p_map = new TLongLongHashMap();
	/**
	 * Router list last seen for each path id, shared by both IP versions.
	 * fillCube_AT_P2P_DIST_5MIN expands paths into hops with it, so it is cleared only after both
	 * P2P flushes in cleanup.
	 */
	TIntObjectHashMap<ArrayList<Short>> pathIdMap = new TIntObjectHashMap<ArrayList<Short>>();	
	AT_LINK_P2P p2p = new AT_LINK_P2P();
	/**
	 * Values written to the IsIpv6 dimensions and used to pick the v4 or v6 maps.
	 */
	private static final int IP_VERSION_FOUR = 0;
	private static final int IP_VERSION_SIX = 1;
	/**
	 * isIpV6Enabled comes from configuration. ipV6Traffic is set for each record that reaches the
	 * address check, to true only when both IPv6 addresses are present.
	 */
	boolean  isIpV6Enabled = false;
	boolean ipV6Traffic = false;
	/**
	 * Percentage of a full map's entries that a partial flush aims to write out.
	 */
	protected final int EMPTY_MAP_PERCENTAGE = 20;
	/**
	 * One heavy-hitter calculator per (type, VPN name, IP version). It is created or cleared in
	 * setup and serialized in cleanup.
	 */
	HashMap<VpnPair, HeavyHitterCalc> vpnHHCache = null;
	/**
	 * Mutable lookup key for vpnHHCache. A fresh VpnPair is stored on insert so this key can be
	 * reused.
	 */
	VpnPair tmpVpnPair = new VpnPair((short)-1, null, (short)-1);
	/**
	 * Capacity and top-N size passed to each new heavy-hitter calculator; setup reads them from
	 * configuration with defaults of 10000 and 5.
	 */
	private int HHBuffer_MAX_SIZE=0;
    private int HH_TOP_N=5 ;


	/**
	 * Writes everything the task accumulated. The logging totals are written first and
	 * unconditionally; heaps and ridaMap are written only when logging is enabled; then the
	 * remaining cube maps are flushed, then the heavy-hitter buffers. Annotation cleanup runs
	 * last, after every write that might read annotation state.
	 */
	@Override
	protected void cleanup(Context context) throws IOException,
			InterruptedException {
		Mapper.Logger.log(LogLevel.DEBUG, "MPLS:: time taken in map : ", total);

		// Emits the four totals and the non-zero per-reason drop counts for this bin.
		fillLoggingCounters(context);
		if (loggingEnabled) {
			// Each heap is trimmed with removeTail before its key map is written, so the output
			// reflects the trimmed contents.
			routerHeap.removeTail();
			vpnLabelHeap.removeTail();
			meibDropHeap.removeTail();
			mvibDropHeap.removeTail();
			miibDropHeap.removeTail();
			pibDropHeap.removeTail();
			
			routerHeapV6.removeTail();
			vpnLabelHeapV6.removeTail();
			meibDropHeapV6.removeTail();
			mvibDropHeapV6.removeTail();
			miibDropHeapV6.removeTail();
			pibDropHeapV6.removeTail();
		
		
			
			// Each heap is written with its own LoggingType code, which tells the IPv4 rows from
			// the IPv6 rows in the shared LoggingStats_temp cube.
			fillLoggingRouterInfoTopN(context, routerHeap, LoggingType.ROUTER_TOPN
					.getCode());
			fillLoggingRouterInfoTopN(context, routerHeapV6, LoggingType.ROUTER_TOPN_V6
					.getCode());
			fillLoggingVpnLabelTopN(context, vpnLabelHeap, LoggingType.VPNLABEL_TOPN
					.getCode());
			fillLoggingVpnLabelTopN(context, vpnLabelHeapV6, LoggingType.VPNLABEL_TOPN_V6
					.getCode());
			fillLoggingMeibDrops(context, meibDropHeap, LoggingType.DROP_MEIB_TOPN
					.getCode());
			fillLoggingMeibDrops(context, meibDropHeapV6, LoggingType.DROP_MEIB_TOPN_V6
					.getCode());
			fillLoggingMvibDrops(context, mvibDropHeap, LoggingType.DROP_MVIB_TOPN
					.getCode());
			fillLoggingMvibDrops(context, mvibDropHeapV6, LoggingType.DROP_MVIB_TOPN_V6
					.getCode());
			fillLoggingMiibDrops(context, miibDropHeap, LoggingType.DROP_MIIB_TOPN
					.getCode());
			fillLoggingMiibDrops(context, miibDropHeapV6, LoggingType.DROP_MIIB_TOPN_V6
					.getCode());
			fillLoggingPibDrops(context, pibDropHeap, LoggingType.DROP_PIB_TOPN
					.getCode());
			fillLoggingPibDrops(context, pibDropHeapV6, LoggingType.DROP_PIB_TOPN_V6
					.getCode());

			// The heaps are static, so clearing them here keeps entries from leaking into the next
			// task in the same JVM.
			routerHeap.clear();
			vpnLabelHeap.clear();
			meibDropHeap.clear();
			mvibDropHeap.clear();
			miibDropHeap.clear();
			pibDropHeap.clear();
			
			routerHeapV6.clear();
			vpnLabelHeapV6.clear();
			meibDropHeapV6.clear();
			mvibDropHeapV6.clear();
			miibDropHeapV6.clear();
			pibDropHeapV6.clear();
			
			fillRIDALoggingCounters(context);
		}
		
		// The IPv4 and IPv6 maps are flushed separately so each row carries the correct IsIpv6
		// value.
		fillAT_LINK_MAT_5MIN(context, matMap, IP_VERSION_FOUR);
		fillAT_LINK_MAT_5MIN(context, matMapV6, IP_VERSION_SIX);
		fillAT_P2P_DIST_5MIN(context, p2pMap, IP_VERSION_FOUR);
		fillAT_P2P_DIST_5MIN(context, p2pMapV6, IP_VERSION_SIX);
		// Cleared only after both P2P flushes, because fillCube_AT_P2P_DIST_5MIN looks up router
		// lists in pathIdMap.
		pathIdMap.clear();
		 // The region map is filled only when regionEnabled is true, so it is flushed under the
		 // same condition.
		 if(regionEnabled){
	    		fill_AT_R2R_P2P_60MIN(context);
		 }
		// Writes one buffer row per cached (type, VPN, version) calculator, all stamped with the
		// 5-minute bin.
		write_VPN_TMP_LossyCounting_HH_Buffer(context);
		// Annotation objects stay in static fields after cleanup; only their cleanup hook runs
		// here.
		mplsSibAnnotation.cleanup();
		meibAnnotation.cleanup();
		mvibAnnotation.cleanup();
		miibAnnotation.cleanup();
		mcibAnnotation.cleanup();
		pibAnnotation.cleanup();
		Mapper.Logger.log(LogLevel.NOTICE, "Finished task: ", mapTaskId);		
	}

	/**
	 * Per-task initialisation: it resets counters, reads job settings, derives the bin times from
	 * the input file name and loads every lookup file. Load order matters: routerIdMap must exist
	 * before the SIB, bit-mile and region annotations are built, and the SIB annotation must exist
	 * before PIB v3, which takes MplsSibAnnotation.routIntSamplingSet.
	 */
	public void setup(Context context) {
		long startTime = System.currentTimeMillis();
		// Instance counters start from zero for every task.
		numRecordsProcessed = 0;
		numRecordsDropped = 0;
		numBytesProcessed = 0;
		numBytesDropped = 0;
		
		numRecordsProcessedV6 = 0;
		numRecordsDroppedV6 = 0;
		numBytesProcessedV6 = 0;
		numBytesDroppedV6 = 0;
		
		// The drop arrays are static, so they must be zeroed explicitly or counts from an earlier
		// task in the JVM would carry over.
		for (int i = 0; i < LoggingType.values().length; i++) {
			dropRecCnt[i] = 0;
			dropByteRecCnt[i] = 0;
		}
		

		// ridaMap is per instance but is cleared for the same reason.
		ridaMap.clear();
		
		Configuration conf = context.getConfiguration();
		// The task id is used only in log messages.
		mapTaskId = conf.get("mapred.task.id");
		matMapSize=conf.getInt("matMapSize", 10000);
		p2pMapSize=conf.getInt("p2pMapSize", 200000);
		// The region map shares the mat map's limit, e.g. the default of 10000 entries.
		r2rP2pMapSize=matMapSize;
		isIpV6Enabled = conf.getBoolean("mapred.isIpV6Enabled", false);
		HHBuffer_MAX_SIZE=conf.getInt("com.welmerix.getHHBufferMAXWidth", 10000 );
		HH_TOP_N=conf.getInt("com.welmerix.getTopHH", 5);
		
		// com.welmerix.netflowType must be set, because equalsIgnoreCase is called on it directly.
		// binaryCompact selects the compact serialization protocol and binary selects the default
		// one; any other value leaves memS null.
		netflowType = conf.get("com.welmerix.netflowType");
		if (netflowType.equalsIgnoreCase("binaryCompact")) {
			Logger.log(LogLevel.NOTICE, "MemSerializer for compact netflowrecord being used");
			memS = new MemSerializer<NetflowRecordIdl>(SERIALIZER_MEM_SIZE,
					SerializeProtocol.T_COMPACT);
		} else if (netflowType.equalsIgnoreCase("binary")) {
			Logger.log(LogLevel.NOTICE, "MemSerializer for non-compact netflowrecord being used");
			memS = new MemSerializer<NetflowRecordIdl>(SERIALIZER_MEM_SIZE);
		}
		
		// Default bin of 60 * 60 = 3600 seconds.
		binInterval = conf.getInt("com.welmerix.binInterval", 60 * 60);
		String overrideLogLevel = conf
				.get("com.welmerix.logging.logLevel");

		loggingEnabled = conf.getBoolean("mapred.loggingEnabled",
				false);
		proratingEnabled = conf.getBoolean("mapred.proratingEnabled", true);
		regionEnabled = conf.getBoolean("mapred.regionEnabled", false);
		Logger.log(LogLevel.NOTICE, " regionEnabled = ", regionEnabled);
		Logger.log(LogLevel.NOTICE, " loggingEnabled = ", loggingEnabled);
		Logger.log(LogLevel.NOTICE, " proratingEnabled = ", proratingEnabled);	
		
		// A configured level overrides the logger's level and is also passed to every annotation's
		// init.
		if (overrideLogLevel != null){
			Mapper.Logger.setLogLevel(overrideLogLevel);
		}

		//extracting filename from the context
		Path filepath = ((FileSplit) context.getInputSplit()).getPath();
		// The full path of the split's file is used to derive the bin times and appears in log
		// messages and in validateTimeRange.
		currentFilename = filepath.toString();
		Logger.log(LogLevel.NOTICE, "Starting new map task id: ", mapTaskId, 
				", Filename: ", currentFilename);
		
		try {
			// The same file name yields both the bin-interval start and the 5-minute bin start; a
			// malformed name skips all loading and is caught by the outer handler.
			currentBinTime = (long) FilenameParser.getTimeStamp(currentFilename, binInterval);
			currentBinTime5min = FilenameParser.getTimeStamp(currentFilename, 5*60);
			FileSystem fs = FileSystem.get(conf);
			// Any failure while opening or parsing a lookup file is rethrown as a
			// RuntimeException, which fails the task instead of running with partial tables.
			try {
				long routerIdStartTime = System.currentTimeMillis();
				BufferedReader routeridfile = new BufferedReader(
						new InputStreamReader(
								fs.open(
										new Path(
												new URI(conf.get(IbFileList.ROUTER_NAME_ID.getKey()))
												)
										)
								)
						);
				// The file is opened on every setup, but it is parsed only the first time in a
				// JVM.
				if (routerIdMap == null) {
					Logger.log(LogLevel.NOTICE, "Router Id Name map is now created..");
					routerIdMap = FileParser.parseNameIDBidi(routeridfile);
					Logger.log(LogLevel.NOTICE, "Router Id Name map is now created.." + routerIdMap);
				}
				long routerIdEndTime = System.currentTimeMillis();
				
				BufferedReader routerSampling = new BufferedReader(
						new InputStreamReader(
								fs.open(
										new Path(
												new URI(conf.get(IbFileList.ROUTER_SAMPLING.getKey())
														)
												)
								)
						)
						);
				// Sampling rates per router, used later by
				// MapRedCommonFunctions.samplingRateProcessing.
				if(routerSamplingmap == null){
					Logger.log(LogLevel.NOTICE, "Router Sampling map is now created..");
					routerSamplingmap = FileParser.parseRouterSampling(routerSampling);
				}
				long routerSamplingEndTime = System.currentTimeMillis();
				// The SIB annotation receives routerIdMap and must be initialised before PIB v3,
				// which reads the static routIntSamplingSet that it exposes.
				if (mplsSibAnnotation == null) {
					mplsSibAnnotation = new MplsSibAnnotation(routerIdMap, MPLSRecordFields.DropCode);
					BufferedReader interfaceSamplingfile = new BufferedReader(
							new InputStreamReader(
									fs.open(
											new Path(
													new URI(conf.get(IbFileList.INTERFACE_SAMPLING.getKey())))
									)
							)
					);
					Logger.log(LogLevel.NOTICE, "SIB Annotation is Initiated..");		
					mplsSibAnnotation.init(interfaceSamplingfile, overrideLogLevel);
				}
				// Read after the SIB block so that PIB v3 can be constructed from it below.
				TObjectIntHashMap<MplsSibAnnotation.SibInfo> routIntSamplingSet = MplsSibAnnotation.routIntSamplingSet;
				long mplsSibEndTime = System.currentTimeMillis();
				// Each annotation constructor receives the record fields it reads or writes,
				// including DropCode, which it sets when it rejects a record.
				if (meibAnnotation == null) {
					meibAnnotation = new MeibAnnotation(MPLSRecordFields.EgressRtr,
							MPLSRecordFields.DropCode);
					BufferedReader meibfile = new BufferedReader(
							new InputStreamReader(
									fs.open(
											new Path(new URI(conf.get(IbFileList.MEIB.getKey()))
													)
											)
									)
							);
					Logger.log(LogLevel.NOTICE, "Meib Annotation is Initiated..");		
					meibAnnotation.init(meibfile, overrideLogLevel);
				}
				long meibEndTime = System.currentTimeMillis();
				if (mvibAnnotation == null) {
					// MvibBinary (default true) chooses between a binary DataInputStream passed to
					// the constructor and a text reader passed to init.
					boolean isMvibBinary = conf.getBoolean("MvibBinary", true);
					Logger.log(LogLevel.NOTICE, "Mvib Annotation is Initiated..");		
					if(isMvibBinary){
						DataInputStream mvibfile = new DataInputStream(
								new BufferedInputStream(
										fs.open(
												new Path(new URI(conf.get(IbFileList.MVIB.getKey())))
												)
										)
								);
						mvibAnnotation = new MvibAnnotation(mvibfile,
								MPLSRecordFields.EgressRtr, MPLSRecordFields.DstRd,
								MPLSRecordFields.DropCode,isIpV6Enabled);
						mvibAnnotation.init(null, overrideLogLevel);
						
					}else{
						BufferedReader mvibfile = new BufferedReader(
								new InputStreamReader(
										fs.open(
												new Path(new URI(conf.get(IbFileList.MVIB.getKey())))
												)
										)
								);
						mvibAnnotation = new MvibAnnotation(
								MPLSRecordFields.EgressRtr, MPLSRecordFields.DstRd,
								MPLSRecordFields.DropCode, isIpV6Enabled);
						mvibAnnotation.init(mvibfile, overrideLogLevel);
					}
				}
				long mvibEndTime = System.currentTimeMillis();
				if (miibAnnotation == null) {
					// Same binary or text choice as for MVIB, controlled by MiibBinary.
					boolean isMiibBinary = conf.getBoolean("MiibBinary", true);
					Logger.log(LogLevel.NOTICE, "Miib Annotation is Initiated..");		
					if(isMiibBinary){
						DataInputStream miibfile = new DataInputStream(
								new BufferedInputStream(
										fs.open(
											new Path(new URI(conf.get(IbFileList.MIIB.getKey())))
												)
										)
								);
						miibAnnotation = new MiibAnnotation(miibfile,
								MPLSRecordFields.EgressRtr, MPLSRecordFields.DstRd,
								MPLSRecordFields.DropCode,isIpV6Enabled);
						miibAnnotation.init(null, overrideLogLevel);
					}else{
						BufferedReader miibfile = new BufferedReader(
								new InputStreamReader(
										fs.open(
											new Path(new URI(conf.get(IbFileList.MIIB.getKey())))
												)
										)
								);
						miibAnnotation = new MiibAnnotation(
								MPLSRecordFields.EgressRtr, MPLSRecordFields.DstRd,
								MPLSRecordFields.DropCode, isIpV6Enabled);
						miibAnnotation.init(miibfile, overrideLogLevel);
					}
				}
				long miibEndTime = System.currentTimeMillis();
				// The VPN name/id file goes to the constructor and the MCIB table goes to init.
				if (mcibAnnotation == null) {
					BufferedReader vpnIdFile = new BufferedReader(
							new InputStreamReader(
									fs.open(
											new Path(new URI(conf.get(IbFileList.VPN_NAME_ID.getKey())))
									)
							)
					);
					mcibAnnotation = new McibAnnotation(vpnIdFile, MPLSRecordFields.EgressRtr,
							MPLSRecordFields.DstRd, MPLSRecordFields.IngressRtr,
							MPLSRecordFields.SrcRd, MPLSRecordFields.VpnName,
							MPLSRecordFields.DropCode);
					BufferedReader mcibfile = new BufferedReader(
									new InputStreamReader(
											fs.open(
												new Path(new URI(conf.get(IbFileList.MCIB.getKey())))
													)
											)
									);
					Logger.log(LogLevel.NOTICE, "Mcib Annotation is Initiated..");		
					mcibAnnotation.init(mcibfile, overrideLogLevel);
				}
				long mcibEndTime = System.currentTimeMillis();
				// pibversion (default 3) selects the implementation: 3 builds PibAnnotationV3 with
				// the SIB sampling set and the approach flag, while 1 or 2 build PibAnnotation.
				if (pibAnnotation == null) {
					BufferedReader pibfile = new BufferedReader(
							new InputStreamReader(
									fs.open(
											new Path(new URI(conf.get(IbFileList.PIB.getKey())))
									)
							)
					);				
					Logger.log(LogLevel.NOTICE, "Pib Annotation is Initiated..");
					int version = conf.getInt("pibversion", 3);
					Logger.log(LogLevel.NOTICE, "MAPPER : Pib version is  : ", version);
					int pibAnnotationApproach = conf.getInt("pibAnnotationApproach", 0);
					Logger.log(LogLevel.NOTICE, "MAPPER : Pib Anotation Approach is  : ", 
							pibAnnotationApproach);
					if (version == 3) {
						pibAnnotation = new PibAnnotationV3(
								routIntSamplingSet,
								MPLSRecordFields.EgressRtr, MPLSRecordFields.IngressRtr,
								MPLSRecordFields.Path, MPLSRecordFields.PathId,
								MPLSRecordFields.SrcRd, MPLSRecordFields.DropCode, 
								pibAnnotationApproach);	
					}
					if (version == 1 || version == 2) {
						pibAnnotation = new PibAnnotation(
								MPLSRecordFields.EgressRtr, MPLSRecordFields.IngressRtr,
								MPLSRecordFields.DropCode);
					}
					// init is called on whichever PIB implementation the version selected.
					pibAnnotation.init(pibfile, overrideLogLevel);
				}
				long pibEndTime = System.currentTimeMillis();
				// The monitored link rules come from a fixed HDFS path rather than from the
				// configuration.
				BufferedReader monitoredLinkfile = new BufferedReader(
						new InputStreamReader(
								fs.open(
										new Path("/data/_NetreflexMplscubes/MonitoredLinkData/monitoredlinkrule")
								)
						)
				);
				// The file is parsed only while the static map is empty, so the first successful
				// load in a JVM is kept.
				if (monitoredLinkMap.isEmpty()) {
						Logger.log(LogLevel.DEBUG, "monitoredLinkMap map is about to get created.");
						parseMonitoredLink(monitoredLinkfile);
						Logger.log(LogLevel.DEBUG, "monitoredLinkMap map is now created..", monitoredLinkMap);
				}
				long monitoredLinkEndTime = System.currentTimeMillis();
				BufferedReader mergeMappingFile = new BufferedReader(
						new InputStreamReader(
								fs.open(
										new Path(new URI(conf.get(IbFileList.COS_NAME_ID.getKey())))
								)
						)
				);
				// The TOS merge annotation maps MPLSRecordFields.TOS during annotation.
				if(cosMappingAnnotation == null){
					cosMappingAnnotation = new IdMergeAnnotation(MPLSRecordFields.TOS);
					cosMappingAnnotation.init(mergeMappingFile, overrideLogLevel);
				}
				BufferedReader byteMileFile = new BufferedReader(
						new InputStreamReader(
								fs.open(
										new Path(new URI(conf.get(IbFileList.MILES_IB.getKey())))
								)
						)
				);
				// Per router-pair miles used for BYTE_MILES. It receives routerIdMap, so the
				// router table must already be loaded.
				if(bitMileAnnotation == null){
					bitMileAnnotation = new BitMileAnnotation(routerIdMap);
					bitMileAnnotation.init(byteMileFile, overrideLogLevel);
				}
				// Pop and region tables come from fixed paths and are reloaded while null or
				// empty; the region annotation built from them gives the ids used by the R2R cube.
				if(regionEnabled){
					BufferedReader popidfile = new BufferedReader(
							new InputStreamReader(
									fs.open(
											new Path(new URI("/data/_NetreflexMplscubes/PopIdToName/popidtonamemap"))
									)
							)
					);
					if(popIdMap == null || popIdMap.size() == 0){
						popIdMap = FileParser.parseNameIDBidi(popidfile);
						Logger.log(LogLevel.NOTICE, "Pop Id Name map is now created.." + popIdMap);
					}
					BufferedReader regionidfile = new BufferedReader(
							new InputStreamReader(
									fs.open(
											new Path(new URI("/data/_NetreflexMplscubes/RegionIdToName/regionidtonamemap"))
									)
							)
					);
					if(regionIdMap == null || regionIdMap.size() == 0){
						regionIdMap = FileParser.parseNameIDBidi(regionidfile);
						Logger.log(LogLevel.NOTICE, "Region Id Name map is now created.." + regionIdMap);
					}
					BufferedReader pePopRegionFile = new BufferedReader(
							new InputStreamReader(
									fs.open(
											new Path(new URI(conf.get(IbFileList.REGION_IB.getKey())))
									)
							)
					);
					if(regionAnnotation == null){
						regionAnnotation = new RegionAnnotation(routerIdMap, popIdMap, regionIdMap);
						regionAnnotation.init(pePopRegionFile, overrideLogLevel);
					}
				}
				// Gives the task an empty heavy-hitter cache, whether it is newly created or left
				// over from an earlier task in the same JVM.
				init_VPN_TMP_LossyCounting_HH_Buffer();
				// Durations are milliseconds divided by 1000, so these whole-second values show 0
				// for steps shorter than a second.
				Logger.log(LogLevel.DEBUG, "MAPPER : total time taken in ROUTERIDMAP setup : ", (routerIdEndTime - routerIdStartTime) / 1000);
				Logger.log(LogLevel.DEBUG, "MAPPER : total time taken in ROUTERSAMPLING setup : ", (routerSamplingEndTime - routerIdEndTime) / 1000);
				Logger.log(LogLevel.DEBUG, "MAPPER : total time taken in TOTAl setup : ", (monitoredLinkEndTime - startTime) / 1000);
				Logger.log(LogLevel.DEBUG, "MAPPER : total time taken in SIB setup : ", (mplsSibEndTime - routerIdEndTime) / 1000);
				Logger.log(LogLevel.DEBUG, "MAPPER : total time taken in MEIB setup : ", (meibEndTime - mplsSibEndTime) / 1000);
				Logger.log(LogLevel.DEBUG, "MAPPER : total time taken in MVIB setup : ", (mvibEndTime - meibEndTime) / 1000);
				Logger.log(LogLevel.DEBUG, "MAPPER : total time taken in MIIB setup : ", (miibEndTime - mvibEndTime) / 1000);
				Logger.log(LogLevel.DEBUG, "MAPPER : total time taken in MCIB setup : ", (mcibEndTime - miibEndTime) / 1000);
				Logger.log(LogLevel.DEBUG, "MAPPER : total time taken in PIB setup : ", (pibEndTime - mcibEndTime) / 1000);
				Logger.log(LogLevel.DEBUG, "MAPPER : total time taken in MonitoredLinkMap setup : ", (monitoredLinkEndTime - pibEndTime) / 1000);

			} catch (IOException e2) {
				// Wrapping into RuntimeException makes the task fail with the original exception
				// as its cause.
				Logger.log(LogLevel.ERROR,
						"Error opening distributed cache file:" + e2.toString());
				e2.printStackTrace();
				throw new RuntimeException(e2);
			} catch (URISyntaxException e1) {
				Logger.log(LogLevel.ERROR, e1.getMessage());
				e1.printStackTrace();
				throw new RuntimeException(e1);
			}catch (Exception ex) {
				Logger.log(LogLevel.ERROR, "Unknown Exception:" + ex.toString());
				ex.printStackTrace();
				throw new RuntimeException(ex);
			}
		} catch (IOException e) {
			// Failures of FileSystem.get or of file-name parsing are only logged, and setup
			// returns with whatever was initialised up to that point.
			e.printStackTrace();
		} catch (MalformedFilenameException e1) {
			Logger.log(LogLevel.ERROR, e1.getMessage());
			e1.printStackTrace();
		}
	}

	/**
	 * Fills monitoredLinkMap from lines of five integers, each followed by L and separated by ",
	 * ". The first value is not used; the second and third are the router pair and the fourth and
	 * fifth are the from and to timestamps. For example, "7L, 5L, 9L, 100L, 200L" stores key
	 * 5<<16|9 = 327689 with the window 100 to 200. Lines that do not match are logged and skipped,
	 * and a read error stops parsing while keeping what was already loaded.
	 */
	public void parseMonitoredLink(BufferedReader monitoredLinkfile){
		// matches() requires the whole line to fit the pattern, so extra text anywhere on the line
		// rejects it.
		Pattern p1 = Pattern
				.compile("(\\d*)L, (\\d*)L, (\\d*)L, (\\d*)L, (\\d*)L$");
		String lineRead = "";
		Matcher m1 = p1.matcher(lineRead);
		
		try {
			while ((lineRead = monitoredLinkfile.readLine()) != null) {
			
				// One Matcher is reused for every line by resetting it to the new input.
				m1.reset(lineRead);
				boolean matched = m1.matches();
				if (matched) {
					monitoredLinkMap.put(
							convertToInteger(
									Short.parseShort(m1.group(2)),
									Short.parseShort(m1.group(3))),
							new MonitoredLinkTimestamp(
									Long.parseLong(m1.group(4)),
									Long.parseLong(m1.group(5)))
					);
				} else {
					Logger.log(LogLevel.ERROR,"Monitored Link Map Invalid record : " + lineRead);
				}
			} // end of while
		} catch (IOException e) {
			Logger.log(LogLevel.ERROR,"Error in Reading monitored link file "+ e.getMessage());
		}
	}	

	/**
	 * Deserializes and annotates one netflow record and fills the cubes.
	 *
	 * @return the drop code, or the NO_ERROR code when the record was used
	 */
public int netflow_mapper(Object value, Context context)
			throws IOException, InterruptedException {
		
		// Each check returns a LoggingType code as soon as it fails, so a record is counted under
		// the first reason that drops it and never reaches the cube maps.
		if (!MapRedCommonFunctions.deseriealizeNetflow(netflow, value, recbytes,
				memS, Logger)) {
			return LoggingType.DROP_DESERAILIZE_FAIL.getCode();
		}

		// The exporter must resolve through routerIdMap before any annotation runs.
		if (!MapRedCommonFunctions.getValidateExporterId(netflow, routerIdMap, Logger)) {
			return LoggingType.DROP_EXPORTER_NULL.getCode();
		}
		
		// Keeps only the top 3 bits of the ToS byte; for example, 184 >> 5 = 5.
		netflow.setTos((short) (netflow.getTos() >> 5)); //removing last 5 bits of tos

		
		// Apply sampling rate to the netflow stats like bytes		
 		
 		MapRedCommonFunctions.samplingRateProcessing(netflow, routerSamplingmap);
 		// Captured after sampling processing, so the byte counters see the value as that call
 		// leaves it.
 		currRecByte = netflow.getDOctets();
 		
		// Proration and time-range checks both depend on proratingEnabled, and the time-range
		// check also uses the file's bin start and interval.
		if (!MapRedCommonFunctions.validateProrating(netflow, proratingEnabled, Logger)){
    	    return LoggingType.DROP_PRORATED.getCode();
		}
		
		if(!MapRedCommonFunctions.validateTimeRange(netflow, currentBinTime, binInterval, proratingEnabled, currentFilename, Logger)) {
			return LoggingType.DROP_INVALID_START_END_TIME.getCode();
		}
		
		// The annotated record is reused, so it is cleared before this record's TOS and address
		// fields are written.
		annotatedRecord.clear();
		annotatedRecord.setLongField(MPLSRecordFields.TOS, netflow.tos);

		// A record counts as IPv6 only when both its source and destination IPv6 addresses are
		// set.
		if (netflow.isSetDstIpv6Address() && netflow.isSetSrcIpv6Address()) {
			ipV6Traffic = true;
		}else{
			ipV6Traffic = false;
		}
		
		// IPv6 records are rejected unless mapred.isIpV6Enabled is true.
		if (!isIpV6Enabled && ipV6Traffic) {
			Logger.log(LogLevel.WARNING,
					"DROPPED:: IPV6 is not supported   ###NETFLOW IS : ", Util.printNetflow(netflow));
			return LoggingType.DROP_IPV6_NOT_SUPPORTED.getCode();
		}
		// A top label type of 0 marks the record as non-MPLS, so it is dropped before annotation.
		if (netflow.getMpls_top_label_type() == 0) {
			Logger.log(LogLevel.WARNING,
					"DROPPED:: This netflow is not part of MPLS traffic    ###NETFLOW IS : ", Util.printNetflow(netflow));
			return LoggingType.DROP_NOT_MPLS_TRAFFIC.getCode();
		}
		
		// Direction and the source and destination prefixes must be filled before the annotation
		// chain reads them.
		fillannotateRecord(annotatedRecord);
		// The annotation order is fixed: SIB, MEIB, MVIB, MIIB, PIB, MCIB, then TOS mapping. Each
		// stage that rejects a record has written DropCode into annotatedRecord, and that code is
		// returned.
		if(!mplsSibAnnotation.annotate(netflow, annotatedRecord, ipV6Traffic)){
			return annotatedRecord.get(MPLSRecordFields.DropCode);
		}
		
		if(!meibAnnotation.annotate(netflow, annotatedRecord, ipV6Traffic)){
			return annotatedRecord.get(MPLSRecordFields.DropCode);
		}
		
		if(!mvibAnnotation.annotate(netflow, annotatedRecord, ipV6Traffic)){
			return annotatedRecord.get(MPLSRecordFields.DropCode);
		}
		
		if(!Mapper.miibAnnotation.annotate(netflow, annotatedRecord, ipV6Traffic)){
			return annotatedRecord.get(MPLSRecordFields.DropCode);
		}
		
		// PIB v3 also takes the ingress routers and source RDs that MIIB just exposed statically,
		// so it must run after MIIB. It returns the hop list kept in its routers field.
		if(!((PibAnnotationV3)pibAnnotation).annotate(netflow, 
				annotatedRecord, MiibAnnotation.ingressRtrs,
				MiibAnnotation.srcRds, ipV6Traffic)){
			return annotatedRecord.get(MPLSRecordFields.DropCode);
		}
		
		if(!mcibAnnotation.annotate(netflow, annotatedRecord, ipV6Traffic)){
			return annotatedRecord.get(MPLSRecordFields.DropCode);
		}
		
		// The TOS merge stage rewrites MPLSRecordFields.TOS, which the cubes read later.
		if(!cosMappingAnnotation.annotate(netflow, annotatedRecord)){
			return annotatedRecord.get(MPLSRecordFields.DropCode);
		}
		
		Logger.log(LogLevel.DEBUG,"ANNOTATED RECORD IS : ", annotatedRecord,
				"   ###NETFLOW IS : " + Util.printNetflow(netflow));
		
		// tos holds the shifted 3-bit value of the record, while the cubes read the mapped TOS
		// from annotatedRecord.
		int tos = netflow.tos;
		int version = 0;
		if (ipV6Traffic) {
			version = IP_VERSION_SIX;
		}else {
			version = IP_VERSION_FOUR;
		}
		
		// The router list from PIB v3 supplies the hops for the link cubes and the pathIdMap
		// entry.
		createCubes(context, annotatedRecord, tos, 
				((PibAnnotationV3)pibAnnotation).routers, version);
		return LoggingType.NO_ERROR.getCode();
	}

	/**
	 * Per-record entry point. It resets the per-record state, runs netflow_mapper, converts the
	 * returned code to a LoggingType and updates all counters, so every input value is counted
	 * exactly once whether it is used or dropped.
	 */
	@Override
	public void map(Object key, Object value, Context context)
			throws IOException, InterruptedException {

		int dropCode = 0;
		start = System.currentTimeMillis();

		// loggingType and currRecByte are static and must be reset here, or a record that fails
		// early would inherit the previous record's values.
		loggingType = LoggingType.NO_ERROR;//Resetting loggingType for next record ...
		currRecByte = 0l; //Resetting currRecByte for next record ...
		
		dropCode = netflow_mapper(value, context);
		
		// A success returns the NO_ERROR code, so records that are used go through the same
		// counting path.
		loggingType = LoggingType.getDropReason(dropCode);

		handleLoggingCounters();
	}
	
	/**
	 * Updates every counter for the record that was just handled, from loggingType, ipV6Traffic
	 * and currRecByte. The processed totals include dropped records, except proration and
	 * router-sampling drops; heaps and ridaMap are touched only when logging is enabled. It also
	 * closes the timing window that map opened.
	 */
	public void handleLoggingCounters() {
		
		
		//numRecordsProcessed and numBytesProcessed excludes the proration drop.. 
		//routerHeap and Drops will include the proration drops..
		
		if (loggingType != LoggingType.DROP_PRORATED
				&&  loggingType != LoggingType.DROP_P_ROUTER_SAMPLING
				&&  loggingType != LoggingType.DROP_P_ROUTER_SAMPLING_V6) {
			if(ipV6Traffic) {
				numRecordsProcessedV6++;
				numBytesProcessedV6 += currRecByte;
			} else {
				numRecordsProcessed++;
				numBytesProcessed += currRecByte;
			}
		}
		
		// Called for both successful and dropped records, so ridaMap holds NO_ERROR traffic as
		// well as drops.
		if (loggingEnabled) {
			handleRIDALoggingStats();
		}
		
		// The top-N heaps receive dropped records only.
		if (loggingEnabled && loggingType != LoggingType.NO_ERROR) {
			try {
				
				// The router and VPN label keys are refilled for every drop, whatever its reason;
				// the VPN label is mpls_label_2 with its low 4 bits shifted away.
				routerKey.router = (short) netflow.exporter_id;
				vpnLabelKey.setVpnLabel(netflow.mpls_label_2 >> 4);


				// Only the no-mapping reasons of MEIB, MVIB, MIIB and PIB go into a dedicated
				// heap; other reasons reach only the router and VPN label heaps.
				switch (loggingType) {
				case DROP_MEIB_NO_MAPPING:
					meibDropKey.setFields((short) netflow.exporter_id,
							(byte) netflow.dir, netflow.mpls_label_1 >> 4);
					meibDropHeap.add(meibDropKey);
					break;
				case DROP_MEIB_NO_MAPPING_V6:
					meibDropKey.setFields((short) netflow.exporter_id,
							(byte) netflow.dir, netflow.mpls_label_1 >> 4);
					meibDropHeapV6.add(meibDropKey);
					break;
				case DROP_MVIB_NO_MAPPING:
					// MVIB drops are keyed by egress router, VPN label and the destination address
					// with its low 8 bits zeroed, so nearby destinations share one entry; the IPv6
					// case uses the same fields.
					mvibDropKey.setFields(
							(short) annotatedRecord
									.get(MPLSRecordFields.EgressRtr),
							netflow.mpls_label_2 >> 4,
							netflow.dstaddr & 0xffffff00);
					mvibDropHeap.add(mvibDropKey);
					break;
				case DROP_MVIB_NO_MAPPING_V6:
					mvibDropKey.setFields(
							(short) annotatedRecord
									.get(MPLSRecordFields.EgressRtr),
							netflow.mpls_label_2 >> 4,
							netflow.dstaddr & 0xffffff00);
					mvibDropHeapV6.add(mvibDropKey);
					break;
				case DROP_MIIB_NO_MAPPING:
					miibDropKey.setFields(
							(short) annotatedRecord
									.get(MPLSRecordFields.EgressRtr),
							annotatedRecord
									.get(MPLSRecordFields.DstRd),
							netflow.srcaddr & 0xffffff00);
					miibDropHeap.add(miibDropKey);
					break;
				case DROP_MIIB_NO_MAPPING_V6:
					miibDropKey.setFields(
							(short) annotatedRecord
									.get(MPLSRecordFields.EgressRtr),
							annotatedRecord
									.get(MPLSRecordFields.DstRd),
							netflow.srcaddr & 0xffffff00);
					miibDropHeapV6.add(miibDropKey);
					break;
				case DROP_PIB_NO_MAPPING:
					pibDropKey.setFields(
							(short) annotatedRecord
									.get(MPLSRecordFields.IngressRtr),
							(short) annotatedRecord
									.get(MPLSRecordFields.EgressRtr),
							(short) netflow.exporter_id);
					pibDropHeap.add(pibDropKey);
					break;
				case DROP_PIB_NO_MAPPING_V6:
					pibDropKey.setFields(
							(short) annotatedRecord
									.get(MPLSRecordFields.IngressRtr),
							(short) annotatedRecord
									.get(MPLSRecordFields.EgressRtr),
							(short) netflow.exporter_id);
					pibDropHeapV6.add(pibDropKey);
					break;
				default:
					break;
				}

				// The router and label heaps are chosen by the record's IP version, not by its
				// drop reason.
				if(ipV6Traffic) {
					routerHeapV6.add(routerKey);
					vpnLabelHeapV6.add(vpnLabelKey);
				} else {
					routerHeap.add(routerKey);
					vpnLabelHeap.add(vpnLabelKey);
				}
			} catch (CloneNotSupportedException e) {
				Logger.log(LogLevel.ERROR,
						" Exception in TOPN heap " , e);
			}


		}
		
		// Per-reason counts include proration and sampling drops, which the dropped totals leave
		// out.
		if (loggingType != LoggingType.NO_ERROR) {
			if (loggingType != LoggingType.DROP_PRORATED
					&&  loggingType != LoggingType.DROP_P_ROUTER_SAMPLING
					&& loggingType != LoggingType.DROP_P_ROUTER_SAMPLING_V6) {
				if(ipV6Traffic) {
					numRecordsDroppedV6++;
					numBytesDroppedV6 += currRecByte;
				} else { 
					numRecordsDropped++;
					numBytesDropped += currRecByte;
				}
			}
			// Indexed by ordinal, matching the array size fixed by LoggingType.values().length.
			dropRecCnt[loggingType.ordinal()]++;
			dropByteRecCnt[loggingType.ordinal()] += currRecByte;
		}
		

		// Adds this record's elapsed milliseconds to the task total that cleanup logs.
		end = System.currentTimeMillis();
		total += (end - start);
		
	}
	
	/**
	 * Writes the direction and, depending on ipV6Traffic, either IPv6 text addresses or IPv4
	 * addresses converted with htonl into the annotated record. Exactly one of the two address
	 * pairs is set for each record.
	 */
	public void fillannotateRecord(AnnotatedRecord annotatedRecord) {
		
		annotatedRecord.setLongField(MPLSRecordFields.Direction, netflow.dir);
		if(ipV6Traffic){
			// IPv6 addresses are kept as strings; handle_VPN_HH_Buffers parses them back with
			// IPv6Address.fromString.
			annotatedRecord.setStringField(MPLSRecordFields.SrcPrefixV6, IPv6Address.fromByteArray(netflow.getSrcIpv6Address()).toString());
			annotatedRecord.setStringField(MPLSRecordFields.DstPrefixV6, IPv6Address.fromByteArray(netflow.getDstIpv6Address()).toString());
		}else{
			 // IPv4 addresses are stored after byte-order conversion, and the heavy-hitter code
			 // later reads these converted values.
			 annotatedRecord.setLongField(MPLSRecordFields.SrcPrefix,
			 IpToInt.htonl(netflow.srcaddr));
			 annotatedRecord.setLongField(MPLSRecordFields.DstPrefix,
			 IpToInt.htonl(netflow.dstaddr));
		}
	}

	
	/**
	 * Maps the logging type to an annotation group and adds the record's bytes to ridaMap on both
	 * of its interfaces. Types outside the switch leave annType at -1, and such records are not
	 * recorded; neither are records with exporter id 0.
	 */
	public void handleRIDALoggingStats(){
		router = (short) netflow.exporter_id;
		intfin = netflow.input;
		intfout = netflow.output;
		annType = -1;
		// Several drop reasons of one annotation share a group, e.g. all three MEIB reasons count
		// as MEIB_DROPS, and IPv6 reasons use separate groups.
		switch (loggingType) {
		case DROP_MEIB_NO_MAPPING:
		case DROP_MEIB_OUT_LABEL_ZERO:
		case DROP_MEIB_MULTICAST_TRAFFIC:
			annType = (short) LoggingTypeAnnotationEnum.MEIB_DROPS.getCode();
			break;
		case DROP_MEIB_NO_MAPPING_V6:
		case DROP_MEIB_OUT_LABEL_ZERO_V6:
		case DROP_MEIB_MULTICAST_TRAFFIC_V6:
			annType = (short) LoggingTypeAnnotationEnum.MEIB_DROPS_V6.getCode();
			break;
		case DROP_MVIB_NO_MAPPING:
		case DROP_MVIB_NOT_LDP:
		case DROP_MVIB_VPN_LABEL_ZERO:
			annType = (short) LoggingTypeAnnotationEnum.MVIB_DROPS.getCode();
			break;
		case DROP_MVIB_NO_MAPPING_V6:
		case DROP_MVIB_NOT_LDP_V6:
		case DROP_MVIB_VPN_LABEL_ZERO_V6:
			annType = (short) LoggingTypeAnnotationEnum.MVIB_DROPS_V6.getCode();
			break;
		case DROP_MIIB_NO_MAPPING:
			annType = (short) LoggingTypeAnnotationEnum.MIIB_DROPS.getCode();
			break;
		case DROP_MIIB_NO_MAPPING_V6:
			annType = (short) LoggingTypeAnnotationEnum.MIIB_DROPS_V6.getCode();
			break;
		case DROP_PIB_NO_MAPPING:
		case DROP_PIB_INGRESS_EGRESS:
			annType = (short) LoggingTypeAnnotationEnum.PIB_DROPS.getCode();
			break;
		case DROP_PIB_NO_MAPPING_V6:
		case DROP_PIB_INGRESS_EGRESS_V6:
			annType = (short) LoggingTypeAnnotationEnum.PIB_DROPS_V6.getCode();
			break;
		// Successful records are grouped under NO_ERROR, so per-interface totals cover both good
		// and dropped traffic.
		case NO_ERROR:
			annType = (short) LoggingTypeAnnotationEnum.NO_ERROR.getCode();
			break;
		case DROP_INVALID_START_END_TIME:
		case DROP_NOT_MPLS_TRAFFIC:
		case DROP_NOT_MPLS_TRAFFIC_V6:
			annType = (short) LoggingTypeAnnotationEnum.DROPPED_BEFORE_ANNOATION.getCode();
			break;
		case DROP_MCIB_NO_MAPPING:
		case DROP_MCIB_NO_VPN_ID_MAPPING:
			annType = (short) LoggingTypeAnnotationEnum.MCIB_DROPS.getCode();
			break;
		case DROP_MCIB_NO_MAPPING_V6:
		case DROP_MCIB_NO_VPN_ID_MAPPING_V6:
			annType = (short) LoggingTypeAnnotationEnum.MCIB_DROPS_V6.getCode();
			break;
		default:
			break;
		}

		try {
			if (router != 0 && annType != -1) {
				// Direction 0 marks the input interface and direction 1 the output interface, so a
				// record with input 3 and output 7 adds its bytes to both (router, 3, 0, group)
				// and (router, 7, 1, group).
				ridaKeyIn.setFields(router, intfin, (short) 0, annType);//Traffic On Input Interface
				stats = ridaMap.get(ridaKeyIn);
				if (stats == null) {
					stats = new Stats();
					// A clone is stored because ridaKeyIn is refilled for every record and a
					// mutated map key would no longer be found.
					ridaMap.put((RouterIntfDirAnnotation) ridaKeyIn.clone(), stats);
				}
				stats.incrementStats(currRecByte);
				ridaKeyOut.setFields(router, intfout, (short) 1, annType);//Traffic On Output Interface
				stats = ridaMap.get(ridaKeyOut);
				if (stats == null) {
					stats = new Stats();
					ridaMap.put((RouterIntfDirAnnotation) ridaKeyOut.clone(), stats);
				}
				stats.incrementStats(currRecByte);
			}
		} catch (CloneNotSupportedException e) {
			Logger.log(LogLevel.ERROR, "Error in cloning " , e.getMessage());
		}
	}

	/**
	 * Sends an annotated record to the version's P2P and mat maps, to the 1-minute cubes when
	 * monitored links exist, to the region map when enabled and to the heavy-hitter buffers. It
	 * uses the record's sampled byte count, netflow.dOctets.
	 */
	protected void createCubes(Context context,
			AnnotatedRecord annotatedRecord, int tos,  ArrayList<Short> routers, int version)
			throws IOException, InterruptedException {
		
		long numBytes = netflow.dOctets;
		if(version == IP_VERSION_SIX){		
			handleAT_P2P_DIST_5MIN(context, annotatedRecord, p2pMapV6, numBytes, tos, routers, version);
			handleAT_LINK_MAT_5MIN(context, annotatedRecord, matMapV6, numBytes, routers, version);
			// The 1-minute cubes are written per record, not aggregated, and only for hops that
			// have a monitored window.
			if (!monitoredLinkMap.isEmpty()) {
				fill_1MIN_CUBES(context, annotatedRecord, numBytes, tos, routers, version);
			}
		}else {
			handleAT_P2P_DIST_5MIN(context, annotatedRecord, p2pMap, numBytes, tos, routers, version);
			handleAT_LINK_MAT_5MIN(context, annotatedRecord, matMap, numBytes, routers, version);
			if (!monitoredLinkMap.isEmpty()) {
				fill_1MIN_CUBES(context, annotatedRecord, numBytes, tos, routers, version);
			}
		}
		// Region totals are kept only when regionEnabled is true, matching the flush in cleanup.
		if(regionEnabled){
			handleAT_R2RP2P_60MIN(context, annotatedRecord, numBytes, version);
		}
		// Runs for every successful record, whatever the other settings.
		handle_VPN_HH_Buffers(context, annotatedRecord, numBytes, version);

	}

	
	/**
	 * Feeds one heavy-hitter calculator per job type for the record's VPN. IPv4 address types are
	 * skipped for IPv6 records and IPv6 address types are skipped for IPv4 records, so each record
	 * reaches only the calculators of its own version.
	 */
	private void handle_VPN_HH_Buffers(Context context,
			AnnotatedRecord annotatedRecord, long numBytes, int version) throws IOException, InterruptedException {
	
		
		for(MplsHHJobTypes type : MplsHHJobTypes.values()){
			int val=0;
			// For example, an IPv6 record skips TYPE_DST_IP and TYPE_SRC_IP but still reaches any
			// type the switch does not list, and such a type inserts the value 0.
			if( !(version==IP_VERSION_SIX && (type == MplsHHJobTypes.TYPE_DST_IP || type == MplsHHJobTypes.TYPE_SRC_IP)) &&
				!(version==IP_VERSION_FOUR && (type == MplsHHJobTypes.TYPE_DST_IPV6 || type == MplsHHJobTypes.TYPE_SRC_IPV6))){
			IPv6Address ip = null; 
			switch (type) {
			case TYPE_DST_IP:
				// The IPv4 prefix was stored in a long; masking to 32 bits and casting keeps the
				// address bits as an int.
				val = (int) (0xffffffffL & annotatedRecord.get(MPLSRecordFields.DstPrefix));
				break;
			case TYPE_SRC_IP:
				val = (int) (0xffffffffL & annotatedRecord.get(MPLSRecordFields.SrcPrefix));
				break;
			case TYPE_SRC_IPV6:
				// IPv6 types parse the text that fillannotateRecord stored back into an address.
				ip =  IPv6Address.fromString(annotatedRecord.getStringField(MPLSRecordFields.SrcPrefixV6));
				break;
			case TYPE_DST_IPV6:
				ip =  IPv6Address.fromString(annotatedRecord.getStringField(MPLSRecordFields.DstPrefixV6));
				break;
				default:
				break;
			}
			Logger.log(LogLevel.DEBUG, "fill_VPN_HH_Buffers  ts,vpnName,type,version,numbytes ", ";", currentBinTime5min+";",
					annotatedRecord.getStringField(MPLSRecordFields.VpnName),";" , type, ";" , version,";",numBytes,";");

			// Passes the type's numeric value, the IPv4 value or the IPv6 address, the bytes and
			// the version.
			fill_VPN_TMP_LossyCounting_HH_Buffer(type.getValue(), val, context, annotatedRecord, numBytes, version, ip);
			}
		}
		}
		
	/**
	 * Keeps one cache instance per Mapper but starts every task with no calculators, so buffers
	 * never mix bins from different tasks.
	 */
	private void init_VPN_TMP_LossyCounting_HH_Buffer() {
			if(vpnHHCache ==null){
				vpnHHCache = new HashMap<VpnPair, HeavyHitterCalc>();
			}else{
				vpnHHCache.clear();
			}			
	}
	
	/**
	 * Adds the bytes to the calculator for (type, VPN name, IP version), creating it on first use.
	 * IPv6 types get LossyCountingCalcImplV6 fed with the address; all other types get
	 * LossyCountingCalcImpl fed with the int value.
	 */
	private void fill_VPN_TMP_LossyCounting_HH_Buffer(int TYPE, int val, Context context,
			AnnotatedRecord annotatedRecord, long numBytes, int isIpV6, IPv6Address ip) throws IOException, InterruptedException {
			// The shared lookup key is overwritten in place; it is used only for lookups and is
			// never stored.
			tmpVpnPair.vpnName=annotatedRecord.getStringField(MPLSRecordFields.VpnName);
			tmpVpnPair.TYPE = (short) TYPE;
			tmpVpnPair.ipV6 = (short) isIpV6;
			// o is null on a miss and is replaced by the new calculator below before insert is
			// called.
			HeavyHitterCalc o=vpnHHCache.get(tmpVpnPair);
			if(TYPE == MplsHHJobTypes.TYPE_SRC_IPV6.getValue() || TYPE == MplsHHJobTypes.TYPE_DST_IPV6.getValue() ){
				if(!vpnHHCache.containsKey(tmpVpnPair)){
					o=new LossyCountingCalcImplV6(HHBuffer_MAX_SIZE, HH_TOP_N);
					// A new VpnPair is stored because tmpVpnPair is refilled for the next record
					// and a mutated key would break the map.
					vpnHHCache.put(new VpnPair((short)TYPE, tmpVpnPair.vpnName, tmpVpnPair.ipV6), o);
				}
				o.insert(ip, numBytes);
			} else{
				if(!vpnHHCache.containsKey(tmpVpnPair)){
					o=new LossyCountingCalcImpl(HHBuffer_MAX_SIZE, HH_TOP_N);
					vpnHHCache.put(new VpnPair((short)TYPE, tmpVpnPair.vpnName, tmpVpnPair.ipV6), o);
				}
				o.insert(val, numBytes);
			}
		}
	
	/**
	 * Emits one row per cached calculator with TYPE, IsIpv6 and VpnName as dimensions and the
	 * serialized calculator as the Buffer measure. All rows carry the 5-minute bin of the file.
	 */
	private void write_VPN_TMP_LossyCounting_HH_Buffer(Context context) throws IOException,
	InterruptedException {
		
		VPN_TMP_LossyCounting_HH_inKeys.setTimestamp(currentBinTime5min);
		Set<Entry<VpnPair, HeavyHitterCalc>> entries = vpnHHCache.entrySet();
		for (Entry<VpnPair, HeavyHitterCalc> vpnPairEntry : entries) {
			 
			VPN_TMP_LossyCounting_HHDimension.TYPE.setLong(VPN_TMP_LossyCounting_HH_inKeys,vpnPairEntry.getKey().TYPE);
			VPN_TMP_LossyCounting_HHDimension.IsIpv6.setLong(VPN_TMP_LossyCounting_HH_inKeys,vpnPairEntry.getKey().ipV6);
			VPN_TMP_LossyCounting_HHDimension.VpnName.setString(VPN_TMP_LossyCounting_HH_inKeys,vpnPairEntry.getKey().vpnName);
			// The calculator is serialized at write time, so it holds every insert made during the
			// task.
			VPN_TMP_LossyCounting_HHMeasure.Buffer.setCISByteBuffer(VPN_TMP_LossyCounting_HH_inValues, vpnPairEntry.getValue().serialize());
			Mapper.Logger.log(LogLevel.DEBUG,"LossyCounting HH MAPPER writng buffer for Vpn pair ts, TYPE, IsIpv6, vpnName: " + currentBinTime5min+";"
					+ vpnPairEntry.getKey().TYPE+";" +vpnPairEntry.getKey().ipV6+";"+vpnPairEntry.getKey().vpnName+";" );

			context.write(VPN_TMP_LossyCounting_HH_inKeys,VPN_TMP_LossyCounting_HH_inValues);
		}
	
	}

	
	/**
	 * Writes every region entry that the partial flushes left, then clears the map. The keys are
	 * copied into an array first, so the map is not changed while it is iterated.
	 */
	protected void fill_AT_R2R_P2P_60MIN(Context context) throws IOException,
	InterruptedException {
		long[] keys=r2r_p2p_map.keys();
		for(long key:keys) {
				Long r2rP2pKey = key;
				write_AT_R2R_P2P_60MIN(context,r2rP2pKey );
		}
		
		Mapper.Logger.log(LogLevel.NOTICE, "r2r_p2p_map.size():   " , r2r_p2p_map.size());
		r2r_p2p_map.clear();
	}

	/**
	 * Unpacks a region key and writes its byte total with the pop and region of both routers. For
	 * example, key (5<<16|9)<<32 | 1 gives ingress 5, egress 9 and IsIpv6 1.
	 */
	protected void write_AT_R2R_P2P_60MIN(Context context, Long r2rP2pKey) 
			throws IOException, InterruptedException {
		
		long bytesToFill = r2r_p2p_map.get(r2rP2pKey);		
		// The upper 32 bits hold the packed router pair.
		int pePeInteger =(int) (r2rP2pKey>>32);
		// Shifting left then arithmetically right by 32 keeps the lower 32 bits, which hold the IP
		// version.
		int ipVersion =(int)((r2rP2pKey<<32)>>32);
		// The ingress router is the upper 16 bits of the pair and the egress router the
		// sign-extended lower 16 bits.
		short ingressPE = (short)(pePeInteger>>16);
		short egressPE = (short)((pePeInteger<<16)>>16);
		
		AT_R2R_P2P_Region_Keys.setTimestamp(currentBinTime);
		// Pop and region ids come from RegionAnnotation's static lookups, so that annotation must
		// have been initialised in setup.
		AT_R2R_P2P_RegionDimension.IngressRegion.setLong(AT_R2R_P2P_Region_Keys, RegionAnnotation.getRegionId(ingressPE));
		AT_R2R_P2P_RegionDimension.IngressPop.setLong(AT_R2R_P2P_Region_Keys, RegionAnnotation.getPopId(ingressPE));
		AT_R2R_P2P_RegionDimension.IngressRouter.setLong(AT_R2R_P2P_Region_Keys, ingressPE);
		AT_R2R_P2P_RegionDimension.EgressRouter.setLong(AT_R2R_P2P_Region_Keys,   egressPE);
		AT_R2R_P2P_RegionDimension.EgressPop.setLong(AT_R2R_P2P_Region_Keys,   RegionAnnotation.getPopId(egressPE));
		AT_R2R_P2P_RegionDimension.EgressRegion.setLong(AT_R2R_P2P_Region_Keys,   RegionAnnotation.getRegionId(egressPE));
		AT_R2R_P2P_RegionDimension.IsIpv6.setLong(AT_R2R_P2P_Region_Keys, ipVersion);
		AT_R2R_P2P_RegionMeasure.TTS_B.setLong(AT_R2R_P2P_Region_Values, bytesToFill);


		context.write(AT_R2R_P2P_Region_Keys,AT_R2R_P2P_Region_Values);
	
	}

	/**
	 * Adds the record's bytes to the region total of its ingress/egress pair and version. A new
	 * key on a full map first flushes part of the map to output.
	 */
	protected void handleAT_R2RP2P_60MIN(Context context,
			AnnotatedRecord annotatedRecord, long numBytes, int ipVersion) throws IOException, InterruptedException {
		
		short ingressPE = (short) annotatedRecord
				.get(MPLSRecordFields.IngressRtr);
		short egressPE = (short) annotatedRecord
				.get(MPLSRecordFields.EgressRtr);
		/*	pePeInteger is
		 * integer of 16 bits of ingressPE at higher 16 bits 
		 * and for egress PE at 16 lower bits*/
		int pePeInteger = convertToInteger(ingressPE, egressPE);
		/* r2rP2pKey is
		 * long of int(pePeInteger) at higher 32 bits 
		 * and int(ipVersion) at lower 32 bits*/
		Long r2rP2pKey = convertToLong(pePeInteger, ipVersion);
		
		// A TLongLongHashMap has no null values, so containsKey decides between a new entry and an
		// existing one.
		Long numBytesInMap = r2r_p2p_map.containsKey(r2rP2pKey) ? r2r_p2p_map.get(r2rP2pKey) : null;
		if(numBytesInMap == null){
			numBytesInMap = numBytes;
			// The flush happens only before a new key is added; an existing key is always updated
			// in place.
			if(r2r_p2p_map.size() >= r2rP2pMapSize){
				TLongIterator iter = r2r_p2p_map.keySet().iterator();
				long bytesToFill=0;
				// The bound is recomputed after each removal as the map shrinks, so a full map of
				// 10000 entries stops after 1666 writes instead of 2000.
				for (int j = 0; j < EMPTY_MAP_PERCENTAGE * r2r_p2p_map.size()/ 100; j++) {
					if (iter.hasNext()) {
						 Long tmpKey = iter.next();
						write_AT_R2R_P2P_60MIN(context, tmpKey);
						iter.remove();
					}				
				}
			}
		}else{
			numBytesInMap +=numBytes;
		}
		r2r_p2p_map.put(r2rP2pKey, numBytesInMap);
	}	
	
	/**updates the mat map, flushing part of it when it is full
	 */
	protected void handleAT_LINK_MAT_5MIN(Context context,
			AnnotatedRecord annotatedRecord, TLongLongHashMap map, long numBytes,  ArrayList<Short> routers, int version)
		throws IOException, InterruptedException {
		// Adds the bytes to every consecutive hop pair of the path: routers [3, 7, 9] update the
		// links (3,7) and (7,9). A list with fewer than two routers updates nothing.
		for (int j = 0; j < routers.size()-1; j++) {
			// The key packs the 5-minute offset, a zero TOS field and the two hop routers; for
			// offset 300 and routers 3 and 7 it is 300<<48 + 3<<16 + 7.
			Long matKey = convertToLong(
					(short) (currentBinTime5min - currentBinTime),
					(short) 0, routers.get(j), routers.get(j +1));
			Long numBytesInMap = map.containsKey(matKey) ? map.get(matKey) : null;
			if(numBytesInMap ==  null){
				numBytesInMap = numBytes;
				// A new key on a full map first writes part of the map, with the same shrinking
				// bound as the region flush.
				if (map.size() >= matMapSize) {
					TLongIterator iter = map.keySet().iterator();
					long val = 0l;
					// Flushed rows are written with this call's version, which holds because each
					// map stores a single IP version.
					for (int i = 0; i < EMPTY_MAP_PERCENTAGE * map.size() / 100; i++) {
						if (iter.hasNext()) {
							val = iter.next();
							Long numBytes_tmp = (Long) map.get(val);
							// Restores the absolute timestamp from the top 16 bits and takes the
							// routers from bits 16..31 and 0..15.
							AT_LINK_MAT_5MIN_Keys.setTimestamp((val >> 48) + currentBinTime);
							AT_LINK_MAT_5MINDimension.RouterA.setLong(AT_LINK_MAT_5MIN_Keys,(val<<32)>>48);
							AT_LINK_MAT_5MINDimension.RouterB.setLong(AT_LINK_MAT_5MIN_Keys,(val<<48)>>48);
							AT_LINK_MAT_5MINDimension.IsIpv6.setLong(AT_LINK_MAT_5MIN_Keys, version);
							AT_LINK_MAT_5MINMeasure.TTS_B.setLong(AT_LINK_MAT_5MIN_Values,numBytes_tmp);
							context.write(AT_LINK_MAT_5MIN_Keys,AT_LINK_MAT_5MIN_Values);
							iter.remove();
						}
					}
				}
			}
			else{
				numBytesInMap +=numBytes;
			}
			// Written for new keys and for updated keys alike, because the Long returned by get is
			// a copy of the stored value.
			map.put(matKey, numBytesInMap);
		}
	}


	/**
	 * Writes one AT_LINK row for a monitored hop with the 1-minute bin, the two hop routers, the
	 * version and the record's bytes.
	 */
	protected void fillAT_LINK(Context context, AnnotatedRecord annotatedRecord,
			long numBytes, int routerA, int routerB,  int currentBinTime1min, int version)
					throws IOException, InterruptedException {
		
		AT_LINK_Keys.setTimestamp(currentBinTime1min);
		AT_LINKDimension.RouterA.setLong(AT_LINK_Keys, routerA);
		AT_LINKDimension.RouterB.setLong(AT_LINK_Keys, routerB);
		AT_LINKDimension.IsIpv6.setLong(AT_LINK_Keys, version);
		AT_LINKMeasure.TTS_B.setLong(AT_LINK_Values, numBytes);
	

		context.write(AT_LINK_Keys,AT_LINK_Values);
	
	}

	
	/**
	 * Writes one AT_LUO_DIST row for a monitored hop. Besides the hop it carries the path's
	 * ingress and egress routers, the mapped TOS and the VPN name, all taken from the annotated
	 * record.
	 */
	protected void fillAT_LUO_DIST(Context context, AnnotatedRecord annotatedRecord,
			long numBytes, int tos, int routerA, int routerB,  int currentBinTime1min, int version)
					throws IOException, InterruptedException {
		
		AT_LUO_DIST_Keys.setTimestamp(currentBinTime1min);
		AT_LUO_DISTDimension.RouterA.setLong(AT_LUO_DIST_Keys, routerA);
		AT_LUO_DISTDimension.RouterB.setLong(AT_LUO_DIST_Keys, routerB);
		AT_LUO_DISTDimension.IngressRouter.setLong(AT_LUO_DIST_Keys, annotatedRecord.get(MPLSRecordFields.IngressRtr));
		AT_LUO_DISTDimension.EgressRouter.setLong(AT_LUO_DIST_Keys, annotatedRecord.get(MPLSRecordFields.EgressRtr));
		
		AT_LUO_DISTDimension.TOS.setLong(AT_LUO_DIST_Keys, annotatedRecord.get(MPLSRecordFields.TOS));
		AT_LUO_DISTDimension.VpnName.setString(AT_LUO_DIST_Keys, annotatedRecord.getStringField(MPLSRecordFields.VpnName));
		AT_LUO_DISTDimension.IsIpv6.setLong(AT_LUO_DIST_Keys, version);
		AT_LUO_DISTMeasure.TTS_B.setLong(AT_LUO_DIST_Values, numBytes);
	

		context.write(AT_LUO_DIST_Keys,AT_LUO_DIST_Values);
	
	}

	/**
	 * Writes the 1-minute link cubes for every hop whose monitored window contains the flow's end
	 * time. A hop is written only when from < last ≤ to, so a window of 100 to 200 accepts end
	 * times 101 through 200.
	 */
	protected void fill_1MIN_CUBES(Context context, AnnotatedRecord annotatedRecord, long numBytes, int tos,
			ArrayList<Short> routers, int version ) throws IOException, InterruptedException {
		long netflowEndTime = netflow.last;
		
		for (int j = 0; j < routers.size()-1; j++) {		
		MonitoredLinkTimestamp MonitoredLinkTimestamp1 = monitoredLinkMap.get(
				convertToInteger(routers.get(j), routers.get(j +1)));		
		// Hops without a monitored-link entry are skipped.
		if (MonitoredLinkTimestamp1 != null && netflowEndTime <= MonitoredLinkTimestamp1.toTimeStamp 
				&& netflowEndTime > MonitoredLinkTimestamp1.frmTimeStamp) {
			long bytesToFill= numBytes;
			// Rounds the end time down to its minute; for example, last = 1000 gives (1000 / 60) *
			// 60 = 960.
			Integer currentBinTime1min = (netflow.last / 60) * 60;
			fillAT_LINK(context,annotatedRecord, bytesToFill, routers.get(j), routers.get(j +1), currentBinTime1min, version);
			fillAT_LUO_DIST(context,annotatedRecord, bytesToFill,tos,  routers.get(j), routers.get(j +1), currentBinTime1min, version);
			}
		}
	}


	/**
	 * writes the mat map to the AT_LINK_MAT_5MIN cube and clears it
	 */
	protected void fillAT_LINK_MAT_5MIN(Context context, TLongLongHashMap map, int version) throws IOException, InterruptedException {
	
		long numBytes = 0l;
		// Keys are copied into an array, so the map is read by get during the loop and cleared
		// only once every row is written.
		long[] keys=map.keys();
		for(long key:keys) {
			Long val = key;
			numBytes = (Long) map.get(val);
			// The same unpacking as the partial flush in handleAT_LINK_MAT_5MIN: the top 16 bits
			// are the offset added to currentBinTime, and the next two 16-bit fields are the
			// routers.
			AT_LINK_MAT_5MIN_Keys.setTimestamp((val >> 48) + currentBinTime);
			AT_LINK_MAT_5MINDimension.RouterA.setLong(AT_LINK_MAT_5MIN_Keys,val.longValue()<<32>>48);
			AT_LINK_MAT_5MINDimension.RouterB.setLong(AT_LINK_MAT_5MIN_Keys,val.longValue()<<48>>48);
			AT_LINK_MAT_5MINDimension.IsIpv6.setLong(AT_LINK_MAT_5MIN_Keys, version);
			AT_LINK_MAT_5MINMeasure.TTS_B.setLong(AT_LINK_MAT_5MIN_Values,numBytes);

			context.write(AT_LINK_MAT_5MIN_Keys,AT_LINK_MAT_5MIN_Values);
	
		}
		Mapper.Logger.log(LogLevel.DEBUG,"Mat map size is   " , map.size());
		Mapper.Logger.log(LogLevel.DEBUG,"Mat map is   " , map);
		// Cleared so the next task in this Mapper instance starts with an empty map.
		map.clear();
	}

	/**
	 * Adds the record's bytes to its path entry and records the path's router list under its path
	 * id. A new key on a full map first writes part of the map, each written entry going out
	 * through fillCube_AT_P2P_DIST_5MIN.
	 */
	protected void handleAT_P2P_DIST_5MIN(Context context,
			AnnotatedRecord annotatedRecord,
			THashMap<AT_LINK_P2P, Stats> map, long numBytes, int tos, ArrayList<Short> routers, int version)
			throws IOException, InterruptedException {
		// The scratch key is refilled in place; its timestamp is the 5-minute offset from
		// currentBinTime, e.g. 300.
		p2p.timestamp =  (short) (currentBinTime5min - currentBinTime);
		p2p.ingress = (short) annotatedRecord.get(MPLSRecordFields.IngressRtr);
		p2p.egress = (short) annotatedRecord.get(MPLSRecordFields.EgressRtr);
		p2p.pathId = (int) annotatedRecord.getLongField(MPLSRecordFields.PathId);
		p2p.tos = (byte) annotatedRecord.getLongField(MPLSRecordFields.TOS);
		p2p.vpnName = annotatedRecord.getStringField(MPLSRecordFields.VpnName);
		// Looks up the path entry with the refilled scratch key.
		stats = map.get(p2p);
		AT_LINK_P2P key = null;
		
		try {
			if (stats == null) {
				// A partial flush reassigns the shared stats reference while it writes, which is
				// why a fresh Stats is created only after the loop.
				if(map.size() >= p2pMapSize){
					Iterator<AT_LINK_P2P> iter = map.keySet().iterator();
					for (int i = 0; i < EMPTY_MAP_PERCENTAGE * map.size()/ 100; i++) {
						if (iter.hasNext()) {
							key = iter.next();
							stats = map.get(key);
							fillCube_AT_P2P_DIST_5MIN(context, key, stats, version);
							iter.remove(); 
						}
					}
				}
				// New entries start from an empty Stats, to which the current record's bytes are
				// added below.
				stats = new Stats();
				// The scratch key is stored as a clone because it is refilled for every record.
				map.put((AT_LINK_P2P) p2p.clone(), stats);
			}
			stats.incrementStats(numBytes);			
		} catch (CloneNotSupportedException e) {
			Logger.log(LogLevel.ERROR, " Error in cloning AT_LINK_P2P" , 
					e.getMessage()); 
		}
		
		// Recorded even when the entry already exists, so the list kept for a path id is the one
		// from the latest record that used it.
		pathIdMap.put(p2p.pathId, routers);
	}

	/**
	 * Writes every remaining path entry of one version through fillCube_AT_P2P_DIST_5MIN, then
	 * clears the map. pathIdMap must still hold every path id in the map.
	 */
	protected void fillAT_P2P_DIST_5MIN(Context context,
			THashMap<AT_LINK_P2P, Stats> map, int version) throws IOException, InterruptedException {
		stats = null;
		AT_LINK_P2P p2p = null;
		Iterator<?> iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			Object obj = (Object) iterator.next();
			p2p = (AT_LINK_P2P) obj;
			stats = map.get(p2p);
			fillCube_AT_P2P_DIST_5MIN(context, p2p, stats, version);
		}
		
		Mapper.Logger.log(LogLevel.DEBUG,"p2p map size is   " , map.size());
		Mapper.Logger.log(LogLevel.DEBUG,"pathId map size is   " , pathIdMap.size());
		Mapper.Logger.log(LogLevel.DEBUG,"p2p map is   " , map);
		Mapper.Logger.log(LogLevel.DEBUG,"pathId map is   " , pathIdMap);
		
		// Cleared only after the loop, because the loop reads the map through keySet.
		map.clear();
	}
	
	/**
	 * Writes three cubes for one path entry: AT_P2P_DIST_5MIN with bytes and byte-miles,
	 * AT_TOS_5MIN with bytes by TOS, and one AT_LINK_DIST_5MIN row for every hop of the path. The
	 * absolute timestamp is the stored offset plus currentBinTime.
	 */
	protected void fillCube_AT_P2P_DIST_5MIN(Context context, AT_LINK_P2P p2p, Stats stats, int version)
			throws IOException, InterruptedException {
		Logger.log(LogLevel.DEBUG, "PIbPATHMAP:: time taken in map : ", pathIdMap
				);
		ArrayList<Short> routers = null;
		AT_P2P_DIST_5MIN_Keys.setTimestamp(p2p.timestamp + currentBinTime);
		AT_P2P_DIST_5MINDimension.IngressRouter.setLong(AT_P2P_DIST_5MIN_Keys, p2p.ingress);
		AT_P2P_DIST_5MINDimension.EgressRouter.setLong(AT_P2P_DIST_5MIN_Keys, p2p.egress);
		AT_P2P_DIST_5MINDimension.PathId.setLong(AT_P2P_DIST_5MIN_Keys, p2p.pathId);
		AT_P2P_DIST_5MINDimension.TOS.setLong(AT_P2P_DIST_5MIN_Keys, p2p.tos);
		AT_P2P_DIST_5MINDimension.VpnName.setString(AT_P2P_DIST_5MIN_Keys, p2p.vpnName);
		AT_P2P_DIST_5MINDimension.IsIpv6.setLong(AT_P2P_DIST_5MIN_Keys, version);
		AT_P2P_DIST_5MINMeasure.TTS_B.setLong(AT_P2P_DIST_5MIN_Values, stats.totalBytes);
		// The miles of a pair multiply the byte total; for example, 1000 bytes over 2.5 miles
		// gives 2500.0.
		double miles = bitMileAnnotation.getMiles(p2p.ingress, p2p.egress);
		// A lookup result of -1 is passed on as -1.0 rather than multiplied.
		if (miles == -1) {
			AT_P2P_DIST_5MINMeasure.BYTE_MILES.setDouble(AT_P2P_DIST_5MIN_Values, -1.0);
		} else {
			AT_P2P_DIST_5MINMeasure.BYTE_MILES.setDouble(AT_P2P_DIST_5MIN_Values,
					stats.totalBytes * miles);
		}

		context.write(AT_P2P_DIST_5MIN_Keys, AT_P2P_DIST_5MIN_Values);

		//AT_TOS_5MIN fill
		AT_TOS_5MIN_Keys.setTimestamp(p2p.timestamp + currentBinTime);
		AT_TOS_5MINDimension.TOS.setLong(AT_TOS_5MIN_Keys, p2p.tos);
		AT_TOS_5MINDimension.IngressRouter.setLong(AT_TOS_5MIN_Keys, p2p.ingress);
		AT_TOS_5MINDimension.EgressRouter.setLong(AT_TOS_5MIN_Keys, p2p.egress);
		AT_TOS_5MINDimension.IsIpv6.setLong(AT_TOS_5MIN_Keys, version);
		AT_TOS_5MINMeasure.TTS_B.setLong(AT_TOS_5MIN_Values, stats.totalBytes);
		context.write(AT_TOS_5MIN_Keys, AT_TOS_5MIN_Values);

		// The router list must have been recorded for this path id by handleAT_P2P_DIST_5MIN.
		routers = pathIdMap.get(p2p.pathId);

		AT_LINK_DIST_5MIN_Keys.setTimestamp(p2p.timestamp + currentBinTime);
		AT_LINK_DIST_5MINDimension.IngressRouter.setLong(AT_LINK_DIST_5MIN_Keys, p2p.ingress);
		AT_LINK_DIST_5MINDimension.EgressRouter.setLong(AT_LINK_DIST_5MIN_Keys, p2p.egress);
		AT_LINK_DIST_5MINDimension.TOS.setLong(AT_LINK_DIST_5MIN_Keys, p2p.tos);
		AT_LINK_DIST_5MINDimension.VpnName.setString(AT_LINK_DIST_5MIN_Keys, p2p.vpnName);
		AT_LINK_DIST_5MINDimension.IsIpv6.setLong(AT_LINK_DIST_5MIN_Keys, version);
		AT_LINK_DIST_5MINMeasure.TTS_B.setLong(AT_LINK_DIST_5MIN_Values, stats.totalBytes);

		// Every hop gets the path's full byte total; routers [3, 7, 9] give two rows, (3,7) and
		// (7,9).
		for (int j = 0; j < routers.size()-1; j++) {
			AT_LINK_DIST_5MINDimension.RouterA.setLong(AT_LINK_DIST_5MIN_Keys, routers.get(j));
			AT_LINK_DIST_5MINDimension.RouterB.setLong(AT_LINK_DIST_5MIN_Keys, routers.get(j + 1));
			context.write(AT_LINK_DIST_5MIN_Keys, AT_LINK_DIST_5MIN_Values);
		}
	}

	/**
	 * Writes one row per ridaMap entry with the router, interface, direction and annotation group
	 * as dimensions and the byte total as the measure, all stamped with currentBinTime.
	 */
	protected void fillRIDALoggingCounters(Context context) throws IOException, InterruptedException {
		for (RouterIntfDirAnnotation key : ridaMap.keySet()) {
			stats = ridaMap.get(key);
						
			RouterIntfLoggingStats_Keys.setTimestamp(currentBinTime);
			RouterIntfLoggingStatsDimension.Router.setLong(RouterIntfLoggingStats_Keys, key.router);
			RouterIntfLoggingStatsDimension.Intf.setLong(RouterIntfLoggingStats_Keys, key.intf);
			RouterIntfLoggingStatsDimension.Direction.setLong(RouterIntfLoggingStats_Keys, key.dir);
			RouterIntfLoggingStatsDimension.Annotation.setLong(RouterIntfLoggingStats_Keys, key.annotation);
			
			RouterIntfLoggingStatsMeasure.TTS_B.setLong(RouterIntfLoggingStats_Values, stats.totalBytes);
			context.write(RouterIntfLoggingStats_Keys, RouterIntfLoggingStats_Values);
		}
	}

	/**
	 * Writes the processed and dropped totals for IPv4 and IPv6, then one row for each drop reason
	 * with a non-zero record count. Val1 to Val3 are always 0 in this cube, and rows for every
	 * reason share the bin start timestamp.
	 */
	protected void fillLoggingCounters(Context context) throws IOException,
			InterruptedException {
		
		LoggingStats_Keys.setTimestamp(currentBinTime);
		LoggingStatsDimension.Type.setString(LoggingStats_Keys, LoggingType.TOTAL_PROCESSED.getDesc());
		LoggingStatsDimension.Val1.setLong(LoggingStats_Keys, 0);
		LoggingStatsDimension.Val2.setLong(LoggingStats_Keys, 0);
		LoggingStatsDimension.Val3.setLong(LoggingStats_Keys, 0);
		LoggingStatsMeasure.TTS_R.setLong(LoggingStats_Values, numRecordsProcessed);
		LoggingStatsMeasure.TTS_B.setLong(LoggingStats_Values, numBytesProcessed);
		
		context.write(LoggingStats_Keys, LoggingStats_Values);

		LoggingStats_Keys.setTimestamp(currentBinTime);
		LoggingStatsDimension.Type.setString(LoggingStats_Keys, LoggingType.TOTAL_DROPPED.getDesc());
		LoggingStatsDimension.Val1.setLong(LoggingStats_Keys, 0);
		LoggingStatsDimension.Val2.setLong(LoggingStats_Keys, 0);
		LoggingStatsDimension.Val3.setLong(LoggingStats_Keys, 0);
		LoggingStatsMeasure.TTS_R.setLong(LoggingStats_Values, numRecordsDropped);
		LoggingStatsMeasure.TTS_B.setLong(LoggingStats_Values, numBytesDropped);
		
		context.write(LoggingStats_Keys, LoggingStats_Values);
		
		
		LoggingStats_Keys.setTimestamp(currentBinTime);
		LoggingStatsDimension.Type.setString(LoggingStats_Keys, LoggingType.TOTAL_PROCESSED_V6.getDesc());
		LoggingStatsDimension.Val1.setLong(LoggingStats_Keys, 0);
		LoggingStatsDimension.Val2.setLong(LoggingStats_Keys, 0);
		LoggingStatsDimension.Val3.setLong(LoggingStats_Keys, 0);
		LoggingStatsMeasure.TTS_R.setLong(LoggingStats_Values, numRecordsProcessedV6);
		LoggingStatsMeasure.TTS_B.setLong(LoggingStats_Values, numBytesProcessedV6);
		
		context.write(LoggingStats_Keys, LoggingStats_Values);

		LoggingStats_Keys.setTimestamp(currentBinTime);
		LoggingStatsDimension.Type.setString(LoggingStats_Keys, LoggingType.TOTAL_DROPPED_V6.getDesc());
		LoggingStatsDimension.Val1.setLong(LoggingStats_Keys, 0);
		LoggingStatsDimension.Val2.setLong(LoggingStats_Keys, 0);
		LoggingStatsDimension.Val3.setLong(LoggingStats_Keys, 0);
		LoggingStatsMeasure.TTS_R.setLong(LoggingStats_Values, numRecordsDroppedV6);
		LoggingStatsMeasure.TTS_B.setLong(LoggingStats_Values, numBytesDroppedV6);
		
		context.write(LoggingStats_Keys, LoggingStats_Values);
		
		// NO_ERROR is skipped and so are reasons that never occurred, so a task with no drops
		// writes only the four totals.
		for (LoggingType drpRsn : LoggingType.values()) {
			if (drpRsn != LoggingType.NO_ERROR && dropRecCnt[drpRsn.ordinal()] != 0) {	
				LoggingStatsDimension.Type.setString(LoggingStats_Keys, drpRsn.getDesc());
				LoggingStatsDimension.Val1.setLong(LoggingStats_Keys, 0);
				LoggingStatsDimension.Val2.setLong(LoggingStats_Keys, 0);
				LoggingStatsDimension.Val3.setLong(LoggingStats_Keys, 0);
				LoggingStatsMeasure.TTS_R.setLong(LoggingStats_Values, dropRecCnt[drpRsn.ordinal()]);
				LoggingStatsMeasure.TTS_B.setLong(LoggingStats_Values, dropByteRecCnt[drpRsn.ordinal()]);
				context.write(LoggingStats_Keys, LoggingStats_Values);
			
			}
		}
	}

	/**
	 * Writes one row per router kept in the heap, with the router in Val1 and the heap's measure
	 * as TTS_R. TTS_B is set to 0, and the code tells the IPv4 and IPv6 heaps apart.
	 */
	protected void fillLoggingRouterInfoTopN(Context context,
			DynamicMinHeap<Router> heap, int code) throws IOException,
			InterruptedException {
		HashMap<LoggingKeys.Router, Values> mapRouter = heap.getKeyMeasMap();

		LoggingStatsTemp_Keys.setTimestamp(currentBinTime);
		for (LoggingKeys.Router key : mapRouter.keySet()) {
			LoggingStats_tempDimension.Type.setLong(LoggingStatsTemp_Keys, code);
			LoggingStats_tempDimension.Val1.setLong(LoggingStatsTemp_Keys, key.router);
			LoggingStats_tempDimension.Val2.setLong(LoggingStatsTemp_Keys, 0);
			LoggingStats_tempDimension.Val3.setLong(LoggingStatsTemp_Keys, 0);
			LoggingStats_tempMeasure.TTS_B.setLong(LoggingStatsTemp_Values, 0);
			LoggingStats_tempMeasure.TTS_R.setLong(LoggingStatsTemp_Values, mapRouter.get(key).measure);
			context.write(LoggingStatsTemp_Keys, LoggingStatsTemp_Values);
		}
	}

	/**
	 * Writes one row per VPN label kept in the heap, with the label in Val1 and the heap's measure
	 * as TTS_R.
	 */
	protected void fillLoggingVpnLabelTopN(Context context,
			DynamicMinHeap<VpnLabel> heap, int code) throws IOException,
			InterruptedException {
		HashMap<LoggingKeys.VpnLabel, Values> mapVpnLabel = heap.getKeyMeasMap();

		LoggingStatsTemp_Keys.setTimestamp(currentBinTime);
		for (LoggingKeys.VpnLabel key : mapVpnLabel.keySet()) {
			LoggingStats_tempDimension.Type.setLong(LoggingStatsTemp_Keys, code);
			LoggingStats_tempDimension.Val1.setLong(LoggingStatsTemp_Keys, key.getVpnLabel());
			LoggingStats_tempDimension.Val2.setLong(LoggingStatsTemp_Keys, 0);
			LoggingStats_tempDimension.Val3.setLong(LoggingStatsTemp_Keys, 0);
			LoggingStats_tempMeasure.TTS_B.setLong(LoggingStatsTemp_Values, 0);
			LoggingStats_tempMeasure.TTS_R.setLong(LoggingStatsTemp_Values, mapVpnLabel.get(key).measure);
			context.write(LoggingStatsTemp_Keys, LoggingStatsTemp_Values);
		}
	}

	/**
	 * Writes MEIB drop keys as router id, direction and MPLS label in Val1 to Val3, with the
	 * heap's measure as TTS_R.
	 */
	protected void fillLoggingMeibDrops(Context context,
			DynamicMinHeap<MeibKeyLog> heap, int code) throws IOException, InterruptedException {

		HashMap<LoggingKeys.MeibKeyLog, Values> mapMeibDrop = heap
				.getKeyMeasMap();

		LoggingStatsTemp_Keys.setTimestamp(currentBinTime);
		for (LoggingKeys.MeibKeyLog key : mapMeibDrop.keySet()) {
			LoggingStats_tempDimension.Type.setLong(LoggingStatsTemp_Keys, code);
			LoggingStats_tempDimension.Val1.setLong(LoggingStatsTemp_Keys, key.routerId);
			LoggingStats_tempDimension.Val2.setLong(LoggingStatsTemp_Keys, key.direction);
			LoggingStats_tempDimension.Val3.setLong(LoggingStatsTemp_Keys, key.mplsLabel);
			LoggingStats_tempMeasure.TTS_B.setLong(LoggingStatsTemp_Values, 0);
			LoggingStats_tempMeasure.TTS_R.setLong(LoggingStatsTemp_Values, mapMeibDrop.get(key).measure);
			context.write(LoggingStatsTemp_Keys, LoggingStatsTemp_Values);
		}
	}

	/**
	 * Writes MVIB drop keys as egress router, VPN label and masked destination in Val1 to Val3.
	 */
	protected void fillLoggingMvibDrops(Context context,
			DynamicMinHeap<MvibKeyLog> heap, int code) throws IOException, InterruptedException {

		HashMap<LoggingKeys.MvibKeyLog, Values> mapMvibDrop = heap
				.getKeyMeasMap();

		LoggingStatsTemp_Keys.setTimestamp(currentBinTime);
		for (LoggingKeys.MvibKeyLog key : mapMvibDrop.keySet()) {
			LoggingStats_tempDimension.Type.setLong(LoggingStatsTemp_Keys, code);
			LoggingStats_tempDimension.Val1.setLong(LoggingStatsTemp_Keys, key.rtrId);
			LoggingStats_tempDimension.Val2.setLong(LoggingStatsTemp_Keys, key.vpnLabel);
			LoggingStats_tempDimension.Val3.setLong(LoggingStatsTemp_Keys, key.dstIp);
			LoggingStats_tempMeasure.TTS_B.setLong(LoggingStatsTemp_Values, 0);
			LoggingStats_tempMeasure.TTS_R.setLong(LoggingStatsTemp_Values, mapMvibDrop.get(key).measure);
			context.write(LoggingStatsTemp_Keys, LoggingStatsTemp_Values);
		}
	}

	/**
	 * Writes MIIB drop keys as egress router, destination RD and masked source in Val1 to Val3.
	 */
	protected void fillLoggingMiibDrops(Context context,
			DynamicMinHeap<MiibKeyLog> heap, int code) throws IOException, InterruptedException {

		HashMap<LoggingKeys.MiibKeyLog, Values> mapMiibDrop = heap.getKeyMeasMap();

		LoggingStatsTemp_Keys.setTimestamp(currentBinTime);
		for (LoggingKeys.MiibKeyLog key : mapMiibDrop.keySet()) {
			LoggingStats_tempDimension.Type.setLong(LoggingStatsTemp_Keys, code);
			LoggingStats_tempDimension.Val1.setLong(LoggingStatsTemp_Keys, key.egressRtr);
			LoggingStats_tempDimension.Val2.setLong(LoggingStatsTemp_Keys, key.dstRd);
			LoggingStats_tempDimension.Val3.setLong(LoggingStatsTemp_Keys, key.srcIp);
			LoggingStats_tempMeasure.TTS_B.setLong(LoggingStatsTemp_Values, 0);
			LoggingStats_tempMeasure.TTS_R.setLong(LoggingStatsTemp_Values, mapMiibDrop.get(key).measure);
			context.write(LoggingStatsTemp_Keys, LoggingStatsTemp_Values);
		}
	}

	/**
	 * Writes PIB drop keys as ingress router, egress router and exporter in Val1 to Val3.
	 */
	protected void fillLoggingPibDrops(Context context,
			DynamicMinHeap<PibKeyLog> heap, int code) throws IOException, InterruptedException {

		HashMap<LoggingKeys.PibKeyLog, Values> mapPibDrop = heap.getKeyMeasMap();

		LoggingStatsTemp_Keys.setTimestamp(currentBinTime);
		for (LoggingKeys.PibKeyLog key : mapPibDrop.keySet()) {
			LoggingStats_tempDimension.Type.setLong(LoggingStatsTemp_Keys, code);
			LoggingStats_tempDimension.Val1.setLong(LoggingStatsTemp_Keys, key.ingress);
			LoggingStats_tempDimension.Val2.setLong(LoggingStatsTemp_Keys, key.egress);
			LoggingStats_tempDimension.Val3.setLong(LoggingStatsTemp_Keys, key.exporter);	
			LoggingStats_tempMeasure.TTS_B.setLong(LoggingStatsTemp_Values, 0);
			LoggingStats_tempMeasure.TTS_R.setLong(LoggingStatsTemp_Values, mapPibDrop.get(key).measure);
			context.write(LoggingStatsTemp_Keys, LoggingStatsTemp_Values);
		}

	}

	/**
	 * Packs two router ids into one int, key1 in the upper 16 bits and key2 in the lower 16; for
	 * example, 5 and 9 give 0x00050009 = 327689. The same packing keys monitoredLinkMap and the
	 * region map, so lookups match only when the arguments are in the same order.
	 */
	int convertToInteger(short key1, short key2) {
		int key = 0;
		key = key1;
		key <<= 16;
		key |= key2;
		return key;
	}

	/**
	 * Packs key1 into the upper 32 bits and key2 into the lower 32 bits; for example, pair 327689
	 * with version 1 gives 327689<<32 | 1.
	 */
	long convertToLong(int key1, int key2) {
		long key = 0l;
		key = key1;
		key <<= 32;
		key |= key2;
		return key;
	}

	/**
	 * Packs four 16-bit fields into a long: timestamp in bits 48..63, tos in 32..47, ingress in
	 * 16..31 and egress in 0..15. For non-negative inputs the sum equals a bitwise OR, e.g. (300,
	 * 0, 3, 7) gives 300<<48 + 3<<16 + 7.
	 */
	long convertToLong(short timestamp, short tos,
				short ingress, short egress) {
		long val = ((long)timestamp) << 48;
		val += ((long)tos) << 32;
		val += ((long)ingress) << 16;
		val += egress;
					
		return val;				
	}

	/**
	 * Validity window of a monitored link. A flow matches when its end time is after frmTimeStamp
	 * and no later than toTimeStamp.
	 */
	static class MonitoredLinkTimestamp {
		long frmTimeStamp;
		long toTimeStamp;
		public MonitoredLinkTimestamp(long frmTimeStamp, long toTimeStamp) {
			this.frmTimeStamp = frmTimeStamp;
			this.toTimeStamp = toTimeStamp;
		}
	}
	
	/**
	 * Key of the path map: the 5-minute offset, ingress, egress, TOS, path id and VPN name.
	 * vpnName must be non-null, because equals and hashCode both dereference it.
	 */
	static class AT_LINK_P2P {
		public short timestamp;
		public short ingress;
		public short egress;
		public byte tos;
		public int pathId;
		public String vpnName;
		
		public AT_LINK_P2P(){
			
		}
		
		public AT_LINK_P2P(short timestamp, short ingress, short egress, byte tos, int pathId, String vpnName) {
			this.timestamp = timestamp;
			this.ingress = ingress;
			this.egress = egress;
			this.tos = tos;
			this.pathId = pathId;
			this.vpnName = vpnName;
		}
		
		/**
		 * Two keys are equal only when all six fields match and the runtime classes are the same.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			
			AT_LINK_P2P other = (AT_LINK_P2P) obj;
			
			if (timestamp != other.timestamp)
				return false;
			if (ingress != other.ingress)
				return false;
			if (egress != other.egress)
				return false;
			if (tos != other.tos)
				return false;
			if (pathId != other.pathId)
				return false;
			// Compares the VPN name by content, not by reference.
			if(!vpnName.equals(other.vpnName))
				return false;
			return true;
		}
		
		/**
		 * Combines the same six fields that equals compares, so keys that are equal always hash
		 * alike.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + timestamp;
			result = prime * result + ingress;
			result = prime * result + egress;
			result = prime * result + tos;
			result = prime * result + pathId;
			result = prime * result + vpnName.hashCode();
			return result;
		}
		
		/**
		 * Builds a new object field by field, with a new String for the name, so the stored key
		 * shares no mutable state with the scratch key.
		 */
		@Override
		public Object clone() throws CloneNotSupportedException {
			AT_LINK_P2P obj = new AT_LINK_P2P();
			obj.ingress = ingress;
			obj.egress = egress;
			obj.tos = tos;
			obj.timestamp = timestamp;
			obj.pathId =  pathId;
			obj.vpnName = new String(vpnName);
			return obj;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(timestamp);
			sb.append(',');
			sb.append(ingress);
			sb.append(',');
			sb.append(egress);
			sb.append(',');
			sb.append(tos);
			sb.append(',');
			sb.append(pathId);
			sb.append(',');
			sb.append(vpnName);
			return sb.toString();
		}
	}
	
	/**
	 * Key of the heavy-hitter cache: job type value, VPN name and IP version. Unlike AT_LINK_P2P,
	 * a null VPN name is handled here, hashing as 0 and matching only another null.
	 */
	static class VpnPair {
		short TYPE ;
		String vpnName;
		short ipV6 ;
		
		VpnPair(short tYPE, String vpnName, short ipV6) {
			TYPE = tYPE;
			this.vpnName = vpnName;
			this.ipV6=ipV6;
		}
		/**
		 * Mixes the type, the version and the name hash with the usual multiplier of 31.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + (int) TYPE;
			result = prime * result + (int) ipV6;
			result = prime * result
					+ ((vpnName == null) ? 0 : vpnName.hashCode());
			return result;
		}
		/**
		 * Matches exactly the fields that hashCode uses, including the null case for vpnName.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			VpnPair other = (VpnPair) obj;
			if (TYPE != other.TYPE)
				return false;
			if (ipV6 != other.ipV6)
				return false;
			if (vpnName == null) {
				if (other.vpnName != null)
					return false;
			} else if (!vpnName.equals(other.vpnName))
				return false;
			return true;
		}
		
		
	}
}
