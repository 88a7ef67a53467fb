/*
 * Builds an object around a list of fU items that must contain a P item. The constructor checks
 * the list, groups chosen item types into itemsByKey, takes the first P as root, fills state from
 * the settings and provider arguments, and then wires callbacks between this object and each item.
 * Almost every call goes through a Method fetched by k5.d from an id and a key, with its arguments
 * packed by k5.a. Each InvocationTargetException is unwrapped so the callee's own exception goes
 * on upward. Long keys are passed either whole or split into an int, a char and a short that the
 * receiving method joins back together. handleItem applies an E item once, guarded by a boolean
 * field, and decodeString8 supplies exception messages from a string cache that fills on first
 * use.
 */
package com.intellij.ide.w.w.w;

import com.intellij.ide.licensing.k5;
import com.intellij.ide.auth.f0;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * Instances hold three fields of their own: the grouped items, the root P and a boolean. The rest
 * of their state is in Q or in statics, and all of it is set up in the constructor before r or the
 * item callbacks can run.
 */
public class f2 extends Q implements fp {

  /**
   * Set once in the constructor from the Map returned by the static grouping call. Its keys are
   * the values that call stores, so a key is present only for a type that had a matching item.
   */
  private final Map<f0, fU> itemsByKey;

  /**
   * Set from the value returned when the P lookup result is called with a supplier of
   * IllegalStateException, then cast to P.
   */
  @NotNull
  private final P root;

  private boolean loaded;

  /**
   * Holds the 22 entries built by the static initializer; decodeString8 reads them by slot.
   */
  private static final String[] encryptedStrings;

  /**
   * Cache parallel to encryptedStrings. A null slot means that entry has not been turned into text
   * yet.
   */
  private static final String[] decodedStrings;

  // Builds the encoded string table; entries are decoded lazily by decodeString8.
  static {
    // Exactly 22 slots. The two packed strings together must yield no more than 22 chunks, or the
    // store past the end throws ArrayIndexOutOfBoundsException.
    String[] table = new String[22];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Each chunk is preceded by its length stored as a char. The first length is given here, and
    // later ones are read from packed at the current offset.
    char chunkLength = '\u0012';
    int offset = -1;
    outer:
    while (true) {
      // Chunks of the first packed string are XORed with seed 31; the switch to the second string
      // changes the seed to 8.
      int seed = 31;
      // Steps past the length char so that the substring starts at the chunk body; for the first
      // chunk this moves the offset from -1 to 0.
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // pass -1 sends finished chunks to the default case, which handles the first string. pass 0
      // sends them to case 0, which handles the second string.
      int pass = -1;
      while (true) {
        int stage = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
        int ready;
        // ready picks between the XOR step and the end-of-chunk test. Starting at 0 for a one-char
        // chunk makes the XOR step run before the end test.
        if (charCount <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            // Every char of the chunk has been transformed, so the result is interned and stored
            // in the next slot.
            if (limit <= position) {
              String decoded = new String(buffer).intern();
              switch (stage) {
                case 0:
                  table[count++] = decoded;
                  // Moves past the chunk body. If chars remain, the char at the new offset is the
                  // next chunk's length.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // Both static tables are set only after the second string is used up.
                  // decodedStrings starts all null, so every entry is built on its first request.
                  encryptedStrings = table;
                  decodedStrings = new String[22];
                  break outer;
                default:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  // The first string is used up, so the cursor moves to the second packed string.
                  // Its first chunk length is 10, and its chunks use seed 8 through pass 0.
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\n';
                  offset = -1;
                  break;
              }
              // Shared path for the second string: load the next chunk, set seed 8 and mark the
              // chunk for case 0.
              seed = 8;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            // Chars remain, so control passes back to the XOR step for the current position.
            ready = 0;
            continue;
          }
          int xorSeed = mask;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char current = target[targetIndex];
            int salt;
            // The salt cycles through seven constants by position, so chars 0 and 7 use the same
            // salt. The mask applied is the seed XOR the salt.
            switch (position % 7) {
              case 0:
                salt = 18;
                break;
              case 1:
                salt = 35;
                break;
              case 2:
                salt = 106;
                break;
              case 3:
                salt = 109;
                break;
              case 4:
                salt = 36;
                break;
              case 5:
                salt = 66;
                break;
              default:
                salt = 80;
                break;
            }
            // For example, with seed 31 at position 0 the char is XORed with 31 ^ 18 = 13.
            target[targetIndex] = (char) (current ^ (xorSeed ^ salt));
            position++;
            // mask holds the seed, which is 31 or 8 here and never 0. So this always exits after
            // one char and returns to the end-of-chunk test.
            if (mask != 0) {
              ready = 1;
              break;
            }
            xorSeed = mask;
            target = buffer;
            targetIndex = mask;
          }
        }
      }
    }
  }

  /**
   * Runs the setup steps in a fixed order: check the items, group them, pick the root P, populate
   * from s and the h argument, register a per-item handler, subscribe to each item, and register a
   * consumer that fans a context out to all items. Each derived key is the incoming key XORed with
   * a fixed constant. Every Throwable, checked or not, leaves through sneakyThrow, although the
   * throws clause names only IllegalAccessException.
   */
  public f2(@NotNull com.intellij.ide.w.H w, @NotNull long key, @NotNull com.intellij.ide.w.t s,
      @NotNull com.intellij.ide.w.w.h root, @NotNull List items) throws IllegalAccessException {
    // The superclass gets its own derived key and a value read from a static field through k5.c,
    // cast to O.
    super(w, s, root, key ^ 0x640694d06059L,
        (com.intellij.ide.auth.O) k5.c(-1763312674428572976L, key).get(null));
    long checkKey = key ^ 0x55ac3496927fL;
    // Splits a 64-bit key into bits 63..32, bits 31..16 and bits 15..0 for callees that take (int,
    // char, short). For example, 0x123456789ABC gives high 0x1234, mid 0x5678 and low 0x9ABC,
    // which is a negative short. The << then >>> pair clears the upper bits without sign
    // extension.
    int checkHigh = (int) (checkKey >>> 32);
    int checkMid = (int) (checkKey << 32 >>> 48);
    int checkLow = (int) (checkKey << 48 >>> 48);
    long groupKey = key ^ 0xc010f710198L;
    long findKey = key ^ 0x3d96d594c4b5L;
    int findHigh = (int) (findKey >>> 32);
    int findMid = (int) (findKey << 32 >>> 48);
    int findLow = (int) (findKey << 48 >>> 48);
    long populateKey = key ^ 0x1479b92b847cL;
    int populateHigh = (int) (populateKey >>> 32);
    int populateMid = (int) (populateKey << 32 >>> 48);
    int populateLow = (int) (populateKey << 48 >>> 48);
    long visitKey = key ^ 0x1f8b91a1f7b3L;
    // subscribeKey holds the same value as visitKey, so the per-item subscriptions and both
    // registrations on this receive the same key.
    long subscribeKey = key ^ 0x1f8b91a1f7b3L;
    // Later branches test only whether guard is null. A null guard shortens the item loop and can
    // end the constructor early.
    com.intellij.ide.w.H[] guard = n.f();
    try {
      // A boolean field reached through k5.c is cleared before any item is processed.
      k5.c(-1772423150418508902L, key).setBoolean(this, false);
      Object[] checkArgs = k5.a(items, checkHigh, (char) checkMid, (short) checkLow);
      Method checkMethod = k5.d(-1772222858650041744L, key);
      try {
        // Called on this with items and the split checkKey. Unwrapping InvocationTargetException
        // lets the callee's IllegalStateException reach the caller as itself rather than wrapped;
        // every reflective call below follows the same pattern.
        checkMethod.invoke(this, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = k5.a(groupKey, items);
      Method groupMethod = k5.d(-1772262471748672904L, key);
      Map grouped;
      try {
        // Static call with a null receiver; the Map it returns becomes itemsByKey.
        grouped = (Map) groupMethod.invoke(null, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.itemsByKey = grouped;
      // P.class is passed so that the static lookup searches items for one assignable to P.
      Object[] findArgs = k5.a(items, findHigh, (char) findMid, (short) findLow, P.class);
      Method findMethod = k5.d(-1772042657971116891L, key);
      Object rootOptional;
      try {
        rootOptional = findMethod.invoke(null, findArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When called, the supplier creates an IllegalStateException whose message embeds
      // String.valueOf(s), which is the text null for a null s. The message parts come from
      // decodeString8 with a fixed key.
      Object[] orElseArgs = k5.a((Supplier<IllegalStateException>) () -> {
        long messageKey = 126361295338729L;
        String text = String.valueOf(s);
        return new IllegalStateException(decodeString8(-937543710 - -(char) -13962, 937412640 + (char) -9831, (int) messageKey) + text
            + decodeString8(-937543710 - -(char) -13960, 937543710 - (char) -978, (int) messageKey));
      });
      Method orElseMethod = k5.d(-1772113858065047898L, key);
      Object rootValue;
      try {
        rootValue = orElseMethod.invoke(rootOptional, orElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // this.root is needed because the constructor parameter named root, of type h, hides the
      // field.
      this.root = (P) rootValue;
      // Here root is the h parameter, not the P field set just above; it goes in with s and the
      // split populateKey.
      Object[] populateArgs = k5.a(s, populateHigh, (char) populateMid, root, (short) populateLow);
      Method populateMethod = k5.d(-1771928612387204760L, key);
      try {
        populateMethod.invoke(this, populateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Registers a Consumer that calls a method on this with a fixed key and the entry. Checked
      // exceptions inside the lambda escape through sneakyThrow, because Consumer.accept declares
      // none.
      Object[] handlerArgs = k5.a(visitKey, k5.c(-1771986854216218904L, key).get(null), (Consumer<fU>) entry -> {
        try {
          long lambdaKey = 121450025712004L;
          Object[] lambdaArgs = k5.a(lambdaKey ^ 0x14c8e0738635L, entry);
          Method lambdaMethod = k5.d(-335379612795032448L, lambdaKey);
          try {
            lambdaMethod.invoke(this, lambdaArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method handlerMethod = k5.d(-1784320258589221761L, key);
      try {
        handlerMethod.invoke(this, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = k5.d();
      Method iteratorMethod = k5.d(-1961349404169442983L, key);
      Iterator iterator;
      try {
        // Items are walked by reflective calls on the list and on the Iterator it returns. The
        // hasNext and next Methods are fetched again on every step.
        iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = k5.d();
        Method hasNextMethod = k5.d(-1955840219946782350L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        Object[] nextArgs = k5.d();
        Method nextMethod = k5.d(-1955967448674452811L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Each element is cast to fU, so a non-fU element in items fails here with
        // ClassCastException.
        fU item = (fU) next;
        try {
          // Subscribes a Consumer on each item. Its callback calls back into this with a static
          // field value, the three parts of a fixed key and the node it receives.
          Object[] listenArgs = k5.a(subscribeKey, k5.c(-1793877692096910891L, key).get(null),
              (Consumer<com.intellij.ide.w.v.h>) node -> {
                try {
                  long lambdaKey = 116359679428850L;
                  long splitKey = lambdaKey ^ 0x28bd9e87b04dL;
                  Object[] lambdaArgs = k5.a((int) (splitKey >>> 32), k5.c(-3866062309409700713L, lambdaKey).get(null),
                      (char) (int) (splitKey << 32 >>> 48), (short) (int) (splitKey << 48 >>> 48), node);
                  Method lambdaMethod = k5.d(-3835827800309738439L, lambdaKey);
                  try {
                    lambdaMethod.invoke(this, lambdaArgs);
                    return;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              });
          Method listenMethod = k5.d(-1793557395924256983L, key);
          try {
            listenMethod.invoke(item, listenArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          com.intellij.ide.w.H[] currentGuard = guard;
          // With a non-negative key, a null guard returns from the constructor here and skips the
          // context registration. With a non-null guard the loop moves on to the next item.
          if (key >= 0L) {
            if (currentGuard == null) {
              return;
            }
            currentGuard = guard;
          }
          if (currentGuard != null) {
            continue;
          }
        } catch (IllegalStateException e) {
          throw unwrap(e);
        }
        // Reached only when guard is null and key is negative, which stops the loop after the
        // first item.
        break;
      }
      // The context consumer runs items.forEach, so each context it receives is passed to every
      // item in list order through a reflective call on that entry.
      Object[] contextArgs = k5.a(visitKey, k5.c(-1793759049345204251L, key).get(null),
          (Consumer<com.intellij.ide.auth.C>) context -> items.forEach((Consumer<fU>) entry -> {
            try {
              long lambdaKey = 14363182776290L;
              long splitKey = lambdaKey ^ 0x4c79b7b4475dL;
              Object[] lambdaArgs = k5.a((int) (splitKey >>> 32), k5.c(4416074170762929591L, lambdaKey).get(null),
                  (char) (int) (splitKey << 32 >>> 48), (short) (int) (splitKey << 48 >>> 48), context);
              Method lambdaMethod = k5.d(4418028100608082400L, lambdaKey);
              try {
                lambdaMethod.invoke(entry, lambdaArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }));
      // Uses the same method id and key as the handler registration above, so both consumers go
      // through one registration method on this.
      Method contextMethod = k5.d(-1784320258589221761L, key);
      try {
        contextMethod.invoke(this, contextArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Throws IllegalStateException, with a message embedding the settings value, when the item list
   * fails its checks. With a non-null guard and a positive keyMid, it throws if the no-argument
   * call on items returns true, then if no item is a P, then, when keyLow is not negative, if no
   * item is an E. Other combinations of key parts and guard take different paths through the same
   * checks.
   */
  private void checkItems(@NotNull List items, int keyHigh, char keyMid, short keyLow) {
    try {
      // Joins the caller's split key back together: the int goes to bits 63..32, the char to bits
      // 31..16 and the short to bits 15..0. The <<48>>>48 strips the short's sign extension, so a
      // low part of 0x9ABC adds 0x9ABC rather than a negative long.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long settingsKey = key ^ 0x24ab62bbda89L;
      com.intellij.ide.w.H[] guard = n.f();
      Object settingsValue;
      lookup: {
        try {
          settingsValue = items;
          if (guard == null) {
            break lookup;
          }
        } catch (IllegalStateException e) {
          try {
            throw unwrap(e);
          } catch (IllegalStateException inner) {
            throw unwrap(inner);
          }
        }
        // Settings come from a reflective call on this with settingsKey and a static field value.
        // In this method they are used only inside exception messages.
        Object[] settingsArgs = k5.a(settingsKey, k5.c(8462268801526130599L, key).get(null));
        Method settingsMethod = k5.d(8456806724038012709L, key);
        try {
          settingsValue = settingsMethod.invoke(this, settingsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.intellij.ide.w.t settings = (com.intellij.ide.w.t) settingsValue;
      boolean matches;
      verify: {
        try {
          Object[] emptyArgs = k5.d();
          Method emptyMethod = k5.d(8533074253912074875L, key);
          try {
            // Result of a no-argument Boolean call on items. On the positive-keyMid path a true
            // result is an error.
            matches = (Boolean) emptyMethod.invoke(items, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          com.intellij.ide.w.H[] currentGuard = guard;
          if (keyMid > '\0') {
            if (currentGuard != null) {
              if (matches) {
                String text = String.valueOf(settings);
                throw new IllegalStateException(decodeString8(1707448890 + (char) -20416, -1707448890 - 32665,
                    (int) key) + text
                    + decodeString8(1707448890 + (char) -20415, -1707448890 + -(char) -13287, (int) key));
              }
              // ContainerUtil.exists stops at the first item that is a P; an empty list gives
              // false.
              matches = ContainerUtil.exists(items, item -> ((fU) item) instanceof P);
            }
            // A negative keyLow skips the E check, so the final test applies to the P result.
            if (keyLow < 0) {
              break verify;
            }
            currentGuard = guard;
          }
          if (currentGuard == null) {
            break verify;
          }
          if (!matches) {
            String text = String.valueOf(settings);
            throw new IllegalStateException(decodeString8(1707448890 + (char) -20418, 1707448890 + (char) -7271,
                (int) key) + text + decodeString8(1707448890 + (char) -20417, -1707448890 + -(char) -14412, (int) key));
          }
          // Second requirement: at least one item must be an E. The final test below throws when
          // none is.
          matches = ContainerUtil.exists(items, item -> ((fU) item) instanceof E);
        } catch (IllegalStateException e) {
          try {
            throw unwrap(e);
          } catch (IllegalStateException inner) {
            throw unwrap(inner);
          }
        }
      }
      try {
        // Throws for whichever requirement matches now holds: the P check when keyLow was
        // negative, otherwise the E check.
        if (!matches) {
          String text = String.valueOf(settings);
          throw new IllegalStateException(decodeString8(1707448890 + (char) -20412, -1707448890 - 31527, (int) key) + text
              + decodeString8(1707448890 + (char) -20411, 1707448890 + (char) -30913, (int) key));
        }
        return;
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds this object's state from settings and provider. It may install a resolver function,
   * then runs two load calls, and wires change callbacks in both directions between this object
   * and each target item only when settings is the same instance that provider returns.
   */
  private void populate(@NotNull com.intellij.ide.w.t settings, @NotNull int keyHigh, char keyMid,
      @NotNull com.intellij.ide.w.w.h provider, short keyLow) {
    try {
      // Same three-part join as in checkItems.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long rebuildKey = key ^ 0x2cbf4e123e32L;
      int rebuildHigh = (int) (rebuildKey >>> 32);
      int rebuildMid = (int) (rebuildKey << 32 >>> 48);
      int rebuildLow = (int) (rebuildKey << 48 >>> 48);
      long loadKey = key ^ 0x1daa6fa71973L;
      int loadHigh = (int) (loadKey >>> 32);
      int loadMid = (int) (loadKey << 32 >>> 48);
      int loadLow = (int) (loadKey << 48 >>> 48);
      long sourceKey = key ^ 0x6386cb1816edL;
      long messageKey = key ^ 0x311fa63b69dL;
      int messageHigh = (int) (messageKey >>> 32);
      int messageMid = (int) (messageKey << 32 >>> 48);
      int messageLow = (int) (messageKey << 48 >>> 48);
      long handlerKey = key ^ 0x76d816054a33L;
      long defaultsKey = key ^ 0x3f5c8168094eL;
      long listenerKey = key ^ 0xbf2288a73cfL;
      long subscribeKey = key ^ 0xbf2288a73cfL;
      com.intellij.ide.w.H[] guard = n.f();
      rebuild: {
        try {
          // A negative keyHigh skips installing the resolver.
          if (keyHigh < 0) {
            break rebuild;
          }
        } catch (IllegalStateException e) {
          throw unwrap(e);
        }
        // The BiFunction maps a view and an item key to an fU through a fallback chain. It tries a
        // lookup on the view, then a lookup by itemKey on an object held in a field of this, then
        // a chain of three calls on that same object ending in a call with null, and last the P
        // read from a field of this.
        Object[] rebuildArgs = k5.a(rebuildHigh, (char) rebuildMid, k5.c(7139532664182948500L, key).get(null),
            k5.c(7167665834012588881L, key).get(null), (short) rebuildLow, k5.c(7139833194272639704L, key).get(null),
            (BiFunction<V, f0, fU>) (view, itemKey) -> {
              try {
                long lambdaKey = 21832839978817L;
                long lookupKey = lambdaKey ^ 0x3ad276a7669bL;
                com.intellij.ide.w.H[] innerGuard = n.f();
                Object found;
                lookup: {
                  try {
                    Object[] lookupArgs = k5.a(lookupKey);
                    Method lookupMethod = k5.d(-2453326417138427035L, lambdaKey);
                    try {
                      found = lookupMethod.invoke(view, lookupArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // A null innerGuard skips the early return and always goes on to the itemKey
                    // lookup.
                    if (innerGuard == null) {
                      break lookup;
                    }
                    if (found != null) {
                      // A non-null result from the view lookup is not returned itself; the P held
                      // in a field of this is returned instead.
                      return (P) k5.c(-2478126248804265183L, lambdaKey).get(this);
                    }
                  } catch (IllegalStateException e) {
                    try {
                      throw unwrap(e);
                    } catch (IllegalStateException inner) {
                      throw unwrap(inner);
                    }
                  }
                  Object itemMap = k5.c(-2478382439448111033L, lambdaKey).get(this);
                  Object[] getArgs = k5.a(itemKey);
                  Method getMethod = k5.d(-2406886381728129660L, lambdaKey);
                  try {
                    found = getMethod.invoke(itemMap, getArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                fU existing = (fU) found;
                fU result;
                fallback: {
                  try {
                    result = existing;
                    if (innerGuard == null) {
                      break fallback;
                    }
                    // A non-null value from the itemKey lookup is returned as is, ending the
                    // chain.
                    if (result != null) {
                      return existing;
                    }
                  } catch (IllegalStateException e) {
                    try {
                      throw unwrap(e);
                    } catch (IllegalStateException inner) {
                      throw unwrap(inner);
                    }
                  }
                  Object itemMap = k5.c(-2478382439448111033L, lambdaKey).get(this);
                  Object[] entriesArgs = k5.d();
                  Method entriesMethod = k5.d(-2404686095084375606L, lambdaKey);
                  Object entries;
                  try {
                    entries = entriesMethod.invoke(itemMap, entriesArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] sequenceArgs = k5.d();
                  Method sequenceMethod = k5.d(-2518210705012414796L, lambdaKey);
                  Object sequence;
                  try {
                    sequence = sequenceMethod.invoke(entries, sequenceArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] candidateArgs = k5.d();
                  Method candidateMethod = k5.d(-2478642728046528052L, lambdaKey);
                  Object candidate;
                  try {
                    candidate = candidateMethod.invoke(sequence, candidateArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // The last step passes null as its argument, and its result, which may be null,
                  // becomes the candidate.
                  Object[] defaultArgs = k5.a(null);
                  Method defaultMethod = k5.d(-2478195706736257910L, lambdaKey);
                  Object defaultValue;
                  try {
                    defaultValue = defaultMethod.invoke(candidate, defaultArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  result = (fU) defaultValue;
                }
                fU chosen = result;
                try {
                  // With a null innerGuard the chosen value is returned even when null. Otherwise
                  // a null falls through to the P field.
                  if (innerGuard == null) {
                    return chosen;
                  }
                  if (chosen != null) {
                    return chosen;
                  }
                } catch (IllegalStateException e) {
                  throw unwrap(e);
                }
                return (P) k5.c(-2478126248804265183L, lambdaKey).get(this);
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
        Method rebuildMethod = k5.d(7139718368656621614L, key);
        try {
          rebuildMethod.invoke(this, rebuildArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // loader is a static field value cast to n and is used only as an argument to the first load
      // call.
      n loader = (n) k5.c(7139808337922897347L, key).get(null);
      Object source = k5.c(7139977091276187338L, key).get(this);
      Object[] keysArgs = k5.d();
      Method keysMethod = k5.d(6923806936904204343L, key);
      Set keys;
      try {
        keys = (Set) keysMethod.invoke(source, keysArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The Set from source is copied into a new ArrayList, so the load call receives a list
      // holding the set's elements as they are at this point.
      Object[] loadArgs = k5.a(loadHigh, loader, (char) loadMid, (short) loadLow, new ArrayList(keys));
      Method loadMethod = k5.d(7204162808753749255L, key);
      try {
        loadMethod.invoke(this, loadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The same load method id runs a second time with two other static field values, after the
      // entries taken from source.
      Object[] defaultsLoadArgs = k5.a(loadHigh, k5.c(7139833194272639704L, key).get(null), (char) loadMid,
          (short) loadLow, k5.c(6943120044316378405L, key).get(null));
      Method defaultsLoadMethod = k5.d(7204162808753749255L, key);
      try {
        defaultsLoadMethod.invoke(this, defaultsLoadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = k5.a(sourceKey);
      Method sourceMethod = k5.d(7180584472452339126L, key);
      com.intellij.ide.w.t current;
      try {
        current = (com.intellij.ide.w.t) sourceMethod.invoke(provider, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Compares by reference, not equals: the wiring below runs only when provider returns this
      // exact settings instance.
      if (settings == current) {
        Object[] messageArgs = k5.a(messageHigh, (char) messageMid, (short) messageLow);
        Method messageMethod = k5.d(7180956672350950862L, key);
        String message;
        try {
          message = (String) messageMethod.invoke(provider, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object targets;
        resolve: {
          try {
            targets = message;
            if (keyHigh < 0) {
              break resolve;
            }
            // A null message skips only the handler call; targets is still replaced by the
            // defaults lookup below.
            if (targets != null) {
              // The handler receives a static field value, the message, handlerKey and an empty S
              // array.
              Object[] handlerArgs = k5.a(k5.c(7134565362586926505L, key).get(null), message, handlerKey, new S[0]);
              Method handlerMethod = k5.d(7165408939120061516L, key);
              try {
                handlerMethod.invoke(this, handlerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (IllegalStateException e) {
            throw unwrap(e);
          }
          Object[] defaultsArgs = k5.a(defaultsKey);
          Method defaultsMethod = k5.d(7139935380711549525L, key);
          try {
            targets = defaultsMethod.invoke(this, defaultsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] iteratorArgs = k5.d();
        Method iteratorMethod = k5.d(6970436850530250021L, key);
        Iterator iterator;
        try {
          iterator = (Iterator) iteratorMethod.invoke(targets, iteratorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The loop returns when the iterator is used up; with a null guard it ends after the first
        // target.
        do {
          Object[] hasNextArgs = k5.d();
          Method hasNextMethod = k5.d(6964642925025031438L, key);
          boolean hasNext;
          try {
            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!hasNext) {
            return;
          }
          Object[] nextArgs = k5.d();
          Method nextMethod = k5.d(6964559049667100361L, key);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          fU item = (fU) next;
          // Callback registered on this: each change it receives is passed on to the current item,
          // with a static field value and a split fixed key. Each iteration captures its own item,
          // so callbacks reach the matching target.
          Object[] listenerArgs = k5.a(listenerKey, k5.c(7134565362586926505L, key).get(null), (Consumer<i>) change -> {
            try {
              long lambdaKey = 77846314246748L;
              long splitKey = lambdaKey ^ 0x7a486341ae3L;
              Object[] lambdaArgs = k5.a((int) (splitKey >>> 32), k5.c(6958918405124505145L, lambdaKey).get(null),
                  (char) (int) (splitKey << 32 >>> 48), (short) (int) (splitKey << 48 >>> 48), change);
              Method lambdaMethod = k5.d(6985565687958740062L, lambdaKey);
              try {
                lambdaMethod.invoke(item, lambdaArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          Method listenerMethod = k5.d(7151934272552179715L, key);
          try {
            listenerMethod.invoke(this, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Opposite direction: the item gets a consumer that passes its changes back to a method
          // on this.
          Object[] subscribeArgs = k5.a(subscribeKey, k5.c(7134565362586926505L, key).get(null), (Consumer<i>) change -> {
            try {
              long lambdaKey = 81383028010582L;
              long splitKey = lambdaKey ^ 0xb6df1a5d6e9L;
              Object[] lambdaArgs = k5.a((int) (splitKey >>> 32), k5.c(-6009763835084377549L, lambdaKey).get(null),
                  (char) (int) (splitKey << 32 >>> 48), (short) (int) (splitKey << 48 >>> 48), change);
              Method lambdaMethod = k5.d(-6025740297112505699L, lambdaKey);
              try {
                lambdaMethod.invoke(this, lambdaArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          Method subscribeMethod = k5.d(7160746998340219733L, key);
          try {
            subscribeMethod.invoke(item, subscribeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } while (guard != null);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private List collectItems(long key) {
    try {
      Object source = k5.c(7663002349393784708L, key).get(this);
      Object[] sizeArgs = k5.d();
      Method sizeMethod = k5.d(7695874504817219172L, key);
      int size;
      try {
        size = (Integer) sizeMethod.invoke(source, sizeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Capacity is size plus one: room for the leading element and for size further values.
      ArrayList list = new ArrayList<>(size + 1);
      try {
        Object[] addArgs = k5.a(k5.c(7663047433802999010L, key).get(this));
        Method addMethod = k5.d(7705459995684398067L, key);
        try {
          addMethod.invoke(list, addArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object valuesSource = k5.c(7663002349393784708L, key).get(this);
        Object[] valuesArgs = k5.d();
        Method valuesMethod = k5.d(7594096982932850185L, key);
        Object values;
        try {
          values = valuesMethod.invoke(valuesSource, valuesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] addAllArgs = k5.a(values);
        Method addAllMethod = k5.d(7663198345526035043L, key);
        try {
          addAllMethod.invoke(list, addAllArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Each call returns a new ArrayList, so callers can change it without changing the source
        // field.
        return list;
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Fetches settings and returns when guard or settings is null. Otherwise it passes settings to a
   * collecting call on this and gives the result, with a static field value and the split
   * updateKey, to an update call on this.
   */
  @Override
  public void r(long key) {
    try {
      long settingsKey = key ^ 0x13a08d8e5530L;
      long updateKey = key ^ 0x6b740d2f80c9L;
      int updateHigh = (int) (updateKey >>> 32);
      int updateMid = (int) (updateKey << 32 >>> 48);
      int updateLow = (int) (updateKey << 48 >>> 48);
      com.intellij.ide.w.H[] guard = n.f();
      Object[] settingsArgs = k5.a(settingsKey, k5.c(-375712296256640994L, key).get(null));
      Method settingsMethod = k5.d(-367698802051768164L, key);
      Object settingsValue;
      try {
        settingsValue = settingsMethod.invoke(this, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.w.t settings = (com.intellij.ide.w.t) settingsValue;
      com.intellij.ide.w.H[] currentGuard = guard;
      try {
        if (currentGuard == null) {
          return;
        }
        // A null settings makes the method do nothing rather than throw.
        if (settings == null) {
          return;
        }
      } catch (IllegalStateException e) {
        try {
          throw unwrap(e);
        } catch (IllegalStateException inner) {
          throw unwrap(inner);
        }
      }
      Object target = k5.c(-377496668208192789L, key).get(null);
      Object[] collectArgs = k5.a(settings);
      Method collectMethod = k5.d(-383435577364223517L, key);
      Object collected;
      try {
        collected = collectMethod.invoke(this, collectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = k5.a(updateHigh, target, (char) updateMid, (short) updateLow, collected);
      Method updateMethod = k5.d(-414290235261688643L, key);
      try {
        updateMethod.invoke(this, updateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Applies an E item at most once per instance. It returns early if the boolean field is already
   * true, if item is not an E, if its first property is not the expected static value, or if the
   * static check rejects it. It then reads a view from the item and applies the element unless the
   * view says to skip or the list check answers false. The field is set only after the apply call
   * returns, so a throwing apply leaves it false and a later call tries again.
   */
  private void handleItem(long key, fU item) {
    try {
      long propertyKey = key ^ 0x4300aeadd2f7L;
      long matchKey = key ^ 0x3ce1b4b44ba6L;
      long skipKey = key ^ 0x5338191bf20L;
      long listKey = key ^ 0x53b485dcc66bL;
      long applyKey = key ^ 0x1ab169d13cb7L;
      com.intellij.ide.w.H[] guard = n.f();
      fU candidate;
      typeCheck: {
        boolean flag;
        stateCheck: {
          try {
            // Read through k5.c; true means an earlier call already applied an element.
            flag = k5.c(9035949898815560091L, key).getBoolean(this);
            if (guard == null) {
              break stateCheck;
            }
            if (flag) {
              return;
            }
          } catch (IllegalStateException e) {
            throw unwrap(e);
          }
          try {
            candidate = item;
            if (guard == null) {
              break typeCheck;
            }
            // Only E items go on; any other fU returns without effect.
            flag = candidate instanceof E;
          } catch (IllegalStateException e) {
            throw unwrap(e);
          }
        }
        if (!flag) {
          return;
        }
        candidate = item;
      }
      E element = (E) candidate;
      Object viewValue;
      resolveView: {
        try {
          Object[] propertyArgs = k5.a(propertyKey, k5.c(9010349205706894006L, key).get(null));
          Method propertyMethod = k5.d(9014108594007549708L, key);
          Object state;
          try {
            state = propertyMethod.invoke(item, propertyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Compared by identity with a static N value; any other state, including null, ends the
          // call.
          if (state != (N) k5.c(9009016914528381834L, key).get(null)) {
            return;
          }
          viewValue = element;
          if (guard == null) {
            break resolveView;
          }
        } catch (IllegalStateException e) {
          try {
            throw unwrap(e);
          } catch (IllegalStateException inner) {
            throw unwrap(inner);
          }
        }
        try {
          Object[] matchArgs = k5.a(viewValue, matchKey);
          Method matchMethod = k5.d(9037301614848180484L, key);
          boolean matched;
          try {
            matched = (Boolean) matchMethod.invoke(null, matchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A false result from the static check on the element and matchKey ends the call.
          if (!matched) {
            return;
          }
          // The same property method id is called again with another static field value to get the
          // view.
          Object[] viewArgs = k5.a(propertyKey, k5.c(9010511712184011379L, key).get(null));
          Method viewMethod = k5.d(9014108594007549708L, key);
          try {
            viewValue = viewMethod.invoke(item, viewArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalStateException e) {
          throw unwrap(e);
        }
      }
      V view = (V) viewValue;
      Object value;
      apply: {
        readFlag: {
          com.intellij.ide.w.H[] currentGuard;
          checked: {
            fetch: {
              try {
                value = view;
                currentGuard = guard;
                if (key < 0L) {
                  break checked;
                }
                if (currentGuard == null) {
                  break fetch;
                }
                // With a non-negative key and a non-null guard, a true skip result from the view
                // ends the call before any list is read.
                Object[] skipArgs = k5.a(skipKey);
                Method skipMethod = k5.d(9009377414099367986L, key);
                boolean skip;
                try {
                  skip = (Boolean) skipMethod.invoke(value, skipArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (skip) {
                  return;
                }
              } catch (IllegalStateException e) {
                try {
                  throw unwrap(e);
                } catch (IllegalStateException inner) {
                  throw unwrap(inner);
                }
              }
              try {
                Object[] listArgs = k5.a(listKey);
                Method listMethod = k5.d(9008432880062987157L, key);
                try {
                  value = listMethod.invoke(view, listArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalStateException e) {
                throw unwrap(e);
              }
            }
            try {
              if (key < 0L) {
                break readFlag;
              }
              currentGuard = guard;
            } catch (IllegalStateException e) {
              throw unwrap(e);
            }
          }
          try {
            if (currentGuard != null) {
              // A null list from the view goes straight to applying the element and skips the
              // Boolean query. A non-null list is fetched again and its query must answer true.
              if (value == null) {
                break apply;
              }
              Object[] listArgs = k5.a(listKey);
              Method listMethod = k5.d(9008432880062987157L, key);
              try {
                value = listMethod.invoke(view, listArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (IllegalStateException e) {
            throw unwrap(e);
          }
          try {
            List list = (List) value;
            Object[] queryArgs = k5.d();
            Method queryMethod = k5.d(9085438823619617285L, key);
            try {
              // No-argument Boolean call on the list; false ends the call without applying.
              value = queryMethod.invoke(list, queryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException e) {
            throw unwrap(e);
          }
        }
        try {
          if (!((Boolean) value)) {
            return;
          }
        } catch (IllegalStateException e) {
          throw unwrap(e);
        }
      }
      try {
        Object[] applyArgs = k5.a(applyKey);
        Method applyMethod = k5.d(9041223262717796932L, key);
        try {
          applyMethod.invoke(element, applyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Set after apply returns, so a true field means an apply call finished.
        k5.c(9035949898815560091L, key).setBoolean(this, true);
        return;
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Tests whether a property of source gives a view whose value is the exact object held in a
   * static field. It returns false when the view is null or its skip call answers true. It
   * compares by reference, so an equal but distinct object does not match.
   */
  private static boolean isMatching(@NotNull u source, long key) {
    try {
      long propertyKey = key ^ 0x7fe11a199951L;
      long skipKey = key ^ 0x39d23525f486L;
      long valueKey = key ^ 0x6f5531688dcdL;
      com.intellij.ide.w.H[] guard = n.f();
      Object viewValue;
      resolveView: {
        try {
          viewValue = source;
          if (guard == null) {
            break resolveView;
          }
        } catch (IllegalStateException e) {
          try {
            throw unwrap(e);
          } catch (IllegalStateException inner) {
            throw unwrap(inner);
          }
        }
        Object[] propertyArgs = k5.a(propertyKey, k5.c(3950877673370971705L, key).get(null));
        Method propertyMethod = k5.d(3944784801288547498L, key);
        try {
          viewValue = propertyMethod.invoke(source, propertyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      V view = (V) viewValue;
      Object current;
      Object reference;
      guardCheck: {
        try {
          current = view;
          reference = guard;
          // A key that is zero or negative bypasses the null check on the view.
          if (key <= 0L) {
            break guardCheck;
          }
          if (reference != null) {
            if (current == null) {
              return false;
            }
            current = view;
          }
        } catch (IllegalStateException e) {
          throw unwrap(e);
        }
        try {
          reference = guard;
        } catch (IllegalStateException e) {
          throw unwrap(e);
        }
      }
      compare: {
        fetch: {
          try {
            if (key < 0L) {
              break compare;
            }
            if (reference == null) {
              break fetch;
            }
            Object[] skipArgs = k5.a(skipKey);
            Method skipMethod = k5.d(3936570380757873556L, key);
            boolean skip;
            try {
              skip = (Boolean) skipMethod.invoke(current, skipArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (skip) {
              return false;
            }
          } catch (IllegalStateException e) {
            throw unwrap(e);
          }
          try {
            Object[] valueArgs = k5.a(valueKey);
            Method valueMethod = k5.d(3936811383876628531L, key);
            try {
              current = valueMethod.invoke(view, valueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException e) {
            throw unwrap(e);
          }
        }
        try {
          // The comparison target is a static field value, read after the view's value has been
          // fetched.
          reference = k5.c(3931785115122433362L, key).get(null);
        } catch (IllegalStateException e) {
          throw unwrap(e);
        }
      }
      try {
        // The cast to p throws ClassCastException if the static value is of another type; the
        // match itself is by reference.
        if (current == (com.intellij.ide.w.f.p) reference) {
          return true;
        }
        return false;
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Looks up the first m, the first E and the first fj in items. Each lookup result is given a
   * consumer that puts the found item into a LinkedHashMap under a key read from a static field.
   */
  private static Map groupByType(@NotNull long key, @NotNull List items) {
    try {
      long findKey = key ^ 0x3197dae5c52dL;
      int findHigh = (int) (findKey >>> 32);
      int findMid = (int) (findKey << 32 >>> 48);
      int findLow = (int) (findKey << 48 >>> 48);
      // LinkedHashMap keeps insertion order, so iteration gives the m entry, then E, then fj, for
      // each one that was put.
      LinkedHashMap grouped = new LinkedHashMap<>();
      // All three lookups reuse the same split findKey and method id; only the Class argument
      // changes.
      Object[] firstArgs = k5.a(items, findHigh, (char) findMid, (short) findLow, m.class);
      Method firstMethod = k5.d(-1805806465483807427L, key);
      Object firstMatch;
      try {
        firstMatch = firstMethod.invoke(null, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstConsumerArgs = k5.a((Consumer<fU>) item -> {
        try {
          long lambdaKey = 28888901065416L;
          // Each consumer uses its own fixed key and static field, so the types go under separate
          // map keys unless those fields hold the same value. In that case a later put replaces an
          // earlier one.
          Object[] putArgs = k5.a(k5.c(-7255156660872411801L, lambdaKey).get(null), item);
          Method putMethod = k5.d(-7227921649084062034L, lambdaKey);
          try {
            putMethod.invoke(grouped, putArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method firstPresentMethod = k5.d(-1822961014683377167L, key);
      try {
        firstPresentMethod.invoke(firstMatch, firstConsumerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = k5.a(items, findHigh, (char) findMid, (short) findLow, E.class);
      Method secondMethod = k5.d(-1805806465483807427L, key);
      Object secondMatch;
      try {
        secondMatch = secondMethod.invoke(null, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondConsumerArgs = k5.a((Consumer<fU>) item -> {
        try {
          long lambdaKey = 586192678769L;
          Object[] putArgs = k5.a(k5.c(7991556928438946712L, lambdaKey).get(null), item);
          Method putMethod = k5.d(7928685277187199767L, lambdaKey);
          try {
            putMethod.invoke(grouped, putArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method secondPresentMethod = k5.d(-1822961014683377167L, key);
      try {
        secondPresentMethod.invoke(secondMatch, secondConsumerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = k5.a(items, findHigh, (char) findMid, (short) findLow, fj.class);
      Method thirdMethod = k5.d(-1805806465483807427L, key);
      Object thirdMatch;
      try {
        thirdMatch = thirdMethod.invoke(null, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdConsumerArgs = k5.a((Consumer<fU>) item -> {
        try {
          long lambdaKey = 137386071169129L;
          Object[] putArgs = k5.a(k5.c(1860043465508924945L, lambdaKey).get(null), item);
          Method putMethod = k5.d(1805984389107721231L, lambdaKey);
          try {
            putMethod.invoke(grouped, putArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method thirdPresentMethod = k5.d(-1822961014683377167L, key);
      try {
        thirdPresentMethod.invoke(thirdMatch, thirdConsumerArgs);
        return grouped;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Finds the first item whose runtime class is assignable to type, so subclasses of type also
   * match. That item, or null when none matches, is passed to a static reflective call whose
   * result is returned as an Optional.
   */
  private static Optional findFirstOfType(List items, int keyHigh, char keyMid, short keyLow, Class type) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // Each item is cast to fU before getClass, so a null element throws NullPointerException and
      // a non-fU element throws ClassCastException.
      Object[] optionalArgs = k5.a((fU) ContainerUtil.find(items, item -> type.isAssignableFrom(((fU) item).getClass())));
      Method optionalMethod = k5.d(2566540006357054353L, key);
      try {
        return (Optional) optionalMethod.invoke(null, optionalArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged, so throw unwrap(e) in the catch blocks sends the same
   * IllegalStateException upward with its original stack trace.
   */
  private static IllegalStateException unwrap(IllegalStateException inner) {
    return inner;
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decodeString8(int id, int mix, int key) {
    // The slot is id XOR key XOR 0x3db5, kept to 16 bits; it must fall within the 22-entry tables.
    int slot = (id ^ key ^ 0x3db5) & 0xffff;
    // An entry is built on its first request; later calls return the cached interned string.
    if (decodedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int seed;
      // The seed comes from the low byte of the entry's first stored char through a 256-way
      // switch, so it depends on the entry's own contents and not on the caller.
      switch (chars[0] & 0xff) {
        case 0: seed = 221; break;
        case 1: seed = 17; break;
        case 2: seed = 31; break;
        case 3: seed = 82; break;
        case 4: seed = 181; break;
        case 5: seed = 232; break;
        case 6: seed = 235; break;
        case 7: seed = 21; break;
        case 8: seed = 29; break;
        case 9: seed = 96; break;
        case 10: seed = 253; break;
        case 11: seed = 101; break;
        case 12: seed = 105; break;
        case 13: seed = 240; break;
        case 14: seed = 95; break;
        case 15: seed = 236; break;
        case 16: seed = 6; break;
        case 17: seed = 63; break;
        case 18: seed = 34; break;
        case 19: seed = 131; break;
        case 20: seed = 246; break;
        case 21: seed = 182; break;
        case 22: seed = 52; break;
        case 23: seed = 58; break;
        case 24: seed = 223; break;
        case 25: seed = 177; break;
        case 26: seed = 128; break;
        case 27: seed = 147; break;
        case 28: seed = 170; break;
        case 29: seed = 42; break;
        case 30: seed = 219; break;
        case 31: seed = 184; break;
        case 32: seed = 137; break;
        case 33: seed = 172; break;
        case 34: seed = 56; break;
        case 35: seed = 217; break;
        case 36: seed = 5; break;
        case 37: seed = 78; break;
        case 38: seed = 106; break;
        case 39: seed = 116; break;
        case 40: seed = 160; break;
        case 41: seed = 115; break;
        case 42: seed = 196; break;
        case 43: seed = 87; break;
        case 44: seed = 161; break;
        case 45: seed = 114; break;
        case 46: seed = 117; break;
        case 47: seed = 12; break;
        case 48: seed = 171; break;
        case 49: seed = 62; break;
        case 50: seed = 145; break;
        case 51: seed = 164; break;
        case 52: seed = 214; break;
        case 53: seed = 55; break;
        case 54: seed = 37; break;
        case 55: seed = 245; break;
        case 56: seed = 129; break;
        case 57: seed = 254; break;
        case 58: seed = 119; break;
        case 59: seed = 224; break;
        case 60: seed = 48; break;
        case 61: seed = 239; break;
        case 62: seed = 179; break;
        case 63: seed = 2; break;
        case 64: seed = 204; break;
        case 65: seed = 234; break;
        case 66: seed = 156; break;
        case 67: seed = 139; break;
        case 68: seed = 100; break;
        case 69: seed = 7; break;
        case 70: seed = 49; break;
        case 71: seed = 110; break;
        case 72: seed = 180; break;
        case 73: seed = 27; break;
        case 74: seed = 226; break;
        case 75: seed = 213; break;
        case 76: seed = 251; break;
        case 77: seed = 250; break;
        case 78: seed = 64; break;
        case 79: seed = 50; break;
        case 80: seed = 89; break;
        case 81: seed = 19; break;
        case 82: seed = 18; break;
        case 83: seed = 36; break;
        case 84: seed = 176; break;
        case 85: seed = 187; break;
        case 86: seed = 151; break;
        case 87: seed = 32; break;
        case 88: seed = 193; break;
        case 89: seed = 71; break;
        case 90: seed = 124; break;
        case 91: seed = 168; break;
        case 92: seed = 202; break;
        case 93: seed = 237; break;
        case 94: seed = 28; break;
        case 95: seed = 195; break;
        case 96: seed = 157; break;
        case 97: seed = 92; break;
        case 98: seed = 165; break;
        case 99: seed = 121; break;
        case 100: seed = 167; break;
        case 101: seed = 76; break;
        case 102: seed = 130; break;
        case 103: seed = 207; break;
        case 104: seed = 143; break;
        case 105: seed = 132; break;
        case 106: seed = 66; break;
        case 107: seed = 206; break;
        case 108: seed = 135; break;
        case 109: seed = 154; break;
        case 110: seed = 138; break;
        case 111: seed = 4; break;
        case 112: seed = 67; break;
        case 113: seed = 104; break;
        case 114: seed = 70; break;
        case 115: seed = 112; break;
        case 116: seed = 125; break;
        case 117: seed = 198; break;
        case 118: seed = 248; break;
        case 119: seed = 30; break;
        case 120: seed = 216; break;
        case 121: seed = 46; break;
        case 122: seed = 152; break;
        case 123: seed = 33; break;
        case 124: seed = 98; break;
        case 125: seed = 24; break;
        case 126: seed = 1; break;
        case 127: seed = 192; break;
        case 128: seed = 244; break;
        case 129: seed = 35; break;
        case 130: seed = 93; break;
        case 131: seed = 108; break;
        case 132: seed = 25; break;
        case 133: seed = 243; break;
        case 134: seed = 199; break;
        case 135: seed = 8; break;
        case 136: seed = 191; break;
        case 137: seed = 72; break;
        case 138: seed = 13; break;
        case 139: seed = 203; break;
        case 140: seed = 14; break;
        case 141: seed = 120; break;
        case 142: seed = 53; break;
        case 143: seed = 77; break;
        case 144: seed = 185; break;
        case 145: seed = 231; break;
        case 146: seed = 43; break;
        case 147: seed = 107; break;
        case 148: seed = 123; break;
        case 149: seed = 86; break;
        case 150: seed = 149; break;
        case 151: seed = 225; break;
        case 152: seed = 229; break;
        case 153: seed = 218; break;
        case 154: seed = 84; break;
        case 155: seed = 188; break;
        case 156: seed = 11; break;
        case 157: seed = 144; break;
        case 158: seed = 51; break;
        case 159: seed = 255; break;
        case 160: seed = 238; break;
        case 161: seed = 220; break;
        case 162: seed = 9; break;
        case 163: seed = 126; break;
        case 164: seed = 200; break;
        case 165: seed = 81; break;
        case 166: seed = 103; break;
        case 167: seed = 197; break;
        case 168: seed = 146; break;
        case 169: seed = 247; break;
        case 170: seed = 178; break;
        case 171: seed = 252; break;
        case 172: seed = 249; break;
        case 173: seed = 209; break;
        case 174: seed = 23; break;
        case 175: seed = 74; break;
        case 176: seed = 141; break;
        case 177: seed = 241; break;
        case 178: seed = 111; break;
        case 179: seed = 242; break;
        case 180: seed = 88; break;
        case 181: seed = 109; break;
        case 182: seed = 215; break;
        case 183: seed = 208; break;
        case 184: seed = 155; break;
        case 185: seed = 59; break;
        case 186: seed = 175; break;
        case 187: seed = 194; break;
        case 188: seed = 79; break;
        case 189: seed = 3; break;
        case 190: seed = 10; break;
        case 191: seed = 140; break;
        case 192: seed = 212; break;
        case 193: seed = 136; break;
        case 194: seed = 44; break;
        case 195: seed = 38; break;
        case 196: seed = 94; break;
        case 197: seed = 134; break;
        case 198: seed = 201; break;
        case 199: seed = 20; break;
        case 200: seed = 150; break;
        case 201: seed = 233; break;
        case 202: seed = 148; break;
        case 203: seed = 68; break;
        case 204: seed = 222; break;
        case 205: seed = 65; break;
        case 206: seed = 153; break;
        case 207: seed = 22; break;
        case 208: seed = 230; break;
        case 209: seed = 122; break;
        case 210: seed = 60; break;
        case 211: seed = 73; break;
        case 212: seed = 85; break;
        case 213: seed = 15; break;
        case 214: seed = 90; break;
        case 215: seed = 142; break;
        case 216: seed = 227; break;
        case 217: seed = 91; break;
        case 218: seed = 186; break;
        case 219: seed = 228; break;
        case 220: seed = 26; break;
        case 221: seed = 127; break;
        case 222: seed = 45; break;
        case 223: seed = 174; break;
        case 224: seed = 210; break;
        case 225: seed = 189; break;
        case 226: seed = 57; break;
        case 227: seed = 118; break;
        case 228: seed = 99; break;
        case 229: seed = 163; break;
        case 230: seed = 205; break;
        case 231: seed = 39; break;
        case 232: seed = 183; break;
        case 233: seed = 113; break;
        case 234: seed = 158; break;
        case 235: seed = 54; break;
        case 236: seed = 80; break;
        case 237: seed = 166; break;
        case 238: seed = 47; break;
        case 239: seed = 173; break;
        case 240: seed = 162; break;
        case 241: seed = 41; break;
        case 242: seed = 97; break;
        case 243: seed = 0; break;
        case 244: seed = 61; break;
        case 245: seed = 83; break;
        case 246: seed = 75; break;
        case 247: seed = 190; break;
        case 248: seed = 16; break;
        case 249: seed = 133; break;
        case 250: seed = 211; break;
        case 251: seed = 159; break;
        case 252: seed = 102; break;
        case 253: seed = 169; break;
        case 254: seed = 69; break;
        default: seed = 40; break;
      }
      int combined = mix ^ key;
      // Each starting key is a byte of mix XOR key minus the seed, wrapped into 0..255. For
      // example, a combined value of 0x2345 with seed 100 gives an even key of 0x45 - 100 = -31 +
      // 256 = 225 and an odd key of 0x23 - 100 = -65 + 256 = 191.
      int evenKey = (combined & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each char is XORed, its key is
      // rotated right by 3 within 8 bits and mixed with the char just produced, so each output
      // depends on all earlier chars of the same parity; for example, key 1 rotates to 0x20 before
      // that mix.
      for (int index = 0; index < chars.length; index++) {
        char current = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interned so that repeated messages share one String instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * Throws any Throwable without declaring it. T is inferred as RuntimeException at each call and
   * the cast is unchecked, so checked exceptions pass through methods and lambdas that cannot
   * declare them. No value is ever returned; the RuntimeException return type only lets callers
   * write throw sneakyThrow(t), so Java's flow rules treat the branch as ending there.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
