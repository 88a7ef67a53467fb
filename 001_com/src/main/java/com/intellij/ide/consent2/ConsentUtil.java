package com.intellij.ide.consent2;

import com.intellij.ide.consent.ActionTarget;
import com.intellij.ide.consent.ComponentEntry;
import com.intellij.ide.consent.TargetCondition;
import com.intellij.ide.proxy.config.ResultHandler;
import com.intellij.account.data.AssetSource;
import com.intellij.ide.consent.reflect.ReflectionHelper;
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

public final class ConsentUtil {
  @NotNull
  public static final ActionTarget instance;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    try {
      long key = 104227959515215L;
      long key1 = key ^ 0x4ad265a6c75eL;
      String[] strings = new String[26];
      int index = 0;
      String source = "";
      int sourceLength = ""
        .length();
      char ch = '\u0004';
      int pos = -1;
      l1: while (true) {
        int sentinel = 122;
        pos++;
        String piece = source.substring(pos, pos + ch);
        int state = -1;
        while (true) {
          int i4 = state;
          int i5 = state;
          char[] cs = piece.toCharArray();
          int length1 = cs.length;
          int i6 = 0;
          int i7 = length1;
          char[] cs1 = cs;
          int i8 = sentinel;
          int i9;
          if (length1 <= 1) {
            i9 = 0;
          }
          else {
            i9 = 1;
          }
          while (true) {
            if (i9 != 0) {
              int i10 = i7;
              char[] cs2 = cs1;
              int i11 = i8;
              i7 = i10;
              if (i10 <= i6) {
                String s2 = new String(cs1).intern();
                int i12 = i7;
                switch (i4) {
                  case 0: {
                    strings[index++] = s2;
                    if ((pos += ch) < sourceLength) {
                      ch = source.charAt(pos);
                      break;
                    }
                    encodedStrings = strings;
                    decodedStrings = new String[26];
                    Object[] args = ReflectionHelper.packArgs(decodeString(1988200830 - (char) -1924, 1988200830 - (char) -28435,
                                                                           (int) key), key1,
                                                              decodeString(1988200830 - (char) -1935, 1988200830 - (char) -26823, (int) key));
                    Method method = ReflectionHelper.resolveMethod(-6059778723051384225L, key);
                    ActionTarget h;
                    try {
                      h = (ActionTarget) method.invoke(null, args);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    instance = h;
                    break l1;
                  }
                  default:
                    strings[index++] = s2;
                    if ((pos += ch) < sourceLength) {
                      ch = source.charAt(pos);
                      continue l1;
                    }
                    source = "";
                    sourceLength = ""
                      .length();
                    ch = '\u0018';
                    pos = -1;
                    break;
                }
                sentinel = 71;
                pos++;
                piece = source.substring(pos, pos + ch);
                state = 0;
                break;
              }
              i9 = 0;
              continue;
            }
            int i10 = i8;
            char[] cs2 = cs1;
            int i11 = i6;
            while (true) {
              char[] cs3 = cs2;
              int i12 = i11;
              int i13 = i10;
              char c1 = cs2[i11];
              int i14;
              switch (i6 % 7) {
                case 0:
                  i14 = 8;
                  break;
                case 1:
                  i14 = 102;
                  break;
                case 2:
                  i14 = 124;
                  break;
                case 3:
                  i14 = 110;
                  break;
                case 4:
                  i14 = 48;
                  break;
                case 5:
                  i14 = 73;
                  break;
                default:
                  i14 = 15;
                  break;
              }
              cs3[i12] = (char) (c1 ^ (i13 ^ i14));
              i6++;
              if (i8 != 0) {
                i9 = 1;
                break;
              }
              i10 = i8;
              cs2 = cs1;
              i11 = i8;
            }
          }
        }
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void applyConsent(ActionProvider provider, long key) {
    try {
      long key1 = key ^ 0x112d44017c60L;
      int kind = (int) (key1 >>> 56);
      int arg1 = (int) (key1 << 8 >>> 32);
      int arg2 = (int) (key1 << 40 >>> 40);
      long key2 = key ^ 0x777e6510994L;
      long key3 = key ^ 0x135f1a677010L;
      int kind3 = (int) (key3 >>> 56);
      int arg4 = (int) (key3 << 8 >>> 32);
      int arg5 = (int) (key3 << 40 >>> 40);
      Object[] args = ReflectionHelper.packArgs((byte) kind, arg1, arg2);
      Method method = ReflectionHelper.resolveMethod(-1245616589052313925L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        String name = decodeString(-2122547580 + -(char) -22480, -2122547580 + -(char) -24173, (int) key);
        Object[] args1 = ReflectionHelper.packArgs(decodeString(-2122547580 + -(char) -22481, -2122547580 + -(char) -17598, (int) key));
        Method method1 = ReflectionHelper.resolveMethod(-1265778626866342434L, key);
        String name1;
        try {
          name1 = (String) method1.invoke(null, args1);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object o = name.equalsIgnoreCase(name1) ? new ProductDialogs() : new FallbackDialogs();
        Object[] args2 = ReflectionHelper.packArgs(key2, provider);
        Method method2 = ReflectionHelper.resolveMethod(-1388379533238894142L, key);
        try {
          method2.invoke(o, args2);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Throwable e) {
        Object[] args1 = ReflectionHelper.packArgs((byte) kind, arg1, arg2);
        Method method1 = ReflectionHelper.resolveMethod(-1245616589052313925L, key);
        Object o;
        try {
          o = method1.invoke(null, args1);
        }
        catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        Object[] args2 = ReflectionHelper.packArgs((byte) kind3, arg4, arg5);
        Method method2 = ReflectionHelper.resolveMethod(-1245300400778058989L, key);
        try {
          method2.invoke(o, args2);
        }
        catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        throw e;
      }
      Object[] args1 = ReflectionHelper.packArgs((byte) kind, arg1, arg2);
      Method method1 = ReflectionHelper.resolveMethod(-1245616589052313925L, key);
      Object o;
      try {
        o = method1.invoke(null, args1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args2 = ReflectionHelper.packArgs((byte) kind3, arg4, arg5);
      Method method2 = ReflectionHelper.resolveMethod(-1245300400778058989L, key);
      try {
        method2.invoke(o, args2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static boolean isAnyFrameVisible(long key) {
    int idle = NotificationBridge.getIdleCode();
    Window[] windows = Window.getWindows();
    int flag = idle;
    int length = windows.length;
    int i2 = 0;
    boolean z;
    while (i2 < length) {
      Window window = windows[i2];
      int i3;
      l2:
      {
        l3:
        {
          IllegalArgumentException e;
          IllegalArgumentException e1;
          l4:
          {
            IllegalArgumentException e2;
            l5:
            {
              try {
                i3 = flag;
                if (key < 0L) {
                  i2++;
                  break l2;
                }
                if (i3 != 0) {
                  break l3;
                }
                z = window instanceof Frame;
                if (flag != 0) {
                  return z;
                }
              }
              catch (IllegalArgumentException e3) {
                try {
                  throw unwrapException(e3);
                }
                catch (IllegalArgumentException e4) {
                  e2 = e4;
                  break l5;
                }
              }
              l6:
              {
                boolean visible;
                try {
                  try {
                    if (!z) {
                      break l6;
                    }
                  }
                  catch (IllegalArgumentException e3) {
                    e2 = e3;
                    break l5;
                  }
                  visible = window.isVisible();
                  if (flag != 0) {
                    return visible;
                  }
                }
                catch (IllegalArgumentException e3) {
                  e = e3;
                  break l4;
                }
                try {
                  if (visible) {
                    return true;
                  }
                }
                catch (IllegalArgumentException e3) {
                  e1 = e3;
                  throw unwrapException(e1);
                }
              }
              i2++;
              break l3;
            }
            try {
              throw unwrapException(e2);
            }
            catch (IllegalArgumentException e3) {
              e = e3;
            }
          }
          try {
            throw unwrapException(e);
          }
          catch (IllegalArgumentException e2) {
            e1 = e2;
          }
          throw unwrapException(e1);
        }
        i3 = flag;
      }
      if (i3 != 0) {
        break;
      }
    }
    z = false;
    return z;
  }

  public static boolean isNewUser() {
    return InitialConfigImportState.isNewUser();
  }

  public static boolean isCurrentInstance(@NotNull ActionTarget target, long key) {
    try {
      int idle = NotificationBridge.getIdleCode();
      ActionTarget h1;
      l1:
      {
        l2:
        {
          IllegalArgumentException e;
          try {
            h1 = target;
            if (key < 0L || idle != 0) {
              break l1;
            }
            if (h1 != null) {
              break l2;
            }
          }
          catch (IllegalArgumentException e1) {
            try {
              throw unwrapException(e1);
            }
            catch (IllegalArgumentException e2) {
              e = e2;
              throw unwrapException(e);
            }
          }
          try {
            Object[] args = ReflectionHelper.packArgs(0);
            Method method = ReflectionHelper.resolveMethod(-7247029460848035282L, key);
            try {
              method.invoke(null, args);
              break l2;
            }
            catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          }
          catch (IllegalArgumentException e1) {
            e = e1;
          }
          throw unwrapException(e);
        }
        h1 = target;
      }
      try {
        return h1 == (ActionTarget) ReflectionHelper.resolveField(-7250601126348543415L, key).get(null);
      }
      catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static boolean checkConsent(@NotNull ActionTarget target, @NotNull long key, @NotNull ActionProvider provider) {
    try {
      long key1 = key ^ 0x219e04a74895L;
      int idle = NotificationBridge.getIdleCode();
      try {
        if (target == null) {
          Object[] args = ReflectionHelper.packArgs(1);
          Method method = ReflectionHelper.resolveMethod(3241546976124997055L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
      try {
        if (key > 0L && provider == null) {
          Object[] args = ReflectionHelper.packArgs(2);
          Method method = ReflectionHelper.resolveMethod(3241546976124997055L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
      IllegalArgumentException e;
      IllegalArgumentException e1;
      l1:
      {
        boolean equalsIgnoreCase;
        try {
          String name = decodeString(47185200 - (char) -6369, 47185200 - (char) -3980, (int) key);
          Object[] args = ReflectionHelper.packArgs(decodeString(47185200 - (char) -6368, -47185200 - -(char) -3911, (int) key));
          Method method = ReflectionHelper.resolveMethod(3326004291947025817L, key);
          String name1;
          try {
            name1 = (String) method.invoke(null, args);
          }
          catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }
          equalsIgnoreCase = name.equalsIgnoreCase(name1);
          if (idle != 0) {
            return equalsIgnoreCase;
          }
          if (equalsIgnoreCase) {
            equalsIgnoreCase = true;
            return equalsIgnoreCase;
          }
        }
        catch (IllegalArgumentException e2) {
          try {
            throw unwrapException(e2);
          }
          catch (IllegalArgumentException e3) {
            e = e3;
            break l1;
          }
        }
        try {
          try {
            Object[] args = ReflectionHelper.packArgs(key1, target, provider);
            Method method = ReflectionHelper.resolveMethod(3300515873567877241L, key);
            try {
              equalsIgnoreCase = (Boolean) method.invoke(null, args);
            }
            catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            if (idle != 0) {
              return equalsIgnoreCase;
            }
          }
          catch (IllegalArgumentException e2) {
            e = e2;
            break l1;
          }
          if (equalsIgnoreCase) {
            equalsIgnoreCase = true;
            return equalsIgnoreCase;
          }
          return false;
        }
        catch (IllegalArgumentException e2) {
          e1 = e2;
          throw unwrapException(e1);
        }
      }
      try {
        throw unwrapException(e);
      }
      catch (IllegalArgumentException e2) {
        e1 = e2;
      }
      throw unwrapException(e1);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static boolean isEnabledFor(@NotNull long key, @NotNull ActionTarget target, @NotNull ActionProvider provider) {
    try {
      long key1 = key ^ 0xf25e9072215L;
      long key2 = key ^ 0x563db3b17b17L;
      int kind = (int) (key2 >>> 56);
      int arg1 = (int) (key2 << 8 >>> 32);
      int arg2 = (int) (key2 << 40 >>> 40);
      int state = NotificationBridge.getState();
      try {
        if (target == null) {
          Object[] args = ReflectionHelper.packArgs(3);
          Method method = ReflectionHelper.resolveMethod(7235428981603517738L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
      try {
        if (key >= 0L && provider == null) {
          Object[] args = ReflectionHelper.packArgs(4);
          Method method = ReflectionHelper.resolveMethod(7235428981603517738L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
      boolean equals;
      int i3;
      IllegalArgumentException e;
      l1:
      {
        l2:
        {
          IllegalArgumentException e1;
          try {
            Object[] args = ReflectionHelper.packArgs(key1);
            Method method = ReflectionHelper.resolveMethod(7327284093189030180L, key);
            ActionTarget h1;
            try {
              h1 = (ActionTarget) method.invoke(provider, args);
            }
            catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            equals = target.equals(h1);
            i3 = state;
            if (key < 0L) {
              break l1;
            }
            if (i3 == 0) {
              break l2;
            }
            if (equals) {
              equals = false;
              return equals;
            }
          }
          catch (IllegalArgumentException e2) {
            try {
              throw unwrapException(e2);
            }
            catch (IllegalArgumentException e3) {
              e1 = e3;
              throw unwrapException(e1);
            }
          }
          try {
            Object[] args = ReflectionHelper.packArgs((byte) kind, arg1, target, arg2);
            Method method = ReflectionHelper.resolveMethod(7272703261888715250L, key);
            try {
              equals = (Boolean) method.invoke(provider, args);
              break l2;
            }
            catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          }
          catch (IllegalArgumentException e2) {
            e1 = e2;
          }
          throw unwrapException(e1);
        }
        try {
          i3 = state;
        }
        catch (IllegalArgumentException e1) {
          e = e1;
          throw unwrapException(e);
        }
      }
      try {
        if (i3 == 0) {
          return equals;
        }
        if (equals) {
          equals = false;
          return equals;
        }
        return true;
      }
      catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw unwrapException(e);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static boolean hasConsent(@NotNull ActionTarget target, @NotNull ActionProvider provider, long key) {
    try {
      long key1 = key ^ 0x62a264fc90c4L;
      int kind = (int) (key1 >>> 56);
      int arg1 = (int) (key1 << 8 >>> 32);
      int arg2 = (int) (key1 << 40 >>> 40);
      long key2 = key ^ 0x5af488d97a67L;
      int state = NotificationBridge.getState();
      try {
        if (target == null) {
          Object[] args = ReflectionHelper.packArgs(5);
          Method method = ReflectionHelper.resolveMethod(-482129683579217908L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
      ActionProvider provider1;
      int i3;
      l1:
      {
        l2:
        {
          l3:
          {
            IllegalArgumentException e;
            try {
              provider1 = provider;
              i3 = state;
              if (key < 0L) {
                break l1;
              }
              if (i3 == 0) {
                break l2;
              }
              if (provider1 != null) {
                break l3;
              }
            }
            catch (IllegalArgumentException e1) {
              try {
                throw unwrapException(e1);
              }
              catch (IllegalArgumentException e2) {
                e = e2;
                throw unwrapException(e);
              }
            }
            try {
              Object[] args = ReflectionHelper.packArgs(6);
              Method method = ReflectionHelper.resolveMethod(-482129683579217908L, key);
              try {
                method.invoke(null, args);
                break l3;
              }
              catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            }
            catch (IllegalArgumentException e1) {
              e = e1;
            }
            throw unwrapException(e);
          }
          provider1 = provider;
        }
        i3 = (byte) kind;
      }
      Object[] args = ReflectionHelper.packArgs((byte) i3, target, arg1, arg2);
      Method method = ReflectionHelper.resolveMethod(-536326828316991443L, key);
      ActionProvider provider2 = provider1;
      ComponentEntry entry;
      try {
        entry = (ComponentEntry) method.invoke(provider2, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      InvocationTargetException e;
      IllegalArgumentException e1;
      l4:
      {
        Object o;
        boolean z;
        l5:
        {
          try {
            o = entry;
            if (key < 0L) {
              break l5;
            }
            if (state != 0) {
              if (o == null) {
                z = false;
                return z;
              }
              o = entry;
            }
          }
          catch (IllegalArgumentException e2) {
            throw unwrapException(e2);
          }
          try {
            Object[] args1 = ReflectionHelper.packArgs(key2);
            Method method1 = ReflectionHelper.resolveMethod(-510422674495144512L, key);
            Object o1 = o;
            try {
              o = method1.invoke(o1, args1);
            }
            catch (InvocationTargetException e2) {
              e = e2;
              break l4;
            }
          }
          catch (IllegalArgumentException e2) {
            e1 = e2;
            throw unwrapException(e1);
          }
        }
        try {
          try {
            if (false) {
              throw (InvocationTargetException) null;
            }
            z = (Boolean) o;
          }
          catch (InvocationTargetException e2) {
            e = e2;
            break l4;
          }
          if (state == 0) {
            return z;
          }
          if (!z) {
            z = false;
            return z;
          }
          return true;
        }
        catch (IllegalArgumentException e2) {
          e1 = e2;
          throw unwrapException(e1);
        }
      }
      try {
        throw e.getTargetException();
      }
      catch (IllegalArgumentException e2) {
        e1 = e2;
      }
      throw unwrapException(e1);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  static ResultHandler resolveConsentState(@NotNull long key, @NotNull ActionProvider provider) {
    try {
      long key1 = key ^ 0x6530cd6be6f4L;
      long key2 = key ^ 0x417ed40dc903L;
      int kind = (int) (key2 >>> 56);
      int arg1 = (int) (key2 << 8 >>> 32);
      int arg2 = (int) (key2 << 40 >>> 40);
      long key3 = key ^ 0x43d56ea433fdL;
      long key4 = key ^ 0x6ebcc2146859L;
      long key5 = key ^ 0x458589031e68L;
      long key6 = key ^ 0x68f23dae685L;
      long key7 = key ^ 0x427d821b7f54L;
      long key8 = key ^ 0x3d82566e6867L;
      long key9 = key ^ 0x19606335bb6aL;
      int state = NotificationBridge.getState();
      ActionProvider provider1;
      l1:
      {
        l2:
        {
          IllegalArgumentException e;
          try {
            provider1 = provider;
            if (state == 0) {
              break l1;
            }
            if (provider1 != null) {
              break l2;
            }
          }
          catch (IllegalArgumentException e1) {
            try {
              throw unwrapException(e1);
            }
            catch (IllegalArgumentException e2) {
              e = e2;
              throw unwrapException(e);
            }
          }
          try {
            Object[] args = ReflectionHelper.packArgs(7);
            Method method = ReflectionHelper.resolveMethod(-6879245923580935733L, key);
            try {
              method.invoke(null, args);
              break l2;
            }
            catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          }
          catch (IllegalArgumentException e1) {
            e = e1;
          }
          throw unwrapException(e);
        }
        provider1 = provider;
      }
      Object[] args = ReflectionHelper.packArgs(key1);
      Method method = ReflectionHelper.resolveMethod(-6823283175095286331L, key);
      ActionProvider provider2 = provider1;
      ActionTarget h;
      try {
        h = (ActionTarget) method.invoke(provider2, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object o;
      InvocationTargetException e;
      l3:
      {
        l4:
        {
          ResultHandler handler;
          IllegalArgumentException e1;
          try {
            o = h;
            if (key < 0L) {
              break l3;
            }
            if (o != null) {
              break l4;
            }
            handler = (ResultHandler) ReflectionHelper.resolveField(-6879078584532886373L, key).get(null);
            if (handler != null) {
              return handler;
            }
          }
          catch (IllegalArgumentException e2) {
            try {
              throw unwrapException(e2);
            }
            catch (IllegalArgumentException e3) {
              e1 = e3;
              throw unwrapException(e1);
            }
          }
          try {
            Object[] args1 = ReflectionHelper.packArgs(8);
            Method method1 = ReflectionHelper.resolveMethod(-6879245923580935733L, key);
            try {
              method1.invoke(null, args1);
              return handler;
            }
            catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          }
          catch (IllegalArgumentException e2) {
            e1 = e2;
          }
          throw unwrapException(e1);
        }
        Object[] args1 = ReflectionHelper.packArgs((byte) kind, h, arg1, arg2);
        Method method1 = ReflectionHelper.resolveMethod(-6824723323132954134L, key);
        try {
          o = method1.invoke(provider, args1);
        }
        catch (InvocationTargetException e1) {
          e = e1;
          throw e.getTargetException();
        }
      }
      ComponentEntry entry;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        entry = (ComponentEntry) o;
      }
      catch (InvocationTargetException e1) {
        e = e1;
        throw e.getTargetException();
      }
      Object o1;
      InvocationTargetException e1;
      l5:
      {
        IllegalArgumentException e2;
        IllegalArgumentException e3;
        l6:
        {
          IllegalArgumentException e4;
          l7:
          {
            int i3;
            l8:
            {
              l9:
              {
                l10:
                {
                  IllegalArgumentException e5;
                  IllegalArgumentException e6;
                  l11:
                  {
                    try {
                      o1 = entry;
                      i3 = state;
                      if (key <= 0L) {
                        break l8;
                      }
                      if (i3 == 0) {
                        break l9;
                      }
                      if (o1 != null) {
                        break l10;
                      }
                    }
                    catch (IllegalArgumentException e7) {
                      try {
                        throw unwrapException(e7);
                      }
                      catch (IllegalArgumentException e8) {
                        e5 = e8;
                        break l11;
                      }
                    }
                    try {
                      ResultHandler handler;
                      try {
                        handler = (ResultHandler) ReflectionHelper.resolveField(-6879078584532886373L, key).get(null);
                        if (handler != null) {
                          return handler;
                        }
                      }
                      catch (IllegalArgumentException e7) {
                        e5 = e7;
                        break l11;
                      }
                      Object[] args1 = ReflectionHelper.packArgs(9);
                      Method method1 = ReflectionHelper.resolveMethod(-6879245923580935733L, key);
                      try {
                        method1.invoke(null, args1);
                        return handler;
                      }
                      catch (InvocationTargetException e7) {
                        throw e7.getTargetException();
                      }
                    }
                    catch (IllegalArgumentException e7) {
                      e6 = e7;
                      throw unwrapException(e6);
                    }
                  }
                  try {
                    throw unwrapException(e5);
                  }
                  catch (IllegalArgumentException e7) {
                    e6 = e7;
                  }
                  throw unwrapException(e6);
                }
                o1 = entry;
              }
              try {
                if (key <= 0L) {
                  break l5;
                }
                i3 = state;
              }
              catch (IllegalArgumentException e5) {
                e4 = e5;
                break l7;
              }
            }
            l12:
            {
              l13:
              {
                try {
                  if (i3 == 0) {
                    break l12;
                  }
                  Object[] args1 = ReflectionHelper.packArgs(key3);
                  Method method1 = ReflectionHelper.resolveMethod(-6834167687772131403L, key);
                  Object o2 = o1;
                  boolean booleanValue;
                  try {
                    booleanValue = (Boolean) method1.invoke(o2, args1);
                  }
                  catch (InvocationTargetException e5) {
                    throw e5.getTargetException();
                  }
                  if (!booleanValue) {
                    break l13;
                  }
                }
                catch (IllegalArgumentException e5) {
                  e4 = e5;
                  break l7;
                }
                try {
                  ResultHandler handler;
                  try {
                    handler = (ResultHandler) ReflectionHelper.resolveField(-6878304205446762899L, key).get(null);
                    if (handler != null) {
                      return handler;
                    }
                  }
                  catch (IllegalArgumentException e5) {
                    e2 = e5;
                    break l6;
                  }
                  Object[] args1 = ReflectionHelper.packArgs(10);
                  Method method1 = ReflectionHelper.resolveMethod(-6879245923580935733L, key);
                  try {
                    method1.invoke(null, args1);
                    return handler;
                  }
                  catch (InvocationTargetException e5) {
                    throw e5.getTargetException();
                  }
                }
                catch (IllegalArgumentException e5) {
                  e3 = e5;
                  throw unwrapException(e3);
                }
              }
              o1 = entry;
            }
            Object[] args1 = ReflectionHelper.packArgs(key4);
            Method method1 = ReflectionHelper.resolveMethod(-6736562229606499042L, key);
            Object o2 = o1;
            try {
              o1 = method1.invoke(o2, args1);
              break l5;
            }
            catch (InvocationTargetException e5) {
              e1 = e5;
              throw e1.getTargetException();
            }
          }
          try {
            throw unwrapException(e4);
          }
          catch (IllegalArgumentException e5) {
            e2 = e5;
          }
        }
        try {
          throw unwrapException(e2);
        }
        catch (IllegalArgumentException e4) {
          e3 = e4;
        }
        throw unwrapException(e3);
      }
      AssetSource d1;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        d1 = (AssetSource) o1;
      }
      catch (InvocationTargetException e2) {
        e1 = e2;
        throw e1.getTargetException();
      }
      IllegalArgumentException e2;
      IllegalArgumentException e3;
      l14:
      {
        IllegalArgumentException e4;
        l15:
        {
          InvocationTargetException e5;
          l16:
          {
            Object o2;
            l17:
            {
              l18:
              {
                l19:
                {
                  IllegalArgumentException e6;
                  IllegalArgumentException e7;
                  l20:
                  {
                    try {
                      o2 = d1;
                      if (key < 0L) {
                        break l17;
                      }
                      if (state == 0) {
                        break l18;
                      }
                      if (o2 != null) {
                        break l19;
                      }
                    }
                    catch (IllegalArgumentException e8) {
                      try {
                        throw unwrapException(e8);
                      }
                      catch (IllegalArgumentException e9) {
                        e6 = e9;
                        break l20;
                      }
                    }
                    try {
                      ResultHandler handler;
                      try {
                        handler = (ResultHandler) ReflectionHelper.resolveField(-6879078584532886373L, key).get(null);
                        if (handler != null) {
                          return handler;
                        }
                      }
                      catch (IllegalArgumentException e8) {
                        e6 = e8;
                        break l20;
                      }
                      Object[] args1 = ReflectionHelper.packArgs(11);
                      Method method1 = ReflectionHelper.resolveMethod(-6879245923580935733L, key);
                      try {
                        method1.invoke(null, args1);
                        return handler;
                      }
                      catch (InvocationTargetException e8) {
                        throw e8.getTargetException();
                      }
                    }
                    catch (IllegalArgumentException e8) {
                      e7 = e8;
                      throw unwrapException(e7);
                    }
                  }
                  try {
                    throw unwrapException(e6);
                  }
                  catch (IllegalArgumentException e8) {
                    e7 = e8;
                  }
                  throw unwrapException(e7);
                }
                o2 = d1;
              }
              try {
                Object[] args1 = ReflectionHelper.packArgs(key5);
                Method method1 = ReflectionHelper.resolveMethod(-6704163665762062550L, key);
                Object o3 = o2;
                try {
                  o2 = method1.invoke(o3, args1);
                }
                catch (InvocationTargetException e6) {
                  e5 = e6;
                  break l16;
                }
              }
              catch (IllegalArgumentException e6) {
                e4 = e6;
                break l15;
              }
            }
            IllegalArgumentException e6;
            IllegalArgumentException e7;
            l21:
            {
              IllegalArgumentException e8;
              l22:
              {
                boolean booleanValue;
                int i3;
                l23:
                {
                  l24:
                  {
                    l25:
                    {
                      try {
                        try {
                          if (false) {
                            throw (InvocationTargetException) null;
                          }
                          booleanValue = (Boolean) o2;
                        }
                        catch (InvocationTargetException e9) {
                          e5 = e9;
                          break l16;
                        }
                        i3 = state;
                        if (key < 0L) {
                          break l23;
                        }
                        if (i3 == 0) {
                          break l24;
                        }
                        if (!booleanValue) {
                          break l25;
                        }
                      }
                      catch (IllegalArgumentException e9) {
                        e4 = e9;
                        break l15;
                      }
                      try {
                        ResultHandler handler;
                        try {
                          handler = (ResultHandler) ReflectionHelper.resolveField(-6878389076381614546L, key)
                            .get(null);
                          if (handler != null) {
                            return handler;
                          }
                        }
                        catch (IllegalArgumentException e9) {
                          e2 = e9;
                          break l14;
                        }
                        Object[] args1 = ReflectionHelper.packArgs(12);
                        Method method1 = ReflectionHelper.resolveMethod(-6879245923580935733L, key);
                        try {
                          method1.invoke(null, args1);
                          return handler;
                        }
                        catch (InvocationTargetException e9) {
                          throw e9.getTargetException();
                        }
                      }
                      catch (IllegalArgumentException e9) {
                        e3 = e9;
                        throw unwrapException(e3);
                      }
                    }
                    Object[] args1 = ReflectionHelper.packArgs(key6);
                    Method method1 = ReflectionHelper.resolveMethod(-6813013155305819730L, key);
                    try {
                      booleanValue = (Boolean) method1.invoke(d1, args1);
                    }
                    catch (InvocationTargetException e9) {
                      throw e9.getTargetException();
                    }
                  }
                  try {
                    i3 = state;
                  }
                  catch (IllegalArgumentException e9) {
                    e8 = e9;
                    break l22;
                  }
                }
                IllegalArgumentException e9;
                IllegalArgumentException e10;
                l26:
                {
                  IllegalArgumentException e11;
                  l27:
                  {
                    l28:
                    {
                      l29:
                      {
                        l30:
                        {
                          try {
                            if (key < 0L) {
                              break l28;
                            }
                            if (i3 == 0) {
                              break l29;
                            }
                            if (!booleanValue) {
                              break l30;
                            }
                          }
                          catch (IllegalArgumentException e12) {
                            e8 = e12;
                            break l22;
                          }
                          try {
                            ResultHandler handler;
                            try {
                              handler = (ResultHandler) ReflectionHelper.resolveField(-6878548525136188718L,
                                                                                      key).get(null);
                              if (handler != null) {
                                return handler;
                              }
                            }
                            catch (IllegalArgumentException e12) {
                              e6 = e12;
                              break l21;
                            }
                            Object[] args1 = ReflectionHelper.packArgs(13);
                            Method method1 = ReflectionHelper.resolveMethod(-6879245923580935733L, key);
                            try {
                              method1.invoke(null, args1);
                              return handler;
                            }
                            catch (InvocationTargetException e12) {
                              throw e12.getTargetException();
                            }
                          }
                          catch (IllegalArgumentException e12) {
                            e7 = e12;
                            throw unwrapException(e7);
                          }
                        }
                        Object[] args1 = ReflectionHelper.packArgs(key7);
                        Method method1 = ReflectionHelper.resolveMethod(-6813073018510677088L, key);
                        try {
                          booleanValue = (Boolean) method1.invoke(d1, args1);
                        }
                        catch (InvocationTargetException e12) {
                          throw e12.getTargetException();
                        }
                      }
                      try {
                        i3 = state;
                      }
                      catch (IllegalArgumentException e12) {
                        e11 = e12;
                        break l27;
                      }
                    }
                    l31:
                    {
                      IllegalArgumentException e12;
                      IllegalArgumentException e13;
                      l32:
                      {
                        IllegalArgumentException e14;
                        l33:
                        {
                          l34:
                          {
                            l35:
                            {
                              l36:
                              {
                                try {
                                  if (key <= 0L) {
                                    break l34;
                                  }
                                  if (i3 == 0) {
                                    break l35;
                                  }
                                  if (!booleanValue) {
                                    break l36;
                                  }
                                }
                                catch (IllegalArgumentException e15) {
                                  e11 = e15;
                                  break l27;
                                }
                                try {
                                  ResultHandler handler;
                                  try {
                                    handler = (ResultHandler) ReflectionHelper.resolveField(-6878232670276418844L,
                                                                                            key).get(null);
                                    if (handler != null) {
                                      return handler;
                                    }
                                  }
                                  catch (IllegalArgumentException e15) {
                                    e9 = e15;
                                    break l26;
                                  }
                                  Object[] args1 = ReflectionHelper.packArgs(14);
                                  Method method1 = ReflectionHelper.resolveMethod(-6879245923580935733L, key);
                                  try {
                                    method1.invoke(null, args1);
                                    return handler;
                                  }
                                  catch (InvocationTargetException e15) {
                                    throw e15.getTargetException();
                                  }
                                }
                                catch (IllegalArgumentException e15) {
                                  e10 = e15;
                                  throw unwrapException(e10);
                                }
                              }
                              Object[] args1 = ReflectionHelper.packArgs(key8);
                              Method method1 = ReflectionHelper.resolveMethod(-6813594550264822553L, key);
                              try {
                                booleanValue = (Boolean) method1.invoke(d1, args1);
                              }
                              catch (InvocationTargetException e15) {
                                throw e15.getTargetException();
                              }
                            }
                            try {
                              if (key < 0L) {
                                break l31;
                              }
                              i3 = state;
                            }
                            catch (IllegalArgumentException e15) {
                              e14 = e15;
                              break l33;
                            }
                          }
                          l37:
                          {
                            try {
                              if (i3 == 0) {
                                break l31;
                              }
                              if (!booleanValue) {
                                break l37;
                              }
                            }
                            catch (IllegalArgumentException e15) {
                              e14 = e15;
                              break l33;
                            }
                            try {
                              ResultHandler handler;
                              try {
                                handler = (ResultHandler) ReflectionHelper.resolveField(-6878650953626835308L,
                                                                                        key).get(null);
                                if (handler != null) {
                                  return handler;
                                }
                              }
                              catch (IllegalArgumentException e15) {
                                e12 = e15;
                                break l32;
                              }
                              Object[] args1 = ReflectionHelper.packArgs(15);
                              Method method1 = ReflectionHelper.resolveMethod(-6879245923580935733L, key);
                              try {
                                method1.invoke(null, args1);
                                return handler;
                              }
                              catch (InvocationTargetException e15) {
                                throw e15.getTargetException();
                              }
                            }
                            catch (IllegalArgumentException e15) {
                              e13 = e15;
                              throw unwrapException(e13);
                            }
                          }
                          Object[] args1 = ReflectionHelper.packArgs(key9);
                          Method method1 = ReflectionHelper.resolveMethod(-6812888920347867083L, key);
                          try {
                            booleanValue = (Boolean) method1.invoke(d1, args1);
                            break l31;
                          }
                          catch (InvocationTargetException e15) {
                            throw e15.getTargetException();
                          }
                        }
                        try {
                          throw unwrapException(e14);
                        }
                        catch (IllegalArgumentException e15) {
                          e12 = e15;
                        }
                      }
                      try {
                        throw unwrapException(e12);
                      }
                      catch (IllegalArgumentException e14) {
                        e13 = e14;
                      }
                      throw unwrapException(e13);
                    }
                    l38:
                    {
                      ResultHandler handler;
                      IllegalArgumentException e12;
                      try {
                        if (!booleanValue) {
                          break l38;
                        }
                        handler = (ResultHandler) ReflectionHelper.resolveField(-6878448158103271939L, key).get(null);
                        if (handler != null) {
                          return handler;
                        }
                      }
                      catch (IllegalArgumentException e13) {
                        try {
                          throw unwrapException(e13);
                        }
                        catch (IllegalArgumentException e14) {
                          e12 = e14;
                          throw unwrapException(e12);
                        }
                      }
                      try {
                        Object[] args1 = ReflectionHelper.packArgs(16);
                        Method method1 = ReflectionHelper.resolveMethod(-6879245923580935733L, key);
                        try {
                          method1.invoke(null, args1);
                          return handler;
                        }
                        catch (InvocationTargetException e13) {
                          throw e13.getTargetException();
                        }
                      }
                      catch (IllegalArgumentException e13) {
                        e12 = e13;
                      }
                      throw unwrapException(e12);
                    }
                    try {
                      ResultHandler handler = (ResultHandler) ReflectionHelper.resolveField(-6878160451858264228L,
                                                                                            key).get(null);
                      if (key >= 0L && handler == null) {
                        Object[] args1 = ReflectionHelper.packArgs(17);
                        Method method1 = ReflectionHelper.resolveMethod(-6879245923580935733L, key);
                        try {
                          method1.invoke(null, args1);
                        }
                        catch (InvocationTargetException e12) {
                          throw e12.getTargetException();
                        }
                      }
                      return handler;
                    }
                    catch (IllegalArgumentException e12) {
                      throw unwrapException(e12);
                    }
                  }
                  try {
                    throw unwrapException(e11);
                  }
                  catch (IllegalArgumentException e12) {
                    e9 = e12;
                  }
                }
                try {
                  throw unwrapException(e9);
                }
                catch (IllegalArgumentException e11) {
                  e10 = e11;
                }
                throw unwrapException(e10);
              }
              try {
                throw unwrapException(e8);
              }
              catch (IllegalArgumentException e9) {
                e6 = e9;
              }
            }
            try {
              throw unwrapException(e6);
            }
            catch (IllegalArgumentException e8) {
              e7 = e8;
            }
            throw unwrapException(e7);
          }
          try {
            throw e5.getTargetException();
          }
          catch (IllegalArgumentException e6) {
            e4 = e6;
          }
        }
        try {
          throw unwrapException(e4);
        }
        catch (IllegalArgumentException e5) {
          e2 = e5;
        }
      }
      try {
        throw unwrapException(e2);
      }
      catch (IllegalArgumentException e4) {
        e3 = e4;
      }
      throw unwrapException(e3);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static boolean isEnabledInApp(long key) {
    try {
      long key1 = key ^ 0x3892431d8f7bL;
      int state = NotificationBridge.getState();
      IllegalArgumentException e;
      IllegalArgumentException e1;
      l1:
      {
        int booleanValue;
        try {
          Application application = ApplicationManager.getApplication();
          Object[] args = ReflectionHelper.emptyArgs();
          Method method = ReflectionHelper.resolveMethod(4981495867413176534L, key);
          try {
            booleanValue = ((Boolean) method.invoke(application, args)).booleanValue() ? 1 : 0;
          }
          catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }
          if (state == 0) {
            return booleanValue != 0;
          }
          if (booleanValue == 0) {
            booleanValue = 1;
            return booleanValue != 0;
          }
        }
        catch (IllegalArgumentException e2) {
          try {
            throw unwrapException(e2);
          }
          catch (IllegalArgumentException e3) {
            e = e3;
            break l1;
          }
        }
        try {
          try {
            Object[] args = ReflectionHelper.packArgs(key1);
            Method method = ReflectionHelper.resolveMethod(5126727416782331435L, key);
            try {
              booleanValue = (Integer) method.invoke(null, args);
            }
            catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            if (state == 0) {
              return booleanValue != 0;
            }
          }
          catch (IllegalArgumentException e2) {
            e = e2;
            break l1;
          }
          if (booleanValue != 0) {
            booleanValue = 1;
            return booleanValue != 0;
          }
          return false;
        }
        catch (IllegalArgumentException e2) {
          e1 = e2;
          throw unwrapException(e1);
        }
      }
      try {
        throw unwrapException(e);
      }
      catch (IllegalArgumentException e2) {
        e1 = e2;
      }
      throw unwrapException(e1);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static boolean matchesCurrent(@NotNull long key, @NotNull ActionTarget target) {
    try {
      long key1 = key ^ 0x6774ea633e93L;
      long key2 = key ^ 0xb828cb1eeaeL;
      try {
        if (target == null) {
          Object[] args = ReflectionHelper.packArgs(18);
          Method method = ReflectionHelper.resolveMethod(439708892540446553L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
      Object[] args = ReflectionHelper.packArgs(key1);
      Method method = ReflectionHelper.resolveMethod(307685975294423447L, key);
      Object o;
      try {
        o = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args1 = ReflectionHelper.packArgs(key2, o, target);
      Method method1 = ReflectionHelper.resolveMethod(535961442744070949L, key);
      try {
        return (Boolean) method1.invoke(null, args1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static boolean checkTarget(@Nullable long key, @Nullable @NotNull TargetCondition t, @NotNull ActionTarget target) {
    try {
      long key1 = key ^ 0x2957b6b7165L;
      int kind = (int) (key1 >>> 56);
      int arg1 = (int) (key1 << 8 >>> 32);
      int arg2 = (int) (key1 << 40 >>> 40);
      long key2 = key ^ 0x5adc046f76cfL;
      int idle = NotificationBridge.getIdleCode();
      ActionTarget h1;
      l1:
      {
        l2:
        {
          IllegalArgumentException e;
          try {
            h1 = target;
            if (idle != 0) {
              break l1;
            }
            if (h1 != null) {
              break l2;
            }
          }
          catch (IllegalArgumentException e1) {
            try {
              throw unwrapException(e1);
            }
            catch (IllegalArgumentException e2) {
              e = e2;
              throw unwrapException(e);
            }
          }
          try {
            Object[] args = ReflectionHelper.packArgs(19);
            Method method = ReflectionHelper.resolveMethod(-1678677818822243849L, key);
            try {
              method.invoke(null, args);
              break l2;
            }
            catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          }
          catch (IllegalArgumentException e1) {
            e = e1;
          }
          throw unwrapException(e);
        }
        h1 = target;
      }
      try {
        Object[] args = ReflectionHelper.packArgs((byte) kind, arg1, arg2);
        Method method = ReflectionHelper.resolveMethod(-1677305455558688029L, key);
        ActionTarget h2 = h1;
        boolean booleanValue;
        try {
          booleanValue = (Boolean) method.invoke(h2, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (idle != 0) {
          return booleanValue;
        }
        if (!booleanValue) {
          return false;
        }
      }
      catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
      IllegalArgumentException e;
      l3:
      {
        IllegalArgumentException e1;
        l4:
        {
          InvocationTargetException e2;
          l5:
          {
            Object o;
            l6:
            {
              try {
                o = t;
                if (key < 0L) {
                  break l6;
                }
                if (idle == 0) {
                  if (o == null) {
                    break l3;
                  }
                  o = t;
                }
              }
              catch (IllegalArgumentException e3) {
                throw unwrapException(e3);
              }
              try {
                Object[] args = ReflectionHelper.packArgs(key2);
                Method method = ReflectionHelper.resolveMethod(-1541490296296599810L, key);
                Object o1 = o;
                try {
                  o = method.invoke(o1, args);
                }
                catch (InvocationTargetException e3) {
                  e2 = e3;
                  break l5;
                }
              }
              catch (IllegalArgumentException e3) {
                e1 = e3;
                break l4;
              }
            }
            boolean booleanValue;
            try {
              try {
                if (false) {
                  throw (InvocationTargetException) null;
                }
                booleanValue = (Boolean) o;
              }
              catch (InvocationTargetException e3) {
                e2 = e3;
                break l5;
              }
              if (idle != 0) {
                return booleanValue;
              }
              if (booleanValue) {
                break l3;
              }
            }
            catch (IllegalArgumentException e3) {
              e1 = e3;
              break l4;
            }
            booleanValue = true;
            return booleanValue;
          }
          try {
            throw e2.getTargetException();
          }
          catch (IllegalArgumentException e3) {
            e1 = e3;
          }
        }
        try {
          throw unwrapException(e1);
        }
        catch (IllegalArgumentException e2) {
          e = e2;
          throw unwrapException(e);
        }
      }
      try {
        return false;
      }
      catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw unwrapException(e);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nls
  @NotNull
  static String buildVersionTitle(@NotNull ActionProvider provider, long key) {
    try {
      long key1 = key ^ 0x2dbfbf9090a4L;
      long key2 = key ^ 0x3bb701117a23L;
      int kind = (int) (key2 >>> 56);
      int arg1 = (int) (key2 << 8 >>> 32);
      int arg2 = (int) (key2 << 40 >>> 40);
      int state = NotificationBridge.getState();
      Object o;
      l1:
      {
        l2:
        {
          IllegalArgumentException e;
          try {
            o = provider;
            if (state == 0) {
              break l1;
            }
            if (o != null) {
              break l2;
            }
          }
          catch (IllegalArgumentException e1) {
            try {
              throw unwrapException(e1);
            }
            catch (IllegalArgumentException e2) {
              e = e2;
              throw unwrapException(e);
            }
          }
          try {
            Object[] args = ReflectionHelper.packArgs(20);
            Method method = ReflectionHelper.resolveMethod(-2965538128806479973L, key);
            try {
              method.invoke(null, args);
              break l2;
            }
            catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          }
          catch (IllegalArgumentException e1) {
            e = e1;
          }
          throw unwrapException(e);
        }
        Object[] args = ReflectionHelper.packArgs(key1);
        Method method = ReflectionHelper.resolveMethod(-2945744938455747691L, key);
        Object o1;
        try {
          o1 = method.invoke(provider, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args1 = ReflectionHelper.packArgs(o1);
        Method method1 = ReflectionHelper.resolveMethod(-2889181964016585962L, key);
        Object o2;
        try {
          o2 = method1.invoke(null, args1);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args2 = ReflectionHelper.packArgs((Function<ActionTarget, String>) h -> {
          try {
            long key3 = 88248288460940L;
            Object[] args4 = ReflectionHelper.packArgs(h);
            Method method4 = ReflectionHelper.resolveMethod(-4396705717255823897L, key3);
            try {
              return (String) method4.invoke(provider, args4);
            }
            catch (InvocationTargetException e5) {
              throw e5.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
        Method method2 = ReflectionHelper.resolveMethod(-2889104904691962944L, key);
        Object o3;
        try {
          o3 = method2.invoke(o2, args2);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args3 = ReflectionHelper.packArgs((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance().getVersionName());
        Method method3 = ReflectionHelper.resolveMethod(-2965474953753843122L, key);
        try {
          o = (Object) method3.invoke(o3, args3);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String s = (String) o;
      String s1;
      int i3;
      l3:
      {
        l4:
        {
          int emptyOrSpaces;
          int i4;
          l5:
          {
            l6:
            {
              l7:
              {
                IllegalArgumentException e;
                IllegalArgumentException e1;
                l8:
                {
                  IllegalArgumentException e2;
                  l9:
                  {
                    try {
                      emptyOrSpaces = StringUtil.isEmptyOrSpaces(s) ? 1 : 0;
                      i4 = state;
                      if (key <= 0L) {
                        break l5;
                      }
                      if (i4 == 0) {
                        break l6;
                      }
                      if (emptyOrSpaces == 0) {
                        break l7;
                      }
                    }
                    catch (IllegalArgumentException e3) {
                      try {
                        throw unwrapException(e3);
                      }
                      catch (IllegalArgumentException e4) {
                        e2 = e4;
                        break l9;
                      }
                    }
                    String s2;
                    int i5;
                    l10:
                    {
                      try {
                        try {
                          s2 = decodeString(1358933760 + 15667, 1358933760 + 5133, (int) key);
                          if (key <= 0L) {
                            return s2;
                          }
                          i5 = 0;
                          if (state == 0) {
                            break l10;
                          }
                        }
                        catch (IllegalArgumentException e3) {
                          e2 = e3;
                          break l9;
                        }
                        Object[] args = ReflectionHelper.packArgs(s2, (byte) kind, arg1, arg2, new Object[i5]);
                        Method method = ReflectionHelper.resolveMethod(-3100674597846575786L, key);
                        try {
                          s2 = (String) method.invoke(null, args);
                        }
                        catch (InvocationTargetException e3) {
                          throw e3.getTargetException();
                        }
                        if (s2 != null) {
                          return s2;
                        }
                      }
                      catch (IllegalArgumentException e3) {
                        e = e3;
                        break l8;
                      }
                      try {
                        i5 = 21;
                      }
                      catch (IllegalArgumentException e3) {
                        e1 = e3;
                        throw unwrapException(e1);
                      }
                    }
                    Object[] args = ReflectionHelper.packArgs(i5);
                    Method method = ReflectionHelper.resolveMethod(-2965538128806479973L, key);
                    try {
                      method.invoke(null, args);
                      return s2;
                    }
                    catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                  }
                  try {
                    throw unwrapException(e2);
                  }
                  catch (IllegalArgumentException e3) {
                    e = e3;
                  }
                }
                try {
                  throw unwrapException(e);
                }
                catch (IllegalArgumentException e2) {
                  e1 = e2;
                }
                throw unwrapException(e1);
              }
              try {
                s1 = s;
                if (key < 0L || state == 0) {
                  break l4;
                }
                emptyOrSpaces = s1.length();
              }
              catch (IllegalArgumentException e) {
                throw unwrapException(e);
              }
            }
            i4 = 25;
          }
          if (key > 0L) {
            if (emptyOrSpaces > i4) {
              s = s.substring(0, 24) + decodeString(1358933760 + 15666, 1358933760 + 18441, (int) key);
            }
            emptyOrSpaces = 1358933760 + 15665;
            i4 = 1358933760 - 1487;
          }
          s1 = decodeString(emptyOrSpaces, i4, (int) key);
          if (key <= 0L) {
            return s1;
          }
          i3 = 1;
          if (state == 0) {
            break l3;
          }
          Object[] args = new Object[i3];
          args[0] = s;
          Object[] args1 = ReflectionHelper.packArgs(s1, (byte) kind, arg1, arg2, args);
          Method method = ReflectionHelper.resolveMethod(-3100674597846575786L, key);
          try {
            s1 = (String) method.invoke(null, args1);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        try {
          if (s1 != null) {
            return s1;
          }
          i3 = 22;
        }
        catch (IllegalArgumentException e) {
          throw unwrapException(e);
        }
      }
      Object[] args = ReflectionHelper.packArgs(i3);
      Method method = ReflectionHelper.resolveMethod(-2965538128806479973L, key);
      try {
        method.invoke(null, args);
        return s1;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  @Unmodifiable
  public
  static List getDisabledCommercialPlugins(long key) {
    try {
      try {
        List list = ContainerUtil.filter(PluginManager.getPlugins(),
                                         descriptor -> {
                                           long key3 = 68879859327293L;
                                           int idle = NotificationBridge.getIdleCode();
                                           IdeaPluginDescriptor descriptor1;
                                           l1:
                                           {
                                             IllegalArgumentException e;
                                             try {
                                               descriptor1 = (IdeaPluginDescriptor) descriptor;
                                               if (idle != 0) {
                                                 break l1;
                                               }
                                               if (descriptor1.isEnabled()) {
                                                 return false;
                                               }
                                             }
                                             catch (IllegalArgumentException e1) {
                                               try {
                                                 throw unwrapException(e1);
                                               }
                                               catch (IllegalArgumentException e2) {
                                                 e = e2;
                                                 throw unwrapException(e);
                                               }
                                             }
                                             try {
                                               descriptor1 = (IdeaPluginDescriptor) descriptor;
                                               break l1;
                                             }
                                             catch (IllegalArgumentException e1) {
                                               e = e1;
                                             }
                                             throw unwrapException(e);
                                           }
                                           try {
                                             if (descriptor1.getProductCode() != null) {
                                               return true;
                                             }
                                             return false;
                                           }
                                           catch (IllegalArgumentException e) {
                                             throw unwrapException(e);
                                           }
                                         });
        if (key > 0L && list == null) {
          Object[] args = ReflectionHelper.packArgs(23);
          Method method = ReflectionHelper.resolveMethod(5192699548522998099L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return list;
      }
      catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void enableTraceDataCollection(long key) {
    int state = NotificationBridge.getState();
    TraceConsentManager instance = TraceConsentManager.getInstance();
    int i = state;
    TraceConsentManager manager;
    try {
      manager = instance;
      if (key > 0L && i != 0) {
        if (manager == null) {
          return;
        }
        manager = instance;
      }
    }
    catch (IllegalArgumentException e) {
      throw unwrapException(e);
    }
    try {
      if (manager.canCollectTraceConsent()) {
        LocalConsentOptions.INSTANCE.setTraceDataCollectionNonComPermission(true);
      }
      return;
    }
    catch (IllegalArgumentException e) {
      throw unwrapException(e);
    }
  }

  private static void throwFormattedError(int code) {
    long key = 49973783177135L;
    int idle = NotificationBridge.getIdleCode();
    String s;
    l1:
    {
      try {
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
            break;
          default:
            s = decodeString(1838649960 + (char) -29564, 1838649960 + (char) -9677, (int) key);
            break l1;
        }
      }
      catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
      s = decodeString(1838649960 + (char) -29561, 1838649960 + (char) -17917, (int) key);
    }
    int i2;
    l3:
    {
      IllegalArgumentException e;
      try {
        i2 = code;
        if (idle != 0) {
          break l3;
        }
        switch (i2) {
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
            i2 = 2;
            break l3;
          default:
            break;
        }
      }
      catch (IllegalArgumentException e1) {
        try {
          throw unwrapException(e1);
        }
        catch (IllegalArgumentException e2) {
          e = e2;
          throw unwrapException(e);
        }
      }
      try {
        i2 = 3;
        break l3;
      }
      catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw unwrapException(e);
    }
    Object[] args;
    l5:
    {
      IllegalArgumentException e;
      l6:
      {
        IllegalArgumentException e1;
        l7:
        {
          l8:
          {
            IllegalArgumentException e2;
            l9:
            {
              l10:
              {
                IllegalArgumentException e3;
                l11:
                {
                  try {
                    args = new Object[i2];
                    if (idle != 0) {
                      break l5;
                    }
                    switch (code) {
                      case 2:
                      case 4:
                      case 6:
                      case 7:
                      case 20:
                        break l10;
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
                        break l8;
                      case 18:
                      case 19:
                        break l6;
                      default:
                        break;
                    }
                  }
                  catch (IllegalArgumentException e4) {
                    try {
                      throw unwrapException(e4);
                    }
                    catch (IllegalArgumentException e5) {
                      e3 = e5;
                      break l11;
                    }
                  }
                  try {
                    try {
                      args[0] = decodeString(1838649960 + (char) -29562, 1838649960 + (char) -22479, (int) key);
                      if (idle != 0) {
                        break l10;
                      }
                      break l5;
                    }
                    catch (IllegalArgumentException e4) {
                      e3 = e4;
                    }
                  }
                  catch (IllegalArgumentException e4) {
                    e2 = e4;
                    break l9;
                  }
                }
                try {
                  throw unwrapException(e3);
                }
                catch (IllegalArgumentException e4) {
                  e2 = e4;
                  break l9;
                }
              }
              try {
                try {
                  args[0] = decodeString(1838649960 + (char) -29567, -1838649960 + -(char) -10293, (int) key);
                  if (idle != 0) {
                    break l8;
                  }
                  break l5;
                }
                catch (IllegalArgumentException e3) {
                  e2 = e3;
                }
              }
              catch (IllegalArgumentException e3) {
                e1 = e3;
                break l7;
              }
            }
            try {
              throw unwrapException(e2);
            }
            catch (IllegalArgumentException e3) {
              e1 = e3;
              break l7;
            }
          }
          try {
            try {
              args[0] = decodeString(1838649960 + (char) -29568, -1838649960 + -(char) -29245, (int) key);
              if (idle != 0) {
                break l6;
              }
              break l5;
            }
            catch (IllegalArgumentException e2) {
              e1 = e2;
            }
          }
          catch (IllegalArgumentException e2) {
            e = e2;
            throw unwrapException(e);
          }
        }
        try {
          throw unwrapException(e1);
        }
        catch (IllegalArgumentException e2) {
          e = e2;
          throw unwrapException(e);
        }
      }
      try {
        args[0] = decodeString(1838649960 + (char) -29565, 1838649960 + (char) -11090, (int) key);
        break l5;
      }
      catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw unwrapException(e);
    }
    l13:
    {
      IllegalArgumentException e;
      l14:
      {
        IllegalArgumentException e1;
        l15:
        {
          l16:
          {
            IllegalArgumentException e2;
            l17:
            {
              try {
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
                    break;
                  case 21:
                  case 22:
                    break l16;
                  case 23:
                    break l14;
                  default:
                    args[1] = decodeString(1838649960 + (char) -29566, 1838649960 + 32398, (int) key);
                    if (idle != 0) {
                      break;
                    }
                    break l13;
                }
              }
              catch (IllegalArgumentException e3) {
                try {
                  throw unwrapException(e3);
                }
                catch (IllegalArgumentException e4) {
                  e2 = e4;
                  break l17;
                }
              }
              try {
                try {
                  args[1] = decodeString(1838649960 + (char) -29555, 1838649960 + (char) -10080, (int) key);
                  if (idle != 0) {
                    break l16;
                  }
                  break l13;
                }
                catch (IllegalArgumentException e3) {
                  e2 = e3;
                }
              }
              catch (IllegalArgumentException e3) {
                e1 = e3;
                break l15;
              }
            }
            try {
              throw unwrapException(e2);
            }
            catch (IllegalArgumentException e3) {
              e1 = e3;
              break l15;
            }
          }
          try {
            try {
              args[1] = decodeString(1838649960 + (char) -29556, 1838649960 + (char) -13705, (int) key);
              if (idle != 0) {
                break l14;
              }
              break l13;
            }
            catch (IllegalArgumentException e2) {
              e1 = e2;
            }
          }
          catch (IllegalArgumentException e2) {
            e = e2;
            throw unwrapException(e);
          }
        }
        try {
          throw unwrapException(e1);
        }
        catch (IllegalArgumentException e2) {
          e = e2;
          throw unwrapException(e);
        }
      }
      try {
        args[1] = decodeString(1838649960 + (char) -29553, 1838649960 + (char) -28535, (int) key);
        break l13;
      }
      catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw unwrapException(e);
    }
    l19:
    {
      IllegalArgumentException e;
      l20:
      {
        IllegalArgumentException e1;
        l21:
        {
          l22:
          {
            IllegalArgumentException e2;
            l23:
            {
              l24:
              {
                IllegalArgumentException e3;
                l25:
                {
                  l26:
                  {
                    IllegalArgumentException e4;
                    l27:
                    {
                      l28:
                      {
                        IllegalArgumentException e5;
                        l29:
                        {
                          l30:
                          {
                            IllegalArgumentException e6;
                            l31:
                            {
                              try {
                                switch (code) {
                                  case 1:
                                  case 2:
                                    break;
                                  case 3:
                                  case 4:
                                    break l30;
                                  case 5:
                                  case 6:
                                    break l28;
                                  case 7:
                                    break l26;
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
                                    break l24;
                                  case 18:
                                  case 19:
                                    break l22;
                                  case 20:
                                    break l20;
                                  default:
                                    args[2] = decodeString(1838649960 + (char) -29554,
                                                           -1838649960 + -(char) -20727, (int) key);
                                    if (idle != 0) {
                                      break;
                                    }
                                    break l19;
                                }
                              }
                              catch (IllegalArgumentException e7) {
                                try {
                                  throw unwrapException(e7);
                                }
                                catch (IllegalArgumentException e8) {
                                  e6 = e8;
                                  break l31;
                                }
                              }
                              try {
                                try {
                                  args[2] = decodeString(1838649960 + (char) -29559,
                                                         -1838649960 + -(char) -6275, (int) key);
                                  if (idle != 0) {
                                    break l30;
                                  }
                                  break l19;
                                }
                                catch (IllegalArgumentException e7) {
                                  e6 = e7;
                                }
                              }
                              catch (IllegalArgumentException e7) {
                                e5 = e7;
                                break l29;
                              }
                            }
                            try {
                              throw unwrapException(e6);
                            }
                            catch (IllegalArgumentException e7) {
                              e5 = e7;
                              break l29;
                            }
                          }
                          try {
                            try {
                              args[2] = decodeString(1838649960 + (char) -29560, 1838649960 + 28894,
                                                     (int) key);
                              if (idle != 0) {
                                break l28;
                              }
                              break l19;
                            }
                            catch (IllegalArgumentException e6) {
                              e5 = e6;
                            }
                          }
                          catch (IllegalArgumentException e6) {
                            e4 = e6;
                            break l27;
                          }
                        }
                        try {
                          throw unwrapException(e5);
                        }
                        catch (IllegalArgumentException e6) {
                          e4 = e6;
                          break l27;
                        }
                      }
                      try {
                        try {
                          args[2] = decodeString(1838649960 + (char) -29557, -1838649960 + -(char) -22366,
                                                 (int) key);
                          if (idle != 0) {
                            break l26;
                          }
                          break l19;
                        }
                        catch (IllegalArgumentException e5) {
                          e4 = e5;
                        }
                      }
                      catch (IllegalArgumentException e5) {
                        e3 = e5;
                        break l25;
                      }
                    }
                    try {
                      throw unwrapException(e4);
                    }
                    catch (IllegalArgumentException e5) {
                      e3 = e5;
                      break l25;
                    }
                  }
                  try {
                    try {
                      args[2] = decodeString(1838649960 + (char) -29558, -1838649960 + -(char) -26678, (int) key);
                      if (idle != 0) {
                        break l24;
                      }
                      break l19;
                    }
                    catch (IllegalArgumentException e4) {
                      e3 = e4;
                    }
                  }
                  catch (IllegalArgumentException e4) {
                    e2 = e4;
                    break l23;
                  }
                }
                try {
                  throw unwrapException(e3);
                }
                catch (IllegalArgumentException e4) {
                  e2 = e4;
                  break l23;
                }
              }
              try {
                try {
                  if (idle != 0) {
                    break l22;
                  }
                  break l19;
                }
                catch (IllegalArgumentException e3) {
                  e2 = e3;
                }
              }
              catch (IllegalArgumentException e3) {
                e1 = e3;
                break l21;
              }
            }
            try {
              throw unwrapException(e2);
            }
            catch (IllegalArgumentException e3) {
              e1 = e3;
              break l21;
            }
          }
          try {
            try {
              args[2] = decodeString(1838649960 + (char) -29547, 1838649960 + (char) -9545, (int) key);
              if (idle != 0) {
                break l20;
              }
              break l19;
            }
            catch (IllegalArgumentException e2) {
              e1 = e2;
            }
          }
          catch (IllegalArgumentException e2) {
            e = e2;
            throw unwrapException(e);
          }
        }
        try {
          throw unwrapException(e1);
        }
        catch (IllegalArgumentException e2) {
          e = e2;
          throw unwrapException(e);
        }
      }
      try {
        args[2] = decodeString(1838649960 + (char) -29548, -1838649960 + -(char) -31770, (int) key);
        break l19;
      }
      catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw unwrapException(e);
    }
    RuntimeException e;
    l33:
    {
      String s1;
      try {
        s1 = String.format(s, args);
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
            break;
          default:
            e = new IllegalArgumentException(s1);
            break l33;
        }
      }
      catch (IllegalArgumentException e1) {
        throw unwrapException(e1);
      }
      e = new IllegalStateException(s1);
    }
    throw e;
  }

  private static IllegalArgumentException unwrapException(IllegalArgumentException e) {
    return e;
  }

  private static String decodeString(int i, int i1, int i2) {
    int i3 = (i ^ i2 ^ 0x394a) & 0xffff;
    if (decodedStrings[i3] == null) {
      char[] cs = encodedStrings[i3].toCharArray();
      int i4;
      switch (cs[0] & 0xff) {
        case 0:
          i4 = 207;
          break;
        case 1:
          i4 = 14;
          break;
        case 2:
          i4 = 202;
          break;
        case 3:
          i4 = 37;
          break;
        case 4:
          i4 = 184;
          break;
        case 5:
          i4 = 45;
          break;
        case 6:
          i4 = 191;
          break;
        case 7:
          i4 = 83;
          break;
        case 8:
          i4 = 177;
          break;
        case 9:
          i4 = 88;
          break;
        case 10:
          i4 = 173;
          break;
        case 11:
          i4 = 55;
          break;
        case 12:
          i4 = 247;
          break;
        case 13:
          i4 = 110;
          break;
        case 14:
          i4 = 42;
          break;
        case 15:
          i4 = 52;
          break;
        case 16:
          i4 = 3;
          break;
        case 17:
          i4 = 53;
          break;
        case 18:
          i4 = 33;
          break;
        case 19:
          i4 = 104;
          break;
        case 20:
          i4 = 78;
          break;
        case 21:
          i4 = 13;
          break;
        case 22:
          i4 = 255;
          break;
        case 23:
          i4 = 51;
          break;
        case 24:
          i4 = 106;
          break;
        case 25:
          i4 = 206;
          break;
        case 26:
          i4 = 185;
          break;
        case 27:
          i4 = 204;
          break;
        case 28:
          i4 = 196;
          break;
        case 29:
          i4 = 140;
          break;
        case 30:
          i4 = 225;
          break;
        case 31:
          i4 = 171;
          break;
        case 32:
          i4 = 90;
          break;
        case 33:
          i4 = 194;
          break;
        case 34:
          i4 = 230;
          break;
        case 35:
          i4 = 91;
          break;
        case 36:
          i4 = 12;
          break;
        case 37:
          i4 = 48;
          break;
        case 38:
          i4 = 183;
          break;
        case 39:
          i4 = 107;
          break;
        case 40:
          i4 = 179;
          break;
        case 41:
          i4 = 165;
          break;
        case 42:
          i4 = 176;
          break;
        case 43:
          i4 = 144;
          break;
        case 44:
          i4 = 23;
          break;
        case 45:
          i4 = 57;
          break;
        case 46:
          i4 = 56;
          break;
        case 47:
          i4 = 108;
          break;
        case 48:
          i4 = 150;
          break;
        case 49:
          i4 = 237;
          break;
        case 50:
          i4 = 223;
          break;
        case 51:
          i4 = 143;
          break;
        case 52:
          i4 = 182;
          break;
        case 53:
          i4 = 123;
          break;
        case 54:
          i4 = 93;
          break;
        case 55:
          i4 = 68;
          break;
        case 56:
          i4 = 31;
          break;
        case 57:
          i4 = 95;
          break;
        case 58:
          i4 = 96;
          break;
        case 59:
          i4 = 32;
          break;
        case 60:
          i4 = 186;
          break;
        case 61:
          i4 = 188;
          break;
        case 62:
          i4 = 229;
          break;
        case 63:
          i4 = 197;
          break;
        case 64:
          i4 = 122;
          break;
        case 65:
          i4 = 216;
          break;
        case 66:
          i4 = 114;
          break;
        case 67:
          i4 = 58;
          break;
        case 68:
          i4 = 246;
          break;
        case 69:
          i4 = 156;
          break;
        case 70:
          i4 = 116;
          break;
        case 71:
          i4 = 84;
          break;
        case 72:
          i4 = 75;
          break;
        case 73:
          i4 = 195;
          break;
        case 74:
          i4 = 145;
          break;
        case 75:
          i4 = 243;
          break;
        case 76:
          i4 = 97;
          break;
        case 77:
          i4 = 40;
          break;
        case 78:
          i4 = 85;
          break;
        case 79:
          i4 = 136;
          break;
        case 80:
          i4 = 248;
          break;
        case 81:
          i4 = 139;
          break;
        case 82:
          i4 = 154;
          break;
        case 83:
          i4 = 151;
          break;
        case 84:
          i4 = 79;
          break;
        case 85:
          i4 = 148;
          break;
        case 86:
          i4 = 86;
          break;
        case 87:
          i4 = 59;
          break;
        case 88:
          i4 = 221;
          break;
        case 89:
          i4 = 180;
          break;
        case 90:
          i4 = 215;
          break;
        case 91:
          i4 = 231;
          break;
        case 92:
          i4 = 134;
          break;
        case 93:
          i4 = 105;
          break;
        case 94:
          i4 = 9;
          break;
        case 95:
          i4 = 43;
          break;
        case 96:
          i4 = 228;
          break;
        case 97:
          i4 = 160;
          break;
        case 98:
          i4 = 227;
          break;
        case 99:
          i4 = 127;
          break;
        case 100:
          i4 = 10;
          break;
        case 101:
          i4 = 2;
          break;
        case 102:
          i4 = 254;
          break;
        case 103:
          i4 = 157;
          break;
        case 104:
          i4 = 234;
          break;
        case 105:
          i4 = 253;
          break;
        case 106:
          i4 = 54;
          break;
        case 107:
          i4 = 92;
          break;
        case 108:
          i4 = 6;
          break;
        case 109:
          i4 = 34;
          break;
        case 110:
          i4 = 7;
          break;
        case 111:
          i4 = 11;
          break;
        case 112:
          i4 = 70;
          break;
        case 113:
          i4 = 164;
          break;
        case 114:
          i4 = 210;
          break;
        case 115:
          i4 = 124;
          break;
        case 116:
          i4 = 166;
          break;
        case 117:
          i4 = 30;
          break;
        case 118:
          i4 = 100;
          break;
        case 119:
          i4 = 241;
          break;
        case 120:
          i4 = 66;
          break;
        case 121:
          i4 = 169;
          break;
        case 122:
          i4 = 27;
          break;
        case 123:
          i4 = 1;
          break;
        case 124:
          i4 = 220;
          break;
        case 125:
          i4 = 38;
          break;
        case 126:
          i4 = 201;
          break;
        case 127:
          i4 = 168;
          break;
        case 128:
          i4 = 245;
          break;
        case 129:
          i4 = 244;
          break;
        case 130:
          i4 = 49;
          break;
        case 131:
          i4 = 161;
          break;
        case 132:
          i4 = 98;
          break;
        case 133:
          i4 = 50;
          break;
        case 134:
          i4 = 187;
          break;
        case 135:
          i4 = 189;
          break;
        case 136:
          i4 = 125;
          break;
        case 137:
          i4 = 62;
          break;
        case 138:
          i4 = 25;
          break;
        case 139:
          i4 = 72;
          break;
        case 140:
          i4 = 213;
          break;
        case 141:
          i4 = 81;
          break;
        case 142:
          i4 = 219;
          break;
        case 143:
          i4 = 112;
          break;
        case 144:
          i4 = 135;
          break;
        case 145:
          i4 = 21;
          break;
        case 146:
          i4 = 218;
          break;
        case 147:
          i4 = 239;
          break;
        case 148:
          i4 = 74;
          break;
        case 149:
          i4 = 41;
          break;
        case 150:
          i4 = 47;
          break;
        case 151:
          i4 = 20;
          break;
        case 152:
          i4 = 167;
          break;
        case 153:
          i4 = 214;
          break;
        case 154:
          i4 = 28;
          break;
        case 155:
          i4 = 117;
          break;
        case 156:
          i4 = 147;
          break;
        case 157:
          i4 = 15;
          break;
        case 158:
          i4 = 217;
          break;
        case 159:
          i4 = 113;
          break;
        case 160:
          i4 = 193;
          break;
        case 161:
          i4 = 26;
          break;
        case 162:
          i4 = 76;
          break;
        case 163:
          i4 = 132;
          break;
        case 164:
          i4 = 251;
          break;
        case 165:
          i4 = 233;
          break;
        case 166:
          i4 = 16;
          break;
        case 167:
          i4 = 64;
          break;
        case 168:
          i4 = 36;
          break;
        case 169:
          i4 = 190;
          break;
        case 170:
          i4 = 94;
          break;
        case 171:
          i4 = 152;
          break;
        case 172:
          i4 = 118;
          break;
        case 173:
          i4 = 235;
          break;
        case 174:
          i4 = 65;
          break;
        case 175:
          i4 = 240;
          break;
        case 176:
          i4 = 80;
          break;
        case 177:
          i4 = 128;
          break;
        case 178:
          i4 = 69;
          break;
        case 179:
          i4 = 199;
          break;
        case 180:
          i4 = 89;
          break;
        case 181:
          i4 = 208;
          break;
        case 182:
          i4 = 77;
          break;
        case 183:
          i4 = 39;
          break;
        case 184:
          i4 = 226;
          break;
        case 185:
          i4 = 60;
          break;
        case 186:
          i4 = 109;
          break;
        case 187:
          i4 = 155;
          break;
        case 188:
          i4 = 174;
          break;
        case 189:
          i4 = 63;
          break;
        case 190:
          i4 = 133;
          break;
        case 191:
          i4 = 19;
          break;
        case 192:
          i4 = 149;
          break;
        case 193:
          i4 = 141;
          break;
        case 194:
          i4 = 29;
          break;
        case 195:
          i4 = 8;
          break;
        case 196:
          i4 = 222;
          break;
        case 197:
          i4 = 250;
          break;
        case 198:
          i4 = 0;
          break;
        case 199:
          i4 = 103;
          break;
        case 200:
          i4 = 142;
          break;
        case 201:
          i4 = 130;
          break;
        case 202:
          i4 = 153;
          break;
        case 203:
          i4 = 119;
          break;
        case 204:
          i4 = 198;
          break;
        case 205:
          i4 = 35;
          break;
        case 206:
          i4 = 137;
          break;
        case 207:
          i4 = 46;
          break;
        case 208:
          i4 = 170;
          break;
        case 209:
          i4 = 131;
          break;
        case 210:
          i4 = 138;
          break;
        case 211:
          i4 = 172;
          break;
        case 212:
          i4 = 158;
          break;
        case 213:
          i4 = 5;
          break;
        case 214:
          i4 = 17;
          break;
        case 215:
          i4 = 242;
          break;
        case 216:
          i4 = 192;
          break;
        case 217:
          i4 = 18;
          break;
        case 218:
          i4 = 181;
          break;
        case 219:
          i4 = 178;
          break;
        case 220:
          i4 = 232;
          break;
        case 221:
          i4 = 115;
          break;
        case 222:
          i4 = 238;
          break;
        case 223:
          i4 = 163;
          break;
        case 224:
          i4 = 82;
          break;
        case 225:
          i4 = 159;
          break;
        case 226:
          i4 = 249;
          break;
        case 227:
          i4 = 203;
          break;
        case 228:
          i4 = 162;
          break;
        case 229:
          i4 = 146;
          break;
        case 230:
          i4 = 44;
          break;
        case 231:
          i4 = 224;
          break;
        case 232:
          i4 = 121;
          break;
        case 233:
          i4 = 236;
          break;
        case 234:
          i4 = 67;
          break;
        case 235:
          i4 = 101;
          break;
        case 236:
          i4 = 211;
          break;
        case 237:
          i4 = 111;
          break;
        case 238:
          i4 = 24;
          break;
        case 239:
          i4 = 252;
          break;
        case 240:
          i4 = 209;
          break;
        case 241:
          i4 = 73;
          break;
        case 242:
          i4 = 102;
          break;
        case 243:
          i4 = 205;
          break;
        case 244:
          i4 = 71;
          break;
        case 245:
          i4 = 87;
          break;
        case 246:
          i4 = 99;
          break;
        case 247:
          i4 = 4;
          break;
        case 248:
          i4 = 200;
          break;
        case 249:
          i4 = 212;
          break;
        case 250:
          i4 = 129;
          break;
        case 251:
          i4 = 126;
          break;
        case 252:
          i4 = 175;
          break;
        case 253:
          i4 = 22;
          break;
        case 254:
          i4 = 120;
          break;
        default:
          i4 = 61;
          break;
      }
      int i5 = i4;
      int i6;
      int i7 = ((i6 = i1 ^ i2) & 0xff) - i5;
      if (i7 < 0) {
        i7 += 256;
      }
      int i8 = ((i6 & 0xffff) >>> 8) - i5;
      if (i8 < 0) {
        i8 += 256;
      }
      for (int i9 = 0; i9 < cs.length; i9++) {
        int i10 = i9 % 2;
        int i11 = i9;
        char c = cs[i11];
        if (i10 == 0) {
          cs[i11] = (char) (c ^ i7);
          i7 = ((i7 >>> 3 | i7 << 5) ^ cs[i9]) & 0xff;
        }
        else {
          cs[i11] = (char) (c ^ i8);
          i8 = ((i8 >>> 3 | i8 << 5) ^ cs[i9]) & 0xff;
        }
      }
      decodedStrings[i3] = new String(cs).intern();
    }
    return decodedStrings[i3];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
