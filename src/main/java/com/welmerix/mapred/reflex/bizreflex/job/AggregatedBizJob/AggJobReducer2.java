/*
 * Merges, for one reducer partition, the sorted sequence files of several earlier time bins into
 * one record per key, doing all the work in setup by reading the files directly from the file
 * system. setup picks the day, week or month mode from the aggregation interval, collects the
 * files whose numeric suffix matches this task's partition, and opens up to the mode's file count
 * of readers. A k-way merge keeps each reader's latest key in a sorted map, stores each record's
 * measures in the slot given by its original time, and writes every key no larger than the
 * smallest pending key. writeAggCube then sums each key's totals over the slots and lays the
 * per-slot byte buffers end to end through addBBPosition, reduceBufferPoints and getBuffToWrite
 * before writing one output record.
 */
package com.welmerix.mapred.reflex.bizreflex.job.AggregatedBizJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.reduce.Reducer;
import com.welmerix.mapred.reflex.bizreflex.common.Constants;
import com.welmerix.mapred.reflex.bizreflex.common.Measure2ByteNonNegative;
import com.welmerix.mapred.reflex.bizreflex.cube.AggregatedDummyTableDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.AggregatedDummyTableMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCubeIF_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCube_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressInteractionCube_newMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCubeIF_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCube_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressInteractionCube_newMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.TopInteractions_tmpMeasure;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.zip.DataFormatException;

import javax.xml.bind.annotation.adapters.HexBinaryAdapter;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.fs.PathFilter;
import org.apache.hadoop.io.SequenceFile;

/**
 * Configuration read in setup is kept in fields, several of them static, so the helper methods
 * called later in the same task see the same interval, mode and compression flag.
 */
public class AggJobReducer2 extends Reducer {

	private MeasureSet EgressASPathCube_tmpValues = EgressASPathCube_tmpMeasure.newMeasureSet();
	private MeasureSet IngressASPathCube_tmpValues = IngressASPathCube_tmpMeasure.newMeasureSet();
	
	private MeasureSet IngressInteractionValues = IngressInteractionCube_newMeasure.newMeasureSet();	
	private MeasureSet EgressInteractionValues = EgressInteractionCube_newMeasure.newMeasureSet();	
	
	/**
	 * Shared by all instances; used only to report slot buffers that fail to decompress.
	 */
	static Logger Logger = new Logger(AggJobReducer2.class);
	
	/**
	 * Chooses the mode in setup and, above 86400, makes addBBPosition decompress incoming buffers
	 * when compressBuff is set.
	 */
	static int aggregationInterval;
	/**
	 * Start of the output bin: written into every merged key's timestamp and subtracted from each
	 * record's time to find its slot.
	 */
	static long binInterval;
	
	/**
	 * Stays DAY unless setup matches a week or longer interval; its ordinal indexes the per-mode
	 * NO_FILES and SIZE_ACT_BYTE_BUFFER tables everywhere below.
	 */
	private AggJobConstants.TYPE_AGG_JOB typeAggJob =  AggJobConstants.TYPE_AGG_JOB.DAY;
	/**
	 * Count of 86400 steps added to each record's timestamp before its slot is computed; 0 when
	 * the setting is absent.
	 */
	private int mul = 0;
	/**
	 * When true, assembled output buffers are compressed and, for intervals above 86400, each
	 * slot's input buffer is decompressed before use.
	 */
	private static boolean compressBuff;
	
	/**
	 * Timestamp given to the single dummy record that partition 0 writes.
	 */
	static long maxbinInterval;
	
	/**
	 * Does all of this reducer's reading and writing: it configures the mode, finds this
	 * partition's files, merges them and writes each merged key. An IOException is rethrown as a
	 * RuntimeException; an InterruptedException restores the thread's interrupt flag before being
	 * rethrown the same way, so the task fails rather than finishing with partial output.
	 */
	@Override
	public void setup(org.apache.hadoop.mapreduce.Reducer.Context context) {
		Configuration conf = context.getConfiguration();
		aggregationInterval = context.getConfiguration().getInt("com.welmerix.aggregationInterval", Constants.DEFAULT_AGGR_INTERVAL_BIZJobs);
		binInterval = context.getConfiguration().getLong("com.welmerix.binTime", 0);
		mul = (int) context.getConfiguration().getLong("com.welmerix.timeMultiplier", 0);

		// Semicolon-separated list of parent directories; every child directory of each is scanned
		// for this partition's files. The setting must be present, because the value is split
		// without a null check.
		String input_dirs = conf.get("com.welmerix.input.path");
		System.out.println("input_dirs : "+input_dirs);
		
		maxbinInterval = context.getConfiguration().getLong("com.welmerix.maxbinTime", 0);
		
		compressBuff = context.getConfiguration().getBoolean("com.welmerix.isCompressBuff", false);
		
		// Only exact matches pick DAY or WEEK; any other interval of 604800 or less, such as 3600
		// or 172800, leaves the default DAY, while anything above 604800 selects MONTH.
		if(aggregationInterval == 86400)
			typeAggJob = AggJobConstants.TYPE_AGG_JOB.DAY;
		else if(aggregationInterval == 604800)
			typeAggJob = AggJobConstants.TYPE_AGG_JOB.WEEK;
		else if(aggregationInterval > 604800)
			typeAggJob = AggJobConstants.TYPE_AGG_JOB.MONTH;		
		FileSystem fs = null;
		// This task's partition number; only files whose numeric suffix equals it are merged here,
		// so each reducer task handles its own share of every input directory.
		final int red_num = conf.getInt("mapred.task.partition", 0);
		try {
			fs = FileSystem.get(conf);
			ArrayList<FileStatus> dayDirs = new ArrayList<FileStatus>();
			 String[] input_dir_list = input_dirs.split(";");
			 for(String input_dir : input_dir_list) {
			     System.out.println("input_dir : "+input_dir);
			 FileStatus[] statusDirs = fs.listStatus(new Path(input_dir));
			
				for (int i = 0; i < statusDirs.length; i++) {
					System.out.println("Reading directory : "
							+ statusDirs[i].getPath());
					// Two naming schemes are accepted: names containing part match on the piece
					// after the last hyphen, so part-r-00003 parses to 3, and names containing
					// MAPREDUCE match on the piece after the last dot. A suffix that is not an
					// integer makes parseInt throw NumberFormatException, which setup does not
					// catch.
					FileStatus[] status = fs.listStatus(statusDirs[i].getPath(),
																			new PathFilter() {

								
								public boolean accept(Path path) {
									if (path.getName().contains("part")) {
										String[] parts = path.getName().split("-");
										if (parts.length > 1
												&& Integer.parseInt(parts[parts.length - 1]
														.trim()) == red_num) 
										{
											System.out.println("["+red_num+"]"+"adding file to the list of files !!");
											return true;
										}
									} 
									else if(path.getName().contains("MAPREDUCE")){
										String[] parts=path.getName().split("\\.");
										if (parts.length > 1
												&& Integer.parseInt(parts[parts.length - 1]
														.trim()) == red_num) 
										{
											System.out.println("["+red_num+"]"+"adding file to the list of files !!");
											return true;
										}
									}
									return false;
								}
				});
					// Files are appended in directory listing order, and that order decides which
					// reader index each file is given.
					for (FileStatus fileStatus : status) {
						dayDirs.add(fileStatus);
					}
				}
			 }
			// Only the task with partition 0 writes this zero-valued record, stamped with
			// maxbinInterval, before any merged output.
			if(red_num == 0) {
				DimensionSet dummyDim = AggregatedDummyTableDimension.newDimensionSet();
				MeasureSet dummyMeas = AggregatedDummyTableMeasure.newMeasureSet();
				dummyDim.setTimestamp(maxbinInterval);
				AggregatedDummyTableDimension.DummyEntity.setLong(dummyDim, 0L);
				AggregatedDummyTableMeasure.TTS_B.setLong(dummyMeas, 0L);
				context.write(dummyDim, dummyMeas);
			}
			// Reused for every read: next fills these objects in place, which is why keys and
			// measures are cloned before being kept in the map.
			DimensionSet dimension = new DimensionSet();
			MeasureSet measure = new MeasureSet();

			// Ordered by key; each value holds one measure per time slot for that key, filled from
			// whichever files carry the key.
			TreeMap<DimensionSet, MeasureSet[]> tmap = new TreeMap<DimensionSet, MeasureSet[]>();
			
			// Indexed by file up to the mode's file count; entries never opened stay null, and the
			// merge treats them as closed.
			SequenceFile.Reader[] hrFile = new SequenceFile.Reader[AggJobConstants.NO_FILES[typeAggJob.ordinal()]];
			boolean[] isFileClosed = new boolean[AggJobConstants.NO_FILES[typeAggJob.ordinal()]];
			
			System.out.println("["+red_num+"]"+"open file handles for part");
			
			for (int hr = 0; hr < AggJobConstants.NO_FILES[typeAggJob.ordinal()]; hr++) {
				// With fewer matching files than the mode's count, opening stops here and the
				// merge runs on the files that were found.
				if(hr >= dayDirs.size())
				{
					System.out.println("Breaking out as found the missing directory for index :"+ hr);
					break;
				}
				// Each file gets its own SequenceFile.Reader; an IOException while opening ends
				// setup through the catch below.
				hrFile[hr] = new SequenceFile.Reader(fs, dayDirs.get(hr).getPath(), conf);
				System.out.println("["+red_num+"]"+dayDirs.get(hr).getPath());
			}
			
			if(dimension.getCubeId() != CubeName.IngressASPathCube_tmp.getId()) {
				;
			}
					
			// Starts at the full count and drops by one per reader found exhausted or null, so
			// null slots are retired on the first pass.
			int openFiles = AggJobConstants.NO_FILES[typeAggJob.ordinal()];
			// Last key read from each reader; while that key is still in tmap the reader is not
			// advanced, so each reader contributes at most one pending key.
			DimensionSet[] lstDims = new DimensionSet[AggJobConstants.NO_FILES[typeAggJob.ordinal()]];
			
			// Last cube id seen per reader, kept only to log a line each time a reader moves on to
			// a different cube.
			int lstCubeId[] = new int[AggJobConstants.NO_FILES[typeAggJob.ordinal()]];
			
			// merge the sorted per-file streams, flushing every key up to the smallest pending one
			while (openFiles > 0) {
				// Smallest pending key over all readers in this pass; every key left in tmap is
				// some reader's pending key, so it is null only when tmap is empty, which the
				// flush loop checks first.
				DimensionSet minDS = null;
				for (int hr = 0; hr < AggJobConstants.NO_FILES[typeAggJob.ordinal()]; hr++) {
					if(lstDims[hr] != null && tmap.containsKey(lstDims[hr])) {
						if(minDS == null)
						{
							minDS = lstDims[hr];
						}
						else if(minDS.compareTo(lstDims[hr]) > 0)
						{
							minDS = lstDims[hr];
						}
					}
					else if (!isFileClosed[hr] && hrFile[hr] != null && hrFile[hr].next(dimension, measure)) {
						// Keeps the record's own time, shifted by mul times 86400, before its
						// timestamp is overwritten; with mul 1 a record at T is placed as if at T
						// plus 86400.
						long recTs = dimension.getTimestamp() + mul * 86400;
						// Every key gets binInterval as its timestamp so that records of one key
						// from different time files compare equal and merge into a single entry.
						dimension.setTimestamp(binInterval);
						DimensionSet dimClone = dimension.clone();
						
						if(dimension.getCubeId() != lstCubeId[hr]) {
							System.out.println("["+red_num+"] cubeid:" + dimension.getCubeId());
							lstCubeId[hr] = dimension.getCubeId();
						}
						// The lookup uses the mutable read buffer, but the clone is what is
						// stored, since the buffer is overwritten on the next read.
						if(tmap.get(dimension) == null){
							tmap.put(dimClone, new MeasureSet[AggJobConstants.NO_FILES[typeAggJob.ordinal()]]);
						}
						if(minDS == null)
						{
							minDS = dimClone;
						}
						else if(minDS.compareTo(dimension) > 0)
						{
							minDS = dimClone;
						}
						// Measures go into the slot given by the record's time, not by the reader
						// index; a later record with the same key and slot replaces the earlier
						// one.
						int position = getPositionInBuffer(recTs);
						tmap.get(dimension)[position] = measure.clone();
						lstDims[hr] = dimClone;
					} else if(!isFileClosed[hr]) {
						openFiles--;
						isFileClosed[hr] = true;
					}
				}
				
				// Provided each file is sorted by DimensionSet order, no reader can still produce
				// a key at or below minDS, so every key up to and including it is complete and is
				// written in ascending order.
				while(tmap.size() > 0 && minDS.compareTo(tmap.firstKey()) >= 0) {
					DimensionSet firstKey = tmap.firstKey();
					MeasureSet[] tmpVals = tmap.remove(firstKey);
					writeAggCube(context, firstKey, tmpVals);
				}
				
			}
			
			// Drains whatever keys remain once every reader is exhausted.
			while(tmap.size() > 0) {
				DimensionSet firstKey = tmap.firstKey();
				MeasureSet[] tmpVals = tmap.remove(firstKey);
				writeAggCube(context, firstKey, tmpVals);
			}
			tmap.clear();
			return;

		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new RuntimeException(ioe);
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
			throw new RuntimeException(e);
		} 
	}
	
	/**
	 * Builds one output measure set for a merged key, chosen by the key's cube id: totals summed
	 * over the slots that are present, plus, for the AS path and interaction cubes, each slot's
	 * byte buffer copied to its own offset in a larger buffer. Missing slots add nothing and leave
	 * their region zero, since ByteBuffer.allocate zero-fills. A cube id matching none of the
	 * branches writes nothing.
	 */
	private void writeAggCube(org.apache.hadoop.mapreduce.Reducer.Context context, DimensionSet dimension, MeasureSet[] measures) throws IOException, InterruptedException {
		
		if(dimension.getCubeId() == CubeName.IngressASPathCube_tmp.getId()) 
		{
			MeasureSet IngressASPathCube_tmpValues = IngressASPathCube_tmpMeasure.newMeasureSet();
			long tts_b = 0L;
			// Sized for the whole mode; addBBPosition places slot k at its fixed share of this
			// buffer.
			ByteBuffer res = ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);
			
			for(int k = 0; k < AggJobConstants.NO_FILES[typeAggJob.ordinal()] ; k++) {
				if(measures[k] != null) {
					tts_b += IngressASPathCube_tmpMeasure.TTS_B.getLong(measures[k]);
					addBBPosition(res, 
								  IngressASPathCube_tmpMeasure.CPT_TTS_B.getCISByteBuffer(measures[k]), 
								  k);
				}
			}
			// The summed total and the assembled buffer, compressed when enabled, go into a fresh
			// measure set, so no slot's own values reach the output.
			IngressASPathCube_tmpMeasure.TTS_B.setLong(IngressASPathCube_tmpValues, tts_b);
			IngressASPathCube_tmpMeasure.CPT_TTS_B.setCISByteBuffer(IngressASPathCube_tmpValues, getBuffToWrite(res));
			context.write(dimension, IngressASPathCube_tmpValues);	
		}
		
		else if(dimension.getCubeId() == CubeName.IngressASPathCubeIF_tmp.getId()) 
		{
			MeasureSet IngressASPathCubeIF_tmpValues = IngressASPathCubeIF_tmpMeasure.newMeasureSet();
			long tts_b = 0L;
			ByteBuffer res = ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);
			
			for(int k = 0; k < AggJobConstants.NO_FILES[typeAggJob.ordinal()] ; k++) {
				if(measures[k] != null) {
					tts_b += IngressASPathCubeIF_tmpMeasure.TTS_B.getLong(measures[k]);
					addBBPosition(res, 
								  IngressASPathCubeIF_tmpMeasure.CPT_TTS_B.getCISByteBuffer(measures[k]), 
								  k);
				}
			}
			IngressASPathCubeIF_tmpMeasure.TTS_B.setLong(IngressASPathCubeIF_tmpValues, tts_b);
			IngressASPathCubeIF_tmpMeasure.CPT_TTS_B.setCISByteBuffer(IngressASPathCubeIF_tmpValues, getBuffToWrite(res));
			context.write(dimension, IngressASPathCubeIF_tmpValues);	
		}
		
		else if(dimension.getCubeId() == CubeName.EgressASPathCube_tmp.getId()) {
			MeasureSet EgressASPathCube_tmpValues = EgressASPathCube_tmpMeasure.newMeasureSet();
			long tts_b = 0L;
			ByteBuffer res = ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);

			for(int k = 0; k < AggJobConstants.NO_FILES[typeAggJob.ordinal()] ; k++) {
				if(measures[k] != null) {
					tts_b += EgressASPathCube_tmpMeasure.TTS_B.getLong(measures[k]);
					addBBPosition(res, 
								  EgressASPathCube_tmpMeasure.CPT_TTS_B.getCISByteBuffer(measures[k]), 
								  k);
				}
			}
			EgressASPathCube_tmpMeasure.TTS_B.setLong(EgressASPathCube_tmpValues, tts_b);
			EgressASPathCube_tmpMeasure.CPT_TTS_B.setCISByteBuffer(EgressASPathCube_tmpValues, getBuffToWrite(res));
			context.write(dimension, EgressASPathCube_tmpValues);	
		}
		
		else if(dimension.getCubeId() == CubeName.EgressASPathCubeIF_tmp.getId()) {
			MeasureSet EgressASPathCubeIF_tmpValues = EgressASPathCubeIF_tmpMeasure.newMeasureSet();
			long tts_b = 0L;
			ByteBuffer res = ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);

			for(int k = 0; k < AggJobConstants.NO_FILES[typeAggJob.ordinal()] ; k++) {
				if(measures[k] != null) {
					tts_b += EgressASPathCubeIF_tmpMeasure.TTS_B.getLong(measures[k]);
					addBBPosition(res, 
								  EgressASPathCubeIF_tmpMeasure.CPT_TTS_B.getCISByteBuffer(measures[k]), 
								  k);
				}
			}
			EgressASPathCubeIF_tmpMeasure.TTS_B.setLong(EgressASPathCubeIF_tmpValues, tts_b);
			EgressASPathCubeIF_tmpMeasure.CPT_TTS_B.setCISByteBuffer(EgressASPathCubeIF_tmpValues, getBuffToWrite(res));
			context.write(dimension, EgressASPathCubeIF_tmpValues);	
		}
		
		else if(dimension.getCubeId() == CubeName.IngressInteractionCube_new.getId())
		{
			// Seven buffers are assembled slot by slot and seven totals summed, each field kept
			// separate, and all are written together in one record.
			MeasureSet IngressInteractionValues = IngressInteractionCube_newMeasure.newMeasureSet();
				ByteBuffer resBuff2 = ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);	
				ByteBuffer resLoc_BB 	= ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);	
				ByteBuffer resReg_BB 	= ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);	
				ByteBuffer resCon_BB 	= ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);	
				ByteBuffer resXAt_BB 	= ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);	
				ByteBuffer resXPa_BB 	= ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);	
				ByteBuffer resXOt_BB 	= ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);	
				long tts_b       = 0L;
				long ilocal_b    = 0L;
				long iregional_b = 0L;
				long icont_b 	 = 0L;
				long ixatlantic_b  = 0L;
				long ixpacific_b   = 0L;
				long ixothers_b    = 0L;
					
				for(int k = 0; k < AggJobConstants.NO_FILES[typeAggJob.ordinal()] ; k++) {
					if(measures[k] != null) {
						addBBPosition(resBuff2, 	IngressInteractionCube_newMeasure.Buffer.getCISByteBuffer(measures[k]), 	k);
						addBBPosition(resLoc_BB ,	IngressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(measures[k]),	k);
						addBBPosition(resReg_BB ,	IngressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(measures[k]),	k);
						addBBPosition(resCon_BB ,	IngressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(measures[k]),	k);
						addBBPosition(resXAt_BB ,	IngressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(measures[k]),	k);
						addBBPosition(resXPa_BB ,	IngressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(measures[k]),	k);
						addBBPosition(resXOt_BB ,	IngressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(measures[k]),	k);
						tts_b += IngressInteractionCube_newMeasure.DOB_TTS_B.getLong(measures[k]);
						ilocal_b += IngressInteractionCube_newMeasure.DOB_Loc_B.getLong(measures[k]);
						iregional_b += IngressInteractionCube_newMeasure.DOB_Reg_B.getLong(measures[k]);
						icont_b += IngressInteractionCube_newMeasure.DOB_Con_B.getLong(measures[k]);
						ixatlantic_b += IngressInteractionCube_newMeasure.DOB_XAt_B.getLong(measures[k]);
						ixpacific_b += IngressInteractionCube_newMeasure.DOB_XPa_B.getLong(measures[k]);
						ixothers_b += IngressInteractionCube_newMeasure.DOB_XOt_B.getLong(measures[k]);
					}
				}
				IngressInteractionCube_newMeasure.DOB_TTS_B.setLong(IngressInteractionValues, tts_b);
				IngressInteractionCube_newMeasure.DOB_Loc_B.setLong(IngressInteractionValues, ilocal_b);
				IngressInteractionCube_newMeasure.DOB_Reg_B.setLong(IngressInteractionValues, iregional_b);
				IngressInteractionCube_newMeasure.DOB_Con_B.setLong(IngressInteractionValues, icont_b);
				IngressInteractionCube_newMeasure.DOB_XAt_B.setLong(IngressInteractionValues, ixatlantic_b);
				IngressInteractionCube_newMeasure.DOB_XPa_B.setLong(IngressInteractionValues, ixpacific_b);
				IngressInteractionCube_newMeasure.DOB_XOt_B.setLong(IngressInteractionValues, ixothers_b);
				
				IngressInteractionCube_newMeasure.Buffer.setCISByteBuffer(IngressInteractionValues, getBuffToWrite(resBuff2));
				IngressInteractionCube_newMeasure.Loc_BB.setCISByteBuffer(IngressInteractionValues, getBuffToWrite(resLoc_BB));
				IngressInteractionCube_newMeasure.Reg_BB.setCISByteBuffer(IngressInteractionValues, getBuffToWrite(resReg_BB));
				IngressInteractionCube_newMeasure.Con_BB.setCISByteBuffer(IngressInteractionValues, getBuffToWrite(resCon_BB));
				IngressInteractionCube_newMeasure.XAt_BB.setCISByteBuffer(IngressInteractionValues, getBuffToWrite(resXAt_BB));
				IngressInteractionCube_newMeasure.XPa_BB.setCISByteBuffer(IngressInteractionValues, getBuffToWrite(resXPa_BB));
				IngressInteractionCube_newMeasure.XOt_BB.setCISByteBuffer(IngressInteractionValues, getBuffToWrite(resXOt_BB));
						
				context.write(dimension, IngressInteractionValues);	
		}
		
		else if(dimension.getCubeId() == CubeName.EgressInteractionCube_new.getId())
		{
			// Same layout as the ingress interaction branch, read from and written to the egress
			// measure fields.
			MeasureSet EgressInteractionValues = EgressInteractionCube_newMeasure.newMeasureSet();
				ByteBuffer resBuff2 = ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);	
				ByteBuffer resLoc_BB 	= ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);	
				ByteBuffer resReg_BB 	= ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);	
				ByteBuffer resCon_BB 	= ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);	
				ByteBuffer resXAt_BB 	= ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);	
				ByteBuffer resXPa_BB 	= ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);	
				ByteBuffer resXOt_BB 	= ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);	
				long tts_b       = 0L;
				long ilocal_b    = 0L;
				long iregional_b = 0L;
				long icont_b 	 = 0L;
				long ixatlantic_b  = 0L;
				long ixpacific_b   = 0L;
				long ixothers_b    = 0L;
					
				for(int k = 0; k < AggJobConstants.NO_FILES[typeAggJob.ordinal()] ; k++) {
					if(measures[k] != null) {
						addBBPosition(resBuff2, 	EgressInteractionCube_newMeasure.Buffer.getCISByteBuffer(measures[k]), 	k);
						addBBPosition(resLoc_BB ,	EgressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(measures[k]),	k);
						addBBPosition(resReg_BB ,	EgressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(measures[k]),	k);
						addBBPosition(resCon_BB ,	EgressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(measures[k]),	k);
						addBBPosition(resXAt_BB ,	EgressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(measures[k]),	k);
						addBBPosition(resXPa_BB ,	EgressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(measures[k]),	k);
						addBBPosition(resXOt_BB ,	EgressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(measures[k]),	k);
						tts_b += EgressInteractionCube_newMeasure.DOB_TTS_B.getLong(measures[k]);
						ilocal_b += EgressInteractionCube_newMeasure.DOB_Loc_B.getLong(measures[k]);
						iregional_b += EgressInteractionCube_newMeasure.DOB_Reg_B.getLong(measures[k]);
						icont_b += EgressInteractionCube_newMeasure.DOB_Con_B.getLong(measures[k]);
						ixatlantic_b += EgressInteractionCube_newMeasure.DOB_XAt_B.getLong(measures[k]);
						ixpacific_b += EgressInteractionCube_newMeasure.DOB_XPa_B.getLong(measures[k]);
						ixothers_b += EgressInteractionCube_newMeasure.DOB_XOt_B.getLong(measures[k]);
					}
				}
				EgressInteractionCube_newMeasure.DOB_TTS_B.setLong(EgressInteractionValues, tts_b);
				EgressInteractionCube_newMeasure.DOB_Loc_B.setLong(EgressInteractionValues, ilocal_b);
				EgressInteractionCube_newMeasure.DOB_Reg_B.setLong(EgressInteractionValues, iregional_b);
				EgressInteractionCube_newMeasure.DOB_Con_B.setLong(EgressInteractionValues, icont_b);
				EgressInteractionCube_newMeasure.DOB_XAt_B.setLong(EgressInteractionValues, ixatlantic_b);
				EgressInteractionCube_newMeasure.DOB_XPa_B.setLong(EgressInteractionValues, ixpacific_b);
				EgressInteractionCube_newMeasure.DOB_XOt_B.setLong(EgressInteractionValues, ixothers_b);
				
				EgressInteractionCube_newMeasure.Buffer.setCISByteBuffer(EgressInteractionValues, getBuffToWrite(resBuff2));
				EgressInteractionCube_newMeasure.Loc_BB.setCISByteBuffer(EgressInteractionValues, getBuffToWrite(resLoc_BB));
				EgressInteractionCube_newMeasure.Reg_BB.setCISByteBuffer(EgressInteractionValues, getBuffToWrite(resReg_BB));
				EgressInteractionCube_newMeasure.Con_BB.setCISByteBuffer(EgressInteractionValues, getBuffToWrite(resCon_BB));
				EgressInteractionCube_newMeasure.XAt_BB.setCISByteBuffer(EgressInteractionValues, getBuffToWrite(resXAt_BB));
				EgressInteractionCube_newMeasure.XPa_BB.setCISByteBuffer(EgressInteractionValues, getBuffToWrite(resXPa_BB));
				EgressInteractionCube_newMeasure.XOt_BB.setCISByteBuffer(EgressInteractionValues, getBuffToWrite(resXOt_BB));
						
				context.write(dimension, EgressInteractionValues);	
		}
		
		else if(dimension.getCubeId() == CubeName.TopInteractions_tmp.getId()) {
			// Only the total is merged for this cube; it carries no per-slot buffer.
			MeasureSet TopInteractions_tmpValues 	= TopInteractions_tmpMeasure.newMeasureSet();
			long tts_b = 0L;
			
			for(int k = 0; k < AggJobConstants.NO_FILES[typeAggJob.ordinal()] ; k++) {
				if(measures[k] != null) {
					tts_b += TopInteractions_tmpMeasure.TTS_B.getLong(measures[k]);
				}
			}	
			TopInteractions_tmpMeasure.TTS_B.setLong(TopInteractions_tmpValues, tts_b);
			context.write(dimension, TopInteractions_tmpValues);	
		}
		
	}

	/**
	 * Returns the assembled buffer unchanged, or the result of CompressionUtil.compressBuff on its
	 * whole backing array when compression is on; the position is still 0 because the buffer was
	 * filled only by absolute puts.
	 */
	private ByteBuffer getBuffToWrite(ByteBuffer res) throws IOException {
		if(compressBuff)
			return CompressionUtil.compressBuff(res.array());
		return res;
	}

	/**
	 * Copies one slot's buffer into resBuff starting at the slot's offset, pos times the buffer
	 * size divided by the file count; a 48-byte buffer with 24 slots puts slot 3 at byte 3 * 48 /
	 * 24 = 6.
	 */
	private void addBBPosition(ByteBuffer resBuff, ByteBuffer mesBuff, int pos) {
		
		ByteBuffer subBuff = mesBuff;
		int position = pos * AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()] / AggJobConstants.NO_FILES[typeAggJob.ordinal()];
		
		// For intervals above 86400 with compression on, the slot's buffer is decompressed first;
		// on an IOException or DataFormatException the error is logged and the buffer is used as
		// it arrived.
		if(aggregationInterval > 86400 && compressBuff) {
			try {
				subBuff = CompressionUtil.decompress(mesBuff.array());
			} catch (IOException e) {
				Logger.log(LogLevel.ERROR, "Expecting compressed buffer, but the buffer is not in valid compression format !");
				e.printStackTrace();
			} catch (DataFormatException e) {
				Logger.log(LogLevel.ERROR, "Expecting compressed buffer, but the buffer is not in valid compression format !");
				e.printStackTrace();
			}
		}
		
		// Week and month runs combine every 12 values of the slot's buffer into one before
		// copying.
		if(typeAggJob == AggJobConstants.TYPE_AGG_JOB.WEEK || 
				typeAggJob == AggJobConstants.TYPE_AGG_JOB.MONTH) {
			subBuff = reduceBufferPoints(subBuff, 12);
		}
		
		// Copies the whole backing array with absolute puts, ignoring position and limit; each
		// slot's buffer must fit in its share, or it spills into the next slot's region or, past
		// the end of resBuff, throws IndexOutOfBoundsException.
		for (byte b1 : subBuff.array()) {
			resBuff.put(position++,b1);
		}
	}
	
	/**
	 * Treats the buffer as two-byte encoded values and replaces each run of numPointsCombine
	 * values with one value encoded from the sum of their decoded values. With 48 bytes, 24
	 * values, and a factor of 12, the result is a 4-byte buffer whose second value comes from
	 * inputs 12 to 23. A value count not divisible by the factor throws Error.
	 */
	private static ByteBuffer reduceBufferPoints(ByteBuffer b1, int numPointsCombine) {
		int capacity = b1.capacity();
		int no_elem = capacity/2;
		if((no_elem)%numPointsCombine != 0)
		{
			throw new Error("Trying to reduce the buffer of size ["+no_elem+"] by a factor "
					+ "of ["+numPointsCombine+"]");
		}
		
	    int new_no_elem = no_elem/numPointsCombine;
	    // The output size is capacity divided by the factor, so 48 bytes with a factor of 12 give
	    // 4 bytes holding two values.
	    ByteBuffer b2=ByteBuffer.allocate(capacity/numPointsCombine);
		for(int i=0;i<new_no_elem;i++)
		{
			float avg = 0;	
			
			for(int j=0; j<numPointsCombine; j++) {
				// Value j of group i sits at byte (i * numPointsCombine + j) * 2; with a factor of
				// 12, group 1 and j 0 read byte 24.
				float val = Measure2ByteNonNegative.getMeasure(b1.getShort((i*numPointsCombine+j)*2));
				avg += val;
			}
			// Each combined value is written at byte i * 2 through absolute puts, so the returned
			// buffer's position stays 0.
			b2.putShort(i*2, Measure2ByteNonNegative.convertMeasure(avg));
		}
		return b2;
	}

	private static void printBB(ByteBuffer b1) throws IOException, DataFormatException {
		int capacity = b1.capacity();
		int no_elem = capacity/2;

		for(int i=0;i<no_elem;i++)
		{
			System.out.println(Measure2ByteNonNegative.getMeasure(b1.getShort(i*2)));
		}
	}
	
	/**
	 * Standalone check that decodes a fixed hex string into a buffer, compresses it with
	 * CompressionUtil.compressBuff and prints both capacities for comparison.
	 */
	public static void main(String args[]) throws IOException, DataFormatException {
		System.out.println("HW!!");
		 HexBinaryAdapter adapter = new HexBinaryAdapter();
		 ByteBuffer b2 = ByteBuffer.wrap(adapter.unmarshal(
		 "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000001c961e581eee00001d2c1f8420781eee1e581d2c1d2c0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000001dc21dc20000000000000000000000000000000000000000000000000000000000001c95000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"));
		
		 ByteBuffer cmpBB = CompressionUtil.compressBuff(b2.array());
		 System.out.println(b2.capacity());
		 System.out.println(cmpBB.capacity());
	}
	
	/**
	 * Turns a record time into a slot index from its offset past binInterval: each slot spans 3600
	 * in DAY mode and 86400 in week and month modes. binInterval plus 7200 gives slot 2 in DAY
	 * mode, and binInterval plus 172800 gives slot 2 in WEEK mode. Integer division truncates
	 * toward zero, so offsets from -3599 to 3599 all map to slot 0 in DAY mode.
	 */
	private int getPositionInBuffer(long recTs) {
		int position = (int)((recTs - binInterval)/3600L);
		if(typeAggJob == AggJobConstants.TYPE_AGG_JOB.WEEK || 
				typeAggJob == AggJobConstants.TYPE_AGG_JOB.MONTH) {
			position = (int)((recTs - binInterval)/86400L);
		}
		return position;
	}

	@Override
	public void reduce(DimensionSet key, Iterable<MeasureSet> values,
			Context context) throws IOException, InterruptedException {
		
	}
	
	private String getBuffVals(ByteBuffer b1) {
		String res = "";
		for(int i=0; i<12;i++) {
			res += b1.getLong(i*8) + ", ";
		}
		return res;
	}
	
	private static String getBuffVals_2(ByteBuffer b1) {
		String res = "";
		float avg = 0;
		for(int i=0; i<12;i++) {
			avg += Measure2ByteNonNegative.getMeasure(b1.getShort(i*2));
			res += Measure2ByteNonNegative.getMeasure(b1.getShort(i*2)) + ", ";

		}
		System.out.println(avg);
		return res;
	}
	
	private ByteBuffer unionBB(ByteBuffer b1, ByteBuffer cmpBB) throws IOException, DataFormatException {
		int capacity = b1.capacity();
		int no_elem = capacity/8;
		ByteBuffer b2 = cmpBB;
		for(int i=0;i<no_elem;i++)
		{
			b1.putLong(i*8, b1.getLong(i*8)+b2.getLong(i*8));
		}
		return b1;
	}
}
