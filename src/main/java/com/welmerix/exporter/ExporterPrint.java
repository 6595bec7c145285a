package com.welmerix.exporter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.CubeIdOrdinalMap;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.URI;
import java.util.ArrayList;

import netreflex.messages.Service;
import netreflex.messages.ServiceId;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.SequenceFile;

/**
 * Prints every record of the listed files as "RECORD:<cube>:d=<dimensions>:m=<measures>". The cube
 * name comes from the solution's CubeName enum.
 */
public class ExporterPrint {
	
	private ServiceId serviceId;
	private ArrayList<String> fileList;
	private String solution;
	private String uri;
	
	public ExporterPrint(ArrayList<String> files, String solution, String uri){
		
		fileList = files;
		serviceId = new ServiceId();
		serviceId.moduleName = "SE";
		serviceId.binType = Service.SERVICE_SE_BIN;
		this.solution = solution;
		this.uri = uri;
	}
	
	/**
	 * Each line must hold the key and the measures separated by a tab. Anything after a second tab
	 * is ignored. The same d and m objects are passed in for every line.
	 */
	void parseLine(String line, DimensionSet d, MeasureSet m) {
		String[] tokens = line.split("\t");
		String key = tokens[0];
		String measures = tokens[1];
		d.readFrom(key);
		m.readFrom(measures);
	}
	
	void printRecords(String fileType) throws Exception {
		// The enum is found by solution name, so solution_name must match a package holding
		// cube.CubeName. Otherwise this throws before any file is opened.
		Class c = Class.forName("com.welmerix.mapred." + solution + ".cube.CubeName");
		DimensionSet d = new DimensionSet();
		MeasureSet m = new MeasureSet();
 		for (String file : fileList) {
 			if (fileType.equals("Seq")) {
 				Configuration config = new Configuration();
				// Only Seq files go through the Hadoop FileSystem built from uri. Text files are
				// opened as local files.
				FileSystem.setDefaultUri(config, new URI(uri));
 				Path path = new Path(file);
 				SequenceFile.Reader reader = new SequenceFile.Reader(FileSystem.get(config), path, config);
 				
 				// The file header names the key and value classes, which must be DimensionSet and
 				// MeasureSet or their subclasses for these casts.
 				DimensionSet key = (DimensionSet)reader.getKeyClass().newInstance();
 				MeasureSet value = (MeasureSet)reader.getValueClass().newInstance();
 				
 				
 			while(reader.next(key, value)) {
				// The cube id is mapped to an ordinal that indexes the CubeName constants.
				System.out.print("\n RECORD:" + c.getEnumConstants()[CubeIdOrdinalMap.getOrdinalById(key.getCubeId())] + ":d=" + key + ":m=" + value);
			}
 			
 			reader.close();
 			} else {
				BufferedReader reader = new BufferedReader(new FileReader(file));
				String line;
				while ((line = reader.readLine())  != null) {
					parseLine(line, d, m);
					System.out.print("\n RECORD:" + c.getEnumConstants()[CubeIdOrdinalMap.getOrdinalById(d.getCubeId())] + ":d=" + d + ":m=" + m);
				}
				
 			}
		}
	}

	public static void main(String[] args) throws Exception {
		if(args.length < 1 || args[0].equals("-h")) {
			System.err.println("Usage: <config.json>");
			return;
		}
		
		String jsonFileName = args[0];
		
		JsonParser parser = new JsonParser();
		JsonObject json = (JsonObject)parser.parse(new BufferedReader(new FileReader(jsonFileName)));
		String uri = json.get("uri").getAsString();
		String solution = json.get("solution_name").getAsString();
		String fileType = json.get("file_type").getAsString();
		if (!fileType.equals("Seq") && !fileType.equals("Text")) {
 			System.err.println("FileType(arg#5) should be Text or Seq");
 			return;
 		}
		ArrayList<String> files = new ArrayList<String> ();
		// "files" must be a JSON array of strings.
		JsonArray jarray = (JsonArray)json.get("files");
		for (JsonElement e : jarray) {
			files.add(e.getAsString());
		}
		ExporterPrint ce;
		
		try {
			ce = new ExporterPrint(files, solution, uri);
			ce.printRecords(fileType);
		} catch (Exception e){
			e.printStackTrace();
			throw e;
		}
	}
}
