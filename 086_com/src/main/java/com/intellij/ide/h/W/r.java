package com.intellij.ide.h.W;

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

public class r extends com.intellij.ide.h.C {
  public static final Key<String> W;
  private com.intellij.ide.h.m S;
  private com.intellij.ide.h.k b;
  private com.intellij.ide.h.h.hp F;
  private final ConcurrentMap<String, A> C;
  private static final String[] a;
  private static final String[] e;

  // Unpacks the encoded string table and creates the key.
  static {
    long seed = 66361958332201L;
    String[] strings = new String[16];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char step = '\u0005';
    int cursor = -1;
    unpack: while (true) {
      int mask = 15;
      cursor++;
      String chunk = data.substring(cursor, cursor + step);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int xorMask = mask;
        int ready;
        if (charCount <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            int limitValue = limit;
            char[] bufferRef = buffer;
            int maskValue = xorMask;
            limit = limitValue;
            if (limitValue <= position) {
              String decoded = new String(buffer).intern();
              int limitCopy = limit;
              switch (currentStage) {
                case 0:
                  strings[count++] = decoded;
                  if ((cursor += step) < dataLength) {
                    step = data.charAt(cursor);
                    break;
                  }
                  a = strings;
                  e = new String[16];
                  W = Key.create(b(-418637580 - -22671, 418637580 - 14223, (int) seed));
                  break unpack;
                default:
                  strings[count++] = decoded;
                  if ((cursor += step) < dataLength) {
                    step = data.charAt(cursor);
                    continue unpack;
                  }
                  data = "";
                  dataLength = "".length();
                  step = '\u001c';
                  cursor = -1;
                  break;
              }
              mask = 27;
              cursor++;
              chunk = data.substring(cursor, cursor + step);
              stage = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int maskValue = xorMask;
          char[] bufferRef = buffer;
          int index = position;
          while (true) {
            char[] target = bufferRef;
            int slot = index;
            int currentMask = maskValue;
            char current = bufferRef[index];
            int xorKey;
            switch (position % 7) {
              case 0:
                xorKey = 107;
                break;
              case 1:
                xorKey = 4;
                break;
              case 2:
                xorKey = 33;
                break;
              case 3:
                xorKey = 91;
                break;
              case 4:
                xorKey = 79;
                break;
              case 5:
                xorKey = 123;
                break;
              default:
                xorKey = 27;
                break;
            }
            target[slot] = (char) (current ^ (currentMask ^ xorKey));
            position++;
            if (xorMask != 0) {
              ready = 1;
              break;
            }
            maskValue = xorMask;
            bufferRef = buffer;
            index = xorMask;
          }
        }
      }
    }
  }

  public r() {
    super();
    long seed = 100745144768707L;
    long nameKey = seed ^ 0x3934deda6f4eL;
    int nameKeyHigh = (int) (nameKey >>> 48);
    int nameKeyMid = (int) (nameKey << 16 >>> 48);
    int nameKeyLow = (int) (nameKey << 32 >>> 32);
    long storeKey = seed ^ 0x4df778f72762L;
    long stateKey = seed ^ 0xb5af1c1c9acL;
    long idKey = seed ^ 0xb650275acb0L;
    int idKeyHigh = (int) (idKey >>> 48);
    int idKeyMid = (int) (idKey << 16 >>> 48);
    int idKeyLow = (int) (idKey << 32 >>> 32);
    long detailKey = seed ^ 0x4240850f891L;
    long handlerKey = seed ^ 0x1cdb5f955e01L;
    try {
      boolean valid = A.t();
      C = new ConcurrentHashMap<>();
      E state = new E();
      qz.c(1831570166128725927L, seed).set(null, state);
      boolean enabled = valid;
      Object[] args = qz.a(ApplicationNamesInfo.getInstance().getLowercaseProductName(), (char) nameKeyHigh, (short) nameKeyMid, nameKeyLow);
      Method method = qz.d(1914327495143876047L, seed);
      com.intellij.ide.h.r source;
      try {
        source = (com.intellij.ide.h.r) method.invoke(null, args);
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      resolved: {
        try {
          if (!enabled) {
            return;
          }
          if (source != null) {
            break resolved;
          }
        } catch (IllegalStateException e1) {
          throw a(e1);
        }
        source = (com.intellij.ide.h.r) qz.c(1914547066787054923L, seed).get(null);
      }
      b = new zu(source, storeKey);
      S = new com.intellij.ide.h.m(stateKey, source);
      com.intellij.ide.h.r target = source;
      Object[] idArgs = qz.a((char) idKeyHigh, (short) idKeyMid, idKeyLow);
      Method idMethod = qz.d(1821317160499528773L, seed);
      String id;
      try {
        id = (String) idMethod.invoke(target, idArgs);
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      F = new com.intellij.ide.h.h.hp(handlerKey, new com.intellij.ide.h.F.F(id, detailKey));
      qz.c(1819806880945874041L, seed).setBoolean(this, true);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static synchronized r h_11(long seed) {
    try {
      long checkKey = seed ^ 0x27042ed1baccL;
      long existingKey = seed ^ 0x29a8c1fb60f4L;
      long registerKey = seed ^ 0x55c1a053dccfL;
      boolean flag = A.D();
      com.intellij.ide.h.C service;
      serviceFound: {
        try {
          Object[] args = qz.a(checkKey);
          Method method = qz.d(-1720309632060887706L, seed);
          boolean present;
          try {
            present = (Boolean) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (present) {
            Object[] existingArgs = qz.a(existingKey);
            Method existingMethod = qz.d(-1474382444760140726L, seed);
            try {
              service = (com.intellij.ide.h.C) existingMethod.invoke(null, existingArgs);
              break serviceFound;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalStateException e) {
          throw a(e);
        }
        Object[] args = qz.a(registerKey, new r());
        Method method = qz.d(-1719853176169140861L, seed);
        try {
          service = (com.intellij.ide.h.C) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.intellij.ide.h.C current = service;
      com.intellij.ide.h.C result;
      checked: {
        IllegalStateException e;
        try {
          result = current;
          if (flag) {
            break checked;
          }
          if (!(result instanceof r)) {
            return null;
          }
        } catch (IllegalStateException e1) {
          try {
            throw a(e1);
          } catch (IllegalStateException e2) {
            e = e2;
            throw a(e);
          }
        }
        try {
          result = current;
          break checked;
        } catch (IllegalStateException e1) {
          e = e1;
        }
        throw a(e);
      }
      return (r) result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public A h(long seed, String key, Function function) {
    try {
      Object map = qz.c(6869004199112708594L, seed).get(this);
      Object[] args = qz.a(key, function);
      Method method = qz.d(6868189318298002337L, seed);
      Object value;
      try {
        value = method.invoke(map, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (A) value;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public A z(long seed, String key) {
    try {
      Object map = qz.c(8449253850740276192L, seed).get(this);
      Object[] args = qz.a(key);
      Method method = qz.d(8450229782693199288L, seed);
      Object value;
      try {
        value = method.invoke(map, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (A) value;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public A h(char high, String key, short mid, int low) {
    try {
      long seed = (long) high << 48 | (long) mid << 48 >>> 16 | (long) low << 32 >>> 32;
      long touchKey = seed ^ 0x6c15b81358ccL;
      boolean flag = A.D();
      Object map = qz.c(-6176689756109576986L, seed).get(this);
      Object[] args = qz.a(key);
      Method method = qz.d(-6177989055681974581L, seed);
      Object value;
      try {
        value = method.invoke(map, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      A entry = (A) value;
      boolean skip = flag;
      A result;
      IllegalStateException e;
      try {
        result = entry;
        if (skip) {
          return result;
        }
        if (result == null) {
          result = entry;
          return result;
        }
      } catch (IllegalStateException e1) {
        try {
          throw a(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw a(e);
        }
      }
      try {
        Object[] touchArgs = qz.a(touchKey);
        Method touchMethod = qz.d(-6177930260795544741L, seed);
        try {
          touchMethod.invoke(entry, touchArgs);
          result = entry;
          return result;
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw a(e);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @NotNull
  public Iterable h_5(long seed) {
    try {
      try {
        Object[] args = qz.d();
        Method method = qz.d(2393377960466077634L, seed);
        List list;
        try {
          list = (List) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (seed >= 0L && list == null) {
          Object[] errorArgs = qz.a(0);
          Method errorMethod = qz.d(2505234274789672323L, seed);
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
  public boolean F(long seed) {
    try {
      boolean valid = A.t();
      try {
        Object target = qz.c(77610991312424882L, seed).get(this);
        Object[] args = qz.d();
        Method method = qz.d(78682771699359449L, seed);
        boolean result;
        try {
          result = (Boolean) method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (valid) {
          result = !result;
        }
        return result;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void h(@Nullable String first, @Nullable String second, com.intellij.ide.h.t event, long seed) {
  }

  @Override
  public void h(@NotNull long seed, @NotNull com.intellij.ide.h.U callback) {
    try {
      try {
        if (seed > 0L && callback == null) {
          Object[] args = qz.a(1);
          Method method = qz.d(4923697972469867283L, seed);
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
  public com.intellij.ide.h.v h_6(long seed) {
    try {
      Object[] args = qz.a(qz.c(-5580455721344036588L, seed).get(this));
      Method method = qz.d(-5580420640333386954L, seed);
      try {
        return (com.intellij.ide.h.v) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private com.intellij.ide.h.v h(com.intellij.ide.h.h.hp handler) {
    return new B(this, handler);
  }

  @Override
  @NotNull
  public com.intellij.ide.h.m h_4(long seed) {
    try {
      long entryKey = seed ^ 0L;
      boolean valid = A.t();
      Object map = qz.c(200911091544280168L, seed).get(this);
      Object[] valuesArgs = qz.d();
      Method valuesMethod = qz.d(200526103671119300L, seed);
      Object values;
      try {
        values = valuesMethod.invoke(map, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = qz.d();
      Method iteratorMethod = qz.d(79742459602847803L, seed);
      Iterator iterator;
      boolean flag;
      try {
        iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
        flag = valid;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object current;
      entryFound: {
        noEntry: {
          IllegalStateException e;
          try {
            current = iterator;
            InvocationTargetException e1;
            if (seed > 0L) {
              if (!flag) {
                break entryFound;
              }
              Object[] hasNextArgs = qz.d();
              Method hasNextMethod = qz.d(140195042137206184L, seed);
              Object receiver = current;
              try {
                current = hasNextMethod.invoke(receiver, hasNextArgs);
              } catch (InvocationTargetException e2) {
                e1 = e2;
                throw e1.getTargetException();
              }
            }
            boolean hasNext;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              hasNext = (Boolean) current;
            } catch (InvocationTargetException e2) {
              e1 = e2;
              throw e1.getTargetException();
            }
            if (!hasNext) {
              break noEntry;
            }
          } catch (IllegalStateException e1) {
            try {
              throw a(e1);
            } catch (IllegalStateException e2) {
              e = e2;
              throw a(e);
            }
          }
          try {
            Object[] nextArgs = qz.d();
            Method nextMethod = qz.d(140270247682917883L, seed);
            try {
              current = (Object) nextMethod.invoke(iterator, nextArgs);
              break entryFound;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalStateException e1) {
            e = e1;
          }
          throw a(e);
        }
        try {
          com.intellij.ide.h.m stored = (com.intellij.ide.h.m) qz.c(200594250110018761L, seed).get(this);
          if (seed >= 0L && stored == null) {
            Object[] errorArgs = qz.a(3);
            Method errorMethod = qz.d(200471784136435087L, seed);
            try {
              errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return stored;
        } catch (IllegalStateException e) {
          throw a(e);
        }
      }
      A entry = (A) current;
      try {
        Object[] entryArgs = qz.a(entryKey);
        Method entryMethod = qz.d(83631810889991446L, seed);
        com.intellij.ide.h.m stored;
        try {
          stored = (com.intellij.ide.h.m) entryMethod.invoke(entry, entryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (seed >= 0L && stored == null) {
          Object[] errorArgs = qz.a(2);
          Method errorMethod = qz.d(200471784136435087L, seed);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return stored;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public String h_7(long seed) {
    try {
      long sourceKey = seed ^ 0x7e18edd33863L;
      long detailsKey = seed ^ 0xb613b500c83L;
      long nameKey = seed ^ 0x369a2a4ec906L;
      int nameKeyHigh = (int) (nameKey >>> 48);
      int nameKeyMid = (int) (nameKey << 16 >>> 48);
      int nameKeyLow = (int) (nameKey << 32 >>> 32);
      Object[] sourceArgs = qz.a(sourceKey);
      Method sourceMethod = qz.d(9162284884190504882L, seed);
      Object source;
      try {
        source = sourceMethod.invoke(this, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailsArgs = qz.a(detailsKey);
      Method detailsMethod = qz.d(9005886003071612804L, seed);
      Object details;
      try {
        details = detailsMethod.invoke(source, detailsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArgs = qz.a((char) nameKeyHigh, (short) nameKeyMid, nameKeyLow);
      Method nameMethod = qz.d(9002875639725728243L, seed);
      String name;
      try {
        name = (String) nameMethod.invoke(details, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return name + b(1498785450 + 21812, -1498785450 - 8345, (int) seed);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @NotNull
  public com.intellij.ide.h.k h_8(long seed) {
    try {
      long entryKey = seed ^ 0L;
      boolean valid = A.t();
      Object map = qz.c(5136073755266353639L, seed).get(this);
      Object[] valuesArgs = qz.d();
      Method valuesMethod = qz.d(5136163103317678155L, seed);
      Object values;
      try {
        values = valuesMethod.invoke(map, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = qz.d();
      Method iteratorMethod = qz.d(4941703423013785012L, seed);
      Iterator iterator;
      boolean flag;
      try {
        iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
        flag = valid;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object current;
      entryFound: {
        noEntry: {
          IllegalStateException e;
          try {
            current = iterator;
            InvocationTargetException e1;
            if (seed > 0L) {
              if (!flag) {
                break entryFound;
              }
              Object[] hasNextArgs = qz.d();
              Method hasNextMethod = qz.d(4935147948728035367L, seed);
              Object receiver = current;
              try {
                current = hasNextMethod.invoke(receiver, hasNextArgs);
              } catch (InvocationTargetException e2) {
                e1 = e2;
                throw e1.getTargetException();
              }
            }
            boolean hasNext;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              hasNext = (Boolean) current;
            } catch (InvocationTargetException e2) {
              e1 = e2;
              throw e1.getTargetException();
            }
            if (!hasNext) {
              break noEntry;
            }
          } catch (IllegalStateException e1) {
            try {
              throw a(e1);
            } catch (IllegalStateException e2) {
              e = e2;
              throw a(e);
            }
          }
          try {
            Object[] nextArgs = qz.d();
            Method nextMethod = qz.d(4935223089576738932L, seed);
            try {
              current = (Object) nextMethod.invoke(iterator, nextArgs);
              break entryFound;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalStateException e1) {
            e = e1;
          }
          throw a(e);
        }
        try {
          com.intellij.ide.h.k stored = (com.intellij.ide.h.k) qz.c(5136339834825816875L, seed).get(this);
          if (seed >= 0L && stored == null) {
            Object[] errorArgs = qz.a(5);
            Method errorMethod = qz.d(5136074217879871488L, seed);
            try {
              errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return stored;
        } catch (IllegalStateException e) {
          throw a(e);
        }
      }
      A entry = (A) current;
      try {
        Object[] entryArgs = qz.a(entryKey);
        Method entryMethod = qz.d(4966521044081366674L, seed);
        com.intellij.ide.h.k stored;
        try {
          stored = (com.intellij.ide.h.k) entryMethod.invoke(entry, entryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (seed > 0L && stored == null) {
          Object[] errorArgs = qz.a(4);
          Method errorMethod = qz.d(5136074217879871488L, seed);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return stored;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @NotNull
  public Deferred h_9(long seed) {
    try {
      long scopeKey = seed ^ 0x6dded17de7ffL;
      try {
        Object[] args = qz.a(GlobalScope.INSTANCE, scopeKey, (Supplier<List>) () -> {
          try {
            long innerSeed = 51768266941188L;
            long deferredKey = innerSeed ^ 0x7680bb14efc9L;
            long awaitKey = innerSeed ^ 0x65d5727bf384L;
            SmartList results = new SmartList();
            boolean flag = A.D();
            Object map = qz.c(7013451024359469045L, innerSeed).get(this);
            Object[] valuesArgs = qz.d();
            Method valuesMethod = qz.d(7013624639744638553L, innerSeed);
            Object values;
            try {
              values = valuesMethod.invoke(map, valuesArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] iteratorArgs = qz.d();
            Method iteratorMethod = qz.d(7099434734438165414L, innerSeed);
            Iterator iterator;
            boolean skip;
            try {
              iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
              skip = flag;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            SmartList result;
            while (true) {
              Object[] hasNextArgs = qz.d();
              Method hasNextMethod = qz.d(7092920627593383477L, innerSeed);
              boolean hasNext;
              try {
                hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              if (!hasNext) {
                break;
              }
              Object[] nextArgs = qz.d();
              Method nextMethod = qz.d(7092984776555439718L, innerSeed);
              Object next;
              try {
                next = nextMethod.invoke(iterator, nextArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              A entry = (A) next;
              Object[] deferredArgs = qz.a(deferredKey);
              Method deferredMethod = qz.d(7112702321398285604L, innerSeed);
              Deferred pending;
              try {
                pending = (Deferred) deferredMethod.invoke(entry, deferredArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              try {
                Object[] awaitArgs = qz.a(awaitKey, pending);
                Method awaitMethod = qz.d(7112733755931027238L, innerSeed);
                try {
                  awaitMethod.invoke(null, awaitArgs);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
                result = results;
                if (skip) {
                  return result;
                }
                Object[] addArgs = qz.a(pending.getCompleted());
                Method addMethod = qz.d(7109724152102315982L, innerSeed);
                SmartList target = result;
                try {
                  addMethod.invoke(target, addArgs);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
                if (!skip) {
                  continue;
                }
              } catch (IllegalStateException e1) {
                throw a(e1);
              }
              break;
            }
            result = results;
            return result;
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        });
        Method method = qz.d(-8170056714161120290L, seed);
        Deferred deferred;
        try {
          deferred = (Deferred) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (seed >= 0L && deferred == null) {
          Object[] errorArgs = qz.a(6);
          Method errorMethod = qz.d(-8170583499418277413L, seed);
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

  public static void h(Future future, @NotNull long seed, @NotNull com.intellij.ide.h.h.h7 listener) {
    try {
      try {
        if (seed <= 0L) {
          return;
        }
        if (listener == null) {
          Object[] args = qz.a(7);
          Method method = qz.d(-5108460889226387876L, seed);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      SwingUtilities.invokeLater(new zi(future, listener));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  static Iterator h(@NotNull long seed, @NotNull Collection collection) {
    try {
      boolean valid = A.t();
      Object source;
      pluginsLoaded: {
        checked: {
          IllegalStateException e;
          try {
            source = collection;
            if (!valid) {
              break pluginsLoaded;
            }
            if (source != null) {
              break checked;
            }
          } catch (IllegalStateException e1) {
            try {
              throw a(e1);
            } catch (IllegalStateException e2) {
              e = e2;
              throw a(e);
            }
          }
          try {
            Object[] args = qz.a(8);
            Method method = qz.d(-4105285419472838592L, seed);
            try {
              method.invoke(null, args);
              break checked;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalStateException e1) {
            e = e1;
          }
          throw a(e);
        }
        CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
        Object[] args = qz.d();
        Method method = qz.d(-4257544353789709294L, seed);
        try {
          source = (Object) method.invoke(enabledPluginRawList, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List enabled = (List) source;
      Object[] viewArgs = qz.d();
      Method viewMethod = qz.d(-4099794413129599115L, seed);
      Object view;
      try {
        view = viewMethod.invoke(collection, viewArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = qz.a((Function<com.intellij.ide.h.F.W, PluginId>) item -> {
        try {
          long innerSeed = 107840200913828L;
          long idKey = innerSeed ^ 0x1a0127eda9b2L;
          Object[] idArgs = qz.a((char) (int) (idKey >>> 48), (short) (int) (idKey << 16 >>> 48),
              (int) (idKey << 32 >>> 32));
          Method idMethod = qz.d(3605923291802295303L, innerSeed);
          try {
            return (PluginId) idMethod.invoke(item, idArgs);
          } catch (InvocationTargetException e3) {
            throw e3.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Method mapMethod = qz.d(-4259731900784825624L, seed);
      Object mapped;
      try {
        mapped = mapMethod.invoke(view, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] collectorArgs = qz.d();
      Method collectorMethod = qz.d(-4106106239350842926L, seed);
      Object collector;
      try {
        collector = collectorMethod.invoke(null, collectorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] collectArgs = qz.a(collector);
      Method collectMethod = qz.d(-4259614114248539111L, seed);
      Object collected;
      try {
        collected = collectMethod.invoke(mapped, collectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Set ids = (Set) collected;
      ArrayList combined = new ArrayList<>(collection);
      Object[] iteratorArgs = qz.d();
      Method iteratorMethod = qz.d(-4314016958901685510L, seed);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(enabled, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = qz.d();
        Method hasNextMethod = qz.d(-4306230649971267481L, seed);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Iterator result = null;
        int phase;
        if (hasNext) {
          result = iterator;
          phase = 0;
        } else {
          phase = 1;
        }
        while (true) {
          if (phase != 0) {
            Object[] listArgs = qz.d();
            Method listMethod = qz.d(-4314016958901685510L, seed);
            try {
              result = (Iterator) listMethod.invoke(combined, listArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (seed <= 0L) {
              phase = 0;
              continue;
            }
          } else if (seed >= 0L && valid) {
            Object[] nextArgs = qz.d();
            Method nextMethod = qz.d(-4306154122908172236L, seed);
            Iterator receiver = result;
            Object next;
            try {
              next = nextMethod.invoke(receiver, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
            Object[] containsArgs = qz.a(descriptor.getPluginId());
            Method containsMethod = qz.d(-4314424868419678054L, seed);
            boolean known;
            try {
              known = (Boolean) containsMethod.invoke(ids, containsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!known) {
              String productCode = descriptor.getProductCode();
              try {
                if (productCode != null) {
                  Object[] convertArgs = qz.a(descriptor);
                  Method convertMethod = qz.d(-4260228696389605939L, seed);
                  Object converted;
                  try {
                    converted = convertMethod.invoke(null, convertArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] addArgs = qz.a(converted);
                  Method addMethod = qz.d(-4253368632496864868L, seed);
                  try {
                    addMethod.invoke(combined, addArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              } catch (IllegalStateException e) {
                throw a(e);
              }
            }
            if (!valid) {
              phase = 1;
              continue;
            }
            break;
          }
          try {
            if (seed >= 0L && result == null) {
              Object[] errorArgs = qz.a(9);
              Method errorMethod = qz.d(-4105285419472838592L, seed);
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

  // Throws the exception describing the failed check selected by the code.
  private static void z(int code) {
    long seed = 106268821030290L;
    boolean valid = A.t();
    String template;
    templateChosen: {
      try {
        switch (code) {
          case 1:
          case 7:
          case 8:
            break;
          default:
            template = b(1554752340 - 8217, -1554752340 - -429, (int) seed);
            break templateChosen;
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      template = b(1554752340 - 8218, -1554752340 - 21644, (int) seed);
    }
    int size;
    sizeChosen: {
      IllegalStateException e;
      try {
        size = code;
        if (!valid) {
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
      } catch (IllegalStateException e1) {
        try {
          throw a(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw a(e);
        }
      }
      try {
        size = 2;
        break sizeChosen;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw a(e);
    }
    Object[] args;
    firstArgSet: {
      IllegalStateException e;
      firstArgCase8: {
        IllegalStateException e1;
        firstArgFailed: {
          firstArgCase1: {
            IllegalStateException e2;
            firstArgSwitchFailed: {
              try {
                args = new Object[size];
                if (!valid) {
                  break firstArgSet;
                }
                switch (code) {
                  case 1:
                  case 7:
                    break firstArgCase1;
                  case 8:
                    break firstArgCase8;
                  default:
                    break;
                }
              } catch (IllegalStateException e3) {
                try {
                  throw a(e3);
                } catch (IllegalStateException e4) {
                  e2 = e4;
                  break firstArgSwitchFailed;
                }
              }
              try {
                try {
                  args[0] = b(1554752340 - 8215, 1554752340 - 7900, (int) seed);
                  if (!valid) {
                    break firstArgCase1;
                  }
                  break firstArgSet;
                } catch (IllegalStateException e3) {
                  e2 = e3;
                }
              } catch (IllegalStateException e3) {
                e1 = e3;
                break firstArgFailed;
              }
            }
            try {
              throw a(e2);
            } catch (IllegalStateException e3) {
              e1 = e3;
              break firstArgFailed;
            }
          }
          try {
            try {
              args[0] = b(1554752340 - 8216, 1554752340 + 5846, (int) seed);
              if (!valid) {
                break firstArgCase8;
              }
              break firstArgSet;
            } catch (IllegalStateException e2) {
              e1 = e2;
            }
          } catch (IllegalStateException e2) {
            e = e2;
            throw a(e);
          }
        }
        try {
          throw a(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw a(e);
        }
      }
      try {
        args[0] = b(1554752340 - 8213, -1554752340 - 7934, (int) seed);
        break firstArgSet;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw a(e);
    }
    secondArgSet: {
      IllegalStateException e;
      secondArgCase9: {
        IllegalStateException e1;
        secondArgFailed: {
          secondArgCase6: {
            IllegalStateException e2;
            secondArgFailedBefore6: {
              secondArgCase4: {
                IllegalStateException e3;
                secondArgFailedBefore4: {
                  secondArgCase2: {
                    IllegalStateException e4;
                    secondArgSwitchFailed: {
                      try {
                        switch (code) {
                          case 1:
                          case 7:
                          case 8:
                            break;
                          case 2:
                          case 3:
                            break secondArgCase2;
                          case 4:
                          case 5:
                            break secondArgCase4;
                          case 6:
                            break secondArgCase6;
                          case 9:
                            break secondArgCase9;
                          default:
                            args[1] = b(1554752340 - 8214, -1554752340 - -2602, (int) seed);
                            if (!valid) {
                              break;
                            }
                            break secondArgSet;
                        }
                      } catch (IllegalStateException e5) {
                        try {
                          throw a(e5);
                        } catch (IllegalStateException e6) {
                          e4 = e6;
                          break secondArgSwitchFailed;
                        }
                      }
                      try {
                        try {
                          args[1] = b(1554752340 - 8227, 1554752340 + 16308, (int) seed);
                          if (!valid) {
                            break secondArgCase2;
                          }
                          break secondArgSet;
                        } catch (IllegalStateException e5) {
                          e4 = e5;
                        }
                      } catch (IllegalStateException e5) {
                        e3 = e5;
                        break secondArgFailedBefore4;
                      }
                    }
                    try {
                      throw a(e4);
                    } catch (IllegalStateException e5) {
                      e3 = e5;
                      break secondArgFailedBefore4;
                    }
                  }
                  try {
                    try {
                      args[1] = b(1554752340 - 8228, -1554752340 - -2066, (int) seed);
                      if (!valid) {
                        break secondArgCase4;
                      }
                      break secondArgSet;
                    } catch (IllegalStateException e4) {
                      e3 = e4;
                    }
                  } catch (IllegalStateException e4) {
                    e2 = e4;
                    break secondArgFailedBefore6;
                  }
                }
                try {
                  throw a(e3);
                } catch (IllegalStateException e4) {
                  e2 = e4;
                  break secondArgFailedBefore6;
                }
              }
              try {
                try {
                  args[1] = b(1554752340 - 8225, -1554752340 - 11393, (int) seed);
                  if (!valid) {
                    break secondArgCase6;
                  }
                  break secondArgSet;
                } catch (IllegalStateException e3) {
                  e2 = e3;
                }
              } catch (IllegalStateException e3) {
                e1 = e3;
                break secondArgFailed;
              }
            }
            try {
              throw a(e2);
            } catch (IllegalStateException e3) {
              e1 = e3;
              break secondArgFailed;
            }
          }
          try {
            try {
              args[1] = b(1554752340 - 8226, 1554752340 - 8458, (int) seed);
              if (!valid) {
                break secondArgCase9;
              }
              break secondArgSet;
            } catch (IllegalStateException e2) {
              e1 = e2;
            }
          } catch (IllegalStateException e2) {
            e = e2;
            throw a(e);
          }
        }
        try {
          throw a(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw a(e);
        }
      }
      try {
        args[1] = b(1554752340 - 8223, -1554752340 - 21636, (int) seed);
        break secondArgSet;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw a(e);
    }
    thirdArgSet: {
      IllegalStateException e;
      thirdArgCase8: {
        IllegalStateException e1;
        thirdArgFailed: {
          thirdArgCase7: {
            IllegalStateException e2;
            thirdArgSwitchFailed: {
              try {
                switch (code) {
                  case 1:
                    break;
                  case 7:
                    break thirdArgCase7;
                  case 8:
                    break thirdArgCase8;
                  default:
                    if (!valid) {
                      break;
                    }
                    break thirdArgSet;
                }
              } catch (IllegalStateException e3) {
                try {
                  throw a(e3);
                } catch (IllegalStateException e4) {
                  e2 = e4;
                  break thirdArgSwitchFailed;
                }
              }
              try {
                try {
                  args[2] = b(1554752340 - 8224, -1554752340 - -689, (int) seed);
                  if (!valid) {
                    break thirdArgCase7;
                  }
                  break thirdArgSet;
                } catch (IllegalStateException e3) {
                  e2 = e3;
                }
              } catch (IllegalStateException e3) {
                e1 = e3;
                break thirdArgFailed;
              }
            }
            try {
              throw a(e2);
            } catch (IllegalStateException e3) {
              e1 = e3;
              break thirdArgFailed;
            }
          }
          try {
            try {
              args[2] = b(1554752340 - 8221, 1554752340 + 418, (int) seed);
              if (!valid) {
                break thirdArgCase8;
              }
              break thirdArgSet;
            } catch (IllegalStateException e2) {
              e1 = e2;
            }
          } catch (IllegalStateException e2) {
            e = e2;
            throw a(e);
          }
        }
        try {
          throw a(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw a(e);
        }
      }
      try {
        args[2] = b(1554752340 - 8222, -1554752340 - -5609, (int) seed);
        break thirdArgSet;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw a(e);
    }
    RuntimeException error;
    errorChosen: {
      String message;
      try {
        message = String.format(template, args);
        switch (code) {
          case 1:
          case 7:
          case 8:
            break;
          default:
            error = new IllegalStateException(message);
            break errorChosen;
        }
      } catch (IllegalStateException e1) {
        throw a(e1);
      }
      error = new IllegalArgumentException(message);
    }
    throw error;
  }

  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  // Decodes a string table entry once and caches it.
  private static String b(int id, int mix, int seed) {
    int slot = (id ^ seed ^ 0xffff86ab) & 0xffff;
    if (e[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0:
          offset = 218;
          break;
        case 1:
          offset = 154;
          break;
        case 2:
          offset = 126;
          break;
        case 3:
          offset = 219;
          break;
        case 4:
          offset = 115;
          break;
        case 5:
          offset = 195;
          break;
        case 6:
          offset = 122;
          break;
        case 7:
          offset = 204;
          break;
        case 8:
          offset = 207;
          break;
        case 9:
          offset = 232;
          break;
        case 10:
          offset = 66;
          break;
        case 11:
          offset = 189;
          break;
        case 12:
          offset = 145;
          break;
        case 13:
          offset = 172;
          break;
        case 14:
          offset = 35;
          break;
        case 15:
          offset = 81;
          break;
        case 16:
          offset = 44;
          break;
        case 17:
          offset = 171;
          break;
        case 18:
          offset = 55;
          break;
        case 19:
          offset = 111;
          break;
        case 20:
          offset = 56;
          break;
        case 21:
          offset = 246;
          break;
        case 22:
          offset = 117;
          break;
        case 23:
          offset = 139;
          break;
        case 24:
          offset = 16;
          break;
        case 25:
          offset = 161;
          break;
        case 26:
          offset = 186;
          break;
        case 27:
          offset = 31;
          break;
        case 28:
          offset = 72;
          break;
        case 29:
          offset = 213;
          break;
        case 30:
          offset = 233;
          break;
        case 31:
          offset = 235;
          break;
        case 32:
          offset = 83;
          break;
        case 33:
          offset = 192;
          break;
        case 34:
          offset = 18;
          break;
        case 35:
          offset = 59;
          break;
        case 36:
          offset = 223;
          break;
        case 37:
          offset = 188;
          break;
        case 38:
          offset = 47;
          break;
        case 39:
          offset = 174;
          break;
        case 40:
          offset = 109;
          break;
        case 41:
          offset = 40;
          break;
        case 42:
          offset = 27;
          break;
        case 43:
          offset = 20;
          break;
        case 44:
          offset = 225;
          break;
        case 45:
          offset = 37;
          break;
        case 46:
          offset = 214;
          break;
        case 47:
          offset = 253;
          break;
        case 48:
          offset = 69;
          break;
        case 49:
          offset = 88;
          break;
        case 50:
          offset = 167;
          break;
        case 51:
          offset = 194;
          break;
        case 52:
          offset = 221;
          break;
        case 53:
          offset = 64;
          break;
        case 54:
          offset = 123;
          break;
        case 55:
          offset = 149;
          break;
        case 56:
          offset = 234;
          break;
        case 57:
          offset = 175;
          break;
        case 58:
          offset = 222;
          break;
        case 59:
          offset = 102;
          break;
        case 60:
          offset = 87;
          break;
        case 61:
          offset = 241;
          break;
        case 62:
          offset = 244;
          break;
        case 63:
          offset = 82;
          break;
        case 64:
          offset = 237;
          break;
        case 65:
          offset = 254;
          break;
        case 66:
          offset = 11;
          break;
        case 67:
          offset = 65;
          break;
        case 68:
          offset = 110;
          break;
        case 69:
          offset = 9;
          break;
        case 70:
          offset = 89;
          break;
        case 71:
          offset = 250;
          break;
        case 72:
          offset = 125;
          break;
        case 73:
          offset = 147;
          break;
        case 74:
          offset = 6;
          break;
        case 75:
          offset = 114;
          break;
        case 76:
          offset = 162;
          break;
        case 77:
          offset = 242;
          break;
        case 78:
          offset = 156;
          break;
        case 79:
          offset = 132;
          break;
        case 80:
          offset = 128;
          break;
        case 81:
          offset = 129;
          break;
        case 82:
          offset = 187;
          break;
        case 83:
          offset = 203;
          break;
        case 84:
          offset = 212;
          break;
        case 85:
          offset = 131;
          break;
        case 86:
          offset = 196;
          break;
        case 87:
          offset = 227;
          break;
        case 88:
          offset = 33;
          break;
        case 89:
          offset = 142;
          break;
        case 90:
          offset = 245;
          break;
        case 91:
          offset = 22;
          break;
        case 92:
          offset = 99;
          break;
        case 93:
          offset = 25;
          break;
        case 94:
          offset = 94;
          break;
        case 95:
          offset = 165;
          break;
        case 96:
          offset = 78;
          break;
        case 97:
          offset = 185;
          break;
        case 98:
          offset = 48;
          break;
        case 99:
          offset = 240;
          break;
        case 100:
          offset = 179;
          break;
        case 101:
          offset = 137;
          break;
        case 102:
          offset = 146;
          break;
        case 103:
          offset = 157;
          break;
        case 104:
          offset = 12;
          break;
        case 105:
          offset = 43;
          break;
        case 106:
          offset = 14;
          break;
        case 107:
          offset = 224;
          break;
        case 108:
          offset = 103;
          break;
        case 109:
          offset = 169;
          break;
        case 110:
          offset = 173;
          break;
        case 111:
          offset = 200;
          break;
        case 112:
          offset = 159;
          break;
        case 113:
          offset = 177;
          break;
        case 114:
          offset = 67;
          break;
        case 115:
          offset = 101;
          break;
        case 116:
          offset = 71;
          break;
        case 117:
          offset = 150;
          break;
        case 118:
          offset = 216;
          break;
        case 119:
          offset = 249;
          break;
        case 120:
          offset = 75;
          break;
        case 121:
          offset = 178;
          break;
        case 122:
          offset = 39;
          break;
        case 123:
          offset = 41;
          break;
        case 124:
          offset = 176;
          break;
        case 125:
          offset = 112;
          break;
        case 126:
          offset = 191;
          break;
        case 127:
          offset = 236;
          break;
        case 128:
          offset = 74;
          break;
        case 129:
          offset = 2;
          break;
        case 130:
          offset = 38;
          break;
        case 131:
          offset = 70;
          break;
        case 132:
          offset = 3;
          break;
        case 133:
          offset = 68;
          break;
        case 134:
          offset = 160;
          break;
        case 135:
          offset = 104;
          break;
        case 136:
          offset = 8;
          break;
        case 137:
          offset = 30;
          break;
        case 138:
          offset = 130;
          break;
        case 139:
          offset = 36;
          break;
        case 140:
          offset = 229;
          break;
        case 141:
          offset = 127;
          break;
        case 142:
          offset = 97;
          break;
        case 143:
          offset = 148;
          break;
        case 144:
          offset = 93;
          break;
        case 145:
          offset = 247;
          break;
        case 146:
          offset = 54;
          break;
        case 147:
          offset = 46;
          break;
        case 148:
          offset = 231;
          break;
        case 149:
          offset = 26;
          break;
        case 150:
          offset = 10;
          break;
        case 151:
          offset = 163;
          break;
        case 152:
          offset = 7;
          break;
        case 153:
          offset = 84;
          break;
        case 154:
          offset = 197;
          break;
        case 155:
          offset = 107;
          break;
        case 156:
          offset = 155;
          break;
        case 157:
          offset = 5;
          break;
        case 158:
          offset = 243;
          break;
        case 159:
          offset = 62;
          break;
        case 160:
          offset = 199;
          break;
        case 161:
          offset = 58;
          break;
        case 162:
          offset = 1;
          break;
        case 163:
          offset = 215;
          break;
        case 164:
          offset = 28;
          break;
        case 165:
          offset = 51;
          break;
        case 166:
          offset = 17;
          break;
        case 167:
          offset = 91;
          break;
        case 168:
          offset = 23;
          break;
        case 169:
          offset = 24;
          break;
        case 170:
          offset = 121;
          break;
        case 171:
          offset = 118;
          break;
        case 172:
          offset = 79;
          break;
        case 173:
          offset = 230;
          break;
        case 174:
          offset = 13;
          break;
        case 175:
          offset = 205;
          break;
        case 176:
          offset = 60;
          break;
        case 177:
          offset = 77;
          break;
        case 178:
          offset = 170;
          break;
        case 179:
          offset = 4;
          break;
        case 180:
          offset = 168;
          break;
        case 181:
          offset = 136;
          break;
        case 182:
          offset = 198;
          break;
        case 183:
          offset = 193;
          break;
        case 184:
          offset = 164;
          break;
        case 185:
          offset = 138;
          break;
        case 186:
          offset = 202;
          break;
        case 187:
          offset = 140;
          break;
        case 188:
          offset = 226;
          break;
        case 189:
          offset = 116;
          break;
        case 190:
          offset = 184;
          break;
        case 191:
          offset = 135;
          break;
        case 192:
          offset = 134;
          break;
        case 193:
          offset = 53;
          break;
        case 194:
          offset = 220;
          break;
        case 195:
          offset = 80;
          break;
        case 196:
          offset = 19;
          break;
        case 197:
          offset = 96;
          break;
        case 198:
          offset = 120;
          break;
        case 199:
          offset = 90;
          break;
        case 200:
          offset = 208;
          break;
        case 201:
          offset = 61;
          break;
        case 202:
          offset = 248;
          break;
        case 203:
          offset = 206;
          break;
        case 204:
          offset = 119;
          break;
        case 205:
          offset = 92;
          break;
        case 206:
          offset = 190;
          break;
        case 207:
          offset = 49;
          break;
        case 208:
          offset = 57;
          break;
        case 209:
          offset = 106;
          break;
        case 210:
          offset = 211;
          break;
        case 211:
          offset = 73;
          break;
        case 212:
          offset = 238;
          break;
        case 213:
          offset = 42;
          break;
        case 214:
          offset = 153;
          break;
        case 215:
          offset = 98;
          break;
        case 216:
          offset = 86;
          break;
        case 217:
          offset = 0;
          break;
        case 218:
          offset = 166;
          break;
        case 219:
          offset = 228;
          break;
        case 220:
          offset = 158;
          break;
        case 221:
          offset = 152;
          break;
        case 222:
          offset = 50;
          break;
        case 223:
          offset = 108;
          break;
        case 224:
          offset = 95;
          break;
        case 225:
          offset = 124;
          break;
        case 226:
          offset = 63;
          break;
        case 227:
          offset = 181;
          break;
        case 228:
          offset = 209;
          break;
        case 229:
          offset = 180;
          break;
        case 230:
          offset = 100;
          break;
        case 231:
          offset = 144;
          break;
        case 232:
          offset = 15;
          break;
        case 233:
          offset = 32;
          break;
        case 234:
          offset = 182;
          break;
        case 235:
          offset = 151;
          break;
        case 236:
          offset = 105;
          break;
        case 237:
          offset = 217;
          break;
        case 238:
          offset = 210;
          break;
        case 239:
          offset = 201;
          break;
        case 240:
          offset = 113;
          break;
        case 241:
          offset = 251;
          break;
        case 242:
          offset = 255;
          break;
        case 243:
          offset = 239;
          break;
        case 244:
          offset = 252;
          break;
        case 245:
          offset = 45;
          break;
        case 246:
          offset = 34;
          break;
        case 247:
          offset = 29;
          break;
        case 248:
          offset = 52;
          break;
        case 249:
          offset = 76;
          break;
        case 250:
          offset = 21;
          break;
        case 251:
          offset = 141;
          break;
        case 252:
          offset = 133;
          break;
        case 253:
          offset = 183;
          break;
        case 254:
          offset = 85;
          break;
        default:
          offset = 143;
          break;
      }
      int base = offset;
      int mixed;
      int evenKey = ((mixed = mix ^ seed) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int index = pos;
        char current = chars[index];
        if (parity == 0) {
          chars[index] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[index] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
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
