package com.intellij.ide.h.B;

import com.intellij.ide.gdpr.localConsents.LocalConsentOptions;
import com.intellij.ide.gdpr.trace.TraceConsentManager;
import com.intellij.ide.licensing.nh;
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

public final class h8 {
  @NotNull
  public static final com.intellij.ide.h.V h;
  private static final String[] a;
  private static final String[] b;

  static {
    try {
      long key = 25362010898809L;
      long serviceKey = key ^ 0x37910b8aff82L;
      // Unpacks the encoded string table: each chunk is XOR-ed with a segment mask and a 7-step salt.
      String[] strings = new String[26];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0004';
      int position = -1;
      int mask = 83;
      boolean lastPart = false;
      while (true) {
        position++;
        char[] chars = packed.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          int salt;
          switch (index % 7) {
            case 0:
              salt = 48;
              break;
            case 1:
              salt = 63;
              break;
            case 2:
              salt = 66;
              break;
            case 3:
              salt = 60;
              break;
            case 4:
              salt = 36;
              break;
            case 5:
              salt = 33;
              break;
            default:
              salt = 96;
              break;
          }
          chars[index] = (char) (chars[index] ^ (mask ^ salt));
          index++;
        } while (index < chars.length);
        strings[count++] = new String(chars).intern();
        if ((position += chunkLength) < packedLength) {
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
        mask = 72;
        lastPart = true;
      }
      a = strings;
      b = new String[26];
      Object[] args = nh.a(a(-228979290 + -(char) -20210, -228979290 + -(char) -13661, (int) key), serviceKey,
          a(-228979290 + -(char) -20209, 228979290 + (char) -28717, (int) key));
      Method method = nh.d(-9020289930393812025L, key);
      com.intellij.ide.h.V service;
      try {
        service = (com.intellij.ide.h.V) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      h = service;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void h(long key, hr source) {
    try {
      long contextKey = key ^ 0x157523b80468L;
      long runKey = key ^ 0x5632ecb4519eL;
      long closeKey = key ^ 0x4c1f258c53f8L;
      Object[] args = nh.a(contextKey);
      Method method = nh.d(-8009525950070784982L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        String expected = a(1996196100 - 15469, -1996196100 - -6623, (int) key);
        Object[] valueArgs = nh.a(a(1996196100 - 15470, -1996196100 - -9828, (int) key));
        Method valueMethod = nh.d(-8070206136969050180L, key);
        String actual;
        try {
          actual = (String) valueMethod.invoke(null, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object runner = expected.equalsIgnoreCase(actual) ? new f() : new h7();
        Object[] runArgs = nh.a(source, runKey);
        Method runMethod = nh.d(-7866644952500202338L, key);
        try {
          runMethod.invoke(runner, runArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        Object[] contextArgs = nh.a(contextKey);
        Method contextMethod = nh.d(-8009525950070784982L, key);
        Object context;
        try {
          context = contextMethod.invoke(null, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] closeArgs = nh.a(closeKey);
        Method closeMethod = nh.d(-8009483535118465686L, key);
        try {
          closeMethod.invoke(context, closeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static boolean h(int keyHigh, short keyMid, int keyLow) {
    boolean enabled = hk.h();
    Window[] windows = Window.getWindows();
    int index = 0;
    while (index < windows.length) {
      Window window = windows[index];
      if (keyLow > 0 && enabled) {
        if (window instanceof Frame) {
          if (window.isVisible()) {
            return true;
          }
        }
      }
      index++;
      if (!enabled) {
        break;
      }
    }
    return false;
  }

  public static boolean b() {
    return InitialConfigImportState.isNewUser();
  }

  public static boolean h(@NotNull long key, @NotNull com.intellij.ide.h.V value) {
    try {
      boolean enabled = hk.h();
      if (key > 0L && enabled && value == null) {
        Object[] reportArgs = nh.a(0);
        Method reportMethod = nh.d(8873378921809521045L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return value == (com.intellij.ide.h.V) nh.c(8874875413952752425L, key).get(null);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static boolean h(@NotNull com.intellij.ide.h.V value, @NotNull hr source, long key) {
    try {
      long checkKey = key ^ 0x747b9573a6adL;
      boolean enabled = hk.h();
      if (value == null) {
        Object[] reportArgs = nh.a(1);
        Method reportMethod = nh.d(7962000589042040015L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && source == null) {
        Object[] reportArgs = nh.a(2);
        Method reportMethod = nh.d(7962000589042040015L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String expected = a(-639359460 - -(char) -30173, 639359460 - 23783, (int) key);
      Object[] valueArgs = nh.a(a(-639359460 - -(char) -30174, 639359460 - (char) -29704, (int) key));
      Method valueMethod = nh.d(7830253301258500886L, key);
      String actual;
      try {
        actual = (String) valueMethod.invoke(null, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean matches = expected.equalsIgnoreCase(actual);
      if (!enabled) {
        return matches;
      }
      if (matches) {
        return true;
      }
      Object[] checkArgs = nh.a(checkKey, value, source);
      Method checkMethod = nh.d(8020387198043418635L, key);
      try {
        return (Boolean) checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static boolean B(@NotNull long key, @NotNull com.intellij.ide.h.V value, @NotNull hr source) {
    try {
      long itemKey = key ^ 0x27bb8d5c91e4L;
      long compareKey = key ^ 0x640b7bd4b4fdL;
      int compareHigh = (int) (compareKey >>> 32);
      int compareMid = (int) (compareKey << 32 >>> 48);
      int compareLow = (int) (compareKey << 48 >>> 48);
      boolean enabled = hk.h();
      if (value == null) {
        Object[] reportArgs = nh.a(3);
        Method reportMethod = nh.d(-3975621692146935198L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && source == null) {
        Object[] reportArgs = nh.a(4);
        Method reportMethod = nh.d(-3975621692146935198L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] itemArgs = nh.a(itemKey);
      Method itemMethod = nh.d(-3957081476430861663L, key);
      com.intellij.ide.h.V current;
      try {
        current = (com.intellij.ide.h.V) itemMethod.invoke(source, itemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean result = value.equals(current);
      if (key > 0L && enabled) {
        if (result) {
          return false;
        }
        Object[] compareArgs = nh.a(value, compareHigh, (short) compareMid, compareLow);
        Method compareMethod = nh.d(-4011500966490622523L, key);
        try {
          result = (Boolean) compareMethod.invoke(source, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!enabled) {
        return result;
      }
      return !result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static boolean b(@NotNull com.intellij.ide.h.V value, @NotNull hr source, long key) {
    try {
      long resultKey = key ^ 0x6277d462490bL;
      int resultHigh = (int) (resultKey >>> 32);
      int resultMid = (int) (resultKey << 32 >>> 48);
      int resultLow = (int) (resultKey << 48 >>> 48);
      long stateKey = key ^ 0x28d259718fc7L;
      int disabled = hk.B() ? 1 : 0;
      if (value == null) {
        Object[] reportArgs = nh.a(5);
        Method reportMethod = nh.d(-3376149549423361132L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      int first = disabled;
      if (key > 0L) {
        if (disabled == 0 && source == null) {
          Object[] reportArgs = nh.a(6);
          Method reportMethod = nh.d(-3376149549423361132L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        first = resultHigh;
      }
      Object[] args = nh.a(first, (short) resultMid, value, resultLow);
      Method method = nh.d(-3394287553472285269L, key);
      com.intellij.ide.h.d result;
      try {
        result = (com.intellij.ide.h.d) method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object state = result;
      if (key > 0L) {
        if (disabled == 0 && result == null) {
          return false;
        }
        Object[] stateArgs = nh.a(stateKey);
        Method stateMethod = nh.d(-3422439784807727195L, key);
        try {
          state = stateMethod.invoke(result, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (Boolean) state;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  static com.intellij.ide.h.q.q h_3(@NotNull long key, @NotNull hr source) {
    try {
      long itemKey = key ^ 0x23f198b151edL;
      long resultKey = key ^ 0x26c0e9b790f4L;
      int resultHigh = (int) (resultKey >>> 32);
      int resultMid = (int) (resultKey << 32 >>> 48);
      int resultLow = (int) (resultKey << 48 >>> 48);
      long blockedKey = key ^ 0x6f84beeedfd7L;
      long componentKey = key ^ 0x751d81f4aea1L;
      long activeKey = key ^ 0x2008a355d87eL;
      long firstCheckKey = key ^ 0x6d99bc340302L;
      long secondCheckKey = key ^ 0x5b952f41c210L;
      long thirdCheckKey = key ^ 0x1430f439b33bL;
      long fourthCheckKey = key ^ 0x1fd99e09d1dfL;
      boolean enabled = hk.h();
      if (enabled && source == null) {
        Object[] reportArgs = nh.a(7);
        Method reportMethod = nh.d(638039349502630507L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] itemArgs = nh.a(itemKey);
      Method itemMethod = nh.d(656570167968574120L, key);
      com.intellij.ide.h.V item;
      try {
        item = (com.intellij.ide.h.V) itemMethod.invoke(source, itemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object resultValue = item;
      if (key > 0L) {
        if (item == null) {
          com.intellij.ide.h.q.q option = (com.intellij.ide.h.q.q) nh.c(637635326425060281L, key).get(null);
          if (option == null) {
            Object[] reportArgs = nh.a(8);
            Method reportMethod = nh.d(638039349502630507L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return option;
        }
        Object[] resultArgs = nh.a(resultHigh, (short) resultMid, item, resultLow);
        Method resultMethod = nh.d(655930992012618836L, key);
        try {
          resultValue = resultMethod.invoke(source, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.intellij.ide.h.d result = (com.intellij.ide.h.d) resultValue;
      if (key > 0L && enabled && result == null) {
        com.intellij.ide.h.q.q option = (com.intellij.ide.h.q.q) nh.c(637635326425060281L, key).get(null);
        if (option == null) {
          Object[] reportArgs = nh.a(9);
          Method reportMethod = nh.d(638039349502630507L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return option;
      }
      if (enabled) {
        Object[] blockedArgs = nh.a(blockedKey);
        Method blockedMethod = nh.d(683078608018120227L, key);
        boolean blocked;
        try {
          blocked = (Boolean) blockedMethod.invoke(result, blockedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (blocked) {
          com.intellij.ide.h.q.q option = (com.intellij.ide.h.q.q) nh.c(637565519261340591L, key).get(null);
          if (option == null) {
            Object[] reportArgs = nh.a(10);
            Method reportMethod = nh.d(638039349502630507L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return option;
        }
      }
      Object[] componentArgs = nh.a(componentKey);
      Method componentMethod = nh.d(779268944696934450L, key);
      Object componentValue;
      try {
        componentValue = componentMethod.invoke(result, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.jbaccount.B.b component = (com.intellij.jbaccount.B.b) componentValue;
      Object activeValue = component;
      if (key >= 0L) {
        if (enabled && component == null) {
          com.intellij.ide.h.q.q option = (com.intellij.ide.h.q.q) nh.c(637635326425060281L, key).get(null);
          if (option == null) {
            Object[] reportArgs = nh.a(11);
            Method reportMethod = nh.d(638039349502630507L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return option;
        }
        Object[] activeArgs = nh.a(activeKey);
        Method activeMethod = nh.d(766992730815284525L, key);
        try {
          activeValue = activeMethod.invoke(component, activeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean active = (Boolean) activeValue;
      if (key > 0L && enabled) {
        if (active) {
          com.intellij.ide.h.q.q option = (com.intellij.ide.h.q.q) nh.c(637786732042953880L, key).get(null);
          if (option == null) {
            Object[] reportArgs = nh.a(12);
            Method reportMethod = nh.d(638039349502630507L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return option;
        }
        Object[] checkArgs = nh.a(firstCheckKey);
        Method checkMethod = nh.d(657851240020414471L, key);
        try {
          active = (Boolean) checkMethod.invoke(component, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && enabled) {
        if (active) {
          com.intellij.ide.h.q.q option = (com.intellij.ide.h.q.q) nh.c(637269181017999365L, key).get(null);
          if (option == null) {
            Object[] reportArgs = nh.a(13);
            Method reportMethod = nh.d(638039349502630507L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return option;
        }
        Object[] checkArgs = nh.a(secondCheckKey);
        Method checkMethod = nh.d(658054400852786292L, key);
        try {
          active = (Boolean) checkMethod.invoke(component, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && enabled) {
        if (active) {
          com.intellij.ide.h.q.q option = (com.intellij.ide.h.q.q) nh.c(637375239817603238L, key).get(null);
          if (option == null) {
            Object[] reportArgs = nh.a(14);
            Method reportMethod = nh.d(638039349502630507L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return option;
        }
        Object[] checkArgs = nh.a(thirdCheckKey);
        Method checkMethod = nh.d(658632293156151234L, key);
        try {
          active = (Boolean) checkMethod.invoke(component, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (enabled) {
        if (active) {
          com.intellij.ide.h.q.q option = (com.intellij.ide.h.q.q) nh.c(637504952728722684L, key).get(null);
          if (option == null) {
            Object[] reportArgs = nh.a(15);
            Method reportMethod = nh.d(638039349502630507L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return option;
        }
        Object[] checkArgs = nh.a(fourthCheckKey);
        Method checkMethod = nh.d(658013589573880400L, key);
        try {
          active = (Boolean) checkMethod.invoke(component, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (active) {
        com.intellij.ide.h.q.q option = (com.intellij.ide.h.q.q) nh.c(637411121820123413L, key).get(null);
        if (option == null) {
          Object[] reportArgs = nh.a(16);
          Method reportMethod = nh.d(638039349502630507L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return option;
      }
      com.intellij.ide.h.q.q option = (com.intellij.ide.h.q.q) nh.c(637685486383891064L, key).get(null);
      if (key >= 0L && option == null) {
        Object[] reportArgs = nh.a(17);
        Method reportMethod = nh.d(638039349502630507L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return option;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static boolean B(long key) {
    try {
      long countKey = key ^ 0x27573c1173a4L;
      boolean disabled = hk.B();
      Application application = ApplicationManager.getApplication();
      Object[] args = nh.d();
      Method method = nh.d(-149141682913391063L, key);
      boolean flag;
      try {
        flag = ((Boolean) method.invoke(application, args)).booleanValue();
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (disabled) {
        return flag;
      }
      if (!flag) {
        return true;
      }
      Object[] countArgs = nh.a(countKey);
      Method countMethod = nh.d(-8414347460517933L, key);
      int count;
      try {
        count = (Integer) countMethod.invoke(null, countArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return count != 0;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static boolean B(@NotNull int keyHigh, @NotNull com.intellij.ide.h.V value, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long providerKey = key ^ 0x2ea642ce4cbaL;
      long checkKey = key ^ 0x4db7d962b4c4L;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMid = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      if (value == null) {
        Object[] reportArgs = nh.a(18);
        Method reportMethod = nh.d(-3710724939634467279L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] providerArgs = nh.a(providerKey);
      Method providerMethod = nh.d(-3539838275923250850L, key);
      Object provider;
      try {
        provider = providerMethod.invoke(null, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = nh.a(provider, value, checkHigh, (short) checkMid, checkLow);
      Method checkMethod = nh.d(-3608833152237861415L, key);
      try {
        return (Boolean) checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static boolean h(@Nullable com.intellij.ide.h.x context, @NotNull com.intellij.ide.h.V value, int keyHigh,
      short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long checkKey = key ^ 0x3c19819b6d71L;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMid = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long contextKey = key ^ 0x22724a512381L;
      boolean disabled = hk.B();
      if (!disabled && value == null) {
        Object[] reportArgs = nh.a(19);
        Method reportMethod = nh.d(8666217489912638197L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] checkArgs = nh.a(checkHigh, (short) checkMid, checkLow);
      Method checkMethod = nh.d(8667601457606072368L, key);
      boolean allowed;
      try {
        allowed = (Boolean) checkMethod.invoke(value, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (disabled) {
        return allowed;
      }
      if (!allowed) {
        return false;
      }
      Object state = context;
      if (keyHigh >= 0) {
        if (context == null) {
          return false;
        }
        Object[] contextArgs = nh.a(contextKey);
        Method contextMethod = nh.d(8820907947481702036L, key);
        try {
          state = contextMethod.invoke(context, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean flag = (Boolean) state;
      return !flag;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nls
  @NotNull
  static String h(@NotNull int keyHigh, short keyMid, @NotNull hr source, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long itemKey = key ^ 0x762ef0358a1L;
      long messageKey = key ^ 0x7fd6259a94ddL;
      boolean enabled = hk.h();
      Object versionValue = source;
      if (enabled) {
        if (source == null) {
          Object[] reportArgs = nh.a(20);
          Method reportMethod = nh.d(114527309173707559L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] currentArgs = nh.a(itemKey);
        Method currentMethod = nh.d(22728579180700644L, key);
        Object current;
        try {
          current = currentMethod.invoke(source, currentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] wrapArgs = nh.a(current);
        Method wrapMethod = nh.d(47736698507492071L, key);
        Object wrapped;
        try {
          wrapped = wrapMethod.invoke(null, wrapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] mapArgs = nh.a((Function<com.intellij.ide.h.V, String>) value -> {
          try {
            long lambdaKey = 52528373694728L;
            Object[] nameArgs = nh.a(value);
            Method nameMethod = nh.d(252162339598098340L, lambdaKey);
            try {
              return (String) nameMethod.invoke(source, nameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
        Method mapMethod = nh.d(47389424293680342L, key);
        Object mapped;
        try {
          mapped = mapMethod.invoke(wrapped, mapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] fallbackArgs = nh.a((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance().getVersionName());
        Method fallbackMethod = nh.d(114456497489678581L, key);
        try {
          versionValue = fallbackMethod.invoke(mapped, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String version = (String) versionValue;
      // measure and limit are reused as the string ids handed to a(...)
      int measure = StringUtil.isEmptyOrSpaces(version) ? 1 : 0;
      int limit = enabled ? 1 : 0;
      if (keyMid < 0) {
        if (enabled) {
          if (measure != 0) {
            String message = a(784978230 - (char) -3739, -784978230 - -(char) -4555, (int) key);
            Object[] messageArgs = nh.a(messageKey, message, new Object[0]);
            Method messageMethod = nh.d(267457409979995398L, key);
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (message != null) {
              return message;
            }
            Object[] reportArgs = nh.a(21);
            Method reportMethod = nh.d(114527309173707559L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return message;
          }
          if (keyHigh < 0) {
            if (version != null) {
              return version;
            }
            Object[] reportArgs = nh.a(22);
            Method reportMethod = nh.d(114527309173707559L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return version;
          }
          measure = version.length();
        }
        limit = 25;
      }
      if (keyHigh > 0) {
        if (measure > limit) {
          version = version.substring(0, 24) + a(784978230 - (char) -3738, 784847160 + (char) -11912, (int) key);
        }
        measure = 784978230 - (char) -3741;
        limit = 784978230 - (char) -3474;
      }
      String text = a(measure, limit, (int) key);
      if (keyMid >= 0) {
        return text;
      }
      if (!enabled) {
        Object[] reportArgs = nh.a(1);
        Method reportMethod = nh.d(114527309173707559L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return text;
      }
      Object[] messageArgs = nh.a(messageKey, text, new Object[]{version});
      Method messageMethod = nh.d(267457409979995398L, key);
      try {
        text = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (text != null) {
        return text;
      }
      Object[] reportArgs = nh.a(22);
      Method reportMethod = nh.d(114527309173707559L, key);
      try {
        reportMethod.invoke(null, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return text;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  public static @Unmodifiable List h(long key) {
    try {
      List list = ContainerUtil.filter(PluginManager.getPlugins(), (IdeaPluginDescriptor descriptor) -> {
        boolean disabled = hk.B();
        if (!disabled && descriptor.isEnabled()) {
          return false;
        }
        return descriptor.getProductCode() != null;
      });
      if (key >= 0L && list == null) {
        Object[] reportArgs = nh.a(23);
        Method reportMethod = nh.d(91445836592862197L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return list;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void h_4(long key) {
    boolean enabled = hk.h();
    TraceConsentManager manager = TraceConsentManager.getInstance();
    if (key > 0L && enabled && manager == null) {
      return;
    }
    if (manager.canCollectTraceConsent()) {
      LocalConsentOptions.INSTANCE.setTraceDataCollectionNonComPermission(true);
    }
  }

  // Builds the message for the given null-check index and throws it
  // (IllegalStateException for return values, IllegalArgumentException otherwise).
  private static void h(int code) {
    long key = 19740761923697L;
    boolean disabled = hk.B();
    String format;
    switch (code) {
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
        format = a(-1092206310 - 17277, -1092206310 + -(char) -25488, (int) key);
        break;
      default:
        format = a(-1092206310 - 17276, 1092206310 + (char) -20765, (int) key);
        break;
    }
    int size = code;
    if (!disabled) {
      switch (code) {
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
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] args = new Object[size];
    if (!disabled) {
      switch (code) {
        case 2:
        case 4:
        case 6:
        case 7:
        case 20:
          args[0] = a(-1092206310 - 17279, 1092206310 + (char) -30985, (int) key);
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
          args[0] = a(-1092206310 - 17280, 1092206310 + (char) -23832, (int) key);
          break;
        case 18:
        case 19:
          args[0] = a(-1092206310 - 17281, -1092206310 + -(char) -26721, (int) key);
          break;
        default:
          args[0] = a(-1092206310 - 17278, -1092206310 + -(char) -28406, (int) key);
          break;
      }
    }
    switch (code) {
      default:
        args[1] = a(-1092206310 - 17282, -1092206310 + -(char) -30625, (int) key);
        if (!disabled) {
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
        args[1] = a(-1092206310 - 17299, 1092206310 + 18565, (int) key);
        if (!disabled) {
          break;
        }
      case 21:
      case 22:
        args[1] = a(-1092206310 - 17300, -1092206310 - 26845, (int) key);
        if (!disabled) {
          break;
        }
      case 23:
        args[1] = a(-1092206310 - 17301, 1092206310 + 21576, (int) key);
    }
    switch (code) {
      default:
        args[2] = a(-1092206310 - 17302, 1092206310 + (char) -17280, (int) key);
        if (!disabled) {
          break;
        }
      case 1:
      case 2:
        args[2] = a(-1092206310 - 17303, -1092206310 - 20207, (int) key);
        if (!disabled) {
          break;
        }
      case 3:
      case 4:
        args[2] = a(-1092206310 - 17304, 1092206310 + 19737, (int) key);
        if (!disabled) {
          break;
        }
      case 5:
      case 6:
        args[2] = a(-1092206310 - 17305, -1092206310 - 17358, (int) key);
        if (!disabled) {
          break;
        }
      case 7:
        args[2] = a(-1092206310 - 17306, 1092206310 + (char) -25830, (int) key);
        if (!disabled) {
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
        if (!disabled) {
          break;
        }
      case 18:
      case 19:
        args[2] = a(-1092206310 - 17291, -1092206310 - 17532, (int) key);
        if (!disabled) {
          break;
        }
      case 20:
        args[2] = a(-1092206310 - 17292, 1092206310 + 30980, (int) key);
    }
    String message = String.format(format, args);
    RuntimeException exception;
    switch (code) {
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
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  // Decodes the string table entry selected by id and key, caching the result.
  private static String a(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffffdde6) & 0xffff;
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 35; break;
        case 1: offset = 170; break;
        case 2: offset = 79; break;
        case 3: offset = 57; break;
        case 4: offset = 183; break;
        case 5: offset = 149; break;
        case 6: offset = 102; break;
        case 7: offset = 121; break;
        case 8: offset = 58; break;
        case 9: offset = 168; break;
        case 10: offset = 85; break;
        case 11: offset = 59; break;
        case 12: offset = 181; break;
        case 13: offset = 49; break;
        case 14: offset = 39; break;
        case 15: offset = 134; break;
        case 16: offset = 188; break;
        case 17: offset = 153; break;
        case 18: offset = 197; break;
        case 19: offset = 77; break;
        case 20: offset = 114; break;
        case 21: offset = 44; break;
        case 22: offset = 17; break;
        case 23: offset = 213; break;
        case 24: offset = 68; break;
        case 25: offset = 187; break;
        case 26: offset = 22; break;
        case 27: offset = 128; break;
        case 28: offset = 255; break;
        case 29: offset = 210; break;
        case 30: offset = 107; break;
        case 31: offset = 81; break;
        case 32: offset = 119; break;
        case 33: offset = 15; break;
        case 34: offset = 167; break;
        case 35: offset = 138; break;
        case 36: offset = 244; break;
        case 37: offset = 166; break;
        case 38: offset = 160; break;
        case 39: offset = 106; break;
        case 40: offset = 12; break;
        case 41: offset = 204; break;
        case 42: offset = 164; break;
        case 43: offset = 219; break;
        case 44: offset = 45; break;
        case 45: offset = 83; break;
        case 46: offset = 133; break;
        case 47: offset = 115; break;
        case 48: offset = 103; break;
        case 49: offset = 142; break;
        case 50: offset = 157; break;
        case 51: offset = 132; break;
        case 52: offset = 251; break;
        case 53: offset = 127; break;
        case 54: offset = 242; break;
        case 55: offset = 203; break;
        case 56: offset = 3; break;
        case 57: offset = 129; break;
        case 58: offset = 239; break;
        case 59: offset = 105; break;
        case 60: offset = 36; break;
        case 61: offset = 126; break;
        case 62: offset = 186; break;
        case 63: offset = 238; break;
        case 64: offset = 224; break;
        case 65: offset = 199; break;
        case 66: offset = 151; break;
        case 67: offset = 46; break;
        case 68: offset = 185; break;
        case 69: offset = 158; break;
        case 70: offset = 136; break;
        case 71: offset = 233; break;
        case 72: offset = 214; break;
        case 73: offset = 249; break;
        case 74: offset = 112; break;
        case 75: offset = 108; break;
        case 76: offset = 215; break;
        case 77: offset = 29; break;
        case 78: offset = 192; break;
        case 79: offset = 147; break;
        case 80: offset = 162; break;
        case 81: offset = 145; break;
        case 82: offset = 27; break;
        case 83: offset = 196; break;
        case 84: offset = 161; break;
        case 85: offset = 65; break;
        case 86: offset = 5; break;
        case 87: offset = 93; break;
        case 88: offset = 67; break;
        case 89: offset = 178; break;
        case 90: offset = 200; break;
        case 91: offset = 245; break;
        case 92: offset = 211; break;
        case 93: offset = 38; break;
        case 94: offset = 99; break;
        case 95: offset = 82; break;
        case 96: offset = 53; break;
        case 97: offset = 94; break;
        case 98: offset = 240; break;
        case 99: offset = 135; break;
        case 100: offset = 177; break;
        case 101: offset = 34; break;
        case 102: offset = 18; break;
        case 103: offset = 90; break;
        case 104: offset = 150; break;
        case 105: offset = 231; break;
        case 106: offset = 117; break;
        case 107: offset = 21; break;
        case 108: offset = 171; break;
        case 109: offset = 11; break;
        case 110: offset = 152; break;
        case 111: offset = 48; break;
        case 112: offset = 226; break;
        case 113: offset = 194; break;
        case 114: offset = 248; break;
        case 115: offset = 42; break;
        case 116: offset = 52; break;
        case 117: offset = 253; break;
        case 118: offset = 165; break;
        case 119: offset = 91; break;
        case 120: offset = 2; break;
        case 121: offset = 195; break;
        case 122: offset = 16; break;
        case 123: offset = 180; break;
        case 124: offset = 62; break;
        case 125: offset = 75; break;
        case 126: offset = 217; break;
        case 127: offset = 70; break;
        case 128: offset = 155; break;
        case 129: offset = 13; break;
        case 130: offset = 88; break;
        case 131: offset = 198; break;
        case 132: offset = 208; break;
        case 133: offset = 140; break;
        case 134: offset = 71; break;
        case 135: offset = 141; break;
        case 136: offset = 205; break;
        case 137: offset = 60; break;
        case 138: offset = 236; break;
        case 139: offset = 120; break;
        case 140: offset = 241; break;
        case 141: offset = 31; break;
        case 142: offset = 61; break;
        case 143: offset = 6; break;
        case 144: offset = 4; break;
        case 145: offset = 156; break;
        case 146: offset = 173; break;
        case 147: offset = 125; break;
        case 148: offset = 220; break;
        case 149: offset = 69; break;
        case 150: offset = 37; break;
        case 151: offset = 84; break;
        case 152: offset = 209; break;
        case 153: offset = 28; break;
        case 154: offset = 148; break;
        case 155: offset = 176; break;
        case 156: offset = 243; break;
        case 157: offset = 25; break;
        case 158: offset = 191; break;
        case 159: offset = 232; break;
        case 160: offset = 174; break;
        case 161: offset = 109; break;
        case 162: offset = 0; break;
        case 163: offset = 76; break;
        case 164: offset = 143; break;
        case 165: offset = 207; break;
        case 166: offset = 64; break;
        case 167: offset = 234; break;
        case 168: offset = 74; break;
        case 169: offset = 87; break;
        case 170: offset = 235; break;
        case 171: offset = 1; break;
        case 172: offset = 225; break;
        case 173: offset = 80; break;
        case 174: offset = 118; break;
        case 175: offset = 8; break;
        case 176: offset = 250; break;
        case 177: offset = 110; break;
        case 178: offset = 101; break;
        case 179: offset = 86; break;
        case 180: offset = 139; break;
        case 181: offset = 40; break;
        case 182: offset = 54; break;
        case 183: offset = 124; break;
        case 184: offset = 89; break;
        case 185: offset = 104; break;
        case 186: offset = 184; break;
        case 187: offset = 218; break;
        case 188: offset = 252; break;
        case 189: offset = 98; break;
        case 190: offset = 30; break;
        case 191: offset = 246; break;
        case 192: offset = 159; break;
        case 193: offset = 100; break;
        case 194: offset = 189; break;
        case 195: offset = 33; break;
        case 196: offset = 137; break;
        case 197: offset = 72; break;
        case 198: offset = 43; break;
        case 199: offset = 130; break;
        case 200: offset = 169; break;
        case 201: offset = 47; break;
        case 202: offset = 92; break;
        case 203: offset = 122; break;
        case 204: offset = 131; break;
        case 205: offset = 24; break;
        case 206: offset = 182; break;
        case 207: offset = 19; break;
        case 208: offset = 73; break;
        case 209: offset = 154; break;
        case 210: offset = 111; break;
        case 211: offset = 201; break;
        case 212: offset = 179; break;
        case 213: offset = 32; break;
        case 214: offset = 172; break;
        case 215: offset = 55; break;
        case 216: offset = 216; break;
        case 217: offset = 95; break;
        case 218: offset = 10; break;
        case 219: offset = 227; break;
        case 220: offset = 63; break;
        case 221: offset = 163; break;
        case 222: offset = 212; break;
        case 223: offset = 230; break;
        case 224: offset = 202; break;
        case 225: offset = 247; break;
        case 226: offset = 20; break;
        case 227: offset = 206; break;
        case 228: offset = 26; break;
        case 229: offset = 146; break;
        case 230: offset = 9; break;
        case 231: offset = 96; break;
        case 232: offset = 223; break;
        case 233: offset = 237; break;
        case 234: offset = 14; break;
        case 235: offset = 229; break;
        case 236: offset = 78; break;
        case 237: offset = 66; break;
        case 238: offset = 23; break;
        case 239: offset = 113; break;
        case 240: offset = 7; break;
        case 241: offset = 193; break;
        case 242: offset = 175; break;
        case 243: offset = 51; break;
        case 244: offset = 144; break;
        case 245: offset = 254; break;
        case 246: offset = 41; break;
        case 247: offset = 50; break;
        case 248: offset = 97; break;
        case 249: offset = 222; break;
        case 250: offset = 190; break;
        case 251: offset = 56; break;
        case 252: offset = 221; break;
        case 253: offset = 116; break;
        case 254: offset = 228; break;
        default: offset = 123; break;
      }
      int mixed = seed ^ key;
      int even = (mixed & 0xff) - offset;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - offset;
      if (odd < 0) {
        odd += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
