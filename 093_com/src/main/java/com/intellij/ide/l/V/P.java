/*
 * Implements an IDE component that keeps items per key and answers lookups, state updates, scans
 * and background refreshes for them. Most methods make each call by taking a Method from
 * com.jetbrains.codeWithMe.model.u for a fixed constant plus a seed, invoking it with an argument
 * array, and unwrapping InvocationTargetException so the invoked method's own exception
 * propagates. Seeds travel either as one long or split into a high long and a low int, and derived
 * seeds are made by XOR with fixed constants. The constructor fills a per-key index from the owner
 * before any query runs. Failures of any kind leave each method unchanged through sneakyThrow, and
 * exception messages come from a lazily decoded string table.
 */
package com.intellij.ide.l.V;

import com.intellij.ide.l.H;
import com.intellij.ide.l.S;
import com.intellij.ide.l.h;
import com.intellij.ide.l.z;
import com.intellij.ide.bootstrap.U;
import com.intellij.ide.bootstrap.s;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;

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
 * Extends M and implements s; the owner object is handed both to M's constructor and to this
 * class's own owner field.
 */
final class P extends M implements s {
  /**
   * Stored unchanged from the constructor's key argument, after the context check has passed.
   */
  private final S sessionKey;
  @NotNull
  private final U context;
  /**
   * Stored as given, with no null check, after the context check.
   */
  private final H callbacks;
  /**
   * Starts empty; as a HashMap it holds one value per key, and a second put for an equal key
   * replaces the first.
   */
  private final Map<S, G> entriesByKey = new HashMap<>();
  /**
   * Package-visible and assigned right after M's constructor returns, so it is set even when the
   * context check then throws.
   */
  final lJ owner;

  /**
   * Eight encoded entries built once by the static initializer; decodeString reads one only while
   * its decoded form is not cached.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings: a null slot means not decoded yet, and a filled slot holds
   * an interned string returned directly from then on.
   */
  private static final String[] decodedStrings;

  static {
    // Capacity 8 caps how many entries the two packed strings may yield together; one more chunk
    // would overflow this array.
    String[] strings = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // The first chunk's length is this char literal ('>' is 62); every later chunk's length is the
    // char stored right after the previous chunk.
    char chunkLength = '>';
    int offset = -1;
    // Per-part key, combined below with a salt that depends on the position inside the chunk; the
    // second part switches it to 80.
    int xorKey = 45;
    // Set once the second packed string is in use, so the loop stops after that string instead of
    // starting it again.
    boolean secondPart = false;
    while (true) {
      // Steps past the length char that sits in front of each chunk after the first; starting at
      // -1 makes the first chunk begin at position 0.
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt cycles with period 7 over the position inside the chunk, so positions 0 and 7
        // use the same salt.
        switch (index % 7) {
          case 0:
            salt = 21;
            break;
          case 1:
            salt = 11;
            break;
          case 2:
            salt = 114;
            break;
          case 3:
            salt = 64;
            break;
          case 4:
            salt = 126;
            break;
          case 5:
            salt = 86;
            break;
          default:
            salt = 31;
            break;
        }
        // Each char is XORed with xorKey ^ salt; position 0 in the first part uses 45 ^ 21 = 56.
        // XOR undoes itself, so the same mask applied twice gives back the input.
        chars[index] = (char) (chars[index] ^ (xorKey ^ salt));
        index++;
      } while (index < chars.length);
      // Interned so equal entries share one String instance, as decodeString's results do.
      strings[count++] = new String(chars).intern();
      // Moves offset past the chunk; while data remains, the char at the new offset is the next
      // chunk's length and the loop goes round again.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // Both packed strings consumed: the table is complete.
      if (secondPart) {
        break;
      }
      // Switches to the second packed string with its own starting length (26) and key, resetting
      // offset so the increment at the loop top lands on position 0.
      packed = "";
      packedLength = ""
          .length();
      chunkLength = '\u001a';
      offset = -1;
      xorKey = 80;
      secondPart = true;
    }
    // Both arrays have the same length, because decodeString uses one index for the encoded entry
    // and its cache slot.
    encryptedStrings = strings;
    decodedStrings = new String[8];
  }

  /**
   * Runs M's constructor, rejects a null context, stores the arguments, then walks a collection
   * read from the owner and stores each element under the key its own method returns.
   */
  P(lJ owner,
      @NotNull S key,
      U context,
      @NlsContexts.DetailedDescription H callbacks,
      String name,
      long seed) {
    // M is initialized first; the context check and the field stores only happen afterwards.
    super(owner, name);
    this.owner = owner;
    // Seed passed to every element's key call; XOR with a fixed constant makes the same
    // constructor seed always yield the same key seed.
    long slotSeed = seed ^ 0x74e2dd36e629L;
    // Later branches depend only on whether this array is null; when it is null the loop runs
    // until the iterator is exhausted.
    String[] flags = lJ.V();
    if (context == null) {
      // throwFormatted(0) never returns normally, so a null context ends construction with its
      // exception.
      throwFormatted(0);
    }
    this.sessionKey = key;
    this.context = context;
    this.callbacks = callbacks;
    try {
      // index the owner's slots by their keys
      Object slots = com.jetbrains.codeWithMe.model.u.c(-1266632314926627877L, seed).get(owner);
      // Empty argument array for the no-argument iterator call; the matching Method is chosen by a
      // constant together with the constructor's seed.
      Object[] iteratorArgs = com.jetbrains.codeWithMe.model.u.d();
      Method iteratorMethod = com.jetbrains.codeWithMe.model.u.d(-1238162321580493555L, seed);
      Iterator entryIterator;
      try {
        // An InvocationTargetException only wraps what the invoked method threw; rethrowing its
        // target lets that original exception reach the outer catch instead of the wrapper.
        entryIterator = (Iterator) iteratorMethod.invoke(slots, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The body checks hasNext first and returns from the constructor once it is false, so an
      // empty collection stores nothing.
      do {
        Object[] hasNextArgs = com.jetbrains.codeWithMe.model.u.d();
        Method hasNextMethod = com.jetbrains.codeWithMe.model.u.d(-1229623308702703374L, seed);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(entryIterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          return;
        }
        Object[] nextArgs = com.jetbrains.codeWithMe.model.u.d();
        Method nextMethod = com.jetbrains.codeWithMe.model.u.d(-1229487777133711457L, seed);
        Object next;
        try {
          next = nextMethod.invoke(entryIterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A non-G element stops construction with ClassCastException, which the outer catch
        // rethrows unchanged.
        G slot = (G) next;
        // The put target is read from this anew for every element rather than once before the
        // loop.
        Object index = com.jetbrains.codeWithMe.model.u.c(-1321919411906483056L, seed).get(this);
        Object[] keyArgs = com.jetbrains.codeWithMe.model.u.a(slotSeed);
        Method keyMethod = com.jetbrains.codeWithMe.model.u.d(-1267258889978747338L, seed);
        Object slotKey;
        try {
          slotKey = keyMethod.invoke(slot, keyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Arguments are the element's key first and the element itself second.
        Object[] putArgs = com.jetbrains.codeWithMe.model.u.a(slotKey, slot);
        Method putMethod = com.jetbrains.codeWithMe.model.u.d(-1289522532195332884L, seed);
        try {
          putMethod.invoke(index, putArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (flags == null);
    } catch (Throwable t) {
      // Any Throwable, checked or not, leaves the constructor as it was thrown, even checked types
      // the signature does not declare.
      throw sneakyThrow(t);
    }
  }

  @Override
  public S V_5(long seed) {
    try {
      // Splits a derived seed for a call taking (long, int): high is seed >>> 32 and low keeps
      // bits 0-31, so 0x1_FFFFFFFF gives high 1 and low -1.
      long lookupSeed = seed ^ 0x4694e6c03e99L;
      long lookupHigh = lookupSeed >>> 32;
      int lookupLow = (int) (lookupSeed << 32 >>> 32);
      String[] flags = lJ.V();
      S key = (S) com.jetbrains.codeWithMe.model.u.c(-3389716461300094409L, seed).get(this);
      try {
        // A non-null field value is returned without any further call; with a non-null array from
        // lJ.V() even a null value is returned directly.
        if (flags != null || key != null) {
          return key;
        }
      } catch (IllegalArgumentException e) {
        // wrapThrowable returns its argument, so this rethrows the same IllegalArgumentException.
        throw wrapThrowable(e);
      }
      Object[] args = com.jetbrains.codeWithMe.model.u.a(lookupHigh, lookupLow);
      Method method = com.jetbrains.codeWithMe.model.u.d(-3389639693713981833L, seed);
      try {
        // Reached only with a null field and a null array from lJ.V(); the method invoked on this
        // supplies the result.
        return (S) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  public U V_6(long high, int low) {
    try {
      // Rebuilds the seed from its halves; low is zero-extended by << 32 >>> 32 before the OR, so
      // high 1 and low -1 give 0x1_FFFFFFFF instead of a sign-extended -1.
      long seed = high << 32 | (long) low << 32 >>> 32;
      try {
        U value = (U) com.jetbrains.codeWithMe.model.u.c(5628249923571141674L, seed).get(this);
        if (value == null) {
          Object[] args = com.jetbrains.codeWithMe.model.u.a(1);
          Method method = com.jetbrains.codeWithMe.model.u.d(5627494333471420397L, seed);
          try {
            // Invoked with a null receiver, so the looked-up method has to be static; an instance
            // method here would throw NullPointerException.
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return value;
      } catch (IllegalArgumentException e) {
        throw wrapThrowable(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public S l(long high, int low) {
    return null;
  }

  @Override
  public Collection V_7(long seed) {
    try {
      Object slots = com.jetbrains.codeWithMe.model.u.c(5694676939710352944L, seed).get(this);
      Object[] valuesArgs = com.jetbrains.codeWithMe.model.u.d();
      Method valuesMethod = com.jetbrains.codeWithMe.model.u.d(5540281287337988561L, seed);
      Object values;
      try {
        values = valuesMethod.invoke(slots, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] copyArgs = com.jetbrains.codeWithMe.model.u.a(values);
      Method copyMethod = com.jetbrains.codeWithMe.model.u.d(5540407049935447649L, seed);
      try {
        // A static call again, since the receiver is null; whatever it returns is cast to
        // Collection, and a different type fails with ClassCastException.
        return (Collection) copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public z V_8(long seed, S key) {
    try {
      // Four seeds derived by XOR, one per later step; contextSeed is not used for a call but
      // stored in the result.
      long itemSeed = seed ^ 0x10a887c1e5b0L;
      long infoSeed = seed ^ 0x781297f8114fL;
      long enabledSeed = seed ^ 0x382138c8cf41L;
      long contextSeed = seed ^ 0x10dd3d791aabL;
      Object slots = com.jetbrains.codeWithMe.model.u.c(4086408266165401986L, seed).get(this);
      Object[] slotArgs = com.jetbrains.codeWithMe.model.u.a(key);
      Method slotMethod = com.jetbrains.codeWithMe.model.u.d(4256882899929219411L, seed);
      G slot;
      try {
        // Slot for the key, obtained from an object held by this; the key itself is the only
        // argument.
        slot = (G) slotMethod.invoke(slots, slotArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // A null slot skips every call below and leads to the null return.
        if (slot != null) {
          Object[] itemArgs = com.jetbrains.codeWithMe.model.u.a(itemSeed);
          Method itemMethod = com.jetbrains.codeWithMe.model.u.d(4271346918961138778L, seed);
          h item;
          try {
            item = (h) itemMethod.invoke(slot, itemArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] infoArgs = com.jetbrains.codeWithMe.model.u.a(infoSeed);
          Method infoMethod = com.jetbrains.codeWithMe.model.u.d(4273652643915848349L, seed);
          Object info;
          try {
            info = infoMethod.invoke(slot, infoArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] enabledArgs = com.jetbrains.codeWithMe.model.u.a(enabledSeed);
          Method enabledMethod = com.jetbrains.codeWithMe.model.u.d(4272951142190248899L, seed);
          boolean enabled;
          try {
            // The enabled flag is read from the info object returned by the slot, not from the
            // slot itself.
            enabled = (Boolean) enabledMethod.invoke(info, enabledArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The third argument is always true on this path; the fourth carries the flag read above
          // and the last the derived contextSeed.
          return new z(key, item, true, enabled, contextSeed);
        }
        // No slot for the key yields null rather than an empty z.
        return null;
      } catch (IllegalArgumentException e) {
        throw wrapThrowable(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean V(long high, int low, S key) {
    try {
      long seed = high << 32 | (long) low << 32 >>> 32;
      long checkSeed = seed ^ 0xf4310bb15a1L;
      String[] flags = lJ.V();
      Object slots = com.jetbrains.codeWithMe.model.u.c(8284234521605075904L, seed).get(this);
      Object[] slotArgs = com.jetbrains.codeWithMe.model.u.a(key);
      Method slotMethod = com.jetbrains.codeWithMe.model.u.d(8165353489195141905L, seed);
      G slot;
      try {
        slot = (G) slotMethod.invoke(slots, slotArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs;
      try {
        // Positive low: the check receives the array from lJ.V() as its argument list and the
        // missing-slot exit below is skipped.
        checkArgs = flags;
        // Low <= 0: with a null array and no slot the answer is false, so low = 0 for an unknown
        // key returns false without any check call.
        if (low <= 0) {
          if (flags == null && slot == null) {
            return false;
          }
          // Otherwise the check receives checkSeed, derived by XOR from the rebuilt seed.
          checkArgs = com.jetbrains.codeWithMe.model.u.a(checkSeed);
        }
      } catch (IllegalArgumentException e) {
        throw wrapThrowable(e);
      }
      Method checkMethod = com.jetbrains.codeWithMe.model.u.d(8146328312774570674L, seed);
      boolean result;
      try {
        result = (Boolean) checkMethod.invoke(slot, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The check's Boolean is returned as it is, unboxed.
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  public Collection V(long seed, S key) {
    try {
      long itemsSeed = seed ^ 0x7604984ab17fL;
      String[] flags = lJ.V();
      Object slots = com.jetbrains.codeWithMe.model.u.c(-1513021240343860681L, seed).get(this);
      Object[] handlerArgs = com.jetbrains.codeWithMe.model.u.a(key);
      Method handlerMethod = com.jetbrains.codeWithMe.model.u.d(-1682655306592840986L, seed);
      u handler;
      try {
        handler = (u) handlerMethod.invoke(slots, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Collection collection;
      // Empty-result path: a positive seed, a null array from lJ.V() and no handler give the List
      // returned by a no-argument static method.
      if (seed > 0L && flags == null && handler == null) {
        Object[] emptyArgs = com.jetbrains.codeWithMe.model.u.d();
        Method emptyMethod = com.jetbrains.codeWithMe.model.u.d(-1686591555482184671L, seed);
        try {
          collection = (List) emptyMethod.invoke(null, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // Non-positive seeds pass the array from lJ.V() as the argument list; positive seeds pass
        // itemsSeed.
        Object[] itemsArgs = seed <= 0L ? flags : com.jetbrains.codeWithMe.model.u.a(itemsSeed);
        Method itemsMethod = com.jetbrains.codeWithMe.model.u.d(-1674668594819397260L, seed);
        try {
          collection = (Collection) itemsMethod.invoke(handler, itemsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        // A null collection with a positive seed leads to a static method called with 2 before
        // that null is returned.
        if (seed > 0L && collection == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.u.a(2);
          Method reportMethod = com.jetbrains.codeWithMe.model.u.d(-1512764815842358540L, seed);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return collection;
      } catch (IllegalArgumentException e) {
        throw wrapThrowable(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String V(S key) {
    try {
      // Fixed seed instead of a parameter, so every call derives the same three seeds and looks up
      // the same Methods.
      long seed = 54575060914681L;
      long infoSeed = seed ^ 0x1a9cd719ba17L;
      long nameSeed = seed ^ 0x1b9e8758c99dL;
      long fallbackSeed = seed ^ 0x75499eb5046eL;
      String[] flags = lJ.V();
      String name = null;
      Object slots = com.jetbrains.codeWithMe.model.u.c(-7787370111376846118L, seed).get(this);
      Object[] slotArgs = com.jetbrains.codeWithMe.model.u.a(key);
      Method slotMethod = com.jetbrains.codeWithMe.model.u.d(-8049305825000887797L, seed);
      G slot;
      try {
        slot = (G) slotMethod.invoke(slots, slotArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a null array from lJ.V(), info and name are fetched only when a slot exists;
      // otherwise name stays null.
      if (flags != null || slot != null) {
        Object[] infoArgs = com.jetbrains.codeWithMe.model.u.a(infoSeed);
        Method infoMethod = com.jetbrains.codeWithMe.model.u.d(-8063850294558920251L, seed);
        Object info;
        try {
          info = infoMethod.invoke(slot, infoArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] nameArgs = com.jetbrains.codeWithMe.model.u.a(nameSeed);
        Method nameMethod = com.jetbrains.codeWithMe.model.u.d(-8064098981505460928L, seed);
        try {
          name = (String) nameMethod.invoke(info, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A non-null slot name is returned and the key's own method is not called.
      if (flags != null || name != null) {
        return name;
      }
      Object[] fallbackArgs = com.jetbrains.codeWithMe.model.u.a(fallbackSeed);
      Method fallbackMethod = com.jetbrains.codeWithMe.model.u.d(-8034561909428844267L, seed);
      try {
        // Fallback: the key's own method, called with fallbackSeed, supplies the name.
        return (String) fallbackMethod.invoke(key, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public z V(S key, long high, h item, int low) {
    try {
      long seed = high << 32 | (long) low << 32 >>> 32;
      // stateSeed is split again because the state call takes its seed as (long, int), like this
      // method.
      long stateSeed = seed ^ 0x2b9b722a9c3bL;
      long stateHigh = stateSeed >>> 32;
      int stateLow = (int) (stateSeed << 32 >>> 32);
      long changedSeed = seed ^ 0x635dc214b389L;
      long applySeed = seed ^ 0x5dca85cf3dfaL;
      long updateSeed = seed ^ 0xd2d79ae77cbL;
      long commitSeed = seed ^ 0x28593888c5a9L;
      long resultSeed = seed ^ 0x6a020842fe1bL;
      String[] flags = lJ.V();
      Object slots = com.jetbrains.codeWithMe.model.u.c(-4130156375017732199L, seed).get(this);
      Object[] slotArgs = com.jetbrains.codeWithMe.model.u.a(key);
      Method slotMethod = com.jetbrains.codeWithMe.model.u.d(-4249121563016315064L, seed);
      G slot;
      try {
        slot = (G) slotMethod.invoke(slots, slotArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resultArgs;
      // Positive low with a slot skips the state step and passes the array from lJ.V() as the
      // arguments of the result call.
      if (slot != null && low > 0) {
        resultArgs = flags;
      } else {
        // A state is computed only with a slot and a null array; with no slot the method goes
        // straight to the result call.
        if (slot != null && flags == null) {
          Object holder = com.jetbrains.codeWithMe.model.u.c(-4130135992888808287L, seed).get(this);
          // The state call receives the slot, the item, a null third argument and the split
          // stateSeed.
          Object[] stateArgs = com.jetbrains.codeWithMe.model.u.a(slot, item, null, stateHigh, stateLow);
          Method stateMethod = com.jetbrains.codeWithMe.model.u.d(-4227422261617992883L, seed);
          Vd state;
          try {
            state = (Vd) stateMethod.invoke(holder, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          try {
            Object[] changedArgs = com.jetbrains.codeWithMe.model.u.a(changedSeed);
            Method changedMethod = com.jetbrains.codeWithMe.model.u.d(-4221792469363352002L, seed);
            boolean changed;
            try {
              changed = (Boolean) changedMethod.invoke(state, changedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Only a changed state causes writes, in the fixed order apply on the slot, update on
            // the holder field, commit on the same field.
            if (changed) {
              // apply gets applySeed, the item and true.
              Object[] applyArgs = com.jetbrains.codeWithMe.model.u.a(applySeed, item, true);
              Method applyMethod = com.jetbrains.codeWithMe.model.u.d(-4126334488748638576L, seed);
              try {
                applyMethod.invoke(slot, applyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Same field constant as holder, so this reads the same field again rather than
              // reusing the earlier local.
              Object updateTarget = com.jetbrains.codeWithMe.model.u.c(-4130135992888808287L, seed).get(this);
              Object[] updateArgs = com.jetbrains.codeWithMe.model.u.a(true, null, updateSeed);
              Method updateMethod = com.jetbrains.codeWithMe.model.u.d(-4226039189379778285L, seed);
              try {
                updateMethod.invoke(updateTarget, updateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object commitTarget = com.jetbrains.codeWithMe.model.u.c(-4130135992888808287L, seed).get(this);
              Object[] commitArgs = com.jetbrains.codeWithMe.model.u.a(commitSeed);
              Method commitMethod = com.jetbrains.codeWithMe.model.u.d(-4227012263519767207L, seed);
              try {
                commitMethod.invoke(commitTarget, commitArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (IllegalArgumentException e) {
            throw wrapThrowable(e);
          }
        }
        // Arguments are resultSeed and the key, so the returned z is produced by a method on this
        // from the key after any commit above has finished.
        resultArgs = com.jetbrains.codeWithMe.model.u.a(resultSeed, key);
      }
      Method resultMethod = com.jetbrains.codeWithMe.model.u.d(-4129812239099090947L, seed);
      try {
        return (z) resultMethod.invoke(this, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void V(S key, long seed) {
    try {
      long listSeed = seed ^ 0x3955e9da6fefL;
      long resetSeed = seed ^ 0x58b5de9f0311L;
      long prepareSeed = seed ^ 0x62f22f9a35edL;
      long prepareHigh = prepareSeed >>> 32;
      int prepareLow = (int) (prepareSeed << 32 >>> 32);
      long checkSeed = seed ^ 0x5688e9c12b18L;
      long checkHigh = checkSeed >>> 32;
      int checkLow = (int) (checkSeed << 32 >>> 32);
      long updateSeed = seed ^ 0x2ecf86344241L;
      long updateHigh = updateSeed >>> 32;
      int updateLow = (int) (updateSeed << 32 >>> 32);
      long notifySeed = seed ^ 0x696bebc87e8L;
      String[] flags = lJ.V();
      // The items come from a method on this called with listSeed and the key.
      Object[] listArgs = com.jetbrains.codeWithMe.model.u.a(listSeed, key);
      Method listMethod = com.jetbrains.codeWithMe.model.u.d(-8868143812623042944L, seed);
      Collection items;
      try {
        items = (Collection) listMethod.invoke(this, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Leaving this block normally reaches the notify call after it, while a Throwable inside
      // reaches the catch, which also notifies before rethrowing, so notify runs on both paths.
      scan:
      {
        try {
          Object[] iteratorArgs = com.jetbrains.codeWithMe.model.u.d();
          Method iteratorMethod = com.jetbrains.codeWithMe.model.u.d(-8672124544733131272L, seed);
          Object iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The first pass calls every item and ignores its failures; the second pass
          // stops after updating the first item whose check fails.
          while (true) {
            Object[] hasNextArgs = com.jetbrains.codeWithMe.model.u.d();
            Method hasNextMethod = com.jetbrains.codeWithMe.model.u.d(-8671809490400163398L, seed);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Each round of the outer loop handles one first-pass element; exhausted marks the end
            // of that pass.
            Object element = null;
            boolean exhausted;
            if (hasNext) {
              Object[] nextArgs = com.jetbrains.codeWithMe.model.u.d();
              Method nextMethod = com.jetbrains.codeWithMe.model.u.d(-8671698355289012521L, seed);
              try {
                element = nextMethod.invoke(iterator, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              exhausted = false;
            } else {
              exhausted = true;
            }
            while (true) {
              Object pending = null;
              boolean ready;
              prepared:
              {
                // First pass: reset the current element.
                if (!exhausted) {
                  h item = (h) element;
                  skipped:
                  {
                    try {
                      Object[] resetArgs = com.jetbrains.codeWithMe.model.u.a(resetSeed);
                      Method resetMethod = com.jetbrains.codeWithMe.model.u.d(-8712654787211340114L, seed);
                      try {
                        resetMethod.invoke(item, resetArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (Throwable ignored) {
                      break skipped;
                    }
                    pending = flags;
                    if (seed <= 0L) {
                      ready = true;
                      break prepared;
                    }
                    if (pending != null) {
                      ready = false;
                      break prepared;
                    }
                  }
                  if (flags != null) {
                    exhausted = true;
                    continue;
                  }
                  // With a null array from lJ.V(), this break returns to the outer loop for the
                  // next element.
                  break;
                }
                // First pass finished: a new iterator from the same constant restarts at the first
                // item for the second pass.
                Object[] restartArgs = com.jetbrains.codeWithMe.model.u.d();
                Method restartMethod = com.jetbrains.codeWithMe.model.u.d(-8672124544733131272L, seed);
                try {
                  element = (Iterator) restartMethod.invoke(items, restartArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (seed <= 0L) {
                  exhausted = false;
                  continue;
                }
                // Positive seed: the new iterator replaces the first one, and ready = false forces
                // a hasNext call before the first next.
                iterator = element;
                ready = false;
              }
              // Second pass alternates a hasNext call, which sets ready, with handling one item.
              while (true) {
                if (ready) {
                  if ((Boolean) pending) {
                    Object[] nextArgs = com.jetbrains.codeWithMe.model.u.d();
                    Method nextMethod = com.jetbrains.codeWithMe.model.u.d(-8671698355289012521L, seed);
                    Object next;
                    try {
                      next = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    h item = (h) next;
                    // Prepare gets the split prepareSeed; its exceptions are not caught here, so
                    // they end the scan through the notify-then-rethrow path.
                    Object[] prepareArgs = com.jetbrains.codeWithMe.model.u.a(prepareHigh, prepareLow);
                    Method prepareMethod = com.jetbrains.codeWithMe.model.u.d(-8706111862643097082L, seed);
                    try {
                      prepareMethod.invoke(item, prepareArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] statusArgs = com.jetbrains.codeWithMe.model.u.d();
                    Method statusMethod = com.jetbrains.codeWithMe.model.u.d(-8672049803988356088L, seed);
                    com.intellij.V.k.l status;
                    try {
                      status = (com.intellij.V.k.l) statusMethod.invoke(item, statusArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (flags != null) {
                      return;
                    }
                    // With a positive seed the check runs only on a non-null status; items without
                    // a status are passed over.
                    if (seed <= 0L || flags != null || status != null) {
                      Object[] checkArgs = seed <= 0L ? flags : com.jetbrains.codeWithMe.model.u.a(checkHigh, checkLow);
                      Method checkMethod = com.jetbrains.codeWithMe.model.u.d(-8683527413957357047L, seed);
                      boolean valid;
                      try {
                        valid = (Boolean) checkMethod.invoke(status, checkArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // The first item whose check returns false is handed with the key to a
                      // method on this, and the scan stops there, so later items are not prepared.
                      if (!valid) {
                        Object[] updateArgs = com.jetbrains.codeWithMe.model.u.a(key, updateHigh, item, updateLow);
                        Method updateMethod = com.jetbrains.codeWithMe.model.u.d(-8868071533866398227L, seed);
                        try {
                          updateMethod.invoke(this, updateArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        if (seed < 0L) {
                          return;
                        }
                        if (flags == null) {
                          break;
                        }
                      }
                    }
                    if (flags != null) {
                      break;
                    }
                    // Item valid or without status: ask hasNext again.
                    ready = false;
                    continue;
                  }
                  // hasNext returned false: the second pass ends with no update.
                  break;
                }
                Object[] hasMoreArgs = com.jetbrains.codeWithMe.model.u.d();
                Method hasMoreMethod = com.jetbrains.codeWithMe.model.u.d(-8671809490400163398L, seed);
                try {
                  pending = hasMoreMethod.invoke(iterator, hasMoreArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                ready = true;
              }
              break scan;
            }
          }
        } catch (Throwable failure) {
          // Notifies with notifySeed first, then rethrows the original failure so the caller still
          // sees it.
          Object notifier = com.jetbrains.codeWithMe.model.u.c(-8867620660701368608L, seed).get(this);
          Object[] notifyArgs = com.jetbrains.codeWithMe.model.u.a(notifySeed);
          Method notifyMethod = com.jetbrains.codeWithMe.model.u.d(-8712340530897651944L, seed);
          try {
            notifyMethod.invoke(notifier, notifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          throw failure;
        }
      }
      // Normal end of the scan, whether or not an item was updated.
      Object notifier = com.jetbrains.codeWithMe.model.u.c(-8867620660701368608L, seed).get(this);
      Object[] notifyArgs = com.jetbrains.codeWithMe.model.u.a(notifySeed);
      Method notifyMethod = com.jetbrains.codeWithMe.model.u.d(-8712340530897651944L, seed);
      try {
        notifyMethod.invoke(notifier, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void V(long seed, boolean immediate) {
    try {
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      // The lambda captures immediate, so the flag the caller passed is what refresh receives.
      Object[] args = com.jetbrains.codeWithMe.model.u.a((Runnable) () -> refresh(immediate));
      Method method = com.jetbrains.codeWithMe.model.u.d(-4308546149036110844L, seed);
      try {
        method.invoke(appExecutorService, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Starts and begins a progress object, then either takes the immediate path or filters with
   * isLocal, resolves, checks validity, and runs a fallback when invalid, with finish always
   * following on that second path.
   */
  private void refresh(boolean immediate) {
    try {
      // Fixed base, so each refresh derives the same seeds and looks up the same Methods.
      long base = 84722153710348L;
      long startSeed = base ^ 0x323f290c9be7L;
      long startHigh = startSeed >>> 32;
      int startLow = (int) (startSeed << 32 >>> 32);
      long beginSeed = base ^ 0x16e9ffae5383L;
      long quickSeed = base ^ 0xf1b67b5c852L;
      long quickHigh = quickSeed >>> 32;
      int quickLow = (int) (quickSeed << 32 >>> 32);
      long filterSeed = base ^ 0x790e67f3d07dL;
      long resolveSeed = base ^ 0x753442793dc2L;
      long fallbackSeed = base ^ 0x73a428d39b9L;
      long finishSeed = base ^ 0x7202f9d3bec7L;
      String[] flags = lJ.V();
      // Every later target read uses this field constant, so each step works on the same field;
      // the resolver read casts it to lJ.
      Object outer = com.jetbrains.codeWithMe.model.u.c(6996547704882137879L, base).get(this);
      Object[] startArgs = com.jetbrains.codeWithMe.model.u.a(startHigh, startLow);
      Method startMethod = com.jetbrains.codeWithMe.model.u.d(7132752668737651050L, base);
      Object progress;
      try {
        progress = startMethod.invoke(outer, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] beginArgs = com.jetbrains.codeWithMe.model.u.a(beginSeed);
      Method beginMethod = com.jetbrains.codeWithMe.model.u.d(7132940818114827256L, base);
      try {
        beginMethod.invoke(progress, beginArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The immediate path returns here, before the try, so the finish call in the finally block
      // does not run for it.
      if (flags == null && immediate) {
        Object target = com.jetbrains.codeWithMe.model.u.c(6996547704882137879L, base).get(this);
        Object[] quickArgs = com.jetbrains.codeWithMe.model.u.a(quickHigh, quickLow);
        Method quickMethod = com.jetbrains.codeWithMe.model.u.d(7116292574740740320L, base);
        try {
          quickMethod.invoke(target, quickArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      try {
        // Starts from immediate; with a null array from lJ.V() it is overwritten below, otherwise
        // it alone decides whether the fallback runs.
        boolean valid = immediate;
        if (flags == null) {
          lJ resolver = (lJ) com.jetbrains.codeWithMe.model.u.c(6996547704882137879L, base).get(this);
          Object target = com.jetbrains.codeWithMe.model.u.c(6996547704882137879L, base).get(this);
          // Filter arguments are false, the isLocal predicate and filterSeed.
          Object[] filterArgs = com.jetbrains.codeWithMe.model.u.a(false,
              (Predicate<com.intellij.V.k.l>) P::isLocal, filterSeed);
          Method filterMethod = com.jetbrains.codeWithMe.model.u.d(7128181833774063269L, base);
          Object filtered;
          try {
            filtered = filterMethod.invoke(target, filterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resolveArgs = com.jetbrains.codeWithMe.model.u.a(filtered, resolveSeed);
          Method resolveMethod = com.jetbrains.codeWithMe.model.u.d(7127523123427470222L, base);
          Object resolved;
          try {
            resolved = resolveMethod.invoke(resolver, resolveArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] validArgs = com.jetbrains.codeWithMe.model.u.d();
          Method validMethod = com.jetbrains.codeWithMe.model.u.d(7116134079991720992L, base);
          try {
            valid = (Boolean) validMethod.invoke(resolved, validArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // An invalid resolution triggers the fallback method on the same field.
        if (!valid) {
          Object target = com.jetbrains.codeWithMe.model.u.c(6996547704882137879L, base).get(this);
          Object[] fallbackArgs = com.jetbrains.codeWithMe.model.u.a(fallbackSeed);
          Method fallbackMethod = com.jetbrains.codeWithMe.model.u.d(7133107470734087063L, base);
          try {
            fallbackMethod.invoke(target, fallbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } finally {
        Object target = com.jetbrains.codeWithMe.model.u.c(6996547704882137879L, base).get(this);
        Object[] finishArgs = com.jetbrains.codeWithMe.model.u.a(finishSeed,
            com.jetbrains.codeWithMe.model.u.c(6997013435495882053L, base).get(this));
        Method finishMethod = com.jetbrains.codeWithMe.model.u.d(6991478515818540133L, base);
        try {
          finishMethod.invoke(target, finishArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Predicate for refresh's filter: anything that is not an lu passes, and an lu passes only when
   * its own method, called with checkSeed, returns true.
   */
  private static boolean isLocal(com.intellij.V.k.l element) {
    try {
      long base = 14158962483200L;
      long checkSeed = base ^ 0x5c2612f0825L;
      String[] flags = lJ.V();
      try {
        boolean result = element instanceof lu;
        // With a non-null array from lJ.V() the plain instanceof result is returned instead.
        if (flags != null) {
          return result;
        }
        if (!result) {
          return true;
        }
        lu owned = (lu) element;
        Object[] args = com.jetbrains.codeWithMe.model.u.a(checkSeed);
        Method method = com.jetbrains.codeWithMe.model.u.d(-2172292441439743262L, base);
        try {
          result = (Boolean) method.invoke(owned, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw wrapThrowable(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Never returns normally: it builds a message with String.format and throws
   * IllegalStateException for index 1 or 2 and IllegalArgumentException for any other index, such
   * as the constructor's 0.
   */
  private static void throwFormatted(int index) {
    try {
      long base = 48532432824503L;
      String[] flags = lJ.V();
      String format;
      // Index 1 and 2 share one format; every other index uses another.
      switch (index) {
        case 1:
        case 2:
          format = decodeString(697685610 - (char) -4427, 697685610 - (char) -7665, (int) base);
          break;
        default:
          format = decodeString(697685610 - (char) -4426, -697554540 + -(char) -8180, (int) base);
          break;
      }
      int size;
      if (flags != null) {
        size = index;
      } else {
        // Two arguments for index 1 or 2 and three otherwise, matching how many slots the switches
        // below fill.
        switch (index) {
          case 1:
          case 2:
            size = 2;
            break;
          default:
            size = 3;
            break;
        }
      }
      Object[] args = new Object[size];
      if (flags == null) {
        switch (index) {
          case 1:
          case 2:
            args[0] = decodeString(697685610 - (char) -4429, 697554540 + (char) -91, (int) base);
            break;
          default:
            args[0] = decodeString(697685610 - (char) -4428, -697554540 + -(char) -3641, (int) base);
            break;
        }
      }
      // With a null array from lJ.V(), the second argument is the only thing that differs between
      // index 1 and 2.
      switch (index) {
        case 1:
          args[1] = decodeString(697685610 - (char) -4423, -697554540 + -(char) -5285, (int) base);
          if (flags != null) {
            args[1] = decodeString(697685610 - (char) -4424, -697554540 + -(char) -16601, (int) base);
          }
          break;
        case 2:
          args[1] = decodeString(697685610 - (char) -4424, -697554540 + -(char) -16601, (int) base);
          break;
        default:
          args[1] = decodeString(697685610 - (char) -4422, 697554540 + (char) -13941, (int) base);
          if (flags != null) {
            args[1] = decodeString(697685610 - (char) -4423, -697554540 + -(char) -5285, (int) base);
            args[1] = decodeString(697685610 - (char) -4424, -697554540 + -(char) -16601, (int) base);
          }
          break;
      }
      switch (index) {
        case 1:
        case 2:
          break;
        default:
          args[2] = decodeString(697685610 - (char) -4425, 697554540 + (char) -8529, (int) base);
          break;
      }
      // String.format ignores surplus arguments but throws when the format needs more than are
      // given.
      String message = String.format(format, args);
      RuntimeException exception;
      switch (index) {
        case 1:
        case 2:
          exception = new IllegalStateException(message);
          break;
        default:
          exception = new IllegalArgumentException(message);
          break;
      }
      // The catch below passes it on unchanged through sneakyThrow.
      throw exception;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Identity: returns its argument, so throw wrapThrowable(e) throws e itself.
   */
  private static Throwable wrapThrowable(Throwable param) {
    return param;
  }

  /**
   * Decodes encryptedStrings[hash] on first use and caches the interned result, so later calls
   * with the same index return the cached String.
   */
  static private String decodeString(int a, int b, int c) {
    // Keeps only the low 16 bits of a ^ c ^ 0xffffcf03; callers must pass a and c that land in
    // 0..7, since both arrays have eight entries and any other index throws
    // ArrayIndexOutOfBoundsException.
    int hash = (a ^ c ^ 0xffffcf03) & 0xffff;
    if (decodedStrings[hash] == null) {
      char[] chars = encryptedStrings[hash].toCharArray();
      // The low byte of the first encoded char picks a base value from a fixed 256-case table,
      // with the default covering 255.
      int seed = switch (chars[0] & 255) {
        case 0 -> 232;
        case 1 -> 180;
        case 2 -> 242;
        case 3 -> 121;
        case 4 -> 94;
        case 5 -> 254;
        case 6 -> 251;
        case 7 -> 18;
        case 8 -> 75;
        case 9 -> 78;
        case 10 -> 196;
        case 11 -> 28;
        case 12 -> 55;
        case 13 -> 182;
        case 14 -> 212;
        case 15 -> 233;
        case 16 -> 215;
        case 17 -> 194;
        case 18 -> 84;
        case 19 -> 131;
        case 20 -> 226;
        case 21 -> 167;
        case 22 -> 234;
        case 23 -> 86;
        case 24 -> 48;
        case 25 -> 141;
        case 26 -> 201;
        case 27 -> 144;
        case 28 -> 255;
        case 29 -> 44;
        case 30 -> 190;
        case 31 -> 95;
        case 32 -> 210;
        case 33 -> 168;
        case 34 -> 147;
        case 35 -> 91;
        case 36 -> 229;
        case 37 -> 127;
        case 38 -> 73;
        case 39 -> 202;
        case 40 -> 247;
        case 41 -> 203;
        case 42 -> 132;
        case 43 -> 170;
        case 44 -> 3;
        case 45 -> 111;
        case 46 -> 174;
        case 47 -> 128;
        case 48 -> 214;
        case 49 -> 188;
        case 50 -> 98;
        case 51 -> 176;
        case 52 -> 65;
        case 53 -> 204;
        case 54 -> 63;
        case 55 -> 11;
        case 56 -> 250;
        case 57 -> 239;
        case 58 -> 12;
        case 59 -> 236;
        case 60 -> 249;
        case 61 -> 115;
        case 62 -> 223;
        case 63 -> 31;
        case 64 -> 105;
        case 65 -> 138;
        case 66 -> 151;
        case 67 -> 32;
        case 68 -> 58;
        case 69 -> 164;
        case 70 -> 53;
        case 71 -> 76;
        case 72 -> 5;
        case 73 -> 187;
        case 74 -> 54;
        case 75 -> 99;
        case 76 -> 102;
        case 77 -> 10;
        case 78 -> 183;
        case 79 -> 64;
        case 80 -> 219;
        case 81 -> 22;
        case 82 -> 90;
        case 83 -> 118;
        case 84 -> 244;
        case 85 -> 20;
        case 86 -> 216;
        case 87 -> 21;
        case 88 -> 114;
        case 89 -> 153;
        case 90 -> 37;
        case 91 -> 241;
        case 92 -> 117;
        case 93 -> 126;
        case 94 -> 29;
        case 95 -> 217;
        case 96 -> 208;
        case 97 -> 59;
        case 98 -> 137;
        case 99 -> 49;
        case 100 -> 7;
        case 101 -> 74;
        case 102 -> 14;
        case 103 -> 237;
        case 104 -> 97;
        case 105 -> 9;
        case 106 -> 129;
        case 107 -> 136;
        case 108 -> 43;
        case 109 -> 26;
        case 110 -> 163;
        case 111 -> 68;
        case 112 -> 19;
        case 113 -> 157;
        case 114 -> 112;
        case 115 -> 207;
        case 116 -> 46;
        case 117 -> 200;
        case 118 -> 40;
        case 119 -> 227;
        case 120 -> 1;
        case 121 -> 134;
        case 122 -> 248;
        case 123 -> 82;
        case 124 -> 61;
        case 125 -> 225;
        case 126 -> 155;
        case 127 -> 228;
        case 128 -> 119;
        case 129 -> 57;
        case 130 -> 16;
        case 131 -> 160;
        case 132 -> 66;
        case 133 -> 109;
        case 134 -> 27;
        case 135 -> 145;
        case 136 -> 125;
        case 137 -> 77;
        case 138 -> 39;
        case 139 -> 38;
        case 140 -> 156;
        case 141 -> 143;
        case 142 -> 162;
        case 143 -> 220;
        case 144 -> 6;
        case 145 -> 42;
        case 146 -> 152;
        case 147 -> 139;
        case 148 -> 130;
        case 149 -> 101;
        case 150 -> 30;
        case 151 -> 80;
        case 152 -> 17;
        case 153 -> 96;
        case 154 -> 120;
        case 155 -> 199;
        case 156 -> 184;
        case 157 -> 179;
        case 158 -> 177;
        case 159 -> 36;
        case 160 -> 85;
        case 161 -> 221;
        case 162 -> 205;
        case 163 -> 169;
        case 164 -> 235;
        case 165 -> 193;
        case 166 -> 124;
        case 167 -> 146;
        case 168 -> 4;
        case 169 -> 100;
        case 170 -> 8;
        case 171 -> 87;
        case 172 -> 185;
        case 173 -> 41;
        case 174 -> 140;
        case 175 -> 133;
        case 176 -> 191;
        case 177 -> 154;
        case 178 -> 108;
        case 179 -> 104;
        case 180 -> 171;
        case 181 -> 166;
        case 182 -> 24;
        case 183 -> 33;
        case 184 -> 230;
        case 185 -> 189;
        case 186 -> 209;
        case 187 -> 224;
        case 188 -> 88;
        case 189 -> 72;
        case 190 -> 158;
        case 191 -> 116;
        case 192 -> 67;
        case 193 -> 25;
        case 194 -> 150;
        case 195 -> 113;
        case 196 -> 71;
        case 197 -> 45;
        case 198 -> 135;
        case 199 -> 23;
        case 200 -> 60;
        case 201 -> 148;
        case 202 -> 103;
        case 203 -> 2;
        case 204 -> 123;
        case 205 -> 81;
        case 206 -> 238;
        case 207 -> 186;
        case 208 -> 197;
        case 209 -> 56;
        case 210 -> 253;
        case 211 -> 218;
        case 212 -> 0;
        case 213 -> 52;
        case 214 -> 13;
        case 215 -> 92;
        case 216 -> 213;
        case 217 -> 178;
        case 218 -> 69;
        case 219 -> 172;
        case 220 -> 206;
        case 221 -> 198;
        case 222 -> 15;
        case 223 -> 34;
        case 224 -> 51;
        case 225 -> 106;
        case 226 -> 175;
        case 227 -> 149;
        case 228 -> 195;
        case 229 -> 89;
        case 230 -> 70;
        case 231 -> 252;
        case 232 -> 47;
        case 233 -> 93;
        case 234 -> 79;
        case 235 -> 142;
        case 236 -> 110;
        case 237 -> 50;
        case 238 -> 161;
        case 239 -> 35;
        case 240 -> 245;
        case 241 -> 165;
        case 242 -> 192;
        case 243 -> 243;
        case 244 -> 231;
        case 245 -> 159;
        case 246 -> 173;
        case 247 -> 181;
        case 248 -> 240;
        case 249 -> 211;
        case 250 -> 222;
        case 251 -> 107;
        case 252 -> 83;
        case 253 -> 62;
        case 254 -> 122;
        default -> 246;
      };
      // Both running keys come from b ^ c: its low byte for even positions and its second byte for
      // odd ones, each reduced by the table value modulo 256, so a low byte of 16 with 232 gives
      // 16 - 232 + 256 = 40.
      int step = b ^ c;
      int evenKey = (step & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((step & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions draw on separate key streams that never mix.
      for (int index = 0; index < chars.length; ++index) {
        if (index % 2 == 0) {
          chars[index] = (char) (evenKey ^ chars[index]);
          // Within 8 bits this is a left rotation by 5: 40 (00101000) becomes 1285, whose low byte
          // is 5 (00000101); the mask on the next line drops the higher bits after XOR with the
          // decoded char, so each key depends on the text already decoded.
          evenKey = (evenKey << 5 | evenKey >>> 3);
          evenKey = ((evenKey ^ chars[index]) & 0xff);
        } else {
          chars[index] = (char) (oddKey ^ chars[index]);
          oddKey = (oddKey << 5 | oddKey >>> 3);
          oddKey = ((oddKey ^ chars[index]) & 0xff);
        }
      }
      // Stored interned, so repeated calls return the same instance without decoding again.
      decodedStrings[hash] = new String(chars).intern();
    }
    return decodedStrings[hash];
  }

  /**
   * T is inferred as an unchecked type at each call site, so any Throwable leaves without a throws
   * clause; the RuntimeException return type lets callers write throw sneakyThrow(t) as the last
   * statement of a path.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
