/*
 * Turns the flow records of one input file into aggregated cube rows for a map-reduce job. setup
 * reads the job configuration, derives an interval-aligned and a five-minute-aligned timestamp
 * from the input filename, and loads the static annotation tables once per JVM. map sends each
 * record through netflow_mapper, which deserializes, validates and annotates it, feeds the
 * in-memory aggregation maps and passes accepted records to the subclass's createCubes. cleanup
 * flushes every aggregation map, then writes the logging counters and top-N heaps, and releases
 * the annotations. Annotations, drop counters and logging heaps are static, so every mapper
 * instance in the JVM shares them. Maps that pass their size limits are partly flushed early, so
 * one key can reach the output more than once per task.
 */
package com.welmerix.mapred.reflex.bizreflex.common;

import collector.adapters.NetflowRecordIdl;

import com.welmerix.MemSerializer;
import com.welmerix.SerializeProtocol;
import com.welmerix.hadoop.mapred.io.GSequenceFileReader;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.input.FilenameParser;
import com.welmerix.mapred.common.input.MalformedFilenameException;
import com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields;
import com.welmerix.mapred.reflex.bizreflex.common.KeyClasses.GleaningKey;
import com.welmerix.mapred.reflex.bizreflex.common.KeyClasses.GleaningKeyV6;
import com.welmerix.mapred.reflex.bizreflex.common.KeyClasses.Master;
import com.welmerix.mapred.reflex.bizreflex.common.KeyClasses.RollUpKey;
import com.welmerix.mapred.reflex.bizreflex.common.KeyClasses.SrcDstAsKey;
import com.welmerix.mapred.reflex.bizreflex.common.KeyClasses.SrcDstAsKeyV6;
import com.welmerix.mapred.reflex.bizreflex.cube.AT_A2N2NDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.AT_A2N2NMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.AT_CIncomingDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.AT_CIncomingMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.AT_COutgoingDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.AT_COutgoingMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.AT_N2N2ADimension;
import com.welmerix.mapred.reflex.bizreflex.cube.AT_N2N2AMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.AT_N2NDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.AT_N2NMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.DSTAS_ALLDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.DSTAS_ALLMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.DSTAS_ALL_V6Dimension;
import com.welmerix.mapred.reflex.bizreflex.cube.DSTAS_ALL_V6Measure;
import com.welmerix.mapred.reflex.bizreflex.cube.DstAppDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.DstAppMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressProspectPercentileDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressProspectPercentileMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressStatsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressStatsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.GLEANING_DSTDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.GLEANING_DSTMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.GLEANING_DST_IPV6Dimension;
import com.welmerix.mapred.reflex.bizreflex.cube.GLEANING_DST_IPV6Measure;
import com.welmerix.mapred.reflex.bizreflex.cube.GLEANING_SRCDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.GLEANING_SRCMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.GLEANING_SRC_IPV6Dimension;
import com.welmerix.mapred.reflex.bizreflex.cube.GLEANING_SRC_IPV6Measure;
import com.welmerix.mapred.reflex.bizreflex.cube.G_15tuple_INDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.G_15tuple_INMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.G_15tuple_OUTDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.G_15tuple_OUTMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressProspectPercentileDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressProspectPercentileMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressStatsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressStatsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.LoggingStatsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.LoggingStatsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.LoggingStats_tempDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.LoggingStats_tempMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.MasterDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.MasterMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.Roll_UpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.Roll_UpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.SRCAS_ALLDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.SRCAS_ALLMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.SRCAS_ALL_V6Dimension;
import com.welmerix.mapred.reflex.bizreflex.cube.SRCAS_ALL_V6Measure;
import com.welmerix.mapred.reflex.bizreflex.cube.SnmpRouterInterfaceCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.SnmpRouterInterfaceCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.SrcAppDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.SrcAppMeasure;
import com.welmerix.mapred.reflex.bizreflex.partition.MasterPartitioner;
import com.welmerix.mapred.reflex.common.MapRedCommonFunctions;
import com.welmerix.mapred.reflex.common.annotation.AibAnnotation;
import com.welmerix.mapred.reflex.common.annotation.AnnotatedRecord;
import com.welmerix.mapred.reflex.common.annotation.AsibAnnotation;
import com.welmerix.mapred.reflex.common.annotation.EibAnnotationV6;
import com.welmerix.mapred.reflex.common.annotation.FileParser;
import com.welmerix.mapred.reflex.common.annotation.GleaningAnnotation.GleaningData;
import com.welmerix.mapred.reflex.common.annotation.GleaningAnnotationV6;
import com.welmerix.mapred.reflex.common.annotation.GleaningAnnotationV6.GleaningDataV6;
import com.welmerix.mapred.reflex.common.annotation.Global_Info;
import com.welmerix.mapred.reflex.common.annotation.IAnnotation;
import com.welmerix.mapred.reflex.common.annotation.IntAnnotationV6;
import com.welmerix.mapred.reflex.common.annotation.IntTypeAnnotation;
import com.welmerix.mapred.reflex.common.annotation.PopAnnotationV6;
import com.welmerix.mapred.reflex.common.annotation.RouterType;
import com.welmerix.mapred.reflex.common.annotation.SamplingType;
import com.welmerix.mapred.reflex.common.annotation.SibAnnotationV6;
import com.welmerix.mapred.reflex.common.utils.DynamicMinHeap;
import com.welmerix.mapred.reflex.common.utils.DynamicMinHeap.Values;
import com.welmerix.mapred.reflex.common.utils.LoggingKeys;
import com.welmerix.mapred.reflex.common.utils.LoggingKeys.EibMismatchKey;
import com.welmerix.mapred.reflex.common.utils.LoggingKeys.Router;
import com.welmerix.mapred.reflex.common.utils.LoggingKeys.RouterIntf;
import com.welmerix.mapred.reflex.common.utils.LoggingKeys.RouterIntfDir;
import com.welmerix.mapred.reflex.common.utils.LoggingKeys.RouterPrefix;
import com.welmerix.mapred.reflex.common.utils.LoggingKeys.SibRouterIntf;
import com.welmerix.mapred.reflex.common.utils.LoggingType;
import com.welmerix.mapred.reflex.common.utils.Util;

import gnu.trove.map.hash.TLongIntHashMap;
import gnu.trove.map.hash.TObjectLongHashMap;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.SequenceFile;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

/**
 * Abstract mapper base: a subclass supplies createCubes, which decides which cube rows an
 * accepted, annotated record produces, and uses the fill and map helpers below for that. The input
 * key is ignored and each input value is one serialized flow record; every output pair is a
 * DimensionSet key with a MeasureSet value.
 */
@SuppressWarnings("deprecation")
public abstract class BaseMapper extends Mapper<Object, Object, DimensionSet, MeasureSet> {

	/**
	 * A variable obscures a type of the same simple name, so every Logger.log(...) and
	 * Logger.setLogLevel(...) call in this class goes to this static instance, not to a static
	 * method of the imported class.
	 */
	static Logger Logger =  new Logger(BaseMapper.class);

	/**
	 * Start of the input file's bin at binInterval seconds, parsed from the filename in setup;
	 * stays null if the filename can't be parsed.
	 */
	protected Long currentBinTime;
	/**
	 * Same filename parsed at 300-second granularity; its offset from currentBinTime picks the
	 * slot in the per-bin byte buffers.
	 */
	protected Long currentBinTime5min;
	protected String currentFilename;
	/**
	 * Exporter of the record being processed, set only after netflow_mapper has validated it; the
	 * gleaning keys copy it.
	 */
	protected Integer exporterId;
	protected Integer sampling_rate;
	protected String netflowType = null;
	/**
	 * Length of a bin in seconds, read in setup (default 3600); the time-range check and
	 * currentBinTime both depend on it.
	 */
	protected int binInterval;

	/**
	 * AS number that replaces any AS missing from the whitelist when the AS list is enabled.
	 */
	static final int AS_Default_rollup= 65536;
	/**
	 * Marker for an absent AS or interface; AS fields holding it are never rolled up to
	 * AS_Default_rollup, and disablePRI writes it in place of interfaces.
	 */
	static final int Invalid_value = 65535;
	/**
	 * Clears the low 8 bits of an IPv4 address, so 0x0A0B0C0D becomes 0x0A0B0C00 and drop heaps
	 * count per /24 prefix instead of per host.
	 */
	final int loggingPrefixMask = 0xffffff00;

	/**
	 * Static switch for AS whitelist roll-up; Boolean.parseBoolean returns false for null, so a
	 * missing AslistEnable key disables it.
	 */
	static boolean asListStatus = false;

	/**
	 * When true, the AT_CIncoming, AT_COutgoing and Master outputs replace interface numbers with
	 * Invalid_value, merging rows that differ only by interface.
	 */
	protected static boolean disablePRI = false;

	protected String mapTaskId = null;

	/**
	 * Whitelist of AS numbers keyed by Long, loaded once per JVM and only when asListStatus is on;
	 * the lookups in netflow_mapper cast to long so the boxed argument is a Long.
	 */
	public static HashMap<Long, Global_Info.As_Status> as_whiteHash = null;
	/**
	 * Per-router sampling table, loaded once per JVM and passed to the sampling-rate step for
	 * every record.
	 */
	public static Map<String, Integer> routerSamplingmap = null;

	/**
	 * One reusable key and value pair per output cube; each fill method overwrites the fields it
	 * uses and then writes. Reuse is possible because Hadoop's map output collector serializes key
	 * and value inside context.write.
	 */
	private DimensionSet Master_Keys = MasterDimension.newDimensionSet();
	private MeasureSet Master_Values = MasterMeasure.newMeasureSet();

	private DimensionSet SnmpRouterInterface_Keys = SnmpRouterInterfaceCubeDimension.newDimensionSet();
	private MeasureSet SnmpRouterInterface_Values = SnmpRouterInterfaceCubeMeasure.newMeasureSet();

	private DimensionSet RollUp_Keys = Roll_UpDimension.newDimensionSet();
	private MeasureSet RollUp_Values = Roll_UpMeasure.newMeasureSet();

	private DimensionSet G_15tuple_inKeys	 	  =  G_15tuple_INDimension.newDimensionSet();
	private MeasureSet G_15tuple_inValues	 	  =  G_15tuple_INMeasure.newMeasureSet();
	private DimensionSet G_15tuple_outKeys	 	  =  G_15tuple_OUTDimension.newDimensionSet();
	private MeasureSet G_15tuple_outValues	 	  =  G_15tuple_OUTMeasure.newMeasureSet();
	private DimensionSet AT_N2Ntuple_Keys	 	  =  AT_N2NDimension.newDimensionSet();
	private MeasureSet AT_N2Ntuple_Values	 	  =  AT_N2NMeasure.newMeasureSet();
	private DimensionSet AT_A2N2Ntuple_Keys	 	  =  AT_A2N2NDimension.newDimensionSet();
	private MeasureSet AT_A2N2Ntuple_Values	 	  =  AT_A2N2NMeasure.newMeasureSet();
	private DimensionSet GleaningSrc_Keys =  GLEANING_SRCDimension.newDimensionSet();
	private MeasureSet GleaningSrc_Values =  GLEANING_SRCMeasure.newMeasureSet();
	private DimensionSet GleaningDst_Keys =  GLEANING_DSTDimension.newDimensionSet();
	private MeasureSet GleaningDst_Values =  GLEANING_DSTMeasure.newMeasureSet();
	private DimensionSet GleaningSrc_ipv6_Keys =  GLEANING_SRC_IPV6Dimension.newDimensionSet();
	private MeasureSet GleaningSrc_ipv6_Values =  GLEANING_SRC_IPV6Measure.newMeasureSet();
	private DimensionSet GleaningDst_ipv6_Keys =  GLEANING_DST_IPV6Dimension.newDimensionSet();
	private MeasureSet GleaningDst_ipv6_Values =  GLEANING_DST_IPV6Measure.newMeasureSet();
	private DimensionSet AT_N2N2Atuple_Keys	 	  =  AT_N2N2ADimension.newDimensionSet();
	private MeasureSet AT_N2N2Atuple_Values	 	  =  AT_N2N2AMeasure.newMeasureSet();
	private DimensionSet AT_COutgoingtuple_Keys	 	  =  AT_COutgoingDimension.newDimensionSet();
	private MeasureSet AT_COutgoingtuple_Values	 	  =  AT_COutgoingMeasure.newMeasureSet();
	private DimensionSet AT_CIncomingtuple_Keys	 	  =  AT_CIncomingDimension.newDimensionSet();
	private MeasureSet AT_CIncomingtuple_Values	 	  =  AT_CIncomingMeasure.newMeasureSet();
	private DimensionSet DstApptuple_Keys	 	  	=  DstAppDimension.newDimensionSet();
	private MeasureSet DstApptuple_Values	 		=  DstAppMeasure.newMeasureSet();
	private DimensionSet SrcApptuple_Keys	 	  	= SrcAppDimension.newDimensionSet();
	private MeasureSet SrcApptuple_Values	 		= SrcAppMeasure.newMeasureSet();
	private DimensionSet IngressStatstuple_Keys	 	=  IngressStatsDimension.newDimensionSet();
	private MeasureSet IngressStatstuple_Values 	=  IngressStatsMeasure.newMeasureSet();
	private DimensionSet EgressStatstuple_Keys	 	=  EgressStatsDimension.newDimensionSet();
	private MeasureSet EgressStatstuple_Values 		=  EgressStatsMeasure.newMeasureSet();
	private DimensionSet SrcAs_Keys =  SRCAS_ALLDimension.newDimensionSet();
	private MeasureSet SrcAs_Values =  SRCAS_ALLMeasure.newMeasureSet();
	private DimensionSet DstAs_Keys =  DSTAS_ALLDimension.newDimensionSet();
	private MeasureSet DstAs_Values =  DSTAS_ALLMeasure.newMeasureSet();
	private DimensionSet SrcAsV6_Keys =  SRCAS_ALL_V6Dimension.newDimensionSet();
	private MeasureSet SrcAsV6_Values =  SRCAS_ALL_V6Measure.newMeasureSet();
	private DimensionSet DstAsV6_Keys =  DSTAS_ALL_V6Dimension.newDimensionSet();
	private MeasureSet DstAsV6_Values =  DSTAS_ALL_V6Measure.newMeasureSet();	
	private DimensionSet IngressProspectPercentile_Keys =  IngressProspectPercentileDimension.newDimensionSet();
	private MeasureSet IngressProspectPercentile_Values =  IngressProspectPercentileMeasure.newMeasureSet();
	private DimensionSet EgressProspectPercentile_Keys =  EgressProspectPercentileDimension.newDimensionSet();
	private MeasureSet EgressProspectPercentile_Values =  EgressProspectPercentileMeasure.newMeasureSet();
	private DimensionSet LoggingStatsTemp_Keys = LoggingStats_tempDimension.newDimensionSet();
	private MeasureSet LoggingStatsTemp_Values = LoggingStats_tempMeasure.newMeasureSet();
	private DimensionSet LoggingStats_Keys = LoggingStatsDimension.newDimensionSet();
	private MeasureSet LoggingStats_Values = LoggingStatsMeasure.newMeasureSet();

	/**
	 * Annotation objects built once per JVM inside setup; intAnnotation being null is the test for
	 * "not yet loaded", and a failed load resets it to null.
	 */
	protected static EibAnnotationV6 eibAnnotation = null;
	protected static IAnnotation asibAnnotation = null;
	protected static PopAnnotationV6 popAnnotation = null;
	protected static IAnnotation aibAnnotation = null;
	protected static SibAnnotationV6 sibAnnotation = null;
	protected static IntAnnotationV6 intAnnotation = null; 

	protected static GleaningAnnotationV6 gleaningAnnotation = null;
	protected static IntTypeAnnotation intTypeAnnotation = null;

	/**
	 * Drop reason of the record being processed, reset to NO_ERROR at the start of each map call.
	 */
	protected static LoggingType dropReason = LoggingType.NO_ERROR;
	/**
	 * Per-drop-reason record and byte totals indexed by LoggingType ordinal; static and therefore
	 * shared across tasks in one JVM, which is why setup zeroes them.
	 */
	protected static long[] dropRsnRecCnt = new long[LoggingType.values().length];
	protected static long[] dropRsnByteCnt = new long[LoggingType.values().length];
	/**
	 * Octets of the current record; it stays 0 when deserialization fails, so such records add
	 * nothing to the byte totals.
	 */
	protected static long currRecByte = 0;

	/**
	 * Static top-N heaps filled from map when logging is enabled and emitted by
	 * fillLoggingRouterInfoTopN; the shared key objects passed to add are mutated before each
	 * call.
	 */
	protected static DynamicMinHeap<RouterIntf> riInHeap = new DynamicMinHeap<RouterIntf>(50,5000);
	protected static DynamicMinHeap<Router> routerHeap = new DynamicMinHeap<Router>(50,5000);
	protected static DynamicMinHeap<RouterIntf> riOutHeap =	new DynamicMinHeap<RouterIntf>(50,5000);
	protected static DynamicMinHeap<RouterPrefix> eibSrcDropHeap = new DynamicMinHeap<RouterPrefix>(50,5000);
	protected static DynamicMinHeap<RouterPrefix> eibDstDropHeap = new DynamicMinHeap<RouterPrefix>(50,5000);
	protected static DynamicMinHeap<Router> eibRouterHeap = new DynamicMinHeap<Router>(50,5000);
	protected static DynamicMinHeap<SibRouterIntf> sibIntHeap = new DynamicMinHeap<SibRouterIntf>(50,5000);
	protected static DynamicMinHeap<EibMismatchKey> eibMismatchIpHeap = new DynamicMinHeap<EibMismatchKey>(100,5000);
	protected static DynamicMinHeap<EibMismatchKey> eibMismatchRtrHeap = new DynamicMinHeap<EibMismatchKey>(100,5000);

	/**
	 * Byte totals per router, interface, direction and drop-reason ordinal for dropped records,
	 * built by handleRouterInterfaceLogging and written by fillRouterInterfaceLogging.
	 */
	protected static HashMap<RouterIntfDir , com.welmerix.mapred.reflex.netreflex_mpls.common.LoggingKeys.Stats> rInDirMap =
			new HashMap<RouterIntfDir, com.welmerix.mapred.reflex.netreflex_mpls.common.LoggingKeys.Stats>();
	/**
	 * Shared static key objects that map overwrites field by field before each heap add, so no new
	 * key is built per record.
	 */
	protected static LoggingKeys.RouterIntf riIn = new LoggingKeys.RouterIntf();
	protected static LoggingKeys.RouterIntf riOut = new LoggingKeys.RouterIntf();
	protected static Router routerKey = new LoggingKeys.Router();
	protected static RouterPrefix routerPrefix = new LoggingKeys.RouterPrefix();
	protected static SibRouterIntf  sibRouterIntf = new LoggingKeys.SibRouterIntf();
	protected static RouterType outIntType = RouterType.Unknown;
	protected static EibMismatchKey eibMismatchKey = new EibMismatchKey();
	/**
	 * EIB router taken from the annotated record of the current record; the EIB-mismatch drop path
	 * stores it as dstInfo in the second mismatch heap.
	 */
	protected static int eibRouter = Invalid_value;

	/**
	 * Single flow record object, deserialized in place on every map call; handleUniDirectionalFlow
	 * divides its byte and packet counts in place.
	 */
	protected NetflowRecordIdl netflow = new NetflowRecordIdl();
	/**
	 * 10 * 1024 = 10240 bytes, the capacity of both the serializer and recbytes.
	 */
	protected static final int SERIALIZER_MEM_SIZE = 10 * 1024;
	/**
	 * Chosen in setup from netflowType; stays null when the type is neither binary nor
	 * binaryCompact.
	 */
	protected  MemSerializer<NetflowRecordIdl> memS = null;
	protected byte[] recbytes = new byte[SERIALIZER_MEM_SIZE];
	/**
	 * Flags from the job configuration, set in setup before any record is read.
	 */
	protected boolean proratingEnabled = true;
	protected boolean rollupCustomer = false;
	protected boolean loggingEnabled = false;

	// counters for logging
	protected long numRecordsProcessed;
	/**
	 * Per-task totals; cleanup removes prorated and EIB-mismatch drops from the dropped totals
	 * before writing them, while their per-reason rows stay.
	 */
	protected long numRecordsDropped;
	protected long numBytesProcessed;
	protected long numBytesDropped;

	/**
	 * Rows and bytes written to the ingress prospect percentile cube, counted in
	 * fillIngressProspectPercentile.
	 */
	protected long writeInBytes;
	protected long writeInRec;

	/**
	 * Rows and bytes written to the egress prospect percentile cube, counted in
	 * fillEgressProspectPercentile.
	 */
	protected long writeOutBytes;
	protected long writeOutRec; 

	protected long writeDuplicateBytes;
	protected long writeDuplicateRec;
	/**
	 * 8 * 12 = 96 bytes, room for 12 longs; with a 3600-second bin the five-minute offsets 0 to
	 * 3300 map to slots 0 to 11.
	 */
	private static final int ACTUAL_BYTE_BUFFER_SIZE = 8 * 12;
	private ByteBuffer directBuffer = ByteBuffer.allocate(ACTUAL_BYTE_BUFFER_SIZE);
	/**
	 * ByteBuffer.allocate zero-fills, so copying this array over directBuffer resets all 12 slots
	 * before a new value is placed.
	 */
	public static final ByteBuffer EMPTY_BUFFER = ByteBuffer.allocate(ACTUAL_BYTE_BUFFER_SIZE);
	/**
	 * Set per record: true only when both source and destination IPv6 addresses are present.
	 */
	protected boolean ipV6Traffic = true;
	protected boolean isIpV6Enabled = false;
	public static final int IP_VERSION_FOUR = 0;
	public static final int IP_VERSION_SIX = 1;

	/**
	 * Keys pack a router in the high 32 bits and an interface in the low 32 bits, as
	 * fillSnmpRouterInterfaceCube unpacks them.
	 */
	protected TLongIntHashMap snmpRouterInterfaceMap = new TLongIntHashMap() ;

	/**
	 * Aggregation maps from key to a running total. Trove returns 0 for a missing key, so a lookup
	 * result of 0 is treated as "no entry yet". They are cleared in setup and flushed in cleanup,
	 * or in part when a size check trips.
	 */
	protected TObjectLongHashMap<GleaningKey> srcGleaningMap = new TObjectLongHashMap<KeyClasses.GleaningKey>();
	protected TObjectLongHashMap<GleaningKey> dstGleaningMap = new TObjectLongHashMap<KeyClasses.GleaningKey>();
	protected TObjectLongHashMap<GleaningKeyV6> srcGleaningMapV6 = new TObjectLongHashMap<KeyClasses.GleaningKeyV6>();
	protected TObjectLongHashMap<GleaningKeyV6> dstGleaningMapV6 = new TObjectLongHashMap<KeyClasses.GleaningKeyV6>();
	protected TObjectLongHashMap<RollUpKey> rollUpMap = new TObjectLongHashMap<KeyClasses.RollUpKey>();
	protected TObjectLongHashMap<SrcDstAsKey> srcAsMap = new TObjectLongHashMap<KeyClasses.SrcDstAsKey>();
	protected TObjectLongHashMap<SrcDstAsKey> dstAsMap = new TObjectLongHashMap<KeyClasses.SrcDstAsKey>();
	protected TObjectLongHashMap<SrcDstAsKeyV6> srcAsMapV6 = new TObjectLongHashMap<KeyClasses.SrcDstAsKeyV6>();
	protected TObjectLongHashMap<SrcDstAsKeyV6> dstAsMapV6 = new TObjectLongHashMap<KeyClasses.SrcDstAsKeyV6>();
	protected TObjectLongHashMap<Master> masterMap = new TObjectLongHashMap<KeyClasses.Master>();

	/**
	 * Reusable lookup keys, overwritten for each record; a new entry stores a clone so later
	 * mutation can't change a key inside a map. The write* loops reassign these fields to stored
	 * map keys, which is only done at the end of the task.
	 */
	KeyClasses.GleaningKey key = new KeyClasses.GleaningKey();
	KeyClasses.GleaningKeyV6 keyV6 = new KeyClasses.GleaningKeyV6();
	KeyClasses.RollUpKey rollUpKey = new KeyClasses.RollUpKey();
	KeyClasses.SrcDstAsKey srcDstAsKey = new KeyClasses.SrcDstAsKey();
	KeyClasses.SrcDstAsKeyV6 srcDstAsKeyV6 = new KeyClasses.SrcDstAsKeyV6();
	KeyClasses.Master masterKey = new KeyClasses.Master();
	
	/**
	 * Writes the task totals as LoggingStats rows stamped with currentBinTime: five fixed rows
	 * (processed, dropped, written in, written out, duplicated) with zero Val fields, then one row
	 * per drop reason that has at least one record.
	 */
	protected void fillLoggingCounters(Context context) throws IOException, InterruptedException{
		LoggingStats_Keys.setTimestamp(currentBinTime);
		LoggingStatsDimension.Type.setString(LoggingStats_Keys, LoggingType.TotalProcessed.getDesc());
		LoggingStatsDimension.Val1.setLong(LoggingStats_Keys, 0L);
		LoggingStatsDimension.Val2.setLong(LoggingStats_Keys, 0L);
		LoggingStatsDimension.Val3.setLong(LoggingStats_Keys, 0L);
		LoggingStatsMeasure.TTS_R.setLong(LoggingStats_Values,numRecordsProcessed);
		LoggingStatsMeasure.TTS_B.setLong(LoggingStats_Values, numBytesProcessed);
		context.write(LoggingStats_Keys, LoggingStats_Values);

		LoggingStats_Keys.setTimestamp(currentBinTime);
		LoggingStatsDimension.Type.setString(LoggingStats_Keys, LoggingType.TotalDropped.getDesc());
		LoggingStatsDimension.Val1.setLong(LoggingStats_Keys, 0L);
		LoggingStatsDimension.Val2.setLong(LoggingStats_Keys, 0L);
		LoggingStatsDimension.Val3.setLong(LoggingStats_Keys, 0L);
		LoggingStatsMeasure.TTS_R.setLong(LoggingStats_Values,numRecordsDropped);
		LoggingStatsMeasure.TTS_B.setLong(LoggingStats_Values, numBytesDropped);
		context.write(LoggingStats_Keys, LoggingStats_Values);

		LoggingStats_Keys.setTimestamp(currentBinTime);
		LoggingStatsDimension.Type.setString(LoggingStats_Keys, LoggingType.WriteIn.getDesc());
		LoggingStatsDimension.Val1.setLong(LoggingStats_Keys, 0L);
		LoggingStatsDimension.Val2.setLong(LoggingStats_Keys, 0L);
		LoggingStatsDimension.Val3.setLong(LoggingStats_Keys, 0L);
		LoggingStatsMeasure.TTS_R.setLong(LoggingStats_Values,writeInRec);
		LoggingStatsMeasure.TTS_B.setLong(LoggingStats_Values, writeInBytes);
		context.write(LoggingStats_Keys, LoggingStats_Values);

		LoggingStats_Keys.setTimestamp(currentBinTime);
		LoggingStatsDimension.Type.setString(LoggingStats_Keys, LoggingType.WriteOut.getDesc());
		LoggingStatsDimension.Val1.setLong(LoggingStats_Keys, 0L);
		LoggingStatsDimension.Val2.setLong(LoggingStats_Keys, 0L);
		LoggingStatsDimension.Val3.setLong(LoggingStats_Keys, 0L);
		LoggingStatsMeasure.TTS_R.setLong(LoggingStats_Values,writeOutRec);
		LoggingStatsMeasure.TTS_B.setLong(LoggingStats_Values, writeOutBytes);
		context.write(LoggingStats_Keys, LoggingStats_Values);

		LoggingStats_Keys.setTimestamp(currentBinTime);
		LoggingStatsDimension.Type.setString(LoggingStats_Keys, LoggingType.DuplicatedTraffic.getDesc());
		LoggingStatsDimension.Val1.setLong(LoggingStats_Keys, 0L);
		LoggingStatsDimension.Val2.setLong(LoggingStats_Keys, 0L);
		LoggingStatsDimension.Val3.setLong(LoggingStats_Keys, 0L);
		LoggingStatsMeasure.TTS_R.setLong(LoggingStats_Values,writeDuplicateRec);
		LoggingStatsMeasure.TTS_B.setLong(LoggingStats_Values, writeDuplicateBytes);
		context.write(LoggingStats_Keys, LoggingStats_Values);

		// NO_ERROR and reasons with no records are skipped; with ten DROP_SIB_ROUTER records and
		// no other drops, only that single reason row follows the fixed rows.
		for(LoggingType drpRsn : LoggingType.values()){
			if (drpRsn == LoggingType.NO_ERROR 
					|| dropRsnRecCnt[drpRsn.ordinal()] == 0)
				continue;
			LoggingStatsDimension.Type.setString(LoggingStats_Keys, drpRsn.getDesc());
			LoggingStatsDimension.Val1.setLong(LoggingStats_Keys, 0L);
			LoggingStatsDimension.Val2.setLong(LoggingStats_Keys, 0L);
			LoggingStatsDimension.Val3.setLong(LoggingStats_Keys, 0L);
			LoggingStatsMeasure.TTS_R.setLong(LoggingStats_Values,dropRsnRecCnt[drpRsn.ordinal()]);
			LoggingStatsMeasure.TTS_B.setLong(LoggingStats_Values, dropRsnByteCnt[drpRsn.ordinal()]);
			context.write(LoggingStats_Keys, LoggingStats_Values);
		}
	}

	/**
	 * Emits one LoggingStats_temp row per entry left in each top-N heap, with the heap's measure
	 * in TTS_R and 0 in TTS_B. Type carries a numeric LoggingType code, whereas LoggingStats rows
	 * carry the description string. The timestamp is set once here and no later line in this
	 * method changes it.
	 */
	protected void fillLoggingRouterInfoTopN(Context context) throws IOException, InterruptedException{
		LoggingStatsTemp_Keys.setTimestamp(currentBinTime);

		HashMap<RouterIntf, Values> map = riInHeap.getKeyMeasMap();
		for(LoggingKeys.RouterIntf key : map.keySet()){
			LoggingStats_tempDimension.Type.setLong(LoggingStatsTemp_Keys, LoggingType.RouterInterfaceInTOPN.getCode());
			LoggingStats_tempDimension.Val1.setLong(LoggingStatsTemp_Keys,key.router);
			LoggingStats_tempDimension.Val2.setLong(LoggingStatsTemp_Keys,key.intf);
			LoggingStats_tempDimension.Val3.setLong(LoggingStatsTemp_Keys, 0L);
			LoggingStats_tempMeasure.TTS_B.setLong(LoggingStatsTemp_Values,0L);
			LoggingStats_tempMeasure.TTS_R.setLong(LoggingStatsTemp_Values,map.get(key).measure);
			context.write(LoggingStatsTemp_Keys, LoggingStatsTemp_Values);
		}

		// Same as the inbound loop, but for output interfaces, under the outbound TOPN code.
		map = riOutHeap.getKeyMeasMap();
		for(LoggingKeys.RouterIntf key : map.keySet()){
			LoggingStats_tempDimension.Type.setLong(LoggingStatsTemp_Keys, LoggingType.RouterInterfaceOutTOPN.getCode());
			LoggingStats_tempDimension.Val1.setLong(LoggingStatsTemp_Keys,key.router);
			LoggingStats_tempDimension.Val2.setLong(LoggingStatsTemp_Keys,key.intf);
			LoggingStats_tempDimension.Val3.setLong(LoggingStatsTemp_Keys, 0L);
			LoggingStats_tempMeasure.TTS_B.setLong(LoggingStatsTemp_Values,0L);
			LoggingStats_tempMeasure.TTS_R.setLong(LoggingStatsTemp_Values,map.get(key).measure);
			context.write(LoggingStatsTemp_Keys, LoggingStatsTemp_Values);
		}

		// Router-only rows; Val2 and Val3 are 0 because the key has no interface.
		HashMap<Router, Values> mapRouter = routerHeap.getKeyMeasMap();
		for(LoggingKeys.Router key : mapRouter.keySet()){
			LoggingStats_tempDimension.Type.setLong(LoggingStatsTemp_Keys, LoggingType.RouterTOPN.getCode());
			LoggingStats_tempDimension.Val1.setLong(LoggingStatsTemp_Keys,key.router);
			LoggingStats_tempDimension.Val2.setLong(LoggingStatsTemp_Keys,0L);
			LoggingStats_tempDimension.Val3.setLong(LoggingStatsTemp_Keys, 0L);
			LoggingStats_tempMeasure.TTS_B.setLong(LoggingStatsTemp_Values,0L);
			LoggingStats_tempMeasure.TTS_R.setLong(LoggingStatsTemp_Values,mapRouter.get(key).measure);
			context.write(LoggingStatsTemp_Keys, LoggingStatsTemp_Values);
		}

		// Source /24 prefixes per router from gleaning and INT source-IP drops; Val2 holds the
		// masked address.
		HashMap<RouterPrefix, Values> mapRouterIP = eibSrcDropHeap.getKeyMeasMap();
		for(LoggingKeys.RouterPrefix key : mapRouterIP.keySet()){
			LoggingStats_tempDimension.Type.setLong(LoggingStatsTemp_Keys, LoggingType.DROP_EIB_SRCIP_TOPN.getCode());
			LoggingStats_tempDimension.Val1.setLong(LoggingStatsTemp_Keys,key.router);
			LoggingStats_tempDimension.Val2.setLong(LoggingStatsTemp_Keys,key.ip);
			LoggingStats_tempDimension.Val3.setLong(LoggingStatsTemp_Keys, 0L);
			LoggingStats_tempMeasure.TTS_B.setLong(LoggingStatsTemp_Values,0L);
			LoggingStats_tempMeasure.TTS_R.setLong(LoggingStatsTemp_Values,mapRouterIP.get(key).measure);

			context.write(LoggingStatsTemp_Keys, LoggingStatsTemp_Values);
		}

		// Destination /24 prefixes per router from EIB, gleaning and INT destination-IP drops.
		mapRouterIP = eibDstDropHeap.getKeyMeasMap();
		for(LoggingKeys.RouterPrefix key : mapRouterIP.keySet()){
			LoggingStats_tempDimension.Type.setLong(LoggingStatsTemp_Keys, LoggingType.DROP_EIB_DSTIP_TOPN.getCode());
			LoggingStats_tempDimension.Val1.setLong(LoggingStatsTemp_Keys,key.router);
			LoggingStats_tempDimension.Val2.setLong(LoggingStatsTemp_Keys,key.ip);
			LoggingStats_tempDimension.Val3.setLong(LoggingStatsTemp_Keys, 0L);
			LoggingStats_tempMeasure.TTS_B.setLong(LoggingStatsTemp_Values,0L);
			LoggingStats_tempMeasure.TTS_R.setLong(LoggingStatsTemp_Values,mapRouterIP.get(key).measure);

			context.write(LoggingStatsTemp_Keys, LoggingStatsTemp_Values);
		}

		// Routers of gleaning-router and EIB-router drops.
		mapRouter = eibRouterHeap.getKeyMeasMap();
		for(LoggingKeys.Router key : mapRouter.keySet()){
			LoggingStats_tempDimension.Type.setLong(LoggingStatsTemp_Keys, LoggingType.DROP_EIB_ROUTER_TOPN.getCode());
			LoggingStats_tempDimension.Val1.setLong(LoggingStatsTemp_Keys,key.router);
			LoggingStats_tempDimension.Val2.setLong(LoggingStatsTemp_Keys,0L);
			LoggingStats_tempDimension.Val3.setLong(LoggingStatsTemp_Keys, 0L);
			LoggingStats_tempMeasure.TTS_B.setLong(LoggingStatsTemp_Values,0L);
			LoggingStats_tempMeasure.TTS_R.setLong(LoggingStatsTemp_Values,mapRouter.get(key).measure);
			context.write(LoggingStatsTemp_Keys, LoggingStatsTemp_Values);
		}

		// SIB drops: Val2 and Val3 carry the input and output interface, both 0 for router-level
		// SIB drops as map sets them.
		HashMap<SibRouterIntf, Values> mapSibInt = sibIntHeap.getKeyMeasMap();
		for(LoggingKeys.SibRouterIntf key : mapSibInt.keySet()){
			LoggingStats_tempDimension.Type.setLong(LoggingStatsTemp_Keys, LoggingType.DROP_SIB_ROUTER_INTF_TOPN.getCode());
			LoggingStats_tempDimension.Val1.setLong(LoggingStatsTemp_Keys,key.router);
			LoggingStats_tempDimension.Val2.setLong(LoggingStatsTemp_Keys,key.inInt);
			LoggingStats_tempDimension.Val3.setLong(LoggingStatsTemp_Keys,key.outInt);
			LoggingStats_tempMeasure.TTS_B.setLong(LoggingStatsTemp_Values,0L);
			LoggingStats_tempMeasure.TTS_R.setLong(LoggingStatsTemp_Values,mapSibInt.get(key).measure);
			context.write(LoggingStatsTemp_Keys, LoggingStatsTemp_Values);
		}

		// EIB mismatch keyed by router, output interface and masked destination address.
		HashMap<EibMismatchKey, Values> mapEibMismatchIp = eibMismatchIpHeap.getKeyMeasMap();
		for(LoggingKeys.EibMismatchKey key : mapEibMismatchIp.keySet()){
			LoggingStats_tempDimension.Type.setLong(LoggingStatsTemp_Keys, LoggingType.DROP_EIB_MISMATCH_DSTIP_TOPN.getCode());
			LoggingStats_tempDimension.Val1.setLong(LoggingStatsTemp_Keys,key.router);
			LoggingStats_tempDimension.Val2.setLong(LoggingStatsTemp_Keys,key.intf);
			LoggingStats_tempDimension.Val3.setLong(LoggingStatsTemp_Keys,key.dstInfo);
			LoggingStats_tempMeasure.TTS_B.setLong(LoggingStatsTemp_Values,0L);
			LoggingStats_tempMeasure.TTS_R.setLong(LoggingStatsTemp_Values,mapEibMismatchIp.get(key).measure);
			context.write(LoggingStatsTemp_Keys, LoggingStatsTemp_Values);
		}

		// EIB mismatch keyed by router, output interface and the EIB router from the annotation,
		// in dstInfo.
		HashMap<EibMismatchKey, Values> mapEibMismatchRtr = eibMismatchRtrHeap.getKeyMeasMap();
		for(LoggingKeys.EibMismatchKey key : mapEibMismatchRtr.keySet()){
			LoggingStats_tempDimension.Type.setLong(LoggingStatsTemp_Keys, LoggingType.DROP_EIB_MISMATCH_EIBRTR_TOPN.getCode());
			LoggingStats_tempDimension.Val1.setLong(LoggingStatsTemp_Keys,key.router);
			LoggingStats_tempDimension.Val2.setLong(LoggingStatsTemp_Keys,key.intf);
			LoggingStats_tempDimension.Val3.setLong(LoggingStatsTemp_Keys,key.dstInfo);
			LoggingStats_tempMeasure.TTS_B.setLong(LoggingStatsTemp_Values,0L);
			LoggingStats_tempMeasure.TTS_R.setLong(LoggingStatsTemp_Values,mapEibMismatchRtr.get(key).measure);
			context.write(LoggingStatsTemp_Keys, LoggingStatsTemp_Values);
		}
	}
	/**
	 * One row per router, interface, direction and drop-reason entry: TTS_B holds summed bytes and
	 * TTS_R is 0. Type is the drop reason's ordinal as stored in the key, and Val3 is the
	 * direction, 0 for input and 1 for output.
	 */
	protected void fillRouterInterfaceLogging(Context context) throws IOException, InterruptedException{
		for(LoggingKeys.RouterIntfDir key : rInDirMap.keySet()){
			com.welmerix.mapred.reflex.netreflex_mpls.common.LoggingKeys.Stats stats = rInDirMap.get(key);
			LoggingStats_tempDimension.Type.setLong(LoggingStatsTemp_Keys, key.dropRsn);
			LoggingStats_tempDimension.Val1.setLong(LoggingStatsTemp_Keys,key.router);
			LoggingStats_tempDimension.Val2.setLong(LoggingStatsTemp_Keys,key.intf);
			LoggingStats_tempDimension.Val3.setLong(LoggingStatsTemp_Keys,key.dir);
			LoggingStats_tempMeasure.TTS_B.setLong(LoggingStatsTemp_Values,stats.totalBytes);
			LoggingStats_tempMeasure.TTS_R.setLong(LoggingStatsTemp_Values,0l);
			context.write(LoggingStatsTemp_Keys, LoggingStatsTemp_Values);
		}
	}

	/**
	 * End-of-task flush: adjusts the dropped totals, writes every aggregation map, then the
	 * logging rows, and finally releases the EIB, SIB, AIB and POP annotations. The maps must be
	 * written before the annotations are released or reused by the next task.
	 */
	protected void cleanup(Context context) throws IOException, InterruptedException {
		// Prorated and EIB-mismatch drops leave the totals: 100 dropped with 30 prorated and 5
		// mismatched gives TotalDropped 65, while the per-reason rows still show 30 and 5.
		numRecordsDropped =  numRecordsDropped - dropRsnRecCnt[LoggingType.DROP_PRORATED.ordinal()] - dropRsnRecCnt[LoggingType.DROP_EIB_MISMATCH.ordinal()];
		numBytesDropped =  numBytesDropped - dropRsnByteCnt[LoggingType.DROP_PRORATED.ordinal()] - dropRsnByteCnt[LoggingType.DROP_EIB_MISMATCH.ordinal()];
		// call fill functions to fill remaining data of the map.
		fillSnmpRouterInterfaceCube(context);
		// Each write method walks its whole map and emits one row per key with that key's
		// accumulated total.
		write_src_gleaning_cube(context);
		write_src_gleaning_cubeV6(context);
		write_dst_gleaning_cube(context);
		write_dst_gleaning_cubeV6(context);
		writeUnRolledCube(context);
		writeSrc_As_All(context);
		writeDst_As_All(context);
		writeSrc_As_All_V6(context);
		writeDst_As_All_V6(context);
		writeMaster(context);
		
		// Counters are written in every task; the router and interface rows only when logging is
		// enabled.
		fillLoggingCounters(context);
		if(loggingEnabled){
			fillRouterInterfaceLogging(context);
			// removeTail runs on the six heaps before they are emitted; afterwards those six are
			// cleared so the next task in the same JVM starts from empty heaps.
			riInHeap.removeTail();
			riOutHeap.removeTail();
			routerHeap.removeTail();
			eibSrcDropHeap.removeTail();
			eibDstDropHeap.removeTail();
			eibRouterHeap.removeTail();
			fillLoggingRouterInfoTopN(context);
			riInHeap.clear();
			riOutHeap.clear();
			routerHeap.clear();
			eibSrcDropHeap.clear();
			eibDstDropHeap.clear();
			eibRouterHeap.clear();	
		}
		
		// These are static objects built by a setup in this or an earlier task in the JVM.
		eibAnnotation.cleanup();
		sibAnnotation.cleanup();
		aibAnnotation.cleanup();
		popAnnotation.cleanup();
		Logger.log(LogLevel.NOTICE,"Finished task: " + mapTaskId);
	}


	/**
	 *
	 * Called once at the beginning of the task.
	 */
	public void setup(Context context) throws IOException {
		// Instance counters restart at zero for the task that begins here.
		numRecordsProcessed = 0;
		numRecordsDropped = 0;
		numBytesDropped = 0;
		numBytesDropped = 0;

		writeInBytes = 0;
		writeInRec = 0;

		writeOutBytes = 0;
		writeOutRec = 0;

		writeDuplicateBytes = 0;
		writeDuplicateRec = 0;

		// Every aggregation map starts empty, so totals from before this setup don't enter this
		// task's output.
		snmpRouterInterfaceMap.clear();
		srcGleaningMap.clear();
		srcGleaningMapV6.clear();
		dstGleaningMap.clear();
		dstGleaningMapV6.clear();
		srcAsMap.clear();
		dstAsMap.clear();
		srcAsMapV6.clear();
		dstAsMapV6.clear();
		masterMap.clear();
		rollUpMap.clear();

		// The drop-reason arrays are static and outlive a task, so they are zeroed here rather
		// than at construction.
		for(int i = 0; i < LoggingType.values().length; i ++){
			dropRsnRecCnt[i] = 0;
			dropRsnByteCnt[i] = 0;
		}

		Configuration conf = context.getConfiguration();

		// mapred.task.id only labels log lines.
		mapTaskId = conf.get("mapred.task.id");
		// com.welmerix.netflowType must be present, since equalsIgnoreCase is called on it below;
		// a value other than binary or binaryCompact leaves memS null.
		netflowType = conf.get("com.welmerix.netflowType");
		// True by default; when true, EIB is read from a binary stream and no ASIB annotation is
		// built, when false both are read as text.
		boolean isEibAsibBinary = conf.getBoolean("mapred.eibAsibText", true);

		// Picks the source of the INT annotation: a raw binary stream when true, otherwise a
		// sequence file.
		boolean isGleaningBinary = conf.getBoolean("gleaningBinary", false);
		// binaryCompact uses the compact serialization protocol; binary uses the serializer's
		// default protocol.
		if (netflowType.equalsIgnoreCase("binaryCompact")) 	{
			Logger.log(LogLevel.NOTICE,"MemSerializer for compact netflowrecord being used");
			memS = new MemSerializer<NetflowRecordIdl>(SERIALIZER_MEM_SIZE, SerializeProtocol.T_COMPACT);
		}else if (netflowType.equalsIgnoreCase("binary")) {
			Logger.log(LogLevel.NOTICE,"MemSerializer for non-compact netflowrecord being used");
			memS = new MemSerializer<NetflowRecordIdl>(SERIALIZER_MEM_SIZE);
		}
		// Prorating is on by default; its value is passed to both validation steps in
		// netflow_mapper.
		proratingEnabled = conf.getBoolean("mapred.proratingEnabled", true);
		loggingEnabled = conf.getBoolean("mapred.loggingEnabled", false);

		// IPv6 handling is off by default, so any record with both IPv6 addresses is dropped as
		// unsupported.
		isIpV6Enabled = conf.getBoolean("mapred.isIpV6Enabled", false);

		// Selects GSequenceFileReader in place of SequenceFile.Reader for every sequence file
		// opened below.
		boolean useGSeqFileReader = conf.getBoolean("mapred.useGSeqFileReader", false);
		disablePRI = conf.getBoolean("com.welmerix.mapred.disablePRI", false);
		rollupCustomer = conf.getBoolean("com.welmerix.mapred.rollUpCustomer", false);

		Logger.log(LogLevel.NOTICE, " proratingEnabled = ", proratingEnabled);
		Logger.log(LogLevel.NOTICE, " loggingEnabled = ", loggingEnabled);
		Logger.log(LogLevel.NOTICE, " disablePRI = ", disablePRI);
		Logger.log(LogLevel.NOTICE, " RollUpCustomer = ", rollupCustomer);
		//get binIntervals
		binInterval = conf.getInt("com.welmerix.binInterval",3600);

		//get number of glening partitions
		int numGleaningPartitions = conf.getInt("numGleaningPartitions",1);
		Logger.log(LogLevel.NOTICE, " numGleaningPartitions ", numGleaningPartitions);
		// The partitioner reads this static count, so it must be set before any output is
		// partitioned; the default is 1.
		MasterPartitioner.numGleaningPartitions = numGleaningPartitions;
		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		asListStatus = Boolean.parseBoolean(conf.get("AslistEnable"));

		String sampleType = conf.get("com.welmerix.sampleType");

		// The input split must be a FileSplit, because its path supplies both the task's
		// timestamps and its filename.
		Path filepath = ((FileSplit) context.getInputSplit()).getPath();
		currentFilename = filepath.toString();
		try {
			// Both times come from the same filename: one aligned to binInterval, one to 300
			// seconds. A MalformedFilenameException skips both assignments and is only logged
			// below.
			currentBinTime = (long)FilenameParser.getTimeStamp(currentFilename,binInterval);
			currentBinTime5min = (long)FilenameParser.getTimeStamp(currentFilename,300);
			// The file system from the job configuration opens every lookup file named in the
			// configuration.
			FileSystem fs = FileSystem.get(conf);
			try {
				// Runs once per JVM. It constructs all annotations, opens the lookup files, loads
				// the whitelist, router-id and sampling maps if still null, and then initializes
				// each annotation. intAnnotation is assigned before any init, so the catch below
				// must null it for a later task to retry the whole load.
				if(BaseMapper.intAnnotation == null){


					BaseMapper.popAnnotation = new PopAnnotationV6(BRAnnotatedRecordFields.EgressRtr,
							BRAnnotatedRecordFields.IngressRtr,BRAnnotatedRecordFields.EgressPop,BRAnnotatedRecordFields.IngressPop,BRAnnotatedRecordFields.dropRsnCode);

					BaseMapper.aibAnnotation = new AibAnnotation(BRAnnotatedRecordFields.AppId);

					BaseMapper.sibAnnotation = new SibAnnotationV6(BRAnnotatedRecordFields.DeDup,BRAnnotatedRecordFields.Direction,BRAnnotatedRecordFields.dropRsnCode);

					// Text mode builds EIB without a stream and adds an ASIB annotation; binary
					// mode hands EIB an opened data stream and keeps ASIB null.
					if(!isEibAsibBinary) {
						BaseMapper.eibAnnotation = new EibAnnotationV6(BRAnnotatedRecordFields.EgressRtr,BRAnnotatedRecordFields.IngressRtr,BRAnnotatedRecordFields.eibRouter,BRAnnotatedRecordFields.dropRsnCode,isIpV6Enabled);
						BaseMapper.asibAnnotation = new AsibAnnotation();
					} else {
						// The binary stream is given to the constructor, which is why the later
						// EIB init receives null as its reader.
						BaseMapper.eibAnnotation = new EibAnnotationV6(BRAnnotatedRecordFields.EgressRtr,BRAnnotatedRecordFields.IngressRtr,BRAnnotatedRecordFields.eibRouter,BRAnnotatedRecordFields.dropRsnCode,isIpV6Enabled,new DataInputStream(new BufferedInputStream(fs.open(new Path(new URI(conf.get(IbFileList.EIB.getKey())))))));
						BaseMapper.asibAnnotation = null;
					}

					BaseMapper.intAnnotation = new IntAnnotationV6(IntAnnotationV6.SolutionId.BIZREFLEX,BRAnnotatedRecordFields.EgressRtr,
							BRAnnotatedRecordFields.IngressRtr,BRAnnotatedRecordFields.OUT,BRAnnotatedRecordFields.IN,BRAnnotatedRecordFields.DeDup,BRAnnotatedRecordFields.Direction,
							BRAnnotatedRecordFields.SrcFinalAs,BRAnnotatedRecordFields.Src2HopAs,BRAnnotatedRecordFields.SrcAs,BRAnnotatedRecordFields.DstAs,BRAnnotatedRecordFields.DstFinalAs,
							BRAnnotatedRecordFields.Dst2HopAs,BRAnnotatedRecordFields.dropRsnCode,isIpV6Enabled,useGSeqFileReader);

					BaseMapper.gleaningAnnotation = new GleaningAnnotationV6(BRAnnotatedRecordFields.dropRsnCode,isIpV6Enabled);

					BaseMapper.intTypeAnnotation = new IntTypeAnnotation(BRAnnotatedRecordFields.OutSamplingType,BRAnnotatedRecordFields.InSamplingType,
							BRAnnotatedRecordFields.OutRouterType,BRAnnotatedRecordFields.InRouterType,BRAnnotatedRecordFields.OUT,BRAnnotatedRecordFields.EgressRtr,
							BRAnnotatedRecordFields.IN,BRAnnotatedRecordFields.IngressRtr);
					//get sib file iterators
					BufferedReader sibfile = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.SIB.getKey()))))));
					// Only one of these two is opened, depending on isGleaningBinary, and only
					// that one is passed to intAnnotation.init.
					SequenceFile.Reader intfile = null;
					DataInputStream intfileBinary = null;

					if(isGleaningBinary) {
						intfileBinary = new DataInputStream(new BufferedInputStream(fs.open(new Path(new URI(conf.get(IbFileList.GLEANING_BIN.getKey()))))));
					} else {
						if (useGSeqFileReader)
							intfile = new GSequenceFileReader(fs,new Path(new URI(conf.get(IbFileList.GLEANING_BIN.getKey()))), conf);
						else
							intfile = new SequenceFile.Reader(fs,new Path(new URI(conf.get(IbFileList.GLEANING_BIN.getKey()))), conf);
					}

					// Each IbFileList key must name a valid URI in the configuration; a malformed
					// one raises URISyntaxException, which is logged below.
					BufferedReader gleaningfile = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.GLEANING_TEXT.getKey()))))));
					BufferedReader routeridfile = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.NAMEID.getKey()))))));
					BufferedReader aibfile = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.AIB.getKey()))))));
					BufferedReader popfile = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.POP.getKey()))))));
					BufferedReader routerSampling = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.ROUTER_SAMPLING.getKey()))))));

					// The whitelist is read only when enabled and not already present, so it is
					// loaded at most once per JVM.
					if(asListStatus && as_whiteHash==null)
					{
						SequenceFile.Reader aswhiteList = null;

						if(useGSeqFileReader)
							aswhiteList = new GSequenceFileReader(fs,new Path(new URI(conf.get(IbFileList.ASWHITELIST.getKey()))),conf);
						else
							aswhiteList = new SequenceFile.Reader(fs,new Path(new URI(conf.get(IbFileList.ASWHITELIST.getKey()))),conf);
						as_whiteHash = FileParser.init_as(aswhiteList);
					}

					// The router-id map lives on SibAnnotationV6 and is checked for every record
					// by getValidateExporterId in netflow_mapper.
					if(SibAnnotationV6.routerIdMap==null)
						SibAnnotationV6.routerIdMap = FileParser.parseNameID(routeridfile);

					if(routerSamplingmap==null)
						routerSamplingmap = FileParser.parseRouterSampling(routerSampling);
					// Annotation init order: AIB, then EIB (and ASIB in text mode), POP, SIB,
					// gleaning and finally INT.
					BaseMapper.aibAnnotation.init(aibfile,overrideLogLevel);
					if(!isEibAsibBinary) {
						Logger.log(LogLevel.NOTICE, " Eib/Asib text loading started ");
						BufferedReader eibfile = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.EIB.getKey()))))));
						BufferedReader asibfile = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.ASIB.getKey()))))));
						BaseMapper.eibAnnotation.init(eibfile,overrideLogLevel);
						// asibAnnotation is non-null here because text mode built it above.
						BaseMapper.asibAnnotation.init(asibfile,overrideLogLevel);
						Logger.log(LogLevel.NOTICE, " Eib/Asib text loading finished ");
					} else {
						Logger.log(LogLevel.NOTICE, " Eib/Asib binary loading started ");
						// Binary mode has no reader, since the stream was already passed to the
						// constructor.
						BaseMapper.eibAnnotation.init(null,overrideLogLevel);
						Logger.log(LogLevel.NOTICE, " Eib/Asib binary loading finished ");
					}

					BaseMapper.popAnnotation.init(popfile,overrideLogLevel);
					BaseMapper.sibAnnotation.init(sibfile,overrideLogLevel,sampleType);
					BaseMapper.gleaningAnnotation.init(gleaningfile,overrideLogLevel);

					if (isGleaningBinary) {
						Logger.log(LogLevel.NOTICE, " Glening Int binary loading started ");
						// The binary stream is used when gleaning is binary, otherwise the
						// sequence-file reader.
						BaseMapper.intAnnotation.init(intfileBinary,overrideLogLevel);
						Logger.log(LogLevel.NOTICE, " Glening Int binary loading finished ");
					} else {
						Logger.log(LogLevel.NOTICE, " Glening Int sequence file loading started ");
						BaseMapper.intAnnotation.init(intfile, overrideLogLevel);
						Logger.log(LogLevel.NOTICE, " Glening Int sequence file loading finished ");
					}
				}
			} catch (IOException e2) {
				// The load state is reset before rethrowing, so a later setup in the same JVM
				// retries the load instead of using half-loaded annotations.
				Logger.log(LogLevel.ERROR, "Error opening distributed cache file:" + e2.toString());
				e2.printStackTrace();
				BaseMapper.intAnnotation = null;
				throw e2;
			}

		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} catch (MalformedFilenameException e1) {
			// Malformed filenames and bad URIs are logged and swallowed, so setup returns normally
			// with whatever fields were set before the failure.
			Logger.log(LogLevel.ERROR,e1.getMessage());
			e1.printStackTrace();
		} catch (URISyntaxException e1) {
			Logger.log(LogLevel.ERROR,e1.getMessage());
			e1.printStackTrace();
		}

		Logger.log(LogLevel.NOTICE,"Starting new map task id: " + mapTaskId + ", Filename: " + currentFilename);
		// The log level is applied only after loading, so messages logged during setup use the
		// previous level; without an override, ERROR is used.
		if(overrideLogLevel != null)
			Logger.setLogLevel(overrideLogLevel);
		else
		{
			overrideLogLevel = new String("ERROR");
			Logger.setLogLevel(overrideLogLevel);
		}
	}

	/**
	 * Processes one record and returns a LoggingType code, NO_ERROR's code when accepted. Order:
	 * deserialize, check exporter, apply sampling, check prorating and time range, then gleaning
	 * and the SIB/INT/EIB chain, unrolled AS totals, gleaning maps, POP, AIB and interface-type
	 * annotation, whitelist roll-up, and finally cube creation.
	 */
	public int netflow_mapper(Object value, Context context) 
			throws IOException, InterruptedException {

		// Deserialization fills the shared netflow object; on failure currRecByte is still 0, so
		// the record counts as processed with no bytes.
		if(MapRedCommonFunctions.deseriealizeNetflow(netflow, value, recbytes, memS, Logger) == false)
			return LoggingType.DROP_DESERAILIZE_FAIL.getCode();

		// The byte count is read before any interface split divides the octets, so totals use the
		// original size.
		currRecByte = netflow.getDOctets();

		// Exporters missing from the router-id map are dropped before sampling or time checks run.
		if(MapRedCommonFunctions.getValidateExporterId(netflow, SibAnnotationV6.routerIdMap, Logger) == false)
			return LoggingType.DROP_EXPORTER_NULL.getCode();

		exporterId = netflow.getExporter_id();
		MapRedCommonFunctions.samplingRateProcessing(netflow, BaseMapper.routerSamplingmap);

		// Prorating drops are excluded from TotalDropped in cleanup.
		if(MapRedCommonFunctions.validateProrating(netflow, proratingEnabled, Logger) == false)
			return LoggingType.DROP_PRORATED.getCode();

		// The record's times are checked against the bin starting at currentBinTime and lasting
		// binInterval seconds.
		if(MapRedCommonFunctions.validateTimeRange(netflow, currentBinTime, binInterval, proratingEnabled, currentFilename, Logger) == false)
			return LoggingType.DROP_INVALID_START_END_TIME.getCode();

		// A new record per flow, sized to hold every annotated field; its drop code starts as
		// NO_ERROR.
		AnnotatedRecord annotatedRecord = new AnnotatedRecord(BRAnnotatedRecordFields.values().length);
		annotatedRecord.set(BRAnnotatedRecordFields.dropRsnCode,LoggingType.NO_ERROR.getCode());

		if (netflow.isSetDstIpv6Address() && netflow.isSetSrcIpv6Address()){
			ipV6Traffic = true;
		}
		else{
			ipV6Traffic = false;
		}
		
		// With IPv6 disabled, records carrying both IPv6 addresses are rejected before any
		// annotation runs.
		if (!isIpV6Enabled && ipV6Traffic){
			Logger.log(LogLevel.WARNING,"DROPPED:: IPV6 is not supported   ###NETFLOW IS : ",Util.printNetflow(netflow)," --- ",isIpV6Enabled, " , ", ipV6Traffic);
			return LoggingType.DROP_IPV6_NOT_SUPPORTED.getCode();
		}

		// Seeds interfaces, direction and AS numbers from the raw record; later annotations read
		// and overwrite them.
		fillannotateRecord(annotatedRecord,ipV6Traffic);
		boolean gleanResult = true;
		// The packet count is captured now, before handleUniDirectionalFlow can divide it, so
		// gleaning counts use full packets.
		long numPackets = netflow.getDPkts();
		// Gleaning runs for every record; its result decides only the gleaning maps and the early
		// return below.
		if (!gleaningAnnotation.annotate(netflow, annotatedRecord, ipV6Traffic)) {
			gleanResult = false;
		}

		int drop_record = 0;

		// Only the first failing step in SIB, INT, EIB runs and sets its drop code; later steps in
		// the chain are skipped.
		if (!sibAnnotation.annotate(netflow, annotatedRecord, ipV6Traffic)) {
			drop_record = 1;
		}
		else if(!intAnnotation.annotate(netflow, annotatedRecord, ipV6Traffic)) {
			drop_record = 1;
		}else if (!eibAnnotation.annotate(netflow, annotatedRecord, ipV6Traffic)) {
			drop_record = 1;
		}

		// Read even for dropped records, because an EIB-mismatch drop logs this value in map.
		eibRouter = annotatedRecord.get(BRAnnotatedRecordFields.eibRouter);

		// Unrolled AS totals count every record that passed SIB, INT and EIB, even if gleaning
		// failed. A DeDup value of 3 counts the bytes twice, so 1500 octets add 3000.
		if (1 != drop_record) {
			if (annotatedRecord.get(BRAnnotatedRecordFields.DeDup)== 3) {
				mapUnRolledCube(annotatedRecord,netflow.getDOctets() * 2l);
			}else {
				mapUnRolledCube(annotatedRecord,netflow.getDOctets() );
			}
		}

		// A gleaning failure returns here, after the unrolled totals but before any gleaning map
		// is touched.
		if (!gleanResult) {
			return annotatedRecord.get(BRAnnotatedRecordFields.dropRsnCode);
		}

		// Gleaning maps take the record even when the SIB/INT/EIB chain marked it dropped; the
		// check that follows stops those records from reaching the cubes.
		if(gleanResult){
			if(ipV6Traffic){
				map_gleaning_cubeV6(context, annotatedRecord,numPackets);
			}else{
				map_gleaning_cube(context,annotatedRecord,numPackets);
			}
		}

		if (1 == drop_record) {
			return annotatedRecord.get(BRAnnotatedRecordFields.dropRsnCode);
		}

		// POP, AIB and interface-type annotation each end processing on failure with the drop code
		// they set.
		if (! popAnnotation.annotate(netflow, annotatedRecord, ipV6Traffic)) {
			return annotatedRecord.get(BRAnnotatedRecordFields.dropRsnCode);
		}

		if (!aibAnnotation.annotate(netflow, annotatedRecord)) {
			return annotatedRecord.get(BRAnnotatedRecordFields.dropRsnCode);
		}

		if (!intTypeAnnotation.annotate(netflow, annotatedRecord)) {
			return annotatedRecord.get(BRAnnotatedRecordFields.dropRsnCode);
		}

		// AS numbers missing from the whitelist become AS_Default_rollup, while Invalid_value
		// stays as is. SrcAs and DstAs change only when rollupCustomer is set; the 2-hop and final
		// AS fields change whenever the list is enabled and non-empty.
		if(asListStatus && !as_whiteHash.isEmpty())
		{
			if(rollupCustomer)
			{
				// The cast to long makes the boxed argument a Long, matching the map's key type;
				// an Integer argument would never equal a Long key.
				if(!(as_whiteHash.containsKey((long)(Integer.valueOf(annotatedRecord.get(BRAnnotatedRecordFields.SrcAs))))) && annotatedRecord.get(BRAnnotatedRecordFields.SrcAs)!=Invalid_value)
				{
					annotatedRecord.set(BRAnnotatedRecordFields.SrcAs,AS_Default_rollup);
				}

				if(!(as_whiteHash.containsKey((long)(Integer.valueOf(annotatedRecord.get(BRAnnotatedRecordFields.DstAs))))) && annotatedRecord.get(BRAnnotatedRecordFields.DstAs)!=Invalid_value)
				{
					annotatedRecord.set(BRAnnotatedRecordFields.DstAs,AS_Default_rollup); 
				}
			}
			if(!(as_whiteHash.containsKey((long)(Integer.valueOf(annotatedRecord.get(BRAnnotatedRecordFields.SrcFinalAs))))) && annotatedRecord.get(BRAnnotatedRecordFields.SrcFinalAs)!=Invalid_value)
			{
				annotatedRecord.set(BRAnnotatedRecordFields.SrcFinalAs,AS_Default_rollup);
			}

			if(!(as_whiteHash.containsKey((long)(Integer.valueOf(annotatedRecord.get(BRAnnotatedRecordFields.Src2HopAs))))) && annotatedRecord.get(BRAnnotatedRecordFields.Src2HopAs)!=Invalid_value)
			{
				annotatedRecord.set(BRAnnotatedRecordFields.Src2HopAs,AS_Default_rollup);
			}

			if(!(as_whiteHash.containsKey((long)(Integer.valueOf(annotatedRecord.get(BRAnnotatedRecordFields.DstFinalAs))))) && annotatedRecord.get(BRAnnotatedRecordFields.DstFinalAs)!=Invalid_value)
			{
				annotatedRecord.set(BRAnnotatedRecordFields.DstFinalAs,AS_Default_rollup);
			}

			if(!(as_whiteHash.containsKey((long)(Integer.valueOf(annotatedRecord.get(BRAnnotatedRecordFields.Dst2HopAs))))) && annotatedRecord.get(BRAnnotatedRecordFields.Dst2HopAs)!=Invalid_value)
			{
				annotatedRecord.set(BRAnnotatedRecordFields.Dst2HopAs,AS_Default_rollup);
			}

		}

		// Records whose input interface is valid and is either in-sampled or not sampled take the
		// uni-directional path; all others go straight to cubeCreator.
		if (annotatedRecord.get(BRAnnotatedRecordFields.IN) != Invalid_value  &&
				(SibAnnotationV6.isInSampled(annotatedRecord.get(BRAnnotatedRecordFields.IngressRtr),annotatedRecord.get(BRAnnotatedRecordFields.IN)) || SibAnnotationV6.isNotSampled(annotatedRecord.get(BRAnnotatedRecordFields.IngressRtr),annotatedRecord.get(BRAnnotatedRecordFields.IN)))){
			handleUniDirectionalFlow(context, annotatedRecord, ipV6Traffic);
		} else{
			cubeCreator(context, annotatedRecord, ipV6Traffic);
		}

		// Accepted records return the code still in the record, normally NO_ERROR's.
		return annotatedRecord.get(BRAnnotatedRecordFields.dropRsnCode);
	}

	/**
	 * A record with no valid output interface and DeDup other than 3 is spread across the SIB
	 * interfaces found for its egress router and destination AS. With no interface list, Direction
	 * becomes 3 and one set of cubes is created. Other records go to cubeCreator.
	 */
	private void handleUniDirectionalFlow(Context context, AnnotatedRecord annotatedRecord, boolean ipV6Traffic) throws IOException, InterruptedException {
		if ((annotatedRecord.get(BRAnnotatedRecordFields.OUT) == Invalid_value) && (annotatedRecord.get(BRAnnotatedRecordFields.DeDup) != 3)) {
			// A non-null list must be non-empty, since its size divides the octet and packet
			// counts.
			List<Integer> interFaces = SibAnnotationV6.getInterFace(annotatedRecord.get(BRAnnotatedRecordFields.EgressRtr),annotatedRecord.get(BRAnnotatedRecordFields.DstAs)); 
			if (interFaces != null) {
				// The original direction, router type and sampling type are saved so they can be
				// restored after each extra egress emission.
				int router_type;
				int sampling_type;
				int direction;
				router_type = annotatedRecord.get(BRAnnotatedRecordFields.OutRouterType);
				sampling_type = annotatedRecord.get(BRAnnotatedRecordFields.OutSamplingType);
				direction = annotatedRecord.get(BRAnnotatedRecordFields.Direction);
				int num_interfaces = interFaces.size();
				// Integer division drops the remainder: 1000 octets over 3 interfaces gives 333
				// per interface, 999 in total.
				netflow.setDOctets(netflow.getDOctets()/num_interfaces);
				netflow.setDPkts(netflow.getDPkts()/num_interfaces);
				// One set of cubes per interface; an interface that isn't out-sampled also gets a
				// second set with Direction 2, its own router type and Egress sampling.
				for (int i = 0; i < num_interfaces; i++) {
					annotatedRecord.set(BRAnnotatedRecordFields.OUT, interFaces.get(i));
					createCubes(context, annotatedRecord, ipV6Traffic); 
					if (!SibAnnotationV6.isOutSampled(annotatedRecord.get(BRAnnotatedRecordFields.EgressRtr),annotatedRecord.get(BRAnnotatedRecordFields.OUT))) {
						annotatedRecord.set(BRAnnotatedRecordFields.Direction, 2);
						annotatedRecord.set(BRAnnotatedRecordFields.OutRouterType,SibAnnotationV6.getRouterType(annotatedRecord.get(BRAnnotatedRecordFields.EgressRtr),annotatedRecord.get(BRAnnotatedRecordFields.OUT)).getVal());
						annotatedRecord.set(BRAnnotatedRecordFields.OutSamplingType, SamplingType.Egress.getVal());
						createCubes(context, annotatedRecord, ipV6Traffic);           	
						// Restored before the next interface so each one starts from the record's
						// original values.
						annotatedRecord.set(BRAnnotatedRecordFields.Direction, direction);
						annotatedRecord.set(BRAnnotatedRecordFields.OutRouterType, router_type);
						annotatedRecord.set(BRAnnotatedRecordFields.OutSamplingType, sampling_type); 
					}
				}
			}else { 
				// No interfaces were found, so the record is emitted once with Direction 3.
				annotatedRecord.set(BRAnnotatedRecordFields.Direction, 3);
				createCubes(context, annotatedRecord, ipV6Traffic);   
			} 
		}else {
			cubeCreator(context, annotatedRecord, ipV6Traffic);
		}
	}

	/**
	 * Chooses the direction before createCubes: DeDup 3 forces Direction 3. Direction 1 becomes 3
	 * when the output interface is valid but not out-sampled. Any other direction becomes 3 when
	 * the input interface is valid but not in-sampled.
	 */
	protected void cubeCreator(Context context, AnnotatedRecord annotatedRecord, boolean ipV6Traffic) throws IOException, InterruptedException {

		int dir = annotatedRecord.get(BRAnnotatedRecordFields.Direction);
		if (annotatedRecord.get(BRAnnotatedRecordFields.DeDup) == 3) {
			annotatedRecord.set(BRAnnotatedRecordFields.Direction, 3);
		}else if (dir == 1) {
			if (annotatedRecord.get(BRAnnotatedRecordFields.OUT) != Invalid_value && !SibAnnotationV6.isOutSampled(annotatedRecord.get(BRAnnotatedRecordFields.EgressRtr),annotatedRecord.get(BRAnnotatedRecordFields.OUT))) {
				annotatedRecord.set(BRAnnotatedRecordFields.Direction, 3);
			}
		}else {
			if (annotatedRecord.get(BRAnnotatedRecordFields.IN) != Invalid_value && !SibAnnotationV6.isInSampled(annotatedRecord.get(BRAnnotatedRecordFields.IngressRtr),annotatedRecord.get(BRAnnotatedRecordFields.IN))) {
				annotatedRecord.set(BRAnnotatedRecordFields.Direction, 3);
			}
		}

		createCubes(context, annotatedRecord, ipV6Traffic);        

	}

	public void handleRouterInterfaceLogging() {
		// New key objects each call, because they are stored in rInDirMap and must not change
		// afterwards.
		RouterIntfDir rInDir = new LoggingKeys.RouterIntfDir();
		RouterIntfDir rOutDir = new LoggingKeys.RouterIntfDir();
		int drop_reason = dropReason.ordinal();
		// The exporter id is narrowed to short; direction 0 marks the input interface and 1 the
		// output interface.
		rInDir.setFields((short)netflow.getExporter_id(),netflow.getInput(), (short)0, drop_reason);
		rOutDir.setFields((short)netflow.getExporter_id(),netflow.getOutput(),(short)1, drop_reason);

		// Both the input-interface and output-interface totals grow by the record's octets.
		com.welmerix.mapred.reflex.netreflex_mpls.common.LoggingKeys.Stats stats = rInDirMap.get(rInDir);
		if (stats == null)
			stats = new com.welmerix.mapred.reflex.netreflex_mpls.common.LoggingKeys.Stats();
		stats.incrementStats(netflow.getDOctets());
		rInDirMap.put(rInDir, stats);

		stats = rInDirMap.get(rOutDir);
		if (stats == null)
			stats = new com.welmerix.mapred.reflex.netreflex_mpls.common.LoggingKeys.Stats();
		stats.incrementStats(netflow.getDOctets());
		rInDirMap.put(rOutDir, stats);
	}

	/**
	 * Runs netflow_mapper for one record, updates the processed totals, and for a non-zero drop
	 * reason updates the drop totals. With logging enabled it also feeds the top-N heaps and the
	 * router/interface map.
	 */
	public void map(Object key, Object value, Context context)
			throws IOException, InterruptedException {
		// Both are static, so they are reset before each record to keep the last record's values
		// out.
		dropReason = LoggingType.NO_ERROR;
		currRecByte = 0;
		int drop_code = netflow_mapper(value,context);

		// Every record counts as processed, dropped or not; byte totals use currRecByte, which
		// stays 0 if deserialization failed.
		numRecordsProcessed += 1;
		numBytesProcessed += currRecByte;

		// The returned code is mapped back to a LoggingType, which indexes the per-reason arrays
		// below.
		dropReason = LoggingType.getDropReason(drop_code);
		/*
		 *  Handle logging keys.
		 */
		if(loggingEnabled){
			Router routerKey = BaseMapper.routerKey;
			RouterIntf riOut = BaseMapper.riOut;
			RouterIntf riIn = BaseMapper.riIn;
			// One chained assignment gives the exporter, narrowed to short, to all three shared
			// keys; the heaps count every record, accepted or dropped.
			BaseMapper.riIn.router = BaseMapper.riOut.router = BaseMapper.routerKey.router = (short)netflow.getExporter_id();
			BaseMapper.riIn.intf = (short)netflow.getInput();
			BaseMapper.riOut.intf = (short)netflow.getOutput();
			// The heap's add declares CloneNotSupportedException, which is logged and otherwise
			// ignored.
			try {
				riInHeap.add(BaseMapper.riIn, 1l);
				riOutHeap.add(BaseMapper.riOut,1l);
				routerHeap.add(BaseMapper.routerKey,1l);

			} catch (CloneNotSupportedException e) {
				Logger.log(LogLevel.ERROR, " Exception in TOPN heap "  ,e);
			}
		}

		// Drop totals also include prorated and EIB-mismatch drops; cleanup subtracts those two at
		// the end.
		if ( dropReason != LoggingType.NO_ERROR) {
			numRecordsDropped += 1;
			numBytesDropped += currRecByte;

			dropRsnRecCnt[dropReason.ordinal()] += 1;
			dropRsnByteCnt[dropReason.ordinal()] += currRecByte;

			if(loggingEnabled)
			{
				// fill router interface cubes
				handleRouterInterfaceLogging();
				try {
					// Adds the record to the top-N heap that matches its drop reason; reasons not
					// listed only update the totals above.
					switch(dropReason){
					case DROP_GLEANING_SRC_IP:
					case DROP_INT_SRCIP:
						// The source address masked to /24, e.g. 0x0A0B0C0D becomes 0x0A0B0C00.
						BaseMapper.routerPrefix.ip = (netflow.getSrcaddr() & loggingPrefixMask);
						BaseMapper.routerPrefix.router = (short)netflow.getExporter_id();
						eibSrcDropHeap.add(BaseMapper.routerPrefix, 1L);
						break;
					case DROP_EIB_IP:
					case DROP_GLEANING_DST_IP:
					case DROP_INT_DSTIP:
						BaseMapper.routerPrefix.ip = (netflow.getDstaddr() & loggingPrefixMask);
						BaseMapper.routerPrefix.router = (short)netflow.getExporter_id();
						eibDstDropHeap.add(BaseMapper.routerPrefix, 1L);
						break;
					// Gleaning-router and EIB-router drops share one router heap.
					case DROP_GLEANING_ROUTER:
					case DROP_EIB_ROUTER:	
						BaseMapper.routerKey.router =  (short) netflow.getExporter_id();
						eibRouterHeap.add(BaseMapper.routerKey, 1L);
						break;
					// Interface-level SIB drops record both interfaces; router-level SIB drops set
					// both to 0 in the same heap.
					case DROP_SIB_INTERFACE:
						BaseMapper.sibRouterIntf.router = (short) netflow.getExporter_id();
						BaseMapper.sibRouterIntf.inInt = netflow.getInput();
						BaseMapper.sibRouterIntf.outInt = netflow.getOutput();
						sibIntHeap.add(sibRouterIntf, 1L);
						break;
					case DROP_SIB_ROUTER:
						BaseMapper.sibRouterIntf.router = (short) netflow.getExporter_id();
						BaseMapper.sibRouterIntf.inInt = 0;
						BaseMapper.sibRouterIntf.outInt = 0;
						sibIntHeap.add(sibRouterIntf, 1L);
						break;
					// One mismatch is counted twice: by output interface with the masked
					// destination, and by output interface with the EIB router.
					case DROP_EIB_MISMATCH:
						BaseMapper.eibMismatchKey.router = (short) netflow.getExporter_id();
						BaseMapper.eibMismatchKey.intf = netflow.getOutput();
						// Shifting right then left by 8 clears the low byte, the same effect as
						// loggingPrefixMask.
						int dstIp = netflow.getDstaddr();
						dstIp >>= 8;
						dstIp <<= 8;
						BaseMapper.eibMismatchKey.dstInfo = dstIp;
						eibMismatchIpHeap.add(eibMismatchKey, 1l);
						// The same shared key is reused, with only dstInfo changed for the
						// router-based heap.
						BaseMapper.eibMismatchKey.dstInfo =  eibRouter;
						eibMismatchRtrHeap.add(eibMismatchKey, 1l);
					default:   break;
					}
				} catch (CloneNotSupportedException e) {
					Logger.log(LogLevel.ERROR,"Got exception while adding logging data heap : " ,e);
				}
			}
		}
	}

	/**
	 * Copies input and output interface, direction and source and destination AS from the raw
	 * record into the annotated record; the annotations read these values.
	 */
	public void fillannotateRecord(AnnotatedRecord annotatedRecord, boolean ipV6Traffic) {
		annotatedRecord.set(BRAnnotatedRecordFields.IN, netflow.getInput());
		annotatedRecord.set(BRAnnotatedRecordFields.OUT, netflow.getOutput());
		annotatedRecord.set(BRAnnotatedRecordFields.Direction, netflow.getDir());
		annotatedRecord.set(BRAnnotatedRecordFields.SrcAs, netflow.getSrcas());
		annotatedRecord.set(BRAnnotatedRecordFields.DstAs, netflow.getDstas());
	}

	/**
	 * Called once per emission with the final interfaces and direction; handleUniDirectionalFlow
	 * may call it several times for one record.
	 */
	protected abstract void createCubes(Context context, AnnotatedRecord annotatedRecord, boolean ipV6Traffic) throws IOException, InterruptedException;

	/**
	 * Sums packets by source gleaning key (exporter, source prefix, input interface, prefix
	 * length, egress router, destination AS). It also sums by destination gleaning key (exporter,
	 * destination prefix, output interface, prefix length) when the output interface is
	 * customer-facing. The prefix and length come from GleaningData's static getters, set by the
	 * gleaning annotation for this record.
	 */
	public void map_gleaning_cube(Context context, AnnotatedRecord annotatedRecord, long numpackets) throws IOException, InterruptedException {
		outIntType = SibAnnotationV6.getRouterType(exporterId,netflow.getOutput());
		// A source address of 0 means there is nothing to count on the source side.
		if((GleaningData.getSrc_ip())!=0) {
			key.exporterId = exporterId;
			key.ip = GleaningData.getSrc_ip();
			key.intf = netflow.getInput();
			key.prefixLen = GleaningData.getSrc_prefixlen();
			key.router = annotatedRecord.get(BRAnnotatedRecordFields.EgressRtr);
			key.as = annotatedRecord.get(BRAnnotatedRecordFields.DstAs);

			// Returns 0 for a missing key, so a stored count of 0 also takes the new-entry path,
			// which only overwrites the same slot.
			long packets = srcGleaningMap.get(key);
			if( packets == 0) {
				// The limit applies to the IPv4 and IPv6 source maps together, but only this map
				// is flushed.
				if(checkSrcGleaningMapSizeOutOfBounds()) {
					KeyClasses.GleaningKey oldKey = null;
					Iterator<GleaningKey> iter = srcGleaningMap.keySet().iterator();
					// The bound is recomputed as entries are removed, so about a sixth of the map
					// is flushed: with 600 entries the loop stops after 100, once 100 < 20 * 500 /
					// 100 fails.
					for(int index=0;index<(20*srcGleaningMap.size())/100 ;index++)
						if(iter.hasNext()) {
							oldKey = iter.next();
							// The row is written before remove, because fill reads the count from
							// the map.
							fill_src_gleaning_cube(context,oldKey);
							iter.remove();
						}
				}
				try {
					// A clone is stored because the key object is reused for every record.
					srcGleaningMap.put((KeyClasses.GleaningKey) key.clone(),numpackets);
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			}else {
				srcGleaningMap.put(key,numpackets+packets);
			}
		}

		// Destination gleaning counts only customer-facing output interfaces; router and AS are
		// fixed at 0 so keys differ only by exporter, prefix, interface and length.
		if((GleaningData.getDst_ip())!=0 && outIntType == RouterType.CustomerFacing) {
			key.exporterId = exporterId;
			key.ip = GleaningData.getDst_ip();
			key.intf = netflow.getOutput();
			key.prefixLen = GleaningData.getDst_prefixlen();
			key.router = 0;
			key.as = 0;
			long packets = dstGleaningMap.get(key);
			if( packets == 0) {
				if(checkDstGleaningMapSizeOutOfBounds()) {

					Iterator<GleaningKey> iter = dstGleaningMap.keySet().iterator();
					KeyClasses.GleaningKey oldKey = null;
					for(int index=0;index<(20*dstGleaningMap.size())/100;index++)
						if(iter.hasNext()) {
							oldKey = iter.next();
							fill_dst_gleaning_cube(context,oldKey );
							iter.remove();
						}
				}
				try {
					dstGleaningMap.put((KeyClasses.GleaningKey) key.clone(), numpackets);
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			}else {
				dstGleaningMap.put(key, numpackets+packets);
			}
		}
	}

	/**
	 * True when the four AS-prefix maps together hold more than 500,000 entries.
	 */
	public boolean checkAsAllSizeOutOfBounds(){
		if(srcAsMap.size()+srcAsMapV6.size()+dstAsMap.size()+dstAsMapV6.size() > 500000)
			return true;
		else
			return false;
	}

	/**
	 * True when IPv4 and IPv6 source gleaning maps together hold more than 18,000,000 entries.
	 */
	public boolean checkSrcGleaningMapSizeOutOfBounds(){
		if(srcGleaningMap.size()+srcGleaningMapV6.size() > 18000000)
			return true;
		else
			return false;
	}

	/**
	 * True when IPv4 and IPv6 destination gleaning maps together hold more than 900,000 entries.
	 */
	public boolean checkDstGleaningMapSizeOutOfBounds(){
		if((dstGleaningMap.size()+dstGleaningMapV6.size()) > 900000)
			return true;
		else
			return false;
	}

	/**
	 * True when the master map holds more than 8,000,000 entries.
	 */
	public boolean checkMasterSizeOutOfBounds(){
		if((masterMap.size() > 8000000))
			return true;
		else
			return false;
	}

	/**
	 * Writes every source gleaning entry; the shared key field ends up pointing at a stored key,
	 * which is harmless only because this runs at the end of the task.
	 */
	public void write_src_gleaning_cube(Context context) throws IOException, InterruptedException {
		for (Object obj : srcGleaningMap.keys()) {
			key = (GleaningKey) obj;
			fill_src_gleaning_cube(context,key);
		}
	}

	/**
	 * The count is fetched from the map by key, so the key must still be present when this runs.
	 */
	public void fill_src_gleaning_cube(Context context, GleaningKey key) throws IOException, InterruptedException {
		GLEANING_SRCDimension.ExporterId.setLong(GleaningSrc_Keys, key.exporterId);
		GLEANING_SRCDimension.IP.setLong(GleaningSrc_Keys, key.ip);
		GLEANING_SRCDimension.IF.setLong(GleaningSrc_Keys, key.intf);
		GLEANING_SRCDimension.PrefixLen.setLong(GleaningSrc_Keys, key.prefixLen);
		GLEANING_SRCDimension.EgressRouter.setLong(GleaningSrc_Keys, key.router);
		GLEANING_SRCDimension.DstAs.setLong(GleaningSrc_Keys, key.as);

		GLEANING_SRCMeasure.TTS_B.setLong(GleaningSrc_Values, srcGleaningMap.get(key));
		context.write(GleaningSrc_Keys, GleaningSrc_Values);
	}

	public void write_dst_gleaning_cube(Context context) throws IOException, InterruptedException {
		for (Object obj : dstGleaningMap.keys()) {
			key = (GleaningKey) obj;
			fill_dst_gleaning_cube(context,key);
		}
	}

	/**
	 * Egress router and destination AS are written as 0, matching how destination keys are built.
	 */
	public void fill_dst_gleaning_cube(Context context, GleaningKey key) throws IOException, InterruptedException {
		GLEANING_DSTDimension.ExporterId.setLong(GleaningDst_Keys, key.exporterId);
		GLEANING_DSTDimension.IP.setLong(GleaningDst_Keys, key.ip);
		GLEANING_DSTDimension.IF.setLong(GleaningDst_Keys, key.intf);
		GLEANING_DSTDimension.PrefixLen.setLong(GleaningDst_Keys, key.prefixLen);
		GLEANING_DSTDimension.EgressRouter.setLong(GleaningDst_Keys, 0L);
		GLEANING_DSTDimension.DstAs.setLong(GleaningDst_Keys, 0L);
		GLEANING_DSTMeasure.TTS_B.setLong(GleaningDst_Values, dstGleaningMap.get(key));

		context.write(GleaningDst_Keys, GleaningDst_Values);
	}

	/**
	 * IPv6 form of map_gleaning_cube: the prefix becomes its string form and the prefix length its
	 * absolute value. A null prefix replaces the zero-address test.
	 */
	public void map_gleaning_cubeV6(Context context, AnnotatedRecord annotatedRecord, long numpackets) throws IOException, InterruptedException {
		outIntType = SibAnnotationV6.getRouterType( exporterId, netflow.getOutput());
		if((GleaningDataV6.getSrc_ip_v6())!= null) {
			keyV6.exporterId = exporterId;
			keyV6.ip = GleaningDataV6.getSrc_ip_v6().toString();
			keyV6.intf = netflow.getInput();
			// Math.abs turns any negative prefix length into a positive one before it enters the
			// key.
			keyV6.prefixLen = Math.abs( GleaningDataV6.getSrc_prefixlen());
			keyV6.router = annotatedRecord.get(BRAnnotatedRecordFields.EgressRtr);
			keyV6.as = annotatedRecord.get(BRAnnotatedRecordFields.DstAs);

			long packets = srcGleaningMapV6.get(keyV6);
			if( packets == 0) {
				if(checkSrcGleaningMapSizeOutOfBounds()) {

					Iterator<GleaningKeyV6> iter = srcGleaningMapV6.keySet().iterator();
					GleaningKeyV6 oldKeyV6 = null;
					// As with IPv4, the recomputed bound flushes about a sixth of this map.
					for(int index=0;index<(20*srcGleaningMapV6.size())/100 ;index++)
						if(iter.hasNext()) {
							oldKeyV6 = iter.next();
							fill_src_gleaning_cubeV6(context,oldKeyV6);
							iter.remove();
						}
				}
				try {
					srcGleaningMapV6.put((KeyClasses.GleaningKeyV6) keyV6.clone(), numpackets);
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			}else {
				srcGleaningMapV6.put(keyV6,numpackets+packets);
			}
		}

		// Destination side runs only for customer-facing output interfaces, as in IPv4.
		if((GleaningDataV6.getDst_ip_v6())!=null && outIntType == RouterType.CustomerFacing) {
			keyV6.exporterId = exporterId;
			keyV6.ip = GleaningDataV6.getDst_ip_v6().toString();
			keyV6.intf = netflow.getOutput();
			keyV6.prefixLen = Math.abs( GleaningDataV6.getDst_prefixlen());
			keyV6.router = 0;
			keyV6.as = 0;
			long packets = dstGleaningMapV6.get(keyV6);
			if( packets == 0) {
				if(checkDstGleaningMapSizeOutOfBounds()) {

					Iterator<GleaningKeyV6> iter = dstGleaningMapV6.keySet().iterator();
					GleaningKeyV6 oldKeyV6 = null;
					for(int index=0;index<(20*dstGleaningMapV6.size())/100;index++)
						if(iter.hasNext()) {
							oldKeyV6= iter.next();
							fill_dst_gleaning_cubeV6(context,oldKeyV6 );
							iter.remove();
						}
				}
				try {
					dstGleaningMapV6.put((KeyClasses.GleaningKeyV6) keyV6.clone(), numpackets);
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			}else {
				dstGleaningMapV6.put(keyV6,numpackets+packets);
			}
		}
	}

	public void write_src_gleaning_cubeV6(Context context) throws IOException, InterruptedException {
		for (Object obj : srcGleaningMapV6.keys()) {
			keyV6 = (GleaningKeyV6) obj;
			fill_src_gleaning_cubeV6(context,keyV6);
		}
	}

	public void fill_src_gleaning_cubeV6(Context context, GleaningKeyV6 keyV6) throws IOException, InterruptedException {

		GLEANING_SRC_IPV6Dimension.ExporterId.setLong(GleaningSrc_ipv6_Keys, keyV6.exporterId);
		GLEANING_SRC_IPV6Dimension.IPV6.setString(GleaningSrc_ipv6_Keys, keyV6.ip);
		GLEANING_SRC_IPV6Dimension.IF.setLong(GleaningSrc_ipv6_Keys, keyV6.intf);
		GLEANING_SRC_IPV6Dimension.PrefixLen.setLong(GleaningSrc_ipv6_Keys, keyV6.prefixLen);
		GLEANING_SRC_IPV6Dimension.EgressRouter.setLong(GleaningSrc_ipv6_Keys, keyV6.router);
		GLEANING_SRC_IPV6Dimension.DstAs.setLong(GleaningSrc_ipv6_Keys, keyV6.as);
		GLEANING_SRC_IPV6Measure.TTS_B.setLong(GleaningSrc_ipv6_Values, srcGleaningMapV6.get(keyV6));
		context.write(GleaningSrc_ipv6_Keys, GleaningSrc_ipv6_Values);
	}

	public void write_dst_gleaning_cubeV6(Context context) throws IOException, InterruptedException {
		for (Object obj : dstGleaningMapV6.keys()) {
			keyV6 = (GleaningKeyV6) obj;
			fill_dst_gleaning_cubeV6(context,keyV6);
		}
	}

	public void fill_dst_gleaning_cubeV6(Context context, GleaningKeyV6 keyV6) throws IOException, InterruptedException {

		GLEANING_DST_IPV6Dimension.ExporterId.setLong(GleaningDst_ipv6_Keys, keyV6.exporterId);
		GLEANING_DST_IPV6Dimension.IPV6.setString(GleaningDst_ipv6_Keys, keyV6.ip);
		GLEANING_DST_IPV6Dimension.IF.setLong(GleaningDst_ipv6_Keys, keyV6.intf);
		GLEANING_DST_IPV6Dimension.PrefixLen.setLong(GleaningDst_ipv6_Keys, keyV6.prefixLen);
		GLEANING_DST_IPV6Dimension.EgressRouter.setLong(GleaningDst_ipv6_Keys, 0L);
		GLEANING_DST_IPV6Dimension.DstAs.setLong(GleaningDst_ipv6_Keys, 0L);
		GLEANING_DST_IPV6Measure.TTS_B.setLong(GleaningDst_ipv6_Values, dstGleaningMapV6.get(keyV6));
		context.write(GleaningDst_ipv6_Keys, GleaningDst_ipv6_Values);

	}

	/**
	 * Sums bytes per final AS and gleaning prefix. Direction 1 uses the source final AS and source
	 * prefix; Direction 2 uses the destination side. Direction 3 adds to neither map.
	 */
	public void mapSrc_DstAs_All(Context context, AnnotatedRecord annotatedRecord, long numbytes)
			throws IOException, InterruptedException {
		if (annotatedRecord.get(BRAnnotatedRecordFields.Direction) == 1) {
			srcDstAsKey.as = annotatedRecord.get(BRAnnotatedRecordFields.SrcFinalAs);
			srcDstAsKey.routPrefix = GleaningData.getSrc_ip();
			srcDstAsKey.prefixLen = GleaningData.getSrc_prefixlen();
			long bytes = srcAsMap.get(srcDstAsKey);
			if(bytes == 0) {
				// The limit counts all four AS maps, but only the map being added to is flushed.
				if(checkAsAllSizeOutOfBounds()) {

					Iterator<SrcDstAsKey> iter = srcAsMap.keySet().iterator();
					SrcDstAsKey oldKey = null;

					// About a sixth of the map is flushed, because the bound shrinks as entries
					// are removed.
					for(int index=0;index<(20*srcAsMap.size())/100;index++)
						if(iter.hasNext()) {
							oldKey = iter.next();
							fill_Src_As_All( context, oldKey);
							iter.remove();
						}
				}
				try {
					srcAsMap.put((KeyClasses.SrcDstAsKey) srcDstAsKey.clone(), numbytes); 
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			}else {
				srcAsMap.put(srcDstAsKey, numbytes+bytes);

			}
		}

		// A separate if, not else-if, but direction can't be 1 and 2 at once, so at most one
		// branch runs.
		if (annotatedRecord.get(BRAnnotatedRecordFields.Direction) == 2) {
			srcDstAsKey.as = annotatedRecord.get(BRAnnotatedRecordFields.DstFinalAs);
			srcDstAsKey.routPrefix = GleaningData.getDst_ip();			
			srcDstAsKey.prefixLen = GleaningData.getDst_prefixlen();  
			long bytes = dstAsMap.get(srcDstAsKey);
			if(bytes == 0) {
				if(checkAsAllSizeOutOfBounds()) {
					SrcDstAsKey oldKey = null;

					Iterator<SrcDstAsKey> iter = dstAsMap.keySet().iterator();
					for(int index=0;index<(20*dstAsMap.size())/100;index++)
						if(iter.hasNext()) {
							oldKey = iter.next();
							fill_Dst_As_All( context, oldKey);
							iter.remove();
						}
				}
				try {
					dstAsMap.put((KeyClasses.SrcDstAsKey) srcDstAsKey.clone(),numbytes);
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			}else {
				dstAsMap.put(srcDstAsKey,numbytes+bytes);
			}
		}

	}

	/**
	 * Runs at the end of the task; reassigns the shared lookup key to each stored key while
	 * writing.
	 */
	public void writeSrc_As_All(Context context) throws IOException, InterruptedException {
		for (Object obj : srcAsMap.keys()) {
			srcDstAsKey = (SrcDstAsKey) obj;
			fill_Src_As_All( context, srcDstAsKey);
		}
	}

	public void writeDst_As_All(Context context) throws IOException, InterruptedException {
		for (Object obj : dstAsMap.keys()) {
			srcDstAsKey = (SrcDstAsKey) obj;
			fill_Dst_As_All( context, srcDstAsKey);
		}
	}

	/**
	 * Writes the total for one destination AS and prefix, plus a 12-slot buffer that is zero
	 * except for the slot of this file's five-minute bin.
	 */
	public void fill_Dst_As_All(Context context, SrcDstAsKey srcDstAsKey) throws IOException, InterruptedException { 

		// clear() resets the position so the 96 zero bytes overwrite any value left from the
		// previous row.
		directBuffer.clear();
		directBuffer.put(EMPTY_BUFFER.array());
		DstAs_Keys.setTimestamp(currentBinTime);
		DSTAS_ALLDimension.DstFinalAS.setLong(DstAs_Keys,srcDstAsKey.as);
		DSTAS_ALLDimension.dstRoutPrefix.setLong(DstAs_Keys, srcDstAsKey.routPrefix);
		DSTAS_ALLDimension.dstPrefixLen.setLong(DstAs_Keys, srcDstAsKey.prefixLen);


		long numbytes = dstAsMap.get(srcDstAsKey);
		DSTAS_ALLMeasure.TTS_BH_DSTPREFIX.setLong(DstAs_Values, numbytes);

		// Slot = (five-minute time minus bin start) / 300; a file 1500 seconds into the bin gives
		// slot 5 and byte offset 40. The offset must stay within 96 bytes, or putLong throws
		// IndexOutOfBoundsException.
		int position = (int) ((currentBinTime5min	- currentBinTime) / 300);
		// An absolute putLong, which ignores the position left behind by the copy above.
		directBuffer.putLong(position * 8,numbytes);

		DSTAS_ALLMeasure.CPT_TTS_BH_DSTPREFIX.setCISByteBuffer(DstAs_Values, directBuffer);

		context.write(DstAs_Keys, DstAs_Values);
	}

	/**
	 * Source-side counterpart of fill_Dst_As_All with the same slot layout.
	 */
	public void fill_Src_As_All(Context context, SrcDstAsKey srcDstAsKey) throws IOException, InterruptedException { 

		directBuffer.clear();
		directBuffer.put(EMPTY_BUFFER.array());
		SrcAs_Keys.setTimestamp(currentBinTime);
		SRCAS_ALLDimension.SrcFinalAS.setLong(SrcAs_Keys,srcDstAsKey.as);
		SRCAS_ALLDimension.srcRoutPrefix.setLong(SrcAs_Keys, srcDstAsKey.routPrefix);
		SRCAS_ALLDimension.srcPrefixLen.setLong(SrcAs_Keys, srcDstAsKey.prefixLen);


		long numbytes = srcAsMap.get(srcDstAsKey);
		SRCAS_ALLMeasure.TTS_BH_SRCPREFIX.setLong(SrcAs_Values, numbytes);

		int position = (int) ((currentBinTime5min	- currentBinTime) / 300);
		directBuffer.putLong(position * 8,numbytes);

		SRCAS_ALLMeasure.CPT_TTS_BH_SRCPREFIX.setCISByteBuffer(SrcAs_Values, directBuffer);

		context.write(SrcAs_Keys, SrcAs_Values);
	}


	/**
	 * Writes IPv6 AS-prefix rows directly for this record, without summing in a map. The buffer is
	 * prepared once and shared by both branches, with the record's bytes in its five-minute slot.
	 */
	public void fillSrc_DstAs_All_V6(Context context, AnnotatedRecord annotatedRecord, long numbytes)
			throws IOException, InterruptedException {
		/*
		 * SRCAS_ALL_V6 AND DSTAS_ALL_V6 Cubes
		 */
		directBuffer.clear();
		directBuffer.put(EMPTY_BUFFER.array());
		int position = (int) ((currentBinTime5min	- currentBinTime) / 300);
		directBuffer.putLong(position * 8,numbytes);
		// Direction 1 with a source prefix writes the source row, Direction 2 with a destination
		// prefix the destination row.
		if (annotatedRecord.get(BRAnnotatedRecordFields.Direction) == 1 && GleaningAnnotationV6.GleaningDataV6.getSrc_ip_v6() != null) {
			SrcAsV6_Keys.setTimestamp(currentBinTime);
			SRCAS_ALL_V6Dimension.SrcFinalAS.setLong(SrcAsV6_Keys,annotatedRecord.get(BRAnnotatedRecordFields.SrcFinalAs));
			SRCAS_ALL_V6Dimension.srcRoutPrefixV6.setString(SrcAsV6_Keys, GleaningAnnotationV6.GleaningDataV6.getSrc_ip_v6().toString());
			SRCAS_ALL_V6Dimension.srcPrefixLen.setLong(SrcAsV6_Keys, Math.abs( GleaningAnnotationV6.GleaningDataV6.getSrc_prefixlen()));
			SRCAS_ALL_V6Measure.TTS_BH_SRCPREFIX.setLong(SrcAsV6_Values, numbytes);
			SRCAS_ALL_V6Measure.CPT_TTS_BH_SRCPREFIX.setCISByteBuffer(SrcAsV6_Values, directBuffer);
			context.write(SrcAsV6_Keys, SrcAsV6_Values);
		}	

		if (annotatedRecord.get(BRAnnotatedRecordFields.Direction) == 2 && GleaningAnnotationV6.GleaningDataV6.getDst_ip_v6() != null) {
			DstAsV6_Keys.setTimestamp(currentBinTime);
			DSTAS_ALL_V6Dimension.DstFinalAS.setLong(DstAsV6_Keys,annotatedRecord.get(BRAnnotatedRecordFields.DstFinalAs));
			DSTAS_ALL_V6Dimension.dstRoutPrefixV6.setString(DstAsV6_Keys, GleaningAnnotationV6.GleaningDataV6.getDst_ip_v6().toString());
			DSTAS_ALL_V6Dimension.dstPrefixLen.setLong(DstAsV6_Keys, Math.abs( GleaningAnnotationV6.GleaningDataV6.getDst_prefixlen()));
			DSTAS_ALL_V6Measure.TTS_BH_DSTPREFIX.setLong(DstAsV6_Values, numbytes);
			DSTAS_ALL_V6Measure.CPT_TTS_BH_DSTPREFIX.setCISByteBuffer(DstAsV6_Values, directBuffer);
			context.write(DstAsV6_Keys, DstAsV6_Values);
		}
	}

	/**
	 * Summing counterpart of fillSrc_DstAs_All_V6, keyed by final AS, prefix string and absolute
	 * prefix length.
	 */
	public void mapSrc_DstAs_All_V6(Context context, AnnotatedRecord annotatedRecord, long numbytes)
			throws IOException, InterruptedException {

		if (annotatedRecord.get(BRAnnotatedRecordFields.Direction) == 1 && GleaningAnnotationV6.GleaningDataV6.getSrc_ip_v6() != null) {
			srcDstAsKeyV6.as = annotatedRecord.get(BRAnnotatedRecordFields.SrcFinalAs);
			srcDstAsKeyV6.routPrefix = GleaningAnnotationV6.GleaningDataV6.getSrc_ip_v6().toString();
			srcDstAsKeyV6.prefixLen = Math.abs( GleaningAnnotationV6.GleaningDataV6.getSrc_prefixlen());

			long bytes = srcAsMapV6.get(srcDstAsKeyV6);
			if(bytes == 0) {
				// The limit counts all four AS maps; about a sixth of this map is flushed because
				// the bound shrinks.
				if(checkAsAllSizeOutOfBounds()) {

					SrcDstAsKeyV6 oldKeyV6 = null;
					Iterator<SrcDstAsKeyV6> iter = srcAsMapV6.keySet().iterator();
					for(int index=0;index<(20*srcAsMapV6.size())/100 ;index++)
						if(iter.hasNext()) {
							oldKeyV6 = iter.next();
							fill_Src_As_All_V6( context, oldKeyV6);
							iter.remove();
						}
				}
				try {
					srcAsMapV6.put((KeyClasses.SrcDstAsKeyV6) srcDstAsKeyV6.clone(), numbytes);
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			}else {
				srcAsMapV6.put(srcDstAsKeyV6, numbytes+bytes);
			}
		}

		if (annotatedRecord.get(BRAnnotatedRecordFields.Direction) == 2 && GleaningAnnotationV6.GleaningDataV6.getDst_ip_v6() != null) {
			srcDstAsKeyV6.as = annotatedRecord.get(BRAnnotatedRecordFields.DstFinalAs);
			srcDstAsKeyV6.routPrefix = GleaningAnnotationV6.GleaningDataV6.getDst_ip_v6().toString();
			srcDstAsKeyV6.prefixLen = Math.abs( GleaningAnnotationV6.GleaningDataV6.getDst_prefixlen());

			long bytes = dstAsMapV6.get(srcDstAsKeyV6); 
			if(bytes == 0) {
				if(checkAsAllSizeOutOfBounds()) {

					SrcDstAsKeyV6 oldKeyV6 = null;
					Iterator<SrcDstAsKeyV6> iter = dstAsMapV6.keySet().iterator();
					for(int index=0;index<(20*dstAsMapV6.size())/100;index++)
						if(iter.hasNext()) {
							oldKeyV6 = iter.next();
							fill_Dst_As_All_V6(context, oldKeyV6);
							iter.remove();
						}
				}
				try {
					dstAsMapV6.put((KeyClasses.SrcDstAsKeyV6) srcDstAsKeyV6.clone(), numbytes);
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			}else {
				dstAsMapV6.put(srcDstAsKeyV6, numbytes+bytes);
			}
		}
	}

	public void writeSrc_As_All_V6(Context context) throws IOException, InterruptedException {
		for (Object obj : srcAsMapV6.keys()) {
			srcDstAsKeyV6 = (SrcDstAsKeyV6) obj;
			fill_Src_As_All_V6( context, srcDstAsKeyV6);
		}
	}

	/**
	 * Writes one IPv6 source row with its total both as a plain value and in its five-minute slot.
	 */
	public void fill_Src_As_All_V6(Context context, SrcDstAsKeyV6 srcDstAsKeyV6) throws IOException, InterruptedException { 

		directBuffer.clear();
		directBuffer.put(EMPTY_BUFFER.array());
		long numbytes = srcAsMapV6.get(srcDstAsKeyV6);
		int position = (int) ((currentBinTime5min	- currentBinTime) / 300);

		directBuffer.putLong(position * 8,numbytes);


		SrcAsV6_Keys.setTimestamp(currentBinTime);
		SRCAS_ALL_V6Dimension.SrcFinalAS.setLong(SrcAsV6_Keys,srcDstAsKeyV6.as);
		SRCAS_ALL_V6Dimension.srcRoutPrefixV6.setString(SrcAsV6_Keys, srcDstAsKeyV6.routPrefix);
		SRCAS_ALL_V6Dimension.srcPrefixLen.setLong(SrcAsV6_Keys, srcDstAsKeyV6.prefixLen);
		SRCAS_ALL_V6Measure.TTS_BH_SRCPREFIX.setLong(SrcAsV6_Values, numbytes);

		SRCAS_ALL_V6Measure.CPT_TTS_BH_SRCPREFIX.setCISByteBuffer(SrcAsV6_Values, directBuffer);

		context.write(SrcAsV6_Keys, SrcAsV6_Values);

	}

	public void writeDst_As_All_V6(Context context) throws IOException, InterruptedException {
		for (Object obj : dstAsMapV6.keys()) {
			srcDstAsKeyV6 = (SrcDstAsKeyV6) obj;
			fill_Dst_As_All_V6( context, srcDstAsKeyV6);
		}
	}

	/**
	 * Destination-side counterpart of fill_Src_As_All_V6.
	 */
	public void fill_Dst_As_All_V6(Context context, SrcDstAsKeyV6 srcDstAsKeyV6) throws IOException, InterruptedException { 

		directBuffer.clear();
		directBuffer.put(EMPTY_BUFFER.array());
		int position = (int) ((currentBinTime5min	- currentBinTime) / 300);
		long numbytes = dstAsMapV6.get(srcDstAsKeyV6);
		directBuffer.putLong(position * 8,numbytes);

		DstAsV6_Keys.setTimestamp(currentBinTime);
		DSTAS_ALL_V6Dimension.DstFinalAS.setLong(DstAsV6_Keys,srcDstAsKeyV6.as);
		DSTAS_ALL_V6Dimension.dstRoutPrefixV6.setString(DstAsV6_Keys, srcDstAsKeyV6.routPrefix);
		DSTAS_ALL_V6Dimension.dstPrefixLen.setLong(DstAsV6_Keys, srcDstAsKeyV6.prefixLen);
		DSTAS_ALL_V6Measure.TTS_BH_DSTPREFIX.setLong(DstAsV6_Values, numbytes);
		DSTAS_ALL_V6Measure.CPT_TTS_BH_DSTPREFIX.setCISByteBuffer(DstAsV6_Values, directBuffer);


		context.write(DstAsV6_Keys, DstAsV6_Values);
	}


	/**
	 * Stamped with the five-minute time, not the bin start; each call also adds to the written-in
	 * totals reported by fillLoggingCounters.
	 */
	public void fillIngressProspectPercentile(Context context, AnnotatedRecord annotatedRecord, long numbytes, boolean ipV6Traffic)
			throws IOException, InterruptedException {
		IngressProspectPercentile_Keys.setTimestamp(currentBinTime5min);
		IngressProspectPercentileDimension.IngressAS.setLong(IngressProspectPercentile_Keys,annotatedRecord.get(BRAnnotatedRecordFields.SrcAs));
		IngressProspectPercentileDimension.Src2HopAS.setLong(IngressProspectPercentile_Keys,annotatedRecord.get(BRAnnotatedRecordFields.Src2HopAs));
		IngressProspectPercentileDimension.SrcFinalAS.setLong(IngressProspectPercentile_Keys,annotatedRecord.get(BRAnnotatedRecordFields.SrcFinalAs));
		IngressProspectPercentileDimension.IsIpv6.setLong(IngressProspectPercentile_Keys, ipV6Traffic ? 1 : 0);
		IngressProspectPercentileMeasure.TTS_B.setLong(IngressProspectPercentile_Values, numbytes);
		writeInBytes += numbytes; 
		writeInRec ++;
		context.write(IngressProspectPercentile_Keys, IngressProspectPercentile_Values);
	}

	/**
	 * Per-bin ingress totals by direction, interface, POP, router, router type, sampling type and
	 * IP version.
	 */
	public void fillIngressStats(Context context, AnnotatedRecord annotatedRecord, long numbytes, boolean ipV6Traffic)
			throws IOException, InterruptedException {
		IngressStatstuple_Keys.setTimestamp(currentBinTime);
		IngressStatsDimension.FlowDirection.setLong(IngressStatstuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.Direction));
		IngressStatsDimension.IncomingIF.setLong(IngressStatstuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.IN));
		IngressStatsDimension.IngressIP.setLong(IngressStatstuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.IngressPop));
		IngressStatsDimension.IngressRTR.setLong(IngressStatstuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.IngressRtr));
		IngressStatsDimension.RouterType.setLong(IngressStatstuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.InRouterType));
		IngressStatsDimension.SamplingType.setLong(IngressStatstuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.InSamplingType));
		IngressStatsDimension.IsIpv6.setLong(IngressStatstuple_Keys, ipV6Traffic ? 1 : 0);
		IngressStatsMeasure.TTS_B.setLong(IngressStatstuple_Values,numbytes);

		context.write(IngressStatstuple_Keys, IngressStatstuple_Values);
	}

	/**
	 * Per-bin egress totals by direction, interface, POP, router, router type, sampling type and
	 * IP version.
	 */
	public void fillEgressStats(Context context, AnnotatedRecord annotatedRecord, long numbytes, boolean ipV6Traffic)
			throws IOException, InterruptedException {
		EgressStatstuple_Keys.setTimestamp(currentBinTime);
		EgressStatsDimension.FlowDirection.setLong(EgressStatstuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.Direction));
		EgressStatsDimension.OutgoingIF.setLong(EgressStatstuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.OUT));
		EgressStatsDimension.EgressIP.setLong(EgressStatstuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.EgressPop));
		EgressStatsDimension.EgressRTR.setLong(EgressStatstuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.EgressRtr));
		EgressStatsDimension.RouterType.setLong(EgressStatstuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.OutRouterType));
		EgressStatsDimension.SamplingType.setLong(EgressStatstuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.OutSamplingType));
		EgressStatsDimension.IsIpv6.setLong(EgressStatstuple_Keys, ipV6Traffic ? 1 : 0);
		EgressStatsMeasure.TTS_B.setLong(EgressStatstuple_Values,numbytes);

		context.write(EgressStatstuple_Keys, EgressStatstuple_Values);
	}

	/**
	 * Five-minute egress AS row; each call adds to the written-out totals.
	 */
	public void fillEgressProspectPercentile(Context context, AnnotatedRecord annotatedRecord, long numbytes, boolean ipV6Traffic)
			throws IOException, InterruptedException {
		EgressProspectPercentile_Keys.setTimestamp(currentBinTime5min);
		EgressProspectPercentileDimension.EgressAS.setLong(EgressProspectPercentile_Keys,annotatedRecord.get(BRAnnotatedRecordFields.DstAs));
		EgressProspectPercentileDimension.Dst2HopAS.setLong(EgressProspectPercentile_Keys,annotatedRecord.get(BRAnnotatedRecordFields.Dst2HopAs));
		EgressProspectPercentileDimension.DstFinalAS.setLong(EgressProspectPercentile_Keys,annotatedRecord.get(BRAnnotatedRecordFields.DstFinalAs));
		EgressProspectPercentileDimension.IsIpv6.setLong(EgressProspectPercentile_Keys, ipV6Traffic ? 1 : 0);
		EgressProspectPercentileMeasure.TTS_B.setLong(EgressProspectPercentile_Values,numbytes);
		writeOutBytes += numbytes;
		writeOutRec ++;
		context.write(EgressProspectPercentile_Keys, EgressProspectPercentile_Values);
	}



	/**
	 * Five-minute rows; with disablePRI the interface is overwritten after being set, so every
	 * interface merges under Invalid_value.
	 */
	public void fillAT_CIncoming(Context context, AnnotatedRecord annotatedRecord, long numbytes, boolean ipV6Traffic)
			throws IOException, InterruptedException {
		AT_CIncomingtuple_Keys.setTimestamp(currentBinTime5min);
		AT_CIncomingDimension.IngressAS.setLong(AT_CIncomingtuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.SrcAs));
		AT_CIncomingDimension.IngressIP.setLong(AT_CIncomingtuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.IngressPop));
		AT_CIncomingDimension.IngressRTR.setLong(AT_CIncomingtuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.IngressRtr));
		AT_CIncomingDimension.IncomingIF.setLong(AT_CIncomingtuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.IN));
		AT_CIncomingDimension.FlowDirection.setLong(AT_CIncomingtuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.Direction));
		AT_CIncomingDimension.IsIpv6.setLong(AT_CIncomingtuple_Keys, ipV6Traffic ? 1 : 0);
		AT_CIncomingMeasure.TTS_B.setLong(AT_CIncomingtuple_Values,numbytes);
		if(disablePRI)
			AT_CIncomingDimension.IncomingIF.setLong(AT_CIncomingtuple_Keys,Invalid_value); 
		context.write(AT_CIncomingtuple_Keys, AT_CIncomingtuple_Values);
	}

	/**
	 * Outgoing counterpart of fillAT_CIncoming, with the same disablePRI override.
	 */
	public void fillAT_COutgoing(Context context, AnnotatedRecord annotatedRecord, long numbytes, boolean ipV6Traffic)
			throws IOException, InterruptedException {
		AT_COutgoingtuple_Keys.setTimestamp(currentBinTime5min);
		AT_COutgoingDimension.EgressAS.setLong(AT_COutgoingtuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.DstAs));
		AT_COutgoingDimension.EgressIP.setLong(AT_COutgoingtuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.EgressPop));
		AT_COutgoingDimension.EgressRTR.setLong(AT_COutgoingtuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.EgressRtr));
		AT_COutgoingDimension.OutgoingIF.setLong(AT_COutgoingtuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.OUT));
		AT_COutgoingDimension.FlowDirection.setLong(AT_COutgoingtuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.Direction));
		AT_COutgoingDimension.IsIpv6.setLong(AT_COutgoingtuple_Keys, ipV6Traffic ? 1 : 0);
		AT_COutgoingMeasure.TTS_B.setLong(AT_COutgoingtuple_Values,numbytes);
		if(disablePRI)
			AT_COutgoingDimension.OutgoingIF.setLong(AT_COutgoingtuple_Keys,Invalid_value); 
		context.write(AT_COutgoingtuple_Keys, AT_COutgoingtuple_Values);
	}

	/**
	 * Per-bin row joining the source AS chain and ingress side with the egress AS, router, POP and
	 * interface.
	 */
	public void fillAT_A2N2N(Context context, AnnotatedRecord annotatedRecord, long numbytes)
			throws IOException, InterruptedException {
		AT_A2N2Ntuple_Keys.setTimestamp(currentBinTime);
		AT_A2N2NDimension.IngressAS.setLong(AT_A2N2Ntuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.SrcAs));
		AT_A2N2NDimension.IngressRTR.setLong(AT_A2N2Ntuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.IngressRtr));
		AT_A2N2NDimension.IncomingIF.setLong(AT_A2N2Ntuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.IN));
		AT_A2N2NDimension.Src2HopAS.setLong(AT_A2N2Ntuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.Src2HopAs));
		AT_A2N2NDimension.SrcFinalAS.setLong(AT_A2N2Ntuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.SrcFinalAs));
		AT_A2N2NDimension.IngressIP.setLong(AT_A2N2Ntuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.IngressPop));
		AT_A2N2NDimension.EgressAS.setLong(AT_A2N2Ntuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.DstAs));
		AT_A2N2NDimension.EgressRTR.setLong(AT_A2N2Ntuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.EgressRtr));
		AT_A2N2NDimension.EgressIP.setLong(AT_A2N2Ntuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.EgressPop));
		AT_A2N2NDimension.OutgoingIF.setLong(AT_A2N2Ntuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.OUT));
		AT_A2N2NDimension.FlowDirection.setLong(AT_A2N2Ntuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.Direction));
		AT_A2N2NMeasure.TTS_B.setLong(AT_A2N2Ntuple_Values,numbytes);    
		context.write(AT_A2N2Ntuple_Keys, AT_A2N2Ntuple_Values);
	}

	/**
	 * Per-bin row joining the destination AS chain and egress side with the ingress AS, router,
	 * POP and interface.
	 */
	public void fillAT_N2N2A(Context context, AnnotatedRecord annotatedRecord, long numbytes)
			throws IOException, InterruptedException {
		AT_N2N2Atuple_Keys.setTimestamp(currentBinTime);
		AT_N2N2ADimension.EgressAS.setLong(AT_N2N2Atuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.DstAs));
		AT_N2N2ADimension.EgressRTR.setLong(AT_N2N2Atuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.EgressRtr));
		AT_N2N2ADimension.OutgoingIF.setLong(AT_N2N2Atuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.OUT));
		AT_N2N2ADimension.Dst2HopAS.setLong(AT_N2N2Atuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.Dst2HopAs));
		AT_N2N2ADimension.DstFinalAS.setLong(AT_N2N2Atuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.DstFinalAs));
		AT_N2N2ADimension.EgressIP.setLong(AT_N2N2Atuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.EgressPop));
		AT_N2N2ADimension.IngressAS.setLong(AT_N2N2Atuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.SrcAs));
		AT_N2N2ADimension.IngressRTR.setLong(AT_N2N2Atuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.IngressRtr));
		AT_N2N2ADimension.IncomingIF.setLong(AT_N2N2Atuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.IN));
		AT_N2N2ADimension.IngressIP.setLong(AT_N2N2Atuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.IngressPop));
		AT_N2N2ADimension.FlowDirection.setLong(AT_N2N2Atuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.Direction));
		AT_N2N2AMeasure.TTS_B.setLong(AT_N2N2Atuple_Values,numbytes);     
		context.write(AT_N2N2Atuple_Keys, AT_N2N2Atuple_Values);
	}

	/**
	 * Per-bin row of ingress and egress AS, router, POP and interface, without the 2-hop or final
	 * AS.
	 */
	public void fillAT_N2N(Context context, AnnotatedRecord annotatedRecord, long numbytes)
			throws IOException, InterruptedException {
		AT_N2Ntuple_Keys.setTimestamp(currentBinTime);
		AT_N2NDimension.FlowDirection.setLong(AT_N2Ntuple_Keys, annotatedRecord.get(BRAnnotatedRecordFields.Direction));
		AT_N2NDimension.IngressAS.setLong(AT_N2Ntuple_Keys, annotatedRecord.get(BRAnnotatedRecordFields.SrcAs));
		AT_N2NDimension.IngressRTR.setLong(AT_N2Ntuple_Keys, annotatedRecord.get(BRAnnotatedRecordFields.IngressRtr));
		AT_N2NDimension.IncomingIF.setLong(AT_N2Ntuple_Keys, annotatedRecord.get(BRAnnotatedRecordFields.IN));
		AT_N2NDimension.IngressIP.setLong(AT_N2Ntuple_Keys, annotatedRecord.get(BRAnnotatedRecordFields.IngressPop));
		AT_N2NDimension.EgressAS.setLong(AT_N2Ntuple_Keys, annotatedRecord.get(BRAnnotatedRecordFields.DstAs));
		AT_N2NDimension.EgressIP.setLong(AT_N2Ntuple_Keys, annotatedRecord.get(BRAnnotatedRecordFields.EgressPop));
		AT_N2NDimension.EgressRTR.setLong(AT_N2Ntuple_Keys, annotatedRecord.get(BRAnnotatedRecordFields.EgressRtr));
		AT_N2NDimension.OutgoingIF.setLong(AT_N2Ntuple_Keys, annotatedRecord.get(BRAnnotatedRecordFields.OUT));
		AT_N2NMeasure.TTS_B.setLong(AT_N2Ntuple_Values, numbytes);
		context.write(AT_N2Ntuple_Keys, AT_N2Ntuple_Values);
	}

	/**
	 * Per-bin destination-side row with the application id from the AIB annotation.
	 */
	public void fillDstApp(Context context, AnnotatedRecord annotatedRecord, long numbytes)
			throws IOException, InterruptedException {
		DstApptuple_Keys.setTimestamp(currentBinTime);
		DstAppDimension.EgressAS.setLong(	DstApptuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.DstAs));
		DstAppDimension.EgressRTR.setLong(	DstApptuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.EgressRtr));
		DstAppDimension.OutgoingIF.setLong(	DstApptuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.OUT));
		DstAppDimension.Dst2HopAS.setLong(	DstApptuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.Dst2HopAs));
		DstAppDimension.DstFinalAS.setLong(	DstApptuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.DstFinalAs));
		DstAppDimension.EgressIP.setLong(	DstApptuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.EgressPop));
		DstAppDimension.AppID.setLong(		DstApptuple_Keys,annotatedRecord.get(BRAnnotatedRecordFields.AppId));
		DstAppMeasure.TTS_B.setLong(		DstApptuple_Values, numbytes);
		context.write(DstApptuple_Keys, DstApptuple_Values);
	}

	/**
	 * Per-bin source-side row with the application id.
	 */
	public void fillSrcApp(Context context, AnnotatedRecord annotatedRecord, long numbytes)
			throws IOException, InterruptedException {    
		SrcApptuple_Keys.setTimestamp(currentBinTime);
		SrcAppDimension.IngressAS.setLong(	SrcApptuple_Keys, annotatedRecord.get(BRAnnotatedRecordFields.SrcAs));
		SrcAppDimension.IngressRTR.setLong(	SrcApptuple_Keys, annotatedRecord.get(BRAnnotatedRecordFields.IngressRtr));
		SrcAppDimension.IncomingIF.setLong(	SrcApptuple_Keys, annotatedRecord.get(BRAnnotatedRecordFields.IN));
		SrcAppDimension.Src2HopAS.setLong(	SrcApptuple_Keys, annotatedRecord.get(BRAnnotatedRecordFields.Src2HopAs));
		SrcAppDimension.SrcFinalAS.setLong(	SrcApptuple_Keys, annotatedRecord.get(BRAnnotatedRecordFields.SrcFinalAs));
		SrcAppDimension.IngressIP.setLong(	SrcApptuple_Keys, annotatedRecord.get(BRAnnotatedRecordFields.IngressPop));
		SrcAppDimension.AppID.setLong(		SrcApptuple_Keys, annotatedRecord.get(BRAnnotatedRecordFields.AppId));
		SrcAppMeasure.TTS_B.setLong(		SrcApptuple_Values, numbytes);  
		context.write(SrcApptuple_Keys, SrcApptuple_Values);
	}


	/**
	 * Direction 1 writes the IN cube and Direction 2 the OUT cube, both with the same AS, router,
	 * POP and interface fields; any other direction writes nothing.
	 */
	public void fillG_15tuple(Context context, AnnotatedRecord annotatedRecord, long numbytes)
			throws IOException, InterruptedException {
		if(1 == annotatedRecord.get(BRAnnotatedRecordFields.Direction)) { 
			G_15tuple_inKeys.setTimestamp(currentBinTime);
			G_15tuple_INDimension.IngressAS.setLong(G_15tuple_inKeys,annotatedRecord.get(BRAnnotatedRecordFields.SrcAs));
			G_15tuple_INDimension.IngressRTR.setLong(G_15tuple_inKeys,annotatedRecord.get(BRAnnotatedRecordFields.IngressRtr));
			G_15tuple_INDimension.IncomingIF.setLong(G_15tuple_inKeys,annotatedRecord.get(BRAnnotatedRecordFields.IN));
			G_15tuple_INDimension.Src2HopAS.setLong(G_15tuple_inKeys,annotatedRecord.get(BRAnnotatedRecordFields.Src2HopAs));
			G_15tuple_INDimension.SrcFinalAS.setLong(G_15tuple_inKeys,annotatedRecord.get(BRAnnotatedRecordFields.SrcFinalAs));
			G_15tuple_INDimension.Dst2HopAS.setLong(G_15tuple_inKeys,annotatedRecord.get(BRAnnotatedRecordFields.Dst2HopAs));
			G_15tuple_INDimension.DstFinalAS.setLong(G_15tuple_inKeys,annotatedRecord.get(BRAnnotatedRecordFields.DstFinalAs));
			G_15tuple_INDimension.EgressAS.setLong(G_15tuple_inKeys,annotatedRecord.get(BRAnnotatedRecordFields.DstAs));
			G_15tuple_INDimension.EgressIP.setLong(G_15tuple_inKeys,annotatedRecord.get(BRAnnotatedRecordFields.EgressPop));
			G_15tuple_INDimension.EgressRTR.setLong(G_15tuple_inKeys,annotatedRecord.get(BRAnnotatedRecordFields.EgressRtr));  
			G_15tuple_INDimension.IngressIP.setLong(G_15tuple_inKeys,annotatedRecord.get(BRAnnotatedRecordFields.IngressPop));
			G_15tuple_INDimension.OutgoingIF.setLong(G_15tuple_inKeys,annotatedRecord.get(BRAnnotatedRecordFields.OUT));  
			G_15tuple_INMeasure.TTS_B.setLong(G_15tuple_inValues,numbytes);
			context.write(G_15tuple_inKeys, G_15tuple_inValues);
		}else if(2 == annotatedRecord.get(BRAnnotatedRecordFields.Direction)) {
			G_15tuple_outKeys.setTimestamp(currentBinTime);
			G_15tuple_OUTDimension.EgressAS.setLong(G_15tuple_outKeys,annotatedRecord.get(BRAnnotatedRecordFields.DstAs));
			G_15tuple_OUTDimension.EgressRTR.setLong(G_15tuple_outKeys,annotatedRecord.get(BRAnnotatedRecordFields.EgressRtr));
			G_15tuple_OUTDimension.OutgoingIF.setLong(G_15tuple_outKeys,annotatedRecord.get(BRAnnotatedRecordFields.OUT));
			G_15tuple_OUTDimension.Dst2HopAS.setLong(G_15tuple_outKeys,annotatedRecord.get(BRAnnotatedRecordFields.Dst2HopAs));
			G_15tuple_OUTDimension.DstFinalAS.setLong(G_15tuple_outKeys,annotatedRecord.get(BRAnnotatedRecordFields.DstFinalAs));
			G_15tuple_OUTDimension.EgressIP.setLong(G_15tuple_outKeys,annotatedRecord.get(BRAnnotatedRecordFields.EgressPop));
			G_15tuple_OUTDimension.IncomingIF.setLong(G_15tuple_outKeys,annotatedRecord.get(BRAnnotatedRecordFields.IN));  
			G_15tuple_OUTDimension.IngressAS.setLong(G_15tuple_outKeys,annotatedRecord.get(BRAnnotatedRecordFields.SrcAs));
			G_15tuple_OUTDimension.IngressIP.setLong(G_15tuple_outKeys,annotatedRecord.get(BRAnnotatedRecordFields.IngressPop));
			G_15tuple_OUTDimension.IngressRTR.setLong(G_15tuple_outKeys,annotatedRecord.get(BRAnnotatedRecordFields.IngressRtr));
			G_15tuple_OUTDimension.Src2HopAS.setLong(G_15tuple_outKeys,annotatedRecord.get(BRAnnotatedRecordFields.Src2HopAs));
			G_15tuple_OUTDimension.SrcFinalAS.setLong(G_15tuple_outKeys,annotatedRecord.get(BRAnnotatedRecordFields.SrcFinalAs));
			G_15tuple_OUTMeasure.TTS_B.setLong(G_15tuple_outValues,numbytes);
			context.write(G_15tuple_outKeys, G_15tuple_outValues);
		}
	}

	/**
	 * End-of-task flush of the master map, reassigning the shared master key to each stored key.
	 */
	public void writeMaster(Context context) throws IOException, InterruptedException {
		for (Object obj : masterMap.keys()) {
			masterKey = (Master) obj;
			fillMaster(context,masterKey);
		}
	}

	/**
	 * Writes one master row: every key field, the total bytes, and the 12-slot buffer with that
	 * total in this file's five-minute slot.
	 */
	public void fillMaster(Context context, Master masterKey) throws IOException, InterruptedException {

		directBuffer.clear();
		directBuffer.put(EMPTY_BUFFER.array());
		Master_Keys.setTimestamp(currentBinTime);
		MasterDimension.FlowDirection.setLong(Master_Keys, masterKey.flowDirection);
		MasterDimension.IngressAS.setLong(Master_Keys, masterKey.ingressAs);
		MasterDimension.IngressRTR.setLong(Master_Keys, masterKey.ingressRtr);
		MasterDimension.IncomingIF.setLong(Master_Keys, masterKey.incomingIf);
		MasterDimension.Src2HopAS.setLong(Master_Keys, masterKey.src2HopAs);
		MasterDimension.SrcFinalAS.setLong(Master_Keys, masterKey.srcFinalAs);
		MasterDimension.Dst2HopAS.setLong(Master_Keys, masterKey.dst2HopAs);
		MasterDimension.DstFinalAS.setLong(Master_Keys, masterKey.dstFinalAs);
		MasterDimension.EgressAS.setLong(Master_Keys, masterKey.egressAs);
		MasterDimension.EgressIP.setLong(Master_Keys, masterKey.egressIp);
		MasterDimension.EgressRTR.setLong(Master_Keys, masterKey.egressRtr);
		MasterDimension.IngressIP.setLong(Master_Keys, masterKey.ingressIp);
		MasterDimension.OutgoingIF.setLong(Master_Keys, masterKey.outgoingIF);
		MasterDimension.inRouterType.setLong(Master_Keys, masterKey.inRouterType);
		MasterDimension.inSamplingType.setLong(Master_Keys, masterKey.inSamplingType);
		MasterDimension.outRouterType.setLong(Master_Keys, masterKey.outRouterType);
		MasterDimension.outSamplingType.setLong(Master_Keys, masterKey.outSamplingType);
		MasterDimension.AppID.setLong(Master_Keys, masterKey.appId);
		MasterDimension.IsIpv6.setLong(Master_Keys, masterKey.isIpV6);


		// The total is read from the map, so an eviction must call this before removing the entry.
		long numbytes = masterMap.get(masterKey);
		MasterMeasure.TTS_B.setLong(Master_Values, numbytes);

		int position = (int) ((currentBinTime5min	- currentBinTime) / 300);
		directBuffer.putLong(position * 8,numbytes);

		MasterMeasure.Buffer.setCISByteBuffer(Master_Values, directBuffer);

		context.write(Master_Keys, Master_Values);

	}


	/**
	 * Sums bytes per master key built from the annotated record. With disablePRI both interfaces
	 * become Invalid_value before the lookup, so totals that differ only by interface merge into
	 * one entry.
	 */
	public void mapMaster(Context context, AnnotatedRecord annotatedRecord, long numbytes, boolean ipV6Traffic)
			throws IOException, InterruptedException {

		masterKey.flowDirection = annotatedRecord.get(BRAnnotatedRecordFields.Direction);
		masterKey.ingressAs = annotatedRecord.get(BRAnnotatedRecordFields.SrcAs);
		masterKey.ingressRtr = annotatedRecord.get(BRAnnotatedRecordFields.IngressRtr);
		masterKey.incomingIf  = annotatedRecord.get(BRAnnotatedRecordFields.IN);
		masterKey.src2HopAs = annotatedRecord.get(BRAnnotatedRecordFields.Src2HopAs);
		masterKey.srcFinalAs = annotatedRecord.get(BRAnnotatedRecordFields.SrcFinalAs);
		masterKey.dst2HopAs = annotatedRecord.get(BRAnnotatedRecordFields.Dst2HopAs);
		masterKey.dstFinalAs = annotatedRecord.get(BRAnnotatedRecordFields.DstFinalAs);

		masterKey.egressAs = annotatedRecord.get(BRAnnotatedRecordFields.DstAs);
		masterKey.egressIp = annotatedRecord.get(BRAnnotatedRecordFields.EgressPop);
		masterKey.egressRtr = annotatedRecord.get(BRAnnotatedRecordFields.EgressRtr);
		masterKey.ingressIp = annotatedRecord.get(BRAnnotatedRecordFields.IngressPop);
		masterKey.outgoingIF = annotatedRecord.get(BRAnnotatedRecordFields.OUT);
		masterKey.inRouterType = annotatedRecord.get(BRAnnotatedRecordFields.InRouterType);
		masterKey.inSamplingType = annotatedRecord.get(BRAnnotatedRecordFields.InSamplingType);
		masterKey.outRouterType = annotatedRecord.get(BRAnnotatedRecordFields.OutRouterType);
		masterKey.outSamplingType = annotatedRecord.get(BRAnnotatedRecordFields.OutSamplingType);
		masterKey.appId = annotatedRecord.get(BRAnnotatedRecordFields.AppId);
		masterKey.isIpV6 = ipV6Traffic ? 1 : 0;

		if(disablePRI)
		{
			masterKey.incomingIf =  Invalid_value; 
			masterKey.outgoingIF = Invalid_value; 
		}
		// A result of 0 means the key is new.
		long bytes = masterMap.get(masterKey);

		if(bytes == 0) {
			// Past 8,000,000 entries about a sixth of the map is written and removed, because the
			// loop bound shrinks as entries go.
			if(checkMasterSizeOutOfBounds()) {

				Iterator<Master> iter = masterMap.keySet().iterator();
				KeyClasses.Master oldMasterKey = null;
				for(int index=0;index<(20*masterMap.size())/100;index++)
					if(iter.hasNext()) {
						oldMasterKey = iter.next();
						fillMaster(context,oldMasterKey);
						iter.remove();
					}
			}
			try {
				// A clone is stored because masterKey is overwritten for every record.
				masterMap.put((KeyClasses.Master) masterKey.clone(), numbytes);
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}else {
			masterMap.put(masterKey, numbytes+bytes);
		}
	}



	/**
	 * Writes one row per packed router/interface key with IsSeen = 1.
	 */
	public void fillSnmpRouterInterfaceCube(Context context) throws IOException, InterruptedException {
		for ( long key  : this.snmpRouterInterfaceMap.keys()) { 
			SnmpRouterInterface_Keys.setTimestamp(currentBinTime);
			// The high 32 bits give the router, e.g. (5L << 32) | 7 gives router 5.
			SnmpRouterInterfaceCubeDimension.Router.setLong(SnmpRouterInterface_Keys, key>>32);
			// The shifts sign-extend the low 32 bits, so (5L << 32) | 7 gives interface 7 and a
			// low word of 0xFFFFFFFF gives -1.
			SnmpRouterInterfaceCubeDimension.Interface.setLong(SnmpRouterInterface_Keys, (key << 32) >> 32);
			SnmpRouterInterfaceCubeMeasure.IsSeen.setLong(SnmpRouterInterface_Values, 1l);
			context.write(SnmpRouterInterface_Keys, SnmpRouterInterface_Values);
		}
	}

	/**
	 * Writes each AS and type total without setting a timestamp on the key.
	 */
	public void writeUnRolledCube(Context context) throws IOException, InterruptedException {
		for (Object obj : rollUpMap.keys()) {
			rollUpKey = (RollUpKey) obj;
			Roll_UpDimension.AS.setLong(RollUp_Keys, rollUpKey.as);
			Roll_UpDimension.Type.setString(RollUp_Keys, rollUpKey.type);
			Roll_UpMeasure.Bytes.setLong(RollUp_Values, rollUpMap.get(rollUpKey));
			context.write(RollUp_Keys,RollUp_Values);
		}
	}

	/**
	 * Writes unrolled AS rows directly for one record, with the same rules as mapUnRolledCube:
	 * SrcAs and DstAs as "C", 2-hop and final AS as "O" when valid and different from their
	 * neighbours.
	 */
	public void fillUnRolledCube(Context context, AnnotatedRecord annotatedRecord, long numbytes)
			throws IOException, InterruptedException {

		if(annotatedRecord.get(BRAnnotatedRecordFields.SrcAs)!= Invalid_value) {
			Roll_UpDimension.AS.setLong(RollUp_Keys, annotatedRecord.get(BRAnnotatedRecordFields.SrcAs));
			Roll_UpDimension.Type.setString(RollUp_Keys, "C");
			Roll_UpMeasure.Bytes.setLong(RollUp_Values, numbytes);
			context.write(RollUp_Keys,RollUp_Values);
		}

		// With SrcAs 100, Src2HopAs 100 and SrcFinalAs 200, the 2-hop row is skipped (it equals
		// SrcAs) and 200 is written once as "O".
		if(annotatedRecord.get(BRAnnotatedRecordFields.Src2HopAs)!= Invalid_value && (annotatedRecord.get(BRAnnotatedRecordFields.SrcAs)!= annotatedRecord.get(BRAnnotatedRecordFields.Src2HopAs))) {
			Roll_UpDimension.AS.setLong(RollUp_Keys, annotatedRecord.get(BRAnnotatedRecordFields.Src2HopAs));
			Roll_UpDimension.Type.setString(RollUp_Keys, "O");
			Roll_UpMeasure.Bytes.setLong(RollUp_Values, numbytes);
			context.write(RollUp_Keys,RollUp_Values);
		}

		if(annotatedRecord.get(BRAnnotatedRecordFields.SrcFinalAs)!= Invalid_value && (annotatedRecord.get(BRAnnotatedRecordFields.SrcFinalAs)!= annotatedRecord.get(BRAnnotatedRecordFields.Src2HopAs))
				&& (annotatedRecord.get(BRAnnotatedRecordFields.SrcFinalAs)!= annotatedRecord.get(BRAnnotatedRecordFields.SrcAs))) {
			Roll_UpDimension.AS.setLong(RollUp_Keys, annotatedRecord.get(BRAnnotatedRecordFields.SrcFinalAs));
			Roll_UpDimension.Type.setString(RollUp_Keys, "O");
			Roll_UpMeasure.Bytes.setLong(RollUp_Values, numbytes);
			context.write(RollUp_Keys,RollUp_Values);
		}

		if(annotatedRecord.get(BRAnnotatedRecordFields.Dst2HopAs)  != Invalid_value  && (annotatedRecord.get(BRAnnotatedRecordFields.DstAs)!= annotatedRecord.get(BRAnnotatedRecordFields.Dst2HopAs))) {
			Roll_UpDimension.AS.setLong(RollUp_Keys, annotatedRecord.get(BRAnnotatedRecordFields.Dst2HopAs));
			Roll_UpDimension.Type.setString(RollUp_Keys, "O");
			Roll_UpMeasure.Bytes.setLong(RollUp_Values, numbytes);
			context.write(RollUp_Keys,RollUp_Values);
		}

		if(annotatedRecord.get(BRAnnotatedRecordFields.DstFinalAs) != Invalid_value && (annotatedRecord.get(BRAnnotatedRecordFields.DstFinalAs)!= annotatedRecord.get(BRAnnotatedRecordFields.Dst2HopAs))
				&& (annotatedRecord.get(BRAnnotatedRecordFields.DstFinalAs)!= annotatedRecord.get(BRAnnotatedRecordFields.DstAs))) {
			Roll_UpDimension.AS.setLong(RollUp_Keys, annotatedRecord.get(BRAnnotatedRecordFields.DstFinalAs));
			Roll_UpDimension.Type.setString(RollUp_Keys, "O");
			Roll_UpMeasure.Bytes.setLong(RollUp_Values, numbytes);
			context.write(RollUp_Keys,RollUp_Values);
		}

		if(annotatedRecord.get(BRAnnotatedRecordFields.DstAs) != Invalid_value) {
			Roll_UpDimension.AS.setLong(RollUp_Keys, annotatedRecord.get(BRAnnotatedRecordFields.DstAs));
			Roll_UpDimension.Type.setString(RollUp_Keys, "C");
			Roll_UpMeasure.Bytes.setLong(RollUp_Values, numbytes);
			context.write(RollUp_Keys,RollUp_Values);
		}
	}

	/**
	 * Adds the record's bytes under each distinct AS of its path. It runs before whitelist
	 * roll-up, so the raw AS numbers are counted. The source and destination AS count as "C", the
	 * 2-hop and final AS as "O" when they differ from their neighbours.
	 */
	public void mapUnRolledCube(AnnotatedRecord annotatedRecord, long numbytes)
			throws IOException, InterruptedException {

		if(annotatedRecord.get(BRAnnotatedRecordFields.SrcAs)!= Invalid_value) {
			rollUpKey.as = annotatedRecord.get(BRAnnotatedRecordFields.SrcAs);
			rollUpKey.type = "C";
			enterValIntoUnrolledMap(rollUpKey,numbytes);
		}

		if(annotatedRecord.get(BRAnnotatedRecordFields.Src2HopAs)!= Invalid_value && (annotatedRecord.get(BRAnnotatedRecordFields.SrcAs)!= annotatedRecord.get(BRAnnotatedRecordFields.Src2HopAs))) {
			rollUpKey.as = annotatedRecord.get(BRAnnotatedRecordFields.Src2HopAs);
			rollUpKey.type = "O";
			enterValIntoUnrolledMap(rollUpKey,numbytes);
		}

		// The final AS is compared with both the 2-hop AS and SrcAs, so one AS isn't counted twice
		// in a row.
		if(annotatedRecord.get(BRAnnotatedRecordFields.SrcFinalAs)!= Invalid_value && (annotatedRecord.get(BRAnnotatedRecordFields.SrcFinalAs)!= annotatedRecord.get(BRAnnotatedRecordFields.Src2HopAs))
				&& (annotatedRecord.get(BRAnnotatedRecordFields.SrcFinalAs)!= annotatedRecord.get(BRAnnotatedRecordFields.SrcAs))) {
			rollUpKey.as = annotatedRecord.get(BRAnnotatedRecordFields.SrcFinalAs);
			rollUpKey.type = "O";
			enterValIntoUnrolledMap(rollUpKey,numbytes);
		}

		if(annotatedRecord.get(BRAnnotatedRecordFields.Dst2HopAs)  != Invalid_value  && (annotatedRecord.get(BRAnnotatedRecordFields.DstAs)!= annotatedRecord.get(BRAnnotatedRecordFields.Dst2HopAs))) {
			rollUpKey.as = annotatedRecord.get(BRAnnotatedRecordFields.Dst2HopAs);
			rollUpKey.type = "O";
			enterValIntoUnrolledMap(rollUpKey,numbytes);
		}

		// Same rule on the destination side: the final AS must differ from both the 2-hop AS and
		// DstAs.
		if(annotatedRecord.get(BRAnnotatedRecordFields.DstFinalAs) != Invalid_value && (annotatedRecord.get(BRAnnotatedRecordFields.DstFinalAs)!= annotatedRecord.get(BRAnnotatedRecordFields.Dst2HopAs))
				&& (annotatedRecord.get(BRAnnotatedRecordFields.DstFinalAs)!= annotatedRecord.get(BRAnnotatedRecordFields.DstAs))) {
			rollUpKey.as = annotatedRecord.get(BRAnnotatedRecordFields.DstFinalAs);
			rollUpKey.type = "O";
			enterValIntoUnrolledMap(rollUpKey,numbytes);
		}

		if(annotatedRecord.get(BRAnnotatedRecordFields.DstAs) != Invalid_value) {
			rollUpKey.as = annotatedRecord.get(BRAnnotatedRecordFields.DstAs);
			rollUpKey.type = "C";
			enterValIntoUnrolledMap(rollUpKey,numbytes);
		}
	}

	/**
	 * Adds bytes to the roll-up map, storing a clone for a new key because rollUpKey is reused.
	 * Unlike the other maps, this one has no size check and is only written in cleanup.
	 */
	private void enterValIntoUnrolledMap(
			KeyClasses.RollUpKey rollUpKey, long numbytes) {
		long bytes = rollUpMap.get(rollUpKey);
		if(bytes == 0) {
			try {
				rollUpMap.put((KeyClasses.RollUpKey) rollUpKey.clone(), numbytes);
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}else {
			rollUpMap.put(rollUpKey, bytes+numbytes);
		}
	}

}
