/*
 * A step that, when invoked, first runs the base step's invoke, then calls a static method
 * reflectively to get a command object, and subscribes on that command with a derived key and two
 * static field values. Reflective failures are unwrapped and rethrown unchecked.
 */
package com.intellij.ide.confirm;

import com.intellij.ide.license.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class InvokingStep extends BaseStep {

  final Owner owner;

  InvokingStep(Owner host, long args, String primaryText, String secondaryText) {
    // The base step receives args XORed with a fixed constant, not args itself.
    super(primaryText, secondaryText, args ^ 0x349e25cd5596L);
    this.owner = host;
  }

  @Override
  protected void invoke(long flags) {
    try {
      long packed = flags ^ 0x1cb85b273ac2L;
      // The top byte becomes the flag and the low 56 bits the remainder; e.g. 0x0100000000000005
      // gives flag 1 and rest 5.
      int flag = (int) (packed >>> 56);
      long rest = packed << 8 >>> 8;
      long subscribeKey = flags ^ 0x1664625330a2L;
      // XOR with 0L leaves flags unchanged; the base invoke runs before either reflective call.
      super.invoke(flags ^ 0L);
      Object[] actionArgs = ReflectionHelper.buildArgs((byte) flag, rest);
      Method actionMethod = ReflectionHelper.getMethod(1123356850223526940L, flags);
      Object command;
      try {
        command = actionMethod.invoke((Object) null, actionArgs);
      }
      catch (InvocationTargetException e) {
        // Rethrows the invoked method's own exception instead of the reflective wrapper.
        throw e.getTargetException();
      }

      Object[] subscribeArgs = ReflectionHelper.buildArgs(subscribeKey, ReflectionHelper.getField(913072730746716836L, flags).get(null), ReflectionHelper.getField(883371406368338190L, flags).get(null));
      Method subscribeMethod = ReflectionHelper.getMethod(1007172330405701837L, flags);
      try {
        subscribeMethod.invoke(command, subscribeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable error) {
      throw rethrow(error);
    }
  }

  /**
   * The unchecked cast lets a checked Throwable escape undeclared; the return type only allows the
   * caller to write throw rethrow(...).
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
