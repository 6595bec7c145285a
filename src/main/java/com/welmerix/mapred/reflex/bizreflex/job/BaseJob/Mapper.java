/*
 * Emits cube output for each flow record by calling a fixed set of fill methods inherited from
 * BaseMapper, picking the ingress or egress group from the record's Direction field. createCubes
 * overrides the BaseMapper hook and hands the record to createCubesBaseMapper once, or twice when
 * Direction is 3.
 */
package com.welmerix.mapred.reflex.bizreflex.job.BaseJob;

import com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields;
import com.welmerix.mapred.reflex.bizreflex.common.BaseMapper;
import com.welmerix.mapred.reflex.common.annotation.AnnotatedRecord;

import java.io.IOException;

public class Mapper extends BaseMapper {

	@Override
	protected void createCubes(Context context,
			AnnotatedRecord annotatedRecord, boolean ipV6Traffic)
			throws IOException, InterruptedException {
		
		
		// Direction 3 is split into an ingress pass and an egress pass
		if(annotatedRecord.<Integer> get(BRAnnotatedRecordFields.Direction) == 3) {
			
		    // Direction is rewritten in place, so the same record object goes through both passes
		    // and keeps Direction 2 afterwards.
		    annotatedRecord.<Integer> set(BRAnnotatedRecordFields.Direction, 1); // Ingress
		    
			createCubesBaseMapper(context, annotatedRecord, ipV6Traffic);

			annotatedRecord.<Integer> set(BRAnnotatedRecordFields.Direction, 2); // Egress
			
			createCubesBaseMapper(context, annotatedRecord, ipV6Traffic);
			
		}else{
			createCubesBaseMapper(context, annotatedRecord, ipV6Traffic);
			
		}
		
	}

	private void createCubesBaseMapper(Context context, AnnotatedRecord annotatedRecord, boolean ipV6Traffic) throws IOException, InterruptedException {
		// The byte count is read once per pass and passed to every fill call, so both passes of a
		// direction-3 record carry the same count.
		long numBytes = netflow.getDOctets();

		fillG_15tuple(context, annotatedRecord, numBytes);

		fillAT_N2N(context, annotatedRecord, numBytes);

		if (ipV6Traffic) {
			mapSrc_DstAs_All_V6(context, annotatedRecord, numBytes);
		} else {
			mapSrc_DstAs_All(context, annotatedRecord, numBytes);
		}
		
		

		// Only Direction 2 takes the egress group; 1 and any other value take the ingress group.
		if (annotatedRecord.<Integer> get(BRAnnotatedRecordFields.Direction) == 2) {
			// Outgoing Traffic
			fillEgressStats(context, annotatedRecord, numBytes, ipV6Traffic); // AS
																				// mapping
			fillEgressProspectPercentile(context, annotatedRecord, numBytes,
					ipV6Traffic);
			fillAT_N2N2A(context, annotatedRecord, numBytes);
			fillAT_COutgoing(context, annotatedRecord, numBytes, ipV6Traffic);
			fillDstApp(context, annotatedRecord, numBytes);
		} else {
			// Incoming Traffic
			fillIngressStats(context, annotatedRecord, numBytes, ipV6Traffic); // AS
																				// mapping
			fillIngressProspectPercentile(context, annotatedRecord, numBytes,
					ipV6Traffic);
			fillAT_A2N2N(context, annotatedRecord, numBytes);
			fillAT_CIncoming(context, annotatedRecord, numBytes, ipV6Traffic);
			fillSrcApp(context, annotatedRecord, numBytes);
		}
	}

}
