/*
 * Checks single fields of an EDRFlowRecordIdl through nested SubValidator classes, which the
 * caller hands to the Validator base as a list. Each nested class tests one field in validate. Its
 * applyCorrection overwrites that field with the optional defaultArg string, parsed to the field's
 * numeric type where needed; when defaultArg is null the record is left unchanged.
 * NullSubValidator is the only check that accepts a null record, while every other validate reads
 * fields directly and needs a non-null record. EndTimeSubValidator also reads startTime, so its
 * result depends on the start value already in the record.
 */
package com.welmerix.mapred.common.inputstream.validation;

import collector.adapters.EDRFlowRecordIdl;

import com.welmerix.mapred.common.util.Util;

import java.util.List;

public class EdrFlowRecordIdlValidator extends Validator<EDRFlowRecordIdl> {

	/**
	 * Which checks run, in what order and with which defaults is decided by the caller's list;
	 * this class adds no checks of its own.
	 */
	public EdrFlowRecordIdlValidator(
			List<SubValidator<EDRFlowRecordIdl>> subValidators) {
		super(subValidators);
	}

	public static class NullSubValidator extends
			SubValidator<EDRFlowRecordIdl> {

		public NullSubValidator() {
		}

		public NullSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(EDRFlowRecordIdl edrRecord) {
			// Passes for any non-null record, and there is nothing to repair, so the matching
			// applyCorrection is empty.
			return edrRecord != null;
		}

		@Override
		protected void applyCorrection(EDRFlowRecordIdl edrRecord) {
		}
	}

	public static class RecordStateSubValidator extends
			SubValidator<EDRFlowRecordIdl> {

		public RecordStateSubValidator() {
		}

		public RecordStateSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(EDRFlowRecordIdl edrRecord) {
			// Both conditions must hold, so a recordState that was never set fails whatever value
			// the field holds.
			return edrRecord.isSetRecordState()
					&& Util.isValidRecordState(edrRecord.recordState);
		}

		@Override
		protected void applyCorrection(EDRFlowRecordIdl edrRecord) {
			// defaultArg must parse as a short; a non-numeric string, or one out of range such as
			// "40000", makes Short.parseShort throw NumberFormatException.
			if (defaultArg != null) {
				edrRecord.recordState = Short.parseShort(defaultArg);
			}
		}
	}

	public static class StartTimeSubValidator extends
			SubValidator<EDRFlowRecordIdl> {

		public StartTimeSubValidator() {
		}

		public StartTimeSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(EDRFlowRecordIdl edrRecord) {
			// A start time of 0 or below fails; any positive value passes.
			return (edrRecord.startTime > 0);
		}

		@Override
		protected void applyCorrection(EDRFlowRecordIdl edrRecord) {
			if (defaultArg != null) {
				edrRecord.startTime = Integer.parseInt(defaultArg);
			}
		}
	}

	public static class EndTimeSubValidator extends
			SubValidator<EDRFlowRecordIdl> {

		public EndTimeSubValidator() {
		}

		public EndTimeSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(EDRFlowRecordIdl edrRecord) {
			// Example: startTime 100 and endTime 90 fails on ordering even though 90 > 0, while
			// equal times such as 100 and 100 pass.
			return (edrRecord.endTime > 0 && edrRecord.startTime <= edrRecord.endTime);
		}

		@Override
		protected void applyCorrection(EDRFlowRecordIdl edrRecord) {
			if (defaultArg != null) {
				// Only endTime is replaced, so a default below the record's startTime still fails
				// this test on a later check.
				edrRecord.endTime = Integer.parseInt(defaultArg);
			}
		}
	}

	public static class FileNameSubValidator extends
			SubValidator<EDRFlowRecordIdl> {

		public FileNameSubValidator() {
		}

		public FileNameSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(EDRFlowRecordIdl edrRecord) {
			// An empty string fails as well as an unset name.
			return edrRecord.isSetFileName() && !edrRecord.fileName.isEmpty();
		}

		@Override
		protected void applyCorrection(EDRFlowRecordIdl edrRecord) {
			if (defaultArg != null) {
				// The default string is stored as given, with no check that it is non-empty.
				edrRecord.fileName = defaultArg;
			}
		}
	}

	public static class HttpHostSubValidator extends
			SubValidator<EDRFlowRecordIdl> {

		public HttpHostSubValidator() {
		}

		public HttpHostSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(EDRFlowRecordIdl edrRecord) {
			// Same rule as the file name check: the host must be set and non-empty.
			return edrRecord.isSetHttpHost() && !edrRecord.httpHost.isEmpty();
		}

		@Override
		protected void applyCorrection(EDRFlowRecordIdl edrRecord) {
			if (defaultArg != null) {
				edrRecord.httpHost = defaultArg;
			}
		}
	}

	public static class HttpUrlSubValidator extends
			SubValidator<EDRFlowRecordIdl> {

		public HttpUrlSubValidator() {
		}

		public HttpUrlSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(EDRFlowRecordIdl edrRecord) {
			// The URL must be set and non-empty; there is no format check.
			return edrRecord.isSetHttpUrl() && !edrRecord.httpUrl.isEmpty();
		}

		@Override
		protected void applyCorrection(EDRFlowRecordIdl edrRecord) {
			if (defaultArg != null) {
				edrRecord.httpUrl = defaultArg;
			}
		}
	}

	public static class HttpUserAgentSubValidator extends
			SubValidator<EDRFlowRecordIdl> {

		public HttpUserAgentSubValidator() {
		}

		public HttpUserAgentSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(EDRFlowRecordIdl edrRecord) {
			// The user agent must be set and non-empty.
			return edrRecord.isSetHttpUserAgent()
					&& !edrRecord.httpUserAgent.isEmpty();
		}

		@Override
		protected void applyCorrection(EDRFlowRecordIdl edrRecord) {
			if (defaultArg != null) {
				edrRecord.httpUserAgent = defaultArg;
			}
		}
	}

	public static class SnVolumeIpBytesUplinkSubValidator extends
			SubValidator<EDRFlowRecordIdl> {

		public SnVolumeIpBytesUplinkSubValidator() {
		}

		public SnVolumeIpBytesUplinkSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(EDRFlowRecordIdl edrRecord) {
			// Zero bytes counts as valid; only a negative count fails.
			return (edrRecord.snVolumeIpBytesUplink >= 0);
		}

		@Override
		protected void applyCorrection(EDRFlowRecordIdl edrRecord) {
			if (defaultArg != null) {
				// defaultArg must be a decimal int string, otherwise Integer.parseInt throws
				// NumberFormatException.
				edrRecord.snVolumeIpBytesUplink = Integer.parseInt(defaultArg);
			}
		}
	}

	public static class SnVolumeIpBytesDownlinkSubValidator extends
			SubValidator<EDRFlowRecordIdl> {

		public SnVolumeIpBytesDownlinkSubValidator() {
		}

		public SnVolumeIpBytesDownlinkSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(EDRFlowRecordIdl edrRecord) {
			// Zero passes here as well; only a negative downlink count fails.
			return (edrRecord.snVolumeIpBytesDownlink >= 0);
		}

		@Override
		protected void applyCorrection(EDRFlowRecordIdl edrRecord) {
			if (defaultArg != null) {
				edrRecord.snVolumeIpBytesDownlink = Integer
						.parseInt(defaultArg);
			}
		}
	}

	public static class TranUplinkBytesSubValidator extends
			SubValidator<EDRFlowRecordIdl> {

		public TranUplinkBytesSubValidator() {
		}

		public TranUplinkBytesSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(EDRFlowRecordIdl edrRecord) {
			// Accepts zero and any positive count.
			return (edrRecord.tranUplinkBytes >= 0);
		}

		@Override
		protected void applyCorrection(EDRFlowRecordIdl edrRecord) {
			if (defaultArg != null) {
				edrRecord.tranUplinkBytes = Integer.parseInt(defaultArg);
			}
		}
	}

	public static class TranDownlinkBytesSubValidator extends
			SubValidator<EDRFlowRecordIdl> {

		public TranDownlinkBytesSubValidator() {
		}

		public TranDownlinkBytesSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(EDRFlowRecordIdl edrRecord) {
			// Accepts zero and any positive count; a negative value fails.
			return (edrRecord.tranDownlinkBytes >= 0);
		}

		@Override
		protected void applyCorrection(EDRFlowRecordIdl edrRecord) {
			if (defaultArg != null) {
				edrRecord.tranDownlinkBytes = Integer.parseInt(defaultArg);
			}
		}
	}
}
