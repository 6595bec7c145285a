/*
 * Maps an SNMPRecordIdl onto an IpToMdnQueryRecord by looking up, for each output field, the
 * oidMap entry whose key this converter was configured with. Configuration comes from a
 * comma-separated line parsed by override, which stores the converter name and the key:value pairs
 * in keyMap. It then checks that every key gathered into keyList by the static block has a
 * non-empty value. getRecord reads the first varBind of each configured entry and falls back to a
 * default when the entry is missing, null or unparseable, logging each such case at DEBUG. It
 * escapes the text fields before setting them.
 */
package com.welmerix.mapred.midm.annotation.ipToMdn;

import collector.adapters.SNMPRecordIdl;
import collector.adapters.varBind;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.lang.reflect.Field;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * A converter from SNMPRecordIdl to IpToMdnQueryRecord. A converter maps each field of 
 * IpToMdnQueryRecord to a key of the <strong>oidMap</strong> of SNMPRecordIdl. 
 * It is configured by a line of the form name,key:value,key:value,...
 * The keys present in <strong>keyList</strong> are the only ones supported and all of them
 * must be given a value.
 * 
 * <br><br>
 * 
 * For every field only the first varBind of the list is used. The timestamp is parsed 
 * in the format "d MMM yyyy HH:mm:ss z" and stored in seconds.
 */
public class SNMPRecordConverter {
	/**
	 * The field's name obscures the Logger type, so each Logger.log below is a call on this
	 * instance.
	 */
	static Logger Logger = new Logger(SNMPRecordConverter.class);
	
	/**
	 * Both sides of the single colon must be letters, digits or underscores, e.g. "PortKey:p2"
	 * matches while "Port Key:p2" or "a:b:c" does not.
	 */
	private static final String TOKEN_PATTERN_STRING = "^(\\w+):(\\w+)$";
	
	private static final Pattern TOKEN_PATTERN = Pattern.compile(TOKEN_PATTERN_STRING);
	
	private static final String MISSING_KEY_MSG = "Missing value for key[%s] in SNMP record[%s]";
	
	/** The set of key types that are supported, the key and value are unique identifiers for this class.*/
	// Using reflection to obtain the list, so key field names must end with "_KEY"
	public final static String IP_KEY             = "IPKey";
	public final static String PORT_KEY           = "PortKey";
	public final static String TIMESTAMP_KEY      = "TimestampKey";
	public final static String DEVICE_VENDOR_KEY  = "DeviceVendorKey";
	public final static String DEVICE_PRODUCT_KEY = "DeviceProductKey";
	public final static String DEVICE_VERSION_KEY = "DeviceVersionKey";
	public final static String SYSLOG_VERSION_KEY = "SyslogVersionKey";
	public final static String NAME_KEY           = "NameKey";
	
	public final static String SIGNATURE_ID_KEY   = "SignatureIDKey";
	
	public final static String SEVERITY_KEY       = "SeverityKey"; // Key for Severity in SNMPRecords
	public final static String EVENT_COUNT_KEY    = "EventCountKey";
	
	public final static String CUSTOM_STRING1_KEY = "CustomString1Key";
	public final static String CUSTOM_STRING2_KEY = "CustomString2Key";
	public final static String CUSTOM_STRING3_KEY = "CustomString3Key";
	public final static String CUSTOM_STRING4_KEY = "CustomString4Key";
	public final static String CUSTOM_STRING5_KEY = "CustomString5Key";
	public final static String CUSTOM_STRING6_KEY = "CustomString6Key";
	
	public final static String CUSTOM_NUMBER2_KEY = "CustomNumber2Key";
	public final static String CUSTOM_NUMBER3_KEY = "CustomNumber3Key";
	
	public final static String TARGET_DNS_DOMAIN_KEY = "TargetDnsDomainKey";

	/**
	 * Numeric fields fall back to these zeros, so a zero in the output may mean the value was
	 * absent or failed to parse.
	 */
	public final static long DEFAULT_PORT = 0;
	public final static long DEFAULT_IP = 0;
	public final static long DEFAULT_TIMESTAMP = 0;
	
	/**
	 * Only these three text fields default to ""; the other text fields of getRecord default to
	 * null. An absent vendor therefore comes out as "" but an absent version as null.
	 */
	public final static String DEFAULT_NAME           = "";
	public final static String DEFAULT_DEVICE_VENDOR  = "";
	public final static String DEFAULT_DEVICE_PRODUCT = "";
	
	/**
	 * Must stay declared above the static block, since static initializers run in text order and
	 * the block would otherwise add to a null list.
	 */
	protected static List<String> keyList = new ArrayList<String>();
	
	static {
		
		// Every declared field whose name ends in "_KEY" becomes a required key, 20 at present.
		// Such a field must be a static String: an instance field or another type makes get or the
		// cast fail, and the class then fails to load. Field order is not fixed, so the order of
		// keyList, and which missing key override reports first, can vary.
		Field[] fields = SNMPRecordConverter.class.getDeclaredFields();
		
		if (fields != null) {
			
			for (Field f: fields) {
			
				if (f.getName().endsWith("_KEY")) {
					
					try {
						
						String key = (String) f.get(null);
					
						keyList.add(key);
						
					} catch (Exception e) {
						
						throw new RuntimeException("Error occurred in SNMPRecordConverter static initialization", e);
						
					}
				
				}
				
			}
		
		}

	}
	
	/** 
	 * Name of the converter, present as the token before the first ',' in the input line 
	 */
	private String name;
	
	/** 
	 * Map from a string key type to a corresponding string in the config file. The key type is 
	 * specific to SNMPRecordIdl and defined statically in this class 
	 */
	private Map<String, String> keyMap = new HashMap<String, String>();
	
	
	/**
	 * Used by clone to get an instance with a null name and an empty keyMap without running
	 * override's checks.
	 */
	protected SNMPRecordConverter() {

	}
	
	/**
	 * Missing, empty or malformed keys throw IllegalArgumentException, so a converter built here
	 * starts with all 20 keys set.
	 */
	public SNMPRecordConverter(String keysInfo) {
		
		this();
		
		override(keysInfo);
		
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the live map; writes through it change what getRecord looks up.
	 */
	public Map<String, String> getKeyMap() {
		return keyMap;
	}

	/**
	 * Stores the given map as is, without the checks that override runs.
	 */
	public void setKeyMap(Map<String, String> keyMap) {
		this.keyMap = keyMap;
	}
	
	/**
	 * Works on a converter that already has keys, as the adapter does with a clone. Listed keys
	 * replace existing values, unlisted ones are kept, and the name is always replaced. The
	 * completeness check runs on the merged map, so a line may name only some keys. A failure
	 * partway leaves the name and earlier keys already changed.
	 */
	protected void override(String line) {
		
		// Split by ",", obtain name, then treat every other token as a key, val pair 
		if (line == null || line.isEmpty()) {
			
			throw new IllegalArgumentException("Cannot parse empty line");
			
		}
		
		// StringTokenizer drops empty tokens, so "a,,PortKey:p" and ",a,PortKey:p" both give the
		// name "a". A line made only of commas has no token, and nextToken throws
		// NoSuchElementException.
		StringTokenizer tokenizer = new StringTokenizer(line, ",");
		
		String name = tokenizer.nextToken();
		
		if (name == null || name.isEmpty()) {
			
			throw new IllegalArgumentException("Empty converter name in line: " + line);
			
		}
		
		this.name = name;
		
		while (tokenizer.hasMoreTokens()) {
			
			String token = tokenizer.nextToken();
			
			// Each token supposed to of form key:val
			Matcher matcher = TOKEN_PATTERN.matcher(token);
			
			if (!matcher.matches()) {
				
				throw new IllegalArgumentException(String.format("Could not parse token[%s] in line[%s]", token, line));
				
			} 
			
			String key = matcher.group(1);

			String val = matcher.group(2);
			
			// Keys are not checked against keyList, so an unknown key such as "FooKey:x" is stored
			// but never read by getRecord; a repeated key keeps its last value.
			keyMap.put(key, val);
			
		}
		
		// Ensure all must have keys have a value
		for (String key: keyList) {
			
			if (keyMap.get(key) == null || keyMap.get(key).isEmpty()) {
				
				throw new IllegalArgumentException("Override didn't set the key: " + key);
				
			}
			
		}
		
	}
	
	/**
	 * Copies the name and each mapping into the new instance's own HashMap, so overriding the copy
	 * leaves this converter unchanged; the strings are shared, as they are immutable.
	 */
	@Override
	public SNMPRecordConverter clone() {
		
		SNMPRecordConverter converter = new SNMPRecordConverter();
		
		converter.name = name;
		
		Iterator<Map.Entry<String, String>> it = keyMap.entrySet().iterator();
		
		while (it.hasNext()) {
			
			Map.Entry<String, String> entry = it.next();
			
			converter.keyMap.put(entry.getKey(), entry.getValue());
			
		}
		
		return converter;
		
	}
	
	/**
	 * The same steps run for each of the 20 keys. keyMap gives the oidMap key, the first varBind
	 * of that list supplies the value, and further varBinds are ignored. A missing, empty or null
	 * entry leaves the field at its default and logs at DEBUG, so one absent field does not stop
	 * the record from being built.
	 */
	public IpToMdnQueryRecord getRecord(SNMPRecordIdl snmpRecord) {
		
		long timestamp    = DEFAULT_TIMESTAMP, 
		    ip            = DEFAULT_IP, 
		    port          = DEFAULT_PORT;
		
		// This local name hides the converter's name field, so the output name comes from the SNMP
		// record, not from the converter's configured name.
		String name           = DEFAULT_NAME,
		       deviceVendor   = DEFAULT_DEVICE_VENDOR,  
		       deviceProduct  = DEFAULT_DEVICE_PRODUCT;
		
		String deviceVersion   = null,  
			   syslogVersion   = null,
			   signatureID     = null,
			   severity        = null,
			   eventCount      = null,
			   customString1   = null,
			   customString2   = null,
			   customString3   = null,
			   customString4   = null,
			   customString5   = null,
			   customString6   = null,
			   customNumber2   = null,
			   customNumber3   = null,
			   targetDnsDomain   = null;
		
		// A null snmpRecord fails here with NullPointerException.
		Map<String, List<varBind>> oidMap = snmpRecord.getOidMap();
		
		// Set timestamp
		List<varBind> varBindList = oidMap.get(keyMap.get(TIMESTAMP_KEY));
		
		// The checks short-circuit, so isEmpty and get(0) run only on a non-null list. An empty
		// list or a null first element reaches the missing-key log in the else branch, while an
		// element with a null value gets its own message.
		if (varBindList != null && !varBindList.isEmpty() && varBindList.get(0) != null) {
			
			if (varBindList.get(0).getValue() == null) {
				
				Logger.log(LogLevel.DEBUG, String.format("Timestamp NULL in SNMP record[%s]", snmpRecord));
				
			} else {
				
				String stime = varBindList.get(0).getValue();
				boolean tsParseError = false;
				try{
					// MMM month names and z zone names are read in the JVM's default locale, and
					// "d" accepts one- or two-digit days.
					SimpleDateFormat sf = new SimpleDateFormat("d MMM yyyy HH:mm:ss z");
					
					// With a ParsePosition, parse returns null instead of throwing when the text
					// does not match, which the d == null branch treats as an error; text after a
					// valid date is ignored.
					Date d = sf.parse(stime,new ParsePosition(0));
					if(d == null ){
						tsParseError = true;
					}
					else {						
						Calendar cal = Calendar.getInstance();
						cal.setTime(d);
						// Integer division truncates to whole seconds, e.g. 1,999 ms gives 1, not
						// 2.
						timestamp = cal.getTimeInMillis()/1000;
					}
				}catch(Exception pe){
					tsParseError = true;
				}
				
				if (tsParseError) {
					
					Logger.log(LogLevel.DEBUG, String.format("Error parsing Timestamp in SNMP record[%s]", snmpRecord));
					
				}
				
			}
			
		} else {
			
			Logger.log(LogLevel.DEBUG, String.format(MISSING_KEY_MSG, TIMESTAMP_KEY, snmpRecord));
			
		}
		
		// Set IP
		varBindList = oidMap.get(keyMap.get(IP_KEY));
		
		if (varBindList != null && !varBindList.isEmpty() && varBindList.get(0) != null) {
			
			if (varBindList.get(0).getValue() == null) {
				
				Logger.log(LogLevel.DEBUG, String.format("Ip NULL in SNMP record[%s]", snmpRecord));
				
			} else {
				
				try {
				
					// Any exception from this conversion leaves ip at DEFAULT_IP and is logged,
					// not rethrown.
					ip = IpToMdnAnnotation.getIPAsNum(varBindList.get(0).getValue());
					
				} catch(Exception e) {
					
					Logger.log(LogLevel.DEBUG, String.format("Error parsing IP in SNMP record[%s]", snmpRecord));
					
				}
				
			}
			
		} else {
			
			Logger.log(LogLevel.DEBUG, String.format(MISSING_KEY_MSG, IP_KEY, snmpRecord));
			
		}
		
		// Set port
		varBindList = oidMap.get(keyMap.get(PORT_KEY));
		
		if (varBindList != null && !varBindList.isEmpty() && varBindList.get(0) != null) {
			
			if (varBindList.get(0).getValue() == null) {
				
				Logger.log(LogLevel.DEBUG, String.format("Port NULL in SNMP record[%s]", snmpRecord));
				
			} else {
				
				try {
				
					// parseLong takes an optional sign and decimal digits only, so "8080" gives
					// 8080, while " 8080" or "80.0" throws and port stays 0.
					port = Long.parseLong(varBindList.get(0).getValue());
					
				} catch(Exception e) {
					
					Logger.log(LogLevel.DEBUG, String.format("Error parsing Port in SNMP record[%s]", snmpRecord));
					
				}
				
			}
			
		} else {
			
			Logger.log(LogLevel.DEBUG, String.format(MISSING_KEY_MSG, PORT_KEY, snmpRecord));
			
		}

		// Set deviceVendor
		varBindList = oidMap.get(keyMap.get(DEVICE_VENDOR_KEY));
		
		if (varBindList != null && !varBindList.isEmpty() && varBindList.get(0) != null) {
			
			if (varBindList.get(0).getValue() == null) {
				
				Logger.log(LogLevel.DEBUG, String.format("DeviceVendor NULL in SNMP record[%s]", snmpRecord));
				
			} else {
				
				// Taken as is; prefix escaping is applied when the record is assembled.
				deviceVendor = varBindList.get(0).getValue();
				
			}
			
		} else {
			
			Logger.log(LogLevel.DEBUG, String.format(MISSING_KEY_MSG, DEVICE_VENDOR_KEY, snmpRecord));
			
		}

		// Set deviceProduct
		varBindList = oidMap.get(keyMap.get(DEVICE_PRODUCT_KEY));
		
		if (varBindList != null && !varBindList.isEmpty() && varBindList.get(0) != null) {
			
			if (varBindList.get(0).getValue() == null) {
				
				Logger.log(LogLevel.DEBUG, String.format("DeviceProduct NULL in SNMP record[%s]", snmpRecord));
				
			} else {
				
				deviceProduct = varBindList.get(0).getValue();
				
			}
			
		} else {
			
			Logger.log(LogLevel.DEBUG, String.format(MISSING_KEY_MSG, DEVICE_PRODUCT_KEY, snmpRecord));
			
		}
		
		// Set deviceVersion
		varBindList = oidMap.get(keyMap.get(DEVICE_VERSION_KEY));
		
		if (varBindList != null && !varBindList.isEmpty() && varBindList.get(0) != null) {
			
			if (varBindList.get(0).getValue() == null) {
				
				Logger.log(LogLevel.DEBUG, String.format("DeviceVersion NULL in SNMP record[%s]", snmpRecord));
				
			} else {
				
				// Unlike vendor and product, an absent version stays null rather than "".
				deviceVersion = varBindList.get(0).getValue();
				
			}
			
		} else {
			
			Logger.log(LogLevel.DEBUG, String.format(MISSING_KEY_MSG, DEVICE_VERSION_KEY, snmpRecord));
			
		}
		
		// Set syslogVersion
		varBindList = oidMap.get(keyMap.get(SYSLOG_VERSION_KEY));
		
		if (varBindList != null && !varBindList.isEmpty() && varBindList.get(0) != null) {
			
			if (varBindList.get(0).getValue() == null) {
				
				Logger.log(LogLevel.DEBUG, String.format("SyslogVersion NULL in SNMP record[%s]", snmpRecord));
				
			} else {
				
				syslogVersion = varBindList.get(0).getValue();
				
			}
			
		} else {
			
			Logger.log(LogLevel.DEBUG, String.format(MISSING_KEY_MSG, SYSLOG_VERSION_KEY, snmpRecord));
			
		}
		
		
		// Set name
		varBindList = oidMap.get(keyMap.get(NAME_KEY));
		
		if (varBindList != null && !varBindList.isEmpty() && varBindList.get(0) != null) {
			
			if (varBindList.get(0).getValue() == null) {
				
				Logger.log(LogLevel.DEBUG, String.format("Name NULL in SNMP record[%s]", snmpRecord));
				
			} else {
				
				name = varBindList.get(0).getValue();
				
			}
			
		} else {
			
			Logger.log(LogLevel.DEBUG, String.format(MISSING_KEY_MSG, NAME_KEY, snmpRecord));
			
		}
		
		// Set signatureID
		varBindList = oidMap.get(keyMap.get(SIGNATURE_ID_KEY));
		
		if (varBindList != null && !varBindList.isEmpty() && varBindList.get(0) != null) {
			
			if (varBindList.get(0).getValue() == null) {
				
				Logger.log(LogLevel.DEBUG, String.format("SignatureID NULL in SNMP record[%s]", snmpRecord));
				
			} else {
				
				signatureID = varBindList.get(0).getValue();
				
			}
			
		} else {
			
			Logger.log(LogLevel.DEBUG, String.format(MISSING_KEY_MSG, SIGNATURE_ID_KEY, snmpRecord));
			
		}
		
		// Set severity
		varBindList = oidMap.get(keyMap.get(SEVERITY_KEY));
		
		if (varBindList != null && !varBindList.isEmpty() && varBindList.get(0) != null) {
			
			if (varBindList.get(0).getValue() == null) {
				
				Logger.log(LogLevel.DEBUG, String.format("Severity NULL in SNMP record[%s]", snmpRecord));
				
			} else {
				
				severity = varBindList.get(0).getValue();
				
			}
			
		} else {
			
			Logger.log(LogLevel.DEBUG, String.format(MISSING_KEY_MSG, SEVERITY_KEY, snmpRecord));
			
		}
		
		// Set eventCount
		varBindList = oidMap.get(keyMap.get(EVENT_COUNT_KEY));
		
		if (varBindList != null && !varBindList.isEmpty() && varBindList.get(0) != null) {
			
			if (varBindList.get(0).getValue() == null) {
				
				Logger.log(LogLevel.DEBUG, String.format("EventCount NULL in SNMP record[%s]", snmpRecord));
				
			} else {
				
				// Kept as raw text and passed on without escaping, like the two custom numbers.
				eventCount = varBindList.get(0).getValue();
				
			}
			
		} else {
			
			Logger.log(LogLevel.DEBUG, String.format(MISSING_KEY_MSG, EVENT_COUNT_KEY, snmpRecord));
			
		}
		
		// Set customString1
		varBindList = oidMap.get(keyMap.get(CUSTOM_STRING1_KEY));
		
		if (varBindList != null && !varBindList.isEmpty() && varBindList.get(0) != null) {
			
			if (varBindList.get(0).getValue() == null) {
				
				Logger.log(LogLevel.DEBUG, String.format("CustomString1 NULL in SNMP record[%s]", snmpRecord));
				
			} else {
				
				customString1 = varBindList.get(0).getValue();
				
			}
			
		} else {
			
			Logger.log(LogLevel.DEBUG, String.format(MISSING_KEY_MSG, CUSTOM_STRING1_KEY, snmpRecord));
			
		}

		// Set customString2
		varBindList = oidMap.get(keyMap.get(CUSTOM_STRING2_KEY));
		
		if (varBindList != null && !varBindList.isEmpty() && varBindList.get(0) != null) {
			
			if (varBindList.get(0).getValue() == null) {
				
				Logger.log(LogLevel.DEBUG, String.format("CustomString2 NULL in SNMP record[%s]", snmpRecord));
				
			} else {
				
				customString2 = varBindList.get(0).getValue();
				
			}
			
		} else {
			
			Logger.log(LogLevel.DEBUG, String.format(MISSING_KEY_MSG, CUSTOM_STRING2_KEY, snmpRecord));
			
		}
		
		// Set customString3
		varBindList = oidMap.get(keyMap.get(CUSTOM_STRING3_KEY));
		
		if (varBindList != null && !varBindList.isEmpty() && varBindList.get(0) != null) {
			
			if (varBindList.get(0).getValue() == null) {
				
				Logger.log(LogLevel.DEBUG, String.format("CustomString3 NULL in SNMP record[%s]", snmpRecord));
				
			} else {
				
				customString3 = varBindList.get(0).getValue();
				
			}
			
		} else {
			
			Logger.log(LogLevel.DEBUG, String.format(MISSING_KEY_MSG, CUSTOM_STRING3_KEY, snmpRecord));
			
		}
		
		// Set customString4
		varBindList = oidMap.get(keyMap.get(CUSTOM_STRING4_KEY));
		
		if (varBindList != null && !varBindList.isEmpty() && varBindList.get(0) != null) {
			
			if (varBindList.get(0).getValue() == null) {
				
				Logger.log(LogLevel.DEBUG, String.format("CustomString4 NULL in SNMP record[%s]", snmpRecord));
				
			} else {
				
				customString4 = varBindList.get(0).getValue();
				
			}
			
		} else {
			
			Logger.log(LogLevel.DEBUG, String.format(MISSING_KEY_MSG, CUSTOM_STRING4_KEY, snmpRecord));
			
		}
		
		// Set customString5
		varBindList = oidMap.get(keyMap.get(CUSTOM_STRING5_KEY));
		
		if (varBindList != null && !varBindList.isEmpty() && varBindList.get(0) != null) {
			
			if (varBindList.get(0).getValue() == null) {
				
				Logger.log(LogLevel.DEBUG, String.format("CustomString5 NULL in SNMP record[%s]", snmpRecord));
				
			} else {
				
				customString5 = varBindList.get(0).getValue();
				
			}
			
		} else {
			
			Logger.log(LogLevel.DEBUG, String.format(MISSING_KEY_MSG, CUSTOM_STRING5_KEY, snmpRecord));
			
		}
		
		// Set customString6
		varBindList = oidMap.get(keyMap.get(CUSTOM_STRING6_KEY));
		
		if (varBindList != null && !varBindList.isEmpty() && varBindList.get(0) != null) {
			
			if (varBindList.get(0).getValue() == null) {
				
				Logger.log(LogLevel.DEBUG, String.format("CustomString6 NULL in SNMP record[%s]", snmpRecord));
				
			} else {
				
				customString6 = varBindList.get(0).getValue();
				
			}
			
		} else {
			
			Logger.log(LogLevel.DEBUG, String.format(MISSING_KEY_MSG, CUSTOM_STRING6_KEY, snmpRecord));
			
		}

		// Set customNumber2
		varBindList = oidMap.get(keyMap.get(CUSTOM_NUMBER2_KEY));
		
		if (varBindList != null && !varBindList.isEmpty() && varBindList.get(0) != null) {
			
			if (varBindList.get(0).getValue() == null) {
				
				Logger.log(LogLevel.DEBUG, String.format("CustomNumber2 NULL in SNMP record[%s]", snmpRecord));
				
			} else {
				
				// Stored as the raw string with no numeric parsing, unlike port.
				customNumber2 = varBindList.get(0).getValue();
				
			}
			
		} else {
			
			Logger.log(LogLevel.DEBUG, String.format(MISSING_KEY_MSG, CUSTOM_NUMBER2_KEY, snmpRecord));
			
		}
		
		// Set customNumber3
		varBindList = oidMap.get(keyMap.get(CUSTOM_NUMBER3_KEY));

		if (varBindList != null && !varBindList.isEmpty() && varBindList.get(0) != null) {

			if (varBindList.get(0).getValue() == null) {

				Logger.log(LogLevel.DEBUG, String.format("CustomNumber3 NULL in SNMP record[%s]", snmpRecord));

			} else {

				customNumber3 = varBindList.get(0).getValue();

			}

		} else {

			Logger.log(LogLevel.DEBUG, String.format(MISSING_KEY_MSG, CUSTOM_NUMBER3_KEY, snmpRecord));

		}
		
		// Set targetDnsDomain
		varBindList = oidMap.get(keyMap.get(TARGET_DNS_DOMAIN_KEY));

		if (varBindList != null && !varBindList.isEmpty() && varBindList.get(0) != null) {

			if (varBindList.get(0).getValue() == null) {

				Logger.log(LogLevel.DEBUG, String.format("TargetDnsDomain NULL in SNMP record[%s]", snmpRecord));

			} else {

				targetDnsDomain = varBindList.get(0).getValue();

			}

		} else {

			Logger.log(LogLevel.DEBUG, String.format(MISSING_KEY_MSG, TARGET_DNS_DOMAIN_KEY, snmpRecord));

		}
		
		// Vendor, product, version, name, syslog version, signature ID and severity get prefix
		// escaping. The custom strings and target domain get extension escaping. Timestamp, ip,
		// port, eventCount and the two custom numbers are set unchanged.
		IpToMdnQueryRecord record = new IpToMdnQueryRecord();

		record.setTimestamp(timestamp);
		record.setIp(ip);
		record.setPort(port);
		record.setDeviceVendor(getEscapedStringForPrefix(deviceVendor));
		record.setDeviceProduct(getEscapedStringForPrefix(deviceProduct));
		record.setDeviceVersion(getEscapedStringForPrefix(deviceVersion));
		record.setName(getEscapedStringForPrefix(name));
		record.setSyslogVersion(getEscapedStringForPrefix(syslogVersion));
		record.setSignatureID(getEscapedStringForPrefix(signatureID));
		record.setSeverity(getEscapedStringForPrefix(severity));
		record.setEventCount(eventCount);
		record.setCustomString1(getEscapedStringForExtensions(customString1));
		record.setCustomString2(getEscapedStringForExtensions(customString2));
		record.setCustomString3(getEscapedStringForExtensions(customString3));
		record.setCustomString4(getEscapedStringForExtensions(customString4));
		record.setCustomString5(getEscapedStringForExtensions(customString5));
		record.setCustomString6(getEscapedStringForExtensions(customString6));
		record.setCustomNumber2(customNumber2);
		record.setCustomNumber3(customNumber3);		
		record.setTargetDnsDomain(getEscapedStringForExtensions(targetDnsDomain));

		return record;
		
	}
	
	/**
	 * Escapes backslash first, then '=', then the platform line separator, which becomes backslash
	 * followed by n. Backslash must come first, or the backslashes added for '=' would be doubled:
	 * "a=b\c" gives "a\=b\\c". Null or whitespace-only input is returned unchanged. Where the
	 * separator is "\r\n", a lone "\n" is left alone.
	 */
	private String getEscapedStringForExtensions(String input) {
		
		if (input == null || input.trim().length() == 0)
			return input;
		
		return input.replace("\\","\\\\").replace("=","\\=").replace(System.getProperty("line.separator"), "\\n");

		
	}
	
	/**
	 * Same backslash-first rule with '|': "a|b\c" gives "a\|b\\c". '=' and line breaks are not
	 * touched, and null or whitespace-only input comes back unchanged.
	 */
	private String getEscapedStringForPrefix(String input) {
		
		if (input == null || input.trim().length() == 0)
			return input;
		
		return input.replace("\\","\\\\").replace("|", "\\|");
		
	}
	
}
