package com.intellij.ide.proxy;

import com.intellij.ide.core.Descriptor;
import com.intellij.ide.core.Environment;
import com.intellij.ide.core.dialogs.DialogKind;
import com.intellij.ide.licensing.PluginRestartController;
import com.intellij.ide.licensing.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.Nullable;

class ReflectiveStringCall extends PluginRestartController {
  ReflectiveStringCall(Owner owner, String label, Environment environment, short p1, DialogKind p2, Descriptor descriptor, int p3, String p4, short p5) {
    super((((long)p1<<48) | ((long)p3<<32)>>>16 | ((long)p5<<48)>>>48)^0x6BF7D4ECE4D8L, owner, label, environment, p2, descriptor, p4);
  }

  private static final String lookupName;

  static {
    // The constant is stored scrambled and unscrambled once when the class loads
    final char[] chars = "".toCharArray();
    int index = 0;
    do {
      final int mask;
      switch (index % 7) {
        case 0:
          mask = 111;
          break;
        case 1:
          mask = 113;
          break;
        case 2:
          mask = 89;
          break;
        case 3:
          mask = 73;
          break;
        case 4:
          mask = 39;
          break;
        case 5:
          mask = 19;
          break;
        default:
          mask = 93;
          break;
      }
      chars[index] = (char)(chars[index] ^ (96 ^ mask));
    } while (++index < chars.length);
    lookupName = new String(chars).intern();
  }

  @Nls
  @Override
  public String callStringMethod(@Nullable Environment param, final long key) {
    try {
      final short KEY_P1 = (short)((key^0x1A7987D8C965L)>>>48);
      final int KEY_P3 = (int)((key^0x1A7987D8C965L)<<16>>>32);
      final short KEY_P5 = (short)((key^0x1A7987D8C965L)<<48>>>48);

      final short LOOKUP_P1 = (short)((key^0x7345B19F690L)>>>48);
      final int LOOKUP_P3 = (int)((key^0x7345B19F690L)<<16>>>32);
      final short LOOKUP_P5 = (short)((key^0x7345B19F690L)<<48>>>48);

      final String id = Environment.currentId();
      Environment target = param;
      if (id == null) {
        if (param == null) {
          return null;
        }

        target = (Environment)ReflectionHelper.findField(4810448705329337995L, key).get(null);
      }

      final Object[] labelArgs = ReflectionHelper.buildArgs(KEY_P1, KEY_P3, KEY_P5);
      final Method getLabelMethod = ReflectionHelper.findMethod(4659253819124896365L, key);
      final String label;
      try {
        label = (String)getLabelMethod.invoke(target, labelArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      String restartLabel = id;
      if (key >= 0L) {
        if (restartLabel != null) {
          return label;
        }
        final Object[] restartArgs = ReflectionHelper.buildArgs(KEY_P1, KEY_P3, KEY_P5);
        final Method method = ReflectionHelper.findMethod(4659253819124896365L, key);
        try {
          restartLabel = (String)method.invoke(param, restartArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      if (!label.equals(restartLabel)) {
        return null;
      }

      final Object[] lookupArgs = ReflectionHelper.buildMessageArgs(lookupName, LOOKUP_P1, LOOKUP_P3, LOOKUP_P5, new Object[0]);
      final Method getLabelRestartMethod = ReflectionHelper.findMethod(4656813287074980262L, key);
      try {
        return (String)getLabelRestartMethod.invoke(null, lookupArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
