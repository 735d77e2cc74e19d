package com.tridium.bacnet.job;

import javax.baja.bacnet.datatypes.BBacnetArray;
import javax.baja.bacnet.datatypes.BBacnetNull;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.enums.BBacnetPropertyIdentifier;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDiscoveryPoint is one row of a point discovery: an object (with its present value),
 * one property of an object, or one element of an array property.
 */
public class BDiscoveryPoint
  extends BComponent
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
  // Property "objectName"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>objectName</code> property: the object's name.
   * @see com.tridium.bacnet.job.BDiscoveryPoint#getObjectName
   * @see com.tridium.bacnet.job.BDiscoveryPoint#setObjectName
   */
  public static final Property objectName = newProperty(0, "", null);

  /**
   * Get the <code>objectName</code> property.
   * @see com.tridium.bacnet.job.BDiscoveryPoint#objectName
   */
  public String getObjectName() { return getString(objectName); }

  /**
   * Set the <code>objectName</code> property.
   * @see com.tridium.bacnet.job.BDiscoveryPoint#objectName
   */
  public void setObjectName(String v) { setString(objectName, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "objectId"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>objectId</code> property: the object's identifier.
   * @see com.tridium.bacnet.job.BDiscoveryPoint#getObjectId
   * @see com.tridium.bacnet.job.BDiscoveryPoint#setObjectId
   */
  public static final Property objectId = newProperty(0, BBacnetObjectIdentifier.DEFAULT, null);

  /**
   * Get the <code>objectId</code> property.
   * @see com.tridium.bacnet.job.BDiscoveryPoint#objectId
   */
  public BBacnetObjectIdentifier getObjectId() { return (BBacnetObjectIdentifier)get(objectId); }

  /**
   * Set the <code>objectId</code> property.
   * @see com.tridium.bacnet.job.BDiscoveryPoint#objectId
   */
  public void setObjectId(BBacnetObjectIdentifier v) { set(objectId, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "propertyIdentifier"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>propertyIdentifier</code> property: the property's identifier tag, e.g. presentValue.
   * @see com.tridium.bacnet.job.BDiscoveryPoint#getPropertyIdentifier
   * @see com.tridium.bacnet.job.BDiscoveryPoint#setPropertyIdentifier
   */
  public static final Property propertyIdentifier = newProperty(0, "", null);

  /**
   * Get the <code>propertyIdentifier</code> property.
   * @see com.tridium.bacnet.job.BDiscoveryPoint#propertyIdentifier
   */
  public String getPropertyIdentifier() { return getString(propertyIdentifier); }

  /**
   * Set the <code>propertyIdentifier</code> property.
   * @see com.tridium.bacnet.job.BDiscoveryPoint#propertyIdentifier
   */
  public void setPropertyIdentifier(String v) { setString(propertyIdentifier, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "index"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>index</code> property: the array index, empty for the whole property.
   * @see com.tridium.bacnet.job.BDiscoveryPoint#getIndex
   * @see com.tridium.bacnet.job.BDiscoveryPoint#setIndex
   */
  public static final Property index = newProperty(0, "", null);

  /**
   * Get the <code>index</code> property.
   * @see com.tridium.bacnet.job.BDiscoveryPoint#index
   */
  public String getIndex() { return getString(index); }

  /**
   * Set the <code>index</code> property.
   * @see com.tridium.bacnet.job.BDiscoveryPoint#index
   */
  public void setIndex(String v) { setString(index, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "value"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>value</code> property: the value read.
   * @see com.tridium.bacnet.job.BDiscoveryPoint#getValue
   * @see com.tridium.bacnet.job.BDiscoveryPoint#setValue
   */
  public static final Property value = newProperty(0, BBacnetNull.DEFAULT, null);

  /**
   * Get the <code>value</code> property.
   * @see com.tridium.bacnet.job.BDiscoveryPoint#value
   */
  public BValue getValue() { return (BValue)get(value); }

  /**
   * Set the <code>value</code> property.
   * @see com.tridium.bacnet.job.BDiscoveryPoint#value
   */
  public void setValue(BValue v) { set(value, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "description"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>description</code> property: the object's description.
   * @see com.tridium.bacnet.job.BDiscoveryPoint#getDescription
   * @see com.tridium.bacnet.job.BDiscoveryPoint#setDescription
   */
  public static final Property description = newProperty(0, "", null);

  /**
   * Get the <code>description</code> property.
   * @see com.tridium.bacnet.job.BDiscoveryPoint#description
   */
  public String getDescription() { return getString(description); }

  /**
   * Set the <code>description</code> property.
   * @see com.tridium.bacnet.job.BDiscoveryPoint#description
   */
  public void setDescription(String v) { setString(description, v, null); }

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  /**
   * @return the <code>Type</code> for this object.
   */
  @Override
  public Type getType() { return TYPE; }
  /**
   * A <code>Type</code> instance for an instance of this object.
   */
  public static final Type TYPE = Sys.loadType(BDiscoveryPoint.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  /**
   * An object row (one the job holds) expands into the object's properties, and a whole
   * array property into its elements.
   */
  public boolean hasChildren()
  {
    return !(getParent() instanceof BDiscoveryPointTable)
      || (getIndex().length() == 0 && getValue() instanceof BBacnetArray);
  }

  /**
   * The numeric property identifier; a proprietary property is named by its number.
   */
  public int getPropertyId()
  {
    BEnumRange range = BBacnetPropertyIdentifier.DEFAULT.getRange();
    String tag = getPropertyIdentifier();
    return range.isDefined(tag) ? range.get(tag).getOrdinal() : Integer.parseInt(tag);
  }

  /**
   * The array index, -1 for the whole property.
   */
  public int getPropertyArrayIndex()
  {
    return getIndex().length() > 0 ? Integer.parseInt(getIndex()) : -1;
  }
}
