// Stand-in for the host framework's named permission: only what this project calls.
package com.tridium.nre.security;

import java.security.BasicPermission;

public class NiagaraBasicPermission
  extends BasicPermission
{
  public NiagaraBasicPermission(String name)
  {
    super(name);
  }
}
