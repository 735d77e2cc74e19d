// Stand-in for the central manager that receives a station's fuel data updates over TCP.
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens on localhost; each connection carries one update as text lines, which it prints and
 * keeps. Usage: {@code CentralManager PORT}.
 */
public class CentralManager
{
  public static void main(String[] args)
    throws Exception
  {
    CentralManager m = new CentralManager(args.length > 0 ? Integer.parseInt(args[0]) : 0, true);
    m.start();
    System.out.println("Central manager stand-in on port " + m.getPort());
    Thread.currentThread().join();
  }

  public CentralManager(int port, boolean print)
  {
    this.requestedPort = port;
    this.print = print;
  }

  public void start()
    throws IOException
  {
    server = new ServerSocket(requestedPort, 50, InetAddress.getLoopbackAddress());
    Thread t = new Thread(this::accept, "central manager");
    t.setDaemon(true);
    t.start();
  }

  public int getPort() { return server.getLocalPort(); }

  public void stop()
    throws IOException
  {
    server.close();
  }

  /** Each update received so far, as its lines. */
  public synchronized List<List<String>> getUpdates()
  {
    return new ArrayList<>(updates);
  }

  private void accept()
  {
    while (!server.isClosed())
    {
      try (Socket s = server.accept())
      {
        BufferedReader r = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
        List<String> lines = new ArrayList<>();
        for (String line; (line = r.readLine()) != null; )
          lines.add(line);
        synchronized (this)
        {
          updates.add(lines);
          notifyAll();
        }
        if (print)
          for (String line : lines) System.out.println("[central manager] " + line);
      }
      catch (IOException e)
      {
        if (server.isClosed()) return;
      }
    }
  }

  private final int requestedPort;
  private final boolean print;
  private final List<List<String>> updates = new ArrayList<>();
  private ServerSocket server;
}
