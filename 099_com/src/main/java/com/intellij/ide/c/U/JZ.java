/*
 * Keeps one shared registry instance of y that owns named JY entries and answers queries either
 * from its own fields or from the first or every entry. The constructor builds the instance's
 * collaborators from a provider looked up by the lowercase product name, and S_11 creates and
 * registers that instance at most once under a class-wide lock. Most calls go through methods and
 * fields resolved with as, keyed by long values that callers pass in or that are derived from
 * fixed seeds. Failed null checks call a failure routine with a numeric code, and c(int) turns
 * such a code into an IllegalArgumentException or an IllegalStateException. Strings come from a
 * table decoded once in the static initializer and then decoded again per entry and cached by b.
 */
package com.intellij.ide.c.U;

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

/**
 * State lives in four instance fields that the constructor sets, plus two static string arrays and
 * the key s, which the static initializer fills before any instance exists.
 */
public class JZ extends com.intellij.ide.c.y {

  /**
   * Created once at class load from the table entry that b selects, so every use of s shares this
   * single Key instance.
   */
  public static final Key<String> s;

  /**
   * Built in the constructor from the same provider as w; the no-entry fallback of S_4 returns it.
   */
  private com.intellij.ide.c.Z U;
  /**
   * Launcher-side object built as a c8 from the provider; S_8 falls back to it when no entry is
   * registered.
   */
  private com.intellij.ide.c.C w;
  /**
   * Reporter built from a c.w holding the provider's name; it stays null if the constructor
   * returns early.
   */
  private com.intellij.ide.c.S.m D;
  /**
   * Assigned as the first step of the constructor, before any reflective call, so it is set even
   * on the early-return path.
   */
  private final ConcurrentMap<String, JY> G;

  /**
   * Holds the 16 strings produced by the static initializer; b reads from it by slot and does not
   * write to it.
   */
  private static final String[] a;
  /**
   * Lazily filled cache parallel to a: slot i holds the decoded form of a[i] once b has produced
   * it.
   */
  private static final String[] e;

  // Decodes the string table: each block holds length-prefixed parts xored with a per-block key.
  static {
    // Only the low 32 bits of this seed reach b, through the (int) cast at the end of the block.
    long seed = 4737834167041L;
    String[] decoded = new String[16];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // The first part of the first block has a fixed length of 5; each later part's length is read
    // from the data itself.
    int partLength = 5;
    int pos = -1;
    int xorKey = 111;
    boolean lastBlock = false;
    while (true) {
      // pos starts at -1, so this increment makes the first part start at index 0, and for later
      // parts it skips the length character.
      pos++;
      char[] chars = data.substring(pos, pos + partLength).toCharArray();
      int j = 0;
      do {
        int mix;
        // The mixing constant cycles every seven characters, so characters j and j + 7 of a part
        // are xored with the same value.
        switch (j % 7) {
          case 0:
            mix = 74;
            break;
          case 1:
            mix = 24;
            break;
          case 2:
            mix = 22;
            break;
          case 3:
            mix = 75;
            break;
          case 4:
            mix = 109;
            break;
          case 5:
            mix = 114;
            break;
          default:
            mix = 37;
            break;
        }
        // Each character is xored with the block key combined with the positional constant;
        // applying the same xor again would undo it.
        chars[j] = (char) (chars[j] ^ (xorKey ^ mix));
        j++;
      } while (j < chars.length);
      // Interning makes equal decoded strings share one instance, which keeps identity comparisons
      // on them consistent.
      decoded[count++] = new String(chars).intern();
      pos += partLength;
      // If data remains after the part, the character at pos gives the length of the next part,
      // and the loop goes on within the same block.
      if (pos < dataLength) {
        partLength = data.charAt(pos);
        continue;
      }
      // The second block sets lastBlock, so when its data runs out the loop ends instead of
      // switching blocks again.
      if (lastBlock) {
        break;
      }
      // Switching blocks resets the position and sets a new initial part length and xor key, so
      // the two blocks are decoded independently.
      data = "";
      dataLength = data.length();
      partLength = 28;
      pos = -1;
      xorKey = 65;
      lastBlock = true;
    }
    // The decoded array becomes the table; the cache e has the same 16 slots and starts empty.
    a = decoded;
    e = new String[16];
    // b needs a and e to be assigned already, which is why the key is created as the last step of
    // the initializer.
    s = Key.create(b(485221140 + 23238, 485221140 + 9789, (int) seed));
  }

  public JZ() {
    // Each derived key below is this seed xored with its own constant, so every reflective call in
    // the constructor gets a distinct key.
    long seed = 132139922612727L;
    long productKey = seed ^ 0x63fc64256983L;
    long launcherKey = seed ^ 0xcdd3fdbe3d8L;
    long infoKey = seed ^ 0x49ce4c638fc4L;
    long nameKey = seed ^ 0x1f8ec21c93baL;
    long entryKey = seed ^ 0x23261feb8abbL;
    long reporterKey = seed ^ 0x5b30ddcb7704L;
    // The flag is read before the try block, and a non-zero value later cuts construction short
    // after the provider lookup.
    int flag = JY.c_4();
    try {
      G = new ConcurrentHashMap<>();
      O instance = new O();
      // A fresh O is written into a static slot through as.c, with null as the target because the
      // slot belongs to no instance.
      as.c(-2279100314029779429L, seed).set(null, instance);
      // The lookup receives productKey and the lowercase product name from ApplicationNamesInfo,
      // so the provider chosen depends on the running product.
      Object[] lookupArgs = as.a(productKey, ApplicationNamesInfo.getInstance().getLowercaseProductName());
      Method lookup = as.d(-2043203962231097434L, seed);
      com.intellij.ide.c.O provider;
      try {
        provider = (com.intellij.ide.c.O) lookup.invoke(null, lookupArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // A non-zero flag returns here, leaving U, w and D null and skipping the boolean set at the
      // end of the constructor.
      if (flag != 0) {
        return;
      }
      // When no provider matches the product name, the value of a static slot is used instead, so
      // the code below assumes a provider exists.
      if (provider == null) {
        provider = (com.intellij.ide.c.O) as.c(-2043003558070391076L, seed).get(null);
      }
      // w and U are both built from the same provider, each with its own derived key.
      w = new c8(launcherKey, provider);
      U = new com.intellij.ide.c.Z(infoKey, provider);
      Object[] nameArgs = as.a(nameKey);
      Method nameGetter = as.d(-2273560130852450679L, seed);
      String name;
      try {
        // The provider's name is read through a reflective getter that takes only nameKey.
        name = (String) nameGetter.invoke(provider, nameArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The reporter is given a c.w made from the provider name and entryKey, and the launcher
      // field w is not passed to it.
      D = new com.intellij.ide.c.S.m(reporterKey, new com.intellij.ide.c.c.w(name, entryKey));
      // This boolean on the instance becomes true only when every earlier step has finished
      // without throwing or returning early.
      as.c(-2272834137583038474L, seed).setBoolean(this, true);
    } catch (Throwable thrown) {
      // Any throwable, checked ones included, leaves the constructor unchanged through
      // sneakyThrow, without being wrapped.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Being static synchronized, the method locks on JZ.class, so two threads cannot both find no
   * instance and both register a new one.
   */
  public static synchronized JZ S_11(long key) {
    try {
      // The three keys come from the caller's key, one for the presence check, one for the lookup
      // and one for the registration.
      long checkKey = key ^ 0x17ffa9c1e8e4L;
      long existingKey = key ^ 0x5724411156cL;
      long registerKey = key ^ 0x22b0ca4a69eaL;
      int flag = JY.J();
      com.intellij.ide.c.y registry;
      Object[] checkArgs = as.a(checkKey);
      Method check = as.d(-5938826920263842363L, key);
      boolean present;
      try {
        present = (Boolean) check.invoke(null, checkArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // When an instance is already present it is fetched and no new JZ is constructed.
      if (present) {
        Object[] existingArgs = as.a(existingKey);
        Method existing = as.d(-5891595555132352630L, key);
        try {
          registry = (com.intellij.ide.c.y) existing.invoke(null, existingArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } else {
        // A new JZ is built only on this branch, so the constructor's provider lookup runs only
        // when no instance is registered.
        Object[] registerArgs = as.a(registerKey, new JZ());
        Method register = as.d(-5938882969254096239L, key);
        try {
          registry = (com.intellij.ide.c.y) register.invoke(null, registerArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // The registered value is typed as y; a non-JZ result becomes null only when the flag is
      // non-zero, otherwise the cast below throws ClassCastException for it.
      if (flag != 0 && !(registry instanceof JZ)) {
        return null;
      }
      return (JZ) registry;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds one long key out of three parts: keyHigh goes into the upper 32 bits, the 16 bits of
   * keyMid into bits 16 to 31, and the low 16 bits of keyLow into bits 0 to 15.
   */
  public JY S(int keyHigh, short keyMid, String name, int keyLow, Function factory) {
    try {
      // For example, keyHigh 1, keyMid 2 and keyLow 3 give 0x0000000100020003; a negative keyMid
      // still fills only bits 16 to 31, because the shift left by 48 followed by the unsigned
      // shift right by 32 drops its sign extension.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // The object read from this instance's field is the target of the call, which receives the
      // name and the factory function together.
      Object map = as.c(-4727416962487118921L, key).get(this);
      Object[] args = as.a(name, factory);
      Method method = as.d(-4726537260850310608L, key);
      Object entry;
      try {
        entry = method.invoke(map, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (JY) entry;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Unlike the other lookups, this one takes the long key unpacked and passes only the name to the
   * reflective call.
   */
  public JY c(String name, long key) {
    try {
      Object map = as.c(-1539700978217531534L, key).get(this);
      Object[] args = as.a(name);
      Method method = as.d(-1538806551132612909L, key);
      Object entry;
      try {
        entry = method.invoke(map, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (JY) entry;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same packing of the three key parts as above, with the String placed second so the signature
   * differs from the factory overload.
   */
  public JY S(int keyHigh, String name, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long refreshKey = key ^ 0x4d7750181bcL;
      int flag = JY.J();
      Object map = as.c(5562650637015671009L, key).get(this);
      Object[] findArgs = as.a(name);
      Method find = as.d(5563650368121671074L, key);
      JY entry;
      try {
        entry = (JY) find.invoke(map, findArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // A zero flag returns the found entry directly, with no refresh call.
      if (flag == 0) {
        return entry;
      }
      // A missing entry is returned as null before the refresh, so the refresh is only invoked on
      // an existing entry.
      if (entry == null) {
        return entry;
      }
      // The refresh call on the entry gets a key derived from the packed key, and its return value
      // is ignored.
      Object[] refreshArgs = as.a(refreshKey);
      Method refresh = as.d(5563869860592879316L, key);
      try {
        refresh.invoke(entry, refreshArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return entry;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public Iterable S_7(long key) {
    try {
      Object[] args = as.d();
      Method method = as.d(-4546769178435948373L, key);
      List list;
      try {
        list = (List) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // A null list with a non-negative key triggers the failure routine with code 0; with a
      // negative key, null is returned as is.
      if (key >= 0L && list == null) {
        Object[] failArgs = as.a(0);
        Method fail = as.d(-4389870233444041403L, key);
        try {
          fail.invoke(null, failArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return list;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean J_3(long key) {
    try {
      int flag = JY.c_4();
      Object target = as.c(4087009931592078692L, key).get(this);
      Object[] args = as.d();
      Method method = as.d(4085890744972732945L, key);
      boolean result;
      try {
        result = (Boolean) method.invoke(target, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // A zero flag inverts the result, so the same underlying value gives opposite answers
      // depending on the flag.
      if (flag == 0) {
        result = !result;
      }
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void S(@Nullable String first, @Nullable long key, @Nullable String second, com.intellij.ide.c.i event) {
  }

  @Override
  public void S(@NotNull com.intellij.ide.c.v source, long key) {
    try {
      // The check runs only for positive keys, so with key zero or below a null source passes
      // through without an error.
      if (key > 0L && source == null) {
        Object[] failArgs = as.a(1);
        Method fail = as.d(299038682166164087L, key);
        try {
          fail.invoke(null, failArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public com.intellij.ide.c.f S_15(int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object[] args = as.a(as.c(4011327167670786383L, key).get(this));
      Method method = as.d(4011404240105311343L, key);
      try {
        return (com.intellij.ide.c.f) method.invoke(this, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a new A wrapping this registry and the given reporter on each call; nothing is cached,
   * so repeated calls give distinct objects.
   */
  private com.intellij.ide.c.f S(com.intellij.ide.c.S.m reporter) {
    return new A(this, reporter);
  }

  // Only the first registered entry is consulted; without entries the own value is returned.
  @Override
  @NotNull
  public com.intellij.ide.c.Z S_4(long key) {
    try {
      // xor with zero leaves entryKey equal to key, so the entry getter receives the caller's key
      // unchanged.
      long entryKey = key ^ 0L;
      int flag = JY.c_4();
      Object map = as.c(6191599993434568767L, key).get(this);
      Object[] valuesArgs = as.d();
      Method values = as.d(6191704321223509310L, key);
      Object entries;
      try {
        entries = values.invoke(map, valuesArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] iteratorArgs = as.d();
      Method iteratorMethod = as.d(6214492808216679780L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object next;
      found: {
        Object cursor = iterator;
        // The hasNext call is made only for positive keys; the next line then reads the cursor as
        // a Boolean.
        if (key > 0L) {
          if (flag != 0) {
            next = cursor;
            break found;
          }
          Object[] hasNextArgs = as.d();
          Method hasNext = as.d(6257493263704741460L, key);
          try {
            cursor = hasNext.invoke(cursor, hasNextArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        // With no registered entries, the own field is returned, and failure code 3 marks it as
        // null.
        if (!(Boolean) cursor) {
          com.intellij.ide.c.Z own = (com.intellij.ide.c.Z) as.c(6191783317204992133L, key).get(this);
          if (key > 0L && own == null) {
            Object[] failArgs = as.a(3);
            Method fail = as.d(6191605954516429756L, key);
            try {
              fail.invoke(null, failArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          return own;
        }
        Object[] nextArgs = as.d();
        Method nextMethod = as.d(6257578296412802384L, key);
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // Only the first element from the iterator is used; further entries are not looked at.
      JY entry = (JY) next;
      Object[] resultArgs = as.a(entryKey);
      Method resultGetter = as.d(6200350297497789522L, key);
      com.intellij.ide.c.Z result;
      try {
        result = (com.intellij.ide.c.Z) resultGetter.invoke(entry, resultArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Failure code 2 reports a null result from an entry, distinct from code 3, which reports a
      // null own field.
      if (key >= 0L && result == null) {
        Object[] failArgs = as.a(2);
        Method fail = as.d(6191605954516429756L, key);
        try {
          fail.invoke(null, failArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public String S_5(long key) {
    try {
      long holderKey = key ^ 0x6159dec26ca7L;
      long valueKey = key ^ 0x7302ae26cc17L;
      long textKey = key ^ 0x2a74f9d194e3L;
      Object[] holderArgs = as.a(holderKey);
      Method holderGetter = as.d(-1946137654591607032L, key);
      Object holder;
      try {
        holder = holderGetter.invoke(this, holderArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] valueArgs = as.a(valueKey);
      Method valueGetter = as.d(-1792330867411448761L, key);
      Object value;
      try {
        value = valueGetter.invoke(holder, valueArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] textArgs = as.a(textKey);
      Method textGetter = as.d(-1789190323390281264L, key);
      String text;
      try {
        text = (String) textGetter.invoke(value, textArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // (char) -3236 is 62300 and (char) -7751 is 57785, so b receives 48820340 and 48815825, with
      // the caller's key cut to 32 bits as the salt.
      return text + b(48758040 + (char) -3236, 48758040 + (char) -7751, (int) key);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Only the first registered entry is consulted; without entries the own value is returned.
  @Override
  @NotNull
  public com.intellij.ide.c.C S_8(long key) {
    try {
      long entryKey = key ^ 0L;
      int flag = JY.J();
      Object map = as.c(-8621647801870932598L, key).get(this);
      Object[] valuesArgs = as.d();
      Method values = as.d(-8622035773668353909L, key);
      Object entries;
      try {
        entries = values.invoke(map, valuesArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] iteratorArgs = as.d();
      Method iteratorMethod = as.d(-8391496744034678575L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object next;
      found: {
        Object cursor = iterator;
        if (key > 0L) {
          if (flag == 0) {
            next = cursor;
            break found;
          }
          Object[] hasNextArgs = as.d();
          Method hasNext = as.d(-8403102709744694303L, key);
          try {
            cursor = hasNext.invoke(cursor, hasNextArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        // With no entries, the own launcher field is returned, under the same no-entry rule as
        // S_4.
        if (!(Boolean) cursor) {
          com.intellij.ide.c.C own = (com.intellij.ide.c.C) as.c(-8621872409629149876L, key).get(this);
          if (key > 0L && own == null) {
            Object[] failArgs = as.a(5);
            Method fail = as.d(-8622076971944511991L, key);
            try {
              fail.invoke(null, failArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          return own;
        }
        Object[] nextArgs = as.d();
        Method nextMethod = as.d(-8403057003635683099L, key);
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      JY entry = (JY) next;
      Object[] resultArgs = as.a(entryKey);
      Method resultGetter = as.d(-8362190087376365949L, key);
      com.intellij.ide.c.C result;
      try {
        result = (com.intellij.ide.c.C) resultGetter.invoke(entry, resultArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Failure code 4 marks a null result from the first entry.
      if (key >= 0L && result == null) {
        Object[] failArgs = as.a(4);
        Method fail = as.d(-8622076971944511991L, key);
        try {
          fail.invoke(null, failArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public Deferred S_9(long key) {
    try {
      // The derived key is split back into the three parts that the static S(Future, ...) style
      // packing uses, so the loader call can rebuild it.
      long packedKey = key ^ 0x14c47c26ad34L;
      // high is bits 32 to 63, mid bits 16 to 31 and low bits 0 to 15; for example
      // 0x0000000100020003 splits into 1, 2 and 3.
      int high = (int) (packedKey >>> 32);
      int mid = (int) (packedKey << 32 >>> 48);
      int low = (int) (packedKey << 48 >>> 48);
      // The supplier is not run here; it is handed with GlobalScope to the loader, and it captures
      // this so that it reads this registry's entries when it runs.
      Object[] loadArgs = as.a(GlobalScope.INSTANCE, high, (Supplier<List>) () -> {
        try {
          // The lambda uses its own fixed seed and not the caller's key, so its reflective calls
          // are the same on every invocation.
          long seed = 4255321543078L;
          long entryKey = seed ^ 0x6df9a1ee1a9cL;
          long awaitKey = seed ^ 0x3945c89509dfL;
          int awaitHigh = (int) (awaitKey >>> 32);
          int awaitMid = (int) (awaitKey << 32 >>> 48);
          int awaitLow = (int) (awaitKey << 48 >>> 48);
          int flag = JY.c_4();
          // SmartList collects one completed value per entry in iteration order.
          SmartList list = new SmartList();
          Object map = as.c(-3173086843055636955L, seed).get(this);
          Object[] valuesArgs = as.d();
          Method values = as.d(-3172980043478547676L, seed);
          Object entries;
          try {
            entries = values.invoke(map, valuesArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] iteratorArgs = as.d();
          Method iteratorMethod = as.d(-3448555029652302978L, seed);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // Visits every entry, unlike S_4 and S_8, which consult only the first.
          while (true) {
            Object[] hasNextArgs = as.d();
            Method hasNext = as.d(-3401060182970806194L, seed);
            boolean more;
            try {
              more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (!more) {
              break;
            }
            Object[] nextArgs = as.d();
            Method nextMethod = as.d(-3400930759636645046L, seed);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            JY entry = (JY) next;
            Object[] loadEntryArgs = as.a(entryKey);
            Method loadEntry = as.d(-3452162866007995644L, seed);
            Deferred pending;
            try {
              // Each entry returns a Deferred for its own part of the result, keyed by entryKey.
              pending = (Deferred) loadEntry.invoke(entry, loadEntryArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // The static await call gets the Deferred between the halves of awaitKey, and must
            // finish before getCompleted below, because kotlinx getCompleted throws
            // IllegalStateException on a Deferred that has not completed.
            Object[] awaitArgs = as.a(awaitHigh, (short) awaitMid, pending, awaitLow);
            Method await = as.d(-3452103113418479952L, seed);
            try {
              await.invoke(null, awaitArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // A non-zero flag returns the list right after the first await, before any value is
            // added.
            if (flag != 0) {
              return list;
            }
            // Reading the completed value after the await adds each entry's result without
            // suspending.
            Object[] addArgs = as.a(pending.getCompleted());
            Method add = as.d(-3456297063446158088L, seed);
            try {
              add.invoke(list, addArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // A zero flag keeps the loop going to the next entry; the break below is reached only
            // with a non-zero flag.
            if (flag == 0) {
              continue;
            }
            break;
          }
          return list;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, (short) mid, low);
      Method load = as.d(-3933554396659895976L, key);
      Deferred deferred;
      try {
        deferred = (Deferred) load.invoke(null, loadArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Failure code 6 marks a null Deferred from the loader, checked only for positive keys.
      if (key > 0L && deferred == null) {
        Object[] failArgs = as.a(6);
        Method fail = as.d(-3932917881271830726L, key);
        try {
          fail.invoke(null, failArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return deferred;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the key from its three parts and hands the future and callback to the Swing event
   * thread without waiting for either.
   */
  public static void S(Future future, @NotNull int keyHigh, short keyMid, int keyLow, @NotNull com.intellij.ide.c.S.S4 callback) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // This null check of the callback runs for every key, unlike the key-guarded checks
      // elsewhere, and uses failure code 7.
      if (callback == null) {
        Object[] failArgs = as.a(7);
        Method fail = as.d(-5357765249293104140L, key);
        try {
          fail.invoke(null, failArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // invokeLater queues h on the event dispatch thread and returns at once, so the callback's
      // work happens after this method has returned.
      SwingUtilities.invokeLater(new h(future, callback));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Returns an iterator over the given plugins plus the enabled plugins whose ids are not among them.
  @NotNull
  static Iterator S(@NotNull Collection collection, long key) {
    try {
      int flag = JY.c_4();
      Object enabled;
      loaded: {
        enabled = collection;
        // A non-zero flag skips the null check and the plugin query, and treats the given
        // collection itself as the enabled list.
        if (flag != 0) {
          break loaded;
        }
        // Failure code 8 reports a null collection.
        if (enabled == null) {
          Object[] failArgs = as.a(8);
          Method fail = as.d(772652854300538088L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        // PluginManagerCore gives the enabled plugins as a CompletableFuture; a zero-argument
        // reflective call on it produces the value used as a List below.
        CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
        Object[] awaitArgs = as.d();
        Method awaitMethod = as.d(672231821288003234L, key);
        try {
          enabled = awaitMethod.invoke(enabledPluginRawList, awaitArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      List enabledPlugins = (List) enabled;
      Object[] streamArgs = as.d();
      Method streamMethod = as.d(766937765674291809L, key);
      Object known;
      try {
        known = streamMethod.invoke(collection, streamArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Maps each given element to its PluginId so that membership can be tested by id, not by
      // object.
      Object[] mapArgs = as.a((Function<com.intellij.ide.descriptor.U, PluginId>) entry -> {
        try {
          long idSeed = 49843228258452L;
          long idKey = idSeed ^ 0x9c9fb4528d4L;
          // The getter's key is split the same way as in S_9: upper 32 bits, middle 16 bits and
          // low 16 bits of idKey.
          Object[] idArgs = as.a((int) (idKey >>> 32), (short) (int) (idKey << 32 >>> 48), (int) (idKey << 48 >>> 48));
          Method idGetter = as.d(3547337666919121816L, idSeed);
          try {
            return (PluginId) idGetter.invoke(entry, idArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method mapMethod = as.d(674487368764587492L, key);
      Object knownIds;
      try {
        knownIds = mapMethod.invoke(known, mapArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] collectorArgs = as.d();
      // A zero-argument static factory supplies the collector, and the collected result is used as
      // a Set of ids.
      Method collectorFactory = as.d(772941771044130804L, key);
      Object collector;
      try {
        collector = collectorFactory.invoke(null, collectorArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] collectArgs = as.a(collector);
      Method collectMethod = as.d(674689679266062431L, key);
      Object collected;
      try {
        collected = collectMethod.invoke(knownIds, collectArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Set idSet = (Set) collected;
      // The result starts as a copy of the given collection, so those elements come first and keep
      // their order and any duplicates.
      ArrayList result = new ArrayList<>(collection);
      Object[] iteratorArgs = as.d();
      Method iteratorMethod = as.d(693483237272721980L, key);
      Iterator enabledIterator;
      try {
        enabledIterator = (Iterator) iteratorMethod.invoke(enabledPlugins, iteratorArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = as.d();
        Method hasNext = as.d(685417522658674944L, key);
        boolean more;
        try {
          more = (Boolean) hasNext.invoke(enabledIterator, hasNextArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Iterator current = null;
        boolean exhausted;
        // A remaining enabled plugin goes to the processing branch; when none remain, the loop
        // moves on to building the result iterator.
        if (more) {
          current = enabledIterator;
          exhausted = false;
        } else {
          exhausted = true;
        }
        while (true) {
          // Once the enabled plugins are used up, the returned iterator is taken over the merged
          // result list.
          if (exhausted) {
            Object[] resultIteratorArgs = as.d();
            Method resultIterator = as.d(693483237272721980L, key);
            try {
              current = (Iterator) resultIterator.invoke(result, resultIteratorArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (key < 0L) {
              exhausted = false;
              continue;
            }
          } else if (key > 0L && flag == 0) {
            Object[] nextArgs = as.d();
            Method nextMethod = as.d(685498412858233348L, key);
            Object next;
            try {
              next = nextMethod.invoke(current, nextArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
            // A plugin is added only when its id is not among the ids of the given collection, so
            // plugins already present are not added twice.
            Object[] containsArgs = as.a(descriptor.getPluginId());
            Method contains = as.d(693030871789352706L, key);
            boolean contained;
            try {
              contained = (Boolean) contains.invoke(idSet, containsArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (!contained) {
              String productCode = descriptor.getProductCode();
              // Enabled plugins with no product code are skipped even when their id is missing
              // from the set.
              if (productCode != null) {
                // Descriptors that pass both tests are converted by a static call before being
                // added, so the result holds the converted type.
                Object[] convertArgs = as.a(descriptor);
                Method convert = as.d(675151647886966676L, key);
                Object converted;
                try {
                  converted = convert.invoke(null, convertArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                Object[] addArgs = as.a(converted);
                Method add = as.d(668452975499951542L, key);
                try {
                  add.invoke(result, addArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
            }
            if (flag != 0) {
              exhausted = true;
              continue;
            }
            // The break goes back to the outer loop, which asks the iterator for its next element
            // again.
            break;
          }
          // Failure code 9 marks a null iterator, checked only for non-negative keys.
          if (key >= 0L && current == null) {
            Object[] failArgs = as.a(9);
            Method fail = as.d(772652854300538088L, key);
            try {
              fail.invoke(null, failArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          return current;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Throws the exception for a failed check with the given code.
  private static void c(int code) {
    // Only the low 32 bits of this seed are passed to b as the salt.
    long seed = 123513583333596L;
    int flag = JY.J();
    String format;
    // Codes 1, 7 and 8 share one message format and all other codes share a second one.
    switch (code) {
      case 1:
      case 7:
      case 8:
        format = b(-1086177090 - -9543, 1086177090 + 2260, (int) seed);
        break;
      default:
        format = b(-1086177090 - -9542, 1086177090 + 1201, (int) seed);
        break;
    }
    // With a non-zero flag the argument array has 3 slots for codes 1, 7 and 8, which fill
    // args[2], and 2 slots for the others.
    int size = code;
    if (flag != 0) {
      switch (code) {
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
    if (flag != 0) {
      switch (code) {
        case 1:
        case 7:
          // The first format argument is picked per code group: 1 and 7 share one value, 8 has its
          // own, and the rest share a third.
          args[0] = b(-1086177090 - -9541, 1086177090 - 2207, (int) seed);
          break;
        case 8:
          args[0] = b(-1086177090 - -9538, 1086177090 + 10230, (int) seed);
          break;
        default:
          args[0] = b(-1086177090 - -9540, -1086177090 - 15691, (int) seed);
          break;
      }
    }
    // With a non-zero flag each case sets args[1] once and breaks; the cases then pick one value
    // per group: default, 1/7/8, 2/3, 4/5, 6 and 9.
    switch (code) {
      default:
        args[1] = b(-1086177090 - -9539, 1086177090 - 3846, (int) seed);
        if (flag != 0) {
          break;
        }
      case 1:
      case 7:
      case 8:
        args[1] = b(-1086177090 - -9552, 1086177090 + 2854, (int) seed);
        if (flag != 0) {
          break;
        }
      case 2:
      case 3:
        args[1] = b(-1086177090 - -9553, 1086177090 + 3669, (int) seed);
        if (flag != 0) {
          break;
        }
      case 4:
      case 5:
        args[1] = b(-1086177090 - -9550, -1086177090 - -13624, (int) seed);
        if (flag != 0) {
          break;
        }
      case 6:
        args[1] = b(-1086177090 - -9551, 1086177090 - 15205, (int) seed);
        if (flag != 0) {
          break;
        }
      case 9:
        args[1] = b(-1086177090 - -9548, -1086177090 - -15556, (int) seed);
        break;
    }
    // Only codes 1, 7 and 8 get a third argument, each with its own value, which matches the
    // three-slot array above.
    switch (code) {
      default:
        if (flag != 0) {
          break;
        }
      case 1:
        args[2] = b(-1086177090 - -9549, -1086177090 - -1759, (int) seed);
        if (flag != 0) {
          break;
        }
      case 7:
        args[2] = b(-1086177090 - -9546, 1086177090 - 3035, (int) seed);
        if (flag != 0) {
          break;
        }
      case 8:
        args[2] = b(-1086177090 - -9547, 1086177090 - 11662, (int) seed);
        break;
    }
    String message = String.format(format, args);
    RuntimeException error;
    // In this class codes 1, 7 and 8 are passed where a parameter is null, so they become
    // IllegalArgumentException; the other codes mark null results or fields and become
    // IllegalStateException.
    switch (code) {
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

  /**
   * Returns its argument unchanged.
   */
  private static IllegalStateException a(IllegalStateException exception) {
    return exception;
  }

  // Decodes the table entry selected by index and salt once and caches it.
  private static String b(int index, int mask, int salt) {
    // The slot is the low 16 bits of index ^ salt ^ 0x16da, but a and e have 16 entries, so only
    // results from 0 to 15 are valid and larger ones throw ArrayIndexOutOfBoundsException.
    int slot = (index ^ salt ^ 0x16da) & 0xffff;
    // The cache is checked without locking; a race only makes two threads decode the same slot,
    // and because decoding is deterministic both store equal interned strings.
    if (e[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int base;
      // The low byte of the first character selects a base value from a fixed table of 256 cases,
      // and the base is subtracted from both starting keys.
      switch (chars[0] & 0xff) {
        case 0: base = 247; break;
        case 1: base = 217; break;
        case 2: base = 141; break;
        case 3: base = 244; break;
        case 4: base = 49; break;
        case 5: base = 137; break;
        case 6: base = 187; break;
        case 7: base = 59; break;
        case 8: base = 233; break;
        case 9: base = 163; break;
        case 10: base = 188; break;
        case 11: base = 29; break;
        case 12: base = 91; break;
        case 13: base = 46; break;
        case 14: base = 26; break;
        case 15: base = 107; break;
        case 16: base = 165; break;
        case 17: base = 180; break;
        case 18: base = 214; break;
        case 19: base = 177; break;
        case 20: base = 27; break;
        case 21: base = 182; break;
        case 22: base = 23; break;
        case 23: base = 119; break;
        case 24: base = 68; break;
        case 25: base = 147; break;
        case 26: base = 72; break;
        case 27: base = 241; break;
        case 28: base = 135; break;
        case 29: base = 56; break;
        case 30: base = 194; break;
        case 31: base = 64; break;
        case 32: base = 206; break;
        case 33: base = 234; break;
        case 34: base = 133; break;
        case 35: base = 245; break;
        case 36: base = 149; break;
        case 37: base = 80; break;
        case 38: base = 204; break;
        case 39: base = 193; break;
        case 40: base = 226; break;
        case 41: base = 73; break;
        case 42: base = 66; break;
        case 43: base = 79; break;
        case 44: base = 189; break;
        case 45: base = 138; break;
        case 46: base = 196; break;
        case 47: base = 55; break;
        case 48: base = 111; break;
        case 49: base = 13; break;
        case 50: base = 130; break;
        case 51: base = 45; break;
        case 52: base = 222; break;
        case 53: base = 142; break;
        case 54: base = 152; break;
        case 55: base = 254; break;
        case 56: base = 89; break;
        case 57: base = 70; break;
        case 58: base = 94; break;
        case 59: base = 106; break;
        case 60: base = 123; break;
        case 61: base = 208; break;
        case 62: base = 231; break;
        case 63: base = 22; break;
        case 64: base = 2; break;
        case 65: base = 232; break;
        case 66: base = 211; break;
        case 67: base = 61; break;
        case 68: base = 170; break;
        case 69: base = 216; break;
        case 70: base = 112; break;
        case 71: base = 25; break;
        case 72: base = 11; break;
        case 73: base = 24; break;
        case 74: base = 224; break;
        case 75: base = 121; break;
        case 76: base = 57; break;
        case 77: base = 32; break;
        case 78: base = 160; break;
        case 79: base = 238; break;
        case 80: base = 78; break;
        case 81: base = 39; break;
        case 82: base = 109; break;
        case 83: base = 88; break;
        case 84: base = 174; break;
        case 85: base = 255; break;
        case 86: base = 93; break;
        case 87: base = 105; break;
        case 88: base = 249; break;
        case 89: base = 16; break;
        case 90: base = 159; break;
        case 91: base = 19; break;
        case 92: base = 87; break;
        case 93: base = 191; break;
        case 94: base = 230; break;
        case 95: base = 1; break;
        case 96: base = 199; break;
        case 97: base = 37; break;
        case 98: base = 41; break;
        case 99: base = 168; break;
        case 100: base = 210; break;
        case 101: base = 195; break;
        case 102: base = 143; break;
        case 103: base = 228; break;
        case 104: base = 118; break;
        case 105: base = 4; break;
        case 106: base = 60; break;
        case 107: base = 125; break;
        case 108: base = 221; break;
        case 109: base = 5; break;
        case 110: base = 110; break;
        case 111: base = 192; break;
        case 112: base = 128; break;
        case 113: base = 15; break;
        case 114: base = 235; break;
        case 115: base = 252; break;
        case 116: base = 33; break;
        case 117: base = 36; break;
        case 118: base = 51; break;
        case 119: base = 205; break;
        case 120: base = 243; break;
        case 121: base = 86; break;
        case 122: base = 242; break;
        case 123: base = 116; break;
        case 124: base = 58; break;
        case 125: base = 148; break;
        case 126: base = 71; break;
        case 127: base = 126; break;
        case 128: base = 169; break;
        case 129: base = 129; break;
        case 130: base = 102; break;
        case 131: base = 63; break;
        case 132: base = 176; break;
        case 133: base = 178; break;
        case 134: base = 219; break;
        case 135: base = 218; break;
        case 136: base = 140; break;
        case 137: base = 52; break;
        case 138: base = 43; break;
        case 139: base = 184; break;
        case 140: base = 99; break;
        case 141: base = 96; break;
        case 142: base = 237; break;
        case 143: base = 240; break;
        case 144: base = 62; break;
        case 145: base = 153; break;
        case 146: base = 209; break;
        case 147: base = 124; break;
        case 148: base = 90; break;
        case 149: base = 108; break;
        case 150: base = 132; break;
        case 151: base = 201; break;
        case 152: base = 12; break;
        case 153: base = 10; break;
        case 154: base = 114; break;
        case 155: base = 3; break;
        case 156: base = 81; break;
        case 157: base = 30; break;
        case 158: base = 34; break;
        case 159: base = 134; break;
        case 160: base = 131; break;
        case 161: base = 31; break;
        case 162: base = 38; break;
        case 163: base = 179; break;
        case 164: base = 151; break;
        case 165: base = 239; break;
        case 166: base = 213; break;
        case 167: base = 156; break;
        case 168: base = 220; break;
        case 169: base = 85; break;
        case 170: base = 202; break;
        case 171: base = 200; break;
        case 172: base = 67; break;
        case 173: base = 48; break;
        case 174: base = 229; break;
        case 175: base = 9; break;
        case 176: base = 155; break;
        case 177: base = 175; break;
        case 178: base = 225; break;
        case 179: base = 167; break;
        case 180: base = 198; break;
        case 181: base = 103; break;
        case 182: base = 181; break;
        case 183: base = 92; break;
        case 184: base = 250; break;
        case 185: base = 212; break;
        case 186: base = 95; break;
        case 187: base = 145; break;
        case 188: base = 136; break;
        case 189: base = 203; break;
        case 190: base = 77; break;
        case 191: base = 74; break;
        case 192: base = 157; break;
        case 193: base = 115; break;
        case 194: base = 47; break;
        case 195: base = 171; break;
        case 196: base = 122; break;
        case 197: base = 185; break;
        case 198: base = 117; break;
        case 199: base = 173; break;
        case 200: base = 183; break;
        case 201: base = 144; break;
        case 202: base = 14; break;
        case 203: base = 54; break;
        case 204: base = 44; break;
        case 205: base = 162; break;
        case 206: base = 8; break;
        case 207: base = 20; break;
        case 208: base = 50; break;
        case 209: base = 76; break;
        case 210: base = 227; break;
        case 211: base = 97; break;
        case 212: base = 42; break;
        case 213: base = 75; break;
        case 214: base = 251; break;
        case 215: base = 120; break;
        case 216: base = 53; break;
        case 217: base = 248; break;
        case 218: base = 190; break;
        case 219: base = 98; break;
        case 220: base = 161; break;
        case 221: base = 253; break;
        case 222: base = 113; break;
        case 223: base = 83; break;
        case 224: base = 21; break;
        case 225: base = 172; break;
        case 226: base = 154; break;
        case 227: base = 7; break;
        case 228: base = 215; break;
        case 229: base = 69; break;
        case 230: base = 158; break;
        case 231: base = 82; break;
        case 232: base = 246; break;
        case 233: base = 139; break;
        case 234: base = 146; break;
        case 235: base = 0; break;
        case 236: base = 166; break;
        case 237: base = 236; break;
        case 238: base = 100; break;
        case 239: base = 35; break;
        case 240: base = 6; break;
        case 241: base = 17; break;
        case 242: base = 104; break;
        case 243: base = 18; break;
        case 244: base = 197; break;
        case 245: base = 28; break;
        case 246: base = 186; break;
        case 247: base = 127; break;
        case 248: base = 150; break;
        case 249: base = 65; break;
        case 250: base = 223; break;
        case 251: base = 84; break;
        case 252: base = 101; break;
        case 253: base = 40; break;
        case 254: base = 207; break;
        default: base = 164; break;
      }
      // Both keys come from mask ^ salt: the even key from its low byte and the odd key from its
      // second byte, each minus base and wrapped into 0 to 255; for example a low byte of 10 with
      // base 20 gives -10, which becomes 246.
      int mixed = mask ^ salt;
      int evenKey = (mixed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions are decoded with two independent rolling keys, so each key sees
      // only every second character.
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ evenKey);
          // The key is rotated right by 3 within 8 bits and then xored with the decoded character;
          // for example key 1 rotates to 32 before the xor, so each decoded character changes the
          // key for the rest of its lane.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
        } else {
          chars[j] = (char) (chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
        }
      }
      // The decoded string is interned and stored, so later calls for the same slot return it
      // without decoding again.
      e[slot] = new String(chars).intern();
    }
    return e[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast to T is erased at run time, so any throwable, checked ones included, is
    // thrown as it is; the RuntimeException return type lets callers write throw sneakyThrow(...)
    // to end a code path.
    throw (T) thrown;
  }
}
