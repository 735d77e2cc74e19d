package com.tridium.systemDb;

import java.util.logging.Logger;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BSystemDb is the station component for the system database; its connections log here.
 */
@NiagaraType
public class BSystemDb
  extends BComponent
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSystemDb.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public static final Logger LOGGER = Logger.getLogger("systemDb");
}
