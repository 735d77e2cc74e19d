/*
 * Validator for host name fields, shared through INSTANCE since it holds no state.
 */
package com.tridium.platform.hx.util;

import com.tridium.nre.util.IPAddressUtil;

import javax.baja.sys.LocalizableRuntimeException;

/**
 * Accepts an empty host name or an RFC 1123 one.
 */
public class HostNameValidator
  implements HxStringValidator
{
  public static final HostNameValidator INSTANCE = new HostNameValidator();

  private HostNameValidator()
  {
  }

  @Override
  public void validate(String value)
  {
    // Empty text passes so the host name can be left blank.
    if (value.length() != 0 && !IPAddressUtil.isHostname(value))
      throw new LocalizableRuntimeException("platform", "TcpIpHostEditor.invalidHostNameSyntax", new Object[] { value });
  }
}
