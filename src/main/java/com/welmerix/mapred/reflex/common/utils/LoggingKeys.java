/*
 * Defines the key types stored in DynamicMinHeap, each a few public numeric fields. Each type
 * implements equals over all of its fields, with a getClass check so that only the same class can
 * match, and a hashCode built from those same fields, which the heap's HashMap relies on. clone
 * returns a new object with copied fields and is used when a key first enters the heap; set copies
 * another key's fields into this one and is used when an evicted key object is reused.
 */
package com.welmerix.mapred.reflex.common.utils;

import com.welmerix.mapred.reflex.common.utils.DynamicMinHeap.HeapKeyType;

public class LoggingKeys {
	/**
	 * The hash is the router value itself, so distinct router values always get distinct hash
	 * codes.
	 */
	public static class Router implements HeapKeyType
	{
		public short router;
		
		@Override
		public int hashCode() {
			return this.router;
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

		/**
		 * None of the clone bodies calls super.clone, so none of them throws the declared
		 * CloneNotSupportedException.
		 */
		public Object clone() throws CloneNotSupportedException {
			Router obj = new Router();
			obj.router = this.router;
			return obj;
		}
		
		/**
		 * set casts its argument, so passing another key type throws ClassCastException; it must
		 * not run on an object still used as a map key, because changing the fields changes the
		 * hash.
		 */
		public void set(Object obj) {
			this.router = ((Router)obj).router;
		}
	}

	public static class RouterIntfDir implements HeapKeyType
	{
		public short router;
		public int intf;
		public short dir;
		public int dropRsn;
		/**
		 * Standard 31-multiplier hash in field order, wrapping on int overflow; e.g. router=1,
		 * intf=2, dir=0, dropRsn=0 gives 31+1=32, 32*31+2=994, 994*31=30814, 30814*31=955234.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int hashVal = 1;
			hashVal = prime * hashVal + router ;
			hashVal = prime * hashVal + intf ;
			hashVal = prime * hashVal + dir ;
			hashVal = prime * hashVal + dropRsn ;
			return hashVal;
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			RouterIntfDir rid = (RouterIntfDir) obj;
			if (router != rid.router)
				return false;
			if (intf != rid.intf)
				return false;
			if (dir != rid.dir)
				return false;
			if (dropRsn != rid.dropRsn)
				return false;
			return true;
		}

		/**
		 * Fields are separated by single spaces; printHeap in DynamicMinHeap prints keys through
		 * toString.
		 */
		public String toString()
		{
			return router+" "+intf+" "+dir+" "+dropRsn;
		}
		
		public void set(Object obj) {
			this.router = ((RouterIntfDir)obj).router;
			this.intf = ((RouterIntfDir)obj).intf;
			this.dir = ((RouterIntfDir)obj).dir;
			this.dropRsn = ((RouterIntfDir)obj).dropRsn;
		}
		/**
		 * Fills all four fields from separate values; the same map-key caution as for set applies.
		 */
		public void setFields(short router, int intf, short dir, int dropRsn) {
			this.router = router;
			this.intf = intf;
			this.dir = dir;
			this.dropRsn = dropRsn;
		}

		/**
		 * Copies all four fields into a new object, so the stored key stays independent of the
		 * caller's object.
		 */
		public Object clone() throws CloneNotSupportedException {
			RouterIntfDir obj = new RouterIntfDir();
			obj.router = this.router;
			obj.intf = this.intf;
			obj.dir = this.dir;
			obj.dropRsn = this.dropRsn;
			return obj;
		}
		
		
	}
	
	public static class RouterIntf implements HeapKeyType
	{
		public short router;
		public int intf;

		public Object clone() throws CloneNotSupportedException {
			RouterIntf obj = new RouterIntf();
			obj.router = this.router;
			obj.intf = this.intf;
			return obj;
		}
/**
 * Hashes intf before router; e.g. router=1, intf=2 gives 31+2=33, then 33*31+1=1024.
 */
@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + intf;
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
			RouterIntf other = (RouterIntf) obj;
			if (intf != other.intf)
				return false;
			if (router != other.router)
				return false;
			return true;
		}

		public String toString()
		{
			return router+" "+intf;
		}
		public void set(Object obj) {
			this.router = ((RouterIntf)obj).router;
			this.intf = ((RouterIntf)obj).intf;
		}
	}
	
	public static class SibRouterIntf implements HeapKeyType
	{
		public short router;
		public int inInt;
		public int outInt;
		/**
		 * The hash combines inInt, outInt and router in that order; equals compares the same three
		 * fields.
		 */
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
		

		public Object clone() throws CloneNotSupportedException {
			SibRouterIntf obj = new SibRouterIntf();
			obj.router = this.router;
			obj.inInt = this.inInt;
			obj.outInt = this.outInt;
			return obj;
		}
		
		public void set(Object obj) {
			this.router = ((SibRouterIntf)obj).router;
			this.inInt = ((SibRouterIntf)obj).inInt;
			this.outInt = ((SibRouterIntf)obj).outInt;
		}
	}
	
	public static class RouterPrefix implements HeapKeyType {
		public short router;
		public int ip;
		/**
		 * Combines ip then router; equality needs both to match.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ip;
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
			RouterPrefix other = (RouterPrefix) obj;
			if (ip != other.ip)
				return false;
			if (router != other.router)
				return false;
			return true;
		}

		public Object clone() throws CloneNotSupportedException {
			RouterPrefix obj = new RouterPrefix();
			obj.router = this.router;
			obj.ip = this.ip;
			return obj;
		}
		
		public void set(Object obj) {
			this.router = ((RouterPrefix)obj).router;
			this.ip = ((RouterPrefix)obj).ip;
		}
	}
	
	public static class EibMismatchKey implements HeapKeyType {
		public short router;
		public int intf;
		public int dstInfo;
		/**
		 * Combines dstInfo, intf and router in that order, the same three fields that equals
		 * compares.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + dstInfo;
			result = prime * result + intf;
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
			EibMismatchKey other = (EibMismatchKey) obj;
			if (dstInfo != other.dstInfo)
				return false;
			if (intf != other.intf)
				return false;
			if (router != other.router)
				return false;
			return true;
		}

		public Object clone() throws CloneNotSupportedException {
			EibMismatchKey obj = new EibMismatchKey();
			obj.router = this.router;
			obj.intf = this.intf;
			obj.dstInfo = this.dstInfo;
			return obj;
		}

		/**
		 * Copies all three fields, so after set this object equals obj and has the same hash.
		 */
		public void set(Object obj) {
			this.router = ((EibMismatchKey)obj).router;
			this.intf = ((EibMismatchKey)obj).intf;
			this.dstInfo = ((EibMismatchKey)obj).dstInfo;
		}
	}

}
