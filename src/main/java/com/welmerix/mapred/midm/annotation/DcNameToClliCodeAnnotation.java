/*
 * Loads a map from DC names to CLLI codes once per task into a static field and offers a static
 * lookup by name. init must run before getClliIdFromDCName, which reads the shared map directly.
 * The file holds pairs of lines.
 */
package com.welmerix.mapred.midm.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.annotation.AnnotationBase;
import com.welmerix.mapred.common.annotation.IBHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;

import org.apache.hadoop.mapreduce.TaskInputOutputContext;

public class DcNameToClliCodeAnnotation extends AnnotationBase{

	static Logger Logger = new Logger(DcNameToClliCodeAnnotation.class);
	/**
	 * DC name to CLLI code; null until init has loaded it.
	 */
	static HashMap<String, String > dHash;
	
	/*
	 * Looks up the CLLI code loaded for the given DC name.
	 */
	public static String getClliIdFromDCName( String dcName)
	{
		// An unknown name is not treated as empty: it raises a RuntimeException naming the DC.
		String dcClli =  dHash.get(dcName);
		if(dcClli != null)
		   return dcClli;
		
		throw new RuntimeException("Cannot determine Clli Code for DC Name: " + dcName);
	}
	
	@Override
	public boolean isInited() 
	{
		return (dHash!= null);
	}
	
	public final static String  DC_CLLI_FILE = "dc_clli_file";
	@Override
	public void init (TaskInputOutputContext context) throws IOException
	{
		if(isInited())
			return;
		BufferedReader file = IBHandler.getBufferedReader(context, this.getClass(), DC_CLLI_FILE);
		
		String dcName = "";
		String clliCode = "";
		dHash = new HashMap<String, String >();
		    
		// the file holds a DC name line followed by its CLLI code line
		while( (dcName = file.readLine()) != null){
			// An empty name line is skipped on its own, so the next line is read as a name.
			if( dcName.length() == 0 ) 
				continue;
			clliCode = file.readLine();
			// A missing or empty code drops the pair; the line after it is read as the next name.
			if( clliCode == null || clliCode.length() == 0 )
				continue;
			dHash.put( dcName, clliCode );
		}
		Logger.log(LogLevel.NOTICE , "Loaded " , dHash.size() , " DC to CLLI code mappings");
	}
}
