/*
 * Checks NER rule classes without running a job: both segment lookups on the same rule tables,
 * MergeRiseIBReducer driven through a proxied ReduceContext, and the partitioners and grouping
 * comparators of the merge jobs. reduceVersions replays MeasureSet text through one reused object,
 * set fills dimension sets, and reader wraps strings as rule files.
 */
package com.welmerix.mapred.ner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.ner.annotation.AbstractSegmentIbAnnotation;
import com.welmerix.mapred.ner.annotation.SegmentIbAnnotation;
import com.welmerix.mapred.ner.annotation.TrieSegmentIbAnnotation;
import com.welmerix.mapred.ner.cube.MERGE_CUBEDimension;
import com.welmerix.mapred.ner.cube.MERGE_WIMAX_CUBEDimension;
import com.welmerix.mapred.ner.cube.NER_DROPDOWNDimension;
import com.welmerix.mapred.ner.cube.SUBSCR_IBDimension;
import com.welmerix.mapred.ner.cube.SUBSCR_IB_INTMDimension;
import com.welmerix.mapred.ner.cube.SUBSCR_IB_INTMMeasure;
import com.welmerix.mapred.ner.cube.VSUK_CUBEDimension;
import com.welmerix.mapred.ner.partition.MergeJobPartitioner;
import com.welmerix.mapred.ner.partition.MergeWiMaxPartitioner;
import com.welmerix.mapred.ner.partition.RiseJobPartitioner;
import com.welmerix.mapred.ner.partition.VsukPartitioner;
import com.welmerix.mapred.ner.reduce.MergeRiseIBReducer;

import java.io.BufferedReader;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.hadoop.io.WritableComparator;
import org.apache.hadoop.mapreduce.ReduceContext;
import org.apache.hadoop.mapreduce.Reducer;
import org.apache.hadoop.mapreduce.lib.reduce.WrappedReducer;
import org.apache.hadoop.util.ReflectionUtils;
import org.junit.Test;

public class NerRulesTest {

	@Test
	public void bothSegmentLookupsHonourAlternativesContainsNotNullAndFirstMatchingRowAndNullWhenNoneMatches() throws Exception {
		// Both implementations get the same tables and assertions, with the class name as the
		// message, so a failure shows which one differs.
		for (AbstractSegmentIbAnnotation a : new AbstractSegmentIbAnnotation[] { new SegmentIbAnnotation(),
				new TrieSegmentIbAnnotation() }) {
			// In the prepaid table the row :::OTHER has no patterns and matches anything, so it
			// catches every input that no earlier row takes.
			a.init(Arrays.asList(reader("0,1:2:3\na/b,x:and::ANDROID\nc,x::y:NOTNULL\n:::OTHER"),
					reader("0:1:\n:::POST"), reader("0:1:\nc:::MVNO")));
			String name = a.getClass().getSimpleName();
			// b matches the alternative a/b, and the pattern and matches My Android 4, a contained
			// match that ignores case. OTHER also matches, but ANDROID comes first.
			assertEquals(name, "ANDROID", a.getSegmentForPrepaid(new String[] { "b", "x", "My Android 4", "" }));
			assertEquals(name, "OTHER", a.getSegmentForPrepaid(new String[] { "a", "y", "Android", "" }));
			// The NOTNULL row needs a non-empty fourth field: z passes it here, and the empty
			// field on the next line falls through to OTHER.
			assertEquals(name, "NOTNULL", a.getSegmentForPrepaid(new String[] { "c", "x", "", "z" }));
			assertEquals(name, "OTHER", a.getSegmentForPrepaid(new String[] { "c", "x", "", "" }));
			assertEquals(name, "POST", a.getSegmentForPostpaid(new String[] { "c", "x", "", "" }));
			assertEquals(name, "MVNO", a.getSegmentForMVNO(new String[] { "c", "x", "", "" }));
			// The MVNO table has no catch-all row, so d, which no row matches, gives null.
			assertEquals(name, null, a.getSegmentForMVNO(new String[] { "d", "x", "", "" }));
		}
	}

	@Test
	public void mergeRiseIBReducerKeepsTheNewRowInEitherOrderAndDropsDeletedSubscribers() throws Exception {
		// Versions are 0 for old, 1 for new and -1 for deleted. The new row wins in either order,
		// a lone old row survives, and a -1 among them leaves no output.
		assertEquals(Arrays.asList("NEW"), reduceVersions(0, 1));
		assertEquals(Arrays.asList("NEW"), reduceVersions(1, 0));
		assertEquals(Arrays.asList("OLD"), reduceVersions(0));
		assertEquals(Arrays.asList(), reduceVersions(1, -1, 0));
	}

	@Test
	public void partitionersAndGroupingComparatorsKeepOneSubscribersKeysTogether() throws Exception {
		DimensionSet a0 = MERGE_CUBEDimension.newDimensionSet(), a1 = MERGE_CUBEDimension.newDimensionSet();
		DimensionSet b0 = MERGE_CUBEDimension.newDimensionSet();
		set(MERGE_CUBEDimension.IMSI_ID_OR_MDN, 9135551234L, a0, a1);
		set(MERGE_CUBEDimension.IMSI_ID_OR_MDN, 9135550000L, b0);
		set(MERGE_CUBEDimension.FEED_TYPE, 0L, a0, b0);
		set(MERGE_CUBEDimension.FEED_TYPE, 1L, a1);
		// a0 and a1 share IMSI_ID_OR_MDN but differ in FEED_TYPE, while b0 is another subscriber.
		// The two later blocks do the same with SUBSCRID and MACID.
		assertTogether(new MergeJobPartitioner(),
				com.welmerix.mapred.ner.job.MergeRise.GroupingComparator.class, a0, a1, b0);

		DimensionSet s0 = MERGE_WIMAX_CUBEDimension.newDimensionSet(), s4 = MERGE_WIMAX_CUBEDimension.newDimensionSet();
		DimensionSet t0 = MERGE_WIMAX_CUBEDimension.newDimensionSet();
		set(MERGE_WIMAX_CUBEDimension.SUBSCRID, "sub1", s0, s4);
		set(MERGE_WIMAX_CUBEDimension.SUBSCRID, "sub2", t0);
		set(MERGE_WIMAX_CUBEDimension.FEED_TYPE, "0", s0, t0);
		set(MERGE_WIMAX_CUBEDimension.FEED_TYPE, "4", s4);
		assertTogether(new MergeWiMaxPartitioner(),
				com.welmerix.mapred.ner.job.MergeWiMax.GroupingComparator.class, s0, s4, t0);

		DimensionSet m0 = VSUK_CUBEDimension.newDimensionSet(), m4 = VSUK_CUBEDimension.newDimensionSet();
		DimensionSet n0 = VSUK_CUBEDimension.newDimensionSet();
		set(VSUK_CUBEDimension.MACID, "aa:bb", m0, m4);
		set(VSUK_CUBEDimension.MACID, "cc:dd", n0);
		set(VSUK_CUBEDimension.FEED_TYPE, "0", m0, n0);
		set(VSUK_CUBEDimension.FEED_TYPE, "4", m4);
		assertTogether(new VsukPartitioner(),
				com.welmerix.mapred.ner.job.MergeWimaxVsuk.GroupingComparator.class, m0, m4, n0);

		// RiseJobPartitioner keeps the subscriber IB cube in the lower half of the reducers.
		RiseJobPartitioner rise = new RiseJobPartitioner();
		for (String id : new String[] { "1", "2", "3", "4", "5", "6" }) {
			DimensionSet ib = SUBSCR_IBDimension.newDimensionSet();
			SUBSCR_IBDimension.IMSIID.setString(ib, id);
			DimensionSet other = NER_DROPDOWNDimension.newDimensionSet();
			NER_DROPDOWNDimension.NER_USAGE_TYPE.setString(other, id);
			// With 4 reducers this means partitions 0 and 1 for the IB cube and 2 and 3 for the
			// others, checked for six ids.
			assertEquals(true, rise.getPartition(ib, null, 4) < 2);
			assertEquals(true, rise.getPartition(other, null, 4) >= 2);
		}
	}

	/** Keys x and y share a partition and a reduce call; z, another subscriber, a different call. */
	static void assertTogether(org.apache.hadoop.mapreduce.Partitioner<DimensionSet, MeasureSet> p,
			Class<? extends WritableComparator> grouping, DimensionSet x, DimensionSet y, DimensionSet z) {
		WritableComparator c = ReflectionUtils.newInstance(grouping, null);
		// Checking 2 through 8 reducers keeps a match from being the luck of one count. z is
		// tested only against the comparator, since two subscribers may well share a partition.
		for (int n = 2; n < 9; n++) {
			assertEquals(p.getPartition(x, null, n), p.getPartition(y, null, n));
		}
		assertEquals(0, c.compare(x, y));
		assertNotEquals(0, c.compare(x, z));
	}

	@SafeVarargs
	static <T> void set(com.welmerix.mapred.common.cube.DimensionInterface d, T v, DimensionSet... sets) {
		for (DimensionSet s : sets) {
			// Longs go to setLong and every other value is cast to String, so any other type
			// throws ClassCastException.
			if (v instanceof Long) {
				d.setLong(s, (Long) v);
			} else {
				d.setString(s, (String) v);
			}
		}
	}

	static BufferedReader reader(String s) {
		return new BufferedReader(new StringReader(s));
	}

	/**
	 * Runs MergeRiseIBReducer on one subscriber's values of these versions (0 old, 1 new, -1
	 * deleted), handed over in one reused MeasureSet as Hadoop does, and returns the models written.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static List<String> reduceVersions(int... versions) throws Exception {
		List<String> texts = new ArrayList<String>();
		for (int v : versions) {
			// Each version is built in its own MeasureSet and kept only as text. Version 1 is
			// named NEW and all others OLD.
			MeasureSet m = SUBSCR_IB_INTMMeasure.newMeasureSet();
			SUBSCR_IB_INTMMeasure.VERSION.setLong(m, (long) v);
			SUBSCR_IB_INTMMeasure.MODELNME.setString(m, v == 1 ? "NEW" : "OLD");
			texts.add(m.toString());
		}
		MeasureSet reused = new MeasureSet();
		// Every next overwrites and returns the one reused object, so a reducer that holds a
		// reference instead of copying would see only the last value.
		Iterable<MeasureSet> values = () -> new Iterator<MeasureSet>() {
			Iterator<String> it = texts.iterator();

			public boolean hasNext() {
				return it.hasNext();
			}

			public MeasureSet next() {
				reused.readFrom(it.next());
				return reused;
			}
		};
		List<String> written = new ArrayList<String>();
		// The proxy records the MODELNME of the value passed to write and returns null for every
		// call. A ReduceContext method with a primitive return type would therefore throw
		// NullPointerException if the reducer called it.
		ReduceContext rc = (ReduceContext) Proxy.newProxyInstance(NerRulesTest.class.getClassLoader(),
				new Class[] { ReduceContext.class }, (proxy, method, args) -> {
					if (method.getName().equals("write")) {
						written.add(SUBSCR_IB_INTMMeasure.MODELNME.getString((MeasureSet) args[1]));
					}
					return null;
				});
		// WrappedReducer adapts the bare ReduceContext to the Reducer.Context that reduce takes.
		Reducer.Context context = new WrappedReducer().getReducerContext(rc);
		new MergeRiseIBReducer().reduce(SUBSCR_IB_INTMDimension.newDimensionSet(), values, context);
		return written;
	}
}
