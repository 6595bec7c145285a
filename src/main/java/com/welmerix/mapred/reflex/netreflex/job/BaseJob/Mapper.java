/*
 * Aggregates flow records into cube rows (DimensionSet keys with MeasureSet values) inside a
 * Hadoop map task. setup reads the job configuration, derives the bin timestamps from the input
 * file name and loads the side files into static annotators and tables the first time any task in
 * the JVM needs them. map deserializes each record, runs it through a fixed chain of checks and
 * annotators, and either returns a drop code or folds the record into in-memory maps keyed by
 * path, COS, pop pair, AS pair and pop-to-AS tuples; a map that grows past its configured size has
 * part of its contents written out as cube rows. The AS distance rows and the heavy hitter
 * calculators are fed directly per record. cleanup writes the drop statistics, the top-N drop
 * heaps, whatever remains in the maps and the serialized heavy hitter state, so setup must run
 * before map, and cleanup must run last.
 */
package com.welmerix.mapred.reflex.netreflex.job.BaseJob;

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
import com.welmerix.mapred.reflex.common.annotation.ApplicationAnnotation;
import com.welmerix.mapred.reflex.common.annotation.CosAnnotation;
import com.welmerix.mapred.reflex.common.annotation.EibAnnotationV6;
import com.welmerix.mapred.reflex.common.annotation.FileParser;
import com.welmerix.mapred.reflex.common.annotation.GleaningAnnotation;
import com.welmerix.mapred.reflex.common.annotation.GleaningAnnotationV6;
import com.welmerix.mapred.reflex.common.annotation.IAnnotation;
import com.welmerix.mapred.reflex.common.annotation.IdMergeAnnotation;
import com.welmerix.mapred.reflex.common.annotation.IntAnnotationV6;
import com.welmerix.mapred.reflex.common.annotation.PibAnnotation;
import com.welmerix.mapred.reflex.common.annotation.PopAnnotation;
import com.welmerix.mapred.reflex.common.annotation.PopAnnotationV6;
import com.welmerix.mapred.reflex.common.annotation.ProtocolAnnotation;
import com.welmerix.mapred.reflex.common.annotation.RouterType;
import com.welmerix.mapred.reflex.common.annotation.SibAnnotationV6;
import com.welmerix.mapred.reflex.common.utils.DynamicMinHeap;
import com.welmerix.mapred.reflex.common.utils.Util;
import com.welmerix.mapred.reflex.netreflex.annotation.NRRecordFields;
import com.welmerix.mapred.reflex.netreflex.common.IbFileList;
import com.welmerix.mapred.reflex.netreflex.common.LoggingKeys;
import com.welmerix.mapred.reflex.netreflex.common.LoggingType;
import com.welmerix.mapred.reflex.netreflex.cube.AT_A2ADimension;
import com.welmerix.mapred.reflex.netreflex.cube.AT_A2AMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.AT_A2A_5MINDimension;
import com.welmerix.mapred.reflex.netreflex.cube.AT_A2A_5MINMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.AT_AS_DISTDimension;
import com.welmerix.mapred.reflex.netreflex.cube.AT_AS_DISTMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.AT_EgressPop_PeakDimension;
import com.welmerix.mapred.reflex.netreflex.cube.AT_EgressPop_PeakMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.AT_IP_STATSDimension;
import com.welmerix.mapred.reflex.netreflex.cube.AT_IP_STATSMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.AT_IngressPop_PeakDimension;
import com.welmerix.mapred.reflex.netreflex.cube.AT_IngressPop_PeakMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.AT_LinkP1P2_PeakDimension;
import com.welmerix.mapred.reflex.netreflex.cube.AT_LinkP1P2_PeakMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.AT_LinkR1R2_PeakDimension;
import com.welmerix.mapred.reflex.netreflex.cube.AT_LinkR1R2_PeakMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.AT_P2A_EGRESSDimension;
import com.welmerix.mapred.reflex.netreflex.cube.AT_P2A_EGRESSMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.AT_P2A_INGRESSDimension;
import com.welmerix.mapred.reflex.netreflex.cube.AT_P2A_INGRESSMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.AT_P2PDimension;
import com.welmerix.mapred.reflex.netreflex.cube.AT_P2PMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.AT_P2P_5MINDimension;
import com.welmerix.mapred.reflex.netreflex.cube.AT_P2P_5MINMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.GLEANING_DSTDimension;
import com.welmerix.mapred.reflex.netreflex.cube.GLEANING_DSTMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.GLEANING_DST_IPV6Dimension;
import com.welmerix.mapred.reflex.netreflex.cube.GLEANING_DST_IPV6Measure;
import com.welmerix.mapred.reflex.netreflex.cube.GLEANING_SRCDimension;
import com.welmerix.mapred.reflex.netreflex.cube.GLEANING_SRCMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.GLEANING_SRC_IPV6Dimension;
import com.welmerix.mapred.reflex.netreflex.cube.GLEANING_SRC_IPV6Measure;
import com.welmerix.mapred.reflex.netreflex.cube.LoggingStatsDimension;
import com.welmerix.mapred.reflex.netreflex.cube.LoggingStatsMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.LoggingStats_tempDimension;
import com.welmerix.mapred.reflex.netreflex.cube.LoggingStats_tempMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.P2P_TMP_LossyCounting_HHDimension;
import com.welmerix.mapred.reflex.netreflex.cube.P2P_TMP_LossyCounting_HHMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.POP_COSDimension;
import com.welmerix.mapred.reflex.netreflex.cube.POP_COSMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.ROUTER_COSDimension;
import com.welmerix.mapred.reflex.netreflex.cube.ROUTER_COSMeasure;
import com.welmerix.mapred.reflex.netreflex.job.HHJobTypes;

import gnu.trove.map.hash.THashMap;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.SequenceFile;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

/**
 * Hadoop new-API mapper with Object input keys and values and DimensionSet/MeasureSet output
 * pairs. Each cube has one key holder and one value holder. Every writer mutates these holders and
 * then passes them to context.write, so a writer must set every dimension it owns before writing
 * and must not expect earlier values to survive. Static fields are shared by every instance in the
 * JVM, which is why the annotators, AS lists and sampling map are loaded only while they are still
 * null.
 */
@SuppressWarnings("deprecation")
public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {

	/**
	 * The field name hides the Logger type, so every Logger.log and Logger.setLogLevel call in
	 * this class resolves to this one static instance.
	 */
	static Logger Logger = new Logger(Mapper.class);

	/**
	 * timestamp aligned to the configured bin interval
	 */
	private Integer currentBinTime;
	
	/**
	 * 5 min aligned timestamp
	 */
	private Integer currentBinTime5min;
	/**
	 * Path of the input split as text. setup parses both bin timestamps from it, and
	 * netflow_mapper passes it to the time range check.
	 */
	private String currentFilename;

	// exporter-id from netflow record
	protected Integer exporterId;
	/**
	 * Configured bin length from the job configuration, default 300, in the same unit as the 300
	 * used for the five-minute timestamp. It aligns currentBinTime and bounds the time range
	 * check.
	 */
	private int binInterval;

	/**
	 * Static. Each gleaning fill overwrites it with the router type of the record's output
	 * interface before deciding whether to write a destination gleaning row.
	 */
	protected static RouterType outIntType = RouterType.Unknown;

	private String mapTaskId = null;
	/**
	 * Serializer selector read in setup and compared ignoring case. "binaryCompact" picks the
	 * compact protocol and "binary" the default one; any other value leaves memS null when it
	 * reaches deserialization.
	 */
	private String netflowType = null;

	
	/**
	 * Static sampling rates per router, parsed from the router sampling file only while still
	 * null. They are handed to samplingRateProcessing for each record that reaches that step.
	 */
	public static Map<String, Integer> routerSamplingmap = null;
	
	/** AS to AS cube dimension Keys */
	private DimensionSet AT_A2A_inKeys = AT_A2ADimension.newDimensionSet();

	/** AS to AS cube measures Values */
  private MeasureSet AT_A2A_inValues = AT_A2AMeasure.newMeasureSet();

  /** AS Distance Keys */
	private DimensionSet AT_AS_DIST_inKeys = AT_AS_DISTDimension.newDimensionSet();
	/** AS Distance values */
	private MeasureSet AT_AS_DIST_inValues = AT_AS_DISTMeasure.newMeasureSet();

	/** POP to AS Ingress Keys */
	private DimensionSet AT_P2A_INGRESS_inKeys = AT_P2A_INGRESSDimension.newDimensionSet();
	/** POP to AS Ingress values */
	private MeasureSet AT_P2A_INGRESS_inValues = AT_P2A_INGRESSMeasure.newMeasureSet();
	/** POP to AS Egress Keys */
  private DimensionSet AT_P2A_EGRESS_inKeys = AT_P2A_EGRESSDimension.newDimensionSet();
  /** POP to AS Egress values */
  private MeasureSet AT_P2A_EGRESS_inValues = AT_P2A_EGRESSMeasure.newMeasureSet();

  /** Router to Router COS cube keys */
	private DimensionSet ROUTER_COS_Keys = ROUTER_COSDimension.newDimensionSet();
	/** Router to Router COS cube values */
	private MeasureSet ROUTER_COS_Values = ROUTER_COSMeasure.newMeasureSet();

	/** POP to POP COS cube keys */
	private DimensionSet POP_COS_Keys = POP_COSDimension.newDimensionSet();
  /** POP to POP COS cube values */
	private MeasureSet POP_COS_Values = POP_COSMeasure.newMeasureSet();

	// AT_P2P cube inputs
	/** ingress pop, egress pop, application, protocol */
	private DimensionSet AT_P2P_inKeys = AT_P2PDimension.newDimensionSet();
	/** Bytes, Packets, Flows */
  private MeasureSet AT_P2P_inValues = AT_P2PMeasure.newMeasureSet();

  // AT_P2P_5MIN cube inputs
  /** ingress pop, egress pop, application, protocol */
  private DimensionSet AT_P2P_5Min_inKeys = AT_P2P_5MINDimension.newDimensionSet();
  /** Bytes, Packets, Flows */
  private MeasureSet AT_P2P_5Min_inValues = AT_P2P_5MINMeasure.newMeasureSet();

  // AT_A2A_5MIN cube inputs
  /** ingress AS, egress AS, protocol */
  private DimensionSet AT_A2A_5Min_inKeys = AT_A2A_5MINDimension.newDimensionSet();
  /** Bytes, Packets, Flows */
  private MeasureSet AT_A2A_5Min_inValues = AT_A2A_5MINMeasure.newMeasureSet();
        
	// AT_LinkP1P2_PeakCube cube inputs
	/** Pop1,Pop2 */
	private DimensionSet AT_LinkP1P2_Peak_inKeys = AT_LinkP1P2_PeakDimension.newDimensionSet();
	/** Peak bytes at 5 min interval */
	private MeasureSet AT_LinkP1P2_Peak_inValues = AT_LinkP1P2_PeakMeasure.newMeasureSet();

	/** Link router1 and router2 at 5 min interval level */
	private DimensionSet AT_LinkR1R2_Peak_inKeys = AT_LinkR1R2_PeakDimension.newDimensionSet();
	/** Link router1 and router2 at 5 min interval level values */
	private MeasureSet AT_LinkR1R2_Peak_inValues = AT_LinkR1R2_PeakMeasure.newMeasureSet();

	/** Ingress Pop Peak Keys */
	private DimensionSet AT_IngressPop_Peak_inKeys = AT_IngressPop_PeakDimension.newDimensionSet();
	/** Ingress Pop Peak Values */
	private MeasureSet AT_IngressPop_Peak_inValues = AT_IngressPop_PeakMeasure.newMeasureSet();

	/** Egress Pop Peak Keys */
	private DimensionSet AT_EgressPop_Peak_inKeys = AT_EgressPop_PeakDimension.newDimensionSet();
	/** Egress Pop Peak Values */
	private MeasureSet AT_EgressPop_Peak_inValues = AT_EgressPop_PeakMeasure.newMeasureSet();

	// P2P_TMP_LossyCounting_HH cube inputs
	/** pop pair, appId/protocol id, HH type, ip version */
	private DimensionSet P2P_TMP_LossyCounting_HH_inKeys = P2P_TMP_LossyCounting_HHDimension.newDimensionSet();
	/** Buffer as bytebuffer to store HH Sketch */
	private MeasureSet P2P_TMP_LossyCounting_HH_inValues = P2P_TMP_LossyCounting_HHMeasure.newMeasureSet();

	// IP stats cube input
	/** ingress pop, ingress router, incoming interface */
	private DimensionSet at_IP_STATS_inKeys = AT_IP_STATSDimension.newDimensionSet();
	/** bytes */
	private MeasureSet at_IP_STATS_inValues = AT_IP_STATSMeasure.newMeasureSet();

	// logging cube input
	/** Type (logging code), Val1, Val2, Val3 (details of the drop), Timestamp */
	private DimensionSet LoggingStatsTemp_Keys = LoggingStats_tempDimension.newDimensionSet();
	/** records, bytes */
	private MeasureSet LoggingStatsTemp_Values = LoggingStats_tempMeasure.newMeasureSet();
	
	/** Type (of logging output), Val1, Val2, Val3 (always 0), Timestamp */
	private DimensionSet LoggingStats_Keys = LoggingStatsDimension.newDimensionSet();
	/** records, bytes */
	private MeasureSet LoggingStats_Values = LoggingStatsMeasure.newMeasureSet();

	/** IPv4 Gleaning traffic cube keys */
	private DimensionSet GleaningSrc_Keys = GLEANING_SRCDimension.newDimensionSet();
	/** Only a single total measure */
  private MeasureSet GleaningSrc_Values = GLEANING_SRCMeasure.newMeasureSet();
  
  /** IPv4 Gleaning traffic cube keys */
  private DimensionSet GleaningDst_Keys = GLEANING_DSTDimension.newDimensionSet();
  /** Only a single total measure */
  private MeasureSet GleaningDst_Values = GLEANING_DSTMeasure.newMeasureSet();

  /** IPV6 Gleaning traffic cube keys */
  private DimensionSet GleaningSrc_ipv6_Keys = GLEANING_SRC_IPV6Dimension.newDimensionSet();
  /** Only a single total measure */
  private MeasureSet GleaningSrc_ipv6_Values = GLEANING_SRC_IPV6Measure.newMeasureSet();
  
  /** IPV6 Gleaning traffic cube keys */
  private DimensionSet GleaningDst_ipv6_Keys = GLEANING_DST_IPV6Dimension.newDimensionSet();
  /** Only a single total measure */
  private MeasureSet GleaningDst_ipv6_Values = GLEANING_DST_IPV6Measure.newMeasureSet();

	/**
	 * Static AS sets. The first time the AS list file is parsed, setup replaces them with entries
	 * 1 and 2 of staticListMap. Unless skipASFiltering is set, they gate the AS distance rows
	 * (both sets must match) and the P2A ingress and egress maps (one set each).
	 */
	public static HashSet<Integer> srcAsList = new HashSet<Integer>();
	public static HashSet<Integer> dstAsList = new HashSet<Integer>();
  public static HashMap<Integer, HashSet<Integer>> staticListMap = new HashMap<Integer, HashSet<Integer>>();

	/** heap to store Top Drop EIB Records for each mapper for ipv4 */
	protected static DynamicMinHeap<LoggingKeys.EibKeyLog> eibDropHeap = new DynamicMinHeap<LoggingKeys.EibKeyLog>(50, 5000);
	/** heap to store Top Drop PIB Records for each mapper for ipv4 */
	protected static DynamicMinHeap<LoggingKeys.IngressEgressKeyLog> pibDropHeap = new DynamicMinHeap<LoggingKeys.IngressEgressKeyLog>(50, 5000);
	/** heap to store Top Drop POP Records for each mapper for ipv4 */
	protected static DynamicMinHeap<LoggingKeys.Router> popDropHeap = new DynamicMinHeap<LoggingKeys.Router>(50, 5000);
  /** heap to store Top Routers for each mapper for ipv4 */
	protected static DynamicMinHeap<LoggingKeys.Router> routerHeap = new DynamicMinHeap<LoggingKeys.Router>(50, 500);
  /** heap to store Top drop SIB records for each mapper for ipv4 */
	protected static DynamicMinHeap<LoggingKeys.SibRouterIntf> sibIntHeap = new DynamicMinHeap<LoggingKeys.SibRouterIntf>(50, 5000);

  /** heap to store Top Drop EIB Records for each mapper for ipv6 */
  protected static DynamicMinHeap<LoggingKeys.EibKeyLog> eibDropHeapV6 = new DynamicMinHeap<LoggingKeys.EibKeyLog>(50, 5000);
  /** heap to store Top Drop PIB Records for each mapper for ipv6 */
  protected static DynamicMinHeap<LoggingKeys.IngressEgressKeyLog> pibDropHeapV6 = new DynamicMinHeap<LoggingKeys.IngressEgressKeyLog>(50, 5000);
  /** heap to store Top Drop POP Records for each mapper for ipv6 */
  protected static DynamicMinHeap<LoggingKeys.Router> popDropHeapV6 = new DynamicMinHeap<LoggingKeys.Router>(50, 5000);
  /** heap to store Top Routers for each mapper for ipv6 */
  protected static DynamicMinHeap<LoggingKeys.Router> routerHeapV6 = new DynamicMinHeap<LoggingKeys.Router>(50, 500);
  /** heap to store Top Drop SIB Records for each mapper for ipv6 */
  protected static DynamicMinHeap<LoggingKeys.SibRouterIntf> sibIntHeapV6 = new DynamicMinHeap<LoggingKeys.SibRouterIntf>(50, 5000);

  /**
   * Reused probe keys. Each logged drop overwrites the fields of one of these objects and hands it
   * to a heap's add, so no key object is allocated per record.
   */
  protected static LoggingKeys.Router routerKey = new LoggingKeys.Router();
  protected static LoggingKeys.EibKeyLog eibDropKey = new LoggingKeys.EibKeyLog();
  protected static LoggingKeys.IngressEgressKeyLog pibDropKey = new LoggingKeys.IngressEgressKeyLog();
  protected static LoggingKeys.Router popDropKey = new LoggingKeys.Router();
  protected static LoggingKeys.SibRouterIntf sibRouterIntf = new LoggingKeys.SibRouterIntf();

  /**
   * Bytes of the current record. map resets it to 0, and netflow_mapper sets it only after
   * sampling processing. Records dropped earlier (deserialization, time range, prorating,
   * exporter, IPv6 support, non-IP) therefore add 0 bytes to every byte counter.
   */
  protected static long currRecByte = 0;
  /**
   * Per-task totals, reset in setup. The processed counters include dropped records, so processed
   * minus dropped equals the records that finished with NO_ERROR. Prorated and non-IP drops are
   * left out of both counters.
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
   * Keeps the upper 16 bits of an IPv4 address held in an int, so EIB drops are grouped by that
   * prefix rather than by host; for example, 0x0A0B0C0D & 0xffff0000 = 0x0A0B0000.
   */
  final int loggingPrefixMask = 0xffff0000;
  /**
   * Selects the upper 32 of the 64 high bits of an IPv6 address. The IPv6 EIB logging then shifts
   * these bits down into an int key.
   */
  final long loggingPrefixMaskLengthV6 = 0xffffffff00000000L;
  
  /**
   * Both flags are read from the job configuration in setup. loggingEnabled gates the top-N heaps.
   * isIpV6Enabled drops IPv6 records when false and is also passed to several annotator
   * constructors.
   */
  protected boolean loggingEnabled = false;
  protected boolean isIpV6Enabled = false;

  protected static LoggingType loggingType = LoggingType.NO_ERROR;
  // drop counters indexed by LoggingType ordinal
  protected static long[] dropRecCnt = new long[LoggingType.values().length];
  /**
   * Bytes per drop reason, indexed the same way as dropRecCnt. Both arrays are static and zeroed
   * in setup; NO_ERROR keeps a slot but is never incremented.
   */
  protected static long[] dropByteRecCnt = new long[dropRecCnt.length];

  /**
   * Annotators are static and are built in setup only while null, so their side files are read
   * once per JVM and reused by later tasks. cleanup calls cleanup on seven of them without setting
   * them back to null.
   */
  protected static SibAnnotationV6 sibAnnotation = null;
  protected static IntAnnotationV6 intAnnotation = null;
  protected static GleaningAnnotationV6 gleaningAnnotation = null;
	protected static EibAnnotationV6 eibAnnotation = null;
	protected static PopAnnotationV6 popAnnotation = null;
	protected static PibAnnotation pibAnnotation = null;
	protected static IAnnotation cosAnnotation = null;
	protected static IAnnotation appIdAnnotation = null;
	protected static IAnnotation protAnnotation = null;
  protected static IAnnotation cosMappingAnnotation = null;
  protected static IAnnotation dscpMappingAnnotation = null;

	/**
	 * Replaced by a fresh record for each flow that passes the early checks. The cleanup flush
	 * hands the last such record to the fill methods.
	 */
	AnnotatedRecord annotatedRecord = null;
	
	@SuppressWarnings("deprecation")
	protected NetflowRecordIdl netflow = new NetflowRecordIdl();

	/**
	 * Initial size for both the MemSerializer buffer and recbytes.
	 */
	protected static final int SERIALIZER_MEM_SIZE = 10240;//initial
	protected MemSerializer<NetflowRecordIdl> memS = null;
	protected byte[] recbytes = new byte[SERIALIZER_MEM_SIZE];

	/**
	 * Ports stored as unsigned 16-bit values: masking with 0xffff turns a raw -1 into 65535. map
	 * zeroes both before each record.
	 */
	private long netflow_srcport;
	private long netflow_dstport;
	/**
	 * Set in setup when no AS list is configured, the list file does not exist, or parsing yields
	 * an empty map. When true, every AS check passes.
	 */
	private boolean skipASFiltering = false;

	protected boolean proratingEnabled = true;

	// HHBuffer_MAX_SIZE = MAX Lossy counting hh buffer size
	HashMap<PopPair, HeavyHitterCalc> ppCache = null;
	/**
	 * Probe key that is mutated for each ppCache lookup. ppCache holds one heavy hitter calculator
	 * per PopPair (type, ingress pop, egress pop, id, IP version); it is filled on first insert,
	 * serialized in cleanup and emptied by the next setup. Stored keys are fresh PopPair copies,
	 * because this probe changes on every call and a stored mutable key would lose its hash slot.
	 */
	PopPair tmpPopPair = new PopPair(-1, -1, -1, -1, -1);
	/**
	 * Capacity and top-N count given to each new calculator. setup reads them from the
	 * configuration, with defaults of 10000 and 5.
	 */
	private int HHBuffer_MAX_SIZE = 0;
	private int HH_TOP_N = 5;
	
	// real execution time counters
	long start = 0;
	/**
	 * Millisecond timestamps and running totals for each pipeline stage. cleanup logs the totals
	 * divided by 1000, so 1999 ms is reported as 1.
	 */
	long end = 0;
	long total = 0;
	long endPibTime = 0;
	long startGleaningTime = 0;
	long endGleaningTime = 0;
	long endAnnTime = 0;
	long gleaningTime = 0;
	long endAppTime = 0;
	long endProtTime = 0;
  long endCosTime = 0;
  long appTime = 0;
	long pibTime = 0;
	long protTime = 0;
  long cosTime = 0;
	long annTime = 0;
	long popTime = 0;
	long endPopTime = 0;
	long cubeStartTime = 0;
	long cubeEndTime = 0;
	long cubeTime = 0;
	long startHHTime = 0;
	long endHHTime = 0;
	long hHTime = 0;

	/**
	 * Flush thresholds for the aggregation maps. A map is trimmed only on a miss while its size is
	 * above its threshold, so it can hold threshold + 1 entries. setup sets IR_ER_PATH and P2A
	 * from routerCombinations (default 10000), and ROUTER_COS and P2P from
	 * ingressEgressCosCombinations (default 50000).
	 */
	protected int IR_ER_PATHmapSize = 0;
	protected int ROUTER_COSmapSize = 0;
	protected int AT_P2PmapSize = 0;
	protected int AT_A2AmapSize = 0;
	protected int AT_P2AmapSize = 0;
	/**
	 * Share of a map, in percent, used as the bound of each flush loop.
	 */
	protected final int EMPTY_MAP_PERCENTAGE = 20;

	/**
	 * IP version of the current record, set by netflow_mapper once the deserialization, time,
	 * prorating and exporter checks pass. Records dropped before that point are counted under the
	 * value left by the previous record, or under IPv6 for an instance's first record.
	 */
	boolean ipV6Traffic = true;

	/**
	 * Per-task aggregation maps, one set per IP version, cleared in setup. The P2A maps are
	 * declared with raw types, so their iterators need casts.
	 */
	THashMap<IR_ER_PATH, LoggingKeys.Stats> IR_ER_PATHmap = new THashMap<IR_ER_PATH, LoggingKeys.Stats>();
	THashMap<ROUTER_COS, LoggingKeys.Stats> ROUTER_COSmap = new THashMap<ROUTER_COS, LoggingKeys.Stats>();
	THashMap<AT_P2P, LoggingKeys.CompleteStats> AT_P2Pmap = new THashMap<AT_P2P, LoggingKeys.CompleteStats>();
	THashMap<AT_A2A, LoggingKeys.CompleteStats> AT_A2Amap = new THashMap<AT_A2A, LoggingKeys.CompleteStats>();
	THashMap<IR_ER_PATH, LoggingKeys.Stats> IR_ER_PATHmapV6 = new THashMap<IR_ER_PATH, LoggingKeys.Stats>();
  THashMap<ROUTER_COS, LoggingKeys.Stats> ROUTER_COSmapV6 = new THashMap<ROUTER_COS, LoggingKeys.Stats>();
  THashMap<AT_P2P, LoggingKeys.CompleteStats> AT_P2PmapV6 = new THashMap<AT_P2P, LoggingKeys.CompleteStats>();
  THashMap<AT_A2A, LoggingKeys.CompleteStats> AT_A2AmapV6 = new THashMap<AT_A2A, LoggingKeys.CompleteStats>();
  THashMap AT_P2A_Ingress_map = new THashMap<AT_P2A, LoggingKeys.CompleteStats>();
	THashMap AT_P2A_Egress_map = new THashMap<AT_P2A, LoggingKeys.CompleteStats>();
	THashMap AT_P2A_Ingress_mapV6 = new THashMap<AT_P2A, LoggingKeys.CompleteStats>();
  THashMap AT_P2A_Egress_mapV6 = new THashMap<AT_P2A, LoggingKeys.CompleteStats>();

	/**
	 * Reused probe keys and stat holders. The handlers mutate a probe for the lookup and store a
	 * clone, so map keys never change after insertion. The flush loops may point these fields at
	 * removed map keys, which the next setFields then overwrites.
	 */
	IR_ER_PATH irErkey = new IR_ER_PATH();
	ROUTER_COS rtrCosKey = new ROUTER_COS();
	AT_P2P p2pKey = new AT_P2P();
	AT_A2A a2aKey = new AT_A2A();
	AT_P2A p2aKey = new AT_P2A();
	LoggingKeys.Stats stats = new LoggingKeys.Stats();
	LoggingKeys.CompleteStats compStats = new LoggingKeys.CompleteStats();

  /**
   * Written into each cube's IsIpv6 dimension and into the heavy hitter key: 0 for IPv4, 1 for
   * IPv6.
   */
  public static final int IP_VERSION_FOUR = 0;
  public static final int IP_VERSION_SIX = 1;

	/**
   * Fills data in cubes for previous bin and then the heap. This method is called at the end of the mapper
   */
	protected void cleanup(Context context) {

		// Output order: drop totals, top-N heaps, the remaining IPv4 map contents, then the IPv6
		// contents, and last the heavy hitter buffers. The maps are read but not cleared here;
		// setup clears them.
		try {
			fillLoggingCounters(context);

			if (loggingEnabled) {
        // just trying to remove record once, so that in the dump the end,
        // records returned wont have null
			  routerHeap.removeTail();
			  eibDropHeap.removeTail();
			  pibDropHeap.removeTail();
			  popDropHeap.removeTail();
			  sibIntHeap.removeTail();
			  routerHeapV6.removeTail();
        eibDropHeapV6.removeTail();
        pibDropHeapV6.removeTail();
        popDropHeapV6.removeTail();
        sibIntHeapV6.removeTail();

        // Each heap is dumped under its own LoggingType code, so IPv4 and IPv6 entries stay apart
        // downstream. The SIB dumps come after the router dumps because fillLoggingSibInfoTopN
        // writes with the timestamp those leave on LoggingStatsTemp_Keys.
        fillLoggingEibDrops(context, eibDropHeap, LoggingType.DROP_EIB_TOPN.getCode());
        fillLoggingEibDrops(context, eibDropHeapV6, LoggingType.DROP_EIB_TOPN_V6.getCode());
        fillLoggingPibDrops(context, pibDropHeap, LoggingType.DROP_PIB_TOPN.getCode());
        fillLoggingPibDrops(context, pibDropHeapV6, LoggingType.DROP_PIB_TOPN_V6.getCode());
        fillLoggingPopDrops(context, popDropHeap, LoggingType.DROP_POP_TOPN.getCode());
        fillLoggingPopDrops(context, popDropHeapV6, LoggingType.DROP_POP_TOPN_V6.getCode());
        fillLoggingRouterInfoTopN(context, routerHeap, LoggingType.ROUTER_TOPN.getCode());
        fillLoggingRouterInfoTopN(context, routerHeapV6, LoggingType.ROUTER_TOPN_V6.getCode());
        fillLoggingSibInfoTopN(context, sibIntHeap, LoggingType.DROP_SIB_ROUTER_INTF_TOPN.getCode());
        fillLoggingSibInfoTopN(context, sibIntHeapV6, LoggingType.DROP_SIB_ROUTER_INTF_TOPN_V6.getCode());

        // The heaps are static, so clearing them keeps a later task in this JVM from dumping these
        // entries again.
        eibDropHeap.clear();
        pibDropHeap.clear();
        popDropHeap.clear();
        routerHeap.clear();
        sibIntHeap.clear();
        eibDropHeapV6.clear();
        pibDropHeapV6.clear();
        popDropHeapV6.clear();
        routerHeapV6.clear();
        sibIntHeapV6.clear();
      }

			// The map fields are passed in as arguments, so fillMapCubes reads the IPv4 set first
			// and then the IPv6 set, each with its matching version flag.
			fillMapCubes(context, IR_ER_PATHmap, ROUTER_COSmap, AT_P2Pmap, AT_A2Amap, AT_P2A_Ingress_map, AT_P2A_Egress_map, IP_VERSION_FOUR);
			fillMapCubes(context, IR_ER_PATHmapV6, ROUTER_COSmapV6, AT_P2PmapV6, AT_A2AmapV6, AT_P2A_Ingress_mapV6, AT_P2A_Egress_mapV6, IP_VERSION_SIX);

			write_P2P_TMP_LossyCounting_HH_Buffer(context);

		} catch (IOException e) {
			// This override declares no checked exceptions, so write failures are wrapped in
			// RuntimeException, which fails the task.
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (InterruptedException e) {
			e.printStackTrace();
			// Restores the interrupt flag that catching InterruptedException cleared, so code
			// further up the stack can still see the interruption.
			Thread.currentThread().interrupt();
			throw new RuntimeException(e);
		}

		// Runs only when writing above succeeded; a write failure fails the task.
		sibAnnotation.cleanup();
		eibAnnotation.cleanup();
		popAnnotation.cleanup();
		cosAnnotation.cleanup();
		pibAnnotation.cleanup();
		appIdAnnotation.cleanup();
		protAnnotation.cleanup();

		Logger.log(LogLevel.NOTICE, "Finished task: " + mapTaskId);

		// Stage times are kept in milliseconds; dividing by 1000 logs whole seconds, with the
		// fraction dropped.
		Logger.log(LogLevel.DEBUG," MAPPER:: gleaning Time is ",gleaningTime/1000);
		Logger.log(LogLevel.DEBUG," MAPPER:: sib, int and eib Time is ",annTime/1000);
		Logger.log(LogLevel.DEBUG," MAPPER:: pib Time is ",pibTime/1000);
		Logger.log(LogLevel.DEBUG," MAPPER:: pop Time is ",popTime/1000);
		Logger.log(LogLevel.DEBUG," MAPPER:: app Time is ",appTime/1000);
		Logger.log(LogLevel.DEBUG," MAPPER:: prot Time is ",protTime/1000);
		Logger.log(LogLevel.DEBUG," MAPPER:: cos Time is ",cosTime/1000);
		Logger.log(LogLevel.DEBUG," MAPPER:: Total Map Time is ",total/1000);
		Logger.log(LogLevel.DEBUG," MAPPER:: Total Cube Time is ",cubeTime/1000);
		Logger.log(LogLevel.DEBUG," MAPPER:: Total HH Time is ",hHTime/1000);
	}

	/**
	 * Writes every entry of the given maps into their cubes without removing it; these are the
	 * same rows the handle methods write when they trim a full map. The parameters shadow the
	 * fields of the same names, so the caller picks the IPv4 or IPv6 set. The loops overwrite the
	 * shared stats and compStats fields.
	 */
	public void fillMapCubes(Context context, THashMap<IR_ER_PATH, LoggingKeys.Stats> IR_ER_PATHmap, 
			THashMap<ROUTER_COS, LoggingKeys.Stats> ROUTER_COSmap, THashMap<AT_P2P, LoggingKeys.CompleteStats> AT_P2Pmap,
			THashMap<AT_A2A, LoggingKeys.CompleteStats> AT_A2Amap, THashMap<AT_P2A, LoggingKeys.CompleteStats> AT_P2A_Ingress_map,
			THashMap<AT_P2A, LoggingKeys.CompleteStats> AT_P2A_Egress_map, int ipV6Traffic) throws IOException, InterruptedException{
	  
	  // fill one by one cube records of IR_ER_PATHmap
    for (Iterator<IR_ER_PATH> irErIterator = IR_ER_PATHmap.keySet().iterator(); irErIterator.hasNext();) {
      IR_ER_PATH key = irErIterator.next();
      stats = IR_ER_PATHmap.get(key);
      long numBytes = stats.totalBytes;

      // A path of n routers yields n-1 pop-link rows, n-1 router-link rows, one ingress pop row,
      // one egress pop row and one IP stats row, all carrying the path's byte total. For the path
      // [10, 20, 30] that is 2 + 2 + 1 + 1 + 1 = 7 writes.
      fill_AT_LinkP1P2_Peak_Cube(context, annotatedRecord, key.path, numBytes, ipV6Traffic);
      fill_AT_LinkR1R2_Peak_Cube(context, annotatedRecord, key.path, numBytes, ipV6Traffic);
      fill_AT_IngressPop_Peak_Cube(context, annotatedRecord, key.path, numBytes, ipV6Traffic);
      fill_AT_EgressPop_Peak_Cube(context, annotatedRecord, key.path, numBytes, ipV6Traffic);
      fill_AT_IP_STATS_Cube(context, annotatedRecord, key.path, key.input, numBytes, ipV6Traffic);
    }
		
		// fill one by one cube records of ROUTER_COSmap
		for (Iterator<ROUTER_COS> routerCosIterator = ROUTER_COSmap.keySet().iterator(); routerCosIterator.hasNext();) {
			ROUTER_COS key = routerCosIterator.next();
			stats = ROUTER_COSmap.get(key);
			long numBytes = stats.totalBytes;

			// Each router COS entry becomes one router-level row and one pop-level row; the pops
			// are looked up from the two routers.
			fill_ROUTER_COS_Cube(context, annotatedRecord, key, numBytes, ipV6Traffic);
			fill_POP_COS_Cube(context, annotatedRecord, key, numBytes, ipV6Traffic);
		}
		
		// fill one by one cube records of AT_P2Pmap
		for (Iterator<AT_P2P> p2pIterator = AT_P2Pmap.keySet().iterator(); p2pIterator.hasNext();) {
			AT_P2P key = p2pIterator.next();
			compStats = AT_P2Pmap.get(key);

			// The same key and totals are written twice, once under the configured bin timestamp
			// and once under the five-minute one. The A2A loop below does the same.
			fill_AT_P2P_60Min_Cube(context, annotatedRecord, key, compStats, ipV6Traffic);
			fill_AT_P2P_5Min_Cube(context, annotatedRecord, key, compStats, ipV6Traffic);
		}
		
		// fill one by one cube records of AT_A2Amap
		for (Iterator<AT_A2A> a2aIterator = AT_A2Amap.keySet().iterator(); a2aIterator.hasNext();) {
			AT_A2A key = a2aIterator.next();
			compStats = AT_A2Amap.get(key);

			fill_AT_A2A_60Min_Cube(context, annotatedRecord, key, compStats, ipV6Traffic);
			fill_AT_A2A_5Min_Cube(context, annotatedRecord, key, compStats, ipV6Traffic);
		}

		// fill one by one cube records of AT_P2A_Ingress_map       
		for (Iterator<AT_P2A> p2aIngressIterator = AT_P2A_Ingress_map.keySet().iterator(); p2aIngressIterator.hasNext();) {
			AT_P2A key = p2aIngressIterator.next();
			compStats = AT_P2A_Ingress_map.get(key);

			// Ingress and egress P2A entries share the AT_P2A key type but live in separate maps
			// and go to separate cubes.
			fill_AT_P2A_INGRESS_Cube(context, annotatedRecord, key, compStats, ipV6Traffic);
		}

		// fill one by one cube records of AT_P2A_Egress_map
		for (Iterator<AT_P2A> p2aEgressIterator = AT_P2A_Egress_map.keySet().iterator(); p2aEgressIterator.hasNext();) {
			AT_P2A key = p2aEgressIterator.next();
			compStats = AT_P2A_Egress_map.get(key);

			fill_AT_P2A_EGRESS_Cube(context, annotatedRecord, key, compStats, ipV6Traffic);
		}
	}

	/**
	 * Handles one input record. It resets the per-record state, then runs netflow_mapper, which
	 * returns NO_ERROR's code or a drop code. It then updates the counters and heaps for the
	 * record's IP version and adds the elapsed milliseconds to total.
	 */
	@Override
	public void map(Object key, Object value, final Context context) throws IOException, InterruptedException {

		start = System.currentTimeMillis();

		netflow_dstport = 0;
		netflow_srcport = 0;
		// loggingType and currRecByte are static, so they are reset here before each record.
		// netflow_mapper sets currRecByte only once the record has survived the early checks.
		loggingType = LoggingType.NO_ERROR;
		currRecByte = 0;

		int dropCode = netflow_mapper(value, context);

		// ipV6Traffic holds whatever netflow_mapper last set, and that value decides whether the
		// IPv4 or IPv6 counters and heaps receive this record.
		if (ipV6Traffic) {
      handleLoggingCountersV6(dropCode);
		} else {
      handleLoggingCountersV4(dropCode);
		}

		end = System.currentTimeMillis();

		total = total + (end - start);
	}

  /**
   * Turns a drop code into counter and heap updates. A 1500-byte record dropped with
   * DROP_PIB_NO_MAPPING adds 1 record and 1500 bytes to the processed totals, the dropped totals
   * and that reason's slots; with logging on, it also adds its router pair to pibDropHeap and its
   * exporter to routerHeap. A prorated record is dropped before currRecByte is set, so it adds
   * only 1 record and 0 bytes to the DROP_PRORATED slots.
   */
  public void handleLoggingCountersV4(int dropCode) {
    loggingType = LoggingType.getDropReason(dropCode);

    // Prorated and non-IP drops are left out of the processed totals; every other outcome,
    // including the other drop reasons, counts as processed.
    if (loggingType != LoggingType.DROP_PRORATED && loggingType != LoggingType.DROP_NOT_IP_TRAFFIC
      && loggingType != LoggingType.DROP_NOT_IP_TRAFFIC_V6) {
      numRecordsProcessed++;
      numBytesProcessed += currRecByte;
    }
    // Top-N bookkeeping runs only for drops and only when logging is enabled. Each case fills the
    // matching reused key with the fields that identify the drop.
    if (loggingEnabled && loggingType != LoggingType.NO_ERROR) {
      try {
        switch (loggingType) {
          case DROP_EIB_IP:
          case DROP_EIB_MISMATCH:
          case DROP_EIB_ROUTER:
            // Uses getDstaddr as delivered, without the htonl conversion applied to the DstPrefix
            // field, masked to its upper 16 bits.
            eibDropKey.setFields((short) netflow.getExporter_id(), netflow.getDstaddr() & loggingPrefixMask);
            eibDropHeap.add(eibDropKey);
            break;
          case DROP_PIB_NO_MAPPING:
            pibDropKey.setFields((short) annotatedRecord.get(NRRecordFields.IngressRtr),
              (short) annotatedRecord.get(NRRecordFields.EgressRtr));
            pibDropHeap.add(pibDropKey);
            break;
          // POP drops are keyed by the ingress router for DROP_POP_IN and by the egress router for
          // DROP_POP_OUT, both taken from the annotated record.
          case DROP_POP_IN:
            popDropKey.router = (short) annotatedRecord.get(NRRecordFields.IngressRtr);
            popDropHeap.add(popDropKey);
            break;
          case DROP_POP_OUT:
            popDropKey.router = (short) annotatedRecord.get(NRRecordFields.EgressRtr);
            popDropHeap.add(popDropKey);
            break;
          case DROP_SIB_INT_NO_MAPPING:
            sibRouterIntf.router = (short) netflow.getExporter_id();
            sibRouterIntf.inInt = netflow.getInput();
            sibRouterIntf.outInt = netflow.getOutput();
            sibIntHeap.add(sibRouterIntf);
            break;
          // Router-level SIB drops zero both interfaces, so all such drops from one exporter
          // collapse into a single heap entry, separate from the interface-level entries.
          case DROP_SIB_ROUTER_NO_MAPPING:
            sibRouterIntf.router = (short) netflow.getExporter_id();
            sibRouterIntf.inInt = 0;
            sibRouterIntf.outInt = 0;
            sibIntHeap.add(sibRouterIntf);
            break;
        }
        // Every logged drop, whatever its reason and including reasons without a case above, also
        // counts against the exporting router in routerHeap.
        routerKey.router = (short) netflow.getExporter_id();
        routerHeap.add(routerKey);
      } catch (CloneNotSupportedException e) {
        Logger.log(LogLevel.ERROR, " Exception in TOPN heap ", e);
      }
    }
    // The dropped totals exclude the same three reasons as the processed totals. The per-reason
    // arrays count every drop, so DROP_PRORATED still appears in the per-reason output.
    if (loggingType != LoggingType.NO_ERROR) {
      if (loggingType != LoggingType.DROP_PRORATED && loggingType != LoggingType.DROP_NOT_IP_TRAFFIC
        && loggingType != LoggingType.DROP_NOT_IP_TRAFFIC_V6) {
        numRecordsDropped++;
        numBytesDropped += currRecByte;
      }
      dropRecCnt[loggingType.ordinal()]++;
      dropByteRecCnt[loggingType.ordinal()] += currRecByte;
    }
  }

  /**
   * IPv6 counterpart of handleLoggingCountersV4, with the same counting rules applied to the IPv6
   * totals and IPv6 heaps. Only the _V6 reason codes have cases here, so an IPv4 reason code
   * reaching this method updates only routerHeapV6 and the counters.
   */
  public void handleLoggingCountersV6(int dropCode) {

    loggingType = LoggingType.getDropReason(dropCode);

    if (loggingType != LoggingType.DROP_PRORATED && loggingType != LoggingType.DROP_NOT_IP_TRAFFIC
      && loggingType != LoggingType.DROP_NOT_IP_TRAFFIC_V6) {
      numRecordsProcessedV6++;
      numBytesProcessedV6 += currRecByte;
    }
    if (loggingEnabled && loggingType != LoggingType.NO_ERROR) {
      try {
        switch (loggingType) {
          // getHighBits returns the first 64 bits of the address. Masking and shifting leave the
          // first 32, so 0x123456789ABCDEF0 becomes 0x12345678, which fits the same int field that
          // IPv4 EIB keys use.
          case DROP_EIB_IP_V6:
          case DROP_EIB_ROUTER_V6:
          case DROP_EIB_MISMATCH_V6:
            // keep the top 32 bits of the destination address as the logged prefix
            eibDropKey.setFields((short) netflow.getExporter_id(), (int) ((IPv6Address.fromByteArray(
              netflow.getDstIpv6Address()).getHighBits() & loggingPrefixMaskLengthV6) >>> 32));
            eibDropHeapV6.add(eibDropKey);
            break;
          case DROP_PIB_NO_MAPPING_V6:
            pibDropKey.setFields((short) annotatedRecord.get(NRRecordFields.IngressRtr),
              (short) annotatedRecord.get(NRRecordFields.EgressRtr));
            pibDropHeapV6.add(pibDropKey);
            break;
          case DROP_POP_IN_V6:
            popDropKey.router = (short) annotatedRecord.get(NRRecordFields.IngressRtr);
            popDropHeapV6.add(popDropKey);
            break;
          case DROP_POP_OUT_V6:
            popDropKey.router = (short) annotatedRecord.get(NRRecordFields.EgressRtr);
            popDropHeapV6.add(popDropKey);
            break;
          case DROP_SIB_INT_NO_MAPPING_V6:
            sibRouterIntf.router = (short) netflow.getExporter_id();
            sibRouterIntf.inInt = netflow.getInput();
            sibRouterIntf.outInt = netflow.getOutput();
            sibIntHeapV6.add(sibRouterIntf);
            break;
          case DROP_SIB_ROUTER_NO_MAPPING_V6:
            sibRouterIntf.router = (short) netflow.getExporter_id();
            sibRouterIntf.inInt = 0;
            sibRouterIntf.outInt = 0;
            sibIntHeapV6.add(sibRouterIntf);
            break;
        }

        routerKey.router = (short) netflow.getExporter_id();
        routerHeapV6.add(routerKey);
      } catch (CloneNotSupportedException e) {
        Logger.log(LogLevel.ERROR, " Exception in TOPN heap ", e);
      }
    }

    if (loggingType != LoggingType.NO_ERROR) {
      if (loggingType != LoggingType.DROP_PRORATED && loggingType != LoggingType.DROP_NOT_IP_TRAFFIC_V6
        && loggingType != LoggingType.DROP_NOT_IP_TRAFFIC) {
           
        numRecordsDroppedV6++;
        numBytesDroppedV6 += currRecByte;
      }
      dropRecCnt[loggingType.ordinal()]++;
      dropByteRecCnt[loggingType.ordinal()] += currRecByte;
    }
  }

  /**
   * Writes the rows that are fed per record rather than through a map: the AS distance rows first,
   * then the heavy hitter inserts. cubeTime covers the AS distance step, and hHTime runs from its
   * end to the end of the inserts.
   */
  private void createCubes(final Context context, AnnotatedRecord annotatedRecord, ArrayList<Short> path_hops, int isIpV6)
            throws IOException, InterruptedException {
    // Bytes and packets are read from the reused netflow holder after sampling processing has run
    // on it.
    long numBytes = netflow.getDOctets();
    long numPackets = netflow.getDPkts();

    Logger.log(LogLevel.DEBUG, "SrcAsList: ", srcAsList);
    Logger.log(LogLevel.DEBUG, "DstAsList: ", dstAsList);

    cubeStartTime = System.currentTimeMillis();
    fill_AT_AS_DIST_Cube(context, annotatedRecord, path_hops, numBytes, numPackets, isIpV6);
    cubeEndTime = System.currentTimeMillis();
    cubeTime = cubeTime + (cubeEndTime - cubeStartTime);

    // Fill P2P_TMP_LossyCounting_HH Buffers
    fill_P2P_HH_Buffers(context, annotatedRecord, numPackets, isIpV6);
    endHHTime = System.currentTimeMillis();
    hHTime = hHTime + (endHHTime - cubeEndTime);
  }

  /**
   * Writes the four IPv4 and IPv6 processed and dropped totals, then one row per drop reason with
   * a nonzero record count, all under currentBinTime with Val1 to Val3 set to 0. Type carries the
   * reason's description text here, while the top-N rows carry its numeric code.
   */
  protected void fillLoggingCounters(Context context) throws IOException, InterruptedException {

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
  
    // NO_ERROR is skipped, and so is any reason with no records. Records and bytes are always
    // added together, so a zero record count also means zero bytes.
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
	 * This method process the record that has been dropped by the EIB annotator
	 * and publishes the statistics for exporter_id and DST ip address
	 * 
	 * @param context
	 * @throws IOException
	 * @throws InterruptedException
	 */
  protected void fillLoggingEibDrops(Context context, DynamicMinHeap<LoggingKeys.EibKeyLog> dropHeap, int code) throws IOException, InterruptedException {
	  
	  // Writes one row per entry in the heap's key-to-measure map, with the given code as Type,
	  // the router id in Val1 and the masked destination prefix in Val2. Only a count is known per
	  // entry, so TTS_B is written as 0. Val3 is reset on every row because the holder is shared
	  // with the other top-N writers.
	  HashMap<LoggingKeys.EibKeyLog, DynamicMinHeap.Values> mapEibDrop = dropHeap.getKeyMeasMap();
	  
    // the stats are published with the current bin time
    LoggingStatsTemp_Keys.setTimestamp(currentBinTime);

    for (LoggingKeys.EibKeyLog key : mapEibDrop.keySet()) {
      LoggingStats_tempDimension.Type.setLong(LoggingStatsTemp_Keys, code);
      LoggingStats_tempDimension.Val1.setLong(LoggingStatsTemp_Keys, key.rtrId);
      LoggingStats_tempDimension.Val2.setLong(LoggingStatsTemp_Keys, key.dstIp);
      LoggingStats_tempDimension.Val3.setLong(LoggingStatsTemp_Keys, 0);
      LoggingStats_tempMeasure.TTS_B.setLong(LoggingStatsTemp_Values, 0);
      LoggingStats_tempMeasure.TTS_R.setLong(LoggingStatsTemp_Values, mapEibDrop.get(key).measure);

      context.write(LoggingStatsTemp_Keys, LoggingStatsTemp_Values);
    }
  }

	protected void fillLoggingPibDrops(Context context, DynamicMinHeap<LoggingKeys.IngressEgressKeyLog> dropHeap, int code) throws IOException, InterruptedException {
    // Same layout as the EIB dump, with the ingress and egress router ids in Val1 and Val2.
    HashMap<LoggingKeys.IngressEgressKeyLog, DynamicMinHeap.Values> mapPibDrop = dropHeap.getKeyMeasMap();
    
    LoggingStatsTemp_Keys.setTimestamp(currentBinTime);

    for (LoggingKeys.IngressEgressKeyLog key : mapPibDrop.keySet()) {
      LoggingStats_tempDimension.Type.setLong(LoggingStatsTemp_Keys, code);
      LoggingStats_tempDimension.Val1.setLong(LoggingStatsTemp_Keys, key.ingress);
      LoggingStats_tempDimension.Val2.setLong(LoggingStatsTemp_Keys, key.egress);
      LoggingStats_tempDimension.Val3.setLong(LoggingStatsTemp_Keys, 0);
      LoggingStats_tempMeasure.TTS_B.setLong(LoggingStatsTemp_Values, 0);
      LoggingStats_tempMeasure.TTS_R.setLong(LoggingStatsTemp_Values, mapPibDrop.get(key).measure);

      context.write(LoggingStatsTemp_Keys, LoggingStatsTemp_Values);
    }
  }

	protected void fillLoggingPopDrops(Context context, DynamicMinHeap<LoggingKeys.Router> dropHeap, int code) throws IOException, InterruptedException {
	  
    // POP drop rows carry only the router id; Val2 and Val3 stay 0.
    HashMap<LoggingKeys.Router, DynamicMinHeap.Values> mapPopDrop = dropHeap.getKeyMeasMap();
    
    LoggingStatsTemp_Keys.setTimestamp(currentBinTime);

    for (LoggingKeys.Router key : mapPopDrop.keySet()) {
      LoggingStats_tempDimension.Type.setLong(LoggingStatsTemp_Keys, code);
      LoggingStats_tempDimension.Val1.setLong(LoggingStatsTemp_Keys, key.router);
      LoggingStats_tempDimension.Val2.setLong(LoggingStatsTemp_Keys, 0);
      LoggingStats_tempDimension.Val3.setLong(LoggingStatsTemp_Keys, 0);
      LoggingStats_tempMeasure.TTS_B.setLong(LoggingStatsTemp_Values, 0);
      LoggingStats_tempMeasure.TTS_R.setLong(LoggingStatsTemp_Values, mapPopDrop.get(key).measure);

      context.write(LoggingStatsTemp_Keys, LoggingStatsTemp_Values);
    }
  }

  protected void fillLoggingRouterInfoTopN(Context context, DynamicMinHeap<LoggingKeys.Router> dropHeap, int code)throws IOException, InterruptedException {
    
    // Router rows count logged drops per exporter across all reasons, for one IP version.
    HashMap<LoggingKeys.Router, DynamicMinHeap.Values> mapRouter = dropHeap.getKeyMeasMap();
    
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

  protected void fillLoggingSibInfoTopN(Context context, DynamicMinHeap<LoggingKeys.SibRouterIntf> dropHeap, int code) throws IOException, InterruptedException {
    
    // Unlike the other dumps, this one does not set the timestamp, so its rows carry whatever
    // LoggingStatsTemp_Keys last held. cleanup calls it after fillLoggingRouterInfoTopN, which
    // sets currentBinTime. The router, input interface and output interface go into Val1 to Val3.
    HashMap<LoggingKeys.SibRouterIntf, DynamicMinHeap.Values> mapSibInt = dropHeap.getKeyMeasMap();

    for (LoggingKeys.SibRouterIntf key : mapSibInt.keySet()) {
      LoggingStats_tempDimension.Type.setLong(LoggingStatsTemp_Keys, code);
      LoggingStats_tempDimension.Val1.setLong(LoggingStatsTemp_Keys, key.router);
      LoggingStats_tempDimension.Val2.setLong(LoggingStatsTemp_Keys, key.inInt);
      LoggingStats_tempDimension.Val3.setLong(LoggingStatsTemp_Keys, key.outInt);
      LoggingStats_tempMeasure.TTS_B.setLong(LoggingStatsTemp_Values, 0);
      LoggingStats_tempMeasure.TTS_R.setLong(LoggingStatsTemp_Values, mapSibInt.get(key).measure);
      context.write(LoggingStatsTemp_Keys, LoggingStatsTemp_Values);
    }
  }

	/**
	 * Feeds every heavy hitter type that matches the record's IP version. For each type it derives
	 * an int value, or an IPv6Address for the IPv6 address types. It then inserts that value with
	 * the packet count into up to three calculators: one for the application id, one for the
	 * protocol number, and one total under id 0. The application id and the protocol number share
	 * the id slot of the key.
	 */
	private void fill_P2P_HH_Buffers(Context context, AnnotatedRecord annotatedRecord, long numPackets, int isIpV6) throws IOException, InterruptedException{

		// fill p2p_TMP_LossyCounting_HH buffers for all HH types matching the ip version
		for (HHJobTypes type : HHJobTypes.values()) {

			int val = 0;
			// IPv4 address types are skipped for IPv6 records, and IPv6 address types for IPv4
			// records; the port, TCP flag and protocol types apply to both.
			if ((isIpV6 == IP_VERSION_SIX && (type == HHJobTypes.TYPE_DST_IP|| type == HHJobTypes.TYPE_SRC_IP))
					|| (isIpV6 == IP_VERSION_FOUR && (type == HHJobTypes.TYPE_DST_IPV6 || type == HHJobTypes.TYPE_SRC_IPV6))) {
				continue;
			}

      IPv6Address ip = null;

      switch (type) {
        case TYPE_DST_IP:
          // Masking an int with 0xffffffff keeps all 32 bits, so val is the prefix field
          // unchanged.
          val = (0xffffffff & annotatedRecord.get(NRRecordFields.DstPrefix));
          break;
        case TYPE_SRC_IP:
          val = (0xffffffff & annotatedRecord.get(NRRecordFields.SrcPrefix));
          break;
        case TYPE_DST_PORT:
          val = (0xffffffff & annotatedRecord.get(NRRecordFields.dstPort));
          break;
        case TYPE_SRC_PORT:
          // Here 0xffffffff is the int -1, widened to the long -1L, so the mask keeps every bit
          // and the int cast does the narrowing; a port of 65535 stays 65535.
          val = (int) (0xffffffff & netflow_srcport);
          break;
        case TYPE_TCPF:
          val = netflow.getTcp_flags();
          break;
        case TYPE_PROTOCOL: {
          val = (annotatedRecord.get(NRRecordFields.Protocol));
          break;
        }
        // For the IPv6 types, val stays 0 and the address is parsed back from the text stored by
        // fillannotateRecord. Every other type leaves ip null.
        case TYPE_SRC_IPV6:
          ip = IPv6Address.fromString(annotatedRecord.getStringField(NRRecordFields.SrcPrefixV6));
          break;
        case TYPE_DST_IPV6:
          ip = IPv6Address.fromString(annotatedRecord.getStringField(NRRecordFields.DstPrefixV6));
          break;

        default:
          break;
      }

      // After this log line, each type's value is inserted up to three times. A record with
      // application id 7 and protocol 6 goes in under ids 7, 6 and 0; with application id 0, only
      // the protocol insert and the total insert happen.
      Logger.log(LogLevel.DEBUG,
        "EGRESSSIP111  MAPPPER ts,ingresspop,egresspop,isIpv6,appid, protocol, type, val, ip, numPackets$ "
            , ";" ,currentBinTime5min+";"
            ,annotatedRecord.get(NRRecordFields.IngressPop), ";"
            ,annotatedRecord.get(NRRecordFields.EgressPop), ";" 
            ,isIpV6, ";"
            ,annotatedRecord.get(NRRecordFields.AppId), ";"
            ,annotatedRecord.get(NRRecordFields.Protocol), ";"
            , type, ";"
            ,val, ";" 
            ,ip, ";"
            ,numPackets, ";");

			// per application, skipped for App-ID = 0
			if (annotatedRecord.get(NRRecordFields.AppId) != 0)
				fill_P2P_TMP_LossyCounting_HH_Buffer(type.getValue(), annotatedRecord.get(NRRecordFields.AppId), val, context, annotatedRecord, numPackets, isIpV6, ip);

			// per protocol, skipped for protocol = 0
			if (annotatedRecord.get(NRRecordFields.Protocol) != 0)
				fill_P2P_TMP_LossyCounting_HH_Buffer(type.getValue(), annotatedRecord.get(NRRecordFields.Protocol), val, context, annotatedRecord, numPackets, isIpV6, ip);

			// total over all applications and protocols, stored under id 0
			fill_P2P_TMP_LossyCounting_HH_Buffer(type.getValue(), 0, val, context, annotatedRecord, numPackets, isIpV6, ip);
		}
	}

	/**
	 * Writes one AS distance row per consecutive router pair on the path. Each row carries the
	 * whole flow's bytes and packets and a flow count of 1. A path of n routers yields n-1 rows,
	 * so [5, 7, 9] gives (5, 7) and (7, 9), and a single-router path gives none.
	 */
	private void fill_AT_AS_DIST_Cube(Context context, AnnotatedRecord annotatedRecord, ArrayList<Short> path_hops, long numbytes, long numPackets, long isipV6) throws IOException, InterruptedException {

		int i = 0;
		// && binds tighter than ||, so the rows are written when filtering is skipped or when both
		// the source AS and the destination AS are listed.
		if (skipASFiltering
				|| srcAsList.contains(annotatedRecord.get(NRRecordFields.SrcAs))
				&& dstAsList.contains(annotatedRecord.get(NRRecordFields.DstAs))) {
			AT_AS_DIST_inKeys.setTimestamp(currentBinTime);

			AT_AS_DISTDimension.EgressAS.setLong(AT_AS_DIST_inKeys, annotatedRecord.get(NRRecordFields.DstAs));
			AT_AS_DISTDimension.EgressPop.setLong(AT_AS_DIST_inKeys, annotatedRecord.get(NRRecordFields.EgressPop));
			AT_AS_DISTDimension.IngressPop.setLong(AT_AS_DIST_inKeys, annotatedRecord.get(NRRecordFields.IngressPop));
			AT_AS_DISTDimension.IngressAS.setLong(AT_AS_DIST_inKeys, annotatedRecord.get(NRRecordFields.SrcAs));
			AT_AS_DISTDimension.Protocol.setLong(AT_AS_DIST_inKeys, annotatedRecord.get(NRRecordFields.Protocol));
			AT_AS_DISTDimension.IsIpv6.setLong(AT_AS_DIST_inKeys, isipV6);

			AT_AS_DISTMeasure.TTS_B.setLong(AT_AS_DIST_inValues, numbytes);
			AT_AS_DISTMeasure.TTS_P.setLong(AT_AS_DIST_inValues, numPackets);
			AT_AS_DISTMeasure.TTS_F.setLong(AT_AS_DIST_inValues, 1);
			

			// Only the link dimensions change inside the loop; everything else, including the
			// measures, was set once above. The pop lookups succeed because netflow_mapper drops
			// records whose path holds a router without a pop.
			for (i=0; i < path_hops.size()-1; i++) {
				AT_AS_DISTDimension.LinkRtr1.setLong(AT_AS_DIST_inKeys, path_hops.get(i));
				AT_AS_DISTDimension.LinkRtr2.setLong(AT_AS_DIST_inKeys, path_hops.get(i+1));
				AT_AS_DISTDimension.LinkPop1.setLong(AT_AS_DIST_inKeys,PopAnnotation.popHash.get((int) path_hops.get(i)));
				AT_AS_DISTDimension.LinkPop2.setLong(AT_AS_DIST_inKeys,PopAnnotation.popHash.get((int) path_hops.get(i+1)));
				AT_AS_DISTDimension.IsIpv6.setLong(AT_AS_DIST_inKeys,isipV6);

				context.write(AT_AS_DIST_inKeys, AT_AS_DIST_inValues);
			}
		}
	}

	/**
	 * Writes one router COS row for a map entry; the key supplies all dimensions and the entry's
	 * total supplies the bytes.
	 */
	private void fill_ROUTER_COS_Cube(Context context, AnnotatedRecord annotatedRecord, ROUTER_COS rtrCosKey, long numbytes, int isIpV6) throws IOException, InterruptedException {

		ROUTER_COS_Keys.setTimestamp(currentBinTime);

		ROUTER_COSDimension.IngressRouter.setLong(ROUTER_COS_Keys, rtrCosKey.ingress);
		ROUTER_COSDimension.EgressRouter.setLong(ROUTER_COS_Keys, rtrCosKey.egress);
		ROUTER_COSDimension.CosValue.setLong(ROUTER_COS_Keys, rtrCosKey.cosValue);
		ROUTER_COSDimension.CosType.setLong(ROUTER_COS_Keys, rtrCosKey.cosType);
		ROUTER_COSDimension.CosValueUnchanged.setLong(ROUTER_COS_Keys, rtrCosKey.cosValueUnchanged);
		ROUTER_COSDimension.IsIpv6.setLong(ROUTER_COS_Keys, isIpV6);

		ROUTER_COSMeasure.TTS_B.setLong(ROUTER_COS_Values, numbytes);

		context.write(ROUTER_COS_Keys, ROUTER_COS_Values);
	}

	private void fill_POP_COS_Cube(Context context, AnnotatedRecord annotatedRecord, ROUTER_COS rtrCosKey, long numbytes, int isIpV6) throws IOException, InterruptedException {

		POP_COS_Keys.setTimestamp(currentBinTime);

		// Router ids are widened to int to look up their pops. Unboxing the result for setLong
		// requires each router to have a pop.
		POP_COSDimension.IngressPop.setLong(POP_COS_Keys, PopAnnotation.popHash.get((int) rtrCosKey.ingress));
		POP_COSDimension.EgressPop.setLong(POP_COS_Keys, PopAnnotation.popHash.get((int) rtrCosKey.egress));
		POP_COSDimension.CosValue.setLong(POP_COS_Keys, rtrCosKey.cosValue);
		POP_COSDimension.CosType.setLong(POP_COS_Keys, rtrCosKey.cosType);
		POP_COSDimension.CosValueUnchanged.setLong(POP_COS_Keys, rtrCosKey.cosValueUnchanged);
		POP_COSDimension.IsIpv6.setLong(POP_COS_Keys, isIpV6);

		POP_COSMeasure.TTS_B.setLong(POP_COS_Values, numbytes);

		context.write(POP_COS_Keys, POP_COS_Values);
	}

	/**
	 * Selects the configured-bin holders and timestamp. The five-minute variant below differs only
	 * in its holders and timestamp.
	 */
	private void fill_AT_P2P_60Min_Cube(Context context, AnnotatedRecord annotatedRecord, AT_P2P p2pKey, LoggingKeys.CompleteStats compStats, int isIpV6) throws IOException, InterruptedException {
		fill_AT_P2P_Cube(context, annotatedRecord, AT_P2P_inKeys, AT_P2P_inValues, p2pKey, compStats, currentBinTime, isIpV6);
	}

	private void fill_AT_P2P_5Min_Cube(Context context, AnnotatedRecord annotatedRecord, AT_P2P p2pKey, LoggingKeys.CompleteStats compStats, int isIpV6) throws IOException, InterruptedException {
		fill_AT_P2P_Cube(context, annotatedRecord, AT_P2P_5Min_inKeys, AT_P2P_5Min_inValues, p2pKey, compStats, currentBinTime5min, isIpV6);
	}

	private void fill_AT_A2A_60Min_Cube(Context context, AnnotatedRecord annotatedRecord, AT_A2A a2aKey, LoggingKeys.CompleteStats compStats, int isIpV6) throws IOException, InterruptedException {
		fill_AT_A2A_Cube(context, annotatedRecord, AT_A2A_inKeys, AT_A2A_inValues, a2aKey, compStats, currentBinTime, isIpV6);
	}

	private void fill_AT_A2A_5Min_Cube(Context context, AnnotatedRecord annotatedRecord, AT_A2A a2aKey, LoggingKeys.CompleteStats compStats, int isIpV6) throws IOException, InterruptedException {
		fill_AT_A2A_Cube(context, annotatedRecord, AT_A2A_5Min_inKeys, AT_A2A_5Min_inValues, a2aKey, compStats, currentBinTime5min, isIpV6);
	}

	/**
	 * Shared body of both P2P cubes. It sets fields through AT_P2PDimension and AT_P2PMeasure even
	 * on the five-minute holders, so the two cube layouts must keep matching fields.
	 */
	private void fill_AT_P2P_Cube(Context context, AnnotatedRecord annotatedRecord, DimensionSet ptpDimensionSet, 
					      MeasureSet ptpMeasureSet, AT_P2P p2pKey, LoggingKeys.CompleteStats compStats, long timeStamp, int isIpV6) throws IOException, InterruptedException {

		ptpDimensionSet.setTimestamp(timeStamp);

		AT_P2PDimension.EgressPop.setLong(ptpDimensionSet, p2pKey.egressPop);
		AT_P2PDimension.IngressPop.setLong(ptpDimensionSet, p2pKey.ingressPop);
		AT_P2PDimension.Protocol.setLong(ptpDimensionSet, p2pKey.prot);
		AT_P2PDimension.Application.setLong(ptpDimensionSet, p2pKey.appId);
		AT_P2PDimension.IsIpv6.setLong(ptpDimensionSet, isIpV6);

		AT_P2PMeasure.TTS_B.setLong(ptpMeasureSet, compStats.bytes);
		AT_P2PMeasure.TTS_P.setLong(ptpMeasureSet, compStats.packets);
		AT_P2PMeasure.TTS_F.setLong(ptpMeasureSet, compStats.flows);

		context.write(ptpDimensionSet, ptpMeasureSet);
	}
	
	/**
	 * Ingress rows are keyed on the ingress pop and source AS. The egress method below uses the
	 * egress pop and destination AS, held in the same AT_P2A fields.
	 */
	private void fill_AT_P2A_INGRESS_Cube(Context context, AnnotatedRecord annotatedRecord, AT_P2A p2aKey, LoggingKeys.CompleteStats compStats, int isIpV6) throws IOException, InterruptedException {

		AT_P2A_INGRESS_inKeys.setTimestamp(currentBinTime);

		AT_P2A_INGRESSDimension.IngressPop.setLong(AT_P2A_INGRESS_inKeys, p2aKey.pop);
		AT_P2A_INGRESSDimension.IngressAS.setLong(AT_P2A_INGRESS_inKeys, p2aKey.as);
		AT_P2A_INGRESSDimension.Protocol.setLong(AT_P2A_INGRESS_inKeys, p2aKey.protocol);
    AT_P2A_INGRESSDimension.IsIpv6.setLong(AT_P2A_INGRESS_inKeys, isIpV6);

		AT_P2A_INGRESSMeasure.TTS_B.setLong(AT_P2A_INGRESS_inValues, compStats.bytes);
		AT_P2A_INGRESSMeasure.TTS_P.setLong(AT_P2A_INGRESS_inValues, compStats.packets);
		AT_P2A_INGRESSMeasure.TTS_F.setLong(AT_P2A_INGRESS_inValues, compStats.flows);

		context.write(AT_P2A_INGRESS_inKeys, AT_P2A_INGRESS_inValues);
	}

	private void fill_AT_P2A_EGRESS_Cube(Context context, AnnotatedRecord annotatedRecord, AT_P2A p2aKey, LoggingKeys.CompleteStats compStats, int isIpV6) throws IOException, InterruptedException {

		AT_P2A_EGRESS_inKeys.setTimestamp(currentBinTime);

		AT_P2A_EGRESSDimension.EgressPop.setLong(AT_P2A_EGRESS_inKeys, p2aKey.pop);
		AT_P2A_EGRESSDimension.EgressAS.setLong(AT_P2A_EGRESS_inKeys, p2aKey.as);
		AT_P2A_EGRESSDimension.Protocol.setLong(AT_P2A_EGRESS_inKeys, p2aKey.protocol);
    AT_P2A_EGRESSDimension.IsIpv6.setLong(AT_P2A_EGRESS_inKeys, isIpV6);

		AT_P2A_EGRESSMeasure.TTS_B.setLong(AT_P2A_EGRESS_inValues, compStats.bytes);
		AT_P2A_EGRESSMeasure.TTS_P.setLong(AT_P2A_EGRESS_inValues, compStats.packets);
		AT_P2A_EGRESSMeasure.TTS_F.setLong(AT_P2A_EGRESS_inValues, compStats.flows);

		context.write(AT_P2A_EGRESS_inKeys, AT_P2A_EGRESS_inValues);
	}

	/**
	 * Like fill_AT_P2P_Cube, this writes through the AT_A2A accessors on both the configured-bin
	 * and the five-minute holders.
	 */
	private void fill_AT_A2A_Cube(Context context, AnnotatedRecord annotatedRecord, DimensionSet ptpDimensionSet, MeasureSet ptpMeasureSet, AT_A2A a2aKey, LoggingKeys.CompleteStats compStats, long timeStamp, int isIpV6) throws IOException, InterruptedException {

		ptpDimensionSet.setTimestamp(timeStamp);

		AT_A2ADimension.IngressAS.setLong(ptpDimensionSet, a2aKey.ingressAs);
		AT_A2ADimension.EgressAS.setLong(ptpDimensionSet, a2aKey.egressAs);
		AT_A2ADimension.Protocol.setLong(ptpDimensionSet, a2aKey.prot);
    AT_A2ADimension.IsIpv6.setLong(ptpDimensionSet, isIpV6);

		AT_A2AMeasure.TTS_F.setLong(ptpMeasureSet, compStats.flows);
		AT_A2AMeasure.TTS_B.setLong(ptpMeasureSet, compStats.bytes);
		AT_A2AMeasure.TTS_P.setLong(ptpMeasureSet, compStats.packets);

		context.write(ptpDimensionSet, ptpMeasureSet);
	}

	// Link pop1 and pop2 at 5 min interval level
	private void fill_AT_LinkP1P2_Peak_Cube(Context context, AnnotatedRecord annotatedRecord, ArrayList<Short> path_hops, long numbytes, int isIpV6) throws IOException, InterruptedException
  {

    // Writes one row per consecutive pop pair on the path, each with the path's byte total and the
    // five-minute timestamp. The measure and timestamp are set once, before the loop.
    AT_LinkP1P2_PeakMeasure.TTS_bits_Peak.setLong(AT_LinkP1P2_Peak_inValues, numbytes);

    AT_LinkP1P2_Peak_inKeys.setTimestamp(currentBinTime5min);

		int i = 0;
		for (i = 0; i < path_hops.size() - 1; i++) {
			AT_LinkP1P2_PeakDimension.LinkPop1.setLong(AT_LinkP1P2_Peak_inKeys,PopAnnotation.popHash.get((int) path_hops.get(i)));
			AT_LinkP1P2_PeakDimension.LinkPop2.setLong(AT_LinkP1P2_Peak_inKeys,PopAnnotation.popHash.get((int) path_hops.get(i+1)));
      AT_LinkP1P2_PeakDimension.IsIpv6.setLong(AT_LinkP1P2_Peak_inKeys,isIpV6);
      context.write(AT_LinkP1P2_Peak_inKeys,AT_LinkP1P2_Peak_inValues);
    }
  }

  // Link router1 and router2 at 5 min interval level
  private void fill_AT_LinkR1R2_Peak_Cube(Context context, AnnotatedRecord annotatedRecord, ArrayList<Short> path_hops,
    long numbytes, int isIpV6)
    throws IOException, InterruptedException
  {

    // Same as the pop-link cube but keyed on the router ids themselves, so two links between the
    // same pair of pops stay separate.
    AT_LinkR1R2_PeakMeasure.TTS_bits_Peak.setLong(AT_LinkR1R2_Peak_inValues, numbytes);

    AT_LinkR1R2_Peak_inKeys.setTimestamp(currentBinTime5min);

    int i = 0;
    for (i = 0; i < path_hops.size() - 1; i++) {
      AT_LinkR1R2_PeakDimension.LinkRtr1.setLong(AT_LinkR1R2_Peak_inKeys, path_hops.get(i));
      AT_LinkR1R2_PeakDimension.LinkRtr2.setLong(AT_LinkR1R2_Peak_inKeys, path_hops.get(i + 1));
      AT_LinkR1R2_PeakDimension.IsIpv6.setLong(AT_LinkR1R2_Peak_inKeys, isIpV6);
      context.write(AT_LinkR1R2_Peak_inKeys, AT_LinkR1R2_Peak_inValues);
    }
  }

  private void fill_AT_IngressPop_Peak_Cube(Context context, AnnotatedRecord annotatedRecord, ArrayList<Short> path_hops,
    long numbytes, int isIpV6)
    throws IOException, InterruptedException
  {


    // Uses the first router on the path as the ingress point and keys the row on its pop.
    AT_IngressPop_Peak_inKeys.setTimestamp(currentBinTime5min);

    AT_IngressPop_PeakDimension.IngressPop.setLong(AT_IngressPop_Peak_inKeys,
      PopAnnotation.popHash.get((int) path_hops.get(0)));
    AT_IngressPop_PeakDimension.IsIpv6.setLong(AT_IngressPop_Peak_inKeys, isIpV6);

    AT_IngressPop_PeakMeasure.TTS_bits_Peak.setLong(AT_IngressPop_Peak_inValues, numbytes);

    context.write(AT_IngressPop_Peak_inKeys, AT_IngressPop_Peak_inValues);
  }

  private void fill_AT_EgressPop_Peak_Cube(Context context, AnnotatedRecord annotatedRecord, ArrayList<Short> path_hops,
    long numbytes, int isIpV6)
    throws IOException, InterruptedException
  {

    // Uses the last router on the path, at index size() - 1, as the egress point.
    AT_EgressPop_Peak_inKeys.setTimestamp(currentBinTime5min);

    AT_EgressPop_PeakDimension.EgressPop.setLong(
      AT_EgressPop_Peak_inKeys,
      PopAnnotation.popHash.get((int) path_hops.get(path_hops.size() - 1)));
    AT_EgressPop_PeakDimension.IsIpv6.setLong(AT_EgressPop_Peak_inKeys, isIpV6);

    AT_EgressPop_PeakMeasure.TTS_bits_Peak.setLong(AT_EgressPop_Peak_inValues, numbytes);

    context.write(AT_EgressPop_Peak_inKeys, AT_EgressPop_Peak_inValues);
  }

  private void fill_AT_IP_STATS_Cube(Context context, AnnotatedRecord annotatedRecord, ArrayList<Short> path_hops,
    int input, long numbytes, int isIpV6)
    throws IOException, InterruptedException
  {

    // Keyed by the first router on the path, its pop and the input interface from the IR_ER_PATH
    // key. It is stamped with the configured bin rather than the five-minute one.
    at_IP_STATS_inKeys.setTimestamp(currentBinTime);

    AT_IP_STATSDimension.IngressPop.setLong(at_IP_STATS_inKeys,
      PopAnnotation.popHash.get((int) path_hops.get(0)));
    AT_IP_STATSDimension.IngressRouter.setLong(at_IP_STATS_inKeys, path_hops.get(0));
    AT_IP_STATSDimension.IncomingIf.setLong(at_IP_STATS_inKeys, input);
    AT_IP_STATSDimension.IsIpv6.setLong(at_IP_STATS_inKeys, isIpV6);

    AT_IP_STATSMeasure.TTS_B.setLong(at_IP_STATS_inValues, numbytes);

    context.write(at_IP_STATS_inKeys, at_IP_STATS_inValues);
  }

  // Gleaning cube fill
  private void fill_gleaning_cube(Context context, AnnotatedRecord annotatedRecord, long numpackets)
    throws IOException, InterruptedException
  {

    // Called for every record that passes the gleaning annotator, even when SIB, INT or EIB
    // annotation then drops it. A source row is written whenever the static gleaning data holds a
    // nonzero source address. A destination row also needs the output interface to be customer
    // facing, and it carries 0 for egress router and destination AS. Both rows store the packet
    // count in TTS_B.
    outIntType = SibAnnotationV6.getRouterType(exporterId.intValue(), netflow.getOutput());

    if (GleaningAnnotation.GleaningData.getSrc_ip() != 0) {
      GLEANING_SRCDimension.ExporterId.setLong(GleaningSrc_Keys, exporterId.intValue());
      GLEANING_SRCDimension.IP.setLong(GleaningSrc_Keys,
        GleaningAnnotation.GleaningData.getSrc_ip());
      GLEANING_SRCDimension.IF.setLong(GleaningSrc_Keys, netflow.getInput());
      GLEANING_SRCDimension.PrefixLen.setLong(GleaningSrc_Keys,
        GleaningAnnotation.GleaningData.getSrc_prefixlen());
      GLEANING_SRCDimension.EgressRouter.setLong(GleaningSrc_Keys,
        annotatedRecord.get(NRRecordFields.EgressRtr));
      GLEANING_SRCDimension.DstAs.setLong(GleaningSrc_Keys, annotatedRecord.get(NRRecordFields.DstAs));

      GLEANING_SRCMeasure.TTS_B.setLong(GleaningSrc_Values, numpackets);

      context.write(GleaningSrc_Keys, GleaningSrc_Values);
    }

    if (GleaningAnnotation.GleaningData.getDst_ip() != 0 && outIntType == RouterType.CustomerFacing) {
      GLEANING_DSTDimension.ExporterId.setLong(GleaningDst_Keys, exporterId.intValue());
      GLEANING_DSTDimension.IP.setLong(GleaningDst_Keys,
        GleaningAnnotation.GleaningData.getDst_ip());
      GLEANING_DSTDimension.IF.setLong(GleaningDst_Keys, netflow.getOutput());
      GLEANING_DSTDimension.PrefixLen.setLong(GleaningDst_Keys, GleaningAnnotation.GleaningData.getDst_prefixlen());
      GLEANING_DSTDimension.EgressRouter.setLong(GleaningDst_Keys, 0);
      GLEANING_DSTDimension.DstAs.setLong(GleaningDst_Keys, 0);

      GLEANING_DSTMeasure.TTS_B.setLong(GleaningDst_Values, numpackets);

      context.write(GleaningDst_Keys, GleaningDst_Values);
    }
  }

  // Gleaning cube fill
  private void fill_gleaning_cubeV6(Context context, AnnotatedRecord annotatedRecord, long numpackets)
    throws IOException, InterruptedException
  {

    // IPv6 form of fill_gleaning_cube. A null address, rather than a zero one, means no row; the
    // address is written as text; and prefix lengths pass through Math.abs, so -64 is written as
    // 64.
    outIntType = SibAnnotationV6.getRouterType(exporterId.intValue(), netflow.getOutput());

    if (GleaningAnnotationV6.GleaningDataV6.getSrc_ip_v6() != null) {
      GLEANING_SRC_IPV6Dimension.ExporterId.setLong(GleaningSrc_ipv6_Keys, exporterId.intValue());
      GLEANING_SRC_IPV6Dimension.IPV6.setString(GleaningSrc_ipv6_Keys,
        GleaningAnnotationV6.GleaningDataV6.getSrc_ip_v6().toString());
      GLEANING_SRC_IPV6Dimension.IF.setLong(GleaningSrc_ipv6_Keys, netflow.getInput());
      GLEANING_SRC_IPV6Dimension.PrefixLen.setLong(GleaningSrc_ipv6_Keys, Math.abs(GleaningAnnotationV6.GleaningDataV6.getSrc_prefixlen()));
      GLEANING_SRC_IPV6Dimension.EgressRouter.setLong(GleaningSrc_ipv6_Keys,
        annotatedRecord.get(NRRecordFields.EgressRtr));
      GLEANING_SRC_IPV6Dimension.DstAs.setLong(GleaningSrc_ipv6_Keys,
        annotatedRecord.get(NRRecordFields.DstAs));

      GLEANING_SRC_IPV6Measure.TTS_B.setLong(GleaningSrc_ipv6_Values, numpackets);

      context.write(GleaningSrc_ipv6_Keys, GleaningSrc_ipv6_Values);
    }

    if (GleaningAnnotationV6.GleaningDataV6.getDst_ip_v6() != null && outIntType == RouterType.CustomerFacing) {
      GLEANING_DST_IPV6Dimension.ExporterId.setLong(GleaningDst_ipv6_Keys, exporterId.intValue());
      GLEANING_DST_IPV6Dimension.IPV6.setString(GleaningDst_ipv6_Keys,
        GleaningAnnotationV6.GleaningDataV6.getDst_ip_v6().toString());
      GLEANING_DST_IPV6Dimension.IF.setLong(GleaningDst_ipv6_Keys, netflow.getOutput());
      GLEANING_DST_IPV6Dimension.PrefixLen.setLong(GleaningDst_ipv6_Keys, Math.abs(GleaningAnnotationV6.GleaningDataV6.getDst_prefixlen()));
      GLEANING_DST_IPV6Dimension.EgressRouter.setLong(GleaningDst_ipv6_Keys, 0);
      GLEANING_DST_IPV6Dimension.DstAs.setLong(GleaningDst_ipv6_Keys, 0);

      GLEANING_DST_IPV6Measure.TTS_B.setLong(GleaningDst_ipv6_Values, numpackets);

      context.write(GleaningDst_ipv6_Keys, GleaningDst_ipv6_Values);
    }
  }
  

	/**
	 * Runs the checks and annotators in a fixed order and returns at the first failure. The order
	 * is: deserialization, time range, prorating, exporter id, IPv6 support, MPLS, gleaning,
	 * SIB/INT/EIB, PIB, POP, application, protocol, COS, and finally the pop check on every path
	 * hop. Checks made here return their own LoggingType code, while annotator failures return the
	 * DropCode the annotator left on the record. A record that gets through is added to the maps
	 * and per-record cubes, and NO_ERROR's code is returned.
	 */
	private int netflow_mapper(Object value, final Context context) throws IOException, InterruptedException {

	  	// Deserializes into the reused netflow holder, using recbytes and the serializer chosen in
	  	// setup.
	  	if(!MapRedCommonFunctions.deseriealizeNetflow(netflow, value, recbytes, memS, Logger)){
			Logger.log(LogLevel.WARNING, "DROPPED:: The netflow is dropped in desearilazation");
			return LoggingType.DROP_DESERAILIZE_FAIL.getCode();
		}

		// Checks the record's times against currentBinTime and binInterval, taking the prorating
		// setting into account.
		if(!MapRedCommonFunctions.validateTimeRange(netflow, currentBinTime.longValue(), binInterval, proratingEnabled, currentFilename, Logger)){
			return LoggingType.DROP_INVALID_START_END_TIME.getCode();
		}

		if(!MapRedCommonFunctions.validateProrating(netflow, proratingEnabled, Logger)){
			return LoggingType.DROP_PRORATED.getCode();
		}
		
		// Exporter ids are checked against the router id map loaded in setup.
		if(!MapRedCommonFunctions.getValidateExporterId(netflow,SibAnnotationV6.routerIdMap, Logger)){
			return LoggingType.DROP_EXPORTER_NULL.getCode();
		}
		
		// the record is treated as IPv6 traffic only when both source and
		// destination IPv6 addresses are set
		if (netflow.isSetDstIpv6Address() && netflow.isSetSrcIpv6Address()) {
			ipV6Traffic = true;
		} else {
			ipV6Traffic = false;
		}

    // IPv6 records are dropped when IPv6 support is off. They still reach the IPv6 counters,
    // because ipV6Traffic is already set at this point.
    if (!isIpV6Enabled && ipV6Traffic) {
      Logger.log(LogLevel.WARNING, "DROPPED:: IPV6 is not supported   ###NETFLOW IS : ", Util
        .printNetflow(netflow), " --- ", isIpV6Enabled, " , ", ipV6Traffic);
      return LoggingType.DROP_IPV6_NOT_SUPPORTED.getCode();
    }

		// exporterId is read later by the gleaning fills. The ports are stored unsigned here,
		// before fillannotateRecord copies them into the record.
		exporterId = netflow.getExporter_id();
		netflow_srcport = 0xffff & (netflow.getSrcport());
		netflow_dstport = 0xffff & (netflow.getDstport());

		Logger.log(LogLevel.DEBUG, "Netflow is: ", Util.printNetflow(netflow));
		
		// A nonzero MPLS top label type marks the record as not plain IP traffic. These drops are
		// kept out of the processed and dropped totals.
		if (netflow.getMpls_top_label_type() != 0) {
			Logger.log(LogLevel.WARNING, "DROPPED:: This netflow is not part of IP traffic    ###NETFLOW IS : " , Util.printNetflow(netflow));
			if (ipV6Traffic) {
				return LoggingType.DROP_NOT_IP_TRAFFIC_V6.getCode();
			} else {
				return LoggingType.DROP_NOT_IP_TRAFFIC.getCode();		
			}
		}
	
		// Sampling processing runs before the byte count is read, so currRecByte and every later
		// byte total see whatever it changes on the holder.
		MapRedCommonFunctions.samplingRateProcessing(netflow, routerSamplingmap);
		currRecByte = netflow.getDOctets();

		// A new record per flow, sized to the number of fields, so nothing annotated for the
		// previous flow carries over.
		annotatedRecord = new AnnotatedRecord(NRRecordFields.values().length);
		
		fillannotateRecord(annotatedRecord, ipV6Traffic);
		// no. of packets of the flow, used by the gleaning cubes
		long numPackets = netflow.getDPkts();
		
		startGleaningTime = System.currentTimeMillis();
		// A gleaning failure returns before gleaningTime is updated and before any gleaning rows
		// are written.
		if (!gleaningAnnotation.annotate(netflow, annotatedRecord, ipV6Traffic)) {
      return annotatedRecord.get(NRRecordFields.DropCode);
		} else {
			endGleaningTime = System.currentTimeMillis();
		}
		gleaningTime = gleaningTime + (endGleaningTime - startGleaningTime);
		
		// SIB, INT and EIB failures are deferred through dropRecord, so the gleaning rows below
		// are still written before the drop is returned. A failure skips the remaining annotators
		// in this group.
		boolean dropRecord = false;
		// SIB annotator
		if(!sibAnnotation.annotate(netflow, annotatedRecord, ipV6Traffic)){
			dropRecord = true;
		}
	  	
		if(!dropRecord && !intAnnotation.annotate(netflow, annotatedRecord, ipV6Traffic)){
			Logger.log(LogLevel.DEBUG, "Dropped while int annotation ");
			dropRecord = true;
		}
	  	
		if(!dropRecord && !eibAnnotation.annotate(netflow, annotatedRecord, ipV6Traffic)){
			dropRecord = true;
		}
		
		// annTime is measured from the end of gleaning, so it covers the SIB, INT and EIB group
		// whether or not that group dropped the record.
		endAnnTime = System.currentTimeMillis();
		annTime = annTime + (endAnnTime - endGleaningTime);

    if (ipV6Traffic) {
      fill_gleaning_cubeV6(context, annotatedRecord, numPackets);
    } else {
      fill_gleaning_cube(context, annotatedRecord, numPackets);
    }

		if (dropRecord) {
			return annotatedRecord.get(NRRecordFields.DropCode);
		}
		
		// PIB annotator: after int and eib annotator, set path
		if(!pibAnnotation.annotate(netflow, annotatedRecord, ipV6Traffic)){
			return annotatedRecord.get(NRRecordFields.DropCode);
		}else{
			endPibTime = System.currentTimeMillis();
		}
		// The stage times chain together: each stage uses the previous stage's end time as its
		// start. Reordering the stages means reordering these timestamps too.
		pibTime = pibTime + (endPibTime - endAnnTime);
			
		// POP annotator: after pib annotator, set ingress and egress pop
		if(!popAnnotation.annotate(netflow, annotatedRecord, ipV6Traffic)){
			return annotatedRecord.get(NRRecordFields.DropCode);
		} else {
			endPopTime = System.currentTimeMillis();
		}
		popTime = popTime + (endPopTime - endPibTime);

		// set app id annotator
		if (!appIdAnnotation.annotate(netflow, annotatedRecord)) {
			return annotatedRecord.get(NRRecordFields.DropCode);
		} else {
			endAppTime = System.currentTimeMillis();
		}
		appTime = appTime + (endAppTime - endPopTime);

		// set protocol annotator
		if (!protAnnotation.annotate(netflow, annotatedRecord)) {
			return annotatedRecord.get(NRRecordFields.DropCode);
		} else {
			endProtTime = System.currentTimeMillis();
		}
		protTime = protTime + (endProtTime - endAppTime);

    // cos annotation first, then cos type 0 is mapped through the cos mapping
    // and cos type 1 through the dscp mapping
    if (!cosAnnotation.annotate(netflow, annotatedRecord)) {
      return annotatedRecord.get(NRRecordFields.DropCode);
    }
    // Any CosType other than 0 or 1 skips both mappings and keeps the CosValue set by
    // cosAnnotation.
    if (annotatedRecord.getLongField(NRRecordFields.CosType) == 0) {
      if (!cosMappingAnnotation.annotate(netflow, annotatedRecord)) {
        return annotatedRecord.get(NRRecordFields.DropCode);
      }
    } else if (annotatedRecord.getLongField(NRRecordFields.CosType) == 1) {
      if (!dscpMappingAnnotation.annotate(netflow, annotatedRecord)) {
        return annotatedRecord.get(NRRecordFields.DropCode);
      }
    }
    endCosTime = System.currentTimeMillis();
    cosTime = cosTime + (endCosTime - endProtTime);

		ArrayList<Short> path_hops = null;//hopList
		// The path list is the PIB annotator's own field, not a copy. The IR_ER_PATH handler
		// clones it before storing it as a map key.
		path_hops = pibAnnotation.path;

		// Drop flow if path contains any router for which pop is not present
		for (int i = 0; i < path_hops.size(); i++) {
			// This check is what lets every later popHash lookup on the path succeed, in the link,
			// pop and AS distance writers.
			Integer popVal = PopAnnotation.popHash.get((int) path_hops.get(i));
			if (popVal == null) {
				if (ipV6Traffic) {
					Logger.log(LogLevel.WARNING, "DROPPED:: POP V6:: No Pop found for router ", path_hops.get(i), " in the path for Record     ###NETFLOW IS : ", Util.printNetflow(netflow));
					return LoggingType.DROP_POP_NOT_FOUND_IN_PATH_V6.getCode(); 
				} else {
					Logger.log(LogLevel.WARNING, "DROPPED:: POP:: No Pop found for router ", path_hops.get(i), " in the path for Record     ###NETFLOW IS : ", Util.printNetflow(netflow));
					return LoggingType.DROP_POP_NOT_FOUND_IN_PATH.getCode();
				}
			}
		}
    // at this point we have all annotations if all went successfully
		Logger.log(LogLevel.DEBUG, "ANNOTATED RECORD :: ", annotatedRecord, "     ###NETFLOW IS : ", Util.printNetflow(netflow));

		// Both branches call the same handlers in the same order; only the target maps and the
		// version flag differ.
		if (ipV6Traffic) {
			// Handling  IR_ER_PATHmapV6 map
			handleIR_ER_PATH_map(context, annotatedRecord, path_hops, IR_ER_PATHmapV6, IP_VERSION_SIX);
			// Handling  ROUTER_COSmapV6 map
			handleROUTER_COS_map(context, annotatedRecord, ROUTER_COSmapV6, IP_VERSION_SIX);
			// Handling AT_P2PmapV6
			handleAT_P2P_map(context, annotatedRecord, AT_P2PmapV6, IP_VERSION_SIX);
			// Handling  AT_A2AmapV6 map
			handleAT_A2A_map(context, annotatedRecord, AT_A2AmapV6, IP_VERSION_SIX);
			// Handling  AT_P2A_Ingress_mapV6 map
			handleAT_P2A_Ingress_map(context, annotatedRecord, AT_P2A_Ingress_mapV6, IP_VERSION_SIX);
			// Handling  AT_P2A_Egress_mapV6 map
			handleAT_P2A_Egress_map(context, annotatedRecord, AT_P2A_Egress_mapV6, IP_VERSION_SIX);

			// create the cube records published immediately for V6 records
			createCubes(context, annotatedRecord, path_hops, IP_VERSION_SIX);
			
		} else {
			// Handling IR_ER_PATHmap map
			handleIR_ER_PATH_map(context, annotatedRecord, path_hops, IR_ER_PATHmap, IP_VERSION_FOUR);
			// Handling ROUTER_COSmap map
			handleROUTER_COS_map(context, annotatedRecord, ROUTER_COSmap, IP_VERSION_FOUR);
			// Handling AT_P2Pmap
			handleAT_P2P_map(context, annotatedRecord, AT_P2Pmap, IP_VERSION_FOUR);
			// Handling AT_A2Amap map
			handleAT_A2A_map(context, annotatedRecord, AT_A2Amap, IP_VERSION_FOUR);
			// Handling AT_P2A_Ingress map
			handleAT_P2A_Ingress_map(context, annotatedRecord, AT_P2A_Ingress_map, IP_VERSION_FOUR);
			// Handling AT_P2A_Egress map
			handleAT_P2A_Egress_map(context, annotatedRecord, AT_P2A_Egress_map, IP_VERSION_FOUR);

			// create the cube records published immediately for V4 records
			createCubes(context, annotatedRecord, path_hops, IP_VERSION_FOUR);
			
		}

		return LoggingType.NO_ERROR.getCode();
	}

	/**
	 * Adds the record's packets and bytes to its ingress AS, egress AS and protocol entry. On a
	 * miss while the map is above AT_A2AmapSize, entries are written to both A2A cubes and
	 * removed, in iteration order, before the new key goes in. The loop bound is recomputed
	 * against the shrinking map, so about a sixth is flushed rather than a fifth: at 10001
	 * entries, the loop stops after 1667 removals, leaving 8334.
	 */
	public void handleAT_A2A_map(Context context, AnnotatedRecord annotatedRecord, THashMap<AT_A2A, LoggingKeys.CompleteStats> map, int isIpV6) throws IOException, InterruptedException {

		a2aKey.setFields(annotatedRecord.get(NRRecordFields.SrcAs), annotatedRecord.get(NRRecordFields.DstAs), (short)annotatedRecord.get(NRRecordFields.Protocol));

		compStats = map.get(a2aKey);

		if (compStats == null) {
			if (map.size() > AT_A2AmapSize) {
				Iterator<AT_A2A> iter = map.keySet().iterator();
				int index = 0; // flush EMPTY_MAP_PERCENTAGE percent of the map into the cubes
				for (index = 0; index < ((EMPTY_MAP_PERCENTAGE * map.size()) / 100); index++) {
					if (iter.hasNext()) {
						// The loop points the probe field at each removed key. The setFields after
						// the loop makes it the current record's key again before the clone is
						// stored.
						a2aKey = iter.next();
						compStats = map.get(a2aKey);
						fill_AT_A2A_60Min_Cube(context, annotatedRecord, a2aKey, compStats, isIpV6);
						fill_AT_A2A_5Min_Cube(context, annotatedRecord, a2aKey, compStats, isIpV6);
						iter.remove();
					}
				}
        a2aKey.setFields(annotatedRecord.get(NRRecordFields.SrcAs), annotatedRecord.get(NRRecordFields.DstAs),
          (short)annotatedRecord.get(NRRecordFields.Protocol));
			}

			compStats = new LoggingKeys.CompleteStats();
			// A clone is stored because the probe object keeps being reused for later lookups.
			map.put((AT_A2A) a2aKey.clone(), compStats);
		}
		compStats.incrementStats(netflow.getDPkts(), netflow.getDOctets());
	}

	/**
	 * Same aggregation and partial flush as handleAT_A2A_map, keyed by ingress pop, egress pop,
	 * application id and protocol. It uses the AT_P2PmapSize threshold and writes to both P2P
	 * cubes. A key that is flushed and seen again starts a new entry, so one key can produce
	 * several rows per task.
	 */
	public void handleAT_P2P_map(Context context, AnnotatedRecord annotatedRecord, THashMap<AT_P2P, LoggingKeys.CompleteStats> map, int isIpV6) throws IOException, InterruptedException {

    p2pKey.setFields(annotatedRecord.get(NRRecordFields.IngressPop), annotatedRecord.get(NRRecordFields.EgressPop),
      (short) annotatedRecord.get(NRRecordFields.AppId), (short) annotatedRecord.get(NRRecordFields.Protocol));

		compStats = map.get(p2pKey);

		if (compStats == null) {
			if (map.size() > AT_P2PmapSize) {
				Iterator<AT_P2P> iter = map.keySet().iterator();
				int index = 0; // flush EMPTY_MAP_PERCENTAGE percent of the map into the cubes
				for (index = 0; index < ((EMPTY_MAP_PERCENTAGE * map.size()) / 100); index++) {
					if (iter.hasNext()) {
						p2pKey = iter.next();
						compStats = map.get(p2pKey);
						fill_AT_P2P_60Min_Cube(context, annotatedRecord, p2pKey, compStats, isIpV6);
						fill_AT_P2P_5Min_Cube(context, annotatedRecord, p2pKey, compStats, isIpV6);
						iter.remove();
					}
				}
				p2pKey.setFields(annotatedRecord.get(NRRecordFields.IngressPop), annotatedRecord.get(NRRecordFields.EgressPop),
          (short) annotatedRecord.get(NRRecordFields.AppId), (short) annotatedRecord.get(NRRecordFields.Protocol));
			}

			compStats = new LoggingKeys.CompleteStats();
			map.put((AT_P2P) p2pKey.clone(), compStats);
		}
		compStats.incrementStats(netflow.getDPkts(), netflow.getDOctets());
	}

	/**
	 * Aggregates bytes per router path and input interface. When a miss finds the map above
	 * IR_ER_PATHmapSize, it flushes entries to the link, pop peak and IP stats cubes. The probe
	 * shares the caller's path list, but the clone stored in the map copies it, so later changes
	 * to that list cannot alter a stored key's hash.
	 */
	public void handleIR_ER_PATH_map(Context context, AnnotatedRecord annotatedRecord, ArrayList<Short> path_hops, THashMap<IR_ER_PATH, LoggingKeys.Stats> map, int isIpV6) throws IOException, InterruptedException {
    irErkey.setFields(path_hops, annotatedRecord.get(NRRecordFields.IN));
    stats = map.get(irErkey);
		if (stats == null) {
			if (map.size() > IR_ER_PATHmapSize) {
        Iterator<IR_ER_PATH> iter = map.keySet().iterator();
				int index = 0; // flush EMPTY_MAP_PERCENTAGE percent of the map into the cubes
				for (index = 0; index < ((EMPTY_MAP_PERCENTAGE * map.size()) / 100); index++) {
					if (iter.hasNext()) {
						irErkey = iter.next();
            stats = map.get(irErkey);

						long numBytes = stats.totalBytes;
            fill_AT_LinkP1P2_Peak_Cube(context, annotatedRecord, irErkey.path, numBytes, isIpV6);
            fill_AT_LinkR1R2_Peak_Cube(context, annotatedRecord, irErkey.path, numBytes, isIpV6);
            fill_AT_IngressPop_Peak_Cube(context, annotatedRecord, irErkey.path, numBytes, isIpV6);
            fill_AT_EgressPop_Peak_Cube(context, annotatedRecord, irErkey.path, numBytes, isIpV6);
            fill_AT_IP_STATS_Cube(context, annotatedRecord, irErkey.path, irErkey.input, numBytes, isIpV6);
            
						iter.remove();
					}
				}
        irErkey.setFields(path_hops, annotatedRecord.get(NRRecordFields.IN));
      }
			stats = new LoggingKeys.Stats();
			map.put((IR_ER_PATH) irErkey.clone(), stats);
		}
		stats.incrementStats(netflow.getDOctets());
	}

	/**
	 * Only the source AS has to be listed here, unlike the AS distance cube, which needs both.
	 * Records whose source AS is not listed add nothing to this map.
	 */
	public void handleAT_P2A_Ingress_map(Context context, AnnotatedRecord annotatedRecord, THashMap<AT_P2A, LoggingKeys.CompleteStats> map, int isIpV6) throws IOException, InterruptedException {
		if (skipASFiltering || srcAsList.contains(annotatedRecord.get(NRRecordFields.SrcAs))) {
			p2aKey.setFields(annotatedRecord.get(NRRecordFields.IngressPop), annotatedRecord.get(NRRecordFields.SrcAs), (short)annotatedRecord.get(NRRecordFields.Protocol));

			compStats = map.get(p2aKey);

			if (compStats == null) {
				if (map.size() > AT_P2AmapSize) {
					Iterator iter = map.keySet().iterator();
					int index = 0; // flush EMPTY_MAP_PERCENTAGE percent of the map into the cubes
					for (index = 0; index < ((EMPTY_MAP_PERCENTAGE * map.size()) / 100); index++) {
						if (iter.hasNext()) {
							p2aKey = (AT_P2A) iter.next();
							compStats = map.get(p2aKey);
							fill_AT_P2A_INGRESS_Cube(context, annotatedRecord, p2aKey, compStats, isIpV6);
							iter.remove();
						}
					}
          p2aKey.setFields(annotatedRecord.get(NRRecordFields.IngressPop), annotatedRecord.get(NRRecordFields.SrcAs),
            (short) annotatedRecord.get(NRRecordFields.Protocol));
        }
				compStats = new LoggingKeys.CompleteStats();
        map.put((AT_P2A) p2aKey.clone(), compStats);
      }
			compStats.incrementStats(netflow.getDPkts(), netflow.getDOctets());
		}
	}

	/**
	 * Mirror of the ingress handler: keyed by egress pop and destination AS, and filtered on the
	 * destination AS list.
	 */
	public void handleAT_P2A_Egress_map(Context context, AnnotatedRecord annotatedRecord, THashMap<AT_P2A, LoggingKeys.CompleteStats> map, int isIpV6) throws IOException, InterruptedException {
		if (skipASFiltering || dstAsList.contains(annotatedRecord.get(NRRecordFields.DstAs))) {
			p2aKey.setFields(annotatedRecord.get(NRRecordFields.EgressPop), annotatedRecord.get(NRRecordFields.DstAs), (short)annotatedRecord.get(NRRecordFields.Protocol));

			compStats = map.get(p2aKey);

			if (compStats == null) {
				if (map.size() > AT_P2AmapSize) {
					Iterator iter = map.keySet().iterator();
					int index = 0; // flush EMPTY_MAP_PERCENTAGE percent of the map into the cubes
					for (index = 0; index < ((EMPTY_MAP_PERCENTAGE * map.size()) / 100); index++) {
						if (iter.hasNext()) {
							p2aKey = (AT_P2A) iter.next();
							compStats = map.get(p2aKey);
							fill_AT_P2A_EGRESS_Cube(context, annotatedRecord, p2aKey, compStats, isIpV6);
							iter.remove();
						}
					}
          p2aKey.setFields(annotatedRecord.get(NRRecordFields.EgressPop), annotatedRecord.get(NRRecordFields.DstAs),
            (short) annotatedRecord.get(NRRecordFields.Protocol));
        }
				compStats = new LoggingKeys.CompleteStats();
        map.put((AT_P2A) p2aKey.clone(), compStats);
			}
			compStats.incrementStats(netflow.getDPkts(), netflow.getDOctets());
		}
	}

	/**
	 * Aggregates bytes per ingress router, egress router and the three COS fields. When a miss
	 * finds the map above ROUTER_COSmapSize, it flushes entries to the router and pop COS cubes.
	 */
	public void handleROUTER_COS_map(Context context, AnnotatedRecord annotatedRecord, THashMap<ROUTER_COS, LoggingKeys.Stats> map, int isIpV6) throws IOException, InterruptedException {
    rtrCosKey.setFields((short) annotatedRecord.get(NRRecordFields.IngressRtr),
      (short) annotatedRecord.get(NRRecordFields.EgressRtr), (short) annotatedRecord.get(NRRecordFields.CosValue),
      (short) annotatedRecord.get(NRRecordFields.CosType), (short) annotatedRecord.get(NRRecordFields.CosValueUnchanged));
    stats = map.get(rtrCosKey);

		if (stats == null) {
			if (map.size() > ROUTER_COSmapSize) {
				Iterator<ROUTER_COS> iter = map.keySet().iterator();
				int index = 0; // flush EMPTY_MAP_PERCENTAGE percent of the map into the cubes
				for (index = 0; index < ((EMPTY_MAP_PERCENTAGE * map.size()) / 100); index++) {
					if (iter.hasNext()) {
						rtrCosKey = iter.next();
            stats = map.get(rtrCosKey);

						long numBytes = stats.totalBytes;
            fill_ROUTER_COS_Cube(context, annotatedRecord, rtrCosKey, numBytes, isIpV6);
            fill_POP_COS_Cube(context, annotatedRecord, rtrCosKey, numBytes, isIpV6);
            
						iter.remove();
					}
				}
        rtrCosKey.setFields((short) annotatedRecord.get(NRRecordFields.IngressRtr),
          (short) annotatedRecord.get(NRRecordFields.EgressRtr), (short) annotatedRecord.get(NRRecordFields.CosValue),
          (short) annotatedRecord.get(NRRecordFields.CosType), (short) annotatedRecord.get(NRRecordFields.CosValueUnchanged));
      }

			stats = new LoggingKeys.Stats();
      map.put((ROUTER_COS) rtrCosKey.clone(), stats);
		}
		stats.incrementStats(netflow.getDOctets());
	}

	/**
	 * Copies interfaces, ports and addresses into the record before the annotators run;
	 * netflow_mapper has already set the port fields for this record. IPv6 addresses are stored as
	 * text, and IPv4 addresses as ints converted with htonl.
	 */
	public void fillannotateRecord(AnnotatedRecord annotatedRecord, boolean ipV6Traffic) {
		annotatedRecord.setLongField(NRRecordFields.IN, netflow.getInput());
		annotatedRecord.setLongField(NRRecordFields.OUT, netflow.getOutput());

		annotatedRecord.setLongField(NRRecordFields.dstPort, netflow_dstport);
		annotatedRecord.setLongField(NRRecordFields.srcPort, netflow_srcport);
		if (ipV6Traffic) {
      annotatedRecord.setStringField(NRRecordFields.SrcPrefixV6,
        IPv6Address.fromByteArray(netflow.getSrcIpv6Address()).toString());
      annotatedRecord.setStringField(NRRecordFields.DstPrefixV6,
        IPv6Address.fromByteArray(netflow.getDstIpv6Address()).toString());
		} else {
      annotatedRecord.setLongField(NRRecordFields.SrcPrefix,
        IpToInt.htonl(netflow.getSrcaddr()));
      annotatedRecord.setLongField(NRRecordFields.DstPrefix,
        IpToInt.htonl(netflow.getDstaddr()));
		}
	}

	/**
	 * Prepares a task. It resets the timers, maps and counters, reads the configuration, derives
	 * both bin timestamps from the file name, and loads each static annotator and table whose
	 * field is still null. An IOException while reading side files fails setup, while URI syntax
	 * errors are only logged. It ends by preparing the heavy hitter cache.
	 */
	public void setup(Context context) throws IOException {
		total = 0;
		gleaningTime = 0;
		appTime = 0;
		pibTime = 0;
		protTime = 0;
    cosTime = 0;
		popTime = 0;
		annTime = 0;

    IR_ER_PATHmap.clear();
    ROUTER_COSmap.clear();
    AT_P2Pmap.clear();
    AT_A2Amap.clear();
    AT_P2A_Ingress_map.clear();
    AT_P2A_Egress_map.clear();
    IR_ER_PATHmapV6.clear();
    ROUTER_COSmapV6.clear();
    AT_P2PmapV6.clear();
    AT_A2AmapV6.clear();
    AT_P2A_Ingress_mapV6.clear();
    AT_P2A_Egress_mapV6.clear();

    numRecordsProcessed = 0;
    numRecordsDropped = 0;
    numBytesProcessed = 0;
    numBytesDropped = 0;
		numRecordsProcessedV6 = 0;
    numRecordsDroppedV6 = 0;
    numBytesProcessedV6 = 0;
    numBytesDroppedV6 = 0;

    // The drop arrays are static and would otherwise carry counts from an earlier task in the same
    // JVM.
    for (int i = 0; i < LoggingType.values().length; i++) {
      dropRecCnt[i] = 0;
      dropByteRecCnt[i] = 0;
    }

		final long startTime = System.currentTimeMillis();
		Configuration conf = context.getConfiguration();

		// Max Lossy Counting hh buffer size and number of top heavy hitters
		HHBuffer_MAX_SIZE = conf.getInt("com.welmerix.getHHBufferMAXWidth", 10000);
		HH_TOP_N = conf.getInt("com.welmerix.getTopHH", 5);

		// The task id appears only in the start and finish log messages.
		mapTaskId = conf.get("mapred.task.id");

		netflowType = conf.get("com.welmerix.netflowType");
		// The EIB side file is treated as binary unless mapred.isEibBinary is set to false.
		boolean isEibBinary = conf.getBoolean("mapred.isEibBinary", true);
		
		if (netflowType.equalsIgnoreCase("binaryCompact")){
			Logger.log(LogLevel.NOTICE, "MemSerializer for compact netflowrecord being used");
			memS = new MemSerializer<NetflowRecordIdl>(SERIALIZER_MEM_SIZE,SerializeProtocol.T_COMPACT);
		} else if (netflowType.equalsIgnoreCase("binary")) {
			Logger.log(LogLevel.NOTICE, "MemSerializer for non-compact netflowrecord being used");
			memS = new MemSerializer<NetflowRecordIdl>(SERIALIZER_MEM_SIZE);
		}
			
		// The P2A maps share the router-combination limit, and the P2P maps share the
		// COS-combination limit.
		IR_ER_PATHmapSize = conf.getInt("com.welmerix.routerCombinations", 10000);
		AT_P2AmapSize = IR_ER_PATHmapSize;

		ROUTER_COSmapSize = conf.getInt("com.welmerix.ingressEgressCosCombinations", 50000);
		AT_P2PmapSize = ROUTER_COSmapSize;
		binInterval = conf.getInt("com.welmerix.binInterval", 300);
		final String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		proratingEnabled = conf.getBoolean("mapred.proratingEnabled", true);
		loggingEnabled = conf.getBoolean("mapred.loggingEnabled", true);
		isIpV6Enabled = conf.getBoolean("mapred.isIpV6Enabled", false);

		if (overrideLogLevel != null) {
			Logger.setLogLevel(overrideLogLevel);
		}

		// The input split must be a FileSplit, since the file name supplies the bin time.
		Path filepath = ((FileSplit) context.getInputSplit()).getPath();
		currentFilename = filepath.toString();

		FileSystem fs = null;
		// Parse and file system errors here are printed and setup carries on, leaving the bin
		// times and fs unchanged.
		try {
		  // time stamp aligned to the bin interval and to 5 min
      currentBinTime = FilenameParser.getTimeStamp(currentFilename, binInterval);
      currentBinTime5min = FilenameParser.getTimeStamp(currentFilename, 300);
			fs = FileSystem.get(conf);
		} catch (IOException e) {
		  
			e.printStackTrace();
		} catch (MalformedFilenameException e) {
			Logger.log(LogLevel.ERROR, e.getMessage());
			e.printStackTrace();
		}

		try {

			// The router id file is opened on every setup but parsed only while the static map is
			// null.
			BufferedReader routeridfile = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(
					conf.get(IbFileList.ROUTER_NAME_ID.getKey()))))));

			if (SibAnnotationV6.routerIdMap == null) {
				SibAnnotationV6.routerIdMap = FileParser.parseNameID(routeridfile);
			}

			if (sibAnnotation == null) {
        sibAnnotation = new SibAnnotationV6(NRRecordFields.DeDup, NRRecordFields.Direction, NRRecordFields.DropCode);
				BufferedReader sibfile = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.SIB.getKey()))))));
				sibAnnotation.init(sibfile, overrideLogLevel);
			}

			if (eibAnnotation == null) {

				// A text EIB file is read through init. A binary one is passed to the constructor
				// as a DataInputStream, and init then receives null.
				if (!isEibBinary) {
          eibAnnotation = new EibAnnotationV6(NRRecordFields.EgressRtr,
            NRRecordFields.IngressRtr, NRRecordFields.eibRouter, NRRecordFields.DropCode, isIpV6Enabled);

					BufferedReader eibfile = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.EIB.getKey()))))));
					eibAnnotation.init(eibfile, overrideLogLevel);
				} else {
          eibAnnotation = new EibAnnotationV6(NRRecordFields.EgressRtr,
            NRRecordFields.IngressRtr, NRRecordFields.eibRouter, NRRecordFields.DropCode, isIpV6Enabled,
            new DataInputStream(new BufferedInputStream(fs.open(new Path(new URI(conf.get(IbFileList.EIB.getKey())))))));
					eibAnnotation.init(null, overrideLogLevel);
				}
			}

			if (pibAnnotation == null) {
				pibAnnotation = new PibAnnotation(NRRecordFields.EgressRtr, NRRecordFields.IngressRtr, NRRecordFields.DropCode);
				BufferedReader pibfile = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.PIB.getKey()))))));
				pibAnnotation.init(pibfile, overrideLogLevel);
			}

			if (popAnnotation == null) {
        popAnnotation = new PopAnnotationV6(NRRecordFields.EgressRtr, NRRecordFields.IngressRtr,
          NRRecordFields.EgressPop, NRRecordFields.IngressPop, NRRecordFields.DropCode);

				BufferedReader popfile = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.POP.getKey()))))));
				popAnnotation.init(popfile, overrideLogLevel);
			}
			
			if (appIdAnnotation == null) {
        appIdAnnotation = new ApplicationAnnotation(NRRecordFields.AppId);
        appIdAnnotation.init(null, overrideLogLevel);
			}
			
			if (protAnnotation == null) {
        protAnnotation = new ProtocolAnnotation(NRRecordFields.Protocol);
        protAnnotation.init(null, overrideLogLevel);
			}

			if (intAnnotation == null) {
				intAnnotation = new IntAnnotationV6(IntAnnotationV6.SolutionId.NETREFLEX, NRRecordFields.EgressRtr, NRRecordFields.IngressRtr,
            NRRecordFields.OUT, NRRecordFields.IN, NRRecordFields.DeDup, NRRecordFields.Direction,
            NRRecordFields.SrcFinalAs, NRRecordFields.Src2HopAs, NRRecordFields.SrcAs, NRRecordFields.DstAs,
            NRRecordFields.DstFinalAs, NRRecordFields.Dst2HopAs, NRRecordFields.DropCode, isIpV6Enabled);
				
        // The INT side file is read as a Hadoop SequenceFile rather than as text.
        SequenceFile.Reader intfile = new SequenceFile.Reader(fs, new Path(new URI(conf.get(IbFileList.INT.getKey()))), conf);
				intAnnotation.init(intfile, overrideLogLevel);
			}
			
			if (gleaningAnnotation == null) {
        gleaningAnnotation = new GleaningAnnotationV6(NRRecordFields.DropCode, isIpV6Enabled);

				BufferedReader gleaningFile = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.GLEANING.getKey()))))));
				gleaningAnnotation.init(gleaningFile, overrideLogLevel);
			}
			
			BufferedReader routerSampling = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.ROUTER_SAMPLING.getKey()))))));
			if (routerSamplingmap ==null){
				routerSamplingmap = FileParser.parseRouterSampling(routerSampling);
			}
			
      BufferedReader cosMappingFile = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.COS_NAME_ID.getKey()))))));
      
			if(cosMappingAnnotation == null){
        cosMappingAnnotation = new IdMergeAnnotation(NRRecordFields.CosValue);
        cosMappingAnnotation.init(cosMappingFile, overrideLogLevel);
			}

      BufferedReader dscpMappingFile = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.DSCP_NAME_ID.getKey()))))));

      if (dscpMappingAnnotation == null) {
        dscpMappingAnnotation = new IdMergeAnnotation(NRRecordFields.CosValue);
        dscpMappingAnnotation.init(dscpMappingFile, overrideLogLevel);
			}

			// skip AS filtering when no AS list is configured
			if(conf.get(IbFileList.AS_LIST.getKey()) == null){
				skipASFiltering = true;
			}

			if(!skipASFiltering){
  			Path asWhiteListPath = new Path(new URI(conf.get(IbFileList.AS_LIST.getKey())));
  			// check if file exists else skip AS filtering
  			if(!fs.exists(asWhiteListPath)){
  			  skipASFiltering = true;
  			}else{
    			BufferedReader asList = new BufferedReader(new InputStreamReader(fs.open(asWhiteListPath)));
    			// the static list map is parsed only once
    			if (null == staticListMap || staticListMap.isEmpty()) {
    				// staticListMap is static and starts empty, so the first task that finds it
    				// empty parses the file; later tasks reuse the resulting sets.
    				FileParser.parseASList(asList, staticListMap);
    				srcAsList = staticListMap.get(1);
    				dstAsList = staticListMap.get(2);
    			}
    
    			if(staticListMap.size()==0){
    				skipASFiltering = true;
    			}
			  }
			}
			
		} catch (IOException e) {
			Logger.log(LogLevel.ERROR, "Error opening distributed cache file:" + e.toString());
			e.printStackTrace();
			throw e;
		} catch (URISyntaxException e) {
			Logger.log(LogLevel.ERROR, "URI syntx exception for file:" + e.toString());
			e.printStackTrace();
		}

		// As for the other side files, an IOException while loading the COS file is rethrown and
		// fails setup.
		if (cosAnnotation == null) {
			// The COS annotator is built outside the try block above, so it still loads when a URI
			// syntax error cut that block short.
			try {
				cosAnnotation = new CosAnnotation(NRRecordFields.CosValue, NRRecordFields.CosType, NRRecordFields.CosValueUnchanged);
				BufferedReader cosfile = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.COS.getKey()))))));
				cosAnnotation.init(cosfile, overrideLogLevel);
			} catch (IOException ex) {
				Logger.log(LogLevel.ERROR, ex.getMessage());
				ex.printStackTrace();
				throw ex;
			} catch (URISyntaxException e) {
				Logger.log(LogLevel.ERROR, "URI syntx exception for file:" + e.toString());
				e.printStackTrace();
			}
		}

		Logger.log(LogLevel.NOTICE, "Starting new map task id: " + mapTaskId + ", Filename: " + currentFilename);

		// Creates the heavy hitter cache, or empties the one left by an earlier task on this
		// instance.
		init_P2P_TMP_LossyCounting_HH_Buffer();
		final long endTime = System.currentTimeMillis();

		Logger.log(LogLevel.DEBUG," MAPPER:: Total Setup Time is ",(endTime - startTime)/1000);

	}

	/**
	 * Keeps one map per instance and clears it rather than allocating a new one.
	 */
	private void init_P2P_TMP_LossyCounting_HH_Buffer() {
		if (ppCache == null)
			ppCache = new HashMap<PopPair, HeavyHitterCalc>();
		else
			ppCache.clear();
	}

	/** Inserts the value (or the IPv6 address for the IPv6 types) into the heavy hitter buffer of the pop pair.
	 * @param TYPE HH type value
	 * @param ip IPv6 address, used for the IPv6 types
	 * @param val value against which record is to be inserted
	 * @param isIpV6 
	 */
	private void fill_P2P_TMP_LossyCounting_HH_Buffer(int TYPE, int prot, int val, Context context, AnnotatedRecord annotatedRecord, long numPackets, int isIpV6, IPv6Address ip) throws IOException, InterruptedException {
		// Finds or creates the calculator for this type, pop pair, id and IP version, then inserts
		// the value with its packet count. The IPv6 address types use LossyCountingCalcImplV6 with
		// the address; all other types use LossyCountingCalcImpl with val. New keys are stored as
		// fresh PopPair copies, built with TYPE as the first argument to match that constructor's
		// argument order.
		tmpPopPair.ingressPop = (annotatedRecord.get(NRRecordFields.IngressPop));
		tmpPopPair.egressPop = (annotatedRecord.get(NRRecordFields.EgressPop));
		tmpPopPair.prot = prot;
		tmpPopPair.TYPE = TYPE;
		tmpPopPair.ipV6 = isIpV6;

		// calc is null on a miss; the containsKey test below then creates and stores a calculator
		// before insert is called.
		HeavyHitterCalc calc = ppCache.get(tmpPopPair);

    if (TYPE == HHJobTypes.TYPE_SRC_IPV6.getValue() || TYPE == HHJobTypes.TYPE_DST_IPV6.getValue()) {
      if (!ppCache.containsKey(tmpPopPair)) {
        calc = new LossyCountingCalcImplV6(HHBuffer_MAX_SIZE, HH_TOP_N);
        ppCache.put(
          new PopPair(TYPE, tmpPopPair.ingressPop, tmpPopPair.egressPop, tmpPopPair.prot, tmpPopPair.ipV6),
          calc);
      }
      calc.insert(ip, numPackets);
    } else {
      if (!ppCache.containsKey(tmpPopPair)) {
        calc = new LossyCountingCalcImpl(HHBuffer_MAX_SIZE, HH_TOP_N);
        ppCache.put(
          new PopPair(TYPE, tmpPopPair.ingressPop, tmpPopPair.egressPop, tmpPopPair.prot, tmpPopPair.ipV6),
          calc);
      }
      calc.insert(val, numPackets);
    }
        
		Logger.log(LogLevel.DEBUG, "CMSketchhhh MAPPER writng buffer for Pop pair ts, TYPE, ingresspop, egresspop, prot, isipv6, ip, val, numPackets$ "
				, currentBinTime5min ,";"
				, TYPE ,";" 
				,tmpPopPair.ingressPop ,";" 
				, tmpPopPair.egressPop ,";" 
				,tmpPopPair.prot ,";" 
				,tmpPopPair.ipV6 ,";" 
				, val ,";"
				,ip ,";"
				, numPackets);
	}

	private void write_P2P_TMP_LossyCounting_HH_Buffer(Context context) throws IOException, InterruptedException {
		// Writes one row per cache entry, stamped with the five-minute bin, with the calculator's
		// serialized state as the Buffer measure. The cache is not cleared here; init in the next
		// setup does that.
		P2P_TMP_LossyCounting_HH_inKeys.setTimestamp(currentBinTime5min);

		Set<Map.Entry<PopPair, HeavyHitterCalc>> entries = ppCache.entrySet();
		for (Map.Entry<PopPair, HeavyHitterCalc> popPairEntry : entries) {
			P2P_TMP_LossyCounting_HHDimension.EgressPop.setLong(P2P_TMP_LossyCounting_HH_inKeys, popPairEntry.getKey().egressPop);
			P2P_TMP_LossyCounting_HHDimension.IngressPop.setLong(P2P_TMP_LossyCounting_HH_inKeys, popPairEntry.getKey().ingressPop);
			P2P_TMP_LossyCounting_HHDimension.NetworkProt.setLong(P2P_TMP_LossyCounting_HH_inKeys, popPairEntry.getKey().prot);
			P2P_TMP_LossyCounting_HHDimension.TYPE.setLong(P2P_TMP_LossyCounting_HH_inKeys, popPairEntry.getKey().TYPE);
			P2P_TMP_LossyCounting_HHDimension.IsIpv6.setLong(P2P_TMP_LossyCounting_HH_inKeys, popPairEntry.getKey().ipV6);

			P2P_TMP_LossyCounting_HHMeasure.Buffer.setCISByteBuffer(P2P_TMP_LossyCounting_HH_inValues, popPairEntry.getValue().serialize());

			Logger.log(LogLevel.DEBUG, "LossyCounting HH MAPPER writng buffer for Pop pair ts, ingresspop, egresspop, prot, type, ipv6 $ " 
					+ currentBinTime5min + ";"
					+ popPairEntry.getKey().ingressPop+ ";"
					+ popPairEntry.getKey().egressPop + ";"
					+ popPairEntry.getKey().prot+ ";"
					+ popPairEntry.getKey().TYPE+ ";"
					+ popPairEntry.getKey().ipV6 + ";");
			
			context.write(P2P_TMP_LossyCounting_HH_inKeys, P2P_TMP_LossyCounting_HH_inValues);	
		}
	}
	
	/**
	 * Key of the pop to pop maps: ingress pop, egress pop, application, protocol
	 */
	// equals and hashCode are implemented since these objects are used as
	// keys in hash maps
	static class AT_P2P {

		public int ingressPop;

		public int egressPop;

		public short appId;

		public short prot;

    /**
     * Overwrites all four fields, so one object can serve as the lookup probe for every record.
     */
    public void setFields(int ingressPop, int egressPop, short appId, short prot) {
      this.ingressPop = ingressPop;
      this.egressPop = egressPop;
      this.appId = appId;
      this.prot = prot;
    }

		/**
		 * Equal when all four fields match; hashCode uses the same four fields, as a hash map key
		 * requires.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			AT_P2P other = (AT_P2P) obj;

			if (ingressPop != other.ingressPop)
				return false;

			if (egressPop != other.egressPop)
				return false;

			if (appId != other.appId)
				return false;

			if (prot != other.prot)
				return false;
			return true;
		}

		@Override
		public int hashCode() {
			// 31-based combination in field order: (1, 2, 3, 4) gives ((((31 + 1) * 31 + 2) * 31 +
			// 3) * 31 + 4) = 955331.
			final int prime = 31;
			int result = 1;

			result = prime * result + ingressPop;

			result = prime * result + egressPop;

			result = prime * result + appId;

			result = prime * result + prot;

			return result;
		}

    /**
     * Builds a new object field by field, so a stored key stays independent of the probe it was
     * copied from.
     */
    @Override
    public Object clone() {
      AT_P2P obj = new AT_P2P();
      obj.ingressPop = ingressPop;
      obj.egressPop = egressPop;
      obj.appId = appId;
      obj.prot = prot;
      return obj;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(ingressPop);

			sb.append(',');
			sb.append(egressPop);
			
			sb.append(',');
			sb.append(appId);

			sb.append(',');
			sb.append(prot);

			return sb.toString();
		}
	}
	
	/**
	 * Key of the AS pair maps: ingress AS, egress AS and protocol, with equals, hashCode and clone
	 * built the same way as in AT_P2P. For (100, 200, 6), hashCode gives ((31 + 100) * 31 + 200) *
	 * 31 + 6 = 132097.
	 */
	static class AT_A2A {

		public int ingressAs;

		public int egressAs;

		public short prot;

    public void setFields(int ingressAs, int egressAs, short prot) {
      this.ingressAs = ingressAs;
      this.egressAs = egressAs;
      this.prot = prot;
    }

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			AT_A2A other = (AT_A2A) obj;

			if (ingressAs != other.ingressAs)
				return false;

			if (egressAs != other.egressAs)
				return false;

			if (prot != other.prot)
				return false;
			return true;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;

			result = prime * result + ingressAs;

			result = prime * result + egressAs;

			result = prime * result + prot;

			return result;
		}

    @Override
    public Object clone() {
      AT_A2A obj = new AT_A2A();
      obj.ingressAs = ingressAs;
      obj.egressAs = egressAs;
      obj.prot = prot;
      return obj;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(ingressAs);

			sb.append(',');
			sb.append(egressAs);
			
			sb.append(',');
			sb.append(prot);

			return sb.toString();
		}
	}

	/**
	 * Key of the router COS maps: ingress and egress router plus COS value, type and unchanged
	 * value, all shorts. Two keys are equal only when all five fields match, so the same router
	 * pair with a different COS value aggregates separately.
	 */
	static class ROUTER_COS {
		public short ingress;

		public short egress;

		public short cosValue;

		public short cosType;

		public short cosValueUnchanged;

    public void setFields(short ingress, short egress, short cosValue, short cosType, short cosValueUnchanged) {
      this.ingress = ingress;
      this.egress = egress;
      this.cosValue = cosValue;
      this.cosType = cosType;
      this.cosValueUnchanged = cosValueUnchanged;
    }

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			ROUTER_COS other = (ROUTER_COS) obj;

			if (ingress != other.ingress)
				return false;

			if (egress != other.egress)
				return false;

			if (cosValue != other.cosValue)
				return false;

			if (cosType != other.cosType)
				return false;

			if (cosValueUnchanged != other.cosValueUnchanged)
				return false;
			return true;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;

			// short fields are sign-extended to int, so a value of -1 adds -1 to the hash, not
			// 65535.
			result = prime * result + ingress;

			result = prime * result + egress;

			result = prime * result + cosValue;

			result = prime * result + cosType;

			result = prime * result + cosValueUnchanged;

			return result;
		}

    @Override
    public Object clone() {
      ROUTER_COS obj = new ROUTER_COS();
      obj.ingress = ingress;
      obj.egress = egress;
      obj.cosValue = cosValue;
      obj.cosType = cosType;
      obj.cosValueUnchanged = cosValueUnchanged;
      return obj;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(ingress);

			sb.append(',');
			sb.append(egress);
			
			sb.append(',');
			sb.append(cosValue);

			sb.append(',');
			sb.append(cosType);
			
			sb.append(',');
			sb.append(cosValueUnchanged);

			return sb.toString();
		}
	}

	/**
	 * Key of the path maps: the ordered list of routers on the path plus the input interface.
	 */
	static class IR_ER_PATH {
		public ArrayList<Short> path;

		public int input;

		public IR_ER_PATH() {
		}

		public IR_ER_PATH(ArrayList<Short> path, int input) {
			this.path = path;
			this.input = input;
		}

    public void setFields(ArrayList<Short> path, int input) {
      this.path = path;
      this.input = input;
    }

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			IR_ER_PATH other = (IR_ER_PATH) obj;

			// ArrayList.equals compares elements in order, so [1, 2] and [2, 1] are different
			// paths; path must not be null here.
			if (!path.equals(other.path))
				return false;

			if (input != other.input)
				return false;

			return true;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;

			// path.hashCode depends on the list's contents, so a list must not change while a key
			// holding it sits in a map. clone gives each stored key its own list.
			result = prime * result + path.hashCode();

			result = prime * result + input;

			return result;
		}

		@Override
    public Object clone() {
      IR_ER_PATH obj = new IR_ER_PATH();

			// only a shallow copy of the path list, its elements are not updated
      obj.path = (ArrayList<Short>) path.clone();

      obj.input = input;

      return obj;
    }

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(path);

			sb.append(',');
			sb.append(input);

			return sb.toString();
		}
	}
	
	/**
	 * Key of the pop-to-AS maps: pop, AS and protocol, shared by the ingress and egress maps. The
	 * constructor is private, so instances are created only within this file.
	 */
	static class AT_P2A {

		public int pop;

		public int as;

		public short protocol;

    private AT_P2A() {
    }

    public void setFields(int pop, int as, short protocol) {
      this.pop = pop;
      this.as = as;
      this.protocol = protocol;
    }

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;

			// The hash combines as, pop and protocol in that order: pop 3, AS 100, protocol 6
			// gives ((31 + 100) * 31 + 3) * 31 + 6 = 125990.
			result = prime * result + as;

			result = prime * result + pop;

			result = prime * result + protocol;

			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			AT_P2A other = (AT_P2A) obj;

			if (as != other.as)
				return false;

			if (pop != other.pop)
				return false;

			if (protocol != other.protocol)
				return false;

			return true;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(pop);

			sb.append(',');
			sb.append(as);

			sb.append(',');
			sb.append(protocol);

			return sb.toString();
		}

		/**
		 * clone is protected here, unlike the public clone of the other key types, but the
		 * enclosing Mapper can still call it on its probe.
		 */
		protected Object clone() {
			AT_P2A obj = new AT_P2A();

			obj.pop = pop;

			obj.as = as;

			obj.protocol = protocol;

			return obj;
		}
	}
}
