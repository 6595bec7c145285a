package com.welmerix.mapred.reflex.bizreflex.job.BizRulesJob;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields;
import com.welmerix.mapred.reflex.bizreflex.common.BaseMapper;
import com.welmerix.mapred.reflex.bizreflex.cube.TopInteractions_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.TopInteractions_tmpMeasure;
import com.welmerix.mapred.reflex.common.annotation.AnnotatedRecord;
import com.welmerix.mapred.reflex.common.utils.Util;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns one annotated record into zero or more TopInteractions_tmp rows. Each fill method sets the
 * shared key fields for one kind of interaction and writes one row per interacting entity found on
 * the record.
 */
public class Mapper extends BaseMapper {
	
	private long numBytes;
	/**
	 * One key and one measure set are reused for every write. context.write serializes their
	 * current contents, so changing a field after a write does not alter rows already emitted. Any
	 * field a method does not set keeps the value the last call left in it.
	 */
	private DimensionSet topIntKeys = TopInteractions_tmpDimension.newDimensionSet();
	private MeasureSet topIntValues = TopInteractions_tmpMeasure.newMeasureSet();
	
	/**
	 * Ingress-side interface rows (FlowDirection 1, Type 1). The neighbor is the ingress router
	 * interface id (NeighborEntityType 2). Each write carries numBytes against a different
	 * interacting entity: the sender, the ingress previous-hop prospect, then the ingress final
	 * prospect. A record with all three present yields three rows.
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
		// Entity ids are read as long and narrowed to int. In these checks, -1 means no sender
		// type and Integer.MAX_VALUE means no id.
		int senderEntityType = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.senderEntityType);
		if(senderEntityType != -1){
			int senderEntityId = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.senderEntityId);
			if(senderEntityId != Integer.MAX_VALUE){
				TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, senderEntityId);
				context.write(topIntKeys, topIntValues);
			}
		}
		
		int ingressPrevHopProspectEntity = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId);
		int ingressFinalProspectEntity = (int) annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId);
		// The inner checks alone decide what is written. This outer test only skips them when both
		// ids are absent.
		if(ingressPrevHopProspectEntity != Integer.MAX_VALUE || ingressFinalProspectEntity != Integer.MAX_VALUE){
			if(ingressPrevHopProspectEntity != Integer.MAX_VALUE){
				TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, ingressPrevHopProspectEntity);
				context.write(topIntKeys, topIntValues);
			}
			
			// When the final prospect equals the previous-hop prospect, only one row is written,
			// so its bytes are not counted twice. If the previous hop is absent (MAX_VALUE), any
			// present final id differs from it and is written.
			if(ingressFinalProspectEntity != Integer.MAX_VALUE && ingressFinalProspectEntity != ingressPrevHopProspectEntity){
				TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, ingressFinalProspectEntity);
				context.write(topIntKeys, topIntValues);
			}
		}		
	}
	
	/**
	 * Egress-side twin of fillIFSenderInteractionCube (FlowDirection 2, Type 10). It uses the
	 * egress router interface, the receiver and the egress prospects.
	 */
	private void fillIFReceiverInteractionCube(org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord, long ipv6traffic)
			throws IOException, InterruptedException {
		topIntKeys.setTimestamp(currentBinTime);
		long egressNeighborEntityId = annotatedRecord.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId);
		// A negative egress neighbor id produces no rows. Only the timestamp has been touched at
		// this point.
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
	 * Same filter and Type as fillIFReceiverInteractionCube, but the neighbor is the egress
	 * neighbor entity itself (NeighborEntityType 0). Only egress prospects are written, with no
	 * receiver row.
	 */
	private void fillReceiverInteractionCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, 
			long ipv6traffic) throws IOException, InterruptedException {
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
	 * Type follows egressEntityType: 1 gives 4, 2 gives 5, anything else gives -1. There is no
	 * egressNeighborEntityId filter here. Note that NeighborEntityId comes from
	 * ingressNeighborEntityId.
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
		// The list collects the zero to two distinct egress prospects with the same rules as the
		// inline checks elsewhere. The write loop then only varies InteractingEntityId.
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
	 * Writes two groups of rows, all with FlowDirection 1 and NeighborEntityType 1, and the
	 * neighbor id is always an ingress prospect. This method never calls setTimestamp, so rows
	 * carry whatever timestamp topIntKeys already holds.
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
		
		// First group, only when egressNeighborEntityId is not negative. Each ingress prospect is
		// written as the neighbor against the egress neighbor entity, with Type 2 or 3 from
		// egressEntityType, or -1 otherwise.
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
			// This writes one row per ingress prospect, so zero, one or two rows.
			for(Integer iProspect : ingressProspectsList){
				TopInteractions_tmpDimension.NeighborEntityId.setLong(topIntKeys, iProspect);
				context.write(topIntKeys, topIntValues);
			}
		}
		
		// Second group is written regardless of egressNeighborEntityId. The Type mapping is 4 or 5
		// here, unlike 2 or 3 above. IsIpv6 is not set again, so it is only fresh from ipv6traffic
		// when the first group ran.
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
		// Cross product of the two lists. With prev-hop 7 and final 9 on both sides, this writes 2
		// × 2 = 4 rows. An empty list on either side writes none.
		for(Integer eProspect : egressProspectsList){
			for(Integer iProspect : ingressProspectsList){
				TopInteractions_tmpDimension.NeighborEntityId.setLong(topIntKeys, iProspect);
				TopInteractions_tmpDimension.InteractingEntityId.setLong(topIntKeys, eProspect);
				context.write(topIntKeys, topIntValues);
			}
		}
	}
	
	/**
	 * Egress-side interface rows (FlowDirection 2). Type follows ingressEntityType: 1 gives 40, 2
	 * gives 50, otherwise -1. The neighbor is the egress router interface (NeighborEntityType 2),
	 * and each distinct ingress prospect is written as the interacting entity.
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
	 * Ingress-side interface rows (FlowDirection 1). Type follows egressEntityType: 1 gives 4, 2
	 * gives 5, otherwise -1. The neighbor is the ingress router interface (NeighborEntityType 2),
	 * and each distinct egress prospect is written as the interacting entity.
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

}
