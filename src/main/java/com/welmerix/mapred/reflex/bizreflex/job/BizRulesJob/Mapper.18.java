package com.welmerix.mapred.reflex.bizreflex.job.BizRulesJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields;
import com.welmerix.mapred.reflex.bizreflex.common.BaseMapper;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIFPortsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIFPortsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCubeIF_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCubeIF_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCubeIF_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCubeIF_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.LoggingStatsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.LoggingStatsMeasure;
import com.welmerix.mapred.reflex.common.annotation.AnnotatedRecord;
import com.welmerix.mapred.reflex.common.utils.LoggingType;
import com.welmerix.mapred.reflex.common.utils.Util;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Map-side emitter that turns each annotated flow record into rows for the CPT interface-port
 * cube, the ingress and egress AS-path interface cubes, and the logging-stats cube. The key and
 * measure objects are fields reused for every record, so every dimension a row needs must be set
 * again before each context.write, or the previous record's value is carried into the row.
 */
public class Mapper extends BaseMapper {
	
	static Logger Logger = new Logger(Mapper.class);
	private DimensionSet IngressASPathIF_tmpCubeKeys = IngressASPathCubeIF_tmpDimension.newDimensionSet();
	private MeasureSet IngressASPathIF_tmpCubeValues = IngressASPathCubeIF_tmpMeasure.newMeasureSet();
	private DimensionSet EgressASPathIF_tmpCubeKeys = EgressASPathCubeIF_tmpDimension.newDimensionSet();
	private MeasureSet EgressASPathIF_tmpCubeValues = EgressASPathCubeIF_tmpMeasure.newMeasureSet();
	private DimensionSet CPTInIFPortsCubeDim = CPTInIFPortsDimension.newDimensionSet();
	private MeasureSet CPTInIFPortsCubeMes = CPTInIFPortsMeasure.newMeasureSet();
	private DimensionSet LoggingStats_Keys = LoggingStatsDimension.newDimensionSet();
	private MeasureSet LoggingStats_Values = LoggingStatsMeasure.newMeasureSet();
	private long numBytes;
	
	/**
	 * Writes exactly one CPT interface-port row per call, with the record's app, direction,
	 * ingress entity, router and incoming interface as keys. buff becomes the CPT_TTS_B measure as
	 * given.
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
	 * Scales each of the 12 longs in b1 by the record's bitMiles factor. The cast truncates toward
	 * zero, so 1000 * 1.5 gives 1500 and 3 * 0.5 gives 1. b1 must hold at least 96 bytes from
	 * index 0, or getLong throws IndexOutOfBoundsException.
	 */
	private ByteBuffer getBitMilesBB(AnnotatedRecord annotatedRecord, ByteBuffer b1){
		ByteBuffer res = ByteBuffer.allocate(96); //12 longs of 8 bytes each
		// Absolute puts leave the result's position at 0, so it can be read back from the start
		// without a flip.
		for(int i=0;i<12;i++) {//values are longs stored in ByteBuffer Object
			res.putLong(i*8, (long)(b1.getLong(i*8)*(annotatedRecord.getDoubleField(BRAnnotatedRecordFields.bitMiles))));
		}
		return res;
	}
	
	
	
	/**
	 * Timestamp, IPv6 flag and the router-interface connecting id are set once here and shared by
	 * every row the inner calls write. The inner calls never overwrite these fields.
	 */
	private void fillIngressASPathIF(org.apache.hadoop.mapreduce.Mapper.Context context, AnnotatedRecord annotatedRecord, ByteBuffer buff, long ipv6traffic) throws IOException, InterruptedException{
		
		IngressASPathIF_tmpCubeKeys.setTimestamp(currentBinTime);
		IngressASPathCubeIF_tmpDimension.IsIpv6.setLong(IngressASPathIF_tmpCubeKeys, ipv6traffic);
		IngressASPathCubeIF_tmpDimension.IngressConnectingEntityId.setLong(IngressASPathIF_tmpCubeKeys, 
								Util.getRouterInterfaceId(annotatedRecord.getLongField(BRAnnotatedRecordFields.IngressRtr),
								annotatedRecord.getLongField(BRAnnotatedRecordFields.IN)));

		// The non-prospect pass always runs. The prospect passes run only for entity ids that are
		// not the Integer.MAX_VALUE marker.
		fillIngressPathIF(annotatedRecord, context, false, buff);
		// The cast keeps only the low 32 bits of the long before comparing with the marker.
		if((int)annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId)!=Integer.MAX_VALUE)
			fillIngressPathIF(annotatedRecord, context, true, buff);
		// A second prospect pass runs only when the final prospect id differs from the
		// previous-hop id and is itself set.
		if((annotatedRecord
												.getLongField(BRAnnotatedRecordFields.ingressPrevHopProspectEntityId) != (int)annotatedRecord
												.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId)) 
				&& ((int)annotatedRecord.getLongField(BRAnnotatedRecordFields.ingressFinalProspectEntityId)!=Integer.MAX_VALUE)){
			fillIngressPathIF(annotatedRecord, context, true, buff);
		}
	}

	/**
	 * One call can write several rows, one per matching type. For example, egressEntityType 1 with
	 * hasProspect 1 writes both type 2 and type 4. Prospect passes use ten times the plain code
	 * (20 to 50) and never write type 1.
	 */
	private void fillIngressPathIF(AnnotatedRecord annotatedRecord, org.apache.hadoop.mapreduce.Mapper.Context context, boolean prospect, ByteBuffer buff) throws IOException, InterruptedException{
		Logger.log(LogLevel.DEBUG, "Inside IngressPath IF");
		// The ingress cube always carries FlowDirection 1, and the egress cube always carries 2.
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
		// sortedBytes is always written as 0 at this stage.
		IngressASPathCubeIF_tmpDimension.sortedBytes.setLong(IngressASPathIF_tmpCubeKeys, 0L);
		
		IngressASPathCubeIF_tmpMeasure.TTS_B.setLong(IngressASPathIF_tmpCubeValues, numBytes);
		IngressASPathCubeIF_tmpMeasure.CPT_TTS_B.setCISByteBuffer(IngressASPathIF_tmpCubeValues, buff);

			//type 1
			if ((!prospect)
				&& (((annotatedRecord.getLongField(BRAnnotatedRecordFields.hasSameSideProspect) == 1)) || ((int)annotatedRecord
								.getLongField(BRAnnotatedRecordFields.ingressConnectingEntityType) == 5))) {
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
	 * Mirrors fillIngressASPathIF, using the egress router, OUT interface and egress prospect ids.
	 * The same Integer.MAX_VALUE marker rules decide the prospect passes.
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
	 * Every row from here has FlowDirection 2. Types 2 to 5 are keyed on ingressEntityType, the
	 * opposite end from the one the ingress cube uses.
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
   * Writes nothing until a bin time has been set.
   */
  @Override
  protected void fillLoggingCounters(org.apache.hadoop.mapreduce.Mapper.Context context) throws IOException, InterruptedException {
	// The null test must come first. Comparing a null Long with 0 unboxes it and throws
	// NullPointerException.
	if(currentBinTime==null || currentBinTime==0)
		return;
	
	// Writes the totals row first, then one row per drop reason.
	LoggingStats_Keys.setTimestamp(currentBinTime);
	LoggingStatsDimension.Type.setString(LoggingStats_Keys, LoggingType.TotalProcessed.getDesc());
	// Val1 to Val3 are reset to 0 on every row because the key object is shared.
	LoggingStatsDimension.Val1.setLong(LoggingStats_Keys, 0L);
	LoggingStatsDimension.Val2.setLong(LoggingStats_Keys, 0L);
	LoggingStatsDimension.Val3.setLong(LoggingStats_Keys, 0L);
	LoggingStatsMeasure.TTS_R.setLong(LoggingStats_Values, numRecordsProcessed);
	LoggingStatsMeasure.TTS_B.setLong(LoggingStats_Values, numBytesProcessed);
	context.write(LoggingStats_Keys, LoggingStats_Values);

	// The drop counters are indexed by ordinal, so both arrays need at least
	// LoggingType.values().length entries.
	for(LoggingType drpRsn:LoggingType.values()){
		// NO_ERROR gets no row of its own, and reasons with a zero record count are skipped, so an
		// empty bin writes only the totals row.
		if(drpRsn == LoggingType.NO_ERROR)
			continue;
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
