/*
 * Groups small mutable key classes used with DynamicMinHeap, along with two counters. Each key
 * class compares all of its fields in equals and hashes the same fields. Its clone builds a fresh
 * instance field by field, and set copies another instance's fields in place so one key object can
 * be reused. Stats sums bytes, and CompleteStats sums flows, packets and bytes.
 */
package com.welmerix.mapred.reflex.netreflex.common;

import com.welmerix.mapred.reflex.common.utils.DynamicMinHeap;

public class LoggingKeys {
	
	public static class Router implements DynamicMinHeap.HeapKeyType {

		public short router;

		public Router() {

		}

		public int hashCode() {
			// The short widens to int, so the hash is the router id itself: 7 hashes to 7, and a
			// negative id gives a negative hash.
			return router;
		}

		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// getClass is used rather than instanceof, so an instance of a subclass never equals a
			// Router and equals stays symmetric.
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

		public void set(Object obj) {
			// The cast is unchecked, so passing another key type throws ClassCastException and
			// passing null throws NullPointerException.
			this.router = ((Router) obj).router;
		}
	}
	
	/**
	 * equals and hashCode both depend on rtrId and dstIp, so two equal instances hash alike in a
	 * hash-based collection.
	 */
	public static class EibKeyLog implements DynamicMinHeap.HeapKeyType
	{
		public short rtrId;
		public int dstIp;
		
		public EibKeyLog() {}

		@Override
		public Object clone() throws CloneNotSupportedException {
			EibKeyLog m = new EibKeyLog();
			// A new field must be added to setFields, set, equals and hashCode together, or clones
			// would lose it and equal keys could hash apart.
			m.setFields(rtrId, dstIp);
			return m;
		}

		public void set(Object obj) {
			EibKeyLog m = (EibKeyLog) obj;
			this.rtrId = m.rtrId;
			this.dstIp = m.dstIp;
		}
		
		public void setFields(short rtrId, int dstIp) {
			this.rtrId = rtrId;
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
			EibKeyLog other = (EibKeyLog) obj;
			if (rtrId != other.rtrId)
				return false;
			if (dstIp != other.dstIp)
				return false;
			return true;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + rtrId;
			// With rtrId 2 and dstIp 5 the hash is (31*1+2)*31+5 = 1028, and int overflow simply
			// wraps.
			result = prime * result + dstIp;
			return result;
		}
		
	}
	
	public static class IngressEgressKeyLog implements DynamicMinHeap.HeapKeyType {
		
		public short ingress;
		public short egress;


		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ingress;
			// Order matters: ingress 1 and egress 2 hash to 994, while ingress 2 and egress 1 hash
			// to 1024.
			result = prime * result + egress;
			return result;
		}
		
		public void setFields(short ingress, short egress) {
			this.ingress = ingress;
			this.egress= egress;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			IngressEgressKeyLog other = (IngressEgressKeyLog) obj;
			if (ingress != other.ingress)
				return false;
			if (egress != other.egress)
				return false;
			return true;
		}

		@Override
		public Object clone() throws CloneNotSupportedException {
			IngressEgressKeyLog obj = new IngressEgressKeyLog();
			obj.ingress = this.ingress;
			obj.egress = this.egress;
			return obj;
		}

		public void set(Object obj) {
			IngressEgressKeyLog p  = ((IngressEgressKeyLog) obj);
			this.ingress = p.ingress;
			this.egress = p.egress;
		}
	}
	
	/**
	 * A key made of a router with its in and out interface numbers; all three fields take part in
	 * both equals and hashCode.
	 */
	public static class SibRouterIntf implements DynamicMinHeap.HeapKeyType {

		public short router;
		public int inInt;
		public int outInt;

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + inInt;
			result = prime * result + outInt;
			result = prime * result + router;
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
			SibRouterIntf other = (SibRouterIntf) obj;
			if (inInt != other.inInt)
				return false;
			if (outInt != other.outInt)
				return false;
			if (router != other.router)
				return false;
			return true;
		}

		@Override
		public Object clone() throws CloneNotSupportedException {
			SibRouterIntf obj = new SibRouterIntf();
			obj.router = this.router;
			obj.inInt = this.inInt;
			obj.outInt = this.outInt;
			return obj;
		}

		public void set(Object obj) {
			this.router = ((SibRouterIntf) obj).router;
			this.inInt = ((SibRouterIntf) obj).inInt;
			this.outInt = ((SibRouterIntf) obj).outInt;
		}
	}
	
	public static class Stats {
		
		public long totalBytes = 0;
		/**
		 * Adds the argument to the total as given, so a negative value lowers it.
		 */
		public void incrementStats(long bytes) {
			totalBytes += bytes;
		}
	}
	
	public static class CompleteStats {
		public long flows = 0;
		public long packets = 0;
		public long bytes = 0;
		
		/**
		 * Counts one flow per call: incrementStats(10, 1500) adds 1 flow, 10 packets and 1500
		 * bytes.
		 */
		public void incrementStats(long packetss, long bytess) {
			incrementStats(1, packetss, bytess);
		}
		
		public void incrementStats(long flowss, long packetss, long bytess) {
			flows += flowss;
			packets += packetss;
			bytes += bytess;
		}
	}
}
