/*
 * Value key of ingress router, egress router and IP-version flag, stored as shorts and widened to
 * long by the getters. equals compares all three fields, and equal instances give equal hashCode
 * results, so it can serve as a hash map key.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.job.AggregateJob;

class RouterInfo {

	private short ingress;
	private short egress;
	private short isIpV6;
	
	RouterInfo(short ingress , short egress,short _isIpv6){
		this.ingress = ingress;
		this.egress = egress;
		this.isIpV6 = _isIpv6;
	}
	
	long getIngress(){
		return (long) this.ingress;
	}
	long getEgress(){
		return (long) this.egress;
	}
	long getIsIpv6(){
		return (long) this.isIpV6;
	}
	@Override
	public int hashCode() {
		// + binds tighter than ^, so this is ingress ^ (egress + isIpV6); for ingress 5, egress 3
		// and flag 1, the result is 5 ^ 4 = 1.
		return (this.ingress ^ this.egress + this.isIpV6);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (obj == this)
			return true;
		if (obj.getClass() != getClass()) {
			return false;
		}
		RouterInfo key = (RouterInfo) obj;
		if(this.ingress == key.ingress && this.egress == key.egress && this.isIpV6 == key.isIpV6)
			return true;
		return false;
	}

	@Override
	public String toString() {
		return ingress + " : " + egress +" : " + isIpV6;
	}
}
