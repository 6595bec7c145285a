/*
 * Maps one flow record into cubes. The byte count from the inherited netflow record feeds the
 * master cube. The ingress router and input interface pair is noted in snmpRouterInterfaceMap. The
 * source and destination AS cubes are then filled, using the IPv6 or IPv4 variant according to the
 * caller's flag. A record whose Direction is 3 goes to the non-master cubes twice, first as
 * direction 1 and then as direction 2, and is added to the duplicate totals.
 */
package com.welmerix.mapred.reflex.bizreflex.job.MasterJob;

import com.welmerix.logging.Logger;
import com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields;
import com.welmerix.mapred.reflex.bizreflex.common.BaseMapper;
import com.welmerix.mapred.reflex.bizreflex.common.DataTypeUtils;
import com.welmerix.mapred.reflex.common.annotation.AnnotatedRecord;

import java.io.IOException;

public class Mapper extends BaseMapper {

	static Logger Logger = new Logger(Mapper.class);

	@Override
	protected void createCubes(
			org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord, boolean ipV6Traffic)
			throws IOException, InterruptedException {
		long numBytes = netflow.getDOctets();
		mapMaster(context, annotatedRecord, numBytes, ipV6Traffic);
		fillSnmpRouterInterfaceMap(annotatedRecord, numBytes);

		// Direction 3 is emitted once as direction 1 and once as direction 2
		if (annotatedRecord.get(BRAnnotatedRecordFields.Direction) == 3) {
			writeDuplicateBytes += numBytes;
			writeDuplicateRec++;
			annotatedRecord.set(BRAnnotatedRecordFields.Direction, 1);
			fillNonMasterCubes(context, annotatedRecord, numBytes, ipV6Traffic);
			// The record is changed in place, so after this branch it keeps Direction 2; any later
			// reader of the record sees 2, not 3.
			annotatedRecord.set(BRAnnotatedRecordFields.Direction, 2);
			fillNonMasterCubes(context, annotatedRecord, numBytes, ipV6Traffic);
		} else {
			fillNonMasterCubes(context, annotatedRecord, numBytes, ipV6Traffic);
		}

	}
	
	public void fillSnmpRouterInterfaceMap(
			AnnotatedRecord annotatedRecord, long numbytes)
			throws IOException, InterruptedException {
		// Router and interface are packed into one long key, and the stored value is always 1, so
		// only the key carries information; numbytes plays no part.
		snmpRouterInterfaceMap
		.put(
				DataTypeUtils
						.mergeTwoIntIntoLong(
								annotatedRecord
										.get(BRAnnotatedRecordFields.IngressRtr),
								annotatedRecord
										.get(BRAnnotatedRecordFields.IN)), 1);
	}

	protected void fillNonMasterCubes(
			org.apache.hadoop.mapreduce.Mapper.Context context,
			AnnotatedRecord annotatedRecord, long numBytes,boolean ipV6Traffic)
			throws IOException, InterruptedException {

		if (ipV6Traffic) {
			mapSrc_DstAs_All_V6(context, annotatedRecord, numBytes);
		} else {
			mapSrc_DstAs_All(context, annotatedRecord, numBytes);
		}
	}

}
