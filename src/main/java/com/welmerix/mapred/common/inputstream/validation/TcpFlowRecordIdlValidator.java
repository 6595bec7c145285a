/*
 * Sub-validators for TCP flow records. Each checks one field and, in OVERRIDE mode with a default,
 * overwrites that field with the default parsed to the field's type (short, long or int).
 * Validator runs them in list order, so later sub-validators see corrections made by earlier ones.
 * FlowEndSecondsSubValidator compares against flowStartSeconds, so its result depends on whether
 * FlowStartSecondsSubValidator ran and corrected first. The source address may be absent. Record
 * state, octet counts and source port must be set. The flow times are checked by value only.
 */
package com.welmerix.mapred.common.inputstream.validation;

import collector.adapters.TCPFlowRecordIdl;

import com.welmerix.mapred.common.util.Util;

import java.util.List;

public class TcpFlowRecordIdlValidator extends Validator<TCPFlowRecordIdl> {

	public TcpFlowRecordIdlValidator(List<SubValidator<TCPFlowRecordIdl>> subValidators) {
		super(subValidators);
	}

	/**
	 * Fails only on null. Keep it first so that DROP stops a null record before the field checks
	 * below read it.
	 */
	public static class NullSubValidator extends SubValidator<TCPFlowRecordIdl> {
		
		public NullSubValidator() {
		}
		
		public NullSubValidator(String args) {
			super(args);
		}
		
		@Override
		public boolean validate(TCPFlowRecordIdl tcpfix) {
			return tcpfix != null;
		}

		@Override
		protected void applyCorrection(TCPFlowRecordIdl tcpfix) {
		}
	}
	
    public static class RecordStateSubValidator extends SubValidator<TCPFlowRecordIdl> {

  	  public RecordStateSubValidator() {
  	  }
  	  
  	  public RecordStateSubValidator(String args) {
  		  super(args);
  	  }
  	  
      @Override
      public boolean validate(TCPFlowRecordIdl tcpfix) {
   	   // What counts as a valid state is decided by Util.isValidRecordState.
   	   return tcpfix.isSetRecordState() && Util.isValidRecordState(tcpfix.recordState);
      }

	  @Override
	  protected void applyCorrection(TCPFlowRecordIdl tcpfix) {
		  if(defaultArg != null) {
			   // Parsed as a short, so a default outside the short range throws
			   // NumberFormatException during correction.
			   tcpfix.recordState = Short.parseShort(defaultArg);    
		  }
	  }
    }
    
    public static class UplinkOctetsSubValidator extends SubValidator<TCPFlowRecordIdl> {

    	  public UplinkOctetsSubValidator() {
    	  }
    	  
    	  public UplinkOctetsSubValidator(String args) {
    		  super(args);
    	  }
    	  
        @Override
        public boolean validate(TCPFlowRecordIdl tcpfix) {
     	   // Zero octets are allowed; a negative count fails.
     	   return tcpfix.isSetUplinkOctets() && tcpfix.uplinkOctets >= 0;
        }

  	  @Override
  	  protected void applyCorrection(TCPFlowRecordIdl tcpfix) {
  		  if(defaultArg != null) {
  			  tcpfix.uplinkOctets = Long.parseLong(defaultArg);    
  		  }
  	  }
    }
    
    public static class DownlinkOctetsSubValidator extends SubValidator<TCPFlowRecordIdl> {

    	  public DownlinkOctetsSubValidator() {
    	  }
    	  
    	  public DownlinkOctetsSubValidator(String args) {
    		  super(args);
    	  }
    	  
        @Override
        public boolean validate(TCPFlowRecordIdl tcpfix) {
     	   // Same rule as for uplink: the field must be set and not negative.
     	   return tcpfix.isSetDownlinkOctets() && tcpfix.downlinkOctets >= 0;
        }

  	  @Override
    	  protected void applyCorrection(TCPFlowRecordIdl tcpfix) {
    		  if(defaultArg != null) {
    			  tcpfix.downlinkOctets = Long.parseLong(defaultArg);    
    		  }
    	  }
      }
    
      public static class SourceIpv4AddressSubValidator extends SubValidator<TCPFlowRecordIdl> {

    	  public SourceIpv4AddressSubValidator() {
    	  }
    	  
    	  public SourceIpv4AddressSubValidator(String args) {
    		  super(args);
    	  }
    	  
          @Override
          public boolean validate(TCPFlowRecordIdl tcpfix) {
       	   // An unset source address passes; a set one must be a valid IPv4 address.
       	   if(tcpfix.isSetSourceIpv4Address()) {
       		   return Util.isValidIPv4Address(tcpfix.sourceIpv4Address);
       	   } else {
       		   return true;
       	   }
          }

    	  @Override
    	  protected void applyCorrection(TCPFlowRecordIdl tcpfix) {
    		  if(defaultArg != null) {
    			  tcpfix.sourceIpv4Address = Integer.parseInt(defaultArg);
    		  }
    	  }
    }
    
      public static class SourceTransportPortSubValidator extends SubValidator<TCPFlowRecordIdl> {
    	  
    	  public SourceTransportPortSubValidator() {
    	  }
    	  
    	  public SourceTransportPortSubValidator(String args) {
    		  super(args);
    	  }
    	  
    	  @Override
    	  public boolean validate(TCPFlowRecordIdl tcpfix) {
    		  // Requires the port to be set and accepted by Util.isValidPort.
    		  return tcpfix.isSetSourceTransportPort() && Util.isValidPort(tcpfix.sourceTransportPort);
    	  }
    	  
    	  @Override
    	  protected void applyCorrection(TCPFlowRecordIdl tcpfix) {
    		  if(defaultArg != null) {
    			  // Short.parseShort rejects values above 32767, so larger port numbers cannot be
    			  // given as a default here.
    			  tcpfix.sourceTransportPort = Short.parseShort(defaultArg);
    		  }
    	  }
      }
      
      public static class FlowStartSecondsSubValidator extends SubValidator<TCPFlowRecordIdl> {
    	  
    	  public FlowStartSecondsSubValidator() {
    	  }
    	  
    	  public FlowStartSecondsSubValidator(String args) {
    		  super(args);
    	  }
    	  
    	  @Override
    	  public boolean validate(TCPFlowRecordIdl tcpfix) {
    		  // No isSet check is made: only the value is tested, and zero or negative fails.
    		  return tcpfix.flowStartSeconds > 0;
    	  }
    	  
    	  @Override
    	  protected void applyCorrection(TCPFlowRecordIdl tcpfix) {
    		  if(defaultArg != null) {
    			  tcpfix.flowStartSeconds = Integer.parseInt(defaultArg);
    		  }
    	  }
      }
    
      public static class FlowEndSecondsSubValidator extends SubValidator<TCPFlowRecordIdl> {

    	  public FlowEndSecondsSubValidator() {
    	  }
    	  
    	  public FlowEndSecondsSubValidator(String args) {
    		  super(args);
    	  }
    	  
    	  @Override
    	  public boolean validate(TCPFlowRecordIdl tcpfix) {
    		  // Needs a positive end that is not before the start: start 100 with end 90 fails,
    		  // while start 100 with end 100 passes.
    		  return tcpfix.flowEndSeconds > 0 && tcpfix.flowStartSeconds <= tcpfix.flowEndSeconds;
    	  }

    	  @Override
    	  protected void applyCorrection(TCPFlowRecordIdl tcpfix) {
    		  if(defaultArg != null) {
    			  // Only flowEndSeconds is replaced, and the record is not checked again after the
    			  // correction.
    			  tcpfix.flowEndSeconds = Integer.parseInt(defaultArg);
    		  }
    	  }
    }
}
