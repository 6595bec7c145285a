/*
 * Maps each name to a single Function instance, built when the enum loads and shared by every
 * getFunction caller.
 */
package com.welmerix.mapred.ner.function;

import com.welmerix.mapred.common.function.Function;
import com.welmerix.mapred.common.function.FunctionGetInterface;

public enum FunctionName implements FunctionGetInterface{
	
	Merge(new Merge());

	Function f;
	
	public Function getFunction() {
		return f;
	}
	
	private FunctionName(Function fun) {
		f = fun;
	}
	
}
