// Stand-in for the host framework's HTTP client connection: only what this project calls.
package javax.baja.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.baja.naming.BHost;

/**
 * One HTTP/1.1 request and its response over a socket to a host and port.
 */
public class HttpConnection
{
  public HttpConnection(BHost host, int port, String uri)
  {
    this.host = host;
    this.port = port;
    this.uri = uri;
  }

  public void setRequestMethod(String method) { this.method = method; }
  public void setTimeout(int millis) { this.timeout = millis; }
  public void setRequestHeader(String name, String value) { requestHeaders.put(name, value); }
  public void setRequestBody(byte[] body) { this.body = body; }

  /**
   * Open the socket, send the request and read the whole response.
   * @return the response status code.
   */
  public int connect() throws IOException
  {
    socket = createSocket();
    socket.connect(new InetSocketAddress(host.getHostname(), port), timeout);
    socket.setSoTimeout(timeout);
    startHandshake(socket);
    OutputStream out = socket.getOutputStream();
    StringBuilder head = new StringBuilder();
    head.append(method).append(' ').append(uri).append(" HTTP/1.1\r\n");
    head.append("Host: ").append(host.getHostname()).append(':').append(port).append("\r\n");
    head.append("Connection: close\r\n");
    head.append("Content-Length: ").append(body == null ? 0 : body.length).append("\r\n");
    for (Map.Entry<String, String> h : requestHeaders.entrySet())
      head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
    head.append("\r\n");
    out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
    if (body != null) out.write(body);
    out.flush();

    InputStream in = socket.getInputStream();
    String status = readLine(in);
    if (status == null || !status.startsWith("HTTP/"))
      throw new IOException("Bad HTTP response: " + status);
    responseCode = Integer.parseInt(status.split(" ")[1]);
    for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in))
    {
      int colon = line.indexOf(':');
      if (colon > 0)
        responseHeaders.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
    }
    ByteArrayOutputStream res = new ByteArrayOutputStream();
    String length = responseHeaders.get("content-length");
    if (length != null)
    {
      // Only a Content-Length body or one read until close is handled; a chunked body keeps its
      // chunk-size lines, which an HTTP/1.1 client decodes.
      byte[] buf = in.readNBytes(Integer.parseInt(length));
      res.write(buf);
    }
    else
    {
      in.transferTo(res);
    }
    responseBody = res.toByteArray();
    return responseCode;
  }

  public byte[] getResponseBody() { return responseBody; }
  public Socket getSocket() { return socket; }

  public void close()
  {
    try { if (socket != null) socket.close(); }
    catch (IOException ignore) {}
  }

  protected Socket createSocket() throws IOException
  {
    return new Socket();
  }

  protected void startHandshake(Socket s) throws IOException
  {
  }

  private static String readLine(InputStream in) throws IOException
  {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    int c;
    while ((c = in.read()) != -1 && c != '\n')
      if (c != '\r') b.write(c);
    if (c == -1 && b.size() == 0) return null;
    return b.toString(StandardCharsets.ISO_8859_1);
  }

  private final BHost host;
  private final int port;
  private final String uri;
  private String method = "GET";
  private int timeout = 10000;
  private byte[] body;
  private final Map<String, String> requestHeaders = new LinkedHashMap<>();
  private final Map<String, String> responseHeaders = new LinkedHashMap<>();
  private int responseCode = -1;
  private byte[] responseBody;
  private Socket socket;
}
