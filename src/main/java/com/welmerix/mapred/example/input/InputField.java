/*
 * Lists the tab-separated columns of a flow record with their positions. The two-argument
 * constructor marks a column optional and gives the text used when it is empty or absent. The
 * one-argument constructor marks a column required and gives it a placeholder default.
 */
package com.welmerix.mapred.example.input;

public enum InputField {
		TemplateId			(0),
		FlowStartSeconds	(1),
		FlowEndSeconds		(2),
		SourceIpv4Address	(3),
		SourceTransportPort	(4),
		DestinationIpv4Address(5),
		DestinationTransportPort(6),
		IpClassOfService	(7),
		SessionId			(8),
		ApplicationProtocol	(9),
		UserAgent			(10, "Unknown"),
		ContentType			(11, "Unknown"),
		Location			(12, "Unknown"),
		Url					(13, "Unknown"),
		Referer				(14, "None"),
		UplinkBytes			(15),
		DownlinkBytes		(16),
		HttpResponseCode	(17),
		Language			(18, "English"),
		Host				(19, "Unknown"),
		RecordState			(20, "0");
		
		public int offset;
		public boolean optional;
		public String defaultStringValue;
		
		InputField(int o) {
			offset = o;
			optional = false;
			defaultStringValue = "UnexpectedEmpty";
		}

		InputField(int o, String def) {
			offset = o;
			optional = true;
			defaultStringValue = def;
		}
	}
