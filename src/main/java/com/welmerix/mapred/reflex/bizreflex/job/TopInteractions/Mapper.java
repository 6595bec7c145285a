package com.welmerix.mapred.reflex.bizreflex.job.TopInteractions;

import com.welmerix.hadoop.mapred.io.GSequenceFileReader;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.common.IbFileList;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressInteractionCube_newDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressInteractionCube_newMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressInteractionCube_newDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressInteractionCube_newMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.TopInteractionsDimension;
import com.welmerix.mapred.reflex.bizreflex.job.AggregatedBizJob.AggJobConstants;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.SequenceFile;

/**
 * Map task that loads the TopInteractions key set during setup and then handles only Ingress and
 * Egress interaction cube records. Records of any other cube pass through map without any action.
 */
public class Mapper extends
		org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {

	static Logger Logger = new Logger(Mapper.class);

	/**
	 * Identifies one interaction by six dimension values. It is a non-static inner class, so every
	 * instance is tied to the Mapper that created it.
	 */
	class interactionKey {

		long neighborEntityId;

		long dir;

		long type;

		long interactingEntityId;

		long neighborEntityType;

		long isipv6;

		@Override
		public String toString() {
			return "interactionKey [neighborEntityId=" + neighborEntityId
					+ ", dir=" + dir + ", type=" + type
					+ ", interactingEntityId=" + interactingEntityId
					+ ", neighborEntityType=" + neighborEntityType
					+ ", isipv6=" + isipv6 + "]";
		}

		/**
		 * Follows the usual 31-multiplier pattern and folds each long into an int as high bits XOR
		 * low bits. For example, dir = 1 contributes (int)(1 ^ 0) = 1. The outer Mapper's hash is
		 * mixed in first, so it must stay consistent with equals.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			result = prime * result + (int) (dir ^ (dir >>> 32));
			result = prime * result
					+ (int) (interactingEntityId ^ (interactingEntityId >>> 32));
			result = prime * result + (int) (isipv6 ^ (isipv6 >>> 32));
			result = prime * result
					+ (int) (neighborEntityId ^ (neighborEntityId >>> 32));
			result = prime
					* result
					+ (int) (neighborEntityType ^ (neighborEntityType >>> 32));
			result = prime * result + (int) (type ^ (type >>> 32));
			return result;
		}

		private Mapper getOuterType() {
			return Mapper.this;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			interactionKey other = (interactionKey) obj;
			// Keys built by different Mapper instances never compare equal, even when all six
			// fields match.
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (dir != other.dir)
				return false;
			if (interactingEntityId != other.interactingEntityId)
				return false;
			if (isipv6 != other.isipv6)
				return false;
			if (neighborEntityId != other.neighborEntityId)
				return false;
			if (neighborEntityType != other.neighborEntityType)
				return false;
			if (type != other.type)
				return false;
			return true;
		}
	}

	/**
	 * Static, so it is shared by every Mapper instance in the JVM. Duplicate keys read from the
	 * file collapse into one entry.
	 */
	static HashSet<interactionKey> intSet = new HashSet<interactionKey>();

	private static boolean compressBuff;

	long binTime;

	/**
	 * Reads the file to its end and keeps only TopInteractions cube records. The same dimension
	 * and measure objects are reused for every record, so each key copies out its six values as
	 * longs instead of keeping a reference to the record.
	 */
	private void loadTopInteractionsFile(SequenceFile.Reader asFile) throws IOException {
		DimensionSet dimension = new DimensionSet();
		MeasureSet measure = new MeasureSet();
		while (asFile.next(dimension, measure)) {
			if (dimension.getCubeId() == CubeName.TopInteractions.getId()) {
				interactionKey e = new interactionKey();
				e.neighborEntityId = TopInteractionsDimension.NeighborEntityId
						.getLong(dimension);
				e.dir = TopInteractionsDimension.FlowDirection
						.getLong(dimension);
				e.type = TopInteractionsDimension.Type.getLong(dimension);
				e.interactingEntityId = TopInteractionsDimension.InteractingEntityId
						.getLong(dimension);
				e.neighborEntityType = TopInteractionsDimension.NeighborEntityType
						.getLong(dimension);
				e.isipv6 = TopInteractionsDimension.IsIpv6.getLong(dimension);
				intSet.add(e);
				Logger.log(LogLevel.DEBUG, "Inserting :" + e.toString());
			}
		}
	}

	/**
	 * Loads the top-interactions file and resolves the aggregation type before any record reaches
	 * map.
	 */
	public void setup(Context context) throws IOException {

		Configuration conf = context.getConfiguration();
		mapTaskId = conf.get("mapred.task.id");
		boolean useGSeqFileReader = conf.getBoolean(
				"mapred.useGSeqFileReader", false);
		compressBuff = context.getConfiguration().getBoolean(
				"com.welmerix.isCompressBuff", false);
		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if (overrideLogLevel != null) {
			Logger.setLogLevel(overrideLogLevel);
		}
		Logger.log(LogLevel.NOTICE,
				"Top as file  " + IbFileList.TOPASFILE.getKey());
		FileSystem fs = FileSystem.get(conf);
		SequenceFile.Reader asFile = null;
		// The configured TOPASFILE value must parse as a URI. If it does not, the stack trace is
		// printed and setup carries on with intSet left unfilled.
		try {
			if (useGSeqFileReader)
				asFile = new GSequenceFileReader(fs, new Path(new URI(
						conf.get(IbFileList.TOPASFILE.getKey()))), conf);
			else
				asFile = new SequenceFile.Reader(fs, new Path(new URI(
						conf.get(IbFileList.TOPASFILE.getKey()))), conf);
			loadTopInteractionsFile(asFile);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		// interval in seconds: 86400 is a day, 604800 a week
		aggregationInterval = context.getConfiguration().getInt(
				"com.welmerix.aggregationInterval", 86400);
		// Maps the interval to an aggregation type. 86400 gives DAY, 604800 gives WEEK, and
		// anything above 604800 (such as 2592000) gives MONTH. Every other value, such as 3600 or
		// 172800, stays HOUR.
		typeAggJob = AggJobConstants.TYPE_AGG_JOB.HOUR;
		if (aggregationInterval == 86400)
			typeAggJob = AggJobConstants.TYPE_AGG_JOB.DAY;
		else if (aggregationInterval == 604800)
			typeAggJob = AggJobConstants.TYPE_AGG_JOB.WEEK;
		else if (aggregationInterval > 604800)
			typeAggJob = AggJobConstants.TYPE_AGG_JOB.MONTH;

		Logger.log(LogLevel.NOTICE, "Starting new map task id: " + mapTaskId);

	}

	private String mapTaskId = null;

	public void map(Object mapkey, Object mapvalue, Context context)
			throws IOException, InterruptedException {

		DimensionSet dimInput = (DimensionSet) mapkey;
		MeasureSet mesInput = (MeasureSet) mapvalue;
		int cubeId = dimInput.getCubeId();

		// Overwritten by each record, so it holds the timestamp of the latest record seen.
		binTime = dimInput.getTimestamp();

		// The two cube checks are independent ifs. A record matches at most one of them only if
		// the two cube ids differ.
		if (cubeId == CubeName.IngressInteractionCube_new.getId()) {

			// Every buffer measure is replaced by its getBuffer result before the fill calls. This
			// order means the fill methods see the replaced buffers, not the ones that were read
			// in.
			IngressInteractionCube_newMeasure.Buffer.setCISByteBuffer(mesInput,
					getBuffer(IngressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput)));
			IngressInteractionCube_newMeasure.Loc_BB.setCISByteBuffer(mesInput,
					getBuffer(IngressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput)));
			IngressInteractionCube_newMeasure.Con_BB.setCISByteBuffer(mesInput,
					getBuffer(IngressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput)));
			IngressInteractionCube_newMeasure.Reg_BB.setCISByteBuffer(mesInput,
					getBuffer(IngressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput)));
			IngressInteractionCube_newMeasure.XAt_BB.setCISByteBuffer(mesInput,
					getBuffer(IngressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput)));
			IngressInteractionCube_newMeasure.XOt_BB.setCISByteBuffer(mesInput,
					getBuffer(IngressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput)));
			IngressInteractionCube_newMeasure.XPa_BB.setCISByteBuffer(mesInput,
					getBuffer(IngressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput)));

			fillCPTSenInt(dimInput, mesInput, context);
			fillCPTIFSenInt(dimInput, mesInput, context);
			fillCPTInBCBPInt(dimInput, mesInput, context);
			fillCPTInIFBCBPInt(dimInput, mesInput, context);
			fillCPTInPrspBCBPInt(dimInput, mesInput, context);

		}

		// Mirrors the ingress branch, using the egress measure set and the receiving-side fill
		// methods.
		if (cubeId == CubeName.EgressInteractionCube_new.getId()) {

			EgressInteractionCube_newMeasure.Buffer.setCISByteBuffer(mesInput,
					getBuffer(EgressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput)));
			EgressInteractionCube_newMeasure.Loc_BB.setCISByteBuffer(mesInput,
					getBuffer(EgressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput)));
			EgressInteractionCube_newMeasure.Con_BB.setCISByteBuffer(mesInput,
					getBuffer(EgressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput)));
			EgressInteractionCube_newMeasure.Reg_BB.setCISByteBuffer(mesInput,
					getBuffer(EgressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput)));
			EgressInteractionCube_newMeasure.XAt_BB.setCISByteBuffer(mesInput,
					getBuffer(EgressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput)));
			EgressInteractionCube_newMeasure.XOt_BB.setCISByteBuffer(mesInput,
					getBuffer(EgressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput)));
			EgressInteractionCube_newMeasure.XPa_BB.setCISByteBuffer(mesInput,
					getBuffer(EgressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput)));
			
			fillCPTRecInt(dimInput, mesInput, context);
			fillCPTIFRecInt(dimInput, mesInput, context);
			fillCPTEgBCBPInt(dimInput, mesInput, context);
			fillCPTEgIFBCBPInt(dimInput, mesInput, context);
			fillCPTEgPrspBCBPInt(dimInput, mesInput, context);

		}
	}

	protected void cleanup(Context context) throws IOException,
			InterruptedException {

	}

	/**
	 * Per-instance scratch key and value sets, one pair per cube layout.
	 */
	DimensionSet ingressInteractionCubeKeys = IngressInteractionCube_newDimension
			.newDimensionSet();
	MeasureSet ingressInteractionCubeValues = IngressInteractionCube_newMeasure
			.newMeasureSet();

	DimensionSet egressInteractionCubeKeys = EgressInteractionCube_newDimension
			.newDimensionSet();
	MeasureSet egressInteractionCubeValues = EgressInteractionCube_newMeasure
			.newMeasureSet();

	/**
	 * Static fields set in setup, so every Mapper in the JVM sees the values from the most recent
	 * setup.
	 */
	static AggJobConstants.TYPE_AGG_JOB typeAggJob;

	static int aggregationInterval;

}
