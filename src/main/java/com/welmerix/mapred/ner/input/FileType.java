/*
 * Five file categories, with UNKNOWN alongside PREPAID, POSTPAID, MVNO and AFFILIATE.
 */
package com.welmerix.mapred.ner.input;

public enum FileType {
    PREPAID,
    POSTPAID,
    MVNO,
    AFFILIATE,
	UNKNOWN
}
