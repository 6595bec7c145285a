/*
 * Builds SNMPRecordConverter objects from a reader, one per line, and uses them to turn SNMP
 * records into IpToMdnQueryRecord values. The first line must configure the converter named
 * "default". Each later line starts from a copy of it and overrides the name and the keys it
 * lists.
 */
package com.welmerix.mapred.midm.annotation.ipToMdn;

import collector.adapters.SNMPRecordIdl;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SNMPRecordAdapter {
	
	private static final String DEFAULT_CONVERTER_NAME = "default";
	
	private BufferedReader reader;
	
	private Map<String, SNMPRecordConverter> converterMap;
	
	/**
	 * A null reader or a bad line raises IllegalArgumentException; only an IOException gets
	 * wrapped.
	 */
	public SNMPRecordAdapter(BufferedReader reader) {
		
		this.reader = reader;
		converterMap = new HashMap<String, SNMPRecordConverter>();
		
		try {
			
			init();
			
		} catch (IOException e) {
			throw new RuntimeException("IO Exception occurred in initialization", e);
		}
		
	}
	
	public Map<String, SNMPRecordConverter> getConverterMap() {
		
		return converterMap;
		
	}
	
	private void init() throws IOException {
		
		if (reader == null) {
			
			throw new IllegalArgumentException("Cannot initialize from null reader");
			
		}
		
		// First read the default converter
		String defaultLine = reader.readLine();
		
		SNMPRecordConverter defaultConverter = new SNMPRecordConverter(defaultLine);
		
		// Ensure name is as expected
		if (!DEFAULT_CONVERTER_NAME.equals(defaultConverter.getName())) {
			
			String message = String.format("Invalid name[%s] in line[%s] for default converter. Expected name[%s]", 
					defaultConverter.getName(), defaultLine, DEFAULT_CONVERTER_NAME);
			
			throw new IllegalArgumentException(message);
			
		}
		
		converterMap.put(defaultConverter.getName(), defaultConverter);
		
		// Build the rest of the converters
		String overrideLine = reader.readLine();
		
		while (overrideLine != null) {
			
			// Starting from a copy means a line like "alt,PortKey:p2" keeps every other default
			// key, while the default's own map stays untouched.
			SNMPRecordConverter converter = defaultConverter.clone();
			
			converter.override(overrideLine);
			
			// Ensure that name is unique
			if (converterMap.get(converter.getName()) != null) {
				
				throw new IllegalArgumentException("Found multiple records with same converter name: " + converter.getName());
				
			}
			
			converterMap.put(converter.getName(), converter);
			
			overrideLine = reader.readLine();
			
		}
		
	}

	public IpToMdnQueryRecord getRecord(SNMPRecordIdl snmpRecord) {
		
		// Only the default converter is used
		SNMPRecordConverter converter = converterMap.get(DEFAULT_CONVERTER_NAME);
		
		return converter.getRecord(snmpRecord);
		
	}
}
