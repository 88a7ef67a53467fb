/*
 * Receives plugin load and unload events and funnels each plugin's id into a batching step that
 * later hands the gathered ids to an apply step. Each event passes the plugin id through a
 * dispatched static call, then calls handleSetUpdate, which asks a field of this object for a
 * delay and calls scheduleSync. scheduleSync may schedule snapshotPluginIds after that delay.
 * snapshotPluginIds copies and clears a set of ids under its monitor and passes the copy to
 * applyPluginIds. applyPluginIds guards its work with a flag that it sets and resets, and hands
 * ids back through handleSetUpdate when it cannot finish. Method calls go through CallDispatcher,
 * which returns a Method for a numeric id and a long key.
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

import com.jetbrains.codeWithMe.model.CallDispatcher;

/**
 * The listener and constructor methods catch every Throwable and rethrow it unchecked through
 * sneakyThrow, so callers see the original exception without any declared throws clause.
 */
public class PluginSyncListener extends Object implements DynamicPluginListener {
   /**
    * Assigned once in the constructor from the result of a dispatched static call that is given a
    * fresh empty HashSet.
    */
   private final Set<PluginId> pluginIds;
   /**
    * Starts false in the constructor.
    */
   private final AtomicBoolean started;
   /**
    * Starts false in the constructor, like started.
    */
   private final AtomicBoolean stopped;
   /**
    * The owner passed to the constructor, kept for the life of this listener.
    */
   final StringTable stringTable;
   /**
    * Filled by the static initializer with one entry per unpacked segment, and read by index in
    * decodeString.
    */
   private static final String[] encodedStrings;
   /**
    * Lazily filled cache parallel to encodedStrings; a null slot means that entry has not been
    * decoded yet.
    */
   private static final String[] decodedStrings;

   // Unpacks the two packed parts into the encoded string table
   static {
      // Five slots, filled in order as each segment of the two packed parts is unpacked.
      String[] strings = new String[5];
      int count = 0;
      String packed = "";
      int length = packed.length();
      // Length of the first segment; each later segment's length is the character that sits just
      // before it in the packed text.
      char segmentLength = '>';
      // Starts at -1 so that the increment at the top of the loop lands on 0 for the first segment
      // and steps past the length character for each later one.
      int offset = -1;
      // Part key for the first part; it is combined with the position mask for every character.
      int partKey = 44;
      boolean lastPart = false;

      while (true) {
         offset++;
         // Takes exactly segmentLength characters starting at offset; the packed text must hold at
         // least that many, or substring throws.
         char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
         int index = 0;

         do {
            int mask;
            // The mask repeats every seven positions, so index 9 gives 9 % 7 = 2 and mask 89, the
            // same mask as index 2.
            switch (index % 7) {
            case 0:
               mask = 112;
               break;
            case 1:
               mask = 25;
               break;
            case 2:
               mask = 89;
               break;
            case 3:
               mask = 119;
               break;
            case 4:
               mask = 99;
               break;
            case 5:
               mask = 47;
               break;
            default:
               mask = 116;
            }

            // XOR with partKey ^ mask reverses itself, so applying the same key and mask to a
            // result gives back the input character.
            chars[index] = (char)(chars[index] ^ (partKey ^ mask));
            index++;
         } while (index < chars.length);

         // Interning makes equal texts share one String instance; count grows by one per segment
         // and must stay below five.
         strings[count++] = new String(chars).intern();
         // Moves past the segment just read; if text remains, the next character gives the next
         // segment's length and the loop skips over it.
         if ((offset += segmentLength) < length) {
            segmentLength = packed.charAt(offset);
            continue;
         }

         // The second part is the last one, so when it runs out the loop ends.
         if (lastPart) {
            break;
         }

         // Switches to the second packed part, which has its own first segment length and part
         // key; offset goes back to -1 for the same reason as at the start.
         lastPart = true;
         packed = "";
         length = packed.length();
         segmentLength = '\f';
         offset = -1;
         partKey = 8;
      }

      encodedStrings = strings;
      // Same length as encodedStrings, so an index that is valid for one is valid for the other.
      decodedStrings = new String[5];
   }

   /**
    * The key argument is passed on to CallDispatcher to resolve the factory method; the atomic
    * flags are set before pluginIds, so all final fields are assigned when the dispatched call
    * runs.
    */
   protected PluginSyncListener(long key, StringTable owner) {
      try {
         this.stringTable = owner;
         this.started = new AtomicBoolean(false);
         this.stopped = new AtomicBoolean(false);
         // The factory receives a new empty HashSet, and pluginIds holds whatever set it returns,
         // cast without a check.
         Object[] args = CallDispatcher.args(new HashSet<PluginId>());
         Method factory = CallDispatcher.method(-7968129017718403991L, key);

         try {
            this.pluginIds = (Set)(factory.invoke((Object)null, args));
         } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the exception thrown by the dispatched method
            // reaches the caller as itself.
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         // Rethrows unchecked, so a failing factory makes construction fail with that same
         // exception.
         throw sneakyThrow(t);
      }
   }

   public void pluginLoaded(@NotNull IdeaPluginDescriptor descriptor) {
      try {
         // Fixed per-method key; it resolves this method's dispatched calls, and a derived key is
         // forwarded to handleSetUpdate.
         long key = 71400522761681L;
         long callKey = key ^ 0x2ecc609e226fL;
         // Splits callKey into its upper 32 bits and its lower 32 bits, which are passed as a long
         // and an int; handleSetUpdate joins them back into the same 64-bit value.
         long callHigh = callKey >>> 32;
         int callLow = (int)(callKey << 32 >>> 32);
         // A null descriptor first goes to a dispatched static check with the argument 0;
         // pluginUnloaded uses 1 for the same check.
         if (descriptor == null) {
            Object[] checkArgs = CallDispatcher.args(0);
            Method check = CallDispatcher.method(-4099495292029395151L, key);

            try {
               check.invoke((Object)null, checkArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         // The plugin id is passed to a dispatched static method, and its result is used as the
         // Set argument of the next call.
         Object[] args = CallDispatcher.args(descriptor.getPluginId());
         Method wrap = CallDispatcher.method(-4040024646032751043L, key);
         Object wrapped;

         try {
            wrapped = wrap.invoke((Object)null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The argument shape (long, int, Object) matches handleSetUpdate(long, int, Set), so the
         // dispatched instance call receives the split key and the wrapped id.
         args = CallDispatcher.args(callHigh, callLow, wrapped);
         Method update = CallDispatcher.method(-4100443522796458133L, key);

         try {
            // Invoked on this, so the call works on this listener's own fields.
            update.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   public void pluginUnloaded(@NotNull IdeaPluginDescriptor descriptor, boolean isUpdate) {
      try {
         // Each listener method has its own fixed key and XOR constant; this pair belongs to the
         // unload path.
         long key = 10262173182432L;
         long callKey = key ^ 0x6769037a0e5eL;
         long callHigh = callKey >>> 32;
         // Same split as in pluginLoaded: the upper half goes in the long and the lower 32 bits in
         // the int.
         int callLow = (int)(callKey << 32 >>> 32);
         if (descriptor == null) {
            // The null check here passes 1 where pluginLoaded passes 0, so the check can tell the
            // two listener methods apart.
            Object[] checkArgs = CallDispatcher.args(1);
            Method check = CallDispatcher.method(-1501137499020872960L, key);

            try {
               check.invoke((Object)null, checkArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         // The unload path passes the plugin id through a dispatched wrapper exactly as the load
         // path does, with only the method ids differing.
         Object[] args = CallDispatcher.args(descriptor.getPluginId());
         Method wrap = CallDispatcher.method(-1450234567645386228L, key);
         Object wrapped;

         try {
            wrapped = wrap.invoke((Object)null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // Hands off to the (long, int, Set) instance method in the same way as pluginLoaded, so
         // loads and unloads enter the same batching path.
         args = CallDispatcher.args(callHigh, callLow, wrapped);
         Method update = CallDispatcher.method(-1501662462975524006L, key);

         try {
            update.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Receives a 64-bit key split into two halves, looks up a delay for the given ids, and passes
    * the ids, the delay and a derived key on to a dispatched instance call.
    */
   void handleSetUpdate(long high, int low, Set<PluginId> ids) {
      try {
         // The low half is shifted left 32 and then right 32 without sign, which zero-extends it;
         // low = -1 gives 0xFFFFFFFF in the low bits instead of a value of all ones.
         long key = high << 32 | (long)low << 32 >>> 32;
         long scheduleKey = key ^ 0x887b8fcf9f3L;
         // Reads a field of this object through the dispatcher; the delay method below is called
         // on that field's value.
         Object target = CallDispatcher.field(-1912021432674256741L, key).get(this);
         Object[] args = CallDispatcher.args(ids);
         Method delayOf = CallDispatcher.method(-1912543339069513467L, key);
         long delay;

         try {
            // The dispatched method must return a Long; the unboxing fails if it returns null.
            delay = (Long)(delayOf.invoke(target, args));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The argument shape (Set, long, long) matches scheduleSync, which receives the ids, the
         // delay and the derived key.
         args = CallDispatcher.args(ids, delay, scheduleKey);
         Method schedule = CallDispatcher.method(-1909101492178055672L, key);

         try {
            schedule.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Offers the ids to a field of this object and, depending on the Boolean results, schedules
    * snapshotPluginIds to run after the given delay.
    */
   void scheduleSync(Set<PluginId> ids, long delay, long key) {
      try {
         long scheduleKey = key ^ 0xc722289714fL;
         // Both branches below test whether StringTable.flags() returned null; a null value takes
         // the full path.
         String[] flags = StringTable.flags();
         boolean result;

         try {
            Object pending = CallDispatcher.field(2055147606853861194L, key).get(this);
            Object[] args = CallDispatcher.args(ids);
            Method add = CallDispatcher.method(2055054541224764255L, key);

            try {
               // The Boolean result decides what follows; when flags is null, false ends the
               // method here and nothing is scheduled.
               result = (Boolean)(add.invoke(pending, args));
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            if (flags == null) {
               if (!result) {
                  return;
               }

               // Only runs when the add returned true; a second field is sent true, and its
               // Boolean reply replaces result.
               Object scheduled = CallDispatcher.field(2055328376099293622L, key).get(this);
               args = CallDispatcher.args(true);
               Method markScheduled = CallDispatcher.method(2302568022439145480L, key);

               try {
                  // If this reply is true, the schedule step below is skipped. If it is false, the
                  // run is scheduled once, so repeated events before the run do not schedule extra
                  // runs.
                  result = (Boolean)(markScheduled.invoke(scheduled, args));
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            // sameException returns its argument, so this rethrows the identical
            // IllegalArgumentException.
            throw sameException(e);
         }

         try {
            if (!result) {
               // The scheduled task is a bound reference to this object's snapshotPluginIds,
               // passed with the delay and the derived key to a dispatched static method.
               Object[] args = CallDispatcher.args(delay, scheduleKey, (Runnable)this::snapshotPluginIds);
               Method schedule = CallDispatcher.method(2030362996554501478L, key);

               try {
                  schedule.invoke((Object)null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw sameException(e);
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Takes a batch of ids and, when the batch is not empty, runs the apply step on the owner under
    * a flag; it hands the ids back through handleSetUpdate when the flag is already set or a check
    * fails.
    */
   private void applyPluginIds(long key, Set<PluginId> ids) {
      try {
         // Three keys are derived from the one parameter: one for the readiness check, one for the
         // apply call and one that is split for the requeue call.
         long readyKey = key ^ 0x5dcd216f51d1L;
         long applyKey = key ^ 0x19247c33dbdbL;
         long retryKey = key ^ 0x40881b832239L;
         long retryHigh = retryKey >>> 32;
         int retryLow = (int)(retryKey << 32 >>> 32);
         String[] flags = StringTable.flags();
         Object[] emptyArgs = CallDispatcher.noArgs();
         Method checkEmpty = CallDispatcher.method(-4302356531619067221L, key);
         boolean empty;

         try {
            // The empty check is a dispatched no-argument call on the ids set itself, returning a
            // Boolean.
            empty = (Boolean)(checkEmpty.invoke(ids, emptyArgs));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // When flags is null, an empty batch returns at once; otherwise the flag is reset to
         // false, so retry starts false on that path.
         if (flags == null) {
            if (empty) {
               return;
            }

            empty = false;
         }

         // set when the ids have to be handed back for another attempt
         boolean retry = empty;

         try {
            Object running = CallDispatcher.field(-4085153254411891051L, key).get(this);
            Object[] trueArgs = CallDispatcher.args(true);
            Method markRunning = CallDispatcher.method(-4305980669716632638L, key);
            boolean wasRunning;

            try {
               // The dispatched call receives true and its Boolean reply is kept; a true reply
               // means another run already holds the flag, so this batch is handed back instead of
               // applied.
               wasRunning = (Boolean)(markRunning.invoke(running, trueArgs));
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            // When flags is not null, the reply alone decides retry and the apply block is
            // skipped.
            if (flags != null) {
               retry = wasRunning;
            } else if (wasRunning) {
               retry = true;
            } else {
               // Tracks whether the flag must be reset after a normal finish; it is cleared only
               // when key is not positive and the apply ran.
               boolean release = true;

               try {
                  Object[] readyArgs = CallDispatcher.args(readyKey);
                  Method readyCheck = CallDispatcher.method(-4084794252016813885L, key);
                  boolean ready;

                  try {
                     // A dispatched static readiness check with readyKey; false makes this batch
                     // be handed back rather than applied.
                     ready = (Boolean)(readyCheck.invoke((Object)null, readyArgs));
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  if (!ready) {
                     retry = true;
                  } else {
                     // The apply target is the StringTable read from a field of this object.
                     StringTable target = (StringTable)CallDispatcher.field(-4085219874131453278L, key).get(this);
                     Object[] applyArgs = flags;
                     boolean apply = true;
                     // The state comparison and the (ids, applyKey) argument list are built only
                     // for a positive key; with any other key, applyArgs stays as the flags array.
                     if (key > 0L) {
                        if (applyArgs == null) {
                           Object holder = CallDispatcher.field(-4068174543750145904L, key).get(target);
                           Object[] stateArgs = CallDispatcher.noArgs();
                           Method stateOf = CallDispatcher.method(-4306285137917111810L, key);
                           Object state;

                           try {
                              state = stateOf.invoke(holder, stateArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }

                           // The state read from the holder is compared by reference with a static
                           // SyncState field; any other instance cancels the apply and marks the
                           // batch for retry.
                           if (state != (SyncState)CallDispatcher.field(-4068238237052161942L, key).get((Object)null)) {
                              retry = true;
                              apply = false;
                           } else {
                              // Reads the target field again after the state check, so the apply
                              // works on the field's current value.
                              target = (StringTable)CallDispatcher.field(-4085219874131453278L, key).get(this);
                           }
                        }

                        if (apply) {
                           applyArgs = CallDispatcher.args(ids, applyKey);
                        }
                     }

                     if (apply) {
                        Method applyMethod = CallDispatcher.method(-4085103052965593772L, key);

                        try {
                           applyMethod.invoke(target, applyArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }

                        // With a non-positive key, a successful apply leaves the flag set, because
                        // release becomes false.
                        if (key <= 0L) {
                           release = false;
                        }
                     }
                  }
               } catch (Throwable failure) {
                  // Any failure in the ready, state or apply steps first sends false to the flag
                  // and then rethrows, so an exception does not leave the flag set.
                  Object runningFlag = CallDispatcher.field(-4085153254411891051L, key).get(this);
                  Object[] falseArgs = CallDispatcher.args(false);
                  Method reset = CallDispatcher.method(-4319343326873226250L, key);

                  try {
                     reset.invoke(runningFlag, falseArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  throw failure;
               }

               if (release) {
                  // Normal finish: the flag is sent false so the next batch can enter the apply
                  // step.
                  Object runningFlag = CallDispatcher.field(-4085153254411891051L, key).get(this);
                  Object[] falseArgs = CallDispatcher.args(false);
                  Method reset = CallDispatcher.method(-4319343326873226250L, key);

                  try {
                     reset.invoke(runningFlag, falseArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
            }
         } catch (Throwable failure) {
            // On failure with a non-negative key, a batch already marked for retry is handed back
            // before the exception continues.
            if (key >= 0L && retry) {
               Object[] retryArgs = CallDispatcher.args(retryHigh, retryLow, ids);
               Method requeue = CallDispatcher.method(-4085290346287239363L, key);

               try {
                  requeue.invoke(this, retryArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            throw failure;
         }

         // The normal-path handback requires a strictly positive key, while the failure path above
         // also accepts zero; both use the same (long, int, Set) call shape as handleSetUpdate.
         if (key > 0L && retry) {
            Object[] retryArgs = CallDispatcher.args(retryHigh, retryLow, ids);
            Method requeue = CallDispatcher.method(-4085290346287239363L, key);

            try {
               requeue.invoke(this, retryArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Runs as the task scheduled by scheduleSync; it drains the collected ids into a private copy
    * and passes that copy to applyPluginIds.
    */
   private void snapshotPluginIds() {
      try {
         long key = 693923112199L;
         long applyKey = key ^ 0x2e15d0dca080L;
         Object scheduled = CallDispatcher.field(7480365038961603324L, key).get(this);
         Object[] args = CallDispatcher.args(false);
         Method reset = CallDispatcher.method(7245924790552810358L, key);

         try {
            // The first field is sent false before the copy, so an event that arrives while this
            // batch is applied can schedule a new run. If a new run finds nothing left,
            // applyPluginIds returns on the empty set.
            reset.invoke(scheduled, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         HashSet snapshot;
         // The field is read through the dispatcher three times inside the block, and the monitor
         // is taken on the object read first.
         synchronized((Set)CallDispatcher.field(7480267627469194240L, key).get(this)) {
            // Copying and clearing under one monitor keeps the two steps together for any writer
            // that synchronizes on the same set, so its ids cannot fall between them.
            snapshot = new HashSet<>((Set)CallDispatcher.field(7480267627469194240L, key).get(this));
            Object pending = CallDispatcher.field(7480267627469194240L, key).get(this);
            Object[] clearArgs = CallDispatcher.noArgs();
            Method clear = CallDispatcher.method(7479662981555616461L, key);

            try {
               clear.invoke(pending, clearArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         // The argument shape (long, Set) matches applyPluginIds. The apply runs after the monitor
         // is released, so writers are not blocked while the batch is applied.
         Object[] applyArgs = CallDispatcher.args(applyKey, snapshot);
         Method apply = CallDispatcher.method(7479751988536043957L, key);

         try {
            apply.invoke(this, applyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Builds a message from decoded strings and always ends by throwing IllegalArgumentException;
    * index 1 picks a different third format argument than any other value.
    */
   private static void failWithFormat(int index) {
      long key = 71115638943740L;
      // A non-null flags value skips the switch, so args[2] stays null and the third placeholder
      // is formatted from null.
      String[] flags = StringTable.flags();
      String format;
      Object[] args;

      try {
         // Each decodeString call passes an id and two seeds that are worked out with int
         // arithmetic; the id and the last seed pick the table slot.
         format = decodeString(429516390 + 21615, 429516390 + (char) -28430, (int)key);
         args = new Object[3];
         args[0] = decodeString(429516390 + 21614, -429516390 + -(char) -31541, (int)key);
         args[1] = decodeString(429516390 + 21617, 429516390 + 17036, (int)key);
         if (flags == null) {
            switch(index) {
            case 1:
               args[2] = decodeString(429516390 + 21611, -429516390 + -(char) -28050, (int)key);
               break;
            default:
               args[2] = decodeString(429516390 + 21616, -429516390 - 30500, (int)key);
            }
         }
      } catch (IllegalArgumentException e) {
         throw sameException(e);
      }

      // String.format throws its own IllegalFormatException, a subclass of
      // IllegalArgumentException, if the placeholders and arguments do not match.
      String message = String.format(format, args);
      throw new IllegalArgumentException(message);
   }

   /**
    * Returns the exception it is given, so every use rethrows the original object unchanged.
    */
   private static IllegalArgumentException sameException(IllegalArgumentException e) {
      return e;
   }

   // Decodes an entry of the encoded string table once and caches it
   private static String decodeString(int id, int seedA, int seedB) {
      // XORs id with seedB and a constant and keeps the low 16 bits; the result must fall in 0..4
      // to fit the five-slot tables.
      int index = (id ^ seedB ^ 0xffff9529) & 0xffff;
      // Decodes only on a cache miss; later calls with the same index return the cached instance.
      if (decodedStrings[index] == null) {
         char[] chars = encodedStrings[index].toCharArray();
         int offset;
         // The low byte of the first stored character picks one of 256 offsets, and that offset is
         // subtracted from both byte keys.
         switch(chars[0] & 0xff) {
         case 0:
            offset = 217;
            break;
         case 1:
            offset = 190;
            break;
         case 2:
            offset = 75;
            break;
         case 3:
            offset = 225;
            break;
         case 4:
            offset = 58;
            break;
         case 5:
            offset = 115;
            break;
         case 6:
            offset = 155;
            break;
         case 7:
            offset = 228;
            break;
         case 8:
            offset = 151;
            break;
         case 9:
            offset = 82;
            break;
         case 10:
            offset = 208;
            break;
         case 11:
            offset = 248;
            break;
         case 12:
            offset = 16;
            break;
         case 13:
            offset = 193;
            break;
         case 14:
            offset = 31;
            break;
         case 15:
            offset = 4;
            break;
         case 16:
            offset = 7;
            break;
         case 17:
            offset = 154;
            break;
         case 18:
            offset = 53;
            break;
         case 19:
            offset = 221;
            break;
         case 20:
            offset = 135;
            break;
         case 21:
            offset = 174;
            break;
         case 22:
            offset = 153;
            break;
         case 23:
            offset = 191;
            break;
         case 24:
            offset = 247;
            break;
         case 25:
            offset = 129;
            break;
         case 26:
            offset = 40;
            break;
         case 27:
            offset = 212;
            break;
         case 28:
            offset = 226;
            break;
         case 29:
            offset = 22;
            break;
         case 30:
            offset = 138;
            break;
         case 31:
            offset = 46;
            break;
         case 32:
            offset = 253;
            break;
         case 33:
            offset = 112;
            break;
         case 34:
            offset = 26;
            break;
         case 35:
            offset = 206;
            break;
         case 36:
            offset = 244;
            break;
         case 37:
            offset = 64;
            break;
         case 38:
            offset = 60;
            break;
         case 39:
            offset = 93;
            break;
         case 40:
            offset = 164;
            break;
         case 41:
            offset = 86;
            break;
         case 42:
            offset = 167;
            break;
         case 43:
            offset = 91;
            break;
         case 44:
            offset = 128;
            break;
         case 45:
            offset = 224;
            break;
         case 46:
            offset = 132;
            break;
         case 47:
            offset = 66;
            break;
         case 48:
            offset = 72;
            break;
         case 49:
            offset = 55;
            break;
         case 50:
            offset = 35;
            break;
         case 51:
            offset = 74;
            break;
         case 52:
            offset = 68;
            break;
         case 53:
            offset = 241;
            break;
         case 54:
            offset = 213;
            break;
         case 55:
            offset = 183;
            break;
         case 56:
            offset = 59;
            break;
         case 57:
            offset = 67;
            break;
         case 58:
            offset = 51;
            break;
         case 59:
            offset = 218;
            break;
         case 60:
            offset = 9;
            break;
         case 61:
            offset = 11;
            break;
         case 62:
            offset = 48;
            break;
         case 63:
            offset = 194;
            break;
         case 64:
            offset = 69;
            break;
         case 65:
            offset = 85;
            break;
         case 66:
            offset = 150;
            break;
         case 67:
            offset = 254;
            break;
         case 68:
            offset = 2;
            break;
         case 69:
            offset = 5;
            break;
         case 70:
            offset = 78;
            break;
         case 71:
            offset = 104;
            break;
         case 72:
            offset = 17;
            break;
         case 73:
            offset = 158;
            break;
         case 74:
            offset = 249;
            break;
         case 75:
            offset = 44;
            break;
         case 76:
            offset = 198;
            break;
         case 77:
            offset = 99;
            break;
         case 78:
            offset = 157;
            break;
         case 79:
            offset = 114;
            break;
         case 80:
            offset = 199;
            break;
         case 81:
            offset = 103;
            break;
         case 82:
            offset = 149;
            break;
         case 83:
            offset = 161;
            break;
         case 84:
            offset = 160;
            break;
         case 85:
            offset = 61;
            break;
         case 86:
            offset = 156;
            break;
         case 87:
            offset = 210;
            break;
         case 88:
            offset = 162;
            break;
         case 89:
            offset = 175;
            break;
         case 90:
            offset = 169;
            break;
         case 91:
            offset = 142;
            break;
         case 92:
            offset = 94;
            break;
         case 93:
            offset = 62;
            break;
         case 94:
            offset = 222;
            break;
         case 95:
            offset = 81;
            break;
         case 96:
            offset = 73;
            break;
         case 97:
            offset = 229;
            break;
         case 98:
            offset = 3;
            break;
         case 99:
            offset = 15;
            break;
         case 100:
            offset = 233;
            break;
         case 101:
            offset = 70;
            break;
         case 102:
            offset = 43;
            break;
         case 103:
            offset = 189;
            break;
         case 104:
            offset = 49;
            break;
         case 105:
            offset = 173;
            break;
         case 106:
            offset = 127;
            break;
         case 107:
            offset = 214;
            break;
         case 108:
            offset = 223;
            break;
         case 109:
            offset = 107;
            break;
         case 110:
            offset = 137;
            break;
         case 111:
            offset = 71;
            break;
         case 112:
            offset = 101;
            break;
         case 113:
            offset = 187;
            break;
         case 114:
            offset = 182;
            break;
         case 115:
            offset = 105;
            break;
         case 116:
            offset = 237;
            break;
         case 117:
            offset = 45;
            break;
         case 118:
            offset = 200;
            break;
         case 119:
            offset = 133;
            break;
         case 120:
            offset = 188;
            break;
         case 121:
            offset = 166;
            break;
         case 122:
            offset = 163;
            break;
         case 123:
            offset = 180;
            break;
         case 124:
            offset = 0;
            break;
         case 125:
            offset = 24;
            break;
         case 126:
            offset = 109;
            break;
         case 127:
            offset = 207;
            break;
         case 128:
            offset = 235;
            break;
         case 129:
            offset = 145;
            break;
         case 130:
            offset = 171;
            break;
         case 131:
            offset = 80;
            break;
         case 132:
            offset = 119;
            break;
         case 133:
            offset = 255;
            break;
         case 134:
            offset = 232;
            break;
         case 135:
            offset = 28;
            break;
         case 136:
            offset = 172;
            break;
         case 137:
            offset = 196;
            break;
         case 138:
            offset = 144;
            break;
         case 139:
            offset = 168;
            break;
         case 140:
            offset = 139;
            break;
         case 141:
            offset = 1;
            break;
         case 142:
            offset = 178;
            break;
         case 143:
            offset = 141;
            break;
         case 144:
            offset = 239;
            break;
         case 145:
            offset = 121;
            break;
         case 146:
            offset = 227;
            break;
         case 147:
            offset = 25;
            break;
         case 148:
            offset = 234;
            break;
         case 149:
            offset = 65;
            break;
         case 150:
            offset = 116;
            break;
         case 151:
            offset = 108;
            break;
         case 152:
            offset = 89;
            break;
         case 153:
            offset = 170;
            break;
         case 154:
            offset = 251;
            break;
         case 155:
            offset = 124;
            break;
         case 156:
            offset = 179;
            break;
         case 157:
            offset = 203;
            break;
         case 158:
            offset = 102;
            break;
         case 159:
            offset = 32;
            break;
         case 160:
            offset = 76;
            break;
         case 161:
            offset = 111;
            break;
         case 162:
            offset = 215;
            break;
         case 163:
            offset = 230;
            break;
         case 164:
            offset = 79;
            break;
         case 165:
            offset = 147;
            break;
         case 166:
            offset = 98;
            break;
         case 167:
            offset = 185;
            break;
         case 168:
            offset = 130;
            break;
         case 169:
            offset = 252;
            break;
         case 170:
            offset = 211;
            break;
         case 171:
            offset = 165;
            break;
         case 172:
            offset = 97;
            break;
         case 173:
            offset = 77;
            break;
         case 174:
            offset = 159;
            break;
         case 175:
            offset = 10;
            break;
         case 176:
            offset = 84;
            break;
         case 177:
            offset = 197;
            break;
         case 178:
            offset = 177;
            break;
         case 179:
            offset = 54;
            break;
         case 180:
            offset = 20;
            break;
         case 181:
            offset = 123;
            break;
         case 182:
            offset = 186;
            break;
         case 183:
            offset = 201;
            break;
         case 184:
            offset = 220;
            break;
         case 185:
            offset = 245;
            break;
         case 186:
            offset = 120;
            break;
         case 187:
            offset = 92;
            break;
         case 188:
            offset = 184;
            break;
         case 189:
            offset = 23;
            break;
         case 190:
            offset = 39;
            break;
         case 191:
            offset = 126;
            break;
         case 192:
            offset = 14;
            break;
         case 193:
            offset = 195;
            break;
         case 194:
            offset = 238;
            break;
         case 195:
            offset = 33;
            break;
         case 196:
            offset = 148;
            break;
         case 197:
            offset = 146;
            break;
         case 198:
            offset = 236;
            break;
         case 199:
            offset = 122;
            break;
         case 200:
            offset = 88;
            break;
         case 201:
            offset = 209;
            break;
         case 202:
            offset = 216;
            break;
         case 203:
            offset = 21;
            break;
         case 204:
            offset = 136;
            break;
         case 205:
            offset = 30;
            break;
         case 206:
            offset = 29;
            break;
         case 207:
            offset = 219;
            break;
         case 208:
            offset = 100;
            break;
         case 209:
            offset = 110;
            break;
         case 210:
            offset = 38;
            break;
         case 211:
            offset = 96;
            break;
         case 212:
            offset = 143;
            break;
         case 213:
            offset = 50;
            break;
         case 214:
            offset = 18;
            break;
         case 215:
            offset = 134;
            break;
         case 216:
            offset = 250;
            break;
         case 217:
            offset = 176;
            break;
         case 218:
            offset = 131;
            break;
         case 219:
            offset = 204;
            break;
         case 220:
            offset = 13;
            break;
         case 221:
            offset = 27;
            break;
         case 222:
            offset = 90;
            break;
         case 223:
            offset = 37;
            break;
         case 224:
            offset = 19;
            break;
         case 225:
            offset = 56;
            break;
         case 226:
            offset = 113;
            break;
         case 227:
            offset = 242;
            break;
         case 228:
            offset = 47;
            break;
         case 229:
            offset = 181;
            break;
         case 230:
            offset = 117;
            break;
         case 231:
            offset = 42;
            break;
         case 232:
            offset = 118;
            break;
         case 233:
            offset = 246;
            break;
         case 234:
            offset = 202;
            break;
         case 235:
            offset = 8;
            break;
         case 236:
            offset = 243;
            break;
         case 237:
            offset = 52;
            break;
         case 238:
            offset = 6;
            break;
         case 239:
            offset = 140;
            break;
         case 240:
            offset = 240;
            break;
         case 241:
            offset = 87;
            break;
         case 242:
            offset = 12;
            break;
         case 243:
            offset = 95;
            break;
         case 244:
            offset = 83;
            break;
         case 245:
            offset = 63;
            break;
         case 246:
            offset = 106;
            break;
         case 247:
            offset = 152;
            break;
         case 248:
            offset = 57;
            break;
         case 249:
            offset = 41;
            break;
         case 250:
            offset = 125;
            break;
         case 251:
            offset = 192;
            break;
         case 252:
            offset = 34;
            break;
         case 253:
            offset = 231;
            break;
         case 254:
            offset = 36;
            break;
         default:
            offset = 205;
         }

         // Both seeds take part; the low byte of their XOR feeds the even positions and the next
         // byte feeds the odd ones.
         int seed = seedA ^ seedB;
         int evenKey = (seed & 0xff) - offset;
         // Wraps the subtraction into 0..255: a seed byte of 10 with offset 20 gives -10, which
         // becomes 246.
         if (evenKey < 0) {
            evenKey += 256;
         }

         // Takes bits 8 to 15 of the seed, for example 0x1234 gives 0x12, then applies the same
         // wraparound as above.
         int oddKey = ((seed & 0xffff) >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Even and odd positions keep separate running keys, so each decoded character depends on
         // all earlier decoded characters of the same parity.
         for (int position = 0; position < chars.length; position++) {
            if (position % 2 == 0) {
               chars[position] = (char)(chars[position] ^ evenKey);
               // Rotates the key right by 3 within 8 bits and then mixes in the decoded character;
               // a key of 0x01 rotates to 0x20 before the XOR.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
            } else {
               chars[position] = (char)(chars[position] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
            }
         }

         // Interned and stored, so all later lookups of this index share one String.
         decodedStrings[index] = new String(chars).intern();
      }

      return decodedStrings[index];
   }

   /**
    * The unchecked cast to T is erased at runtime, so any Throwable, checked or not, leaves
    * through here unchanged.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Never returns normally; the RuntimeException return type lets callers write throw
      // sneakyThrow(t), so the compiler treats that path as ending there.
      throw (T)thrown;
   }
}
