package com.intellij.ide.H.d;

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

public class e extends com.intellij.ide.H.T {
  public static final Key<String> r;
  private com.intellij.ide.H.X p;
  private com.intellij.ide.H.t m;
  private com.intellij.ide.H.H.v n;
  private final ConcurrentMap<String, c> d;
  private static final String[] a;
  private static final String[] e;

  // Decodes the encrypted string table and creates the key.
  static {
    long seed = 130557870052076L;
    String[] table = new String[16];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u0005';
    int position = -1;
    decoding: while (true) {
      int mask = 92;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int previousStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int xorBase = mask;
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
            int baseCopy = xorBase;
            limit = limitCopy;
            if (limitCopy <= index) {
              String decoded = new String(buffer).intern();
              int limitSnapshot = limit;
              switch (currentStage) {
                case 0:
                  table[count++] = decoded;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  a = table;
                  e = new String[16];
                  r = Key.create(b(-545775480 - 9472, 545775480 + 27918, (int) seed));
                  break decoding;
                default:
                  table[count++] = decoded;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue decoding;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u001c';
                  position = -1;
                  break;
              }
              mask = 121;
              position++;
              chunk = data.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int base = xorBase;
          char[] target = buffer;
          int at = index;
          while (true) {
            char[] out = target;
            int slot = at;
            int current = base;
            char original = target[at];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 83;
                break;
              case 1:
                salt = 103;
                break;
              case 2:
                salt = 19;
                break;
              case 3:
                salt = 15;
                break;
              case 4:
                salt = 54;
                break;
              case 5:
                salt = 58;
                break;
              default:
                salt = 103;
                break;
            }
            out[slot] = (char) (original ^ (current ^ salt));
            index++;
            if (xorBase != 0) {
              pending = 1;
              break;
            }
            base = xorBase;
            target = buffer;
            at = xorBase;
          }
        }
      }
    }
  }

  public e() {
    super();
    long key = 55418331754392L;
    long namesKey = key ^ 0x2af0b979e138L;
    long managerKey = key ^ 0x1fe9c7229962L;
    long viewKey = key ^ 0x2ddf7fd3e503L;
    long idKey = key ^ 0x282ab5b12d16L;
    long sourceKey = key ^ 0x29a13b88683cL;
    long holderKey = key ^ 0x4f703c1e13a2L;
    String flag = c.H();
    try {
      d = new ConcurrentHashMap<>();
      n defaults = new n();
      f6.c(7939982857232709578L, key).set(null, defaults);
      String flagCopy = flag;
      Object[] lookupArgs = f6.a(namesKey, ApplicationNamesInfo.getInstance().getLowercaseProductName());
      Method lookup = f6.d(7911272956163908468L, key);
      com.intellij.ide.H.f context;
      try {
        context = (com.intellij.ide.H.f) lookup.invoke(null, lookupArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      resolved: {
        try {
          if (flagCopy == null) {
            return;
          }
          if (context != null) {
            break resolved;
          }
        } catch (IllegalStateException ex) {
          throw a(ex);
        }
        context = (com.intellij.ide.H.f) f6.c(7911320037959728271L, key).get(null);
      }
      m = new UF(context, managerKey);
      p = new com.intellij.ide.H.X(context, viewKey);
      com.intellij.ide.H.f source = context;
      Object[] idArgs = f6.a(idKey);
      Method idGetter = f6.d(7934753768223832638L, key);
      String id;
      try {
        id = (String) idGetter.invoke(source, idArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      n = new com.intellij.ide.H.H.v(holderKey, new com.intellij.ide.H.n.p(sourceKey, id));
      f6.c(7933675371928670802L, key).setBoolean(this, true);
    } catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  public static synchronized e U_11(long key) {
    try {
      long packed = key ^ 0x5c742002d1cfL;
      int high = (int) (packed >>> 32);
      int middle = (int) (packed << 32 >>> 48);
      int low = (int) (packed << 48 >>> 48);
      long instanceKey = key ^ 0x304dd52cedb1L;
      long registerKey = key ^ 0x4c9462b71f0aL;
      String flag = c.H();
      com.intellij.ide.H.T found;
      lookup: {
        try {
          Object[] checkArgs = f6.a(high, (short) middle, low);
          Method check = f6.d(-7351834334326784274L, key);
          boolean present;
          try {
            present = (Boolean) check.invoke(null, checkArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (present) {
            Object[] getArgs = f6.a(instanceKey);
            Method getter = f6.d(-7327119896180154776L, key);
            try {
              found = (com.intellij.ide.H.T) getter.invoke(null, getArgs);
              break lookup;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        } catch (IllegalStateException ex) {
          throw a(ex);
        }
        Object[] registerArgs = f6.a(registerKey, new e());
        Method register = f6.d(-7351856722767163557L, key);
        try {
          found = (com.intellij.ide.H.T) register.invoke(null, registerArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      com.intellij.ide.H.T instance = found;
      com.intellij.ide.H.T result;
      checked: {
        IllegalStateException error;
        try {
          result = instance;
          if (flag == null) {
            break checked;
          }
          if (!(result instanceof e)) {
            return null;
          }
        } catch (IllegalStateException ex) {
          try {
            throw a(ex);
          } catch (IllegalStateException rethrown) {
            error = rethrown;
            throw a(error);
          }
        }
        try {
          result = instance;
          break checked;
        } catch (IllegalStateException ex) {
          error = ex;
        }
        throw a(error);
      }
      return (e) result;
    } catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  public c U(String name, Function factory, long key) {
    try {
      Object entries = f6.c(7284554264121957698L, key).get(this);
      Object[] computeArgs = f6.a(name, factory);
      Method compute = f6.d(7283674544980594847L, key);
      Object entry;
      try {
        entry = compute.invoke(entries, computeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (c) entry;
    } catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  public c H(long key, String name) {
    try {
      Object entries = f6.c(-6499090326466847333L, key).get(this);
      Object[] getArgs = f6.a(name);
      Method getter = f6.d(-6500304210568611060L, key);
      Object entry;
      try {
        entry = getter.invoke(entries, getArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (c) entry;
    } catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  public c U_12(String name, long key) {
    try {
      long packed = key ^ 0x4981a1ecdcf7L;
      int high = (int) (packed >>> 32);
      int middle = (int) (packed << 32 >>> 48);
      int low = (int) (packed << 48 >>> 48);
      String flag = c.H();
      Object entries = f6.c(-2041052509587022855L, key).get(this);
      Object[] removeArgs = f6.a(name);
      Method remove = f6.d(-2042365351990097952L, key);
      Object removed;
      try {
        removed = remove.invoke(entries, removeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      c entry = (c) removed;
      String flagCopy = flag;
      c result;
      IllegalStateException error;
      try {
        result = entry;
        if (flagCopy == null) {
          return result;
        }
        if (result == null) {
          result = entry;
          return result;
        }
      } catch (IllegalStateException ex) {
        try {
          throw a(ex);
        } catch (IllegalStateException rethrown) {
          error = rethrown;
          throw a(error);
        }
      }
      try {
        Object[] releaseArgs = f6.a(high, (short) middle, low);
        Method release = f6.d(-2042119537327088533L, key);
        try {
          release.invoke(entry, releaseArgs);
          result = entry;
          return result;
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } catch (IllegalStateException ex) {
        error = ex;
      }
      throw a(error);
    } catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  @Override
  @NotNull
  public Iterable U_5(long key) {
    try {
      try {
        Object[] listArgs = f6.d();
        Method listGetter = f6.d(2888921097859330453L, key);
        List list;
        try {
          list = (List) listGetter.invoke(null, listArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (key >= 0L && list == null) {
          Object[] reportArgs = f6.a(0);
          Method report = f6.d(3162997619420107290L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return list;
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
    } catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  @Override
  public boolean H_3(long key) {
    try {
      String flag = c.H();
      try {
        Object owner = f6.c(8895387036126593831L, key).get(this);
        Object[] checkArgs = f6.d();
        Method check = f6.d(8896542792063278248L, key);
        boolean result;
        try {
          result = (Boolean) check.invoke(owner, checkArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (flag != null) {
          result = !result;
        }
        return result;
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
    } catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  @Override
  public void U(@Nullable int keyHigh, @Nullable String text, short keyMiddle, @Nullable String detail, com.intellij.ide.H.K kind, int keyLow) {
  }

  @Override
  public void U(@NotNull com.intellij.ide.H.i item, long key) {
    try {
      try {
        if (key >= 0L && item == null) {
          Object[] reportArgs = f6.a(1);
          Method report = f6.d(-6924830110679783911L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return;
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
    } catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  @Override
  public com.intellij.ide.H.Z U_6(long key) {
    try {
      Object[] factoryArgs = f6.a(f6.c(6355187999999648230L, key).get(this));
      Method factory = f6.d(6355257010739374803L, key);
      try {
        return (com.intellij.ide.H.Z) factory.invoke(this, factoryArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  private com.intellij.ide.H.Z U(com.intellij.ide.H.H.v holder) {
    return new H(this, holder);
  }

  @Override
  @NotNull
  public com.intellij.ide.H.X U_4(long key) {
    try {
      long entryKey = key ^ 0L;
      String flag = c.H();
      Object entries = f6.c(7172759435199372255L, key).get(this);
      Object[] valuesArgs = f6.d();
      Method valuesGetter = f6.d(7172952835335698590L, key);
      Object values;
      try {
        values = valuesGetter.invoke(entries, valuesArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] iteratorArgs = f6.d();
      Method iteratorGetter = f6.d(6942408780124237012L, key);
      Iterator iterator;
      String flagCopy;
      try {
        iterator = (Iterator) iteratorGetter.invoke(values, iteratorArgs);
        flagCopy = flag;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object current;
      found: {
        fallback: {
          IllegalStateException error;
          try {
            current = iterator;
            InvocationTargetException invocationError;
            if (key > 0L) {
              if (flagCopy == null) {
                break found;
              }
              Object[] hasNextArgs = f6.d();
              Method hasNext = f6.d(6967353720719761620L, key);
              Object receiver = current;
              try {
                current = hasNext.invoke(receiver, hasNextArgs);
              } catch (InvocationTargetException ex) {
                invocationError = ex;
                throw invocationError.getTargetException();
              }
            }
            boolean hasEntry;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              hasEntry = (Boolean) current;
            } catch (InvocationTargetException ex) {
              invocationError = ex;
              throw invocationError.getTargetException();
            }
            if (!hasEntry) {
              break fallback;
            }
          } catch (IllegalStateException ex) {
            try {
              throw a(ex);
            } catch (IllegalStateException rethrown) {
              error = rethrown;
              throw a(error);
            }
          }
          try {
            Object[] nextArgs = f6.d();
            Method next = f6.d(6967458532907115400L, key);
            try {
              current = next.invoke(iterator, nextArgs);
              break found;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalStateException ex) {
            error = ex;
          }
          throw a(error);
        }
        try {
          com.intellij.ide.H.X view = (com.intellij.ide.H.X) f6.c(7172979547298319303L, key).get(this);
          if (key > 0L && view == null) {
            Object[] reportArgs = f6.a(3);
            Method report = f6.d(7172844000047422068L, key);
            try {
              report.invoke(null, reportArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          return view;
        } catch (IllegalStateException ex) {
          throw a(ex);
        }
      }
      c entry = (c) current;
      try {
        Object[] viewArgs = f6.a(entryKey);
        Method viewGetter = f6.d(6947388205363912376L, key);
        com.intellij.ide.H.X view;
        try {
          view = (com.intellij.ide.H.X) viewGetter.invoke(entry, viewArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (key >= 0L && view == null) {
          Object[] reportArgs = f6.a(2);
          Method report = f6.d(7172844000047422068L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return view;
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
    } catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  @Override
  public String U_7(long key) {
    try {
      long holderKey = key ^ 0x379188641e5aL;
      long detailsKey = key ^ 0x404c608fecfaL;
      long nameKey = key ^ 0x1819e59ca211L;
      Object[] holderArgs = f6.a(holderKey);
      Method holderGetter = f6.d(-2104100465037705484L, key);
      Object holder;
      try {
        holder = holderGetter.invoke(this, holderArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] detailsArgs = f6.a(detailsKey);
      Method detailsGetter = f6.d(-2228972916136203426L, key);
      Object details;
      try {
        details = detailsGetter.invoke(holder, detailsArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] nameArgs = f6.a(nameKey);
      Method nameGetter = f6.d(-2226228814164134599L, key);
      String name;
      try {
        name = (String) nameGetter.invoke(details, nameArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return name + b(1171765800 - 12334, 1171765800 - 11875, (int) key);
    } catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  @Override
  @NotNull
  public com.intellij.ide.H.t U_9(long key) {
    try {
      long entryKey = key ^ 0L;
      String flag = c.H();
      Object entries = f6.c(-246032461963508544L, key).get(this);
      Object[] valuesArgs = f6.d();
      Method valuesGetter = f6.d(-246472118064109695L, key);
      Object values;
      try {
        values = valuesGetter.invoke(entries, valuesArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] iteratorArgs = f6.d();
      Method iteratorGetter = f6.d(-51988812279368757L, key);
      Iterator iterator;
      String flagCopy;
      try {
        iterator = (Iterator) iteratorGetter.invoke(values, iteratorArgs);
        flagCopy = flag;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object current;
      found: {
        fallback: {
          IllegalStateException error;
          try {
            current = iterator;
            InvocationTargetException invocationError;
            if (key >= 0L) {
              if (flagCopy == null) {
                break found;
              }
              Object[] hasNextArgs = f6.d();
              Method hasNext = f6.d(-23033425133830197L, key);
              Object receiver = current;
              try {
                current = hasNext.invoke(receiver, hasNextArgs);
              } catch (InvocationTargetException ex) {
                invocationError = ex;
                throw invocationError.getTargetException();
              }
            }
            boolean hasEntry;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              hasEntry = (Boolean) current;
            } catch (InvocationTargetException ex) {
              invocationError = ex;
              throw invocationError.getTargetException();
            }
            if (!hasEntry) {
              break fallback;
            }
          } catch (IllegalStateException ex) {
            try {
              throw a(ex);
            } catch (IllegalStateException rethrown) {
              error = rethrown;
              throw a(error);
            }
          }
          try {
            Object[] nextArgs = f6.d();
            Method next = f6.d(-22998565011719017L, key);
            try {
              current = next.invoke(iterator, nextArgs);
              break found;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalStateException ex) {
            error = ex;
          }
          throw a(error);
        }
        try {
          com.intellij.ide.H.t manager = (com.intellij.ide.H.t) f6.c(-246345179851454033L, key).get(this);
          if (key >= 0L && manager == null) {
            Object[] reportArgs = f6.a(5);
            Method report = f6.d(-246528173036092053L, key);
            try {
              report.invoke(null, reportArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          return manager;
        } catch (IllegalStateException ex) {
          throw a(ex);
        }
      }
      c entry = (c) current;
      try {
        Object[] managerArgs = f6.a(entryKey);
        Method managerGetter = f6.d(-54169778717246250L, key);
        com.intellij.ide.H.t manager;
        try {
          manager = (com.intellij.ide.H.t) managerGetter.invoke(entry, managerArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (key >= 0L && manager == null) {
          Object[] reportArgs = f6.a(4);
          Method report = f6.d(-246528173036092053L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return manager;
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
    } catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  @Override
  @NotNull
  public Deferred U_10(long key) {
    try {
      long packed = key ^ 0x68c6ba156c7aL;
      int high = (int) (packed >>> 32);
      int middle = (int) (packed << 32 >>> 48);
      int low = (int) (packed << 48 >>> 48);
      try {
        Object[] asyncArgs = f6.a(GlobalScope.INSTANCE, high, (short) middle, (Supplier<List>) () -> {
          try {
            long lambdaKey = 128862824540325L;
            long loadKey = lambdaKey ^ 0x42029050b746L;
            long awaitKey = lambdaKey ^ 0x3a0d62b87b3fL;
            SmartList results = new SmartList();
            String flag = c.H();
            Object entries = f6.c(-6127804588421475680L, lambdaKey).get(this);
            Object[] valuesArgs = f6.d();
            Method valuesGetter = f6.d(-6128244481615302175L, lambdaKey);
            Object values;
            try {
              values = valuesGetter.invoke(entries, valuesArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] iteratorArgs = f6.d();
            Method iteratorGetter = f6.d(-6258019389076314709L, lambdaKey);
            Iterator iterator;
            String flagCopy;
            try {
              iterator = (Iterator) iteratorGetter.invoke(values, iteratorArgs);
              flagCopy = flag;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            SmartList collected;
            while (true) {
              Object[] hasNextArgs = f6.d();
              Method hasNext = f6.d(-6210908302654723669L, lambdaKey);
              boolean hasEntry;
              try {
                hasEntry = (Boolean) hasNext.invoke(iterator, hasNextArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (!hasEntry) {
                break;
              }
              Object[] nextArgs = f6.d();
              Method next = f6.d(-6211015721972684041L, lambdaKey);
              Object nextValue;
              try {
                nextValue = next.invoke(iterator, nextArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              c entry = (c) nextValue;
              Object[] loadArgs = f6.a(loadKey);
              Method load = f6.d(-6263379673235944134L, lambdaKey);
              Deferred loading;
              try {
                loading = (Deferred) load.invoke(entry, loadArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              try {
                Object[] awaitArgs = f6.a(loading, awaitKey);
                Method await = f6.d(-6263163178574141930L, lambdaKey);
                try {
                  await.invoke(null, awaitArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                collected = results;
                if (flagCopy == null) {
                  return collected;
                }
                Object[] addArgs = f6.a(loading.getCompleted());
                Method add = f6.d(-6265772372014186133L, lambdaKey);
                SmartList target = collected;
                try {
                  add.invoke(target, addArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (flagCopy != null) {
                  continue;
                }
              } catch (IllegalStateException ex) {
                throw a(ex);
              }
              break;
            }
            collected = results;
            return collected;
          } catch (Throwable failure) {
            throw rethrow(failure);
          }
        }, low);
        Method async = f6.d(2139307303987342509L, key);
        Deferred deferred;
        try {
          deferred = (Deferred) async.invoke(null, asyncArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (key >= 0L && deferred == null) {
          Object[] reportArgs = f6.a(6);
          Method report = f6.d(2139813569238934605L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return deferred;
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
    } catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  public static void U(int keyHigh, @NotNull short keyMiddle, Future future, int keyLow, @NotNull com.intellij.ide.H.H.N callback) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      try {
        if (callback == null) {
          Object[] reportArgs = f6.a(7);
          Method report = f6.d(5400748306898711308L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
      SwingUtilities.invokeLater(new UT(future, callback));
    } catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  @NotNull
  static Iterator U(@NotNull long key, @NotNull Collection products) {
    try {
      String flag = c.H();
      Object loadedPlugins;
      loaded: {
        checked: {
          IllegalStateException error;
          try {
            loadedPlugins = products;
            if (flag == null) {
              break loaded;
            }
            if (loadedPlugins != null) {
              break checked;
            }
          } catch (IllegalStateException ex) {
            try {
              throw a(ex);
            } catch (IllegalStateException rethrown) {
              error = rethrown;
              throw a(error);
            }
          }
          try {
            Object[] reportArgs = f6.a(8);
            Method report = f6.d(-3033068607106257897L, key);
            try {
              report.invoke(null, reportArgs);
              break checked;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalStateException ex) {
            error = ex;
          }
          throw a(error);
        }
        CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
        Object[] joinArgs = f6.d();
        Method join = f6.d(-3024925681021113771L, key);
        try {
          loadedPlugins = join.invoke(enabledPluginRawList, joinArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      List plugins = (List) loadedPlugins;
      Object[] streamArgs = f6.d();
      Method streamCall = f6.d(-3029262573160744580L, key);
      Object productStream;
      try {
        productStream = streamCall.invoke(products, streamArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] mapArgs = f6.a((Function<com.intellij.ide.H.n.H, PluginId>) product -> {
        try {
          long lambdaKey = 119225697148051L;
          Object[] idArgs = f6.a(lambdaKey ^ 0x600896b7ce5bL);
          Method idGetter = f6.d(-7116258499976070446L, lambdaKey);
          try {
            return (PluginId) idGetter.invoke(product, idArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        } catch (Throwable failure) {
          throw rethrow(failure);
        }
      });
      Method mapCall = f6.d(-3022707754762270952L, key);
      Object idStream;
      try {
        idStream = mapCall.invoke(productStream, mapArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] collectorArgs = f6.d();
      Method collectorCall = f6.d(-3032245203170109257L, key);
      Object collector;
      try {
        collector = collectorCall.invoke(null, collectorArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] collectArgs = f6.a(collector);
      Method collectCall = f6.d(-3022589628279147959L, key);
      Object collected;
      try {
        collected = collectCall.invoke(idStream, collectArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Set knownIds = (Set) collected;
      ArrayList result = new ArrayList<>(products);
      Object[] iteratorArgs = f6.d();
      Method iteratorCall = f6.d(-2968157089177900501L, key);
      Iterator pluginIterator;
      try {
        pluginIterator = (Iterator) iteratorCall.invoke(plugins, iteratorArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = f6.d();
        Method hasNextCall = f6.d(-2967189366542444873L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextCall.invoke(pluginIterator, hasNextArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Iterator active = null;
        int done;
        if (hasNext) {
          active = pluginIterator;
          done = 0;
        } else {
          done = 1;
        }
        while (true) {
          if (done != 0) {
            Object[] resultIteratorArgs = f6.d();
            Method resultIteratorCall = f6.d(-2968157089177900501L, key);
            try {
              active = (Iterator) resultIteratorCall.invoke(result, resultIteratorArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (key < 0L) {
              done = 0;
              continue;
            }
          } else if (key > 0L && flag != null) {
            Object[] nextArgs = f6.d();
            Method nextCall = f6.d(-2967294737102023189L, key);
            Iterator source = active;
            Object next;
            try {
              next = nextCall.invoke(source, nextArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
            Object[] containsArgs = f6.a(descriptor.getPluginId());
            Method containsCall = f6.d(-2968057704686322133L, key);
            boolean known;
            try {
              known = (Boolean) containsCall.invoke(knownIds, containsArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            String state;
            if (!known) {
              String productCode = descriptor.getProductCode();
              try {
                state = productCode;
                if (key >= 0L) {
                  if (state != null) {
                    Object[] convertArgs = f6.a(descriptor);
                    Method convertCall = f6.d(-3021980563666044313L, key);
                    Object converted;
                    try {
                      converted = convertCall.invoke(null, convertArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    Object[] addArgs = f6.a(converted);
                    Method addCall = f6.d(-3019797645927039369L, key);
                    try {
                      addCall.invoke(result, addArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                  }
                  state = flag;
                }
              } catch (IllegalStateException ex) {
                throw a(ex);
              }
            } else {
              state = flag;
            }
            if (state == null) {
              done = 1;
              continue;
            }
            break;
          }
          try {
            if (key >= 0L && active == null) {
              Object[] reportArgs = f6.a(9);
              Method report = f6.d(-3033068607106257897L, key);
              try {
                report.invoke(null, reportArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            return active;
          } catch (IllegalStateException ex) {
            throw a(ex);
          }
        }
      }
    } catch (Throwable failure) {
      throw rethrow(failure);
    }
  }

  // Throws the exception reporting a null argument or a null result for the given check.
  private static void H(int check) {
    long key = 93201966238700L;
    String flag = c.H();
    String format;
    formatChosen: {
      try {
        switch (check) {
          case 1:
          case 7:
          case 8:
            break;
          default:
            format = b(1175960040 - 22365, 1175960040 - 18506, (int) key);
            break formatChosen;
        }
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
      format = b(1175960040 - 22366, -1175960040 - -25453, (int) key);
    }
    int size;
    sizeChosen: {
      IllegalStateException error;
      try {
        size = check;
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
      } catch (IllegalStateException ex) {
        try {
          throw a(ex);
        } catch (IllegalStateException rethrown) {
          error = rethrown;
          throw a(error);
        }
      }
      try {
        size = 2;
        break sizeChosen;
      } catch (IllegalStateException ex) {
        error = ex;
      }
      throw a(error);
    }
    Object[] args;
    firstArgDone: {
      IllegalStateException error;
      caseEight: {
        IllegalStateException caught;
        firstArgFailed: {
          caseOneOrSeven: {
            IllegalStateException raised;
            dispatchFailed: {
              try {
                args = new Object[size];
                if (flag == null) {
                  break firstArgDone;
                }
                switch (check) {
                  case 1:
                  case 7:
                    break caseOneOrSeven;
                  case 8:
                    break caseEight;
                  default:
                    break;
                }
              } catch (IllegalStateException ex) {
                try {
                  throw a(ex);
                } catch (IllegalStateException rethrown) {
                  raised = rethrown;
                  break dispatchFailed;
                }
              }
              try {
                try {
                  args[0] = b(1175960040 - 22363, -1175960040 - -32456, (int) key);
                  if (flag == null) {
                    break caseOneOrSeven;
                  }
                  break firstArgDone;
                } catch (IllegalStateException ex) {
                  raised = ex;
                }
              } catch (IllegalStateException ex) {
                caught = ex;
                break firstArgFailed;
              }
            }
            try {
              throw a(raised);
            } catch (IllegalStateException ex) {
              caught = ex;
              break firstArgFailed;
            }
          }
          try {
            try {
              args[0] = b(1175960040 - 22364, 1175960040 - (char) -25700, (int) key);
              if (flag == null) {
                break caseEight;
              }
              break firstArgDone;
            } catch (IllegalStateException ex) {
              caught = ex;
            }
          } catch (IllegalStateException ex) {
            error = ex;
            throw a(error);
          }
        }
        try {
          throw a(caught);
        } catch (IllegalStateException ex) {
          error = ex;
          throw a(error);
        }
      }
      try {
        args[0] = b(1175960040 - 22361, 1175960040 - 21709, (int) key);
        break firstArgDone;
      } catch (IllegalStateException ex) {
        error = ex;
      }
      throw a(error);
    }
    secondArgDone: {
      IllegalStateException error;
      caseNine: {
        IllegalStateException caught;
        caseSixFailed: {
          caseSix: {
            IllegalStateException raised;
            caseFourFailed: {
              caseFourOrFive: {
                IllegalStateException problem;
                caseTwoFailed: {
                  caseTwoOrThree: {
                    IllegalStateException fault;
                    dispatchFailed: {
                      try {
                        switch (check) {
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
                            args[1] = b(1175960040 - 22362, -1175960040 - -(char) -22959,
                                (int) key);
                            if (flag == null) {
                              break;
                            }
                            break secondArgDone;
                        }
                      } catch (IllegalStateException ex) {
                        try {
                          throw a(ex);
                        } catch (IllegalStateException rethrown) {
                          fault = rethrown;
                          break dispatchFailed;
                        }
                      }
                      try {
                        try {
                          args[1] = b(1175960040 - 22375, -1175960040 - -(char) -20391, (int) key);
                          if (flag == null) {
                            break caseTwoOrThree;
                          }
                          break secondArgDone;
                        } catch (IllegalStateException ex) {
                          fault = ex;
                        }
                      } catch (IllegalStateException ex) {
                        problem = ex;
                        break caseTwoFailed;
                      }
                    }
                    try {
                      throw a(fault);
                    } catch (IllegalStateException ex) {
                      problem = ex;
                      break caseTwoFailed;
                    }
                  }
                  try {
                    try {
                      args[1] = b(1175960040 - 22376, 1175960040 - 23048, (int) key);
                      if (flag == null) {
                        break caseFourOrFive;
                      }
                      break secondArgDone;
                    } catch (IllegalStateException ex) {
                      problem = ex;
                    }
                  } catch (IllegalStateException ex) {
                    raised = ex;
                    break caseFourFailed;
                  }
                }
                try {
                  throw a(problem);
                } catch (IllegalStateException ex) {
                  raised = ex;
                  break caseFourFailed;
                }
              }
              try {
                try {
                  args[1] = b(1175960040 - 22373, -1175960040 - -22577, (int) key);
                  if (flag == null) {
                    break caseSix;
                  }
                  break secondArgDone;
                } catch (IllegalStateException ex) {
                  raised = ex;
                }
              } catch (IllegalStateException ex) {
                caught = ex;
                break caseSixFailed;
              }
            }
            try {
              throw a(raised);
            } catch (IllegalStateException ex) {
              caught = ex;
              break caseSixFailed;
            }
          }
          try {
            try {
              args[1] = b(1175960040 - 22374, -1175960040 - -20648, (int) key);
              if (flag == null) {
                break caseNine;
              }
              break secondArgDone;
            } catch (IllegalStateException ex) {
              caught = ex;
            }
          } catch (IllegalStateException ex) {
            error = ex;
            throw a(error);
          }
        }
        try {
          throw a(caught);
        } catch (IllegalStateException ex) {
          error = ex;
          throw a(error);
        }
      }
      try {
        args[1] = b(1175960040 - 22371, -1175960040 - -(char) -22098, (int) key);
        break secondArgDone;
      } catch (IllegalStateException ex) {
        error = ex;
      }
      throw a(error);
    }
    thirdArgDone: {
      IllegalStateException error;
      caseEightArg: {
        IllegalStateException caught;
        caseSevenFailed: {
          caseSeven: {
            IllegalStateException raised;
            caseOneFailed: {
              try {
                switch (check) {
                  case 1:
                    break;
                  case 7:
                    break caseSeven;
                  case 8:
                    break caseEightArg;
                  default:
                    if (flag == null) {
                      break;
                    }
                    break thirdArgDone;
                }
              } catch (IllegalStateException ex) {
                try {
                  throw a(ex);
                } catch (IllegalStateException rethrown) {
                  raised = rethrown;
                  break caseOneFailed;
                }
              }
              try {
                try {
                  args[2] = b(1175960040 - 22372, -1175960040 - -(char) -18504, (int) key);
                  if (flag == null) {
                    break caseSeven;
                  }
                  break thirdArgDone;
                } catch (IllegalStateException ex) {
                  raised = ex;
                }
              } catch (IllegalStateException ex) {
                caught = ex;
                break caseSevenFailed;
              }
            }
            try {
              throw a(raised);
            } catch (IllegalStateException ex) {
              caught = ex;
              break caseSevenFailed;
            }
          }
          try {
            try {
              args[2] = b(1175960040 - 22369, 1175960040 - 26853, (int) key);
              if (flag == null) {
                break caseEightArg;
              }
              break thirdArgDone;
            } catch (IllegalStateException ex) {
              caught = ex;
            }
          } catch (IllegalStateException ex) {
            error = ex;
            throw a(error);
          }
        }
        try {
          throw a(caught);
        } catch (IllegalStateException ex) {
          error = ex;
          throw a(error);
        }
      }
      try {
        args[2] = b(1175960040 - 22370, 1175960040 - 21049, (int) key);
        break thirdArgDone;
      } catch (IllegalStateException ex) {
        error = ex;
      }
      throw a(error);
    }
    RuntimeException exception;
    built: {
      String message;
      try {
        message = String.format(format, args);
        switch (check) {
          case 1:
          case 7:
          case 8:
            break;
          default:
            exception = new IllegalStateException(message);
            break built;
        }
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
      exception = new IllegalArgumentException(message);
    }
    throw exception;
  }

  // Passes the exception through unchanged.
  private static IllegalStateException a(IllegalStateException exception) {
    return exception;
  }

  // Decodes one entry of the string table and caches it.
  private static String b(int selector, int keyBits, int seed) {
    int slot = (selector ^ seed ^ 0x6965) & 0xffff;
    if (e[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 244; break;
        case 1: offset = 59; break;
        case 2: offset = 5; break;
        case 3: offset = 182; break;
        case 4: offset = 86; break;
        case 5: offset = 73; break;
        case 6: offset = 243; break;
        case 7: offset = 7; break;
        case 8: offset = 176; break;
        case 9: offset = 37; break;
        case 10: offset = 164; break;
        case 11: offset = 60; break;
        case 12: offset = 16; break;
        case 13: offset = 38; break;
        case 14: offset = 138; break;
        case 15: offset = 134; break;
        case 16: offset = 203; break;
        case 17: offset = 30; break;
        case 18: offset = 234; break;
        case 19: offset = 112; break;
        case 20: offset = 119; break;
        case 21: offset = 139; break;
        case 22: offset = 184; break;
        case 23: offset = 145; break;
        case 24: offset = 130; break;
        case 25: offset = 219; break;
        case 26: offset = 0; break;
        case 27: offset = 161; break;
        case 28: offset = 156; break;
        case 29: offset = 195; break;
        case 30: offset = 11; break;
        case 31: offset = 136; break;
        case 32: offset = 107; break;
        case 33: offset = 69; break;
        case 34: offset = 56; break;
        case 35: offset = 165; break;
        case 36: offset = 97; break;
        case 37: offset = 189; break;
        case 38: offset = 155; break;
        case 39: offset = 114; break;
        case 40: offset = 141; break;
        case 41: offset = 115; break;
        case 42: offset = 84; break;
        case 43: offset = 173; break;
        case 44: offset = 94; break;
        case 45: offset = 102; break;
        case 46: offset = 124; break;
        case 47: offset = 121; break;
        case 48: offset = 92; break;
        case 49: offset = 170; break;
        case 50: offset = 126; break;
        case 51: offset = 240; break;
        case 52: offset = 237; break;
        case 53: offset = 105; break;
        case 54: offset = 205; break;
        case 55: offset = 27; break;
        case 56: offset = 253; break;
        case 57: offset = 188; break;
        case 58: offset = 52; break;
        case 59: offset = 58; break;
        case 60: offset = 82; break;
        case 61: offset = 178; break;
        case 62: offset = 248; break;
        case 63: offset = 220; break;
        case 64: offset = 236; break;
        case 65: offset = 31; break;
        case 66: offset = 162; break;
        case 67: offset = 181; break;
        case 68: offset = 137; break;
        case 69: offset = 241; break;
        case 70: offset = 51; break;
        case 71: offset = 77; break;
        case 72: offset = 50; break;
        case 73: offset = 215; break;
        case 74: offset = 95; break;
        case 75: offset = 96; break;
        case 76: offset = 17; break;
        case 77: offset = 32; break;
        case 78: offset = 113; break;
        case 79: offset = 177; break;
        case 80: offset = 91; break;
        case 81: offset = 180; break;
        case 82: offset = 212; break;
        case 83: offset = 211; break;
        case 84: offset = 99; break;
        case 85: offset = 18; break;
        case 86: offset = 168; break;
        case 87: offset = 214; break;
        case 88: offset = 24; break;
        case 89: offset = 43; break;
        case 90: offset = 12; break;
        case 91: offset = 45; break;
        case 92: offset = 179; break;
        case 93: offset = 4; break;
        case 94: offset = 200; break;
        case 95: offset = 75; break;
        case 96: offset = 98; break;
        case 97: offset = 83; break;
        case 98: offset = 196; break;
        case 99: offset = 129; break;
        case 100: offset = 202; break;
        case 101: offset = 64; break;
        case 102: offset = 229; break;
        case 103: offset = 172; break;
        case 104: offset = 194; break;
        case 105: offset = 15; break;
        case 106: offset = 187; break;
        case 107: offset = 146; break;
        case 108: offset = 80; break;
        case 109: offset = 235; break;
        case 110: offset = 28; break;
        case 111: offset = 22; break;
        case 112: offset = 140; break;
        case 113: offset = 26; break;
        case 114: offset = 251; break;
        case 115: offset = 109; break;
        case 116: offset = 160; break;
        case 117: offset = 147; break;
        case 118: offset = 120; break;
        case 119: offset = 233; break;
        case 120: offset = 2; break;
        case 121: offset = 227; break;
        case 122: offset = 46; break;
        case 123: offset = 81; break;
        case 124: offset = 21; break;
        case 125: offset = 149; break;
        case 126: offset = 247; break;
        case 127: offset = 41; break;
        case 128: offset = 19; break;
        case 129: offset = 47; break;
        case 130: offset = 70; break;
        case 131: offset = 78; break;
        case 132: offset = 228; break;
        case 133: offset = 88; break;
        case 134: offset = 71; break;
        case 135: offset = 185; break;
        case 136: offset = 169; break;
        case 137: offset = 125; break;
        case 138: offset = 116; break;
        case 139: offset = 133; break;
        case 140: offset = 190; break;
        case 141: offset = 143; break;
        case 142: offset = 61; break;
        case 143: offset = 36; break;
        case 144: offset = 183; break;
        case 145: offset = 9; break;
        case 146: offset = 108; break;
        case 147: offset = 245; break;
        case 148: offset = 90; break;
        case 149: offset = 13; break;
        case 150: offset = 6; break;
        case 151: offset = 85; break;
        case 152: offset = 142; break;
        case 153: offset = 239; break;
        case 154: offset = 3; break;
        case 155: offset = 186; break;
        case 156: offset = 208; break;
        case 157: offset = 25; break;
        case 158: offset = 14; break;
        case 159: offset = 191; break;
        case 160: offset = 224; break;
        case 161: offset = 238; break;
        case 162: offset = 175; break;
        case 163: offset = 79; break;
        case 164: offset = 42; break;
        case 165: offset = 74; break;
        case 166: offset = 101; break;
        case 167: offset = 192; break;
        case 168: offset = 144; break;
        case 169: offset = 65; break;
        case 170: offset = 217; break;
        case 171: offset = 153; break;
        case 172: offset = 132; break;
        case 173: offset = 252; break;
        case 174: offset = 204; break;
        case 175: offset = 111; break;
        case 176: offset = 197; break;
        case 177: offset = 127; break;
        case 178: offset = 246; break;
        case 179: offset = 55; break;
        case 180: offset = 166; break;
        case 181: offset = 67; break;
        case 182: offset = 35; break;
        case 183: offset = 33; break;
        case 184: offset = 118; break;
        case 185: offset = 158; break;
        case 186: offset = 167; break;
        case 187: offset = 159; break;
        case 188: offset = 76; break;
        case 189: offset = 122; break;
        case 190: offset = 225; break;
        case 191: offset = 54; break;
        case 192: offset = 242; break;
        case 193: offset = 210; break;
        case 194: offset = 63; break;
        case 195: offset = 100; break;
        case 196: offset = 89; break;
        case 197: offset = 221; break;
        case 198: offset = 66; break;
        case 199: offset = 226; break;
        case 200: offset = 62; break;
        case 201: offset = 193; break;
        case 202: offset = 154; break;
        case 203: offset = 103; break;
        case 204: offset = 1; break;
        case 205: offset = 152; break;
        case 206: offset = 150; break;
        case 207: offset = 231; break;
        case 208: offset = 216; break;
        case 209: offset = 34; break;
        case 210: offset = 163; break;
        case 211: offset = 53; break;
        case 212: offset = 8; break;
        case 213: offset = 249; break;
        case 214: offset = 206; break;
        case 215: offset = 213; break;
        case 216: offset = 87; break;
        case 217: offset = 29; break;
        case 218: offset = 254; break;
        case 219: offset = 198; break;
        case 220: offset = 23; break;
        case 221: offset = 207; break;
        case 222: offset = 174; break;
        case 223: offset = 110; break;
        case 224: offset = 218; break;
        case 225: offset = 49; break;
        case 226: offset = 148; break;
        case 227: offset = 123; break;
        case 228: offset = 106; break;
        case 229: offset = 39; break;
        case 230: offset = 104; break;
        case 231: offset = 131; break;
        case 232: offset = 250; break;
        case 233: offset = 223; break;
        case 234: offset = 209; break;
        case 235: offset = 255; break;
        case 236: offset = 151; break;
        case 237: offset = 128; break;
        case 238: offset = 135; break;
        case 239: offset = 93; break;
        case 240: offset = 68; break;
        case 241: offset = 72; break;
        case 242: offset = 232; break;
        case 243: offset = 48; break;
        case 244: offset = 117; break;
        case 245: offset = 171; break;
        case 246: offset = 201; break;
        case 247: offset = 222; break;
        case 248: offset = 20; break;
        case 249: offset = 10; break;
        case 250: offset = 44; break;
        case 251: offset = 57; break;
        case 252: offset = 157; break;
        case 253: offset = 199; break;
        case 254: offset = 40; break;
        default: offset = 230; break;
      }
      int base = offset;
      int mixed;
      int evenKey = ((mixed = keyBits ^ seed) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int at = position;
        char original = chars[at];
        if (parity == 0) {
          chars[at] = (char) (original ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[at] = (char) (original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      e[slot] = new String(chars).intern();
    }
    return e[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
