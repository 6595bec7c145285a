package com.welmerix.mapred.reflex.bizreflex.job.BizRulesJob;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields;
import com.welmerix.mapred.reflex.bizreflex.common.BaseMapper;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgNeighbourDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgNeighbourMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressNeighbour5minCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressNeighbour5minCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchEgressProsCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchEgressProsCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchIngressProsCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchIngressProsCubeMeasure;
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
import java.io.IOException;
import java.nio.ByteBuffer;

// Fills the search, search-prefix and neighbour cubes from an annotated record
// and writes them to the job context.
public class Mapper extends BaseMapper{

	/**
	 * Byte count copied into the TTS_B measure of every cube except the CPT neighbour cube, whose
	 * measure carries only the buffer.
	 */
	private long numBytes;
	/**
	 * Each cube has one dimension set and one measure set, created once per mapper and reused for
	 * every record. A field that a fill method does not set keeps the value from the previous
	 * record.
	 */
	private DimensionSet searchIngressProsDim = searchIngressProsCubeDimension.newDimensionSet();
	private MeasureSet searchIngressProsMes = searchIngressProsCubeMeasure.newMeasureSet();
	private DimensionSet searchEgressProsDim = searchEgressProsCubeDimension.newDimensionSet();
	private MeasureSet searchEgressProsMes = searchEgressProsCubeMeasure.newMeasureSet();
	private DimensionSet searchPrefixIngrCustDim = searchPrefixIngressCustCubeDimension.newDimensionSet();
	private MeasureSet searchPrefixIngrCustMes = searchPrefixIngressCustCubeMeasure.newMeasureSet();
	private DimensionSet searchPrefixEgrCustDim = searchPrefixEgressCustCubeDimension.newDimensionSet();
	private MeasureSet searchPrefixEgrCustMes = searchPrefixEgressCustCubeMeasure.newMeasureSet();
	private DimensionSet searchPrefixIngrPeerDim = searchPrefixIngressPeerCubeDimension.newDimensionSet();
	private MeasureSet searchPrefixIngrPeerMes = searchPrefixIngressPeerCubeMeasure.newMeasureSet();
	private DimensionSet searchPrefixEgrPeerDim = searchPrefixEgressPeerCubeDimension.newDimensionSet();
	private MeasureSet searchPrefixEgrPeerMes = searchPrefixEgressPeerCubeMeasure.newMeasureSet();
	private DimensionSet searchPrefixIngrProsDim = searchPrefixIngressProsCubeDimension.newDimensionSet();
	private MeasureSet searchPrefixIngrProsMes = searchPrefixIngressProsCubeMeasure.newMeasureSet();
	private DimensionSet searchPrefixEgrProsDim = searchPrefixEgressProsCubeDimension.newDimensionSet();
	private MeasureSet searchPrefixEgrProsMes = searchPrefixEgressProsCubeMeasure.newMeasureSet();
	private DimensionSet egressNeigh5minDim = EgressNeighbour5minCubeDimension.newDimensionSet();
	private MeasureSet egressNeigh5minMes = EgressNeighbour5minCubeMeasure.newMeasureSet();
	private DimensionSet	CPTEgNeighbourDim = CPTEgNeighbourDimension.newDimensionSet();
	private MeasureSet		CPTEgNeighbourMes = CPTEgNeighbourMeasure.newMeasureSet();
	
	/**
	 * Sets the egress path dimensions, then writes zero, one or two rows for the egress prospect
	 * ids. The dimension and measure sets are updated even when nothing is written.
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
		
		// Rows are written only when hasProspect is exactly 1. Any other value skips both prospect
		// ids.
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasProspect) == 1) {
			// Integer.MAX_VALUE in a prospect id field skips that row. The two checks are
			// independent. If the prev-hop and final ids are equal, two rows with the same key are
			// written.
			if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId) != Integer.MAX_VALUE) {
				// The id is set right before each write because both writes share one dimension
				// set. The second branch replaces this id.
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
	 * Ingress counterpart of fillSearchEgressProsCube. It is gated by hasSameSideProspect rather
	 * than hasProspect, and uses the source side AS fields.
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
		
		// Only a value of exactly 1 lets rows through. The dimension fields above are still set
		// for the next record.
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasSameSideProspect) == 1) {
			// Integer.MAX_VALUE skips this id. The final id check below runs whatever happens
			// here, so a record can give two rows.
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
	 * Writes one row per record unless ingressNeighborEntityId is -1. The check comes first, so a
	 * skipped record leaves the shared sets untouched.
	 */
	public void fillSearchPrefixIngressCustCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord) throws IOException, InterruptedException {	
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId) == -1) {
			return;
		}	
		searchPrefixIngrCustDim.setTimestamp(currentBinTime);		
		searchPrefixIngressCustCubeDimension.FlowDirection.setLong(searchPrefixIngrCustDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		// The ingress customer and ingress peer cubes both take their entity id from
		// ingressNeighborEntityId. A record that passes the check is written to both when both
		// methods are called.
		searchPrefixIngressCustCubeDimension.IngressCustomerEntityId.setLong(searchPrefixIngrCustDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId));
		searchPrefixIngressCustCubeDimension.IngressAS.setLong(searchPrefixIngrCustDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.SrcAs));
		searchPrefixIngressCustCubeMeasure.TTS_B.setLong(searchPrefixIngrCustMes, numBytes);
		context.write(searchPrefixIngrCustDim, searchPrefixIngrCustMes);
	}
	
	/**
	 * Writes one row keyed on egressNeighborEntityId, direction and destination AS. An id of -1
	 * writes nothing.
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
	 * Same rule as fillSearchPrefixIngressCustCube: -1 in ingressNeighborEntityId writes nothing,
	 * and any other id writes one row.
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
	 * Shares egressNeighborEntityId and the -1 rule with fillSearchPrefixEgressPeerCube, so the
	 * two cubes get rows for the same records.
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
	 * Keyed only on direction, source final AS and the prospect id, without the router and
	 * interface fields of fillSearchIngressProsCube. It follows the same hasSameSideProspect and
	 * Integer.MAX_VALUE rules.
	 */
	public void fillSearchPrefixIngressProsCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord) throws IOException, InterruptedException {
		searchPrefixIngrProsDim.setTimestamp(currentBinTime);			
		searchPrefixIngressProsCubeDimension.FlowDirection.setLong(searchPrefixIngrProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));			
		searchPrefixIngressProsCubeDimension.SrcFinalAS.setLong(searchPrefixIngrProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.SrcFinalAs));
		searchPrefixIngressProsCubeMeasure.TTS_B.setLong(searchPrefixIngrProsMes, numBytes);		
	
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasSameSideProspect) == 1) {
			if (annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId) != Integer.MAX_VALUE) {
				// Set right before each write because both writes share one dimension set.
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
	 * Keyed only on direction, destination final AS and the prospect id. It follows the same
	 * hasProspect and Integer.MAX_VALUE rules as fillSearchEgressProsCube.
	 */
	public void fillSearchPrefixEgressProsCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord) throws IOException, InterruptedException {
		searchPrefixEgrProsDim.setTimestamp(currentBinTime);			
		searchPrefixEgressProsCubeDimension.FlowDirection.setLong(searchPrefixEgrProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));			
		searchPrefixEgressProsCubeDimension.DstFinalAS.setLong(searchPrefixEgrProsDim,annotatedRecord.getLongField(BRAnnotatedRecordFields.DstFinalAs));
		searchPrefixEgressProsCubeMeasure.TTS_B.setLong(searchPrefixEgrProsMes, numBytes);		
		if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasProspect) == 1) {
			if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId) != Integer.MAX_VALUE) {
				// Set right before each write because both writes share one dimension set.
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
	 * Always writes exactly one row. Unlike the prefix cubes, it does not check
	 * egressNeighborEntityId, so -1 is written as a key value. The measure holds only the caller's
	 * buffer.
	 */
	public void fillCPTEgNeighbours(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException, InterruptedException {
		
		CPTEgNeighbourDim.setTimestamp(currentBinTime);
		CPTEgNeighbourDimension.EgressNeighborEntityId.setLong(CPTEgNeighbourDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));
		// Also keyed on the egress rule id, which the 5-minute neighbour cube does not include.
		CPTEgNeighbourDimension.EgressNeighborRuleId.setLong(CPTEgNeighbourDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.egressRuleId));
		CPTEgNeighbourDimension.EgressIP.setLong(CPTEgNeighbourDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressPop));
		CPTEgNeighbourDimension.EgressRTR.setLong(CPTEgNeighbourDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.EgressRtr));
		CPTEgNeighbourDimension.OutgoingIF.setLong(CPTEgNeighbourDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.OUT));
		CPTEgNeighbourDimension.FlowDirection.setLong(CPTEgNeighbourDim, annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction));
		// ipv6traffic is written unchanged. This method does not limit its range.
		CPTEgNeighbourDimension.IsIpv6.setLong(CPTEgNeighbourDim, ipv6traffic);
		
		// The measure is given the caller's buffer. The byte count in numBytes is not used for
		// this cube.
		CPTEgNeighbourMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgNeighbourMes, buff);
		
		context.write(CPTEgNeighbourDim, CPTEgNeighbourMes); 
	}

	/**
	 * Always writes exactly one row, with no check on egressNeighborEntityId. The measure carries
	 * both the byte count and the caller's buffer. It is keyed on destination AS, but not on
	 * direction or rule id.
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
		// Set after TTS_B on the same reused measure set. Both values go out in the single write
		// below.
		EgressNeighbour5minCubeMeasure.Buffer.setCISByteBuffer(egressNeigh5minMes, buff);
		
		context.write(egressNeigh5minDim, egressNeigh5minMes);
	}
}
