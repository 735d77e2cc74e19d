/*
 * Frozen enum of the five router types a channel member can have, with ordinals 0 to 4 and one
 * shared instance for each. make looks a tag up in the enum's range.
 */
package com.tridium.lonIp.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The router type of an IP channel member; None for a plain device.
 */
public final class BIpLonRouterTypeEnum extends BFrozenEnum
{
  public static final int NONE = 0;
  public static final int CONFIGURED = 1;
  public static final int LEARNING = 2;
  public static final int BRIDGE = 3;
  public static final int REPEATER = 4;

  /**
   * The constructor is private, so these five are the only instances and values can be compared by
   * identity.
   */
  public static final BIpLonRouterTypeEnum None = new BIpLonRouterTypeEnum(NONE);
  public static final BIpLonRouterTypeEnum Configured = new BIpLonRouterTypeEnum(CONFIGURED);
  public static final BIpLonRouterTypeEnum Learning = new BIpLonRouterTypeEnum(LEARNING);
  public static final BIpLonRouterTypeEnum Bridge = new BIpLonRouterTypeEnum(BRIDGE);
  public static final BIpLonRouterTypeEnum Repeater = new BIpLonRouterTypeEnum(REPEATER);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIpLonRouterTypeEnum.class);

  public static BIpLonRouterTypeEnum make(String tag)
  {
    // Every constant shares the same range, so None is only the handle used to reach it.
    return (BIpLonRouterTypeEnum)None.getRange().get(tag);
  }

  private BIpLonRouterTypeEnum(int ordinal) { super(ordinal); }

}
