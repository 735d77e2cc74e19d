package com.tridium.platform.hx.util;

/**
 * Checks the trimmed text of a posted field and throws a LocalizableRuntimeException when it is bad.
 */
public interface HxStringValidator
{
  void validate(String value);
}
