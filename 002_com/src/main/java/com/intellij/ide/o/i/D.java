package com.intellij.ide.o.i;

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

public class D extends com.intellij.ide.o.K {

  public static final Key<String> J;
  private com.intellij.ide.o.M u;
  private com.intellij.ide.o.n K;
  private com.intellij.ide.o.u.iG j;

  private final ConcurrentMap<String, q> e;
  private static final String[] c;
  private static final String[] d;

  // Unpacks the string table in chunks, each prefixed by its length
  static {
    long seed = 113613113441739L;
    String[] pool = new String[16];
    int poolIndex = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0005';
    int position = -1;
    outer:
    while (true) {
      int salt = 57;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int phase = -1;
      while (true) {
        int currentPhase = phase;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int chunkSalt = salt;
        int ready;
        if (charCount <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            if (limit <= index) {
              String value = new String(buffer).intern();
              switch (currentPhase) {
                case 0:
                  pool[poolIndex++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  c = pool;
                  d = new String[16];
                  J = Key.create(b(-1656462660 - -7844, 1656462660 - 21341, (int) seed));
                  break outer;
                default:
                  pool[poolIndex++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue outer;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u001c';
                  position = -1;
                  break;
              }
              salt = 126;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              phase = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int mixSalt = chunkSalt;
          char[] target = buffer;
          int slot = index;
          while (true) {
            char current = target[slot];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 105;
                break;
              case 1:
                mask = 62;
                break;
              case 2:
                mask = 50;
                break;
              case 3:
                mask = 91;
                break;
              case 4:
                mask = 97;
                break;
              case 5:
                mask = 29;
                break;
              default:
                mask = 112;
                break;
            }
            target[slot] = (char) (current ^ (mixSalt ^ mask));
            index++;
            if (chunkSalt != 0) {
              ready = 1;
              break;
            }
            mixSalt = chunkSalt;
            target = buffer;
            slot = chunkSalt;
          }
        }
      }
    }
  }

  public D() {
    super();
    long seed = 26512758717707L;
    long lookupKey = seed ^ 0x2feb2e6a4249L;
    int lookupKeyHigh = (int) (lookupKey >>> 48);
    long lookupKeyLow = lookupKey << 16 >>> 16;
    long storeKey = seed ^ 0x7caa3ac6517L;
    long stateKey = seed ^ 0x25caa49c7cfL;
    int stateKeyHigh = (int) (stateKey >>> 48);
    long stateKeyLow = stateKey << 16 >>> 16;
    long nameKey = seed ^ 0xcf7ea49e725L;
    int nameKeyHigh = (int) (nameKey >>> 48);
    long nameKeyLow = nameKey << 16 >>> 16;
    long sourceKey = seed ^ 0x3e0a2570785bL;
    long cacheKey = seed ^ 0x394a52361d59L;
    int cacheKeyHigh = (int) (cacheKey >>> 48);
    long cacheKeyLow = cacheKey << 16 >>> 16;
    try {
      e = new ConcurrentHashMap<>();
      com.intellij.ide.o.K[] guard = q.i();
      os registry = new os();
      vj.c(-4853915102990381401L, seed).set(null, registry);
      Object[] lookupArgs = vj.a((short) lookupKeyHigh, ApplicationNamesInfo.getInstance().getLowercaseProductName(), lookupKeyLow);
      Method lookup = vj.d(-4658629082662338029L, seed);
      com.intellij.ide.o.t source;
      com.intellij.ide.o.K[] guardCopy;
      try {
        source = (com.intellij.ide.o.t) lookup.invoke(null, lookupArgs);
        guardCopy = guard;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      resolved:
      {
        try {
          if (guardCopy != null) {
            return;
          }
          if (source != null) {
            break resolved;
          }
        } catch (IllegalStateException ex) {
          throw a(ex);
        }
        source = (com.intellij.ide.o.t) vj.c(-4658573861420205415L, seed).get(null);
      }
      K = new iI(storeKey, source);
      u = new com.intellij.ide.o.M((short) stateKeyHigh, stateKeyLow, source);
      Object[] nameArgs = vj.a((short) nameKeyHigh, nameKeyLow);
      Method nameMethod = vj.d(-4859717516803651868L, seed);
      String name;
      try {
        name = (String) nameMethod.invoke(source, nameArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      j = new com.intellij.ide.o.u.iG(new com.intellij.ide.o.e.i(name, sourceKey), (short) cacheKeyHigh, cacheKeyLow);
      vj.c(-4861337344082139680L, seed).setBoolean(this, true);
    } catch (Throwable $ex) {
      throw rethrow$($ex);
    }
  }

  public static synchronized D i(short keyHigh, long keyLow) {
    try {
      long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
      long checkKey = key ^ 0x4c56a4f64589L;
      long existingKey = key ^ 0x1284c46fd31eL;
      long registerKey = key ^ 0x7afea1e477e9L;
      com.intellij.ide.o.K[] guard = q.i();
      com.intellij.ide.o.K instance;
      resolved:
      {
        try {
          Object[] checkArgs = vj.a(checkKey);
          Method check = vj.d(-45376822531981334L, key);
          boolean registered;
          try {
            registered = (Boolean) check.invoke(null, checkArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (registered) {
            Object[] existingArgs = vj.a(existingKey);
            Method existing = vj.d(-218777284136620907L, key);
            try {
              instance = (com.intellij.ide.o.K) existing.invoke(null, existingArgs);
              break resolved;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        } catch (IllegalStateException ex) {
          throw a(ex);
        }
        Object[] registerArgs = vj.a(new D(), registerKey);
        Method register = vj.d(-45398338493807589L, key);
        try {
          instance = (com.intellij.ide.o.K) register.invoke(null, registerArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      try {
        if (guard != null) {
          return (D) instance;
        }
        if (!(instance instanceof D)) {
          return null;
        }
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
      return (D) instance;
    } catch (Throwable $ex) {
      throw rethrow$($ex);
    }
  }

  public q i(String name, long key, Function function) {
    try {
      Object registry = vj.c(6969831345656896653L, key).get(this);
      Object[] args = vj.a(name, function);
      Method compute = vj.d(6970128895549847931L, key);
      Object result;
      try {
        result = compute.invoke(registry, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (q) result;
    } catch (Throwable $ex) {
      throw rethrow$($ex);
    }
  }

  public q o(short keyHigh, String name, long keyLow) {
    try {
      long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
      Object registry = vj.c(6555488353346660045L, key).get(this);
      Object[] args = vj.a(name);
      Method lookup = vj.d(6555701536545917507L, key);
      Object result;
      try {
        result = lookup.invoke(registry, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (q) result;
    } catch (Throwable $ex) {
      throw rethrow$($ex);
    }
  }

  public q i(String name, long key) {
    try {
      long touchKey = key ^ 0x58d2f0060df5L;
      com.intellij.ide.o.K[] guard = q.i();
      Object registry = vj.c(-3044851768466036342L, key).get(this);
      Object[] args = vj.a(name);
      Method get = vj.d(-3046103773884562682L, key);
      Object result;
      try {
        result = get.invoke(registry, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      q entry = (q) result;
      try {
        if (guard != null) {
          return entry;
        }
        if (entry == null) {
          return entry;
        }
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
      try {
        Object[] touchArgs = vj.a(touchKey);
        Method touch = vj.d(-3046020487940771543L, key);
        try {
          touch.invoke(entry, touchArgs);
          return entry;
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
    } catch (Throwable $ex) {
      throw rethrow$($ex);
    }
  }

  @Override
  @NotNull
  public Iterable i_4(long key) {
    try {
      try {
        Object[] args = vj.d();
        Method listMethod = vj.d(4851464866865657616L, key);
        List plugins;
        try {
          plugins = (List) listMethod.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (key > 0L && plugins == null) {
          Object[] errorArgs = vj.a(0);
          Method fail = vj.d(4656875366698689931L, key);
          try {
            fail.invoke(null, errorArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return plugins;
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
    } catch (Throwable $ex) {
      throw rethrow$($ex);
    }
  }

  @Override
  public boolean B(long key) {
    try {
      com.intellij.ide.o.K[] guard = q.i();
      try {
        Object target = vj.c(7908020332000514442L, key).get(this);
        Object[] args = vj.d();
        Method check = vj.d(7906855273403179018L, key);
        boolean result;
        try {
          result = (Boolean) check.invoke(target, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (guard == null) {
          result = !result;
        }
        return result;
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
    } catch (Throwable $ex) {
      throw rethrow$($ex);
    }
  }

  @Override
  public void i(@Nullable long key, @Nullable String text, @Nullable String detail, com.intellij.ide.o.G handler) {
  }

  @Override
  public void i(@NotNull com.intellij.ide.o.B request, long key) {
    try {
      try {
        if (key > 0L && request == null) {
          Object[] errorArgs = vj.a(1);
          Method fail = vj.d(2501727967049664412L, key);
          try {
            fail.invoke(null, errorArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return;
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
    } catch (Throwable $ex) {
      throw rethrow$($ex);
    }
  }

  @Override
  public com.intellij.ide.o.I i_5(long key) {
    try {
      Object[] args = vj.a(vj.c(2858373437485990653L, key).get(this));
      Method create = vj.d(2858397913328524549L, key);
      try {
        return (com.intellij.ide.o.I) create.invoke(this, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable $ex) {
      throw rethrow$($ex);
    }
  }

  private com.intellij.ide.o.I i(com.intellij.ide.o.u.iG cache) {
    return new i6(this, cache);
  }

  @Override
  @NotNull
  public com.intellij.ide.o.M i_3(long key) {
    try {
      long entryKey = key ^ 0L;
      com.intellij.ide.o.K[] guard = q.i();
      Object registry = vj.c(-1432723342671245271L, key).get(this);
      Object[] valuesArgs = vj.d();
      Method values = vj.d(-1433154945695459555L, key);
      Object entries;
      try {
        entries = values.invoke(registry, valuesArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] iteratorArgs = vj.d();
      Method iteratorMethod = vj.d(-1166688118062561733L, key);
      Iterator iterator;
      com.intellij.ide.o.K[] guardCopy;
      try {
        iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
        guardCopy = guard;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object first;
      found:
      {
        empty:
        {
          try {
            first = iterator;
            Object[] hasNextArgs = guardCopy;
            if (key > 0L) {
              if (hasNextArgs != null) {
                break found;
              }
              hasNextArgs = vj.d();
            }
            Method hasNext = vj.d(-1214170956184027344L, key);
            boolean hasEntry;
            try {
              hasEntry = (Boolean) hasNext.invoke(first, hasNextArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (!hasEntry) {
              break empty;
            }
          } catch (IllegalStateException ex) {
            throw a(ex);
          }
          try {
            Object[] nextArgs = vj.d();
            Method next = vj.d(-1214220500087555332L, key);
            try {
              first = next.invoke(iterator, nextArgs);
              break found;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalStateException ex) {
            throw a(ex);
          }
        }
        try {
          com.intellij.ide.o.M state = (com.intellij.ide.o.M) vj.c(-1433210829166856016L, key).get(this);
          if (key >= 0L && state == null) {
            Object[] errorArgs = vj.a(3);
            Method fail = vj.d(-1432841204292187850L, key);
            try {
              fail.invoke(null, errorArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          return state;
        } catch (IllegalStateException ex) {
          throw a(ex);
        }
      }
      q entry = (q) first;
      try {
        Object[] stateArgs = vj.a(entryKey);
        Method stateMethod = vj.d(-1153657882315630983L, key);
        com.intellij.ide.o.M state;
        try {
          state = (com.intellij.ide.o.M) stateMethod.invoke(entry, stateArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (key > 0L && state == null) {
          Object[] errorArgs = vj.a(2);
          Method fail = vj.d(-1432841204292187850L, key);
          try {
            fail.invoke(null, errorArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return state;
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
    } catch (Throwable $ex) {
      throw rethrow$($ex);
    }
  }

  @Override
  public String i_11(short keyHigh, long keyLow) {
    try {
      long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
      long stateKey = key ^ 0x6eeff1f89824L;
      long infoKey = key ^ 0x57281bf95f76L;
      int infoKeyHigh = (int) (infoKey >>> 48);
      long infoKeyLow = infoKey << 16 >>> 16;
      long nameKey = key ^ 0x7b36c64ab49eL;
      int nameKeyHigh = (int) (nameKey >>> 48);
      long nameKeyLow = nameKey << 16 >>> 16;
      Object[] stateArgs = vj.a(stateKey);
      Method stateMethod = vj.d(-1377201142362260063L, key);
      Object state;
      try {
        state = stateMethod.invoke(this, stateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] infoArgs = vj.a((short) infoKeyHigh, infoKeyLow);
      Method infoMethod = vj.d(-1207417396679087449L, key);
      Object info;
      try {
        info = infoMethod.invoke(state, infoArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] nameArgs = vj.a((short) nameKeyHigh, nameKeyLow);
      Method nameMethod = vj.d(-1209876843752090273L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(info, nameArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return name + b(-678156180 - 22098, 678156180 + 22552, (int) key);
    } catch (Throwable $ex) {
      throw rethrow$($ex);
    }
  }

  @Override
  @NotNull
  public com.intellij.ide.o.n i_7(long key) {
    try {
      long entryKey = key ^ 0L;
      com.intellij.ide.o.K[] guard = q.i();
      Object registry = vj.c(8414025369179523312L, key).get(this);
      Object[] valuesArgs = vj.d();
      Method values = vj.d(8414140137835057092L, key);
      Object entries;
      try {
        entries = values.invoke(registry, valuesArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] iteratorArgs = vj.d();
      Method iteratorMethod = vj.d(8581179855629967074L, key);
      Iterator iterator;
      com.intellij.ide.o.K[] guardCopy;
      try {
        iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
        guardCopy = guard;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object first;
      found:
      {
        empty:
        {
          try {
            first = iterator;
            Object[] hasNextArgs = guardCopy;
            if (key >= 0L) {
              if (hasNextArgs != null) {
                break found;
              }
              hasNextArgs = vj.d();
            }
            Method hasNext = vj.d(8646642150554232809L, key);
            boolean hasEntry;
            try {
              hasEntry = (Boolean) hasNext.invoke(first, hasNextArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (!hasEntry) {
              break empty;
            }
          } catch (IllegalStateException ex) {
            throw a(ex);
          }
          try {
            Object[] nextArgs = vj.d();
            Method next = vj.d(8646724543449211429L, key);
            try {
              first = next.invoke(iterator, nextArgs);
              break found;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalStateException ex) {
            throw a(ex);
          }
        }
        try {
          com.intellij.ide.o.n store = (com.intellij.ide.o.n) vj.c(8414305806828060198L, key).get(this);
          if (key > 0L && store == null) {
            Object[] errorArgs = vj.a(5);
            Method fail = vj.d(8414105432941302255L, key);
            try {
              fail.invoke(null, errorArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          return store;
        } catch (IllegalStateException ex) {
          throw a(ex);
        }
      }
      q entry = (q) first;
      try {
        Object[] storeArgs = vj.a(entryKey);
        Method storeMethod = vj.d(8605945319802509247L, key);
        com.intellij.ide.o.n store;
        try {
          store = (com.intellij.ide.o.n) storeMethod.invoke(entry, storeArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (key > 0L && store == null) {
          Object[] errorArgs = vj.a(4);
          Method fail = vj.d(8414105432941302255L, key);
          try {
            fail.invoke(null, errorArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return store;
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
    } catch (Throwable $ex) {
      throw rethrow$($ex);
    }
  }

  @Override
  @NotNull
  public Deferred i_9(long key) {
    try {
      long asyncKey = key ^ 0x4f2234e1645dL;
      try {
        Object[] asyncArgs = vj.a(GlobalScope.INSTANCE, (Supplier<List>) () -> {
          try {
            long lambdaKey = 72652352069388L;
            long deferredKey = lambdaKey ^ 0x7481de963a36L;
            long awaitKey = lambdaKey ^ 0x73f8b7a70fccL;
            SmartList results = new SmartList();
            com.intellij.ide.o.K[] guard = q.i();
            Object registry = vj.c(2115808229745910120L, lambdaKey).get(this);
            Object[] valuesArgs = vj.d();
            Method values = vj.d(2115922997830985308L, lambdaKey);
            Object entries;
            try {
              entries = values.invoke(registry, valuesArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] iteratorArgs = vj.d();
            Method iteratorMethod = vj.d(2201761849362855802L, lambdaKey);
            Iterator iterator;
            com.intellij.ide.o.K[] guardCopy;
            try {
              iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
              guardCopy = guard;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            SmartList collected;
            while (true) {
              Object[] hasNextArgs = vj.d();
              Method hasNext = vj.d(2190799015086132849L, lambdaKey);
              boolean hasEntry;
              try {
                hasEntry = (Boolean) hasNext.invoke(iterator, hasNextArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (!hasEntry) {
                break;
              }
              Object[] nextArgs = vj.d();
              Method next = vj.d(2190742873836178365L, lambdaKey);
              Object value;
              try {
                value = next.invoke(iterator, nextArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              q entry = (q) value;
              Object[] deferredArgs = vj.a(deferredKey);
              Method deferredMethod = vj.d(2214941261078680881L, lambdaKey);
              Deferred deferred;
              try {
                deferred = (Deferred) deferredMethod.invoke(entry, deferredArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              try {
                Object[] awaitArgs = vj.a(deferred, awaitKey);
                Method await = vj.d(2215206738069133921L, lambdaKey);
                try {
                  await.invoke(null, awaitArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                collected = results;
                if (guardCopy != null) {
                  return collected;
                }
                Object[] addArgs = vj.a(deferred.getCompleted());
                Method add = vj.d(2207499658108692999L, lambdaKey);
                try {
                  add.invoke(collected, addArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (guardCopy == null) {
                  continue;
                }
              } catch (IllegalStateException ex) {
                throw a(ex);
              }
              break;
            }
            collected = results;
            return collected;
          } catch (Throwable $ex) {
            throw rethrow$($ex);
          }
        }, asyncKey);
        Method async = vj.d(2839811927231831733L, key);
        Deferred result;
        try {
          result = (Deferred) async.invoke(null, asyncArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (key > 0L && result == null) {
          Object[] errorArgs = vj.a(6);
          Method fail = vj.d(2840328736635142721L, key);
          try {
            fail.invoke(null, errorArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
    } catch (Throwable $ex) {
      throw rethrow$($ex);
    }
  }

  public static void i(Future future, @NotNull long key, @NotNull com.intellij.ide.o.u.f callback) {
    try {
      try {
        if (key <= 0L) {
          return;
        }
        if (callback == null) {
          Object[] errorArgs = vj.a(7);
          Method fail = vj.d(8935903107374553385L, key);
          try {
            fail.invoke(null, errorArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
      SwingUtilities.invokeLater(new oD(future, callback));
    } catch (Throwable $ex) {
      throw rethrow$($ex);
    }
  }

  @NotNull
  static Iterator i(@NotNull short keyHigh, @NotNull Collection collection, long keyLow) {
    try {
      long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
      com.intellij.ide.o.K[] guard = q.i();
      Object source;
      resolved:
      {
        checked:
        {
          try {
            source = collection;
            if (guard != null) {
              break resolved;
            }
            if (source != null) {
              break checked;
            }
          } catch (IllegalStateException ex) {
            throw a(ex);
          }
          try {
            Object[] errorArgs = vj.a(8);
            Method fail = vj.d(6000182668803159663L, key);
            try {
              fail.invoke(null, errorArgs);
              break checked;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalStateException ex) {
            throw a(ex);
          }
        }
        CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
        Object[] awaitArgs = vj.d();
        Method await = vj.d(5811937644314140884L, key);
        try {
          source = await.invoke(enabledPluginRawList, awaitArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      List plugins = (List) source;
      Object[] streamArgs = vj.d();
      Method streamMethod = vj.d(6005684087303000305L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(collection, streamArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] mapArgs = vj.a((Function<com.intellij.ide.o.e.e, PluginId>) entry -> {
        try {
          long entryKey = 14178887168974L;
          Object[] idArgs = vj.a(entryKey ^ 0x23702f09dbbL);
          Method idMethod = vj.d(8241734393816131663L, entryKey);
          try {
            return (PluginId) idMethod.invoke(entry, idArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable $ex) {
          throw rethrow$($ex);
        }
      });
      Method mapMethod = vj.d(5809781925236034987L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(stream, mapArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] collectorArgs = vj.d();
      Method collectorMethod = vj.d(6000456262500084155L, key);
      Object collector;
      try {
        collector = collectorMethod.invoke(null, collectorArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] collectArgs = vj.a(collector);
      Method collectMethod = vj.d(5809881235353278602L, key);
      Object collected;
      try {
        collected = collectMethod.invoke(mapped, collectArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Set pluginIds = (Set) collected;
      ArrayList result = new ArrayList<>(collection);
      Object[] iteratorArgs = vj.d();
      Method iteratorMethod = vj.d(5792666646800262463L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(plugins, iteratorArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = vj.d();
        Method hasNext = vj.d(5800369337166807145L, key);
        boolean hasPlugin;
        try {
          hasPlugin = (Boolean) hasNext.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Iterator current = null;
        int finished;
        if (hasPlugin) {
          current = iterator;
          finished = 0;
        } else {
          finished = 1;
        }
        while (true) {
          if (finished != 0) {
            Object[] resultArgs = vj.d();
            Method resultIterator = vj.d(5792666646800262463L, key);
            try {
              current = (Iterator) resultIterator.invoke(result, resultArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (keyHigh < 0) {
              finished = 0;
              continue;
            }
          } else if (keyLow > 0L && guard == null) {
            Object[] nextArgs = vj.d();
            Method next = vj.d(5800443079183828389L, key);
            Object nextValue;
            try {
              nextValue = next.invoke(current, nextArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) nextValue;
            Object[] containsArgs = vj.a(descriptor.getPluginId());
            Method contains = vj.d(5792224436744323075L, key);
            boolean known;
            try {
              known = (Boolean) contains.invoke(pluginIds, containsArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (!known) {
              String productCode = descriptor.getProductCode();
              try {
                if (productCode != null) {
                  Object[] entryArgs = vj.a(descriptor);
                  Method createEntry = vj.d(5810395716747594625L, key);
                  Object pluginEntry;
                  try {
                    pluginEntry = createEntry.invoke(null, entryArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  Object[] addArgs = vj.a(pluginEntry);
                  Method add = vj.d(5817199400740725791L, key);
                  try {
                    add.invoke(result, addArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                }
              } catch (IllegalStateException ex) {
                throw a(ex);
              }
            }
            if (guard != null) {
              finished = 1;
              continue;
            }
            break;
          }
          try {
            if (keyLow >= 0L && current == null) {
              Object[] errorArgs = vj.a(9);
              Method fail = vj.d(6000182668803159663L, key);
              try {
                fail.invoke(null, errorArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            return current;
          } catch (IllegalStateException ex) {
            throw a(ex);
          }
        }
      }
    } catch (Throwable $ex) {
      throw rethrow$($ex);
    }
  }

  // Builds and throws the argument or state error for the given check number
  private static void o(int index) {
    long seed = 8560000003464L;
    com.intellij.ide.o.K[] guard = q.i();
    String format;
    switch (index) {
      case 1:
      case 7:
      case 8:
        format = b(130152510 + 22755, -130152510 - 13392, (int) seed);
        break;
      default:
        format = b(130152510 + 22754, -130152510 - 21958, (int) seed);
        break;
    }

    int size;
    if (guard != null) {
      size = index;
    } else {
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
    if (guard == null) {
      switch (index) {
        case 1:
        case 7:
          args[0] = b(130152510 + 22761, -130152510 - 23704, (int) seed);
          break;
        case 8:
          args[0] = b(130152510 + 22758, -130152510 - 30062, (int) seed);
          break;
        default:
          args[0] = b(130152510 + 22760, -130152510 - 30892, (int) seed);
          break;
      }
    }

    // With a guard present, each case falls through to the later ones
    switch (index) {
      default:
        args[1] = b(130152510 + 22759, 130152510 + 19281, (int) seed);
        if (guard == null) {
          break;
        }
      case 1:
      case 7:
      case 8:
        args[1] = b(130152510 + 22764, -130152510 - 6656, (int) seed);
        if (guard == null) {
          break;
        }
      case 2:
      case 3:
        args[1] = b(130152510 + 22765, 130152510 + 22841, (int) seed);
        if (guard == null) {
          break;
        }
      case 4:
      case 5:
        args[1] = b(130152510 + 22762, 130152510 + 16766, (int) seed);
        if (guard == null) {
          break;
        }
      case 6:
        args[1] = b(130152510 + 22763, 130152510 + (char) -31670, (int) seed);
        if (guard == null) {
          break;
        }
      case 9:
        args[1] = b(130152510 + 22768, -130152510 - 5360, (int) seed);
        break;
    }

    switch (index) {
      default:
        if (guard == null) {
          break;
        }
      case 1:
        args[2] = b(130152510 + 22769, -130152510 - 22532, (int) seed);
        if (guard == null) {
          break;
        }
      case 7:
        args[2] = b(130152510 + 22766, -130152510 - 17360, (int) seed);
        if (guard == null) {
          break;
        }
      case 8:
        args[2] = b(130152510 + 22767, 130152510 + 30656, (int) seed);
        break;
    }

    String message = String.format(format, args);
    RuntimeException error;
    switch (index) {
      case 1:
      case 7:
      case 8:
        error = new IllegalArgumentException(message);
        break;
      default:
        error = new IllegalStateException(message);
        break;
    }
    throw error;
  }

  private static IllegalStateException a(IllegalStateException exception) {
    return exception;
  }

  // Decodes an entry of the string table on first use and caches it
  private static String b(int index, int keyBits, int seed) {
    int slot = (index ^ seed ^ 0x3caa) & 0xffff;
    if (d[slot] == null) {
      char[] chars = c[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0:
          offset = 131;
          break;
        case 1:
          offset = 186;
          break;
        case 2:
          offset = 21;
          break;
        case 3:
          offset = 64;
          break;
        case 4:
          offset = 39;
          break;
        case 5:
          offset = 133;
          break;
        case 6:
          offset = 101;
          break;
        case 7:
          offset = 104;
          break;
        case 8:
          offset = 187;
          break;
        case 9:
          offset = 83;
          break;
        case 10:
          offset = 134;
          break;
        case 11:
          offset = 23;
          break;
        case 12:
          offset = 75;
          break;
        case 13:
          offset = 63;
          break;
        case 14:
          offset = 37;
          break;
        case 15:
          offset = 178;
          break;
        case 16:
          offset = 17;
          break;
        case 17:
          offset = 22;
          break;
        case 18:
          offset = 60;
          break;
        case 19:
          offset = 252;
          break;
        case 20:
          offset = 148;
          break;
        case 21:
          offset = 61;
          break;
        case 22:
          offset = 152;
          break;
        case 23:
          offset = 42;
          break;
        case 24:
          offset = 24;
          break;
        case 25:
          offset = 96;
          break;
        case 26:
          offset = 206;
          break;
        case 27:
          offset = 66;
          break;
        case 28:
          offset = 98;
          break;
        case 29:
          offset = 249;
          break;
        case 30:
          offset = 197;
          break;
        case 31:
          offset = 132;
          break;
        case 32:
          offset = 91;
          break;
        case 33:
          offset = 217;
          break;
        case 34:
          offset = 55;
          break;
        case 35:
          offset = 255;
          break;
        case 36:
          offset = 81;
          break;
        case 37:
          offset = 170;
          break;
        case 38:
          offset = 146;
          break;
        case 39:
          offset = 102;
          break;
        case 40:
          offset = 93;
          break;
        case 41:
          offset = 79;
          break;
        case 42:
          offset = 215;
          break;
        case 43:
          offset = 74;
          break;
        case 44:
          offset = 48;
          break;
        case 45:
          offset = 56;
          break;
        case 46:
          offset = 167;
          break;
        case 47:
          offset = 236;
          break;
        case 48:
          offset = 108;
          break;
        case 49:
          offset = 43;
          break;
        case 50:
          offset = 135;
          break;
        case 51:
          offset = 195;
          break;
        case 52:
          offset = 28;
          break;
        case 53:
          offset = 30;
          break;
        case 54:
          offset = 237;
          break;
        case 55:
          offset = 232;
          break;
        case 56:
          offset = 141;
          break;
        case 57:
          offset = 35;
          break;
        case 58:
          offset = 223;
          break;
        case 59:
          offset = 147;
          break;
        case 60:
          offset = 50;
          break;
        case 61:
          offset = 242;
          break;
        case 62:
          offset = 136;
          break;
        case 63:
          offset = 222;
          break;
        case 64:
          offset = 19;
          break;
        case 65:
          offset = 4;
          break;
        case 66:
          offset = 103;
          break;
        case 67:
          offset = 183;
          break;
        case 68:
          offset = 3;
          break;
        case 69:
          offset = 29;
          break;
        case 70:
          offset = 246;
          break;
        case 71:
          offset = 199;
          break;
        case 72:
          offset = 26;
          break;
        case 73:
          offset = 218;
          break;
        case 74:
          offset = 70;
          break;
        case 75:
          offset = 194;
          break;
        case 76:
          offset = 226;
          break;
        case 77:
          offset = 213;
          break;
        case 78:
          offset = 254;
          break;
        case 79:
          offset = 150;
          break;
        case 80:
          offset = 82;
          break;
        case 81:
          offset = 116;
          break;
        case 82:
          offset = 149;
          break;
        case 83:
          offset = 44;
          break;
        case 84:
          offset = 220;
          break;
        case 85:
          offset = 25;
          break;
        case 86:
          offset = 40;
          break;
        case 87:
          offset = 158;
          break;
        case 88:
          offset = 191;
          break;
        case 89:
          offset = 120;
          break;
        case 90:
          offset = 90;
          break;
        case 91:
          offset = 245;
          break;
        case 92:
          offset = 159;
          break;
        case 93:
          offset = 12;
          break;
        case 94:
          offset = 87;
          break;
        case 95:
          offset = 109;
          break;
        case 96:
          offset = 121;
          break;
        case 97:
          offset = 129;
          break;
        case 98:
          offset = 92;
          break;
        case 99:
          offset = 18;
          break;
        case 100:
          offset = 2;
          break;
        case 101:
          offset = 124;
          break;
        case 102:
          offset = 216;
          break;
        case 103:
          offset = 33;
          break;
        case 104:
          offset = 239;
          break;
        case 105:
          offset = 176;
          break;
        case 106:
          offset = 9;
          break;
        case 107:
          offset = 73;
          break;
        case 108:
          offset = 95;
          break;
        case 109:
          offset = 80;
          break;
        case 110:
          offset = 231;
          break;
        case 111:
          offset = 85;
          break;
        case 112:
          offset = 189;
          break;
        case 113:
          offset = 125;
          break;
        case 114:
          offset = 204;
          break;
        case 115:
          offset = 143;
          break;
        case 116:
          offset = 179;
          break;
        case 117:
          offset = 233;
          break;
        case 118:
          offset = 188;
          break;
        case 119:
          offset = 128;
          break;
        case 120:
          offset = 58;
          break;
        case 121:
          offset = 53;
          break;
        case 122:
          offset = 202;
          break;
        case 123:
          offset = 6;
          break;
        case 124:
          offset = 20;
          break;
        case 125:
          offset = 142;
          break;
        case 126:
          offset = 235;
          break;
        case 127:
          offset = 10;
          break;
        case 128:
          offset = 207;
          break;
        case 129:
          offset = 112;
          break;
        case 130:
          offset = 177;
          break;
        case 131:
          offset = 225;
          break;
        case 132:
          offset = 126;
          break;
        case 133:
          offset = 210;
          break;
        case 134:
          offset = 51;
          break;
        case 135:
          offset = 157;
          break;
        case 136:
          offset = 209;
          break;
        case 137:
          offset = 41;
          break;
        case 138:
          offset = 251;
          break;
        case 139:
          offset = 113;
          break;
        case 140:
          offset = 180;
          break;
        case 141:
          offset = 5;
          break;
        case 142:
          offset = 238;
          break;
        case 143:
          offset = 185;
          break;
        case 144:
          offset = 27;
          break;
        case 145:
          offset = 99;
          break;
        case 146:
          offset = 34;
          break;
        case 147:
          offset = 106;
          break;
        case 148:
          offset = 182;
          break;
        case 149:
          offset = 137;
          break;
        case 150:
          offset = 15;
          break;
        case 151:
          offset = 62;
          break;
        case 152:
          offset = 163;
          break;
        case 153:
          offset = 68;
          break;
        case 154:
          offset = 211;
          break;
        case 155:
          offset = 76;
          break;
        case 156:
          offset = 221;
          break;
        case 157:
          offset = 253;
          break;
        case 158:
          offset = 0;
          break;
        case 159:
          offset = 47;
          break;
        case 160:
          offset = 156;
          break;
        case 161:
          offset = 69;
          break;
        case 162:
          offset = 59;
          break;
        case 163:
          offset = 161;
          break;
        case 164:
          offset = 154;
          break;
        case 165:
          offset = 243;
          break;
        case 166:
          offset = 1;
          break;
        case 167:
          offset = 212;
          break;
        case 168:
          offset = 184;
          break;
        case 169:
          offset = 153;
          break;
        case 170:
          offset = 173;
          break;
        case 171:
          offset = 31;
          break;
        case 172:
          offset = 248;
          break;
        case 173:
          offset = 14;
          break;
        case 174:
          offset = 72;
          break;
        case 175:
          offset = 7;
          break;
        case 176:
          offset = 100;
          break;
        case 177:
          offset = 201;
          break;
        case 178:
          offset = 115;
          break;
        case 179:
          offset = 240;
          break;
        case 180:
          offset = 88;
          break;
        case 181:
          offset = 200;
          break;
        case 182:
          offset = 230;
          break;
        case 183:
          offset = 244;
          break;
        case 184:
          offset = 86;
          break;
        case 185:
          offset = 105;
          break;
        case 186:
          offset = 71;
          break;
        case 187:
          offset = 166;
          break;
        case 188:
          offset = 144;
          break;
        case 189:
          offset = 214;
          break;
        case 190:
          offset = 57;
          break;
        case 191:
          offset = 13;
          break;
        case 192:
          offset = 164;
          break;
        case 193:
          offset = 65;
          break;
        case 194:
          offset = 247;
          break;
        case 195:
          offset = 123;
          break;
        case 196:
          offset = 165;
          break;
        case 197:
          offset = 181;
          break;
        case 198:
          offset = 228;
          break;
        case 199:
          offset = 250;
          break;
        case 200:
          offset = 84;
          break;
        case 201:
          offset = 219;
          break;
        case 202:
          offset = 54;
          break;
        case 203:
          offset = 32;
          break;
        case 204:
          offset = 229;
          break;
        case 205:
          offset = 52;
          break;
        case 206:
          offset = 8;
          break;
        case 207:
          offset = 203;
          break;
        case 208:
          offset = 119;
          break;
        case 209:
          offset = 160;
          break;
        case 210:
          offset = 127;
          break;
        case 211:
          offset = 110;
          break;
        case 212:
          offset = 36;
          break;
        case 213:
          offset = 114;
          break;
        case 214:
          offset = 45;
          break;
        case 215:
          offset = 97;
          break;
        case 216:
          offset = 67;
          break;
        case 217:
          offset = 111;
          break;
        case 218:
          offset = 168;
          break;
        case 219:
          offset = 172;
          break;
        case 220:
          offset = 16;
          break;
        case 221:
          offset = 196;
          break;
        case 222:
          offset = 208;
          break;
        case 223:
          offset = 78;
          break;
        case 224:
          offset = 234;
          break;
        case 225:
          offset = 130;
          break;
        case 226:
          offset = 11;
          break;
        case 227:
          offset = 190;
          break;
        case 228:
          offset = 89;
          break;
        case 229:
          offset = 169;
          break;
        case 230:
          offset = 205;
          break;
        case 231:
          offset = 139;
          break;
        case 232:
          offset = 192;
          break;
        case 233:
          offset = 140;
          break;
        case 234:
          offset = 77;
          break;
        case 235:
          offset = 155;
          break;
        case 236:
          offset = 118;
          break;
        case 237:
          offset = 151;
          break;
        case 238:
          offset = 107;
          break;
        case 239:
          offset = 49;
          break;
        case 240:
          offset = 46;
          break;
        case 241:
          offset = 145;
          break;
        case 242:
          offset = 198;
          break;
        case 243:
          offset = 117;
          break;
        case 244:
          offset = 224;
          break;
        case 245:
          offset = 138;
          break;
        case 246:
          offset = 162;
          break;
        case 247:
          offset = 174;
          break;
        case 248:
          offset = 175;
          break;
        case 249:
          offset = 171;
          break;
        case 250:
          offset = 94;
          break;
        case 251:
          offset = 227;
          break;
        case 252:
          offset = 122;
          break;
        case 253:
          offset = 193;
          break;
        case 254:
          offset = 38;
          break;
        default:
          offset = 241;
          break;
      }
      int combined;
      int low = ((combined = keyBits ^ seed) & 0xff) - offset;
      if (low < 0) {
        low += 256;
      }
      int high = ((combined & 0xffff) >>> 8) - offset;
      if (high < 0) {
        high += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        char current = chars[i];
        if (parity == 0) {
          chars[i] = (char) (current ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (current ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
        }
      }
      d[slot] = new String(chars).intern();
    }
    return d[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
