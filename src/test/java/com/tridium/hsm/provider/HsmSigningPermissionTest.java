/*
 * Checks that HsmSigningPermission implies another permission only when its name is "*" or the
 * same name. A prefix pattern such as "a.*" gets no wildcard treatment, and a permission of
 * another class is never implied.
 */
package com.tridium.hsm.provider;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.PropertyPermission;

import org.junit.Test;

public class HsmSigningPermissionTest
{
  @Test
  public void impliesOnlyStarOrSameName()
  {
    assertTrue(new HsmSigningPermission("*").implies(new HsmSigningPermission("2")));
    assertTrue(new HsmSigningPermission("2").implies(new HsmSigningPermission("2")));
    assertFalse(new HsmSigningPermission("3").implies(new HsmSigningPermission("2")));
    assertFalse(new HsmSigningPermission("a.*").implies(new HsmSigningPermission("a.b")));
    assertFalse(new HsmSigningPermission("*").implies(new PropertyPermission("2", "read")));
  }
}
