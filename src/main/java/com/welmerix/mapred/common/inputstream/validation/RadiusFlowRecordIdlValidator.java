/*
 * Checks RADIUS flow records field by field through sub-validators that a Validator runs in list
 * order. Each sub-validator's validate tests one field, and its applyCorrection overwrites that
 * field with the default parsed from defaultArg when the mode is OVERRIDE. CompositeSubValidator
 * chains four field checks itself by calling their validate directly, so their own modes and
 * corrections play no part there. The default is parsed at correction time, so a non-numeric value
 * throws NumberFormatException while records are being validated, not when the sub-validator is
 * built.
 */
package com.welmerix.mapred.common.inputstream.validation;

import collector.adapters.RADIUSFlowRecordIdl;

import com.welmerix.logging.LogLevel;
import com.welmerix.mapred.common.util.Util;

import java.util.List;

public class RadiusFlowRecordIdlValidator extends Validator<RADIUSFlowRecordIdl> {

	/**
	 * Bounds for allocationFlag used by AllocationFlagSubValidator: only 0 and 1 pass.
	 */
	public static final int ALLOCATION = 0;
	public static final int DEALLOCATION = 1;
	
	public RadiusFlowRecordIdlValidator(List<SubValidator<RADIUSFlowRecordIdl>> subValidators) {
		super(subValidators);
	}

	/**
	 * Checks the address fields as a unit, stopping at the first failure. When the NAT address is
	 * set, the NAT address, allocated address, port-chunk start and port-chunk size must all pass.
	 * Otherwise, when only the allocated address is set, just that check must pass. A record with
	 * neither address set fails.
	 */
	public static class CompositeSubValidator extends SubValidator<RADIUSFlowRecordIdl> {

		/**
		 * Field sub-validators built with the no-arg constructor; only their validate is called
		 * here.
		 */
		private AllocatedNATIpv4AddressSubValidator allocatedNATIpv4AddressSubValidator = new AllocatedNATIpv4AddressSubValidator();
		private AllocatedIpv4AddressSubValidator allocatedIpv4AddressSubValidator = new AllocatedIpv4AddressSubValidator();
		private AllocatedNATPortChunkStartSubValidator allocatedNATPortChunkStartSubValidator = new AllocatedNATPortChunkStartSubValidator();
		private AllocatedNATPortChunkSizeSubValidator allocatedNATPortChunkSizeSubValidator = new AllocatedNATPortChunkSizeSubValidator();
		
		@Override
		public boolean validate(RADIUSFlowRecordIdl radiusRecord) {
			boolean result = false;
			if(radiusRecord.isSetAllocatedNATIpv4Address()) {
				result = allocatedNATIpv4AddressSubValidator.validate(radiusRecord);
				if(!result) {
					return result;
				}
				result = allocatedIpv4AddressSubValidator.validate(radiusRecord);
				if(!result) {
					return result;
				}
				result = allocatedNATPortChunkStartSubValidator.validate(radiusRecord);
				if(!result) {
					return result;
				}
				result = allocatedNATPortChunkSizeSubValidator.validate(radiusRecord);
				if(!result) {
					return result;
				}
			} else if(radiusRecord.isSetAllocatedIpv4Address()) { 
				result = allocatedIpv4AddressSubValidator.validate(radiusRecord);
				if(!result) {
					return result;
				}
			} else {
				return false;
			}
			return true;
		}

		/**
		 * Does nothing, so in OVERRIDE mode a failed composite check leaves the record unchanged
		 * and the record is kept.
		 */
		@Override
		protected void applyCorrection(RADIUSFlowRecordIdl obj) {
		}
	}
	
	/**
	 * Fails only on a null record. Listed first with DROP mode, it stops a null record before
	 * later sub-validators dereference it.
	 */
	public static class NullSubValidator extends SubValidator<RADIUSFlowRecordIdl> {
		
		public NullSubValidator() {
		}
		
		public NullSubValidator(String args) {
			super(args);
		}
		
		@Override
		public boolean validate(RADIUSFlowRecordIdl radiusRecord) {
			return radiusRecord != null;
		}

		@Override
		protected void applyCorrection(RADIUSFlowRecordIdl radiusRecord) {
		}
	}
	
	public static class AllocatedIpv4AddressSubValidator extends SubValidator<RADIUSFlowRecordIdl> {

		public AllocatedIpv4AddressSubValidator() {
		}
		
		public AllocatedIpv4AddressSubValidator(String args) {
			super(args);
		}
		
		@Override
		public boolean validate(RADIUSFlowRecordIdl radiusRecord) {
			// Requires the field to be set and accepted by Util.isValidIPv4Address, which receives
			// the address as an int.
			return radiusRecord.isSetAllocatedIpv4Address() && Util.isValidIPv4Address(radiusRecord.allocatedIpv4Address);
		}

		@Override
		protected void applyCorrection(RADIUSFlowRecordIdl radiusRecord) {
			if(defaultArg != null) {
				// The default is read as a decimal int, so OVERRIDE=0 stores 0; the text is parsed
				// again on each correction.
				radiusRecord.allocatedIpv4Address = Integer.parseInt(defaultArg);
			}
		}
	}
	
	public static class AllocatedNATIpv4AddressSubValidator extends SubValidator<RADIUSFlowRecordIdl> {

		public AllocatedNATIpv4AddressSubValidator() {
		}
		
		public AllocatedNATIpv4AddressSubValidator(String args) {
			super(args);
		}
		
		@Override
		public boolean validate(RADIUSFlowRecordIdl radiusRecord) {
			return radiusRecord.isSetAllocatedNATIpv4Address() && Util.isValidIPv4Address(radiusRecord.allocatedNATIpv4Address);
		}

		@Override
		protected void applyCorrection(RADIUSFlowRecordIdl radiusRecord) {
			if(defaultArg != null) {
				radiusRecord.allocatedNATIpv4Address = Integer.parseInt(defaultArg);
			}
		}
	}
	
	public static class AllocatedNATPortChunkStartSubValidator extends SubValidator<RADIUSFlowRecordIdl> {

		public AllocatedNATPortChunkStartSubValidator() {
		}
		
		public AllocatedNATPortChunkStartSubValidator(String args) {
			super(args);
		}
		
		@Override
		public boolean validate(RADIUSFlowRecordIdl radiusRecord) {
			return radiusRecord.isSetAllocatedNATPortChunkStart() && Util.isValidPort(radiusRecord.allocatedNATPortChunkStart);
		}

		@Override
		protected void applyCorrection(RADIUSFlowRecordIdl radiusRecord) {
			if(defaultArg != null) {
				radiusRecord.allocatedNATPortChunkStart = Integer.parseInt(defaultArg);
			}
		}
		
	}
	
	public static class AllocatedNATPortChunkSizeSubValidator extends SubValidator<RADIUSFlowRecordIdl> {
		
		public AllocatedNATPortChunkSizeSubValidator() {
		}
		
		public AllocatedNATPortChunkSizeSubValidator(String args) {
			super(args);
		}
		
		@Override
		public boolean validate(RADIUSFlowRecordIdl radiusRecord) {
			// The chunk's end must be a valid port as well as the size itself: start 1000 with
			// size 500 checks 1500. The sum uses the current start, so if the start sub-validator
			// ran earlier in OVERRIDE mode, its corrected value is used.
			return radiusRecord.isSetAllocatedNATPortChunkSize() && Util.isValidPort(radiusRecord.allocatedNATPortChunkSize) && Util.isValidPort(radiusRecord.allocatedNATPortChunkStart + radiusRecord.allocatedNATPortChunkSize);
		}

		@Override
		protected void applyCorrection(RADIUSFlowRecordIdl radiusRecord) {
			if(defaultArg != null) {
				radiusRecord.allocatedNATPortChunkSize = Integer.parseInt(defaultArg);
			}
		}
	}

	public static class AllocationFlagSubValidator extends SubValidator<RADIUSFlowRecordIdl> {

		public AllocationFlagSubValidator() {
		}
		
		public AllocationFlagSubValidator(String args) {
			super(args);
		}

		@Override
		public boolean validate(RADIUSFlowRecordIdl radiusRecord) {
			// Passes only for a set flag equal to ALLOCATION or DEALLOCATION.
			return radiusRecord.isSetAllocationFlag() && radiusRecord.allocationFlag >= ALLOCATION && radiusRecord.allocationFlag <= DEALLOCATION;
		}

		@Override
		protected void applyCorrection(RADIUSFlowRecordIdl radiusRecord) {
			if(defaultArg != null) {
				// Parsed as a byte, so the default must lie between -128 and 127.
				radiusRecord.allocationFlag = Byte.parseByte(defaultArg);
			}
		}
	}
	
	public static class TimeStampSubValidator extends SubValidator<RADIUSFlowRecordIdl> {

		public TimeStampSubValidator() {
		}
		
		public TimeStampSubValidator(String args) {
			super(args);
		}

		@Override
		public boolean validate(RADIUSFlowRecordIdl radiusRecord) {
			// Zero and negative timestamps fail.
			return radiusRecord.isSetTimeStamp() && radiusRecord.timeStamp > 0;
		}

		@Override
		protected void applyCorrection(RADIUSFlowRecordIdl radiusRecord) {
			if(defaultArg != null) {
				radiusRecord.timeStamp = Integer.parseInt(defaultArg);
			}
		}
	}
	
	public static class SessionNumberSubValidator extends SubValidator<RADIUSFlowRecordIdl> {
		
		public SessionNumberSubValidator() {
		}
		
		public SessionNumberSubValidator(String args) {
			super(args);
		}
		
		@Override
		public boolean validate(RADIUSFlowRecordIdl radiusRecord) {
			// Zero is accepted; only negative session numbers fail.
			return radiusRecord.isSetSessionNumber() && radiusRecord.sessionNumber >= 0;
		}

		@Override
		protected void applyCorrection(RADIUSFlowRecordIdl radiusRecord) {
			if(defaultArg != null) {
				radiusRecord.sessionNumber = Integer.parseInt(defaultArg);
			}
		}
	}
	
	public static class SubscriberMSIDSubValidator extends SubValidator<RADIUSFlowRecordIdl> {

		/**
		 * Digit count passed to Util.getMdn.
		 */
		private int validMdnDigitLength;
		
		public SubscriberMSIDSubValidator(int validMdnDigitLength) {
			this.validMdnDigitLength = validMdnDigitLength;
		}

		public SubscriberMSIDSubValidator(int validMdnDigitLength, String args) {
			super(args);
			this.validMdnDigitLength = validMdnDigitLength;
		}
		
		@Override
		public boolean validate(RADIUSFlowRecordIdl radiusRecord) {
			// A return of -1 from Util.getMdn marks the MSID invalid; whether subscriberMSID is
			// set is not checked separately.
			boolean result = Util.getMdn(radiusRecord.subscriberMSID, validMdnDigitLength) != -1;
			if(!result) {
				Logger.log(LogLevel.DEBUG, "Dropping record due Invalid MDN");
			}
			return result;
		}

		@Override
		protected void applyCorrection(
				RADIUSFlowRecordIdl radiusRecord) {
			if(defaultArg != null) {
				// The default string replaces the MSID as is, with no MDN check.
				radiusRecord.subscriberMSID = defaultArg;
			}
		}
	}
}
