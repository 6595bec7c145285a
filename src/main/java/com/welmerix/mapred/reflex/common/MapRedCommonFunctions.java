/*
 * Static per-record helpers for netflow processing. The first turns a BytesWritable value into a
 * reused NetflowRecordIdl. The others fill in the exporter id, drop records outside the current
 * time bin or in the wrong record state, and scale traffic counts by sampling rate. Each check
 * logs a WARNING with the record dump and returns false, so the caller can skip that record.
 * Deserialization has to run first because every other helper reads the fields it fills.
 */
package com.welmerix.mapred.reflex.common;

import collector.adapters.NetflowRecordIdl;

import com.welmerix.MemSerializer;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.reflex.common.utils.Util;

import java.util.Map;

import org.apache.hadoop.io.BytesWritable;

public class MapRedCommonFunctions {

	public static boolean deseriealizeNetflow(NetflowRecordIdl netflow,
			Object value, byte[] recbytes,
			MemSerializer<NetflowRecordIdl> memS, Logger logger) {
		BytesWritable binValue = (BytesWritable) value;
		int reclen = binValue.getLength();
		// getBytes returns the backing buffer, which can be longer than the valid data, so the
		// valid length from getLength is passed along with it.
		recbytes = binValue.getBytes();
		try {
			// The record object is reused between calls, so it is reset before the new bytes are
			// read into it.
			netflow.clear();
			memS.deserialize(netflow, recbytes, reclen);
		} catch (Exception e) {
			logger.log(LogLevel.ERROR,
					"Error de-serializing flow record:", e.toString());
			return false;
		}
		return true;

	}
	
	public static boolean getValidateExporterId(NetflowRecordIdl netflow,
			Map<String, Integer> routerIdMap, Logger logger) {
		if (netflow.getRouter() == null) {
			logger.log(
					LogLevel.WARNING,
					"DROPPED:: Netflow exporter router null for"
							+ "   ###NETFLOW IS : ",
					Util.printNetflow(netflow));
			return false;
		}
		// The router name on the record must appear in routerIdMap, or the record is dropped.
		Integer exporterId = routerIdMap.get(netflow.getRouter());
		if (exporterId == null) {
			logger.log(
					LogLevel.WARNING,
					"DROPPED:: Exporter id null for" + "   ###NETFLOW IS : ",
					Util.printNetflow(netflow));
			return false;
		}
		// The resolved id is stored in exporter_id, which AbstractPibAnnotation.fetchList later
		// reads.
		netflow.setExporter_id(exporterId);
		return true;
	}

	public static boolean validateTimeRange(NetflowRecordIdl netflow,
			Long currentBinTime, int binInterval, boolean proratingEnabled,
			String currentFilename, Logger logger) {
		int startTime = netflow.getFirst();
		int endTime = netflow.getLast();
		// Time bounds are checked only when prorating is on. Example: with currentBinTime 1000 and
		// binInterval 300, a record spanning 1000..1300 passes, while one ending at 1301 or
		// starting at 999 is dropped.
		if (proratingEnabled) {
			if ((startTime > endTime)
					|| (endTime > currentBinTime + binInterval)
					|| (startTime < currentBinTime)) {
				logger.log(LogLevel.WARNING,
						"DROPPED:: Error in binning input record in File:",
						currentFilename, " currentBinTime:", currentBinTime,
						" startTime:", startTime, " endTime:", endTime,
						"   ###NETFLOW IS : ", Util.printNetflow(netflow));
				return false;
			}
		}
		return true;
	}

	
	public static boolean validateProrating(NetflowRecordIdl netflow,
			boolean proratingEnabled, Logger logger) {
		// State 1 is dropped when prorating is on, and state 2 when it is off; every other state
		// passes both checks.
		if (netflow.getRecordState() == 1 && proratingEnabled) {
			logger.log(
					LogLevel.WARNING,
					"DROPPED:: Dropping because netflow's records state is 1"
							+ "   ###NETFLOW IS : ",
					Util.printNetflow(netflow));
			return false;
		}
		if (netflow.getRecordState() == 2 && !proratingEnabled) {
			logger.log(
					LogLevel.WARNING,
					"DROPPED:: Dropping because netflow's records state is 2"
							+ "   ###NETFLOW IS : ",
					Util.printNetflow(netflow));
			return false;
		}
		return true;
	}

	// multiplies octets and packets by the record's sampling rate, falling
	// back to the router's sampling rate from the map when the record has none
	public static void samplingRateProcessing(NetflowRecordIdl netflow,
			Map<String, Integer> routerSamplingmap) {

		Integer sampling_rate = netflow.getSampling_rate();
		// A nonzero per-record rate wins. Example: rate 100 with 5 packets gives 500 packets.
		if (0 != (sampling_rate)) {

			netflow.setDOctets(sampling_rate * netflow.getDOctets());
			netflow.setDPkts(sampling_rate * netflow.getDPkts());
		}

		else {
			// If the router has no entry or its rate is zero, octets and packets are left
			// unchanged.
			sampling_rate = routerSamplingmap.get(netflow.getRouter());
			if (null != sampling_rate && 0 != sampling_rate) {

				netflow.setDOctets(sampling_rate * netflow.getDOctets());
				netflow.setDPkts(sampling_rate * netflow.getDPkts());
			}
		}

	}
}
