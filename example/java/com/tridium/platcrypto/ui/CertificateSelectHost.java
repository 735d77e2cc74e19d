package com.tridium.platcrypto.ui;

import com.tridium.crypto.core.cert.KeyPurpose;
import com.tridium.crypto.core.io.ICoreCryptoManager;

import javax.baja.sys.BString;

/**
 * The host's certificate view's part: it makes the alias drop-down from this package.
 */
public final class CertificateSelectHost
{
  public static BCertificateSelectFE make(ICoreCryptoManager mgr, BCertificateSelectFE.KeyStoreType store,
                                          KeyPurpose purpose, BString extraFirstItem)
  {
    return new BCertificateSelectFE(mgr, store, purpose, extraFirstItem);
  }

  private CertificateSelectHost() {}
}
