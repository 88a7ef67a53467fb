package com.intellij.ide.E.z;

import com.intellij.ide.E.B;
import com.intellij.ide.E.L;
import com.intellij.ide.E.p.E;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.z.Z.X;
import com.jetbrains.codeWithMe.model.n;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Unmodifiable;

public final class T {
  @NotNull
  public static final B z;
  private static final String[] a;
  private static final String[] b;

  static {
    try {
      long key = 104518317349157L;
      long lookupKey = key ^ 0x547f34e490d2L;
      String[] decoded = new String[24];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0004';
      int offset = -1;
      int mask = 109;
      boolean secondBlock = false;
      // Unpacks the length-prefixed string chunks of both blocks
      while (true) {
        offset++;
        char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
        int position = 0;
        do {
          int salt;
          switch (position % 7) {
            case 0:
              salt = 32;
              break;
            case 1:
              salt = 32;
              break;
            case 2:
              salt = 68;
              break;
            case 3:
              salt = 77;
              break;
            case 4:
              salt = 44;
              break;
            case 5:
              salt = 63;
              break;
            default:
              salt = 55;
              break;
          }
          chars[position] = (char) (chars[position] ^ (mask ^ salt));
          position++;
        } while (position < chars.length);
        decoded[count++] = new String(chars).intern();
        if ((offset += chunkLength) < packedLength) {
          chunkLength = packed.charAt(offset);
          continue;
        }
        if (secondBlock) {
          break;
        }
        packed = "";
        packedLength = "".length();
        chunkLength = '\u0015';
        offset = -1;
        mask = 9;
        secondBlock = true;
      }
      a = decoded;
      b = new String[24];
      Object[] args = n.a(a(-288222930 - -18778, -288222930 - -9224, (int) key),
          a(-288222930 - -18777, 288222930 - 24496, (int) key), lookupKey);
      Method method = n.d(-7234032069607166361L, key);
      B instance;
      try {
        instance = (B) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      z = instance;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  public static void z(long key, z8 dispatcher) {
    try {
      long instanceKey = key ^ 0x43a676dc397dL;
      long handlerKey = key ^ 0x1ff8b9ab62aL;
      long releaseKey = key ^ 0x3faa404259bL;
      Object[] instanceArgs = n.a(instanceKey);
      Method instanceLookup = n.d(-4895026494723322963L, key);
      try {
        instanceLookup.invoke(null, instanceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        String expected = a(1492625160 + (char) -10454, -1492625160 + -(char) -25417, (int) key);
        Object[] lookupArgs = n.a(a(1492625160 + (char) -10453, 1492625160 + (char) -25715, (int) key));
        Method lookup = n.d(-4870842591752188646L, key);
        String actual;
        try {
          actual = (String) lookup.invoke(null, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The looked-up value decides which handler implementation runs
        Object handler = expected.equalsIgnoreCase(actual) ? new zy() : new zV();
        Object[] handleArgs = n.a(dispatcher, handlerKey);
        Method handle = n.d(-4673674285930168755L, key);
        try {
          handle.invoke(handler, handleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        Object[] ownerArgs = n.a(instanceKey);
        Method ownerLookup = n.d(-4895026494723322963L, key);
        Object owner;
        try {
          owner = ownerLookup.invoke(null, ownerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] releaseArgs = n.a(releaseKey);
        Method release = n.d(-4879658857586796584L, key);
        try {
          release.invoke(owner, releaseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  public static boolean z(long key) {
    int flag = z5.E();
    Window[] windows = Window.getWindows();
    int index = 0;
    while (index < windows.length) {
      Window window = windows[index];
      if (key > 0L && flag == 0) {
        if (window instanceof Frame && window.isVisible()) {
          return true;
        }
      }
      index++;
      if (flag != 0) {
        break;
      }
    }
    return false;
  }

  public static boolean E(int keyHigh, long keyLow) {
    int flag = z5.z();
    CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
    if (flag != 0 && isInitialStart == null) {
      return false;
    }
    boolean completed = isInitialStart.isCompleted();
    if (flag == 0) {
      return completed;
    }
    return !completed;
  }

  public static boolean z(@NotNull long key, @NotNull B component) {
    try {
      int flag = z5.z();
      if (key > 0L && flag != 0 && component == null) {
        Object[] reportArgs = n.a(0);
        Method report = n.d(7914649023796162048L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return component == (B) n.c(7914277477096469131L, key).get(null);
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  public static boolean z(@NotNull B component, @NotNull int keyHigh, @NotNull z8 dispatcher, long keyLow) {
    try {
      long key = (long) keyHigh << 32 | keyLow << 32 >>> 32;
      long checkKey = key ^ 0x75e266cfae80L;
      int flag = z5.z();
      if (component == null) {
        Object[] reportArgs = n.a(1);
        Method report = n.d(6006789757725184138L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (keyLow > 0L && dispatcher == null) {
        Object[] reportArgs = n.a(2);
        Method report = n.d(6006789757725184138L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String expected = a(48758040 + (char) -27344, -48758040 + -(char) -8369, (int) key);
      Object[] lookupArgs = n.a(a(48758040 + (char) -27343, -48758040 + -(char) -5613, (int) key));
      Method lookup = n.d(5773386712740028770L, key);
      String actual;
      try {
        actual = (String) lookup.invoke(null, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean matches = expected.equalsIgnoreCase(actual);
      if (flag == 0) {
        return matches;
      }
      if (matches) {
        return true;
      }
      Object[] checkArgs = n.a(checkKey, component, dispatcher);
      Method check = n.d(5793583419851546330L, key);
      boolean result;
      try {
        result = (Boolean) check.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  public static boolean E(@NotNull long key, @NotNull B component, @NotNull z8 dispatcher) {
    try {
      long componentKey = key ^ 0x78b912f63843L;
      long compareKey = key ^ 0x6a2e0bdadd84L;
      int flag = z5.E();
      if (component == null) {
        Object[] reportArgs = n.a(3);
        Method report = n.d(-154227843404546550L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && dispatcher == null) {
        Object[] reportArgs = n.a(4);
        Method report = n.d(-154227843404546550L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] currentArgs = n.a(componentKey);
      Method currentLookup = n.d(-140636462834253054L, key);
      B current;
      try {
        current = (B) currentLookup.invoke(dispatcher, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean same = component.equals(current);
      if (key >= 0L && flag == 0) {
        if (same) {
          return false;
        }
        Object[] compareArgs = n.a(compareKey, component);
        Method compare = n.d(-153344262517772926L, key);
        try {
          same = (Boolean) compare.invoke(dispatcher, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flag != 0) {
        return same;
      }
      return !same;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  public static boolean X(@NotNull B component, @NotNull z8 dispatcher, long key) {
    try {
      long sessionKey = key ^ 0x3052ce680e49L;
      long checkKey = key ^ 0x680acfc62fc0L;
      int checkHigh = (int) (checkKey >>> 32);
      long checkLow = checkKey << 32 >>> 32;
      int flag = z5.z();
      if (component == null) {
        Object[] reportArgs = n.a(5);
        Method report = n.d(-283308943904423993L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object found = dispatcher;
      if (key > 0L) {
        if (flag != 0 && dispatcher == null) {
          Object[] reportArgs = n.a(6);
          Method report = n.d(-283308943904423993L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] sessionArgs = n.a(sessionKey, component);
        Method sessionLookup = n.d(-12742192048395612L, key);
        try {
          found = sessionLookup.invoke(dispatcher, sessionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      L session = (L) found;
      int checkArg = flag;
      if (key >= 0L) {
        if (flag != 0 && session == null) {
          return false;
        }
        checkArg = checkHigh;
      }
      Object[] checkArgs = n.a(checkArg, checkLow);
      Method check = n.d(-66950298101539602L, key);
      boolean result;
      try {
        result = (Boolean) check.invoke(session, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @NotNull
  static E z(@NotNull int keyHigh, @NotNull z8 dispatcher, long keyLow) {
    try {
      long key = (long) keyHigh << 32 | keyLow << 32 >>> 32;
      long componentKey = key ^ 0x5f396759c99eL;
      long sessionKey = key ^ 0x79417440fe59L;
      long busyKey = key ^ 0x195ddeeeda92L;
      int busyHigh = (int) (busyKey >>> 32);
      long busyLow = busyKey << 32 >>> 32;
      long stateKey = key ^ 0x4bd5f208c0aaL;
      int stateHigh = (int) (stateKey >>> 32);
      long stateLow = stateKey << 32 >>> 32;
      long firstCheckKey = key ^ 0x2fa2683782aaL;
      int firstCheckHigh = (int) (firstCheckKey >>> 32);
      long firstCheckLow = firstCheckKey << 32 >>> 32;
      long secondCheckKey = key ^ 0x7fd19509190L;
      long thirdCheckKey = key ^ 0x249e79f1a8fbL;
      int thirdCheckHigh = (int) (thirdCheckKey >>> 32);
      long thirdCheckLow = thirdCheckKey << 32 >>> 32;
      long fourthCheckKey = key ^ 0x5e85b5fc74efL;
      long fifthCheckKey = key ^ 0x7f93dbf7ededL;
      int flag = z5.z();
      if (flag != 0 && dispatcher == null) {
        Object[] reportArgs = n.a(7);
        Method report = n.d(865030978593771479L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] componentArgs = n.a(componentKey);
      Method componentLookup = n.d(1139828939504743135L, key);
      B component;
      try {
        component = (B) componentLookup.invoke(dispatcher, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object found = component;
      if (keyHigh >= 0) {
        if (component == null) {
          E result = (E) n.c(865174598298148505L, key).get(null);
          if (result == null) {
            Object[] reportArgs = n.a(8);
            Method report = n.d(865030978593771479L, key);
            try {
              report.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return result;
        }
        Object[] sessionArgs = n.a(sessionKey, component);
        Method sessionLookup = n.d(1135736243148249780L, key);
        try {
          found = sessionLookup.invoke(dispatcher, sessionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      L session = (L) found;
      if (keyHigh >= 0 && flag != 0 && session == null) {
        E result = (E) n.c(865174598298148505L, key).get(null);
        if (result == null) {
          Object[] reportArgs = n.a(9);
          Method report = n.d(865030978593771479L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      }
      int stateArg = flag;
      if (keyHigh >= 0) {
        if (flag != 0) {
          Object[] busyArgs = n.a(busyHigh, busyLow);
          Method busyCheck = n.d(1115544660162365221L, key);
          boolean busy;
          try {
            busy = (Boolean) busyCheck.invoke(session, busyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (busy) {
            E result = (E) n.c(865222031928906499L, key).get(null);
            if (result == null) {
              Object[] reportArgs = n.a(10);
              Method report = n.d(865030978593771479L, key);
              try {
                report.invoke(null, reportArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return result;
          }
        }
        stateArg = stateHigh;
      }
      Object[] stateArgs = n.a(stateArg, stateLow);
      Method stateLookup = n.d(1097859577180978688L, key);
      X state;
      try {
        state = (X) stateLookup.invoke(session, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int firstCheckArg = flag;
      if (keyHigh > 0) {
        if (flag != 0 && state == null) {
          E result = (E) n.c(865174598298148505L, key).get(null);
          if (result == null) {
            Object[] reportArgs = n.a(11);
            Method report = n.d(865030978593771479L, key);
            try {
              report.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return result;
        }
        firstCheckArg = firstCheckHigh;
      }
      Object[] firstArgs = n.a(firstCheckArg, firstCheckLow);
      Method firstCheck = n.d(936283358040300914L, key);
      boolean matched;
      try {
        matched = (Boolean) firstCheck.invoke(state, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each state check in turn picks the matching result constant
      if (keyLow > 0L && flag != 0) {
        if (matched) {
          E result = (E) n.c(864696130393736952L, key).get(null);
          if (result == null) {
            Object[] reportArgs = n.a(12);
            Method report = n.d(865030978593771479L, key);
            try {
              report.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return result;
        }
        Object[] secondArgs = n.a(secondCheckKey);
        Method secondCheck = n.d(936720796660216208L, key);
        try {
          matched = (Boolean) secondCheck.invoke(state, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (keyLow >= 0L && flag != 0) {
        if (matched) {
          E result = (E) n.c(864961528001068065L, key).get(null);
          if (result == null) {
            Object[] reportArgs = n.a(13);
            Method report = n.d(865030978593771479L, key);
            try {
              report.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return result;
        }
        Object[] thirdArgs = n.a(thirdCheckHigh, thirdCheckLow);
        Method thirdCheck = n.d(936207048541738848L, key);
        try {
          matched = (Boolean) thirdCheck.invoke(state, thirdArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (keyLow >= 0L && flag != 0) {
        if (matched) {
          E result = (E) n.c(864870974375478852L, key).get(null);
          if (result == null) {
            Object[] reportArgs = n.a(14);
            Method report = n.d(865030978593771479L, key);
            try {
              report.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return result;
        }
        Object[] fourthArgs = n.a(fourthCheckKey);
        Method fourthCheck = n.d(935654892569477026L, key);
        try {
          matched = (Boolean) fourthCheck.invoke(state, fourthArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flag != 0) {
        if (matched) {
          E result = (E) n.c(865551217933231888L, key).get(null);
          if (result == null) {
            Object[] reportArgs = n.a(15);
            Method report = n.d(865030978593771479L, key);
            try {
              report.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return result;
        }
        Object[] fifthArgs = n.a(fifthCheckKey);
        Method fifthCheck = n.d(936364368836658614L, key);
        try {
          matched = (Boolean) fifthCheck.invoke(state, fifthArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (matched) {
        E result = (E) n.c(865619707524220628L, key).get(null);
        if (result == null) {
          Object[] reportArgs = n.a(16);
          Method report = n.d(865030978593771479L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      }
      E result = (E) n.c(864813897855885448L, key).get(null);
      if (keyLow >= 0L && result == null) {
        Object[] reportArgs = n.a(17);
        Method report = n.d(865030978593771479L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  public static boolean X(long key) {
    try {
      long countKey = key ^ 0xf87d20b7e89L;
      int flag = z5.E();
      Application application = ApplicationManager.getApplication();
      Object[] readyArgs = n.d();
      Method readyCheck = n.d(-1534077073641407354L, key);
      boolean ready;
      try {
        ready = ((Boolean) readyCheck.invoke(application, readyArgs)).booleanValue();
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag != 0) {
        return ready;
      }
      if (!ready) {
        return true;
      }
      Object[] countArgs = n.a(countKey);
      Method countLookup = n.d(-1595394763726199986L, key);
      int count;
      try {
        count = (Integer) countLookup.invoke(null, countArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return count != 0;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @Nls
  @NotNull
  static String z(@NotNull z8 dispatcher, long key) {
    try {
      long namesKey = key ^ 0x903c1be518eL;
      long messageKey = key ^ 0x139c9e48885bL;
      int flag = z5.E();
      Object found = dispatcher;
      if (flag == 0) {
        if (dispatcher == null) {
          Object[] reportArgs = n.a(18);
          Method report = n.d(-7777326036027582521L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] sourceArgs = n.a(namesKey);
        Method source = n.d(-7511676133062710577L, key);
        Object items;
        try {
          items = source.invoke(dispatcher, sourceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] wrapArgs = n.a(items);
        Method wrap = n.d(-7556310158065394901L, key);
        Object wrapped;
        try {
          wrapped = wrap.invoke(null, wrapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] mapArgs = n.a((Function<B, String>) item -> {
          try {
            long nameKey = 140369640092230L;
            Object[] itemArgs = n.a(item);
            Method itemName = n.d(-926013505733743626L, nameKey);
            try {
              return (String) itemName.invoke(dispatcher, itemArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
          }
        });
        Method map = n.d(-7548751937148104275L, key);
        Object mapped;
        try {
          mapped = map.invoke(wrapped, mapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] fallbackArgs = n.a((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance()
            .getVersionName());
        Method orElse = n.d(-7777428294760319570L, key);
        try {
          found = orElse.invoke(mapped, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String name = (String) found;
      int measure = StringUtil.isEmptyOrSpaces(name) ? 1 : 0;
      int limit = flag;
      if (key > 0L) {
        if (flag == 0) {
          if (measure != 0) {
            String fallback = a(-1217378160 + -(char) -3187, -1217509230 - -(char) -6277, (int) key);
            Object[] messageArgs = n.a(fallback, messageKey, new Object[0]);
            Method message = n.d(-7497293042876873544L, key);
            try {
              fallback = (String) message.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (fallback == null) {
              Object[] reportArgs = n.a(19);
              Method report = n.d(-7777326036027582521L, key);
              try {
                report.invoke(null, reportArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return fallback;
          }
          measure = name.length();
        }
        limit = 25;
      }
      if (key >= 0L) {
        // Long names are cut to 24 characters plus a suffix
        if (measure > limit) {
          name = name.substring(0, 24) + a(-1217378160 + -(char) -3186, 1217378160 + (char) -7225, (int) key);
        }
        measure = -1217378160 + -(char) -3185;
        limit = 1217378160 + (char) -3217;
      }
      String label = a(measure, limit, (int) key);
      if (key < 0L) {
        return label;
      }
      if (flag == 0) {
        Object[] formatArgs = new Object[1];
        formatArgs[0] = name;
        Object[] labelArgs = n.a(label, messageKey, formatArgs);
        Method labelMessage = n.d(-7497293042876873544L, key);
        try {
          label = (String) labelMessage.invoke(null, labelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (label != null) {
          return label;
        }
        Object[] reportArgs = n.a(20);
        Method report = n.d(-7777326036027582521L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return label;
      }
      Object[] reportArgs = n.a(1);
      Method report = n.d(-7777326036027582521L, key);
      try {
        report.invoke(null, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return label;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @NotNull
  public static @Unmodifiable List z_3(long key) {
    try {
      List<IdeaPluginDescriptor> plugins = ContainerUtil.filter(PluginManager.getPlugins(), descriptor -> {
        int flag = z5.E();
        if (flag == 0 && descriptor.isEnabled()) {
          return false;
        }
        return descriptor.getProductCode() != null;
      });
      if (key >= 0L && plugins == null) {
        Object[] reportArgs = n.a(21);
        Method report = n.d(4593414317071367273L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return plugins;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  private static void z(int index) {
    long key = 108726658899767L;
    int flag = z5.E();
    String format;
    switch (index) {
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
      case 19:
      case 20:
      case 21:
        format = a(438167010 + 30389, -438167010 - 23327, (int) key);
        break;
      default:
        format = a(438167010 + 30386, 438167010 + 28006, (int) key);
        break;
    }
    int size;
    if (flag != 0) {
      size = index;
    } else {
      switch (index) {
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
        case 19:
        case 20:
        case 21:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] args = new Object[size];
    if (flag == 0) {
      switch (index) {
        case 2:
        case 4:
        case 6:
        case 7:
        case 18:
          args[0] = a(438167010 + 30383, -438167010 - 32664, (int) key);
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
        case 19:
        case 20:
        case 21:
          args[0] = a(438167010 + 30382, 438167010 + 28738, (int) key);
          break;
        default:
          args[0] = a(438167010 + 30388, -438167010 - 22613, (int) key);
          break;
      }
    }
    // With a set flag the cases fall through to the later ones
    switch (index) {
      default:
        args[1] = a(438167010 + 30385, 438167010 + 26088, (int) key);
        if (flag == 0) {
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
        args[1] = a(438167010 + 30384, 438167010 + 24898, (int) key);
        if (flag == 0) {
          break;
        }
      case 19:
      case 20:
        args[1] = a(438167010 + 30379, -438167010 - 18390, (int) key);
        if (flag == 0) {
          break;
        }
      case 21:
        args[1] = a(438167010 + 30378, 438167010 + 12214, (int) key);
        break;
    }
    switch (index) {
      default:
        args[2] = a(438167010 + 30381, -438167010 + -(char) -30761, (int) key);
        if (flag == 0) {
          break;
        }
      case 1:
      case 2:
        args[2] = a(438167010 + 30380, 438167010 + 14888, (int) key);
        if (flag == 0) {
          break;
        }
      case 3:
      case 4:
        args[2] = a(438167010 + 30375, 438167010 + 6757, (int) key);
        if (flag == 0) {
          break;
        }
      case 5:
      case 6:
        args[2] = a(438167010 + 30374, 438167010 + (char) -28934, (int) key);
        if (flag == 0) {
          break;
        }
      case 7:
        args[2] = a(438167010 + 30377, 438167010 + 29907, (int) key);
        if (flag == 0) {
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
      case 19:
      case 20:
      case 21:
        if (flag == 0) {
          break;
        }
      case 18:
        args[2] = a(438167010 + 30376, -438167010 - 11946, (int) key);
        break;
    }
    String message = String.format(format, args);
    RuntimeException failure;
    switch (index) {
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
      case 19:
      case 20:
      case 21:
        failure = new IllegalStateException(message);
        break;
      default:
        failure = new IllegalArgumentException(message);
        break;
    }
    throw failure;
  }

  private static String a(int index, int keyBits, int seed) {
    int slot = (index ^ seed ^ 0xffffc3aa) & 0xffff;
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 160; break;
        case 1: shift = 191; break;
        case 2: shift = 218; break;
        case 3: shift = 95; break;
        case 4: shift = 158; break;
        case 5: shift = 74; break;
        case 6: shift = 205; break;
        case 7: shift = 86; break;
        case 8: shift = 123; break;
        case 9: shift = 7; break;
        case 10: shift = 62; break;
        case 11: shift = 3; break;
        case 12: shift = 167; break;
        case 13: shift = 192; break;
        case 14: shift = 155; break;
        case 15: shift = 209; break;
        case 16: shift = 194; break;
        case 17: shift = 75; break;
        case 18: shift = 132; break;
        case 19: shift = 151; break;
        case 20: shift = 138; break;
        case 21: shift = 129; break;
        case 22: shift = 236; break;
        case 23: shift = 176; break;
        case 24: shift = 239; break;
        case 25: shift = 185; break;
        case 26: shift = 96; break;
        case 27: shift = 1; break;
        case 28: shift = 145; break;
        case 29: shift = 224; break;
        case 30: shift = 244; break;
        case 31: shift = 47; break;
        case 32: shift = 107; break;
        case 33: shift = 125; break;
        case 34: shift = 34; break;
        case 35: shift = 78; break;
        case 36: shift = 134; break;
        case 37: shift = 180; break;
        case 38: shift = 152; break;
        case 39: shift = 37; break;
        case 40: shift = 234; break;
        case 41: shift = 16; break;
        case 42: shift = 165; break;
        case 43: shift = 46; break;
        case 44: shift = 174; break;
        case 45: shift = 53; break;
        case 46: shift = 0; break;
        case 47: shift = 104; break;
        case 48: shift = 36; break;
        case 49: shift = 252; break;
        case 50: shift = 22; break;
        case 51: shift = 201; break;
        case 52: shift = 226; break;
        case 53: shift = 51; break;
        case 54: shift = 220; break;
        case 55: shift = 177; break;
        case 56: shift = 169; break;
        case 57: shift = 42; break;
        case 58: shift = 164; break;
        case 59: shift = 157; break;
        case 60: shift = 35; break;
        case 61: shift = 144; break;
        case 62: shift = 118; break;
        case 63: shift = 254; break;
        case 64: shift = 241; break;
        case 65: shift = 229; break;
        case 66: shift = 18; break;
        case 67: shift = 181; break;
        case 68: shift = 208; break;
        case 69: shift = 127; break;
        case 70: shift = 93; break;
        case 71: shift = 233; break;
        case 72: shift = 249; break;
        case 73: shift = 68; break;
        case 74: shift = 139; break;
        case 75: shift = 85; break;
        case 76: shift = 40; break;
        case 77: shift = 170; break;
        case 78: shift = 58; break;
        case 79: shift = 117; break;
        case 80: shift = 55; break;
        case 81: shift = 66; break;
        case 82: shift = 10; break;
        case 83: shift = 65; break;
        case 84: shift = 222; break;
        case 85: shift = 19; break;
        case 86: shift = 67; break;
        case 87: shift = 5; break;
        case 88: shift = 137; break;
        case 89: shift = 43; break;
        case 90: shift = 187; break;
        case 91: shift = 69; break;
        case 92: shift = 243; break;
        case 93: shift = 135; break;
        case 94: shift = 77; break;
        case 95: shift = 203; break;
        case 96: shift = 82; break;
        case 97: shift = 153; break;
        case 98: shift = 73; break;
        case 99: shift = 247; break;
        case 100: shift = 197; break;
        case 101: shift = 83; break;
        case 102: shift = 33; break;
        case 103: shift = 122; break;
        case 104: shift = 255; break;
        case 105: shift = 21; break;
        case 106: shift = 6; break;
        case 107: shift = 172; break;
        case 108: shift = 227; break;
        case 109: shift = 150; break;
        case 110: shift = 159; break;
        case 111: shift = 39; break;
        case 112: shift = 63; break;
        case 113: shift = 131; break;
        case 114: shift = 213; break;
        case 115: shift = 199; break;
        case 116: shift = 20; break;
        case 117: shift = 110; break;
        case 118: shift = 119; break;
        case 119: shift = 147; break;
        case 120: shift = 97; break;
        case 121: shift = 210; break;
        case 122: shift = 146; break;
        case 123: shift = 242; break;
        case 124: shift = 101; break;
        case 125: shift = 108; break;
        case 126: shift = 156; break;
        case 127: shift = 230; break;
        case 128: shift = 214; break;
        case 129: shift = 12; break;
        case 130: shift = 240; break;
        case 131: shift = 215; break;
        case 132: shift = 102; break;
        case 133: shift = 173; break;
        case 134: shift = 179; break;
        case 135: shift = 45; break;
        case 136: shift = 92; break;
        case 137: shift = 171; break;
        case 138: shift = 90; break;
        case 139: shift = 11; break;
        case 140: shift = 84; break;
        case 141: shift = 49; break;
        case 142: shift = 195; break;
        case 143: shift = 24; break;
        case 144: shift = 130; break;
        case 145: shift = 204; break;
        case 146: shift = 8; break;
        case 147: shift = 50; break;
        case 148: shift = 115; break;
        case 149: shift = 54; break;
        case 150: shift = 106; break;
        case 151: shift = 105; break;
        case 152: shift = 41; break;
        case 153: shift = 100; break;
        case 154: shift = 148; break;
        case 155: shift = 141; break;
        case 156: shift = 162; break;
        case 157: shift = 246; break;
        case 158: shift = 190; break;
        case 159: shift = 245; break;
        case 160: shift = 120; break;
        case 161: shift = 143; break;
        case 162: shift = 59; break;
        case 163: shift = 116; break;
        case 164: shift = 183; break;
        case 165: shift = 109; break;
        case 166: shift = 56; break;
        case 167: shift = 200; break;
        case 168: shift = 91; break;
        case 169: shift = 114; break;
        case 170: shift = 32; break;
        case 171: shift = 196; break;
        case 172: shift = 94; break;
        case 173: shift = 27; break;
        case 174: shift = 235; break;
        case 175: shift = 4; break;
        case 176: shift = 168; break;
        case 177: shift = 29; break;
        case 178: shift = 48; break;
        case 179: shift = 184; break;
        case 180: shift = 14; break;
        case 181: shift = 76; break;
        case 182: shift = 64; break;
        case 183: shift = 237; break;
        case 184: shift = 79; break;
        case 185: shift = 31; break;
        case 186: shift = 38; break;
        case 187: shift = 166; break;
        case 188: shift = 61; break;
        case 189: shift = 189; break;
        case 190: shift = 30; break;
        case 191: shift = 250; break;
        case 192: shift = 88; break;
        case 193: shift = 80; break;
        case 194: shift = 133; break;
        case 195: shift = 121; break;
        case 196: shift = 28; break;
        case 197: shift = 251; break;
        case 198: shift = 228; break;
        case 199: shift = 57; break;
        case 200: shift = 9; break;
        case 201: shift = 211; break;
        case 202: shift = 219; break;
        case 203: shift = 103; break;
        case 204: shift = 193; break;
        case 205: shift = 175; break;
        case 206: shift = 161; break;
        case 207: shift = 71; break;
        case 208: shift = 216; break;
        case 209: shift = 112; break;
        case 210: shift = 52; break;
        case 211: shift = 44; break;
        case 212: shift = 142; break;
        case 213: shift = 202; break;
        case 214: shift = 72; break;
        case 215: shift = 140; break;
        case 216: shift = 207; break;
        case 217: shift = 126; break;
        case 218: shift = 178; break;
        case 219: shift = 2; break;
        case 220: shift = 225; break;
        case 221: shift = 17; break;
        case 222: shift = 26; break;
        case 223: shift = 87; break;
        case 224: shift = 188; break;
        case 225: shift = 253; break;
        case 226: shift = 98; break;
        case 227: shift = 231; break;
        case 228: shift = 154; break;
        case 229: shift = 136; break;
        case 230: shift = 238; break;
        case 231: shift = 248; break;
        case 232: shift = 223; break;
        case 233: shift = 111; break;
        case 234: shift = 198; break;
        case 235: shift = 99; break;
        case 236: shift = 124; break;
        case 237: shift = 182; break;
        case 238: shift = 149; break;
        case 239: shift = 221; break;
        case 240: shift = 206; break;
        case 241: shift = 89; break;
        case 242: shift = 217; break;
        case 243: shift = 25; break;
        case 244: shift = 186; break;
        case 245: shift = 212; break;
        case 246: shift = 81; break;
        case 247: shift = 232; break;
        case 248: shift = 113; break;
        case 249: shift = 15; break;
        case 250: shift = 60; break;
        case 251: shift = 13; break;
        case 252: shift = 70; break;
        case 253: shift = 128; break;
        case 254: shift = 23; break;
        default: shift = 163; break;
      }
      int mixed = keyBits ^ seed;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each use their own rolling key
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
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
