/*
 * Turns a campaign list into two numbered, colon-separated output files, with all file paths taken
 * from an XML config unmarshalled by JAXB from args[0]. The end-time file is read fully into
 * etHash first, because the campaign loop looks each campaign's end time up there. Each campaign
 * line then gets an id from campHash, and each imsi in it gets an id from imsiHash, both handed
 * out in first-seen order. The static maps persist across the whole run, so a name seen again
 * keeps its first id.
 */
package com.welmerix.mapred.roamreduce.misc;

import com.welmerix.mapred.roamreduce.config.Config;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

public class CampaignIB {

	public static HashMap<String, Integer>	campHash	= new HashMap<String, Integer>();
	public static HashMap<String, Integer>	imsiHash	= new HashMap<String, Integer>();
	public static HashMap<String, String>	etHash		= new HashMap<String, String>();

	public static String					line;
	public static StringTokenizer			stk;

	public static void main(String[] args) throws Exception {

		try {

			JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.roamreduce.config");
			Unmarshaller unmarshaller = jc.createUnmarshaller();

			Config config = (Config) unmarshaller.unmarshal(new File(args[0]));

			BufferedWriter outCampBr = new BufferedWriter(new OutputStreamWriter(new DataOutputStream(
					new FileOutputStream(config.getCampaignFinalCamp().getFilename()))));
			BufferedWriter outImsiBr = new BufferedWriter(new OutputStreamWriter(new DataOutputStream(
					new FileOutputStream(config.getCampaignFinalImsi().getFilename()))));

			BufferedReader ibBr = new BufferedReader(new InputStreamReader(new DataInputStream(new FileInputStream(config.getCampIb().getFilename()))));
			BufferedReader etBr = new BufferedReader(new InputStreamReader(new DataInputStream(new FileInputStream(config.getCampaignEt().getFilename()))));

			// read campaign_et
			line = etBr.readLine(); // ignore header
			// Reads the first data line; a file holding only a header leaves line null and skips
			// the loop.
			line = etBr.readLine();

			while (line != null) {
				// Expects "name,endTime"; a line with fewer than two fields makes nextToken throw
				// NoSuchElementException, which is not caught. A repeated name keeps the last end
				// time read.
				stk = new StringTokenizer(line, ",");
				String name = stk.nextToken();
				String et = stk.nextToken();
				etHash.put(name, et);
				line = etBr.readLine();
			}

			line = ibBr.readLine(); // ignore header
			line = ibBr.readLine();

			while (line != null) {
				// Expects "name:start:imsi,imsi,..."; for example "A:100:x,y".
				stk = new StringTokenizer(line, ":");
				String campName = stk.nextToken();
				String campSt = stk.nextToken();
				String imsis = stk.nextToken();

				String campEt = etHash.get(campName);
				// A campaign absent from the end-time file is written with end time "0".
				if (campEt == null) campEt = "0";
				Integer campId = campHash.get(campName);
				if (campId == null) {
					// New ids are size+1, so they run 1, 2, 3 in first-seen order. A second "A"
					// line reuses id 1 and writes another campaign row with that id.
					campId = campHash.size() + 1;
					campHash.put(campName, campId);
				}
				outCampBr.write(campId + ":" + campSt + ":" + campEt + ":" + campName);
				outCampBr.newLine();

				stk = new StringTokenizer(imsis, ",");
				while (stk.hasMoreTokens()) {
					String imsi = stk.nextToken();
					Integer id = imsiHash.get(imsi);
					if (id == null) {
						// Imsi ids are global rather than per campaign, so an imsi listed under
						// two campaigns keeps its first id. "A:100:x,y" as the first line writes
						// "1:100:0:A", then "1:1:100:0:x" and "2:1:100:0:y".
						id = imsiHash.size() + 1;
						imsiHash.put(imsi, id);
					}
					outImsiBr.write(id + ":" + campId + ":" + campSt + ":" + campEt + ":" + imsi);
					outImsiBr.newLine();
				}
				line = ibBr.readLine();
			}

			outCampBr.flush();
			outImsiBr.flush();

			outCampBr.close();
			outImsiBr.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
