package com.welmerix.mapred.midm;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmerix.MemSerializer;
import com.welmerix.mapred.atlas.cube.SUBCR_IBDimension;
import com.welmerix.mapred.atlas.cube.SUBCR_IBMeasure;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.CubeMap;
import com.welmerix.mapred.midm.cube.CubeName;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.BytesWritable;
import org.apache.hadoop.io.NullWritable;
import org.apache.hadoop.io.SequenceFile;
import org.apache.thrift.TBase;

/**
 * Input the midm job tests make: subscriber IB records, serialised Thrift records and configs
 * copied from conf/midm with the user's own ib files pointed elsewhere.
 */
public final class MidmTestData {

	private MidmTestData() {
	}

	/**
	 * Returns a mutable ArrayList because subscriber takes ArrayList; elements may be null, as
	 * list((Long) null) gives an entry with no end time.
	 */
	public static ArrayList<Long> list(Long... values) {
		return new ArrayList<Long>(Arrays.asList(values));
	}

	/** A SequenceFile of SUBCR_IB records, as the atlas subscriber IB job writes it. */
	public static SequenceFile.Writer subscriberIb(File file) throws IOException {
		// Creates missing parent directories, such as the hour path EnrJobTest uses, before the
		// writer opens the file.
		file.getParentFile().mkdirs();
		// The writer comes back open; callers append with subscriber and must close it before a
		// job reads the file.
		return SequenceFile.createWriter(new Configuration(), SequenceFile.Writer.file(new Path(file.getAbsolutePath())),
				SequenceFile.Writer.keyClass(DimensionSet.class), SequenceFile.Writer.valueClass(MeasureSet.class));
	}

	/** One subscriber: public IP, private IP, IMSI, MDN and its parallel port, time and flag lists. */
	public static void subscriber(SequenceFile.Writer w, long ip, long privateIp, String imsi, String mdn,
			ArrayList<Long> portStart, ArrayList<Long> portEnd, ArrayList<Long> start, ArrayList<Long> end,
			ArrayList<Long> flag) throws IOException {
		// Session is always 1. The five lists are read together by index, so callers keep them the
		// same length.
		DimensionSet d = SUBCR_IBDimension.newDimensionSet();
		SUBCR_IBDimension.Session.setLong(d, 1L);
		SUBCR_IBDimension.IP.setLong(d, ip);
		MeasureSet m = SUBCR_IBMeasure.newMeasureSet();
		SUBCR_IBMeasure.PortStart.setListLong(m, portStart);
		SUBCR_IBMeasure.PortEnd.setListLong(m, portEnd);
		SUBCR_IBMeasure.StartTime.setListLong(m, start);
		SUBCR_IBMeasure.EndTime.setListLong(m, end);
		SUBCR_IBMeasure.Flag.setListLong(m, flag);
		SUBCR_IBMeasure.PrivateIP.setLong(m, privateIp);
		SUBCR_IBMeasure.IMSI.setString(m, imsi);
		SUBCR_IBMeasure.MDN.setString(m, mdn);
		w.append(d, m);
	}

	/** A SequenceFile of Thrift records serialised with MemSerializer, keyed by NullWritable. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void thriftSeq(File file, TBase... records) throws Exception {
		file.getParentFile().mkdirs();
		SequenceFile.Writer w = SequenceFile.createWriter(new Configuration(),
				SequenceFile.Writer.file(new Path(file.getAbsolutePath())),
				SequenceFile.Writer.keyClass(NullWritable.class), SequenceFile.Writer.valueClass(BytesWritable.class));
		// One serializer is reused for every record of the file.
		MemSerializer serializer = new MemSerializer(1024);
		for (TBase r : records) {
			w.append(NullWritable.get(), new BytesWritable(serializer.serialize(r)));
		}
		// Closed here, so the file is complete when this returns.
		w.close();
	}

	/** The annotation object of a conf/midm config. */
	public static JsonObject annotation(JsonObject config, String annotationClass) {
		// Gson returns the object held inside config, so callers that add to it change the config
		// itself.
		return config.getAsJsonObject("annotations").getAsJsonObject(annotationClass);
	}

	public static JsonObject readConfig(String path) throws IOException {
		FileReader reader = new FileReader(path);
		// The reader is closed even when parsing fails.
		try {
			return new JsonParser().parse(reader).getAsJsonObject();
		} finally {
			reader.close();
		}
	}

	/** An ib entry listing these files. */
	public static JsonObject fileList(File... files) {
		// Builds {"list": [...]} with absolute paths, so the entry does not depend on the working
		// directory.
		JsonArray list = new JsonArray();
		for (File f : files) {
			list.add(f.getAbsolutePath());
		}
		JsonObject ib = new JsonObject();
		ib.add("list", list);
		return ib;
	}

	public static File writeConfig(JsonObject config, File file) throws IOException {
		// Returns the file so a caller can pass getPath() straight to the job.
		Files.write(file.toPath(), config.toString().getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/**
	 * Registers the midm cubes again: cube ids are shared JVM-wide, and atlas's CubeName, loaded
	 * by other tests or test data, takes ids 0 to 4 too. A task JVM of a midm job has them as here.
	 */
	public static void registerMidmCubes() {
		// Called after the subscriber IB data, which uses atlas cube classes, is written and
		// before the job runs.
		for (CubeName c : CubeName.values()) {
			CubeMap.put(c.getId(), c.getCube());
		}
	}

	/** Clears a static field, as a fresh task JVM would have it. */
	public static void clearStatic(String className, String... fields) throws Exception {
		for (String field : fields) {
			// setAccessible lets private fields be cleared; set(null, null) needs a static,
			// non-final reference field and throws for a primitive or final one.
			java.lang.reflect.Field f = Class.forName(className).getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	public static List<String> lines(File file) throws IOException {
		// Reads as UTF-8, the charset writeConfig uses.
		return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
	}
}
