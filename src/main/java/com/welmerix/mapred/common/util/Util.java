package com.welmerix.mapred.common.util;

import collector.adapters.IpfixFlowRecordIdl;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.util.StringUtils;

/**
 * Static helpers shared by the jobs: subscriber id parsing (IMSI, MDN), field checks used by the
 * input stream validators, text helpers and the Spring context of a task.
 */
public class Util {

	static Logger Logger = new Logger(Util.class);

	/**
	 * An IMSI has at most 15 digits (3 MCC, 2 or 3 MNC, up to 10 MSIN).
	 */
	private static final int MAX_IMSI_DIGITS = 15;

	/**
	 * The largest TCP or UDP port number.
	 */
	private static final int MAX_PORT = 65535;

	/**
	 * Record states written by the collectors: 0 for a whole flow, 1 for an interim part and 2
	 * for the final part of a flow split across bins (see the netflow reader's state counters).
	 */
	private static final short MIN_RECORD_STATE = 0;
	private static final short MAX_RECORD_STATE = 2;

	/**
	 * Separators accepted between Spring config locations in the springConfigs property.
	 */
	private static final String CONFIG_LOCATION_DELIMITERS = ",; \t\n";

	/**
	 * A host name ends at the first of these characters.
	 */
	private static final String HOST_TERMINATORS = "/:#?%&";

	private static final String HTTP = "http://";
	private static final String HTTPS = "https://";

	/**
	 * Spring contexts already built in this JVM, by their springConfigs value, so a reused task
	 * JVM parses the same configs only once.
	 */
	private static final Map<String, ApplicationContext> springContexts = new HashMap<String, ApplicationContext>();

	private Util() {
	}

	/**
	 * Parses an IMSI of 1 to 15 decimal digits, surrounding blanks ignored. Returns -1 for null,
	 * empty or any other text, e.g. "310150123456789" gives 310150123456789 and "31015x" gives -1.
	 */
	public static long parseImsi(String imsi) {
		if (imsi == null) {
			return -1;
		}
		String digits = imsi.trim();
		// 15 digits always fit a long, so parseLong cannot overflow here.
		if (digits.isEmpty() || digits.length() > MAX_IMSI_DIGITS || !isAllDigits(digits)) {
			return -1;
		}
		return Long.parseLong(digits);
	}

	/**
	 * Parses an MDN as stored in the subscriber IB: a decimal number, surrounding blanks ignored,
	 * where "-1" stands for a subscriber without MDN and is returned as -1. Throws
	 * NumberFormatException for null, empty, non-numeric or out-of-range text.
	 */
	public static long parseMdn(String mdn) {
		if (mdn == null) {
			throw new NumberFormatException("MDN is null");
		}
		// parseLong accepts a leading sign, so "-1" and any other negative number pass.
		return Long.parseLong(mdn.trim());
	}

	/**
	 * Returns the MDN in the text as a number, or -1 when it is null, empty, not all digits (one
	 * leading '+' and surrounding blanks allowed) or too long for a long. No digit count is
	 * required.
	 */
	public static long getMdn(String mdn) {
		return getMdn(mdn, 0);
	}

	/**
	 * Normalises an MDN or MSID to its last validMdnDigitLength digits, dropping a country code in
	 * front: with length 10, "+14085551234" and "4085551234" both give 4085551234. Returns -1 when
	 * the text is null, empty or not all digits (one leading '+' and surrounding blanks allowed),
	 * or has fewer than validMdnDigitLength digits. A length of 0 or less keeps every digit.
	 */
	public static long getMdn(String mdn, int validMdnDigitLength) {
		if (mdn == null) {
			return -1;
		}
		String digits = mdn.trim();
		// Only one '+' is dropped; "++1" then fails the digit check.
		if (digits.startsWith("+")) {
			digits = digits.substring(1);
		}
		if (digits.isEmpty() || !isAllDigits(digits)) {
			return -1;
		}
		if (validMdnDigitLength > 0) {
			if (digits.length() < validMdnDigitLength) {
				return -1;
			}
			// Keeps the trailing digits: with 10, "14085551234" becomes "4085551234".
			digits = digits.substring(digits.length() - validMdnDigitLength);
		}
		try {
			// Leading zeros drop out: "0012345678" gives 12345678.
			return Long.parseLong(digits);
		} catch (NumberFormatException e) {
			// More digits than a long holds.
			return -1;
		}
	}

	/**
	 * Lower-case hex text of len bytes of buf from offset, two digits a byte and no separator,
	 * e.g. the bytes of "31" give "3331".
	 */
	public static String asHex(byte[] buf, int offset, int len) {
		return DimensionSet.asHex(buf, offset, len);
	}

	/**
	 * Quotes a CSV field when it needs it: text holding the delimiter, a double quote or a line
	 * break is wrapped in double quotes with each inner quote doubled, e.g. with ',' a,"b" becomes
	 * "a,""b""". Other text, and null, is returned unchanged.
	 */
	public static String addQuotesToString(String str, char delimiter) {
		if (str == null) {
			return null;
		}
		boolean needsQuotes = false;
		// The scan stops at the first character that forces quoting.
		for (int i = 0; i < str.length() && !needsQuotes; i++) {
			char c = str.charAt(i);
			needsQuotes = c == delimiter || c == '"' || c == '\n' || c == '\r';
		}
		if (!needsQuotes) {
			return str;
		}
		// The 8 spare chars leave room for the outer quotes and a few doubled ones.
		StringBuilder sb = new StringBuilder(str.length() + 8);
		sb.append('"');
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '"') {
				// A quote inside the field is written twice.
				sb.append('"');
			}
			sb.append(c);
		}
		sb.append('"');
		return sb.toString();
	}

	/**
	 * True for the record states 0, 1 and 2.
	 */
	public static boolean isValidRecordState(short recordState) {
		return recordState >= MIN_RECORD_STATE && recordState <= MAX_RECORD_STATE;
	}

	/**
	 * True for an IPv4 address held as a 32-bit int, except 0.0.0.0 (unset) and 255.255.255.255
	 * (broadcast).
	 */
	public static boolean isValidIPv4Address(int address) {
		return address != 0 && address != 0xFFFFFFFF;
	}

	/**
	 * True for a port number from 0 to 65535.
	 */
	public static boolean isValidPort(int port) {
		return port >= 0 && port <= MAX_PORT;
	}

	/**
	 * A port held in a 16-bit field is read as unsigned, so ports above 32767, stored as negative
	 * shorts (60000 as -5536), are valid too.
	 */
	public static boolean isValidPort(short port) {
		// Masking maps any short into 0 to 65535 (-5536 gives 60000), so every short value passes.
		return isValidPort(port & 0xFFFF);
	}

	/**
	 * The host name of the flow: the host field with quotes, an http:// or https:// prefix and
	 * anything from the first of / : # ? % & (port, path, query) removed, in lower case. When the
	 * host field is empty the host of an absolute url field is used. Never null.
	 */
	public static String getHost(IpfixFlowRecordIdl ipfix) {
		// The host field comes first; the url is used only when the host yields nothing.
		String host = refineHost(ipfix.getHost());
		if (host.isEmpty()) {
			String url = clean(ipfix.getUrl());
			// A relative url carries no host and is ignored.
			if (hasScheme(url)) {
				host = refineHost(url);
			}
		}
		return host;
	}

	/**
	 * The request path of the flow, query included: the url field with quotes removed and, for an
	 * absolute url, without its scheme and host, e.g. "http://a.com:8080/x?y=1" gives "/x?y=1"
	 * and "http://a.com" gives "/". Never null.
	 */
	public static String getUrl(IpfixFlowRecordIdl ipfix) {
		String url = clean(ipfix.getUrl());
		if (hasScheme(url)) {
			url = stripScheme(url);
			int slash = url.indexOf('/');
			int query = url.indexOf('?');
			// No slash, or a query before any slash, means an empty path: "a.com?x" gives "/?x".
			if (slash == -1 || (query != -1 && query < slash)) {
				url = (query == -1) ? "/" : "/" + url.substring(query);
			} else {
				url = url.substring(slash);
			}
		}
		return url;
	}

	/**
	 * The Spring context for a task, built from the XML config locations in springConfigs
	 * (separated by commas, semicolons or blanks; class path resources unless prefixed, e.g.
	 * "file:"). The same value gives the same context within a JVM. With no locations an empty
	 * context is returned, whose getBean throws NoSuchBeanDefinitionException. A location that
	 * cannot be loaded throws a Spring BeansException.
	 */
	public static synchronized ApplicationContext getSpringApplicationContext(String springConfigs) {
		// Null and blank configs share one cache entry. The method lock makes threads of one JVM
		// build each context once.
		String key = (springConfigs == null) ? "" : springConfigs.trim();
		ApplicationContext context = springContexts.get(key);
		if (context == null) {
			String[] locations = StringUtils.tokenizeToStringArray(key, CONFIG_LOCATION_DELIMITERS);
			if (locations.length == 0) {
				Logger.log(LogLevel.NOTICE, "No springConfigs set, using an empty Spring context");
				GenericApplicationContext empty = new GenericApplicationContext();
				// A GenericApplicationContext must be refreshed before beans can be looked up.
				empty.refresh();
				context = empty;
			} else {
				Logger.log(LogLevel.NOTICE, "Loading Spring context from: ", key);
				context = new ClassPathXmlApplicationContext(locations);
			}
			// Cached for the life of the JVM under the trimmed text, so "a.xml,b.xml" and "a.xml,
			// b.xml" build separate contexts.
			springContexts.put(key, context);
		}
		return context;
	}

	private static boolean isAllDigits(String str) {
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	private static String clean(String str) {
		// Removes every double quote, not only surrounding ones.
		return (str == null) ? "" : str.replace("\"", "").trim();
	}

	private static boolean hasScheme(String str) {
		return str.regionMatches(true, 0, HTTP, 0, HTTP.length())
				|| str.regionMatches(true, 0, HTTPS, 0, HTTPS.length());
	}

	private static String stripScheme(String str) {
		if (str.regionMatches(true, 0, HTTP, 0, HTTP.length())) {
			return str.substring(HTTP.length());
		}
		if (str.regionMatches(true, 0, HTTPS, 0, HTTPS.length())) {
			return str.substring(HTTPS.length());
		}
		return str;
	}

	private static String refineHost(String host) {
		String refined = stripScheme(clean(host));
		int end = refined.length();
		// For example, "Example.com:8080/x" becomes "example.com".
		for (int i = 0; i < refined.length(); i++) {
			if (HOST_TERMINATORS.indexOf(refined.charAt(i)) != -1) {
				end = i;
				break;
			}
		}
		// Locale.ROOT keeps lower-casing independent of the JVM's default locale.
		return refined.substring(0, end).toLowerCase(Locale.ROOT);
	}
}
