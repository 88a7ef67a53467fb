/*
 * A BreakpointTypeError that also carries an optional value string. readField reads a String field
 * of this object through a ReflectionBridge lookup keyed by the given id, and lets any failure out
 * unchecked.
 */
package com.intellij.ide.remote.proxy;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import org.jetbrains.annotations.Nullable;

public class LookupValue extends BreakpointTypeError
{
  @Nullable
  private final String value;

  public LookupValue(String failure)
  {
    // The value stays null with this constructor.
    this(failure, null);
  }

  public LookupValue(String failure, @Nullable String value)
  {
    super(failure);
    this.value = value;
  }

  @Nullable
  public String readField(long _id)
  {
    try
    {
      return (String)ReflectionBridge.resolveField(-7519418113936229224L, _id).get(this);
    }
    catch (Throwable _e)
    {
      // Any lookup or access failure propagates unchanged, even if checked.
      throw rethrow(_e);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable _e) throws T
  {
    throw (T)_e;
  }
}
