/*
 * Listens for dynamic plugin load and unload events and routes each one through a chain of calls
 * found at run time by MemberLookup from a numeric id and a long key, with follow-up keys made by
 * XOR with constants. The instance methods below have parameter shapes that fit that chain: a
 * (Set, long) step, a (Set, long, long) step that queues a delayed flush only when none is
 * pending, a flush that copies and empties a shared id set under its lock, and a (long, Set) step
 * that processes the copy and resubmits it when it cannot finish now. Message strings are kept
 * encoded in a static table and decoded lazily into a cache.
 */
package com.intellij.ide.license;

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
 * The constructor and every instance method wrap their work in a catch of Throwable that passes
 * the error to rethrow, so checked exceptions from reflection leave unchanged without a throws
 * clause.
 */
public class DynamicPluginWatcher implements DynamicPluginListener {
   /**
    * This flag and unloadedFlag both start false in the constructor.
    */
   private final AtomicBoolean loadedFlag;
   private final AtomicBoolean unloadedFlag;
   /**
    * Holds the Set returned by the static call the constructor makes on a fresh HashSet; the field
    * is final, so only the set's contents can change, never the set itself.
    */
   private final Set<PluginId> pluginIds;
   /**
    * The Flags instance handed to the constructor, assigned before any reflective call runs.
    */
   final Flags flags;
   /**
    * Encoded strings filled by the static initializer; decrypt reads one entry by slot.
    */
   private static final String[] encryptedStrings;
   /**
    * Per-slot cache of decoded strings, allocated with the same length as the table; a null entry
    * means that slot has not been decoded yet.
    */
   private static final String[] decryptedStrings;

   /**
    * Assembles a 64-bit key from its three parts, sets up the flags, then fills pluginIds with the
    * result of a looked-up static call on a new empty HashSet.
    */
   protected DynamicPluginWatcher(char keyHigh, Flags outer, short keyMiddle, int keyLow) {
      try {
         // keyHigh fills bits 48 to 63, keyMiddle bits 32 to 47 and keyLow bits 0 to 31; the shift
         // pairs drop sign extension, so keyMiddle (short)-1 gives 0x0000FFFF00000000 and parts 1,
         // 2 and 3 give 0x0001000200000003.
         long key = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
         this.flags = outer;
         this.loadedFlag = new AtomicBoolean(false);
         this.unloadedFlag = new AtomicBoolean(false);
         Object[] args = MemberLookup.args(new HashSet());
         Method method = MemberLookup.method(-2291692856344360671L, key);
         Set set;
         try {
            // A null receiver means the resolved method is static. Reflection wraps any exception
            // the target throws in InvocationTargetException; the catch below rethrows the
            // underlying cause, and every other reflective call here follows the same pattern.
            set = (Set)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         this.pluginIds = set;
      } catch (Throwable t) {
         // rethrow passes the throwable on as it is, checked or not, so the constructor needs no
         // throws clause.
         throw rethrow(t);
      }
   }

   /**
    * Handles a plugin load: runs a looked-up guard call with 0 when the descriptor is null, maps
    * the plugin id through a static lookup, and passes that result and a derived key to an
    * instance method of this object.
    */
   public void pluginLoaded(@NotNull IdeaPluginDescriptor descriptor) {
      try {
         // Every lookup in this method takes this key; derivedKey is not used for lookups here and
         // is only handed on to the next step.
         long key = 30616866290395L;
         long derivedKey = key ^ 0x132e057970aaL;
         try {
            // The @NotNull annotation does not stop a null at run time, so the guard runs before
            // getPluginId is reached.
            if (descriptor == null) {
               Object[] args = MemberLookup.args(0);
               Method method = MemberLookup.method(8723932712559280829L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            // unwrapArgument returns its argument, so an IllegalArgumentException raised by the
            // guard call leaves unchanged.
            throw unwrapArgument(e);
         }

         // The plugin id is the only value read from the descriptor.
         Object[] args = MemberLookup.args(descriptor.getPluginId());
         Method method = MemberLookup.method(8868889132230209416L, key);
         Object plugins;
         try {
            plugins = method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The lookup result travels on untouched together with derivedKey; the receiver is this,
         // so the next step is an instance method.
         Object[] nextArgs = MemberLookup.args(plugins, derivedKey);
         Method nextMethod = MemberLookup.method(8724361663307821549L, key);
         try {
            nextMethod.invoke(this, nextArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Mirrors pluginLoaded with its own key constants, passing 1 instead of 0 to the null guard.
    */
   public void pluginUnloaded(@NotNull IdeaPluginDescriptor descriptor, boolean isUpdate) {
      try {
         // Key and XOR constant differ from pluginLoaded, so this callback resolves its steps
         // through its own ids and key.
         long key = 298482714524L;
         long derivedKey = key ^ 0x8b3f0fdcdedL;
         try {
            if (descriptor == null) {
               Object[] args = MemberLookup.args(1);
               Method method = MemberLookup.method(-4299045344412090374L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw unwrapArgument(e);
         }

         Object[] args = MemberLookup.args(descriptor.getPluginId());
         Method method = MemberLookup.method(-4155832685893004593L, key);
         Object plugins;
         try {
            plugins = method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] nextArgs = MemberLookup.args(plugins, derivedKey);
         Method nextMethod = MemberLookup.method(-4299755495243445078L, key);
         try {
            nextMethod.invoke(this, nextArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Reads a field of this by lookup, calls a method on it with the plugins to get a long value,
    * then forwards the plugins, that value and a derived key to another instance method; the (Set,
    * long, long) arguments fit scheduleUnload, where the long lands in the delay parameter.
    */
   void recordUsage(Set plugins, long key) {
      try {
         // derivedKey goes only to the next step; all lookups here use key itself.
         long derivedKey = key ^ 0x1996339e3750L;
         Object target = MemberLookup.field(700719784716063997L, key).get(this);
         Object[] args = MemberLookup.args(plugins);
         Method method = MemberLookup.method(701425073541470381L, key);
         long result;
         try {
            // The invoked method must return a Long; unboxing a null return would throw
            // NullPointerException.
            result = (Long)method.invoke(target, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] nextArgs = MemberLookup.args(plugins, result, derivedKey);
         Method nextMethod = MemberLookup.method(846390889244372903L, key);
         try {
            nextMethod.invoke(this, nextArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Hands the plugins to a method on a looked-up field; on a false answer the method returns with
    * nothing scheduled. Otherwise it calls a method on a second field with true and queues
    * clearPluginIds after the given delay only when that call returns false; clearPluginIds later
    * calls the same kind of method with false.
    */
   void scheduleUnload(Set plugins, long delay, long key) {
      try {
         long derivedKey = key ^ 0x50c309b01a3bL;
         // When Flags.isSet() is true, the first call's result goes straight to the scheduling
         // test below and the second field is never touched.
         boolean skipChecks = Flags.isSet();
         boolean result;
         checks: {
            try {
               Object pending = MemberLookup.field(4532910402363365392L, key).get(this);
               Object[] args = MemberLookup.args(plugins);
               Method method = MemberLookup.method(4533001373660573318L, key);
               try {
                  result = (Boolean)method.invoke(pending, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               if (skipChecks) {
                  break checks;
               }
               // On false the method ends here without touching the second field or queuing
               // anything.
               if (!result) {
                  return;
               }
            } catch (IllegalArgumentException e) {
               throw unwrapArgument(e);
            }

            try {
               Object scheduled = MemberLookup.field(4533016109664751795L, key).get(this);
               // Passing true and branching on the returned value lets only the caller that sees
               // false queue the task.
               Object[] args = MemberLookup.args(true);
               Method method = MemberLookup.method(4360627947653925696L, key);
               try {
                  result = (Boolean)method.invoke(scheduled, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (IllegalArgumentException e) {
               throw unwrapArgument(e);
            }
         }

         try {
            // Nothing was scheduled yet: queue the flush of the collected ids.
            if (!result) {
               // The Runnable is clearPluginIds bound to this object; delay comes from the caller
               // and derivedKey from this method's key.
               Object[] args = MemberLookup.args(delay, derivedKey, (Runnable)this::clearPluginIds);
               Method method = MemberLookup.method(4386713929261568160L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw unwrapArgument(e);
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Processes one copy of the plugins: returns at once on an empty result, claims a running flag,
    * checks an availability call and a status value, and when both pass hands the plugins to a
    * method on the Flags field. When another run holds the flag, availability fails or the status
    * differs, the same set is resubmitted through a looked-up instance method with retryKey.
    */
   private void unloadPluginsNow(long key, Set plugins) {
      try {
         // Three keys made from the caller's key: checkKey feeds the availability call, unloadKey
         // the call on the Flags object, retryKey the resubmission.
         long checkKey = key ^ 0x51874d48e8aaL;
         long unloadKey = key ^ 0x3f8df941f9d7L;
         long retryKey = key ^ 0x305de3f5f966L;
         boolean skipChecks = Flags.isSet();
         boolean empty;
         try {
            Object[] args = MemberLookup.emptyArgs();
            Method method = MemberLookup.method(-946908832753607326L, key);
            try {
               // The no-argument call on plugins returns a Boolean stored as empty, which gates
               // the whole run.
               empty = (Boolean)method.invoke(plugins, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // On the normal path a true result returns here with nothing resubmitted; otherwise
            // empty is forced to false, so retry starts out false.
            if (!skipChecks) {
               if (empty) {
                  return;
               }
               empty = false;
            }
         } catch (IllegalArgumentException e) {
            throw unwrapArgument(e);
         }

         // retry is the only value the catch block below checks before resubmitting after a
         // failure.
         boolean retry = empty;
         boolean retryNow;
         finish: {
            try {
               boolean alreadyRunning;
               try {
                  Object running = MemberLookup.field(-1089989006824273520L, key).get(this);
                  Object[] args = MemberLookup.args(true);
                  Method method = MemberLookup.method(-958640239085730442L, key);
                  try {
                     // The returned boolean picks the branch: true resubmits the plugins later,
                     // false lets this run proceed and makes it responsible for resetting the flag
                     // in the finally block.
                     alreadyRunning = (Boolean)method.invoke(running, args);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (IllegalArgumentException e) {
                  throw unwrapArgument(e);
               }

               // On the alternate path the earlier flag value alone decides retry and no work is
               // done.
               if (skipChecks) {
                  retry = alreadyRunning;
               } else if (alreadyRunning) {
                  // Another run is in progress, try again later.
                  retry = true;
               } else {
                  // Only this branch enters the try, so the finally block resets the flag just for
                  // the run that found it clear.
                  try {
                     outcome: {
                        boolean result;
                        decided: {
                           boolean available;
                           try {
                              Object[] args = MemberLookup.args(checkKey);
                              Method method = MemberLookup.method(-1135075881201153998L, key);
                              try {
                                 // Static availability call with checkKey; a false answer sets
                                 // result to true further down, so the plugins are resubmitted
                                 // rather than dropped.
                                 available = (Boolean)method.invoke(null, args);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                           } catch (IllegalArgumentException e) {
                              throw unwrapArgument(e);
                           }
                           if (skipChecks) {
                              result = available;
                              break decided;
                           }

                           if (available) {
                              Flags owner = (Flags)MemberLookup.field(-1090077046578401893L, key).get(this);
                              // The sign of key picks the branch: with key <= 0 both the status
                              // check and the call on owner are skipped, and the run ends with no
                              // resubmission.
                              if (key > 0L) {
                                 if (!skipChecks) {
                                    Object state = MemberLookup.field(-956055592975750742L, key).get(owner);
                                    Object[] args = MemberLookup.emptyArgs();
                                    Method method = MemberLookup.method(-941514968218400338L, key);
                                    Object current;
                                    try {
                                       current = method.invoke(state, args);
                                    } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                    }
                                    // The status read through owner's field is compared by
                                    // reference with a static Status value; any other value makes
                                    // result true, so the set is resubmitted.
                                    if (current != (Status)MemberLookup.field(-955660815593430740L, key).get(null)) {
                                       result = true;
                                       break decided;
                                    }
                                    // owner is read again from the same field, so the call below
                                    // uses the field's current value.
                                    owner = (Flags)MemberLookup.field(-1090077046578401893L, key).get(this);
                                 }

                                 // Arguments are unloadKey and then the plugins; this is the step
                                 // that receives the copy itself once every check has passed.
                                 Object[] args = MemberLookup.args(unloadKey, plugins);
                                 Method method = MemberLookup.method(-1089921336111146295L, key);
                                 try {
                                    method.invoke(owner, args);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                              }

                              // On the normal path result becomes false and break outcome skips
                              // the assignment to retry, leaving it false, so a completed run is
                              // not resubmitted.
                              result = skipChecks;
                              if (key <= 0L) {
                                 break decided;
                              }
                              if (!result) {
                                 break outcome;
                              }
                           }

                           // Reached when availability is false: result true makes retry true.
                           result = true;
                        }
                        retry = result;
                     }
                  } finally {
                     // Called with false to reset the flag claimed at the start of this branch;
                     // being in finally, it also runs when a call above throws.
                     Object running = MemberLookup.field(-1089989006824273520L, key).get(this);
                     Object[] args = MemberLookup.args(false);
                     Method method = MemberLookup.method(-970229095695924751L, key);
                     try {
                        method.invoke(running, args);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }

                  // With key <= 0, retryNow takes the alternate-path flag, which is false on the
                  // normal path, and control jumps to the resubmission test.
                  if (key <= 0L) {
                     retryNow = skipChecks;
                     break finish;
                  }
                  if (skipChecks) {
                     retry = true;
                  }
               }
            } catch (Throwable t) {
               // On failure the plugins are resubmitted only when key is not negative and retry
               // was already true at the throw; the original throwable then continues.
               try {
                  if (key >= 0L && retry) {
                     Object[] args = MemberLookup.args(plugins, retryKey);
                     Method method = MemberLookup.method(-1090139637890729951L, key);
                     try {
                        method.invoke(this, args);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }
               } catch (IllegalArgumentException e) {
                  throw unwrapArgument(e);
               }
               throw t;
            }

            if (key <= 0L) {
               return;
            }
            retryNow = retry;
         }

         try {
            // Same looked-up method and arguments as in the catch block: the plugins go back with
            // retryKey for another attempt.
            if (retryNow) {
               Object[] args = MemberLookup.args(plugins, retryKey);
               Method method = MemberLookup.method(-1090139637890729951L, key);
               try {
                  method.invoke(this, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw unwrapArgument(e);
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Body of the delayed task queued by scheduleUnload. Resets the scheduled flag first, then
    * copies and empties the id set under its lock, and passes the copy with a derived key to an
    * instance method whose (long, Set) shape matches unloadPluginsNow.
    */
   private void clearPluginIds() {
      try {
         long key = 3637035101019L;
         long derivedKey = key ^ 0x3be5bdd3984cL;
         Object scheduled = MemberLookup.field(7535243511718250185L, key).get(this);
         // Resetting before the copy means an id recorded after this point can queue a new task
         // instead of waiting on a task that has already taken its copy.
         Object[] args = MemberLookup.args(false);
         Method method = MemberLookup.method(7693615060598938045L, key);
         try {
            method.invoke(scheduled, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         HashSet snapshot;
         // Copy and clear both happen while holding the set's own monitor, so writers that lock
         // the same set cannot add an element between the two and have it lost.
         synchronized((Set)MemberLookup.field(7535142099121000042L, key).get(this)) {
            // The copy is a new HashSet, so the processing step works on its own set while the
            // shared one keeps taking ids.
            snapshot = new HashSet<>((Set)MemberLookup.field(7535142099121000042L, key).get(this));
            Object ids = MemberLookup.field(7535142099121000042L, key).get(this);
            Object[] clearArgs = MemberLookup.emptyArgs();
            Method clearMethod = MemberLookup.method(7535337508029253116L, key);
            try {
               clearMethod.invoke(ids, clearArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         // derivedKey comes first and the copy second, the reverse of the order recordUsage and
         // scheduleUnload use.
         Object[] unloadArgs = MemberLookup.args(derivedKey, snapshot);
         Method unloadMethod = MemberLookup.method(7534838656004313088L, key);
         try {
            unloadMethod.invoke(this, unloadArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Builds and throws an IllegalArgumentException whose message is a decoded format string filled
    * with three decoded strings; the third depends on index, one text for 1 and another for any
    * other value.
    */
   private static void throwInvalidArgument(int index) {
      long key = 17126175188898L;
      // When Flags.isSet() is true the switch is skipped and the third format argument stays null.
      boolean skipChecks = Flags.isSet();
      // Each decrypt call gets a slot index, a seed and the low 32 bits of key; the arithmetic
      // with char casts only produces those int values.
      String format = decrypt(-2140635240 - -(char)-4524, 2140635240 - (char)-18870, (int)key);
      Object[] args = new Object[3];
      args[0] = decrypt(-2140635240 - -(char)-4523, -2140635240 - -(char)-31354, (int)key);
      args[1] = decrypt(-2140635240 - -(char)-4522, -2140635240 - -(char)-22642, (int)key);
      if (!skipChecks) {
         switch (index) {
            case 1:
               args[2] = decrypt(-2140635240 - -(char)-4528, -2140635240 - -(char)-24085, (int)key);
               break;
            default:
               args[2] = decrypt(-2140635240 - -(char)-4521, 2140635240 - (char)-1726, (int)key);
               if (skipChecks) {
                  args[2] = decrypt(-2140635240 - -(char)-4528, -2140635240 - -(char)-24085, (int)key);
               }
         }
      }

      // The method never returns normally.
      throw new IllegalArgumentException(String.format(format, args));
   }

   /**
    * Returns its argument unchanged; each catch that uses it rethrows the same
    * IllegalArgumentException.
    */
   private static IllegalArgumentException unwrapArgument(IllegalArgumentException e) {
      return e;
   }

   /**
    * Returns the decoded string for a slot, decoding it on first use and caching the interned
    * result.
    */
   private static String decrypt(int index, int seed, int key) {
      // The slot is index XOR key XOR a constant, cut to 16 bits; it must fall inside the cache
      // array or the access below throws ArrayIndexOutOfBoundsException.
      int slot = (index ^ key ^ 0xffffca4e) & 0xffff;
      if (decryptedStrings[slot] == null) {
         char[] chars = encryptedStrings[slot].toCharArray();
         int shift;
         // The low byte of the stored string's first character picks a shift value from this
         // table, with 255 falling to the default; the stored string must not be empty or chars[0]
         // throws.
         switch (chars[0] & 0xff) {
            case 0:
               shift = 123;
               break;
            case 1:
               shift = 17;
               break;
            case 2:
               shift = 145;
               break;
            case 3:
               shift = 161;
               break;
            case 4:
               shift = 38;
               break;
            case 5:
               shift = 176;
               break;
            case 6:
               shift = 185;
               break;
            case 7:
               shift = 164;
               break;
            case 8:
               shift = 3;
               break;
            case 9:
               shift = 194;
               break;
            case 10:
               shift = 89;
               break;
            case 11:
               shift = 87;
               break;
            case 12:
               shift = 14;
               break;
            case 13:
               shift = 5;
               break;
            case 14:
               shift = 45;
               break;
            case 15:
               shift = 201;
               break;
            case 16:
               shift = 223;
               break;
            case 17:
               shift = 91;
               break;
            case 18:
               shift = 75;
               break;
            case 19:
               shift = 72;
               break;
            case 20:
               shift = 101;
               break;
            case 21:
               shift = 96;
               break;
            case 22:
               shift = 181;
               break;
            case 23:
               shift = 35;
               break;
            case 24:
               shift = 144;
               break;
            case 25:
               shift = 2;
               break;
            case 26:
               shift = 92;
               break;
            case 27:
               shift = 41;
               break;
            case 28:
               shift = 153;
               break;
            case 29:
               shift = 94;
               break;
            case 30:
               shift = 50;
               break;
            case 31:
               shift = 117;
               break;
            case 32:
               shift = 173;
               break;
            case 33:
               shift = 8;
               break;
            case 34:
               shift = 146;
               break;
            case 35:
               shift = 119;
               break;
            case 36:
               shift = 103;
               break;
            case 37:
               shift = 226;
               break;
            case 38:
               shift = 169;
               break;
            case 39:
               shift = 120;
               break;
            case 40:
               shift = 196;
               break;
            case 41:
               shift = 168;
               break;
            case 42:
               shift = 110;
               break;
            case 43:
               shift = 158;
               break;
            case 44:
               shift = 189;
               break;
            case 45:
               shift = 73;
               break;
            case 46:
               shift = 107;
               break;
            case 47:
               shift = 148;
               break;
            case 48:
               shift = 104;
               break;
            case 49:
               shift = 182;
               break;
            case 50:
               shift = 21;
               break;
            case 51:
               shift = 64;
               break;
            case 52:
               shift = 229;
               break;
            case 53:
               shift = 239;
               break;
            case 54:
               shift = 209;
               break;
            case 55:
               shift = 54;
               break;
            case 56:
               shift = 207;
               break;
            case 57:
               shift = 178;
               break;
            case 58:
               shift = 217;
               break;
            case 59:
               shift = 251;
               break;
            case 60:
               shift = 227;
               break;
            case 61:
               shift = 0;
               break;
            case 62:
               shift = 40;
               break;
            case 63:
               shift = 136;
               break;
            case 64:
               shift = 46;
               break;
            case 65:
               shift = 192;
               break;
            case 66:
               shift = 12;
               break;
            case 67:
               shift = 33;
               break;
            case 68:
               shift = 154;
               break;
            case 69:
               shift = 112;
               break;
            case 70:
               shift = 102;
               break;
            case 71:
               shift = 232;
               break;
            case 72:
               shift = 222;
               break;
            case 73:
               shift = 249;
               break;
            case 74:
               shift = 231;
               break;
            case 75:
               shift = 254;
               break;
            case 76:
               shift = 228;
               break;
            case 77:
               shift = 83;
               break;
            case 78:
               shift = 111;
               break;
            case 79:
               shift = 116;
               break;
            case 80:
               shift = 69;
               break;
            case 81:
               shift = 99;
               break;
            case 82:
               shift = 246;
               break;
            case 83:
               shift = 85;
               break;
            case 84:
               shift = 191;
               break;
            case 85:
               shift = 210;
               break;
            case 86:
               shift = 139;
               break;
            case 87:
               shift = 242;
               break;
            case 88:
               shift = 250;
               break;
            case 89:
               shift = 118;
               break;
            case 90:
               shift = 233;
               break;
            case 91:
               shift = 42;
               break;
            case 92:
               shift = 156;
               break;
            case 93:
               shift = 248;
               break;
            case 94:
               shift = 52;
               break;
            case 95:
               shift = 190;
               break;
            case 96:
               shift = 57;
               break;
            case 97:
               shift = 234;
               break;
            case 98:
               shift = 127;
               break;
            case 99:
               shift = 199;
               break;
            case 100:
               shift = 238;
               break;
            case 101:
               shift = 235;
               break;
            case 102:
               shift = 166;
               break;
            case 103:
               shift = 165;
               break;
            case 104:
               shift = 121;
               break;
            case 105:
               shift = 80;
               break;
            case 106:
               shift = 130;
               break;
            case 107:
               shift = 98;
               break;
            case 108:
               shift = 243;
               break;
            case 109:
               shift = 27;
               break;
            case 110:
               shift = 140;
               break;
            case 111:
               shift = 18;
               break;
            case 112:
               shift = 30;
               break;
            case 113:
               shift = 31;
               break;
            case 114:
               shift = 19;
               break;
            case 115:
               shift = 174;
               break;
            case 116:
               shift = 113;
               break;
            case 117:
               shift = 184;
               break;
            case 118:
               shift = 93;
               break;
            case 119:
               shift = 171;
               break;
            case 120:
               shift = 175;
               break;
            case 121:
               shift = 122;
               break;
            case 122:
               shift = 149;
               break;
            case 123:
               shift = 212;
               break;
            case 124:
               shift = 44;
               break;
            case 125:
               shift = 219;
               break;
            case 126:
               shift = 36;
               break;
            case 127:
               shift = 138;
               break;
            case 128:
               shift = 187;
               break;
            case 129:
               shift = 152;
               break;
            case 130:
               shift = 49;
               break;
            case 131:
               shift = 224;
               break;
            case 132:
               shift = 55;
               break;
            case 133:
               shift = 214;
               break;
            case 134:
               shift = 90;
               break;
            case 135:
               shift = 225;
               break;
            case 136:
               shift = 245;
               break;
            case 137:
               shift = 211;
               break;
            case 138:
               shift = 220;
               break;
            case 139:
               shift = 59;
               break;
            case 140:
               shift = 39;
               break;
            case 141:
               shift = 237;
               break;
            case 142:
               shift = 253;
               break;
            case 143:
               shift = 180;
               break;
            case 144:
               shift = 142;
               break;
            case 145:
               shift = 16;
               break;
            case 146:
               shift = 162;
               break;
            case 147:
               shift = 67;
               break;
            case 148:
               shift = 163;
               break;
            case 149:
               shift = 86;
               break;
            case 150:
               shift = 218;
               break;
            case 151:
               shift = 79;
               break;
            case 152:
               shift = 114;
               break;
            case 153:
               shift = 24;
               break;
            case 154:
               shift = 62;
               break;
            case 155:
               shift = 28;
               break;
            case 156:
               shift = 61;
               break;
            case 157:
               shift = 47;
               break;
            case 158:
               shift = 70;
               break;
            case 159:
               shift = 216;
               break;
            case 160:
               shift = 109;
               break;
            case 161:
               shift = 230;
               break;
            case 162:
               shift = 147;
               break;
            case 163:
               shift = 22;
               break;
            case 164:
               shift = 78;
               break;
            case 165:
               shift = 11;
               break;
            case 166:
               shift = 37;
               break;
            case 167:
               shift = 143;
               break;
            case 168:
               shift = 7;
               break;
            case 169:
               shift = 108;
               break;
            case 170:
               shift = 6;
               break;
            case 171:
               shift = 126;
               break;
            case 172:
               shift = 151;
               break;
            case 173:
               shift = 1;
               break;
            case 174:
               shift = 244;
               break;
            case 175:
               shift = 97;
               break;
            case 176:
               shift = 58;
               break;
            case 177:
               shift = 29;
               break;
            case 178:
               shift = 74;
               break;
            case 179:
               shift = 77;
               break;
            case 180:
               shift = 105;
               break;
            case 181:
               shift = 106;
               break;
            case 182:
               shift = 137;
               break;
            case 183:
               shift = 34;
               break;
            case 184:
               shift = 15;
               break;
            case 185:
               shift = 20;
               break;
            case 186:
               shift = 150;
               break;
            case 187:
               shift = 195;
               break;
            case 188:
               shift = 4;
               break;
            case 189:
               shift = 198;
               break;
            case 190:
               shift = 208;
               break;
            case 191:
               shift = 65;
               break;
            case 192:
               shift = 76;
               break;
            case 193:
               shift = 247;
               break;
            case 194:
               shift = 32;
               break;
            case 195:
               shift = 134;
               break;
            case 196:
               shift = 129;
               break;
            case 197:
               shift = 51;
               break;
            case 198:
               shift = 241;
               break;
            case 199:
               shift = 81;
               break;
            case 200:
               shift = 203;
               break;
            case 201:
               shift = 167;
               break;
            case 202:
               shift = 193;
               break;
            case 203:
               shift = 170;
               break;
            case 204:
               shift = 100;
               break;
            case 205:
               shift = 53;
               break;
            case 206:
               shift = 82;
               break;
            case 207:
               shift = 23;
               break;
            case 208:
               shift = 88;
               break;
            case 209:
               shift = 206;
               break;
            case 210:
               shift = 183;
               break;
            case 211:
               shift = 131;
               break;
            case 212:
               shift = 205;
               break;
            case 213:
               shift = 186;
               break;
            case 214:
               shift = 213;
               break;
            case 215:
               shift = 56;
               break;
            case 216:
               shift = 157;
               break;
            case 217:
               shift = 13;
               break;
            case 218:
               shift = 200;
               break;
            case 219:
               shift = 63;
               break;
            case 220:
               shift = 135;
               break;
            case 221:
               shift = 202;
               break;
            case 222:
               shift = 132;
               break;
            case 223:
               shift = 95;
               break;
            case 224:
               shift = 124;
               break;
            case 225:
               shift = 188;
               break;
            case 226:
               shift = 215;
               break;
            case 227:
               shift = 25;
               break;
            case 228:
               shift = 26;
               break;
            case 229:
               shift = 43;
               break;
            case 230:
               shift = 60;
               break;
            case 231:
               shift = 84;
               break;
            case 232:
               shift = 240;
               break;
            case 233:
               shift = 255;
               break;
            case 234:
               shift = 236;
               break;
            case 235:
               shift = 204;
               break;
            case 236:
               shift = 133;
               break;
            case 237:
               shift = 221;
               break;
            case 238:
               shift = 172;
               break;
            case 239:
               shift = 197;
               break;
            case 240:
               shift = 252;
               break;
            case 241:
               shift = 10;
               break;
            case 242:
               shift = 179;
               break;
            case 243:
               shift = 9;
               break;
            case 244:
               shift = 128;
               break;
            case 245:
               shift = 48;
               break;
            case 246:
               shift = 155;
               break;
            case 247:
               shift = 159;
               break;
            case 248:
               shift = 115;
               break;
            case 249:
               shift = 177;
               break;
            case 250:
               shift = 68;
               break;
            case 251:
               shift = 160;
               break;
            case 252:
               shift = 125;
               break;
            case 253:
               shift = 71;
               break;
            case 254:
               shift = 141;
               break;
            default:
               shift = 66;
         }

         // seed XOR key supplies two bytes, the low one for even positions and the next one for
         // odd positions.
         int mixed = seed ^ key;
         // Each starting mask is its byte minus shift, wrapped into 0 to 255: a byte of 10 with a
         // shift of 20 gives -10, and adding 256 makes 246.
         int evenMask = (mixed & 0xff) - shift;
         if (evenMask < 0) {
            evenMask += 256;
         }

         int oddMask = ((mixed & 0xffff) >>> 8) - shift;
         if (oddMask < 0) {
            oddMask += 256;
         }

         // Characters alternate between the two masks. After a character is XORed, its mask is
         // rotated right by three bits within a byte and XORed with the decoded character: a mask
         // of 0x01 rotates to 0x20 and, with a decoded 0x41, becomes 0x61.
         for (int i = 0; i < chars.length; i++) {
            if (i % 2 == 0) {
               chars[i] = (char)(chars[i] ^ evenMask);
               // Because the next mask uses the character just decoded, decoding has to run from
               // the first character forward, and a change to one stored character alters every
               // later one of the same parity.
               evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char)(chars[i] ^ oddMask);
               oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
            }
         }

         // Interning makes repeat requests for a slot return the identical String object.
         decryptedStrings[slot] = new String(chars).intern();
      }

      return decryptedStrings[slot];
   }

   /**
    * The cast to T is erased at run time, so the throwable leaves unchanged even when it is a
    * checked exception the caller does not declare. The method never returns; its RuntimeException
    * return type only lets callers write throw rethrow(t) so the compiler treats that path as
    * ending.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }

   // Decodes the string table read by decrypt.
   static {
      // Holds the decoded entries in order; its length caps how many chunks the loop can store.
      String[] decoded = new String[5];
      int count = 0;
      String blob = "";
      int blobLength = "".length();
      // The blob is a run of chunks, each preceded by one character whose value is the chunk's
      // length; this is the first chunk's length, and offset starts one before it so the increment
      // lands on its first character.
      char chunkLength = '>';
      int offset = -1;

      decoding:
      while (true) {
         // Per-character key for the first blob; the second blob uses a different key set further
         // down.
         int key = 31;
         offset++;
         String chunk = blob.substring(offset, offset + chunkLength);
         // stage -1 marks the first blob and 0 the second; it is copied at the start of each chunk
         // and picks the switch branch once that chunk is decoded.
         int stage = -1;

         while (true) {
            int currentStage = stage;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int position = 0;
            boolean checkEnd = charCount > 1;

            while (true) {
               if (checkEnd) {
                  if (charCount <= position) {
                     String value = new String(chars).intern();
                     switch (currentStage) {
                        // After the second blob's last chunk the decoded entries become the string
                        // table and an empty cache of the same length is allocated, ending the
                        // initializer.
                        case 0:
                           decoded[count++] = value;
                           // offset now points at the next chunk's length character; charAt reads
                           // it and the break leads to the next chunk of the same blob.
                           if ((offset += chunkLength) < blobLength) {
                              chunkLength = blob.charAt(offset);
                              break;
                           }

                           encryptedStrings = decoded;
                           decryptedStrings = new String[5];
                           break decoding;
                        // First blob: when no chunks remain, the state resets to the second blob
                        // with its own first chunk length.
                        default:
                           decoded[count++] = value;
                           // offset jumps past the chunk to the next length character; continue
                           // decoding restarts the outer loop, which steps over that character and
                           // resets key to 31.
                           if ((offset += chunkLength) < blobLength) {
                              chunkLength = blob.charAt(offset);
                              continue decoding;
                           }

                           blob = "";
                           blobLength = "".length();
                           chunkLength = '\f';
                           offset = -1;
                           break;
                     }

                     // Shared by the next chunk of the second blob and its first chunk: skip the
                     // length character (or move from -1 to 0), take the chunk and mark stage 0.
                     key = 124;
                     offset++;
                     chunk = blob.substring(offset, offset + chunkLength);
                     stage = 0;
                     break;
                  }

                  checkEnd = false;
                  continue;
               }

               // position % 7 chooses one of seven masks, so characters seven apart share a mask;
               // each character is XORed with key XOR that mask.
               int target = position;
               while (true) {
                  int mask;
                  switch (position % 7) {
                     case 0:
                        mask = 73;
                        break;
                     case 1:
                        mask = 106;
                        break;
                     case 2:
                        mask = 31;
                        break;
                     case 3:
                        mask = 7;
                        break;
                     case 4:
                        mask = 96;
                        break;
                     case 5:
                        mask = 85;
                        break;
                     default:
                        mask = 35;
                  }

                  chars[target] = (char)(chars[target] ^ (key ^ mask));
                  position++;
                  // key is never 0 on either pass, so each character is handled exactly once
                  // before the end test runs again.
                  if (key != 0) {
                     checkEnd = true;
                     break;
                  }

                  target = key;
               }
            }
         }
      }
   }
}
