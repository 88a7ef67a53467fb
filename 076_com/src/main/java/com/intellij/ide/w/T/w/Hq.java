/*
 * Keeps a caller-supplied map from items of type i to entries of type J, together with a handler,
 * a context and a current-item choice, and opens browser links built for a product. Most steps
 * call through reflection: a Method is looked up with cq.d from a constant id and a long key, its
 * arguments are packed with cq.a, and fields are read through cq.c with get(this) or get(null).
 * InvocationTargetException is unwrapped so the callee's own exception surfaces, and sneakyThrow
 * rethrows every Throwable unchecked. Keys travel as longs, often split into a high part (key >>>
 * 8) and a low byte that is rejoined as (high << 8) | (low & 0xFF). User-facing text comes from a
 * string table that a(int, int, int) decodes lazily and caches.
 */
package com.intellij.ide.w.T.w;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.w.L.cq;
import com.intellij.ide.w.T.HH;
import com.intellij.ide.w.T.H_;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class Hq extends b implements Hw {
  /**
   * Class logger; it is assigned inside the static initializer once the second string table is
   * complete, not in its declaration.
   */
  private static final Logger o;
  @NotNull
  private final com.intellij.ide.w.t l;
  /**
   * The caller's map is stored by reference, not copied, so later changes the caller makes to it
   * are visible through this field.
   */
  private final Map<com.intellij.ide.w.i, J> t;
  /**
   * Handler passed to the constructor and stored as given.
   */
  private final H_ K;
  /**
   * Endpoint passed to the constructor and stored as given.
   */
  private final com.intellij.ide.accessibility.L D;
  /**
   * The application's shared executor service, obtained when the instance is created.
   */
  private final Executor i = AppExecutorUtil.getAppExecutorService();
  // Encrypted string table and the cache of its decoded entries.
  private static final String[] a;
  /**
   * Has the same 12 slots as the decoded table; a null slot means that entry has not been decoded
   * yet, and a(int, int, int) fills it on first use.
   */
  private static final String[] b;

  // Decrypts the string table in chunks and sets up the logger.
  static {
    // Decoded values are stored in order and count is the next free slot, so together both passes
    // must not produce more than 12 chunks.
    String[] strings = new String[12];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // Only the first chunk's length is fixed here; each later length is read from the character
    // that directly follows the chunk just consumed.
    char chunkLength = '+';
    // Starts at -1 because the loop increments the offset before each substring, so the first
    // chunk begins at index 0.
    int offset = -1;
    outer:
    while (true) {
      // The first pass XORs with mask 53; the second pass switches to mask 2 further down.
      int mask = 53;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      // -1 routes the first pass's chunks to the default branch; the second pass sets it to 0 so
      // its chunks take the branch that finishes initialization.
      int nextTable = -1;
      while (true) {
        int table = nextTable;
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int pos = 0;
        int end = length;
        char[] buffer = chars;
        int chunkMask = mask;
        int decoding;
        // Both starting states reach the same per-character step: with decoding set, the loop
        // first checks for the end of the chunk and then clears the flag to transform the next
        // character.
        if (length <= 1) {
          decoding = 0;
        }
        else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            if (end <= pos) {
              // Interning makes equal decoded strings share one instance, which also holds for the
              // lazily decoded cache entries.
              String value = new String(buffer).intern();
              switch (table) {
                case 0:
                  strings[count++] = value;
                  // Moves past the chunk; if data remains, the character at the new offset becomes
                  // the next chunk length and decoding continues with the same table.
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  // The table, the empty cache and the logger are published together only after
                  // the last chunk of the second pass, so none of them is set while decoding is
                  // still running.
                  a = strings;
                  b = new String[12];
                  o = Logger.getInstance(Hq.class);
                  break outer;
                default:
                  // First-pass chunks are appended to the same array, so second-pass values follow
                  // them in the same 12 slots.
                  strings[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  // First pass exhausted: switch to the second data block with its own initial
                  // chunk length and reset the offset to -1 because of the pre-increment.
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0010';
                  offset = -1;
                  break;
              }
              // The second pass uses mask 2 and table 0, so its chunks reach the branch that
              // assigns the static fields.
              mask = 2;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              nextTable = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int xorMask = chunkMask;
          char[] target = buffer;
          int index = pos;
          while (true) {
            char ch = target[index];
            int salt;
            // The salt cycles with period 7 over the character position, and each character is
            // XORed with mask ^ salt; for the first pass at position 1 that is 53 ^ 2 = 55.
            switch (pos % 7) {
              case 0:
                salt = 6;
                break;
              case 1:
                salt = 2;
                break;
              case 2:
                salt = 4;
                break;
              case 3:
                salt = 57;
                break;
              case 4:
                salt = 44;
                break;
              case 5:
                salt = 51;
                break;
              default:
                salt = 50;
                break;
            }
            target[index] = (char)(ch ^ (xorMask ^ salt));
            pos++;
            // The mask here is 53 or 2 and so never zero, so control returns to the end check
            // after each single character.
            if (chunkMask != 0) {
              decoding = 1;
              break;
            }
            xorMask = chunkMask;
            target = buffer;
            index = chunkMask;
          }
        }
      }
    }
  }

  /**
   * The key is passed split into seed and seedTail and rejoined below; argument order matters
   * because the reflective setup calls read the fields this constructor assigns.
   */
  Hq(long seed, @NotNull com.intellij.ide.w.t context, @NotNull com.intellij.ide.accessibility.L endpoint, @NotNull H_ handler,
     byte seedTail, @NotNull Map<com.intellij.ide.w.i, J> results) throws IllegalAccessException {
    // super receives a statically read object plus the key XORed with a constant, again split into
    // a high part and a low byte in the same form this constructor accepts.
    super((com.intellij.ide.w.T.n)cq.c(-565591312062086246L, seed << 8 | (long)seedTail << 56 >>> 56).get(null),
          ((seed << 8 | (long)seedTail << 56 >>> 56) ^ 0x1e6d4d418b30L) >>> 8,
          (byte)(int)(((seed << 8 | (long)seedTail << 56 >>> 56) ^ 0x1e6d4d418b30L) << 56 >>> 56));
    // Rejoins the key: for seed 0x12 and seedTail (byte)0xAB, (long)seedTail << 56 >>> 56 yields
    // 0xAB without the sign extension a plain widening of a negative byte keeps, giving 0x12AB.
    long key = seed << 8 | (long)seedTail << 56 >>> 56;
    long setupKey = key ^ 0xf754c6251b3L;
    long followUpKey = key ^ 0x6917c6642a9eL;
    try {
      // Fields are assigned before the two reflective calls, which are invoked on this and so can
      // read them.
      l = context;
      t = results;
      K = handler;
      D = endpoint;
      // Each reflective call gets its own key, derived by XOR with a distinct constant; the setup
      // call always runs before the follow-up call.
      Object[] setupArgs = cq.a(setupKey);
      Method setupMethod = cq.d(-491718533521018552L, key);
      try {
        setupMethod.invoke(this, setupArgs);
      }
      catch (InvocationTargetException e) {
        // Unwrapping makes the invoked method's own exception propagate rather than the reflection
        // wrapper around it.
        throw e.getTargetException();
      }
      Object[] followUpArgs = cq.a(followUpKey);
      Method followUpMethod = cq.d(-491603672918758203L, key);
      try {
        followUpMethod.invoke(this, followUpArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // Any Throwable, checked or not, leaves the constructor as is through sneakyThrow, although
      // only IllegalAccessException is declared.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void f(long key) {
    try {
      long callKey = key ^ 0x3d92629b3c09L;
      // The receiver is read from this instance on each call, so it reflects the current value
      // rather than one captured earlier.
      Object target = cq.c(7170512036136483289L, key).get(this);
      Object[] args = cq.a(callKey, null);
      Method method = cq.d(7074560613416149604L, key);
      try {
        method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void Y(long key) {
    try {
      long callKey = key ^ 0x499f16b7c58dL;
      Object[] args = cq.a(cq.c(-3559058532759087936L, key).get(this), true, null, callKey >>> 8,
                           (byte)(int)(callKey << 56 >>> 56));
      Method method = cq.d(-3514389634989215086L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void p(long key) {
    try {
      long checkKey = key ^ 0x7be4e3d92bccL;
      long resetKey = key ^ 0x6ba8675605cdL;
      long resetKeyHigh = resetKey >>> 8;
      int resetKeyLow = (int)(resetKey << 56 >>> 56);
      long applyKey = key ^ 0x35b0ff0c1c6fL;
      int flag = Hi.H();
      H_ handler = (H_)cq.c(-3736706039293530948L, key).get(this);
      if (flag == 0) {
        Object[] checkArgs = cq.a(checkKey);
        Method checkMethod = cq.d(-3737736508552571918L, key);
        boolean enabled;
        try {
          // Unboxing requires the check method to return a non-null Boolean; a false answer
          // returns before anything is reset or applied.
          enabled = (Boolean)checkMethod.invoke(handler, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!enabled) {
          return;
        }
        Object target = cq.c(-3736615429685750145L, key).get(this);
        // The reset call takes its key split into high part and low byte, unlike the check and
        // apply calls, which get the whole derived key.
        Object[] resetArgs = cq.a(resetKeyHigh, (byte)resetKeyLow);
        Method resetMethod = cq.d(-3636405287787380317L, key);
        try {
          resetMethod.invoke(target, resetArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Read a second time after the reset, so the apply call goes to whatever object that slot
        // holds after the reset rather than the one checked before it.
        handler = (H_)cq.c(-3736706039293530948L, key).get(this);
      }
      Object[] applyArgs = cq.a(applyKey);
      Method applyMethod = cq.d(-3737815026817821216L, key);
      try {
        applyMethod.invoke(handler, applyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void Q(long key) {
    try {
      Object target = cq.c(2274706502559496292L, key).get(this);
      Object[] args = cq.a((Runnable)() -> {
        try {
          // The Runnable uses a fixed seed instead of the key given to Q, so its link lookup and
          // logger do not depend on the caller's key.
          long browseSeed = 15102471544847L;
          long linkKey = browseSeed ^ 0x45951aeff51cL;
          long linkKeyHigh = linkKey >>> 8;
          int linkKeyLow = (int)(linkKey << 56 >>> 56);
          try {
            Object[] linkArgs = cq.a(linkKeyHigh, (byte)linkKeyLow);
            Method linkMethod = cq.d(-6731371920059780444L, browseSeed);
            String link;
            try {
              // The link string comes from a static method; it is passed to BrowserUtil.browse
              // without any further change.
              link = (String)linkMethod.invoke(null, linkArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            BrowserUtil.browse(link);
          }
          catch (Exception e) {
            ((Logger)cq.c(-6686830967916884096L, browseSeed).get(null)).error(e);
          }
        }
        catch (Throwable thrown) {
          // The inner catch takes every Exception, including one thrown by the link method, and
          // logs it; only other throwables such as Errors reach this rethrow.
          throw sneakyThrow(thrown);
        }
      });
      Method method = cq.d(2192250021580225498L, key);
      try {
        method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * For a positive key, returns quietly when there is no current item or when the value looked up
   * for that item is true, and throws IllegalStateException when it is false.
   */
  private void y(long key) {
    try {
      long currentKey = key ^ 0x727f78b271e3L;
      Object source = cq.c(-6297470909420976126L, key).get(this);
      Object[] currentArgs = cq.a(currentKey);
      Method currentMethod = cq.d(-6214776983278905279L, key);
      com.intellij.ide.w.i current;
      try {
        current = (com.intellij.ide.w.i)currentMethod.invoke(source, currentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object state = current;
      // The current item is looked up in a second object only for positive keys; a null item
      // returns before that lookup.
      if (key > 0L) {
        if (state == null) {
          return;
        }
        Object states = cq.c(-6297957041803920333L, key).get(this);
        Object[] stateArgs = cq.a(current);
        Method stateMethod = cq.d(-6221822699101799707L, key);
        try {
          state = stateMethod.invoke(states, stateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Unboxing needs the looked-up value to be a non-null Boolean; null would fail here with a
      // NullPointerException.
      boolean handled = (Boolean)state;
      if (handled) {
        return;
      }
      // The message comes from the string table through a(int, int, int), whose index and decoding
      // key both use this key's low 32 bits, so a different key can select a different entry.
      throw new IllegalStateException(a(-794939550 + -(char)-31031, 794939550 + 13498, (int)key));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Wires up the instance: it stores two converted properties, registers an entry factory,
   * attaches listeners to the selected page, publishes the list of available items, settles the
   * current item, attaches data to an entry, registers a refresh callback and finally calls a
   * static completion step with this instance. A positive key with a zero Hi.w() stops before the
   * last two steps.
   */
  private void w(long key) {
    try {
      // Each step gets its own key by XOR with a fixed constant; listenerSetKey reuses setKey's
      // constant and callbackKey reuses itemListenerKey's, so those pairs always hold equal
      // values.
      long firstGetterKey = key ^ 0x1f6d790a72d8L;
      long setKey = key ^ 0x177f82231fc7L;
      long setKeyHigh = setKey >>> 8;
      int setKeyLow = (int)(setKey << 56 >>> 56);
      long secondGetterKey = key ^ 0x7fa6b8ba3c57L;
      long secondGetterKeyHigh = secondGetterKey >>> 8;
      int secondGetterKeyLow = (int)(secondGetterKey << 56 >>> 56);
      long registerKey = key ^ 0x2a9c5693efb8L;
      long selectedKey = key ^ 0x141df2b40aceL;
      long pairListenerKey = key ^ 0x4cfbde9f406aL;
      long itemListenerKey = key ^ 0x39fea5fc15dfL;
      long currentKey = key ^ 0x5e818df89f5aL;
      long productCheckKey = key ^ 0x639d34400cdL;
      long dataKey = key ^ 0x75166528b9b7L;
      long lookupKey = key ^ 0x5d81a0423aa7L;
      long lookupKeyHigh = lookupKey >>> 8;
      int lookupKeyLow = (int)(lookupKey << 56 >>> 56);
      long listenerSetKey = key ^ 0x177f82231fc7L;
      long listenerSetKeyHigh = listenerSetKey >>> 8;
      int listenerSetKeyLow = (int)(listenerSetKey << 56 >>> 56);
      long callbackKey = key ^ 0x39fea5fc15dfL;
      long finishKey = key ^ 0x4742fc2f2e7eL;
      long finishKeyHigh = finishKey >>> 8;
      int finishKeyLow = (int)(finishKey << 56 >>> 56);

      // First property: a getter on an object read from this instance supplies a raw value that is
      // converted and then stored under a statically read property.
      Object firstProperty = cq.c(-3293243488985912122L, key).get(null);
      Object firstSource = cq.c(-3190826416710006292L, key).get(this);
      Object[] firstGetterArgs = cq.a(firstGetterKey);
      Method firstGetter = cq.d(-3306486317315057589L, key);
      Object firstRaw;
      try {
        firstRaw = firstGetter.invoke(firstSource, firstGetterArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Both property steps run the raw getter result through the same static conversion method
      // before it is stored.
      Object[] firstConvertArgs = cq.a(firstRaw);
      Method firstConvert = cq.d(-3297975551699199021L, key);
      Object firstValue;
      try {
        firstValue = firstConvert.invoke(null, firstConvertArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Every property write in this method uses the same setter on this, with setKey split around
      // the property and its value.
      Object[] firstSetArgs = cq.a(setKeyHigh, firstProperty, firstValue, (byte)setKeyLow);
      Method firstSet = cq.d(-3261753407405514102L, key);
      try {
        firstSet.invoke(this, firstSetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object secondProperty = cq.c(-3298090610794192979L, key).get(null);
      Object secondSource = cq.c(-3190826416710006292L, key).get(this);
      // The second getter takes its key split in two, while the first one takes the whole derived
      // key.
      Object[] secondGetterArgs = cq.a(secondGetterKeyHigh, (byte)secondGetterKeyLow);
      Method secondGetter = cq.d(-3243734711052564973L, key);
      Object secondRaw;
      try {
        secondRaw = secondGetter.invoke(secondSource, secondGetterArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondConvertArgs = cq.a(secondRaw);
      Method secondConvert = cq.d(-3297975551699199021L, key);
      Object secondValue;
      try {
        secondValue = secondConvert.invoke(null, secondConvertArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondSetArgs = cq.a(setKeyHigh, secondProperty, secondValue, (byte)setKeyLow);
      Method secondSet = cq.d(-3261753407405514102L, key);
      try {
        secondSet.invoke(this, secondSetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The result of Hi.w() selects between two variants of the steps below, compared only
      // against zero.
      int flag = Hi.w();
      // Registers a factory, keyed by two static values, that builds an entry of type J for each
      // item through a factory object read from this instance.
      Object[] registerArgs = cq.a(cq.c(-3191912585435006849L, key).get(null), cq.c(-3191649747212755526L, key).get(null),
                                   registerKey, (Function<com.intellij.ide.w.i, J>)item -> {
          try {
            long factorySeed = 125135632097346L;
            long initKey = factorySeed ^ 0x5b653aafeffbL;
            long initKeyHigh = initKey >>> 8;
            int initKeyLow = (int)(initKey << 56 >>> 56);
            int factoryFlag = Hi.w();
            Object factory = cq.c(7167613922216818642L, factorySeed).get(this);
            Object[] createArgs = cq.a(item);
            Method createMethod = cq.d(7031794271786495811L, factorySeed);
            Object createdObject;
            try {
              createdObject = createMethod.invoke(factory, createArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            J created = (J)createdObject;
            // With a zero flag the built entry is returned as is; otherwise entries of type w
            // first receive an initialization call with a split key.
            if (factoryFlag == 0) {
              return created;
            }
            if (created instanceof w) {
              w createdListener = (w)created;
              Object[] initArgs = cq.a(initKeyHigh, (byte)initKeyLow);
              Method initMethod = cq.d(7167968331605756731L, factorySeed);
              try {
                initMethod.invoke(createdListener, initArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return created;
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      Method registerMethod = cq.d(-3289861798870178222L, key);
      try {
        registerMethod.invoke(this, registerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object selectionSource = cq.c(-3190934543811136721L, key).get(this);
      Object[] selectedArgs = cq.a(selectedKey);
      Method selectedGetter = cq.d(-3247716416431496340L, key);
      com.intellij.ide.w.i selected;
      try {
        selected = (com.intellij.ide.w.i)selectedGetter.invoke(selectionSource, selectedArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object page = selected;
      boolean useFallback = true;
      // Listeners are attached when the flag is zero or an item is selected; with a non-zero flag
      // the page is the value the results holder returns for the selected item.
      if (flag == 0 || page != null) {
        if (flag != 0) {
          Object pages = cq.c(-3191839293771544802L, key).get(this);
          Object[] pageArgs = cq.a(selected);
          Method pageGetter = cq.d(-3361437589670699121L, key);
          try {
            page = pageGetter.invoke(pages, pageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        w selectedPage = (w)page;
        Object[] pairListenerArgs = cq.a(cq.c(-3298223647082710950L, key).get(null),
                                         cq.c(-3300895014052527119L, key).get(null), (Consumer<Pair>)pair -> {
            try {
              long pairSeed = 36372503951380L;
              long readyKey = pairSeed ^ 0x58950df22936L;
              long valueKey = pairSeed ^ 0x2e0d96806369L;
              long reportKey = pairSeed ^ 0x72547a95b75dL;
              long reportKeyHigh = reportKey >>> 8;
              int reportKeyLow = (int)(reportKey << 56 >>> 56);
              r first = (r)pair.first;
              int pairFlag = Hi.H();
              com.intellij.H.w.w second = (com.intellij.H.w.w)pair.second;
              Hi status = (Hi)cq.c(8844418971018766437L, pairSeed).get(null);
              Object value = first;
              boolean checkValue = true;
              // When Hi.H() is 0 and the first part reports ready, only the second part counts;
              // when it is not ready, a value derived from the first part counts as well.
              if (pairFlag == 0) {
                Object[] readyArgs = cq.a(readyKey);
                Method readyMethod = cq.d(8836664472140874585L, pairSeed);
                boolean ready;
                try {
                  ready = (Boolean)readyMethod.invoke(value, readyArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (ready) {
                  checkValue = false;
                }
                else {
                  Object[] valueArgs = cq.a(valueKey);
                  Method valueMethod = cq.d(8836175009973780076L, pairSeed);
                  try {
                    value = valueMethod.invoke(first, valueArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              }
              // && binds tighter than ||, so this reads (checkValue && value != null) || second !=
              // null; a ready first part with a null second part gives false.
              boolean present = checkValue && value != null || second != null;
              Object[] reportArgs = cq.a(reportKeyHigh, status, Boolean.valueOf(present), (byte)reportKeyLow);
              Method reportMethod = cq.d(8800466489931598352L, pairSeed);
              try {
                reportMethod.invoke(this, reportArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, pairListenerKey);
        Method pairListenerMethod = cq.d(-3290582379923173725L, key);
        try {
          pairListenerMethod.invoke(selectedPage, pairListenerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] itemListenerArgs = cq.a(cq.c(-3303461738448818717L, key).get(null), itemListenerKey,
                                         (Consumer<com.intellij.ide.w.H.i>)event -> {
            try {
              long eventSeed = 45632376302466L;
              long forwardKey = eventSeed ^ 0x7ac0452ca4cbL;
              Object[] forwardArgs = cq.a(forwardKey >>> 8, cq.c(7578382463712777967L, eventSeed).get(null), event,
                                          (byte)(int)(forwardKey << 56 >>> 56));
              Method forwardMethod = cq.d(7617699344080378246L, eventSeed);
              try {
                forwardMethod.invoke(this, forwardArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
        Method itemListenerMethod = cq.d(-3304012730749575261L, key);
        try {
          itemListenerMethod.invoke(selectedPage, itemListenerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // After the listeners are attached, the fallback write stays on only for a positive key
        // with a zero flag; with a non-zero flag it is skipped.
        useFallback = key > 0L && flag == 0;
      }
      // Stores true into a static property when no listeners were attached, which happens with a
      // non-zero flag and no selection, or in the positive-key, zero-flag case above.
      if (useFallback) {
        Object[] fallbackArgs = cq.a(setKeyHigh, cq.c(-3303437492984086273L, key).get(null), Boolean.valueOf(true),
                                     (byte)setKeyLow);
        Method fallbackSet = cq.d(-3261753407405514102L, key);
        try {
          fallbackSet.invoke(this, fallbackArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The results holder is the same object that supplied the page above; its key collection
      // becomes a list that is stored as a property and then drives the current-item choice.
      Object resultsHolder = cq.c(-3191839293771544802L, key).get(this);
      Object[] keysArgs = cq.d();
      Method keysMethod = cq.d(-3361970466458834354L, key);
      Object keys;
      try {
        keys = keysMethod.invoke(resultsHolder, keysArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = cq.a(keys);
      Method listMethod = cq.d(-3191743790071572781L, key);
      List available;
      try {
        available = (List)listMethod.invoke(null, listArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] availableSetArgs = cq.a(setKeyHigh, cq.c(-3191547440895312671L, key).get(null), available, (byte)setKeyLow);
      Method availableSet = cq.d(-3261753407405514102L, key);
      try {
        availableSet.invoke(this, availableSetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object currentSource = cq.c(-3190934543811136721L, key).get(this);
      Object[] currentArgs = cq.a(currentKey);
      Method currentGetter = cq.d(-3250363844600334207L, key);
      com.intellij.ide.w.i current;
      try {
        current = (com.intellij.ide.w.i)currentGetter.invoke(currentSource, currentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Traced for a positive key and a non-zero flag: a non-null current item goes on to the
      // containment check; a null one becomes the selected item, else the first available item,
      // else stays null when the list is empty. A negative key breaks out of apply, so no current
      // item is written.
      apply:
      {
        update:
        {
          check:
          {
            com.intellij.ide.w.i candidate = current;
            if (key > 0L && flag != 0) {
              if (candidate != null) {
                break check;
              }
              candidate = selected;
            }
            pick:
            {
              if (flag != 0) {
                if (candidate == null) {
                  break pick;
                }
                candidate = selected;
              }
              current = candidate;
              if (key < 0L) {
                break apply;
              }
              if (flag != 0) {
                break update;
              }
            }
            if (key >= 0L) {
              Object first = available;
              if (flag != 0) {
                // The emptiness check comes before get(0), so an empty available list leaves the
                // current item null instead of failing on index 0.
                Object[] emptyArgs = cq.d();
                Method emptyMethod = cq.d(-3374866678136035604L, key);
                boolean empty;
                try {
                  empty = (Boolean)emptyMethod.invoke(first, emptyArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (empty) {
                  break update;
                }
                Object[] firstArgs = cq.a(0);
                Method firstMethod = cq.d(-3322535473036897870L, key);
                try {
                  first = firstMethod.invoke(available, firstArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              current = (com.intellij.ide.w.i)first;
            }
            if (key > 0L) {
              if (flag == 0) {
                break check;
              }
              break update;
            }
            break apply;
          }
          // With a non-zero flag, an item still in the available list is kept; a missing one is
          // replaced by a static default only when the static check called with it and
          // productCheckKey returns true, and is otherwise kept.
          Object[] containsArgs = cq.a(current);
          Method containsMethod = cq.d(-3362248883045367891L, key);
          boolean replace;
          try {
            replace = (Boolean)containsMethod.invoke(available, containsArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flag != 0) {
            if (replace) {
              break update;
            }
            Object[] productArgs = cq.a(current, productCheckKey);
            Method productMethod = cq.d(-3191637285004576602L, key);
            try {
              replace = (Boolean)productMethod.invoke(null, productArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (replace) {
            current = (com.intellij.ide.w.i)cq.c(-3249660198244160702L, key).get(null);
          }
        }
        // Writes the chosen item, which can be null, through the shared property setter under a
        // static property.
        Object[] currentSetArgs = cq.a(setKeyHigh, cq.c(-3191649747212755526L, key).get(null), current, (byte)setKeyLow);
        Method currentSet = cq.d(-3261753407405514102L, key);
        try {
          currentSet.invoke(this, currentSetArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Data read from the selection source is attached below to the entry that the lookup
      // returns.
      Object dataSource = cq.c(-3190934543811136721L, key).get(this);
      Object[] dataArgs = cq.a(dataKey);
      Method dataGetter = cq.d(-3191394135952127048L, key);
      com.intellij.ide.w.T.D data;
      try {
        data = (com.intellij.ide.w.T.D)dataGetter.invoke(dataSource, dataArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The entry is looked up through a method on this with a split key and a static value, the
      // same static value used when the factory was registered.
      Object[] lookupArgs = cq.a(lookupKeyHigh, (byte)lookupKeyLow, cq.c(-3191912585435006849L, key).get(null));
      Method lookupMethod = cq.d(-3306609540552616374L, key);
      Object lookedUp;
      try {
        lookedUp = lookupMethod.invoke(this, lookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      J entry = (J)lookedUp;
      boolean attach = flag != 0;
      // For a positive key with a zero flag the method ends here, skipping the callback and
      // completion steps; for a positive key with a non-zero flag the data is attached only to
      // entries of type w.
      if (key > 0L) {
        if (flag == 0) {
          return;
        }
        attach = entry instanceof w;
      }
      if (attach) {
        w entryListener = (w)entry;
        Object[] attachArgs = cq.a(listenerSetKeyHigh, cq.c(-3290244876407716757L, key).get(null), data,
                                   (byte)listenerSetKeyLow);
        Method attachMethod = cq.d(-3304722368567399770L, key);
        try {
          attachMethod.invoke(entryListener, attachArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Registers a consumer that gives each incoming callback object a supplier of a static
      // value, then forwards the same callback to every entry in a collection read from this
      // instance, in that collection's iteration order.
      Object[] callbackArgs = cq.a(cq.c(-3304476151489136046L, key).get(null), callbackKey, (Consumer<HH>)callback -> {
        try {
          long callbackSeed = 60495195052337L;
          long sourceKey = callbackSeed ^ 0x74f41de5f1c2L;
          Object[] sourceArgs = cq.a(cq.c(-7206963946298285635L, callbackSeed).get(null),
                                     (Supplier<com.intellij.ide.w.T.n>)() -> {
                                       try {
                                         return (com.intellij.ide.w.T.n)cq.c(8293564613410982052L, 28078224797998L).get(null);
                                       }
                                       catch (Throwable thrown) {
                                         throw sneakyThrow(thrown);
                                       }
                                     }, sourceKey >>> 8, (byte)(int)(sourceKey << 56 >>> 56));
          Method sourceMethod = cq.d(-7233922251709666314L, callbackSeed);
          try {
            sourceMethod.invoke(callback, sourceArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object entries = cq.c(-7346712221632016735L, callbackSeed).get(this);
          Object[] valuesArgs = cq.d();
          Method valuesMethod = cq.d(-7435349985229805041L, callbackSeed);
          Collection values;
          try {
            values = (Collection)valuesMethod.invoke(entries, valuesArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Each entry receives the callback with a fixed-seed split key; an exception from one
          // entry stops the loop, and the remaining entries are not called.
          values.forEach((Consumer<J>)value -> {
            try {
              long refreshSeed = 28099051342536L;
              long refreshKey = refreshSeed ^ 0x4ace89418581L;
              Object[] refreshArgs = cq.a(refreshKey >>> 8, cq.c(5215865200076382228L, refreshSeed).get(null), callback,
                                          (byte)(int)(refreshKey << 56 >>> 56));
              Method refreshMethod = cq.d(5216603449661206752L, refreshSeed);
              try {
                refreshMethod.invoke(value, refreshArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method callbackMethod = cq.d(-3313049293398279153L, key);
      try {
        callbackMethod.invoke(this, callbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The static completion call receives this instance and an object read from it, with
      // finishKey split around this.
      Object[] finishArgs = cq.a(finishKeyHigh, this, (byte)finishKeyLow, cq.c(-3190826416710006292L, key).get(this));
      Method finishMethod = cq.d(-3191026236159868781L, key);
      try {
        finishMethod.invoke(null, finishArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns true when at least one descriptor in a statically obtained plugin list matches the
   * product, comparing its getProductCode() with a code read from the product through a static
   * two-argument check; an empty list gives false because ContainerUtil.exists then finds no
   * element.
   */
  private static boolean H(@NotNull com.intellij.ide.w.i product, long key) {
    try {
      long pluginsKey = key ^ 0x22f36a94e742L;
      Object[] pluginsArgs = cq.a(pluginsKey);
      Method pluginsMethod = cq.d(-3304489658799785975L, key);
      List plugins;
      try {
        plugins = (List)pluginsMethod.invoke(null, pluginsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return ContainerUtil.exists(plugins, plugin -> {
        try {
          long matchSeed = 76654905397994L;
          long codeKey = matchSeed ^ 0x522f49cbc0f1L;
          // getProductCode() returns null for descriptors without a product code; the value is
          // passed to the static check unchanged.
          String productCode = ((IdeaPluginDescriptor)plugin).getProductCode();
          Object[] codeArgs = cq.a(codeKey);
          Method codeMethod = cq.d(1398313581547637468L, matchSeed);
          Object code;
          try {
            code = codeMethod.invoke(product, codeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] matchArgs = cq.a(productCode, code);
          Method matchMethod = cq.d(1389180282039617817L, matchSeed);
          try {
            return (Boolean)matchMethod.invoke(null, matchArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void g(long seed, byte seedTail) {
    try {
      // Rejoins seed and the low byte of seedTail: seed 0x12 with seedTail (byte)0x05 gives key
      // 0x1205.
      long key = seed << 8 | (long)seedTail << 56 >>> 56;
      long builderKey = key ^ 0x7339750e619dL;
      long lookupKey = key ^ 0x69ccc8d85e5cL;
      long lookupKeyHigh = lookupKey >>> 8;
      int lookupKeyLow = (int)(lookupKey << 56 >>> 56);
      long matchKey = key ^ 0x270db17c1160L;
      long linkKey = key ^ 0x3d3664f05208L;
      long linkKeyHigh = linkKey >>> 8;
      int linkKeyLow = (int)(linkKey << 56 >>> 56);
      int flag = Hi.H();
      Object source = cq.c(-5239527394452609650L, key).get(this);
      Object[] builderArgs = cq.a(builderKey);
      Method builderMethod = cq.d(-5337087768196792044L, key);
      com.intellij.ide.w.l builder;
      try {
        builder = (com.intellij.ide.w.l)builderMethod.invoke(source, builderArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] lookupArgs = cq.a(lookupKeyHigh, (byte)lookupKeyLow, cq.c(-5237739991958718143L, key).get(null));
      Method lookupMethod = cq.d(-5267060467420106063L, key);
      Object found;
      try {
        found = lookupMethod.invoke(this, lookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.w.i product = (com.intellij.ide.w.i)found;
      Object[] matchArgs = cq.a(product, matchKey);
      Method matchMethod = cq.d(-5239631967947082375L, key);
      boolean matches;
      try {
        matches = (Boolean)matchMethod.invoke(this, matchArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Under a zero flag a match of true reaches the link builder as false, and false as true.
      if (flag == 0) {
        matches = !matches;
      }
      // The link builder takes the split key around the product, followed by the match flag.
      Object[] linkArgs = cq.a(linkKeyHigh, product, (byte)linkKeyLow, matches);
      Method linkMethod = cq.d(-5299774914199248403L, key);
      String link;
      try {
        link = (String)linkMethod.invoke(builder, linkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The link is opened right after it is built; the method keeps no reference to it.
      BrowserUtil.browse(link);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Tells whether the product equals the item currently selected in an object read from this
   * instance; a null selection gives false, since equals on a non-null product returns false for
   * null.
   */
  private boolean w(@NotNull com.intellij.ide.w.i product, long key) {
    try {
      long selectedKey = key ^ 0x75d2b527f55L;
      Object source = cq.c(-6472632879238396236L, key).get(this);
      Object[] selectedArgs = cq.a(selectedKey);
      Method selectedMethod = cq.d(-6379673913105639689L, key);
      com.intellij.ide.w.i selected;
      try {
        selected = (com.intellij.ide.w.i)selectedMethod.invoke(source, selectedArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return product.equals(selected);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the table entry chosen by indexKey ^ key ^ 826, decoding it once and serving the
   * cached string on later calls.
   */
  private static String a(int indexKey, int charKey, int key) {
    // Keeps the low 16 bits; the result must fall within the 12-entry table, or the array access
    // throws ArrayIndexOutOfBoundsException.
    int index = (indexKey ^ key ^ 826) & 65535;
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int seed = 0;
      // The low byte of the entry's first character selects a seed from a fixed 256-way table;
      // case 8 leaves the seed at 0 and the default covers 255.
      switch (chars[0] & 255) {
        case 0:
          seed = 79;
          break;
        case 1:
          seed = 115;
          break;
        case 2:
          seed = 203;
          break;
        case 3:
          seed = 237;
          break;
        case 4:
          seed = 151;
          break;
        case 5:
          seed = 161;
          break;
        case 6:
          seed = 108;
          break;
        case 7:
          seed = 117;
          break;
        case 8:
          break;
        case 9:
          seed = 4;
          break;
        case 10:
          seed = 72;
          break;
        case 11:
          seed = 33;
          break;
        case 12:
          seed = 83;
          break;
        case 13:
          seed = 70;
          break;
        case 14:
          seed = 35;
          break;
        case 15:
          seed = 89;
          break;
        case 16:
          seed = 110;
          break;
        case 17:
          seed = 20;
          break;
        case 18:
          seed = 19;
          break;
        case 19:
          seed = 224;
          break;
        case 20:
          seed = 99;
          break;
        case 21:
          seed = 248;
          break;
        case 22:
          seed = 218;
          break;
        case 23:
          seed = 9;
          break;
        case 24:
          seed = 222;
          break;
        case 25:
          seed = 142;
          break;
        case 26:
          seed = 51;
          break;
        case 27:
          seed = 102;
          break;
        case 28:
          seed = 183;
          break;
        case 29:
          seed = 71;
          break;
        case 30:
          seed = 64;
          break;
        case 31:
          seed = 136;
          break;
        case 32:
          seed = 111;
          break;
        case 33:
          seed = 193;
          break;
        case 34:
          seed = 188;
          break;
        case 35:
          seed = 119;
          break;
        case 36:
          seed = 68;
          break;
        case 37:
          seed = 131;
          break;
        case 38:
          seed = 230;
          break;
        case 39:
          seed = 39;
          break;
        case 40:
          seed = 229;
          break;
        case 41:
          seed = 124;
          break;
        case 42:
          seed = 155;
          break;
        case 43:
          seed = 217;
          break;
        case 44:
          seed = 50;
          break;
        case 45:
          seed = 187;
          break;
        case 46:
          seed = 228;
          break;
        case 47:
          seed = 223;
          break;
        case 48:
          seed = 54;
          break;
        case 49:
          seed = 129;
          break;
        case 50:
          seed = 8;
          break;
        case 51:
          seed = 208;
          break;
        case 52:
          seed = 10;
          break;
        case 53:
          seed = 157;
          break;
        case 54:
          seed = 149;
          break;
        case 55:
          seed = 80;
          break;
        case 56:
          seed = 32;
          break;
        case 57:
          seed = 210;
          break;
        case 58:
          seed = 189;
          break;
        case 59:
          seed = 185;
          break;
        case 60:
          seed = 77;
          break;
        case 61:
          seed = 52;
          break;
        case 62:
          seed = 123;
          break;
        case 63:
          seed = 147;
          break;
        case 64:
          seed = 49;
          break;
        case 65:
          seed = 213;
          break;
        case 66:
          seed = 121;
          break;
        case 67:
          seed = 15;
          break;
        case 68:
          seed = 146;
          break;
        case 69:
          seed = 178;
          break;
        case 70:
          seed = 113;
          break;
        case 71:
          seed = 57;
          break;
        case 72:
          seed = 103;
          break;
        case 73:
          seed = 59;
          break;
        case 74:
          seed = 30;
          break;
        case 75:
          seed = 201;
          break;
        case 76:
          seed = 169;
          break;
        case 77:
          seed = 125;
          break;
        case 78:
          seed = 82;
          break;
        case 79:
          seed = 214;
          break;
        case 80:
          seed = 163;
          break;
        case 81:
          seed = 109;
          break;
        case 82:
          seed = 56;
          break;
        case 83:
          seed = 55;
          break;
        case 84:
          seed = 175;
          break;
        case 85:
          seed = 66;
          break;
        case 86:
          seed = 162;
          break;
        case 87:
          seed = 34;
          break;
        case 88:
          seed = 195;
          break;
        case 89:
          seed = 219;
          break;
        case 90:
          seed = 255;
          break;
        case 91:
          seed = 36;
          break;
        case 92:
          seed = 116;
          break;
        case 93:
          seed = 209;
          break;
        case 94:
          seed = 104;
          break;
        case 95:
          seed = 215;
          break;
        case 96:
          seed = 11;
          break;
        case 97:
          seed = 233;
          break;
        case 98:
          seed = 180;
          break;
        case 99:
          seed = 241;
          break;
        case 100:
          seed = 98;
          break;
        case 101:
          seed = 130;
          break;
        case 102:
          seed = 81;
          break;
        case 103:
          seed = 174;
          break;
        case 104:
          seed = 225;
          break;
        case 105:
          seed = 139;
          break;
        case 106:
          seed = 93;
          break;
        case 107:
          seed = 199;
          break;
        case 108:
          seed = 45;
          break;
        case 109:
          seed = 96;
          break;
        case 110:
          seed = 246;
          break;
        case 111:
          seed = 18;
          break;
        case 112:
          seed = 206;
          break;
        case 113:
          seed = 197;
          break;
        case 114:
          seed = 250;
          break;
        case 115:
          seed = 235;
          break;
        case 116:
          seed = 76;
          break;
        case 117:
          seed = 190;
          break;
        case 118:
          seed = 158;
          break;
        case 119:
          seed = 240;
          break;
        case 120:
          seed = 74;
          break;
        case 121:
          seed = 242;
          break;
        case 122:
          seed = 7;
          break;
        case 123:
          seed = 29;
          break;
        case 124:
          seed = 40;
          break;
        case 125:
          seed = 184;
          break;
        case 126:
          seed = 13;
          break;
        case 127:
          seed = 226;
          break;
        case 128:
          seed = 154;
          break;
        case 129:
          seed = 153;
          break;
        case 130:
          seed = 21;
          break;
        case 131:
          seed = 90;
          break;
        case 132:
          seed = 69;
          break;
        case 133:
          seed = 220;
          break;
        case 134:
          seed = 12;
          break;
        case 135:
          seed = 6;
          break;
        case 136:
          seed = 141;
          break;
        case 137:
          seed = 205;
          break;
        case 138:
          seed = 239;
          break;
        case 139:
          seed = 85;
          break;
        case 140:
          seed = 95;
          break;
        case 141:
          seed = 186;
          break;
        case 142:
          seed = 231;
          break;
        case 143:
          seed = 140;
          break;
        case 144:
          seed = 67;
          break;
        case 145:
          seed = 47;
          break;
        case 146:
          seed = 120;
          break;
        case 147:
          seed = 26;
          break;
        case 148:
          seed = 1;
          break;
        case 149:
          seed = 17;
          break;
        case 150:
          seed = 91;
          break;
        case 151:
          seed = 138;
          break;
        case 152:
          seed = 191;
          break;
        case 153:
          seed = 194;
          break;
        case 154:
          seed = 24;
          break;
        case 155:
          seed = 179;
          break;
        case 156:
          seed = 171;
          break;
        case 157:
          seed = 252;
          break;
        case 158:
          seed = 41;
          break;
        case 159:
          seed = 63;
          break;
        case 160:
          seed = 170;
          break;
        case 161:
          seed = 2;
          break;
        case 162:
          seed = 37;
          break;
        case 163:
          seed = 148;
          break;
        case 164:
          seed = 176;
          break;
        case 165:
          seed = 182;
          break;
        case 166:
          seed = 122;
          break;
        case 167:
          seed = 245;
          break;
        case 168:
          seed = 112;
          break;
        case 169:
          seed = 181;
          break;
        case 170:
          seed = 165;
          break;
        case 171:
          seed = 65;
          break;
        case 172:
          seed = 87;
          break;
        case 173:
          seed = 249;
          break;
        case 174:
          seed = 216;
          break;
        case 175:
          seed = 198;
          break;
        case 176:
          seed = 192;
          break;
        case 177:
          seed = 27;
          break;
        case 178:
          seed = 62;
          break;
        case 179:
          seed = 150;
          break;
        case 180:
          seed = 106;
          break;
        case 181:
          seed = 114;
          break;
        case 182:
          seed = 126;
          break;
        case 183:
          seed = 88;
          break;
        case 184:
          seed = 135;
          break;
        case 185:
          seed = 132;
          break;
        case 186:
          seed = 164;
          break;
        case 187:
          seed = 212;
          break;
        case 188:
          seed = 118;
          break;
        case 189:
          seed = 127;
          break;
        case 190:
          seed = 177;
          break;
        case 191:
          seed = 243;
          break;
        case 192:
          seed = 202;
          break;
        case 193:
          seed = 254;
          break;
        case 194:
          seed = 166;
          break;
        case 195:
          seed = 78;
          break;
        case 196:
          seed = 28;
          break;
        case 197:
          seed = 60;
          break;
        case 198:
          seed = 156;
          break;
        case 199:
          seed = 145;
          break;
        case 200:
          seed = 105;
          break;
        case 201:
          seed = 73;
          break;
        case 202:
          seed = 134;
          break;
        case 203:
          seed = 200;
          break;
        case 204:
          seed = 244;
          break;
        case 205:
          seed = 94;
          break;
        case 206:
          seed = 43;
          break;
        case 207:
          seed = 143;
          break;
        case 208:
          seed = 16;
          break;
        case 209:
          seed = 46;
          break;
        case 210:
          seed = 53;
          break;
        case 211:
          seed = 137;
          break;
        case 212:
          seed = 211;
          break;
        case 213:
          seed = 38;
          break;
        case 214:
          seed = 221;
          break;
        case 215:
          seed = 152;
          break;
        case 216:
          seed = 25;
          break;
        case 217:
          seed = 84;
          break;
        case 218:
          seed = 238;
          break;
        case 219:
          seed = 100;
          break;
        case 220:
          seed = 23;
          break;
        case 221:
          seed = 144;
          break;
        case 222:
          seed = 128;
          break;
        case 223:
          seed = 172;
          break;
        case 224:
          seed = 101;
          break;
        case 225:
          seed = 227;
          break;
        case 226:
          seed = 196;
          break;
        case 227:
          seed = 133;
          break;
        case 228:
          seed = 22;
          break;
        case 229:
          seed = 204;
          break;
        case 230:
          seed = 86;
          break;
        case 231:
          seed = 168;
          break;
        case 232:
          seed = 3;
          break;
        case 233:
          seed = 75;
          break;
        case 234:
          seed = 44;
          break;
        case 235:
          seed = 236;
          break;
        case 236:
          seed = 253;
          break;
        case 237:
          seed = 167;
          break;
        case 238:
          seed = 58;
          break;
        case 239:
          seed = 48;
          break;
        case 240:
          seed = 97;
          break;
        case 241:
          seed = 234;
          break;
        case 242:
          seed = 247;
          break;
        case 243:
          seed = 5;
          break;
        case 244:
          seed = 251;
          break;
        case 245:
          seed = 42;
          break;
        case 246:
          seed = 207;
          break;
        case 247:
          seed = 173;
          break;
        case 248:
          seed = 31;
          break;
        case 249:
          seed = 160;
          break;
        case 250:
          seed = 61;
          break;
        case 251:
          seed = 92;
          break;
        case 252:
          seed = 14;
          break;
        case 253:
          seed = 107;
          break;
        case 254:
          seed = 159;
          break;
        default:
          seed = 232;
      }

      // Both running keys come from the low 16 bits of key ^ charKey, each byte minus the seed
      // wrapped into 0..255; for 0x1234 and seed 0x10, X is 0x24 and Y is 0x02, while a low byte
      // of 0x05 gives 0x05 - 0x10 + 256 = 0xF5.
      int baseKey = key ^ charKey;
      int offsetKey = baseKey & 65535;
      int byteKeyX = (offsetKey & 255) - seed;
      if (byteKeyX < 0) {
        byteKeyX += 256;
      }
      int byteKeyY = (offsetKey >>> 8) - seed;
      if (byteKeyY < 0) {
        byteKeyY += 256;
      }

      // Even positions use X and odd positions Y; after each character its key is rotated right by
      // 3 within 8 bits and XORed with the decoded character, so X 0x24 becomes 0x84 before that
      // XOR, and each character depends on the earlier ones of the same parity.
      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ byteKeyX);
          byteKeyX = ((byteKeyX >>> 3 | byteKeyX << 5) ^ chars[i]) & 255;
        }
        else {
          chars[i] = (char)(chars[i] ^ byteKeyY);
          byteKeyY = ((byteKeyY >>> 3 | byteKeyY << 5) ^ chars[i]) & 255;
        }
      }

      // The cache is keyed only by index, so later calls that reach the same slot get this string
      // even when charKey or key differ.
      b[index] = new String(chars).intern();
    }

    return b[index];
  }

  /**
   * The unchecked cast to T lets any Throwable, checked ones included, propagate without a throws
   * clause; the RuntimeException return type lets callers write throw sneakyThrow(t), and the
   * method never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T)t;
  }
}
