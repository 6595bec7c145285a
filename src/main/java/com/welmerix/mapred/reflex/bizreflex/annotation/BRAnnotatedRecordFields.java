/*
 * Names the slots of an annotated record. Each constant finds its position through getOffset,
 * which returns the constant's declaration ordinal.
 */
package com.welmerix.mapred.reflex.bizreflex.annotation;

import com.welmerix.mapred.reflex.common.annotation.IAnnotatedRecordField;

public enum BRAnnotatedRecordFields implements IAnnotatedRecordField {
	IngressPop, 
	IngressRtr,
	EgressPop, 
	EgressRtr, 
	eibRouter, 
	SrcAs, 
	DstAs, 
	Src2HopAs, 
	Dst2HopAs, 
	SrcFinalAs, 
	DstFinalAs, 
	IN, 
	OUT, 
	AppId, 
	SrcPrefix, 
	DstPrefix, 
	Direction, 
	DeDup, 
	InRouterType,
	InSamplingType,  
	OutRouterType,
	OutSamplingType,
	ingressNeighborEntityId,
	ingressConnectingEntityId,
	ingressFinalProspectEntityId,
	ingressPrevHopProspectEntityId,
	hasSameSideProspect,
	egressNeighborEntityId,
	egressConnectingEntityId,
	egressEntityType, 
	egressConnectingEntityType,
	egressFinalProspectEntityId,
	egressPrevHopProspectEntityId,
	ingressRuleId,
	hasProspect,
	ingressEntityType,
	ingressConnectingEntityType,
	trafficType,
	onNetTraffic,
	bitMiles,
	egressRuleId,
	Last,
	dropRsnCode,
	ingressFinalProspectRuleId,
	ingressPrevHopProspectRuleId,
	egressFinalProspectRuleId,
	egressPrevHopProspectRuleId,
	senderEntityId,
	senderEntityType,
	receiverEntityId,
	receiverEntityType;


	/**
	 * The offset is the ordinal, so inserting or reordering constants moves every later slot. For
	 * example, IngressPop is 0 and EgressPop is 2, and a constant added before them would shift
	 * both by one.
	 */
	public int getOffset() {
		return this.ordinal();
	}

}
