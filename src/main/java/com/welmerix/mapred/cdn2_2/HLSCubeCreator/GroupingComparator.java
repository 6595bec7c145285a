/*
 * Decides which sorted map output keys reach the same reduce call: keys are equal when their
 * timestamps and first seven tuple entries match, and only Map1HLSCube keys are accepted. The
 * byte-level compare deserializes both keys and delegates to the object compare.
 */
package com.welmerix.mapred.cdn2_2.HLSCubeCreator;

import com.welmerix.mapred.cdn2_2.exception.IncorrectTupleStringException;
import com.welmerix.mapred.cdn2_2.job.CubeName;
import com.welmerix.mapred.cdn2_2.job.DimensionSet;

import java.io.IOException;

import org.apache.hadoop.io.DataInputBuffer;
import org.apache.hadoop.io.RawComparator;

public class GroupingComparator implements RawComparator<DimensionSet> {

	@Override
	public int compare(DimensionSet ds1, DimensionSet ds2) {

		// primary sort happens by timestamp, very simple. 
		if(ds1.timeStamp != ds2.timeStamp)
			return ds1.timeStamp - ds2.timeStamp;

		// for all other cubes their currently no grouping
		if(ds1.id != CubeName.Map1HLSCube.ordinal())
			throw new IncorrectTupleStringException("invalid Group Comparator call for Cube: " + ds1.id);
		
		// This check runs only once timestamps are equal, so keys from any other cube with
		// matching timestamps raise IncorrectTupleStringException.
		if(ds2.id != CubeName.Map1HLSCube.ordinal())
			throw new IncorrectTupleStringException("invalid Group Comparator call for Cube: " + ds2.id);

		// then compare by the first seven tuple fields
		for (int i = 0; i < 7; i++) {
			if(ds1.tuple[i] != ds2.tuple[i])
				return ds1.tuple[i] - ds2.tuple[i];
		}

		return 0;
	}

	@Override
	public int compare(byte[] b1, int s1, int l1, byte[] b2, int s2, int l2) {

		// One buffer serves both keys by being reset to each byte range in turn.
		DataInputBuffer buffer = new DataInputBuffer();
		DimensionSet d1 = new DimensionSet();
		DimensionSet d2 = new DimensionSet();
		try {
			buffer.reset(b1, s1, l1);
			d1.readFields(buffer);
			buffer.reset(b2, s2, l2);
			d2.readFields(buffer);
		}
		catch (IOException e) {
			e.printStackTrace();

		}

		return compare(d1, d2);
	}
}
