package com.tridium.tls;

/**
 * A failure of the console link. Codes: 102 no network, 103 no console address.
 */
public class TlsException
  extends Exception
{
  public TlsException(int code)
  {
    super("TLS error " + code + ": " + text(code));
    this.code = code;
  }

  public TlsException(String message)
  {
    super(message);
  }

  public int getCode() { return code; }

  private static String text(int code)
  {
    switch (code)
    {
      case 102: return "network is null";
      case 103: return "console IP address is not set";
      default: return "unknown";
    }
  }

  private int code;
}
