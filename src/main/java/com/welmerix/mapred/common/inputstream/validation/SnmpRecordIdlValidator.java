/*
 * Sub-validators for SNMP records: one rejects a null record and the other requires the OID map to
 * be set. Neither changes the record, so in OVERRIDE mode a failed check just lets the record
 * through.
 */
package com.welmerix.mapred.common.inputstream.validation;

import collector.adapters.SNMPRecordIdl;

import java.util.List;

public class SnmpRecordIdlValidator extends Validator<SNMPRecordIdl> {
	
	public SnmpRecordIdlValidator(List<SubValidator<SNMPRecordIdl>> subValidators) {
		super(subValidators);
	}

	public static class NullSubValidator extends SubValidator<SNMPRecordIdl> {
		
		public NullSubValidator() {
		}
		
		public NullSubValidator(String args) {
			super(args);
		}
		
		@Override
		public boolean validate(SNMPRecordIdl snmpRecord) {
			return snmpRecord != null;
		}

		@Override
		protected void applyCorrection(SNMPRecordIdl snmpRecord) {
		}
	}
	
	public static class OidMapSubValidator extends SubValidator<SNMPRecordIdl> {

		public OidMapSubValidator() {
		}
		
		public OidMapSubValidator(String args) {
			super(args);
		}
		
		@Override
		public boolean validate(SNMPRecordIdl snmpRecord) {
			// Only whether the map is set is tested; its entries are not inspected.
			return snmpRecord.isSetOidMap();
		}

		@Override
		protected void applyCorrection(SNMPRecordIdl snmpRecord) {
		}
	}
}
