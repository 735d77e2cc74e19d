// Stand-in for the host framework's data value marker: only what this project calls.
package javax.baja.data;

public interface BIDataValue
{
}
