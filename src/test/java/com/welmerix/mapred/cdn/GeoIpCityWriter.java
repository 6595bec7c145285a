package com.welmerix.mapred.cdn;

import com.maxmind.geoip.LookupService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Writes a tiny GeoIP city-edition (rev 1) database in the legacy binary format that geoip-api's
 * LookupService reads: a bit trie over IPv4 of 3-byte record pairs, the city records after it and
 * the structure info at the end. Entries are "a.b.c.d/len,country,region,city".
 *   java -cp ... com.welmerix.mapred.cdn.GeoIpCityWriter out.dat 198.51.100.0/24,US,CA,Fresno ...
 */
public final class GeoIpCityWriter {

	/**
	 * Each entry is {address, prefix length, record offset}.
	 */
	private final List<long[]> nets = new ArrayList<long[]>();
	private final ByteArrayOutputStream records = new ByteArrayOutputStream();
	private final List<int[]> nodes = new ArrayList<int[]>();

	public GeoIpCityWriter() {
		records.write(0); // record offset 0 would read as "not found"
	}

	public GeoIpCityWriter add(String cidr, String country, String region, String city) throws Exception {
		String[] p = cidr.split("/");
		long ip = 0;
		for (String b : p[0].split("\\.")) {
			ip = (ip << 8) | Integer.parseInt(b);
		}
		// The offset is taken before the record is written, so it points at the country byte; the
		// first is 1.
		nets.add(new long[] { ip, Integer.parseInt(p[1]), records.size() });
		// The country byte is the index in LookupService's private static country table, read by
		// reflection.
		Field f = LookupService.class.getDeclaredField("countryCode");
		f.setAccessible(true);
		records.write(Arrays.asList((String[]) f.get(null)).indexOf(country));
		for (String s : new String[] { region, city, "" }) {
			records.write(s.getBytes(StandardCharsets.ISO_8859_1));
			records.write(0);
		}
		records.write(new byte[9], 0, 9); // latitude, longitude, metro/area code
		return this;
	}

	/** Node index, or -1 - record offset for a leaf, or Integer.MIN_VALUE for no data. */
	private int build(long prefix, int depth) {
		long[] inside = null;
		for (long[] n : nets) {
			// Example: a /24 gives 0xFFFFFF00; dmask does the same for the current depth.
			long mask = n[1] == 0 ? 0 : (0xFFFFFFFFL << (32 - n[1])) & 0xFFFFFFFFL;
			long dmask = depth == 0 ? 0 : (0xFFFFFFFFL << (32 - depth)) & 0xFFFFFFFFL;
			// A covering net no longer than the depth ends the branch as a leaf, so it hides any
			// longer net under it; the first such in list order wins.
			if (n[1] <= depth && (prefix & mask) == (n[0] & mask)) {
				return (int) (-1 - n[2]);
			}
			// A longer net below this prefix means the branch must split further.
			if (n[1] > depth && (n[0] & dmask) == prefix) {
				inside = n;
			}
		}
		if (inside == null) {
			return Integer.MIN_VALUE;
		}
		// The node is added before its children, so the root is index 0 and parents precede
		// children.
		int idx = nodes.size();
		int[] node = new int[2];
		nodes.add(node);
		node[0] = build(prefix, depth + 1);
		node[1] = build(prefix | (1L << (31 - depth)), depth + 1);
		return idx;
	}

	public void write(File file) throws IOException {
		nodes.clear();
		// No entries or a /0 leave no node at the root to write.
		if (build(0, 0) < 0) {
			throw new IllegalStateException("give at least one prefix longer than /0");
		}
		int segments = nodes.size();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int[] node : nodes) {
			for (int v : node) {
				// Values at or past segments are leaves: segments itself is no data, segments +
				// offset a record. Example: 3 nodes, offset 1 gives 4.
				int x = v == Integer.MIN_VALUE ? segments : v < 0 ? segments + (-1 - v) : v;
				// Three bytes, low first, so every value must stay below 2^24.
				out.write(new byte[] { (byte) x, (byte) (x >> 8), (byte) (x >> 16) }, 0, 3);
			}
		}
		records.writeTo(out);
		// Trailer: three 0xFF bytes, the edition byte, then the node count in three bytes, low
		// first.
		out.write(new byte[] { -1, -1, -1, 2, (byte) segments, (byte) (segments >> 8), (byte) (segments >> 16) }, 0, 7);
		Files.write(file.toPath(), out.toByteArray());
	}

	public static void main(String[] args) throws Exception {
		GeoIpCityWriter w = new GeoIpCityWriter();
		for (int i = 1; i < args.length; i++) {
			// Limit 4 lets the city keep its commas.
			String[] t = args[i].split(",", 4);
			w.add(t[0], t[1], t[2], t[3]);
		}
		w.write(new File(args[0]));
	}
}
