package com.intellij.ide.w.M;

import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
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

/**
 * Members of this class are reached through the reflective member table in
 * {@code com.jetbrains.codeWithMe.model.f}: {@code c(..)} resolves a field and {@code d(..)} a method
 * from a pair of lookup keys.
 */
public class L extends com.intellij.ide.w.f {
  public static final Key<String> A;
  private com.intellij.ide.w.C M;
  private com.intellij.ide.w.S f_2;
  private com.intellij.ide.w.Y.s O;
  private final ConcurrentMap<String, p> b;
  private wp m;
  // encrypted string table and its lazily decrypted counterpart, see b(int, int, int)
  private static final String[] a;
  private static final String[] e;

  static {
    long seed = 111484350561262L;
    String[] encrypted = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u0005';
    int offset = -1;
    chunks: while (true) {
      int mask = 1;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int previousStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int remaining = charCount;
        char[] buffer = chars;
        int currentMask = mask;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limit = remaining;
            char[] bufferCopy = buffer;
            int maskCopy = currentMask;
            remaining = limit;
            if (limit <= index) {
              String decoded = new String(buffer).intern();
              int remainingCopy = remaining;
              switch (currentStage) {
                case 0:
                  encrypted[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  a = encrypted;
                  e = new String[12];
                  A = Key.create(b(115603740 - (char) -27615, -115603740 - -(char) -27739, (int) seed));
                  break chunks;
                default:
                  encrypted[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue chunks;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0007';
                  offset = -1;
                  break;
              }
              mask = 33;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int xorMask = currentMask;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] targetCopy = target;
            int positionCopy = position;
            int maskValue = xorMask;
            char current = target[position];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 71;
                break;
              case 1:
                salt = 110;
                break;
              case 2:
                salt = 36;
                break;
              case 3:
                salt = 93;
                break;
              case 4:
                salt = 109;
                break;
              case 5:
                salt = 6;
                break;
              default:
                salt = 63;
                break;
            }
            targetCopy[positionCopy] = (char) (current ^ (maskValue ^ salt));
            index++;
            if (currentMask != 0) {
              pending = 1;
              break;
            }
            xorMask = currentMask;
            target = buffer;
            position = currentMask;
          }
        }
      }
    }
  }

  public L() {
    super();
    long key = 63654401993169L;
    long lookupKey = key ^ 0x729e04cdf08L;
    long handlerKey = key ^ 0x3c5b0eb17658L;
    long sessionKey = key ^ 0x5e39aadb7813L;
    long valueKey = key ^ 0x6964b3b652e3L;
    long endpointKey = key ^ 0x7470479916bL;
    long channelKey = key ^ 0x67e9924415e6L;
    long contextKey = key ^ 0x2e74b223fbf4L;
    int contextHigh = (int) (contextKey >>> 48);
    int contextMiddle = (int) (contextKey << 16 >>> 32);
    int contextLow = (int) (contextKey << 48 >>> 48);
    try {
      b = new ConcurrentHashMap<>();
      boolean flag = p.O();
      Pz locator = new Pz();
      com.jetbrains.codeWithMe.model.f.c(-1691876808462185628L, key).set(null, locator);
      boolean enabled = flag;
      Object[] createArgs = com.jetbrains.codeWithMe.model.f.a(lookupKey,
          ApplicationNamesInfo.getInstance().getLowercaseProductName());
      Method create = com.jetbrains.codeWithMe.model.f.d(-1691820316994265947L, key);
      com.intellij.ide.w.g client;
      try {
        client = (com.intellij.ide.w.g) create.invoke(null, createArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      resolved: {
        try {
          if (!enabled) {
            return;
          }
          if (client != null) {
            break resolved;
          }
        } catch (IllegalStateException ex) {
          throw a(ex);
        }
        // fall back to the shared client
        client = (com.intellij.ide.w.g) com.jetbrains.codeWithMe.model.f.c(-1691742504892814402L, key).get(null);
      }
      f_2 = new PL(client, handlerKey);
      M = new com.intellij.ide.w.C(client, sessionKey);
      com.intellij.ide.w.g owner = client;
      Object[] valueArgs = com.jetbrains.codeWithMe.model.f.a(valueKey);
      Method valueMethod = com.jetbrains.codeWithMe.model.f.d(-1670974863195010551L, key);
      String clientValue;
      try {
        clientValue = (String) valueMethod.invoke(owner, valueArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      O = new com.intellij.ide.w.Y.s(channelKey, new com.intellij.ide.launch.A(endpointKey, clientValue));
      m = new wp((char) contextHigh, contextMiddle, contextLow, new w5());
      com.jetbrains.codeWithMe.model.f.c(-1661791381529062157L, key).setBoolean(this, true);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public wp P_11(long key) {
    try {
      return (wp) com.jetbrains.codeWithMe.model.f.c(-9092917799357493121L, key).get(this);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public static synchronized L P_15(long key) {
    try {
      long checkKey = key ^ 0x1e82863efdb4L;
      int checkHigh = (int) (checkKey >>> 48);
      int checkMiddle = (int) (checkKey << 16 >>> 32);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long existingKey = key ^ 0x76d324192c0L;
      int existingHigh = (int) (existingKey >>> 48);
      int existingMiddle = (int) (existingKey << 16 >>> 32);
      int existingLow = (int) (existingKey << 48 >>> 48);
      long registerKey = key ^ 0x2e45e9c26407L;
      int registerHigh = (int) (registerKey >>> 48);
      int registerMiddle = (int) (registerKey << 16 >>> 32);
      int registerLow = (int) (registerKey << 48 >>> 48);
      boolean flag = p.O();
      com.intellij.ide.w.f instance;
      resolved: {
        try {
          Object[] checkArgs = com.jetbrains.codeWithMe.model.f.a((char) checkHigh, checkMiddle, checkLow);
          Method check = com.jetbrains.codeWithMe.model.f.d(6454563988880669585L, key);
          boolean present;
          try {
            present = (Boolean) check.invoke(null, checkArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (present) {
            Object[] existingArgs = com.jetbrains.codeWithMe.model.f.a((char) existingHigh, existingMiddle, existingLow);
            Method existing = com.jetbrains.codeWithMe.model.f.d(6454624549201973565L, key);
            try {
              instance = (com.intellij.ide.w.f) existing.invoke(null, existingArgs);
              break resolved;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        } catch (IllegalStateException ex) {
          throw a(ex);
        }
        // nothing registered yet: register a fresh instance
        Object[] registerArgs = com.jetbrains.codeWithMe.model.f.a((char) registerHigh, registerMiddle, new L(), registerLow);
        Method register = com.jetbrains.codeWithMe.model.f.d(6454380027421871263L, key);
        try {
          instance = (com.intellij.ide.w.f) register.invoke(null, registerArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      com.intellij.ide.w.f resolvedInstance = instance;
      com.intellij.ide.w.f result;
      typed: {
        IllegalStateException failure;
        try {
          result = resolvedInstance;
          if (!flag) {
            break typed;
          }
          if (!(result instanceof L)) {
            return null;
          }
        } catch (IllegalStateException ex) {
          try {
            throw a(ex);
          } catch (IllegalStateException inner) {
            failure = inner;
            throw a(failure);
          }
        }
        try {
          result = resolvedInstance;
          break typed;
        } catch (IllegalStateException ex) {
          failure = ex;
        }
        throw a(failure);
      }
      return (L) result;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public p P(long key, String name, Function factory) {
    try {
      Object services = com.jetbrains.codeWithMe.model.f.c(-7072926763768381925L, key).get(this);
      Object[] computeArgs = com.jetbrains.codeWithMe.model.f.a(name, factory);
      Method compute = com.jetbrains.codeWithMe.model.f.d(-7074093412376308039L, key);
      Object computed;
      try {
        computed = compute.invoke(services, computeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (p) computed;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public p w(String name, char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object services = com.jetbrains.codeWithMe.model.f.c(-1923705180791634303L, key).get(this);
      Object[] lookupArgs = com.jetbrains.codeWithMe.model.f.a(name);
      Method lookup = com.jetbrains.codeWithMe.model.f.d(-1924749749890087695L, key);
      Object found;
      try {
        found = lookup.invoke(services, lookupArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (p) found;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public p P(String name, long key) {
    try {
      long finishKey = key ^ 0x1f8300a69402L;
      boolean flag = p.f();
      Object services = com.jetbrains.codeWithMe.model.f.c(5153161386731676751L, key).get(this);
      Object[] lookupArgs = com.jetbrains.codeWithMe.model.f.a(name);
      Method lookup = com.jetbrains.codeWithMe.model.f.d(5153849590535689296L, key);
      Object found;
      try {
        found = lookup.invoke(services, lookupArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      p service = (p) found;
      boolean skip = flag;
      p result;
      IllegalStateException failure;
      try {
        result = service;
        if (skip) {
          return result;
        }
        if (result == null) {
          result = service;
          return result;
        }
      } catch (IllegalStateException ex) {
        try {
          throw a(ex);
        } catch (IllegalStateException inner) {
          failure = inner;
          throw a(failure);
        }
      }
      try {
        Object[] finishArgs = com.jetbrains.codeWithMe.model.f.a(finishKey);
        Method finish = com.jetbrains.codeWithMe.model.f.d(5153881068724515353L, key);
        try {
          finish.invoke(service, finishArgs);
          result = service;
          return result;
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } catch (IllegalStateException ex) {
        failure = ex;
      }
      throw a(failure);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  @NotNull
  public Iterable P_4(long key) {
    try {
      try {
        Object[] listArgs = com.jetbrains.codeWithMe.model.f.c();
        Method listMethod = com.jetbrains.codeWithMe.model.f.d(8227904267921143235L, key);
        List list;
        try {
          list = (List) listMethod.invoke(null, listArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (key >= 0L && list == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.f.a(0);
          Method report = com.jetbrains.codeWithMe.model.f.d(8240762145128066785L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return list;
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public boolean w(char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      boolean flag = p.f();
      try {
        Object services = com.jetbrains.codeWithMe.model.f.c(-6801580272001007017L, key).get(this);
        Object[] checkArgs = com.jetbrains.codeWithMe.model.f.c();
        Method check = com.jetbrains.codeWithMe.model.f.d(-6800746958296113932L, key);
        boolean result;
        try {
          result = (Boolean) check.invoke(services, checkArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (!flag) {
          result = !result;
        }
        return result;
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public void P(@Nullable char code, @Nullable String first, @Nullable String second, int number, boolean state, int other) {}

  @Override
  public void P(@NotNull long key, @NotNull com.intellij.ide.w.x target) {
    try {
      try {
        if (key >= 0L && target == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.f.a(1);
          Method report = com.jetbrains.codeWithMe.model.f.d(-5359751747196622558L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return;
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public com.intellij.ide.w.H P_6(char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object[] handlerArgs = com.jetbrains.codeWithMe.model.f.a(com.jetbrains.codeWithMe.model.f.c(-6177608898316188252L,
          key).get(this));
      Method handlerMethod = com.jetbrains.codeWithMe.model.f.d(-6175727658736361400L, key);
      try {
        return (com.intellij.ide.w.H) handlerMethod.invoke(this, handlerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private com.intellij.ide.w.H P(com.intellij.ide.w.Y.s channel) {
    return new K(this, channel);
  }

  @Override
  @NotNull
  public com.intellij.ide.w.C P_5(char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long sessionKey = key ^ 0L;
      int sessionHigh = (int) (sessionKey >>> 48);
      int sessionMiddle = (int) (sessionKey << 16 >>> 32);
      int sessionLow = (int) (sessionKey << 48 >>> 48);
      boolean flag = p.O();
      Object services = com.jetbrains.codeWithMe.model.f.c(5219344164407323554L, key).get(this);
      Object[] valuesArgs = com.jetbrains.codeWithMe.model.f.c();
      Method valuesMethod = com.jetbrains.codeWithMe.model.f.d(5219308703311189696L, key);
      Object serviceValues;
      try {
        serviceValues = valuesMethod.invoke(services, valuesArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] iteratorArgs = com.jetbrains.codeWithMe.model.f.c();
      Method iteratorMethod = com.jetbrains.codeWithMe.model.f.d(5196215735268150492L, key);
      Iterator iterator;
      boolean enabled;
      try {
        iterator = (Iterator) iteratorMethod.invoke(serviceValues, iteratorArgs);
        enabled = flag;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object current;
      found: {
        fallback: {
          IllegalStateException failure;
          try {
            current = iterator;
            InvocationTargetException invocationFailure;
            if (keyLow >= 0) {
              if (!enabled) {
                break found;
              }
              Object[] hasNextArgs = com.jetbrains.codeWithMe.model.f.c();
              Method hasNext = com.jetbrains.codeWithMe.model.f.d(5196161234042779071L, key);
              Object target = current;
              try {
                current = hasNext.invoke(target, hasNextArgs);
              } catch (InvocationTargetException ex) {
                invocationFailure = ex;
                throw invocationFailure.getTargetException();
              }
            }
            boolean hasMore;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              hasMore = (Boolean) current;
            } catch (InvocationTargetException ex) {
              invocationFailure = ex;
              throw invocationFailure.getTargetException();
            }
            if (!hasMore) {
              break fallback;
            }
          } catch (IllegalStateException ex) {
            try {
              throw a(ex);
            } catch (IllegalStateException inner) {
              failure = inner;
              throw a(failure);
            }
          }
          try {
            Object[] nextArgs = com.jetbrains.codeWithMe.model.f.c();
            Method next = com.jetbrains.codeWithMe.model.f.d(5196035600920008664L, key);
            try {
              current = next.invoke(iterator, nextArgs);
              break found;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalStateException ex) {
            failure = ex;
          }
          throw a(failure);
        }
        // no registered service: use this instance's own session
        try {
          com.intellij.ide.w.C session = (com.intellij.ide.w.C) com.jetbrains.codeWithMe.model.f.c(5219393667891177052L,
              key).get(this);
          if (keyMiddle > 0 && session == null) {
            Object[] reportArgs = com.jetbrains.codeWithMe.model.f.a(3);
            Method report = com.jetbrains.codeWithMe.model.f.d(5219525938208445651L, key);
            try {
              report.invoke(null, reportArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          return session;
        } catch (IllegalStateException ex) {
          throw a(ex);
        }
      }
      p service = (p) current;
      try {
        Object[] sessionArgs = com.jetbrains.codeWithMe.model.f.a((char) sessionHigh, sessionMiddle, sessionLow);
        Method sessionMethod = com.jetbrains.codeWithMe.model.f.d(5191797080556699165L, key);
        com.intellij.ide.w.C session;
        try {
          session = (com.intellij.ide.w.C) sessionMethod.invoke(service, sessionArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (keyLow >= 0 && session == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.f.a(2);
          Method report = com.jetbrains.codeWithMe.model.f.d(5219525938208445651L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return session;
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public String P_8(long key) {
    try {
      long sessionKey = key ^ 0x511cfb8fb22bL;
      long ownerKey = key ^ 0x39fad7360bf9L;
      long nameKey = key ^ 0x1a58a5448275L;
      Object[] sessionArgs = com.jetbrains.codeWithMe.model.f.a(sessionKey);
      Method sessionMethod = com.jetbrains.codeWithMe.model.f.d(4040132437795947349L, key);
      Object session;
      try {
        session = sessionMethod.invoke(this, sessionArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] ownerArgs = com.jetbrains.codeWithMe.model.f.a(ownerKey);
      Method ownerMethod = com.jetbrains.codeWithMe.model.f.d(4040440693544463298L, key);
      Object owner;
      try {
        owner = ownerMethod.invoke(session, ownerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] nameArgs = com.jetbrains.codeWithMe.model.f.a(nameKey);
      Method nameMethod = com.jetbrains.codeWithMe.model.f.d(4060542668182477471L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(owner, nameArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return name + b(1527358710 + 349, -1527358710 - 593, (int) key);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public com.intellij.ide.w.S P_13(long key) {
    try {
      long handlerKey = key ^ 0L;
      boolean flag = p.O();
      Object services = com.jetbrains.codeWithMe.model.f.c(-8485200086173783566L, key).get(this);
      Object[] valuesArgs = com.jetbrains.codeWithMe.model.f.c();
      Method valuesMethod = com.jetbrains.codeWithMe.model.f.d(-8485094801240681328L, key);
      Object serviceValues;
      try {
        serviceValues = valuesMethod.invoke(services, valuesArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] iteratorArgs = com.jetbrains.codeWithMe.model.f.c();
      Method iteratorMethod = com.jetbrains.codeWithMe.model.f.d(-8481126882332717428L, key);
      Iterator iterator;
      boolean enabled;
      try {
        iterator = (Iterator) iteratorMethod.invoke(serviceValues, iteratorArgs);
        enabled = flag;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = com.jetbrains.codeWithMe.model.f.c();
        Method hasNext = com.jetbrains.codeWithMe.model.f.d(-8481351515863730193L, key);
        boolean hasMore;
        try {
          hasMore = (Boolean) hasNext.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object current = null;
        int state;
        if (hasMore) {
          Object[] nextArgs = com.jetbrains.codeWithMe.model.f.c();
          Method next = com.jetbrains.codeWithMe.model.f.d(-8481315494834465400L, key);
          try {
            current = next.invoke(iterator, nextArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          state = 0;
        } else {
          state = 1;
        }
        while (true) {
          com.intellij.ide.w.S handler;
          if (state == 0) {
            p service = (p) current;
            Object[] handlerArgs = com.jetbrains.codeWithMe.model.f.a(handlerKey);
            Method handlerMethod = com.jetbrains.codeWithMe.model.f.d(-8484883794502275078L, key);
            com.intellij.ide.w.S serviceHandler;
            try {
              serviceHandler = (com.intellij.ide.w.S) handlerMethod.invoke(service, handlerArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            IllegalStateException failure;
            try {
              handler = serviceHandler;
              boolean active = enabled;
              if (key >= 0L) {
                if (!active) {
                  return handler;
                }
                active = enabled;
              }
              if (!active) {
                return handler;
              }
            } catch (IllegalStateException ex) {
              try {
                throw a(ex);
              } catch (IllegalStateException inner) {
                failure = inner;
                throw a(failure);
              }
            }
            try {
              if (handler != null) {
                return serviceHandler;
              }
            } catch (IllegalStateException ex) {
              failure = ex;
              throw a(failure);
            }
            if (!enabled) {
              state = 1;
              continue;
            }
            break;
          }
          // no service supplied a handler: use this instance's own
          current = com.jetbrains.codeWithMe.model.f.c(-8484827422935586484L, key).get(this);
          if (key > 0L) {
            handler = (com.intellij.ide.w.S) current;
            return handler;
          }
          state = 0;
        }
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  @NotNull
  public Deferred P_14(long key) {
    try {
      long scopeKey = key ^ 0x60c0aa8e1ef0L;
      int scopeHigh = (int) (scopeKey >>> 48);
      int scopeMiddle = (int) (scopeKey << 16 >>> 32);
      int scopeLow = (int) (scopeKey << 48 >>> 48);
      try {
        // collects the completed result of every registered service
        Object[] asyncArgs = com.jetbrains.codeWithMe.model.f.a(GlobalScope.INSTANCE, (char) scopeHigh, scopeMiddle,
            (Supplier<List>) () -> {
          try {
            long innerKey = 48547962653986L;
            long deferredKey = innerKey ^ 0x6cc472aa1a79L;
            long awaitKey = innerKey ^ 0xe748a53d09aL;
            int awaitHigh = (int) (awaitKey >>> 48);
            int awaitMiddle = (int) (awaitKey << 16 >>> 32);
            int awaitLow = (int) (awaitKey << 48 >>> 48);
            boolean flag = p.O();
            SmartList list = new SmartList();
            Object services = com.jetbrains.codeWithMe.model.f.c(-8326957140508446788L, innerKey).get(this);
            Object[] valuesArgs = com.jetbrains.codeWithMe.model.f.c();
            Method valuesMethod = com.jetbrains.codeWithMe.model.f.d(-8326921683107507490L, innerKey);
            Object serviceValues;
            try {
              serviceValues = valuesMethod.invoke(services, valuesArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] iteratorArgs = com.jetbrains.codeWithMe.model.f.c();
            Method iteratorMethod = com.jetbrains.codeWithMe.model.f.d(-8357893751609046846L, innerKey);
            Iterator iterator;
            boolean enabled;
            try {
              iterator = (Iterator) iteratorMethod.invoke(serviceValues, iteratorArgs);
              enabled = flag;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            SmartList result;
            while (true) {
              Object[] hasNextArgs = com.jetbrains.codeWithMe.model.f.c();
              Method hasNext = com.jetbrains.codeWithMe.model.f.d(-8358091189344226911L, innerKey);
              boolean hasMore;
              try {
                hasMore = (Boolean) hasNext.invoke(iterator, hasNextArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (!hasMore) {
                break;
              }
              Object[] nextArgs = com.jetbrains.codeWithMe.model.f.c();
              Method next = com.jetbrains.codeWithMe.model.f.d(-8358004032743664698L, innerKey);
              Object current;
              try {
                current = next.invoke(iterator, nextArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              p service = (p) current;
              Object[] deferredArgs = com.jetbrains.codeWithMe.model.f.a(deferredKey);
              Method deferredMethod = com.jetbrains.codeWithMe.model.f.d(-8329795354861088971L, innerKey);
              Deferred serviceDeferred;
              try {
                serviceDeferred = (Deferred) deferredMethod.invoke(service, deferredArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              try {
                Object[] awaitArgs = com.jetbrains.codeWithMe.model.f.a((char) awaitHigh, awaitMiddle, awaitLow, serviceDeferred);
                Method await = com.jetbrains.codeWithMe.model.f.d(-8329541330347967845L, innerKey);
                try {
                  await.invoke(null, awaitArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                result = list;
                if (!enabled) {
                  return result;
                }
                Object[] addArgs = com.jetbrains.codeWithMe.model.f.a(serviceDeferred.getCompleted());
                Method add = com.jetbrains.codeWithMe.model.f.d(-8344006076521811397L, innerKey);
                SmartList target = result;
                try {
                  add.invoke(target, addArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (enabled) {
                  continue;
                }
              } catch (IllegalStateException ex) {
                throw a(ex);
              }
              break;
            }
            result = list;
            return result;
          } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
          }
        }, scopeLow);
        Method async = com.jetbrains.codeWithMe.model.f.d(-7633952120776885261L, key);
        Deferred deferred;
        try {
          deferred = (Deferred) async.invoke(null, asyncArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (key >= 0L && deferred == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.f.a(4);
          Method report = com.jetbrains.codeWithMe.model.f.d(-7635722671054468428L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return deferred;
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public static void P(Future future, @NotNull com.intellij.ide.w.Y.v callback, char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      try {
        if (callback == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.f.a(5);
          Method report = com.jetbrains.codeWithMe.model.f.d(6236183401362164279L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
      SwingUtilities.invokeLater(new M(future, callback));
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Builds and throws a not-null violation: slots 1 and 5 are parameters (IllegalArgumentException),
   * the others are return values (IllegalStateException).
   */
  private static void w(int slot) {
    long key = 133545369914258L;
    boolean flag = p.f();
    String format;
    formatChosen: {
      try {
        switch (slot) {
          case 1:
          case 5:
            break;
          default:
            format = b(-1951763370 - 8146, -1951763370 - 8425, (int) key);
            break formatChosen;
        }
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
      format = b(-1951763370 - 8145, 1951763370 + 20746, (int) key);
    }
    int size;
    sizeChosen: {
      IllegalStateException failure;
      try {
        size = slot;
        if (flag) {
          break sizeChosen;
        }
        switch (size) {
          case 1:
          case 5:
            size = 3;
            break sizeChosen;
          default:
            break;
        }
      } catch (IllegalStateException ex) {
        try {
          throw a(ex);
        } catch (IllegalStateException inner) {
          failure = inner;
          throw a(failure);
        }
      }
      try {
        size = 2;
        break sizeChosen;
      } catch (IllegalStateException ex) {
        failure = ex;
      }
      throw a(failure);
    }
    Object[] arguments;
    firstArgument: {
      IllegalStateException failure;
      parameterSlot: {
        IllegalStateException firstFailure;
        firstFailed: {
          try {
            arguments = new Object[size];
            if (flag) {
              break firstArgument;
            }
            switch (slot) {
              case 1:
              case 5:
                break parameterSlot;
              default:
                break;
            }
          } catch (IllegalStateException ex) {
            try {
              throw a(ex);
            } catch (IllegalStateException inner) {
              firstFailure = inner;
              break firstFailed;
            }
          }
          try {
            try {
              arguments[0] = b(-1951763370 - 8148, 1951763370 + 21316, (int) key);
              if (flag) {
                break parameterSlot;
              }
              break firstArgument;
            } catch (IllegalStateException ex) {
              firstFailure = ex;
            }
          } catch (IllegalStateException ex) {
            failure = ex;
            throw a(failure);
          }
        }
        try {
          throw a(firstFailure);
        } catch (IllegalStateException ex) {
          failure = ex;
          throw a(failure);
        }
      }
      try {
        arguments[0] = b(-1951763370 - 8147, 1951763370 + 14382, (int) key);
        break firstArgument;
      } catch (IllegalStateException ex) {
        failure = ex;
      }
      throw a(failure);
    }
    secondArgument: {
      IllegalStateException failure;
      fourthSlot: {
        IllegalStateException secondFailure;
        secondFailed: {
          middleSlots: {
            IllegalStateException innerFailure;
            innerFailed: {
              try {
                switch (slot) {
                  case 1:
                  case 5:
                    break;
                  case 2:
                  case 3:
                    break middleSlots;
                  case 4:
                    break fourthSlot;
                  default:
                    arguments[1] = b(-1951763370 - 8150, 1951763370 + 21071, (int) key);
                    if (flag) {
                      break;
                    }
                    break secondArgument;
                }
              } catch (IllegalStateException ex) {
                try {
                  throw a(ex);
                } catch (IllegalStateException inner) {
                  innerFailure = inner;
                  break innerFailed;
                }
              }
              try {
                try {
                  arguments[1] = b(-1951763370 - 8149, 1951763370 + 25604, (int) key);
                  if (flag) {
                    break middleSlots;
                  }
                  break secondArgument;
                } catch (IllegalStateException ex) {
                  innerFailure = ex;
                }
              } catch (IllegalStateException ex) {
                secondFailure = ex;
                break secondFailed;
              }
            }
            try {
              throw a(innerFailure);
            } catch (IllegalStateException ex) {
              secondFailure = ex;
              break secondFailed;
            }
          }
          try {
            try {
              arguments[1] = b(-1951763370 - 8136, 1951763370 + 1770, (int) key);
              if (flag) {
                break fourthSlot;
              }
              break secondArgument;
            } catch (IllegalStateException ex) {
              secondFailure = ex;
            }
          } catch (IllegalStateException ex) {
            failure = ex;
            throw a(failure);
          }
        }
        try {
          throw a(secondFailure);
        } catch (IllegalStateException ex) {
          failure = ex;
          throw a(failure);
        }
      }
      try {
        arguments[1] = b(-1951763370 - 8135, -1951763370 - 27373, (int) key);
        break secondArgument;
      } catch (IllegalStateException ex) {
        failure = ex;
      }
      throw a(failure);
    }
    thirdArgument: {
      IllegalStateException failure;
      fifthSlot: {
        IllegalStateException thirdFailure;
        thirdFailed: {
          try {
            switch (slot) {
              case 1:
                break;
              case 5:
                break fifthSlot;
              default:
                if (flag) {
                  break;
                }
                break thirdArgument;
            }
          } catch (IllegalStateException ex) {
            try {
              throw a(ex);
            } catch (IllegalStateException inner) {
              thirdFailure = inner;
              break thirdFailed;
            }
          }
          try {
            try {
              arguments[2] = b(-1951763370 - 8138, -1951763370 - 16678, (int) key);
              if (flag) {
                break fifthSlot;
              }
              break thirdArgument;
            } catch (IllegalStateException ex) {
              thirdFailure = ex;
            }
          } catch (IllegalStateException ex) {
            failure = ex;
            throw a(failure);
          }
        }
        try {
          throw a(thirdFailure);
        } catch (IllegalStateException ex) {
          failure = ex;
          throw a(failure);
        }
      }
      try {
        arguments[2] = b(-1951763370 - 8137, 1951763370 + 5238, (int) key);
        break thirdArgument;
      } catch (IllegalStateException ex) {
        failure = ex;
      }
      throw a(failure);
    }
    RuntimeException thrown;
    exceptionBuilt: {
      String message;
      try {
        message = String.format(format, arguments);
        switch (slot) {
          case 1:
          case 5:
            break;
          default:
            thrown = new IllegalStateException(message);
            break exceptionBuilt;
        }
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
      thrown = new IllegalArgumentException(message);
    }
    throw thrown;
  }

  private static IllegalStateException a(IllegalStateException exception) {
    return exception;
  }

  // decrypts entry of the string table on first use and caches it
  private static String b(int first, int second, int seed) {
    int index = (first ^ seed ^ 0xffff9f14) & 0xffff;
    if (e[index] == null) {
      char[] chars = a[index].toCharArray();
      int salt;
      switch (chars[0] & 0xff) {
        case 0:
          salt = 141;
          break;
        case 1:
          salt = 38;
          break;
        case 2:
          salt = 219;
          break;
        case 3:
          salt = 138;
          break;
        case 4:
          salt = 115;
          break;
        case 5:
          salt = 192;
          break;
        case 6:
          salt = 82;
          break;
        case 7:
          salt = 241;
          break;
        case 8:
          salt = 145;
          break;
        case 9:
          salt = 44;
          break;
        case 10:
          salt = 95;
          break;
        case 11:
          salt = 154;
          break;
        case 12:
          salt = 199;
          break;
        case 13:
          salt = 148;
          break;
        case 14:
          salt = 4;
          break;
        case 15:
          salt = 140;
          break;
        case 16:
          salt = 218;
          break;
        case 17:
          salt = 151;
          break;
        case 18:
          salt = 246;
          break;
        case 19:
          salt = 139;
          break;
        case 20:
          salt = 114;
          break;
        case 21:
          salt = 251;
          break;
        case 22:
          salt = 101;
          break;
        case 23:
          salt = 164;
          break;
        case 24:
          salt = 85;
          break;
        case 25:
          salt = 107;
          break;
        case 26:
          salt = 181;
          break;
        case 27:
          salt = 63;
          break;
        case 28:
          salt = 109;
          break;
        case 29:
          salt = 247;
          break;
        case 30:
          salt = 174;
          break;
        case 31:
          salt = 28;
          break;
        case 32:
          salt = 105;
          break;
        case 33:
          salt = 102;
          break;
        case 34:
          salt = 90;
          break;
        case 35:
          salt = 209;
          break;
        case 36:
          salt = 100;
          break;
        case 37:
          salt = 232;
          break;
        case 38:
          salt = 147;
          break;
        case 39:
          salt = 223;
          break;
        case 40:
          salt = 40;
          break;
        case 41:
          salt = 134;
          break;
        case 42:
          salt = 255;
          break;
        case 43:
          salt = 47;
          break;
        case 44:
          salt = 162;
          break;
        case 45:
          salt = 113;
          break;
        case 46:
          salt = 171;
          break;
        case 47:
          salt = 213;
          break;
        case 48:
          salt = 13;
          break;
        case 49:
          salt = 130;
          break;
        case 50:
          salt = 152;
          break;
        case 51:
          salt = 205;
          break;
        case 52:
          salt = 176;
          break;
        case 53:
          salt = 248;
          break;
        case 54:
          salt = 254;
          break;
        case 55:
          salt = 18;
          break;
        case 56:
          salt = 29;
          break;
        case 57:
          salt = 8;
          break;
        case 58:
          salt = 224;
          break;
        case 59:
          salt = 214;
          break;
        case 60:
          salt = 39;
          break;
        case 61:
          salt = 127;
          break;
        case 62:
          salt = 77;
          break;
        case 63:
          salt = 81;
          break;
        case 64:
          salt = 118;
          break;
        case 65:
          salt = 124;
          break;
        case 66:
          salt = 70;
          break;
        case 67:
          salt = 79;
          break;
        case 68:
          salt = 56;
          break;
        case 69:
          salt = 178;
          break;
        case 70:
          salt = 3;
          break;
        case 71:
          salt = 73;
          break;
        case 72:
          salt = 172;
          break;
        case 73:
          salt = 48;
          break;
        case 74:
          salt = 89;
          break;
        case 75:
          salt = 22;
          break;
        case 76:
          salt = 121;
          break;
        case 77:
          salt = 149;
          break;
        case 78:
          salt = 103;
          break;
        case 79:
          salt = 189;
          break;
        case 80:
          salt = 227;
          break;
        case 81:
          salt = 71;
          break;
        case 82:
          salt = 11;
          break;
        case 83:
          salt = 133;
          break;
        case 84:
          salt = 53;
          break;
        case 85:
          salt = 50;
          break;
        case 86:
          salt = 31;
          break;
        case 87:
          salt = 211;
          break;
        case 88:
          salt = 26;
          break;
        case 89:
          salt = 156;
          break;
        case 90:
          salt = 126;
          break;
        case 91:
          salt = 96;
          break;
        case 92:
          salt = 24;
          break;
        case 93:
          salt = 239;
          break;
        case 94:
          salt = 15;
          break;
        case 95:
          salt = 237;
          break;
        case 96:
          salt = 78;
          break;
        case 97:
          salt = 83;
          break;
        case 98:
          salt = 159;
          break;
        case 99:
          salt = 72;
          break;
        case 100:
          salt = 187;
          break;
        case 101:
          salt = 225;
          break;
        case 102:
          salt = 217;
          break;
        case 103:
          salt = 169;
          break;
        case 104:
          salt = 112;
          break;
        case 105:
          salt = 120;
          break;
        case 106:
          salt = 215;
          break;
        case 107:
          salt = 33;
          break;
        case 108:
          salt = 25;
          break;
        case 109:
          salt = 106;
          break;
        case 110:
          salt = 14;
          break;
        case 111:
          salt = 175;
          break;
        case 112:
          salt = 21;
          break;
        case 113:
          salt = 212;
          break;
        case 114:
          salt = 150;
          break;
        case 115:
          salt = 65;
          break;
        case 116:
          salt = 34;
          break;
        case 117:
          salt = 142;
          break;
        case 118:
          salt = 17;
          break;
        case 119:
          salt = 60;
          break;
        case 120:
          salt = 75;
          break;
        case 121:
          salt = 166;
          break;
        case 122:
          salt = 200;
          break;
        case 123:
          salt = 163;
          break;
        case 124:
          salt = 27;
          break;
        case 125:
          salt = 2;
          break;
        case 126:
          salt = 62;
          break;
        case 127:
          salt = 23;
          break;
        case 128:
          salt = 131;
          break;
        case 129:
          salt = 123;
          break;
        case 130:
          salt = 204;
          break;
        case 131:
          salt = 0;
          break;
        case 132:
          salt = 32;
          break;
        case 133:
          salt = 240;
          break;
        case 134:
          salt = 236;
          break;
        case 135:
          salt = 210;
          break;
        case 136:
          salt = 36;
          break;
        case 137:
          salt = 7;
          break;
        case 138:
          salt = 12;
          break;
        case 139:
          salt = 41;
          break;
        case 140:
          salt = 94;
          break;
        case 141:
          salt = 165;
          break;
        case 142:
          salt = 160;
          break;
        case 143:
          salt = 42;
          break;
        case 144:
          salt = 186;
          break;
        case 145:
          salt = 9;
          break;
        case 146:
          salt = 91;
          break;
        case 147:
          salt = 37;
          break;
        case 148:
          salt = 51;
          break;
        case 149:
          salt = 87;
          break;
        case 150:
          salt = 144;
          break;
        case 151:
          salt = 64;
          break;
        case 152:
          salt = 183;
          break;
        case 153:
          salt = 69;
          break;
        case 154:
          salt = 143;
          break;
        case 155:
          salt = 93;
          break;
        case 156:
          salt = 43;
          break;
        case 157:
          salt = 190;
          break;
        case 158:
          salt = 191;
          break;
        case 159:
          salt = 30;
          break;
        case 160:
          salt = 68;
          break;
        case 161:
          salt = 67;
          break;
        case 162:
          salt = 110;
          break;
        case 163:
          salt = 196;
          break;
        case 164:
          salt = 132;
          break;
        case 165:
          salt = 45;
          break;
        case 166:
          salt = 220;
          break;
        case 167:
          salt = 20;
          break;
        case 168:
          salt = 49;
          break;
        case 169:
          salt = 242;
          break;
        case 170:
          salt = 207;
          break;
        case 171:
          salt = 158;
          break;
        case 172:
          salt = 203;
          break;
        case 173:
          salt = 252;
          break;
        case 174:
          salt = 216;
          break;
        case 175:
          salt = 202;
          break;
        case 176:
          salt = 55;
          break;
        case 177:
          salt = 250;
          break;
        case 178:
          salt = 188;
          break;
        case 179:
          salt = 198;
          break;
        case 180:
          salt = 153;
          break;
        case 181:
          salt = 59;
          break;
        case 182:
          salt = 128;
          break;
        case 183:
          salt = 76;
          break;
        case 184:
          salt = 16;
          break;
        case 185:
          salt = 249;
          break;
        case 186:
          salt = 185;
          break;
        case 187:
          salt = 99;
          break;
        case 188:
          salt = 157;
          break;
        case 189:
          salt = 221;
          break;
        case 190:
          salt = 46;
          break;
        case 191:
          salt = 6;
          break;
        case 192:
          salt = 230;
          break;
        case 193:
          salt = 92;
          break;
        case 194:
          salt = 182;
          break;
        case 195:
          salt = 226;
          break;
        case 196:
          salt = 54;
          break;
        case 197:
          salt = 201;
          break;
        case 198:
          salt = 117;
          break;
        case 199:
          salt = 135;
          break;
        case 200:
          salt = 116;
          break;
        case 201:
          salt = 238;
          break;
        case 202:
          salt = 98;
          break;
        case 203:
          salt = 52;
          break;
        case 204:
          salt = 170;
          break;
        case 205:
          salt = 195;
          break;
        case 206:
          salt = 228;
          break;
        case 207:
          salt = 244;
          break;
        case 208:
          salt = 146;
          break;
        case 209:
          salt = 167;
          break;
        case 210:
          salt = 104;
          break;
        case 211:
          salt = 97;
          break;
        case 212:
          salt = 168;
          break;
        case 213:
          salt = 5;
          break;
        case 214:
          salt = 10;
          break;
        case 215:
          salt = 234;
          break;
        case 216:
          salt = 173;
          break;
        case 217:
          salt = 84;
          break;
        case 218:
          salt = 111;
          break;
        case 219:
          salt = 161;
          break;
        case 220:
          salt = 129;
          break;
        case 221:
          salt = 231;
          break;
        case 222:
          salt = 19;
          break;
        case 223:
          salt = 136;
          break;
        case 224:
          salt = 180;
          break;
        case 225:
          salt = 58;
          break;
        case 226:
          salt = 233;
          break;
        case 227:
          salt = 122;
          break;
        case 228:
          salt = 208;
          break;
        case 229:
          salt = 194;
          break;
        case 230:
          salt = 229;
          break;
        case 231:
          salt = 155;
          break;
        case 232:
          salt = 245;
          break;
        case 233:
          salt = 119;
          break;
        case 234:
          salt = 108;
          break;
        case 235:
          salt = 253;
          break;
        case 236:
          salt = 243;
          break;
        case 237:
          salt = 80;
          break;
        case 238:
          salt = 88;
          break;
        case 239:
          salt = 86;
          break;
        case 240:
          salt = 177;
          break;
        case 241:
          salt = 35;
          break;
        case 242:
          salt = 61;
          break;
        case 243:
          salt = 57;
          break;
        case 244:
          salt = 235;
          break;
        case 245:
          salt = 197;
          break;
        case 246:
          salt = 137;
          break;
        case 247:
          salt = 179;
          break;
        case 248:
          salt = 222;
          break;
        case 249:
          salt = 1;
          break;
        case 250:
          salt = 206;
          break;
        case 251:
          salt = 125;
          break;
        case 252:
          salt = 193;
          break;
        case 253:
          salt = 184;
          break;
        case 254:
          salt = 66;
          break;
        default:
          salt = 74;
          break;
      }
      int offset = salt;
      int mixed;
      int evenKey = ((mixed = second ^ seed) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int target = position;
        char current = chars[target];
        if (parity == 0) {
          chars[target] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[target] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      e[index] = new String(chars).intern();
    }
    return e[index];
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
