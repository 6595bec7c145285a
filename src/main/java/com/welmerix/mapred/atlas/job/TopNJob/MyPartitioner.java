/*
 * Sends each top-N key to a reducer chosen only by its cube id, so all records of one ranking meet
 * in a single reducer; the value is not consulted.
 */
package com.welmerix.mapred.atlas.job.TopNJob;

import com.welmerix.mapred.atlas.cube.CubeName;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

/**
 * Although this extends HashPartitioner, getPartition is overridden, so the key is never hashed.
 */
public class MyPartitioner extends HashPartitioner<DimensionSet, MeasureSet> {
  
  /**
   * numPartitions is ignored and the returned indexes run from 0 to 13, so the job needs at least
   * 14 reduce tasks, because Hadoop rejects a partition outside 0 to numPartitions minus one.
   */
  public int getPartition(DimensionSet key, MeasureSet value, int numPartitions) {

    int cubeId = key.getCubeId();

    if (cubeId == CubeName.TOP_SP_BYTES.getId()) {
      return 0;
    }
    else if (cubeId == CubeName.TOP_SP_FLOWS.getId()) {
      return 1;
    }
    else if (cubeId == CubeName.TOP_APP_BYTES.getId()) {
      return 2;
    }
    else if (cubeId == CubeName.TOP_APP_FLOWS.getId()) {
      return 3;
    }
    else if (cubeId == CubeName.TOP_TT_APP_BYTES.getId()) {
      return 4;
    }
    else if (cubeId == CubeName.TOP_TT_APP_FLOWS.getId()) {
      return 5;
    }
    else if (cubeId == CubeName.TOP_URL_BYTES.getId()) {
      return 6;
    }
    else if (cubeId == CubeName.TOP_URL_HITS.getId()) {
      return 7;
    }
    else if (cubeId == CubeName.TOP_UA_BYTES.getId()) {
      return 8;
    }
    else if (cubeId == CubeName.TOP_UA_HITS.getId()) {
      return 9;
    }
    else if (cubeId == CubeName.TOP_DEV_BYTES.getId()) {
      return 10;
    }
    else if (cubeId == CubeName.TOP_DEV_HITS.getId()) {
      return 11;
    }
    else if (cubeId == CubeName.TOP_TT_DEV_BYTES.getId()) {
      return 12;
    }
    else  {
      // Every cube id not matched above shares partition 13, with no check on its value.
      return 13;
    }
  }
}
