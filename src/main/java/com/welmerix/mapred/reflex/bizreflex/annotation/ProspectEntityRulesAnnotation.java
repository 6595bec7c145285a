/*
 * Annotates flow records with prospect entities for the ASes seen next to the ingress and egress
 * AS. It uses two rule tables loaded from semicolon-separated text. initASProspect and
 * initASBlacklist fill the shared static maps keyed by AS number, and they must run before any
 * lookup, because isASBlackListed and getASProspectRule read those maps directly. For each side,
 * annotateSameSideProspects (source) or annotateProspects (destination) first writes default
 * entity and rule ids. It then skips, for the two-hop AS and the final AS, any number that is
 * blacklisted, unknown or repeated, resolves a rule valid at the record's timestamp, and writes
 * the entity, the rule id and a has-prospect flag.
 */
package com.welmerix.mapred.reflex.bizreflex.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.reflex.common.annotation.AnnotatedRecord;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProspectEntityRulesAnnotation {
	
	static Logger Logger = new Logger(ProspectEntityRulesAnnotation.class);
	static HashMap<Integer, Integer> popHash = null;

	/**
	 * Keyed by AS number, and each list holds that AS's prospect rules in file order, so the first
	 * rule whose time window covers a timestamp is the one used; stays null until initASProspect
	 * runs.
	 */
	public static Map<Integer, List<AsProspectRule>> rulesASProspectMap = null;
	/**
	 * Same layout as the prospect map but holding blacklist rules; stays null until
	 * initASBlacklist runs, and isASBlackListed needs it set.
	 */
	public static Map<Integer, List<ASBlacklistRule>> rulesASBlacklistMap = null;

	public static Map<String, Integer> routerIdMap = null;
	public static Map<String, Integer> popIdMap = null;
	static PRIASTuple priTuple = new PRIASTuple(-1, -1, -1, -1);

	/**
	 * An AS number equal to either of these is treated as unknown by isUNKNOWNAS and is never
	 * annotated as a prospect.
	 */
	public static final int UN_KNOWN_AS_1 = 65535;
	public static final int UN_KNOWN_AS_2 = 65536;

	

	/**
	 * This function returns whether AS provided is Blacklisted or not
	 * 
	 * @param ASNum
	 * @param timestamp
	 * @return true, if is as black listed
	 */
	public static boolean isASBlackListed(int ASNum, Long timestamp) {
		// The window test is inclusive at both ends, so a rule with startTime 100 and endTime 200
		// blacklists timestamps 100 through 200; one matching rule among several is enough.
		List<ASBlacklistRule> lstBlkASRules = rulesASBlacklistMap.get(ASNum);
		if (lstBlkASRules != null) {
			for (ASBlacklistRule asBlacklistRule : lstBlkASRules) {
				if (asBlacklistRule.startTime <= timestamp
						&& timestamp <= asBlacklistRule.endTime) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * This function returns Asprospect rule corresponding to the AS number
	 * passed in ASNum argument, valid at the given timestamp
	 * 
	 * @param ASNum
	 * @param timestamp
	 * @return AsProspectRule object, or null if none matches
	 */
	public static AsProspectRule getASProspectRule(int ASNum, Long timestamp) {
		// Returns the first listed rule whose inclusive window holds the timestamp, or null when
		// the AS has no list or no window matches; getASProspectId turns that null into a fallback
		// rule.
		List<AsProspectRule> lstProsASRules = rulesASProspectMap.get(ASNum);
		if (lstProsASRules != null) {
			for (AsProspectRule asProspectRule : lstProsASRules) {
				if (asProspectRule.startTime <= timestamp
						&& timestamp <= asProspectRule.endTime) {
					return asProspectRule;
				}
			}
		}
		return null;
	}

	/**
	 * This function is called for Src2HopAS and SrcFinalAS Iterate through each
	 * side of prospects and annotate the result fields
	 * 
	 * @param annotationRecord
	 * @param timestamp
	 * @return the prospect entity ids found
	 */
	public static List<Integer> annotateSameSideProspects(
			AnnotatedRecord annotationRecord, Long timestamp) {
		List<Integer> prospects = new ArrayList<Integer>(2);
		// The long fields are narrowed to int, which keeps only the low 32 bits, so that they
		// match the int keys of the rule maps.
		int ingressAS = (int) annotationRecord.getLongField(BRAnnotatedRecordFields.SrcAs);
		int src2HopAS = (int) annotationRecord
				.getLongField(BRAnnotatedRecordFields.Src2HopAs);
		int srcFinalAS = (int) annotationRecord
				.getLongField(BRAnnotatedRecordFields.SrcFinalAs);

		// ingressFinalProspectEntityId,ingressPrevHopProspectEntityId are
		// initialized with default value as Integer.MAX_VALUE
		annotationRecord.setLongField(
				BRAnnotatedRecordFields.ingressFinalProspectEntityId,
				Integer.MAX_VALUE);
		// Integer.MAX_VALUE is the same value as Constants.UNKNOWN_PROSPECT.
		annotationRecord.setLongField(
				BRAnnotatedRecordFields.ingressPrevHopProspectEntityId,
				Integer.MAX_VALUE);
		// Rule id -1 marks that no rule matched; these four defaults stay in the record for any
		// hop that the checks below skip.
		annotationRecord.setLongField(
				BRAnnotatedRecordFields.ingressFinalProspectRuleId, -1);
		annotationRecord.setLongField(
				BRAnnotatedRecordFields.ingressPrevHopProspectRuleId, -1);
		// these checks skip an AS number that repeats the preceding hop
		if (src2HopAS != ingressAS && !isASBlackListed(src2HopAS, timestamp)
				&& !isUNKNOWNAS(src2HopAS)) {
			// Never null, because an AS without a valid rule gets a fallback rule from
			// getASProspectId, so every hop that passes the checks adds one entity.
			AsProspectRule matchedRule = getASProspectId(src2HopAS, timestamp);
			prospects.add(matchedRule.ENTITY);
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.ingressPrevHopProspectEntityId,
					matchedRule.ENTITY);
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.ingressPrevHopProspectRuleId,
					matchedRule.id);
		}

		// Example: SrcAs 100, Src2HopAs 200, SrcFinalAs 200 with no blacklist entry; the first
		// block sets the prev-hop fields, this check fails because 200 equals 200, and the final
		// fields keep MAX_VALUE and -1.
		if (src2HopAS != srcFinalAS && !isASBlackListed(srcFinalAS, timestamp)
				&& !isUNKNOWNAS(srcFinalAS)) {
			AsProspectRule matchedRule = getASProspectId(srcFinalAS, timestamp);
			prospects.add(matchedRule.ENTITY);
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.ingressFinalProspectEntityId,
					matchedRule.ENTITY);
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.ingressFinalProspectRuleId,
					matchedRule.id);
		}
		// The list holds 0, 1 or 2 entity ids, and the flag is 1 when either hop produced one.
		if (prospects.size() > 0) {
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.hasSameSideProspect, 1);
		} else {
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.hasSameSideProspect, 0);
		}
		return prospects;
	}

	/**
	 * Checks if is unknow as.
	 * 
	 * @param as
	 *            the as
	 * 
	 */
	private static boolean isUNKNOWNAS(int as) {
		return as == UN_KNOWN_AS_1 || as == UN_KNOWN_AS_2 ? true : false;
	}

	/**
	 * This function returns ProspectId corrsponding to the ASNum provided in
	 * argument
	 * 
	 * @param ASNum
	 * @param timestamp
	 * @return AsProspectRule
	 */
	private static AsProspectRule getASProspectId(int ASNum, Long timestamp) {
		AsProspectRule asProsRule = getASProspectRule(ASNum, timestamp);
		if (asProsRule == null) {
			// Constructor order is id, entity, AS, start, end, so an unmatched AS 64500 yields
			// rule id 64500 and entity -64500, with a window of -1 to -1.
			asProsRule = new AsProspectRule(ASNum, -ASNum, ASNum, -1, -1);
		}
		return asProsRule;
	}

	/**
	 * This function is called for Dst2hop AS and Dst Final AS. Iterate through
	 * each side of prospects and annotate the result fields
	 * 
	 * @param annotationRecord
	 * @param timestamp
	 * @return the prospect entity ids found
	 */
	public static List<Integer> annotateProspects(
			AnnotatedRecord annotationRecord, Long timestamp) {
		List<Integer> prospects = new ArrayList<Integer>(2);
		int egressAS = (int) annotationRecord.getLongField(BRAnnotatedRecordFields.DstAs);
		int dst2HopAS = (int) annotationRecord
				.getLongField(BRAnnotatedRecordFields.Dst2HopAs);
		int dstFinalAS = (int) annotationRecord
				.getLongField(BRAnnotatedRecordFields.DstFinalAs);

		annotationRecord.setLongField(
				BRAnnotatedRecordFields.egressFinalProspectEntityId,
				Integer.MAX_VALUE);
		annotationRecord.setLongField(
				BRAnnotatedRecordFields.egressPrevHopProspectEntityId,
				Integer.MAX_VALUE);
		annotationRecord.setLongField(
				BRAnnotatedRecordFields.egressFinalProspectRuleId, -1);
		annotationRecord.setLongField(
				BRAnnotatedRecordFields.egressPrevHopProspectRuleId, -1);

		// Mirrors the source side, using DstAs, Dst2HopAs and DstFinalAs and writing the egress
		// fields; the final-AS check below compares against the two-hop AS rather than DstAs.
		if (dst2HopAS != egressAS && !isASBlackListed(dst2HopAS, timestamp)
				&& !isUNKNOWNAS(dst2HopAS)) {
			AsProspectRule matchedRule = getASProspectId(dst2HopAS, timestamp);
			prospects.add(matchedRule.ENTITY);
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.egressPrevHopProspectEntityId,
					matchedRule.ENTITY);
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.egressPrevHopProspectRuleId,
					matchedRule.id);
		}

		if (dst2HopAS != dstFinalAS && !isASBlackListed(dstFinalAS, timestamp)
				&& !isUNKNOWNAS(dstFinalAS)) {
			AsProspectRule matchedRule = getASProspectId(dstFinalAS, timestamp);
			prospects.add(matchedRule.ENTITY);
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.egressFinalProspectEntityId,
					matchedRule.ENTITY);
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.egressFinalProspectRuleId,
					matchedRule.id);
		}
		// Sets hasProspect to 1 when either destination hop produced an entity.
		if (prospects.size() > 0) {
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.hasProspect, 1);
		} else {
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.hasProspect, 0);
		}
		return prospects;
	}

	/**
	 * Reads prospect rules as id;entity;AS;endTime;startTime, one per line, with the end time
	 * before the start time. It loads only while rulesASProspectMap is null, so a later call reads
	 * nothing from its reader and keeps the first load.
	 */
	public static void initASProspect(BufferedReader ruleASProspectFile, String loglevel) throws IOException {
		Logger.setLogLevel(loglevel);
		// Fields may hold only digits, so a line with a sign, spaces, a header or a different
		// field count fails to match and is logged and skipped.
		Pattern p = Pattern.compile("^(\\d*);(\\d*);(\\d*);(\\d*);(\\d*)$");
		Matcher m = p.matcher("");
		int lineNo = 1;
		if (rulesASProspectMap == null) {
			rulesASProspectMap = new HashMap<Integer, List<AsProspectRule>>();
			String line = ruleASProspectFile.readLine();
			Logger.log(LogLevel.NOTICE, "Reading ASProspect Rules, first line is: " + line);
			while (line != null) {
				m.reset(line);
				if (m.matches()) {
					int id = Integer.parseInt(m.group(1));
					int entity = Integer.parseInt(m.group(2));
					int prosASNum = Integer.parseInt(m.group(3));
					// Group 4 is the end time and group 5 the start time, and the constructor
					// below takes start before end.
					int endTime = Integer.parseInt(m.group(4));
					int startTime = Integer.parseInt(m.group(5));
					// Several rules for one AS go into a single list in file order, which sets the
					// first-match order of getASProspectRule.
					List<AsProspectRule> lstProsASRules = rulesASProspectMap.get(prosASNum);
					if (lstProsASRules == null) {
						lstProsASRules = new ArrayList<AsProspectRule>();
						rulesASProspectMap.put(prosASNum, lstProsASRules);
					}
					lstProsASRules.add(new AsProspectRule(id, entity,
							prosASNum, startTime, endTime));
				} else {
					Logger.log(LogLevel.ERROR,
							" AsProspectRule File Invalid record :" + line);
				}
				line = ruleASProspectFile.readLine();
				lineNo++;
				Logger.log(LogLevel.DEBUG, "AsProspectRule line: " + Integer.toString(lineNo));
			}
			System.gc();
		}

	}

	/**
	 * Blacklist lines are id;AS;startTime;endTime, so start comes first here, unlike the prospect
	 * file. Like initASProspect, this loads only once, while the map is null.
	 */
	public static void initASBlacklist(BufferedReader ruleASBlacklistFile, String loglevel) throws IOException {
		Logger.setLogLevel(loglevel);
		Pattern p = Pattern.compile("^(\\d*);(\\d*);(\\d*);(\\d*)$");
		Matcher m = p.matcher("");
		int lineNo = 1;
		if (rulesASBlacklistMap == null) {
			rulesASBlacklistMap = new HashMap<Integer, List<ASBlacklistRule>>();
			String line = ruleASBlacklistFile.readLine();
			Logger.log(LogLevel.NOTICE, "Reading AS Blacklist Rules, first line is: " + line);
			while (line != null) {
				m.reset(line);
				if (m.matches()) {
					int id = Integer.parseInt(m.group(1));
					int blkASNum = Integer.parseInt(m.group(2));
					int endTime = Integer.parseInt(m.group(4));
					int startTime = Integer.parseInt(m.group(3));
					List<ASBlacklistRule> lstBlkASRules = rulesASBlacklistMap.get(blkASNum);
					if (lstBlkASRules == null) {
						lstBlkASRules = new ArrayList<ASBlacklistRule>();
						rulesASBlacklistMap.put(blkASNum, lstBlkASRules);
					}
					lstBlkASRules.add(new ASBlacklistRule(id, blkASNum,startTime, endTime));
				} else {
					Logger.log(LogLevel.ERROR," ASBlacklistRule File Invalid record :" + line);
				}
				line = ruleASBlacklistFile.readLine();
				lineNo++;
				Logger.log(LogLevel.DEBUG, "ASBlacklistRule line: " + Integer.toString(lineNo));
			}
			System.gc();
		}
	}

	/**
	 * Loads both rule files from fixed local paths at ERROR level and prints the resulting maps.
	 */
	public static void main(String[] args) throws IOException {
		new ProspectEntityRulesAnnotation();
		BufferedReader asProspectRulesfile = new BufferedReader(new FileReader("/tmp/asprospectrule.csv"));
		BufferedReader asBlacklistRulesfile = new BufferedReader(new FileReader("/tmp/asblacklistrule.csv"));
		initASProspect(asProspectRulesfile, new String("ERROR"));
		System.out.println(rulesASProspectMap);
		initASBlacklist(asBlacklistRulesfile, new String("ERROR"));
		System.out.println(rulesASBlacklistMap);
	}

}
