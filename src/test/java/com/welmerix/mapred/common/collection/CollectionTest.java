/*
 * Round-trips MeasureSet list fields through their text form and their Writable bytes. It also
 * checks that DimensionSet keys order the same way through compareTo and through the raw byte
 * Comparator. Round-trips are judged by equal toString output rather than by field values.
 */
package com.welmerix.mapred.common.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerix.mapred.example.cube.CubeName;
import com.welmerix.mapred.example.cube.WORD_COUNTDimension;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.hadoop.io.Writable;
import org.junit.Test;

public class CollectionTest {

	/**
	 * Serialises through the Writable's own write method, giving the same bytes that readFields
	 * and the raw comparator consume.
	 */
	private static byte[] bytes(Writable w) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		w.write(new DataOutputStream(out));
		return out.toByteArray();
	}

	@Test
	public void measureListsSurviveTheTextAndBinaryForms() throws IOException {
		MeasureSet m = new MeasureSet();
		// Null elements, a null inner list and a string containing a space are included, so both
		// forms must carry them unchanged.
		m.lLong = new ArrayList<Long>(Arrays.asList(3L, null, -7L));
		m.llLong = new ArrayList<ArrayList<Long>>(Arrays.asList(new ArrayList<Long>(Arrays.asList(1L, 2L)), null));
		m.lDouble = new ArrayList<Double>(Arrays.asList(2.5));
		m.lString = new ArrayList<String>(Arrays.asList("a b", null));

		MeasureSet fromText = new MeasureSet();
		fromText.readFrom(m.toString());
		assertEquals(m.toString(), fromText.toString());

		MeasureSet fromBytes = new MeasureSet();
		fromBytes.readFields(new DataInputStream(new ByteArrayInputStream(bytes(m))));
		assertEquals(m.toString(), fromBytes.toString());
	}

	@Test
	public void keysSortByTimestampThenInTheCubesKeyOrderAlsoInRawForm() throws IOException {
		// The result is discarded; the call is made for its effect of initialising the CubeName
		// enum before any dimension set is built.
		CubeName.WORD_COUNT.getId();
		DimensionSet apple = WORD_COUNTDimension.newDimensionSet();
		WORD_COUNTDimension.WORD.setString(apple, "apple");
		DimensionSet banana = WORD_COUNTDimension.newDimensionSet();
		WORD_COUNTDimension.WORD.setString(banana, "banana");
		// A clone moved to timestamp 60 must sort after both words, since the timestamp is
		// compared before WORD.
		DimensionSet laterApple = apple.clone();
		laterApple.setTimestamp(60);

		DimensionSet.Comparator raw = new DimensionSet.Comparator();
		// WORD sorts descending.
		DimensionSet[] ordered = { banana, apple, laterApple };
		// Each adjacent pair is compared with compareTo and with the raw comparator in both
		// directions, so banana < apple < laterApple holds in both forms.
		for (int i = 0; i + 1 < ordered.length; i++) {
			byte[] a = bytes(ordered[i]);
			byte[] b = bytes(ordered[i + 1]);
			assertTrue(ordered[i].compareTo(ordered[i + 1]) < 0);
			assertTrue(raw.compare(a, 0, a.length, b, 0, b.length) < 0);
			assertTrue(raw.compare(b, 0, b.length, a, 0, a.length) > 0);
		}
		byte[] a = bytes(apple);
		// apple and its clone serialise to identical bytes, which compare as 0; a.length serves as
		// both lengths for that reason.
		assertEquals(0, raw.compare(a, 0, a.length, bytes(apple.clone()), 0, a.length));
	}
}
