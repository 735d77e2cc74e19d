package com.tridium.hsm.provider;

import java.security.BasicPermission;
import java.security.Permission;

/**
 * HsmSigningPermission grants permission
 * to an HSM key.
 * By default this is just to the private key entry,
 * but we'll keep this separate from other possible 
 * permission types in the future that may 
 * otherwise conflict (ie: export, getpublic, etc.)
 */
public class HsmSigningPermission extends BasicPermission
{
  public HsmSigningPermission(String id)
  {
    super(id);
  }
  public HsmSigningPermission(String id, String actions)
  {
    super(id, actions);
  }
  /**
   * Only another HsmSigningPermission can match. A name of "*" implies every such permission;
   * otherwise the names must be equal, so prefix wildcards such as "a.*" grant nothing here.
   */
  @Override
  public boolean implies(Permission p)
  {
    // return true if we're told that our name is '*'
    // (this feature is from super.implies())
    return p != null 
      && p.getClass() == getClass() 
      && (("*".equals(getName()) 
          || (p.getName().equals(getName()))));
  }

  private static final long serialVersionUID=7651340385409124013L;
}
