/*
 * IFinalValue that returns the 95th percentile of the sample byte counts as a rate in bits per
 * second. It keeps a min-heap of the largest 5% of samples in one pass, reads the heap's smallest
 * element, then scales bytes per interval to bits per second.
 */
package com.welmerix.mapred.reflex.rge.functions;

import com.welmerix.mapred.reflex.rge.constants.OutputConstants;
import com.welmerix.mapred.reflex.rge.context.ReportContext;
import com.welmerix.mapred.reflex.rge.functions.values.IFinalValue;

import java.util.Collection;
import java.util.Iterator;
import java.util.PriorityQueue;

import org.apache.hadoop.io.LongWritable;

public class Final95TileValue implements IFinalValue {

    public double get(Collection<LongWritable> values, ReportContext rpContext) {
        PriorityQueue<LongWritable> minHeap = new PriorityQueue<LongWritable>();
        
        // keep the top 5% of samples; the heap root is then the 95th percentile
        int heapMaxSize = (values.size() * 5 / 100) + 1; 
        LongWritable volume = null;
        Iterator it = values.iterator();

        while (it.hasNext()) {
            volume = (LongWritable) it.next();
            if (minHeap.size() < heapMaxSize) {
                minHeap.add(volume);
            } else {
                // Once the heap is full, a sample replaces the root only when it is strictly
                // larger, so the heap always holds the largest heapMaxSize values seen.
                if (minHeap.peek().get() < volume.get()) {
                    minHeap.remove();
                    minHeap.add(volume);
                }
            }
        }

        // heapMaxSize never exceeds the sample count for one or more samples, so the 0 fallback
        // applies only to empty input.
        long tile95Value = (minHeap.size() == heapMaxSize) ? minHeap.peek().get() : 0L;
        
        // Example: a root of 3,000,000 bytes gives 3,000,000*8/300 = 80,000 bps.
        return tile95Value * OutputConstants.BYTES_TO_BITS / (double) OutputConstants.timeGran;
    }
}
