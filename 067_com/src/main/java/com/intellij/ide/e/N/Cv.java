/*
 * Keeps a table of entries keyed by item and answers queries and updates against it, reaching
 * almost every member through reflective calls. The constructor walks entries held by the outer Cl
 * and files each one under an id it computes for that entry. The query methods look an item up in
 * that table and build an S, a String, a Collection or a D from the entry they find. The update
 * methods prepare, reset, check and apply entities, and one of them submits work to the
 * application executor. Most methods rebuild a 64-bit key from an int, a char and a short, and
 * derive per-call keys from it by XOR with constants. Each reflective call rethrows the exception
 * raised inside the target, so callers see the original failure.
 */
package com.intellij.ide.e.N;

import com.intellij.ide.e.B;
import com.intellij.ide.e.D;
import com.intellij.ide.e.E;
import com.intellij.ide.e.S;
import com.intellij.ide.about.Cb;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.g;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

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

/**
 * Works as an inner class of Cl: each instance holds its outer Cl, an owning S and E, and a map
 * from S to Z that the constructor fills.
 */
final class Cv extends CR implements Cb {
  /**
   * Owning S passed to the constructor and never reassigned afterwards.
   */
  private final S Y;
  /**
   * E passed to the constructor together with the owner.
   */
  private final E N;
  /**
   * HashMap created empty in the constructor, before the loop that adds entries.
   */
  private final Map<S, Z> x;
  /**
   * Outer Cl instance, also passed to the CR superclass constructor.
   */
  final Cl this$0;
  /**
   * Decoded chunks built by the static initializer; decodeString reads them by slot.
   */
  private static final String[] stringTable;
  /**
   * Lazily filled strings, one per slot of stringTable and the same length, so each slot is
   * decoded at most once.
   */
  private static final String[] stringCache;

  // Decrypts the packed string table in chunks.
  static {
    // Holds exactly three chunks, which matches the size of stringCache created below.
    String[] decrypted = new String[3];
    int index = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Sets the length of the first chunk; each later length is read from the character that
    // follows the previous chunk.
    char chunkLength = '*';
    int offset = -1;
    chunks: while (true) {
      // Offset starts at -1, so the first increment lands on 0; later increments step over the
      // length character that sits between chunks.
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int charCount = chars.length;
      int position = 0;
      int limit = charCount;
      char[] buffer = chars;
      // Fixed seed, combined with the rotating mask for every character of every chunk.
      int seed = 120;
      int state;
      // Either starting state leads the loop below to visit each position of the chunk exactly
      // once.
      if (charCount <= 1) {
        state = 0;
      } else {
        state = 1;
      }
      while (true) {
        if (state == 0) {
          int seedCopy = seed;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char[] out = target;
            int outIndex = targetIndex;
            int currentSeed = seedCopy;
            char current = target[targetIndex];
            int mask;
            // The mask depends only on position modulo 7, so it repeats every seven characters
            // within a chunk.
            switch (position % 7) {
              case 0:
                mask = 26;
                break;
              case 1:
                mask = 69;
                break;
              case 2:
                mask = 11;
                break;
              case 3:
                mask = 26;
                break;
              case 4:
                mask = 30;
                break;
              case 5:
                mask = 120;
                break;
              default:
                mask = 70;
                break;
            }
            // XOR with (seed ^ mask) is its own inverse, so running this step twice on the same
            // character restores it.
            out[outIndex] = (char) (current ^ (currentSeed ^ mask));
            position++;
            // The seed is a nonzero constant, so this exit is always taken and each pass handles
            // exactly one character.
            if (seed != 0) {
              break;
            }
            seedCopy = seed;
            target = buffer;
            targetIndex = seed;
          }
          state = 1;
          continue;
        }
        int limitCopy = limit;
        char[] bufferCopy = buffer;
        int seedValue = seed;
        limit = limitCopy;
        // When every position has been processed, the chunk is complete and becomes an interned
        // string.
        if (limitCopy <= position) {
          String value = new String(buffer).intern();
          int limitValue = limit;
          decrypted[index++] = value;
          // A further chunk follows only while the offset is still inside the packed text; its
          // length is the character at that offset.
          if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            break;
          }
          // The table is published only after all chunks are decoded, and the cache starts empty
          // with one slot per chunk.
          stringTable = decrypted;
          stringCache = new String[3];
          break chunks;
        }
        state = 0;
      }
    }
  }

  /**
   * Builds the entry table from the entries that the outer Cl exposes. The three seed parameters
   * rebuild the key that selects every reflective member used in the body.
   */
  Cv(Cl outer, S owner, @NlsContexts.DetailedDescription int seedHigh, char seedMid,
      @NlsContexts.DetailedDescription E ownerType, String name, short seedLow) {
    super(outer, name);
    // Packs the parts into one long: seedHigh fills bits 32 to 63, the char fills bits 16 to 31,
    // and the short, zero-extended, fills bits 0 to 15. For example seedHigh 1, seedMid 2 and
    // seedLow 3 give 0x0000000100020003.
    long key = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
    // Derived key passed to the per-entry id call, so that call is keyed separately from the
    // lookups themselves.
    long entryKey = key ^ 0x203c376e7ca6L;
    this$0 = outer;
    try {
      // The array from CA.C() decides, through the loop condition at the end, whether the loop
      // goes past its first entry.
      CodeWithMeGuestBundle[] bundles = CA.C();
      x = new HashMap<>();
      Y = owner;
      CodeWithMeGuestBundle[] bundlesCopy = bundles;
      N = ownerType;
      // Object read reflectively from the outer instance; its iterator supplies the entries to
      // index.
      Object tasks = g.c(-5671707407381191431L, key).get(outer);
      Object[] iteratorArgs = g.c();
      Method iteratorMethod = g.d(-5670068147243136635L, key);
      Iterator iterator;
      try {
        // Rethrows the exception raised inside the invoked method instead of the reflection
        // wrapper, the pattern that every reflective call in this class follows.
        iterator = (Iterator) iteratorMethod.invoke(tasks, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each pass asks the iterator for a further element and stops the constructor as soon as
      // there is none.
      do {
        Object[] hasNextArgs = g.c();
        Method hasNextMethod = g.d(-5673305125045630901L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // An exhausted iterator ends construction; an empty source leaves the table with no
        // entries.
        if (!hasNext) {
          return;
        }
        Object[] nextArgs = g.c();
        Method nextMethod = g.d(-5673205504300134176L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Z entry = (Z) next;
        // Target of the put is read from this instance on every pass, not cached before the loop.
        Object entries = g.c(-5646776480480015815L, key).get(this);
        Object[] idArgs = g.a(entryKey);
        Method idMethod = g.d(-5670260692396495070L, key);
        Object entryId;
        try {
          entryId = idMethod.invoke(entry, idArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Stores the entry under the id just computed for it, so later lookups by item reach this
        // Z.
        Object[] putArgs = g.a(entryId, entry);
        Method putMethod = g.d(-5623347901149794446L, key);
        try {
          putMethod.invoke(entries, putArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (bundlesCopy == null);
    } catch (Throwable thrown) {
      // Throws any Throwable unchanged without declaring it, because sneakyThrow never returns.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public S C(int seedHigh, char seedMid, short seedLow) {
    try {
      long key = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
      // Key for the fallback call, derived from the rebuilt key by XOR with a constant.
      long fallbackKey = key ^ 0x54ec12486757L;
      CodeWithMeGuestBundle[] bundles = CA.C();
      S current = (S) g.c(-1589738454950635521L, key).get(this);
      CodeWithMeGuestBundle[] bundlesCopy = bundles;
      S result;
      try {
        result = current;
        // When the array from CA.C() is non-null, the stored value is returned as it is, even if
        // it is null.
        if (bundlesCopy != null) {
          return result;
        }
        if (result != null) {
          return current;
        }
      } catch (IllegalStateException e) {
        throw wrapError(e);
      }
      // Reached only when the array is null and the stored value is null; the result of a
      // reflective call on this instance becomes the result.
      Object[] fallbackArgs = g.a(fallbackKey);
      Method fallbackMethod = g.d(-1589553051429367337L, key);
      try {
        result = (S) fallbackMethod.invoke(this, fallbackArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public S e(long key) {
    return null;
  }

  @Override
  public Collection C(long key) {
    try {
      Object entries = g.c(1211923157153082186L, key).get(this);
      Object[] valuesArgs = g.c();
      Method valuesMethod = g.d(1209911188878118721L, key);
      Object values;
      try {
        values = valuesMethod.invoke(entries, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] copyArgs = g.a(values);
      Method copyMethod = g.d(1170473019241068233L, key);
      try {
        // Invoking with a null receiver means the copy method is static; its result is cast to
        // Collection.
        return (Collection) copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public D C(long key, S item) {
    try {
      // Three derived keys follow, one for each reflective call on the entry and its state, and
      // one for the D itself.
      long entityKey = key ^ 0x4b48b7e5b66L;
      long stateKey = key ^ 0x5d1edcfbb08eL;
      long flagKey = key ^ 0x52b18da47ca9L;
      // The flag key is split back into the int, char and short form the callee takes: the high 32
      // bits, bits 16 to 31, and bits 0 to 15, the reverse of the packing done in the constructor.
      int flagHigh = (int) (flagKey >>> 32);
      int flagMid = (int) (flagKey << 32 >>> 48);
      int flagLow = (int) (flagKey << 48 >>> 48);
      long descriptorKey = key ^ 0x2e1ee636b978L;
      Object entries = g.c(-3538801917514599048L, key).get(this);
      Object[] lookupArgs = g.a(item);
      Method getMethod = g.d(-3551108260674202609L, key);
      Object found;
      try {
        found = getMethod.invoke(entries, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Z entry = (Z) found;
      try {
        // A missing entry yields null rather than a D with empty parts.
        if (entry != null) {
          Object[] entityArgs = g.a(entityKey);
          Method entityMethod = g.d(-3579943541334437277L, key);
          B entity;
          try {
            entity = (B) entityMethod.invoke(entry, entityArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] stateArgs = g.a(stateKey);
          Method stateMethod = g.d(-3578627536377521557L, key);
          Object state;
          try {
            state = stateMethod.invoke(entry, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] flagArgs = g.a(flagHigh, (char) flagMid, (short) flagLow);
          Method flagMethod = g.d(-3580108121811656287L, key);
          boolean flag;
          try {
            flag = (Boolean) flagMethod.invoke(state, flagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The D gets the item, the entity read from the entry, the derived descriptor key, a
          // constant true and the flag read from the entry's state.
          return new D(item, entity, descriptorKey, true, flag);
        }
        return null;
      } catch (IllegalStateException e) {
        throw wrapError(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean C(int seedHigh, S item, char seedMid, short seedLow) {
    try {
      long key = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
      long checkKey = key ^ 0x2e1b7defc985L;
      CodeWithMeGuestBundle[] bundles = CA.C();
      Object entries = g.c(2574086789597026339L, key).get(this);
      Object[] lookupArgs = g.a(item);
      Method getMethod = g.d(2588643937781152084L, key);
      Object found;
      try {
        found = getMethod.invoke(entries, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Z entry = (Z) found;
      CodeWithMeGuestBundle[] bundlesCopy = bundles;
      Z target;
      Object[] checkArgs;
      boolean result;
      IllegalStateException error;
      prepare: {
        try {
          target = entry;
          checkArgs = bundlesCopy;
          // A non-positive seedHigh skips both the null check and argument building, and the array
          // itself is passed as the call's argument list.
          if (seedHigh <= 0) {
            break prepare;
          }
          // With a positive seedHigh and a null array, a missing entry yields false before any
          // call is made.
          if (checkArgs == null) {
            if (target == null) {
              result = false;
              return result;
            }
            target = entry;
          }
        } catch (IllegalStateException e) {
          throw wrapError(e);
        }
        try {
          // The check's arguments hold the derived check key.
          checkArgs = g.a(checkKey);
        } catch (IllegalStateException e) {
          error = e;
          throw wrapError(error);
        }
      }
      try {
        Method checkMethod = g.d(2567153543654814278L, key);
        Z receiver = target;
        Object[] args = checkArgs;
        try {
          result = (Boolean) checkMethod.invoke(receiver, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Both branches after the call return the same value as the check returned.
        if (bundlesCopy != null) {
          return result;
        }
        if (!result) {
          result = false;
          return result;
        }
        return true;
      } catch (IllegalStateException e) {
        error = e;
      }
      throw wrapError(error);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public Collection C(S item, int seedHigh, char seedMid, short seedLow) {
    try {
      long key = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
      long itemsKey = key ^ 0x7dec9253ca8bL;
      CodeWithMeGuestBundle[] bundles = CA.C();
      Object groups = g.c(-5373754404512313609L, key).get(this);
      Object[] lookupArgs = g.a(item);
      Method getMethod = g.d(-5388313510649827456L, key);
      Object found;
      try {
        found = getMethod.invoke(groups, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      h group = (h) found;
      CodeWithMeGuestBundle[] bundlesCopy = bundles;
      Collection collection;
      resolved: {
        h receiver;
        Object[] args;
        withArgs: {
          withReceiver: {
            try {
              receiver = group;
              args = bundlesCopy;
              // A negative seedHigh goes straight to the items call with the array as its argument
              // list, skipping the null check.
              if (seedHigh < 0) {
                break withArgs;
              }
              if (args != null) {
                break withReceiver;
              }
              // With the array null and seedHigh not negative, a missing group falls through to
              // the static call below instead of a call on null.
              if (receiver != null) {
                receiver = group;
                break withReceiver;
              }
            } catch (IllegalStateException e) {
              throw wrapError(e);
            }
            // A static call with no arguments supplies the List used when no group is stored.
            Object[] emptyArgs = g.c();
            Method emptyMethod = g.d(-5366864778105634982L, key);
            try {
              collection = (List) emptyMethod.invoke(null, emptyArgs);
              break resolved;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          args = g.a(itemsKey);
        }
        Method itemsMethod = g.d(-5368209241261569697L, key);
        h itemsReceiver = receiver;
        Object[] itemsArgs = args;
        try {
          collection = (Collection) itemsMethod.invoke(itemsReceiver, itemsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        // A positive seedHigh with a null collection triggers a static call with argument 0 before
        // the value is returned.
        if (seedHigh > 0 && collection == null) {
          Object[] failArgs = g.a(0);
          Method failMethod = g.d(-5372893477416468576L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return collection;
      } catch (IllegalStateException e) {
        throw wrapError(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public String C_5(S item, long key) {
    try {
      long textKey = key ^ 0x77e0831fbff5L;
      long formatKey = key ^ 0x406f03279f8eL;
      int formatHigh = (int) (formatKey >>> 32);
      int formatMid = (int) (formatKey << 32 >>> 48);
      int formatLow = (int) (formatKey << 48 >>> 48);
      long fallbackKey = key ^ 0x20fa5f779fefL;
      CodeWithMeGuestBundle[] bundles = CA.C();
      String text = null;
      CodeWithMeGuestBundle[] bundlesCopy = bundles;
      Object entries = g.c(-4496689636622059005L, key).get(this);
      Object[] lookupArgs = g.a(item);
      Method getMethod = g.d(-4481988556064351372L, key);
      Object found;
      try {
        found = getMethod.invoke(entries, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Z entry = (Z) found;
      lookup: {
        Z receiver;
        Object[] args;
        withArgs: {
          try {
            receiver = entry;
            args = bundlesCopy;
            // A negative key skips the null check and the building of text-key arguments, and
            // passes the array as the argument list.
            if (key < 0L) {
              break withArgs;
            }
            // With the array null, a missing entry skips both calls, leaving the text null for the
            // fallback below.
            if (args == null) {
              if (receiver == null) {
                break lookup;
              }
              receiver = entry;
            }
          } catch (IllegalStateException e) {
            throw wrapError(e);
          }
          args = g.a(textKey);
        }
        Method sourceMethod = g.d(-4526957888325987056L, key);
        Z sourceReceiver = receiver;
        Object[] sourceArgs = args;
        Object source;
        try {
          source = sourceMethod.invoke(sourceReceiver, sourceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The format key is split into int, char and short in the same way as the other split keys
        // in this class.
        Object[] formatArgs = g.a(formatHigh, (char) formatMid, (short) formatLow);
        Method formatMethod = g.d(-4526650828849315118L, key);
        try {
          text = (String) formatMethod.invoke(source, formatArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String result;
      try {
        result = text;
        // When the array is non-null, the text is returned as it is, even if it is null.
        if (bundlesCopy != null) {
          return result;
        }
        if (result != null) {
          return text;
        }
      } catch (IllegalStateException e) {
        throw wrapError(e);
      }
      // Reached only when no text was produced; the fallback call runs on the item, not on this
      // instance.
      Object[] fallbackArgs = g.a(fallbackKey);
      Method fallbackMethod = g.d(-4504523277650641805L, key);
      try {
        result = (String) fallbackMethod.invoke(item, fallbackArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public D C(S item, long key, B entity) {
    try {
      long entryKey = key ^ 0x44a5fd9c0318L;
      long checkKey = key ^ 0x183c4f559d24L;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMid = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long applyKey = key ^ 0x11f9c67af06bL;
      long notifyKey = key ^ 0x4408c503c90fL;
      long refreshKey = key ^ 0x4c0e98f71c56L;
      long resultKey = key ^ 0x240baaa4dc7cL;
      CodeWithMeGuestBundle[] bundles = CA.C();
      Object entries = g.c(1341934616003930372L, key).get(this);
      Object[] lookupArgs = g.a(item);
      Method getMethod = g.d(1354398018097105011L, key);
      Object found;
      try {
        found = getMethod.invoke(entries, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Z entry = (Z) found;
      CodeWithMeGuestBundle[] bundlesCopy = bundles;
      Cv receiver;
      Object[] resultArgs;
      build: {
        withReceiver: {
          update: {
            try {
              // A missing entry skips the update and goes straight to building the result for the
              // item.
              if (entry == null) {
                break update;
              }
              receiver = this;
              resultArgs = bundlesCopy;
              // A negative key skips the update and passes the array as the argument list of the
              // result call.
              if (key < 0L) {
                break build;
              }
              if (resultArgs != null) {
                break withReceiver;
              }
            } catch (IllegalStateException e) {
              throw wrapError(e);
            }
            // Outer object read from this instance; the notify and refresh calls below read the
            // same member again.
            Object outerRef = g.c(1342061900678810196L, key).get(receiver);
            // The state is created from the entry, its derived key, the given entity and a null
            // last argument.
            Object[] createArgs = g.a(entry, entryKey, entity, null);
            Method createMethod = g.d(1308944065756803344L, key);
            CS state;
            try {
              state = (CS) createMethod.invoke(outerRef, createArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            try {
              Object[] checkArgs = g.a(checkHigh, (char) checkMid, (short) checkLow);
              Method checkMethod = g.d(1309852579457013035L, key);
              boolean changed;
              try {
                changed = (Boolean) checkMethod.invoke(state, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Apply, notify and refresh run in that order, and only when the state check returns
              // true; otherwise the entry is left untouched.
              if (changed) {
                // The entity is applied to the entry with a constant true as the last argument.
                Object[] applyArgs = g.a(applyKey, entity, true);
                Method applyMethod = g.d(1309561139492487303L, key);
                try {
                  applyMethod.invoke(entry, applyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object notifyTarget = g.c(1342061900678810196L, key).get(this);
                // Notification goes to the outer object with true and a null argument.
                Object[] notifyArgs = g.a(notifyKey, true, null);
                Method notifyMethod = g.d(1329817867717784626L, key);
                try {
                  notifyMethod.invoke(notifyTarget, notifyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object refreshTarget = g.c(1342061900678810196L, key).get(this);
                Object[] refreshArgs = g.a(refreshKey);
                Method refreshMethod = g.d(1309150772573759882L, key);
                try {
                  refreshMethod.invoke(refreshTarget, refreshArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (IllegalStateException e) {
              throw wrapError(e);
            }
          }
          receiver = this;
        }
        // The result is built from the result key and the item, whether or not an update took
        // place.
        resultArgs = g.a(resultKey, item);
      }
      Method resultMethod = g.d(1341196756584316174L, key);
      Cv resultReceiver = receiver;
      Object[] args = resultArgs;
      try {
        return (D) resultMethod.invoke(resultReceiver, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void C(S item, long key) {
    try {
      long collectKey = key ^ 0x3c693a97212fL;
      int collectHigh = (int) (collectKey >>> 32);
      int collectMid = (int) (collectKey << 32 >>> 48);
      int collectLow = (int) (collectKey << 48 >>> 48);
      long prepareKey = key ^ 0x5ade68a46b20L;
      int prepareHigh = (int) (prepareKey >>> 32);
      int prepareMid = (int) (prepareKey << 32 >>> 48);
      int prepareLow = (int) (prepareKey << 48 >>> 48);
      // The reset key is split into only two ints, its high and low 32 bits, unlike the three-part
      // splits around it.
      long resetKey = key ^ 0x55b12b570964L;
      int resetHigh = (int) (resetKey >>> 32);
      int resetLow = (int) (resetKey << 32 >>> 32);
      long validKey = key ^ 0x199bd4e921c7L;
      int validHigh = (int) (validKey >>> 32);
      int validMid = (int) (validKey << 32 >>> 48);
      int validLow = (int) (validKey << 48 >>> 48);
      long applyKey = key ^ 0x28d270fb86dcL;
      long finishKey = key ^ 0x64dce80c9a8aL;
      CodeWithMeGuestBundle[] bundles = CA.C();
      // The arguments match the item-plus-split-key overload, and the call is made on this
      // instance.
      Object[] collectArgs = g.a(item, collectHigh, (char) collectMid, (short) collectLow);
      Method collectMethod = g.d(-7764146808490753961L, key);
      Collection collection;
      CodeWithMeGuestBundle[] bundlesCopy;
      try {
        collection = (Collection) collectMethod.invoke(this, collectArgs);
        bundlesCopy = bundles;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      process: {
        try {
          // First pass: one iterator over the collection, advanced once per outer loop iteration.
          Object[] iteratorArgs = g.c();
          Method iteratorMethod = g.d(-7734232424130240949L, key);
          Object iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(collection, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object hasNextTarget = iterator;
            Object[] hasNextArgs = g.c();
            Method hasNextMethod = g.d(-7735659104983011926L, key);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(hasNextTarget, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object current = null;
            int phase;
            if (hasNext) {
              Object nextTarget = iterator;
              Object[] nextArgs = g.c();
              Method nextMethod = g.d(-7735621007769176831L, key);
              try {
                current = nextMethod.invoke(nextTarget, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              phase = 0;
            } else {
              phase = 1;
            }
            while (true) {
              Object pending = null;
              int step;
              dispatch: {
                // Phase 0 handles one element of the first pass; phase 1 starts the second pass.
                if (phase == 0) {
                  B entity = (B) current;
                  prepared: {
                    try {
                      Object[] prepareArgs = g.a(prepareHigh, (char) prepareMid, (short) prepareLow);
                      Method prepareMethod = g.d(-7756780733703080300L, key);
                      try {
                        prepareMethod.invoke(entity, prepareArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (Throwable e) {
                      break prepared;
                    }
                    pending = bundlesCopy;
                    if (key < 0L) {
                      step = 1;
                      break dispatch;
                    }
                    if (pending != null) {
                      step = 0;
                      break dispatch;
                    }
                  }
                  // With the array null, this leaves the inner loop and the outer loop moves to
                  // the next element.
                  if (bundlesCopy != null) {
                    phase = 1;
                    continue;
                  }
                  break;
                }
                // Second pass: a fresh iterator over the same collection, so every element is
                // visited again from the start.
                Object[] restartArgs = g.c();
                Method restartMethod = g.d(-7734232424130240949L, key);
                try {
                  current = (Iterator) restartMethod.invoke(collection, restartArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // With a non-positive key the new iterator is treated as the current element; only
                // a positive key replaces the walk's iterator.
                if (key <= 0L) {
                  phase = 0;
                  continue;
                }
                iterator = current;
                step = 0;
              }
              // Step 0 asks the iterator for a further element; step 1 acts on the Boolean answer.
              while (true) {
                InvocationTargetException failure;
                if (step != 0) {
                  boolean hasMore;
                  try {
                    if (false) {
                      throw (InvocationTargetException) null;
                    }
                    // Holds the hasNext answer stored at step 0; false ends the second pass.
                    hasMore = (Boolean) pending;
                  } catch (InvocationTargetException e) {
                    failure = e;
                    throw failure.getTargetException();
                  }
                  if (hasMore) {
                    Object entryTarget = iterator;
                    Object[] entryArgs = g.c();
                    Method entryMethod = g.d(-7735621007769176831L, key);
                    Object next;
                    try {
                      next = entryMethod.invoke(entryTarget, entryArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    B updated = (B) next;
                    // Each element is reset before its state is read, so the check below sees the
                    // state after the reset.
                    Object[] resetArgs = g.a(resetHigh, resetLow);
                    Method resetMethod = g.d(-7713683300662720106L, key);
                    try {
                      resetMethod.invoke(updated, resetArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] stateArgs = g.c();
                    Method stateMethod = g.d(-7713993459484446440L, key);
                    com.intellij.C.R.x state;
                    try {
                      state = (com.intellij.C.R.x) stateMethod.invoke(updated, stateArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Throwable error;
                    failed: {
                      advance: {
                        Throwable inner;
                        rethrow: {
                          com.intellij.C.R.x checked;
                          Object[] validArgs;
                          validate: {
                            withArgs: {
                              withReceiver: {
                                Throwable caught;
                                try {
                                  // A non-null array returns at once, leaving the finishing call
                                  // unrun.
                                  if (bundlesCopy != null) {
                                    return;
                                  }
                                  try {
                                    checked = state;
                                    validArgs = bundlesCopy;
                                    // With a non-negative key and a null array, a null state skips
                                    // the check and moves on to the next element.
                                    if (key >= 0L) {
                                      if (validArgs == null) {
                                        if (checked != null) {
                                          break withReceiver;
                                        }
                                        break advance;
                                      }
                                      break withArgs;
                                    }
                                    break validate;
                                  } catch (Throwable e) {
                                    caught = e;
                                  }
                                } catch (Throwable e) {
                                  try {
                                    throw wrapError(e);
                                  } catch (Throwable nested) {
                                    caught = nested;
                                  }
                                }
                                throw wrapError(caught);
                              }
                              checked = state;
                            }
                            try {
                              validArgs = g.a(validHigh, (char) validMid, (short) validLow);
                            } catch (Throwable e) {
                              inner = e;
                              break rethrow;
                            }
                          }
                          try {
                            Method validMethod = g.d(-7739461149879865623L, key);
                            com.intellij.C.R.x validReceiver = checked;
                            Object[] validCallArgs = validArgs;
                            boolean valid;
                            try {
                              valid = (Boolean) validMethod.invoke(validReceiver, validCallArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            // Only a failed check leads to the apply call; a passing one moves on
                            // to the next element.
                            if (!valid) {
                              try {
                                // The arguments match the (S, long, B) overload and are passed to
                                // a call on this instance, with the element as the entity.
                                Object[] applyArgs = g.a(item, applyKey, updated);
                                Method applyMethod = g.d(-7764074356448311396L, key);
                                try {
                                  applyMethod.invoke(this, applyArgs);
                                } catch (InvocationTargetException e) {
                                  throw e.getTargetException();
                                }
                                // After a successful apply, a non-negative key with a null array
                                // leaves the loop, so at most one element is applied per call.
                                if (key >= 0L) {
                                  if (bundlesCopy != null) {
                                    break advance;
                                  }
                                  break;
                                }
                                return;
                              } catch (Throwable e) {
                                error = e;
                                break failed;
                              }
                            }
                            // A passing check leads to polling the iterator again.
                            break advance;
                          } catch (Throwable e) {
                            inner = e;
                          }
                        }
                        try {
                          throw wrapError(inner);
                        } catch (Throwable e) {
                          error = e;
                          break failed;
                        }
                      }
                      try {
                        // Step 0 polls the iterator again for the next element.
                        if (bundlesCopy != null) {
                          break;
                        }
                        step = 0;
                        continue;
                      } catch (Throwable e) {
                        error = e;
                      }
                    }
                    throw wrapError(error);
                  }
                  break;
                }
                // Stores the hasNext answer so the step 1 branch can read it.
                Object pollTarget = iterator;
                Object[] pollArgs = g.c();
                Method pollMethod = g.d(-7735659104983011926L, key);
                try {
                  pending = pollMethod.invoke(pollTarget, pollArgs);
                  step = 1;
                  continue;
                } catch (InvocationTargetException e) {
                  failure = e;
                }
                throw failure.getTargetException();
              }
              break process;
            }
          }
        } catch (Throwable e) {
          Object finishTarget = g.c(-7763116268928873336L, key).get(this);
          Object[] finishArgs = g.a(finishKey);
          Method finishMethod = g.d(-7712659125811515562L, key);
          try {
            finishMethod.invoke(finishTarget, finishArgs);
          } catch (InvocationTargetException nested) {
            throw nested.getTargetException();
          }
          throw e;
        }
      }
      // Success path: the same finishing call with the same arguments as on failure.
      Object finishTarget = g.c(-7763116268928873336L, key).get(this);
      Object[] finishArgs = g.a(finishKey);
      Method finishMethod = g.d(-7712659125811515562L, key);
      try {
        finishMethod.invoke(finishTarget, finishArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void C(long key, boolean skipChecks) {
    try {
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      // The lambda captures skipChecks, so the scheduled run sees the value passed at scheduling
      // time.
      Object[] submitArgs = g.a((Runnable) () -> performUpdate(skipChecks));
      Method submitMethod = g.d(931878619832747017L, key);
      try {
        submitMethod.invoke(executor, submitArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs on the executor thread. Begins and starts a progress object, then either takes a quick
   * path or filters and matches, optionally calling a fallback, and ends with a call on the outer
   * owner that also runs on failure.
   */
  private void performUpdate(boolean skipChecks) {
    try {
      // Fixed key, so this method selects the same reflective members on every run and does not
      // depend on the caller's key.
      long key = 126315082246383L;
      long beginKey = key ^ 0x3a1ec4ca5cb9L;
      int beginHigh = (int) (beginKey >>> 32);
      int beginMid = (int) (beginKey << 32 >>> 48);
      int beginLow = (int) (beginKey << 48 >>> 48);
      long startKey = key ^ 0x5b18d82f9d2cL;
      long quickKey = key ^ 0x5caef5add5f3L;
      long filterKey = key ^ 0x2aeb8603b28eL;
      long matchKey = key ^ 0x4d105f906efcL;
      int matchHigh = (int) (matchKey >>> 32);
      int matchMid = (int) (matchKey << 32 >>> 48);
      int matchLow = (int) (matchKey << 48 >>> 48);
      long fallbackKey = key ^ 0x54955b87a41fL;
      long endKey = key ^ 0x7b5b4b33e8b4L;
      CodeWithMeGuestBundle[] bundles = CA.C();
      Object outer = g.c(7574659657093591509L, key).get(this);
      // The progress object comes from the outer member, with the begin key split into int, char
      // and short.
      Object[] beginArgs = g.a(beginHigh, (char) beginMid, (short) beginLow);
      Method beginMethod = g.d(7611090560231297789L, key);
      Object progress;
      try {
        progress = beginMethod.invoke(outer, beginArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Start must run before the checks below, and it runs whether skipChecks is true or false.
      Object[] startArgs = g.a(startKey);
      Method startMethod = g.d(7611307765344472892L, key);
      CodeWithMeGuestBundle[] bundlesCopy;
      try {
        startMethod.invoke(progress, startArgs);
        bundlesCopy = bundles;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Cl owner;
      completed: {
        Throwable failure;
        failed: {
          boolean matched;
          check: {
            quickPath: {
              IllegalStateException error;
              try {
                // When the array is non-null, skipChecks alone decides below whether the fallback
                // runs.
                matched = skipChecks;
                if (bundlesCopy != null) {
                  break check;
                }
                try {
                  // With skipChecks true, the quick call runs and the method returns right after
                  // it, without reaching the end call below.
                  if (matched) {
                    Object quickTarget = g.c(7574659657093591509L, key).get(this);
                    Object[] quickArgs = g.a(quickKey);
                    Method quickMethod = g.d(7611446775294932059L, key);
                    try {
                      quickMethod.invoke(quickTarget, quickArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (bundlesCopy == null) {
                      return;
                    }
                  }
                  break quickPath;
                } catch (IllegalStateException e) {
                  error = e;
                }
              } catch (IllegalStateException e) {
                try {
                  throw wrapError(e);
                } catch (IllegalStateException nested) {
                  error = nested;
                }
              }
              throw wrapError(error);
            }
            try {
              try {
                // Owner read as a Cl from the same member used for begin and quick.
                owner = (Cl) g.c(7574659657093591509L, key).get(this);
                if (bundlesCopy != null) {
                  break completed;
                }
                // Filters with a false flag and the isRelevant predicate; the filtered result then
                // goes to a static match call.
                Object[] filterArgs = g.a(filterKey, false,
                    (Predicate<com.intellij.C.R.x>) Cv::isRelevant);
                Method filterMethod = g.d(7635035876032597939L, key);
                Cl filterTarget = owner;
                Object filtered;
                try {
                  filtered = filterMethod.invoke(filterTarget, filterArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The static match decides whether the fallback runs: a false result triggers it.
                Object[] matchArgs = g.a(filtered, matchHigh, (char) matchMid, (short) matchLow);
                Method matchMethod = g.d(7611944462396461087L, key);
                try {
                  matched = (Boolean) matchMethod.invoke(null, matchArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalStateException e) {
                throw wrapError(e);
              }
            } catch (Throwable e) {
              failure = e;
              break failed;
            }
          }
          try {
            try {
              // The fallback runs on the outer member only when nothing matched.
              if (!matched) {
                Object fallbackTarget = g.c(7574659657093591509L, key).get(this);
                Object[] fallbackArgs = g.a(fallbackKey);
                Method fallbackMethod = g.d(7581674810441788123L, key);
                try {
                  fallbackMethod.invoke(fallbackTarget, fallbackArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (IllegalStateException e) {
              throw wrapError(e);
            }
          } catch (Throwable e) {
            failure = e;
            break failed;
          }
          // Owner re-read before the end call on the success path.
          owner = (Cl) g.c(7574659657093591509L, key).get(this);
          break completed;
        }
        // On failure the same end call runs with the same arguments, and then the failure is
        // rethrown.
        Object cleanupTarget = g.c(7574659657093591509L, key).get(this);
        Object[] cleanupArgs = g.a(g.c(7574068886151707318L,
            key).get(this), endKey);
        Method cleanupMethod = g.d(7634866930772880696L, key);
        try {
          cleanupMethod.invoke(cleanupTarget, cleanupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw failure;
      }
      // End call: a further value read from this instance together with the end key, sent to the
      // owner.
      Object[] endArgs = g.a(g.c(7574068886151707318L,
          key).get(this), endKey);
      Method endMethod = g.d(7634866930772880696L, key);
      Cl endTarget = owner;
      try {
        endMethod.invoke(endTarget, endArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Predicate for the filter in performUpdate. When the array from CA.C() is null, any candidate
   * that is not a t, null included, counts as relevant; a t counts only if its check returns true.
   */
  private static boolean isRelevant(com.intellij.C.R.x candidate) {
    try {
      long key = 113778516821897L;
      long checkKey = key ^ 0x1ac1755b6d6eL;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMid = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      CodeWithMeGuestBundle[] bundles = CA.C();
      IllegalStateException error;
      IllegalStateException rethrown;
      evaluate: {
        boolean result;
        try {
          // A null candidate fails the instanceof test, so it takes the not-a-t branch.
          result = candidate instanceof t;
          if (bundles != null) {
            return result;
          }
          // With the array null, a non-t candidate is accepted without any further call.
          if (!result) {
            result = true;
            return result;
          }
        } catch (IllegalStateException e) {
          try {
            throw wrapError(e);
          } catch (IllegalStateException nested) {
            error = nested;
            break evaluate;
          }
        }
        try {
          try {
            // The cast cannot fail here, because this point is reached only when instanceof was
            // true.
            t typed = (t) candidate;
            Object[] checkArgs = g.a(checkHigh, (char) checkMid, (short) checkLow);
            Method checkMethod = g.d(491223076729292892L, key);
            try {
              result = (Boolean) checkMethod.invoke(typed, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (bundles != null) {
              return result;
            }
          } catch (IllegalStateException e) {
            error = e;
            break evaluate;
          }
          if (result) {
            result = true;
            return result;
          }
          return false;
        } catch (IllegalStateException e) {
          rethrown = e;
          throw wrapError(rethrown);
        }
      }
      try {
        throw wrapError(error);
      } catch (IllegalStateException e) {
        rethrown = e;
      }
      throw wrapError(rethrown);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Always throws an IllegalStateException whose message is formatted from three entries of the
   * string table.
   */
  private static void C(int index) {
    long key = 97614807055352L;
    String message = String.format(decodeString(-1209645030 - 6998, 1209645030 + 764, (int) key),
        decodeString(-1209645030 - 6997, 1209645030 - 5236, (int) key),
        decodeString(-1209645030 - 6996, 1209645030 + 7425, (int) key));
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged, so throw wrapError(e) rethrows the same exception object.
   */
  private static Throwable wrapError(Throwable throwable) {
    return throwable;
  }

  // Decrypts one entry of the string table on first use and caches it.
  private static String decodeString(int index, int mask, int seed) {
    // Slot is the index XORed with the seed and a constant, kept to 16 bits, and must fall inside
    // the table.
    int slot = (index ^ seed ^ 0x173c) & 0xffff;
    // Decoding happens on first use only; later calls return the cached interned string.
    if (stringCache[slot] == null) {
      char[] chars = stringTable[slot].toCharArray();
      int base;
      // The low byte of the first character picks the base subtracted from both running keys.
      switch (chars[0] & 0xff) {
        case 0: base = 232; break;
        case 1: base = 9; break;
        case 2: base = 163; break;
        case 3: base = 136; break;
        case 4: base = 213; break;
        case 5: base = 255; break;
        case 6: base = 85; break;
        case 7: base = 70; break;
        case 8: base = 253; break;
        case 9: base = 125; break;
        case 10: base = 144; break;
        case 11: base = 54; break;
        case 12: base = 17; break;
        case 13: base = 211; break;
        case 14: base = 185; break;
        case 15: base = 135; break;
        case 16: base = 4; break;
        case 17: base = 75; break;
        case 18: base = 27; break;
        case 19: base = 102; break;
        case 20: base = 64; break;
        case 21: base = 146; break;
        case 22: base = 181; break;
        case 23: base = 158; break;
        case 24: base = 252; break;
        case 25: base = 47; break;
        case 26: base = 83; break;
        case 27: base = 46; break;
        case 28: base = 245; break;
        case 29: base = 190; break;
        case 30: base = 109; break;
        case 31: base = 170; break;
        case 32: base = 105; break;
        case 33: base = 77; break;
        case 34: base = 49; break;
        case 35: base = 173; break;
        case 36: base = 123; break;
        case 37: base = 247; break;
        case 38: base = 203; break;
        case 39: base = 195; break;
        case 40: base = 124; break;
        case 41: base = 178; break;
        case 42: base = 218; break;
        case 43: base = 58; break;
        case 44: base = 134; break;
        case 45: base = 116; break;
        case 46: base = 223; break;
        case 47: base = 254; break;
        case 48: base = 71; break;
        case 49: base = 40; break;
        case 50: base = 51; break;
        case 51: base = 99; break;
        case 52: base = 196; break;
        case 53: base = 52; break;
        case 54: base = 32; break;
        case 55: base = 207; break;
        case 56: base = 63; break;
        case 57: base = 175; break;
        case 58: base = 152; break;
        case 59: base = 156; break;
        case 60: base = 229; break;
        case 61: base = 114; break;
        case 62: base = 221; break;
        case 63: base = 31; break;
        case 64: base = 153; break;
        case 65: base = 79; break;
        case 66: base = 151; break;
        case 67: base = 12; break;
        case 68: base = 84; break;
        case 69: base = 201; break;
        case 70: base = 111; break;
        case 71: base = 34; break;
        case 72: base = 65; break;
        case 73: base = 186; break;
        case 74: base = 244; break;
        case 75: base = 236; break;
        case 76: base = 115; break;
        case 77: base = 57; break;
        case 78: base = 137; break;
        case 79: base = 68; break;
        case 80: base = 138; break;
        case 81: base = 120; break;
        case 82: base = 36; break;
        case 83: base = 140; break;
        case 84: base = 16; break;
        case 85: base = 174; break;
        case 86: base = 224; break;
        case 87: base = 69; break;
        case 88: base = 5; break;
        case 89: base = 113; break;
        case 90: base = 162; break;
        case 91: base = 139; break;
        case 92: base = 55; break;
        case 93: base = 118; break;
        case 94: base = 53; break;
        case 95: base = 180; break;
        case 96: base = 230; break;
        case 97: base = 13; break;
        case 98: base = 29; break;
        case 99: base = 14; break;
        case 100: base = 91; break;
        case 101: base = 89; break;
        case 102: base = 241; break;
        case 103: base = 240; break;
        case 104: base = 188; break;
        case 105: base = 90; break;
        case 106: base = 176; break;
        case 107: base = 22; break;
        case 108: base = 238; break;
        case 109: base = 97; break;
        case 110: base = 187; break;
        case 111: base = 193; break;
        case 112: base = 217; break;
        case 113: base = 157; break;
        case 114: base = 59; break;
        case 115: base = 42; break;
        case 116: base = 177; break;
        case 117: base = 129; break;
        case 118: base = 26; break;
        case 119: base = 103; break;
        case 120: base = 92; break;
        case 121: base = 183; break;
        case 122: base = 250; break;
        case 123: base = 243; break;
        case 124: base = 66; break;
        case 125: base = 149; break;
        case 126: base = 100; break;
        case 127: base = 6; break;
        case 128: base = 215; break;
        case 129: base = 60; break;
        case 130: base = 96; break;
        case 131: base = 1; break;
        case 132: base = 249; break;
        case 133: base = 239; break;
        case 134: base = 28; break;
        case 135: base = 44; break;
        case 136: base = 93; break;
        case 137: base = 110; break;
        case 138: base = 33; break;
        case 139: base = 98; break;
        case 140: base = 242; break;
        case 141: base = 81; break;
        case 142: base = 202; break;
        case 143: base = 148; break;
        case 144: base = 205; break;
        case 145: base = 251; break;
        case 146: base = 141; break;
        case 147: base = 191; break;
        case 148: base = 248; break;
        case 149: base = 20; break;
        case 150: base = 122; break;
        case 151: base = 94; break;
        case 152: base = 126; break;
        case 153: base = 72; break;
        case 154: base = 233; break;
        case 155: base = 67; break;
        case 156: base = 214; break;
        case 157: base = 143; break;
        case 158: base = 133; break;
        case 159: base = 210; break;
        case 160: base = 117; break;
        case 161: base = 234; break;
        case 162: base = 104; break;
        case 163: base = 145; break;
        case 164: base = 168; break;
        case 165: base = 108; break;
        case 166: base = 231; break;
        case 167: base = 48; break;
        case 168: base = 38; break;
        case 169: base = 165; break;
        case 170: base = 3; break;
        case 171: base = 220; break;
        case 172: base = 24; break;
        case 173: base = 41; break;
        case 174: base = 227; break;
        case 175: base = 11; break;
        case 176: base = 74; break;
        case 177: base = 189; break;
        case 178: base = 161; break;
        case 179: base = 164; break;
        case 180: base = 119; break;
        case 181: base = 226; break;
        case 182: base = 192; break;
        case 183: base = 167; break;
        case 184: base = 184; break;
        case 185: base = 35; break;
        case 186: base = 235; break;
        case 187: base = 43; break;
        case 188: base = 160; break;
        case 189: base = 206; break;
        case 190: base = 50; break;
        case 191: base = 112; break;
        case 192: base = 154; break;
        case 193: base = 78; break;
        case 194: base = 80; break;
        case 195: base = 61; break;
        case 196: base = 216; break;
        case 197: base = 19; break;
        case 198: base = 246; break;
        case 199: base = 45; break;
        case 200: base = 197; break;
        case 201: base = 194; break;
        case 202: base = 132; break;
        case 203: base = 88; break;
        case 204: base = 159; break;
        case 205: base = 18; break;
        case 206: base = 131; break;
        case 207: base = 219; break;
        case 208: base = 179; break;
        case 209: base = 121; break;
        case 210: base = 171; break;
        case 211: base = 147; break;
        case 212: base = 228; break;
        case 213: base = 142; break;
        case 214: base = 76; break;
        case 215: base = 222; break;
        case 216: base = 208; break;
        case 217: base = 166; break;
        case 218: base = 30; break;
        case 219: base = 212; break;
        case 220: base = 169; break;
        case 221: base = 0; break;
        case 222: base = 62; break;
        case 223: base = 25; break;
        case 224: base = 209; break;
        case 225: base = 8; break;
        case 226: base = 7; break;
        case 227: base = 198; break;
        case 228: base = 150; break;
        case 229: base = 225; break;
        case 230: base = 73; break;
        case 231: base = 182; break;
        case 232: base = 127; break;
        case 233: base = 237; break;
        case 234: base = 2; break;
        case 235: base = 10; break;
        case 236: base = 128; break;
        case 237: base = 95; break;
        case 238: base = 204; break;
        case 239: base = 21; break;
        case 240: base = 155; break;
        case 241: base = 106; break;
        case 242: base = 23; break;
        case 243: base = 37; break;
        case 244: base = 56; break;
        case 245: base = 172; break;
        case 246: base = 101; break;
        case 247: base = 200; break;
        case 248: base = 39; break;
        case 249: base = 15; break;
        case 250: base = 107; break;
        case 251: base = 130; break;
        case 252: base = 87; break;
        case 253: base = 86; break;
        case 254: base = 199; break;
        default: base = 82; break;
      }
      int shift = base;
      int mixed;
      // Even-position key: the low byte of mask ^ seed minus the base, brought back into 0 to 255.
      // For example, a low byte of 10 with a base of 20 gives -10, and adding 256 makes it 246.
      int evenKey = ((mixed = mask ^ seed) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Odd-position key: the second byte of mask ^ seed minus the same base, wrapped in the same
      // way.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys, and each key changes only after its own
      // positions.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char current = chars[at];
        if (parity == 0) {
          chars[at] = (char) (current ^ evenKey);
          // After each character, its key is rotated right by 3 within 8 bits and XORed with the
          // newly decoded character, so every output depends on all earlier characters of the same
          // parity. For example, a key of 1 becomes 32 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interning makes each decoded value share one instance with any equal string.
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  /**
   * Throws the given Throwable as it is; casting to the inferred T lets checked exceptions escape
   * without being declared. The RuntimeException return type only lets callers write throw
   * sneakyThrow(t).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
