/*
 * Lists the aggregation functions by name, with INVALID as the first constant and LAST as the
 * final one.
 */
package com.welmerix.mapred.cdn2_2.job;

/**
 * list of all aggregation functions
 */
public enum AggregationFunction {
    INVALID,
    SUMMATION,
    MAXIMUM,
    MINIMUM,
    MAXIMUM_CONCURRENT_COUNT,
	MINIMUM_CONCURRENT_COUNT,
    PCSA,
    PCSA_RANGE,
    HEAVYHITTER,
    COMBINER_AVERAGE,
    NO_AGGREGATION,
    LAST,
}
