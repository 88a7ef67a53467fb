/*
 * Answers queries about com.intellij.ide.H.v items for the ly instance that owns it, keeping one
 * HQ value per item in a map-like object that the constructor fills from a collection read off the
 * owner. Most methods take either a long key or three int/byte/int parts that pack into one. They
 * derive further keys from it by XOR and pass one to each reflective call, so the key a caller
 * passes decides which member every step reaches. Queries look the item up with a get call, then
 * read a cached item, children, an expandable flag, a display name or a w entry from the HQ value
 * found. One update path runs V on the application executor, which prepares state, then shows,
 * filters or hides through a field of this, and finishes on both normal and failing exits except
 * after its early show return. Every method routes any throwable through sneakyThrow, so checked
 * exceptions leave undeclared.
 */
package com.intellij.ide.H.x;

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

// Fields and methods are reached reflectively through _m; the long keys select the member.
final class u extends m implements com.intellij.ide.H.z.H0 {

   /**
    * The item given to the constructor, held for the object's lifetime.
    */
   private final com.intellij.ide.H.v E;
   /**
    * The options argument exactly as given at construction.
    */
   @NotNull
   private final com.intellij.ide.H.z.Hb x;
   /**
    * The listener argument exactly as given at construction.
    */
   private final com.intellij.ide.H.n z;
   /**
    * One HQ value per v item; as a HashMap, putting a second value under an equal key replaces the
    * first, and a get for an absent item yields null.
    */
   private final Map<com.intellij.ide.H.v, HQ> l = new HashMap<>();

   /**
    * The owning ly instance; the constructor assigns it before super(owner, name) and also hands
    * it to the superclass.
    */
   final ly this$0;

   u(int keyHigh, @NotNull byte keyMid, ly owner, @NotNull com.intellij.ide.H.@NlsContexts.DetailedDescription v item,
         com.intellij.ide.H.z.Hb options, int keyLow, @NlsContexts.DetailedDescription com.intellij.ide.H.n listener, String name) {
      // Packs the three parts into one long: keyHigh fills bits 32 to 63, the byte keyMid bits 24
      // to 31 and the low 24 bits of keyLow bits 0 to 23. For keyHigh 1, keyMid 2 and keyLow 3 the
      // key is 0x102000003; a negative keyMid or keyLow keeps only its own 8 or 24 bits because
      // the unsigned shifts drop the sign extension.
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      // Derived from key by XOR and passed to each HQ value when its map key is computed below.
      long checkKeyKey = key ^ 0x7044376e25e9L;
      // Read once before the loop; it only decides the do-while condition at the end.
      boolean enabled = ly.B();
      this$0 = owner;
      super(owner, name);
      try {
         E = item;
         this.x = options;
         this.z = listener;
         // Reads the collection of HQ values from a field of the owner, not of this, so the owner
         // must have filled it before this constructor runs.
         Object checks = _m.c(-2457564466738430534L, key).get(owner);
         Object[] iteratorArgs = _m.d();
         Method iteratorMethod = _m.d(-2516276524500917922L, key);
         Iterator iterator;
         try {
            // Unwrapping InvocationTargetException rethrows the exception that the reflected
            // method itself threw, so callers see that exception rather than the reflection
            // wrapper; every reflective call below repeats this pattern.
            iterator = (Iterator) iteratorMethod.invoke(checks, iteratorArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // registers each check of the owner under its own key
         do {
            Object[] hasNextArgs = _m.d();
            Method hasNextMethod = _m.d(-2519208881333216611L, key);
            boolean hasNext;
            try {
               hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // An exhausted iterator is the normal exit: the constructor returns with the HQ values
            // seen so far registered, and an empty collection registers none.
            if (!hasNext) {
               return;
            }
            Object[] nextArgs = _m.d();
            Method nextMethod = _m.d(-2519737753232663111L, key);
            Object next;
            try {
               next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            HQ check = (HQ) next;
            // Re-read from a field of this on each pass, so each put goes to whatever that field
            // holds at that moment.
            Object checksByKey = _m.c(-2437839962719501264L, key).get(this);
            Object[] checkKeyArgs = _m.a(checkKeyKey);
            Method checkKeyMethod = _m.d(-2456823532279691361L, key);
            Object checkKey;
            try {
               // The map key comes from the HQ value itself, through a method taking checkKeyKey,
               // so two values that return equal keys land under the same entry.
               checkKey = checkKeyMethod.invoke(check, checkKeyArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] putArgs = _m.a(checkKey, check);
            Method putMethod = _m.d(-2514636875017117514L, key);
            try {
               // Stores the HQ value under the key just computed, in the map-like object read from
               // this.
               putMethod.invoke(checksByKey, putArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } while (!enabled);
      } catch (Throwable thrown) {
         // Any failure, including an unwrapped target exception, leaves the constructor unchanged
         // through sneakyThrow, so construction fails with the original throwable.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public com.intellij.ide.H.v H_4(long key) {
      try {
         long lookupKey = key ^ 0x2003d038f8f4L;
         boolean active = ly.b();
         // Reads a cached item from a field of this; when ly.b() is false that value is returned
         // as is, null included.
         com.intellij.ide.H.v cached = (com.intellij.ide.H.v) _m.c(7513124993531049715L, key).get(this);
         if (!active) {
            return cached;
         }
         // A non-null cached item wins; only a null one falls through to the lookup.
         if (cached != null) {
            return cached;
         }
         // Falls back to a method of this, given lookupKey, and returns its item unchanged.
         Object[] lookupArgs = _m.a(lookupKey);
         Method lookupMethod = _m.d(7512007780219997772L, key);
         try {
            return (com.intellij.ide.H.v) lookupMethod.invoke(this, lookupArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   @NotNull
   public com.intellij.ide.H.z.Hb H_5(long key) {
      try {
         // Returns a field of this as read, with no fallback; the NotNull promise holds only if
         // that field was set.
         return (com.intellij.ide.H.z.Hb) _m.c(-4396019870589642186L, key).get(this);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public com.intellij.ide.H.v V_3(long key) {
      // Returns null for every key and reads no state.
      return null;
   }

   @Override
   public Collection H_7(long key) {
      try {
         // Asks the object held in a field of this for a no-argument result, then passes that to a
         // static one-argument method; whatever the static method returns is handed back as a
         // Collection.
         Object checks = _m.c(5829756539146980092L, key).get(this);
         Object[] valuesArgs = _m.d();
         Method valuesMethod = _m.d(6014215219869886979L, key);
         Object values;
         try {
            values = valuesMethod.invoke(checks, valuesArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] wrapArgs = _m.a(values);
         Method wrapMethod = _m.d(5992403713369441162L, key);
         try {
            return (Collection) wrapMethod.invoke(null, wrapArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public com.intellij.ide.H.w H_8(com.intellij.ide.H.v item, int keyHigh, byte keyMid, int keyLow) {
      try {
         // Same packing as in the constructor.
         long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
         long handlerKey = key ^ 0x684572d48433L;
         // Splits handlerKey back into three parts, the inverse of the packing: high is bits 32 to
         // 63, mid is bits 24 to 31 as 0 to 255, low is bits 0 to 23. For 0x102000003 the parts
         // are 1, 2 and 3; a mid of 200 becomes byte -56 when cast below.
         int handlerHigh = (int) (handlerKey >>> 32);
         int handlerMid = (int) (handlerKey << 32 >>> 56);
         int handlerLow = (int) (handlerKey << 40 >>> 40);
         long stateKey = key ^ 0x78602e1f4d69L;
         long flagKey = key ^ 0x326cabb9943fL;
         long entryKey = key ^ 0x37c4f744b877L;
         // Looks the item up; an item with no HQ value skips every step, and the method returns
         // null.
         Object checks = _m.c(-4358598613532649064L, key).get(this);
         Object[] getArgs = _m.a(item);
         Method getMethod = _m.d(-4603642568710866035L, key);
         Object found;
         try {
            found = getMethod.invoke(checks, getArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         HQ check = (HQ) found;
         if (check != null) {
            // The handler comes from the HQ value, which is given the three parts of handlerKey.
            Object[] handlerArgs = _m.a(handlerHigh, (byte) handlerMid, handlerLow);
            Method handlerMethod = _m.d(-4581613075148159125L, key);
            com.intellij.ide.H.i handler;
            try {
               handler = (com.intellij.ide.H.i) handlerMethod.invoke(check, handlerArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] stateArgs = _m.a(stateKey);
            Method stateMethod = _m.d(-4583242023638268679L, key);
            Object state;
            try {
               state = stateMethod.invoke(check, stateArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] flagArgs = _m.a(flagKey);
            Method flagMethod = _m.d(-4577039373149791651L, key);
            boolean flag;
            try {
               // The flag is read from the state object that the HQ value returned, not from the
               // HQ value itself; a null result would fail at the unboxing.
               flag = (Boolean) flagMethod.invoke(state, flagArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // The new w carries the item, its handler, a constant true, the flag and entryKey.
            return new com.intellij.ide.H.w(item, handler, true, flag, entryKey);
         }
         return null;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public boolean H(com.intellij.ide.H.v item, int keyHigh, byte keyMid, int keyLow) {
      try {
         // Same packing as in the constructor.
         long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
         long flagKey = key ^ 0x24318f009551L;
         boolean active = ly.b();
         Object checks = _m.c(4820372089504651518L, key).get(this);
         Object[] getArgs = _m.a(item);
         Method getMethod = _m.d(4718312527331506923L, key);
         Object found;
         try {
            found = getMethod.invoke(checks, getArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         HQ check = (HQ) found;
         Object result = check;
         // Only a positive keyLow reads the flag; in that case, with ly.b() true, an item missing
         // from the map answers false before any call is made on null.
         if (keyLow > 0) {
            if (active && result == null) {
               return false;
            }
            Object[] flagArgs = _m.a(flagKey);
            Method flagMethod = _m.d(4688599947607905746L, key);
            try {
               result = flagMethod.invoke(result, flagArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         // Unboxes whatever result holds at this point; on the positive keyLow path that is the
         // flag returned for the HQ value.
         boolean expandable = (Boolean) result;
         return expandable;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   @NotNull
   public Collection H(long key, com.intellij.ide.H.v item) {
      try {
         // Derived key, split into three parts for the children call with the usual inverse of the
         // packing.
         long childrenKey = key ^ 0x2a0a42a70f4aL;
         int childrenHigh = (int) (childrenKey >>> 32);
         int childrenMid = (int) (childrenKey << 32 >>> 56);
         int childrenLow = (int) (childrenKey << 40 >>> 40);
         // Held as an int so that it can also stand in as the first argument of the children call
         // when key is not positive.
         int enabled = ly.B() ? 1 : 0;
         Object routers = _m.c(1837009731731227493L, key).get(this);
         Object[] getArgs = _m.a(item);
         Method getMethod = _m.d(1937084679781474672L, key);
         Object found;
         try {
            // Looks the item up; the value is cast to Hw, so whatever sits under the item must be
            // an Hw or null.
            found = getMethod.invoke(routers, getArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Hw router = (Hw) found;
         Collection children;
         // With a positive key, enabled 0 and no Hw for the item, the result comes from a static
         // no-argument method, taken as a List, instead of from any Hw.
         if (key > 0L && enabled == 0 && router == null) {
            Object[] emptyArgs = _m.d();
            Method emptyMethod = _m.d(1915445134228027748L, key);
            try {
               children = (List) emptyMethod.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } else {
            int first = enabled;
            // A positive key passes the high part of childrenKey; otherwise the int form of
            // enabled (0 or 1) goes first, while mid and low still come from childrenKey.
            if (key > 0L) {
               first = childrenHigh;
            }
            Object[] childrenArgs = _m.a(first, (byte) childrenMid, childrenLow);
            Method childrenMethod = _m.d(1920237993189794642L, key);
            try {
               children = (Collection) childrenMethod.invoke(router, childrenArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         return children;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public String V(com.intellij.ide.H.v item) {
      try {
         // This method takes no key argument, so a fixed key selects the members and seeds the
         // three derived keys.
         long key = 14962055397195L;
         long detailsKey = key ^ 0x695585d7b3e9L;
         long nameKey = key ^ 0x3d459f5eb266L;
         long fallbackKey = key ^ 0x51674f46d744L;
         String name = null;
         boolean active = ly.b();
         Object checks = _m.c(4396415466305267480L, key).get(this);
         Object[] getArgs = _m.a(item);
         Method getMethod = _m.d(4511624190601184525L, key);
         Object found;
         try {
            found = getMethod.invoke(checks, getArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         HQ check = (HQ) found;
         // Reads a details object from the HQ value, then the name from it; with ly.b() true this
         // happens only when the item has an HQ value.
         if (!active || check != null) {
            Object[] detailsArgs = _m.a(detailsKey);
            Method detailsMethod = _m.d(4532060057276185209L, key);
            Object details;
            try {
               details = detailsMethod.invoke(check, detailsArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] nameArgs = _m.a(nameKey);
            Method nameMethod = _m.d(4539594398305944295L, key);
            try {
               name = (String) nameMethod.invoke(details, nameArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         // With ly.b() false the name is returned as read, even if null, and the item's own
         // fallback is never asked.
         if (!active) {
            return name;
         }
         if (name != null) {
            return name;
         }
         // A null name, or a missing HQ value, falls back to a string asked of the item itself
         // with fallbackKey.
         Object[] fallbackArgs = _m.a(fallbackKey);
         Method fallbackMethod = _m.d(4525717439088427966L, key);
         try {
            return (String) fallbackMethod.invoke(item, fallbackArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public com.intellij.ide.H.w H(com.intellij.ide.H.v item, long key, com.intellij.ide.H.i handler) {
      try {
         // Six keys are derived by XOR; entryKey is also split into three parts for the final
         // entry call.
         long loadKey = key ^ 0x72be89a3ef29L;
         long readyKey = key ^ 0x31baa6e143cdL;
         long applyKey = key ^ 0x48c27cdb471dL;
         long notifyKey = key ^ 0x189b2a08f6b4L;
         long refreshKey = key ^ 0x69f710ea641L;
         long entryKey = key ^ 0x15e0fc1e203cL;
         int entryHigh = (int) (entryKey >>> 32);
         int entryMid = (int) (entryKey << 32 >>> 56);
         int entryLow = (int) (entryKey << 40 >>> 40);
         boolean enabled = ly.B();
         Object checks = _m.c(-2035855422396663388L, key).get(this);
         Object[] getArgs = _m.a(item);
         Method getMethod = _m.d(-2296687816408491087L, key);
         Object found;
         try {
            found = getMethod.invoke(checks, getArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         HQ check = (HQ) found;
         // Only an item with an HQ value goes through the load steps; any other item goes straight
         // to the entry call.
         if (check != null) {
            Object self = this;
            if (key <= 0L) {
               return (com.intellij.ide.H.w) self;
            }
            // The load, ready, apply, notify and refresh steps run only when ly.B() is false.
            if (!enabled) {
               Object loader = _m.c(-2035778559622090720L, key).get(self);
               // Loads through an object read from a field of this, passing the HQ value, the
               // handler, a null and loadKey; the ready flag of the V0 result decides whether the
               // rest runs.
               Object[] loadArgs = _m.a(check, handler, null, loadKey);
               Method loadMethod = _m.d(-2285661286520164247L, key);
               V0 loaded;
               try {
                  loaded = (V0) loadMethod.invoke(loader, loadArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] readyArgs = _m.a(readyKey);
               Method readyMethod = _m.d(-2270723345563616160L, key);
               boolean ready;
               try {
                  ready = (Boolean) readyMethod.invoke(loaded, readyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               if (ready) {
                  // When ready, the order is fixed: the HQ value first receives the handler with
                  // true, then the same field is read again to notify with true and null, then
                  // once more to refresh.
                  Object[] applyArgs = _m.a(handler, true, applyKey);
                  Method applyMethod = _m.d(-2280545902059096385L, key);
                  try {
                     applyMethod.invoke(check, applyArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object notifier = _m.c(-2035778559622090720L, key).get(this);
                  Object[] notifyArgs = _m.a(true, null, notifyKey);
                  Method notifyMethod = _m.d(-2273130722536545986L, key);
                  try {
                     notifyMethod.invoke(notifier, notifyArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object refresher = _m.c(-2035778559622090720L, key).get(this);
                  Object[] refreshArgs = _m.a(refreshKey);
                  Method refreshMethod = _m.d(-2286137000155166608L, key);
                  try {
                     refreshMethod.invoke(refresher, refreshArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
            }
         }
         // Every path reaching here builds the returned w through a method of this taking the item
         // and the three parts of entryKey, whether or not the load steps ran.
         Object[] entryArgs = _m.a(item, entryHigh, (byte) entryMid, entryLow);
         Method entryMethod = _m.d(-2036095952894705428L, key);
         Object entry;
         try {
            entry = entryMethod.invoke(this, entryArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return (com.intellij.ide.H.w) entry;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public void H(int keyHigh, byte keyMid, int keyLow, com.intellij.ide.H.v item) {
      try {
         long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
         long childrenKey = key ^ 0x442d50f44b70L;
         long prepareKey = key ^ 0x532027ae525dL;
         int prepareHigh = (int) (prepareKey >>> 32);
         int prepareMid = (int) (prepareKey << 32 >>> 56);
         int prepareLow = (int) (prepareKey << 40 >>> 40);
         long resetKey = key ^ 0x4ae4a7417bf7L;
         long stateKey = key ^ 0x70c0634936f1L;
         long entryKey = key ^ 0x2af4f1ccb1b1L;
         long finishKey = key ^ 0x2c6b80c217f0L;
         boolean enabled = ly.B();
         // The handlers are fetched through a method of this given childrenKey and the item; later
         // casts require each element to be a com.intellij.ide.H.i.
         Object[] childrenArgs = _m.a(childrenKey, item);
         Method childrenMethod = _m.d(5912863840000490276L, key);
         Collection children;
         try {
            children = (Collection) childrenMethod.invoke(this, childrenArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         try {
            Object[] iteratorArgs = _m.d();
            Method iteratorMethod = _m.d(5891839814158830838L, key);
            Object iterator;
            try {
               iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // first pass prepares every handler, the second pass checks them again from a fresh iterator
            scan:
            while (true) {
               Object[] hasNextArgs = _m.d();
               Method hasNextMethod = _m.d(5849312892204570296L, key);
               boolean hasNext;
               try {
                  hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               // element stays null once the iterator is exhausted, and restart true then moves on
               // to the second pass.
               Object element = null;
               boolean restart;
               if (hasNext) {
                  Object[] nextArgs = _m.d();
                  Method nextMethod = _m.d(5849331586142933404L, key);
                  try {
                     element = nextMethod.invoke(iterator, nextArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  restart = false;
               } else {
                  restart = true;
               }
               while (true) {
                  boolean hasMore = false;
                  boolean checking;
                  select:
                  {
                     if (!restart) {
                        com.intellij.ide.H.i handler = (com.intellij.ide.H.i) element;
                        prepare:
                        {
                           try {
                              Object[] prepareArgs = _m.a(prepareHigh, (byte) prepareMid, prepareLow);
                              Method prepareMethod = _m.d(5878216491978511089L, key);
                              try {
                                 prepareMethod.invoke(handler, prepareArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                           } catch (Throwable ignored) {
                              // a handler that fails to prepare is skipped
                              break prepare;
                           }
                           // hasMore takes the value of ly.B() here; when it is false and keyMid
                           // is not negative, control leaves this block without a second pass, and
                           // the outer scan fetches the next handler.
                           hasMore = enabled;
                           // A negative keyMid enters the check loop straight away with hasMore as
                           // just set; when that is false, the check loop breaks at once and the
                           // whole scan ends after this first prepared handler.
                           if (keyMid < 0) {
                              checking = true;
                              break select;
                           }
                           if (hasMore) {
                              checking = false;
                              break select;
                           }
                        }
                        // Reached when prepare failed or hasMore is false: with ly.B() true the
                        // restart branch runs next; otherwise the inner loop ends and the scan
                        // takes the next handler.
                        if (enabled) {
                           restart = true;
                           continue;
                        }
                        break;
                     }
                     // A fresh iterator over the same collection, so the second pass visits the
                     // handlers again from the start.
                     Object[] restartArgs = _m.d();
                     Method restartMethod = _m.d(5891839814158830838L, key);
                     try {
                        element = (Iterator) restartMethod.invoke(children, restartArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     if (keyLow < 0) {
                        restart = false;
                        continue;
                     }
                     // The fresh iterator replaces the spent one, and the check loop begins by
                     // asking it whether a next element exists.
                     iterator = element;
                     checking = false;
                  }
                  while (true) {
                     if (checking) {
                        if (hasMore) {
                           Object[] nextArgs = _m.d();
                           Method nextMethod = _m.d(5849331586142933404L, key);
                           Object next;
                           try {
                              next = nextMethod.invoke(iterator, nextArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                           com.intellij.ide.H.i handler = (com.intellij.ide.H.i) next;
                           // Each handler is reset with resetKey before its provider is read.
                           Object[] resetArgs = _m.a(resetKey);
                           Method resetMethod = _m.d(5897052219296389098L, key);
                           try {
                              resetMethod.invoke(handler, resetArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                           Object[] providerArgs = _m.d();
                           Method providerMethod = _m.d(5893881786862794765L, key);
                           com.intellij.H.E.E provider;
                           try {
                              provider = (com.intellij.H.E.E) providerMethod.invoke(handler, providerArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                           // With ly.B() true this returns right after the first handler's reset,
                           // skipping the state check and the finish call below.
                           if (enabled) {
                              return;
                           }
                           Object state = provider;
                           verify:
                           {
                              // With a non-negative keyLow, a null provider skips the check for
                              // this handler; otherwise its state flag is read with stateKey.
                              if (keyLow >= 0) {
                                 if (!enabled && provider == null) {
                                    break verify;
                                 }
                                 Object[] stateArgs = _m.a(stateKey);
                                 Method stateMethod = _m.d(5906016950356423919L, key);
                                 try {
                                    state = stateMethod.invoke(provider, stateArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                              }
                              // A handler whose state is false is passed, with the item and
                              // entryKey, to a method of this of the same shape as H(v, long, i);
                              // a true state needs no action.
                              boolean valid = (Boolean) state;
                              if (!valid) {
                                 Object[] entryArgs = _m.a(item, entryKey, handler);
                                 Method entryMethod = _m.d(5912938592759537612L, key);
                                 try {
                                    entryMethod.invoke(this, entryArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 if (!enabled) {
                                    break;
                                 }
                              }
                           }
                           if (enabled) {
                              break;
                           }
                           // Moves on to the hasMore call below, which either leads to the next
                           // handler or ends the pass.
                           checking = false;
                           continue;
                        }
                        // No handler left: this leaves the check loop, and the break scan that
                        // follows ends the whole walk.
                        break;
                     }
                     Object[] hasMoreArgs = _m.d();
                     Method hasMoreMethod = _m.d(5849312892204570296L, key);
                     try {
                        hasMore = (Boolean) hasMoreMethod.invoke(iterator, hasMoreArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     checking = true;
                  }
                  break scan;
               }
            }
         } catch (Throwable thrown) {
            // On any failure the tracker's finish step still runs before the throwable is
            // rethrown, acting like a finally block.
            Object tracker = _m.c(5912765457820205457L, key).get(this);
            Object[] finishArgs = _m.a(finishKey);
            Method finishMethod = _m.d(5906233924464638401L, key);
            try {
               finishMethod.invoke(tracker, finishArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            throw thrown;
         }
         // A normal exit makes the same finish call with finishKey.
         Object tracker = _m.c(5912765457820205457L, key).get(this);
         Object[] finishArgs = _m.a(finishKey);
         Method finishMethod = _m.d(5906233924464638401L, key);
         try {
            finishMethod.invoke(tracker, finishArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public void H(long key, boolean force) {
      try {
         // The update runs off the calling thread: a lambda calling V(force) is handed to the
         // shared application executor, so this method returns without waiting for V, and key only
         // selects the executor method.
         ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
         Object[] executeArgs = _m.a((Runnable) () -> V(force));
         Method executeMethod = _m.d(-2238416099798042114L, key);
         try {
            executeMethod.invoke(appExecutorService, executeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private void V(boolean force) {
      try {
         // A fixed key, since V takes none; it seeds the derived keys and selects every field and
         // method below.
         long key = 122708959212273L;
         long stateKey = key ^ 0x53950d5dbcc6L;
         long prepareKey = key ^ 0x11be1c447685L;
         long showKey = key ^ 0x33459ba810a4L;
         int showHigh = (int) (showKey >>> 32);
         int showMid = (int) (showKey << 32 >>> 56);
         int showLow = (int) (showKey << 40 >>> 40);
         long filterKey = key ^ 0x7e4f85cda5b2L;
         long applyKey = key ^ 0x3c50f38612baL;
         int applyHigh = (int) (applyKey >>> 32);
         int applyMid = (int) (applyKey << 32 >>> 56);
         int applyLow = (int) (applyKey << 40 >>> 40);
         long hideKey = key ^ 0x12d81e56dc21L;
         long finishKey = key ^ 0x637722f382a2L;
         int finishHigh = (int) (finishKey >>> 32);
         int finishMid = (int) (finishKey << 32 >>> 56);
         int finishLow = (int) (finishKey << 40 >>> 40);
         boolean active = ly.b();
         // The same field of this is re-read before each step rather than held, so each step uses
         // its current value; two of the reads cast it to ly.
         Object owner = _m.c(-5712515981858102490L, key).get(this);
         Object[] stateArgs = _m.a(stateKey);
         Method stateMethod = _m.d(-5526998350444166069L, key);
         Object state;
         try {
            state = stateMethod.invoke(owner, stateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // State preparation runs first, whatever force is.
         Object[] prepareArgs = _m.a(prepareKey);
         Method prepareMethod = _m.d(-5526819782573612291L, key);
         try {
            prepareMethod.invoke(state, prepareArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         boolean visible = force;
         // With ly.b() true and force set, a show call with the three parts of showKey is made,
         // and the method returns right after it, skipping both the filter and the finish call.
         if (active && visible) {
            Object shown = _m.c(-5712515981858102490L, key).get(this);
            Object[] showArgs = _m.a(showHigh, (byte) showMid, showLow);
            Method showMethod = _m.d(-5517808802843519085L, key);
            try {
               showMethod.invoke(shown, showArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (active) {
               return;
            }
         }
         try {
            // With ly.b() true and force false, visibility is recomputed: the field's object is
            // filtered with false, the static predicate H and filterKey; the result is applied
            // back with the parts of applyKey, and the applied result's boolean replaces visible.
            if (active) {
               ly target = (ly) _m.c(-5712515981858102490L, key).get(this);
               Object source = _m.c(-5712515981858102490L, key).get(this);
               Object[] filterArgs = _m.a(false, (Predicate<com.intellij.H.E.E>) u::H, filterKey);
               Method filterMethod = _m.d(-5516257041679912392L, key);
               Object filtered;
               try {
                  filtered = filterMethod.invoke(source, filterArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] applyArgs = _m.a(applyHigh, (byte) applyMid, applyLow, filtered);
               Method applyMethod = _m.d(-5525497235634676736L, key);
               Object applied;
               try {
                  applied = applyMethod.invoke(target, applyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] resultArgs = _m.d();
               Method resultMethod = _m.d(-5531253566206542891L, key);
               try {
                  visible = (Boolean) resultMethod.invoke(applied, resultArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            // Hides when visible is false; with ly.b() false that happens exactly when force is
            // false, because visible keeps force's value.
            if (!visible) {
               Object hidden = _m.c(-5712515981858102490L, key).get(this);
               Object[] hideArgs = _m.a(hideKey);
               Method hideMethod = _m.d(-5531018456195877674L, key);
               try {
                  hideMethod.invoke(hidden, hideArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (Throwable thrown) {
            // On failure the finish call still runs, with the parts of finishKey and a second
            // field of this, before the throwable is rethrown.
            Object finisher = _m.c(-5712515981858102490L, key).get(this);
            Object[] finishArgs = _m.a(finishHigh, (byte) finishMid, finishLow, _m.c(-5712565929407833767L, key).get(this));
            Method finishMethod = _m.d(-5516117824185821510L, key);
            try {
               finishMethod.invoke(finisher, finishArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            throw thrown;
         }
         // A normal exit makes the same finish call as the failure path.
         ly finisher = (ly) _m.c(-5712515981858102490L, key).get(this);
         Object[] finishArgs = _m.a(finishHigh, (byte) finishMid, finishLow, _m.c(-5712565929407833767L, key).get(this));
         Method finishMethod = _m.d(-5516117824185821510L, key);
         try {
            finishMethod.invoke(finisher, finishArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private static boolean H(com.intellij.H.E.E provider) {
      try {
         long key = 63700205274381L;
         long flagKey = key ^ 0x2848e3d14a62L;
         boolean active = ly.b();
         // With ly.b() false the answer is only whether the provider is an Hd; null is no
         // instance, so a null provider gives false.
         boolean result = provider instanceof Hd;
         if (!active) {
            return result;
         }
         // With ly.b() true any provider that is not an Hd, null included, passes the filter.
         if (!result) {
            return true;
         }
         Hd descriptor = (Hd) provider;
         Object[] flagArgs = _m.a(flagKey);
         Method flagMethod = _m.d(-8892191739772808196L, key);
         try {
            // An Hd passes only when its flag method, given flagKey, returns true.
            result = (Boolean) flagMethod.invoke(descriptor, flagArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return result;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // throws a checked exception without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the same throwable object propagates as is; the
      // declared return type lets callers write throw sneakyThrow(e) where the compiler needs a
      // throw.
      throw (T) thrown;
   }
}
