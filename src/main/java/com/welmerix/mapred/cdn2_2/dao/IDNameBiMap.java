/*
 * Caches, for each StringNameType, a two-way mapping between names and integer IDs, filled from
 * the persistence service through pooled adapters. Public lookups hold the static read lock. On a
 * miss, loadData trades the read lock for the write lock, fetches the type's whole mapping,
 * replaces both maps, and takes the read lock back before returning. Callers of loadData must
 * therefore hold the read lock exactly once. For an unknown name, getID first asks the service to
 * create an ID, then reloads and retries once. SNT_NONE bypasses the cache, and the ID is simply
 * the number.
 */
package com.welmerix.mapred.cdn2_2.dao;

import com.welmerix.mapred.cdn2_2.job.LogLevel;
import com.welmerix.mapred.cdn2_2.job.Logger;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import netreflex.messages.StringNameType;

public class IDNameBiMap {
    	
	/**
	 * One static lock guards both maps for the single shared instance.
	 */
	private static final ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
	private static final IDNameBiMap instance = new IDNameBiMap();
	
	/**
	 * Kept as mirror images of each other, because populateMap always replaces both for a type
	 * together.
	 */
	private EnumMap<StringNameType, LinkedHashMap<String, Integer>> nameIdMap;
	private EnumMap<StringNameType, LinkedHashMap<Integer, String>> idNameMap;
    
	protected IDNameBiMap(){
		nameIdMap = new EnumMap<StringNameType, LinkedHashMap<String,Integer>>(StringNameType.class);
		idNameMap = new EnumMap<StringNameType, LinkedHashMap<Integer,String>>(StringNameType.class);
	}

	/**
	 * Folds the bytes big-endian into an int, for example {0x01, 0x02} gives 0x0102 = 258. The
	 * mask stops a negative byte from sign-extending over the higher bits. When there are more
	 * than four bytes, the earliest ones are shifted out.
	 */
	public static int packBytes(byte[] bytes)
	{
		int val = 0;
		for (int i = 0; i < bytes.length; i++) {
			val <<= 8;
			val |= bytes[i] & 0xff;
		}
		return val;
	}
	
	/**
	 * Reverses packBytes for four bytes, most significant first: 258 becomes {0, 0, 1, 2}.
	 */
	public static byte[] unpackBytes(int bytes)
	{
		return new byte[] { (byte)((bytes >>> 24) & 0xff),(byte)((bytes >>> 16) & 0xff), (byte)((bytes >>> 8) & 0xff), (byte)((bytes >>> 0) & 0xff)}; 
	}
	
	/**
	 * Loads the type when its map is missing or empty. If the service returns an empty map, every
	 * call reloads it again and returns an empty array.
	 */
	public Integer[] getAllIDs(StringNameType typeId){
		
		LinkedHashMap<Integer,String> map = idNameMap.get(typeId);		
		if(null == map || map.size() == 0){
			try {
	        	// The read lock must be held before loadData is called, because loadData starts by
	        	// releasing it.
	        	readWriteLock.readLock().lock();
				loadData(typeId);
			} finally{
				readWriteLock.readLock().unlock();
			}				
		}					
		map = idNameMap.get(typeId);		
		Integer[] ids = new Integer[0];
		if(null == map.keySet() || map.keySet().size() == 0)
		{
			return ids;
		}
		// Because the passed array has length zero, toArray allocates a new array of the right
		// size in the map's insertion order.
		ids = map.keySet( ).toArray(ids);
		return ids;
								
	}

		
	public String[] getAllNames(StringNameType typeId){

		LinkedHashMap<String,Integer> map = nameIdMap.get(typeId);		
		if(null == map || map.size() == 0){
			try {
				Logger.log(LogLevel.DEBUG, "data is null in cache: Calling load data with typeID " + typeId);
	        	readWriteLock.readLock().lock();
				loadData(typeId);
			} finally{
				readWriteLock.readLock().unlock();
			}				
		}			
		Logger.log(LogLevel.DEBUG, "data is not null in cache: returning " + typeId);
		map = nameIdMap.get(typeId);		
		String[] names = new String[0];
		if(null == map.keySet() || map.keySet().size() == 0)
		{
			return names;
		}
		names = map.keySet( ).toArray(names);
		Logger.log(LogLevel.DEBUG, "Names: " + names.toString());
		return names;
								
	}
	
/**
 * A retry value of 1 allows a single reload. The recursive call passes 0, so a second miss throws
 * StringIdLookupFailure.
 */
private String getName(StringNameType typeId, int id, int retry) throws StringIdLookupFailure {
		
		if(typeId == StringNameType.SNT_NONE){
			// For SNT_NONE the name is just the ID in decimal, so 42 becomes "42".
			return String.valueOf(id);
		}
		
		LinkedHashMap<Integer,String> map = idNameMap.get(typeId);		
		
		if(null == map)
		{
			if(retry == 1){
				// This runs under the read lock taken by the public getName, which loadData
				// releases and then takes again.
				loadData(typeId);
				retry = 0;
				return getName(typeId, id, retry);
			}else{
				throw new StringIdLookupFailure(id, typeId);	
			}			
		}		
		
		String name = map.get(id);
		if(null == name){
			if(retry == 1){
				loadData(typeId);
				retry = 0;
				return getName(typeId, id, retry);
			}else{
				throw new StringIdLookupFailure(id, typeId);	
			}
		}
		return name;				
	}
	
	public String getName(StringNameType typeId, int id) throws StringIdLookupFailure {
		
		try {
        	readWriteLock.readLock().lock();
			return getName(typeId, id, 1);
		} finally{
			readWriteLock.readLock().unlock();
		}
	}
	
	/**
	 * Works like getName, except that a missing name is first registered with the service so that
	 * the reload can find it.
	 */
	private int getID(StringNameType typeId, String name, int retry) throws StringIdLookupFailure {
		
		if(typeId == StringNameType.SNT_NONE){
			try {
				// For SNT_NONE the name must be a decimal integer, so "abc" fails with "Name
				// lookup failureabc,SNT_NONE".
				return Integer.parseInt(name);
			} catch(NumberFormatException nfe) {						
				throw new StringIdLookupFailure(name, typeId);	
			}
		}
		
		LinkedHashMap<String,Integer> map = nameIdMap.get(typeId);
		if(null == map){
			if(retry == 1){
				// The returned map is ignored; the new ID is picked up only through the reload
				// that follows.
				generateAndPersistString2IdMapping(typeId, name);
				loadData(typeId);
				retry = 0;
				return getID(typeId, name, retry);
			}else{
				throw new StringIdLookupFailure(name, typeId);			
			}						
		}							
		// The Integer is unboxed to int when returned.
		Integer i = map.get(name);		
		if(null == i){
			generateAndPersistString2IdMapping(typeId, name);
			if(retry == 1){
				loadData(typeId);
				retry = 0;
				return getID(typeId, name, retry);
			}else{
				throw new StringIdLookupFailure(name, typeId);			
			}						
		}
		return i;		
		
}
	
	public int getID(StringNameType typeId, String name) throws StringIdLookupFailure {
				
		try {
        	readWriteLock.readLock().lock();
			return getID(typeId, name, 1);
		} finally{
			readWriteLock.readLock().unlock();
		}
		
	}
	
	public static IDNameBiMap getInstance(){
		return instance;
	}
	
	/**
	 * Builds fresh maps and replaces the old ones, in the iteration order of the service's map. If
	 * two IDs share a name, the later entry wins in the name-to-ID map.
	 */
	private void populateMap(StringNameType typeId, Map<Integer,String> map){
		LinkedHashMap<Integer,String> idName = new LinkedHashMap<Integer, String>();
		LinkedHashMap<String,Integer> nameId = new LinkedHashMap<String, Integer>();
		Set<Map.Entry<Integer,String>> data = map.entrySet();
		for(Map.Entry<Integer,String> entry : data){
			idName.put(entry.getKey(), entry.getValue());
			nameId.put(entry.getValue(), entry.getKey());
		}				
		nameIdMap.put(typeId, nameId);
		idNameMap.put(typeId, idName);
	}
	
	public Map<Integer, String> retrieveId2StringMapping(StringNameType typeId, List<Integer> ids){
		// The adapter is returned in finally, so it goes back to the pool even when the remote
		// call throws.
		BaseAdapter communicationLayerAdapter = BaseAdapter.borrowConnection();	
		try {
			return communicationLayerAdapter.retrieveId2StringMapping(typeId, ids);				
		} finally{
			communicationLayerAdapter.returnConnection();	
		}
	
	}
	
	public Map<String, Integer> generateAndPersistString2IdMapping(StringNameType typeId, String name){
		BaseAdapter communicationLayerAdapter = BaseAdapter.borrowConnection();	
		try {
			return communicationLayerAdapter.generateAndPersistString2IdMapping(typeId, name);				
		} finally{
			communicationLayerAdapter.returnConnection();	
		}
	
	}

	//This method is used to load data for a specific StringNameType
	private void loadData(StringNameType typeId){
		
		//First thing we need to do is unlock the readLock, then we can go into load data
		//locking with writeLock
		readWriteLock.readLock().unlock();
        // Between releasing the read lock and getting the write lock, another thread may reload
        // the same type. The write lock waits for all other readers to finish.
        readWriteLock.writeLock().lock(); 
        
        try{
        	Logger.log(LogLevel.DEBUG, "Inside load data");
			// An empty ID list is sent, and whatever map comes back replaces this type's maps
			// entirely.
			List<Integer> list = new LinkedList<Integer>();
			Logger.log(LogLevel.DEBUG, "Inside load data before calling retrieveId2StringMapping typeId: " + typeId +" list size " + list.size());
	    	Map<Integer,String> map = this.retrieveId2StringMapping(typeId, list);
	    	Logger.log(LogLevel.DEBUG, "Got Map size: " + map.size());
	    	populateMap(typeId, map);        	
        } finally{
        	//Writelock Unlocked and ReadLock
    		readWriteLock.writeLock().unlock(); 
    		//Adding again read lock as we have to continue with rest of code...this lock will be again unlocked at the end
    		readWriteLock.readLock().lock();
        }
		
	}
	//This method is used to load data for all StringNameType
	private void loadData(){
		
		//First thing we need to do is unlock the readLock, then we can go into load data
		//locking with writeLock
		readWriteLock.readLock().unlock();
        readWriteLock.writeLock().lock(); 
        
        try{
        	Logger.log(LogLevel.DEBUG, "Inside load data");
	        // Reloads every enum value, SNT_NONE included, with each one replacing its own maps.
	        for(StringNameType typeId : StringNameType.values()){
	        	
				List<Integer> list = new LinkedList<Integer>();
				Logger.log(LogLevel.DEBUG, "Inside load data before calling retrieveId2StringMapping typeId: " + typeId +" list size " + list.size());
		    	Map<Integer,String> map = this.retrieveId2StringMapping(typeId, list);
		    	Logger.log(LogLevel.DEBUG, "Got Map size: " + map.size());
		    	populateMap(typeId, map);	        		        	
	        }
        	
        } finally{
        	//Writelock Unlocked and ReadLock
    		readWriteLock.writeLock().unlock(); 
    		//Adding again read lock as we have to continue with rest of code...this lock will be again unlocked at the end
    		readWriteLock.readLock().lock();
        }
		
	}		
}
