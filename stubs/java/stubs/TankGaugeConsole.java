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
 * Usage: {@code TankGaugeConsole PORT TANK... [pah=ALARM...]}, each TANK as
 * {@code number:product:status:volume,tcVolume,ullage,height,water,temperature,waterVolume},
 * e.g. {@code 1:1:0001:6000,5950.5,4000,45.5,0.5,60.2,12}, optionally followed by
 * {@code :alarms=5+7} (active alarm types), {@code :dv=ticket,gauged,variance} (a delivery an hour
 * ago), {@code :fm=daysLeft,inventory,ullage,sun,mon,tue,wed,thu,fri,sat} and
 * {@code :bad=startVol,endVol,adjusted,adjustedTc,startHeight,startTemp,endHeight,endTemp,dispensed}
 * (a delivery from 90 to 45 minutes ago). Each priority alarm is
 * {@code pah=category,sensorCategory,type,tankOrSensor,state,minutesAgo}.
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
    {
      if (args[i].startsWith("pah=")) c.addPriorityAlarm(args[i].substring(4));
      else c.addTank(args[i]);
    }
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
    for (int i = 4; i < f.length; i++)
    {
      String[] kv = f[i].split("=", 2);
      switch (kv[0])
      {
        case "alarms": for (String a : kv[1].split("\\+")) t.alarms.add(Integer.parseInt(a)); break;
        case "dv": t.deliveryVariance = floats(kv[1]); break;
        case "fm": t.fuelManagement = floats(kv[1]); break;
        case "bad":
          float[] b = floats(kv[1]);
          t.adjustedDelivery = new float[] { b[0], b[1], b[2], b[3], b[4], b[5], b[5], b[5], b[5], b[5], b[5],
            b[6], b[7], b[7], b[7], b[7], b[7], b[7], b[8], b[5], b[7] };
          break;
        default: throw new IllegalArgumentException("Unknown tank data " + kv[0]);
      }
    }
    tanks.put(t.number, t);
  }

  /** Adds a priority alarm: category,sensorCategory,type,tankOrSensor,state,minutesAgo. */
  public void addPriorityAlarm(String spec)
  {
    String[] f = spec.split(",");
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < 4; i++) sb.append(dec2(Integer.parseInt(f[i])));
    sb.append(Integer.parseInt(f[4]));
    priorityAlarms.add(new Object[] { sb.toString(), Integer.parseInt(f[5]) });
  }

  private static float[] floats(String list)
  {
    String[] v = list.split(",");
    float[] f = new float[v.length];
    for (int i = 0; i < v.length; i++) f[i] = Float.parseFloat(v[i]);
    return f;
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
    return frame((char)SOH + cmd + time(0) + data + "&&");
  }

  /** The data of a reply, or null when the code or tank is unknown. */
  private String data(String code, int tank)
  {
    if (code.equals("111"))
    {
      StringBuilder sb = new StringBuilder();
      for (Object[] a : priorityAlarms)
        sb.append(a[0]).append(eventTime(-(Integer)a[1]));
      return tank == 0 ? sb.toString() : null;
    }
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
            .append(floatField(t.inventory));
        }
        return sb.toString();
      case "205":
        for (Tank t : selected)
        {
          sb.append(dec2(t.number)).append(dec2(t.alarms.size()));
          for (int a : t.alarms) sb.append(dec2(a));
        }
        return sb.toString();
      case "7B5":
        for (Tank t : selected)
          if (t.deliveryVariance != null)
            sb.append(dec2(t.number)).append(t.product).append("0100").append(eventTime(-60)).append(floatField(t.deliveryVariance));
        return sb.toString();
      case "7A1":
        for (Tank t : selected)
          if (t.fuelManagement != null)
            sb.append(dec2(t.number)).append(t.product).append(floatField(t.fuelManagement));
        return sb.toString();
      case "7B1":
        for (Tank t : selected)
          if (t.adjustedDelivery != null)
            sb.append(dec2(t.number)).append(eventTime(-90)).append(eventTime(-45)).append(floatField(t.adjustedDelivery));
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

  /** NN, the count in hex, then each float as eight hex digits. */
  static String floatField(float[] values)
  {
    StringBuilder sb = new StringBuilder(String.format("%02X", values.length));
    for (float f : values) sb.append(String.format("%08X", Float.floatToIntBits(f)));
    return sb.toString();
  }

  /** YYMMDDHHmm of the console's start plus the minutes: an event keeps its time. */
  private String eventTime(int minutes)
  {
    return origin.plusMinutes(minutes).format(DateTimeFormatter.ofPattern("yyMMddHHmm"));
  }

  /** YYMMDDHHmm of now plus the minutes. */
  static String time(int minutes)
  {
    return LocalDateTime.now().plusMinutes(minutes).format(DateTimeFormatter.ofPattern("yyMMddHHmm"));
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
    List<Integer> alarms = new ArrayList<>();
    float[] deliveryVariance;
    float[] fuelManagement;
    float[] adjustedDelivery;
  }

  private static final byte SOH = 0x01;
  private static final byte ETX = 0x03;

  private final LocalDateTime origin = LocalDateTime.now();
  private final int requestedPort;
  private final Map<Integer, Tank> tanks = new TreeMap<>();
  private final List<Object[]> priorityAlarms = new ArrayList<>();
  private final List<Socket> clients = new ArrayList<>();
  private ServerSocket server;
}
