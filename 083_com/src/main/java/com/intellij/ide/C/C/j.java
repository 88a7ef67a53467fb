/*
 * Holds an item source, a modal flag and an optional title, and drives three jobs: forwarding
 * events to two listener collections, composing localized labels through IdeBundle, and managing
 * one stored Future that is cancelled if unfinished before a new request is submitted and stored
 * in its place. Callers pass either one 64-bit key or three parts that are packed into one, and
 * each method XORs that key with constants to derive keys for its nested calls. Nearly every field
 * read and method call goes through keyed handles, so the key decides which member is reached.
 * Strings come from a table built once by the static initializer and deciphered lazily by decode.
 */
package com.intellij.ide.C.C;

import com.intellij.ide.C.K.CG;
import com.intellij.ide.C.K.CP;
import com.intellij.ide.C.K.Q4;
import com.intellij.ide.C.K.oy;
import com.intellij.ide.IdeBundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods are resolved by key through oy and accessed reflectively.
public class j extends g {
   /**
    * Items passed to the constructor and stored as given; the annotation says it is never null.
    */
   @NotNull
   private final CG<com.intellij.ide.C.r.x> g;
   /**
    * Copied from the constructor's modal argument; final, so it never changes.
    */
   private final boolean q;
   /**
    * Optional title from the constructor; it may be null.
    */
   @Nullable
   private final String c;
   /**
    * Not assigned in the constructor, so it starts false.
    */
   private boolean J;
   /**
    * Not assigned in the constructor, so it starts null.
    */
   private Future<?> r;
   /**
    * Ciphered strings with 18 entries, filled once by the static initializer; decode reads them by
    * slot.
    */
   private static final String[] encodedStrings;
   /**
    * Per-slot cache for decode: an entry stays null until its slot is first deciphered, then holds
    * the interned result.
    */
   private static final String[] decodedStrings;

   static {
      // Collects the deciphered chunks; its 18 slots must cover every chunk of both packed parts,
      // or count runs past the end of the array.
      String[] table = new String[18];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // Length of the first chunk; after each chunk, the next length is read from the char that
      // follows it.
      char chunkLength = '$';
      int offset = -1;
      int xorKey = 80;
      boolean lastPart = false;

      while (true) {
         // Starts at -1 so the first chunk begins at 0; after a chunk, offset points at the length
         // char, and this increment steps past it.
         ++offset;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int position = 0;

         do {
            int mask;
            // The mask cycles with a period of seven and is combined with xorKey; for example,
            // position 9 takes case 2, so with xorKey 80 the char is XORed with 80 ^ 101 = 53.
            switch(position % 7) {
            case 0:
               mask = 16;
               break;
            case 1:
               mask = 92;
               break;
            case 2:
               mask = 101;
               break;
            case 3:
               mask = 59;
               break;
            case 4:
               mask = 52;
               break;
            case 5:
               mask = 13;
               break;
            default:
               mask = 6;
            }

            chars[position] = (char)(chars[position] ^ (xorKey ^ mask));
            ++position;
         } while (position < chars.length);

         // Interning makes equal strings share one instance.
         table[count++] = (new String(chars)).intern();
         // More chunks remain in this part, so the next chunk's length is read and the loop
         // repeats.
         if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            continue;
         }

         // Both parts are done: the table is published and an empty decode cache of the same size
         // is allocated.
         if (lastPart) {
            encodedStrings = table;
            decodedStrings = new String[18];
            break;
         }

         // the second packed part is decoded with another key
         packed = "";
         packedLength = "".length();
         // Resets the chunk walk with a new first-chunk length, sets offset back to -1, and sets
         // lastPart so that the end of the next part publishes the table and exits.
         chunkLength = '\u0011';
         offset = -1;
         xorKey = 103;
         lastPart = true;
      }
   }

   /**
    * The three key parameters are accepted but never read.
    */
   public j(F owner, @NotNull CG items, boolean modal, int keyHigh, @Nullable String title, short keyMid, int keyLow) {
      super(owner);
      this.g = items;
      this.q = modal;
      this.c = title;
   }

   /**
    * Reads a holder object from a keyed field of this, calls a keyed method on it with one derived
    * long, and returns that string result, which may be null.
    */
   @Nullable
   public String C_3(long key) {
      try {
         long describeKey = key ^ 0x317e6db13aebL;
         // The caller's key selects both the field and the method, while describeKey is the only
         // argument passed.
         Object holder = oy.c(8880726667759025852L, key).get(this);
         Object[] args = oy.a(describeKey);
         Method method = oy.d(8900745625078918609L, key);
         try {
            return (String)method.invoke(holder, args);
         } catch (InvocationTargetException e) {
            // Unwrapping means the caller sees the exception the target threw rather than the
            // reflection wrapper.
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         // sneakyThrow rethrows checked and unchecked throwables alike, without wrapping them.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   protected void Q(@NotNull Q4 context, int keyHigh, short keyMid, int keyLow) {
      try {
         // Packs the three parts into one long: keyHigh fills bits 32-63, the low 16 bits of
         // keyMid fill bits 16-31, and the low 16 bits of keyLow fill bits 0-15; for example, 1, 2
         // and 3 give 0x0000000100020003.
         long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
         long updateKey = key ^ 0x60ced2f3e835L;
         // split the derived key into the three parts the callee expects
         int updateHigh = (int)(updateKey >>> 32);
         // These shifts invert the packing, so passing the three parts back rebuilds updateKey;
         // the short cast keeps the same 16 bits, which is all the packing reads.
         int updateMid = (int)(updateKey << 32 >>> 48);
         int updateLow = (int)(updateKey << 48 >>> 48);
         // The arguments (context, false, three key parts) have the same shape as the parameters
         // of the private C method below.
         Object[] args = oy.a(context, false, updateHigh, (short)updateMid, updateLow);
         Method method = oy.d(3430922199827186293L, key);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Queries a boolean state from context; when marker is non-null, it notifies G listeners with a
    * fetched value (only if state was false) and K listeners with the context. On the branch
    * guarded below, it returns if state is true; otherwise it sets a boolean field of this and
    * passes onLoad to each K listener of the same collection.
    */
   private void C(@NotNull Q4 context, boolean onLoad, int keyHigh, short keyMid, int keyLow) {
      try {
         long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
         // stateKey is derived once, split into three parts, and used for both state queries.
         long stateKey = key ^ 0x622d4808b38fL;
         int stateHigh = (int)(stateKey >>> 32);
         int stateMid = (int)(stateKey << 32 >>> 48);
         int stateLow = (int)(stateKey << 48 >>> 48);
         // Only compared with null below; it selects which notification steps run.
         String marker = v.C_3();
         Object[] stateArgs = oy.a(stateHigh, (short)stateMid, stateLow);
         Method stateMethod = oy.d(-4444120766937314219L, key);
         boolean state;
         try {
            state = (Boolean)stateMethod.invoke(context, stateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         if (marker != null) {
            if (!state) {
               ((Collection)oy.c(-4598352049862216098L, key).get(this)).forEach((Consumer<G>)listener -> {
                  try {
                     // The lambda uses a fixed key instead of the method's key, so its lookups do
                     // not depend on the caller's key parts.
                     long listenerKey = 75208469398709L;
                     long valueKey = listenerKey ^ 0x713f8771b3d5L;
                     int valueHigh = (int)(valueKey >>> 32);
                     int valueMid = (int)(valueKey << 32 >>> 48);
                     int valueLow = (int)(valueKey << 48 >>> 48);
                     Object source = oy.c(4626083917407858736L, listenerKey).get(this);
                     Object[] sourceArgs = oy.a(valueHigh, (short)valueMid, valueLow);
                     Method sourceMethod = oy.d(5053450910315632819L, listenerKey);
                     Object value;
                     try {
                        value = sourceMethod.invoke(source, sourceArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }

                     Object[] valueArgs = oy.a(value);
                     Method valueMethod = oy.d(5167578039232277776L, listenerKey);
                     try {
                        valueMethod.invoke(listener, valueArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  } catch (Throwable thrown) {
                     throw sneakyThrow(thrown);
                  }
               });
            }

            ((Collection)oy.c(-4598545707272341326L, key).get(this)).forEach((Consumer<K>)listener -> {
               try {
                  long listenerKey = 38618850343397L;
                  Object[] contextArgs = oy.a(context, listenerKey ^ 0x4c650255239aL);
                  Method contextMethod = oy.d(4426213644096049183L, listenerKey);
                  try {
                     contextMethod.invoke(listener, contextArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
               }
            });
         }

         Object listeners = marker;
         // Entered when marker is null or keyMid is non-negative; inside, state decides whether
         // the rest runs.
         if (marker == null || keyMid >= 0) {
            if (marker != null) {
               // The listeners have just been notified, so state is queried again instead of
               // reusing the first answer.
               stateArgs = oy.a(stateHigh, (short)stateMid, stateLow);
               stateMethod = oy.d(-4444120766937314219L, key);
               try {
                  state = (Boolean)stateMethod.invoke(context, stateArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            // A true state ends the call before the boolean field is set or onLoad is sent.
            if (state) {
               return;
            }

            // On this branch the field is always set true before the onLoad loop runs.
            oy.c(-4058990622791541516L, key).setBoolean(this, true);
            listeners = oy.c(-4598545707272341326L, key).get(this);
         }

         ((Collection)listeners).forEach((Consumer<K>)listener -> {
            try {
               long listenerKey = 126135358625667L;
               Object[] loadArgs = oy.a(onLoad, listenerKey ^ 0x2729766aecf9L);
               Method loadMethod = oy.d(-7853004423221058222L, listenerKey);
               try {
                  loadMethod.invoke(listener, loadArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable thrown) {
               throw sneakyThrow(thrown);
            }
         });
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Builds a localized label. A description from a keyed method of this serves as a bundle key or
    * as a message argument, a keyed boolean check can select a conflict message, and otherwise a
    * default message wraps the description.
    */
   @NotNull
   @Nls
   public String Q(int keyHigh, short keyMid, int keyLow) {
      try {
         long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
         long describeKey = key ^ 0x16cc607eaa30L;
         // conflictKey is used only for the conflict check that follows the label block.
         long conflictKey = key ^ 0x22c445152443L;
         String marker = v.C_3();
         Object[] describeArgs = oy.a(describeKey);
         Method describeMethod = oy.d(-3383112630038399635L, key);
         String description;
         try {
            description = (String)describeMethod.invoke(this, describeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         String name = description;
         // The block is skipped only when keyHigh is positive, marker is non-null and description
         // is non-null; in that case control goes straight to the conflict check.
         if (keyHigh <= 0 || marker == null || name == null) {
            if (keyHigh > 0 && marker != null) {
               // With a positive keyHigh and a non-null marker, reaching here means description
               // was null, so a keyed string field of this is tried instead.
               name = (String)oy.c(-3383124193900488277L, key).get(this);
            }

            String label;
            // There are three label sources: the name itself as a bundle key when marker is null,
            // a fixed bundle entry when name is still null, and otherwise the keyed string field.
            if (marker == null) {
               label = IdeBundle.message(name, new Object[0]);
            } else if (name == null) {
               label = IdeBundle.message(decode(1853067660 + 30694, 1853067660 + (char) -28261, (int)key), new Object[0]);
            } else {
               label = (String)oy.c(-3383124193900488277L, key).get(this);
            }

            // The label is formatted into a bundle message together with two more strings from
            // decode; every decode call here takes the low 32 bits of key.
            String composed = IdeBundle.message(decode(1853067660 + 30695, 1853067660 + (char) -17048, (int)key),
                                                new Object[]{label,
                                                             decode(1853067660 + 30692, 1853067660 + (char) -24627, (int)key),
                                                             decode(1853067660 + 30693, 1853067660 + (char) -27711, (int)key)});
            // A negative keyLow returns marker directly and discards composed.
            if (keyLow < 0) {
               return marker;
            }

            // With a non-null marker, composed is the result; with a null marker, control
            // continues to the conflict check.
            if (marker != null) {
               return composed;
            }
         }

         Object[] conflictArgs = oy.a(conflictKey);
         Method conflictMethod = oy.d(-3382917719849557108L, key);
         boolean conflict;
         try {
            // The conflict check is a keyed boolean method of this, called with the derived
            // conflictKey.
            conflict = (Boolean)conflictMethod.invoke(this, conflictArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         if (conflict) {
            String conflictMessage = IdeBundle.message(decode(1853067660 + 30698, -1853067660 + -(char) -21549, (int)key),
                                                       new Object[]{description});
            // A positive keyMid returns marker instead of the conflict message.
            if (keyMid > 0) {
               return marker;
            }

            // When marker is null, the conflict message is dropped and the default message below
            // is returned.
            if (marker != null) {
               return conflictMessage;
            }
         }

         // Default result: a bundle message formatted with the description, which may be null at
         // this point.
         return IdeBundle.message(decode(1853067660 + 30699, 1853067660 + (char) -32626, (int)key), new Object[]{description});
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Returns a boolean from a keyed method of a keyed field of this, passing the derived key split
    * into three parts.
    */
   public boolean Q_3(int keyHigh, short keyMid, int keyLow) {
      try {
         long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
         long stateKey = key ^ 0x5338bd84f58L;
         int stateHigh = (int)(stateKey >>> 32);
         int stateMid = (int)(stateKey << 32 >>> 48);
         int stateLow = (int)(stateKey << 48 >>> 48);
         Object holder = oy.c(3878972496596381782L, key).get(this);
         Object[] args = oy.a(stateHigh, (short)stateMid, stateLow);
         Method method = oy.d(3636425389169389412L, key);
         try {
            return (Boolean)method.invoke(holder, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Starts a new request for value. It cancels the stored Future if that has not finished, builds
    * a request from value through a keyed lookup, submits it through a keyed method of this, and
    * stores the result in the field the Future was read from. A CP failure is converted by a
    * static keyed method and then reported on this.
    */
   public void C(int keyHigh, short keyMid, int keyLow, @NotNull String value) {
      try {
         long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
         // Four keys are derived: lookupKey and failureKey travel as single longs, while submitKey
         // and reportKey are split into three parts for their callees.
         long lookupKey = key ^ 0x5f5dc67d1c89L;
         long submitKey = key ^ 0x2b402f5492ffL;
         int submitHigh = (int)(submitKey >>> 32);
         int submitMid = (int)(submitKey << 32 >>> 48);
         int submitLow = (int)(submitKey << 48 >>> 48);
         long failureKey = key ^ 0x2f27a1f37c99L;
         long reportKey = key ^ 0x115d99e5e3e3L;
         int reportHigh = (int)(reportKey >>> 32);
         int reportMid = (int)(reportKey << 32 >>> 48);
         int reportLow = (int)(reportKey << 48 >>> 48);
         String marker = v.C_3();
         // target starts as this, may become the stored Future, and ends as this again; lookup
         // decides whether value is turned into a request.
         Object target = this;
         boolean lookup = true;

         // stop a still running future before starting a new one
         prepare: {
            // A non-negative keyMid with a null marker skips the whole cancellation step; with a
            // non-null marker, target becomes the stored Future.
            if (keyMid >= 0) {
               if (marker == null) {
                  break prepare;
               }

               // The stored Future is read from the same keyed field that is written after
               // submission.
               target = oy.c(-3711715924835517755L, key).get(target);
            }

            // When keyMid is negative, target is still this, so this check passes; a null stored
            // Future skips cancellation.
            if ((Future)target != null) {
               target = this;
               // A non-positive keyLow clears lookup, so the lookup below is skipped and prepared
               // stays this.
               if (keyLow <= 0) {
                  lookup = false;
                  break prepare;
               }

               if (marker == null) {
                  break prepare;
               }

               Object pending = oy.c(-3711715924835517755L, key).get(target);
               // The done check takes no arguments.
               Object[] emptyArgs = oy.d();
               Method doneMethod = oy.d(-3927300209386473311L, key);
               boolean done;
               try {
                  done = (Boolean)doneMethod.invoke(pending, emptyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               // Called only when the done check returned false, so a finished task is left
               // untouched.
               if (!done) {
                  Object running = oy.c(-3711715924835517755L, key).get(this);
                  Object[] cancelArgs = oy.a(true);
                  Method cancelMethod = oy.d(-3956218449781440090L, key);
                  try {
                     cancelMethod.invoke(running, cancelArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
            }

            // Every way out of the preparation block leaves target as this.
            target = this;
         }

         try {
            Object prepared = target;
            if (lookup) {
               // The lookup reads a holder field of this and calls it with lookupKey and value to
               // produce the request.
               Object holder = oy.c(-3711874182863468034L, key).get(target);
               Object[] lookupArgs = oy.a(lookupKey, value);
               Method lookupMethod = oy.d(-3929293594717013624L, key);
               try {
                  prepared = lookupMethod.invoke(holder, lookupArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            com.intellij.ide.C.K.p request = (com.intellij.ide.C.K.p)prepared;
            // The submit method takes the request between the middle and low key parts.
            Object[] submitArgs = oy.a(submitHigh, (short)submitMid, request, submitLow);
            Method submitMethod = oy.d(-3711932491879642809L, key);
            Object submitted;
            try {
               submitted = submitMethod.invoke(this, submitArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            // Storing the result in the field read during preparation lets the next call find it
            // and cancel it.
            oy.c(-3711715924835517755L, key).set(this, submitted);
         } catch (CP failure) {
            Object[] failureArgs = oy.a(failure, failureKey);
            Method failureMethod = oy.d(-3756878973846673345L, key);
            Object report;
            try {
               // A null receiver is what Method.invoke expects for a static method.
               report = failureMethod.invoke(null, failureArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            Object[] reportArgs = oy.a(report, reportHigh, (short)reportMid, reportLow);
            Method reportMethod = oy.d(-3711642891102942089L, key);
            try {
               // The converted report is passed to a keyed method of this along with the split
               // report key.
               reportMethod.invoke(this, reportArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Returns a boolean field of this selected by key, touching no other state.
    */
   public boolean b(long key) {
      try {
         return oy.c(-770613403525434523L, key).getBoolean(this);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public boolean C(int keyHigh, short keyMid, int keyLow) {
      try {
         return oy.c(-917909817765369827L, (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48)
            .getBoolean(this);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public void C(long key) {
      try {
         // notifyKey is split into three parts for the final call.
         long notifyKey = key ^ 0x2925db6cb9e4L;
         int notifyHigh = (int)(notifyKey >>> 32);
         int notifyMid = (int)(notifyKey << 32 >>> 48);
         int notifyLow = (int)(notifyKey << 48 >>> 48);
         String marker = v.C_3();
         Object argument;

         obtain: {
            // The cancellation step needs both a non-null marker and a stored Future; otherwise
            // control goes straight to creating the argument.
            if (marker != null && (Future)oy.c(9101509584257681655L, key).get(this) != null) {
               // A negative key skips both cancellation and creation, and marker itself becomes
               // the argument.
               if (key < 0L) {
                  argument = marker;
                  break obtain;
               }

               Object pending = oy.c(9101509584257681655L, key).get(this);
               Object[] emptyArgs = oy.d();
               Method doneMethod = oy.d(8884816957619636883L, key);
               boolean done;
               try {
                  done = (Boolean)doneMethod.invoke(pending, emptyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               if (!done) {
                  Object running = oy.c(9101509584257681655L, key).get(this);
                  Object[] cancelArgs = oy.a(true);
                  Method cancelMethod = oy.d(8875162139461219220L, key);
                  try {
                     cancelMethod.invoke(running, cancelArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
            }

            // Reached after the cancellation step or when it was skipped; the static method's
            // result becomes the argument.
            Object[] createArgs = oy.d();
            Method createMethod = oy.d(8783250587502442408L, key);
            try {
               argument = createMethod.invoke(null, createArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         // This call has the same shape as the one in Q(Q4, ...), but with true in the flag
         // position.
         Object[] args = oy.a(argument, true, notifyHigh, (short)notifyMid, notifyLow);
         Method method = oy.d(9100750630714921892L, key);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   void Q(long key) {
      try {
         ((Collection)oy.c(6171504199776005433L, key).get(this)).forEach((Consumer<K>)listener -> {
            try {
               long listenerKey = 98678880890662L;
               Object[] args = oy.a(this, listenerKey ^ 0x60072ce84698L);
               Method method = oy.d(7755700525896962136L, listenerKey);
               try {
                  method.invoke(listener, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable thrown) {
               throw sneakyThrow(thrown);
            }
         });
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Deciphers and caches one table entry: index and key select the slot, and seed XORed with key
    * supplies the two starting key bytes.
    */
   private static String decode(int index, int seed, int key) {
      // The slot must land within 0-17, the table size, or the array access throws.
      int slot = (index ^ key ^ 0xffffdcf8) & 0xffff;
      // A cached entry is returned as is, so the seed and key of the first call for a slot fix its
      // text for all later calls.
      if (decodedStrings[slot] == null) {
         char[] chars = encodedStrings[slot].toCharArray();
         int shift;
         // The low byte of the first encoded char picks shift from a fixed 256-entry table, with
         // the default case covering 255.
         switch(chars[0] & 0xff) {
         case 0:
            shift = 170;
            break;
         case 1:
            shift = 182;
            break;
         case 2:
            shift = 117;
            break;
         case 3:
            shift = 190;
            break;
         case 4:
            shift = 60;
            break;
         case 5:
            shift = 147;
            break;
         case 6:
            shift = 142;
            break;
         case 7:
            shift = 225;
            break;
         case 8:
            shift = 146;
            break;
         case 9:
            shift = 229;
            break;
         case 10:
            shift = 136;
            break;
         case 11:
            shift = 130;
            break;
         case 12:
            shift = 139;
            break;
         case 13:
            shift = 151;
            break;
         case 14:
            shift = 78;
            break;
         case 15:
            shift = 108;
            break;
         case 16:
            shift = 137;
            break;
         case 17:
            shift = 16;
            break;
         case 18:
            shift = 217;
            break;
         case 19:
            shift = 91;
            break;
         case 20:
            shift = 9;
            break;
         case 21:
            shift = 103;
            break;
         case 22:
            shift = 59;
            break;
         case 23:
            shift = 96;
            break;
         case 24:
            shift = 107;
            break;
         case 25:
            shift = 42;
            break;
         case 26:
            shift = 243;
            break;
         case 27:
            shift = 122;
            break;
         case 28:
            shift = 183;
            break;
         case 29:
            shift = 209;
            break;
         case 30:
            shift = 188;
            break;
         case 31:
            shift = 121;
            break;
         case 32:
            shift = 79;
            break;
         case 33:
            shift = 88;
            break;
         case 34:
            shift = 22;
            break;
         case 35:
            shift = 169;
            break;
         case 36:
            shift = 120;
            break;
         case 37:
            shift = 148;
            break;
         case 38:
            shift = 201;
            break;
         case 39:
            shift = 132;
            break;
         case 40:
            shift = 207;
            break;
         case 41:
            shift = 249;
            break;
         case 42:
            shift = 216;
            break;
         case 43:
            shift = 197;
            break;
         case 44:
            shift = 44;
            break;
         case 45:
            shift = 31;
            break;
         case 46:
            shift = 109;
            break;
         case 47:
            shift = 145;
            break;
         case 48:
            shift = 81;
            break;
         case 49:
            shift = 162;
            break;
         case 50:
            shift = 118;
            break;
         case 51:
            shift = 123;
            break;
         case 52:
            shift = 47;
            break;
         case 53:
            shift = 11;
            break;
         case 54:
            shift = 168;
            break;
         case 55:
            shift = 4;
            break;
         case 56:
            shift = 74;
            break;
         case 57:
            shift = 203;
            break;
         case 58:
            shift = 37;
            break;
         case 59:
            shift = 57;
            break;
         case 60:
            shift = 215;
            break;
         case 61:
            shift = 164;
            break;
         case 62:
            shift = 50;
            break;
         case 63:
            shift = 173;
            break;
         case 64:
            shift = 253;
            break;
         case 65:
            shift = 187;
            break;
         case 66:
            shift = 12;
            break;
         case 67:
            shift = 157;
            break;
         case 68:
            shift = 178;
            break;
         case 69:
            shift = 189;
            break;
         case 70:
            shift = 232;
            break;
         case 71:
            shift = 98;
            break;
         case 72:
            shift = 7;
            break;
         case 73:
            shift = 23;
            break;
         case 74:
            shift = 223;
            break;
         case 75:
            shift = 241;
            break;
         case 76:
            shift = 242;
            break;
         case 77:
            shift = 27;
            break;
         case 78:
            shift = 176;
            break;
         case 79:
            shift = 167;
            break;
         case 80:
            shift = 192;
            break;
         case 81:
            shift = 93;
            break;
         case 82:
            shift = 124;
            break;
         case 83:
            shift = 3;
            break;
         case 84:
            shift = 17;
            break;
         case 85:
            shift = 6;
            break;
         case 86:
            shift = 140;
            break;
         case 87:
            shift = 199;
            break;
         case 88:
            shift = 179;
            break;
         case 89:
            shift = 246;
            break;
         case 90:
            shift = 158;
            break;
         case 91:
            shift = 33;
            break;
         case 92:
            shift = 175;
            break;
         case 93:
            shift = 172;
            break;
         case 94:
            shift = 54;
            break;
         case 95:
            shift = 75;
            break;
         case 96:
            shift = 191;
            break;
         case 97:
            shift = 198;
            break;
         case 98:
            shift = 89;
            break;
         case 99:
            shift = 135;
            break;
         case 100:
            shift = 41;
            break;
         case 101:
            shift = 66;
            break;
         case 102:
            shift = 29;
            break;
         case 103:
            shift = 224;
            break;
         case 104:
            shift = 250;
            break;
         case 105:
            shift = 24;
            break;
         case 106:
            shift = 14;
            break;
         case 107:
            shift = 99;
            break;
         case 108:
            shift = 112;
            break;
         case 109:
            shift = 119;
            break;
         case 110:
            shift = 63;
            break;
         case 111:
            shift = 236;
            break;
         case 112:
            shift = 30;
            break;
         case 113:
            shift = 56;
            break;
         case 114:
            shift = 34;
            break;
         case 115:
            shift = 61;
            break;
         case 116:
            shift = 1;
            break;
         case 117:
            shift = 206;
            break;
         case 118:
            shift = 83;
            break;
         case 119:
            shift = 185;
            break;
         case 120:
            shift = 106;
            break;
         case 121:
            shift = 114;
            break;
         case 122:
            shift = 196;
            break;
         case 123:
            shift = 251;
            break;
         case 124:
            shift = 159;
            break;
         case 125:
            shift = 46;
            break;
         case 126:
            shift = 25;
            break;
         case 127:
            shift = 92;
            break;
         case 128:
            shift = 51;
            break;
         case 129:
            shift = 152;
            break;
         case 130:
            shift = 10;
            break;
         case 131:
            shift = 184;
            break;
         case 132:
            shift = 141;
            break;
         case 133:
            shift = 55;
            break;
         case 134:
            shift = 115;
            break;
         case 135:
            shift = 227;
            break;
         case 136:
            shift = 231;
            break;
         case 137:
            shift = 18;
            break;
         case 138:
            shift = 70;
            break;
         case 139:
            shift = 58;
            break;
         case 140:
            shift = 87;
            break;
         case 141:
            shift = 126;
            break;
         case 142:
            shift = 86;
            break;
         case 143:
            shift = 166;
            break;
         case 144:
            shift = 100;
            break;
         case 145:
            shift = 5;
            break;
         case 146:
            shift = 62;
            break;
         case 147:
            shift = 77;
            break;
         case 148:
            shift = 237;
            break;
         case 149:
            shift = 212;
            break;
         case 150:
            shift = 239;
            break;
         case 151:
            shift = 193;
            break;
         case 152:
            shift = 131;
            break;
         case 153:
            shift = 49;
            break;
         case 154:
            shift = 143;
            break;
         case 155:
            shift = 39;
            break;
         case 156:
            shift = 129;
            break;
         case 157:
            shift = 111;
            break;
         case 158:
            shift = 163;
            break;
         case 159:
            shift = 8;
            break;
         case 160:
            shift = 255;
            break;
         case 161:
            shift = 204;
            break;
         case 162:
            shift = 218;
            break;
         case 163:
            shift = 186;
            break;
         case 164:
            shift = 97;
            break;
         case 165:
            shift = 76;
            break;
         case 166:
            shift = 134;
            break;
         case 167:
            shift = 165;
            break;
         case 168:
            shift = 181;
            break;
         case 169:
            shift = 210;
            break;
         case 170:
            shift = 245;
            break;
         case 171:
            shift = 222;
            break;
         case 172:
            shift = 19;
            break;
         case 173:
            shift = 43;
            break;
         case 174:
            shift = 235;
            break;
         case 175:
            shift = 95;
            break;
         case 176:
            shift = 194;
            break;
         case 177:
            shift = 149;
            break;
         case 178:
            shift = 180;
            break;
         case 179:
            shift = 104;
            break;
         case 180:
            shift = 221;
            break;
         case 181:
            shift = 213;
            break;
         case 182:
            shift = 102;
            break;
         case 183:
            shift = 177;
            break;
         case 184:
            shift = 36;
            break;
         case 185:
            shift = 67;
            break;
         case 186:
            shift = 20;
            break;
         case 187:
            shift = 154;
            break;
         case 188:
            shift = 252;
            break;
         case 189:
            shift = 144;
            break;
         case 190:
            shift = 32;
            break;
         case 191:
            shift = 125;
            break;
         case 192:
            shift = 228;
            break;
         case 193:
            shift = 90;
            break;
         case 194:
            shift = 155;
            break;
         case 195:
            shift = 68;
            break;
         case 196:
            shift = 200;
            break;
         case 197:
            shift = 205;
            break;
         case 198:
            shift = 52;
            break;
         case 199:
            shift = 0;
            break;
         case 200:
            shift = 230;
            break;
         case 201:
            shift = 219;
            break;
         case 202:
            shift = 214;
            break;
         case 203:
            shift = 35;
            break;
         case 204:
            shift = 156;
            break;
         case 205:
            shift = 71;
            break;
         case 206:
            shift = 21;
            break;
         case 207:
            shift = 240;
            break;
         case 208:
            shift = 211;
            break;
         case 209:
            shift = 254;
            break;
         case 210:
            shift = 160;
            break;
         case 211:
            shift = 45;
            break;
         case 212:
            shift = 101;
            break;
         case 213:
            shift = 202;
            break;
         case 214:
            shift = 116;
            break;
         case 215:
            shift = 195;
            break;
         case 216:
            shift = 38;
            break;
         case 217:
            shift = 138;
            break;
         case 218:
            shift = 128;
            break;
         case 219:
            shift = 226;
            break;
         case 220:
            shift = 73;
            break;
         case 221:
            shift = 238;
            break;
         case 222:
            shift = 13;
            break;
         case 223:
            shift = 80;
            break;
         case 224:
            shift = 174;
            break;
         case 225:
            shift = 85;
            break;
         case 226:
            shift = 82;
            break;
         case 227:
            shift = 248;
            break;
         case 228:
            shift = 28;
            break;
         case 229:
            shift = 26;
            break;
         case 230:
            shift = 72;
            break;
         case 231:
            shift = 247;
            break;
         case 232:
            shift = 133;
            break;
         case 233:
            shift = 150;
            break;
         case 234:
            shift = 64;
            break;
         case 235:
            shift = 161;
            break;
         case 236:
            shift = 105;
            break;
         case 237:
            shift = 244;
            break;
         case 238:
            shift = 69;
            break;
         case 239:
            shift = 153;
            break;
         case 240:
            shift = 2;
            break;
         case 241:
            shift = 94;
            break;
         case 242:
            shift = 65;
            break;
         case 243:
            shift = 48;
            break;
         case 244:
            shift = 171;
            break;
         case 245:
            shift = 15;
            break;
         case 246:
            shift = 127;
            break;
         case 247:
            shift = 53;
            break;
         case 248:
            shift = 234;
            break;
         case 249:
            shift = 233;
            break;
         case 250:
            shift = 208;
            break;
         case 251:
            shift = 220;
            break;
         case 252:
            shift = 40;
            break;
         case 253:
            shift = 113;
            break;
         case 254:
            shift = 84;
            break;
         default:
            shift = 110;
         }

         int mixed = seed ^ key;
         // The low byte of mixed minus shift is wrapped into 0-255; for example, a low byte of 16
         // with shift 170 gives 16 - 170 + 256 = 102.
         int evenKey = (mixed & 0xff) - shift;
         if (evenKey < 0) {
            evenKey += 256;
         }

         // Same as evenKey but taken from the second byte of mixed.
         int oddKey = ((mixed & 0xffff) >>> 8) - shift;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Even and odd positions keep separate running keys. After each char, its key is rotated
         // right by three within eight bits and XORed with the deciphered char, so each output
         // depends on the earlier ones of the same parity; for example, rotating 1 gives 32.
         for(int position = 0; position < chars.length; ++position) {
            if (position % 2 == 0) {
               chars[position] = (char)(chars[position] ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
            } else {
               chars[position] = (char)(chars[position] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
            }
         }

         // Interned before caching so that equal results share one instance.
         decodedStrings[slot] = (new String(chars)).intern();
      }

      return decodedStrings[slot];
   }

   // rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so no check happens and the original throwable propagates
      // unchanged; the RuntimeException return type only lets callers write throw, and the method
      // never returns normally.
      throw (T)thrown;
   }
}
