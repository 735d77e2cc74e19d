// Stand-in for the host framework's tag definition: only what this project calls.
package javax.baja.tag;

public interface TagInfo
{
  Id getTagId();
}
