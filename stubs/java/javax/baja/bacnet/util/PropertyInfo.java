// Stand-in for the host framework's BACnet property description: only what this project calls.
package javax.baja.bacnet.util;

/**
 * The ASN type and framework type of one property of a BACnet object type;
 * an array property also names the ASN type of its elements.
 */
public class PropertyInfo
{
  public PropertyInfo(int asnType, String type, int elementAsnType)
  {
    this.asnType = asnType;
    this.type = type;
    this.elementAsnType = elementAsnType;
  }

  public int getAsnType() { return asnType; }

  public String getType() { return type; }

  public int getElementAsnType() { return elementAsnType; }

  private final int asnType;
  private final String type;
  private final int elementAsnType;
}
