/*
 * Command-line dump of a binary IB file as text. It takes an IB type code (1 EIB/ASIB, 2 MIIB, 3
 * MVIB) and a version, and picks the matching Global_Info key and value classes. It loads the file
 * through TrieReadOnly for v4 or through TrieReadOnlyV6's merged-trie loader for v6. The tries are
 * printed to standard output or to an optional output file, and start, load and print times are
 * echoed to standard output.
 */
package com.welmerix.mapred.reflex.common.utils;

import com.welmerix.mapred.common.trie.BaseTrie;
import com.welmerix.mapred.common.trie.Key;
import com.welmerix.mapred.common.trie.MergedTrie;
import com.welmerix.mapred.common.trie.TrieReadOnly;
import com.welmerix.mapred.common.trie.TrieReadOnlyV6;
import com.welmerix.mapred.common.trie.Value;
import com.welmerix.mapred.reflex.common.annotation.Global_Info;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.HashMap;

public class BinaryIbParser {

/**
 * 
 * @param args args[0] : IB type EIB=1, MIIB=2, MVIB=3
 *             args[1] : path to binary IB file
 *             args[2] : IB version, v4 or v6
 *             args[3] : Optional path of output file
 * This method reads binary ib files and writes it in text format. 
 * 
 * @throws Exception
 */
	public static void main(String[] args) throws Exception {
		int type = 0;
		BufferedWriter wr = null;
		Date date = null;
		HashMap<Key, BaseTrie<Value>> prefixTrieV4 = new HashMap<Key, BaseTrie<Value>>();
		HashMap<Key, MergedTrie<Value>> prefixTrieV6 = new HashMap<Key, MergedTrie<Value>>();
		
		// With fewer than three arguments it prints the usage text and exits with status 2.
		if (args.length < 3) {
			System.out.println("Usage: BinaryiIbParser <IB Type>  <path to binary ib file> <ib version v4 or v6> [ optional path to output file]  ");
			System.out.println("\t\t IB Type supported are :");
			System.out.println("\t\t  1 : for eib/asib");
			System.out.println("\t\t  2 : for miib");
			System.out.println("\t\t  3 : for mvib");
			System.exit(2);
		}
		try {
			// A non-numeric type prints the stack trace and returns before any file is opened.
			type = Integer.parseInt(args[0]);
		} catch (Exception e) {
			System.out.println("First argument should be an integer representing IB type");
			e.printStackTrace();
			return;
		}

		DataInputStream br = new DataInputStream(new FileInputStream(
				args[1]));
		
		// The writer exists only when a fourth argument is given; otherwise printing goes to
		// standard output.
		if (args.length > 3)
		{
			 wr = new BufferedWriter(
				new OutputStreamWriter(
					new FileOutputStream(args[3])
				)
			);

		}
		
		date = new Date();
		System.out.println("\n Start loading the IB file at " + date.toString());
		System.out.flush();

		// Version matching ignores case; a value other than v4 or v6 loads and prints nothing,
		// leaving only the timestamp lines.
		if ("v4".equalsIgnoreCase(args[2])) {

			switch (type) {
			case 1:
				// Each IB type is loaded with its own key class and value class.
				TrieReadOnly.load(br, prefixTrieV4, new Global_Info.EibKey(), new Global_Info.RouterData());
				break;
			case 2:
				TrieReadOnly.load(br, prefixTrieV4, new Global_Info.MiibKey(), new Global_Info.MiibInfo());
				break;
			case 3:
				TrieReadOnly
						.load(br, prefixTrieV4, new Global_Info.MvibKey(), new Global_Info.MvibInfo());
				break;
			// An unknown type code returns before anything is printed.
			default:
				System.out.println("\n Not a valid IB type");
				return;
			}

		}

		if ("v6".equalsIgnoreCase(args[2])) {
			switch (type) {
			case 1:
				// v6 files are loaded into MergedTrie maps through loadMergedTrie, with true
				// passed as the last argument for every type.
				TrieReadOnlyV6.loadMergedTrie(br, prefixTrieV6, new Global_Info.EibKey(), new Global_Info.RouterData(),
						true);
				break;
			case 2:
				TrieReadOnlyV6.loadMergedTrie(br, prefixTrieV6, new Global_Info.MiibKey(), new Global_Info.MiibInfo(),
						true);
				break;
			case 3:
				TrieReadOnlyV6.loadMergedTrie(br, prefixTrieV6, new Global_Info.MvibKey(), new Global_Info.MvibInfo(),
						true);
				break;
			default:
				System.out.println("\n Not a valid IB type");
				return;
			}
		}
		
		
		date = new Date();
		System.out.println("\n Finished loading the IB file at " + date.toString());
		System.out.flush();

		if ("v4".equalsIgnoreCase(args[2])) {
			if (wr == null){
				TrieReadOnly.print(prefixTrieV4);
			}
			else{
				// Closing right after printing flushes the buffered text to the file.
				TrieReadOnly.print(prefixTrieV4, wr);
				wr.close();
			}
		}

		if ("v6".equalsIgnoreCase(args[2])) {
			if (wr == null){
				MergedTrie.print(prefixTrieV6);
			}
			else{
				MergedTrie.print(prefixTrieV6, wr);
				wr.close();
			}
		}
		
		date = new Date();
		System.out.println("\n Finished printing the IB file at " + date.toString());
		System.out.flush();

	}

}
