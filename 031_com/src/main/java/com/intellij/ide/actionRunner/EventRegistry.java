/*
 * Keeps a current value and a list of listeners for each BannerOwner key, and passes values that
 * addValue stores on to that owner's listeners. subscribe registers a listener and returns a
 * Subscription that removes it again; the pairing, mapping and combining methods build on
 * subscribe, resolve and addValue, so a change on one owner can be paired with another owner's
 * current value or turned into a new value on a target owner. Every collection operation and every
 * call to a listener or function goes through a Method that ReflectionHelper returns for a
 * constant and a long key. Any exception from the invoked code is rethrown as the original
 * throwable. The two HashMaps are the only per-instance state besides the target, and every method
 * reads or writes them.
 */
package com.intellij.ide.actionRunner;

import com.intellij.ide.core.activation.ReflectionHelper;
import com.intellij.ide.consent.Context2;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Implements BannerModel over two HashMaps that are both keyed by BannerOwner and are not
 * synchronized. Callers on several threads must therefore coordinate among themselves. Listener
 * buckets are created lazily per owner by subscribe, and value holders are created by addValue. An
 * owner can hold a value with no listeners, or listeners with no value.
 */
public class EventRegistry implements BannerModel {
   @NotNull
   private final Context2 target;
   /**
    * Per-owner listener buckets. When subscribe creates a bucket through its factory, the bucket
    * is a CopyOnWriteArrayList, whose iteration works on a snapshot. A listener that subscribes or
    * unsubscribes while addValue is notifying therefore does not disturb the loop in progress.
    */
   private final Map<BannerOwner<?>, List<Consumer<?>>> listeners;
   /**
    * Per-owner current value, wrapped in a ValueHolder so that a stored null can be told apart
    * from an owner with no entry. Each addValue call puts in a fresh holder.
    */
   private final Map<BannerOwner<?>, ValueHolder<?>> values;

   /**
    * The three key parts are packed into one long the same way addValue does it. A null target is
    * rejected before any field is assigned, so a constructed registry never holds a null target.
    */
   public EventRegistry(@NotNull Context2 target, int keyHigh, int keyMid, byte keyLow) {
      // Packs the parts as follows: keyHigh fills bits 32 to 63, the low 24 bits of keyMid fill
      // bits 8 to 31, and the low 8 bits of keyLow fill bits 0 to 7. For example, keyHigh 1,
      // keyMid 2 and keyLow 3 give 0x100000000 | 0x200 | 0x3 = 0x100000203.
      long key = (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56;
      // throwFormatted with kind 0 takes its default branch and throws IllegalArgumentException,
      // so construction stops here and no maps are allocated.
      if (target == null) {
         throwFormatted(0);
      }

      this.listeners = new HashMap<>();
      this.values = new HashMap<>();
      this.target = target;
   }

   /**
    * Returns the stored target. Only when the key is non-negative and the target is null does it
    * first invoke a static method, resolved from the key, with a single argument built from the
    * value 1. That method's exception is then what escapes.
    */
   @Override
   @NotNull
   public Context2 lookup(long key) {
      try {
         try {
            Context2 result = this.target;
            // The null test is checked against the field as read, and the constructor rejects
            // null, so for a constructed instance this branch only runs if the field were null.
            if (key >= 0L && result == null) {
               Object[] checkArgs = ReflectionHelper.args(1);
               Method checkMethod = ReflectionHelper.method(4673101328043222279L, key);

               try {
                  checkMethod.invoke(null, checkArgs);
               } catch (InvocationTargetException e) {
                  // Unwraps the reflective wrapper so that callers see the exception the invoked
                  // method actually threw, not InvocationTargetException. Every reflective call in
                  // this class follows the same pattern.
                  throw e.getTargetException();
               }
            }

            return result;
         } catch (IllegalArgumentException e) {
            // unwrap returns its argument, so an IllegalArgumentException from the reflective
            // call, for example a mismatched argument, passes through unchanged.
            throw unwrap(e);
         }
      } catch (Throwable thrown) {
         // rethrow never returns normally; writing throw in front of it only satisfies the
         // compiler. Checked throwables escape this method undeclared and keep their original
         // type.
         throw rethrow(thrown);
      }
   }

   /**
    * Adds the listener to the owner's bucket and, if a holder is already stored, immediately hands
    * it the held value. It returns a Subscription whose close removes that same listener from the
    * same bucket object. Registering one listener twice adds two entries, and each close removes
    * one of them.
    */
   @Override
   public Subscription subscribe(long key, BannerOwner owner, Consumer listener) {
      try {
         Object listenerMap = this.listeners;
         // The factory ignores its argument and returns a new empty CopyOnWriteArrayList; the
         // resolved map method uses it when the owner has no bucket yet. The call's result is used
         // as the owner's bucket.
         Object[] computeArgs = ReflectionHelper.args(owner, (Function<BannerOwner, List>) absentOwner -> new CopyOnWriteArrayList<>());
         Method computeMethod = ReflectionHelper.method(3009922771695026367L, key);

         Object bucket;
         try {
            bucket = computeMethod.invoke(listenerMap, computeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The bucket reference is kept in a local so that the returned Subscription's close acts
         // on this list object itself and never looks the owner up again.
         List list = (List) bucket;
         Object[] addArgs = ReflectionHelper.args(listener);
         Method addMethod = ReflectionHelper.method(3131887245944561407L, key);

         try {
            addMethod.invoke(list, addArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The current holder is read after the listener has been added, so a value stored from
         // here on reaches the listener through addValue's loop as well.
         Object valueMap = this.values;
         Object[] getArgs = ReflectionHelper.args(owner);
         Method getMethod = ReflectionHelper.method(3102897714344575013L, key);

         Object found;
         try {
            found = getMethod.invoke(valueMap, getArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // A missing owner gives null here, and null leads to no immediate delivery; an owner
         // whose holder carries null still delivers null.
         ValueHolder holder = (ValueHolder) found;

         try {
            // A listener added after a value was set receives the current value at once.
            if (key >= 0L && holder != null) {
               // The held value is read reflectively from the holder's field and is the only
               // argument given to the new listener.
               Object[] acceptArgs = ReflectionHelper.args(ReflectionHelper.field(3009763544093553954L, key).get(holder));
               Method acceptMethod = ReflectionHelper.method(3108006835863120900L, key);

               try {
                  acceptMethod.invoke(listener, acceptArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }

         // The Subscription has its own fixed key and resolves its method on each call. Closing it
         // twice removes the listener a second time, and the second removal finds no entry if the
         // listener was added only once.
         return () -> {
            try {
               long removeKey = 103106303029546L;
               Object[] removeArgs = ReflectionHelper.args(listener);
               Method removeMethod = ReflectionHelper.method(-1084413276165505367L, removeKey);

               try {
                  removeMethod.invoke(list, removeArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable thrown) {
               throw rethrow(thrown);
            }
         };
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Subscribes to both owners and calls the consumer with a Pair whose first slot is always the
    * first owner's value and whose second slot is always the second owner's value, whichever owner
    * changed. The owner that did not change is read through resolve, so it is null when it has no
    * holder. Closing the returned Subscription closes the first subscription, then the second.
    */
   @Override
   public Subscription subscribePair(BannerOwner first, BannerOwner second, Consumer consumer, long key) {
      try {
         // The XOR turns the caller's key into the key passed as the leading argument of both
         // inner subscribe calls; the same value serves both owners.
         long subscribeKey = key ^ 0x322a81557766L;
         // Runs when the first owner changes and resolves the second owner's current value through
         // a reflective call on this, with a key derived by XOR from its own fixed key.
         Consumer firstListener = value -> {
            try {
               long lambdaKey = 83722471379601L;
               Object[] resolveArgs = ReflectionHelper.args(lambdaKey ^ 0x631f0bdb5c3dL, second);
               Method resolveMethod = ReflectionHelper.method(-8069417530680171982L, lambdaKey);

               Object other;
               try {
                  other = resolveMethod.invoke(this, resolveArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               // The changed value goes first and the resolved partner value second, for example
               // Pair(new first value, current second value).
               Object[] acceptArgs = ReflectionHelper.args(new Pair(value, other));
               Method acceptMethod = ReflectionHelper.method(-7824829212620106675L, lambdaKey);

               try {
                  acceptMethod.invoke(consumer, acceptArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable thrown) {
               throw rethrow(thrown);
            }
         };
         // Mirror of the first listener: runs when the second owner changes and resolves the first
         // owner's value.
         Consumer secondListener = value -> {
            try {
               long lambdaKey = 121869105673573L;
               Object[] resolveArgs = ReflectionHelper.args(lambdaKey ^ 0x41ecff317bc9L, first);
               Method resolveMethod = ReflectionHelper.method(-5190528924419521082L, lambdaKey);

               Object other;
               try {
                  other = resolveMethod.invoke(this, resolveArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               // The order is swapped relative to the first listener, so the first owner's value
               // stays in the left slot of the Pair.
               Object[] acceptArgs = ReflectionHelper.args(new Pair(other, value));
               Method acceptMethod = ReflectionHelper.method(-5432258443865492551L, lambdaKey);

               try {
                  acceptMethod.invoke(consumer, acceptArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable thrown) {
               throw rethrow(thrown);
            }
         };

         // The first owner is subscribed before the second. Because subscribe hands over an
         // existing value at once, the consumer may be called during this call, with the second
         // owner still resolved by its current holder.
         Object[] firstArgs = ReflectionHelper.args(subscribeKey, first, firstListener);
         Method firstSubscribe = ReflectionHelper.method(6860666834633601609L, key);
         Subscription firstSubscription;
         try {
            firstSubscription = (Subscription) firstSubscribe.invoke(this, firstArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // If this second subscribe throws, the first subscription has already been made and is
         // not closed here.
         Object[] secondArgs = ReflectionHelper.args(subscribeKey, second, secondListener);
         Method secondSubscribe = ReflectionHelper.method(6860666834633601609L, key);
         Subscription secondSubscription;
         try {
            secondSubscription = (Subscription) secondSubscribe.invoke(this, secondArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // Both inner subscriptions are captured, and one close detaches both listeners; the order
         // is first owner, then second owner.
         return () -> {
            try {
               long lambdaKey = 132820926612502L;
               Object[] firstCloseArgs = ReflectionHelper.noArgs();
               Method firstClose = ReflectionHelper.method(5118405709732952336L, lambdaKey);

               try {
                  firstClose.invoke(firstSubscription, firstCloseArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               // If closing the first subscription throws, this second close is not reached,
               // because the exception leaves the lambda through rethrow.
               Object[] secondCloseArgs = ReflectionHelper.noArgs();
               Method secondClose = ReflectionHelper.method(5118405709732952336L, lambdaKey);

               try {
                  secondClose.invoke(secondSubscription, secondCloseArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable thrown) {
               throw rethrow(thrown);
            }
         };
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Stores value as the owner's current value, then notifies the owner's listeners with it. The
    * key arrives as three parts and is packed into one long before any method is resolved. If a
    * listener throws, the remaining listeners are skipped, but the new value stays stored.
    */
   @Override
   public void addValue(BannerOwner owner, Object value, int keyHigh, int keyMid, byte keyLow) {
      try {
         // Same packing as in the constructor. mapTo and combine split their key back into these
         // three parts with the matching shifts before calling here.
         long key = (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56;
         String marker = BannerOwner.marker();
         Object valueMap = this.values;
         // A new holder is stored on every call, even when the value is unchanged, and the call
         // returns the holder it replaced, or null for an owner's first value.
         Object[] putArgs = ReflectionHelper.args(owner, new ValueHolder(value));
         Method putMethod = ReflectionHelper.method(-2500512370826015844L, key);

         Object replaced;
         try {
            replaced = putMethod.invoke(valueMap, putArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // previous is null the first time a value is stored for an owner, so the equality check
         // below is skipped and listeners are always notified on the first store.
         ValueHolder previous = (ValueHolder) replaced;
         Object affected = previous;
         // The comparison and the listener lookup below run only when BannerOwner.marker() returns
         // null.
         if (marker == null) {
            if (previous != null) {
               // Reads the old value out of the replaced holder so that it can be compared with
               // the incoming value by a static two-argument method returning Boolean.
               Object oldValue = ReflectionHelper.field(-2366216587072764977L, key).get(previous);
               Object[] equalsArgs = ReflectionHelper.args(oldValue, value);
               Method equalsMethod = ReflectionHelper.method(-2479150116574146218L, key);

               boolean unchanged;
               try {
                  unchanged = (Boolean) equalsMethod.invoke(null, equalsArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               // Listeners are not notified when the value did not change.
               if (unchanged) {
                  return;
               }
            }

            // The store happens before this lookup, so a listener that calls resolve on the same
            // owner during notification already sees the new value.
            Object listenerMap = this.listeners;
            Object[] emptyArgs = ReflectionHelper.noArgs();
            Method emptyListMethod = ReflectionHelper.method(-2479765415858757461L, key);

            Object fallback;
            try {
               fallback = emptyListMethod.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            // The owner and an empty list from a static no-argument call are passed together, so
            // an owner with no bucket yields that empty list rather than null and the loop below
            // just does nothing.
            Object[] lookupArgs = ReflectionHelper.args(owner, fallback);
            Method lookupMethod = ReflectionHelper.method(-2366509680454722897L, key);

            try {
               affected = lookupMethod.invoke(listenerMap, lookupArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         ((List) affected).forEach((Consumer<Consumer>) listener -> {
            try {
               // Each listener receives exactly the value passed to addValue, not the holder. A
               // listener that calls addValue again on the same owner starts a nested notification
               // before this loop finishes.
               long lambdaKey = 123040275073908L;
               Object[] acceptArgs = ReflectionHelper.args(value);
               Method acceptMethod = ReflectionHelper.method(-8462900818190479960L, lambdaKey);

               try {
                  acceptMethod.invoke(listener, acceptArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable thrown) {
               throw rethrow(thrown);
            }
         });
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Returns the owner's current value, or null when no holder is stored. The holder goes through
    * a static wrapping call, a map with ValueHolder::getValue, and a final call whose sole
    * argument is null, so an owner with no holder ends up with that null.
    */
   @Override
   public Object resolve(long key, BannerOwner owner) {
      try {
         Object valueMap = this.values;
         Object[] getArgs = ReflectionHelper.args(owner);
         Method getMethod = ReflectionHelper.method(-3496039474451930031L, key);

         Object found;
         try {
            found = getMethod.invoke(valueMap, getArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // found may be null for an owner that never received a value; the wrapping call receives
         // it as it is.
         Object[] wrapArgs = ReflectionHelper.args((ValueHolder) found);
         Method wrapMethod = ReflectionHelper.method(-3731654486426900135L, key);

         Object optional;
         try {
            optional = wrapMethod.invoke(null, wrapArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The method reference pulls the raw value out of the holder, so callers never see a
         // ValueHolder.
         Object[] mapArgs = ReflectionHelper.args((Function<ValueHolder<Object>, Object>) ValueHolder::getValue);
         Method mapMethod = ReflectionHelper.method(-3731567976660457281L, key);

         Object mapped;
         try {
            mapped = mapMethod.invoke(optional, mapArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The null passed here is the fallback result for the empty case, so a stored null and a
         // missing holder both resolve to null for the caller.
         Object[] orElseArgs = ReflectionHelper.args(null);
         Method orElseMethod = ReflectionHelper.method(-3713786902138964946L, key);

         try {
            return orElseMethod.invoke(mapped, orElseArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Derives targetOwner from sourceOwner: each value that reaches sourceOwner's listener is
    * passed through function and stored on targetOwner with addValue. The returned Subscription
    * belongs to the source subscription only, so closing it stops further updates but leaves
    * targetOwner's last value in place.
    */
   @Override
   public Subscription mapTo(BannerOwner targetOwner, BannerOwner sourceOwner, long key, Function function) {
      try {
         // Subscribing delivers any existing source value at once, so targetOwner can receive a
         // mapped value during this call.
         Object[] subscribeArgs = ReflectionHelper.args(key ^ 0xebc6a92b4e1L, sourceOwner, (Consumer<Object>) value -> {
            try {
               long lambdaKey = 104482209884645L;
               long addKey = lambdaKey ^ 0x6d855e4b5d0L;
               // Splits the derived long into the three parts addValue expects: high is bits 32 to
               // 63, mid is bits 8 to 31 and low is bits 0 to 7. For example, 0x100000203 gives
               // high 1, mid 0x2 and low 0x3, and addValue packs them back to 0x100000203.
               int addKeyHigh = (int) (addKey >>> 32);
               int addKeyMid = (int) (addKey << 32 >>> 40);
               int addKeyLow = (int) (addKey << 56 >>> 56);
               Object[] applyArgs = ReflectionHelper.args(value);
               Method applyMethod = ReflectionHelper.method(7536918770898829421L, lambdaKey);

               Object newValue;
               try {
                  newValue = applyMethod.invoke(function, applyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               // addValue's own equality check applies, so a function result equal to the target's
               // current value notifies no target listeners.
               Object[] addArgs = ReflectionHelper.args(targetOwner, newValue, addKeyHigh, addKeyMid, (byte) addKeyLow);
               Method addMethod = ReflectionHelper.method(7768945658146492602L, lambdaKey);

               try {
                  addMethod.invoke(this, addArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable thrown) {
               throw rethrow(thrown);
            }
         });
         // The method is resolved after the argument array is built; the listener lambda above is
         // not invoked until the source delivers a value.
         Method subscribeMethod = ReflectionHelper.method(-7155444970367454770L, key);

         try {
            return (Subscription) subscribeMethod.invoke(this, subscribeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Makes owner1 depend on owner2 and owner3: a change on either input resolves the other input's
    * current value, applies function, and stores the result on owner1 through addValue. Arguments
    * are always ordered as owner2's value, then owner3's value, and an input with no holder
    * contributes null. Closing the returned Subscription detaches both input listeners but keeps
    * owner1's last value.
    */
   @Override
   public Subscription combine(BannerOwner owner1, BannerOwner owner2, BannerOwner owner3, long modifiers, BiFunction function) {
      try {
         // One XOR-derived key is shared by both inner subscribe calls, as in subscribePair.
         long subscribeKey = modifiers ^ 0x2f0e92ca98f5L;
         // Runs when owner2 changes; owner3 is read via resolve with a key derived from this
         // lambda's fixed key.
         Consumer firstListener = value -> {
            try {
               long lambdaKey = 87550684487111L;
               long resolveKey = lambdaKey ^ 0x609a5883136bL;
               long addKey = lambdaKey ^ 0x167e879701f2L;
               int addKeyHigh = (int) (addKey >>> 32);
               int addKeyMid = (int) (addKey << 32 >>> 40);
               int addKeyLow = (int) (addKey << 56 >>> 56);
               Object[] resolveArgs = ReflectionHelper.args(resolveKey, owner3);
               Method resolveMethod = ReflectionHelper.method(-2353790481270837916L, lambdaKey);

               Object other;
               try {
                  other = resolveMethod.invoke(this, resolveArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               // owner2's new value comes first and owner3's current value second, matching the
               // order used by the other listener.
               Object[] applyArgs = ReflectionHelper.args(value, other);
               Method applyMethod = ReflectionHelper.method(-2388323855364646318L, lambdaKey);

               Object combined;
               try {
                  combined = applyMethod.invoke(function, applyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               Object[] addArgs = ReflectionHelper.args(owner1, combined, addKeyHigh, addKeyMid, (byte) addKeyLow);
               Method addMethod = ReflectionHelper.method(-2309565625756736360L, lambdaKey);

               try {
                  addMethod.invoke(this, addArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable thrown) {
               throw rethrow(thrown);
            }
         };
         // Runs when owner3 changes; owner2 is read via resolve with a key derived from this
         // lambda's own fixed key.
         Consumer secondListener = value -> {
            try {
               long lambdaKey = 10066497992492L;
               long resolveKey = lambdaKey ^ 0x261de9f8b980L;
               long addKey = lambdaKey ^ 0x50f936ecab19L;
               int addKeyHigh = (int) (addKey >>> 32);
               int addKeyMid = (int) (addKey << 32 >>> 40);
               int addKeyLow = (int) (addKey << 56 >>> 56);
               Object[] resolveArgs = ReflectionHelper.args(resolveKey, owner2);
               Method resolveMethod = ReflectionHelper.method(8484480983840343951L, lambdaKey);

               Object other;
               try {
                  other = resolveMethod.invoke(this, resolveArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               // The resolved owner2 value is placed first, so function sees the same argument
               // order whichever input changed.
               Object[] applyArgs = ReflectionHelper.args(other, value);
               Method applyMethod = ReflectionHelper.method(8372682760306667705L, lambdaKey);

               Object combined;
               try {
                  combined = applyMethod.invoke(function, applyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               // The result goes to owner1 under the same three-part key scheme that mapTo uses.
               Object[] addArgs = ReflectionHelper.args(owner1, combined, addKeyHigh, addKeyMid, (byte) addKeyLow);
               Method addMethod = ReflectionHelper.method(8437916988271660659L, lambdaKey);

               try {
                  addMethod.invoke(this, addArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable thrown) {
               throw rethrow(thrown);
            }
         };

         // The owner2 listener is registered first, so if both inputs already hold values,
         // function may run twice during combine: once for owner2's immediate delivery and once
         // for owner3's.
         Object[] firstArgs = ReflectionHelper.args(subscribeKey, owner2, firstListener);
         Method firstSubscribe = ReflectionHelper.method(-5717635256396522022L, modifiers);
         Subscription firstSubscription;
         try {
            firstSubscription = (Subscription) firstSubscribe.invoke(this, firstArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] secondArgs = ReflectionHelper.args(subscribeKey, owner3, secondListener);
         Method secondSubscribe = ReflectionHelper.method(-5717635256396522022L, modifiers);
         Subscription secondSubscription;
         try {
            secondSubscription = (Subscription) secondSubscribe.invoke(this, secondArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // Closes the owner2 subscription, then the owner3 subscription; an exception from the
         // first close skips the second.
         return () -> {
            try {
               long lambdaKey = 35925920736728L;
               Object[] firstCloseArgs = ReflectionHelper.noArgs();
               Method firstClose = ReflectionHelper.method(7405715212142024926L, lambdaKey);

               try {
                  firstClose.invoke(firstSubscription, firstCloseArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               Object[] secondCloseArgs = ReflectionHelper.noArgs();
               Method secondClose = ReflectionHelper.method(7405715212142024926L, lambdaKey);

               try {
                  secondClose.invoke(secondSubscription, secondCloseArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable thrown) {
               throw rethrow(thrown);
            }
         };
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Builds a formatted message from strings in the table and throws it: kind 1 gives
    * IllegalStateException and every other kind gives IllegalArgumentException. It never returns
    * normally.
    */
   private static void throwFormatted(int kind) {
      long key = 114295911386667L;
      String marker = BannerOwner.marker();
      String pattern;
      // The pattern is picked by kind alone; the key passed to decodeString is the low 32 bits of
      // the fixed long above.
      if (kind == 1) {
         pattern = decodeString(-1758304050 - -21603, 1758304050 - 30010, (int) key);
      } else {
         pattern = decodeString(-1758304050 - -21602, -1758304050 - -16674, (int) key);
      }

      // When marker is null, the argument count is fixed by kind: 2 for kind 1 and 3 otherwise.
      int argCount = kind;
      if (marker == null) {
         argCount = kind == 1 ? 2 : 3;
      }

      Object[] formatArgs = new Object[argCount];
      // With marker null, slot 0 is filled from a table entry that depends on kind.
      if (marker == null) {
         if (kind == 1) {
            formatArgs[0] = decodeString(-1758304050 - -21605, -1758304050 - -(char) -31234, (int) key);
         } else {
            formatArgs[0] = decodeString(-1758304050 - -21604, -1758304050 - -23337, (int) key);
         }
      }

      // Trace for kind 0 with marker null: slots 0, 1 and 2 are filled from this step and the
      // steps around it. For kind 1, slots 0 and 1 are filled, slot 1 by the next step.
      if (kind != 1) {
         formatArgs[1] = decodeString(-1758304050 - -21606, 1758304050 - 15414, (int) key);
      }

      if (kind == 1 || marker != null) {
         formatArgs[1] = decodeString(-1758304050 - -21607, -1758304050 - -30685, (int) key);
      }

      if (kind != 1) {
         formatArgs[2] = decodeString(-1758304050 - -21608, 1758304050 - 13473, (int) key);
      }

      // The number of arguments matches the slots filled above on the marker-null path, so every
      // format specifier in the pattern has a value.
      String message = String.format(pattern, formatArgs);
      RuntimeException exception;
      switch(kind) {
      case 1:
         exception = new IllegalStateException(message);
         break;
      default:
         exception = new IllegalArgumentException(message);
      }

      throw exception;
   }

   /**
    * Process-wide static value set to 100 by the static initializer. The public setter replaces it
    * for every instance.
    */
   private static int seed;

   public static void setSeed(int value) {
      seed = value;
   }

   public static int getSeed() {
      return seed;
   }

   /**
    * Returns 73 when the stored value is zero and 0 otherwise, so after class initialization it
    * returns 0 until setSeed(0) is called.
    */
   public static int isZeroSeed() {
      return getSeed() == 0 ? 73 : 0;
   }

   /**
    * Returns its argument unchanged; callers throw the result.
    */
   private static IllegalArgumentException unwrap(IllegalArgumentException exception) {
      return exception;
   }

   /**
    * Casts to a type variable the compiler treats as unchecked, so any Throwable, checked or not,
    * is thrown as the same object without a throws clause. The RuntimeException return type only
    * lets callers write throw in front of the call.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   /**
    * Encoded entries produced by the static initializer; each entry is decoded at most once, into
    * the cache below.
    */
   private static final String[] encodedStrings;

   /**
    * Cache holding one slot per encoded entry. A slot stays null until decodeString first decodes
    * that entry, then keeps the interned result.
    */
   private static final String[] internedStrings;

   // Decodes an entry of the string table once and caches it.
   private static String decodeString(int index, int salt, int key) {
      // Only the low 16 bits of index ^ key ^ 13083 are kept, and the tables hold seven entries,
      // so callers must pass an index and key whose combination is below 7; other values cause
      // ArrayIndexOutOfBoundsException.
      int slot = (index ^ key ^ 13083) & 65535;
      // A cache miss decodes the entry; two threads missing at once each decode it and store the
      // same interned text.
      if (internedStrings[slot] == null) {
         char[] chars = encodedStrings[slot].toCharArray();
         int offset;
         // The low byte of the entry's first char selects an offset from a fixed 256-way table, so
         // the same salt and key decode differently for entries with different leading chars.
         switch (chars[0] & 255) {
         case 0:
            offset = 147;
            break;
         case 1:
            offset = 180;
            break;
         case 2:
            offset = 45;
            break;
         case 3:
            offset = 195;
            break;
         case 4:
            offset = 82;
            break;
         case 5:
            offset = 99;
            break;
         case 6:
            offset = 191;
            break;
         case 7:
            offset = 185;
            break;
         case 8:
            offset = 91;
            break;
         case 9:
            offset = 36;
            break;
         case 10:
            offset = 240;
            break;
         case 11:
            offset = 248;
            break;
         case 12:
            offset = 200;
            break;
         case 13:
            offset = 223;
            break;
         case 14:
            offset = 33;
            break;
         case 15:
            offset = 57;
            break;
         case 16:
            offset = 158;
            break;
         case 17:
            offset = 4;
            break;
         case 18:
            offset = 101;
            break;
         case 19:
            offset = 37;
            break;
         case 20:
            offset = 203;
            break;
         case 21:
            offset = 149;
            break;
         case 22:
            offset = 74;
            break;
         case 23:
            offset = 71;
            break;
         case 24:
            offset = 89;
            break;
         case 25:
            offset = 211;
            break;
         case 26:
            offset = 79;
            break;
         case 27:
            offset = 242;
            break;
         case 28:
            offset = 12;
            break;
         case 29:
            offset = 55;
            break;
         case 30:
            offset = 140;
            break;
         case 31:
            offset = 29;
            break;
         case 32:
            offset = 219;
            break;
         case 33:
            offset = 8;
            break;
         case 34:
            offset = 208;
            break;
         case 35:
            offset = 171;
            break;
         case 36:
            offset = 134;
            break;
         case 37:
            offset = 165;
            break;
         case 38:
            offset = 190;
            break;
         case 39:
            offset = 38;
            break;
         case 40:
            offset = 156;
            break;
         case 41:
            offset = 58;
            break;
         case 42:
            offset = 28;
            break;
         case 43:
            offset = 30;
            break;
         case 44:
            offset = 252;
            break;
         case 45:
            offset = 133;
            break;
         case 46:
            offset = 60;
            break;
         case 47:
            offset = 214;
            break;
         case 48:
            offset = 132;
            break;
         case 49:
            offset = 152;
            break;
         case 50:
            offset = 210;
            break;
         case 51:
            offset = 173;
            break;
         case 52:
            offset = 225;
            break;
         case 53:
            offset = 26;
            break;
         case 54:
            offset = 161;
            break;
         case 55:
            offset = 174;
            break;
         case 56:
            offset = 2;
            break;
         case 57:
            offset = 122;
            break;
         case 58:
            offset = 69;
            break;
         case 59:
            offset = 68;
            break;
         case 60:
            offset = 111;
            break;
         case 61:
            offset = 44;
            break;
         case 62:
            offset = 229;
            break;
         case 63:
            offset = 139;
            break;
         case 64:
            offset = 209;
            break;
         case 65:
            offset = 7;
            break;
         case 66:
            offset = 50;
            break;
         case 67:
            offset = 157;
            break;
         case 68:
            offset = 155;
            break;
         case 69:
            offset = 192;
            break;
         case 70:
            offset = 113;
            break;
         case 71:
            offset = 184;
            break;
         case 72:
            offset = 206;
            break;
         case 73:
            offset = 145;
            break;
         case 74:
            offset = 108;
            break;
         case 75:
            offset = 15;
            break;
         case 76:
            offset = 250;
            break;
         case 77:
            offset = 128;
            break;
         case 78:
            offset = 168;
            break;
         case 79:
            offset = 86;
            break;
         case 80:
            offset = 249;
            break;
         case 81:
            offset = 110;
            break;
         case 82:
            offset = 169;
            break;
         case 83:
            offset = 49;
            break;
         case 84:
            offset = 237;
            break;
         case 85:
            offset = 115;
            break;
         case 86:
            offset = 221;
            break;
         case 87:
            offset = 230;
            break;
         case 88:
            offset = 212;
            break;
         case 89:
            offset = 5;
            break;
         case 90:
            offset = 186;
            break;
         case 91:
            offset = 0;
            break;
         case 92:
            offset = 244;
            break;
         case 93:
            offset = 130;
            break;
         case 94:
            offset = 109;
            break;
         case 95:
            offset = 144;
            break;
         case 96:
            offset = 245;
            break;
         case 97:
            offset = 39;
            break;
         case 98:
            offset = 228;
            break;
         case 99:
            offset = 172;
            break;
         case 100:
            offset = 100;
            break;
         case 101:
            offset = 187;
            break;
         case 102:
            offset = 188;
            break;
         case 103:
            offset = 189;
            break;
         case 104:
            offset = 18;
            break;
         case 105:
            offset = 40;
            break;
         case 106:
            offset = 83;
            break;
         case 107:
            offset = 167;
            break;
         case 108:
            offset = 92;
            break;
         case 109:
            offset = 241;
            break;
         case 110:
            offset = 31;
            break;
         case 111:
            offset = 62;
            break;
         case 112:
            offset = 98;
            break;
         case 113:
            offset = 255;
            break;
         case 114:
            offset = 105;
            break;
         case 115:
            offset = 178;
            break;
         case 116:
            offset = 61;
            break;
         case 117:
            offset = 6;
            break;
         case 118:
            offset = 176;
            break;
         case 119:
            offset = 114;
            break;
         case 120:
            offset = 166;
            break;
         case 121:
            offset = 205;
            break;
         case 122:
            offset = 198;
            break;
         case 123:
            offset = 107;
            break;
         case 124:
            offset = 34;
            break;
         case 125:
            offset = 120;
            break;
         case 126:
            offset = 87;
            break;
         case 127:
            offset = 3;
            break;
         case 128:
            offset = 70;
            break;
         case 129:
            offset = 224;
            break;
         case 130:
            offset = 90;
            break;
         case 131:
            offset = 48;
            break;
         case 132:
            offset = 59;
            break;
         case 133:
            offset = 56;
            break;
         case 134:
            offset = 53;
            break;
         case 135:
            offset = 175;
            break;
         case 136:
            offset = 117;
            break;
         case 137:
            offset = 146;
            break;
         case 138:
            offset = 47;
            break;
         case 139:
            offset = 76;
            break;
         case 140:
            offset = 197;
            break;
         case 141:
            offset = 234;
            break;
         case 142:
            offset = 94;
            break;
         case 143:
            offset = 231;
            break;
         case 144:
            offset = 254;
            break;
         case 145:
            offset = 163;
            break;
         case 146:
            offset = 124;
            break;
         case 147:
            offset = 9;
            break;
         case 148:
            offset = 119;
            break;
         case 149:
            offset = 222;
            break;
         case 150:
            offset = 112;
            break;
         case 151:
            offset = 246;
            break;
         case 152:
            offset = 216;
            break;
         case 153:
            offset = 14;
            break;
         case 154:
            offset = 142;
            break;
         case 155:
            offset = 46;
            break;
         case 156:
            offset = 80;
            break;
         case 157:
            offset = 159;
            break;
         case 158:
            offset = 10;
            break;
         case 159:
            offset = 217;
            break;
         case 160:
            offset = 253;
            break;
         case 161:
            offset = 247;
            break;
         case 162:
            offset = 129;
            break;
         case 163:
            offset = 236;
            break;
         case 164:
            offset = 154;
            break;
         case 165:
            offset = 121;
            break;
         case 166:
            offset = 65;
            break;
         case 167:
            offset = 43;
            break;
         case 168:
            offset = 102;
            break;
         case 169:
            offset = 27;
            break;
         case 170:
            offset = 220;
            break;
         case 171:
            offset = 207;
            break;
         case 172:
            offset = 179;
            break;
         case 173:
            offset = 19;
            break;
         case 174:
            offset = 233;
            break;
         case 175:
            offset = 138;
            break;
         case 176:
            offset = 73;
            break;
         case 177:
            offset = 199;
            break;
         case 178:
            offset = 1;
            break;
         case 179:
            offset = 51;
            break;
         case 180:
            offset = 35;
            break;
         case 181:
            offset = 25;
            break;
         case 182:
            offset = 22;
            break;
         case 183:
            offset = 204;
            break;
         case 184:
            offset = 85;
            break;
         case 185:
            offset = 194;
            break;
         case 186:
            offset = 64;
            break;
         case 187:
            offset = 72;
            break;
         case 188:
            offset = 116;
            break;
         case 189:
            offset = 88;
            break;
         case 190:
            offset = 42;
            break;
         case 191:
            offset = 182;
            break;
         case 192:
            offset = 170;
            break;
         case 193:
            offset = 227;
            break;
         case 194:
            offset = 123;
            break;
         case 195:
            offset = 141;
            break;
         case 196:
            offset = 13;
            break;
         case 197:
            offset = 196;
            break;
         case 198:
            offset = 66;
            break;
         case 199:
            offset = 151;
            break;
         case 200:
            offset = 20;
            break;
         case 201:
            offset = 226;
            break;
         case 202:
            offset = 202;
            break;
         case 203:
            offset = 63;
            break;
         case 204:
            offset = 181;
            break;
         case 205:
            offset = 137;
            break;
         case 206:
            offset = 97;
            break;
         case 207:
            offset = 127;
            break;
         case 208:
            offset = 238;
            break;
         case 209:
            offset = 215;
            break;
         case 210:
            offset = 153;
            break;
         case 211:
            offset = 177;
            break;
         case 212:
            offset = 11;
            break;
         case 213:
            offset = 104;
            break;
         case 214:
            offset = 77;
            break;
         case 215:
            offset = 54;
            break;
         case 216:
            offset = 162;
            break;
         case 217:
            offset = 213;
            break;
         case 218:
            offset = 32;
            break;
         case 219:
            offset = 126;
            break;
         case 220:
            offset = 235;
            break;
         case 221:
            offset = 81;
            break;
         case 222:
            offset = 239;
            break;
         case 223:
            offset = 125;
            break;
         case 224:
            offset = 232;
            break;
         case 225:
            offset = 243;
            break;
         case 226:
            offset = 96;
            break;
         case 227:
            offset = 135;
            break;
         case 228:
            offset = 16;
            break;
         case 229:
            offset = 78;
            break;
         case 230:
            offset = 164;
            break;
         case 231:
            offset = 136;
            break;
         case 232:
            offset = 23;
            break;
         case 233:
            offset = 183;
            break;
         case 234:
            offset = 131;
            break;
         case 235:
            offset = 106;
            break;
         case 236:
            offset = 67;
            break;
         case 237:
            offset = 201;
            break;
         case 238:
            offset = 93;
            break;
         case 239:
            offset = 84;
            break;
         case 240:
            offset = 21;
            break;
         case 241:
            offset = 118;
            break;
         case 242:
            offset = 41;
            break;
         case 243:
            offset = 52;
            break;
         case 244:
            offset = 218;
            break;
         case 245:
            offset = 150;
            break;
         case 246:
            offset = 75;
            break;
         case 247:
            offset = 17;
            break;
         case 248:
            offset = 103;
            break;
         case 249:
            offset = 24;
            break;
         case 250:
            offset = 143;
            break;
         case 251:
            offset = 193;
            break;
         case 252:
            offset = 95;
            break;
         case 253:
            offset = 160;
            break;
         case 254:
            offset = 148;
            break;
         default:
            offset = 251;
         }

         // Two separate starting keys come from salt ^ key: its low byte and its second byte, each
         // reduced by the offset modulo 256.
         int mixed = salt ^ key;
         // Wraps into 0 to 255. For example, a low byte of 10 with offset 20 gives -10, which
         // becomes 246.
         int evenKey = (mixed & 255) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }

         // Masking with 0xFFFF before shifting keeps only bits 8 to 15, so the higher bits of salt
         // ^ key never reach oddKey.
         int oddKey = ((mixed & '\uffff') >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Chars at even indexes use evenKey and chars at odd indexes use oddKey, and the first
         // char is decoded too, even though it already chose the offset.
         for(int i = 0; i < chars.length; ++i) {
            if (i % 2 == 0) {
               chars[i] = (char)(chars[i] ^ evenKey);
               // Rotates the 8-bit key left by 5 and mixes in the decoded char, so each char's key
               // depends on every earlier decoded char at the same parity. For example, a key of 1
               // becomes 32 before the XOR.
               evenKey = ((evenKey << 5 | evenKey >>> 3) ^ chars[i]) & 255;
            } else {
               chars[i] = (char)(chars[i] ^ oddKey);
               oddKey = ((oddKey << 5 | oddKey >>> 3) ^ chars[i]) & 255;
            }
         }

         // Interning makes repeated decodes and equal literals elsewhere share one String
         // instance.
         internedStrings[slot] = (new String(chars)).intern();
      }

      // Returns the cached text, so every call after the first for a slot skips decoding.
      return internedStrings[slot];
   }

   // Builds the string table from two blobs of length-prefixed entries.
   static {
      // Seven entries are collected across two blobs in read order; count is the next free slot.
      String[] decoded = new String[7];
      int count = 0;
      String blob = "";
      int blobLength = ""
              .length();
      // The first segment's length is given here, '>' being 62. Each later length is the char just
      // after the previous segment.
      char segmentLength = '>';
      int position = -1;
      setSeed(100);
      int mask = 20;
      boolean secondBlob = false;

      // Each pass decodes one segment. After the first blob is finished, the loop resets its state
      // to read the second blob, and it exits after the second blob's last segment.
      while(true) {
         position++;
         // Segment layout: position starts at -1 and is bumped to 0, so the first segment is [0,
         // len). Afterwards position is len, the next length is read at len, and the next pass's
         // increment starts the segment at len + 1.
         char[] chars = blob.substring(position, position + segmentLength).toCharArray();
         int index = 0;
         do {
            int salt;
            // The per-char salt cycles through seven fixed values by index modulo 7 and is
            // combined with the blob's mask before the XOR.
            switch(index % 7) {
            case 0:
               salt = 16;
               break;
            case 1:
               salt = 110;
               break;
            case 2:
               salt = 76;
               break;
            case 3:
               salt = 116;
               break;
            case 4:
               salt = 39;
               break;
            case 5:
               salt = 121;
               break;
            default:
               salt = 30;
            }

            // Each char is XORed with mask ^ salt, so the same char at the same index modulo 7
            // decodes differently in the two blobs.
            chars[index] = (char)(chars[index] ^ (mask ^ salt));
            index++;
         } while (index < chars.length);

         // Entries are stored in read order, first blob then second, which fixes the slots
         // decodeString indexes.
         decoded[count++] = (new String(chars)).intern();
         // When the advanced position is still inside the blob, the char at that position becomes
         // the next segment length.
         if ((position += segmentLength) < blobLength) {
            segmentLength = blob.charAt(position);
            continue;
         }

         // The second blob is the last one, so reaching its end finishes the initializer.
         if (secondBlob) {
            break;
         }

         // Switches to the second blob with its own first length of 9 ('\t') and mask 67; position
         // goes back to -1 for the same increment-first layout.
         blob = "";
         blobLength = ""
                 .length();
         segmentLength = '\t';
         position = -1;
         mask = 67;
         secondBlob = true;
      }

      // The encoded table is published only after both blobs are read.
      encodedStrings = decoded;
      // The cache is sized to match the seven entries and starts empty, so each slot is decoded on
      // first use.
      internedStrings = new String[7];
   }
}
