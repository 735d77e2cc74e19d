// Stand-in for the tank-gauge console on TCP: answers computer-format inquiries from its tanks' data.
package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Listens on localhost. Each request is SOH 'i' FFF TT; the reply is
 * SOH 'i' FFF TT YYMMDDHHmm data && CCCC ETX, stamped with the current time. An unknown command
 * or tank gets SOH '9' ETX.
 * <p>
 * Usage: {@code TankGaugeConsole PORT TANK...}, each TANK as
 * {@code number:product:status:volume,tcVolume,ullage,height,water,temperature,waterVolume},
 * e.g. {@code 1:1:0001:6000,5950.5,4000,45.5,0.5,60.2,12}.
 */
public class TankGaugeConsole
{
  public static void main(String[] args)
    throws Exception
  {
    if (args.length < 1)
    {
      System.err.println("usage: TankGaugeConsole PORT TANK...");
      System.exit(2);
    }
    TankGaugeConsole c = new TankGaugeConsole(Integer.parseInt(args[0]));
    for (int i = 1; i < args.length; i++)
      c.addTank(args[i]);
    c.start();
    System.out.println("Tank-gauge console stand-in on port " + c.getPort() + ", tanks " + c.tanks.keySet());
    Thread.currentThread().join();
  }

  public TankGaugeConsole(int port)
  {
    this.requestedPort = port;
  }

  /** Adds a tank from its text form (see the class comment). */
  public void addTank(String spec)
  {
    String[] f = spec.split(":");
    Tank t = new Tank();
    t.number = Integer.parseInt(f[0]);
    t.product = f[1].charAt(0);
    t.status = Integer.parseInt(f[2], 16);
    String[] v = f[3].split(",");
    t.inventory = new float[v.length];
    for (int i = 0; i < v.length; i++)
      t.inventory[i] = Float.parseFloat(v[i]);
    tanks.put(t.number, t);
  }

  public void start()
    throws IOException
  {
    server = new ServerSocket(requestedPort, 50, InetAddress.getLoopbackAddress());
    Thread t = new Thread(this::accept, "tank-gauge console");
    t.setDaemon(true);
    t.start();
  }

  public int getPort() { return server.getLocalPort(); }

  public void stop()
    throws IOException
  {
    server.close();
    synchronized (clients)
    {
      for (Socket s : clients) s.close();
    }
  }

  private void accept()
  {
    while (!server.isClosed())
    {
      try
      {
        Socket s = server.accept();
        synchronized (clients) { clients.add(s); }
        Thread t = new Thread(() -> serve(s), "tank-gauge console client");
        t.setDaemon(true);
        t.start();
      }
      catch (IOException e)
      {
        return;
      }
    }
  }

  private void serve(Socket s)
  {
    try (Socket sock = s)
    {
      InputStream in = sock.getInputStream();
      OutputStream out = sock.getOutputStream();
      int b;
      while ((b = in.read()) != -1)
      {
        if (b != SOH) continue;
        byte[] cmd = in.readNBytes(6);
        if (cmd.length < 6) return;
        out.write(answer(new String(cmd, StandardCharsets.US_ASCII)));
        out.flush();
      }
    }
    catch (IOException e)
    {
    }
    finally
    {
      synchronized (clients) { clients.remove(s); }
    }
  }

  /** The reply to one command, "i" FFF TT. */
  byte[] answer(String cmd)
  {
    String data = null;
    try
    {
      if (cmd.charAt(0) == 'i')
        data = data(cmd.substring(1, 4), Integer.parseInt(cmd.substring(4, 6)));
    }
    catch (NumberFormatException e)
    {
    }
    if (data == null)
      return new byte[] { SOH, '9', ETX };
    String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMMddHHmm"));
    return frame((char)SOH + cmd + now + data + "&&");
  }

  /** The data of a reply, or null when the code or tank is unknown. */
  private String data(String code, int tank)
  {
    List<Tank> selected = new ArrayList<>();
    if (tank == 0) selected.addAll(tanks.values());
    else if (tanks.containsKey(tank)) selected.add(tanks.get(tank));
    else return null;

    StringBuilder sb = new StringBuilder();
    switch (code)
    {
      case "201":
        for (Tank t : selected)
        {
          sb.append(dec2(t.number)).append(t.product).append(String.format("%04X", t.status))
            .append(String.format("%02X", t.inventory.length));
          for (float f : t.inventory) sb.append(hexFloat(f));
        }
        return sb.toString();
      default:
        return null;
    }
  }

  /** Appends the checksum of the text so far and ETX. */
  static byte[] frame(String upToAmpersands)
  {
    int sum = 0;
    for (char c : upToAmpersands.toCharArray()) sum += c;
    String s = upToAmpersands + String.format("%04X", (-sum) & 0xFFFF) + (char)ETX;
    return s.getBytes(StandardCharsets.ISO_8859_1);
  }

  static String hexFloat(float f)
  {
    return String.format("%08X", Float.floatToIntBits(f));
  }

  static String dec2(int n)
  {
    return String.format("%02d", n);
  }

  static class Tank
  {
    int number;
    char product;
    int status;
    float[] inventory;
  }

  private static final byte SOH = 0x01;
  private static final byte ETX = 0x03;

  private final int requestedPort;
  private final Map<Integer, Tank> tanks = new TreeMap<>();
  private final List<Socket> clients = new ArrayList<>();
  private ServerSocket server;
}
