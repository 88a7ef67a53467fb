package com.intellij.ide.consent;

import com.intellij.ide.consent.ConsentEntry;
import com.intellij.ide.consent.ConsentFilter;
import com.intellij.ide.consent.Context;
import com.intellij.ide.consent.reflect.ReflectionHelper;
import com.intellij.ide.consent.state.ConsentState;
import com.intellij.ide.gdpr.localConsents.LocalConsentOptions;
import com.intellij.ide.gdpr.trace.TraceConsentManager;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.InitialConfigImportState;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.shared.model.ConsentDetails;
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

public final class ConsentHelper {
  @NotNull
  public static final Context consent;
  private static final String[] stringTable;
  private static final String[] stringCache;

  // Unpacks the two blocks of the string table, then looks up the shared context.
  static {
    try {
      long seed = 44699239781299L;
      long key = seed ^ 0x1e17bfff0b2cL;
      long keyHigh = key >>> 32;
      int keyLow = (int) (key << 32 >>> 32);
      String[] table = new String[26];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0004';
      int offset = -1;
      int mask = 60;
      boolean lastBlock = false;
      while (true) {
        offset++;
        char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
        int pos = 0;
        do {
          int salt;
          switch (pos % 7) {
            case 0:
              salt = 79;
              break;
            case 1:
              salt = 22;
              break;
            case 2:
              salt = 112;
              break;
            case 3:
              salt = 22;
              break;
            case 4:
              salt = 12;
              break;
            case 5:
              salt = 56;
              break;
            default:
              salt = 11;
              break;
          }
          chars[pos] = (char) (chars[pos] ^ (mask ^ salt));
          pos++;
        } while (pos < chars.length);
        table[count++] = new String(chars).intern();
        offset += chunkLength;
        if (offset < packedLength) {
          chunkLength = packed.charAt(offset);
          continue;
        }
        if (lastBlock) {
          break;
        }
        packed = "";
        packedLength = "".length();
        chunkLength = '\u0018';
        offset = -1;
        mask = 37;
        lastBlock = true;
      }
      stringTable = table;
      stringCache = new String[26];
      Object[] args = ReflectionHelper.args(keyHigh,
        decode(-1515169200 - -(char) -31961, 1515169200 - 11117, (int) seed), keyLow,
        decode(-1515169200 - -(char) -31960, 1515169200 - 32648, (int) seed));
      Method method = ReflectionHelper.method(1160687893401045414L, seed);
      Context context;
      try {
        context = (Context) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      consent = context;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void applyConsent(long seed, int seedLow, ActionRegistry registry) {
    try {
      long key = seed << 32 | (long) seedLow << 32 >>> 32;
      long startKey = key ^ 0x3b51c5e22074L;
      long applyKey = key ^ 0x13e9a692b238L;
      long finishKey = key ^ 0x769ef15a8195L;
      Object[] startArgs = ReflectionHelper.args(startKey);
      Method startMethod = ReflectionHelper.method(4753975680337890825L, key);
      try {
        startMethod.invoke(null, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        String expected = decode(388098270 + (char) -23116, 388098270 + (char) -361, (int) key);
        Object[] propertyArgs = ReflectionHelper.args(decode(388098270 + (char) -23115, 388229340 - (char) -4638, (int) key));
        Method propertyMethod = ReflectionHelper.method(4692763710042765067L, key);
        String actual;
        try {
          actual = (String) propertyMethod.invoke(null, propertyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object writer = expected.equalsIgnoreCase(actual) ? new ProductDialogs() : new NullConsentWriter();
        Object[] applyArgs = ReflectionHelper.args(applyKey, registry);
        Method applyMethod = ReflectionHelper.method(4896774694947768443L, key);
        try {
          applyMethod.invoke(writer, applyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        Object[] holderArgs = ReflectionHelper.args(startKey);
        Method holderMethod = ReflectionHelper.method(4753975680337890825L, key);
        Object holder;
        try {
          holder = holderMethod.invoke(null, holderArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] finishArgs = ReflectionHelper.args(finishKey);
        Method finishMethod = ReflectionHelper.method(4753763151852219876L, key);
        try {
          finishMethod.invoke(holder, finishArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static boolean hasVisibleFrame(long seed) {
    Window[] windows = Window.getWindows();
    String[] flags = FlowFlags.current();
    int i = 0;
    while (i < windows.length) {
      Window window = windows[i];
      if (flags == null) {
        break;
      }
      if (seed <= 0L) {
        i++;
        continue;
      }
      if (window instanceof Frame && window.isVisible()) {
        return true;
      }
      i++;
    }
    return false;
  }

  public static boolean isNewUser() {
    return InitialConfigImportState.isNewUser();
  }

  public static boolean hasAcceptedConsent(@NotNull Context context, long seed) {
    try {
      String[] flags = FlowFlags.current();
      Object accepted = flags;
      if (seed >= 0L) {
        if (flags != null && context == null) {
          Object[] raiseArgs = ReflectionHelper.args(0);
          Method raiseMethod = ReflectionHelper.method(6603386492342372687L, seed);
          try {
            raiseMethod.invoke(null, raiseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        accepted = ReflectionHelper.field(6606546215928401952L, seed).get(null);
      }
      return context == (Context) accepted;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static boolean isConsentNamed(@NotNull Context context, @NotNull ActionRegistry registry, long seed) {
    try {
      long key = seed ^ 0x7d250e840817L;
      String[] flags = FlowFlags.current();
      if (context == null) {
        Object[] raiseArgs = ReflectionHelper.args(1);
        Method raiseMethod = ReflectionHelper.method(3208433138757172842L, seed);
        try {
          raiseMethod.invoke(null, raiseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (seed > 0L && registry == null) {
        Object[] raiseArgs = ReflectionHelper.args(2);
        Method raiseMethod = ReflectionHelper.method(3208433138757172842L, seed);
        try {
          raiseMethod.invoke(null, raiseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String expected = decode(-1049739630 - -(char) -23728, 1049739630 - 22405, (int) seed);
      Object[] propertyArgs = ReflectionHelper.args(decode(-1049739630 - -(char) -23727, 1049739630 - (char) -18807, (int) seed));
      Method propertyMethod = ReflectionHelper.method(3337781206941767801L, seed);
      String actual;
      try {
        actual = (String) propertyMethod.invoke(null, propertyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean named = expected.equalsIgnoreCase(actual);
      if (flags == null) {
        return named;
      }
      if (named) {
        return true;
      }
      Object[] compareArgs = ReflectionHelper.args(key, context, registry);
      Method compareMethod = ReflectionHelper.method(3293826607594097991L, seed);
      try {
        return (Boolean) compareMethod.invoke(null, compareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static boolean differsFromConsent(@NotNull long seed, @NotNull Context context,
                                           @NotNull ActionRegistry registry) {
    try {
      long contextKey = seed ^ 0x370c33a5b50cL;
      long compareKey = seed ^ 0x764d0d0f4399L;
      String[] flags = FlowFlags.current();
      if (context == null) {
        Object[] raiseArgs = ReflectionHelper.args(3);
        Method raiseMethod = ReflectionHelper.method(2635126769592727165L, seed);
        try {
          raiseMethod.invoke(null, raiseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (seed > 0L && registry == null) {
        Object[] raiseArgs = ReflectionHelper.args(4);
        Method raiseMethod = ReflectionHelper.method(2635126769592727165L, seed);
        try {
          raiseMethod.invoke(null, raiseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] contextArgs = ReflectionHelper.args(contextKey);
      Method contextMethod = ReflectionHelper.method(2688654019578959815L, seed);
      Context current;
      try {
        current = (Context) contextMethod.invoke(registry, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean same = context.equals(current);
      if (seed > 0L && flags != null) {
        if (same) {
          return false;
        }
        Object[] compareArgs = ReflectionHelper.args(context, compareKey);
        Method compareMethod = ReflectionHelper.method(2600352598720792256L, seed);
        try {
          same = (Boolean) compareMethod.invoke(registry, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flags == null) {
        return same;
      }
      return !same;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static boolean hasValidEntry(@NotNull long seed, @NotNull int seedLow, @NotNull Context context,
                                      @NotNull ActionRegistry registry) {
    try {
      long key = seed << 32 | (long) seedLow << 32 >>> 32;
      long entryKey = key ^ 0x3f8127cd3c64L;
      long checkKey = key ^ 0x2868bae329eeL;
      String[] flags = FlowFlags.current();
      if (context == null) {
        Object[] raiseArgs = ReflectionHelper.args(5);
        Method raiseMethod = ReflectionHelper.method(-181374992935637097L, key);
        try {
          raiseMethod.invoke(null, raiseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] entryArgs = flags;
      if (seedLow >= 0) {
        if (flags != null && registry == null) {
          Object[] raiseArgs = ReflectionHelper.args(6);
          Method raiseMethod = ReflectionHelper.method(-181374992935637097L, key);
          try {
            raiseMethod.invoke(null, raiseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        entryArgs = ReflectionHelper.args(entryKey, context);
      }
      Method entryMethod = ReflectionHelper.method(-235561196016957120L, key);
      ConsentEntry entry;
      try {
        entry = (ConsentEntry) entryMethod.invoke(registry, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = flags;
      if (seed > 0L) {
        if (flags != null && entry == null) {
          return false;
        }
        checkArgs = ReflectionHelper.args(checkKey);
      }
      Method checkMethod = ReflectionHelper.method(-225358003435325241L, key);
      try {
        return (Boolean) checkMethod.invoke(entry, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  static ConsentState getConsentState(@NotNull long seed, @NotNull ActionRegistry registry) {
    try {
      long contextKey = seed ^ 0xcc80b2f21e1L;
      long entryKey = seed ^ 0x7df7661b7163L;
      long entryCheckKey = seed ^ 0x2f4976335692L;
      long detailsKey = seed ^ 0x3789ce6b6ce6L;
      long firstCheckKey = seed ^ 0x4f789b047f0fL;
      long secondCheckKey = seed ^ 0x31e22aec7256L;
      long thirdCheckKey = seed ^ 0x3ec64319ed5fL;
      long fourthCheckKey = seed ^ 0x7ba48b43e39bL;
      long fifthCheckKey = seed ^ 0xa8f029e21d9L;
      String[] flags = FlowFlags.current();
      if (flags != null && registry == null) {
        Object[] raiseArgs = ReflectionHelper.args(7);
        Method raiseMethod = ReflectionHelper.method(-5729456059400527216L, seed);
        try {
          raiseMethod.invoke(null, raiseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] contextArgs = ReflectionHelper.args(contextKey);
      Method contextMethod = ReflectionHelper.method(-5639281537911061718L, seed);
      Context context;
      try {
        context = (Context) contextMethod.invoke(registry, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object entryValue = context;
      if (seed >= 0L) {
        if (context == null) {
          ConsentState state = (ConsentState) ReflectionHelper.field(-5728773945800234949L, seed).get(null);
          if (state != null) {
            return state;
          }
          Object[] raiseArgs = ReflectionHelper.args(8);
          Method raiseMethod = ReflectionHelper.method(-5729456059400527216L, seed);
          try {
            raiseMethod.invoke(null, raiseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return state;
        }
        Object[] entryArgs = ReflectionHelper.args(entryKey, context);
        Method entryMethod = ReflectionHelper.method(-5639531335004634041L, seed);
        try {
          entryValue = entryMethod.invoke(registry, entryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ConsentEntry entry = (ConsentEntry) entryValue;
      Object[] detailsArgs = flags;
      if (seed >= 0L) {
        if (flags != null) {
          if (entry == null) {
            ConsentState state = (ConsentState) ReflectionHelper.field(-5728773945800234949L, seed).get(null);
            if (state != null) {
              return state;
            }
            Object[] raiseArgs = ReflectionHelper.args(9);
            Method raiseMethod = ReflectionHelper.method(-5729456059400527216L, seed);
            try {
              raiseMethod.invoke(null, raiseArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return state;
          }
          Object[] checkArgs = ReflectionHelper.args(entryCheckKey);
          Method checkMethod = ReflectionHelper.method(-5630417529065627225L, seed);
          boolean checked;
          try {
            checked = (Boolean) checkMethod.invoke(entry, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (checked) {
            ConsentState state = (ConsentState) ReflectionHelper.field(-5728672538355131800L, seed).get(null);
            if (state != null) {
              return state;
            }
            Object[] raiseArgs = ReflectionHelper.args(10);
            Method raiseMethod = ReflectionHelper.method(-5729456059400527216L, seed);
            try {
              raiseMethod.invoke(null, raiseArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return state;
          }
        }
        detailsArgs = ReflectionHelper.args(detailsKey);
      }
      Method detailsMethod = ReflectionHelper.method(-5587090816426893181L, seed);
      ConsentDetails details;
      try {
        details = (ConsentDetails) detailsMethod.invoke(entry, detailsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = flags;
      if (seed > 0L) {
        if (flags != null && details == null) {
          ConsentState state = (ConsentState) ReflectionHelper.field(-5728773945800234949L, seed).get(null);
          if (state != null) {
            return state;
          }
          Object[] raiseArgs = ReflectionHelper.args(11);
          Method raiseMethod = ReflectionHelper.method(-5729456059400527216L, seed);
          try {
            raiseMethod.invoke(null, raiseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return state;
        }
        flagArgs = ReflectionHelper.args(firstCheckKey);
      }
      Method flagMethod = ReflectionHelper.method(-5619732150637939909L, seed);
      boolean flag;
      try {
        flag = (Boolean) flagMethod.invoke(details, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (seed >= 0L && flags != null) {
        if (flag) {
          ConsentState state = (ConsentState) ReflectionHelper.field(-5728610738520755793L, seed).get(null);
          if (state != null) {
            return state;
          }
          Object[] raiseArgs = ReflectionHelper.args(12);
          Method raiseMethod = ReflectionHelper.method(-5729456059400527216L, seed);
          try {
            raiseMethod.invoke(null, raiseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return state;
        }
        Object[] checkArgs = ReflectionHelper.args(secondCheckKey);
        Method checkMethod = ReflectionHelper.method(-5654379572941441366L, seed);
        try {
          flag = (Boolean) checkMethod.invoke(details, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (seed >= 0L && flags != null) {
        if (flag) {
          ConsentState state = (ConsentState) ReflectionHelper.field(-5728981633207545582L, seed).get(null);
          if (state != null) {
            return state;
          }
          Object[] raiseArgs = ReflectionHelper.args(13);
          Method raiseMethod = ReflectionHelper.method(-5729456059400527216L, seed);
          try {
            raiseMethod.invoke(null, raiseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return state;
        }
        Object[] checkArgs = ReflectionHelper.args(thirdCheckKey);
        Method checkMethod = ReflectionHelper.method(-5654276332937653203L, seed);
        try {
          flag = (Boolean) checkMethod.invoke(details, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (seed > 0L && flags != null) {
        if (flag) {
          ConsentState state = (ConsentState) ReflectionHelper.field(-5729054828735087818L, seed).get(null);
          if (state != null) {
            return state;
          }
          Object[] raiseArgs = ReflectionHelper.args(14);
          Method raiseMethod = ReflectionHelper.method(-5729456059400527216L, seed);
          try {
            raiseMethod.invoke(null, raiseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return state;
        }
        Object[] checkArgs = ReflectionHelper.args(fourthCheckKey);
        Method checkMethod = ReflectionHelper.method(-5654838226324884002L, seed);
        try {
          flag = (Boolean) checkMethod.invoke(details, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flags != null) {
        if (flag) {
          ConsentState state = (ConsentState) ReflectionHelper.field(-5728869652378449214L, seed).get(null);
          if (state != null) {
            return state;
          }
          Object[] raiseArgs = ReflectionHelper.args(15);
          Method raiseMethod = ReflectionHelper.method(-5729456059400527216L, seed);
          try {
            raiseMethod.invoke(null, raiseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return state;
        }
        Object[] checkArgs = ReflectionHelper.args(fifthCheckKey);
        Method checkMethod = ReflectionHelper.method(-5654767388404856304L, seed);
        try {
          flag = (Boolean) checkMethod.invoke(details, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flag) {
        ConsentState state = (ConsentState) ReflectionHelper.field(-5732753893730710522L, seed).get(null);
        if (state != null) {
          return state;
        }
        Object[] raiseArgs = ReflectionHelper.args(16);
        Method raiseMethod = ReflectionHelper.method(-5729456059400527216L, seed);
        try {
          raiseMethod.invoke(null, raiseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return state;
      }
      ConsentState result = (ConsentState) ReflectionHelper.field(-5729087788115897900L, seed).get(null);
      if (seed >= 0L && result == null) {
        Object[] raiseArgs = ReflectionHelper.args(17);
        Method raiseMethod = ReflectionHelper.method(-5729456059400527216L, seed);
        try {
          raiseMethod.invoke(null, raiseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static boolean needsConsentCheck(long seed) {
    try {
      long key = seed ^ 0x2002e384a9f4L;
      String[] flags = FlowFlags.current();
      Application application = ApplicationManager.getApplication();
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(-2593465615479937907L, seed);
      boolean applicationFlag;
      try {
        applicationFlag = (Boolean) method.invoke(application, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        return applicationFlag;
      }
      if (!applicationFlag) {
        return true;
      }
      Object[] countArgs = ReflectionHelper.args(key);
      Method countMethod = ReflectionHelper.method(-2447252265837907026L, seed);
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

  public static boolean isCurrentConsent(@NotNull long seed, @NotNull Context context) {
    try {
      long currentKey = seed ^ 0x34d3326e3c3L;
      long compareKey = seed ^ 0x2793e855ea93L;
      long compareKeyHigh = compareKey >>> 32;
      int compareKeyLow = (int) (compareKey << 32 >>> 32);
      if (context == null) {
        Object[] raiseArgs = ReflectionHelper.args(18);
        Method raiseMethod = ReflectionHelper.method(-6683373937837608493L, seed);
        try {
          raiseMethod.invoke(null, raiseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] currentArgs = ReflectionHelper.args(currentKey);
      Method currentMethod = ReflectionHelper.method(-6818245506815749990L, seed);
      Object current;
      try {
        current = currentMethod.invoke(null, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] compareArgs = ReflectionHelper.args(compareKeyHigh, compareKeyLow, current, context);
      Method compareMethod = ReflectionHelper.method(-6749217675668880295L, seed);
      try {
        return (Boolean) compareMethod.invoke(null, compareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static boolean shouldShowConsent(@Nullable long seed, @NotNull int seedLow,
                                          @Nullable ConsentFilter filter, @NotNull Context context) {
    try {
      long key = seed << 32 | (long) seedLow << 32 >>> 32;
      long matchKey = key ^ 0x5f3470da8b6L;
      long matchKeyHigh = matchKey >>> 32;
      int matchKeyLow = (int) (matchKey << 32 >>> 32);
      long filterKey = key ^ 0x4481c277f342L;
      String[] flags = FlowFlags.current();
      if (flags != null && context == null) {
        Object[] raiseArgs = ReflectionHelper.args(19);
        Method raiseMethod = ReflectionHelper.method(5308834955239889728L, key);
        try {
          raiseMethod.invoke(null, raiseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] matchArgs = ReflectionHelper.args(matchKeyHigh, matchKeyLow);
      Method matchMethod = ReflectionHelper.method(5305767472665706365L, key);
      boolean matches;
      try {
        matches = (Boolean) matchMethod.invoke(context, matchArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        return matches;
      }
      if (!matches) {
        return false;
      }
      Object[] filterArgs = flags;
      if (seedLow > 0) {
        if (filter == null) {
          return false;
        }
        filterArgs = ReflectionHelper.args(filterKey);
      }
      Method filterMethod = ReflectionHelper.method(5441422194537563688L, key);
      boolean filtered;
      try {
        filtered = (Boolean) filterMethod.invoke(filter, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return !filtered;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nls
  @NotNull
  static String getApplicationVersion(@NotNull ActionRegistry registry, long seed) {
    try {
      long namesKey = seed ^ 0xc9dce1761c3L;
      long formatKey = seed ^ 0x370375abb124L;
      String[] flags = FlowFlags.current();
      Object versionValue = registry;
      if (flags != null) {
        if (registry == null) {
          Object[] raiseArgs = ReflectionHelper.args(20);
          Method raiseMethod = ReflectionHelper.method(-1126214074539924814L, seed);
          try {
            raiseMethod.invoke(null, raiseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] sourceArgs = ReflectionHelper.args(namesKey);
        Method sourceMethod = ReflectionHelper.method(-1036040102635322616L, seed);
        Object source;
        try {
          source = sourceMethod.invoke(registry, sourceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] sequenceArgs = ReflectionHelper.args(source);
        Method sequenceMethod = ReflectionHelper.method(-1053841416771235720L, seed);
        Object sequence;
        try {
          sequence = sequenceMethod.invoke(null, sequenceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] mapArgs = ReflectionHelper.args((Function<Context, String>) context -> {
          try {
            long lambdaSeed = 25788317967975L;
            Object[] nameArgs = ReflectionHelper.args(context);
            Method nameMethod = ReflectionHelper.method(2602826035672982385L, lambdaSeed);
            try {
              return (String) nameMethod.invoke(registry, nameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
        Method mapMethod = ReflectionHelper.method(-1053732356142348064L, seed);
        Object mapped;
        try {
          mapped = mapMethod.invoke(sequence, mapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] fallbackArgs = ReflectionHelper.args(
          (Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance().getVersionName());
        Method fallbackMethod = ReflectionHelper.method(-1126742412620852846L, seed);
        try {
          versionValue = fallbackMethod.invoke(mapped, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String version = (String) versionValue;
      // holds the emptiness flag, then the length, then the first decode argument
      int first = StringUtil.isEmptyOrSpaces(version) ? 1 : 0;
      if (flags != null) {
        if (first != 0) {
          String fallback = decode(844615080 + 28564, 844615080 + (char) -20035, (int) seed);
          if (seed < 0L) {
            return fallback;
          }
          Object[] emptyArgs = ReflectionHelper.args(formatKey, fallback, new Object[0]);
          Method emptyMethod = ReflectionHelper.method(-973308048179723236L, seed);
          try {
            fallback = (String) emptyMethod.invoke(null, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (fallback != null) {
            return fallback;
          }
          Object[] raiseArgs = ReflectionHelper.args(21);
          Method raiseMethod = ReflectionHelper.method(-1126214074539924814L, seed);
          try {
            raiseMethod.invoke(null, raiseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return fallback;
        }
        if (seed < 0L) {
          if (version != null) {
            return version;
          }
          Object[] raiseArgs = ReflectionHelper.args(22);
          Method raiseMethod = ReflectionHelper.method(-1126214074539924814L, seed);
          try {
            raiseMethod.invoke(null, raiseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return version;
        }
        first = version.length();
      }
      int second = 25;
      if (seed >= 0L) {
        if (first > second) {
          version = version.substring(0, 24) + decode(844615080 + 28565, -844615080 - 17479, (int) seed);
        }
        first = 844615080 + 28566;
        second = -844615080 + -(char) -32180;
      }
      String result = decode(first, second, (int) seed);
      if (seed <= 0L) {
        return result;
      }
      if (flags == null) {
        Object[] raiseArgs = ReflectionHelper.args(1);
        Method raiseMethod = ReflectionHelper.method(-1126214074539924814L, seed);
        try {
          raiseMethod.invoke(null, raiseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return result;
      }
      Object[] formatArgs = ReflectionHelper.args(formatKey, result, new Object[]{version});
      Method formatMethod = ReflectionHelper.method(-973308048179723236L, seed);
      try {
        result = (String) formatMethod.invoke(null, formatArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (result != null) {
        return result;
      }
      Object[] raiseArgs = ReflectionHelper.args(22);
      Method raiseMethod = ReflectionHelper.method(-1126214074539924814L, seed);
      try {
        raiseMethod.invoke(null, raiseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  public static @Unmodifiable List getDisabledProductPlugins(long seed) {
    try {
      List plugins = ContainerUtil.filter(PluginManager.getPlugins(), (IdeaPluginDescriptor descriptor) -> {
        String[] flags = FlowFlags.current();
        if (flags != null && descriptor.isEnabled()) {
          return false;
        }
        return descriptor.getProductCode() != null;
      });
      if (seed > 0L && plugins == null) {
        Object[] raiseArgs = ReflectionHelper.args(23);
        Method raiseMethod = ReflectionHelper.method(619699306218740341L, seed);
        try {
          raiseMethod.invoke(null, raiseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return plugins;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void enableTraceDataCollection(long seed, int seedLow) {
    long key = seed << 32 | (long) seedLow << 32 >>> 32;
    String[] flags = FlowFlags.current();
    TraceConsentManager manager = TraceConsentManager.getInstance();
    if (flags != null && manager == null) {
      return;
    }
    if (manager.canCollectTraceConsent()) {
      LocalConsentOptions.INSTANCE.setTraceDataCollectionNonComPermission(true);
    }
  }

  // Builds the message for a failed check and throws it; the message parts depend on the check number.
  private static void raiseError(int check) {
    long seed = 112781958876637L;
    String[] flags = FlowFlags.current();
    String format;
    switch (check) {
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
        format = decode(-412608360 + -(char) -10876, 412608360 + (char) -11805, (int) seed);
        break;
      default:
        format = decode(-412608360 + -(char) -10879, -412608360 + -(char) -2417, (int) seed);
    }
    int size = check;
    if (flags != null) {
      switch (check) {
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
      }
    }
    Object[] parts = new Object[size];
    if (flags != null) {
      switch (check) {
        case 2:
        case 4:
        case 6:
        case 7:
        case 20:
          parts[0] = decode(-412608360 + -(char) -10874, 412608360 + (char) -14512, (int) seed);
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
          parts[0] = decode(-412608360 + -(char) -10875, 412739430 - (char) -1229, (int) seed);
          break;
        case 18:
        case 19:
          parts[0] = decode(-412608360 + -(char) -10872, 412608360 + (char) -4562, (int) seed);
          break;
        default:
          parts[0] = decode(-412608360 + -(char) -10877, -412739430 - -(char) -3240, (int) seed);
      }
    }
    // without flags every matching case falls through to the following ones
    switch (check) {
      default:
        parts[1] = decode(-412608360 + -(char) -10873, 412608360 + (char) -13790, (int) seed);
        if (flags != null) {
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
        parts[1] = decode(-412608360 + -(char) -10870, -412608360 + -(char) -13666, (int) seed);
        if (flags != null) {
          break;
        }
      case 21:
      case 22:
        parts[1] = decode(-412608360 + -(char) -10871, 412608360 + (char) -6804, (int) seed);
        if (flags != null) {
          break;
        }
      case 23:
        parts[1] = decode(-412608360 + -(char) -10868, -412739430 - -(char) -5101, (int) seed);
    }
    switch (check) {
      default:
        parts[2] = decode(-412608360 + -(char) -10869, -412608360 + -(char) -6215, (int) seed);
        if (flags != null) {
          break;
        }
      case 1:
      case 2:
        parts[2] = decode(-412608360 + -(char) -10866, 412608360 + (char) -19235, (int) seed);
        if (flags != null) {
          break;
        }
      case 3:
      case 4:
        parts[2] = decode(-412608360 + -(char) -10867, 412608360 + (char) -5881, (int) seed);
        if (flags != null) {
          break;
        }
      case 5:
      case 6:
        parts[2] = decode(-412608360 + -(char) -10864, -412608360 + -(char) -16218, (int) seed);
        if (flags != null) {
          break;
        }
      case 7:
        parts[2] = decode(-412608360 + -(char) -10865, 412739430 - (char) -829, (int) seed);
        if (flags != null) {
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
        if (flags != null) {
          break;
        }
      case 18:
      case 19:
        parts[2] = decode(-412608360 + -(char) -10862, 412608360 + (char) -20441, (int) seed);
        if (flags != null) {
          break;
        }
      case 20:
        parts[2] = decode(-412608360 + -(char) -10863, 412608360 + (char) -22820, (int) seed);
    }
    String message = String.format(format, parts);
    switch (check) {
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
        throw new IllegalStateException(message);
      default:
        throw new IllegalArgumentException(message);
    }
  }

  // Decodes one entry of the string table and caches it.
  private static String decode(int lineno, int s1, int s2) {
    int index = (lineno ^ s2 ^ 0xFFFFCEC3) & 0xFFFF;
    String name = stringCache[index];
    if (name != null)
    {
        return name;
    }
    char[] filename = stringTable[index].toCharArray();
    int    lbase;
    switch (filename[0] & 0xFF)
    {
        case 0:
            lbase = 198;
            break;
        case 1:
            lbase = 116;
            break;
        case 2:
            lbase = 71;
            break;
        case 3:
            lbase = 106;
            break;
        case 4:
            lbase = 75;
            break;
        case 5:
            lbase = 177;
            break;
        case 6:
            lbase = 200;
            break;
        case 7:
            lbase = 243;
            break;
        case 8:
            lbase = 87;
            break;
        case 9:
            lbase = 27;
            break;
        case 10:
            lbase = 4;
            break;
        case 11:
            lbase = 19;
            break;
        case 12:
            lbase = 127;
            break;
        case 13:
            lbase = 37;
            break;
        case 14:
            lbase = 0;
            break;
        case 15:
            lbase = 105;
            break;
        case 16:
            lbase = 182;
            break;
        case 17:
            lbase = 132;
            break;
        case 18:
            lbase = 190;
            break;
        case 19:
            lbase = 180;
            break;
        case 20:
            lbase = 2;
            break;
        case 21:
            lbase = 148;
            break;
        case 22:
            lbase = 57;
            break;
        case 23:
            lbase = 117;
            break;
        case 24:
            lbase = 82;
            break;
        case 25:
            lbase = 225;
            break;
        case 26:
            lbase = 254;
            break;
        case 27:
            lbase = 100;
            break;
        case 28:
            lbase = 97;
            break;
        case 29:
            lbase = 110;
            break;
        case 30:
            lbase = 47;
            break;
        case 31:
            lbase = 212;
            break;
        case 32:
            lbase = 192;
            break;
        case 33:
            lbase = 44;
            break;
        case 34:
            lbase = 65;
            break;
        case 35:
            lbase = 59;
            break;
        case 36:
            lbase = 226;
            break;
        case 37:
            lbase = 128;
            break;
        case 38:
            lbase = 7;
            break;
        case 39:
            lbase = 23;
            break;
        case 40:
            lbase = 183;
            break;
        case 41:
            lbase = 199;
            break;
        case 42:
            lbase = 119;
            break;
        case 43:
            lbase = 227;
            break;
        case 44:
            lbase = 233;
            break;
        case 45:
            lbase = 43;
            break;
        case 46:
            lbase = 58;
            break;
        case 47:
            lbase = 120;
            break;
        case 48:
            lbase = 239;
            break;
        case 49:
            lbase = 154;
            break;
        case 50:
            lbase = 193;
            break;
        case 51:
            lbase = 9;
            break;
        case 52:
            lbase = 125;
            break;
        case 53:
            lbase = 60;
            break;
        case 54:
            lbase = 168;
            break;
        case 55:
            lbase = 96;
            break;
        case 56:
            lbase = 29;
            break;
        case 57:
            lbase = 35;
            break;
        case 58:
            lbase = 26;
            break;
        case 59:
            lbase = 22;
            break;
        case 60:
            lbase = 51;
            break;
        case 61:
            lbase = 102;
            break;
        case 62:
            lbase = 152;
            break;
        case 63:
            lbase = 207;
            break;
        case 64:
            lbase = 247;
            break;
        case 65:
            lbase = 173;
            break;
        case 66:
            lbase = 89;
            break;
        case 67:
            lbase = 3;
            break;
        case 68:
            lbase = 146;
            break;
        case 69:
            lbase = 17;
            break;
        case 70:
            lbase = 81;
            break;
        case 71:
            lbase = 67;
            break;
        case 72:
            lbase = 20;
            break;
        case 73:
            lbase = 111;
            break;
        case 74:
            lbase = 80;
            break;
        case 75:
            lbase = 40;
            break;
        case 76:
            lbase = 232;
            break;
        case 77:
            lbase = 255;
            break;
        case 78:
            lbase = 70;
            break;
        case 79:
            lbase = 191;
            break;
        case 80:
            lbase = 174;
            break;
        case 81:
            lbase = 92;
            break;
        case 82:
            lbase = 138;
            break;
        case 83:
            lbase = 223;
            break;
        case 84:
            lbase = 144;
            break;
        case 85:
            lbase = 151;
            break;
        case 86:
            lbase = 113;
            break;
        case 87:
            lbase = 141;
            break;
        case 88:
            lbase = 41;
            break;
        case 89:
            lbase = 34;
            break;
        case 90:
            lbase = 253;
            break;
        case 91:
            lbase = 98;
            break;
        case 92:
            lbase = 206;
            break;
        case 93:
            lbase = 53;
            break;
        case 94:
            lbase = 115;
            break;
        case 95:
            lbase = 231;
            break;
        case 96:
            lbase = 74;
            break;
        case 97:
            lbase = 204;
            break;
        case 98:
            lbase = 118;
            break;
        case 99:
            lbase = 79;
            break;
        case 100:
            lbase = 6;
            break;
        case 101:
            lbase = 145;
            break;
        case 102:
            lbase = 18;
            break;
        case 103:
            lbase = 235;
            break;
        case 104:
            lbase = 124;
            break;
        case 105:
            lbase = 241;
            break;
        case 106:
            lbase = 236;
            break;
        case 107:
            lbase = 46;
            break;
        case 108:
            lbase = 150;
            break;
        case 109:
            lbase = 62;
            break;
        case 110:
            lbase = 202;
            break;
        case 111:
            lbase = 95;
            break;
        case 112:
            lbase = 153;
            break;
        case 113:
            lbase = 195;
            break;
        case 114:
            lbase = 215;
            break;
        case 115:
            lbase = 167;
            break;
        case 116:
            lbase = 140;
            break;
        case 117:
            lbase = 93;
            break;
        case 118:
            lbase = 147;
            break;
        case 119:
            lbase = 122;
            break;
        case 120:
            lbase = 36;
            break;
        case 121:
            lbase = 238;
            break;
        case 122:
            lbase = 156;
            break;
        case 123:
            lbase = 109;
            break;
        case 124:
            lbase = 187;
            break;
        case 125:
            lbase = 99;
            break;
        case 126:
            lbase = 234;
            break;
        case 127:
            lbase = 91;
            break;
        case 128:
            lbase = 181;
            break;
        case 129:
            lbase = 104;
            break;
        case 130:
            lbase = 189;
            break;
        case 131:
            lbase = 219;
            break;
        case 132:
            lbase = 90;
            break;
        case 133:
            lbase = 108;
            break;
        case 134:
            lbase = 201;
            break;
        case 135:
            lbase = 229;
            break;
        case 136:
            lbase = 203;
            break;
        case 137:
            lbase = 162;
            break;
        case 138:
            lbase = 83;
            break;
        case 139:
            lbase = 129;
            break;
        case 140:
            lbase = 69;
            break;
        case 141:
            lbase = 230;
            break;
        case 142:
            lbase = 38;
            break;
        case 143:
            lbase = 112;
            break;
        case 144:
            lbase = 42;
            break;
        case 145:
            lbase = 56;
            break;
        case 146:
            lbase = 237;
            break;
        case 147:
            lbase = 30;
            break;
        case 148:
            lbase = 217;
            break;
        case 149:
            lbase = 84;
            break;
        case 150:
            lbase = 24;
            break;
        case 151:
            lbase = 164;
            break;
        case 152:
            lbase = 61;
            break;
        case 153:
            lbase = 131;
            break;
        case 154:
            lbase = 197;
            break;
        case 155:
            lbase = 196;
            break;
        case 156:
            lbase = 133;
            break;
        case 157:
            lbase = 107;
            break;
        case 158:
            lbase = 63;
            break;
        case 159:
            lbase = 88;
            break;
        case 160:
            lbase = 157;
            break;
        case 161:
            lbase = 14;
            break;
        case 162:
            lbase = 50;
            break;
        case 163:
            lbase = 214;
            break;
        case 164:
            lbase = 72;
            break;
        case 165:
            lbase = 179;
            break;
        case 166:
            lbase = 149;
            break;
        case 167:
            lbase = 176;
            break;
        case 168:
            lbase = 186;
            break;
        case 169:
            lbase = 163;
            break;
        case 170:
            lbase = 86;
            break;
        case 171:
            lbase = 213;
            break;
        case 172:
            lbase = 142;
            break;
        case 173:
            lbase = 175;
            break;
        case 174:
            lbase = 94;
            break;
        case 175:
            lbase = 15;
            break;
        case 176:
            lbase = 139;
            break;
        case 177:
            lbase = 246;
            break;
        case 178:
            lbase = 249;
            break;
        case 179:
            lbase = 137;
            break;
        case 180:
            lbase = 155;
            break;
        case 181:
            lbase = 250;
            break;
        case 182:
            lbase = 211;
            break;
        case 183:
            lbase = 16;
            break;
        case 184:
            lbase = 165;
            break;
        case 185:
            lbase = 209;
            break;
        case 186:
            lbase = 218;
            break;
        case 187:
            lbase = 242;
            break;
        case 188:
            lbase = 25;
            break;
        case 189:
            lbase = 134;
            break;
        case 190:
            lbase = 136;
            break;
        case 191:
            lbase = 228;
            break;
        case 192:
            lbase = 222;
            break;
        case 193:
            lbase = 251;
            break;
        case 194:
            lbase = 158;
            break;
        case 195:
            lbase = 178;
            break;
        case 196:
            lbase = 103;
            break;
        case 197:
            lbase = 216;
            break;
        case 198:
            lbase = 48;
            break;
        case 199:
            lbase = 8;
            break;
        case 200:
            lbase = 248;
            break;
        case 201:
            lbase = 11;
            break;
        case 202:
            lbase = 240;
            break;
        case 203:
            lbase = 21;
            break;
        case 204:
            lbase = 76;
            break;
        case 205:
            lbase = 160;
            break;
        case 206:
            lbase = 45;
            break;
        case 207:
            lbase = 208;
            break;
        case 208:
            lbase = 166;
            break;
        case 209:
            lbase = 185;
            break;
        case 210:
            lbase = 101;
            break;
        case 211:
            lbase = 184;
            break;
        case 212:
            lbase = 55;
            break;
        case 213:
            lbase = 10;
            break;
        case 214:
            lbase = 172;
            break;
        case 215:
            lbase = 39;
            break;
        case 216:
            lbase = 1;
            break;
        case 217:
            lbase = 12;
            break;
        case 218:
            lbase = 210;
            break;
        case 219:
            lbase = 135;
            break;
        case 220:
            lbase = 33;
            break;
        case 221:
            lbase = 78;
            break;
        case 222:
            lbase = 126;
            break;
        case 223:
            lbase = 221;
            break;
        case 224:
            lbase = 161;
            break;
        case 225:
            lbase = 220;
            break;
        case 226:
            lbase = 224;
            break;
        case 227:
            lbase = 28;
            break;
        case 228:
            lbase = 31;
            break;
        case 229:
            lbase = 73;
            break;
        case 230:
            lbase = 143;
            break;
        case 231:
            lbase = 194;
            break;
        case 232:
            lbase = 170;
            break;
        case 233:
            lbase = 123;
            break;
        case 234:
            lbase = 121;
            break;
        case 235:
            lbase = 5;
            break;
        case 236:
            lbase = 130;
            break;
        case 237:
            lbase = 244;
            break;
        case 238:
            lbase = 54;
            break;
        case 239:
            lbase = 114;
            break;
        case 240:
            lbase = 64;
            break;
        case 241:
            lbase = 68;
            break;
        case 242:
            lbase = 49;
            break;
        case 243:
            lbase = 32;
            break;
        case 244:
            lbase = 77;
            break;
        case 245:
            lbase = 205;
            break;
        case 246:
            lbase = 66;
            break;
        case 247:
            lbase = 171;
            break;
        case 248:
            lbase = 169;
            break;
        case 249:
            lbase = 85;
            break;
        case 250:
            lbase = 252;
            break;
        case 251:
            lbase = 52;
            break;
        case 252:
            lbase = 159;
            break;
        case 253:
            lbase = 188;
            break;
        case 254:
            lbase = 245;
            break;
        default:
            lbase = 13;
            break;
    }
    int    lj    = s1 ^ s2;
    int    loRi  = (lj & 0xFF) - lbase;
    if (loRi < 0)
    {
        loRi += 256;
    }
    int    hiRi  = ((lj & 0xFFFF) >>> 8) - lbase;
    if (hiRi < 0)
    {
        hiRi += 256;
    }
    for (int i = 0; i < filename.length; i++)
    {
        if (i % 2 == 0)
        {
            filename[i] = (char) (filename[i] ^ loRi);
            loRi = ((loRi >>> 3 | loRi << 5) ^ filename[i]) & 0xFF;
        }
        else
        {
            filename[i] = (char) (filename[i] ^ hiRi);
            hiRi = ((hiRi >>> 3 | hiRi << 5) ^ filename[i]) & 0xFF;
        }
    }
    stringCache[index] = new String(filename).intern();

    return stringCache[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
