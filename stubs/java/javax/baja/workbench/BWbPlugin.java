// Stand-in for the host framework's workbench plug-in model, headless: only what this project calls.
package javax.baja.workbench;

import javax.baja.sys.Action;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.util.Lexicon;

/**
 * A widget that loads a value, lets the user edit it and saves it back.
 */
public abstract class BWbPlugin
  extends BWidget
{
  public static final Topic pluginModified = newTopic(0, null);
  public static final Action setModified = newAction(0, null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbPlugin.class);

  public void doSetModified() { setModified(); }

  /** Mark the plug-in modified and fire pluginModified. */
  public void setModified()
  {
    modified = true;
    fire(pluginModified, null, null);
  }

  public boolean isModified() { return modified; }

  public boolean isReadonly() { return readonly; }

  public void setReadonly(boolean readonly)
  {
    if (this.readonly == readonly) return;
    this.readonly = readonly;
    doSetReadonly(readonly);
  }

  protected void doSetReadonly(boolean readonly) {}

////////////////////////////////////////////////////////////////
// Load and save
////////////////////////////////////////////////////////////////

  public void loadValue(BObject value) { loadValue(value, null); }

  public void loadValue(BObject value, Context cx)
  {
    currentValue = value;
    try
    {
      doLoadValue(value, cx);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
    modified = false;
  }

  protected void doLoadValue(BObject value, Context cx) throws Exception {}

  public BObject saveValue() throws Exception { return saveValue(null); }

  public BObject saveValue(Context cx) throws Exception
  {
    BObject saved = doSaveValue(currentValue, cx);
    currentValue = saved;
    modified = false;
    return saved;
  }

  protected BObject doSaveValue(BObject value, Context cx) throws Exception { return value; }

  public BObject getCurrentValue() { return currentValue; }

////////////////////////////////////////////////////////////////
// Content
////////////////////////////////////////////////////////////////

  public void setContent(BWidget content) { setChildWidget("content", content); }

  public Lexicon getLexicon() { return Lexicon.make(getType().getModuleName()); }

  /** The workbench window this plug-in is shown in; none headless. */
  public BWbShell getWbShell() { return null; }

  /**
   * This stub gives the bare type name; the real plug-in gives a display name from the lexicon.
   */
  public String getTypeDisplayName(Context cx) { return getType().getTypeName(); }

  private BObject currentValue;
  private boolean modified;
  private boolean readonly;
}
