package com.intellij.ide.C.K;

import com.intellij.ide.Prefs;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.ls.responses.EncodedAsset;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.zip.InflaterInputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods of this class are reached reflectively through oy's lookup tables.
public class G extends S implements com.intellij.ide.C.G {
  private static final Logger X;
  private static final long K;
  private static final long r;
  private final AtomicReference<o> B = new AtomicReference<>(null);
  private final long q;
  private final bR o;
  private final Q9 J;
  private final AtomicBoolean k;
  @NotNull
  private final Q2 g;
  private volatile ScheduledFuture<?> c;
  private final AtomicBoolean v;
  private volatile List<o> O;
  private volatile boolean z;
  private volatile long j;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  static {
    try {
      long key = 8180044037163L;
      String[] decoded = new String[28];
      int count = 0;
      String packed = "";
      int packedLength = ""
          .length();
      char chunkLength = '7';
      int offset = -1;
      outer:
      while (true) {
        int seed = 103;
        offset++;
        String chunk = packed.substring(offset, offset + chunkLength);
        int mode = -1;
        while (true) {
          int currentMode = mode;
          int unusedMode = mode;
          char[] chars = chunk.toCharArray();
          int charCount = chars.length;
          int index = 0;
          int limit = charCount;
          char[] buffer = chars;
          int mask = seed;
          int pending;
          if (charCount <= 1) {
            pending = 0;
          } else {
            pending = 1;
          }
          while (true) {
            if (pending != 0) {
              int limitCopy = limit;
              char[] bufferCopy = buffer;
              int maskCopy = mask;
              limit = limitCopy;
              if (limitCopy <= index) {
                String text = new String(buffer).intern();
                int finalLimit = limit;
                switch (currentMode) {
                  case 0:
                    {
                      decoded[count++] = text;
                      if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        break;
                      }
                      encryptedStrings = decoded;
                      decryptedStrings = new String[28];
                      X = Logger.getInstance(decryptString(1868664990 + 18801, 1868664990 + 4486, (int) key));
                      TimeUnit unit = TimeUnit.HOURS;
                      Object[] args = oy.a(1L);
                      Method method = oy.d(9090568186531629878L, key);
                      long longValue;
                      try {
                        longValue = (Long) method.invoke(unit, args);
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                      K = longValue;
                      TimeUnit unit1 = TimeUnit.DAYS;
                      Object[] args1 = oy.a(2L);
                      Method method1 = oy.d(9090568186531629878L, key);
                      long longValue1;
                      try {
                        longValue1 = (Long) method1.invoke(unit1, args1);
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                      r = longValue1;
                      break outer;
                    }
                  default:
                    decoded[count++] = text;
                    if ((offset += chunkLength) < packedLength) {
                      chunkLength = packed.charAt(offset);
                      continue outer;
                    }
                    packed = "";
                    packedLength = ""
                        .length();
                    chunkLength = '\u0006';
                    offset = -1;
                    break;
                }
                seed = 74;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                mode = 0;
                break;
              }
              pending = 0;
              continue;
            }
            int maskValue = mask;
            char[] target = buffer;
            int position = index;
            while (true) {
              char[] targetCopy = target;
              int positionCopy = position;
              int maskCopy = maskValue;
              char current = target[position];
              int salt;
              switch (index % 7) {
                case 0:
                  salt = 15;
                  break;
                case 1:
                  salt = 29;
                  break;
                case 2:
                  salt = 16;
                  break;
                case 3:
                  salt = 50;
                  break;
                case 4:
                  salt = 96;
                  break;
                case 5:
                  salt = 42;
                  break;
                default:
                  salt = 88;
                  break;
              }
              targetCopy[positionCopy] = (char) (current ^ (maskCopy ^ salt));
              index++;
              if (mask != 0) {
                pending = 1;
                break;
              }
              maskValue = mask;
              target = buffer;
              position = mask;
            }
          }
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public G(@NotNull long key, @NotNull com.intellij.ide.C.w source, bR owner) {
    long superKey = key ^ 0x57857a4e9fd6L;
    int superHigh = (int) (superKey >>> 32);
    int superMid = (int) (superKey << 32 >>> 48);
    int superLow = (int) (superKey << 48 >>> 48);
    long key1 = key ^ 0x332dd5e6f11L;
    long key2 = key ^ 0x626374016ceeL;
    long key3 = key ^ 0x3942039f88b9L;
    long key4 = key ^ 0xffad6f88a50L;
    long key5 = key ^ 0x27a0cb68e757L;
    if (source == null) {
      Q(0);
    }
    super(superHigh, (short) superMid, superLow, source);
    try {
      Object[] args = oy.a(key1);
      Method method = oy.d(6352315349911407649L, key);
      boolean initial;
      try {
        initial = !(Boolean) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      k = new AtomicBoolean(initial);
      v = new AtomicBoolean(false);
      Object[] args1 = oy.d();
      Method method1 = oy.d(6349507784068909606L, key);
      Object value;
      try {
        value = method1.invoke(null, args1);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      oy.c(6599048553108231907L, key).set(this, value);
      oy.c(6598229968683089552L, key).setBoolean(this, false);
      oy.c(6597607914550703398L, key).setLong(this, -1L);
      o = owner;
      Object[] args2 = oy.a(key2);
      Method method2 = oy.d(6609388607378343021L, key);
      Object settings;
      try {
        settings = method2.invoke(source, args2);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] args3 = oy.a(key3, settings);
      Method method3 = oy.d(6605693721439670189L, key);
      int intValue;
      try {
        intValue = (Integer) method3.invoke(null, args3);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      q = intValue;
      Object[] args4 = oy.a(key4);
      Method method4 = oy.d(6605905399224125374L, key);
      Q9 accessor;
      try {
        accessor = (Q9) method4.invoke(source, args4);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      J = accessor;
      g = new Q2(owner, source, key5);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private String C_5(int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long key1 = key ^ 0x4e21cb7c994fL;
      long key2 = key ^ 0x67c6120fbf0fL;
      try {
        Object holder = oy.c(-7268601378681284584L, key).get(this);
        Object[] args = oy.a(key1);
        Method method = oy.d(-7446363996742441613L, key);
        Object value;
        try {
          value = method.invoke(holder, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] args1 = oy.a(key2);
        Method method1 = oy.d(-7445866263445313844L, key);
        String result;
        try {
          result = (String) method1.invoke(value, args1);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (keyLow > 0 && result == null) {
          Object[] args2 = oy.a(1);
          Method method2 = oy.d(-7274407698808390369L, key);
          try {
            method2.invoke(null, args2);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return result;
      } catch (MatchException ex) {
        throw passThrough(ex);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void C(int keyHigh, short keyMid, int keyLow, com.intellij.C.b.b item) throws Qb {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long key1 = key ^ 0x441a254b72b2L;
      Object holder = oy.c(7023921575644215878L, key).get(this);
      Object[] args = oy.a(key1, item);
      Method method = oy.d(7007682909209782315L, key);
      try {
        method.invoke(holder, args);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void C(long key, CI request) throws com.intellij.ide.C.A {
    try {
      long key1 = key ^ 0xe471e651620L;
      long key2 = key ^ 0x34cd28f87101L;
      com.intellij.C.b.b item = null;
      try {
        Object[] args = oy.a(key1, request);
        Method method = oy.d(-3255600814744259272L, key);
        try {
          item = (com.intellij.C.b.b) method.invoke(this, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } catch (Throwable ex) {
        Object[] args = oy.a(item, key2);
        Method method = oy.d(-3361765693377443219L, key);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException ex1) {
          throw ex1.getTargetException();
        }
        throw ex;
      }
      Object[] args = oy.a(item, key2);
      Method method = oy.d(-3361765693377443219L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  private com.intellij.C.b.b C_6(@NotNull long key, @NotNull CI request) throws com.intellij.ide.C.A {
    try {
      long key1 = key ^ 0x6f447203d818L;
      long key2 = key ^ 0x26bf37b2f47eL;
      int key2High = (int) (key2 >>> 32);
      int key2Mid = (int) (key2 << 32 >>> 48);
      int key2Low = (int) (key2 << 48 >>> 48);
      long key3 = key ^ 0x9fd5e5a0633L;
      long key4 = key ^ 0x6206fe69382fL;
      long key5 = key ^ 0x78d9b20e9827L;
      int key5High = (int) (key5 >>> 32);
      int key5Mid = (int) (key5 << 32 >>> 48);
      int key5Low = (int) (key5 << 48 >>> 48);
      long key6 = key ^ 0x48f3d30347d0L;
      long key7 = key ^ 0x7cb968a66963L;
      int key7High = (int) (key7 >>> 32);
      int key7Mid = (int) (key7 << 32 >>> 48);
      int key7Low = (int) (key7 << 48 >>> 48);
      long key8 = key ^ 0x533aa6f0e74cL;
      String[] flags = bR.C_18();
      try {
        if (request == null) {
          Object[] args = oy.a(2);
          Method method = oy.d(-4257811626322369798L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (com.intellij.ide.C.A failure) {
        throw passThrough(failure);
      }
      Object[] args = oy.d();
      Method method = oy.d(-4079823602824456870L, key);
      Object value;
      try {
        value = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      oy.c(-4257887302229440097L, key).set(this, value);
      Object store = oy.c(-4257779011840198498L, key).get(this);
      Object[] args1 = oy.a(request, key1);
      Method method1 = oy.d(-4257688850825285132L, key);
      Cc fetched;
      try {
        fetched = (Cc) method1.invoke(store, args1);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Cc snapshot = fetched;
      Object[] args2 = oy.d();
      Method method2 = oy.d(-4257619104222178658L, key);
      List list;
      try {
        list = (List) method2.invoke(snapshot, args2);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object selected;
      block1: {
        int booleanValue;
        block2: {
          block3: {
            com.intellij.ide.C.A failure;
            com.intellij.ide.C.A failure1;
            block4: {
              try {
                Object[] args3 = oy.d();
                Method method3 = oy.d(-4078418139847045240L, key);
                try {
                  booleanValue = ((Boolean) method3.invoke(list, args3)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (flags == null) {
                  break block2;
                }
                if (booleanValue == 0) {
                  break block3;
                }
              } catch (com.intellij.ide.C.A failure2) {
                try {
                  throw passThrough(failure2);
                } catch (com.intellij.ide.C.A failure3) {
                  failure = failure3;
                  break block4;
                }
              }
              String format;
              block5: {
                int branch;
                block6: {
                  block7: {
                    block8: {
                      try {
                        try {
                          int[] switchMap = (int[]) oy.c(-4256421782055446082L, key).get(null);
                          Object[] args3 = oy.a(key2High, (short) key2Mid, key2Low);
                          Method method3 = oy.d(-4258104841708481479L, key);
                          Ca kind;
                          try {
                            kind = (Ca) method3.invoke(request, args3);
                          } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                          }
                          branch = switchMap[kind.ordinal()];
                          if (key <= 0L) {
                            break block6;
                          }
                          switch (branch) {
                            case 1:
                              break block7;
                            case 2:
                              break block8;
                            case 3:
                              branch = -992593110 + -(char) -9676;
                              break block6;
                            default:
                              break;
                          }
                        } catch (com.intellij.ide.C.A failure2) {
                          failure = failure2;
                          break block4;
                        }
                        throw new MatchException(null, null);
                      } catch (com.intellij.ide.C.A failure2) {
                        failure1 = failure2;
                        throw passThrough(failure1);
                      }
                    }
                    format = decryptString(-992593110 + -(char) -9675, 992593110 + (char) -6027, (int) key);
                    break block5;
                  }
                  format = decryptString(-992593110 + -(char) -9674, -992724180 - -(char) -1948, (int) key);
                  break block5;
                }
                format = decryptString(branch, -992724180 - -(char) -10348, (int) key);
              }
              String pattern = format;
              Object[] args3 = oy.a(key3, decryptString(-992593110 + -(char) -9677, -992724180 - -(char) -1652, (int) key),
                  new Object[0]);
              Method method3 = oy.d(-4087173358219099693L, key);
              String title;
              try {
                title = (String) method3.invoke(null, args3);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] messageArgs = new Object[1];
              Object[] args5 = oy.a(key4);
              Method method4 = oy.d(-4258065686158882784L, key);
              Object descriptor;
              try {
                descriptor = method4.invoke(request, args5);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] args6 = oy.a(key5High, (short) key5Mid, key5Low);
              Method method5 = oy.d(-4263623443154492075L, key);
              String name;
              try {
                name = (String) method5.invoke(descriptor, args6);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              messageArgs[0] = name;
              Object[] args7 = oy.a(key3, pattern, messageArgs);
              Method method6 = oy.d(-4087173358219099693L, key);
              String message;
              try {
                message = (String) method6.invoke(null, args7);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              throw new com.intellij.ide.C.I(key6, title, message);
            }
            try {
              throw passThrough(failure);
            } catch (com.intellij.ide.C.A failure2) {
              failure1 = failure2;
            }
            throw passThrough(failure1);
          }
          try {
            Object[] args3 = oy.a(list);
            Method method3 = oy.d(-4257967178835245590L, key);
            Object copy;
            try {
              copy = method3.invoke(null, args3);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            oy.c(-4257887302229440097L, key).set(this, copy);
            Object[] args4 = oy.d();
            Method method4 = oy.d(-4256361047772024567L, key);
            long longValue;
            try {
              longValue = (Long) method4.invoke(snapshot, args4);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] args5 = oy.a(key7High, (short) key7Mid, key7Low, longValue);
            Method method5 = oy.d(-4256307610920493838L, key);
            try {
              method5.invoke(this, args5);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] args6 = oy.d();
            Method method6 = oy.d(-4256237292410652802L, key);
            long longValue1;
            try {
              longValue1 = (Long) method6.invoke(snapshot, args6);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] args7 = oy.d();
            Method method7 = oy.d(-4256182007574642196L, key);
            long longValue2;
            try {
              longValue2 = (Long) method7.invoke(snapshot, args7);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] args8 = oy.a(longValue1, longValue2, key8);
            Method method8 = oy.d(-4256064702591037171L, key);
            try {
              method8.invoke(this, args8);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            selected = list;
            Object[] args9 = flags;
            if (key > 0L) {
              if (args9 == null) {
                break block1;
              }
              args9 = oy.d();
            }
            Method method9 = oy.d(-4058729059044807556L, key);
            Object target = selected;
            Object[] args10 = args9;
            try {
              booleanValue = (Integer) method9.invoke(target, args10);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (com.intellij.ide.C.A failure) {
            throw passThrough(failure);
          }
        }
        try {
          if (booleanValue != 1) {
            return null;
          }
          Object[] args3 = oy.a(0);
          Method method3 = oy.d(-4057752717544129604L, key);
          try {
            selected = (Object) method3.invoke(list, args3);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (com.intellij.ide.C.A failure) {
          throw passThrough(failure);
        }
      }
      return (com.intellij.C.b.b) selected;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  static o C(String first, String second, long key, com.intellij.ide.C.q descriptor, Date firstDate, Date secondDate,
      EncodedAsset asset) throws com.intellij.ide.C.A, com.jetbrains.C.Q.q {
    try {
      long key1 = key ^ 0x2a8f8632a3abL;
      long key2 = key ^ 0x18052c5adb41L;
      Object[] args = oy.a(key1);
      Method method = oy.d(-8931001600957482392L, key);
      Object value;
      try {
        value = method.invoke(descriptor, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] args1 = oy.a(first, second, value, firstDate, secondDate, key2, asset);
      Method method1 = oy.d(-8668802256082394441L, key);
      try {
        return (o) method1.invoke(null, args1);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void C(int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long key1 = key ^ 0x4287fc52d887L;
      long key2 = key ^ 0x6a133ba7c8beL;
      int key2High = (int) (key2 >>> 32);
      int key2Mid = (int) (key2 << 32 >>> 48);
      int key2Low = (int) (key2 << 48 >>> 48);
      long key3 = key ^ 0x51822edaf2a1L;
      long key4 = key ^ 0x49537f10cc4L;
      long key5 = key ^ 0x45b411a9ba1bL;
      long key6 = key ^ 0x3615541f8f23L;
      long key7 = key ^ 0x2aeb488067a8L;
      long key8 = key ^ 0x4d949e03d50bL;
      long key9 = key ^ 0x1df2b73e0d5cL;
      long key10 = key ^ 0x288c7960e6b8L;
      int key10High = (int) (key10 >>> 32);
      int key10Mid = (int) (key10 << 32 >>> 48);
      int key10Low = (int) (key10 << 48 >>> 48);
      long key11 = key ^ 0x23d10542194dL;
      long key12 = key ^ 0x7f7f7f5db980L;
      long key13 = key ^ 0x4ad35a1aedeeL;
      long key14 = key ^ 0x59135d75e496L;
      int key14High = (int) (key14 >>> 32);
      int key14Mid = (int) (key14 << 32 >>> 48);
      int key14Low = (int) (key14 << 48 >>> 48);
      long key15 = key ^ 0x2f31e277aa65L;
      int key15High = (int) (key15 >>> 32);
      int key15Mid = (int) (key15 << 32 >>> 48);
      int key15Low = (int) (key15 << 48 >>> 48);
      long key16 = key ^ 0x4de0f7d9d927L;
      int key16High = (int) (key16 >>> 32);
      int key16Mid = (int) (key16 << 32 >>> 48);
      int key16Low = (int) (key16 << 48 >>> 48);
      long key17 = key ^ 0x1b40d9e61b90L;
      String[] flags = bR.C_18();
      Object stateRef = oy.c(-5161487369276202143L, key).get(this);
      Object[] args = oy.a(key1);
      Method method = oy.d(-5160939241008700739L, key);
      com.intellij.C.b.b item;
      String[] flags1;
      try {
        item = (com.intellij.C.b.b) method.invoke(stateRef, args);
        flags1 = flags;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Throwable ex;
      block1: {
        Throwable ex1;
        block2: {
          boolean flag;
          String[] flags2;
          block3: {
            block4: {
              Throwable ex2;
              block5: {
                block6: {
                  com.intellij.C.b.b candidate;
                  try {
                    candidate = item;
                    if (keyMid < 0 && flags1 != null) {
                      if (candidate == null) {
                        break block6;
                      }
                      candidate = item;
                    }
                  } catch (Throwable ex3) {
                    throw passThrough(ex3);
                  }
                  try {
                    flag = candidate instanceof o;
                    flags2 = flags1;
                    if (keyHigh <= 0) {
                      break block3;
                    }
                    if (flags2 == null) {
                      break block4;
                    }
                    try {
                      if (!flag) {
                        return;
                      }
                    } catch (Throwable ex3) {
                      ex2 = ex3;
                      break block5;
                    }
                  } catch (Throwable ex3) {
                    try {
                      throw passThrough(ex3);
                    } catch (Throwable ex4) {
                      ex2 = ex4;
                      break block5;
                    }
                  }
                }
                try {
                  Object checks = oy.c(-5161464774227744228L, key).get(this);
                  Object[] args1 = oy.a(key2High, (short) key2Mid, key2Low);
                  Method method1 = oy.d(-4902138982477480623L, key);
                  try {
                    flag = (Boolean) method1.invoke(checks, args1);
                    break block4;
                  } catch (InvocationTargetException ex3) {
                    throw ex3.getTargetException();
                  }
                } catch (Throwable ex3) {
                  ex2 = ex3;
                }
              }
              throw passThrough(ex2);
            }
            try {
              flags2 = flags1;
            } catch (Throwable ex2) {
              ex1 = ex2;
              break block2;
            }
          }
          block7: {
            try {
              if (flags2 != null) {
                try {
                  if (!flag) {
                    break block7;
                  }
                  Object checks = oy.c(-5161464774227744228L, key).get(this);
                  Object[] args1 = oy.a(key3);
                  Method method1 = oy.d(-4900064006213751775L, key);
                  Object subject;
                  try {
                    subject = method1.invoke(checks, args1);
                  } catch (InvocationTargetException ex2) {
                    throw ex2.getTargetException();
                  }
                  Object[] args2 = oy.a(key4);
                  Method method2 = oy.d(-4900000963975691674L, key);
                  try {
                    flag = (Boolean) method2.invoke(subject, args2);
                  } catch (InvocationTargetException ex2) {
                    throw ex2.getTargetException();
                  }
                } catch (Throwable ex2) {
                  ex = ex2;
                  break block1;
                }
              }
            } catch (Throwable ex2) {
              ex1 = ex2;
              break block2;
            }
            if (!flag) {
              return;
            }
          }
          o current = (o) item;
          block8: {
            o resolved;
            block9: {
              Throwable ex2;
              try {
                resolved = current;
                if (flags1 == null) {
                  break block9;
                }
                try {
                  if (resolved == null) {
                    Object accessor = oy.c(-5155295444957611188L, key).get(this);
                    Object[] args1 = oy.a(key5);
                    Method method1 = oy.d(-4900698215608908249L, key);
                    Object part1;
                    try {
                      part1 = method1.invoke(accessor, args1);
                    } catch (InvocationTargetException ex3) {
                      throw ex3.getTargetException();
                    }
                    Object accessor1 = oy.c(-5155295444957611188L, key).get(this);
                    Object[] args2 = oy.a(key6);
                    Method method2 = oy.d(-5155469707178793056L, key);
                    Object part2;
                    try {
                      part2 = method2.invoke(accessor1, args2);
                    } catch (InvocationTargetException ex3) {
                      throw ex3.getTargetException();
                    }
                    Object accessor2 = oy.c(-5155295444957611188L, key).get(this);
                    Object[] args3 = oy.a(key7);
                    Method method3 = oy.d(-5152142201132292752L, key);
                    Object part3;
                    try {
                      part3 = method3.invoke(accessor2, args3);
                    } catch (InvocationTargetException ex3) {
                      throw ex3.getTargetException();
                    }
                    Object[] args4 = oy.a(part1, key8, part2, part3);
                    Method method4 = oy.d(-5161920025597339443L, key);
                    try {
                      resolved = (o) method4.invoke(null, args4);
                      break block9;
                    } catch (InvocationTargetException ex3) {
                      throw ex3.getTargetException();
                    }
                  }
                  break block8;
                } catch (Throwable ex3) {
                  ex2 = ex3;
                }
              } catch (Throwable ex3) {
                try {
                  throw passThrough(ex3);
                } catch (Throwable ex4) {
                  ex2 = ex4;
                }
              }
              throw passThrough(ex2);
            }
            current = resolved;
          }
          G self;
          Object[] args1;
          block10: {
            block11: {
              block12: {
                try {
                  self = this;
                  args1 = flags1;
                  if (keyMid > 0) {
                    break block10;
                  }
                  if (args1 == null) {
                    break block11;
                  }
                  Object switchRef = oy.c(-5161864247497322804L, key).get(self);
                  Object[] args2 = oy.a(false);
                  Method method1 = oy.d(-4911687747715111234L, key);
                  boolean booleanValue;
                  try {
                    booleanValue = (Boolean) method1.invoke(switchRef, args2);
                  } catch (InvocationTargetException ex2) {
                    throw ex2.getTargetException();
                  }
                  if (!booleanValue) {
                    break block12;
                  }
                } catch (Throwable ex2) {
                  throw passThrough(ex2);
                }
                Object checks = oy.c(-5161464774227744228L, key).get(this);
                Object[] args2 = oy.a(key3);
                Method method1 = oy.d(-4900064006213751775L, key);
                Object subject;
                try {
                  subject = method1.invoke(checks, args2);
                } catch (InvocationTargetException ex2) {
                  throw ex2.getTargetException();
                }
                Object[] args3 = oy.a(key9);
                Method method2 = oy.d(-4908115364514981920L, key);
                com.intellij.ide.C.r.x loaded;
                try {
                  loaded = (com.intellij.ide.C.r.x) method2.invoke(subject, args3);
                } catch (InvocationTargetException ex2) {
                  throw ex2.getTargetException();
                }
                com.intellij.ide.C.r.x info = loaded;
                Object[] args4 = oy.d();
                Method method3 = oy.d(-4908581398492642741L, key);
                String code;
                try {
                  code = (String) method3.invoke(info, args4);
                } catch (InvocationTargetException ex2) {
                  throw ex2.getTargetException();
                }
                Throwable ex2;
                block13: {
                  String text;
                  block14: {
                    o entry;
                    block15: {
                      boolean booleanValue;
                      block16: {
                        Throwable ex3;
                        block17: {
                          String[] flags3;
                          block18: {
                            block19: {
                              block20: {
                                Throwable ex4;
                                block21: {
                                  Throwable ex5;
                                  block22: {
                                    Throwable ex6;
                                    block23: {
                                      Throwable ex7;
                                      try {
                                        entry = current;
                                        flags3 = flags1;
                                        if (keyMid >= 0) {
                                          break block18;
                                        }
                                        if (flags3 == null) {
                                          break block19;
                                        }
                                        try {
                                          if (entry != null) {
                                            try {
                                              o checked = current;
                                              Object[] args5 = oy.a(key10High, (short) key10Mid, false, key10Low);
                                              Method method4 = oy.d(-5161761375876166823L, key);
                                              try {
                                                booleanValue = (Boolean) method4.invoke(checked, args5);
                                              } catch (InvocationTargetException ex8) {
                                                throw ex8.getTargetException();
                                              }
                                              if (flags1 != null) {
                                                try {
                                                  if (!booleanValue) {
                                                    try {
                                                      o checked1 = current;
                                                      Object[] args6 = oy.a(key11);
                                                      Method method5 = oy.d(-4915124445660029768L, key);
                                                      Object value;
                                                      try {
                                                        value = method5.invoke(checked1, args6);
                                                      } catch (InvocationTargetException ex8) {
                                                        throw ex8.getTargetException();
                                                      }
                                                      Object[] args7 = oy.a(value, code);
                                                      Method method6 = oy.d(-4909373634171790719L, key);
                                                      try {
                                                        booleanValue = (Boolean) method6.invoke(null, args7);
                                                      } catch (InvocationTargetException ex8) {
                                                        throw ex8.getTargetException();
                                                      }
                                                      if (flags1 != null) {
                                                        if (!booleanValue) {
                                                          break block20;
                                                        }
                                                        break block12;
                                                      }
                                                      break block16;
                                                    } catch (Throwable ex8) {
                                                      ex4 = ex8;
                                                      break block21;
                                                    }
                                                  }
                                                  break block20;
                                                } catch (Throwable ex8) {
                                                  ex5 = ex8;
                                                  break block22;
                                                }
                                              }
                                              break block16;
                                            } catch (Throwable ex8) {
                                              ex6 = ex8;
                                              break block23;
                                            }
                                          }
                                          break block20;
                                        } catch (Throwable ex8) {
                                          ex7 = ex8;
                                        }
                                      } catch (Throwable ex8) {
                                        try {
                                          throw passThrough(ex8);
                                        } catch (Throwable ex9) {
                                          ex7 = ex9;
                                        }
                                      }
                                      try {
                                        throw passThrough(ex7);
                                      } catch (Throwable ex8) {
                                        ex6 = ex8;
                                      }
                                    }
                                    try {
                                      throw passThrough(ex6);
                                    } catch (Throwable ex7) {
                                      ex5 = ex7;
                                    }
                                  }
                                  try {
                                    throw passThrough(ex5);
                                  } catch (Throwable ex6) {
                                    ex4 = ex6;
                                  }
                                }
                                throw passThrough(ex4);
                              }
                              try {
                                entry = current;
                              } catch (Throwable ex4) {
                                ex2 = ex4;
                                break block13;
                              }
                            }
                            try {
                              try {
                                flags3 = flags1;
                              } catch (Throwable ex4) {
                                ex3 = ex4;
                                break block17;
                              }
                            } catch (Throwable ex4) {
                              ex2 = ex4;
                              break block13;
                            }
                          }
                          try {
                            try {
                              if (flags3 != null) {
                                booleanValue = entry instanceof Qu;
                                break block16;
                              }
                              break block15;
                            } catch (Throwable ex4) {
                              ex3 = ex4;
                            }
                          } catch (Throwable ex4) {
                            ex2 = ex4;
                            break block13;
                          }
                        }
                        try {
                          throw passThrough(ex3);
                        } catch (Throwable ex4) {
                          ex2 = ex4;
                          break block13;
                        }
                      }
                      try {
                        if (!booleanValue) {
                          text = null;
                          break block14;
                        }
                        entry = current;
                      } catch (Throwable ex3) {
                        ex2 = ex3;
                        break block13;
                      }
                    }
                    try {
                      Qu typed = (Qu) entry;
                      Object[] args5 = oy.a(key12);
                      Method method4 = oy.d(-4912975364488584237L, key);
                      Object property;
                      try {
                        property = method4.invoke(typed, args5);
                      } catch (InvocationTargetException ex3) {
                        throw ex3.getTargetException();
                      }
                      Object[] args6 = oy.a(new Ci(), key13);
                      Method method5 = oy.d(-4912868624622953817L, key);
                      Object resolvedValue;
                      try {
                        resolvedValue = method5.invoke(property, args6);
                      } catch (InvocationTargetException ex3) {
                        throw ex3.getTargetException();
                      }
                      text = (String) resolvedValue;
                    } catch (Throwable ex3) {
                      ex2 = ex3;
                      break block13;
                    }
                  }
                  Predicate matcher;
                  block24: {
                    Throwable ex3;
                    block25: {
                      block26: {
                        Throwable ex4;
                        block27: {
                          String normalized;
                          String candidateName;
                          String[] flags3;
                          block28: {
                            try {
                              String raw = text;
                              String trimmed;
                              block29: {
                                Throwable ex5;
                                try {
                                  trimmed = raw;
                                  if (flags1 == null) {
                                    break block29;
                                  }
                                } catch (Throwable ex6) {
                                  try {
                                    throw passThrough(ex6);
                                  } catch (Throwable ex7) {
                                    ex5 = ex7;
                                    throw passThrough(ex5);
                                  }
                                }
                                try {
                                  trimmed = trimmed != null ? raw.trim() : null;
                                  break block29;
                                } catch (Throwable ex6) {
                                  ex5 = ex6;
                                }
                                throw passThrough(ex5);
                              }
                              normalized = trimmed;
                              try {
                                candidateName = normalized;
                                flags3 = flags1;
                                if (keyMid > 0) {
                                  break block28;
                                }
                                if (flags3 != null) {
                                  if (candidateName == null) {
                                    break block26;
                                  }
                                  candidateName = normalized;
                                }
                              } catch (Throwable ex5) {
                                throw passThrough(ex5);
                              }
                            } catch (Throwable ex5) {
                              ex2 = ex5;
                              break block13;
                            }
                            try {
                              try {
                                flags3 = flags1;
                              } catch (Throwable ex5) {
                                ex4 = ex5;
                                break block27;
                              }
                            } catch (Throwable ex5) {
                              ex2 = ex5;
                              break block13;
                            }
                          }
                          try {
                            try {
                              if (flags3 != null) {
                                try {
                                  if (candidateName.isEmpty()) {
                                    break block26;
                                  }
                                } catch (Throwable ex5) {
                                  ex3 = ex5;
                                  break block25;
                                }
                                candidateName = normalized;
                              }
                            } catch (Throwable ex5) {
                              ex4 = ex5;
                              break block27;
                            }
                            final String expected = candidateName;
                            // Matches entries of type Qu whose resolved name equals the expected one.
                            matcher = (Predicate<o>) option -> {
                              try {
                                long lambdaKey = 77186340751451L;
                                long lambdaKey1 = lambdaKey ^ 0x119ff3600ba8L;
                                long lambdaKey2 = lambdaKey ^ 0x2433d6275fc6L;
                                String[] lambdaFlags = bR.C_18();
                                MatchException lambdaEx;
                                MatchException lambdaEx1;
                                block39: {
                                  boolean matches;
                                  try {
                                    matches = option instanceof Qu;
                                    if (lambdaFlags == null) {
                                      return matches;
                                    }
                                    if (!matches) {
                                      matches = true;
                                      return matches;
                                    }
                                  } catch (MatchException lambdaEx2) {
                                    try {
                                      throw passThrough(lambdaEx2);
                                    } catch (MatchException lambdaEx3) {
                                      lambdaEx = lambdaEx3;
                                      break block39;
                                    }
                                  }
                                  try {
                                    try {
                                      Qu lambdaTyped = (Qu) option;
                                      Object[] lambdaArgs = oy.a(lambdaKey1);
                                      Method method8 = oy.d(718873961564475899L, lambdaKey);
                                      Object lambdaProperty;
                                      try {
                                        lambdaProperty = method8.invoke(lambdaTyped, lambdaArgs);
                                      } catch (InvocationTargetException lambdaEx2) {
                                        throw lambdaEx2.getTargetException();
                                      }
                                      Object[] lambdaArgs1 = oy.a(new Ci(), lambdaKey2);
                                      Method method9 = oy.d(718767121295894671L, lambdaKey);
                                      Object lambdaValue;
                                      try {
                                        lambdaValue = method9.invoke(lambdaProperty, lambdaArgs1);
                                      } catch (InvocationTargetException lambdaEx2) {
                                        throw lambdaEx2.getTargetException();
                                      }
                                      matches = expected.equalsIgnoreCase(String.valueOf(lambdaValue)
                                          .trim());
                                      if (lambdaFlags == null) {
                                        return matches;
                                      }
                                    } catch (MatchException lambdaEx2) {
                                      lambdaEx = lambdaEx2;
                                      break block39;
                                    }
                                    if (matches) {
                                      matches = true;
                                      return matches;
                                    }
                                    return false;
                                  } catch (MatchException lambdaEx2) {
                                    lambdaEx1 = lambdaEx2;
                                    throw passThrough(lambdaEx1);
                                  }
                                }
                                try {
                                  throw passThrough(lambdaEx);
                                } catch (MatchException lambdaEx2) {
                                  lambdaEx1 = lambdaEx2;
                                }
                                throw passThrough(lambdaEx1);
                              } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                              }
                            };
                            break block24;
                          } catch (Throwable ex5) {
                            ex2 = ex5;
                            break block13;
                          }
                        }
                        try {
                          try {
                            throw passThrough(ex4);
                          } catch (Throwable ex5) {
                            ex3 = ex5;
                            break block25;
                          }
                        } catch (Throwable ex5) {
                          ex2 = ex5;
                          break block13;
                        }
                      }
                      try {
                        try {
                          matcher = (Predicate<o>) option -> true;
                          break block24;
                        } catch (Throwable ex4) {
                          ex3 = ex4;
                        }
                      } catch (Throwable ex4) {
                        ex2 = ex4;
                        break block13;
                      }
                    }
                    try {
                      throw passThrough(ex3);
                    } catch (Throwable ex4) {
                      ex2 = ex4;
                      break block13;
                    }
                  }
                  Predicate baseMatcher;
                  List list;
                  block30: {
                    try {
                      baseMatcher = matcher;
                      Object source;
                      block31: {
                        try {
                          source = code;
                          if (keyLow <= 0) {
                            break block31;
                          }
                          if (source == null) {
                            Object[] args5 = oy.d();
                            Method method4 = oy.d(-4913233926910137877L, key);
                            try {
                              list = (List) method4.invoke(null, args5);
                              break block30;
                            } catch (InvocationTargetException ex3) {
                              throw ex3.getTargetException();
                            }
                          }
                        } catch (Throwable ex3) {
                          throw passThrough(ex3);
                        }
                        source = oy.c(-5163248025843416017L, key).get(this);
                      }
                      Object[] args5 = oy.a(key14High, (short) key14Mid, key14Low);
                      Method method4 = oy.d(-5159523341261547036L, key);
                      Object detail;
                      try {
                        detail = method4.invoke(info, args5);
                      } catch (InvocationTargetException ex3) {
                        throw ex3.getTargetException();
                      }
                      Object constant = oy.c(-4914683858357490997L, key).get(null);
                      Object[] args6 = oy.d();
                      Method method5 = oy.d(-4913233926910137877L, key);
                      Object defaults;
                      try {
                        defaults = method5.invoke(null, args6);
                      } catch (InvocationTargetException ex3) {
                        throw ex3.getTargetException();
                      }
                      Object[] args7 = oy.a(detail, code, key15High, constant, defaults, (short) key15Mid, key15Low);
                      Method method6 = oy.d(-5161713751164626431L, key);
                      Object receiver = source;
                      Object response;
                      try {
                        response = method6.invoke(receiver, args7);
                      } catch (InvocationTargetException ex3) {
                        throw ex3.getTargetException();
                      }
                      Object[] args8 = oy.d();
                      Method method7 = oy.d(-5163161256293503441L, key);
                      try {
                        list = (List) method7.invoke(response, args8);
                      } catch (InvocationTargetException ex3) {
                        throw ex3.getTargetException();
                      }
                    } catch (Throwable ex3) {
                      ex2 = ex3;
                      break block13;
                    }
                  }
                  List candidates;
                  Predicate effectiveMatcher;
                  block32: {
                    Throwable ex3;
                    block33: {
                      block34: {
                        o subjectEntry;
                        Object[] entryArgs;
                        block35: {
                          try {
                            candidates = list;
                            try {
                              subjectEntry = current;
                              entryArgs = flags1;
                              if (keyLow < 0) {
                                break block35;
                              }
                              if (entryArgs != null) {
                                if (subjectEntry == null) {
                                  break block34;
                                }
                                subjectEntry = current;
                              }
                            } catch (Throwable ex4) {
                              throw passThrough(ex4);
                            }
                          } catch (Throwable ex4) {
                            ex2 = ex4;
                            break block13;
                          }
                          try {
                            try {
                              entryArgs = oy.a(key10High, (short) key10Mid, true, key10Low);
                            } catch (Throwable ex4) {
                              ex3 = ex4;
                              break block33;
                            }
                          } catch (Throwable ex4) {
                            ex2 = ex4;
                            break block13;
                          }
                        }
                        try {
                          try {
                            Method method4 = oy.d(-5161761375876166823L, key);
                            o entryTarget = subjectEntry;
                            Object[] entryArgs1 = entryArgs;
                            boolean booleanValue;
                            try {
                              booleanValue = (Boolean) method4.invoke(entryTarget, entryArgs1);
                            } catch (InvocationTargetException ex4) {
                              throw ex4.getTargetException();
                            }
                            if (booleanValue) {
                              break block34;
                            }
                          } catch (Throwable ex4) {
                            ex3 = ex4;
                            break block33;
                          }
                          effectiveMatcher = (Predicate<o>) option -> {
                            try {
                              long lambdaKey = 112938370587420L;
                              long lambdaKey1 = lambdaKey ^ 0x66e82e4487d7L;
                              int lambdaHigh = (int) (lambdaKey1 >>> 32);
                              int lambdaMid = (int) (lambdaKey1 << 32 >>> 48);
                              int lambdaLow = (int) (lambdaKey1 << 48 >>> 48);
                              String[] lambdaFlags = bR.C_18();
                              boolean accepted;
                              block39: {
                                block40: {
                                  MatchException lambdaEx;
                                  try {
                                    Object[] lambdaArgs = oy.a(lambdaHigh, (short) lambdaMid, false,
                                        lambdaLow);
                                    Method method8 = oy.d(-2795905219589461450L,
                                        lambdaKey);
                                    try {
                                      accepted = (Boolean) method8.invoke(option,
                                          lambdaArgs);
                                    } catch (InvocationTargetException lambdaEx1) {
                                      throw lambdaEx1.getTargetException();
                                    }
                                    if (lambdaFlags == null) {
                                      break block40;
                                    }
                                    if (accepted) {
                                      break block39;
                                    }
                                  } catch (MatchException lambdaEx1) {
                                    try {
                                      throw passThrough(lambdaEx1);
                                    } catch (MatchException lambdaEx2) {
                                      lambdaEx = lambdaEx2;
                                      throw passThrough(lambdaEx);
                                    }
                                  }
                                  try {
                                    Object[] lambdaArgs = oy.a(option);
                                    Method method8 = oy.d(-2691472688455403750L,
                                        lambdaKey);
                                    try {
                                      accepted = (Boolean) method8.invoke(baseMatcher,
                                          lambdaArgs);
                                      break block40;
                                    } catch (InvocationTargetException lambdaEx1) {
                                      throw lambdaEx1.getTargetException();
                                    }
                                  } catch (MatchException lambdaEx1) {
                                    lambdaEx = lambdaEx1;
                                  }
                                  throw passThrough(lambdaEx);
                                }
                                try {
                                  if (lambdaFlags == null) {
                                    return accepted;
                                  }
                                  if (accepted) {
                                    return true;
                                  }
                                } catch (MatchException lambdaEx) {
                                  throw passThrough(lambdaEx);
                                }
                              }
                              accepted = false;
                              return accepted;
                            } catch (Throwable thrown) {
                              throw sneakyThrow(thrown);
                            }
                          };
                          break block32;
                        } catch (Throwable ex4) {
                          ex2 = ex4;
                          break block13;
                        }
                      }
                      try {
                        try {
                          effectiveMatcher = baseMatcher;
                          break block32;
                        } catch (Throwable ex4) {
                          ex3 = ex4;
                        }
                      } catch (Throwable ex4) {
                        ex2 = ex4;
                        break block13;
                      }
                    }
                    try {
                      throw passThrough(ex3);
                    } catch (Throwable ex4) {
                      ex2 = ex4;
                      break block13;
                    }
                  }
                  Throwable ex3;
                  block36: {
                    try {
                      Predicate finalMatcher = effectiveMatcher;
                      Object[] args5 = oy.a(finalMatcher);
                      Method method4 = oy.d(-5162214677123883623L, key);
                      try {
                        method4.invoke(null, args5);
                      } catch (InvocationTargetException ex4) {
                        throw ex4.getTargetException();
                      }
                      List filtered = ContainerUtil.filter(candidates, element -> finalMatcher.test(element));
                      o single;
                      block37: {
                        Object first;
                        block38: {
                          try {
                            first = filtered;
                            Object[] sizeArgs = flags1;
                            if (keyHigh >= 0) {
                              if (sizeArgs == null) {
                                break block38;
                              }
                              try {
                                sizeArgs = oy.d();
                              } catch (Throwable ex4) {
                                ex3 = ex4;
                                break block36;
                              }
                            }
                            try {
                              Method method5 = oy.d(-4963707146506121011L, key);
                              Object sizeTarget = first;
                              Object[] sizeArgs1 = sizeArgs;
                              int intValue;
                              try {
                                intValue = (Integer) method5.invoke(sizeTarget, sizeArgs1);
                              } catch (InvocationTargetException ex4) {
                                throw ex4.getTargetException();
                              }
                              if (intValue != 1) {
                                single = null;
                                break block37;
                              }
                              Object[] getArgs = oy.a(0);
                              Method method6 = oy.d(-4963293704772352243L, key);
                              try {
                                first = (Object) method6.invoke(filtered, getArgs);
                              } catch (InvocationTargetException ex4) {
                                throw ex4.getTargetException();
                              }
                            } catch (Throwable ex4) {
                              ex3 = ex4;
                              break block36;
                            }
                          } catch (Throwable ex4) {
                            try {
                              throw passThrough(ex4);
                            } catch (Throwable ex5) {
                              ex3 = ex5;
                              break block36;
                            }
                          }
                        }
                        single = (o) first;
                      }
                      o found = single;
                      if (found != null) {
                        current = found;
                        Object[] args6 = oy.a(key16High, (short) key16Mid, key16Low, found);
                        Method method5 = oy.d(-5162176369303304527L, key);
                        try {
                          method5.invoke(this, args6);
                        } catch (InvocationTargetException ex4) {
                          throw ex4.getTargetException();
                        }
                      }
                      break block12;
                    } catch (Throwable ex4) {
                      ex2 = ex4;
                      break block13;
                    }
                  }
                  try {
                    throw passThrough(ex3);
                  } catch (Throwable ex4) {
                    ex2 = ex4;
                  }
                }
                ((Logger) oy.c(-5162079076506022889L, key).get(null)).info(ex2.getMessage());
              }
              self = this;
            }
            args1 = oy.a(current, key17);
          }
          Method method1 = oy.d(-4915199175681187588L, key);
          G self1 = self;
          Object[] args2 = args1;
          try {
            method1.invoke(self1, args2);
            return;
          } catch (InvocationTargetException ex2) {
            throw ex2.getTargetException();
          }
        }
        try {
          throw passThrough(ex1);
        } catch (Throwable ex2) {
          ex = ex2;
        }
      }
      throw passThrough(ex);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void Q(long key) {
    try {
      long key1 = key ^ 0x4a066b344ccaL;
      long key2 = key ^ 0x780827004a7eL;
      long key3 = key ^ 0x14f2a37bed41L;
      Object flag = oy.c(5659987216617699357L, key).get(this);
      Object[] args = oy.a(false);
      Method method = oy.d(5565370502029588078L, key);
      try {
        method.invoke(flag, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object checks = oy.c(5667139842312588701L, key).get(this);
      Object[] args1 = oy.a(key1);
      Method method1 = oy.d(5560880398140993782L, key);
      Object descriptor;
      try {
        descriptor = method1.invoke(checks, args1);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] args2 = oy.a(key2, descriptor);
      Method method2 = oy.d(5661196672810525469L, key);
      try {
        method2.invoke(this, args2);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] args3 = oy.a(null, key3);
      Method method3 = oy.d(5555396669361034797L, key);
      try {
        method3.invoke(this, args3);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean C_3() {
    return true;
  }

  @Nullable
  public static o C(com.intellij.ide.C.q descriptor, long key, Date firstDate, Date secondDate) {
    try {
      long key1 = key ^ 0x2519e51a1e51L;
      long key2 = key ^ 0x21c756d94950L;
      long key3 = key ^ 0xb48d0ebeafbL;
      String[] flags = bR.C_18();
      try {
        Object[] args = oy.a(descriptor, key1);
        Method method = oy.d(7875049405343080067L, key);
        String prefKey;
        try {
          prefKey = (String) method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        byte[] byteArray = Prefs.getByteArray(prefKey, null);
        if (byteArray != null) {
          Properties properties = new Properties();
          Object[] args1 = oy.a(new InflaterInputStream(new ByteArrayInputStream(byteArray)));
          Method method1 = oy.d(7875016008855487326L, key);
          try {
            method1.invoke(properties, args1);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] args2 = oy.a(decryptString(-1246868910 + -(char) -32504, 1246868910 + 24567, (int) key), null);
          Method method2 = oy.d(7875188901631642811L, key);
          String firstValue;
          try {
            firstValue = (String) method2.invoke(properties, args2);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          String secondValue;
          block1: {
            block2: {
              try {
                secondValue = firstValue;
                if (flags == null) {
                  break block1;
                }
                if (secondValue != null) {
                  break block2;
                }
              } catch (Throwable ex) {
                throw passThrough(ex);
              }
              Logger logger = (Logger) oy.c(7878996947336567068L, key).get(null);
              Object[] args3 = oy.a(key2);
              Method method3 = oy.d(7995505706953347219L, key);
              String name;
              try {
                name = (String) method3.invoke(descriptor, args3);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              logger.info(decryptString(-1246868910 + -(char) -32505, 1246868910 + (char) -19071, (int) key) + name
                  + decryptString(-1246868910 + -(char) -32502, -1246868910 + -(char) -20990, (int) key));
              return null;
            }
            Object[] args3 = oy.a(decryptString(-1246868910 + -(char) -32503, 1246868910 + (char) -18854, (int) key), null);
            Method method3 = oy.d(7875188901631642811L, key);
            try {
              secondValue = (String) method3.invoke(properties, args3);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          String assetValue = secondValue;
          Object result;
          InvocationTargetException invocationError;
          block3: {
            block4: {
              block5: {
                try {
                  result = assetValue;
                  if (key <= 0L) {
                    break block3;
                  }
                  if (flags == null) {
                    break block4;
                  }
                  if (result != null) {
                    break block5;
                  }
                } catch (Throwable ex1) {
                  throw passThrough(ex1);
                }
                Logger logger = (Logger) oy.c(7878996947336567068L, key).get(null);
                Object[] args3 = oy.a(key2);
                Method method3 = oy.d(7995505706953347219L, key);
                String name;
                try {
                  name = (String) method3.invoke(descriptor, args3);
                } catch (InvocationTargetException ex1) {
                  throw ex1.getTargetException();
                }
                logger.info(decryptString(-1246868910 + -(char) -32500, -1246868910 - 22492, (int) key) + name
                    + decryptString(-1246868910 + -(char) -32501, -1246868910 + -(char) -14035, (int) key));
                return null;
              }
              Object[] args3 = oy.a(decryptString(-1246868910 + -(char) -32498, -1246868910 + -(char) -19187, (int) key),
                  null);
              Method method3 = oy.d(7875188901631642811L, key);
              try {
                result = (String) method3.invoke(properties, args3);
              } catch (InvocationTargetException ex1) {
                throw ex1.getTargetException();
              }
            }
            Object[] args3 = oy.a(result, firstValue, key3, descriptor, firstDate, secondDate, new EncodedAsset(assetValue));
            Method method3 = oy.d(7875159597778983395L, key);
            try {
              result = method3.invoke(null, args3);
            } catch (InvocationTargetException ex1) {
              invocationError = ex1;
              throw invocationError.getTargetException();
            }
          }
          try {
            if (false) {
              throw (InvocationTargetException) null;
            }
            return (o) result;
          } catch (InvocationTargetException ex1) {
            invocationError = ex1;
          }
          throw invocationError.getTargetException();
        }
        return null;
      } catch (Throwable ex) {
        Logger logger = (Logger) oy.c(7878996947336567068L, key).get(null);
        Object[] args = oy.a(key2);
        Method method = oy.d(7995505706953347219L, key);
        String name;
        try {
          name = (String) method.invoke(descriptor, args);
        } catch (InvocationTargetException ex1) {
          throw ex1.getTargetException();
        }
        String message = ex.getMessage();
        logger.info(decryptString(-1246868910 + -(char) -32499, 1246868910 + (char) -29797, (int) key) + name
            + decryptString(-1246868910 + -(char) -32496, -1246868910 - 26771, (int) key) + message);
        return null;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private synchronized long C(long key) {
    try {
      long key1 = key ^ 0x4787d8c1968eL;
      long key2 = key ^ 0x726e955511f1L;
      Object checks = oy.c(-7718690199853295655L, key).get(this);
      Object[] args = oy.a(key1);
      Method method = oy.d(-7536709363682661710L, key);
      Object descriptor;
      try {
        descriptor = method.invoke(checks, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] args1 = oy.a(key2, descriptor);
      Method method1 = oy.d(-7722322031775816627L, key);
      String prefKey;
      try {
        prefKey = (String) method1.invoke(null, args1);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return Prefs.getLong(prefKey, 0L);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private synchronized long b(long key) {
    try {
      long key1 = key ^ 0x550a67939eccL;
      long key2 = key ^ 0x57a9c0155d74L;
      int key2High = (int) (key2 >>> 32);
      int key2Mid = (int) (key2 << 32 >>> 48);
      int key2Low = (int) (key2 << 48 >>> 48);
      Object checks = oy.c(-7159695754365853797L, key).get(this);
      Object[] args = oy.a(key1);
      Method method = oy.d(-6977720355355385104L, key);
      Object descriptor;
      try {
        descriptor = method.invoke(checks, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] args1 = oy.a(key2High, descriptor, (short) key2Mid, key2Low);
      Method method1 = oy.d(-7163205618958607216L, key);
      String prefKey;
      try {
        prefKey = (String) method1.invoke(null, args1);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return Prefs.getLong(prefKey, oy.c(-7164038191890189227L, key).getLong(null));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private synchronized long Q(int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long key1 = key ^ 0x3fede8d49e70L;
      long key2 = key ^ 0x3c14018cc316L;
      Object checks = oy.c(-7196809092816330969L, key).get(this);
      Object[] args = oy.a(key1);
      Method method = oy.d(-6947292077759618484L, key);
      Object descriptor;
      try {
        descriptor = method.invoke(checks, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] args1 = oy.a(descriptor, key2);
      Method method1 = oy.d(-7193634830580440303L, key);
      String prefKey;
      try {
        prefKey = (String) method1.invoke(null, args1);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return Prefs.getLong(prefKey, -1L);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private synchronized void Q(long first, long second, long key) {
    try {
      long key1 = key ^ 0x3744582221e6L;
      long key2 = key ^ 0x35e7ffa4e25eL;
      int key2High = (int) (key2 >>> 32);
      int key2Mid = (int) (key2 << 32 >>> 48);
      int key2Low = (int) (key2 << 48 >>> 48);
      long key3 = key ^ 0x34bdb17a7c80L;
      String[] flags = bR.C_18();
      Object slot;
      block1: {
        long stored;
        MatchException ex;
        block2: {
          block3: {
            MatchException ex1;
            block4: {
              try {
                Object checks = oy.c(2560794377179308209L, key).get(this);
                Object[] args = oy.a(key1);
                Method method = oy.d(2305924374461816282L, key);
                Object descriptor;
                try {
                  descriptor = method.invoke(checks, args);
                } catch (InvocationTargetException ex2) {
                  throw ex2.getTargetException();
                }
                Object[] args1 = oy.a(key2High, descriptor, (short) key2Mid, key2Low);
                Method method1 = oy.d(2575298395985044410L, key);
                try {
                  slot = (String) method1.invoke(null, args1);
                } catch (InvocationTargetException ex2) {
                  throw ex2.getTargetException();
                }
                if (flags == null) {
                  break block1;
                }
                stored = first;
                if (key < 0L) {
                  break block2;
                }
                Prefs.putLong((String) slot, stored);
                if (second <= 0L) {
                  break block3;
                }
              } catch (MatchException ex2) {
                try {
                  throw passThrough(ex2);
                } catch (MatchException ex3) {
                  ex1 = ex3;
                  break block4;
                }
              }
              try {
                try {
                  Object checks = oy.c(2560794377179308209L, key).get(this);
                  Object[] args = oy.a(key1);
                  Method method = oy.d(2305924374461816282L, key);
                  Object descriptor;
                  try {
                    descriptor = method.invoke(checks, args);
                  } catch (InvocationTargetException ex2) {
                    throw ex2.getTargetException();
                  }
                  Object[] args1 = oy.a(descriptor, key3);
                  Method method1 = oy.d(2575244891367316615L, key);
                  String prefKey;
                  try {
                    prefKey = (String) method1.invoke(null, args1);
                  } catch (InvocationTargetException ex2) {
                    throw ex2.getTargetException();
                  }
                  Prefs.putLong(prefKey, second);
                  if (flags == null) {
                    break block3;
                  }
                  return;
                } catch (MatchException ex2) {
                  ex1 = ex2;
                }
              } catch (MatchException ex2) {
                ex = ex2;
                throw passThrough(ex);
              }
            }
            try {
              throw passThrough(ex1);
            } catch (MatchException ex2) {
              ex = ex2;
              throw passThrough(ex);
            }
          }
          try {
            slot = oy.c(2560794377179308209L, key).get(this);
            stored = key1;
          } catch (MatchException ex1) {
            ex = ex1;
            throw passThrough(ex);
          }
        }
        try {
          Object[] args = oy.a(stored);
          Method method = oy.d(2305924374461816282L, key);
          Object checks = slot;
          Object descriptor;
          try {
            descriptor = method.invoke(checks, args);
          } catch (InvocationTargetException ex1) {
            throw ex1.getTargetException();
          }
          Object[] args1 = oy.a(descriptor, key3);
          Method method1 = oy.d(2575244891367316615L, key);
          try {
            slot = (String) method1.invoke(null, args1);
            break block1;
          } catch (InvocationTargetException ex1) {
            throw ex1.getTargetException();
          }
        } catch (MatchException ex1) {
          ex = ex1;
        }
        throw passThrough(ex);
      }
      Prefs.remove((String) slot);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private synchronized void C(int keyHigh, short keyMid, int keyLow, long value) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long key1 = key ^ 0x18c79674afc9L;
      long key2 = key ^ 0x2d2edbe028b6L;
      Object checks = oy.c(-5933796623535460706L, key).get(this);
      Object[] args = oy.a(key1);
      Method method = oy.d(-5895381771257605131L, key);
      Object descriptor;
      try {
        descriptor = method.invoke(checks, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] args1 = oy.a(key2, descriptor);
      Method method1 = oy.d(-5939242651669668598L, key);
      String prefKey;
      try {
        prefKey = (String) method1.invoke(null, args1);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Prefs.putLong(prefKey, value);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void C(long key, com.intellij.ide.C.q descriptor) {
    try {
      long key1 = key ^ 0x7e701a081cbL;
      long key2 = key ^ 0x1f37268477f5L;
      long key3 = key ^ 0x30adebb2c50cL;
      int key3High = (int) (key3 >>> 32);
      int key3Mid = (int) (key3 << 32 >>> 48);
      int key3Low = (int) (key3 << 48 >>> 48);
      long key4 = key ^ 0x3663d0f2d014L;
      int key4High = (int) (key4 >>> 32);
      int key4Mid = (int) (key4 << 32 >>> 48);
      int key4Low = (int) (key4 << 48 >>> 48);
      Object[] args = oy.a(key1, descriptor);
      Method method = oy.d(355424346038203511L, key);
      String prefKey;
      try {
        prefKey = (String) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Prefs.remove(prefKey);
      Object[] args1 = oy.a(descriptor, key2);
      Method method1 = oy.d(355205594086274855L, key);
      String prefKey1;
      try {
        prefKey1 = (String) method1.invoke(null, args1);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Prefs.remove(prefKey1);
      Object[] args2 = oy.a(key3High, descriptor, (short) key3Mid, key3Low);
      Method method2 = oy.d(355583663372780776L, key);
      String prefKey2;
      try {
        prefKey2 = (String) method2.invoke(null, args2);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Prefs.remove(prefKey2);
      Object holder = oy.c(356278256438992846L, key).get(this);
      Object[] args3 = oy.a(key4High, (short) key4Mid, key4Low);
      Method method3 = oy.d(346683204637612238L, key);
      try {
        method3.invoke(holder, args3);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String B(com.intellij.ide.C.q descriptor, long key) {
    try {
      Object[] args = oy.a(key ^ 0x4deb3c35701L);
      Method method = oy.d(8116782912651267778L, key);
      String code;
      try {
        code = (String) method.invoke(descriptor, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return decryptString(1354215240 + 10186, -1354215240 - 6256, (int) key) + code;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String Q(long key, com.intellij.ide.C.q descriptor) {
    try {
      Object[] args = oy.a(descriptor, key ^ 0x18d02724f63eL);
      Method method = oy.d(-8852117004709071124L, key);
      String prefix;
      try {
        prefix = (String) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return prefix + decryptString(2006157420 - 26429, 2006157420 - 16955, (int) key);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String C(int keyHigh, com.intellij.ide.C.q descriptor, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object[] args = oy.a(descriptor, key ^ 0x2f9acd36b2f9L);
      Method method = oy.d(-4476084112896249301L, key);
      String prefix;
      try {
        prefix = (String) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return prefix + decryptString(-1652399490 + -(char) -875, 1652530560 - (char) -681, (int) key);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String b(com.intellij.ide.C.q descriptor, long key) {
    try {
      Object[] args = oy.a(descriptor, key ^ 0x2ec083e82c27L);
      Method method = oy.d(6863415930392816885L, key);
      String prefix;
      try {
        prefix = (String) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return prefix + decryptString(-748671840 - 12664, 748671840 + (char) -25298, (int) key);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public o C_7(int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object holder = oy.c(-786806806038540976L, key).get(this);
      Object[] args = oy.d();
      Method method = oy.d(-658525227861259018L, key);
      Object value;
      try {
        value = method.invoke(holder, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (o) value;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void Q(com.intellij.C.b.b item, long key) {
    try {
      long key1 = key ^ 0x50fbd19caea8L;
      int key1High = (int) (key1 >>> 32);
      int key1Mid = (int) (key1 << 32 >>> 48);
      int key1Low = (int) (key1 << 48 >>> 48);
      String[] flags = bR.C_18();
      G self;
      block1: {
        MatchException ex;
        try {
          self = this;
          if (flags == null) {
            break block1;
          }
          Object holder = oy.c(-6641736852191126633L, key).get(self);
          Object[] args = oy.a((o) item);
          Method method = oy.d(-6893725720986527763L, key);
          try {
            method.invoke(holder, args);
          } catch (InvocationTargetException ex1) {
            throw ex1.getTargetException();
          }
          if (item != null) {
            return;
          }
        } catch (MatchException ex1) {
          try {
            throw passThrough(ex1);
          } catch (MatchException ex2) {
            ex = ex2;
            throw passThrough(ex);
          }
        }
        try {
          self = this;
          break block1;
        } catch (MatchException ex1) {
          ex = ex1;
        }
        throw passThrough(ex);
      }
      Object[] args = oy.a(key1High, (short) key1Mid, key1Low);
      Method method = oy.d(-6640778653870605790L, key);
      G self1 = self;
      try {
        method.invoke(self1, args);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public List C_8(long key) {
    try {
      return (List) oy.c(-3779401571466033413L, key).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void B(long key) {
    try {
      long key1 = key ^ 0x62d1b2060d85L;
      Object[] args = oy.a((int) (key1 >>> 32), (short) (int) (key1 << 32 >>> 48), (int) (key1 << 48 >>> 48));
      Method method = oy.d(70374060467493135L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void K(int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      String[] flags = bR.C_18();
      ScheduledFuture future = (ScheduledFuture) oy.c(964531056098021947L, key).get(this);
      String[] flags1 = flags;
      ScheduledFuture future1;
      block1: {
        MatchException ex;
        try {
          future1 = future;
          if (flags1 == null) {
            break block1;
          }
          if (future1 == null) {
            return;
          }
        } catch (MatchException ex1) {
          try {
            throw passThrough(ex1);
          } catch (MatchException ex2) {
            ex = ex2;
            throw passThrough(ex);
          }
        }
        try {
          oy.c(964531056098021947L, key).set(this, null);
          future1 = future;
          break block1;
        } catch (MatchException ex1) {
          ex = ex1;
        }
        throw passThrough(ex);
      }
      Object[] args = oy.a(true);
      Method method = oy.d(1026784580930655411L, key);
      ScheduledFuture future2 = future1;
      try {
        method.invoke(future2, args);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void C(boolean enabled, long key) {
    try {
      long key1 = key ^ 0x4047d9edc4fcL;
      long key2 = key ^ 0x63caf1c11d03L;
      long key3 = key ^ 0x44424a11de93L;
      String[] flags = bR.C_18();
      MatchException ex;
      block1: {
        block2: {
          MatchException ex1;
          try {
            if (flags == null) {
              break block2;
            }
            if (!enabled) {
              break block1;
            }
          } catch (MatchException ex2) {
            try {
              throw passThrough(ex2);
            } catch (MatchException ex3) {
              ex1 = ex3;
              throw passThrough(ex1);
            }
          }
          try {
            Object[] args = oy.a(key1);
            Method method = oy.d(6371461599285761380L, key);
            long longValue;
            try {
              longValue = (Long) method.invoke(this, args);
            } catch (InvocationTargetException ex2) {
              throw ex2.getTargetException();
            }
            Object[] args1 = oy.a(1L, longValue, key2);
            Method method1 = oy.d(6370347243804517423L, key);
            try {
              method1.invoke(this, args1);
              break block2;
            } catch (InvocationTargetException ex2) {
              throw ex2.getTargetException();
            }
          } catch (MatchException ex2) {
            ex1 = ex2;
          }
          throw passThrough(ex1);
        }
        try {
          if (flags != null) {
            return;
          }
        } catch (MatchException ex1) {
          ex = ex1;
          throw passThrough(ex);
        }
      }
      try {
        Object[] args = oy.a(key1);
        Method method = oy.d(6371461599285761380L, key);
        long longValue;
        try {
          longValue = (Long) method.invoke(this, args);
        } catch (InvocationTargetException ex1) {
          throw ex1.getTargetException();
        }
        Object[] args1 = oy.e(longValue, key3);
        Method method1 = oy.d(6370564557877039344L, key);
        try {
          method1.invoke(this, args1);
          return;
        } catch (InvocationTargetException ex1) {
          throw ex1.getTargetException();
        }
      } catch (MatchException ex1) {
        ex = ex1;
      }
      throw passThrough(ex);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void Q(long delay, long key) {
    try {
      long key1 = key ^ 0x2788bbd0c390L;
      String[] flags = bR.C_18();
      long interval;
      block1: {
        block2: {
          long candidate;
          block3: {
            int state;
            block4: {
              Throwable ex;
              block5: {
                Throwable ex1;
                try {
                  state = oy.c(-8726603890278407195L, key).getBoolean(this) ? 1 : 0;
                  if (flags == null) {
                    break block4;
                  }
                  try {
                    if (state != 0) {
                      try {
                        candidate = delay;
                        if (flags != null) {
                          state = candidate < 0L ? -1 : candidate == 0L ? 0 : 1;
                          break block4;
                        }
                        break block3;
                      } catch (Throwable ex2) {
                        ex = ex2;
                        break block5;
                      }
                    }
                    break block2;
                  } catch (Throwable ex2) {
                    ex1 = ex2;
                  }
                } catch (Throwable ex2) {
                  try {
                    throw passThrough(ex2);
                  } catch (Throwable ex3) {
                    ex1 = ex3;
                  }
                }
                try {
                  throw passThrough(ex1);
                } catch (Throwable ex2) {
                  ex = ex2;
                }
              }
              throw passThrough(ex);
            }
            candidate = state <= 0 ? oy.c(-8720308921053368774L, key).getLong(null) : delay;
          }
          interval = candidate;
          if (key <= 0L) {
            return;
          }
          if (flags != null) {
            break block1;
          }
        }
        TimeUnit unit = TimeUnit.MINUTES;
        Object[] args = oy.a(5L);
        Method method = oy.d(-8734708925793389610L, key);
        long longValue;
        try {
          longValue = (Long) method.invoke(unit, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        try {
          Object[] args1 = oy.a(decryptString(-832032360 - 3756, 832032360 + 8406, (int) key));
          Method method1 = oy.d(-8810522076586398867L, key);
          String override;
          try {
            override = (String) method1.invoke(null, args1);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          longValue = Math.min(Long.parseLong(override), longValue);
        } catch (Throwable ex) {
          // Ignored; the computed interval is kept.
        }
        interval = longValue;
      }
      Object[] args = oy.a(interval, delay, key1);
      Method method = oy.d(-8720304427245061444L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void C(long initialDelay, long period, long key) {
    try {
      long key1 = key ^ 0x7888566c4810L;
      int key1High = (int) (key1 >>> 32);
      int key1Mid = (int) (key1 << 32 >>> 48);
      int key1Low = (int) (key1 << 48 >>> 48);
      String[] flags = bR.C_18();
      Object[] args = oy.a(key1High, (short) key1Mid, key1Low);
      Method method = oy.d(5003251298481167514L, key);
      String[] flags1;
      try {
        method.invoke(this, args);
        flags1 = flags;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      ScheduledExecutorService appScheduledExecutorService;
      Runnable runnable;
      long effectivePeriod;
      block1: {
        MatchException ex;
        try {
          appScheduledExecutorService = AppExecutorUtil.getAppScheduledExecutorService();
          runnable = () -> {
            long taskKey = 29362969709225L;
            long taskKey1 = taskKey ^ 0x55c2c666fd8dL;
            int taskHigh = (int) (taskKey1 >>> 32);
            int taskMid = (int) (taskKey1 << 32 >>> 48);
            int taskLow = (int) (taskKey1 << 48 >>> 48);
            long taskKey2 = taskKey ^ 0x26dca8f68e62L;
            String[] taskFlags = bR.C_18();
            try {
              Object[] taskArgs = oy.a(taskHigh, (short) taskMid, taskLow);
              Method method2 = oy.d(809038273851918970L, taskKey);
              o loaded;
              try {
                loaded = (o) method2.invoke(this, taskArgs);
              } catch (InvocationTargetException taskEx) {
                throw taskEx.getTargetException();
              }
              o current = loaded;
              if (current != null) {
                Application application = ApplicationManager.getApplication();
                Throwable taskEx;
                block2: {
                  Application application1;
                  try {
                    application1 = application;
                    if (taskFlags != null) {
                      if (application1 == null) {
                        break block2;
                      }
                      application1 = application;
                    }
                  } catch (Throwable taskEx1) {
                    throw passThrough(taskEx1);
                  }
                  try {
                    Object[] taskArgs1 = oy.a((Runnable) () -> {
                      try {
                        long innerKey = 63423099385597L;
                        long innerKey1 = innerKey ^ 0x299111aebc93L;
                        long innerKey2 = innerKey ^ 0x228a4be0be06L;
                        int innerHigh = (int) (innerKey2 >>> 32);
                        int innerMid = (int) (innerKey2 << 32 >>> 48);
                        int innerLow = (int) (innerKey2 << 48 >>> 48);
                        QR task = new QR(innerKey1, this, current, period);
                        Object[] innerArgs = oy.a(innerHigh, (short) innerMid, innerLow);
                        Method method4 = oy.d(3803679840836602235L, innerKey);
                        try {
                          method4.invoke(task, innerArgs);
                          return;
                        } catch (InvocationTargetException innerEx) {
                          throw innerEx.getTargetException();
                        }
                      } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                      }
                    });
                    Method method3 = oy.d(851854213569605477L, taskKey);
                    Application application2 = application1;
                    try {
                      method3.invoke(application2, taskArgs1);
                    } catch (InvocationTargetException taskEx1) {
                      throw taskEx1.getTargetException();
                    }
                    if (taskFlags != null) {
                      return;
                    }
                  } catch (Throwable taskEx1) {
                    taskEx = taskEx1;
                    throw passThrough(taskEx);
                  }
                }
                try {
                  Object[] taskArgs1 = oy.e(period, taskKey2);
                  Method method3 = oy.d(619711315909476353L, taskKey);
                  try {
                    method3.invoke(this, taskArgs1);
                    return;
                  } catch (InvocationTargetException taskEx1) {
                    throw taskEx1.getTargetException();
                  }
                } catch (Throwable taskEx1) {
                  taskEx = taskEx1;
                }
                throw passThrough(taskEx);
              }
            } catch (Throwable taskEx) {
              // Failures of a scheduled run are dropped.
            }
          };
          effectivePeriod = period;
          if (flags1 == null) {
            break block1;
          }
        } catch (MatchException ex1) {
          try {
            throw passThrough(ex1);
          } catch (MatchException ex2) {
            ex = ex2;
            throw passThrough(ex);
          }
        }
        try {
          effectivePeriod = effectivePeriod <= 0L ? oy.c(5002121178888891818L, key).getLong(null) : period;
          break block1;
        } catch (MatchException ex1) {
          ex = ex1;
        }
        throw passThrough(ex);
      }
      Object[] args1 = oy.a(runnable, initialDelay, effectivePeriod, TimeUnit.MILLISECONDS);
      Method method1 = oy.d(5007447704704418570L, key);
      Object scheduled;
      try {
        scheduled = method1.invoke(appScheduledExecutorService, args1);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      oy.c(5004285795509623339L, key).set(this, scheduled);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private boolean b(int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long key1 = key ^ 0x1f2d8cac9c88L;
      long key2 = key ^ 0x535d15486375L;
      long key3 = key ^ 0x6740b326fbc0L;
      long key4 = key ^ 0x6122536804b8L;
      long key5 = key ^ 0x290a2920237eL;
      int key5High = (int) (key5 >>> 32);
      int key5Mid = (int) (key5 << 32 >>> 48);
      int key5Low = (int) (key5 << 48 >>> 48);
      long key6 = key ^ 0x34f55afb70eL;
      int key6High = (int) (key6 >>> 32);
      int key6Mid = (int) (key6 << 32 >>> 48);
      int key6Low = (int) (key6 << 48 >>> 48);
      long key7 = key ^ 0x5e11d44c4afeL;
      long key8 = key ^ 0x5a1447b05091L;
      String[] flags = bR.C_18();
      try {
        Object checks = oy.c(-2992776583355251659L, key).get(this);
        Object[] args = oy.a(key1);
        Method method = oy.d(-3038180353022508536L, key);
        Object subject;
        try {
          subject = method.invoke(checks, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] args1 = oy.a(key2);
        Method method1 = oy.d(-3041176890224870967L, key);
        com.intellij.ide.C.r.x info;
        try {
          info = (com.intellij.ide.C.r.x) method1.invoke(subject, args1);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object result;
        InvocationTargetException invocationError;
        block1: {
          block2: {
            com.intellij.ide.C.A failure;
            try {
              result = flags;
              if (keyHigh <= 0) {
                break block1;
              }
              if (result == null) {
                break block2;
              }
              try {
                Object[] args2 = oy.d();
                Method method2 = oy.d(-3042047862369686430L, key);
                String code;
                try {
                  code = (String) method2.invoke(info, args2);
                } catch (InvocationTargetException ex1) {
                  throw ex1.getTargetException();
                }
                if (code != null) {
                  Ca kind = (Ca) oy.c(-3041902555311079169L, key).get(null);
                  Object[] args3 = oy.d();
                  Method method3 = oy.d(-3042019079703282905L, key);
                  List list;
                  try {
                    list = (List) method3.invoke(null, args3);
                  } catch (InvocationTargetException ex1) {
                    throw ex1.getTargetException();
                  }
                  Object[] args4 = oy.a(key4, new CI(info, key3, kind, list));
                  Method method4 = oy.d(-3041795365301255386L, key);
                  try {
                    method4.invoke(this, args4);
                    break block2;
                  } catch (InvocationTargetException ex1) {
                    throw ex1.getTargetException();
                  }
                }
                return false;
              } catch (com.intellij.ide.C.A failure1) {
                failure = failure1;
              }
            } catch (com.intellij.ide.C.A failure1) {
              try {
                throw passThrough(failure1);
              } catch (com.intellij.ide.C.A failure2) {
                failure = failure2;
              }
            }
            throw passThrough(failure);
          }
          Object[] args2 = oy.a(key5High, (short) key5Mid, key5Low);
          Method method2 = oy.d(-3041842010087140215L, key);
          try {
            result = method2.invoke(this, args2);
          } catch (InvocationTargetException ex1) {
            invocationError = ex1;
            throw invocationError.getTargetException();
          }
        }
        o loaded;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          loaded = (o) result;
        } catch (InvocationTargetException ex1) {
          invocationError = ex1;
          throw invocationError.getTargetException();
        }
        com.intellij.ide.C.A failure;
        try {
          if (flags == null) {
            return true;
          }
          try {
            if (loaded != null) {
              Object[] args2 = oy.a(key6High, (short) key6Mid, key6Low, loaded);
              Method method2 = oy.d(-2993471676085917544L, key);
              try {
                method2.invoke(this, args2);
              } catch (InvocationTargetException ex1) {
                throw ex1.getTargetException();
              }
              Object[] args3 = oy.a(key7);
              Method method3 = oy.d(-2996612533137581210L, key);
              long longValue;
              try {
                longValue = (Long) method3.invoke(this, args3);
              } catch (InvocationTargetException ex1) {
                throw ex1.getTargetException();
              }
              Object[] args4 = oy.e(longValue, key8);
              Method method4 = oy.d(-2996348541387546894L, key);
              try {
                method4.invoke(this, args4);
                return true;
              } catch (InvocationTargetException ex1) {
                throw ex1.getTargetException();
              }
            }
            return false;
          } catch (com.intellij.ide.C.A failure1) {
            failure = failure1;
          }
        } catch (com.intellij.ide.C.A failure1) {
          try {
            throw passThrough(failure1);
          } catch (com.intellij.ide.C.A failure2) {
            failure = failure2;
          }
        }
        throw passThrough(failure);
      } catch (com.intellij.ide.C.A | Qb ex) {
        return false;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public com.intellij.C.b.b C() {
    try {
      long key = 71842522463116L;
      long key1 = key ^ 0xe217b000ca8L;
      Object[] args = oy.a((int) (key1 >>> 32), (short) (int) (key1 << 32 >>> 48), (int) (key1 << 48 >>> 48));
      Method method = oy.d(-423597962597926049L, key);
      try {
        return (o) method.invoke(this, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void C(Object state) throws com.intellij.ide.C.A {
    try {
      long key = 32826436643257L;
      Object[] args = oy.a(key ^ 0x1a852557b95bL, (CI) state);
      Method method = oy.d(7505851982707801797L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void Q(int slot) {
    try {
      long key = 503416704173L;
      String[] flags = bR.C_18();
      String format;
      block1: {
        try {
          switch (slot) {
            case 1:
              break;
            default:
              format = decryptString(-905562630 - -(char) -19314, 905562630 - (char) -27586, (int) key);
              break block1;
          }
        } catch (MatchException ex) {
          throw passThrough(ex);
        }
        format = decryptString(-905562630 - -(char) -19307, -905562630 - -22577, (int) key);
      }
      int size;
      block3: {
        MatchException ex;
        try {
          size = slot;
          if (flags == null) {
            break block3;
          }
          switch (size) {
            case 1:
              size = 2;
              break block3;
            default:
              break;
          }
        } catch (MatchException ex1) {
          try {
            throw passThrough(ex1);
          } catch (MatchException ex2) {
            ex = ex2;
            throw passThrough(ex);
          }
        }
        try {
          size = 3;
          break block3;
        } catch (MatchException ex1) {
          ex = ex1;
        }
        throw passThrough(ex);
      }
      Object[] details;
      block5: {
        MatchException ex;
        block6: {
          MatchException ex1;
          block7: {
            block8: {
              MatchException ex2;
              block9: {
                try {
                  details = new Object[size];
                  if (flags == null) {
                    break block5;
                  }
                  switch (slot) {
                    case 1:
                      break block8;
                    case 2:
                      break block6;
                    default:
                      break;
                  }
                } catch (MatchException ex3) {
                  try {
                    throw passThrough(ex3);
                  } catch (MatchException ex4) {
                    ex2 = ex4;
                    break block9;
                  }
                }
                try {
                  try {
                    details[0] = decryptString(-905562630 - -(char) -19308, -905562630 - -(char) -15022, (int) key);
                    if (flags == null) {
                      break block8;
                    }
                    break block5;
                  } catch (MatchException ex3) {
                    ex2 = ex3;
                  }
                } catch (MatchException ex3) {
                  ex1 = ex3;
                  break block7;
                }
              }
              try {
                throw passThrough(ex2);
              } catch (MatchException ex3) {
                ex1 = ex3;
                break block7;
              }
            }
            try {
              try {
                details[0] = decryptString(-905562630 - -(char) -19309, -905562630 - -20666, (int) key);
                if (flags == null) {
                  break block6;
                }
                break block5;
              } catch (MatchException ex2) {
                ex1 = ex2;
              }
            } catch (MatchException ex2) {
              ex = ex2;
              throw passThrough(ex);
            }
          }
          try {
            throw passThrough(ex1);
          } catch (MatchException ex2) {
            ex = ex2;
            throw passThrough(ex);
          }
        }
        try {
          details[0] = decryptString(-905562630 - -(char) -19310, -905562630 - -(char) -19382, (int) key);
          break block5;
        } catch (MatchException ex1) {
          ex = ex1;
        }
        throw passThrough(ex);
      }
      block11: {
        MatchException ex;
        try {
          switch (slot) {
            case 1:
              break;
            default:
              details[1] = decryptString(-905562630 - -(char) -19319, -905562630 - -(char) -21029, (int) key);
              if (flags == null) {
                break;
              }
              break block11;
          }
        } catch (MatchException ex1) {
          try {
            throw passThrough(ex1);
          } catch (MatchException ex2) {
            ex = ex2;
            throw passThrough(ex);
          }
        }
        try {
          details[1] = decryptString(-905562630 - -(char) -19320, 905562630 - 30806, (int) key);
          break block11;
        } catch (MatchException ex1) {
          ex = ex1;
        }
        throw passThrough(ex);
      }
      block13: {
        MatchException ex;
        block14: {
          MatchException ex1;
          block15: {
            try {
              switch (slot) {
                case 1:
                  break;
                case 2:
                  break block14;
                default:
                  details[2] = decryptString(-905562630 - -(char) -19321, 905562630 - (char) -20063, (int) key);
                  if (flags == null) {
                    break;
                  }
                  break block13;
              }
            } catch (MatchException ex2) {
              try {
                throw passThrough(ex2);
              } catch (MatchException ex3) {
                ex1 = ex3;
                break block15;
              }
            }
            try {
              try {
                if (flags == null) {
                  break block14;
                }
                break block13;
              } catch (MatchException ex2) {
                ex1 = ex2;
              }
            } catch (MatchException ex2) {
              ex = ex2;
              throw passThrough(ex);
            }
          }
          try {
            throw passThrough(ex1);
          } catch (MatchException ex2) {
            ex = ex2;
            throw passThrough(ex);
          }
        }
        try {
          details[2] = decryptString(-905562630 - -(char) -19322, 905562630 - 23573, (int) key);
          break block13;
        } catch (MatchException ex1) {
          ex = ex1;
        }
        throw passThrough(ex);
      }
      RuntimeException error;
      block17: {
        String message;
        try {
          message = String.format(format, details);
          switch (slot) {
            case 1:
              break;
            default:
              error = new IllegalArgumentException(message);
              break block17;
          }
        } catch (MatchException ex1) {
          throw passThrough(ex1);
        }
        error = new IllegalStateException(message);
      }
      throw error;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Throwable passThrough(Throwable error) {
    return error;
  }

  // Decrypts an entry of the encrypted string table on first use and caches the result.
  private static String decryptString(int index, int seedA, int seedB) {
    int slot = (index ^ seedB ^ 0xffffa636) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 139; break;
        case 1: shift = 103; break;
        case 2: shift = 253; break;
        case 3: shift = 118; break;
        case 4: shift = 132; break;
        case 5: shift = 199; break;
        case 6: shift = 226; break;
        case 7: shift = 10; break;
        case 8: shift = 170; break;
        case 9: shift = 45; break;
        case 10: shift = 198; break;
        case 11: shift = 107; break;
        case 12: shift = 232; break;
        case 13: shift = 51; break;
        case 14: shift = 145; break;
        case 15: shift = 155; break;
        case 16: shift = 27; break;
        case 17: shift = 30; break;
        case 18: shift = 150; break;
        case 19: shift = 203; break;
        case 20: shift = 16; break;
        case 21: shift = 163; break;
        case 22: shift = 1; break;
        case 23: shift = 194; break;
        case 24: shift = 252; break;
        case 25: shift = 138; break;
        case 26: shift = 167; break;
        case 27: shift = 80; break;
        case 28: shift = 126; break;
        case 29: shift = 131; break;
        case 30: shift = 99; break;
        case 31: shift = 77; break;
        case 32: shift = 249; break;
        case 33: shift = 172; break;
        case 34: shift = 179; break;
        case 35: shift = 188; break;
        case 36: shift = 76; break;
        case 37: shift = 144; break;
        case 38: shift = 97; break;
        case 39: shift = 41; break;
        case 40: shift = 201; break;
        case 41: shift = 235; break;
        case 42: shift = 178; break;
        case 43: shift = 148; break;
        case 44: shift = 39; break;
        case 45: shift = 189; break;
        case 46: shift = 237; break;
        case 47: shift = 88; break;
        case 48: shift = 214; break;
        case 49: shift = 90; break;
        case 50: shift = 169; break;
        case 51: shift = 24; break;
        case 52: shift = 248; break;
        case 53: shift = 75; break;
        case 54: shift = 159; break;
        case 55: shift = 38; break;
        case 56: shift = 227; break;
        case 57: shift = 130; break;
        case 58: shift = 20; break;
        case 59: shift = 44; break;
        case 60: shift = 5; break;
        case 61: shift = 161; break;
        case 62: shift = 209; break;
        case 63: shift = 135; break;
        case 64: shift = 72; break;
        case 65: shift = 208; break;
        case 66: shift = 211; break;
        case 67: shift = 19; break;
        case 68: shift = 166; break;
        case 69: shift = 116; break;
        case 70: shift = 124; break;
        case 71: shift = 59; break;
        case 72: shift = 191; break;
        case 73: shift = 84; break;
        case 74: shift = 182; break;
        case 75: shift = 37; break;
        case 76: shift = 62; break;
        case 77: shift = 133; break;
        case 78: shift = 212; break;
        case 79: shift = 216; break;
        case 80: shift = 40; break;
        case 81: shift = 70; break;
        case 82: shift = 186; break;
        case 83: shift = 7; break;
        case 84: shift = 225; break;
        case 85: shift = 8; break;
        case 86: shift = 0; break;
        case 87: shift = 106; break;
        case 88: shift = 134; break;
        case 89: shift = 141; break;
        case 90: shift = 91; break;
        case 91: shift = 26; break;
        case 92: shift = 218; break;
        case 93: shift = 251; break;
        case 94: shift = 224; break;
        case 95: shift = 181; break;
        case 96: shift = 119; break;
        case 97: shift = 196; break;
        case 98: shift = 56; break;
        case 99: shift = 36; break;
        case 100: shift = 143; break;
        case 101: shift = 207; break;
        case 102: shift = 14; break;
        case 103: shift = 121; break;
        case 104: shift = 231; break;
        case 105: shift = 234; break;
        case 106: shift = 15; break;
        case 107: shift = 173; break;
        case 108: shift = 94; break;
        case 109: shift = 244; break;
        case 110: shift = 140; break;
        case 111: shift = 128; break;
        case 112: shift = 11; break;
        case 113: shift = 57; break;
        case 114: shift = 213; break;
        case 115: shift = 61; break;
        case 116: shift = 49; break;
        case 117: shift = 114; break;
        case 118: shift = 67; break;
        case 119: shift = 206; break;
        case 120: shift = 151; break;
        case 121: shift = 104; break;
        case 122: shift = 112; break;
        case 123: shift = 229; break;
        case 124: shift = 183; break;
        case 125: shift = 34; break;
        case 126: shift = 82; break;
        case 127: shift = 246; break;
        case 128: shift = 127; break;
        case 129: shift = 109; break;
        case 130: shift = 73; break;
        case 131: shift = 241; break;
        case 132: shift = 12; break;
        case 133: shift = 85; break;
        case 134: shift = 156; break;
        case 135: shift = 102; break;
        case 136: shift = 64; break;
        case 137: shift = 110; break;
        case 138: shift = 92; break;
        case 139: shift = 28; break;
        case 140: shift = 111; break;
        case 141: shift = 146; break;
        case 142: shift = 165; break;
        case 143: shift = 9; break;
        case 144: shift = 74; break;
        case 145: shift = 65; break;
        case 146: shift = 115; break;
        case 147: shift = 200; break;
        case 148: shift = 31; break;
        case 149: shift = 98; break;
        case 150: shift = 120; break;
        case 151: shift = 17; break;
        case 152: shift = 153; break;
        case 153: shift = 136; break;
        case 154: shift = 81; break;
        case 155: shift = 87; break;
        case 156: shift = 177; break;
        case 157: shift = 95; break;
        case 158: shift = 113; break;
        case 159: shift = 149; break;
        case 160: shift = 158; break;
        case 161: shift = 255; break;
        case 162: shift = 185; break;
        case 163: shift = 176; break;
        case 164: shift = 204; break;
        case 165: shift = 215; break;
        case 166: shift = 137; break;
        case 167: shift = 23; break;
        case 168: shift = 125; break;
        case 169: shift = 160; break;
        case 170: shift = 123; break;
        case 171: shift = 18; break;
        case 172: shift = 93; break;
        case 173: shift = 101; break;
        case 174: shift = 205; break;
        case 175: shift = 217; break;
        case 176: shift = 58; break;
        case 177: shift = 69; break;
        case 178: shift = 129; break;
        case 179: shift = 245; break;
        case 180: shift = 71; break;
        case 181: shift = 50; break;
        case 182: shift = 175; break;
        case 183: shift = 240; break;
        case 184: shift = 228; break;
        case 185: shift = 174; break;
        case 186: shift = 68; break;
        case 187: shift = 254; break;
        case 188: shift = 219; break;
        case 189: shift = 190; break;
        case 190: shift = 63; break;
        case 191: shift = 100; break;
        case 192: shift = 202; break;
        case 193: shift = 117; break;
        case 194: shift = 25; break;
        case 195: shift = 3; break;
        case 196: shift = 197; break;
        case 197: shift = 238; break;
        case 198: shift = 243; break;
        case 199: shift = 250; break;
        case 200: shift = 242; break;
        case 201: shift = 192; break;
        case 202: shift = 193; break;
        case 203: shift = 55; break;
        case 204: shift = 236; break;
        case 205: shift = 96; break;
        case 206: shift = 46; break;
        case 207: shift = 147; break;
        case 208: shift = 66; break;
        case 209: shift = 233; break;
        case 210: shift = 4; break;
        case 211: shift = 210; break;
        case 212: shift = 105; break;
        case 213: shift = 54; break;
        case 214: shift = 154; break;
        case 215: shift = 42; break;
        case 216: shift = 171; break;
        case 217: shift = 2; break;
        case 218: shift = 53; break;
        case 219: shift = 60; break;
        case 220: shift = 52; break;
        case 221: shift = 78; break;
        case 222: shift = 22; break;
        case 223: shift = 162; break;
        case 224: shift = 187; break;
        case 225: shift = 122; break;
        case 226: shift = 164; break;
        case 227: shift = 239; break;
        case 228: shift = 220; break;
        case 229: shift = 32; break;
        case 230: shift = 29; break;
        case 231: shift = 222; break;
        case 232: shift = 142; break;
        case 233: shift = 86; break;
        case 234: shift = 83; break;
        case 235: shift = 47; break;
        case 236: shift = 13; break;
        case 237: shift = 48; break;
        case 238: shift = 6; break;
        case 239: shift = 184; break;
        case 240: shift = 180; break;
        case 241: shift = 21; break;
        case 242: shift = 33; break;
        case 243: shift = 35; break;
        case 244: shift = 157; break;
        case 245: shift = 79; break;
        case 246: shift = 230; break;
        case 247: shift = 247; break;
        case 248: shift = 43; break;
        case 249: shift = 168; break;
        case 250: shift = 221; break;
        case 251: shift = 89; break;
        case 252: shift = 223; break;
        case 253: shift = 108; break;
        case 254: shift = 195; break;
        default: shift = 152; break;
      }
      int base = shift;
      int mixed;
      int evenKey = ((mixed = seedA ^ seedB) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
