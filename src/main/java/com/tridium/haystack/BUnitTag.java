package com.tridium.haystack;

import java.util.logging.Level;

import javax.baja.control.BNumericPoint;
import javax.baja.data.BIDataValue;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;
import javax.baja.tag.Tag;
import javax.baja.units.BUnit;

/**
 * BUnitTag returns the unit facet for a numeric point.
 *
 */
@NiagaraType
public class BUnitTag
  extends BNumericFacetTag
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/


////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUnitTag.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  public BUnitTag()
  {
  }

  /**
   * Retrieves the {@link Tag} for a given {@link Entity}.
   *
   * @param entity The entity to which the tag is attached.
   * @return Returns null if not able to create a tag, otherwise 
   * it returns a tag.
   */
  @Override
  public Tag getTag(Entity entity)
  {
    // Numeric points only, the same type the inherited validity condition matches.
    if (entity instanceof BNumericPoint)
    {
      try
      {
        // A point with no units facet gets BUnit.NULL, so the tag is still present.
        BUnit units =
          ((BUnit)(((BNumericPoint)entity).getFacets()).get("units", BUnit.NULL));
        return new Tag(getTagId(), units);
      }
      catch (Exception e)
      {
        // Any failure, such as a units facet that is not a BUnit, is logged. It yields BUnit.NULL
        // instead of dropping the tag.
        BHsTagDictionary.LOGGER.log(Level.WARNING, "BUnitTag#getTag", e);
        return new Tag(getTagId(), BUnit.NULL);
      }
    }

    return null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public BIDataValue getDefaultValue()
  {
    return BUnit.NULL;
  }


}
