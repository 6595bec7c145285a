/*
 * Hadoop key over Collection's long and string lists, where a null entry marks an absent value.
 * Equality, hashing and both orderings read only those two lists. Serialization frames the bytes
 * of toByteBuffer with a four-byte length and stages them in one static BufferPool, which
 * readFields and write double until a record fits.
 */
package com.welmerix.mapred.common.collection;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.hadoop.io.WritableComparable;

public class KeyCollection extends Collection implements
		WritableComparable<KeyCollection> {

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof KeyCollection))
			return false;
		KeyCollection o1 = (KeyCollection) obj;
		// A list null on either side is skipped, so a collection without a long list equals one
		// with any long list.
		if (o1.lLong != null && lLong != null) {
			int size1 = o1.lLong.size();
			int size2 = lLong.size();
			if (size1 != size2)
				return false;
			for (int i = 0; i < size1; i++) {
				if (o1.lLong.get(i) == null && lLong.get(i) == null)
					continue;
				if (o1.lLong.get(i) == null || lLong.get(i) == null)
					return false;
				if (!o1.lLong.get(i).equals(lLong.get(i)))
					return false;
			}
		}
		if (o1.lString != null && lString != null) {
			int size1 = o1.lString.size();
			int size2 = lString.size();
			if (size1 != size2)
				return false;
			for (int i = 0; i < size1; i++) {
				if (o1.lString.get(i) == null && lString.get(i) == null)
					continue;
				if (o1.lString.get(i) == null || lString.get(i) == null)
					return false;
				if (!o1.lString.get(i).equals(lString.get(i)))
					return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		int hashCode = 0;
		if (lLong != null) {
			// XORs the low 32 bits of each long with each string hash; null entries add nothing.
			for (Long t : lLong)
				if (t != null)
					hashCode ^= t.intValue();
		}
		if (lString != null) {
			for (String t : lString)
				if (t != null)
					hashCode ^= t.hashCode();
		}
		return hashCode;
	}

	public int compareUsingSortOrder(
			LinkedHashMap<Integer, SortOrder> keySortOrder,
			LinkedHashMap<Integer, EnumMap<DataType, Integer>> keyDefinition,
			KeyCollection other) {

		int k;
		// Slots k = 0 to size-1 are looked up by Integer key in both maps; each maps a list kind
		// to an index. Absent values sort last in either order, and DESC flips only real
		// comparisons: 3 vs 5 gives -1, returned as 1.
		for (k = 0; k < keySortOrder.size(); k++) {
			EnumMap<DataType, Integer> indexMap = keyDefinition.get(k);
			for (Map.Entry<DataType, Integer> entry : indexMap.entrySet()) {
				int i = entry.getValue();
				if (entry.getKey() == DataType.ListLong) {
					if (lLong.get(i) == null && other.lLong.get(i) == null)
						continue;
					if (lLong.get(i) == null)
						return 1;
					if (other.lLong.get(i) == null)
						return -1;
					if (!lLong.get(i).equals(other.lLong.get(i))) {
						int result = lLong.get(i).compareTo(other.lLong.get(i));
						return keySortOrder.get(k) == SortOrder.DESC ? -1
								* result : result;
					}
				}
				if (entry.getKey() == DataType.ListString) {
					if (lString.get(i) == null && other.lString.get(i) == null)
						continue;
					if (lString.get(i) == null)
						return 1;
					if (other.lString.get(i) == null)
						return -1;
					if (!lString.get(i).equals(other.lString.get(i))) {
						int result = lString.get(i)
								.compareTo(other.lString.get(i));
						return keySortOrder.get(k) == SortOrder.DESC ? -1
								* result : result;
					}
				}
			}
		}

		return 0;
	}

	public int compareTo(KeyCollection other) {
		// Longs decide first, then strings; a longer list sorts after a shorter one, and a list
		// missing on either side is skipped.
		if (other.lLong != null && lLong != null) {
			if (lLong.size() != other.lLong.size())
				return lLong.size() - other.lLong.size();
			for (int i = 0; i < lLong.size(); i++) {
				if (lLong.get(i) == null && other.lLong.get(i) == null)
					continue;
				if (lLong.get(i) == null)
					return 1;
				if (other.lLong.get(i) == null)
					return -1;
				if (!lLong.get(i).equals(other.lLong.get(i))) {
					return lLong.get(i).compareTo(other.lLong.get(i));
				}
			}
		}
		if (other.lString != null && lString != null) {
			if (lString.size() != other.lString.size())
				return lString.size() - other.lString.size();
			for (int i = 0; i < lString.size(); i++) {
				if (lString.get(i) == null && other.lString.get(i) == null)
					continue;
				if (lString.get(i) == null)
					return 1;
				if (other.lString.get(i) == null)
					return -1;
				if (!lString.get(i).equals(other.lString.get(i))) {
					return lString.get(i).compareTo(other.lString.get(i));
				}
			}
		}
		return 0;
	}

	/**
	 * Shared by every KeyCollection; buffers start at 300 bytes and only grow.
	 */
	private static BufferPool mypool = new BufferPool(300);

	@Override
	public void readFields(DataInput in) throws IOException {
		int length = in.readInt();
		// A 700-byte record grows the pool 300 to 600 to 1200.
		while (mypool.currentPoolBufferCapacity() < length) {
			if (!mypool.raiseBufferCapacity())
				throw new IOException(
						"KeyCollection record exceptionally large, can't deserialize, length: "
								+ length);
		}

		ByteBuffer buf = mypool.allocate();
		in.readFully(buf.array(), 0, length);
		// Ends the buffer at the record so readFrom sees only its bytes.
		buf.limit(length);
		readFrom(buf, length);
		// deallocate keeps the buffer only if its capacity still equals the pool's.
		mypool.deallocate(buf);
	}

	@Override
	public void write(DataOutput out) throws IOException {
		ByteBuffer buf = mypool.allocate();
		int position = -1;
		// position -1 means not yet written; after an overflow the pool doubles and serialization
		// restarts in a fresh larger buffer.
		while (position < 0) {
			try {
				position = this.toByteBuffer(buf);
			} catch (BufferOverflowException e) {
				if (!mypool.raiseBufferCapacity())
					throw new IOException(
							"Cannot allocate beyond max int size");
				buf = mypool.allocate();
			}
		}

		out.writeInt(position);
		out.write(buf.array(), 0, position);
		mypool.deallocate(buf);
	}

}
