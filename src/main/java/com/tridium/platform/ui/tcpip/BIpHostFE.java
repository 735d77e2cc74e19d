/*
 * Edits one address in a single text field whose width depends on the family: 40 columns for IPv6
 * and 16 for IPv4. Loading shows the value's string form. Saving trims the text and returns it as
 * a BString, and throws if the text is non-blank but fails the family check, so blank text always
 * saves as "". The link made at construction marks the editor modified whenever the text changes.
 */
package com.tridium.platform.ui.tcpip;

import java.net.Inet6Address;
import java.net.InetAddress;

import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * BIpHostFE edits one IPv4 or IPv6 address as text. A blank field saves as an empty string;
 * anything else must be an address of the editor's kind.
 */
public class BIpHostFE
  extends BWbFieldEditor
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIpHostFE.class);

  public BIpHostFE()
  {
    // The no-argument form edits an IPv4 address.
    this(false);
  }

  public BIpHostFE(boolean ipv6)
  {
    this.ipv6 = ipv6;
    field = new BTextField("", ipv6 ? 40 : 16);
    setContent(field);
    // Without this link, typing would not mark the editor as modified.
    linkTo(null, field, BTextField.textModified, setModified);
  }

////////////////////////////////////////////////////////////////
// BWbFieldEditor
////////////////////////////////////////////////////////////////

  @Override
  protected void doLoadValue(BObject value, Context cx)
  {
    field.setText(value.toString());
  }

  @Override
  protected BObject doSaveValue(BObject value, Context cx)
    throws Exception
  {
    String text = field.getText().trim();
    if (text.length() > 0 && !(ipv6 ? isIpv6Address(text) : isIpv4Address(text)))
      throw new CannotSaveException("Invalid " + (ipv6 ? "IPv6" : "IPv4") + " address: " + text);
    return BString.make(text);
  }

  @Override
  protected void doSetReadonly(boolean readonly)
  {
    field.setEditable(!readonly);
  }

  @Override
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    field.setEnabled(enabled);
  }

  public BTextField getTextField()
  {
    return field;
  }

////////////////////////////////////////////////////////////////
// Checks
////////////////////////////////////////////////////////////////

  /** Four decimal octets of 0 to 255. */
  static boolean isIpv4Address(String text)
  {
    // The -1 limit keeps trailing empty parts, so "1.2.3.4." splits into five parts and fails
    // instead of passing as four.
    String[] octets = text.split("\\.", -1);
    if (octets.length != 4)
      return false;
    for (String o : octets)
    {
      // Allowing at most three characters keeps parseInt from overflowing, and leading zeros are
      // accepted, so "010" reads as 10.
      if (o.isEmpty() || o.length() > 3 || !o.chars().allMatch(Character::isDigit) || Integer.parseInt(o) > 255)
        return false;
    }
    return true;
  }

  /** An IPv6 literal; no name is looked up. */
  static boolean isIpv6Address(String text)
  {
    if (text.indexOf(':') < 0 || !text.matches("[0-9A-Fa-f:.]+"))
      return false;
    try
    {
      return InetAddress.getByName(text) instanceof Inet6Address;
    }
    catch (Exception e)
    {
      return false;
    }
  }

  private final boolean ipv6;
  private final BTextField field;
}
