package com.welmerix.mapred.reflex.bizreflex.job.TopInteractions;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTIFRecInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTIFRecInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTIFSenInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTIFSenInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressInteractionCube_newDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressInteractionCube_newMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressInteractionCube_newDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressInteractionCube_newMeasure;
import com.welmerix.mapred.reflex.common.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class Mapper extends 
		org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {

	/**
	 * Static, so every map call in this JVM sees the same set. It must be filled before map runs,
	 * or both fill methods write nothing.
	 */
	static HashSet<interactionKey> intSet = new HashSet<Mapper.interactionKey>();
	
	/**
	 * Stamped as the timestamp of every record written. Both fill methods read it, so it must be
	 * set before they run.
	 */
	long binTime = 0;

	/**
	 * Turns one egress interaction row into zero to three CPTIFRecInt_tmp records. It may write
	 * one per distinct prospect hop and one for the direct receiver, each only when its key is in
	 * intSet.
	 */
	private void fillCPTIFRecInt(DimensionSet dimInput,MeasureSet mesInput,Context context)throws IOException, InterruptedException
	{

		DimensionSet CPTRecIntKeys = CPTIFRecInt_tmpDimension.newDimensionSet();
		MeasureSet CPTRecIntValues = CPTIFRecInt_tmpMeasure.newMeasureSet();
		interactionKey key = new interactionKey();
		long routerId = EgressInteractionCube_newDimension.EgressRouter
				.getLong(dimInput);
		long interfaceId = EgressInteractionCube_newDimension.EgressIf.getLong(dimInput);
		// The neighbor in the lookup key is the combined router and interface id, not the router
		// alone. A different pairing here would miss every entry in intSet.
		long routerInterfaceId = Util.getRouterInterfaceId(routerId, interfaceId);
		key.neighborEntityId = routerInterfaceId;
		key.dir = EgressInteractionCube_newDimension.FlowDirection
				.getLong(dimInput);
		key.isipv6 = EgressInteractionCube_newDimension.IsIpv6
				.getLong(dimInput);
		// The egress path looks up keys with type 10, while the ingress path uses 1. Keys from the
		// two directions therefore never match each other in intSet.
		key.type = 10;
		key.neighborEntityType= 2;
				
		long PrevHopProspectEntity = EgressInteractionCube_newDimension.Egress2hopProspectEntityId.getLong(dimInput);            
		long FinalProspectEntity   = EgressInteractionCube_newDimension.EgressFinalProspectEntityId.getLong(dimInput);
		
		List <Long> ProspectsList = new ArrayList<Long>();
		// Prospect ids equal to 0x7fffffff are skipped, so the list holds zero, one or two ids. If
		// both hops carry the same id it is added once, so a single prospect never produces two
		// identical records for the same input row.
		if(PrevHopProspectEntity != 0x7fffffff ||  FinalProspectEntity != 0x7fffffff) {
			if(PrevHopProspectEntity != 0x7fffffff)
				ProspectsList.add(PrevHopProspectEntity);
			if(FinalProspectEntity != 0x7fffffff && FinalProspectEntity !=PrevHopProspectEntity)
				ProspectsList.add(FinalProspectEntity);
		}

		// Each prospect is emitted only when the full interaction key, with that prospect as the
		// interacting entity, is already in intSet. An empty intSet drops every record.
		for(Long l: ProspectsList) {
			// The one key object is reused and mutated for every lookup. This works because
			// contains only reads the key and never stores it in the set.
			long iProspect = (long)l;            
			key.interactingEntityId = iProspect;
			if(!intSet.contains(key))
				continue;
			
			CPTRecIntKeys.setTimestamp(binTime);            
			CPTIFRecInt_tmpDimension.FlowDirection.setLong(CPTRecIntKeys,EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
			CPTIFRecInt_tmpDimension.ReceiverEntityId.setLong(CPTRecIntKeys,iProspect);            
			CPTIFRecInt_tmpDimension.ReceiverEntityType.setLong(CPTRecIntKeys,4);
			CPTIFRecInt_tmpDimension.EgressConnectingEntityId.setLong(CPTRecIntKeys,EgressInteractionCube_newDimension.EgressConnectingEntityId.getLong(dimInput));
			CPTIFRecInt_tmpDimension.IsIpv6.setLong(CPTRecIntKeys,EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
			CPTIFRecInt_tmpDimension.OutgoingIF.setLong(CPTRecIntKeys,EgressInteractionCube_newDimension.EgressIf.getLong(dimInput));
			CPTIFRecInt_tmpDimension.EgressRTR.setLong(CPTRecIntKeys,EgressInteractionCube_newDimension.EgressRouter.getLong(dimInput));
			// Gran is always 0 for records written here.
			CPTIFRecInt_tmpDimension.Gran.setLong(CPTRecIntKeys,0);
			
			// Measures are copied straight from the input row. Every prospect and receiver record
			// from one row carries the same buffers.
			CPTIFRecInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTRecIntValues,EgressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
			CPTIFRecInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTRecIntValues,EgressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
			CPTIFRecInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTRecIntValues,EgressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
			CPTIFRecInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTRecIntValues,EgressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
			CPTIFRecInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTRecIntValues,EgressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
			CPTIFRecInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTRecIntValues,EgressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
			CPTIFRecInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTRecIntValues,EgressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));


			// The same key and value objects are refilled and written on each pass. Hadoop
			// serializes them during write, so later changes do not alter records already emitted.
			context.write(CPTRecIntKeys, CPTRecIntValues);
		}
		// A receiver type of -1 means the row has no direct receiver. Otherwise the receiver is
		// looked up with the same router, interface, direction and ipv6 fields as the prospects;
		// only interactingEntityId changes.
		if(EgressInteractionCube_newDimension.ReceiverEntityType.getLong(dimInput) != -1) {
			long receiverEntityId = EgressInteractionCube_newDimension.ReceiverEntityId.getLong(dimInput);
			long receiverEntityType = EgressInteractionCube_newDimension.ReceiverEntityType.getLong(dimInput);
			key.interactingEntityId = receiverEntityId;
			
			// The receiver keeps its own type from the input. Prospect rows instead always get
			// type 4.
			if(intSet.contains(key)) {
				CPTRecIntKeys.setTimestamp(binTime);            
				CPTIFRecInt_tmpDimension.FlowDirection.setLong(CPTRecIntKeys,EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
				CPTIFRecInt_tmpDimension.ReceiverEntityId.setLong(CPTRecIntKeys,receiverEntityId);            
				CPTIFRecInt_tmpDimension.ReceiverEntityType.setLong(CPTRecIntKeys,receiverEntityType);
				CPTIFRecInt_tmpDimension.EgressConnectingEntityId.setLong(CPTRecIntKeys,EgressInteractionCube_newDimension.EgressConnectingEntityId.getLong(dimInput));
				CPTIFRecInt_tmpDimension.IsIpv6.setLong(CPTRecIntKeys,EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
				CPTIFRecInt_tmpDimension.OutgoingIF.setLong(CPTRecIntKeys,EgressInteractionCube_newDimension.EgressIf.getLong(dimInput));
				CPTIFRecInt_tmpDimension.EgressRTR.setLong(CPTRecIntKeys,EgressInteractionCube_newDimension.EgressRouter.getLong(dimInput));
				CPTIFRecInt_tmpDimension.Gran.setLong(CPTRecIntKeys,0);

				CPTIFRecInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTRecIntValues,EgressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
				CPTIFRecInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTRecIntValues,EgressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
				CPTIFRecInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTRecIntValues,EgressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
				CPTIFRecInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTRecIntValues,EgressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
				CPTIFRecInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTRecIntValues,EgressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
				CPTIFRecInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTRecIntValues,EgressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
				CPTIFRecInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTRecIntValues,EgressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));


				context.write(CPTRecIntKeys, CPTRecIntValues);
			}
		}
	}

	/**
	 * Mirrors fillCPTIFRecInt for the ingress side and writes CPTIFSenInt_tmp records keyed by
	 * sender instead of receiver. It uses the same 0x7fffffff skip, duplicate removal and intSet
	 * filter.
	 */
	private void fillCPTIFSenInt(DimensionSet dimInput,MeasureSet mesInput,Context context)throws IOException, InterruptedException
	{

		DimensionSet CPTSenIntKeys = CPTIFSenInt_tmpDimension.newDimensionSet();
		MeasureSet CPTSenIntValues = CPTIFSenInt_tmpMeasure.newMeasureSet();
		interactionKey key = new interactionKey();
		long routerId = IngressInteractionCube_newDimension.IngressRouter
				.getLong(dimInput);
		long interfaceId = IngressInteractionCube_newDimension.IngressIf.getLong(dimInput);
		long routerInterfaceId = Util.getRouterInterfaceId(routerId, interfaceId);
		key.neighborEntityId = routerInterfaceId;
		key.dir = IngressInteractionCube_newDimension.FlowDirection
				.getLong(dimInput);
		key.isipv6 = IngressInteractionCube_newDimension.IsIpv6
				.getLong(dimInput);
		key.type = 1;
		key.neighborEntityType = 2;
				
		long PrevHopProspectEntity = IngressInteractionCube_newDimension.Ingress2hopProspectEntityId.getLong(dimInput);            
		long FinalProspectEntity   = IngressInteractionCube_newDimension.IngressFinalProspectEntityId.getLong(dimInput);
		
		List <Long> ProspectsList = new ArrayList<Long>();
		// Same prospect rule as the egress side: 0x7fffffff is skipped, and a final hop equal to
		// the previous hop is not added twice.
		if(PrevHopProspectEntity != 0x7fffffff ||  FinalProspectEntity != 0x7fffffff) {
			if(PrevHopProspectEntity != 0x7fffffff)
				ProspectsList.add(PrevHopProspectEntity);
			if(FinalProspectEntity != 0x7fffffff && FinalProspectEntity !=PrevHopProspectEntity)
				ProspectsList.add(FinalProspectEntity);
		}
		
		for(Long l: ProspectsList) {
			long iProspect = (long)l;            
			key.interactingEntityId = iProspect;
			if(!intSet.contains(key))
				continue;
			
			CPTSenIntKeys.setTimestamp(binTime);            
			CPTIFSenInt_tmpDimension.FlowDirection.setLong(CPTSenIntKeys,IngressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
			CPTIFSenInt_tmpDimension.SenderEntityId.setLong(CPTSenIntKeys,iProspect);            
			CPTIFSenInt_tmpDimension.SenderEntityType.setLong(CPTSenIntKeys,4);
			CPTIFSenInt_tmpDimension.IngressConnectingEntityId.setLong(CPTSenIntKeys,IngressInteractionCube_newDimension.IngressConnectingEntityId.getLong(dimInput));
			CPTIFSenInt_tmpDimension.IsIpv6.setLong(CPTSenIntKeys,IngressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
			CPTIFSenInt_tmpDimension.IncomingIF.setLong(CPTSenIntKeys,IngressInteractionCube_newDimension.IngressIf.getLong(dimInput));
			CPTIFSenInt_tmpDimension.IngressRTR.setLong(CPTSenIntKeys,IngressInteractionCube_newDimension.IngressRouter.getLong(dimInput));
			CPTIFSenInt_tmpDimension.Gran.setLong(CPTSenIntKeys,0);
			
			CPTIFSenInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTSenIntValues,IngressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
			CPTIFSenInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTSenIntValues,IngressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
			CPTIFSenInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTSenIntValues,IngressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
			CPTIFSenInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTSenIntValues,IngressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
			CPTIFSenInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTSenIntValues,IngressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
			CPTIFSenInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTSenIntValues,IngressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
			CPTIFSenInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTSenIntValues,IngressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));


			context.write(CPTSenIntKeys, CPTSenIntValues);
		}
		// A sender type of -1 means the row has no direct sender. Otherwise the sender is emitted
		// under its own type when its key is in intSet.
		if(IngressInteractionCube_newDimension.SenderEntityType.getLong(dimInput) != -1) {
			long sender = IngressInteractionCube_newDimension.SenderEntityId.getLong(dimInput);
			long type = IngressInteractionCube_newDimension.SenderEntityType.getLong(dimInput);
			key.interactingEntityId = sender;
			
			if(intSet.contains(key)) {
				CPTSenIntKeys.setTimestamp(binTime);            
				CPTIFSenInt_tmpDimension.FlowDirection.setLong(CPTSenIntKeys,IngressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
				CPTIFSenInt_tmpDimension.SenderEntityId.setLong(CPTSenIntKeys,sender);            
				CPTIFSenInt_tmpDimension.SenderEntityType.setLong(CPTSenIntKeys,type);
				CPTIFSenInt_tmpDimension.IngressConnectingEntityId.setLong(CPTSenIntKeys,IngressInteractionCube_newDimension.IngressConnectingEntityId.getLong(dimInput));
				CPTIFSenInt_tmpDimension.IsIpv6.setLong(CPTSenIntKeys,IngressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
				CPTIFSenInt_tmpDimension.IncomingIF.setLong(CPTSenIntKeys,IngressInteractionCube_newDimension.IngressIf.getLong(dimInput));
				CPTIFSenInt_tmpDimension.IngressRTR.setLong(CPTSenIntKeys,IngressInteractionCube_newDimension.IngressRouter.getLong(dimInput));
				CPTIFSenInt_tmpDimension.Gran.setLong(CPTSenIntKeys,0);

				CPTIFSenInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTSenIntValues,IngressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
				CPTIFSenInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTSenIntValues,IngressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
				CPTIFSenInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTSenIntValues,IngressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
				CPTIFSenInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTSenIntValues,IngressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
				CPTIFSenInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTSenIntValues,IngressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
				CPTIFSenInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTSenIntValues,IngressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
				CPTIFSenInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTSenIntValues,IngressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));


				context.write(CPTSenIntKeys, CPTSenIntValues);
			}
		}
	}
	
	
}
