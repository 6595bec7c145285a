/*
 * Wraps a log4j logger bound to one class, converting between LogLevel and log4j levels and
 * prefixing each message with the source file and line of the calling code. The level setters
 * return the previous level so a caller can restore it. The static methods act on the log4j root
 * logger, so they affect every logger that inherits its level. Each logging method checks
 * isEnabledFor first, so the stack walk in getHeader runs only for messages that will be written.
 */
package com.welmerix.logging;

import org.apache.log4j.Level;

public class Logger{

  private org.apache.log4j.Logger logger = null;
  
  public Logger(Class<?> clazz){
    logger = org.apache.log4j.Logger.getLogger(clazz);
  }
  
  public static void turnOff()
  {
    org.apache.log4j.Logger.getRootLogger().setLevel(Level.OFF);
  }
  
  public LogLevel setLogLevel(String logLevelString){
    // The string is upper-cased before LogLevel.valueOf, so "warning" selects WARNING, while a
    // name with no matching constant, such as "warn", throws IllegalArgumentException.
    return setLogLevel(LogLevel.valueOf(logLevelString.toUpperCase()));
  }
  
  public LogLevel setLogLevel(LogLevel logLevel){
    LogLevel oldLevel = getLogLevel();
    logger.setLevel(logLevel.getLevel());
    return oldLevel;

  }
  
  public static void setDefaultLogLevel(String loglevel){
    setDefaultLogLevel(LogLevel.valueOf(loglevel.toUpperCase()));
  }
  
  public static void setDefaultLogLevel(LogLevel loglevel){
    org.apache.log4j.Logger.getRootLogger().setLevel(loglevel.getLevel());
  }
  
  public LogLevel getLogLevel(){
    Level level ;
    // A logger with no level of its own inherits one from its ancestors, so the effective level is
    // used in that case.
    if(logger.getLevel() != null)
      level = logger.getLevel();
    else
      level = logger.getEffectiveLevel();
    switch(level.toInt()){
      case Level.DEBUG_INT: return LogLevel.DEBUG; 
      case Level.INFO_INT: return LogLevel.NOTICE; 
      case Level.WARN_INT: return LogLevel.WARNING; 
      case Level.ERROR_INT: return LogLevel.ERROR; 
      case Integer.MAX_VALUE: return LogLevel.OFF; 
      // log4j levels with no LogLevel counterpart, such as FATAL, are reported as NOTICE.
      default: return LogLevel.NOTICE;
    }
  }
  
  // Builds a "[File:line]: " prefix from the first stack frame outside this class
  private static String getHeader() {
    StackTraceElement[] stackElems = Thread.currentThread().getStackTrace();
    // Frames 0 to 2 are getStackTrace, getHeader and the Logger method that called it. The search
    // starts at 3 and skips further Logger.java frames, falling back to 2 if every later frame
    // belongs to this file.
    int stackElemIndex = 2;
    for (int i = 3; i < stackElems.length; i++) {
        if (!stackElems[i].getFileName().equals("Logger.java")) {
            stackElemIndex = i;
            break;
        }
    }
    // The trace is captured again at the same call depth, so the chosen index still points at the
    // same caller frame.
    StackTraceElement stackElem = Thread.currentThread().getStackTrace()[stackElemIndex];
    StringBuilder builder = new StringBuilder();
    builder.append("[");
    builder.append(stackElem.getFileName());
    builder.append(":");
    builder.append(stackElem.getLineNumber());
    builder.append("]: ");
    return builder.toString();
  }
  
  public void log(LogLevel ll,String msg){
    if(logger.isEnabledFor(ll.getLevel()))
      logger.log(ll.getLevel(), getHeader() + msg);
  }
  
  public void log(LogLevel ll,Object... msgs){
    if(logger.isEnabledFor(ll.getLevel())){
      StringBuilder msg = new StringBuilder();
      msg.append(getHeader());
      for(Object o:msgs)
        msg.append(o);
      logger.log(ll.getLevel(), msg);
    }
  }
  
  public void log(LogLevel ll,Object obj, Exception ex){
    if(logger.isEnabledFor(ll.getLevel()))
      logger.log(ll.getLevel(), getHeader() + obj, ex);
  }
  
  public void log(LogLevel ll,Object obj1,Object obj2,Exception ex){
    if(logger.isEnabledFor(ll.getLevel())){
      StringBuilder msg = new StringBuilder();
      msg.append(getHeader());
      msg.append(obj1);
      msg.append(obj2);
      logger.log(ll.getLevel(), msg, ex);
    }
  }
  
  public void log(LogLevel ll,Object obj1,Object obj2,Object obj3, Exception ex){
    if(logger.isEnabledFor(ll.getLevel())){
      StringBuilder msg = new StringBuilder();
      msg.append(getHeader());
      msg.append(obj1);
      msg.append(obj2);
      msg.append(obj3);
      logger.log(ll.getLevel(), msg, ex);
    }
  }
  
  public void emit(LogLevel ll,String msg){
    if(logger.isEnabledFor(ll.getLevel()))
      logger.log(ll.getLevel(), getHeader() + msg);
  }
  
  public void emit(LogLevel ll,Object... msgs){
    if(logger.isEnabledFor(ll.getLevel())){
      StringBuilder msg = new StringBuilder();
      msg.append(getHeader());
      for(Object o:msgs)
        msg.append(o);
      logger.log(ll.getLevel(), msg);
    }
  }

  public boolean inDebugMode() 
  {
    return this.getLogLevel() == LogLevel.DEBUG;
  }
}
