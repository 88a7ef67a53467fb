/*
 * Receives dynamic plugin load and unload events and feeds plugin ids into a deferred processing
 * chain. Each event passes the plugin id to a static lookup and hands the result, with a derived
 * key, to an instance method shaped like n(Set, long). That method gets a delay and passes it to
 * n(Set, long, long), which may schedule the no-argument n(). n() drains a pending set under its
 * lock into u(long, Set), which claims a busy flag and checks readiness and the outer object's
 * state, then applies the set or requeues it. Calls are resolved by numeric id plus the caller's
 * key, so each method derives its callees' keys by XOR.
 */
package com.intellij.ide.n.s;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

/**
 * Each instance is bound to one uW, given as node at construction, and carries two atomic flags
 * and a set of plugin ids.
 */
public class u7 implements DynamicPluginListener {
  // These members are reached through the keyed reflective lookups of ji.
  private final AtomicBoolean n;
  private final AtomicBoolean u;

  /**
   * Holds whatever the static call in the constructor returns for a fresh HashSet; being final,
   * that is its only assignment.
   */
  private final Set<PluginId> P;
  /**
   * The enclosing uW passed to the constructor as node; the constructor sets it before any other
   * field.
   */
  final uW this$0;

  /**
   * Filled once by the static initializer with the decoded snippet segments, in segment order;
   * decryptString reads its entries by slot.
   */
  private static final String[] encryptedStrings;
  /**
   * Same length as encryptedStrings; each slot stays null until decryptString first decodes that
   * entry, then holds the interned result for later calls.
   */
  private static final String[] decryptedCache;

  @Override
  public void pluginLoaded(@NotNull IdeaPluginDescriptor pluginDescriptor) {
    try {
      // Fixed key for this method; it selects the lookups below, while handlerKey, derived from it
      // by XOR, is the key form the handler receives.
      long key = 44978719532778L;
      long handlerKey = key ^ 0xce0ee3dce40L;
      try {
        // The @NotNull annotation is not enforced at runtime, so a null descriptor is checked
        // here; the argument 0 matches the shape of static n(int), which throws
        // IllegalArgumentException.
        if (pluginDescriptor == null) {
          // Reports the null argument
          Object[] args = ji.a(0);
          Method method = ji.d(-6548080150296280735L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the caller sees the exception the target method
            // itself threw, not InvocationTargetException.
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        // Passed through unchanged and then rethrown by the outer Throwable handler, so a null
        // descriptor ends the call with that IllegalArgumentException.
        throw unwrapIllegal(e);
      }
      // Passes the plugin id to a static method; its result, typed only as Object here, becomes
      // the first argument of the handler below.
      Object[] args = ji.a(pluginDescriptor.getPluginId());
      Method method = ji.d(-6402564221413398744L, key);
      Object pluginIds;
      try {
        pluginIds = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlerArgs = ji.a(pluginIds, handlerKey);
      // The handler runs on this instance with the lookup result and handlerKey, the argument
      // shape of n(Set, long).
      Method handler = ji.d(-6547621757889008906L, key);
      try {
        handler.invoke(this, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Checked throwables from the reflective steps leave through rethrow without being wrapped,
      // even though this method declares none.
      throw rethrow(thrown);
    }
  }

  /**
   * Same sequence as pluginLoaded with its own key and lookup ids; the null check passes index 1,
   * so n(int) picks its case-1 text.
   */
  @Override
  public void pluginUnloaded(@NotNull IdeaPluginDescriptor pluginDescriptor, boolean isUpdate) {
    try {
      long key = 121978270134361L;
      long handlerKey = key ^ 0x4af8c5d258f3L;
      try {
        if (pluginDescriptor == null) {
          // Reports the null argument
          Object[] args = ji.a(1);
          Method method = ji.d(3716540426906392530L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapIllegal(e);
      }
      Object[] args = ji.a(pluginDescriptor.getPluginId());
      Method method = ji.d(3573258701356200347L, key);
      Object pluginIds;
      try {
        pluginIds = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlerArgs = ji.a(pluginIds, handlerKey);
      Method handler = ji.d(3715868452889017413L, key);
      try {
        handler.invoke(this, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Asks a helper read from this through a keyed lookup for a delay for the given set, then passes
   * the set, that delay and a derived key to an instance method shaped like n(Set, long, long).
   */
  void n(Set set, long key) {
    try {
      long scheduleKey = key ^ 0x66248111ae77L;
      Object target = ji.c(7737864461837663294L, key).get(this);
      Object[] args = ji.a(set);
      Method method = ji.d(7737460764976733089L, key);
      long delay;
      try {
        // Unboxing the Long throws NullPointerException if the call returns null.
        delay = (Long) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] scheduleArgs = ji.a(set, delay, scheduleKey);
      Method schedule = ji.d(7594701286993871768L, key);
      try {
        schedule.invoke(this, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Decides whether a deferred run is needed for the set and, if so, schedules the no-argument n()
   * after delay; runKey, derived from key, goes to the scheduling call.
   */
  void n(Set set, long delay, long key) {
    try {
      long runKey = key ^ 0x4b3766ad8309L;
      // The array from uW.u() is only tested for null: non-null takes the branch with the early
      // return and the second flag call, while null uses the first call's result directly.
      int[] flags = uW.u();
      boolean result;
      try {
        Object target = ji.c(-4245648909763878016L, key).get(this);
        Object[] args = ji.a(set);
        Method method = ji.d(-4245749954632057001L, key);
        try {
          result = (Boolean) method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          // A false answer from the first call ends the method here without scheduling anything.
          if (!result) {
            return;
          }
          target = ji.c(-4245508443822724138L, key).get(this);
          // Passes true to a second member read from this; its Boolean answer replaces result, and
          // the check below schedules only when the final result is false.
          args = ji.a(true);
          method = ji.d(-4073425798951115795L, key);
          try {
            result = (Boolean) method.invoke(target, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapIllegal(e);
      }
      try {
        if (!result) {
          // Runs n() later
          Object[] args = ji.a(delay, (Runnable) this::n, runKey);
          Method method = ji.d(-4099136354397813520L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapIllegal(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Processes a copied set of pending plugin ids. It may return early on an empty set, claims a
   * busy flag, checks a static readiness condition and the outer uW's state, and applies the set
   * to the outer object only when all of these allow it; otherwise, when reschedule is true and
   * key is positive, the outer finally hands the set back with rescheduleKey to a method shaped
   * like n(Set, long).
   */
  private void u(long key, Set set) {
    try {
      long checkKey = key ^ 0x1e4c88325f57L;
      long applyKey = key ^ 0x1990f01a33e1L;
      // Splits applyKey into its top 16 bits, the 32 bits below them and the low 16 bits, the
      // inverse of the constructor's key assembly; for 0x0001000000020003 the parts are 1, 2 and
      // 3.
      int applyHigh = (int) (applyKey >>> 48);
      int applyMid = (int) (applyKey << 16 >>> 32);
      int applyLow = (int) (applyKey << 48 >>> 48);
      long rescheduleKey = key ^ 0x6acc403f04baL;
      int[] flags = uW.u();
      boolean empty;
      try {
        Object[] args = ji.d();
        Method method = ji.d(7916392506882720716L, key);
        try {
          // Queries the set itself with no arguments; on the non-null flags path a true answer
          // returns at once.
          empty = (Boolean) method.invoke(set, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          if (empty) {
            return;
          }
          empty = false;
        }
      } catch (IllegalArgumentException e) {
        throw unwrapIllegal(e);
      }
      // reschedule starts from empty, which is false on the non-null flags path, so only the
      // checks below can set it there.
      boolean reschedule = empty;
      try {
        Object busyFlag = ji.c(8059458622920945713L, key).get(this);
        Object[] busyArgs = ji.a(true);
        // Passes true to the busy flag's holder; a true answer skips the inner try, so the flag is
        // left as it is and only the requeue in the outer finally can follow.
        Method busyMethod = ji.d(7905299735134980384L, key);
        boolean busy;
        try {
          busy = (Boolean) busyMethod.invoke(busyFlag, busyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // When flags is null the busy answer alone decides requeueing, and no processing runs.
        if (flags == null) {
          reschedule = busy;
        } else if (busy) {
          // Another run is in progress; try again later
          reschedule = true;
        } else {
          // reset stays true on every inner path except key < 0, so the inner finally clears the
          // busy flag after a failed readiness check, a state mismatch, an apply, or an exception
          // from any of them.
          boolean reset = true;
          try {
            Object[] checkArgs = ji.a(checkKey);
            Method checkMethod = ji.d(8014213702213941354L, key);
            boolean ready;
            try {
              // Static readiness check keyed by checkKey; a false answer requeues without touching
              // the outer object.
              ready = (Boolean) checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!ready) {
              reschedule = true;
            } else {
              uW outer = (uW) ji.c(8059192046022097028L, key).get(this);
              // The sign of key chooses the branch: positive reaches the state check and apply,
              // negative only leaves the busy flag set, and zero does neither.
              if (key > 0L) {
                Object state = ji.c(7907220906510689127L, key).get(outer);
                Object[] stateArgs = ji.d();
                Method stateMethod = ji.d(7919667010375528863L, key);
                Object current;
                try {
                  current = stateMethod.invoke(state, stateArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Compares by reference, not equals, with a static value of type B from a keyed
                // lookup; any other current state requeues the set.
                if (current != (B) ji.c(7907108069218387729L, key).get(null)) {
                  reschedule = true;
                } else {
                  outer = (uW) ji.c(8059192046022097028L, key).get(this);
                  // Applies the set to the outer uW, passing the split applyKey as short, int and
                  // short arguments.
                  Object[] applyArgs = ji.a(set, (short) applyHigh, applyMid, (short) applyLow);
                  Method applyMethod = ji.d(8059401968662180555L, key);
                  try {
                    applyMethod.invoke(outer, applyArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              } else if (key < 0L) {
                reset = false;
              }
            }
          } finally {
            // Runs even when the apply or a lookup throws, so a failure does not leave the busy
            // flag claimed; false goes to a different method than the one that received true.
            if (reset) {
              Object resetFlag = ji.c(8059458622920945713L, key).get(this);
              Object[] resetArgs = ji.a(false);
              Method resetMethod = ji.d(7894371257085056911L, key);
              try {
                resetMethod.invoke(resetFlag, resetArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
        }
      } finally {
        // Requeueing also sits in a finally, so it follows an exception in the checks too if
        // reschedule was already true; a non-positive key never requeues.
        if (key > 0L && reschedule) {
          Object[] rescheduleArgs = ji.a(set, rescheduleKey);
          Method rescheduleMethod = ji.d(8059273580399747084L, key);
          try {
            rescheduleMethod.invoke(this, rescheduleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Deferred run scheduled by n(Set, long, long): it passes false to a flag read from this,
   * snapshots and clears a set read from this, then processes the snapshot.
   */
  private void n() {
    try {
      long key = 59353070929192L;
      long processKey = key ^ 0x7b3ff42ee938L;
      Object flag = ji.c(-8727523872179083229L, key).get(this);
      Object[] args = ji.a(false);
      Method method = ji.d(-8883900111202730313L, key);
      try {
        method.invoke(flag, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet pending;
      // Copy and clear happen inside one synchronized block on the set, so code locking the same
      // monitor cannot add ids between the two steps.
      synchronized ((Set) ji.c(-8727664810130431883L, key).get(this)) {
        pending = new HashSet<>((Set) ji.c(-8727664810130431883L, key).get(this));
        Object pluginIds = ji.c(-8727664810130431883L, key).get(this);
        Object[] clearArgs = ji.d();
        Method clearMethod = ji.d(-8727431897333251010L, key);
        try {
          clearMethod.invoke(pluginIds, clearArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The snapshot is processed outside the lock, with processKey, by a method shaped like
      // u(long, Set).
      Object[] processArgs = ji.a(processKey, pending);
      Method processMethod = ji.d(-8727345615542052475L, key);
      try {
        processMethod.invoke(this, processArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws the error for a null argument of pluginLoaded (0) or pluginUnloaded (1)
  private static void n(int parameterIndex) {
    // The array from uW.u() only gates the choice of the third format argument; when it is null
    // that argument stays null and formats as "null".
    long key = 42737809351046L;
    int[] flags = uW.u();
    // Each decryptString call passes three ints: the first, XORed with the last and a constant,
    // selects the cache slot, and the second feeds the character keys.
    String format = decryptString(1410182130 + (char) -18514, 1410182130 + 29114, (int) key);
    Object[] formatArgs = new Object[3];
    formatArgs[0] = decryptString(1410182130 + (char) -18513, -1410182130 + -(char) -20209, (int) key);
    formatArgs[1] = decryptString(1410182130 + (char) -18512, 1410182130 + (char) -22399, (int) key);
    if (flags != null) {
      switch (parameterIndex) {
        case 1:
          formatArgs[2] = decryptString(1410182130 + (char) -18510, 1410182130 + (char) -27897, (int) key);
          break;
        default:
          formatArgs[2] = decryptString(1410182130 + (char) -18511, -1410182130 - 28261, (int) key);
          break;
      }
    }
    // Always throws, so a call never returns normally.
    throw new IllegalArgumentException(String.format(format, formatArgs));
  }

  /**
   * Rebuilds a 64-bit key from three parts, keeps the enclosing node, starts both flags false, and
   * stores in P the result of passing a new HashSet to a static method.
   */
  protected u7(short keyHigh, int keyMid, uW node, short keyLow) {
    try {
      // keyHigh fills bits 48 to 63, keyMid bits 16 to 47 and keyLow bits 0 to 15; the shifts
      // clear sign extension from the lower parts, so keyHigh 1, keyMid 2 and keyLow 3 give
      // 0x0001000000020003.
      long key = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      this$0 = node;
      n = new AtomicBoolean(false);
      u = new AtomicBoolean(false);
      Object[] args = ji.a(new HashSet());
      Method method = ji.d(6484670319600940772L, key);
      Set set;
      try {
        set = (Set) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      P = set;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Returns the given exception unchanged.
  private static IllegalArgumentException unwrapIllegal(IllegalArgumentException illegalArgumentException) {
    return illegalArgumentException;
  }

  /**
   * Decodes and caches one entry of encryptedStrings. slotKey XOR classKey XOR a constant, kept to
   * 16 bits, gives the slot; cipherKey XOR classKey gives two starting byte keys, each lowered by
   * a seed chosen from the first character.
   */
  private static String decryptString(int slotKey, int cipherKey, int classKey) {
    int slot = (slotKey ^ classKey ^ 0xffff8226) & 0xffff;
    // Later calls for the same slot skip decoding and return the cached interned string.
    if (decryptedCache[slot] == null) {
      char[] charArray = encryptedStrings[slot].toCharArray();
      int seed = 0;
      // The seed comes from a fixed table indexed by the first character's low byte; cases 0 to
      // 254 are listed and 255 falls to the default, so every byte value has a seed.
      switch (charArray[0] & '\u00ff') {
        case 0:
          seed = (char)141; break;
        case 1:
          seed = (char)72;  break;
        case 2:
          seed = (char)234; break;
        case 3:
          seed = (char)138; break;
        case 4:
          seed = (char)121; break;
        case 5:
          seed = (char)199; break;
        case 6:
          seed = (char)0;   break;
        case 7:
          seed = (char)252; break;
        case 8:
          seed = (char)160; break;
        case 9:
          seed = (char)80;  break;
        case 10:
          seed = (char)193; break;
        case 11:
          seed = (char)153; break;
        case 12:
          seed = (char)43;  break;
        case 13:
          seed = (char)30;  break;
        case 14:
          seed = (char)90;  break;
        case 15:
          seed = (char)133; break;
        case 16:
          seed = (char)161; break;
        case 17:
          seed = (char)71;  break;
        case 18:
          seed = (char)29;  break;
        case 19:
          seed = (char)154; break;
        case 20:
          seed = (char)211; break;
        case 21:
          seed = (char)182; break;
        case 22:
          seed = (char)204; break;
        case 23:
          seed = (char)197; break;
        case 24:
          seed = (char)229; break;
        case 25:
          seed = (char)70;  break;
        case 26:
          seed = (char)7;   break;
        case 27:
          seed = (char)97;  break;
        case 28:
          seed = (char)205; break;
        case 29:
          seed = (char)110; break;
        case 30:
          seed = (char)56;  break;
        case 31:
          seed = (char)26;  break;
        case 32:
          seed = (char)48;  break;
        case 33:
          seed = (char)247; break;
        case 34:
          seed = (char)73;  break;
        case 35:
          seed = (char)148; break;
        case 36:
          seed = (char)254; break;
        case 37:
          seed = (char)2;   break;
        case 38:
          seed = (char)158; break;
        case 39:
          seed = (char)224; break;
        case 40:
          seed = (char)94;  break;
        case 41:
          seed = (char)152; break;
        case 42:
          seed = (char)3;   break;
        case 43:
          seed = (char)130; break;
        case 44:
          seed = (char)33;  break;
        case 45:
          seed = (char)18;  break;
        case 46:
          seed = (char)139; break;
        case 47:
          seed = (char)192; break;
        case 48:
          seed = (char)36;  break;
        case 49:
          seed = (char)136; break;
        case 50:
          seed = (char)53;  break;
        case 51:
          seed = (char)179; break;
        case 52:
          seed = (char)172; break;
        case 53:
          seed = (char)212; break;
        case 54:
          seed = (char)112; break;
        case 55:
          seed = (char)134; break;
        case 56:
          seed = (char)27;  break;
        case 57:
          seed = (char)44;  break;
        case 58:
          seed = (char)124; break;
        case 59:
          seed = (char)39;  break;
        case 60:
          seed = (char)246; break;
        case 61:
          seed = (char)140; break;
        case 62:
          seed = (char)84;  break;
        case 63:
          seed = (char)85;  break;
        case 64:
          seed = (char)163; break;
        case 65:
          seed = (char)157; break;
        case 66:
          seed = (char)31;  break;
        case 67:
          seed = (char)74;  break;
        case 68:
          seed = (char)116; break;
        case 69:
          seed = (char)195; break;
        case 70:
          seed = (char)196; break;
        case 71:
          seed = (char)185; break;
        case 72:
          seed = (char)245; break;
        case 73:
          seed = (char)120; break;
        case 74:
          seed = (char)113; break;
        case 75:
          seed = (char)149; break;
        case 76:
          seed = (char)223; break;
        case 77:
          seed = (char)17;  break;
        case 78:
          seed = (char)114; break;
        case 79:
          seed = (char)239; break;
        case 80:
          seed = (char)82;  break;
        case 81:
          seed = (char)231; break;
        case 82:
          seed = (char)230; break;
        case 83:
          seed = (char)32;  break;
        case 84:
          seed = (char)233; break;
        case 85:
          seed = (char)38;  break;
        case 86:
          seed = (char)47;  break;
        case 87:
          seed = (char)55;  break;
        case 88:
          seed = (char)123; break;
        case 89:
          seed = (char)89;  break;
        case 90:
          seed = (char)92;  break;
        case 91:
          seed = (char)23;  break;
        case 92:
          seed = (char)186; break;
        case 93:
          seed = (char)5;   break;
        case 94:
          seed = (char)146; break;
        case 95:
          seed = (char)6;   break;
        case 96:
          seed = (char)173; break;
        case 97:
          seed = (char)190; break;
        case 98:
          seed = (char)109; break;
        case 99:
          seed = (char)187; break;
        case 100:
          seed = (char)13;  break;
        case 101:
          seed = (char)100; break;
        case 102:
          seed = (char)215; break;
        case 103:
          seed = (char)8;   break;
        case 104:
          seed = (char)41;  break;
        case 105:
          seed = (char)181; break;
        case 106:
          seed = (char)25;  break;
        case 107:
          seed = (char)125; break;
        case 108:
          seed = (char)77;  break;
        case 109:
          seed = (char)79;  break;
        case 110:
          seed = (char)253; break;
        case 111:
          seed = (char)251; break;
        case 112:
          seed = (char)96;  break;
        case 113:
          seed = (char)178; break;
        case 114:
          seed = (char)171; break;
        case 115:
          seed = (char)101; break;
        case 116:
          seed = (char)214; break;
        case 117:
          seed = (char)240; break;
        case 118:
          seed = (char)107; break;
        case 119:
          seed = (char)118; break;
        case 120:
          seed = (char)249; break;
        case 121:
          seed = (char)147; break;
        case 122:
          seed = (char)216; break;
        case 123:
          seed = (char)184; break;
        case 124:
          seed = (char)10;  break;
        case 125:
          seed = (char)119; break;
        case 126:
          seed = (char)135; break;
        case 127:
          seed = (char)35;  break;
        case 128:
          seed = (char)63;  break;
        case 129:
          seed = (char)241; break;
        case 130:
          seed = (char)248; break;
        case 131:
          seed = (char)162; break;
        case 132:
          seed = (char)69;  break;
        case 133:
          seed = (char)194; break;
        case 134:
          seed = (char)144; break;
        case 135:
          seed = (char)42;  break;
        case 136:
          seed = (char)61;  break;
        case 137:
          seed = (char)57;  break;
        case 138:
          seed = (char)19;  break;
        case 139:
          seed = (char)68;  break;
        case 140:
          seed = (char)131; break;
        case 141:
          seed = (char)198; break;
        case 142:
          seed = (char)9;   break;
        case 143:
          seed = (char)28;  break;
        case 144:
          seed = (char)59;  break;
        case 145:
          seed = (char)236; break;
        case 146:
          seed = (char)168; break;
        case 147:
          seed = (char)14;  break;
        case 148:
          seed = (char)202; break;
        case 149:
          seed = (char)129; break;
        case 150:
          seed = (char)37;  break;
        case 151:
          seed = (char)81;  break;
        case 152:
          seed = (char)20;  break;
        case 153:
          seed = (char)227; break;
        case 154:
          seed = (char)78;  break;
        case 155:
          seed = (char)93;  break;
        case 156:
          seed = (char)87;  break;
        case 157:
          seed = (char)50;  break;
        case 158:
          seed = (char)99;  break;
        case 159:
          seed = (char)60;  break;
        case 160:
          seed = (char)40;  break;
        case 161:
          seed = (char)183; break;
        case 162:
          seed = (char)127; break;
        case 163:
          seed = (char)167; break;
        case 164:
          seed = (char)86;  break;
        case 165:
          seed = (char)232; break;
        case 166:
          seed = (char)34;  break;
        case 167:
          seed = (char)166; break;
        case 168:
          seed = (char)132; break;
        case 169:
          seed = (char)117; break;
        case 170:
          seed = (char)250; break;
        case 171:
          seed = (char)226; break;
        case 172:
          seed = (char)95;  break;
        case 173:
          seed = (char)174; break;
        case 174:
          seed = (char)155; break;
        case 175:
          seed = (char)76;  break;
        case 176:
          seed = (char)207; break;
        case 177:
          seed = (char)102; break;
        case 178:
          seed = (char)156; break;
        case 179:
          seed = (char)16;  break;
        case 180:
          seed = (char)150; break;
        case 181:
          seed = (char)208; break;
        case 182:
          seed = (char)105; break;
        case 183:
          seed = (char)45;  break;
        case 184:
          seed = (char)122; break;
        case 185:
          seed = (char)115; break;
        case 186:
          seed = (char)52;  break;
        case 187:
          seed = (char)255; break;
        case 188:
          seed = (char)128; break;
        case 189:
          seed = (char)54;  break;
        case 190:
          seed = (char)201; break;
        case 191:
          seed = (char)104; break;
        case 192:
          seed = (char)15;  break;
        case 193:
          seed = (char)206; break;
        case 194:
          seed = (char)210; break;
        case 195:
          seed = (char)62;  break;
        case 196:
          seed = (char)83;  break;
        case 197:
          seed = (char)191; break;
        case 198:
          seed = (char)11;  break;
        case 199:
          seed = (char)203; break;
        case 200:
          seed = (char)145; break;
        case 201:
          seed = (char)67;  break;
        case 202:
          seed = (char)12;  break;
        case 203:
          seed = (char)243; break;
        case 204:
          seed = (char)98;  break;
        case 205:
          seed = (char)200; break;
        case 206:
          seed = (char)218; break;
        case 207:
          seed = (char)106; break;
        case 208:
          seed = (char)220; break;
        case 209:
          seed = (char)170; break;
        case 210:
          seed = (char)91;  break;
        case 211:
          seed = (char)103; break;
        case 212:
          seed = (char)176; break;
        case 213:
          seed = (char)64;  break;
        case 214:
          seed = (char)237; break;
        case 215:
          seed = (char)108; break;
        case 216:
          seed = (char)24;  break;
        case 217:
          seed = (char)238; break;
        case 218:
          seed = (char)21;  break;
        case 219:
          seed = (char)244; break;
        case 220:
          seed = (char)189; break;
        case 221:
          seed = (char)235; break;
        case 222:
          seed = (char)169; break;
        case 223:
          seed = (char)175; break;
        case 224:
          seed = (char)221; break;
        case 225:
          seed = (char)88;  break;
        case 226:
          seed = (char)151; break;
        case 227:
          seed = (char)177; break;
        case 228:
          seed = (char)217; break;
        case 229:
          seed = (char)111; break;
        case 230:
          seed = (char)142; break;
        case 231:
          seed = (char)188; break;
        case 232:
          seed = (char)180; break;
        case 233:
          seed = (char)65;  break;
        case 234:
          seed = (char)58;  break;
        case 235:
          seed = (char)126; break;
        case 236:
          seed = (char)51;  break;
        case 237:
          seed = (char)46;  break;
        case 238:
          seed = (char)225; break;
        case 239:
          seed = (char)49;  break;
        case 240:
          seed = (char)66;  break;
        case 241:
          seed = (char)75;  break;
        case 242:
          seed = (char)228; break;
        case 243:
          seed = (char)242; break;
        case 244:
          seed = (char)1;   break;
        case 245:
          seed = (char)209; break;
        case 246:
          seed = (char)22;  break;
        case 247:
          seed = (char)164; break;
        case 248:
          seed = (char)4;   break;
        case 249:
          seed = (char)137; break;
        case 250:
          seed = (char)165; break;
        case 251:
          seed = (char)143; break;
        case 252:
          seed = (char)222; break;
        case 253:
          seed = (char)219; break;
        case 254:
          seed = (char)213; break;
        default:
          seed = (char)159; break;
      }
      int offset = seed;
      // Even positions start from the low byte of mixed and odd positions from its second byte,
      // each minus the seed and wrapped into 0 to 255; a low byte of 10 with a seed of 30 gives
      // -20, then 236.
      int mixed = cipherKey ^ classKey;
      int lowByte = mixed & 0xFF;
      int evenKey = lowByte - offset;
      if (evenKey < 0) evenKey += 256;
      int oddKey = (mixed & 0xFFFF) >>> 8;
      oddKey -= offset;
      if (oddKey < 0) oddKey += 256;
      // Each decoded character updates its own parity's key: the key is rotated right by 3 within
      // 8 bits, XORed with the decoded character and cut to the low byte; key 1 becomes 32 before
      // the XOR.
      for (int i = 0; i < charArray.length; i++) {
        if (i % 2 == 0) {
          charArray[i] = (char)(charArray[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xFF;
        } else {
          charArray[i] = (char)(charArray[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xFF;
        }
      }
      // Interning means every caller receives the same String instance for a slot.
      decryptedCache[slot] = new String(charArray).intern();
    }
    return decryptedCache[slot];
  }

  static {
    // Builds the encoded table from two snippets. Each snippet is cut into segments: the first
    // segment's length is the initial segmentLength, and every later segment is preceded by one
    // character holding its length, which position++ steps over. Segments fill
    // encryptedStringArray in order across both passes.
    String[] encryptedStringArray = new String[5];
    int currentIndex = 0;
    String snippet = "";
    int snippetLength = "".length();
    char segmentLength = '>';
    int position = -1;
    int xorKey = 84;
    boolean secondPass = false;
    while (true) {
      position++;
      String segment = snippet.substring(position, position + segmentLength);
      char[] charArray = segment.toCharArray();
      int i = 0;
      do {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 14;
            break;
          case 1:
            mask = 40;
            break;
          case 2:
            mask = 87;
            break;
          case 3:
            mask = 114;
            break;
          case 4:
            mask = 42;
            break;
          case 5:
            mask = 86;
            break;
          default:
            mask = 49;
            break;
        }
        // Each character is XORed with the pass's key combined with a mask cycling through seven
        // values by position, so index 7 uses the same mask as index 0.
        charArray[i] = (char) (charArray[i] ^ (xorKey ^ mask));
        i++;
      } while (i < charArray.length);
      encryptedStringArray[currentIndex++] = new String(charArray).intern();
      // Each segment is followed by the length of the next one
      if ((position += segmentLength) < snippetLength) {
        segmentLength = snippet.charAt(position);
        continue;
      }
      if (secondPass) {
        break;
      }
      // The remaining entries come from a second snippet with its own key
      snippet = "";
      // The second pass resets position and segment length and switches xorKey; secondPass makes
      // the loop stop once it ends.
      snippetLength = "".length();
      segmentLength = '\f';
      position = -1;
      xorKey = 95;
      secondPass = true;
    }
    encryptedStrings = encryptedStringArray;
    // The cache starts empty with the same length, so a slot valid for one array is valid for the
    // other.
    decryptedCache = new String[5];
  }

  /**
   * Throws x as the inferred type T; the unchecked cast is erased, so checked throwables escape
   * without a declaration, and the RuntimeException return type lets callers write throw
   * rethrow(...) to end a path.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
    throw (T) x;
  }
}
