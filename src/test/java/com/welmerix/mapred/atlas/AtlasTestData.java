package com.welmerix.mapred.atlas;

import com.welmerix.MemSerializer;
import com.welmerix.mapred.atlas.annotation.Annotation;
import com.welmerix.mapred.atlas.cube.CubeName;
import com.welmerix.mapred.atlas.cube.SUBCR_IBDimension;
import com.welmerix.mapred.atlas.cube.SUBCR_IBMeasure;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mph.IMPH;
import com.welmerix.utilities.naivetrie.NaiveTrie;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.BytesWritable;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.SequenceFile;
import org.apache.thrift.TBase;

/**
 * Input files, configs and output reading for the atlas job tests.
 */
public final class AtlasTestData {

	/** Start of the hour bin the test records fall in. */
	public static final int BIN = 1699999200;

	/**
	 * One default Configuration serves every writer and reader here, so all files are written and
	 * read with the same settings.
	 */
	private static final Configuration CONF = new Configuration();

	private AtlasTestData() {
	}

	/** An IPv4 address as the records hold it. */
	public static int ip(int a, int b, int c, int d) {
		// Packs the octets big-endian with no masking, so each one must lie in 0..255 or it spills
		// into its neighbour. For example, ip(10, 1, 0, 1) = 167772160 + 65536 + 1 = 167837697,
		// and a first octet of 128 or more gives a negative int.
		return (a << 24) | (b << 16) | (c << 8) | d;
	}

	/** A SequenceFile of serialised Thrift records, as the collectors write them. */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static File records(File file, TBase... records) throws Exception {
		// Keys are record indexes and values are the serialised bytes, one entry per record in
		// argument order.
		SequenceFile.Writer w = SequenceFile.createWriter(CONF, SequenceFile.Writer.file(new Path(file.getAbsolutePath())),
				SequenceFile.Writer.keyClass(LongWritable.class), SequenceFile.Writer.valueClass(BytesWritable.class));
		MemSerializer serializer = new MemSerializer(1024);
		// Keys run 0, 1, 2, ... in the order the records are passed.
		long i = 0;
		for (TBase r : records) {
			w.append(new LongWritable(i++), new BytesWritable(serializer.serialize(r)));
		}
		// The file has to be closed before a job can read everything appended to it.
		w.close();
		return file;
	}

	/** A SequenceFile of cube rows: dimension set, measure set, dimension set, ... */
	public static File cubes(File file, Object... rows) throws Exception {
		// Keys are dimension sets and values are measure sets, matching the rows jobs write.
		SequenceFile.Writer w = SequenceFile.createWriter(CONF, SequenceFile.Writer.file(new Path(file.getAbsolutePath())),
				SequenceFile.Writer.keyClass(DimensionSet.class), SequenceFile.Writer.valueClass(MeasureSet.class));
		// rows must alternate dimension set and measure set and have even length; an odd length
		// throws at rows[i + 1].
		for (int i = 0; i < rows.length; i += 2) {
			w.append(rows[i], rows[i + 1]);
		}
		w.close();
		return file;
	}

	/** A subscriber IB row of one port range, as the subscriberib job writes it. */
	public static Object[] subscriberIb(long session, int publicIp, int privateIp, long portStart, long portEnd,
			Long start, Long end, String imsi, String mdn) {
		// Every list measure holds exactly one element, Flag is always 0 and DummyIP repeats the
		// public IP. A null start or end becomes a one-element list holding null, which describe
		// prints as "[null]".
		DimensionSet d = SUBCR_IBDimension.newDimensionSet();
		SUBCR_IBDimension.Session.setLong(d, session);
		SUBCR_IBDimension.IP.setLong(d, (long) publicIp);
		MeasureSet m = SUBCR_IBMeasure.newMeasureSet();
		SUBCR_IBMeasure.PortStart.setListLong(m, list(portStart));
		SUBCR_IBMeasure.PortEnd.setListLong(m, list(portEnd));
		SUBCR_IBMeasure.StartTime.setListLong(m, list(start));
		SUBCR_IBMeasure.EndTime.setListLong(m, list(end));
		SUBCR_IBMeasure.Flag.setListLong(m, list(0L));
		SUBCR_IBMeasure.PrivateIP.setLong(m, (long) privateIp);
		SUBCR_IBMeasure.DummyIP.setLong(m, (long) publicIp);
		SUBCR_IBMeasure.IMSI.setString(m, imsi);
		SUBCR_IBMeasure.MDN.setString(m, mdn);
		return new Object[] {d, m};
	}

	/**
	 * Returns a mutable copy and keeps null elements. A single Long argument that is null gives a
	 * list of one null.
	 */
	public static ArrayList<Long> list(Long... values) {
		return new ArrayList<Long>(Arrays.asList(values));
	}

	/**
	 * A copy of a shipped config in dir, with each path of the replacements (path, new path, ...)
	 * put in place of the placeholder it names.
	 */
	public static String config(File dir, String shipped, String... replacements) throws Exception {
		// shipped is read relative to the working directory. A placeholder the file does not
		// contain throws, so a renamed path fails the test instead of quietly leaving the shipped
		// one in place. replace swaps every occurrence.
		String json = new String(Files.readAllBytes(new File(shipped).toPath()), StandardCharsets.UTF_8);
		for (int i = 0; i < replacements.length; i += 2) {
			if (!json.contains(replacements[i])) {
				throw new IllegalArgumentException(shipped + " does not name " + replacements[i]);
			}
			json = json.replace(replacements[i], replacements[i + 1]);
		}
		// The copy keeps the shipped name, so a second call for the same config in the same dir
		// overwrites the first.
		File copy = new File(dir, new File(shipped).getName());
		Files.write(copy.toPath(), json.getBytes(StandardCharsets.UTF_8));
		return copy.getPath();
	}

	/** Every row of a job's SequenceFile output, in file order. */
	public static List<Object[]> rows(File dir) throws Exception {
		// Calling values() initialises the CubeName enum before any DimensionSet is read.
		CubeName.values();
		// Only part- files are read, so markers and checksum files are skipped. Sorting by name
		// keeps part-r-00000 ahead of part-r-00001. A missing dir gives null here and fails at the
		// sort.
		File[] parts = dir.listFiles((d, name) -> name.startsWith("part-"));
		Arrays.sort(parts);
		List<Object[]> rows = new ArrayList<Object[]>();
		for (File part : parts) {
			SequenceFile.Reader r = new SequenceFile.Reader(CONF, SequenceFile.Reader.file(new Path(part.getAbsolutePath())));
			DimensionSet d = new DimensionSet();
			MeasureSet m = new MeasureSet();
			while (r.next(d, m)) {
				rows.add(new Object[] {d, m});
				// next fills the objects passed to it, so each row needs fresh ones or every list
				// entry would be the same last row.
				d = new DimensionSet();
				m = new MeasureSet();
			}
			r.close();
		}
		return rows;
	}

	/** The rows of one cube, in file order. */
	public static List<Object[]> rows(File dir, CubeName cube) throws Exception {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Object[] row : rows(dir)) {
			// A job may write several cubes into one output, and the cube id tells them apart.
			if (((DimensionSet) row[0]).getCubeId() == cube.getId()) {
				rows.add(row);
			}
		}
		return rows;
	}

	/**
	 * The annotations keep what their init loads in static fields and load it only once a JVM, as
	 * each task of a cluster job runs in a JVM of its own. Tests running jobs in one JVM drop it
	 * before and after each test, so no job sees what another one loaded.
	 */
	public static void resetAnnotations() throws Exception {
		// Only fields declared by each annotation's own class are cleared; inherited fields keep
		// their values.
		for (Annotation a : Annotation.values()) {
			clear(a.getAnnotation().getClass(), a.getAnnotation());
		}
		// This static map sits outside the annotation classes, so it is dropped by name.
		Field map = Class.forName("com.welmerix.mapred.atlas.annotation.subib.IPBasedDataSet").getDeclaredField("subscriberMap");
		map.setAccessible(true);
		map.set(null, null);
	}

	private static void clear(Class<?> c, Object annotation) throws Exception {
		for (Field f : c.getDeclaredFields()) {
			Class<?> t = f.getType();
			// Final fields are skipped because Field.set cannot assign them. Only container-like
			// types are cleared, which leaves config scalars in place.
			if (!Modifier.isFinal(f.getModifiers()) && (Map.class.isAssignableFrom(t) || Collection.class.isAssignableFrom(t)
					|| t.getName().startsWith("gnu.trove.") || t == IMPH.class || t == NaiveTrie.class)) {
				f.setAccessible(true);
				// A static field takes a null receiver.
				f.set(Modifier.isStatic(f.getModifiers()) ? null : annotation, null);
			}
		}
	}
}
