package com.tridium.sysmon;

import java.lang.management.ClassLoadingMXBean;
import java.lang.management.ManagementFactory;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.BLong;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BLoadedClassesMonitor monitors the number of classes loaded in the VM.
 */
@NiagaraType
@NiagaraProperty(
  name = "classesLoaded",
  type = "long",
  defaultValue = "0",
  flags = 3,
  facets = @Facet("BFacets.make(BFacets.MIN, BLong.make(-1))")
)
public final class BLoadedClassesMonitor extends BAbstractMemoryMonitor {
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "classesLoaded"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code classesLoaded} property.
   * @see com.tridium.sysmon.BLoadedClassesMonitor#getClassesLoaded
   * @see com.tridium.sysmon.BLoadedClassesMonitor#setClassesLoaded
   */
  public static final Property classesLoaded = newProperty(3, 0, BFacets.make(BFacets.MIN, BLong.make(-1)));
  
  /**
   * Get the {@code classesLoaded} property.
   * @see com.tridium.sysmon.BLoadedClassesMonitor#classesLoaded
   */
  public long getClassesLoaded() { return getLong(classesLoaded); }
  
  /**
   * Set the {@code classesLoaded} property.
   * @see com.tridium.sysmon.BLoadedClassesMonitor#classesLoaded
   */
  public void setClassesLoaded(long v) { setLong(classesLoaded, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLoadedClassesMonitor.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////
  
  /**
   * @return "loadedClasses"
   */
  protected String getHistoryName() { return "loadedClasses"; }

  /**
   * @return lexicon reference "systemMonitor:loadedClassesToNormal"
   */
  protected String getToNormalText() { return "%lexicon(systemMonitor:loadedClassesToNormal)%"; }

  /**
   * @return lexicon reference "systemMonitor:loadedClassesToOffnormal"
   */
  protected String getToOffnormalText() { return "%lexicon(systemMonitor:loadedClassesToOffnormal)%"; }

////////////////////////////////////////////////////////////////
// Monitor
////////////////////////////////////////////////////////////////
  
  /**
   * Returns the number of classes currently loaded, or 0 on error.
   */
  protected long checkMemory()
  {
    // Starting at 0 makes any failure below return 0 instead of throwing, so callers get 0 both on
    // error and before a count is read.
    long loadedClasses = 0L;
    try
    {
      ClassLoadingMXBean classLoadingBean = ManagementFactory.getClassLoadingMXBean();
      // getLoadedClassCount counts only the classes loaded right now, not the running total since
      // the VM started, so the value can drop after classes are unloaded. Its int result widens to
      // long without loss.
      loadedClasses = classLoadingBean.getLoadedClassCount();
      // The check keeps the message string from being built when trace logging is off.
      if (getLog().isTraceOn())
      {
        getLog().trace("Loaded classes: " + loadedClasses);
      }
    }
    catch (Exception e)
    {
      // The error is logged and swallowed, so one failed check does not stop the monitor.
      getLog().error("Checking loaded classes memory", e);
    }
    return loadedClasses;
  }
  
}
