/*
 * Holds three ordered lists of strings for equal, contain and not-null checks, and tests whether
 * one instance's values meet the rules held in another. A rule entry may list alternatives
 * separated by "/", and an empty alternative matches anything. Each value is checked against the
 * rule at the same position. addField either replaces a list with a token array or appends one
 * string, chosen by a type code from 1 to 3. equals and hashCode compare all three lists by
 * content.
 */
package com.welmerix.mapred.ner.annotation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SegmentFields {

	private List<String> stringEqualFields = new ArrayList<String>();
	private List<String> stringContainFields = new ArrayList<String>();
	private List<String> stringNotNullFields = new ArrayList<String>();

	/**
	 * Codes 1, 2 and 3 pick the equal, contain and not-null lists, and any other code changes
	 * nothing. The list becomes a fixed-size view backed by the array, so a later addField(String,
	 * int) on it throws UnsupportedOperationException.
	 */
	public void addField(String[] tokens, int typeOfField) {

		if (typeOfField == 1)
			stringEqualFields = Arrays.asList(tokens);
		if (typeOfField == 2)
			stringContainFields = Arrays.asList(tokens);
		if (typeOfField == 3)
			stringNotNullFields = Arrays.asList(tokens);

	}
	
	/**
	 * Appends to the current list, which works on the initial ArrayLists.
	 */
	public void addField(String string, int typeOfField) {

		if (typeOfField == 1)
			stringEqualFields .add(string);
		if (typeOfField == 2)
			stringContainFields.add(string);
		if (typeOfField == 3)
			stringNotNullFields.add(string);

	}
	
	

	public List<String> getStringEqualsFields() {
		return stringEqualFields;
	}

	public List<String> getStringContainFields() {
		return stringContainFields;
	}

	public List<String> getStringNotNullFields() {
		return stringNotNullFields;
	}

	public String toString() {
		return stringEqualFields.toString() + " " + stringContainFields.toString() + "  " + stringNotNullFields.toString();
	}

	/**
	 * True when these record fields satisfy every equal, contain and not-null rule of other.
	 */
	public boolean matches(SegmentFields other) {
		return checkEqFields(other) && checkContainFields(other) && checkNotNullFields(other);
	}

	/**
	 * This instance must hold at least as many values as other holds rules, and extra values are
	 * ignored.
	 */
	private boolean checkNotNullFields(SegmentFields other) {

		if (stringNotNullFields == null && other.stringNotNullFields != null)
			return false;
		if (stringNotNullFields.size() < other.stringNotNullFields.size())
			return false;
		for (int i = 0; i < other.stringNotNullFields.size(); i++) {
			// Rule "x" requires a non-empty value at that position, whatever the x is. Rule "/x"
			// splits to ["", "x"] and accepts anything, while "x/" splits to ["x"] because split
			// drops trailing empties.
			String[] tokens = other.stringNotNullFields.get(i).split("/");
			boolean isMatched = false;
			for (int j = 0; j < tokens.length; j++) {
				if (tokens[j].isEmpty() || !stringNotNullFields.get(i).isEmpty()){
					isMatched = true;
					break;
				}
			}
			if (isMatched == false)
				return false;
		}
		return true;
	}

	private boolean checkContainFields(SegmentFields other) {

		// A null list here cannot meet a non-null rule list.
		if (stringContainFields == null && other.stringContainFields != null)
			return false;
		if (stringContainFields.size() < other.stringContainFields.size())
			return false;
		for (int i = 0; i < other.stringContainFields.size(); i++) {
			String[] tokens = other.stringContainFields.get(i).split("/");
			boolean isMatched = false;
			for (int j = 0; j < tokens.length; j++) {
				// Case-insensitive substring test: value "Model X5" meets rule "model/tab" through
				// its first alternative.
				if (tokens[j].isEmpty() || (stringContainFields.get(i).toLowerCase().contains(tokens[j].toLowerCase()))){
					isMatched = true;
					break;
				}
			}
			if (isMatched == false)
				return false;
		}
		return true;
	}

	private boolean checkEqFields(SegmentFields other) {
		// A null list here cannot meet a non-null rule list, and a shorter list fails before any
		// comparison.
		if (stringEqualFields == null && other.stringEqualFields != null)
			return false;
		if (stringEqualFields.size() < other.stringEqualFields.size())
			return false;
		for (int i = 0; i < other.stringEqualFields.size(); i++) {
			String[] tokens = other.stringEqualFields.get(i).split("/");
			boolean isMatched = false;
			for (int j = 0; j < tokens.length; j++) {
				// Exact, case-sensitive equality: rule "A/B" accepts "A" or "B", but "a" fails.
				if(tokens[j].isEmpty() || stringEqualFields.get(i).equals(tokens[j])){
					isMatched = true;
					break;
				}
			}
			if (isMatched == false)
				return false;
		}
		return true;

	}
	
	
	/**
	 * Hashes the same three lists that equals compares, so equal instances hash alike. A list
	 * built from an array and one built by appends agree when their elements match, since List
	 * hashing depends only on the elements.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((stringContainFields == null) ? 0 : stringContainFields
						.hashCode());
		result = prime
				* result
				+ ((stringEqualFields == null) ? 0 : stringEqualFields
						.hashCode());
		result = prime
				* result
				+ ((stringNotNullFields == null) ? 0 : stringNotNullFields
						.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// instanceof lets a subclass instance compare equal when its lists match.
		if (!(obj instanceof SegmentFields))
			return false;
		SegmentFields other = (SegmentFields) obj;
		if (stringContainFields == null) {
			if (other.stringContainFields != null)
				return false;
		} else if (!stringContainFields.equals(other.stringContainFields))
			return false;
		if (stringEqualFields == null) {
			if (other.stringEqualFields != null)
				return false;
		} else if (!stringEqualFields.equals(other.stringEqualFields))
			return false;
		if (stringNotNullFields == null) {
			if (other.stringNotNullFields != null)
				return false;
		} else if (!stringNotNullFields.equals(other.stringNotNullFields))
			return false;
		return true;
	}


}
