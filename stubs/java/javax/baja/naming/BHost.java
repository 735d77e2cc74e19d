// Stand-in for the host framework's host nav node: only what this project calls.
package javax.baja.naming;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A host on the network by name; one object per name. Its nav children (such as the sessions to
 * its daemon) are cached on it by nav name.
 */
public class BHost
  extends BObject
{
  public static synchronized BHost make(String hostname)
  {
    return HOSTS.computeIfAbsent(hostname, BHost::new);
  }

  protected BHost(String hostname) { this.hostname = hostname; }

  public String getHostname() { return hostname; }

  public BOrd getAbsoluteOrd() { return BOrd.make("ip:" + hostname); }

  public synchronized BObject getNavChild(String name) { return (BObject)navChildren.get(name); }

  public synchronized void addNavChild(BINavNode child) { navChildren.put(child.getNavName(), child); }

  public String toString() { return hostname; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHost.class);

  private static final Map<String, BHost> HOSTS = new LinkedHashMap<>();
  private final String hostname;
  private final Map<String, BINavNode> navChildren = new LinkedHashMap<>();
}
