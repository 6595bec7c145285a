/*
 * Reduces sorted temporary AS-path and top-interaction records into final per-entity output,
 * keeping only the first N distinct AS paths, or the first N interaction records, of each group.
 * reduce picks a branch by the key's cube id. Each branch finds group boundaries by comparing the
 * key with the previous record's values, held in static fields, so records of one group must
 * arrive one after another. The four AS-path branches record admitted paths in an ASPathKey set,
 * and their write helpers copy the key into a reused output record whose measure is a long packing
 * average, peak and 95th-percentile values. setup must run first, because it loads the limits and
 * the aggregation type that getEncodedTrio reads.
 */
package com.welmerix.mapred.reflex.bizreflex.job.TopASPath;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeMap;
import com.welmerix.mapred.common.function.Accumulator;
import com.welmerix.mapred.reflex.bizreflex.common.Constants;
import com.welmerix.mapred.reflex.bizreflex.common.Measure2ByteNonNegative;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgASPathDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgASPathMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIFASPathDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIFASPathMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInASPathDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInASPathMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIFASPathDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIFASPathMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCubeIF_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCubeIF_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCube_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCube_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCubeIF_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCubeIF_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCube_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCube_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.TopInteractionsDimension;
import com.welmerix.mapred.reflex.bizreflex.job.AggregatedBizJob.AggJobConstants;
import com.welmerix.mapred.reflex.bizreflex.job.AggregatedBizJob.CompressionUtil;
import com.welmerix.mapred.reflex.common.utils.Util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.DataFormatException;

import org.apache.hadoop.conf.Configuration;

/**
 * Input and output types are both DimensionSet keys with MeasureSet values; each output record
 * belongs to a different cube than the input.
 */
public class Reducer extends
		org.apache.hadoop.mapreduce.Reducer<DimensionSet, MeasureSet, DimensionSet, MeasureSet> {

	static Logger logger = new Logger(Reducer.class);

	/**
	 * Per-cube counters for the current group: distinct AS paths admitted so far for the four path
	 * cubes, and records written for interactions. Zero only before a cube's first record, because
	 * a group change resets them to 1.
	 */
	static int ingressEntityCount = 0;
	static int egressEntityCount = 0;
	static int intCount = 0;
	static int ingressIFEntityCount = 0;
	static int egressIFEntityCount = 0;
	/**
	 * Per-group limits read in setup: TOPN for the two neighbor AS-path cubes, TOPASIF for the two
	 * interface cubes, TOPINT and TOPINTIF for interactions.
	 */
	static int TOPN;
	static int TOPINT;
	static int TOPASIF;
	static int TOPINTIF;
	/**
	 * Group fields of the previous record, -1 until the first record sets them. The ingress trio
	 * is read and written by both ingress branches and the egress trio by both egress branches.
	 */
	static long prevIngressEntity = -1;
	static long prevEgressEntity = -1;
	static long prevIngressType = -1;
	static long prevEgressType = -1;
	static long prevIngressIsIPV6 = -1;
	static long prevEgressIsIPV6 = -1;
	/**
	 * Previous interaction group: neighbor entity, type, direction, neighbor entity type and IPv6
	 * flag must all match for a record to stay in the same group.
	 */
	static long prevIntNeighbhorEntity = -1;
	static long prevIntType = -1;
	static long prevIntDir = -1;
	static long prevNEType = -1;
	static long prevIsIPV6 = -1;
	/**
	 * Derived in setup from aggregationInterval; any value other than HOUR, together with
	 * compressBuff, makes getEncodedTrio decompress its buffer.
	 */
	static AggJobConstants.TYPE_AGG_JOB typeAggJob;
	static int aggregationInterval;
	
	/**
	 * Output key/value pairs reused for every write of the matching cube; each write overwrites
	 * every field it emits, so no value from a previous record is carried over.
	 */
	DimensionSet sortIngressASPath = CPTInASPathDimension.newDimensionSet();
	MeasureSet sortIngressASPathMeas = CPTInASPathMeasure.newMeasureSet();

	DimensionSet sortEgressASPath = CPTEgASPathDimension.newDimensionSet();
	MeasureSet sortEgressASPathMeas = CPTEgASPathMeasure.newMeasureSet();

	DimensionSet sortIngressIFASPath = CPTInIFASPathDimension.newDimensionSet();
	MeasureSet sortIngressIFASPathMeas = CPTInIFASPathMeasure.newMeasureSet();

	DimensionSet sortEgressIFASPath = CPTEgIFASPathDimension.newDimensionSet();
	MeasureSet sortEgressIFASPathMeas = CPTEgIFASPathMeasure.newMeasureSet();

	/**
	 * Distinct AS paths admitted in the current group, one set per path cube, cleared and reseeded
	 * with the first path of each new group.
	 */
	private Set<ASPathKey> inASPathSet = new HashSet<ASPathKey>();
	private Set<ASPathKey> egASPathSet = new HashSet<ASPathKey>();
	private Set<ASPathKey> inIFASPathSet = new HashSet<ASPathKey>();
	private Set<ASPathKey> egIFASPathSet = new HashSet<ASPathKey>();


	/**
	 * Scratch key refilled for every record; sets receive a fresh copy, because a stored key that
	 * later changed would no longer match its hash bucket.
	 */
	private ASPathKey tmpKey = new ASPathKey();

	/**
	 * Nothing to flush: every record is written during reduce.
	 */
	@Override
	protected void cleanup(
			org.apache.hadoop.mapreduce.Reducer.Context context)
			throws IOException, InterruptedException {

	}
	/**
	 * When true and the job is not hourly, measure buffers are decompressed before their samples
	 * are read.
	 */
	private static boolean compressBuff;

	/**
	 * Loads limits and aggregation settings into static fields and requires the configured
	 * cube-name class to be loadable; both failures surface as IllegalArgumentException.
	 */
	@Override
	public void setup(
			org.apache.hadoop.mapreduce.Reducer.Context context) {
		Configuration conf = context.getConfiguration();
		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if (overrideLogLevel != null)
			Logger.setDefaultLogLevel(overrideLogLevel);
		// Defaults when unset: 100 AS paths, 50 interactions, 10 interface interactions and 10
		// interface AS paths per group.
		TOPN = conf.getInt("com.welmerix.mapred.topASPath", 100);
		TOPINT = conf.getInt("com.welmerix.mapred.topInt", 50);
		TOPINTIF = conf.getInt("com.welmerix.mapred.topIntIF", 10);
		TOPASIF = conf.getInt("com.welmerix.mapred.topASPathIF", 10);
		compressBuff = context.getConfiguration().getBoolean("com.welmerix.isCompressBuff", false);
		aggregationInterval = context.getConfiguration().getInt("com.welmerix.aggregationInterval", Constants.DEFAULT_AGGR_INTERVAL_BIZJobs);
		
		typeAggJob = AggJobConstants.TYPE_AGG_JOB.HOUR;
		
		// Exact interval matches only: 86400 gives DAY, 604800 gives WEEK, anything above 604800
		// gives MONTH; every other value, such as 3600 or 172800, stays HOUR.
		if(aggregationInterval==86400)
			typeAggJob = AggJobConstants.TYPE_AGG_JOB.DAY;
		else if(aggregationInterval==604800)
			typeAggJob = AggJobConstants.TYPE_AGG_JOB.WEEK;
		else if(aggregationInterval>604800)
			typeAggJob = AggJobConstants.TYPE_AGG_JOB.MONTH;
		

		
		
		logger.log(LogLevel.NOTICE, "Top AS path Value "+TOPN);
		logger.log(LogLevel.NOTICE, "Top Interactions Value "+TOPINT);		
		
		String cubeNameClass = conf.get("com.welmerix.mapred.cubename");

		// Class.forName loads and initialises the named class; a missing property or class aborts
		// setup, and the ClassNotFoundException is not attached as a cause.
		try {
			if (cubeNameClass == null) {
				throw new IllegalArgumentException(
						"Property com.welmerix.mapred.cubename is not set in job's Main method");
			}
			Class.forName(cubeNameClass);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(
					"Failed to load CubeName class.");
		}
	}

	/**
	 * Handles one sorted key; only the first MeasureSet of values is read in every branch. Cube
	 * ids that match no branch pass the null check and produce no output.
	 */
	public void reduce(DimensionSet key, Iterable<MeasureSet> values,
			Context context)
			throws IOException, InterruptedException {

		int cubeId = key.getCubeId();
		Configuration config = context.getConfiguration();
		CubeBase cube = CubeMap.get(cubeId);

		// An id absent from CubeMap stops the task, reporting the id, the map size and the key.
		if (cube == null) {
			throw new IllegalArgumentException("cubeId:" + cubeId
					+ " , cubeMap : " + CubeMap.size() + " (key: "
					+ key.toString() + ")");
		}
		// Ingress neighbor AS paths: the group is entity id, type and IPv6 flag; a path is the six
		// AS hop fields together with those three.
		if (cubeId == CubeName.IngressASPathCube_tmp.getId()) {
			long ingressNeighborEntity = IngressASPathCube_tmpDimension.IngressAsPathEntityId
					.getLong(key);
			long inType = IngressASPathCube_tmpDimension.Type.getLong(key);
			long isipv6 = IngressASPathCube_tmpDimension.IsIpv6.getLong(key);

			tmpKey.setFields(ingressNeighborEntity, inType, isipv6,
					IngressASPathCube_tmpDimension.IngressAS.getLong(key),
					IngressASPathCube_tmpDimension.Src2HopAS.getLong(key),
					IngressASPathCube_tmpDimension.SrcFinalAS.getLong(key),
					IngressASPathCube_tmpDimension.EgressAS.getLong(key),
					IngressASPathCube_tmpDimension.Dst2HopAS.getLong(key),
					IngressASPathCube_tmpDimension.DstFinalAS.getLong(key));

			// First record seen by this cube: adopting its group values makes it fall into the
			// same-group branch below, where it is admitted as path number 1.
			if (0 == ingressEntityCount) {
				prevIngressEntity = ingressNeighborEntity;
				prevIngressType = inType;
				prevIngressIsIPV6 = isipv6;
			}

			if (ingressNeighborEntity == prevIngressEntity
					&& inType == prevIngressType
					&& isipv6 == prevIngressIsIPV6) {
				// Below the limit, a new path is counted and remembered; any record is written. At
				// the limit only remembered paths pass. Example with TOPN 2 and paths A, B, A, C,
				// B in one group: A is admitted (count 1), B admitted (count 2), A written as
				// known, C dropped, B written.
				if (ingressEntityCount < TOPN) {

					if(!inASPathSet.contains(tmpKey)) {
						ingressEntityCount++;
						inASPathSet.add(new ASPathKey(tmpKey));
					}

					// The key's sortedBytes field is zeroed before the record is written.
					IngressASPathCube_tmpDimension.sortedBytes.setLong(key, 0L);
					writeCPTInASPath(key, values, context);
				} else {

					if(inASPathSet.contains(tmpKey)) {
						IngressASPathCube_tmpDimension.sortedBytes.setLong(key, 0L);
						writeCPTInASPath(key, values, context);
					}
				}
			} else {
				// A new group: its first record is always written and counted, and the set
				// restarts with just this path, so earlier groups' paths never count against it.
				IngressASPathCube_tmpDimension.sortedBytes.setLong(key, 0L);
				writeCPTInASPath(key, values, context);

				ingressEntityCount = 1;
				prevIngressEntity = ingressNeighborEntity;
				prevIngressType = inType;
				prevIngressIsIPV6 = isipv6;
				
				inASPathSet.clear();
				inASPathSet.add(new ASPathKey(tmpKey));
			}

		} else if (cubeId == CubeName.EgressASPathCube_tmp.getId()) {

			// Same scheme as the ingress branch, using the egress neighbor id, the TOPN limit,
			// egressEntityCount, egASPathSet and the prevEgress fields.
			long ingressNeighborEntity = EgressASPathCube_tmpDimension.EgressNeighborEntityId
					.getLong(key);
			long type = EgressASPathCube_tmpDimension.Type.getLong(key);
			long isipv6 = EgressASPathCube_tmpDimension.IsIpv6.getLong(key);

			// Processing of top segments
			tmpKey.setFields(
					ingressNeighborEntity,
					type,
					isipv6,
					EgressASPathCube_tmpDimension.IngressAS.getLong(key),
					EgressASPathCube_tmpDimension.Src2HopAS.getLong(key),
					EgressASPathCube_tmpDimension.SrcFinalAS.getLong(key),
					EgressASPathCube_tmpDimension.EgressAS.getLong(key),
					EgressASPathCube_tmpDimension.Dst2HopAS.getLong(key),
					EgressASPathCube_tmpDimension.DstFinalAS.getLong(key));

			if (0 == egressEntityCount) {
				prevEgressEntity = ingressNeighborEntity;
				prevEgressType = type;
				prevEgressIsIPV6 = isipv6;
			}

			if (ingressNeighborEntity == prevEgressEntity
					&& type == prevEgressType && isipv6 == prevEgressIsIPV6) {
				if (egressEntityCount < TOPN) {

					if(!egASPathSet.contains(tmpKey)) {
						egressEntityCount++;
						egASPathSet.add(new ASPathKey(tmpKey));
					}

					EgressASPathCube_tmpDimension.sortedBytes.setLong(key, 0L);
					writeCPTEgASPath(key, values, context);
				} else {

					if(egASPathSet.contains(tmpKey)) {
						EgressASPathCube_tmpDimension.sortedBytes.setLong(key, 0L);
						writeCPTEgASPath(key, values, context);
					}
				}
			} else {
				EgressASPathCube_tmpDimension.sortedBytes.setLong(key, 0L);
				writeCPTEgASPath(key, values, context);

				egressEntityCount = 1;
				prevEgressEntity = ingressNeighborEntity;
				prevEgressType = type;
				prevEgressIsIPV6 = isipv6;
				
				egASPathSet.clear();
				egASPathSet.add(new ASPathKey(tmpKey));
			}

		}

		else if (cubeId == CubeName.TopInteractions.getId()) {
			// Top interactions: one record per key is written, built from an Accumulator seeded
			// with the first value only and then passed to the cube's preReducerExecute.
			Iterator<MeasureSet> valIter = values.iterator();

			Accumulator accum = Accumulator.getInstance(valIter.next());
			cube.preReducerExecute(config, accum);
			long neighborEntity = TopInteractionsDimension.NeighborEntityId
					.getLong(key);
			long type = TopInteractionsDimension.Type.getLong(key);
			long dir = TopInteractionsDimension.FlowDirection.getLong(key);
			long neType = TopInteractionsDimension.NeighborEntityType
					.getLong(key);
			long isipv6 = TopInteractionsDimension.IsIpv6.getLong(key);
			// Interface neighbors (neighbor entity type 2) use TOPINTIF; every other type uses
			// TOPINT.
			int topCompare = TOPINT;
			if (neType == 2) {
				topCompare = TOPINTIF;
			}

			if (0 == intCount) {
				prevIntNeighbhorEntity = neighborEntity;
				prevIntType = type;
				prevIntDir = dir;
				prevNEType = neType;
				prevIsIPV6 = isipv6;
			}

			if (neighborEntity == prevIntNeighbhorEntity
					&& type == prevIntType && dir == prevIntDir
					&& neType == prevNEType && isipv6 == prevIsIPV6) {
				// Unlike the AS-path branches there is no distinct check: every record in the
				// group counts, so a group of 60 with TOPINT 50 writes its first 50 records and
				// drops 10.
				if (intCount < topCompare) {
					TopInteractionsDimension.sortedBytes.setLong(key, 0L);
					context.write(key, accum.m);
					intCount++;
				}
			} else {
				// A changed group writes its first record and restarts the count at 1.
				TopInteractionsDimension.sortedBytes.setLong(key, 0L);
				context.write(key, accum.m);
				intCount = 1;
				prevIntNeighbhorEntity = neighborEntity;
				prevIntType = type;
				prevIntDir = dir;
				prevNEType = neType;
				prevIsIPV6 = isipv6;
			}

		} else if (cubeId == CubeName.IngressASPathCubeIF_tmp.getId()) {
			// Interface ingress AS paths: the group entity is router and incoming interface
			// combined by Util.getRouterInterfaceId, and the limit is TOPASIF.
			long routerId = IngressASPathCubeIF_tmpDimension.IngressRTR
					.getLong(key);
			long interfaceId = IngressASPathCubeIF_tmpDimension.IncomingIF
					.getLong(key);
			long ingressConnectingEntity = Util.getRouterInterfaceId(routerId,
					interfaceId);

			long inType = IngressASPathCubeIF_tmpDimension.Type.getLong(key);
			long isipv6 = IngressASPathCubeIF_tmpDimension.IsIpv6.getLong(key);

			// Processing of top segments
			tmpKey.setFields(
					ingressConnectingEntity,
					inType,
					isipv6,
					IngressASPathCubeIF_tmpDimension.IngressAS.getLong(key),
					IngressASPathCubeIF_tmpDimension.Src2HopAS.getLong(key),
					IngressASPathCubeIF_tmpDimension.SrcFinalAS.getLong(key),
					IngressASPathCubeIF_tmpDimension.EgressAS.getLong(key),
					IngressASPathCubeIF_tmpDimension.Dst2HopAS.getLong(key),
					IngressASPathCubeIF_tmpDimension.DstFinalAS.getLong(key));

			// Stores into the same prevIngress fields as the neighbor ingress branch; only the
			// counter and the set are specific to this cube.
			if (0 == ingressIFEntityCount) {
				prevIngressEntity = ingressConnectingEntity;
				prevIngressType = inType;
				prevIngressIsIPV6 = isipv6;
			}

			if (ingressConnectingEntity == prevIngressEntity
					&& inType == prevIngressType
					&& isipv6 == prevIngressIsIPV6) {
				// Same admission rule as the neighbor branch, bounded by TOPASIF: new paths are
				// counted until the limit, then only paths already in inIFASPathSet are written.
				if (ingressIFEntityCount < TOPASIF) {

					if(!inIFASPathSet.contains(tmpKey)) {
						ingressIFEntityCount++;

						inIFASPathSet.add(new ASPathKey(tmpKey));
					}

					IngressASPathCubeIF_tmpDimension.sortedBytes.setLong(key, 0L);
					writeCPTInIFASPath(key, values, context);
				} else {
					if(inIFASPathSet.contains(tmpKey)) {
						IngressASPathCubeIF_tmpDimension.sortedBytes.setLong(key, 0L);
						writeCPTInIFASPath(key, values, context);;
					}
				}
			} else {

				IngressASPathCubeIF_tmpDimension.sortedBytes.setLong(key, 0L);
				writeCPTInIFASPath(key, values, context);

				ingressIFEntityCount = 1;
				prevIngressEntity = ingressConnectingEntity;
				prevIngressType = inType;
				prevIngressIsIPV6 = isipv6;

				inIFASPathSet.clear();
				inIFASPathSet.add(new ASPathKey(tmpKey));
			}

		} else if (cubeId == CubeName.EgressASPathCubeIF_tmp.getId()) {
			// Interface egress AS paths: router and outgoing interface form the group entity,
			// tracked through egressIFEntityCount, egIFASPathSet and the shared prevEgress fields.
			long routerId = EgressASPathCubeIF_tmpDimension.EgressRTR
					.getLong(key);
			long interfaceId = EgressASPathCubeIF_tmpDimension.OutgoingIF
					.getLong(key);
			long egressConnectingEntity = Util.getRouterInterfaceId(routerId,
					interfaceId);

			long type = EgressASPathCubeIF_tmpDimension.Type.getLong(key);
			long isipv6 = EgressASPathCubeIF_tmpDimension.IsIpv6.getLong(key);

			// Processing of top segments
			tmpKey.setFields(
					egressConnectingEntity,
					type,
					isipv6,
					EgressASPathCubeIF_tmpDimension.IngressAS.getLong(key),
					EgressASPathCubeIF_tmpDimension.Src2HopAS.getLong(key),
					EgressASPathCubeIF_tmpDimension.SrcFinalAS.getLong(key),
					EgressASPathCubeIF_tmpDimension.EgressAS.getLong(key),
					EgressASPathCubeIF_tmpDimension.Dst2HopAS.getLong(key),
					EgressASPathCubeIF_tmpDimension.DstFinalAS.getLong(key));

			if (0 == egressIFEntityCount) {
				prevEgressEntity = egressConnectingEntity;
				prevEgressType = type;
				prevEgressIsIPV6 = isipv6;
			}

			if (egressConnectingEntity == prevEgressEntity
					&& type == prevEgressType && isipv6 == prevEgressIsIPV6) {
				if (egressIFEntityCount < TOPASIF) {

					if(!egIFASPathSet.contains(tmpKey)) {
						egressIFEntityCount++;
						egIFASPathSet.add(new ASPathKey(tmpKey));
					}

					EgressASPathCubeIF_tmpDimension.sortedBytes.setLong(key, 0L);
					writeCPTEgIFASPath(key, values, context);;
				} else {
					if(egIFASPathSet.contains(tmpKey)) {
						EgressASPathCubeIF_tmpDimension.sortedBytes.setLong(key, 0L);
						writeCPTEgIFASPath(key, values, context);
					}
				}
			} else {
				EgressASPathCubeIF_tmpDimension.sortedBytes.setLong(key, 0L);
				writeCPTEgIFASPath(key, values, context);

				egressIFEntityCount = 1;
				prevEgressEntity = egressConnectingEntity;
				prevEgressType = type;
				prevEgressIsIPV6 = isipv6;

				egIFASPathSet.clear();
				egIFASPathSet.add(new ASPathKey(tmpKey));
			}

		}

	}

	/**
	 * Builds the final ingress AS-path record from the temporary key: the AS hops, entity, rule,
	 * IP, router, interface and IPv6 flag are copied, FlowDirection is 1, Gran and sortedBytes are
	 * 0, and the measure becomes the packed trio of the first value's buffer.
	 */
	private void writeCPTInASPath(DimensionSet dimInput,
			Iterable<MeasureSet> values,
			org.apache.hadoop.mapreduce.Reducer.Context context)
			throws IOException, InterruptedException {
		MeasureSet mesInput = values.iterator().next();
		sortIngressASPath.setTimestamp(dimInput.getTimestamp());

		CPTInASPathDimension.IngressAsPathEntityId
				.setLong(
						sortIngressASPath,
						IngressASPathCube_tmpDimension.IngressAsPathEntityId
								.getLong(dimInput));
		CPTInASPathDimension.sortedBytes.setLong(
				sortIngressASPath, 0L);
		CPTInASPathDimension.IngressAS.setLong(
				sortIngressASPath,
				IngressASPathCube_tmpDimension.IngressAS
						.getLong(dimInput));
		CPTInASPathDimension.Src2HopAS.setLong(
				sortIngressASPath,
				IngressASPathCube_tmpDimension.Src2HopAS
						.getLong(dimInput));
		CPTInASPathDimension.SrcFinalAS.setLong(
				sortIngressASPath,
				IngressASPathCube_tmpDimension.SrcFinalAS
						.getLong(dimInput));
		CPTInASPathDimension.EgressAS.setLong(
				sortIngressASPath,
				IngressASPathCube_tmpDimension.EgressAS
						.getLong(dimInput));
		CPTInASPathDimension.Dst2HopAS.setLong(
				sortIngressASPath,
				IngressASPathCube_tmpDimension.Dst2HopAS
						.getLong(dimInput));
		CPTInASPathDimension.DstFinalAS.setLong(
				sortIngressASPath,
				IngressASPathCube_tmpDimension.DstFinalAS
						.getLong(dimInput));
		CPTInASPathDimension.IngressAsPathEntityType
				.setLong(
						sortIngressASPath,
						IngressASPathCube_tmpDimension.Type
								.getLong(dimInput));
		CPTInASPathDimension.IngressRuleId
				.setLong(
						sortIngressASPath,
						IngressASPathCube_tmpDimension.IngressRuleId
								.getLong(dimInput));
		CPTInASPathDimension.IngressIP.setLong(
				sortIngressASPath,
				IngressASPathCube_tmpDimension.IngressIP
						.getLong(dimInput));
		CPTInASPathDimension.IngressRTR.setLong(
				sortIngressASPath,
				IngressASPathCube_tmpDimension.IngressRTR
						.getLong(dimInput));
		CPTInASPathDimension.IncomingIF
				.setLong(
						sortIngressASPath,
						IngressASPathCube_tmpDimension.IncomingIF
								.getLong(dimInput));
		CPTInASPathDimension.IsIpv6.setLong(
				sortIngressASPath,
				IngressASPathCube_tmpDimension.IsIpv6
						.getLong(dimInput));
		CPTInASPathDimension.FlowDirection.setLong(
				sortIngressASPath, 1);
		CPTInASPathDimension.Gran.setLong(sortIngressASPath,
				0L);
		getEncodedTrio(IngressASPathCube_tmpMeasure.CPT_TTS_B
				.getCISByteBuffer(mesInput));

		// Only the packed long is emitted, not the time series it was computed from.
		CPTInASPathMeasure.DOB_TTS_B.setLong(
				sortIngressASPathMeas, getEncodedTrio(
						IngressASPathCube_tmpMeasure.CPT_TTS_B
								.getCISByteBuffer(mesInput)));

		// The reused key and value are passed to the context; the next call overwrites them.
		context.write(sortIngressASPath, sortIngressASPathMeas);
	}

	/**
	 * Scratch sample array shared by getEncodedTrio calls; it holds at most 800 samples, so a
	 * decoded buffer must not exceed 1600 bytes.
	 */
	private float tmpArr[] = new float[800];

	// Packs the avg, peak and 95th-percentile values of the buffer's 2-byte samples
	// into a single long, 16 bits apart.
	private long getEncodedTrio(ByteBuffer buff) {

		long res = 0;
		float lavg = 0;
		ByteBuffer decoded = buff;
		// Only non-hourly jobs with compression enabled decompress. If decompression fails, the
		// error is logged and the raw buffer is used as is.
		if (typeAggJob != AggJobConstants.TYPE_AGG_JOB.HOUR && compressBuff) {
			try {
				decoded = CompressionUtil.decompress(buff.array());
			} catch (IOException e) {
				logger.log(LogLevel.ERROR,
						"Expecting compressed buffer, but the buffer is not in valid compression format !");
				e.printStackTrace();
			} catch (DataFormatException e) {
				logger.log(LogLevel.ERROR,
						"Expecting compressed buffer, but the buffer is not in valid compression format !");
				e.printStackTrace();
			}
		}
		// Each sample is a 2-byte short read by absolute index, so a trailing odd byte is ignored
		// and the buffer position is not moved.
		int capacity = decoded.capacity();
		final int no_elem = capacity / 2;
		for (int i = 0; i < no_elem; i++) {
			tmpArr[i] = Measure2ByteNonNegative.getMeasure(decoded
					.getShort(i * 2));
			lavg = lavg + tmpArr[i];
		}
		// Only the filled prefix is sorted, leaving the peak last and the percentile at a fixed
		// index.
		java.util.Arrays.sort(tmpArr, 0, no_elem);

		// lavg is the sum of all samples. It is divided by no_elem before conversion.
		long avg = Measure2ByteNonNegative.convertMeasure(lavg / no_elem);
		long peak = Measure2ByteNonNegative
				.convertMeasure(tmpArr[no_elem - 1]);
		// Percentile index is ceil(0.95 × (no_elem − 1)): 100 samples give ceil(94.05) = 95; 12
		// samples give ceil(10.45) = 11, the peak itself.
		long p95 = Measure2ByteNonNegative.convertMeasure(tmpArr[(int) Math
				.ceil(0.95 * (no_elem - 1))]);

		// Average lands in bits 32–47, peak in 16–31 and p95 in 0–15, kept apart only while each
		// converted value is below 65536. Example: avg 3, peak 5, p95 4 gives 3·2^32 + 5·2^16 + 4
		// = 12885229572.
		res = avg<<16 | peak;
		res = res<< 16 | p95;

		return res;
	}

	/**
	 * Egress counterpart of writeCPTInASPath: copies the egress neighbor id, rule, IP, router and
	 * outgoing interface, sets FlowDirection to 2 and packs the first value's buffer.
	 */
	private void writeCPTEgASPath(DimensionSet key,
			Iterable<MeasureSet> values,
			org.apache.hadoop.mapreduce.Reducer.Context context)
			throws IOException, InterruptedException {
		sortEgressASPath.setTimestamp(key.getTimestamp());
		MeasureSet mesInput = values.iterator().next();

		CPTEgASPathDimension.EgressASPathEntityId.setLong(
				sortEgressASPath,
				EgressASPathCube_tmpDimension.EgressNeighborEntityId
						.getLong(key));
		CPTEgASPathDimension.sortedBytes.setLong(
				sortEgressASPath, 0l);
		CPTEgASPathDimension.IngressAS.setLong(
				sortEgressASPath,
				EgressASPathCube_tmpDimension.IngressAS
						.getLong(key));
		CPTEgASPathDimension.Src2HopAS.setLong(
				sortEgressASPath,
				EgressASPathCube_tmpDimension.Src2HopAS
						.getLong(key));
		CPTEgASPathDimension.SrcFinalAS.setLong(
				sortEgressASPath,
				EgressASPathCube_tmpDimension.SrcFinalAS
						.getLong(key));
		CPTEgASPathDimension.EgressAS.setLong(
				sortEgressASPath,
				EgressASPathCube_tmpDimension.EgressAS
						.getLong(key));
		CPTEgASPathDimension.Dst2HopAS.setLong(
				sortEgressASPath,
				EgressASPathCube_tmpDimension.Dst2HopAS
						.getLong(key));
		CPTEgASPathDimension.DstFinalAS.setLong(
				sortEgressASPath,
				EgressASPathCube_tmpDimension.DstFinalAS
						.getLong(key));
		CPTEgASPathDimension.EgressASPathEntityType.setLong(
				sortEgressASPath,
				EgressASPathCube_tmpDimension.Type
						.getLong(key));
		CPTEgASPathDimension.EgressRuleId.setLong(
				sortEgressASPath,
				EgressASPathCube_tmpDimension.EgressRuleId
						.getLong(key));
		CPTEgASPathDimension.EgressIP.setLong(
				sortEgressASPath,
				EgressASPathCube_tmpDimension.EgressIP
						.getLong(key));
		CPTEgASPathDimension.EgressRTR.setLong(
				sortEgressASPath,
				EgressASPathCube_tmpDimension.EgressRTR
						.getLong(key));
		CPTEgASPathDimension.OutgoingIF.setLong(
				sortEgressASPath,
				EgressASPathCube_tmpDimension.OutgoingIF
						.getLong(key));
		CPTEgASPathDimension.IsIpv6.setLong(sortEgressASPath,
				EgressASPathCube_tmpDimension.IsIpv6
						.getLong(key));
		CPTEgASPathDimension.FlowDirection.setLong(
				sortEgressASPath, 2l);
		CPTEgASPathDimension.Gran.setLong(sortEgressASPath,
				0l);

		getEncodedTrio(EgressASPathCube_tmpMeasure.CPT_TTS_B
				.getCISByteBuffer(mesInput));

		CPTEgASPathMeasure.DOB_TTS_B.setLong(
				sortEgressASPathMeas, getEncodedTrio(
						EgressASPathCube_tmpMeasure.CPT_TTS_B
								.getCISByteBuffer(mesInput)));

		context.write(sortEgressASPath, sortEgressASPathMeas);
	}

	/**
	 * Interface ingress record: IngressConnectingEntityId is written as 0 and router and interface
	 * are copied separately; there are no rule id or IP fields. FlowDirection is 1.
	 */
	private void writeCPTInIFASPath(DimensionSet dimInput,
			Iterable<MeasureSet> values,
			org.apache.hadoop.mapreduce.Reducer.Context context)
			throws IOException, InterruptedException {
		MeasureSet mesInput = values.iterator().next();
		sortIngressIFASPath.setTimestamp(dimInput.getTimestamp());
		CPTInIFASPathDimension.sortedBytes.setLong(
				sortIngressIFASPath, 0l);
		CPTInIFASPathDimension.IngressAS.setLong(
				sortIngressIFASPath,
				IngressASPathCubeIF_tmpDimension.IngressAS
						.getLong(dimInput));
		CPTInIFASPathDimension.Src2HopAS.setLong(
				sortIngressIFASPath,
				IngressASPathCubeIF_tmpDimension.Src2HopAS
						.getLong(dimInput));
		CPTInIFASPathDimension.SrcFinalAS.setLong(
				sortIngressIFASPath,
				IngressASPathCubeIF_tmpDimension.SrcFinalAS
						.getLong(dimInput));
		CPTInIFASPathDimension.EgressAS.setLong(
				sortIngressIFASPath,
				IngressASPathCubeIF_tmpDimension.EgressAS
						.getLong(dimInput));
		CPTInIFASPathDimension.Dst2HopAS.setLong(
				sortIngressIFASPath,
				IngressASPathCubeIF_tmpDimension.Dst2HopAS
						.getLong(dimInput));
		CPTInIFASPathDimension.DstFinalAS.setLong(
				sortIngressIFASPath,
				IngressASPathCubeIF_tmpDimension.DstFinalAS
						.getLong(dimInput));
		CPTInIFASPathDimension.IngressASPathEntityType
				.setLong(
						sortIngressIFASPath,
						IngressASPathCubeIF_tmpDimension.Type
								.getLong(dimInput));
		CPTInIFASPathDimension.IngressConnectingEntityId
				.setLong(sortIngressIFASPath, 0l);
		CPTInIFASPathDimension.IngressRTR.setLong(
				sortIngressIFASPath,
				IngressASPathCubeIF_tmpDimension.IngressRTR
						.getLong(dimInput));
		CPTInIFASPathDimension.IncomingIF.setLong(
				sortIngressIFASPath,
				IngressASPathCubeIF_tmpDimension.IncomingIF
						.getLong(dimInput));
		CPTInIFASPathDimension.IsIpv6.setLong(
				sortIngressIFASPath,
				IngressASPathCubeIF_tmpDimension.IsIpv6
						.getLong(dimInput));
		CPTInIFASPathDimension.FlowDirection.setLong(
				sortIngressIFASPath, 1l);
		CPTInIFASPathDimension.Gran.setLong(
				sortIngressIFASPath, 0l);

		getEncodedTrio(IngressASPathCubeIF_tmpMeasure.CPT_TTS_B
				.getCISByteBuffer(mesInput));

		CPTInIFASPathMeasure.DOB_TTS_B.setLong(
				sortIngressIFASPathMeas, getEncodedTrio(
						IngressASPathCubeIF_tmpMeasure.CPT_TTS_B
								.getCISByteBuffer(mesInput)));
		context.write(sortIngressIFASPath, sortIngressIFASPathMeas);
	}

	/**
	 * Interface egress record, mirroring the ingress one with EgressConnectingEntityId 0 and
	 * FlowDirection 2.
	 */
	private void writeCPTEgIFASPath(DimensionSet dimInput,
			Iterable<MeasureSet> values,
			org.apache.hadoop.mapreduce.Reducer.Context context)
			throws IOException, InterruptedException {
		MeasureSet mesInput = values.iterator().next();
		sortEgressIFASPath.setTimestamp(dimInput.getTimestamp());
		CPTEgIFASPathDimension.sortedBytes.setLong(
				sortEgressIFASPath, 0l);

		CPTEgIFASPathDimension.IngressAS.setLong(
				sortEgressIFASPath,
				EgressASPathCubeIF_tmpDimension.IngressAS
						.getLong(dimInput));
		CPTEgIFASPathDimension.Src2HopAS.setLong(
				sortEgressIFASPath,
				EgressASPathCubeIF_tmpDimension.Src2HopAS
						.getLong(dimInput));
		CPTEgIFASPathDimension.SrcFinalAS.setLong(
				sortEgressIFASPath,
				EgressASPathCubeIF_tmpDimension.SrcFinalAS
						.getLong(dimInput));
		CPTEgIFASPathDimension.EgressAS.setLong(
				sortEgressIFASPath,
				EgressASPathCubeIF_tmpDimension.EgressAS
						.getLong(dimInput));
		CPTEgIFASPathDimension.Dst2HopAS.setLong(
				sortEgressIFASPath,
				EgressASPathCubeIF_tmpDimension.Dst2HopAS
						.getLong(dimInput));
		CPTEgIFASPathDimension.DstFinalAS.setLong(
				sortEgressIFASPath,
				EgressASPathCubeIF_tmpDimension.DstFinalAS
						.getLong(dimInput));
		CPTEgIFASPathDimension.EgressASPathEntityType
				.setLong(
						sortEgressIFASPath,
						EgressASPathCubeIF_tmpDimension.Type
								.getLong(dimInput));
		CPTEgIFASPathDimension.EgressConnectingEntityId
				.setLong(sortEgressIFASPath, 0l);
		CPTEgIFASPathDimension.EgressRTR.setLong(
				sortEgressIFASPath,
				EgressASPathCubeIF_tmpDimension.EgressRTR
						.getLong(dimInput));
		CPTEgIFASPathDimension.OutgoingIF.setLong(
				sortEgressIFASPath,
				EgressASPathCubeIF_tmpDimension.OutgoingIF
						.getLong(dimInput));
		CPTEgIFASPathDimension.IsIpv6.setLong(
				sortEgressIFASPath,
				EgressASPathCubeIF_tmpDimension.IsIpv6
						.getLong(dimInput));
		CPTEgIFASPathDimension.FlowDirection.setLong(
				sortEgressIFASPath, 2);
		CPTEgIFASPathDimension.Gran.setLong(
				sortEgressIFASPath, 0l);

		getEncodedTrio(EgressASPathCubeIF_tmpMeasure.CPT_TTS_B
				.getCISByteBuffer(mesInput));

		CPTEgIFASPathMeasure.DOB_TTS_B.setLong(
				sortEgressIFASPathMeas, getEncodedTrio(
						EgressASPathCubeIF_tmpMeasure.CPT_TTS_B
								.getCISByteBuffer(mesInput)));
		context.write(sortEgressIFASPath, sortEgressIFASPathMeas);

	}

	/**
	 * Adds second's 8-byte longs into first element by element, in place, over first's capacity /
	 * 8 slots, and returns first. second must hold at least as many longs. Example: first [1, 2]
	 * and second [10, 20] leave first as [11, 22].
	 */
	private ByteBuffer unionBB(ByteBuffer first, ByteBuffer second) {

		int capacity = first.capacity();
		final int no_elem = capacity / 8;

		for (int i = 0; i < no_elem; i++) {
			first.putLong(i * 8, first.getLong(i * 8) + second.getLong(i * 8));
		}
		return first;

	}

}
