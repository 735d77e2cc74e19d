// Stand-in for the host framework's widget toolkit, headless: only what this project calls.
package javax.baja.ui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Consumer;

import javax.baja.gx.BImage;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.event.BWindowEvent;

/**
 * A dialog window. Headless, open() runs the next scripted user (a driver that acts on the
 * dialog's widgets) and returns when the dialog is closed; a dialog the driver leaves open is
 * closed as by the window's close box. Prompts answer with the next scripted answer, else with
 * their first button; prompts and errors are printed, and errors are kept.
 */
public class BDialog
  extends BWidget
{
  public static final int OK = 0x1;
  public static final int CANCEL = 0x2;
  public static final int YES = 0x4;
  public static final int NO = 0x8;
  public static final int YES_NO = YES | NO;

  public static final BImage WARNING_ICON = BImage.make("module://icons/x32/warning.png");

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDialog.class);

  public BDialog(BWidget owner, String title, boolean modal)
  {
    this.owner = owner;
    this.title = title;
    this.modal = modal;
  }

  public String getTitle() { return title; }

  public void setContent(BWidget content) { setChildWidget("content", content); }

  public void setDefaultButton(BButton button) { defaultButton = button; }

  public void setBoundsCenteredOnOwner() {}

  public void setResizable(boolean resizable) {}

  public boolean isOpen() { return open; }

  public void open()
  {
    open = true;
    System.out.println("[dialog] " + title);
    Consumer<BDialog> driver = drivers.poll();
    if (driver != null) driver.accept(this);
    if (open) windowClosing(new BWindowEvent());
  }

  public void close() { open = false; }

  public void windowClosing(BWindowEvent event) { close(); }

////////////////////////////////////////////////////////////////
// Prompts
////////////////////////////////////////////////////////////////

  public static int open(BWidget owner, String title, Object message, int buttons, BImage icon)
  {
    return open(owner, title, message, buttons, icon, null);
  }

  public static int open(BWidget owner, String title, Object message, int buttons, BImage icon, String details)
  {
    Integer scripted = answers.poll();
    int answer = scripted != null ? scripted : Integer.lowestOneBit(buttons);
    System.out.println("[prompt] " + title + ": " + message + " -> " + answerName(answer));
    return answer;
  }

  public static void error(BWidget owner, String title, Object message)
  {
    error(owner, title, message, null);
  }

  public static void error(BWidget owner, String title, Object message, String details)
  {
    String text = title + ": " + message + (details == null ? "" : " " + details.trim());
    System.out.println("[error] " + text);
    errors.add(text);
  }

////////////////////////////////////////////////////////////////
// Script
////////////////////////////////////////////////////////////////

  /** The user of the next dialog that opens. */
  public static void script(Consumer<BDialog> driver) { drivers.add(driver); }

  /** The answers to the next prompts. */
  public static void answer(int... next) { for (int a : next) answers.add(a); }

  /** The error messages shown so far. */
  public static List<String> getErrors() { return errors; }

  public static void resetScript()
  {
    drivers.clear();
    answers.clear();
    errors.clear();
  }

  private static String answerName(int a)
  {
    switch (a)
    {
      case OK: return "ok";
      case CANCEL: return "cancel";
      case YES: return "yes";
      case NO: return "no";
      default: return String.valueOf(a);
    }
  }

  private static final Deque<Consumer<BDialog>> drivers = new ArrayDeque<>();
  private static final Deque<Integer> answers = new ArrayDeque<>();
  private static final List<String> errors = new ArrayList<>();

  private final BWidget owner;
  private final String title;
  private final boolean modal;
  private BButton defaultButton;
  private boolean open;
}
