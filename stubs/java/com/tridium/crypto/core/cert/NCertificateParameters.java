// Stand-in for the host framework's crypto core: only what this project calls.
package com.tridium.crypto.core.cert;

import java.util.Date;

/**
 * What a certificate is to be generated with.
 */
public class NCertificateParameters
{
  public NCertificateParameters(String alias, String subjectDn, String issuerDn, Date notBefore, Date notAfter,
                                int keySize, KeyPurpose purpose, String alternativeServerNames, String email,
                                String privateKeyPassword)
  {
    this.alias = alias;
    this.subjectDn = subjectDn;
    this.issuerDn = issuerDn;
    this.notBefore = notBefore;
    this.notAfter = notAfter;
    this.keySize = keySize;
    this.purpose = purpose;
    this.alternativeServerNames = alternativeServerNames;
    this.email = email;
    this.privateKeyPassword = privateKeyPassword;
  }

  public String getAlias() { return alias; }
  public String getSubjectDn() { return subjectDn; }
  public String getIssuerDn() { return issuerDn; }
  public Date getNotBefore() { return notBefore; }
  public Date getNotAfter() { return notAfter; }
  public int getKeySize() { return keySize; }
  public KeyPurpose getKeyPurpose() { return purpose; }
  public String getAlternativeServerNames() { return alternativeServerNames; }
  public String getEmail() { return email; }
  public String getPrivateKeyPassword() { return privateKeyPassword; }

  private final String alias;
  private final String subjectDn;
  private final String issuerDn;
  private final Date notBefore;
  private final Date notAfter;
  private final int keySize;
  private final KeyPurpose purpose;
  private final String alternativeServerNames;
  private final String email;
  private final String privateKeyPassword;
}
