package com.welmerix.mapred.atlas.annotation.subib;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * How a flow's source port and times pick the subscriber allocation of its public IP.
 */
public class IPBasedDataSetTest {

	/**
	 * Only the port range, times and flag vary. Ports are cast to short, so values above 32767
	 * become negative.
	 */
	private static SubscriberIBRecord allocation(int portStart, int portEnd, int start, int end, boolean flag) {
		return new DefaultSubscriberIBRecord(1, 310150123456789L, 4085551234L, (short) portStart, (short) portEnd, start, end, flag);
	}

	private static List<SubscriberIBRecord> sorted(SubscriberIBRecord... records) {
		List<SubscriberIBRecord> list = new ArrayList<SubscriberIBRecord>(Arrays.asList(records));
		// checkAllocation is given one IP's records ordered by port start.
		Collections.sort(list, new SubscriberIBRecord.PortStartBasedComparator());
		return list;
	}

	@Test
	public void portAndTimePickTheAllocation() {
		// An end of -1 leaves the allocation open, so the flow at 200..300 still matches.
		SubscriberIBRecord low = allocation(1024, 1087, 100, -1, false);
		SubscriberIBRecord high = allocation(2048, 2111, 100, 500, false);
		SubscriberIBRecord wrapped = allocation(30000, 40000, 100, -1, false);
		List<SubscriberIBRecord> ip = sorted(high, wrapped, low);

		assertSame(low, IPBasedDataSet.checkAllocation(ip, 200, 300, (short) 1030));
		// The upper port bound is inclusive.
		assertSame(high, IPBasedDataSet.checkAllocation(ip, 200, 300, (short) 2111));
		// 35000 is negative as a short and lies in the range that wraps past 32767.
		assertSame(wrapped, IPBasedDataSet.checkAllocation(ip, 200, 300, (short) 35000));
		assertNull(IPBasedDataSet.checkAllocation(ip, 200, 300, (short) 1500));
		// The flow must lie wholly inside the allocation.
		assertNull(IPBasedDataSet.checkAllocation(ip, 400, 600, (short) 2050));
		// The flow starts at 50, before the allocation starts at 100.
		assertNull(IPBasedDataSet.checkAllocation(ip, 50, 150, (short) 1030));
	}

	@Test
	public void ofSeveralAllocationsAClosedOneWinsElseTheNearestInTime() {
		SubscriberIBRecord early = allocation(1024, 1087, 100, -1, false);
		SubscriberIBRecord late = allocation(1024, 1087, 900, -1, false);
		// Both allocations are open, and the one starting at 900 is nearer to the flow at 1000
		// than the one at 100.
		assertSame(late, IPBasedDataSet.checkAllocation(sorted(early, late), 1000, 1010, (short) 1030));

		SubscriberIBRecord closed = allocation(1024, 1087, 100, 2000, false);
		// A closed allocation wins even though the open one starts nearer in time.
		assertSame(closed, IPBasedDataSet.checkAllocation(sorted(late, closed), 1000, 1010, (short) 1030));

		// A closed allocation whose end was filled in (flag set) is weighed by time like an open one.
		SubscriberIBRecord filledIn = allocation(1024, 1087, 100, 5000, true);
		assertSame(late, IPBasedDataSet.checkAllocation(sorted(filledIn, late), 1000, 1010, (short) 1030));
	}
}
