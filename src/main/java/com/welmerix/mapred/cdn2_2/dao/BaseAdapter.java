/*
 * Keeps a shared pool of at most five adapter connections, each created as a PSAdapter. Callers
 * borrow an adapter, make their calls on it, and then give the same instance back. When the pool
 * discards an adapter it calls close on it. Because validateObject always returns true, testing on
 * borrow and while idle never rejects an adapter.
 */
package com.welmerix.mapred.cdn2_2.dao;

import com.welmerix.mapred.cdn2_2.job.LogLevel;
import com.welmerix.mapred.cdn2_2.job.Logger;

import java.util.List;
import java.util.Map;

import netreflex.messages.StringNameType;

import org.apache.commons.pool.PoolableObjectFactory;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.thrift.transport.TTransportException;

public abstract class BaseAdapter {
	
	/**
	 * The pool is static, so every caller in the process shares the same five-connection limit.
	 */
	private static GenericObjectPool pool = new GenericObjectPool(
			new PoolableObjectFactory() {
				public boolean validateObject(Object obj) {
					return true;
				}

				public void passivateObject(Object obj) {
				}

				// Creating an adapter opens its socket, so a TTransportException here makes the
				// borrow fail.
				public Object makeObject() throws TTransportException {
					return new PSAdapter();
				}

				// Pool-side disposal, which releases the adapter's transport.
				public void destroyObject(Object obj) {
					((BaseAdapter) obj).close();
				}

				public void activateObject(Object obj) {
				}
			}, // factory
			5, // maxActive
			GenericObjectPool.WHEN_EXHAUSTED_BLOCK, // whenExhaustedAction
			0L, // maxWait
			-1, // maxIdle
			-1, // minIdle
			true, // testOnBorrow
			false, // testOnReturn
			1000L, // timeBetweenEvictionRunsMillis
			10, // numTestsPerEvictionRun
			0L, // minEvictableIdleTimeMillis
			true, // testWhileIdle
			0L, // softMinEvictableIdleTimeMillis
			true // lifo
			);


	public static BaseAdapter borrowConnection()
	{

		try {
			// With the blocking exhausted action and a maxWait of 0, a sixth concurrent borrower
			// waits until one of the five adapters is returned.
			return (BaseAdapter) pool.borrowObject();
		} catch (Exception e) {
			Logger.log(LogLevel.ERROR,e.getMessage());
			// Any pool or connection failure reaches callers unchecked, with the original
			// exception as its cause.
			throw new IllegalStateException("Got Error while borrowing object from pool", e);
		}
	}

	public void returnConnection() {
		try {
			// Each borrowed instance must come back exactly once; otherwise its slot stays taken
			// and later borrowers block.
			pool.returnObject(this);
		} catch (Exception e) {
			throw new IllegalStateException("Got Error while returning object to pool", e);
		}
	}


	abstract void close();
	
	public abstract Map<Integer, String> retrieveId2StringMapping(StringNameType typeId, List<Integer> ids);
	
	public abstract Map<String, Integer> generateAndPersistString2IdMapping(StringNameType typeId, String name);
}
