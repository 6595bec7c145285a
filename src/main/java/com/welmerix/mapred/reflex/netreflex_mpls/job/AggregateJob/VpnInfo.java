/*
 * Value key of VPN name and IP-version flag; equals and hashCode both use the two fields, so
 * instances can key a hash map.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.job.AggregateJob;

class VpnInfo {

	String vpnName;
	short isIpV6;
	
	public VpnInfo(String _vpnName,short _isIpv6){
		this.isIpV6 = _isIpv6;
		this.vpnName = _vpnName;
	}
	
	String getVpnName(){
		return this.vpnName;
	}
	long getIsIpv6(){
		return (long) this.isIpV6;
	}

	@Override
	public int hashCode() {
		int prime = 31;
		// A null name throws NullPointerException here and in equals.
		return vpnName.hashCode() * prime + isIpV6;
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
		VpnInfo key = (VpnInfo) obj;
		if(this.vpnName.equals(key.vpnName)  && this.isIpV6 == key.isIpV6)
			return true;
		return false;
	}

	@Override
	public String toString() {
		return vpnName + " : " + isIpV6;
	}
	
}
