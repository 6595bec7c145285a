package com.welmerix.mapred.reflex.bizreflex.job.BizRulesJob;
import com.welmerix.logging.Logger;
import com.welmerix.lpclib.MurmurHash3;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.common.BaseMapper;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgCsLandingDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgCsLandingMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgCsPortsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgCsPortsMeasure;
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
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCubeIF_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCubeIF_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCube_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCube_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressCust95PCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressCust95PCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressCustLandingCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressCustLandingCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressCustPortsCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressCustPortsCubeMeasure;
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
import com.welmerix.mapred.reflex.bizreflex.cube.EgressProspectReachCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressProspectReachCubeMeasure;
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
import com.welmerix.mapred.reflex.bizreflex.cube.IngressProspectReachCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressProspectReachCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.TopInteractions_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.TopInteractions_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchEgressCustCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchEgressCustCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchEgressPeerCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchEgressPeerCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchEgressProsCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchEgressProsCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchIngressCustCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchIngressCustCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchIngressEntityCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchIngressPeerCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchIngressPeerCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchIngressProsCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchIngressProsCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPopRouterEgressDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPopRouterEgressMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPopRouterIngressDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPopRouterIngressMeasure;
import java.nio.ByteBuffer;

/**
 * Mapper for the BizRulesJob. Holds the buffers, logger, hasher and the
 * dimension and measure sets used by the mapper.
 */
public class Mapper extends BaseMapper  {

	/**
	 * Static and therefore shared by every Mapper instance in the same JVM. 24 * 4 = 96 bytes,
	 * room for 24 four-byte values. ByteBuffer.allocate zero-fills it. Its position and limit are
	 * mutable, so a relative get or put by one user moves them for every later user. Absolute
	 * reads, or a duplicate(), leave them where they are.
	 */
	private  static final ByteBuffer EMPTY_BYTEBUFFER = ByteBuffer.allocate(24 * 4);
	/**
	 * 3 * 8 = 24 bytes: room for three eight-byte values, all zero from allocate. Despite the
	 * FLOAT in the name, the slots are sized for eight-byte values such as doubles or longs, not
	 * four-byte floats. It is shared across instances in the same way as EMPTY_BYTEBUFFER.
	 */
	private  static final ByteBuffer EMPTY_BYTEBUFFER_FLOAT = ByteBuffer.allocate(3 * 8);


	/**
	 * This field has the same simple name as its type. Inside this class, a bare Logger in an
	 * expression resolves to the field rather than the class, so Logger.x means a member reached
	 * through this instance. The field is static and not final, so any reassignment changes
	 * logging for every Mapper in the JVM.
	 */
	static Logger Logger = new Logger(Mapper.class);
	private long numBytes;
	/**
	 * Starts as null. Any read made before it is assigned sees null.
	 */
	private String mapTaskId = null;
	
	/**
	 * This is an instance field, not static, so each Mapper holds its own hasher rather than
	 * sharing one across mappers in the JVM.
	 */
	MurmurHash3 hasherLPC = new MurmurHash3();


	/**
	 * Every DimensionSet/MeasureSet pair below is built through the factory classes of one cube.
	 * Instance fields initialize in textual order during construction, so each factory runs once
	 * per Mapper, before any constructor body. The sets then live as long as the mapper. The key
	 * set and value set of a pair come from the Dimension and Measure classes of the same cube
	 * name, so swapping one side across cubes mixes two cube layouts.
	 */
	private DimensionSet topIntKeys = TopInteractions_tmpDimension.newDimensionSet();
	private MeasureSet topIntValues = TopInteractions_tmpMeasure.newMeasureSet();

	/**
	 * Plain and IF variants of the AS-path temporary cubes exist for both directions. Each of the
	 * four variants has its own key and value sets.
	 */
	private DimensionSet IngressASPath_tmpCubeKeys = IngressASPathCube_tmpDimension.newDimensionSet();
	private MeasureSet IngressASPath_tmpCubeValues = IngressASPathCube_tmpMeasure.newMeasureSet();
	private DimensionSet EgressASPath_tmpCubeKeys = EgressASPathCube_tmpDimension.newDimensionSet();
	private MeasureSet EgressASPath_tmpCubeValues = EgressASPathCube_tmpMeasure.newMeasureSet();

	private DimensionSet IngressASPathIF_tmpCubeKeys = IngressASPathCubeIF_tmpDimension.newDimensionSet();
	private MeasureSet IngressASPathIF_tmpCubeValues = IngressASPathCubeIF_tmpMeasure.newMeasureSet();
	private DimensionSet EgressASPathIF_tmpCubeKeys = EgressASPathCubeIF_tmpDimension.newDimensionSet();
	private MeasureSet EgressASPathIF_tmpCubeValues = EgressASPathCubeIF_tmpMeasure.newMeasureSet();

	/**
	 * From here on, most landing and ports cubes are followed by a CPT cube of the matching
	 * direction and kind. For example, IngressCustLanding is followed by CPTInCsLanding, and
	 * EgressPeerPorts by CPTEgPrPorts. In these names, In/Eg stand for ingress/egress, Cs for
	 * customer, Pr for peer, and Prs or Prsp for prospect.
	 */
	private DimensionSet ingressCustLandingCubeKeys= IngressCustLandingCubeDimension.newDimensionSet();
	private MeasureSet ingressCustLandingCubeValues= IngressCustLandingCubeMeasure.newMeasureSet();
	
	private DimensionSet cptinCsLandingKeys = CPTInCsLandingDimension.newDimensionSet();
	/**
	 * The field name drops the Cs, but this holds the CPTInCsLanding measure set that pairs with
	 * cptinCsLandingKeys.
	 */
	private MeasureSet cptinLandingValues = CPTInCsLandingMeasure.newMeasureSet();

	private DimensionSet ingressProspectLandingCubeKeys= IngressProspectLandingCubeDimension.newDimensionSet();
	private MeasureSet ingressProspectLandingCubeValues= IngressProspectLandingCubeMeasure.newMeasureSet();
	
	private DimensionSet CPTInPrspLandingKeys = CPTInPrspLandingDimension.newDimensionSet();
	private MeasureSet CPTInPrspLandingValues = CPTInPrspLandingMeasure.newMeasureSet();
	
	/**
	 * The prospect reach and prospect cross-POP cubes exist in both directions. The CPT pop cubes
	 * pair with them: CPTInPrsEgPop with IngressProsEgressPop, and CPTEgPrsInPop with
	 * EgressProsIngressPop.
	 */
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
	 * These router-pop CPT cubes sit beside the prospect pop cubes but have no non-CPT cube of the
	 * same name declared in this class.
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
	 * Unlike the landing and ports cubes, the 95P cubes have no CPT counterpart declared here.
	 * Only ingress customer, ingress prospect, egress prospect and ingress peer appear in this
	 * group. Egress customer and egress peer 95P follow later.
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
	 * The search cubes use Dim/Mes suffixes instead of Keys/Values, but they follow the same rule:
	 * each pair comes from the Dimension and Measure classes of one cube.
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
	 * Unlike every other cube in this class, only a dimension set is held for searchIngressEntity.
	 * No measure set is created for it.
	 */
	private DimensionSet searchIngressEntityDim= searchIngressEntityCubeDimension.newDimensionSet();

}
