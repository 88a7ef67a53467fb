package com.intellij.ide.U.Q;

import com.intellij.ide.U.C;
import com.intellij.ide.U.b.aq;
import com.intellij.ide.U.d;
import com.intellij.ide.U.j;
import com.intellij.ide.U.o.Z;
import com.intellij.ide.gdpr.localConsents.LocalConsentOptions;
import com.intellij.ide.gdpr.trace.TraceConsentManager;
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

public final class US {
  @NotNull
  public static final C U;
  private static final String[] a;
  private static final String[] b;

  // Fills the encoded string table, then resolves the shared context through the reflection dispatcher.
  static {
    try {
      long seed = 62849594065326L;
      long mixed = seed ^ 0x7a312f41cf7eL;
      long contextKey = mixed >>> 16;
      int contextSalt = (int)(mixed << 48 >>> 48);
      String[] strings = new String[26];
      int count = 0;
      String source = "";
      int length = ""
        .length();
      char chunkLength = '\u0004';
      int index = -1;
      outer:
      while (true) {
        int xorKey = 44;
        index++;
        String chunk = source.substring(index, index + chunkLength);
        int stage = -1;
        while (true) {
          char[] chars = chunk.toCharArray();
          int position = 0;
          do {
            int mask;
            switch (position % 7) {
              case 0:
                mask = 27;
                break;
              case 1:
                mask = 13;
                break;
              case 2:
                mask = 52;
                break;
              case 3:
                mask = 127;
                break;
              case 4:
                mask = 127;
                break;
              case 5:
                mask = 110;
                break;
              default:
                mask = 57;
                break;
            }
            chars[position] = (char)(chars[position] ^ (xorKey ^ mask));
            position++;
          }
          while (position < chars.length);
          String decoded = new String(chars).intern();
          switch (stage) {
            case 0:
              strings[count++] = decoded;
              if ((index += chunkLength) < length) {
                chunkLength = source.charAt(index);
                break;
              }
              break outer;
            default:
              strings[count++] = decoded;
              if ((index += chunkLength) < length) {
                chunkLength = source.charAt(index);
                continue outer;
              }
              source = "";
              length = ""
                .length();
              chunkLength = '\u0018';
              index = -1;
              break;
          }
          xorKey = 94;
          index++;
          chunk = source.substring(index, index + chunkLength);
          stage = 0;
        }
      }
      a = strings;
      b = new String[26];
      Object[] contextArgs = aq.a(a(1337700420 - (char) -18070, -1337569350 + -(char) -8586, (int) seed), contextKey,
                                  a(1337700420 - (char) -18065, 1337700420 - (char) -16779, (int) seed),
                                  (short) contextSalt);
      Method contextLookup = aq.d(-9066984015689947261L, seed);
      C context;
      try {
        context = (C)contextLookup.invoke(null, contextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      U = context;
    }
    catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  public static void U(long key, short salt, UF callback) {
    try {
      long seed = key << 16 | (long)salt << 48 >>> 48;
      long trackerKey = seed ^ 0x77f10728d144L;
      long showKey = seed ^ 0x30242088a363L;
      long finishMixed = seed ^ 0x7b29fa70f3bdL;
      long finishKey = finishMixed >>> 16;
      int finishSalt = (int)(finishMixed << 48 >>> 48);
      Object[] startArgs = aq.a(trackerKey);
      Method start = aq.d(-449917711612165726L, seed);
      try {
        start.invoke(null, startArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        String expected = a(-880921470 + -(char) -23201, -880921470 - 17731, (int) seed);
        Object[] lookupArgs = aq.a(a(-880921470 + -(char) -23200, 880921470 + (char) -22814, (int) seed));
        Method lookup = aq.d(-501564209754036778L, seed);
        String actual;
        try {
          actual = (String)lookup.invoke(null, lookupArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object handler = expected.equalsIgnoreCase(actual) ? new o() : new H();
        Object[] showArgs = aq.a(showKey, callback);
        Method show = aq.d(-300935193786802536L, seed);
        try {
          show.invoke(handler, showArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      finally {
        Object[] trackerArgs = aq.a(trackerKey);
        Method tracker = aq.d(-449917711612165726L, seed);
        Object session;
        try {
          session = tracker.invoke(null, trackerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] finishArgs = aq.a(finishKey, (short)finishSalt);
        Method finish = aq.d(-449532798335317826L, seed);
        try {
          finish.invoke(session, finishArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  public static boolean U(long key) {
    boolean mode = UR.U();
    Window[] windows = Window.getWindows();
    int length = windows.length;
    int index = 0;
    while (index < length) {
      Window window = windows[index];
      if (key > 0L && !mode) {
        if (window instanceof Frame && window.isVisible()) {
          return true;
        }
      }
      index++;
      if (mode) {
        break;
      }
    }
    return false;
  }

  public static boolean Z() {
    return InitialConfigImportState.isNewUser();
  }

  public static boolean U(@NotNull C context, long key, short salt) {
    try {
      long seed = key << 16 | (long)salt << 48 >>> 48;
      boolean mode = UR.U();
      if (!mode && context == null) {
        Object[] reportArgs = aq.a(0);
        Method report = aq.d(843731293550237237L, seed);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return context == (C)aq.c(842587595537357653L, seed).get(null);
    }
    catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  public static boolean Q(@NotNull C context, @NotNull UF callback, long key, short salt) {
    try {
      long seed = key << 16 | (long)salt << 48 >>> 48;
      long checkMixed = seed ^ 0x38affe5ed7c0L;
      long checkKey = checkMixed >>> 16;
      int checkSalt = (int)(checkMixed << 48 >>> 48);
      boolean mode = UR.Q();
      if (context == null) {
        Object[] reportArgs = aq.a(1);
        Method report = aq.d(4705692422563110093L, seed);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L && callback == null) {
        Object[] reportArgs = aq.a(2);
        Method report = aq.d(4705692422563110093L, seed);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String expected = a(347990850 - (char) -19068, -347990850 - -(char) -21456, (int) seed);
      Object[] lookupArgs = aq.a(a(347990850 - (char) -19069, -347990850 - -32407, (int) seed));
      Method lookup = aq.d(4869937402230021961L, seed);
      String actual;
      try {
        actual = (String)lookup.invoke(null, lookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean granted = expected.equalsIgnoreCase(actual);
      if (!mode) {
        return granted;
      }
      if (granted) {
        return true;
      }
      Object[] checkArgs = aq.a(context, checkKey, (short)checkSalt, callback);
      Method check = aq.d(4661412132030733200L, seed);
      try {
        granted = (Boolean)check.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return granted;
    }
    catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  public static boolean Z(@NotNull C context, @NotNull long key, short salt, @NotNull UF callback) {
    try {
      long seed = key << 16 | (long)salt << 48 >>> 48;
      long currentKey = seed ^ 0x7aa79612ca9dL;
      long matchKey = seed ^ 0x30059001d28fL;
      boolean mode = UR.Q();
      if (context == null) {
        Object[] reportArgs = aq.a(3);
        Method report = aq.d(-7598202606917137651L, seed);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L && callback == null) {
        Object[] reportArgs = aq.a(4);
        Method report = aq.d(-7598202606917137651L, seed);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] currentArgs = aq.a(currentKey);
      Method current = aq.d(-7547621458330227415L, seed);
      C active;
      try {
        active = (C)current.invoke(callback, currentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean same = context.equals(active);
      if (key >= 0L && mode) {
        if (same) {
          return false;
        }
        Object[] matchArgs = aq.a(context, matchKey);
        Method match = aq.d(-7497739439354931058L, seed);
        try {
          same = (Boolean)match.invoke(callback, matchArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!mode) {
        return same;
      }
      return !same;
    }
    catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  public static boolean U(@NotNull long key, @NotNull C context, @NotNull UF callback) {
    try {
      long settingsKey = key ^ 0x70de0b34ff2L;
      long checkMixed = key ^ 0x4806a803a8a4L;
      long checkKey = checkMixed >>> 16;
      int checkSalt = (int)(checkMixed << 48 >>> 48);
      boolean mode = UR.Q();
      if (context == null) {
        Object[] reportArgs = aq.a(5);
        Method report = aq.d(542852684563962376L, key);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object value = callback;
      if (key >= 0L) {
        if (mode && callback == null) {
          Object[] reportArgs = aq.a(6);
          Method report = aq.d(542852684563962376L, key);
          try {
            report.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] settingsArgs = aq.a(context, settingsKey);
        Method settingsLookup = aq.d(452044744551004538L, key);
        try {
          value = settingsLookup.invoke(callback, settingsArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      j settings = (j)value;
      Object result = settings;
      if (key > 0L) {
        if (mode && settings == null) {
          return false;
        }
        Object[] checkArgs = aq.a(checkKey, (short)checkSalt);
        Method check = aq.d(423669842247773406L, key);
        try {
          result = check.invoke(settings, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (Boolean)result;
    }
    catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @NotNull
  static Z U(@NotNull long key, @NotNull UF callback, short salt) {
    try {
      long seed = key << 16 | (long)salt << 48 >>> 48;
      long contextKey = seed ^ 0xcb16800d841L;
      long settingsKey = seed ^ 0x2a44812dcc2bL;
      long settingsFlagKey = seed ^ 0x4803bf9c886fL;
      long stateKey = seed ^ 0x2e935601fd60L;
      long stateCheckKey = seed ^ 0x1a81af4079adL;
      long firstCheckKey = seed ^ 0x21fedf8eaa8aL;
      long secondCheckKey = seed ^ 0x2c774503b14bL;
      long thirdCheckKey = seed ^ 0x79dc348736baL;
      long fourthCheckKey = seed ^ 0x332f7004d6ecL;
      boolean mode = UR.Q();
      if (mode && callback == null) {
        Object[] reportArgs = aq.a(7);
        Method report = aq.d(-8912143267968853551L, seed);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] contextArgs = aq.a(contextKey);
      Method contextLookup = aq.d(-8818892137982689291L, seed);
      C context;
      try {
        context = (C)contextLookup.invoke(callback, contextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = context;
      if (salt <= 0) {
        if (context == null) {
          Z fallback = (Z)aq.c(-8912575446451504525L, seed).get(null);
          if (fallback == null) {
            Object[] reportArgs = aq.a(8);
            Method report = aq.d(-8912143267968853551L, seed);
            try {
              report.invoke(null, reportArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return fallback;
        }
        Object[] settingsArgs = aq.a(context, settingsKey);
        Method settingsLookup = aq.d(-8818944147871892829L, seed);
        try {
          value = settingsLookup.invoke(callback, settingsArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      j settings = (j)value;
      if (key > 0L && mode && settings == null) {
        Z fallback = (Z)aq.c(-8912575446451504525L, seed).get(null);
        if (fallback == null) {
          Object[] reportArgs = aq.a(9);
          Method report = aq.d(-8912143267968853551L, seed);
          try {
            report.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return fallback;
      }
      Object state = settings;
      if (key <= 0L || salt <= 0) {
        if (mode) {
          Object[] flagArgs = aq.a(settingsFlagKey);
          Method flagCheck = aq.d(-8773953192510625360L, seed);
          boolean settingsFlag;
          try {
            settingsFlag = (Boolean)flagCheck.invoke(settings, flagArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (settingsFlag) {
            Z result = (Z)aq.c(-8912402771150505908L, seed).get(null);
            if (result == null) {
              Object[] reportArgs = aq.a(10);
              Method report = aq.d(-8912143267968853551L, seed);
              try {
                report.invoke(null, reportArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return result;
          }
        }
        Object[] stateArgs = aq.a(stateKey);
        Method stateLookup = aq.d(-8769635666520308826L, seed);
        try {
          state = stateLookup.invoke(settings, stateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.intellij.U.o.Z details = (com.intellij.U.o.Z)state;
      Object checked = details;
      if (key >= 0L) {
        if (mode && details == null) {
          Z fallback = (Z)aq.c(-8912575446451504525L, seed).get(null);
          if (fallback == null) {
            Object[] reportArgs = aq.a(11);
            Method report = aq.d(-8912143267968853551L, seed);
            try {
              report.invoke(null, reportArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return fallback;
        }
        Object[] checkArgs = aq.a(stateCheckKey);
        Method check = aq.d(-8784670558013829490L, seed);
        try {
          checked = check.invoke(details, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean flagged = (Boolean)checked;
      if (key >= 0L && mode) {
        if (flagged) {
          Z result = (Z)aq.c(-8912455980895916248L, seed).get(null);
          if (result == null) {
            Object[] reportArgs = aq.a(12);
            Method report = aq.d(-8912143267968853551L, seed);
            try {
              report.invoke(null, reportArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return result;
        }
        Object[] firstArgs = aq.a(firstCheckKey);
        Method firstCheck = aq.d(-8819266439640816600L, seed);
        try {
          flagged = (Boolean)firstCheck.invoke(details, firstArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (salt <= 0 && mode) {
        if (flagged) {
          Z result = (Z)aq.c(-8910378389882798832L, seed).get(null);
          if (result == null) {
            Object[] reportArgs = aq.a(13);
            Method report = aq.d(-8912143267968853551L, seed);
            try {
              report.invoke(null, reportArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return result;
        }
        Object[] secondArgs = aq.a(secondCheckKey);
        Method secondCheck = aq.d(-8819653130247854001L, seed);
        try {
          flagged = (Boolean)secondCheck.invoke(details, secondArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (salt < 0 && mode) {
        if (flagged) {
          Z result = (Z)aq.c(-8910624820455338765L, seed).get(null);
          if (result == null) {
            Object[] reportArgs = aq.a(14);
            Method report = aq.d(-8912143267968853551L, seed);
            try {
              report.invoke(null, reportArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return result;
        }
        Object[] thirdArgs = aq.a(thirdCheckKey);
        Method thirdCheck = aq.d(-8821308632295869407L, seed);
        try {
          flagged = (Boolean)thirdCheck.invoke(details, thirdArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if ((salt >= 0 || key >= 0L) && mode) {
        if (flagged) {
          Z result = (Z)aq.c(-8910491299549227303L, seed).get(null);
          if (result == null) {
            Object[] reportArgs = aq.a(15);
            Method report = aq.d(-8912143267968853551L, seed);
            try {
              report.invoke(null, reportArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return result;
        }
        Object[] fourthArgs = aq.a(fourthCheckKey);
        Method fourthCheck = aq.d(-8819684804501324433L, seed);
        try {
          flagged = (Boolean)fourthCheck.invoke(details, fourthArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flagged) {
        Z result = (Z)aq.c(-8910847463413329591L, seed).get(null);
        if (result == null) {
          Object[] reportArgs = aq.a(16);
          Method report = aq.d(-8912143267968853551L, seed);
          try {
            report.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      }
      Z result = (Z)aq.c(-8910555914605420496L, seed).get(null);
      if (key >= 0L && result == null) {
        Object[] reportArgs = aq.a(17);
        Method report = aq.d(-8912143267968853551L, seed);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    }
    catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  public static boolean Q(long key, short salt) {
    try {
      long seed = key << 16 | (long)salt << 48 >>> 48;
      long levelKey = seed ^ 0x57580a89d25dL;
      boolean mode = UR.U();
      Application application = ApplicationManager.getApplication();
      Object[] noArgs = aq.d();
      Method applicationCheck = aq.d(-1285680333016481555L, seed);
      boolean enabled;
      try {
        enabled = (Boolean)applicationCheck.invoke(application, noArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (mode) {
        return enabled;
      }
      if (!enabled) {
        return true;
      }
      Object[] levelArgs = aq.a(levelKey);
      Method levelLookup = aq.d(-1431598517799633199L, seed);
      int level;
      try {
        level = (Integer)levelLookup.invoke(null, levelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return level != 0;
    }
    catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  public static boolean Q(@NotNull long key, @NotNull C context) {
    try {
      long parentKey = key ^ 0x1446edd45b54L;
      long checkMixed = key ^ 0x425d035732a3L;
      long checkKey = checkMixed >>> 16;
      int checkSalt = (int)(checkMixed << 48 >>> 48);
      if (context == null) {
        Object[] reportArgs = aq.a(18);
        Method report = aq.d(-6958359022013988114L, key);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] parentArgs = aq.a(parentKey);
      Method parentLookup = aq.d(-7131209168901830233L, key);
      Object parent;
      try {
        parent = parentLookup.invoke(null, parentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = aq.a(checkKey, (short)checkSalt, parent, context);
      Method check = aq.d(-7037428170742733659L, key);
      try {
        return (Boolean)check.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  public static boolean U(@Nullable long key, @NotNull short salt, @Nullable d container,
                          @NotNull C context) {
    try {
      long seed = key << 16 | (long)salt << 48 >>> 48;
      long activeKey = seed ^ 0x15ac335ec7a6L;
      long containerMixed = seed ^ 0xdf55c2b60a6L;
      long containerKey = containerMixed >>> 16;
      int containerSalt = (int)(containerMixed << 48 >>> 48);
      boolean mode = UR.Q();
      if (mode && context == null) {
        Object[] reportArgs = aq.a(19);
        Method report = aq.d(-5922881074518560691L, seed);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] activeArgs = aq.a(activeKey);
      Method activeCheck = aq.d(-5923774905838048505L, seed);
      boolean active;
      try {
        active = (Boolean)activeCheck.invoke(context, activeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!mode) {
        return active;
      }
      if (!active) {
        return false;
      }
      Object value = container;
      if (key >= 0L) {
        if (container == null) {
          return false;
        }
        Object[] containerArgs = aq.a(containerKey, (short)containerSalt);
        Method containerCheck = aq.d(-5819612503306489957L, seed);
        try {
          value = containerCheck.invoke(container, containerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean blocked = (Boolean)value;
      return !blocked;
    }
    catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @Nls
  @NotNull
  static String U(@NotNull long key, @NotNull UF callback) {
    try {
      long productKey = key ^ 0x205b8bec076aL;
      long formatKey = key ^ 0x66e8407b306L;
      boolean mode = UR.U();
      Object value = callback;
      if (!mode) {
        if (callback == null) {
          Object[] reportArgs = aq.a(20);
          Method report = aq.d(6591748132369794810L, key);
          try {
            report.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] productArgs = aq.a(productKey);
        Method productLookup = aq.d(6536461085759938782L, key);
        Object product;
        try {
          product = productLookup.invoke(callback, productArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] infoArgs = aq.a(product);
        Method infoLookup = aq.d(6520394067083342218L, key);
        Object info;
        try {
          info = infoLookup.invoke(null, infoArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] mapArgs = aq.a((Function<C, String>)c -> {
          try {
            long lambdaKey = 94251371973669L;
            Object[] nameArgs = aq.a(c);
            Method nameLookup = aq.d(-3582890490751818929L, lambdaKey);
            try {
              return (String)nameLookup.invoke(callback, nameArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable undeclared) {
            throw rethrow$(undeclared);
          }
        });
        Method map = aq.d(6520594582948023528L, key);
        Object mapped;
        try {
          mapped = map.invoke(info, mapArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] fallbackArgs = aq.a((Supplier<String>)() -> ApplicationInfoImpl.getShadowInstance().getVersionName());
        Method orElse = aq.d(6591998372675999763L, key);
        try {
          value = orElse.invoke(mapped, fallbackArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String version = (String)value;
      boolean empty = StringUtil.isEmptyOrSpaces(version);
      if (key <= 0L) {
        return a(empty ? 1 : 0, mode ? 1 : 0, (int) key);
      }
      if (mode) {
        String text = a(-149026590 + -(char) -9899, -149026590 + -(char) -19364, (int) key);
        Object[] reportArgs = aq.a(1);
        Method report = aq.d(6591748132369794810L, key);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return text;
      }
      if (empty) {
        String text = a(-149026590 + -(char) -9901, -149026590 + -(char) -19397, (int) key);
        Object[] formatArgs = aq.a(text, formatKey, new Object[0]);
        Method format = aq.d(6455418856087342905L, key);
        try {
          text = (String)format.invoke(null, formatArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (text == null) {
          Object[] reportArgs = aq.a(21);
          Method report = aq.d(6591748132369794810L, key);
          try {
            report.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return text;
      }
      // Long versions are cut to 24 characters plus a suffix.
      if (version.length() > 25) {
        version = version.substring(0, 24) + a(-149026590 + -(char) -9900, -149026590 + -(char) -10166, (int) key);
      }
      String text = a(-149026590 + -(char) -9899, -149026590 + -(char) -19364, (int) key);
      Object[] formatArgs = aq.a(text, formatKey, new Object[]{version});
      Method format = aq.d(6455418856087342905L, key);
      try {
        text = (String)format.invoke(null, formatArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (text == null) {
        Object[] reportArgs = aq.a(22);
        Method report = aq.d(6591748132369794810L, key);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return text;
    }
    catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @NotNull
  public static @Unmodifiable List U_3(long key) {
    try {
      List plugins = ContainerUtil.filter(PluginManager.getPlugins(), (IdeaPluginDescriptor descriptor) -> {
        boolean mode = UR.Q();
        if (mode && descriptor.isEnabled()) {
          return false;
        }
        return descriptor.getProductCode() != null;
      });
      if (key > 0L && plugins == null) {
        Object[] reportArgs = aq.a(23);
        Method report = aq.d(6135762772365805734L, key);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return plugins;
    }
    catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  public static void U(long key, short salt) {
    boolean mode = UR.U();
    TraceConsentManager manager = TraceConsentManager.getInstance();
    if (!mode && manager == null) {
      return;
    }
    if (manager.canCollectTraceConsent()) {
      LocalConsentOptions.INSTANCE.setTraceDataCollectionNonComPermission(true);
    }
  }

  // Builds the message for a failed argument or result check and throws it.
  private static void U(int check) {
    long key = 75837425202010L;
    boolean mode = UR.Q();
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
        format = a(1187625270 + (char) -29971, -1187625270 - 31698, (int) key);
        break;
      default:
        format = a(1187625270 + (char) -29974, 1187625270 + (char) -14787, (int) key);
        break;
    }
    int size;
    if (!mode) {
      size = check;
    }
    else {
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
          break;
      }
    }
    Object[] arguments = new Object[size];
    if (mode) {
      switch (check) {
        case 2:
        case 4:
        case 6:
        case 7:
        case 20:
          arguments[0] = a(1187625270 + (char) -29969, 1187625270 + 23167, (int) key);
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
          arguments[0] = a(1187625270 + (char) -29970, 1187625270 + 20300, (int) key);
          break;
        case 18:
        case 19:
          arguments[0] = a(1187625270 + (char) -29967, 1187625270 + 22800, (int) key);
          break;
        default:
          arguments[0] = a(1187625270 + (char) -29972, -1187625270 - 24524, (int) key);
          break;
      }
    }
    switch (check) {
      default:
        arguments[1] = a(1187625270 + (char) -29968, -1187625270 + -(char) -15616, (int) key);
        if (mode) {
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
        arguments[1] = a(1187625270 + (char) -29949, -1187625270 - 21766, (int) key);
        if (mode) {
          break;
        }
      case 21:
      case 22:
        arguments[1] = a(1187625270 + (char) -29950, 1187625270 + (char) -26041, (int) key);
        if (mode) {
          break;
        }
      case 23:
        arguments[1] = a(1187625270 + (char) -29947, 1187625270 + (char) -31698, (int) key);
    }
    switch (check) {
      default:
        arguments[2] = a(1187625270 + (char) -29948, 1187625270 + (char) -26333, (int) key);
        if (mode) {
          break;
        }
      case 1:
      case 2:
        arguments[2] = a(1187625270 + (char) -29945, -1187625270 + -(char) -20698, (int) key);
        if (mode) {
          break;
        }
      case 3:
      case 4:
        arguments[2] = a(1187625270 + (char) -29946, -1187625270 + -(char) -31972, (int) key);
        if (mode) {
          break;
        }
      case 5:
      case 6:
        arguments[2] = a(1187625270 + (char) -29943, -1187625270 + -(char) -21254, (int) key);
        if (mode) {
          break;
        }
      case 7:
        arguments[2] = a(1187625270 + (char) -29944, -1187625270 + -(char) -28264, (int) key);
        if (mode) {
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
        if (mode) {
          break;
        }
      case 18:
      case 19:
        arguments[2] = a(1187625270 + (char) -29957, -1187625270 + -(char) -17862, (int) key);
        if (mode) {
          break;
        }
      case 20:
        arguments[2] = a(1187625270 + (char) -29958, 1187625270 + 28691, (int) key);
    }
    String message = String.format(format, arguments);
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

  // Decodes an entry of the string table once and caches it.
  private static String a(int id, int salt, int key) {
    int slot = (id ^ key ^ 0x7773) & 0xffff;
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 166; break;
        case 1: shift = 46; break;
        case 2: shift = 194; break;
        case 3: shift = 190; break;
        case 4: shift = 16; break;
        case 5: shift = 252; break;
        case 6: shift = 253; break;
        case 7: shift = 55; break;
        case 8: shift = 82; break;
        case 9: shift = 245; break;
        case 10: shift = 243; break;
        case 11: shift = 128; break;
        case 12: shift = 40; break;
        case 13: shift = 226; break;
        case 14: shift = 19; break;
        case 15: shift = 117; break;
        case 16: shift = 242; break;
        case 17: shift = 142; break;
        case 18: shift = 157; break;
        case 19: shift = 211; break;
        case 20: shift = 97; break;
        case 21: shift = 236; break;
        case 22: shift = 188; break;
        case 23: shift = 170; break;
        case 24: shift = 241; break;
        case 25: shift = 161; break;
        case 26: shift = 12; break;
        case 27: shift = 187; break;
        case 28: shift = 84; break;
        case 29: shift = 4; break;
        case 30: shift = 104; break;
        case 31: shift = 53; break;
        case 32: shift = 181; break;
        case 33: shift = 153; break;
        case 34: shift = 160; break;
        case 35: shift = 102; break;
        case 36: shift = 250; break;
        case 37: shift = 115; break;
        case 38: shift = 191; break;
        case 39: shift = 135; break;
        case 40: shift = 30; break;
        case 41: shift = 94; break;
        case 42: shift = 90; break;
        case 43: shift = 169; break;
        case 44: shift = 212; break;
        case 45: shift = 221; break;
        case 46: shift = 176; break;
        case 47: shift = 149; break;
        case 48: shift = 0; break;
        case 49: shift = 126; break;
        case 50: shift = 159; break;
        case 51: shift = 129; break;
        case 52: shift = 185; break;
        case 53: shift = 103; break;
        case 54: shift = 214; break;
        case 55: shift = 137; break;
        case 56: shift = 218; break;
        case 57: shift = 58; break;
        case 58: shift = 133; break;
        case 59: shift = 197; break;
        case 60: shift = 78; break;
        case 61: shift = 50; break;
        case 62: shift = 215; break;
        case 63: shift = 199; break;
        case 64: shift = 5; break;
        case 65: shift = 205; break;
        case 66: shift = 247; break;
        case 67: shift = 213; break;
        case 68: shift = 118; break;
        case 69: shift = 175; break;
        case 70: shift = 139; break;
        case 71: shift = 75; break;
        case 72: shift = 21; break;
        case 73: shift = 88; break;
        case 74: shift = 225; break;
        case 75: shift = 49; break;
        case 76: shift = 171; break;
        case 77: shift = 172; break;
        case 78: shift = 85; break;
        case 79: shift = 116; break;
        case 80: shift = 163; break;
        case 81: shift = 9; break;
        case 82: shift = 51; break;
        case 83: shift = 54; break;
        case 84: shift = 74; break;
        case 85: shift = 119; break;
        case 86: shift = 132; break;
        case 87: shift = 182; break;
        case 88: shift = 130; break;
        case 89: shift = 13; break;
        case 90: shift = 105; break;
        case 91: shift = 10; break;
        case 92: shift = 206; break;
        case 93: shift = 220; break;
        case 94: shift = 32; break;
        case 95: shift = 179; break;
        case 96: shift = 57; break;
        case 97: shift = 209; break;
        case 98: shift = 110; break;
        case 99: shift = 33; break;
        case 100: shift = 36; break;
        case 101: shift = 216; break;
        case 102: shift = 233; break;
        case 103: shift = 141; break;
        case 104: shift = 162; break;
        case 105: shift = 147; break;
        case 106: shift = 101; break;
        case 107: shift = 1; break;
        case 108: shift = 231; break;
        case 109: shift = 219; break;
        case 110: shift = 45; break;
        case 111: shift = 125; break;
        case 112: shift = 92; break;
        case 113: shift = 114; break;
        case 114: shift = 127; break;
        case 115: shift = 2; break;
        case 116: shift = 87; break;
        case 117: shift = 67; break;
        case 118: shift = 37; break;
        case 119: shift = 15; break;
        case 120: shift = 113; break;
        case 121: shift = 48; break;
        case 122: shift = 254; break;
        case 123: shift = 3; break;
        case 124: shift = 240; break;
        case 125: shift = 63; break;
        case 126: shift = 186; break;
        case 127: shift = 204; break;
        case 128: shift = 62; break;
        case 129: shift = 20; break;
        case 130: shift = 89; break;
        case 131: shift = 76; break;
        case 132: shift = 95; break;
        case 133: shift = 196; break;
        case 134: shift = 25; break;
        case 135: shift = 180; break;
        case 136: shift = 34; break;
        case 137: shift = 124; break;
        case 138: shift = 217; break;
        case 139: shift = 173; break;
        case 140: shift = 131; break;
        case 141: shift = 144; break;
        case 142: shift = 39; break;
        case 143: shift = 203; break;
        case 144: shift = 178; break;
        case 145: shift = 198; break;
        case 146: shift = 193; break;
        case 147: shift = 122; break;
        case 148: shift = 80; break;
        case 149: shift = 156; break;
        case 150: shift = 108; break;
        case 151: shift = 155; break;
        case 152: shift = 151; break;
        case 153: shift = 43; break;
        case 154: shift = 210; break;
        case 155: shift = 238; break;
        case 156: shift = 11; break;
        case 157: shift = 134; break;
        case 158: shift = 99; break;
        case 159: shift = 148; break;
        case 160: shift = 42; break;
        case 161: shift = 7; break;
        case 162: shift = 201; break;
        case 163: shift = 38; break;
        case 164: shift = 239; break;
        case 165: shift = 164; break;
        case 166: shift = 52; break;
        case 167: shift = 168; break;
        case 168: shift = 136; break;
        case 169: shift = 47; break;
        case 170: shift = 24; break;
        case 171: shift = 195; break;
        case 172: shift = 91; break;
        case 173: shift = 207; break;
        case 174: shift = 189; break;
        case 175: shift = 83; break;
        case 176: shift = 29; break;
        case 177: shift = 79; break;
        case 178: shift = 229; break;
        case 179: shift = 227; break;
        case 180: shift = 35; break;
        case 181: shift = 65; break;
        case 182: shift = 111; break;
        case 183: shift = 123; break;
        case 184: shift = 222; break;
        case 185: shift = 61; break;
        case 186: shift = 154; break;
        case 187: shift = 140; break;
        case 188: shift = 244; break;
        case 189: shift = 18; break;
        case 190: shift = 112; break;
        case 191: shift = 98; break;
        case 192: shift = 109; break;
        case 193: shift = 22; break;
        case 194: shift = 165; break;
        case 195: shift = 100; break;
        case 196: shift = 152; break;
        case 197: shift = 237; break;
        case 198: shift = 145; break;
        case 199: shift = 81; break;
        case 200: shift = 202; break;
        case 201: shift = 93; break;
        case 202: shift = 106; break;
        case 203: shift = 71; break;
        case 204: shift = 150; break;
        case 205: shift = 23; break;
        case 206: shift = 143; break;
        case 207: shift = 31; break;
        case 208: shift = 69; break;
        case 209: shift = 248; break;
        case 210: shift = 224; break;
        case 211: shift = 120; break;
        case 212: shift = 26; break;
        case 213: shift = 66; break;
        case 214: shift = 167; break;
        case 215: shift = 200; break;
        case 216: shift = 8; break;
        case 217: shift = 64; break;
        case 218: shift = 208; break;
        case 219: shift = 232; break;
        case 220: shift = 174; break;
        case 221: shift = 177; break;
        case 222: shift = 251; break;
        case 223: shift = 70; break;
        case 224: shift = 96; break;
        case 225: shift = 184; break;
        case 226: shift = 17; break;
        case 227: shift = 73; break;
        case 228: shift = 59; break;
        case 229: shift = 72; break;
        case 230: shift = 192; break;
        case 231: shift = 60; break;
        case 232: shift = 107; break;
        case 233: shift = 44; break;
        case 234: shift = 249; break;
        case 235: shift = 77; break;
        case 236: shift = 41; break;
        case 237: shift = 28; break;
        case 238: shift = 138; break;
        case 239: shift = 255; break;
        case 240: shift = 56; break;
        case 241: shift = 121; break;
        case 242: shift = 146; break;
        case 243: shift = 86; break;
        case 244: shift = 68; break;
        case 245: shift = 228; break;
        case 246: shift = 230; break;
        case 247: shift = 235; break;
        case 248: shift = 27; break;
        case 249: shift = 246; break;
        case 250: shift = 183; break;
        case 251: shift = 234; break;
        case 252: shift = 14; break;
        case 253: shift = 223; break;
        case 254: shift = 158; break;
        default: shift = 6; break;
      }
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char)(c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
