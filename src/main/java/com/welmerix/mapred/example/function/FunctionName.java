/*
 * Maps each constant to one Function instance made once at class load; getFunction on SUM_L always
 * returns that same SummationL.
 */
package com.welmerix.mapred.example.function;

import com.welmerix.mapred.common.function.Function;
import com.welmerix.mapred.common.function.FunctionGetInterface;

public enum FunctionName implements FunctionGetInterface{

	SUM_L(new SummationL());

	Function f;

	@Override
	public Function getFunction() {
		return f;
	}

	FunctionName(Function fun) {
		this.f = fun;
	}
	
}
