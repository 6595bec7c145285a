/*
 * Holds six nested key classes whose instances are plain bundles of package-access fields. Code in
 * this package fills them, since none has a constructor or setter. Each class folds its fields
 * into a hash code with the multiplier 31 and compares the same fields one by one in equals, so
 * keys with equal fields always give the same hash code. The toString methods join the fields into
 * text, and clone builds a fresh instance by copying each field. Classes ending in V6 hold one
 * field as a String, which must be non-null before hashing or comparing.
 */
package com.welmerix.mapred.reflex.bizreflex.common;

public class KeyClasses {

  /**
   * Key made of nineteen int fields. A new instance starts with every field at zero, so a field
   * left unset still takes part in equality and hashing, as zero.
   */
  public static class Master {
    int flowDirection;
    int ingressAs;
    int ingressRtr;
    int incomingIf;
    int src2HopAs;
    int srcFinalAs;
    int dst2HopAs;
    int dstFinalAs;
    int egressAs;
    int egressIp;
    int egressRtr;
    int ingressIp;
    int outgoingIF;
    int inRouterType;
    int inSamplingType;
    int outRouterType;
    int outSamplingType;
    int appId;
    int isIpV6;

    @Override
    public int hashCode() {
      // Starting from 1, each step multiplies the running value by 31 and adds the next field, in
      // declaration order. Int overflow wraps silently, which only scatters the result. A change
      // to the field list must be made here, in equals, in toString and in clone together, or
      // equal keys could hash differently or clones could drop a field.
      final int prime = 31;
      int hashVal = 1;
      hashVal = prime * hashVal + flowDirection;
      hashVal = prime * hashVal + ingressAs;
      hashVal = prime * hashVal + ingressRtr;
      hashVal = prime * hashVal + incomingIf;
      hashVal = prime * hashVal + src2HopAs;
      hashVal = prime * hashVal + srcFinalAs;
      hashVal = prime * hashVal + dst2HopAs;
      hashVal = prime * hashVal + dstFinalAs;
      hashVal = prime * hashVal + egressAs;
      hashVal = prime * hashVal + egressIp;
      hashVal = prime * hashVal + egressRtr;
      hashVal = prime * hashVal + ingressIp;
      hashVal = prime * hashVal + outgoingIF;
      hashVal = prime * hashVal + inRouterType;
      hashVal = prime * hashVal + inSamplingType;
      hashVal = prime * hashVal + outRouterType;
      hashVal = prime * hashVal + outSamplingType;
      hashVal = prime * hashVal + appId;
      hashVal = prime * hashVal + isIpV6;
      return hashVal;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if (obj == null) {
        return false;
      }
      // Comparing exact runtime classes rather than using instanceof means a subclass instance
      // never equals a Master even with identical fields, which keeps equals symmetric.
      if (getClass() != obj.getClass()) {
        return false;
      }
      Master other = (Master) obj;
      // Fields are checked in the same order hashCode folds them, and the first mismatch returns
      // false at once.
      if (flowDirection != other.flowDirection) {
        return false;
      }
      if (ingressAs != other.ingressAs) {
        return false;
      }
      if (ingressRtr != other.ingressRtr) {
        return false;
      }
      if (incomingIf != other.incomingIf) {
        return false;
      }
      if (src2HopAs != other.src2HopAs) {
        return false;
      }
      if (srcFinalAs != other.srcFinalAs) {
        return false;
      }
      if (dst2HopAs != other.dst2HopAs) {
        return false;
      }
      if (dstFinalAs != other.dstFinalAs) {
        return false;
      }
      if (egressAs != other.egressAs) {
        return false;
      }
      if (egressIp != other.egressIp) {
        return false;
      }
      if (egressRtr != other.egressRtr) {
        return false;
      }
      if (ingressIp != other.ingressIp) {
        return false;
      }
      if (outgoingIF != other.outgoingIF) {
        return false;
      }
      if (inRouterType != other.inRouterType) {
        return false;
      }
      if (inSamplingType != other.inSamplingType) {
        return false;
      }
      if (outRouterType != other.outRouterType) {
        return false;
      }
      if (outSamplingType != other.outSamplingType) {
        return false;
      }
      if (appId != other.appId) {
        return false;
      }
      if (isIpV6 != other.isIpV6) {
        return false;
      }
      return true;
    }
	
	@Override
	public String toString() {
		// Fields print in groups of four, with two spaces between fields and " ## " between
		// groups. The last group holds only three: outSamplingType, appId and isIpV6.
		return flowDirection + "  " + ingressAs + "  " + ingressRtr + "  " + incomingIf + " ## "
				+ src2HopAs + "  " + srcFinalAs + "  " + dst2HopAs + "  " + dstFinalAs + " ## " 
				+ egressAs + "  "+ egressIp+ "  "+ egressRtr+ "  "+ ingressIp + " ## " 
				+ outgoingIF + "  "+ inRouterType+ "  "+ inSamplingType+ "  "+ outRouterType + " ## " 
				+ outSamplingType + "  "+ appId+ "  "+ isIpV6 ;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException{
	 // This builds a new instance instead of calling super.clone, so Master needs no Cloneable and
	 // never actually throws CloneNotSupportedException despite the declaration. The copy equals
	 // the original and has the same hash code.
	 Master obj=new Master();
	obj.flowDirection=flowDirection;
	obj.ingressAs=ingressAs;
	obj.ingressRtr=ingressRtr;
	obj.incomingIf=incomingIf;
	obj.src2HopAs=src2HopAs;
	obj.srcFinalAs=srcFinalAs;
	obj.dst2HopAs=dst2HopAs;
	obj.dstFinalAs=dstFinalAs;
	obj.egressAs=egressAs;
	obj.egressIp=egressIp;
	obj.egressRtr=egressRtr;
	obj.ingressIp=ingressIp;
	obj.outgoingIF=outgoingIF;
	obj.inRouterType=inRouterType;
	obj.inSamplingType=inSamplingType;
	obj.outRouterType=outRouterType;
	obj.outSamplingType=outSamplingType;
	obj.appId=appId;
	obj.isIpV6=isIpV6;
		 return obj;
	}
	
   }
   
   /**
    * Like SrcDstAsKey, but routPrefix is a String. routPrefix must be set before hashCode or
    * equals is called on this instance, because both call methods on it and a null value raises
    * NullPointerException.
    */
   public static class SrcDstAsKeyV6{
	
	int as;
    String routPrefix;
    int prefixLen;
	
	  @Override
	    public int hashCode() {
	                final int prime = 31;
	                int hashVal = 1;
	               hashVal = prime * hashVal + as;
	               hashVal = prime * hashVal + routPrefix.hashCode();
	               hashVal = prime * hashVal + prefixLen;
	               return hashVal;
	        }
	        @Override
	        public boolean equals(Object obj) {
	                if (this == obj){
	                  return true;
			  	            }
	                if (obj == null){
	                    return false;
	                }
	                if (getClass() != obj.getClass()){
	                    return false;
	                }
			    SrcDstAsKeyV6 other = (SrcDstAsKeyV6) obj;
			    if(as !=other.as){
	               return false;
	               }
			    // An unset routPrefix on the other key just yields false here, while an unset one
			    // on this key throws.
			    if( !routPrefix.equals(other.routPrefix)){
			        return false;
	              }
			    
			    if( prefixLen != other.prefixLen){
			        return false;
	              }
			   		   		   		  
			    return true;
	        }
		   	
		@Override
       public String toString() {
	     return as + " " + routPrefix + " " + prefixLen;
		}
		
		@Override
		public Object clone() throws CloneNotSupportedException{
		SrcDstAsKeyV6 obj=new SrcDstAsKeyV6();
		obj.as=as;
		// The copy shares the same String reference, which is harmless because String is
		// immutable.
		obj.routPrefix=routPrefix;
		obj.prefixLen=prefixLen;
		    return obj;
		}
   }
   
   /**
    * Key of three ints, folded and compared field by field with no null cases to consider.
    */
   public static class SrcDstAsKey {
    int as;
    int routPrefix;
    int prefixLen;
        @Override
        public int hashCode() {
                final int prime = 31;
                int hashVal = 1;
	              hashVal = prime * hashVal + as;
                // Example: as 1, routPrefix 2, prefixLen 3 gives 31*1+1=32, then 31*32+2=994, then
                // 31*994+3=30817.
                hashVal = prime * hashVal + routPrefix;
                hashVal = prime * hashVal + prefixLen;
	              return hashVal;
        }
        @Override
        public boolean equals(Object obj) {
	              if (this == obj){
		              return true;
		              }
	              if (obj == null){
		              return false;
		          }
	              if (getClass() != obj.getClass()){
		             return false;
		          }
		          SrcDstAsKey other = (SrcDstAsKey) obj;
		          if(as !=other.as){
	               return false;
	            }
		          if( routPrefix != other.routPrefix){
			        return false;
	            }
            
		          if( prefixLen != other.prefixLen){
			        return false;
	            }   		   		   		  
			    return true;
        }
	   	
		@Override
       public String toString() {
	     // Uses single spaces, so the key from the example above prints as "1 2 3".
	     return as + " " + routPrefix + " " + prefixLen;
		}
		
		@Override
		public Object clone() throws CloneNotSupportedException{
		SrcDstAsKey obj=new SrcDstAsKey();
		obj.as=as;
		obj.routPrefix=routPrefix;
		obj.prefixLen=prefixLen;
		    return obj;
		}
  }
  
  /**
   * Pairs an int with a String type. type must be non-null before hashing or comparing, since
   * hashCode and equals call methods on it.
   */
  public static class RollUpKey{
   int as;
   String type;
	@Override
	    public int hashCode() {
	                final int prime = 31;
	                int hashVal = 1;
	                hashVal = prime * hashVal + as;
	                // The String's own hash is folded in like an int field, so keys whose type
	                // text is equal hash alike.
	                hashVal = prime * hashVal + type.hashCode();
	                return hashVal;
	        }
	        @Override
	        public boolean equals(Object obj) {
	                if (this == obj){
		                return true;
		         }
	                if (obj == null){
		                  return false;
		            }
	                if (getClass() != obj.getClass()){
		                  return false;
		         }
		         RollUpKey other = (RollUpKey) obj;
		         if(as !=other.as){
	                   return false;
	           }
		         // The comparison is exact and case-sensitive, as String.equals is.
		         if( !type.equals(other.type)){
			        return false;
	           }
	           return true;
	       }
	       
		   @Override
       public String toString() {
	     return as + " " + type;
		}
		
		@Override
		public Object clone() throws CloneNotSupportedException{
		RollUpKey obj=new RollUpKey();
		obj.as=as;
		obj.type=type;
		   return obj;
		}
  
  }
  
   /**
    * Six-int key. Equality needs all six fields to match, and hashCode folds them in declaration
    * order, starting with exporterId.
    */
   public static class GleaningKey{
    int exporterId;
    int ip;
    int intf;
    int prefixLen;
    int router;
    int as;
    
        @Override
        public int hashCode() {
                final int prime = 31;
                int hashVal = 1;
                hashVal = prime * hashVal + exporterId;
                hashVal = prime * hashVal + ip;
                hashVal = prime * hashVal + intf;
                hashVal = prime * hashVal + prefixLen;
                hashVal = prime * hashVal + router;
                hashVal = prime * hashVal + as;
                return hashVal;
        }
        @Override
        public boolean equals(Object obj) {
	              if (this == obj){
		              return true;
              		}
	              if (obj == null){
		              return false;
		          }
	              if (getClass() != obj.getClass()){
		              return false;
	          	}
	              GleaningKey other = (GleaningKey) obj;
		          if(exporterId !=other.exporterId){
	              return false;
	            	}
		          if(ip !=other.ip){
	              return false;
	            	}
              if(intf !=other.intf){
	              return false;
	            }
		          if(prefixLen !=other.prefixLen){
	              return false;
            	}
            if(router !=other.router){
	              return false;
            	}
            if(as !=other.as){
	               return false;
	         	}
            return true;
        }
	   	
		@Override
       public String toString() {
	     return exporterId + " " + ip + " " + intf + " " + prefixLen + " " + router + " " + as;
		}
		
		@Override
		public Object clone() throws CloneNotSupportedException{
		GleaningKey obj=new GleaningKey();
		obj.exporterId=exporterId;
		// Fields are copied in a different order than they are declared. The order has no effect,
		// since each assignment is independent.
		obj.intf=intf;
		obj.ip=ip;
		obj.prefixLen=prefixLen;
		obj.router=router;
		obj.as=as;
		    return obj;
		}
   
   }
   
   /**
    * Same shape as GleaningKey but with ip held as a String, so ip must be non-null before hashing
    * or comparing on this instance.
    */
   public static class GleaningKeyV6{
    int exporterId;
    String ip;
    int intf;
    int prefixLen;
    int router;
    int as;
    
        @Override
        public int hashCode() {
                final int prime = 31;
                int hashVal = 1;
                hashVal = prime * hashVal + exporterId;
                // The String hash of ip takes the second slot of the fold, the same position ip
                // has in GleaningKey.
                hashVal = prime * hashVal + ip.hashCode();
                hashVal = prime * hashVal + intf;
                hashVal = prime * hashVal + prefixLen;
                hashVal = prime * hashVal + router;
                hashVal = prime * hashVal + as;
                return hashVal;
        }
        @Override
        public boolean equals(Object obj) {
	              if (this == obj){
		              return true;
              		}
	              if (obj == null){
		              return false;
		          }
	              if (getClass() != obj.getClass()){
		              return false;
	          	}
	              GleaningKeyV6 other = (GleaningKeyV6) obj;
		          if(exporterId !=other.exporterId){
	              return false;
	            	}
		          // As in SrcDstAsKeyV6, a null ip on the other key gives false, while a null ip
		          // on this key throws.
		          if( !ip.equals(other.ip)){
	              return false;
	            	}
              if(intf !=other.intf){
	              return false;
	            }
		          if(prefixLen !=other.prefixLen){
	              return false;
            	}
            if(router !=other.router){
	              return false;
            	}
            if(as !=other.as){
	               return false;
	         	}
            return true;
        }
	   	
		@Override
       public String toString() {
	     // Unlike hashCode and equals, this tolerates a null ip, which string concatenation prints
	     // as "null".
	     return exporterId + " " + ip + " " + intf + " " + prefixLen + " " + router + " " + as;
		}
		
	 @Override
		public Object clone() throws CloneNotSupportedException{
		GleaningKeyV6 obj=new GleaningKeyV6();
		obj.exporterId=exporterId;
		obj.intf=intf;
		// The ip String reference is shared with the copy, as in the other V6 classes.
		obj.ip=ip;
		obj.prefixLen=prefixLen;
		obj.router=router;
		obj.as=as;
		    return obj;
		}
   
   }
   
}
