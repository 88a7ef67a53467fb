package com.intellij.ide.C.q;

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

public class CG extends com.intellij.ide.C.o {
  public static final Key<String> g;
  private        com.intellij.ide.C.U       X;
  private        com.intellij.ide.C.g       K;
  private        com.intellij.ide.C.u.L     q;
  private final  ConcurrentMap<String, CZ> v;
  private static final String[] b;
  private static final String[] c;

  // Decodes the string table read by b(int, int, int)
  static {
    long key = 35583548747834L;
    String[] strings = new String[16];
    int count = 0;
    String data = "";
    int dataLength = ""
            .length();
    int chunkLength = '\u0005';
    int offset = -1;
    int xorKey = 74;
    boolean lastPart = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int mask;
        switch (i % 7) {
          case 0: mask = 7; break;
          case 1: mask = 14; break;
          case 2: mask = 87; break;
          case 3: mask = 18; break;
          case 4: mask = 64; break;
          case 5: mask = 98; break;
          default: mask = 114; break;
        }
        chars[i] = (char) (chars[i] ^ (xorKey ^ mask));
      }
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      // the second part uses another first chunk length and key
      data = "";
      dataLength = ""
              .length();
      chunkLength = '\u001c';
      offset = -1;
      xorKey = 8;
      lastPart = true;
    }
    b = strings;
    c = new String[16];
    g = Key.create(b(-255324360 - -18007, -255324360 - -14401, (int) key));
  }

  public CG() {
    try {
      long key = 56889060038431L;
      long factoryKey = key ^ 0x4e5b75dda3ecL;
      int factoryHigh = (int) (factoryKey >>> 32);
      int factoryMiddle = (int) (factoryKey << 32 >>> 48);
      int factoryLow = (int) (factoryKey << 48 >>> 48);
      long handlerKey = key ^ 0x25bb02145e9fL;
      int handlerHigh = (int) (handlerKey >>> 32);
      int handlerMiddle = (int) (handlerKey << 32 >>> 48);
      int handlerLow = (int) (handlerKey << 48 >>> 48);
      long storeKey = key ^ 0x1ea361abf846L;
      long nameKey = key ^ 0x25b4853f522bL;
      long sourceKey = key ^ 0x1377a756cd43L;
      int sourceHigh = (int) (sourceKey >>> 32);
      int sourceMiddle = (int) (sourceKey << 32 >>> 48);
      int sourceLow = (int) (sourceKey << 48 >>> 48);
      long loaderKey = key ^ 0x574113486404L;
      v = new ConcurrentHashMap<>();
      uk shared = new uk();
      il.c(1636844130971770346L, key).set(null, shared);
      int[] state = CZ.C();
      Object[] factoryArgs = il.a(factoryHigh, ApplicationNamesInfo.getInstance().getLowercaseProductName(), (char) factoryMiddle, factoryLow);
      Method factory = il.d(1534900842047342098L, key);
      com.intellij.ide.C.F source;
      try {
        source = (com.intellij.ide.C.F) factory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (state != null) {
        return;
      }
      if (source == null) {
        // fall back to the statically held instance
        source = (com.intellij.ide.C.F) il.c(1534965689595271147L, key).get(null);
      }
      K = new Zg(handlerHigh, (char) handlerMiddle, source, handlerLow);
      X = new com.intellij.ide.C.U(storeKey, source);
      Object[] nameArgs = il.a(nameKey);
      Method nameGetter = il.d(1628803357194564736L, key);
      String name;
      try {
        name = (String) nameGetter.invoke(source, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      q = new com.intellij.ide.C.u.L(new com.intellij.ide.C.v.K(name, sourceHigh, (char) sourceMiddle, sourceLow), loaderKey);
      il.c(1630010085871739652L, key).setBoolean(this, true);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static synchronized CG C(long key) {
    try {
      long checkKey = key ^ 0x56aa0c6cc768L;
      long currentKey = key ^ 0x4ee4bf47d6b1L;
      long registerKey = key ^ 0x343f74645775L;
      int[] state = CZ.C();
      com.intellij.ide.C.o instance;
      Object[] checkArgs = il.a(checkKey);
      Method check = il.d(4503275657927173385L, key);
      boolean exists;
      try {
        exists = (Boolean) check.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (exists) {
        Object[] currentArgs = il.a(currentKey);
        Method current = il.d(4455933723540086600L, key);
        try {
          instance = (com.intellij.ide.C.o) current.invoke(null, currentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] registerArgs = il.a(registerKey, new CG());
        Method register = il.d(4503194557389147076L, key);
        try {
          instance = (com.intellij.ide.C.o) register.invoke(null, registerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (state == null && !(instance instanceof CG)) {
        return null;
      }
      return (CG) instance;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public CZ C(long key, String pluginId, Function compute) {
    try {
      Object entries = il.c(4652417414739256745L, key).get(this);
      Object[] args = il.a(pluginId, compute);
      Method method = il.d(4653212504924876714L, key);
      try {
        return (CZ) method.invoke(entries, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public CZ C(long key, String pluginId) {
    try {
      Object entries = il.c(-7997857303393913800L, key).get(this);
      Object[] args = il.a(pluginId);
      Method method = il.d(-7997666684139049854L, key);
      try {
        return (CZ) method.invoke(entries, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public CZ u(long key, String pluginId) {
    try {
      long entryKey = key ^ 0x58d41615fab4L;
      int entryHigh = (int) (entryKey >>> 32);
      int entryMiddle = (int) (entryKey << 32 >>> 48);
      int entryLow = (int) (entryKey << 48 >>> 48);
      int[] state = CZ.C();
      Object entries = il.c(-3543862284632822808L, key).get(this);
      Object[] args = il.a(pluginId);
      Method method = il.d(-3542911248381931377L, key);
      CZ entry;
      try {
        entry = (CZ) method.invoke(entries, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (state == null && entry != null) {
        Object[] entryArgs = il.a(entryHigh, (char) entryMiddle, entryLow);
        Method entryMethod = il.d(-3542818575145629248L, key);
        try {
          entryMethod.invoke(entry, entryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return entry;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @NotNull
  public Iterable C(int keyHigh, char keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object[] args = il.d();
      Method method = il.d(-7299486179402510288L, key);
      List list;
      try {
        list = (List) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (keyLow >= 0 && list == null) {
        Object[] errorArgs = il.a(0);
        Method error = il.d(-7403753882662463438L, key);
        try {
          error.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return list;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public boolean C_5(long key) {
    try {
      int[] state = CZ.C();
      Object target = il.c(-746591454256607078L, key).get(this);
      Object[] args = il.d();
      Method method = il.d(-745482086497350142L, key);
      boolean result;
      try {
        result = (Boolean) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (state == null) {
        result = !result;
      }
      return result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void C(@Nullable String pluginId, @Nullable String message, long key, com.intellij.ide.C.x listener) {}

  @Override
  public void C(@NotNull com.intellij.ide.C.j description, long key) {
    try {
      if (key >= 0L && description == null) {
        Object[] args = il.a(1);
        Method method = il.d(-8995988646076218795L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public com.intellij.ide.C.I C_4(long key) {
    try {
      Object[] args = il.a(il.c(-5961733448835338560L, key).get(this));
      Method method = il.d(-5962081198115914326L, key);
      try {
        return (com.intellij.ide.C.I) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private com.intellij.ide.C.I C(com.intellij.ide.C.u.L loader) {
    return new Cy(this, loader);
  }

  @Override
  @NotNull
  public com.intellij.ide.C.U C_3(long key) {
    try {
      long entryKey = key ^ 0L;
      int[] state = CZ.C();
      Object entries = il.c(-8537445194676818755L, key).get(this);
      Object[] valuesArgs = il.d();
      Method values = il.d(-8537313923578994688L, key);
      Object entryValues;
      try {
        entryValues = values.invoke(entries, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = il.d();
      Method iteratorGetter = il.d(-8478505690692228674L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorGetter.invoke(entryValues, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object current = iterator;
      if (key < 0L || state == null) {
        if (key >= 0L) {
          Object[] hasNextArgs = il.d();
          Method hasNext = il.d(-8449153123445091709L, key);
          try {
            current = hasNext.invoke(iterator, hasNextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (!(Boolean) current) {
          // no entry: use the store created in the constructor
          com.intellij.ide.C.U fallback = (com.intellij.ide.C.U) il.c(-8537384681072371095L, key).get(this);
          if (key > 0L && fallback == null) {
            Object[] errorArgs = il.a(3);
            Method error = il.d(-8537540788571797258L, key);
            try {
              error.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return fallback;
        }
        Object[] nextArgs = il.d();
        Method next = il.d(-8448962285400327263L, key);
        try {
          current = next.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      CZ entry = (CZ) current;
      Object[] resultArgs = il.a(entryKey);
      Method resultGetter = il.d(-8468006624226164359L, key);
      com.intellij.ide.C.U result;
      try {
        result = (com.intellij.ide.C.U) resultGetter.invoke(entry, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && result == null) {
        Object[] errorArgs = il.a(2);
        Method error = il.d(-8537540788571797258L, key);
        try {
          error.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public String C_6(long key) {
    try {
      long sourceKey = key ^ 0x1711b7a65306L;
      int sourceHigh = (int) (sourceKey >>> 32);
      int sourceMiddle = (int) (sourceKey << 32 >>> 48);
      int sourceLow = (int) (sourceKey << 48 >>> 48);
      long infoKey = key ^ 0x5746390a01d8L;
      long nameKey = key ^ 0x5d8097c78ce5L;
      Object[] sourceArgs = il.a(sourceHigh, (char) sourceMiddle, sourceLow);
      Method sourceGetter = il.d(-3782423904114796979L, key);
      Object source;
      try {
        source = sourceGetter.invoke(this, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] infoArgs = il.a(infoKey);
      Method infoGetter = il.d(-4009161537880820858L, key);
      Object info;
      try {
        info = infoGetter.invoke(source, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArgs = il.a(nameKey);
      Method nameGetter = il.d(-4011348056456598962L, key);
      String name;
      try {
        name = (String) nameGetter.invoke(info, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return name + b(-1764726480 - 31947, -1764726480 + -(char) -7603, (int) key);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @NotNull
  public com.intellij.ide.C.g C_8(int keyHigh, char keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long entryKey = key ^ 0L;
      int entryHigh = (int) (entryKey >>> 32);
      int entryMiddle = (int) (entryKey << 32 >>> 48);
      int entryLow = (int) (entryKey << 48 >>> 48);
      int[] state = CZ.C();
      Object entries = il.c(-7455745284553818690L, key).get(this);
      Object[] valuesArgs = il.d();
      Method values = il.d(-7456158031712095997L, key);
      Object entryValues;
      try {
        entryValues = values.invoke(entries, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = il.d();
      Method iteratorGetter = il.d(-7253766278276089667L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorGetter.invoke(entryValues, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object current = iterator;
      if (keyMiddle < '\0' || state == null) {
        if (keyMiddle >= '\0') {
          Object[] hasNextArgs = il.d();
          Method hasNext = il.d(-7224431303215529088L, key);
          try {
            current = hasNext.invoke(iterator, hasNextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (!(Boolean) current) {
          // no entry: use the handler created in the constructor
          com.intellij.ide.C.g fallback = (com.intellij.ide.C.g) il.c(-7455999323121572536L, key).get(this);
          if (keyHigh > 0 && fallback == null) {
            Object[] errorArgs = il.a(5);
            Method error = il.d(-7455790423856309771L, key);
            try {
              error.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return fallback;
        }
        Object[] nextArgs = il.d();
        Method next = il.d(-7224767285389006174L, key);
        try {
          current = next.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      CZ entry = (CZ) current;
      Object[] resultArgs = il.a(entryHigh, (char) entryMiddle, entryLow);
      Method resultGetter = il.d(-7265127692604674932L, key);
      com.intellij.ide.C.g result;
      try {
        result = (com.intellij.ide.C.g) resultGetter.invoke(entry, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (keyHigh >= 0 && result == null) {
        Object[] errorArgs = il.a(4);
        Method error = il.d(-7455790423856309771L, key);
        try {
          error.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @NotNull
  public Deferred C_9(long key) {
    try {
      long asyncKey = key ^ 0x3d6616686b37L;
      Object[] args = il.a(asyncKey, GlobalScope.INSTANCE, (Supplier<List>) () -> {
        try {
          long taskKey = 4948160232920L;
          long loadKey = taskKey ^ 0x71987899e4d5L;
          long awaitKey = taskKey ^ 0x6d66d1461ee2L;
          int[] state = CZ.C();
          SmartList results = new SmartList();
          Object entries = il.c(4578057671354915505L, taskKey).get(this);
          Object[] valuesArgs = il.d();
          Method values = il.d(4578260721038743052L, taskKey);
          Object entryValues;
          try {
            entryValues = values.invoke(entries, valuesArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = il.d();
          Method iteratorGetter = il.d(4348834675827531698L, taskKey);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorGetter.invoke(entryValues, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = il.d();
            Method hasNext = il.d(4373824379861918863L, taskKey);
            boolean more;
            try {
              more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!more) {
              break;
            }
            Object[] nextArgs = il.d();
            Method next = il.d(4373875356528725421L, taskKey);
            CZ entry;
            try {
              entry = (CZ) next.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] loadArgs = il.a(loadKey);
            Method load = il.d(4353074822563164344L, taskKey);
            Deferred pending;
            try {
              pending = (Deferred) load.invoke(entry, loadArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] awaitArgs = il.a(awaitKey, pending);
            Method await = il.d(4353109009723267502L, taskKey);
            try {
              await.invoke(null, awaitArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (state != null) {
              return results;
            }
            Object[] addArgs = il.a(pending.getCompleted());
            Method add = il.d(4356857947771029788L, taskKey);
            try {
              add.invoke(results, addArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return results;
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Method method = il.d(-2639574473789727973L, key);
      Deferred deferred;
      try {
        deferred = (Deferred) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && deferred == null) {
        Object[] errorArgs = il.a(6);
        Method error = il.d(-2639778310331278801L, key);
        try {
          error.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return deferred;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static void C(Future future, @NotNull int keyHigh, @NotNull com.intellij.ide.C.u.C7 callback, char keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      if (callback == null) {
        Object[] errorArgs = il.a(7);
        Method error = il.d(674880781541345327L, key);
        try {
          error.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      SwingUtilities.invokeLater(new R(future, callback));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  static Iterator C(@NotNull long key, @NotNull Collection plugins) {
    try {
      int[] state = CZ.C();
      Object source = plugins;
      if (state == null) {
        if (plugins == null) {
          Object[] errorArgs = il.a(8);
          Method error = il.d(8363991479799903584L, key);
          try {
            error.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
        Object[] resultArgs = il.d();
        Method result = il.d(8645154538052999128L, key);
        try {
          source = result.invoke(enabledPluginRawList, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List enabledPlugins = (List) source;
      Object[] streamArgs = il.d();
      Method streamGetter = il.d(8362738549233644630L, key);
      Object stream;
      try {
        stream = streamGetter.invoke(plugins, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = il.a((Function<com.intellij.ide.C.v.q, PluginId>) item -> {
        try {
          long idKey = 64127070688317L;
          long argsKey = idKey ^ 0x474e71c82dd3L;
          Object[] idArgs = il.a((int) (argsKey >>> 32), (char) (int) (argsKey << 32 >>> 48), (int) (argsKey << 48 >>> 48));
          Method idGetter = il.d(-3057024648003965798L, idKey);
          try {
            return (PluginId) idGetter.invoke(item, idArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Method map = il.d(8644098262025911666L, key);
      Object ids;
      try {
        ids = map.invoke(stream, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] collectorArgs = il.d();
      Method collectorGetter = il.d(8364265414207379093L, key);
      Object collector;
      try {
        collector = collectorGetter.invoke(null, collectorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] collectArgs = il.a(collector);
      Method collect = il.d(8644259480076123643L, key);
      Set idSet;
      try {
        idSet = (Set) collect.invoke(ids, collectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ArrayList list = new ArrayList<>(plugins);
      Object[] iteratorArgs = il.d();
      Method iteratorGetter = il.d(8589894283764345820L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorGetter.invoke(enabledPlugins, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Iterator result;
      while (true) {
        Object[] hasNextArgs = il.d();
        Method hasNext = il.d(8586325938066992917L, key);
        boolean more;
        try {
          more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!more) {
          Object[] listIteratorArgs = il.d();
          Method listIterator = il.d(8589894283764345820L, key);
          try {
            result = (Iterator) listIterator.invoke(list, listIteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          break;
        }
        if (key < 0L || state != null) {
          result = iterator;
          break;
        }
        Object[] nextArgs = il.d();
        Method next = il.d(8586415733248001591L, key);
        IdeaPluginDescriptor pluginDescriptor;
        try {
          pluginDescriptor = (IdeaPluginDescriptor) next.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] containsArgs = il.a(pluginDescriptor.getPluginId());
        Method contains = il.d(8590565221279656560L, key);
        boolean present;
        try {
          present = (Boolean) contains.invoke(idSet, containsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (present) {
          continue;
        }
        String enabledCode = pluginDescriptor.getProductCode();
        if (enabledCode != null) {
          Object[] wrapArgs = il.a(pluginDescriptor);
          Method wrap = il.d(8643670115334058002L, key);
          Object wrapped;
          try {
            wrapped = wrap.invoke(null, wrapArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] addArgs = il.a(wrapped);
          Method add = il.d(8641449817392972422L, key);
          try {
            add.invoke(list, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      if (key >= 0L && result == null) {
        Object[] errorArgs = il.a(9);
        Method error = il.d(8363991479799903584L, key);
        try {
          error.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Formats a message for the given case and throws it as IllegalArgumentException or IllegalStateException
  private static void u(int methodId) {
    long key = 109068935755756L;
    int[] state = CZ.C();
    String message;
    switch (methodId) {
      case 1:
      case 7:
      case 8:
        message = b(-1758697260 + -(char) -27015, 1758697260 + (char) -21883, (int) key);
        break;
      default:
        message = b(-1758697260 + -(char) -27014, 1758697260 + (char) -15732, (int) key);
        break;
    }
    int placeholderCount;
    if (state != null) {
      placeholderCount = methodId;
    } else if (methodId == 1 || methodId == 7 || methodId == 8) {
      placeholderCount = 3;
    } else {
      placeholderCount = 2;
    }
    Object[] messageArgs = new Object[placeholderCount];
    if (state == null) {
      switch (methodId) {
        case 1:
        case 7:
          messageArgs[0] = b(-1758697260 + -(char) -27017, 1758697260 + 32191, (int) key);
          break;
        case 8:
          messageArgs[0] = b(-1758697260 + -(char) -27018, -1758697260 + -(char) -14620, (int) key);
          break;
        default:
          messageArgs[0] = b(-1758697260 + -(char) -27016, -1758697260 - 30275, (int) key);
          break;
      }
    }
    switch (methodId) {
      default:
        messageArgs[1] = b(-1758697260 + -(char) -27019, -1758697260 + -(char) -22703, (int) key);
        if (state == null) {
          break;
        }
      case 1:
      case 7:
      case 8:
        messageArgs[1] = b(-1758697260 + -(char) -27004, 1758697260 + (char) -22560, (int) key);
        if (state == null) {
          break;
        }
      case 2:
      case 3:
        messageArgs[1] = b(-1758697260 + -(char) -27005, 1758697260 + 32598, (int) key);
        if (state == null) {
          break;
        }
      case 4:
      case 5:
        messageArgs[1] = b(-1758697260 + -(char) -27006, -1758697260 + -(char) -6306, (int) key);
        if (state == null) {
          break;
        }
      case 6:
        messageArgs[1] = b(-1758697260 + -(char) -27007, 1758697260 + (char) -22989, (int) key);
        if (state == null) {
          break;
        }
      case 9:
        messageArgs[1] = b(-1758697260 + -(char) -27008, 1758697260 + (char) -32535, (int) key);
    }
    switch (methodId) {
      default:
        if (state == null) {
          break;
        }
      case 1:
        messageArgs[2] = b(-1758697260 + -(char) -27009, 1758697260 + (char) -32289, (int) key);
        if (state == null) {
          break;
        }
      case 7:
        messageArgs[2] = b(-1758697260 + -(char) -27010, 1758697260 + (char) -21424, (int) key);
        if (state == null) {
          break;
        }
      case 8:
        messageArgs[2] = b(-1758697260 + -(char) -27011, -1758697260 - 27017, (int) key);
    }

    var text = String.format(message, messageArgs);
    throw methodId != 1 && methodId != 7 && methodId != 8
            ? new IllegalStateException(text)
            : new IllegalArgumentException(text);
  }

  // Decodes the string at the index derived from the arguments and caches it
  private static String b(int s, int start, int end) {
    s = (s ^ end ^ 0x25b4) & 0xffff;
    if (c[s] == null) {
      char[] chars = b[s].toCharArray();
      int bitMask;
      switch (chars[0] & 0xFF) {
        case 0: bitMask = 146; break;
        case 1: bitMask = 110; break;
        case 2: bitMask = 50; break;
        case 3: bitMask = 169; break;
        case 4: bitMask = 237; break;
        case 5: bitMask = 8; break;
        case 6: bitMask = 184; break;
        case 7: bitMask = 2; break;
        case 8: bitMask = 244; break;
        case 9: bitMask = 119; break;
        case 10: bitMask = 136; break;
        case 11: bitMask = 145; break;
        case 12: bitMask = 231; break;
        case 13: bitMask = 3; break;
        case 14: bitMask = 142; break;
        case 15: bitMask = 122; break;
        case 16: bitMask = 246; break;
        case 17: bitMask = 6; break;
        case 18: bitMask = 194; break;
        case 19: bitMask = 107; break;
        case 20: bitMask = 36; break;
        case 21: bitMask = 232; break;
        case 22: bitMask = 218; break;
        case 23: bitMask = 40; break;
        case 24: bitMask = 176; break;
        case 25: bitMask = 23; break;
        case 26: bitMask = 250; break;
        case 27: bitMask = 202; break;
        case 28: bitMask = 227; break;
        case 29: bitMask = 55; break;
        case 30: bitMask = 123; break;
        case 31: bitMask = 173; break;
        case 32: bitMask = 32; break;
        case 33: bitMask = 81; break;
        case 34: bitMask = 191; break;
        case 35: bitMask = 242; break;
        case 36: bitMask = 162; break;
        case 37: bitMask = 99; break;
        case 38: bitMask = 5; break;
        case 39: bitMask = 175; break;
        case 40: bitMask = 104; break;
        case 41: bitMask = 230; break;
        case 42: bitMask = 82; break;
        case 43: bitMask = 181; break;
        case 44: bitMask = 56; break;
        case 45: bitMask = 172; break;
        case 46: bitMask = 21; break;
        case 47: bitMask = 37; break;
        case 48: bitMask = 9; break;
        case 49: bitMask = 223; break;
        case 50: bitMask = 94; break;
        case 51: bitMask = 60; break;
        case 52: bitMask = 252; break;
        case 53: bitMask = 199; break;
        case 54: bitMask = 185; break;
        case 55: bitMask = 241; break;
        case 56: bitMask = 49; break;
        case 57: bitMask = 51; break;
        case 58: bitMask = 18; break;
        case 59: bitMask = 79; break;
        case 60: bitMask = 187; break;
        case 61: bitMask = 130; break;
        case 62: bitMask = 70; break;
        case 63: bitMask = 12; break;
        case 64: bitMask = 206; break;
        case 65: bitMask = 149; break;
        case 66: bitMask = 72; break;
        case 67: bitMask = 87; break;
        case 68: bitMask = 19; break;
        case 69: bitMask = 168; break;
        case 70: bitMask = 233; break;
        case 71: bitMask = 45; break;
        case 72: bitMask = 144; break;
        case 73: bitMask = 201; break;
        case 74: bitMask = 133; break;
        case 75: bitMask = 221; break;
        case 76: bitMask = 93; break;
        case 77: bitMask = 44; break;
        case 78: bitMask = 120; break;
        case 79: bitMask = 186; break;
        case 80: bitMask = 39; break;
        case 81: bitMask = 128; break;
        case 82: bitMask = 69; break;
        case 83: bitMask = 134; break;
        case 84: bitMask = 53; break;
        case 85: bitMask = 96; break;
        case 86: bitMask = 161; break;
        case 87: bitMask = 214; break;
        case 88: bitMask = 126; break;
        case 89: bitMask = 58; break;
        case 90: bitMask = 65; break;
        case 91: bitMask = 203; break;
        case 92: bitMask = 16; break;
        case 93: bitMask = 220; break;
        case 94: bitMask = 234; break;
        case 95: bitMask = 137; break;
        case 96: bitMask = 95; break;
        case 97: bitMask = 210; break;
        case 98: bitMask = 88; break;
        case 99: bitMask = 17; break;
        case 100: bitMask = 240; break;
        case 101: bitMask = 13; break;
        case 102: bitMask = 155; break;
        case 103: bitMask = 121; break;
        case 104: bitMask = 152; break;
        case 105: bitMask = 34; break;
        case 106: bitMask = 143; break;
        case 107: bitMask = 0; break;
        case 108: bitMask = 89; break;
        case 109: bitMask = 239; break;
        case 110: bitMask = 47; break;
        case 111: bitMask = 148; break;
        case 112: bitMask = 106; break;
        case 113: bitMask = 215; break;
        case 114: bitMask = 226; break;
        case 115: bitMask = 108; break;
        case 116: bitMask = 131; break;
        case 117: bitMask = 41; break;
        case 118: bitMask = 159; break;
        case 119: bitMask = 52; break;
        case 120: bitMask = 92; break;
        case 121: bitMask = 151; break;
        case 122: bitMask = 71; break;
        case 123: bitMask = 245; break;
        case 124: bitMask = 20; break;
        case 125: bitMask = 63; break;
        case 126: bitMask = 15; break;
        case 127: bitMask = 165; break;
        case 128: bitMask = 217; break;
        case 129: bitMask = 228; break;
        case 130: bitMask = 196; break;
        case 131: bitMask = 183; break;
        case 132: bitMask = 67; break;
        case 133: bitMask = 54; break;
        case 134: bitMask = 157; break;
        case 135: bitMask = 62; break;
        case 136: bitMask = 166; break;
        case 137: bitMask = 10; break;
        case 138: bitMask = 75; break;
        case 139: bitMask = 25; break;
        case 140: bitMask = 212; break;
        case 141: bitMask = 113; break;
        case 142: bitMask = 138; break;
        case 143: bitMask = 30; break;
        case 144: bitMask = 164; break;
        case 145: bitMask = 235; break;
        case 146: bitMask = 192; break;
        case 147: bitMask = 188; break;
        case 148: bitMask = 116; break;
        case 149: bitMask = 177; break;
        case 150: bitMask = 254; break;
        case 151: bitMask = 64; break;
        case 152: bitMask = 135; break;
        case 153: bitMask = 156; break;
        case 154: bitMask = 98; break;
        case 155: bitMask = 31; break;
        case 156: bitMask = 105; break;
        case 157: bitMask = 125; break;
        case 158: bitMask = 208; break;
        case 159: bitMask = 118; break;
        case 160: bitMask = 249; break;
        case 161: bitMask = 22; break;
        case 162: bitMask = 209; break;
        case 163: bitMask = 167; break;
        case 164: bitMask = 84; break;
        case 165: bitMask = 171; break;
        case 166: bitMask = 160; break;
        case 167: bitMask = 180; break;
        case 168: bitMask = 14; break;
        case 169: bitMask = 253; break;
        case 170: bitMask = 77; break;
        case 171: bitMask = 115; break;
        case 172: bitMask = 174; break;
        case 173: bitMask = 238; break;
        case 174: bitMask = 124; break;
        case 175: bitMask = 205; break;
        case 176: bitMask = 248; break;
        case 177: bitMask = 91; break;
        case 178: bitMask = 42; break;
        case 179: bitMask = 198; break;
        case 180: bitMask = 222; break;
        case 181: bitMask = 46; break;
        case 182: bitMask = 251; break;
        case 183: bitMask = 57; break;
        case 184: bitMask = 204; break;
        case 185: bitMask = 112; break;
        case 186: bitMask = 59; break;
        case 187: bitMask = 103; break;
        case 188: bitMask = 11; break;
        case 189: bitMask = 109; break;
        case 190: bitMask = 213; break;
        case 191: bitMask = 170; break;
        case 192: bitMask = 29; break;
        case 193: bitMask = 163; break;
        case 194: bitMask = 229; break;
        case 195: bitMask = 66; break;
        case 196: bitMask = 101; break;
        case 197: bitMask = 43; break;
        case 198: bitMask = 216; break;
        case 199: bitMask = 224; break;
        case 200: bitMask = 236; break;
        case 201: bitMask = 33; break;
        case 202: bitMask = 27; break;
        case 203: bitMask = 73; break;
        case 204: bitMask = 211; break;
        case 205: bitMask = 132; break;
        case 206: bitMask = 86; break;
        case 207: bitMask = 200; break;
        case 208: bitMask = 150; break;
        case 209: bitMask = 225; break;
        case 210: bitMask = 68; break;
        case 211: bitMask = 140; break;
        case 212: bitMask = 139; break;
        case 213: bitMask = 141; break;
        case 214: bitMask = 129; break;
        case 215: bitMask = 90; break;
        case 216: bitMask = 195; break;
        case 217: bitMask = 61; break;
        case 218: bitMask = 153; break;
        case 219: bitMask = 78; break;
        case 220: bitMask = 193; break;
        case 221: bitMask = 189; break;
        case 222: bitMask = 247; break;
        case 223: bitMask = 243; break;
        case 224: bitMask = 178; break;
        case 225: bitMask = 197; break;
        case 226: bitMask = 154; break;
        case 227: bitMask = 74; break;
        case 228: bitMask = 117; break;
        case 229: bitMask = 48; break;
        case 230: bitMask = 24; break;
        case 231: bitMask = 80; break;
        case 232: bitMask = 102; break;
        case 233: bitMask = 158; break;
        case 234: bitMask = 38; break;
        case 235: bitMask = 111; break;
        case 236: bitMask = 35; break;
        case 237: bitMask = 26; break;
        case 238: bitMask = 100; break;
        case 239: bitMask = 85; break;
        case 240: bitMask = 1; break;
        case 241: bitMask = 76; break;
        case 242: bitMask = 114; break;
        case 243: bitMask = 255; break;
        case 244: bitMask = 179; break;
        case 245: bitMask = 190; break;
        case 246: bitMask = 147; break;
        case 247: bitMask = 207; break;
        case 248: bitMask = 7; break;
        case 249: bitMask = 127; break;
        case 250: bitMask = 182; break;
        case 251: bitMask = 219; break;
        case 252: bitMask = 83; break;
        case 253: bitMask = 4; break;
        case 254: bitMask = 28; break;
        default: bitMask = 97;
      }
      int szKey0 = start ^ end;
      int shift0 = (szKey0 & 0xFF) - bitMask;
      if(shift0 < 0) shift0 += 0x100; 
      int shift1 = ((szKey0 & 0xFFFF) >>> 8) -bitMask;
      if(shift1 < 0) shift1 += 0x100;

      for(int i = 0; i < chars.length; i++) {
        chars[i] ^= (i % 2 == 0)? shift0: shift1;
        if(i % 2 == 0) shift0 = ((shift0 >>> 3 | shift0 << 5) ^ chars[i]) & 0xFF;
        else           shift1 = ((shift1 >>> 3 | shift1 << 5) ^ chars[i]) & 0xFF;
      }
      c[s] = new String(chars).intern();
    }
    return c[s];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
    throw (T)t;
   }
}
