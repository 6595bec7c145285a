/*
 * Exports traffic bins from an Insta Thrift service into Hadoop sequence files, one file per cube
 * per bin timestamp. main reads a JSON config, opens the connection and walks the range in windows
 * of the coarsest bin class, fetching every finer class's bins inside each window. For each bin,
 * getAllMappings fills the static id2String cache with the id-to-string tables its string keys
 * need. writeFiles then resolves each tuple through that cache and appends one
 * DimensionSet/MeasureSet record per tuple, so the two calls must run in that order.
 */
package com.welmerix.mapred.reflex.CubeGenerator;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmerix.TCustomSocket;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeIdOrdinalMap;
import com.welmerix.mapred.common.cube.CubeMap;
import com.welmerix.mapred.common.cube.CubeProperty;
import com.welmerix.mapred.common.cube.ExportableCubeMap;

import insta.InstaService;
import insta.bins.BinTraffic;
import insta.bins.GBinTraffic;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import netreflex.messages.MF;
import netreflex.messages.Service;
import netreflex.messages.ServiceId;
import netreflex.messages.StringNameType;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.SequenceFile;
import org.apache.hadoop.mapreduce.OutputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;

public class GenerateCubesFromInsta {

	static Logger Logger = new Logger(GenerateCubesFromInsta.class);
	TTransport transport;
	InstaService.Client client;
	ServiceId serviceId;
	String solution;
	/**
	 * Range bounds in epoch seconds, matching the second-based granularities and the
	 * seconds-to-millis step in getDirStructure.
	 */
	long startTimestamp;
	long endTimestamp;
	String uri;
	String timezone;
	/**
	 * Shared by all instances for the whole run: getAllMappings fills it and writeFiles only reads
	 * it, so a table fetched once serves every later bin.
	 */
	static HashMap<String, Map<Integer, String>> id2String = new HashMap<>();

	public GenerateCubesFromInsta(TTransport transport, InstaService.Client client,
			String solution, long startTimestamp, long endTimestamp, String uri) {
		super();
		this.transport = transport;
		this.client = client;
		this.solution = solution;
		this.startTimestamp = startTimestamp;
		this.endTimestamp = endTimestamp;
		this.uri = uri;
	}

	/**
	 * Returns the bin length in seconds, or 0 when no known marker is found. Checks run coarsest
	 * first and the first match wins; contains is case-sensitive, so "5MIN" gives 300 through
	 * equalsIgnoreCase but "bin_5MIN" gives 0.
	 */
	int getTimeGranularity(String binType) {

		if ("60min".equalsIgnoreCase(binType) || binType.contains("60min"))
			return 60 * 60;
		if ("5min".equalsIgnoreCase(binType) || binType.contains("5min"))
			return 5 * 60;
		if ("1min".equalsIgnoreCase(binType) || binType.contains("1min"))
			return 60;
		return 0;
	}

	/**
	 * A cube name resolves to a CubeName constant of the solution, its ordinal to an id, and the
	 * id to a CubeBase. Each key position whose type map has ListString names its table in
	 * nameIdSource at the same index, and only a source missing from id2String is fetched. A
	 * missing CubeName class is printed and ignored, a Thrift failure is rethrown unchecked, and
	 * an unknown cube name throws IllegalArgumentException from Enum.valueOf.
	 */
	public void getAllMappings(BinTraffic bin) {

		try {
			@SuppressWarnings("rawtypes")
			Class cubeNameClass = Class.forName("com.welmerix.mapred."
					+ solution + ".cube.CubeName");
			Map<String, GBinTraffic> gBinMap = null;
			Map<Integer, String> mapping = null;
			CubeBase cube = null;
			int id = 0;
			@SuppressWarnings("rawtypes")
			Enum cubeEnum = null;
			EnumMap<DataType, Integer> typeIndexMap = null;
			String nameIdSource = null;

			if (bin.isSetGBinMap())
				gBinMap = bin.getGBinMap();
			if (gBinMap == null) {
				System.out.println("ERROR:: GbinMap is null");
				return;
			}
			for (String cubeName : gBinMap.keySet()) {
				cubeEnum = Enum.valueOf(cubeNameClass, cubeName);
				id = CubeIdOrdinalMap.getIdByOrdinal(cubeEnum.ordinal());
				cube = CubeMap.get(id);
				if (cube == null) {
					System.out.println("ERROR:: Jars are not updated "
							+ cubeName
							+ " is not present in the Cube Generator jar");
					continue;
				}
				for (int i = 0; i < cube.keyDefinition.size(); i++) {
					typeIndexMap = cube.keyDefinition.get(i);
					if (typeIndexMap == null) {
						System.out.println("ERROR:: Type index Map is null");
						continue;
					}
					if (typeIndexMap.containsKey(DataType.ListString)) {
						nameIdSource = cube.nameIdSource.get(i);
						if (nameIdSource == null) {
							System.out
									.println("ERROR:: Name Id source is null");
							continue;
						}
						mapping = id2String.get(nameIdSource);
						if (mapping == null) {
							mapping = client.retrieveId2StringMapping(
									StringNameType.valueOf(nameIdSource), null);
							id2String.put(nameIdSource, mapping);
						}
					}
				}
			}
		} catch (ClassNotFoundException e) {
			System.out.println("ERROR:: Error in Class casting "
					+ e.getMessage());
			e.printStackTrace();
		} catch (TException e) {
			System.out.println("ERROR:: Error in Thrift Apis "
					+ e.getMessage());
			// Wrapped unchecked, it escapes main's per-bin TApplicationException catch and ends
			// the run through the outer handler.
			throw new RuntimeException(e);
		}

	}

	/**
	 * Expects a JSON config with uri, solution_name, start_timestamp, end_timestamp, insta_host,
	 * insta_port and an optional binClasses array; a missing required key fails with
	 * NullPointerException.
	 */
	public static void main(String[] args) throws Exception {
		long exportStartTime = System.currentTimeMillis();
		if (args.length < 1 || args[0].equals("-h")) {
			System.err.println("Usage: <config.json>");
			return;
		}
		// parse the json
		String jsonFileName = args[0];
		JsonObject json = (JsonObject) new JsonParser().parse(new BufferedReader(new FileReader(jsonFileName)));
		String uri = json.get("uri").getAsString();
		String solution = json.get("solution_name").getAsString();
		long startTimestamp = json.get("start_timestamp").getAsLong();
		long endTimestamp = json.get("end_timestamp").getAsLong();
		String instaHost = json.get("insta_host").getAsString();
		int instaPort = json.get("insta_port").getAsInt();

		HashSet<String> binClasses = new HashSet<>();
		// Without binClasses the set stays empty, maxGran is 0 and main returns before fetching.
		JsonArray jarray = (JsonArray) json.get("binClasses");
		if (jarray != null) {
			for (JsonElement e : jarray) {
				binClasses.add(e.getAsString());
			}
		}

		try {
			TCustomSocket mysocket = new TCustomSocket(instaHost, instaPort);
			mysocket.setKeepAlive(true);
			TTransport transport = mysocket;
			TProtocol proto = new TBinaryProtocol(transport);
			InstaService.Client client = new InstaService.Client(proto);
			transport.open();

			GenerateCubesFromInsta ce = new GenerateCubesFromInsta(transport,
					client, solution, startTimestamp, endTimestamp, uri);

			long timeGranularity  = 0;
			long timestamp = 0;
			int numberOfBins = 0 , numberOfSmallBins = 0;

			System.out.println("Fetching bins");
			int maxGran  = ce.getMaxBinClassGranularity(binClasses);
			if(maxGran == 0 ){
				System.out.println("ERROR:: Bin Classes are not valid classes:" + binClasses);
				return;				 
			}
			// Integer division keeps only whole coarse windows: start 0, end 8000 and classes
			// {60min, 5min} give maxGran 3600 and 2 windows, so 7200 to 8000 is not exported; an
			// end before the start fetches nothing.
			numberOfBins  = (int) ((endTimestamp - startTimestamp) / maxGran); 

			for (int index = 0; index < numberOfBins ; index++) { 
				// HashSet order is unspecified, so classes within a window have no fixed fetch
				// order.
				for (String binClass : binClasses) {
					timeGranularity = ce.getTimeGranularity(binClass);
					if(timeGranularity == 0){
						System.out.println("ERROR:: Bin Class is not a valid class :" + binClass);
						continue;				 
					}
					// With maxGran 3600, 5min yields 12 bins per window and 60min yields 1.
					numberOfSmallBins =  (int) (maxGran / timeGranularity );  
					for (int index1 = 0; index1 < numberOfSmallBins ; index1++) {  
						// Window 1, bin 2 of 5min from start 0: 0 + 3600 + 600 = 4200.
						timestamp = startTimestamp + (index * (maxGran)) + (index1 * timeGranularity); 						
						try{
							BinTraffic bin = client.retrieveTrafficBin(Service.SERVICE_SE_BIN, binClass, timestamp);  
							System.out.println("Bin retrived for " + binClass+ " and timestamp is " +timestamp);
							ce.getAllMappings(bin);
							System.out.println("StringIdmaps fetched for " + binClass+ " and timestamp is " +timestamp);
							ce.writeFiles(bin);		
							System.out.println("Bin is now on hdfs for " + binClass+ " and timestamp is " +timestamp);
						} catch (TApplicationException e) {
							System.out.println("ERROR:: Error in retrieving class for " + binClass+ " and timestamp is " +timestamp);
							System.out.println(e.getMessage());
							continue;
						}						
					}


				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		long exportEndTime = System.currentTimeMillis();
		Logger.log(LogLevel.NOTICE, "EXPORTER: time taken to export data : ", (exportEndTime - exportStartTime) / (1000));
	}

	/**
	 * Unknown names count as 0, so an empty or all-unknown set returns 0, which main rejects.
	 */
	int getMaxBinClassGranularity(HashSet<String> binClasses) {
		int maxGran = 0;
		int binGran = 0;
		for(String binClass : binClasses){
			binGran =  getTimeGranularity(binClass);
			if(maxGran < binGran)
				maxGran = binGran;
		}
		return maxGran;
	}

	/**
	 * Formats epoch seconds as year/month/day/hour/minute with two-digit fields; the Date getters
	 * read the JVM's default time zone, so 0 gives 1970/01/01/00/00 in a UTC JVM.
	 */
	String getDirStructure(long epochTime) {
		String result = new String();
		Date dateValue = new Date();
		dateValue.setTime(epochTime * 1000);
		String month = null, day = null, hour = null, min = null;
		if (dateValue.getMonth() + 1 < 10)
			month = "0" + (dateValue.getMonth() + 1);
		else
			month = new Integer(dateValue.getMonth() + 1).toString();
		if (dateValue.getDate() < 10)
			day = "0" + dateValue.getDate();
		else
			day = new Integer(dateValue.getDate()).toString();
		if (dateValue.getHours() < 10)
			hour = "0" + dateValue.getHours();
		else
			hour = new Integer(dateValue.getHours()).toString();
		if (dateValue.getMinutes() < 10)
			min = "0" + dateValue.getMinutes();
		else
			min = new Integer(dateValue.getMinutes()).toString();

		result = result + (dateValue.getYear() + 1900) + "/" + month + "/"
				+ day + "/" + hour + "/" + min;

		return result;
	}

	/**
	 * Writes each cube of the bin to uri/<date path>/<cubeName>, one record per tuple. Each tuple
	 * holds one id per key position; keyDefinition maps each position to its slot in the string or
	 * long key list, and measureDefinition maps each measure to its slot in the long value list.
	 */
	void writeFiles(BinTraffic bin) throws Exception {
		long timestamp = 0;
		Map<String, GBinTraffic> gBinMap = null;
		GBinTraffic gBin = null;
		Map<MF, List<Double>> valuesMap = null;
		List<List<Integer>> tuples = null;
		Class cubeNameClass = Class.forName("com.welmerix.mapred." + solution
				+ ".cube.CubeName");
		// load the solution's ExportableCube class
		Class.forName("com.welmerix.mapred." + solution + ".cube.ExportableCube");
		Enum cubeEnum = null;
		int id = 0;
		CubeBase cube = null;
		Class dimensionEnum = null;
		Class measureEnum = null;
		Map<Integer, String> mapping = null;
		Enum[] dimensionConstants = null;
		Enum[] measureConstants = null;
		List<Double> measVals = null;
		EnumMap<DataType, Integer> typeIndexMap = null;
		Configuration config = new Configuration();
		config.setClass("mapreduce.outputformat.class",	SequenceFileOutputFormat.class, OutputFormat.class);
		config.setClass("mapred.output.key.class", DimensionSet.class, java.lang.Object.class);
		config.setClass("mapred.output.value.class", MeasureSet.class, Object.class);
		// JavaSerialization is listed with WritableSerialization so key and value classes may use
		// either.
		config.set("io.serializations","org.apache.hadoop.io.serializer.JavaSerialization,"
				+ "org.apache.hadoop.io.serializer.WritableSerialization");

		SequenceFile.Writer writer = null;
		int dim_size = 0, meas_size = 0;
		MF mf = new MF();
		Path path = null;

		if (bin.isSetTimeStamp())
			timestamp = bin.getTimeStamp();
		if (bin.isSetGBinMap())
			gBinMap = bin.getGBinMap();

		for (String cubeName : gBinMap.keySet()) {
			path = new Path(uri + "/" + getDirStructure(timestamp) + "/"
					+ cubeName);
			// The file is created before the checks, so a skipped cube still leaves a file with no
			// records, closed in its skip branch.
			writer = SequenceFile.createWriter(FileSystem.get(config), config,
					path, DimensionSet.class, MeasureSet.class);
			gBin = gBinMap.get(cubeName);
			tuples = gBin.getTuples();
			dim_size = tuples.size();
			if (dim_size == 0) {
				System.out.println("ERROR:: Dimension set fetched is null for CubeName : "
									+ cubeName	+ " for timestamp : "+ timestamp);
				writer.close();
				continue;
			}
			valuesMap = gBin.getValuesMap();
			cubeEnum = Enum.valueOf(cubeNameClass, cubeName);
			id = CubeIdOrdinalMap.getIdByOrdinal(cubeEnum.ordinal());
			cube = CubeMap.get(id);
			if (cube == null) {
				System.out.println("ERROR:: Cube is null for CubeName : "
						+ cubeName);
				writer.close();
				continue;
			}

			// Reused for every row: append serializes them at call time and each row overwrites
			// slots in place, so a slot skipped for a row keeps the previous row's value, or the
			// placeholder on the first row.
			DimensionSet dimensionSet = new DimensionSet();
			MeasureSet measureSet = new MeasureSet();

			dimensionEnum = Class.forName("com.welmerix.mapred." + solution
					+ ".cube." + cubeName + "Dimension");
			measureEnum = Class.forName("com.welmerix.mapred." + solution
					+ ".cube." + cubeName + "Measure");
			dimensionSet.id = id;
			dimensionSet.setTimestamp(timestamp);

			dimensionConstants = (Enum[]) dimensionEnum.getEnumConstants();
			measureConstants = (Enum[]) measureEnum.getEnumConstants();

			// Counts of string and long key positions size the key lists so every typed slot from
			// keyDefinition exists.
			int lSize = 0, sSize = 0;

			System.out.println("CubeName is  " + cubeName);

			if (cube == null || cube.keyDefinition == null) {
				System.out.println("ERROR:: cube is null or key Definintion is null");
				writer.close();
				continue;
			}

			for (int i = 0; i < cube.keyDefinition.size(); i++) {
				typeIndexMap = cube.keyDefinition.get(i);
				if (typeIndexMap == null) {
					System.out.println("ERROR:: Type index Map is null");
					continue;
				}
				if (typeIndexMap.containsKey(DataType.ListString))
					sSize++;
				if (typeIndexMap.containsKey(DataType.ListLong))
					lSize++;
			}

			for (int index = 0; index < dim_size; index++) {
				List<Integer> tuple = tuples.get(index);
				if (tuple == null) {
					System.out.println("ERROR:: Tuple fetched is null for : " + index);
					continue;
				}

				for (int i = 0; i < cube.keyDefinition.size(); i++) {
					typeIndexMap = cube.keyDefinition.get(i);
					if (typeIndexMap == null) {
						System.out.println("ERROR:: Type index Map is null");
						continue;
					}
					if (typeIndexMap.containsKey(DataType.ListString)) {
						// Prefilled once so set can address any slot; three string positions start
						// as three "Dummy" entries.
						if (dimensionSet.lString == null) {
							dimensionSet.lString = new ArrayList<String>(sSize);
							for (int index1 = 0; index1 < sSize; index1++)
								dimensionSet.lString.add("Dummy");
						}
						String nameIdSource = cube.nameIdSource.get(i);
						if (nameIdSource == null) {
							System.out.println("ERROR:: Name Id source is null");
							continue;
						}
						mapping = id2String.get(nameIdSource);
						if (mapping == null) {
							System.out.println("ERROR:: Mapping is null for : " + nameIdSource);
							continue;
						}
						// An id absent from the table stores null here.
						dimensionSet.lString.set(typeIndexMap.get(DataType.ListString), mapping.get(tuple.get(i)));
					}

					if (typeIndexMap.containsKey(DataType.ListLong)) {
						if (dimensionSet.lLong == null) {
							dimensionSet.lLong = new ArrayList<Long>(lSize);
							for (int index1 = 0; index1 < lSize; index1++)
								dimensionSet.lLong.add(0L);
						}
						dimensionSet.lLong.set(typeIndexMap.get(DataType.ListLong), (long) (int)tuple.get(i));
					}

				}

				// Measure i is paired with the i-th constant of the cube's Measure enum, so both
				// must list measures in the same order.
				for (int i = 0; i < cube.measureDefinition.size(); i++) {
					ArrayList<CubeProperty> cpLst = ExportableCubeMap.get(id);
					for (CubeProperty cp : cpLst) {

						mf.setMetric(measureConstants[i].toString());
						mf.setFilter(cp.filter);

						measVals = valuesMap.get(mf);
						// Each value list needs one entry per tuple because the row index picks
						// from it; a mismatch stops only the remaining properties of this measure.
						if (measVals == null || dim_size != measVals.size()) {
							System.out.println("ERROR:: Rows in Dimenstions and Measures are not same for cube " + cubeName+ " [ "+ mf.metric + "," + mf.filter + " ]");
							break;
						}
						if (measureSet.lLong == null) {
							measureSet.lLong = new ArrayList<Long>(cube.measureDefinition.size());
							for (int index1 = 0; index1 < cube.measureDefinition.size(); index1++)
								measureSet.lLong.add(0L);
						}
						// Every property of measure i writes the same slot, so the last one
						// processed wins; longValue truncates the double.
						measureSet.lLong.set(cube.measureDefinition.get(i).get(DataType.ListLong),measVals.get(index).longValue());
					}
				}

				writer.append(dimensionSet, measureSet);

			}
			writer.close();
		}
	}

}
