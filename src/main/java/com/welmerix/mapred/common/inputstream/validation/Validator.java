/*
 * Runs a configured list of sub-validators over each Thrift record and decides whether the record
 * is kept. validate calls them in list order. On a failure it adds one to the count for that
 * sub-validator's index, and the sub-validator's mode decides what happens next. DROP ends the run
 * and rejects the record, PASS ignores the failure, and OVERRIDE corrects the record and
 * continues. collectStats later publishes the per-index failure counts as Hadoop counters and log
 * lines, so call it after records have been validated.
 */
package com.welmerix.mapred.common.inputstream.validation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.apache.hadoop.mapreduce.TaskInputOutputContext;
import org.apache.thrift.TBase;

public class Validator<T extends TBase> {

	protected static final Logger Logger = new Logger(Validator.class);

	private static final String VALIDATION_FAILURE_STRING = "Validation failures: ";
    private List<SubValidator<T>> subValidators;
    /**
     * Failure counts, with one slot for each sub-validator at the same list index.
     */
    private int counters[];

    public Validator(List<SubValidator<T>> subValidators) {
        // A null list becomes empty, and every record then passes.
        if(subValidators == null) {
            subValidators = Collections.emptyList();
        }
        this.subValidators = subValidators;
        counters = new int[subValidators.size()];
    }
    
    public boolean validate(T idlRecord) {
        for(int i = 0; i < subValidators.size(); i++) {
            SubValidator<T> subValidator = subValidators.get(i);
            boolean result = subValidator.validate(idlRecord);
            if(!result) {
                counters[i]++;
                // Once a DROP sub-validator fails, the remaining ones are skipped and record no
                // failure for this record.
                if(! subValidator.applyMode(result, idlRecord)) {
                	return false;
                } 
            } 
        }
        return true;
    }
    
    public void collectStats(final TaskInputOutputContext context) {
        for(int i = 0; i < subValidators.size(); i++) {
            SubValidator<T> subValidator = subValidators.get(i);
            int failureCount = counters[i]++;
            if(failureCount != 0) {
            	// The counter group is the sub-validator's class name and the counter name is the
            	// failure label; zero counts are not reported.
            	context.getCounter(subValidator.getClass().getName(), VALIDATION_FAILURE_STRING).increment(failureCount);;
            	Logger.log(LogLevel.NOTICE, VALIDATION_FAILURE_STRING, "=>", failureCount);
            }
        }
    }

    @Override
    public String toString() {
        ToStringBuilder toStringBuilder = new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);
        if(subValidators != null) {
            for(SubValidator<T> subValidator : subValidators) {
                toStringBuilder.append("subValidator", subValidator.getClass());
            }
        }
        return toStringBuilder.toString();
    }

    public static abstract class SubValidator<T extends TBase> {
    	
    	public enum Mode {
    		DROP,
    		PASS,
    		OVERRIDE
    	}
    	
    	protected Mode mode;
		protected String defaultArg;

		/**
		 * Default mode when no argument is given: a failure drops the record.
		 */
		public SubValidator() {
			mode = Mode.DROP;
    	} 
    	
        /**
         * The argument is either a Mode name such as PASS, or OVERRIDE=value. For example,
         * OVERRIDE=5 sets mode OVERRIDE and defaultArg 5. PASS=5 or an unknown name throws
         * IllegalArgumentException.
         */
        public SubValidator(String arg) {
        	if(arg != null && ! arg.isEmpty()) {
	        	String tokens[] = arg.split("=");
	        	try {
	        		Mode mode = Mode.valueOf(tokens[0]);
	        		this.mode = mode;
	        		if(tokens.length > 1) {
	        			if(this.mode != Mode.OVERRIDE) {
	        				throw new IllegalArgumentException();
	        			}
	        			defaultArg = tokens[1];
	        		} 
	        	} catch (Exception ex) {
	        		throw new IllegalArgumentException("Cannot initialize subvalidator:" + this + " with invalid argument: " + arg);
	        	}
        	}
		}
        
		protected boolean applyMode(boolean validationResult, T idlRecord) {
			if(!validationResult) {
				if(mode == Mode.DROP) {
					return false;
				}
				if(mode == Mode.PASS) {
					return true;
				}
				// OVERRIDE with a value uses the subclass's field correction. OVERRIDE without a
				// value falls back to applyCodeCorrection. In both cases the record is kept.
				if(defaultArg != null) {
					applyCorrection(idlRecord);
				} else {
					applyCodeCorrection(idlRecord);
				}
			}
			return true;
		}
        
        public abstract boolean validate(T idlrecord);
        
        protected abstract void applyCorrection(T idlRecord);
        
        /**
         * Hook for corrections computed in code; by default it leaves the record unchanged.
         */
        protected void applyCodeCorrection(T idlRecord) {
        }
    }
}
