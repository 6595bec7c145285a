/*
 * Holds one record's measures in three optional parts: an array of doubles, a list of long lists
 * and a list of PCSA byte buffers, with null standing for an absent part. toString turns them into
 * one marker-delimited string, and set(String) parses that string back through setSimple,
 * setComplex and setPCSA, each returning the position where the next section begins. Hadoop
 * serialization writes and reads that same string, by default through writeLong and
 * readFieldsLong, which split it into writeUTF chunks. clone builds a copy with new arrays, lists
 * and buffers, while compareTo, equals and hashCode all throw UnexpectedComparisonException.
 */
package com.welmerix.mapred.cdn2_2.job;

import com.welmerix.common.pcsa.PCSAFunction;
import com.welmerix.mapred.cdn2_2.exception.UnexpectedComparisonException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.apache.hadoop.io.WritableComparable;

public class MeasureSet implements WritableComparable<MeasureSet>{

	/**
	 * Indexed by MeasureDefinition.getSimpleIndex; null when the constructor got simpleSize 0 or a
	 * parsed string had no '^' section.
	 */
	public double[] simple;
	/**
	 * Indexed by MeasureDefinition.getComplexIndex; a slot may hold null, which is written as an
	 * empty list and read back as one.
	 */
	public ArrayList<ArrayList<Long>> complex;
	/**
	 * Each buffer comes from PCSAFunction and travels as hex text.
	 */
	public ArrayList<ByteBuffer> pcsa = null;
	
	/**
	 * Leaves all three parts null; clone and set(String) fill them in afterwards.
	 */
	public MeasureSet() {
	}
	
	/**
	 * A size of zero leaves that part null, so toString omits its section.
	 */
	public MeasureSet(int simpleSize, int complexSize) {
		Logger.log(LogLevel.DEBUG, "Creating MeasureSet with simple/complex = ", simpleSize, complexSize);
		if(simpleSize != 0) {
			simple = new double[simpleSize];
		}
		if(complexSize != 0) {
			complex = new ArrayList<ArrayList<Long>>();
			// Slots start null so set(measure, list) can fill them by index; toString writes a null
			// slot as an empty list, so later lists keep their indexes after a round trip.
			for(int i=0; i<complexSize; i++)
				complex.add(null);
		}
	}
	
	/**
	 * Format: '^', count, then '^' before each double; '~', count of lists, then '~' before each
	 * list (a null one empty) and ',' before each element, the section left out when every list is
	 * null; then ':' before each PCSA buffer in hex.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if(this.simple != null) {
			sb.append(SeparatorConstants.SimpleMeasureMarker);
			sb.append(simple.length);
			for(double measure:this.simple) {
				sb.append(SeparatorConstants.SimpleMeasureMarker);
				// StringBuilder.append(double) uses Double.toString, which can give forms like
				// -2.0E-6; setSimple parses that exponent.
				sb.append(measure);
			}
		}
		if(this.complex != null) {
			ArrayList<ArrayList<Long>> complexNoNulls = new ArrayList<ArrayList<Long>>();
			for(ArrayList<Long> list: this.complex) {
				if(list != null) {
					complexNoNulls.add(list);
				}
			}
			// When every slot is null the whole section is dropped, so parsing gives a null
			// complex part rather than a list of nulls.
			if(complexNoNulls.size() != 0) {
				sb.append(SeparatorConstants.ComplexMeasureMarker);
				// The count includes null slots: [null, [3, -4]] is written as ~2~~,3,-4.
				sb.append(this.complex.size());
				for(ArrayList<Long> list : this.complex) {
					sb.append(SeparatorConstants.ComplexMeasureMarker);
					for(Long elem: list != null ? list : new ArrayList<Long>()) {
						sb.append(SeparatorConstants.MeasureSeparatorChar);
						sb.append(elem);
					}
				}
			}
		}
		if (this.pcsa != null) {
			PCSAFunction pcsaFunction = new PCSAFunction();
			for(ByteBuffer buffer: this.pcsa) {
				sb.append(SeparatorConstants.PCSASeparatorChar);
				sb.append(pcsaFunction.toHexString(buffer));
			}
		}
		return sb.toString();
	}
	
	public double getMsValue(MeasureDefinition measureEnum) {
		// Only SIMPLE definitions are accepted; any other throws IllegalArgumentException before
		// the array is touched.
		if(measureEnum.measureType() != MeasureType.SIMPLE) {
			throw new IllegalArgumentException();
		}
		return this.simple[measureEnum.getSimpleIndex()];
	}
	
	public double getMsIdxValue(int idx) {
		if(idx > this.simple.length) {
			throw new IllegalArgumentException();
		}
		return this.simple[idx];
	}
	
	public void set(MeasureDefinition measureEnum, double simpleVal) {
		if(measureEnum.measureType() != MeasureType.SIMPLE) {
			throw new IllegalArgumentException();
		}
		this.simple[measureEnum.getSimpleIndex()] = simpleVal;
	}
	
	public void set(MeasureDefinition measureEnum, ArrayList<Long> complexVal) {
		if(measureEnum.measureType() != MeasureType.COMPLEX) {
			throw new IllegalArgumentException();
		}
		// List.set needs the slot to exist already, so the list has to have been sized by the
		// constructor or by parsing; otherwise it throws IndexOutOfBoundsException.
		this.complex.set(measureEnum.getComplexIndex(), complexVal);
	}

	/**
	 * Parses the '^' section with idx on its first '^': first the count, then that many values,
	 * each after a '^', with an optional '-', digits, an optional '.' and an optional E exponent.
	 * Digits pile up as one integer mantissa, digits after the '.' are counted, and the value is
	 * the mantissa times 10 to the power (exponent minus that count). Returns the index of the
	 * char that ended the last value: the next marker, the string end, or the last digit when an
	 * exponent ends the string.
	 */
	private int setSimple(int idx, int strlen, String s) {
		idx++;
		int length = 0;
		boolean sign = false;
		// The count's digits run to the next '^', so ^7^... gives 7; no sign is read here.
		while( s.charAt(idx) != SeparatorConstants.SimpleMeasureMarker ) {
			length = length * 10 + (s.charAt(idx++) - '0');
		}
		this.simple = new double[length];
		int count = 0;
		boolean isDecimal = false;
		int decimalDiv = 0;
		char currentChar;
		int exponent = 0;
		boolean exponentSign = false;
		// Each pass starts on the '^' before a value and resets the per-value flags.
		while(count < length) {
			idx++;
			sign = false;
			isDecimal = false;
			decimalDiv = 0;
			exponent = 0;
			exponentSign = false;
			if(s.charAt(idx) == '-') {
				sign = true;
				idx++;
			}
			// Stops at the first char that is not a digit, '.' or exponent, which leaves idx on
			// the next marker.
			while(idx<strlen) {
				currentChar = s.charAt(idx);
				if(currentChar == '.') {
					isDecimal = true;
				} else if( (currentChar == 'e') || (currentChar == 'E')) {
					idx++;
					currentChar = s.charAt(idx);
					if(currentChar == '-') {
						exponentSign = true;
						idx++;
						currentChar = s.charAt(idx);
					}
					while(currentChar>='0' && currentChar <='9') {
						exponent = exponent * 10 + (currentChar - '0');
						// At the string's last char, stop without advancing so charAt never reads
						// past the end.
						if(idx >= strlen-1) {
							break;
						}
						idx++;
						currentChar = s.charAt(idx);
					}
					if(exponentSign) {
						exponent = 0-exponent;
					}
					break;
				} else if(currentChar>='0' && currentChar <='9') {
					if(isDecimal) {
						decimalDiv++;
					}
					// The '.' itself is skipped, so 71479.29170801 accumulates as 7147929170801
					// with decimalDiv 8.
					this.simple[count] = this.simple[count] * 10 + (currentChar - '0');
				} else {
					break;
				}
				idx++;
			}
			// Example -2.0E-6: mantissa 20, decimalDiv 1 and exponent -6 give 20 * 10^-7 = 2.0E-6,
			// which is negated below.
			exponent = exponent - decimalDiv;
			if(exponent != 0) {
				this.simple[count] = this.simple[count] * Math.pow(10, exponent);
			}
			if(sign) {
				this.simple[count] = 0.0 - this.simple[count];
			}
			count++;
		}
		return idx;
	}

	/**
	 * Parses the '~' section with idx on its first '~': the list count up to the next '~', then
	 * each list after a '~', with each element after a ','. Every list but the last ends at the
	 * next '~', and a null slot written by toString comes back as an empty list. Returns the index
	 * just past the last list, at the ':' or the string end; ~2~~,3,-4 gives [[], [3, -4]].
	 */
	private int setComplex(int idx, int strlen, String s) {
		idx++;
		int length = 0;
		boolean sign = false;
		while( s.charAt(idx) != SeparatorConstants.ComplexMeasureMarker ) {
			length = length * 10 + (s.charAt(idx++) - '0');
		}
		// The count is only a capacity; lists are appended in order.
		this.complex = new ArrayList<ArrayList<Long>>(length);
		ArrayList<Long> list = null;
		int count = 0;
		long measure;
		// Covers all lists but the last; with a count of 1 this loop is skipped.
		while(count < length-1) {
			idx++;
			list = new ArrayList<Long>();
			while(s.charAt(idx) != SeparatorConstants.ComplexMeasureMarker) {
				idx++;
				measure = 0;
				sign = false;
				if(s.charAt(idx) == '-') {
					sign = true;
					idx++;
				}
				// An element ends at a ',' or at the '~' that closes its list.
				while (s.charAt(idx) != SeparatorConstants.ComplexMeasureMarker && s.charAt(idx) != SeparatorConstants.MeasureSeparatorChar ) {
					measure = measure * 10 + (s.charAt(idx++) - '0');
				}
				if(sign) {
					measure = 0-measure;
				}
				list.add(measure);
			}
			this.complex.add(list);
			count++;
		}
		// the last list runs until the PCSA section or the end of the string
		idx++;
		list = new ArrayList<Long>();
		while((idx < strlen) && s.charAt(idx) != SeparatorConstants.PCSASeparatorChar) {
			idx++;
			measure = 0;
			sign = false;
			if(idx < strlen && s.charAt(idx) == '-') {
				sign = true;
				idx++;
			}
			while (idx < strlen && s.charAt(idx) != SeparatorConstants.PCSASeparatorChar && s.charAt(idx) != SeparatorConstants.MeasureSeparatorChar ) {
				measure = measure * 10 + (s.charAt(idx++) - '0');
			}
			if(sign) {
				measure = 0-measure;
			}
			list.add(measure);
		}
		this.complex.add(list);
		return idx;
	}

	/**
	 * With idx on a ':', reads the hex text up to the next ':' or the end for each buffer, decodes
	 * it with hexStringToByteBuffer and appends the buffers in order.
	 */
	private void setPCSA(int idx, int strlen, String s) {
		this.pcsa = new ArrayList<ByteBuffer>();
		PCSAFunction pcsaFunction = new PCSAFunction();
		while(idx < strlen ) {
			StringBuilder tmp = new StringBuilder();
			idx++;
			ByteBuffer pcsaBuffer = pcsaFunction.newByteBuffer();
			while(idx < strlen && s.charAt(idx) != SeparatorConstants.PCSASeparatorChar) {
				tmp.append(s.charAt(idx++));
			}
			pcsaBuffer = pcsaFunction.hexStringToByteBuffer(tmp.toString());
			this.pcsa.add(pcsaBuffer);
		}
	}

	/**
	 * Replaces all three parts with what the string holds, and absent sections stay null. Sections
	 * are tried in the order toString writes them, each only when the current char is its marker,
	 * and each parser hands back the position of the next one. An empty string throws
	 * StringIndexOutOfBoundsException at the first charAt.
	 */
	public void set(String s) {
		this.simple = null;
		this.complex = null;
		this.pcsa = null;
		int idx = 0;
		int strlen = s.length();
		
		if(s.charAt(idx) == SeparatorConstants.SimpleMeasureMarker) {
			idx = setSimple(idx, strlen, s);
		}
		if( (idx < strlen ) && (s.charAt(idx) == SeparatorConstants.ComplexMeasureMarker) ) {
			idx = setComplex(idx, strlen, s);
		}
		if( (idx < strlen ) && (s.charAt(idx) == SeparatorConstants.PCSASeparatorChar) ) {
			setPCSA(idx, strlen, s);
		}
	}
	
	public int compareTo(MeasureSet o) {
		throw new UnexpectedComparisonException();
	}

	/**
	 * Doubles go into a new array and each list into a new list (the Long values are shared, being
	 * immutable); each PCSA buffer is merged into a fresh buffer from newByteBuffer.
	 */
	public MeasureSet clone() {
		MeasureSet ms = new MeasureSet();
		if(this.simple != null) {
			ms.simple = new double[this.simple.length];
			for(int i=0; i<this.simple.length; i++) {
				ms.simple[i] = this.simple[i];
			}
		}
		if(this.complex != null) {
			ms.complex = new ArrayList<ArrayList<Long>>(this.complex.size());
			for(ArrayList<Long> list: this.complex) {
				// A null slot stays null in the copy.
				if(list == null) {
					ms.complex.add(null);
					continue;
				}
				ArrayList<Long> clist = new ArrayList<Long>(list.size());
				clist.addAll(0,list);
				ms.complex.add(clist);
			}
		}
		if(this.pcsa != null) {
			ms.pcsa = new ArrayList<ByteBuffer>(this.pcsa.size());
			PCSAFunction pcsaFunction = new PCSAFunction();
			for(ByteBuffer buffer: this.pcsa) {
				ByteBuffer b = pcsaFunction.newByteBuffer();
				pcsaFunction.merge(b, buffer);
				ms.pcsa.add(b);
			}
		}
		return ms;
	}
	
	/**
	 * writeUTF rejects strings that encode to more than 65535 bytes; here it is also the char
	 * length of a full chunk, which readFieldsLong takes to mean more chunks follow.
	 */
	private static final int MAX_WRITEABLE_LENGTH = 65535;

	/**
	 * Pairs with write, which uses writeLong.
	 */
	public void readFields(DataInput in) throws IOException {
		readFieldsLong(in);
	}

	/**
	 * Pairs with writeShort: one writeUTF string.
	 */
	public void readFieldsShort(DataInput in) throws IOException {
		set(in.readUTF());
	}

	/**
	 * Pairs with writeCharArr: an int char count, then that many chars.
	 */
	public void readFieldsCharArray(DataInput in) throws IOException {
		int strLen = in.readInt();
		int idx = 0;
		StringBuilder bigStringSb = new StringBuilder();
		while(idx < strLen) {
			bigStringSb.append(in.readChar());
			idx++;
		}
		set(bigStringSb.toString());
	}

	public void readFieldsLong(DataInput in) throws IOException {
		String readString = null;
		StringBuilder bigStringSb = null;
		readString = in.readUTF();
		// a chunk of the maximum length means more chunks follow
		if(readString.length() == MAX_WRITEABLE_LENGTH) {
			Logger.log(LogLevel.DEBUG, "Reconstructing large string, small string: ", readString);
			bigStringSb = new StringBuilder(readString);
			// Example: 140000 chars arrive as chunks of 65535, 65535 and 8930, and the short chunk
			// ends the loop.
			while(readString.length() == MAX_WRITEABLE_LENGTH) {
				readString = in.readUTF();
				bigStringSb.append(readString);
				Logger.log(LogLevel.DEBUG, "Reconstructing large string, small string ", readString);
			}
			readString = bigStringSb.toString();
			Logger.log(LogLevel.DEBUG, "Reconstructed large string: ", readString);
		}
		set(readString);
	}

	public void write(DataOutput out) throws IOException {
		writeLong(out);
	}

	public void writeShort(DataOutput out) throws IOException {
		out.writeUTF(toString());
	}

	public void writeCharArr(DataOutput out) throws IOException {
		int idx = 0;
		String bigString;
		bigString = toString();
		int strLen = bigString.length();
		
		out.writeInt(strLen);
		while(idx < strLen) {
			out.writeChar(bigString.charAt(idx));
			idx++;
		}
	}



	public void writeLong(DataOutput out) throws IOException {
		String bigString = toString();
		String smallString = null;
		int bigStringLength = bigString.length();
		// A string under the limit goes out as one writeUTF, which readFieldsLong reads as a lone
		// chunk.
		if(bigStringLength < MAX_WRITEABLE_LENGTH) {
			out.writeUTF(toString());
		} else {
			int writtenBytes = 0;
			int startIndex, endIndex;
			// string too long for one writeUTF, write it in chunks
			int smallStringLength = 0;
			Logger.log(LogLevel.DEBUG, "String too large, needs to be broken",bigString.length());
			while(writtenBytes < bigStringLength){
				startIndex = writtenBytes;
				// Chunks are cut by char count, each MAX_WRITEABLE_LENGTH long except possibly the
				// last.
				endIndex = Math.min(writtenBytes+MAX_WRITEABLE_LENGTH, bigStringLength);			
				smallString = bigString.substring(startIndex, endIndex);
				out.writeUTF(smallString);
				Logger.log(LogLevel.DEBUG, "Smaller string:", smallString.length());
				
				smallStringLength = smallString.length();
				writtenBytes += smallStringLength;
			}
			// When the length is an exact multiple, such as 131070, the last chunk is full, so an
			// empty string follows to tell the reader to stop.
			if(smallStringLength == MAX_WRITEABLE_LENGTH) {
				out.writeUTF("");
				Logger.log(LogLevel.DEBUG, "Smaller string: 0");
			}
			
		}
	}

	public boolean equals(Object obj) {
		throw new UnexpectedComparisonException();
	}

	public int hashCode() {
		throw new UnexpectedComparisonException();
	}

	/**
	 * Parses sample strings and prints each beside its toString form, covering negatives,
	 * exponents and a complex section.
	 */
	public static void main(String[] args) {
		MeasureSet ms = new MeasureSet();
		String testString = "^7^2.0^71479.29170801^-2.0E-6^79.0^0.0^79.0^-290089.0E4~1~,2";
		ms.set(testString);
		System.out.println(testString);
		System.out.println(ms.toString());
		testString = "^7^2.0^71479.29170801^-2.0E-6^79^0.0^79.0^-290089";
		ms.set(testString);
		System.out.println(testString);
		System.out.println(ms.toString());
		testString = "^7^2.0^71479.29170801^-2.0E-6^79^0.0^79.0^-290089E20";
		ms.set(testString);
		System.out.println(testString);
		System.out.println(ms.toString());
	}
}
