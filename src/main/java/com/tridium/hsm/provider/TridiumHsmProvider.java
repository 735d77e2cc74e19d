package com.tridium.hsm.provider;

import com.tridium.hsm.provider.qnx.Ecc508QnxRmEngine;

import java.security.Provider;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * JCA provider for the HSM: registers the engine's SHA256withECDSA signature and its read-only
 * key store (type "HSM"). The engine reaches the chip through the resource manager at the path
 * given by the system property "hsm.basePath" (default /dev/hsm).
 */
public final class TridiumHsmProvider
  extends Provider
{
  public static final String NAME = "HSM";
  public static final String BASE_PATH_PROPERTY = "hsm.basePath";

  /**
   * Builds the engine for the configured path and registers its classes. The engine refuses a
   * chip of another version, and then no provider is made.
   */
  public TridiumHsmProvider()
  {
    super(NAME, "1.0", "HSM signing provider (SHA256withECDSA, read-only key store)");
    HsmEngine e = new Ecc508QnxRmEngine(System.getProperty(BASE_PATH_PROPERTY, Ecc508QnxRmEngine.DEFAULT_BASE_PATH));
    synchronized (TridiumHsmProvider.class)
    {
      engine = e;
    }
    put("Signature.SHA256withECDSA", e.getSignatureClass());
    put("KeyStore." + NAME, e.getKeyStoreClass());
  }

////////////////////////////////////////////////////////////////
// Engine
////////////////////////////////////////////////////////////////

  /**
   * The engine of the last provider made, else one for the configured path.
   */
  public static synchronized HsmEngine getHsmEngine()
  {
    if (engine == null)
    {
      engine = new Ecc508QnxRmEngine(System.getProperty(BASE_PATH_PROPERTY, Ecc508QnxRmEngine.DEFAULT_BASE_PATH));
    }
    return engine;
  }

////////////////////////////////////////////////////////////////
// Logging
////////////////////////////////////////////////////////////////

  public static void fine(String category, String msg)
  {
    log(Level.FINE, category, msg, null);
  }

  public static void warning(String category, String msg)
  {
    log(Level.WARNING, category, msg, null);
  }

  public static void warning(String category, String msg, Throwable t)
  {
    log(Level.WARNING, category, msg, t);
  }

  public static void log(Level level, String category, String msg, Throwable t)
  {
    Logger.getLogger(category).log(level, msg, t);
  }

  private static HsmEngine engine;
  private static final long serialVersionUID = 1L;
}
