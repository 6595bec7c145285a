/*
 * Exercises the bulkstats validation pieces built from the conf/bulkstats files or inline text.
 * BulkStatsValidator consumes CSV lines one at a time and reports a result and a state for each.
 * CONTINUE means a schema group is still open, DONE means it ended, and REVALIDATE means the line
 * belongs to another group and should be fed again. reset clears the group between cases. Field
 * classes parse values under a data type and value type, and DisconnectReasonField needs the
 * metric reader set statically first. The reader checks confirm that conflicting schema or metric
 * definitions make init throw IllegalArgumentException.
 */
package com.welmerix.mapred.bulkstats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welmerix.mapred.bulkstats.annotation.validation.field.BulkStatField;
import com.welmerix.mapred.bulkstats.annotation.validation.field.BulkStatField.DataType;
import com.welmerix.mapred.bulkstats.annotation.validation.field.BulkStatField.ValueType;
import com.welmerix.mapred.bulkstats.annotation.validation.field.DisconnectReasonField;
import com.welmerix.mapred.bulkstats.annotation.validation.field.SingleValueField;
import com.welmerix.mapred.bulkstats.annotation.validation.reader.CubeRecordReader;
import com.welmerix.mapred.bulkstats.annotation.validation.reader.MetricDefinitionReader;
import com.welmerix.mapred.bulkstats.annotation.validation.reader.SchemaDefinitionReader;
import com.welmerix.mapred.bulkstats.annotation.validation.validator.BulkStatsValidator;
import com.welmerix.mapred.bulkstats.annotation.validation.validator.BulkStatsValidatorRecord;
import com.welmerix.mapred.bulkstats.annotation.validation.validator.Validator.ValidationResult;
import com.welmerix.mapred.bulkstats.annotation.validation.validator.Validator.ValidationState;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class BulkStatsValidationTest {

	/**
	 * Each prefix is schema, sub schema, and two timestamps; each case appends its key and value
	 * fields.
	 */
	private static final String APN1 = "apnSchema,apn-sch1,1400000000,1400000300,";
	private static final String APN2 = "apnSchema,apn-sch2,1400000000,1400000300,";

	@Test
	public void schemaGroupsCompleteOnlyInOrderWithOneKeySetAndValidValues() throws Exception {
		// Validates lines for gateway gw1 at the file's timestamp; init must run before validate.
		BulkStatsValidator v = new BulkStatsValidator("gw1", 1400000000L, conf("gateways.txt"), conf("cube_names.txt"),
				conf("Gateway_Schema_gw1.map"), conf("schema_definition.txt"));
		v.init();

		// apn-sch1 leaves the group open, and apn-sch2 completes it, leaving a record ready to
		// write.
		assertState(v, APN1 + "internet,corp,1,2", ValidationResult.SUCCESS, ValidationState.CONTINUE);
		assertState(v, APN2 + "internet,corp,up,3", ValidationResult.SUCCESS, ValidationState.DONE);
		assertTrue(v.hasWritableRecord());
		// Clears the group so the next case starts with none open.
		v.reset();

		// the sub schema records of a group must carry the same keys
		assertState(v, APN1 + "internet,corp,1,2", ValidationResult.SUCCESS, ValidationState.CONTINUE);
		// Internet versus ims in the second sub schema fails, and the group still ends.
		assertState(v, APN2 + "ims,corp,up,3", ValidationResult.FAILURE, ValidationState.DONE);
		v.reset();

		// a bad value fails its sub schema; the group ends DONE but holds nothing to write
		assertState(v, APN1 + "internet,corp,1,many", ValidationResult.FAILURE, ValidationState.CONTINUE);
		assertState(v, APN2 + "internet,corp,up,3", ValidationResult.SUCCESS, ValidationState.DONE);
		assertFalse(v.hasWritableRecord());
		v.reset();

		// Starting a group with its second sub schema fails at once, so the sub schemas must come
		// in order.
		assertState(v, APN2 + "internet,corp,up,3", ValidationResult.FAILURE, ValidationState.DONE);
		v.reset();
		// A sub schema line missing a field fails, yet the group stays open.
		assertState(v, APN1 + "internet,corp,1", ValidationResult.FAILURE, ValidationState.CONTINUE);
		v.reset();
		// An unknown sub schema fails and ends the group.
		assertState(v, "apnSchema,apn-sch9,1400000000,1400000300,x", ValidationResult.FAILURE, ValidationState.DONE);
		v.reset();

		// a record of another schema cuts an open group short and is to be validated again
		assertState(v, APN1 + "internet,corp,1,2", ValidationResult.SUCCESS, ValidationState.CONTINUE);
		// The open APN group fails, and the system line must be validated again; the job then
		// writes it, as BulkStatsJobTest expects.
		assertState(v, "systemSchema,system-sch,1400000000,1400000300,1.5,idle=1", ValidationResult.FAILURE,
				ValidationState.REVALIDATE);
	}

	@Test
	public void fieldsParseTheirTypeAndDisconnectReasonsMapToMetricIds() throws Exception {
		// A definition needs name, data type and value type separated by colons; two parts throw
		// IllegalArgumentException.
		SingleValueField gauge = new SingleValueField("load:DOUBLE:GAUGE");
		// The types passed to parseAndSetValue decide the checks: a GAUGE rejects -1.5, an
		// INCREMENTAL accepts it, INT32 rejects 1.5, and STRING FIXED accepts any text.
		assertFalse(gauge.parseAndSetValue("-1.5", DataType.DOUBLE, ValueType.GAUGE, "s"));
		assertTrue(gauge.parseAndSetValue("0", DataType.DOUBLE, ValueType.GAUGE, "s"));
		assertTrue(gauge.parseAndSetValue("-1.5", DataType.DOUBLE, ValueType.INCREMENTAL, "s"));
		assertFalse(gauge.parseAndSetValue("1.5", DataType.INT32, ValueType.GAUGE, "s"));
		assertTrue(gauge.parseAndSetValue("any text", DataType.STRING, ValueType.FIXED, "s"));
		assertEquals("any text", gauge.getValue());
		try {
			new SingleValueField("load:DOUBLE");
			fail("definition without value type accepted");
		} catch (IllegalArgumentException expected) {
		}

		// Key fields compare equal by parsed value, so changing key2 to ims breaks equality.
		SingleValueField key1 = new SingleValueField("K_APN:STRING:KEY");
		SingleValueField key2 = new SingleValueField("K_APN:STRING:KEY");
		key1.parseAndSetValue("internet", DataType.STRING, ValueType.KEY, "s");
		key2.parseAndSetValue("internet", DataType.STRING, ValueType.KEY, "s");
		assertEquals(key1, key2);
		key2.parseAndSetValue("ims", DataType.STRING, ValueType.KEY, "s");
		assertFalse(key1.equals(key2));

		MetricDefinitionReader metrics = new MetricDefinitionReader(conf("Gateway_Schema_gw1.map"));
		metrics.init();
		// Must be set before a DisconnectReasonField parses, so that reason names resolve to
		// metric ids.
		BulkStatField.setMetricDefinitionReader(metrics);
		DisconnectReasonField reasons = new DisconnectReasonField("disc-reason-summary", DataType.DOUBLE, ValueType.INCREMENTAL);
		// With the gw1 map, idle becomes metric 202 and timeout becomes 203, each keeping its
		// value as text.
		assertTrue(reasons.parseAndSetValue("idle=3;timeout=4", DataType.DOUBLE, ValueType.INCREMENTAL, "systemSchema"));
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("202", "3");
		expected.put("203", "4");
		assertEquals(expected, reasons.getMetricIdToValueMap());
		// Cleared before each parse; a repeated reason, an unknown reason and a pair without "="
		// are all rejected.
		reasons.resetValue();
		assertFalse(reasons.parseAndSetValue("idle=3;idle=4", DataType.DOUBLE, ValueType.INCREMENTAL, "systemSchema"));
		reasons.resetValue();
		assertFalse(reasons.parseAndSetValue("reboot=1", DataType.DOUBLE, ValueType.INCREMENTAL, "systemSchema"));
		assertFalse(reasons.parseAndSetValue("idle", DataType.DOUBLE, ValueType.INCREMENTAL, "systemSchema"));
	}

	@Test
	public void readersKeepTheGatewayVersionAndRejectConflictingDefinitions() throws Exception {
		// The gateway and timestamp come from the second and third dot-separated parts of the
		// name.
		assertEquals("gw1", BulkStatsValidator.getGatewayName("bulkstats.gw1.1400000000.1"));
		assertEquals(1400000000L, BulkStatsValidator.getTimestamp("bulkstats.gw1.1400000000.1"));

		MetricDefinitionReader metrics = new MetricDefinitionReader(text("1:1:101:a:m1:x", "1:1:102:b:m2:x"));
		metrics.init();
		CubeRecordReader cubes = new CubeRecordReader(text("COMMON_CUBE"));
		cubes.init();
		// Schema a is defined at versions 1 and 2 and b at version 2; with init(2, 1), two schemas
		// and two sub schemas remain, a_v2 among them.
		SchemaDefinitionReader schemas = new SchemaDefinitionReader(metrics, cubes, text(
				"a,1,COMMON_CUBE,a_v1,m1:DOUBLE:GAUGE",
				"a,2,COMMON_CUBE,a_v2,m1:DOUBLE:GAUGE",
				"b,2,COMMON_CUBE,b_v2,m2:DOUBLE:GAUGE"), 1L);
		schemas.init(2, 1);
		assertEquals(2, schemas.getNameToSchemaValidatorMap().size());
		assertEquals(2, schemas.getNameToSubSchemaValidatorMap().size());
		assertTrue(schemas.getNameToSubSchemaValidatorMap().containsKey("a_v2"));

		// Schema a defined twice at version 1, as a1 and a2, conflicts.
		assertRejected(new SchemaDefinitionReader(metrics, cubes, text(
				"a,1,COMMON_CUBE,a1,m1:DOUBLE:GAUGE", "b,1,COMMON_CUBE,b1,m2:DOUBLE:GAUGE", "a,1,COMMON_CUBE,a2,m1:DOUBLE:GAUGE"), 1L));
		// Two lines for a with different second fields, or metric m1 given both 101 and 102, make
		// init fail.
		assertRejected(new MetricDefinitionReader(text("1:1:101:a:m1:x", "1:2:102:a:m2:x")));
		assertRejected(new MetricDefinitionReader(text("1:1:101:a:m1:x", "1:1:102:a:m1:x")));
	}

	/**
	 * Handles only these two reader types; any other exception than IllegalArgumentException
	 * propagates and fails the calling test.
	 */
	private static void assertRejected(Object reader) throws IOException {
		try {
			if (reader instanceof SchemaDefinitionReader) {
				((SchemaDefinitionReader) reader).init(1, 1);
			} else {
				((MetricDefinitionReader) reader).init();
			}
			fail("conflicting definitions accepted");
		} catch (IllegalArgumentException expected) {
		}
	}

	/**
	 * Each assertion message is the line itself, so a failure shows which input broke.
	 */
	private static void assertState(BulkStatsValidator v, String line, ValidationResult result, ValidationState state) {
		BulkStatsValidatorRecord record = new BulkStatsValidatorRecord();
		record.setData(line);
		v.validate(record);
		assertEquals(line, result, record.getResult());
		assertEquals(line, state, record.getState());
	}

	/**
	 * Paths are relative to the working directory, and the readers are not closed here.
	 */
	private static BufferedReader conf(String name) throws IOException {
		return new BufferedReader(new FileReader("conf/bulkstats/" + name));
	}

	/**
	 * Lines are joined with newlines, leaving no trailing newline after the last.
	 */
	private static BufferedReader text(String... lines) {
		return new BufferedReader(new StringReader(String.join("\n", lines)));
	}
}
