/*
 * Checks NameIdParser's reading of id files and FlowDurationAnnotation's duration rule on
 * tab-separated input records.
 */
package com.welmerix.mapred.example.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welmerix.mapred.example.input.InputRecord;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Map;

import org.junit.Test;

public class AnnotationRulesTest {

	@Test
	public void nameIdFilesWithSingleAndMultiLineEntries() throws Exception {
		// Of the four lines, two give ids: the one-line entry and the multi-line entry, whose
		// value comes back as x\ny\n. The line that is no entry and 4:[no blank], which lacks the
		// blank after the colon, are skipped.
		Map<String, Integer> ids = new NameIdParser().parse(new BufferedReader(new StringReader(
				"3: [text/html]\n7: (;,2)[x;y;]\nnot an entry\n4:[no blank]\n")));
		assertEquals(Integer.valueOf(3), ids.get("text/html"));
		assertEquals(Integer.valueOf(7), ids.get("x\ny\n"));
		assertEquals(2, ids.size());
	}

	@Test
	public void flowDurationCountsBothEndsAndRejectsReversedFlows() throws Exception {
		FlowDurationAnnotation duration = new FlowDurationAnnotation();
		duration.init(null);
		AnnotatedRecord annotated = new AnnotatedRecord();
		// The start and end fields 100 and 104 give 5 because both end seconds count: 104 - 100 +
		// 1.
		assertTrue(duration.annotate(new InputRecord("0\t100\t104"), annotated));
		assertEquals(5, annotated.get(AnnotatedRecordField.FlowDuration));
		// An end before the start makes annotate return false.
		assertFalse(duration.annotate(new InputRecord("0\t100\t99"), new AnnotatedRecord()));
	}
}
