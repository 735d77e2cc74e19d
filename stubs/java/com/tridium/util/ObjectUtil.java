// Stand-in for the host framework's object utilities: only what this project calls.
package com.tridium.util;

public final class ObjectUtil
{
  private ObjectUtil() {}

  /**
   * Answers whether a name is already taken, for unique name generation.
   */
  public interface NameContainer
  {
    boolean contains(String name);
  }
}
