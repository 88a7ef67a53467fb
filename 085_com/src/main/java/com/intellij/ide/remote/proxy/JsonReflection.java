/*
 * Holds two static helpers. fromJson parses a JSON text into an EncodedMap keyed by a byte and an
 * id that it unpacks from a masked long. invokerFor builds a ValueMapper that calls a method
 * resolved through ReflectionBridge on each target and casts the result to the requested type.
 * Both let failures escape as unchecked exceptions.
 */
package com.intellij.ide.remote.proxy;

import com.fasterxml.jackson.jr.ob.JSON;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class JsonReflection
{
  public static EncodedMap fromJson(long _id, String _json) {
    long id = _id ^ 0x350536fd19f9L;
    int query = (int)(id >>> 56);
    // Shifting left then unsigned right by 8 clears the top byte and keeps the low 56 bits; for
    // example 0x0500000000000001 gives query 5 and id 1.
    id <<= 8;
    id >>>= 8;
    try {
      return new EncodedMap((byte)query, id, JSON.std.mapFrom(_json));
    } catch (IOException ioExc) {
      // A parse failure leaves as UncheckedIOException, so callers see no checked exception.
      throw new UncheckedIOException(ioExc);
    }
  }

  public static <T> ValueMapper<T> invokerFor(String name, Class<T> type) {
    return target -> {
      try {
        long methodId = 78077138078703L;
        ThinClientLineBreakpointType[] breakpointTypes = BreakpointTypeError.getBreakpointTypes();
        Object[] arguments = ReflectionBridge.unpackArguments(name);
        Method method = ReflectionBridge.resolveMethod(-8460214470934204969L, methodId);
        Object result;
        try {
          result = method.invoke(target, arguments);
        } catch (InvocationTargetException tExc) {
          // Rethrows the exception raised inside the invoked method, not the reflective wrapper
          // around it.
          throw tExc.getTargetException();
        }
        // Only when breakpointTypes is null does a result of the wrong type give null. Otherwise
        // type.cast throws ClassCastException, which the Throwable handler passes on unchanged.
        if (breakpointTypes == null && !type.isInstance(result))
          return null;
        return type.cast(result);
      } catch (UncheckedIOException ioExc) {
        throw unwrap(ioExc);
      } catch (Throwable t) {
        throw rethrow(t);
      }
    };
  }

  private static UncheckedIOException unwrap(UncheckedIOException ioExc) {
    return ioExc;
  }

  /**
   * The cast to T is erased, so any throwable, checked or not, propagates as is. The
   * RuntimeException return type lets callers write throw rethrow(t).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable _e) throws T {
    throw (T)_e;
  }
}
