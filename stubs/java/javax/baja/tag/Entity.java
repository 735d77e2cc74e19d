// Stand-in for the host framework's tagged entity: only what this project calls.
package javax.baja.tag;

public interface Entity
{
  Tags tags();

  Relations relations();
}
