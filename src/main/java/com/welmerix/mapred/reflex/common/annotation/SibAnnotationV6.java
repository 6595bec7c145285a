/*
 * Annotates one netflow record from the per-exporter sib data held by the superclass. It finds the
 * exporter's entry and resolves the input and output interfaces. When both ends are sampled it may
 * halve the byte and packet counts, and then it writes either dedup and direction codes or a drop
 * reason. It returns true when dedup and direction were set and false when only the drop reason
 * was set. The IPv6 flag only selects the V6 variant of each drop code and log prefix; the lookups
 * and decisions are the same for both families.
 */
package com.welmerix.mapred.reflex.common.annotation;

import collector.adapters.NetflowRecordIdl;

import com.welmerix.logging.LogLevel;
import com.welmerix.mapred.reflex.common.utils.Util;
import com.welmerix.mapred.reflex.netreflex.common.LoggingType;

public class SibAnnotationV6 extends SibAnnotation 
{
	/**
	 * Kept here as well as handed to the superclass constructor; annotate writes through these
	 * references.
	 */
	private IAnnotatedRecordField deDupField;
	private IAnnotatedRecordField directionField;
	private IAnnotatedRecordField dropRsnField;

	public  SibAnnotationV6(IAnnotatedRecordField deDupField, IAnnotatedRecordField directionField, IAnnotatedRecordField dropRsn)
	{		
		super(deDupField, directionField, dropRsn);
		this.deDupField = deDupField;
		this.directionField  = directionField;
		this.dropRsnField = dropRsn;
	}

	/*
	 * Annotates the record with dedup and direction values from the sib,
	 * distinguishing v4 and v6 traffic in the drop reasons.
	 */
	public boolean annotate (Object netflow, IAnnotatedRecord annotationRecord, boolean isIpV6Traffic)
	{ 
		// Annotation requires the superclass to be in the INITED state; with assertions disabled
		// this check does not run at all.
		assert state == AnnotationObjectState.INITED : state.toString();
	
		long exporterId = ((NetflowRecordIdl)netflow).getExporter_id();
		long in = ((NetflowRecordIdl )netflow).getInput();  
		long out = ((NetflowRecordIdl)netflow).getOutput();
		long numBytes = ((NetflowRecordIdl)netflow).getDOctets();
		long numPackets = ((NetflowRecordIdl)netflow).getDPkts();
		InterfaceData inInterfaceData, outInterfaceData;
		RouterType inType = RouterType.Unknown, outType = RouterType.Unknown;
		SamplingType inSampType = SamplingType.NoSampling, outSampType = SamplingType.NoSampling;
		
		// sibHash maps an exporter id to that router's interface table, so a missing entry means
		// neither interface can be resolved.
		SibData sibData = sibHash.get(exporterId);
		// exporter id not present in sib  
		if (sibData == null)
		{
			if (isIpV6Traffic) {
				annotationRecord.set(dropRsnField, LoggingType.DROP_SIB_ROUTER_NO_MAPPING_V6.getCode());
				Logger.log(LogLevel.WARNING, "DROPPED:: SIB V6:: No entry in sib file for routerid ", exporterId, "    ###NETFLOW IS : ", Util.printNetflow((NetflowRecordIdl)netflow));
			} else {
				annotationRecord.set(dropRsnField, LoggingType.DROP_SIB_ROUTER_NO_MAPPING.getCode());
				Logger.log(LogLevel.WARNING, "DROPPED:: SIB:: No entry in sib file for routerid ", exporterId, "    ###NETFLOW IS : ", Util.printNetflow((NetflowRecordIdl)netflow));
			}
			return false;
		}
		//get In and out interface
		inInterfaceData = sibData.intHash.get(in);
		outInterfaceData = sibData.intHash.get(out);
		// A flow is kept if at least one interface is known; the unknown side stays Unknown type
		// with NoSampling.
		if ((inInterfaceData == null) && (outInterfaceData == null))
		{
			if (isIpV6Traffic) {
				annotationRecord.set(dropRsnField, LoggingType.DROP_SIB_INT_NO_MAPPING_V6.getCode());
				Logger.log(LogLevel.WARNING, "DROPPED:: SIB V6:: In and Out interface not in sib for  ", exporterId,"    ###NETFLOW IS : ", Util.printNetflow((NetflowRecordIdl)netflow));
			} else {			
				annotationRecord.set(dropRsnField, LoggingType.DROP_SIB_INT_NO_MAPPING.getCode());
				Logger.log(LogLevel.WARNING, "DROPPED:: SIB:: In and Out interface not in sib for  ", exporterId,"    ###NETFLOW IS : ", Util.printNetflow((NetflowRecordIdl)netflow));
			}
			return false;
		}
		if (inInterfaceData != null) {
			inType = inInterfaceData.type;
			inSampType = inInterfaceData.samplingType;
		}
		if (outInterfaceData != null) {
			outType =  outInterfaceData.type;
			outSampType = outInterfaceData.samplingType;
		}
		// flow sampled on both ends: halve the counts unless configured as UniBidirectional
		if ((inSampType == SamplingType.Ingress || inSampType == SamplingType.BiDirectional) && (outSampType == SamplingType.Egress || outSampType == SamplingType.BiDirectional))
		{
			// Both ends see this flow only when input sampling is Ingress or BiDirectional and
			// output sampling is Egress or BiDirectional. The counts are halved with integer
			// division, e.g. 1001 bytes and 3 packets become 500 and 1, unless Sampling_Type
			// equals UniBidirectional ignoring case, which keeps them. The netflow object itself
			// is rewritten before the direction checks, so a record dropped below still carries
			// the new counts.
			Long x =null, y =null;
			
			
			if( null!= Sampling_Type && Sampling_Type.equalsIgnoreCase("UniBidirectional") ) {
				x = new Long(numBytes);
				y = new Long(numPackets); 
			} else {
			    x = new Long(numBytes/2);
			    y = new Long(numPackets/2);
			}						
			((NetflowRecordIdl) netflow).setDOctets(x);
			((NetflowRecordIdl) netflow).setDPkts(y);
		}
		
		//Resolve sampling and direction
		//in out sampled
		if (isInSampled(exporterId,in) && isOutSampled(exporterId,out) && (inType == RouterType.CustomerFacing  && outType == RouterType.CustomerFacing || inType == RouterType.PsudoCustomer  && outType == RouterType.PsudoCustomer) )
		{
			// Dedup 3 with direction 1 requires both sides sampled and both CustomerFacing or both
			// PsudoCustomer; a mixed CustomerFacing/PsudoCustomer pair falls through to the
			// single-side checks.
			annotationRecord.set(deDupField, 3);
			annotationRecord.set(directionField, 1);
			return true;
		}
		// in sampled for customer 
		if (inType == RouterType.CustomerFacing && isInSampled(exporterId,in))
		{
			// Must come after the both-ends case, otherwise a flow sampled on two customer-facing
			// interfaces would get dedup 1 instead of 3.
			annotationRecord.set(deDupField, 1);
			annotationRecord.set(directionField, 1);
			return true;
		}
		// out sampled for customer 
		if (outType == RouterType.CustomerFacing && isOutSampled(exporterId,out))
		{
			// Customer-facing checks run before pseudo-customer ones, so a PsudoCustomer input
			// with a sampled CustomerFacing output ends here with dedup 2 and direction 2.
			annotationRecord.set(deDupField, 2);
			annotationRecord.set(directionField, 2);
			return true;
		}
		// in sampled for pseudo customer
		if (inType == RouterType.PsudoCustomer && isInSampled(exporterId,in))
		{
			annotationRecord.set(deDupField, 1);
			annotationRecord.set(directionField, 1);
			return true;
		}
		// out sampled for pseudo customer
		if (outType == RouterType.PsudoCustomer && isOutSampled(exporterId,out))
		{
			annotationRecord.set(deDupField, 2);
			annotationRecord.set(directionField, 2);
			return true;
		}
		//no usable sib info, drop
		if (isIpV6Traffic) {
			// Reached when no side is a sampled CustomerFacing or PsudoCustomer interface, e.g.
			// both types Unknown or one known interface whose sampling does not match its side.
			annotationRecord.set(dropRsnField, LoggingType.DROP_SIB_END_NO_MAPPING_V6.getCode());
			Logger.log(LogLevel.WARNING, "DROPPED:: SIB V6:: DROPPED SIB_END:    ###NETFLOW IS : ", Util.printNetflow((NetflowRecordIdl)netflow));
		} else {
			annotationRecord.set(dropRsnField, LoggingType.DROP_SIB_END_NO_MAPPING.getCode());
			Logger.log(LogLevel.WARNING, "DROPPED:: SIB:: DROPPED SIB_END:    ###NETFLOW IS : ", Util.printNetflow((NetflowRecordIdl)netflow));
		}
		return false;
	}	
}
