// Stand-in for the host framework's platform module class: only what this project calls.
package com.tridium.platform;

import java.util.logging.Logger;

public final class BPlatform
{
  public static final Logger log = Logger.getLogger("platform");

  private BPlatform()
  {
  }
}
