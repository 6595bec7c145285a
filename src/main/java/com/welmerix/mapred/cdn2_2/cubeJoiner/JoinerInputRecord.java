/*
 * Hadoop value type that carries a dimension set and a measure set as one text line. write stores
 * toString with writeUTF, and readFields parses it back through set. Equality, hashing and
 * ordering all throw, so it can serve only as a value, never as a key or in a hashed collection.
 */
package com.welmerix.mapred.cdn2_2.cubeJoiner;

import com.welmerix.mapred.cdn2_2.exception.UnexpectedComparisonException;
import com.welmerix.mapred.cdn2_2.job.DimensionSet;
import com.welmerix.mapred.cdn2_2.job.MeasureSet;
import com.welmerix.mapred.cdn2_2.util.StringSpliter;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.apache.hadoop.io.WritableComparable;

public class JoinerInputRecord implements WritableComparable<JoinerInputRecord> {

    // part1 is dimension set, part2 measure set
    public DimensionSet dimSet;
    public MeasureSet mSet;

    
    
    @Override
    public boolean equals(Object obj) {
	throw new UnexpectedComparisonException();
    }
    
    @Override
    public int hashCode() {
	throw new UnexpectedComparisonException();
    }
    
    @Override
    public JoinerInputRecord clone(){
	JoinerInputRecord jir = new JoinerInputRecord();
	jir.dimSet = dimSet.clone();
	jir.mSet = mSet.clone();
	return jir;
    }
    
    
    @Override
    public String toString(){
	return dimSet.toString() + '\t' + mSet.toString();
    }
    
    
    /**
     * Expects the dimension text, a tab, then the measure text, which is the layout toString
     * produces. Each call builds fresh parts.
     */
    public void set(String s){
	
	String[] inFields = StringSpliter.split(s, '\t', 2);
	dimSet = new DimensionSet();
	dimSet.set(inFields[0]);
	
	mSet = new MeasureSet();
	mSet.set(inFields[1]);
	
    }
    
    
    @Override
    public int compareTo(JoinerInputRecord other) {
	throw new UnexpectedComparisonException();
    }

    @Override
    public void readFields(DataInput in) throws IOException {
	set(in.readUTF());
    }

    @Override
    public void write(DataOutput out) throws IOException {
	// writeUTF limits the encoded text to 65535 bytes and throws UTFDataFormatException above
	// that.
	out.writeUTF(toString());
    }

}
