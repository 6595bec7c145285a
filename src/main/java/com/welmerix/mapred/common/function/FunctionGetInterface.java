/*
 * Gives access to the Function instance behind a name.
 */
package com.welmerix.mapred.common.function;

public interface FunctionGetInterface {
	
    public Function getFunction();

}
