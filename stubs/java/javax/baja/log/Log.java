// Stand-in for the host framework's older logging API, beside java.util.logging.
package javax.baja.log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Log
{
  public static Log getLog(String name) { return LOGS.computeIfAbsent(name, Log::new); }

  private Log(String name)
  {
    this.name = name;
    this.logger = Logger.getLogger(name);
  }

  public String getLogName() { return name; }

  public boolean isTraceOn() { return logger.isLoggable(Level.FINE); }

  public void trace(String msg) { if (isTraceOn()) logger.fine(msg); }

  public void trace(String msg, Throwable t) { if (isTraceOn()) logger.log(Level.FINE, msg, t); }

  public void message(String msg) { logger.info(msg); }

  public void error(String msg) { logger.severe(msg); }

  public void error(String msg, Throwable t) { logger.log(Level.SEVERE, msg, t); }

  private final String name;
  private final Logger logger;
  private static final Map<String, Log> LOGS = new ConcurrentHashMap<>();
}
