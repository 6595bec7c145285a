/*
 * Keeps one shared pool of remote adapters that translate between string names and integer ids for
 * each StringNameType. A caller takes an adapter with borrowConnection, runs one of the two
 * abstract mapping calls, and must hand it back through returnConnection so that its pool slot
 * frees up. The pool's factory builds InstaAdapter instances and calls close when it discards one.
 */
package com.welmerix.mapred.common.dao;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.util.List;
import java.util.Map;

import netreflex.messages.StringNameType;

import org.apache.commons.pool.PoolableObjectFactory;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.thrift.transport.TTransportException;

/*
 * Base class for the pooled adapters used for string/id mapping lookups.
 * Callers borrow an adapter from the shared pool and return it when done.
 */
public abstract class BaseAdapter {

	static Logger Logger = new Logger (BaseAdapter.class);

	/**
	 * Allows at most 5 active adapters and makes borrowers block when all are out. Adapters are
	 * tested on borrow and while idle, and an evictor pass runs every 1000 ms over 10 objects, but
	 * validateObject accepts every object.
	 */
	private static GenericObjectPool pool =
	        new GenericObjectPool(new PoolableObjectFactory() {

	            //PoolableObjectFactory (makeObject creates an instance, destroyObject destroys it and so on)
	            public boolean validateObject(Object obj) {
	                return true;
	            }

	            public void passivateObject(Object obj){

	            }

	            public Object makeObject() throws TTransportException{

	                return new InstaAdapter();
	            }

	            public void destroyObject(Object obj){
	            	BaseAdapter adapter = (BaseAdapter)obj;
	            	adapter.close();
	            }

	            public void activateObject(Object obj){

	            }
	        },5, GenericObjectPool.WHEN_EXHAUSTED_BLOCK,0,-1,-1,true, false, 1000, 10, 0, true, 0, true);

	    public static BaseAdapter borrowConnection(){
	        try {
	            return (BaseAdapter)pool.borrowObject();
	        } catch (Exception e) 	{
	        	Logger.log(LogLevel.ERROR, e.getMessage());
	            // Any failure reaches callers as an unchecked IllegalStateException, including a
	            // failed connection while a new adapter is being built.
	            throw new IllegalStateException("Got Error while borrowing object from pool",e);
	        }
	    }

	    public void returnConnection(){
	        try {
	            pool.returnObject(this);
	        } catch (Exception e) 	{
	            throw new IllegalStateException("Got Error while returning object to pool",e);

	        }
	    }

		abstract void close();

		public abstract Map<Integer, String> retrieveId2StringMapping(
				StringNameType typeId, List<Integer> ids);

		public abstract Map<String, Integer> generateAndPersistString2IdMapping(StringNameType typeId,
				String names);

}
