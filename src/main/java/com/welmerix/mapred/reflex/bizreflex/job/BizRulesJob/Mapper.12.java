package com.welmerix.mapred.reflex.bizreflex.job.BizRulesJob;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields;
import com.welmerix.mapred.reflex.bizreflex.annotation.FeatureFlagRules;
import com.welmerix.mapred.reflex.bizreflex.annotation.GeographicalAnnotation;
import com.welmerix.mapred.reflex.bizreflex.common.BaseMapper;
import com.welmerix.mapred.reflex.bizreflex.cube.CPReportsCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPReportsCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressCPReportsCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressCPReportsCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressCust95PCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressCust95PCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressPeer95PCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressPeer95PCubeMeasure;
import com.welmerix.mapred.reflex.common.annotation.AnnotatedRecord;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Map side of the business-rules job. It fans each annotated record out to many cubes. Internal
 * traffic is written once as ingress and once as egress.
 */
public class Mapper extends BaseMapper {

	/**
	 * One zero-filled 96-byte buffer shared by every record and every mapper in the JVM. It fills
	 * the geographic slots that do not match a record's traffic type. Nothing may change its
	 * contents or position, or every later record would carry that change.
	 */
	private static final ByteBuffer EMPTY_BYTEBUFFER = ByteBuffer.allocate(96);
	private DimensionSet egressCust95PCubeKeys = EgressCust95PCubeDimension.newDimensionSet();
	private MeasureSet egressCust95PCubeValues = EgressCust95PCubeMeasure.newMeasureSet();

	private DimensionSet egressPeer95PCubeKeys = EgressPeer95PCubeDimension.newDimensionSet();
	private MeasureSet egressPeer95PCubeValues = EgressPeer95PCubeMeasure.newMeasureSet();

	/**
	 * The byte count written as TTS_B. The fill methods read it when they run, so it must hold the
	 * current record's value before any of them is called.
	 */
	private long numBytes;

	private void fillEgressCust95PCube(final org.apache.hadoop.mapreduce.Mapper.Context context,
			final AnnotatedRecord annotatedRecord, final ByteBuffer buff,
			final long ipv6traffic) throws java.io.IOException,
			InterruptedException {
		// The key and value objects are fields reused for every record. Every dimension and
		// measure is set again on each call, so nothing from the previous record leaks through.
		// Reuse relies on context.write serializing key and value at call time, as Hadoop map
		// output does.
		egressCust95PCubeKeys.setTimestamp(currentBinTime);
		EgressCust95PCubeDimension.FlowDirection.setLong(egressCust95PCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));

		// -1 when the egress neighbour is not a customer
		int custEntityId = -1;
		// Only egress entity type 1 carries a customer id. Other types keep the -1 set above.
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressEntityType) == 1) {
			// The narrowing cast keeps only the low 32 bits. An id above Integer.MAX_VALUE would
			// be stored as a different, possibly negative, value.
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

	private void fillEgressPeer95PCube(final org.apache.hadoop.mapreduce.Mapper.Context context,
			final AnnotatedRecord annotatedRecord, final ByteBuffer buff,
			final long ipv6traffic) throws java.io.IOException,
			InterruptedException {
		// Same reuse rule as the customer cube. Every field is overwritten before the write.
		egressPeer95PCubeKeys.setTimestamp(currentBinTime);
		EgressPeer95PCubeDimension.FlowDirection.setLong(
				egressPeer95PCubeKeys,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));

		// -1 when the egress neighbour is not a peer
		int custEntityId = -1;
		// Only egress entity type 2 carries a peer id. The variable name is shared with the
		// customer method.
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
	 * This override writes nothing. All cube output goes through createCubesMaster, which also
	 * takes the buffer that this signature lacks.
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

		// direction was read into a local before the rewrite below. Both checks therefore test the
		// original value. If this were re-read after setting 1, internal traffic (3) would never
		// reach the egress block. Values other than 1, 2 and 3 write no cube at all.
		if (direction == 1 || direction == 3) {
			// internal traffic or ingress traffic

			annotatedRecord.setLongField(BRAnnotatedRecordFields.Direction, 1);

			fillCPTInNeighbours(context, annotatedRecord, buff, ipv6traffic);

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

			// Type 1 is a customer neighbour and 2 is a peer. Any other type gets neither group
			// here, but the calls before and after this if still run.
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

			// The flag is checked per record, so interface cubes follow its current state.
			if (FeatureFlagRules.INTERFACE.isFeatureEnabled()) {
				fillIFSenderInteractionCube(context, annotatedRecord,
						ipv6traffic); // Interface
				fillIFBCBPInteractionCube(context, annotatedRecord, ipv6traffic); // Interface

				fillIFInteractionCube(context, annotatedRecord, ipv6traffic); // Interface
				fillCPTInIFLanding(context, annotatedRecord, buff, ipv6traffic); // Interface
				fillCPTInIFPorts(context, annotatedRecord, buff, ipv6traffic); // Interface
				fillIngressASPathIF(context, annotatedRecord, buff, ipv6traffic); // Interface

			}

			// These run whatever the ingress entity type is.
			fillCPTInPrspLanding(context, annotatedRecord, buff, ipv6traffic);
			fillCPTInPrsEgPop(context, annotatedRecord, buff, ipv6traffic);
			fillCPTInPrsPort(context, annotatedRecord, buff, ipv6traffic);
			fillSearchIngressProsCube(context, annotatedRecord);
			fillSearchPrefixIngressProsCube(context, annotatedRecord);

			fillIngressRouterPop(context, annotatedRecord, buff, ipv6traffic);

		}

		// This block runs after the ingress block and sets Direction to 2. On return, the record's
		// Direction is 1 for ingress, 2 for egress or internal, and unchanged for any other value.
		// Callers that read it afterwards see the rewritten value.
		if (direction == 2 || direction == 3) {
			// internal traffic or egress traffic

			annotatedRecord.setLongField(BRAnnotatedRecordFields.Direction, 2);

			fillCPTEgNeighbours(context, annotatedRecord, buff, ipv6traffic);

			fillEgressInteractionCube(context, annotatedRecord, buff,
					ipv6traffic);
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

			// Same split as on the ingress side, but on egressEntityType. 1 is a customer and 2 is
			// a peer.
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

			// These run whatever the egress entity type is.
			fillCPTEgPrspLanding(context, annotatedRecord, buff, ipv6traffic);
			fillCPTEgPrsInPop(context, annotatedRecord, buff, ipv6traffic);
			fillCPTEgProsPort(context, annotatedRecord, buff, ipv6traffic);
			fillSearchEgressProsCube(context, annotatedRecord);
			fillSearchPrefixEgressProsCube(context, annotatedRecord);

			fillEgressRouterPop(context, annotatedRecord, buff, ipv6traffic);

		} // if egress traffic
	}

	private void fillEgressCPReportsCube(org.apache.hadoop.mapreduce.Mapper.Context context,
			final AnnotatedRecord annotatedRecord, final ByteBuffer buff,
			final long ipv6traffic) throws java.io.IOException,
			InterruptedException {
		// A new key and value are built per call here, unlike the reused 95P fields. The extra
		// aliases below point at the same objects.
		DimensionSet cubeDimension = EgressCPReportsCubeDimension.newDimensionSet();
		MeasureSet cubeMeasure = EgressCPReportsCubeMeasure.newMeasureSet();
		DimensionSet cpReportsKey = cubeDimension;
		MeasureSet cpReportsValue = cubeMeasure;
		
		cpReportsKey.setTimestamp(currentBinTime);
		EgressCPReportsCubeDimension.FlowDirection.setLong(cpReportsKey,
				annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		// The egress report is keyed on the egress rule, router and interface (OUT). The ingress
		// report uses the ingress rule, router and interface (IN).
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
		// Gran is always 0 for rows written here.
		EgressCPReportsCubeDimension.Gran.setLong(cpReportsKey, 0);
		EgressCPReportsCubeDimension.IsIpv6.setLong(cpReportsKey, ipv6traffic);

		EgressCPReportsCubeMeasure.Buffer.setCISByteBuffer(cpReportsValue, buff);
		EgressCPReportsCubeMeasure.TTS_B.setLong(cpReportsValue, numBytes);
		// Exactly one geographic slot gets the real buffer and the other five get the shared zero
		// buffer. For example, if trafficType equals LOCAL_TRAFFIC's type, Loc_BB gets buff and
		// Con, Reg, XAt, XOt and XPa get EMPTY_BYTEBUFFER. A trafficType matching none of the six
		// leaves all slots empty, while Buffer still holds the full data.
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

	private void fillCPReportsCube(org.apache.hadoop.mapreduce.Mapper.Context context,
			final AnnotatedRecord annotatedRecord, final ByteBuffer buff,
			final long ipv6traffic) throws java.io.IOException,
			InterruptedException {
		// A new key and value are built per call. Gran is fixed at 0 below.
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
		// The same one-of-six split by trafficType as the egress report. A type outside the six
		// puts the real buffer only in Buffer.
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
		// These are aliases of the objects built above. No copy is made.
		DimensionSet key = cubeDimension;
		MeasureSet value = cubeMeasure;
		context.write(key, value);

	}

}
