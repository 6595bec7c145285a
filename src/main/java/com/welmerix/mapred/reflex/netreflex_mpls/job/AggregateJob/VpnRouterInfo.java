/*
 * Value holder pairing a router id, a VPN name and an IPv6 flag, with equality and hashing over
 * all three fields so that instances can act as hash keys.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.job.AggregateJob;

class VpnRouterInfo {

    private short router;
    private String vpnName;
    private short isIpV6;

    VpnRouterInfo(short router, String vpnName, short isIpV6) {
        this.router = router;
        this.vpnName = vpnName;
        this.isIpV6 = isIpV6;
    }

    @Override
    protected VpnRouterInfo clone() {
        // Builds a new instance directly instead of calling Object.clone, so the class needs no
        // Cloneable; the name String reference is shared.
        return new VpnRouterInfo(router, vpnName, isIpV6);
    }

    public short getRouter() {
        return router;
    }

    public void setRouter(short router) {
        this.router = router;
    }

    public String getVpnName() {
        return vpnName;
    }

    public void setVpnName(String vpnName) {
        this.vpnName = vpnName;
    }

    public short getIsIpV6() {
        return isIpV6;
    }

    public void setIsIpV6(short isIpV6) {
        this.isIpV6 = isIpV6;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Example: isIpV6 1, router 5 and a null name give ((31*1+1)*31+5)*31+0 = 30907.
        result = prime * result + isIpV6;
        result = prime * result + router;
        result = prime * result + ((vpnName == null) ? 0 : vpnName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses an exact class match rather than instanceof, so a subclass instance never equals a
        // VpnRouterInfo.
        if (getClass() != obj.getClass())
            return false;
        VpnRouterInfo other = (VpnRouterInfo) obj;
        if (isIpV6 != other.isIpV6)
            return false;
        if (router != other.router)
            return false;
        // Two null names count as equal, which matches hashCode adding 0 for a null name.
        if (vpnName == null) {
            if (other.vpnName != null)
                return false;
        } else if (!vpnName.equals(other.vpnName))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // Example: router 5, name "red", flag 1 gives "5:red:1"; a null name prints as "null".
        return router + ":" + vpnName + ":" + isIpV6;
    }
}
