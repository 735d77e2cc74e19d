// Stand-in for the host framework's workbench plug-in model, headless: only what this project calls.
package com.tridium.workbench.fieldeditors;

import java.time.OffsetDateTime;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * Edits a time as ISO-8601 text with its offset (e.g. 2026-12-17T13:00:00+01:00).
 */
public class BAbsTimeFE
  extends BWbFieldEditor
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbsTimeFE.class);

  public BAbsTimeFE()
  {
    setContent(field);
    linkTo(null, field, BTextField.textModified, setModified);
  }

  protected void doLoadValue(BObject value, Context cx)
  {
    field.setText(((BAbsTime)value).encodeToString());
  }

  protected BObject doSaveValue(BObject value, Context cx) throws Exception
  {
    return BAbsTime.make(OffsetDateTime.parse(field.getText().trim()).toInstant().toEpochMilli());
  }

  protected void doSetReadonly(boolean readonly) { field.setEditable(!readonly); }

  private final BTextField field = new BTextField("", 24);
}
