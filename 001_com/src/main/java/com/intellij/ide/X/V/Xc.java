package com.intellij.ide.X.V;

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

public final class Xc {
  private static final Charset X;

  private static final byte[] d;

  private final @NotNull Map<@NotNull String, @NotNull String> L;

  private final @NotNull k2 D;

  @NotNull
  private volatile com.intellij.ide.X.k.x k;

  private static final String[] a;

  private static final String[] b;

  // Decodes the string table chunk by chunk.
  static {
    try {
      long seed = 132019385360443L;
      String[] decoded = new String[25];
      int count = 0;
      String blob = "";
      int length = ""
        .length();
      char chunkLength = '\u0007';
      int position = -1;
      chunks: while (true) {
        int mask = 28;
        position++;
        String chunk = blob.substring(position, position + chunkLength);
        int stage = -1;
        while (true) {
          int currentStage = stage;
          int savedStage = stage;
          char[] chars = chunk.toCharArray();
          int charCount = chars.length;
          int index = 0;
          int limit = charCount;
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
              int limitCopy = limit;
              char[] bufferCopy = buffer;
              int maskCopy = currentMask;
              limit = limitCopy;
              if (limitCopy <= index) {
                String text = new String(buffer).intern();
                int limitCopy2 = limit;
                switch (currentStage) {
                  case 0:
                    decoded[count++] = text;
                    if ((position += chunkLength) < length) {
                      chunkLength = blob.charAt(position);
                      break;
                    }
                    a = decoded;
                    b = new String[25];
                    X = StandardCharsets.UTF_8;
                    d = a(680646510 - (char) -17151, -680646510 - -(char) -16873, (int) seed)
                      .getBytes((Charset) gw.c(7140735510300578747L, seed).get(null));
                    break chunks;
                  default:
                    decoded[count++] = text;
                    if ((position += chunkLength) < length) {
                      chunkLength = blob.charAt(position);
                      continue chunks;
                    }
                    blob = "";
                    length = ""
                      .length();
                    chunkLength = '\u0019';
                    position = -1;
                    break;
                }
                mask = 84;
                position++;
                chunk = blob.substring(position, position + chunkLength);
                stage = 0;
                break;
              }
              pending = 0;
              continue;
            }
            int maskValue = currentMask;
            char[] target = buffer;
            int start = index;
            while (true) {
              char[] dest = target;
              int slot = start;
              int keyMask = maskValue;
              char original = target[start];
              int salt;
              switch (index % 7) {
                case 0:
                  salt = 76;
                  break;
                case 1:
                  salt = 16;
                  break;
                case 2:
                  salt = 87;
                  break;
                case 3:
                  salt = 112;
                  break;
                case 4:
                  salt = 73;
                  break;
                case 5:
                  salt = 102;
                  break;
                default:
                  salt = 103;
                  break;
              }
              dest[slot] = (char) (original ^ (keyMask ^ salt));
              index++;
              if (currentMask != 0) {
                pending = 1;
                break;
              }
              maskValue = currentMask;
              target = buffer;
              start = currentMask;
            }
          }
        }
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public Xc(long seed, @NotNull k2 holder) {
    try {
      long key1 = seed ^ 0x6b0d668e82f2L;
      Object initial = gw.c(5847534703102152183L, seed).get(null);
      gw.c(5849366136742185309L, seed).set(this, initial);
      D = holder;
      BuildNumber buildNumber = ApplicationInfoImpl.getShadowInstance().getBuild();
      Object[] params = gw.a(a(-876202950 - -(char) -3037, 876071880 + (char) -5577, (int) seed), buildNumber.getProductCode(),
        a(-876202950 - -(char) -3038, 876071880 + (char) -7126, (int) seed),
        buildNumber.asStringWithoutProductCodeAndSnapshot());
      Method call = gw.d(5847599250688476536L, seed);
      Map map;
      try {
        map = (Map) call.invoke(null, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      L = map;
      Object[] args1 = gw.a(key1);
      Method call1 = gw.d(5847673012184943375L, seed);
      Object account;
      try {
        account = call1.invoke(null, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      gw.c(5849366136742185309L, seed).set(this, account);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @NotNull
  private static com.intellij.ide.X.k.x X(long seed) {
    try {
      long key1 = seed ^ 0x196553ddcb3cL;
      long key2 = seed ^ 0x6c785068313fL;
      long key3 = seed ^ 0x56e2125ce1fdL;
      int high = (int) (key3 >>> 56);
      int middle = (int) (key3 << 8 >>> 32);
      int low = (int) (key3 << 40 >>> 40);
      long key4 = seed ^ 0x41827ef8f84dL;
      long key5 = seed ^ 0x4691eed4a1cdL;
      int high2 = (int) (key5 >>> 56);
      int middle2 = (int) (key5 << 8 >>> 32);
      int low2 = (int) (key5 << 40 >>> 40);
      long key6 = seed ^ 0x46f9367a7537L;
      Object[] args = gw.a(key1);
      Method call = gw.d(-3182200615960804463L, seed);
      String token;
      try {
        token = (String) call.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String storedToken = token;
      Object value = storedToken;
      IllegalArgumentException e;
      done: {
        if (seed > 0L) {
          if (value != null) {
            Object[] args1 = gw.a(storedToken, key2);
            Method call1 = gw.d(-3182002996469477768L, seed);
            com.intellij.ide.X.k.x model;
            try {
              model = (com.intellij.ide.X.k.x) call1.invoke(null, args1);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            try {
              value = model;
              if (seed < 0L) {
                break done;
              }
              if (value != null) {
                return new N((byte) high, middle, low, model);
              }
            } catch (IllegalArgumentException e1) {
              throw a(e1);
            }
          }
          try {
            Object[] args1 = gw.a(key4);
            Method call1 = gw.d(-3182031178448190856L, seed);
            try {
              value = call1.invoke(null, args1);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalArgumentException e1) {
            e = e1;
            throw a(e);
          }
        }
      }
      try {
        Object loaded = value;
        Object[] args2 = gw.a((byte) high2, middle2, low2);
        Method call2 = gw.d(-3181798688391630960L, seed);
        Object fallback;
        try {
          fallback = call2.invoke(null, args2);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        Object[] args3 = gw.a(key6, loaded, fallback);
        Method call3 = gw.d(-3181910107151285977L, seed);
        com.intellij.ide.X.k.x model;
        try {
          model = (com.intellij.ide.X.k.x) call3.invoke(null, args3);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        return model;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw a(e);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public @NotNull k2 X_3(long seed) {
    try {
      try {
        k2 holder = (k2) gw.c(8694201284606739757L, seed).get(this);
        return holder;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public boolean X_4(long seed) {
    try {
      try {
        Object settings = gw.c(-3566484074626935055L, seed).get(this);
        Object[] args = gw.d();
        Method call = gw.d(-3732495918098425634L, seed);
        try {
          return (String) call.invoke(settings, args) != null;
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
  public com.intellij.ide.X.k.x k(long seed) {
    try {
      try {
        com.intellij.ide.X.k.x model = (com.intellij.ide.X.k.x) gw.c(-7524334187387203612L, seed).get(this);
        return model;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private void k(@NotNull long seed, @NotNull com.intellij.ide.X.k.x jModel) {
    try {
      long key1 = seed ^ 0xdc715ada51dL;
      int high = (int) (key1 >>> 56);
      int middle = (int) (key1 << 8 >>> 32);
      int low = (int) (key1 << 40 >>> 40);
      long key2 = seed ^ 0x2fa62f57fd8aL;
      String[] table = w.X_20();
      com.intellij.ide.X.k.x current;
      stored: {
        IllegalArgumentException e;
        try {
          current = jModel;
          if (table != null) {
            break stored;
          }
        } catch (IllegalArgumentException e1) {
          try {
            throw a(e1);
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw a(e);
          }
        }
        gw.c(-7592748930904404271L, seed).set(this, jModel);
        current = jModel;
      }
      com.intellij.ide.X.k.x account = current;
      Object[] args = gw.a((byte) high, middle, low, account);
      Method call = gw.d(-7590688427847435447L, seed);
      JBAccountInfoService.JBAData newData;
      try {
        newData = (JBAccountInfoService.JBAData) call.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args1 = gw.a(key2, newData);
      Method call1 = gw.d(-7590631574331562563L, seed);
      try {
        call1.invoke(null, args1);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public @NotNull CompletableFuture X_5(long seed) {
    try {
      try {
        Object[] args = gw.a((Supplier<List>) () -> {
          try {
            long innerSeed = 105915570211861L;
            long key2 = innerSeed ^ 0x2707a1a99baeL;
            int high = (int) (key2 >>> 56);
            int middle = (int) (key2 << 8 >>> 32);
            int low = (int) (key2 << 40 >>> 40);
            long key3 = innerSeed ^ 0x223b849619b0L;
            try {
              Object[] args2 = gw.a((byte) high, middle, low);
              Method call2 = gw.d(5620616297666931851L, innerSeed);
              Object source;
              try {
                source = call2.invoke(null, args2);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              Object[] args3 = gw.a(key3);
              Method call3 = gw.d(5692739081009657610L, innerSeed);
              try {
                return (List) call3.invoke(source, args3);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            } catch (Throwable e1) {
              Object[] args2 = gw.d();
              Method call2 = gw.d(5599712278172809796L, innerSeed);
              try {
                return (List) call2.invoke(null, args2);
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
            }
          } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
          }
        }, AppExecutorUtil.getAppExecutorService());
        Method call = gw.d(-1697695269558301003L, seed);
        CompletableFuture future;
        try {
          future = (CompletableFuture) call.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return future;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public @NotNull Lv X_6(long seed) {
    try {
      long outerKey = seed ^ 0x1bfa5debc55bL;
      long innerKey = seed ^ 0x590ee68d5cb1L;
      Object settings = gw.c(5255797970174382208L, seed).get(this);
      Object[] args = gw.a(outerKey);
      Method call = gw.d(5316380105541508584L, seed);
      String storedValue;
      try {
        storedValue = (String) call.invoke(settings, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object optionsHolder;
      InvocationTargetException e;
      loaded: {
        fetch: {
          IllegalArgumentException e1;
          try {
            optionsHolder = storedValue;
            if (seed <= 0L) {
              break loaded;
            }
            if (optionsHolder != null) {
              break fetch;
            }
            Object[] args1 = gw.a(null);
            Method call1 = gw.d(5341512841209087373L, seed);
            Lv service;
            try {
              service = (Lv) call1.invoke(null, args1);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            return service;
          } catch (IllegalArgumentException e2) {
            try {
              throw a(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              throw a(e1);
            }
          }
        }
        Object[] args1 = gw.a((Supplier<Lv>) () -> {
          try {
            long innerSeed = 4432447345517L;
            long key4 = innerSeed ^ 0x3cb2002023c9L;
            long key5 = innerSeed ^ 0x3922f6686030L;
            try {
              Object parser = gw.c(1173585856741289420L, innerSeed).get(this);
              Object[] args3 = gw.a(key4);
              Method call3 = gw.d(1173656470079436302L, innerSeed);
              Object source;
              try {
                source = call3.invoke(null, args3);
              } catch (InvocationTargetException e4) {
                throw e4.getTargetException();
              }
              Object[] args4 = gw.a(source, storedValue, key5);
              Method call4 = gw.d(1174014593690248105L, innerSeed);
              try {
                return (Lv) call4.invoke(parser, args4);
              } catch (InvocationTargetException e4) {
                throw e4.getTargetException();
              }
            } catch (Throwable e4) {
              Object[] args3 = gw.a(null);
              Method call3 = gw.d(1341657124899511603L, innerSeed);
              try {
                return (Lv) call3.invoke(null, args3);
              } catch (InvocationTargetException e5) {
                throw e5.getTargetException();
              }
            }
          } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
          }
        }, AppExecutorUtil.getAppExecutorService());
        Method call1 = gw.d(5380093574812298348L, seed);
        try {
          optionsHolder = call1.invoke(null, args1);
        } catch (InvocationTargetException e1) {
          e = e1;
          throw e.getTargetException();
        }
      }
      CompletableFuture future;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        future = (CompletableFuture) optionsHolder;
      } catch (InvocationTargetException e1) {
        e = e1;
        throw e.getTargetException();
      }
      try {
        Object[] args1 = gw.a(future, (Supplier<String>) () -> null, innerKey);
        Method call1 = gw.d(5255757125426236888L, seed);
        Lv service;
        try {
          service = (Lv) call1.invoke(null, args1);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        return service;
      } catch (IllegalArgumentException e1) {
        throw a(e1);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public @NotNull Lv k(@Nullable String token, @NotNull kh options, long seed, Map data) {
    try {
      long key1 = seed ^ 0x6b8dabe4012dL;
      Object[] args = gw.a((Supplier<Xz>) () -> {
        try {
          long innerSeed = 38540227278086L;
          long key3 = innerSeed ^ 0x645e9ad7a2bdL;
          int high = (int) (key3 >>> 56);
          int middle = (int) (key3 << 8 >>> 32);
          int low = (int) (key3 << 40 >>> 40);
          long key4 = innerSeed ^ 0x1bb75add45a2L;
          long key5 = innerSeed ^ 0x6b836bd7dad0L;
          long key6 = innerSeed ^ 0x6caf3d50dc8bL;
          long key7 = innerSeed ^ 0xc340df8f9e1L;
          long key8 = innerSeed ^ 0x7854290648dcL;
          int high2 = (int) (key8 >>> 56);
          int middle2 = (int) (key8 << 8 >>> 32);
          int low2 = (int) (key8 << 40 >>> 40);
          long key9 = innerSeed ^ 0x22fa9cd28809L;
          long key10 = innerSeed ^ 0x6166f7df70aaL;
          int high3 = (int) (key10 >>> 56);
          int middle3 = (int) (key10 << 8 >>> 32);
          int low3 = (int) (key10 << 40 >>> 40);
          long key11 = innerSeed ^ 0x56e3bf51d489L;
          long key12 = innerSeed ^ 0x3b5549c1afb8L;
          long key13 = innerSeed ^ 0x20e80063f208L;
          try {
            Object[] args4 = gw.a((byte) high, middle, low);
            Method call4 = gw.d(8580258784084710808L, innerSeed);
            com.jetbrains.k.k.f loaded;
            try {
              loaded = (com.jetbrains.k.k.f) call4.invoke(null, args4);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            com.jetbrains.k.k.f descriptor = loaded;
            Object registry = gw.c(8512451024890481575L, innerSeed).get(this);
            Object[] args5 = gw.a(key4);
            Method call5 = gw.d(8512521629036777573L, innerSeed);
            Object version;
            try {
              version = call5.invoke(null, args5);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] args6 = gw.a(key5);
            Method call6 = gw.d(8512589475420562328L, innerSeed);
            Object jwtToken;
            try {
              jwtToken = call6.invoke(descriptor, args6);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] args7 = gw.a(key6);
            Method call7 = gw.d(8580300734799248479L, innerSeed);
            Object serviceUrl;
            try {
              serviceUrl = call7.invoke(descriptor, args7);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            byte marker = (byte) high3;
            Object[] args8 = gw.a(key7);
            Method call8 = gw.d(8512682575806285013L, innerSeed);
            Object consentModel;
            try {
              consentModel = call8.invoke(descriptor, args8);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] args9 = gw.a((byte) high2, middle2, low2);
            Method call9 = gw.d(8512727443618796162L, innerSeed);
            Object jwtTokenAlt;
            try {
              jwtTokenAlt = call9.invoke(descriptor, args9);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Consumer stateService = (Consumer<X4>) this::X;
            Object[] args10 = gw.a(key9, data);
            Method call10 = gw.d(8512826969759764108L, innerSeed);
            Object refreshedToken;
            try {
              refreshedToken = call10.invoke(this, args10);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] args11 = gw.a(version, jwtToken, marker, serviceUrl, consentModel, true, jwtTokenAlt, middle3, token, stateService, options, low3, refreshedToken);
            Method call11 = gw.d(8512891422877045311L, innerSeed);
            Xz created;
            try {
              created = (Xz) call11.invoke(registry, args11);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Xz holder = created;
            Object[] args12 = gw.a(key11);
            Method call12 = gw.d(8511940047776555424L, innerSeed);
            try {
              call12.invoke(holder, args12);
              return holder;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (Throwable e1) {
            Object[] args4 = gw.a(key12, e1);
            Method call4 = gw.d(8512436173105183708L, innerSeed);
            X failure;
            try {
              failure = (X) call4.invoke(null, args4);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            return new Xz<>(failure, null, key13);
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method call = gw.d(1672484844026016240L, seed);
      CompletableFuture future;
      try {
        future = (CompletableFuture) call.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] args1 = gw.a(future, (Supplier<X>) com.intellij.ide.X.V.X::X_5, key1);
        Method call1 = gw.d(1543610701454184516L, seed);
        Object guarded;
        try {
          guarded = call1.invoke(null, args1);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args2 = gw.a(guarded, (Function<X, X>) result -> {
          try {
            long innerSeed = 42831490170947L;
            Object[] args4 = gw.a(innerSeed ^ 0x4034726c99beL, (Function<X4, com.intellij.ide.X.k.x>) entry -> {
              try {
                long nestedSeed = 64760160608613L;
                long key4 = nestedSeed ^ 0x365c3901095fL;
                String[] table = w.X_20();
                X4 current;
                try {
                  current = entry;
                  if (table == null) {
                    if (current == null) {
                      return null;
                    }
                    current = entry;
                  }
                } catch (IllegalArgumentException e2) {
                  throw a(e2);
                }
                Object[] args5 = gw.a(key4);
                Method call5 = gw.d(7082228307098839168L, nestedSeed);
                X4 target = current;
                try {
                  return (com.intellij.ide.X.k.x) call5.invoke(target, args5);
                } catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
              } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
              }
            });
            Method call4 = gw.d(-4484603788577832459L, innerSeed);
            try {
              return (X) call4.invoke(result, args4);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
          }
        });
        Method call2 = gw.d(1670905826723854912L, seed);
        Lv service;
        try {
          service = (Lv) call2.invoke(null, args2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return service;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public @NotNull Lv X(@Nullable String token, @NotNull kh options, long seed, Map data) {
    try {
      long key1 = seed ^ 0xfc48140501bL;
      Object[] args = gw.a((Supplier<Xz>) () -> {
        try {
          long innerSeed = 91193968357787L;
          long key3 = innerSeed ^ 0x15a3024f2620L;
          int high = (int) (key3 >>> 56);
          int middle = (int) (key3 << 8 >>> 32);
          int low = (int) (key3 << 40 >>> 40);
          long key4 = innerSeed ^ 0x6a4ac245c13fL;
          long key5 = innerSeed ^ 0x1a7ef34f5e4dL;
          long key6 = innerSeed ^ 0x1d52a5c85816L;
          long key7 = innerSeed ^ 0x7dc995607d7cL;
          long key8 = innerSeed ^ 0x9a9b19ecc41L;
          int high2 = (int) (key8 >>> 56);
          int middle2 = (int) (key8 << 8 >>> 32);
          int low2 = (int) (key8 << 40 >>> 40);
          long key9 = innerSeed ^ 0x5307044a0c94L;
          long key10 = innerSeed ^ 0x109b6f47f437L;
          int high3 = (int) (key10 >>> 56);
          int middle3 = (int) (key10 << 8 >>> 32);
          int low3 = (int) (key10 << 40 >>> 40);
          long key11 = innerSeed ^ 0xc72dc529d2dL;
          int high4 = (int) (key11 >>> 56);
          int middle4 = (int) (key11 << 8 >>> 32);
          int low4 = (int) (key11 << 40 >>> 40);
          long key12 = innerSeed ^ 0x4aa8d1592b25L;
          long key13 = innerSeed ^ 0x511598fb7695L;
          try {
            Object[] args3 = gw.a((byte) high, middle, low);
            Method call3 = gw.d(-896706592289599227L, innerSeed);
            com.jetbrains.k.k.f loaded;
            try {
              loaded = (com.jetbrains.k.k.f) call3.invoke(null, args3);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            com.jetbrains.k.k.f descriptor = loaded;
            Object registry = gw.c(-954977634585325766L, innerSeed).get(this);
            Object[] args4 = gw.a(key4);
            Method call4 = gw.d(-954766764862237448L, innerSeed);
            Object version;
            try {
              version = call4.invoke(null, args4);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] args5 = gw.a(key5);
            Method call5 = gw.d(-954839008214292731L, innerSeed);
            Object jwtToken;
            try {
              jwtToken = call5.invoke(descriptor, args5);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] args6 = gw.a(key6);
            Method call6 = gw.d(-896730951862454078L, innerSeed);
            Object serviceUrl;
            try {
              serviceUrl = call6.invoke(descriptor, args6);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            byte marker = (byte) high3;
            Object[] args7 = gw.a(key7);
            Method call7 = gw.d(-955204786447204280L, innerSeed);
            Object consentModel;
            try {
              consentModel = call7.invoke(descriptor, args7);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] args8 = gw.a((byte) high2, middle2, low2);
            Method call8 = gw.d(-955262864438421985L, innerSeed);
            Object jwtTokenAlt;
            try {
              jwtTokenAlt = call8.invoke(descriptor, args8);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Consumer stateService = (Consumer<X4>) this::X;
            Object[] args9 = gw.a(key9, data);
            Method call9 = gw.d(-955094094563128815L, innerSeed);
            Object refreshedToken;
            try {
              refreshedToken = call9.invoke(this, args9);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] args10 = gw.a(version, jwtToken, marker, serviceUrl, consentModel, false, jwtTokenAlt, middle3, token, stateService, options, low3, refreshedToken);
            Method call10 = gw.d(-955136573767756126L, innerSeed);
            Object builder;
            try {
              builder = call10.invoke(registry, args10);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] args11 = gw.a((Function<X4, com.intellij.ide.X.k.x>) entry -> {
              try {
                long nestedSeed = 108311195360362L;
                long key15 = nestedSeed ^ 0x6e38350c7450L;
                String[] table = w.X_20();
                X4 current;
                try {
                  current = entry;
                  if (table == null) {
                    if (current == null) {
                      return null;
                    }
                    current = entry;
                  }
                } catch (IllegalArgumentException e3) {
                  throw a(e3);
                }
                Object[] args12 = gw.a(key15);
                Method call12 = gw.d(2253622233586652559L, nestedSeed);
                X4 target = current;
                try {
                  return (com.intellij.ide.X.k.x) call12.invoke(target, args12);
                } catch (InvocationTargetException e3) {
                  throw e3.getTargetException();
                }
              } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
              }
            }, (byte) high4, middle4, low4);
            Method call11 = gw.d(-955518215833339038L, innerSeed);
            try {
              return (Xz) call11.invoke(builder, args11);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (Throwable e1) {
            Object[] args3 = gw.a(key12, e1);
            Method call3 = gw.d(-954958401764966591L, innerSeed);
            X failure;
            try {
              failure = (X) call3.invoke(null, args3);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            return new Xz<>(failure, null, key13);
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method call = gw.d(-5823436853048800789L, seed);
      CompletableFuture future;
      try {
        future = (CompletableFuture) call.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] args1 = gw.a(future, key1, (Supplier<Xz>) () -> {
          try {
            long innerSeed = 71325083986974L;
            long key3 = innerSeed ^ 0x433bf2a6eb10L;
            Object[] args3 = gw.d();
            Method call3 = gw.d(8012751058096893024L, innerSeed);
            X fallback;
            try {
              fallback = (X) call3.invoke(null, args3);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            return new Xz<>(fallback, null, key3);
          } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
          }
        });
        Method call1 = gw.d(-5824906062501884529L, seed);
        Lv service;
        try {
          service = (Lv) call1.invoke(null, args1);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return service;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private void X(@Nullable X4 xnet) {
    try {
      long seed = 2145999283395L;
      long key1 = seed ^ 0xd49b8d90cf9L;
      long key2 = seed ^ 0x75fc1da51b3aL;
      try {
        if (xnet != null) {
          Object[] args = gw.a(key1);
          Method call = gw.d(7489233338797894950L, seed);
          Object value;
          try {
            value = call.invoke(xnet, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] args1 = gw.a(key2, value);
          Method call1 = gw.d(7489313566193591710L, seed);
          try {
            call1.invoke(this, args1);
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

  public void X(long seed, com.intellij.ide.X.k.x model) {
    try {
      long key1 = seed ^ 0x50d7b4e4ea7bL;
      long key2 = seed ^ 0x770557c00086L;
      long key3 = seed ^ 0x3056f6cef171L;
      long key4 = seed ^ 0x38983c79296fL;
      long key5 = seed ^ 0x54b116501b65L;
      int high = (int) (key5 >>> 56);
      int middle = (int) (key5 << 8 >>> 32);
      int low = (int) (key5 << 40 >>> 40);
      long key6 = seed ^ 0x6c03c85744d5L;
      long key7 = seed ^ 0x16a934eb41eaL;
      String[] table = w.X_20();
      com.intellij.ide.X.k.x current;
      update: {
        IllegalArgumentException e;
        try {
          current = model;
          if (table != null) {
            break update;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalArgumentException e1) {
          try {
            throw a(e1);
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw a(e);
          }
        }
        try {
          Object[] args = gw.a(key1, model);
          Method call = gw.d(8997750201605502622L, seed);
          try {
            call.invoke(this, args);
            current = model;
            break update;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (IllegalArgumentException e1) {
          e = e1;
        }
        throw a(e);
      }
      Object[] args = gw.d();
      Method call = gw.d(9108737887669611141L, seed);
      com.intellij.ide.X.k.x account = current;
      Object newEmail;
      try {
        newEmail = call.invoke(account, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args1 = gw.a(key2);
      Method call1 = gw.d(9074586081338286548L, seed);
      Object oldEmail;
      try {
        oldEmail = call1.invoke(model, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args2 = gw.a(key3);
      Method call2 = gw.d(9074111294531201474L, seed);
      Object newUserId;
      try {
        newUserId = call2.invoke(model, args2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args3 = gw.a(newEmail, oldEmail, key4, newUserId);
      Method call3 = gw.d(8997634092499219623L, seed);
      try {
        call3.invoke(null, args3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args4 = gw.a((byte) high, middle, low);
      Method call4 = gw.d(8997855056065884689L, seed);
      boolean canSave;
      try {
        canSave = (Boolean) call4.invoke(null, args4);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (canSave) {
        Object[] args5 = gw.a(key6);
        Method call5 = gw.d(9080125138862558161L, seed);
        com.intellij.ide.X.T menuItem;
        try {
          menuItem = (com.intellij.ide.X.T) call5.invoke(null, args5);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        com.intellij.ide.X.T item;
        Object[] args6;
        resolve: {
          try {
            item = menuItem;
            args6 = table;
            if (seed < 0L) {
              break resolve;
            }
            if (args6 == null) {
              if (item == null) {
                return;
              }
              item = menuItem;
            }
          } catch (IllegalArgumentException e) {
            throw a(e);
          }
          args6 = gw.a(key7);
        }
        Method call6 = gw.d(9099601042739242093L, seed);
        com.intellij.ide.X.T receiver = item;
        Object[] args7 = args6;
        try {
          call6.invoke(receiver, args7);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void X_7(long seed) {
    try {
      long key1 = seed ^ 0x6f47d6bd188eL;
      long key2 = seed ^ 0xfc694970384L;
      long key3 = seed ^ 0x29e6204a4af7L;
      long key4 = seed ^ 0x21279af8defL;
      long key5 = seed ^ 0x5fe350e79082L;
      int high = (int) (key5 >>> 56);
      int middle = (int) (key5 << 8 >>> 32);
      int low = (int) (key5 << 40 >>> 40);
      long key6 = seed ^ 0x664a7bb3e5f3L;
      int high2 = (int) (key6 >>> 56);
      int middle2 = (int) (key6 << 8 >>> 32);
      int low2 = (int) (key6 << 40 >>> 40);
      Object settings = gw.c(-7699698691289887403L, seed).get(this);
      Object[] args = gw.a(key1);
      Method call = gw.d(-7776899394202795971L, seed);
      String stored;
      try {
        stored = (String) call.invoke(settings, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String optionsObj = stored;
      Object[] args1 = gw.a(key2, gw.c(-7697022831577822721L, seed).get(null));
      Method call1 = gw.d(-7700819789491019935L, seed);
      try {
        call1.invoke(this, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args2 = gw.a(key3);
      Method call2 = gw.d(-7696834845530131443L, seed);
      String stateKey;
      try {
        stateKey = (String) call2.invoke(null, args2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(stateKey);
      Object[] args3 = gw.a(key4);
      Method call3 = gw.d(-7696774820498641841L, seed);
      String languageKey;
      try {
        languageKey = (String) call3.invoke(null, args3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(languageKey);
      Object[] args4 = gw.a((byte) high, middle, low);
      Method call4 = gw.d(-7696710286641805633L, seed);
      String mmKey;
      try {
        mmKey = (String) call4.invoke(null, args4);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(mmKey);
      Object optionsArray = gw.c(-7700516508155303769L, seed).get(this);
      Object[] args5 = gw.a((byte) high2, optionsObj, middle2, low2);
      Method call5 = gw.d(-7697729343361792253L, seed);
      try {
        call5.invoke(optionsArray, args5);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static @Nullable String Q(long seed) {
    try {
      long keyAIndex = seed ^ 0x1bca304e3358L;
      long prefA = seed ^ 0x6a3c2bd478dfL;
      Object[] args = gw.a(keyAIndex);
      Method call = gw.d(3141412250261148408L, seed);
      String keyA;
      try {
        keyA = (String) call.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args1 = gw.a(prefA, Prefs.get(keyA, null));
      Method call1 = gw.d(3142849499537357130L, seed);
      try {
        return (String) call1.invoke(null, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static @Nullable String d(byte high, int middle, int low) {
    try {
      long seed = (long) high << 56 | (long) middle << 32 >>> 8 | (long) low << 40 >>> 40;
      long keyBIndex = seed ^ 0x372df987adc0L;
      long prefB = seed ^ 0x6d2fbbf8215fL;
      Object[] args = gw.a(keyBIndex);
      Method call = gw.d(8221399971214005050L, seed);
      String keyB;
      try {
        keyB = (String) call.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args1 = gw.a(prefB, Prefs.get(keyB, null));
      Method call1 = gw.d(8222908696214921418L, seed);
      try {
        return (String) call1.invoke(null, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static @Nullable String X_8(long seed) {
    try {
      long keyIndex = seed ^ 0x1edc34231d44L;
      int high = (int) (keyIndex >>> 56);
      int middle = (int) (keyIndex << 8 >>> 32);
      int low = (int) (keyIndex << 40 >>> 40);
      long prefMask = seed ^ 0x32db06f14baeL;
      Object[] args = gw.a((byte) high, middle, low);
      Method call = gw.d(1795119834847660921L, seed);
      String prefKey;
      try {
        prefKey = (String) call.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args1 = gw.a(prefMask, Prefs.get(prefKey, null));
      Method call1 = gw.d(1796087500542118459L, seed);
      try {
        return (String) call1.invoke(null, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static void X(String newPrefix, String oldPrefix, long seed, String legacyPrefix) {
    try {
      long key1 = seed ^ 0x4e6f3c408a67L;
      long key2 = seed ^ 0x4195984700f4L;
      long key3 = seed ^ 0x659b65a54d7fL;
      long key4 = seed ^ 0x386a4ced5012L;
      int high = (int) (key4 >>> 56);
      int middle = (int) (key4 << 8 >>> 32);
      int low = (int) (key4 << 40 >>> 40);
      String[] table = w.X_20();
      Object[] args = gw.a(key1);
      Method call = gw.d(6178726439208694941L, seed);
      String prefix1;
      try {
        prefix1 = (String) call.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args1 = gw.a(newPrefix, key2);
      Method call1 = gw.d(6177392356416905054L, seed);
      String stateA;
      try {
        stateA = (String) call1.invoke(null, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.put(prefix1, stateA);
      String[] tableCopy = table;
      IllegalArgumentException e;
      IllegalArgumentException e1;
      failure: {
        IllegalArgumentException e2;
        checkFailure: {
          String target;
          String[] tableCheck;
          skipSecond: {
            tableSet: {
              secondStored: {
                IllegalArgumentException e3;
                try {
                  target = oldPrefix;
                  tableCheck = tableCopy;
                  if (seed < 0L) {
                    break skipSecond;
                  }
                  if (tableCheck != null) {
                    break tableSet;
                  }
                  if (target == null) {
                    break secondStored;
                  }
                } catch (IllegalArgumentException e4) {
                  try {
                    throw a(e4);
                  } catch (IllegalArgumentException e5) {
                    e3 = e5;
                    throw a(e3);
                  }
                }
                try {
                  Object[] args2 = gw.a(key3);
                  Method call2 = gw.d(6178929469068881119L, seed);
                  String prefix2;
                  try {
                    prefix2 = (String) call2.invoke(null, args2);
                  } catch (InvocationTargetException e4) {
                    throw e4.getTargetException();
                  }
                  Object[] args3 = gw.a(oldPrefix, key2);
                  Method call3 = gw.d(6177392356416905054L, seed);
                  String stateB;
                  try {
                    stateB = (String) call3.invoke(null, args3);
                  } catch (InvocationTargetException e4) {
                    throw e4.getTargetException();
                  }
                  Prefs.put(prefix2, stateB);
                  break secondStored;
                } catch (IllegalArgumentException e4) {
                  e3 = e4;
                }
                throw a(e3);
              }
              target = legacyPrefix;
            }
            try {
              tableCheck = tableCopy;
            } catch (IllegalArgumentException e3) {
              e2 = e3;
              break checkFailure;
            }
          }
          keyReady: {
            thirdMissing: {
              try {
                if (tableCheck != null) {
                  break keyReady;
                }
                if (target == null) {
                  break thirdMissing;
                }
              } catch (IllegalArgumentException e3) {
                e2 = e3;
                break checkFailure;
              }
              try {
                try {
                  Object[] args2 = gw.a((byte) high, middle, low);
                  Method call2 = gw.d(6178847759690630703L, seed);
                  String prefixLegacy;
                  try {
                    prefixLegacy = (String) call2.invoke(null, args2);
                  } catch (InvocationTargetException e3) {
                    throw e3.getTargetException();
                  }
                  Object[] args3 = gw.a(legacyPrefix, key2);
                  Method call3 = gw.d(6177392356416905054L, seed);
                  String stateLegacy;
                  try {
                    stateLegacy = (String) call3.invoke(null, args3);
                  } catch (InvocationTargetException e3) {
                    throw e3.getTargetException();
                  }
                  Prefs.put(prefixLegacy, stateLegacy);
                  if (tableCopy == null) {
                    return;
                  }
                } catch (IllegalArgumentException e3) {
                  e = e3;
                  break failure;
                }
              } catch (IllegalArgumentException e3) {
                e1 = e3;
                throw a(e1);
              }
            }
            try {
              Object[] args2 = gw.a((byte) high, middle, low);
              Method call2 = gw.d(6178847759690630703L, seed);
              try {
                target = (String) call2.invoke(null, args2);
              } catch (InvocationTargetException e3) {
                throw e3.getTargetException();
              }
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              throw a(e1);
            }
          }
          Prefs.remove(target);
          return;
        }
        try {
          throw a(e2);
        } catch (IllegalArgumentException e3) {
          e = e3;
        }
      }
      try {
        throw a(e);
      } catch (IllegalArgumentException e2) {
        e1 = e2;
      }
      throw a(e1);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static String L(long seed) {
    return a(-1172683290 - -24762, 1172683290 - (char)-32294, (int)seed);
  }

  private static String D(long seed) {
    return a(-469754880 + -(char)-17849, 469754880 + (char)-12726, (int)seed);
  }

  private static String k(byte high, int middle, int low) {
    long seed = (long)high << 56L | (long)middle << 32L >>> 8L | (long)low << 40L >>> 40L;
    return a(-893897400 + -(char)-18315, -894028470 - -(char)-1325, (int)seed);
  }

  private static String X(String text, long seed) {
    try {
      long key1 = seed ^ 0x164ee03bbcf9L;
      String[] table = w.X_20();
      IllegalArgumentException e;
      try {
        String current = text;
        if (table != null) {
          return current;
        }
        if (current == null) {
          current = null;
          return current;
        }
      } catch (IllegalArgumentException e1) {
        try {
          throw a(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw a(e);
        }
      }
      try {
        Object[] args = gw.d();
        Method call = gw.d(6145804130925321352L, seed);
        Object codec;
        try {
          codec = call.invoke(null, args);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        Object[] args1 = gw.a(key1, text.getBytes((Charset) gw.c(6143340956947572194L, seed).get(null)));
        Method call1 = gw.d(6143405468408317981L, seed);
        byte[] key;
        try {
          key = (byte[]) call1.invoke(null, args1);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        Object[] args2 = gw.a(key);
        Method call2 = gw.d(6145747601444895076L, seed);
        byte[] result;
        try {
          result = (byte[]) call2.invoke(codec, args2);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        return new String(result, (Charset) gw.c(6143340956947572194L, seed).get(null));
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw a(e);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  static String k(long seed, String text) {
    try {
      long key1 = seed ^ 0x43b60643baf5L;
      try {
        if (text != null) {
          Object[] args = gw.d();
          Method call = gw.d(5837562321906349529L, seed);
          Object codec;
          try {
            codec = call.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] args1 = gw.a(text.getBytes((Charset) gw.c(6002697926291219438L, seed).get(null)));
          Method call1 = gw.d(5837706270257460682L, seed);
          byte[] data;
          try {
            data = (byte[]) call1.invoke(codec, args1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] args2 = gw.a(key1, data);
          Method call2 = gw.d(6002620186095750673L, seed);
          byte[] result;
          try {
            result = (byte[]) call2.invoke(null, args2);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new String(result, (Charset) gw.c(6002697926291219438L, seed).get(null));
        }
        return null;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static byte[] X(long seed, byte[] data) {
    try {
      byte[] key = (byte[]) gw.c(-1606039656098745482L, seed).get(null);
      int index = 0;
      byte[] output;
      try {
        for (; index < data.length; index++) {
          output = data;
          if (seed < 0L) {
            return output;
          }
          output[index] ^= key[index % key.length];
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      output = data;
      return output;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private @NotNull Map X(long seed, Map baseMap) {
    try {
      String[] table = w.X_20();
      Map map;
      merged: {
        copy: {
          IllegalArgumentException e;
          try {
            map = baseMap;
            if (seed < 0L || table != null) {
              break merged;
            }
            Object[] args = gw.d();
            Method call = gw.d(-221740100528188720L, seed);
            Map receiver = map;
            boolean booleanValue;
            try {
              booleanValue = (Boolean) call.invoke(receiver, args);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            if (!booleanValue) {
              break copy;
            }
          } catch (IllegalArgumentException e1) {
            try {
              throw a(e1);
            } catch (IllegalArgumentException e2) {
              e = e2;
              throw a(e);
            }
          }
          try {
            map = (Map) gw.c(-132428426428438464L, seed).get(this);
            break merged;
          } catch (IllegalArgumentException e1) {
            e = e1;
          }
          throw a(e);
        }
        HashMap combined = new HashMap<>(baseMap);
        try {
          Object[] args = gw.a(gw.c(-132428426428438464L, seed).get(this));
          Method call = gw.d(-132296834336631768L, seed);
          try {
            call.invoke(combined, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] args1 = gw.a(combined);
          Method call1 = gw.d(-47733371870158375L, seed);
          Map result;
          try {
            result = (Map) call1.invoke(null, args1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return result;
        } catch (IllegalArgumentException e) {
          throw a(e);
        }
      }
      return map;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static IllegalArgumentException a(IllegalArgumentException e) {
    return e;
  }

  // Decodes an entry of the string table and caches it.
  private static String a(int code, int mask, int seed) {
    int slot = (code ^ seed ^ 0x7a53) & 0xffff;
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int initialValue;
      switch (chars[0] & 0xff) {
        case 0:
          initialValue = 185;
          break;
        case 1:
          initialValue = 93;
          break;
        case 2:
          initialValue = 60;
          break;
        case 3:
          initialValue = 178;
          break;
        case 4:
          initialValue = 27;
          break;
        case 5:
          initialValue = 162;
          break;
        case 6:
          initialValue = 68;
          break;
        case 7:
          initialValue = 248;
          break;
        case 8:
          initialValue = 180;
          break;
        case 9:
          initialValue = 23;
          break;
        case 10:
          initialValue = 106;
          break;
        case 11:
          initialValue = 202;
          break;
        case 12:
          initialValue = 39;
          break;
        case 13:
          initialValue = 19;
          break;
        case 14:
          initialValue = 216;
          break;
        case 15:
          initialValue = 232;
          break;
        case 16:
          initialValue = 206;
          break;
        case 17:
          initialValue = 77;
          break;
        case 18:
          initialValue = 0;
          break;
        case 19:
          initialValue = 223;
          break;
        case 20:
          initialValue = 245;
          break;
        case 21:
          initialValue = 87;
          break;
        case 22:
          initialValue = 99;
          break;
        case 23:
          initialValue = 109;
          break;
        case 24:
          initialValue = 12;
          break;
        case 25:
          initialValue = 84;
          break;
        case 26:
          initialValue = 147;
          break;
        case 27:
          initialValue = 95;
          break;
        case 28:
          initialValue = 98;
          break;
        case 29:
          initialValue = 126;
          break;
        case 30:
          initialValue = 79;
          break;
        case 31:
          initialValue = 201;
          break;
        case 32:
          initialValue = 123;
          break;
        case 33:
          initialValue = 91;
          break;
        case 34:
          initialValue = 61;
          break;
        case 35:
          initialValue = 8;
          break;
        case 36:
          initialValue = 124;
          break;
        case 37:
          initialValue = 220;
          break;
        case 38:
          initialValue = 50;
          break;
        case 39:
          initialValue = 100;
          break;
        case 40:
          initialValue = 35;
          break;
        case 41:
          initialValue = 135;
          break;
        case 42:
          initialValue = 44;
          break;
        case 43:
          initialValue = 80;
          break;
        case 44:
          initialValue = 33;
          break;
        case 45:
          initialValue = 21;
          break;
        case 46:
          initialValue = 175;
          break;
        case 47:
          initialValue = 168;
          break;
        case 48:
          initialValue = 158;
          break;
        case 49:
          initialValue = 253;
          break;
        case 50:
          initialValue = 70;
          break;
        case 51:
          initialValue = 88;
          break;
        case 52:
          initialValue = 37;
          break;
        case 53:
          initialValue = 144;
          break;
        case 54:
          initialValue = 59;
          break;
        case 55:
          initialValue = 200;
          break;
        case 56:
          initialValue = 76;
          break;
        case 57:
          initialValue = 190;
          break;
        case 58:
          initialValue = 47;
          break;
        case 59:
          initialValue = 189;
          break;
        case 60:
          initialValue = 207;
          break;
        case 61:
          initialValue = 184;
          break;
        case 62:
          initialValue = 75;
          break;
        case 63:
          initialValue = 243;
          break;
        case 64:
          initialValue = 41;
          break;
        case 65:
          initialValue = 22;
          break;
        case 66:
          initialValue = 194;
          break;
        case 67:
          initialValue = 213;
          break;
        case 68:
          initialValue = 183;
          break;
        case 69:
          initialValue = 122;
          break;
        case 70:
          initialValue = 241;
          break;
        case 71:
          initialValue = 182;
          break;
        case 72:
          initialValue = 251;
          break;
        case 73:
          initialValue = 140;
          break;
        case 74:
          initialValue = 195;
          break;
        case 75:
          initialValue = 20;
          break;
        case 76:
          initialValue = 151;
          break;
        case 77:
          initialValue = 152;
          break;
        case 78:
          initialValue = 133;
          break;
        case 79:
          initialValue = 97;
          break;
        case 80:
          initialValue = 57;
          break;
        case 81:
          initialValue = 69;
          break;
        case 82:
          initialValue = 89;
          break;
        case 83:
          initialValue = 15;
          break;
        case 84:
          initialValue = 161;
          break;
        case 85:
          initialValue = 10;
          break;
        case 86:
          initialValue = 250;
          break;
        case 87:
          initialValue = 157;
          break;
        case 88:
          initialValue = 92;
          break;
        case 89:
          initialValue = 134;
          break;
        case 90:
          initialValue = 48;
          break;
        case 91:
          initialValue = 208;
          break;
        case 92:
          initialValue = 203;
          break;
        case 93:
          initialValue = 136;
          break;
        case 94:
          initialValue = 38;
          break;
        case 95:
          initialValue = 42;
          break;
        case 96:
          initialValue = 73;
          break;
        case 97:
          initialValue = 142;
          break;
        case 98:
          initialValue = 31;
          break;
        case 99:
          initialValue = 116;
          break;
        case 100:
          initialValue = 174;
          break;
        case 101:
          initialValue = 148;
          break;
        case 102:
          initialValue = 85;
          break;
        case 103:
          initialValue = 173;
          break;
        case 104:
          initialValue = 218;
          break;
        case 105:
          initialValue = 149;
          break;
        case 106:
          initialValue = 115;
          break;
        case 107:
          initialValue = 36;
          break;
        case 108:
          initialValue = 229;
          break;
        case 109:
          initialValue = 240;
          break;
        case 110:
          initialValue = 160;
          break;
        case 111:
          initialValue = 236;
          break;
        case 112:
          initialValue = 153;
          break;
        case 113:
          initialValue = 56;
          break;
        case 114:
          initialValue = 215;
          break;
        case 115:
          initialValue = 127;
          break;
        case 116:
          initialValue = 114;
          break;
        case 117:
          initialValue = 191;
          break;
        case 118:
          initialValue = 113;
          break;
        case 119:
          initialValue = 163;
          break;
        case 120:
          initialValue = 129;
          break;
        case 121:
          initialValue = 63;
          break;
        case 122:
          initialValue = 143;
          break;
        case 123:
          initialValue = 199;
          break;
        case 124:
          initialValue = 62;
          break;
        case 125:
          initialValue = 24;
          break;
        case 126:
          initialValue = 64;
          break;
        case 127:
          initialValue = 225;
          break;
        case 128:
          initialValue = 118;
          break;
        case 129:
          initialValue = 214;
          break;
        case 130:
          initialValue = 45;
          break;
        case 131:
          initialValue = 204;
          break;
        case 132:
          initialValue = 231;
          break;
        case 133:
          initialValue = 252;
          break;
        case 134:
          initialValue = 53;
          break;
        case 135:
          initialValue = 66;
          break;
        case 136:
          initialValue = 146;
          break;
        case 137:
          initialValue = 198;
          break;
        case 138:
          initialValue = 9;
          break;
        case 139:
          initialValue = 217;
          break;
        case 140:
          initialValue = 101;
          break;
        case 141:
          initialValue = 125;
          break;
        case 142:
          initialValue = 237;
          break;
        case 143:
          initialValue = 117;
          break;
        case 144:
          initialValue = 94;
          break;
        case 145:
          initialValue = 110;
          break;
        case 146:
          initialValue = 2;
          break;
        case 147:
          initialValue = 131;
          break;
        case 148:
          initialValue = 171;
          break;
        case 149:
          initialValue = 192;
          break;
        case 150:
          initialValue = 156;
          break;
        case 151:
          initialValue = 166;
          break;
        case 152:
          initialValue = 128;
          break;
        case 153:
          initialValue = 170;
          break;
        case 154:
          initialValue = 177;
          break;
        case 155:
          initialValue = 196;
          break;
        case 156:
          initialValue = 164;
          break;
        case 157:
          initialValue = 244;
          break;
        case 158:
          initialValue = 58;
          break;
        case 159:
          initialValue = 227;
          break;
        case 160:
          initialValue = 34;
          break;
        case 161:
          initialValue = 3;
          break;
        case 162:
          initialValue = 145;
          break;
        case 163:
          initialValue = 28;
          break;
        case 164:
          initialValue = 150;
          break;
        case 165:
          initialValue = 96;
          break;
        case 166:
          initialValue = 254;
          break;
        case 167:
          initialValue = 74;
          break;
        case 168:
          initialValue = 130;
          break;
        case 169:
          initialValue = 209;
          break;
        case 170:
          initialValue = 247;
          break;
        case 171:
          initialValue = 82;
          break;
        case 172:
          initialValue = 186;
          break;
        case 173:
          initialValue = 137;
          break;
        case 174:
          initialValue = 181;
          break;
        case 175:
          initialValue = 221;
          break;
        case 176:
          initialValue = 176;
          break;
        case 177:
          initialValue = 193;
          break;
        case 178:
          initialValue = 179;
          break;
        case 179:
          initialValue = 52;
          break;
        case 180:
          initialValue = 108;
          break;
        case 181:
          initialValue = 132;
          break;
        case 182:
          initialValue = 165;
          break;
        case 183:
          initialValue = 120;
          break;
        case 184:
          initialValue = 255;
          break;
        case 185:
          initialValue = 233;
          break;
        case 186:
          initialValue = 26;
          break;
        case 187:
          initialValue = 46;
          break;
        case 188:
          initialValue = 13;
          break;
        case 189:
          initialValue = 29;
          break;
        case 190:
          initialValue = 7;
          break;
        case 191:
          initialValue = 119;
          break;
        case 192:
          initialValue = 55;
          break;
        case 193:
          initialValue = 18;
          break;
        case 194:
          initialValue = 102;
          break;
        case 195:
          initialValue = 228;
          break;
        case 196:
          initialValue = 141;
          break;
        case 197:
          initialValue = 121;
          break;
        case 198:
          initialValue = 107;
          break;
        case 199:
          initialValue = 234;
          break;
        case 200:
          initialValue = 81;
          break;
        case 201:
          initialValue = 159;
          break;
        case 202:
          initialValue = 25;
          break;
        case 203:
          initialValue = 224;
          break;
        case 204:
          initialValue = 86;
          break;
        case 205:
          initialValue = 105;
          break;
        case 206:
          initialValue = 226;
          break;
        case 207:
          initialValue = 112;
          break;
        case 208:
          initialValue = 4;
          break;
        case 209:
          initialValue = 249;
          break;
        case 210:
          initialValue = 43;
          break;
        case 211:
          initialValue = 172;
          break;
        case 212:
          initialValue = 103;
          break;
        case 213:
          initialValue = 246;
          break;
        case 214:
          initialValue = 16;
          break;
        case 215:
          initialValue = 30;
          break;
        case 216:
          initialValue = 40;
          break;
        case 217:
          initialValue = 155;
          break;
        case 218:
          initialValue = 51;
          break;
        case 219:
          initialValue = 54;
          break;
        case 220:
          initialValue = 83;
          break;
        case 221:
          initialValue = 187;
          break;
        case 222:
          initialValue = 32;
          break;
        case 223:
          initialValue = 11;
          break;
        case 224:
          initialValue = 212;
          break;
        case 225:
          initialValue = 5;
          break;
        case 226:
          initialValue = 6;
          break;
        case 227:
          initialValue = 67;
          break;
        case 228:
          initialValue = 71;
          break;
        case 229:
          initialValue = 210;
          break;
        case 230:
          initialValue = 17;
          break;
        case 231:
          initialValue = 138;
          break;
        case 232:
          initialValue = 154;
          break;
        case 233:
          initialValue = 230;
          break;
        case 234:
          initialValue = 1;
          break;
        case 235:
          initialValue = 104;
          break;
        case 236:
          initialValue = 211;
          break;
        case 237:
          initialValue = 49;
          break;
        case 238:
          initialValue = 238;
          break;
        case 239:
          initialValue = 72;
          break;
        case 240:
          initialValue = 235;
          break;
        case 241:
          initialValue = 65;
          break;
        case 242:
          initialValue = 205;
          break;
        case 243:
          initialValue = 167;
          break;
        case 244:
          initialValue = 169;
          break;
        case 245:
          initialValue = 188;
          break;
        case 246:
          initialValue = 242;
          break;
        case 247:
          initialValue = 222;
          break;
        case 248:
          initialValue = 90;
          break;
        case 249:
          initialValue = 239;
          break;
        case 250:
          initialValue = 197;
          break;
        case 251:
          initialValue = 111;
          break;
        case 252:
          initialValue = 139;
          break;
        case 253:
          initialValue = 78;
          break;
        case 254:
          initialValue = 219;
          break;
        default:
          initialValue = 14;
          break;
      }
      int offset = initialValue;
      int mixed;
      int evenKey = ((mixed = mask ^ seed) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int position = index;
        char ch = chars[position];
        if (parity == 0) {
          chars[position] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[position] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
