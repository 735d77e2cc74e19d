/*
 * Builds one small station tree that the tag dictionary tests share: a network with a device and
 * its points, a second device reached through a plain folder, and the "n" tag dictionary under
 * Services. The constructor links the components, mounts the root in a component space and starts
 * it, so tests can resolve slot ords against the station and read dictionary relations at once.
 */
package com.tridium.tagdictionary;

import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.driver.point.BProxyExt;
import javax.baja.space.BComponentSpace;
import javax.baja.sys.BComponent;

/**
 * station/Drivers/Net1/{Dev1/points/{p1 (driver proxy), p2 (null proxy)}, Folder/Dev2},
 * with the "n" dictionary at station/Services/n, mounted and started as the host does.
 */
public class TestStation
{
  /**
   * Field initializers run before this body, so every component here already exists even though
   * the fields are declared below.
   */
  public TestStation()
  {
    station.add("Drivers", drivers);
    drivers.add("Net1", net1);
    net1.add("Dev1", dev1);
    dev1.add("points", points);
    // Only p1 gets a proxy extension. p2 keeps its default, and the relation tests use that
    // difference to tell the two kinds of point apart.
    p1.setProxyExt(new BProxyExt());
    points.add("p1", p1);
    points.add("p2", p2);
    net1.add("Folder", folder);
    folder.add("Dev2", dev2);
    station.add("Services", services);
    services.add("n", n);
    // The tree is mounted only once it is fully assembled, so ords such as slot:/Drivers/Net1
    // resolve from the root.
    new BComponentSpace("station").mount(station);
    station.start();
  }

  public final BComponent station = new BComponent();
  public final BComponent drivers = new BComponent();
  public final BDeviceNetwork net1 = new BDeviceNetwork();
  public final BDevice dev1 = new BDevice();
  public final BPointDeviceExt points = new BPointDeviceExt();
  public final BNumericWritable p1 = new BNumericWritable();
  public final BNumericPoint p2 = new BNumericPoint();
  public final BComponent folder = new BComponent();
  public final BDevice dev2 = new BDevice();
  public final BComponent services = new BComponent();
  public final BNiagaraTagDictionary n = new BNiagaraTagDictionary();
}
