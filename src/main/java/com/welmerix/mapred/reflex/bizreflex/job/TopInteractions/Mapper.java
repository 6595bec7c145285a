/*
 * Filters ingress and egress interaction cube records against a set of interactions loaded at
 * setup, and re-emits the matching ones as rows of several CPT output cubes. setup reads every
 * TopInteractions row from the sequence file named by the TOPASFILE key into the static intSet,
 * and also fixes the static compression flag and aggregation type. map stamps binTime from each
 * IngressInteractionCube_new or EgressInteractionCube_new record and replaces its seven
 * byte-buffer measures through getBuffer. It then hands the record to five fill methods for that
 * side. Each fill method builds interactionKey probes from the record's neighbors, interfaces and
 * prospects, and writes rows only where intSet contains the probe, so nothing can be written until
 * setup has loaded the file. Most rows carry the input's timestamp and its buffer measures
 * unchanged.
 */
package com.welmerix.mapred.reflex.bizreflex.job.TopInteractions;

import com.welmerix.hadoop.mapred.io.GSequenceFileReader;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.common.Constants;
import com.welmerix.mapred.reflex.bizreflex.common.IbFileList;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgBCBPInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgBCBPInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgCPIntRptCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgCPIntRptCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIFBCBPInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIFBCBPInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIntPtoP_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIntPtoP_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrspBCBPInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrspBCBPInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTIFRecInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTIFRecInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTIFSenInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTIFSenInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInBCBPInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInBCBPInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInCPIntRptCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInCPIntRptCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIFBCBPInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIFBCBPInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIntPtoP_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIntPtoP_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrspBCBPInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrspBCBPInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTRecInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTRecInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTSenInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTSenInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressInteractionCube_newDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressInteractionCube_newMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressInteractionCube_newDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressInteractionCube_newMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.TopInteractionsDimension;
import com.welmerix.mapred.reflex.bizreflex.job.AggregatedBizJob.AggJobConstants;
import com.welmerix.mapred.reflex.bizreflex.job.AggregatedBizJob.CompressionUtil;
import com.welmerix.mapred.reflex.common.utils.Util;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.zip.DataFormatException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.SequenceFile;

/**
 * Instance state is only binTime and mapTaskId plus a few output holders. intSet, compressBuff,
 * typeAggJob and aggregationInterval are static, so every Mapper loaded in the same JVM shares
 * them, and the last setup to run decides the static settings.
 */
public class Mapper extends
		org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {

	/**
	 * A single logger for the class. setup may replace its level from
	 * com.welmerix.logging.logLevel, and because the field is static the new level applies to
	 * every instance at once.
	 */
	static Logger Logger = new Logger(Mapper.class);

	/**
	 * Lookup key for intSet, and one entry per loaded TopInteractions row; the six longs together
	 * identify an interaction. It is an inner, non-static class, so each key holds a reference to
	 * the Mapper that created it. hashCode and equals both include that Mapper, so a probe only
	 * matches set entries that were created by the same Mapper instance.
	 */
	class interactionKey {

		/**
		 * Entity the interaction is seen from. Depending on the fill method this holds a neighbor
		 * id, a router-interface id from Util.getRouterInterfaceId, or a prospect id, in step with
		 * neighborEntityType.
		 */
		long neighborEntityId;

		/**
		 * FlowDirection copied unchanged from whichever cube record is probed; no mapping or range
		 * check is applied.
		 */
		long dir;

		/**
		 * Interaction type code as set by the fill methods: 1 and 10 for the sender and receiver
		 * lookups, 2/3 and 20/30 for neighbor lookups chosen by entity type 1 or 2, 4/5 and 40/50
		 * for the matching prospect lookups, and -1 for any other entity type.
		 */
		long type;

		/**
		 * Entity on the other side of the interaction: the opposite neighbor, a prospect, or the
		 * record's own sender or receiver id.
		 */
		long interactingEntityId;

		/**
		 * 0 when neighborEntityId is the record's neighbor entity, 2 when it is a router-interface
		 * id, and 1 when it is a prospect id, as the fill methods set it before each lookup.
		 */
		long neighborEntityType;

		/**
		 * IPv6 flag copied as-is from the input record, so IPv4 and IPv6 rows never match each
		 * other.
		 */
		long isipv6;

		@Override
		public String toString() {
			// Used only in DEBUG log lines for loaded rows and for prospect probes.
			return "interactionKey [neighborEntityId=" + neighborEntityId
					+ ", dir=" + dir + ", type=" + type
					+ ", interactingEntityId=" + interactingEntityId
					+ ", neighborEntityType=" + neighborEntityType
					+ ", isipv6=" + isipv6 + "]";
		}

		@Override
		public int hashCode() {
			// Standard 31-multiplier hash. Every field that equals compares, including the
			// enclosing Mapper, is folded in, so two equal keys always hash alike.
			final int prime = 31;
			int result = 1;
			// The enclosing Mapper's hash is the first term. Mapper defines no hashCode of its
			// own, so the identity hash applies, and keys built by different Mapper instances
			// usually land in different buckets.
			result = prime * result + getOuterType().hashCode();
			// Folds each 64-bit field into 32 bits by xoring the high half into the low half.
			// Example: 4294967301 (2^32+5) xor 1 gives 4294967300, and the int cast keeps the low
			// 32 bits, 4.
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

		/**
		 * Lets equals reach the other key's enclosing Mapper, which is not reachable through a
		 * plain field access on the other instance.
		 */
		private Mapper getOuterType() {
			return Mapper.this;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Exact class match is required, so an instance of a subclass never equals a plain
			// interactionKey.
			if (getClass() != obj.getClass())
				return false;
			interactionKey other = (interactionKey) obj;
			// Mapper defines no equals of its own, so this compares the two enclosing instances by
			// identity.
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			// The remaining checks compare the six longs one by one; any single difference, for
			// example type 4 against type 5, makes the keys unequal.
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
	 * Written only by loadTopInteractionsFile during setup and only read afterwards through
	 * contains. Being static, it outlives a single task and collects entries from every setup run
	 * in the JVM. A duplicate row collapses into the existing entry through equals and hashCode.
	 */
	static HashSet<interactionKey> intSet = new HashSet<interactionKey>();

	/**
	 * Set in setup from com.welmerix.isCompressBuff, defaulting to false. It is read by getBuffer
	 * and only matters when typeAggJob is not HOUR.
	 */
	private static boolean compressBuff;

	/**
	 * Timestamp of the record now being mapped. It is set at the start of every map call and
	 * stamped on each output key that the fill methods write for that record.
	 */
	long binTime;

	/**
	 * Reads the reader to its end and adds one key per TopInteractions row to intSet. Rows of
	 * other cubes and every measure are ignored. A fresh interactionKey is built per row because
	 * HashSet keeps the object it is given; reusing one key would leave the set holding a single
	 * object that keeps changing.
	 */
	private void loadTopInteractionsFile(SequenceFile.Reader asFile) throws IOException {
		// One DimensionSet and one MeasureSet are reused for every record; next overwrites them in
		// place, and only plain longs are copied out of them.
		DimensionSet dimension = new DimensionSet();
		MeasureSet measure = new MeasureSet();
		// next returns false at end of file, so an empty file leaves intSet unchanged, and every
		// later lookup then fails and writes nothing.
		while (asFile.next(dimension, measure)) {
			// The file may hold other cubes; only rows whose cube id equals the TopInteractions id
			// become keys.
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
				// Adding a key equal to one already present leaves the set as it was, so repeated
				// rows cost nothing beyond the read.
				intSet.add(e);
				Logger.log(LogLevel.DEBUG, "Inserting :" + e.toString());
			}
		}
	}

	/**
	 * Hadoop calls this once per task before the first map call, so intSet, compressBuff and
	 * typeAggJob are ready for the first record. All of them are static, so a second setup in the
	 * same JVM overwrites the flags and adds to the set.
	 */
	public void setup(Context context) throws IOException {

		Configuration conf = context.getConfiguration();
		// Kept only for the start-up log line at the end of setup; null when the key is absent.
		mapTaskId = conf.get("mapred.task.id");
		// Selects GSequenceFileReader instead of the standard SequenceFile.Reader when
		// mapred.useGSeqFileReader is true. Both are used through the SequenceFile.Reader type, so
		// loading is the same either way.
		boolean useGSeqFileReader = conf.getBoolean(
				"mapred.useGSeqFileReader", false);
		// Stored in the static compressBuff that getBuffer reads; false unless the job sets
		// com.welmerix.isCompressBuff.
		compressBuff = context.getConfiguration().getBoolean(
				"com.welmerix.isCompressBuff", false);
		// The level override is applied before the log calls below, so those messages already
		// honour it.
		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if (overrideLogLevel != null) {
			Logger.setLogLevel(overrideLogLevel);
		}
		Logger.log(LogLevel.NOTICE,
				"Top as file  " + IbFileList.TOPASFILE.getKey());
		// FileSystem.get gives the default file system for conf, and the TOPASFILE path is opened
		// through it.
		FileSystem fs = FileSystem.get(conf);
		SequenceFile.Reader asFile = null;
		// The configured TOPASFILE value must parse as a URI. If it does not, setup fails with an
		// IOException.
		try {
			// If the TOPASFILE key is unset, conf.get returns null and new URI(null) throws
			// NullPointerException, which the URISyntaxException handler below does not catch.
			if (useGSeqFileReader)
				asFile = new GSequenceFileReader(fs, new Path(new URI(
						conf.get(IbFileList.TOPASFILE.getKey()))), conf);
			else
				asFile = new SequenceFile.Reader(fs, new Path(new URI(
						conf.get(IbFileList.TOPASFILE.getKey()))), conf);
			// The whole file is loaded here, so setup time and memory grow with the number of
			// TopInteractions rows it holds.
			loadTopInteractionsFile(asFile);
		} catch (URISyntaxException e) {
			// Wraps the parse failure so that setup only has to declare IOException.
			throw new IOException(e);
		}

		// interval in seconds: 86400 is a day, 604800 a week
		aggregationInterval = context.getConfiguration().getInt(
				"com.welmerix.aggregationInterval", Constants.DEFAULT_AGGR_INTERVAL_BIZJobs);
		// HOUR is the default for any interval the tests below do not match. Example: 3600 stays
		// HOUR, 86400 gives DAY, 604800 gives WEEK and 2592000 gives MONTH, while 172800 fails
		// every test and stays HOUR, because only values above 604800 map to MONTH.
		typeAggJob = AggJobConstants.TYPE_AGG_JOB.HOUR;
		if (aggregationInterval == 86400)
			typeAggJob = AggJobConstants.TYPE_AGG_JOB.DAY;
		else if (aggregationInterval == 604800)
			typeAggJob = AggJobConstants.TYPE_AGG_JOB.WEEK;
		else if (aggregationInterval > 604800)
			typeAggJob = AggJobConstants.TYPE_AGG_JOB.MONTH;

		// Logged at NOTICE after the interaction file has loaded, so the message means setup got
		// past the file read.
		Logger.log(LogLevel.NOTICE, "Starting new map task id: " + mapTaskId);

	}

	/**
	 * Declared after setup but assigned there; Java allows fields to be declared anywhere in the
	 * class body.
	 */
	private String mapTaskId = null;

	/**
	 * Key and value are cast to DimensionSet and MeasureSet, so input of any other type fails with
	 * ClassCastException. The cube id chooses the ingress or the egress path, and records of any
	 * other cube are passed over without output.
	 */
	public void map(Object mapkey, Object mapvalue, Context context)
			throws IOException, InterruptedException {

		DimensionSet dimInput = (DimensionSet) mapkey;
		MeasureSet mesInput = (MeasureSet) mapvalue;
		int cubeId = dimInput.getCubeId();

		// Set before either path runs, so every fill method stamps the same timestamp on the rows
		// it writes for this record.
		binTime = dimInput.getTimestamp();

		// The seven buffers are replaced on mesInput itself before any fill method runs, so every
		// output row copies the form getBuffer returns, decompressed for non-HOUR jobs when
		// compressBuff is set.
		if (cubeId == CubeName.IngressInteractionCube_new.getId()) {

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

			// Each of the five methods builds its own key and output objects and only reads
			// dimInput and mesInput, so their order affects only the order of writes.
			fillCPTSenInt(dimInput, mesInput, context);
			fillCPTIFSenInt(dimInput, mesInput, context);
			fillCPTInBCBPInt(dimInput, mesInput, context);
			fillCPTInIFBCBPInt(dimInput, mesInput, context);
			fillCPTInPrspBCBPInt(dimInput, mesInput, context);

		}

		// This is a separate if, not an else-if, so the cube id is tested again even after the
		// ingress branch has run.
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
			
			// Same pattern as the ingress path: five independent egress fill methods that read the
			// record and the decompressed buffers.
			fillCPTRecInt(dimInput, mesInput, context);
			fillCPTIFRecInt(dimInput, mesInput, context);
			fillCPTEgBCBPInt(dimInput, mesInput, context);
			fillCPTEgIFBCBPInt(dimInput, mesInput, context);
			fillCPTEgPrspBCBPInt(dimInput, mesInput, context);

		}
	}

	/**
	 * Does no work. intSet is static, so its entries stay in memory after the task for as long as
	 * the class is loaded.
	 */
	protected void cleanup(Context context) throws IOException,
			InterruptedException {

	}

	DimensionSet ingressInteractionCubeKeys = IngressInteractionCube_newDimension
			.newDimensionSet();
	MeasureSet ingressInteractionCubeValues = IngressInteractionCube_newMeasure
			.newMeasureSet();

	DimensionSet egressInteractionCubeKeys = EgressInteractionCube_newDimension
			.newDimensionSet();
	MeasureSet egressInteractionCubeValues = EgressInteractionCube_newMeasure
			.newMeasureSet();

	/**
	 * Set in setup from aggregationInterval and read by getBuffer, where only HOUR skips
	 * decompression. Static, so every instance in the JVM uses the value from the last setup.
	 */
	static AggJobConstants.TYPE_AGG_JOB typeAggJob;

	/**
	 * Interval in seconds from com.welmerix.aggregationInterval, defaulting to
	 * Constants.DEFAULT_AGGR_INTERVAL_BIZJobs; it is only used to pick typeAggJob.
	 */
	static int aggregationInterval;


	/**
	 * Egress-side neighbor rows. If the ingress neighbor interacts with the egress neighbor (type
	 * 20/30), one CPTEgBCBPInt row is written per ingress prospect, and its prospect column is
	 * kept only when that prospect interaction (type 40/50) is also loaded; CPTEgIntPtoP rows
	 * follow. If that neighbor interaction is absent, a second pass writes rows for the prospects
	 * alone.
	 */
	private void fillCPTEgBCBPInt(DimensionSet dimInput,
			MeasureSet mesInput, Context context) throws IOException,
			InterruptedException {
		// Output key and value objects are created per call and reused for every write in it. The
		// map output collector serializes each pair when it is written, so changing the objects
		// afterwards does not alter rows already written.
		DimensionSet CPTEgBCBPIntKeys = CPTEgBCBPInt_tmpDimension.newDimensionSet();
		MeasureSet CPTEgBCBPIntValues = CPTEgBCBPInt_tmpMeasure.newMeasureSet();

		DimensionSet EgressIntPPKeys = CPTEgIntPtoP_tmpDimension.newDimensionSet();
		MeasureSet EgressIntPPValues = CPTEgIntPtoP_tmpMeasure.newMeasureSet();

		// Cleared the moment the neighbor interaction is found; it then blocks the prospect-only
		// pass after the loop, so one record never writes rows from both passes.
		boolean doWriteForProspects = true;
		// One probe object serves every lookup in this method; contains does not keep it, so its
		// fields can be changed between lookups.
		interactionKey key = new interactionKey();		
		key.neighborEntityId = EgressInteractionCube_newDimension.EgressNeighborEntityId.getLong(dimInput);
		key.dir = EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput);
		key.isipv6 = EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput);
		// Neighbor-level lookups use neighborEntityType 0 with the egress neighbor as
		// neighborEntityId; these two fields stay fixed for the whole call.
		key.neighborEntityType = 0L;

		long ingressPrevHopProspectEntity = EgressInteractionCube_newDimension.Ingress2hopProspectEntityId.getLong(dimInput);
		long ingressFinalProspectEntity = EgressInteractionCube_newDimension.IngressFinalProspectEntityId.getLong(dimInput);
		List<Long> ingressProspectsList = new ArrayList<Long>();

		// Integer.MAX_VALUE marks a missing prospect entity
		if(ingressPrevHopProspectEntity == Integer.MAX_VALUE && 
				ingressFinalProspectEntity == Integer.MAX_VALUE)
		{
			// With both prospects missing the list holds just the marker, so the loop still runs
			// once and a neighbor match is written with no prospect. Otherwise it holds the known
			// ids. Example: prev 7 and final 7 give [7]; prev missing and final 9 give [9]; prev 7
			// and final 9 give [7, 9].
			ingressProspectsList.add((long)Integer.MAX_VALUE);
		}
		else {
			// The previous hop comes first, so with two prospects it is the row that gets IsCPData
			// 1.
			if(ingressPrevHopProspectEntity != Integer.MAX_VALUE)
			{
				ingressProspectsList.add(ingressPrevHopProspectEntity);
			}
			// The final prospect is dropped when it equals the previous hop, so the same prospect
			// never gets two rows.
			if(ingressFinalProspectEntity != Integer.MAX_VALUE && 
					ingressFinalProspectEntity != ingressPrevHopProspectEntity)
			{
				ingressProspectsList.add(ingressFinalProspectEntity);
			}
		}
		// Flags only the first row written in this call with 1; the reset after the writes turns
		// it to 0 for every later row.
		int isCPData = 1;
		/**
		 * Iterating over each ingress Prospect entity
		 */

		for (long iProspect : ingressProspectsList) {

			// Type and interacting entity are set again on every pass because the second half of
			// the previous pass overwrote them with prospect values. Without this, the neighbor
			// check on the second pass would probe a prospect key instead.
			if (EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 1) {
				key.type = 20L;
			}
			else if (EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 2) {
				key.type = 30L;
			}
			else key.type = -1L;
			key.interactingEntityId = EgressInteractionCube_newDimension.IngressNeighborEntityId.getLong(dimInput);
			// This check does not depend on iProspect, so either every pass writes or none does.
			if(!intSet.contains(key))
			{
				continue;
			}
			doWriteForProspects = false;
			// The key fields below come from the input record and are the same on each pass; only
			// the prospect column and IsCPData differ between rows.
			CPTEgBCBPIntKeys.setTimestamp(binTime);
			CPTEgBCBPInt_tmpDimension.FlowDirection
			.setLong(CPTEgBCBPIntKeys,
					EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
			CPTEgBCBPInt_tmpDimension.EgressRuleId
			.setLong(CPTEgBCBPIntKeys,
					EgressInteractionCube_newDimension.EgressRuleId
					.getLong(dimInput));
			CPTEgBCBPInt_tmpDimension.IngressEntityType
			.setLong(CPTEgBCBPIntKeys,
					EgressInteractionCube_newDimension.IngressEntityType
					.getLong(dimInput));
			CPTEgBCBPInt_tmpDimension.IngressNeighborEntityId
			.setLong(CPTEgBCBPIntKeys,
					EgressInteractionCube_newDimension.IngressNeighborEntityId
					.getLong(dimInput));
			CPTEgBCBPInt_tmpDimension.EgressNeighborEntityId
			.setLong(CPTEgBCBPIntKeys,
					EgressInteractionCube_newDimension.EgressNeighborEntityId
					.getLong(dimInput));
			CPTEgBCBPInt_tmpDimension.IsIpv6
			.setLong(CPTEgBCBPIntKeys,
					EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
			CPTEgBCBPInt_tmpDimension.OutgoingIF
			.setLong(CPTEgBCBPIntKeys,
					EgressInteractionCube_newDimension.EgressIf.getLong(dimInput));
			CPTEgBCBPInt_tmpDimension.EgressRTR
			.setLong(CPTEgBCBPIntKeys,
					EgressInteractionCube_newDimension.EgressRouter
					.getLong(dimInput));
			CPTEgBCBPInt_tmpDimension.EgressIP
			.setLong(CPTEgBCBPIntKeys,
					EgressInteractionCube_newDimension.EgressIP.getLong(dimInput));
			// Gran is always written as 0 by this mapper.
			CPTEgBCBPInt_tmpDimension.Gran.setLong(CPTEgBCBPIntKeys, 0);

			// Switches the probe to the prospect lookup: the same egress neighbor, now paired with
			// the prospect under type 40 or 50.
			if (EgressInteractionCube_newDimension.IngressEntityType
					.getLong(dimInput) == 1) {
				key.type = 40L;
			}
			else if (EgressInteractionCube_newDimension.IngressEntityType
					.getLong(dimInput) == 2) {
				key.type = 50L;
			}
			else key.type = -1L;
			key.interactingEntityId = iProspect;

			// A prospect with no interaction of its own with the egress neighbor is written as
			// Integer.MAX_VALUE, the same marker used for a missing prospect.
			if(intSet.contains(key))
			{
				CPTEgBCBPInt_tmpDimension.IngressProspectEntityId
				.setLong(CPTEgBCBPIntKeys,
						iProspect);
			}
			else {
				CPTEgBCBPInt_tmpDimension.IngressProspectEntityId
				.setLong(CPTEgBCBPIntKeys,
						Integer.MAX_VALUE);
			}
			// With prev 7, final 9, the neighbor interaction loaded and only prospect 9 loaded,
			// pass 1 writes prospect MAX_VALUE with IsCPData 1 and pass 2 writes prospect 9 with
			// IsCPData 0.
			CPTEgBCBPInt_tmpDimension.IsCPData
			.setLong(CPTEgBCBPIntKeys, isCPData);			

			// The seven measures are the input's buffers as returned by getBuffer in map, copied
			// one to one into the CPT measure slots.
			CPTEgBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgBCBPIntValues,
					EgressInteractionCube_newMeasure.Buffer
					.getCISByteBuffer(mesInput));
			CPTEgBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTEgBCBPIntValues,
					EgressInteractionCube_newMeasure.Loc_BB
					.getCISByteBuffer(mesInput));
			CPTEgBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTEgBCBPIntValues,
					EgressInteractionCube_newMeasure.Con_BB
					.getCISByteBuffer(mesInput));
			CPTEgBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTEgBCBPIntValues,
					EgressInteractionCube_newMeasure.Reg_BB
					.getCISByteBuffer(mesInput));
			CPTEgBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTEgBCBPIntValues,
					EgressInteractionCube_newMeasure.XAt_BB
					.getCISByteBuffer(mesInput));
			CPTEgBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTEgBCBPIntValues,
					EgressInteractionCube_newMeasure.XOt_BB
					.getCISByteBuffer(mesInput));
			CPTEgBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTEgBCBPIntValues,
					EgressInteractionCube_newMeasure.XPa_BB
					.getCISByteBuffer(mesInput));
			context.write(CPTEgBCBPIntKeys,
					CPTEgBCBPIntValues);

			// The neighbor-level PtoP row is written only on the first pass. It fills every
			// EgressIntPPKeys field and every value, which the prospect PtoP row further down
			// relies on.
			if (isCPData == 1) {

				//Writing into egress interaction output
				EgressIntPPKeys.setTimestamp(binTime);

				CPTEgIntPtoP_tmpDimension.EgressRuleId.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.EgressRuleId
						.getLong(dimInput));
				CPTEgIntPtoP_tmpDimension.EgressEntityId.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.EgressNeighborEntityId
						.getLong(dimInput));
				// EgressEntityIdType 0 pairs with the egress neighbor id; the prospect-based
				// method fillCPTEgPrspBCBPInt writes 1 here instead.
				CPTEgIntPtoP_tmpDimension.EgressEntityIdType.setLong(
						EgressIntPPKeys, 0);
				CPTEgIntPtoP_tmpDimension.InteractingEntityId
				.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.IngressNeighborEntityId
						.getLong(dimInput));
				CPTEgIntPtoP_tmpDimension.Gran.setLong(EgressIntPPKeys, 0);

				// InteractingEntityType uses the same code as the neighbor probe: 20 for ingress
				// entity type 1, 30 for type 2, and -1 otherwise.
				if (EgressInteractionCube_newDimension.IngressEntityType
						.getLong(dimInput) == 1) {
					CPTEgIntPtoP_tmpDimension.InteractingEntityType
					.setLong(EgressIntPPKeys, 20);
				}
				else if (EgressInteractionCube_newDimension.IngressEntityType
						.getLong(dimInput) == 2) {
					CPTEgIntPtoP_tmpDimension.InteractingEntityType
					.setLong(EgressIntPPKeys, 30);
				}
				else {
					CPTEgIntPtoP_tmpDimension.InteractingEntityType
					.setLong(EgressIntPPKeys, -1);
				}	


				CPTEgIntPtoP_tmpDimension.IngressIP
				.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.IngressIP
						.getLong(dimInput));
				CPTEgIntPtoP_tmpDimension.EgressIP
				.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.EgressIP
						.getLong(dimInput));
				CPTEgIntPtoP_tmpDimension.OutgoingIF
				.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.EgressIf.getLong(dimInput));
				CPTEgIntPtoP_tmpDimension.EgressRTR.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.EgressRouter
						.getLong(dimInput));
				CPTEgIntPtoP_tmpDimension.FlowDirection
				.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.FlowDirection
						.getLong(dimInput));
				CPTEgIntPtoP_tmpDimension.IsIpv6.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput));	

				CPTEgIntPtoP_tmpMeasure.CPT_TTS_B.setCISByteBuffer(EgressIntPPValues,
						EgressInteractionCube_newMeasure.Buffer
						.getCISByteBuffer(mesInput));
				CPTEgIntPtoP_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(EgressIntPPValues,
						EgressInteractionCube_newMeasure.Loc_BB
						.getCISByteBuffer(mesInput));
				CPTEgIntPtoP_tmpMeasure.CPT_Con_BB.setCISByteBuffer(EgressIntPPValues,
						EgressInteractionCube_newMeasure.Con_BB
						.getCISByteBuffer(mesInput));
				CPTEgIntPtoP_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(EgressIntPPValues,
						EgressInteractionCube_newMeasure.Reg_BB
						.getCISByteBuffer(mesInput));
				CPTEgIntPtoP_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(EgressIntPPValues,
						EgressInteractionCube_newMeasure.XAt_BB
						.getCISByteBuffer(mesInput));
				CPTEgIntPtoP_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(EgressIntPPValues,
						EgressInteractionCube_newMeasure.XOt_BB
						.getCISByteBuffer(mesInput));
				CPTEgIntPtoP_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(EgressIntPPValues,
						EgressInteractionCube_newMeasure.XPa_BB
						.getCISByteBuffer(mesInput));
				context.write(EgressIntPPKeys,
						EgressIntPPValues);
			}

			// From here on every row in this call, including later passes, gets IsCPData 0.
			if (isCPData == 1) {
				isCPData = 0;
			}


			// Writing into egress interaction output which is of
			// ProspecttoProspectLevel

			if (CPTEgBCBPInt_tmpDimension.IngressProspectEntityId
					.getLong(CPTEgBCBPIntKeys) != Integer.MAX_VALUE) {

				// The prospect column just written decides this step, so only a prospect found in
				// intSet gets a PtoP row. Only InteractingEntityId and its type change; every
				// other field and all values stay as the first pass wrote them.
				CPTEgIntPtoP_tmpDimension.InteractingEntityId
				.setLong(EgressIntPPKeys,
						CPTEgBCBPInt_tmpDimension.IngressProspectEntityId
						.getLong(CPTEgBCBPIntKeys));

				// Prospect rows use the prospect codes 40 or 50 instead of the neighbor codes 20
				// or 30.
				if (EgressInteractionCube_newDimension.IngressEntityType
						.getLong(dimInput) == 1) {
					CPTEgIntPtoP_tmpDimension.InteractingEntityType
					.setLong(EgressIntPPKeys, 40);
				}
				else if (EgressInteractionCube_newDimension.IngressEntityType
						.getLong(dimInput) == 2) {
					CPTEgIntPtoP_tmpDimension.InteractingEntityType
					.setLong(EgressIntPPKeys, 50);
				}
				else {
					CPTEgIntPtoP_tmpDimension.InteractingEntityType
					.setLong(EgressIntPPKeys, -1);
				}	

				// With two known prospects, this method can write up to two CPTEgBCBPInt rows, one
				// neighbor PtoP row and two prospect PtoP rows for one record.
				context.write(EgressIntPPKeys,
						EgressIntPPValues);
			}

		}

		// Reached only when no pass above found the neighbor interaction, so nothing has been
		// written yet in this call.
		if (doWriteForProspects) {
			if (EgressInteractionCube_newDimension.IngressEntityType
					.getLong(dimInput) == 1) {
				key.type = 40L;
			}
			else if (EgressInteractionCube_newDimension.IngressEntityType
					.getLong(dimInput) == 2) {
				key.type = 50L;
			}
			else key.type = -1L;

			// Removes the marker so that a record with no ingress prospect writes nothing here.
			// The long argument is boxed to Long, so remove works by value, not by index.
			ingressProspectsList.remove((long)Integer.MAX_VALUE);

			for (long iProspect : ingressProspectsList) {

				key.interactingEntityId = iProspect;
				// Only prospects with their own interaction with the egress neighbor (type 40/50)
				// are written; the others are skipped.
				if(!intSet.contains(key))
				{
					continue;
				}

				// Every key field is set again here, because no row earlier in this call has
				// filled the reused objects.
				CPTEgBCBPIntKeys.setTimestamp(binTime);
				CPTEgBCBPInt_tmpDimension.FlowDirection
				.setLong(CPTEgBCBPIntKeys,
						EgressInteractionCube_newDimension.FlowDirection
						.getLong(dimInput));
				CPTEgBCBPInt_tmpDimension.EgressRuleId
				.setLong(CPTEgBCBPIntKeys,
						EgressInteractionCube_newDimension.EgressRuleId
						.getLong(dimInput));
				CPTEgBCBPInt_tmpDimension.IngressEntityType
				.setLong(CPTEgBCBPIntKeys,
						EgressInteractionCube_newDimension.IngressEntityType
						.getLong(dimInput));
				CPTEgBCBPInt_tmpDimension.IngressNeighborEntityId
				.setLong(CPTEgBCBPIntKeys,
						EgressInteractionCube_newDimension.IngressNeighborEntityId
						.getLong(dimInput));
				CPTEgBCBPInt_tmpDimension.EgressNeighborEntityId
				.setLong(CPTEgBCBPIntKeys,
						EgressInteractionCube_newDimension.EgressNeighborEntityId
						.getLong(dimInput));
				CPTEgBCBPInt_tmpDimension.IsIpv6
				.setLong(CPTEgBCBPIntKeys,
						EgressInteractionCube_newDimension.IsIpv6
						.getLong(dimInput));
				CPTEgBCBPInt_tmpDimension.OutgoingIF
				.setLong(CPTEgBCBPIntKeys,
						EgressInteractionCube_newDimension.EgressIf
						.getLong(dimInput));
				CPTEgBCBPInt_tmpDimension.EgressRTR
				.setLong(CPTEgBCBPIntKeys,
						EgressInteractionCube_newDimension.EgressRouter
						.getLong(dimInput));
				CPTEgBCBPInt_tmpDimension.EgressIP
				.setLong(CPTEgBCBPIntKeys,
						EgressInteractionCube_newDimension.EgressIP
						.getLong(dimInput));
				CPTEgBCBPInt_tmpDimension.IngressProspectEntityId
				.setLong(CPTEgBCBPIntKeys,
						iProspect);
				// Prospect-only rows always carry IsCPData 0, even the first one written.
				CPTEgBCBPInt_tmpDimension.IsCPData
				.setLong(CPTEgBCBPIntKeys, 0);
				CPTEgBCBPInt_tmpDimension.Gran.setLong(CPTEgBCBPIntKeys, 0);

				CPTEgBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgBCBPIntValues,
						EgressInteractionCube_newMeasure.Buffer
						.getCISByteBuffer(mesInput));
				CPTEgBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTEgBCBPIntValues,
						EgressInteractionCube_newMeasure.Loc_BB
						.getCISByteBuffer(mesInput));
				CPTEgBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTEgBCBPIntValues,
						EgressInteractionCube_newMeasure.Con_BB
						.getCISByteBuffer(mesInput));
				CPTEgBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTEgBCBPIntValues,
						EgressInteractionCube_newMeasure.Reg_BB
						.getCISByteBuffer(mesInput));
				CPTEgBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTEgBCBPIntValues,
						EgressInteractionCube_newMeasure.XAt_BB
						.getCISByteBuffer(mesInput));
				CPTEgBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTEgBCBPIntValues,
						EgressInteractionCube_newMeasure.XOt_BB
						.getCISByteBuffer(mesInput));
				CPTEgBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTEgBCBPIntValues,
						EgressInteractionCube_newMeasure.XPa_BB
						.getCISByteBuffer(mesInput));

				// One CPTEgBCBPInt row per qualifying prospect, followed at once by its PtoP row
				// below.
				context.write(CPTEgBCBPIntKeys, CPTEgBCBPIntValues);

				// Writing into egress interaction output
				EgressIntPPKeys.setTimestamp(binTime);

				// All PtoP fields are filled in full here, since no neighbor PtoP row has set them
				// in this path.
				CPTEgIntPtoP_tmpDimension.EgressRuleId.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.EgressRuleId.getLong(dimInput));
				CPTEgIntPtoP_tmpDimension.EgressEntityId.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.EgressNeighborEntityId
						.getLong(dimInput));
				CPTEgIntPtoP_tmpDimension.EgressEntityIdType.setLong(
						EgressIntPPKeys, 0);
				// The interacting entity is the prospect itself, with type 40 or 50 below,
				// matching the probe that admitted it.
				CPTEgIntPtoP_tmpDimension.InteractingEntityId.setLong(
						EgressIntPPKeys, iProspect);
				CPTEgIntPtoP_tmpDimension.Gran.setLong(EgressIntPPKeys, 0);

				if (EgressInteractionCube_newDimension.IngressEntityType
						.getLong(dimInput) == 1) {
					CPTEgIntPtoP_tmpDimension.InteractingEntityType
					.setLong(EgressIntPPKeys, 40);
				}
				else if (EgressInteractionCube_newDimension.IngressEntityType
						.getLong(dimInput) == 2) {
					CPTEgIntPtoP_tmpDimension.InteractingEntityType
					.setLong(EgressIntPPKeys, 50);
				}
				else {
					CPTEgIntPtoP_tmpDimension.InteractingEntityType
					.setLong(EgressIntPPKeys, -1);
				}					

				CPTEgIntPtoP_tmpDimension.IngressIP.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.IngressIP
						.getLong(dimInput));
				CPTEgIntPtoP_tmpDimension.EgressIP.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.EgressIP
						.getLong(dimInput));
				CPTEgIntPtoP_tmpDimension.EgressRTR.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.EgressRouter
						.getLong(dimInput));
				CPTEgIntPtoP_tmpDimension.OutgoingIF.setLong(
						EgressIntPPKeys,
						EgressInteractionCube_newDimension.EgressIf
						.getLong(dimInput));
				CPTEgIntPtoP_tmpDimension.FlowDirection.setLong(
						EgressIntPPKeys,
						EgressInteractionCube_newDimension.FlowDirection
						.getLong(dimInput));
				CPTEgIntPtoP_tmpDimension.IsIpv6.setLong(EgressIntPPKeys,
						EgressInteractionCube_newDimension.IsIpv6
						.getLong(dimInput));

				CPTEgIntPtoP_tmpMeasure.CPT_TTS_B.setCISByteBuffer(EgressIntPPValues,
						EgressInteractionCube_newMeasure.Buffer
						.getCISByteBuffer(mesInput));
				CPTEgIntPtoP_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(EgressIntPPValues,
						EgressInteractionCube_newMeasure.Loc_BB
						.getCISByteBuffer(mesInput));
				CPTEgIntPtoP_tmpMeasure.CPT_Con_BB.setCISByteBuffer(EgressIntPPValues,
						EgressInteractionCube_newMeasure.Con_BB
						.getCISByteBuffer(mesInput));
				CPTEgIntPtoP_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(EgressIntPPValues,
						EgressInteractionCube_newMeasure.Reg_BB
						.getCISByteBuffer(mesInput));
				CPTEgIntPtoP_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(EgressIntPPValues,
						EgressInteractionCube_newMeasure.XAt_BB
						.getCISByteBuffer(mesInput));
				CPTEgIntPtoP_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(EgressIntPPValues,
						EgressInteractionCube_newMeasure.XOt_BB
						.getCISByteBuffer(mesInput));
				CPTEgIntPtoP_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(EgressIntPPValues,
						EgressInteractionCube_newMeasure.XPa_BB
						.getCISByteBuffer(mesInput));
				context.write(EgressIntPPKeys,
						EgressIntPPValues);
			}
		}
	}


	
	/**
	 * Ingress-side mirror of fillCPTEgBCBPInt. The ingress neighbor is probed against the egress
	 * neighbor (type 2/3), and egress prospects against the same neighbor (type 4/5). It writes
	 * CPTInBCBPInt and CPTInIntPtoP rows, and falls back to prospect-only rows when the neighbor
	 * interaction is absent.
	 */
	private void fillCPTInBCBPInt( DimensionSet dimInput , MeasureSet mesInput , Context context ) throws IOException, InterruptedException {
		//***CPTInBCBPInt --- with key: timestamp + CPTInBCBPInt_tmpDimension with value: CPTInBCBPInt_tmpMeasure
		DimensionSet CPTInBCBPIntKeys = CPTInBCBPInt_tmpDimension.newDimensionSet( );
		MeasureSet CPTInBCBPIntValues = CPTInBCBPInt_tmpMeasure.newMeasureSet( );
		//***CPTInIntPtoP_tmpDimension --- with key: timestamp + CPTInIntPtoP_tmpDimension with value: CPTInIntPtoP_tmpMeasure
		DimensionSet IngressIntPPKeys = CPTInIntPtoP_tmpDimension.newDimensionSet( );
		MeasureSet IngressIntPPValues = CPTInIntPtoP_tmpMeasure.newMeasureSet( );
		
		boolean doWriteForProspects = true;
		// one lookup key, reused for every intSet check below
		interactionKey key = new interactionKey( );
		// The ingress neighbor is the point of view for every lookup in this method; only type and
		// interactingEntityId change later.
		key.neighborEntityId = IngressInteractionCube_newDimension.IngressNeighborEntityId.getLong( dimInput );
		key.dir = IngressInteractionCube_newDimension.FlowDirection.getLong( dimInput );
		key.isipv6 = IngressInteractionCube_newDimension.IsIpv6.getLong( dimInput );
		key.neighborEntityType = 0;//ingress is always lhs
		
		long egressPrevHopProspectEntity = IngressInteractionCube_newDimension.Egress2hopProspectEntityId.getLong( dimInput );
		long egressFinalProspectEntity = IngressInteractionCube_newDimension.EgressFinalProspectEntityId.getLong( dimInput );
		
		List<Long> egressProspectsList = new ArrayList<Long>();
		
		// 2147483647L marks a missing prospect entity
		if (egressPrevHopProspectEntity == Constants.UNKNOWN_PROSPECT && egressFinalProspectEntity == Constants.UNKNOWN_PROSPECT)
		{
			// With both egress prospects unknown the list holds only this value, so the neighbor
			// loop still runs once and can write a row with no prospect.
			egressProspectsList.add(2147483647L);
		}
		else
		{
			// The previous hop goes first in the list, so with two prospects it gets the IsCPData
			// 1 row.
			if (egressPrevHopProspectEntity != Constants.UNKNOWN_PROSPECT)
				egressProspectsList.add(egressPrevHopProspectEntity);
			
			// A final prospect equal to the previous hop is not added again, so the list holds at
			// most two distinct ids.
			if (egressFinalProspectEntity != Constants.UNKNOWN_PROSPECT && egressFinalProspectEntity !=  egressPrevHopProspectEntity)
				egressProspectsList.add(egressFinalProspectEntity);
		}
		
		int isCPData = 1;//only the first written prospect is marked as CP data
		for (long eProspect : egressProspectsList)
		{
			// Reset on each pass because the prospect probe further down overwrote type and
			// interactingEntityId on the previous pass.
			if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 1) {
				key.type = 2;
			}	
			else if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 2) {
				key.type = 3;
			}	
			else {
				key.type = -1;
			}
			key.interactingEntityId = IngressInteractionCube_newDimension.EgressNeighborEntityId.getLong( dimInput );//Egress Neighbor is always rhs
			
			// The probe does not use eProspect, so with two prospects both passes give the same
			// answer.
			if (!intSet.contains( key ))
				continue;
			
			//write for ingress prospect, neighbor against the interacting entity
			doWriteForProspects = false;
			
			// Each pass writes at most one CPTInBCBPInt row, so one record produces at most two
			// rows here.
			CPTInBCBPIntKeys.setTimestamp( binTime );
			CPTInBCBPInt_tmpDimension.FlowDirection.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.FlowDirection.getLong( dimInput ) );
			CPTInBCBPInt_tmpDimension.IngressRuleId.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.IngressRuleId.getLong( dimInput ) );
			CPTInBCBPInt_tmpDimension.EgressEntityType.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.EgressEntityType.getLong( dimInput ) );//Equals lhs and rhs egress
			CPTInBCBPInt_tmpDimension.IngressNeighborEntityId.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.IngressNeighborEntityId.getLong( dimInput ) );
			CPTInBCBPInt_tmpDimension.EgressNeighborEntityId.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.EgressNeighborEntityId.getLong( dimInput ) );
			CPTInBCBPInt_tmpDimension.IsIpv6.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.IsIpv6.getLong( dimInput ) );
			CPTInBCBPInt_tmpDimension.IngressIP.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.IngressIP.getLong( dimInput ) );
			CPTInBCBPInt_tmpDimension.IncomingIF.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.IngressIf.getLong( dimInput ) );
			CPTInBCBPInt_tmpDimension.IngressRTR.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.IngressRouter.getLong( dimInput ) );
			// Gran is always 0 in this mapper's output keys.
			CPTInBCBPInt_tmpDimension.Gran.setLong( CPTInBCBPIntKeys , 0 );
			// Prospect probe: the same ingress neighbor paired with the egress prospect under type
			// 4 or 5.
			if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 1) {
				key.type = 4;
			}	
			else if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 2) {
				key.type = 5;
			}	
			else {
				key.type = -1;
			}
			key.interactingEntityId = eProspect;
			// Example: prospects [7, 9] with only (neighbor, 9, type 4) loaded give
			// EgressProspectEntityId UNKNOWN_PROSPECT on the first row and 9 on the second.
			if (intSet.contains( key )) {
				CPTInBCBPInt_tmpDimension.EgressProspectEntityId.setLong( CPTInBCBPIntKeys , eProspect );
			} else {
				CPTInBCBPInt_tmpDimension.EgressProspectEntityId.setLong( CPTInBCBPIntKeys , Constants.UNKNOWN_PROSPECT );
			}
			CPTInBCBPInt_tmpDimension.IsCPData.setLong( CPTInBCBPIntKeys , isCPData );
			// The measures are the ingress record's buffers after getBuffer, copied without
			// change.
			CPTInBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer( CPTInBCBPIntValues , IngressInteractionCube_newMeasure.Buffer.getCISByteBuffer( mesInput ) );
			CPTInBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer( CPTInBCBPIntValues , IngressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer( mesInput ) );
			CPTInBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer( CPTInBCBPIntValues , IngressInteractionCube_newMeasure.Con_BB.getCISByteBuffer( mesInput ) );
			CPTInBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer( CPTInBCBPIntValues , IngressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer( mesInput ) );
			CPTInBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer( CPTInBCBPIntValues , IngressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer( mesInput ) );
			CPTInBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer( CPTInBCBPIntValues , IngressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer( mesInput ) );
			CPTInBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer( CPTInBCBPIntValues , IngressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer( mesInput ) );
			context.write( CPTInBCBPIntKeys , CPTInBCBPIntValues );
			
			// The neighbor-level PtoP row is written once, on the first pass; it fills every
			// IngressIntPPKeys field that the prospect PtoP row below reuses.
			if (isCPData == 1)
			{
				IngressIntPPKeys.setTimestamp( binTime );
				CPTInIntPtoP_tmpDimension.IngressRuleId.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.IngressRuleId.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.IngressEntityId.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.IngressNeighborEntityId.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.IngressEntityIdType.setLong( IngressIntPPKeys , 0 );
				CPTInIntPtoP_tmpDimension.InteractingEntityId.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.EgressNeighborEntityId.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.Gran.setLong( IngressIntPPKeys , 0 );
				if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 1) {
					// InteractingEntityType repeats the neighbor probe code: 2 for egress entity
					// type 1, 3 for type 2, and -1 otherwise.
					CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong( IngressIntPPKeys , 2 );	
				}
				else if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 2) {
					CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong( IngressIntPPKeys , 3 );	
				}	
				else {
					CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong( IngressIntPPKeys , -1 );
				}
				CPTInIntPtoP_tmpDimension.IngressIP.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.IngressIP.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.EgressIP.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.EgressIP.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.IncomingIF.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.IngressIf.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.IngressRTR.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.IngressRouter.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.FlowDirection.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.FlowDirection.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.IsIpv6.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.IsIpv6.getLong( dimInput ) );
				CPTInIntPtoP_tmpMeasure.CPT_TTS_B.setCISByteBuffer( IngressIntPPValues , IngressInteractionCube_newMeasure.Buffer.getCISByteBuffer( mesInput ) );
				CPTInIntPtoP_tmpMeasure.CPT_Loc_BB.setCISByteBuffer( IngressIntPPValues , IngressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer( mesInput ) );
				CPTInIntPtoP_tmpMeasure.CPT_Con_BB.setCISByteBuffer( IngressIntPPValues , IngressInteractionCube_newMeasure.Con_BB.getCISByteBuffer( mesInput ) );
				CPTInIntPtoP_tmpMeasure.CPT_Reg_BB.setCISByteBuffer( IngressIntPPValues , IngressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer( mesInput ) );
				CPTInIntPtoP_tmpMeasure.CPT_XAt_BB.setCISByteBuffer( IngressIntPPValues , IngressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer( mesInput ) );
				CPTInIntPtoP_tmpMeasure.CPT_XOt_BB.setCISByteBuffer( IngressIntPPValues , IngressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer( mesInput ) );
				CPTInIntPtoP_tmpMeasure.CPT_XPa_BB.setCISByteBuffer( IngressIntPPValues , IngressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer( mesInput ) );
				context.write( IngressIntPPKeys , IngressIntPPValues );
			}
			
			// All rows after the first one get IsCPData 0.
			if (isCPData == 1)
				isCPData = 0;
			// Reads back the column just written, so only a prospect found in intSet gets its own
			// PtoP row.
			if (CPTInBCBPInt_tmpDimension.EgressProspectEntityId.getLong( CPTInBCBPIntKeys ) != Constants.UNKNOWN_PROSPECT)
			{
				// Only the interacting entity and its type change; the rule id, IPs, router,
				// interface and values stay from the first pass's neighbor row.
				CPTInIntPtoP_tmpDimension.InteractingEntityId.setLong( IngressIntPPKeys , CPTInBCBPInt_tmpDimension.EgressProspectEntityId.getLong( CPTInBCBPIntKeys ) );
				if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 1) {
					CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong( IngressIntPPKeys , 4 );	
				}
				else if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 2) {
					CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong( IngressIntPPKeys , 5 );	
				}
				else {
					CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong( IngressIntPPKeys , -1 );
				}
				context.write( IngressIntPPKeys , IngressIntPPValues );
			}
		}
		
		// Runs only when the neighbor interaction was never found, so no row has been written yet
		// in this call.
		if (doWriteForProspects)
		{
			if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 1) {
				key.type = 4;
			}	
			else if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 2) {
				key.type = 5;
			}	
			else {
				key.type = -1;
			}
			// Takes out the marker by value, so a record with no egress prospect writes nothing in
			// this pass.
			egressProspectsList.remove(Long.valueOf(Constants.UNKNOWN_PROSPECT));
			for (long eProspect : egressProspectsList)
			{
				key.interactingEntityId = eProspect;
				// Only prospects with their own type 4/5 interaction with the ingress neighbor are
				// written.
				if (!intSet.contains( key ))
					continue;
				CPTInBCBPIntKeys.setTimestamp( binTime );
				CPTInBCBPInt_tmpDimension.FlowDirection.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.FlowDirection.getLong( dimInput ) );
				CPTInBCBPInt_tmpDimension.IngressRuleId.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.IngressRuleId.getLong( dimInput ) );
				CPTInBCBPInt_tmpDimension.EgressEntityType.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.EgressEntityType.getLong( dimInput ) );//Equals lhs and rhs egress
				CPTInBCBPInt_tmpDimension.IngressNeighborEntityId.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.IngressNeighborEntityId.getLong( dimInput ) );
				CPTInBCBPInt_tmpDimension.EgressNeighborEntityId.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.EgressNeighborEntityId.getLong( dimInput ) );
				CPTInBCBPInt_tmpDimension.IsIpv6.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.IsIpv6.getLong( dimInput ) );
				CPTInBCBPInt_tmpDimension.IngressIP.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.IngressIP.getLong( dimInput ) );
				CPTInBCBPInt_tmpDimension.IncomingIF.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.IngressIf.getLong( dimInput ) );
				CPTInBCBPInt_tmpDimension.IngressRTR.setLong( CPTInBCBPIntKeys , IngressInteractionCube_newDimension.IngressRouter.getLong( dimInput ) );
				CPTInBCBPInt_tmpDimension.EgressProspectEntityId.setLong( CPTInBCBPIntKeys , eProspect );
				// Prospect-only rows always carry IsCPData 0.
				CPTInBCBPInt_tmpDimension.IsCPData.setLong( CPTInBCBPIntKeys , 0 );
				CPTInBCBPInt_tmpDimension.Gran.setLong( CPTInBCBPIntKeys , 0 );
				CPTInBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer( CPTInBCBPIntValues , IngressInteractionCube_newMeasure.Buffer.getCISByteBuffer( mesInput ) );
				CPTInBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer( CPTInBCBPIntValues , IngressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer( mesInput ) );
				CPTInBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer( CPTInBCBPIntValues , IngressInteractionCube_newMeasure.Con_BB.getCISByteBuffer( mesInput ) );
				CPTInBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer( CPTInBCBPIntValues , IngressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer( mesInput ) );
				CPTInBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer( CPTInBCBPIntValues , IngressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer( mesInput ) );
				CPTInBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer( CPTInBCBPIntValues , IngressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer( mesInput ) );
				CPTInBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer( CPTInBCBPIntValues , IngressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer( mesInput ) );
				context.write( CPTInBCBPIntKeys , CPTInBCBPIntValues );
				
				// Every PtoP field is set in full here, since no neighbor row filled the reused
				// objects in this path.
				IngressIntPPKeys.setTimestamp( binTime );
				CPTInIntPtoP_tmpDimension.IngressRuleId.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.IngressRuleId.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.IngressEntityId.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.IngressNeighborEntityId.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.IngressEntityIdType.setLong( IngressIntPPKeys , 0 );
				// The interacting entity is the prospect, typed 4 or 5 below to match the probe
				// that let it through.
				CPTInIntPtoP_tmpDimension.InteractingEntityId.setLong( IngressIntPPKeys , eProspect );
				CPTInIntPtoP_tmpDimension.Gran.setLong( IngressIntPPKeys , 0 );
				if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 1) {
					CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong( IngressIntPPKeys , 4 );	
				}	
				else if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 2) {
					CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong( IngressIntPPKeys , 5 );	
				}	
				else {
					CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong( IngressIntPPKeys , -1 );
				}
				CPTInIntPtoP_tmpDimension.IngressIP.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.IngressIP.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.EgressIP.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.EgressIP.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.IncomingIF.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.IngressIf.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.IngressRTR.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.IngressRouter.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.FlowDirection.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.FlowDirection.getLong( dimInput ) );
				CPTInIntPtoP_tmpDimension.IsIpv6.setLong( IngressIntPPKeys , IngressInteractionCube_newDimension.IsIpv6.getLong( dimInput ) );
				CPTInIntPtoP_tmpMeasure.CPT_TTS_B.setCISByteBuffer( IngressIntPPValues , IngressInteractionCube_newMeasure.Buffer.getCISByteBuffer( mesInput ) );
				CPTInIntPtoP_tmpMeasure.CPT_Loc_BB.setCISByteBuffer( IngressIntPPValues , IngressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer( mesInput ) );
				CPTInIntPtoP_tmpMeasure.CPT_Con_BB.setCISByteBuffer( IngressIntPPValues , IngressInteractionCube_newMeasure.Con_BB.getCISByteBuffer( mesInput ) );
				CPTInIntPtoP_tmpMeasure.CPT_Reg_BB.setCISByteBuffer( IngressIntPPValues , IngressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer( mesInput ) );
				CPTInIntPtoP_tmpMeasure.CPT_XAt_BB.setCISByteBuffer( IngressIntPPValues , IngressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer( mesInput ) );
				CPTInIntPtoP_tmpMeasure.CPT_XOt_BB.setCISByteBuffer( IngressIntPPValues , IngressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer( mesInput ) );
				CPTInIntPtoP_tmpMeasure.CPT_XPa_BB.setCISByteBuffer( IngressIntPPValues , IngressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer( mesInput ) );
				context.write( IngressIntPPKeys , IngressIntPPValues );
			}
		}
	}

	
	/**
	 * Writes one CPTInCPIntRptCube row for an ingress record and the given egress prospect. TTS_B
	 * carries the input's DOB_TTS_B long instead of the buffer measures. No intSet lookup is made,
	 * so whoever calls this decides whether the prospect qualifies.
	 */
	private void fillCPReportsCube(Context context, DimensionSet dimInput, MeasureSet mesInput,  long eProspect) throws IOException, InterruptedException {

		DimensionSet cpReportsKey  = CPTInCPIntRptCubeDimension.newDimensionSet();
		MeasureSet cpReportsValue = CPTInCPIntRptCubeMeasure.newMeasureSet();

		// The row uses binTime, so it must be called during a map call after binTime is set.
		cpReportsKey.setTimestamp(binTime);
		CPTInCPIntRptCubeDimension.FlowDirection.setLong(cpReportsKey, IngressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
		CPTInCPIntRptCubeDimension.IngressRuleId.setLong(cpReportsKey, IngressInteractionCube_newDimension.IngressRuleId.getLong(dimInput));
		CPTInCPIntRptCubeDimension.IngressIP.setLong(cpReportsKey, IngressInteractionCube_newDimension.IngressIP.getLong(dimInput));
		CPTInCPIntRptCubeDimension.EgressIP.setLong(cpReportsKey, IngressInteractionCube_newDimension.EgressIP.getLong(dimInput));
		CPTInCPIntRptCubeDimension.EgressEntityType.setLong(cpReportsKey, IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput));
		CPTInCPIntRptCubeDimension.IngressNeighborEntityId.setLong(cpReportsKey, IngressInteractionCube_newDimension.IngressNeighborEntityId.getLong(dimInput));
		CPTInCPIntRptCubeDimension.EgressNeighborEntityId.setLong(cpReportsKey, IngressInteractionCube_newDimension.EgressNeighborEntityId.getLong(dimInput));
		// The prospect is taken from the argument as given, marker values included.
		CPTInCPIntRptCubeDimension.EgressProspectEntityId.setLong(cpReportsKey, eProspect);
		CPTInCPIntRptCubeDimension.IngressRouter.setLong(cpReportsKey, IngressInteractionCube_newDimension.IngressRouter.getLong(dimInput));
		CPTInCPIntRptCubeDimension.IngressIntf.setLong(cpReportsKey, IngressInteractionCube_newDimension.IngressIf.getLong(dimInput));
		CPTInCPIntRptCubeDimension.IsIpv6.setLong(cpReportsKey, IngressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
		// Gran is 0, as in every other output key of this mapper.
		CPTInCPIntRptCubeDimension.Gran.setLong(cpReportsKey, 0l);

		// A single long measure is copied, not the seven byte buffers the CPT methods copy.
		CPTInCPIntRptCubeMeasure.TTS_B.setLong(cpReportsValue, IngressInteractionCube_newMeasure.DOB_TTS_B.getLong(mesInput));
		context.write(cpReportsKey, cpReportsValue);

	}

	/**
	 * Egress counterpart of fillCPReportsCube: one CPTEgCPIntRptCube row keyed by the egress
	 * record's fields and the given ingress prospect, carrying DOB_TTS_B as TTS_B and making no
	 * intSet lookup.
	 */
	private void fillEgressCPReportsCube(Context context, DimensionSet dimInput, MeasureSet mesInput,  long iProspect) throws IOException, InterruptedException {
		DimensionSet cpReportsKey  = CPTEgCPIntRptCubeDimension.newDimensionSet();
		MeasureSet cpReportsValue = CPTEgCPIntRptCubeMeasure.newMeasureSet();

		cpReportsKey.setTimestamp(binTime);
		CPTEgCPIntRptCubeDimension.FlowDirection.setLong(cpReportsKey, EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
		CPTEgCPIntRptCubeDimension.EgressRuleId.setLong(cpReportsKey, EgressInteractionCube_newDimension.EgressRuleId.getLong(dimInput));
		CPTEgCPIntRptCubeDimension.IngressIP.setLong(cpReportsKey, EgressInteractionCube_newDimension.IngressIP.getLong(dimInput));
		CPTEgCPIntRptCubeDimension.EgressIP.setLong(cpReportsKey, EgressInteractionCube_newDimension.EgressIP.getLong(dimInput));
		CPTEgCPIntRptCubeDimension.IngressEntityType.setLong(cpReportsKey, EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput));
		CPTEgCPIntRptCubeDimension.IngressNeighborEntityId.setLong(cpReportsKey, EgressInteractionCube_newDimension.IngressNeighborEntityId.getLong(dimInput));
		CPTEgCPIntRptCubeDimension.EgressNeighborEntityId.setLong(cpReportsKey, EgressInteractionCube_newDimension.EgressNeighborEntityId.getLong(dimInput));
		// The ingress prospect comes from the argument without any check.
		CPTEgCPIntRptCubeDimension.IngressProspectEntityId.setLong(cpReportsKey, iProspect);
		CPTEgCPIntRptCubeDimension.EgressRouter.setLong(cpReportsKey, EgressInteractionCube_newDimension.EgressRouter.getLong(dimInput));
		CPTEgCPIntRptCubeDimension.EgressIntf.setLong(cpReportsKey, EgressInteractionCube_newDimension.EgressIf.getLong(dimInput));
		CPTEgCPIntRptCubeDimension.IsIpv6.setLong(cpReportsKey, EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
		CPTEgCPIntRptCubeDimension.Gran.setLong(cpReportsKey, 0l);

		// As with the ingress version, only the DOB_TTS_B long is written as the measure.
		CPTEgCPIntRptCubeMeasure.TTS_B.setLong(cpReportsValue, EgressInteractionCube_newMeasure.DOB_TTS_B.getLong(mesInput));
		context.write(cpReportsKey, cpReportsValue);
	}	

	/**
	 * Egress receiver rows. Each egress prospect, previous hop then final with duplicates dropped,
	 * is probed as a type-10 interaction with the egress neighbor; each match writes one CPTRecInt
	 * row and one CPTEgIntPtoP row.
	 */
	private void fillCPTRecInt(DimensionSet dimInput, MeasureSet mesInput, Context context) throws IOException, InterruptedException {
		
		DimensionSet CPTRecIntKeys = CPTRecInt_tmpDimension.newDimensionSet();
		MeasureSet CPTRecIntValues = CPTRecInt_tmpMeasure.newMeasureSet();
		
		DimensionSet EgressIntPPKeys = CPTEgIntPtoP_tmpDimension.newDimensionSet();
		MeasureSet EgressIntPPValues = CPTEgIntPtoP_tmpMeasure.newMeasureSet();
		
		// The probe's neighbor, direction, IPv6 flag, type and neighborEntityType are fixed for
		// the whole call; only interactingEntityId changes per prospect.
		interactionKey key = new interactionKey();
		key.neighborEntityId = EgressInteractionCube_newDimension.EgressNeighborEntityId.getLong(dimInput);
		key.dir = EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput);
		key.isipv6 = EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput);
		// Type 10 is used for every lookup here and is also written as InteractingEntityType on
		// the PtoP row.
		key.type = 10l;
		key.neighborEntityType = 0l;
		
		long PrevHopProspectEntity = EgressInteractionCube_newDimension.Egress2hopProspectEntityId.getLong(dimInput);
		long FinalProspectEntity = EgressInteractionCube_newDimension.EgressFinalProspectEntityId.getLong(dimInput);
		// Integer.MAX_VALUE marks a missing prospect entity
		List<Long> ProspectsList = new ArrayList<Long>();
		// Unlike the BCBP methods, no marker is added, so a record with both prospects missing has
		// an empty list and writes nothing.
		if (PrevHopProspectEntity != Integer.MAX_VALUE || FinalProspectEntity != Integer.MAX_VALUE)
		{
			if (PrevHopProspectEntity != Integer.MAX_VALUE)
			  ProspectsList.add(PrevHopProspectEntity);
			// Example: prev 5 and final 5 give [5]; prev missing and final 8 give [8].
			if (FinalProspectEntity != Integer.MAX_VALUE && FinalProspectEntity != PrevHopProspectEntity)
			  ProspectsList.add(FinalProspectEntity);
		}
		
		for (long iProspect : ProspectsList)
		{
			key.interactingEntityId = iProspect;
			// A prospect without a type-10 interaction with the egress neighbor is skipped, with
			// no row in either cube.
			if (!intSet.contains(key))
				continue;
		
		// key generation for generating records for cpt rec int
		
		CPTRecIntKeys.setTimestamp(binTime);
		// Every field is set again on each pass, so the second prospect's row is complete on its
		// own.
		CPTRecInt_tmpDimension.FlowDirection.setLong(CPTRecIntKeys, EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
		CPTRecInt_tmpDimension.EgressRuleId.setLong(CPTRecIntKeys, EgressInteractionCube_newDimension.EgressRuleId.getLong(dimInput));
		// The ingress entity type is collapsed to two values: -1 stays -1 and anything else
		// becomes 1, so types 1 and 2 both write 1.
		CPTRecInt_tmpDimension.IngressEntityType.setLong(CPTRecIntKeys,  (EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == -1) ? -1l : 1l);
		CPTRecInt_tmpDimension.EgressNeighborEntityId.setLong(CPTRecIntKeys, EgressInteractionCube_newDimension.EgressNeighborEntityId.getLong(dimInput));
		CPTRecInt_tmpDimension.IsIpv6.setLong(CPTRecIntKeys, EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
		CPTRecInt_tmpDimension.OutgoingIF.setLong(CPTRecIntKeys, EgressInteractionCube_newDimension.EgressIf.getLong(dimInput));
		CPTRecInt_tmpDimension.EgressRTR.setLong(CPTRecIntKeys, EgressInteractionCube_newDimension.EgressRouter.getLong(dimInput));
		CPTRecInt_tmpDimension.EgressIP.setLong(CPTRecIntKeys, EgressInteractionCube_newDimension.EgressIP.getLong(dimInput));
		// The prospect column holds the matching prospect itself; there is no marker case here,
		// since only matched prospects reach this line.
		CPTRecInt_tmpDimension.EgressProspectEntityId.setLong(CPTRecIntKeys, iProspect);
		CPTRecInt_tmpDimension.Gran.setLong(CPTRecIntKeys, 0l);

		// fill the values and write the output
		CPTRecInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTRecIntValues, EgressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
		CPTRecInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTRecIntValues, EgressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
		CPTRecInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTRecIntValues, EgressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
		CPTRecInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTRecIntValues, EgressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
		CPTRecInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTRecIntValues, EgressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
		CPTRecInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTRecIntValues, EgressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
		CPTRecInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTRecIntValues, EgressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));
		context.write(CPTRecIntKeys, CPTRecIntValues);

		// key generation for CPTEgIntPtoP
		EgressIntPPKeys.setTimestamp(binTime);
		// The PtoP row pairs the egress neighbor with the prospect, using EgressEntityIdType 0 for
		// the neighbor itself.
		CPTEgIntPtoP_tmpDimension.EgressRuleId.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.EgressRuleId.getLong(dimInput));
		CPTEgIntPtoP_tmpDimension.EgressEntityId.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.EgressNeighborEntityId.getLong(dimInput));
		CPTEgIntPtoP_tmpDimension.EgressEntityIdType.setLong(EgressIntPPKeys, 0l);
		CPTEgIntPtoP_tmpDimension.InteractingEntityId.setLong(EgressIntPPKeys, iProspect);
		CPTEgIntPtoP_tmpDimension.InteractingEntityType.setLong(EgressIntPPKeys, 10l);
		CPTEgIntPtoP_tmpDimension.IngressIP.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.IngressIP.getLong(dimInput));
		CPTEgIntPtoP_tmpDimension.EgressIP.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.EgressIP.getLong(dimInput));
		CPTEgIntPtoP_tmpDimension.OutgoingIF.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.EgressIf.getLong(dimInput));
		CPTEgIntPtoP_tmpDimension.EgressRTR.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.EgressRouter.getLong(dimInput));
		CPTEgIntPtoP_tmpDimension.FlowDirection.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
		CPTEgIntPtoP_tmpDimension.IsIpv6.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
		CPTEgIntPtoP_tmpDimension.Gran.setLong(EgressIntPPKeys, 0l);

		CPTEgIntPtoP_tmpMeasure.CPT_TTS_B.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
		CPTEgIntPtoP_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
		CPTEgIntPtoP_tmpMeasure.CPT_Con_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
		CPTEgIntPtoP_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
		CPTEgIntPtoP_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
		CPTEgIntPtoP_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
		CPTEgIntPtoP_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));

		// One record can produce at most two CPTRecInt rows and two PtoP rows here, one of each
		// per distinct prospect.
		context.write(EgressIntPPKeys, EgressIntPPValues);
		
		}
	}


	/**
	 * Interface-level receiver rows. The probe's neighbor is the egress router and interface
	 * folded by Util.getRouterInterfaceId, with neighborEntityType 2 and type 10. Each egress
	 * prospect found in intSet gets a CPTIFRecInt row with ReceiverEntityType 4. The record's own
	 * receiver, unless its type is -1, gets one more lookup and row with its own type.
	 */
	private void fillCPTIFRecInt(DimensionSet dimInput,MeasureSet mesInput,Context context)throws IOException, InterruptedException
	{

		DimensionSet CPTRecIntKeys = CPTIFRecInt_tmpDimension.newDimensionSet();
		MeasureSet CPTRecIntValues = CPTIFRecInt_tmpMeasure.newMeasureSet();
		interactionKey key = new interactionKey();
		long routerId = EgressInteractionCube_newDimension.EgressRouter
				.getLong(dimInput);
		long interfaceId = EgressInteractionCube_newDimension.EgressIf.getLong(dimInput);
		// The folded id is what the probe uses as neighborEntityId, in place of a neighbor entity
		// id.
		long routerInterfaceId = Util.getRouterInterfaceId(routerId, interfaceId);
		key.neighborEntityId = routerInterfaceId;
		key.dir = EgressInteractionCube_newDimension.FlowDirection
				.getLong(dimInput);
		key.isipv6 = EgressInteractionCube_newDimension.IsIpv6
				.getLong(dimInput);
		key.type = 10;
		// neighborEntityType 2 goes with the router-interface id; rows loaded with 0 for the same
		// numeric id do not match.
		key.neighborEntityType= 2;
				
		long PrevHopProspectEntity = EgressInteractionCube_newDimension.Egress2hopProspectEntityId.getLong(dimInput);            
		long FinalProspectEntity   = EgressInteractionCube_newDimension.EgressFinalProspectEntityId.getLong(dimInput);
		
		List <Long> ProspectsList = new ArrayList<Long>();
		// 0x7fffffff is Integer.MAX_VALUE, the missing-prospect marker used elsewhere in this
		// class; with both missing the list stays empty.
		if(PrevHopProspectEntity != 0x7fffffff ||  FinalProspectEntity != 0x7fffffff) {
			if(PrevHopProspectEntity != 0x7fffffff)
				ProspectsList.add(PrevHopProspectEntity);
			if(FinalProspectEntity != 0x7fffffff && FinalProspectEntity !=PrevHopProspectEntity)
				ProspectsList.add(FinalProspectEntity);
		}

		// Each element is unboxed to a long before the lookup; the list holds at most two distinct
		// ids.
		for(Long l: ProspectsList) {
			long iProspect = (long)l;            
			key.interactingEntityId = iProspect;
			if(!intSet.contains(key))
				continue;
			
			CPTRecIntKeys.setTimestamp(binTime);            
			CPTIFRecInt_tmpDimension.FlowDirection.setLong(CPTRecIntKeys,EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
			CPTIFRecInt_tmpDimension.ReceiverEntityId.setLong(CPTRecIntKeys,iProspect);            
			// Prospect rows always use receiver type 4, whatever receiver type the input carries.
			CPTIFRecInt_tmpDimension.ReceiverEntityType.setLong(CPTRecIntKeys,4);
			// The connecting entity is copied from the input record, not from the probe.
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
		// A receiver type of -1 skips this lookup. Otherwise the probe keeps type 10 and the
		// interface neighbor from above, and only the interacting entity changes to the receiver.
		if(EgressInteractionCube_newDimension.ReceiverEntityType.getLong(dimInput) != -1) {
			long receiverEntityId = EgressInteractionCube_newDimension.ReceiverEntityId.getLong(dimInput);
			long receiverEntityType = EgressInteractionCube_newDimension.ReceiverEntityType.getLong(dimInput);
			key.interactingEntityId = receiverEntityId;
			
			// A receiver whose id is also one of the prospects matches the same probe again, so it
			// gets a second row that differs only in ReceiverEntityType.
			if(intSet.contains(key)) {
				CPTRecIntKeys.setTimestamp(binTime);            
				CPTIFRecInt_tmpDimension.FlowDirection.setLong(CPTRecIntKeys,EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
				CPTIFRecInt_tmpDimension.ReceiverEntityId.setLong(CPTRecIntKeys,receiverEntityId);            
				// The receiver's own type is written as read, instead of the fixed 4 used for
				// prospects.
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
	 * Interface-level sender rows, the ingress mirror of fillCPTIFRecInt. The probe's neighbor is
	 * the ingress router and interface id with neighborEntityType 2 and type 1. Matching ingress
	 * prospects are written with SenderEntityType 4, and the record's own sender, unless its type
	 * is -1, gets one more row with its own type.
	 */
	private void fillCPTIFSenInt(DimensionSet dimInput,MeasureSet mesInput,Context context)throws IOException, InterruptedException
	{

		DimensionSet CPTSenIntKeys = CPTIFSenInt_tmpDimension.newDimensionSet();
		MeasureSet CPTSenIntValues = CPTIFSenInt_tmpMeasure.newMeasureSet();
		interactionKey key = new interactionKey();
		long routerId = IngressInteractionCube_newDimension.IngressRouter
				.getLong(dimInput);
		long interfaceId = IngressInteractionCube_newDimension.IngressIf.getLong(dimInput);
		// Folded from the ingress router and interface, so the probe matches interface-level rows
		// loaded with neighborEntityType 2.
		long routerInterfaceId = Util.getRouterInterfaceId(routerId, interfaceId);
		key.neighborEntityId = routerInterfaceId;
		key.dir = IngressInteractionCube_newDimension.FlowDirection
				.getLong(dimInput);
		key.isipv6 = IngressInteractionCube_newDimension.IsIpv6
				.getLong(dimInput);
		// Type 1 holds for every lookup in this method, both prospects and the sender.
		key.type = 1;
		key.neighborEntityType = 2;
				
		long PrevHopProspectEntity = IngressInteractionCube_newDimension.Ingress2hopProspectEntityId.getLong(dimInput);            
		long FinalProspectEntity   = IngressInteractionCube_newDimension.IngressFinalProspectEntityId.getLong(dimInput);
		
		List <Long> ProspectsList = new ArrayList<Long>();
		// 0x7fffffff is Integer.MAX_VALUE; when both prospects carry it the list is empty and only
		// the sender lookup below can write.
		if(PrevHopProspectEntity != 0x7fffffff ||  FinalProspectEntity != 0x7fffffff) {
			if(PrevHopProspectEntity != 0x7fffffff)
				ProspectsList.add(PrevHopProspectEntity);
			if(FinalProspectEntity != 0x7fffffff && FinalProspectEntity !=PrevHopProspectEntity)
				ProspectsList.add(FinalProspectEntity);
		}
		
		for(Long l: ProspectsList) {
			long iProspect = (long)l;            
			key.interactingEntityId = iProspect;
			// Prospects without a type-1 interaction with this interface are skipped.
			if(!intSet.contains(key))
				continue;
			
			CPTSenIntKeys.setTimestamp(binTime);            
			CPTIFSenInt_tmpDimension.FlowDirection.setLong(CPTSenIntKeys,IngressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
			CPTIFSenInt_tmpDimension.SenderEntityId.setLong(CPTSenIntKeys,iProspect);            
			// Prospect rows always use sender type 4.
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
		// A sender type of -1 skips the lookup; otherwise the same interface probe is reused with
		// the sender as the interacting entity.
		if(IngressInteractionCube_newDimension.SenderEntityType.getLong(dimInput) != -1) {
			long sender = IngressInteractionCube_newDimension.SenderEntityId.getLong(dimInput);
			long type = IngressInteractionCube_newDimension.SenderEntityType.getLong(dimInput);
			key.interactingEntityId = sender;
			
			// A sender whose id is also one of the matched prospects is written a second time
			// here, with its own type in place of 4.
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


    /**
     * Ingress sender rows, the mirror of fillCPTRecInt. Each ingress prospect with a type-1
     * interaction with the ingress neighbor gets one CPTSenInt row and one CPTInIntPtoP row with
     * InteractingEntityType 1.
     */
    private void fillCPTSenInt(DimensionSet dimInput, MeasureSet mesInput, org.apache.hadoop.mapreduce.Mapper.Context context) throws IOException, InterruptedException {
    	DimensionSet CPTSenIntKeys = CPTSenInt_tmpDimension.newDimensionSet();
    	MeasureSet CPTSenIntValues = CPTSenInt_tmpMeasure.newMeasureSet();
    	DimensionSet IngressIntPPKeys = CPTInIntPtoP_tmpDimension.newDimensionSet();
    	MeasureSet IngressIntPPValues = CPTInIntPtoP_tmpMeasure.newMeasureSet();
    	
    	interactionKey key = new interactionKey();
		// The ingress neighbor, direction and IPv6 flag fix the probe; only interactingEntityId
		// changes below.
		key.neighborEntityId = IngressInteractionCube_newDimension.IngressNeighborEntityId.getLong(dimInput);
		key.dir = IngressInteractionCube_newDimension.FlowDirection.getLong(dimInput);
		key.isipv6 = IngressInteractionCube_newDimension.IsIpv6.getLong(dimInput);
		key.type = 1l;
		// neighborEntityType 0 selects neighbor-level rows, not the interface-level ones
		// fillCPTIFSenInt probes.
		key.neighborEntityType = 0l;
		
		long PrevHopProspectEntity = IngressInteractionCube_newDimension.Ingress2hopProspectEntityId.getLong(dimInput);
		long FinalProspectEntity = IngressInteractionCube_newDimension.IngressFinalProspectEntityId.getLong(dimInput);
		List<Long> ProspectsList = new ArrayList<Long>();
		
		// Integer.MAX_VALUE marks a missing prospect
		if (PrevHopProspectEntity != Integer.MAX_VALUE || FinalProspectEntity != Integer.MAX_VALUE) {
			// No marker is kept: with both prospects missing the list is empty and this method
			// writes nothing.
			if (PrevHopProspectEntity != Integer.MAX_VALUE) {
				ProspectsList.add(PrevHopProspectEntity);
			}
			// Example: prev 3 and final 3 give [3], so prospect 3 is probed and written at most
			// once.
			if (FinalProspectEntity != Integer.MAX_VALUE && FinalProspectEntity != PrevHopProspectEntity) {
				ProspectsList.add(FinalProspectEntity);
			}
		}

		// write for the prospect(s). May be zero
		for (long iProspect : ProspectsList) {
			// construct key for checking membership
			key.interactingEntityId = iProspect;
			
			// Both rows are written only for matched prospects; unmatched ones produce no output
			// at all.
			if(intSet.contains(key)){
				// write entries for CPTSenInt and CPTInIntPtoP
				
				//CPTSenInt
				CPTSenIntKeys.setTimestamp(binTime);
				CPTSenInt_tmpDimension.FlowDirection.setLong(CPTSenIntKeys, IngressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
				CPTSenInt_tmpDimension.IngressRuleId.setLong(CPTSenIntKeys, IngressInteractionCube_newDimension.IngressRuleId.getLong(dimInput));
				// Egress entity type is collapsed: -1 stays -1 and any other value becomes 1.
				CPTSenInt_tmpDimension.EgressEntityType.setLong(CPTSenIntKeys, (IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == -1) ? -1l : 1l);
				CPTSenInt_tmpDimension.IngressNeighborEntityId.setLong(CPTSenIntKeys, IngressInteractionCube_newDimension.IngressNeighborEntityId.getLong(dimInput));
				CPTSenInt_tmpDimension.IsIpv6.setLong(CPTSenIntKeys, IngressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
				CPTSenInt_tmpDimension.IncomingIF.setLong(CPTSenIntKeys, IngressInteractionCube_newDimension.IngressIf.getLong(dimInput));
				CPTSenInt_tmpDimension.IngressIP.setLong(CPTSenIntKeys, IngressInteractionCube_newDimension.IngressIP.getLong(dimInput));
				CPTSenInt_tmpDimension.IngressRTR.setLong(CPTSenIntKeys, IngressInteractionCube_newDimension.IngressRouter.getLong(dimInput));
				// The prospect column always holds a matched prospect id here, never a marker.
				CPTSenInt_tmpDimension.IngressProspectEntityId.setLong(CPTSenIntKeys, iProspect);
				CPTSenInt_tmpDimension.Gran.setLong(CPTSenIntKeys, 0l);

				CPTSenInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTSenIntValues, IngressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
				CPTSenInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTSenIntValues, IngressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
				CPTSenInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTSenIntValues, IngressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
				CPTSenInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTSenIntValues, IngressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
				CPTSenInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTSenIntValues, IngressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
				CPTSenInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTSenIntValues, IngressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
				CPTSenInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTSenIntValues, IngressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));

				context.write(CPTSenIntKeys, CPTSenIntValues);

				//CPTInIntPtoP
				IngressIntPPKeys.setTimestamp(binTime);
				CPTInIntPtoP_tmpDimension.IngressRuleId.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.IngressRuleId.getLong(dimInput));
				CPTInIntPtoP_tmpDimension.IngressEntityId.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.IngressNeighborEntityId.getLong(dimInput));
				// IngressEntityIdType 0 goes with the ingress neighbor as the ingress entity.
				CPTInIntPtoP_tmpDimension.IngressEntityIdType.setLong(IngressIntPPKeys, 0l);
				CPTInIntPtoP_tmpDimension.InteractingEntityId.setLong(IngressIntPPKeys, iProspect); // prospect
				// InteractingEntityType 1 matches the probe type that admitted this prospect.
				CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong(IngressIntPPKeys, 1l);
				CPTInIntPtoP_tmpDimension.IngressIP.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.IngressIP.getLong(dimInput));
				CPTInIntPtoP_tmpDimension.EgressIP.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.EgressIP.getLong(dimInput));
				CPTInIntPtoP_tmpDimension.FlowDirection.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
				CPTInIntPtoP_tmpDimension.IsIpv6.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
				CPTInIntPtoP_tmpDimension.IncomingIF.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.IngressIf.getLong(dimInput));
				CPTInIntPtoP_tmpDimension.IngressRTR.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.IngressRouter.getLong(dimInput));
				CPTInIntPtoP_tmpDimension.Gran.setLong(IngressIntPPKeys, 0l);

				CPTInIntPtoP_tmpMeasure.CPT_TTS_B.setCISByteBuffer(IngressIntPPValues, IngressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
				CPTInIntPtoP_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(IngressIntPPValues, IngressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
				CPTInIntPtoP_tmpMeasure.CPT_Con_BB.setCISByteBuffer(IngressIntPPValues, IngressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
				CPTInIntPtoP_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(IngressIntPPValues, IngressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
				CPTInIntPtoP_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(IngressIntPPValues, IngressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
				CPTInIntPtoP_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(IngressIntPPValues, IngressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
				CPTInIntPtoP_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(IngressIntPPValues, IngressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));

				// Each matched prospect leads to exactly two writes, the CPTSenInt row and then
				// this PtoP row.
				context.write(IngressIntPPKeys, IngressIntPPValues);

			}
		}

    }

    /**
     * Interface-level egress BCBP rows. The probe's neighbor is the egress router and interface id
     * with neighborEntityType 2. If the ingress neighbor interacts with it (type 20/30), one row
     * per ingress prospect is written, with the prospect kept or marked. Otherwise a second pass
     * writes rows only for prospects that interact with the interface (type 40/50). No PtoP rows
     * are written.
     */
    private void fillCPTEgIFBCBPInt(DimensionSet dimInput, MeasureSet mesInput, org.apache.hadoop.mapreduce.Mapper.Context context) throws IOException, InterruptedException {
    	DimensionSet CPTEgIFBCBPIntKeys = CPTEgIFBCBPInt_tmpDimension.newDimensionSet();
    	MeasureSet CPTEgIFBCBPIntValues = CPTEgIFBCBPInt_tmpMeasure.newMeasureSet();
    	boolean doWriteForProspects = true;
    	
    	interactionKey key = new interactionKey();

		long rId = EgressInteractionCube_newDimension.EgressRouter.getLong(dimInput);
		long oIf = EgressInteractionCube_newDimension.EgressIf.getLong(dimInput);
		// The folded router-interface id stands in for the egress neighbor in every probe of this
		// method.
		long routerInterfaceId = Util.getRouterInterfaceId(rId, oIf);
		key.neighborEntityId = routerInterfaceId;
		key.dir = EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput);
		key.isipv6 = EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput);
		key.neighborEntityType = 2l;

		long ingressPrevHopProspectEntity = EgressInteractionCube_newDimension.Ingress2hopProspectEntityId.getLong(dimInput);
		long ingressFinalProspectEntity = EgressInteractionCube_newDimension.IngressFinalProspectEntityId.getLong(dimInput);
		List<Long> ingressProspectsList = new ArrayList<Long>();
		
		// Both missing leaves only the marker, so the neighbor pass still runs once; otherwise the
		// known ids are listed with duplicates dropped.
		if (ingressPrevHopProspectEntity == Integer.MAX_VALUE && ingressFinalProspectEntity == Integer.MAX_VALUE) {
			ingressProspectsList.add((long)Integer.MAX_VALUE);
		} else {
			if (ingressPrevHopProspectEntity != Integer.MAX_VALUE) {
				ingressProspectsList.add(ingressPrevHopProspectEntity);
			}
			if (ingressFinalProspectEntity != Integer.MAX_VALUE && ingressFinalProspectEntity != ingressPrevHopProspectEntity) {
				ingressProspectsList.add(ingressFinalProspectEntity);
			}
		}

		// Only the first row written in this call gets IsCPData 1.
		int isCPData = 1;
		for (long iProspect : ingressProspectsList) {
			// Reset on every pass because the prospect probe below changed type and
			// interactingEntityId on the previous pass.
			if(EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 1){
				key.type = 20l;
			}else if(EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 2){
				key.type = 30l;
			}else{
				key.type = -1l;
			}
			key.interactingEntityId = EgressInteractionCube_newDimension.IngressNeighborEntityId.getLong(dimInput);

			// The probe does not depend on iProspect, so every pass gives the same result.
			if(intSet.contains(key)){
				doWriteForProspects = false;
			} else {
				continue;
			}
			
			CPTEgIFBCBPIntKeys.setTimestamp(binTime);
			CPTEgIFBCBPInt_tmpDimension.FlowDirection.setLong(CPTEgIFBCBPIntKeys, EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
			CPTEgIFBCBPInt_tmpDimension.IngressEntityType.setLong(CPTEgIFBCBPIntKeys, EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput));
			CPTEgIFBCBPInt_tmpDimension.IngressConnectingEntityId.setLong(CPTEgIFBCBPIntKeys, EgressInteractionCube_newDimension.IngressNeighborEntityId.getLong(dimInput));
			CPTEgIFBCBPInt_tmpDimension.EgressConnectingEntityId.setLong(CPTEgIFBCBPIntKeys, EgressInteractionCube_newDimension.EgressConnectingEntityId.getLong(dimInput));
			CPTEgIFBCBPInt_tmpDimension.IsIpv6.setLong(CPTEgIFBCBPIntKeys, EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
			CPTEgIFBCBPInt_tmpDimension.OutgoingIF.setLong(CPTEgIFBCBPIntKeys, EgressInteractionCube_newDimension.EgressIf.getLong(dimInput));
			CPTEgIFBCBPInt_tmpDimension.EgressRTR.setLong(CPTEgIFBCBPIntKeys, EgressInteractionCube_newDimension.EgressRouter.getLong(dimInput));
			// Gran is always 0.
			CPTEgIFBCBPInt_tmpDimension.Gran.setLong(CPTEgIFBCBPIntKeys, 0l);
			
			// Prospect probe: the same interface neighbor paired with the ingress prospect under
			// type 40 or 50.
			if(EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 1){
				key.type = 40l;
			}else if(EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 2){
				key.type = 50l;
			}else{
				key.type = -1l;
			}
			
			key.interactingEntityId = iProspect;
			// A prospect without its own interaction with the interface is written as
			// Integer.MAX_VALUE, the same marker as a missing prospect.
			if(intSet.contains(key)){
				CPTEgIFBCBPInt_tmpDimension.IngressProspectEntityId.setLong(CPTEgIFBCBPIntKeys, iProspect);
			} else {
				CPTEgIFBCBPInt_tmpDimension.IngressProspectEntityId.setLong(CPTEgIFBCBPIntKeys, Integer.MAX_VALUE);
			}

			// Example: prospects [7, 9] with the neighbor matched give IsCPData 1 on the row for 7
			// and 0 on the row for 9.
			CPTEgIFBCBPInt_tmpDimension.IsCPData.setLong(CPTEgIFBCBPIntKeys, isCPData);

			CPTEgIFBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgIFBCBPIntValues, EgressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
			CPTEgIFBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, EgressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
			CPTEgIFBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, EgressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
			CPTEgIFBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, EgressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
			CPTEgIFBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, EgressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
			CPTEgIFBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, EgressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
			CPTEgIFBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, EgressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));

			context.write(CPTEgIFBCBPIntKeys, CPTEgIFBCBPIntValues);

			// All later rows in this call get 0.
			if (isCPData == 1) {
				isCPData = 0;
			}
		}
		
		// only when no neighbor interaction was written above
		if(doWriteForProspects)
		{
			// Prospect-only pass; reached only if no neighbor match wrote a row above.
			if(EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 1){
				key.type = 40l;
			}else if(EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 2){
				key.type = 50l;
			}else{
				key.type = -1l;
			}
			// The explicit cast to Long makes remove work by value, taking out the marker so a
			// record with no ingress prospect writes nothing here.
			ingressProspectsList.remove((Long)(long)Integer.MAX_VALUE);
			for (long iProspect : ingressProspectsList) {
				key.interactingEntityId = iProspect;
				// The empty then-branch lets matches fall through to the writes, while all others
				// continue to the next prospect.
				if(intSet.contains(key)){
				}else{
					continue;
				}

				CPTEgIFBCBPIntKeys.setTimestamp(binTime);
				CPTEgIFBCBPInt_tmpDimension.FlowDirection.setLong(CPTEgIFBCBPIntKeys, EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
				CPTEgIFBCBPInt_tmpDimension.IngressEntityType.setLong(CPTEgIFBCBPIntKeys, EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput));
				CPTEgIFBCBPInt_tmpDimension.IngressConnectingEntityId.setLong(CPTEgIFBCBPIntKeys, EgressInteractionCube_newDimension.IngressConnectingEntityId.getLong(dimInput));
				CPTEgIFBCBPInt_tmpDimension.EgressConnectingEntityId.setLong(CPTEgIFBCBPIntKeys, EgressInteractionCube_newDimension.EgressConnectingEntityId.getLong(dimInput));
				CPTEgIFBCBPInt_tmpDimension.IsIpv6.setLong(CPTEgIFBCBPIntKeys, EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
				CPTEgIFBCBPInt_tmpDimension.OutgoingIF.setLong(CPTEgIFBCBPIntKeys, EgressInteractionCube_newDimension.EgressIf.getLong(dimInput));
				CPTEgIFBCBPInt_tmpDimension.EgressRTR.setLong(CPTEgIFBCBPIntKeys, EgressInteractionCube_newDimension.EgressRouter.getLong(dimInput));
				CPTEgIFBCBPInt_tmpDimension.Gran.setLong(CPTEgIFBCBPIntKeys, 0l);
				// The prospect column always holds the matched prospect here.
				CPTEgIFBCBPInt_tmpDimension.IngressProspectEntityId.setLong(CPTEgIFBCBPIntKeys, iProspect);
				// Prospect-only rows always carry IsCPData 0.
				CPTEgIFBCBPInt_tmpDimension.IsCPData.setLong(CPTEgIFBCBPIntKeys, 0L);

				CPTEgIFBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgIFBCBPIntValues, EgressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
				CPTEgIFBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, EgressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
				CPTEgIFBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, EgressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
				CPTEgIFBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, EgressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
				CPTEgIFBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, EgressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
				CPTEgIFBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, EgressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
				CPTEgIFBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, EgressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));				
				
				// At most two rows per record in this pass, one per distinct ingress prospect.
				context.write(CPTEgIFBCBPIntKeys, CPTEgIFBCBPIntValues);
			}
		}
    }



	/**
	 * Fills and writes the CPT-in-IFBCBP interaction records for an ingress
	 * dimension set, choosing the egress prospect entities that appear in the
	 * interaction key set.
	 */
	private void fillCPTInIFBCBPInt(DimensionSet dimInput,MeasureSet mesInput , Context context) throws IOException, InterruptedException {	
		// Output objects are created per call and reused for every row it writes.
		DimensionSet CPTInIFBCBPIntKeys = CPTInIFBCBPInt_tmpDimension.newDimensionSet();
		MeasureSet CPTInIFBCBPIntValues = CPTInIFBCBPInt_tmpMeasure.newMeasureSet();
		boolean doWriteForProspects = true;
		interactionKey key = new interactionKey();
		long rId = IngressInteractionCube_newDimension.IngressRouter.getLong(dimInput);
		long iIf = IngressInteractionCube_newDimension.IngressIf.getLong(dimInput);
		// The folded ingress router and interface id is the probe's neighbor for every lookup in
		// this method.
		long routerInterfaceId = Util.getRouterInterfaceId(rId, iIf);
		key.neighborEntityId = routerInterfaceId ;
		key.dir = IngressInteractionCube_newDimension.FlowDirection
				.getLong(dimInput);
		key.isipv6 = IngressInteractionCube_newDimension.IsIpv6
				.getLong(dimInput);
		// neighborEntityType 2 restricts matches to interface-level rows.
		key.neighborEntityType = 2;
		long egressPrevHopProspectEntity = IngressInteractionCube_newDimension.Egress2hopProspectEntityId.getLong(dimInput);
		long egressFinalProspectEntity = IngressInteractionCube_newDimension.EgressFinalProspectEntityId.getLong(dimInput);
		List<Long> egressProspectsList = new ArrayList<Long>();
		// Both missing leaves only the marker, so the neighbor pass still runs once; otherwise the
		// known egress prospects are listed, with the final one dropped when it equals the
		// previous hop.
		if(egressPrevHopProspectEntity == Integer.MAX_VALUE && egressFinalProspectEntity == Integer.MAX_VALUE){
			egressProspectsList.add((long) Integer.MAX_VALUE);
		}else{
			if(egressPrevHopProspectEntity != Integer.MAX_VALUE){
				egressProspectsList.add(egressPrevHopProspectEntity);
			}
			if(egressFinalProspectEntity != Integer.MAX_VALUE && egressFinalProspectEntity != egressPrevHopProspectEntity){
				egressProspectsList.add(egressFinalProspectEntity);
			}
		}

		long eProspect;
		// Only the first row written in this call gets IsCPData 1.
		int isCPData = 1;
		for (Long l : egressProspectsList) {
			eProspect = l;

			// Neighbor probe codes: 2 for egress entity type 1, 3 for type 2, and -1 otherwise;
			// reset each pass because the prospect probe below overwrote them.
			if ( IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 1L) {
				key.type = 2L;
			}
			else if ( IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 2L) {
				key.type = 3L;
			}
			else 
				key.type = -1L;
			key.interactingEntityId = IngressInteractionCube_newDimension.EgressNeighborEntityId
					.getLong(dimInput);
			// The probe does not depend on eProspect, so either every pass writes or none does.
			if (!intSet.contains(key)) 
				continue;
			// Once cleared, the prospect-only pass after the loop is skipped.
			doWriteForProspects = false;
			CPTInIFBCBPIntKeys.setTimestamp(binTime);
			CPTInIFBCBPInt_tmpDimension.FlowDirection.setLong(
					CPTInIFBCBPIntKeys, IngressInteractionCube_newDimension.FlowDirection
					.getLong(dimInput));
			CPTInIFBCBPInt_tmpDimension.IngressConnectingEntityId.setLong(
					CPTInIFBCBPIntKeys,
					IngressInteractionCube_newDimension.IngressConnectingEntityId
					.getLong(dimInput));
			CPTInIFBCBPInt_tmpDimension.EgressConnectingEntityId.setLong(
					CPTInIFBCBPIntKeys,
					IngressInteractionCube_newDimension.EgressNeighborEntityId
					.getLong(dimInput));
			CPTInIFBCBPInt_tmpDimension.EgressEntityType
			.setLong(
					CPTInIFBCBPIntKeys,
					IngressInteractionCube_newDimension.EgressEntityType
					.getLong(dimInput)
					);
			CPTInIFBCBPInt_tmpDimension.IsIpv6.setLong(CPTInIFBCBPIntKeys,
					IngressInteractionCube_newDimension.IsIpv6.getLong(dimInput));

			CPTInIFBCBPInt_tmpDimension.IncomingIF.setLong(CPTInIFBCBPIntKeys,
					IngressInteractionCube_newDimension.IngressIf
					.getLong(dimInput));
			CPTInIFBCBPInt_tmpDimension.IngressRTR
					.setLong(CPTInIFBCBPIntKeys, 
							IngressInteractionCube_newDimension.IngressRouter
							.getLong(dimInput));
			// Gran is always 0.
			CPTInIFBCBPInt_tmpDimension.Gran.setLong(CPTInIFBCBPIntKeys, 0L);
			// Switches the probe to the prospect codes 4 or 5 for the same interface neighbor.
			if ( IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 1L) {
				key.type = 4L;
			}
			else if ( IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 2L) {
				key.type = 5L;
			}
			else 
				key.type = -1L;
			key.interactingEntityId = eProspect;
			// An unmatched prospect is written as Integer.MAX_VALUE, the same value as a missing
			// prospect.
			if(intSet.contains(key))
				CPTInIFBCBPInt_tmpDimension.EgressProspectEntityId.setLong(CPTInIFBCBPIntKeys, eProspect);
			else 
				CPTInIFBCBPInt_tmpDimension.EgressProspectEntityId.setLong(CPTInIFBCBPIntKeys, (long) Integer.MAX_VALUE);
			// Example: egress prospects [4, 6] with the neighbor matched give IsCPData 1 on the
			// first row and 0 on the second.
			CPTInIFBCBPInt_tmpDimension.IsCPData.setLong(CPTInIFBCBPIntKeys, isCPData);
			CPTInIFBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(
					CPTInIFBCBPIntValues,
					IngressInteractionCube_newMeasure.Buffer
					.getCISByteBuffer(mesInput));
			CPTInIFBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(
					CPTInIFBCBPIntValues,
					IngressInteractionCube_newMeasure.Loc_BB
					.getCISByteBuffer(mesInput));
			CPTInIFBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(
					CPTInIFBCBPIntValues,
					IngressInteractionCube_newMeasure.Con_BB
					.getCISByteBuffer(mesInput));
			CPTInIFBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(
					CPTInIFBCBPIntValues,
					IngressInteractionCube_newMeasure.Reg_BB
					.getCISByteBuffer(mesInput));
			CPTInIFBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(
					CPTInIFBCBPIntValues,
					IngressInteractionCube_newMeasure.XAt_BB
					.getCISByteBuffer(mesInput));
			CPTInIFBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(
					CPTInIFBCBPIntValues,
					IngressInteractionCube_newMeasure.XOt_BB
					.getCISByteBuffer(mesInput));
			CPTInIFBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(
					CPTInIFBCBPIntValues,
					IngressInteractionCube_newMeasure.XPa_BB
					.getCISByteBuffer(mesInput));
			// One row per listed prospect, so at most two rows from this pass.
			context.write(CPTInIFBCBPIntKeys, CPTInIFBCBPIntValues);
			// Every later row in this call gets 0.
			if(isCPData == 1){
				isCPData = 0;
			}
		}
		// Runs only when the interface-neighbor interaction was never found, so nothing has been
		// written yet.
		if(doWriteForProspects){
			if ( IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 1L) {
				key.type = 4L;
			}
			else if ( IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput) == 2L) {
				key.type = 5L;
			}
			else 
				key.type = -1L;
			
			// The long argument is boxed to Long, so remove takes out the marker by value, not by
			// index.
			egressProspectsList.remove((long)Integer.MAX_VALUE);
			for (Long l : egressProspectsList) {
				eProspect = l;
				key.interactingEntityId = eProspect;
				// Only prospects with their own type 4/5 interaction with the interface are
				// written.
				if(!intSet.contains(key)) 
					continue;
				
				CPTInIFBCBPIntKeys.setTimestamp(binTime);
				CPTInIFBCBPInt_tmpDimension.FlowDirection.setLong(
						CPTInIFBCBPIntKeys, IngressInteractionCube_newDimension.FlowDirection
						.getLong(dimInput));
				CPTInIFBCBPInt_tmpDimension.IngressConnectingEntityId.setLong(
						CPTInIFBCBPIntKeys,
						IngressInteractionCube_newDimension.IngressConnectingEntityId
						.getLong(dimInput));
				CPTInIFBCBPInt_tmpDimension.EgressConnectingEntityId.setLong(
						CPTInIFBCBPIntKeys,
						IngressInteractionCube_newDimension.EgressConnectingEntityId
						.getLong(dimInput));
				CPTInIFBCBPInt_tmpDimension.EgressEntityType
				.setLong(
						CPTInIFBCBPIntKeys,
						IngressInteractionCube_newDimension.EgressEntityType
						.getLong(dimInput)
						);
				CPTInIFBCBPInt_tmpDimension.IsIpv6.setLong(CPTInIFBCBPIntKeys,
						IngressInteractionCube_newDimension.IsIpv6.getLong(dimInput));

				CPTInIFBCBPInt_tmpDimension.IncomingIF.setLong(CPTInIFBCBPIntKeys,
						IngressInteractionCube_newDimension.IngressIf
						.getLong(dimInput));
				CPTInIFBCBPInt_tmpDimension.IngressRTR
				.setLong(CPTInIFBCBPIntKeys, 
						IngressInteractionCube_newDimension.IngressRouter
						.getLong(dimInput));
				CPTInIFBCBPInt_tmpDimension.Gran.setLong(CPTInIFBCBPIntKeys, 0L);
				// The prospect column always holds the matched prospect here.
				CPTInIFBCBPInt_tmpDimension.EgressProspectEntityId.setLong(CPTInIFBCBPIntKeys, eProspect);
				// Prospect-only rows always carry IsCPData 0.
				CPTInIFBCBPInt_tmpDimension.IsCPData.setLong(CPTInIFBCBPIntKeys, 0L);
				CPTInIFBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(
						CPTInIFBCBPIntValues,
						IngressInteractionCube_newMeasure.Buffer
						.getCISByteBuffer(mesInput));
				CPTInIFBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(
						CPTInIFBCBPIntValues,
						IngressInteractionCube_newMeasure.Loc_BB
						.getCISByteBuffer(mesInput));
				CPTInIFBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(
						CPTInIFBCBPIntValues,
						IngressInteractionCube_newMeasure.Con_BB
						.getCISByteBuffer(mesInput));
				CPTInIFBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(
						CPTInIFBCBPIntValues,
						IngressInteractionCube_newMeasure.Reg_BB
						.getCISByteBuffer(mesInput));
				CPTInIFBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(
						CPTInIFBCBPIntValues,
						IngressInteractionCube_newMeasure.XAt_BB
						.getCISByteBuffer(mesInput));
				CPTInIFBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(
						CPTInIFBCBPIntValues,
						IngressInteractionCube_newMeasure.XOt_BB
						.getCISByteBuffer(mesInput));
				CPTInIFBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(
						CPTInIFBCBPIntValues,
						IngressInteractionCube_newMeasure.XPa_BB
						.getCISByteBuffer(mesInput));
				context.write(CPTInIFBCBPIntKeys, CPTInIFBCBPIntValues);
			}
		}
	}


	/**
	 * Writes CPTInPrspBCBPInt and CPTInIntPtoP records for the ingress prospects of an IngressInteraction record
	 * whose interactions are present in the interaction set.
	 */
	@SuppressWarnings("unused")
	private void fillCPTInPrspBCBPInt(DimensionSet dimInput, MeasureSet mesInput, Context context) throws IOException, InterruptedException{

		// CPTInPrspBCBPInt and CPTInIntPtoP output objects are reused for every write in this
		// call.
		DimensionSet CPTInPrspBCBPIntKeys = CPTInPrspBCBPInt_tmpDimension.newDimensionSet();
		MeasureSet CPTInPrspBCBPIntValues = CPTInPrspBCBPInt_tmpMeasure.newMeasureSet();
		DimensionSet IngressIntPPKeys = CPTInIntPtoP_tmpDimension.newDimensionSet();
		MeasureSet IngressIntPPValues = CPTInIntPtoP_tmpMeasure.newMeasureSet();

		interactionKey key = new interactionKey();
		boolean doWriteForProspects = true;
		// Here the probe is seen from an ingress prospect: neighborEntityType is 1, and
		// neighborEntityId is set per prospect inside the loops.
		key.dir = IngressInteractionCube_newDimension.FlowDirection.getLong(dimInput);
		key.isipv6 = IngressInteractionCube_newDimension.IsIpv6.getLong(dimInput);
		key.neighborEntityType = 1;

		// Add egress prospects to list of prospects
		long ePrevHopProspectEntity = IngressInteractionCube_newDimension.Egress2hopProspectEntityId.getLong(dimInput);
		long eFinalProspectEntity = IngressInteractionCube_newDimension.EgressFinalProspectEntityId.getLong(dimInput);
		List<Long> eProspectsList = new ArrayList<Long>();
		// The egress list keeps the marker when both egress prospects are missing, so each
		// matching ingress prospect still writes one row with no egress prospect.
		if(ePrevHopProspectEntity==Integer.MAX_VALUE && eFinalProspectEntity==Integer.MAX_VALUE)
			eProspectsList.add(Long.valueOf((long) Integer.MAX_VALUE));
		else{
			if(ePrevHopProspectEntity!=Integer.MAX_VALUE)
				eProspectsList.add(Long.valueOf(ePrevHopProspectEntity));
			// A final egress prospect equal to the previous hop is not listed twice.
			if(eFinalProspectEntity!=Integer.MAX_VALUE && eFinalProspectEntity!=ePrevHopProspectEntity)
				eProspectsList.add(Long.valueOf(eFinalProspectEntity));
		}

		// Add ingress prospects to list of prospects
		long PrevHopProspectEntity = IngressInteractionCube_newDimension.Ingress2hopProspectEntityId.getLong(dimInput);
		// The ingress list carries no marker; with both ingress prospects missing it is empty and
		// this method writes nothing.
		long FinalProspectEntity = IngressInteractionCube_newDimension.IngressFinalProspectEntityId.getLong(dimInput);
		List<Long> ProspectsList = new ArrayList<Long>();
		// Each id added to ProspectsList is paired with its rule id at the same index here, so
		// both lists always have the same length and are read together by index.
		List<Long> ruleIdProspectsList = new ArrayList<Long>();
		if(PrevHopProspectEntity!=Integer.MAX_VALUE || FinalProspectEntity!=Integer.MAX_VALUE){
			if(PrevHopProspectEntity!=Integer.MAX_VALUE){
				ProspectsList.add(Long.valueOf(PrevHopProspectEntity));
				// The previous-hop prospect takes the previous-hop rule id, and the final prospect
				// takes the final rule id.
				ruleIdProspectsList.add(IngressInteractionCube_newDimension.IngressPrevHopProspectRuleId.getLong(dimInput));
			}
			if(FinalProspectEntity!=Integer.MAX_VALUE && FinalProspectEntity!=PrevHopProspectEntity){
				ProspectsList.add(Long.valueOf(FinalProspectEntity));
				ruleIdProspectsList.add(IngressInteractionCube_newDimension.IngressFinalProspectRuleId.getLong(dimInput));
			}
		}

		// At most two passes, one per distinct ingress prospect.
		for(int i=0;i<ProspectsList.size();i++){
			long iProspect = ProspectsList.get(i);
			long iRuleIdProspect = ruleIdProspectsList.get(i);
			if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput)==1)
				key.type = 2;
			else if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput)==2)
				key.type = 3;
			else
				key.type = -1;
			// The prospect becomes the probe's point of view, paired with the egress neighbor
			// under type 2 or 3.
			key.neighborEntityId = iProspect;
			key.interactingEntityId = IngressInteractionCube_newDimension.EgressNeighborEntityId.getLong(dimInput);
			// The probe is logged before the lookup, so DEBUG output shows every key tried,
			// matched or not.
			Logger.log(LogLevel.DEBUG, "Prospect IngressInteraction :"+key.toString());

			if(intSet.contains(key)){
				// The ingress prospect interacts with the egress neighbor entity
				doWriteForProspects=false;
				/***************************************************
				* Starts creating CPTInPrspBCBPInt records.
				***************************************************/
				CPTInPrspBCBPIntKeys.setTimestamp(binTime);
				// Fixed fields and values are set once per matching ingress prospect; IsCPData and
				// EgressProspectEntityId are filled per egress prospect below, just before each
				// write.
				CPTInPrspBCBPInt_tmpDimension.FlowDirection.setLong(CPTInPrspBCBPIntKeys, IngressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
				// The rule id comes from the parallel list, so it belongs to this prospect rather
				// than to the record's ingress neighbor.
				CPTInPrspBCBPInt_tmpDimension.IngressProspectRuleId.setLong(CPTInPrspBCBPIntKeys, iRuleIdProspect);
				CPTInPrspBCBPInt_tmpDimension.EgressEntityType.setLong(CPTInPrspBCBPIntKeys, IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput));
				CPTInPrspBCBPInt_tmpDimension.EgressNeighborEntityId.setLong(CPTInPrspBCBPIntKeys, IngressInteractionCube_newDimension.EgressNeighborEntityId.getLong(dimInput));
				CPTInPrspBCBPInt_tmpDimension.IsIpv6.setLong(CPTInPrspBCBPIntKeys, IngressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
				CPTInPrspBCBPInt_tmpDimension.IngressProspectEntityId.setLong(CPTInPrspBCBPIntKeys, iProspect);
				CPTInPrspBCBPInt_tmpDimension.Gran.setLong(CPTInPrspBCBPIntKeys, 0);

				CPTInPrspBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTInPrspBCBPIntValues,IngressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
				CPTInPrspBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,IngressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
				CPTInPrspBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,IngressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
				CPTInPrspBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,IngressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
				CPTInPrspBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,IngressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
				CPTInPrspBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,IngressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
				CPTInPrspBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,IngressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));
				/***************************************************
				* Ends creating CPTInPrspBCBPInt records.
				***************************************************/

				/***************************************************
				* Starts creating CPTInIntPtoP records.
				***************************************************/
				IngressIntPPKeys.setTimestamp(binTime);
				// The PtoP row uses the prospect's rule id and the prospect as ingress entity with
				// IngressEntityIdType 1, while rows keyed by the neighbor itself use 0.
				CPTInIntPtoP_tmpDimension.IngressRuleId.setLong(IngressIntPPKeys, iRuleIdProspect);
				CPTInIntPtoP_tmpDimension.IngressEntityId.setLong(IngressIntPPKeys, iProspect);
				CPTInIntPtoP_tmpDimension.IngressEntityIdType.setLong(IngressIntPPKeys, 1);
				// The first PtoP row pairs the prospect with the egress neighbor, typed 2, 3 or -1
				// like the probe.
				CPTInIntPtoP_tmpDimension.InteractingEntityId.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.EgressNeighborEntityId.getLong(dimInput));
				CPTInIntPtoP_tmpDimension.Gran.setLong(IngressIntPPKeys, 0);
				if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput)==1)
					CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong(IngressIntPPKeys, 2);
				else if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput)==2)
					CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong(IngressIntPPKeys, 3);
				else
					CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong(IngressIntPPKeys, -1);
				CPTInIntPtoP_tmpDimension.IngressIP.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.IngressIP.getLong(dimInput));
				CPTInIntPtoP_tmpDimension.EgressIP.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.EgressIP.getLong(dimInput));
				CPTInIntPtoP_tmpDimension.IncomingIF.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.IngressIf.getLong(dimInput));
				CPTInIntPtoP_tmpDimension.IngressRTR.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.IngressRouter.getLong(dimInput));
				CPTInIntPtoP_tmpDimension.FlowDirection.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
				CPTInIntPtoP_tmpDimension.IsIpv6.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.IsIpv6.getLong(dimInput));

				CPTInIntPtoP_tmpMeasure.CPT_TTS_B.setCISByteBuffer(IngressIntPPValues,IngressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
				CPTInIntPtoP_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(IngressIntPPValues,IngressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
				CPTInIntPtoP_tmpMeasure.CPT_Con_BB.setCISByteBuffer(IngressIntPPValues,IngressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
				CPTInIntPtoP_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(IngressIntPPValues,IngressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
				CPTInIntPtoP_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(IngressIntPPValues,IngressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
				CPTInIntPtoP_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(IngressIntPPValues,IngressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
				CPTInIntPtoP_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(IngressIntPPValues,IngressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));

				// Written once per matching ingress prospect, before any CPTInPrspBCBPInt row for
				// that prospect.
				context.write(IngressIntPPKeys, IngressIntPPValues);
				/***************************************************
				* Ends creating CPTInIntPtoP records.
				***************************************************/
				int isCPData = 1;
				// One CPTInPrspBCBPInt row per egress prospect. isCPData starts at 1 again for
				// each matching ingress prospect, so each one's first row is flagged. Example:
				// egress list [3] with (prospect, 3, type 4) loaded gives one row with
				// EgressProspectEntityId 3 and IsCPData 1, plus a PtoP row for 3.
				for(long eProspect: eProspectsList){
					// IsCPData is set before the write, so only the first egress prospect of this
					// ingress prospect carries 1.
					CPTInPrspBCBPInt_tmpDimension.IsCPData.setLong(CPTInPrspBCBPIntKeys, isCPData);
					if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput)==1)
						key.type = 4;
					else if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput)==2)
						key.type = 5;
					else
						key.type = -1;
					// The probe keeps the ingress prospect as its neighbor and now tries the
					// egress prospect under type 4 or 5.
					key.interactingEntityId = eProspect;

					if(intSet.contains(key)){
						// The ingress prospect also interacts with this egress prospect
						CPTInPrspBCBPInt_tmpDimension.EgressProspectEntityId.setLong(CPTInPrspBCBPIntKeys, eProspect);
					}
					else{
						CPTInPrspBCBPInt_tmpDimension.EgressProspectEntityId.setLong(CPTInPrspBCBPIntKeys, Integer.MAX_VALUE);
					}
					// A marker or unmatched egress prospect still yields a row here, with
					// Integer.MAX_VALUE in the egress prospect column.
					context.write(CPTInPrspBCBPIntKeys, CPTInPrspBCBPIntValues);
					if(isCPData == 1)
						isCPData = 0;

					// Write a CPTInIntPtoP record for a known egress prospect
					if(CPTInPrspBCBPInt_tmpDimension.EgressProspectEntityId.getLong(CPTInPrspBCBPIntKeys)!=Integer.MAX_VALUE){
						// Only the interacting entity and its type change, so this PtoP row keeps
						// the prospect, rule id, IPs and values of the row written above.
						CPTInIntPtoP_tmpDimension.InteractingEntityId.setLong(IngressIntPPKeys, CPTInPrspBCBPInt_tmpDimension.EgressProspectEntityId.getLong(CPTInPrspBCBPIntKeys));
						if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput)==1)
							CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong(IngressIntPPKeys, 4);
						else if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput)==2)
							CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong(IngressIntPPKeys, 5);
						else
							CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong(IngressIntPPKeys, -1);
						context.write(IngressIntPPKeys, IngressIntPPValues);
					}
				}
			}
		}

		// Runs only when no ingress prospect interacts with the egress neighbor, so nothing has
		// been written yet in this call.
		if(doWriteForProspects){
			// No ingress prospect interacts with the egress neighbor: look for prospect-to-prospect interactions
			eProspectsList.remove((long) Integer.MAX_VALUE);
			// Every ingress prospect is paired with every remaining egress prospect; each list
			// holds at most two ids, so there are at most four lookups.
			for(int i=0;i<ProspectsList.size();i++){
				long iProspect = ProspectsList.get(i);
				long iRuleIdProspect = ruleIdProspectsList.get(i);
				// The probe's point of view moves to the current ingress prospect before its
				// egress prospects are tried.
				key.neighborEntityId = iProspect;
				int isCPData = 1;
				for(long eProspect: eProspectsList){
					if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput)==1)
						key.type = 4;
					else if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput)==2)
						key.type = 5;
					else
						key.type = -1;
					key.interactingEntityId = eProspect;
					if(intSet.contains(key)){
						// The ingress prospect interacts with this egress prospect
						/***************************************************
						* Starts creating CPTInPrspBCBPInt records.
						***************************************************/
						CPTInPrspBCBPIntKeys.setTimestamp(binTime);
						CPTInPrspBCBPInt_tmpDimension.FlowDirection.setLong(CPTInPrspBCBPIntKeys, IngressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
						// The ingress prospect's own rule id from the parallel list is written.
						CPTInPrspBCBPInt_tmpDimension.IngressProspectRuleId.setLong(CPTInPrspBCBPIntKeys, iRuleIdProspect);
						CPTInPrspBCBPInt_tmpDimension.EgressEntityType.setLong(CPTInPrspBCBPIntKeys, IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput));
						CPTInPrspBCBPInt_tmpDimension.EgressNeighborEntityId.setLong(CPTInPrspBCBPIntKeys, IngressInteractionCube_newDimension.EgressNeighborEntityId.getLong(dimInput));
						CPTInPrspBCBPInt_tmpDimension.IsIpv6.setLong(CPTInPrspBCBPIntKeys, IngressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
						CPTInPrspBCBPInt_tmpDimension.IngressProspectEntityId.setLong(CPTInPrspBCBPIntKeys, iProspect);
						// Only matched pairs reach this line, so both prospect columns hold real
						// ids, never the marker.
						CPTInPrspBCBPInt_tmpDimension.EgressProspectEntityId.setLong(CPTInPrspBCBPIntKeys, eProspect);
						CPTInPrspBCBPInt_tmpDimension.Gran.setLong(CPTInPrspBCBPIntKeys, 0);

						CPTInPrspBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTInPrspBCBPIntValues,IngressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
						CPTInPrspBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,IngressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
						CPTInPrspBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,IngressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
						CPTInPrspBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,IngressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
						CPTInPrspBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,IngressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
						CPTInPrspBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,IngressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
						CPTInPrspBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,IngressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));

						// Rows from this pass always carry IsCPData 0.
						CPTInPrspBCBPInt_tmpDimension.IsCPData.setLong(CPTInPrspBCBPIntKeys, 0);
						context.write(CPTInPrspBCBPIntKeys, CPTInPrspBCBPIntValues);

						if(isCPData == 1)
							isCPData = 0;
						/***************************************************
						* Ends creating CPTInPrspBCBPInt records.
						***************************************************/

						/***************************************************
						* Starts creating CPTInIntPtoP records.
						***************************************************/
						IngressIntPPKeys.setTimestamp(binTime);
						// The PtoP row pairs the ingress prospect (IngressEntityIdType 1) with the
						// egress prospect, typed 4, 5 or -1 like the probe.
						CPTInIntPtoP_tmpDimension.IngressRuleId.setLong(IngressIntPPKeys, iRuleIdProspect);
						CPTInIntPtoP_tmpDimension.IngressEntityId.setLong(IngressIntPPKeys, iProspect);
						CPTInIntPtoP_tmpDimension.IngressEntityIdType.setLong(IngressIntPPKeys, 1);
						CPTInIntPtoP_tmpDimension.InteractingEntityId.setLong(IngressIntPPKeys, eProspect);
						CPTInIntPtoP_tmpDimension.Gran.setLong(IngressIntPPKeys, 0);
						if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput)==1)
							CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong(IngressIntPPKeys, 4);
						else if(IngressInteractionCube_newDimension.EgressEntityType.getLong(dimInput)==2)
							CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong(IngressIntPPKeys, 5);
						else
							CPTInIntPtoP_tmpDimension.InteractingEntityType.setLong(IngressIntPPKeys, -1);
						CPTInIntPtoP_tmpDimension.IngressIP.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.IngressIP.getLong(dimInput));
						CPTInIntPtoP_tmpDimension.EgressIP.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.EgressIP.getLong(dimInput));
						CPTInIntPtoP_tmpDimension.IncomingIF.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.IngressIf.getLong(dimInput));
						CPTInIntPtoP_tmpDimension.IngressRTR.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.IngressRouter.getLong(dimInput));
						CPTInIntPtoP_tmpDimension.FlowDirection.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
						CPTInIntPtoP_tmpDimension.IsIpv6.setLong(IngressIntPPKeys, IngressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
		
						CPTInIntPtoP_tmpMeasure.CPT_TTS_B.setCISByteBuffer(IngressIntPPValues,IngressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
						CPTInIntPtoP_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(IngressIntPPValues,IngressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
						CPTInIntPtoP_tmpMeasure.CPT_Con_BB.setCISByteBuffer(IngressIntPPValues,IngressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
						CPTInIntPtoP_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(IngressIntPPValues,IngressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
						CPTInIntPtoP_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(IngressIntPPValues,IngressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
						CPTInIntPtoP_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(IngressIntPPValues,IngressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
						CPTInIntPtoP_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(IngressIntPPValues,IngressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));

						// Each matched pair produces exactly two writes, the CPTInPrspBCBPInt row
						// and then this PtoP row.
						context.write(IngressIntPPKeys, IngressIntPPValues);
						/***************************************************
						* Ends creating CPTInIntPtoP records.
						***************************************************/
					}
				}
			}
		}
	}


	/**
	 * Egress mirror of fillCPTInPrspBCBPInt. Probes are seen from each egress prospect
	 * (neighborEntityType 1), first toward the ingress neighbor (type 20/30) and then toward each
	 * ingress prospect (type 40/50), and matches write CPTEgPrspBCBPInt and CPTEgIntPtoP rows.
	 * Both passes walk only the egress prospects collected inside the first if, so a record with
	 * no egress prospect writes nothing here.
	 */
	private void fillCPTEgPrspBCBPInt(DimensionSet dimInput,
			MeasureSet mesInput, org.apache.hadoop.mapreduce.Mapper.Context context) throws IOException, InterruptedException {
		DimensionSet CPTEgPrspBCBPIntKeys = CPTEgPrspBCBPInt_tmpDimension.newDimensionSet();
		MeasureSet CPTEgPrspBCBPIntValues = CPTEgPrspBCBPInt_tmpMeasure.newMeasureSet();

		DimensionSet EgressIntPPKeys = CPTEgIntPtoP_tmpDimension.newDimensionSet();
		MeasureSet EgressIntPPValues = CPTEgIntPtoP_tmpMeasure.newMeasureSet();

		interactionKey key	=	new interactionKey();
		boolean doWriteForProspects = true;

		key.dir = EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput);
		key.isipv6 = EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput);
		// neighborEntityType 1 marks the probe as prospect-based; neighborEntityId is set per
		// egress prospect below.
		key.neighborEntityType = 1;
		
		Logger.log(LogLevel.DEBUG, "Prospect EgressInteraction :" + key.toString());
		
		long iPrevHopProspectEntity	=	EgressInteractionCube_newDimension.Ingress2hopProspectEntityId.getLong(dimInput);
		long iFinalProspectEntity	=	EgressInteractionCube_newDimension.IngressFinalProspectEntityId.getLong(dimInput);

		List<Long> iProspectsList	=	new ArrayList<Long>();

		// The ingress list keeps the marker when both ingress prospects are missing, so a matching
		// egress prospect still writes one row with no ingress prospect.
		if(iPrevHopProspectEntity == Integer.MAX_VALUE && iFinalProspectEntity == Integer.MAX_VALUE) {
			iProspectsList.add((long) Integer.MAX_VALUE);
		} else {
			if(iPrevHopProspectEntity != Integer.MAX_VALUE) {
				iProspectsList.add(iPrevHopProspectEntity);
			}
			// A final ingress prospect equal to the previous hop is listed only once.
			if(iFinalProspectEntity != Integer.MAX_VALUE && iFinalProspectEntity != iPrevHopProspectEntity) {
				iProspectsList.add(iFinalProspectEntity);
			}
		}

		long PrevHopProspectEntity	=	EgressInteractionCube_newDimension.Egress2hopProspectEntityId.getLong(dimInput);
		long FinalProspectEntity	=	EgressInteractionCube_newDimension.EgressFinalProspectEntityId.getLong(dimInput);

		List<Long> ProspectsList	=	new ArrayList<Long>();
		// Holds each egress prospect's rule id at the same index as ProspectsList; the two lists
		// always grow together.
		List<Long> ruleIdProspectsList = new ArrayList<Long>();
		
		// When both egress prospects are missing, both lists stay empty and neither pass below
		// writes anything.
		if(PrevHopProspectEntity != Integer.MAX_VALUE || FinalProspectEntity != Integer.MAX_VALUE)
		{
			if(PrevHopProspectEntity != Integer.MAX_VALUE) 
			{
				ProspectsList.add(PrevHopProspectEntity);
				// The previous-hop prospect takes the previous-hop rule id, and the final prospect
				// takes the final rule id.
				ruleIdProspectsList.add(EgressInteractionCube_newDimension.EgressPrevHopProspectRuleId.getLong(dimInput));
			}
			if(FinalProspectEntity != Integer.MAX_VALUE && FinalProspectEntity != PrevHopProspectEntity) 
			{
				ProspectsList.add(FinalProspectEntity);
				ruleIdProspectsList.add(EgressInteractionCube_newDimension.EgressFinalProspectRuleId.getLong(dimInput));
			}

			// This loop sits inside the if, so it runs only when at least one egress prospect is
			// known.
			for (int i = 0; i < ProspectsList.size(); i++) {
				long eProspect = ProspectsList.get(i);
				long eRuleIdProspect = ruleIdProspectsList.get(i);
				// The egress prospect becomes the probe's point of view, paired with the ingress
				// neighbor under type 20 or 30.
				key.neighborEntityId = eProspect;
				if(EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 1) {
					key.type = 20;
				} else if (EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 2) {
					key.type = 30;
				} else {
					key.type = -1;
				}
				key.interactingEntityId	=	EgressInteractionCube_newDimension.IngressNeighborEntityId.getLong(dimInput);
				// A match turns off the fallback pass for the whole call, even if the other egress
				// prospect does not match.
				if(intSet.contains(key)) {
					doWriteForProspects = false;
					CPTEgPrspBCBPIntKeys.setTimestamp(binTime);
					CPTEgPrspBCBPInt_tmpDimension.FlowDirection.setLong(CPTEgPrspBCBPIntKeys, EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
					// The egress prospect's own rule id from the parallel list is written.
					CPTEgPrspBCBPInt_tmpDimension.EgressProspectRuleId.setLong(CPTEgPrspBCBPIntKeys, eRuleIdProspect);
					CPTEgPrspBCBPInt_tmpDimension.IngressEntityType.setLong(CPTEgPrspBCBPIntKeys, EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput));
					CPTEgPrspBCBPInt_tmpDimension.IngressNeighborEntityId.setLong(CPTEgPrspBCBPIntKeys, EgressInteractionCube_newDimension.IngressNeighborEntityId.getLong(dimInput));
					CPTEgPrspBCBPInt_tmpDimension.IsIpv6.setLong(CPTEgPrspBCBPIntKeys, EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
					CPTEgPrspBCBPInt_tmpDimension.EgressProspectEntityId.setLong(CPTEgPrspBCBPIntKeys, eProspect);
					CPTEgPrspBCBPInt_tmpDimension.Gran.setLong(CPTEgPrspBCBPIntKeys, 0);
					CPTEgPrspBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgPrspBCBPIntValues, IngressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
					CPTEgPrspBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, IngressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
					CPTEgPrspBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, IngressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
					CPTEgPrspBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, IngressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
					CPTEgPrspBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, IngressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
					CPTEgPrspBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, IngressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
					CPTEgPrspBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, IngressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));
					
					EgressIntPPKeys.setTimestamp(binTime);
					// The PtoP row puts the egress prospect in the egress entity slot with
					// EgressEntityIdType 1 and the prospect's rule id.
					CPTEgIntPtoP_tmpDimension.EgressRuleId.setLong(EgressIntPPKeys, eRuleIdProspect);
					CPTEgIntPtoP_tmpDimension.EgressEntityId.setLong(EgressIntPPKeys, eProspect);
					CPTEgIntPtoP_tmpDimension.EgressEntityIdType.setLong(EgressIntPPKeys, 1);
					// The first PtoP row pairs the prospect with the ingress neighbor, typed 20,
					// 30 or -1 like the probe.
					CPTEgIntPtoP_tmpDimension.InteractingEntityId.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.IngressNeighborEntityId.getLong(dimInput));
					CPTEgIntPtoP_tmpDimension.Gran.setLong(EgressIntPPKeys, 0);
					if(EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 1) {
						CPTEgIntPtoP_tmpDimension.InteractingEntityType.setLong(EgressIntPPKeys, 20);
					} else if (EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 2) {
						CPTEgIntPtoP_tmpDimension.InteractingEntityType.setLong(EgressIntPPKeys, 30);
					} else {
						CPTEgIntPtoP_tmpDimension.InteractingEntityType.setLong(EgressIntPPKeys, -1L);
					}

					CPTEgIntPtoP_tmpDimension.IngressIP.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.IngressIP.getLong(dimInput));
					CPTEgIntPtoP_tmpDimension.EgressIP.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.EgressIP.getLong(dimInput));
					CPTEgIntPtoP_tmpDimension.OutgoingIF.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.EgressIf.getLong(dimInput));
					CPTEgIntPtoP_tmpDimension.EgressRTR.setLong(EgressIntPPKeys,  EgressInteractionCube_newDimension.EgressRouter.getLong(dimInput));
					CPTEgIntPtoP_tmpDimension.FlowDirection.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
					CPTEgIntPtoP_tmpDimension.IsIpv6.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
					CPTEgIntPtoP_tmpMeasure.CPT_TTS_B.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
					CPTEgIntPtoP_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
					CPTEgIntPtoP_tmpMeasure.CPT_Con_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
					CPTEgIntPtoP_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
					CPTEgIntPtoP_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
					CPTEgIntPtoP_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
					CPTEgIntPtoP_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));
					
					// Written once per matching egress prospect, before its CPTEgPrspBCBPInt rows.
					context.write(EgressIntPPKeys, EgressIntPPValues);

					// Only the first ingress prospect row is flagged as CP data
					int isCPData = 1;
					// One row per ingress prospect. isCPData restarts at 1 for each matching
					// egress prospect, so the first row of each carries 1.
					for (long iProspect : iProspectsList) {
						// IsCPData is set before each write, so only the first ingress prospect of
						// this egress prospect gets 1.
						CPTEgPrspBCBPInt_tmpDimension.IsCPData.setLong(CPTEgPrspBCBPIntKeys, isCPData);
						if(EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 1) {
							key.type = 40;
						} else if (EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 2) {
							key.type = 50;
						} else {
							key.type = -1;
						}

						// The probe keeps the egress prospect as its neighbor and tries the
						// ingress prospect under type 40 or 50.
						key.interactingEntityId	=	iProspect;
						// An unmatched or marker ingress prospect is written as Integer.MAX_VALUE
						// in the ingress prospect column.
						if(intSet.contains(key)) {
							CPTEgPrspBCBPInt_tmpDimension.IngressProspectEntityId.setLong(CPTEgPrspBCBPIntKeys, iProspect);
						} else {
							CPTEgPrspBCBPInt_tmpDimension.IngressProspectEntityId.setLong(CPTEgPrspBCBPIntKeys, Integer.MAX_VALUE);
						}
						context.write(CPTEgPrspBCBPIntKeys, CPTEgPrspBCBPIntValues);
						if (isCPData == 1)
							isCPData = 0;
						// Only a real ingress prospect gets a PtoP row of its own.
						if(CPTEgPrspBCBPInt_tmpDimension.IngressProspectEntityId.getLong(CPTEgPrspBCBPIntKeys) != Integer.MAX_VALUE) {

							// Only the interacting entity and its type change; the egress
							// prospect, rule id and values stay from the PtoP row written above.
							CPTEgIntPtoP_tmpDimension.InteractingEntityId.setLong(EgressIntPPKeys, CPTEgPrspBCBPInt_tmpDimension.IngressProspectEntityId.getLong(CPTEgPrspBCBPIntKeys));
							if(EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 1) {
								CPTEgIntPtoP_tmpDimension.InteractingEntityType.setLong(EgressIntPPKeys, 40);
							} else if (EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 2) {
								CPTEgIntPtoP_tmpDimension.InteractingEntityType.setLong(EgressIntPPKeys, 50);
							} else {
								CPTEgIntPtoP_tmpDimension.InteractingEntityType.setLong(EgressIntPPKeys, -1L);
							}
							context.write(EgressIntPPKeys, EgressIntPPValues);
						}
					}
				}
			}
		}
		
		// No egress prospect matched the ingress neighbor: write the matching prospect to prospect interactions.
		if(doWriteForProspects) {
			// The long argument is boxed to Long, so the marker is removed by value; with no
			// ingress prospect the inner loop below then never runs.
			iProspectsList.remove((long) Integer.MAX_VALUE);
			// Every egress prospect is paired with every remaining ingress prospect, at most four
			// lookups in all.
			for (int i = 0; i < ProspectsList.size(); i++) {
				long eProspect = ProspectsList.get(i);
				long eRuleIdProspect = ruleIdProspectsList.get(i);
				// The probe's point of view is the current egress prospect for all of its inner
				// lookups.
				key.neighborEntityId = eProspect;
				for (long iProspect : iProspectsList) {
					if(EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 1) {
						key.type = 40;
					} else if (EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 2) {
						key.type = 50;
					} else {
						key.type = -1;
					}
	
					key.interactingEntityId	=	iProspect;
					// Only pairs loaded with type 40 or 50 are written; all other pairs produce
					// nothing.
					if(intSet.contains(key)) {
						CPTEgPrspBCBPIntKeys.setTimestamp(binTime);
						CPTEgPrspBCBPInt_tmpDimension.FlowDirection.setLong(CPTEgPrspBCBPIntKeys, EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
						CPTEgPrspBCBPInt_tmpDimension.EgressProspectRuleId.setLong(CPTEgPrspBCBPIntKeys, eRuleIdProspect);
						CPTEgPrspBCBPInt_tmpDimension.IngressEntityType.setLong(CPTEgPrspBCBPIntKeys, EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput));
						CPTEgPrspBCBPInt_tmpDimension.IngressNeighborEntityId.setLong(CPTEgPrspBCBPIntKeys, EgressInteractionCube_newDimension.IngressNeighborEntityId.getLong(dimInput));
						CPTEgPrspBCBPInt_tmpDimension.IsIpv6.setLong(CPTEgPrspBCBPIntKeys, EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
						// Only matched pairs reach this line, so both prospect columns hold real
						// ids.
						CPTEgPrspBCBPInt_tmpDimension.IngressProspectEntityId.setLong(CPTEgPrspBCBPIntKeys, iProspect);
						CPTEgPrspBCBPInt_tmpDimension.EgressProspectEntityId.setLong(CPTEgPrspBCBPIntKeys, eProspect);
						CPTEgPrspBCBPInt_tmpDimension.Gran.setLong(CPTEgPrspBCBPIntKeys, 0);
						CPTEgPrspBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgPrspBCBPIntValues, IngressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
						CPTEgPrspBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, IngressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
						CPTEgPrspBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, IngressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
						CPTEgPrspBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, IngressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
						CPTEgPrspBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, IngressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
						CPTEgPrspBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, IngressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
						CPTEgPrspBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, IngressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));
						// Rows from this pass always carry IsCPData 0.
						CPTEgPrspBCBPInt_tmpDimension.IsCPData.setLong(CPTEgPrspBCBPIntKeys, 0);
						context.write(CPTEgPrspBCBPIntKeys, CPTEgPrspBCBPIntValues);
						
						EgressIntPPKeys.setTimestamp(binTime);
						CPTEgIntPtoP_tmpDimension.EgressRuleId.setLong(EgressIntPPKeys, eRuleIdProspect);
						CPTEgIntPtoP_tmpDimension.EgressEntityId.setLong(EgressIntPPKeys, eProspect);
						CPTEgIntPtoP_tmpDimension.EgressEntityIdType.setLong(EgressIntPPKeys, 1);
						// The PtoP row pairs the egress prospect (EgressEntityIdType 1) with the
						// ingress prospect, typed 40, 50 or -1.
						CPTEgIntPtoP_tmpDimension.InteractingEntityId.setLong(EgressIntPPKeys, iProspect);
						CPTEgIntPtoP_tmpDimension.Gran.setLong(EgressIntPPKeys, 0);
						if(EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 1) {
							CPTEgIntPtoP_tmpDimension.InteractingEntityType.setLong(EgressIntPPKeys, 40);
						} else if (EgressInteractionCube_newDimension.IngressEntityType.getLong(dimInput) == 2) {
							CPTEgIntPtoP_tmpDimension.InteractingEntityType.setLong(EgressIntPPKeys, 50);
						} else {
							CPTEgIntPtoP_tmpDimension.InteractingEntityType.setLong(EgressIntPPKeys, -1L);
						}
	
						CPTEgIntPtoP_tmpDimension.IngressIP.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.IngressIP.getLong(dimInput));
						CPTEgIntPtoP_tmpDimension.EgressIP.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.EgressIP.getLong(dimInput));
						CPTEgIntPtoP_tmpDimension.OutgoingIF.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.EgressIf.getLong(dimInput));
						CPTEgIntPtoP_tmpDimension.EgressRTR.setLong(EgressIntPPKeys,  EgressInteractionCube_newDimension.EgressRouter.getLong(dimInput));
						CPTEgIntPtoP_tmpDimension.FlowDirection.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.FlowDirection.getLong(dimInput));
						CPTEgIntPtoP_tmpDimension.IsIpv6.setLong(EgressIntPPKeys, EgressInteractionCube_newDimension.IsIpv6.getLong(dimInput));
						CPTEgIntPtoP_tmpMeasure.CPT_TTS_B.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mesInput));
						CPTEgIntPtoP_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mesInput));
						CPTEgIntPtoP_tmpMeasure.CPT_Con_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mesInput));
						CPTEgIntPtoP_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mesInput));
						CPTEgIntPtoP_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mesInput));
						CPTEgIntPtoP_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mesInput));
						CPTEgIntPtoP_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(EgressIntPPValues, EgressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mesInput));
						
						context.write(EgressIntPPKeys, EgressIntPPValues);
						
					}
				}
			}
		}
	}

	
	
	// Returns the buffer, decompressing it first for non-hourly jobs when compression is on.
	private ByteBuffer getBuffer(ByteBuffer buff) {
		
       // Starts from the input, so HOUR jobs, runs with compressBuff false, and failed
       // decompressions all return buff itself.
       ByteBuffer outBuff = buff;
       // typeAggJob is set in setup, so the choice here depends on the configured aggregation
       // interval, with HOUR as the default.
       if (typeAggJob != AggJobConstants.TYPE_AGG_JOB.HOUR) {
         if(compressBuff){
           try {
             // CompressionUtil.decompress receives the entire backing array, whatever the buffer's
             // position and limit are.
             byte[] in = buff.array();
             outBuff = CompressionUtil.decompress(in);
                          
           }catch(IOException e) {
        	  // A decompression IOException is logged and the record goes on with the raw buffer
        	  // instead of failing the task.
        	  Logger.log(LogLevel.ERROR, "Expecting compressed buffer, but the buffer is not in valid compression format !");
	    	  e.printStackTrace();
	    	  outBuff = buff;
		  } catch (DataFormatException e) {
			  // A DataFormatException is handled the same way, so either failure leaves the caller
			  // with the original bytes.
			  Logger.log(LogLevel.ERROR, "Expecting compressed buffer, but the buffer is not in valid compression format !");
	    	  e.printStackTrace();
		      outBuff = buff;
		  }
         }
       }
       // The caller in map stores whatever is returned back into the same measure slot.
       return outBuff;
    }
}
