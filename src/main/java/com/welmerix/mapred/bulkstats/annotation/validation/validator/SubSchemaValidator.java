/*
 * Validates comma-separated bulk-stat records against one sub-schema definition and turns each
 * valid record into dimension and measure pairs written to a Hadoop mapper context. The static
 * readers must be set before init, which parses the definition into ordered key fields and value
 * fields. For each record, validate parses every token into its field. Write then emits one output
 * pair per value, or per disconnect-reason entry, filling the cube record's dimension and measure
 * sets by reflection. Reset clears the parsed values before the next record; gateway id,
 * timestamp, the skip flag and both readers are static, so every instance shares them.
 */
package com.welmerix.mapred.bulkstats.annotation.validation.validator;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.bulkstats.annotation.validation.field.BulkStatField;
import com.welmerix.mapred.bulkstats.annotation.validation.field.BulkStatField.DataType;
import com.welmerix.mapred.bulkstats.annotation.validation.field.BulkStatField.ValueType;
import com.welmerix.mapred.bulkstats.annotation.validation.field.DisconnectReasonField;
import com.welmerix.mapred.bulkstats.annotation.validation.field.SingleValueField;
import com.welmerix.mapred.bulkstats.annotation.validation.reader.CubeRecordReader;
import com.welmerix.mapred.bulkstats.annotation.validation.reader.CubeRecordReader.CubeRecord;
import com.welmerix.mapred.bulkstats.annotation.validation.reader.MetricDefinitionReader;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.apache.hadoop.mapreduce.Mapper;

public class SubSchemaValidator implements Validator {

	public static final Logger Logger = new Logger(SubSchemaValidator.class);

	/**
	 * Field name that makes init build a DisconnectReasonField instead of a SingleValueField; it
	 * may only be a value, never a key.
	 */
	public static final String DISCONNECT_REASON_FIELD_NAME = "disc-reason-summary";
	
	// schemaName,schemaVersion,cubeName,subSchemaName,field1,field2,....
	protected static final Pattern subSchemaRecordPattern = Pattern.compile("(.+),(\\d+),(\\w+),(\\w+),(.+)");

	/**
	 * Given to STRING measure enums other than the one matching the written field; a null value
	 * also makes the string flag measure 0.
	 */
	private static final String DEFAULT_STRING_VALUE = null;
	
	/**
	 * Given to numeric measure enums other than the matching one, and parsed to 0.0 before being
	 * set.
	 */
	private static final String DEFAULT_DOUBLE_VALUE = "0";
	
			
	/**
	 * When true, write still fills the dimension and measure sets but emits nothing to the
	 * context.
	 */
	private static boolean skipWrites = false;
	private static CubeRecordReader cubeRecordReader;
	private static MetricDefinitionReader metricDefinitionReader;
	
	/**
	 * Written into the GATEWAY_ID dimension of every output pair, just as timestamp goes into the
	 * dimension set's timestamp.
	 */
	private static int gatewayId;
	private static long timestamp;
	
	/**
	 * Scratch lists refilled on each fillMeasureSet call and passed to list-valued measure
	 * setters; being static, they are shared by all instances.
	 */
	private static ArrayList<Double> tmpDoubleList1 = new ArrayList<Double>();
	private static ArrayList<Double> tmpDoubleList2 = new ArrayList<Double>();
	private String subSchemaDefinition;

	private String schemaName;
	
	private int schemaId;
	
	private String cubeName;
	
	/**
	 * Looked up once in init by cube name; its one dimension set and one measure set are
	 * overwritten for every pair that write emits.
	 */
	private CubeRecord cubeRecord;
	
	private int version;
	
	private String subSchemaName;

	private List<BulkStatField> values; // list of all non-key fields in the sub schema

	private Map<String, BulkStatField> keyMap; // fieldName to field map

	private List<BulkStatField> keyList; // list of all key fields in the sub schema

	/**
	 * SUCCESS or FAILURE from the latest validate, and null after reset; getMessage reads it.
	 */
	private ValidationResult result;

	private String currentRecord;

	public SubSchemaValidator(String subSchemaDefinition) {
		this.subSchemaDefinition = subSchemaDefinition;
	}
	
	public void init() {
		// A null definition is matched as the empty string, so it fails with the same
		// IllegalArgumentException rather than a NullPointerException from the matcher.
		Matcher subSchemaMatcher = subSchemaRecordPattern.matcher(subSchemaDefinition == null ? "" : subSchemaDefinition);
		if(!subSchemaMatcher.matches()) {
			String msg = "Found invalid subSchema definition: |" + subSchemaDefinition + "|. "
							+ "Expected line in format: |<schemaName>,<schemaVersion>,<subSchemaName>,<field1>,<field2>,...";
			Logger.log(LogLevel.ERROR, msg);
			throw new IllegalArgumentException(msg);
		}
		
		// Example: "s,1,cube,sub,a,b" gives schema s, version 1, cube cube, sub schema sub and
		// field tokens "a,b". The static metricDefinitionReader and cubeRecordReader must be set
		// before init, or these lookups fail.
		this.schemaName = subSchemaMatcher.group(1);
		this.schemaId = metricDefinitionReader.getSchemaId(schemaName);
		
		this.version = Integer.parseInt(subSchemaMatcher.group(2));
		this.cubeName = subSchemaMatcher.group(3);
		this.cubeRecord = cubeRecordReader.getCubeRecord(cubeName);
		this.subSchemaName = subSchemaMatcher.group(4);
		
		this.values = new ArrayList<BulkStatField>();
		this.keyMap = new HashMap<String, BulkStatField>();
		this.keyList = new ArrayList<BulkStatField>();
	
		// Holds every field name already seen, keys and values alike, so a repeated name is
		// rejected.
		Map<String, BulkStatField> fields = new HashMap<String, BulkStatField>();
		
		//
		// Build fields list for this subschema
		//
		String tokens[] = subSchemaMatcher.group(5).split(",");
		// Each token becomes one field, in definition order; validate expects the tokens of a
		// record in that same order.
		for(String token : tokens) {
			// Parsing new field
			BulkStatField field = new SingleValueField(token);
			BulkStatField f = fields.get(field.getName());
			if(f != null) {
				String msg = "Found multiple field definition for field: " + field.getName() + 
							" in sub schema definition: " + subSchemaDefinition;
				Logger.log(LogLevel.ERROR, msg); 
				throw new IllegalArgumentException(msg);
			}
			
			// The disconnect-reason field is rebuilt as a DisconnectReasonField with the parsed
			// data and value types and gets no metric id. Every other field gets a metric id
			// resolved from the schema name.
			if(field.getName().equals(DISCONNECT_REASON_FIELD_NAME)) {
				if(field.getValueType() == ValueType.KEY) {
					String msg = "Key cannot be of type disconnect reason: " + "|" + subSchemaDefinition + "|";
					Logger.log(LogLevel.ERROR, msg);
					throw new IllegalArgumentException(msg);
				}
				field = new DisconnectReasonField(field.getName(), field.getDataType(), field.getValueType());
			} else {
				((SingleValueField) field).setMetricId(schemaName);
			}
			
			// add the new field into list of fields as well as key list & map if it is of type key
			if(field.getValueType() == ValueType.KEY) {
				
				//
				// A special check that all values are at the end of sub schema
				//
				if(!values.isEmpty()) {
					// A key after any value, as in key,value,key, is rejected, so keyList holds
					// exactly the leading key tokens.
					String msg = "All keys are not present at start of sub schema definition: " 
								+ "|" + subSchemaDefinition + "|";
					Logger.log(LogLevel.ERROR, msg);
					throw new IllegalArgumentException(msg);
				}
				this.keyMap.put(field.getName(), field);
				this.keyList.add(field);
			} else {
				values.add(field);
			}
			fields.put(field.getName(), field);
		}
	}
	
	/**
	 * Casts to BulkStatsValidatorRecord, so any other ValidatorRecord type throws
	 * ClassCastException.
	 */
	public void validate(ValidatorRecord validatorRecord) {
		
		BulkStatsValidatorRecord record = (BulkStatsValidatorRecord)validatorRecord;
		
		// Starts as SUCCESS and turns to FAILURE at the first problem, after which the method
		// returns; fields parsed before the failing one keep their values until reset.
		result = ValidationResult.SUCCESS;
		currentRecord = record.getData();
		
		String statsString = record.getStats();
		if(statsString == null || statsString.isEmpty()) {
			result = ValidationResult.FAILURE;
			if(Logger.inDebugMode())
				Logger.log(LogLevel.DEBUG, "Record validation failure since record is empty. ", getMessage());
			return;
		}

		// split drops trailing empty tokens, so "1,2," counts as two fields. Example: two keys and
		// three values need exactly five tokens.
		String[] stats = statsString.split(",");
		int size = (keyList.size() + values.size());
		if(stats.length != size) {
			// Not same number of fields
			result = ValidationResult.FAILURE;
			if(Logger.inDebugMode()) {
				String msg = String.format("Record validation failure since record has insufficient number of fields[%s], expected %s fields. ", stats.length, size);
				Logger.log(LogLevel.DEBUG, msg, getMessage());
			}
			return;
		}

		for (int index = 0; index < size; ++index) {
			// Tokens map by position: with two keys, index 0 and 1 go to keyList and index 2 goes
			// to values[0].
			BulkStatField field = index < keyList.size() ? keyList.get(index) : values.get(index - keyList.size());
			String data = stats[index];

			if(!field.parseAndSetValue(data, field.getDataType(), field.getValueType(), schemaName)) {
				result = ValidationResult.FAILURE;
				if(Logger.inDebugMode()) {
					String msg = String.format("Record validation failure due to parsing failure of field[%s] with value[%s]", field, data);
					Logger.log(LogLevel.DEBUG, msg, getMessage());
				}
				return;
			}
		}

		if(Logger.inDebugMode())
			Logger.log(LogLevel.DEBUG, "Record validation succeeded. ", toString());
	}

	/**
	 * Must run between records, because the fields keep their parsed values and write reads them.
	 */
	public void reset() {
		for (int index = 0; index < keyList.size(); ++index) {
			keyList.get(index).resetValue();
		}

		for (int index = 0; index < values.size(); ++index) {
			values.get(index).resetValue();
		}

		result = null;
		currentRecord = null;
	}

	/**
	 * Reads the values left by validate and emits one pair per SingleValueField value and one per
	 * map entry of each DisconnectReasonField; key fields appear only as dimensions.
	 */
	public void write(Mapper.Context context) throws Exception {
		for(BulkStatField field : values) {
			if(field instanceof SingleValueField) {
				SingleValueField f = (SingleValueField) field;
				// The dimension set is reset and refilled for each output, so every pair carries
				// the same keys but its own metric id.
				fillDimensionSet(cubeRecord, keyMap, schemaId, f.getId());
				fillMeasureSet(cubeRecord, field, f.getValue());
				if(!skipWrites)
					context.write(cubeRecord.getDimensionSet(), cubeRecord.getMeasureSet());
			} else if(field instanceof DisconnectReasonField) {
				DisconnectReasonField f = (DisconnectReasonField) field;
				Map<String, String> metricIdToValueMap = f.getMetricIdToValueMap();
				for(String key : metricIdToValueMap.keySet()) {
					// Map keys are metric ids in decimal text; a non-numeric key throws
					// NumberFormatException.
					fillDimensionSet(cubeRecord, keyMap, schemaId, Long.parseLong(key));
					fillMeasureSet(cubeRecord, field, metricIdToValueMap.get(key));
					if(!skipWrites)
						context.write(cubeRecord.getDimensionSet(), cubeRecord.getMeasureSet());
				}
			} 
		}
	}

	/**
	 * Fills the cube record's dimension set by walking its enum constants. GATEWAY_ID, METRIC_ID
	 * and SCHEMA_ID come from statics and arguments, and every other enum name must name a key
	 * field in keyMap. Each value is set through the enum's reflective setter, which takes the set
	 * and the value.
	 */
	protected static void fillDimensionSet(CubeRecord cubeRecord, Map<String, BulkStatField> keyMap, int schemaId, long metricId) throws Exception {
		DimensionSet ds = cubeRecord.getDimensionSet();
		ds.reset();
		
		ds.setTimestamp(timestamp);
		
		Map<DataType, Method> methodMap = cubeRecord.getDimensionSetMethods();
		for(Object enumField : cubeRecord.getDimensionSetEnums()) {
			String fieldName = enumField.toString();
			String fieldValue = null;
			DataType fieldType = null;

			if(fieldName.equals("GATEWAY_ID")) {
				fieldValue = gatewayId + "";
				fieldType = DataType.DOUBLE;
			} else if(fieldName.equals("METRIC_ID")) {
				fieldValue = metricId + "";
				fieldType = DataType.DOUBLE;
			} else if(fieldName.equals("SCHEMA_ID")) {
				fieldValue = schemaId + "";
				fieldType = DataType.DOUBLE;
			} else {
				// get the corresponding key field
				BulkStatField keyField = keyMap.get(fieldName);
				fieldValue = ((SingleValueField)keyField).getValue();
				fieldType = keyField.getDataType();
			}
			
			// Non-string types, including the numeric ids tagged DOUBLE, use the DOUBLE setter and
			// are passed as a long parsed from the text, so a key value like "1.5" throws
			// NumberFormatException.
			Method method = fieldType == DataType.STRING ? methodMap.get(fieldType) : methodMap.get(DataType.DOUBLE);
			if(method == null) {
				String msg = String.format("Cannot find setter method for enum[%s] for field[%s,%s,%s] in dimension class[%s]", 
						enumField.toString(), fieldName, fieldType, fieldValue, cubeRecord.getDimensionSetClass());
				Logger.log(LogLevel.ERROR, msg);
				throw new RuntimeException();
			}
			else {
				if (Logger.inDebugMode())
					Logger.log(LogLevel.DEBUG, String.format(
							"Filling dimension field:[%s] type[%s] value[%s] using method[%s]", 
							fieldName, fieldType, fieldValue, method.getName()));
			}
			
			if(fieldType == DataType.STRING)
				method.invoke(enumField, ds, fieldValue);
			else 
				method.invoke(enumField, ds, Long.parseLong(fieldValue));
		}
		
		Logger.log(LogLevel.DEBUG, "ds: ", ds);
	}
	
	/**
	 * Sets every measure enum of the cube record, reading each enum name as DATATYPE_VALUETYPE.
	 * Only the enum equal to the field's target name gets value: STRING_FIXED for string fields,
	 * otherwise DOUBLE_ plus the value type. The rest get defaults. Example: a DOUBLE INCREMENTAL
	 * field with value "-3" sets DOUBLE_INCREMENTAL to 0 after clamping, and DOUBLE_GAUGE to 0 by
	 * default.
	 */
	protected static void fillMeasureSet(CubeRecord cubeRecord, BulkStatField field, String value) throws Exception {
		MeasureSet ms = cubeRecord.getMeasureSet();
		Map<DataType, Method> methodMap = cubeRecord.getMeasureSetMethods();
		
		tmpDoubleList1.clear();
		tmpDoubleList2.clear();
		
		for(Object enumField : cubeRecord.getMeasureSetEnums()) {
			String enumFieldStr = enumField.toString();
			String[] tokens = enumFieldStr.split("_");
			DataType dataType = DataType.STRING.toString().equals(tokens[0]) ? DataType.STRING : DataType.DOUBLE;
			// A name whose second token is not a ValueType constant throws
			// IllegalArgumentException; a name with no underscore throws
			// ArrayIndexOutOfBoundsException.
			ValueType valueType = ValueType.valueOf(tokens[1]);
			String fieldValue = dataType == DataType.STRING ? DEFAULT_STRING_VALUE : DEFAULT_DOUBLE_VALUE;
			String fieldName = field.getDataType() == DataType.STRING ? "STRING_FIXED" : "DOUBLE_" + field.getValueType();
			if(enumFieldStr.equals(fieldName)) {
				fieldValue = value;
			}
			Method method = null;
			if(dataType == DataType.STRING){
				method = methodMap.get(DataType.LIST_STRING);
				checkMethodAndPrintLog(method, methodMap, enumField, field, cubeRecord.getMeasureSetClass());
				method.invoke(enumField, ms, fieldValue);
				
				// The LONG setter receives 0 when the string is null and null otherwise, which
				// flags absent strings.
				Long stringFlag = fieldValue == null ? 0L: null;
				method = methodMap.get(DataType.LONG);	
				checkMethodAndPrintLog(method, methodMap, enumField, field, cubeRecord.getMeasureSetClass());
				method.invoke(enumField, ms, stringFlag);
				
			} else if (valueType == ValueType.INCREMENTAL) {
				method = methodMap.get(DataType.DOUBLE);
				checkMethodAndPrintLog(method, methodMap, enumField, field, cubeRecord.getMeasureSetClass());
				double val = Double.parseDouble(fieldValue);
				// Negative incremental values are clamped to zero; gauge values, set in the branch
				// below, keep their sign.
				val = val >=0 ? val : 0;
				method.invoke(enumField, ms, val);

			} else if (valueType == ValueType.GAUGE) {
				method = methodMap.get(DataType.DOUBLE);
				checkMethodAndPrintLog(method, methodMap, enumField, field, cubeRecord.getMeasureSetClass());
				method.invoke(enumField, ms, Double.parseDouble(fieldValue));

			} else {
				// The first list-valued enum gets tmpDoubleList1, and each later one appends to
				// tmpDoubleList2, which then holds several values. Both lists were cleared at the
				// top of this call.
				ArrayList<Double> tmpDoubleList = tmpDoubleList1.isEmpty() ? tmpDoubleList1 : tmpDoubleList2;
				tmpDoubleList.add(Double.parseDouble(fieldValue));
				
				method = methodMap.get(DataType.LIST_DOUBLE);
				checkMethodAndPrintLog(method, methodMap, enumField, field, cubeRecord.getMeasureSetClass());
				method.invoke(enumField, ms, tmpDoubleList);
			}
		}
		
		Logger.log(LogLevel.DEBUG, "ms: ", ms);
	}

	/**
	 * Throws a RuntimeException naming the enum, field, class and method map when no setter
	 * exists; otherwise logs the chosen method in debug mode.
	 */
	protected static void checkMethodAndPrintLog(Method method, Map<DataType, Method> methodMap, Object enumField, BulkStatField field, Class measureSetClass) {
		if(method == null) {
			String msg = String.format("Cannot find setter method for enum[%s] for field[%s] in measure class[%s]. Method map:[%s].", 
											enumField.toString(), field, measureSetClass, methodMap);
			Logger.log(LogLevel.ERROR, msg);
			throw new RuntimeException(msg);
		}
		else {
			if (Logger.inDebugMode())
				Logger.log(LogLevel.DEBUG, String.format(
							"Filling measure field:[%s] using method[%s]", field.getName(), method.getName()));
		}
	}
	
	/**
	 * Compares key fields position by position with equals, so the same keys in a different order
	 * count as different.
	 */
	public boolean hasSameKeySet(SubSchemaValidator other) {
		if(other == null) {
			return false;
		}
		
		if(this == other) {
			return true;
		}
		
		List<BulkStatField> keyList = getKeyList();
		List<BulkStatField> expectedKeyList = other.getKeyList();
		
		if(keyList == null && expectedKeyList == null)
			return true;
		
		if(keyList == null || expectedKeyList == null)
			return false;
		
		if(expectedKeyList.size() != keyList.size())
			return false;

		for(int i = 0; i < expectedKeyList.size(); ++i) {
			BulkStatField field1 = expectedKeyList.get(i);
			BulkStatField field2 = keyList.get(i);
			if(field1 == null && field2 == null) {
				continue;
			} else if(field1 == null || field2 == null) {
				return false;
			} else {
				if(!field1.equals(field2)) {
					return false;
				}
			}
		}
		
		return true;
	}

	/**
	 * Builds text only after a FAILURE, naming the definition and the raw record; otherwise
	 * returns the empty string.
	 */
	public String getMessage() {
		if (result == ValidationResult.FAILURE) {
			StringBuilder message = new StringBuilder("");
			message.append("[Validation failure: subSchema[");
			message.append(subSchemaDefinition);
			message.append("] record[");
			message.append(currentRecord);
			message.append("]]");
			return message.toString();
		}
		return "";
	}

	public String toString() {
		
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
		.append("schemaName", schemaName)
		.append("version", version)
		.append("subSchemaName", subSchemaName)
		.append("keyList", keyList)
		.append("values", values).toString();
	}
	
	public String getSubSchemaDefinition() {
		return subSchemaDefinition;
	}

	public String getSchemaName() {
		return schemaName;
	}
	
	public int getVersion() {
		return version;
	}

	public String getSubSchemaName() {
		return subSchemaName;
	}

	public Map<String, BulkStatField> getKeyMap() {
		return keyMap;
	}

	public List<BulkStatField> getKeyList() {
		return keyList;
	}

	/**
	 * Replaces the list that validate and hasSameKeySet use, while keyMap, which fillDimensionSet
	 * reads, stays as init built it.
	 */
	public void setKeyList(List<BulkStatField> keyList) {
		this.keyList = keyList;
	}
	
	public List<BulkStatField> getValues() {
		return values;
	}

	public ValidationResult getResult() {
		return result;
	}

	public void setResult(ValidationResult result) {
		this.result = result;
	}

	public String getCurrentRecord() {
		return currentRecord;
	}

	/**
	 * Applies to every instance, since the flag is static.
	 */
	public static void setSkipWrites(boolean skipWrites) {
		SubSchemaValidator.skipWrites = skipWrites;
	}

	public static CubeRecordReader getCubeRecordReader() {
		return cubeRecordReader;
	}

	public static void setCubeRecordReader(CubeRecordReader cubeRecordReader) {
		SubSchemaValidator.cubeRecordReader = cubeRecordReader;
	}

	/**
	 * @return the metricDefinitionReader
	 */
	public static MetricDefinitionReader getMetricDefinitionReader() {
		return metricDefinitionReader;
	}

	/**
	 * @param metricDefinitionReader the metricDefinitionReader to set
	 */
	public static void setMetricDefinitionReader(MetricDefinitionReader metricDefinitionReader) {
		SubSchemaValidator.metricDefinitionReader = metricDefinitionReader;
	}

	public static int getGatewayId() {
		return gatewayId;
	}

	public static void setGatewayId(int gatewayId) {
		SubSchemaValidator.gatewayId = gatewayId;
	}

	public static long getTimestamp() {
		return timestamp;
	}

	public static void setTimestamp(long timestamp) {
		SubSchemaValidator.timestamp = timestamp;
	}

	/**
	 * @return the schemaId
	 */
	public int getSchemaId() {
		return schemaId;
	}

	/**
	 * @param schemaId the schemaId to set
	 */
	public void setSchemaId(int schemaId) {
		this.schemaId = schemaId;
	}

	/**
	 * @return the cubeName
	 */
	public String getCubeName() {
		return cubeName;
	}

	/**
	 * @param cubeName the cubeName to set
	 */
	public void setCubeName(String cubeName) {
		this.cubeName = cubeName;
	}
}
