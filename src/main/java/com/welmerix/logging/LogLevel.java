/*
 * Maps five application log levels onto log4j levels, storing the matching log4j integer in each
 * constant and turning each constant into a log4j Level through a switch over all five.
 */
package com.welmerix.logging;

import org.apache.log4j.Level;

public enum LogLevel {
  
  DEBUG(Level.DEBUG_INT), NOTICE(Level.INFO_INT), WARNING(Level.WARN_INT), ERROR(Level.ERROR_INT), OFF(Integer.MAX_VALUE);
  private int value;
  private LogLevel (int val) {
    value = val;
  }
  int getValue() {
    return value;
  }
  
  public Level getLevel(){
    return getLevel(this);
  }
  
  public static Level getLevel(LogLevel logLevel){
    switch(logLevel){
      case DEBUG: return Level.DEBUG;
      case NOTICE: return Level.INFO;
      case WARNING: return Level.WARN;
      case ERROR: return Level.ERROR;
      case OFF: return Level.OFF;
      default: return Level.INFO;
    }
  }
}
