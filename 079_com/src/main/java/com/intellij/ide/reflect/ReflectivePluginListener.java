/*
 * Turns the IDE's dynamic plugin load and unload events into deferred batches of plugin ids. The
 * methods it calls are found at run time through ReflectionHelper from a numeric id plus a long
 * key. Each callback converts the plugin id through a static call, then passes the result and an
 * XOR-derived key to an instance method on this. dispatchChange and scheduleChange split and
 * rejoin such a key, ask held objects for a delay and for a Boolean verdict, and may schedule
 * flushPending. flushPending drains a shared set under that set's lock and hands the copy on, with
 * applyChanges taking the same long-then-Set shape. The event and scheduling methods unwrap
 * InvocationTargetException and rethrow any Throwable unchecked through sneakyThrow.
 */
package com.intellij.ide.reflect;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

/**
 * The two public callbacks are the entry points. dispatchChange, scheduleChange, applyChanges and
 * failWithMessage have no direct call anywhere in this class. Changing their names or parameter
 * lists can therefore matter to the id-based lookups even though no call site shows it.
 */
public class ReflectivePluginListener implements DynamicPluginListener {
   /**
    * The constructor sets this to a new AtomicBoolean holding false, and the field is final. Any
    * later change of value has to go through the flag object's own atomic operations, never by
    * replacing the field.
    */
   private final AtomicBoolean loaded;
   /**
    * Created alongside the other flag in the constructor, also starting false and also final.
    */
   private final AtomicBoolean unloaded;
   /**
    * Holds whatever Set the constructor's static call returns. That call is given a new empty
    * HashSet, but the field keeps the returned object, which need not be the one passed in.
    */
   private final Set<PluginId> pluginIds;
   /**
    * Package-private and final. The constructor checks it for null with a NullPointerException
    * before any other field is assigned.
    */
   final AssetUtil assetUtil;
   /**
    * Encoded string table, published once by the static initializer. decodeString reads entries
    * from it by slot and never writes to it.
    */
   private static final String[] decodedStrings;
   /**
    * Cache of decoded strings, created empty with five slots when the table is published. An entry
    * stays null until decodeString first fills it and is then returned as is on later calls.
    */
   private static final String[] decodedCache;

   /**
    * The token is the lookup key for the one reflective call made here. Fields are assigned in a
    * fixed order: assetUtil after its null check, then both flags, then pluginIds from the call's
    * result. If the call fails, construction ends with that failure rather than leaving an object
    * with an unset final set.
    */
   protected ReflectivePluginListener(long token, AssetUtil assetUtil) {
      try {
         // A null assetUtil fails here with NullPointerException, which the outer catch passes on
         // unchanged through sneakyThrow.
         Objects.requireNonNull(assetUtil);
         this.assetUtil = assetUtil;
         loaded = new AtomicBoolean(false);
         unloaded = new AtomicBoolean(false);
         // pack gathers the call's arguments into an Object array for Method.invoke; the only
         // argument here is a new empty raw HashSet.
         Object[] args = ReflectionHelper.pack(new HashSet());
         // The method is looked up from a fixed id combined with the constructor's token. Because
         // it is invoked with a null receiver below, the lookup has to yield a static method, or
         // invoke throws.
         Method target = ReflectionHelper.method(6722693993599429053L, token);
         Set set;
         try {
            // The result is cast to a raw Set with no element check; a result that is not a Set
            // fails here with ClassCastException.
            set = (Set) target.invoke(null, args);
         } catch (InvocationTargetException invocation) {
            // Unwrapping makes the exception thrown inside the looked-up method surface itself
            // instead of the reflection wrapper. The same pattern follows every invoke in this
            // class.
            throw invocation.getTargetException();
         }
         pluginIds = set;
      } catch (Throwable thrown) {
         // sneakyThrow always throws, so it never returns. Writing throw in front of it tells Java
         // that this path ends, which keeps the final fields' assignment rules satisfied.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Handles a load event in two reflective steps. The plugin id is first turned into a value by a
    * static method. That value is then handed, together with a key derived from this method's
    * fixed key, to an instance method on this.
    */
   public void pluginLoaded(@NotNull IdeaPluginDescriptor pluginDescriptor) {
      try {
         long key = 33327596939391L;
         // The XOR yields the second long passed on with the converted value. Both keys are
         // constants per method, so the load and unload paths carry different values.
         long derivedKey = key ^ 0x1c641efdf56aL;
         try {
            // A null descriptor is checked even with the NotNull annotation, since the annotation
            // alone does not stop a caller passing null. In that case a static method is called
            // with 0, where pluginUnloaded uses 1.
            if (pluginDescriptor == null) {
               Object[] args = ReflectionHelper.pack(0);
               Method target = ReflectionHelper.method(-6064044216341503091L, key);
               try {
                  target.invoke(null, args);
               } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
               }
            }
         } catch (IllegalArgumentException error) {
            // passThrough returns its argument, so this rethrows the very same
            // IllegalArgumentException object.
            throw passThrough(error);
         }
         // The plugin id is the only descriptor data this path reads. The static call's result is
         // kept as a plain Object and passed on unchanged.
         Object[] args = ReflectionHelper.pack(pluginDescriptor.getPluginId());
         Method target = ReflectionHelper.method(-6213085129256586519L, key);
         Object changed;
         try {
            changed = target.invoke(null, args);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         // Arguments go in the order converted value, then derived long, which is the same
         // parameter shape as dispatchChange's Set then long.
         Object[] dispatchArgs = ReflectionHelper.pack(changed, derivedKey);
         Method dispatch = ReflectionHelper.method(-6063044406609567671L, key);
         try {
            // Invoked on this, so the looked-up method must be an instance method declared by this
            // class or a supertype, or invoke throws IllegalArgumentException.
            dispatch.invoke(this, dispatchArgs);
            return;
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Follows the same steps as pluginLoaded, using its own fixed key, its own lookup ids and the
    * null marker 1.
    */
   public void pluginUnloaded(@NotNull IdeaPluginDescriptor pluginDescriptor, boolean isUpdate) {
      try {
         long key = 135600508524506L;
         // Derived key for the unload path, passed as the second argument of the instance call
         // below.
         long derivedKey = key ^ 0x7978454a0acfL;
         try {
            // Same null check as on load, but the static call receives 1, so the looked-up method
            // can tell the two events apart.
            if (pluginDescriptor == null) {
               Object[] args = ReflectionHelper.pack(1);
               Method target = ReflectionHelper.method(6088104690304949288L, key);
               try {
                  target.invoke(null, args);
               } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
               }
            }
         } catch (IllegalArgumentException error) {
            throw passThrough(error);
         }
         // Converts the unloaded plugin's id through a static call, exactly as the load path does,
         // but with a different lookup id.
         Object[] args = ReflectionHelper.pack(pluginDescriptor.getPluginId());
         Method target = ReflectionHelper.method(6225042182451088716L, key);
         Object changed;
         try {
            changed = target.invoke(null, args);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         Object[] dispatchArgs = ReflectionHelper.pack(changed, derivedKey);
         // Instance method on this; its argument order matches the load path's dispatch: converted
         // value, then derived long.
         Method dispatch = ReflectionHelper.method(6088541378557108204L, key);
         try {
            dispatch.invoke(this, dispatchArgs);
            return;
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Reads a held object from a field of this and asks it for a delay for the given set. It then
    * passes the set and the delay on, together with the derived key split into two parts. The
    * parts are a long holding the key's upper bits and a short holding its low 16 bits, which
    * matches the first and last parameters of scheduleChange.
    */
   void dispatchChange(Set pluginIds, long token4) {
      try {
         // The incoming token both serves as the lookup key for this method's field and method ids
         // and, after the XOR, becomes the key that is split below.
         long derivedKey = token4 ^ 0x7927ae358354L;
         long highBits = derivedKey >>> 16;
         // Example: a derived key of 0x123456789ABC gives highBits 0x12345678 and lowBits 0x9ABC.
         // Shifting left by 48 and then unsigned right by 48 keeps exactly the low 16 bits.
         int lowBits = (int) (derivedKey << 48 >>> 48);
         // The field is read from this, so the delay object is per instance; it is the receiver of
         // the delay call below.
         Object handler = ReflectionHelper.field(6823475159936206936L, token4).get(this);
         Object[] args = ReflectionHelper.pack(pluginIds);
         Method target = ReflectionHelper.method(6823655220293665051L, token4);
         long delay;
         try {
            // The answer is unboxed from Long, so a null return fails here with
            // NullPointerException instead of reaching the scheduling step.
            delay = (Long) target.invoke(handler, args);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         // Casting a low part of 0x9ABC to short gives a negative value. scheduleChange masks it
         // back to 0x9ABC, so no bits are lost on the way.
         Object[] scheduleArgs = ReflectionHelper.pack(highBits, pluginIds, delay, (short) lowBits);
         Method schedule = ReflectionHelper.method(6677988761626784664L, token4);
         try {
            schedule.invoke(this, scheduleArgs);
            return;
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Decides whether an incoming set should schedule a deferred flush. It calls a method on one
    * held object with the set, and may then call a method on a second held object with true. A
    * false result from the deciding call schedules flushPending after the given delay. The branch
    * flag from AssetUtil chooses whether the first answer alone decides.
    */
   void scheduleChange(long key1, Set pluginIds, long delay, short key2) {
      try {
         // The method key is split across the first and last parameter
         long key = key1 << 16 | (long) key2 << 48 >>> 48;
         // Key handed with the Runnable to the static scheduling call, derived from the rebuilt
         // key rather than from either parameter alone.
         long derivedKey = key ^ 0x7a1c4df3edc3L;
         // Read once per call. With a nonzero flag, the first answer goes straight to the
         // scheduling test and the second held object is never touched.
         int flag = AssetUtil.branchFlag();
         boolean changed;
         decided: {
            IllegalArgumentException failure;
            try {
               // First held object, read from this; its method receives the whole set and answers
               // with a Boolean that the cast unboxes.
               Object pending = ReflectionHelper.field(-2457593649562345591L, key).get(this);
               Object[] args = ReflectionHelper.pack(pluginIds);
               Method target = ReflectionHelper.method(-2457665552182501203L, key);
               try {
                  changed = (Boolean) target.invoke(pending, args);
               } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
               }
               if (flag != 0) {
                  break decided;
               }
               // With a zero flag, a false first answer ends the method with nothing scheduled; a
               // true answer moves on to the second held object.
               if (!changed) {
                  return;
               }
            } catch (IllegalArgumentException error) {
               try {
                  // Both rethrows pass the same exception object on, so what the caller sees is
                  // exactly the original IllegalArgumentException.
                  throw passThrough(error);
               } catch (IllegalArgumentException rethrown) {
                  failure = rethrown;
                  throw passThrough(failure);
               }
            }
            try {
               // Second held object, reached only on the zero-flag path after a true first answer.
               // Its answer to true replaces the first one as the deciding value.
               Object scheduled = ReflectionHelper.field(-2456877052739877224L, key).get(this);
               Object[] args = ReflectionHelper.pack(true);
               Method target = ReflectionHelper.method(-2320275636277433332L, key);
               try {
                  changed = (Boolean) target.invoke(scheduled, args);
                  break decided;
               } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
               }
            } catch (IllegalArgumentException error) {
               failure = error;
            }
            throw passThrough(failure);
         }
         try {
            // Example with a zero flag: a first answer of true and a second of false schedule a
            // flush, while a second answer of true schedules nothing new. With a nonzero flag, a
            // false first answer schedules directly.
            if (!changed) {
               // The Runnable is a method reference bound to this instance, so the deferred run
               // works on this listener's fields. It is passed to a static method together with
               // the delay and the derived key.
               Object[] args = ReflectionHelper.pack(delay, (Runnable) this::flushPending, derivedKey);
               Method target = ReflectionHelper.method(-2311598550433936329L, key);
               try {
                  target.invoke(null, args);
               } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
               }
            }
            return;
         } catch (IllegalArgumentException error) {
            throw passThrough(error);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Applies a drained set of plugin ids while a busy-flag object is claimed with true and reset
    * with false afterwards. The set goes to a retry method with a third derived key in three
    * cases: the busy flag was already claimed, a static check answers false, or the owner's state
    * is not the LoadState constant read from a static field. Labelled blocks replace ordinary
    * branches, so each break below selects one of these outcomes.
    */
   private void applyChanges(long key1, Set pluginIds) {
      try {
         long applyKey = key1 ^ 0x577252ca58a6L;
         long updateKey = key1 ^ 0x4162b0080055L;
         // Three keys come from key1 by XOR: applyKey for the static check, updateKey passed with
         // the set to the owner's update method, and retryKey for the retry call.
         long retryKey = key1 ^ 0x7cbf98f9bdf8L;
         // With a zero guard, the early return and the whole apply block are skipped, and only the
         // busy-flag answer decides whether to retry.
         int guard = AssetUtil.guardFlag();
         int result;
         try {
            Object[] args = ReflectionHelper.emptyArgs();
            Method target = ReflectionHelper.method(-2208015474259363000L, key1);
            try {
               // Called on the set itself with no arguments. With a nonzero guard, a true answer
               // returns at once, with nothing applied and nothing retried.
               result = ((Boolean) target.invoke(pluginIds, args)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException invocation) {
               throw invocation.getTargetException();
            }
            if (guard != 0) {
               if (result != 0) {
                  return;
               }
               result = 0;
            }
         } catch (IllegalArgumentException error) {
            throw passThrough(error);
         }
         // retry carries the reschedule decision across the blocks below. The catch-all handler
         // also consults it before rethrowing.
         int retry = result;
         int shouldRetry;
         IllegalArgumentException failure;
         reschedule: {
            settled: {
               try {
                  int acquired;
                  claimed: {
                     IllegalArgumentException claimFailure;
                     busy: {
                        try {
                           // The busy flag is read from this and called with true. A true answer
                           // sends the set to the retry path instead of applying it.
                           Object busyFlag = ReflectionHelper.field(-2069314506718640952L, key1).get(this);
                           Object[] args = ReflectionHelper.pack(true);
                           Method target = ReflectionHelper.method(-2206557100358987104L, key1);
                           try {
                              acquired = ((Boolean) target.invoke(busyFlag, args)).booleanValue() ? 1 : 0;
                           } catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                           }
                           // With a zero guard, the answer from the busy flag becomes the retry
                           // decision directly through the claimed exit.
                           if (guard == 0) {
                              break claimed;
                           }
                           if (acquired != 0) {
                              break busy;
                           }
                        } catch (IllegalArgumentException error) {
                           throw passThrough(error);
                        }
                        released: {
                           try {
                              int pending;
                              evaluated: {
                                 IllegalArgumentException applyFailure;
                                 skipApply: {
                                    afterApply: {
                                       AssetUtil owner;
                                       apply: {
                                          IllegalArgumentException ownerFailure;
                                          ownerFailed: {
                                             IllegalArgumentException stateFailure;
                                             stateFailed: {
                                                IllegalArgumentException checkFailure;
                                                try {
                                                   Object[] args = ReflectionHelper.pack(applyKey);
                                                   // Static check keyed by applyKey. A false answer
                                                   // skips the update and marks the set for retry.
                                                   Method target = ReflectionHelper.method(-2022643726955018669L, key1);
                                                   try {
                                                      pending = ((Boolean) target.invoke(null,
                                                            args)).booleanValue() ? 1 : 0;
                                                   } catch (InvocationTargetException invocation) {
                                                      throw invocation.getTargetException();
                                                   }
                                                   if (guard == 0) {
                                                      break evaluated;
                                                   }
                                                   try {
                                                      if (pending != 0) {
                                                         try {
                                                            // The owner is an AssetUtil read from a field of
                                                            // this. Only with a positive key1 is its state
                                                            // checked and the update made; otherwise control
                                                            // leaves through afterApply.
                                                            owner = (AssetUtil) ReflectionHelper.field(-2068939764667861600L, key1)
                                                                  .get(this);
                                                            if (key1 > 0L) {
                                                               if (guard != 0) {
                                                                  try {
                                                                     // Reads a state holder from the owner, asks it for
                                                                     // its current value and compares that by reference
                                                                     // with a LoadState constant from a static field. Any
                                                                     // other value skips the update and leads to a retry.
                                                                     Object state = ReflectionHelper.field(-2199925568940803522L, key1)
                                                                           .get(owner);
                                                                     Object[] stateArgs = ReflectionHelper.emptyArgs();
                                                                     Method stateMethod = ReflectionHelper.method(-2229425738168022306L, key1);
                                                                     Object current;
                                                                     try {
                                                                        current = stateMethod.invoke(state, stateArgs);
                                                                     } catch (InvocationTargetException invocation) {
                                                                        throw invocation.getTargetException();
                                                                     }
                                                                     if (current != (LoadState) ReflectionHelper.field(-2199473754652057382L, key1)
                                                                           .get(null)) {
                                                                        break skipApply;
                                                                     }
                                                                     // The owner field is read again just before the
                                                                     // update, so the update goes to whatever value the
                                                                     // field holds at that moment.
                                                                     owner = (AssetUtil) ReflectionHelper.field(-2068939764667861600L, key1)
                                                                           .get(this);
                                                                  } catch (IllegalArgumentException error) {
                                                                     ownerFailure = error;
                                                                     break ownerFailed;
                                                                  }
                                                               }
                                                               break apply;
                                                            }
                                                            break afterApply;
                                                         } catch (IllegalArgumentException error) {
                                                            stateFailure = error;
                                                            break stateFailed;
                                                         }
                                                      }
                                                      break skipApply;
                                                   } catch (IllegalArgumentException error) {
                                                      checkFailure = error;
                                                   }
                                                } catch (IllegalArgumentException error) {
                                                   try {
                                                      throw passThrough(error);
                                                   } catch (IllegalArgumentException rethrown) {
                                                      checkFailure = rethrown;
                                                   }
                                                }
                                                try {
                                                   throw passThrough(checkFailure);
                                                } catch (IllegalArgumentException error) {
                                                   stateFailure = error;
                                                }
                                             }
                                             try {
                                                throw passThrough(stateFailure);
                                             } catch (IllegalArgumentException error) {
                                                ownerFailure = error;
                                             }
                                          }
                                          throw passThrough(ownerFailure);
                                       }
                                       try {
                                          // The update call receives the set and updateKey, with
                                          // the owner as receiver. On success, a positive key1
                                          // leaves retry at its starting value of 0, so no retry
                                          // follows.
                                          Object[] args = ReflectionHelper.pack(pluginIds, updateKey);
                                          Method target = ReflectionHelper.method(-2069376786641416565L, key1);
                                          AssetUtil receiver = owner;
                                          try {
                                             target.invoke(receiver, args);
                                          } catch (InvocationTargetException invocation) {
                                             throw invocation.getTargetException();
                                          }
                                       } catch (IllegalArgumentException error) {
                                          applyFailure = error;
                                          throw passThrough(applyFailure);
                                       }
                                    }
                                    try {
                                       // pending takes the nonzero guard here. For a key1 of zero
                                       // or below it becomes the retry value; otherwise the
                                       // released exit leaves retry as it was.
                                       pending = guard;
                                       if (key1 <= 0L) {
                                          break evaluated;
                                       }
                                       if (pending != 0) {
                                          break released;
                                       }
                                    } catch (IllegalArgumentException error) {
                                       applyFailure = error;
                                       throw passThrough(applyFailure);
                                    }
                                 }
                                 try {
                                    // Reached when the update was skipped. Setting pending to 1
                                    // makes the store below put 1 into retry, so the set goes to
                                    // the retry method.
                                    pending = 1;
                                    break evaluated;
                                 } catch (IllegalArgumentException error) {
                                    applyFailure = error;
                                 }
                                 throw passThrough(applyFailure);
                              }
                              retry = pending;
                           } finally {
                              // Always release the busy flag
                              Object busyFlag = ReflectionHelper.field(-2069314506718640952L, key1).get(this);
                              // The reset with false runs on success, on skip and on failure
                              // alike, and it runs before the catch-all handler below sees any
                              // exception.
                              Object[] args = ReflectionHelper.pack(false);
                              Method target = ReflectionHelper.method(-2203518058756605764L, key1);
                              try {
                                 target.invoke(busyFlag, args);
                              } catch (InvocationTargetException invocation) {
                                 throw invocation.getTargetException();
                              }
                           }
                        }
                        try {
                           // shouldRetry is given the nonzero guard to take the settled exit,
                           // where the real decision is read from retry. For a negative key1, the
                           // reschedule exit keeps this value, so a retry always follows.
                           shouldRetry = guard;
                           if (key1 < 0L) {
                              break reschedule;
                           }
                           if (shouldRetry != 0) {
                              break settled;
                           }
                        } catch (IllegalArgumentException error) {
                           claimFailure = error;
                           throw passThrough(claimFailure);
                        }
                     }
                     try {
                        // Reached when the busy flag was already claimed: acquired becomes 1, and
                        // the store into retry below sends the set to the retry method.
                        acquired = 1;
                        break claimed;
                     } catch (IllegalArgumentException error) {
                        claimFailure = error;
                     }
                     throw passThrough(claimFailure);
                  }
                  retry = acquired;
               } catch (Throwable problem) {
                  try {
                     if (key1 > 0L && retry != 0) {
                        Object[] args = ReflectionHelper.pack(pluginIds, retryKey);
                        Method target = ReflectionHelper.method(-2068878566227285797L, key1);
                        try {
                           target.invoke(this, args);
                        } catch (InvocationTargetException invocation) {
                           throw invocation.getTargetException();
                        }
                     }
                  } catch (IllegalArgumentException error) {
                     throw passThrough(error);
                  }
                  throw problem;
               }
            }
            try {
               // A negative key1 that reaches this point returns with no retry, whatever retry
               // holds.
               if (key1 < 0L) {
                  return;
               }
               shouldRetry = retry;
            } catch (IllegalArgumentException error) {
               failure = error;
               throw passThrough(failure);
            }
         }
         try {
            if (shouldRetry != 0) {
               // retryKey goes along with the set. The retry method is invoked on this, so it has
               // to be an instance method of this class or a supertype.
               Object[] args = ReflectionHelper.pack(pluginIds, retryKey);
               Method target = ReflectionHelper.method(-2068878566227285797L, key1);
               try {
                  target.invoke(this, args);
                  return;
               } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
               }
            }
            return;
         } catch (IllegalArgumentException error) {
            failure = error;
         }
         throw passThrough(failure);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Runs when the scheduled Runnable fires. It resets a held flag object with false, then copies
    * and clears a set field while holding that set's lock. It finally passes the copy with a
    * derived key to an instance method outside the lock.
    */
   private void flushPending() {
      try {
         long key = 126190851767295L;
         long derivedKey = key ^ 0xc5131735b12L;
         // The flag object is reset before the set is drained, so the reset takes effect even if
         // the later steps throw.
         Object scheduled = ReflectionHelper.field(-5162987061000608986L, key).get(this);
         Object[] args = ReflectionHelper.pack(false);
         Method target = ReflectionHelper.method(-5009827626461420626L, key);
         try {
            target.invoke(scheduled, args);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         HashSet pending;
         // Copying and clearing while holding the set's own monitor means code that locks the same
         // set cannot add an element between the two steps and have it lost.
         synchronized ((Set) ReflectionHelper.field(-5162578376289158601L, key).get(this)) {
            // The copy is a new HashSet, so clearing the field's set afterwards leaves the copy
            // intact for the call below.
            pending = new HashSet<>((Set) ReflectionHelper.field(-5162578376289158601L, key).get(this));
            Object queue = ReflectionHelper.field(-5162578376289158601L, key).get(this);
            Object[] clearArgs = ReflectionHelper.emptyArgs();
            Method clear = ReflectionHelper.method(-5163035031238818866L, key);
            try {
               clear.invoke(queue, clearArgs);
            } catch (InvocationTargetException invocation) {
               throw invocation.getTargetException();
            }
         }
         // The apply call runs after the synchronized block ends, so the set's lock is not held
         // during it. The argument order is derived long, then set, which is the shape
         // applyChanges takes.
         Object[] applyArgs = ReflectionHelper.pack(derivedKey, pending);
         Method apply = ReflectionHelper.method(-5162820666247061765L, key);
         try {
            apply.invoke(this, applyArgs);
            return;
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Builds a message with String.format from a decoded format string and three decoded arguments,
    * then throws it as an IllegalArgumentException; it never returns normally. The guard flag and
    * the reason choose the third argument. Reason 1 picks one decoded string and any other reason
    * picks another, while a zero flag leaves the third slot null.
    */
   private static void failWithMessage(int reason) {
      long key = 106256304893053L;
      int flag = AssetUtil.guardFlag();
      String format;
      Object[] formatArgs;
      built: {
         IllegalArgumentException failure;
         alternate: {
            IllegalArgumentException caught;
            failed: {
               try {
                  // Every decode passes the low 32 bits of the same fixed key, so each string's
                  // slot depends only on its first argument.
                  format = decodeString(-1186052430 - -17207, 1186052430 - (char) -28912, (int) key);
                  formatArgs = new Object[3];
                  formatArgs[0] = decodeString(-1186052430 - -17206, -1186052430 - -32266, (int) key);
                  formatArgs[1] = decodeString(-1186052430 - -17209, 1186052430 - (char) -29080, (int) key);
                  if (flag == 0) {
                     break built;
                  }
                  // Reason 1 breaks to the alternate block for the third argument; every other
                  // value leaves the switch and takes the default choice.
                  switch (reason) {
                     case 1:
                        break alternate;
                     default:
                        break;
                  }
               } catch (IllegalArgumentException error) {
                  try {
                     // The nested catch hands the same exception object to the failed block, which
                     // rethrows it once more unchanged.
                     throw passThrough(error);
                  } catch (IllegalArgumentException rethrown) {
                     caught = rethrown;
                     break failed;
                  }
               }
               try {
                  try {
                     formatArgs[2] = decodeString(-1186052430 - -17208, -1186052430 - -(char) -23910, (int) key);
                     if (flag == 0) {
                        break alternate;
                     }
                     break built;
                  } catch (IllegalArgumentException error) {
                     caught = error;
                  }
               } catch (IllegalArgumentException error) {
                  failure = error;
                  throw passThrough(failure);
               }
            }
            try {
               throw passThrough(caught);
            } catch (IllegalArgumentException error) {
               failure = error;
               throw passThrough(failure);
            }
         }
         try {
            formatArgs[2] = decodeString(-1186052430 - -17211, 1186052430 - (char) -30919, (int) key);
            break built;
         } catch (IllegalArgumentException error) {
            failure = error;
         }
         throw passThrough(failure);
      }
      // If decoding or formatting throws, that exception escapes instead of the
      // IllegalArgumentException built on the next line.
      String message = String.format(format, formatArgs);
      throw new IllegalArgumentException(message);
   }

   /**
    * Identity function used at every rethrow site. Returning the argument lets callers write throw
    * passThrough(e), which rethrows the same object with its stack trace unchanged.
    */
   private static IllegalArgumentException passThrough(IllegalArgumentException e) {
      return e;
   }

   /**
    * Decodes one table entry on first use and caches the interned result, so later calls for the
    * same slot return the same String instance. The slot comes from id, lookupKey and a fixed
    * mask. salt and lookupKey together seed two byte keys, and a shift picked by the entry's first
    * character offsets both.
    */
   private static String decodeString(int id, int salt, int lookupKey) {
      // The mask keeps only 16 bits, so slot lies between 0 and 65535. It still has to be a valid
      // index of both arrays, which have the size the static initializer gave them.
      int slot = (id ^ lookupKey ^ 0x6594) & 0xffff;
      // A null cache entry means the slot is not yet decoded. Nothing locks here, so two threads
      // may decode the same slot at once; both store equal interned strings, so the outcome is the
      // same.
      if (decodedCache[slot] == null) {
         char[] chars = decodedStrings[slot].toCharArray();
         int shift;
         // The first character's low byte selects a shift from a fixed table of 256 outcomes, with
         // the default covering 255. That first character is then decoded in the loop below along
         // with the rest.
         switch (chars[0] & 0xff) {
            case 0:
               shift = 46;
               break;
            case 1:
               shift = 85;
               break;
            case 2:
               shift = 225;
               break;
            case 3:
               shift = 6;
               break;
            case 4:
               shift = 63;
               break;
            case 5:
               shift = 102;
               break;
            case 6:
               shift = 133;
               break;
            case 7:
               shift = 29;
               break;
            case 8:
               shift = 70;
               break;
            case 9:
               shift = 81;
               break;
            case 10:
               shift = 182;
               break;
            case 11:
               shift = 246;
               break;
            case 12:
               shift = 193;
               break;
            case 13:
               shift = 185;
               break;
            case 14:
               shift = 220;
               break;
            case 15:
               shift = 115;
               break;
            case 16:
               shift = 140;
               break;
            case 17:
               shift = 21;
               break;
            case 18:
               shift = 47;
               break;
            case 19:
               shift = 66;
               break;
            case 20:
               shift = 87;
               break;
            case 21:
               shift = 68;
               break;
            case 22:
               shift = 112;
               break;
            case 23:
               shift = 146;
               break;
            case 24:
               shift = 4;
               break;
            case 25:
               shift = 55;
               break;
            case 26:
               shift = 113;
               break;
            case 27:
               shift = 14;
               break;
            case 28:
               shift = 248;
               break;
            case 29:
               shift = 240;
               break;
            case 30:
               shift = 9;
               break;
            case 31:
               shift = 31;
               break;
            case 32:
               shift = 28;
               break;
            case 33:
               shift = 62;
               break;
            case 34:
               shift = 61;
               break;
            case 35:
               shift = 143;
               break;
            case 36:
               shift = 39;
               break;
            case 37:
               shift = 75;
               break;
            case 38:
               shift = 162;
               break;
            case 39:
               shift = 103;
               break;
            case 40:
               shift = 91;
               break;
            case 41:
               shift = 22;
               break;
            case 42:
               shift = 228;
               break;
            case 43:
               shift = 202;
               break;
            case 44:
               shift = 171;
               break;
            case 45:
               shift = 178;
               break;
            case 46:
               shift = 234;
               break;
            case 47:
               shift = 164;
               break;
            case 48:
               shift = 100;
               break;
            case 49:
               shift = 224;
               break;
            case 50:
               shift = 226;
               break;
            case 51:
               shift = 218;
               break;
            case 52:
               shift = 237;
               break;
            case 53:
               shift = 159;
               break;
            case 54:
               shift = 214;
               break;
            case 55:
               shift = 77;
               break;
            case 56:
               shift = 150;
               break;
            case 57:
               shift = 131;
               break;
            case 58:
               shift = 144;
               break;
            case 59:
               shift = 180;
               break;
            case 60:
               shift = 50;
               break;
            case 61:
               shift = 217;
               break;
            case 62:
               shift = 18;
               break;
            case 63:
               shift = 24;
               break;
            case 64:
               shift = 27;
               break;
            case 65:
               shift = 184;
               break;
            case 66:
               shift = 118;
               break;
            case 67:
               shift = 145;
               break;
            case 68:
               shift = 229;
               break;
            case 69:
               shift = 114;
               break;
            case 70:
               shift = 89;
               break;
            case 71:
               shift = 74;
               break;
            case 72:
               shift = 200;
               break;
            case 73:
               shift = 59;
               break;
            case 74:
               shift = 194;
               break;
            case 75:
               shift = 142;
               break;
            case 76:
               shift = 1;
               break;
            case 77:
               shift = 158;
               break;
            case 78:
               shift = 79;
               break;
            case 79:
               shift = 250;
               break;
            case 80:
               shift = 109;
               break;
            case 81:
               shift = 181;
               break;
            case 82:
               shift = 216;
               break;
            case 83:
               shift = 170;
               break;
            case 84:
               shift = 38;
               break;
            case 85:
               shift = 8;
               break;
            case 86:
               shift = 127;
               break;
            case 87:
               shift = 154;
               break;
            case 88:
               shift = 67;
               break;
            case 89:
               shift = 168;
               break;
            case 90:
               shift = 80;
               break;
            case 91:
               shift = 96;
               break;
            case 92:
               shift = 2;
               break;
            case 93:
               shift = 203;
               break;
            case 94:
               shift = 99;
               break;
            case 95:
               shift = 15;
               break;
            case 96:
               shift = 191;
               break;
            case 97:
               shift = 245;
               break;
            case 98:
               shift = 105;
               break;
            case 99:
               shift = 233;
               break;
            case 100:
               shift = 244;
               break;
            case 101:
               shift = 126;
               break;
            case 102:
               shift = 161;
               break;
            case 103:
               shift = 49;
               break;
            case 104:
               shift = 149;
               break;
            case 105:
               shift = 141;
               break;
            case 106:
               shift = 78;
               break;
            case 107:
               shift = 166;
               break;
            case 108:
               shift = 90;
               break;
            case 109:
               shift = 137;
               break;
            case 110:
               shift = 101;
               break;
            case 111:
               shift = 254;
               break;
            case 112:
               shift = 16;
               break;
            case 113:
               shift = 207;
               break;
            case 114:
               shift = 169;
               break;
            case 115:
               shift = 110;
               break;
            case 116:
               shift = 64;
               break;
            case 117:
               shift = 157;
               break;
            case 118:
               shift = 210;
               break;
            case 119:
               shift = 208;
               break;
            case 120:
               shift = 53;
               break;
            case 121:
               shift = 167;
               break;
            case 122:
               shift = 65;
               break;
            case 123:
               shift = 138;
               break;
            case 124:
               shift = 117;
               break;
            case 125:
               shift = 122;
               break;
            case 126:
               shift = 153;
               break;
            case 127:
               shift = 205;
               break;
            case 128:
               shift = 98;
               break;
            case 129:
               shift = 48;
               break;
            case 130:
               shift = 173;
               break;
            case 131:
               shift = 132;
               break;
            case 132:
               shift = 151;
               break;
            case 133:
               shift = 17;
               break;
            case 134:
               shift = 58;
               break;
            case 135:
               shift = 219;
               break;
            case 136:
               shift = 134;
               break;
            case 137:
               shift = 111;
               break;
            case 138:
               shift = 192;
               break;
            case 139:
               shift = 30;
               break;
            case 140:
               shift = 32;
               break;
            case 141:
               shift = 52;
               break;
            case 142:
               shift = 156;
               break;
            case 143:
               shift = 249;
               break;
            case 144:
               shift = 130;
               break;
            case 145:
               shift = 212;
               break;
            case 146:
               shift = 12;
               break;
            case 147:
               shift = 106;
               break;
            case 148:
               shift = 11;
               break;
            case 149:
               shift = 92;
               break;
            case 150:
               shift = 232;
               break;
            case 151:
               shift = 136;
               break;
            case 152:
               shift = 235;
               break;
            case 153:
               shift = 188;
               break;
            case 154:
               shift = 116;
               break;
            case 155:
               shift = 231;
               break;
            case 156:
               shift = 95;
               break;
            case 157:
               shift = 222;
               break;
            case 158:
               shift = 196;
               break;
            case 159:
               shift = 76;
               break;
            case 160:
               shift = 83;
               break;
            case 161:
               shift = 93;
               break;
            case 162:
               shift = 189;
               break;
            case 163:
               shift = 135;
               break;
            case 164:
               shift = 239;
               break;
            case 165:
               shift = 25;
               break;
            case 166:
               shift = 13;
               break;
            case 167:
               shift = 84;
               break;
            case 168:
               shift = 0;
               break;
            case 169:
               shift = 57;
               break;
            case 170:
               shift = 7;
               break;
            case 171:
               shift = 5;
               break;
            case 172:
               shift = 174;
               break;
            case 173:
               shift = 241;
               break;
            case 174:
               shift = 221;
               break;
            case 175:
               shift = 160;
               break;
            case 176:
               shift = 26;
               break;
            case 177:
               shift = 69;
               break;
            case 178:
               shift = 54;
               break;
            case 179:
               shift = 243;
               break;
            case 180:
               shift = 107;
               break;
            case 181:
               shift = 187;
               break;
            case 182:
               shift = 190;
               break;
            case 183:
               shift = 163;
               break;
            case 184:
               shift = 204;
               break;
            case 185:
               shift = 40;
               break;
            case 186:
               shift = 56;
               break;
            case 187:
               shift = 10;
               break;
            case 188:
               shift = 197;
               break;
            case 189:
               shift = 88;
               break;
            case 190:
               shift = 19;
               break;
            case 191:
               shift = 121;
               break;
            case 192:
               shift = 36;
               break;
            case 193:
               shift = 247;
               break;
            case 194:
               shift = 255;
               break;
            case 195:
               shift = 177;
               break;
            case 196:
               shift = 183;
               break;
            case 197:
               shift = 34;
               break;
            case 198:
               shift = 201;
               break;
            case 199:
               shift = 223;
               break;
            case 200:
               shift = 73;
               break;
            case 201:
               shift = 23;
               break;
            case 202:
               shift = 20;
               break;
            case 203:
               shift = 123;
               break;
            case 204:
               shift = 124;
               break;
            case 205:
               shift = 252;
               break;
            case 206:
               shift = 37;
               break;
            case 207:
               shift = 97;
               break;
            case 208:
               shift = 129;
               break;
            case 209:
               shift = 172;
               break;
            case 210:
               shift = 242;
               break;
            case 211:
               shift = 253;
               break;
            case 212:
               shift = 108;
               break;
            case 213:
               shift = 44;
               break;
            case 214:
               shift = 199;
               break;
            case 215:
               shift = 45;
               break;
            case 216:
               shift = 35;
               break;
            case 217:
               shift = 215;
               break;
            case 218:
               shift = 42;
               break;
            case 219:
               shift = 104;
               break;
            case 220:
               shift = 120;
               break;
            case 221:
               shift = 3;
               break;
            case 222:
               shift = 165;
               break;
            case 223:
               shift = 227;
               break;
            case 224:
               shift = 71;
               break;
            case 225:
               shift = 175;
               break;
            case 226:
               shift = 211;
               break;
            case 227:
               shift = 33;
               break;
            case 228:
               shift = 148;
               break;
            case 229:
               shift = 43;
               break;
            case 230:
               shift = 198;
               break;
            case 231:
               shift = 195;
               break;
            case 232:
               shift = 147;
               break;
            case 233:
               shift = 213;
               break;
            case 234:
               shift = 125;
               break;
            case 235:
               shift = 238;
               break;
            case 236:
               shift = 230;
               break;
            case 237:
               shift = 128;
               break;
            case 238:
               shift = 152;
               break;
            case 239:
               shift = 179;
               break;
            case 240:
               shift = 251;
               break;
            case 241:
               shift = 60;
               break;
            case 242:
               shift = 206;
               break;
            case 243:
               shift = 72;
               break;
            case 244:
               shift = 176;
               break;
            case 245:
               shift = 86;
               break;
            case 246:
               shift = 41;
               break;
            case 247:
               shift = 51;
               break;
            case 248:
               shift = 236;
               break;
            case 249:
               shift = 209;
               break;
            case 250:
               shift = 155;
               break;
            case 251:
               shift = 94;
               break;
            case 252:
               shift = 186;
               break;
            case 253:
               shift = 119;
               break;
            case 254:
               shift = 139;
               break;
            default:
               shift = 82;
               break;
         }
         int mixed;
         // Example: if salt ^ lookupKey has a low byte of 16 and the shift is 50, evenKey is 16 -
         // 50 = -34, which wraps to 222. The wrap keeps the key within 0 to 255.
         int evenKey = ((mixed = salt ^ lookupKey) & 0xff) - shift;
         if (evenKey < 0) {
            evenKey += 256;
         }
         // (mixed & 0xffff) >>> 8 takes the second-lowest byte, and the same wrap keeps oddKey
         // within 0 to 255.
         int oddKey = ((mixed & 0xffff) >>> 8) - shift;
         if (oddKey < 0) {
            oddKey += 256;
         }
         // Even and odd positions use separate rolling keys
         for (int idx = 0; idx < chars.length; idx++) {
            int parity = idx % 2;
            int position = idx;
            char current = chars[position];
            if (parity == 0) {
               chars[position] = (char) (current ^ evenKey);
               // After each XOR, the key is rotated right by three within eight bits and mixed
               // with the just-decoded character. For example, a key of 10 gives 1 | 320 = 321,
               // which is XORed with the character and masked to one byte. Each output character
               // therefore depends on all earlier ones of the same parity.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[idx]) & 0xff;
            } else {
               chars[position] = (char) (current ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[idx]) & 0xff;
            }
         }
         // Interning makes equal decoded strings share one instance, and the cache keeps that
         // instance for later calls.
         decodedCache[slot] = new String(chars).intern();
      }
      return decodedCache[slot];
   }

   /**
    * Throws any Throwable without declaring it. The cast to the type variable T is unchecked and
    * erased, so checked exceptions pass through methods that do not declare them. The
    * RuntimeException return type only lets callers write throw sneakyThrow(e); the method never
    * returns.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   // Builds the encoded string table from length-prefixed chunks
   static {
      // Holds five entries, and count is the next free index, so the two sources together must
      // supply at most five chunks.
      String[] decoded = new String[5];
      int count = 0;
      String packed = "";
      int packedLength = ""
            .length();
      // The first chunk's length is this char constant, whose value is 62. Every later length is
      // read as the char just before its chunk in the packed text.
      char chunkLength = '>';
      int offset = -1;
      // Each pass of the fill loop starts a chunk from the first source with seed 23. offset is
      // moved past the length character before the substring is taken.
      fill: while (true) {
         int seed = 23;
         offset++;
         String chunk = packed.substring(offset, offset + chunkLength);
         // stage -1 marks the first source and 0 the second. The switch below uses it to know
         // which source the finished chunk came from.
         int stage = -1;
         while (true) {
            int currentStage = stage;
            char[] chars = chunk.toCharArray();
            int length = chars.length;
            int index = 0;
            char[] buffer = chars;
            int mask = seed;
            boolean checkEnd;
            // checkEnd starts false for a one-character chunk, so that character is decoded before
            // the end test. Longer chunks test the end first, and every character is decoded
            // either way.
            if (length <= 1) {
               checkEnd = false;
            } else {
               checkEnd = true;
            }
            while (true) {
               if (checkEnd) {
                  if (length <= index) {
                     String value = new String(buffer).intern();
                     // Second-source case: after storing, either read the next length or, when the
                     // source is exhausted, publish the table with a same-sized empty cache and
                     // leave the initializer.
                     switch (currentStage) {
                        case 0:
                           decoded[count++] = value;
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              break;
                           }
                           decodedStrings = decoded;
                           decodedCache = new String[5];
                           break fill;
                        // First-source case: continue fill for its next chunk. When it runs out,
                        // switch to the second source with a first chunk length of 12 and go on to
                        // decode it with seed 119.
                        default:
                           decoded[count++] = value;
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              continue fill;
                           }
                           packed = "";
                           packedLength = ""
                                 .length();
                           chunkLength = '\f';
                           offset = -1;
                           break;
                     }
                     // The second source uses seed 119 instead of 23, so the same position keys
                     // give different masks.
                     seed = 119;
                     offset++;
                     chunk = packed.substring(offset, offset + chunkLength);
                     stage = 0;
                     break;
                  }
                  checkEnd = false;
                  continue;
               }
               int currentMask = mask;
               char[] target = buffer;
               int position = index;
               while (true) {
                  char original = target[position];
                  int key;
                  // Position keys repeat with a period of seven; for example, index 9 uses the
                  // same key as index 2, since 9 % 7 is 2.
                  switch (index % 7) {
                     case 0:
                        key = 17;
                        break;
                     case 1:
                        key = 41;
                        break;
                     case 2:
                        key = 32;
                        break;
                     case 3:
                        key = 11;
                        break;
                     case 4:
                        key = 118;
                        break;
                     case 5:
                        key = 11;
                        break;
                     default:
                        key = 14;
                        break;
                  }
                  // Each character is XORed with the seed XOR the position key. With the first
                  // seed 23 and a position key of 17, the mask is 23 ^ 17 = 6.
                  target[position] = (char) (original ^ (currentMask ^ key));
                  index++;
                  // The seed is 23 or 119 and never zero, so this inner loop decodes exactly one
                  // character before handing back to the end test.
                  if (mask != 0) {
                     checkEnd = true;
                     break;
                  }
                  currentMask = mask;
                  target = buffer;
                  position = mask;
               }
            }
         }
      }
   }
}
