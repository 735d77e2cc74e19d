// Stand-in for the host framework's login failure causes: only what this project calls.
package com.tridium.authn;

public enum LoginFailureCause
{
  SSO_FAILURE
}
