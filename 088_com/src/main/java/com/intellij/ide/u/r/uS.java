package com.intellij.ide.u.r;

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

public class uS extends com.intellij.ide.u.v {

  private com.intellij.ide.u.E N;
  private com.intellij.ide.u.g H;
  private com.intellij.ide.u.U.lP U;

  public static final Key<String> i;
  private final ConcurrentMap<String, uw> F;

  private static final String[] a;
  private static final String[] c;

  // Decodes the packed string table and creates the key from it.
  static {
    long seed = 62753395401614L;
    String[] strings = new String[16];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char partLength = '\u0005';
    int position = -1;
    parts:
    while (true) {
      int xorKey = 10;
      position++;
      String part = data.substring(position, position + partLength);
      int stage = -1;
      while (true) {
        char[] chars = part.toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 52;
              break;
            case 1:
              mask = 14;
              break;
            case 2:
              mask = 108;
              break;
            case 3:
              mask = 55;
              break;
            case 4:
              mask = 99;
              break;
            case 5:
              mask = 45;
              break;
            default:
              mask = 72;
              break;
          }
          chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
          index++;
        } while (index < chars.length);
        String decoded = new String(chars).intern();
        strings[count++] = decoded;
        if (stage == 0) {
          if ((position += partLength) >= dataLength) {
            break parts;
          }
          partLength = data.charAt(position);
        } else {
          if ((position += partLength) < dataLength) {
            partLength = data.charAt(position);
            continue parts;
          }
          data = "";
          dataLength = data.length();
          partLength = '\u001c';
          position = -1;
        }
        xorKey = 91;
        position++;
        part = data.substring(position, position + partLength);
        stage = 0;
      }
    }
    a = strings;
    c = new String[16];
    i = Key.create(b(371714520 + (char) -17419, -371714520 + -(char) -8166, (int) seed));
  }

  public uS() {
    long key = 99171060111519L;
    long productKey = key ^ 0x2ce262a8f769L;
    long stateKey = key ^ 0x2cc7a5ec7da0L;
    long settingsKey = key ^ 0x7a52ae2a7bb6L;
    long nameKey = key ^ 0x68cacb8ed5c1L;
    long sourceKey = key ^ 0x41a4bdb8a121L;
    long reporterKey = key ^ 0x65db9332fdddL;
    String flag = uw.u();
    try {
      F = new ConcurrentHashMap<>();

      rL installed = new rL();
      mj.c(6428665436405945005L, key).set(null, installed);

      Object[] productArgs = mj.a(ApplicationNamesInfo.getInstance().getLowercaseProductName(), productKey);
      Method productMethod = mj.d(6542931580680475530L, key);
      com.intellij.ide.u.T product = (com.intellij.ide.u.T) productMethod.invoke(null, productArgs);
      if (flag != null) {
        return;
      }
      if (product == null) {
        product = (com.intellij.ide.u.T) mj.c(6543141663602361049L, key).get(null);
      }

      N = new uq(product, stateKey);
      H = new com.intellij.ide.u.g(product, settingsKey);

      Object[] nameArgs = mj.a(nameKey);
      Method nameMethod = mj.d(6420636459023937237L, key);
      String name = (String) nameMethod.invoke(product, nameArgs);
      U = new com.intellij.ide.u.U.lP(reporterKey, new com.intellij.ide.license.N(sourceKey, name));

      mj.c(6421376485826518722L, key).setBoolean(this, true);
    } catch (InvocationTargetException e) {
      throw rethrow$(e.getTargetException());
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static synchronized uS l_9(long key) {
    try {
      long checkKey = key ^ 0x3e089f3981beL;
      int checkHigh = (int) (checkKey >>> 48);
      int checkMiddle = (int) (checkKey << 16 >>> 48);
      int checkLow = (int) (checkKey << 32 >>> 32);
      long existingKey = key ^ 0x71a60be4044bL;
      long registerKey = key ^ 0x341e88321672L;
      String flag = uw.u();

      Object[] checkArgs = mj.a((char) checkHigh, (short) checkMiddle, checkLow);
      Method checkMethod = mj.d(-8948647190931113752L, key);
      boolean available = (Boolean) checkMethod.invoke(null, checkArgs);
      com.intellij.ide.u.v result;

      if (available) {
        Object[] existingArgs = mj.a(existingKey);
        Method existingMethod = mj.d(-9189038781383541838L, key);
        result = (com.intellij.ide.u.v) existingMethod.invoke(null, existingArgs);
      } else {
        Object[] registerArgs = mj.a(registerKey, new uS());
        Method registerMethod = mj.d(-8948107258970250574L, key);
        result = (com.intellij.ide.u.v) registerMethod.invoke(null, registerArgs);
      }
      if (flag == null && !(result instanceof uS)) {
        return null;
      }
      return (uS) result;
    } catch (InvocationTargetException e) {
      throw rethrow$(e.getTargetException());
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public uw l(String name, long key, Function function) {
    try {
      Object map = mj.c(-400365862673050071L, key).get(this);
      Object[] args = mj.a(name, function);
      Method method = mj.d(-400075729706657054L, key);
      return (uw) method.invoke(map, args);
    } catch (InvocationTargetException e) {
      throw rethrow$(e.getTargetException());
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public uw l_11(long key, String name) {
    try {
      Object map = mj.c(-5272896780619195766L, key).get(this);
      Object[] args = mj.a(name);
      Method method = mj.d(-5272010565751559252L, key);
      return (uw) method.invoke(map, args);
    } catch (InvocationTargetException e) {
      throw rethrow$(e.getTargetException());
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public uw u(long key, String name) {
    try {
      long initKey = key ^ 0x405958ee7036L;
      String flag = uw.u();
      Object map = mj.c(1706506826977180662L, key).get(this);
      Object[] args = mj.a(name);
      Method method = mj.d(1705227196565178206L, key);
      uw entry = (uw) method.invoke(map, args);

      if (flag != null) {
        return entry;
      }
      if (entry == null) {
        return entry;
      }
      Object[] initArgs = mj.a(initKey);
      Method initMethod = mj.d(1705408403880526417L, key);
      initMethod.invoke(entry, initArgs);
      return entry;
    } catch (InvocationTargetException e) {
      throw rethrow$(e.getTargetException());
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @NotNull
  public Iterable l_5(char keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      Object[] args = mj.d();
      Method method = mj.d(5071548290829857296L, key);
      List list = (List) method.invoke(null, args);
      if (keyMiddle > 0 && list == null) {
        Object[] errorArgs = mj.a(0);
        Method errorMethod = mj.d(5013470268229459762L, key);
        errorMethod.invoke(null, errorArgs);
      }
      return list;
    } catch (InvocationTargetException e) {
      throw rethrow$(e.getTargetException());
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public boolean u_3(long key) {
    try {
      String flag = uw.u();
      Object target = mj.c(5541346497562517694L, key).get(this);
      Object[] args = mj.d();
      Method method = mj.d(5540264663907895601L, key);
      boolean value = (Boolean) method.invoke(target, args);
      if (flag == null) {
        value = !value;
      }
      return value;
    } catch (InvocationTargetException e) {
      throw rethrow$(e.getTargetException());
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void l(@Nullable String value, @Nullable long key, @Nullable String other, com.intellij.ide.u.z handler) {}

  @Override
  public void l(@NotNull long key, @NotNull com.intellij.ide.u.e target) {
    try {
      if (key > 0L && target == null) {
        Object[] errorArgs = mj.a(1);
        Method errorMethod = mj.d(-4841609612821043602L, key);
        errorMethod.invoke(null, errorArgs);
      }
    } catch (InvocationTargetException e) {
      throw rethrow$(e.getTargetException());
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public com.intellij.ide.u.n l_6(char keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      Object[] args = mj.a(mj.c(-32588677812129652L, key).get(this));
      Method method = mj.d(-32522250701368936L, key);
      return (com.intellij.ide.u.n) method.invoke(this, args);
    } catch (InvocationTargetException e) {
      throw rethrow$(e.getTargetException());
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private com.intellij.ide.u.n l(com.intellij.ide.u.U.lP value) {
    return new ld(this, value);
  }

  @Override
  @NotNull
  public com.intellij.ide.u.g l_4(long key) {
    try {
      long entryKey = key ^ 0L;
      String flag = uw.u();
      Object map = mj.c(-6003040241680826136L, key).get(this);
      Object[] valuesArgs = mj.d();
      Method valuesMethod = mj.d(-6002936149318624815L, key);
      Object values = valuesMethod.invoke(map, valuesArgs);
      Object[] iteratorArgs = mj.d();
      Method iteratorMethod = mj.d(-5808972990216251961L, key);
      Iterator iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);

      // Only the first cached entry is consulted; without one the own field is used.
      Object first;
      found:
      {
        Object hasNext = iterator;
        if (key > 0L) {
          if (flag != null) {
            first = iterator;
            break found;
          }
          Object[] hasNextArgs = mj.d();
          Method hasNextMethod = mj.d(-5797520424882489249L, key);
          hasNext = hasNextMethod.invoke(iterator, hasNextArgs);
        }
        if ((Boolean) hasNext) {
          Object[] nextArgs = mj.d();
          Method nextMethod = mj.d(-5797449934838383159L, key);
          first = nextMethod.invoke(iterator, nextArgs);
          break found;
        }
        com.intellij.ide.u.g group = (com.intellij.ide.u.g) mj.c(-6002846149078215552L, key).get(this);
        if (key >= 0L && group == null) {
          Object[] errorArgs = mj.a(3);
          Method errorMethod = mj.d(-6002999406226409968L, key);
          errorMethod.invoke(null, errorArgs);
        }
        return group;
      }
      uw entry = (uw) first;
      Object[] groupArgs = mj.a(entryKey);
      Method groupMethod = mj.d(-5814113414725484063L, key);
      com.intellij.ide.u.g group = (com.intellij.ide.u.g) groupMethod.invoke(entry, groupArgs);
      if (key >= 0L && group == null) {
        Object[] errorArgs = mj.a(2);
        Method errorMethod = mj.d(-6002999406226409968L, key);
        errorMethod.invoke(null, errorArgs);
      }
      return group;
    } catch (InvocationTargetException e) {
      throw rethrow$(e.getTargetException());
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public String l_7(char keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long targetKey = key ^ 0x3911d56738eeL;
      long detailKey = key ^ 0x6a865030b90eL;
      int detailHigh = (int) (detailKey >>> 48);
      int detailMiddle = (int) (detailKey << 16 >>> 48);
      int detailLow = (int) (detailKey << 32 >>> 32);
      long textKey = key ^ 0xda9d55d5688L;

      Object[] targetArgs = mj.a(targetKey);
      Method targetMethod = mj.d(-2772604440550800082L, key);
      Object target = targetMethod.invoke(this, targetArgs);
      Object[] detailArgs = mj.a((char) detailHigh, (short) detailMiddle, detailLow);
      Method detailMethod = mj.d(-2713354113286963034L, key);
      Object detail = detailMethod.invoke(target, detailArgs);
      Object[] textArgs = mj.a(textKey);
      Method textMethod = mj.d(-2714602174492922468L, key);
      String text = (String) textMethod.invoke(detail, textArgs);
      return text + b(-287043300 + -(char) -3192, -287174370 - -(char) -2257, (int) key);
    } catch (InvocationTargetException e) {
      throw rethrow$(e.getTargetException());
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @NotNull
  public com.intellij.ide.u.E l_19(long key) {
    try {
      long entryKey = key ^ 0L;
      String flag = uw.u();
      Object map = mj.c(-2204292677167936208L, key).get(this);
      Object[] valuesArgs = mj.d();
      Method valuesMethod = mj.d(-2204119865594784759L, key);
      Object values = valuesMethod.invoke(map, valuesArgs);
      Object[] iteratorArgs = mj.d();
      Method iteratorMethod = mj.d(-2109289782897666017L, key);
      Iterator iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);

      // Only the first cached entry is consulted; without one the own field is used.
      Object first;
      found:
      {
        Object hasNext = iterator;
        if (key >= 0L) {
          if (flag != null) {
            first = iterator;
            break found;
          }
          Object[] hasNextArgs = mj.d();
          Method hasNextMethod = mj.d(-2138299245196020345L, key);
          hasNext = hasNextMethod.invoke(iterator, hasNextArgs);
        }
        if ((Boolean) hasNext) {
          Object[] nextArgs = mj.d();
          Method nextMethod = mj.d(-2138224894313435119L, key);
          first = nextMethod.invoke(iterator, nextArgs);
          break found;
        }
        com.intellij.ide.u.E source = (com.intellij.ide.u.E) mj.c(-2203973627505342224L, key).get(this);
        if (key > 0L && source == null) {
          Object[] errorArgs = mj.a(5);
          Method errorMethod = mj.d(-2204193082207224888L, key);
          errorMethod.invoke(null, errorArgs);
        }
        return source;
      }
      uw entry = (uw) first;
      Object[] sourceArgs = mj.a(entryKey);
      Method sourceMethod = mj.d(-2106943520842214749L, key);
      com.intellij.ide.u.E source = (com.intellij.ide.u.E) sourceMethod.invoke(entry, sourceArgs);
      if (key > 0L && source == null) {
        Object[] errorArgs = mj.a(4);
        Method errorMethod = mj.d(-2204193082207224888L, key);
        errorMethod.invoke(null, errorArgs);
      }
      return source;
    } catch (InvocationTargetException e) {
      throw rethrow$(e.getTargetException());
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @NotNull
  public Deferred l(char keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long asyncKey = key ^ 0x1c70e9ba1be4L;
      Object[] args = mj.a(asyncKey, GlobalScope.INSTANCE, (Supplier<List>) () -> {
        try {
          long lambdaKey = 80133537165110L;
          long loadKey = lambdaKey ^ 0x7d1b05721874L;
          int loadHigh = (int) (loadKey >>> 48);
          int loadMiddle = (int) (loadKey << 16 >>> 48);
          int loadLow = (int) (loadKey << 32 >>> 32);
          long awaitKey = lambdaKey ^ 0x79d500e4dc7eL;
          String flag = uw.u();

          SmartList list = new SmartList();
          Object map = mj.c(7883139777406861630L, lambdaKey).get(this);
          Object[] valuesArgs = mj.d();
          Method valuesMethod = mj.d(7883315887919912967L, lambdaKey);
          Object values = valuesMethod.invoke(map, valuesArgs);
          Object[] iteratorArgs = mj.d();
          Method iteratorMethod = mj.d(7977003861447119889L, lambdaKey);
          Iterator iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
          while (true) {
            Object[] hasNextArgs = mj.d();
            Method hasNextMethod = mj.d(7952638458967980425L, lambdaKey);
            boolean hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = mj.d();
            Method nextMethod = mj.d(7952566843442691103L, lambdaKey);
            uw entry = (uw) nextMethod.invoke(iterator, nextArgs);
            Object[] loadArgs = mj.a((char) loadHigh, (short) loadMiddle, loadLow);
            Method loadMethod = mj.d(7964340113030556486L, lambdaKey);
            Deferred entryDeferred = (Deferred) loadMethod.invoke(entry, loadArgs);
            Object[] awaitArgs = mj.a(entryDeferred, awaitKey);
            Method awaitMethod = mj.d(7964580146709240266L, lambdaKey);
            awaitMethod.invoke(null, awaitArgs);
            if (flag != null) {
              return list;
            }
            Object[] addArgs = mj.a(entryDeferred.getCompleted());
            Method addMethod = mj.d(7969275828161221946L, lambdaKey);
            addMethod.invoke(list, addArgs);
            if (flag != null) {
              break;
            }
          }
          return list;
        } catch (InvocationTargetException e) {
          throw rethrow$(e.getTargetException());
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Method method = mj.d(8435614374071810497L, key);
      Deferred deferred = (Deferred) method.invoke(null, args);

      if (keyHigh >= '\0' && deferred == null) {
        Object[] errorArgs = mj.a(6);
        Method errorMethod = mj.d(8436105955894603698L, key);
        errorMethod.invoke(null, errorArgs);
      }
      return deferred;
    } catch (InvocationTargetException e) {
      throw rethrow$(e.getTargetException());
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static void l(Future future, @NotNull com.intellij.ide.u.U.L callback, long key) {
    try {
      if (key <= 0L) {
        return;
      }
      if (callback == null) {
        Object[] errorArgs = mj.a(7);
        Method errorMethod = mj.d(-8462530655724416978L, key);
        errorMethod.invoke(null, errorArgs);
      }

      SwingUtilities.invokeLater(new ro(future, callback));
    } catch (InvocationTargetException e) {
      throw rethrow$(e.getTargetException());
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  static Iterator l(@NotNull Collection collection, long key) {
    try {
      String flag = uw.u();
      Object plugins = collection;
      if (flag == null) {
        if (plugins == null) {
          Object[] errorArgs = mj.a(8);
          Method errorMethod = mj.d(3275335300163696597L, key);
          errorMethod.invoke(null, errorArgs);
        }
        CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
        Object[] joinArgs = mj.d();
        Method joinMethod = mj.d(3357820348330348458L, key);
        plugins = joinMethod.invoke(enabledPluginRawList, joinArgs);
      }
      List pluginList = (List) plugins;

      Object[] streamArgs = mj.d();
      Method streamMethod = mj.d(3272386531087159318L, key);
      Object stream = streamMethod.invoke(collection, streamArgs);
      Object[] mapArgs = mj.a((Function<com.intellij.ide.u.l.u, PluginId>) item -> {
        try {
          long idKey = 80347852211543L;
          Object[] idArgs = mj.a(idKey ^ 0x36bd01b839ebL);
          Method idMethod = mj.d(-8864779192881962605L, idKey);
          return (PluginId) idMethod.invoke(item, idArgs);
        } catch (InvocationTargetException e) {
          throw rethrow$(e.getTargetException());
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Method mapMethod = mj.d(3355485210925098052L, key);
      Object mapped = mapMethod.invoke(stream, mapArgs);
      Object[] collectorArgs = mj.d();
      Method collectorMethod = mj.d(3276214563067463425L, key);
      Object collector = collectorMethod.invoke(null, collectorArgs);
      Object[] collectArgs = mj.a(collector);
      Method collectMethod = mj.d(3355631543089216357L, key);
      Set ids = (Set) collectMethod.invoke(mapped, collectArgs);

      ArrayList result = new ArrayList<>(collection);
      Object[] iteratorArgs = mj.d();
      Method iteratorMethod = mj.d(3337970495886364419L, key);
      Iterator iterator = (Iterator) iteratorMethod.invoke(pluginList, iteratorArgs);

      // Adds every enabled plugin with a product code that is not listed yet.
      Iterator resultIterator;
      while (true) {
        Object[] hasNextArgs = mj.d();
        Method hasNextMethod = mj.d(3336685882118584730L, key);
        boolean hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        if (!hasNext) {
          Object[] resultArgs = mj.d();
          Method resultMethod = mj.d(3337970495886364419L, key);
          resultIterator = (Iterator) resultMethod.invoke(result, resultArgs);
          break;
        }
        if (key <= 0L || flag != null) {
          resultIterator = iterator;
          break;
        }
        Object[] nextArgs = mj.d();
        Method nextMethod = mj.d(3336615104445365260L, key);
        IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) nextMethod.invoke(iterator, nextArgs);
        Object[] containsArgs = mj.a(descriptor.getPluginId());
        Method containsMethod = mj.d(3338142079887778989L, key);
        boolean listed = (Boolean) containsMethod.invoke(ids, containsArgs);
        if (!listed) {
          String productCode = descriptor.getProductCode();
          if (key >= 0L) {
            if (productCode != null) {
              Object[] convertArgs = mj.a(descriptor);
              Method convertMethod = mj.d(3356276563084039591L, key);
              Object converted = convertMethod.invoke(null, convertArgs);
              Object[] addArgs = mj.a(converted);
              Method addMethod = mj.d(3353975069481129257L, key);
              addMethod.invoke(result, addArgs);
            }
          }
        }
      }

      if (key >= 0L && resultIterator == null) {
        Object[] errorArgs = mj.a(9);
        Method errorMethod = mj.d(3275335300163696597L, key);
        errorMethod.invoke(null, errorArgs);
      }
      return resultIterator;
    } catch (InvocationTargetException e) {
      throw rethrow$(e.getTargetException());
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Decodes and caches the string at the index derived from the arguments.
  private static String b(int i, int m, int cseed) {
    String[] strings = a;
    String[] array = c;

    int key = (i ^ cseed ^ 0xffffc642) & 0xffff;
    if (array[key] == null) {
      char[] chars = strings[key].toCharArray();
      int n;
      switch (chars[0] & 0xff) {
        case 0:
          n = 90;
          break;
        case 1:
          n = 247;
          break;
        case 2:
          n = 18;
          break;
        case 3:
          n = 141;
          break;
        case 4:
          n = 193;
          break;
        case 5:
          n = 144;
          break;
        case 6:
          n = 31;
          break;
        case 7:
          n = 242;
          break;
        case 8:
          n = 20;
          break;
        case 9:
          n = 83;
          break;
        case 10:
          n = 161;
          break;
        case 11:
          n = 139;
          break;
        case 12:
          n = 253;
          break;
        case 13:
          n = 254;
          break;
        case 14:
          n = 96;
          break;
        case 15:
          n = 236;
          break;
        case 16:
          n = 41;
          break;
        case 17:
          n = 169;
          break;
        case 18:
          n = 173;
          break;
        case 19:
          n = 189;
          break;
        case 20:
          n = 131;
          break;
        case 21:
          n = 67;
          break;
        case 22:
          n = 172;
          break;
        case 23:
          n = 197;
          break;
        case 24:
          n = 148;
          break;
        case 25:
          n = 66;
          break;
        case 26:
          n = 19;
          break;
        case 27:
          n = 234;
          break;
        case 28:
          n = 166;
          break;
        case 29:
          n = 129;
          break;
        case 30:
          n = 45;
          break;
        case 31:
          n = 223;
          break;
        case 32:
          n = 109;
          break;
        case 33:
          n = 188;
          break;
        case 34:
          n = 91;
          break;
        case 35:
          n = 228;
          break;
        case 36:
          n = 153;
          break;
        case 37:
          n = 35;
          break;
        case 38:
          n = 122;
          break;
        case 39:
          n = 163;
          break;
        case 40:
          n = 8;
          break;
        case 41:
          n = 76;
          break;
        case 42:
          n = 71;
          break;
        case 43:
          n = 68;
          break;
        case 44:
          n = 16;
          break;
        case 45:
          n = 224;
          break;
        case 46:
          n = 195;
          break;
        case 47:
          n = 61;
          break;
        case 48:
          n = 36;
          break;
        case 49:
          n = 27;
          break;
        case 50:
          n = 3;
          break;
        case 51:
          n = 192;
          break;
        case 52:
          n = 231;
          break;
        case 53:
          n = 126;
          break;
        case 54:
          n = 201;
          break;
        case 55:
          n = 203;
          break;
        case 56:
          n = 208;
          break;
        case 57:
          n = 70;
          break;
        case 58:
          n = 79;
          break;
        case 59:
          n = 28;
          break;
        case 60:
          n = 94;
          break;
        case 61:
          n = 92;
          break;
        case 62:
          n = 246;
          break;
        case 63:
          n = 232;
          break;
        case 64:
          n = 32;
          break;
        case 65:
          n = 177;
          break;
        case 66:
          n = 245;
          break;
        case 67:
          n = 194;
          break;
        case 68:
          n = 187;
          break;
        case 69:
          n = 108;
          break;
        case 70:
          n = 49;
          break;
        case 71:
          n = 24;
          break;
        case 72:
          n = 202;
          break;
        case 73:
          n = 86;
          break;
        case 74:
          n = 140;
          break;
        case 75:
          n = 159;
          break;
        case 76:
          n = 53;
          break;
        case 77:
          n = 118;
          break;
        case 78:
          n = 181;
          break;
        case 79:
          n = 104;
          break;
        case 80:
          n = 100;
          break;
        case 81:
          n = 134;
          break;
        case 82:
          n = 171;
          break;
        case 83:
          n = 105;
          break;
        case 84:
          n = 1;
          break;
        case 85:
          n = 174;
          break;
        case 86:
          n = 113;
          break;
        case 87:
          n = 25;
          break;
        case 88:
          n = 4;
          break;
        case 89:
          n = 138;
          break;
        case 90:
          n = 170;
          break;
        case 91:
          n = 44;
          break;
        case 92:
          n = 125;
          break;
        case 93:
          n = 13;
          break;
        case 94:
          n = 0;
          break;
        case 95:
          n = 235;
          break;
        case 96:
          n = 29;
          break;
        case 97:
          n = 226;
          break;
        case 98:
          n = 54;
          break;
        case 99:
          n = 56;
          break;
        case 100:
          n = 205;
          break;
        case 101:
          n = 222;
          break;
        case 102:
          n = 176;
          break;
        case 103:
          n = 58;
          break;
        case 104:
          n = 103;
          break;
        case 105:
          n = 155;
          break;
        case 106:
          n = 215;
          break;
        case 107:
          n = 198;
          break;
        case 108:
          n = 243;
          break;
        case 109:
          n = 22;
          break;
        case 110:
          n = 132;
          break;
        case 111:
          n = 229;
          break;
        case 112:
          n = 207;
          break;
        case 113:
          n = 130;
          break;
        case 114:
          n = 186;
          break;
        case 115:
          n = 151;
          break;
        case 116:
          n = 97;
          break;
        case 117:
          n = 10;
          break;
        case 118:
          n = 209;
          break;
        case 119:
          n = 133;
          break;
        case 120:
          n = 216;
          break;
        case 121:
          n = 146;
          break;
        case 122:
          n = 72;
          break;
        case 123:
          n = 238;
          break;
        case 124:
          n = 23;
          break;
        case 125:
          n = 233;
          break;
        case 126:
          n = 160;
          break;
        case 127:
          n = 221;
          break;
        case 128:
          n = 119;
          break;
        case 129:
          n = 110;
          break;
        case 130:
          n = 127;
          break;
        case 131:
          n = 143;
          break;
        case 132:
          n = 112;
          break;
        case 133:
          n = 252;
          break;
        case 134:
          n = 157;
          break;
        case 135:
          n = 63;
          break;
        case 136:
          n = 106;
          break;
        case 137:
          n = 73;
          break;
        case 138:
          n = 85;
          break;
        case 139:
          n = 200;
          break;
        case 140:
          n = 80;
          break;
        case 141:
          n = 102;
          break;
        case 142:
          n = 88;
          break;
        case 143:
          n = 114;
          break;
        case 144:
          n = 55;
          break;
        case 145:
          n = 42;
          break;
        case 146:
          n = 74;
          break;
        case 147:
          n = 111;
          break;
        case 148:
          n = 26;
          break;
        case 149:
          n = 152;
          break;
        case 150:
          n = 165;
          break;
        case 151:
          n = 39;
          break;
        case 152:
          n = 21;
          break;
        case 153:
          n = 179;
          break;
        case 154:
          n = 135;
          break;
        case 155:
          n = 249;
          break;
        case 156:
          n = 6;
          break;
        case 157:
          n = 14;
          break;
        case 158:
          n = 98;
          break;
        case 159:
          n = 17;
          break;
        case 160:
          n = 121;
          break;
        case 161:
          n = 248;
          break;
        case 162:
          n = 5;
          break;
        case 163:
          n = 147;
          break;
        case 164:
          n = 87;
          break;
        case 165:
          n = 82;
          break;
        case 166:
          n = 95;
          break;
        case 167:
          n = 227;
          break;
        case 168:
          n = 240;
          break;
        case 169:
          n = 12;
          break;
        case 170:
          n = 204;
          break;
        case 171:
          n = 145;
          break;
        case 172:
          n = 78;
          break;
        case 173:
          n = 30;
          break;
        case 174:
          n = 46;
          break;
        case 175:
          n = 128;
          break;
        case 176:
          n = 123;
          break;
        case 177:
          n = 75;
          break;
        case 178:
          n = 65;
          break;
        case 179:
          n = 84;
          break;
        case 180:
          n = 168;
          break;
        case 181:
          n = 199;
          break;
        case 182:
          n = 33;
          break;
        case 183:
          n = 230;
          break;
        case 184:
          n = 150;
          break;
        case 185:
          n = 225;
          break;
        case 186:
          n = 101;
          break;
        case 187:
          n = 158;
          break;
        case 188:
          n = 57;
          break;
        case 189:
          n = 93;
          break;
        case 190:
          n = 15;
          break;
        case 191:
          n = 77;
          break;
        case 192:
          n = 60;
          break;
        case 193:
          n = 196;
          break;
        case 194:
          n = 99;
          break;
        case 195:
          n = 255;
          break;
        case 196:
          n = 137;
          break;
        case 197:
          n = 69;
          break;
        case 198:
          n = 48;
          break;
        case 199:
          n = 149;
          break;
        case 200:
          n = 43;
          break;
        case 201:
          n = 59;
          break;
        case 202:
          n = 185;
          break;
        case 203:
          n = 175;
          break;
        case 204:
          n = 11;
          break;
        case 205:
          n = 206;
          break;
        case 206:
          n = 107;
          break;
        case 207:
          n = 37;
          break;
        case 208:
          n = 81;
          break;
        case 209:
          n = 50;
          break;
        case 210:
          n = 62;
          break;
        case 211:
          n = 180;
          break;
        case 212:
          n = 116;
          break;
        case 213:
          n = 156;
          break;
        case 214:
          n = 250;
          break;
        case 215:
          n = 212;
          break;
        case 216:
          n = 34;
          break;
        case 217:
          n = 162;
          break;
        case 218:
          n = 244;
          break;
        case 219:
          n = 51;
          break;
        case 220:
          n = 183;
          break;
        case 221:
          n = 124;
          break;
        case 222:
          n = 142;
          break;
        case 223:
          n = 117;
          break;
        case 224:
          n = 154;
          break;
        case 225:
          n = 38;
          break;
        case 226:
          n = 191;
          break;
        case 227:
          n = 164;
          break;
        case 228:
          n = 120;
          break;
        case 229:
          n = 190;
          break;
        case 230:
          n = 213;
          break;
        case 231:
          n = 214;
          break;
        case 232:
          n = 89;
          break;
        case 233:
          n = 210;
          break;
        case 234:
          n = 136;
          break;
        case 235:
          n = 47;
          break;
        case 236:
          n = 178;
          break;
        case 237:
          n = 52;
          break;
        case 238:
          n = 40;
          break;
        case 239:
          n = 220;
          break;
        case 240:
          n = 184;
          break;
        case 241:
          n = 211;
          break;
        case 242:
          n = 217;
          break;
        case 243:
          n = 182;
          break;
        case 244:
          n = 239;
          break;
        case 245:
          n = 7;
          break;
        case 246:
          n = 251;
          break;
        case 247:
          n = 241;
          break;
        case 248:
          n = 219;
          break;
        case 249:
          n = 115;
          break;
        case 250:
          n = 218;
          break;
        case 251:
          n = 9;
          break;
        case 252:
          n = 167;
          break;
        case 253:
          n = 64;
          break;
        case 254:
          n = 237;
          break;
        default:
          n = 2;
      }

      m ^= cseed;
      int a = (m & 0xff) - n;
      a = a < 0 ? a + 256 : a;
      int b = ((m & 0xffff) >>> 8) - n;
      b = b < 0 ? b + 256 : b;

      for (int z = 0; z < chars.length; z++) {
        if (z % 2 == 0) {
          chars[z] ^= a;
          a = ((a >>> 3 | a << 5) ^ chars[z]) & 0xff;
        } else {
          chars[z] ^= b;
          b = ((b >>> 3 | b << 5) ^ chars[z]) & 0xff;
        }
      }

      array[key] = new String(chars).intern();
    }
    return array[key];
  }

  // Throws the error that belongs to the given code.
  private static void u(int n) {
    long seed = 73907403356885L;
    String flag = uw.u();
    String format;
    switch (n) {
      case 1:
      case 7:
      case 8:
        format = b(393865350 + 21518, -393865350 - 16786, (int) seed);
        break;
      default:
        format = b(393865350 + 21519, -393865350 + -(char) -31798, (int) seed);
    }
    Object[] args;
    if (flag != null) {
      args = new Object[n];
    } else {
      switch (n) {
        case 1:
        case 7:
        case 8:
          args = new Object[3];
          break;
        default:
          args = new Object[2];
      }
    }

    if (flag == null) {
      switch (n) {
        case 1:
        case 7:
          args[0] = b(393865350 + 21516, -393865350 - 25127, (int) seed);
          break;
        case 8:
          args[0] = b(393865350 + 21515, 393865350 + 13262, (int) seed);
          break;
        default:
          args[0] = b(393865350 + 21517, -393865350 - 8047, (int) seed);
      }
    }

    switch (n) {
      default:
        args[1] = b(393865350 + 21514, 393865350 + 26877, (int) seed);
        if (flag == null) {
          break;
        }
      case 1:
      case 7:
      case 8:
        args[1] = b(393865350 + 21529, -393865350 - 32076, (int) seed);
        if (flag == null) {
          break;
        }
      case 2:
      case 3:
        args[1] = b(393865350 + 21528, 393865350 + 29483, (int) seed);
        if (flag == null) {
          break;
        }
      case 4:
      case 5:
        args[1] = b(393865350 + 21527, 393865350 + 19639, (int) seed);
        if (flag == null) {
          break;
        }
      case 6:
        args[1] = b(393865350 + 21526, 393865350 + 17696, (int) seed);
        if (flag == null) {
          break;
        }
      case 9:
        args[1] = b(393865350 + 21525, 393865350 + (char) -27734, (int) seed);
    }

    switch (n) {
      default:
        if (flag == null) {
          break;
        }
      case 1:
        args[2] = b(393865350 + 21524, 393865350 + 26878, (int) seed);
        if (flag == null) {
          break;
        }
      case 7:
        args[2] = b(393865350 + 21523, -393865350 - 17345, (int) seed);
        if (flag == null) {
          break;
        }
      case 8:
        args[2] = b(393865350 + 21522, -393865350 - 20271, (int) seed);
    }
    String message = String.format(format, args);
    switch (n) {
      case 1:
      case 7:
      case 8:
        throw new IllegalArgumentException(message);
      default:
        throw new IllegalStateException(message);
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
