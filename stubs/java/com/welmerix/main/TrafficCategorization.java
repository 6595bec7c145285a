// Stand-in for the maker's traffic categorization library, which no registry serves: looks up a
// record's URL host, user agent and IMEI in a plain-text store of categories, and keeps the heavy
// hitters among the URLs and user agents it could not categorize.
package com.welmerix.main;

import com.welmerix.categorization.InputRecord;
import com.welmerix.categorization.OutputRecord;
import com.welmerix.heavyhitter.HeavyHitter;
import com.welmerix.heavyhitter.IHeavyHitter;
import com.welmerix.utilities.naivetrie.NaiveTrie;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The store is read as plain text, one tab-separated entry a line ('#' lines and blank lines are
 * skipped):
 * <pre>
 * URL	domain	service provider	url category
 * UA	user agent text	device model
 * APP	user agent text	app name	app type	app category
 * TAC	tac	device model
 * </pre>
 * A URL entry matches the record's host (from the URL when no host is given) and its subdomains;
 * the longest matching domain wins. A UA or APP entry matches a user agent containing its text;
 * the longest text wins. A TAC entry matches an IMEI it prefixes; a TAC with several models, or
 * none found, falls back to the UA entries. Anything not found is "UNKNOWN".
 */
public class TrafficCategorization {

	private static final String UNKNOWN = "UNKNOWN";

	private final Map<String, String[]> domains = new HashMap<String, String[]>();
	private final List<String[]> uaModels = new ArrayList<String[]>();
	private final List<String[]> uaApps = new ArrayList<String[]>();
	private final NaiveTrie<String> tacModels = new NaiveTrie<String>();
	private boolean offlineUrl;
	private boolean offlineUa;
	private HeavyHitter heavyHitter;

	/**
	 * Reads the store. The key and IV streams are accepted as the callers hand them, but this
	 * stand-in's store is not encrypted, so they are not read.
	 *
	 * @param supportValueHeavyHitters fraction of hits or bytes that makes an uncategorized URL or
	 *        user agent a heavy hitter
	 * @param enableOfflineUrl keep heavy hitters of the uncategorized URLs
	 * @param enableOfflineUa keep heavy hitters of the uncategorized user agents
	 * @param option callers always pass false; its meaning isn't visible from them and it is ignored
	 */
	public void init(BufferedReader ibStore, InputStream symmetricKey, InputStream key, InputStream iv,
			float supportValueHeavyHitters, boolean enableOfflineUrl, boolean enableOfflineUa, boolean option)
			throws IOException {
		String line;
		int lineNo = 0;
		while ((line = ibStore.readLine()) != null) {
			lineNo++;
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\t", -1);
			if (f[0].equals("URL") && f.length == 4) {
				domains.put(f[1].toLowerCase(), new String[] {f[2], f[3]});
			} else if (f[0].equals("UA") && f.length == 3) {
				uaModels.add(new String[] {f[1], f[2]});
			} else if (f[0].equals("APP") && f.length == 5) {
				uaApps.add(new String[] {f[1], f[2], f[3], f[4]});
			} else if (f[0].equals("TAC") && f.length == 3) {
				tacModels.insert(f[1], f[2]);
			} else {
				throw new IOException("Bad categorization store entry at line " + lineNo + ": " + line);
			}
		}
		Comparator<String[]> longestFirst = new Comparator<String[]>() {
			@Override
			public int compare(String[] a, String[] b) {
				return b[0].length() - a[0].length();
			}
		};
		Collections.sort(uaModels, longestFirst);
		Collections.sort(uaApps, longestFirst);
		offlineUrl = enableOfflineUrl;
		offlineUa = enableOfflineUa;
		heavyHitter = new HeavyHitter(supportValueHeavyHitters);
	}

	public void process(InputRecord in, OutputRecord out) {
		String[] sp = lookUpDomain(host(in));
		out.setUrlBusinessEntity(sp != null ? sp[0] : UNKNOWN);
		out.setUrlCategory(sp != null ? sp[1] : UNKNOWN);

		String ua = in.getUA();
		String[] uaModel = ua != null ? lookUpUA(uaModels, ua) : null;
		String[] app = ua != null ? lookUpUA(uaApps, ua) : null;
		String model = null;
		if (in.getIMEINumber() != null) {
			HashSet<String> models = tacModels.lookup(in.getIMEINumber());
			if (models != null && models.size() == 1) {
				model = models.iterator().next();
			}
		}
		if (model == null && uaModel != null) {
			model = uaModel[1];
		}
		out.setMobileDeviceModel(model != null ? model : UNKNOWN);
		out.setMobileAppName(app != null ? app[1] : UNKNOWN);
		out.setMobileApplicationType(app != null ? app[2] : UNKNOWN);
		out.setMobileAppCategory(app != null ? app[3] : UNKNOWN);

		if (heavyHitter != null) {
			if (offlineUrl && sp == null && in.getUrl() != null && !in.getUrl().isEmpty()) {
				heavyHitter.addUncategorizedUrl(in.getUrl(), in.getTonnage());
			}
			if (offlineUa && uaModel == null && app == null && ua != null && !ua.isEmpty()) {
				heavyHitter.addUncategorizedUA(ua, in.getTonnage());
			}
		}
	}

	/**
	 * Heavy hitters among the uncategorized URLs and user agents seen so far; null before init.
	 */
	public IHeavyHitter getHeavyHitter() {
		return heavyHitter;
	}

	/**
	 * The record's host, or else the host part of its URL, lower-cased; null when neither has one.
	 */
	private static String host(InputRecord in) {
		String h = in.getHostName();
		if (h == null || h.isEmpty()) {
			String url = in.getUrl();
			if (url == null) {
				return null;
			}
			int start = url.indexOf("://");
			start = start < 0 ? 0 : start + 3;
			int end = start;
			while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
				end++;
			}
			h = url.substring(start, end);
			int at = h.lastIndexOf('@');
			if (at >= 0) {
				h = h.substring(at + 1);
			}
		}
		int colon = h.indexOf(':');
		if (colon >= 0 && h.indexOf(':', colon + 1) < 0) {
			h = h.substring(0, colon);
		}
		return h.isEmpty() ? null : h.toLowerCase();
	}

	/**
	 * The entry of the host or of its nearest parent domain.
	 */
	private String[] lookUpDomain(String host) {
		while (host != null) {
			String[] sp = domains.get(host);
			if (sp != null) {
				return sp;
			}
			int dot = host.indexOf('.');
			host = dot < 0 ? null : host.substring(dot + 1);
		}
		return null;
	}

	private static String[] lookUpUA(List<String[]> entries, String ua) {
		for (String[] e : entries) {
			if (ua.contains(e[0])) {
				return e;
			}
		}
		return null;
	}
}
