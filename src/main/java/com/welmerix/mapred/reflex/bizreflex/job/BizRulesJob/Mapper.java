/*
 * Turns each Master cube record into aggregated output rows for a Hadoop map task. setup reads the
 * name-id maps and rule files named in the job configuration and hands them to the static
 * annotators. map keeps only Master records, copies their dimensions into a fresh AnnotatedRecord,
 * runs the entity, prospect, geography, on-net and bit-mile annotators, and passes the record, its
 * CIS byte buffer and its IPv6 flag to createCubesMaster. That method runs an ingress block, an
 * egress block or both, and each fill method copies record fields into a cube's key and value sets
 * before calling context.write. The byte count, bin time and drop counters are fields that persist
 * between calls, and cleanup turns the counters into LoggingStats rows.
 */
package com.welmerix.mapred.reflex.bizreflex.job.BizRulesJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.lpclib.CompressedSet;
import com.welmerix.lpclib.MurmurHash3;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields;
import com.welmerix.mapred.reflex.bizreflex.annotation.BitMileAnnotation;
import com.welmerix.mapred.reflex.bizreflex.annotation.FeatureFlagRules;
import com.welmerix.mapred.reflex.bizreflex.annotation.GeographicalAnnotation;
import com.welmerix.mapred.reflex.bizreflex.annotation.GeographicalAnnotation.TrafficType;
import com.welmerix.mapred.reflex.bizreflex.annotation.NeighbourEntityRulesAnnotation;
import com.welmerix.mapred.reflex.bizreflex.annotation.OnNetOffNetAnnotation;
import com.welmerix.mapred.reflex.bizreflex.annotation.ProspectEntityRulesAnnotation;
import com.welmerix.mapred.reflex.bizreflex.common.BaseMapper;
import com.welmerix.mapred.reflex.bizreflex.common.Constants;
import com.welmerix.mapred.reflex.bizreflex.cube.AT_CIncomingDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.AT_COutgoingDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPReportsCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPReportsCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgCsLandingDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgCsLandingMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgCsPortsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgCsPortsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIFLdgDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIFLdgMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIFPortsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIFPortsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgNeighbourDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgNeighbourMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPopRtrIntDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPopRtrIntMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrLandingDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrLandingMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrPortsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrPortsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrsInPopDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrsInPopMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrsPortsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrsPortsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrspLandingDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrspLandingMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgRtrPopDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgRtrPopMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInCsLandingDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInCsLandingMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInCsPortsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInCsPortsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIFLdgDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIFLdgMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIFPortsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIFPortsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInNeighbourDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInNeighbourMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPopRtrIntDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPopRtrIntMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrLandingDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrLandingMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrPortsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrPortsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrsEgPopDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrsEgPopMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrsPortsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrsPortsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrspLandingDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrspLandingMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInRtrPopDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInRtrPopMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;
import com.welmerix.mapred.reflex.bizreflex.cube.DstAppDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.DummyCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.DummyCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCubeIF_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCubeIF_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCube_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCube_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressCPReportsCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressCPReportsCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressCust95PCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressCust95PCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressCustLandingCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressCustLandingCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressCustPortsCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressCustPortsCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressInteractionCube_newDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressInteractionCube_newMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressNeighbour5minCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressNeighbour5minCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressPeer95PCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressPeer95PCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressPeerLandingCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressPeerLandingCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressPeerPortsCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressPeerPortsCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressPros95PCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressPros95PCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressProsIngressPopCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressProsIngressPopCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressProsPortsCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressProsPortsCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressProspectLandingCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressProspectLandingCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressProspectPercentileDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressProspectReachCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressProspectReachCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.G_15tuple_INDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.G_15tuple_OUTDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCubeIF_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCubeIF_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCube_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCube_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressCust95PCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressCust95PCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressCustLandingCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressCustLandingCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressCustPortsCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressCustPortsCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressInteractionCube_newDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressInteractionCube_newMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressNeighbour5minCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressNeighbour5minCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressPeer95PCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressPeer95PCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressPeerLandingCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressPeerLandingCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressPeerPortsCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressPeerPortsCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressPros95PCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressPros95PCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressProsEgressPopCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressProsEgressPopCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressProsPortsCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressProsPortsCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressProspectLandingCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressProspectLandingCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressProspectPercentileDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressProspectReachCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressProspectReachCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.LoggingStatsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.LoggingStatsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.MasterDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.MasterMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.SearchPRI_InteractionEgressDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.SearchPRI_InteractionEgressMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.SearchPRI_InteractionIngressDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.SearchPRI_InteractionIngressMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.SrcAppDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.TopInteractions_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.TopInteractions_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchEgressCustCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchEgressCustCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchEgressEntityCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchEgressEntityCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchEgressPeerCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchEgressPeerCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchEgressProsCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchEgressProsCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchIngressCustCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchIngressCustCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchIngressEntityCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchIngressEntityCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchIngressPeerCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchIngressPeerCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchIngressProsCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchIngressProsCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPopRouterEgressDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPopRouterEgressMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPopRouterIngressDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPopRouterIngressMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPrefixEgressCustCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPrefixEgressCustCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPrefixEgressPeerCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPrefixEgressPeerCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPrefixEgressProsCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPrefixEgressProsCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPrefixIngressCustCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPrefixIngressCustCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPrefixIngressPeerCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPrefixIngressPeerCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPrefixIngressProsCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPrefixIngressProsCubeMeasure;
import com.welmerix.mapred.reflex.common.annotation.AnnotatedRecord;
import com.welmerix.mapred.reflex.common.annotation.FileParser;
import com.welmerix.mapred.reflex.common.utils.LoggingType;
import com.welmerix.mapred.reflex.common.utils.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;

/**
 * Mapper for the BizRulesJob. Each Master cube record is annotated with the business rules
 * (neighbour entities, prospects, geography, bit miles) and fanned out to the interaction,
 * landing, ports, 95P, search, neighbour, AS-path and CPT cubes of its direction; one dummy row
 * follows each record, and cleanup writes the LoggingStats rows. The key and value sets are
 * fields reused for every record, so each fill method sets every field it writes.
 */
@SuppressWarnings("rawtypes")
public class Mapper extends BaseMapper  {

	/**
	 * One shared buffer of 96 bytes (24 times 4), made by ByteBuffer.allocate, so it starts with
	 * every byte zero. Fill methods put it in place of buff for each traffic-type or on-net
	 * measure that the record does not match, so a record whose trafficType equals one TrafficType
	 * code carries its real buffer in exactly one of the six traffic-type measures. Its size
	 * equals the twelve longs that getBitMilesBB reads from buff. Nothing in this class writes
	 * into it, and every cube and every record shares it.
	 */
	private  static final ByteBuffer EMPTY_BYTEBUFFER = ByteBuffer.allocate(24 * 4);
	private  static final ByteBuffer EMPTY_BYTEBUFFER_FLOAT = ByteBuffer.allocate(3 * 8);


	/**
	 * Static logger shared by every Mapper instance in the JVM. The field has the same name as its
	 * type. In expressions such as Logger.log, Java resolves the name to this field and not to the
	 * class, because a variable takes precedence over a type name. After new, the name still
	 * denotes the type.
	 */
	static Logger Logger = new Logger(Mapper.class);
	/**
	 * Byte count of the Master record currently being handled. map reads it from the record's
	 * TTS_B measure before annotation begins. Every TTS_B measure and every per-traffic-type byte
	 * count written for that record is copied from this field. updateDropStats, which runs during
	 * annotation, also adds it to the drop byte counters. For that reason map must set it before
	 * calling fillannotateRecordMaster.
	 */
	private long numBytes;
	/**
	 * Task attempt id read from the configuration in setup. It is only used in the start and
	 * finish log lines.
	 */
	private String mapTaskId = null;
	
	MurmurHash3 hasherLPC = new MurmurHash3();


	/**
	 * One key set and one value set shared by every TopInteractions_tmp fill method, and reused
	 * for every record. Hadoop's map output collector serializes a pair during context.write, so
	 * changing these objects afterwards only affects later rows. Several of those methods set only
	 * part of the key and rely on a method that ran earlier in the same createCubesMaster pass.
	 * For example, fillCPEgressInteractionCube never sets the timestamp. Reordering those calls
	 * therefore changes what is written.
	 */
	private DimensionSet topIntKeys = TopInteractions_tmpDimension.newDimensionSet();
	private MeasureSet topIntValues = TopInteractions_tmpMeasure.newMeasureSet();

	/**
	 * Reusable sets for the non-interface AS-path temp cubes. fillIngressASPath and
	 * fillEgressASPath set the timestamp, the IPv6 flag and the entity id here. fillIngressPath
	 * and fillEgressPath then set the remaining fields and write. Each pair of methods must run
	 * together on the same set, with the outer method first.
	 */
	private DimensionSet IngressASPath_tmpCubeKeys = IngressASPathCube_tmpDimension.newDimensionSet();
	private MeasureSet IngressASPath_tmpCubeValues = IngressASPathCube_tmpMeasure.newMeasureSet();
	private DimensionSet EgressASPath_tmpCubeKeys = EgressASPathCube_tmpDimension.newDimensionSet();
	private MeasureSet EgressASPath_tmpCubeValues = EgressASPathCube_tmpMeasure.newMeasureSet();

	/**
	 * Reusable sets for the interface-level AS-path temp cubes. Like the pair above, an outer
	 * method sets the timestamp, the IPv6 flag and the router-interface id, and an inner method
	 * fills the rest and writes once for each matching Type.
	 */
	private DimensionSet IngressASPathIF_tmpCubeKeys = IngressASPathCubeIF_tmpDimension.newDimensionSet();
	private MeasureSet IngressASPathIF_tmpCubeValues = IngressASPathCubeIF_tmpMeasure.newMeasureSet();
	private DimensionSet EgressASPathIF_tmpCubeKeys = EgressASPathCubeIF_tmpDimension.newDimensionSet();
	private MeasureSet EgressASPathIF_tmpCubeValues = EgressASPathCubeIF_tmpMeasure.newMeasureSet();

	/**
	 * From here down, each pair is the reusable key and value set of one cube, written by the fill
	 * method that carries the same cube name. Each fill method overwrites the fields it uses
	 * before it writes. A value left from an earlier record can only survive in a field that the
	 * method never sets, such as a prospect id on a record that writes no prospect row.
	 */
	private DimensionSet ingressCustLandingCubeKeys= IngressCustLandingCubeDimension.newDimensionSet();
	private MeasureSet ingressCustLandingCubeValues= IngressCustLandingCubeMeasure.newMeasureSet();
	
	/**
	 * Key and value of the CPT ingress customer landing cube, filled only by fillCPTInCsLanding.
	 * The measure field is called cptinLandingValues, not cptinCsLandingValues.
	 */
	private DimensionSet cptinCsLandingKeys = CPTInCsLandingDimension.newDimensionSet();
	private MeasureSet cptinLandingValues = CPTInCsLandingMeasure.newMeasureSet();

	/**
	 * Sets for the ingress prospect landing cubes. The CPT variant beside them holds only CIS
	 * buffers, while the non-CPT variant also carries a TTS_B byte count.
	 */
	private DimensionSet ingressProspectLandingCubeKeys= IngressProspectLandingCubeDimension.newDimensionSet();
	private MeasureSet ingressProspectLandingCubeValues= IngressProspectLandingCubeMeasure.newMeasureSet();
	
	private DimensionSet CPTInPrspLandingKeys = CPTInPrspLandingDimension.newDimensionSet();
	private MeasureSet CPTInPrspLandingValues = CPTInPrspLandingMeasure.newMeasureSet();
	
	private DimensionSet IngressProspectReachCubeKeys = IngressProspectReachCubeDimension.newDimensionSet();
	private MeasureSet IngressProspectReachCubeValues = IngressProspectReachCubeMeasure.newMeasureSet();
	
	private DimensionSet IngressProsEgressPopCubeKeys = IngressProsEgressPopCubeDimension.newDimensionSet();
	private MeasureSet IngressProsEgressPopCubeValues = IngressProsEgressPopCubeMeasure.newMeasureSet();
	
	private DimensionSet CPTInPrsEgPopKeys = CPTInPrsEgPopDimension.newDimensionSet();
	private MeasureSet CPTInPrsEgPopValues = CPTInPrsEgPopMeasure.newMeasureSet();
	
	private DimensionSet egressProspectLandingCubeKeys= EgressProspectLandingCubeDimension.newDimensionSet();
	private MeasureSet egressProspectLandingCubeValues= EgressProspectLandingCubeMeasure.newMeasureSet();
	
	private DimensionSet CPTEgPrspLandingKeys = CPTEgPrspLandingDimension.newDimensionSet();
	private MeasureSet CPTEgPrspLandingValues = CPTEgPrspLandingMeasure.newMeasureSet();
	
	private DimensionSet EgressProspectReachCubeKeys = EgressProspectReachCubeDimension.newDimensionSet();
	private MeasureSet EgressProspectReachCubeValues = EgressProspectReachCubeMeasure.newMeasureSet();
	
	private DimensionSet EgressProsIngressPopCubeKeys = EgressProsIngressPopCubeDimension.newDimensionSet();
	private MeasureSet EgressProsIngressPopCubeValues = EgressProsIngressPopCubeMeasure.newMeasureSet();


	/**
	 * Router and pop CPT sets, one per direction. fillEgressRouterPop and fillIngressRouterPop
	 * write one row each for every egress or ingress record.
	 */
	private DimensionSet CPTEgRtrPopKeys = CPTEgRtrPopDimension.newDimensionSet();
	private MeasureSet CPTEgRtrPopValues = CPTEgRtrPopMeasure.newMeasureSet();

	private DimensionSet CPTInRtrPopKeys = CPTInRtrPopDimension.newDimensionSet();
	private MeasureSet CPTInRtrPopValues = CPTInRtrPopMeasure.newMeasureSet();
	
	private DimensionSet CPTEgPrsInPopKeys = CPTEgPrsInPopDimension.newDimensionSet();
	private MeasureSet CPTEgPrsInPopValues = CPTEgPrsInPopMeasure.newMeasureSet();


	private DimensionSet ingressCustPortsCubeKeys= IngressCustPortsCubeDimension.newDimensionSet();
	private MeasureSet ingressCustPortsCubeValues= IngressCustPortsCubeMeasure.newMeasureSet();
	
	private DimensionSet CPTInCsPortsKeys = CPTInCsPortsDimension.newDimensionSet();
	private MeasureSet CPTInCsPortsValues = CPTInCsPortsMeasure.newMeasureSet();
	
	private DimensionSet ingressPeerLandingCubeKeys= IngressPeerLandingCubeDimension.newDimensionSet();
	private MeasureSet ingressPeerLandingCubeValues= IngressPeerLandingCubeMeasure.newMeasureSet();
	
	private DimensionSet CPTInPrLandingKeys = CPTInPrLandingDimension.newDimensionSet();
	private MeasureSet CPTInPrLandingValues = CPTInPrLandingMeasure.newMeasureSet();

	private DimensionSet ingressPeerPortsCubeKeys= IngressPeerPortsCubeDimension.newDimensionSet();
	private MeasureSet ingressPeerPortsCubeValues= IngressPeerPortsCubeMeasure.newMeasureSet();
	
	private DimensionSet CPTInPrPortsKeys = CPTInPrPortsDimension.newDimensionSet();
	private MeasureSet CPTInPrPortsValues = CPTInPrPortsMeasure.newMeasureSet();

	private DimensionSet ingressProsPortsCubeKeys= IngressProsPortsCubeDimension.newDimensionSet();
	private MeasureSet ingressProsPortsCubeValues= IngressProsPortsCubeMeasure.newMeasureSet();

	private DimensionSet CPTInPrsPortsKeys = CPTInPrsPortsDimension.newDimensionSet();
	private MeasureSet CPTInPrsPortsValues = CPTInPrsPortsMeasure.newMeasureSet();

	/**
	 * Sets for the 95P cubes. Their keys add the AS number on the customer or peer side, and their
	 * values carry the byte count and the CIS buffer.
	 */
	private DimensionSet ingressCust95PCubeKeys= IngressCust95PCubeDimension.newDimensionSet();
	private MeasureSet ingressCust95PCubeValues= IngressCust95PCubeMeasure.newMeasureSet();

	private DimensionSet ingressPros95PCubeKeys= IngressPros95PCubeDimension.newDimensionSet();
	private MeasureSet ingressPros95PCubeValues= IngressPros95PCubeMeasure.newMeasureSet();

	private DimensionSet egressPros95PCubeKeys= EgressPros95PCubeDimension.newDimensionSet();
	private MeasureSet egressPros95PCubeValues= EgressPros95PCubeMeasure.newMeasureSet();

	private DimensionSet ingressPeer95PCubeKeys= IngressPeer95PCubeDimension.newDimensionSet();
	private MeasureSet ingressPeer95PCubeValues= IngressPeer95PCubeMeasure.newMeasureSet();

	private DimensionSet egressCustLandingCubeKeys= EgressCustLandingCubeDimension.newDimensionSet();
	private MeasureSet egressCustLandingCubeValues= EgressCustLandingCubeMeasure.newMeasureSet();
	
	private DimensionSet cptegCsLandingKeys = CPTEgCsLandingDimension.newDimensionSet();
	private MeasureSet cptegCsLandingValues = CPTEgCsLandingMeasure.newMeasureSet();

	private DimensionSet egressCustPortsCubeKeys= EgressCustPortsCubeDimension.newDimensionSet();
	private MeasureSet egressCustPortsCubeValues= EgressCustPortsCubeMeasure.newMeasureSet();
	
	private DimensionSet CPTEgCsPortsKeys = CPTEgCsPortsDimension.newDimensionSet();
	private MeasureSet CPTEgCsPortsValues = CPTEgCsPortsMeasure.newMeasureSet();

	private DimensionSet egressPeerLandingCubeKeys= EgressPeerLandingCubeDimension.newDimensionSet();
	private MeasureSet egressPeerLandingCubeValues= EgressPeerLandingCubeMeasure.newMeasureSet();
	
	private DimensionSet CPTEgPrLandingKeys = CPTEgPrLandingDimension.newDimensionSet();
	private MeasureSet CPTEgPrLandingValues = CPTEgPrLandingMeasure.newMeasureSet();

	private DimensionSet egressPeerPortsCubeKeys= EgressPeerPortsCubeDimension.newDimensionSet();
	private MeasureSet egressPeerPortsCubeValues= EgressPeerPortsCubeMeasure.newMeasureSet();
	
	private DimensionSet CPTEgPrPortsKeys = CPTEgPrPortsDimension.newDimensionSet();
	private MeasureSet CPTEgPrPortsValues = CPTEgPrPortsMeasure.newMeasureSet();

	private DimensionSet egressProsPortsCubeKeys= EgressProsPortsCubeDimension.newDimensionSet();
	private MeasureSet egressProsPortsCubeValues= EgressProsPortsCubeMeasure.newMeasureSet();

	private DimensionSet CPTEgPrsPortsKeys = CPTEgPrsPortsDimension.newDimensionSet();
	private MeasureSet CPTEgPrsPortsValues = CPTEgPrsPortsMeasure.newMeasureSet();

	private DimensionSet egressCust95PCubeKeys= EgressCust95PCubeDimension.newDimensionSet();
	private MeasureSet egressCust95PCubeValues= EgressCust95PCubeMeasure.newMeasureSet();

	private DimensionSet egressPeer95PCubeKeys= EgressPeer95PCubeDimension.newDimensionSet();
	private MeasureSet egressPeer95PCubeValues= EgressPeer95PCubeMeasure.newMeasureSet();
	
	/**
	 * Search cube sets. Each search fill method writes only byte counts, no CIS buffers, and most
	 * of them skip records whose neighbour id on the relevant side is -1.
	 */
	private DimensionSet searchPopRouterIngressDim= searchPopRouterIngressDimension.newDimensionSet();
	private MeasureSet searchPopRouterIngressMes= searchPopRouterIngressMeasure.newMeasureSet();
	
	private DimensionSet searchPopRouterEgressDim= searchPopRouterEgressDimension.newDimensionSet();
	private MeasureSet searchPopRouterEgressMes= searchPopRouterEgressMeasure.newMeasureSet();	
	
	private DimensionSet searchEgressPeerDim= searchEgressPeerCubeDimension.newDimensionSet();
	private MeasureSet searchEgressPeerMes= searchEgressPeerCubeMeasure.newMeasureSet();
	
	private DimensionSet searchIngressPeerDim= searchIngressPeerCubeDimension.newDimensionSet();
	private MeasureSet searchIngressPeerMes= searchIngressPeerCubeMeasure.newMeasureSet();
	
	private DimensionSet searchIngressCustDim= searchIngressCustCubeDimension.newDimensionSet();
	private MeasureSet searchIngressCustMes= searchIngressCustCubeMeasure.newMeasureSet();	
	
	private DimensionSet searchEgressCustDim= searchEgressCustCubeDimension.newDimensionSet();
	private MeasureSet searchEgressCustMes= searchEgressCustCubeMeasure.newMeasureSet();
	
	private DimensionSet searchIngressProsDim= searchIngressProsCubeDimension.newDimensionSet();
	private MeasureSet searchIngressProsMes= searchIngressProsCubeMeasure.newMeasureSet();
	
	private DimensionSet searchEgressProsDim= searchEgressProsCubeDimension.newDimensionSet();
	private MeasureSet searchEgressProsMes= searchEgressProsCubeMeasure.newMeasureSet();
	
	/**
	 * The measure set of searchIngressEntity follows below, with the entity cubes.
	 */
	private DimensionSet searchIngressEntityDim= searchIngressEntityCubeDimension.newDimensionSet();


    /*WRITABLES FOR SearchIngressEntityCubes*/
	private MeasureSet searchIngressEntityMes = searchIngressEntityCubeMeasure.newMeasureSet();

    /*WRITABLES FOR SearchEgressEntityCubes*/
	private DimensionSet searchEgressEntityDim = searchEgressEntityCubeDimension.newDimensionSet();
	/**
	 * Measure set of the egress entity search cube, written only by fillSearchEgressEntityCube.
	 */
	private MeasureSet searchEgressEntityMes = searchEgressEntityCubeMeasure.newMeasureSet();

    /*WRITABLES FOR             */
	/* searchPrefixIngressCust*/
	private DimensionSet searchPrefixIngrCustDim = searchPrefixIngressCustCubeDimension.newDimensionSet();
	/**
	 * Search-by-prefix sets for customers and peers. Their keys hold only the direction, the
	 * neighbour id and the AS number on that side.
	 */
	private MeasureSet searchPrefixIngrCustMes = searchPrefixIngressCustCubeMeasure.newMeasureSet();
	private DimensionSet searchPrefixEgrCustDim = searchPrefixEgressCustCubeDimension.newDimensionSet();
	private MeasureSet searchPrefixEgrCustMes = searchPrefixEgressCustCubeMeasure.newMeasureSet();
    
    /*WRITABLES FOR             */
	/* searchPrefixIngressPeer*/
	private DimensionSet searchPrefixIngrPeerDim = searchPrefixIngressPeerCubeDimension.newDimensionSet();
	/**
	 * Prefix search sets for peers, filled by fillSearchPrefixIngressPeerCube and
	 * fillSearchPrefixEgressPeerCube.
	 */
	private MeasureSet searchPrefixIngrPeerMes = searchPrefixIngressPeerCubeMeasure.newMeasureSet();
	private DimensionSet searchPrefixEgrPeerDim = searchPrefixEgressPeerCubeDimension.newDimensionSet();
	private MeasureSet searchPrefixEgrPeerMes = searchPrefixEgressPeerCubeMeasure.newMeasureSet();
    
    /*WRITABLES FOR             */
	/* searchPrefixIngressPros*/	
	private DimensionSet searchPrefixIngrProsDim = searchPrefixIngressProsCubeDimension.newDimensionSet();
	/**
	 * Prefix search sets for prospects. Their keys hold the final AS on one side and the prospect
	 * id, and each known prospect hop gets its own write.
	 */
	private MeasureSet searchPrefixIngrProsMes = searchPrefixIngressProsCubeMeasure.newMeasureSet();
	private DimensionSet searchPrefixEgrProsDim = searchPrefixEgressProsCubeDimension.newDimensionSet();
	private MeasureSet searchPrefixEgrProsMes = searchPrefixEgressProsCubeMeasure.newMeasureSet();
    
    /*WRITABLES FOR*/
	/* SearchPRI_InteractionIngress*/

	private DimensionSet searchPRIA_InterctionIngressDim = SearchPRI_InteractionIngressDimension.newDimensionSet();
	/**
	 * Measure set of the ingress PRI interaction search cube. The dimension set declared above it
	 * is spelled searchPRIA_InterctionIngressDim.
	 */
	private MeasureSet searchPRIA_InteractionIngressMes = SearchPRI_InteractionIngressMeasure.newMeasureSet();
    /*WRITABLES FOR*/
	/* SearchPRI_InteractionEgress*/
	private DimensionSet searchPRIA_InteractionEgressDim = SearchPRI_InteractionEgressDimension.newDimensionSet();
	/**
	 * Measure set of the egress PRI interaction search cube. It carries only the TTS_B byte count.
	 */
	private MeasureSet searchPRIA_InteractionEgressMes = SearchPRI_InteractionEgressMeasure.newMeasureSet();

    /*WRITABLES FOR*/
	/* EgressNeighbour5Min*/
	private DimensionSet egressNeigh5minDim = EgressNeighbour5minCubeDimension.newDimensionSet();
	/**
	 * Egress neighbour sets: the 5-minute cube, which also carries the EgressAS, and its CPT
	 * counterpart, which carries the neighbour rule id.
	 */
	private MeasureSet egressNeigh5minMes = EgressNeighbour5minCubeMeasure.newMeasureSet();
	private DimensionSet CPTEgNeighbourDim = CPTEgNeighbourDimension.newDimensionSet();
	private MeasureSet CPTEgNeighbourMes = CPTEgNeighbourMeasure.newMeasureSet();
	/* IngressNeighbour5Min*/
	private DimensionSet ingressNeigh5minDim = IngressNeighbour5minCubeDimension.newDimensionSet();
	/**
	 * Ingress neighbour sets: the 5-minute cube, which also carries the IngressAS, and its CPT
	 * counterpart, which carries the neighbour rule id.
	 */
	private MeasureSet ingressNeigh5minMes = IngressNeighbour5minCubeMeasure.newMeasureSet();
	private DimensionSet CPTInNeighbourDim = CPTInNeighbourDimension.newDimensionSet();
	private MeasureSet CPTInNeighbourMes = CPTInNeighbourMeasure.newMeasureSet();
    /*   WRITABLES FOR CPTInIFLanding    */
	private DimensionSet CPTInIFLandingCubeDim = CPTInIFLdgDimension.newDimensionSet();
	/**
	 * Interface landing CPT sets, written only when the INTERFACE feature flag is on.
	 */
	private MeasureSet CPTInIFLandingCubeMes = CPTInIFLdgMeasure.newMeasureSet();
    /*   WRITABLES FOR CPTEgIFLanding  */
	private DimensionSet CPTEgIFLandingCubeDim = CPTEgIFLdgDimension.newDimensionSet();
	private MeasureSet CPTEgIFLandingCubeMes = CPTEgIFLdgMeasure.newMeasureSet();
	
    /*   WRITABLES FOR CPTInIFPorts   */
	private DimensionSet CPTInIFPortsCubeDim = CPTInIFPortsDimension.newDimensionSet();
	/**
	 * Interface ports CPT sets, written only when the INTERFACE feature flag is on. Their keys use
	 * connecting entity ids and AppID.
	 */
	private MeasureSet CPTInIFPortsCubeMes = CPTInIFPortsMeasure.newMeasureSet();
    /*   WRITABLES FOR CPTEgIFPorts  */
	private DimensionSet CPTEgIFPortsCubeDim = CPTEgIFPortsDimension.newDimensionSet();
	private MeasureSet CPTEgIFPortsCubeMes = CPTEgIFPortsMeasure.newMeasureSet();
	
	
	/**
	 * Pop, router and interface CPT sets for both directions. The interface dimension on each is
	 * always written as 0.
	 */
	private DimensionSet CPTEgPopRtrIntDim = CPTEgPopRtrIntDimension.newDimensionSet();
	private MeasureSet CPTEgPopRtrIntMes = CPTEgPopRtrIntMeasure.newMeasureSet();
	private DimensionSet CPTInPopRtrIntDim = CPTInPopRtrIntDimension.newDimensionSet();
	private MeasureSet CPTInPopRtrIntMes = CPTInPopRtrIntMeasure.newMeasureSet();
	
	/**
	 * LoggingStats key and value, written only by fillLoggingCounters during cleanup. Type holds a
	 * LoggingType description, and Val1 to Val3 are always 0.
	 */
	private DimensionSet LoggingStats_Keys = LoggingStatsDimension.newDimensionSet();
	private MeasureSet LoggingStats_Values = LoggingStatsMeasure.newMeasureSet();
	
	/**
	 * Runs once after the last map call. fillLoggingCounters writes the total row and the
	 * per-reason drop rows through the same context as the cube rows, then the task id is logged
	 * at NOTICE level.
	 */
	@Override
	protected void cleanup(org.apache.hadoop.mapreduce.Mapper.Context context) throws IOException,	InterruptedException 
	{
		fillLoggingCounters(context);
		Logger.log(LogLevel.NOTICE, "Finished task: " + mapTaskId);
	}

    /**
     * These three maps are static, so the first setup in a JVM fills them and later Mapper
     * instances in that JVM reuse them. setup loads each map only while it is still null.
     * routerIdMap and popIdMap map names to ids for the neighbour and geography rule loaders.
     * idToPopMap maps pop ids back to names for BitMileAnnotation.
     */
    static Map<String, Integer> routerIdMap = null;
    static Map<String, Integer> popIdMap = null;
    static Map<Short, String> idToPopMap = null; 
    
	/**
	 * Prepares one task. It resets the counters kept in BaseMapper, reads the task id and the
	 * optional log level, then opens each rule file through the job's FileSystem and hands it to
	 * the matching annotator's init. Every path is a URI string stored under an IbFileList key. A
	 * missing key passes null to the URI constructor, which throws NullPointerException, and that
	 * exception is not caught here.
	 */
	@Override
	public void setup(org.apache.hadoop.mapreduce.Mapper.Context context)
	{
		// Resetting these counters and currentBinTime to 0 is what lets fillLoggingCounters skip
		// writing when no Master record arrives, because it returns while currentBinTime is still
		// 0.
		numRecordsProcessed = 0;
		numBytesProcessed = 0;
		currentBinTime = 0L;	
		// Zeroes one record counter and one byte counter for each LoggingType value.
		// updateDropStats indexes these arrays by the code an annotator returns, and
		// fillLoggingCounters indexes them by ordinal. The arrays therefore need at least
		// LoggingType.values().length slots.
		for (int i= 0; i<LoggingType.values().length; i++)
		{
			dropRsnRecCnt[i]  = 0;
			dropRsnByteCnt[i] = 0;
		}
		Configuration conf = context.getConfiguration();
		// mapred.task.id is the key under which Hadoop stores the task attempt id in the task
		// configuration. It may be null if the key is absent, and it is only used in log text.
		mapTaskId = conf.get("mapred.task.id");
		// When the level key is set, it changes this class's Logger and is also passed on to every
		// annotator's init. When the key is absent, the Logger keeps its level and the annotators
		// receive the string ERROR.
		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if (overrideLogLevel != null) { 
			Logger.setLogLevel(overrideLogLevel);
		}
		else
		{
			overrideLogLevel = new String("ERROR");	
		}
		Logger.log(LogLevel.NOTICE, "Starting new map task id: " + mapTaskId);		
		// The file loads below run in order inside one try. If any of them throws IOException or
		// URISyntaxException, the catch logs the error and setup returns normally. Every file
		// after the failing one is then left unloaded, and the task still goes on to map.
		try{
			// FileSystem.get(conf) returns the default file system of the configuration. Each conf
			// value is turned into a URI and then a Path on that file system.
			FileSystem fs = FileSystem.get(conf);
			/*Initialize the router name-id mapping*/
			if (routerIdMap == null)
			{
			    // Read only while the map is still null, so a reused JVM keeps the map from an
			    // earlier task. This map and popIdMap must be loaded before
			    // NeighbourEntityRulesAnnotation.init, which receives both.
			    routerIdMap = FileParser.parseNameID(new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.ROUTER_NAME_ID.getKey())))))));
			}

			/*Initialize the pop name-id mapping*/
			if (popIdMap == null)
			{
			    // Pop name-to-id map. NeighbourEntityRulesAnnotation.init and
			    // GeographicalAnnotation.init both receive it, so it must load before either.
			    popIdMap = FileParser.parseNameID(new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.POP_NAME_ID.getKey())))))));
			}
            // Parses the same POP name-id file a second time with parseIDName, giving an
            // id-to-name map keyed by Short. fillannotateRecordMaster and the 15-tuple methods
            // pass this map to BitMileAnnotation.annotate.
            if(idToPopMap==null)
            {
            	idToPopMap = FileParser.parseIDName(new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.POP_NAME_ID.getKey())))))));
            }
            // The neighbour-entity rules are loaded on every setup, unlike the maps. They must
            // come after both name-id maps, because init receives them to resolve router and pop
            // names.
            BufferedReader entityRulesfile = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.NEIGHBOUR_ENTITY_RULE.getKey()))))));
            NeighbourEntityRulesAnnotation.init(entityRulesfile, routerIdMap, popIdMap, overrideLogLevel);

			/* Initialize prospect as rule */
			BufferedReader asProspectRulesfile = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.PROSPECT_AS_RULE.getKey()))))));
			// Prospect AS rules and the AS blacklist go through two separate init calls on
			// ProspectEntityRulesAnnotation. Its annotateProspects and annotateSameSideProspects
			// later run against them for each record.
			ProspectEntityRulesAnnotation.initASProspect(asProspectRulesfile, overrideLogLevel);

			BufferedReader asBlacklistRulesfile = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.BLACKLIST_AS_RULE.getKey()))))));
			// The blacklist file is opened from its own configuration key and handed to
			// initASBlacklist, after the prospect rules are loaded.
			ProspectEntityRulesAnnotation.initASBlacklist(asBlacklistRulesfile, overrideLogLevel);

			/* Initialize Pop Definition file */
			BufferedReader popDefFile = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.POP_DEFINATION.getKey()))))));
			// The pop definition file is loaded with popIdMap. GeographicalAnnotation.annotate
			// later sets each record's trafficType, which decides which of the six traffic-type
			// measures receives the record's buffer.
			GeographicalAnnotation.init(popDefFile, popIdMap, overrideLogLevel);

			/* Initialize Pop Distance File */
			BufferedReader popDistanceFile = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.POP_DISTANCE.getKey()))))));
			// The pop distance file feeds BitMileAnnotation. Its annotate call later stores the
			// bitMiles value that getBitMilesBB multiplies into the CPT bit-mile buffers.
			BitMileAnnotation.init(popDistanceFile, overrideLogLevel);
			
			BufferedReader switchRulesFile = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.SWITCH_RULES.getKey()))))));
			// Switch rules feed FeatureFlagRules. createCubesMaster asks
			// FeatureFlagRules.INTERFACE.isFeatureEnabled() to decide whether the interface-level
			// cubes are written.
			FeatureFlagRules.initRules(switchRulesFile, overrideLogLevel);

			}
		 catch (IOException ioe) {
			// Logs the failure at ERROR level and prints the stack trace. Nothing is rethrown, so
			// the task continues with whatever was loaded before the failure.
			Logger.log(LogLevel.ERROR, "Error opening file:" + ioe.toString());
			ioe.printStackTrace();
		} catch (URISyntaxException urie) {
			// A malformed path string lands here. As with IOException, the files after it in the
			// try stay unloaded.
			Logger.log(LogLevel.ERROR, urie.getMessage());
			urie.printStackTrace();
		}
	}
	
	/**
	 * Handles one input pair. The key must be a DimensionSet and the value a MeasureSet, or the
	 * casts throw ClassCastException. Records of any cube other than Master write nothing and
	 * change no counter or bin time.
	 */
	@Override
	public void map(Object mapkey, Object mapvalue, org.apache.hadoop.mapreduce.Mapper.Context context)
			throws IOException, InterruptedException {
		DimensionSet dimInput = (DimensionSet) mapkey;
		MeasureSet mesInput = (MeasureSet) mapvalue;
		// A new AnnotatedRecord is created for each call and sized to the number of
		// BRAnnotatedRecordFields constants, so no annotation carries over from the previous
		// record. The cube key and value sets, by contrast, are shared fields.
		AnnotatedRecord annotatedRecord = new AnnotatedRecord(BRAnnotatedRecordFields.values().length);
		
		// Presets the fields before any copy or annotation, so a field that nothing later sets
		// reads as -9 and not as a value left from the constructor.
		clearannotateRecord(annotatedRecord);
		
		if (dimInput.getCubeId() == CubeName.Master.getId()) {	
			// Only Master records move currentBinTime; the dummy record takes its timestamp from it.
			currentBinTime = dimInput.getTimestamp();
			// numRecordsProcessed and numBytesProcessed feed the TotalProcessed row in cleanup.
			// For example, Master records of 1200 and 800 bytes give a total of 2 records and 2000
			// bytes.
			numRecordsProcessed++;
			// numBytes must be set before fillannotateRecordMaster, because updateDropStats, which
			// runs during annotation, adds it to the drop byte counters.
			numBytes = MasterMeasure.TTS_B.getLong(mesInput);
			numBytesProcessed += numBytes;
			// The CIS byte buffer is passed by reference to every fill method and placed into many
			// measures. getBitMilesBB reads it with absolute getLong calls, so its position does
			// not move between writes.
			ByteBuffer buff = MasterMeasure.Buffer.getCISByteBuffer(mesInput);
			fillannotateRecordMaster(annotatedRecord, dimInput);
			// The IPv6 flag is read once from the Master dimension and becomes the IsIpv6 value of
			// every cube row written for this record.
			Long ipv6traffic = MasterDimension.IsIpv6.getLong(dimInput);
			createCubesMaster(context, annotatedRecord, buff, ipv6traffic);
			// The dummy row follows all of the record's cube rows and is stamped with the same bin
			// time.
			fillDummyCube(context);
		}
	}
	/***GENERATING CUBE MAPPPER DUMMY RECORD***/
	private void fillDummyCube(org.apache.hadoop.mapreduce.Mapper.Context context) throws IOException,	InterruptedException 
	{
		// Builds new key and value sets on each call instead of reusing fields. It stamps them
		// with the bin time of the Master record just handled and writes one row whose dummy
		// dimension and dummy measure are both 1.
		DimensionSet DummyCubeKeys = DummyCubeDimension.newDimensionSet();
		MeasureSet DummyCubeValues = DummyCubeMeasure.newMeasureSet();
		DummyCubeKeys.setTimestamp(currentBinTime);
		DummyCubeDimension.DummyDimension.setLong(DummyCubeKeys, 1L);
		DummyCubeMeasure.DummyMeasure.setLong(DummyCubeValues, 1L);
		context.write(DummyCubeKeys,DummyCubeValues);
	}

	
	/**
	 * Sets every field except the last enum constant to -9. With N constants, indexes 0 to N-2 are
	 * written. Fields that no later copy or annotator overwrites keep -9, so the fill methods'
	 * equality tests against 1, 2 or -1 fail for them.
	 */
	private void clearannotateRecord(AnnotatedRecord annotatedRecord) {
		// Clearing all values except for the last field
		BRAnnotatedRecordFields[] fields = BRAnnotatedRecordFields.values();
		for(int i = 0; i < fields.length-1; i++) {
			annotatedRecord.setLongField(fields[i], -9L);
		}
	}

	/**
	 * Fills the egress-side fields from a DstApp record, fixes Direction at 2, then annotates the
	 * egress entity and egress prospects with the current bin time. The code returned by
	 * annotateEgressEntity is not passed to updateDropStats here, so drops found this way do not
	 * reach the logging counters.
	 */
	private void fillannotateRecordDstApp(AnnotatedRecord annotatedRecord, DimensionSet dim) {
		annotatedRecord.setLongField(BRAnnotatedRecordFields.Direction, 2L);
		annotatedRecord.setLongField(BRAnnotatedRecordFields.Dst2HopAs, DstAppDimension.Dst2HopAS.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.DstFinalAs, DstAppDimension.DstFinalAS.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.DstAs, DstAppDimension.EgressAS.getLong(dim));
		/* Neighbour Info */
		annotatedRecord.setLongField(BRAnnotatedRecordFields.EgressPop, DstAppDimension.EgressIP.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.EgressRtr, DstAppDimension.EgressRTR.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.OUT, DstAppDimension.OutgoingIF.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.AppId, DstAppDimension.AppID.getLong(dim));
		/* Annotate Egress Entity */
		NeighbourEntityRulesAnnotation.annotateEgressEntity(annotatedRecord, currentBinTime);
		
		/*Annotate Prospect as and Peer as*/
		ProspectEntityRulesAnnotation.annotateProspects(annotatedRecord, currentBinTime);

	}

	/**
	 * Ingress mirror of fillannotateRecordDstApp. It fixes Direction at 1, copies the SrcApp
	 * fields, and runs annotateIngressEntity and annotateSameSideProspects. The entity annotator's
	 * return code is not counted here either.
	 */
	private void fillannotateRecordSrcApp(AnnotatedRecord annotatedRecord, DimensionSet dim) {
		annotatedRecord.setLongField(BRAnnotatedRecordFields.Direction, 1L);
		annotatedRecord.setLongField(BRAnnotatedRecordFields.Src2HopAs, SrcAppDimension.Src2HopAS.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.SrcFinalAs, SrcAppDimension.SrcFinalAS.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.SrcAs, SrcAppDimension.IngressAS.getLong(dim));
		/* Neighbour Info */
		annotatedRecord.setLongField(BRAnnotatedRecordFields.IngressPop, SrcAppDimension.IngressIP.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.IngressRtr, SrcAppDimension.IngressRTR.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.IN, SrcAppDimension.IncomingIF.getLong(dim));

		annotatedRecord.setLongField(BRAnnotatedRecordFields.AppId, SrcAppDimension.AppID.getLong(dim));

		/* Annotate Ingress Entity */
		NeighbourEntityRulesAnnotation.annotateIngressEntity(annotatedRecord, currentBinTime);
		
		/*Annotate Prospect as and Peer as*/
		ProspectEntityRulesAnnotation.annotateSameSideProspects(annotatedRecord, currentBinTime);	
	}


    /**
     * Writes one IngressInteractionCube_new row per call, using key and value sets built fresh on
     * each call, so it shares no state with the other methods. The key holds the ingress rule,
     * both pops, both neighbour and connecting entities, the sender, all four prospect ids, the
     * ingress prospect rule ids, the ingress router and interface, and the IPv6 flag.
     */
    private void fillIngressInteractionCube(org.apache.hadoop.mapreduce.Mapper.Context context,
            AnnotatedRecord annotatedRecord, ByteBuffer buff,
            long ipv6traffic) throws IOException, InterruptedException {

        DimensionSet IngressInteractionCubeKeys = IngressInteractionCube_newDimension
                .newDimensionSet();
        MeasureSet IngressInteractionCubeValues = IngressInteractionCube_newMeasure
                .newMeasureSet();
        IngressInteractionCubeKeys.setTimestamp(currentBinTime);
        IngressInteractionCube_newDimension.FlowDirection
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.Direction));
        IngressInteractionCube_newDimension.IngressRuleId
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.ingressRuleId));
        IngressInteractionCube_newDimension.IngressIP
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.IngressPop));
        IngressInteractionCube_newDimension.EgressIP.setLong(
                IngressInteractionCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));
        // The ingress interaction key records the egress entity type but not the ingress one. The
        // egress interaction cube does the reverse.
        IngressInteractionCube_newDimension.EgressEntityType
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.egressEntityType));
        IngressInteractionCube_newDimension.IngressNeighborEntityId
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
        IngressInteractionCube_newDimension.EgressNeighborEntityId
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));
        IngressInteractionCube_newDimension.IngressConnectingEntityId
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.ingressConnectingEntityId));
        IngressInteractionCube_newDimension.EgressConnectingEntityId
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.egressConnectingEntityId));
        IngressInteractionCube_newDimension.SenderEntityId
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.senderEntityId));
        IngressInteractionCube_newDimension.SenderEntityType
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.senderEntityType));
        IngressInteractionCube_newDimension.IngressFinalProspectEntityId
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId));
        IngressInteractionCube_newDimension.Ingress2hopProspectEntityId
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId));
        IngressInteractionCube_newDimension.EgressFinalProspectEntityId
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId));
        IngressInteractionCube_newDimension.Egress2hopProspectEntityId
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId));
        IngressInteractionCube_newDimension.IngressFinalProspectRuleId
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.ingressFinalProspectRuleId));
        IngressInteractionCube_newDimension.IngressPrevHopProspectRuleId
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectRuleId));
        IngressInteractionCube_newDimension.IngressRouter
                .setLong(
                        IngressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.IngressRtr));
        IngressInteractionCube_newDimension.IngressIf.setLong(
                IngressInteractionCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.IN));
        IngressInteractionCube_newDimension.IsIpv6.setLong(
                IngressInteractionCubeKeys, ipv6traffic);

        
        // DOB_TTS_B always gets the full byte count. Each of the six DOB_*_B measures gets the
        // full count only when trafficType equals that TrafficType's code, and 0 otherwise. For
        // example, a 1500-byte record typed Regional_traffic gives DOB_Reg_B 1500 and 0 in the
        // other five. A trafficType that matches none of the six leaves all six at 0.
        IngressInteractionCube_newMeasure.DOB_TTS_B.setLong(
                IngressInteractionCubeValues, numBytes);
        IngressInteractionCube_newMeasure.DOB_Loc_B
                .setLong(
                        IngressInteractionCubeValues,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC
                                .getType() ? numBytes : 0l);
        IngressInteractionCube_newMeasure.DOB_Con_B
                .setLong(
                        IngressInteractionCubeValues,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic
                                .getType() ? numBytes : 0l);
        IngressInteractionCube_newMeasure.DOB_Reg_B
                .setLong(
                        IngressInteractionCubeValues,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic
                                .getType() ? numBytes : 0l);
        IngressInteractionCube_newMeasure.DOB_XAt_B
        .setLong(
                IngressInteractionCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic
                        .getType() ? numBytes : 0l);
        IngressInteractionCube_newMeasure.DOB_XOt_B
        .setLong(
                IngressInteractionCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others
                        .getType() ? numBytes : 0l);
        IngressInteractionCube_newMeasure.DOB_XPa_B
        .setLong(
                IngressInteractionCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic
                        .getType() ? numBytes : 0l);
        
        
        // Buffer always gets the full CIS buffer. The six *_BB measures follow the same rule as
        // the byte counts above: buff for the matching traffic type, and the shared empty buffer
        // for the rest.
        IngressInteractionCube_newMeasure.Buffer.setCISByteBuffer(
                IngressInteractionCubeValues, buff);
        IngressInteractionCube_newMeasure.Loc_BB.setCISByteBuffer(
                IngressInteractionCubeValues, (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC
                .getType() ? buff : EMPTY_BYTEBUFFER));
        IngressInteractionCube_newMeasure.Con_BB.setCISByteBuffer(
                IngressInteractionCubeValues, (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER));
        IngressInteractionCube_newMeasure.Reg_BB.setCISByteBuffer(
                IngressInteractionCubeValues, (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER));
        IngressInteractionCube_newMeasure.XAt_BB.setCISByteBuffer(
                IngressInteractionCubeValues, (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER));
        IngressInteractionCube_newMeasure.XOt_BB.setCISByteBuffer(
                IngressInteractionCubeValues, (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others
                        .getType() ? buff : EMPTY_BYTEBUFFER));
        IngressInteractionCube_newMeasure.XPa_BB.setCISByteBuffer(
                IngressInteractionCubeValues, (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER));

        context.write(IngressInteractionCubeKeys,
                IngressInteractionCubeValues);

    }

    /**
     * Egress mirror of fillIngressInteractionCube, with fresh sets on each call. It is keyed by
     * the egress rule, the ingress entity type, the receiver entity and the egress prospect rule
     * ids, alongside both pops, neighbours, connecting entities and prospect ids. It applies the
     * same six traffic-type splits to both the byte counts and the buffers.
     */
    private void fillEgressInteractionCube(org.apache.hadoop.mapreduce.Mapper.Context context,
            AnnotatedRecord annotatedRecord, ByteBuffer buff,
            long ipv6traffic) throws IOException, InterruptedException {

        DimensionSet EgressInteractionCubeKeys = EgressInteractionCube_newDimension
                .newDimensionSet();
        MeasureSet EgressInteractionCubeValues = EgressInteractionCube_newMeasure
                .newMeasureSet();
        EgressInteractionCubeKeys.setTimestamp(currentBinTime);
        EgressInteractionCube_newDimension.FlowDirection
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.Direction));
        EgressInteractionCube_newDimension.EgressRuleId
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.egressRuleId));
        EgressInteractionCube_newDimension.IngressIP
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.IngressPop));
        EgressInteractionCube_newDimension.EgressIP.setLong(
                EgressInteractionCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));
        EgressInteractionCube_newDimension.IngressEntityType
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.ingressEntityType));
        EgressInteractionCube_newDimension.IngressNeighborEntityId
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
        EgressInteractionCube_newDimension.IngressConnectingEntityId
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.ingressConnectingEntityId));
        EgressInteractionCube_newDimension.EgressConnectingEntityId
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.egressConnectingEntityId));
        EgressInteractionCube_newDimension.EgressNeighborEntityId
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));
        // Receiver id and type come from the egress annotators. They play the role that the sender
        // fields play in the ingress cube.
        EgressInteractionCube_newDimension.ReceiverEntityId
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.receiverEntityId));
        EgressInteractionCube_newDimension.ReceiverEntityType
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.receiverEntityType));
        EgressInteractionCube_newDimension.IngressFinalProspectEntityId
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId));
        EgressInteractionCube_newDimension.Ingress2hopProspectEntityId
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId));
        EgressInteractionCube_newDimension.Egress2hopProspectEntityId
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId));
        EgressInteractionCube_newDimension.EgressFinalProspectEntityId
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId));
        EgressInteractionCube_newDimension.EgressPrevHopProspectRuleId
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.egressPrevHopProspectRuleId));
        EgressInteractionCube_newDimension.EgressFinalProspectRuleId
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.egressFinalProspectRuleId));
        EgressInteractionCube_newDimension.EgressRouter
                .setLong(
                        EgressInteractionCubeKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.EgressRtr));
        EgressInteractionCube_newDimension.EgressIf.setLong(
                EgressInteractionCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));
        EgressInteractionCube_newDimension.IsIpv6.setLong(
                EgressInteractionCubeKeys, ipv6traffic);
        // Byte and buffer measures follow the same one-of-six traffic-type rule as the ingress
        // cube. A record with no matching type keeps only DOB_TTS_B and Buffer.
        EgressInteractionCube_newMeasure.DOB_TTS_B.setLong(
                EgressInteractionCubeValues, numBytes);
        EgressInteractionCube_newMeasure.DOB_Loc_B
                .setLong(
                        EgressInteractionCubeValues,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC
                                .getType() ? numBytes : 0l);
        EgressInteractionCube_newMeasure.DOB_Con_B
                .setLong(
                        EgressInteractionCubeValues,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic
                                .getType() ? numBytes : 0l);
        EgressInteractionCube_newMeasure.DOB_Reg_B
                .setLong(
                        EgressInteractionCubeValues,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic
                                .getType() ? numBytes : 0l);
        EgressInteractionCube_newMeasure.DOB_XAt_B
        .setLong(
             	EgressInteractionCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic
                        .getType() ? numBytes : 0l);
        EgressInteractionCube_newMeasure.DOB_XOt_B
        .setLong(
                EgressInteractionCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others
                        .getType() ? numBytes : 0l);
        EgressInteractionCube_newMeasure.DOB_XPa_B
        .setLong(
                EgressInteractionCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic
                        .getType() ? numBytes : 0l);
        EgressInteractionCube_newMeasure.Buffer.setCISByteBuffer(
                EgressInteractionCubeValues, buff);
        EgressInteractionCube_newMeasure.Loc_BB.setCISByteBuffer(
                EgressInteractionCubeValues, (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC
                        .getType() ? buff : EMPTY_BYTEBUFFER));
        EgressInteractionCube_newMeasure.Con_BB.setCISByteBuffer(
                EgressInteractionCubeValues, (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER));
        EgressInteractionCube_newMeasure.Reg_BB.setCISByteBuffer(
                EgressInteractionCubeValues, (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER));
        EgressInteractionCube_newMeasure.XAt_BB.setCISByteBuffer(
                EgressInteractionCubeValues, (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER));
        EgressInteractionCube_newMeasure.XOt_BB.setCISByteBuffer(
                EgressInteractionCubeValues, (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others
                        .getType() ? buff : EMPTY_BYTEBUFFER));
        EgressInteractionCube_newMeasure.XPa_BB.setCISByteBuffer(
                EgressInteractionCubeValues, (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER));

        context.write(EgressInteractionCubeKeys,
                EgressInteractionCubeValues);

    }

    /**
     * Writes TopInteractions rows with direction 1 and Type 1, keyed by the ingress neighbour
     * entity with NeighborEntityType 0. It writes one row for each distinct known ingress
     * prospect, placed in InteractingEntityId. For example, prev hop 7 and final hop 9 give two
     * rows, 7 and 7 give one row, and both Integer.MAX_VALUE give none.
     */
    private void fillSenderInteractionCube(org.apache.hadoop.mapreduce.Mapper.Context context,
            AnnotatedRecord annotatedRecord, long ipv6traffic)
            throws IOException, InterruptedException {

        // This method sets the timestamp and IPv6 flag on the shared topIntKeys even when it
        // writes nothing. The methods that follow it in the ingress block start from those values.
        topIntKeys.setTimestamp(currentBinTime);
        TopInteractions_tmpDimension.FlowDirection.setLong(topIntKeys, 1l);
        TopInteractions_tmpDimension.Type.setLong(topIntKeys, 1l);
        TopInteractions_tmpDimension.NeighborEntityId
                .setLong(
                        topIntKeys,
                        annotatedRecord
                                .getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
        TopInteractions_tmpDimension.NeighborEntityType.setLong(topIntKeys, 0l);
        TopInteractions_tmpDimension.IsIpv6.setLong(topIntKeys, ipv6traffic);
        TopInteractions_tmpMeasure.TTS_B.setLong(topIntValues, numBytes);
        // Both ids are cast to int before they are compared with Integer.MAX_VALUE, so only the
        // low 32 bits of each stored long take part in the tests.
        int ingressPrevHopProspectEntity = (int) annotatedRecord
                .getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId);
        int ingressFinalProspectEntity = (int) annotatedRecord
                .getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId);

        // The outer test lets through only records with at least one known prospect. The inner
        // second test also skips the final hop when it equals the prev hop, so the same
        // interacting id is never written twice for one record.
        if (ingressPrevHopProspectEntity != Integer.MAX_VALUE
                || ingressFinalProspectEntity != Integer.MAX_VALUE) {
            if (ingressPrevHopProspectEntity != Integer.MAX_VALUE) {
                TopInteractions_tmpDimension.InteractingEntityId.setLong(
                        topIntKeys, ingressPrevHopProspectEntity);
                context.write(topIntKeys, topIntValues);
            }
            if (ingressFinalProspectEntity != Integer.MAX_VALUE
                    && ingressFinalProspectEntity != ingressPrevHopProspectEntity) {
                TopInteractions_tmpDimension.InteractingEntityId.setLong(
                        topIntKeys, ingressFinalProspectEntity);
                context.write(topIntKeys, topIntValues);
            }
        }
    }

	
	/**
	 * Interface variant of the sender rows. The neighbour is the router-interface id that
	 * Util.getRouterInterfaceId derives from the ingress router and incoming interface, with
	 * NeighborEntityType 2. It first writes a sender row when the sender type is not -1 and the
	 * sender id is not Integer.MAX_VALUE. It then writes one row for each distinct known ingress
	 * prospect, all with Type 1.
	 */
	private void fillIFSenderInteractionCube(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord, long ipv6traffic)
			throws IOException, InterruptedException {
		topIntKeys.setTimestamp(currentBinTime);
		TopInteractions_tmpDimension.FlowDirection.setLong(topIntKeys, 1);
		TopInteractions_tmpDimension.Type.setLong(topIntKeys, 1);
		long rId = annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr);
		long iIf = annotatedRecord.getLongField(BRAnnotatedRecordFields.IN);
		long routerInterfaceId = Util.getRouterInterfaceId(rId, iIf);
		TopInteractions_tmpDimension.NeighborEntityId.setLong(topIntKeys, routerInterfaceId);
		TopInteractions_tmpDimension.NeighborEntityType.setLong(topIntKeys, 2);
		TopInteractions_tmpDimension.IsIpv6.setLong(topIntKeys,ipv6traffic);
		TopInteractions_tmpMeasure.TTS_B.setLong(topIntValues,numBytes);
		int senderEntityType = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.senderEntityType);
		// Both guards must pass before the sender row is written. A sender type of -1 skips the id
		// check entirely.
		if(senderEntityType != -1){
			int senderEntityId = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.senderEntityId);
			if(senderEntityId != Integer.MAX_VALUE){
				TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, senderEntityId);
				context.write(topIntKeys, topIntValues);
			}
		}
		
		// The prospect rows reuse the key from the sender row and change only InteractingEntityId.
		// A sender id equal to a prospect id therefore writes the same key twice.
		int ingressPrevHopProspectEntity = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId);
		int ingressFinalProspectEntity = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId);
		if(ingressPrevHopProspectEntity != Integer.MAX_VALUE || ingressFinalProspectEntity != Integer.MAX_VALUE){
			if(ingressPrevHopProspectEntity != Integer.MAX_VALUE){
				TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, ingressPrevHopProspectEntity);
				context.write(topIntKeys, topIntValues);
			}
			
			if(ingressFinalProspectEntity != Integer.MAX_VALUE && ingressFinalProspectEntity != ingressPrevHopProspectEntity){
				TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, ingressFinalProspectEntity);
				context.write(topIntKeys, topIntValues);
			}
		}		
	}
	
	/**
	 * Egress interface rows with direction 2 and Type 10, keyed by the egress router-interface id.
	 * Nothing is written when the egress neighbour id is negative. Otherwise it writes a receiver
	 * row when receiverEntityType is not -1 and the id is known, then one row for each distinct
	 * known egress prospect.
	 */
	private void fillIFReceiverInteractionCube(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord, long ipv6traffic)
			throws IOException, InterruptedException {
		// The timestamp is set before the early return. fillIFEgressInteractionCube runs right
		// after this method and never sets it, so it still gets the current bin time even when
		// this method writes nothing.
		topIntKeys.setTimestamp(currentBinTime);
		long egressNeighborEntityId = annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId);
		if(egressNeighborEntityId < 0){
			return;
		}
		
		TopInteractions_tmpDimension.IsIpv6.setLong(topIntKeys,ipv6traffic);
		TopInteractions_tmpDimension.FlowDirection.setLong(topIntKeys,2);
		TopInteractions_tmpDimension.Type.setLong(topIntKeys, 10);
		
		long rId = annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr);
		long oIf = annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT);
		long routerInterfaceId = Util.getRouterInterfaceId(rId, oIf);
		TopInteractions_tmpDimension.NeighborEntityId.setLong(topIntKeys, routerInterfaceId);
		TopInteractions_tmpDimension.NeighborEntityType.setLong(topIntKeys, 2);
		TopInteractions_tmpMeasure.TTS_B.setLong(topIntValues,numBytes);
		
		int receiverEntityType = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.receiverEntityType);
		// Same pair of guards as for the sender row: the type must not be -1 and the id must not
		// be Integer.MAX_VALUE.
		if(receiverEntityType != -1){
			int receiverEntityId = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.receiverEntityId);
			if(receiverEntityId != Integer.MAX_VALUE){
				TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, receiverEntityId);
				context.write(topIntKeys, topIntValues);
			}
		}
		
		int egressPrevHopProspectEntity = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId);
		int egressFinalProspectEntity = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId);
		if(egressPrevHopProspectEntity != Integer.MAX_VALUE || egressFinalProspectEntity != Integer.MAX_VALUE){
			if(egressPrevHopProspectEntity != Integer.MAX_VALUE){
				TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, egressPrevHopProspectEntity);
				context.write(topIntKeys, topIntValues);
			}
			
			if(egressFinalProspectEntity != Integer.MAX_VALUE && egressFinalProspectEntity != egressPrevHopProspectEntity){
				TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, egressFinalProspectEntity);
				context.write(topIntKeys, topIntValues);
			}
		}
	}
	
	/**
	 * Non-interface receiver rows with direction 2 and Type 10. The egress neighbour id is the
	 * NeighborEntityId, with type 0, and one row is written for each distinct known egress
	 * prospect. Unlike the interface variant, there is no receiver-entity row.
	 */
	private void fillReceiverInteractionCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, 
			long ipv6traffic) throws IOException, InterruptedException {
		// The timestamp is set before the negative-id return. fillCPEgressInteractionCube, which
		// comes next in the egress block, uses it without setting its own.
		topIntKeys.setTimestamp(currentBinTime);
		long egressNeighborEntityId = annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId);
		if(egressNeighborEntityId < 0){
			return;
		}
		
		TopInteractions_tmpDimension.IsIpv6.setLong(topIntKeys,ipv6traffic);
		TopInteractions_tmpDimension.FlowDirection.setLong(topIntKeys,2);
		TopInteractions_tmpDimension.Type.setLong(topIntKeys, 10);
		
		TopInteractions_tmpDimension.NeighborEntityId.setLong(topIntKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));
		TopInteractions_tmpDimension.NeighborEntityType.setLong(topIntKeys, 0);
		TopInteractions_tmpMeasure.TTS_B.setLong(topIntValues,numBytes);
		
		int egressPrevHopProspectEntity = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId);
		int egressFinalProspectEntity = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId);
		if(egressPrevHopProspectEntity != Integer.MAX_VALUE || egressFinalProspectEntity != Integer.MAX_VALUE){
			if(egressPrevHopProspectEntity != Integer.MAX_VALUE){
				TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, egressPrevHopProspectEntity);
				context.write(topIntKeys, topIntValues);
			}
			
			if(egressFinalProspectEntity != Integer.MAX_VALUE && egressFinalProspectEntity != egressPrevHopProspectEntity){
				TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, egressFinalProspectEntity);
				context.write(topIntKeys, topIntValues);
			}
		}
	}
	
	/**
	 * Direction 1 rows keyed by the ingress neighbour with NeighborEntityType 0, one row for each
	 * distinct known egress prospect as the interacting entity. Type is 4 when egressEntityType is
	 * 1, 5 when it is 2, and -1 otherwise. For example, egress prospects 12 and 15 with
	 * egressEntityType 2 give two Type 5 rows.
	 */
	private void fillBCBPInteractionCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, long ipv6traffic) throws IOException, InterruptedException {
		topIntKeys.setTimestamp(currentBinTime);
		TopInteractions_tmpDimension.FlowDirection.setLong(topIntKeys, 1);
		TopInteractions_tmpDimension.IsIpv6.setLong(topIntKeys,ipv6traffic);
		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 1){
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 4);
		}else if(annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 2){
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 5);
		}else{
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, -1);
		}
		
		TopInteractions_tmpDimension.NeighborEntityId.setLong(topIntKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
		TopInteractions_tmpDimension.NeighborEntityType.setLong(topIntKeys, 0);
		TopInteractions_tmpMeasure.TTS_B.setLong(topIntValues,numBytes);
		
		int egressPrevHopProspectEntity = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId);
		int egressFinalProspectEntity = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId);
		// The ids are collected first so that one write loop serves both hops. The list holds
		// zero, one or two distinct ids.
		List<Integer> egressProspectsList = new ArrayList<Integer>();
		if(egressPrevHopProspectEntity != Integer.MAX_VALUE || egressFinalProspectEntity != Integer.MAX_VALUE){
			if(egressPrevHopProspectEntity != Integer.MAX_VALUE){
				egressProspectsList.add(egressPrevHopProspectEntity);
			}
			
			if(egressFinalProspectEntity != Integer.MAX_VALUE && egressFinalProspectEntity != egressPrevHopProspectEntity){
				egressProspectsList.add(egressFinalProspectEntity);
			}
		}
		for(Integer eProspect : egressProspectsList){
			TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, eProspect);
			context.write(topIntKeys, topIntValues);
		}
		
	}
	
	/**
	 * Writes two kinds of prospect rows on the shared topIntKeys, and sets no timestamp of its
	 * own. It relies on fillBCBPInteractionCube, called just before it in createCubesMaster,
	 * having set the timestamp and the IPv6 flag. Both prospect lists are built first using the
	 * same rule: known and distinct ids only.
	 */
	private void fillProsBCBPInteractionCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, long ipv6traffic) throws IOException, InterruptedException {
		
		int egressPrevHopProspectEntity = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId);
		int egressFinalProspectEntity = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId);
		List<Integer> egressProspectsList = new ArrayList<Integer>();
		if (egressPrevHopProspectEntity != Integer.MAX_VALUE || egressFinalProspectEntity != Integer.MAX_VALUE) {
			if (egressPrevHopProspectEntity != Integer.MAX_VALUE) {
				egressProspectsList.add(egressPrevHopProspectEntity);
			}

			if (egressFinalProspectEntity != Integer.MAX_VALUE
					&& egressFinalProspectEntity != egressPrevHopProspectEntity) {
				egressProspectsList.add(egressFinalProspectEntity);
			}
		}

		
		int ingressPrevHopProspectEntity = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId);
		int ingressFinalProspectEntity = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId);
		List<Integer> ingressProspectsList = new ArrayList<Integer>();
		if(ingressPrevHopProspectEntity != Integer.MAX_VALUE || ingressFinalProspectEntity != Integer.MAX_VALUE){
			if(ingressPrevHopProspectEntity != Integer.MAX_VALUE){
				ingressProspectsList.add(ingressPrevHopProspectEntity);
			}
			
			if(ingressFinalProspectEntity != Integer.MAX_VALUE && ingressFinalProspectEntity != ingressPrevHopProspectEntity){
				ingressProspectsList.add(ingressFinalProspectEntity);
			}
		}
		
		// When the egress neighbour is known (id 0 or more), it writes one row per ingress
		// prospect. The prospect goes in NeighborEntityId, the egress neighbour goes in
		// InteractingEntityId, Type is 2 or 3 by egress entity type, and NeighborEntityType is 1.
		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId) >= 0){
			TopInteractions_tmpDimension.FlowDirection.setLong(topIntKeys, 1);
			if(annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 1){
				TopInteractions_tmpDimension.Type.setLong(topIntKeys, 2);
			}else if(annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 2){
				TopInteractions_tmpDimension.Type.setLong(topIntKeys, 3);
			}else{
				TopInteractions_tmpDimension.Type.setLong(topIntKeys, -1);
			}

			TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));
			TopInteractions_tmpDimension.NeighborEntityType.setLong(topIntKeys, 1);
			TopInteractions_tmpDimension.IsIpv6.setLong(topIntKeys,ipv6traffic);
			TopInteractions_tmpMeasure.TTS_B.setLong(topIntValues,numBytes);
			for(Integer iProspect : ingressProspectsList){
				TopInteractions_tmpDimension.NeighborEntityId.setLong(topIntKeys, iProspect);
				context.write(topIntKeys, topIntValues);
			}
		}
		
		// Then it writes the cross product of egress and ingress prospects with Type 4 or 5. For
		// example, ingress prospects {3, 8} and egress prospect {12} give two rows, (3, 12) and
		// (8, 12). An empty list on either side gives none. IsIpv6 is not set here, so when the
		// block above is skipped the value left by fillBCBPInteractionCube is used.
		TopInteractions_tmpDimension.FlowDirection.setLong(topIntKeys, 1);
		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 1){
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 4);
		}else if(annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 2){
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 5);
		}else{
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, -1);
		}
		TopInteractions_tmpDimension.NeighborEntityType.setLong(topIntKeys, 1);
		TopInteractions_tmpMeasure.TTS_B.setLong(topIntValues,numBytes);
		for(Integer eProspect : egressProspectsList){
			for(Integer iProspect : ingressProspectsList){
				TopInteractions_tmpDimension.NeighborEntityId.setLong(topIntKeys, iProspect);
				TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, eProspect);
				context.write(topIntKeys, topIntValues);
			}
		}
	}
	
	/**
	 * Direction 2 rows keyed by the egress router-interface id with NeighborEntityType 2, one per
	 * distinct known ingress prospect. Type is 40 when ingressEntityType is 1, 50 when it is 2,
	 * and -1 otherwise.
	 */
	private void fillIFBCBPEgressInteractionCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, long ipv6traffic) throws IOException, InterruptedException {
		topIntKeys.setTimestamp(currentBinTime);
		TopInteractions_tmpDimension.FlowDirection.setLong(topIntKeys, 2);
		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 1){
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 40);
		}else if(annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 2){
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 50);
		}else{
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, -1);
		}
		
		long rId = annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr);
		long oIf = annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT);
		long routerInterfaceId = Util.getRouterInterfaceId(rId, oIf);
		TopInteractions_tmpDimension.NeighborEntityId.setLong(topIntKeys, routerInterfaceId);
		TopInteractions_tmpDimension.NeighborEntityType.setLong(topIntKeys, 2);
		TopInteractions_tmpDimension.IsIpv6.setLong(topIntKeys,ipv6traffic);
		TopInteractions_tmpMeasure.TTS_B.setLong(topIntValues,numBytes);
		
		// The ingress list follows the usual rule. When both hops are Integer.MAX_VALUE the list
		// is empty and nothing is written.
		int ingressPrevHopProspectEntity = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId);
		int ingressFinalProspectEntity = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId);
		List<Integer> ingressProspectsList = new ArrayList<Integer>();
		if(ingressPrevHopProspectEntity != Integer.MAX_VALUE || ingressFinalProspectEntity != Integer.MAX_VALUE){
			if(ingressPrevHopProspectEntity != Integer.MAX_VALUE){
				ingressProspectsList.add(ingressPrevHopProspectEntity);
			}
			
			if(ingressFinalProspectEntity != Integer.MAX_VALUE && ingressFinalProspectEntity != ingressPrevHopProspectEntity){
				ingressProspectsList.add(ingressFinalProspectEntity);
			}
		}
		for(Integer iProspect : ingressProspectsList){
			TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, iProspect);
			context.write(topIntKeys, topIntValues);
		}
		
	}
	
	/**
	 * Direction 1 mirror of fillIFBCBPEgressInteractionCube. It is keyed by the ingress
	 * router-interface id and writes one row per distinct known egress prospect, with Type 4 or 5
	 * taken from egressEntityType.
	 */
	private void fillIFBCBPInteractionCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, long ipv6traffic) throws IOException, InterruptedException {
		topIntKeys.setTimestamp(currentBinTime);
		TopInteractions_tmpDimension.FlowDirection.setLong(topIntKeys, 1);
		TopInteractions_tmpDimension.IsIpv6.setLong(topIntKeys,ipv6traffic);
		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 1){
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 4);
		}else if(annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 2){
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 5);
		}else{
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, -1);
		}
		
		long rId = annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr);
		long iIf = annotatedRecord.getLongField(BRAnnotatedRecordFields.IN);
		long routerInterfaceId = Util.getRouterInterfaceId(rId, iIf);
		TopInteractions_tmpDimension.NeighborEntityId.setLong(topIntKeys, routerInterfaceId);
		TopInteractions_tmpDimension.NeighborEntityType.setLong(topIntKeys, 2);
		TopInteractions_tmpMeasure.TTS_B.setLong(topIntValues,numBytes);
		
		// Only egress prospects produce rows here. Unlike fillIFInteractionCube, there is no check
		// on the egress neighbour id.
		int egressPrevHopProspectEntity = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId);
		int egressFinalProspectEntity = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId);
		List<Integer> egressProspectsList = new ArrayList<Integer>();
		if(egressPrevHopProspectEntity != Integer.MAX_VALUE || egressFinalProspectEntity != Integer.MAX_VALUE){
			if(egressPrevHopProspectEntity != Integer.MAX_VALUE){
				egressProspectsList.add(egressPrevHopProspectEntity);
			}
			
			if(egressFinalProspectEntity != Integer.MAX_VALUE && egressFinalProspectEntity != egressPrevHopProspectEntity){
				egressProspectsList.add(egressFinalProspectEntity);
			}
		}
		for(Integer eProspect : egressProspectsList){
			TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, eProspect);
			context.write(topIntKeys, topIntValues);
		}
	}


	/**
	 * Direction 2 rows keyed by the egress neighbour with NeighborEntityType 0, one per distinct
	 * known ingress prospect. Type is 40 or 50 from ingressEntityType. Unlike the receiver
	 * methods, it writes even when the egress neighbour id is negative.
	 */
	private void fillBCBPEgressInteractionCube(Context context, AnnotatedRecord annotatedRecord, long ipv6traffic) throws IOException, InterruptedException{
		topIntKeys.setTimestamp(currentBinTime);
		
		TopInteractions_tmpDimension.FlowDirection.setLong(topIntKeys, 2L);

		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 1L)
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 40L);
		else if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 2L)
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 50L);
		else
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, -1);

		TopInteractions_tmpDimension.NeighborEntityId.setLong(topIntKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));
		TopInteractions_tmpDimension.NeighborEntityType.setLong(topIntKeys, 0L);
		TopInteractions_tmpDimension.IsIpv6.setLong(topIntKeys, ipv6traffic);

		TopInteractions_tmpMeasure.TTS_B.setLong(topIntValues, numBytes);

		// Same prev and final rule as the ingress-side methods. When both ingress hops are
		// Integer.MAX_VALUE, no row is written.
		int ingressPrevHopProspectEntity = (int)annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId);
		int ingressFinalProspectEntity = (int)annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId);
		List<Integer> ingressProspectsList = new ArrayList<Integer>();
		
		if(ingressPrevHopProspectEntity != Integer.MAX_VALUE || ingressFinalProspectEntity != Integer.MAX_VALUE){
			if(ingressPrevHopProspectEntity != Integer.MAX_VALUE)
				ingressProspectsList.add(ingressPrevHopProspectEntity);
			if(ingressFinalProspectEntity != Integer.MAX_VALUE && ingressFinalProspectEntity != ingressPrevHopProspectEntity)
				ingressProspectsList.add(ingressFinalProspectEntity);
		}
		
		for (Integer iProspect : ingressProspectsList) {
			TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, iProspect);
			context.write(topIntKeys, topIntValues);
		}
	}
	
	/**
	 * Egress counterpart of fillProsBCBPInteractionCube, with the roles swapped: egress prospects
	 * become NeighborEntityId. It sets no timestamp and relies on fillBCBPEgressInteractionCube,
	 * called just before it, for the timestamp and the IPv6 flag.
	 */
	private void fillProsBCBPEgressInteractionCube(Context context, AnnotatedRecord annotatedRecord, long ipv6traffic) throws IOException, InterruptedException{
		
		int egressPrevHopProspectEntity = (int)annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId);
		int egressFinalProspectEntity = (int)annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId);
		List<Integer> egressProspectsList = new ArrayList<Integer>();

		if(egressPrevHopProspectEntity != Integer.MAX_VALUE || egressFinalProspectEntity != Integer.MAX_VALUE){
			if(egressPrevHopProspectEntity != Integer.MAX_VALUE)
				egressProspectsList.add(egressPrevHopProspectEntity);
			if(egressFinalProspectEntity != Integer.MAX_VALUE && egressFinalProspectEntity != egressPrevHopProspectEntity)
				egressProspectsList.add(egressFinalProspectEntity);
		}

		int ingressPrevHopProspectEntity = (int)annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId);
		int ingressFinalProspectEntity = (int)annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId);
		List<Integer> ingressProspectsList = new ArrayList<Integer>();
		
		// Unlike the egress list, the ingress list falls back to a single -1 when both ingress ids
		// are Integer.MAX_VALUE. The cross product below therefore still writes one row per egress
		// prospect. For example, egress prospect 12 with no ingress prospects gives one row, (12,
		// -1).
		if(ingressPrevHopProspectEntity == Integer.MAX_VALUE && ingressFinalProspectEntity == Integer.MAX_VALUE){
			ingressProspectsList.add(-1);
		}else{
			if(ingressPrevHopProspectEntity != Integer.MAX_VALUE)
				ingressProspectsList.add(ingressPrevHopProspectEntity);
			if(ingressFinalProspectEntity != Integer.MAX_VALUE && ingressFinalProspectEntity != ingressPrevHopProspectEntity)
				ingressProspectsList.add(ingressFinalProspectEntity);
		}

		// When the ingress neighbour is known, it writes one row per egress prospect, with the
		// ingress neighbour as InteractingEntityId and Type 20 or 30.
		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId) >= 0){
			TopInteractions_tmpDimension.FlowDirection.setLong(topIntKeys, 2L);

			if(annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 1L)
				TopInteractions_tmpDimension.Type.setLong(topIntKeys, 20L);
			else if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 2L)
				TopInteractions_tmpDimension.Type.setLong(topIntKeys, 30L);
			else
				TopInteractions_tmpDimension.Type.setLong(topIntKeys, -1);

			TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
			TopInteractions_tmpDimension.NeighborEntityType.setLong(topIntKeys, 1L);
			TopInteractions_tmpDimension.IsIpv6.setLong(topIntKeys, ipv6traffic);

			TopInteractions_tmpMeasure.TTS_B.setLong(topIntValues, numBytes);

			for (Integer eProspect : egressProspectsList) {
				TopInteractions_tmpDimension.NeighborEntityId.setLong(topIntKeys, eProspect);
				context.write(topIntKeys, topIntValues);
			}
		}

		TopInteractions_tmpDimension.FlowDirection.setLong(topIntKeys, 2L);

		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 1L)
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 40L);
		else if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 2L)
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 50L);
		else
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, -1);

		TopInteractions_tmpDimension.NeighborEntityType.setLong(topIntKeys, 1L);
		TopInteractions_tmpMeasure.TTS_B.setLong(topIntValues, numBytes);

		// Cross product with Type 40 or 50. For example, egress prospects {12, 15} and ingress
		// prospects {3} give (12, 3) and (15, 3). IsIpv6 is only set inside the block above, so
		// when that block is skipped the flag comes from the earlier call.
		for (Integer eProspect : egressProspectsList) {
			for (Integer iProspect : ingressProspectsList) {
				TopInteractions_tmpDimension.NeighborEntityId.setLong(topIntKeys, eProspect);
				TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, iProspect);
				context.write(topIntKeys, topIntValues);
			}
		}

	}

	/**
	 * Writes exactly one direction 1 row for every ingress or internal record, whatever the ids
	 * are. The ingress neighbour goes in NeighborEntityId and the egress neighbour in
	 * InteractingEntityId, with Type 2 or 3 from egressEntityType.
	 */
	private void fillCPInteractionCube(Context context, AnnotatedRecord annotatedRecord, long ipv6traffic) throws IOException, InterruptedException {
		topIntKeys.setTimestamp(currentBinTime);
		
		TopInteractions_tmpDimension.FlowDirection.setLong(topIntKeys, 1L);
		TopInteractions_tmpDimension.IsIpv6.setLong(topIntKeys, ipv6traffic);

		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 1L)
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 2L);
		else if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 2L)
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 3L);
		else
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, -1);

		TopInteractions_tmpDimension.NeighborEntityId.setLong(topIntKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
		TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));
		TopInteractions_tmpDimension.NeighborEntityType.setLong(topIntKeys, 0L);

		TopInteractions_tmpMeasure.TTS_B.setLong(topIntValues, numBytes);

		context.write(topIntKeys, topIntValues);
	}
	
	/**
	 * Same pairing as fillCPInteractionCube, but the neighbour is the ingress router-interface id
	 * with type 2, and nothing is written when the egress neighbour id is negative. The timestamp
	 * is still set before that check.
	 */
	private void fillIFInteractionCube(Context context, AnnotatedRecord annotatedRecord, long ipv6traffic) throws IOException, InterruptedException {
		topIntKeys.setTimestamp(currentBinTime);
		
		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId) < 0){
			return;
		}

		TopInteractions_tmpDimension.FlowDirection.setLong(topIntKeys, 1L);
		TopInteractions_tmpDimension.IsIpv6.setLong(topIntKeys, ipv6traffic);
		
		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 1L)
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 2L);
		else if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 2L)
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 3L);
		else
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, -1);

		// rId and iId are combined by Util.getRouterInterfaceId, the same call the other interface
		// methods use for the ingress side.
		long rId = annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr);
		long iId = annotatedRecord.getLongField(BRAnnotatedRecordFields.IN);
		long routerInterfaceId = Util.getRouterInterfaceId(rId, iId);
		
		TopInteractions_tmpDimension.NeighborEntityId.setLong(topIntKeys, routerInterfaceId);

		TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));
		TopInteractions_tmpDimension.NeighborEntityType.setLong(topIntKeys, 2L);

		TopInteractions_tmpMeasure.TTS_B.setLong(topIntValues, numBytes);

		context.write(topIntKeys, topIntValues);
	}

	/**
	 * Direction 2 row pairing the egress router-interface id with the ingress neighbour, with Type
	 * 20 or 30 from ingressEntityType. It is skipped when the ingress neighbour id is negative. It
	 * never sets the timestamp and uses the one fillIFReceiverInteractionCube set on the shared
	 * key just before it.
	 */
	private void fillIFEgressInteractionCube(Context context, AnnotatedRecord annotatedRecord, long ipv6traffic) throws IOException, InterruptedException {
		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId) < 0){
			return;
		}

		TopInteractions_tmpDimension.FlowDirection.setLong(topIntKeys, 2L);

		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 1L)
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 20L);
		else if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 2L)
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 30L);
		else
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, -1);

		long rId = annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr);
		long oId = annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT);
		long routerInterfaceId = Util.getRouterInterfaceId(rId, oId);
		
		TopInteractions_tmpDimension.NeighborEntityId.setLong(topIntKeys, routerInterfaceId);
		TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
		TopInteractions_tmpDimension.NeighborEntityType.setLong(topIntKeys, 2L);
		TopInteractions_tmpDimension.IsIpv6.setLong(topIntKeys, ipv6traffic);

		TopInteractions_tmpMeasure.TTS_B.setLong(topIntValues, numBytes);

		context.write(topIntKeys, topIntValues);
	}
	
	/**
	 * Direction 2 row pairing the egress neighbour (NeighborEntityId) with the ingress neighbour
	 * (InteractingEntityId). It is skipped when the ingress id is negative. The timestamp comes
	 * from fillReceiverInteractionCube, the call just before it, which sets it before any early
	 * return.
	 */
	private void fillCPEgressInteractionCube(Context context, AnnotatedRecord annotatedRecord, long ipv6traffic) throws IOException, InterruptedException{
		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId) < 0)
			return;
		
		TopInteractions_tmpDimension.FlowDirection.setLong(topIntKeys, 2L);

		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 1L)
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 20L);
		else if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 2L)
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, 30L);
		else
			TopInteractions_tmpDimension.Type.setLong(topIntKeys, -1);

		TopInteractions_tmpDimension.NeighborEntityId.setLong(topIntKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));
		TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
		TopInteractions_tmpDimension.NeighborEntityType.setLong(topIntKeys, 0L);
		TopInteractions_tmpDimension.IsIpv6.setLong(topIntKeys, ipv6traffic);

		TopInteractions_tmpMeasure.TTS_B.setLong(topIntValues, numBytes);

		context.write(topIntKeys, topIntValues);
	}

	/**
	 * Writes one CPT ingress customer landing row. The key uses the ingress neighbour as customer
	 * id only when ingressEntityType is 1, and -1 otherwise, together with both pops, the incoming
	 * interface, the router, the rule and the IPv6 flag. Every measure, including CPT_TTS_B, is a
	 * CIS byte buffer.
	 */
	private void fillCPTInCsLanding(Context context,
			AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic)
			throws IOException, InterruptedException {

		cptinCsLandingKeys.setTimestamp(currentBinTime);
		
		long ingressPop = annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop);
		long egressPop = annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop);

		CPTInCsLandingDimension.FlowDirection.setLong(cptinCsLandingKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		int custEntityId = -1;

		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 1L)
			custEntityId = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId);

		CPTInCsLandingDimension.IngressCustomerEntityId.setLong(cptinCsLandingKeys, custEntityId);

		CPTInCsLandingDimension.IngressIP.setLong(cptinCsLandingKeys, ingressPop);
		CPTInCsLandingDimension.EgressIP.setLong(cptinCsLandingKeys, egressPop);
		CPTInCsLandingDimension.IncomingIF.setLong(cptinCsLandingKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IN));
		CPTInCsLandingDimension.IngressRTR.setLong(cptinCsLandingKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr));
		CPTInCsLandingDimension.IngressRuleId.setLong(cptinCsLandingKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressRuleId));
		CPTInCsLandingDimension.IsIpv6.setLong(cptinCsLandingKeys, ipv6traffic);

		// On-net takes buff when onNetTraffic is 1, and off-net takes it when onNetTraffic is 0.
		// Any other value puts the empty buffer in both.
		CPTInCsLandingMeasure.CPT_On_net_BB.setCISByteBuffer(cptinLandingValues, annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic) == 1?buff:EMPTY_BYTEBUFFER);
		CPTInCsLandingMeasure.CPT_Off_net_BB.setCISByteBuffer(cptinLandingValues, annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic) == 0?buff:EMPTY_BYTEBUFFER);
		// CPT_Bit_Miles_BB gets a new buffer in which each of buff's first twelve longs is scaled
		// by the record's bitMiles value.
		CPTInCsLandingMeasure.CPT_Bit_Miles_BB.setCISByteBuffer(cptinLandingValues, getBitMilesBB(annotatedRecord, buff));
		CPTInCsLandingMeasure.CPT_Loc_BB.setCISByteBuffer(cptinLandingValues, annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC.getType()?buff:EMPTY_BYTEBUFFER);
		CPTInCsLandingMeasure.CPT_Con_BB.setCISByteBuffer(cptinLandingValues, annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic.getType()?buff:EMPTY_BYTEBUFFER);
		CPTInCsLandingMeasure.CPT_Reg_BB.setCISByteBuffer(cptinLandingValues, annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic.getType()?buff:EMPTY_BYTEBUFFER);
		CPTInCsLandingMeasure.CPT_XAt_BB.setCISByteBuffer(cptinLandingValues, annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic.getType()?buff:EMPTY_BYTEBUFFER);
		CPTInCsLandingMeasure.CPT_XOt_BB.setCISByteBuffer(cptinLandingValues, annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others.getType()?buff:EMPTY_BYTEBUFFER);
		CPTInCsLandingMeasure.CPT_XPa_BB.setCISByteBuffer(cptinLandingValues, annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic.getType()?buff:EMPTY_BYTEBUFFER);

		CPTInCsLandingMeasure.CPT_TTS_B.setCISByteBuffer(cptinLandingValues, buff);

		context.write(cptinCsLandingKeys, cptinLandingValues);
	}


    /**
     * Non-CPT version of the customer landing row. It has the same key as fillCPTInCsLanding plus
     * a TTS_B byte count. Bit_Miles_BB gets buff itself rather than the scaled buffer from
     * getBitMilesBB.
     */
    private void fillIngressCustLandingCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, java.nio.ByteBuffer buff, long ipv6traffic)
            throws IOException, InterruptedException
    {
        ingressCustLandingCubeKeys.setTimestamp(currentBinTime);
        long ingressPop = annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop);
        long egressPop = annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop);


        IngressCustLandingCubeDimension.FlowDirection.setLong(ingressCustLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
        // The customer id is -1 unless the ingress neighbour has entity type 1.
        int custEntityId = -1;
        if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 1)
        {
            custEntityId = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId);
        }
        IngressCustLandingCubeDimension.IngressCustomerEntityId.setLong(ingressCustLandingCubeKeys, custEntityId);
        IngressCustLandingCubeDimension.IngressIP.setLong(ingressCustLandingCubeKeys, ingressPop);
        IngressCustLandingCubeDimension.EgressIP.setLong(ingressCustLandingCubeKeys, egressPop);
        IngressCustLandingCubeDimension.IncomingIF.setLong(ingressCustLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IN));
        IngressCustLandingCubeDimension.IngressRTR.setLong(ingressCustLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr));
        IngressCustLandingCubeDimension.IngressRuleId.setLong(ingressCustLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressRuleId));
        IngressCustLandingCubeDimension.IsIpv6.setLong(ingressCustLandingCubeKeys, ipv6traffic);

        IngressCustLandingCubeMeasure.TTS_B.setLong(ingressCustLandingCubeValues, numBytes);
        IngressCustLandingCubeMeasure.On_net_BB.setCISByteBuffer(ingressCustLandingCubeValues, annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic) == 1 ? buff : EMPTY_BYTEBUFFER);
        IngressCustLandingCubeMeasure.Off_net_BB.setCISByteBuffer(ingressCustLandingCubeValues, annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic) == 0 ? buff : EMPTY_BYTEBUFFER);
        IngressCustLandingCubeMeasure.Bit_Miles_BB.setCISByteBuffer(ingressCustLandingCubeValues, buff);
        IngressCustLandingCubeMeasure.Loc_BB.setCISByteBuffer(ingressCustLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC.getType() ? buff : EMPTY_BYTEBUFFER);
        IngressCustLandingCubeMeasure.Con_BB.setCISByteBuffer(ingressCustLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic.getType() ? buff : EMPTY_BYTEBUFFER);
        IngressCustLandingCubeMeasure.Reg_BB.setCISByteBuffer(ingressCustLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic.getType() ? buff : EMPTY_BYTEBUFFER);
        IngressCustLandingCubeMeasure.XAt_BB.setCISByteBuffer(ingressCustLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic.getType() ? buff : EMPTY_BYTEBUFFER);
        IngressCustLandingCubeMeasure.XOt_BB.setCISByteBuffer(ingressCustLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others.getType() ? buff : EMPTY_BYTEBUFFER);
        IngressCustLandingCubeMeasure.XPa_BB.setCISByteBuffer(ingressCustLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic.getType() ? buff : EMPTY_BYTEBUFFER);

        IngressCustLandingCubeMeasure.Buffer.setCISByteBuffer(ingressCustLandingCubeValues, buff);

        context.write(ingressCustLandingCubeKeys, ingressCustLandingCubeValues);
    }

    /**
     * CPT ingress prospect landing rows. The key is built once with the direction, ingress
     * neighbour, ingress pop and IPv6 flag. The value holds the traffic-type buffers, a one-id
     * CompressedSet of the egress neighbour, and buff. A row is written for the prev-hop prospect
     * and another for a distinct final-hop prospect, but only when hasSameSideProspect is 1.
     */
    private void fillCPTInPrspLanding(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, java.nio.ByteBuffer buff, long ipv6traffic)
            throws IOException, InterruptedException
    {
        CPTInPrspLandingKeys.setTimestamp(currentBinTime);

        long ingressPop = annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop);

        CPTInPrspLandingDimension.FlowDirection.setLong(CPTInPrspLandingKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
        CPTInPrspLandingDimension.IngressNeighborEntityId.setLong(CPTInPrspLandingKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
        CPTInPrspLandingDimension.IngressIP.setLong(CPTInPrspLandingKeys, ingressPop);
        CPTInPrspLandingDimension.IsIpv6.setLong(CPTInPrspLandingKeys, ipv6traffic);

        CPTInPrspLandingMeasure.CPT_Loc_BB.setCISByteBuffer(CPTInPrspLandingValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC.getType() ? buff : EMPTY_BYTEBUFFER);
        CPTInPrspLandingMeasure.CPT_Con_BB.setCISByteBuffer(CPTInPrspLandingValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic.getType() ? buff : EMPTY_BYTEBUFFER);
        CPTInPrspLandingMeasure.CPT_Reg_BB.setCISByteBuffer(CPTInPrspLandingValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic.getType() ? buff : EMPTY_BYTEBUFFER);
        CPTInPrspLandingMeasure.CPT_XAt_BB.setCISByteBuffer(CPTInPrspLandingValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic.getType() ? buff : EMPTY_BYTEBUFFER);
        CPTInPrspLandingMeasure.CPT_XOt_BB.setCISByteBuffer(CPTInPrspLandingValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others.getType() ? buff : EMPTY_BYTEBUFFER);
        CPTInPrspLandingMeasure.CPT_XPa_BB.setCISByteBuffer(CPTInPrspLandingValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic.getType() ? buff : EMPTY_BYTEBUFFER);
        // Builds a new CompressedSet buffer holding only the egress neighbour id, cast to int. The
        // buffer is fresh for each record, unlike the shared empty one.
        CompressedSet cs=new CompressedSet();
        ByteBuffer buff2=cs.addInt(cs.newByteBuffer(),(int) annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));
        CPTInPrspLandingMeasure.CPT_Buffer2.setCISByteBuffer(CPTInPrspLandingValues, buff2);

        CPTInPrspLandingMeasure.CPT_TTS_B.setCISByteBuffer(CPTInPrspLandingValues, buff);

        // For example, prev hop 4 and final hop 6 with hasSameSideProspect 1 give two rows
        // carrying ids 4 and 6 and their rule ids, while prev 4 and final 4 give one row. Ids
        // equal to Constants.UNKNOWN_PROSPECT are skipped.
        if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasSameSideProspect) == 1)
        {
            //Prev hop prospect
            if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId) != Constants.UNKNOWN_PROSPECT)
            {
                CPTInPrspLandingDimension.IngressProspectEntityId.setLong(CPTInPrspLandingKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId));
                CPTInPrspLandingDimension.IngressProspectRuleId.setLong(CPTInPrspLandingKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectRuleId));
                context.write(CPTInPrspLandingKeys, CPTInPrspLandingValues);
            }
            //Final hop prospect
            if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId) != annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId)
                    && annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId) != Constants.UNKNOWN_PROSPECT)
            {
                CPTInPrspLandingDimension.IngressProspectEntityId.setLong(CPTInPrspLandingKeys,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId));
                CPTInPrspLandingDimension.IngressProspectRuleId.setLong(CPTInPrspLandingKeys,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectRuleId));
                context.write(CPTInPrspLandingKeys, CPTInPrspLandingValues);
            }
        }
    }

    /**
     * Non-CPT ingress prospect landing rows, built like fillCPTInPrspLanding with a TTS_B count
     * added. Its final-hop test checks only Constants.UNKNOWN_PROSPECT, so a final hop equal to
     * the prev hop gives a second row with the same prospect id.
     */
    private void fillIngressProspectLandingCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, java.nio.ByteBuffer buff, long ipv6traffic)
            throws IOException, InterruptedException
    {

        ingressProspectLandingCubeKeys.setTimestamp(currentBinTime);
        long ingressPop = annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop);


        IngressProspectLandingCubeDimension.FlowDirection.setLong(ingressProspectLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
        IngressProspectLandingCubeDimension.IngressNeighborEntityId.setLong(ingressProspectLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
        IngressProspectLandingCubeDimension.IngressIP.setLong(ingressProspectLandingCubeKeys, ingressPop);
        IngressProspectLandingCubeDimension.IsIpv6.setLong(ingressProspectLandingCubeKeys, ipv6traffic);

        IngressProspectLandingCubeMeasure.TTS_B.setLong(ingressProspectLandingCubeValues, numBytes);
        IngressProspectLandingCubeMeasure.Loc_BB.setCISByteBuffer(ingressProspectLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC.getType() ? buff : EMPTY_BYTEBUFFER);
        IngressProspectLandingCubeMeasure.Con_BB.setCISByteBuffer(ingressProspectLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic.getType() ? buff : EMPTY_BYTEBUFFER);
        IngressProspectLandingCubeMeasure.Reg_BB.setCISByteBuffer(ingressProspectLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic.getType() ? buff : EMPTY_BYTEBUFFER);
        IngressProspectLandingCubeMeasure.XAt_BB.setCISByteBuffer(ingressProspectLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic.getType() ? buff : EMPTY_BYTEBUFFER);
        IngressProspectLandingCubeMeasure.XOt_BB.setCISByteBuffer(ingressProspectLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others.getType() ? buff : EMPTY_BYTEBUFFER);
        IngressProspectLandingCubeMeasure.XPa_BB.setCISByteBuffer(ingressProspectLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic.getType() ? buff : EMPTY_BYTEBUFFER);
        CompressedSet cs=new CompressedSet();
        // As in the CPT variant, this is a one-element set holding the egress neighbour id cast to
        // int.
        ByteBuffer buff2=cs.addInt(cs.newByteBuffer(),(int) annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));
        IngressProspectLandingCubeMeasure.Buffer2.setCISByteBuffer(ingressProspectLandingCubeValues, buff2);
        IngressProspectLandingCubeMeasure.Buffer.setCISByteBuffer(ingressProspectLandingCubeValues, buff);

        if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasSameSideProspect) == 1)
        {
            //Prev hop prospect
            if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId) != Constants.UNKNOWN_PROSPECT)
            {
                IngressProspectLandingCubeDimension.IngressProspectEntityId.setLong(ingressProspectLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId));
                IngressProspectLandingCubeDimension.IngressProspectRuleId.setLong(ingressProspectLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectRuleId));
                context.write(ingressProspectLandingCubeKeys, ingressProspectLandingCubeValues);
            }
            //Final hop prospect
            if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId) != Constants.UNKNOWN_PROSPECT)
            {
                IngressProspectLandingCubeDimension.IngressProspectEntityId.setLong(ingressProspectLandingCubeKeys,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId));
                IngressProspectLandingCubeDimension.IngressProspectRuleId.setLong(ingressProspectLandingCubeKeys,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectRuleId));
                context.write(ingressProspectLandingCubeKeys, ingressProspectLandingCubeValues);
            }
        }
    }

    /**
     * CPT ingress prospect rows keyed by egress pop rather than ingress neighbour. The value holds
     * the traffic-type buffers and buff. Rows are written under hasSameSideProspect 1 for the prev
     * hop and for a distinct final hop, skipping Constants.UNKNOWN_PROSPECT.
     */
    private void fillCPTInPrsEgPop(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, java.nio.ByteBuffer buff, long ipv6traffic)
            throws IOException, InterruptedException
    {
        CPTInPrsEgPopKeys.setTimestamp(currentBinTime);

        long egressPop = annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop);

        CPTInPrsEgPopDimension.FlowDirection.setLong(CPTInPrsEgPopKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
        CPTInPrsEgPopDimension.EgressIP.setLong(CPTInPrsEgPopKeys, egressPop);
        CPTInPrsEgPopDimension.IsIpv6.setLong(CPTInPrsEgPopKeys, ipv6traffic);

        CPTInPrsEgPopMeasure.CPT_Loc_BB.setCISByteBuffer(CPTInPrsEgPopValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC.getType() ? buff : EMPTY_BYTEBUFFER);
        CPTInPrsEgPopMeasure.CPT_Con_BB.setCISByteBuffer(CPTInPrsEgPopValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic.getType() ? buff : EMPTY_BYTEBUFFER);
        CPTInPrsEgPopMeasure.CPT_Reg_BB.setCISByteBuffer(CPTInPrsEgPopValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic.getType() ? buff : EMPTY_BYTEBUFFER);
        CPTInPrsEgPopMeasure.CPT_XAt_BB.setCISByteBuffer(CPTInPrsEgPopValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic.getType() ? buff : EMPTY_BYTEBUFFER);
        CPTInPrsEgPopMeasure.CPT_XOt_BB.setCISByteBuffer(CPTInPrsEgPopValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others.getType() ? buff : EMPTY_BYTEBUFFER);
        CPTInPrsEgPopMeasure.CPT_XPa_BB.setCISByteBuffer(CPTInPrsEgPopValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic.getType() ? buff : EMPTY_BYTEBUFFER);

        CPTInPrsEgPopMeasure.CPT_TTS_B.setCISByteBuffer(CPTInPrsEgPopValues, buff);

        // The key carries the prospect and rule ids of the hop being written. The same value set
        // is written unchanged for both hops.
        if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasSameSideProspect) == 1)
        {
            //Prev hop prospect
            if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId) != Constants.UNKNOWN_PROSPECT)
            {
                CPTInPrsEgPopDimension.IngressProspectEntityId.setLong(CPTInPrsEgPopKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId));
                CPTInPrsEgPopDimension.IngressProspectRuleId.setLong(CPTInPrsEgPopKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectRuleId));
                context.write(CPTInPrsEgPopKeys, CPTInPrsEgPopValues);
            }
            //Final hop prospect
            if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId) != annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId)
                    && annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId) != Constants.UNKNOWN_PROSPECT)
            {
                CPTInPrsEgPopDimension.IngressProspectEntityId.setLong(CPTInPrsEgPopKeys,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId));
                CPTInPrsEgPopDimension.IngressProspectRuleId.setLong(CPTInPrsEgPopKeys,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectRuleId));
                context.write(CPTInPrsEgPopKeys, CPTInPrsEgPopValues);
            }
        }
    }


  /**
   * Non-CPT ingress prospect rows keyed by egress pop, with TTS_B added. This method tests the
   * prospect ids against Integer.MAX_VALUE rather than Constants.UNKNOWN_PROSPECT, and has no
   * distinct-hop check, so equal prev and final ids give two rows.
   */
  private void fillIngressProsEgressPopCube(Context context, AnnotatedRecord annotatedRecord,
      ByteBuffer buff, long ipv6traffic) throws IOException, InterruptedException {

    IngressProsEgressPopCubeKeys.setTimestamp(currentBinTime);
    long egressPop = annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop);

    IngressProsEgressPopCubeDimension.FlowDirection.setLong(IngressProsEgressPopCubeKeys,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
    IngressProsEgressPopCubeDimension.EgressIP.setLong(IngressProsEgressPopCubeKeys, egressPop);
    IngressProsEgressPopCubeDimension.IsIpv6.setLong(IngressProsEgressPopCubeKeys, ipv6traffic);
    IngressProsEgressPopCubeMeasure.TTS_B.setLong(IngressProsEgressPopCubeValues, numBytes);

    IngressProsEgressPopCubeMeasure.Loc_BB.setCISByteBuffer(
        IngressProsEgressPopCubeValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC.getType() ? buff
            : EMPTY_BYTEBUFFER);
    IngressProsEgressPopCubeMeasure.Con_BB.setCISByteBuffer(
        IngressProsEgressPopCubeValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic
            .getType() ? buff : EMPTY_BYTEBUFFER);
    IngressProsEgressPopCubeMeasure.Reg_BB.setCISByteBuffer(
        IngressProsEgressPopCubeValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic.getType() ? buff
            : EMPTY_BYTEBUFFER);
    IngressProsEgressPopCubeMeasure.XAt_BB.setCISByteBuffer(
        IngressProsEgressPopCubeValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic.getType() ? buff
            : EMPTY_BYTEBUFFER);
    IngressProsEgressPopCubeMeasure.XOt_BB.setCISByteBuffer(
        IngressProsEgressPopCubeValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others.getType() ? buff
            : EMPTY_BYTEBUFFER);
    IngressProsEgressPopCubeMeasure.XPa_BB.setCISByteBuffer(
        IngressProsEgressPopCubeValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic.getType() ? buff
            : EMPTY_BYTEBUFFER);
    IngressProsEgressPopCubeMeasure.Buffer.setCISByteBuffer(IngressProsEgressPopCubeValues, buff);

    // Both prospect rows need hasSameSideProspect 1. Each row sets both the entity id and the rule
    // id of its hop before writing.
    if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasSameSideProspect) == 1) {

      if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId) != Integer.MAX_VALUE) {
        IngressProsEgressPopCubeDimension.IngressProspectEntityId.setLong(
            IngressProsEgressPopCubeKeys, annotatedRecord
                .getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId));
        IngressProsEgressPopCubeDimension.IngressProspectRuleId.setLong(IngressProsEgressPopCubeKeys,
            annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectRuleId));
        context.write(IngressProsEgressPopCubeKeys, IngressProsEgressPopCubeValues);
      }

      if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId) != Integer.MAX_VALUE) {
        IngressProsEgressPopCubeDimension.IngressProspectEntityId.setLong(IngressProsEgressPopCubeKeys, 
            annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId));
        IngressProsEgressPopCubeDimension.IngressProspectRuleId.setLong(IngressProsEgressPopCubeKeys, 
            annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectRuleId));
        context.write(IngressProsEgressPopCubeKeys, IngressProsEgressPopCubeValues);
      }

    }
  }

  /**
   * CPT egress prospect landing rows, gated by hasProspect instead of hasSameSideProspect. The key
   * holds the egress neighbour and egress pop. The value holds traffic-type buffers, a one-id
   * CompressedSet of the ingress neighbour, and buff. The prev hop and a distinct final hop are
   * written when their ids are not Integer.MAX_VALUE.
   */
  private void fillCPTEgPrspLanding(Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException, InterruptedException {
    CPTEgPrspLandingKeys.setTimestamp(currentBinTime);

    long egressPop = annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop);

    CPTEgPrspLandingDimension.FlowDirection.setLong(CPTEgPrspLandingKeys,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));

    CPTEgPrspLandingDimension.EgressNeighborEntityId.setLong(CPTEgPrspLandingKeys, annotatedRecord
        .getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));

    CPTEgPrspLandingDimension.EgressIP.setLong(CPTEgPrspLandingKeys, egressPop);
    CPTEgPrspLandingDimension.IsIpv6.setLong(CPTEgPrspLandingKeys, ipv6traffic);

    CPTEgPrspLandingMeasure.CPT_Loc_BB.setCISByteBuffer(
        CPTEgPrspLandingValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC.getType() ? buff
            : EMPTY_BYTEBUFFER);
    CPTEgPrspLandingMeasure.CPT_Con_BB.setCISByteBuffer(
        CPTEgPrspLandingValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic
            .getType() ? buff : EMPTY_BYTEBUFFER);    
    CPTEgPrspLandingMeasure.CPT_Reg_BB.setCISByteBuffer(
        CPTEgPrspLandingValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic.getType() ? buff
            : EMPTY_BYTEBUFFER);
    CPTEgPrspLandingMeasure.CPT_XAt_BB.setCISByteBuffer(
        CPTEgPrspLandingValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic.getType() ? buff
            : EMPTY_BYTEBUFFER);
    CPTEgPrspLandingMeasure.CPT_XOt_BB.setCISByteBuffer(
        CPTEgPrspLandingValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others.getType() ? buff
            : EMPTY_BYTEBUFFER);
    CPTEgPrspLandingMeasure.CPT_XPa_BB.setCISByteBuffer(
        CPTEgPrspLandingValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic.getType() ? buff
            : EMPTY_BYTEBUFFER);    
    CompressedSet cs = new CompressedSet();	
    // The set holds the opposite-side neighbour, here the ingress one, cast to int, mirroring the
    // egress neighbour set used on the ingress side.
    ByteBuffer buff2 = cs.addInt(cs.newByteBuffer(), (int)annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
    CPTEgPrspLandingMeasure.CPT_Buffer2.setCISByteBuffer(CPTEgPrspLandingValues, buff2);
    CPTEgPrspLandingMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgPrspLandingValues, buff);

    if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasProspect) == 1) {

      if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId) != Integer.MAX_VALUE) {
        CPTEgPrspLandingDimension.EgressProspectEntityId.setLong(CPTEgPrspLandingKeys, annotatedRecord
            .getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId));
        CPTEgPrspLandingDimension.EgressProspectRuleId.setLong(CPTEgPrspLandingKeys, annotatedRecord
            .getLongField(BRAnnotatedRecordFields.egressPrevHopProspectRuleId));
        context.write(CPTEgPrspLandingKeys, CPTEgPrspLandingValues);

      }

      // For example, prev 5 and final 9 give rows for 5 and 9, while prev 5 and final 5 give a
      // single row for 5.
      if ((annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId) != annotatedRecord
          .getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId))
          && (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId) != Integer.MAX_VALUE)) {

        CPTEgPrspLandingDimension.EgressProspectEntityId.setLong(CPTEgPrspLandingKeys, annotatedRecord
            .getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId));
        CPTEgPrspLandingDimension.EgressProspectRuleId.setLong(CPTEgPrspLandingKeys, annotatedRecord
            .getLongField(BRAnnotatedRecordFields.egressFinalProspectRuleId));
        context.write(CPTEgPrspLandingKeys, CPTEgPrspLandingValues);
      }
    }

  }

  /**
   * Non-CPT egress prospect landing rows with a TTS_B byte count. The final-hop row has no
   * distinct-hop check, so a final hop equal to the prev hop is written twice. Both tests compare
   * against Integer.MAX_VALUE.
   */
  private void fillEgressProspectLandingCube(Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException, InterruptedException {
    egressProspectLandingCubeKeys.setTimestamp(currentBinTime);
    long egressPop = annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop);

    EgressProspectLandingCubeDimension.FlowDirection.setLong(egressProspectLandingCubeKeys,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));

    EgressProspectLandingCubeDimension.EgressNeighborEntityId.setLong(egressProspectLandingCubeKeys,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));
    EgressProspectLandingCubeDimension.EgressIP.setLong(egressProspectLandingCubeKeys, egressPop);
    EgressProspectLandingCubeDimension.IsIpv6.setLong(egressProspectLandingCubeKeys, ipv6traffic);
    EgressProspectLandingCubeMeasure.TTS_B.setLong(egressProspectLandingCubeValues, numBytes);

    EgressProspectLandingCubeMeasure.Loc_BB.setCISByteBuffer(
        egressProspectLandingCubeValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC.getType() ? buff
            : EMPTY_BYTEBUFFER);
    EgressProspectLandingCubeMeasure.Con_BB.setCISByteBuffer(
        egressProspectLandingCubeValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic
            .getType() ? buff : EMPTY_BYTEBUFFER);
    EgressProspectLandingCubeMeasure.Reg_BB.setCISByteBuffer(
        egressProspectLandingCubeValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic.getType() ? buff
            : EMPTY_BYTEBUFFER);
    EgressProspectLandingCubeMeasure.XAt_BB.setCISByteBuffer(
        egressProspectLandingCubeValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic.getType() ? buff
            : EMPTY_BYTEBUFFER);
    EgressProspectLandingCubeMeasure.XOt_BB.setCISByteBuffer(
        egressProspectLandingCubeValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others.getType() ? buff
            : EMPTY_BYTEBUFFER);
    EgressProspectLandingCubeMeasure.XPa_BB.setCISByteBuffer(
        egressProspectLandingCubeValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic.getType() ? buff
            : EMPTY_BYTEBUFFER);
    CompressedSet cs = new CompressedSet();	
    ByteBuffer buff2 = cs.addInt(cs.newByteBuffer(), (int)annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
    EgressProspectLandingCubeMeasure.Buffer2.setCISByteBuffer(egressProspectLandingCubeValues, buff2);
    EgressProspectLandingCubeMeasure.Buffer.setCISByteBuffer(egressProspectLandingCubeValues, buff);

    // Egress-side prospect rows are gated by hasProspect. Same-side prospects do not affect this
    // cube.
    if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasProspect) == 1) {

      if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId) != Integer.MAX_VALUE) {
        EgressProspectLandingCubeDimension.EgressProspectEntityId.setLong(
            egressProspectLandingCubeKeys, annotatedRecord
                .getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId));
        EgressProspectLandingCubeDimension.EgressProspectRuleId.setLong(egressProspectLandingCubeKeys,
            annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectRuleId));
        context.write(egressProspectLandingCubeKeys, egressProspectLandingCubeValues);

      }
      if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId) != Integer.MAX_VALUE) {
        EgressProspectLandingCubeDimension.EgressProspectEntityId.setLong(
            egressProspectLandingCubeKeys, annotatedRecord
                .getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId));

        EgressProspectLandingCubeDimension.EgressProspectRuleId.setLong(egressProspectLandingCubeKeys,
            annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectRuleId));
        context.write(egressProspectLandingCubeKeys, egressProspectLandingCubeValues);

      }

    }

  }

  /**
   * CPT egress prospect rows keyed by ingress pop. Under hasProspect 1, they cover the prev hop
   * and a distinct final hop whose ids are not Integer.MAX_VALUE.
   */
  private void fillCPTEgPrsInPop(Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException, InterruptedException {
    CPTEgPrsInPopKeys.setTimestamp(currentBinTime);
    long ingressPop = annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop);

    CPTEgPrsInPopDimension.FlowDirection.setLong(CPTEgPrsInPopKeys,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));

    CPTEgPrsInPopDimension.IngressIP.setLong(CPTEgPrsInPopKeys, ingressPop);
    CPTEgPrsInPopDimension.IsIpv6.setLong(CPTEgPrsInPopKeys, ipv6traffic);

    CPTEgPrsInPopMeasure.CPT_Loc_BB.setCISByteBuffer(
        CPTEgPrsInPopValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC.getType() ? buff
            : EMPTY_BYTEBUFFER);
    CPTEgPrsInPopMeasure.CPT_Con_BB.setCISByteBuffer(
        CPTEgPrsInPopValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic
            .getType() ? buff : EMPTY_BYTEBUFFER);
    CPTEgPrsInPopMeasure.CPT_Reg_BB.setCISByteBuffer(
        CPTEgPrsInPopValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic.getType() ? buff
            : EMPTY_BYTEBUFFER);
    CPTEgPrsInPopMeasure.CPT_XAt_BB.setCISByteBuffer(
        CPTEgPrsInPopValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic.getType() ? buff
            : EMPTY_BYTEBUFFER);
    CPTEgPrsInPopMeasure.CPT_XOt_BB.setCISByteBuffer(
        CPTEgPrsInPopValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others.getType() ? buff
            : EMPTY_BYTEBUFFER);
    CPTEgPrsInPopMeasure.CPT_XPa_BB.setCISByteBuffer(
        CPTEgPrsInPopValues,
        annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic.getType() ? buff
            : EMPTY_BYTEBUFFER);

    CPTEgPrsInPopMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgPrsInPopValues, buff);

    // The key gets the prospect and rule id of the hop being written. The value is the same for
    // both hops.
    if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasProspect) == 1) {

      if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId) != Integer.MAX_VALUE) {
        CPTEgPrsInPopDimension.EgressProspectEntityId.setLong(CPTEgPrsInPopKeys, annotatedRecord
            .getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId));
        CPTEgPrsInPopDimension.EgressProspectRuleId.setLong(CPTEgPrsInPopKeys, annotatedRecord
            .getLongField(BRAnnotatedRecordFields.egressPrevHopProspectRuleId));
        context.write(CPTEgPrsInPopKeys, CPTEgPrsInPopValues);

      }

      if ((annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId) != annotatedRecord
          .getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId))
          && (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId) != Integer.MAX_VALUE)) {
        CPTEgPrsInPopDimension.EgressProspectEntityId.setLong(CPTEgPrsInPopKeys, annotatedRecord
            .getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId));
        CPTEgPrsInPopDimension.EgressProspectRuleId.setLong(CPTEgPrsInPopKeys, annotatedRecord
            .getLongField(BRAnnotatedRecordFields.egressFinalProspectRuleId));
        context.write(CPTEgPrsInPopKeys, CPTEgPrsInPopValues);
      }
    }

  }

    
    /**
     * Writes one CPT row for each ingress record, keyed by direction, ingress router, pop,
     * interface, router type, sampling type and IPv6 flag, with buff as CPT_TTS_B. Router and
     * sampling types are read with annotatedRecord.get rather than getLongField.
     * fillannotateRecordMaster stored them from the Master inRouterType and inSamplingType
     * dimensions.
     */
    private void fillIngressRouterPop(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) 
        throws IOException, InterruptedException {
        
        CPTInRtrPopKeys.setTimestamp(currentBinTime);
        long ingressPop = (annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop));
        long ingressRtr = (annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr));
        
        CPTInRtrPopDimension.FlowDirection.setLong(CPTInRtrPopKeys, (annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction))); 
        CPTInRtrPopDimension.IngressRTR.setLong(CPTInRtrPopKeys, (ingressRtr));
        CPTInRtrPopDimension.IngressIP.setLong(CPTInRtrPopKeys, (ingressPop));
        CPTInRtrPopDimension.IncomingIF.setLong(CPTInRtrPopKeys, (annotatedRecord.getLongField(BRAnnotatedRecordFields.IN))); 
        CPTInRtrPopDimension.RouterType.setLong(CPTInRtrPopKeys, (annotatedRecord.get(BRAnnotatedRecordFields.InRouterType)));
        CPTInRtrPopDimension.SamplingType.setLong(CPTInRtrPopKeys, (annotatedRecord.get(BRAnnotatedRecordFields.InSamplingType)));
        CPTInRtrPopDimension.IsIpv6.setLong(CPTInRtrPopKeys, ipv6traffic);
     
         CPTInRtrPopMeasure.CPT_TTS_B.setCISByteBuffer(CPTInRtrPopValues, buff);
        
        context.write(CPTInRtrPopKeys, CPTInRtrPopValues);
    }

    /**
     * Egress mirror of fillIngressRouterPop, using the egress router, pop and outgoing interface
     * with the out router and sampling types.
     */
    private void fillEgressRouterPop(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) 
        throws IOException, InterruptedException {
        
        CPTEgRtrPopKeys.setTimestamp(currentBinTime);
        long egressPop = (annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));
        long egressRtr = (annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr));
        
        CPTEgRtrPopDimension.FlowDirection.setLong(CPTEgRtrPopKeys, (annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction)));
        CPTEgRtrPopDimension.EgressRTR.setLong(CPTEgRtrPopKeys, (egressRtr));
        CPTEgRtrPopDimension.EgressIP.setLong(CPTEgRtrPopKeys, (egressPop));
        CPTEgRtrPopDimension.OutgoingIF.setLong(CPTEgRtrPopKeys, (annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT))); 
        CPTEgRtrPopDimension.RouterType.setLong(CPTEgRtrPopKeys, (annotatedRecord.get(BRAnnotatedRecordFields.OutRouterType)));
        CPTEgRtrPopDimension.SamplingType.setLong(CPTEgRtrPopKeys, (annotatedRecord.get(BRAnnotatedRecordFields.OutSamplingType)));
        CPTEgRtrPopDimension.IsIpv6.setLong(CPTEgRtrPopKeys, ipv6traffic);
        
         CPTEgRtrPopMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgRtrPopValues, buff);
        context.write(CPTEgRtrPopKeys, CPTEgRtrPopValues);
    }

    /**
     * Non-CPT egress prospect rows keyed by ingress pop, with TTS_B and buffers. Under hasProspect
     * 1, the prev and final hops are each written when known, without a distinct-hop check.
     */
    private void fillEgressProsIngressPopCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic)
        throws IOException, InterruptedException {
        
        EgressProsIngressPopCubeKeys.setTimestamp(currentBinTime);
        long ingressPop = (annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop));
        EgressProsIngressPopCubeDimension.FlowDirection.setLong(EgressProsIngressPopCubeKeys, (annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction)));
        EgressProsIngressPopCubeDimension.IngressIP.setLong(EgressProsIngressPopCubeKeys, (ingressPop));
        EgressProsIngressPopCubeDimension.IsIpv6.setLong(EgressProsIngressPopCubeKeys, ipv6traffic);
        
         EgressProsIngressPopCubeMeasure.TTS_B.setLong(EgressProsIngressPopCubeValues, numBytes);
        
          EgressProsIngressPopCubeMeasure.Loc_BB.setCISByteBuffer(EgressProsIngressPopCubeValues, 
                    (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC.getType())? buff: EMPTY_BYTEBUFFER);
          EgressProsIngressPopCubeMeasure.Con_BB.setCISByteBuffer(EgressProsIngressPopCubeValues, 
                    (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic.getType())? buff: EMPTY_BYTEBUFFER);
          EgressProsIngressPopCubeMeasure.Reg_BB.setCISByteBuffer(EgressProsIngressPopCubeValues, 
                    (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic.getType())? buff: EMPTY_BYTEBUFFER);
          EgressProsIngressPopCubeMeasure.XAt_BB.setCISByteBuffer(EgressProsIngressPopCubeValues, 
                    (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic.getType())? buff: EMPTY_BYTEBUFFER);
          EgressProsIngressPopCubeMeasure.XOt_BB.setCISByteBuffer(EgressProsIngressPopCubeValues, 
                    (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others.getType())? buff: EMPTY_BYTEBUFFER);
          EgressProsIngressPopCubeMeasure.XPa_BB.setCISByteBuffer( EgressProsIngressPopCubeValues, 
                    (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic.getType())? buff: EMPTY_BYTEBUFFER);
          EgressProsIngressPopCubeMeasure.Buffer.setCISByteBuffer(EgressProsIngressPopCubeValues, buff);
        
        if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasProspect) == 1) {
            //first key
            if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId) != 
                    Integer.MAX_VALUE) {
                EgressProsIngressPopCubeDimension.EgressProspectEntityId.setLong(EgressProsIngressPopCubeKeys, 
                        (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId)));
                EgressProsIngressPopCubeDimension.EgressProspectRuleId.setLong(EgressProsIngressPopCubeKeys, 
                        (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectRuleId)));
                context.write(EgressProsIngressPopCubeKeys, EgressProsIngressPopCubeValues);
            }
            //second key
            if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId) != 
                    Integer.MAX_VALUE) {
                 EgressProsIngressPopCubeDimension.EgressProspectEntityId.setLong(EgressProsIngressPopCubeKeys, 
                        (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId)));
                 EgressProsIngressPopCubeDimension.EgressProspectRuleId.setLong(EgressProsIngressPopCubeKeys, 
                        (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectRuleId)));
                context.write(EgressProsIngressPopCubeKeys, EgressProsIngressPopCubeValues);
            }
        }
    }
    
    /**
     * CPT customer ports row for the ingress side. The customer id is chosen as in
     * fillCPTInCsLanding, and AppID is added so that traffic is split per application. There is
     * one write, with buff as the only measure.
     */
    private void fillInCsPort(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) 
        throws IOException, InterruptedException {
        CPTInCsPortsKeys.setTimestamp(currentBinTime);
        CPTInCsPortsDimension.FlowDirection.setLong(CPTInCsPortsKeys, (annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction)));
        int custEntityId = -1;
        if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 1)
            custEntityId = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId);
        CPTInCsPortsDimension.IngressCustomerEntityId.setLong(CPTInCsPortsKeys, (custEntityId));
        CPTInCsPortsDimension.IngressRuleId.setLong(CPTInCsPortsKeys, (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressRuleId)));
        CPTInCsPortsDimension.IncomingIF.setLong(CPTInCsPortsKeys, (annotatedRecord.getLongField(BRAnnotatedRecordFields.IN)));
        CPTInCsPortsDimension.IngressIP.setLong(CPTInCsPortsKeys, (annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop)));
        CPTInCsPortsDimension.IngressRTR.setLong(CPTInCsPortsKeys, (annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr)));
        CPTInCsPortsDimension.AppID.setLong(CPTInCsPortsKeys, (annotatedRecord.getLongField(BRAnnotatedRecordFields.AppId)));
        CPTInCsPortsDimension.IsIpv6.setLong(CPTInCsPortsKeys, ipv6traffic);
        
        CPTInCsPortsMeasure.CPT_TTS_B.setCISByteBuffer(CPTInCsPortsValues,buff); 
        context.write(CPTInCsPortsKeys, CPTInCsPortsValues);
    }
    
    /**
     * Non-CPT customer ports row. It has the same key as fillInCsPort and adds a TTS_B byte count
     * next to buff.
     */
    private void fillIngressCustPortCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) 
        throws IOException, InterruptedException {
        ingressCustPortsCubeKeys.setTimestamp(currentBinTime);
        IngressCustPortsCubeDimension.FlowDirection.setLong(ingressCustPortsCubeKeys, (annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction)));
        int custEntityId = -1;
        if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 1)
            custEntityId = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId);
        IngressCustPortsCubeDimension.IngressCustomerEntityId.setLong(ingressCustPortsCubeKeys, (custEntityId));
        IngressCustPortsCubeDimension.IngressRuleId.setLong(ingressCustPortsCubeKeys, (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressRuleId)));
        IngressCustPortsCubeDimension.IncomingIF.setLong(ingressCustPortsCubeKeys, (annotatedRecord.getLongField(BRAnnotatedRecordFields.IN)));
        IngressCustPortsCubeDimension.IngressIP.setLong(ingressCustPortsCubeKeys, (annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop)));
        IngressCustPortsCubeDimension.IngressRTR.setLong(ingressCustPortsCubeKeys, (annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr)));
        IngressCustPortsCubeDimension.AppID.setLong(ingressCustPortsCubeKeys, (annotatedRecord.getLongField(BRAnnotatedRecordFields.AppId)));
        IngressCustPortsCubeDimension.IsIpv6.setLong(ingressCustPortsCubeKeys, ipv6traffic);
        
        IngressCustPortsCubeMeasure.TTS_B.setLong(ingressCustPortsCubeValues, (numBytes));
        IngressCustPortsCubeMeasure.Buffer.setCISByteBuffer(ingressCustPortsCubeValues,buff); 
        context.write(ingressCustPortsCubeKeys, ingressCustPortsCubeValues);
    }
 
   /**
    * CPT ingress peer landing row. IngressPeerEntityId gets the ingress neighbour id only when
    * ingressEntityType is 2, and -1 otherwise. Unlike the customer landing CPT row, it has no
    * on-net or off-net buffers.
    */
   private void fillCPTInPrLanding(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) 
           throws IOException, InterruptedException {
       CPTInPrLandingKeys.setTimestamp(currentBinTime);
       CPTInPrLandingDimension.FlowDirection.setLong(CPTInPrLandingKeys, (annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction)));
       int custEntityId = -1;
       if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 2)
               custEntityId = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId);
       CPTInPrLandingDimension.IngressPeerEntityId.setLong(CPTInPrLandingKeys, custEntityId);
       CPTInPrLandingDimension.IngressRuleId.setLong(CPTInPrLandingKeys, (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressRuleId)));
       CPTInPrLandingDimension.IngressIP.setLong(CPTInPrLandingKeys, (annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop)));
       CPTInPrLandingDimension.IngressRTR.setLong(CPTInPrLandingKeys, (annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr)));
       CPTInPrLandingDimension.IncomingIF.setLong(CPTInPrLandingKeys, (annotatedRecord.getLongField(BRAnnotatedRecordFields.IN)));
       CPTInPrLandingDimension.EgressIP.setLong(CPTInPrLandingKeys, (annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop)));
       CPTInPrLandingDimension.IsIpv6.setLong(CPTInPrLandingKeys, ipv6traffic);
     
       // The bit-miles buffer comes from getBitMilesBB, built from this record and
       // buff.
       CPTInPrLandingMeasure.CPT_Bit_Miles_BB.setCISByteBuffer(CPTInPrLandingValues, 
               getBitMilesBB(annotatedRecord, buff));
       CPTInPrLandingMeasure.CPT_Loc_BB.setCISByteBuffer(CPTInPrLandingValues, 
                (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC.getType())? buff: EMPTY_BYTEBUFFER);
       CPTInPrLandingMeasure.CPT_Con_BB.setCISByteBuffer(CPTInPrLandingValues, 
               (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic.getType())? buff: EMPTY_BYTEBUFFER);
       CPTInPrLandingMeasure.CPT_Reg_BB.setCISByteBuffer(CPTInPrLandingValues, 
               (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic.getType())? buff: EMPTY_BYTEBUFFER);
       CPTInPrLandingMeasure.CPT_XAt_BB.setCISByteBuffer(CPTInPrLandingValues, 
               (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic.getType())? buff: EMPTY_BYTEBUFFER);
       CPTInPrLandingMeasure.CPT_XOt_BB.setCISByteBuffer(CPTInPrLandingValues, 
               (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others.getType())? buff: EMPTY_BYTEBUFFER);
       CPTInPrLandingMeasure.CPT_XPa_BB.setCISByteBuffer(CPTInPrLandingValues, 
               (annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic.getType())? buff: EMPTY_BYTEBUFFER);
       CPTInPrLandingMeasure.CPT_TTS_B.setCISByteBuffer(CPTInPrLandingValues,
               buff); 
       
       context.write(CPTInPrLandingKeys, CPTInPrLandingValues);
   }


	/**
	 * Non-CPT peer landing row with the same key as fillCPTInPrLanding. It adds TTS_B, and
	 * Bit_Miles_BB gets buff unscaled.
	 */
	private void fillIngressPeerLandingCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic)
			throws IOException, InterruptedException {

		ingressPeerLandingCubeKeys.setTimestamp(currentBinTime);
		IngressPeerLandingCubeDimension.FlowDirection.setLong(ingressPeerLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		int custEntityId = -1;
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 2L) {
			custEntityId = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId);
		}
		IngressPeerLandingCubeDimension.IngressPeerEntityId.setLong(ingressPeerLandingCubeKeys, custEntityId);
		IngressPeerLandingCubeDimension.IngressRuleId.setLong(ingressPeerLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressRuleId));
		IngressPeerLandingCubeDimension.IngressIP.setLong(ingressPeerLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop));
		IngressPeerLandingCubeDimension.IngressRTR.setLong(ingressPeerLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr));
		IngressPeerLandingCubeDimension.IncomingIF.setLong(ingressPeerLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IN));
		IngressPeerLandingCubeDimension.EgressIP.setLong(ingressPeerLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));
		IngressPeerLandingCubeDimension.IsIpv6.setLong(ingressPeerLandingCubeKeys, ipv6traffic);

		IngressPeerLandingCubeMeasure.TTS_B.setLong(ingressPeerLandingCubeValues, numBytes);
		IngressPeerLandingCubeMeasure.Bit_Miles_BB.setCISByteBuffer(ingressPeerLandingCubeValues, buff);
		//check for all traffic type
		IngressPeerLandingCubeMeasure.Loc_BB.setCISByteBuffer(ingressPeerLandingCubeValues,
				(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC.getType()) ? buff : EMPTY_BYTEBUFFER);
		IngressPeerLandingCubeMeasure.Con_BB.setCISByteBuffer(ingressPeerLandingCubeValues,
				(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic.getType()) ? buff : EMPTY_BYTEBUFFER);
		IngressPeerLandingCubeMeasure.Reg_BB.setCISByteBuffer(ingressPeerLandingCubeValues,
				(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic.getType()) ? buff : EMPTY_BYTEBUFFER);
		IngressPeerLandingCubeMeasure.XAt_BB.setCISByteBuffer(ingressPeerLandingCubeValues,
				(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic.getType()) ? buff : EMPTY_BYTEBUFFER);
		IngressPeerLandingCubeMeasure.XOt_BB.setCISByteBuffer(ingressPeerLandingCubeValues,
				(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others.getType()) ? buff : EMPTY_BYTEBUFFER);
		IngressPeerLandingCubeMeasure.XPa_BB.setCISByteBuffer(ingressPeerLandingCubeValues,
				(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic.getType()) ? buff : EMPTY_BYTEBUFFER);
		
		IngressPeerLandingCubeMeasure.Buffer.setCISByteBuffer(ingressPeerLandingCubeValues, buff);
		
		context.write(ingressPeerLandingCubeKeys, ingressPeerLandingCubeValues);
	}

	/**
	 * CPT ingress peer ports row. The peer id is taken only for entity type 2, the key adds AppID,
	 * and one write is made with buff.
	 */
	private void fillCPTInPrPort(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException,
			InterruptedException {

		CPTInPrPortsKeys.setTimestamp(currentBinTime);
		CPTInPrPortsDimension.FlowDirection.setLong(CPTInPrPortsKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		int peerEntityId = -1;
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 2L) {
			peerEntityId = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId);
		}
		CPTInPrPortsDimension.IngressPeerEntityId.setLong(CPTInPrPortsKeys, peerEntityId);
		CPTInPrPortsDimension.IngressRuleId.setLong(CPTInPrPortsKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressRuleId));
		CPTInPrPortsDimension.IncomingIF.setLong(CPTInPrPortsKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IN));
		CPTInPrPortsDimension.IngressIP.setLong(CPTInPrPortsKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop));
		CPTInPrPortsDimension.IngressRTR.setLong(CPTInPrPortsKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr));
		CPTInPrPortsDimension.AppID.setLong(CPTInPrPortsKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.AppId));
		CPTInPrPortsDimension.IsIpv6.setLong(CPTInPrPortsKeys, ipv6traffic);

		CPTInPrPortsMeasure.CPT_TTS_B.setCISByteBuffer(CPTInPrPortsValues, buff);

		context.write(CPTInPrPortsKeys, CPTInPrPortsValues);
	}

	/**
	 * Non-CPT peer ports row. It has the same key as fillCPTInPrPort and adds the TTS_B byte
	 * count.
	 */
	private void fillIngressPeerPortCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic)
			throws IOException, InterruptedException {

		ingressPeerPortsCubeKeys.setTimestamp(currentBinTime);
		IngressPeerPortsCubeDimension.FlowDirection.setLong(ingressPeerPortsCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		int peerEntityId = -1;
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 2L) {
			peerEntityId = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId);
		}
		IngressPeerPortsCubeDimension.IngressPeerEntityId.setLong(ingressPeerPortsCubeKeys, peerEntityId);
		IngressPeerPortsCubeDimension.IngressRuleId.setLong(ingressPeerPortsCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressRuleId));
		IngressPeerPortsCubeDimension.IncomingIF.setLong(ingressPeerPortsCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IN));
		IngressPeerPortsCubeDimension.IngressIP.setLong(ingressPeerPortsCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop));
		IngressPeerPortsCubeDimension.IngressRTR.setLong(ingressPeerPortsCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr));
		IngressPeerPortsCubeDimension.AppID.setLong(ingressPeerPortsCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.AppId));
		IngressPeerPortsCubeDimension.IsIpv6.setLong(ingressPeerPortsCubeKeys, ipv6traffic);
		IngressPeerPortsCubeMeasure.TTS_B.setLong(ingressPeerPortsCubeValues, numBytes);
		IngressPeerPortsCubeMeasure.Buffer.setCISByteBuffer(ingressPeerPortsCubeValues, buff);
		
		context.write(ingressPeerPortsCubeKeys, ingressPeerPortsCubeValues);
	}

	/**
	 * CPT ingress prospect ports rows. The key carries only direction, AppID and IPv6 flag, plus
	 * the prospect and rule id of each written hop, so pop and router do not split these rows.
	 */
	private void fillCPTInPrsPort(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException,
			InterruptedException {

		CPTInPrsPortsKeys.setTimestamp(currentBinTime);
		CPTInPrsPortsDimension.FlowDirection.setLong(CPTInPrsPortsKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		CPTInPrsPortsDimension.AppID.setLong(CPTInPrsPortsKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.AppId));
		CPTInPrsPortsDimension.IsIpv6.setLong(CPTInPrsPortsKeys, ipv6traffic);
		CPTInPrsPortsMeasure.CPT_TTS_B.setCISByteBuffer(CPTInPrsPortsValues, buff);

		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasSameSideProspect) == 1L) {
			// for prev hop
			if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId) != Constants.UNKNOWN_PROSPECT) {
				CPTInPrsPortsDimension.IngressProspectEntityId.setLong(CPTInPrsPortsKeys,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId));
				CPTInPrsPortsDimension.IngressProspectRuleId.setLong(CPTInPrsPortsKeys,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectRuleId));
				context.write(CPTInPrsPortsKeys, CPTInPrsPortsValues);
			}

			// for final hop
			// when prev hop entityid is same as final hop entityid since there is traffic
			// so Considering the traffic to be of prev hop only no addition to final hop
			if ((annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId) != annotatedRecord
					.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId))
					&& (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId) != Constants.UNKNOWN_PROSPECT)) {
				CPTInPrsPortsDimension.IngressProspectEntityId.setLong(CPTInPrsPortsKeys,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId));
				CPTInPrsPortsDimension.IngressProspectRuleId.setLong(CPTInPrsPortsKeys,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectRuleId));
				context.write(CPTInPrsPortsKeys, CPTInPrsPortsValues);
			}
		}

	}

	/**
	 * Non-CPT prospect ports rows with TTS_B. Its final-hop test skips only
	 * Constants.UNKNOWN_PROSPECT, so equal prev and final ids give two rows.
	 */
	private void fillIngressProspectPortCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic)
			throws IOException, InterruptedException {

		ingressProsPortsCubeKeys.setTimestamp(currentBinTime);
		IngressProsPortsCubeDimension.FlowDirection.setLong(ingressProsPortsCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));

		IngressProsPortsCubeDimension.AppID.setLong(ingressProsPortsCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.AppId));
		IngressProsPortsCubeDimension.IsIpv6.setLong(ingressProsPortsCubeKeys, ipv6traffic);

		IngressProsPortsCubeMeasure.TTS_B.setLong(ingressProsPortsCubeValues, numBytes);
		IngressProsPortsCubeMeasure.Buffer.setCISByteBuffer(ingressProsPortsCubeValues, buff);

		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasSameSideProspect) == 1L) {
			// for prev hop
			if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId) != Constants.UNKNOWN_PROSPECT) {
				IngressProsPortsCubeDimension.IngressProspectEntityId.setLong(ingressProsPortsCubeKeys,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId));
				IngressProsPortsCubeDimension.IngressProspectRuleId.setLong(ingressProsPortsCubeKeys,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectRuleId));
				context.write(ingressProsPortsCubeKeys, ingressProsPortsCubeValues);
			}

			// for final hop
			if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId) != Constants.UNKNOWN_PROSPECT) {
				IngressProsPortsCubeDimension.IngressProspectEntityId.setLong(ingressProsPortsCubeKeys,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId));
				IngressProsPortsCubeDimension.IngressProspectRuleId.setLong(ingressProsPortsCubeKeys,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectRuleId));
				context.write(ingressProsPortsCubeKeys, ingressProsPortsCubeValues);
			}

		}
	}

	/**
	 * Ingress customer 95P row. The key is like the customer ports key but drops AppID and adds
	 * the ingress AS from SrcAs. It writes once with the byte count and buff.
	 */
	private void fillIngressCust95PCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic)
			throws IOException, InterruptedException {

		ingressCust95PCubeKeys.setTimestamp(currentBinTime);
		IngressCust95PCubeDimension.FlowDirection.setLong(ingressCust95PCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		int customerEntityId = -1;
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 1L) {
			customerEntityId = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId);
		}
		IngressCust95PCubeDimension.IngressCustomerEntityId.setLong(ingressCust95PCubeKeys, customerEntityId);
		IngressCust95PCubeDimension.IngressRuleId.setLong(ingressCust95PCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressRuleId));
		IngressCust95PCubeDimension.IncomingIF.setLong(ingressCust95PCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IN));
		IngressCust95PCubeDimension.IngressIP.setLong(ingressCust95PCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop));
		IngressCust95PCubeDimension.IngressAS.setLong(ingressCust95PCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.SrcAs));
		IngressCust95PCubeDimension.IngressRTR.setLong(ingressCust95PCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr));
		IngressCust95PCubeDimension.IsIpv6.setLong(ingressCust95PCubeKeys, ipv6traffic);

		IngressCust95PCubeMeasure.TTS_B.setLong(ingressCust95PCubeValues, numBytes);
		IngressCust95PCubeMeasure.Buffer.setCISByteBuffer(ingressCust95PCubeValues, buff);
		context.write(ingressCust95PCubeKeys, ingressCust95PCubeValues);

	}

	/**
	 * Ingress prospect 95P rows. FlowDirection is fixed at 1 instead of being read from the
	 * record. Rows are written under hasSameSideProspect 1 for every known hop, with no
	 * distinct-hop check.
	 */
	private void fillIngressProspect95PCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord) throws IOException, InterruptedException {

		ingressPros95PCubeKeys.setTimestamp(currentBinTime);
		IngressPros95PCubeDimension.FlowDirection.setLong(ingressPros95PCubeKeys, 1L);

		// no IPv6 dimension on this cube
		IngressPros95PCubeMeasure.TTS_B.setLong(ingressPros95PCubeValues, numBytes);

		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasSameSideProspect) == 1L) {

			// for prev hop
			if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId) != Constants.UNKNOWN_PROSPECT) {
				IngressPros95PCubeDimension.IngressProspectEntityId.setLong(ingressPros95PCubeKeys,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId));
				IngressPros95PCubeDimension.IngressProspectRuleId.setLong(ingressPros95PCubeKeys,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectRuleId));
				context.write(ingressPros95PCubeKeys, ingressPros95PCubeValues);
			}

			// for final hop
			if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId) != Constants.UNKNOWN_PROSPECT) {
				IngressPros95PCubeDimension.IngressProspectEntityId.setLong(ingressPros95PCubeKeys,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId));
				IngressPros95PCubeDimension.IngressProspectRuleId.setLong(ingressPros95PCubeKeys,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectRuleId));
				context.write(ingressPros95PCubeKeys, ingressPros95PCubeValues);
			}

		}

	}


    /**
     * Egress prospect 95P rows with FlowDirection fixed at 2. Under hasProspect 1, the prev and
     * final hops are written when known, and equal ids give two rows.
     */
    private void fillEgressProspect95PCube(org.apache.hadoop.mapreduce.Mapper.Context context,
            AnnotatedRecord annotatedRecord) throws IOException, InterruptedException {

        egressPros95PCubeKeys.setTimestamp(currentBinTime);
        EgressPros95PCubeDimension.FlowDirection.setLong(egressPros95PCubeKeys, 2L);
        EgressPros95PCubeMeasure.TTS_B.setLong(egressPros95PCubeValues, numBytes);

        if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasProspect) == 1L) {// populate
                                                                                      // egress
                                                                                      // prospect
                                                                                      // keys
            // Integer.MAX_VALUE marks a missing prospect entity
            if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId) != Integer.MAX_VALUE) {
                EgressPros95PCubeDimension.EgressProspectEntityId.setLong(egressPros95PCubeKeys,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId));
                EgressPros95PCubeDimension.EgressProspectRuleId.setLong(egressPros95PCubeKeys,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectRuleId));
                context.write(egressPros95PCubeKeys, egressPros95PCubeValues);
            }
            if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId) != Integer.MAX_VALUE) {
                EgressPros95PCubeDimension.EgressProspectEntityId.setLong(egressPros95PCubeKeys,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId));
                EgressPros95PCubeDimension.EgressProspectRuleId.setLong(egressPros95PCubeKeys,
                        annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectRuleId));
                context.write(egressPros95PCubeKeys, egressPros95PCubeValues);
            }
        }

    }

    /**
     * Ingress peer 95P row. The key holds the peer id, ingress rule, interface, pop, AS from
     * SrcAs, router and IPv6 flag, and the value holds TTS_B and buff.
     */
    private void fillIngressPeer95PCube(org.apache.hadoop.mapreduce.Mapper.Context context,
            AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException,
            InterruptedException {

        ingressPeer95PCubeKeys.setTimestamp(currentBinTime);
        IngressPeer95PCubeDimension.FlowDirection.setLong(ingressPeer95PCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
        // -1 when the ingress neighbor is not of entity type 2
        int custEntityId = -1;
        if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 2L) {
            custEntityId = (int) annotatedRecord
                    .getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId);
        }
        IngressPeer95PCubeDimension.IngressPeerEntityId.setLong(ingressPeer95PCubeKeys, custEntityId);
        IngressPeer95PCubeDimension.IngressRuleId.setLong(ingressPeer95PCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressRuleId));
        IngressPeer95PCubeDimension.IncomingIF.setLong(ingressPeer95PCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.IN));
        IngressPeer95PCubeDimension.IngressIP.setLong(ingressPeer95PCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop));
        IngressPeer95PCubeDimension.IngressAS.setLong(ingressPeer95PCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.SrcAs));
        IngressPeer95PCubeDimension.IngressRTR.setLong(ingressPeer95PCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr));
        IngressPeer95PCubeDimension.IsIpv6.setLong(ingressPeer95PCubeKeys, ipv6traffic);

        IngressPeer95PCubeMeasure.TTS_B.setLong(ingressPeer95PCubeValues, numBytes);
        IngressPeer95PCubeMeasure.Buffer.setCISByteBuffer(ingressPeer95PCubeValues, buff);

        context.write(ingressPeer95PCubeKeys, ingressPeer95PCubeValues);

    }

    /**
     * CPT egress customer landing row. The key holds the egress rule, both pops, the outgoing
     * interface, egress router and IPv6 flag. The measures are the scaled bit-mile buffer, on-net
     * and off-net buffers chosen from onNetTraffic 1 or 0, six traffic-type buffers and buff.
     */
    private void fillEgCsLanding(org.apache.hadoop.mapreduce.Mapper.Context context,
            AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException,
            InterruptedException {

        cptegCsLandingKeys.setTimestamp(currentBinTime);

        CPTEgCsLandingDimension.FlowDirection.setLong(cptegCsLandingKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
        // -1 when the egress neighbor is not of entity type 1
        int custEntityId = -1;
        if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 1L) {
            custEntityId = (int) annotatedRecord
                    .getLongField((BRAnnotatedRecordFields.egressNeighborEntityId));
        }
        CPTEgCsLandingDimension.EgressCustomerEntityId.setLong(cptegCsLandingKeys, custEntityId);
        CPTEgCsLandingDimension.EgressRuleId.setLong(cptegCsLandingKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.egressRuleId));
        CPTEgCsLandingDimension.IngressIP.setLong(cptegCsLandingKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop));
        CPTEgCsLandingDimension.EgressIP.setLong(cptegCsLandingKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));
        CPTEgCsLandingDimension.OutgoingIF.setLong(cptegCsLandingKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));
        CPTEgCsLandingDimension.EgressRTR.setLong(cptegCsLandingKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr));
        CPTEgCsLandingDimension.IsIpv6.setLong(cptegCsLandingKeys, ipv6traffic);

        CPTEgCsLandingMeasure.CPT_Bit_Miles_BB.setCISByteBuffer(cptegCsLandingValues,
                getBitMilesBB(annotatedRecord, buff));
        CPTEgCsLandingMeasure.CPT_On_net_BB.setCISByteBuffer(
                cptegCsLandingValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic) == 1L ? buff : EMPTY_BYTEBUFFER);
        CPTEgCsLandingMeasure.CPT_Off_net_BB.setCISByteBuffer(
                cptegCsLandingValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic) == 0L ? buff : EMPTY_BYTEBUFFER);
        CPTEgCsLandingMeasure.CPT_Con_BB.setCISByteBuffer(
                cptegCsLandingValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER);
        CPTEgCsLandingMeasure.CPT_Loc_BB.setCISByteBuffer(
                cptegCsLandingValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC
                        .getType() ? buff : EMPTY_BYTEBUFFER);
        CPTEgCsLandingMeasure.CPT_Reg_BB.setCISByteBuffer(
                cptegCsLandingValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER);
        CPTEgCsLandingMeasure.CPT_XAt_BB.setCISByteBuffer(
                cptegCsLandingValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER);
        CPTEgCsLandingMeasure.CPT_XOt_BB.setCISByteBuffer(
                cptegCsLandingValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others
                        .getType() ? buff : EMPTY_BYTEBUFFER);
        CPTEgCsLandingMeasure.CPT_XPa_BB.setCISByteBuffer(
                cptegCsLandingValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER);
        CPTEgCsLandingMeasure.CPT_TTS_B.setCISByteBuffer(cptegCsLandingValues, buff);

        context.write(cptegCsLandingKeys, cptegCsLandingValues);

    }

    /**
     * Non-CPT egress customer landing row. It has the same key as fillEgCsLanding, adds TTS_B, and
     * gives Bit_Miles_BB the raw buff.
     */
    private void fillEgressCustLandingCube(org.apache.hadoop.mapreduce.Mapper.Context context,
            AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException,
            InterruptedException {

        egressCustLandingCubeKeys.setTimestamp(currentBinTime);
        EgressCustLandingCubeDimension.FlowDirection.setLong(egressCustLandingCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
        int custEntityId = -1;
        if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 1L) {
            custEntityId = (int) annotatedRecord
                    .getLongField(BRAnnotatedRecordFields.egressNeighborEntityId);
        }
        EgressCustLandingCubeDimension.EgressCustomerEntityId.setLong(egressCustLandingCubeKeys, custEntityId);
        EgressCustLandingCubeDimension.EgressRuleId.setLong(egressCustLandingCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.egressRuleId));
        EgressCustLandingCubeDimension.IngressIP.setLong(egressCustLandingCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop));
        EgressCustLandingCubeDimension.EgressIP.setLong(egressCustLandingCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));
        EgressCustLandingCubeDimension.OutgoingIF.setLong(egressCustLandingCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));
        EgressCustLandingCubeDimension.EgressRTR.setLong(egressCustLandingCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr));
        EgressCustLandingCubeDimension.IsIpv6.setLong(egressCustLandingCubeKeys, ipv6traffic);

        EgressCustLandingCubeMeasure.TTS_B.setLong(egressCustLandingCubeValues, numBytes);
        EgressCustLandingCubeMeasure.Bit_Miles_BB.setCISByteBuffer(egressCustLandingCubeValues,
                buff);
        EgressCustLandingCubeMeasure.On_net_BB.setCISByteBuffer(
                egressCustLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic) == 1L ? buff : EMPTY_BYTEBUFFER);
        EgressCustLandingCubeMeasure.Off_net_BB.setCISByteBuffer(
                egressCustLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic) == 0L ? buff : EMPTY_BYTEBUFFER);
        EgressCustLandingCubeMeasure.Con_BB.setCISByteBuffer(
                egressCustLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER);
        EgressCustLandingCubeMeasure.Loc_BB.setCISByteBuffer(
                egressCustLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC
                        .getType() ? buff : EMPTY_BYTEBUFFER);
        EgressCustLandingCubeMeasure.Reg_BB.setCISByteBuffer(
                egressCustLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER);
        EgressCustLandingCubeMeasure.XAt_BB.setCISByteBuffer(
                egressCustLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER);
        EgressCustLandingCubeMeasure.XOt_BB.setCISByteBuffer(
                egressCustLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others
                        .getType() ? buff : EMPTY_BYTEBUFFER);
        EgressCustLandingCubeMeasure.XPa_BB.setCISByteBuffer(
                egressCustLandingCubeValues,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic
                        .getType() ? buff : EMPTY_BYTEBUFFER);
        EgressCustLandingCubeMeasure.Buffer.setCISByteBuffer(egressCustLandingCubeValues, buff);

        context.write(egressCustLandingCubeKeys, egressCustLandingCubeValues);

    }

    /**
     * CPT egress customer ports row keyed by customer id, egress rule, pop, router, interface,
     * AppID and IPv6 flag, with one write.
     */
    private void fillEgCsPort(org.apache.hadoop.mapreduce.Mapper.Context context,
            AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException,
            InterruptedException {

        CPTEgCsPortsKeys.setTimestamp(currentBinTime);
        CPTEgCsPortsDimension.FlowDirection.setLong(CPTEgCsPortsKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
        int custEntityId = -1;
        if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 1L) {
            custEntityId = (int) annotatedRecord
                    .getLongField(BRAnnotatedRecordFields.egressNeighborEntityId);
        }
        CPTEgCsPortsDimension.EgressCustomerEntityId.setLong(CPTEgCsPortsKeys, custEntityId);
        CPTEgCsPortsDimension.EgressRuleId.setLong(CPTEgCsPortsKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.egressRuleId));
        CPTEgCsPortsDimension.EgressIP.setLong(CPTEgCsPortsKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));
        CPTEgCsPortsDimension.EgressRTR.setLong(CPTEgCsPortsKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr));
        CPTEgCsPortsDimension.OutgoingIF.setLong(CPTEgCsPortsKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));
        CPTEgCsPortsDimension.AppID.setLong(CPTEgCsPortsKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.AppId));
        CPTEgCsPortsDimension.IsIpv6.setLong(CPTEgCsPortsKeys, ipv6traffic);

        CPTEgCsPortsMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgCsPortsValues, buff);

        context.write(CPTEgCsPortsKeys, CPTEgCsPortsValues);

    }

    /**
     * Non-CPT egress customer ports row, with TTS_B added to the key of fillEgCsPort.
     */
    private void fillEgressCustPortCube(org.apache.hadoop.mapreduce.Mapper.Context context,
            AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException,
            InterruptedException {

        egressCustPortsCubeKeys.setTimestamp(currentBinTime);
        EgressCustPortsCubeDimension.FlowDirection.setLong(egressCustPortsCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
        int custEntityId = -1;
        if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 1L) {
            custEntityId = (int) annotatedRecord
                    .getLongField(BRAnnotatedRecordFields.egressNeighborEntityId);
        }
        EgressCustPortsCubeDimension.EgressCustomerEntityId.setLong(egressCustPortsCubeKeys, custEntityId);
        EgressCustPortsCubeDimension.EgressRuleId.setLong(egressCustPortsCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.egressRuleId));
        EgressCustPortsCubeDimension.EgressIP.setLong(egressCustPortsCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));
        EgressCustPortsCubeDimension.EgressRTR.setLong(egressCustPortsCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr));
        EgressCustPortsCubeDimension.OutgoingIF.setLong(egressCustPortsCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));
        EgressCustPortsCubeDimension.AppID.setLong(egressCustPortsCubeKeys,
                annotatedRecord.getLongField(BRAnnotatedRecordFields.AppId));
        EgressCustPortsCubeDimension.IsIpv6.setLong(egressCustPortsCubeKeys, ipv6traffic);

        EgressCustPortsCubeMeasure.TTS_B.setLong(egressCustPortsCubeValues, numBytes);
        EgressCustPortsCubeMeasure.Buffer.setCISByteBuffer(egressCustPortsCubeValues, buff);

        context.write(egressCustPortsCubeKeys, egressCustPortsCubeValues);

    }


	/**
	 * CPT egress peer landing row. EgressPeerEntityId is the egress neighbour only for entity type
	 * 2, and -1 otherwise. The measures are the scaled bit-mile buffer, six traffic-type buffers
	 * and buff, with no on-net split.
	 */
	private void fillCPTEgPrLanding(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic)
			throws IOException, InterruptedException {

		/*
		 * Fill  CPT egress Landing Keys
		 */
		CPTEgPrLandingKeys.setTimestamp(currentBinTime);
		CPTEgPrLandingDimension.FlowDirection.setLong(CPTEgPrLandingKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));

		// The variable holds a peer id despite its name. It stays -1 unless egressEntityType is 2.
		int custEntityId = -1;
		if (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.egressEntityType) == 2) {
			custEntityId = (int) annotatedRecord
					.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId);
		}
		CPTEgPrLandingDimension.EgressPeerEntityId.setLong(CPTEgPrLandingKeys, custEntityId);

		CPTEgPrLandingDimension.EgressRuleId.setLong(CPTEgPrLandingKeys, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.egressRuleId));
		CPTEgPrLandingDimension.IngressIP.setLong(CPTEgPrLandingKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop));
		CPTEgPrLandingDimension.EgressIP.setLong(CPTEgPrLandingKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));
		CPTEgPrLandingDimension.EgressRTR.setLong(CPTEgPrLandingKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr));
		CPTEgPrLandingDimension.OutgoingIF.setLong(CPTEgPrLandingKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));

		CPTEgPrLandingDimension.IsIpv6.setLong(CPTEgPrLandingKeys, ipv6traffic);

		/*
		 * Fill  CPT egress Landing Values
		 */
		CPTEgPrLandingMeasure.CPT_Bit_Miles_BB.setCISByteBuffer(CPTEgPrLandingValues,
				getBitMilesBB(annotatedRecord, buff));
		CPTEgPrLandingMeasure.CPT_Con_BB.setCISByteBuffer(
				CPTEgPrLandingValues,
				(annotatedRecord
						.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic
						.getType()) ? buff : EMPTY_BYTEBUFFER);
		CPTEgPrLandingMeasure.CPT_Loc_BB.setCISByteBuffer(
				CPTEgPrLandingValues,
				(annotatedRecord
						.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC
						.getType()) ? buff : EMPTY_BYTEBUFFER);
		CPTEgPrLandingMeasure.CPT_Reg_BB.setCISByteBuffer(
				CPTEgPrLandingValues,
				(annotatedRecord
						.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic
						.getType()) ? buff : EMPTY_BYTEBUFFER);
		CPTEgPrLandingMeasure.CPT_XAt_BB.setCISByteBuffer(
				CPTEgPrLandingValues,
				(annotatedRecord
						.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic
						.getType()) ? buff : EMPTY_BYTEBUFFER);
		CPTEgPrLandingMeasure.CPT_XOt_BB.setCISByteBuffer(
				CPTEgPrLandingValues,
				(annotatedRecord
						.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others
						.getType()) ? buff : EMPTY_BYTEBUFFER);
		CPTEgPrLandingMeasure.CPT_XPa_BB.setCISByteBuffer(
				CPTEgPrLandingValues,
				(annotatedRecord
						.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic
						.getType()) ? buff : EMPTY_BYTEBUFFER);
		CPTEgPrLandingMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgPrLandingValues, buff);
		context.write(CPTEgPrLandingKeys, CPTEgPrLandingValues);
	}

	/**
	 * Non-CPT egress peer landing row. It has the same key as fillCPTEgPrLanding, adds TTS_B, and
	 * gives Bit_Miles_BB the raw buff.
	 */
	private void fillEgressPeerLandingCube(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic)
			throws IOException, InterruptedException {

		/*
		 * Fill  Egress peer landing cube keys
		 */
		egressPeerLandingCubeKeys.setTimestamp(currentBinTime);
		EgressPeerLandingCubeDimension.FlowDirection.setLong(
				egressPeerLandingCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));

		int custEntityId = -1;
		if (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.egressEntityType) == 2) {
			custEntityId = (int) annotatedRecord
					.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId);
		}
		EgressPeerLandingCubeDimension.EgressPeerEntityId.setLong(egressPeerLandingCubeKeys, custEntityId);

		EgressPeerLandingCubeDimension.EgressRuleId.setLong(egressPeerLandingCubeKeys, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.egressRuleId));
        EgressPeerLandingCubeDimension.IngressIP.setLong(egressPeerLandingCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop));
		EgressPeerLandingCubeDimension.EgressIP.setLong(egressPeerLandingCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));
		EgressPeerLandingCubeDimension.EgressRTR.setLong(egressPeerLandingCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr));
		EgressPeerLandingCubeDimension.OutgoingIF.setLong(egressPeerLandingCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));

		EgressPeerLandingCubeDimension.IsIpv6.setLong(egressPeerLandingCubeKeys, ipv6traffic);

		/*
		 * Fill  Egress peer landing cube values
		 */
		EgressPeerLandingCubeMeasure.TTS_B.setLong(egressPeerLandingCubeValues, numBytes);
		EgressPeerLandingCubeMeasure.Bit_Miles_BB.setCISByteBuffer(egressPeerLandingCubeValues, buff);

		EgressPeerLandingCubeMeasure.Con_BB.setCISByteBuffer(egressPeerLandingCubeValues, (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic
				.getType()) ? buff : EMPTY_BYTEBUFFER);
		EgressPeerLandingCubeMeasure.Loc_BB.setCISByteBuffer(egressPeerLandingCubeValues, (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC
				.getType()) ? buff : EMPTY_BYTEBUFFER);
		EgressPeerLandingCubeMeasure.Reg_BB.setCISByteBuffer(egressPeerLandingCubeValues, (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic
				.getType()) ? buff : EMPTY_BYTEBUFFER);
		EgressPeerLandingCubeMeasure.XAt_BB.setCISByteBuffer(egressPeerLandingCubeValues, (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic
				.getType()) ? buff : EMPTY_BYTEBUFFER);
		EgressPeerLandingCubeMeasure.XOt_BB.setCISByteBuffer(egressPeerLandingCubeValues, (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others
				.getType()) ? buff : EMPTY_BYTEBUFFER);
		EgressPeerLandingCubeMeasure.XPa_BB.setCISByteBuffer(
				egressPeerLandingCubeValues,
				(annotatedRecord
						.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic
						.getType()) ? buff : EMPTY_BYTEBUFFER);
		EgressPeerLandingCubeMeasure.Buffer.setCISByteBuffer(
				egressPeerLandingCubeValues, buff);

		context.write(egressPeerLandingCubeKeys, egressPeerLandingCubeValues);
	}
	
	/**
	 * CPT egress peer ports row keyed by peer id, egress rule, interface, router, pop, AppID and
	 * IPv6 flag, with buff.
	 */
	private void fillCPTEgPrPort(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic)
			throws IOException, InterruptedException {

		/*
		 * Filling CPT egress Prst ports keys
		 */
		CPTEgPrPortsKeys.setTimestamp(currentBinTime);
		CPTEgPrPortsDimension.FlowDirection.setLong(CPTEgPrPortsKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		int peerEntityId = -1;
		if (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.egressEntityType) == 2) {
			peerEntityId = (int) annotatedRecord
					.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId);
		}
		CPTEgPrPortsDimension.EgressPeerEntityId.setLong(CPTEgPrPortsKeys, peerEntityId);

		CPTEgPrPortsDimension.EgressRuleId.setLong(CPTEgPrPortsKeys, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.egressRuleId));

		CPTEgPrPortsDimension.OutgoingIF.setLong(CPTEgPrPortsKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));

		CPTEgPrPortsDimension.EgressRTR.setLong(CPTEgPrPortsKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr));

		CPTEgPrPortsDimension.EgressIP.setLong(CPTEgPrPortsKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));

		CPTEgPrPortsDimension.AppID.setLong(CPTEgPrPortsKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.AppId));

		CPTEgPrPortsDimension.IsIpv6.setLong(CPTEgPrPortsKeys, ipv6traffic);

		/*
		 * Filling CPT egress Prst ports Values
		 */
		CPTEgPrPortsMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgPrPortsValues, buff);
		context.write(CPTEgPrPortsKeys, CPTEgPrPortsValues);
	}

	/**
	 * Non-CPT egress peer ports row. It has the same key as fillCPTEgPrPort and adds the TTS_B
	 * byte count.
	 */
	private void fillEgressPeerPortCube(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic)
			throws IOException, InterruptedException {

		/*
		 * Fill egress peer ports cube keys
		 */
		egressPeerPortsCubeKeys.setTimestamp(currentBinTime);
		EgressPeerPortsCubeDimension.FlowDirection.setLong(
				egressPeerPortsCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));

		int peerEntityId = -1;
		if (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.egressEntityType) == 2) {
			peerEntityId = (int) annotatedRecord
					.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId);
		}
		EgressPeerPortsCubeDimension.EgressPeerEntityId.setLong(egressPeerPortsCubeKeys, peerEntityId);

		EgressPeerPortsCubeDimension.EgressRuleId.setLong(egressPeerPortsCubeKeys, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.egressRuleId));

		EgressPeerPortsCubeDimension.OutgoingIF.setLong(egressPeerPortsCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));

		EgressPeerPortsCubeDimension.EgressRTR.setLong(egressPeerPortsCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr));

		EgressPeerPortsCubeDimension.EgressIP.setLong(egressPeerPortsCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));

		EgressPeerPortsCubeDimension.AppID.setLong(egressPeerPortsCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.AppId));

		EgressPeerPortsCubeDimension.IsIpv6.setLong(egressPeerPortsCubeKeys, ipv6traffic);

		/*
		 * Fill egress peer ports cube values
		 */
		EgressPeerPortsCubeMeasure.TTS_B.setLong(egressPeerPortsCubeValues, numBytes);

		EgressPeerPortsCubeMeasure.Buffer.setCISByteBuffer(
				egressPeerPortsCubeValues, buff);

		context.write(egressPeerPortsCubeKeys, egressPeerPortsCubeValues);

	}

	/**
	 * CPT egress prospect ports rows keyed by direction, AppID and IPv6 flag. Under hasProspect 1,
	 * it writes the prev hop and a distinct final hop, skipping ids equal to
	 * Constants.UNKNOWN_PROSPECT.
	 */
	private void fillCPTEgProsPort(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic)
			throws IOException, InterruptedException {

		/*
		 * Filling CPT egress Prst ports prospnect keys
		 */
		CPTEgPrsPortsKeys.setTimestamp(currentBinTime);
		CPTEgPrsPortsDimension.FlowDirection.setLong(CPTEgPrsPortsKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		CPTEgPrsPortsDimension.AppID.setLong(CPTEgPrsPortsKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.AppId));

		CPTEgPrsPortsDimension.IsIpv6.setLong(CPTEgPrsPortsKeys, ipv6traffic);

		/*
		 * Filling CPT egress Prst ports prospnect Values
		 */
		CPTEgPrsPortsMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgPrsPortsValues, buff);

		if (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.hasProspect) == 1) {
			if (annotatedRecord
					.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId) != Constants.UNKNOWN_PROSPECT) {
				CPTEgPrsPortsDimension.EgressProspectEntityId
						.setLong(
								CPTEgPrsPortsKeys,
								annotatedRecord
										.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId));
				CPTEgPrsPortsDimension.EgressProspectRuleId
						.setLong(
								CPTEgPrsPortsKeys,
								annotatedRecord
										.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectRuleId));
				context.write(CPTEgPrsPortsKeys, CPTEgPrsPortsValues);
			}

			// The final hop is written only when it is known and differs from the prev hop, so
			// shared traffic is counted once.
			if (annotatedRecord
					.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId) != annotatedRecord
					.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId)
					&& annotatedRecord
							.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId) != Constants.UNKNOWN_PROSPECT) {
				CPTEgPrsPortsDimension.EgressProspectEntityId
						.setLong(
								CPTEgPrsPortsKeys,
								annotatedRecord
										.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId));
				CPTEgPrsPortsDimension.EgressProspectRuleId
						.setLong(
								CPTEgPrsPortsKeys,
								annotatedRecord
										.getLongField(BRAnnotatedRecordFields.egressFinalProspectRuleId));
				context.write(CPTEgPrsPortsKeys, CPTEgPrsPortsValues);
			}
		}
	}

	/**
	 * Non-CPT egress prospect ports rows with TTS_B. The final-hop test skips only
	 * Constants.UNKNOWN_PROSPECT, so equal hop ids give two rows.
	 */
	private void fillEgressProspectPortCube(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic)
			throws IOException, InterruptedException {

		/*
		 *  Filling prospect ports cube keys
		 */
		egressProsPortsCubeKeys.setTimestamp(currentBinTime);
		EgressProsPortsCubeDimension.FlowDirection.setLong(
				egressProsPortsCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));

		EgressProsPortsCubeDimension.AppID.setLong(egressProsPortsCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.AppId));

		EgressProsPortsCubeDimension.IsIpv6.setLong(egressProsPortsCubeKeys, ipv6traffic);

		/*
		 *  Filling prospect ports cube values
		 */
		EgressProsPortsCubeMeasure.TTS_B.setLong(egressProsPortsCubeValues, numBytes);

		EgressProsPortsCubeMeasure.Buffer.setCISByteBuffer(egressProsPortsCubeValues, buff);

		if (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.hasProspect) == 1) {
			if (annotatedRecord
					.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId) != Constants.UNKNOWN_PROSPECT) {
				EgressProsPortsCubeDimension.EgressProspectEntityId
						.setLong(
								egressProsPortsCubeKeys,
								annotatedRecord
										.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId));
				EgressProsPortsCubeDimension.EgressProspectRuleId
						.setLong(
								egressProsPortsCubeKeys,
								annotatedRecord
										.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectRuleId));
				context.write(egressProsPortsCubeKeys,
						egressProsPortsCubeValues);
			}
			if (annotatedRecord
					.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId) != Constants.UNKNOWN_PROSPECT) {
				EgressProsPortsCubeDimension.EgressProspectEntityId
						.setLong(
								egressProsPortsCubeKeys,
								annotatedRecord
										.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId));
				EgressProsPortsCubeDimension.EgressProspectRuleId
						.setLong(
								egressProsPortsCubeKeys,
								annotatedRecord
										.getLongField(BRAnnotatedRecordFields.egressFinalProspectRuleId));
				context.write(egressProsPortsCubeKeys,
						egressProsPortsCubeValues);
			}
		}

	}


	/**
	 * Egress customer 95P row. The key holds the customer id, egress rule, interface, pop, AS from
	 * DstAs, router and IPv6 flag, and the value holds TTS_B and buff.
	 */
	private void fillEgressCust95PCube(final org.apache.hadoop.mapreduce.Mapper.Context context,
			final AnnotatedRecord annotatedRecord, final ByteBuffer buff,
			final long ipv6traffic) throws java.io.IOException,
			InterruptedException {
		egressCust95PCubeKeys.setTimestamp(currentBinTime);
		EgressCust95PCubeDimension.FlowDirection.setLong(egressCust95PCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));

		// -1 when the egress neighbour is not a customer
		int custEntityId = -1;
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 1) {
			custEntityId = (int) annotatedRecord
					.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId);
		}
		EgressCust95PCubeDimension.EgressCustomerEntityId.setLong(
				egressCust95PCubeKeys, custEntityId);
		EgressCust95PCubeDimension.EgressRuleId
				.setLong(
						egressCust95PCubeKeys,
						annotatedRecord
								.getLongField(BRAnnotatedRecordFields.egressRuleId));
		EgressCust95PCubeDimension.OutgoingIF.setLong(egressCust95PCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));
		EgressCust95PCubeDimension.EgressIP
				.setLong(
						egressCust95PCubeKeys,
						annotatedRecord
								.getLongField(BRAnnotatedRecordFields.EgressPop));
		EgressCust95PCubeDimension.EgressAS.setLong(egressCust95PCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.DstAs));
		EgressCust95PCubeDimension.EgressRTR.setLong(egressCust95PCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr));
		EgressCust95PCubeDimension.IsIpv6.setLong(egressCust95PCubeKeys,
				ipv6traffic);

		EgressCust95PCubeMeasure.TTS_B.setLong(egressCust95PCubeValues,
				numBytes);
		EgressCust95PCubeMeasure.Buffer.setCISByteBuffer(egressCust95PCubeValues, buff);

		context.write(egressCust95PCubeKeys, egressCust95PCubeValues);

	}

	/**
	 * Egress peer 95P row. It has the same key shape as the customer row but carries the peer id,
	 * which is taken only for egressEntityType 2.
	 */
	private void fillEgressPeer95PCube(final org.apache.hadoop.mapreduce.Mapper.Context context,
			final AnnotatedRecord annotatedRecord, final ByteBuffer buff,
			final long ipv6traffic) throws java.io.IOException,
			InterruptedException {
		egressPeer95PCubeKeys.setTimestamp(currentBinTime);
		EgressPeer95PCubeDimension.FlowDirection.setLong(
				egressPeer95PCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));

		// -1 when the egress neighbour is not a peer
		int custEntityId = -1;
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 2) {
			custEntityId = (int) annotatedRecord
					.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId);
		}
		EgressPeer95PCubeDimension.EgressPeerEntityId.setLong(
				egressPeer95PCubeKeys, custEntityId);
		EgressPeer95PCubeDimension.EgressRuleId.setLong(
				egressPeer95PCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.egressRuleId));
		EgressPeer95PCubeDimension.OutgoingIF.setLong(egressPeer95PCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));
		EgressPeer95PCubeDimension.EgressIP.setLong(
				egressPeer95PCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));
		EgressPeer95PCubeDimension.EgressAS.setLong(egressPeer95PCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.DstAs));
		EgressPeer95PCubeDimension.EgressRTR.setLong(egressPeer95PCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr));
		EgressPeer95PCubeDimension.IsIpv6.setLong(egressPeer95PCubeKeys,
				ipv6traffic);

		EgressPeer95PCubeMeasure.TTS_B.setLong(egressPeer95PCubeValues,
				numBytes);
		EgressPeer95PCubeMeasure.Buffer.setCISByteBuffer(egressPeer95PCubeValues, buff);

		context.write(egressPeer95PCubeKeys, egressPeer95PCubeValues);

	}

	/**
	 * Empty override of the BaseMapper hook that takes a boolean IPv6 flag. This mapper's map
	 * calls createCubesMaster instead, which also needs the CIS buffer and a long flag.
	 */
	@Override
	protected void createCubes(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord, boolean ipV6Traffic)
			throws java.io.IOException, InterruptedException {
		// Dummy implementation
	}

	/**
	 * Writes the ingress cubes for ingress or internal traffic and the egress
	 * cubes for egress or internal traffic.
	 */
	protected void createCubesMaster(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic)
			throws java.io.IOException, InterruptedException {

		// Ingress: 1: Ingress/2: Egress/3: Internal
		long direction = annotatedRecord
				.getLongField(BRAnnotatedRecordFields.Direction);

		// Direction 1 runs only this block, 2 runs only the next one, and 3 runs both. The field
		// is rewritten to 1 here and to 2 in the next block, so every row records the side it
		// describes. The second test reads the local copy taken before the rewrite, so internal
		// records still reach it. For example, a Direction 3 record yields ingress rows marked 1
		// and egress rows marked 2.
		if (direction == 1 || direction == 3) {
			// internal traffic or ingress traffic

			annotatedRecord.setLongField(BRAnnotatedRecordFields.Direction, 1);

			fillCPTInNeighbours(context, annotatedRecord, buff, ipv6traffic);

			// Among the TopInteractions calls the order matters. fillBCBPInteractionCube sets the
			// timestamp and IPv6 flag that fillProsBCBPInteractionCube uses without setting them
			// itself.
			fillIngressInteractionCube(context, annotatedRecord, buff,
					ipv6traffic);
			fillSenderInteractionCube(context, annotatedRecord, ipv6traffic);
			
			fillCPInteractionCube(context, annotatedRecord, ipv6traffic);
			fillBCBPInteractionCube(context, annotatedRecord, ipv6traffic);
			fillProsBCBPInteractionCube(context, annotatedRecord, ipv6traffic);

			fillIngressASPath(context, annotatedRecord, buff, ipv6traffic);
			fillSearchPopRouterIngressCube(context, annotatedRecord);
			fillSearchPRI_InteractionIngress(context, annotatedRecord);
			fillSearchIngressEntityCube(context, annotatedRecord);

			fillCPTInPopRtrInt(context, annotatedRecord, buff, ipv6traffic);

			// Customer-only cubes (type 1) and peer-only cubes (type 2) on the ingress side. Any
			// other ingressEntityType writes neither set.
			if (annotatedRecord
					.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 1) {

				fillCPTInCsLanding(context, annotatedRecord, buff, ipv6traffic);
				fillInCsPort(context, annotatedRecord, buff, ipv6traffic);
				fillSearchIngressCustCube(context, annotatedRecord);
				fillSearchPrefixIngressCustCube(context, annotatedRecord);

			} else if (annotatedRecord
					.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 2) {

				fillCPTInPrLanding(context, annotatedRecord, buff, ipv6traffic);
				fillCPTInPrPort(context, annotatedRecord, buff, ipv6traffic);
				fillSearchIngressPeerCube(context, annotatedRecord);
				fillSearchPrefixIngressPeerCube(context, annotatedRecord);

			}

			// Interface-level cubes are written only when the INTERFACE switch loaded from the
			// switch rules file is on. With the switch off, none of the interface methods run.
			if (FeatureFlagRules.INTERFACE.isFeatureEnabled()) {
				fillIFSenderInteractionCube(context, annotatedRecord,
						ipv6traffic); // Interface
				fillIFBCBPInteractionCube(context, annotatedRecord, ipv6traffic); // Interface

				fillIFInteractionCube(context, annotatedRecord, ipv6traffic); // Interface
				fillCPTInIFLanding(context, annotatedRecord, buff, ipv6traffic); // Interface
				fillCPTInIFPorts(context, annotatedRecord, buff, ipv6traffic); // Interface
				fillIngressASPathIF(context, annotatedRecord, buff, ipv6traffic); // Interface

			}

			// Prospect cubes are called for every ingress record. Each method decides internally,
			// from hasSameSideProspect and the prospect ids, whether it writes anything.
			fillCPTInPrspLanding(context, annotatedRecord, buff, ipv6traffic);
			fillCPTInPrsEgPop(context, annotatedRecord, buff, ipv6traffic);
			fillCPTInPrsPort(context, annotatedRecord, buff, ipv6traffic);
			fillSearchIngressProsCube(context, annotatedRecord);
			fillSearchPrefixIngressProsCube(context, annotatedRecord);

			// Router and pop CPT row, written once for every ingress or internal record.
			fillIngressRouterPop(context, annotatedRecord, buff, ipv6traffic);

		}

		// Egress block. Direction was already rewritten to 1 for internal records, so it must be
		// set to 2 here before any egress fill method reads it.
		if (direction == 2 || direction == 3) {
			// internal traffic or egress traffic

			annotatedRecord.setLongField(BRAnnotatedRecordFields.Direction, 2);

			fillCPTEgNeighbours(context, annotatedRecord, buff, ipv6traffic);

			fillEgressInteractionCube(context, annotatedRecord, buff,
					ipv6traffic);
			// fillReceiverInteractionCube must stay ahead of fillCPEgressInteractionCube, which
			// uses the timestamp it sets. Likewise, fillBCBPEgressInteractionCube must stay ahead
			// of fillProsBCBPEgressInteractionCube.
			fillReceiverInteractionCube(context, annotatedRecord, ipv6traffic);

			fillCPEgressInteractionCube(context, annotatedRecord, ipv6traffic);
			fillBCBPEgressInteractionCube(context, annotatedRecord, ipv6traffic);
			fillProsBCBPEgressInteractionCube(context, annotatedRecord,
					ipv6traffic);

			fillCPTEgPopRtrInt(context, annotatedRecord, buff, ipv6traffic);

			fillEgressASPath(context, annotatedRecord, buff, ipv6traffic);
			fillSearchPopRouterEgressCube(context, annotatedRecord);
			fillSearchPRI_InteractionEgress(context, annotatedRecord);
			fillSearchEgressEntityCube(context, annotatedRecord);

			// Customer (type 1) and peer (type 2) egress cubes. Any other egressEntityType writes
			// neither.
			if (annotatedRecord
					.getLongField(BRAnnotatedRecordFields.egressEntityType) == 1) {

				fillEgCsLanding(context, annotatedRecord, buff, ipv6traffic);
				fillEgCsPort(context, annotatedRecord, buff, ipv6traffic);
				fillSearchEgressCustCube(context, annotatedRecord);
				fillSearchPrefixEgressCustCube(context, annotatedRecord);

			} else if (annotatedRecord
					.getLongField(BRAnnotatedRecordFields.egressEntityType) == 2) {

				fillCPTEgPrLanding(context, annotatedRecord, buff, ipv6traffic);
				fillCPTEgPrPort(context, annotatedRecord, buff, ipv6traffic);
				fillSearchEgressPeerCube(context, annotatedRecord);
				fillSearchPrefixEgressPeerCube(context, annotatedRecord);

			}

			// The order inside this block matters: fillIFReceiverInteractionCube sets the
			// timestamp that fillIFEgressInteractionCube uses.
			if (FeatureFlagRules.INTERFACE.isFeatureEnabled()) {

				fillIFReceiverInteractionCube(context, annotatedRecord,
						ipv6traffic); // Interface
				fillIFEgressInteractionCube(context, annotatedRecord,
						ipv6traffic); // Interface
				fillIFBCBPEgressInteractionCube(context, annotatedRecord,
						ipv6traffic); // Interface
				fillCPTEgIFLanding(context, annotatedRecord, buff, ipv6traffic); // Interface
				fillCPTEgIFPorts(context, annotatedRecord, buff, ipv6traffic); // Interface
				fillEgressASPathIF(context, annotatedRecord, buff, ipv6traffic); // Interface

			}

			// Egress prospect cubes, each gated inside by hasProspect and the egress prospect ids.
			fillCPTEgPrspLanding(context, annotatedRecord, buff, ipv6traffic);
			fillCPTEgPrsInPop(context, annotatedRecord, buff, ipv6traffic);
			fillCPTEgProsPort(context, annotatedRecord, buff, ipv6traffic);
			fillSearchEgressProsCube(context, annotatedRecord);
			fillSearchPrefixEgressProsCube(context, annotatedRecord);

			fillEgressRouterPop(context, annotatedRecord, buff, ipv6traffic);

		} // if egress traffic
	}

	/**
	 * Builds new key and value sets on each call rather than reusing fields. cpReportsKey and
	 * cpReportsValue are only second names for them. Gran is fixed at 0. The key holds the egress
	 * rule, both pops, both entity types and neighbours, the egress router and interface, and the
	 * IPv6 flag.
	 */
	private void fillEgressCPReportsCube(org.apache.hadoop.mapreduce.Mapper.Context context,
			final AnnotatedRecord annotatedRecord, final ByteBuffer buff,
			final long ipv6traffic) throws java.io.IOException,
			InterruptedException {
		DimensionSet cubeDimension = EgressCPReportsCubeDimension.newDimensionSet();
		MeasureSet cubeMeasure = EgressCPReportsCubeMeasure.newMeasureSet();
		DimensionSet cpReportsKey = cubeDimension;
		MeasureSet cpReportsValue = cubeMeasure;
		
		cpReportsKey.setTimestamp(currentBinTime);
		EgressCPReportsCubeDimension.FlowDirection.setLong(cpReportsKey,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		EgressCPReportsCubeDimension.EgressRuleId.setLong(
				cpReportsKey,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.egressRuleId));
		EgressCPReportsCubeDimension.IngressIP.setLong(
				cpReportsKey,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.IngressPop));
		EgressCPReportsCubeDimension.EgressIP.setLong(
				cpReportsKey,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.EgressPop));
		EgressCPReportsCubeDimension.IngressEntityType.setLong(
				cpReportsKey,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.ingressEntityType));

		EgressCPReportsCubeDimension.IngressNeighborEntityId.setLong(
				cpReportsKey,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));

		EgressCPReportsCubeDimension.EgressNeighborEntityId.setLong(
				cpReportsKey,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));

		EgressCPReportsCubeDimension.EgressRouter.setLong(
				cpReportsKey,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.EgressRtr));
		EgressCPReportsCubeDimension.EgressIntf.setLong(cpReportsKey,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));
		EgressCPReportsCubeDimension.EgressEntityType.setLong(
				cpReportsKey,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.egressEntityType));
		EgressCPReportsCubeDimension.Gran.setLong(cpReportsKey, 0);
		EgressCPReportsCubeDimension.IsIpv6.setLong(cpReportsKey, ipv6traffic);

		// Buffer and TTS_B always hold the whole record. The six traffic-type buffers follow the
		// one-of-six rule.
		EgressCPReportsCubeMeasure.Buffer.setCISByteBuffer(cpReportsValue, buff);
		EgressCPReportsCubeMeasure.TTS_B.setLong(cpReportsValue, numBytes);
		EgressCPReportsCubeMeasure.Con_BB
				.setCISByteBuffer(
						cpReportsValue,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic
								.getType() ? buff : EMPTY_BYTEBUFFER);
		EgressCPReportsCubeMeasure.Loc_BB
				.setCISByteBuffer(
						cpReportsValue,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC
								.getType() ? buff : EMPTY_BYTEBUFFER);
		EgressCPReportsCubeMeasure.Reg_BB
				.setCISByteBuffer(
						cpReportsValue,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic
								.getType() ? buff : EMPTY_BYTEBUFFER);
		EgressCPReportsCubeMeasure.XAt_BB
				.setCISByteBuffer(
						cpReportsValue,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic
								.getType() ? buff : EMPTY_BYTEBUFFER);
		EgressCPReportsCubeMeasure.XOt_BB
				.setCISByteBuffer(
						cpReportsValue,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others
								.getType() ? buff : EMPTY_BYTEBUFFER);
		EgressCPReportsCubeMeasure.XPa_BB
				.setCISByteBuffer(
						cpReportsValue,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic
								.getType() ? buff : EMPTY_BYTEBUFFER);

		context.write(cpReportsKey, cpReportsValue);

	}

	/**
	 * Ingress version of the CP reports row, with fresh sets on each call. It uses the ingress
	 * rule, router and interface in place of the egress ones, and Gran is fixed at 0.
	 */
	private void fillCPReportsCube(org.apache.hadoop.mapreduce.Mapper.Context context,
			final AnnotatedRecord annotatedRecord, final ByteBuffer buff,
			final long ipv6traffic) throws java.io.IOException,
			InterruptedException {
		DimensionSet cubeDimension = CPReportsCubeDimension.newDimensionSet();
		MeasureSet cubeMeasure = CPReportsCubeMeasure.newMeasureSet();
		cubeDimension.setTimestamp(currentBinTime);
		CPReportsCubeDimension.FlowDirection.setLong(cubeDimension,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		CPReportsCubeDimension.IngressRuleId.setLong(
				cubeDimension,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.ingressRuleId));
		CPReportsCubeDimension.IngressIP.setLong(
				cubeDimension,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.IngressPop));
		CPReportsCubeDimension.EgressIP.setLong(
				cubeDimension,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.EgressPop));
		CPReportsCubeDimension.IngressEntityType.setLong(
				cubeDimension,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.ingressEntityType));

		CPReportsCubeDimension.IngressNeighborEntityId.setLong(
				cubeDimension,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));

		CPReportsCubeDimension.EgressNeighborEntityId.setLong(
				cubeDimension,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));

		CPReportsCubeDimension.IngressRouter.setLong(
				cubeDimension,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.IngressRtr));
		CPReportsCubeDimension.IngressIntf.setLong(cubeDimension,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.IN));
		CPReportsCubeDimension.EgressEntityType.setLong(
				cubeDimension,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.egressEntityType));
		CPReportsCubeDimension.Gran.setLong(cubeDimension, 0);
		CPReportsCubeDimension.IsIpv6.setLong(cubeDimension, ipv6traffic);

		CPReportsCubeMeasure.TTS_B.setLong(cubeMeasure, numBytes);
		CPReportsCubeMeasure.Buffer.setCISByteBuffer(cubeMeasure, buff);
		CPReportsCubeMeasure.Con_BB
				.setCISByteBuffer(
						cubeMeasure,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic
								.getType() ? buff : EMPTY_BYTEBUFFER);
		CPReportsCubeMeasure.Loc_BB
				.setCISByteBuffer(
						cubeMeasure,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC
								.getType() ? buff : EMPTY_BYTEBUFFER);
		CPReportsCubeMeasure.Reg_BB
				.setCISByteBuffer(
						cubeMeasure,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic
								.getType() ? buff : EMPTY_BYTEBUFFER);
		CPReportsCubeMeasure.XAt_BB
				.setCISByteBuffer(
						cubeMeasure,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic
								.getType() ? buff : EMPTY_BYTEBUFFER);
		CPReportsCubeMeasure.XOt_BB
				.setCISByteBuffer(
						cubeMeasure,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others
								.getType() ? buff : EMPTY_BYTEBUFFER);
		CPReportsCubeMeasure.XPa_BB
				.setCISByteBuffer(
						cubeMeasure,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic
								.getType() ? buff : EMPTY_BYTEBUFFER);
		DimensionSet key = cubeDimension;
		MeasureSet value = cubeMeasure;
		context.write(key, value);

	}

	
	
	/**
	 * Smallest search row: direction, ingress pop and router, with the byte count. It is written
	 * for every ingress record with no filter, and no IPv6 dimension is set.
	 */
	public void fillSearchPopRouterIngressCube(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord) throws IOException,
			InterruptedException {
		searchPopRouterIngressDim.setTimestamp(currentBinTime);

		searchPopRouterIngressDimension.FlowDirection.setLong(
				searchPopRouterIngressDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.Direction));

		searchPopRouterIngressDimension.IngressIP.setLong(
				searchPopRouterIngressDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.IngressPop));
		
		searchPopRouterIngressDimension.IngressRTR.setLong(
				searchPopRouterIngressDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.IngressRtr));

		searchPopRouterIngressMeasure.TTS_B.setLong(searchPopRouterIngressMes,
				numBytes);
		context.write(searchPopRouterIngressDim, searchPopRouterIngressMes);
	}
	
	/**
	 * Egress mirror of fillSearchPopRouterIngressCube, keyed by egress pop and router.
	 */
	public void fillSearchPopRouterEgressCube(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord) throws IOException,
			InterruptedException {
		searchPopRouterEgressDim.setTimestamp(currentBinTime);

		searchPopRouterEgressDimension.FlowDirection.setLong(
				searchPopRouterEgressDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.Direction));

		searchPopRouterEgressDimension.EgressIP.setLong(
				searchPopRouterEgressDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.EgressPop));
		
		searchPopRouterEgressDimension.EgressRTR.setLong(
				searchPopRouterEgressDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.EgressRtr));

		searchPopRouterEgressMeasure.TTS_B.setLong(searchPopRouterEgressMes,
				numBytes);
		context.write(searchPopRouterEgressDim, searchPopRouterEgressMes);
	}
	
	/**
	 * Skipped when the egress neighbour id is exactly -1. Otherwise it writes one row keyed by
	 * egress pop, router, peer id, interface, AS and rule. The bytes are split into six traffic
	 * types and into on-net and off-net, and every bucket that does not match gets 0.
	 */
	public void fillSearchEgressPeerCube(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord) throws IOException,
			InterruptedException {
		
		// The test is for -1 only. Any other value, negative or not, passes.
		if (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId)==-1) {
			return;
		}
		
		searchEgressPeerDim.setTimestamp(currentBinTime);

		searchEgressPeerCubeDimension.FlowDirection.setLong(
				searchEgressPeerDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.Direction));

		searchEgressPeerCubeDimension.EgressIP.setLong(
				searchEgressPeerDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.EgressPop));
		
		searchEgressPeerCubeDimension.EgressRTR.setLong(
				searchEgressPeerDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.EgressRtr));
		
		searchEgressPeerCubeDimension.EgressPeerEntityId.setLong(
				searchEgressPeerDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));

		searchEgressPeerCubeDimension.OutgoingIF.setLong(
				searchEgressPeerDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.OUT));

		searchEgressPeerCubeDimension.EgressAS.setLong(
				searchEgressPeerDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.DstAs));
		
		searchEgressPeerCubeDimension.EgressRuleId.setLong(
				searchEgressPeerDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.egressRuleId));

		searchEgressPeerCubeMeasure.TTS_B.setLong(searchEgressPeerMes,
				numBytes);
		// For example, a 900-byte record typed Local with onNetTraffic 1 gives TTS_B, Local_B and
		// On_net_B 900, and 0 in the other six measures.
		searchEgressPeerCubeMeasure.Continental_B.setLong(
				searchEgressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.Continental_traffic.getType())? numBytes:0);
		searchEgressPeerCubeMeasure.Local_B.setLong(
				searchEgressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.LOCAL_TRAFFIC.getType())? numBytes:0);
		searchEgressPeerCubeMeasure.Regional_B.setLong(
				searchEgressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.Regional_traffic.getType())? numBytes:0);
		searchEgressPeerCubeMeasure.XAtlantic_B.setLong(
				searchEgressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.XAtlantic_traffic.getType())? numBytes:0);
		searchEgressPeerCubeMeasure.XOthers_B.setLong(
				searchEgressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.others.getType())? numBytes:0);
		searchEgressPeerCubeMeasure.XPacific_B.setLong(
				searchEgressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.XPacific_traffic.getType())? numBytes:0);
		searchEgressPeerCubeMeasure.On_net_B.setLong(
				searchEgressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic)==1)? numBytes:0);
		searchEgressPeerCubeMeasure.Off_net_B.setLong(
				searchEgressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic)==0)? numBytes:0);
		
		context.write(searchEgressPeerDim, searchEgressPeerMes);
	}
	
	
	/**
	 * Ingress mirror of fillSearchEgressPeerCube, keyed by ingress pop, router, peer id,
	 * interface, AS from SrcAs and rule.
	 */
	public void fillSearchIngressPeerCube(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord) throws IOException,
			InterruptedException {
		
		if (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId)==-1) {
			return;
		}
		
		searchIngressPeerDim.setTimestamp(currentBinTime);

		searchIngressPeerCubeDimension.FlowDirection.setLong(
				searchIngressPeerDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.Direction));

		searchIngressPeerCubeDimension.IngressIP.setLong(
				searchIngressPeerDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.IngressPop));
		
		searchIngressPeerCubeDimension.IngressRTR.setLong(
				searchIngressPeerDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.IngressRtr));
		
		searchIngressPeerCubeDimension.IngressPeerEntityId.setLong(
				searchIngressPeerDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));

		searchIngressPeerCubeDimension.IncomingIF.setLong(
				searchIngressPeerDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.IN));

		searchIngressPeerCubeDimension.IngressAS.setLong(
				searchIngressPeerDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.SrcAs));
		
		searchIngressPeerCubeDimension.IngressRuleId.setLong(
				searchIngressPeerDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.ingressRuleId));

		searchIngressPeerCubeMeasure.TTS_B.setLong(searchIngressPeerMes,
				numBytes);
		searchIngressPeerCubeMeasure.Continental_B.setLong(
				searchIngressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.Continental_traffic.getType())? numBytes:0);
		searchIngressPeerCubeMeasure.Local_B.setLong(
				searchIngressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.LOCAL_TRAFFIC.getType())? numBytes:0);
		searchIngressPeerCubeMeasure.Regional_B.setLong(
				searchIngressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.Regional_traffic.getType())? numBytes:0);
		searchIngressPeerCubeMeasure.XAtlantic_B.setLong(
				searchIngressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.XAtlantic_traffic.getType())? numBytes:0);
		searchIngressPeerCubeMeasure.XOthers_B.setLong(
				searchIngressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.others.getType())? numBytes:0);
		searchIngressPeerCubeMeasure.XPacific_B.setLong(
				searchIngressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.XPacific_traffic.getType())? numBytes:0);
		searchIngressPeerCubeMeasure.On_net_B.setLong(
				searchIngressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic)==1)? numBytes:0);
		searchIngressPeerCubeMeasure.Off_net_B.setLong(
				searchIngressPeerMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic)==0)? numBytes:0);
		
		context.write(searchIngressPeerDim, searchIngressPeerMes);
	}
	
	/**
	 * Egress customer search row. It has the same shape and -1 skip as the peer search row, with
	 * EgressCustomerEntityId in place of the peer id.
	 */
	public void fillSearchEgressCustCube(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord) throws IOException,
			InterruptedException {
		
		if (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId)==-1) {
			return;
		}
		
		searchEgressCustDim.setTimestamp(currentBinTime);

		searchEgressCustCubeDimension.FlowDirection.setLong(
				searchEgressCustDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.Direction));

		searchEgressCustCubeDimension.EgressIP.setLong(
				searchEgressCustDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.EgressPop));
		
		searchEgressCustCubeDimension.EgressRTR.setLong(
				searchEgressCustDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.EgressRtr));
		
		searchEgressCustCubeDimension.EgressCustomerEntityId.setLong(
				searchEgressCustDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));

		searchEgressCustCubeDimension.OutgoingIF.setLong(
				searchEgressCustDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.OUT));

		searchEgressCustCubeDimension.EgressAS.setLong(
				searchEgressCustDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.DstAs));
		
		searchEgressCustCubeDimension.EgressRuleId.setLong(
				searchEgressCustDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.egressRuleId));

		searchEgressCustCubeMeasure.TTS_B.setLong(searchEgressCustMes,
				numBytes);
		searchEgressCustCubeMeasure.Continental_B.setLong(
				searchEgressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.Continental_traffic.getType())? numBytes:0);
		searchEgressCustCubeMeasure.Local_B.setLong(
				searchEgressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.LOCAL_TRAFFIC.getType())? numBytes:0);
		searchEgressCustCubeMeasure.Regional_B.setLong(
				searchEgressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.Regional_traffic.getType())? numBytes:0);
		searchEgressCustCubeMeasure.XAtlantic_B.setLong(
				searchEgressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.XAtlantic_traffic.getType())? numBytes:0);
		searchEgressCustCubeMeasure.XOthers_B.setLong(
				searchEgressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.others.getType())? numBytes:0);
		searchEgressCustCubeMeasure.XPacific_B.setLong(
				searchEgressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.XPacific_traffic.getType())? numBytes:0);
		searchEgressCustCubeMeasure.On_net_B.setLong(
				searchEgressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic)==1)? numBytes:0);
		searchEgressCustCubeMeasure.Off_net_B.setLong(
				searchEgressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic)==0)? numBytes:0);
		
	
		context.write(searchEgressCustDim, searchEgressCustMes);
	}
	
	
	/**
	 * Ingress customer search row, skipped when the ingress neighbour id is -1. Measures are split
	 * by traffic type and by on-net or off-net.
	 */
	public void fillSearchIngressCustCube(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord) throws IOException,
			InterruptedException {
		
		if (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId)==-1) {
			return;
		}
		
		searchIngressCustDim.setTimestamp(currentBinTime);

		searchIngressCustCubeDimension.FlowDirection.setLong(
				searchIngressCustDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.Direction));

		searchIngressCustCubeDimension.IngressIP.setLong(
				searchIngressCustDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.IngressPop));
		
		searchIngressCustCubeDimension.IngressRTR.setLong(
				searchIngressCustDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.IngressRtr));
		
		searchIngressCustCubeDimension.IngressCustomerEntityId.setLong(
				searchIngressCustDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));

		searchIngressCustCubeDimension.IncomingIF.setLong(
				searchIngressCustDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.IN));

		searchIngressCustCubeDimension.IngressAS.setLong(
				searchIngressCustDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.SrcAs));
		
		searchIngressCustCubeDimension.IngressRuleId.setLong(
				searchIngressCustDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.ingressRuleId));

		searchIngressCustCubeMeasure.TTS_B.setLong(searchIngressCustMes,
				numBytes);
		searchIngressCustCubeMeasure.Continental_B.setLong(
				searchIngressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.Continental_traffic.getType())? numBytes:0);
		searchIngressCustCubeMeasure.Local_B.setLong(
				searchIngressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.LOCAL_TRAFFIC.getType())? numBytes:0);
		searchIngressCustCubeMeasure.Regional_B.setLong(
				searchIngressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.Regional_traffic.getType())? numBytes:0);
		searchIngressCustCubeMeasure.XAtlantic_B.setLong(
				searchIngressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.XAtlantic_traffic.getType())? numBytes:0);
		searchIngressCustCubeMeasure.XOthers_B.setLong(
				searchIngressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.others.getType())? numBytes:0);
		searchIngressCustCubeMeasure.XPacific_B.setLong(
				searchIngressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType)==TrafficType.XPacific_traffic.getType())? numBytes:0);
		searchIngressCustCubeMeasure.On_net_B.setLong(
				searchIngressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic)==1)? numBytes:0);
		searchIngressCustCubeMeasure.Off_net_B.setLong(
				searchIngressCustMes,(annotatedRecord.getLongField(BRAnnotatedRecordFields.onNetTraffic)==0)? numBytes:0);
		
		context.write(searchIngressCustDim, searchIngressCustMes);
	}

	
	/**
	 * Egress prospect search rows keyed by egress pop, router, interface, AS and both AS path
	 * hops. Under hasProspect 1, one row is written per known prospect hop. There is no
	 * distinct-hop check, so the same prospect in both hops writes the same key twice.
	 */
	public void fillSearchEgressProsCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord) throws IOException, InterruptedException {
		searchEgressProsDim.setTimestamp(currentBinTime);
		searchEgressProsCubeDimension.FlowDirection.setLong(searchEgressProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		searchEgressProsCubeDimension.EgressIP.setLong(searchEgressProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop)); 
		searchEgressProsCubeDimension.EgressRTR.setLong(searchEgressProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr)); 
		searchEgressProsCubeDimension.OutgoingIF.setLong(searchEgressProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT)); 
		searchEgressProsCubeDimension.EgressAS.setLong(searchEgressProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.DstAs)); 
		searchEgressProsCubeDimension.Dst2HopAS.setLong(searchEgressProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.Dst2HopAs)); 
		searchEgressProsCubeDimension.DstFinalAS.setLong(searchEgressProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.DstFinalAs)); 

		searchEgressProsCubeMeasure.TTS_B.setLong(searchEgressProsMes, numBytes);
		
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasProspect) == 1) {
			if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId) != Integer.MAX_VALUE) {
				searchEgressProsCubeDimension.EgressProspectEntityId.setLong(searchEgressProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId));
				context.write(searchEgressProsDim, searchEgressProsMes);
			}	
			if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId) != Integer.MAX_VALUE) {
				searchEgressProsCubeDimension.EgressProspectEntityId.setLong(searchEgressProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId));
				context.write(searchEgressProsDim, searchEgressProsMes);
			}
		}
	}

	/**
	 * Ingress prospect search rows keyed by ingress pop, router, interface, AS and both source AS
	 * hops. Rows are gated by hasSameSideProspect, with no distinct-hop check.
	 */
	public void fillSearchIngressProsCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord) throws IOException, InterruptedException {
		searchIngressProsDim.setTimestamp(currentBinTime);
		searchIngressProsCubeDimension.FlowDirection.setLong(searchIngressProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		searchIngressProsCubeDimension.IngressIP.setLong(searchIngressProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop)); 
		searchIngressProsCubeDimension.IngressRTR.setLong(searchIngressProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr)); 
		searchIngressProsCubeDimension.IncomingIF.setLong(searchIngressProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.IN)); 
		searchIngressProsCubeDimension.IngressAS.setLong(searchIngressProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.SrcAs)); 
		searchIngressProsCubeDimension.Src2HopAS.setLong(searchIngressProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.Src2HopAs)); 
		searchIngressProsCubeDimension.SrcFinalAS.setLong(searchIngressProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.SrcFinalAs)); 		
		searchIngressProsCubeMeasure.TTS_B.setLong(searchIngressProsMes, numBytes);
		
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasSameSideProspect) == 1) {
			if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId) != Integer.MAX_VALUE) {
				searchIngressProsCubeDimension.IngressProspectEntityId.setLong(searchIngressProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId));
				context.write(searchIngressProsDim, searchIngressProsMes);
			}		
			if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId) != Integer.MAX_VALUE) {
				searchIngressProsCubeDimension.IngressProspectEntityId.setLong(searchIngressProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId));
				context.write(searchIngressProsDim, searchIngressProsMes);
			}	
		}
	}

	/**
	 * Prefix search row for ingress customers, keyed by direction, neighbour id and SrcAs. It is
	 * skipped when the neighbour id is -1.
	 */
	public void fillSearchPrefixIngressCustCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord) throws IOException, InterruptedException {	
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId) == -1) {
			return;
		}	
		searchPrefixIngrCustDim.setTimestamp(currentBinTime);		
		searchPrefixIngressCustCubeDimension.FlowDirection.setLong(searchPrefixIngrCustDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		searchPrefixIngressCustCubeDimension.IngressCustomerEntityId.setLong(searchPrefixIngrCustDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
		searchPrefixIngressCustCubeDimension.IngressAS.setLong(searchPrefixIngrCustDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.SrcAs));
		searchPrefixIngressCustCubeMeasure.TTS_B.setLong(searchPrefixIngrCustMes, numBytes);
		context.write(searchPrefixIngrCustDim, searchPrefixIngrCustMes);
	}
	
	/**
	 * Prefix search row for egress peers, keyed by direction, neighbour id and DstAs. It is
	 * skipped when the egress neighbour id is -1.
	 */
	public void fillSearchPrefixEgressPeerCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord) throws IOException, InterruptedException {
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId) == -1) {
			return;
		}
		searchPrefixEgrPeerDim.setTimestamp(currentBinTime);
		searchPrefixEgressPeerCubeDimension.FlowDirection.setLong(searchPrefixEgrPeerDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));			
		searchPrefixEgressPeerCubeDimension.EgressPeerEntityId.setLong(searchPrefixEgrPeerDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));
		searchPrefixEgressPeerCubeDimension.EgressAS.setLong(searchPrefixEgrPeerDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.DstAs));
		searchPrefixEgressPeerCubeMeasure.TTS_B.setLong(searchPrefixEgrPeerMes, numBytes);		
		context.write(searchPrefixEgrPeerDim, searchPrefixEgrPeerMes);
	}
	
	/**
	 * Prefix search row for ingress peers. It has the same key shape as the ingress customer
	 * prefix row, under the peer dimension.
	 */
	public void fillSearchPrefixIngressPeerCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord) throws IOException, InterruptedException {
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId) == -1) {
			return;
		}
		searchPrefixIngrPeerDim.setTimestamp(currentBinTime);			
		searchPrefixIngressPeerCubeDimension.FlowDirection.setLong(searchPrefixIngrPeerDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));			
		searchPrefixIngressPeerCubeDimension.IngressPeerEntityId.setLong(searchPrefixIngrPeerDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
		searchPrefixIngressPeerCubeDimension.IngressAS.setLong(searchPrefixIngrPeerDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.SrcAs));
		searchPrefixIngressPeerCubeMeasure.TTS_B.setLong(searchPrefixIngrPeerMes, numBytes);		
		context.write(searchPrefixIngrPeerDim, searchPrefixIngrPeerMes);		
	}
	
	/**
	 * Prefix search row for egress customers, skipped when the egress neighbour id is -1.
	 */
	public void fillSearchPrefixEgressCustCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord) throws IOException, InterruptedException {
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId) == -1) {
			return;
		}
		searchPrefixEgrCustDim.setTimestamp(currentBinTime);			
		searchPrefixEgressCustCubeDimension.FlowDirection.setLong(searchPrefixEgrCustDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));			
		searchPrefixEgressCustCubeDimension.EgressCustomerEntityId.setLong(searchPrefixEgrCustDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));
		searchPrefixEgressCustCubeDimension.EgressAS.setLong(searchPrefixEgrCustDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.DstAs));
		searchPrefixEgressCustCubeMeasure.TTS_B.setLong(searchPrefixEgrCustMes, numBytes);		
		context.write(searchPrefixEgrCustDim, searchPrefixEgrCustMes);
	}
	
	/**
	 * Prefix search rows for ingress prospects, keyed by SrcFinalAS and the prospect id. Under
	 * hasSameSideProspect 1, one row is written per known hop, and equal hops give two rows.
	 */
	public void fillSearchPrefixIngressProsCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord) throws IOException, InterruptedException {
		searchPrefixIngrProsDim.setTimestamp(currentBinTime);			
		searchPrefixIngressProsCubeDimension.FlowDirection.setLong(searchPrefixIngrProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));			
		searchPrefixIngressProsCubeDimension.SrcFinalAS.setLong(searchPrefixIngrProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.SrcFinalAs));
		searchPrefixIngressProsCubeMeasure.TTS_B.setLong(searchPrefixIngrProsMes, numBytes);		
	
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasSameSideProspect) == 1) {
			if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId) != Integer.MAX_VALUE) {
				searchPrefixIngressProsCubeDimension.IngressProspectEntityId.setLong(searchPrefixIngrProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId));
				context.write(searchPrefixIngrProsDim, searchPrefixIngrProsMes);
			}
			if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId) != Integer.MAX_VALUE) {
				searchPrefixIngressProsCubeDimension.IngressProspectEntityId.setLong(searchPrefixIngrProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId));
				context.write(searchPrefixIngrProsDim, searchPrefixIngrProsMes);
			}
		}
	}
	
	/**
	 * Prefix search rows for egress prospects, keyed by DstFinalAS and the prospect id. Rows are
	 * gated by hasProspect, with no distinct-hop check.
	 */
	public void fillSearchPrefixEgressProsCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord) throws IOException, InterruptedException {
		searchPrefixEgrProsDim.setTimestamp(currentBinTime);			
		searchPrefixEgressProsCubeDimension.FlowDirection.setLong(searchPrefixEgrProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));			
		searchPrefixEgressProsCubeDimension.DstFinalAS.setLong(searchPrefixEgrProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.DstFinalAs));
		searchPrefixEgressProsCubeMeasure.TTS_B.setLong(searchPrefixEgrProsMes, numBytes);		
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasProspect) == 1) {
			if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId) != Integer.MAX_VALUE) {
				searchPrefixEgressProsCubeDimension.EgressProspectEntityId.setLong(searchPrefixEgrProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId));
				context.write(searchPrefixEgrProsDim, searchPrefixEgrProsMes);
			}
			if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId) != Integer.MAX_VALUE) {
				searchPrefixEgressProsCubeDimension.EgressProspectEntityId.setLong(searchPrefixEgrProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId));
				context.write(searchPrefixEgrProsDim, searchPrefixEgrProsMes);
			}
		}
	}
	
	/**
	 * CPT egress neighbour row, written for every egress or internal record whatever the neighbour
	 * id. The neighbour id, its rule id, pop, router, interface, direction and IPv6 flag form the
	 * key.
	 */
	public void fillCPTEgNeighbours(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException, InterruptedException {
		
		CPTEgNeighbourDim.setTimestamp(currentBinTime);
		CPTEgNeighbourDimension.EgressNeighborEntityId.setLong(CPTEgNeighbourDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));
		CPTEgNeighbourDimension.EgressNeighborRuleId.setLong(CPTEgNeighbourDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.egressRuleId));
		CPTEgNeighbourDimension.EgressIP.setLong(CPTEgNeighbourDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));
		CPTEgNeighbourDimension.EgressRTR.setLong(CPTEgNeighbourDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr));
		CPTEgNeighbourDimension.OutgoingIF.setLong(CPTEgNeighbourDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));
		CPTEgNeighbourDimension.FlowDirection.setLong(CPTEgNeighbourDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		CPTEgNeighbourDimension.IsIpv6.setLong(CPTEgNeighbourDim, ipv6traffic);
		
		CPTEgNeighbourMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgNeighbourMes, buff);
		
		context.write(CPTEgNeighbourDim, CPTEgNeighbourMes); 
	}

	/**
	 * Egress 5-minute neighbour row. No FlowDirection is set on this key, and the value holds
	 * TTS_B and buff.
	 */
	public void fillEgressNeighbour5minCubes(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException, InterruptedException {
		
		egressNeigh5minDim.setTimestamp(currentBinTime);
		EgressNeighbour5minCubeDimension.EgressNeighborEntityId.setLong(egressNeigh5minDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));
		EgressNeighbour5minCubeDimension.EgressIP.setLong(egressNeigh5minDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));
		EgressNeighbour5minCubeDimension.EgressRTR.setLong(egressNeigh5minDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr));
		EgressNeighbour5minCubeDimension.OutgoingIF.setLong(egressNeigh5minDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));
		EgressNeighbour5minCubeDimension.EgressAS.setLong(egressNeigh5minDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.DstAs));
		EgressNeighbour5minCubeDimension.IsIpv6.setLong(egressNeigh5minDim, ipv6traffic);
		
		EgressNeighbour5minCubeMeasure.TTS_B.setLong(egressNeigh5minMes, numBytes);
		EgressNeighbour5minCubeMeasure.Buffer.setCISByteBuffer(egressNeigh5minMes, buff);
		
		context.write(egressNeigh5minDim, egressNeigh5minMes);
	}


	/**
	 * CPT ingress neighbour row, written for every ingress or internal record. It is the first
	 * method the ingress block calls.
	 */
	public void fillCPTInNeighbours(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException, InterruptedException
	{
		CPTInNeighbourDim.setTimestamp(currentBinTime);
		CPTInNeighbourDimension.IngressNeighborEntityId.setLong(CPTInNeighbourDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
		CPTInNeighbourDimension.IngressNeighborRuleId.setLong(CPTInNeighbourDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressRuleId));
		CPTInNeighbourDimension.IngressIP.setLong(CPTInNeighbourDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop));
		CPTInNeighbourDimension.IngressRTR.setLong(CPTInNeighbourDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr));
		CPTInNeighbourDimension.IncomingIF.setLong(CPTInNeighbourDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.IN));
		CPTInNeighbourDimension.FlowDirection.setLong(CPTInNeighbourDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		CPTInNeighbourDimension.IsIpv6.setLong(CPTInNeighbourDim, ipv6traffic);

		CPTInNeighbourMeasure.CPT_TTS_B.setCISByteBuffer(CPTInNeighbourMes, buff);
		context.write(CPTInNeighbourDim, CPTInNeighbourMes);
	}

	/**
	 * Ingress 5-minute neighbour row. Like the egress version, it sets no FlowDirection, and its
	 * key adds the ingress AS from SrcAs.
	 */
	public void fillIngressNeighbour5minCubes(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException, InterruptedException
	{
		ingressNeigh5minDim.setTimestamp(currentBinTime);
		IngressNeighbour5minCubeDimension.IngressNeighborEntityId.setLong(ingressNeigh5minDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
		IngressNeighbour5minCubeDimension.IngressIP.setLong(ingressNeigh5minDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop));
		IngressNeighbour5minCubeDimension.IngressRTR.setLong(ingressNeigh5minDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr));
		IngressNeighbour5minCubeDimension.IncomingIF.setLong(ingressNeigh5minDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.IN));
		IngressNeighbour5minCubeDimension.IngressAS.setLong(ingressNeigh5minDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.SrcAs));
		IngressNeighbour5minCubeDimension.IsIpv6.setLong(ingressNeigh5minDim, ipv6traffic);

		IngressNeighbour5minCubeMeasure.TTS_B.setLong(ingressNeigh5minMes, numBytes);
		IngressNeighbour5minCubeMeasure.Buffer.setCISByteBuffer(ingressNeigh5minMes, buff);

		context.write(ingressNeigh5minDim, ingressNeigh5minMes);
	}

	/**
	 * Skipped when the ingress neighbour id is -1. Under hasSameSideProspect 1, it writes one row
	 * per hop whose prospect id differs from Constants.UNKNOWN_PROSPECT, with no distinct-hop
	 * check.
	 */
	private void fillSearchPRI_InteractionIngress(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord) throws IOException, InterruptedException
	{
		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId) == -1L)
			return;

		searchPRIA_InterctionIngressDim.setTimestamp(currentBinTime);
		SearchPRI_InteractionIngressDimension.FlowDirection.setLong(searchPRIA_InterctionIngressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		SearchPRI_InteractionIngressDimension.IngressAS.setLong(searchPRIA_InterctionIngressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.SrcAs));
		SearchPRI_InteractionIngressDimension.IngressIP.setLong(searchPRIA_InterctionIngressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop));
		SearchPRI_InteractionIngressDimension.IngressNeighborEntityId.setLong(searchPRIA_InterctionIngressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
		SearchPRI_InteractionIngressDimension.IngressRTR.setLong(searchPRIA_InterctionIngressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr));
		SearchPRI_InteractionIngressDimension.IncomingIF.setLong(searchPRIA_InterctionIngressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.IN));

		SearchPRI_InteractionIngressMeasure.TTS_B.setLong(searchPRIA_InteractionIngressMes, numBytes);

		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.hasSameSideProspect) == 1)
		{
			// write prev hop
			if(annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId) != Constants.UNKNOWN_PROSPECT)
			{
				SearchPRI_InteractionIngressDimension.IngressProspectEntityId.setLong(searchPRIA_InterctionIngressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId));
				context.write(searchPRIA_InterctionIngressDim, searchPRIA_InteractionIngressMes);
			}

			// write final hop
			if(annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId) != Constants.UNKNOWN_PROSPECT)
			{
				SearchPRI_InteractionIngressDimension.IngressProspectEntityId.setLong(searchPRIA_InterctionIngressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId));
				context.write(searchPRIA_InterctionIngressDim, searchPRIA_InteractionIngressMes);
			}
		}
	}

	/**
	 * Egress PRI interaction search rows. They follow the same rule as the ingress version but are
	 * gated by hasProspect and keyed by egress pop, router, interface, AS and neighbour.
	 */
	public void fillSearchPRI_InteractionEgress(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord) throws IOException, InterruptedException
	{
		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId) == -1L)
			return;

		searchPRIA_InteractionEgressDim.setTimestamp(currentBinTime);
		SearchPRI_InteractionEgressDimension.FlowDirection.setLong(searchPRIA_InteractionEgressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		SearchPRI_InteractionEgressDimension.EgressAS.setLong(searchPRIA_InteractionEgressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.DstAs));
		SearchPRI_InteractionEgressDimension.EgressIP.setLong(searchPRIA_InteractionEgressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));
		SearchPRI_InteractionEgressDimension.EgressNeighborEntityId.setLong(searchPRIA_InteractionEgressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));
		SearchPRI_InteractionEgressDimension.EgressRTR.setLong(searchPRIA_InteractionEgressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr));
		SearchPRI_InteractionEgressDimension.OutgoingIF.setLong(searchPRIA_InteractionEgressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));

		SearchPRI_InteractionEgressMeasure.TTS_B.setLong(searchPRIA_InteractionEgressMes, numBytes);

		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.hasProspect) == 1)
		{
			// write prev hop
			if(annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId) != Constants.UNKNOWN_PROSPECT)
			{
				SearchPRI_InteractionEgressDimension.EgressProspectEntityId.setLong(searchPRIA_InteractionEgressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId));
				context.write(searchPRIA_InteractionEgressDim, searchPRIA_InteractionEgressMes);
			}

			// write final hop
			if(annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId) != Constants.UNKNOWN_PROSPECT)
			{
				SearchPRI_InteractionEgressDimension.EgressProspectEntityId.setLong(searchPRIA_InteractionEgressDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId));
				context.write(searchPRIA_InteractionEgressDim, searchPRIA_InteractionEgressMes);
			}
		}
	}

	/**
	 * Ingress entity search row, skipped when the ingress neighbour id is -1. It carries only the
	 * byte count.
	 */
	public void fillSearchIngressEntityCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord) throws IOException, InterruptedException
	{
		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId) == -1L)
			return;

		searchIngressEntityDim.setTimestamp(currentBinTime);
		searchIngressEntityCubeDimension.FlowDirection.setLong(searchIngressEntityDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		searchIngressEntityCubeDimension.IncomingIF.setLong(searchIngressEntityDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.IN));
		searchIngressEntityCubeDimension.IngressAS.setLong(searchIngressEntityDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.SrcAs));
		searchIngressEntityCubeDimension.IngressRTR.setLong(searchIngressEntityDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr));
		searchIngressEntityCubeDimension.IngressIP.setLong(searchIngressEntityDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop));
		searchIngressEntityCubeDimension.IngressNeighborEntityId.setLong(searchIngressEntityDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));

		searchIngressEntityCubeMeasure.TTS_B.setLong(searchIngressEntityMes, numBytes);

		context.write(searchIngressEntityDim, searchIngressEntityMes);
	}

	/**
	 * Egress entity search row, skipped when the egress neighbour id is -1.
	 */
	public void fillSearchEgressEntityCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord) throws IOException, InterruptedException
	{
		if(annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId) == -1L)
			return;

		searchEgressEntityDim.setTimestamp(currentBinTime);
		searchEgressEntityCubeDimension.FlowDirection.setLong(searchEgressEntityDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		searchEgressEntityCubeDimension.OutgoingIF.setLong(searchEgressEntityDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));
		searchEgressEntityCubeDimension.EgressAS.setLong(searchEgressEntityDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.DstAs));
		searchEgressEntityCubeDimension.EgressRTR.setLong(searchEgressEntityDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr));
		searchEgressEntityCubeDimension.EgressIP.setLong(searchEgressEntityDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));
		searchEgressEntityCubeDimension.EgressNeighborEntityId.setLong(searchEgressEntityDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));

		searchEgressEntityCubeMeasure.TTS_B.setLong(searchEgressEntityMes, numBytes);

		context.write(searchEgressEntityDim, searchEgressEntityMes);
	}

	/**
	 * Copies the Master dimensions into the record, then runs the annotators in a fixed order:
	 * ingress entity, egress entity, egress prospects, same-side prospects, geography, on-net or
	 * off-net, and bit miles. The fill methods read fields such as ingressEntityType, hasProspect,
	 * trafficType, onNetTraffic and bitMiles. This method never sets those directly, so they come
	 * from the annotators or stay at -9.
	 */
	public void fillannotateRecordMaster(AnnotatedRecord annotatedRecord, DimensionSet dim) throws IOException, InterruptedException {
		LoggingType.NO_ERROR.ordinal();
		/** For MasterDimension **/
		annotatedRecord.setLongField(BRAnnotatedRecordFields.Direction, MasterDimension.FlowDirection.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.SrcAs, MasterDimension.IngressAS.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.IngressRtr, MasterDimension.IngressRTR.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.IN, MasterDimension.IncomingIF.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.Src2HopAs, MasterDimension.Src2HopAS.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.SrcFinalAs, MasterDimension.SrcFinalAS.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.Dst2HopAs, MasterDimension.Dst2HopAS.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.DstFinalAs, MasterDimension.DstFinalAS.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.DstAs, MasterDimension.EgressAS.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.EgressPop, MasterDimension.EgressIP.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.EgressRtr, MasterDimension.EgressRTR.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.IngressPop, MasterDimension.IngressIP.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.OUT, MasterDimension.OutgoingIF.getLong(dim));
		// Router and sampling types for both sides are copied here. fillIngressRouterPop and
		// fillEgressRouterPop later read them back.
		annotatedRecord.setLongField(BRAnnotatedRecordFields.InRouterType, MasterDimension.inRouterType.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.InSamplingType, MasterDimension.inSamplingType.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.OutRouterType, MasterDimension.outRouterType.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.OutSamplingType, MasterDimension.outSamplingType.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.AppId, MasterDimension.AppID.getLong(dim));
		// Only the two entity annotators return drop codes. Each non-zero code adds this record
		// and its bytes to the drop counters, so one record can be counted under two reasons.
		updateDropStats(NeighbourEntityRulesAnnotation.annotateIngressEntity(annotatedRecord, currentBinTime));
		updateDropStats(NeighbourEntityRulesAnnotation.annotateEgressEntity(annotatedRecord, currentBinTime));
		ProspectEntityRulesAnnotation.annotateProspects(annotatedRecord, currentBinTime);
		ProspectEntityRulesAnnotation.annotateSameSideProspects(annotatedRecord, currentBinTime);
		GeographicalAnnotation.annotate(annotatedRecord);
		OnNetOffNetAnnotation.annotateOnNetOffNetTrafficType(annotatedRecord);
		// idToPopMap must already be loaded by setup. BitMileAnnotation receives it along with the
		// record to compute the bitMiles value.
		BitMileAnnotation.annotate(annotatedRecord, idToPopMap);
	}

	//updates the drop count stats generated in bizrules
	private void updateDropStats(int dropCode)
	{
		// A code of 0 means there is nothing to count. Any other code indexes both drop arrays,
		// adding one record and the record's bytes. For example, code 3 on a 700-byte record adds
		// 1 to dropRsnRecCnt[3] and 700 to dropRsnByteCnt[3]. A code outside the arrays' range
		// throws ArrayIndexOutOfBoundsException.
		if(dropCode != 0)
		{
			dropRsnByteCnt[dropCode] += numBytes;
			dropRsnRecCnt[dropCode] += 1;
		}
	}

	/**
	 * Sets only the three source AS fields, then runs same-side prospect annotation with the
	 * current bin time.
	 */
	public void fillannotateRecordIngressProspectPercentile(AnnotatedRecord annotatedRecord, DimensionSet dim) throws IOException, InterruptedException {
		annotatedRecord.setLongField(BRAnnotatedRecordFields.SrcAs, IngressProspectPercentileDimension.IngressAS.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.Src2HopAs, IngressProspectPercentileDimension.Src2HopAS.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.SrcFinalAs, IngressProspectPercentileDimension.SrcFinalAS.getLong(dim));
		ProspectEntityRulesAnnotation.annotateSameSideProspects(annotatedRecord, currentBinTime);
	} 

	/**
	 * Sets the three destination AS fields and runs egress prospect annotation. It leaves all
	 * other fields as they were.
	 */
	public void fillannotateRecordEgressProspectPercentile(AnnotatedRecord annotatedRecord, DimensionSet dim) throws IOException, InterruptedException {
		annotatedRecord.setLongField(BRAnnotatedRecordFields.Dst2HopAs, EgressProspectPercentileDimension.Dst2HopAS.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.DstFinalAs, EgressProspectPercentileDimension.DstFinalAS.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.DstAs, EgressProspectPercentileDimension.EgressAS.getLong(dim));
		ProspectEntityRulesAnnotation.annotateProspects(annotatedRecord, currentBinTime);
	}

	/**
	 * Copies the incoming-side fields of an AT_CIncoming record and annotates only the ingress
	 * entity. The drop code is not recorded.
	 */
	public void fillannotateRecordAT_CIncoming(AnnotatedRecord annotatedRecord,	DimensionSet dim) throws IOException, InterruptedException {
		annotatedRecord.setLongField(BRAnnotatedRecordFields.Direction, AT_CIncomingDimension.FlowDirection.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.SrcAs, AT_CIncomingDimension.IngressAS.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.IngressRtr, AT_CIncomingDimension.IngressRTR.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.IN, AT_CIncomingDimension.IncomingIF.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.IngressPop, AT_CIncomingDimension.IngressIP.getLong(dim));
		NeighbourEntityRulesAnnotation.annotateIngressEntity(annotatedRecord, currentBinTime);
	}


	

	/**
	 * Copies the outgoing-side fields of an AT_COutgoing record, including its direction, and
	 * annotates only the egress entity.
	 */
	public void fillannotateRecordAT_COutgoing(AnnotatedRecord r,DimensionSet dim) throws IOException,InterruptedException {
		
		r.setLongField(BRAnnotatedRecordFields.Direction,
				AT_COutgoingDimension.FlowDirection.getLong(dim));

				r.setLongField(BRAnnotatedRecordFields.DstAs,AT_COutgoingDimension.EgressAS.getLong(dim));	
				r.setLongField(BRAnnotatedRecordFields.EgressRtr,AT_COutgoingDimension.EgressRTR.getLong(dim));
				r.setLongField(BRAnnotatedRecordFields.OUT,AT_COutgoingDimension.OutgoingIF.getLong(dim));
				r.setLongField(BRAnnotatedRecordFields.EgressPop,AT_COutgoingDimension.EgressIP.getLong(dim));
		  
				NeighbourEntityRulesAnnotation.annotateEgressEntity(r,currentBinTime);
		
	}

	/**
	 * Full annotation for a 15-tuple ingress record. It follows the same copy-then-annotate steps
	 * as fillannotateRecordMaster, but router types, sampling types and AppId are set to 0, and
	 * the entity annotators' return codes are not counted.
	 */
	public void fillannotateRecord15tuple_IN(AnnotatedRecord r, DimensionSet dim) throws IOException,
			InterruptedException {
		
		// 1 marks the ingress direction
		r.setLongField(BRAnnotatedRecordFields.Direction,1);
			
		
		r.setLongField(BRAnnotatedRecordFields.SrcAs,G_15tuple_INDimension.IngressAS.getLong(dim));	
		r.setLongField(BRAnnotatedRecordFields.IngressRtr,G_15tuple_INDimension.IngressRTR.getLong(dim));
		r.setLongField(BRAnnotatedRecordFields.IN,G_15tuple_INDimension.IncomingIF.getLong(dim));
		r.setLongField(BRAnnotatedRecordFields.Src2HopAs,G_15tuple_INDimension.Src2HopAS.getLong(dim));
		r.setLongField(BRAnnotatedRecordFields.SrcFinalAs,G_15tuple_INDimension.SrcFinalAS.getLong(dim));
		r.setLongField(BRAnnotatedRecordFields.Dst2HopAs,G_15tuple_INDimension.Dst2HopAS.getLong(dim));
		r.setLongField(BRAnnotatedRecordFields.DstFinalAs,G_15tuple_INDimension.DstFinalAS.getLong(dim));
		r.setLongField(BRAnnotatedRecordFields.DstAs,G_15tuple_INDimension.EgressAS.getLong(dim));	
		r.setLongField(BRAnnotatedRecordFields.EgressPop,G_15tuple_INDimension.EgressIP.getLong(dim));
		r.setLongField(BRAnnotatedRecordFields.EgressRtr,G_15tuple_INDimension.EgressRTR.getLong(dim));
		r.setLongField(BRAnnotatedRecordFields.IngressPop,G_15tuple_INDimension.IngressIP.getLong(dim));
		r.setLongField(BRAnnotatedRecordFields.OUT,G_15tuple_INDimension.OutgoingIF.getLong(dim));
		r.setLongField(BRAnnotatedRecordFields.InRouterType,0);
		r.setLongField(BRAnnotatedRecordFields.InSamplingType,0);
		r.setLongField(BRAnnotatedRecordFields.OutRouterType,0);
		r.setLongField(BRAnnotatedRecordFields.OutSamplingType,0);
		r.setLongField(BRAnnotatedRecordFields.AppId,0);
		
		NeighbourEntityRulesAnnotation.annotateIngressEntity(r,currentBinTime);
		NeighbourEntityRulesAnnotation.annotateEgressEntity(r,currentBinTime);
		 
		ProspectEntityRulesAnnotation.annotateProspects(r,currentBinTime);
		ProspectEntityRulesAnnotation.annotateSameSideProspects(r,currentBinTime);
		GeographicalAnnotation.annotate(r);		

		OnNetOffNetAnnotation.annotateOnNetOffNetTrafficType(r);
		
		 com.welmerix.mapred.reflex.bizreflex.annotation.BitMileAnnotation.annotate(r,idToPopMap);
		  
	}

	/**
	 * Egress 15-tuple version of fillannotateRecord15tuple_IN. The steps and the zeroed fields are
	 * the same, and only the fixed Direction differs.
	 */
	public void fillannotateRecord15tuple_OUT(AnnotatedRecord r, DimensionSet dim) throws IOException,
			InterruptedException {
		
		// 2 marks the egress direction
		r.setLongField(BRAnnotatedRecordFields.Direction,2);
		
		r.setLongField(BRAnnotatedRecordFields.SrcAs,G_15tuple_OUTDimension.IngressAS.getLong(dim));	
		r.setLongField(BRAnnotatedRecordFields.IngressRtr,G_15tuple_OUTDimension.IngressRTR.getLong(dim));
		r.setLongField(BRAnnotatedRecordFields.IN,G_15tuple_OUTDimension.IncomingIF.getLong(dim));
		r.setLongField(BRAnnotatedRecordFields.Src2HopAs,G_15tuple_OUTDimension.Src2HopAS.getLong(dim));
		r.setLongField(BRAnnotatedRecordFields.SrcFinalAs,G_15tuple_OUTDimension.SrcFinalAS.getLong(dim));
		r.setLongField(BRAnnotatedRecordFields.Dst2HopAs,G_15tuple_OUTDimension.Dst2HopAS.getLong(dim));
		r.setLongField(BRAnnotatedRecordFields.DstFinalAs,G_15tuple_OUTDimension.DstFinalAS.getLong(dim));
		r.setLongField(BRAnnotatedRecordFields.DstAs,G_15tuple_OUTDimension.EgressAS.getLong(dim));	
		r.setLongField(BRAnnotatedRecordFields.EgressPop,G_15tuple_OUTDimension.EgressIP.getLong(dim));
		r.setLongField(BRAnnotatedRecordFields.EgressRtr,G_15tuple_OUTDimension.EgressRTR.getLong(dim));
		r.setLongField(BRAnnotatedRecordFields.IngressPop,G_15tuple_OUTDimension.IngressIP.getLong(dim));
		r.setLongField(BRAnnotatedRecordFields.OUT,G_15tuple_OUTDimension.OutgoingIF.getLong(dim));
		r.setLongField(BRAnnotatedRecordFields.InRouterType,0);
		r.setLongField(BRAnnotatedRecordFields.InSamplingType,0);
		r.setLongField(BRAnnotatedRecordFields.OutRouterType,0);
		r.setLongField(BRAnnotatedRecordFields.OutSamplingType,0);
		r.setLongField(BRAnnotatedRecordFields.AppId,0);
		
		NeighbourEntityRulesAnnotation.annotateIngressEntity(r,currentBinTime);
		NeighbourEntityRulesAnnotation.annotateEgressEntity(r,currentBinTime);
		 
		ProspectEntityRulesAnnotation.annotateProspects(r,currentBinTime);
		ProspectEntityRulesAnnotation.annotateSameSideProspects(r,currentBinTime);
		GeographicalAnnotation.annotate(r);		

		OnNetOffNetAnnotation.annotateOnNetOffNetTrafficType(r);
		
		 BitMileAnnotation.annotate(r,idToPopMap);
		  
	}
	
	/**
	 * Writes ingress AS-path rows for up to three entities of one record: the ingress neighbour
	 * with the ingress rule when its id is not -1, the prev-hop prospect with its rule, and a
	 * distinct final-hop prospect with its rule. Timestamp and IPv6 flag are set once.
	 * IngressAsPathEntityId is rewritten before each fillIngressPath call, which fills the rest
	 * and writes.
	 */
	private void fillIngressASPath(org.apache.hadoop.mapreduce.Mapper.Context c,
			AnnotatedRecord r, ByteBuffer buff, long ipv6traffic) throws IOException,
			InterruptedException {
				
				IngressASPath_tmpCubeKeys.setTimestamp(currentBinTime);
				IngressASPathCube_tmpDimension.IsIpv6.setLong(IngressASPath_tmpCubeKeys,ipv6traffic);
					if(r.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId)!=-1){
					IngressASPathCube_tmpDimension.IngressAsPathEntityId.setLong( IngressASPath_tmpCubeKeys,(r.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId)));
					fillIngressPath(r, c,false,r.getLongField(BRAnnotatedRecordFields.ingressRuleId),buff);
				}
					// Integer.MAX_VALUE marks a missing prospect entity
					if((int)r.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId)!=Integer.MAX_VALUE){
						IngressASPathCube_tmpDimension.IngressAsPathEntityId.setLong( IngressASPath_tmpCubeKeys,(r.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId)));
							fillIngressPath(r, c,true,r.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectRuleId),buff);
					}
					// The prev-hop id is compared as a long with the final-hop id cast to int, so
					// only the final hop's low 32 bits count in the comparison.
					if(r.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId)!=(int)r.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId)
						&& (int)r.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId)!=Integer.MAX_VALUE){
						IngressASPathCube_tmpDimension.IngressAsPathEntityId.setLong( IngressASPath_tmpCubeKeys,r.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId));
							fillIngressPath(r, c,true,r.getLongField(BRAnnotatedRecordFields.ingressFinalProspectRuleId),buff);
					}
		
	}
	
	
	
	/**
	 * Fills the AS path and ingress location fields, the byte count and buff, sets the given rule,
	 * then writes one row for each Type whose test passes. For example, a neighbour call on a
	 * record with hasSameSideProspect 1, egressEntityType 1 and hasProspect 1 writes Types 1, 2
	 * and 4, and the prospect call for that record writes 20 and 40.
	 */
	private void fillIngressPath(AnnotatedRecord r,org.apache.hadoop.mapreduce.Mapper.Context context,boolean prospect,Long ruleId, ByteBuffer buff) throws IOException,InterruptedException{
		Logger.log(LogLevel.DEBUG, "Inside IngressPath");
		IngressASPathCube_tmpDimension.FlowDirection.setLong(IngressASPath_tmpCubeKeys, 1);
		IngressASPathCube_tmpDimension.SrcFinalAS.setLong( IngressASPath_tmpCubeKeys,r.getLongField(BRAnnotatedRecordFields.SrcFinalAs));
		IngressASPathCube_tmpDimension.Src2HopAS.setLong(  IngressASPath_tmpCubeKeys,r.getLongField(BRAnnotatedRecordFields.Src2HopAs));
		IngressASPathCube_tmpDimension.IngressAS.setLong( IngressASPath_tmpCubeKeys,r.getLongField(BRAnnotatedRecordFields.SrcAs));
		
		IngressASPathCube_tmpDimension.DstFinalAS.setLong( IngressASPath_tmpCubeKeys,r.getLongField(BRAnnotatedRecordFields.DstFinalAs));
		IngressASPathCube_tmpDimension.Dst2HopAS.setLong(  IngressASPath_tmpCubeKeys,r.getLongField(BRAnnotatedRecordFields.Dst2HopAs));
		IngressASPathCube_tmpDimension.EgressAS.setLong( IngressASPath_tmpCubeKeys,r.getLongField(BRAnnotatedRecordFields.DstAs));
		IngressASPathCube_tmpDimension.IngressIP.setLong( IngressASPath_tmpCubeKeys,r.getLongField(BRAnnotatedRecordFields.IngressPop));
		IngressASPathCube_tmpDimension.IngressRTR.setLong( IngressASPath_tmpCubeKeys,r.getLongField(BRAnnotatedRecordFields.IngressRtr));
		IngressASPathCube_tmpDimension.IncomingIF.setLong( IngressASPath_tmpCubeKeys,r.getLongField(BRAnnotatedRecordFields.IN));

		// sortedBytes is written as 0 on every row, so it never splits keys in this mapper.
		IngressASPathCube_tmpDimension.sortedBytes.setLong( IngressASPath_tmpCubeKeys,0);
	    IngressASPathCube_tmpMeasure.TTS_B.setLong(IngressASPath_tmpCubeValues,numBytes); 
		IngressASPathCube_tmpMeasure.CPT_TTS_B.setCISByteBuffer(IngressASPath_tmpCubeValues, buff);
		
				// one record is written per matching type; prospect types are the base type times ten
				IngressASPathCube_tmpDimension.IngressRuleId.setLong(IngressASPath_tmpCubeKeys, ruleId);
				// Type 1 is written only on the neighbour call. Prospect calls have no Type 1
				// counterpart.
				if(!prospect && r.getLongField(BRAnnotatedRecordFields.hasSameSideProspect)==1){
					IngressASPathCube_tmpDimension.Type.setLong(IngressASPath_tmpCubeKeys, 1);
				    context.write(IngressASPath_tmpCubeKeys, IngressASPath_tmpCubeValues);
				}
				// An egressEntityType other than 1 or 2 skips every test from here down, so only
				// Type 1 can be written for such a record.
				if(r.getLongField(BRAnnotatedRecordFields.egressEntityType)==1){
					if(!prospect){
						IngressASPathCube_tmpDimension.Type.setLong(  IngressASPath_tmpCubeKeys, 2);
						}else{
							IngressASPathCube_tmpDimension.Type.setLong(  IngressASPath_tmpCubeKeys, 20);
						}
					context.write(IngressASPath_tmpCubeKeys, IngressASPath_tmpCubeValues);
				}
				if(r.getLongField(BRAnnotatedRecordFields.egressEntityType)==2){
					if(!prospect){
						IngressASPathCube_tmpDimension.Type.setLong(  IngressASPath_tmpCubeKeys, 3);
						}else{
							IngressASPathCube_tmpDimension.Type.setLong(  IngressASPath_tmpCubeKeys, 30);
						}
					context.write(IngressASPath_tmpCubeKeys, IngressASPath_tmpCubeValues);
				}
				if(r.getLongField(BRAnnotatedRecordFields.hasProspect)==1){
					if(r.getLongField(BRAnnotatedRecordFields.egressEntityType)==1){
						if(!prospect){
						IngressASPathCube_tmpDimension.Type.setLong(  IngressASPath_tmpCubeKeys, 4);
						}else{
							IngressASPathCube_tmpDimension.Type.setLong(  IngressASPath_tmpCubeKeys, 40);
						}
						context.write(IngressASPath_tmpCubeKeys, IngressASPath_tmpCubeValues);
					}
					if(r.getLongField(BRAnnotatedRecordFields.egressEntityType)==2){
						if(!prospect){
						IngressASPathCube_tmpDimension.Type.setLong(  IngressASPath_tmpCubeKeys, 5);
						}else{
							IngressASPathCube_tmpDimension.Type.setLong(  IngressASPath_tmpCubeKeys, 50);
						}
						context.write(IngressASPath_tmpCubeKeys, IngressASPath_tmpCubeValues);
					}
				
				}
	}
	
	
	
	/**
	 * Egress mirror of fillIngressASPath. It uses the egress neighbour with the egress rule when
	 * the id is not -1, then the egress prev-hop prospect and a distinct final-hop prospect, each
	 * with its own rule.
	 */
	private void fillEgressASPath(org.apache.hadoop.mapreduce.Mapper.Context c,
			AnnotatedRecord r, ByteBuffer buff,long ipv6traffic) throws IOException,
			InterruptedException {
		Logger.log(LogLevel.DEBUG, "Inside EgressPath");
		EgressASPath_tmpCubeKeys.setTimestamp(currentBinTime);
		EgressASPathCube_tmpDimension.IsIpv6.setLong(EgressASPath_tmpCubeKeys,ipv6traffic);
		
		// EgressNeighborEntityId is reused to hold the prospect ids on the prospect calls below,
		// so this key field always holds whichever entity is being written.
		if(r.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId)!=-1){
			EgressASPathCube_tmpDimension.EgressNeighborEntityId.setLong(EgressASPath_tmpCubeKeys,r.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));
			fillEgressPath(r, c,false,r.getLongField(BRAnnotatedRecordFields.egressRuleId),buff);
		}
		// Integer.MAX_VALUE marks a missing prospect entity
		if((int)r.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId)!=Integer.MAX_VALUE){
			EgressASPathCube_tmpDimension.EgressNeighborEntityId.setLong(EgressASPath_tmpCubeKeys,r.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId));
			fillEgressPath(r, c,true,r.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectRuleId),buff);
		}
		if(r.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId)!=(int)r.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId)
				&& (int)r.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId)!=Integer.MAX_VALUE){
			EgressASPathCube_tmpDimension.EgressNeighborEntityId.setLong(EgressASPath_tmpCubeKeys,r.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId));
			fillEgressPath(r, c,true,r.getLongField(BRAnnotatedRecordFields.egressFinalProspectRuleId),buff);
		}
		
	}

	
	/* 
	 * Writes one egress path record per matching type; prospect rules use the tenfold type codes.
	 */
	private void fillEgressPath(AnnotatedRecord annotatedRecord,
			org.apache.hadoop.mapreduce.Mapper.Context context, boolean prospect, long ruleId, ByteBuffer buff)
			throws IOException, InterruptedException {
		// Mirror of fillIngressPath. Type 1 needs hasProspect on the non-prospect call, Types 2
		// and 3 key on ingressEntityType, and Types 4 and 5 also need hasSameSideProspect. For
		// example, a prospect call with ingressEntityType 2 and hasSameSideProspect 1 writes 30
		// and 50.
		EgressASPathCube_tmpDimension.FlowDirection.setLong(
				EgressASPath_tmpCubeKeys, 2L);
		EgressASPathCube_tmpDimension.SrcFinalAS.setLong(
				EgressASPath_tmpCubeKeys, annotatedRecord
						.getLongField(BRAnnotatedRecordFields.SrcFinalAs));
		EgressASPathCube_tmpDimension.Src2HopAS.setLong(
				EgressASPath_tmpCubeKeys, annotatedRecord
						.getLongField(BRAnnotatedRecordFields.Src2HopAs));
		EgressASPathCube_tmpDimension.IngressAS.setLong(
				EgressASPath_tmpCubeKeys, annotatedRecord
						.getLongField(BRAnnotatedRecordFields.SrcAs));
		EgressASPathCube_tmpDimension.DstFinalAS
				.setLong(EgressASPath_tmpCubeKeys,
						annotatedRecord
								.getLongField(BRAnnotatedRecordFields.DstFinalAs));
		EgressASPathCube_tmpDimension.Dst2HopAS.setLong(EgressASPath_tmpCubeKeys,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.Dst2HopAs));
		EgressASPathCube_tmpDimension.EgressAS
				.setLong(EgressASPath_tmpCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.DstAs));
		EgressASPathCube_tmpDimension.EgressIP.setLong(
				EgressASPath_tmpCubeKeys, annotatedRecord
						.getLongField(BRAnnotatedRecordFields.EgressPop));
		EgressASPathCube_tmpDimension.EgressRTR.setLong(
				EgressASPath_tmpCubeKeys, annotatedRecord
						.getLongField(BRAnnotatedRecordFields.EgressRtr));
		EgressASPathCube_tmpDimension.OutgoingIF.setLong(
				EgressASPath_tmpCubeKeys, annotatedRecord
						.getLongField(BRAnnotatedRecordFields.OUT));

		// let sortedBytes be 0
		EgressASPathCube_tmpDimension.sortedBytes.setLong(
				EgressASPath_tmpCubeKeys, 0);

		EgressASPathCube_tmpMeasure.TTS_B.setLong(
				EgressASPath_tmpCubeValues, this.numBytes);
		EgressASPathCube_tmpMeasure.CPT_TTS_B
				.setCISByteBuffer(EgressASPath_tmpCubeValues, buff);
		EgressASPathCube_tmpDimension.EgressRuleId.setLong(EgressASPath_tmpCubeKeys,
				ruleId);
		if (!prospect
				&& annotatedRecord
						.getLongField(BRAnnotatedRecordFields.hasProspect) == 1L) {
			EgressASPathCube_tmpDimension.Type.setLong(EgressASPath_tmpCubeKeys, 1L);
			context.write(EgressASPath_tmpCubeKeys, EgressASPath_tmpCubeValues);
		}
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 1) {
			if (!prospect) {
				EgressASPathCube_tmpDimension.Type.setLong(EgressASPath_tmpCubeKeys, 2L);
			} else {
				EgressASPathCube_tmpDimension.Type.setLong(EgressASPath_tmpCubeKeys, 20L);
			}
			context.write(EgressASPath_tmpCubeKeys, EgressASPath_tmpCubeValues);
		}

		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 2) {
			if (!prospect) {
				EgressASPathCube_tmpDimension.Type.setLong(EgressASPath_tmpCubeKeys, 3L);
			} else {
				EgressASPathCube_tmpDimension.Type.setLong(EgressASPath_tmpCubeKeys, 30L);
			}
			context.write(EgressASPath_tmpCubeKeys, EgressASPath_tmpCubeValues);
		}
		if (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.hasSameSideProspect) == 1L
				&& annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 1) {
			if (!prospect) {
				EgressASPathCube_tmpDimension.Type.setLong(EgressASPath_tmpCubeKeys, 4L);
			} else {
				EgressASPathCube_tmpDimension.Type.setLong(EgressASPath_tmpCubeKeys, 40L);
			}
			context.write(EgressASPath_tmpCubeKeys, EgressASPath_tmpCubeValues);
		}
		if (annotatedRecord
				.getLongField(BRAnnotatedRecordFields.hasSameSideProspect) == 1L
				&& annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 2) {
			if (!prospect) {
				EgressASPathCube_tmpDimension.Type.setLong(EgressASPath_tmpCubeKeys, 5L);
			} else {
				EgressASPathCube_tmpDimension.Type.setLong(EgressASPath_tmpCubeKeys, 50L);
			}
			context.write(EgressASPath_tmpCubeKeys, EgressASPath_tmpCubeValues);
		}
	}
	
	/**
	 * Interface landing CPT row keyed by the ingress connecting entity id and type rather than by
	 * neighbour id, together with both pops, router, interface and IPv6 flag. It carries bit-mile,
	 * six traffic-type and total buffers as in the other CPT landing rows.
	 */
	private void fillCPTInIFLanding(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord,
			ByteBuffer buff, long ipv6traffic) throws IOException, InterruptedException{
		CPTInIFLandingCubeDim.setTimestamp(currentBinTime);
		CPTInIFLdgDimension.FlowDirection.setLong(CPTInIFLandingCubeDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.Direction));
		CPTInIFLdgDimension.IngressConnectingEntityId.setLong(CPTInIFLandingCubeDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.ingressConnectingEntityId));
		CPTInIFLdgDimension.IngressConnectingEntityType.setLong(
				CPTInIFLandingCubeDim, annotatedRecord
						.getLongField(BRAnnotatedRecordFields.ingressConnectingEntityType));
		CPTInIFLdgDimension.IncomingIF.setLong(CPTInIFLandingCubeDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.IN));
		CPTInIFLdgDimension.IngressIP.setLong(CPTInIFLandingCubeDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.IngressPop));
		CPTInIFLdgDimension.IngressRTR.setLong(CPTInIFLandingCubeDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.IngressRtr));

		CPTInIFLdgDimension.IsIpv6.setLong(CPTInIFLandingCubeDim, ipv6traffic);

		CPTInIFLdgDimension.EgressIP.setLong(CPTInIFLandingCubeDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.EgressPop));

		// The scaled bit-mile buffer is built fresh for each call from buff and the record's
		// bitMiles value.
		CPTInIFLdgMeasure.CPT_Bit_Miles_BB.setCISByteBuffer(CPTInIFLandingCubeMes,
				getBitMilesBB(annotatedRecord, buff));

		CPTInIFLdgMeasure.CPT_Con_BB
				.setCISByteBuffer(
						CPTInIFLandingCubeMes,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic.getType() ? buff
								: EMPTY_BYTEBUFFER);
		CPTInIFLdgMeasure.CPT_Reg_BB
				.setCISByteBuffer(
						CPTInIFLandingCubeMes,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic.getType() ? buff
								: EMPTY_BYTEBUFFER);
		CPTInIFLdgMeasure.CPT_Loc_BB
				.setCISByteBuffer(
						CPTInIFLandingCubeMes,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC.getType() ? buff
								: EMPTY_BYTEBUFFER);
		CPTInIFLdgMeasure.CPT_TTS_B.setCISByteBuffer(CPTInIFLandingCubeMes,
				buff);
		CPTInIFLdgMeasure.CPT_XAt_BB.setCISByteBuffer(
				CPTInIFLandingCubeMes,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic.getType() ? buff
						: EMPTY_BYTEBUFFER);
		CPTInIFLdgMeasure.CPT_XOt_BB.setCISByteBuffer(CPTInIFLandingCubeMes,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others.getType() ? buff
						: EMPTY_BYTEBUFFER);
		CPTInIFLdgMeasure.CPT_XPa_BB
				.setCISByteBuffer(
						CPTInIFLandingCubeMes,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic.getType() ? buff
								: EMPTY_BYTEBUFFER);
		context.write(CPTInIFLandingCubeDim, CPTInIFLandingCubeMes);
	}

	/**
	 * Egress interface landing CPT row keyed by the egress connecting entity id and type, both
	 * pops, egress router, outgoing interface and IPv6 flag.
	 */
	private void fillCPTEgIFLanding(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord,
			ByteBuffer buff, long ipv6traffic) throws IOException, InterruptedException{

		CPTEgIFLandingCubeDim.setTimestamp(currentBinTime);
		CPTEgIFLdgDimension.FlowDirection.setLong(CPTEgIFLandingCubeDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.Direction));
		CPTEgIFLdgDimension.EgressConnectingEntityId.setLong(CPTEgIFLandingCubeDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.egressConnectingEntityId));

		CPTEgIFLdgDimension.EgressConnectingEntityType.setLong(CPTEgIFLandingCubeDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.egressConnectingEntityType));

		CPTEgIFLdgDimension.OutgoingIF.setLong(CPTEgIFLandingCubeDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.OUT));

		CPTEgIFLdgDimension.IngressIP.setLong(CPTEgIFLandingCubeDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.IngressPop));
		CPTEgIFLdgDimension.EgressRTR.setLong(CPTEgIFLandingCubeDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.EgressRtr));

		CPTEgIFLdgDimension.IsIpv6.setLong(CPTEgIFLandingCubeDim, ipv6traffic);

		CPTEgIFLdgDimension.EgressIP.setLong(CPTEgIFLandingCubeDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.EgressPop));

		CPTEgIFLdgMeasure.CPT_Bit_Miles_BB.setCISByteBuffer(CPTEgIFLandingCubeMes,
				getBitMilesBB(annotatedRecord, buff));

		CPTEgIFLdgMeasure.CPT_Con_BB.setCISByteBuffer(
				CPTEgIFLandingCubeMes,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Continental_traffic
						.getType() ? buff : EMPTY_BYTEBUFFER);
		CPTEgIFLdgMeasure.CPT_Reg_BB.setCISByteBuffer(
				CPTEgIFLandingCubeMes,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.Regional_traffic
						.getType() ? buff : EMPTY_BYTEBUFFER);
		CPTEgIFLdgMeasure.CPT_Loc_BB
				.setCISByteBuffer(
						CPTEgIFLandingCubeMes,
						annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.LOCAL_TRAFFIC
								.getType() ? buff : EMPTY_BYTEBUFFER);
		CPTEgIFLdgMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgIFLandingCubeMes, buff);
		CPTEgIFLdgMeasure.CPT_XAt_BB.setCISByteBuffer(
				CPTEgIFLandingCubeMes,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XAtlantic_traffic
						.getType() ? buff : EMPTY_BYTEBUFFER);
		CPTEgIFLdgMeasure.CPT_XOt_BB.setCISByteBuffer(
				CPTEgIFLandingCubeMes,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.others
						.getType() ? buff : EMPTY_BYTEBUFFER);
		CPTEgIFLdgMeasure.CPT_XPa_BB.setCISByteBuffer(
				CPTEgIFLandingCubeMes,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.trafficType) == GeographicalAnnotation.TrafficType.XPacific_traffic
						.getType() ? buff : EMPTY_BYTEBUFFER);

		context.write(CPTEgIFLandingCubeDim, CPTEgIFLandingCubeMes);
	}

	/**
	 * Egress interface ports CPT row keyed by AppID, direction, egress connecting entity id and
	 * type, router, interface and IPv6 flag. It makes one write with buff.
	 */
	public void fillCPTEgIFPorts(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord,
			ByteBuffer buff, long ipv6traffic) throws IOException, InterruptedException{

		CPTEgIFPortsCubeDim.setTimestamp(currentBinTime);
		CPTEgIFPortsDimension.AppID.setLong(CPTEgIFPortsCubeDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.AppId));

		CPTEgIFPortsDimension.FlowDirection.setLong(CPTEgIFPortsCubeDim,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		CPTEgIFPortsDimension.EgressConnectingEntityId.setLong(CPTEgIFPortsCubeDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.egressConnectingEntityId));

		CPTEgIFPortsDimension.EgressConnectingEntityType.setLong(CPTEgIFPortsCubeDim,
				annotatedRecord
						.getLongField(BRAnnotatedRecordFields.egressConnectingEntityType));

		CPTEgIFPortsDimension.EgressRTR.setLong(CPTEgIFPortsCubeDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.EgressRtr));

		CPTEgIFPortsDimension.IsIpv6.setLong(CPTEgIFPortsCubeDim, ipv6traffic);

		CPTEgIFPortsDimension.OutgoingIF.setLong(CPTEgIFPortsCubeDim,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));
		CPTEgIFPortsMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgIFPortsCubeMes, buff);

		context.write(CPTEgIFPortsCubeDim, CPTEgIFPortsCubeMes);
	}
	
	/**
	 * Egress pop and router CPT row holding both pops and both routers. OutgoingIF is always 0, so
	 * rows that differ only in interface share one key.
	 */
	public void fillCPTEgPopRtrInt(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord,ByteBuffer buff, long ipv6traffic) throws IOException, InterruptedException{

		CPTEgPopRtrIntDim.setTimestamp(currentBinTime);
		CPTEgPopRtrIntDimension.EgressIP.setLong(CPTEgPopRtrIntDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.EgressPop));
		CPTEgPopRtrIntDimension.IngressIP.setLong(CPTEgPopRtrIntDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.IngressPop));
		CPTEgPopRtrIntDimension.EgressRTR.setLong(CPTEgPopRtrIntDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.EgressRtr));
		CPTEgPopRtrIntDimension.IngressRTR.setLong(CPTEgPopRtrIntDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.IngressRtr));
		CPTEgPopRtrIntDimension.FlowDirection.setLong(CPTEgPopRtrIntDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.Direction));
		CPTEgPopRtrIntDimension.IsIpv6.setLong(CPTEgPopRtrIntDim, ipv6traffic);
		CPTEgPopRtrIntDimension.OutgoingIF.setLong(CPTEgPopRtrIntDim, 0);
		CPTEgPopRtrIntMeasure.CPT_TTS_B.setCISByteBuffer(
				CPTEgPopRtrIntMes, buff);
		context.write(CPTEgPopRtrIntDim, CPTEgPopRtrIntMes);
	}
	
	/**
	 * Ingress counterpart of fillCPTEgPopRtrInt, with IncomingIF always 0.
	 */
	public void fillCPTInPopRtrInt(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord,ByteBuffer buff, long ipv6traffic) throws IOException, InterruptedException{

		CPTInPopRtrIntDim.setTimestamp(currentBinTime);
		CPTInPopRtrIntDimension.EgressIP.setLong(CPTInPopRtrIntDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.EgressPop));
		CPTInPopRtrIntDimension.IngressIP.setLong(CPTInPopRtrIntDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.IngressPop));
		CPTInPopRtrIntDimension.EgressRTR.setLong(CPTInPopRtrIntDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.EgressRtr));
		CPTInPopRtrIntDimension.IngressRTR.setLong(CPTInPopRtrIntDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.IngressRtr));
		CPTInPopRtrIntDimension.FlowDirection.setLong(CPTInPopRtrIntDim, annotatedRecord
				.getLongField(BRAnnotatedRecordFields.Direction));
		CPTInPopRtrIntDimension.IsIpv6.setLong(CPTInPopRtrIntDim, ipv6traffic);
		CPTInPopRtrIntDimension.IncomingIF.setLong(CPTInPopRtrIntDim, 0);
		CPTInPopRtrIntMeasure.CPT_TTS_B.setCISByteBuffer(
				CPTInPopRtrIntMes, buff);
		context.write(CPTInPopRtrIntDim, CPTInPopRtrIntMes);
	}

	
	/**
	 * Ingress interface ports CPT row keyed by AppID, direction, connecting entity id and type,
	 * ingress router, incoming interface and IPv6 flag.
	 */
	public void fillCPTInIFPorts(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff ,long ipv6traffic) throws IOException, InterruptedException{
		CPTInIFPortsCubeDim.setTimestamp(currentBinTime);
		CPTInIFPortsDimension.AppID.setLong(CPTInIFPortsCubeDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.AppId));
		CPTInIFPortsDimension.FlowDirection.setLong(CPTInIFPortsCubeDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		CPTInIFPortsDimension.IngressConnectingEntityId.setLong(CPTInIFPortsCubeDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressConnectingEntityId));
		CPTInIFPortsDimension.IngressConnectingEntityType.setLong(CPTInIFPortsCubeDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressConnectingEntityType));
		CPTInIFPortsDimension.IngressRTR.setLong(CPTInIFPortsCubeDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr));
		CPTInIFPortsDimension.IsIpv6.setLong(CPTInIFPortsCubeDim, ipv6traffic);
		CPTInIFPortsDimension.IncomingIF.setLong(CPTInIFPortsCubeDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.IN));
		
		CPTInIFPortsMeasure.CPT_TTS_B.setCISByteBuffer(CPTInIFPortsCubeMes, buff);
		
		context.write(CPTInIFPortsCubeDim, CPTInIFPortsCubeMes);
		
	}

	
	/**
	 * Returns a new 96-byte buffer whose i-th long is the i-th long of b1 multiplied by the
	 * record's bitMiles and truncated toward zero by the cast. For example, 1000 with bitMiles 2.5
	 * gives 2500, and with bitMiles 0.333 gives 333. b1 is read at absolute indexes, so its
	 * position is untouched, and a buffer shorter than 96 bytes throws IndexOutOfBoundsException.
	 */
	private ByteBuffer getBitMilesBB(AnnotatedRecord annotatedRecord, ByteBuffer b1){
		ByteBuffer res = ByteBuffer.allocate(96); //12 longs of 8 bytes each
		for(int i=0;i<12;i++) {//values are longs stored in ByteBuffer Object
			// The product is computed in double, so a stored long above 2 to the 53rd power loses
			// low-order digits before the cast back to long.
			res.putLong(i*8, (long)(b1.getLong(i*8)*(annotatedRecord.getDoubleField(BRAnnotatedRecordFields.bitMiles))));
		}
		return res;
	}
	
	
	
	/**
	 * Interface AS-path rows. The connecting entity id is the router-interface id built from the
	 * ingress router and incoming interface, and it is set once. fillIngressPathIF always runs
	 * with prospect false, then again with true for a known prev hop and for a distinct known
	 * final hop. No prospect id or rule id enters the key, so the two prospect calls write
	 * identical rows.
	 */
	private void fillIngressASPathIF(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException, InterruptedException{
		
		IngressASPathIF_tmpCubeKeys.setTimestamp(currentBinTime);
		IngressASPathCubeIF_tmpDimension.IsIpv6.setLong(IngressASPathIF_tmpCubeKeys, ipv6traffic);
		IngressASPathCubeIF_tmpDimension.IngressConnectingEntityId.setLong(IngressASPathIF_tmpCubeKeys, 
								Util.getRouterInterfaceId(annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr),
								annotatedRecord.getLongField(BRAnnotatedRecordFields.IN)));

		fillIngressPathIF(annotatedRecord, context, false, buff);
		if((int)annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId)!=Integer.MAX_VALUE)
			fillIngressPathIF(annotatedRecord, context, true, buff);
		if((annotatedRecord
												.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId) != (int)annotatedRecord
												.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId)) 
				&& ((int)annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId)!=Integer.MAX_VALUE)){
			fillIngressPathIF(annotatedRecord, context, true, buff);
		}
	}

	/**
	 * Fills the AS path, router, interface, byte count and buff, then writes one row per passing
	 * Type. For example, a non-prospect call with ingressConnectingEntityType 5, egressEntityType
	 * 2 and hasProspect 1 writes Types 1, 3 and 5, and a prospect call on the same record writes
	 * 30 and 50.
	 */
	private void fillIngressPathIF(AnnotatedRecord annotatedRecord, org.apache.hadoop.mapreduce.Mapper.Context context, boolean prospect, ByteBuffer buff) throws IOException, InterruptedException{
		Logger.log(LogLevel.DEBUG, "Inside IngressPath IF");
		IngressASPathCubeIF_tmpDimension.FlowDirection.setLong(IngressASPathIF_tmpCubeKeys, 1L);
		IngressASPathCubeIF_tmpDimension.SrcFinalAS.setLong(IngressASPathIF_tmpCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.SrcFinalAs));
		IngressASPathCubeIF_tmpDimension.Src2HopAS.setLong(IngressASPathIF_tmpCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.Src2HopAs));
		IngressASPathCubeIF_tmpDimension.IngressAS.setLong(IngressASPathIF_tmpCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.SrcAs));
		IngressASPathCubeIF_tmpDimension.DstFinalAS.setLong(IngressASPathIF_tmpCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.DstFinalAs));
		IngressASPathCubeIF_tmpDimension.Dst2HopAS.setLong(IngressASPathIF_tmpCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.Dst2HopAs));
		IngressASPathCubeIF_tmpDimension.EgressAS.setLong(IngressASPathIF_tmpCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.DstAs));
		IngressASPathCubeIF_tmpDimension.IngressRTR.setLong(IngressASPathIF_tmpCubeKeys,annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr));
		IngressASPathCubeIF_tmpDimension.IncomingIF.setLong(IngressASPathIF_tmpCubeKeys,annotatedRecord.getLongField(BRAnnotatedRecordFields.IN));
		IngressASPathCubeIF_tmpDimension.sortedBytes.setLong(IngressASPathIF_tmpCubeKeys, 0L);
		
		IngressASPathCubeIF_tmpMeasure.TTS_B.setLong(IngressASPathIF_tmpCubeValues, numBytes);
		IngressASPathCubeIF_tmpMeasure.CPT_TTS_B.setCISByteBuffer(IngressASPathIF_tmpCubeValues, buff);

			//type 1
			if ((!prospect)
				&& (((annotatedRecord.getLongField(BRAnnotatedRecordFields.hasSameSideProspect) == 1)) || ((int)annotatedRecord
								.getLongField(BRAnnotatedRecordFields.ingressConnectingEntityType) == 5))) {
				// Type 1 here passes when hasSameSideProspect is 1 or when the ingress connecting
				// entity type is 5. Either condition alone is enough.
				IngressASPathCubeIF_tmpDimension.Type.setLong(IngressASPathIF_tmpCubeKeys, 1L);
				context.write(IngressASPathIF_tmpCubeKeys, IngressASPathIF_tmpCubeValues);
			}
			//type 2 or 20
			if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 1) {
				if (!prospect)
					IngressASPathCubeIF_tmpDimension.Type.setLong(IngressASPathIF_tmpCubeKeys, 2L);
				else
					IngressASPathCubeIF_tmpDimension.Type.setLong(IngressASPathIF_tmpCubeKeys, 20L);
				context.write(IngressASPathIF_tmpCubeKeys, IngressASPathIF_tmpCubeValues);
			}
			//type 3 or 30
			if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 2) {
				if (!prospect)
					IngressASPathCubeIF_tmpDimension.Type.setLong(IngressASPathIF_tmpCubeKeys, 3L);
				else
					IngressASPathCubeIF_tmpDimension.Type.setLong(IngressASPathIF_tmpCubeKeys, 30L);
				context.write(IngressASPathIF_tmpCubeKeys, IngressASPathIF_tmpCubeValues);
			}
			//type 4 or 40
			if ((annotatedRecord.getLongField(BRAnnotatedRecordFields.hasProspect) == 1)
					&& (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 1)) { 
				if (!prospect)
					IngressASPathCubeIF_tmpDimension.Type.setLong(IngressASPathIF_tmpCubeKeys, 4L);
				else
					IngressASPathCubeIF_tmpDimension.Type.setLong(IngressASPathIF_tmpCubeKeys, 40L);
				context.write(IngressASPathIF_tmpCubeKeys, IngressASPathIF_tmpCubeValues);
			}
			//type 5 or 50
			if ((annotatedRecord.getLongField(BRAnnotatedRecordFields.hasProspect) == 1)
					&& (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 2)) {
				if (!prospect)
					IngressASPathCubeIF_tmpDimension.Type.setLong(IngressASPathIF_tmpCubeKeys, 5L);
				else
					IngressASPathCubeIF_tmpDimension.Type.setLong(IngressASPathIF_tmpCubeKeys, 50L);
				context.write(IngressASPathIF_tmpCubeKeys, IngressASPathIF_tmpCubeValues);
			}
			
	}
	
	
	/**
	 * Egress interface AS-path rows. It mirrors fillIngressASPathIF, using the egress router and
	 * outgoing interface as the connecting entity and the egress prospect hops for the prospect
	 * calls.
	 */
	private void fillEgressASPathIF(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord  annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException, InterruptedException{
		Logger.log(LogLevel.DEBUG, "Inside EgressPath IF");
		EgressASPathIF_tmpCubeKeys.setTimestamp(currentBinTime);
		EgressASPathCubeIF_tmpDimension.IsIpv6.setLong(EgressASPathIF_tmpCubeKeys, ipv6traffic);
		EgressASPathCubeIF_tmpDimension.EgressConnectingEntityId.setLong(EgressASPathIF_tmpCubeKeys, 
								Util.getRouterInterfaceId(annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr),
								annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT)));
		fillEgressPathIF(annotatedRecord,context, false, buff);
		if((int)annotatedRecord
					.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId)!=Integer.MAX_VALUE)
				fillEgressPathIF(annotatedRecord,context, true, buff);
		if((annotatedRecord
							.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId) != (int)annotatedRecord
							.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId)) 
			&& ((int)annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId)!=Integer.MAX_VALUE)) {
				fillEgressPathIF(annotatedRecord,context, true, buff);
		}
	}

	/**
	 * Mirror of fillIngressPathIF. Type 1 needs hasProspect or an egress connecting entity type of
	 * 5. Types 2 and 3 key on ingressEntityType, and Types 4 and 5 also need hasSameSideProspect.
	 */
	private void fillEgressPathIF(AnnotatedRecord annotatedRecord, org.apache.hadoop.mapreduce.Mapper.Context context, boolean prospect, ByteBuffer buff) throws IOException, InterruptedException{
		EgressASPathCubeIF_tmpDimension.FlowDirection.setLong(EgressASPathIF_tmpCubeKeys, 2L);
		EgressASPathCubeIF_tmpDimension.SrcFinalAS.setLong(EgressASPathIF_tmpCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.SrcFinalAs));
		EgressASPathCubeIF_tmpDimension.Src2HopAS.setLong(EgressASPathIF_tmpCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.Src2HopAs));
		EgressASPathCubeIF_tmpDimension.IngressAS.setLong(EgressASPathIF_tmpCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.SrcAs));
		EgressASPathCubeIF_tmpDimension.DstFinalAS.setLong(EgressASPathIF_tmpCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.DstFinalAs));
		EgressASPathCubeIF_tmpDimension.Dst2HopAS.setLong(EgressASPathIF_tmpCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.Dst2HopAs));
		EgressASPathCubeIF_tmpDimension.EgressAS.setLong(EgressASPathIF_tmpCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.DstAs));
		EgressASPathCubeIF_tmpDimension.EgressRTR.setLong(EgressASPathIF_tmpCubeKeys, annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr));
		EgressASPathCubeIF_tmpDimension.OutgoingIF.setLong(EgressASPathIF_tmpCubeKeys,annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));
		EgressASPathCubeIF_tmpDimension.sortedBytes.setLong(EgressASPathIF_tmpCubeKeys, 0L);

		EgressASPathCubeIF_tmpMeasure.TTS_B.setLong(EgressASPathIF_tmpCubeValues, numBytes);
		EgressASPathCubeIF_tmpMeasure.CPT_TTS_B.setCISByteBuffer(EgressASPathIF_tmpCubeValues, buff);
		
			//type 1
			if ((!prospect)
				&& (((annotatedRecord.getLongField(BRAnnotatedRecordFields.hasProspect) == 1)) || ((int)annotatedRecord
						.getLongField(BRAnnotatedRecordFields.egressConnectingEntityType) == 5))){
				EgressASPathCubeIF_tmpDimension.Type.setLong(EgressASPathIF_tmpCubeKeys, 1L);
				context.write(EgressASPathIF_tmpCubeKeys, EgressASPathIF_tmpCubeValues);
			}
			
			//type 2 or 20
			if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 1) {
				if(!prospect)
					EgressASPathCubeIF_tmpDimension.Type.setLong(EgressASPathIF_tmpCubeKeys, 2L);
				else
					EgressASPathCubeIF_tmpDimension.Type.setLong(EgressASPathIF_tmpCubeKeys, 20L);
				context.write(EgressASPathIF_tmpCubeKeys, EgressASPathIF_tmpCubeValues);
			}
			
			//type 3 or 30
			if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 2) {
				if(!prospect)
					EgressASPathCubeIF_tmpDimension.Type.setLong(EgressASPathIF_tmpCubeKeys, 3L);
				else
					EgressASPathCubeIF_tmpDimension.Type.setLong(EgressASPathIF_tmpCubeKeys, 30L);
				context.write(EgressASPathIF_tmpCubeKeys, EgressASPathIF_tmpCubeValues);
			}

			//type 4 or 40
			if ((annotatedRecord.getLongField(BRAnnotatedRecordFields.hasSameSideProspect) == 1) 
					&& (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 1)) {
				if(!prospect)
					EgressASPathCubeIF_tmpDimension.Type.setLong(EgressASPathIF_tmpCubeKeys, 4L);
				else
					EgressASPathCubeIF_tmpDimension.Type.setLong(EgressASPathIF_tmpCubeKeys, 40L);
				context.write(EgressASPathIF_tmpCubeKeys, EgressASPathIF_tmpCubeValues);
			}
			
			//type 5 or 50
			if ((annotatedRecord.getLongField(BRAnnotatedRecordFields.hasSameSideProspect) == 1) 
					&& (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressEntityType) == 2)) {
				if(!prospect)
					EgressASPathCubeIF_tmpDimension.Type.setLong(EgressASPathIF_tmpCubeKeys, 5L);
				else
					EgressASPathCubeIF_tmpDimension.Type.setLong(EgressASPathIF_tmpCubeKeys, 50L);
				context.write(EgressASPathIF_tmpCubeKeys, EgressASPathIF_tmpCubeValues);
			}
	}
	
  /**
   * Writes the task's statistics rows, stamped with the last Master record's bin time. First comes
   * a TotalProcessed row with the record and byte totals, then one row for each drop reason other
   * than NO_ERROR that counted at least one record. If no Master record arrived, currentBinTime is
   * still 0 or null and nothing is written.
   */
  @Override
  protected void fillLoggingCounters(org.apache.hadoop.mapreduce.Mapper.Context context) throws IOException, InterruptedException {
	// The null test comes first, so the later comparison with 0 unboxes a non-null value.
	if(currentBinTime==null || currentBinTime==0)
		return;
	
	LoggingStats_Keys.setTimestamp(currentBinTime);
	// The same key and value objects are reused for every statistics row. Val1 to Val3 are written
	// as 0 before each write, so no stale values remain.
	LoggingStatsDimension.Type.setString(LoggingStats_Keys, LoggingType.TotalProcessed.getDesc());
	LoggingStatsDimension.Val1.setLong(LoggingStats_Keys, 0L);
	LoggingStatsDimension.Val2.setLong(LoggingStats_Keys, 0L);
	LoggingStatsDimension.Val3.setLong(LoggingStats_Keys, 0L);
	LoggingStatsMeasure.TTS_R.setLong(LoggingStats_Values, numRecordsProcessed);
	LoggingStatsMeasure.TTS_B.setLong(LoggingStats_Values, numBytesProcessed);
	context.write(LoggingStats_Keys, LoggingStats_Values);

	for(LoggingType drpRsn:LoggingType.values()){
		if(drpRsn == LoggingType.NO_ERROR)
			continue;
		// Reasons with a zero record count are skipped. For example, two records dropped for one
		// reason with 300 and 200 bytes give a row with TTS_R 2 and TTS_B 500.
		if(dropRsnRecCnt[drpRsn.ordinal()]==0)
			continue;
		LoggingStatsDimension.Type.setString(LoggingStats_Keys, drpRsn.getDesc());
		LoggingStatsDimension.Val1.setLong(LoggingStats_Keys, 0L);
		LoggingStatsDimension.Val2.setLong(LoggingStats_Keys, 0L);
		LoggingStatsDimension.Val3.setLong(LoggingStats_Keys, 0L);
		LoggingStatsMeasure.TTS_R.setLong(LoggingStats_Values, dropRsnRecCnt[drpRsn.ordinal()]);
		LoggingStatsMeasure.TTS_B.setLong(LoggingStats_Values, dropRsnByteCnt[drpRsn.ordinal()]);
		context.write(LoggingStats_Keys, LoggingStats_Values);
	}
  }
}
