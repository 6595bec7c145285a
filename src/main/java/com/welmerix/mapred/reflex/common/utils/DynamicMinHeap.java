/*
 * Keeps keys ordered by an accumulated long measure in an array-backed binary min-heap h, and map
 * gives each key its measure and its current slot in h. Every move inside h is copied into that
 * slot, so add can re-sift a known key where it already sits. Once N keys are held, a new key
 * evicts the current minimum, and removeTail trims the heap down to TOPN.
 */
package com.welmerix.mapred.reflex.common.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DynamicMinHeap <E extends DynamicMinHeap.HeapKeyType>{

	/**
	 * The map finds keys through hashCode and equals; add uses clone for a new key and set to
	 * reuse an evicted one.
	 */
	public interface HeapKeyType
	{
		public int hashCode();

		public boolean equals(Object obj);
		
		public Object clone() throws CloneNotSupportedException;
		
		public void set(Object obj);
	}
	
	public static class Values 
	{
		public long measure;
		
		/**
		 * index in the heap
		 */
		public short index;
		

	}
	
	private List<E> h = new ArrayList<E>(); // heap

    private HashMap<E, Values> map;
    
    public void clear() {
       h.clear();
       map.clear();
    }
    
    public void printHeap()
    {
    	System.out.println("N="+N+"  TOPN ="+TOPN);
    	for(int i=0;i<h.size();i++)
    	{
    		System.out.println(h.get(i)+" meas :"+map.get(h.get(i)).measure+" index : "+map.get(h.get(i)).index);
    	}
    }
    
	public long getMeasure(E key) {
		return map.get(key).measure;
	}

    private int N, TOPN;
    
    //constructor of the class
    public DynamicMinHeap(int size, int MaxSize)
    {
        // size is TOPN, the target of removeTail; MaxSize is N, the count at which add starts
        // evicting.
        TOPN = size;
        N = MaxSize;
        map = new HashMap<E, Values>();
    }
    
    public int getCurrSize()
    {
    	return h.size();
    }
    
    public void removeTail()
	{
		while(h.size()>TOPN)
			remove();
	}

	public HashMap<E, Values> getKeyMeasMap() {
		return this.map;
	}
	
    public void add(E node) throws CloneNotSupportedException 
    {
    	add(node, 1);
    }

	public void add(E node, long meas) throws CloneNotSupportedException {
	
	    E newNode = null;

	    Values val = null;

	    // An existing key only gains measure, which can only push it down, so it is re-sifted
	    // down from its own slot.
	    if (map.containsKey(node)) 
	    {
	    	map.get(node).measure += meas;
	    	
	    	percolateDown(map.get(node).index, h.get(map.get(node).index));
	    	
	        return;
	    }
	
	    // When the heap is full, the minimum is evicted and its key object and Values record are
	    // reused for the new key, which starts again from meas.
	    if (h.size() >= N)  {
	        val = map.get(min());
	
	        val.index = -1;
	
	        newNode = remove();
	        
	        /**
	         * just change the values of the existing objects instead of cloning
	         */
	        newNode.set(node);
	    } else {
	        newNode = (E) node.clone();
	
	        val = new Values();
	    }
	
	    val.measure = meas;
	
	    // The key must be in map before the loop below, which reads the new key's measure through
	    // map.
	    map.put(newNode, val);
	
	    // Sift-up: each parent with a larger measure moves down one level, e.g. from slot 5 to
	    // parent (5-1)/2=2, until the new key fits.
	    h.add(null);

	    int k;

	    for (k = h.size() - 1; k > 0; k = ((k-1)/2)) 
	    {
	        int parent = (k-1)/2;
	        E p = h.get(parent);
	        if (map.get(newNode).measure>= map.get(p).measure) 
	        {
	            break;
	        }
	        h.set(k, p);

	        map.get(p).index = (short) k;
	    }
	
	    h.set(k, newNode); // bubbled to here

	    map.get(newNode).index = (short) k;
	}
	
	public E remove() 
	{
	    // On an empty heap, min throws IndexOutOfBoundsException; with one element, h ends empty
	    // and percolateDown returns at once.
	    E removedNode = min();
	
	    E lastNode = h.remove(h.size()-1);

	    percolateDown(0, lastNode);

	    map.remove(removedNode);

	    return removedNode;
	}

	public E min() {
	    return h.get(0);
	}

	public boolean isEmpty() {
	    return h.isEmpty();
	}

	void percolateDown(int k, E node) 
	{
	    if (h.isEmpty()) {
	        return;
	    }
	
	    // Only slots below size/2 have a child; the smaller child is chosen, and on a tie the left
	    // one wins.
	    while (k < h.size()/2) {
	        int child = 2*k + 1;
	        if (child < h.size() -1 && 
	        		(map.get(h.get(child)).measure > map.get(h.get(child+1)).measure)) {
	            child++;
	        }

	        if (map.get(node).measure <= map.get(h.get(child)).measure) {
	            break;
	        } 
	        
	        h.set(k, h.get(child));	        
	        map.get(h.get(child)).index = (short) k;
	                
	        k = child;
	    }
	    h.set(k, node);
	    
        map.get(node).index = (short) k;
 	}
}
