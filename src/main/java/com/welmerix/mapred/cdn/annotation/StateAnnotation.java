/*
 * Annotates HTTP access records with region, state and city IDs based on the viewer's IPv4
 * address. The constructor opens a GeoIP database and loads two static tables from comma-separated
 * files: one maps state code to state and region names, and a Trie maps IP prefix to city and
 * state code. annotate asks the GeoIP service first and falls back to the prefix trie. It then
 * resolves the state code through the region table and stores the three names as IDs from
 * IDNameBiMap. Only the first instance fills the static tables, and later instances reuse them.
 */
package com.welmerix.mapred.cdn.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.cdn.input.HttpAccessInputRecord;
import com.welmerix.mapred.cdn.input.HttpAccessInputRecordFields;
import com.welmerix.mapred.common.dao.IDNameBiMap;
import com.welmerix.mapred.common.dao.StringIdLookupFailure;
import com.welmerix.mapred.common.trie.IpToInt;
import com.welmerix.mapred.common.trie.Trie;
import com.maxmind.geoip.Location;
import com.maxmind.geoip.LookupService;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import netreflex.messages.StringNameType;

/*
 * Only supports IPv4 addresses
 * 
 */
public class StateAnnotation extends IAnnotation {

  static Logger Logger = new Logger(StateAnnotation.class);
  
  /**
   * City and state code pair, used both as the trie value and as the working result in annotate,
   * where the state code slot later holds the full state name.
   */
  static class CitynameStatecodeInfo {
    private String cityName;
    private String StateCode;

    CitynameStatecodeInfo(String cityName, String StateCode) {
      this.cityName = cityName;
      this.StateCode = StateCode;
    }

    public String getCityName() {
      return cityName;
    }

    public String getStateCode() {
      return StateCode;
    }
    
    public void setStateCode(String stateCode) {
      StateCode = stateCode;
    }

    public void setCityName(String cityName) {
      this.cityName = cityName;
    }
  }
  
  /**
   * State name and region name for one state code; this is the value type of stateRegionMap.
   */
  static class StatenameRegionnameInfo {
    private String stateName;
    private String regionName;

    StatenameRegionnameInfo(String stateName, String regionName) {
      this.stateName = stateName;
      this.regionName = regionName;
    }

    public String getStateName() {
      return stateName;
    }

    public String getRegionName() {
      return regionName;
    }
  }
  
  /**
   * The GeoIP service belongs to each instance, while the two maps below are static and shared by
   * every instance.
   */
  LookupService geographyLookupService = null;
  static HashMap<String, StatenameRegionnameInfo> stateRegionMap = null;
  static Trie<CitynameStatecodeInfo> cityStateTrie= null;
  /**
   * Full IPv4 length in bits, passed as the prefix length when the trie is queried with a single
   * address.
   */
  private static final byte prefixlenMax = 32;

  /**
   * Every construction opens the GeoIP database and both files, but each static table is read only
   * while it is still null. A second instance therefore opens and closes the two files without
   * parsing them.
   */
  public StateAnnotation(String ibdbPath, String stateRegionIbPath, String ipPrefixIbPath)
      throws IOException {
    String dbPath = ibdbPath;

    geographyLookupService = new LookupService(dbPath, LookupService.GEOIP_MEMORY_CACHE);
    
    BufferedReader br = null;
    
    // Reading the region map with the US state code as key.
    br = new BufferedReader(new FileReader(stateRegionIbPath));

    if (stateRegionMap == null) {
      stateRegionMap = new HashMap<String, StatenameRegionnameInfo>(100);

      String inputLineOne = br.readLine();
      Logger.log(LogLevel.NOTICE, "Reading mappings for US state code, state name and region name, first one is: "
          + inputLineOne);
      String line = inputLineOne;

      // Each line, including the first, is a data row with at least three comma-separated fields,
      // for example "CA,StateName,RegionName" stored under key CA. There is no header skip here,
      // and a repeated code overwrites the earlier entry.
      while (line != null) {
        String[] tokens = line.split(",");
        stateRegionMap.put(tokens[0].trim(), new StatenameRegionnameInfo(tokens[1].trim(),
            tokens[2].trim()));

        line = br.readLine();
      }
      Logger.log(LogLevel.NOTICE, "Loaded " + stateRegionMap.size() +  " US stateCode,state name and region name mappings.");
    }
    br.close();

    // Loading the IP prefix info
    int lineNo = 1;

    br = new BufferedReader(new FileReader(ipPrefixIbPath));

    if (cityStateTrie == null) {
      cityStateTrie = new Trie<CitynameStatecodeInfo>();

      String inputLineOne = br.readLine();
      if (inputLineOne.startsWith("#") || inputLineOne.contains("State,Netblock")) // Skip the first line if it is a header
                                                                                  // keys
        inputLineOne = br.readLine();

      Logger.log(LogLevel.NOTICE, "Reading city name,state code and IP Prefix mapping, first one is: "
              + inputLineOne);
      String line = inputLineOne;

      while (line != null) {
        String[] tokens = line.split(",");
        // Example line: Pajaro Dunes,CA,203.0.113.0/25

        String ip = tokens[2].trim();
        
        // Netblocks containing a colon are skipped, so only IPv4 prefixes enter the trie, but
        // lineNo still advances for them.
        if (ip.contains(":"))
        {
          line = br.readLine();
          lineNo++;
          continue;
        }
        
        CitynameStatecodeInfo csInfo= new CitynameStatecodeInfo(tokens[0].trim(), tokens[1].trim());

        String[] ipTok = ip.split("/");
        int ipPrefix = IpToInt.convert(ipTok[0].trim());
        byte prefixLen = (byte ) Integer.parseInt(ipTok[1].trim());
        
        cityStateTrie.trieAddNode(ipPrefix, prefixLen, csInfo);
        
        line = br.readLine();
        lineNo++;
      }
      // lineNo starts at 1 and goes up once per line read after the header, so three data lines
      // log 4, and skipped IPv6 lines are counted too.
      Logger.log(LogLevel.NOTICE, "Loaded " + lineNo +  " entries for IP Prefix to state code mapping.");
    }
    br.close();
  }

  /**
   * Queries the trie with the whole address at length 32. A null result is logged and returned,
   * and annotate turns it into Unknown.
   */
  public CitynameStatecodeInfo getDataFromPrefixMap(int ip) {
    CitynameStatecodeInfo csInfo = cityStateTrie.trieGetData(ip, prefixlenMax);
    if (csInfo == null) {
      Logger.log(LogLevel.WARNING, "No mapping found in IP Prefix mapping.");
    }
    
    return csInfo;
  }

  @Override
  public boolean annotate(Object inputRecord, AnnotatedRecord annotatedRecord) {
    // Requires the base class state to be INITED; the check runs only when assertions are enabled.
    assert (super.state == AnnotationObjectState.INITED) : super.state.toString();


    String endUserIp = null;
    
    // Only HttpAccessInputRecord inputs are annotated; any other type returns false and leaves
    // annotatedRecord unchanged.
    if (inputRecord instanceof HttpAccessInputRecord) {

      endUserIp = ((HttpAccessInputRecord) inputRecord)
          .getStringField(HttpAccessInputRecordFields.VIEWER_IP);

      Logger.log(LogLevel.DEBUG, "Looking up IP in maxmind DB: ", endUserIp);
      
      CitynameStatecodeInfo csInfo = null;
      
      String region = null;
      
      // A null Location sends the address to the prefix trie. A non-null one supplies the city and
      // the region code, which is used as the state code.
      Location loc = geographyLookupService.getLocation(endUserIp);
      if (loc == null) {
        Logger.log(LogLevel.WARNING, "Maxmind faild to provide info for IP: ", endUserIp + " .Looking up in IP prefix map.");
        int recordIp = IpToInt.convert(endUserIp.trim());
        csInfo = getDataFromPrefixMap(recordIp);
        
      } else {
        csInfo = new CitynameStatecodeInfo(loc.city, loc.region);
      }
      
      // When neither source matches, all three names become Unknown and the region table is not
      // consulted.
      if (csInfo == null) {
        csInfo = new CitynameStatecodeInfo("Unknown", "Unknown");
        region = new String("Unknown");
      } else {
        // A state code that is missing from the region map is treated as outside the US, and the
        // city is replaced too. A new info is made, so the entry of the shared prefix map stays as
        // it was.
        StatenameRegionnameInfo srInfo = stateRegionMap.get(csInfo.getStateCode());
        
        if (srInfo == null ) {
          csInfo = new CitynameStatecodeInfo("Non-US", "Non-US");
          region = new String("Non-US");
        } else {
          // The state code is replaced with the state name from the region table, so the State
          // field holds that name rather than the code.
          csInfo = new CitynameStatecodeInfo(csInfo.getCityName(), srInfo.getStateName());
          region = new String (srInfo.getRegionName());
        } 
      }
      
      Logger.log(LogLevel.DEBUG, endUserIp, " : Region ", region, " : State ", csInfo.getStateCode(), " : City : ", csInfo.getCityName());
      
      // Region, State and City are converted in that order in the SNT_GENERIC namespace. A lookup
      // failure leaves the fields after the failing one unset and is logged, yet the method still
      // returns true.
      IDNameBiMap idNameBiMap;
      try {
        idNameBiMap = IDNameBiMap.getInstance();
        annotatedRecord.set(AnnotatedRecordField.Region, idNameBiMap.getID(
            StringNameType.SNT_GENERIC, region));
        annotatedRecord.set(AnnotatedRecordField.State, idNameBiMap.getID(
            StringNameType.SNT_GENERIC, csInfo.getStateCode()));
        annotatedRecord
            .set(AnnotatedRecordField.City, idNameBiMap.getID(StringNameType.SNT_GENERIC,
                csInfo.getCityName()));
      } catch (StringIdLookupFailure e) {
        Logger.log(LogLevel.WARNING, "Failed viewerState lookup for ip", endUserIp);
      }

      return true;
    }

    return false;
  }
}
