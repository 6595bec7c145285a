/*
 * Defines small mutable key types used with DynamicMinHeap, plus a running byte counter. Each key
 * class overrides clone, which builds a new object with the same field values, and set, which
 * copies the fields in from another key of the same class. Router, VpnLabel, PibKeyLog and
 * RouterIntfDirAnnotation define equals and hashCode over all of their own fields. The other three
 * extend keys from Global_Info: MvibKeyLog adds a destination address, MiibKeyLog adds a source
 * address and pins the ingress router to 0, and MeibKeyLog adds nothing.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.common;

import com.welmerix.mapred.reflex.common.annotation.Global_Info;
import com.welmerix.mapred.reflex.common.utils.DynamicMinHeap;

public class LoggingKeys {
	
	/**
	 * Key on a single router id; its hash is the short id widened to int, so a negative id gives a
	 * negative hash.
	 */
	public static class Router implements DynamicMinHeap.HeapKeyType{
		public short router;

		@Override
		public int hashCode() {
			return router;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Router other = (Router) obj;
			if (router != other.router)
				return false;
			return true;
		}

		@Override
		public Object clone() throws CloneNotSupportedException {
			Router obj = new Router();
			obj.router = this.router;
			return obj;
		}

		/**
		 * Every set in this file casts its argument to its own class, so passing a key of another
		 * type throws ClassCastException.
		 */
		@Override
		public void set(Object obj) {
			this.router = ((Router)obj).router;
		}
	}
	 
	public static class VpnLabel implements DynamicMinHeap.HeapKeyType{
		/**
		 * Package-private; code outside the package reaches it only through setVpnLabel and
		 * getVpnLabel.
		 */
		int vpnLabel;

		@Override
		public int hashCode() {
			return vpnLabel;
		}

		public void setVpnLabel(int vpnLabel) {
			this.vpnLabel = vpnLabel;
		}

		public int getVpnLabel() {
			return vpnLabel;
		}

		/**
		 * Because equals checks getClass, an instance of a subclass never equals an instance of
		 * this class; the other equals methods here work the same way.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			VpnLabel other = (VpnLabel) obj;
			if (vpnLabel != other.vpnLabel)
				return false;
			return true;
		}

		@Override
		public Object clone() throws CloneNotSupportedException {
			VpnLabel obj = new VpnLabel();
			obj.vpnLabel = this.vpnLabel;
			return obj;
		}

		@Override
		public void set(Object obj) {
			this.vpnLabel  =((VpnLabel) obj).vpnLabel;
		}
	}
	

	/**
	 * Adds no fields: clone rebuilds the key through the base setFields with routerId, direction
	 * and mplsLabel, while set copies those three fields directly.
	 */
	public static class MeibKeyLog extends Global_Info.MeibKey implements DynamicMinHeap.HeapKeyType{

		@Override
		public Object clone() throws CloneNotSupportedException {
			MeibKeyLog m = new MeibKeyLog();
			m.setFields(this.routerId, this.direction, this.mplsLabel);
			return m;
		}

		@Override
		public void set(Object obj) {
			MeibKeyLog m = ((MeibKeyLog)obj);
			this.routerId = m.routerId;
			this.direction = m.direction;
			this.mplsLabel = m.mplsLabel;
		}
		
	}
	
	public static class MvibKeyLog extends Global_Info.MvibKey implements DynamicMinHeap.HeapKeyType{
		/**
		 * Extends the base router and VPN label key with a destination address, and equals below
		 * compares all three fields.
		 */
		public int dstIp;

		@Override
		public Object clone() throws CloneNotSupportedException {
			MvibKeyLog m = new MvibKeyLog();
			m.setFields(this.rtrId, this.vpnLabel, dstIp);
			return m;
		}

		@Override
		public void set(Object obj) {
			MvibKeyLog m = ((MvibKeyLog)obj);
			this.rtrId = m.rtrId;
			this.vpnLabel = m.vpnLabel;
			this.dstIp = m.dstIp;
		}
		
		/**
		 * Overloads the base two-argument setFields, filling rtrId and vpnLabel through it before
		 * storing dstIp.
		 */
		public void setFields(short rtrId, int vpnLabel, int dstIp) {
			super.setFields(rtrId, vpnLabel);
			this.dstIp = dstIp;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			MvibKeyLog other = (MvibKeyLog) obj;
			if (rtrId != other.rtrId)
				return false;
			if (vpnLabel != other.vpnLabel)
				return false;
			if (dstIp != other.dstIp)
				return false;
			return true;
		}
		
	}
	
	public static class MiibKeyLog extends Global_Info.MiibKey implements DynamicMinHeap.HeapKeyType{

		public int srcIp;
		
		@Override
		public Object clone() throws CloneNotSupportedException {
			MiibKeyLog m = new MiibKeyLog();
			m.setFields(this.egressRtr, this.dstRd, this.srcIp);
			return m;
		}

		@Override
		public void set(Object obj) {
			MiibKeyLog m = ((MiibKeyLog)obj);
			this.egressRtr = m.egressRtr;
			this.dstRd = m.dstRd;
			// ingressRtr is set to 0 rather than copied, so a key refilled by set matches one
			// built by setFields.
			this.ingressRtr = 0;
			this.srcIp = m.srcIp;
		}
		
		// The ingress router is not part of this key and is always 0.
		public void setFields(short egressRtr, int dstRd, int srcIp) {
			super.setFields(egressRtr, dstRd, (short)0);
			this.srcIp = srcIp;
		}

		/**
		 * Compares egressRtr, dstRd and srcIp only, so ingressRtr has no effect on equality.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			MiibKeyLog other = (MiibKeyLog) obj;
			if (dstRd != other.dstRd)
				return false;
			if (egressRtr != other.egressRtr)
				return false;
			if (srcIp != other.srcIp)
				return false;
			return true;
		}
	}
	
	public static class PibKeyLog implements DynamicMinHeap.HeapKeyType{
		public short ingress;
		public short egress;
		public short exporter;
		
		@Override
		public int hashCode() {
			// Standard 31-based combination; for ingress 1, egress 2 and exporter 3 the result
			// goes 32, then 994, then 30817.
			final int prime = 31;
			int result = 1;
			result = prime * result + ingress;
			result = prime * result + egress;
			result = prime * result + exporter;
			return result;
		}
		public void setFields(short ingress,short egress,short exporter){
			this.ingress = ingress;
			this.egress = egress;
			this.exporter = exporter;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			PibKeyLog other = (PibKeyLog) obj;
			if (ingress != other.ingress)
				return false;
			if (egress != other.egress)
				return false;
			if (exporter != other.exporter)
				return false;
			return true;
		}
		
		@Override
		public Object clone() throws CloneNotSupportedException {
			PibKeyLog obj = new PibKeyLog();
			obj.ingress = this.ingress;
			obj.egress =  this.egress;
			obj.exporter = this.exporter;
			return obj;
		}
		@Override
		public void set(Object obj) {
			PibKeyLog p = (PibKeyLog)obj;
			this.ingress = p.ingress;
			this.egress =  p.egress;
			this.exporter = p.exporter;
		}
	}
	/**
	 * Key on router, interface, direction and annotation together; all four fields take part in
	 * equals, hashCode, clone and set.
	 */
	public static class RouterIntfDirAnnotation implements DynamicMinHeap.HeapKeyType{
		public short router;
		public int intf;
		public short dir;
		public short annotation;


		public void setFields(short router,int intf,short dir,short annotation){
			this.router = router;
			this.intf = intf;
			this.dir = dir;
			this.annotation = annotation;
		}
		
		@Override
		public Object clone() throws CloneNotSupportedException {
			RouterIntfDirAnnotation obj = new RouterIntfDirAnnotation();
			obj.router = this.router;
			obj.intf = this.intf;
			obj.dir =  this.dir;
			obj.annotation = this.annotation;
			return obj;
		}

		@Override
		public int hashCode() {
			// Fields are mixed in the order intf, router, dir, annotation, so swapping two values
			// between fields usually changes the hash.
			final int prime = 31;
			int result = 1;
			result = prime * result + intf;
			result = prime * result + router;
			result = prime * result + dir;
			result = prime * result + annotation;
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			RouterIntfDirAnnotation other = (RouterIntfDirAnnotation) obj;
			if (intf != other.intf)
				return false;
			if (router != other.router)
				return false;
			if (dir != other.dir)
				return false;
			if (annotation!=other.annotation) {
				return false;
			}
			return true;
		}


		@Override
		public void set(Object obj) {
			RouterIntfDirAnnotation p = (RouterIntfDirAnnotation)obj;
			this.router = p.router;
			this.intf = p.intf;
			this.dir =  p.dir;
			this.annotation = p.annotation;

		}
	}
	
	/**
	 * Running byte total that starts at 0; each incrementStats call adds its argument, and a
	 * negative argument lowers the total.
	 */
	public static class Stats{
		 public long totalBytes = 0;

		public void incrementStats(long bytes) {
			this.totalBytes += bytes;
		}
		
	}
}
