package com.tridium.bacnet.job;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDiscoveryPointTable holds the discovery points found by expanding one discovery point.
 */
public class BDiscoveryPointTable
  extends BComponent
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDiscoveryPointTable.class);
}
