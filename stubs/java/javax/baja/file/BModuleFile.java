// Stand-in for the host framework's files inside a module: only what this project calls.
package javax.baja.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.baja.file.types.text.BCsvFile;

/**
 * A file or directory of a module, read from the class path.
 */
public class BModuleFile
  implements BIFile
{
  /**
   * The file at the path, a ".csv" file as a BCsvFile, or null when there is none.
   */
  public static BIFile find(FilePath path)
  {
    String res = path.getBody().startsWith("/") ? path.getBody().substring(1) : path.getBody();
    // This stub finds the file as a resource on the class path, unlike the framework, which reads
    // a module file from its module's archive.
    URL url = BModuleFile.class.getClassLoader().getResource(res);
    if (url == null) return null;
    return path.getName().endsWith(".csv") ? new BCsvFile(path, url) : new BModuleFile(path, url);
  }

  protected BModuleFile(FilePath path, URL url)
  {
    this.path = path;
    this.url = url;
  }

  public String getFileName() { return path.getName(); }

  public FilePath getFilePath() { return path; }

  public boolean isDirectory()
  {
    return listNames() != null;
  }

  public InputStream getInputStream()
    throws IOException
  {
    if (isDirectory()) throw new FileNotFoundException(path + " is a directory");
    return url.openStream();
  }

  public BIFile getChild(String name)
  {
    return find(path.merge(name));
  }

  public BIFile[] listFiles()
  {
    List<BIFile> list = new ArrayList<>();
    String[] names = listNames();
    if (names == null) return null;
    for (String n : names) list.add(getChild(n));
    return list.toArray(new BIFile[0]);
  }

  /**
   * The names of the entries of this directory, sorted, or null when it is no directory.
   */
  private String[] listNames()
  {
    try
    {
      if ("file".equals(url.getProtocol()))
      {
        File f = new File(url.toURI());
        return f.isDirectory() ? new TreeSet<>(List.of(f.list())).toArray(new String[0]) : null;
      }
      if ("jar".equals(url.getProtocol()))
      {
        JarURLConnection c = (JarURLConnection)url.openConnection();
        c.setUseCaches(false);
        String prefix = c.getEntryName() + (c.getEntryName().endsWith("/") ? "" : "/");
        TreeSet<String> names = new TreeSet<>();
        try (JarFile jar = c.getJarFile())
        {
          for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); )
          {
            String n = e.nextElement().getName();
            if (n.startsWith(prefix) && n.length() > prefix.length())
            {
              String rest = n.substring(prefix.length());
              names.add(rest.contains("/") ? rest.substring(0, rest.indexOf('/')) : rest);
            }
          }
        }
        return names.isEmpty() ? null : names.toArray(new String[0]);
      }
    }
    catch (IOException | URISyntaxException e)
    {
      return null;
    }
    return null;
  }

  public String toString() { return path.toString(); }

  private final FilePath path;
  private final URL url;
}
