package com.intellij.ide.p.K;

import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Nq {
  @NotNull
  private final com.intellij.ide.p.r N;
  @NotNull
  private final Collection<com.intellij.ide.p.q<?>> b;
  @Nullable
  private volatile com.intellij.ide.p.q<?> p;
  final bb this$0;

  Nq(@NotNull bb parseState1, byte tag, long key, com.intellij.ide.p.r listener) {
    this(parseState1, keyOf(tag, key) ^ 0x267f33bafc2dL, requireListener(listener), List.of(
      new g(listener, keyOf(tag, key) ^ 0x7687908db8e1L, parseState1),
      new v(parseState1, keyOf(tag, key) ^ 0x7eb1ff20f95L, listener),
      new z(keyOf(tag, key) ^ 0x2a36c84272e3L, listener, parseState1),
      new R(listener, keyOf(tag, key) ^ 0x30741e7ed4f4L)));
  }

  private static long keyOf(byte tag, long key) {
    return (long)tag << 56 | key << 8 >>> 8;
  }

  private static com.intellij.ide.p.r requireListener(com.intellij.ide.p.r listener) {
    if (listener == null) p(0);
    return listener;
  }

  protected Nq(@NotNull bb parseState1, @NotNull long key, @NotNull com.intellij.ide.p.r listener, Collection collection) {
    try {
      long keyA = key ^ 0x6bcf0b64edd9L;
      long keyB = key ^ 0x57195084497cL;
      long keyC = key ^ 0x10f21483295fL;
      long keyD = key ^ 0x2ea92dc45ec5L;
      int[] skipCheck = bb.N_3();
      if (listener == null) p(1);
      if (collection == null) p(2);
      this.this$0 = parseState1;
      N = listener;
      Object[] target = st.a(keyA);
      Object skipResult = st.d(3287836593915000497L, key).invoke(listener, target);
      Object[] target2 = st.a(keyB);
      boolean skipped = (Boolean)st.d(3343516084426576239L, key).invoke(skipResult, target2);
      if (skipCheck == null) {
        if (!skipped) {
          Object[] targetA = st.d();
          Object stream = st.d(3342076866242854989L, key).invoke(collection, targetA);
          Object[] targetB = st.a((Predicate<com.intellij.ide.p.q>) Nq::p);
          Object filtered = st.d(3341982915005975423L, key).invoke(stream, targetB);
          Object[] targetC = st.d();
          collection = (List)st.d(3342169148917714485L, key).invoke(filtered, targetC);
        }
        Object[] target3 = st.a(keyA);
        skipResult = st.d(3287836593915000497L, key).invoke(listener, target3);
        target2 = st.a(keyC);
        skipped = (Boolean)st.d(3342157072241655512L, key).invoke(skipResult, target2);
      }
      if (!skipped) {
        Object[] targetA = st.d();
        Object stream = st.d(3342076866242854989L, key).invoke(collection, targetA);
        Object[] targetB = st.a((Predicate<com.intellij.ide.p.q>) Nq::b);
        Object filtered = st.d(3341982915005975423L, key).invoke(stream, targetB);
        Object[] targetC = st.d();
        collection = (List)st.d(3342169148917714485L, key).invoke(filtered, targetC);
      }
      try {
        Object[] target4 = st.a(keyA);
        Object skipResult2 = st.d(3287836593915000497L, key).invoke(listener, target4);
        Object[] targetD = st.a(skipResult2, keyD);
        boolean isEnabled = (Boolean)st.d(3341745201991727530L, key).invoke(null, targetD);
        if (isEnabled) {
          Object[] targetE = st.d();
          collection = (List)st.d(3282587278366655684L, key).invoke(null, targetE);
        }
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
      this.b = collection;
    } catch (InvocationTargetException ex) {
      throw rethrow$(ex.getTargetException());
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @NotNull
  public com.intellij.ide.p.A p(long key) {
    try {
      long adjustKey = key ^ 0x64c2032e9a05L;
      try {
        Object target = st.c(6466099089607030717L, key).get(this);
        Object[] contextObj = st.a(adjustKey);
        com.intellij.ide.p.A resultObj = (com.intellij.ide.p.A)st.d(6520283153437753709L, key).invoke(target, contextObj);
        if (key > 0L && resultObj == null) {
          Object[] reportArgs = st.a(3);
          st.d(6465996970846550727L, key).invoke(null, reportArgs);
        }
        return resultObj;
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    } catch (InvocationTargetException ex) {
      throw rethrow$(ex.getTargetException());
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @NotNull
  public String p_3(long key) {
    try {
      long adjustKey = key ^ 0x26439472b0L;
      long obfuscatedValue = key ^ 0x63fdb1c72b21L;
      int constantValue = (int)(obfuscatedValue >>> 56);
      long constantValueAdjusted = obfuscatedValue << 8 >>> 8;
      try {
        Object[] contextObj = st.a(adjustKey);
        Object resultObj = st.d(2937980496489264857L, key).invoke(this, contextObj);
        Object[] argObj = st.a((byte)constantValue, constantValueAdjusted);
        String titleObj = (String)st.d(2937748987190225834L, key).invoke(resultObj, argObj);
        if (key > 0L && titleObj == null) {
          Object[] reportArgs = st.a(4);
          st.d(3101807904238012535L, key).invoke(null, reportArgs);
        }
        return titleObj;
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    } catch (InvocationTargetException ex) {
      throw rethrow$(ex.getTargetException());
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @NotNull
  public String b() {
    try {
      long adjustKey = 18926748605308L ^ 0x43707980c08dL;
      long obfuscatedValue = 18926748605308L ^ 0x25be151bf6b9L;
      try {
        Object[] contextObj = st.a(adjustKey);
        Object resultObj = st.d(-7279911686930168604L, 18926748605308L).invoke(this, contextObj);
        Object[] argObj = st.a(obfuscatedValue);
        String idObj = (String)st.d(-7281880682624289646L, 18926748605308L).invoke(resultObj, argObj);
        if (idObj == null) {
          Object[] reportArgs = st.a(5);
          st.d(-7406567005105440182L, 18926748605308L).invoke(null, reportArgs);
        }
        return idObj;
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    } catch (InvocationTargetException ex) {
      throw rethrow$(ex.getTargetException());
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @NotNull
  public Date p_4(long key) {
    try {
      long adjustKey = key ^ 0x2f4412ff53fbL;
      long obfuscatedValue = key ^ 0x159fb9e7f68dL;
      try {
        Object[] contextObj = st.a(adjustKey);
        Object resultObj = st.d(911579025506290508L, key).invoke(this, contextObj);
        Object[] argObj = st.a(obfuscatedValue);
        Date timestampObj = (Date)st.d(1083088321053601971L, key).invoke(resultObj, argObj);
        if (key >= 0L && timestampObj == null) {
          Object[] reportArgs = st.a(6);
          st.d(1102191150923459639L, key).invoke(null, reportArgs);
        }
        return timestampObj;
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    } catch (InvocationTargetException ex) {
      throw rethrow$(ex.getTargetException());
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @NotNull
  public com.intellij.ide.p.r p_5(long key) {
    try {
      try {
        com.intellij.ide.p.r listener = (com.intellij.ide.p.r)st.c(6680823310058517174L, key).get(this);
        if (key >= 0L && listener == null) {
          Object[] reportArgs = st.a(7);
          st.d(6679095838249091020L, key).invoke(null, reportArgs);
        }
        return listener;
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    } catch (InvocationTargetException ex) {
      throw rethrow$(ex.getTargetException());
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @Nullable
  public com.intellij.p.s.N p_6(long key) {
    try {
      long obfuscatedValue = key ^ 0x521c5daf9c42L;
      int constantValue = (int)(obfuscatedValue >>> 56);
      long constantValueAdjusted = obfuscatedValue << 8 >>> 8;
      int[] skipCheck = bb.N_3();
      Object[] argObj = st.a((byte)constantValue, constantValueAdjusted);
      com.intellij.ide.p.q handler = (com.intellij.ide.p.q)st.d(-1304442365633880667L, key).invoke(this, argObj);
      Object resultObj = handler;
      if (key >= 0L) {
        if (skipCheck == null && resultObj == null)
          return null;
        Object[] noArgs = st.d();
        resultObj = st.d(-1312508808021343879L, key).invoke(resultObj, noArgs);
      }
      return (com.intellij.p.s.N)resultObj;
    } catch (InvocationTargetException ex) {
      throw rethrow$(ex.getTargetException());
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @Nullable
  public com.intellij.ide.p.q p(byte tag, long key) {
    try {
      return (com.intellij.ide.p.q)st.c(8236199609121010474L, (long)tag << 56 | key << 8 >>> 8).get(this);
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  public void p(@Nullable long key, @Nullable com.intellij.ide.p.q handle, boolean flag) {
    try {
      long adjustKey = key ^ 0x27ba30afcfc5L;
      long obfuscatedValue = key ^ 0x7757851581f9L;
      int constantValue = (int)(obfuscatedValue >>> 56);
      long constantValueAdjusted = obfuscatedValue << 8 >>> 8;
      long keyB = key ^ 0x353481f228deL;
      long obfuscatedValueB = key ^ 0x379f506c4464L;
      int constantValueB = (int)(obfuscatedValueB >>> 56);
      long constantValueAdjustedB = obfuscatedValueB << 8 >>> 8;
      long keyC = key ^ 0x11e8a9ced993L;
      long obfuscatedValueC = key ^ 0x3e283b55977bL;
      int constantValueC = (int)(obfuscatedValueC >>> 56);
      long constantValueAdjustedC = obfuscatedValueC << 8 >>> 8;
      long obfuscatedValueD = key ^ 0x3e283b55977bL;
      int constantValueD = (int)(obfuscatedValueD >>> 56);
      long constantValueAdjustedD = obfuscatedValueD << 8 >>> 8;
      com.intellij.ide.p.q componentHandle = (com.intellij.ide.p.q)st.c(8171131572268920835L, key).get(this);
      int[] skipCheck = bb.N_3();
      st.c(8171131572268920835L, key).set(this, handle);
      boolean isSubscription = flag;
      if (skipCheck == null && isSubscription) {
        if (key <= 0L)
          return;
        isSubscription = handle instanceof com.intellij.ide.p.a;
      }
      if (isSubscription) {
        Object[] noArgs = st.d();
        Method rootMethod = st.d(8260218654997716498L, key);
        com.intellij.p.s.N rootNode;
        try {
          rootNode = (com.intellij.p.s.N)rootMethod.invoke(handle, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          com.intellij.ide.p.a subscriptionHandle = (com.intellij.ide.p.a)handle;
          Object[] targetObj = st.a(adjustKey, rootNode);
          Method subscribeMethod = st.d(8170748775904799476L, key);
          try {
            subscribeMethod.invoke(subscriptionHandle, targetObj);
          } catch (InvocationTargetException e) {
            // unwrapped here so that the handler below receives the original failure
            throw e.getTargetException();
          }
        } catch (pU storeEx) {
          Logger logger = (Logger)st.c(8267462315784744439L, key).get(null);
          String message = (skipCheck != null) ? storeEx.getMessage() : (
            (storeEx.getMessage() != null) ? storeEx.getMessage() :
              a(-1112653230 + -(char) -20576, -1112653230 + -(char) -19095, (int)key));
          logger.error(a(-1112653230 + -(char) -20577, 1112653230 + (char) -19611, (int)key) + message, storeEx);
          Object targetObj2 = st.c(8170715771597718762L, key).get(this);
          Object[] targetObj3 = st.a((byte)constantValue, constantValueAdjusted);
          Method notifierMethod = st.d(8265473171297140726L, key);
          Object notifier;
          try {
            notifier = notifierMethod.invoke(targetObj2, targetObj3);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] ownerArgs = st.a(keyB);
          Method ownerMethod = st.d(8262971310777494711L, key);
          Object owner;
          try {
            owner = ownerMethod.invoke(this, ownerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] reportArgs = st.a(owner, (byte)constantValueB, constantValueAdjustedB, storeEx);
          Method reportMethod = st.d(8170907571100249419L, key);
          try {
            reportMethod.invoke(notifier, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      if (key > 0L && skipCheck == null && componentHandle == handle)
        return;
      boolean matches = componentHandle instanceof u;
      if (key >= 0L && skipCheck == null) {
        if (matches) {
          u sessionHandler = (u)componentHandle;
          Object[] sessionArgs = st.a(keyC);
          Method sessionMethod = st.d(8146331195490952313L, key);
          try {
            sessionMethod.invoke(sessionHandler, sessionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        matches = componentHandle instanceof z;
      }
      if (key > 0L && skipCheck == null) {
        if (matches) {
          z placeholder = (z)componentHandle;
          Object[] placeholderArgs = st.a((byte)constantValueC, null, constantValueAdjustedC);
          Method placeholderMethod = st.d(8256564902219757708L, key);
          try {
            placeholderMethod.invoke(placeholder, placeholderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        matches = componentHandle instanceof v;
      }
      if (skipCheck == null) {
        if (matches) {
          v resolver = (v)componentHandle;
          Object[] resolverArgs = st.a((byte)constantValueD, null, constantValueAdjustedD);
          Method resolverMethod = st.d(8253378877258630884L, key);
          try {
            resolverMethod.invoke(resolver, resolverArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        if (key < 0L)
          return;
        matches = componentHandle instanceof R;
      }
      if (!matches)
        return;
      R reportHandler = (R)componentHandle;
      Object[] reportHandlerArgs = st.a((byte)constantValueD, null, constantValueAdjustedD);
      Method reportHandlerMethod = st.d(8253378877258630884L, key);
      try {
        reportHandlerMethod.invoke(reportHandler, reportHandlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @NotNull
  public Collection p_7(byte tag, long key) {
    try {
      long obfuscatedValue = (long)tag << 56 | key << 8 >>> 8;
      Collection handlerCollection = (Collection)st.c(872465238754002853L, obfuscatedValue).get(this);
      if (handlerCollection == null) {
        Object[] reportArgs = st.a(8);
        st.d(872758858009882464L, obfuscatedValue).invoke(null, reportArgs);
      }
      return handlerCollection;
    } catch (InvocationTargetException ex) {
      throw rethrow$(ex.getTargetException());
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  public com.intellij.ide.p.q p(byte tag, long key, Class type) {
    try {
      long obfuscatedValue = (long)tag << 56 | key << 8 >>> 8;
      long obfuscatedValueC = obfuscatedValue ^ 0x4f90a09d9e67L;
      int constantValueC = (int)(obfuscatedValueC >>> 56);
      long constantValueAdjustedC = obfuscatedValueC << 8 >>> 8;
      int[] skipCheck = bb.N_3();
      Object[] targetObj = st.a((byte)constantValueC, constantValueAdjustedC);
      Object handlers = st.d(-7953049294925997502L, obfuscatedValue).invoke(this, targetObj);
      Object[] iteratorArgs = st.d();
      Iterator handlerIterator = (Iterator)st.d(-7947887068762387285L, obfuscatedValue).invoke(handlers, iteratorArgs);
      Object found;
      while (true) {
        Object[] hasNextArgs = st.d();
        boolean hasNext = (Boolean)st.d(-7972595439221879886L, obfuscatedValue).invoke(handlerIterator, hasNextArgs);
        if (!hasNext)
          return null;
        Object[] nextArgs = st.d();
        com.intellij.ide.p.q handler = (com.intellij.ide.p.q)st.d(-7972938862517745484L, obfuscatedValue).invoke(handlerIterator, nextArgs);

        try {
          found = type;
          if (tag < 0)
            break;
          if (skipCheck == null && !type.isAssignableFrom(handler.getClass()))
            continue;
        } catch (IllegalArgumentException ex) {
          throw a(ex);
        }
        found = type.cast(handler);
        break;
      }
      return (com.intellij.ide.p.q)found;
    } catch (InvocationTargetException ex) {
      throw rethrow$(ex.getTargetException());
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  private static boolean b(com.intellij.ide.p.q handle) {
    long keyB = 25943501465605L;
    int[] skipCheck = bb.N_3();
    boolean matches = handle instanceof v;
    if (skipCheck == null)
      matches = !matches;
    return matches;
  }

  private static boolean p(com.intellij.ide.p.q handle) {
    long keyC = 106860011283574L;
    int[] skipCheck = bb.N_3();
    boolean matches = handle instanceof g;
    if (skipCheck == null)
      matches = !matches;
    return matches;
  }

  private static void p(int i) {
    long key = 32295200380747L;
    int[] skipCheck = bb.N_3();
    String targetStr = (i < 3 || i > 8) ?
      a(-1341239310 + -(char) -26338, 1341239310 + (char) -32071, (int)key) :
      a(-1341239310 + -(char) -26339, 1341239310 + (char) -14132, (int)key);
    int paramCount = (skipCheck != null) ? i : ((i < 3 || i > 8) ? 3 : 2);
    Object[] params = new Object[paramCount];
    if (skipCheck == null) {
      switch (i) {
        case 2:
          params[0] = a(-1341239310 + -(char) -26337, 1341239310 + (char) -13988, (int)key);
          break;
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          params[0] = a(-1341239310 + -(char) -26334, 1341239310 + (char) -12638, (int)key);
          break;
        default:
          params[0] = a(-1341239310 + -(char) -26336, 1341239310 + 29916, (int)key);
          break;
      }
    }
    // while the guard array is set, each case falls through to the next one
    switch (i) {
      default:
        params[1] = a(-1341239310 + -(char) -26335, -1341239310 + -(char) -18282, (int)key);
        if (skipCheck == null)
          break;
      case 3:
        params[1] = a(-1341239310 + -(char) -26348, 1341239310 + 24815, (int)key);
        if (skipCheck == null)
          break;
      case 4:
        params[1] = a(-1341239310 + -(char) -26349, -1341239310 - 26213, (int)key);
        if (skipCheck == null)
          break;
      case 5:
        params[1] = a(-1341239310 + -(char) -26346, -1341239310 - 26312, (int)key);
        if (skipCheck == null)
          break;
      case 6:
        params[1] = a(-1341239310 + -(char) -26347, 1341239310 + 31693, (int)key);
        if (skipCheck == null)
          break;
      case 7:
        params[1] = a(-1341239310 + -(char) -26344, 1341239310 + (char) -29949, (int)key);
        if (skipCheck == null)
          break;
      case 8:
        params[1] = a(-1341239310 + -(char) -26345, -1341239310 + -(char) -32667, (int)key);
    }
    if (i < 3 || i > 8)
      params[2] = a(-1341239310 + -(char) -26342, -1341239310 - 30421, (int)key);
    String message = String.format(targetStr, params);
    RuntimeException exception = (i < 3 || i > 8) ?
      new IllegalArgumentException(message) :
      new IllegalStateException(message);
    throw exception;
  }

  private static Exception a(Exception e) {
    return e;
  }

  private static String a(int bitMask1, int bitMask2, int hashFactor) {
    int index = (bitMask1 ^ hashFactor ^ 0xFFFFE19D) & 0xFFFF;
    if (Nq.c[index] == null) {
      char[] charArray = a[index].toCharArray();
      int mask;
      switch (charArray[0] & 0xFF) {
        case 0: mask = 83; break;
        case 1: mask = 109; break;
        case 2: mask = 46; break;
        case 3: mask = 32; break;
        case 4: mask = 120; break;
        case 5: mask = 107; break;
        case 6: mask = 152; break;
        case 7: mask = 70; break;
        case 8: mask = 118; break;
        case 9: mask = 20; break;
        case 10: mask = 226; break;
        case 11: mask = 146; break;
        case 12: mask = 205; break;
        case 13: mask = 6; break;
        case 14: mask = 182; break;
        case 15: mask = 238; break;
        case 16: mask = 129; break;
        case 17: mask = 223; break;
        case 18: mask = 24; break;
        case 19: mask = 220; break;
        case 20: mask = 207; break;
        case 21: mask = 210; break;
        case 22: mask = 201; break;
        case 23: mask = 112; break;
        case 24: mask = 40; break;
        case 25: mask = 199; break;
        case 26: mask = 76; break;
        case 27: mask = 3; break;
        case 28: mask = 37; break;
        case 29: mask = 248; break;
        case 30: mask = 58; break;
        case 31: mask = 237; break;
        case 32: mask = 192; break;
        case 33: mask = 151; break;
        case 34: mask = 167; break;
        case 35: mask = 211; break;
        case 36: mask = 136; break;
        case 37: mask = 74; break;
        case 38: mask = 130; break;
        case 39: mask = 170; break;
        case 40: mask = 119; break;
        case 41: mask = 48; break;
        case 42: mask = 72; break;
        case 43: mask = 217; break;
        case 44: mask = 128; break;
        case 45: mask = 45; break;
        case 46: mask = 65; break;
        case 47: mask = 186; break;
        case 48: mask = 165; break;
        case 49: mask = 134; break;
        case 50: mask = 160; break;
        case 51: mask = 187; break;
        case 52: mask = 42; break;
        case 53: mask = 200; break;
        case 54: mask = 87; break;
        case 55: mask = 101; break;
        case 56: mask = 63; break;
        case 57: mask = 16; break;
        case 58: mask = 141; break;
        case 59: mask = 124; break;
        case 60: mask = 82; break;
        case 61: mask = 135; break;
        case 62: mask = 142; break;
        case 63: mask = 68; break;
        case 64: mask = 66; break;
        case 65: mask = 29; break;
        case 66: mask = 252; break;
        case 67: mask = 34; break;
        case 68: mask = 21; break;
        case 69: mask = 222; break;
        case 70: mask = 17; break;
        case 71: mask = 168; break;
        case 72: mask = 25; break;
        case 73: mask = 11; break;
        case 74: mask = 117; break;
        case 75: mask = 53; break;
        case 76: mask = 47; break;
        case 77: mask = 9; break;
        case 78: mask = 208; break;
        case 79: mask = 227; break;
        case 80: mask = 126; break;
        case 81: mask = 92; break;
        case 82: mask = 15; break;
        case 83: mask = 138; break;
        case 84: mask = 50; break;
        case 85: mask = 93; break;
        case 86: mask = 203; break;
        case 87: mask = 225; break;
        case 88: mask = 149; break;
        case 89: mask = 191; break;
        case 90: mask = 14; break;
        case 91: mask = 116; break;
        case 92: mask = 98; break;
        case 93: mask = 195; break;
        case 94: mask = 197; break;
        case 95: mask = 73; break;
        case 96: mask = 247; break;
        case 97: mask = 184; break;
        case 98: mask = 219; break;
        case 99: mask = 79; break;
        case 100: mask = 139; break;
        case 101: mask = 140; break;
        case 102: mask = 44; break;
        case 103: mask = 95; break;
        case 104: mask = 235; break;
        case 105: mask = 218; break;
        case 106: mask = 60; break;
        case 107: mask = 110; break;
        case 108: mask = 232; break;
        case 109: mask = 209; break;
        case 110: mask = 38; break;
        case 111: mask = 62; break;
        case 112: mask = 181; break;
        case 113: mask = 157; break;
        case 114: mask = 123; break;
        case 115: mask = 54; break;
        case 116: mask = 71; break;
        case 117: mask = 90; break;
        case 118: mask = 234; break;
        case 119: mask = 163; break;
        case 120: mask = 190; break;
        case 121: mask = 173; break;
        case 122: mask = 51; break;
        case 123: mask = 193; break;
        case 124: mask = 99; break;
        case 125: mask = 162; break;
        case 126: mask = 137; break;
        case 127: mask = 158; break;
        case 128: mask = 69; break;
        case 129: mask = 172; break;
        case 130: mask = 153; break;
        case 131: mask = 94; break;
        case 132: mask = 125; break;
        case 133: mask = 155; break;
        case 134: mask = 86; break;
        case 135: mask = 75; break;
        case 136: mask = 216; break;
        case 137: mask = 161; break;
        case 138: mask = 115; break;
        case 139: mask = 180; break;
        case 140: mask = 143; break;
        case 141: mask = 18; break;
        case 142: mask = 36; break;
        case 143: mask = 242; break;
        case 144: mask = 239; break;
        case 145: mask = 144; break;
        case 146: mask = 249; break;
        case 147: mask = 159; break;
        case 148: mask = 114; break;
        case 149: mask = 89; break;
        case 150: mask = 176; break;
        case 151: mask = 30; break;
        case 152: mask = 31; break;
        case 153: mask = 33; break;
        case 154: mask = 7; break;
        case 155: mask = 10; break;
        case 156: mask = 91; break;
        case 157: mask = 5; break;
        case 158: mask = 49; break;
        case 159: mask = 100; break;
        case 160: mask = 150; break;
        case 161: mask = 64; break;
        case 162: mask = 59; break;
        case 163: mask = 254; break;
        case 164: mask = 2; break;
        case 165: mask = 81; break;
        case 166: mask = 204; break;
        case 167: mask = 27; break;
        case 168: mask = 169; break;
        case 169: mask = 230; break;
        case 170: mask = 245; break;
        case 171: mask = 243; break;
        case 172: mask = 224; break;
        case 173: mask = 206; break;
        case 174: mask = 154; break;
        case 175: mask = 77; break;
        case 176: mask = 164; break;
        case 177: mask = 41; break;
        case 178: mask = 228; break;
        case 179: mask = 43; break;
        case 180: mask = 88; break;
        case 181: mask = 250; break;
        case 182: mask = 55; break;
        case 183: mask = 133; break;
        case 184: mask = 78; break;
        case 185: mask = 194; break;
        case 186: mask = 102; break;
        case 187: mask = 121; break;
        case 188: mask = 113; break;
        case 189: mask = 246; break;
        case 190: mask = 0; break;
        case 191: mask = 56; break;
        case 192: mask = 19; break;
        case 193: mask = 212; break;
        case 194: mask = 175; break;
        case 195: mask = 231; break;
        case 196: mask = 108; break;
        case 197: mask = 103; break;
        case 198: mask = 84; break;
        case 199: mask = 61; break;
        case 200: mask = 171; break;
        case 201: mask = 185; break;
        case 202: mask = 80; break;
        case 203: mask = 213; break;
        case 204: mask = 156; break;
        case 205: mask = 4; break;
        case 206: mask = 148; break;
        case 207: mask = 85; break;
        case 208: mask = 244; break;
        case 209: mask = 105; break;
        case 210: mask = 104; break;
        case 211: mask = 39; break;
        case 212: mask = 198; break;
        case 213: mask = 196; break;
        case 214: mask = 240; break;
        case 215: mask = 131; break;
        case 216: mask = 183; break;
        case 217: mask = 236; break;
        case 218: mask = 67; break;
        case 219: mask = 23; break;
        case 220: mask = 96; break;
        case 221: mask = 178; break;
        case 222: mask = 52; break;
        case 223: mask = 241; break;
        case 224: mask = 174; break;
        case 225: mask = 253; break;
        case 226: mask = 132; break;
        case 227: mask = 13; break;
        case 228: mask = 97; break;
        case 229: mask = 111; break;
        case 230: mask = 35; break;
        case 231: mask = 147; break;
        case 232: mask = 8; break;
        case 233: mask = 233; break;
        case 234: mask = 127; break;
        case 235: mask = 145; break;
        case 236: mask = 215; break;
        case 237: mask = 22; break;
        case 238: mask = 57; break;
        case 239: mask = 188; break;
        case 240: mask = 26; break;
        case 241: mask = 251; break;
        case 242: mask = 106; break;
        case 243: mask = 1; break;
        case 244: mask = 189; break;
        case 245: mask = 28; break;
        case 246: mask = 166; break;
        case 247: mask = 12; break;
        case 248: mask = 122; break;
        case 249: mask = 221; break;
        case 250: mask = 229; break;
        case 251: mask = 214; break;
        case 252: mask = 202; break;
        case 253: mask = 179; break;
        case 254: mask = 177; break;
        default: mask = 255; break;
      }
      int keyA = ((bitMask2 ^ hashFactor) & 0xFF) - mask;
      if (keyA < 0)
        keyA += 256;
      int keyB = (((bitMask2 ^ hashFactor) & 0xFFFF) >>> 8) - mask;
      if (keyB < 0)
        keyB += 256;
      for (int i = 0; i < charArray.length; i++) {
        if (i % 2 == 0) {
          charArray[i] = (char)(charArray[i] ^ (char)keyA);
          keyA = keyA >>> 3 | keyA << 5;
          keyA = (keyA ^ charArray[i]) & 0xFF;
        } else {
          charArray[i] = (char)(charArray[i] ^ (char)keyB);
          keyB = keyB >>> 3 | keyB << 5;
          keyB = (keyB ^ charArray[i]) & 0xFF;
        }
      }
      Nq.c[index] = (new String(charArray)).intern();
    }
    return Nq.c[index];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    final String[] strings = new String[15];
    int count = 0;
    String input = "";
    int inputLength = "".length();
    char charToRead = '\u0003';
    int offset = -1;
    int xorKey = 23;
    boolean lastTable = false;
    // Reads length-prefixed chunks from two packed tables and unmasks each chunk
    while (true) {
      ++offset;
      final char[] charArray = input.substring(offset, offset + charToRead).toCharArray();
      int n = 0;
      do {
        int salt;
        switch (n % 7) {
          case 0:
            salt = 28;
            break;
          case 1:
            salt = 103;
            break;
          case 2:
            salt = 67;
            break;
          case 3:
            salt = 11;
            break;
          case 4:
            salt = 63;
            break;
          case 5:
            salt = 106;
            break;
          default:
            salt = 62;
            break;
        }
        charArray[n] = (char)(charArray[n] ^ (xorKey ^ salt));
        n++;
      } while (n < charArray.length);
      strings[count++] = new String(charArray).intern();
      offset += charToRead;
      if (offset < inputLength) {
        charToRead = input.charAt(offset);
        continue;
      }
      if (lastTable)
        break;
      input = "";
      inputLength = "".length();
      charToRead = '\n';
      offset = -1;
      xorKey = 16;
      lastTable = true;
    }
    a = strings;
    c = new String[15];
  }

  private static final String[] a;
  private static final String[] c;
}
