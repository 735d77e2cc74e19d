/*
 * Builds session info from a socket and holds the TLS details of its handshake. make reads
 * protocol, cipher suite and the first peer certificate from the socket's SSLSession, leaving each
 * null for a socket that is not an SSLSocket. toString extends the base text with these details.
 */
package com.tridium.platcrypto.util;

import com.tridium.util.BSessionInfo;

import java.net.Socket;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

/**
 * BSslSessionInfo adds what the TLS handshake of a session's last socket agreed on: protocol,
 * cipher suite and the peer's certificate.
 */
public class BSslSessionInfo
  extends BSessionInfo
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSslSessionInfo.class);

  public static BSslSessionInfo make(String hostName, BAbsTime lastConnected, Socket socket, String userName,
                                     String remoteHostName, boolean fips)
  {
    String protocol = null;
    String cipherSuite = null;
    X509Certificate peer = null;
    // A plain socket skips this block, so protocol, cipher suite and peer all stay null.
    if (socket instanceof SSLSocket)
    {
      SSLSession session = ((SSLSocket)socket).getSession();
      protocol = session.getProtocol();
      cipherSuite = session.getCipherSuite();
      // getPeerCertificates throws when the peer was not authenticated, for example when no client
      // certificate was sent; that case leaves the peer null.
      try
      {
        Certificate[] chain = session.getPeerCertificates();
        // Index 0 of the chain is the peer's own certificate, the later entries are its issuers;
        // an empty chain or a certificate that is not X.509 leaves the peer null.
        if (chain.length > 0 && chain[0] instanceof X509Certificate)
          peer = (X509Certificate)chain[0];
      }
      catch (Exception e)
      {
        peer = null;
      }
    }
    return new BSslSessionInfo(hostName, lastConnected, userName, remoteHostName, fips, protocol, cipherSuite, peer);
  }

  private BSslSessionInfo(String hostName, BAbsTime lastConnected, String userName, String remoteHostName, boolean fips,
                          String protocol, String cipherSuite, X509Certificate peerCertificate)
  {
    super(hostName, lastConnected, userName, remoteHostName, fips);
    this.protocol = protocol;
    this.cipherSuite = cipherSuite;
    this.peerCertificate = peerCertificate;
  }

  /** The TLS protocol, or null when there was no TLS socket. */
  public String getProtocol() { return protocol; }

  public X509Certificate getPeerCertificate() { return peerCertificate; }

  @Override
  public String toString()
  {
    StringBuilder s = new StringBuilder(super.toString());
    s.append(" protocol=").append(protocol).append(" cipher=").append(cipherSuite);
    // Without a peer certificate only protocol and cipher are added, and both print as null for a
    // socket that is not TLS.
    if (peerCertificate != null)
    {
      s.append(" peer=").append(peerCertificate.getSubjectX500Principal().getName())
       .append(" issuer=").append(peerCertificate.getIssuerX500Principal().getName())
       .append(" notAfter=").append(peerCertificate.getNotAfter().toInstant());
    }
    return s.toString();
  }

  private final String protocol;
  private final String cipherSuite;
  private final X509Certificate peerCertificate;
}
