package com.intellij.ide.r.f;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TX extends com.intellij.ide.r.e {
  public static final Key<String> z;
  private com.intellij.ide.r.y R;
  private com.intellij.ide.r.x C;
  private com.intellij.ide.r.r.n u;
  private final ConcurrentMap<String, TL> Z;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the string table: each chunk is prefixed by its length and masked with a rotating key.
  static {
    long seed = 120627951260151L;
    String[] strings = new String[16];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0005';
    int offset = -1;
    int mask = 62;
    boolean lastBlock = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        int shift;
        switch (position % 7) {
          case 0:
            shift = 124;
            break;
          case 1:
            shift = 30;
            break;
          case 2:
            shift = 116;
            break;
          case 3:
            shift = 31;
            break;
          case 4:
            shift = 126;
            break;
          case 5:
            shift = 20;
            break;
          default:
            shift = 101;
            break;
        }
        chars[position] = (char) (chars[position] ^ (mask ^ shift));
        position++;
      } while (position < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u001c';
      offset = -1;
      mask = 30;
      lastBlock = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[16];
    z = Key.create(decodeString(500163120 + (char) -6881, 500163120 + (char) -2176, (int) seed));
  }

  public TX() {
    super();
    long seed = 35405326422531L;
    long contextKey = seed ^ 0x65462419961fL;
    long sourceKey = seed ^ 0x4c5008eed8aL;
    long handlerKey = seed ^ 0x32f13b34049dL;
    long nameKey = seed ^ 0x26438c677826L;
    long configKey = seed ^ 0x110989066cb3L;
    long sessionKey = seed ^ 0x60d164a09167L;
    int[] markers = TL.r();
    try {
      Z = new ConcurrentHashMap<>();
      rO factory = new rO();
      com.jetbrains.codeWithMe.model.y.c(-7807307593974207893L, seed).set(null, factory);
      Object[] contextArgs = com.jetbrains.codeWithMe.model.y.a(ApplicationNamesInfo.getInstance()
          .getLowercaseProductName(), contextKey);
      Method contextMethod = com.jetbrains.codeWithMe.model.y.d(-7791648807609177733L, seed);
      com.intellij.ide.recent.H context;
      try {
        context = (com.intellij.ide.recent.H) contextMethod.invoke(null, contextArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (markers == null) {
        return;
      }
      if (context == null) {
        context = (com.intellij.ide.recent.H) com.jetbrains.codeWithMe.model.y.c(-7791549800576848851L, seed).get(null);
      }
      C = new rz(sourceKey, context);
      R = new com.intellij.ide.r.y(context, handlerKey);
      Object[] nameArgs = com.jetbrains.codeWithMe.model.y.a(nameKey);
      Method nameMethod = com.jetbrains.codeWithMe.model.y.d(-7817983955522131937L, seed);
      String name;
      try {
        name = (String) nameMethod.invoke(context, nameArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      u = new com.intellij.ide.r.r.n(sessionKey, new com.intellij.ide.r.u.z(configKey, name));
      com.jetbrains.codeWithMe.model.y.c(-7810823974476866433L, seed).setBoolean(this, true);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static synchronized TX T(long key) {
    try {
      long checkKey = key ^ 0x1c5b9d4dd8L;
      long lookupKey = key ^ 0x2eca90834d0cL;
      int lookupHigh = (int) (lookupKey >>> 48);
      int lookupMiddle = (int) (lookupKey << 16 >>> 32);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long registerKey = key ^ 0x29f843aa3d62L;
      int registerHigh = (int) (registerKey >>> 48);
      int registerMiddle = (int) (registerKey << 16 >>> 32);
      int registerLow = (int) (registerKey << 48 >>> 48);
      int[] markers = TL.r();
      com.intellij.ide.r.e instance;
      try {
        Object[] checkArgs = com.jetbrains.codeWithMe.model.y.a(checkKey);
        Method checkMethod = com.jetbrains.codeWithMe.model.y.d(-2639012320311969076L, key);
        boolean registered;
        try {
          registered = (Boolean) checkMethod.invoke(null, checkArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (registered) {
          Object[] lookupArgs = com.jetbrains.codeWithMe.model.y.a((char) lookupHigh, lookupMiddle, lookupLow);
          Method lookupMethod = com.jetbrains.codeWithMe.model.y.d(-2609033411217801600L, key);
          try {
            instance = (com.intellij.ide.r.e) lookupMethod.invoke(null, lookupArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        else {
          Object[] registerArgs = com.jetbrains.codeWithMe.model.y.a(new TX(), (char) registerHigh, registerMiddle, registerLow);
          Method registerMethod = com.jetbrains.codeWithMe.model.y.d(-2639057119902145471L, key);
          try {
            instance = (com.intellij.ide.r.e) registerMethod.invoke(null, registerArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }
      catch (IllegalStateException ex) {
        throw unwrap(ex);
      }
      if (markers != null) {
        if (!(instance instanceof TX)) {
          return null;
        }
      }
      return (TX) instance;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public TL T(char keyHigh, String name, int keyMiddle, Function factory, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object sessions = com.jetbrains.codeWithMe.model.y.c(-7154724217846201428L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.y.a(name, factory);
      Method method = com.jetbrains.codeWithMe.model.y.d(-7154403036861198266L, key);
      Object result;
      try {
        result = method.invoke(sessions, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (TL) result;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public TL r(String name, char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object sessions = com.jetbrains.codeWithMe.model.y.c(-4111122461516310037L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.y.a(name);
      Method method = com.jetbrains.codeWithMe.model.y.d(-4111502626200175308L, key);
      Object result;
      try {
        result = method.invoke(sessions, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (TL) result;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public TL T(String name, long key) {
    try {
      long followUpKey = key ^ 0x68b9959fffc8L;
      int followUpHigh = (int) (followUpKey >>> 48);
      int followUpMiddle = (int) (followUpKey << 16 >>> 32);
      int followUpLow = (int) (followUpKey << 48 >>> 48);
      int[] markers = TL.r();
      Object sessions = com.jetbrains.codeWithMe.model.y.c(-3074698986965120435L, key).get(this);
      Object[] lookupArgs = com.jetbrains.codeWithMe.model.y.a(name);
      Method lookupMethod = com.jetbrains.codeWithMe.model.y.d(-3073766423342090563L, key);
      Object found;
      try {
        found = lookupMethod.invoke(sessions, lookupArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      TL session = (TL) found;
      try {
        if (markers == null) {
          return session;
        }
        if (session == null) {
          return session;
        }
        Object[] followUpArgs = com.jetbrains.codeWithMe.model.y.a((char) followUpHigh, followUpMiddle, followUpLow);
        Method followUpMethod = com.jetbrains.codeWithMe.model.y.d(-3073830950514489471L, key);
        try {
          followUpMethod.invoke(session, followUpArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        return session;
      }
      catch (IllegalStateException ex) {
        throw unwrap(ex);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public Iterable T_3(char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      try {
        Object[] args = com.jetbrains.codeWithMe.model.y.d();
        Method method = com.jetbrains.codeWithMe.model.y.d(-4756882597440562386L, key);
        List list;
        try {
          list = (List) method.invoke(null, args);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (keyHigh >= '\0' && list == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.y.a(0);
          Method reportMethod = com.jetbrains.codeWithMe.model.y.d(-4790945248080450328L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return list;
      }
      catch (IllegalStateException ex) {
        throw unwrap(ex);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean f(char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      int[] markers = TL.r();
      try {
        Object sessions = com.jetbrains.codeWithMe.model.y.c(-2854652973672708229L, key).get(this);
        Object[] args = com.jetbrains.codeWithMe.model.y.d();
        Method method = com.jetbrains.codeWithMe.model.y.d(-2855801048692450751L, key);
        boolean value;
        try {
          value = (Boolean) method.invoke(sessions, args);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (markers != null) {
          value = !value;
        }
        return value;
      }
      catch (IllegalStateException ex) {
        throw unwrap(ex);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void T(@Nullable String first, @Nullable String second, com.intellij.ide.r.h listener, long key) {
  }

  @Override
  public void T(@NotNull long key, @NotNull com.intellij.ide.recent.X listener) {
    try {
      try {
        if (key > 0L && listener == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.y.a(1);
          Method reportMethod = com.jetbrains.codeWithMe.model.y.d(-7420674451975665553L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }
      catch (IllegalStateException ex) {
        throw unwrap(ex);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public com.intellij.ide.r.z T_4(char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object[] args = com.jetbrains.codeWithMe.model.y.a(com.jetbrains.codeWithMe.model.y.c(5908783492546866815L, key)
          .get(this));
      Method method = com.jetbrains.codeWithMe.model.y.d(5908981767560067126L, key);
      try {
        return (com.intellij.ide.r.z) method.invoke(this, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private com.intellij.ide.r.z T(com.intellij.ide.r.r.n session) {
    return new TP(this, session);
  }

  @Override
  @NotNull
  public com.intellij.ide.r.y T_11(long key) {
    try {
      long sessionKey = key ^ 0L;
      int[] markers = TL.r();
      Object sessions = com.jetbrains.codeWithMe.model.y.c(-550447705058842811L, key).get(this);
      Object[] viewArgs = com.jetbrains.codeWithMe.model.y.d();
      Method viewMethod = com.jetbrains.codeWithMe.model.y.d(-550348829566516671L, key);
      Object view;
      try {
        view = viewMethod.invoke(sessions, viewArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] iteratorArgs = com.jetbrains.codeWithMe.model.y.d();
      Method iteratorMethod = com.jetbrains.codeWithMe.model.y.d(-513647469436865428L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(view, iteratorArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object first;
      try {
        if (key > 0L && markers == null) {
          first = iterator;
        }
        else {
          Object hasNext = iterator;
          if (key > 0L) {
            Object[] hasNextArgs = com.jetbrains.codeWithMe.model.y.d();
            Method hasNextMethod = com.jetbrains.codeWithMe.model.y.d(-516264836632464071L, key);
            try {
              hasNext = hasNextMethod.invoke(iterator, hasNextArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          if ((Boolean) hasNext) {
            Object[] nextArgs = com.jetbrains.codeWithMe.model.y.d();
            Method nextMethod = com.jetbrains.codeWithMe.model.y.d(-516308879681482331L, key);
            try {
              first = nextMethod.invoke(iterator, nextArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          else {
            // No session yet: fall back to the own handler.
            com.intellij.ide.r.y fallback = (com.intellij.ide.r.y) com.jetbrains.codeWithMe.model.y.c(-550401664779979599L,
                key).get(this);
            if (key >= 0L && fallback == null) {
              Object[] reportArgs = com.jetbrains.codeWithMe.model.y.a(3);
              Method reportMethod = com.jetbrains.codeWithMe.model.y.d(-550517650486662857L, key);
              try {
                reportMethod.invoke(null, reportArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            return fallback;
          }
        }
      }
      catch (IllegalStateException ex) {
        throw unwrap(ex);
      }
      TL session = (TL) first;
      try {
        Object[] handlerArgs = com.jetbrains.codeWithMe.model.y.a(sessionKey);
        Method handlerMethod = com.jetbrains.codeWithMe.model.y.d(-576346343775838539L, key);
        com.intellij.ide.r.y handler;
        try {
          handler = (com.intellij.ide.r.y) handlerMethod.invoke(session, handlerArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (key > 0L && handler == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.y.a(2);
          Method reportMethod = com.jetbrains.codeWithMe.model.y.d(-550517650486662857L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return handler;
      }
      catch (IllegalStateException ex) {
        throw unwrap(ex);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public String T_5(long key) {
    try {
      long firstKey = key ^ 0x19431531fddfL;
      long secondKey = key ^ 0x7459063ba6c0L;
      long thirdKey = key ^ 0x44fe3e738b6dL;
      Object[] firstArgs = com.jetbrains.codeWithMe.model.y.a(firstKey);
      Method firstMethod = com.jetbrains.codeWithMe.model.y.d(6959927198364285949L, key);
      Object firstResult;
      try {
        firstResult = firstMethod.invoke(this, firstArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] secondArgs = com.jetbrains.codeWithMe.model.y.a(secondKey);
      Method secondMethod = com.jetbrains.codeWithMe.model.y.d(6934814568225735029L, key);
      Object secondResult;
      try {
        secondResult = secondMethod.invoke(firstResult, secondArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] thirdArgs = com.jetbrains.codeWithMe.model.y.a(thirdKey);
      Method thirdMethod = com.jetbrains.codeWithMe.model.y.d(6974830893197335380L, key);
      String text;
      try {
        text = (String) thirdMethod.invoke(secondResult, thirdArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return text + decodeString(1007535090 - (char) -13311, -1007404020 + -(char) -3612, (int) key);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public com.intellij.ide.r.x T_7(long key) {
    try {
      long sessionKey = key ^ 0L;
      int[] markers = TL.r();
      Object sessions = com.jetbrains.codeWithMe.model.y.c(-7112496776551366062L, key).get(this);
      Object[] viewArgs = com.jetbrains.codeWithMe.model.y.d();
      Method viewMethod = com.jetbrains.codeWithMe.model.y.d(-7112314381091690666L, key);
      Object view;
      try {
        view = viewMethod.invoke(sessions, viewArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] iteratorArgs = com.jetbrains.codeWithMe.model.y.d();
      Method iteratorMethod = com.jetbrains.codeWithMe.model.y.d(-7077381258897157765L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(view, iteratorArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object first;
      try {
        if (key > 0L && markers == null) {
          first = iterator;
        }
        else {
          Object hasNext = iterator;
          if (key > 0L) {
            Object[] hasNextArgs = com.jetbrains.codeWithMe.model.y.d();
            Method hasNextMethod = com.jetbrains.codeWithMe.model.y.d(-7078844173444624338L, key);
            try {
              hasNext = hasNextMethod.invoke(iterator, hasNextArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          if ((Boolean) hasNext) {
            Object[] nextArgs = com.jetbrains.codeWithMe.model.y.d();
            Method nextMethod = com.jetbrains.codeWithMe.model.y.d(-7078941010164255566L, key);
            try {
              first = nextMethod.invoke(iterator, nextArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          else {
            // No session yet: fall back to the own source.
            com.intellij.ide.r.x fallback = (com.intellij.ide.r.x) com.jetbrains.codeWithMe.model.y.c(-7112748629885157573L,
                key).get(this);
            if (key >= 0L && fallback == null) {
              Object[] reportArgs = com.jetbrains.codeWithMe.model.y.a(5);
              Method reportMethod = com.jetbrains.codeWithMe.model.y.d(-7112568671894336480L, key);
              try {
                reportMethod.invoke(null, reportArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            return fallback;
          }
        }
      }
      catch (IllegalStateException ex) {
        throw unwrap(ex);
      }
      TL session = (TL) first;
      try {
        Object[] sourceArgs = com.jetbrains.codeWithMe.model.y.a(sessionKey);
        Method sourceMethod = com.jetbrains.codeWithMe.model.y.d(-7069529816898692161L, key);
        com.intellij.ide.r.x source;
        try {
          source = (com.intellij.ide.r.x) sourceMethod.invoke(session, sourceArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (key > 0L && source == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.y.a(4);
          Method reportMethod = com.jetbrains.codeWithMe.model.y.d(-7112568671894336480L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return source;
      }
      catch (IllegalStateException ex) {
        throw unwrap(ex);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public Deferred T_9(long key) {
    try {
      long loadKey = key ^ 0x60fbeeab3cf1L;
      int loadHigh = (int) (loadKey >>> 48);
      int loadMiddle = (int) (loadKey << 16 >>> 32);
      int loadLow = (int) (loadKey << 48 >>> 48);
      try {
        Object[] asyncArgs = com.jetbrains.codeWithMe.model.y.a((char) loadHigh, GlobalScope.INSTANCE, loadMiddle, loadLow,
            (Supplier<List>) () -> {
              try {
                long seed = 50141714057327L;
                long sessionKey = seed ^ 0x21b5745615deL;
                long awaitKey = seed ^ 0x2b10e49da73eL;
                int[] markers = TL.r();
                SmartList results = new SmartList();
                Object sessions = com.jetbrains.codeWithMe.model.y.c(698941446380000938L, seed).get(this);
                Object[] viewArgs = com.jetbrains.codeWithMe.model.y.d();
                Method viewMethod = com.jetbrains.codeWithMe.model.y.d(699058049434530734L, seed);
                Object view;
                try {
                  view = viewMethod.invoke(sessions, viewArgs);
                }
                catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                Object[] iteratorArgs = com.jetbrains.codeWithMe.model.y.d();
                Method iteratorMethod = com.jetbrains.codeWithMe.model.y.d(662136250074989955L, seed);
                Iterator iterator;
                try {
                  iterator = (Iterator) iteratorMethod.invoke(view, iteratorArgs);
                }
                catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                while (true) {
                  Object[] hasNextArgs = com.jetbrains.codeWithMe.model.y.d();
                  Method hasNextMethod = com.jetbrains.codeWithMe.model.y.d(665005444090152150L, seed);
                  boolean hasNext;
                  try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                  }
                  catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  if (!hasNext) {
                    break;
                  }
                  Object[] nextArgs = com.jetbrains.codeWithMe.model.y.d();
                  Method nextMethod = com.jetbrains.codeWithMe.model.y.d(665119869841858634L, seed);
                  Object next;
                  try {
                    next = nextMethod.invoke(iterator, nextArgs);
                  }
                  catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  TL session = (TL) next;
                  Object[] deferredArgs = com.jetbrains.codeWithMe.model.y.a(sessionKey);
                  Method deferredMethod = com.jetbrains.codeWithMe.model.y.d(704725292094484728L, seed);
                  Deferred sessionDeferred;
                  try {
                    sessionDeferred = (Deferred) deferredMethod.invoke(session, deferredArgs);
                  }
                  catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  try {
                    Object[] awaitArgs = com.jetbrains.codeWithMe.model.y.a(awaitKey, sessionDeferred);
                    Method awaitMethod = com.jetbrains.codeWithMe.model.y.d(696816416596804095L, seed);
                    try {
                      awaitMethod.invoke(null, awaitArgs);
                    }
                    catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    if (markers == null) {
                      return results;
                    }
                    Object[] addArgs = com.jetbrains.codeWithMe.model.y.a(sessionDeferred.getCompleted());
                    Method addMethod = com.jetbrains.codeWithMe.model.y.d(702665862267351998L, seed);
                    try {
                      addMethod.invoke(results, addArgs);
                    }
                    catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                  }
                  catch (IllegalStateException ex) {
                    throw unwrap(ex);
                  }
                }
                return results;
              }
              catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
        Method asyncMethod = com.jetbrains.codeWithMe.model.y.d(2049041511380710462L, key);
        Deferred deferred;
        try {
          deferred = (Deferred) asyncMethod.invoke(null, asyncArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (key > 0L && deferred == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.y.a(6);
          Method reportMethod = com.jetbrains.codeWithMe.model.y.d(2048367726487932166L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return deferred;
      }
      catch (IllegalStateException ex) {
        throw unwrap(ex);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void T(Future future, @NotNull com.intellij.ide.remote.TJ callback, char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      try {
        if (callback == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.y.a(7);
          Method reportMethod = com.jetbrains.codeWithMe.model.y.d(6169126652937061622L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }
      catch (IllegalStateException ex) {
        throw unwrap(ex);
      }
      SwingUtilities.invokeLater(new fM(future, callback));
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  static Iterator T(@NotNull Collection collection, long key) {
    try {
      int[] markers = TL.r();
      Object plugins;
      if (markers == null) {
        plugins = collection;
      }
      else {
        try {
          if (collection == null) {
            Object[] reportArgs = com.jetbrains.codeWithMe.model.y.a(8);
            Method reportMethod = com.jetbrains.codeWithMe.model.y.d(-158633041614345049L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        }
        catch (IllegalStateException ex) {
          throw unwrap(ex);
        }
        CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
        Object[] resultArgs = com.jetbrains.codeWithMe.model.y.d();
        Method resultMethod = com.jetbrains.codeWithMe.model.y.d(-161978523156596970L, key);
        try {
          plugins = resultMethod.invoke(enabledPluginRawList, resultArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      List pluginList = (List) plugins;
      Object[] streamArgs = com.jetbrains.codeWithMe.model.y.d();
      Method streamMethod = com.jetbrains.codeWithMe.model.y.d(-160314785972469850L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(collection, streamArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] mapArgs = com.jetbrains.codeWithMe.model.y.a((Function<com.intellij.ide.filemeta.C, PluginId>) entry -> {
        try {
          long seed = 77541255631421L;
          long idKey = seed ^ 0x2f601c012084L;
          Object[] idArgs = com.jetbrains.codeWithMe.model.y.a((char) (int) (idKey >>> 48),
              (int) (idKey << 16 >>> 32), (int) (idKey << 48 >>> 48));
          Method idMethod = com.jetbrains.codeWithMe.model.y.d(6052302024071128280L, seed);
          try {
            return (PluginId) idMethod.invoke(entry, idArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method mapMethod = com.jetbrains.codeWithMe.model.y.d(-155475349363109522L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(stream, mapArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] collectorArgs = com.jetbrains.codeWithMe.model.y.d();
      Method collectorMethod = com.jetbrains.codeWithMe.model.y.d(-158349810208636496L, key);
      Object collector;
      try {
        collector = collectorMethod.invoke(null, collectorArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] collectArgs = com.jetbrains.codeWithMe.model.y.a(collector);
      Method collectMethod = com.jetbrains.codeWithMe.model.y.d(-155331806856498956L, key);
      Object collected;
      try {
        collected = collectMethod.invoke(mapped, collectArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Set knownIds = (Set) collected;
      ArrayList result = new ArrayList<>(collection);
      Object[] pluginIteratorArgs = com.jetbrains.codeWithMe.model.y.d();
      Method pluginIteratorMethod = com.jetbrains.codeWithMe.model.y.d(-196397322961912603L, key);
      Iterator pluginIterator;
      try {
        pluginIterator = (Iterator) pluginIteratorMethod.invoke(pluginList, pluginIteratorArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = com.jetbrains.codeWithMe.model.y.d();
        Method hasNextMethod = com.jetbrains.codeWithMe.model.y.d(-196578565738188631L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(pluginIterator, hasNextArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Iterator found = null;
        if (hasNext) {
          found = pluginIterator;
        }
        if (!hasNext) {
          Object[] resultIteratorArgs = com.jetbrains.codeWithMe.model.y.d();
          Method resultIteratorMethod = com.jetbrains.codeWithMe.model.y.d(-196397322961912603L, key);
          try {
            found = (Iterator) resultIteratorMethod.invoke(result, resultIteratorArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        else if (key > 0L && markers != null) {
          Object[] nextArgs = com.jetbrains.codeWithMe.model.y.d();
          Method nextMethod = com.jetbrains.codeWithMe.model.y.d(-196481882027486155L, key);
          Object next;
          try {
            next = nextMethod.invoke(found, nextArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
          Object[] containsArgs = com.jetbrains.codeWithMe.model.y.a(descriptor.getPluginId());
          Method containsMethod = com.jetbrains.codeWithMe.model.y.d(-156790869623325282L, key);
          boolean known;
          try {
            known = (Boolean) containsMethod.invoke(knownIds, containsArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (!known) {
            String productCode = descriptor.getProductCode();
            try {
              // Only paid plugins are added to the result.
              if (productCode != null) {
                Object[] convertArgs = com.jetbrains.codeWithMe.model.y.a(descriptor);
                Method convertMethod = com.jetbrains.codeWithMe.model.y.d(-154723660977081117L, key);
                Object converted;
                try {
                  converted = convertMethod.invoke(null, convertArgs);
                }
                catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                Object[] addArgs = com.jetbrains.codeWithMe.model.y.a(converted);
                Method addMethod = com.jetbrains.codeWithMe.model.y.d(-162322158252144703L, key);
                try {
                  addMethod.invoke(result, addArgs);
                }
                catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
            }
            catch (IllegalStateException ex) {
              throw unwrap(ex);
            }
          }
          continue;
        }
        try {
          if (key >= 0L && found == null) {
            Object[] reportArgs = com.jetbrains.codeWithMe.model.y.a(9);
            Method reportMethod = com.jetbrains.codeWithMe.model.y.d(-158633041614345049L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          return found;
        }
        catch (IllegalStateException ex) {
          throw unwrap(ex);
        }
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Reports a null value: 1, 7 and 8 are null arguments, the other indices null results.
  private static void r(int index) {
    long seed = 122198234754556L;
    int[] markers = TL.r();
    String format;
    switch (index) {
      case 1:
      case 7:
      case 8:
        format = decodeString(-2120188320 - 794, 2120188320 + 18520, (int) seed);
        break;
      default:
        format = decodeString(-2120188320 - 793, -2120188320 - 1674, (int) seed);
        break;
    }
    int size = index;
    if (markers != null) {
      switch (index) {
        case 1:
        case 7:
        case 8:
          size = 3;
          break;
        default:
          size = 2;
          break;
      }
    }
    Object[] args = new Object[size];
    if (markers != null) {
      switch (index) {
        case 1:
        case 7:
          args[0] = decodeString(-2120188320 - 800, -2120188320 - 31780, (int) seed);
          break;
        case 8:
          args[0] = decodeString(-2120188320 - 797, -2120188320 - 4511, (int) seed);
          break;
        default:
          args[0] = decodeString(-2120188320 - 799, -2120188320 - 19497, (int) seed);
          break;
      }
    }
    switch (index) {
      default:
        args[1] = decodeString(-2120188320 - 798, -2120188320 - 29329, (int) seed);
        if (markers != null) {
          break;
        }
      case 1:
      case 7:
      case 8:
        args[1] = decodeString(-2120188320 - 787, -2120188320 - 14641, (int) seed);
        if (markers != null) {
          break;
        }
      case 2:
      case 3:
        args[1] = decodeString(-2120188320 - 788, -2120188320 - 19665, (int) seed);
        if (markers != null) {
          break;
        }
      case 4:
      case 5:
        args[1] = decodeString(-2120188320 - 785, -2120188320 - 19468, (int) seed);
        if (markers != null) {
          break;
        }
      case 6:
        args[1] = decodeString(-2120188320 - 786, 2120188320 + 13954, (int) seed);
        if (markers != null) {
          break;
        }
      case 9:
        args[1] = decodeString(-2120188320 - 791, 2120188320 + 7703, (int) seed);
    }
    switch (index) {
      default:
        if (markers != null) {
          break;
        }
      case 1:
        args[2] = decodeString(-2120188320 - 792, -2120188320 - 12444, (int) seed);
        if (markers != null) {
          break;
        }
      case 7:
        args[2] = decodeString(-2120188320 - 789, -2120188320 - 13704, (int) seed);
        if (markers != null) {
          break;
        }
      case 8:
        args[2] = decodeString(-2120188320 - 790, 2120188320 + 20171, (int) seed);
    }
    String message = String.format(format, args);
    RuntimeException exception;
    switch (index) {
      case 1:
      case 7:
      case 8:
        exception = new IllegalArgumentException(message);
        break;
      default:
        exception = new IllegalStateException(message);
        break;
    }
    throw exception;
  }

  private static IllegalStateException unwrap(IllegalStateException exception) {
    return exception;
  }

  // Decodes and caches one entry of the string table.
  private static String decodeString(int slotKey, int maskKey, int seed) {
    int tI = (slotKey ^ seed ^ 0xFFFF96B9) & 0xFFFF;
    if (TX.decodedStrings[tI] == null) {
      final char[] tChars = TX.encodedStrings[tI].toCharArray();
      int tBegin;
      switch (tChars[0] & 0xFF) {
        case 0: {
          tBegin = 77;
          break;
        }
        case 1: {
          tBegin = 96;
          break;
        }
        case 2: {
          tBegin = 236;
          break;
        }
        case 3: {
          tBegin = 115;
          break;
        }
        case 4: {
          tBegin = 163;
          break;
        }
        case 5: {
          tBegin = 121;
          break;
        }
        case 6: {
          tBegin = 40;
          break;
        }
        case 7: {
          tBegin = 120;
          break;
        }
        case 8: {
          tBegin = 212;
          break;
        }
        case 9: {
          tBegin = 145;
          break;
        }
        case 10: {
          tBegin = 20;
          break;
        }
        case 11: {
          tBegin = 178;
          break;
        }
        case 12: {
          tBegin = 88;
          break;
        }
        case 13: {
          tBegin = 4;
          break;
        }
        case 14: {
          tBegin = 104;
          break;
        }
        case 15: {
          tBegin = 136;
          break;
        }
        case 16: {
          tBegin = 252;
          break;
        }
        case 17: {
          tBegin = 113;
          break;
        }
        case 18: {
          tBegin = 164;
          break;
        }
        case 19: {
          tBegin = 63;
          break;
        }
        case 20: {
          tBegin = 215;
          break;
        }
        case 21: {
          tBegin = 17;
          break;
        }
        case 22: {
          tBegin = 97;
          break;
        }
        case 23: {
          tBegin = 87;
          break;
        }
        case 24: {
          tBegin = 248;
          break;
        }
        case 25: {
          tBegin = 180;
          break;
        }
        case 26: {
          tBegin = 153;
          break;
        }
        case 27: {
          tBegin = 175;
          break;
        }
        case 28: {
          tBegin = 148;
          break;
        }
        case 29: {
          tBegin = 170;
          break;
        }
        case 30: {
          tBegin = 197;
          break;
        }
        case 31: {
          tBegin = 66;
          break;
        }
        case 32: {
          tBegin = 202;
          break;
        }
        case 33: {
          tBegin = 1;
          break;
        }
        case 34: {
          tBegin = 203;
          break;
        }
        case 35: {
          tBegin = 185;
          break;
        }
        case 36: {
          tBegin = 183;
          break;
        }
        case 37: {
          tBegin = 81;
          break;
        }
        case 38: {
          tBegin = 171;
          break;
        }
        case 39: {
          tBegin = 70;
          break;
        }
        case 40: {
          tBegin = 199;
          break;
        }
        case 41: {
          tBegin = 194;
          break;
        }
        case 42: {
          tBegin = 224;
          break;
        }
        case 43: {
          tBegin = 159;
          break;
        }
        case 44: {
          tBegin = 217;
          break;
        }
        case 45: {
          tBegin = 225;
          break;
        }
        case 46: {
          tBegin = 103;
          break;
        }
        case 47: {
          tBegin = 71;
          break;
        }
        case 48: {
          tBegin = 142;
          break;
        }
        case 49: {
          tBegin = 53;
          break;
        }
        case 50: {
          tBegin = 122;
          break;
        }
        case 51: {
          tBegin = 19;
          break;
        }
        case 52: {
          tBegin = 198;
          break;
        }
        case 53: {
          tBegin = 139;
          break;
        }
        case 54: {
          tBegin = 241;
          break;
        }
        case 55: {
          tBegin = 105;
          break;
        }
        case 56: {
          tBegin = 231;
          break;
        }
        case 57: {
          tBegin = 249;
          break;
        }
        case 58: {
          tBegin = 208;
          break;
        }
        case 59: {
          tBegin = 6;
          break;
        }
        case 60: {
          tBegin = 11;
          break;
        }
        case 61: {
          tBegin = 137;
          break;
        }
        case 62: {
          tBegin = 226;
          break;
        }
        case 63: {
          tBegin = 204;
          break;
        }
        case 64: {
          tBegin = 83;
          break;
        }
        case 65: {
          tBegin = 16;
          break;
        }
        case 66: {
          tBegin = 155;
          break;
        }
        case 67: {
          tBegin = 119;
          break;
        }
        case 68: {
          tBegin = 134;
          break;
        }
        case 69: {
          tBegin = 233;
          break;
        }
        case 70: {
          tBegin = 253;
          break;
        }
        case 71: {
          tBegin = 0;
          break;
        }
        case 72: {
          tBegin = 167;
          break;
        }
        case 73: {
          tBegin = 59;
          break;
        }
        case 74: {
          tBegin = 2;
          break;
        }
        case 75: {
          tBegin = 44;
          break;
        }
        case 76: {
          tBegin = 54;
          break;
        }
        case 77: {
          tBegin = 234;
          break;
        }
        case 78: {
          tBegin = 72;
          break;
        }
        case 79: {
          tBegin = 99;
          break;
        }
        case 80: {
          tBegin = 189;
          break;
        }
        case 81: {
          tBegin = 174;
          break;
        }
        case 82: {
          tBegin = 80;
          break;
        }
        case 83: {
          tBegin = 193;
          break;
        }
        case 84: {
          tBegin = 162;
          break;
        }
        case 85: {
          tBegin = 25;
          break;
        }
        case 86: {
          tBegin = 140;
          break;
        }
        case 87: {
          tBegin = 45;
          break;
        }
        case 88: {
          tBegin = 168;
          break;
        }
        case 89: {
          tBegin = 250;
          break;
        }
        case 90: {
          tBegin = 246;
          break;
        }
        case 91: {
          tBegin = 43;
          break;
        }
        case 92: {
          tBegin = 69;
          break;
        }
        case 93: {
          tBegin = 239;
          break;
        }
        case 94: {
          tBegin = 64;
          break;
        }
        case 95: {
          tBegin = 82;
          break;
        }
        case 96: {
          tBegin = 60;
          break;
        }
        case 97: {
          tBegin = 73;
          break;
        }
        case 98: {
          tBegin = 27;
          break;
        }
        case 99: {
          tBegin = 92;
          break;
        }
        case 100: {
          tBegin = 186;
          break;
        }
        case 101: {
          tBegin = 74;
          break;
        }
        case 102: {
          tBegin = 125;
          break;
        }
        case 103: {
          tBegin = 50;
          break;
        }
        case 104: {
          tBegin = 152;
          break;
        }
        case 105: {
          tBegin = 110;
          break;
        }
        case 106: {
          tBegin = 109;
          break;
        }
        case 107: {
          tBegin = 100;
          break;
        }
        case 108: {
          tBegin = 146;
          break;
        }
        case 109: {
          tBegin = 79;
          break;
        }
        case 110: {
          tBegin = 35;
          break;
        }
        case 111: {
          tBegin = 201;
          break;
        }
        case 112: {
          tBegin = 143;
          break;
        }
        case 113: {
          tBegin = 15;
          break;
        }
        case 114: {
          tBegin = 181;
          break;
        }
        case 115: {
          tBegin = 95;
          break;
        }
        case 116: {
          tBegin = 46;
          break;
        }
        case 117: {
          tBegin = 28;
          break;
        }
        case 118: {
          tBegin = 240;
          break;
        }
        case 119: {
          tBegin = 132;
          break;
        }
        case 120: {
          tBegin = 36;
          break;
        }
        case 121: {
          tBegin = 98;
          break;
        }
        case 122: {
          tBegin = 218;
          break;
        }
        case 123: {
          tBegin = 65;
          break;
        }
        case 124: {
          tBegin = 195;
          break;
        }
        case 125: {
          tBegin = 5;
          break;
        }
        case 126: {
          tBegin = 251;
          break;
        }
        case 127: {
          tBegin = 242;
          break;
        }
        case 128: {
          tBegin = 210;
          break;
        }
        case 129: {
          tBegin = 75;
          break;
        }
        case 130: {
          tBegin = 126;
          break;
        }
        case 131: {
          tBegin = 247;
          break;
        }
        case 132: {
          tBegin = 23;
          break;
        }
        case 133: {
          tBegin = 169;
          break;
        }
        case 134: {
          tBegin = 237;
          break;
        }
        case 135: {
          tBegin = 227;
          break;
        }
        case 136: {
          tBegin = 158;
          break;
        }
        case 137: {
          tBegin = 114;
          break;
        }
        case 138: {
          tBegin = 214;
          break;
        }
        case 139: {
          tBegin = 238;
          break;
        }
        case 140: {
          tBegin = 205;
          break;
        }
        case 141: {
          tBegin = 14;
          break;
        }
        case 142: {
          tBegin = 196;
          break;
        }
        case 143: {
          tBegin = 223;
          break;
        }
        case 144: {
          tBegin = 229;
          break;
        }
        case 145: {
          tBegin = 8;
          break;
        }
        case 146: {
          tBegin = 12;
          break;
        }
        case 147: {
          tBegin = 219;
          break;
        }
        case 148: {
          tBegin = 191;
          break;
        }
        case 149: {
          tBegin = 235;
          break;
        }
        case 150: {
          tBegin = 86;
          break;
        }
        case 151: {
          tBegin = 94;
          break;
        }
        case 152: {
          tBegin = 156;
          break;
        }
        case 153: {
          tBegin = 116;
          break;
        }
        case 154: {
          tBegin = 230;
          break;
        }
        case 155: {
          tBegin = 47;
          break;
        }
        case 156: {
          tBegin = 173;
          break;
        }
        case 157: {
          tBegin = 34;
          break;
        }
        case 158: {
          tBegin = 90;
          break;
        }
        case 159: {
          tBegin = 26;
          break;
        }
        case 160: {
          tBegin = 39;
          break;
        }
        case 161: {
          tBegin = 3;
          break;
        }
        case 162: {
          tBegin = 206;
          break;
        }
        case 163: {
          tBegin = 221;
          break;
        }
        case 164: {
          tBegin = 48;
          break;
        }
        case 165: {
          tBegin = 7;
          break;
        }
        case 166: {
          tBegin = 29;
          break;
        }
        case 167: {
          tBegin = 55;
          break;
        }
        case 168: {
          tBegin = 24;
          break;
        }
        case 169: {
          tBegin = 188;
          break;
        }
        case 170: {
          tBegin = 211;
          break;
        }
        case 171: {
          tBegin = 190;
          break;
        }
        case 172: {
          tBegin = 131;
          break;
        }
        case 173: {
          tBegin = 216;
          break;
        }
        case 174: {
          tBegin = 93;
          break;
        }
        case 175: {
          tBegin = 13;
          break;
        }
        case 176: {
          tBegin = 176;
          break;
        }
        case 177: {
          tBegin = 101;
          break;
        }
        case 178: {
          tBegin = 41;
          break;
        }
        case 179: {
          tBegin = 21;
          break;
        }
        case 180: {
          tBegin = 76;
          break;
        }
        case 181: {
          tBegin = 161;
          break;
        }
        case 182: {
          tBegin = 254;
          break;
        }
        case 183: {
          tBegin = 30;
          break;
        }
        case 184: {
          tBegin = 67;
          break;
        }
        case 185: {
          tBegin = 68;
          break;
        }
        case 186: {
          tBegin = 154;
          break;
        }
        case 187: {
          tBegin = 220;
          break;
        }
        case 188: {
          tBegin = 182;
          break;
        }
        case 189: {
          tBegin = 177;
          break;
        }
        case 190: {
          tBegin = 209;
          break;
        }
        case 191: {
          tBegin = 187;
          break;
        }
        case 192: {
          tBegin = 107;
          break;
        }
        case 193: {
          tBegin = 138;
          break;
        }
        case 194: {
          tBegin = 51;
          break;
        }
        case 195: {
          tBegin = 49;
          break;
        }
        case 196: {
          tBegin = 78;
          break;
        }
        case 197: {
          tBegin = 147;
          break;
        }
        case 198: {
          tBegin = 150;
          break;
        }
        case 199: {
          tBegin = 106;
          break;
        }
        case 200: {
          tBegin = 228;
          break;
        }
        case 201: {
          tBegin = 91;
          break;
        }
        case 202: {
          tBegin = 108;
          break;
        }
        case 203: {
          tBegin = 89;
          break;
        }
        case 204: {
          tBegin = 133;
          break;
        }
        case 205: {
          tBegin = 192;
          break;
        }
        case 206: {
          tBegin = 144;
          break;
        }
        case 207: {
          tBegin = 33;
          break;
        }
        case 208: {
          tBegin = 232;
          break;
        }
        case 209: {
          tBegin = 243;
          break;
        }
        case 210: {
          tBegin = 129;
          break;
        }
        case 211: {
          tBegin = 124;
          break;
        }
        case 212: {
          tBegin = 22;
          break;
        }
        case 213: {
          tBegin = 62;
          break;
        }
        case 214: {
          tBegin = 84;
          break;
        }
        case 215: {
          tBegin = 130;
          break;
        }
        case 216: {
          tBegin = 118;
          break;
        }
        case 217: {
          tBegin = 52;
          break;
        }
        case 218: {
          tBegin = 179;
          break;
        }
        case 219: {
          tBegin = 31;
          break;
        }
        case 220: {
          tBegin = 141;
          break;
        }
        case 221: {
          tBegin = 222;
          break;
        }
        case 222: {
          tBegin = 184;
          break;
        }
        case 223: {
          tBegin = 128;
          break;
        }
        case 224: {
          tBegin = 85;
          break;
        }
        case 225: {
          tBegin = 165;
          break;
        }
        case 226: {
          tBegin = 172;
          break;
        }
        case 227: {
          tBegin = 255;
          break;
        }
        case 228: {
          tBegin = 102;
          break;
        }
        case 229: {
          tBegin = 9;
          break;
        }
        case 230: {
          tBegin = 151;
          break;
        }
        case 231: {
          tBegin = 127;
          break;
        }
        case 232: {
          tBegin = 160;
          break;
        }
        case 233: {
          tBegin = 117;
          break;
        }
        case 234: {
          tBegin = 58;
          break;
        }
        case 235: {
          tBegin = 42;
          break;
        }
        case 236: {
          tBegin = 244;
          break;
        }
        case 237: {
          tBegin = 112;
          break;
        }
        case 238: {
          tBegin = 149;
          break;
        }
        case 239: {
          tBegin = 135;
          break;
        }
        case 240: {
          tBegin = 166;
          break;
        }
        case 241: {
          tBegin = 38;
          break;
        }
        case 242: {
          tBegin = 213;
          break;
        }
        case 243: {
          tBegin = 200;
          break;
        }
        case 244: {
          tBegin = 111;
          break;
        }
        case 245: {
          tBegin = 57;
          break;
        }
        case 246: {
          tBegin = 245;
          break;
        }
        case 247: {
          tBegin = 56;
          break;
        }
        case 248: {
          tBegin = 37;
          break;
        }
        case 249: {
          tBegin = 207;
          break;
        }
        case 250: {
          tBegin = 61;
          break;
        }
        case 251: {
          tBegin = 10;
          break;
        }
        case 252: {
          tBegin = 18;
          break;
        }
        case 253: {
          tBegin = 32;
          break;
        }
        case 254: {
          tBegin = 157;
          break;
        }
        default: {
          tBegin = 123;
          break;
        }
      }
      final int begin = tBegin;
      final int mask = maskKey ^ seed;
      int tXor0 = (mask & 0xFF) - begin;
      if (tXor0 < 0) {
        tXor0 += 256;
      }
      int tXor1 = ((mask & 0xFFFF) >>> 8) - begin;
      if (tXor1 < 0) {
        tXor1 += 256;
      }
      for (int position = 0; position < tChars.length; ++position) {
        if (position % 2 == 0) {
          tChars[position] = (char)(tChars[position] ^ tXor0);
          tXor0 = ((tXor0 >>> 3 | tXor0 << 5) ^ tChars[position]);
          tXor0 &= 0xFF;
        }
        else {
          tChars[position] = (char)(tChars[position] ^ tXor1);
          tXor1 = ((tXor1 >>> 3 | tXor1 << 5) ^ tChars[position]);
          tXor1 &= 0xFF;
        }
      }
      TX.decodedStrings[tI] = new String(tChars).intern();
    }
    return TX.decodedStrings[tI];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
