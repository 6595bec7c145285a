/*
 * Maps each function name to one Function instance, built when the enum is initialized, so every
 * use of a constant shares that instance and its typeList. The functions shown keep their running
 * state in the Accumulator, not in themselves.
 */
package com.welmerix.mapred.common.function;

public enum FunctionName implements FunctionGetInterface {
	MAX_LONG(new MaximumLong()),
	MAX_DOUBLE(new MaximumDouble()),
	LISTMERGE_LONG(new ListMergeLong()),
	LISTMERGE_DOUBLE(new ListMergeDouble()),
	MIN_LONG(new MinimumLong()),
	MIN_DOUBLE(new MinimumDouble()),
	NOP(new NOP()),
	SUM_LONG(new SummationLong()),
	SUM_DOUBLE(new SummationDouble()),
	LISTUNION_LONG(new ListUnionLong()),
	CONCURRENT_FUNC_COMBINER(new ConcurrentFuncCombiner()),
	CONCURRENT_FUNC_REDUCER(new ConcurrentFuncReducer()),
	PCSA(new PCSA()),
	LATEST_LONG(new LatestLong()),
	LATEST_DOUBLE(new LatestDouble()),
	LATEST_STRING(new LatestString()),
	AVG_DOUBLE(new AverageDouble()),
	BKSUM_DOUBLE(new BK_SummationDouble());
	
    Function f;

	public Function getFunction() {
	        return f;
	 }

	FunctionName(Function fun){
	        this.f = fun;
	 }
}
