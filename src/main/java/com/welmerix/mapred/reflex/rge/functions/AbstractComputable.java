/*
 * Base class for report column functions. It keeps the IFinalValue that reduces a collection of
 * samples to a number, and the column header that getHeader returns.
 */
package com.welmerix.mapred.reflex.rge.functions;

import com.welmerix.mapred.reflex.rge.functions.values.IFinalValue;

public abstract class AbstractComputable implements Computable {

	IFinalValue finalValue;
	String header;
	
	public AbstractComputable(IFinalValue finalValue,String header) {
		this.finalValue = finalValue;
		this.header = header;
	}
	
	@Override
	public String getHeader() {
		return header;
	}
}
