/*
 * Sets a record's RNC from its cell id, using a static cell-to-RNC map that init fills once per
 * JVM from a tab-separated file. annotate reads the map directly, so init must come first. A cell
 * that is absent from the map gets RNC 0.
 */
package com.welmerix.mapred.atlas.annotation.rnc;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.annotation.AnnotationBase;
import com.welmerix.mapred.common.annotation.AnnotationResult;
import com.welmerix.mapred.common.annotation.IAnnotationRecord;
import com.welmerix.mapred.common.annotation.IBHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;

import org.apache.hadoop.mapreduce.TaskInputOutputContext;

public class RncAnnotation extends AnnotationBase {
	static Logger Logger = new Logger(RncAnnotation.class);
	static HashMap<Long, Long> cellRncIDMap;

	@Override
    public int annotate(IAnnotationRecord irec) {
        IRncAnnotationRecord rec = (IRncAnnotationRecord) irec;
        long cellId = rec.getCellId();
        Long rncID = cellRncIDMap.get(cellId);

        // A miss writes 0 and also increments FAILURE; the return code is the same as for a hit.
        if(rncID == null) {
        	rncID = 0L;
        	incrementCounter(FAILURE);
        }

        rec.setRnc(rncID);
        
        incrementCounter(SUCCESS);
        return  AnnotationResult.SUCCESS.ordinal();
    }  


	@Override
	public boolean isInited() {
		return (cellRncIDMap != null);
	}
	
	private static final String RNC_IB = "rnc_ib";
	
	@Override
	public void init(TaskInputOutputContext context) throws IOException {
		if(isInited()) {
			return;
		}
		
		BufferedReader rncFile = IBHandler.getBufferedReader(context,getClass(), RNC_IB);
		cellRncIDMap = new HashMap<Long, Long>(10000);
		String line = "";
		while((line = rncFile.readLine()) != null) {
			String arr[] = line.split("\t");
			Logger.log(LogLevel.NOTICE,"Got CellID :", arr[0], " Rnc ID :", arr[1]);
			// Long.decode accepts hex and octal prefixes, so "0x1A" gives 26 and "010" gives 8,
			// while the RNC column is parsed as plain decimal; a repeated cell id keeps its last
			// RNC.
			Long cellID = Long.decode(arr[0]);
			Long rncID = Long.parseLong(arr[1]);
			cellRncIDMap.put(cellID, rncID);
		}
		Logger.log(LogLevel.NOTICE,"Loaded ", cellRncIDMap.size(), " Cell-RNC mappings");
	}
}
