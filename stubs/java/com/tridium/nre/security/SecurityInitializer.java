// Stand-in for the host framework's security initializer: only what this project calls.
package com.tridium.nre.security;

/**
 * The process-wide security set-up: FIPS mode (system property "security.fips") and the provider.
 */
public final class SecurityInitializer
{
  public static SecurityInitializer getInstance()
  {
    return INSTANCE;
  }

  public boolean isFips()
  {
    return Boolean.getBoolean("security.fips");
  }

  public ISecurityInfoProvider getSecurityInfoProvider()
  {
    return provider;
  }

  private SecurityInitializer() {}

  private static final SecurityInitializer INSTANCE = new SecurityInitializer();
  private final ISecurityInfoProvider provider = new ISecurityInfoProvider() {};
}
