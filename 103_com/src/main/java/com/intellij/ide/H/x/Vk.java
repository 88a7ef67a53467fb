package com.intellij.ide.H.x;

import com.intellij.ide.Prefs;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Vk {
  private static final Charset l;
  private static final byte[] z;
  @NotNull
  private final g E;
  @NotNull
  private final Map<@NotNull String, @NotNull String> H;
  @NotNull
  private volatile com.intellij.ide.H.z.o V;
  private static final String[] a;
  private static final String[] b;

  // Unpacks the string table, then derives the preference mask from one of its entries.
  static {
    try {
      long seed = 89033316364970L;
      String[] table = new String[25];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0007';
      int position = -1;
      chunks: while (true) {
        int mask = 13;
        position++;
        String chunk = packed.substring(position, position + chunkLength);
        int stage = -1;
        while (true) {
          int currentStage = stage;
          char[] chars = chunk.toCharArray();
          int charCount = chars.length;
          int index = 0;
          int limit = charCount;
          char[] target = chars;
          int xorMask = mask;
          int decoded;
          if (charCount <= 1) {
            decoded = 0;
          } else {
            decoded = 1;
          }
          while (true) {
            if (decoded != 0) {
              if (limit <= index) {
                String entry = new String(target).intern();
                switch (currentStage) {
                  case 0:
                    table[count++] = entry;
                    if ((position += chunkLength) < packedLength) {
                      chunkLength = packed.charAt(position);
                      break;
                    }
                    a = table;
                    b = new String[25];
                    l = StandardCharsets.UTF_8;
                    z = a(1355657010 + (char) -26497, 1355657010 + 30678, (int) seed)
                        .getBytes((Charset) _m.c(-1042050375101836963L, seed).get(null));
                    break chunks;
                  default:
                    table[count++] = entry;
                    if ((position += chunkLength) < packedLength) {
                      chunkLength = packed.charAt(position);
                      continue chunks;
                    }
                    packed = "";
                    packedLength = "".length();
                    chunkLength = '\u0019';
                    position = -1;
                    break;
                }
                mask = 37;
                position++;
                chunk = packed.substring(position, position + chunkLength);
                stage = 0;
                break;
              }
              decoded = 0;
              continue;
            }
            int key = xorMask;
            char[] buffer = target;
            int charIndex = index;
            while (true) {
              char current = buffer[charIndex];
              int salt;
              switch (index % 7) {
                case 0:
                  salt = 121;
                  break;
                case 1:
                  salt = 8;
                  break;
                case 2:
                  salt = 74;
                  break;
                case 3:
                  salt = 14;
                  break;
                case 4:
                  salt = 93;
                  break;
                case 5:
                  salt = 111;
                  break;
                default:
                  salt = 40;
                  break;
              }
              buffer[charIndex] = (char) (current ^ (key ^ salt));
              index++;
              if (xorMask != 0) {
                decoded = 1;
                break;
              }
              key = xorMask;
              buffer = target;
              charIndex = xorMask;
            }
          }
        }
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public Vk(@NotNull g accountInfo, long ctx) {
    try {
      long sessionCtx = ctx ^ 0x3b29a50aa445L;
      if (accountInfo == null) {
        H(0);
      }
      Object initialSession = _m.c(2426576044320939732L, ctx).get(null);
      _m.c(2424982910051595510L, ctx).set(this, initialSession);
      E = accountInfo;
      BuildNumber build = ApplicationInfoImpl.getShadowInstance().getBuild();
      Object[] args = _m.a(a(-1406381100 + -(char) -17350, -1406381100 + -(char) -27720, (int) ctx),
          build.getProductCode(), a(-1406381100 + -(char) -17351, 1406381100 + (char) -22304, (int) ctx),
          build.asStringWithoutProductCodeAndSnapshot());
      Method method = _m.d(2426475099666198194L, ctx);
      Map properties;
      try {
        properties = (Map) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      H = properties;
      Object[] sessionArgs = _m.a(sessionCtx);
      Method sessionMethod = _m.d(2426684746522680674L, ctx);
      Object loadedSession;
      try {
        loadedSession = sessionMethod.invoke(null, sessionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      _m.c(2424982910051595510L, ctx).set(this, loadedSession);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @NotNull
  private static com.intellij.ide.H.z.o V(long ctx) {
    try {
      long readCtx = ctx ^ 0x168a3f35e2f3L;
      long parseCtx = ctx ^ 0x4dcf9d32fdafL;
      long wrapCtx = ctx ^ 0x37e9d3266ceeL;
      long defaultCtx = ctx ^ 0x50a8ff1dbd21L;
      long contextCtx = ctx ^ 0x3dd9d09ed5d8L;
      long createCtx = ctx ^ 0x49de85d532e1L;
      Object[] args = _m.a(readCtx);
      Method method = _m.d(-8796731795549630997L, ctx);
      String stored;
      try {
        stored = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object current = stored;
      IllegalArgumentException failure;
      lookup: {
        if (ctx > 0L) {
          if (current != null) {
            Object[] parseArgs = _m.a(stored, parseCtx);
            Method parseMethod = _m.d(-8797123427634492816L, ctx);
            com.intellij.ide.H.z.o parsed;
            try {
              parsed = (com.intellij.ide.H.z.o) parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            try {
              current = parsed;
              if (ctx <= 0L) {
                break lookup;
              }
              if (current != null) {
                return new c(parsed, wrapCtx);
              }
            } catch (IllegalArgumentException e1) {
              throw a(e1);
            }
          }
          try {
            Object[] defaultArgs = _m.a(defaultCtx);
            Method defaultMethod = _m.d(-8797179358438046049L, ctx);
            try {
              current = defaultMethod.invoke(null, defaultArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalArgumentException e1) {
            failure = e1;
            throw a(failure);
          }
        }
      }
      try {
        Object[] contextArgs = _m.a(contextCtx);
        Method contextMethod = _m.d(-8797005180483889549L, ctx);
        Object context;
        try {
          context = contextMethod.invoke(null, contextArgs);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        Object[] createArgs = _m.a(current, context, createCtx);
        Method createMethod = _m.d(-8797021880227355284L, ctx);
        com.intellij.ide.H.z.o session;
        try {
          session = (com.intellij.ide.H.z.o) createMethod.invoke(null, createArgs);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        if (ctx > 0L && session == null) {
          Object[] errorArgs = _m.a(1);
          Method errorMethod = _m.d(-8799020542535815990L, ctx);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
        return session;
      } catch (IllegalArgumentException e1) {
        failure = e1;
      }
      throw a(failure);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @NotNull
  public g H(long ctx) {
    try {
      try {
        g accountInfo = (g) _m.c(5740688994480666834L, ctx).get(this);
        if (ctx >= 0L && accountInfo == null) {
          Object[] args = _m.a(2);
          Method method = _m.d(5741454875283908228L, ctx);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return accountInfo;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public boolean H(int keyHigh, byte keyMid, int keyLow) {
    try {
      long ctx = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      try {
        Object holder = _m.c(-4676882280055035319L, ctx).get(this);
        Object[] args = _m.d();
        Method method = _m.d(-4779845490817838737L, ctx);
        try {
          return (String) method.invoke(holder, args) != null;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @NotNull
  public com.intellij.ide.H.z.o H_3(long ctx) {
    try {
      try {
        com.intellij.ide.H.z.o session = (com.intellij.ide.H.z.o) _m.c(9038566523172743230L, ctx).get(this);
        if (ctx >= 0L && session == null) {
          Object[] args = _m.a(3);
          Method method = _m.d(9038327531315745863L, ctx);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return session;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private void H(@NotNull com.intellij.ide.H.z.o session, int keyHigh, byte keyMid, int keyLow) {
    try {
      long ctx = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long convertCtx = ctx ^ 0x4ce934cb714aL;
      long applyCtx = ctx ^ 0x67ebffd49288L;
      boolean flag = ly.B();
      com.intellij.ide.H.z.o current;
      stored: {
        checked: {
          IllegalArgumentException failure;
          try {
            current = session;
            if (flag) {
              break stored;
            }
            if (current != null) {
              break checked;
            }
          } catch (IllegalArgumentException e1) {
            try {
              throw a(e1);
            } catch (IllegalArgumentException e2) {
              failure = e2;
              throw a(failure);
            }
          }
          try {
            Object[] args = _m.a(4);
            Method method = _m.d(4918705804329839979L, ctx);
            try {
              method.invoke(null, args);
              break checked;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalArgumentException e1) {
            failure = e1;
          }
          throw a(failure);
        }
        _m.c(4918818664741654802L, ctx).set(this, session);
        current = session;
      }
      Object[] args = _m.a(current, convertCtx);
      Method method = _m.d(4920818182115966962L, ctx);
      JBAccountInfoService.JBAData data;
      try {
        data = (JBAccountInfoService.JBAData) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] applyArgs = _m.a(data, applyCtx);
      Method applyMethod = _m.d(4920948275440521271L, ctx);
      try {
        applyMethod.invoke(null, applyArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @NotNull
  public CompletableFuture H_4(long ctx) {
    try {
      try {
        Object[] args = _m.a((Supplier<List>) () -> {
          try {
            long lambdaCtx = 10105254697534L;
            long serviceCtx = lambdaCtx ^ 0xcfa100ae9c0L;
            long listCtx = lambdaCtx ^ 0x20c9a3519d8bL;
            int listHigh = (int) (listCtx >>> 32);
            int listMid = (int) (listCtx << 32 >>> 56);
            int listLow = (int) (listCtx << 40 >>> 40);
            try {
              Object[] serviceArgs = _m.a(serviceCtx);
              Method serviceMethod = _m.d(-2870158632637821120L, lambdaCtx);
              Object service;
              try {
                service = serviceMethod.invoke(null, serviceArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              Object[] listArgs = _m.a(listHigh, (byte) listMid, listLow);
              Method listMethod = _m.d(-2797921242307265741L, lambdaCtx);
              try {
                return (List) listMethod.invoke(service, listArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            } catch (Throwable e1) {
              Object[] emptyArgs = _m.d();
              Method emptyMethod = _m.d(-2621823320371906452L, lambdaCtx);
              try {
                return (List) emptyMethod.invoke(null, emptyArgs);
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
            }
          } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
          }
        }, AppExecutorUtil.getAppExecutorService());
        Method method = _m.d(-5305856124023853448L, ctx);
        CompletableFuture future;
        try {
          future = (CompletableFuture) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (ctx >= 0L && future == null) {
          Object[] errorArgs = _m.a(5);
          Method errorMethod = _m.d(-5474768214157714132L, ctx);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return future;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @NotNull
  public I H_5(int keyHigh, byte keyMid, int keyLow) {
    try {
      long ctx = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long idCtx = ctx ^ 0x18ba70c756abL;
      long resultCtx = ctx ^ 0x763c1592e47eL;
      Object holder = _m.c(-3031402557734633281L, ctx).get(this);
      Object[] args = _m.a(idCtx);
      Method method = _m.d(-3109248033020930550L, ctx);
      String id;
      try {
        id = (String) method.invoke(holder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object pending;
      started: {
        lookup: {
          I cached;
          IllegalArgumentException failure;
          try {
            pending = id;
            if (keyMid >= 0) {
              break started;
            }
            if (pending != null) {
              break lookup;
            }
            Object[] cachedArgs = _m.a(null);
            Method cachedMethod = _m.d(-2936662462282107391L, ctx);
            try {
              cached = (I) cachedMethod.invoke(null, cachedArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            if (cached != null) {
              return cached;
            }
          } catch (IllegalArgumentException e2) {
            try {
              throw a(e2);
            } catch (IllegalArgumentException e3) {
              failure = e3;
              throw a(failure);
            }
          }
          try {
            Object[] errorArgs = _m.a(6);
            Method errorMethod = _m.d(-3031014690617295674L, ctx);
            try {
              errorMethod.invoke(null, errorArgs);
              return cached;
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          } catch (IllegalArgumentException e2) {
            failure = e2;
          }
          throw a(failure);
        }
        Object[] asyncArgs = _m.a((Supplier<I>) () -> {
          try {
            long lambdaCtx = 12867175436242L;
            long serviceCtx = lambdaCtx ^ 0x4acd7ef1d25L;
            long loadCtx = lambdaCtx ^ 0x3fc4d0cb4af8L;
            try {
              Object owner = _m.c(-3677660244495549553L, lambdaCtx).get(this);
              Object[] serviceArgs = _m.a(serviceCtx);
              Method serviceMethod = _m.d(-3677571733215140738L, lambdaCtx);
              Object service;
              try {
                service = serviceMethod.invoke(null, serviceArgs);
              } catch (InvocationTargetException e4) {
                throw e4.getTargetException();
              }
              Object[] loadArgs = _m.a(service, loadCtx, id);
              Method loadMethod = _m.d(-3677809467103482053L, lambdaCtx);
              try {
                return (I) loadMethod.invoke(owner, loadArgs);
              } catch (InvocationTargetException e4) {
                throw e4.getTargetException();
              }
            } catch (Throwable e4) {
              Object[] fallbackArgs = _m.a(null);
              Method fallbackMethod = _m.d(-3593407736818405602L, lambdaCtx);
              try {
                return (I) fallbackMethod.invoke(null, fallbackArgs);
              } catch (InvocationTargetException e5) {
                throw e5.getTargetException();
              }
            }
          } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
          }
        }, AppExecutorUtil.getAppExecutorService());
        Method asyncMethod = _m.d(-2902617694148866158L, ctx);
        try {
          pending = asyncMethod.invoke(null, asyncArgs);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
      }
      CompletableFuture future = (CompletableFuture) pending;
      try {
        Object[] resultArgs = _m.a(future, (Supplier<String>) () -> null, resultCtx);
        Method resultMethod = _m.d(-3031454117380513782L, ctx);
        I result;
        try {
          result = (I) resultMethod.invoke(null, resultArgs);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        if (keyLow > 0 && result == null) {
          Object[] errorArgs = _m.a(7);
          Method errorMethod = _m.d(-3031014690617295674L, ctx);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e1) {
        throw a(e1);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @NotNull
  public I V(@Nullable String str, @NotNull H accountRequest, long ctx, Map map) {
    try {
      long fallbackCtx = ctx ^ 0x50dd67ad72fbL;
      try {
        if (accountRequest == null) {
          Object[] args = _m.a(8);
          Method method = _m.d(4857847790589209155L, ctx);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      Object[] args = _m.a((Supplier<H9>) () -> {
        try {
          long lambdaCtx = 56176206573981L;
          long factoryCtx = lambdaCtx ^ 0x36dd4ac14263L;
          long clientCtx = lambdaCtx ^ 0x3c088252a36aL;
          long firstCtx = lambdaCtx ^ 0x7bd99aa94c91L;
          long secondCtx = lambdaCtx ^ 0x4f6bb9a286d0L;
          long thirdCtx = lambdaCtx ^ 0x2f055282300cL;
          int thirdHigh = (int) (thirdCtx >>> 32);
          int thirdMid = (int) (thirdCtx << 32 >>> 56);
          int thirdLow = (int) (thirdCtx << 40 >>> 40);
          long fourthCtx = lambdaCtx ^ 0x1611851b65b2L;
          int fourthHigh = (int) (fourthCtx >>> 32);
          int fourthMid = (int) (fourthCtx << 32 >>> 56);
          int fourthLow = (int) (fourthCtx << 40 >>> 40);
          long mergeCtx = lambdaCtx ^ 0x7eaec2f5a9feL;
          long requestCtx = lambdaCtx ^ 0x238df6acc97fL;
          long startCtx = lambdaCtx ^ 0x10e29f7dc2fbL;
          long errorCtx = lambdaCtx ^ 0x3baa0ee718faL;
          long resultCtx = lambdaCtx ^ 0x1d698ee2689bL;
          int resultHigh = (int) (resultCtx >>> 32);
          int resultMid = (int) (resultCtx << 32 >>> 56);
          int resultLow = (int) (resultCtx << 40 >>> 40);
          try {
            Object[] factoryArgs = _m.a(factoryCtx);
            Method factoryMethod = _m.d(8324938861328311523L, lambdaCtx);
            com.jetbrains.H.V.G config;
            try {
              config = (com.jetbrains.H.V.G) factoryMethod.invoke(null, factoryArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object owner = _m.c(8266757177075140032L, lambdaCtx).get(this);
            Object[] clientArgs = _m.a(clientCtx);
            Method clientMethod = _m.d(8266809402133846577L, lambdaCtx);
            Object client;
            try {
              client = clientMethod.invoke(null, clientArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] firstArgs = _m.a(firstCtx);
            Method firstMethod = _m.d(8266896262571783064L, lambdaCtx);
            Object first;
            try {
              first = firstMethod.invoke(config, firstArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] secondArgs = _m.a(secondCtx);
            Method secondMethod = _m.d(8325037061198358075L, lambdaCtx);
            Object second;
            try {
              second = secondMethod.invoke(config, secondArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] thirdArgs = _m.a(thirdHigh, (byte) thirdMid, thirdLow);
            Method thirdMethod = _m.d(8266357625965667640L, lambdaCtx);
            Object third;
            try {
              third = thirdMethod.invoke(config, thirdArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] fourthArgs = _m.a(fourthHigh, (byte) fourthMid, fourthLow);
            Method fourthMethod = _m.d(8266494552403543150L, lambdaCtx);
            Object fourth;
            try {
              fourth = fourthMethod.invoke(config, fourthArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Consumer consumer = (Consumer<H3>) this::H;
            Object[] mergeArgs = _m.a(mergeCtx, map);
            Method mergeMethod = _m.d(8266514805373777423L, lambdaCtx);
            Object merged;
            try {
              merged = mergeMethod.invoke(this, mergeArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] createArgs = _m.a(client, first, second, third, true, fourth, str, consumer, accountRequest, requestCtx, merged);
            Method createMethod = _m.d(8266637444191984954L, lambdaCtx);
            H9 created;
            try {
              created = (H9) createMethod.invoke(owner, createArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] startArgs = _m.a(startCtx);
            Method startMethod = _m.d(8267292886159891349L, lambdaCtx);
            try {
              startMethod.invoke(created, startArgs);
              return created;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (Throwable failure) {
            Object[] errorArgs = _m.a(failure, errorCtx);
            Method errorMethod = _m.d(8266663446007304958L, lambdaCtx);
            Z error;
            try {
              error = (Z) errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            return new H9<>(resultHigh, (byte) resultMid, resultLow, error, null);
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method method = _m.d(4698083943734434071L, ctx);
      CompletableFuture future;
      try {
        future = (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] fallbackArgs = _m.a(future, (Supplier<Z>) Z::H_5, fallbackCtx);
        Method fallbackMethod = _m.d(4858040857885685391L, ctx);
        Object completed;
        try {
          completed = fallbackMethod.invoke(null, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] mapArgs = _m.a(completed, (Function<Z, Z>) outcome -> {
          try {
            long mapCtx = 84775827292824L;
            long sessionCtx = mapCtx ^ 0xda62f68a22bL;
            Object[] sessionArgs = _m.a((int) (sessionCtx >>> 32), (byte) (int) (sessionCtx << 32 >>> 56),
                (Function<H3, com.intellij.ide.H.z.o>) entry -> {
              try {
                long entryCtx = 116100058777179L;
                long sessionDataCtx = entryCtx ^ 0x3b0dcb3fecc2L;
                boolean flag = ly.b();
                H3 current;
                try {
                  current = entry;
                  if (flag) {
                    if (current == null) {
                      return null;
                    }
                    current = entry;
                  }
                } catch (IllegalArgumentException e2) {
                  throw a(e2);
                }
                Object[] entryArgs = _m.a(sessionDataCtx);
                Method entryMethod = _m.d(393901059170569401L, entryCtx);
                try {
                  return (com.intellij.ide.H.z.o) entryMethod.invoke(current, entryArgs);
                } catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
              } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
              }
            }, (int) (sessionCtx << 40 >>> 40));
            Method sessionMethod = _m.d(4834678539679628261L, mapCtx);
            try {
              return (Z) sessionMethod.invoke(outcome, sessionArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
          }
        });
        Method mapMethod = _m.d(4699270818483183942L, ctx);
        I result;
        try {
          result = (I) mapMethod.invoke(null, mapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (ctx > 0L && result == null) {
          Object[] errorArgs = _m.a(9);
          Method errorMethod = _m.d(4857847790589209155L, ctx);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @NotNull
  public I H(@Nullable String str, @NotNull long ctx, @NotNull H accountRequest, Map map) {
    try {
      long fallbackCtx = ctx ^ 0x1aebb75bb95aL;
      try {
        if (accountRequest == null) {
          Object[] args = _m.a(10);
          Method method = _m.d(-6644546184065348896L, ctx);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      Object[] args = _m.a((Supplier<H9>) () -> {
        try {
          long lambdaCtx = 78992403330567L;
          long factoryCtx = lambdaCtx ^ 0x421d1a34c5f9L;
          long clientCtx = lambdaCtx ^ 0x48c8d2a724f0L;
          long firstCtx = lambdaCtx ^ 0xf19ca5ccb0bL;
          long secondCtx = lambdaCtx ^ 0x3babe957014aL;
          long thirdCtx = lambdaCtx ^ 0x5bc50277b796L;
          int thirdHigh = (int) (thirdCtx >>> 32);
          int thirdMid = (int) (thirdCtx << 32 >>> 56);
          int thirdLow = (int) (thirdCtx << 40 >>> 40);
          long fourthCtx = lambdaCtx ^ 0x62d1d5eee228L;
          int fourthHigh = (int) (fourthCtx >>> 32);
          int fourthMid = (int) (fourthCtx << 32 >>> 56);
          int fourthLow = (int) (fourthCtx << 40 >>> 40);
          long mergeCtx = lambdaCtx ^ 0xa6e92002e64L;
          long requestCtx = lambdaCtx ^ 0x574da6594ee5L;
          long mapCtx = lambdaCtx ^ 0xc2044205faaL;
          long errorCtx = lambdaCtx ^ 0x4f6a5e129f60L;
          long resultCtx = lambdaCtx ^ 0x69a9de17ef01L;
          int resultHigh = (int) (resultCtx >>> 32);
          int resultMid = (int) (resultCtx << 32 >>> 56);
          int resultLow = (int) (resultCtx << 40 >>> 40);
          try {
            Object[] factoryArgs = _m.a(factoryCtx);
            Method factoryMethod = _m.d(-859506891827174535L, lambdaCtx);
            com.jetbrains.H.V.G config;
            try {
              config = (com.jetbrains.H.V.G) factoryMethod.invoke(null, factoryArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object owner = _m.c(-782747713047625126L, lambdaCtx).get(this);
            Object[] clientArgs = _m.a(clientCtx);
            Method clientMethod = _m.d(-782518464438231637L, lambdaCtx);
            Object client;
            try {
              client = clientMethod.invoke(null, clientArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] firstArgs = _m.a(firstCtx);
            Method firstMethod = _m.d(-782607528026573822L, lambdaCtx);
            Object first;
            try {
              first = firstMethod.invoke(config, firstArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] secondArgs = _m.a(secondCtx);
            Method secondMethod = _m.d(-859609352304778847L, lambdaCtx);
            Object second;
            try {
              second = secondMethod.invoke(config, secondArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] thirdArgs = _m.a(thirdHigh, (byte) thirdMid, thirdLow);
            Method thirdMethod = _m.d(-782935056234323294L, lambdaCtx);
            Object third;
            try {
              third = thirdMethod.invoke(config, thirdArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] fourthArgs = _m.a(fourthHigh, (byte) fourthMid, fourthLow);
            Method fourthMethod = _m.d(-783054317639531532L, lambdaCtx);
            Object fourth;
            try {
              fourth = fourthMethod.invoke(config, fourthArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Consumer consumer = (Consumer<H3>) this::H;
            Object[] mergeArgs = _m.a(mergeCtx, map);
            Method mergeMethod = _m.d(-782786674555211371L, lambdaCtx);
            Object merged;
            try {
              merged = mergeMethod.invoke(this, mergeArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] createArgs = _m.a(client, first, second, third, false, fourth, str, consumer, accountRequest, requestCtx, merged);
            Method createMethod = _m.d(-782911426364433760L, lambdaCtx);
            Object created;
            try {
              created = createMethod.invoke(owner, createArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] resultArgs = _m.a(mapCtx, (Function<H3, com.intellij.ide.H.z.o>) entry -> {
              try {
                long entryCtx = 94778767840971L;
                long sessionDataCtx = entryCtx ^ 0x4a90b36fc52L;
                boolean flag = ly.B();
                H3 current;
                try {
                  current = entry;
                  if (!flag) {
                    if (current == null) {
                      return null;
                    }
                    current = entry;
                  }
                } catch (IllegalArgumentException e3) {
                  throw a(e3);
                }
                Object[] entryArgs = _m.a(sessionDataCtx);
                Method entryMethod = _m.d(1578323970271878185L, entryCtx);
                try {
                  return (com.intellij.ide.H.z.o) entryMethod.invoke(current, entryArgs);
                } catch (InvocationTargetException e3) {
                  throw e3.getTargetException();
                }
              } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
              }
            });
            Method resultMethod = _m.d(-783221325547287367L, lambdaCtx);
            try {
              return (H9) resultMethod.invoke(created, resultArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (Throwable failure) {
            Object[] errorArgs = _m.a(failure, errorCtx);
            Method errorMethod = _m.d(-782673765907737244L, lambdaCtx);
            Z error;
            try {
              error = (Z) errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            return new H9<>(resultHigh, (byte) resultMid, resultLow, error, null);
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method method = _m.d(-6804467533422904908L, ctx);
      CompletableFuture future;
      try {
        future = (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] fallbackArgs = _m.a(future, (Supplier<H9>) () -> {
          try {
            long lambdaCtx = 103996105946454L;
            long resultCtx = lambdaCtx ^ 0x70eb7ec7ec50L;
            int resultHigh = (int) (resultCtx >>> 32);
            int resultMid = (int) (resultCtx << 32 >>> 56);
            int resultLow = (int) (resultCtx << 40 >>> 40);
            Object[] emptyArgs = _m.d();
            Method emptyMethod = _m.d(-685896325424813958L, lambdaCtx);
            Z empty;
            try {
              empty = (Z) emptyMethod.invoke(null, emptyArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            return new H9<>(resultHigh, (byte) resultMid, resultLow, empty, null);
          } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
          }
        }, fallbackCtx);
        Method fallbackMethod = _m.d(-6803057977362578798L, ctx);
        I result;
        try {
          result = (I) fallbackMethod.invoke(null, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (ctx > 0L && result == null) {
          Object[] errorArgs = _m.a(11);
          Method errorMethod = _m.d(-6644546184065348896L, ctx);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private void H(H3 entry) {
    try {
      long ctx = 137443658053977L;
      long sessionCtx = ctx ^ 0x2f9b7596d3c0L;
      long storeCtx = ctx ^ 0x1e297813a1e5L;
      try {
        if (entry != null) {
          Object[] args = _m.a(sessionCtx);
          Method method = _m.d(4212412095807501243L, ctx);
          Object session;
          try {
            session = method.invoke(entry, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] storeArgs = _m.a(session, storeCtx);
          Method storeMethod = _m.d(4212326564283368340L, ctx);
          try {
            storeMethod.invoke(this, storeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void V(com.intellij.ide.H.z.o session, long ctx) {
    try {
      long storeCtx = ctx ^ 0x43c845d5dfdcL;
      int storeHigh = (int) (storeCtx >>> 32);
      int storeMid = (int) (storeCtx << 32 >>> 56);
      int storeLow = (int) (storeCtx << 40 >>> 40);
      long firstCtx = ctx ^ 0x3d7a8f08b4faL;
      long secondCtx = ctx ^ 0x379ec06a18daL;
      long saveCtx = ctx ^ 0x500259fa8cf8L;
      long checkCtx = ctx ^ 0x75db26cf86e1L;
      int checkHigh = (int) (checkCtx >>> 32);
      int checkMid = (int) (checkCtx << 32 >>> 56);
      int checkLow = (int) (checkCtx << 40 >>> 40);
      long notifierCtx = ctx ^ 0x69b8900a15a9L;
      long notifyCtx = ctx ^ 0x6cf9d95edf0aL;
      boolean flag = ly.B();
      com.intellij.ide.H.z.o current;
      stored: {
        IllegalArgumentException failure;
        try {
          current = session;
          if (flag) {
            break stored;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalArgumentException e1) {
          try {
            throw a(e1);
          } catch (IllegalArgumentException e2) {
            failure = e2;
            throw a(failure);
          }
        }
        try {
          Object[] args = _m.a(session, storeHigh, (byte) storeMid, storeLow);
          Method method = _m.d(-7234077058368100171L, ctx);
          try {
            method.invoke(this, args);
            current = session;
            break stored;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (IllegalArgumentException e1) {
          failure = e1;
        }
        throw a(failure);
      }
      Object[] args = _m.d();
      Method method = _m.d(-7409098917039180312L, ctx);
      Object sessionValue;
      try {
        sessionValue = method.invoke(current, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = _m.a(firstCtx);
      Method firstMethod = _m.d(-7301909486384126967L, ctx);
      Object firstValue;
      try {
        firstValue = firstMethod.invoke(session, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = _m.a(secondCtx);
      Method secondMethod = _m.d(-7302423760943327109L, ctx);
      Object secondValue;
      try {
        secondValue = secondMethod.invoke(session, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] saveArgs = _m.a(sessionValue, firstValue, saveCtx, secondValue);
      Method saveMethod = _m.d(-7234147225243152404L, ctx);
      try {
        saveMethod.invoke(null, saveArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = _m.a(checkHigh, (byte) checkMid, checkLow);
      Method checkMethod = _m.d(-7233946827769917470L, ctx);
      boolean enabled;
      try {
        enabled = (Boolean) checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (enabled) {
        Object[] notifierArgs = _m.a(notifierCtx);
        Method notifierMethod = _m.d(-7402160621057998833L, ctx);
        com.intellij.ide.H.a notifier;
        try {
          notifier = (com.intellij.ide.H.a) notifierMethod.invoke(null, notifierArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        com.intellij.ide.H.a target;
        try {
          target = notifier;
          if (ctx < 0L) {
            return;
          }
          if (!flag) {
            if (target == null) {
              return;
            }
            target = notifier;
          }
        } catch (IllegalArgumentException e) {
          throw a(e);
        }
        Object[] notifyArgs = _m.a(notifyCtx);
        Method notifyMethod = _m.d(-7418157680909373125L, ctx);
        try {
          notifyMethod.invoke(target, notifyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void H_6(long ctx) {
    try {
      long idCtx = ctx ^ 0x2446dbb97a2fL;
      long storeCtx = ctx ^ 0x50105e06bd29L;
      int storeHigh = (int) (storeCtx >>> 32);
      int storeMid = (int) (storeCtx << 32 >>> 56);
      int storeLow = (int) (storeCtx << 40 >>> 40);
      long firstPrefCtx = ctx ^ 0x28f5d76a0e27L;
      long secondPrefCtx = ctx ^ 0x61140a8ba690L;
      long thirdPrefCtx = ctx ^ 0x7c141a9fdee0L;
      long clearCtx = ctx ^ 0x2b846e60876fL;
      Object holder = _m.c(-474435333657039813L, ctx).get(this);
      Object[] args = _m.a(idCtx);
      Method method = _m.d(-550134459911193970L, ctx);
      String id;
      try {
        id = (String) method.invoke(holder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] storeArgs = _m.a(_m.c(-476857615590750695L, ctx).get(null), storeHigh, (byte) storeMid, storeLow);
      Method storeMethod = _m.d(-473310179103225280L, ctx);
      try {
        storeMethod.invoke(this, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = _m.a(firstPrefCtx);
      Method firstMethod = _m.d(-477339552131777519L, ctx);
      String firstPrefKey;
      try {
        firstPrefKey = (String) firstMethod.invoke(null, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(firstPrefKey);
      Object[] secondArgs = _m.a(secondPrefCtx);
      Method secondMethod = _m.d(-477145152578136979L, ctx);
      String secondPrefKey;
      try {
        secondPrefKey = (String) secondMethod.invoke(null, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(secondPrefKey);
      Object[] thirdArgs = _m.a(thirdPrefCtx);
      Method thirdMethod = _m.d(-477235126129922326L, ctx);
      String thirdPrefKey;
      try {
        thirdPrefKey = (String) thirdMethod.invoke(null, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(thirdPrefKey);
      Object target = _m.c(-473678141089051116L, ctx).get(this);
      Object[] clearArgs = _m.a(clearCtx, id);
      Method clearMethod = _m.d(-476399594241937593L, ctx);
      try {
        clearMethod.invoke(target, clearArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Nullable
  private static String E(long ctx) {
    try {
      long prefKeyCtx = ctx ^ 0x381d78e26739L;
      long decodeCtx = ctx ^ 0x6f217ca85dbfL;
      Object[] args = _m.a(prefKeyCtx);
      Method method = _m.d(4091957911925691844L, ctx);
      String prefKey;
      try {
        prefKey = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = _m.a(Prefs.get(prefKey, null), decodeCtx);
      Method decodeMethod = _m.d(4092810456521915500L, ctx);
      try {
        return (String) decodeMethod.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Nullable
  private static String V_3(long ctx) {
    try {
      long prefKeyCtx = ctx ^ 0x1c8d8a80a777L;
      long decodeCtx = ctx ^ 0x250532b3546L;
      Object[] args = _m.a(prefKeyCtx);
      Method method = _m.d(5778138441826587969L, ctx);
      String prefKey;
      try {
        prefKey = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = _m.a(Prefs.get(prefKey, null), decodeCtx);
      Method decodeMethod = _m.d(5779798503970395285L, ctx);
      try {
        return (String) decodeMethod.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Nullable
  private static String z(long ctx) {
    try {
      long prefKeyCtx = ctx ^ 0x633fa8de409bL;
      long decodeCtx = ctx ^ 0x2903bc80026dL;
      Object[] args = _m.a(prefKeyCtx);
      Method method = _m.d(7429701360216338577L, ctx);
      String prefKey;
      try {
        prefKey = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = _m.a(Prefs.get(prefKey, null), decodeCtx);
      Method decodeMethod = _m.d(7430608768004940734L, ctx);
      try {
        return (String) decodeMethod.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static void H(String first, String second, long ctx, String third) {
    try {
      long firstPrefCtx = ctx ^ 0x6b2f9543e02aL;
      long encodeCtx = ctx ^ 0x1da3a6a011a0L;
      int encodeHigh = (int) (encodeCtx >>> 32);
      int encodeMid = (int) (encodeCtx << 32 >>> 56);
      int encodeLow = (int) (encodeCtx << 40 >>> 40);
      long secondPrefCtx = ctx ^ 0x22ce48a2489dL;
      long thirdPrefCtx = ctx ^ 0x3fce58b630edL;
      boolean flag = ly.B();
      Object[] args = _m.a(firstPrefCtx);
      Method method = _m.d(1688117510758011420L, ctx);
      String firstPrefKey;
      try {
        firstPrefKey = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] encodeArgs = _m.a(encodeHigh, first, (byte) encodeMid, encodeLow);
      Method encodeMethod = _m.d(1686846021774635351L, ctx);
      String encoded;
      try {
        encoded = (String) encodeMethod.invoke(null, encodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.put(firstPrefKey, encoded);
      IllegalArgumentException failure;
      IllegalArgumentException lastFailure;
      failed: {
        IllegalArgumentException earlyFailure;
        failedEarly: {
          String value;
          boolean skip;
          secondDone: {
            secondSkipped: {
              secondStored: {
                IllegalArgumentException stepFailure;
                try {
                  value = second;
                  skip = flag;
                  if (ctx <= 0L) {
                    break secondDone;
                  }
                  if (skip) {
                    break secondSkipped;
                  }
                  if (value == null) {
                    break secondStored;
                  }
                } catch (IllegalArgumentException e4) {
                  try {
                    throw a(e4);
                  } catch (IllegalArgumentException e5) {
                    stepFailure = e5;
                    throw a(stepFailure);
                  }
                }
                try {
                  Object[] secondArgs = _m.a(secondPrefCtx);
                  Method secondMethod = _m.d(1688169096143583840L, ctx);
                  String secondPrefKey;
                  try {
                    secondPrefKey = (String) secondMethod.invoke(null, secondArgs);
                  } catch (InvocationTargetException e4) {
                    throw e4.getTargetException();
                  }
                  Object[] secondEncodeArgs = _m.a(encodeHigh, second, (byte) encodeMid, encodeLow);
                  Method secondEncodeMethod = _m.d(1686846021774635351L, ctx);
                  String secondEncoded;
                  try {
                    secondEncoded = (String) secondEncodeMethod.invoke(null, secondEncodeArgs);
                  } catch (InvocationTargetException e4) {
                    throw e4.getTargetException();
                  }
                  Prefs.put(secondPrefKey, secondEncoded);
                  break secondStored;
                } catch (IllegalArgumentException e4) {
                  stepFailure = e4;
                }
                throw a(stepFailure);
              }
              value = third;
            }
            try {
              skip = flag;
            } catch (IllegalArgumentException e3) {
              earlyFailure = e3;
              break failedEarly;
            }
          }
          thirdResolved: {
            thirdMissing: {
              try {
                if (skip) {
                  break thirdResolved;
                }
                if (value == null) {
                  break thirdMissing;
                }
              } catch (IllegalArgumentException e3) {
                earlyFailure = e3;
                break failedEarly;
              }
              try {
                try {
                  Object[] thirdArgs = _m.a(thirdPrefCtx);
                  Method thirdMethod = _m.d(1688224187321549031L, ctx);
                  String thirdPrefKey;
                  try {
                    thirdPrefKey = (String) thirdMethod.invoke(null, thirdArgs);
                  } catch (InvocationTargetException e3) {
                    throw e3.getTargetException();
                  }
                  Object[] thirdEncodeArgs = _m.a(encodeHigh, third, (byte) encodeMid, encodeLow);
                  Method thirdEncodeMethod = _m.d(1686846021774635351L, ctx);
                  String thirdEncoded;
                  try {
                    thirdEncoded = (String) thirdEncodeMethod.invoke(null, thirdEncodeArgs);
                  } catch (InvocationTargetException e3) {
                    throw e3.getTargetException();
                  }
                  Prefs.put(thirdPrefKey, thirdEncoded);
                  if (!flag) {
                    return;
                  }
                } catch (IllegalArgumentException e3) {
                  failure = e3;
                  break failed;
                }
              } catch (IllegalArgumentException e3) {
                lastFailure = e3;
                throw a(lastFailure);
              }
            }
            try {
              Object[] removeArgs = _m.a(thirdPrefCtx);
              Method removeMethod = _m.d(1688224187321549031L, ctx);
              try {
                value = (String) removeMethod.invoke(null, removeArgs);
              } catch (InvocationTargetException e3) {
                throw e3.getTargetException();
              }
            } catch (IllegalArgumentException e3) {
              lastFailure = e3;
              throw a(lastFailure);
            }
          }
          Prefs.remove(value);
          return;
        }
        try {
          throw a(earlyFailure);
        } catch (IllegalArgumentException e3) {
          failure = e3;
        }
      }
      try {
        throw a(failure);
      } catch (IllegalArgumentException e2) {
        lastFailure = e2;
      }
      throw a(lastFailure);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static String l(long ctx) {
    return a(1396681920 - 27470, 1396681920 - 25406, (int) ctx);
  }

  private static String x(long ctx) {
    return a(-1898024670 - -30882, -1898024670 - -24700, (int) ctx);
  }

  private static String R(long ctx) {
    return a(-1630904010 - -12413, 1630904010 - 8813, (int) ctx);
  }

  private static String H(int keyHigh, String text, byte keyMid, int keyLow) {
    try {
      long ctx = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long maskCtx = ctx ^ 0x435bd609cfcdL;
      int maskHigh = (int) (maskCtx >>> 32);
      int maskMid = (int) (maskCtx << 32 >>> 56);
      int maskLow = (int) (maskCtx << 40 >>> 40);
      boolean flag = ly.b();
      IllegalArgumentException failure;
      try {
        String result = text;
        if (!flag) {
          return result;
        }
        if (result == null) {
          result = null;
          return result;
        }
      } catch (IllegalArgumentException e1) {
        try {
          throw a(e1);
        } catch (IllegalArgumentException e2) {
          failure = e2;
          throw a(failure);
        }
      }
      try {
        Object[] encoderArgs = _m.d();
        Method encoderMethod = _m.d(489904019977348963L, ctx);
        Object encoder;
        try {
          encoder = encoderMethod.invoke(null, encoderArgs);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        Object[] maskArgs = _m.a(maskHigh, (byte) maskMid, maskLow, text.getBytes((Charset) _m.c(488529252303300115L, ctx).get(null)));
        Method maskMethod = _m.d(488592149965876046L, ctx);
        byte[] masked;
        try {
          masked = (byte[]) maskMethod.invoke(null, maskArgs);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        Object[] encodeArgs = _m.a(masked);
        Method encodeMethod = _m.d(489794661490730892L, ctx);
        byte[] encoded;
        try {
          encoded = (byte[]) encodeMethod.invoke(encoder, encodeArgs);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        return new String(encoded, (Charset) _m.c(488529252303300115L, ctx).get(null));
      } catch (IllegalArgumentException e1) {
        failure = e1;
      }
      throw a(failure);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  static String V(String text, long ctx) {
    try {
      long maskCtx = ctx ^ 0x2b0a3c41ac76L;
      int maskHigh = (int) (maskCtx >>> 32);
      int maskMid = (int) (maskCtx << 32 >>> 56);
      int maskLow = (int) (maskCtx << 40 >>> 40);
      try {
        if (text != null) {
          Object[] decoderArgs = _m.d();
          Method decoderMethod = _m.d(7436013793878601797L, ctx);
          Object decoder;
          try {
            decoder = decoderMethod.invoke(null, decoderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] decodeArgs = _m.a(text.getBytes((Charset) _m.c(7312986619586577832L, ctx).get(null)));
          Method decodeMethod = _m.d(7436183048103387369L, ctx);
          byte[] decoded;
          try {
            decoded = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] maskArgs = _m.a(maskHigh, (byte) maskMid, maskLow, decoded);
          Method maskMethod = _m.d(7312926230146894069L, ctx);
          byte[] plain;
          try {
            plain = (byte[]) maskMethod.invoke(null, maskArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new String(plain, (Charset) _m.c(7312986619586577832L, ctx).get(null));
        }
        return null;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // XORs the data in place with the stored mask.
  private static byte[] H(int keyHigh, byte keyMid, int keyLow, byte[] data) {
    try {
      byte[] mask = (byte[]) _m.c(-3961969131833167692L,
          (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40).get(null);
      int index = 0;
      byte[] result;
      try {
        for (; index < data.length; index++) {
          result = data;
          if (keyMid <= 0) {
            return result;
          }
          result[index] ^= mask[index % mask.length];
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      result = data;
      return result;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @NotNull
  private Map H(long ctx, Map map) {
    try {
      boolean flag = ly.b();
      Map result;
      done: {
        merge: {
          IllegalArgumentException failure;
          try {
            result = map;
            if (ctx < 0L || !flag) {
              break done;
            }
            Object[] args = _m.d();
            Method method = _m.d(-2774118266422955686L, ctx);
            Map target = result;
            boolean matches;
            try {
              matches = (Boolean) method.invoke(target, args);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            if (!matches) {
              break merge;
            }
          } catch (IllegalArgumentException e1) {
            try {
              throw a(e1);
            } catch (IllegalArgumentException e2) {
              failure = e2;
              throw a(failure);
            }
          }
          try {
            result = (Map) _m.c(-2646431172898057736L, ctx).get(this);
            break done;
          } catch (IllegalArgumentException e1) {
            failure = e1;
          }
          throw a(failure);
        }
        HashMap merged = new HashMap<>(map);
        try {
          Object[] args = _m.a(_m.c(-2646431172898057736L, ctx).get(this));
          Method method = _m.d(-2646567832407206040L, ctx);
          try {
            method.invoke(merged, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] wrapArgs = _m.a(merged);
          Method wrapMethod = _m.d(-2721808952308061694L, ctx);
          Map wrapped;
          try {
            wrapped = (Map) wrapMethod.invoke(null, wrapArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (ctx >= 0L && wrapped == null) {
            Object[] errorArgs = _m.a(13);
            Method errorMethod = _m.d(-2647644309776174488L, ctx);
            try {
              errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return wrapped;
        } catch (IllegalArgumentException e) {
          throw a(e);
        }
      }
      try {
        if (ctx > 0L && result == null) {
          Object[] errorArgs = _m.a(12);
          Method errorMethod = _m.d(-2647644309776174488L, ctx);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Builds and throws the error for the failed check with the given code.
  private static void H(int code) {
    long ctx = 98684403112810L;
    String format;
    formatChosen: {
      try {
        switch (code) {
          case 1:
          case 2:
          case 3:
          case 5:
          case 6:
          case 7:
          case 9:
          case 11:
          case 12:
          case 13:
            break;
          default:
            format = a(1060487370 - 21080, -1060487370 - -27888, (int) ctx);
            break formatChosen;
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      format = a(1060487370 - 21079, -1060487370 - -(char) -23800, (int) ctx);
    }
    int argCount;
    try {
      switch (code) {
        case 1:
        case 2:
        case 3:
        case 5:
        case 6:
        case 7:
        case 9:
        case 11:
        case 12:
        case 13:
          argCount = 2;
          break;
        default:
          argCount = 3;
          break;
      }
    } catch (IllegalArgumentException e) {
      throw a(e);
    }
    Object[] formatArgs;
    firstSet: {
      firstStateCase: {
        firstCaseFour: {
          try {
            formatArgs = new Object[argCount];
            switch (code) {
              case 1:
              case 2:
              case 3:
              case 5:
              case 6:
              case 7:
              case 9:
              case 11:
              case 12:
              case 13:
                break firstStateCase;
              case 4:
                break firstCaseFour;
              case 8:
              case 10:
                break;
              default:
                formatArgs[0] = a(1060487370 - 21070, -1060487370 - -(char) -17793, (int) ctx);
                break firstSet;
            }
          } catch (IllegalArgumentException e) {
            throw a(e);
          }
          formatArgs[0] = a(1060487370 - 21067, -1060487370 - -(char) -18227, (int) ctx);
          break firstSet;
        }
        formatArgs[0] = a(1060487370 - 21068, 1060487370 - 22592, (int) ctx);
        break firstSet;
      }
      formatArgs[0] = a(1060487370 - 21069, -1060487370 - -21201, (int) ctx);
    }
    secondSet: {
      secondCaseOne: {
        secondCaseTwo: {
          secondCaseThree: {
            secondCaseFive: {
              secondCaseSixSeven: {
                secondCaseNine: {
                  secondCaseEleven: {
                    try {
                      switch (code) {
                        case 1:
                          break secondCaseOne;
                        case 2:
                          break secondCaseTwo;
                        case 3:
                          break secondCaseThree;
                        case 5:
                          break secondCaseFive;
                        case 6:
                        case 7:
                          break secondCaseSixSeven;
                        case 9:
                          break secondCaseNine;
                        case 11:
                          break secondCaseEleven;
                        case 12:
                        case 13:
                          break;
                        default:
                          formatArgs[1] = a(1060487370 - 21074, -1060487370 - -25665, (int) ctx);
                          break secondSet;
                      }
                    } catch (IllegalArgumentException e) {
                      throw a(e);
                    }
                    formatArgs[1] = a(1060487370 - 21098, 1060487370 - (char) -17448, (int) ctx);
                    break secondSet;
                  }
                  formatArgs[1] = a(1060487370 - 21091, -1060487370 - -(char) -28593, (int) ctx);
                  break secondSet;
                }
                formatArgs[1] = a(1060487370 - 21092, 1060487370 - (char) -28345, (int) ctx);
                break secondSet;
              }
              formatArgs[1] = a(1060487370 - 21093, -1060487370 - -(char) -26675, (int) ctx);
              break secondSet;
            }
            formatArgs[1] = a(1060487370 - 21094, -1060487370 - -22418, (int) ctx);
            break secondSet;
          }
          formatArgs[1] = a(1060487370 - 21071, -1060487370 - -(char) -30222, (int) ctx);
          break secondSet;
        }
        formatArgs[1] = a(1060487370 - 21072, 1060487370 - 19631, (int) ctx);
        break secondSet;
      }
      formatArgs[1] = a(1060487370 - 21073, -1060487370 - -(char) -32754, (int) ctx);
    }
    thirdSet: {
      thirdCaseFour: {
        thirdCaseEight: {
          try {
            switch (code) {
              case 1:
              case 2:
              case 3:
              case 5:
              case 6:
              case 7:
              case 9:
              case 11:
              case 12:
              case 13:
                break thirdSet;
              case 4:
                break thirdCaseFour;
              case 8:
                break thirdCaseEight;
              case 10:
                break;
              default:
                formatArgs[2] = a(1060487370 - 21097, -1060487370 - -19777, (int) ctx);
                break thirdSet;
            }
          } catch (IllegalArgumentException e) {
            throw a(e);
          }
          formatArgs[2] = a(1060487370 - 21086, 1060487370 - (char) -25248, (int) ctx);
          break thirdSet;
        }
        formatArgs[2] = a(1060487370 - 21095, -1060487370 - -(char) -32047, (int) ctx);
        break thirdSet;
      }
      formatArgs[2] = a(1060487370 - 21096, 1060487370 - 22241, (int) ctx);
    }
    RuntimeException error;
    created: {
      String message;
      try {
        message = String.format(format, formatArgs);
        switch (code) {
          case 1:
          case 2:
          case 3:
          case 5:
          case 6:
          case 7:
          case 9:
          case 11:
          case 12:
          case 13:
            break;
          default:
            error = new IllegalArgumentException(message);
            break created;
        }
      } catch (IllegalArgumentException e1) {
        throw a(e1);
      }
      error = new IllegalStateException(message);
    }
    throw error;
  }

  private static IllegalArgumentException a(IllegalArgumentException e) {
    return e;
  }

  // Decrypts an entry of the string table and caches the result.
  private static String a(int id, int seed, int ctx) {
    int index = (id ^ ctx ^ 0xffffb51e) & 0xffff;
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0:
          offset = 164;
          break;
        case 1:
          offset = 195;
          break;
        case 2:
          offset = 118;
          break;
        case 3:
          offset = 25;
          break;
        case 4:
          offset = 73;
          break;
        case 5:
          offset = 3;
          break;
        case 6:
          offset = 10;
          break;
        case 7:
          offset = 58;
          break;
        case 8:
          offset = 33;
          break;
        case 9:
          offset = 109;
          break;
        case 10:
          offset = 69;
          break;
        case 11:
          offset = 149;
          break;
        case 12:
          offset = 174;
          break;
        case 13:
          offset = 115;
          break;
        case 14:
          offset = 138;
          break;
        case 15:
          offset = 5;
          break;
        case 16:
          offset = 175;
          break;
        case 17:
          offset = 13;
          break;
        case 18:
          offset = 250;
          break;
        case 19:
          offset = 203;
          break;
        case 20:
          offset = 207;
          break;
        case 21:
          offset = 218;
          break;
        case 22:
          offset = 125;
          break;
        case 23:
          offset = 147;
          break;
        case 24:
          offset = 21;
          break;
        case 25:
          offset = 122;
          break;
        case 26:
          offset = 72;
          break;
        case 27:
          offset = 45;
          break;
        case 28:
          offset = 23;
          break;
        case 29:
          offset = 237;
          break;
        case 30:
          offset = 225;
          break;
        case 31:
          offset = 189;
          break;
        case 32:
          offset = 235;
          break;
        case 33:
          offset = 20;
          break;
        case 34:
          offset = 77;
          break;
        case 35:
          offset = 56;
          break;
        case 36:
          offset = 46;
          break;
        case 37:
          offset = 37;
          break;
        case 38:
          offset = 35;
          break;
        case 39:
          offset = 71;
          break;
        case 40:
          offset = 233;
          break;
        case 41:
          offset = 86;
          break;
        case 42:
          offset = 101;
          break;
        case 43:
          offset = 212;
          break;
        case 44:
          offset = 193;
          break;
        case 45:
          offset = 40;
          break;
        case 46:
          offset = 28;
          break;
        case 47:
          offset = 197;
          break;
        case 48:
          offset = 75;
          break;
        case 49:
          offset = 82;
          break;
        case 50:
          offset = 251;
          break;
        case 51:
          offset = 123;
          break;
        case 52:
          offset = 169;
          break;
        case 53:
          offset = 213;
          break;
        case 54:
          offset = 192;
          break;
        case 55:
          offset = 146;
          break;
        case 56:
          offset = 30;
          break;
        case 57:
          offset = 136;
          break;
        case 58:
          offset = 80;
          break;
        case 59:
          offset = 49;
          break;
        case 60:
          offset = 131;
          break;
        case 61:
          offset = 184;
          break;
        case 62:
          offset = 154;
          break;
        case 63:
          offset = 135;
          break;
        case 64:
          offset = 219;
          break;
        case 65:
          offset = 19;
          break;
        case 66:
          offset = 236;
          break;
        case 67:
          offset = 61;
          break;
        case 68:
          offset = 182;
          break;
        case 69:
          offset = 132;
          break;
        case 70:
          offset = 172;
          break;
        case 71:
          offset = 166;
          break;
        case 72:
          offset = 227;
          break;
        case 73:
          offset = 238;
          break;
        case 74:
          offset = 221;
          break;
        case 75:
          offset = 29;
          break;
        case 76:
          offset = 85;
          break;
        case 77:
          offset = 60;
          break;
        case 78:
          offset = 211;
          break;
        case 79:
          offset = 31;
          break;
        case 80:
          offset = 210;
          break;
        case 81:
          offset = 81;
          break;
        case 82:
          offset = 247;
          break;
        case 83:
          offset = 129;
          break;
        case 84:
          offset = 144;
          break;
        case 85:
          offset = 63;
          break;
        case 86:
          offset = 254;
          break;
        case 87:
          offset = 178;
          break;
        case 88:
          offset = 99;
          break;
        case 89:
          offset = 223;
          break;
        case 90:
          offset = 176;
          break;
        case 91:
          offset = 62;
          break;
        case 92:
          offset = 12;
          break;
        case 93:
          offset = 143;
          break;
        case 94:
          offset = 140;
          break;
        case 95:
          offset = 215;
          break;
        case 96:
          offset = 201;
          break;
        case 97:
          offset = 91;
          break;
        case 98:
          offset = 111;
          break;
        case 99:
          offset = 98;
          break;
        case 100:
          offset = 145;
          break;
        case 101:
          offset = 160;
          break;
        case 102:
          offset = 94;
          break;
        case 103:
          offset = 155;
          break;
        case 104:
          offset = 18;
          break;
        case 105:
          offset = 14;
          break;
        case 106:
          offset = 167;
          break;
        case 107:
          offset = 110;
          break;
        case 108:
          offset = 165;
          break;
        case 109:
          offset = 70;
          break;
        case 110:
          offset = 124;
          break;
        case 111:
          offset = 43;
          break;
        case 112:
          offset = 96;
          break;
        case 113:
          offset = 26;
          break;
        case 114:
          offset = 105;
          break;
        case 115:
          offset = 11;
          break;
        case 116:
          offset = 47;
          break;
        case 117:
          offset = 65;
          break;
        case 118:
          offset = 222;
          break;
        case 119:
          offset = 87;
          break;
        case 120:
          offset = 168;
          break;
        case 121:
          offset = 128;
          break;
        case 122:
          offset = 83;
          break;
        case 123:
          offset = 38;
          break;
        case 124:
          offset = 244;
          break;
        case 125:
          offset = 97;
          break;
        case 126:
          offset = 7;
          break;
        case 127:
          offset = 199;
          break;
        case 128:
          offset = 179;
          break;
        case 129:
          offset = 1;
          break;
        case 130:
          offset = 74;
          break;
        case 131:
          offset = 163;
          break;
        case 132:
          offset = 139;
          break;
        case 133:
          offset = 187;
          break;
        case 134:
          offset = 252;
          break;
        case 135:
          offset = 88;
          break;
        case 136:
          offset = 42;
          break;
        case 137:
          offset = 93;
          break;
        case 138:
          offset = 229;
          break;
        case 139:
          offset = 64;
          break;
        case 140:
          offset = 157;
          break;
        case 141:
          offset = 205;
          break;
        case 142:
          offset = 103;
          break;
        case 143:
          offset = 114;
          break;
        case 144:
          offset = 224;
          break;
        case 145:
          offset = 243;
          break;
        case 146:
          offset = 8;
          break;
        case 147:
          offset = 104;
          break;
        case 148:
          offset = 230;
          break;
        case 149:
          offset = 141;
          break;
        case 150:
          offset = 158;
          break;
        case 151:
          offset = 228;
          break;
        case 152:
          offset = 4;
          break;
        case 153:
          offset = 107;
          break;
        case 154:
          offset = 159;
          break;
        case 155:
          offset = 208;
          break;
        case 156:
          offset = 120;
          break;
        case 157:
          offset = 112;
          break;
        case 158:
          offset = 130;
          break;
        case 159:
          offset = 9;
          break;
        case 160:
          offset = 50;
          break;
        case 161:
          offset = 156;
          break;
        case 162:
          offset = 191;
          break;
        case 163:
          offset = 245;
          break;
        case 164:
          offset = 173;
          break;
        case 165:
          offset = 177;
          break;
        case 166:
          offset = 255;
          break;
        case 167:
          offset = 54;
          break;
        case 168:
          offset = 162;
          break;
        case 169:
          offset = 126;
          break;
        case 170:
          offset = 170;
          break;
        case 171:
          offset = 152;
          break;
        case 172:
          offset = 24;
          break;
        case 173:
          offset = 180;
          break;
        case 174:
          offset = 185;
          break;
        case 175:
          offset = 196;
          break;
        case 176:
          offset = 121;
          break;
        case 177:
          offset = 133;
          break;
        case 178:
          offset = 48;
          break;
        case 179:
          offset = 194;
          break;
        case 180:
          offset = 134;
          break;
        case 181:
          offset = 127;
          break;
        case 182:
          offset = 6;
          break;
        case 183:
          offset = 57;
          break;
        case 184:
          offset = 51;
          break;
        case 185:
          offset = 153;
          break;
        case 186:
          offset = 102;
          break;
        case 187:
          offset = 17;
          break;
        case 188:
          offset = 204;
          break;
        case 189:
          offset = 34;
          break;
        case 190:
          offset = 240;
          break;
        case 191:
          offset = 27;
          break;
        case 192:
          offset = 116;
          break;
        case 193:
          offset = 206;
          break;
        case 194:
          offset = 108;
          break;
        case 195:
          offset = 79;
          break;
        case 196:
          offset = 161;
          break;
        case 197:
          offset = 36;
          break;
        case 198:
          offset = 137;
          break;
        case 199:
          offset = 0;
          break;
        case 200:
          offset = 67;
          break;
        case 201:
          offset = 66;
          break;
        case 202:
          offset = 76;
          break;
        case 203:
          offset = 32;
          break;
        case 204:
          offset = 216;
          break;
        case 205:
          offset = 226;
          break;
        case 206:
          offset = 89;
          break;
        case 207:
          offset = 100;
          break;
        case 208:
          offset = 231;
          break;
        case 209:
          offset = 106;
          break;
        case 210:
          offset = 253;
          break;
        case 211:
          offset = 119;
          break;
        case 212:
          offset = 183;
          break;
        case 213:
          offset = 209;
          break;
        case 214:
          offset = 242;
          break;
        case 215:
          offset = 92;
          break;
        case 216:
          offset = 16;
          break;
        case 217:
          offset = 248;
          break;
        case 218:
          offset = 200;
          break;
        case 219:
          offset = 232;
          break;
        case 220:
          offset = 78;
          break;
        case 221:
          offset = 84;
          break;
        case 222:
          offset = 202;
          break;
        case 223:
          offset = 142;
          break;
        case 224:
          offset = 44;
          break;
        case 225:
          offset = 59;
          break;
        case 226:
          offset = 214;
          break;
        case 227:
          offset = 41;
          break;
        case 228:
          offset = 188;
          break;
        case 229:
          offset = 117;
          break;
        case 230:
          offset = 39;
          break;
        case 231:
          offset = 171;
          break;
        case 232:
          offset = 68;
          break;
        case 233:
          offset = 90;
          break;
        case 234:
          offset = 53;
          break;
        case 235:
          offset = 220;
          break;
        case 236:
          offset = 15;
          break;
        case 237:
          offset = 190;
          break;
        case 238:
          offset = 198;
          break;
        case 239:
          offset = 151;
          break;
        case 240:
          offset = 186;
          break;
        case 241:
          offset = 241;
          break;
        case 242:
          offset = 52;
          break;
        case 243:
          offset = 150;
          break;
        case 244:
          offset = 181;
          break;
        case 245:
          offset = 55;
          break;
        case 246:
          offset = 239;
          break;
        case 247:
          offset = 22;
          break;
        case 248:
          offset = 246;
          break;
        case 249:
          offset = 217;
          break;
        case 250:
          offset = 249;
          break;
        case 251:
          offset = 113;
          break;
        case 252:
          offset = 234;
          break;
        case 253:
          offset = 148;
          break;
        case 254:
          offset = 2;
          break;
        default:
          offset = 95;
          break;
      }
      int mixed;
      int evenKey = ((mixed = seed ^ ctx) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        char current = chars[pos];
        if (parity == 0) {
          chars[pos] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
