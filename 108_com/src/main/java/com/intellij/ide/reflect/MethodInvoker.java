/*
 * Invokes a method by reflection on an object reached through two reflected fields, after the base
 * Invocation dispatch has run, and rethrows every failure unchecked.
 */
package com.intellij.ide.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;

import org.jetbrains.annotations.Nullable;

import com.intellij.ide.core.Connection;
import com.intellij.ide.core.Handle;
import com.intellij.ide.licensing.Descriptor;

class MethodInvoker extends Invocation {
  final PluginController controller;

  /**
   * The handle fills bits 48–63, i fills bits 16–47 and the low 16 bits of p fill bits 0–15, so
   * handle=0, i=1, p=0 gives 0x10000 before the XOR.
   */
  MethodInvoker(char handle, PluginController controller, Descriptor descriptor, Handle handle2, int i, Collection methodClass, short p) {
    // the three key parts are packed into one long and masked
    super(controller, ((long) handle << 48 | (long) i << 32 >>> 16 | (long) p << 48 >>> 48) ^ 0x77cda1ac38a7L, descriptor, handle2, methodClass);
    this.controller = controller;
  }

  @Override
  public void dispatch(@Nullable long handle, @Nullable Connection connection, boolean shouldDispatch) {
    try {
      super.dispatch(handle, connection, shouldDispatch);

      // The key and the handle pick each field; the first is read from this invoker, the second
      // from that result.
      Object reflection = ReflectionHelper.field(-6325942688692918486L, handle).get(this);

      Object controllerInstance = ReflectionHelper.field(-5964750164530943077L, handle).get(reflection);

      Object[] methodArgs = ReflectionHelper.arguments(handle, connection, false);

      Method method = ReflectionHelper.method(-5952817875358624251L, handle);

      try {
        method.invoke(controllerInstance, methodArgs);
      } catch (InvocationTargetException e) {
        // Callers see the invoked method's own exception, not the reflection wrapper.
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Generic erasure makes this cast unchecked, so the original throwable escapes; the return
    // type only lets callers write throw.
    throw (T) thrown;
  }
}
