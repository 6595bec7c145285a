/*
 * Names the fields of a record, and each field's offset is its declaration position, so IngressPop
 * is 0 and DropCode is 26.
 */
package com.welmerix.mapred.reflex.netreflex.annotation;

import com.welmerix.mapred.reflex.common.annotation.IAnnotatedRecordField;

public enum NRRecordFields implements IAnnotatedRecordField {
	
	IngressPop,
	EgressPop,
	IngressRtr,
	EgressRtr,
	eibRouter,
	SrcAs,
	DstAs,
	Src2HopAs,
	Dst2HopAs,
	SrcFinalAs,
	IN,
	OUT,
	Direction,
	SrcPrefix,
	DstPrefix,
	dstPort,
	AppId,
	Protocol,
	srcPort,
	DeDup,
	DstFinalAs,
	CosValue,
	CosType,
	CosValueUnchanged,
	SrcPrefixV6,
	DstPrefixV6,
	DropCode;

	
	/**
	 * Because the offset is the ordinal, inserting or reordering constants shifts every later
	 * field's offset.
	 */
	@Override
	public int getOffset() {
		return this.ordinal();
	}

}
