package com.intellij.ide.h.h;

import com.intellij.h.h.z;
import com.intellij.ide.gdpr.localConsents.LocalConsentOptions;
import com.intellij.ide.gdpr.trace.TraceConsentManager;
import com.intellij.ide.h.W.qz;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.InitialConfigImportState;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public final class i {
  @NotNull
  public static final com.intellij.ide.h.r h;
  private static final String[] a;
  private static final String[] b;

  // Unpacks the string table, then resolves the shared instance.
  static {
    try {
      long key = 76579467189394L;
      long instanceKey = key ^ 0x41e5467becdcL;
      String[] decoded = new String[26];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0004';
      int position = -1;
      int xorKey = 105;
      boolean lastPart = false;
      while (true) {
        position++;
        char[] chars = packed.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 69;
              break;
            case 1:
              mask = 102;
              break;
            case 2:
              mask = 65;
              break;
            case 3:
              mask = 25;
              break;
            case 4:
              mask = 74;
              break;
            case 5:
              mask = 41;
              break;
            default:
              mask = 91;
              break;
          }
          chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
          index++;
        } while (index < chars.length);
        decoded[count++] = new String(chars).intern();
        position += chunkLength;
        if (position < packedLength) {
          chunkLength = packed.charAt(position);
          continue;
        }
        if (lastPart) {
          break;
        }
        packed = "";
        packedLength = "".length();
        chunkLength = '\u0018';
        position = -1;
        xorKey = 84;
        lastPart = true;
      }
      a = decoded;
      b = new String[26];
      Object[] args = qz.a(a(200274960 + 4651, 200274960 + 18205, (int) key), instanceKey,
          a(200274960 + 4644, -200274960 - 9181, (int) key));
      Method method = qz.d(6862002794010803628L, key);
      com.intellij.ide.h.r instance;
      try {
        instance = (com.intellij.ide.h.r) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      h = instance;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static void h(hF context, long key) {
    try {
      long scopeKey = key ^ 0x3c739beaa355L;
      long showKey = key ^ 0x4336046ce48aL;
      long exitKey = key ^ 0x58399577b6d8L;
      int exitHigh = (int) (exitKey >>> 48);
      int exitMiddle = (int) (exitKey << 16 >>> 48);
      int exitLow = (int) (exitKey << 32 >>> 32);
      Object[] args = qz.a(scopeKey);
      Method method = qz.d(7922769872602790042L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        String expected = a(-1608753180 - 10480, 1608753180 + 2076, (int) key);
        Object[] propertyArgs = qz.a(a(-1608753180 - 10479, -1608753180 - 3837, (int) key));
        Method propertyMethod = qz.d(7866657256510887382L, key);
        String actual;
        try {
          actual = (String) propertyMethod.invoke(null, propertyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object presenter = expected.equalsIgnoreCase(actual) ? new w() : new h6();
        Object[] showArgs = qz.a(context, showKey);
        Method showMethod = qz.d(8070353713810749173L, key);
        try {
          showMethod.invoke(presenter, showArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        Object[] scopeArgs = qz.a(scopeKey);
        Method scopeMethod = qz.d(7922769872602790042L, key);
        Object scope;
        try {
          scope = scopeMethod.invoke(null, scopeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] exitArgs = qz.a((char) exitHigh, (short) exitMiddle, exitLow);
        Method exitMethod = qz.d(7922883247833503012L, key);
        try {
          exitMethod.invoke(scope, exitArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static boolean d(char keyHigh, short keyMiddle, int keyLow) {
    int[] flags = hM.h();
    Window[] windows = Window.getWindows();
    int index = 0;
    while (index < windows.length) {
      if (flags != null) {
        break;
      }
      if (keyLow >= 0) {
        index++;
        continue;
      }
      Window window = windows[index];
      if (window instanceof Frame && window.isVisible()) {
        return true;
      }
      index++;
    }
    return false;
  }

  public static boolean z() {
    return InitialConfigImportState.isNewUser();
  }

  public static boolean h(char keyHigh, @NotNull com.intellij.ide.h.r host, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      int[] flags = hM.h();
      if (flags == null && host == null) {
        Object[] reportArgs = qz.a(0);
        Method reportMethod = qz.d(432408520532181258L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return host == (com.intellij.ide.h.r) qz.c(436669521262044740L, key).get(null);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static boolean z(@NotNull com.intellij.ide.h.r host, char keyHigh, short keyMiddle, @NotNull hF context,
      int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long checkKey = key ^ 0x3454b28d418bL;
      int[] flags = hM.h();
      if (host == null) {
        Object[] reportArgs = qz.a(1);
        Method reportMethod = qz.d(5265382912929697304L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (context == null) {
        Object[] reportArgs = qz.a(2);
        Method reportMethod = qz.d(5265382912929697304L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String expected = a(-1844810250 - 24030, -1844810250 - 18115, (int) key);
      Object[] args = qz.a(a(-1844810250 - 24029, 1844810250 + 23280, (int) key));
      Method method = qz.d(5460007000400376632L, key);
      String actual;
      try {
        actual = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean matches = expected.equalsIgnoreCase(actual);
      if (flags != null || matches) {
        return matches;
      }
      Object[] checkArgs = qz.a(checkKey, host, context);
      Method checkMethod = qz.d(5197678382571746191L, key);
      try {
        return (Boolean) checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static boolean d(long key, @NotNull com.intellij.ide.h.r host, @NotNull hF context) {
    try {
      long currentKey = key ^ 0x36a540d5a213L;
      long compareKey = key ^ 0x4a4ac4299cf0L;
      int[] flags = hM.h();
      if (host == null) {
        Object[] reportArgs = qz.a(3);
        Method reportMethod = qz.d(619616068316123027L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L && context == null) {
        Object[] reportArgs = qz.a(4);
        Method reportMethod = qz.d(619616068316123027L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = qz.a(currentKey);
      Method method = qz.d(674133142868672745L, key);
      com.intellij.ide.h.r current;
      try {
        current = (com.intellij.ide.h.r) method.invoke(context, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean same = host.equals(current);
      if (key > 0L && flags == null) {
        if (same) {
          return false;
        }
        Object[] compareArgs = qz.a(host, compareKey);
        Method compareMethod = qz.d(584848162989942782L, key);
        try {
          same = (Boolean) compareMethod.invoke(context, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flags != null) {
        return same;
      }
      return !same;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static boolean h(long key, @NotNull com.intellij.ide.h.r host, @NotNull hF context) {
    try {
      long lookupKey = key ^ 0x2198af601ce4L;
      int lookupHigh = (int) (lookupKey >>> 48);
      int lookupMiddle = (int) (lookupKey << 16 >>> 48);
      int lookupLow = (int) (lookupKey << 32 >>> 32);
      long checkKey = key ^ 0x3bb81424e146L;
      int checkHigh = (int) (checkKey >>> 48);
      int checkMiddle = (int) (checkKey << 16 >>> 48);
      int checkLow = (int) (checkKey << 32 >>> 32);
      int[] flags = hM.h();
      if (host == null) {
        Object[] reportArgs = qz.a(5);
        Method reportMethod = qz.d(6978060606073087965L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object found = context;
      if (key >= 0L) {
        if (flags == null && context == null) {
          Object[] reportArgs = qz.a(6);
          Method reportMethod = qz.d(6978060606073087965L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] lookupArgs = qz.a((char) lookupHigh, (short) lookupMiddle, host, lookupLow);
        Method lookupMethod = qz.d(6995419448912664996L, key);
        try {
          found = lookupMethod.invoke(context, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.intellij.ide.h.m entry = (com.intellij.ide.h.m) found;
      Object value = entry;
      if (key > 0L) {
        if (flags == null && entry == null) {
          return false;
        }
        Object[] checkArgs = qz.a((char) checkHigh, (short) checkMiddle, checkLow);
        Method checkMethod = qz.d(7021203970553015816L, key);
        try {
          value = checkMethod.invoke(entry, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (Boolean) value;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  static com.intellij.ide.eventlog.C h(char keyHigh, short keyMiddle, int keyLow, @NotNull hF context) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long hostKey = key ^ 0x57f2f73a97dcL;
      long entryKey = key ^ 0x1c6147b64165L;
      int entryHigh = (int) (entryKey >>> 48);
      int entryMiddle = (int) (entryKey << 16 >>> 48);
      int entryLow = (int) (entryKey << 32 >>> 32);
      long skipKey = key ^ 0x424e9db1c07eL;
      long stateKey = key ^ 0x49b0f45963e2L;
      long firstCheckKey = key ^ 0x3154e39291b7L;
      long secondCheckKey = key ^ 0x10cc832655dL;
      long thirdCheckKey = key ^ 0x4e1e3b70b22dL;
      int thirdCheckHigh = (int) (thirdCheckKey >>> 48);
      int thirdCheckMiddle = (int) (thirdCheckKey << 16 >>> 48);
      int thirdCheckLow = (int) (thirdCheckKey << 32 >>> 32);
      long fourthCheckKey = key ^ 0x7ba4fcd22204L;
      long fifthCheckKey = key ^ 0x34dd80d9267fL;
      int[] flags = hM.h();
      if (flags == null && context == null) {
        Object[] reportArgs = qz.a(7);
        Method reportMethod = qz.d(4419773821716036188L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] hostArgs = qz.a(hostKey);
      Method hostMethod = qz.d(4365221494069818662L, key);
      com.intellij.ide.h.r host;
      try {
        host = (com.intellij.ide.h.r) hostMethod.invoke(context, hostArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object found = host;
      if (keyLow <= 0) {
        if (host == null) {
          com.intellij.ide.eventlog.C result = (com.intellij.ide.eventlog.C) qz.c(4419915540188480465L, key).get(null);
          if (result == null) {
            Object[] reportArgs = qz.a(8);
            Method reportMethod = qz.d(4419773821716036188L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return result;
        }
        Object[] entryArgs = qz.a((char) entryHigh, (short) entryMiddle, host, entryLow);
        Method entryMethod = qz.d(4365541739106796581L, key);
        try {
          found = entryMethod.invoke(context, entryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.intellij.ide.h.m entry = (com.intellij.ide.h.m) found;
      if (keyLow < 0 && flags == null && entry == null) {
        com.intellij.ide.eventlog.C result = (com.intellij.ide.eventlog.C) qz.c(4419915540188480465L, key).get(null);
        if (result == null) {
          Object[] reportArgs = qz.a(9);
          Method reportMethod = qz.d(4419773821716036188L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      }
      if (flags == null) {
        Object[] skipArgs = qz.a(skipKey);
        Method skipMethod = qz.d(4392697712500316613L, key);
        boolean skip;
        try {
          skip = (Boolean) skipMethod.invoke(entry, skipArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (skip) {
          com.intellij.ide.eventlog.C result = (com.intellij.ide.eventlog.C) qz.c(4419978024558051984L, key).get(null);
          if (result == null) {
            Object[] reportArgs = qz.a(10);
            Method reportMethod = qz.d(4419773821716036188L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return result;
        }
      }
      Object[] stateArgs = qz.a(stateKey);
      Method stateMethod = qz.d(4566648931180950062L, key);
      Object stateValue;
      try {
        stateValue = stateMethod.invoke(entry, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      z state = (z) stateValue;
      Object checked = state;
      if (keyLow < 0) {
        if (flags == null && state == null) {
          com.intellij.ide.eventlog.C result = (com.intellij.ide.eventlog.C) qz.c(4419915540188480465L, key).get(null);
          if (result == null) {
            Object[] reportArgs = qz.a(11);
            Method reportMethod = qz.d(4419773821716036188L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return result;
        }
        Object[] checkArgs = qz.a(firstCheckKey);
        Method checkMethod = qz.d(4552002768765594421L, key);
        try {
          checked = checkMethod.invoke(state, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean flag = (Boolean) checked;
      if (keyLow <= 0 && flags == null) {
        if (flag) {
          com.intellij.ide.eventlog.C result = (com.intellij.ide.eventlog.C) qz.c(4420067399868966020L, key).get(null);
          if (result == null) {
            Object[] reportArgs = qz.a(12);
            Method reportMethod = qz.d(4419773821716036188L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return result;
        }
        Object[] checkArgs = qz.a(secondCheckKey);
        Method checkMethod = qz.d(4372703832959160364L, key);
        try {
          flag = (Boolean) checkMethod.invoke(state, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (keyMiddle > 0 && flags == null) {
        if (flag) {
          com.intellij.ide.eventlog.C result = (com.intellij.ide.eventlog.C) qz.c(4420239397090317436L, key).get(null);
          if (result == null) {
            Object[] reportArgs = qz.a(13);
            Method reportMethod = qz.d(4419773821716036188L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return result;
        }
        Object[] checkArgs = qz.a((char) thirdCheckHigh, (short) thirdCheckMiddle, thirdCheckLow);
        Method checkMethod = qz.d(4372720548058669478L, key);
        try {
          flag = (Boolean) checkMethod.invoke(state, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (keyLow <= 0 && flags == null) {
        if (flag) {
          com.intellij.ide.eventlog.C result = (com.intellij.ide.eventlog.C) qz.c(4420158069131897699L, key).get(null);
          if (result == null) {
            Object[] reportArgs = qz.a(14);
            Method reportMethod = qz.d(4419773821716036188L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return result;
        }
        Object[] checkArgs = qz.a(fourthCheckKey);
        Method checkMethod = qz.d(4372203402259987163L, key);
        try {
          flag = (Boolean) checkMethod.invoke(state, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flags == null) {
        if (flag) {
          com.intellij.ide.eventlog.C result = (com.intellij.ide.eventlog.C) qz.c(4420292592757041394L, key).get(null);
          if (result == null) {
            Object[] reportArgs = qz.a(15);
            Method reportMethod = qz.d(4419773821716036188L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return result;
        }
        Object[] checkArgs = qz.a(fifthCheckKey);
        Method checkMethod = qz.d(4372800260117128210L, key);
        try {
          flag = (Boolean) checkMethod.invoke(state, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flag) {
        com.intellij.ide.eventlog.C result = (com.intellij.ide.eventlog.C) qz.c(4420362978450839768L, key).get(null);
        if (result == null) {
          Object[] reportArgs = qz.a(16);
          Method reportMethod = qz.d(4419773821716036188L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      }
      com.intellij.ide.eventlog.C result = (com.intellij.ide.eventlog.C) qz.c(4420097706692643306L, key).get(null);
      if (keyLow <= 0 && result == null) {
        Object[] reportArgs = qz.a(17);
        Method reportMethod = qz.d(4419773821716036188L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static boolean h(long key) {
    try {
      long countKey = key ^ 0x5e7d5fe78618L;
      int countHigh = (int) (countKey >>> 48);
      int countMiddle = (int) (countKey << 16 >>> 48);
      int countLow = (int) (countKey << 32 >>> 32);
      int[] flags = hM.h();
      Application application = ApplicationManager.getApplication();
      Object[] args = qz.d();
      Method method = qz.d(-1760445426303187368L, key);
      boolean enabled;
      try {
        enabled = ((Boolean) method.invoke(application, args)).booleanValue();
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags != null) {
        return enabled;
      }
      if (!enabled) {
        return true;
      }
      Object[] countArgs = qz.a((char) countHigh, (short) countMiddle, countLow);
      Method countMethod = qz.d(-1901321467816195585L, key);
      try {
        return (Integer) countMethod.invoke(null, countArgs) != 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static boolean z(char keyHigh, short keyMiddle, @NotNull com.intellij.ide.h.r host, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long sourceKey = key ^ 0x78cafbaf0ca4L;
      long checkKey = key ^ 0x679cc5ff797L;
      if (host == null) {
        Object[] reportArgs = qz.a(18);
        Method reportMethod = qz.d(-8825555011757161841L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = qz.a(sourceKey);
      Method method = qz.d(-8657711132847663078L, key);
      Object source;
      try {
        source = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = qz.a(checkKey, source, host);
      Method checkMethod = qz.d(-8866659305445463716L, key);
      try {
        return (Boolean) checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static boolean h(long key, @Nullable com.intellij.ide.h.C state, @NotNull com.intellij.ide.h.r host) {
    try {
      long enabledKey = key ^ 0x74a5f773bfcL;
      long stateKey = key ^ 0x48a58796ad78L;
      int[] flags = hM.h();
      if (flags == null && host == null) {
        Object[] reportArgs = qz.a(19);
        Method reportMethod = qz.d(8219722446212969752L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = qz.a(enabledKey);
      Method method = qz.d(8222814717236838880L, key);
      boolean enabled;
      try {
        enabled = (Boolean) method.invoke(host, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags != null) {
        return enabled;
      }
      if (!enabled) {
        return false;
      }
      Object value = state;
      if (key > 0L) {
        if (state == null) {
          return false;
        }
        Object[] stateArgs = qz.a(stateKey);
        Method stateMethod = qz.d(8088273705850379274L, key);
        try {
          value = stateMethod.invoke(state, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return !(Boolean) value;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nls
  @NotNull
  static String h_3(@NotNull hF context, long key) {
    try {
      long sourceKey = key ^ 0x47bf04d8caa2L;
      long formatKey = key ^ 0x40665a189c8L;
      int[] flags = hM.h();
      Object found = context;
      if (flags == null) {
        if (context == null) {
          Object[] reportArgs = qz.a(20);
          Method reportMethod = qz.d(6928823839305901858L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] sourceArgs = qz.a(sourceKey);
        Method sourceMethod = qz.d(7055576697500608600L, key);
        Object source;
        try {
          source = sourceMethod.invoke(context, sourceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] wrapArgs = qz.a(source);
        Method wrapMethod = qz.d(6995590025602009843L, key);
        Object wrapped;
        try {
          wrapped = wrapMethod.invoke(null, wrapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] mapArgs = qz.a((Function<com.intellij.ide.h.r, String>) item -> {
          try {
            long itemKey = 74869926588119L;
            Object[] itemArgs = qz.a(item);
            Method itemMethod = qz.d(-1391879611400320126L, itemKey);
            try {
              return (String) itemMethod.invoke(context, itemArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        });
        Method mapMethod = qz.d(6995665224117004726L, key);
        Object mapped;
        try {
          mapped = mapMethod.invoke(wrapped, mapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] fallbackArgs = qz.a((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance().getVersionName());
        Method fallbackMethod = qz.d(6928865666298990242L, key);
        try {
          found = fallbackMethod.invoke(mapped, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String title = (String) found;
      int size = StringUtil.isEmptyOrSpaces(title) ? 1 : 0;
      if (flags == null) {
        if (size != 0) {
          String fallback = a(1686739830 + (char) -25170, -1686739830 + -(char) -30478, (int) key);
          if (key <= 0L) {
            return fallback;
          }
          Object[] args = qz.a(fallback, formatKey, new Object[0]);
          Method method = qz.d(7064820229183894878L, key);
          try {
            fallback = (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (fallback == null) {
            Object[] reportArgs = qz.a(21);
            Method reportMethod = qz.d(6928823839305901858L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return fallback;
        }
        if (key <= 0L) {
          return title;
        }
        size = title.length();
      }
      int first = size;
      int second = 25;
      if (key >= 0L) {
        // Long titles are cut to 24 characters plus a suffix.
        if (size > 25) {
          title = title.substring(0, 24) + a(1686739830 + (char) -25169, 1686739830 + 28677, (int) key);
        }
        first = 1686739830 + (char) -25168;
        second = 1686739830 + (char) -10588;
      }
      String message = a(first, second, (int) key);
      if (key < 0L) {
        return message;
      }
      if (flags != null) {
        Object[] reportArgs = qz.a(1);
        Method reportMethod = qz.d(6928823839305901858L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return message;
      }
      Object[] args = qz.a(message, formatKey, new Object[] {title});
      Method method = qz.d(7064820229183894878L, key);
      try {
        message = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (message == null) {
        Object[] reportArgs = qz.a(22);
        Method reportMethod = qz.d(6928823839305901858L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return message;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  public static @Unmodifiable List h_4(long key) {
    try {
      List plugins = ContainerUtil.filter(PluginManager.getPlugins(), (IdeaPluginDescriptor descriptor) -> {
        int[] flags = hM.h();
        if (flags == null && descriptor.isEnabled()) {
          return false;
        }
        return descriptor.getProductCode() != null;
      });
      if (key > 0L && plugins == null) {
        Object[] reportArgs = qz.a(23);
        Method reportMethod = qz.d(-253496991457887375L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return plugins;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static void h_5(long key) {
    int[] flags = hM.h();
    TraceConsentManager manager = TraceConsentManager.getInstance();
    if (key > 0L && flags == null && manager == null) {
      return;
    }
    if (manager.canCollectTraceConsent()) {
      LocalConsentOptions.INSTANCE.setTraceDataCollectionNonComPermission(true);
    }
  }

  // Throws the error for a null argument (IllegalArgumentException) or a null result (IllegalStateException).
  private static void h(int index) {
    long key = 51278144075520L;
    int[] flags = hM.h();
    boolean forResult = index >= 8 && index <= 17 || index >= 21 && index <= 23;
    String pattern = forResult
        ? a(529522800 - 13004, 529522800 + 7034, (int) key)
        : a(529522800 - 13001, -529522800 - 3312, (int) key);
    int size = flags != null ? index : forResult ? 2 : 3;
    Object[] args = new Object[size];
    if (flags == null) {
      switch (index) {
        case 2:
        case 4:
        case 6:
        case 7:
        case 20:
          args[0] = a(529522800 - 13006, -529522800 - -12382, (int) key);
          break;
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 21:
        case 22:
        case 23:
          args[0] = a(529522800 - 13005, 529522800 - 19833, (int) key);
          break;
        case 18:
        case 19:
          args[0] = a(529522800 - 13008, 529522800 - 11447, (int) key);
          break;
        default:
          args[0] = a(529522800 - 13003, -529522800 - -17300, (int) key);
          break;
      }
    }
    switch (index) {
      default:
        args[1] = a(529522800 - 13007, 529522800 - 21699, (int) key);
        if (flags == null) {
          break;
        }
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
        args[1] = a(529522800 - 12978, -529522800 - 6922, (int) key);
        if (flags == null) {
          break;
        }
      case 21:
      case 22:
        args[1] = a(529522800 - 12977, -529522800 - -21533, (int) key);
        if (flags == null) {
          break;
        }
      case 23:
        args[1] = a(529522800 - 12980, 529522800 - 16173, (int) key);
        break;
    }
    switch (index) {
      default:
        args[2] = a(529522800 - 12979, 529522800 + 1900, (int) key);
        if (flags == null) {
          break;
        }
      case 1:
      case 2:
        args[2] = a(529522800 - 12982, -529522800 - 3344, (int) key);
        if (flags == null) {
          break;
        }
      case 3:
      case 4:
        args[2] = a(529522800 - 12981, 529522800 - 16680, (int) key);
        if (flags == null) {
          break;
        }
      case 5:
      case 6:
        args[2] = a(529522800 - 12984, -529522800 - -21248, (int) key);
        if (flags == null) {
          break;
        }
      case 7:
        args[2] = a(529522800 - 12983, 529522800 - 960, (int) key);
        if (flags == null) {
          break;
        }
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 21:
      case 22:
      case 23:
        if (flags == null) {
          break;
        }
      case 18:
      case 19:
        args[2] = a(529522800 - 12986, 529522800 - 8300, (int) key);
        if (flags == null) {
          break;
        }
      case 20:
        args[2] = a(529522800 - 12985, -529522800 - -144, (int) key);
        break;
    }
    String message = String.format(pattern, args);
    RuntimeException error = forResult ? new IllegalStateException(message) : new IllegalArgumentException(message);
    throw error;
  }

  // Decodes one entry of the string table and caches it.
  private static String a(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x5aae) & 0xffff;
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int mask;
      switch (chars[0] & 0xff) {
        case 0:
          mask = 199;
          break;
        case 1:
          mask = 20;
          break;
        case 2:
          mask = 17;
          break;
        case 3:
          mask = 176;
          break;
        case 4:
          mask = 193;
          break;
        case 5:
          mask = 247;
          break;
        case 6:
          mask = 9;
          break;
        case 7:
          mask = 167;
          break;
        case 8:
          mask = 251;
          break;
        case 9:
          mask = 0;
          break;
        case 10:
          mask = 73;
          break;
        case 11:
          mask = 125;
          break;
        case 12:
          mask = 169;
          break;
        case 13:
          mask = 219;
          break;
        case 14:
          mask = 81;
          break;
        case 15:
          mask = 102;
          break;
        case 16:
          mask = 116;
          break;
        case 17:
          mask = 191;
          break;
        case 18:
          mask = 66;
          break;
        case 19:
          mask = 172;
          break;
        case 20:
          mask = 208;
          break;
        case 21:
          mask = 62;
          break;
        case 22:
          mask = 49;
          break;
        case 23:
          mask = 147;
          break;
        case 24:
          mask = 134;
          break;
        case 25:
          mask = 141;
          break;
        case 26:
          mask = 221;
          break;
        case 27:
          mask = 156;
          break;
        case 28:
          mask = 229;
          break;
        case 29:
          mask = 97;
          break;
        case 30:
          mask = 42;
          break;
        case 31:
          mask = 35;
          break;
        case 32:
          mask = 94;
          break;
        case 33:
          mask = 121;
          break;
        case 34:
          mask = 29;
          break;
        case 35:
          mask = 68;
          break;
        case 36:
          mask = 15;
          break;
        case 37:
          mask = 96;
          break;
        case 38:
          mask = 238;
          break;
        case 39:
          mask = 98;
          break;
        case 40:
          mask = 122;
          break;
        case 41:
          mask = 33;
          break;
        case 42:
          mask = 16;
          break;
        case 43:
          mask = 197;
          break;
        case 44:
          mask = 103;
          break;
        case 45:
          mask = 217;
          break;
        case 46:
          mask = 72;
          break;
        case 47:
          mask = 7;
          break;
        case 48:
          mask = 18;
          break;
        case 49:
          mask = 64;
          break;
        case 50:
          mask = 131;
          break;
        case 51:
          mask = 237;
          break;
        case 52:
          mask = 222;
          break;
        case 53:
          mask = 111;
          break;
        case 54:
          mask = 136;
          break;
        case 55:
          mask = 179;
          break;
        case 56:
          mask = 194;
          break;
        case 57:
          mask = 235;
          break;
        case 58:
          mask = 119;
          break;
        case 59:
          mask = 233;
          break;
        case 60:
          mask = 47;
          break;
        case 61:
          mask = 230;
          break;
        case 62:
          mask = 174;
          break;
        case 63:
          mask = 206;
          break;
        case 64:
          mask = 67;
          break;
        case 65:
          mask = 28;
          break;
        case 66:
          mask = 13;
          break;
        case 67:
          mask = 92;
          break;
        case 68:
          mask = 254;
          break;
        case 69:
          mask = 242;
          break;
        case 70:
          mask = 190;
          break;
        case 71:
          mask = 1;
          break;
        case 72:
          mask = 114;
          break;
        case 73:
          mask = 38;
          break;
        case 74:
          mask = 148;
          break;
        case 75:
          mask = 253;
          break;
        case 76:
          mask = 91;
          break;
        case 77:
          mask = 69;
          break;
        case 78:
          mask = 198;
          break;
        case 79:
          mask = 60;
          break;
        case 80:
          mask = 168;
          break;
        case 81:
          mask = 162;
          break;
        case 82:
          mask = 163;
          break;
        case 83:
          mask = 63;
          break;
        case 84:
          mask = 171;
          break;
        case 85:
          mask = 22;
          break;
        case 86:
          mask = 133;
          break;
        case 87:
          mask = 56;
          break;
        case 88:
          mask = 39;
          break;
        case 89:
          mask = 140;
          break;
        case 90:
          mask = 157;
          break;
        case 91:
          mask = 3;
          break;
        case 92:
          mask = 159;
          break;
        case 93:
          mask = 76;
          break;
        case 94:
          mask = 139;
          break;
        case 95:
          mask = 236;
          break;
        case 96:
          mask = 203;
          break;
        case 97:
          mask = 188;
          break;
        case 98:
          mask = 202;
          break;
        case 99:
          mask = 224;
          break;
        case 100:
          mask = 252;
          break;
        case 101:
          mask = 14;
          break;
        case 102:
          mask = 79;
          break;
        case 103:
          mask = 166;
          break;
        case 104:
          mask = 71;
          break;
        case 105:
          mask = 117;
          break;
        case 106:
          mask = 164;
          break;
        case 107:
          mask = 26;
          break;
        case 108:
          mask = 113;
          break;
        case 109:
          mask = 101;
          break;
        case 110:
          mask = 211;
          break;
        case 111:
          mask = 11;
          break;
        case 112:
          mask = 173;
          break;
        case 113:
          mask = 158;
          break;
        case 114:
          mask = 177;
          break;
        case 115:
          mask = 245;
          break;
        case 116:
          mask = 223;
          break;
        case 117:
          mask = 201;
          break;
        case 118:
          mask = 161;
          break;
        case 119:
          mask = 37;
          break;
        case 120:
          mask = 120;
          break;
        case 121:
          mask = 2;
          break;
        case 122:
          mask = 21;
          break;
        case 123:
          mask = 240;
          break;
        case 124:
          mask = 250;
          break;
        case 125:
          mask = 130;
          break;
        case 126:
          mask = 249;
          break;
        case 127:
          mask = 106;
          break;
        case 128:
          mask = 95;
          break;
        case 129:
          mask = 170;
          break;
        case 130:
          mask = 83;
          break;
        case 131:
          mask = 185;
          break;
        case 132:
          mask = 196;
          break;
        case 133:
          mask = 182;
          break;
        case 134:
          mask = 115;
          break;
        case 135:
          mask = 239;
          break;
        case 136:
          mask = 129;
          break;
        case 137:
          mask = 43;
          break;
        case 138:
          mask = 89;
          break;
        case 139:
          mask = 44;
          break;
        case 140:
          mask = 109;
          break;
        case 141:
          mask = 126;
          break;
        case 142:
          mask = 24;
          break;
        case 143:
          mask = 178;
          break;
        case 144:
          mask = 195;
          break;
        case 145:
          mask = 183;
          break;
        case 146:
          mask = 4;
          break;
        case 147:
          mask = 65;
          break;
        case 148:
          mask = 138;
          break;
        case 149:
          mask = 58;
          break;
        case 150:
          mask = 137;
          break;
        case 151:
          mask = 135;
          break;
        case 152:
          mask = 85;
          break;
        case 153:
          mask = 12;
          break;
        case 154:
          mask = 227;
          break;
        case 155:
          mask = 146;
          break;
        case 156:
          mask = 46;
          break;
        case 157:
          mask = 187;
          break;
        case 158:
          mask = 142;
          break;
        case 159:
          mask = 41;
          break;
        case 160:
          mask = 150;
          break;
        case 161:
          mask = 149;
          break;
        case 162:
          mask = 212;
          break;
        case 163:
          mask = 90;
          break;
        case 164:
          mask = 216;
          break;
        case 165:
          mask = 31;
          break;
        case 166:
          mask = 50;
          break;
        case 167:
          mask = 124;
          break;
        case 168:
          mask = 207;
          break;
        case 169:
          mask = 86;
          break;
        case 170:
          mask = 132;
          break;
        case 171:
          mask = 100;
          break;
        case 172:
          mask = 6;
          break;
        case 173:
          mask = 127;
          break;
        case 174:
          mask = 225;
          break;
        case 175:
          mask = 118;
          break;
        case 176:
          mask = 8;
          break;
        case 177:
          mask = 104;
          break;
        case 178:
          mask = 80;
          break;
        case 179:
          mask = 186;
          break;
        case 180:
          mask = 231;
          break;
        case 181:
          mask = 232;
          break;
        case 182:
          mask = 54;
          break;
        case 183:
          mask = 153;
          break;
        case 184:
          mask = 241;
          break;
        case 185:
          mask = 57;
          break;
        case 186:
          mask = 189;
          break;
        case 187:
          mask = 215;
          break;
        case 188:
          mask = 210;
          break;
        case 189:
          mask = 246;
          break;
        case 190:
          mask = 112;
          break;
        case 191:
          mask = 234;
          break;
        case 192:
          mask = 175;
          break;
        case 193:
          mask = 244;
          break;
        case 194:
          mask = 228;
          break;
        case 195:
          mask = 155;
          break;
        case 196:
          mask = 192;
          break;
        case 197:
          mask = 143;
          break;
        case 198:
          mask = 52;
          break;
        case 199:
          mask = 181;
          break;
        case 200:
          mask = 51;
          break;
        case 201:
          mask = 200;
          break;
        case 202:
          mask = 184;
          break;
        case 203:
          mask = 19;
          break;
        case 204:
          mask = 84;
          break;
        case 205:
          mask = 152;
          break;
        case 206:
          mask = 53;
          break;
        case 207:
          mask = 107;
          break;
        case 208:
          mask = 248;
          break;
        case 209:
          mask = 87;
          break;
        case 210:
          mask = 220;
          break;
        case 211:
          mask = 61;
          break;
        case 212:
          mask = 105;
          break;
        case 213:
          mask = 144;
          break;
        case 214:
          mask = 209;
          break;
        case 215:
          mask = 226;
          break;
        case 216:
          mask = 74;
          break;
        case 217:
          mask = 70;
          break;
        case 218:
          mask = 151;
          break;
        case 219:
          mask = 30;
          break;
        case 220:
          mask = 214;
          break;
        case 221:
          mask = 5;
          break;
        case 222:
          mask = 45;
          break;
        case 223:
          mask = 145;
          break;
        case 224:
          mask = 123;
          break;
        case 225:
          mask = 205;
          break;
        case 226:
          mask = 48;
          break;
        case 227:
          mask = 255;
          break;
        case 228:
          mask = 128;
          break;
        case 229:
          mask = 180;
          break;
        case 230:
          mask = 77;
          break;
        case 231:
          mask = 218;
          break;
        case 232:
          mask = 59;
          break;
        case 233:
          mask = 154;
          break;
        case 234:
          mask = 55;
          break;
        case 235:
          mask = 36;
          break;
        case 236:
          mask = 32;
          break;
        case 237:
          mask = 82;
          break;
        case 238:
          mask = 78;
          break;
        case 239:
          mask = 25;
          break;
        case 240:
          mask = 204;
          break;
        case 241:
          mask = 34;
          break;
        case 242:
          mask = 243;
          break;
        case 243:
          mask = 110;
          break;
        case 244:
          mask = 23;
          break;
        case 245:
          mask = 27;
          break;
        case 246:
          mask = 213;
          break;
        case 247:
          mask = 160;
          break;
        case 248:
          mask = 93;
          break;
        case 249:
          mask = 40;
          break;
        case 250:
          mask = 99;
          break;
        case 251:
          mask = 108;
          break;
        case 252:
          mask = 75;
          break;
        case 253:
          mask = 165;
          break;
        case 254:
          mask = 88;
          break;
        default:
          mask = 10;
          break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
