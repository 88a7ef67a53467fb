/*
 * Answers ClientHandle queries about remote contexts by finding the entry filed under a context
 * and delegating to members that ReflectionBridge looks up at run time. The constructor walks
 * entries taken from its FeatureFlags argument and files each one under the value its owner method
 * returns. Later lookups in createEntry, isActive, getLabel and attach fetch an entry by context
 * from a field of this instance. Each method derives further call keys by XORing its own key with
 * constants and, where a callee takes three parts, splitting the result back into a byte, a 32-bit
 * middle and a 24-bit low part. detachAll and the try section of release are followed by a closing
 * call on both the normal and the failing path, and error messages come from a string table that
 * is decoded on demand.
 */
package com.intellij.ide.remote;

import com.intellij.ide.platform.ItemOwner;
import com.intellij.ide.platform.ManagedComponent;
import com.intellij.ide.platform.RemoteContext;
import com.intellij.ide.platform.RemoteFactory;
import com.intellij.ide.dialogs.ChannelKey;
import com.intellij.ide.dialogs.ClientHandle;
import com.intellij.jba.activity.ActivityEntry;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

// Fields and methods are reached through ReflectionBridge, which resolves them by numeric id and call key.
final class ListenerBinding extends ProxyBase implements ClientHandle {
  /**
   * Stored once by the constructor; the field is final and is never reassigned.
   */
  private final RemoteContext owner;
  
  /**
   * Checked before it is assigned: a null helper makes the constructor call throwError(0), which
   * never returns normally, so construction fails.
   */
  @NotNull
  private final ChannelKey helper;
  private final ItemOwner settings;
  /**
   * A HashMap keyed by RemoteContext, so lookups rely on that type's equals and hashCode, and a
   * later value for the same key replaces the earlier one; it starts empty for every instance.
   */
  private final Map<RemoteContext, ItemEntry> entriesByOwner = new HashMap<>();
  /**
   * Assigned before the try block of the constructor, from the same flags object whose entries the
   * constructor walks.
   */
  final FeatureFlags featureFlags;
  /**
   * Holds the eight table strings produced by the static initializer; decode reads one of them by
   * slot.
   */
  private static final String[] encryptedStrings;
  /**
   * Runs parallel to encryptedStrings: a slot stays null until decode first handles it, then holds
   * the interned result.
   */
  private static final String[] decodedStrings;

  // Decrypts the packed string tables; decode() then reads single entries from them.
  static {
    // The table has room for eight strings, so the packed data across both parts must yield at
    // most eight chunks, or the store into strings runs past the array.
    String[] strings = new String[8];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first chunk; each later length is the character that stands just before its
    // chunk in the data.
    char chunkLength = '>';
    // Starts at -1 so that the increment at the top of the loop lands on index 0 for the first
    // chunk.
    int position = -1;
    // XOR key for the first part; the second part switches to its own key when the first part runs
    // out.
    int key = 59;
    boolean secondPart = false;
    while (true) {
      position++;
      // After the first round, position points at a length character, and the increment above
      // skips it, so each chunk starts just after its length.
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by index mod 7, and each character is XORed with
        // key ^ mask; for example, index 9 gives 9 % 7 = 2 and uses the case 2 mask.
        switch (index % 7) {
        case 0:
          mask = 123;
          break;
        case 1:
          mask = 107;
          break;
        case 2:
          mask = 86;
          break;
        case 3:
          mask = 67;
          break;
        case 4:
          mask = 79;
          break;
        case 5:
          mask = 65;
          break;
        default:
          mask = 12;
          break;
        }
        // XOR is its own inverse, so the same key and mask sequence applied twice restores the
        // input.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded strings share one instance.
      strings[count++] = new String(chars).intern();
      // Moves past the chunk; if data remains, the character there is the next chunk length and
      // the loop continues from it.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // Running out of data in the second part ends the loop, while running out in the first part
      // resets position, length and key and moves on to the second part.
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u001a';
      position = -1;
      key = 26;
      secondPart = true;
    }
    encryptedStrings = strings;
    // The decoded cache starts empty and decode fills it one slot at a time.
    decodedStrings = new String[8];
  }
  
  /**
   * Builds the per-owner index from the entries held by flags; any Throwable raised during the
   * walk, checked or not, reaches the caller unchanged through sneakyThrow.
   */
  ListenerBinding(FeatureFlags flags, @NotNull byte keyHigh, int keyMiddle, @NotNull @NlsContexts.DetailedDescription RemoteContext owner, ChannelKey helper, @NlsContexts.DetailedDescription ItemOwner settings, int keyLow, String name) {
    // The superclass receives the same flags and name before any argument is checked.
    super(flags, name);
    // The three key parts are packed into one 64-bit call key.
    long key = (long)keyHigh << 56 | (long)keyMiddle << 32 >>> 8 | (long)keyLow << 40 >>> 40;
    // Derived key passed to the owner method of each entry; it changes only with the packed call
    // key.
    long ownerKey = key ^ 0x2cefaab03868L;
    // Sampled once: the do-while below repeats only while it is true, and otherwise its body runs
    // a single pass.
    boolean flag = FeatureFlags.primaryFlag();
    // Checked before any field is assigned, and throwError never returns normally, so a null
    // helper makes construction fail at once.
    if (helper == null) {
      throwError(0);
    }
    
    // Assigned outside the try; the walk below reads its entries from the flags argument itself,
    // not from this field.
    this.featureFlags = flags;
    
    try {
      this.owner = owner;
      this.helper = helper;
      this.settings = settings;
      // Reads a field of the flags object, resolved by id and the packed key; its iterator
      // supplies the entries to index.
      Object sourceEntries = ReflectionBridge.field(-7632831254906743858L, key).get(flags);
      Object[] iteratorArgs = ReflectionBridge.noArgs();
      Method iteratorMethod = ReflectionBridge.method(-7596288352099075587L, key);
      Iterator iterator;
      try {
        // Every reflective call unwraps InvocationTargetException, so the callee's own exception,
        // not the reflection wrapper, reaches the outer catch and then the caller.
        iterator = (Iterator) iteratorMethod.invoke(sourceEntries, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      do {
        Object[] hasNextArgs = ReflectionBridge.noArgs();
        Method hasNextMethod = ReflectionBridge.method(-7597249261207893927L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // An exhausted iterator ends the constructor through this return; an empty source leaves
        // the index untouched.
        if (!hasNext) {
          return;
        }
        Object[] nextArgs = ReflectionBridge.noArgs();
        Method nextMethod = ReflectionBridge.method(-7597183381022252150L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Each element must be an ItemEntry, or the cast throws ClassCastException and
        // construction fails.
        ItemEntry entry = (ItemEntry) next;
        // Re-read on every pass from a field of this instance resolved by id.
        Object byOwner = ReflectionBridge.field(-7656035693397608081L, key).get(this);
        Object[] ownerArgs = ReflectionBridge.args(ownerKey);
        Method ownerMethod = ReflectionBridge.method(-7634530397646461777L, key);
        Object entryOwner;
        try {
          // The owner of the entry, computed with ownerKey, becomes the key under which the entry
          // is stored.
          entryOwner = ownerMethod.invoke(entry, ownerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] putArgs = ReflectionBridge.args(entryOwner, entry);
        Method put = ReflectionBridge.method(-7612150368993050580L, key);
        try {
          // Called with the owner first and the entry second, so the order in putArgs must match
          // the parameters of the resolved method.
          put.invoke(byOwner, putArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (flag);
    } catch (Throwable t) {
      // sneakyThrow rethrows the original Throwable without wrapping, so checked exceptions can
      // escape a constructor that declares none.
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Returns a stored owner, falling back to a reflective call on this instance when the stored
   * value is null and the secondary flag is clear.
   */
  @Override
  public RemoteContext getOwner(long key) {
    try {
      // Used only by the fallback call.
      long lookupKey = key ^ 0x4fbbcd21e7daL;
      boolean flag = FeatureFlags.secondaryFlag();
      RemoteContext current = (RemoteContext) ReflectionBridge.field(7245238703588940414L, key).get(this);
      try {
        // With the secondary flag set, the stored value is returned as it is, even when null, and
        // the fallback is skipped.
        if (flag) {
          return current;
        }
        if (current != null) {
          return current;
        }
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }
      // Reached only when the flag is clear and the stored value is null; a clear flag with a
      // non-null value has already returned at the check above.
      Object[] fallbackArgs = ReflectionBridge.args(lookupKey);
      Method fallback = ReflectionBridge.method(7245171977177661787L, key);
      try {
        // The fallback's result is returned without a further null check.
        return (RemoteContext) fallback.invoke(this, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Reads a field and, for a non-negative key, reports a null value through a static call with
   * argument 1 before returning it.
   */
  @Override
  @NotNull
  public ChannelKey getHelper(long key) {
    try {
      try {
        ChannelKey value = (ChannelKey) ReflectionBridge.field(-7847033229170042052L, key).get(this);
        // A negative key skips the null report entirely, so the value is then returned whatever it
        // holds.
        if (key >= 0L && value == null) {
          Object[] reportArgs = ReflectionBridge.args(1);
          Method report = ReflectionBridge.method(-7847431887752362606L, key);
          try {
            // Invoked with a null target, so the resolved method must be static for the call to
            // proceed; if it returns normally, the null value is returned.
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return value;
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Ignores the key and always returns null; it performs no lookup.
   */
  @Override
  public RemoteContext findOwner(long key) {
    return null;
  }
  
  /**
   * Returns the collection that a static call builds from the values of a field of this instance.
   */
  @Override
  public Collection listEntries(byte keyHigh, int keyMiddle, int keyLow) {
    try {
      // Worked example: keyHigh 1, keyMiddle 2 and keyLow 3 pack to 0x0100000002000003; the middle
      // lands in bits 24 to 55, and only the low 24 bits of keyLow survive the shift pair.
      long key = (long)keyHigh << 56 | (long)keyMiddle << 32 >>> 8 | (long)keyLow << 40 >>> 40;
      Object entries = ReflectionBridge.field(-173344591157554889L, key).get(this);
      Object[] valuesArgs = ReflectionBridge.noArgs();
      Method valuesMethod = ReflectionBridge.method(-108366339366954483L, key);
      Object values;
      try {
        // The no-argument call on the field's object produces the values handed to the static copy
        // call below.
        values = valuesMethod.invoke(entries, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] copyArgs = ReflectionBridge.args(values);
      Method copy = ReflectionBridge.method(-108094055003384132L, key);
      try {
        // Static call on a null target; its Collection result is returned as it is.
        return (Collection) copy.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Builds a RemoteFactory for the entry filed under context, or returns null when no entry is
   * found.
   */
  @Override
  public RemoteFactory createEntry(byte keyHigh, int keyMiddle, int keyLow, RemoteContext context) {
    try {
      long key = (long)keyHigh << 56 | (long)keyMiddle << 32 >>> 8 | (long)keyLow << 40 >>> 40;
      // componentKey is split back into three parts, mirroring the packing: the top 8 bits, the 32
      // bits below them, and the low 24 bits.
      long componentKey = key ^ 0xe979d6b62d9L;
      // The unsigned shift by 56 leaves only the top byte, so componentHigh is in 0 to 255 before
      // the byte cast below maps 128 to 255 onto negative values.
      int componentHigh = (int)(componentKey >>> 56);
      // Shifting left by 8 drops the top byte, and the unsigned right shift by 32 then leaves the
      // former bits 24 to 55; the int cast keeps those 32 bits.
      int componentMiddle = (int)(componentKey << 8 >>> 32);
      // Shifting left by 40 and back without sign keeps only bits 0 to 23, so componentLow is
      // never negative.
      int componentLow = (int)(componentKey << 40 >>> 40);
      long stateKey = key ^ 0x2d4243eea6acL;
      long enabledKey = key ^ 0x3807546f2a38L;
      long factoryKey = key ^ 0x5686c2795239L;
      // The lookup is a one-argument call on a field of this instance, with context as the key.
      Object entries = ReflectionBridge.field(-2279001427507180304L, key).get(this);
      Object[] lookupArgs = ReflectionBridge.args(context);
      Method lookup = ReflectionBridge.method(-2018785816074508725L, key);
      Object found;
      try {
        found = lookup.invoke(entries, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ItemEntry entry = (ItemEntry) found;
      try {
        // A missing entry returns null; the component, state and enabled calls run only for a
        // found entry.
        if (entry != null) {
          Object[] componentArgs = ReflectionBridge.args((byte) componentHigh, componentMiddle, componentLow);
          Method componentMethod = ReflectionBridge.method(-2051450745229785326L, key);
          ManagedComponent component;
          try {
            // The component comes from the entry, resolved with the three parts of componentKey.
            component = (ManagedComponent) componentMethod.invoke(entry, componentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] stateArgs = ReflectionBridge.args(stateKey);
          Method stateMethod = ReflectionBridge.method(-2036029251800654038L, key);
          Object state;
          try {
            // State is fetched from the entry with stateKey and then asked, with enabledKey,
            // whether it is enabled.
            state = stateMethod.invoke(entry, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] enabledArgs = ReflectionBridge.args(enabledKey);
          Method enabledMethod = ReflectionBridge.method(-2036151834173542141L, key);
          boolean enabled;
          try {
            // The result is unboxed from Boolean, so a null return throws NullPointerException
            // here.
            enabled = (Boolean) enabledMethod.invoke(state, enabledArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The factory gets, in this order, the caller's context, factoryKey, the component, a
          // fixed true and the enabled state.
          return new RemoteFactory(context, factoryKey, component, true, enabled);
        }
        return null;
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Looks up the entry for context and returns the Boolean result of a check method on it, called
   * with three key parts whose high part depends on the sign of the key.
   */
  @Override
  public boolean isActive(RemoteContext context, long key) {
    try {
      long checkKey = key ^ 0x74cc0a7b3150L;
      int checkHigh = (int)(checkKey >>> 56);
      int checkMiddle = (int)(checkKey << 8 >>> 32);
      int checkLow = (int)(checkKey << 40 >>> 40);
      // 1 when the primary flag is set and 0 otherwise; it can become the high part of the check
      // call.
      int flagValue = FeatureFlags.primaryFlag() ? 1 : 0;
      Object entries = ReflectionBridge.field(-8280337467116559943L, key).get(this);
      Object[] lookupArgs = ReflectionBridge.args(context);
      Method lookup = ReflectionBridge.method(-8164220970900174078L, key);
      Object found;
      try {
        found = lookup.invoke(entries, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ItemEntry entry = (ItemEntry) found;
      // For a negative key the high part stays at the flag value 0 or 1; for a non-negative key it
      // becomes the top byte of checkKey.
      int callHigh = flagValue;
      if (key >= 0L) {
        // Only for a non-negative key with the flag set does a missing entry return false without
        // calling the check.
        if (flagValue != 0 && entry == null) {
          return false;
        }
        callHigh = (byte) checkHigh;
      }
      Object[] checkArgs = ReflectionBridge.args((byte) callHigh, checkMiddle, checkLow);
      Method check = ReflectionBridge.method(-8144785530773292743L, key);
      try {
        // The check runs with the entry as its target; its Boolean result is unboxed and returned.
        return (Boolean) check.invoke(entry, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Looks up an object for context and returns a collection from it, choosing one of three routes
   * by keyLow, the secondary flag and whether the lookup found anything.
   */
  @Override
  @NotNull
  public Collection collectItems(RemoteContext context, byte keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long)keyHigh << 56 | (long)keyMiddle << 32 >>> 8 | (long)keyLow << 40 >>> 40;
      // Used only by the items call in the last branch.
      long itemsKey = key ^ 0x5a3dab23f72L;
      boolean flag = FeatureFlags.secondaryFlag();
      Object registries = ReflectionBridge.field(-9068753128470090102L, key).get(this);
      Object[] lookupArgs = ReflectionBridge.args(context);
      Method lookup = ReflectionBridge.method(-9114764845575027663L, key);
      Object found;
      try {
        found = lookup.invoke(registries, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ComponentRegistry registry = (ComponentRegistry) found;
      Object source = registry;
      Collection items;
      // A non-positive keyLow returns the looked-up object itself, cast to Collection, and skips
      // both calls; a null lookup then yields null.
      if (keyLow <= 0) {
        items = (Collection) source;
      } else if (!flag && source == null) {
        Object[] emptyArgs = ReflectionBridge.noArgs();
        Method empty = ReflectionBridge.method(-9104131042155228978L, key);
        try {
          items = (List) empty.invoke(null, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // Otherwise the items call runs on the looked-up object with itemsKey; with the flag set
        // and nothing found, its target is null.
        Object[] itemsArgs = ReflectionBridge.args(itemsKey);
        Method itemsMethod = ReflectionBridge.method(-9084534160994897161L, key);
        try {
          items = (Collection) itemsMethod.invoke(source, itemsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A non-negative keyHigh with a null result reports through a static call with argument 2; a
      // negative keyHigh skips the report.
      if (keyHigh >= 0 && items == null) {
        Object[] reportArgs = ReflectionBridge.args(2);
        Method report = ReflectionBridge.method(-9069560537961229144L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return items;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Produces a label for context from its entry, with a fallback call on context itself when the
   * primary flag is set and no label came out.
   */
  @Override
  public String getLabel(long key, RemoteContext context) {
    try {
      // nameKey, textKey and fallbackKey feed the name, text and fallback calls, each derived from
      // the same key by XOR.
      long nameKey = key ^ 0x49b300a53511L;
      long textKey = key ^ 0x1e3fd2a051dbL;
      long fallbackKey = key ^ 0x12d6228951a9L;
      boolean flag = FeatureFlags.primaryFlag();
      String label = null;
      Object entries = ReflectionBridge.field(8350299021983096653L, key).get(this);
      Object[] lookupArgs = ReflectionBridge.args(context);
      Method lookup = ReflectionBridge.method(8090347356001908214L, key);
      Object found;
      try {
        found = lookup.invoke(entries, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ItemEntry entry = (ItemEntry) found;
      // The label is computed unless the key is non-negative, the flag is set and no entry exists;
      // for example, key 5, flag set and a null entry skip straight to the fallback.
      if (key < 0L || !flag || entry != null) {
        Object target = entry;
        // For a non-negative key the text call runs on the entry's name object; for a negative key
        // it runs on the entry itself.
        if (key >= 0L) {
          Object[] nameArgs = ReflectionBridge.args(nameKey);
          Method nameMethod = ReflectionBridge.method(8071566397187394711L, key);
          try {
            target = nameMethod.invoke(target, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] textArgs = ReflectionBridge.args(textKey);
        Method textMethod = ReflectionBridge.method(8071154669649951106L, key);
        try {
          label = (String) textMethod.invoke(target, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With the flag clear, the computed label is returned even when null, and the fallback is
      // never used.
      if (!flag) {
        return label;
      }
      // With the flag set, a non-null label wins, and only a null label falls through to the
      // fallback.
      if (label != null) {
        return label;
      }
      Object[] fallbackArgs = ReflectionBridge.args(fallbackKey);
      Method fallback = ReflectionBridge.method(8114737734906978092L, key);
      try {
        // The fallback is called on context rather than on an entry, so it also serves contexts
        // that have no entry.
        return (String) fallback.invoke(context, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Binds component to the entry for context when a match test succeeds, then returns whatever a
   * factory call on this instance produces for context.
   */
  @Override
  public RemoteFactory attach(RemoteContext context, long key, ManagedComponent component) {
    try {
      // Each derived key below feeds one step: matcher, match test, bind, notify, refresh and the
      // final factory call.
      long matcherKey = key ^ 0x2b9517d54057L;
      long matchKey = key ^ 0x6328d9c5029bL;
      int matchHigh = (int)(matchKey >>> 56);
      int matchMiddle = (int)(matchKey << 8 >>> 32);
      int matchLow = (int)(matchKey << 40 >>> 40);
      long bindKey = key ^ 0x4468d9c3289aL;
      long notifyKey = key ^ 0x467b6780b0L;
      int notifyHigh = (int)(notifyKey >>> 56);
      int notifyMiddle = (int)(notifyKey << 8 >>> 32);
      int notifyLow = (int)(notifyKey << 40 >>> 40);
      long refreshKey = key ^ 0x68fbd7493877L;
      long resultKey = key ^ 0x2dfcc577280bL;
      int resultHigh = (int)(resultKey >>> 56);
      int resultMiddle = (int)(resultKey << 8 >>> 32);
      int resultLow = (int)(resultKey << 40 >>> 40);
      int flagValue = FeatureFlags.primaryFlag() ? 1 : 0;
      Object entries = ReflectionBridge.field(-4011456322328025861L, key).get(this);
      Object[] lookupArgs = ReflectionBridge.args(context);
      Method lookup = ReflectionBridge.method(-3751224694859166144L, key);
      Object found;
      try {
        found = lookup.invoke(entries, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ItemEntry entry = (ItemEntry) found;
      int callHigh;
      // A found entry with a key of zero or below skips matching and binding, and the final call
      // then takes the flag value as its high part.
      if (entry != null && key <= 0L) {
        callHigh = flagValue;
      } else {
        // Matching runs only when an entry exists and the primary flag is set; a missing entry
        // falls through with no binding.
        if (entry != null && flagValue != 0) {
          // The same field id is read again for notify and refresh, so all three calls go to
          // whatever that field holds at each read.
          Object matchers = ReflectionBridge.field(-4011419829753836862L, key).get(this);
          // The matcher is built from matcherKey, the entry, the component and a null fourth
          // argument.
          Object[] matcherArgs = ReflectionBridge.args(matcherKey, entry, component, null);
          Method matcherMethod = ReflectionBridge.method(-3768310407699359774L, key);
          EntryMatcher matcher;
          try {
            matcher = (EntryMatcher) matcherMethod.invoke(matchers, matcherArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] matchArgs = ReflectionBridge.args((byte) matchHigh, matchMiddle, matchLow);
          Method matchMethod = ReflectionBridge.method(-3774280073942122048L, key);
          boolean matches;
          try {
            matches = (Boolean) matchMethod.invoke(matcher, matchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Only a successful match binds the component, and then notify and refresh run in that
          // order.
          if (matches) {
            // Bind passes the component, a fixed true and bindKey to the entry.
            Object[] bindArgs = ReflectionBridge.args(component, true, bindKey);
            Method bindMethod = ReflectionBridge.method(-3773535655140902852L, key);
            try {
              bindMethod.invoke(entry, bindArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object notifier = ReflectionBridge.field(-4011419829753836862L, key).get(this);
            Object[] notifyArgs = ReflectionBridge.args(true, (byte) notifyHigh, notifyMiddle, notifyLow, null);
            Method notifyMethod = ReflectionBridge.method(-3781396590880212274L, key);
            try {
              notifyMethod.invoke(notifier, notifyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object refresher = ReflectionBridge.field(-4011419829753836862L, key).get(this);
            Object[] refreshArgs = ReflectionBridge.args(refreshKey);
            Method refreshMethod = ReflectionBridge.method(-3767312935760600592L, key);
            try {
              refreshMethod.invoke(refresher, refreshArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        // Every path through this branch uses the top byte of resultKey as the high part.
        callHigh = (byte) resultHigh;
      }
      // The final call goes to a method on this instance with context, and its result, null
      // included, is what attach returns.
      Object[] createArgs = ReflectionBridge.args((byte) callHigh, resultMiddle, resultLow, context);
      Method create = ReflectionBridge.method(-4011673208525712777L, key);
      try {
        return (RemoteFactory) create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Runs a two-pass walk over the components listed for context, then a closing call on a field of
   * this instance with releaseKey on the normal path and on failure.
   */
  @Override
  public void detachAll(byte keyHigh, RemoteContext context, int keyMiddle, int keyLow) {
    try {
      long key = (long)keyHigh << 56 | (long)keyMiddle << 32 >>> 8 | (long)keyLow << 40 >>> 40;
      long listKey = key ^ 0x2af7aa54ee1fL;
      int listHigh = (int)(listKey >>> 56);
      int listMiddle = (int)(listKey << 8 >>> 32);
      int listLow = (int)(listKey << 40 >>> 40);
      long detachKey = key ^ 0x42e5657bcf90L;
      int detachHigh = (int)(detachKey >>> 56);
      int detachMiddle = (int)(detachKey << 8 >>> 32);
      int detachLow = (int)(detachKey << 40 >>> 40);
      long prepareKey = key ^ 0x65600495e725L;
      long activeKey = key ^ 0x752c43ad0c91L;
      long attachKey = key ^ 0xa5e2423a46eL;
      long releaseKey = key ^ 0x62a5f36a9c19L;
      // The secondary flag changes many decisions in the walk; the notes below trace the path with
      // it clear unless they say otherwise.
      boolean flag = FeatureFlags.secondaryFlag();
      // The component list comes from a method on this instance, called with context and the three
      // parts of listKey.
      Object[] listArgs = ReflectionBridge.args(context, (byte) listHigh, listMiddle, listLow);
      Method listMethod = ReflectionBridge.method(7798763818081637208L, key);
      Collection items;
      try {
        items = (Collection) listMethod.invoke(this, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] iteratorArgs = ReflectionBridge.noArgs();
        Method iteratorMethod = ReflectionBridge.method(8028755123569280632L, key);
        // Held as Object; the restart step replaces it with a new iterator from the same
        // collection when keyLow is positive.
        Object iterator;
        try {
          iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // First pass detaches every component; the second pass re-attaches the first one whose activity is not active.
        components:
        while (true) {
          Object[] hasNextArgs = ReflectionBridge.noArgs();
          Method hasNextMethod = ReflectionBridge.method(8028530489504510371L, key);
          boolean hasNext;
          try {
            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // current holds the component fetched this round, or stays null when the list is
          // exhausted.
          Object current = null;
          boolean restart;
          // A further element starts the detach step; an exhausted iterator sets restart, which
          // begins the second pass.
          if (hasNext) {
            Object[] nextArgs = ReflectionBridge.noArgs();
            Method nextMethod = ReflectionBridge.method(8028605363890625136L, key);
            try {
              current = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            restart = false;
          } else {
            restart = true;
          }
          while (true) {
            boolean hasMore = false;
            boolean scanning = false;
            // Detach step for one component, called with the three parts of detachKey.
            if (!restart) {
              ManagedComponent component = (ManagedComponent) current;
              boolean scan = false;
              boolean detached;
              try {
                Object[] detachArgs = ReflectionBridge.args((byte) detachHigh, detachMiddle, detachLow);
                Method detachMethod = ReflectionBridge.method(8059375001476771436L, key);
                try {
                  detachMethod.invoke(component, detachArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                detached = true;
              } catch (Throwable e) {
                // Any failure from detach is swallowed and only marks the component as not
                // detached, so one failing component does not stop the walk.
                detached = false;
              }
              if (detached) {
                // hasMore takes the flag value, so with the flag clear a detached component starts
                // a scan only when keyMiddle is negative.
                hasMore = flag;
                // A negative keyMiddle makes the walk scan right after this detach instead of
                // moving on to the next component.
                if (keyMiddle < 0) {
                  scanning = true;
                  scan = true;
                } else if (hasMore) {
                  scan = true;
                }
              }
              // Without a scan, a set flag restarts the list, and a clear flag breaks to the outer
              // loop to fetch the next component.
              if (!scan) {
                if (flag) {
                  restart = true;
                  continue;
                }
                break;
              }
            } else {
              // Restart step: asks the collection for a fresh iterator.
              Object[] restartArgs = ReflectionBridge.noArgs();
              Method restartMethod = ReflectionBridge.method(8028755123569280632L, key);
              try {
                current = (Iterator) restartMethod.invoke(items, restartArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // For a positive keyLow the fresh iterator replaces the one in use; for zero or
              // below, restart is cleared and the loop returns to the detach step with current
              // holding that iterator.
              if (keyLow <= 0) {
                restart = false;
                continue;
              }
              iterator = current;
            }
            // Scan loop: alternates a hasNext check with handling one element, and every exit from
            // it ends the whole walk through the labelled break below.
            while (true) {
              if (scanning) {
                // No further element ends the scan, and the walk with it.
                if (!hasMore) {
                  break;
                }
                Object[] nextArgs = ReflectionBridge.noArgs();
                Method nextMethod = ReflectionBridge.method(8028605363890625136L, key);
                Object next;
                try {
                  next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                ManagedComponent component = (ManagedComponent) next;
                // Each scanned component is prepared with prepareKey before its activity is read.
                Object[] prepareArgs = ReflectionBridge.args(prepareKey);
                Method prepareMethod = ReflectionBridge.method(8066703954841134014L, key);
                try {
                  prepareMethod.invoke(component, prepareArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] activityArgs = ReflectionBridge.noArgs();
                Method activityMethod = ReflectionBridge.method(8028250460012648897L, key);
                ActivityEntry activity;
                try {
                  activity = (ActivityEntry) activityMethod.invoke(component, activityArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // With the flag set, the method returns right after the activity of the first
                // scanned component is read, which also skips the closing call that follows the
                // try.
                if (flag) {
                  return;
                }
                Object state = activity;
                // With a non-negative keyMiddle, a null activity skips the component, and
                // otherwise its state call with activeKey decides; with a negative keyMiddle the
                // activity object itself is cast to Boolean.
                if (keyMiddle >= 0) {
                  if (!flag && state == null) {
                    scanning = false;
                    continue;
                  }
                  Object[] activeArgs = ReflectionBridge.args(activeKey);
                  Method activeMethod = ReflectionBridge.method(8017932904238234305L, key);
                  try {
                    state = activeMethod.invoke(state, activeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                boolean active = (Boolean) state;
                // An inactive component is attached again to context through the attach call on
                // this instance with attachKey; with the flag clear the scan then stops, so at
                // most one component is attached again per call.
                if (!active) {
                  Object[] attachArgs = ReflectionBridge.args(context, attachKey, component);
                  Method attachMethod = ReflectionBridge.method(7799457087868196931L, key);
                  try {
                    attachMethod.invoke(this, attachArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!flag) {
                    break;
                  }
                }
                if (flag) {
                  break;
                }
                // An active component, or one passed over, sends the loop back to the hasNext
                // check.
                scanning = false;
                continue;
              }
              Object[] hasMoreArgs = ReflectionBridge.noArgs();
              Method hasMoreMethod = ReflectionBridge.method(8028530489504510371L, key);
              try {
                hasMore = (Boolean) hasMoreMethod.invoke(iterator, hasMoreArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The next pass through the loop handles the element that hasNext just reported.
              scanning = true;
            }
            // Leaving the scan by any route ends the whole walk.
            break components;
          }
        }
      } catch (Throwable failure) {
        // On failure the closing call runs on the same field with releaseKey, and then the
        // original Throwable is rethrown.
        Object releaseTarget = ReflectionBridge.field(7798713608819650220L, key).get(this);
        Object[] releaseArgs = ReflectionBridge.args(releaseKey);
        Method releaseMethod = ReflectionBridge.method(8059713279202870686L, key);
        try {
          releaseMethod.invoke(releaseTarget, releaseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw failure;
      }
      // Closing call on the normal path, built exactly like the one in the catch block.
      Object releaseTarget = ReflectionBridge.field(7798713608819650220L, key).get(this);
      Object[] releaseArgs = ReflectionBridge.args(releaseKey);
      Method releaseMethod = ReflectionBridge.method(8059713279202870686L, key);
      try {
        releaseMethod.invoke(releaseTarget, releaseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Hands release(force) to the application executor and returns without waiting for it to run.
   */
  @Override
  public void scheduleRelease(long key, boolean force) {
    try {
      // The shared application pool of AppExecutorUtil runs the task on one of its own threads.
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      // The lambda captures only force; key serves just to resolve the submit method.
      Object[] submitArgs = ReflectionBridge.args((Runnable) () -> release(force));
      Method submit = ReflectionBridge.method(-1307076194676242400L, key);
      try {
        submit.invoke(appExecutorService, submitArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Acquires a lock from a field of this instance, then either forces completion or checks
   * matching activities and idles when they leave the state unsettled, unlocking after the try
   * section on its normal and failing paths.
   */
  private void release(boolean force) {
    try {
      // A fixed key, since this private method receives none; every derived key below comes from
      // it.
      long key = 115447747146166L;
      long lockKey = key ^ 0x4d11c3254d25L;
      long acquireKey = key ^ 0x1de67151271bL;
      long forceKey = key ^ 0x1923f4ac2217L;
      long queryKey = key ^ 0x47be92983b51L;
      int queryHigh = (int)(queryKey >>> 56);
      int queryMiddle = (int)(queryKey << 8 >>> 32);
      int queryLow = (int)(queryKey << 40 >>> 40);
      long filterKey = key ^ 0x481fba7d6481L;
      int filterHigh = (int)(filterKey >>> 56);
      int filterMiddle = (int)(filterKey << 8 >>> 32);
      int filterLow = (int)(filterKey << 40 >>> 40);
      long idleKey = key ^ 0xc4a2ec8ab56L;
      long unlockKey = key ^ 0x795628b0c76fL;
      boolean flag = FeatureFlags.secondaryFlag();
      Object outer = ReflectionBridge.field(8337804566945804579L, key).get(this);
      Object[] lockArgs = ReflectionBridge.args(lockKey);
      Method lockMethod = ReflectionBridge.method(8093923806951497958L, key);
      Object lock;
      try {
        // The lock object comes from a method on the field read above, called with lockKey.
        lock = lockMethod.invoke(outer, lockArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] acquireArgs = ReflectionBridge.args(acquireKey);
      Method acquireMethod = ReflectionBridge.method(8093844630605123954L, key);
      try {
        acquireMethod.invoke(lock, acquireArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // settled starts as force and, with the flag clear, is replaced by the result of the
      // activity check.
      boolean settled = force;
      // With the flag clear and force true, a single force call on the field with forceKey ends
      // the method at once.
      if (!flag && settled) {
        Object forceTarget = ReflectionBridge.field(8337804566945804579L, key).get(this);
        Object[] forceArgs = ReflectionBridge.args(forceKey);
        Method forceMethod = ReflectionBridge.method(8103293734774876609L, key);
        try {
          forceMethod.invoke(forceTarget, forceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      
      try {
        // With the flag set, settled keeps the value of force and only the idle decision below
        // runs.
        if (!flag) {
          FeatureFlags outerFlags = (FeatureFlags) ReflectionBridge.field(8337804566945804579L, key).get(this);
          Object source = ReflectionBridge.field(8337804566945804579L, key).get(this);
          // The query is called with false, the three parts of queryKey and acceptsActivity as its
          // filter predicate.
          Object[] queryArgs = ReflectionBridge.args(false, (byte) queryHigh, queryMiddle, queryLow,
              (Predicate<ActivityEntry>) ListenerBinding::acceptsActivity);
          Method queryMethod = ReflectionBridge.method(8098738961692328239L, key);
          Object activities;
          try {
            activities = queryMethod.invoke(source, queryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The filter call on the same field takes the query result between the middle and low
          // parts of filterKey.
          Object[] filterArgs = ReflectionBridge.args((byte) filterHigh, filterMiddle, activities, filterLow);
          Method filterMethod = ReflectionBridge.method(8101070065172358452L, key);
          Object selection;
          try {
            selection = filterMethod.invoke(outerFlags, filterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] checkArgs = ReflectionBridge.noArgs();
          Method checkMethod = ReflectionBridge.method(8103148005736807234L, key);
          try {
            // The selection's no-argument check, unboxed, decides whether the idle call is needed.
            settled = (Boolean) checkMethod.invoke(selection, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // An unsettled state triggers the idle call with idleKey; for example, force false with
        // the flag set skips straight here and always idles.
        if (!settled) {
          Object idleTarget = ReflectionBridge.field(8337804566945804579L, key).get(this);
          Object[] idleArgs = ReflectionBridge.args(idleKey);
          Method idleMethod = ReflectionBridge.method(8093992303505487212L, key);
          try {
            idleMethod.invoke(idleTarget, idleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (Throwable failure) {
        // On failure the unlock call passes unlockKey and the value of a second field, and then
        // the original Throwable is rethrown.
        Object unlockTarget = ReflectionBridge.field(8337804566945804579L, key).get(this);
        Object[] unlockArgs = ReflectionBridge.args(unlockKey,
            ReflectionBridge.field(8336902716364507109L, key).get(this));
        Method unlockMethod = ReflectionBridge.method(8092940808542130281L, key);
        try {
          unlockMethod.invoke(unlockTarget, unlockArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw failure;
      }
      
      // Unlock on the normal path, built the same way as in the catch block.
      Object unlockTarget = ReflectionBridge.field(8337804566945804579L, key).get(this);
      Object[] unlockArgs = ReflectionBridge.args(unlockKey,
          ReflectionBridge.field(8336902716364507109L, key).get(this));
      Method unlockMethod = ReflectionBridge.method(8092940808542130281L, key);
      try {
        unlockMethod.invoke(unlockTarget, unlockArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Predicate for the query in release: accepts an activity based on whether it is a ConfigRecord
   * and, with the primary flag set, on the record's own check.
   */
  private static boolean acceptsActivity(ActivityEntry activity) {
    try {
      long key = 139593167137500L;
      long recordKey = key ^ 0x61c0b0f26607L;
      boolean flag = FeatureFlags.primaryFlag();
      // With the flag clear, the answer is only whether the activity is a ConfigRecord, and null
      // gives false because instanceof is false for null.
      boolean result = activity instanceof ConfigRecord;
      if (!flag) {
        return result;
      }
      // With the flag set, anything that is not a ConfigRecord, null included, is accepted.
      if (!result) {
        return true;
      }
      ConfigRecord record;
      try {
        // The instanceof test above ensures that this cast succeeds.
        record = (ConfigRecord) activity;
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }
      // A ConfigRecord is accepted only if its check with recordKey returns true.
      Object[] recordArgs = ReflectionBridge.args(recordKey);
      Method recordMethod = ReflectionBridge.method(-1507721846848154218L, key);
      try {
        result = (Boolean) recordMethod.invoke(record, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  // Reports a null value at the given position by throwing with a formatted message.
  private static void throwError(int position) {
    // With the secondary flag clear, positions 1 and 2 give an IllegalStateException with two
    // format arguments, and any other value gives an IllegalArgumentException with three.
    try {
      long key = 28010957561735L;
      boolean flag = FeatureFlags.secondaryFlag();
      String format;
      // The format string is picked from the table by position group, with 1 and 2 sharing one.
      switch (position) {
      case 1:
      case 2:
        format = decode(-819187500 - -25979, -819187500 - -27910, (int)key);
        break;
      default:
        format = decode(-819187500 - -25978, -819187500 - -(char) -25284, (int)key);
        break;
      }
      
      int size = position;
      // With the flag clear the array size is fixed by group; with the flag set it equals position
      // itself.
      if (!flag) {
        switch (position) {
        case 1:
        case 2:
          size = 2;
          break;
        default:
          size = 3;
          break;
        }
      }
      
      Object[] formatArgs = new Object[size];
      if (!flag) {
        switch (position) {
        case 1:
        case 2:
          formatArgs[0] = decode(-819187500 - -25977, 819187500 - 25128, (int)key);
          break;
        default:
          formatArgs[0] = decode(-819187500 - -25976, -819187500 - -31328, (int)key);
          break;
        }
      }
      
      // The second argument varies by position; with the flag set, the later assignments overwrite
      // the earlier ones.
      switch (position) {
      case 1:
        formatArgs[1] = decode(-819187500 - -25975, -819187500 - -(char) -29631, (int)key);
        if (flag) {
          formatArgs[1] = decode(-819187500 - -25972, 819187500 - 31435, (int)key);
        }
        break;
      case 2:
        formatArgs[1] = decode(-819187500 - -25972, 819187500 - 31435, (int)key);
        break;
      default:
        formatArgs[1] = decode(-819187500 - -25974, -819187500 - -30521, (int)key);
        if (flag) {
          formatArgs[1] = decode(-819187500 - -25975, -819187500 - -(char) -29631, (int)key);
          formatArgs[1] = decode(-819187500 - -25972, 819187500 - 31435, (int)key);
        }
        break;
      }
      
      // Only positions other than 1 and 2 fill a third argument.
      switch (position) {
      case 1:
      case 2:
        break;
      default:
        formatArgs[2] = decode(-819187500 - -25973, -819187500 - -(char) -23372, (int)key);
        break;
      }
      
      // String.format ignores arguments beyond those the format uses.
      String message = String.format(format, formatArgs);
      RuntimeException error;
      switch (position) {
      case 1:
      case 2:
        error = new IllegalStateException(message);
        break;
      default:
        error = new IllegalArgumentException(message);
        break;
      }
      // The method always ends by throwing, either this exception or whatever an earlier step
      // raised.
      throw error;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Returns its argument unchanged, so the catch blocks that call it rethrow the very same
   * IllegalArgumentException.
   */
  private static Throwable wrap(Throwable error) {
    return error;
  }
  
  // Decrypts one entry of the string table on first use and caches it.
  private static String decode(int id, int salt, int key) {
    // Both tables hold eight entries, so id ^ key ^ 18889 masked to 16 bits must land in 0 to 7,
    // or the array access throws.
    int slot = (id ^ key ^ 18889) & '\uffff';
    // Decoding runs once per slot; later calls return the cached string.
    if (decodedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int offset;
      // The low byte of the first stored character selects a base offset from a 256-way table, and
      // each offset lies in 0 to 255.
      switch (chars[0] & 255) {
      case 0:
        offset = 125;
        break;
      case 1:
        offset = 210;
        break;
      case 2:
        offset = 216;
        break;
      case 3:
        offset = 182;
        break;
      case 4:
        offset = 25;
        break;
      case 5:
        offset = 162;
        break;
      case 6:
        offset = 49;
        break;
      case 7:
        offset = 140;
        break;
      case 8:
        offset = 116;
        break;
      case 9:
        offset = 37;
        break;
      case 10:
        offset = 27;
        break;
      case 11:
        offset = 63;
        break;
      case 12:
        offset = 60;
        break;
      case 13:
        offset = 16;
        break;
      case 14:
        offset = 244;
        break;
      case 15:
        offset = 99;
        break;
      case 16:
        offset = 247;
        break;
      case 17:
        offset = 188;
        break;
      case 18:
        offset = 239;
        break;
      case 19:
        offset = 169;
        break;
      case 20:
        offset = 237;
        break;
      case 21:
        offset = 111;
        break;
      case 22:
        offset = 72;
        break;
      case 23:
        offset = 88;
        break;
      case 24:
        offset = 120;
        break;
      case 25:
        offset = 193;
        break;
      case 26:
        offset = 121;
        break;
      case 27:
        offset = 98;
        break;
      case 28:
        offset = 102;
        break;
      case 29:
        offset = 52;
        break;
      case 30:
        offset = 240;
        break;
      case 31:
        offset = 131;
        break;
      case 32:
        offset = 66;
        break;
      case 33:
        offset = 93;
        break;
      case 34:
        offset = 173;
        break;
      case 35:
        offset = 130;
        break;
      case 36:
        offset = 141;
        break;
      case 37:
        offset = 95;
        break;
      case 38:
        offset = 64;
        break;
      case 39:
        offset = 9;
        break;
      case 40:
        offset = 252;
        break;
      case 41:
        offset = 117;
        break;
      case 42:
        offset = 19;
        break;
      case 43:
        offset = 59;
        break;
      case 44:
        offset = 124;
        break;
      case 45:
        offset = 126;
        break;
      case 46:
        offset = 218;
        break;
      case 47:
        offset = 2;
        break;
      case 48:
        offset = 45;
        break;
      case 49:
        offset = 133;
        break;
      case 50:
        offset = 234;
        break;
      case 51:
        offset = 28;
        break;
      case 52:
        offset = 114;
        break;
      case 53:
        offset = 4;
        break;
      case 54:
        offset = 194;
        break;
      case 55:
        offset = 208;
        break;
      case 56:
        offset = 158;
        break;
      case 57:
        offset = 79;
        break;
      case 58:
        offset = 163;
        break;
      case 59:
        offset = 76;
        break;
      case 60:
        offset = 71;
        break;
      case 61:
        offset = 84;
        break;
      case 62:
        offset = 212;
        break;
      case 63:
        offset = 152;
        break;
      case 64:
        offset = 190;
        break;
      case 65:
        offset = 214;
        break;
      case 66:
        offset = 139;
        break;
      case 67:
        offset = 6;
        break;
      case 68:
        offset = 122;
        break;
      case 69:
        offset = 225;
        break;
      case 70:
        offset = 78;
        break;
      case 71:
        offset = 113;
        break;
      case 72:
        offset = 3;
        break;
      case 73:
        offset = 144;
        break;
      case 74:
        offset = 187;
        break;
      case 75:
        offset = 73;
        break;
      case 76:
        offset = 236;
        break;
      case 77:
        offset = 251;
        break;
      case 78:
        offset = 157;
        break;
      case 79:
        offset = 172;
        break;
      case 80:
        offset = 106;
        break;
      case 81:
        offset = 191;
        break;
      case 82:
        offset = 180;
        break;
      case 83:
        offset = 33;
        break;
      case 84:
        offset = 233;
        break;
      case 85:
        offset = 154;
        break;
      case 86:
        offset = 75;
        break;
      case 87:
        offset = 164;
        break;
      case 88:
        offset = 138;
        break;
      case 89:
        offset = 238;
        break;
      case 90:
        offset = 97;
        break;
      case 91:
        offset = 183;
        break;
      case 92:
        offset = 155;
        break;
      case 93:
        offset = 54;
        break;
      case 94:
        offset = 92;
        break;
      case 95:
        offset = 29;
        break;
      case 96:
        offset = 136;
        break;
      case 97:
        offset = 104;
        break;
      case 98:
        offset = 82;
        break;
      case 99:
        offset = 185;
        break;
      case 100:
        offset = 50;
        break;
      case 101:
        offset = 253;
        break;
      case 102:
        offset = 145;
        break;
      case 103:
        offset = 100;
        break;
      case 104:
        offset = 197;
        break;
      case 105:
        offset = 217;
        break;
      case 106:
        offset = 57;
        break;
      case 107:
        offset = 107;
        break;
      case 108:
        offset = 222;
        break;
      case 109:
        offset = 156;
        break;
      case 110:
        offset = 85;
        break;
      case 111:
        offset = 22;
        break;
      case 112:
        offset = 178;
        break;
      case 113:
        offset = 201;
        break;
      case 114:
        offset = 134;
        break;
      case 115:
        offset = 151;
        break;
      case 116:
        offset = 7;
        break;
      case 117:
        offset = 196;
        break;
      case 118:
        offset = 219;
        break;
      case 119:
        offset = 229;
        break;
      case 120:
        offset = 181;
        break;
      case 121:
        offset = 202;
        break;
      case 122:
        offset = 129;
        break;
      case 123:
        offset = 40;
        break;
      case 124:
        offset = 231;
        break;
      case 125:
        offset = 108;
        break;
      case 126:
        offset = 91;
        break;
      case 127:
        offset = 67;
        break;
      case 128:
        offset = 211;
        break;
      case 129:
        offset = 58;
        break;
      case 130:
        offset = 62;
        break;
      case 131:
        offset = 213;
        break;
      case 132:
        offset = 143;
        break;
      case 133:
        offset = 186;
        break;
      case 134:
        offset = 101;
        break;
      case 135:
        offset = 146;
        break;
      case 136:
        offset = 41;
        break;
      case 137:
        offset = 148;
        break;
      case 138:
        offset = 132;
        break;
      case 139:
        offset = 142;
        break;
      case 140:
        offset = 89;
        break;
      case 141:
        offset = 36;
        break;
      case 142:
        offset = 243;
        break;
      case 143:
        offset = 171;
        break;
      case 144:
        offset = 150;
        break;
      case 145:
        offset = 47;
        break;
      case 146:
        offset = 207;
        break;
      case 147:
        offset = 69;
        break;
      case 148:
        offset = 68;
        break;
      case 149:
        offset = 228;
        break;
      case 150:
        offset = 115;
        break;
      case 151:
        offset = 103;
        break;
      case 152:
        offset = 232;
        break;
      case 153:
        offset = 30;
        break;
      case 154:
        offset = 127;
        break;
      case 155:
        offset = 123;
        break;
      case 156:
        offset = 118;
        break;
      case 157:
        offset = 254;
        break;
      case 158:
        offset = 170;
        break;
      case 159:
        offset = 199;
        break;
      case 160:
        offset = 12;
        break;
      case 161:
        offset = 246;
        break;
      case 162:
        offset = 200;
        break;
      case 163:
        offset = 48;
        break;
      case 164:
        offset = 23;
        break;
      case 165:
        offset = 198;
        break;
      case 166:
        offset = 44;
        break;
      case 167:
        offset = 221;
        break;
      case 168:
        offset = 46;
        break;
      case 169:
        offset = 179;
        break;
      case 170:
        offset = 14;
        break;
      case 171:
        offset = 77;
        break;
      case 172:
        offset = 166;
        break;
      case 173:
        offset = 1;
        break;
      case 174:
        offset = 192;
        break;
      case 175:
        offset = 109;
        break;
      case 176:
        offset = 227;
        break;
      case 177:
        offset = 248;
        break;
      case 178:
        offset = 220;
        break;
      case 179:
        offset = 159;
        break;
      case 180:
        offset = 5;
        break;
      case 181:
        offset = 87;
        break;
      case 182:
        offset = 160;
        break;
      case 183:
        offset = 206;
        break;
      case 184:
        offset = 135;
        break;
      case 185:
        offset = 204;
        break;
      case 186:
        offset = 161;
        break;
      case 187:
        offset = 215;
        break;
      case 188:
        offset = 189;
        break;
      case 189:
        offset = 195;
        break;
      case 190:
        offset = 0;
        break;
      case 191:
        offset = 53;
        break;
      case 192:
        offset = 249;
        break;
      case 193:
        offset = 137;
        break;
      case 194:
        offset = 242;
        break;
      case 195:
        offset = 119;
        break;
      case 196:
        offset = 105;
        break;
      case 197:
        offset = 255;
        break;
      case 198:
        offset = 241;
        break;
      case 199:
        offset = 42;
        break;
      case 200:
        offset = 235;
        break;
      case 201:
        offset = 153;
        break;
      case 202:
        offset = 175;
        break;
      case 203:
        offset = 8;
        break;
      case 204:
        offset = 209;
        break;
      case 205:
        offset = 177;
        break;
      case 206:
        offset = 56;
        break;
      case 207:
        offset = 81;
        break;
      case 208:
        offset = 83;
        break;
      case 209:
        offset = 70;
        break;
      case 210:
        offset = 65;
        break;
      case 211:
        offset = 17;
        break;
      case 212:
        offset = 51;
        break;
      case 213:
        offset = 32;
        break;
      case 214:
        offset = 31;
        break;
      case 215:
        offset = 245;
        break;
      case 216:
        offset = 43;
        break;
      case 217:
        offset = 38;
        break;
      case 218:
        offset = 176;
        break;
      case 219:
        offset = 167;
        break;
      case 220:
        offset = 10;
        break;
      case 221:
        offset = 15;
        break;
      case 222:
        offset = 39;
        break;
      case 223:
        offset = 226;
        break;
      case 224:
        offset = 74;
        break;
      case 225:
        offset = 110;
        break;
      case 226:
        offset = 18;
        break;
      case 227:
        offset = 224;
        break;
      case 228:
        offset = 184;
        break;
      case 229:
        offset = 174;
        break;
      case 230:
        offset = 149;
        break;
      case 231:
        offset = 128;
        break;
      case 232:
        offset = 13;
        break;
      case 233:
        offset = 11;
        break;
      case 234:
        offset = 86;
        break;
      case 235:
        offset = 80;
        break;
      case 236:
        offset = 165;
        break;
      case 237:
        offset = 20;
        break;
      case 238:
        offset = 94;
        break;
      case 239:
        offset = 55;
        break;
      case 240:
        offset = 230;
        break;
      case 241:
        offset = 35;
        break;
      case 242:
        offset = 223;
        break;
      case 243:
        offset = 112;
        break;
      case 244:
        offset = 26;
        break;
      case 245:
        offset = 205;
        break;
      case 246:
        offset = 34;
        break;
      case 247:
        offset = 250;
        break;
      case 248:
        offset = 21;
        break;
      case 249:
        offset = 147;
        break;
      case 250:
        offset = 90;
        break;
      case 251:
        offset = 24;
        break;
      case 252:
        offset = 96;
        break;
      case 253:
        offset = 61;
        break;
      case 254:
        offset = 203;
        break;
      default:
        offset = 168;
      } 
      
      int base = offset;
      // salt and key combine by XOR, and only the low two bytes of the result feed the masks.
      int mix = salt ^ key;
      // The even mask is the low byte minus the base, wrapped into 0 to 255: a low byte of 10 with
      // a base of 20 gives 10 - 20 = -10, then -10 + 256 = 246.
      int evenMask = (mix & 255) - base;
      if (evenMask < 0) {
        evenMask += 256;
      } 
      
      // The odd mask does the same with the second byte of mix.
      int oddMask = ((mix & '\uffff') >>> 8) - base;
      if (oddMask < 0) {
        oddMask += 256;
      } 
      
      // Characters at even and odd indexes use separate running masks, and this includes the first
      // character, the one that chose the offset.
      for(int index = 0; index < chars.length; ++index) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenMask);
          // After each step the mask rotates right by 3 within 8 bits and mixes in the decoded
          // character: a mask of 1 becomes 0 | 32 = 32 before the XOR, so each character depends
          // on all earlier ones of the same parity.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (chars[index] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[index]) & 0xff;
        } 
      } 
      
      // Interned and cached, so later calls for this slot return the same instance.
      decodedStrings[slot] = (new String(chars)).intern();
    } 
    
    return decodedStrings[slot];
  }
  
  /**
   * Relies on erasure: the cast to T is unchecked and disappears, so any Throwable is thrown as it
   * is, and the RuntimeException return type lets callers write throw sneakyThrow(t) to end a
   * path.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
