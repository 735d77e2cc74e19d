package com.tridium.haystack;

import com.tridium.tagdictionary.condition.BIsTypeCondition;

import javax.baja.control.BControlPoint;
import javax.baja.control.BIWritablePoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.data.BIDataValue;
import javax.baja.driver.point.BProxyExt;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;
import javax.baja.tag.Tag;
import javax.baja.tagdictionary.BTagInfo;
import javax.baja.tagdictionary.BTagRuleCondition;

/**
 * BWriteErrTag returns the proxy extension's fault cause for a writable point.
 */
@NiagaraType
@NiagaraProperty(
  name = "validity",
  type = "BTagRuleCondition",
  defaultValue = "new BIsTypeCondition(BIWritablePoint.TYPE)"
)
public class BWriteErrTag
  extends BTagInfo
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
  // Property "validity"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code validity} property.
   * Tags that should have the latest write error 
   * @see com.tridium.haystack.BWriteErrTag#getValidity
   * @see com.tridium.haystack.BWriteErrTag#setValidity
   */
  public static final Property validity = newProperty(0, new BIsTypeCondition(BIWritablePoint.TYPE), null);
  
  /**
   * Get the {@code validity} property.
   * Tags that should have the latest write error 
   * @see com.tridium.haystack.BWriteErrTag#validity
   */
  @Override
  public BTagRuleCondition getValidity() { return (BTagRuleCondition)get(validity); }
  
  /**
   * Set the {@code validity} property.
   * Tags that should have the latest write error 
   * @see com.tridium.haystack.BWriteErrTag#validity
   */
  @Override
  public void setValidity(BTagRuleCondition v) { set(validity, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWriteErrTag.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  public BWriteErrTag()
  {
  }   

  /**
   * Retrieves the {@link Tag} for a given {@link Entity}.
   *
   * @param entity The entity to which the tag is attached.
   * @return Returns null if not able to create a tag, otherwise it returns a tag.
   */
  @Override
  public Tag getTag(Entity entity)
  {
    // BIWritablePoint is an interface. The BControlPoint check is also needed because getProxyExt
    // comes from BControlPoint.
    if (entity instanceof BIWritablePoint && entity instanceof BControlPoint)
    {
      BControlPoint bcp = (BControlPoint)entity;
      BAbstractProxyExt proxyExt = bcp.getProxyExt();
      // Only a BProxyExt carries a fault cause. Other proxy extensions fall through to the default
      // value.
      if (proxyExt instanceof BProxyExt)
      {
        String faultCause = ((BProxyExt)proxyExt).getFaultCause();
        if (faultCause!= null)
        {
          // Surrounding whitespace is dropped, so a cause made only of spaces counts as no error.
          faultCause = faultCause.trim();
          if (!faultCause.isEmpty())
            return new Tag(getTagId(), BString.make(faultCause));
        }
      }
      // Writable control points always get a tag. With no usable fault cause it holds
      // BString.DEFAULT.
      return new Tag(getTagId(), BString.DEFAULT);
    }

    return null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public BIDataValue getDefaultValue()
  {
    return BString.DEFAULT;
  }


}
