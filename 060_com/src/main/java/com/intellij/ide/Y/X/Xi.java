package com.intellij.ide.Y.X;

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

public class Xi extends com.intellij.ide.Y.Q {
  public static final Key<String> Z;
  private com.intellij.ide.Y.S w;
  private com.intellij.ide.Y.D O;
  private com.intellij.ide.Y.F.X1 b;
  private final ConcurrentMap<String, XR> F;
  private static final String[] d;
  private static final String[] e;

  // Unpacks the encoded string table.
  static {
    long key = 41973851946340L;
    String[] decoded = new String[16];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u0005';
    int offset = -1;
    unpack: while (true) {
      int seed = 68;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int stageSwitch = stage;
        int stageCopy = stage;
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
              String value = new String(buffer).intern();
              int limitValue = limit;
              switch (stageSwitch) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  d = decoded;
                  e = new String[16];
                  Z = Key.create(b(863489160 - 20912, -863489160 - -(char) -25812, (int) key));
                  break unpack;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue unpack;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u001c';
                  offset = -1;
                  break;
              }
              seed = 90;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int maskValue = mask;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] targetChars = target;
            int pos = position;
            int currentMask = maskValue;
            char original = target[position];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 105;
                break;
              case 1:
                salt = 2;
                break;
              case 2:
                salt = 43;
                break;
              case 3:
                salt = 53;
                break;
              case 4:
                salt = 69;
                break;
              case 5:
                salt = 2;
                break;
              default:
                salt = 39;
                break;
            }
            targetChars[pos] = (char) (original ^ (currentMask ^ salt));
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
  }

  public Xi() {
    super();
    long key = 118107772007450L;
    long argsKey = key ^ 0x6e28706ba215L;
    long dataKey = key ^ 0x4ff1f94f6b34L;
    long stateKey = key ^ 0x7a3a9cd8bbfdL;
    long idKey = key ^ 0x8e7e7bae14aL;
    long sourceKey = key ^ 0x4fc00c98267cL;
    long bindingKey = key ^ 0x16aa97ae7d72L;
    try {
      String flag = XR.Y_3();
      F = new ConcurrentHashMap<>();
      String flagCopy = flag;
      YR holder = new YR();
      tp.c(-5354133714369373687L, key).set(null, holder);
      Object[] args = tp.a(ApplicationNamesInfo.getInstance().getLowercaseProductName(), argsKey);
      Method method = tp.d(-5310996393174026290L, key);
      com.intellij.ide.Y.m model;
      try {
        model = (com.intellij.ide.Y.m) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      found: {
        try {
          if (flagCopy == null) {
            return;
          }
          if (model != null) {
            break found;
          }
        } catch (IllegalStateException e) {
          throw a(e);
        }
        model = (com.intellij.ide.Y.m) tp.c(-5311878314900966506L, key).get(null);
      }
      O = new Y0(dataKey, model);
      w = new com.intellij.ide.Y.S(stateKey, model);
      com.intellij.ide.Y.m target = model;
      Object[] idArgs = tp.a(idKey);
      Method idMethod = tp.d(-5359286337341132940L, key);
      String id;
      try {
        id = (String) idMethod.invoke(target, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      b = new com.intellij.ide.Y.F.X1(new com.intellij.ide.Y.w.b(id, sourceKey), bindingKey);
      tp.c(-5360508694787133111L, key).setBoolean(this, true);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static synchronized Xi X_11(int high, char mid, char low) {
    try {
      long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      long checkKey = key ^ 0x76e9a3022daL;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMid = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long getKey = key ^ 0x7ca794034adfL;
      int getHigh = (int) (getKey >>> 32);
      int getMid = (int) (getKey << 32 >>> 48);
      int getLow = (int) (getKey << 48 >>> 48);
      long createKey = key ^ 0x164530a1e88fL;
      int createHigh = (int) (createKey >>> 32);
      int createMid = (int) (createKey << 32 >>> 48);
      int createLow = (int) (createKey << 48 >>> 48);
      String flag = XR.Y_3();
      com.intellij.ide.Y.Q instance;
      resolved: {
        try {
          Object[] args = tp.a(checkHigh, (char) checkMid, (char) checkLow);
          Method method = tp.d(5959385852918941705L, key);
          boolean booleanValue;
          try {
            booleanValue = (Boolean) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (booleanValue) {
            Object[] getArgs = tp.a(getHigh, (char) getMid, (char) getLow);
            Method getMethod = tp.d(5844273356378595523L, key);
            try {
              instance = (com.intellij.ide.Y.Q) getMethod.invoke(null, getArgs);
              break resolved;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalStateException e) {
          throw a(e);
        }
        Object[] createArgs = tp.a(createHigh, new Xi(), (char) createMid, (char) createLow);
        Method createMethod = tp.d(5959127919879169731L, key);
        try {
          instance = (com.intellij.ide.Y.Q) createMethod.invoke(null, createArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.intellij.ide.Y.Q current = instance;
      com.intellij.ide.Y.Q result;
      checked: {
        IllegalStateException failure;
        try {
          result = current;
          if (flag == null) {
            break checked;
          }
          if (!(result instanceof Xi)) {
            return null;
          }
        } catch (IllegalStateException e) {
          try {
            throw a(e);
          } catch (IllegalStateException inner) {
            failure = inner;
            throw a(failure);
          }
        }
        try {
          result = current;
          break checked;
        } catch (IllegalStateException e) {
          failure = e;
        }
        throw a(failure);
      }
      return (Xi) result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public XR X(long key, String name, Function function) {
    try {
      Object map = tp.c(-3391359218568144094L, key).get(this);
      Object[] args = tp.a(name, function);
      Method method = tp.d(-3392208102297605188L, key);
      Object result;
      try {
        result = method.invoke(map, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (XR) result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public XR X(String name, long key) {
    try {
      Object map = tp.c(2361341891710888712L, key).get(this);
      Object[] args = tp.a(name);
      Method method = tp.d(2361848055480490379L, key);
      Object result;
      try {
        result = method.invoke(map, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (XR) result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public XR Y(long key, String name) {
    try {
      long initKey = key ^ 0x6faa83912edcL;
      int initHigh = (int) (initKey >>> 32);
      int initMid = (int) (initKey << 32 >>> 48);
      int initLow = (int) (initKey << 48 >>> 48);
      String flag = XR.Y_3();
      Object map = tp.c(-1837410867915985587L, key).get(this);
      Object[] args = tp.a(name);
      Method method = tp.d(-1836418616155245839L, key);
      Object found;
      try {
        found = method.invoke(map, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      XR value = (XR) found;
      String flagCopy = flag;
      XR result;
      IllegalStateException failure;
      try {
        result = value;
        if (flagCopy == null) {
          return result;
        }
        if (result == null) {
          result = value;
          return result;
        }
      } catch (IllegalStateException e) {
        try {
          throw a(e);
        } catch (IllegalStateException inner) {
          failure = inner;
          throw a(failure);
        }
      }
      try {
        Object[] initArgs = tp.a(initHigh, (char) initMid, (char) initLow);
        Method initMethod = tp.d(-1836226322884914848L, key);
        try {
          initMethod.invoke(value, initArgs);
          result = value;
          return result;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IllegalStateException e) {
        failure = e;
      }
      throw a(failure);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @NotNull
  public Iterable X_4(long key) {
    try {
      try {
        Object[] args = tp.d();
        Method method = tp.d(-1457140797381404107L, key);
        List list;
        try {
          list = (List) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && list == null) {
          Object[] errorArgs = tp.a(0);
          Method errorMethod = tp.d(-1714487791208901995L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return list;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public boolean O(int high, char mid, char low) {
    try {
      long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      String flag = XR.Y_3();
      try {
        Object map = tp.c(7020114264899218081L, key).get(this);
        Object[] args = tp.d();
        Method method = tp.d(7018948030478321945L, key);
        boolean booleanValue;
        try {
          booleanValue = (Boolean) method.invoke(map, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flag != null) {
          booleanValue = !booleanValue;
        }
        return booleanValue;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void X(@Nullable long key, @Nullable String first, @Nullable String second, com.intellij.ide.Y.v callback) {}

  @Override
  public void X(@NotNull com.intellij.ide.Y.J scope, long key) {
    try {
      try {
        if (key >= 0L && scope == null) {
          Object[] args = tp.a(1);
          Method method = tp.d(6603068116627316995L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public com.intellij.ide.Y.P X_5(long key) {
    try {
      Object[] args = tp.a(tp.c(-8701859326536990287L, key).get(this));
      Method method = tp.d(-8701888610276577416L, key);
      try {
        return (com.intellij.ide.Y.P) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private com.intellij.ide.Y.P X(com.intellij.ide.Y.F.X1 binding) {
    return new Yn(this, binding);
  }

  @Override
  @NotNull
  public com.intellij.ide.Y.S X(long key) {
    try {
      long passKey = key ^ 0L;
      String flag = XR.Y_3();
      Object map = tp.c(4935789954620805042L, key).get(this);
      Object[] args = tp.d();
      Method method = tp.d(4935881620589201038L, key);
      Object values;
      try {
        values = method.invoke(map, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = tp.d();
      Method iteratorMethod = tp.d(5164824665692642778L, key);
      Iterator iterator;
      String flagCopy;
      try {
        iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
        flagCopy = flag;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object current;
      found: {
        empty: {
          IllegalStateException failure;
          try {
            current = iterator;
            InvocationTargetException invocationFailure;
            if (key >= 0L) {
              if (flagCopy == null) {
                break found;
              }
              Object[] hasNextArgs = tp.d();
              Method hasNextMethod = tp.d(5135784220636117640L, key);
              Object receiver = current;
              try {
                current = hasNextMethod.invoke(receiver, hasNextArgs);
              } catch (InvocationTargetException e) {
                invocationFailure = e;
                throw invocationFailure.getTargetException();
              }
            }
            boolean booleanValue;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              booleanValue = (Boolean) current;
            } catch (InvocationTargetException e) {
              invocationFailure = e;
              throw invocationFailure.getTargetException();
            }
            if (!booleanValue) {
              break empty;
            }
          } catch (IllegalStateException e) {
            try {
              throw a(e);
            } catch (IllegalStateException inner) {
              failure = inner;
              throw a(failure);
            }
          }
          try {
            Object[] nextArgs = tp.d();
            Method nextMethod = tp.d(5135230779162066159L, key);
            try {
              current = nextMethod.invoke(iterator, nextArgs);
              break found;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException e) {
            failure = e;
          }
          throw a(failure);
        }
        try {
          com.intellij.ide.Y.S state = (com.intellij.ide.Y.S) tp.c(4935388812953072225L, key).get(this);
          if (key > 0L && state == null) {
            Object[] errorArgs = tp.a(3);
            Method errorMethod = tp.d(4935864654715518686L, key);
            try {
              errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return state;
        } catch (IllegalStateException e) {
          throw a(e);
        }
      }
      XR entry = (XR) current;
      try {
        Object[] stateArgs = tp.a(passKey);
        Method stateMethod = tp.d(5152374350106717857L, key);
        com.intellij.ide.Y.S state;
        try {
          state = (com.intellij.ide.Y.S) stateMethod.invoke(entry, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && state == null) {
          Object[] errorArgs = tp.a(2);
          Method errorMethod = tp.d(4935864654715518686L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return state;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public String X_6(long key) {
    try {
      long firstKey = key ^ 0x38ead59cadb0L;
      long secondKey = key ^ 0x19e1af58cf79L;
      long thirdKey = key ^ 0x66cfb45343b6L;
      Object[] args = tp.a(firstKey);
      Method method = tp.d(1492164561595029295L, key);
      Object first;
      try {
        first = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = tp.a(secondKey);
      Method secondMethod = tp.d(1687665210477692925L, key);
      Object second;
      try {
        second = secondMethod.invoke(first, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = tp.a(thirdKey);
      Method thirdMethod = tp.d(1685352661110803848L, key);
      String text;
      try {
        text = (String) thirdMethod.invoke(second, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return text + b(-1210169310 + -(char) -18745, 1210169310 + (char) -24898, (int) key);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @NotNull
  public com.intellij.ide.Y.D X_8(long key) {
    try {
      long passKey = key ^ 0L;
      String flag = XR.Y_3();
      Object map = tp.c(-5114289578102574389L, key).get(this);
      Object[] args = tp.d();
      Method method = tp.d(-5114171323048608777L, key);
      Object values;
      try {
        values = method.invoke(map, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = tp.d();
      Method iteratorMethod = tp.d(-4984303074955566941L, key);
      Iterator iterator;
      String flagCopy;
      try {
        iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
        flagCopy = flag;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object current;
      found: {
        empty: {
          IllegalStateException failure;
          try {
            current = iterator;
            InvocationTargetException invocationFailure;
            if (key > 0L) {
              if (flagCopy == null) {
                break found;
              }
              Object[] hasNextArgs = tp.d();
              Method hasNextMethod = tp.d(-5026880436539127823L, key);
              Object receiver = current;
              try {
                current = hasNextMethod.invoke(receiver, hasNextArgs);
              } catch (InvocationTargetException e) {
                invocationFailure = e;
                throw invocationFailure.getTargetException();
              }
            }
            boolean booleanValue;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              booleanValue = (Boolean) current;
            } catch (InvocationTargetException e) {
              invocationFailure = e;
              throw invocationFailure.getTargetException();
            }
            if (!booleanValue) {
              break empty;
            }
          } catch (IllegalStateException e) {
            try {
              throw a(e);
            } catch (IllegalStateException inner) {
              failure = inner;
              throw a(failure);
            }
          }
          try {
            Object[] nextArgs = tp.d();
            Method nextMethod = tp.d(-5026836018617089642L, key);
            try {
              current = nextMethod.invoke(iterator, nextArgs);
              break found;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException e) {
            failure = e;
          }
          throw a(failure);
        }
        try {
          com.intellij.ide.Y.D data = (com.intellij.ide.Y.D) tp.c(-5114013153701029495L, key).get(this);
          if (key > 0L && data == null) {
            Object[] errorArgs = tp.a(5);
            Method errorMethod = tp.d(-5114223678416845913L, key);
            try {
              errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return data;
        } catch (IllegalStateException e) {
          throw a(e);
        }
      }
      XR entry = (XR) current;
      try {
        Object[] dataArgs = tp.a(passKey);
        Method dataMethod = tp.d(-4995595265157216860L, key);
        com.intellij.ide.Y.D data;
        try {
          data = (com.intellij.ide.Y.D) dataMethod.invoke(entry, dataArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && data == null) {
          Object[] errorArgs = tp.a(4);
          Method errorMethod = tp.d(-5114223678416845913L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return data;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @NotNull
  public Deferred X_9(long key) {
    try {
      long asyncKey = key ^ 0x73be260942baL;
      try {
        Object[] args = tp.a(asyncKey, GlobalScope.INSTANCE, (Supplier<List>) () -> {
          try {
            long innerKey = 93184015529949L;
            long deferredKey = innerKey ^ 0x35591af37255L;
            long awaitKey = innerKey ^ 0x56ae8f43c6aL;
            String flag = XR.Y_3();
            SmartList results = new SmartList();
            Object map = tp.c(-752930374770950592L, innerKey).get(this);
            Object[] valuesArgs = tp.d();
            Method valuesMethod = tp.d(-752741952853051524L, innerKey);
            Object values;
            try {
              values = valuesMethod.invoke(map, valuesArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] iteratorArgs = tp.d();
            Method iteratorMethod = tp.d(-693735025950544856L, innerKey);
            Iterator iterator;
            String flagCopy;
            try {
              iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
              flagCopy = flag;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            SmartList result;
            while (true) {
              Object[] hasNextArgs = tp.d();
              Method hasNextMethod = tp.d(-668916993299854470L, innerKey);
              boolean booleanValue;
              try {
                booleanValue = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!booleanValue) {
                break;
              }
              Object[] nextArgs = tp.d();
              Method nextMethod = tp.d(-669208751140844259L, innerKey);
              Object next;
              try {
                next = nextMethod.invoke(iterator, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              XR entry = (XR) next;
              Object[] deferredArgs = tp.a(deferredKey);
              Method deferredMethod = tp.d(-690093918308311947L, innerKey);
              Deferred pending;
              try {
                pending = (Deferred) deferredMethod.invoke(entry, deferredArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              try {
                Object[] awaitArgs = tp.a(pending, awaitKey);
                Method awaitMethod = tp.d(-690173300528243503L, innerKey);
                try {
                  awaitMethod.invoke(null, awaitArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                result = results;
                if (flagCopy == null) {
                  return result;
                }
                Object[] addArgs = tp.a(pending.getCompleted());
                Method addMethod = tp.d(-687982050597600090L, innerKey);
                SmartList target = result;
                try {
                  addMethod.invoke(target, addArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (flagCopy != null) {
                  continue;
                }
              } catch (IllegalStateException e) {
                throw a(e);
              }
              break;
            }
            result = results;
            return result;
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        });
        Method method = tp.d(-8657431106456874453L, key);
        Deferred deferred;
        try {
          deferred = (Deferred) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && deferred == null) {
          Object[] errorArgs = tp.a(6);
          Method errorMethod = tp.d(-8657892546514797191L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return deferred;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static void X(long key, @NotNull Future future, @NotNull com.intellij.ide.Y.F.XU listener) {
    try {
      try {
        if (key <= 0L) {
          return;
        }
        if (listener == null) {
          Object[] args = tp.a(7);
          Method method = tp.d(1980076214202868187L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      SwingUtilities.invokeLater(new X2(future, listener));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  static Iterator X(@NotNull Collection collection, long key) {
    try {
      String flag = XR.Y_3();
      Object source;
      loaded: {
        checked: {
          IllegalStateException failure;
          try {
            source = collection;
            if (flag == null) {
              break loaded;
            }
            if (source != null) {
              break checked;
            }
          } catch (IllegalStateException e) {
            try {
              throw a(e);
            } catch (IllegalStateException inner) {
              failure = inner;
              throw a(failure);
            }
          }
          try {
            Object[] errorArgs = tp.a(8);
            Method errorMethod = tp.d(-4338107429689296534L, key);
            try {
              errorMethod.invoke(null, errorArgs);
              break checked;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException e) {
            failure = e;
          }
          throw a(failure);
        }
        CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
        Object[] joinArgs = tp.d();
        Method joinMethod = tp.d(-4602500252703059854L, key);
        try {
          source = joinMethod.invoke(enabledPluginRawList, joinArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List plugins = (List) source;
      Object[] streamArgs = tp.d();
      Method streamMethod = tp.d(-4334865964286546668L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(collection, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = tp.a((Function<com.intellij.ide.Y.w.Y, PluginId>) plugin -> {
        try {
          long idKey = 88025729195569L;
          Object[] idArgs = tp.a(idKey ^ 0x28a3c99aac90L);
          Method idMethod = tp.d(-2333093287102424308L, idKey);
          try {
            return (PluginId) idMethod.invoke(plugin, idArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Method mapMethod = tp.d(-4598365857861984660L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(stream, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] collectorArgs = tp.d();
      Method collectorMethod = tp.d(-4338435459246001391L, key);
      Object collector;
      try {
        collector = collectorMethod.invoke(null, collectorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] collectArgs = tp.a(collector);
      Method collectMethod = tp.d(-4598207372516182780L, key);
      Object collected;
      try {
        collected = collectMethod.invoke(mapped, collectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Set knownIds = (Set) collected;
      ArrayList combined = new ArrayList<>(collection);
      Object[] iteratorArgs = tp.d();
      Method iteratorMethod = tp.d(-4545212395508497975L, key);
      Iterator pluginIterator;
      try {
        pluginIterator = (Iterator) iteratorMethod.invoke(plugins, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = tp.d();
        Method hasNextMethod = tp.d(-4543643773505503940L, key);
        boolean booleanValue;
        try {
          booleanValue = (Boolean) hasNextMethod.invoke(pluginIterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Iterator result = null;
        int phase;
        if (booleanValue) {
          result = pluginIterator;
          phase = 0;
        } else {
          phase = 1;
        }
        while (true) {
          if (phase != 0) {
            Object[] resultArgs = tp.d();
            Method resultMethod = tp.d(-4545212395508497975L, key);
            try {
              result = (Iterator) resultMethod.invoke(combined, resultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (key <= 0L) {
              phase = 0;
              continue;
            }
          } else if (key > 0L && flag != null) {
            Object[] nextArgs = tp.d();
            Method nextMethod = tp.d(-4544055427775530149L, key);
            Iterator current = result;
            Object next;
            try {
              next = nextMethod.invoke(current, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
            Object[] containsArgs = tp.a(descriptor.getPluginId());
            Method containsMethod = tp.d(-4544540319516127412L, key);
            boolean known;
            try {
              known = (Boolean) containsMethod.invoke(knownIds, containsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String code;
            if (!known) {
              String productCode = descriptor.getProductCode();
              try {
                code = productCode;
                if (key >= 0L) {
                  if (code != null) {
                    Object[] convertArgs = tp.a(descriptor);
                    Method convertMethod = tp.d(-4598965579966320397L, key);
                    Object converted;
                    try {
                      converted = convertMethod.invoke(null, convertArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] addArgs = tp.a(converted);
                    Method addMethod = tp.d(-4596503420199554336L, key);
                    try {
                      addMethod.invoke(combined, addArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  code = flag;
                }
              } catch (IllegalStateException e) {
                throw a(e);
              }
            } else {
              code = flag;
            }
            if (code == null) {
              phase = 1;
              continue;
            }
            break;
          }
          try {
            if (key >= 0L && result == null) {
              Object[] errorArgs = tp.a(9);
              Method errorMethod = tp.d(-4338107429689296534L, key);
              try {
                errorMethod.invoke(null, errorArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return result;
          } catch (IllegalStateException e) {
            throw a(e);
          }
        }
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Reports a null argument or result by throwing.
  private static void Y(int code) {
    long key = 62380820775592L;
    String flag = XR.Y_3();
    String format;
    formatChosen: {
      try {
        switch (code) {
          case 1:
          case 7:
          case 8:
            break;
          default:
            format = b(-715773270 - -6765, -715773270 - -3609, (int) key);
            break formatChosen;
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      format = b(-715773270 - -6764, 715773270 - 13503, (int) key);
    }
    int size;
    sizeChosen: {
      IllegalStateException failure;
      try {
        size = code;
        if (flag == null) {
          break sizeChosen;
        }
        switch (size) {
          case 1:
          case 7:
          case 8:
            size = 3;
            break sizeChosen;
          default:
            break;
        }
      } catch (IllegalStateException e) {
        try {
          throw a(e);
        } catch (IllegalStateException inner) {
          failure = inner;
          throw a(failure);
        }
      }
      try {
        size = 2;
        break sizeChosen;
      } catch (IllegalStateException e) {
        failure = e;
      }
      throw a(failure);
    }
    Object[] args;
    firstSet: {
      IllegalStateException failure;
      firstCaseEight: {
        IllegalStateException pending;
        firstFailed: {
          firstCaseOneOrSeven: {
            IllegalStateException caught;
            firstSwitchFailed: {
              try {
                args = new Object[size];
                if (flag == null) {
                  break firstSet;
                }
                switch (code) {
                  case 1:
                  case 7:
                    break firstCaseOneOrSeven;
                  case 8:
                    break firstCaseEight;
                  default:
                    break;
                }
              } catch (IllegalStateException ex) {
                try {
                  throw a(ex);
                } catch (IllegalStateException inner) {
                  caught = inner;
                  break firstSwitchFailed;
                }
              }
              try {
                try {
                  args[0] = b(-715773270 - -6759, 715773270 - 6417, (int) key);
                  if (flag == null) {
                    break firstCaseOneOrSeven;
                  }
                  break firstSet;
                } catch (IllegalStateException ex) {
                  caught = ex;
                }
              } catch (IllegalStateException ex) {
                pending = ex;
                break firstFailed;
              }
            }
            try {
              throw a(caught);
            } catch (IllegalStateException ex) {
              pending = ex;
              break firstFailed;
            }
          }
          try {
            try {
              args[0] = b(-715773270 - -6758, 715773270 - 17963, (int) key);
              if (flag == null) {
                break firstCaseEight;
              }
              break firstSet;
            } catch (IllegalStateException ex) {
              pending = ex;
            }
          } catch (IllegalStateException ex) {
            failure = ex;
            throw a(failure);
          }
        }
        try {
          throw a(pending);
        } catch (IllegalStateException ex) {
          failure = ex;
          throw a(failure);
        }
      }
      try {
        args[0] = b(-715773270 - -6761, -715773270 - 9072, (int) key);
        break firstSet;
      } catch (IllegalStateException ex) {
        failure = ex;
      }
      throw a(failure);
    }
    secondSet: {
      IllegalStateException failure;
      caseNine: {
        IllegalStateException sixFailure;
        caseSixFailed: {
          caseSix: {
            IllegalStateException fourFailure;
            caseFourFailed: {
              caseFourOrFive: {
                IllegalStateException twoFailure;
                caseTwoFailed: {
                  caseTwoOrThree: {
                    IllegalStateException switchFailure;
                    secondSwitchFailed: {
                      try {
                        switch (code) {
                          case 1:
                          case 7:
                          case 8:
                            break;
                          case 2:
                          case 3:
                            break caseTwoOrThree;
                          case 4:
                          case 5:
                            break caseFourOrFive;
                          case 6:
                            break caseSix;
                          case 9:
                            break caseNine;
                          default:
                            args[1] = b(-715773270 - -6760, -715773270 - 7631, (int) key);
                            if (flag == null) {
                              break;
                            }
                            break secondSet;
                        }
                      } catch (IllegalStateException ex) {
                        try {
                          throw a(ex);
                        } catch (IllegalStateException inner) {
                          switchFailure = inner;
                          break secondSwitchFailed;
                        }
                      }
                      try {
                        try {
                          args[1] = b(-715773270 - -6771, -715773270 - -18840, (int) key);
                          if (flag == null) {
                            break caseTwoOrThree;
                          }
                          break secondSet;
                        } catch (IllegalStateException ex) {
                          switchFailure = ex;
                        }
                      } catch (IllegalStateException ex) {
                        twoFailure = ex;
                        break caseTwoFailed;
                      }
                    }
                    try {
                      throw a(switchFailure);
                    } catch (IllegalStateException ex) {
                      twoFailure = ex;
                      break caseTwoFailed;
                    }
                  }
                  try {
                    try {
                      args[1] = b(-715773270 - -6770, 715773270 - 613, (int) key);
                      if (flag == null) {
                        break caseFourOrFive;
                      }
                      break secondSet;
                    } catch (IllegalStateException ex) {
                      twoFailure = ex;
                    }
                  } catch (IllegalStateException ex) {
                    fourFailure = ex;
                    break caseFourFailed;
                  }
                }
                try {
                  throw a(twoFailure);
                } catch (IllegalStateException ex) {
                  fourFailure = ex;
                  break caseFourFailed;
                }
              }
              try {
                try {
                  args[1] = b(-715773270 - -6773, -715773270 - -7547, (int) key);
                  if (flag == null) {
                    break caseSix;
                  }
                  break secondSet;
                } catch (IllegalStateException ex) {
                  fourFailure = ex;
                }
              } catch (IllegalStateException ex) {
                sixFailure = ex;
                break caseSixFailed;
              }
            }
            try {
              throw a(fourFailure);
            } catch (IllegalStateException ex) {
              sixFailure = ex;
              break caseSixFailed;
            }
          }
          try {
            try {
              args[1] = b(-715773270 - -6772, -715773270 - -6447, (int) key);
              if (flag == null) {
                break caseNine;
              }
              break secondSet;
            } catch (IllegalStateException ex) {
              sixFailure = ex;
            }
          } catch (IllegalStateException ex) {
            failure = ex;
            throw a(failure);
          }
        }
        try {
          throw a(sixFailure);
        } catch (IllegalStateException ex) {
          failure = ex;
          throw a(failure);
        }
      }
      try {
        args[1] = b(-715773270 - -6767, 715773270 + 2766, (int) key);
        break secondSet;
      } catch (IllegalStateException ex) {
        failure = ex;
      }
      throw a(failure);
    }
    thirdSet: {
      IllegalStateException failure;
      thirdCaseEight: {
        IllegalStateException pending;
        thirdFailed: {
          thirdCaseSeven: {
            IllegalStateException caught;
            thirdSwitchFailed: {
              try {
                switch (code) {
                  case 1:
                    break;
                  case 7:
                    break thirdCaseSeven;
                  case 8:
                    break thirdCaseEight;
                  default:
                    if (flag == null) {
                      break;
                    }
                    break thirdSet;
                }
              } catch (IllegalStateException ex) {
                try {
                  throw a(ex);
                } catch (IllegalStateException inner) {
                  caught = inner;
                  break thirdSwitchFailed;
                }
              }
              try {
                try {
                  args[2] = b(-715773270 - -6766, -715773270 - 7616, (int) key);
                  if (flag == null) {
                    break thirdCaseSeven;
                  }
                  break thirdSet;
                } catch (IllegalStateException ex) {
                  caught = ex;
                }
              } catch (IllegalStateException ex) {
                pending = ex;
                break thirdFailed;
              }
            }
            try {
              throw a(caught);
            } catch (IllegalStateException ex) {
              pending = ex;
              break thirdFailed;
            }
          }
          try {
            try {
              args[2] = b(-715773270 - -6769, -715773270 - -5380, (int) key);
              if (flag == null) {
                break thirdCaseEight;
              }
              break thirdSet;
            } catch (IllegalStateException ex) {
              pending = ex;
            }
          } catch (IllegalStateException ex) {
            failure = ex;
            throw a(failure);
          }
        }
        try {
          throw a(pending);
        } catch (IllegalStateException ex) {
          failure = ex;
          throw a(failure);
        }
      }
      try {
        args[2] = b(-715773270 - -6768, -715773270 - -17074, (int) key);
        break thirdSet;
      } catch (IllegalStateException ex) {
        failure = ex;
      }
      throw a(failure);
    }
    RuntimeException error;
    errorChosen: {
      String message;
      try {
        message = String.format(format, args);
        switch (code) {
          case 1:
          case 7:
          case 8:
            break;
          default:
            error = new IllegalStateException(message);
            break errorChosen;
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      error = new IllegalArgumentException(message);
    }
    throw error;
  }

  private static IllegalStateException a(IllegalStateException exception) {
    return exception;
  }

  // Decodes an entry of the string table and caches it.
  private static String b(int id, int seed, int key) {
    int slot = (id ^ key ^ 0xffff87bd) & 0xffff;
    if (e[slot] == null) {
      char[] chars = d[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 185;
          break;
        case 1:
          shift = 155;
          break;
        case 2:
          shift = 156;
          break;
        case 3:
          shift = 213;
          break;
        case 4:
          shift = 4;
          break;
        case 5:
          shift = 225;
          break;
        case 6:
          shift = 245;
          break;
        case 7:
          shift = 176;
          break;
        case 8:
          shift = 125;
          break;
        case 9:
          shift = 31;
          break;
        case 10:
          shift = 67;
          break;
        case 11:
          shift = 172;
          break;
        case 12:
          shift = 196;
          break;
        case 13:
          shift = 254;
          break;
        case 14:
          shift = 62;
          break;
        case 15:
          shift = 174;
          break;
        case 16:
          shift = 102;
          break;
        case 17:
          shift = 247;
          break;
        case 18:
          shift = 72;
          break;
        case 19:
          shift = 237;
          break;
        case 20:
          shift = 39;
          break;
        case 21:
          shift = 22;
          break;
        case 22:
          shift = 92;
          break;
        case 23:
          shift = 158;
          break;
        case 24:
          shift = 53;
          break;
        case 25:
          shift = 166;
          break;
        case 26:
          shift = 96;
          break;
        case 27:
          shift = 21;
          break;
        case 28:
          shift = 57;
          break;
        case 29:
          shift = 86;
          break;
        case 30:
          shift = 205;
          break;
        case 31:
          shift = 236;
          break;
        case 32:
          shift = 85;
          break;
        case 33:
          shift = 45;
          break;
        case 34:
          shift = 246;
          break;
        case 35:
          shift = 212;
          break;
        case 36:
          shift = 61;
          break;
        case 37:
          shift = 232;
          break;
        case 38:
          shift = 138;
          break;
        case 39:
          shift = 241;
          break;
        case 40:
          shift = 12;
          break;
        case 41:
          shift = 144;
          break;
        case 42:
          shift = 76;
          break;
        case 43:
          shift = 13;
          break;
        case 44:
          shift = 2;
          break;
        case 45:
          shift = 200;
          break;
        case 46:
          shift = 168;
          break;
        case 47:
          shift = 41;
          break;
        case 48:
          shift = 193;
          break;
        case 49:
          shift = 58;
          break;
        case 50:
          shift = 90;
          break;
        case 51:
          shift = 105;
          break;
        case 52:
          shift = 202;
          break;
        case 53:
          shift = 97;
          break;
        case 54:
          shift = 33;
          break;
        case 55:
          shift = 113;
          break;
        case 56:
          shift = 89;
          break;
        case 57:
          shift = 114;
          break;
        case 58:
          shift = 34;
          break;
        case 59:
          shift = 252;
          break;
        case 60:
          shift = 52;
          break;
        case 61:
          shift = 0;
          break;
        case 62:
          shift = 151;
          break;
        case 63:
          shift = 15;
          break;
        case 64:
          shift = 56;
          break;
        case 65:
          shift = 223;
          break;
        case 66:
          shift = 161;
          break;
        case 67:
          shift = 100;
          break;
        case 68:
          shift = 188;
          break;
        case 69:
          shift = 220;
          break;
        case 70:
          shift = 143;
          break;
        case 71:
          shift = 224;
          break;
        case 72:
          shift = 115;
          break;
        case 73:
          shift = 170;
          break;
        case 74:
          shift = 119;
          break;
        case 75:
          shift = 153;
          break;
        case 76:
          shift = 238;
          break;
        case 77:
          shift = 87;
          break;
        case 78:
          shift = 189;
          break;
        case 79:
          shift = 244;
          break;
        case 80:
          shift = 135;
          break;
        case 81:
          shift = 30;
          break;
        case 82:
          shift = 178;
          break;
        case 83:
          shift = 198;
          break;
        case 84:
          shift = 73;
          break;
        case 85:
          shift = 208;
          break;
        case 86:
          shift = 44;
          break;
        case 87:
          shift = 209;
          break;
        case 88:
          shift = 192;
          break;
        case 89:
          shift = 26;
          break;
        case 90:
          shift = 99;
          break;
        case 91:
          shift = 91;
          break;
        case 92:
          shift = 243;
          break;
        case 93:
          shift = 20;
          break;
        case 94:
          shift = 18;
          break;
        case 95:
          shift = 23;
          break;
        case 96:
          shift = 122;
          break;
        case 97:
          shift = 128;
          break;
        case 98:
          shift = 191;
          break;
        case 99:
          shift = 95;
          break;
        case 100:
          shift = 231;
          break;
        case 101:
          shift = 64;
          break;
        case 102:
          shift = 55;
          break;
        case 103:
          shift = 127;
          break;
        case 104:
          shift = 211;
          break;
        case 105:
          shift = 42;
          break;
        case 106:
          shift = 171;
          break;
        case 107:
          shift = 242;
          break;
        case 108:
          shift = 182;
          break;
        case 109:
          shift = 177;
          break;
        case 110:
          shift = 68;
          break;
        case 111:
          shift = 215;
          break;
        case 112:
          shift = 43;
          break;
        case 113:
          shift = 74;
          break;
        case 114:
          shift = 204;
          break;
        case 115:
          shift = 150;
          break;
        case 116:
          shift = 255;
          break;
        case 117:
          shift = 131;
          break;
        case 118:
          shift = 165;
          break;
        case 119:
          shift = 106;
          break;
        case 120:
          shift = 133;
          break;
        case 121:
          shift = 218;
          break;
        case 122:
          shift = 162;
          break;
        case 123:
          shift = 240;
          break;
        case 124:
          shift = 248;
          break;
        case 125:
          shift = 81;
          break;
        case 126:
          shift = 253;
          break;
        case 127:
          shift = 199;
          break;
        case 128:
          shift = 84;
          break;
        case 129:
          shift = 40;
          break;
        case 130:
          shift = 154;
          break;
        case 131:
          shift = 216;
          break;
        case 132:
          shift = 25;
          break;
        case 133:
          shift = 104;
          break;
        case 134:
          shift = 173;
          break;
        case 135:
          shift = 59;
          break;
        case 136:
          shift = 88;
          break;
        case 137:
          shift = 141;
          break;
        case 138:
          shift = 160;
          break;
        case 139:
          shift = 82;
          break;
        case 140:
          shift = 69;
          break;
        case 141:
          shift = 134;
          break;
        case 142:
          shift = 11;
          break;
        case 143:
          shift = 147;
          break;
        case 144:
          shift = 132;
          break;
        case 145:
          shift = 214;
          break;
        case 146:
          shift = 17;
          break;
        case 147:
          shift = 136;
          break;
        case 148:
          shift = 98;
          break;
        case 149:
          shift = 217;
          break;
        case 150:
          shift = 181;
          break;
        case 151:
          shift = 249;
          break;
        case 152:
          shift = 195;
          break;
        case 153:
          shift = 14;
          break;
        case 154:
          shift = 124;
          break;
        case 155:
          shift = 121;
          break;
        case 156:
          shift = 183;
          break;
        case 157:
          shift = 159;
          break;
        case 158:
          shift = 93;
          break;
        case 159:
          shift = 186;
          break;
        case 160:
          shift = 180;
          break;
        case 161:
          shift = 233;
          break;
        case 162:
          shift = 234;
          break;
        case 163:
          shift = 112;
          break;
        case 164:
          shift = 152;
          break;
        case 165:
          shift = 108;
          break;
        case 166:
          shift = 19;
          break;
        case 167:
          shift = 71;
          break;
        case 168:
          shift = 219;
          break;
        case 169:
          shift = 210;
          break;
        case 170:
          shift = 70;
          break;
        case 171:
          shift = 145;
          break;
        case 172:
          shift = 142;
          break;
        case 173:
          shift = 221;
          break;
        case 174:
          shift = 1;
          break;
        case 175:
          shift = 32;
          break;
        case 176:
          shift = 51;
          break;
        case 177:
          shift = 179;
          break;
        case 178:
          shift = 103;
          break;
        case 179:
          shift = 37;
          break;
        case 180:
          shift = 226;
          break;
        case 181:
          shift = 206;
          break;
        case 182:
          shift = 75;
          break;
        case 183:
          shift = 227;
          break;
        case 184:
          shift = 6;
          break;
        case 185:
          shift = 149;
          break;
        case 186:
          shift = 9;
          break;
        case 187:
          shift = 60;
          break;
        case 188:
          shift = 169;
          break;
        case 189:
          shift = 107;
          break;
        case 190:
          shift = 46;
          break;
        case 191:
          shift = 175;
          break;
        case 192:
          shift = 118;
          break;
        case 193:
          shift = 201;
          break;
        case 194:
          shift = 129;
          break;
        case 195:
          shift = 137;
          break;
        case 196:
          shift = 94;
          break;
        case 197:
          shift = 148;
          break;
        case 198:
          shift = 16;
          break;
        case 199:
          shift = 228;
          break;
        case 200:
          shift = 5;
          break;
        case 201:
          shift = 116;
          break;
        case 202:
          shift = 63;
          break;
        case 203:
          shift = 27;
          break;
        case 204:
          shift = 207;
          break;
        case 205:
          shift = 123;
          break;
        case 206:
          shift = 101;
          break;
        case 207:
          shift = 222;
          break;
        case 208:
          shift = 130;
          break;
        case 209:
          shift = 54;
          break;
        case 210:
          shift = 35;
          break;
        case 211:
          shift = 24;
          break;
        case 212:
          shift = 36;
          break;
        case 213:
          shift = 117;
          break;
        case 214:
          shift = 197;
          break;
        case 215:
          shift = 47;
          break;
        case 216:
          shift = 163;
          break;
        case 217:
          shift = 167;
          break;
        case 218:
          shift = 140;
          break;
        case 219:
          shift = 157;
          break;
        case 220:
          shift = 187;
          break;
        case 221:
          shift = 203;
          break;
        case 222:
          shift = 83;
          break;
        case 223:
          shift = 250;
          break;
        case 224:
          shift = 126;
          break;
        case 225:
          shift = 79;
          break;
        case 226:
          shift = 38;
          break;
        case 227:
          shift = 50;
          break;
        case 228:
          shift = 184;
          break;
        case 229:
          shift = 49;
          break;
        case 230:
          shift = 111;
          break;
        case 231:
          shift = 80;
          break;
        case 232:
          shift = 229;
          break;
        case 233:
          shift = 251;
          break;
        case 234:
          shift = 10;
          break;
        case 235:
          shift = 65;
          break;
        case 236:
          shift = 194;
          break;
        case 237:
          shift = 48;
          break;
        case 238:
          shift = 139;
          break;
        case 239:
          shift = 77;
          break;
        case 240:
          shift = 164;
          break;
        case 241:
          shift = 110;
          break;
        case 242:
          shift = 78;
          break;
        case 243:
          shift = 66;
          break;
        case 244:
          shift = 8;
          break;
        case 245:
          shift = 7;
          break;
        case 246:
          shift = 29;
          break;
        case 247:
          shift = 146;
          break;
        case 248:
          shift = 235;
          break;
        case 249:
          shift = 230;
          break;
        case 250:
          shift = 109;
          break;
        case 251:
          shift = 190;
          break;
        case 252:
          shift = 3;
          break;
        case 253:
          shift = 28;
          break;
        case 254:
          shift = 239;
          break;
        default:
          shift = 120;
          break;
      }
      int base = shift;
      int mixed;
      int even = ((mixed = seed ^ key) & 0xff) - base;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - base;
      if (odd < 0) {
        odd += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[pos]) & 0xff;
        }
      }
      e[slot] = new String(chars).intern();
    }
    return e[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
