/*
 * Validates Wng subscriber records with one available check that rejects a null record. It makes
 * no corrections, so only DROP mode keeps a null record out.
 */
package com.welmerix.mapred.common.inputstream.validation;

import collector.adapters.WngSubsRecordIdl;

import java.util.List;

public class WngSubsRecordIdlValidator extends Validator<WngSubsRecordIdl> {

	public WngSubsRecordIdlValidator(List<SubValidator<WngSubsRecordIdl>> subValidators) {
		super(subValidators);
	}

	public static class NullSubValidator extends SubValidator<WngSubsRecordIdl> {
		
		public NullSubValidator() {
		}
		
		public NullSubValidator(String args) {
			super(args);
		}
		
		@Override
		public boolean validate(WngSubsRecordIdl wngRecord) {
			return wngRecord != null;
		}

		@Override
		protected void applyCorrection(WngSubsRecordIdl wngRecord) {
		}
	}
	
	
}
