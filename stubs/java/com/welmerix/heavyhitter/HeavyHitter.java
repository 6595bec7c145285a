// Stand-in for the maker's heavy-hitter library, which no registry serves: finds the uncategorized
// URLs and user agents above a support threshold, by hits and by bytes, with Manku-Motwani lossy
// counting.
package com.welmerix.heavyhitter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A string is a heavy hitter when it makes up at least the support fraction of all hits (or bytes)
 * counted. Lossy counting runs with error support / 10, so every such string is reported, and no
 * string below 9/10 of the support is.
 */
public class HeavyHitter implements IHeavyHitter {

	private final LossyCounter urlHits;
	private final LossyCounter urlBytes;
	private final LossyCounter uaHits;
	private final LossyCounter uaBytes;

	/**
	 * @param support heavy-hitter threshold, a fraction between 0 and 1
	 */
	public HeavyHitter(float support) {
		if (!(support > 0 && support < 1)) {
			throw new IllegalArgumentException("Heavy-hitter support must be between 0 and 1: " + support);
		}
		urlHits = new LossyCounter(support);
		urlBytes = new LossyCounter(support);
		uaHits = new LossyCounter(support);
		uaBytes = new LossyCounter(support);
	}

	/**
	 * Counts one hit of bytes for a URL that was not categorized.
	 */
	public void addUncategorizedUrl(String url, long bytes) {
		urlHits.add(url, 1);
		urlBytes.add(url, bytes);
	}

	/**
	 * Counts one hit of bytes for a user agent that was not categorized.
	 */
	public void addUncategorizedUA(String ua, long bytes) {
		uaHits.add(ua, 1);
		uaBytes.add(ua, bytes);
	}

	@Override
	public long getTotalNumberOfUncategorizedUrlsProcessed() {
		return urlHits.total;
	}

	@Override
	public long getTotalNumberOfUncategorizedUAProcessed() {
		return uaHits.total;
	}

	@Override
	public long getTotalTonnageOfUncategorizedUrls() {
		return urlBytes.total;
	}

	@Override
	public long getTotalTonnageOfUncategorizedUAs() {
		return uaBytes.total;
	}

	@Override
	public Map<String, Long> getTotalUncategorizedTonnageInUrl() {
		return urlBytes.heavyHitters();
	}

	@Override
	public Map<String, Long> getTotalUncategorizedHitsInUrl() {
		return urlHits.heavyHitters();
	}

	@Override
	public Map<String, Long> getTotalUncategorizedTonnageInUA() {
		return uaBytes.heavyHitters();
	}

	@Override
	public Map<String, Long> getTotalUncategorizedHitsInUA() {
		return uaHits.heavyHitters();
	}

	/**
	 * Weighted lossy counting: each entry holds its count and the most it can have missed before
	 * it was added; entries that cannot reach the error bound are dropped at bucket boundaries.
	 */
	private static class LossyCounter {
		private final double support;
		private final double error;
		private final long width;
		private final Map<String, long[]> entries = new HashMap<String, long[]>();
		long total;

		LossyCounter(double support) {
			this.support = support;
			this.error = support / 10;
			this.width = (long) Math.ceil(1 / error);
		}

		void add(String key, long weight) {
			if (key == null || weight <= 0) {
				return;
			}
			long bucket = total / width;
			long[] e = entries.get(key);
			if (e != null) {
				e[0] += weight;
			} else {
				entries.put(key, new long[] {weight, bucket});
			}
			total += weight;
			if (total / width > bucket) {
				long b = total / width;
				Iterator<long[]> it = entries.values().iterator();
				while (it.hasNext()) {
					long[] x = it.next();
					if (x[0] + x[1] <= b) {
						it.remove();
					}
				}
			}
		}

		Map<String, Long> heavyHitters() {
			double threshold = (support - error) * total;
			Map<String, Long> result = new HashMap<String, Long>();
			for (Map.Entry<String, long[]> me : entries.entrySet()) {
				if (me.getValue()[0] >= threshold) {
					result.put(me.getKey(), me.getValue()[0]);
				}
			}
			return result;
		}
	}
}
