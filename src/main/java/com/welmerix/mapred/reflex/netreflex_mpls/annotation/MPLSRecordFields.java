/*
 * Names the fields of an annotated MPLS record; each field's offset is its ordinal, so the order
 * of the constants fixes every offset.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.annotation;

import com.welmerix.mapred.reflex.common.annotation.IAnnotatedRecordField;

public enum MPLSRecordFields implements IAnnotatedRecordField
{ 
	IngressRtr ,			
	EgressRtr ,			
	Direction ,			
	DstRd ,				
	SrcRd ,				
	Path ,					
	PathId ,				
	VpnName ,				
	TOS ,					
	SrcPrefix ,				
	DstPrefix ,				
	SrcPrefixV6 ,			
	DstPrefixV6 ,			
	DropCode;	
	                
	 /**
	  * Offsets run from 0 for IngressRtr to 13 for DropCode.
	  */
	 @Override
	 public int getOffset(){
		 return this.ordinal();
	 }
	 

}
