/*
 * Builds and persists two prefix-keyed indexes of traffic counts read from Hadoop sequence files
 * of DimensionSet/MeasureSet records. The directory and file loaders pass every record through the
 * reader-based loadSequenceFile. That method puts records of srcCubeId into srcTrie, which holds
 * per prefix a list of egress-router/AS pairs with ingress interface statistics. It puts records
 * of dstCubeId into dstHash, which holds per ingress router a trie with the top customer-facing
 * interface for each prefix. Interface types come from the static SibAnnotation.sibHash, and
 * records whose exporter is absent there are dropped. writeBinary and readBinary move both
 * structures through a stream, source part first, and printBinary dumps them as text.
 */
package com.welmerix.mapred.reflex.common.annotation;

import com.welmerix.hadoop.mapred.io.GSequenceFileReader;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.trie.IpVersionFour;
import com.welmerix.mapred.common.trie.Trie;
import com.welmerix.mapred.reflex.bizreflex.cube.GLEANING_SRCDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.GLEANING_SRCMeasure;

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

/*
 * Loads gleaning sequence files ; Contains methods to read and write the binary gleaning 
 */
public class GleaningHandle {

  

    /**
     * One static logger is shared by every instance, so setLogLevel in readBinary or
     * loadSequenceFile changes the level for all of them.
     */
    static Logger Logger = new Logger(GleaningHandle.class);

    /**
     * Keyed by IP address and prefix length; built lazily by loadSequenceFile or replaced
     * wholesale by readBinary.
     */
    Trie<SrcGleaningNode> srcTrie;
    /**
     * Maps an ingress router id, truncated to short, to a trie whose nodes each hold one ITC for a
     * prefix.
     */
    HashMap<Short,Trie<ITC>> dstHash;
    
    public static final int Int_Default = 0xFFFF ;
    /**
     * Placeholder router in RouterAs for the customer-facing and pseudo-customer maxima until a
     * record sets them.
     */
    public static final short Rout_Default = Short.MAX_VALUE ;
    /**
     * Records whose cube id matches neither srcCubeId nor dstCubeId are skipped during loading;
     * the -1 defaults are always overwritten by the constructors.
     */
    private int srcCubeId = -1; 
    private int dstCubeId = -1;

    
    /**
     * Selects GSequenceFileReader instead of the stock SequenceFile.Reader when loading a file by
     * path.
     */
    protected boolean useGSeqFileReader 	= false;
    
    
    /**
     * Uses the stock Hadoop sequence file reader.
     */
    public GleaningHandle(int srcCubeId , int dstcubeId ) {
        this.srcCubeId = srcCubeId;
        this.dstCubeId = dstcubeId;
        useGSeqFileReader = false;
        
    }
    
    public GleaningHandle(int srcCubeId , int dstcubeId , boolean useGSeqFileReader ) {
        this.srcCubeId = srcCubeId;
        this.dstCubeId = dstcubeId;
        this.useGSeqFileReader = useGSeqFileReader;
    }

 
    
    /**
     * Must read in the same order writeBinary writes: the source trie, then the destination hash.
     * Both deserializers replace the current structures rather than merging into them.
     */
    public void readBinary(DataInputStream in,String loglevel) throws IOException {
    	Logger.setLogLevel(loglevel);
        deSerializeSrcTrie(in);
        Logger.log(LogLevel.NOTICE, " Finished deserializing  Src gleaning");
        deserializeDstHash(in);
        // After both parts are read, any bytes still reported by available() mean the header
        // counts and the payload disagreed; this is only logged, not thrown.
        if (in.available() != 0){
        	Logger.log(LogLevel.ERROR,"Coulnt deserilize the gleaning completely ; Bytes left = ",in.available() );        	
        }else {
            Logger.log(LogLevel.NOTICE, "Finished deseializing Dst gleaning");
        }
       
    }
    
    /**
     * The format is the source trie block followed by the destination hash block, each prefixed by
     * an int count.
     */
    public void writeBinary(DataOutputStream out) throws IOException{
        serializeSrcTrie(out);
        serializeDstHash(out);
    }
    
    /**
     * Writes one line per populated node as "D addr/prefixLen,router,interface,count", with the
     * address printed as a signed decimal int.
     */
    void printDstHash(BufferedWriter wr) throws Exception {
        if (dstHash  == null)  {
            Logger.log(LogLevel.WARNING, " Dst Hash is null ");
            return ; 
        }
        
        // HashMap iteration order decides the order in which routers appear in the output.
        for (short rtr : dstHash.keySet()){
            
            Trie<ITC> trie = dstHash.get(rtr);
            if (trie == null || trie.getRoot()== null )   continue;
            
            // Breadth-first walk from the root; nodes without data are interior trie nodes and
            // only contribute their children.
            LinkedList<IpVersionFour<ITC>> queue = new LinkedList<IpVersionFour<ITC>>();
            queue.add(trie.getRoot());
            
            while (!queue.isEmpty()){
                
                IpVersionFour<ITC> trieNode = queue.pollFirst();
                if (trieNode.data != null)  {
                    wr.write("D " + trieNode.addr+ "/" + trieNode.prefixLen + "," + rtr + "," + trieNode.data.interFace + "," + trieNode.data.count);
                    wr.newLine();
                }
                if (trieNode.left != null) queue.add(trieNode.left );
                if (trieNode.right != null) queue.add(trieNode.right );
            }
        }

    }
    
    
    /**
     * A null hash is written as a zero count so the reader still finds a well-formed block.
     */
    void serializeDstHash(DataOutputStream out) throws IOException{
        
        int numOfDstTries  = 0;
        if (dstHash  == null)  {
            Logger.log(LogLevel.ERROR, "Dst Trie is null");
        }else {
             numOfDstTries  = dstHash.size();
        }
        out.writeInt(numOfDstTries);
        Logger.log(LogLevel.NOTICE, " Number of DstTries is ( serilizing ) ",numOfDstTries);
        if (numOfDstTries == 0) return;
        
        // Each entry is a short router id followed by that router's trie block.
        for (short rtr : dstHash.keySet()){
            out.writeShort(rtr);
            serializeDstTrie(dstHash.get(rtr),out);
        }
    }
    
    /**
     * When no bytes remain, an empty map is kept; this lets a stream that ends after the source
     * block still load.
     */
    void deserializeDstHash(DataInputStream in) throws IOException{
        dstHash = new HashMap<Short,Trie<ITC>>();
        if (in.available() == 0)   {
            Logger.log(LogLevel.ERROR, "Dst Trie is empty");
            return; 
        }

        // Reads exactly the count written by serializeDstHash; each of those entries consumes a
        // short and a full trie block.
        int numOfDstTrie  = in.readInt();
        Logger.log(LogLevel.NOTICE, " Number of DstTries  ( deserializing ) ",numOfDstTrie);
        for (int i=1; i<=numOfDstTrie;i++){
            short router = in.readShort();
            Trie<ITC> dstTrie = deSerializeDstTrie(in);
            dstHash.put(router, dstTrie);
        }
    }

    /**
     * Block layout: an int node count, then for each populated node its address/prefix followed by
     * a 2-byte interface and an 8-byte count.
     */
    void serializeDstTrie(Trie<ITC> dstTrie , DataOutputStream out) throws IOException{
        
        LinkedList<IpVersionFour<ITC>> queue = new LinkedList<IpVersionFour<ITC>>();
        
        // The reader loops on this header value, so it must equal the number of nodes the walk
        // below actually writes.
        int numOfTrieNodes = dstTrie.getValidNodeCount();
        out.writeInt(numOfTrieNodes);
        queue.add(dstTrie.getRoot());

        int checkCount = 0;
        while (!queue.isEmpty()){

            IpVersionFour<ITC> trieNode = queue.pollFirst();
            // Breadth-first order emits shorter prefixes before longer ones, so on reload a
            // covering prefix is inserted before the prefixes beneath it.
            if (trieNode.data != null) {

                trieNode.serizlizeIp(out);
                trieNode.data.serialize(out);
                checkCount++;
            }

            if (trieNode.left != null) queue.add(trieNode.left );
            if (trieNode.right != null) queue.add(trieNode.right );
        }
        
        // A mismatch is only logged; the header already written stays in the stream.
        if (checkCount != numOfTrieNodes) Logger.log(LogLevel.ERROR,  " Serilization issue DstTrie; Mismatching in actual trie node count vs  tire count api : ",numOfTrieNodes, " " , checkCount);

    }
    
    Trie<ITC> deSerializeDstTrie(DataInputStream in) throws IOException{
        Trie<ITC> dstTrie = new Trie<ITC>();
        int numOfTrieNodes = in.readInt();
        // Reused as a scratch holder for each node's address and prefix length only; its data slot
        // is never filled.
        IpVersionFour<ArrayList<ITC>> node = new IpVersionFour<ArrayList<ITC>>();


        for(int i=1; i<=numOfTrieNodes; i++ ){ 
            
            node.deSerializeIp(in);
            ITC data = new ITC();
            data.deserialize(in);
            
            // Rebuilds the trie by insertion, so its internal shape comes from the insert logic,
            // not from the stream.
            dstTrie.trieAddNodeDirectPrefix(node.addr, node.prefixLen, data);
        }

        return dstTrie;
    }




    /**
     * Emits "S" lines through SrcGleaningNode.print; the log text says serializing although
     * nothing is written to a stream here.
     */
    void printSrcTrie(BufferedWriter wr) throws Exception {
    	
    	 if (srcTrie  == null)  {
             Logger.log(LogLevel.WARNING, " Src Trie is null ");
             return ; 
         }
        
        // An empty trie writes no lines at all.
        int numOfTrieNodes = srcTrie.getValidNodeCount();
       Logger.log(LogLevel.NOTICE, " Number of Src Trie Nodes  ( serializing) ",numOfTrieNodes);
       if (numOfTrieNodes == 0) return;
       
       
       LinkedList<IpVersionFour<SrcGleaningNode>> queue = new LinkedList<IpVersionFour<SrcGleaningNode>>();
       queue.add(srcTrie.getRoot());
       while (!queue.isEmpty()){

           IpVersionFour<SrcGleaningNode> node = queue.pollFirst();         

           if (node.data != null) {
        	   node.data.print(wr, node.addr,node.prefixLen );
           }

         
           if (node.left != null) queue.add(node.left );
           if (node.right != null) queue.add(node.right );
       }
       
    }
    
    /**
     * Replaces any existing source trie; with no bytes left it keeps an empty trie and reads
     * nothing, which also leaves the destination part empty.
     */
    void deSerializeSrcTrie(DataInputStream in) throws IOException{
        
        srcTrie = new Trie<SrcGleaningNode>();
        if (in.available() == 0)   {
            Logger.log(LogLevel.ERROR, "Src Trie is empty");
            return; 
        }
        
        int numOfTrieNodes = in.readInt();
        // Scratch holder for address and prefix length, reused for every node read.
        IpVersionFour<SrcGleaningNode> node = new IpVersionFour<SrcGleaningNode>();
        
    
        Logger.log(LogLevel.NOTICE, " Number of Src Trie Nodes  ( deserializing) ",numOfTrieNodes);
        
        for(int i=1; i<=numOfTrieNodes; i++ ){ 
            
            node.deSerializeIp(in);
            SrcGleaningNode data = new SrcGleaningNode();
            data.deserialize(in);

            // Each stored node receives a fresh SrcGleaningNode, so nodes never share data.
            srcTrie.trieAddNodeDirectPrefix(node.addr, node.prefixLen, data);
            
        }
    }
    
    
    
    /**
     * A null trie is written as a zero count; the count is always written, so readBinary can rely
     * on it being present.
     */
    void serializeSrcTrie(DataOutputStream out) throws IOException{
        
    	int numOfTrieNodes = 0;
        if (srcTrie  == null)  {
            Logger.log(LogLevel.ERROR, " Src Trie is null ");
        }else{
             numOfTrieNodes = srcTrie.getValidNodeCount();
        }
        
        LinkedList<IpVersionFour<SrcGleaningNode>> queue = new LinkedList<IpVersionFour<SrcGleaningNode>>();
        Logger.log(LogLevel.NOTICE, " Number of Src Trie Nodes  ( serializing) ",numOfTrieNodes);
        
        out.writeInt(numOfTrieNodes);
        // Skipping the walk here also avoids calling getRoot on a null trie.
        if (numOfTrieNodes == 0) return;
        
        queue.add(srcTrie.getRoot());
        int checkCount = 0;
        while (!queue.isEmpty()){
            
            IpVersionFour<SrcGleaningNode> node = queue.pollFirst();         
            
            if (node.data != null) {
                
                node.serizlizeIp(out);
                node.data.serialize(out);
                checkCount++;
            }
            
            if (node.left != null) queue.add(node.left );
            if (node.right != null) queue.add(node.right );
        }

        // As with the destination trie, the reader trusts the header count, so a logged mismatch
        // means the reloaded stream will be misaligned.
        if (checkCount != numOfTrieNodes) Logger.log(LogLevel.ERROR,  " Serilization issue SrcTrie ; Mismatching in trie node count ; from tire count api ", numOfTrieNodes  , ", while serilizaing ",  checkCount);
        
    }
    

    /**
     * Data kept at one source prefix: one RouterAs per distinct pair of egress router and
     * destination AS seen for that prefix.
     */
    static class SrcGleaningNode {

        ArrayList<RouterAs> rtrasList;

        public SrcGleaningNode() {
            rtrasList = new ArrayList<RouterAs>();

        }

        
        
        /**
         * Appends to the existing list rather than replacing it; the constructor provides the
         * empty list this relies on.
         */
        public void deserialize(DataInputStream in) throws IOException{
        	
        	int listSize = in.readInt();
			for(int i = 1 ;i <= listSize ;i++){
			    RouterAs rtrAs = new RouterAs();
			    rtrAs.deserialize(in);
			    rtrasList.add(rtrAs);        	
			}

        }
        
        /**
         * Layout: an int entry count followed by each RouterAs block in list order.
         */
        public void serialize(DataOutputStream out) throws IOException{

            out.writeInt(rtrasList.size());    
            for (RouterAs rtrAs: rtrasList)
                rtrAs.serialize(out);
            
        }
        
        public void print(BufferedWriter wr,int addr,byte prefixLen) throws Exception{
            
           if (rtrasList == null) return;
           
           for(RouterAs rtrAs : rtrasList){
                rtrAs.print(wr, addr, prefixLen);
            }
            
        }

    }
    
    /**
     * Statistics for one egress router and destination AS under a prefix. Fields ending in _c
     * track the customer-facing ingress router and interface with the largest count. Fields ending
     * in _n do the same for pseudo-customer interfaces. maxcount is the largest count of any type.
     */
    static class RouterAs {
        short router;
        int as;
        
        short max_rtr_c ; 
        short max_intf_c;
        long max_count_c;
        
        short max_rtr_n ;
        short max_intf_n;
        long max_count_n;
        
        long maxcount;
        
        /**
         * Holds only records from customer-facing interfaces; pseudo-customer and other records
         * update the maxima but add no entry here.
         */
        ArrayList<RouterInterface> riList;
        
        /**
         * An interface of -1 and a count of 0 mark a maximum that no record has set yet; print
         * relies on the zero count to omit it.
         */
        public RouterAs(){
            
            riList = new ArrayList<RouterInterface>();
            max_rtr_c = GleaningHandle.Rout_Default;
            max_intf_c = -1;

            max_count_c = 0;
            
            max_rtr_n = GleaningHandle.Rout_Default;
            max_intf_n = -1;

            max_count_n = 0;
            maxcount =0;
        }

        /**
         * Field order differs from the declaration order, with maxcount third, and must stay in
         * step with serialize.
         */
        public void deserialize(DataInputStream in) throws IOException{
            
            router  = in.readShort();
            as = in.readInt();
            maxcount = in.readLong();
            
            max_rtr_c = in.readShort();
            max_intf_c = in.readShort();
            max_count_c = in.readLong();
            
            max_rtr_n = in.readShort();
            max_intf_n = in.readShort();
            max_count_n = in.readLong();
            
            // Replaces the list outright, so entries made by the constructor are discarded.
            riList = new ArrayList<RouterInterface>();
            int listSize = in.readInt();

            for(int i = 1 ;i <= listSize ;i++){
                RouterInterface ri = new RouterInterface();
                ri.deserialize(in);
                riList.add(ri);        	
            }
            
        }
        
        /**
         * Fixed part is 2+4+8+(2+2+8)*2 = 38 bytes, followed by an int list size and 12 bytes per
         * RouterInterface.
         */
        public void serialize(DataOutputStream out) throws IOException{
            
            out.writeShort(router);
            out.writeInt(as);
            out.writeLong(maxcount);
            
            out.writeShort(max_rtr_c);
            out.writeShort(max_intf_c);
            out.writeLong(max_count_c);
            
            out.writeShort(max_rtr_n);
            out.writeShort(max_intf_n);
            out.writeLong(max_count_n);
            
            out.writeInt(riList.size());

            for (RouterInterface ri : riList)
                ri.serialize(out);
            
        }
        
        /**
         * Every line starts with "S addr/len,router,as". The two maximum lines are written only
         * when their count is non-zero, followed by one line per recorded interface.
         */
        public void print(BufferedWriter wr,int addr , byte len) throws Exception{
            
            String key = new String( "S " + addr+"/"+len+","+ router   + "," + as );
            
            if (max_count_c != 0){
                wr.write(key +",CUSTOMERFACING ROUTER,INTERFACE WITH MAX COUNT:" + max_rtr_c +"," +max_intf_c+"," + max_count_c );
                wr.newLine();
            }
            
            if (max_count_n != 0){
               wr.write(key+ ",PSUDOCUSTOMER  ROUTER,INTERFACE WITH MAX COUNT:"+max_rtr_n +"," +max_intf_n+"," +max_count_n );
               wr.newLine();
           }
            
            for (RouterInterface ri : riList){
                 wr.write(key + "," + ri.router+ ","+ri.intf+","+ri.count);
                 wr.newLine();
            }

        }
        
    }
    

    /**
     * One ingress router, interface and byte count observation; each serializes to exactly 12
     * bytes.
     */
    static class RouterInterface {
        short router;
        short intf;
        long count;
        
         public void deserialize(DataInputStream in) throws IOException{

            router = in.readShort();
            intf = in.readShort();
            count = in.readLong();

            
        }
        
        public void serialize(DataOutputStream out) throws IOException{
            
            out.writeShort(router);
            out.writeShort(intf);
            out.writeLong(count);
            
        }

    }

    /**
     * Best interface for a prefix in a destination trie and its count; 10 bytes on the wire.
     */
    static class ITC {

        short interFace;
        long count;

        public void serialize(DataOutputStream out) throws IOException{
            out.writeShort(interFace);
            out.writeLong(count);
        }

        public void deserialize(DataInputStream in) throws IOException{
            interFace = in.readShort();
            count = in.readLong();
        }

    }
    

    
	/**
	 * Loads every plain file in the directory that passes the filter into the same structures, so
	 * results accumulate across files.
	 */
	public void loadSequenceDir(String path, PathFilter filter,
			Configuration config) throws Exception {
		  
			FileSystem fs = FileSystem.get(config);
		    Path dir = new Path(path);
		    
		    // A path that is a file rather than a directory is logged and nothing is loaded.
		    if (!fs.getFileStatus(dir).isDir()) {
		    	Logger.log(LogLevel.ERROR, path ," is not a directory ");
		    	return ;
		    }
		    
		    FileStatus[] fsa = fs.listStatus(dir,filter);
		    
		    for  (FileStatus f : fsa){
		    	
		    	// Subdirectories are skipped; there is no recursion.
		    	if (f.isDir()) {
		    		
		    	}else{
		    		
				    // Names starting with an underscore, such as Hadoop's job marker files, are
				    // skipped.
				    if (f.getPath().getName().charAt(0) == '_'){
				    	Logger.log(LogLevel.ERROR, "Ignoring File ", f.getPath() );	
				    }else{
				    	// Only IOException is caught per file, so one bad file is skipped while
				    	// other exception types abort the whole directory.
				    	try{
				    		loadSequenceFile( f.getPath() ,  config)	;
				    	} catch(IOException e){
				    		Logger.log(LogLevel.ERROR, " Exception while loading file ", f.getPath() , " . Ignoring this file \n"  + e);						    		
				    	 }
				    }	    			    			    		
		    		
		    	}
	 	    
		    }
		
	}
	
	
	/**
	 * Same behaviour as the filtered variant, but every entry of the directory is considered.
	 */
	public void loadSequenceDir(String path,
			Configuration config) throws Exception {
		
		  FileSystem fs = FileSystem.get(config);
		  Path dir = new Path(path);
		    
		  if (!fs.getFileStatus(dir).isDir()) {
			  Logger.log(LogLevel.ERROR, path ," is not a directory ");
			  return ;
		  }
		  FileStatus[] fsa = fs.listStatus(dir);
		    
		  for  (FileStatus f : fsa){
		    	
			  if (f.isDir()) {
		    		
			  }else{
		    		
				  if (f.getPath().getName().charAt(0) == '_'){
					  Logger.log(LogLevel.ERROR, "Ignoring File ", f.getPath() );  	
				  }else{
					  try{
				    		loadSequenceFile( f.getPath() ,  config)	;
				    		}  catch(IOException e){
				    		Logger.log(LogLevel.ERROR, " Exception while loading file ", f.getPath() , " . Ignoring this file \n"  + e);						    		
				    	 }
			    	 }	    			    			    		
		    		
			 	}	     
		   }

	}
	
	
	
    /**
     * Writes to the local file system through FileOutputStream in the platform default charset,
     * overwriting any existing file.
     */
    public void printBinary(String s) throws Exception {
        BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(s)));
        printBinary(wr);
        wr.close();
           }
    
    /**
     * Source lines ("S ...") come first, then destination lines ("D ...").
     */
    public void printBinary(BufferedWriter wr ) throws Exception {
        printSrcTrie(wr);
        printDstHash(wr);
    }

	
	
	public void loadSequenceFile(String file,Configuration config) throws Exception{
		
		// The string must parse as a URI, so it needs URI escaping; a syntax error surfaces as an
		// exception.
		Path inputPath = new Path(new URI(file));
		loadSequenceFile(inputPath, config);
	}
	
	public void loadSequenceFile(Path inputPath ,Configuration config) throws Exception{
    
        
		SequenceFile.Reader reader = null;
		// Both readers are used through the SequenceFile.Reader interface; only construction
		// differs.
		if (useGSeqFileReader) {
			reader = new GSequenceFileReader(FileSystem.get(config), inputPath, config);
		}
		else {
			reader = new SequenceFile.Reader(FileSystem.get(config), inputPath, config);
		}
        Date date = new Date();
        Logger.log(LogLevel.NOTICE,"Start loading the Gleaning file "+inputPath +" at "+ date.toString());
        // Passing "NOTICE" resets the shared log level on every file load.
        loadSequenceFile(reader,"NOTICE");
        date = new Date();
        Logger.log(LogLevel.NOTICE,"Finished loading the Gleaning file "+inputPath +" at "+ date.toString());		
       reader.close();
       
	}

	
    /**
     * Core loader. It merges every record of the reader into the existing structures, so
     * successive calls add to the data rather than replacing it.
     */
    public void loadSequenceFile(SequenceFile.Reader br,String loglevel) throws IOException {
         Logger.setLogLevel(loglevel);
         // Created only when absent, which is what lets several files accumulate into one trie and
         // one hash.
         if (srcTrie == null)
        	 srcTrie = new Trie<SrcGleaningNode>();
        if (dstHash == null)
        	 dstHash = new HashMap<Short,Trie<ITC>>();
         
        // One key and value object are reused, and each call to next refills them.
        DimensionSet dimension = new DimensionSet();
        MeasureSet measure = new MeasureSet();
        
        while (br.next(dimension, measure)) {
            // Both cubes are decoded with the GLEANING_SRC dimension layout below, so their
            // records must share that layout.
            if (dimension.getCubeId() != srcCubeId && dimension.getCubeId() != dstCubeId) continue;


            long router = GLEANING_SRCDimension.ExporterId.getLong(dimension);
            long ip = GLEANING_SRCDimension.IP.getLong(dimension);
            long intf = GLEANING_SRCDimension.IF.getLong(dimension);
            long  prefixLen = GLEANING_SRCDimension.PrefixLen.getLong(dimension);
            long   egressRouter = GLEANING_SRCDimension.EgressRouter.getLong(dimension);
            long  dstAS = GLEANING_SRCDimension.DstAs.getLong(dimension);
            

            // Records whose TTS_B measure is zero are dropped before any lookup.
            long count = GLEANING_SRCMeasure.TTS_B.getLong(measure);


            // Only the low 32 bits of the IP dimension are kept as the trie key.
            int IP = (int) ip ;
          
            if (0 == count){
                continue;
                }
          
            // An exporter with no entry in the static sibHash causes the record to be ignored
            // entirely, for both cubes.
            SibAnnotation.SibData sd = SibAnnotation.sibHash.get(router) ;
            SibAnnotation.InterfaceData ifData = null;
            RouterType  routType = null; 

            
            if (sd != null){
                
                // Source records: an interface absent from the router's table counts as Unknown,
                // which still updates maxcount but neither maximum.
                if     (dimension.getCubeId() == srcCubeId){

                    ifData = sd.intHash.get(intf);
                    routType = RouterType.Unknown;
                    if (ifData != null)  routType = ifData.type;

                    //look up the prefix in the trie
                    SrcGleaningNode node = null;
                    
                    if (srcTrie.trieGetMatchedLengthDirectPrefix(IP,(byte)prefixLen) ==  prefixLen)
                                 node = srcTrie.trieGetDataDirectPrefix(IP, (byte)prefixLen);

                      //already not in the trie create new node
                    if ( node  == null){ 
                        node = new SrcGleaningNode();
                        srcTrie.trieAddNodeDirectPrefix(IP,(byte) prefixLen, node);
                    }
                    
                    //now to loop through and find the router as pair
                    boolean foundRTRAS = false;
                    
                    // Linear search for the entry with the same egress router and destination AS;
                    // at most one is expected, since new ones are added only when none matched.
                    for (RouterAs rtras : node.rtrasList){
                        
                        if (rtras.router == egressRouter){
                            if ( rtras.as == dstAS){

                                foundRTRAS = true;
                                // Customer-facing records are appended to riList, and the maximum
                                // moves only on a strictly larger count, so ties keep the first
                                // interface seen. For counts 5, 5, 7, the maximum goes 5 (first),
                                // stays, then 7.
                                if (routType == RouterType.CustomerFacing){

                                    RouterInterface newri = new RouterInterface();
                                    newri.router = (short)router;
                                    newri.intf = (short)intf;
                                    newri.count = count;
                                    rtras.riList.add(newri);

                                    if ( count >  rtras.max_count_c ) {
                                        rtras.max_count_c  = count;
                                        rtras.max_rtr_c  = (short) router;
                                        rtras.max_intf_c  = (short)intf;                                    
                                    }
                                } 
                                    // Pseudo-customer records only compete for the _n maximum;
                                    // they leave riList unchanged.
                                    if (routType == RouterType.PsudoCustomer){


                                        if ( count >  rtras.max_count_n ) {
                                            rtras.max_count_n  = count;
                                            rtras.max_rtr_n  = (short)router;
                                            rtras.max_intf_n  = (short)intf;                                    
                                            }
                                        }
                                      // maxcount tracks the largest single record count for the
                                      // pair regardless of interface type, not a sum.
                                      if (count > rtras.maxcount) rtras.maxcount = count;
                                        
                                    break;
                                }
                            }
                        }
                        
                        // First record for this egress router and AS under the prefix: a new entry
                        // is seeded with this record's count as its only maximum.
                        if (!foundRTRAS ){
                            
                            RouterInterface newri = new RouterInterface();
                            newri.router = (short)router;
                            newri.intf = (short)intf;
                            newri.count = count;
                            
                            RouterAs newrtras = new RouterAs();
                            newrtras.router = (short)egressRouter;
                            newrtras.as = (int) dstAS;
                            
                            // Only a customer-facing record gets a riList entry. An Unknown type
                            // leaves both maxima at their defaults and sets maxcount alone.
                            if (routType == RouterType.CustomerFacing){
                                
                                newrtras.max_count_c = count;
                                newrtras.max_rtr_c = (short)router;
                                newrtras.max_intf_c = (short)intf ;
                                newrtras.riList.add(newri);
                                
                            }else  if (routType == RouterType.PsudoCustomer){
                                
                                newrtras.max_count_n = count;
                                newrtras.max_rtr_n = (short)router;
                                newrtras.max_intf_n = (short)intf ;
                            }
                            
                            newrtras.maxcount = count;    
                            
                            node.rtrasList.add(newrtras);
                            
                        }
                }else
                    if         (dimension.getCubeId() == dstCubeId){
                        
                        // Destination records: only interfaces known to be customer-facing are
                        // kept; every other record is skipped.
                        ifData =  sd.intHash.get(intf);
                        routType = RouterType.Unknown;
                        if (ifData != null)
                         routType = ifData.type;
                        if ( (ifData == null) || (ifData.type != RouterType.CustomerFacing)) continue;
                        // Tries are keyed by the exporter router cast to short, so ids that share
                        // the low 16 bits share one trie.
                        Trie<ITC> dstTrie = dstHash.get((short)router);
                        
                        // First record for this router creates its trie with this prefix as the
                        // only node.
                        if (dstTrie == null){
                            ITC itc = new ITC();
                            itc.interFace = (short) intf;
                            itc.count = count;
                            dstTrie = new Trie<ITC>();
                            dstTrie.trieAddNodeDirectPrefix(IP, (byte)prefixLen, itc);
                            dstHash.put((short)router,dstTrie);
                            continue;
                        }

                        ITC itc = null;
                        // As in the source branch, only an exact prefix-length match reuses an
                        // existing ITC.
                        if (dstTrie.trieGetMatchedLengthDirectPrefix( IP ,(byte) prefixLen) ==  prefixLen)
                                     itc = dstTrie.trieGetDataDirectPrefix(IP, (byte)prefixLen);


                          //already not in the trie create new node
                        if ( itc  == null){ 

                            itc = new ITC();
                            itc.interFace = (short) intf;
                            itc.count = count;
                            
                            dstTrie.trieAddNodeDirectPrefix(IP, (byte)prefixLen, itc);
                            continue;
                            }
                        
                            // Each prefix keeps the single interface with the strictly largest
                            // count. With intf 3 at 10, then intf 7 at 25, then intf 9 at 25, the
                            // ITC ends as interface 7 with 25.
                            if (itc.count < count) {
                                itc.interFace = (short)intf;
                                itc.count = count;
                            }
                        
                    }
            }
                    
        }
        // Only a request for garbage collection after a load; the JVM may ignore it.
        System.gc();
       
}
    
    
    
}
