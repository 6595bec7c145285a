/*
 * Holds one int per AnnotatedRecordField in an array indexed by the field's offset. A parallel
 * flag array lets get return the field's default for slots that were never set.
 */
package com.welmerix.mapred.cdn2_2.job;

/**
 * A record of integer values, one per AnnotatedRecordField; unset fields
 * read as the field's default value.
 */

public class AnnotatedRecord {
    private int[] tuple = new int[AnnotatedRecordField.Last.offset];
    private boolean[] isSet = new boolean[AnnotatedRecordField.Last.offset];
    
    private static final char TupleSeparatorChar = '^';

    /**
     * hashCode and toString read the raw slots, so an unset field counts as 0 here whatever its
     * default. For example, slots 1 and 2 followed by five zeros give hash 3 (1 XOR 2) and the
     * text "^1^2^0^0^0^0^0".
     */
    @Override
    public int hashCode() {
        int hashCode = 0;
        for (int t : tuple) {
            hashCode = hashCode ^ t;
        }
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        for (int t : tuple) {
            sb.append(TupleSeparatorChar);
            sb.append(t);
        }

        return sb.toString();
    }

    public int get(AnnotatedRecordField field) {
        return isSet[field.offset] ? tuple[field.offset] : field.defaultValue;
    }

    public void set(AnnotatedRecordField field, int value) {
        tuple[field.offset] = value;
        isSet[field.offset] = true;
    }
}
