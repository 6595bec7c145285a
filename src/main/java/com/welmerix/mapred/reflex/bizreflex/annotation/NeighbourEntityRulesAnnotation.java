/*
 * Annotates flow records with their neighbouring entity on the ingress and egress sides, using
 * rules that init loads from a semicolon-separated reader into the shared rulesMap. init turns
 * each POP and router name into an id through the supplied maps, then files the rule under a
 * POP/router/interface key, an AS-only key, or both. Each annotate method first looks up a rule by
 * the record's POP, router and interface. It then refines that result, or falls back, with a
 * lookup by source or destination AS, and writes the matched ids and types into the record. init
 * must run before either annotate method, because the lookups read rulesMap without a null check.
 */
package com.welmerix.mapred.reflex.bizreflex.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.reflex.common.annotation.AnnotatedRecord;
import com.welmerix.mapred.reflex.common.annotation.FileParser;
import com.welmerix.mapred.reflex.common.utils.LoggingType;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NeighbourEntityRulesAnnotation {
	static Logger Logger = new Logger(NeighbourEntityRulesAnnotation.class);
	static HashMap<Integer, Integer> popHash = null;
	/**
	 * Holds every rule read for a key, in file order; a key has either POP, router and interface
	 * set with AS -1, or only AS set and the rest -1. It stays null until init builds it, and init
	 * fills it only once.
	 */
	public static Map<PRIASTuple, List<EntityNameToAsPRIRule>> rulesMap = null;
	/**
	 * Name-to-id maps handed to init; a rule line whose POP or router name is absent from them
	 * gets -1 for that part.
	 */
	public static Map<String, Integer> routerIdMap = null;
	public static Map<String, Integer> popIdMap = null;

	/**
	 * A single probe key that every lookup reuses and mutates in place, so it must never be stored
	 * in rulesMap itself.
	 */
	static PRIASTuple priTuple = new PRIASTuple(-1, -1, -1, -1);

	/**
	 * Returns the first rule, in file order, under the exact four-part key whose inclusive time
	 * window holds timestamp, or null when the key is absent or no window fits. Pass -1 for unused
	 * parts, as init does when it builds keys. Example: with rules under (-1,-1,-1,7001) spanning
	 * 100..200 and then 150..300, timestamp 160 returns the first and 250 the second.
	 */
	public static EntityNameToAsPRIRule getMatchingEntityRuleForPRIAS(
			Integer pop, Integer router, Integer intf, Integer as,
			long timestamp) {

		priTuple.setPRI(pop, router, intf, as);
		List<EntityNameToAsPRIRule> lstPRIRules = rulesMap.get(priTuple);
		if (lstPRIRules != null) {
			for (EntityNameToAsPRIRule entityRule : lstPRIRules) {
				if (entityRule.startTime <= timestamp
						&& timestamp <= entityRule.endTime) {
					return entityRule;
				}
			}
		}
		return null;
	}

	/**
	 * Fills the ingress rule, entity and connecting-entity fields and the sender fields. It
	 * returns the NO_ERROR ordinal when any rule matched, and the unknown-ingress-neighbour
	 * ordinal otherwise. The long fields are narrowed to int before lookup, so values outside the
	 * int range wrap.
	 */
	public static int annotateIngressEntity(AnnotatedRecord annotationRecord,
			Long timestamp) {

		Integer ingresspop = (int) annotationRecord
				.getLongField(BRAnnotatedRecordFields.IngressPop);
		Integer ingressrouter = (int) annotationRecord
				.getLongField(BRAnnotatedRecordFields.IngressRtr);
		Integer ingressIF = (int) annotationRecord
				.getLongField(BRAnnotatedRecordFields.IN);
		EntityNameToAsPRIRule priMatchedRule = getMatchingEntityRuleForPRIAS(
				ingresspop, ingressrouter, ingressIF, -1, timestamp);

		// An interface rule is tried first; its entity becomes both the neighbour and the
		// connecting entity.
		if (priMatchedRule != null) {
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.ingressRuleId, priMatchedRule.id);
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.ingressEntityType,
					priMatchedRule.ENTITY_TYPE);
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.ingressNeighborEntityId,
					priMatchedRule.ENTITY);
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.ingressConnectingEntityType,
					priMatchedRule.ENTITY_TYPE);
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.ingressConnectingEntityId,
					priMatchedRule.ENTITY);
			// For connecting type 5 the source AS is looked up as well. A match overrides rule id,
			// entity type and neighbour and also fills the sender, while the connecting fields
			// keep the interface rule's values.
			if (annotationRecord
					.getLongField(BRAnnotatedRecordFields.ingressConnectingEntityType) == 5L) {
				int ASNum = (int) annotationRecord
						.getLongField(BRAnnotatedRecordFields.SrcAs);
				EntityNameToAsPRIRule asMatchRule = getMatchingEntityRuleForPRIAS(
						-1, -1, -1, ASNum, timestamp);
				if (asMatchRule != null) {
					annotationRecord.setLongField(
							BRAnnotatedRecordFields.ingressRuleId,
							asMatchRule.id);
					annotationRecord
							.setLongField(
									BRAnnotatedRecordFields.ingressEntityType,
									asMatchRule.ENTITY_TYPE);
					annotationRecord
							.setLongField(
									BRAnnotatedRecordFields.ingressNeighborEntityId,
									asMatchRule.ENTITY);
					annotationRecord.setLongField(
							BRAnnotatedRecordFields.senderEntityId,
							asMatchRule.ENTITY);
					annotationRecord.setLongField(
							BRAnnotatedRecordFields.senderEntityType,
							asMatchRule.ENTITY_TYPE);

				} else {
					// No AS rule here: the neighbour and sender become -1, the connecting entity
					// from the interface rule stays, and the result is still NO_ERROR.
					annotationRecord.setLongField(
							BRAnnotatedRecordFields.ingressEntityType, -1);
					annotationRecord.setLongField(
							BRAnnotatedRecordFields.ingressRuleId, -1);
					annotationRecord.setLongField(
							BRAnnotatedRecordFields.ingressNeighborEntityId,
							-1);
					annotationRecord.setLongField(
							BRAnnotatedRecordFields.senderEntityId, -1);
					annotationRecord.setLongField(
							BRAnnotatedRecordFields.senderEntityType, -1);

				}
				return LoggingType.NO_ERROR.ordinal();
			} else {
				// Any other connecting type leaves the sender at -1.
				annotationRecord.setLongField(
						BRAnnotatedRecordFields.senderEntityId, -1);
				annotationRecord.setLongField(
						BRAnnotatedRecordFields.senderEntityType, -1);
				return LoggingType.NO_ERROR.ordinal();
			}
		}
		// For unknowns
		int ASNum = (int) annotationRecord
				.getLongField(BRAnnotatedRecordFields.SrcAs);
		// With no interface match, the source AS alone decides: its entity fills both the
		// neighbour and the connecting fields, and the sender is set to -1.
		EntityNameToAsPRIRule asMatchedRule = getMatchingEntityRuleForPRIAS(-1,
				-1, -1, ASNum, timestamp);
		if (asMatchedRule != null) {
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.ingressRuleId, asMatchedRule.id);
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.ingressEntityType,
					asMatchedRule.ENTITY_TYPE);
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.ingressNeighborEntityId,
					asMatchedRule.ENTITY);
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.ingressConnectingEntityType,
					asMatchedRule.ENTITY_TYPE);
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.ingressConnectingEntityId,
					asMatchedRule.ENTITY);
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.senderEntityId, -1);
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.senderEntityType, -1);

			return LoggingType.NO_ERROR.ordinal();
		}
		// 1.Move all the neighbour specific fields to unknown (-1).
		// 2.Set ingress connecting entity Id to -4.
		// 3.Return the unknown neighbour error code.
		annotationRecord.setLongField(BRAnnotatedRecordFields.ingressEntityType,
				-1);
		annotationRecord.setLongField(BRAnnotatedRecordFields.ingressRuleId, -1);
		annotationRecord.setLongField(
				BRAnnotatedRecordFields.ingressNeighborEntityId, -1);
		annotationRecord.setLongField(
				BRAnnotatedRecordFields.ingressConnectingEntityType, -1);
		// Within ingressConnectingEntityId, -4 rather than -1 marks that neither lookup matched.
		annotationRecord.setLongField(
				BRAnnotatedRecordFields.ingressConnectingEntityId, -4);
		annotationRecord
				.setLongField(BRAnnotatedRecordFields.senderEntityId, -1);
		annotationRecord.setLongField(BRAnnotatedRecordFields.senderEntityType,
				-1);

		return LoggingType.BIZRULES_UNKNOWN_NEIGHBOUR_INGRESS.ordinal();

	}

	/**
	 * Mirrors annotateIngressEntity with the same lookup order and the same -1/-4 fallbacks. It
	 * reads EgressPop, EgressRtr, OUT and DstAs, and writes the egress and receiver fields,
	 * returning the unknown-egress-neighbour ordinal when nothing matches.
	 */
	public static int annotateEgressEntity(AnnotatedRecord annotationRecord,
			Long timestamp) {
		Integer egresspop = (int) annotationRecord
				.getLongField(BRAnnotatedRecordFields.EgressPop);
		Integer egressrouter = (int) annotationRecord
				.getLongField(BRAnnotatedRecordFields.EgressRtr);
		Integer egressIF = (int) annotationRecord
				.getLongField(BRAnnotatedRecordFields.OUT);
		EntityNameToAsPRIRule priMatchedRule = getMatchingEntityRuleForPRIAS(
				egresspop, egressrouter, egressIF, -1, timestamp);
		if (priMatchedRule != null) {
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.egressRuleId, priMatchedRule.id);
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.egressEntityType,
					priMatchedRule.ENTITY_TYPE);
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.egressNeighborEntityId,
					priMatchedRule.ENTITY);
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.egressConnectingEntityType,
					priMatchedRule.ENTITY_TYPE);
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.egressConnectingEntityId,
					priMatchedRule.ENTITY);

			// Type 5 triggers the destination AS lookup, which on a match fills the receiver
			// fields and overrides rule id, type and neighbour.
			if (annotationRecord
					.getLongField(BRAnnotatedRecordFields.egressConnectingEntityType) == 5L) {
				int ASNum = (int) annotationRecord
						.getLongField(BRAnnotatedRecordFields.DstAs);
				EntityNameToAsPRIRule asMatchRule = getMatchingEntityRuleForPRIAS(
						-1, -1, -1, ASNum, timestamp);
				if (asMatchRule != null) {
					annotationRecord.setLongField(
							BRAnnotatedRecordFields.receiverEntityId,
							asMatchRule.ENTITY);
					annotationRecord.setLongField(
							BRAnnotatedRecordFields.receiverEntityType,
							asMatchRule.ENTITY_TYPE);
					annotationRecord.setLongField(
							BRAnnotatedRecordFields.egressRuleId, asMatchRule.id);
					annotationRecord
							.setLongField(
									BRAnnotatedRecordFields.egressEntityType,
									asMatchRule.ENTITY_TYPE);
					annotationRecord
							.setLongField(
									BRAnnotatedRecordFields.egressNeighborEntityId,
									asMatchRule.ENTITY);
				} else {
					annotationRecord.setLongField(
							BRAnnotatedRecordFields.egressRuleId, -1);
					annotationRecord.setLongField(
							BRAnnotatedRecordFields.egressEntityType, -1);
					annotationRecord
							.setLongField(
									BRAnnotatedRecordFields.egressNeighborEntityId,
									-1);
					annotationRecord.setLongField(
							BRAnnotatedRecordFields.receiverEntityId, -1);
					annotationRecord.setLongField(
							BRAnnotatedRecordFields.receiverEntityType, -1);
				}
				return LoggingType.NO_ERROR.ordinal();
			}

			else {
				annotationRecord.setLongField(
						BRAnnotatedRecordFields.receiverEntityId, -1);
				annotationRecord.setLongField(
						BRAnnotatedRecordFields.receiverEntityType, -1);
				return LoggingType.NO_ERROR.ordinal();
			}
		}
		// For unknowns
		int ASNum = (int) annotationRecord
				.getLongField(BRAnnotatedRecordFields.DstAs);
		// The interface lookup failed, so the destination AS decides alone and the receiver stays
		// -1.
		EntityNameToAsPRIRule asMatchedRule = getMatchingEntityRuleForPRIAS(-1,
				-1, -1, ASNum, timestamp);
		if (asMatchedRule != null) {
			annotationRecord.setLongField(BRAnnotatedRecordFields.egressRuleId,
					asMatchedRule.id);
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.egressEntityType,
					asMatchedRule.ENTITY_TYPE);
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.egressNeighborEntityId,
					asMatchedRule.ENTITY);
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.egressConnectingEntityType,
					asMatchedRule.ENTITY_TYPE);
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.egressConnectingEntityId,
					asMatchedRule.ENTITY);
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.receiverEntityId, -1);
			annotationRecord.setLongField(
					BRAnnotatedRecordFields.receiverEntityType, -1);

			return LoggingType.NO_ERROR.ordinal();
		}
		annotationRecord.setLongField(BRAnnotatedRecordFields.egressRuleId, -1);
		annotationRecord.setLongField(BRAnnotatedRecordFields.egressEntityType,
				-1);
		annotationRecord.setLongField(
				BRAnnotatedRecordFields.egressNeighborEntityId, -1);
		annotationRecord.setLongField(
				BRAnnotatedRecordFields.egressConnectingEntityType, -1);
		// -4 marks that neither egress lookup matched.
		annotationRecord.setLongField(
				BRAnnotatedRecordFields.egressConnectingEntityId, -4);
		annotationRecord
				.setLongField(BRAnnotatedRecordFields.receiverEntityId, -1);
		annotationRecord.setLongField(BRAnnotatedRecordFields.receiverEntityType, -1);
		return LoggingType.BIZRULES_UNKNOWN_NEIGHBOUR_EGRESS.ordinal();
	}

	/**
	 * Records the name-to-id maps and log level, then reads rules from the reader. The maps and
	 * log level are replaced on every call, but rules are read only while rulesMap is null, so a
	 * later call never reloads or adds rules. The reader is not closed here.
	 */
	public static void init(BufferedReader ruleEntityNameToASPriFile,
			Map<String, Integer> routerIdMap, Map<String, Integer> popIdMap,
			String loglevel) throws IOException {
		Logger.setLogLevel(loglevel);
		NeighbourEntityRulesAnnotation.routerIdMap = routerIdMap;
		NeighbourEntityRulesAnnotation.popIdMap = popIdMap;

		// Matches nine semicolon-separated fields: id, AS, entity, entity type, interface, POP
		// name, router name, end time and start time. Only AS and interface may carry a minus
		// sign, and the name fields may hold anything except a semicolon.
		Pattern p = Pattern
				.compile("^(\\d*);(-?\\d*);(\\d*);(\\d*);(-?\\d*);([^;]*);([^;]*);(\\d*);(\\d*)$");
		// One matcher is reset for each line instead of a new one being created.
		Matcher m = p.matcher("");
		String line;
		int lineNo = 1;

		if (rulesMap == null) {
			rulesMap = new HashMap<PRIASTuple, List<EntityNameToAsPRIRule>>();
			line = ruleEntityNameToASPriFile.readLine();
			Logger.log(LogLevel.NOTICE, "Reading POP, first line is: " + line);

			while (line != null) {
				m.reset(line);
				// Lines that fail the pattern are logged and skipped. An empty numeric field
				// passes the pattern but makes parseInt throw, as does a number beyond the int
				// range, so the catch below logs and skips those lines too.
				if (m.matches()) {
					try {
						int id = Integer.parseInt(m.group(1));
						int ASNum = Integer.parseInt(m.group(2));
						int entity = Integer.parseInt(m.group(3));
						int entityType = Integer.parseInt(m.group(4));
						int IFNum = Integer.parseInt(m.group(5));
						String popStr = m.group(6);
						Integer pop = -1;
						if (popIdMap.containsKey(popStr)) {
							pop = popIdMap.get(popStr);
						}
						String routerStr = m.group(7);
						Integer router = -1;

						if (routerIdMap.containsKey(routerStr)) {
							router = routerIdMap.get(routerStr);
						}
						// End time precedes start time on each line, so group 8 is the end and
						// group 9 the start.
						int endTime = Integer.parseInt(m.group(8));
						int startTime = Integer.parseInt(m.group(9));
						// A line is indexed by interface only when both names resolved and the
						// interface is not -1, and by AS only when the AS is not -1. One line can
						// therefore land under two keys, or under none and be dropped without a
						// log. Example: "7;-1;42;3;12;p1;r1;2000;1000", with p1 mapped to 4 and r1
						// to 9, lands only under (4,9,12,-1), with window 1000 to 2000.
						if (pop != -1 && router != -1 && IFNum != -1) {
							PRIASTuple priKey = new PRIASTuple(pop, router,
									IFNum, -1);
							List<EntityNameToAsPRIRule> lstPRIRules = rulesMap
									.get(priKey);
							if (lstPRIRules == null) {
								lstPRIRules = new ArrayList<EntityNameToAsPRIRule>();
								rulesMap.put(priKey, lstPRIRules);
							}
							lstPRIRules.add(new EntityNameToAsPRIRule(id,
									entity, -1, pop, router, IFNum, entityType,
									startTime, endTime));
						}
						if (ASNum != -1) {
							PRIASTuple priKey = new PRIASTuple(-1, -1, -1,
									ASNum);
							List<EntityNameToAsPRIRule> lstPRIRules = rulesMap
									.get(priKey);
							if (lstPRIRules == null) {
								lstPRIRules = new ArrayList<EntityNameToAsPRIRule>();
								rulesMap.put(priKey, lstPRIRules);
							}
							lstPRIRules.add(new EntityNameToAsPRIRule(id,
									entity, ASNum, -1, -1, -1, entityType,
									startTime, endTime));
						}

					} catch (NumberFormatException nfe) {
						Logger.log(
								LogLevel.ERROR,
								"NumberFormatException while parsing EntityNameToASPriRule File Invalid record :"
										+ line
										+ "\n Ignoring this record !");
					}
				} else {
					Logger.log(LogLevel.ERROR,
							" EntityNameToASPriRule File Invalid record :"
									+ line);
				}
				// lineNo only feeds the debug log.
				line = ruleEntityNameToASPriFile.readLine();
				lineNo++;
				Logger.log(LogLevel.DEBUG, "EntityNameToASPriRule line: "
						+ Integer.toString(lineNo));
			}
			System.gc();
		}
	}

	/**
	 * Standalone check that loads the name-to-id maps and the rules from fixed local files, then
	 * prints the rules map and its key count.
	 */
	public static void main(String args[]) throws IOException {
		NeighbourEntityRulesAnnotation neighbourannotation = new NeighbourEntityRulesAnnotation();
		// Maps that are already set are not read again.
		if (routerIdMap == null) {
			routerIdMap = FileParser.parseNameID(new BufferedReader(new FileReader(
					"/tmp/routertoid")));
		}
		if (popIdMap == null) {
			popIdMap = FileParser.parseNameID(new BufferedReader(new FileReader(
					"/tmp/poptoid")));
		}
		BufferedReader entityRulesfile = new BufferedReader(new FileReader(
				"/tmp/entitynametoasprirule.csv"));
		init(entityRulesfile, routerIdMap, popIdMap, new String("ERROR"));
		System.out.println(rulesMap);
		System.out.println(rulesMap.size());

	}

}
