/*
 * Caches, for each StringNameType, a two-way mapping between names and integer ids that it fetches
 * from a remote service through a pooled BaseAdapter. Lookups run under the shared read lock. On a
 * miss, loadData swaps that lock for the write lock, fetches the type's mapping, rebuilds both
 * maps with populateMap and takes the read lock back, and the lookup is then retried once. An
 * unknown name is first sent to the service so that an id can be generated for it. SNT_NONE skips
 * the cache and treats an id as its decimal text.
 */
package com.welmerix.mapred.common.dao;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import netreflex.messages.StringNameType;

public class IDNameBiMap{

	static Logger Logger = new Logger (IDNameBiMap.class);
	
	/**
	 * The lock is static and guards both maps of the single instance. A thread holding the read
	 * lock cannot take the write lock, so loadData releases the read lock first.
	 */
	private static final ReentrantReadWriteLock readWriteLock = 
		new ReentrantReadWriteLock();

	private static final IDNameBiMap instance = new IDNameBiMap();
	
	/**
	 * Both maps hold the same pairs in opposite directions, and populateMap replaces them
	 * together.
	 */
	private EnumMap<StringNameType, LinkedHashMap<String, Integer>> nameIdMap;
	private EnumMap<StringNameType, LinkedHashMap<Integer, String>> idNameMap;

	protected IDNameBiMap() {
		nameIdMap = new EnumMap<StringNameType, LinkedHashMap<String, Integer>>(StringNameType.class);
		idNameMap = new EnumMap<StringNameType, LinkedHashMap<Integer, String>>(StringNameType.class);
	}

	/**
	 * Packs bytes big-endian into an int, so {0x01, 0x02} becomes 0x0102, which is 258. Masking
	 * with 0xFF stops negative bytes from sign-extending. With more than four bytes, the leading
	 * bytes are shifted out.
	 */
	public static int packBytes(byte[] bytes){
		int val = 0;
		for (int i = 0; i < bytes.length; i++) {
		  val <<= 8;
		  val |= (int)bytes[i] & 0xFF;
		}
		return val;
	}

	/**
	 * Reverses packBytes for four bytes, most significant first, so unpackBytes(258) gives {0, 0,
	 * 1, 2}.
	 */
	public static byte[] unpackBytes(int bytes) {
		return new byte[]{
		      (byte)((bytes >>> 24) & 0xFF),
		      (byte)((bytes >>> 16) & 0xFF),   
		      (byte)((bytes >>>  8) & 0xFF),   
		      (byte)((bytes       ) & 0xFF)
		 };
	}

	public Integer[] getAllIDs(StringNameType typeId) {

		LinkedHashMap<Integer, String> map = idNameMap.get(typeId);
		
		// An absent or empty map triggers a reload. The read lock is taken here because loadData
		// expects its caller to hold it once.
		if (null == map || map.size() == 0) {
			try{
				readWriteLock.readLock().lock();
				loadData(typeId);
			}finally{
				readWriteLock.readLock().unlock();
			}
		}
		
		map = idNameMap.get(typeId);
		
		Integer[] ids = new Integer[0];
		
		// If the service returned no pairs, the map is empty and an empty array is returned.
		// Otherwise the keys keep the service's order.
		if(null == map.keySet() || map.keySet().size() == 0)
			return ids;
		
		ids = map.keySet().toArray(ids);
		return ids;
	}

	public String[] getAllNames(StringNameType typeId) {

		LinkedHashMap<String, Integer> map = nameIdMap.get(typeId);
		
		if (null == map || map.size() == 0) {
			try{
				Logger.log (LogLevel.DEBUG, 
					"data is null in cache: Calling load data with typeID " +
					typeId);
				readWriteLock.readLock().lock();
				loadData(typeId);
			}finally{
				readWriteLock.readLock().unlock();
			}
		}
		
		Logger.log (LogLevel.DEBUG, "data is not null in cache: returning " +
				typeId);
		
		map = nameIdMap.get(typeId);
		
		String[] names = new String[0];
		
		if(null == map.keySet() || map.keySet().size() == 0)
			return names;
		
		names = map.keySet().toArray(names);
		return names;
	}

	/**
	 * With retry 1, one reload is allowed, followed by a recursive call with retry 0 that throws
	 * if the id is still unresolved. For example, an id 7 that is missing both before and after
	 * the reload ends in StringIdLookupFailure.
	 */
	private String getName(StringNameType typeId, int id, int retry)
			throws StringIdLookupFailure {
		if(typeId == StringNameType.SNT_NONE) {
		    return String.valueOf(id);
		}
		LinkedHashMap<Integer, String> map = idNameMap.get(typeId);
		if (null == map) {
			if (retry == 1) {
				loadData(typeId);
				retry = 0;
				return getName(typeId, id, retry);
			}
			throw new StringIdLookupFailure(id, typeId);
		}
		String name = map.get(id);
		if (null == name) {
			if (retry == 1) {
				loadData(typeId);
				retry = 0;
				return getName(typeId, id, retry);
			}
			throw new StringIdLookupFailure(id, typeId);
		}
		return name;
	}

	public String getName(StringNameType typeId, int id)
			throws StringIdLookupFailure {
		try{
			readWriteLock.readLock().lock();
			return getName(typeId, id, 1);
		}finally{
			readWriteLock.readLock().unlock();
		}
	}

	private int getID(StringNameType typeId, String name, int retry)
			throws StringIdLookupFailure {
		if(typeId == StringNameType.SNT_NONE) {
			try {
				return Integer.parseInt(name);
			} catch (NumberFormatException nfe) {
				throw new StringIdLookupFailure(name, typeId);
			}
		}
		LinkedHashMap<String, Integer> map = nameIdMap.get(typeId);
		if (null == map) {
			if (retry == 1) {
				// Generation is requested before loadData. The map it returns is ignored, and the
				// id is read from the reloaded cache instead.
				generateAndPersistString2IdMapping(typeId, name);
				loadData(typeId);
				retry = 0;
				return getID(typeId, name, retry);
			}
			throw new StringIdLookupFailure(name, typeId);
		}
		Integer i = map.get(name);
		
		if (null == i) {
			generateAndPersistString2IdMapping(typeId, name);
			if (retry == 1) {
				loadData(typeId);
				retry = 0;
				return getID(typeId, name, retry);
			}
			throw new StringIdLookupFailure(name, typeId);
		}
		return i.intValue();
	}

	public int getID(StringNameType typeId, String name)
			throws StringIdLookupFailure {
		try {
			readWriteLock.readLock().lock();
			return getID(typeId, name, 1);
		} finally {
			readWriteLock.readLock().unlock();
		}
	}

	public static IDNameBiMap getInstance() {
		return instance;
	}

	/**
	 * Builds fresh maps and swaps them in, which drops the type's earlier pairs. If two ids share
	 * a name, that name maps to the id iterated last.
	 */
	private void populateMap(StringNameType typeId,
			Map<Integer, String> map) {

		LinkedHashMap<Integer, String> idName = new LinkedHashMap<Integer, String>();
		LinkedHashMap<String, Integer> nameId = new LinkedHashMap<String, Integer>();
		Set<Map.Entry<Integer, String>> data = map.entrySet();

		for (Map.Entry<Integer, String> entry : data) {
			idName.put(entry.getKey(), entry.getValue());
			nameId.put(entry.getValue(), entry.getKey());
		}
		nameIdMap.put(typeId, nameId);
		idNameMap.put(typeId, idName);
	}
	
	//returns id to string mapping
	public Map<Integer, String> retrieveId2StringMapping(StringNameType typeId, List<Integer> ids) {
		// The adapter is returned in finally so that its pool slot is freed even when the remote
		// call throws.
		BaseAdapter communicationLayerAdapter = BaseAdapter.borrowConnection();
		try {
			
			return communicationLayerAdapter.retrieveId2StringMapping(typeId, ids);
		} finally {
			communicationLayerAdapter.returnConnection();
		}
	}

    public Map<String, Integer> generateAndPersistString2IdMapping(StringNameType typeId,
                                                                      String names) {
    	BaseAdapter communicationLayerAdapter = BaseAdapter.borrowConnection();
		try {
			return communicationLayerAdapter.generateAndPersistString2IdMapping(typeId, names);
		} finally {
			communicationLayerAdapter.returnConnection();
		}
			
	}

	/**
	 * The caller must hold the read lock exactly once, or the write lock below is never granted.
	 * On exit the read lock is held again, including when the fetch throws. The empty id list is
	 * passed to the service as is.
	 */
	private void loadData(StringNameType typeId) {

		readWriteLock.readLock().unlock();
		readWriteLock.writeLock().lock();
		try {
			Logger.log (LogLevel.DEBUG,"Inside load data");
			List<Integer> list = new LinkedList<Integer>();
				Logger.log (LogLevel.DEBUG,
					"Inside load data before calling retrieveId2StringMapping typeId: " +
					typeId + " list size " + list.size());
				Map<Integer, String> map = retrieveId2StringMapping(typeId, list);
				Logger.log (LogLevel.DEBUG,"Got Map size: " + map.size());
				populateMap(typeId, map);
		} finally {
			readWriteLock.writeLock().unlock();
			readWriteLock.readLock().lock();
		}

	}

	/**
	 * Uses the same lock exchange as loadData(typeId), but refreshes every StringNameType in one
	 * write-locked pass.
	 */
	private void loadData() {

		readWriteLock.readLock().unlock();
		readWriteLock.writeLock().lock();
		try {
			Logger.log (LogLevel.DEBUG,"Inside load data");
			for(StringNameType typeId : StringNameType.values()){
				List<Integer> list = new LinkedList<Integer>();
				Logger.log (LogLevel.DEBUG,
					"Inside load data before calling retrieveId2StringMapping typeId: " +
					typeId + " list size " + list.size());
				Map<Integer, String> map = retrieveId2StringMapping(typeId, list);
				Logger.log (LogLevel.DEBUG,"Got Map size: " + map.size());
				populateMap(typeId, map);
			}
		} finally {
			readWriteLock.writeLock().unlock();
			readWriteLock.readLock().lock();
		}

	}
	
}
