// Stand-in for the host framework's CSV file type: only what this project calls.
package javax.baja.file.types.text;

import java.net.URL;

import javax.baja.file.BModuleFile;
import javax.baja.file.FilePath;

public class BCsvFile
  extends BModuleFile
{
  public BCsvFile(FilePath path, URL url)
  {
    super(path, url);
  }
}
