/*
 * Declares an empty public class with no declared fields or methods.
 */
package com.welmerix.mapred.atlas.annotation.wng;

public class WngIBAnnotation {
}
