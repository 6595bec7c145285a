/*
 * Maps each end of a flow to a customer id, then to a VPN name, and records that name and a drop
 * code. Each end is keyed by a router id and a route distinguisher and looked up in the static
 * mcibMap. Customer ids become names through the static vpnIdMap, which the first constructor to
 * find it null loads. init fills mcibMap from a comma-separated file and must run before annotate,
 * which asserts the INITED state. On any failed lookup, annotate sets a v4 or v6 drop code, logs a
 * warning and returns false. Time spent in annotate is summed in total and logged at cleanup.
 */
package com.welmerix.mapred.reflex.common.annotation;

import collector.adapters.NetflowRecordIdl;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.reflex.common.utils.Util;
import com.welmerix.mapred.reflex.netreflex_mpls.common.LoggingType;

import gnu.trove.map.hash.TLongIntHashMap;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.BidiMap;

public class McibAnnotation extends AbstractAnnotation {

	static Logger Logger = new Logger(McibAnnotation.class);
	/**
	 * Static and shared by every instance: key is router id in the high 32 bits and RD in the low
	 * bits (see convertToLong), value is customer id; each init call adds to it.
	 */
	public static TLongIntHashMap mcibMap;

  /**
   * Looked up with getKey(customerId), so names are the keys and customer ids the values.
   */
  public static BidiMap vpnIdMap;
	DataInputStream mcibFile;

	private IAnnotatedRecordField egressRtrField;
	private IAnnotatedRecordField dstRdField;
	private IAnnotatedRecordField ingressRtrField;
	private IAnnotatedRecordField srcRdField;

  private IAnnotatedRecordField vpnNameField;
  private IAnnotatedRecordField dropCodeField;

	/**
	 * Millisecond timestamps; total grows on every annotate call, including ones that drop the
	 * record.
	 */
	public long start = 0;
	public long end = 0;
	public long total = 0;
	/**
	 * Holds the name from the latest successful call and is overwritten each time.
	 */
	String vpnName = null;

	static{
		mcibMap = null;
		vpnIdMap = null;
	}

	public McibAnnotation(BufferedReader vpnIdFile, IAnnotatedRecordField egressRtrField,
                        IAnnotatedRecordField dstRdField, IAnnotatedRecordField ingressRtrField,
                        IAnnotatedRecordField srcRdField, IAnnotatedRecordField vpnNameField,
                        IAnnotatedRecordField dropCodeField) throws IOException {

    // Parses only while vpnIdMap is still null, so the reader passed to any later instance is not
    // read.
    parseVpnIdFile(vpnIdFile);
    this.egressRtrField = egressRtrField;
    this.dstRdField = dstRdField;
    this.ingressRtrField = ingressRtrField;
    this.srcRdField = srcRdField;
    this.vpnNameField = vpnNameField;
    this.dropCodeField = dropCodeField;
    mcibFile = null;
	}

  /*
   * boolean ipV6Traffic: true if passed netflow is v6 traffic, else passed netflow is v4 traffic.
   * Required in putting correct dropcodes for DCA v6 traffic.
   */
	public boolean annotate(Object inputRecord, IAnnotatedRecord annotationRecord, boolean ipV6Traffic) {
		// Checked only when the JVM runs with assertions enabled; otherwise calling before init
		// reaches mcibMap as it stands.
		assert(state == AnnotationObjectState.INITED):state.toString();
    start = System.currentTimeMillis();
    Integer customerId;

    NetflowRecordIdl inRecord = (NetflowRecordIdl)inputRecord;

    // Narrowed to short so the key is built the same way as in init, which parses router ids with
    // Short.parseShort.
    short ingressRtr = (short)annotationRecord.get(ingressRtrField);
		int srcRD = annotationRecord.get(srcRdField);
    Long key = convertToLong(ingressRtr, srcRD);

    // containsKey is needed because Trove's get returns the map's no-entry value (0 by default)
    // for a missing key, which would look like customer id 0.
    customerId = mcibMap.containsKey(key) ? mcibMap.get(key) : null;
		if (customerId == null){
      if(ipV6Traffic) {
        annotationRecord.set(dropCodeField, LoggingType.DROP_MCIB_NO_MAPPING_V6.getCode());
        Logger.log(LogLevel.WARNING, "DROPPED:: MCIB V6:: No McibInfo in mcibMap for ingress router : ",
                   ingressRtr," where srcRD : ", srcRD,"   ###NETFLOW IS : ",Util.printNetflow(inRecord));
      } else {
        annotationRecord.set(dropCodeField, LoggingType.DROP_MCIB_NO_MAPPING.getCode());
        Logger.log(LogLevel.WARNING, "DROPPED:: MCIB:: No McibInfo in mcibMap for ingress router : ",
                   ingressRtr," where srcRD : ", srcRD,"   ###NETFLOW IS : ",Util.printNetflow(inRecord));
      }
      // Timing is closed before each early return so dropped records are counted in total.
      end = System.currentTimeMillis();
			total += end - start;
			return false;
		  }
		int srcCustId = customerId.intValue();

    short egressRtr = (short)annotationRecord.get(egressRtrField);
		int dstRD = annotationRecord.get(dstRdField);
		key = convertToLong(egressRtr, dstRD);

    customerId = mcibMap.containsKey(key) ? mcibMap.get(key) : null;
		if (customerId == null){
      if(ipV6Traffic) {
        annotationRecord.set(dropCodeField, LoggingType.DROP_MCIB_NO_MAPPING_V6.getCode());
        Logger.log(LogLevel.WARNING, "DROPPED:: MCIB V6:: No McibInfo in mcibMap for egress router : ",egressRtr,
                   " where dstRD : ",dstRD, "   ###NETFLOW IS : ", Util.printNetflow(inRecord));
      } else {
        annotationRecord.set(dropCodeField, LoggingType.DROP_MCIB_NO_MAPPING.getCode());
        Logger.log(LogLevel.WARNING, "DROPPED:: MCIB:: No McibInfo in mcibMap for egress router : ",egressRtr,
                   " where dstRD : ",dstRD, "   ###NETFLOW IS : ", Util.printNetflow(inRecord));
      }
      end = System.currentTimeMillis();
			total += end - start;
			return false;
		  }
		int dstCustId = customerId.intValue();

		// Both ends belong to one customer, so that customer's own name is used.
		if(srcCustId == dstCustId){
			// getKey is the reverse lookup, id to name.
			String vpnNameFromMap = (String)vpnIdMap.getKey(srcCustId);
			if (vpnNameFromMap == null){
        if(ipV6Traffic) {
          annotationRecord.set(dropCodeField, LoggingType.DROP_MCIB_NO_VPN_ID_MAPPING_V6.getCode());
          Logger.log(LogLevel.WARNING, "DROPPED:: MCIB V6:: No vpnName found in vpnIdMap for CustId : ",srcCustId,
                     " for router : ", ingressRtr," where RD : ",srcRD,"   ###NETFLOW IS : ",Util.printNetflow(inRecord));
        }  else {
          annotationRecord.set(dropCodeField, LoggingType.DROP_MCIB_NO_VPN_ID_MAPPING.getCode());
          Logger.log(LogLevel.WARNING, "DROPPED:: MCIB:: No vpnName found in vpnIdMap for CustId : ",srcCustId,
                     " for router : ", ingressRtr," where RD : ",srcRD,"   ###NETFLOW IS : ",Util.printNetflow(inRecord));

        }
        end = System.currentTimeMillis();
				total += end - start;
				return false;
			}
			vpnName = vpnNameFromMap;
		}
		else{
			String srcCustName = (String) vpnIdMap.getKey(srcCustId);
			if(srcCustName == null){
        if(ipV6Traffic) {
          annotationRecord.set(dropCodeField, LoggingType.DROP_MCIB_NO_VPN_ID_MAPPING_V6.getCode());
          Logger.log(LogLevel.WARNING, "DROPPED:: MCIB V6:: No srcCustName in vpnIdMap for srcCustId : ",srcCustId,
                     " for ingress router : ",ingressRtr," where srcRD : ",srcRD,"   ###NETFLOW IS : ",Util.printNetflow(inRecord));
        } else {
          annotationRecord.set(dropCodeField, LoggingType.DROP_MCIB_NO_VPN_ID_MAPPING.getCode());
          Logger.log(LogLevel.WARNING, "DROPPED:: MCIB:: No srcCustName in vpnIdMap for srcCustId : ",srcCustId,
                     " for ingress router : ",ingressRtr," where srcRD : ",srcRD,"   ###NETFLOW IS : ",Util.printNetflow(inRecord));
        }
        end = System.currentTimeMillis();
				total += end - start;
				return false;
			}
      String dstCustName = (String) vpnIdMap.getKey(dstCustId);
			if(dstCustName == null){
        if(ipV6Traffic) {
          annotationRecord.set(dropCodeField, LoggingType.DROP_MCIB_NO_VPN_ID_MAPPING_V6.getCode());
          Logger.log(LogLevel.WARNING, "DROPPED:: MCIB V6:: No dstCustName in vpnIdMap for dstCustId : ",dstCustId,
                     " for egress router : ",egressRtr," where dstRD : ",dstRD,"   ###NETFLOW IS : ",Util.printNetflow(inRecord));
        } else {
          annotationRecord.set(dropCodeField, LoggingType.DROP_MCIB_NO_VPN_ID_MAPPING.getCode());
          Logger.log(LogLevel.WARNING, "DROPPED:: MCIB:: No dstCustName in vpnIdMap for dstCustId : ",dstCustId,
                     " for egress router : ",egressRtr," where dstRD : ",dstRD,"   ###NETFLOW IS : ",Util.printNetflow(inRecord));
        }
        end = System.currentTimeMillis();
				total += end - start;
				return false;
			}
			String vpnNameGenerated = null;
			// Ordering by id gives both directions of a flow the same name: src id 7 "alpha" and
			// dst id 3 "beta" give "beta:alpha" either way.
			if(srcCustId < dstCustId){
				vpnNameGenerated = srcCustName + ":" + dstCustName;
			}
			else{
				vpnNameGenerated = dstCustName + ":" + srcCustName;
			}
			vpnName = vpnNameGenerated;
		}
        annotationRecord.setStringField(vpnNameField, vpnName);
        // Success writes NO_ERROR explicitly, so the field never keeps a code left from earlier.
        annotationRecord.set(dropCodeField, LoggingType.NO_ERROR.getCode());
        end = System.currentTimeMillis();
		total += end - start;
		return true;
		}

  @Override
	public void init(BufferedReader mcibFile, String loglevel) throws IOException {
		Logger.setLogLevel(loglevel);
		// State becomes INITED before any reading, so even a null reader allows annotate to run.
		state = AnnotationObjectState.INITED;
		// A null reader leaves mcibMap as it was, or creates it empty if it was still null.
		if(mcibFile == null){
			Logger.log(LogLevel.NOTICE, "Mcib file is empty");
			if(mcibMap == null){ mcibMap = new TLongIntHashMap(); }
			return;
		}
		// Four comma-separated fields: digits, word characters, digits, digits, with leading
		// spaces allowed; the second field is never used. "12,abc,100,5" maps router 12 with RD
		// 100 to customer 5. Because each digit group may be empty, an empty field passes the
		// match and then fails parsing.
		Pattern p = Pattern.compile("\\s*(\\d*),(\\w*),(\\d*),(\\d*)$");
		Matcher m = p.matcher("");
		String line;
		// Counts lines that match the pattern, starting from 1, and is logged at the end.
		int lineNo = 1;
		
		// The first line is read before the loop only so it can be logged; the loop still parses
		// it, so no header line is skipped.
		line = mcibFile.readLine();
		Logger.log(LogLevel.NOTICE, "Reading MCIB, first line is: ",line);
		
		if(mcibMap == null){
			mcibMap = new TLongIntHashMap();
		}
		
		// Per-step time sums in milliseconds, logged divided by 1000, so they show whole seconds,
		// truncated.
		long parsingTime =0;
		long mapTime = 0;
		long keyTime = 0;
		long valueTime = 0;
		long readTime = 0;
		
		long startParsingTime =0;
		long startMapTime =0;
		long startKeyTime = 0;
		long startValueTime = 0;
		long startReadTime = 0;
		
		long endParsingTime =0;
		long endMapTime =0;
		long endKeyTime = 0;
		long endValueTime = 0;
		long endReadTime = 0;

		while (line != null) {
			m.reset(line);
			if(m.matches()){
				lineNo++;

				try {
					startParsingTime = System.currentTimeMillis();
					
					short RouterId = Short.parseShort(m.group(1));
					int RD = 	Integer.parseInt(m.group(3));
					int custId = Integer.parseInt(m.group(4));
					
					endParsingTime = System.currentTimeMillis();
					parsingTime += (endParsingTime - startParsingTime);
					
					startKeyTime = System.currentTimeMillis();

					Long key = convertToLong(RouterId, RD);
					
					endKeyTime = System.currentTimeMillis();
					keyTime += (endKeyTime- startKeyTime);
					
					startValueTime = System.currentTimeMillis();
					endValueTime = System.currentTimeMillis();
					valueTime += (endValueTime - startValueTime);
					
					startMapTime = System.currentTimeMillis();
					
					// A repeated router/RD pair overwrites the earlier customer id, so the last
					// line wins.
					mcibMap.put(key, custId);
										
					endMapTime = System.currentTimeMillis();
					mapTime += (endMapTime - startMapTime);
				} catch (NumberFormatException e) {
					// An unparsable number, such as an empty field or a router id outside the
					// short range, skips just that line.
					Logger.log(LogLevel.ERROR, "MCIB:: Not able to parse ",line," ",e.getMessage());
				}
			}
			else{
				//Invalid entry
				Logger.log(LogLevel.ERROR, "MCIB file invalid entry : ", line);
			}
			startReadTime = System.currentTimeMillis();
			line = mcibFile.readLine();
			endReadTime = System.currentTimeMillis();
			readTime += (endReadTime - startReadTime);
		}
		Logger.log(LogLevel.DEBUG, "MCIB : Total Parsing Time is ",parsingTime/1000);
		Logger.log(LogLevel.DEBUG, "MCIB : Total Read Time is ",readTime/1000);
		Logger.log(LogLevel.DEBUG, "MCIB : Total Key Time is ",keyTime/1000);
		Logger.log(LogLevel.DEBUG, "MCIB : Total value Time is ",valueTime/1000);
		Logger.log(LogLevel.DEBUG, "MCIB : Total Map Time is ",mapTime/1000);

		
		// Only a hint to the JVM to collect garbage after the bulk load.
		System.gc();
		Logger.log(LogLevel.NOTICE, "MCIB : Total Number of valid entries in File : ", lineNo);
	}
	
  private void parseVpnIdFile(BufferedReader vpnIdFile)throws IOException {
    if(vpnIdMap == null) {
      long vpnIdStartTime = System.currentTimeMillis();
      vpnIdMap = FileParser.parseNameIDBidi(vpnIdFile);
      long vpnIdEndTime = System.currentTimeMillis();
      // Durations are whole seconds, since the millisecond difference is divided by 1000 with
      // truncation.
      Logger.log(LogLevel.DEBUG,"McibAnnotation : total time taken in VPNIDMAP setup : ",(vpnIdEndTime-vpnIdStartTime)/1000);
      Logger.log(LogLevel.DEBUG,"McibAnnotation : size of vpnIdMap=", vpnIdMap.size());
    }
  }

  @Override
  public void cleanup() {
    // total is in milliseconds, summed over every annotate call on this instance.
    Logger.log(LogLevel.DEBUG, "MPLS:: time taken in mcib : ", total);
    super.cleanup();
  }

	/**
	 * Packs router id above RD: router 12 and RD 100 give 12 × 2^32 + 100 = 51539607652.
	 */
	long convertToLong(short routerId, int rd){
		long key = 0;
		key = routerId;
		key <<= 32;
		key = key | rd;
		return key;
	}

	@Override
	public boolean annotate(Object inputRecord, IAnnotatedRecord annotationRecord) {
		// The two-argument form treats the flow as IPv4, so any drop uses the non-V6 codes.
		return annotate(inputRecord,annotationRecord,false);
	}
}
