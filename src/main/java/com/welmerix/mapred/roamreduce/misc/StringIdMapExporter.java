/*
 * Uploads name-to-id mappings to a remote Insta service over Thrift, driven by a JSON config that
 * lists campaign, subscriber and county files plus the host, port and retry wait. main builds one
 * binary-protocol client on a keep-alive socket and runs the campaign, subscriber and state/county
 * exports in that order. Each export gathers pairs from colon-separated files, fetches what the
 * service already holds for that name type, drops matches, and persists the remainder. Every
 * remote call opens the shared transport, calls, and closes it in finally, retrying without limit
 * on TException after waiting sleep seconds.
 */
package com.welmerix.mapred.roamreduce.misc;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmerix.TCustomSocket;
import com.welmerix.mapred.roamreduce.annotation.StateCodeIBAnnotation;

import insta.InstaService;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import netreflex.messages.Service;
import netreflex.messages.ServiceId;
import netreflex.messages.StringNameType;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;

public class StringIdMapExporter {

	/**
	 * Seconds to wait between retries; it is multiplied by 1000 for Thread.sleep.
	 */
	int sleep;
	TTransport transport;
	InstaService.Client client;
	ServiceId serviceId;

	public static void main(String[] args) throws TException, IOException, InterruptedException, ClassNotFoundException, Exception, InstantiationException, IllegalAccessException, TException {

		if (args.length < 1 || args[0].equals("-h")) {
			System.err.println("Usage: <config.json>");
		} else {
			String jsonFileName = args[0];
			JsonObject json = (JsonObject) new JsonParser().parse(new BufferedReader(new FileReader(jsonFileName)));

			// campaign
			ArrayList<String> campaignFiles = new ArrayList<String>();
			// A missing "campaign", "subscriber" or "county" key makes get return null, and the
			// for loop then throws NullPointerException.
			JsonArray jarray = (JsonArray) json.get("campaign");
			for (JsonElement e : jarray)
				campaignFiles.add(e.getAsString());
			// subscriber
			ArrayList<String> subsFiles = new ArrayList<String>();
			jarray = (JsonArray) json.get("subscriber");
			for (JsonElement e : jarray)
				subsFiles.add(e.getAsString());
			// county
			ArrayList<String> countyFiles = new ArrayList<String>();
			jarray = (JsonArray) json.get("county");
			for (JsonElement e : jarray)
				countyFiles.add(e.getAsString());

			// Insta PS
			JsonObject psInfo = (JsonObject) json.get("ps");
			String psHost = psInfo.get("host").getAsString();
			int psPort = psInfo.get("port").getAsInt();
			int waitTime = psInfo.get("wait_time").getAsInt();

			try {
				// The transport is not opened here; each remote call opens and closes it itself.
				TCustomSocket mysocket = new TCustomSocket(psHost, psPort);
				mysocket.setKeepAlive(true);
				TTransport transport = mysocket;
				TProtocol proto = new TBinaryProtocol(transport);
				InstaService.Client client = new InstaService.Client(proto);
				StringIdMapExporter ce = new StringIdMapExporter(transport, client, waitTime);

				ce.exportCampaignStrings(campaignFiles);
				ce.exportSubscriberStrings(subsFiles);
				ce.exportStateCounty(countyFiles);

			} catch (Exception e) {
				e.printStackTrace();
				// Rethrows after printing, so a failure in any export stops the later ones and
				// ends main with the exception.
				throw e;
			}

		}
	}

	public StringIdMapExporter(TTransport t, InstaService.Client c, int sleep) {
		transport = t;
		client = c;
		serviceId = new ServiceId();
		serviceId.moduleName = "SE";
		serviceId.binType = Service.SERVICE_SE_BIN;
		this.sleep = sleep;
	}

	/**
	 * Reads lines shaped like the campaign rows CampaignIB writes (id:start:end:name), mapping
	 * name to id. A later file overrides an earlier one for the same name. A missing file is
	 * logged and skipped, but a short line or a non-numeric id throws uncaught.
	 */
	void exportCampaignStrings(List<String> fileList) {

		Map<String, Integer> stringIdMap = new HashMap<String, Integer>();
		BufferedReader reader = null;
		String DELEMETER = ":";

		for (String file : fileList) {
			try {
				reader = new BufferedReader(new InputStreamReader(new DataInputStream(new FileInputStream(file)), "UTF-8"));
				String line;

				while ((line = reader.readLine()) != null) {
					String[] tokens = line.split(":");
					stringIdMap.put(tokens[3], Integer.parseInt(tokens[0]));
				}
			} catch (FileNotFoundException ex) {
				System.out.println("exportCampaignStrings: " + ex.getMessage());
			} catch (IOException ex) {
				System.out.println("exportCampaignStrings: " + ex.getMessage());
			} finally {
				try {
					if (reader != null) reader.close();
				} catch (IOException ex) {
					System.out.println("exportCampaignStrings: " + ex.getMessage());
				}
			}
		}
		// Only names the service does not already hold are persisted; getDiffMap ignores the
		// stored id.
		Map<String, Integer> retrMap = retrieveStrings("SNT_CAMPAIGN");
		stringIdMap = getDiffMap(stringIdMap, retrMap);
		exportStrings("SNT_CAMPAIGN", stringIdMap);
	}

	/**
	 * Same flow as the campaign export, but keyed on the fifth field, as in the imsi rows
	 * CampaignIB writes (id:campId:start:end:imsi).
	 */
	void exportSubscriberStrings(List<String> fileList) {

		Map<String, Integer> stringIdMap = new HashMap<String, Integer>();
		BufferedReader reader = null;
		String DELEMETER = ":";

		for (String file : fileList) {
			try {
				reader = new BufferedReader(new InputStreamReader(new DataInputStream(new FileInputStream(file)), "UTF-8"));
				String line;

				while ((line = reader.readLine()) != null) {
					String[] tokens = line.split(":");
					stringIdMap.put(tokens[4], Integer.parseInt(tokens[0]));
				}
			} catch (FileNotFoundException ex) {
				System.out.println("exportSubscriberStrings: " + ex.getMessage());
			} catch (IOException ex) {
				System.out.println("exportSubscriberStrings: " + ex.getMessage());
			} finally {
				try {
					if (reader != null) reader.close();
				} catch (IOException ex) {
					System.out.println("exportSubscriberStrings: " + ex.getMessage());
				}
			}
		}
		Map<String, Integer> retrMap = retrieveStrings("SNT_SUBSCRIBER");
		stringIdMap = getDiffMap(stringIdMap, retrMap);
		exportStrings("SNT_SUBSCRIBER", stringIdMap);
	}

	/**
	 * Lines are read as stateId:stateName:countyId:countyName. UNKNOWN and Others are seeded into
	 * both maps before any file is read.
	 */
	void exportStateCounty(List<String> fileList) {

		Map<String, Integer> stringIdMapState = new HashMap<String, Integer>();
		Map<String, Integer> stringIdMapCounty = new HashMap<String, Integer>();
		BufferedReader reader = null;
		String DELEMETER = ":";
		stringIdMapCounty.put("UNKNOWN", 1);
		stringIdMapCounty.put("Others", 2);
		stringIdMapState.put("UNKNOWN", StateCodeIBAnnotation.STATE_UNKNOWN.intValue());
		stringIdMapState.put("Others", StateCodeIBAnnotation.STATE_OTHERS.intValue());

		for (String file : fileList) {
			try {
				reader = new BufferedReader(new InputStreamReader(new DataInputStream(new FileInputStream(file)), "UTF-8"));

				String line;
				while ((line = reader.readLine()) != null) {
					String[] tokens = line.split(":");

					// A state name not yet seen sends the counties gathered so far and starts a
					// new batch, so counties are sent per state only when each state's lines are
					// contiguous. For lines "1:S1:10:C1", "1:S1:11:C2", "2:S2:20:C3": the first
					// line sends the seeds {UNKNOWN:1, Others:2}. The third line sends {C1:10,
					// C2:11}, and the end of the file sends {C3:20}.
					if (stringIdMapState.get(tokens[1]) == null) {
						stringIdMapState.put(tokens[1], Integer.parseInt(tokens[0]));
						pushCounty(stringIdMapCounty); // push counties collected so far on each new state
						stringIdMapCounty.clear();
					}
					stringIdMapCounty.put(tokens[3], Integer.parseInt(tokens[2]));
				}
				// Sends the last state's counties once the file is exhausted.
				pushCounty(stringIdMapCounty);

			} catch (FileNotFoundException ex) {
				System.out.println("exportStateCounty: " + ex.getMessage());
			} catch (IOException ex) {
				System.out.println("exportStateCounty: " + ex.getMessage());
			} finally {
				try {
					if (reader != null) reader.close();
				} catch (IOException ex) {
					System.out.println("exportStateCounty: " + ex.getMessage());
				}
			}
		}

		// upload state
		Map<String, Integer> retrMap = retrieveStrings("SNT_STATE");
		stringIdMapState = getDiffMap(stringIdMapState, retrMap);
		exportStrings("SNT_STATE", stringIdMapState);
	}

	private void pushCounty(Map<String, Integer> stringIdMapCounty) {
		// Fetches the stored id-to-name county map afresh for every batch, so each batch costs two
		// remote calls.
		Map<Integer, String> retrMap = retrieveID2Strings("SNT_COUNTY");
		stringIdMapCounty = getDiffCountyMap(stringIdMapCounty, retrMap);
		exportStrings("SNT_COUNTY", stringIdMapCounty);
	}

	/**
	 * Drops a name only when the service holds it under the same id. With stored {10:"C1", 11:"X"}
	 * and new {C1:10, C2:11}, C1 is removed, and C2 is kept because "X" is not among the new
	 * names. Removal happens in place, so the caller's map shrinks too. A null on either side
	 * returns newMap unchanged.
	 */
	private Map<String, Integer> getDiffCountyMap(Map<String, Integer> newMap, Map<Integer, String> retrMap) {
		if (retrMap == null || newMap == null) {
			return newMap;
		}
		for (Integer key : retrMap.keySet()) {
			String val = retrMap.get(key);
			if (key.equals(newMap.get(val))) {
				newMap.remove(val);
			}
		}
		return newMap;
	}

	void exportStrings(String nameType, Map<String, Integer> strIdMap) {

		// On success, break still runs finally, so the transport is closed after every attempt. An
		// interrupted sleep is logged and the loop retries at once. A nameType missing from
		// StringNameType makes valueOf throw IllegalArgumentException, which escapes the loop.
		while (true) {
			try {
				transport.open();
				client.persistString2IdMapping(StringNameType.valueOf(nameType), strIdMap);
				break;
			} catch (TException e) {
				System.out.println("Error exporting name-id mapping from Insta. Retrying in " + sleep + " seconds");
				try {
					Thread.sleep(sleep * 1000);
				} catch (InterruptedException ex) {
					System.out.println("Error exporting name-id mapping from Insta: " + ex.getMessage());
				}
			} finally {
				transport.close();
			}
		}
	}

	Map<String, Integer> retrieveStrings(String nameType) {

		List<String> ids = new ArrayList<String>();
		Map<String, Integer> idMap = null;

		while (true) {
			try {
				transport.open();
				// Sends an empty id list. If the call returns null, getDiffMap passes the new map
				// through whole.
				idMap = client.retrieveString2IdMapping(StringNameType.valueOf(nameType), ids);
				break;
			} catch (TException e) {
				System.out.println("Error retrieving name-id mapping from Insta. Retrying in " + sleep + " seconds");
				try {
					Thread.sleep(sleep * 1000);
				} catch (InterruptedException ex) {
					System.out.println("Error retrieving name-id mapping from Insta: " + ex.getMessage());
				}
			} finally {
				transport.close();
			}
		}
		return idMap;
	}

	Map<Integer, String> retrieveID2Strings(String nameType) {

		List<Integer> ids = new ArrayList<Integer>();
		Map<Integer, String> idMap = null;
		while (true) {
			try {
				transport.open();
				idMap = client.retrieveId2StringMapping(StringNameType.valueOf(nameType), ids);
				break;
			} catch (TException e) {
				System.out.println("Error retrieving name-id mapping from Insta for County. Retrying in " + sleep + " seconds");
				try {
					Thread.sleep(sleep * 1000);
				} catch (InterruptedException ex) {
					System.out.println("Error retrieving name-id mapping from Insta for County: " + ex.getMessage());
				}
			} finally {
				transport.close();
			}
		}
		return idMap;
	}

	/**
	 * Removes every name the service already holds, whatever id it has there. The map passed in is
	 * changed and returned.
	 */
	Map<String, Integer> getDiffMap(Map<String, Integer> newMap, Map<String, Integer> retrMap) {

		if (retrMap == null || newMap == null) {
			return newMap;
		}
		for (String key : retrMap.keySet()) {
			newMap.remove(key);
		}
		return newMap;
	}

}
