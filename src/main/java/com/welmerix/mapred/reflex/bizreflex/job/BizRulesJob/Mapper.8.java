package com.welmerix.mapred.reflex.bizreflex.job.BizRulesJob;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields;
import com.welmerix.mapred.reflex.bizreflex.annotation.GeographicalAnnotation;
import com.welmerix.mapred.reflex.bizreflex.common.BaseMapper;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgRtrPopDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgRtrPopMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInCsPortsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInCsPortsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrLandingDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrLandingMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInRtrPopDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInRtrPopMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressProsIngressPopCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressProsIngressPopCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressCustPortsCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressCustPortsCubeMeasure;
import com.welmerix.mapred.reflex.common.annotation.AnnotatedRecord;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Maps one annotated flow record onto six cubes. Each fill method writes the record's keys and
 * measures into this mapper's reusable key/value pair for that cube and emits it. All of them
 * stamp the key with the inherited currentBinTime.
 */
public class Mapper extends BaseMapper{

    /**
     * One zero-filled 96-byte buffer shared by every call and both geographic cubes. It stands in
     * for buff in each traffic-type measure that does not match the record's type. Anything
     * written into it would show up in every later record that uses it.
     */
    private static final ByteBuffer EMPTY_BYTEBUFFER = ByteBuffer.allocate(96);
    private long numBytes;

    /**
     * One key and one value object per cube, allocated once and overwritten for every record. Each
     * fill method must set every dimension it emits before context.write, or the previous record's
     * value stays in the key.
     */
    private DimensionSet EgressProsIngressPopCubeKeys = EgressProsIngressPopCubeDimension.newDimensionSet();
    private MeasureSet EgressProsIngressPopCubeValues = EgressProsIngressPopCubeMeasure.newMeasureSet();
      
    private DimensionSet CPTEgRtrPopKeys = CPTEgRtrPopDimension.newDimensionSet();
    private MeasureSet CPTEgRtrPopValues = CPTEgRtrPopMeasure.newMeasureSet();
    
    private DimensionSet CPTInRtrPopKeys = CPTInRtrPopDimension.newDimensionSet();
    private MeasureSet CPTInRtrPopValues = CPTInRtrPopMeasure.newMeasureSet();
    
    private DimensionSet ingressCustPortsCubeKeys = IngressCustPortsCubeDimension.newDimensionSet();
    private MeasureSet ingressCustPortsCubeValues = IngressCustPortsCubeMeasure.newMeasureSet();
    
    private DimensionSet CPTInCsPortsKeys = CPTInCsPortsDimension.newDimensionSet();
    private MeasureSet CPTInCsPortsValues = CPTInCsPortsMeasure.newMeasureSet();
    
    private DimensionSet CPTInPrLandingKeys = CPTInPrLandingDimension.newDimensionSet();
    private MeasureSet CPTInPrLandingValues = CPTInPrLandingMeasure.newMeasureSet();
    
    /**
     * Emits one ingress router/PoP record keyed by direction, ingress router, ingress PoP,
     * incoming interface, router type, sampling type and the IPv6 flag. The whole buffer goes into
     * CPT_TTS_B.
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
     * Egress counterpart of fillIngressRouterPop: same shape, built from the egress router, egress
     * PoP, outgoing interface and the Out router and sampling types.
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
     * Emits zero, one or two records for the same values. It emits nothing unless hasProspect is
     * 1. It emits one record per egress prospect entity (previous hop, then final) whose id is not
     * Integer.MAX_VALUE. When both are present, the record's bytes are counted under both
     * entities.
     */
    private void fillEgressProsIngressPopCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic)
        throws IOException, InterruptedException {
        
        EgressProsIngressPopCubeKeys.setTimestamp(currentBinTime);
        long ingressPop = (annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressPop));
        EgressProsIngressPopCubeDimension.FlowDirection.setLong(EgressProsIngressPopCubeKeys, (annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction)));
        EgressProsIngressPopCubeDimension.IngressIP.setLong(EgressProsIngressPopCubeKeys, (ingressPop));
        EgressProsIngressPopCubeDimension.IsIpv6.setLong(EgressProsIngressPopCubeKeys, ipv6traffic);
        
         EgressProsIngressPopCubeMeasure.TTS_B.setLong(EgressProsIngressPopCubeValues, numBytes);
        
          // Each traffic-type measure gets buff only when trafficType equals that type's code, and
          // the shared empty buffer otherwise. If trafficType matches none of the six codes, all
          // six are empty and only Buffer carries the record.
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
          // Buffer always gets buff, regardless of traffic type.
          EgressProsIngressPopCubeMeasure.Buffer.setCISByteBuffer(EgressProsIngressPopCubeValues, buff);
        
        // The measures are filled before this check, so both prospect keys below emit identical
        // values.
        if (annotatedRecord.getLongField(BRAnnotatedRecordFields.hasProspect) == 1) {
            //first key
            if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId) != 
                    Integer.MAX_VALUE) {
                // The entity and rule ids are set together so that a key never pairs one
                // prospect's entity with another's rule.
                EgressProsIngressPopCubeDimension.EgressProspectEntityId.setLong(EgressProsIngressPopCubeKeys, 
                        (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectEntityId)));
                EgressProsIngressPopCubeDimension.EgressProspectRuleId.setLong(EgressProsIngressPopCubeKeys, 
                        (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressPrevHopProspectRuleId)));
                context.write(EgressProsIngressPopCubeKeys, EgressProsIngressPopCubeValues);
            }
            //second key
            if (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId) != 
                    Integer.MAX_VALUE) {
                 // This overwrites the previous-hop ids already emitted above. That order is safe
                 // only because the first record has been written by then.
                 EgressProsIngressPopCubeDimension.EgressProspectEntityId.setLong(EgressProsIngressPopCubeKeys, 
                        (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectEntityId)));
                 EgressProsIngressPopCubeDimension.EgressProspectRuleId.setLong(EgressProsIngressPopCubeKeys, 
                        (annotatedRecord.getLongField(BRAnnotatedRecordFields.egressFinalProspectRuleId)));
                context.write(EgressProsIngressPopCubeKeys, EgressProsIngressPopCubeValues);
            }
        }
    }
    
    /**
     * Emits one ingress customer-port record with the whole buffer in CPT_TTS_B. It shares its key
     * layout with fillIngressCustPortCube.
     */
    private void fillInCsPort(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) 
        throws IOException, InterruptedException {
        CPTInCsPortsKeys.setTimestamp(currentBinTime);
        CPTInCsPortsDimension.FlowDirection.setLong(CPTInCsPortsKeys, (annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction)));
        // The neighbor id is used only when ingressEntityType is 1; any other type is keyed as -1.
        // For example, a type-2 record gets -1 here but its real neighbor id in
        // fillCPTInPrLanding. The cast keeps only the low 32 bits of the id.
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
     * Same key as fillInCsPort, but the measures are a TTS_B long plus the whole buffer in Buffer.
     */
    private void fillIngressCustPortCube(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) 
        throws IOException, InterruptedException {
        ingressCustPortsCubeKeys.setTimestamp(currentBinTime);
        IngressCustPortsCubeDimension.FlowDirection.setLong(ingressCustPortsCubeKeys, (annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction)));
        // Same rule as in fillInCsPort: -1 unless ingressEntityType is 1.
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
    * Emits one ingress peer landing record. Its key adds the egress PoP, and its measures carry
    * bit-miles, the per-traffic-type split and the whole buffer.
    */
   private void fillCPTInPrLanding(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) 
           throws IOException, InterruptedException {
       CPTInPrLandingKeys.setTimestamp(currentBinTime);
       CPTInPrLandingDimension.FlowDirection.setLong(CPTInPrLandingKeys, (annotatedRecord.getLongField(BRAnnotatedRecordFields.Direction)));
       // The peer id is taken only when ingressEntityType is 2, the complement of the customer
       // cubes' rule; otherwise it is -1.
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
     
       // The bit-miles buffer comes from the inherited getBitMilesBB, built from this record and
       // buff.
       CPTInPrLandingMeasure.CPT_Bit_Miles_BB.setCISByteBuffer(CPTInPrLandingValues, 
               getBitMilesBB(annotatedRecord, buff));
       // Same split as the geographic measures in fillEgressProsIngressPopCube: buff goes only
       // into the measure whose code matches trafficType, and the shared empty buffer into the
       // rest. CPT_TTS_B below gets buff unconditionally.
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
       
}
