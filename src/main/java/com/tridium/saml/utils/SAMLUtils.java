package com.tridium.saml.utils;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import javax.servlet.http.HttpServletRequest;

/**
 * SAMLUtils contains utility methods used by the SAML classes.
 * 
 */
public class SAMLUtils
{
  /**
   * Compress and Base64 encode a SAML Request
   * 
   * @param pSAMLRequest
   * @return compressed and encoded String
   */
  public static String encodeSAMLRequest(byte[] pSAMLRequest) throws RuntimeException
  {
    Base64.Encoder base64Encoder = Base64.getEncoder();

    try
    {
      // DEFLATE encoding
      ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
      // nowrap=true writes raw DEFLATE with no zlib header or checksum, as the HTTP-Redirect
      // binding expects. A wrapped stream would fail to inflate at the receiver.
      Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);

      DeflaterOutputStream def = new DeflaterOutputStream(byteArray, deflater);

      def.write(pSAMLRequest);
      // Closing finishes the deflater and flushes its last block. Reading byteArray before this
      // gives truncated data.
      def.close();
      deflater.end();
      byteArray.close();

      /* base 64 encode without breaking the string across lines */
      String encoded =  new String( base64Encoder.encode(byteArray.toByteArray()) );
      encoded = encoded.trim();

      return encoded;

    }  catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  /** 
   * Return the Assertion Consumer URL.
   *  
   * @param request
   * @return Assertion Consumer URL.
   */
  public static String getAssertionConsumerURL(HttpServletRequest request) {
    String hostname = request.getServerName();
    String scheme = request.getScheme();
    
    String rpURL = scheme + "://" + hostname + ":" + request.getServerPort() + request.getContextPath();
    
    return rpURL + "/assertionConsumerService" ;
  }

  /** 
   * Get the URL for this server.
   *  
   * @param request
   * @return the issuer url
   */
  public static String getIssuerURL(HttpServletRequest request) {
    String hostname = request.getServerName();
    String scheme = request.getScheme();
    
    // Need to add a / after the URL.
    String rpURL = scheme + "://" + hostname + ":" + request.getServerPort() + request.getContextPath();
    
    return rpURL + "/" ;

  }
  
  /**
   * Log a message and throwable
   *
   * @param level the message level
   * @param message the message to log
   * @param t the throwable object
   */
  public static void log(Level level, String message, Throwable t)
  {
    // The throwable's stack trace is logged only when FINE is enabled; otherwise t is dropped.
    if (log.isLoggable(Level.FINE))
    {
      log.log(level, message, t);
    }
    else
    {
      log.log(level, message);
    }
  }
  /** our logger */
  public static Logger log = Logger.getLogger("saml");

}
