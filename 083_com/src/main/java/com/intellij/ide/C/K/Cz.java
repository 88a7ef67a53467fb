/*
 * Receives IntelliJ dynamic plugin load and unload callbacks and passes each descriptor's plugin
 * id through reflective calls into an instance call shaped like pluginsChanged, which obtains a
 * delay and hands the set to schedule. schedule may register a Runnable bound to flush with a
 * delayed static call. flush resets a flag, copies and clears the pending set while holding that
 * set's monitor, and passes the copy to process. process either invokes a handling method on a bR
 * value or resubmits the set through a call with pluginsChanged's argument shape, and clears a
 * busy flag after a run. Numeric keys are packed into and split out of a 64-bit value between
 * calls, every reflective call unwraps InvocationTargetException, and every method routes its
 * throwables through rethrowUnchecked.
 */
package com.intellij.ide.C.K;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class Cz implements DynamicPluginListener {
   /**
    * Set once by the constructor and never reassigned; process casts a value it reads to the same
    * type bR.
    */
   final bR owner;
   /**
    * Starts false in the constructor, as does processing below; neither is touched by name
    * anywhere else in this class.
    */
   private final AtomicBoolean scheduled;
   private final AtomicBoolean processing;
   /**
    * Holds whatever Set the constructor's static reflective call returns when handed a new empty
    * HashSet.
    */
   private final Set<PluginId> pendingPlugins;
   /**
    * Filled once by the static initializer; decodeString reads one entry per slot and never
    * changes this array.
    */
   private static final String[] encryptedStrings;
   /**
    * Lazy cache with the same length as encryptedStrings; a null slot means that entry has not
    * been decoded yet.
    */
   private static final String[] decryptedStrings;

   static {
      // Unpacks the encrypted string table: two packed blocks of length-prefixed chunks
      String[] strings = new String[5];
      // Next free index in strings; the two blocks together must produce at most five chunks, or
      // the store overflows the array.
      int count = 0;
      String packed = "";
      int packedLength = ""
            .length();
      // Length of the first chunk; each later length is read from the character that directly
      // follows the previous chunk.
      char chunkLength = '>';
      int offset = -1;
      // Per-block value combined with the positional mask; the second block swaps in its own value
      // at the switch below.
      int key = 97;
      boolean secondBlock = false;

      while(true) {
         // Steps over the length character, or from -1 to 0 for the first chunk. Example: with a
         // first length L the chunk is [0, L); offset then becomes L, charAt(L) supplies the next
         // length, and this increment starts the next chunk at L+1.
         offset++;
         String chunk = packed.substring(offset, offset + chunkLength);
         char[] chars = chunk.toCharArray();
         int position = 0;

         do {
            int mask;
            // The mask cycles with period seven over the position within a chunk, so positions 0,
            // 7 and 14 share a mask; each char is XORed with key ^ mask, and applying the same XOR
            // again restores it.
            switch(position % 7) {
            case 0:
               mask = 63;
               break;
            case 1:
               mask = 75;
               break;
            case 2:
               mask = 106;
               break;
            case 3:
               mask = 71;
               break;
            case 4:
               mask = 97;
               break;
            case 5:
               mask = 24;
               break;
            default:
               mask = 114;
               break;
            }

            chars[position] = (char)(chars[position] ^ (key ^ mask));
            position++;
         } while(position < chars.length);

         // Interning gives every decoded table entry a canonical String instance before it is
         // stored.
         strings[count++] = new String(chars).intern();
         // If the block still has characters after this chunk, the next char is the following
         // chunk's length; otherwise the code switches blocks or stops.
         if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            continue;
         }

         // The loop runs over exactly two blocks: the first exhaustion flips secondBlock, the
         // second one breaks.
         if (secondBlock) {
            break;
         }

         // Resets offset, key and the first chunk length so the second block is walked with the
         // same rules as the first.
         packed = "";
         packedLength = ""
               .length();
         chunkLength = '\f';
         offset = -1;
         key = 47;
         secondBlock = true;
      }

      encryptedStrings = strings;
      // Allocated empty; decodeString fills a slot only on the first request for it.
      decryptedStrings = new String[5];
   }

   /**
    * Any throwable raised during setup, checked or not, leaves through rethrowUnchecked, so the
    * constructor either assigns all four final fields or throws.
    */
   protected Cz(bR owner, int keyHigh, short keyMiddle, int keyLow) {
      try {
         // Packs three parts into one 64-bit key: keyHigh fills bits 32 to 63, keyMiddle bits 16
         // to 31, keyLow bits 0 to 15. Example: 1, 2, 3 give 0x0000000100020003. The shift up by
         // 48 and back down drops sign extension, so a keyLow of -1 contributes only 0xFFFF.
         long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
         this.owner = owner;
         this.scheduled = new AtomicBoolean(false);
         this.processing = new AtomicBoolean(false);
         // A fresh empty HashSet is the only argument of the static call whose result becomes
         // pendingPlugins.
         Object[] args = oy.a(new HashSet());
         Method method = oy.d(-1202927589719608141L, key);
         Set set;
         try {
            set = (Set)method.invoke((Object)null, args);
         } catch (InvocationTargetException e) {
            // Unwrapping makes callers see the invoked method's own exception instead of the
            // reflection wrapper; every reflective call in this class repeats this pattern.
            throw e.getTargetException();
         }
         // Assigned only after the call succeeds, so an exception from it leaves no partly built
         // listener behind.
         this.pendingPlugins = set;
      } catch (Throwable t) {
         // rethrowUnchecked never returns; the throw keeps the compiler's flow analysis satisfied
         // that final fields are definitely assigned.
         throw rethrowUnchecked(t);
      }
   }

   /**
    * Handles a plugin load in three steps: report a null descriptor, turn its plugin id into a
    * value through a static call, then invoke an instance method with that value and a freshly
    * split key.
    */
   public void pluginLoaded(@NotNull IdeaPluginDescriptor descriptor) {
      try {
         long key = 111099531335096L;
         // Splits a derived key into the 32/16/16-bit parts that pluginsChanged-style methods pack
         // back together. Example: 0x0000000100020003 yields keyHigh 1, keyMiddle 2, keyLow 3, the
         // exact inverse of the constructor's packing.
         long callKey = key ^ 0x584c03d8c95aL;
         int keyHigh = (int)(callKey >>> 32);
         int keyMiddle = (int)(callKey << 32 >>> 48);
         int keyLow = (int)(callKey << 48 >>> 48);

         try {
            // A null descriptor is reported through a static call given 0, where pluginUnloaded
            // passes 1 for the same purpose.
            if (descriptor == null) {
               Object[] args = oy.a(0);
               Method method = oy.d(-7605801986779320455L, key);
               try {
                  method.invoke((Object)null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw wrapArgumentError(e);
         }

         // The plugin id is the only data taken from the descriptor; the static call's result is
         // forwarded without being inspected here.
         Object[] args = oy.a(descriptor.getPluginId());
         Method method = oy.d(-7748452694919920573L, key);
         Object changed;
         try {
            changed = method.invoke((Object)null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // keyMiddle holds 16 bits, so the short cast keeps the bit pattern: 0x8000 becomes
         // -32768, and the receiving method's shifts restore 0x8000.
         Object[] changeArgs = oy.a(keyHigh, changed, (short)keyMiddle, keyLow);
         Method changeMethod = oy.d(-7606451740544363685L, key);
         try {
            // Invoked on this, with the argument order int, value, short, int that pluginsChanged
            // declares.
            changeMethod.invoke(this, changeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   /**
    * Mirrors pluginLoaded with its own key constants; only the plugin id is read from the
    * descriptor.
    */
   public void pluginUnloaded(@NotNull IdeaPluginDescriptor descriptor, boolean isUpdate) {
      try {
         long key = 117968826421573L;
         long callKey = key ^ 0x560da23f0da7L;
         int keyHigh = (int)(callKey >>> 32);
         int keyMiddle = (int)(callKey << 32 >>> 48);
         int keyLow = (int)(callKey << 48 >>> 48);

         try {
            // Null reporting passes 1 here, while pluginLoaded passes 0.
            if (descriptor == null) {
               Object[] args = oy.a(1);
               Method method = oy.d(5949199179965868932L, key);
               try {
                  method.invoke((Object)null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw wrapArgumentError(e);
         }

         Object[] args = oy.a(descriptor.getPluginId());
         Method method = oy.d(5803724925953278142L, key);
         Object changed;
         try {
            changed = method.invoke((Object)null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // Same narrowing rule as in pluginLoaded: the 16-bit middle part survives the short cast
         // as a bit pattern.
         Object[] changeArgs = oy.a(keyHigh, changed, (short)keyMiddle, keyLow);
         Method changeMethod = oy.d(5948545033468925862L, key);
         try {
            changeMethod.invoke(this, changeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   /**
    * Recombines the split key, obtains a delay for the given set from a value held in a field of
    * this, then calls an instance method with (set, delay, derived key), the parameter order of
    * schedule.
    */
   void pluginsChanged(int keyHigh, Set set, short keyMiddle, int keyLow) {
      try {
         long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
         // Each callee receives its own key, derived by XOR from this call's key rather than
         // shared with it.
         long scheduleKey = key ^ 0x7a8acdf6e8c8L;
         Object target = oy.c(6857393834838453284L, key).get(this);
         Object[] args = oy.a(set);
         Method method = oy.d(6856942905822348945L, key);
         long delay;
         try {
            // The result is unboxed from Long to the primitive delay that the scheduling call
            // receives.
            delay = (Long)method.invoke(target, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] scheduleArgs = oy.a(set, delay, scheduleKey);
         Method scheduleMethod = oy.d(6714244243555113813L, key);
         try {
            scheduleMethod.invoke(this, scheduleArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   /**
    * Decides whether a delayed flush must be registered for this batch, based on two Boolean
    * results taken from values held in fields of this.
    */
   void schedule(Set set, long delay, long key) {
      try {
         long flushKey = key ^ 0x1ef8d6578b42L;
         // Only the null or non-null state of this result is tested, both here and in process.
         String[] flags = bR.C_18();
         boolean value;
         Object pending = oy.c(-5196190666794040706L, key).get(this);
         Object[] args = oy.a(set);
         Method method = oy.d(-5196278394963983342L, key);
         try {
            value = (Boolean)method.invoke(pending, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // With flags present, a false first result ends the call; a true one is replaced by the
         // result of passing true to a second field value. With flags null, the first result goes
         // straight to the test below.
         if (flags != null) {
            if (!value) {
               return;
            }

            Object flag = oy.c(-5196076110189025288L, key).get(this);
            Object[] flagArgs = oy.a(true);
            Method flagMethod = oy.d(-5363997050181818137L, key);
            try {
               value = (Boolean)flagMethod.invoke(flag, flagArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         // only the first caller schedules a flush
         if (!value) {
            // flush is passed as a method reference bound to this, so the delayed run works on
            // this listener's own fields; flushKey travels with it as a separate argument.
            Object[] scheduleArgs = oy.a(delay, (Runnable)this::flush, flushKey);
            Method scheduleMethod = oy.d(-5337903124187369723L, key);
            try {
               scheduleMethod.invoke((Object)null, scheduleArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   /**
    * Runs one batch: skips it when the set reports empty, claims a busy flag, checks readiness,
    * hands the set to a bR value, releases the flag, and resubmits the set for a later attempt
    * when any step said not now.
    */
   private void process(long key, Set set) {
      try {
         long checkKey = key ^ 0x3ebe94e3fd94L;
         long handleKey = key ^ 0x59f11fe2703aL;
         long requeueKey = key ^ 0x53f1306e99aaL;
         // Split for the resubmission call, which takes the int, Set, short, int order used by
         // pluginsChanged.
         int requeueHigh = (int)(requeueKey >>> 32);
         int requeueMiddle = (int)(requeueKey << 32 >>> 48);
         int requeueLow = (int)(requeueKey << 48 >>> 48);
         String[] flags = bR.C_18();
         boolean empty;
         Object[] emptyArgs = oy.d();
         Method isEmpty = oy.d(-4286121405568213182L, key);
         try {
            empty = (Boolean)isEmpty.invoke(set, emptyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // With flags present an empty result returns early; otherwise empty is forced to false so
         // requeue starts false.
         if (flags != null) {
            if (empty) {
               return;
            }

            empty = false;
         }

         // requeue starts as false whenever the early return did not happen; with flags null it is
         // decided by the busy result below.
         boolean requeue = empty;

         try {
            Object processingFlag = oy.c(-4143097290464335193L, key).get(this);
            Object[] busyArgs = oy.a(true);
            Method busyMethod = oy.d(-4256631303716005499L, key);
            boolean busy;
            try {
               // The busy result comes from passing true to the same field value that is later
               // reset with false.
               busy = (Boolean)busyMethod.invoke(processingFlag, busyArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            // With flags null the busy result alone decides resubmission, and no readiness check
            // or handling happens.
            if (flags == null) {
               requeue = busy;
            } else if (busy) {
               // another run is in progress, retry later
               requeue = true;
            } else {
               // Tracks whether the busy flag must be reset after a normal run; only the key sign
               // test below clears it.
               boolean release = true;

               try {
                  Object[] checkArgs = oy.a(checkKey);
                  Method checkMethod = oy.d(-4152249376950133444L, key);
                  boolean ready;
                  try {
                     ready = (Boolean)checkMethod.invoke((Object)null, checkArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  // A false readiness result leaves the busy flag to be reset and marks the set
                  // for resubmission.
                  if (!ready) {
                     requeue = true;
                  } else {
                     bR target = (bR)oy.c(-4143302116278962802L, key).get(this);
                     Object[] handleArgs = flags;
                     boolean stateReady = true;
                     // The state comparison and the (handleKey, set) arguments are used only when
                     // key is non-negative; otherwise handleArgs stays the flags array.
                     if (key >= 0L) {
                        Object stateHolder = oy.c(-4259254106703512789L, key).get(target);
                        Object[] stateArgs = oy.d();
                        Method stateMethod = oy.d(-4273824738169946470L, key);
                        Object state;
                        try {
                           state = (Object)stateMethod.invoke(stateHolder, stateArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }

                        // Compared by reference against a static QI value; any other object,
                        // including an equal copy, counts as not ready and leads to resubmission.
                        if (state != (QI)oy.c(-4259386368880126767L, key).get((Object)null)) {
                           stateReady = false;
                        } else {
                           // Read again from this so the handling call targets the field's current
                           // value.
                           target = (bR)oy.c(-4143302116278962802L, key).get(this);
                           handleArgs = oy.a(handleKey, set);
                        }
                     }

                     if (stateReady) {
                        Method handleMethod = oy.d(-4143169844940407384L, key);
                        try {
                           handleMethod.invoke(target, handleArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }

                        // When key is zero or negative the reset after a successful handling is
                        // skipped, so the busy flag stays as the busy call left it.
                        if (key <= 0L) {
                           release = false;
                        }
                     } else {
                        requeue = true;
                     }
                  }
               } catch (Throwable e) {
                  Object flag = oy.c(-4143097290464335193L, key).get(this);
                  Object[] resetArgs = oy.a(false);
                  Method resetMethod = oy.d(-4263110957342212220L, key);
                  try {
                     resetMethod.invoke(flag, resetArgs);
                  } catch (InvocationTargetException e1) {
                     throw e1.getTargetException();
                  }
                  throw e;
               }

               // Normal-path reset; together with the catch above it acts like a finally block
               // whenever release stays true.
               if (release) {
                  Object flag = oy.c(-4143097290464335193L, key).get(this);
                  Object[] resetArgs = oy.a(false);
                  Method resetMethod = oy.d(-4263110957342212220L, key);
                  try {
                     resetMethod.invoke(flag, resetArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
            }
         } catch (Throwable e) {
            // On failure with a positive key the set is resubmitted before the original throwable
            // continues upward.
            if (key > 0L && requeue) {
               Object[] requeueArgs = oy.a(requeueHigh, set, (short)requeueMiddle, requeueLow);
               Method requeueMethod = oy.d(-4143171141419809877L, key);
               try {
                  requeueMethod.invoke(this, requeueArgs);
               } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
               }
            }
            // The original throwable continues upward even after a successful resubmission.
            throw e;
         }

         // On normal completion the set is resubmitted when requeue is set and key is
         // non-negative; together with the catch branch, one process call resubmits at most once.
         if (key >= 0L && requeue) {
            Object[] requeueArgs = oy.a(requeueHigh, set, (short)requeueMiddle, requeueLow);
            Method requeueMethod = oy.d(-4143171141419809877L, key);
            try {
               requeueMethod.invoke(this, requeueArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   /**
    * Runs when the delayed call fires: resets a flag, snapshots and empties the pending set, then
    * passes the snapshot to process with a derived key.
    */
   private void flush() {
      try {
         long key = 22132783871051L;
         long processKey = key ^ 0x7a976317b103L;
         // This reset is done before the pending set is copied and cleared.
         Object flag = oy.c(8611594568762517401L, key).get(this);
         Object[] resetArgs = oy.a(false);
         Method resetMethod = oy.d(8490720970785230471L, key);
         try {
            resetMethod.invoke(flag, resetArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // take a snapshot of the pending plugins and clear the queue
         HashSet set;
         // The copy and the following call on the set both run while holding the set's monitor;
         // process then works on the copy without that lock.
         synchronized((Set)oy.c(8611515746604106271L, key).get(this)) {
            // A new HashSet is an independent copy, so entries added to the field's set after this
            // point do not change the batch being processed.
            set = new HashSet<>((Set)oy.c(8611515746604106271L, key).get(this));
            Object pending = oy.c(8611515746604106271L, key).get(this);
            Object[] clearArgs = oy.d();
            Method clearMethod = oy.d(8611666821467232644L, key);
            try {
               clearMethod.invoke(pending, clearArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         // The snapshot, not the field's set, is what process receives, even when it is empty.
         Object[] processArgs = oy.a(processKey, set);
         Method processMethod = oy.d(8611170743482270464L, key);
         try {
            processMethod.invoke(this, processArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   /**
    * Never returns normally: it builds a message from decoded strings and always ends by throwing
    * IllegalArgumentException.
    */
   private static void reportNull(int index) {
      long key = 97414296337976L;
      String[] flags = bR.C_18();
      // Casting a negative int to char wraps modulo 65536, for example (char) -1 is 65535, so each
      // argument is a fixed int value.
      String format = decodeString(-143128440 - -(char) -13736, -143128440 - -(char) -13325, (int)key);
      Object[] args = new Object[3];
      args[0] = decodeString(-143128440 - -(char) -13735, 143128440 - (char) -5854, (int)key);
      args[1] = decodeString(-143128440 - -(char) -13734, 143128440 - (char) -9829, (int)key);
      // With flags null the third format argument stays null; otherwise index 1 selects one string
      // and every other index the default.
      if (flags != null) {
         switch(index) {
         case 1:
            args[2] = decodeString(-143128440 - -(char) -13732, -143128440 - -(char) -20546, (int)key);
            break;
         default:
            args[2] = decodeString(-143128440 - -(char) -13733, -143128440 - -(char) -17423, (int)key);
            break;
         }
      }

      // String.format fills the decoded format with the three arguments before the exception is
      // created.
      throw new IllegalArgumentException(String.format(format, args));
   }

   /**
    * Returns its argument unchanged; callers throw the result, so the original exception and its
    * stack trace are kept.
    */
   private static IllegalArgumentException wrapArgumentError(IllegalArgumentException e) {
      return e;
   }

   /**
    * Looks up a cached string by slot or decodes it once from encryptedStrings using seed and key,
    * then returns the interned result.
    */
   private static String decodeString(int index, int seed, int key) {
      // Keeps the low 16 bits of the mixed index; the result must lie within the five-entry
      // tables, or the array access throws.
      int slot = (index ^ key ^ 0xffffacd8) & 0xffff;
      // Cache check: the first request for a slot decodes and stores it, and every later request
      // returns the stored instance.
      if (Cz.decryptedStrings[slot] == null) {
         char[] chars = encryptedStrings[slot].toCharArray();
         int shift;
         // The low byte of the first stored char selects a value from a 256-case table; it is
         // subtracted from both starting keys below.
         switch(chars[0] & 0xff) {
         case 0:
            shift = 41;
            break;
         case 1:
            shift = 13;
            break;
         case 2:
            shift = 71;
            break;
         case 3:
            shift = 132;
            break;
         case 4:
            shift = 44;
            break;
         case 5:
            shift = 107;
            break;
         case 6:
            shift = 65;
            break;
         case 7:
            shift = 210;
            break;
         case 8:
            shift = 19;
            break;
         case 9:
            shift = 42;
            break;
         case 10:
            shift = 251;
            break;
         case 11:
            shift = 56;
            break;
         case 12:
            shift = 40;
            break;
         case 13:
            shift = 78;
            break;
         case 14:
            shift = 240;
            break;
         case 15:
            shift = 0;
            break;
         case 16:
            shift = 185;
            break;
         case 17:
            shift = 95;
            break;
         case 18:
            shift = 46;
            break;
         case 19:
            shift = 6;
            break;
         case 20:
            shift = 165;
            break;
         case 21:
            shift = 189;
            break;
         case 22:
            shift = 118;
            break;
         case 23:
            shift = 205;
            break;
         case 24:
            shift = 51;
            break;
         case 25:
            shift = 161;
            break;
         case 26:
            shift = 217;
            break;
         case 27:
            shift = 104;
            break;
         case 28:
            shift = 243;
            break;
         case 29:
            shift = 48;
            break;
         case 30:
            shift = 83;
            break;
         case 31:
            shift = 197;
            break;
         case 32:
            shift = 237;
            break;
         case 33:
            shift = 154;
            break;
         case 34:
            shift = 169;
            break;
         case 35:
            shift = 181;
            break;
         case 36:
            shift = 190;
            break;
         case 37:
            shift = 128;
            break;
         case 38:
            shift = 15;
            break;
         case 39:
            shift = 175;
            break;
         case 40:
            shift = 106;
            break;
         case 41:
            shift = 97;
            break;
         case 42:
            shift = 74;
            break;
         case 43:
            shift = 168;
            break;
         case 44:
            shift = 137;
            break;
         case 45:
            shift = 99;
            break;
         case 46:
            shift = 177;
            break;
         case 47:
            shift = 73;
            break;
         case 48:
            shift = 103;
            break;
         case 49:
            shift = 207;
            break;
         case 50:
            shift = 34;
            break;
         case 51:
            shift = 141;
            break;
         case 52:
            shift = 43;
            break;
         case 53:
            shift = 250;
            break;
         case 54:
            shift = 120;
            break;
         case 55:
            shift = 91;
            break;
         case 56:
            shift = 69;
            break;
         case 57:
            shift = 1;
            break;
         case 58:
            shift = 178;
            break;
         case 59:
            shift = 134;
            break;
         case 60:
            shift = 123;
            break;
         case 61:
            shift = 12;
            break;
         case 62:
            shift = 89;
            break;
         case 63:
            shift = 14;
            break;
         case 64:
            shift = 77;
            break;
         case 65:
            shift = 54;
            break;
         case 66:
            shift = 3;
            break;
         case 67:
            shift = 4;
            break;
         case 68:
            shift = 94;
            break;
         case 69:
            shift = 219;
            break;
         case 70:
            shift = 195;
            break;
         case 71:
            shift = 29;
            break;
         case 72:
            shift = 200;
            break;
         case 73:
            shift = 220;
            break;
         case 74:
            shift = 136;
            break;
         case 75:
            shift = 215;
            break;
         case 76:
            shift = 198;
            break;
         case 77:
            shift = 145;
            break;
         case 78:
            shift = 223;
            break;
         case 79:
            shift = 224;
            break;
         case 80:
            shift = 157;
            break;
         case 81:
            shift = 20;
            break;
         case 82:
            shift = 110;
            break;
         case 83:
            shift = 45;
            break;
         case 84:
            shift = 236;
            break;
         case 85:
            shift = 160;
            break;
         case 86:
            shift = 233;
            break;
         case 87:
            shift = 67;
            break;
         case 88:
            shift = 38;
            break;
         case 89:
            shift = 63;
            break;
         case 90:
            shift = 59;
            break;
         case 91:
            shift = 62;
            break;
         case 92:
            shift = 238;
            break;
         case 93:
            shift = 9;
            break;
         case 94:
            shift = 37;
            break;
         case 95:
            shift = 239;
            break;
         case 96:
            shift = 191;
            break;
         case 97:
            shift = 26;
            break;
         case 98:
            shift = 255;
            break;
         case 99:
            shift = 180;
            break;
         case 100:
            shift = 254;
            break;
         case 101:
            shift = 218;
            break;
         case 102:
            shift = 148;
            break;
         case 103:
            shift = 84;
            break;
         case 104:
            shift = 92;
            break;
         case 105:
            shift = 188;
            break;
         case 106:
            shift = 28;
            break;
         case 107:
            shift = 30;
            break;
         case 108:
            shift = 245;
            break;
         case 109:
            shift = 204;
            break;
         case 110:
            shift = 174;
            break;
         case 111:
            shift = 235;
            break;
         case 112:
            shift = 80;
            break;
         case 113:
            shift = 159;
            break;
         case 114:
            shift = 113;
            break;
         case 115:
            shift = 234;
            break;
         case 116:
            shift = 202;
            break;
         case 117:
            shift = 105;
            break;
         case 118:
            shift = 196;
            break;
         case 119:
            shift = 192;
            break;
         case 120:
            shift = 57;
            break;
         case 121:
            shift = 11;
            break;
         case 122:
            shift = 125;
            break;
         case 123:
            shift = 85;
            break;
         case 124:
            shift = 36;
            break;
         case 125:
            shift = 64;
            break;
         case 126:
            shift = 187;
            break;
         case 127:
            shift = 229;
            break;
         case 128:
            shift = 214;
            break;
         case 129:
            shift = 211;
            break;
         case 130:
            shift = 232;
            break;
         case 131:
            shift = 194;
            break;
         case 132:
            shift = 231;
            break;
         case 133:
            shift = 133;
            break;
         case 134:
            shift = 75;
            break;
         case 135:
            shift = 166;
            break;
         case 136:
            shift = 72;
            break;
         case 137:
            shift = 25;
            break;
         case 138:
            shift = 253;
            break;
         case 139:
            shift = 146;
            break;
         case 140:
            shift = 167;
            break;
         case 141:
            shift = 156;
            break;
         case 142:
            shift = 109;
            break;
         case 143:
            shift = 101;
            break;
         case 144:
            shift = 127;
            break;
         case 145:
            shift = 142;
            break;
         case 146:
            shift = 203;
            break;
         case 147:
            shift = 8;
            break;
         case 148:
            shift = 201;
            break;
         case 149:
            shift = 158;
            break;
         case 150:
            shift = 100;
            break;
         case 151:
            shift = 39;
            break;
         case 152:
            shift = 88;
            break;
         case 153:
            shift = 58;
            break;
         case 154:
            shift = 90;
            break;
         case 155:
            shift = 170;
            break;
         case 156:
            shift = 193;
            break;
         case 157:
            shift = 172;
            break;
         case 158:
            shift = 112;
            break;
         case 159:
            shift = 111;
            break;
         case 160:
            shift = 222;
            break;
         case 161:
            shift = 33;
            break;
         case 162:
            shift = 23;
            break;
         case 163:
            shift = 10;
            break;
         case 164:
            shift = 22;
            break;
         case 165:
            shift = 155;
            break;
         case 166:
            shift = 129;
            break;
         case 167:
            shift = 213;
            break;
         case 168:
            shift = 149;
            break;
         case 169:
            shift = 173;
            break;
         case 170:
            shift = 171;
            break;
         case 171:
            shift = 21;
            break;
         case 172:
            shift = 31;
            break;
         case 173:
            shift = 102;
            break;
         case 174:
            shift = 32;
            break;
         case 175:
            shift = 162;
            break;
         case 176:
            shift = 61;
            break;
         case 177:
            shift = 52;
            break;
         case 178:
            shift = 53;
            break;
         case 179:
            shift = 252;
            break;
         case 180:
            shift = 199;
            break;
         case 181:
            shift = 55;
            break;
         case 182:
            shift = 182;
            break;
         case 183:
            shift = 126;
            break;
         case 184:
            shift = 242;
            break;
         case 185:
            shift = 248;
            break;
         case 186:
            shift = 24;
            break;
         case 187:
            shift = 186;
            break;
         case 188:
            shift = 121;
            break;
         case 189:
            shift = 79;
            break;
         case 190:
            shift = 70;
            break;
         case 191:
            shift = 179;
            break;
         case 192:
            shift = 144;
            break;
         case 193:
            shift = 49;
            break;
         case 194:
            shift = 206;
            break;
         case 195:
            shift = 124;
            break;
         case 196:
            shift = 212;
            break;
         case 197:
            shift = 209;
            break;
         case 198:
            shift = 228;
            break;
         case 199:
            shift = 98;
            break;
         case 200:
            shift = 226;
            break;
         case 201:
            shift = 184;
            break;
         case 202:
            shift = 2;
            break;
         case 203:
            shift = 50;
            break;
         case 204:
            shift = 18;
            break;
         case 205:
            shift = 139;
            break;
         case 206:
            shift = 150;
            break;
         case 207:
            shift = 87;
            break;
         case 208:
            shift = 208;
            break;
         case 209:
            shift = 117;
            break;
         case 210:
            shift = 153;
            break;
         case 211:
            shift = 143;
            break;
         case 212:
            shift = 244;
            break;
         case 213:
            shift = 47;
            break;
         case 214:
            shift = 249;
            break;
         case 215:
            shift = 17;
            break;
         case 216:
            shift = 176;
            break;
         case 217:
            shift = 164;
            break;
         case 218:
            shift = 116;
            break;
         case 219:
            shift = 225;
            break;
         case 220:
            shift = 147;
            break;
         case 221:
            shift = 27;
            break;
         case 222:
            shift = 115;
            break;
         case 223:
            shift = 5;
            break;
         case 224:
            shift = 246;
            break;
         case 225:
            shift = 221;
            break;
         case 226:
            shift = 114;
            break;
         case 227:
            shift = 93;
            break;
         case 228:
            shift = 138;
            break;
         case 229:
            shift = 151;
            break;
         case 230:
            shift = 130;
            break;
         case 231:
            shift = 183;
            break;
         case 232:
            shift = 108;
            break;
         case 233:
            shift = 119;
            break;
         case 234:
            shift = 16;
            break;
         case 235:
            shift = 241;
            break;
         case 236:
            shift = 76;
            break;
         case 237:
            shift = 96;
            break;
         case 238:
            shift = 152;
            break;
         case 239:
            shift = 66;
            break;
         case 240:
            shift = 7;
            break;
         case 241:
            shift = 131;
            break;
         case 242:
            shift = 216;
            break;
         case 243:
            shift = 81;
            break;
         case 244:
            shift = 60;
            break;
         case 245:
            shift = 135;
            break;
         case 246:
            shift = 35;
            break;
         case 247:
            shift = 163;
            break;
         case 248:
            shift = 230;
            break;
         case 249:
            shift = 82;
            break;
         case 250:
            shift = 247;
            break;
         case 251:
            shift = 122;
            break;
         case 252:
            shift = 86;
            break;
         case 253:
            shift = 227;
            break;
         case 254:
            shift = 140;
            break;
         default:
            shift = 68;
            break;
         }

         // The low byte of seed ^ key starts the even-position key and the next byte starts the
         // odd-position key.
         int mixed = seed ^ key;
         // Subtraction can go below zero, so 256 is added to keep the key within 0 to 255; for
         // example a low byte of 10 and a table value of 30 give -20, which becomes 236.
         int evenKey = (mixed & 0xff) - shift;
         if (evenKey < 0) {
            evenKey += 256;
         }

         // Masking to 16 bits before shifting by 8 isolates bits 8 to 15 of mixed.
         int oddKey = ((mixed & 0xffff) >>> 8) - shift;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Even and odd positions use two independent key streams, and position 0 is decoded too,
         // including the char that chose the table value.
         for(int position = 0; position < chars.length; position++) {
            char ch = chars[position];
            if (position % 2 == 0) {
               chars[position] = (char)(ch ^ evenKey);
               // Rotates the 8-bit key right by 3 and mixes in the just decoded char, so each key
               // depends on all earlier output at its parity. Example: a key of 1 rotates to 32
               // before the XOR.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
            } else {
               chars[position] = (char)(ch ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
            }
         }

         // Interned like the static table entries, so repeated decodes of a slot yield the same
         // instance.
         Cz.decryptedStrings[slot] = new String(chars).intern();
      }

      return Cz.decryptedStrings[slot];
   }

   /**
    * Rethrows any throwable without wrapping it. The cast to the type variable is unchecked
    * because of erasure, so checked exceptions pass through undeclared, and the RuntimeException
    * return type lets callers write throw rethrowUnchecked(t) to end a path.
    */
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
