/*
 * Point folder of twelve points, one string, three boolean and eight numeric, each filled by a
 * demuxed proxy ext bound to the in-tank inventory message type and to one field selector from
 * BTlsInTankInvDataTypeEnum. started() fits these exts and then sets unit and precision facets on
 * the numeric points. The exts get their values from a field array passed to
 * BTls350DemuxedProxyExt.updateValueFrom, so each point shows one field of a record.
 */
package com.tridium.tls.point;

import com.tridium.tls.enums.BTls350DataTypeEnum;
import com.tridium.tls.enums.BTlsInTankInvDataTypeEnum;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BStringPoint;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BTls350ItiDemuxedPointsFolder is the point folder for the demuxed
 * proxy points.
 *
 */
public class BTls350ItiDemuxedPointsFolder
  extends BTlsPointFolder {

  //region Property "readTime"

  /**
   * Slot for the <i>readTime</i> property.
   *
   */
  public static final Property readTime = newProperty(0, new BStringPoint(), null);

  /**
   * String point fed the READ_TIME field by the proxy ext set in started().
   */
  public BStringPoint getReadTime() { return (BStringPoint) get (readTime); }

  public void setReadTime(BStringPoint v) { set (readTime, v, null); }

  //endregion Property "readTime"

  //region Property "productCode"

  /**
   * Slot for the <i>productCode</i> property.
   *
   */
  public static final Property productCode = newProperty(0, new BNumericPoint(), null);

  /**
   * Numeric point for PRODUCT_CODE; started() gives it precision-0 facets and no unit.
   */
  public BNumericPoint getProductCode() { return (BNumericPoint) get (productCode); }

  public void setProductCode(BNumericPoint v) { set (productCode, v, null); }

  //endregion Property "productCode"

  //region Property "delInProgress"

  /**
   * Slot for the <i>delInProgress</i> property.
   *
   */
  public static final Property delInProgress = newProperty(0, new BBooleanPoint(), null);

  /**
   * Boolean point for DEL_IN_PROGRESS; started() sets no facets on any of the three boolean
   * points.
   */
  public BBooleanPoint getDelInProgress() { return (BBooleanPoint) get (delInProgress); }

  public void setDelInProgress(BBooleanPoint v) { set (delInProgress, v, null); }

  //endregion Property "delInProgress"

  //region Property "leakTestInProg"

  /**
   * Slot for the <i>leakTestInProg</i> property.
   *
   */
  public static final Property leakTestInProg = newProperty(0, new BBooleanPoint(), null);

  /**
   * Boolean point for the LEAK_TEST_IN_PROG field.
   */
  public BBooleanPoint getLeakTestInProg() { return (BBooleanPoint) get (leakTestInProg); }

  public void setLeakTestInProg(BBooleanPoint v) { set (leakTestInProg, v, null); }

  //endregion Property "leakTestInProg"

  //region Property "invlFuelHgtAlm"

  /**
   * Slot for the <i>invlFuelHgtAlm</i> property.
   *
   */
  public static final Property invlFuelHgtAlm = newProperty(0, new BBooleanPoint(), null);

  /**
   * Boolean point for the INVL_FUEL_HGT_ALM field.
   */
  public BBooleanPoint getInvlFuelHgtAlm() { return (BBooleanPoint) get (invlFuelHgtAlm); }

  public void setInvlFuelHgtAlm(BBooleanPoint v) { set (invlFuelHgtAlm, v, null); }

  //endregion Property "invlFuelHgtAlm"

  //region Property "volume"

  /**
   * Slot for the <i>volume</i> property.
   *
   */
  public static final Property volume = newProperty(0, new BNumericPoint(), null);

  /**
   * Numeric point for the VOLUME field; started() gives it gallon facets at precision 1.
   */
  public BNumericPoint getVolume() { return (BNumericPoint) get (volume); }

  public void setVolume(BNumericPoint v) { set (volume, v, null); }

  //endregion Property "volume"

  //region Property "tcVolume"

  /**
   * Slot for the <i>tcVolume</i> property.
   *
   */
  public static final Property tcVolume = newProperty(0, new BNumericPoint(), null);

  /**
   * Numeric point for the TC_VOLUME field, with the same gallon facets as volume.
   */
  public BNumericPoint getTcVolume() { return (BNumericPoint) get (tcVolume); }

  public void setTcVolume(BNumericPoint v) { set (tcVolume, v, null); }

  //endregion Property "tcVolume"

  //region Property "ullage"

  /**
   * Slot for the <i>ullage</i> property.
   *
   */
  public static final Property ullage = newProperty(0, new BNumericPoint(), null);

  /**
   * Numeric point for the ULLAGE field, with gallon facets at precision 1.
   */
  public BNumericPoint getUllage() { return (BNumericPoint) get (ullage); }

  public void setUllage(BNumericPoint v) { set (ullage, v, null); }

  //endregion Property "ullage"

  //region Property "fuelLevel"

  /**
   * Slot for the <i>fuelLevel</i> property.
   *
   */
  public static final Property fuelLevel = newProperty(0, new BNumericPoint(), null);

  /**
   * Numeric point for FUEL_LEVEL; started() gives it inch facets at precision 1.
   */
  public BNumericPoint getFuelLevel() { return (BNumericPoint) get (fuelLevel); }

  public void setFuelLevel(BNumericPoint v) { set (fuelLevel, v, null); }

  //endregion Property "fuelLevel"

  //region Property "waterLevel"

  /**
   * Slot for the <i>waterLevel</i> property.
   *
   */
  public static final Property waterLevel = newProperty(0, new BNumericPoint(), null);

  /**
   * Numeric point for WATER_LEVEL, also with inch facets.
   */
  public BNumericPoint getWaterLevel() { return (BNumericPoint) get (waterLevel); }

  public void setWaterLevel(BNumericPoint v) { set (waterLevel, v, null); }

  //endregion Property "waterLevel"

  //region Property "temperature"

  /**
   * Slot for the <i>temperature</i> property.
   *
   */
  public static final Property temperature = newProperty(0, new BNumericPoint(), null);

  /**
   * Numeric point for TEMPERATURE; started() gives it Fahrenheit facets at precision 1.
   */
  public BNumericPoint getTemperature() { return (BNumericPoint) get (temperature); }

  public void setTemperature(BNumericPoint v) { set (temperature, v, null); }

  //endregion Property "temperature"

  //region Property "waterVolume"

  /**
   * Slot for the <i>waterVolume</i> property.
   *
   */
  public static final Property waterVolume = newProperty(0, new BNumericPoint(), null);

  /**
   * Numeric point for WATER_VOLUME, with gallon facets.
   */
  public BNumericPoint getWaterVolume() { return (BNumericPoint) get (waterVolume); }

  public void setWaterVolume(BNumericPoint v) { set (waterVolume, v, null); }

  //endregion Property "waterVolume"

  //region Type

  @Override
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BTls350ItiDemuxedPointsFolder.class);

  //endregion Type

  @Override
  public void started() {
    // Each start puts a new proxy ext on every point, so any ext set on these points before start
    // is replaced. The twelve exts share the inventory message type and differ only in the enum
    // ordinal picked from the full BTlsInTankInvDataTypeEnum range.
    getReadTime().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350InTankInvMsgType,
                                             BDynamicEnum.make(BTlsInTankInvDataTypeEnum.READ_TIME, BEnumRange.make(BTlsInTankInvDataTypeEnum.TYPE))));

    getProductCode().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350InTankInvMsgType,
      BDynamicEnum.make(BTlsInTankInvDataTypeEnum.PRODUCT_CODE, BEnumRange.make(BTlsInTankInvDataTypeEnum.TYPE))));

    // The boolean points get the same kind of demuxed proxy ext as the numeric ones; only the
    // selector differs.
    getDelInProgress().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350InTankInvMsgType,
      BDynamicEnum.make(BTlsInTankInvDataTypeEnum.DEL_IN_PROGRESS, BEnumRange.make(BTlsInTankInvDataTypeEnum.TYPE))));

    getLeakTestInProg().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350InTankInvMsgType,
      BDynamicEnum.make(BTlsInTankInvDataTypeEnum.LEAK_TEST_IN_PROG, BEnumRange.make(BTlsInTankInvDataTypeEnum.TYPE))));

    getInvlFuelHgtAlm().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350InTankInvMsgType,
      BDynamicEnum.make(BTlsInTankInvDataTypeEnum.INVL_FUEL_HGT_ALM, BEnumRange.make(BTlsInTankInvDataTypeEnum.TYPE))));

    getVolume().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350InTankInvMsgType,
      BDynamicEnum.make(BTlsInTankInvDataTypeEnum.VOLUME, BEnumRange.make(BTlsInTankInvDataTypeEnum.TYPE))));

    getTcVolume().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350InTankInvMsgType,
      BDynamicEnum.make(BTlsInTankInvDataTypeEnum.TC_VOLUME, BEnumRange.make(BTlsInTankInvDataTypeEnum.TYPE))));

    getUllage().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350InTankInvMsgType,
      BDynamicEnum.make(BTlsInTankInvDataTypeEnum.ULLAGE, BEnumRange.make(BTlsInTankInvDataTypeEnum.TYPE))));

    getFuelLevel().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350InTankInvMsgType,
      BDynamicEnum.make(BTlsInTankInvDataTypeEnum.FUEL_LEVEL, BEnumRange.make(BTlsInTankInvDataTypeEnum.TYPE))));

    getWaterLevel().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350InTankInvMsgType,
      BDynamicEnum.make(BTlsInTankInvDataTypeEnum.WATER_LEVEL, BEnumRange.make(BTlsInTankInvDataTypeEnum.TYPE))));

    getTemperature().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350InTankInvMsgType,
      BDynamicEnum.make(BTlsInTankInvDataTypeEnum.TEMPERATURE, BEnumRange.make(BTlsInTankInvDataTypeEnum.TYPE))));

    // Last ext; facets are set only after every point has its proxy ext.
    getWaterVolume().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350InTankInvMsgType,
      BDynamicEnum.make(BTlsInTankInvDataTypeEnum.WATER_VOLUME, BEnumRange.make(BTlsInTankInvDataTypeEnum.TYPE))));

    //-- Set Facets -------------------------------------------------------------------
    getProductCode().setFacets(BFacets.make(PRECISION_0,
      compareNumericFacets(getProductCode().getFacets())));

    getVolume().setFacets(BFacets.make(UNIT_GALLON_PRECISION_1,
      compareNumericFacets(getVolume().getFacets())));

    getTcVolume().setFacets(BFacets.make(UNIT_GALLON_PRECISION_1,
      compareNumericFacets(getTcVolume().getFacets())));

    getUllage().setFacets(BFacets.make(UNIT_GALLON_PRECISION_1,
      compareNumericFacets(getUllage().getFacets())));

    // Both level points use inches, while every volume-type point uses gallons.
    getFuelLevel().setFacets(BFacets.make(UNIT_INCH_PRECISION_1,
      compareNumericFacets(getFuelLevel().getFacets())));

    getWaterLevel().setFacets(BFacets.make(UNIT_INCH_PRECISION_1,
      compareNumericFacets(getWaterLevel().getFacets())));

    getTemperature().setFacets(BFacets.make(UNIT_FAHRENHEIT_PRECISION_1,
      compareNumericFacets(getTemperature().getFacets())));

    // Water volume shares the gallon facets of the other volume points.
    getWaterVolume().setFacets(BFacets.make(UNIT_GALLON_PRECISION_1,
      compareNumericFacets(getWaterVolume().getFacets())));

  }
}
