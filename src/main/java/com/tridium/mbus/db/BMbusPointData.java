package com.tridium.mbus.db;

import com.tridium.mbus.enums.BMbusFunction;
import com.tridium.mbus.enums.BMbusOrthogonalDescription;
import com.tridium.mbus.enums.BMbusUnit;

import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  BMbusPointData holds one decoded data record of an Mbus telegram.
 */
public final class BMbusPointData extends BStruct
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
  // Property "unit"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>unit</code> property.
   * @see com.tridium.mbus.db.BMbusPointData#getUnit
   * @see com.tridium.mbus.db.BMbusPointData#setUnit
   */
  public static final Property unit = newProperty(0, BMbusUnit.none, null);

  /**
   * Get the <code>unit</code> property.
   * @see com.tridium.mbus.db.BMbusPointData#unit
   */
  public BMbusUnit getUnit() { return (BMbusUnit)get(unit); }

  /**
   * Set the <code>unit</code> property.
   * @see com.tridium.mbus.db.BMbusPointData#unit
   */
  public void setUnit(BMbusUnit v) { set(unit, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "description"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>description</code> property.
   * @see com.tridium.mbus.db.BMbusPointData#getDescription
   * @see com.tridium.mbus.db.BMbusPointData#setDescription
   */
  public static final Property description = newProperty(0, "", null);

  /**
   * Get the <code>description</code> property.
   * @see com.tridium.mbus.db.BMbusPointData#description
   */
  public String getDescription() { return getString(description); }

  /**
   * Set the <code>description</code> property.
   * @see com.tridium.mbus.db.BMbusPointData#description
   */
  public void setDescription(String v) { setString(description, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "function"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>function</code> property.
   * @see com.tridium.mbus.db.BMbusPointData#getFunction
   * @see com.tridium.mbus.db.BMbusPointData#setFunction
   */
  public static final Property function = newProperty(0, BMbusFunction.instantaneous, null);

  /**
   * Get the <code>function</code> property.
   * @see com.tridium.mbus.db.BMbusPointData#function
   */
  public BMbusFunction getFunction() { return (BMbusFunction)get(function); }

  /**
   * Set the <code>function</code> property.
   * @see com.tridium.mbus.db.BMbusPointData#function
   */
  public void setFunction(BMbusFunction v) { set(function, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "recordNumber"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>recordNumber</code> property.
   * @see com.tridium.mbus.db.BMbusPointData#getRecordNumber
   * @see com.tridium.mbus.db.BMbusPointData#setRecordNumber
   */
  public static final Property recordNumber = newProperty(0, 0, null);

  /**
   * Get the <code>recordNumber</code> property.
   * @see com.tridium.mbus.db.BMbusPointData#recordNumber
   */
  public int getRecordNumber() { return getInt(recordNumber); }

  /**
   * Set the <code>recordNumber</code> property.
   * @see com.tridium.mbus.db.BMbusPointData#recordNumber
   */
  public void setRecordNumber(int v) { setInt(recordNumber, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "storageNumber"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>storageNumber</code> property.
   * @see com.tridium.mbus.db.BMbusPointData#getStorageNumber
   * @see com.tridium.mbus.db.BMbusPointData#setStorageNumber
   */
  public static final Property storageNumber = newProperty(0, 0, null);

  /**
   * Get the <code>storageNumber</code> property.
   * @see com.tridium.mbus.db.BMbusPointData#storageNumber
   */
  public int getStorageNumber() { return getInt(storageNumber); }

  /**
   * Set the <code>storageNumber</code> property.
   * @see com.tridium.mbus.db.BMbusPointData#storageNumber
   */
  public void setStorageNumber(int v) { setInt(storageNumber, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "orthogonalDescription"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>orthogonalDescription</code> property.
   * @see com.tridium.mbus.db.BMbusPointData#getOrthogonalDescription
   * @see com.tridium.mbus.db.BMbusPointData#setOrthogonalDescription
   */
  public static final Property orthogonalDescription = newProperty(0, BMbusOrthogonalDescription.none, null);

  /**
   * Get the <code>orthogonalDescription</code> property.
   * @see com.tridium.mbus.db.BMbusPointData#orthogonalDescription
   */
  public BMbusOrthogonalDescription getOrthogonalDescription() { return (BMbusOrthogonalDescription)get(orthogonalDescription); }

  /**
   * Set the <code>orthogonalDescription</code> property.
   * @see com.tridium.mbus.db.BMbusPointData#orthogonalDescription
   */
  public void setOrthogonalDescription(BMbusOrthogonalDescription v) { set(orthogonalDescription, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "messageSlotNumber"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>messageSlotNumber</code> property.
   * @see com.tridium.mbus.db.BMbusPointData#getMessageSlotNumber
   * @see com.tridium.mbus.db.BMbusPointData#setMessageSlotNumber
   */
  public static final Property messageSlotNumber = newProperty(0, 0, null);

  /**
   * Get the <code>messageSlotNumber</code> property.
   * @see com.tridium.mbus.db.BMbusPointData#messageSlotNumber
   */
  public int getMessageSlotNumber() { return getInt(messageSlotNumber); }

  /**
   * Set the <code>messageSlotNumber</code> property.
   * @see com.tridium.mbus.db.BMbusPointData#messageSlotNumber
   */
  public void setMessageSlotNumber(int v) { setInt(messageSlotNumber, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "value"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>value</code> property.
   * @see com.tridium.mbus.db.BMbusPointData#getValue
   * @see com.tridium.mbus.db.BMbusPointData#setValue
   */
  public static final Property value = newProperty(0, new BStatusNumeric(), null);

  /**
   * Get the <code>value</code> property.
   * @see com.tridium.mbus.db.BMbusPointData#value
   */
  public BStatusValue getValue() { return (BStatusValue)get(value); }

  /**
   * Set the <code>value</code> property.
   * @see com.tridium.mbus.db.BMbusPointData#value
   */
  public void setValue(BStatusValue v) { set(value, v, null); }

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
  public static final Type TYPE = Sys.loadType(BMbusPointData.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

}
