/*
 * Checks single fields of an IpfixFlowRecordIdl through nested SubValidator classes, which the
 * caller hands to the Validator base as a list. Each nested class tests one field in validate. Its
 * applyCorrection overwrites that field with the optional defaultArg, parsed to the field's type,
 * and leaves the record alone when defaultArg is null. The public constants give the accepted
 * httpMethod and videoIndicator codes and the inclusive HTTP response code range.
 * DurationSubValidator also overrides applyCodeCorrection to derive duration from the flow start
 * and end seconds rather than from defaultArg. Only NullSubValidator accepts a null record; the
 * rest read fields directly.
 */
package com.welmerix.mapred.common.inputstream.validation;

import collector.adapters.IpfixFlowRecordIdl;

import com.welmerix.mapred.common.util.Util;

import java.util.List;

public class IpfixFlowRecordIdlValidator extends Validator<IpfixFlowRecordIdl> {

	/**
	 * The three accepted httpMethod codes; HttpMethodSubValidator rejects any other value.
	 */
	public static final int HTTP_OTHER = 0;
	public static final int HTTP_GET = 1;
	public static final int HTTP_POST = 2;
	/**
	 * Accepted videoIndicator values; they share numbers with the HTTP method codes but are only
	 * compared against videoIndicator.
	 */
	public static final int VIDEO_TRAFFIC = 1;
	public static final int NON_VIDEO_TRAFFIC = 0;
	/**
	 * Inclusive bounds: 100 and 599 pass, 99 and 600 fail.
	 */
	public static final int MIN_VALID_HTTP_RESPONSE_CODE = 100;
	public static final int MAX_VALID_HTTP_RESPONSE_CODE = 599;

	/**
	 * The caller's list decides which checks run and with which defaults; this class adds none
	 * itself.
	 */
	public IpfixFlowRecordIdlValidator(
			List<SubValidator<IpfixFlowRecordIdl>> subValidators) {
		super(subValidators);
	}

	public static class NullSubValidator extends
			SubValidator<IpfixFlowRecordIdl> {

		public NullSubValidator() {
		}

		public NullSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(IpfixFlowRecordIdl ipfix) {
			// Passes for any non-null record, so its applyCorrection has nothing to do.
			return ipfix != null;
		}

		@Override
		protected void applyCorrection(IpfixFlowRecordIdl ipfix) {
		}
	}

	public static class RecordStateSubValidator extends
			SubValidator<IpfixFlowRecordIdl> {

		public RecordStateSubValidator() {
		}

		public RecordStateSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(IpfixFlowRecordIdl ipfix) {
			// An unset recordState fails whatever value the field holds; a set one must also pass
			// Util.isValidRecordState.
			return ipfix.isSetRecordState()
					&& Util.isValidRecordState(ipfix.recordState);
		}

		@Override
		protected void applyCorrection(IpfixFlowRecordIdl ipfix) {
			if (defaultArg != null) {
				// A default that does not fit a short makes Short.parseShort throw
				// NumberFormatException.
				ipfix.recordState = Short.parseShort(defaultArg);
			}
		}
	}

	public static class FlowStartSecondsSubValidator extends
			SubValidator<IpfixFlowRecordIdl> {

		public FlowStartSecondsSubValidator() {
		}

		public FlowStartSecondsSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(IpfixFlowRecordIdl ipfix) {
			// A start of 0 or below fails. The end-time check and the duration recomputation both
			// read this field.
			return (ipfix.flowStartSeconds > 0);
		}

		@Override
		protected void applyCorrection(IpfixFlowRecordIdl ipfix) {
			if (defaultArg != null) {
				ipfix.flowStartSeconds = Integer.parseInt(defaultArg);
			}
		}
	}

	public static class FlowEndSecondsSubValidator extends
			SubValidator<IpfixFlowRecordIdl> {

		public FlowEndSecondsSubValidator() {
		}

		public FlowEndSecondsSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(IpfixFlowRecordIdl ipfix) {
			// Example: flowStartSeconds 500 and flowEndSeconds 400 fails on ordering even though
			// 400 > 0; equal values pass.
			return ipfix.flowEndSeconds > 0
					&& ipfix.flowStartSeconds <= ipfix.flowEndSeconds;
		}

		@Override
		protected void applyCorrection(IpfixFlowRecordIdl ipfix) {
			if (defaultArg != null) {
				// Only the end is replaced, so a default below the record's start still fails the
				// ordering test.
				ipfix.flowEndSeconds = Integer.parseInt(defaultArg);
			}
		}
	}

	public static class UplinkSubValidator extends
			SubValidator<IpfixFlowRecordIdl> {

		public UplinkSubValidator() {
		}

		public UplinkSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(IpfixFlowRecordIdl ipfix) {
			// Zero passes; only a negative uplink count fails.
			return ipfix.uplink >= 0;
		}

		@Override
		protected void applyCorrection(IpfixFlowRecordIdl ipfix) {
			if (defaultArg != null) {
				// Parsed as a long, so the default may exceed the int range.
				ipfix.uplink = Long.parseLong(defaultArg);
			}
		}
	}

	public static class DownLinkSubValidator extends
			SubValidator<IpfixFlowRecordIdl> {

		public DownLinkSubValidator() {
		}

		public DownLinkSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(IpfixFlowRecordIdl ipfix) {
			// Zero passes; only a negative downlink count fails.
			return ipfix.downlink >= 0;
		}

		@Override
		protected void applyCorrection(IpfixFlowRecordIdl ipfix) {
			if (defaultArg != null) {
				ipfix.downlink = Long.parseLong(defaultArg);
			}
		}
	}

	public static class HostSubValidator extends
			SubValidator<IpfixFlowRecordIdl> {

		public HostSubValidator() {
		}

		public HostSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(IpfixFlowRecordIdl ipfix) {
			// Only null fails. Unlike the EDR text checks, an empty host string passes.
			return ipfix.host != null;
		}

		@Override
		protected void applyCorrection(IpfixFlowRecordIdl ipfix) {
			if (defaultArg != null) {
				ipfix.host = defaultArg;
			}
		}
	}

	public static class UserAgentSubValidator extends
			SubValidator<IpfixFlowRecordIdl> {

		public UserAgentSubValidator() {
		}

		public UserAgentSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(IpfixFlowRecordIdl ipfix) {
			// Only null fails; an empty user agent passes.
			return ipfix.userAgent != null;
		}

		@Override
		protected void applyCorrection(IpfixFlowRecordIdl ipfix) {
			if (defaultArg != null) {
				ipfix.userAgent = defaultArg;
			}
		}
	}

	public static class UrlSubValidator extends
			SubValidator<IpfixFlowRecordIdl> {

		public UrlSubValidator() {
		}

		public UrlSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(IpfixFlowRecordIdl ipfix) {
			// Only null fails; an empty URL passes.
			return ipfix.url != null;
		}

		@Override
		protected void applyCorrection(IpfixFlowRecordIdl ipfix) {
			if (defaultArg != null) {
				ipfix.url = defaultArg;
			}
		}
	}

	public static class RefererSubValidator extends
			SubValidator<IpfixFlowRecordIdl> {

		public RefererSubValidator() {
		}

		public RefererSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(IpfixFlowRecordIdl ipfix) {
			// Only null fails; an empty referer passes.
			return ipfix.referer != null;
		}

		@Override
		protected void applyCorrection(IpfixFlowRecordIdl ipfix) {
			if (defaultArg != null) {
				ipfix.referer = defaultArg;
			}
		}
	}

	public static class SourceIpv4AddressSubValidator extends
			SubValidator<IpfixFlowRecordIdl> {

		public SourceIpv4AddressSubValidator() {
		}

		public SourceIpv4AddressSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(IpfixFlowRecordIdl ipfix) {
			// An unset address always passes. Only a set one is handed to Util.isValidIPv4Address.
			if (ipfix.isSetSourceIpv4Address()) {
				return Util.isValidIPv4Address(ipfix.sourceIpv4Address);
			}
			return true;
		}

		@Override
		protected void applyCorrection(IpfixFlowRecordIdl ipfix) {
			if (defaultArg != null) {
				// The default is read as a decimal int, so a dotted-quad string makes
				// Integer.parseInt throw NumberFormatException.
				ipfix.sourceIpv4Address = Integer.parseInt(defaultArg);
			}
		}
	}

	public static class DestinationIpv4AddressSubValidator extends
			SubValidator<IpfixFlowRecordIdl> {

		public DestinationIpv4AddressSubValidator() {
		}

		public DestinationIpv4AddressSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(IpfixFlowRecordIdl ipfix) {
			// Same rule as the source address: unset passes and set values go through
			// Util.isValidIPv4Address.
			if (ipfix.isSetDestinationIpv4Address()) {
				return Util.isValidIPv4Address(ipfix.destinationIpv4Address);
			}
			return true;
		}

		@Override
		protected void applyCorrection(IpfixFlowRecordIdl ipfix) {
			if (defaultArg != null) {
				ipfix.destinationIpv4Address = Integer.parseInt(defaultArg);
			}
		}
	}

	public static class DurationSubValidator extends
			SubValidator<IpfixFlowRecordIdl> {

		public DurationSubValidator() {
		}

		public DurationSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(IpfixFlowRecordIdl ipfix) {
			// Zero passes; only a negative duration fails.
			return (ipfix.duration >= 0);
		}

		@Override
		protected void applyCorrection(IpfixFlowRecordIdl ipfix) {
			if (defaultArg != null) {
				// Used only when the base class chooses applyCorrection. applyCodeCorrection below
				// ignores defaultArg.
				ipfix.duration = Long.parseLong(defaultArg);
			}
		}

		// recomputes the duration in milliseconds from the flow start and end seconds
		@Override
		protected void applyCodeCorrection(IpfixFlowRecordIdl ipfix) {
			// Example: start 1000 and end 1060 give 60 * 1000 = 60000. An end before the start
			// yields a negative duration, which validate then rejects.
			ipfix.duration = (ipfix.flowEndSeconds - ipfix.flowStartSeconds) * 1000;
		}
	}

	public static class ContentTypeSubValidator extends
			SubValidator<IpfixFlowRecordIdl> {

		public ContentTypeSubValidator() {
		}

		public ContentTypeSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(IpfixFlowRecordIdl ipfix) {
			// Only null fails; an empty content type passes.
			return ipfix.contentType != null;
		}

		@Override
		protected void applyCorrection(IpfixFlowRecordIdl ipfix) {
			if (defaultArg != null) {
				ipfix.contentType = defaultArg;
			}
		}
	}

	public static class SourceTransportPortSubValidator extends
			SubValidator<IpfixFlowRecordIdl> {

		public SourceTransportPortSubValidator() {
		}

		public SourceTransportPortSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(IpfixFlowRecordIdl ipfix) {
			// The port must be set and pass Util.isValidPort; an unset port fails regardless of
			// its stored value.
			return ipfix.isSetSourceTransportPort()
					&& (Util.isValidPort(ipfix.sourceTransportPort));
		}

		@Override
		protected void applyCorrection(IpfixFlowRecordIdl ipfix) {
			if (defaultArg != null) {
				// The default must fit a short (-32768 to 32767). A string such as "40000" makes
				// Short.parseShort throw NumberFormatException.
				ipfix.sourceTransportPort = Short.parseShort(defaultArg);
			}
		}
	}

	public static class HttpResponseCodeSubValidator extends
			SubValidator<IpfixFlowRecordIdl> {

		public HttpResponseCodeSubValidator() {
		}

		public HttpResponseCodeSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(IpfixFlowRecordIdl ipfix) {
			// Requires a set code within the inclusive range, e.g. 404 passes, 0 or 700 fail.
			return ipfix.isSetHttpResponseCode()
					&& (ipfix.httpResponseCode >= MIN_VALID_HTTP_RESPONSE_CODE && ipfix.httpResponseCode <= MAX_VALID_HTTP_RESPONSE_CODE);
		}

		@Override
		protected void applyCorrection(IpfixFlowRecordIdl ipfix) {
			if (defaultArg != null) {
				ipfix.httpResponseCode = Short.parseShort(defaultArg);
			}
		}
	}

	public static class VideoIndicatorSubValidator extends
			SubValidator<IpfixFlowRecordIdl> {

		public VideoIndicatorSubValidator() {
		}

		public VideoIndicatorSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(IpfixFlowRecordIdl ipfix) {
			// Only 0 or 1 pass once the field is set; a value such as 2 fails.
			return ipfix.isSetVideoIndicator()
					&& (ipfix.videoIndicator == NON_VIDEO_TRAFFIC || ipfix.videoIndicator == VIDEO_TRAFFIC);
		}

		@Override
		protected void applyCorrection(IpfixFlowRecordIdl ipfix) {
			if (defaultArg != null) {
				// Byte.parseByte accepts only -128 to 127 and throws NumberFormatException outside
				// that range.
				ipfix.videoIndicator = Byte.parseByte(defaultArg);
			}
		}
	}

	public static class ContentLengthSubValidator extends
			SubValidator<IpfixFlowRecordIdl> {

		public ContentLengthSubValidator() {
		}

		public ContentLengthSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(IpfixFlowRecordIdl ipfix) {
			// The length must be set and at least zero; zero itself passes.
			return ipfix.isSetContentLength() && ipfix.contentLength >= 0;
		}

		@Override
		protected void applyCorrection(IpfixFlowRecordIdl ipfix) {
			if (defaultArg != null) {
				ipfix.contentLength = Integer.parseInt(defaultArg);
			}
		}
	}

	public static class HttpMethodSubValidator extends
			SubValidator<IpfixFlowRecordIdl> {

		public HttpMethodSubValidator() {
		}

		public HttpMethodSubValidator(String defaultArg) {
			super(defaultArg);
		}

		@Override
		public boolean validate(IpfixFlowRecordIdl ipfix) {
			// Only the codes 0, 1 and 2 pass once the field is set; 3 fails.
			return ipfix.isSetHttpMethod()
					&& (ipfix.httpMethod == HTTP_OTHER
							|| ipfix.httpMethod == HTTP_GET || ipfix.httpMethod == HTTP_POST);
		}

		@Override
		protected void applyCorrection(IpfixFlowRecordIdl ipfix) {
			if (defaultArg != null) {
				// The default must fit a byte, but it is not checked against the accepted codes,
				// so a later validate can still fail.
				ipfix.httpMethod = Byte.parseByte(defaultArg);
			}
		}
	}
}
