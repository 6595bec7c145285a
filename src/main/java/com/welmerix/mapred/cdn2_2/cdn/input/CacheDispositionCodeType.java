package com.welmerix.mapred.cdn2_2.cdn.input;

/**
 * Maps the cache disposition text from a log field to an enum constant, compared without regard to
 * case, and returns UNKNOWN when nothing matches.
 */
public enum CacheDispositionCodeType {
	/**
	 * A lone dash marks a field that carries no disposition.
	 */
	NOT_AVAILABLE("-"),
	BAD_REQUEST("BAD_REQUEST"),
	SERV_FAIL("SERV_FAIL"),
	CACHE_MISS("CACHE_MISS"),
	CACHE_HIT("CACHE_HIT"),
	CACHE_MEM_HIT("CACHE_MEM_HIT"),
	CACHE_REVALIDATED_MISS("CACHE_REVALIDATED_MISS"),
	CACHE_REVALIDATED_HIT("CACHE_REVALIDATED_HIT"),
	CACHE_REVALIDATED_MEM_HIT("CACHE_REVALIDATED_MEM_HIT"),
	CACHE_BACKGROUND_FILL("CACHE_BACKGROUND_FILL"),
	VXICP_HIT("VXICP_HIT"),	
	UNKNOWN("");
	
	private String identificationStr;
	
	private CacheDispositionCodeType(String identification)	{
		this.identificationStr = identification;
	}
	
	/**
	 * Scans values() in declaration order and returns the first match; a null argument throws
	 * NullPointerException.
	 */
	public static CacheDispositionCodeType getType(String prefix) {
		for (CacheDispositionCodeType t : values()) {
			if (prefix.equalsIgnoreCase(t.identificationStr))
				return t;
		}
		return CacheDispositionCodeType.UNKNOWN;
	}
}
