// Stand-in for the host framework's file path: only what this project calls.
package javax.baja.file;

/**
 * A '/' separated path, e.g. "/com/tridium/haystack/data".
 */
public class FilePath
{
  public FilePath(String body)
  {
    this.body = body;
  }

  public String getBody() { return body; }

  public String getName() { return body.substring(body.lastIndexOf('/') + 1); }

  public FilePath merge(String name)
  {
    return new FilePath(body.endsWith("/") ? body + name : body + '/' + name);
  }

  public String toString() { return body; }

  private final String body;
}
