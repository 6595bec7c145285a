/*
 * Aggregates each cube's measures and writes one text line per key to a local summary file chosen
 * by the reducer's task id; reduce never emits records to the job output. setup opens the file and
 * writes its header, reduce appends to it, and cleanup closes it. The writer lives in static
 * fields, so these calls share one open file per task JVM and must run in that order.
 */
package com.welmerix.mapred.reflex.netflow_reader.job.BaseJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeMap;
import com.welmerix.mapred.common.function.Accumulator;
import com.welmerix.mapred.reflex.netflow_reader.cube.CubeName;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

import org.apache.hadoop.conf.Configuration;

public class Reducer extends org.apache.hadoop.mapreduce.Reducer<DimensionSet , MeasureSet, DimensionSet, MeasureSet>
{
	static Logger Logger = new Logger(Reducer.class);  
	/**
	 * Set by openFileWithHeader and used by reduce and cleanup; null until a file has been opened.
	 */
	static File file =null;
	static FileWriter fileW =null;
	static BufferedWriter buffWr =null;

	@Override
	public void setup ( org.apache.hadoop.mapreduce.Reducer.Context context){

		Configuration conf = context.getConfiguration();

		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if(overrideLogLevel != null) {
			Logger.setLogLevel(overrideLogLevel);
		}
		try{

			Logger.log(LogLevel.DEBUG," context.getNumReduceTasks():  "+context.getNumReduceTasks() +
					" context.getTaskAttemptID() "+context.getTaskAttemptID()+" Job id: "+context.getJobID());
			String filename= conf.get("netflow.ouput.directory")+"/"+context.getTaskAttemptID().getTaskID().getId();
			Logger.log(LogLevel.DEBUG ,"Reduced Task id is: "+context.getTaskAttemptID().getTaskID().getId()+" ;Filename :"+filename);

			reducerFileHandling(context,conf);

		}catch(Exception e){
			Logger.log(LogLevel.ERROR ,"error while opening file and creating buffer writer streams in reducers");
		}

	}

	/**
	 * Task ids 0 to 5 follow the same order the partitioner uses for cubes; for example, task 3
	 * receives Router_summary records and writes netflow_router_summary. Under any other id
	 * fileName stays null, and opening it fails inside setup's catch.
	 */
	private void reducerFileHandling(
			org.apache.hadoop.mapreduce.Reducer.Context context,
			Configuration conf) throws Exception {
		String fileName=null;
		String header =null;
		//Output file opened according to reducer ID
		if(context.getTaskAttemptID().getTaskID().getId() ==0){
			fileName = conf.get("netflow.ouput.directory")+"/"+"netflow_in_int_summary";
			header = "Router_name Input_interface :: Total_bytes Total_packets \n";

		}
		else if(context.getTaskAttemptID().getTaskID().getId() ==1){
			fileName = conf.get("netflow.ouput.directory")+"/"+"netflow_out_int_summary";
			header = "Router_name Output_interface :: Total_bytes Total_packets \n";
		}
		else if(context.getTaskAttemptID().getTaskID().getId() ==2){
			fileName = conf.get("netflow.ouput.directory")+"/"+"netflow_reader_summary";
			header = "Summary of netflow_reader \n";
		}
		else if(context.getTaskAttemptID().getTaskID().getId() ==3){
			fileName = conf.get("netflow.ouput.directory")+"/"+"netflow_router_summary";
			header = "Router_name\t::\tTotal_bytes\tTotal_packets \n";
		}
		else if(context.getTaskAttemptID().getTaskID().getId() ==4){
			fileName = conf.get("netflow.ouput.directory")+"/"+"netflow_srcAs_summary";
			header = "Ingress AS :: Total_bytes Total_packets \n";
		}
		else if(context.getTaskAttemptID().getTaskID().getId() ==5){
			fileName = conf.get("netflow.ouput.directory")+"/"+"netflow_dstAs_summary";
			header = "EgressAs :: Total_bytes Total_packets \n";
		}
		openFileWithHeader(fileName,header);
	}

	/**
	 * java.io.File resolves the path on the local filesystem of the node running the task, and
	 * FileWriter truncates any existing file, so the header is its first line.
	 */
	private void openFileWithHeader(String filename, String header) throws Exception {
		file = new File(filename);
		if(!file.exists()){
			file.createNewFile();
		}
		fileW = new FileWriter(file);
		buffWr = new BufferedWriter(fileW);
		buffWr.write(header);
	}


	@Override
	public void cleanup ( org.apache.hadoop.mapreduce.Reducer.Context context){
		try{
			// Closing the buffered writer flushes the lines written by reduce; an exception here
			// is logged at NOTICE and not rethrown.
			buffWr.close();
			Logger.log(LogLevel.NOTICE ,"Finished reducer ");
		}
		catch( Exception e){
			Logger.log(LogLevel.NOTICE ,"Exception while cleaning task "+e );
		}
	}



	/**
	 * Reduces the input <key,value> on reducer task.
	 * @param	key	Object instance of DimensionSet class
	 * @param	values	Iterable of MeasureSet class
	 * @param	context	Instance of Context class
	 * @throws	IOException
	 * @throws	InterruptedException
	 */
	public void reduce(DimensionSet key, Iterable<MeasureSet> values, Context context) throws IOException, InterruptedException
	{
		Configuration config = context.getConfiguration();
		String line ="";
		Iterator<MeasureSet> valIter = values.iterator();
		// The first value seeds the accumulator, so the loop below merges only the remaining
		// values; Hadoop calls reduce only with at least one value.
		Accumulator accum = Accumulator.getInstance(valIter.next());
		int cubeId = key.getCubeId();
		CubeBase cube = CubeMap.get(cubeId);
		// A cube id with no registered cube aborts the task, with the map size and the key in the
		// message.
		if(cube == null)
		{
			throw new IllegalArgumentException("cubeId:" + cubeId + " , cubeMap : " 
					+ CubeMap.size() + " (key: " + key.toString() + ")");
		}
		cube.preReducerExecute(config, accum);
		while(valIter.hasNext())
		{
			MeasureSet measures = valIter.next();
			cube.reducerExecute(config, accum, measures);
		}
		// Only the input-interface line depends on postReducerExecute returning true; the other
		// cube lines below are built whatever it returns.
		if(cube.postReducerExecute(config, accum))
		{
			if(key.getCubeId() == CubeName.NFR_Rtr_Int.getId()){
				// Router name comes from lString(0) and interface from lLong(0), then bytes and
				// packets from measure positions 0 and 1. For example, router r1, interface 3,
				// 1500 bytes and 2 packets give r1\t3\t\t1500\t2.
				line= key.lString.get(0)+"\t"+key.lLong.get(0);
				line+="\t\t"+accum.m.lLong.get(0)+"\t"+accum.m.lLong.get(1)+"\n";
			}
		}
		// output interface summary
		if(key.getCubeId() == CubeName.NFR_Rtr_Output_Interface.getId()){
			line= key.lString.get(0)+"\t"+key.lLong.get(0);
			line+="\t\t"+accum.m.lLong.get(0)+"\t"+accum.m.lLong.get(1)+"\n";
		}

		// summary of netflow reader
		if(key.getCubeId() == CubeName.SummaryCube.getId()){
			// Measure positions 0 to 5 hold bytes, packets, records read, and the counts for
			// states 0, 1 and 2.
			line = "\nTotal Bytes: "+accum.m.lLong.get(0)+"\n";
			line += "Total Packets: "+accum.m.lLong.get(1)+"\n";
			line += "Total Records read: "+ accum.m.lLong.get(2)+"\n";
			line += "Total records of state 0 : "+ accum.m.lLong.get(3)+"\n";
			line += "Total records of state 1: "+ accum.m.lLong.get(4)+"\n";
			line += "Total records of state 2: "+ accum.m.lLong.get(5)+"\n";
		}
		
		if(key.getCubeId() == CubeName.Router_summary.getId()){
			line= key.lString.get(0);
			line+="\t\t"+accum.m.lLong.get(0)+"\t"+accum.m.lLong.get(1)+"\n";
		}
		
		// Both AS summaries print the AS number from lLong(0), followed by bytes and packets.
		if(key.getCubeId() == CubeName.SrcAs_summary.getId()){
			line= key.lLong.get(0)+"";
			line+="\t"+accum.m.lLong.get(0)+"\t"+accum.m.lLong.get(1)+"\n";
		}
			
		if(key.getCubeId() == CubeName.DstAs_summary.getId()){
			line= key.lLong.get(0)+"";
			line+="\t"+accum.m.lLong.get(0)+"\t"+accum.m.lLong.get(1)+"\n";
			
		}
				
		// If the key's cube matches no branch, or the input-interface check fails, line is still
		// empty and nothing visible is written.
		buffWr.write(line);
	}
}
