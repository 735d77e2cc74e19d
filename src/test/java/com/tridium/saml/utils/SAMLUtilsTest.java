/*
 * Checks that SAMLUtils.encodeSAMLRequest gives Base64 text of raw deflate output, and that empty
 * input still gives a non-empty result.
 */
package com.tridium.saml.utils;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class SAMLUtilsTest
{
  @Test
  public void encodeSAMLRequestIsRawDeflateInBase64()
  {
    assertEquals("y0jNyckHAA==", SAMLUtils.encodeSAMLRequest("hello".getBytes(StandardCharsets.US_ASCII)));
    assertEquals("AwA=", SAMLUtils.encodeSAMLRequest(new byte[0]));
  }
}
