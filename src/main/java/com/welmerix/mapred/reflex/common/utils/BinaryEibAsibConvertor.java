/*
 * Builds one prefix trie per ingress router from an EIB text file and attaches AS numbers from an
 * ASIB text file. It then serializes all tries, plus a shared table of RouterData objects, into
 * one binary file. loadTrie reads that file back into read-only tries, and validate compares
 * random /32 lookups between the in-memory and reloaded tries. main runs the three steps in that
 * order and prints the elapsed milliseconds of each. The layout written by mergeEibAsib and the
 * read order in loadTrie must therefore stay in step.
 */
package com.welmerix.mapred.reflex.common.utils;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.trie.IpToInt;
import com.welmerix.mapred.common.trie.Trie;
import com.welmerix.mapred.common.trie.TrieReadOnly;
import com.welmerix.mapred.reflex.common.annotation.Global_Info;
import com.welmerix.mapred.reflex.common.annotation.Global_Info.RouterData;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BinaryEibAsibConvertor{

	static Logger Logger = new Logger(BinaryEibAsibConvertor.class);
	/**
	 * This method reads eib and asib txt files and merges into binary format. 
	 * Refer to IpToInt to understand conversion routines. 
	 * 
	 * @param eibFilePath eib file path
	 * @param asibFilePath asib file path
	 * @param mergedFilePath path of result file traslated into binary format
	 * @return trie structure as is written to binary file
	 * @throws IOException
	 */
	
	public static HashMap< Short, Trie<RouterData> >  mergeEibAsib(String eibFilePath, String asibFilePath, String mergedFilePath) throws IOException
	{
		BufferedReader eibfile = null;
		BufferedReader asibfile = null;
		DataOutputStream mergedBinFile = null;
		HashMap< Short, Trie<RouterData> > routerTrieMap = new HashMap< Short, Trie<RouterData> >();
		
		String line;
		short ingressRtr, egressRtr;
		int dstIP = 0;
		int prefixLen = 0;
		int dstAS=0, dst2hopAS=0, dstFinalAS=0;
		
		try {
			
			// EIB lines look like router,a.b.c.d/len,egressRouter with optional leading spaces.
			// Every group is \d*, so an empty field still matches and then makes parseShort or
			// parseInt throw NumberFormatException, which is not caught here.
			Pattern p = Pattern.compile("\\s*(\\d*),(\\d*\\.\\d*\\.\\d*\\.\\d*)/(\\d*),(\\d*)$");
			Matcher m = p.matcher("");
			
			int lineNo = 1;
				
			eibfile = new BufferedReader(new FileReader(eibFilePath));
			while ((line = eibfile.readLine()) != null) {
				m.reset(line);
				if (m.matches()) {
					ingressRtr = Short.parseShort(m.group(1));
					egressRtr = Short.parseShort(m.group(4));
					dstIP = IpToInt.convert(m.group(2));
					prefixLen = Integer.parseInt(m.group(3));
					Trie<RouterData> routerTrie = null;
					RouterData prefixData = null;
							
					// Each ingress router gets its own trie, created the first time it is seen.
					// Each line adds its prefix with a fresh RouterData holding only the egress
					// router.
					routerTrie = routerTrieMap.get(ingressRtr);

					if (routerTrie == null) {
						routerTrie = new Trie<RouterData>();
						routerTrieMap.put(ingressRtr, routerTrie);
					}

					prefixData = new RouterData(egressRtr);
					routerTrie.trieAddNode(dstIP, (byte) prefixLen, prefixData);
					
				} else {
					// A malformed line is logged and skipped instead of aborting the merge.
					Logger.log(LogLevel.ERROR, "Eib file invalid entry : ", line);
				}
				lineNo++;
			}
		}catch(IOException e)
		{
			Logger.log(LogLevel.ERROR, "Error in reading EIB file", eibFilePath);
			throw e;
		}
		finally {
			if (eibfile!= null) {
				 eibfile.close();
			}
		}
		
		//process asib file
		try {
			
			asibfile = new BufferedReader(new FileReader(asibFilePath));
			// ASIB lines add three AS fields after the prefix: destination AS, 2-hop AS and final
			// AS. There is no $ anchor, but matches() still requires the whole line to match.
			Pattern p = Pattern.compile("\\s*(\\d*),(\\d*\\.\\d*\\.\\d*\\.\\d*)/(\\d*),(\\d*),(\\d*),(\\d*)");
			Matcher m = p.matcher("");
			
			while ((line = asibfile.readLine()) != null) {
				m.reset(line);
				if (m.matches()) {
				    ingressRtr = Short.parseShort(m.group(1));
					dstAS = Integer.parseInt(m.group(4));
					dst2hopAS = Integer.parseInt(m.group(5));
					dstFinalAS = Integer.parseInt(m.group(6));
					
					dstIP = IpToInt.convert(m.group(2));
					//prefix length is byte
					prefixLen = (byte) Integer.parseInt(m.group(3));
					
					// This pass depends on the EIB pass having run first. A router with no EIB
					// trie is skipped, and a prefix whose lookup returns null is only logged at
					// DEBUG.
					Trie<RouterData> routerTrie = routerTrieMap.get(ingressRtr);
					if (routerTrie == null) {
						Logger.log(LogLevel.WARNING, "Entry for router ", ingressRtr, 
								" missing in EIB but present in ASIB. unexpected, skipping");
						continue;
					}
					RouterData prefixData = routerTrie.trieGetData(dstIP, (byte) prefixLen);
					
					if (prefixData != null) {
						prefixData.setAS(dstAS, dst2hopAS, dstFinalAS);
					} else {
						Logger.log(LogLevel.DEBUG, "IB entry missing in EIB :", line);
					}
				}else
				{
					Logger.log(LogLevel.WARNING,"ASIB file invalid entry : " , line);
				}				
			}
		}catch(IOException e)
		{
			Logger.log(LogLevel.ERROR, "Error in reading ASIB file", asibFilePath);
			throw e;
		}
		finally {
			if (asibfile!= null) {
				 asibfile.close();
			}
		}
		
		
		//write binary file now
		try{
			// The file layout is a short router count, then for each router a short id, an int
			// byte length and that many trie bytes, then an int count of data objects followed by
			// each RouterData's own serialization. loadTrie reads exactly this sequence.
			mergedBinFile = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(mergedFilePath)));
			Set<Short> keys = routerTrieMap.keySet();
			// Both collections are shared by every router's toByteBuffer call, so one data table,
			// written once after all tries, serves the whole file.
			HashMap<RouterData, Integer> dataObjectMap = new HashMap<RouterData, Integer>();
			ArrayList<RouterData> dataObjectList = new ArrayList<RouterData>();
			
			//write number of trie's for routers
			mergedBinFile.writeShort(keys.size());
			
			// HashMap key order is arbitrary; section order does not matter because loadTrie keys
			// each trie by its stored router id.
			for(short srt : keys){
				ingressRtr = srt;
				Trie<RouterData> trie = routerTrieMap.get(srt);
				
				//fixed size buffer for each router trie
				ByteBuffer buf = ByteBuffer.allocate(50000000);
				
				// Each router's serialized trie must fit in the fixed 50,000,000-byte buffer
				// allocated per router. Only the first buf.position() bytes are written, so the
				// unused tail takes no file space.
				trie.toByteBuffer(buf, dataObjectMap, dataObjectList);
				
				//write router id (short)
				mergedBinFile.writeShort(ingressRtr);
				
				//write int representing data width
				mergedBinFile.writeInt(buf.position());
				
				//write trie byte array to file
				mergedBinFile.write(buf.array() , 0, buf.position());
			}
			
			//write length of dataObjectList
			mergedBinFile.writeInt(dataObjectList.size());
			for(RouterData data : dataObjectList){
				data.serialize(mergedBinFile);
			}
			
			Logger.log(LogLevel.NOTICE, "Created binary merged eib-asib file, data objects list size:", dataObjectList.size());

		}finally{
			if(mergedBinFile != null)
				mergedBinFile.close();
		}
		
		// Returns the writable tries so main can check the reloaded file against them.
		return routerTrieMap;
	}

	/**
	 * load trie from file
	 * @param mergedFilePath : file path
	 * @return  trie
	 * @throws IOException
	 */
	public static HashMap<Short, TrieReadOnly<RouterData> > loadTrie(String mergedFilePath) throws IOException{
		DataInputStream mergedfile = new DataInputStream(new FileInputStream(mergedFilePath));
		HashMap<Short, TrieReadOnly<RouterData> > routerTrieMap = new HashMap<Short, TrieReadOnly<RouterData> >(); 
		TrieReadOnly<RouterData> roTrie;
		
		//read all routers trie one by one
		int numRouters = mergedfile.readShort();

		// The same list is handed to every TrieReadOnly while it is still empty. It is filled only
		// after all trie sections are read, because the data table sits at the end of the file.
		ArrayList<RouterData> dataObjectsList = new ArrayList<RouterData>();
		int totalBytesInTrie = 0;
		
		for(int i = 0; i < numRouters; i++){
			short rtrId = mergedfile.readShort();
			int rtrTrieWidth  = mergedfile.readInt();
			
			// Each trie section is copied into its own array, sized by the stored width.
			byte[] buf = new byte[rtrTrieWidth];
			mergedfile.readFully(buf);
			totalBytesInTrie += rtrTrieWidth;
			roTrie = new TrieReadOnly<RouterData>(buf, 0, dataObjectsList);
			
			routerTrieMap.put(rtrId, roTrie);
		}
		
		Logger.log(LogLevel.NOTICE, "Bytes in trie: ", totalBytesInTrie);
		//read dataObject list size
		int numDataObjects = mergedfile.readInt();

		//sequentially deserialize all data objects
		for(int i = 0; i < numDataObjects; i++){
			RouterData data = new RouterData();
			data.deserialize(mergedfile);
			dataObjectsList.add(data);
		}
		
		// Reports the bytes left after the data table; for a file written by mergeEibAsib nothing
		// follows the table.
		Logger.log(LogLevel.NOTICE, "Remaining bytes count: ", mergedfile.available());
		return routerTrieMap;
	}
	
	
	//validates trie read from file and trie read from text file
	public static void validate(HashMap<Short, TrieReadOnly<RouterData> > roTrieMap,
			HashMap<Short, Trie<RouterData>> rwTrieMap, int rndCnt) throws IOException{
		
		// The fixed seed of 2 repeats the same address sequence on every run, so results from
		// different runs are comparable.
		Random rand = new Random(2);
		int addr;
		int failed = 0, success = 0, bad = 0, matchLengthMismatch = 0;
		int prefixLenRO, prefixLenRW; 
		Global_Info.RouterData dataRO, dataRW;
		
		for(Short routerId : roTrieMap.keySet()){
			TrieReadOnly<RouterData> roTrie = roTrieMap.get(routerId);
			Trie<RouterData> rwTrie = rwTrieMap.get(routerId);
			
			// For each router, rndCnt random 32-bit addresses are looked up as full /32 keys in
			// both tries, comparing the data and the matched prefix length.
			for(int i = 0; i < rndCnt; i++){
				addr = rand.nextInt();
				dataRO = roTrie.trieGetData(addr, (byte)32);
				prefixLenRO = roTrie.trieGetMatchedLength(addr, (byte)32);
				dataRW = rwTrie.trieGetData(addr, (byte)32);
				prefixLenRW = rwTrie.trieGetMatchedLength(addr, (byte)32);
				
				// A lookup is a success when both tries return equal data. It is bad when the data
				// differ or only the writable trie matches, and failed when neither matches. The
				// logged failed/matched/mismatch labels are these failed, success and bad
				// counters.
				if(dataRO != null){
					if(dataRO.equals(dataRW)){
						success++;
					}
					else{
						Logger.log(LogLevel.NOTICE, routerId, ",", IpToInt.convertBack(addr)," | ", dataRO.toString(),((dataRW==null)?"null":dataRW.toString()));
						bad++;
					}
				}
				else if(dataRW != null){
					bad++;
				}
				else
				{
					failed++;
				}
				
				// Prefix length is checked separately, so one lookup can count both as a success
				// and as a length mismatch.
				if(prefixLenRO != prefixLenRW){
					matchLengthMismatch++;
				}
				
			}
		}
		
		Logger.log(LogLevel.NOTICE, "failed/matched/mismatch lookups:", failed, "/", success, "/", bad);
		Logger.log(LogLevel.NOTICE, "Length mismatches:", matchLengthMismatch);
	}
	
	/**
	 * 
	 * @param args first argument : path to eib txt file, 
	 *             second argument : path to asib txt file
	 *             third argument : path of result file (genrated bynary IB)
	 * @throws IOException
	 */
	public static void main(String [] args) throws IOException{

		// Needs three paths: the EIB text file, the ASIB text file and the binary output file.
		if(args.length < 3)
			{
			System.err.println("Usage: BinaryEibAsibConvertor <eibfilepath> <asibfilepath> <mergedbinaryfile>");
			return;
		}
		
		long t1 = System.currentTimeMillis();
		HashMap< Short, Trie<RouterData> >  rwTrie = mergeEibAsib(args[0], args[1], args[2]);
		long t2 = System.currentTimeMillis();
		HashMap< Short, TrieReadOnly<RouterData> >  roTrie = loadTrie(args[2]);
		long t3 = System.currentTimeMillis();
		// Runs 400000 random lookups per router; the three printed values are milliseconds for
		// merge, reload and validation.
		validate(roTrie, rwTrie, 400000);
		long t4 = System.currentTimeMillis();
		
		System.out.println(t2-t1);
		System.out.println(t3 - t2);
		System.out.println(t4 - t3);
	}
}
