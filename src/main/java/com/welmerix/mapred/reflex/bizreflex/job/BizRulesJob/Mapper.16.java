package com.welmerix.mapred.reflex.bizreflex.job.BizRulesJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields;
import com.welmerix.mapred.reflex.bizreflex.annotation.BitMileAnnotation;
import com.welmerix.mapred.reflex.bizreflex.annotation.GeographicalAnnotation;
import com.welmerix.mapred.reflex.bizreflex.annotation.NeighbourEntityRulesAnnotation;
import com.welmerix.mapred.reflex.bizreflex.annotation.OnNetOffNetAnnotation;
import com.welmerix.mapred.reflex.bizreflex.annotation.ProspectEntityRulesAnnotation;
import com.welmerix.mapred.reflex.bizreflex.common.BaseMapper;
import com.welmerix.mapred.reflex.bizreflex.cube.AT_COutgoingDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCube_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.G_15tuple_INDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.G_15tuple_OUTDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCube_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCube_tmpMeasure;
import com.welmerix.mapred.reflex.common.annotation.AnnotatedRecord;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * This mapper copies cube key values into an AnnotatedRecord, runs the business-rule annotators on
 * it, and writes the AS-path temp cube records built from the annotated fields.
 */
public class Mapper
	extends
	BaseMapper {

    static Logger Logger = new Logger(Mapper.class); 

	private long numBytes ;
	/**
	 * These key and value objects are reused for every write from this mapper instance, and each
	 * fill overwrites fields in place. Calls on one instance must therefore not overlap.
	 */
	private DimensionSet IngressASPath_tmpCubeKeys = IngressASPathCube_tmpDimension
	.newDimensionSet();
	private MeasureSet IngressASPath_tmpCubeValues = IngressASPathCube_tmpMeasure
	.newMeasureSet();
	
	private DimensionSet EgressASPath_tmpCubeKeys = EgressASPathCube_tmpDimension
	.newDimensionSet();
	
	/**
	 * This map is shared by every instance and starts as null. This class only passes it to
	 * BitMileAnnotation and never assigns it.
	 */
	static Map<Short, String> idToPopMap = null;

	

	/**
	 * Only the egress fields are copied and only the egress entity annotation runs. The record's
	 * other fields keep whatever they held before. Direction comes from the cube key, not from a
	 * constant.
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
	 * This method and fillannotateRecord15tuple_OUT must stay in step. They differ only in the
	 * Direction value and in which dimension class they read.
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
		// Router type, sampling type and AppId are forced to 0, because these cube keys do not
		// carry them.
		r.setLongField(BRAnnotatedRecordFields.InRouterType,0);
		r.setLongField(BRAnnotatedRecordFields.InSamplingType,0);
		r.setLongField(BRAnnotatedRecordFields.OutRouterType,0);
		r.setLongField(BRAnnotatedRecordFields.OutSamplingType,0);
		r.setLongField(BRAnnotatedRecordFields.AppId,0);
		
		// The annotators run only after every field above has been copied, and they run in this
		// fixed order.
		NeighbourEntityRulesAnnotation.annotateIngressEntity(r,currentBinTime);
		NeighbourEntityRulesAnnotation.annotateEgressEntity(r,currentBinTime);
		 
		ProspectEntityRulesAnnotation.annotateProspects(r,currentBinTime);
		ProspectEntityRulesAnnotation.annotateSameSideProspects(r,currentBinTime);
		GeographicalAnnotation.annotate(r);		

		OnNetOffNetAnnotation.annotateOnNetOffNetTrafficType(r);
		
		 com.welmerix.mapred.reflex.bizreflex.annotation.BitMileAnnotation.annotate(r,idToPopMap);
		  
	}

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
	
	private void fillIngressASPath(org.apache.hadoop.mapreduce.Mapper.Context c,
			AnnotatedRecord r, ByteBuffer buff, long ipv6traffic) throws IOException,
			InterruptedException {
				
				IngressASPath_tmpCubeKeys.setTimestamp(currentBinTime);
				IngressASPathCube_tmpDimension.IsIpv6.setLong(IngressASPath_tmpCubeKeys,ipv6traffic);
					// Each of the three blocks below sets the entity id on the shared key and then
					// writes that entity's records. Up to three entity passes run per flow: the
					// neighbour (skipped on -1), the previous-hop prospect and the final prospect.
					if(r.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId)!=-1){
					IngressASPathCube_tmpDimension.IngressAsPathEntityId.setLong( IngressASPath_tmpCubeKeys,(r.getLongField(BRAnnotatedRecordFields.ingressNeighborEntityId)));
					fillIngressPath(r, c,false,r.getLongField(BRAnnotatedRecordFields.ingressRuleId),buff);
				}
					// Integer.MAX_VALUE marks a missing prospect entity
					if((int)r.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId)!=Integer.MAX_VALUE){
						IngressASPathCube_tmpDimension.IngressAsPathEntityId.setLong( IngressASPath_tmpCubeKeys,(r.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId)));
							fillIngressPath(r, c,true,r.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectRuleId),buff);
					}
					// This skips the final prospect when it equals the previous-hop prospect, so
					// one entity is never written twice. When both are Integer.MAX_VALUE, neither
					// is written.
					if(r.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId)!=(int)r.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId)
						&& (int)r.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId)!=Integer.MAX_VALUE){
						IngressASPathCube_tmpDimension.IngressAsPathEntityId.setLong( IngressASPath_tmpCubeKeys,r.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId));
							fillIngressPath(r, c,true,r.getLongField(BRAnnotatedRecordFields.ingressFinalProspectRuleId),buff);
					}
		
	}
	
	
	
	/**
	 * Timestamp, IsIpv6 and IngressAsPathEntityId are not set here; the caller must set them on
	 * the shared key before each call. The byte measure is numBytes as it stands at call time.
	 */
	private void fillIngressPath(AnnotatedRecord r,org.apache.hadoop.mapreduce.Mapper.Context context,boolean prospect,Long ruleId, ByteBuffer buff) throws IOException,InterruptedException{
		Logger.log(LogLevel.DEBUG, "Inside IngressPath");
		// Every record from this method is tagged FlowDirection 1, whatever the direction of the
		// source record.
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

		// sortedBytes is always written as 0 in this cube.
		IngressASPathCube_tmpDimension.sortedBytes.setLong( IngressASPath_tmpCubeKeys,0);
	    IngressASPathCube_tmpMeasure.TTS_B.setLong(IngressASPath_tmpCubeValues,numBytes); 
		IngressASPathCube_tmpMeasure.CPT_TTS_B.setCISByteBuffer(IngressASPath_tmpCubeValues, buff);
		
				// one record is written per matching type; prospect types are the base type times ten
				IngressASPathCube_tmpDimension.IngressRuleId.setLong(IngressASPath_tmpCubeKeys, ruleId);
				// Only Type changes between the writes below, so one call can emit several records
				// that differ only in Type. For example, a non-prospect call with
				// hasSameSideProspect=1, egressEntityType=2 and hasProspect=1 writes Types 1, 3
				// and 5. The same flags on a prospect call write 30 and 50. If egressEntityType is
				// neither 1 nor 2 and Type 1 does not apply, nothing is written.
				if(!prospect && r.getLongField(BRAnnotatedRecordFields.hasSameSideProspect)==1){
					IngressASPathCube_tmpDimension.Type.setLong(IngressASPath_tmpCubeKeys, 1);
				    context.write(IngressASPath_tmpCubeKeys, IngressASPath_tmpCubeValues);
				}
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
	 * This mirrors fillIngressASPath for the egress cube and uses the same rules for -1,
	 * Integer.MAX_VALUE and a duplicate final prospect. The timestamp and IsIpv6 are set once here
	 * and shared by every pass below.
	 */
	private void fillEgressASPath(org.apache.hadoop.mapreduce.Mapper.Context c,
			AnnotatedRecord r, ByteBuffer buff,long ipv6traffic) throws IOException,
			InterruptedException {
		Logger.log(LogLevel.DEBUG, "Inside EgressPath");
		EgressASPath_tmpCubeKeys.setTimestamp(currentBinTime);
		EgressASPathCube_tmpDimension.IsIpv6.setLong(EgressASPath_tmpCubeKeys,ipv6traffic);
		
		if(r.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId)!=-1){
			EgressASPathCube_tmpDimension.EgressNeighborEntityId.setLong(EgressASPath_tmpCubeKeys,r.getLongField(BRAnnotatedRecordFields.egressNeighborEntityId));
			fillEgressPath(r, c,false,r.getLongField(BRAnnotatedRecordFields.egressRuleId),buff);
		}
		// Integer.MAX_VALUE marks a missing prospect entity
		if((int)r.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId)!=Integer.MAX_VALUE){
			EgressASPathCube_tmpDimension.EgressNeighborEntityId.setLong(EgressASPath_tmpCubeKeys,r.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId));
			fillEgressPath(r, c,true,r.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectRuleId),buff);
		}
		// Like the ingress side, this writes the final prospect only when it differs from the
		// previous-hop prospect and is present.
		if(r.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId)!=(int)r.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId)
				&& (int)r.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId)!=Integer.MAX_VALUE){
			EgressASPathCube_tmpDimension.EgressNeighborEntityId.setLong(EgressASPath_tmpCubeKeys,r.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId));
			fillEgressPath(r, c,true,r.getLongField(BRAnnotatedRecordFields.egressFinalProspectRuleId),buff);
		}
		
	}

	
}
