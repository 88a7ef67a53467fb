package com.intellij.ide.z.I;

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

public class Zi extends com.intellij.ide.z.F {
  public static final Key<String> v;
  private final ConcurrentMap<String, Zm> c;
  private com.intellij.ide.z.A r;
  private com.intellij.ide.z.E I;
  private com.intellij.ide.z.v.l H;
  private static final String[] a;
  private static final String[] b;

  public static synchronized Zi Z_11(long key) {
    try {
      long checkKey = key ^ 0x59ae891911e1L;
      long existingKey = key ^ 0x7ee7b7c2df6aL;
      long existingHigh = existingKey >>> 32;
      int existingLow = (int) (existingKey << 32 >>> 32);
      long registerKey = key ^ 0x6ccb3be68346L;
      boolean flag = Zm.N();
      com.intellij.ide.z.F instance;
      try {
        Object[] checkArgs = ms.a(checkKey);
        Method checkMethod = ms.d(-4946948216798017067L, key);
        boolean registered;
        try {
          registered = (Boolean) checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (registered) {
          Object[] existingArgs = ms.a(existingHigh, existingLow);
          Method existingMethod = ms.d(-5120445472098551874L, key);
          try {
            instance = (com.intellij.ide.z.F) existingMethod.invoke(null, existingArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object[] registerArgs = ms.a(registerKey, new Zi());
          Method registerMethod = ms.d(-4947003854111983794L, key);
          try {
            instance = (com.intellij.ide.z.F) registerMethod.invoke(null, registerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      if (!flag && !(instance instanceof Zi)) {
        return null;
      }
      return (Zi) instance;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public Zi() {
    super();
    long key = 27542983642376L;
    long lookupKey = key ^ 0x14b48735288cL;
    long managerKey = key ^ 0x457ebfe2bf4eL;
    long holderKey = key ^ 0x4d7731cb660dL;
    long nameKey = key ^ 0x646da22aa6a9L;
    long packedKey = key ^ 0x30a1be01a902L;
    long packedHigh = packedKey >>> 32;
    int packedLow = (int) (packedKey << 32 >>> 32);
    long wrapperKey = key ^ 0x3caa71863be5L;
    boolean flag = Zm.N();
    try {
      c = new ConcurrentHashMap<>();
      Z8 registry = new Z8();
      ms.c(-8313581291790783386L, key).set(null, registry);
      Object[] lookupArgs = ms.a(lookupKey, ApplicationNamesInfo.getInstance().getLowercaseProductName());
      Method lookupMethod = ms.d(-8117112385059726934L, key);
      com.intellij.ide.z.L source;
      try {
        source = (com.intellij.ide.z.L) lookupMethod.invoke(null, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        if (flag) {
          return;
        }
        if (source == null) {
          // Falls back to the shared default when the product has none of its own.
          source = (com.intellij.ide.z.L) ms.c(-8117036646200271090L, key).get(null);
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      I = new za(source, managerKey);
      r = new com.intellij.ide.z.A(holderKey, source);
      Object[] nameArgs = ms.a(nameKey);
      Method nameMethod = ms.d(-8318810393105662870L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(source, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      H = new com.intellij.ide.z.v.l(new com.intellij.ide.storage.I(packedHigh, name, packedLow), wrapperKey);
      ms.c(-8319855620358762482L, key).setBoolean(this, true);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public static void Z(Future future, @NotNull com.intellij.ide.startup.F callback, long key) {
    try {
      try {
        if (key <= 0L) {
          return;
        }
        if (callback == null) {
          Object[] errorArgs = ms.a(7);
          Method errorMethod = ms.d(-4597618480138623864L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      SwingUtilities.invokeLater(new Z5(future, callback));
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  @NotNull
  public com.intellij.ide.z.E Z_7(long keyHigh, int keyLow) {
    try {
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long storeKey = key ^ 0L;
      long storeHigh = storeKey >>> 32;
      int storeLow = (int) (storeKey << 32 >>> 32);
      boolean flag = Zm.N();
      Object entries = ms.c(-5506322294586179669L, key).get(this);
      Object[] valuesArgs = ms.d();
      Method valuesMethod = ms.d(-5506711359968402427L, key);
      Object values;
      try {
        values = valuesMethod.invoke(entries, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ms.d();
      Method iteratorMethod = ms.d(-5744611399358525228L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // Only the first entry is consulted.
        Object current = iterator;
        boolean found;
        if (keyHigh >= 0L && flag) {
          found = true;
        } else {
          if (keyHigh >= 0L) {
            Object[] hasNextArgs = ms.d();
            Method hasNextMethod = ms.d(-5715126472770076301L, key);
            try {
              current = hasNextMethod.invoke(current, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          found = (Boolean) current;
          if (found) {
            Object[] nextArgs = ms.d();
            Method nextMethod = ms.d(-5715561308335095074L, key);
            try {
              current = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        if (!found) {
          com.intellij.ide.z.E fallback = (com.intellij.ide.z.E) ms.c(-5506594364976019142L, key).get(this);
          if (keyLow < 0 && fallback == null) {
            Object[] errorArgs = ms.a(5);
            Method errorMethod = ms.d(-5506218926819469524L, key);
            try {
              errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return fallback;
        }
        Zm entry = (Zm) current;
        Object[] storeArgs = ms.a(storeHigh, storeLow);
        Method storeMethod = ms.d(-5746744014383829538L, key);
        com.intellij.ide.z.E result;
        try {
          result = (com.intellij.ide.z.E) storeMethod.invoke(entry, storeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (keyHigh > 0L && result == null) {
          Object[] errorArgs = ms.a(4);
          Method errorMethod = ms.d(-5506218926819469524L, key);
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
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public String Z_5(long keyHigh, int keyLow) {
    try {
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long ownerKey = key ^ 0x2003fa960387L;
      long ownerHigh = ownerKey >>> 32;
      int ownerLow = (int) (ownerKey << 32 >>> 32);
      long valueKey = key ^ 0x7ceba68fede9L;
      long valueHigh = valueKey >>> 32;
      int valueLow = (int) (valueKey << 32 >>> 32);
      long textKey = key ^ 0x455958e099e3L;
      Object[] ownerArgs = ms.a(ownerHigh, ownerLow);
      Method ownerMethod = ms.d(-5759740985522338766L, key);
      Object owner;
      try {
        owner = ownerMethod.invoke(this, ownerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] valueArgs = ms.a(valueHigh, valueLow);
      Method valueMethod = ms.d(-5489916809337847880L, key);
      Object value;
      try {
        value = valueMethod.invoke(owner, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] textArgs = ms.a(textKey);
      Method textMethod = ms.d(-5492272574826953952L, key);
      String text;
      try {
        text = (String) textMethod.invoke(value, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return text + b(-587980020 - 7468, -587980020 - -17621, (int) key);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public com.intellij.ide.z.x Z_4(long keyHigh, int keyLow) {
    try {
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      Object[] args = ms.a(ms.c(6033679407497115294L, key).get(this));
      Method method = ms.d(6033142259948332292L, key);
      try {
        return (com.intellij.ide.z.x) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public void Z(@Nullable long key, @Nullable String previous, @Nullable String current, com.intellij.ide.z.g change) {
  }

  // Builds the message for the failed check with the given index and throws it.
  private static void z(int check) {
    long key = 117775766083264L;
    boolean flag = Zm.K();
    String format;
    switch (check) {
      case 1:
      case 7:
      case 8:
        format = b(827182770 - (char) -4783, 827182770 - (char) -8104, (int) key);
        break;
      default:
        format = b(827182770 - (char) -4782, 827182770 - (char) -4689, (int) key);
        break;
    }
    int size = check;
    if (flag) {
      switch (check) {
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
    if (flag) {
      switch (check) {
        case 1:
        case 7:
          args[0] = b(827182770 - (char) -4789, 827051700 + (char) -10047, (int) key);
          break;
        case 8:
          args[0] = b(827182770 - (char) -4786, -827051700 + -(char) -4573, (int) key);
          break;
        default:
          args[0] = b(827182770 - (char) -4788, 827051700 + (char) -7360, (int) key);
          break;
      }
    }
    // Without the flag every later value overwrites the earlier one.
    switch (check) {
      default:
        args[1] = b(827182770 - (char) -4787, -827182770 - -(char) -1708, (int) key);
        if (flag) {
          break;
        }
      case 1:
      case 7:
      case 8:
        args[1] = b(827182770 - (char) -4792, 827051700 + (char) -18999, (int) key);
        if (flag) {
          break;
        }
      case 2:
      case 3:
        args[1] = b(827182770 - (char) -4793, -827051700 + -(char) -11811, (int) key);
        if (flag) {
          break;
        }
      case 4:
      case 5:
        args[1] = b(827182770 - (char) -4790, 827182770 - (char) -8908, (int) key);
        if (flag) {
          break;
        }
      case 6:
        args[1] = b(827182770 - (char) -4791, 827182770 - (char) -10179, (int) key);
        if (flag) {
          break;
        }
      case 9:
        args[1] = b(827182770 - (char) -4796, -827182770 - -(char) -221, (int) key);
    }
    switch (check) {
      default:
        if (flag) {
          break;
        }
      case 1:
        args[2] = b(827182770 - (char) -4797, -827051700 + -(char) -818, (int) key);
        if (flag) {
          break;
        }
      case 7:
        args[2] = b(827182770 - (char) -4794, 827051700 + (char) -15380, (int) key);
        if (flag) {
          break;
        }
      case 8:
        args[2] = b(827182770 - (char) -4795, 827182770 - (char) -8735, (int) key);
    }
    String message = String.format(format, args);
    RuntimeException error;
    switch (check) {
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

  @NotNull
  static Iterator Z(@NotNull Collection collection, long key) {
    try {
      boolean flag = Zm.N();
      Object source;
      if (flag) {
        source = collection;
      } else {
        if (collection == null) {
          Object[] errorArgs = ms.a(8);
          Method errorMethod = ms.d(-43190153835717665L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
        Object[] valueArgs = ms.d();
        Method valueMethod = ms.d(-248334535036225936L, key);
        try {
          source = valueMethod.invoke(enabledPluginRawList, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List enabledPlugins = (List) source;
      Object[] streamArgs = ms.d();
      Method streamMethod = ms.d(-37715006850002752L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(collection, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ms.a((Function<com.intellij.ide.storage.H, PluginId>) entry -> {
        try {
          long idKey = 101896511687909L;
          Object[] idArgs = ms.a(idKey ^ 0x3e0e4089577L);
          Method idMethod = ms.d(957892974345952483L, idKey);
          try {
            return (PluginId) idMethod.invoke(entry, idArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      Method mapMethod = ms.d(-251502311446517108L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(stream, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] collectorArgs = ms.d();
      Method collectorMethod = ms.d(-42909930932110207L, key);
      Object collector;
      try {
        collector = collectorMethod.invoke(null, collectorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] collectArgs = ms.a(collector);
      Method collectMethod = ms.d(-251392272650940426L, key);
      Object collected;
      try {
        collected = collectMethod.invoke(mapped, collectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Set knownIds = (Set) collected;
      ArrayList result = new ArrayList<>(collection);
      Object[] iteratorArgs = ms.d();
      Method iteratorMethod = ms.d(-269881667130712990L, key);
      Iterator pluginIterator;
      try {
        pluginIterator = (Iterator) iteratorMethod.invoke(enabledPlugins, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ms.d();
        Method hasNextMethod = ms.d(-262124640205501056L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(pluginIterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Iterator current = null;
        int state;
        if (hasNext) {
          current = pluginIterator;
          state = 0;
        } else {
          state = 1;
        }
        while (true) {
          if (state != 0) {
            Object[] resultArgs = ms.d();
            Method resultMethod = ms.d(-269881667130712990L, key);
            try {
              current = (Iterator) resultMethod.invoke(result, resultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (key <= 0L) {
              state = 0;
              continue;
            }
          } else if (key >= 0L && !flag) {
            Object[] nextArgs = ms.d();
            Method nextMethod = ms.d(-261971280154128851L, key);
            Object next;
            try {
              next = nextMethod.invoke(current, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
            Object[] containsArgs = ms.a(descriptor.getPluginId());
            Method containsMethod = ms.d(-269218232481504062L, key);
            boolean known;
            try {
              known = (Boolean) containsMethod.invoke(knownIds, containsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!known) {
              String productCode = descriptor.getProductCode();
              try {
                // Only plugins with a product code are added.
                if (productCode != null) {
                  Object[] wrapArgs = ms.a(descriptor);
                  Method wrapMethod = ms.d(-252149543561858002L, key);
                  Object wrapped;
                  try {
                    wrapped = wrapMethod.invoke(null, wrapArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] addArgs = ms.a(wrapped);
                  Method addMethod = ms.d(-245229650411991083L, key);
                  try {
                    addMethod.invoke(result, addArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              } catch (IllegalStateException e) {
                throw a(e);
              }
            }
            if (flag) {
              state = 1;
              continue;
            }
            break;
          }
          try {
            if (key >= 0L && current == null) {
              Object[] errorArgs = ms.a(9);
              Method errorMethod = ms.d(-43190153835717665L, key);
              try {
                errorMethod.invoke(null, errorArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return current;
          } catch (IllegalStateException e) {
            throw a(e);
          }
        }
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  @NotNull
  public com.intellij.ide.z.A Z_3(long keyHigh, int keyLow) {
    try {
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long resolveKey = key ^ 0L;
      long resolveHigh = resolveKey >>> 32;
      int resolveLow = (int) (resolveKey << 32 >>> 32);
      boolean flag = Zm.K();
      Object entries = ms.c(8141263571207503045L, key).get(this);
      Object[] valuesArgs = ms.d();
      Method valuesMethod = ms.d(8140874454554077035L, key);
      Object values;
      try {
        values = valuesMethod.invoke(entries, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ms.d();
      Method iteratorMethod = ms.d(8298167365382017978L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // Only the first entry is consulted.
        Object current = iterator;
        boolean found;
        if (keyHigh > 0L && !flag) {
          found = true;
        } else {
          if (keyHigh > 0L) {
            Object[] hasNextArgs = ms.d();
            Method hasNextMethod = ms.d(8341163344272359965L, key);
            try {
              current = hasNextMethod.invoke(current, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          found = (Boolean) current;
          if (found) {
            Object[] nextArgs = ms.d();
            Method nextMethod = ms.d(8340726275173679536L, key);
            try {
              current = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        if (!found) {
          com.intellij.ide.z.A fallback = (com.intellij.ide.z.A) ms.c(8140902217984104171L, key).get(this);
          if (keyHigh > 0L && fallback == null) {
            Object[] errorArgs = ms.a(3);
            Method errorMethod = ms.d(8141366909043102786L, key);
            try {
              errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return fallback;
        }
        Zm entry = (Zm) current;
        Object[] resolveArgs = ms.a(resolveHigh, resolveLow);
        Method resolveMethod = ms.d(8288000060006886621L, key);
        com.intellij.ide.z.A result;
        try {
          result = (com.intellij.ide.z.A) resolveMethod.invoke(entry, resolveArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (keyLow > 0 && result == null) {
          Object[] errorArgs = ms.a(2);
          Method errorMethod = ms.d(8141366909043102786L, key);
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
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  @Override
  @NotNull
  public Iterable Z(long key) {
    try {
      try {
        Object[] args = ms.d();
        Method method = ms.d(6888539382089910745L, key);
        List items;
        try {
          items = (List) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && items == null) {
          Object[] errorArgs = ms.a(0);
          Method errorMethod = ms.d(6659332620733544659L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return items;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public void Z(@NotNull com.intellij.ide.z.a listener, long keyHigh, int keyLow) {
    try {
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      try {
        if (listener == null) {
          Object[] errorArgs = ms.a(1);
          Method errorMethod = ms.d(-3908884781582127751L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public Zm z(long key, String id) {
    try {
      Object entries = ms.c(-4215689831365342912L, key).get(this);
      Object[] args = ms.a(id);
      Method method = ms.d(-4216016448627843470L, key);
      Object result;
      try {
        result = method.invoke(entries, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Zm) result;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public Zm Z(String id, long key) {
    try {
      long entryKey = key ^ 0xba6ea697b79L;
      boolean flag = Zm.N();
      Object entries = ms.c(-5803308137837665464L, key).get(this);
      Object[] args = ms.a(id);
      Method method = ms.d(-5804516239448444081L, key);
      Object result;
      try {
        result = method.invoke(entries, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Zm entry = (Zm) result;
      try {
        if (flag || entry == null) {
          return entry;
        }
        Object[] entryArgs = ms.a(entryKey);
        Method entryMethod = ms.d(-5804443190477648049L, key);
        try {
          entryMethod.invoke(entry, entryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return entry;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public Zm Z(String id, long key, Function function) {
    try {
      Object entries = ms.c(4474878478660596263L, key).get(this);
      Object[] args = ms.a(id, function);
      Method method = ms.d(4475128343818804872L, key);
      Object result;
      try {
        result = method.invoke(entries, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Zm) result;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public boolean z_3(long key) {
    try {
      boolean flag = Zm.K();
      try {
        Object target = ms.c(8572844150892706502L, key).get(this);
        Object[] args = ms.d();
        Method method = ms.d(8573940934035982409L, key);
        boolean enabled;
        try {
          enabled = (Boolean) method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flag) {
          enabled = !enabled;
        }
        return enabled;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private com.intellij.ide.z.x Z(com.intellij.ide.z.v.l handle) {
    return new ZD(this, handle);
  }

  @Override
  @NotNull
  public Deferred Z_9(long key) {
    try {
      long packedKey = key ^ 0x291ecfc46559L;
      long packedHigh = packedKey >>> 32;
      int packedLow = (int) (packedKey << 32 >>> 32);
      try {
        Object[] args = ms.a(packedHigh, packedLow, GlobalScope.INSTANCE, (Supplier<List>) () -> {
          try {
            long loadKey = 62515985561498L;
            long deferredKey = loadKey ^ 0x45e767e5fc10L;
            long awaitKey = loadKey ^ 0x6e74c3080cc1L;
            boolean flag = Zm.N();
            SmartList loaded = new SmartList();
            Object entries = ms.c(-5347252788271154700L, loadKey).get(this);
            Object[] valuesArgs = ms.d();
            Method valuesMethod = ms.d(-5347149544369380774L, loadKey);
            Object values;
            try {
              values = valuesMethod.invoke(entries, valuesArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] iteratorArgs = ms.d();
            Method iteratorMethod = ms.d(-5325459563261831541L, loadKey);
            Iterator iterator;
            try {
              iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            while (true) {
              Object[] hasNextArgs = ms.d();
              Method hasNextMethod = ms.d(-5264450538239768788L, loadKey);
              boolean hasNext;
              try {
                hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!hasNext) {
                break;
              }
              Object[] nextArgs = ms.d();
              Method nextMethod = ms.d(-5264391692563692415L, loadKey);
              Object next;
              try {
                next = nextMethod.invoke(iterator, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Zm entry = (Zm) next;
              Object[] deferredArgs = ms.a(deferredKey);
              Method deferredMethod = ms.d(-5320104503149943642L, loadKey);
              Deferred pending;
              try {
                pending = (Deferred) deferredMethod.invoke(entry, deferredArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              try {
                // Waits for the entry's result before reading it.
                Object[] awaitArgs = ms.a(pending, awaitKey);
                Method awaitMethod = ms.d(-5320082940388234922L, loadKey);
                try {
                  awaitMethod.invoke(null, awaitArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (flag) {
                  return loaded;
                }
                Object[] addArgs = ms.a(pending.getCompleted());
                Method addMethod = ms.d(-5317464966033668743L, loadKey);
                try {
                  addMethod.invoke(loaded, addArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalStateException e) {
                throw a(e);
              }
            }
            return loaded;
          } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
          }
        });
        Method method = ms.d(5321414923013037477L, key);
        Deferred deferred;
        try {
          deferred = (Deferred) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && deferred == null) {
          Object[] errorArgs = ms.a(6);
          Method errorMethod = ms.d(5321739667794586979L, key);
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
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Decodes and caches the string table entry selected by the given keys.
  private static String b(int indexKey, int cipherKey, int seed) {
    int index = (indexKey ^ seed ^ 0xffffb7a2) & 0xffff;
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: { shift = 129; break; }
        case 1: { shift = 193; break; }
        case 2: { shift = 22; break; }
        case 3: { shift = 145; break; }
        case 4: { shift = 127; break; }
        case 5: { shift = 47; break; }
        case 6: { shift = 66; break; }
        case 7: { shift = 246; break; }
        case 8: { shift = 69; break; }
        case 9: { shift = 180; break; }
        case 10: { shift = 250; break; }
        case 11: { shift = 254; break; }
        case 12: { shift = 32; break; }
        case 13: { shift = 63; break; }
        case 14: { shift = 167; break; }
        case 15: { shift = 218; break; }
        case 16: { shift = 241; break; }
        case 17: { shift = 81; break; }
        case 18: { shift = 160; break; }
        case 19: { shift = 48; break; }
        case 20: { shift = 157; break; }
        case 21: { shift = 201; break; }
        case 22: { shift = 95; break; }
        case 23: { shift = 131; break; }
        case 24: { shift = 172; break; }
        case 25: { shift = 29; break; }
        case 26: { shift = 147; break; }
        case 27: { shift = 153; break; }
        case 28: { shift = 137; break; }
        case 29: { shift = 6; break; }
        case 30: { shift = 146; break; }
        case 31: { shift = 109; break; }
        case 32: { shift = 115; break; }
        case 33: { shift = 200; break; }
        case 34: { shift = 64; break; }
        case 35: { shift = 149; break; }
        case 36: { shift = 24; break; }
        case 37: { shift = 10; break; }
        case 38: { shift = 43; break; }
        case 39: { shift = 197; break; }
        case 40: { shift = 45; break; }
        case 41: { shift = 51; break; }
        case 42: { shift = 58; break; }
        case 43: { shift = 13; break; }
        case 44: { shift = 244; break; }
        case 45: { shift = 23; break; }
        case 46: { shift = 74; break; }
        case 47: { shift = 50; break; }
        case 48: { shift = 67; break; }
        case 49: { shift = 164; break; }
        case 50: { shift = 151; break; }
        case 51: { shift = 225; break; }
        case 52: { shift = 71; break; }
        case 53: { shift = 14; break; }
        case 54: { shift = 190; break; }
        case 55: { shift = 27; break; }
        case 56: { shift = 55; break; }
        case 57: { shift = 76; break; }
        case 58: { shift = 106; break; }
        case 59: { shift = 121; break; }
        case 60: { shift = 114; break; }
        case 61: { shift = 105; break; }
        case 62: { shift = 235; break; }
        case 63: { shift = 98; break; }
        case 64: { shift = 99; break; }
        case 65: { shift = 238; break; }
        case 66: { shift = 239; break; }
        case 67: { shift = 49; break; }
        case 68: { shift = 140; break; }
        case 69: { shift = 128; break; }
        case 70: { shift = 59; break; }
        case 71: { shift = 4; break; }
        case 72: { shift = 84; break; }
        case 73: { shift = 176; break; }
        case 74: { shift = 162; break; }
        case 75: { shift = 28; break; }
        case 76: { shift = 213; break; }
        case 77: { shift = 19; break; }
        case 78: { shift = 139; break; }
        case 79: { shift = 37; break; }
        case 80: { shift = 161; break; }
        case 81: { shift = 78; break; }
        case 82: { shift = 94; break; }
        case 83: { shift = 31; break; }
        case 84: { shift = 86; break; }
        case 85: { shift = 46; break; }
        case 86: { shift = 206; break; }
        case 87: { shift = 249; break; }
        case 88: { shift = 133; break; }
        case 89: { shift = 87; break; }
        case 90: { shift = 79; break; }
        case 91: { shift = 102; break; }
        case 92: { shift = 100; break; }
        case 93: { shift = 169; break; }
        case 94: { shift = 199; break; }
        case 95: { shift = 77; break; }
        case 96: { shift = 181; break; }
        case 97: { shift = 253; break; }
        case 98: { shift = 85; break; }
        case 99: { shift = 226; break; }
        case 100: { shift = 204; break; }
        case 101: { shift = 178; break; }
        case 102: { shift = 104; break; }
        case 103: { shift = 39; break; }
        case 104: { shift = 38; break; }
        case 105: { shift = 1; break; }
        case 106: { shift = 221; break; }
        case 107: { shift = 203; break; }
        case 108: { shift = 156; break; }
        case 109: { shift = 41; break; }
        case 110: { shift = 101; break; }
        case 111: { shift = 228; break; }
        case 112: { shift = 9; break; }
        case 113: { shift = 108; break; }
        case 114: { shift = 159; break; }
        case 115: { shift = 141; break; }
        case 116: { shift = 142; break; }
        case 117: { shift = 166; break; }
        case 118: { shift = 187; break; }
        case 119: { shift = 113; break; }
        case 120: { shift = 25; break; }
        case 121: { shift = 132; break; }
        case 122: { shift = 73; break; }
        case 123: { shift = 68; break; }
        case 124: { shift = 56; break; }
        case 125: { shift = 174; break; }
        case 126: { shift = 205; break; }
        case 127: { shift = 216; break; }
        case 128: { shift = 53; break; }
        case 129: { shift = 252; break; }
        case 130: { shift = 60; break; }
        case 131: { shift = 3; break; }
        case 132: { shift = 219; break; }
        case 133: { shift = 75; break; }
        case 134: { shift = 16; break; }
        case 135: { shift = 42; break; }
        case 136: { shift = 165; break; }
        case 137: { shift = 211; break; }
        case 138: { shift = 138; break; }
        case 139: { shift = 148; break; }
        case 140: { shift = 224; break; }
        case 141: { shift = 82; break; }
        case 142: { shift = 196; break; }
        case 143: { shift = 230; break; }
        case 144: { shift = 179; break; }
        case 145: { shift = 170; break; }
        case 146: { shift = 44; break; }
        case 147: { shift = 171; break; }
        case 148: { shift = 83; break; }
        case 149: { shift = 116; break; }
        case 150: { shift = 232; break; }
        case 151: { shift = 240; break; }
        case 152: { shift = 207; break; }
        case 153: { shift = 123; break; }
        case 154: { shift = 97; break; }
        case 155: { shift = 35; break; }
        case 156: { shift = 186; break; }
        case 157: { shift = 233; break; }
        case 158: { shift = 107; break; }
        case 159: { shift = 194; break; }
        case 160: { shift = 245; break; }
        case 161: { shift = 212; break; }
        case 162: { shift = 237; break; }
        case 163: { shift = 220; break; }
        case 164: { shift = 234; break; }
        case 165: { shift = 54; break; }
        case 166: { shift = 209; break; }
        case 167: { shift = 144; break; }
        case 168: { shift = 103; break; }
        case 169: { shift = 150; break; }
        case 170: { shift = 227; break; }
        case 171: { shift = 15; break; }
        case 172: { shift = 17; break; }
        case 173: { shift = 11; break; }
        case 174: { shift = 182; break; }
        case 175: { shift = 231; break; }
        case 176: { shift = 177; break; }
        case 177: { shift = 154; break; }
        case 178: { shift = 34; break; }
        case 179: { shift = 134; break; }
        case 180: { shift = 195; break; }
        case 181: { shift = 214; break; }
        case 182: { shift = 80; break; }
        case 183: { shift = 229; break; }
        case 184: { shift = 175; break; }
        case 185: { shift = 52; break; }
        case 186: { shift = 242; break; }
        case 187: { shift = 119; break; }
        case 188: { shift = 118; break; }
        case 189: { shift = 92; break; }
        case 190: { shift = 247; break; }
        case 191: { shift = 26; break; }
        case 192: { shift = 20; break; }
        case 193: { shift = 217; break; }
        case 194: { shift = 57; break; }
        case 195: { shift = 223; break; }
        case 196: { shift = 135; break; }
        case 197: { shift = 243; break; }
        case 198: { shift = 90; break; }
        case 199: { shift = 5; break; }
        case 200: { shift = 89; break; }
        case 201: { shift = 8; break; }
        case 202: { shift = 124; break; }
        case 203: { shift = 30; break; }
        case 204: { shift = 189; break; }
        case 205: { shift = 65; break; }
        case 206: { shift = 62; break; }
        case 207: { shift = 158; break; }
        case 208: { shift = 152; break; }
        case 209: { shift = 0; break; }
        case 210: { shift = 208; break; }
        case 211: { shift = 191; break; }
        case 212: { shift = 255; break; }
        case 213: { shift = 18; break; }
        case 214: { shift = 122; break; }
        case 215: { shift = 168; break; }
        case 216: { shift = 117; break; }
        case 217: { shift = 202; break; }
        case 218: { shift = 88; break; }
        case 219: { shift = 184; break; }
        case 220: { shift = 33; break; }
        case 221: { shift = 188; break; }
        case 222: { shift = 111; break; }
        case 223: { shift = 72; break; }
        case 224: { shift = 91; break; }
        case 225: { shift = 61; break; }
        case 226: { shift = 12; break; }
        case 227: { shift = 163; break; }
        case 228: { shift = 2; break; }
        case 229: { shift = 185; break; }
        case 230: { shift = 21; break; }
        case 231: { shift = 251; break; }
        case 232: { shift = 96; break; }
        case 233: { shift = 7; break; }
        case 234: { shift = 70; break; }
        case 235: { shift = 120; break; }
        case 236: { shift = 155; break; }
        case 237: { shift = 215; break; }
        case 238: { shift = 192; break; }
        case 239: { shift = 248; break; }
        case 240: { shift = 125; break; }
        case 241: { shift = 130; break; }
        case 242: { shift = 173; break; }
        case 243: { shift = 126; break; }
        case 244: { shift = 110; break; }
        case 245: { shift = 210; break; }
        case 246: { shift = 143; break; }
        case 247: { shift = 93; break; }
        case 248: { shift = 236; break; }
        case 249: { shift = 112; break; }
        case 250: { shift = 136; break; }
        case 251: { shift = 198; break; }
        case 252: { shift = 40; break; }
        case 253: { shift = 222; break; }
        case 254: { shift = 36; break; }
        default: { shift = 183; break; }
      }
      int mix = cipherKey ^ seed;
      int evenKey = (mix & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mix & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Decodes the string table read by b(int, int, int); the data comes in two length-prefixed parts.
  static {
    long seed = 136225489735247L;
    String[] decoded = new String[16];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0005';
    int position = -1;
    int xorKey = 71;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int i = 0;
      do {
        int mask;
        switch (i % 7) {
          case 0: { mask = 40; break; }
          case 1: { mask = 8; break; }
          case 2: { mask = 42; break; }
          case 3: { mask = 82; break; }
          case 4: { mask = 119; break; }
          case 5: { mask = 62; break; }
          default: { mask = 111; break; }
        }
        chars[i] = (char) (chars[i] ^ (xorKey ^ mask));
        i++;
      } while (i < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u001c';
      position = -1;
      xorKey = 11;
      lastPart = true;
    }
    a = decoded;
    b = new String[16];
    v = Key.create(b(-2011924500 + -(char) -512, -2012055570 - -(char) -15109, (int) seed));
  }
}
