// Stand-in for the maker's heavy-hitter library, which no registry serves: the URLs and user
// agents that traffic categorization could not categorize, with their most frequent ones.
package com.welmerix.heavyhitter;

import java.util.Map;

public interface IHeavyHitter {

	long getTotalNumberOfUncategorizedUrlsProcessed();

	long getTotalNumberOfUncategorizedUAProcessed();

	long getTotalTonnageOfUncategorizedUrls();

	long getTotalTonnageOfUncategorizedUAs();

	/**
	 * Heavy-hitter URLs by bytes, with their estimated bytes.
	 */
	Map<String, Long> getTotalUncategorizedTonnageInUrl();

	/**
	 * Heavy-hitter URLs by hits, with their estimated hits.
	 */
	Map<String, Long> getTotalUncategorizedHitsInUrl();

	Map<String, Long> getTotalUncategorizedTonnageInUA();

	Map<String, Long> getTotalUncategorizedHitsInUA();
}
