/*
 * Builds two IP-prefix lookup structures, covering both IPv4 and IPv6, from gleaning cube records
 * and saves, restores and prints them. loadSequenceFile reads dimension and measure pairs from
 * Hadoop sequence files and merges each record into one of two structures. srcTrie keeps, for each
 * prefix, a list of egress router and destination AS pairs with the exporter interfaces carrying
 * the largest counts. dstHash maps each exporter to a trie of prefixes, each holding the
 * customer-facing interface with the largest count. writeBinary and readBinary move both
 * structures through a data stream in one fixed order. IPv6 addresses in that binary form are
 * looked up in the static TrieV6.prefixList, so that list is written and read next to each V6
 * section.
 */
package com.welmerix.mapred.reflex.common.annotation;

import com.googlecode.ipv6.IPv6Address;
import com.welmerix.hadoop.mapred.io.GSequenceFileReader;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.trie.IpVersionFour;
import com.welmerix.mapred.common.trie.IpVersionSix;
import com.welmerix.mapred.common.trie.MergedTrie;
import com.welmerix.mapred.common.trie.Trie;
import com.welmerix.mapred.common.trie.TrieV6;
import com.welmerix.mapred.reflex.netreflex.cube.GLEANING_SRCDimension;
import com.welmerix.mapred.reflex.netreflex.cube.GLEANING_SRCMeasure;
import com.welmerix.mapred.reflex.netreflex.cube.GLEANING_SRC_IPV6Dimension;
import com.welmerix.mapred.reflex.netreflex.cube.GLEANING_SRC_IPV6Measure;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.fs.PathFilter;
import org.apache.hadoop.io.SequenceFile;

/**
 * Extends GleaningHandle so it can load, serialize and print tries that hold both IPv4 and IPv6
 * prefixes, with the cube ids choosing which records are used.
 */
public class GleaningHandleV6 extends GleaningHandle {
  static Logger Logger = new Logger(GleaningHandleV6.class);
  /**
   * Source structure: each prefix maps to a SrcGleaningNode whose rtrasList groups counts by
   * egress router and destination AS.
   */
  MergedTrie<SrcGleaningNode> srcTrie;
  
  /**
   * Destination structure keyed by exporter id narrowed to short; each value holds, per prefix,
   * the interface with the largest count seen.
   */
  HashMap<Short, MergedTrie<ITC>> dstHash;
  /**
   * A cube id of -1 is the unset value; loadSequenceFile also sets the two V6 ids to -1 when IPv6
   * is disabled.
   */
  private int srcCubeId = -1;
  private int dstCubeId = -1;
  private int srcCubeIdV6 = -1;
  private int dstCubeIdV6 = -1;
  
  /**
   * Passes the V4 ids to the parent and also keeps all four ids here, because loadSequenceFile
   * compares every record against all of them.
   */
  public GleaningHandleV6(int srcCubeId, int dstCubeId, int srcCubeIdV6, int dstCubeIdV6) {
	  super(srcCubeId, dstCubeId);
		this.srcCubeId = srcCubeId;
		this.dstCubeId = dstCubeId;
		this.srcCubeIdV6 = srcCubeIdV6;
		this.dstCubeIdV6 = dstCubeIdV6;
  }
  
  /**
   * Same as above, but also passes useGSeqFileReader to the parent; loadSequenceFile(Path) reads
   * that flag to choose the reader class.
   */
  public GleaningHandleV6(int srcCubeId, int dstCubeId, int srcCubeIdV6, int dstCubeIdV6, boolean useGSeqFileReader) {
	  super(srcCubeId, dstCubeId ,useGSeqFileReader);
		this.srcCubeId = srcCubeId;
		this.dstCubeId = dstCubeId;
		this.srcCubeIdV6 = srcCubeIdV6;
		this.dstCubeIdV6 = dstCubeIdV6;
  }
  
  /**
   * The source section has to be read before the destination section, because that is the order
   * writeBinary writes them in.
   */
  public void readBinary(DataInputStream in, boolean isIpV6Enabled, String loglevel) throws IOException {
    Logger.setLogLevel(loglevel);
    deSerializeSrcTrie(in, isIpV6Enabled);
    Logger.log(LogLevel.DEBUG," Finished deserializing  Src gleaning");
    deserializeDstHash(in,isIpV6Enabled);
    // Any bytes left over mean the stream did not match the expected layout; this is only logged
    // and the loaded data is kept.
    if(in.available() != 0) {
      Logger.log(LogLevel.ERROR, "Coulnt deserilize the gleaning completely ; Bytes left = ",in.available());
    }
    else {
      Logger.log(LogLevel.DEBUG, "Finished deseializing Dst gleaning");
    }
  }
  
  @Override
  public void writeBinary(DataOutputStream out) throws IOException {
    serializeSrcTrie(out);
    serializeDstHash(out);
  }
  
  @Override
  void printDstHash(BufferedWriter wr) throws Exception {
    if(dstHash == null) {
      Logger.log(LogLevel.WARNING, " Dst Hash is null ");
      return;
    }
    
    for(Short rtr : dstHash.keySet()){
      MergedTrie<ITC> trie = dstHash.get(rtr);
      // Routers whose entry is null or has no V4 root are skipped entirely, so their V6 trie is
      // not printed either.
      if(trie == null || trie.trieV4 == null || ((Trie<ITC>) trie.trieV4).getRoot() == null) continue;
      LinkedList<IpVersionFour<ITC>> queue = new LinkedList<IpVersionFour<ITC>>();
      queue.add(((Trie<ITC>) trie.trieV4).getRoot());
      while(!queue.isEmpty()) {
        IpVersionFour<ITC> trieNode = queue.pollFirst();
        if(trieNode.data != null) {
          wr.write("D " + trieNode.addr + "/" + trieNode.prefixLen + "," + rtr + "," + trieNode.data.interFace+ "," + trieNode.data.count);
          wr.newLine();
        }
        if(trieNode.left != null) queue.add(trieNode.left);
        if(trieNode.right != null) queue.add(trieNode.right);
      }
      if(trie.trieV6 != null && ((TrieV6<ITC>) trie.trieV6).getRoot() != null) ((TrieV6<ITC>) trie.trieV6).triePrint(wr);
    }  
  }

  @Override
  void serializeDstHash(DataOutputStream out) throws IOException {
    int numOfDstTries = 0;
    if(dstHash == null) {
      Logger.log(LogLevel.ERROR,"Dst Trie is null");
    }
    else {
      numOfDstTries = dstHash.size();  
    }
    
    // The prefix list is written even when there are no routers, because deserializeDstHash reads
    // it before it reads the count.
    TrieV6.serizlizePrefixList(out);
    
    out.writeInt(numOfDstTries);
    Logger.log(LogLevel.DEBUG, " Number of DstTries is ( serilizing ) " , numOfDstTries);
    
    // its ok to just return without writing tire count as deserialize will just return giving empty Dst Trie
    if(numOfDstTries == 0) return;
    
    short rtr = 0;
    MergedTrie<ITC> trie = null;

    for(short s : dstHash.keySet()){
      rtr = s;
      out.writeShort(rtr);
      trie = dstHash.get(rtr);
      if(trie != null)
      {
        if(trie.trieV4 != null && ((Trie<ITC>) trie.trieV4).getRoot() != null) {
          // A missing or rootless trie is written as a zero node count, so the reader still finds
          // a count for both address families.
          serializeDstTrie((Trie<ITC>) trie.trieV4,out);
        }
        else {
          out.writeInt(0);
        }
        if(trie.trieV6 != null && ((TrieV6<ITC>) trie.trieV6).getRoot() != null) {
          serializeDstTrieV6((TrieV6<ITC>) trie.trieV6,out);
        }
        else
          out.writeInt(0);
      }
    }
  }

  /**
   * Always swaps in a fresh map, so any destination data already loaded is discarded.
   */
  void deserializeDstHash(DataInputStream in, boolean isIpV6Enabled) throws IOException {
    dstHash = new HashMap<Short, MergedTrie<ITC>>();
    // If the stream holds no more bytes, the result is an empty map with no error thrown.
    if(in.available() == 0) {
      Logger.log(LogLevel.ERROR, "Dst Trie is empty");
      return;
    }
    
    TrieV6.deSerializePrefixList(in);
    
    int numOfDstTrie = in.readInt();
    Logger.log(LogLevel.DEBUG, " Number of DstTries  ( deserializing ) " , numOfDstTrie);
    for(int i = 1; i <= numOfDstTrie; i++) {
      short router = in.readShort();
      Trie<ITC> dstTrieV4 = deSerializeDstTrie(in);
      TrieV6<ITC> dstTrieV6 = deSerializeDstTrieV6(in);
      // The V6 section has already been read so the stream stays aligned for the next router; it
      // is only dropped after reading when IPv6 is disabled.
      if(!isIpV6Enabled)
        dstTrieV6 = null;
      MergedTrie<ITC> dstTrie = new MergedTrie<ITC>(dstTrieV4,dstTrieV6);  
      dstHash.put(router, dstTrie);
    }
  }

  /**
   * Writes the node count from getValidNodeCount, then does a breadth-first walk writing the
   * address and ITC of every node that holds data. The reader trusts that count, so it must equal
   * the number of nodes written.
   */
  void serializeDstTrieV6(TrieV6<ITC> trieV6, DataOutputStream out)  throws IOException {
    LinkedList<IpVersionSix<ITC>> queue = new LinkedList<IpVersionSix<ITC>>();
    int numOfTrieNodes = trieV6.getValidNodeCount();
    out.writeInt(numOfTrieNodes);
    queue.add(trieV6.getRoot());
    int checkCount = 0;
    while(!queue.isEmpty()) {
      IpVersionSix<ITC> trieNode = queue.pollFirst();
      if(trieNode.data != null) {
        trieNode.serizlizeIp(out);
        trieNode.data.serialize(out);
        ++checkCount;
      }
      if(trieNode.left != null) queue.add(trieNode.left);
      if(trieNode.right != null) queue.add(trieNode.right);
    }
    // A mismatch is only logged; the count already written stays in the stream.
    if(checkCount != numOfTrieNodes) {
    Logger.log(LogLevel.ERROR, " Serilization issue DstTrie; Mismatching in actual trie node count vs  tire count api : " , numOfTrieNodes, " ", checkCount);
    }
  }

  /**
   * Reads the count, then that many address and ITC pairs, adding each one to a new trie.
   * TrieV6.prefixList must already be loaded, because node.addr is only a key into it.
   */
  TrieV6<ITC> deSerializeDstTrieV6(DataInputStream in)  throws IOException {
    TrieV6<ITC> dstTrie = new TrieV6<ITC>();
    int numOfTrieNodes = in.readInt();
    // A scratch node that is reused only to decode each address and prefix length; its type
    // parameter plays no part.
    IpVersionSix<ArrayList<ITC>> node = new IpVersionSix<ArrayList<ITC>>();
    for(int i = 1; i <= numOfTrieNodes; i++) {
      node.deSerializeIp(in);
      ITC data = new ITC();
      data.deserialize(in);
      dstTrie.trieAddNode(TrieV6.prefixList.get(node.addr),node.prefixLen,data);
    }
    return dstTrie;
  }

  @Override
  void printSrcTrie(BufferedWriter wr) throws Exception {
    if(srcTrie == null) {
      Logger.log(LogLevel.WARNING," Src Trie is null ");
      return;
    }
    if(srcTrie.trieV4 != null && ((Trie<SrcGleaningNode>) srcTrie.trieV4).getRoot() != null)
    {
    int numOfTrieNodes = ((Trie<SrcGleaningNode>) srcTrie.trieV4).getValidNodeCount();
    Logger.log(LogLevel.DEBUG, " Number of Src Trie Nodes  ( serializing) ", numOfTrieNodes);
    if(numOfTrieNodes == 0) return;
    LinkedList<IpVersionFour<SrcGleaningNode>> queue = new LinkedList<IpVersionFour<SrcGleaningNode>>();
    queue.add(((Trie<SrcGleaningNode>) srcTrie.trieV4).getRoot());
    while(!queue.isEmpty()) {
      IpVersionFour<SrcGleaningNode> node  = queue.pollFirst();
      if(node.data != null)  {
        node.data.print(wr,node.addr,node.prefixLen);
      }  
      if(node.left != null) queue.add(node.left);
      if(node.right != null) queue.add(node.right);
    }
    }
    else {
      Logger.log(LogLevel.WARNING," Src Trie V4 is null ");
    }

    if(srcTrie.trieV6 != null && ((TrieV6<SrcGleaningNode>) srcTrie.trieV6).getRoot() != null) 
    {
    int numOfTrieNodes = ((TrieV6<SrcGleaningNode>) srcTrie.trieV6).getValidNodeCount();
    Logger.log(LogLevel.DEBUG, " Number of Src Trie Nodes  ( serializing) ", numOfTrieNodes);
    if(numOfTrieNodes == 0) return;
    LinkedList<IpVersionSix<SrcGleaningNode>> queue = new LinkedList<IpVersionSix<SrcGleaningNode>>();
    queue.add(((TrieV6<SrcGleaningNode>) srcTrie.trieV6).getRoot());
    while(!queue.isEmpty()) {
      IpVersionSix<SrcGleaningNode> node  = queue.pollFirst();
      if(node.data != null)  {
        if(node.data.rtrasList == null) return;
        for(RouterAs rtrAs :  node.data.rtrasList) {
          // The V6 address is recovered from TrieV6.prefixList using the node's addr as the key.
          RouterAsV6.printV6(wr, TrieV6.prefixList.get(node.addr) , node.prefixLen, rtrAs);
        }
      }
      if(node.left != null) queue.add(node.left);
      if(node.right != null) queue.add(node.right);
    }
    } else {
      Logger.log(LogLevel.WARNING," Src Trie V6 is null ");
    }
   

  }
  /**
   * Reads the layout written by serializeSrcTrie: V4 count and nodes, prefix list, V6 count and
   * nodes. It starts from a new MergedTrie, so earlier source data is replaced.
   */
  void deSerializeSrcTrie(DataInputStream in, boolean isIpV6Enabled) throws IOException {
    srcTrie = new MergedTrie<SrcGleaningNode>();
    // An empty stream gives an empty trie instead of an EOFException.
    if(in.available() == 0) {
      Logger.log(LogLevel.ERROR, "Src Trie is empty");
      return;
    }
    int numOfTrieNodes = in.readInt();
    IpVersionFour<SrcGleaningNode> node = new IpVersionFour<SrcGleaningNode>();
    Logger.log(LogLevel.DEBUG, " Number of Src Trie Nodes  ( deserializing) ", numOfTrieNodes);

    for(int i = 1; i <= numOfTrieNodes; i++) {
      node.deSerializeIp(in);
      SrcGleaningNode data = new SrcGleaningNode();
      data.deserialize(in);
      // Each node is added under its decoded address and prefix length; breadth-first write order
      // means parents are added before their children.
      srcTrie.trieAddNode(node.addr,node.prefixLen,data);
    }

    // The prefix list has to be loaded before the V6 nodes, because their addresses are resolved
    // through it.
    TrieV6.deSerializePrefixList(in);

    numOfTrieNodes = in.readInt();
    IpVersionSix<SrcGleaningNode> nodeV6 = new IpVersionSix<SrcGleaningNode>();
    Logger.log(LogLevel.DEBUG, " Number of Src Trie Nodes  ( deserializing) ", numOfTrieNodes);
    // When IPv6 is disabled, this one object is reused as a sink. The node data must still be
    // deserialized to move past its bytes, but it is never added to the trie.
    SrcGleaningNode data = new SrcGleaningNode();
    for(int i = 1; i <= numOfTrieNodes; i++) {
      nodeV6.deSerializeIp(in);
      if(isIpV6Enabled)
        data = new SrcGleaningNode();
      data.deserialize(in);
      if(isIpV6Enabled)
        srcTrie.trieAddNode(TrieV6.prefixList.get(nodeV6.addr),nodeV6.prefixLen, data);
    }

  }

  @Override
  void serializeSrcTrie(DataOutputStream out) throws IOException {
    // A null src trie is written as two zero counts (V4 and V6) with the prefix list between
    // them, as deSerializeSrcTrie reads it.
    int numOfTrieNodes = 0;
    if(srcTrie == null) {
      out.writeInt(numOfTrieNodes);
      TrieV6.serizlizePrefixList(out);
      out.writeInt(numOfTrieNodes);
      Logger.log(LogLevel.ERROR," Src Trie is null ");
      return;
    }
    if(srcTrie.trieV4 != null && ((Trie<SrcGleaningNode>) srcTrie.trieV4).getRoot() != null)
    {
      numOfTrieNodes = ((Trie<SrcGleaningNode>) srcTrie.trieV4).getValidNodeCount();
      LinkedList<IpVersionFour<SrcGleaningNode>> queue = new LinkedList<IpVersionFour<SrcGleaningNode>>();
      Logger.log(LogLevel.DEBUG, " Number of Src Trie Nodes  ( serializing) ", numOfTrieNodes);
      // With a zero count nothing is queued, so only the count is written.
      out.writeInt(numOfTrieNodes);
      // writing of "numOfTrieNodes" is important for de-serialization. Even if TrieNodes is zero
      if(numOfTrieNodes != 0)
      queue.add(((Trie<SrcGleaningNode>) srcTrie.trieV4).getRoot());
      int checkCount = 0;
      while(!queue.isEmpty()) {
        IpVersionFour<SrcGleaningNode> node  = queue.pollFirst();
        if(node.data != null)  {
          node.serizlizeIp(out);
          node.data.serialize(out);
          ++checkCount;
        }  
        if(node.left != null) queue.add(node.left);
        if(node.right != null) queue.add(node.right);
      }
      if(checkCount != numOfTrieNodes) {
        Logger.log(LogLevel.ERROR, " Serilization issue SrcTrie ; Mismatching in trie node count ; from tire count api " , numOfTrieNodes , ", while serilizaing " , checkCount);
      }
    }
    else {
      out.writeInt(0);
    }

    // Written between the sections so that deSerializeSrcTrie can resolve V6 addresses before it
    // reads them.
    TrieV6.serizlizePrefixList(out);

    if(srcTrie.trieV6 != null && ((TrieV6<SrcGleaningNode>) srcTrie.trieV6).getRoot() != null) {
      numOfTrieNodes = ((TrieV6<SrcGleaningNode>) srcTrie.trieV6).getValidNodeCount();
      LinkedList<IpVersionSix<SrcGleaningNode>> queue = new LinkedList<IpVersionSix<SrcGleaningNode>>();
      Logger.log(LogLevel.DEBUG, " Number of Src Trie Nodes  ( serializing) ", numOfTrieNodes);

      out.writeInt(numOfTrieNodes);
      // Returning here is safe because nothing follows the V6 section in this method.
      if(numOfTrieNodes == 0) return;
      queue.add(((TrieV6<SrcGleaningNode>) srcTrie.trieV6).getRoot());
      int checkCount = 0;
      while(!queue.isEmpty()) {
        IpVersionSix<SrcGleaningNode> node  = queue.pollFirst();
        if(node.data != null)  {
          node.serizlizeIp(out);
          node.data.serialize(out);
          ++checkCount;
        }  
        if(node.left != null) queue.add(node.left);
        if(node.right != null) queue.add(node.right);
      }
      if(checkCount != numOfTrieNodes) {
        Logger.log(LogLevel.ERROR, " Serilization issue SrcTrie ; Mismatching in trie node count ; from tire count api " , numOfTrieNodes , ", while serilizaing " , checkCount);
      }
    }
    else {
      out.writeInt(0);
    }
  }

  /**
   * Loads every regular file in the directory that the filter accepts, merging it into the
   * existing structures; files in sub-directories are not read.
   */
  public void loadSequenceDir(String path, PathFilter filter, Configuration config, boolean isIpV6Enabled) throws Exception{
    FileSystem fs = FileSystem.get(config);
    Path dir = new Path(path);

    // A path that exists but is not a directory is logged and nothing is loaded.
    if (!fs.getFileStatus(dir).isDir()) {
      Logger.log(LogLevel.ERROR,path, " is not a directory ");
      return;
    }

    for(FileStatus f : fs.listStatus(dir, filter) ) {
      if (f.isDir()) {
        // Sub-directories are not loaded
      }
      else if(f.getPath().getName().charAt(0) == '_') {
        Logger.log(LogLevel.ERROR,"Ignoring File ", f.getPath());
      }
      else {
        // An IOException skips only the current file; any other exception stops the whole
        // directory load.
        try {
          loadSequenceFile(f.getPath(), config, isIpV6Enabled);
        } catch (IOException e) {
          Logger.log(LogLevel.ERROR," Exception while loading file ", f.getPath(), " . Ignoring this file \n" + e);
          continue;
        }
      }
    }
  }


  /**
   * Same as the filtered version, but lists every entry in the directory.
   */
  public void loadSequenceDir(String path, Configuration config, boolean isIpV6Enabled) throws Exception{
    FileSystem fs = FileSystem.get(config);
    Path dir = new Path(path);

    if (!fs.getFileStatus(dir).isDir()) {
      Logger.log(LogLevel.ERROR, path, " is not a directory ");
      return;
    }

    for(FileStatus f : fs.listStatus(dir) ) {
      if (f.isDir()) {
        // Sub-directories are not loaded
      }
      else if(f.getPath().getName().charAt(0) == '_') {
        Logger.log(LogLevel.ERROR,"Ignoring File ", f.getPath());
      }
      else {
        try {
          loadSequenceFile(f.getPath(), config, isIpV6Enabled);
        } catch (IOException e) {
          Logger.log(LogLevel.ERROR," Exception while loading file ", f.getPath(), " . Ignoring this file \n" + e);
          continue;
        }
      }
    }
  }

  @Override
  public void printBinary(String fileName) throws Exception {
    BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName)));
    printBinary(wr);
    wr.close();
  }

  @Override
  public void printBinary(BufferedWriter wr) throws Exception {
    printSrcTrie(wr);
    printDstHash(wr);
  }

  public void loadSequenceFile(String file, Configuration config, boolean isIpV6Enabled) throws Exception {
    // The string must be a valid URI; otherwise the URI constructor throws URISyntaxException.
    Path inputPath = new Path(new URI(file));
    loadSequenceFile(inputPath, config , isIpV6Enabled);
  }

  public void loadSequenceFile(Path inputPath, Configuration config, boolean isIpV6Enabled) throws Exception {
    SequenceFile.Reader reader = null;
    // useGSeqFileReader comes from the parent constructor and chooses GSequenceFileReader or
    // Hadoop's standard reader.
    if(useGSeqFileReader){
       reader = new GSequenceFileReader(FileSystem.get(config), inputPath, config);
    }
    else
    {
       reader = new SequenceFile.Reader(FileSystem.get(config), inputPath, config);
    }
    Date date = new Date();
    Logger.log(LogLevel.DEBUG, "Start loading the Gleaning file " + inputPath + " at " + date.toString());
    // The log level is fixed at NOTICE for loads that start from a path.
    loadSequenceFile(reader, isIpV6Enabled,"NOTICE");
    date = new Date();
    Logger.log(LogLevel.DEBUG, "Finished loading the Gleaning file " + inputPath + " at " + date.toString());
    reader.close();
  }

  /**
   * Merges every usable record into srcTrie or dstHash, choosing the structure by cube id. It
   * creates them only when null, so repeated calls add up data across files.
   */
  public void loadSequenceFile(SequenceFile.Reader br, boolean isIpV6Enabled,String loglevel) throws IOException {
    Logger.setLogLevel(loglevel);
    if(srcTrie == null) srcTrie = new MergedTrie<SrcGleaningNode>();
    if(dstHash == null) dstHash = new HashMap<Short, MergedTrie<ITC>>();
    DimensionSet dimension = new DimensionSet();
    MeasureSet measure = new MeasureSet();
    long router = 0;
    long egressRouter = 0;
    long ip = 0;
    long intf = 0;
    long count  = 0;
    long dstAS = 0;
    long prefixLen = 0;
    SibAnnotation.SibData sd = null;
    RouterType routType = null; 
    ITC itc = null;
    MergedTrie<ITC> dstTrie = null;
    SrcGleaningNode node = null;
    boolean foundRTRAS = false;
    RouterAs newrtras = null;
    RouterInterface newri = null;

    if(!isIpV6Enabled) {
      // This changes the fields themselves, so V6 records stay filtered out for later calls on
      // this handle even if IPv6 is enabled then.
      this.srcCubeIdV6 = -1;
      this.dstCubeIdV6 = -1;
    }

    SibAnnotation.InterfaceData ifData = null;
    
    String ipv6 = null;
    while (br.next(dimension, measure)) {
      // Records from any other cube are skipped before any field is read.
      if(dimension.getCubeId() != srcCubeId && dimension.getCubeId() != dstCubeId && dimension.getCubeId() != srcCubeIdV6 && dimension.getCubeId() != dstCubeIdV6)
        continue;
      // Gleaning stores the exporter as router.
      router =  GLEANING_SRCDimension.ExporterId.getLong(dimension);
      // Reset on each record so values from one cube type never carry over into a record of the
      // other type.
      ip =  0L;
      intf =  0l;
      prefixLen =  0L;
      egressRouter =  0L;
      dstAS =  0L;
      count = 0L;
      ipv6 =  null;
      if(dimension.getCubeId() == srcCubeId || dimension.getCubeId() == dstCubeId) {
        ip =  GLEANING_SRCDimension.IP.getLong(dimension);
        intf =  GLEANING_SRCDimension.IF.getLong(dimension);
        prefixLen =  GLEANING_SRCDimension.PrefixLen.getLong(dimension);
        egressRouter =  GLEANING_SRCDimension.EgressRouter.getLong(dimension);
        dstAS =  GLEANING_SRCDimension.DstAs.getLong(dimension);
        count =  GLEANING_SRCMeasure.TTS_B.getLong(measure);
      }
      if(dimension.getCubeId() == srcCubeIdV6 || dimension.getCubeId() == dstCubeIdV6) {
        ipv6 =  GLEANING_SRC_IPV6Dimension.IPV6.getString(dimension);
        intf =  GLEANING_SRC_IPV6Dimension.IF.getLong(dimension);
        prefixLen =  GLEANING_SRC_IPV6Dimension.PrefixLen.getLong(dimension);
        egressRouter =  GLEANING_SRC_IPV6Dimension.EgressRouter.getLong(dimension);
        dstAS =  GLEANING_SRC_IPV6Dimension.DstAs.getLong(dimension);
        count =  GLEANING_SRC_IPV6Measure.TTS_B.getLong(measure);
      }
      // The IPv4 value is narrowed to the int the V4 trie methods take; V6 records leave it at 0.
      int IP = (int)ip;
      // Records with a zero count are dropped, so every stored count is nonzero.
      if(0 == count) continue;
      // Exporters missing from SibAnnotation.sibHash have no interface types, and their records
      // are ignored.
      sd = SibAnnotation.sibHash.get(router);
      ifData = null;
      if(sd != null) {
        if(dimension.getCubeId() != srcCubeId && dimension.getCubeId() != srcCubeIdV6)
          if(dimension.getCubeId() != dstCubeId && dimension.getCubeId() != dstCubeIdV6)
            continue;

        // An interface missing from the exporter's table counts as Unknown, which adds to maxcount
        // but to neither of the typed maximums.
        ifData = sd.intHash.get(intf);
        routType = RouterType.Unknown;
        if(ifData != null) routType = ifData.type;
        
        if(dimension.getCubeId() == srcCubeId || dimension.getCubeId() == srcCubeIdV6) {

          node = null;
          if(dimension.getCubeId() == srcCubeId) {
            // A node is reused only if the trie matches the full prefix length; a shorter covering
            // match gets a new node at this exact prefix.
            if(srcTrie.trieGetMatchedLength(IP,(byte)prefixLen) == prefixLen) {
              node = srcTrie.trieGetData(IP,(byte)prefixLen);
            }
            if(node == null) {
              node = new SrcGleaningNode();
              srcTrie.trieAddNode(IP,(byte)prefixLen,node);
            }
          }
          if(dimension.getCubeId() == srcCubeIdV6) {
            if(srcTrie.trieGetMatchedLength(IPv6Address.fromString(ipv6),(byte)prefixLen) == prefixLen) {
              node = srcTrie.trieGetData(IPv6Address.fromString(ipv6),(byte)prefixLen);
            }
            if(node == null) {
              node = new SrcGleaningNode();
              srcTrie.trieAddNode(IPv6Address.fromString(ipv6),(byte)prefixLen,node);
            }
          }

          foundRTRAS = false;
          // Finds the entry for this egress router and destination AS; the router field is a short
          // widened for the comparison.
          for(RouterAs rtras : node.rtrasList) {
            if(rtras.router != egressRouter || rtras.as != dstAS) continue;
            foundRTRAS = true;
            // For example, if an entry has max_count_c 50 and a customer-facing record comes from
            // router 3, interface 7 with count 80, riList gains (3,7,80) and the max fields become
            // 80, 3 and 7.
            if(routType == RouterType.CustomerFacing) {
              newri = new RouterInterface();
              newri.router = (short)router;
              newri.intf = (short)intf;
              newri.count = count;
              rtras.riList.add(newri);
              if(count > rtras.max_count_c) {
                rtras.max_count_c = count;
                rtras.max_rtr_c = (short)router;
                rtras.max_intf_c = (short)intf;
              }
            }
            if(routType == RouterType.PsudoCustomer) {
              if(count > rtras.max_count_n) {
                rtras.max_count_n = count;
                rtras.max_rtr_n = (short)router;
                rtras.max_intf_n = (short)intf;
              }
            }
            // maxcount tracks the highest count for this pair across all interface types.
            if(count > rtras.maxcount) rtras.maxcount = count;
            break;
          } 

          // A first record for this pair starts a new entry; only customer-facing records are
          // added to riList.
          if(!foundRTRAS) {
            newri = new RouterInterface();
            newri.router = (short)router;
            newri.intf = (short)intf;
            newri.count = count;
  
            newrtras = new RouterAs();
            newrtras.router =  (short)egressRouter;
            newrtras.as =  (int)dstAS;
            if(routType == RouterType.CustomerFacing) {
              newrtras.max_count_c = count;
              newrtras.max_rtr_c = (short)router;
              newrtras.max_intf_c = (short)intf;
              newrtras.riList.add(newri);
            }
            else if(routType == RouterType.PsudoCustomer) {
              newrtras.max_count_n = count;
              newrtras.max_rtr_n = (short)router;
              newrtras.max_intf_n = (short)intf;
            }
            newrtras.maxcount = count;
            node.rtrasList.add(newrtras);
          }
        }
        else if(dimension.getCubeId() == dstCubeId || dimension.getCubeId() == dstCubeIdV6){
          // Only customer-facing interfaces are stored as destination data.
          if(routType != RouterType.CustomerFacing) continue;
          // The hash key is the exporter id narrowed to short, so ids that narrow to the same
          // value share one trie.
          dstTrie = dstHash.get((short)router);
          // The first record for an exporter creates its trie, holding this single prefix.
          if(dstTrie == null){
            itc = new ITC();
            itc.interFace = (short)intf;
            itc.count = count;
            dstTrie = new MergedTrie<ITC>();
            if(dimension.getCubeId() == dstCubeId)
              dstTrie.trieAddNode(IP,(byte)prefixLen,itc);
            if(dimension.getCubeId() == dstCubeIdV6)
              dstTrie.trieAddNode(IPv6Address.fromString(ipv6),(byte)prefixLen,itc);
            dstHash.put((short)router, dstTrie);
          }
          else{
            itc = null;
            if(dimension.getCubeId() == dstCubeId)
            {
              // An exact prefix match is needed here as well; otherwise a new ITC is added at this
              // prefix.
              if(dstTrie.trieGetMatchedLength(IP,(byte)prefixLen) == prefixLen)
                itc = dstTrie.trieGetData(IP,(byte)prefixLen);
              if(itc == null) {
                itc = new ITC();
                itc.interFace = (short)intf;
                itc.count = count;
                dstTrie.trieAddNode(IP,(byte)prefixLen,itc);
              }
            }
            if(dimension.getCubeId() == dstCubeIdV6)
            {
              if(dstTrie.trieGetMatchedLength(IPv6Address.fromString(ipv6),(byte)prefixLen) == prefixLen)
                itc = dstTrie.trieGetData(IPv6Address.fromString(ipv6),(byte)prefixLen);
              if(itc == null) {
                itc = new ITC();
                itc.interFace = (short)intf;
                itc.count = count;
                dstTrie.trieAddNode(IPv6Address.fromString(ipv6),(byte)prefixLen,itc);
              }
            }
            // Keeps the interface with the largest count. For example, an existing ITC with
            // interface 4 and count 100 becomes interface 9 and count 250 when such a record
            // arrives. A newly made ITC already equals the record, so nothing changes for it.
            if(itc.count < count) {
              itc.interFace = (short)intf;
              itc.count = count;
            }
          }
        }    
      }
    }
    // Asks the JVM for a garbage collection once the reader is used up.
    System.gc();
  }

  /**
   * Prints the S lines for the V6 part of the source trie.
   */
  static class RouterAsV6 {
    public static void printV6(BufferedWriter wr, IPv6Address addr, byte len,
        RouterAs ras) throws Exception  {
      // Every line for this RouterAs starts with the prefix, egress router and AS. Math.abs is
      // applied to the prefix length before it is printed.
      String key =  new String("S "  + addr.toString() + "/" + Math.abs(len) + "," + ras.router + "," + ras.as);
      // Typed maximum lines are printed only when their count is nonzero, which holds only when
      // that interface type was seen.
      if(ras.max_count_c != 0){
        wr.write(key + ",CUSTOMERFACING ROUTER,INTERFACE WITH MAX COUNT:" + ras.max_rtr_c + "," + ras.max_intf_c + "," + ras.max_count_c);
        wr.newLine();
      }
      if(ras.max_count_n != 0) {
        wr.write(key + ",PSUDOCUSTOMER  ROUTER,INTERFACE WITH MAX COUNT:" + ras.max_rtr_n + "," + ras.max_intf_n + "," +  ras.max_count_n);
        wr.newLine();
      }
      // One line per customer-facing interface record, in the order the records were loaded.
      for(RouterInterface ri : ras.riList) {
        wr.write(key + "," + ri.router + "," + ri.intf + "," + ri.count);
        wr.newLine();
      }
    }
  }

}
