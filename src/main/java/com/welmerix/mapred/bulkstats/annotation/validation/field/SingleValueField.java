package com.welmerix.mapred.bulkstats.annotation.validation.field;

import java.util.regex.Matcher;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Holds the one value of a key or metric field of a bulk stats record, with the field's metric id
 * (-1 for keys). Fields are equal when definition and current value are equal, so key sets of the
 * sub schema records of one group compare by their values.
 */
public class SingleValueField extends BulkStatField {

	private int id;

	private String value;

	public SingleValueField(final String fieldDefinition) {

		// Groups 1 to 3 are name, data type and value type; an enum valueOf throws
		// IllegalArgumentException when its group is not a constant name.
		Matcher fieldMatcher = getMatcher(fieldDefinition);

		this.name = fieldMatcher.group(1);
		this.dataType = DataType.valueOf(fieldMatcher.group(2));
		this.valueType = ValueType.valueOf(fieldMatcher.group(3));
	}

	/**
	 * Looks the metric id of this field up in the given schema; keys get -1.
	 */
	public void setMetricId(final String schemaName) {
		// id takes part in equals and hashCode, so set it before fields are compared or put into
		// sets.
		this.id = getMetricId(schemaName, name, valueType);
	}

	public boolean parseAndSetValue(final String data, final DataType dataType, final ValueType valueType, final String schemaName) {

		// On a failed parse the previous value stays and false is returned.
		if (!parseValue(data, dataType, valueType)) {
			return false;
		}
		// The raw text is stored, so equality compares text: "1" and "01" differ.
		this.value = data;
		return true;
	}

	/**
	 * Value takes part in hashCode, so don't reset a field while it sits in a hash set.
	 */
	public void resetValue() {
		this.value = null;
	}

	public int getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SingleValueField)) {
			return false;
		}
		SingleValueField other = (SingleValueField) obj;
		return new EqualsBuilder().append(name, other.name).append(dataType, other.dataType).append(valueType, other.valueType)
				.append(id, other.id).append(value, other.value).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(name).append(dataType).append(valueType).append(id).append(value).toHashCode();
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
				.append("name", name).append("dataType", dataType).append("valueType", valueType).append("id", id).append("value", value)
				.toString();
	}
}
