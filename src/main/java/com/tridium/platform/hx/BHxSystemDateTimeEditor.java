/*
 * Renders and saves an Hx form for the clock and time zone of a system platform service. `write`
 * resolves the service from the op's target, loads and polls it, and emits three hidden flags, the
 * time and zone fields, a refresh button and, for writers, a save button whose onclick calls a
 * client function. `save` reads both fields back, drops seconds, stores time and zone on the
 * service and persists them. It then reboots or restarts when the hidden flags come back as
 * "true". The four helper fields are built once in the constructor, and INSTANCE holds one such
 * view.
 */
package com.tridium.platform.hx;

import com.tridium.platform.BPlatformServiceContainer;
import com.tridium.platform.BSystemPlatformService;
import com.tridium.platform.hx.util.HxButtonHelper;
import com.tridium.platform.hx.util.HxMessageHelper;
import com.tridium.platform.hx.util.HxTimeZoneHelper;
import com.tridium.platform.hx.util.HxViewHelper;

import java.util.HashMap;
import java.util.Map;

import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;
import javax.baja.io.HtmlWriter;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.timezone.BTimeZone;
import javax.baja.util.LexiconText;

/**
  * Hx view for editing the system date, time and time zone of the
  * BSystemPlatformService.  Once we read/write the properties
  * back to the local cache, there's nothing else we have to do.
  *
  */
public class BHxSystemDateTimeEditor extends BHxView
{
  public Type getType() { return TYPE; }

  public void write(HxOp op) throws Exception
  {
    op.addJavaScript("module://platform/lib/BHxSystemPlatformServiceEditor.js");
    BSystemPlatformService service = getSystemPlatformService(op);
    // Properties are loaded and then polled before any value is read, so the time and zone
    // rendered below come from the service's current state.
    service.checkPropertiesLoaded();
    service.poll();
    HtmlWriter out = op.getHtmlWriter();
    
    HxMessageHelper.writeMessage("SystemDateTimeEditor", op);
    
    // One readonly decision covers both fields and the save button: it applies when the user lacks
    // write permission or the service reports itself readonly.
    boolean readonly = !op.canWrite() || service.getIsServiceReadonly();
    systemTimeFE.setReadonly(readonly);
    timeZoneFE.setReadonly(readonly);
    saveButton.setReadonly(readonly);
    
    BTimeZone tz = service.getTimeZone();
  
    // The same instant is rebuilt in the service's zone so the field and the zone abbreviation
    // show wall-clock time for that zone rather than the default zone.
    BAbsTime sysTime =  BAbsTime.make(service.getSystemTime().getMillis(), tz);
    
    // `save` reads systemRestart and systemReboot back by these names and acts only when one
    // parses as "true", so both start as false here.
    out.w("<input type='hidden' name='").w(op.scope("systemRestart")).println("' value='false'/>");
    out.w("<input type='hidden' name='").w(op.scope("systemReboot")).println("' value='false'/>");
    out.w("<input type='hidden' name='").w(op.scope("restartEnabled")).w("' value='");
    
    // restartEnabled is "true" only when the user can write and the service allows a station
    // restart; otherwise it is "false".
    if (op.canWrite() && service.getAllowStationRestart())
    {
        out.w("true");    
    }
    else
    {
        out.w("false");
    }
    out.w("'/>");
    
    out.w("<table cellpadding='5'>");
    out.w("<tr>");
    out.w("<td><b>").w(LexiconText.make(TYPE, "labels.system.systemTime").getText(op)).w("</b></td>");
    out.w("<td>");
    // The time field was built with showTimeZone false, so the zone abbreviation is appended
    // separately. It picks the daylight or standard short name from whether sysTime falls in
    // daylight time.
    systemTimeFE.write(sysTime, op);
    
    /* Show the short time zone name next to the time */
    out.w("&nbsp;" + tz.getShortDisplayName(sysTime.inDaylightTime(), null));
    
    out.w("</td>");
    out.w("</tr>");
    out.w("<tr>");
    out.w("<td><b>").w(LexiconText.make(TYPE, "labels.system.systemTimeZone").getText(op)).w("</b></td>");
    out.w("<td>");
    timeZoneFE.write(tz, op);
    out.w("</td>");    
    out.w("</tr>");
    out.w("</table>");
    out.println("<div style='padding:10px; text-align:center;'>");
    refreshButton.write(op);
    
    // The save button is written only for users with write permission. Its onclick passes the
    // scoped submit name plus two confirmation texts.
    if (op.canWrite())
    {
        Map<String, Object> attrs = new HashMap<String, Object>();
        // A writable service gets the "restartRequired"/"rebootRequired" texts. A readonly service
        // gets the "restartWillBeRequired"/"rebootWillBeRequired" variants.
        if (!service.getIsServiceReadonly())
        {
            attrs.put("onclick", "onSystemPlatformServiceSave(\"" + op.scope("submit") + "\",\"" +
               getLexicon().getText(LEXICON + "restartRequired.hxConfirmMessage") + "\",\"" +
               getLexicon().getText(LEXICON + "rebootRequired.hxConfirmMessage") + "\")");
        }
        else
        {
            attrs.put("onclick", "onSystemPlatformServiceSave(\"" + op.scope("submit") + "\",\"" +
                getLexicon().getText(LEXICON + "restartWillBeRequired.hxConfirmMessage") + "\",\"" +
                getLexicon().getText(LEXICON + "rebootWillBeRequired.hxConfirmMessage") + "\")");
        }
        saveButton.write(op, attrs);
    }
    out.println("</div>");
  }
  
  /**
   * Does nothing to a readonly service. Otherwise it takes zone and time from the form, stores
   * them, persists them, and optionally reboots or restarts. It always returns the op's own
   * target, which may be the container rather than the service.
   */
  public BObject save(HxOp op) throws Exception
  {
      BSystemPlatformService service = getSystemPlatformService(op);
        
      if (!service.getIsServiceReadonly())
      {
        // Fetch the TimeZone
        BTimeZone zone = (BTimeZone) timeZoneFE.save(service.getTimeZone(), op);
        
        // The truncated time is rebuilt in the newly selected zone, not the old one. For example,
        // an edited 10:42:37.512 becomes 10:42:00.000 as wall-clock time in that zone.
        BAbsTime time = (BAbsTime) systemTimeFE.save(service.getSystemTime(), op);
        
        // Disregard the seconds and milliseconds on the edited time.
        time = BAbsTime.make(time.getYear(), time.getMonth(), time.getDay(), time.getHour(), time.getMinute(), 0, 0, zone);
        
        // Save the updated local cache
        service.setSystemTime(time);
        service.setTimeZone(zone);
        
        // Save the platform service properties
        service.savePlatformServiceProperties();
        
        // Reboot or restart the station if requested
        if (Boolean.valueOf(op.getFormValue("systemReboot")))
        {
            // Reboot wins when both flags are true, because the restart flag is checked only when
            // reboot is false. The message is queued after the call.
            service.reboot();
            HxMessageHelper.addMessage("SystemDateTimeEditor", LexiconText.make("platform", "SystemPlatformServiceEditor.systemReboot.hxMessage"), op);
        }
        else if (Boolean.valueOf(op.getFormValue("systemRestart")))
        {
            service.restartStation();
            HxMessageHelper.addMessage("SystemDateTimeEditor", LexiconText.make("platform", "SystemPlatformServiceEditor.systemRestart.hxMessage"), op);
        }
      }
      return op.get();
  }
  
  /**
   * Accepts the service itself or a platform service container. For a container it takes the first
   * child of the service type, so a container with none throws an index exception. Any other
   * target throws ClassCastException.
   */
  private BSystemPlatformService getSystemPlatformService(HxOp op)
  {
    BObject obj = op.get();
    if (obj instanceof BSystemPlatformService)
    {
      return (BSystemPlatformService) obj;
    }
    else if (obj instanceof BPlatformServiceContainer)
    {
      return ((BPlatformServiceContainer)obj).getChildren(BSystemPlatformService.class)[0];
    }
    
    throw new ClassCastException();
  }
  
  /**
   * TYPE is still null while this constructor runs, which works only because the constructor never
   * reads TYPE.
   */
  public static final BHxSystemDateTimeEditor INSTANCE = new BHxSystemDateTimeEditor();
  public static final Type TYPE = Sys.loadType(BHxSystemDateTimeEditor.class);
  /**
   * Compile-time constant prefix for the "…hxConfirmMessage" keys looked up through getLexicon()
   * in `write`.
   */
  private static final String LEXICON = "SystemPlatformServicePlugin.";
            
  protected BHxSystemDateTimeEditor() 
  {
    // The zone is hidden inside the time field because it has its own field and abbreviation.
    systemTimeFE = HxViewHelper.makeFE("systemTime", BAbsTime.DEFAULT, 
            BFacets.make("showTimeZone", false));
    
    Map<String, String> attrs = new HashMap<String, String>();
    attrs.put("onChange", "onTimeZoneChanged(event)");
    // Zone changes call the client handler onTimeZoneChanged. The field's facets come from the
    // service's timeZone property.
    timeZoneFE = HxTimeZoneHelper.makeFE("timeZone", attrs, BSystemPlatformService.timeZone.getFacets());
    
    refreshButton = HxButtonHelper.makeRefresh();
    saveButton = HxButtonHelper.makeSave();
  }
  
  ///////////////////////////////////////////////////////////////////////////
  // Attributes
  ///////////////////////////////////////////////////////////////////////////
 
  HxViewHelper systemTimeFE;  // showTimeZone = false
  HxViewHelper timeZoneFE;
  HxButtonHelper refreshButton;
  HxButtonHelper saveButton;
}
