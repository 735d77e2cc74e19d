// Stand-in for the host framework's tag group definition: only what this project calls.
package javax.baja.tag;

public interface TagGroupInfo
{
}
