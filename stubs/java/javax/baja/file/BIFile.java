// Stand-in for the host framework's file interface: only what this project calls.
package javax.baja.file;

import java.io.IOException;
import java.io.InputStream;

public interface BIFile
{
  String getFileName();

  FilePath getFilePath();

  boolean isDirectory();

  InputStream getInputStream()
    throws IOException;
}
