// Stand-in for the maker's heavy-hitter library, which no registry serves: finds the uncategorized
// URLs and user agents above a support threshold, by hits and by bytes, with Manku-Motwani lossy
// counting.
package com.welmerix.heavyhitter;

import com.welmerix.hhlib.LossyCounting;
import com.welmerix.hhlib.Tuple;

import java.util.HashMap;
import java.util.Map;

/**
 * A string is a heavy hitter when it makes up at least the support fraction of all hits (or bytes)
 * counted. Lossy counting runs with error support / 10, so every such string is reported, and no
 * string below 9/10 of the support is.
 */
public class HeavyHitter implements IHeavyHitter {

	private final double support;
	private final double error;
	private final LossyCounting<String> urlHits;
	private final LossyCounting<String> urlBytes;
	private final LossyCounting<String> uaHits;
	private final LossyCounting<String> uaBytes;

	/**
	 * @param support heavy-hitter threshold, a fraction between 0 and 1
	 */
	public HeavyHitter(float support) {
		if (!(support > 0 && support < 1)) {
			throw new IllegalArgumentException("Heavy-hitter support must be between 0 and 1: " + support);
		}
		this.support = support;
		this.error = this.support / 10;
		int width = (int) Math.ceil(1 / error);
		urlHits = new LossyCounting<String>(width, Integer.MAX_VALUE);
		urlBytes = new LossyCounting<String>(width, Integer.MAX_VALUE);
		uaHits = new LossyCounting<String>(width, Integer.MAX_VALUE);
		uaBytes = new LossyCounting<String>(width, Integer.MAX_VALUE);
	}

	/**
	 * Counts one hit of bytes for a URL that was not categorized.
	 */
	public void addUncategorizedUrl(String url, long bytes) {
		urlHits.insert(url, 1);
		urlBytes.insert(url, bytes);
	}

	/**
	 * Counts one hit of bytes for a user agent that was not categorized.
	 */
	public void addUncategorizedUA(String ua, long bytes) {
		uaHits.insert(ua, 1);
		uaBytes.insert(ua, bytes);
	}

	@Override
	public long getTotalNumberOfUncategorizedUrlsProcessed() {
		return urlHits.getTotalSum();
	}

	@Override
	public long getTotalNumberOfUncategorizedUAProcessed() {
		return uaHits.getTotalSum();
	}

	@Override
	public long getTotalTonnageOfUncategorizedUrls() {
		return urlBytes.getTotalSum();
	}

	@Override
	public long getTotalTonnageOfUncategorizedUAs() {
		return uaBytes.getTotalSum();
	}

	@Override
	public Map<String, Long> getTotalUncategorizedTonnageInUrl() {
		return heavyHitters(urlBytes);
	}

	@Override
	public Map<String, Long> getTotalUncategorizedHitsInUrl() {
		return heavyHitters(urlHits);
	}

	@Override
	public Map<String, Long> getTotalUncategorizedTonnageInUA() {
		return heavyHitters(uaBytes);
	}

	@Override
	public Map<String, Long> getTotalUncategorizedHitsInUA() {
		return heavyHitters(uaHits);
	}

	/**
	 * The strings counted at least (support - error) of the total.
	 */
	private Map<String, Long> heavyHitters(LossyCounting<String> counts) {
		double threshold = (support - error) * counts.getTotalSum();
		Map<String, Long> result = new HashMap<String, Long>();
		for (Tuple<String> t : counts.getHeavyHitters()) {
			if (t.y >= threshold) {
				result.put(t.x, t.y);
			}
		}
		return result;
	}
}
