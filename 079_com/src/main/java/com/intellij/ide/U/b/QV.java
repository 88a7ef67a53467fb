package com.intellij.ide.U.b;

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

public class QV extends com.intellij.ide.U.d
{
  public static final Key<String> n;
  private com.intellij.ide.U.j B;
  private com.intellij.ide.U.R T;
  private com.intellij.ide.U.Q.UP o;
  private final ConcurrentMap<String, Qa> b;
  private static final String[] c;
  private static final String[] d;

  // Decodes the encoded string table used by b().
  static {
    long seed = 52669302959892L;
    String[] table = new String[16];
    int count = 0;
    String blob = "";
    int blobLength = ""
            .length();
    char chunkLength = '\u0005';
    int offset = -1;
    outer:
    while (true) {
      int xorKey = 36;
      offset++;
      String chunk = blob.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int pos = 0;
        do {
          int mask = switch (pos % 7) {
            case 0 -> 9;
            case 1 -> 114;
            case 2, 3 -> 73;
            case 4 -> 10;
            case 5 -> 8;
            default -> 27;
          };
          chars[pos] = (char) (chars[pos] ^ (xorKey ^ mask));
          pos++;
        } while (pos < chars.length);
        String value = new String(chars).intern();
        if (stage == 0) {
          table[count++] = value;
          if ((offset += chunkLength) < blobLength) {
            chunkLength = blob.charAt(offset);
          } else {
            c = table;
            d = new String[16];
            n = Key.create(b(119011560 - 26655, -119011560 - -29388, (int) seed));
            break outer;
          }
        } else {
          table[count++] = value;
          if ((offset += chunkLength) < blobLength) {
            chunkLength = blob.charAt(offset);
            continue outer;
          }
          blob = "";
          blobLength = ""
                  .length();
          chunkLength = '\u001c';
          offset = -1;
        }
        xorKey = 94;
        offset++;
        chunk = blob.substring(offset, offset + chunkLength);
        stage = 0;
      }
    }
  }

  public QV() {
    long seed = 117525694133105L;
    long contextKey = seed ^ 0xfed532c4c63L;
    long trackerKey = seed ^ 0x29fb1974c0e5L;
    long settingsKey = seed ^ 0x2eafd5c52fd7L;
    long nameKey = seed ^ 0x44091606c03cL;
    long infoBase = seed ^ 0x6d253695d09L;
    long infoKey = infoBase >>> 16;
    int infoSalt = (int) (infoBase << 48 >>> 48);
    long providerBase = seed ^ 0x5e670686966bL;
    long providerKey = providerBase >>> 16;
    int providerSalt = (int) (providerBase << 48 >>> 48);
    try {
      b = new ConcurrentHashMap<>();
      int flow = Qa.o();
      QS bootstrap = new QS();
      aq.c(3666011990400255282L, seed).set(null, bootstrap);
      Object[] contextArgs = aq.a(ApplicationNamesInfo.getInstance().getLowercaseProductName(), contextKey);
      Method contextMethod = aq.d(3552522094246399232L, seed);
      com.intellij.ide.U.C context;
      try {
        context = (com.intellij.ide.U.C) contextMethod.invoke(null, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flow == 0) {
        return;
      }
      if (context == null) {
        context = (com.intellij.ide.U.C) aq.c(3552736099515070151L, seed).get(null);
      }
      T = new QU(trackerKey, context);
      B = new com.intellij.ide.U.j(settingsKey, context);
      Object[] nameArgs = aq.a(nameKey);
      Method nameMethod = aq.d(3611844451837956967L, seed);
      String name;
      try {
        name = (String) nameMethod.invoke(context, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.o = new com.intellij.ide.U.Q.UP(providerKey, (short) providerSalt,
              new com.intellij.ide.U.T.Q(infoKey, name, (short) infoSalt));
      aq.c(3610648923091376613L, seed).setBoolean(this, true);
    } catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  public static synchronized QV U_9(long key) {
    try {
      long checkKey = key ^ 0x2e976cf74a6bL;
      long currentKey = key ^ 0x4d57ecb26262L;
      long registerBase = key ^ 0x3db73a3ca4d7L;
      long registerKey = registerBase >>> 16;
      int registerSalt = (int) (registerBase << 48 >>> 48);
      int flow = Qa.o();
      com.intellij.ide.U.d container;
      Object[] checkArgs = aq.a(checkKey);
      Method checkMethod = aq.d(-6347997453460006383L, key);
      boolean registered;
      try {
        registered = (Boolean) checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (registered) {
        Object[] currentArgs = aq.a(currentKey);
        Method currentMethod = aq.d(-6611704153980850031L, key);
        try {
          container = (com.intellij.ide.U.d) currentMethod.invoke(null, currentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] registerArgs = aq.a(registerKey, new QV(), (short) registerSalt);
        Method registerMethod = aq.d(-6348229764403109978L, key);
        try {
          container = (com.intellij.ide.U.d) registerMethod.invoke(null, registerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flow != 0 && !(container instanceof QV)) {
        return null;
      }
      return (QV) container;
    } catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  public Qa U(String name, long key, Function function) {
    try {
      Object entries = aq.c(-2555258213898678922L, key).get(this);
      Object[] args = aq.a(name, function);
      Method method = aq.d(-2553829110724329211L, key);
      Object entry;
      try {
        entry = method.invoke(entries, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Qa) entry;
    } catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  public Qa U(long key, String name) {
    try {
      Object entries = aq.c(-8743218329557739690L, key).get(this);
      Object[] args = aq.a(name);
      Method method = aq.d(-8742280308734307536L, key);
      Object entry;
      try {
        entry = method.invoke(entries, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Qa) entry;
    } catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  public Qa Q(long key, String name) {
    try {
      long entryKey = key ^ 0x177878628e2L;
      int flow = Qa.o();
      Object entries = aq.c(-8503090965062035455L, key).get(this);
      Object[] args = aq.a(name);
      Method method = aq.d(-8504349457552297465L, key);
      Object result;
      try {
        result = method.invoke(entries, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Qa entry = (Qa) result;
      if (flow == 0) {
        return entry;
      }
      if (entry == null) {
        return entry;
      }
      Object[] entryArgs = aq.a(entryKey);
      Method entryMethod = aq.d(-8504337066227831953L, key);
      try {
        entryMethod.invoke(entry, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return entry;
    } catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  @Override
  @NotNull
  public Iterable U_5(long key, short salt) {
    try {
      long fullKey = key << 16 | (long) salt << 48 >>> 48;
      Object[] args = aq.d();
      Method method = aq.d(7482824412295805742L, fullKey);
      List list;
      try {
        list = (List) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return list;
    } catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  @Override
  public boolean T(long key) {
    try {
      int flow = Qa.T();
      Object target = aq.c(-4072680142916839803L, key).get(this);
      Object[] args = aq.d();
      Method method = aq.d(-4071548615959804387L, key);
      boolean result;
      try {
        result = (Boolean) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flow == 0) {
        result = !result;
      }
      return result;
    } catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  @Override
  public void U(@Nullable long key, @Nullable String first, @Nullable String second, com.intellij.ide.U.H handler) {}

  @Override
  public void U(@NotNull com.intellij.ide.U.A listener, long key) {}

  @Override
  public com.intellij.ide.U.h U_3(long key) {
    try {
      Object[] args = aq.a(aq.c(5479001070055776031L, key).get(this));
      Method method = aq.d(5478977279201515831L, key);
      try {
        return (com.intellij.ide.U.h) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  private com.intellij.ide.U.h U(com.intellij.ide.U.Q.UP provider) {
    return new R(this, provider);
  }

  @Override
  @NotNull
  public com.intellij.ide.U.j U_6(long key, short salt) {
    try {
      long fullKey = key << 16 | (long) salt << 48 >>> 48;
      long entryBase = fullKey ^ 0L;
      long entryKey = entryBase >>> 16;
      int entrySalt = (int) (entryBase << 48 >>> 48);
      int flow = Qa.o();
      Object entries = aq.c(-132125049013030955L, fullKey).get(this);
      Object[] valuesArgs = aq.d();
      Method valuesMethod = aq.d(-132005878838400676L, fullKey);
      Object values;
      try {
        values = valuesMethod.invoke(entries, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = aq.d();
      Method iteratorMethod = aq.d(-181414866291841621L, fullKey);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object first;
      lookup:
      {
        Object state = iterator;
        if (key >= 0L) {
          if (flow == 0) {
            first = state;
            break lookup;
          }
          Object[] hasNextArgs = aq.d();
          Method hasNextMethod = aq.d(-197106217503318113L, fullKey);
          try {
            state = hasNextMethod.invoke(state, hasNextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        boolean hasNext = (Boolean) state;
        if (!hasNext) {
          // No registered entry: fall back to this container's own settings.
          return (com.intellij.ide.U.j) aq.c(-131756438360657938L, fullKey).get(this);
        }
        Object[] nextArgs = aq.d();
        Method nextMethod = aq.d(-196945949391468066L, fullKey);
        try {
          first = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Qa entry = (Qa) first;
      Object[] settingsArgs = aq.a(entryKey, (short) entrySalt);
      Method settingsMethod = aq.d(-177740693509867605L, fullKey);
      try {
        return (com.intellij.ide.U.j) settingsMethod.invoke(entry, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  @Override
  public String U_7(long key) {
    try {
      long entryBase = key ^ 0x4b5d6b5b1920L;
      long entryKey = entryBase >>> 16;
      int entrySalt = (int) (entryBase << 48 >>> 48);
      long infoKey = key ^ 0x47d285ebcc72L;
      long nameKey = key ^ 0xa8655904367L;
      Object[] entryArgs = aq.a(entryKey, (short) entrySalt);
      Method entryMethod = aq.d(-5613827466903369256L, key);
      Object entry;
      try {
        entry = entryMethod.invoke(this, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] infoArgs = aq.a(infoKey);
      Method infoMethod = aq.d(-5666373259948633578L, key);
      Object info;
      try {
        info = infoMethod.invoke(entry, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArgs = aq.a(nameKey);
      Method nameMethod = aq.d(-5673242593994813380L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(info, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return name + b(-690607830 - -(char) -22836, -690607830 - -(char) -18932, (int) key);
    } catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  @Override
  @NotNull
  public com.intellij.ide.U.R U_8(long key, short salt) {
    try {
      long fullKey = key << 16 | (long) salt << 48 >>> 48;
      long entryBase = fullKey ^ 0L;
      long entryKey = entryBase >>> 16;
      int entrySalt = (int) (entryBase << 48 >>> 48);
      int flow = Qa.o();
      Object entries = aq.c(-6111199789036143921L, fullKey).get(this);
      Object[] valuesArgs = aq.d();
      Method valuesMethod = aq.d(-6111044369333502906L, fullKey);
      Object values;
      try {
        values = valuesMethod.invoke(entries, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = aq.d();
      Method iteratorMethod = aq.d(-6313680541323857743L, fullKey);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object first;
      lookup:
      {
        Object state = iterator;
        if (salt < 0) {
          if (flow == 0) {
            first = state;
            break lookup;
          }
          Object[] hasNextArgs = aq.d();
          Method hasNextMethod = aq.d(-6315862878211880315L, fullKey);
          try {
            state = hasNextMethod.invoke(state, hasNextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        boolean hasNext = (Boolean) state;
        if (!hasNext) {
          // No registered entry: fall back to this container's own tracker.
          return (com.intellij.ide.U.R) aq.c(-6110935262256174187L, fullKey).get(this);
        }
        Object[] nextArgs = aq.d();
        Method nextMethod = aq.d(-6314470610135507772L, fullKey);
        try {
          first = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Qa entry = (Qa) first;
      Object[] trackerArgs = aq.a(entryKey, (short) entrySalt);
      Method trackerMethod = aq.d(-6273836221914673083L, fullKey);
      try {
        return (com.intellij.ide.U.R) trackerMethod.invoke(entry, trackerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  @Override
  @NotNull
  public Deferred U_4(long key) {
    try {
      long asyncKey = key ^ 0x1ffa911ee2daL;
      Object[] args = aq.a(GlobalScope.INSTANCE, (Supplier<List>) () -> {
        try {
          long seed = 43325149048447L;
          long loadKey = seed ^ 0x5b188bb18d89L;
          long awaitKey = seed ^ 0xa0882ef5773L;
          SmartList list = new SmartList();
          int flow = Qa.T();
          Object entries = aq.c(7801888758283713978L, seed).get(this);
          Object[] valuesArgs = aq.d();
          Method valuesMethod = aq.d(7801498790152272691L, seed);
          Object values;
          try {
            values = valuesMethod.invoke(entries, valuesArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = aq.d();
          Method iteratorMethod = aq.d(8004027563461294020L, seed);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = aq.d();
            Method hasNextMethod = aq.d(8010993865576746480L, seed);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = aq.d();
            Method nextMethod = aq.d(8010555982053202865L, seed);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Qa entry = (Qa) next;
            Object[] loadArgs = aq.a(loadKey);
            Method loadMethod = aq.d(8062914134793712930L, seed);
            Deferred pending;
            try {
              pending = (Deferred) loadMethod.invoke(entry, loadArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] awaitArgs = aq.a(pending, awaitKey);
            Method awaitMethod = aq.d(8062933884125170251L, seed);
            try {
              awaitMethod.invoke(null, awaitArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flow != 0) {
              return list;
            }
            Object[] addArgs = aq.a(pending.getCompleted());
            Method addMethod = aq.d(8063866143194445487L, seed);
            try {
              addMethod.invoke(list, addArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return list;
        } catch (Throwable t) {
          throw sneakyRethrow(t);
        }
      }, asyncKey);
      Method method = aq.d(-2176580609591193811L, key);
      Deferred deferred;
      try {
        deferred = (Deferred) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return deferred;
    } catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  public static void U(long key, @NotNull Future future, @NotNull com.intellij.ide.U.Q.Ue callback) {
    if (key <= 0L) {
      return;
    }
    SwingUtilities.invokeLater(new QI(future, callback));
  }

  @NotNull
  static Iterator U(@NotNull Collection collection, long key) {
    try {
      int flow = Qa.T();
      Object source;
      if (flow != 0) {
        source = collection;
      } else {
        CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
        Object[] resultArgs = aq.d();
        Method resultMethod = aq.d(1410967585766751666L, key);
        try {
          source = resultMethod.invoke(enabledPluginRawList, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List enabledPlugins = (List) source;
      Object[] streamArgs = aq.d();
      Method streamMethod = aq.d(1154768433306425791L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(collection, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = aq.a((Function<com.intellij.ide.U.T.b, PluginId>) plugin -> {
        try {
          long seed = 21778922955672L;
          Object[] idArgs = aq.a(seed ^ 0x4e72c425fc71L);
          Method idMethod = aq.d(7065950565478116649L, seed);
          try {
            return (PluginId) idMethod.invoke(plugin, idArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyRethrow(t);
        }
      });
      Method mapMethod = aq.d(1417847557312108852L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(stream, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] collectorArgs = aq.d();
      Method collectorMethod = aq.d(1156323079367111936L, key);
      Object collector;
      try {
        collector = collectorMethod.invoke(null, collectorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] collectArgs = aq.a(collector);
      Method collectMethod = aq.d(1417955408705942000L, key);
      Object collected;
      try {
        collected = collectMethod.invoke(mapped, collectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Set knownIds = (Set) collected;
      ArrayList merged = new ArrayList<>(collection);
      Object[] iteratorArgs = aq.d();
      Method iteratorMethod = aq.d(1391717423701709716L, key);
      Iterator enabledIterator;
      try {
        enabledIterator = (Iterator) iteratorMethod.invoke(enabledPlugins, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = aq.d();
        Method hasNextMethod = aq.d(1397220657800704447L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(enabledIterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Iterator current = null;
        boolean exhausted;
        if (hasNext) {
          current = enabledIterator;
          exhausted = false;
        } else {
          exhausted = true;
        }
        while (true) {
          if (exhausted) {
            Object[] mergedArgs = aq.d();
            Method mergedMethod = aq.d(1391717423701709716L, key);
            try {
              current = (Iterator) mergedMethod.invoke(merged, mergedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (key <= 0L) {
              exhausted = false;
              continue;
            }
          } else if (key > 0L && flow == 0) {
            Object[] nextArgs = aq.d();
            Method nextMethod = aq.d(1397275363539429374L, key);
            Object next;
            try {
              next = nextMethod.invoke(current, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
            Object[] containsArgs = aq.a(descriptor.getPluginId());
            Method containsMethod = aq.d(1400297848153037756L, key);
            boolean contains;
            try {
              contains = (Boolean) containsMethod.invoke(knownIds, containsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Enabled paid plugins missing from the given collection are appended.
            if (!contains) {
              String productCode = descriptor.getProductCode();
              if (productCode != null) {
                Object[] convertArgs = aq.a(descriptor);
                Method convertMethod = aq.d(1418452422765312539L, key);
                Object converted;
                try {
                  converted = convertMethod.invoke(null, convertArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] addArgs = aq.a(converted);
                Method addMethod = aq.d(1416297675558619872L, key);
                try {
                  addMethod.invoke(merged, addArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            if (flow != 0) {
              exhausted = true;
              continue;
            }
            break;
          }
          return current;
        }
      }
    } catch (Throwable t) {
      throw sneakyRethrow(t);
    }
  }

  // Decodes a string table entry on first use and caches it.
  private static String b(int index, int key, int seed) {
    int slot = (index ^ seed ^ 0x7fdc) & 0xffff;
    if (d[slot] == null) {
      char[] chars = QV.c[slot].toCharArray();
      int shift = switch (chars[0] & 0xff) {
        case 0 -> 250;
        case 1 -> 251;
        case 2 -> 105;
        case 3 -> 248;
        case 4 -> 236;
        case 5 -> 193;
        case 6 -> 110;
        case 7 -> 126;
        case 8 -> 95;
        case 9 -> 133;
        case 10 -> 117;
        case 11 -> 159;
        case 12 -> 114;
        case 13 -> 33;
        case 14 -> 31;
        case 15 -> 158;
        case 16 -> 14;
        case 17 -> 173;
        case 18 -> 104;
        case 19 -> 68;
        case 20 -> 87;
        case 21 -> 78;
        case 22 -> 120;
        case 23 -> 168;
        case 24 -> 26;
        case 25 -> 111;
        case 26 -> 171;
        case 27 -> 200;
        case 28 -> 241;
        case 29 -> 206;
        case 30 -> 40;
        case 31 -> 62;
        case 32 -> 202;
        case 33 -> 228;
        case 34 -> 45;
        case 35 -> 17;
        case 36 -> 203;
        case 37 -> 188;
        case 38 -> 72;
        case 39 -> 102;
        case 40 -> 178;
        case 41 -> 194;
        case 42 -> 113;
        case 43 -> 34;
        case 44 -> 166;
        case 45 -> 187;
        case 46 -> 115;
        case 47 -> 255;
        case 48 -> 177;
        case 49 -> 97;
        case 50 -> 150;
        case 51 -> 130;
        case 52 -> 60;
        case 53 -> 139;
        case 54 -> 99;
        case 55 -> 18;
        case 56 -> 141;
        case 57 -> 240;
        case 58 -> 131;
        case 59 -> 51;
        case 60 -> 92;
        case 61 -> 55;
        case 62 -> 86;
        case 63 -> 134;
        case 64 -> 191;
        case 65 -> 122;
        case 66 -> 209;
        case 67 -> 208;
        case 68 -> 101;
        case 69 -> 239;
        case 70 -> 184;
        case 71 -> 91;
        case 72 -> 142;
        case 73 -> 253;
        case 74 -> 54;
        case 75 -> 169;
        case 76 -> 217;
        case 77 -> 124;
        case 78 -> 38;
        case 79 -> 10;
        case 80 -> 167;
        case 81 -> 112;
        case 82 -> 100;
        case 83 -> 65;
        case 84 -> 214;
        case 85 -> 107;
        case 86 -> 235;
        case 87 -> 5;
        case 88 -> 165;
        case 89 -> 49;
        case 90 -> 12;
        case 91 -> 179;
        case 92 -> 119;
        case 93 -> 226;
        case 94 -> 148;
        case 95 -> 223;
        case 96 -> 39;
        case 97 -> 84;
        case 98 -> 13;
        case 99 -> 30;
        case 100 -> 196;
        case 101 -> 229;
        case 102 -> 242;
        case 103 -> 156;
        case 104 -> 128;
        case 105 -> 216;
        case 106 -> 81;
        case 107 -> 162;
        case 108 -> 6;
        case 109 -> 98;
        case 110 -> 76;
        case 111 -> 149;
        case 112 -> 9;
        case 113 -> 136;
        case 114 -> 186;
        case 115 -> 83;
        case 116 -> 3;
        case 117 -> 77;
        case 118 -> 22;
        case 119 -> 48;
        case 120 -> 231;
        case 121 -> 94;
        case 122 -> 127;
        case 123 -> 224;
        case 124 -> 181;
        case 125 -> 70;
        case 126 -> 215;
        case 127 -> 147;
        case 128 -> 197;
        case 129 -> 164;
        case 130 -> 220;
        case 131 -> 175;
        case 132 -> 24;
        case 133 -> 53;
        case 134 -> 2;
        case 135 -> 160;
        case 136 -> 108;
        case 137 -> 213;
        case 138 -> 161;
        case 139 -> 207;
        case 140 -> 185;
        case 141 -> 42;
        case 142 -> 85;
        case 143 -> 88;
        case 144 -> 28;
        case 145 -> 69;
        case 146 -> 20;
        case 147 -> 199;
        case 148 -> 58;
        case 149 -> 11;
        case 150 -> 93;
        case 151 -> 204;
        case 152 -> 37;
        case 153 -> 89;
        case 154 -> 211;
        case 155 -> 174;
        case 156 -> 109;
        case 157 -> 233;
        case 158 -> 247;
        case 159 -> 57;
        case 160 -> 52;
        case 161 -> 19;
        case 162 -> 125;
        case 163 -> 237;
        case 164 -> 205;
        case 165 -> 129;
        case 166 -> 135;
        case 167 -> 225;
        case 168 -> 25;
        case 169 -> 244;
        case 170 -> 249;
        case 171 -> 41;
        case 172 -> 118;
        case 173 -> 74;
        case 174 -> 146;
        case 175 -> 79;
        case 176 -> 170;
        case 177 -> 230;
        case 178 -> 80;
        case 179 -> 172;
        case 180 -> 23;
        case 181 -> 252;
        case 182 -> 16;
        case 183 -> 15;
        case 184 -> 96;
        case 185 -> 43;
        case 186 -> 144;
        case 187 -> 155;
        case 188 -> 153;
        case 189 -> 44;
        case 190 -> 176;
        case 191 -> 222;
        case 192 -> 219;
        case 193 -> 152;
        case 194 -> 4;
        case 195 -> 59;
        case 196 -> 143;
        case 197 -> 212;
        case 198 -> 192;
        case 199 -> 121;
        case 200 -> 221;
        case 201 -> 157;
        case 202 -> 254;
        case 203 -> 36;
        case 204 -> 201;
        case 205 -> 61;
        case 206 -> 123;
        case 207 -> 75;
        case 208 -> 1;
        case 209 -> 190;
        case 210 -> 198;
        case 211 -> 67;
        case 212 -> 106;
        case 213 -> 154;
        case 214 -> 138;
        case 215 -> 66;
        case 216 -> 180;
        case 217 -> 64;
        case 218 -> 90;
        case 219 -> 116;
        case 220 -> 218;
        case 221 -> 0;
        case 222 -> 71;
        case 223 -> 234;
        case 224 -> 189;
        case 225 -> 63;
        case 226 -> 243;
        case 227 -> 35;
        case 228 -> 238;
        case 229 -> 8;
        case 230 -> 210;
        case 231 -> 21;
        case 232 -> 50;
        case 233 -> 47;
        case 234 -> 7;
        case 235 -> 137;
        case 236 -> 73;
        case 237 -> 82;
        case 238 -> 163;
        case 239 -> 151;
        case 240 -> 32;
        case 241 -> 227;
        case 242 -> 103;
        case 243 -> 245;
        case 244 -> 27;
        case 245 -> 183;
        case 246 -> 195;
        case 247 -> 29;
        case 248 -> 246;
        case 249 -> 56;
        case 250 -> 182;
        case 251 -> 232;
        case 252 -> 132;
        case 253 -> 145;
        case 254 -> 46;
        default -> 140;
      };
      int mixed = key ^ seed;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        char ch = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      d[slot] = new String(chars).intern();
    }
    return d[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
