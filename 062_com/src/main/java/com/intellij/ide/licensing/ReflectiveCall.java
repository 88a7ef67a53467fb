package com.intellij.ide.licensing;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.function.Function;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import org.jetbrains.annotations.Nullable;

public final class ReflectiveCall {
  private final Map<String, ?> values;

  ReflectiveCall(long key, Map options) {
    try {
      Object[] args = ReflectionBridge.toArgumentArray(options);
      Method method = ReflectionBridge.resolveMethod(-757387697757763516L, key);
      Map result;
      try {
        result = (Map) method.invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      this.values = result;
    }
    catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  @Nullable
  public Object invoke(long key, Function type, char methodHash) {
    try {
      // The key fills the upper bits, the char the lowest 16 bits.
      long header = key << 16 | (long) methodHash << 48 >>> 48;
      Object[] args = ReflectionBridge.toArgumentArray(ReflectionBridge.resolveField(7522867543342643503L,
              header).get(this));
      Method method = ReflectionBridge.resolveMethod(7776920088418372430L, header);
      try {
        return method.invoke(type, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
