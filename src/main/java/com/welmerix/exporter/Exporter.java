/*
 * Reads cube records from Hadoop sequence files or tab-separated UTF-8 text files, replaces their
 * string fields with integer ids fetched through a Thrift InstaService client, and groups the
 * records into BinTraffic objects keyed by timestamp and bin class before persisting them over the
 * same transport. main parses a JSON configuration, builds the socket, protocol and client, then
 * calls readFiles and exportBinWise in that order. readFiles makes two passes over the file list:
 * the first collects strings per name id source and fetches their ids into nameIdMap, and the
 * second calls stage, which looks those ids up. The shared bins map is filled by stage and drained
 * by export or exportBinWise. Every remote call opens the transport, closes it in a finally block,
 * and retries after sleep seconds on TException.
 */
package com.welmerix.exporter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmerix.TCustomSocket;
import com.welmerix.common.BinaryFunction;
import com.welmerix.common.pcsa.PCSAFunction;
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
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;
import java.util.TreeMap;

import netreflex.messages.BinValidity;
import netreflex.messages.MF;
import netreflex.messages.Service;
import netreflex.messages.ServiceId;
import netreflex.messages.StringNameType;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.SequenceFile;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;

public class Exporter {

	static Logger Logger=new Logger(Exporter.class);
	/**
	 * Shared by every remote call; it is opened at the start of each attempt and closed after it,
	 * so it is never left open between calls.
	 */
	TTransport transport;
	/**
	 * Sends its requests over transport, so it only works while transport is open.
	 */
	InstaService.Client client;
	/**
	 * Built once in the constructor and passed unchanged to every persist call.
	 */
	ServiceId serviceId;
	String solution;
	/**
	 * Retry delay in seconds; it is multiplied by 1000 before Thread.sleep.
	 */
	int sleep;
	/**
	 * Used for records whose timestamp is 0 and as the key of the empty bin built by
	 * createEmptyBin.
	 */
	long timestamp;
	long aggregationInterval;
	String uri;
	boolean verbose;
	/**
	 * Bin classes selected for export; stage keeps only records whose cube property carries one of
	 * them, while createEmptyBin treats an empty set as selecting every class.
	 */
	HashSet<String> binClasses;
	String timezone;
	/**
	 * Appended to each granularity key when it is non-null and non-empty.
	 */
	String binClassSuffix;

	/**
	 * Outer key is the record timestamp in seconds, inner key the bin class; being a TreeMap, both
	 * exporters walk the timestamps in ascending order.
	 */
	private TreeMap<Long, HashMap<String, BinTraffic>> bins = new TreeMap<Long, HashMap<String, BinTraffic>>();
	/**
	 * The batch exportBinWise is building, keyed by bin class; it is replaced by a new map after
	 * each persisted batch.
	 */
	private HashMap<String, List<BinTraffic>> binListMap= new HashMap<String, List<BinTraffic>>();
	private HashMap<String, Map<String, Integer>> nameIdMap = new HashMap<String, Map<String, Integer>>();
	/**
	 * Index into the cube's keyDefinition, set by isVersion and read immediately after it in
	 * stage.
	 */
	private Integer versionField;
	private ArrayList<String> fileList;
	/**
	 * When true, PCSA measure buffers pass through trimPCSA before staging.
	 */
	private boolean trimPCSA;
	/**
	 * Selects generateAndPersistString2IdMappingNoReserve instead of
	 * generateAndPersistString2IdMapping.
	 */
	private boolean useNoReserveStringIDMapAPI;
	
	public Exporter(ArrayList<String> files, TTransport t, InstaService.Client c,
			String solution, int sleep, long timestamp, String uri2,
			long aggregationInterval, HashSet<String> bc, boolean v,
			String timezone, boolean trimPCSA, boolean useNoReserveStringIDMapAPI, String suffix) {
		this.fileList = files;
		transport = t;
		client = c;
		verbose = v;
		binClasses = bc;
		binClassSuffix = suffix;
		serviceId = new ServiceId();
		serviceId.moduleName = "SE";
		serviceId.binType = Service.SERVICE_SE_BIN;
		this.solution = solution;
		this.sleep = sleep;
		this.timestamp = timestamp;
		this.aggregationInterval = aggregationInterval;
		this.uri = uri2;
		this.timezone = timezone;
		this.trimPCSA = trimPCSA;
		this.useNoReserveStringIDMapAPI = useNoReserveStringIDMapAPI;
	}

	/** each line contains a pair of dimension set and measure set
	 * dimension set(key), measure list(value)
	 * each key and value will be split into dimension token and measure token
	 * @param line , one line from text file
	 * @param d, to receive dimension set
	 * @param m, to receive measure set
	 */
	void parseLine(String line, DimensionSet d, MeasureSet m) {
		// Splitting is on the tab the jobs write between key and measures; strings may hold spaces.
		// Any tokens after the second are ignored, and a line with only one token throws.
		String[] tokens = line.split("\t");
		String key = tokens[0];
		String measures = tokens[1];
		// In the text path, readFiles passes the same d and m for every line, so each parsed
		// record is only valid until the next call.
		d.readFrom(key);
		m.readFrom(measures);
	}

	
	/** this is used to collect the strings of the list-of-string dimension and measure fields,
	 * grouped by name id source, so that their name id mapping can be fetched afterwards.
	 * @param c, the CubeName enum class (unused)
	 * @param d, each dimension set will be read and corresponding string associated will be found out
	 * @param m, each measure set will be read and corresponding string associated will be found out
	 * @throws Exception
	 */
	void addListOfStrings(Class c, DimensionSet d, MeasureSet m,
			HashMap<String, HashSet<String>> stringListMap) throws Exception {

		// Cubes without an ExportableCubeMap entry add no strings; stage skips the same cubes, so
		// only strings of staged records are sent for mapping.
		int cubeId = d.getCubeId();
		ArrayList<CubeProperty> cubePropLst = ExportableCubeMap.get(cubeId);

		if (cubePropLst == null) {
			return;
		}

	
		CubeBase cube = CubeMap.get(cubeId);
		// Each keyDefinition entry maps data types to indexes in the dimension set's typed lists.
		// A key field with a ListString index and a non-null string is collected under the name id
		// source at the same position i.
		for (int i = 0; i < cube.keyDefinition.size(); i++) {
			EnumMap<DataType, Integer> typeIndexMap = cube.keyDefinition.get(i);
			if (typeIndexMap.containsKey(DataType.ListString)) {
				int index = typeIndexMap.get(DataType.ListString);
				String s = d.lString.get(index);
				if(s==null) continue;
				String nameIdSource = cube.nameIdSource.get(i);
				// Each source gets a HashSet, so a string repeated across many records is sent
				// only once per source.
				if (!stringListMap.containsKey(nameIdSource)) {
					stringListMap.put(nameIdSource, new HashSet<String>());
				}
				stringListMap.get(nameIdSource).add(s);

			}
		}
		// Each measure with a name id source must have a ListString index in its
		// measureDefinition; without one, the null returned by the EnumMap fails to unbox.
		for (Integer measureId : cube.nameIdSourceForMeasureSet.keySet()) {
			String nameIdSource = cube.nameIdSourceForMeasureSet.get(measureId);
			int s = cube.measureDefinition.get(measureId).get(DataType.ListString);
			String string = m.lString.get(s);
			if(string == null){
				continue;
			}
			if (!stringListMap.containsKey(nameIdSource)) {
				stringListMap.put(nameIdSource, new HashSet<String>());
			}
			stringListMap.get(nameIdSource).add(string);
		}
	}

	/**
	 * check whether the cube contains any versionField and remember the first one
	 */
	boolean isVersion(DimensionSet d) {
		// Besides answering, this stores the cube's first version field in versionField, which
		// stage reads right after calling it.
		CubeBase cube = CubeMap.get(d.getCubeId());
		if (cube.versionField.size() > 0) {
			versionField = cube.versionField.get(0);
			return true;
		} else {
			return false;
		}

	}

	/** for a given dimension set and measure set, the record is staged into the bin of its timestamp and bin class.
	 * granularity is the CubeName enum constant of the cube (plus the optional suffix) and is used as key in gbinmap of bintraffic.
	 * gbinmap contains granularity and GBinTraffic object. the tuples are set by adding the id or value of each dimension field,
	 * after that the measure values are added to valuesMap or byteArrayValuesMap
	 * @param c, the CubeName enum class
	 * @param d, dimension set
	 * @param m, measure set
	 * @throws Exception
	 */
	void stage(Class c, DimensionSet d, MeasureSet m) throws Exception {
		int cubeId = d.getCubeId();

		if (ExportableCubeMap.get(cubeId) == null) {
			return;
		}

		ArrayList<CubeProperty> cubePropLst = ExportableCubeMap.get(cubeId);
		CubeProperty cubeProperty = null;
		// With a single property, the record is dropped unless its bin class is selected. With
		// several, the last selected one in list order is used.
		if(cubePropLst.size() == 1){
			cubeProperty = cubePropLst.get(0);
			if (!binClasses.contains(cubeProperty.binClass))
				return;
		}
		else {
			for(CubeProperty cp : cubePropLst){
				if(binClasses.contains(cp.binClass))
					cubeProperty = cp;
			}
		}
		//we are not finding any cube with cubeProperties binclass.
		if(cubeProperty == null ) {
			// Reached only when the cube has several properties and none of their bin classes is
			// selected; the whole process then exits with status 1.
			Logger.log(LogLevel.NOTICE, "Cube with cubeId " + cubeId +" is associated with multiple bin classes." 
			            + " Set property binClasses in configuration file to export it to correct bin class.");
			System.exit(1);     //for an invalid cube, just exit the process
		}
		
		String binClass = cubeProperty.binClass;
		// A zero timestamp takes the configured one with no zone shift. Any other timestamp, in
		// seconds, is shifted by the zone's offset at that instant: an offset of -18000000 ms
		// becomes -18000 s, so 1000000 turns into 982000. The shifted value is written back into
		// d.
		if (d.getTimestamp() == 0) {
			d.setTimestamp(timestamp);
		} else if(timezone != null) {
			int offset = TimeZone.getTimeZone(timezone).getOffset(d.getTimestamp() * 1000L);
			offset = offset / 1000;
			long cdtTime = d.getTimestamp() + offset;
			d.setTimestamp(cdtTime);
		}

		long timeZoneTimestamp = d.getTimestamp();
		// Timestamp and bin class entries are created on first use, so bins only holds pairs that
		// received a record.
		if (!bins.containsKey(timeZoneTimestamp)) {
			HashMap<String, BinTraffic> binClassesMap = new HashMap<String, BinTraffic>();
			bins.put(timeZoneTimestamp, binClassesMap);
			
		}
		
		CubeBase cube = CubeMap.get(cubeId);

	    if(!bins.get(timeZoneTimestamp).containsKey(binClass)) {
			BinTraffic bin = new BinTraffic();
			bin.gBinMap = new HashMap<String, GBinTraffic>();
			bin.validity = BinValidity.BV_VALID;
			bin.timeStamp = timeZoneTimestamp;
			bin.setAggregationInterval(aggregationInterval);
			bins.get(timeZoneTimestamp).put(binClass, bin);
		}

		BinTraffic bin = bins.get(timeZoneTimestamp).get(binClass);

		// The granularity key is the CubeName constant at the cube's ordinal, plus the suffix; for
		// example, a constant named Foo with suffix _x gives Foo_x.
		int ordinal = CubeIdOrdinalMap.getOrdinalById(cubeId);
		String granularity = c.getEnumConstants()[ordinal].toString();

		if(binClassSuffix != null && binClassSuffix.length() != 0) {
			granularity += binClassSuffix;
		}

		// Only the first record of a granularity in a bin creates its GBinTraffic and sets the bin
		// type. Each later new granularity of a versioned cube overwrites that type with its own
		// record's version value.
		if (!bin.gBinMap.containsKey(granularity)) {
			GBinTraffic gbt = new GBinTraffic();
			gbt.tuples = new ArrayList<List<Integer>>();
			gbt.valuesMap = new HashMap<MF, List<Double>>();
			gbt.byteArrayValuesMap = new HashMap<MF, List<List<ByteBuffer>>>();

			if (isVersion(d)) {
				bin.setBinTypeIsSet(true);
				// The version value is the key field's string when one is present, otherwise its
				// long value written as text.
				EnumMap<DataType, Integer> typeIndexMap = cube.keyDefinition.get(versionField);
				if (typeIndexMap.containsKey(DataType.ListString)) {
					int index = typeIndexMap.get(DataType.ListString);
					String s = d.lString.get(index);
					if (s != null) {
						bin.setBinType(String.valueOf(s));
					}
					else {
						bin.setBinType(d.lLong.get((typeIndexMap
								.get(DataType.ListLong))).toString());
					}
				}
				else {
					bin.setBinType(d.lLong.get((typeIndexMap
							.get(DataType.ListLong))).toString());
				}
			}

			bin.gBinMap.put(granularity, gbt);
		}

		// The tuple holds one integer per key field, in keyDefinition order: strings become their
		// mapped ids, and longs go through toString and Integer.valueOf, so a long outside the int
		// range throws NumberFormatException.
		ArrayList<Integer> tmp = new ArrayList<Integer>();
		for (int i = 0; i < cube.keyDefinition.size(); i++) {
			EnumMap<DataType, Integer> typeIndexMap = cube.keyDefinition.get(i);
			if (typeIndexMap.containsKey(DataType.ListString)) {
				int index = typeIndexMap.get(DataType.ListString);
				String s = d.lString.get(index);
				if (s != null) {
				    String nameIdSource = cube.nameIdSource.get(i);
					tmp.add(nameIdMap.get(nameIdSource).get(s));
				}
				else {
					tmp.add(Integer.valueOf(d.lLong.get(typeIndexMap
							.get(DataType.ListLong)).toString()));
				}
			} else {
				tmp.add(Integer.valueOf(d.lLong.get(
						(typeIndexMap.get(DataType.ListLong))).toString()));
			}
		}
		bin.gBinMap.get(granularity).tuples.add(tmp);

		HashMap<MF, List<Double>> valuesMap = (HashMap) bin.gBinMap
				.get(granularity).valuesMap;

		HashMap<MF, List<List<ByteBuffer>>> byteArrayValuesMap = (HashMap) bin.gBinMap
				.get(granularity).byteArrayValuesMap;
		// Loaded by name from the solution and cube name; its i-th constant names the i-th
		// measure, and MF pairs that name with the property's filter.
		Class measureEnum = Class.forName("com.welmerix.mapred." + solution
				+ ".cube." + c.getEnumConstants()[ordinal].toString()
				+ "Measure");

		// One iteration per entry of reducerFunctionIndexMap; entry i gives the typed list indexes
		// for measure i.
		int measureCount = cube.reducerFunctionIndexMap.size();
		for (int i = 0; i < measureCount; i++) {
			EnumMap<DataType, Integer> indexMap = cube.reducerFunctionIndexMap
					.get(i);
			MF mf = new MF(measureEnum.getEnumConstants()[i].toString(), cubeProperty.filter);

			boolean measureTypeIsByteBuffer = false;
			// This first scan only decides whether the measure is one of the four byte-buffer
			// types, creating its byteArrayValuesMap list if so.
			for (Entry<DataType, Integer> entry : indexMap.entrySet()) {

				if (entry.getKey() == DataType.ListPCSAByteBuffer) {

					if (!byteArrayValuesMap.containsKey(mf)) {
						byteArrayValuesMap.put(mf,
								new ArrayList<List<ByteBuffer>>());

					}
					measureTypeIsByteBuffer = true;
					break;
				}

				if (entry.getKey() == DataType.ListListPCSAByteBuffer) {
					if (!byteArrayValuesMap.containsKey(mf)) {
						byteArrayValuesMap.put(mf,
								new ArrayList<List<ByteBuffer>>());

					}
					measureTypeIsByteBuffer = true;
					break;
				}

				if (entry.getKey() == DataType.ListCISByteBuffer) {

					if (!byteArrayValuesMap.containsKey(mf)) {
						byteArrayValuesMap.put(mf,
								new ArrayList<List<ByteBuffer>>());

					}
					measureTypeIsByteBuffer = true;
					break;
				}

				if (entry.getKey() == DataType.ListListCISByteBuffer) {
					if (!byteArrayValuesMap.containsKey(mf)) {
						byteArrayValuesMap.put(mf,
								new ArrayList<List<ByteBuffer>>());

					}
					measureTypeIsByteBuffer = true;
					break;
				}
			}

			// For numeric measures, the entries are tried in EnumMap order, which is DataType
			// declaration order, and the first non-null value is appended as a double. When every
			// value is null, nothing is appended for this record.
			if (!measureTypeIsByteBuffer) {

				if (!valuesMap.containsKey(mf)) {
					valuesMap.put(mf, new ArrayList<Double>());
				}

				for (Entry<DataType, Integer> entry : indexMap.entrySet()) {

					if (entry.getKey() == DataType.ListLong) {

						Long value = m.lLong.get(entry.getValue());
						if (value != null) {
							valuesMap.get(mf).add((double) value);
							break;
						}

					}
					else if (entry.getKey() == DataType.ListString) {
						String value = m.lString.get(entry.getValue());
						if (value != null) {
							// String measures are stored as their mapped id, looked up under the
							// name id source registered for measure i.
							String nameIdSource = cube.nameIdSourceForMeasureSet.get(i);
							int val = nameIdMap.get(nameIdSource).get(value);
							valuesMap.get(mf).add((double) val);
							break;
						}

						else {
                            // When the string slot is null, the long at the same index is used
                            // instead.
                            Long value1 = m.lLong.get(entry.getValue());
                            if (value1 != null) {
                                valuesMap.get(mf).add((double) value1);
                                break;
                            }
                        }

					} else if (entry.getKey() == DataType.ListListLong) {

						// List-valued measures contribute only their first element.
						ArrayList<Long> value = m.llLong.get(entry
								.getValue());
						if (value != null) {
							valuesMap.get(mf).add((double) value.get(0));
							break;
						}

					} else if (entry.getKey() == DataType.ListDouble) {
						Double value = m.lDouble.get(entry.getValue());
						if (value != null) {
							valuesMap.get(mf).add(value);
							break;
						}

					} else if (entry.getKey() == DataType.ListListDouble) {
						ArrayList<Double> value = m.llDouble.get(entry
								.getValue());

						if (value != null) {
							valuesMap.get(mf).add(value.get(0));
							break;
						}
					}
				}
			} else {
				// PCSA buffers go through trimPCSA, while CIS buffers are stored unchanged. A
				// single buffer is wrapped in a one-element list, so every stored value is a list.
				for (Entry<DataType, Integer> entry : indexMap.entrySet()) {
					if (entry.getKey() == DataType.ListPCSAByteBuffer) {
						ByteBuffer value = m.lpcsaByteBuffer.get(entry
								.getValue());
						if (value != null) {
							ArrayList<ByteBuffer> list = new ArrayList<ByteBuffer>();
							list.add(value);
							byteArrayValuesMap.get(mf).add(trimPCSA(list));
							break;
						}
					}
					if (entry.getKey() == DataType.ListListPCSAByteBuffer) {
						ArrayList<ByteBuffer> value = m.llpcsaByteBuffer.get(entry.getValue());
						if (value != null) {
							byteArrayValuesMap.get(mf).add(trimPCSA(value));
							break;
						}
					} else if (entry.getKey() == DataType.ListCISByteBuffer) {
						ByteBuffer value = m.lcisByteBuffer
								.get(entry.getValue());
						if (value != null) {
							ArrayList<ByteBuffer> list = new ArrayList<ByteBuffer>();
							list.add(value);
							byteArrayValuesMap.get(mf).add(list);
							break;
						}
					} else if (entry.getKey() == DataType.ListListCISByteBuffer) {
						ArrayList<ByteBuffer> value = m.llcisByteBuffer.get(entry.getValue());
						if (value != null) {
							byteArrayValuesMap.get(mf).add(value);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * each line contains dimension set and measure set. dimension set contain
	 * dimension token and measure set contains measure token
	 * contains both nameId generation and staging part
	 * @throws Exception
	 */
	void readFiles(String fileType) throws Exception {
		// Class.forName with one argument initializes the named class, running its static
		// initializers before any cube map lookup below.
		Class.forName("com.welmerix.mapred." + solution + ".cube.ExportableCube");
		Class cubeNameClass = Class.forName("com.welmerix.mapred." + solution + ".cube.CubeName");
		// Reused for every text line of every file in both passes.
		DimensionSet d = new DimensionSet();
		MeasureSet m = new MeasureSet();
		// Name id source to the distinct strings seen, filled by the first pass.
		HashMap<String, HashSet<String>> stringListMap = new HashMap<String, HashSet<String>>();
		
		for (String file : fileList) {
			if (fileType.equals("Seq")) { // binary type
				Configuration config = new Configuration();
				FileSystem.setDefaultUri(config, new URI(uri));
				Path path = new Path(file);
				// Key and value instances come from the classes named in the file header, and
				// reader.next refills the same two instances for each record.
				SequenceFile.Reader reader = new SequenceFile.Reader(FileSystem.get(config), path, config);
				DimensionSet key = (DimensionSet) reader.getKeyClass().newInstance();
				MeasureSet value = (MeasureSet) reader.getValueClass().newInstance();
				while (reader.next(key, value)) {
					addListOfStrings(cubeNameClass, key, value, stringListMap);
				}
				reader.close();
			} else { // text type
	
				BufferedReader reader = null;
		        // The first pass reads text as UTF-8, and so does the second pass. Both passes
		        // must see the same strings for the id lookups
		        // to match.
		        reader = new BufferedReader( new InputStreamReader(new DataInputStream(new FileInputStream(file)), "UTF-8"));	        
		        String line;
		        while ((line = reader.readLine()) != null) {		   	
		        	parseLine(line, d, m);
					// Fetch List of strings and add to stringListMap
		        	addListOfStrings(cubeNameClass, d, m, stringListMap);
		        }		        
			}
		}
		//if filelist is not empty call insta else not
		
		if (!fileList.isEmpty()) {
			// Mapping is fetched only when strings were collected. On a TException, every source
			// is fetched again from the first one after sleep seconds, and the loop ends only when
			// all succeed; other exceptions propagate. StringNameType.valueOf throws
			// IllegalArgumentException for a source name it lacks.
			if (!stringListMap.isEmpty()) {
				while (true) {
					try {
						TCustomSocket transport = (TCustomSocket)this.transport;
						transport.setKeepAlive(true);
						transport.open();
						for (String nameIdSource : stringListMap.keySet()) {
							ArrayList<String> nameList = new ArrayList<String>(
									stringListMap.get(nameIdSource));
							if(useNoReserveStringIDMapAPI) {
								nameIdMap.put(
										nameIdSource,
										client.generateAndPersistString2IdMappingNoReserve(
												StringNameType.valueOf(nameIdSource),
												nameList));
							}
							else {
							nameIdMap.put(
									nameIdSource,
									client.generateAndPersistString2IdMapping(
											StringNameType
													.valueOf(nameIdSource),
											nameList));
						}
						}
						break;
	
					} catch (TException e) {
						System.out.println("Error retrieving name-id mapping from Insta. Retrying in "
										+ sleep + " seconds");
						Thread.sleep(sleep * 1000);
					} finally {
						transport.close();
					}
				}
			}
		}
		else {
			System.out.println("file list is empty, not going to insta for name-id mapping.");
		}
		// The second pass stages records, and must follow the mapping fetch because stage looks up
		// ids in nameIdMap.
		for (String file : fileList) {
			if (fileType.equals("Seq")) { // binary type
				Configuration config = new Configuration();
				FileSystem.setDefaultUri(config, new URI(uri));
				Path path = new Path(file);
				SequenceFile.Reader reader = new SequenceFile.Reader(
						FileSystem.get(config), path, config);
				DimensionSet key = (DimensionSet) reader.getKeyClass()
						.newInstance();
				MeasureSet value = (MeasureSet) reader.getValueClass()
						.newInstance();
				while (reader.next(key, value)) {
					stage(cubeNameClass, key, value);
				}
				reader.close();
			} else { // text type

				BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					parseLine(line, d, m);
					stage(cubeNameClass, d, m);
				}
			}
		}
		
		// With no staged record, one empty bin per selected bin class is built at the configured
		// timestamp, so the export step still has bins to send.
		if(bins.isEmpty()){
			System.out.println("creating empty bin...");
			createEmptyBin();
		}
	}	

		
	
	/**
	 * Walks every exportable cube's properties. Bin classes shared by several cubes get a single
	 * bin, and an empty binClasses set selects every class.
	 */
	private void createEmptyBin() {
		
		HashMap<String, BinTraffic> bc = new HashMap<String, BinTraffic>();
		bins.put(timestamp, bc);
		
		for(Integer cubeId : ExportableCubeMap.cubeMap.keySet()){
			ArrayList<CubeProperty> cubePropertyLst = ExportableCubeMap.cubeMap.get(cubeId);
			for(CubeProperty cubeProperty : cubePropertyLst){
				String binClass = cubeProperty.binClass;
				if (binClasses.isEmpty() || binClasses.contains(binClass)) {
				    if(!bins.get(timestamp).containsKey(binClass)) {
						BinTraffic bin = new BinTraffic();
						bin.gBinMap = new HashMap<String, GBinTraffic>();
						bin.validity = BinValidity.BV_VALID;
						bin.timeStamp = timestamp;
						bin.setAggregationInterval(aggregationInterval);
						bins.get(timestamp).put(binClass, bin);
					}
				}
			}
		}
	}
	/**
	 * Prints each granularity key with its GBinTraffic's string form; export calls it only in
	 * verbose mode.
	 */
	private void dumpBin(BinTraffic bin) {
		System.out.println("Dumping bin for ts = " + bin.timeStamp);
		Iterator<Entry<String, GBinTraffic>> itr = bin.gBinMap.entrySet().iterator();
		while (itr.hasNext()) {
			Entry<String, GBinTraffic> pairs = itr.next();
			System.out.println(pairs.getKey() + " " +pairs.getValue());
		}
	}

	/**
	 * A value of 1 persists each bin separately through export. A value of 0 sends every timestamp
	 * in one batch. Any other n sends the bins of n timestamps, across all their bin classes, per
	 * persistBins call.
	 */
	void exportBinWise(int numBinsToPersistOneTime) throws InterruptedException {
		int totalBins = bins.size();
		Logger.log(LogLevel.NOTICE, "exportBinWise()  Number of different timestamp bins to be exported (binsToPersistOneTime is associated with this)  : ", totalBins);
		Logger.log(LogLevel.NOTICE, "exportBinWise()  Total number of Bins to be exported actually  : " , getTotalNumBins());		
		int binCounter = 0;
		if(numBinsToPersistOneTime == 1)
		{
			export();
		}
		
		else {
			if(numBinsToPersistOneTime == 0) {// This means that export all the bins in one go 
				numBinsToPersistOneTime = totalBins;
			}
			for(Entry<Long, HashMap<String, BinTraffic>> tsEntry : bins.entrySet()){
				for(String binClass : tsEntry.getValue().keySet()){
					if(!binListMap.containsKey(binClass)){
						binListMap.put(new String(binClass), new ArrayList<BinTraffic>());
					}
					binListMap.get(binClass).add(tsEntry.getValue().get(binClass));
				}
				binCounter++;
				// Flushes every n timestamps and at the last one: with 5 timestamps and n = 2,
				// batches are sent after the 2nd, 4th and 5th. When n exceeds the count, for
				// example 10 with 3 timestamps, only the final flush happens.
				if((totalBins - binCounter == 0) || (totalBins >= numBinsToPersistOneTime && (binCounter % numBinsToPersistOneTime) == 0)) {
					while(true) {
						try {
							TCustomSocket transport = (TCustomSocket)this.transport;
							transport.setKeepAlive(true);
							transport.open();
							client.persistBins(serviceId, binListMap);
							break;
						} catch (TException e) {
							e.printStackTrace();
							System.out.println("Error persisting bin to PS. Retrying in "
									+ sleep + " seconds");
							Thread.sleep(sleep * 1000);
						} finally {
							transport.close();
							
						}
						
					}
					// A fresh map keeps the next batch from resending bins already persisted.
					binListMap = new HashMap<String, List<BinTraffic>>();
				}
			}	
		}
		
	}
	
	/**
	 * Counts bins across all timestamps, so two bin classes at each of three timestamps give 6.
	 */
	int getTotalNumBins() {
		int numBins = 0;
		for(Entry<Long, HashMap<String, BinTraffic>> tsEntry : bins.entrySet()){
			numBins += tsEntry.getValue().size();
		}
		return numBins;
	}

	/**
	 * Sends one persistTrafficBin call per bin, in timestamp order, retrying each one until it
	 * succeeds before moving on.
	 */
	void export() throws InterruptedException {

		System.out.println("Bins available: " + bins.size());
		for (Entry<Long, HashMap<String, BinTraffic>> tsEntry : bins.entrySet()) {

			for (Entry<String, BinTraffic> binClassEntry : tsEntry.getValue().entrySet()) {
				if(verbose) {
					dumpBin(binClassEntry.getValue());
				}

				while (true) {
					try {
						TCustomSocket transport = (TCustomSocket)this.transport;
						transport.setKeepAlive(true);
						transport.open();
						client.persistTrafficBin(serviceId,
								binClassEntry.getKey(), binClassEntry.getValue());// binclass,
																					// bin

						break;
					} catch (TException e) {
						e.printStackTrace();
						System.out
								.println("Error persisting bin to PS. Retrying in "
										+ sleep + " seconds");
						Thread.sleep(sleep * 1000);
					} finally {
						transport.close();
						
					}
					

				}

			}
		}
	}

	/**
	 * Required keys are uri, solution_name, file_type, timestamp, aggregationInterval, files,
	 * binClasses and ps. When absent, trimPCSA defaults to true, useNoreserveInstaAPI to false,
	 * binsToPersistOneTime to 1 and verbose to false.
	 */
	public static void main(String[] args) throws Exception {

		/**
		 * the first argument is the json conf file
		 * the json file contains any number of file names
		 * from json conf files read uri, solution name, filetype, timestamp, aggregationInterval,
		 * trimPCSA, useNoreserveInstaAPI, timezone if available, binsToPersistOneTime(batchSize),
		 * verbose(dumping bins to stdout), fileList, binClass, binclassGranSuffix
		 * json file also contain ps detail like host , port, wait time in event of misfortune
		 */
		if (args.length < 1 || args[0].equals("-h")) {
			System.err.println("Usage: <config.json>");
			return;
		}
		String jsonFileName = args[0];
		JsonObject json = (JsonObject) new JsonParser().parse(new BufferedReader(new FileReader(jsonFileName)));
		String uri = json.get("uri").getAsString();
		String solution = json.get("solution_name").getAsString();
		String fileType = json.get("file_type").getAsString();
		long timestamp = json.get("timestamp").getAsLong();
		long aggregationInterval = json.get("aggregationInterval").getAsLong();
		boolean trimPCSA = json.has("trimPCSA") ? json.get("trimPCSA").getAsBoolean() : Boolean.TRUE;
		boolean useNoReserveStringIDMapAPI = json.has("useNoreserveInstaAPI") ? json.get("useNoreserveInstaAPI").getAsBoolean() : Boolean.FALSE; 
		String timeZone = null;
		if(json.has("timeZone")){
			timeZone = json.get("timeZone").getAsString();
		}
		int binsToPersistOneTime = 1;
		JsonElement jElement = json.get("binsToPersistOneTime");
		Logger.log(LogLevel.NOTICE, " json.get(binsToPersistOneTime)  jElement =", jElement);
		if (jElement != null) {
			binsToPersistOneTime = jElement.getAsInt();
		}
		JsonElement je = json.get("verbose");
		boolean verbose = false;
		if (je != null) {
			verbose = je.getAsBoolean();
		}
		// Only Seq and Text are accepted; readFiles treats anything other than Seq as text.
		if (!fileType.equals("Seq") && !fileType.equals("Text")) {
			System.err.println("FileType(arg#5) should be Text or Seq");
			return;
		}
		
		ArrayList<String> files = new ArrayList<String>();
		JsonArray jarray = (JsonArray) json.get("files");
		for (JsonElement e : jarray) {
			files.add(e.getAsString());
		}

		HashSet<String> binClasses = new HashSet<String>();
		jarray = (JsonArray) json.get("binClasses");

		// A missing binClasses array stops the run before any file is read, but an empty array is
		// accepted.
		if (jarray != null) {
			for (JsonElement e : jarray) {
				binClasses.add(e.getAsString());
			}
		} else {
			System.err
					.println("BinClasses to be exported are not set. Please set binClasses parameter in config.json to export the data");
			return;
		}

		String binClassSuffix = null;
		if(json.has("binClassGranSuffix")){
			binClassSuffix = json.get("binClassGranSuffix").getAsString();
		}

		Logger.log(LogLevel.NOTICE, "  binClasses ", binClasses);
		Logger.log(LogLevel.NOTICE, "  binClassGranSuffix ", binClassSuffix);
		/**Read Details about the PS
		 */
		JsonObject psInfo = (JsonObject) json.get("ps");
		String psHost = psInfo.get("host").getAsString();
		int psPort = psInfo.get("port").getAsInt();
		int waitTime = psInfo.get("wait_time").getAsInt();

		try {
			
			// A single socket serves the whole run; the exporter opens and closes it around each
			// remote call.
			TCustomSocket mysocket = new TCustomSocket(psHost, psPort);
			mysocket.setKeepAlive(true);
			TTransport transport = mysocket;
			
			TProtocol proto = new TBinaryProtocol(transport);
			InstaService.Client client = new InstaService.Client(proto);
			Exporter ce = new Exporter(files, transport, client, solution,
					waitTime, timestamp, uri, aggregationInterval, binClasses,
					verbose, timeZone, trimPCSA, useNoReserveStringIDMapAPI,
					binClassSuffix);
			ce.readFiles(fileType);
			// Only the export step is timed, reported in whole seconds.
			long exportStartTime = System.currentTimeMillis();
			Logger.log(LogLevel.NOTICE, " calling  exportBinWise() binsToPersistOneTime: ", binsToPersistOneTime);
			ce.exportBinWise(binsToPersistOneTime);
			long exportEndTime = System.currentTimeMillis();
			Logger.log(LogLevel.NOTICE, " time taken to export data : ", (exportEndTime-exportStartTime)/1000);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * When enabled, each buffer whose width reported by PCSAFunction differs from 4104 is replaced
	 * by a copy of that width, and buffers of exactly 4104 are kept. When disabled, the input list
	 * is returned unchanged.
	 */
	private List<ByteBuffer> trimPCSA(List<ByteBuffer> bufferList) {

		if (trimPCSA) {
			List<ByteBuffer> trimmedList = new ArrayList<ByteBuffer>();
			BinaryFunction bf = new PCSAFunction();
			for (ByteBuffer buffer : bufferList) {
				int bufferWidth = bf.getByteArrayWidth(buffer);
				if (bufferWidth != 4104) {

					ByteBuffer trimmedBuffer = trimByteBuffer(buffer,
							bufferWidth);
					trimmedList.add(trimmedBuffer);
				} else {
					trimmedList.add(buffer);
				}
			}
			return trimmedList;
		}
		return bufferList;
	}

	/**
	 * Copies the first limit bytes of the backing array from index 0, regardless of position or
	 * array offset. The buffer must be array-backed, or array() throws, and limit must not exceed
	 * the array length.
	 */
	private ByteBuffer trimByteBuffer(ByteBuffer byteBuffer, int limit) {

		byte[] bytes = new byte[limit];
		System.arraycopy(byteBuffer.array(), 0, bytes, 0, limit);
		return ByteBuffer.wrap(bytes);
	}

}
