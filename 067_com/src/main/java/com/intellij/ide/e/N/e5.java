package com.intellij.ide.e.N;

import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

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

public class e5 extends com.intellij.ide.e.Z {
  public static final Key<String> x;
  private com.intellij.ide.e.D R;
  private com.intellij.ide.e.V P;
  private com.intellij.ide.about.J F;
  private final ConcurrentMap<String, Cl> Y;
  private eJ M;
  private static final String[] decodedStrings;
  private static final String[] decodeCache;

  // Unpacks the string table in chunks and creates the key.
  static {
    long seed = 110586462277099L;
    String[] strings = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u0005';
    int offset = -1;
    unpack: while (true) {
      int xorKey = 35;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int end = charCount;
        char[] target = chars;
        int keyValue = xorKey;
        int checkEnd;
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            int endCopy = end;
            char[] targetCopy = target;
            int keyCopy = keyValue;
            end = endCopy;
            if (endCopy <= position) {
              String decoded = new String(target).intern();
              int endValue = end;
              switch (currentStage) {
                case 0:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  decodedStrings = strings;
                  decodeCache = new String[12];
                  x = Key.create(decodeString(-355592910 + -(char) -14506, 355723980 - (char) -2512, (int) seed));
                  break unpack;
                default:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue unpack;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0007';
                  offset = -1;
                  break;
              }
              xorKey = 4;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int mixKey = keyValue;
          char[] buffer = target;
          int at = position;
          while (true) {
            char[] out = buffer;
            int outIndex = at;
            int mix = mixKey;
            char current = buffer[at];
            int salt;
            switch (position % 7) {
              case 0:
                salt = 104;
                break;
              case 1:
                salt = 88;
                break;
              case 2:
                salt = 97;
                break;
              case 3:
                salt = 33;
                break;
              case 4:
                salt = 30;
                break;
              case 5:
                salt = 76;
                break;
              default:
                salt = 9;
                break;
            }
            out[outIndex] = (char) (current ^ (mix ^ salt));
            position++;
            if (keyValue != 0) {
              checkEnd = 1;
              break;
            }
            mixKey = keyValue;
            buffer = target;
            at = keyValue;
          }
        }
      }
    }
  }

  public e5() {
    super();
    long $key = 51955924038405L;
    long lookupKey = $key ^ 0x358afdb31473L;
    long proxyKey = $key ^ 0x6eb756798f5cL;
    long descriptorKey = $key ^ 0x155fabd38047L;
    long nameKey = $key ^ 0x1d4e02c92c83L;
    long transportKey = $key ^ 0x6e09d25b9d26L;
    long clientKey = $key ^ 0x549af43fd196L;
    long handlerKey = $key ^ 0x5f07e8f6b6e3L;
    CodeWithMeGuestBundle[] bundles = CA.C();
    try {
      CodeWithMeGuestBundle[] bundlesCopy = bundles;
      Y = new ConcurrentHashMap<>();
      z created = new z();
      com.jetbrains.codeWithMe.model.g.c(8238296931819019297L, $key).set(null, created);
      Object[] lookupArgs = com.jetbrains.codeWithMe.model.g.a(lookupKey,
          ApplicationNamesInfo.getInstance().getLowercaseProductName());
      Method lookupMethod = com.jetbrains.codeWithMe.model.g.d(8238356354524049732L, $key);
      com.intellij.ide.e.S service;
      try {
        service = (com.intellij.ide.e.S) lookupMethod.invoke(null, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      resolved: {
        try {
          if (bundlesCopy != null) {
            return;
          }
          if (service != null) {
            break resolved;
          }
        } catch (IllegalStateException e) {
          throw passThrough(e);
        }
        service = (com.intellij.ide.e.S) com.jetbrains.codeWithMe.model.g.c(8238442551339390835L, $key).get(null);
      }
      P = new T(proxyKey, service);
      R = new com.intellij.ide.e.D(service, descriptorKey);
      com.intellij.ide.e.S serviceCopy = service;
      Object[] nameArgs = com.jetbrains.codeWithMe.model.g.a(nameKey);
      Method nameMethod = com.jetbrains.codeWithMe.model.g.d(8219221351938461471L, $key);
      String name;
      try {
        name = (String) nameMethod.invoke(serviceCopy, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      F = new com.intellij.ide.about.J(clientKey, new com.intellij.ide.e.Y.C(name, transportKey));
      M = new eJ(handlerKey, new C3());
      com.jetbrains.codeWithMe.model.g.c(8219849923143324473L, $key).setBoolean(this, true);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public eJ C_9(long $key) {
    try {
      return (eJ) com.jetbrains.codeWithMe.model.g.c(-8401568759409721523L, $key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static synchronized e5 C_11(long $key) {
    try {
      long checkKey = $key ^ 0x20a780bc40c5L;
      long existingKey = $key ^ 0x5d594d01dd54L;
      long registerKey = $key ^ 0x14b0901a4c74L;
      CodeWithMeGuestBundle[] bundles = CA.C();
      com.intellij.ide.e.Z instance;
      created: {
        try {
          Object[] checkArgs = com.jetbrains.codeWithMe.model.g.a(checkKey);
          Method checkMethod = com.jetbrains.codeWithMe.model.g.d(2197177122673323198L, $key);
          boolean exists;
          try {
            exists = (Boolean) checkMethod.invoke(null, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (exists) {
            Object[] existingArgs = com.jetbrains.codeWithMe.model.g.a(existingKey);
            Method existingMethod = com.jetbrains.codeWithMe.model.g.d(2196951383275387434L, $key);
            try {
              instance = (com.intellij.ide.e.Z) existingMethod.invoke(null, existingArgs);
              break created;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalStateException e) {
          throw passThrough(e);
        }
        Object[] registerArgs = com.jetbrains.codeWithMe.model.g.a(registerKey, new e5());
        Method registerMethod = com.jetbrains.codeWithMe.model.g.d(2197005090320244937L, $key);
        try {
          instance = (com.intellij.ide.e.Z) registerMethod.invoke(null, registerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.intellij.ide.e.Z found = instance;
      com.intellij.ide.e.Z checked;
      verified: {
        IllegalStateException e;
        try {
          checked = found;
          if (bundles != null) {
            break verified;
          }
          if (!(checked instanceof e5)) {
            return null;
          }
        } catch (IllegalStateException e2) {
          try {
            throw passThrough(e2);
          } catch (IllegalStateException e3) {
            e = e3;
            throw passThrough(e);
          }
        }
        try {
          checked = found;
          break verified;
        } catch (IllegalStateException e2) {
          e = e2;
        }
        throw passThrough(e);
      }
      return (e5) checked;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public Cl C(String key, Function factory, long $key) {
    try {
      Object map = com.jetbrains.codeWithMe.model.g.c(-6414891408559757610L, $key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.g.a(key, factory);
      Method method = com.jetbrains.codeWithMe.model.g.d(-6414637848585430131L, $key);
      Object result;
      try {
        result = method.invoke(map, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Cl) result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public Cl C(int keyHigh, String key, char keyMiddle, short keyLow) {
    try {
      long $key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object map = com.jetbrains.codeWithMe.model.g.c(8568645571468457670L, $key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.g.a(key);
      Method method = com.jetbrains.codeWithMe.model.g.d(8569557542832574382L, $key);
      Object result;
      try {
        result = method.invoke(map, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Cl) result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public Cl e(long $key, String key) {
    try {
      long initKey = $key ^ 0x3c50d143bcf1L;
      CodeWithMeGuestBundle[] bundles = CA.C();
      Object map = com.jetbrains.codeWithMe.model.g.c(5539298863101889776L, $key).get(this);
      Object[] getArgs = com.jetbrains.codeWithMe.model.g.a(key);
      Method getMethod = com.jetbrains.codeWithMe.model.g.d(5538075971563369685L, $key);
      Object found;
      try {
        found = getMethod.invoke(map, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Cl entry = (Cl) found;
      CodeWithMeGuestBundle[] bundlesCopy = bundles;
      Cl result;
      IllegalStateException e;
      try {
        result = entry;
        if (bundlesCopy != null) {
          return result;
        }
        if (result == null) {
          result = entry;
          return result;
        }
      } catch (IllegalStateException e2) {
        try {
          throw passThrough(e2);
        } catch (IllegalStateException e3) {
          e = e3;
          throw passThrough(e);
        }
      }
      try {
        Object[] initArgs = com.jetbrains.codeWithMe.model.g.a(initKey);
        Method initMethod = com.jetbrains.codeWithMe.model.g.d(5538268371248373491L, $key);
        try {
          initMethod.invoke(entry, initArgs);
          result = entry;
          return result;
        } catch (InvocationTargetException e2) {
          throw e2.getTargetException();
        }
      } catch (IllegalStateException e2) {
        e = e2;
      }
      throw passThrough(e);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public Iterable C_8(long $key) {
    try {
      try {
        Object[] noArgs = com.jetbrains.codeWithMe.model.g.c();
        Method listMethod = com.jetbrains.codeWithMe.model.g.d(-3346414606702060720L, $key);
        List list;
        try {
          list = (List) listMethod.invoke(null, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if ($key >= 0L && list == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.g.a(0);
          Method reportMethod = com.jetbrains.codeWithMe.model.g.d(-3331018786234359433L, $key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return list;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean x(int keyHigh, char keyMiddle, short keyLow) {
    try {
      long $key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      CodeWithMeGuestBundle[] bundles = CA.C();
      try {
        Object client = com.jetbrains.codeWithMe.model.g.c(-4722395438191395239L, $key).get(this);
        Object[] noArgs = com.jetbrains.codeWithMe.model.g.c();
        Method method = com.jetbrains.codeWithMe.model.g.d(-4723523942192304908L, $key);
        boolean ready;
        try {
          ready = (Boolean) method.invoke(client, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (bundles == null) {
          ready = !ready;
        }
        return ready;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void C(@Nullable int keyHigh, @Nullable String first, char keyMiddle, @Nullable String second, boolean flag, short keyLow) {
      //NOP
  }

  @Override
  public void C(@NotNull long $key, @NotNull com.intellij.ide.e.E listener) {
    try {
      try {
        if ($key > 0L && listener == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.g.a(1);
          Method reportMethod = com.jetbrains.codeWithMe.model.g.d(-1740767883715864731L, $key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }
        }
        return;
      } catch (IllegalStateException e2) {
        throw passThrough(e2);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public com.intellij.ide.e.P C_3(long $key) {
    try {
      Object[] args = com.jetbrains.codeWithMe.model.g.a(com.jetbrains.codeWithMe.model.g.c(-8827495079657909497L,
          $key).get(this));
      Method method = com.jetbrains.codeWithMe.model.g.d(-8827460093814654302L, $key);
      try {
        return (com.intellij.ide.e.P) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private com.intellij.ide.e.P C(com.intellij.ide.about.J client) {
    return new e1(this, client);
  }

  @Override
  @NotNull
  public com.intellij.ide.e.D C_4(long $key) {
    try {
      try {
        com.intellij.ide.e.D descriptor = (com.intellij.ide.e.D) com.jetbrains.codeWithMe.model.g.c(7449253530110506671L,
            $key).get(this);
        if ($key >= 0L && descriptor == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.g.a(2);
          Method reportMethod = com.jetbrains.codeWithMe.model.g.d(7450890145910265812L, $key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return descriptor;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public String C_6(long $key) {
    try {
      long clientKey = $key ^ 0x7facf9d2c554L;
      long parts = $key ^ 0xe413212ef1dL;
      int partHigh = (int) (parts >>> 32);
      int partMiddle = (int) (parts << 32 >>> 48);
      int partLow = (int) (parts << 48 >>> 48);
      long nameKey = $key ^ 0x51ab28e8f0d4L;
      Object[] clientArgs = com.jetbrains.codeWithMe.model.g.a(clientKey);
      Method clientMethod = com.jetbrains.codeWithMe.model.g.d(-5908403305706790886L, $key);
      Object client;
      try {
        client = clientMethod.invoke(this, clientArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providerArgs = com.jetbrains.codeWithMe.model.g.a(partHigh, (char) partMiddle, (short) partLow);
      Method providerMethod = com.jetbrains.codeWithMe.model.g.d(-5875935681016388698L, $key);
      Object provider;
      try {
        provider = providerMethod.invoke(client, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArgs = com.jetbrains.codeWithMe.model.g.a(nameKey);
      Method nameMethod = com.jetbrains.codeWithMe.model.g.d(-5888519594603654328L, $key);
      String name;
      try {
        name = (String) nameMethod.invoke(provider, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return name + decodeString(-1002161220 - -(char) -19544, -1002161220 - -(char) -29188, (int) $key);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public com.intellij.ide.e.V C_7(long $key) {
    try {
      return (com.intellij.ide.e.V) com.jetbrains.codeWithMe.model.g.c(7733763633125903727L, $key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public Deferred C_14(long $key) {
    try {
      long asyncKey = $key ^ 0x5554d3d34f34L;
      try {
        Object[] asyncArgs = com.jetbrains.codeWithMe.model.g.a(GlobalScope.INSTANCE, (Supplier<List>) () -> {
          try {
            long innerKey = 84159599105061L;
            long deferredKey = innerKey ^ 0x1c85316e5b1dL;
            long awaitParts = innerKey ^ 0x7618ac1764aL;
            int partHigh = (int) (awaitParts >>> 32);
            int partMiddle = (int) (awaitParts << 32 >>> 48);
            int partLow = (int) (awaitParts << 48 >>> 48);
            CodeWithMeGuestBundle[] bundles = CA.C();
            SmartList list = new SmartList();
            CodeWithMeGuestBundle[] bundlesCopy = bundles;
            Object map = com.jetbrains.codeWithMe.model.g.c(6157995614515811674L, innerKey).get(this);
            Object[] valuesArgs = com.jetbrains.codeWithMe.model.g.c();
            Method valuesMethod = com.jetbrains.codeWithMe.model.g.d(6157685501506425628L, innerKey);
            Object values;
            try {
              values = valuesMethod.invoke(map, valuesArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            Object[] iteratorArgs = com.jetbrains.codeWithMe.model.g.c();
            Method iteratorMethod = com.jetbrains.codeWithMe.model.g.d(6142070755452149724L, innerKey);
            Iterator iterator;
            try {
              iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            SmartList resultList;
            while (true) {
              Object[] hasNextArgs = com.jetbrains.codeWithMe.model.g.c();
              Method hasNextMethod = com.jetbrains.codeWithMe.model.g.d(6138990539302399037L, innerKey);
              boolean hasNext;
              try {
                hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
              if (!hasNext) {
                break;
              }
              Object[] nextArgs = com.jetbrains.codeWithMe.model.g.c();
              Method nextMethod = com.jetbrains.codeWithMe.model.g.d(6139239672187761814L, innerKey);
              Object next;
              try {
                next = nextMethod.invoke(iterator, nextArgs);
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
              Cl entry = (Cl) next;
              Object[] deferredArgs = com.jetbrains.codeWithMe.model.g.a(deferredKey);
              Method deferredMethod = com.jetbrains.codeWithMe.model.g.d(6152015199537114817L, innerKey);
              Deferred entryDeferred;
              try {
                entryDeferred = (Deferred) deferredMethod.invoke(entry, deferredArgs);
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
              try {
                Object[] awaitArgs = com.jetbrains.codeWithMe.model.g.a(entryDeferred, partHigh, (char) partMiddle, (short) partLow);
                Method awaitMethod = com.jetbrains.codeWithMe.model.g.d(6152779685076938935L, innerKey);
                try {
                  awaitMethod.invoke(null, awaitArgs);
                } catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
                resultList = list;
                if (bundlesCopy != null) {
                  return resultList;
                }
                Object[] addArgs = com.jetbrains.codeWithMe.model.g.a(entryDeferred.getCompleted());
                Method addMethod = com.jetbrains.codeWithMe.model.g.d(6136156894740542583L, innerKey);
                SmartList target = resultList;
                try {
                  addMethod.invoke(target, addArgs);
                } catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
                if (bundlesCopy == null) {
                  continue;
                }
              } catch (IllegalStateException e2) {
                throw passThrough(e2);
              }
              break;
            }
            resultList = list;
            return resultList;
          } catch (Throwable innerThrown) {
            throw rethrow(innerThrown);
          }
        }, asyncKey);
        Method asyncMethod = com.jetbrains.codeWithMe.model.g.d(1039055160842786284L, $key);
        Deferred deferred;
        try {
          deferred = (Deferred) asyncMethod.invoke(null, asyncArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if ($key >= 0L && deferred == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.g.a(3);
          Method reportMethod = com.jetbrains.codeWithMe.model.g.d(1038842725114314456L, $key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return deferred;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void C(long $key, @NotNull Future future, @NotNull com.intellij.ide.about.S callback) {
    try {
      try {
        if ($key < 0L) {
          return;
        }
        if (callback == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.g.a(4);
          Method reportMethod = com.jetbrains.codeWithMe.model.g.d(7588236982930479612L, $key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      SwingUtilities.invokeLater(new K(future, callback));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws for a null argument (kinds 1 and 4) or a null result (other kinds).
  private static void e(int kind) {
    long seed = 21668850062652L;
    CodeWithMeGuestBundle[] bundles = CA.C();
    String format;
    formatChosen: {
      try {
        switch (kind) {
          case 1:
          case 4:
            break;
          default:
            format = decodeString(740021220 + 16676, 740021220 + (char) -28742, (int) seed);
            break formatChosen;
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      format = decodeString(740021220 + 16677, 740021220 + (char) -25206, (int) seed);
    }
    int argCount;
    sizeChosen: {
      IllegalStateException e;
      try {
        argCount = kind;
        if (bundles != null) {
          break sizeChosen;
        }
        switch (argCount) {
          case 1:
          case 4:
            argCount = 3;
            break sizeChosen;
          default:
            break;
        }
      } catch (IllegalStateException e2) {
        try {
          throw passThrough(e2);
        } catch (IllegalStateException e3) {
          e = e3;
          throw passThrough(e);
        }
      }
      try {
        argCount = 2;
        break sizeChosen;
      } catch (IllegalStateException e2) {
        e = e2;
      }
      throw passThrough(e);
    }
    Object[] args;
    firstSet: {
      IllegalStateException e;
      firstAlternate: {
        IllegalStateException e2;
        firstFailed: {
          try {
            args = new Object[argCount];
            if (bundles != null) {
              break firstSet;
            }
            switch (kind) {
              case 1:
              case 4:
                break firstAlternate;
              default:
                break;
            }
          } catch (IllegalStateException e3) {
            try {
              throw passThrough(e3);
            } catch (IllegalStateException e4) {
              e2 = e4;
              break firstFailed;
            }
          }
          try {
            try {
              args[0] = decodeString(740021220 + 16682, -740021220 - 20786, (int) seed);
              if (bundles != null) {
                break firstAlternate;
              }
              break firstSet;
            } catch (IllegalStateException e3) {
              e2 = e3;
            }
          } catch (IllegalStateException e3) {
            e = e3;
            throw passThrough(e);
          }
        }
        try {
          throw passThrough(e2);
        } catch (IllegalStateException e3) {
          e = e3;
          throw passThrough(e);
        }
      }
      try {
        args[0] = decodeString(740021220 + 16683, -740021220 + -(char) -22439, (int) seed);
        break firstSet;
      } catch (IllegalStateException e2) {
        e = e2;
      }
      throw passThrough(e);
    }
    secondSet: {
      IllegalStateException e;
      secondThird: {
        IllegalStateException e2;
        secondFailed: {
          secondSecond: {
            IllegalStateException e3;
            secondRethrow: {
              try {
                switch (kind) {
                  case 1:
                  case 4:
                    break;
                  case 2:
                    break secondSecond;
                  case 3:
                    break secondThird;
                  default:
                    args[1] = decodeString(740021220 + 16680, -740021220 - 26317, (int) seed);
                    if (bundles != null) {
                      break;
                    }
                    break secondSet;
                }
              } catch (IllegalStateException e4) {
                try {
                  throw passThrough(e4);
                } catch (IllegalStateException e6) {
                  e3 = e6;
                  break secondRethrow;
                }
              }
              try {
                try {
                  args[1] = decodeString(740021220 + 16681, 740021220 + (char) -29590, (int) seed);
                  if (bundles != null) {
                    break secondSecond;
                  }
                  break secondSet;
                } catch (IllegalStateException e4) {
                  e3 = e4;
                }
              } catch (IllegalStateException e4) {
                e2 = e4;
                break secondFailed;
              }
            }
            try {
              throw passThrough(e3);
            } catch (IllegalStateException e4) {
              e2 = e4;
              break secondFailed;
            }
          }
          try {
            try {
              args[1] = decodeString(740021220 + 16670, -740021220 - 27341, (int) seed);
              if (bundles != null) {
                break secondThird;
              }
              break secondSet;
            } catch (IllegalStateException e3) {
              e2 = e3;
            }
          } catch (IllegalStateException e3) {
            e = e3;
            throw passThrough(e);
          }
        }
        try {
          throw passThrough(e2);
        } catch (IllegalStateException e3) {
          e = e3;
          throw passThrough(e);
        }
      }
      try {
        args[1] = decodeString(740021220 + 16671, -740021220 + -(char) -30854, (int) seed);
        break secondSet;
      } catch (IllegalStateException e2) {
        e = e2;
      }
      throw passThrough(e);
    }
    thirdSet: {
      IllegalStateException e;
      thirdAlternate: {
        IllegalStateException e2;
        thirdFailed: {
          try {
            switch (kind) {
              case 1:
                break;
              case 4:
                break thirdAlternate;
              default:
                if (bundles != null) {
                  break;
                }
                break thirdSet;
            }
          } catch (IllegalStateException e3) {
            try {
              throw passThrough(e3);
            } catch (IllegalStateException e4) {
              e2 = e4;
              break thirdFailed;
            }
          }
          try {
            try {
              args[2] = decodeString(740021220 + 16668, -740021220 + -(char) -22055, (int) seed);
              if (bundles != null) {
                break thirdAlternate;
              }
              break thirdSet;
            } catch (IllegalStateException e3) {
              e2 = e3;
            }
          } catch (IllegalStateException e3) {
            e = e3;
            throw passThrough(e);
          }
        }
        try {
          throw passThrough(e2);
        } catch (IllegalStateException e3) {
          e = e3;
          throw passThrough(e);
        }
      }
      try {
        args[2] = decodeString(740021220 + 16669, -740021220 + -(char) -22635, (int) seed);
        break thirdSet;
      } catch (IllegalStateException e2) {
        e = e2;
      }
      throw passThrough(e);
    }
    RuntimeException error;
    errorChosen: {
      String message;
      try {
        message = String.format(format, args);
        switch (kind) {
          case 1:
          case 4:
            break;
          default:
            error = new IllegalStateException(message);
            break errorChosen;
        }
      } catch (IllegalStateException e2) {
        throw passThrough(e2);
      }
      error = new IllegalArgumentException(message);
    }
    throw error;
  }

  private static IllegalStateException passThrough(IllegalStateException e) {
    return e;
  }

  // Decodes and caches an entry of the string table.
  private static String decodeString(int id, int mask, int seed) {
    int index = (id ^ seed ^ 0x4036) & 0xffff;
    if (decodeCache[index] == null) {
      char[] chars = decodedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 170;
          break;
        case 1:
          shift = 95;
          break;
        case 2:
          shift = 6;
          break;
        case 3:
          shift = 88;
          break;
        case 4:
          shift = 83;
          break;
        case 5:
          shift = 205;
          break;
        case 6:
          shift = 41;
          break;
        case 7:
          shift = 149;
          break;
        case 8:
          shift = 241;
          break;
        case 9:
          shift = 184;
          break;
        case 10:
          shift = 85;
          break;
        case 11:
          shift = 123;
          break;
        case 12:
          shift = 59;
          break;
        case 13:
          shift = 208;
          break;
        case 14:
          shift = 24;
          break;
        case 15:
          shift = 98;
          break;
        case 16:
          shift = 211;
          break;
        case 17:
          shift = 176;
          break;
        case 18:
          shift = 132;
          break;
        case 19:
          shift = 192;
          break;
        case 20:
          shift = 107;
          break;
        case 21:
          shift = 81;
          break;
        case 22:
          shift = 191;
          break;
        case 23:
          shift = 122;
          break;
        case 24:
          shift = 201;
          break;
        case 25:
          shift = 177;
          break;
        case 26:
          shift = 12;
          break;
        case 27:
          shift = 167;
          break;
        case 28:
          shift = 166;
          break;
        case 29:
          shift = 2;
          break;
        case 30:
          shift = 143;
          break;
        case 31:
          shift = 200;
          break;
        case 32:
          shift = 35;
          break;
        case 33:
          shift = 44;
          break;
        case 34:
          shift = 43;
          break;
        case 35:
          shift = 113;
          break;
        case 36:
          shift = 49;
          break;
        case 37:
          shift = 112;
          break;
        case 38:
          shift = 109;
          break;
        case 39:
          shift = 150;
          break;
        case 40:
          shift = 231;
          break;
        case 41:
          shift = 79;
          break;
        case 42:
          shift = 53;
          break;
        case 43:
          shift = 100;
          break;
        case 44:
          shift = 96;
          break;
        case 45:
          shift = 223;
          break;
        case 46:
          shift = 4;
          break;
        case 47:
          shift = 17;
          break;
        case 48:
          shift = 219;
          break;
        case 49:
          shift = 151;
          break;
        case 50:
          shift = 186;
          break;
        case 51:
          shift = 71;
          break;
        case 52:
          shift = 248;
          break;
        case 53:
          shift = 137;
          break;
        case 54:
          shift = 127;
          break;
        case 55:
          shift = 189;
          break;
        case 56:
          shift = 74;
          break;
        case 57:
          shift = 139;
          break;
        case 58:
          shift = 244;
          break;
        case 59:
          shift = 126;
          break;
        case 60:
          shift = 22;
          break;
        case 61:
          shift = 102;
          break;
        case 62:
          shift = 182;
          break;
        case 63:
          shift = 156;
          break;
        case 64:
          shift = 76;
          break;
        case 65:
          shift = 23;
          break;
        case 66:
          shift = 82;
          break;
        case 67:
          shift = 103;
          break;
        case 68:
          shift = 240;
          break;
        case 69:
          shift = 56;
          break;
        case 70:
          shift = 206;
          break;
        case 71:
          shift = 29;
          break;
        case 72:
          shift = 253;
          break;
        case 73:
          shift = 215;
          break;
        case 74:
          shift = 66;
          break;
        case 75:
          shift = 157;
          break;
        case 76:
          shift = 233;
          break;
        case 77:
          shift = 93;
          break;
        case 78:
          shift = 204;
          break;
        case 79:
          shift = 160;
          break;
        case 80:
          shift = 92;
          break;
        case 81:
          shift = 94;
          break;
        case 82:
          shift = 238;
          break;
        case 83:
          shift = 39;
          break;
        case 84:
          shift = 125;
          break;
        case 85:
          shift = 165;
          break;
        case 86:
          shift = 247;
          break;
        case 87:
          shift = 174;
          break;
        case 88:
          shift = 144;
          break;
        case 89:
          shift = 187;
          break;
        case 90:
          shift = 213;
          break;
        case 91:
          shift = 175;
          break;
        case 92:
          shift = 128;
          break;
        case 93:
          shift = 65;
          break;
        case 94:
          shift = 141;
          break;
        case 95:
          shift = 152;
          break;
        case 96:
          shift = 37;
          break;
        case 97:
          shift = 225;
          break;
        case 98:
          shift = 227;
          break;
        case 99:
          shift = 158;
          break;
        case 100:
          shift = 252;
          break;
        case 101:
          shift = 101;
          break;
        case 102:
          shift = 237;
          break;
        case 103:
          shift = 202;
          break;
        case 104:
          shift = 194;
          break;
        case 105:
          shift = 142;
          break;
        case 106:
          shift = 61;
          break;
        case 107:
          shift = 145;
          break;
        case 108:
          shift = 216;
          break;
        case 109:
          shift = 75;
          break;
        case 110:
          shift = 57;
          break;
        case 111:
          shift = 199;
          break;
        case 112:
          shift = 190;
          break;
        case 113:
          shift = 34;
          break;
        case 114:
          shift = 255;
          break;
        case 115:
          shift = 91;
          break;
        case 116:
          shift = 30;
          break;
        case 117:
          shift = 97;
          break;
        case 118:
          shift = 162;
          break;
        case 119:
          shift = 1;
          break;
        case 120:
          shift = 121;
          break;
        case 121:
          shift = 146;
          break;
        case 122:
          shift = 171;
          break;
        case 123:
          shift = 7;
          break;
        case 124:
          shift = 197;
          break;
        case 125:
          shift = 26;
          break;
        case 126:
          shift = 178;
          break;
        case 127:
          shift = 214;
          break;
        case 128:
          shift = 84;
          break;
        case 129:
          shift = 235;
          break;
        case 130:
          shift = 28;
          break;
        case 131:
          shift = 193;
          break;
        case 132:
          shift = 221;
          break;
        case 133:
          shift = 236;
          break;
        case 134:
          shift = 153;
          break;
        case 135:
          shift = 245;
          break;
        case 136:
          shift = 209;
          break;
        case 137:
          shift = 80;
          break;
        case 138:
          shift = 249;
          break;
        case 139:
          shift = 147;
          break;
        case 140:
          shift = 210;
          break;
        case 141:
          shift = 5;
          break;
        case 142:
          shift = 86;
          break;
        case 143:
          shift = 64;
          break;
        case 144:
          shift = 15;
          break;
        case 145:
          shift = 222;
          break;
        case 146:
          shift = 20;
          break;
        case 147:
          shift = 105;
          break;
        case 148:
          shift = 135;
          break;
        case 149:
          shift = 198;
          break;
        case 150:
          shift = 42;
          break;
        case 151:
          shift = 8;
          break;
        case 152:
          shift = 72;
          break;
        case 153:
          shift = 172;
          break;
        case 154:
          shift = 131;
          break;
        case 155:
          shift = 52;
          break;
        case 156:
          shift = 181;
          break;
        case 157:
          shift = 32;
          break;
        case 158:
          shift = 104;
          break;
        case 159:
          shift = 11;
          break;
        case 160:
          shift = 229;
          break;
        case 161:
          shift = 38;
          break;
        case 162:
          shift = 246;
          break;
        case 163:
          shift = 180;
          break;
        case 164:
          shift = 196;
          break;
        case 165:
          shift = 19;
          break;
        case 166:
          shift = 188;
          break;
        case 167:
          shift = 62;
          break;
        case 168:
          shift = 119;
          break;
        case 169:
          shift = 117;
          break;
        case 170:
          shift = 70;
          break;
        case 171:
          shift = 45;
          break;
        case 172:
          shift = 55;
          break;
        case 173:
          shift = 250;
          break;
        case 174:
          shift = 220;
          break;
        case 175:
          shift = 16;
          break;
        case 176:
          shift = 203;
          break;
        case 177:
          shift = 51;
          break;
        case 178:
          shift = 161;
          break;
        case 179:
          shift = 89;
          break;
        case 180:
          shift = 111;
          break;
        case 181:
          shift = 154;
          break;
        case 182:
          shift = 21;
          break;
        case 183:
          shift = 99;
          break;
        case 184:
          shift = 69;
          break;
        case 185:
          shift = 130;
          break;
        case 186:
          shift = 124;
          break;
        case 187:
          shift = 13;
          break;
        case 188:
          shift = 207;
          break;
        case 189:
          shift = 14;
          break;
        case 190:
          shift = 9;
          break;
        case 191:
          shift = 33;
          break;
        case 192:
          shift = 168;
          break;
        case 193:
          shift = 120;
          break;
        case 194:
          shift = 118;
          break;
        case 195:
          shift = 195;
          break;
        case 196:
          shift = 148;
          break;
        case 197:
          shift = 136;
          break;
        case 198:
          shift = 18;
          break;
        case 199:
          shift = 226;
          break;
        case 200:
          shift = 218;
          break;
        case 201:
          shift = 90;
          break;
        case 202:
          shift = 212;
          break;
        case 203:
          shift = 115;
          break;
        case 204:
          shift = 36;
          break;
        case 205:
          shift = 138;
          break;
        case 206:
          shift = 27;
          break;
        case 207:
          shift = 46;
          break;
        case 208:
          shift = 73;
          break;
        case 209:
          shift = 108;
          break;
        case 210:
          shift = 10;
          break;
        case 211:
          shift = 63;
          break;
        case 212:
          shift = 106;
          break;
        case 213:
          shift = 78;
          break;
        case 214:
          shift = 40;
          break;
        case 215:
          shift = 133;
          break;
        case 216:
          shift = 164;
          break;
        case 217:
          shift = 114;
          break;
        case 218:
          shift = 185;
          break;
        case 219:
          shift = 48;
          break;
        case 220:
          shift = 25;
          break;
        case 221:
          shift = 58;
          break;
        case 222:
          shift = 129;
          break;
        case 223:
          shift = 169;
          break;
        case 224:
          shift = 254;
          break;
        case 225:
          shift = 50;
          break;
        case 226:
          shift = 31;
          break;
        case 227:
          shift = 87;
          break;
        case 228:
          shift = 224;
          break;
        case 229:
          shift = 230;
          break;
        case 230:
          shift = 183;
          break;
        case 231:
          shift = 54;
          break;
        case 232:
          shift = 110;
          break;
        case 233:
          shift = 232;
          break;
        case 234:
          shift = 251;
          break;
        case 235:
          shift = 77;
          break;
        case 236:
          shift = 217;
          break;
        case 237:
          shift = 0;
          break;
        case 238:
          shift = 60;
          break;
        case 239:
          shift = 116;
          break;
        case 240:
          shift = 242;
          break;
        case 241:
          shift = 3;
          break;
        case 242:
          shift = 67;
          break;
        case 243:
          shift = 140;
          break;
        case 244:
          shift = 159;
          break;
        case 245:
          shift = 47;
          break;
        case 246:
          shift = 68;
          break;
        case 247:
          shift = 155;
          break;
        case 248:
          shift = 134;
          break;
        case 249:
          shift = 163;
          break;
        case 250:
          shift = 173;
          break;
        case 251:
          shift = 228;
          break;
        case 252:
          shift = 239;
          break;
        case 253:
          shift = 179;
          break;
        case 254:
          shift = 243;
          break;
        default:
          shift = 234;
          break;
      }
      int shiftValue = shift;
      int mixed;
      int evenKey = ((mixed = mask ^ seed) & 0xff) - shiftValue;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shiftValue;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char current = chars[at];
        if (parity == 0) {
          chars[at] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      decodeCache[index] = new String(chars).intern();
    }
    return decodeCache[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
