package com.tridium.platcrypto.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * BCertsTable lists the certificates of a store; CertGenRequest is a certificate generation the
 * crypto manager has taken on.
 */
public class BCertsTable
  extends BWidget
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCertsTable.class);

  /**
   * A generation request: the crypto manager's request id, the alias the entry is stored under,
   * and whether a signing request is made for it.
   */
  public static class CertGenRequest
  {
    public CertGenRequest(int requestId, String alias, boolean signingRequest)
    {
      this.requestId = requestId;
      this.alias = alias;
      this.signingRequest = signingRequest;
    }

    public String getAlias() { return alias; }

    public String toString()
    {
      return "CertGenRequest(id=" + requestId + ", alias=" + alias + ", signingRequest=" + signingRequest + ")";
    }

    private final int requestId;
    private final String alias;
    private final boolean signingRequest;
  }
}
