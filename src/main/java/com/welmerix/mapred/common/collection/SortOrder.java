/*
 * Per-key ordering; compareUsingSortOrder negates results only for DESC.
 */
package com.welmerix.mapred.common.collection;

public enum SortOrder {
  ASC, DESC, DEFAULT;
}
