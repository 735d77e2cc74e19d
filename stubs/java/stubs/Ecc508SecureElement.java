// Stand-in for the ecc508 secure element behind the OS resource manager: props, per-slot pubkey and a sign pipe.
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Lays out DIR/props and, per slot N, DIR/idN/pubkey and the named pipe DIR/idN/sign. Each slot
 * holds a software P-256 key and answers a "SIGN:seq:hash" line with "SIGN:seq:r||s" in hex,
 * signing the 32 given bytes as they are; a malformed request gets "ERROR:bad request".
 */
public final class Ecc508SecureElement
{
  public static void main(String[] args) throws Exception
  {
    if (args.length != 2)
    {
      System.err.println("usage: stubs.Ecc508SecureElement DIR SLOTS");
      System.exit(2);
    }
    Ecc508SecureElement chip = new Ecc508SecureElement(new File(args[0]), Integer.parseInt(args[1]));
    chip.start();
    System.out.println("secure element at " + args[0] + ", slots 0.." + (Integer.parseInt(args[1]) - 1) + " (Ctrl-C stops it)");
    Thread.currentThread().join();
  }

  public Ecc508SecureElement(File dir, int slots)
  {
    this.dir = dir;
    this.slots = slots;
  }

  /**
   * Writes the tree and starts one responder thread a slot.
   */
  public void start() throws Exception
  {
    dir.mkdirs();
    SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss");
    f.setTimeZone(TimeZone.getTimeZone("UTC"));
    // The serial number here is random and new on every start, whereas a real secure element
    // reports a fixed serial number of its own.
    String props = "configuration_version=1.0\ninterface_version=1.0\n"
      + "serial_number=" + Long.toHexString(RANDOM.nextLong()).toUpperCase() + "\n"
      + "configuration_date_time=" + f.format(new Date()) + "\n";
    Files.write(new File(dir, "props").toPath(), props.getBytes(StandardCharsets.ISO_8859_1));

    KeyPairGenerator gen = KeyPairGenerator.getInstance("EC");
    gen.initialize(new ECGenParameterSpec("secp256r1"), RANDOM);
    for (int n = 0; n < slots; n++)
    {
      File slot = new File(dir, "id" + n);
      slot.mkdirs();
      // The key pairs are new on every start, so the public keys written to each slot change
      // between runs; a real secure element keeps its slot keys across restarts.
      KeyPair kp = gen.generateKeyPair();
      ECPublicKey pub = (ECPublicKey) kp.getPublic();
      String line = "PUBKEY:" + hex32(pub.getW().getAffineX()) + hex32(pub.getW().getAffineY()) + "\n";
      Files.write(new File(slot, "pubkey").toPath(), line.getBytes(StandardCharsets.US_ASCII));

      File sign = new File(slot, "sign");
      sign.delete();
      if (new ProcessBuilder("mkfifo", sign.getPath()).inheritIO().start().waitFor() != 0)
      {
        throw new IOException("mkfifo failed: " + sign);
      }
      pipes.add(sign);
      Thread t = new Thread(() -> serve(sign, kp.getPrivate()), "ecc508-slot" + n);
      t.setDaemon(true);
      threads.add(t);
      t.start();
    }
  }

  /**
   * Stops the responders: opening a pipe read-write releases a thread waiting to open it.
   */
  public void stop() throws Exception
  {
    running = false;
    for (File p : pipes)
    {
      new RandomAccessFile(p, "rw").close();
    }
    for (Thread t : threads)
    {
      t.join(2000);
    }
  }

  private void serve(File pipe, PrivateKey key)
  {
    while (running)
    {
      try
      {
        String req;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(pipe), StandardCharsets.UTF_8)))
        {
          req = in.readLine();
        }
        if (!running) return;
        if (req == null) continue;
        String resp = answer(req, key);
        try (Writer out = new OutputStreamWriter(new FileOutputStream(pipe), StandardCharsets.UTF_8))
        {
          out.write(resp + "\n");
        }
      }
      catch (Exception e)
      {
        if (running) System.err.println("ecc508 stand-in: " + e);
      }
    }
  }

  private static String answer(String req, PrivateKey key) throws Exception
  {
    String[] f = req.split(":", -1);
    if (f.length != 3 || !"SIGN".equals(f[0]) || !f[2].matches("[0-9a-fA-F]{64}"))
    {
      return "ERROR:bad request";
    }
    byte[] hash = new byte[32];
    for (int i = 0; i < 32; i++)
    {
      hash[i] = (byte) Integer.parseInt(f[2].substring(2 * i, 2 * i + 2), 16);
    }
    Signature s = Signature.getInstance("NONEwithECDSAinP1363Format");
    s.initSign(key, RANDOM);
    s.update(hash);
    StringBuilder sb = new StringBuilder("SIGN:").append(f[1]).append(':');
    for (byte b : s.sign())
    {
      sb.append(String.format("%02x", b & 0xff));
    }
    return sb.toString();
  }

  private static String hex32(BigInteger v)
  {
    return String.format("%064x", v);
  }

  private static final SecureRandom RANDOM = new SecureRandom();

  private final File dir;
  private final int slots;
  private final List<File> pipes = new ArrayList<>();
  private final List<Thread> threads = new ArrayList<>();
  private volatile boolean running = true;
}
