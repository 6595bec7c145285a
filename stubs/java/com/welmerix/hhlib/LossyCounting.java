// Stand-in for the maker's heavy-hitter library, which no registry serves: Manku-Motwani lossy
// counting, shared by the IPv4 and IPv6 calculators and heavyhitter.HeavyHitter.
package com.welmerix.hhlib;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lossy counting with error 1/width over weighted inserts. The stream of total weight N is cut in
 * buckets of width; each entry keeps its count f and the most it can have missed before it was
 * added, delta. Whenever N crosses a bucket boundary, entries with f + delta <= floor(N / width)
 * are dropped. So f <= true count <= f + delta, and a key whose true count exceeds N / width is
 * always kept.
 *
 * Serialized form: N (long), entry count (int), then per entry the key, f (long), delta (long).
 * Only subclasses that give a key layout (keySize, writeKey, readKey) can be serialized.
 */
public class LossyCounting<T> implements HeavyHitterCalc<T> {

	private static class Entry {
		long count;
		long delta;

		Entry(long count, long delta) {
			this.count = count;
			this.delta = delta;
		}
	}

	private final int width;
	private final int topN;
	private final Map<T, Entry> entries = new HashMap<T, Entry>();
	private long total;

	public LossyCounting(int width, int topN) {
		if (width < 1) {
			throw new IllegalArgumentException("Lossy counting width must be positive: " + width);
		}
		this.width = width;
		this.topN = topN;
	}

	/**
	 * Reads a serialized summary from index 0; a null or empty buffer is an empty summary.
	 */
	LossyCounting(ByteBuffer buffer, int width, int topN) {
		this(width, topN);
		if (buffer == null || buffer.limit() == 0) {
			return;
		}
		ByteBuffer b = buffer.duplicate();
		b.position(0);
		total = b.getLong();
		int n = b.getInt();
		for (int i = 0; i < n; i++) {
			T key = readKey(b);
			long count = b.getLong();
			entries.put(key, new Entry(count, b.getLong()));
		}
	}

	int keySize() {
		throw new UnsupportedOperationException("No key layout to serialize");
	}

	void writeKey(ByteBuffer b, T key) {
		throw new UnsupportedOperationException("No key layout to serialize");
	}

	T readKey(ByteBuffer b) {
		throw new UnsupportedOperationException("No key layout to serialize");
	}

	@Override
	public void insert(T key, long count) {
		if (count <= 0) {
			return;
		}
		long bucket = total / width;
		Entry e = entries.get(key);
		if (e != null) {
			e.count += count;
		} else {
			entries.put(key, new Entry(count, bucket));
		}
		total += count;
		if (total / width > bucket) {
			prune();
		}
	}

	/**
	 * A key missing from one side may have had up to that side's floor(N / width) there, so that
	 * is added to its delta.
	 */
	@Override
	public void union(HeavyHitterCalc<T> other) {
		LossyCounting<T> o = (LossyCounting<T>) other;
		long bucket = total / width;
		long otherBucket = o.total / o.width;
		for (Map.Entry<T, Entry> me : entries.entrySet()) {
			if (!o.entries.containsKey(me.getKey())) {
				me.getValue().delta += otherBucket;
			}
		}
		for (Map.Entry<T, Entry> me : o.entries.entrySet()) {
			Entry oe = me.getValue();
			Entry e = entries.get(me.getKey());
			if (e != null) {
				e.count += oe.count;
				e.delta += oe.delta;
			} else {
				entries.put(me.getKey(), new Entry(oe.count, oe.delta + bucket));
			}
		}
		total += o.total;
		prune();
	}

	@Override
	public List<Tuple<T>> getHeavyHitters() {
		List<Map.Entry<T, Entry>> all = new ArrayList<Map.Entry<T, Entry>>(entries.entrySet());
		Collections.sort(all, new Comparator<Map.Entry<T, Entry>>() {
			@Override
			public int compare(Map.Entry<T, Entry> a, Map.Entry<T, Entry> b) {
				return Long.compare(b.getValue().count, a.getValue().count);
			}
		});
		List<Tuple<T>> top = new ArrayList<Tuple<T>>();
		for (int i = 0; i < all.size() && i < topN; i++) {
			top.add(new Tuple<T>(all.get(i).getKey(), all.get(i).getValue().count));
		}
		return top;
	}

	@Override
	public long getTotalSum() {
		return total;
	}

	@Override
	public ByteBuffer serialize() {
		ByteBuffer b = ByteBuffer.allocate(12 + entries.size() * (keySize() + 16));
		b.putLong(total);
		b.putInt(entries.size());
		for (Map.Entry<T, Entry> me : entries.entrySet()) {
			writeKey(b, me.getKey());
			b.putLong(me.getValue().count);
			b.putLong(me.getValue().delta);
		}
		b.flip();
		return b;
	}

	private void prune() {
		long bucket = total / width;
		Iterator<Entry> it = entries.values().iterator();
		while (it.hasNext()) {
			Entry e = it.next();
			if (e.count + e.delta <= bucket) {
				it.remove();
			}
		}
	}
}
