/*
 * Gives each record field a slot offset and a default value. Last (offset 7) is not a data field;
 * it sizes AnnotatedRecord's arrays, so data offsets must stay below it and must not repeat.
 */
package com.welmerix.mapred.cdn2_2.job;

public enum AnnotatedRecordField {

    ServedState(0, 0),
    ServiceTypeId(1, 0),
    HlsStreamId(2, 0),
    CacheDispositionCodeId(3, 0),
    DeviceType(4, 0),
    OperatingSystem(5, 0),
    Browser(6, 0),
	Last(7);
    
    public int offset;
    public boolean optional;
    public int defaultValue;
    
    /**
     * Only Last uses this constructor, which makes it non-optional with default 0; every data
     * field uses the two-argument form and is optional.
     */
    private AnnotatedRecordField(int offset) {
        this.offset = offset;
        this.optional = false;
        this.defaultValue = 0;
    }
    
    private AnnotatedRecordField(int offset, int defaultValue) {
        this.offset = offset;
        this.optional = true;
        this.defaultValue = defaultValue;
    }
}
