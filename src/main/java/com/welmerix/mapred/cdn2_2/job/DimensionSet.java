/*
 * Holds a Hadoop map-reduce key made of a time stamp, a cube id and one int per cube dimension.
 * Keys travel as text: write sends the toString form through writeUTF, and readFields parses it
 * back with set, so those two methods must keep the same layout. Sorting goes by time stamp, then
 * id, then each tuple value in order. equals compares the same fields, so keys that compare equal
 * also group together.
 */
package com.welmerix.mapred.cdn2_2.job;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.apache.hadoop.io.WritableComparable;

public class DimensionSet implements WritableComparable<DimensionSet> {

	public int timeStamp;
	public int id;
	/**
	 * One value per cube dimension. Its length is fixed when the key is built or parsed, and the
	 * setters only write inside it.
	 */
	public int tuple[];

	/**
	 * Leaves tuple null, so the key cannot be used until set or readFields fills it. Hadoop builds
	 * Writable keys through this constructor and then calls readFields.
	 */
	public DimensionSet() {
	}

	public DimensionSet(CubeName cubeName) {
		id = cubeName.id;
		tuple = new int[cubeName.numDimensions];
	}

	/**
	 * Copies only the dimension values; the time stamp and id of this key stay as they are.
	 */
	public void copyDsTuples(DimensionSet src) {

		if (src.tuple.length != this.tuple.length) {
			throw new IllegalArgumentException(
					"Copy cannot be done. Source tuple length: "
							+ src.tuple.length
							+ " does not equal to destination tuple length: "
							+ this.tuple.length);
		}

		final int size = src.tuple.length;

		for (int i = 0; i < size; i++) {
			this.tuple[i] = src.tuple[i];
		}
	}

	public DimensionSet(int id, int noOfTuples) {
		this.id = id;
		this.tuple = new int[noOfTuples];
	}

	/**
	 * Copies the tuple into a new array, so changing the clone later does not change this key.
	 */
	@Override
	public DimensionSet clone() {

		final DimensionSet ds = new DimensionSet();

		ds.id = this.id;
		ds.timeStamp = this.timeStamp;

		final int size = this.tuple.length;
		ds.tuple = new int[size];

		for (int i = 0; i < size; ++i) {
			ds.tuple[i] = this.tuple[i];
		}

		return ds;
	}

	@Override
	public boolean equals(Object obj) {

		final DimensionSet o = (DimensionSet) obj;

		if (o.timeStamp != this.timeStamp) {
			return false;
		}

		if (o.id != this.id) {
			return false;
		}

		int size = o.tuple.length;

		if (size != this.tuple.length) {
			return false;
		}

		for (int i = 0; i < size; i++) {
			if (o.tuple[i] != this.tuple[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * XOR ignores the order of values, so tuples {1,2} and {2,1} hash the same; equals still tells
	 * them apart.
	 */
	@Override
	public int hashCode() {
		int hashCode = 0;
		for (int t : this.tuple) {
			hashCode ^= t;
		}
		return hashCode ^ id ^ timeStamp;
	}

	/**
	 * XORs the first seven tuple values with id, time stamp and 7, so keys that differ only past
	 * the seventh dimension hash alike. The tuple needs at least seven entries. The assert runs
	 * only when the JVM has assertions enabled.
	 */
	public int hlsGroupingHashCode() {
		assert (id == CubeName.Map1HLSCube.ordinal());

		int hashCode = 0;

		// Only the first seven dimensions take part in the grouping hash
		for (int i = 0; i < 7; ++i) {
			hashCode ^= this.tuple[i];
		}
		return hashCode ^ id ^ timeStamp ^ 7;
	}

	/**
	 * The layout is ts^id^length^values, for example ts 100, id 2 and tuple {5,-3} give
	 * "100^2^2^5^-3".
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();

		sb.append(this.timeStamp);
		sb.append('^');
		sb.append(this.id);

		sb.append('^');
		sb.append(this.tuple.length);

		for (int t : this.tuple) {
			sb.append('^');
			sb.append(t);
		}

		return sb.toString();
	}

	/**
	 * Function to copy a value in one cube dimension to other.
	 * 
	 * @param dstIdx
	 *            :Destination cube's dimension number
	 * @param src
	 *            :Source cube dimension set
	 * @param srcIdx
	 *            :Source cube dimension number
	 */
	public void copyDs(int dstIdx, DimensionSet src, int srcIdx) {

		if (dstIdx > this.tuple.length) {
			throw new IllegalArgumentException("Requested dimension" + dstIdx
					+ " for cube id " + this.id
					+ " is greater than total dimensions " + this.tuple.length);
		}

		if (srcIdx > src.tuple.length) {

			throw new IllegalArgumentException("Requested dimension" + srcIdx
					+ " for cube id " + src.id
					+ " is greater than total dimensions " + src.tuple.length);
		}

		this.tuple[dstIdx] = src.tuple[srcIdx];
	}

	public void setTuple(int idx, int value) {

		if (idx > tuple.length) {

			throw new IllegalArgumentException("Requested dimension" + idx
					+ " for cube id " + id
					+ " is greater than total dimensions " + tuple.length);
		}

		tuple[idx] = value;
	}

	public int getDsValue(int idx) {

		if (idx > tuple.length) {

			throw new IllegalArgumentException("Requested dimension" + idx
					+ " for cube id " + id
					+ " is greater than total dimensions " + tuple.length);
		}

		return tuple[idx];
	}

	public void setTs(int ts) {
		this.timeStamp = ts;
	}

	/**
	 * Writes the values in order and checks the count afterwards. Extra values overflow the array,
	 * while too few leave the earlier entries already overwritten before the exception is thrown.
	 */
	public void setTsIdTuple(final int ts, final int id, final int... idList) {
		this.timeStamp = ts;
		this.id = id;
		int idx = 0;

		for (int i : idList) {
			this.tuple[idx++] = i;
		}
		if (idx != this.tuple.length) {
			throw new IllegalArgumentException("Expected " + this.tuple.length
					+ " dimensions for cube id " + this.id + " found " + idx);
		}
	}

	/**
	 * Same as setTsIdTuple but leaves the id unchanged.
	 */
	public void setTsTuple(final int ts, final int... idList) {
		this.timeStamp = ts;

		int idx = 0;

		for (int i : idList) {
			this.tuple[idx++] = i;
		}

		if (idx != this.tuple.length) {
			throw new IllegalArgumentException("Expected " + this.tuple.length
					+ " dimensions for cube id " + this.id + " found " + idx);
		}
	}

	/**
	 * Parses the toString layout digit by digit. Only tuple values may carry a leading '-'; the
	 * time stamp, id and length are read as plain digits.
	 */
	public void set(final String s) {

		// Each field collects digits as field*10+digit, so it must start at zero.
		this.timeStamp = 0;
		this.id = 0;
		this.tuple = null;

		final int strlen = s.length();

		int idx = 0;

		while (s.charAt(idx) != '^') {
			timeStamp = timeStamp * 10 + (s.charAt(idx++) - '0');
		}

		++idx;

		while (s.charAt(idx) != '^') {
			id = id * 10 + (s.charAt(idx++) - '0');
		}

		++idx;

		int length = 0;

		while (s.charAt(idx) != '^') {
			length = length * 10 + (s.charAt(idx++) - '0');
		}

		// The new array is filled with zeros, which each value then builds on as it collects
		// digits.
		this.tuple = new int[length];

		int count = 0;

		// Every value except the last ends at the next '^'; the last one runs to the end of the
		// string.
		for (; count < length - 1; count++) {
			++idx;

			boolean sign = false;

			if (s.charAt(idx) == '-') {
				sign = true;
				++idx;
			}

			while (s.charAt(idx) != '^') {
				this.tuple[count] = this.tuple[count] * 10
						+ (s.charAt(idx++) - '0');
			}

			if (sign) {
				this.tuple[count] = 0 - this.tuple[count];
			}
		}
		++idx;

		boolean sign = false;

		if (s.charAt(idx) == '-') {
			sign = true;
			++idx;
		}

		while (idx < strlen) {
			this.tuple[count] = this.tuple[count] * 10 + (s.charAt(idx++) - '0');
		}

		if (sign) {
			this.tuple[count] = 0 - this.tuple[count];
		}
	}

	/**
	 * Orders by time stamp, then id, then the first tuple value that differs. The loop uses this
	 * key's tuple length, so both keys are expected to have the same number of dimensions.
	 */
	@Override
	public int compareTo(DimensionSet other) {

		if (this.timeStamp != other.timeStamp) {
			return this.timeStamp - other.timeStamp;
		}
		if (this.id != other.id) {
			return this.id - other.id;
		}
		for (int i = 0; i < this.tuple.length; i++) {
			if (this.tuple[i] != other.tuple[i]) {
				return this.tuple[i] - other.tuple[i];
			}
		}
		return 0;
	}

	/**
	 * Replaces every field, including the tuple array, with the values parsed from the UTF string.
	 */
	@Override
	public void readFields(DataInput in) throws IOException {
		set(in.readUTF());
	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeUTF(toString());
	}
}
