// Stand-in for the host framework's tag rule: only what this project calls.
package javax.baja.tagdictionary;

public interface TagRule
{
}
