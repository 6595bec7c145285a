// Stand-in for the maker's minimal perfect hash library, which no registry serves: a
// hash-and-displace minimal perfect hash of string keys, each slot holding a 32-bit fingerprint of
// its key and the index of its value. Keys are hashed with commons-codec's 128-bit MurmurHash3.
package com.welmerix.mph;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.MurmurHash3;

/**
 * The n keys are hashed into n / 4 buckets; for each bucket, largest first, a displacement d is
 * searched so that its keys fall in distinct free slots of the n slots. A lookup needs only the
 * bucket's d. Each slot keeps a fingerprint, so that a key that was not in the input is rejected
 * (wrongly accepted with odds of 1 in 2^32), and its value's index packed in as few bits as the
 * number of distinct values needs.
 */
public class MPH implements IMPH {

	private static final int KEYS_PER_BUCKET = 4;
	private static final long GOLDEN = 0x9E3779B97F4A7C15L;

	private InputData data;
	private int n;
	private int[] seeds = new int[0];
	private int[] fingerprints = new int[0];
	private int valueBits;
	private long[] valueIndex = new long[0];
	private String[] values = new String[0];

	/**
	 * An empty hash, to be loaded with fromHexString.
	 */
	public MPH() {
	}

	/**
	 * A hash to be built from data by compress.
	 *
	 * @param option callers always pass false; its meaning isn't visible from them and it is ignored
	 */
	public MPH(InputData data, boolean option) {
		this.data = data;
	}

	/**
	 * Reads every pair of the input data; a key given more than once keeps its last value.
	 */
	@Override
	public void compress() {
		if (data == null) {
			throw new IllegalStateException("No input data to build the hash from");
		}
		Map<String, String> pairs = new HashMap<String, String>();
		String[] kv = new String[2];
		data.reset();
		for (data.next(kv); kv[0] != null; data.next(kv)) {
			pairs.put(kv[0], kv[1]);
		}

		n = pairs.size();
		long[] h1 = new long[n];
		long[] h2 = new long[n];
		int[] value = new int[n];
		Map<String, Integer> valueIds = new HashMap<String, Integer>();
		List<String> valueList = new ArrayList<String>();
		int i = 0;
		for (Map.Entry<String, String> e : pairs.entrySet()) {
			long[] h = hash(e.getKey());
			h1[i] = h[0];
			h2[i] = h[1];
			Integer id = valueIds.get(e.getValue());
			if (id == null) {
				id = valueList.size();
				valueIds.put(e.getValue(), id);
				valueList.add(e.getValue());
			}
			value[i++] = id;
		}
		pairs = null;
		values = valueList.toArray(new String[valueList.size()]);
		valueBits = Math.max(1, 32 - Integer.numberOfLeadingZeros(Math.max(values.length - 1, 0)));

		// keys grouped by bucket: bucket b's keys are order[start[b]] .. order[start[b + 1] - 1]
		int r = Math.max(1, n / KEYS_PER_BUCKET);
		int[] start = new int[r + 1];
		for (i = 0; i < n; i++) {
			start[bucket(h1[i], r) + 1]++;
		}
		int maxSize = 0;
		for (int b = 0; b < r; b++) {
			maxSize = Math.max(maxSize, start[b + 1]);
			start[b + 1] += start[b];
		}
		int[] order = new int[n];
		int[] fill = new int[r];
		for (i = 0; i < n; i++) {
			int b = bucket(h1[i], r);
			order[start[b] + fill[b]++] = i;
		}
		// buckets by size, largest first
		int[] bySize = new int[maxSize + 2];
		for (int b = 0; b < r; b++) {
			bySize[maxSize - (start[b + 1] - start[b]) + 1]++;
		}
		for (int s = 0; s <= maxSize; s++) {
			bySize[s + 1] += bySize[s];
		}
		int[] bucketOrder = new int[r];
		for (int b = 0; b < r; b++) {
			bucketOrder[bySize[maxSize - (start[b + 1] - start[b])]++] = b;
		}

		seeds = new int[r];
		fingerprints = new int[n];
		valueIndex = new long[(int) (((long) n * valueBits + 63) / 64)];
		boolean[] used = new boolean[n];
		int[] slots = new int[maxSize];
		for (int b : bucketOrder) {
			int size = start[b + 1] - start[b];
			if (size == 0) {
				break;
			}
			int d = 0;
			while (!fits(h2, order, start[b], size, d, used, slots)) {
				if (++d < 0) {
					throw new IllegalStateException("No displacement places the keys of a bucket; duplicate key hashes?");
				}
			}
			seeds[b] = d;
			for (int k = 0; k < size; k++) {
				int key = order[start[b] + k];
				used[slots[k]] = true;
				fingerprints[slots[k]] = fingerprint(h1[key]);
				setValueIndex(slots[k], value[key]);
			}
		}
	}

	@Override
	public String lookUp(String key) {
		if (n == 0) {
			return null;
		}
		long[] h = hash(key);
		int slot = slot(h[1], seeds[bucket(h[0], seeds.length)]);
		if (fingerprints[slot] != fingerprint(h[0])) {
			return null;
		}
		return values[getValueIndex(slot)];
	}

	/**
	 * Layout: n, bucket count, value bits, value count, the values (UTF), the displacements, the
	 * fingerprints, the packed value indexes.
	 */
	@Override
	public String toHexString() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(n);
			out.writeInt(seeds.length);
			out.writeInt(valueBits);
			out.writeInt(values.length);
			for (String v : values) {
				out.writeUTF(v);
			}
			for (int s : seeds) {
				out.writeInt(s);
			}
			for (int f : fingerprints) {
				out.writeInt(f);
			}
			for (long v : valueIndex) {
				out.writeLong(v);
			}
			out.close();
			return Hex.encodeHexString(bytes.toByteArray());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void fromHexString(String hex) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(Hex.decodeHex(hex.trim())));
			n = in.readInt();
			seeds = new int[in.readInt()];
			valueBits = in.readInt();
			values = new String[in.readInt()];
			for (int i = 0; i < values.length; i++) {
				values[i] = in.readUTF();
			}
			for (int i = 0; i < seeds.length; i++) {
				seeds[i] = in.readInt();
			}
			fingerprints = new int[n];
			for (int i = 0; i < n; i++) {
				fingerprints[i] = in.readInt();
			}
			valueIndex = new long[(int) (((long) n * valueBits + 63) / 64)];
			for (int i = 0; i < valueIndex.length; i++) {
				valueIndex[i] = in.readLong();
			}
		} catch (DecoderException e) {
			throw new IllegalArgumentException("Not a minimal perfect hash in hex", e);
		} catch (IOException e) {
			throw new IllegalArgumentException("Truncated minimal perfect hash", e);
		}
	}

	/**
	 * Whether displacement d puts the bucket's keys in distinct free slots, which it leaves in
	 * slots.
	 */
	private boolean fits(long[] h2, int[] order, int first, int size, int d, boolean[] used, int[] slots) {
		for (int k = 0; k < size; k++) {
			int s = slot(h2[order[first + k]], d);
			if (used[s]) {
				return false;
			}
			for (int j = 0; j < k; j++) {
				if (slots[j] == s) {
					return false;
				}
			}
			slots[k] = s;
		}
		return true;
	}

	private static long[] hash(String key) {
		return MurmurHash3.hash128x64(key.getBytes(StandardCharsets.UTF_8));
	}

	private static int bucket(long h1, int r) {
		return (int) Long.remainderUnsigned(h1, r);
	}

	private int slot(long h2, int d) {
		long z = h2 + d * GOLDEN;
		z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
		z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
		z ^= z >>> 31;
		return (int) Long.remainderUnsigned(z, n);
	}

	private static int fingerprint(long h1) {
		return (int) (h1 >>> 32);
	}

	private void setValueIndex(int slot, int v) {
		for (int k = 0; k < valueBits; k++) {
			long bit = (long) slot * valueBits + k;
			if ((v & (1 << k)) != 0) {
				valueIndex[(int) (bit >>> 6)] |= 1L << bit;
			}
		}
	}

	private int getValueIndex(int slot) {
		int v = 0;
		for (int k = 0; k < valueBits; k++) {
			long bit = (long) slot * valueBits + k;
			if ((valueIndex[(int) (bit >>> 6)] & (1L << bit)) != 0) {
				v |= 1 << k;
			}
		}
		return v;
	}
}
