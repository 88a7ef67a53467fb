/*
 * Runs a project check whose results reach the project through two callbacks, one given a Boolean
 * and one given a LicensingFacade, both posted to the application's UI queue. Nearly every field
 * and method is reached reflectively by a numeric id plus a long key. Each method derives its
 * callees' keys from its own key, either by XOR with fixed constants or by packing and splitting a
 * byte, an int and a 24-bit part. X(z, long) builds a holder task, starts the context, then
 * collects an outcome whether or not starting throws, and either runs a follow-up at once or
 * schedules a re-check and reports. String constants are decoded lazily from a table filled in the
 * static initializer.
 */
package com.intellij.ide.X.V;

import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;
import com.intellij.util.SmartList;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods are reached through gw by numeric keys, so their names are part of the lookup.
public class h extends p {
   /**
    * Set once when the class is initialized: the table string picked by d(int, int, int) with the
    * seed as salt, followed by the String returned from a reflective call made with lookupKey. It
    * is final, so every reader sees the same text for the lifetime of the class.
    */
   private static final String E;
   /**
    * State object built in the constructor. It comes from a method on this, called with stateKey
    * split into byte, int and 24-bit parts around a k wrapper of a seed string taken from owner.
    * Its value therefore depends both on owner and on the key the constructor received.
    */
   private final com.intellij.ide.X.O Z;
   /**
    * Callback typed for a project and a Boolean, stored from the onResult constructor argument. It
    * is stored after the state object is created, so code that runs inside the state factory
    * cannot rely on it being set yet.
    */
   private final BiConsumer<? super Project, Boolean> w_2;
   /**
    * Callback typed for a project and a LicensingFacade, stored from onLicensing. X_10 shows the
    * calling pattern: a keyed callback field receives the resolved project and the facade on the
    * UI queue.
    */
   private final BiConsumer<? super Project, ? super LicensingFacade> x;
   /**
    * Future of the project that the callbacks target. The project may not be ready when the check
    * starts, so readers resolve it at the point of use instead of at construction.
    */
   private final Future<? extends Project> B;
   /**
    * Owner passed to the constructor. It also feeds the superclass through X2 and supplies the
    * seed string behind the state object.
    */
   private final com.intellij.ide.X.H g;
   /**
    * Start date of the check. When guard is null, a null date argument is replaced by the time of
    * construction, so this field is non-null on that path.
    */
   private final Date r;
   private final int H;
   private final String P;
   /**
    * Holds what a static method returns when given the items argument, not the items reference
    * itself.
    */
   private final Collection<com.intellij.ide.X.D.D> J;
   private final String y;
   private final String e;
   /**
    * Declared volatile, so a write made on one thread is visible to later reads on any other
    * thread without extra locking.
    */
   private volatile boolean j;
   /**
    * Required to be non-null: the constructor calls d(0), which always ends in a throw, before
    * super runs when cfgFile is null. The field is then written through a keyed reflective set
    * rather than a plain assignment.
    */
   @NotNull
   private File O;
   /**
    * Encoded string table with 14 entries, filled once by the static initializer. d(int, int, int)
    * reads it by slot.
    */
   private static final String[] n;
   /**
    * Decoded-string cache, parallel to n and of the same length. A slot stays null until d(int,
    * int, int) first decodes it.
    */
   private static final String[] o;

   static {
      // Decodes the string table into n, prepares o and computes E. Any Throwable leaves through
      // rethrow$, which hands it on unchanged. A non-Error failure therefore surfaces as an
      // ExceptionInInitializerError the first time the class is initialized, and the class cannot
      // be used afterwards.
      try {
         // seed has three uses: it is XOR-ed into lookupKey, passed as the long key of the
         // reflective lookups below, and truncated to an int as the salt for d(int, int, int).
         // Changing it changes all three at once.
         long seed = 135361333863577L;
         // lookupKey is the only argument of the reflective call whose String result is appended
         // to E.
         long lookupKey = seed ^ 0x23b8c8b8604L;
         // Capacity 14 matches o. count advances once per decoded chunk across both passes, so the
         // two packed strings together must hold at most 14 chunks, or the store throws
         // ArrayIndexOutOfBoundsException.
         String[] decoded = new String[14];
         int count = 0;
         // packed is read as a run of chunks. After each chunk, the char at the current position
         // gives the length of the next chunk, and that length char is then skipped. The first
         // chunk has no length char; its length is the initial chunkLength.
         String packed = "";
         int packedLength = ""
               .length();
         // Length of the first chunk of the first pass. The second pass later restarts with its
         // own initial length.
         char chunkLength = '\u001a';
         // Starts at -1 because every chunk read first steps position forward once. For the first
         // chunk that step lands on index 0; for later chunks it skips the length char.
         int position = -1;
         l1: while(true) {
            // Each chunk of the first pass is XOR-ed with key 120 combined with a position mask.
            // The second pass uses key 26 in the same way.
            int chunkKey = 120;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            // stage decides what happens when a chunk is finished: -1 for the first pass, which
            // may switch to the second packed string, and 0 for the second pass, which may
            // complete the table.
            int stage = -1;
            while(true) {
               int currentStage = stage;
               int stageCopy = stage;
               char[] chars = chunk.toCharArray();
               int charCount = chars.length;
               int index = 0;
               int limit = charCount;
               char[] buffer = chars;
               int key = chunkKey;
               int checking;
               // A chunk longer than one char runs the end-of-chunk test first, finds work left
               // and clears the flag. A one-char chunk goes straight to decoding. Either way each
               // char is decoded exactly once before the test succeeds.
               if(charCount <= 1) {
                  checking = 0;
               } else {
                  checking = 1;
               }
               while(true) {
                  if(checking != 0) {
                     int remaining = limit;
                     char[] bufferRef = buffer;
                     int keyRef = key;
                     limit = remaining;
                     // The chunk is complete once index reaches its length. The decoded chars are
                     // interned, so equal strings in the table share one instance.
                     if(remaining <= index) {
                        String text = new String(buffer).intern();
                        int limitCopy = limit;
                        // currentStage was captured when this chunk began, so a stage switch made
                        // further down only takes effect for the next chunk.
                        switch(currentStage) {
                        // Second pass: store the string, then either read the next length and
                        // continue, or, once packed is exhausted, publish the table and compute E.
                        case 0: {
                           decoded[count++] = text;
                           // position lands on the length char of the following chunk. Example:
                           // position 0 with length 26 moves it to 26; the char there becomes the
                           // next length, and the position++ that follows skips it.
                           if((position += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(position);
                              break;
                           }
                           // n is assigned only after both passes, so d(int, int, int) cannot be
                           // used before this point. The E computation just below is its first
                           // caller.
                           n = decoded;
                           // The cache starts empty and has the same size as n. d(int, int, int)
                           // fills each slot on its first request.
                           o = new String[14];
                           // The call target comes from a static field read and the method from a
                           // separate lookup, both keyed with seed. The String result becomes the
                           // suffix of E.
                           Object target = gw.c(-6531631777591484215L, seed).get(null);
                           Object[] args = gw.a(lookupKey);
                           Method method = gw.d(-6551354612290520588L, seed);
                           String suffix;
                           try {
                              suffix = (String) method.invoke(target, args);
                           } catch (InvocationTargetException ex) {
                              // InvocationTargetException only wraps what the reflected method
                              // threw. Unwrapping it lets the original exception reach the outer
                              // catch unchanged. Every reflective invoke in this class follows
                              // this same pattern.
                              throw ex.getTargetException();
                           }
                           // The first two arguments are constant int expressions. d(int, int,
                           // int) XORs the first with the salt to pick a slot and uses the second
                           // to seed its per-char keys.
                           E = d(-1144503240 + -(char) -11779, -1144503240 + -(char) -9082, (int) seed)
                                 + suffix + "";
                           // Leaves the outer loop once E is set. This is the only exit from the
                           // initializer that does not throw.
                           break l1;
                        }
                        // First pass: store the string and continue with the next chunk while
                        // packed still has chars left.
                        default:
                           decoded[count++] = text;
                           if((position += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(position);
                              continue l1;
                           }
                           // First pass finished: switch to the second packed string with its own
                           // first chunk length, then fall through to the set-up for stage 0.
                           packed = "";
                           packedLength = ""
                                 .length();
                           chunkLength = '\u0019';
                           position = -1;
                           break;
                        }
                        // Set-up shared by the end of the first pass and by every further chunk of
                        // the second pass: key 26, skip the length char, cut the chunk, and mark
                        // stage 0.
                        chunkKey = 26;
                        position++;
                        chunk = packed.substring(position, position + chunkLength);
                        stage = 0;
                        break;
                     }
                     // Not finished yet: clear the flag so that the next iteration decodes the
                     // char at index.
                     checking = 0;
                     continue;
                  }
                  int keyValue = key;
                  char[] source = buffer;
                  int at = index;
                  while(true) {
                     char[] dest = source;
                     int destIndex = at;
                     int mixKey = keyValue;
                     char current = source[at];
                     int mask;
                     // The mask cycles through seven values by char position, and the char is
                     // XOR-ed with key ^ mask. Example: in the first pass the char at index 1 uses
                     // 120 ^ 32 = 88, and the char at index 7 reuses the index-0 mask 55, giving
                     // 120 ^ 55 = 79.
                     switch(index % 7) {
                     case 0:
                        mask = 55;
                        break;
                     case 1:
                        mask = 32;
                        break;
                     case 2:
                        mask = 57;
                        break;
                     case 3:
                        mask = 58;
                        break;
                     case 4:
                        mask = 24;
                        break;
                     case 5:
                        mask = 96;
                        break;
                     default:
                        mask = 24;
                        break;
                     }
                     // The decoded char overwrites its own slot. buffer, source and dest all alias
                     // chars, so new String(buffer) later sees the decoded text.
                     dest[destIndex] = (char) (current ^ (mixKey ^ mask));
                     index++;
                     // Both passes use a non-zero key, so each round decodes exactly one char and
                     // then returns to the end-of-chunk test.
                     if(key != 0) {
                        checking = 1;
                        break;
                     }
                     keyValue = key;
                     source = buffer;
                     at = key;
                  }
               }
            }
         }
      } catch (Throwable undeclared$) {
         // rethrow$ throws the caught object as it is, without wrapping, including checked
         // exceptions from reflection.
         throw rethrow$(undeclared$);
      }
   }

   /**
    * Rebuilds one long key from keyHigh, keyMid and keyLow, derives a key for each callee, and
    * rejects a null cfgFile. It then stores fields in a fixed order. The state object is created
    * after owner's seed is read but before the callbacks and cfgFile are stored, so the state
    * factory runs on a partly initialized object.
    */
   public h(com.intellij.ide.X.H owner, Date date, int index, String openNewRelated, String key, Collection items, byte keyHigh, int keyMid,
         String nextID, Future future, @NotNull BiConsumer onResult, BiConsumer onLicensing, int keyLow, @NotNull File cfgFile) {
      // Packs the three parts into one long: keyHigh fills bits 56-63, keyMid bits 24-55, and the
      // low 24 bits of keyLow fill bits 0-23. Example: keyHigh 1, keyMid 2 and keyLow 3 give
      // 0x0100000002000003. Bits of keyLow above the 24th are dropped, and a negative keyHigh sets
      // the sign bit.
      long baseKey = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      // Each derived key is the base key XOR a fixed constant, so one base key yields a distinct,
      // repeatable key for each callee. superKey goes to the superclass constructor, seedKey to
      // owner's seed method, and keyDataKey into the k wrapper.
      long superKey = baseKey ^ 0x601bc5d7ecbaL;
      long seedKey = baseKey ^ 0x458736fc6f33L;
      long keyDataKey = baseKey ^ 0x780873834dc5L;
      long stateKey = baseKey ^ 0x68bc62f3ea52L;
      // Splits stateKey back into the byte, int and 24-bit parts the state factory expects. This
      // is the inverse of the packing above: 0x0100000002000003 splits into 1, 2 and 3.
      int stateHigh = (int) (stateKey >>> 56);
      int stateMid = (int) (stateKey << 8 >>> 32);
      int stateLow = (int) (stateKey << 40 >>> 40);
      // guard is read once and consulted by later branches. When it is non-null, the default for a
      // null date is skipped.
      String[] guard = w.X_20();
      // A null cfgFile ends construction before super runs. d(int) ends in a throw on every path;
      // index 0 takes the default branch of its message tables.
      if(cfgFile == null) {
         d(0);
      }
      // The superclass receives a new X2 built from openNewRelated and owner, plus superKey.
      super(new X2(openNewRelated, owner), superKey);
      try {
         // The first keyed write sets a boolean field of this to true before any other field is
         // assigned.
         gw.c(3262665990024071792L, baseKey).setBoolean(this, true);
         this.g = owner;
         Date startDate = date;
         // With guard null, a null date becomes the time of construction. With guard non-null,
         // date is stored exactly as given, which may be null.
         if(guard == null) {
            startDate = startDate != null ? date : new Date();
         }
         r = startDate;
         H = index;
         P = openNewRelated;
         this.e = key;
         this.y = nextID;
         // items is not stored directly: J holds whatever the static method returns for it.
         Object[] copyArgs = gw.a(items);
         Method copyMethod = gw.d(3243197406516758419L, baseKey);
         Collection copiedItems;
         try {
            copiedItems = (Collection) copyMethod.invoke(null, copyArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         J = copiedItems;
         B = future;
         // owner's seed string is fetched with seedKey and then wrapped with keyDataKey. The state
         // object therefore reflects owner's state at the moment of construction.
         Object[] seedArgs = gw.a(seedKey);
         Method seedMethod = gw.d(3243017695295439436L, baseKey);
         String seed;
         try {
            seed = (String) seedMethod.invoke(owner, seedArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         // The factory call passes the split key around the wrapper, in the order byte, int,
         // wrapper, 24-bit part. The private X(byte, int, O, int) below has exactly this parameter
         // shape.
         Object[] stateArgs = gw.a((byte) stateHigh, stateMid, new com.intellij.ide.X.D.k(seed, keyDataKey), stateLow);
         Method stateMethod = gw.d(3262836076413148807L, baseKey);
         com.intellij.ide.X.O state;
         try {
            state = (com.intellij.ide.X.O) stateMethod.invoke(this, stateArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Z = state;
         this.w_2 = onResult;
         this.x = onLicensing;
         // cfgFile is stored last, through a keyed field set. A check that reads it from inside
         // the state factory would find it still unset.
         gw.c(3260626916429365247L, baseKey).set(this, cfgFile);
      } catch (Throwable undeclared$) {
         // Any failure in the body, including checked exceptions unwrapped from reflection,
         // propagates unchanged through rethrow$.
         throw rethrow$(undeclared$);
      }
   }

   /**
    * Returns the boolean field of this that the keyed lookup selects. The field is read on every
    * call, so the result always reflects the current value.
    */
   @Override
   protected boolean M(long key) {
      try {
         return gw.c(8158399622895719951L, key).getBoolean(this);
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   /**
    * Returns the field value the keyed lookup yields, cast to O. A value of any other type would
    * throw ClassCastException.
    */
   @Override
   public com.intellij.ide.X.O X_6(long key) {
      try {
         return (com.intellij.ide.X.O) gw.c(-5259430431992497932L, key).get(this);
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   /**
    * Packs the split key as the constructor does and XORs it with a fixed constant before passing
    * it to a new E together with this and keyData. The resulting object depends on both the
    * caller's key and keyData.
    */
   private com.intellij.ide.X.O X(byte keyHigh, int keyMid, com.intellij.ide.X.k.O keyData, int keyLow) {
      return new E(this, keyData, ((long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40) ^ 0x50e4caaac8d7L);
   }

   /**
    * Builds a k1 from keyed reads of this: an owner-typed field, an int field passed both as an
    * int and as its decimal String, a String field, and a File field. Example: an int field of 7
    * passes 7 and "7". this is passed twice, first and again before the File.
    */
   @Override
   @NotNull
   protected com.intellij.ide.X.Z k_5(byte keyHigh, int keyMid, int keyLow) {
      try {
         // The same packing as the constructor, so the split parts and the single long agree:
         // parts 1, 2 and 3 give 0x0100000002000003, and that value XOR a constant becomes the key
         // handed to k1.
         long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
         return new k1(this, (com.intellij.ide.X.H) gw.c(5599988292300017376L, key).get(this),
               gw.c(5599153193531190518L, key).getInt(this),
               String.valueOf(gw.c(5599153193531190518L, key).getInt(this)),
               (String) gw.c(5599346382067743119L, key).get(this), key ^ 0x6e00a2220452L, this,
               (File) gw.c(5599788064495836937L, key).get(this));
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   /**
    * Checks its arguments, then builds an X7 that receives this, a String field of this,
    * providerKey, and every caller argument unchanged, including the nullable ctx and name.
    */
   @Override
   @NotNull
   protected com.intellij.ide.X.k.XJ X(com.intellij.ide.X.H result, @NotNull com.intellij.ide.X.k.XO options,
         com.intellij.ide.X.k.@NotNull Xk state, long key, com.intellij.ide.X.@Nullable z ctx, @Nullable String name) {
      try {
         long providerKey = key ^ 0xa6f5c2bca4eL;
         try {
            // A null options triggers the static check with index 1, the argument numbering that
            // d(int) uses.
            if(options == null) {
               Object[] args = gw.a(1);
               Method method = gw.d(9170607367283513801L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            }
         } catch (IllegalArgumentException caught) {
            // d(Throwable) returns its argument, so this rethrows the same
            // IllegalArgumentException without wrapping.
            throw d(caught);
         }
         try {
            // A null state triggers the static check with index 2, but only for a non-negative
            // key. With a negative key a null state reaches X7 unchecked.
            if(key >= 0L && state == null) {
               Object[] args = gw.a(2);
               Method method = gw.d(9170607367283513801L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            }
         } catch (IllegalArgumentException caught) {
            throw d(caught);
         }
         // providerKey is key XOR a constant, so X7 never receives this method's own key.
         return new X7(this, (String) gw.c(9170704332512191939L, key).get(this), providerKey, result, options, state, ctx, name);
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   /**
    * Starts a check for context and runs the collect-and-report sequence after the start call,
    * whether that call returns or throws. The catch block is the failure copy: it performs the
    * same steps and then rethrows the start call's Throwable. The code after the catch is the
    * success copy and returns normally.
    */
   @Override
   public void X(@NotNull com.intellij.ide.X.z context, long key) {
      try {
         // Every callee key is key XOR its own constant. They are computed up front, so both
         // copies of the sequence below use identical keys.
         long taskKey = key ^ 0x40515801f6c9L;
         long holderKey = key ^ 0x576b3f4494fbL;
         long startKey = key ^ 0x711fe2a40494L;
         long collectKey = key ^ 0x3ff355cf9408L;
         long pendingKey = key ^ 0x5a8d1f9041a6L;
         long assetKey = key ^ 0x75a8a71deaeaL;
         long recordKey = key ^ 0x6a694e732a09L;
         long checkKey = key ^ 0xbc6da9ac5c5L;
         long markKey = key ^ 0x17dac9dc22b8L;
         // markKey is split into byte, int and 24-bit parts because the mark method takes its key
         // in that split form.
         int markHigh = (int) (markKey >>> 56);
         int markMid = (int) (markKey << 8 >>> 32);
         int markLow = (int) (markKey << 40 >>> 40);
         long runKey = key ^ 0x3a1c97283c8fL;
         long delayKey = key ^ 0x7264b82411e5L;
         long scheduleKey = key ^ 0x8dc35b47ed3L;
         // When guard is non-null, the null check and the holder creation are skipped, and control
         // jumps straight to the start call.
         String[] guard = w.X_20();
         com.intellij.ide.X.z target;
         l1: {
            l2: {
               IllegalArgumentException failure;
               try {
                  target = context;
                  if(guard != null) {
                     break l1;
                  }
                  try {
                     // A null context is reported through the static check with index 3. Any
                     // IllegalArgumentException from it passes through d(Throwable) unchanged.
                     if(target == null) {
                        Object[] args = gw.a(3);
                        Method method = gw.d(-7853841848977820276L, key);
                        try {
                           method.invoke(null, args);
                        } catch (InvocationTargetException ex) {
                           throw ex.getTargetException();
                        }
                     }
                     break l2;
                  } catch (IllegalArgumentException caught) {
                     failure = caught;
                  }
               } catch (IllegalArgumentException caught) {
                  try {
                     throw d(caught);
                  } catch (IllegalArgumentException rethrown) {
                     failure = rethrown;
                  }
               }
               throw d(failure);
            }
            // The task comes from a keyed method on this that returns Z, the type k_5 returns. It
            // is wrapped in a kS together with this and holderKey.
            Object[] taskArgs = gw.a(taskKey);
            Method taskMethod = gw.d(-7832416144905772842L, key);
            com.intellij.ide.X.Z task;
            try {
               task = (com.intellij.ide.X.Z) taskMethod.invoke(this, taskArgs);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            kS holder = new kS(this, task, holderKey);
            // The holder is stored in a field, and the asset and source calls below read it back
            // with the same id and key.
            gw.c(-7833901304804835392L, key).set(this, holder);
            target = context;
         }
         try {
            // The start call runs on context with startKey. Anything it throws, checked or not, is
            // caught so that the collect-and-report sequence still runs before the Throwable is
            // rethrown.
            Object[] startArgs = gw.a(startKey);
            Method startMethod = gw.d(-7835746761461618274L, key);
            com.intellij.ide.X.z startTarget = target;
            try {
               startMethod.invoke(startTarget, startArgs);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
         } catch (Throwable thrown) {
            // Failure copy: collects the outcome, records, checks, and runs or schedules the
            // follow-up exactly as the success copy below does, then rethrows thrown at its end.
            // Any change to one copy has to be made in the other, or the success and failure paths
            // will behave differently.
            Object[] collectArgs = gw.a(collectKey, (Iterable<Object>) () -> {
               try {
                  // The Iterable is lazy. Each iterator() call filters a keyed field of this
                  // through a static method with the split filterKey, then maps each entry to a
                  // kD. Iterating twice therefore repeats the filter and builds fresh wrappers.
                  long lambdaKey = 109016095104346L;
                  long filterKey = lambdaKey ^ 0x186b9cbe1105L;
                  Object[] filterArgs = gw.a((byte) (int) (filterKey >>> 56), (int) (filterKey << 8 >>> 32),
                        gw.c(-7160906993723291656L, lambdaKey).get(this), (int) (filterKey << 40 >>> 40));
                  Method filterMethod = gw.d(-7146163634266343056L, lambdaKey);
                  Object filtered;
                  try {
                     filtered = filterMethod.invoke(null, filterArgs);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  // Each entry becomes a kD holding this, the entry, and an X built from the
                  // entry, a String field and a File field of this. The keys here come from fixed
                  // constants, not from the method's key.
                  Object[] mapArgs = gw.a(filtered, (Function<com.intellij.ide.X.D.D, kD>) entry -> {
                     try {
                        long entryKey = 85347231836178L;
                        return new kD(entryKey ^ 0x1da1e7234ed3L, this, entry,
                              new com.intellij.ide.X.D.X(entry, entryKey ^ 0x74d680189d14L,
                              (String) gw.c(-6209113780521476625L, entryKey).get(this),
                              (File) gw.c(-6208663278110639255L, entryKey).get(this)));
                     } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                     }
                  });
                  Method mapMethod = gw.d(-7147109205206180585L, lambdaKey);
                  try {
                     return (Iterator) mapMethod.invoke(null, mapArgs);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               } catch (Throwable undeclared$) {
                  throw rethrow$(undeclared$);
               }
            });
            Method collectMethod = gw.d(-7829184909002035182L, key);
            k_ collected;
            try {
               // The collect method returns the outcome k_, which decides every later branch:
               // recording, the ready test, and the second callback's choice of restore, reset or
               // report.
               collected = (k_) collectMethod.invoke(this, collectArgs);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            k_ outcome = collected;
            // pending comes from a method on this called with true and null. It is later tested
            // for readiness, searched for a host, and passed to the accept call.
            Object[] pendingArgs = gw.a(pendingKey, true, null);
            Method pendingMethod = gw.d(-7836188363546532920L, key);
            Collection pendingList;
            try {
               pendingList = (Collection) pendingMethod.invoke(this, pendingArgs);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            Collection pending = pendingList;
            // A boolean field of this is set to true once the outcome is known and before the
            // asset is fetched.
            gw.c(-7835547393410981220L, key).setBoolean(this, true);
            Object holderValue = gw.c(-7833901304804835392L, key).get(this);
            Object[] assetArgs = gw.a(assetKey);
            // The asset is fetched from the holder stored above. It may be null, and a null asset
            // skips recording.
            Method assetMethod = gw.d(-7833983115919117110L, key);
            com.intellij.X.D.D asset;
            try {
               asset = (com.intellij.X.D.D) assetMethod.invoke(holderValue, assetArgs);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            IllegalArgumentException checkFailure;
            IllegalArgumentException runFailure;
            l3: {
               k_ checked;
               Object[] checkArgs;
               l4: {
                  l5: {
                     l6: {
                        IllegalArgumentException recordFailure;
                        try {
                           checked = outcome;
                           checkArgs = guard;
                           // A negative key skips recording and goes straight to building the
                           // check arguments.
                           if(key < 0L) {
                              break l4;
                           }
                           if(checkArgs != null) {
                              break l5;
                           }
                           // Recording needs the outcome to be the very instance held in a static
                           // k_ constant, compared by reference, and a non-null asset. An equal
                           // but distinct k_ does not count.
                           if(checked != (k_) gw.c(-7828995756765453022L, key).get(null) || asset == null) {
                              break l6;
                           }
                        } catch (IllegalArgumentException caught) {
                           try {
                              throw d(caught);
                           } catch (IllegalArgumentException rethrown) {
                              try {
                                 throw d(rethrown);
                              } catch (IllegalArgumentException again) {
                                 recordFailure = again;
                                 throw d(recordFailure);
                              }
                           }
                        }
                        try {
                           // The recorder is a field of this; the source comes from the holder.
                           // The record call also gets recordKey, the asset and the current time,
                           // so each record carries the time of this check rather than the time of
                           // construction.
                           Object recorder = gw.c(-7836092397449233886L, key).get(this);
                           Object holderRef = gw.c(-7833901304804835392L, key).get(this);
                           Object[] noArgs = gw.d();
                           Method sourceMethod = gw.d(-7833784544988456997L, key);
                           Object source;
                           try {
                              source = sourceMethod.invoke(holderRef, noArgs);
                           } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                           }
                           Object[] recordArgs = gw.a(source, recordKey, asset, new Date());
                           Method recordMethod = gw.d(-7828520965117147045L, key);
                           try {
                              recordMethod.invoke(recorder, recordArgs);
                              break l6;
                           } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                           }
                        } catch (IllegalArgumentException caught) {
                           recordFailure = caught;
                        }
                        throw d(recordFailure);
                     }
                     checked = outcome;
                  }
                  try {
                     // checkArgs is reused: it held guard for the branch tests above, and now
                     // holds the argument array for the outcome check.
                     checkArgs = gw.a(checkKey);
                  } catch (IllegalArgumentException caught) {
                     checkFailure = caught;
                     break l3;
                  }
               }
               l7: {
                  IllegalArgumentException stepFailure;
                  l8: {
                     boolean ready;
                     l9: {
                        try {
                           Method checkMethod = gw.d(-7833812843406087846L, key);
                           k_ checkTarget = checked;
                           Object[] checkParams = checkArgs;
                           try {
                              // ready is the outcome's own check. A false result skips the
                              // immediate follow-up and sends control to the scheduling branch.
                              ready = (Boolean) checkMethod.invoke(checkTarget, checkParams);
                           } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                           }
                           if(guard != null) {
                              break l9;
                           }
                           if(!ready) {
                              break l8;
                           }
                        } catch (IllegalArgumentException caught) {
                           checkFailure = caught;
                           break l3;
                        }
                        try {
                           Object[] emptyArgs = gw.d();
                           Method emptyMethod = gw.d(-7835424709294586778L, key);
                           try {
                              // When the outcome passes, ready is replaced by a boolean method of
                              // pending. The immediate follow-up therefore runs only when both
                              // checks hold.
                              ready = (Boolean) emptyMethod.invoke(pending, emptyArgs);
                           } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                           }
                        } catch (IllegalArgumentException caught) {
                           runFailure = caught;
                           throw d(runFailure);
                        }
                     }
                     try {
                        if(ready) {
                           // The mark call passes a static constant between the split markKey
                           // parts and runs before the follow-up is started.
                           Object[] markArgs = gw.a((byte) markHigh, markMid, gw.c(-7836262994583080258L, key).get(null), markLow);
                           Method markMethod = gw.d(-7830118346016986404L, key);
                           try {
                              markMethod.invoke(this, markArgs);
                           } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                           }
                           // The immediate follow-up goes through a static run method given a
                           // field of this, runKey, and a V callback that receives the
                           // application.
                           Object[] runArgs = gw.a(gw.c(-7853917170716177152L, key).get(this), runKey,
                                 (com.intellij.ide.X.k.V) application -> {
                              try {
                                 // The callback checks an enabled flag on this. Only when it is
                                 // true, a settings object reports true, and the EAP feedback
                                 // consent's second value is true does it post a dispatch to the
                                 // UI queue. The finish call on this runs on every path, including
                                 // when one of these steps throws.
                                 long lambdaKey = 64689017350854L;
                                 long enabledKey = lambdaKey ^ 0x14f3852ff718L;
                                 long settingsKey = lambdaKey ^ 0x2f935859a2c7L;
                                 long feedbackKey = lambdaKey ^ 0x70bf9950a764L;
                                 long finishKey = lambdaKey ^ 0x58731b2e54d5L;
                                 String[] innerGuard = w.X_20();
                                 h self;
                                 l18: {
                                    l19: {
                                       try {
                                          IllegalArgumentException fourthFailure;
                                          l20: {
                                             IllegalArgumentException thirdFailure;
                                             l21: {
                                                IllegalArgumentException secondFailure;
                                                l22: {
                                                   IllegalArgumentException firstFailure;
                                                   try {
                                                      self = this;
                                                      if(innerGuard != null) {
                                                         break l18;
                                                      }
                                                      try {
                                                         Object[] enabledArgs = gw.a(enabledKey);
                                                         Method enabledMethod = gw.d(7731775188098289449L, lambdaKey);
                                                         h enabledTarget = self;
                                                         boolean enabled;
                                                         try {
                                                            enabled = (Boolean) enabledMethod.invoke(enabledTarget, enabledArgs);
                                                         } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                         }
                                                         if(enabled) {
                                                            try {
                                                               self = this;
                                                               if(innerGuard == null) {
                                                                  try {
                                                                     Object[] settingsArgs = gw.a(settingsKey);
                                                                     Method settingsMethod = gw.d(7730992051263931683L, lambdaKey);
                                                                     h settingsTarget = self;
                                                                     Object settings;
                                                                     try {
                                                                        settings = settingsMethod.invoke(settingsTarget, settingsArgs);
                                                                     } catch (InvocationTargetException ex) {
                                                                        throw ex.getTargetException();
                                                                     }
                                                                     Object[] feedbackArgs = gw.a(feedbackKey);
                                                                     Method feedbackMethod = gw.d(7731117371450440000L, lambdaKey);
                                                                     boolean feedback;
                                                                     try {
                                                                        feedback = (Boolean) feedbackMethod.invoke(settings, feedbackArgs);
                                                                     } catch (InvocationTargetException ex) {
                                                                        throw ex.getTargetException();
                                                                     }
                                                                     try {
                                                                        // getConsents returns a pair; its second element is
                                                                        // cast to Boolean and unboxed, and is combined with
                                                                        // the settings flag using short-circuit &&, so
                                                                        // consent is only queried when the flag is true.
                                                                        if(feedback
                                                                              && (Boolean) ConsentOptions.getInstance()
                                                                              .getConsents(ConsentOptions.condEAPFeedbackConsent())
                                                                              .getSecond()) {
                                                                           // The dispatch runnable is posted with
                                                                           // ModalityState.nonModal(), so it runs only when no
                                                                           // modal dialog is showing. When it runs, it calls a
                                                                           // method on this with true and a fixed key.
                                                                           Object[] laterArgs = gw.a((Runnable) () -> {
                                                                              try {
                                                                                 long runnableKey = 133967738162913L;
                                                                                 Object[] dispatchArgs = gw.a(true,
                                                                                       runnableKey ^ 0x46d1af12f0a2L);
                                                                                 Method dispatchMethod = gw.d(-3499946627727446465L,
                                                                                       runnableKey);
                                                                                 try {
                                                                                    dispatchMethod.invoke(this, dispatchArgs);
                                                                                    return;
                                                                                 } catch (InvocationTargetException ex) {
                                                                                    throw ex.getTargetException();
                                                                                 }
                                                                              } catch (Throwable undeclared$) {
                                                                                 throw rethrow$(undeclared$);
                                                                              }
                                                                           }, ModalityState.nonModal());
                                                                           Method laterMethod = gw.d(7759601267934325473L, lambdaKey);
                                                                           try {
                                                                              laterMethod.invoke(application, laterArgs);
                                                                           } catch (InvocationTargetException ex) {
                                                                              throw ex.getTargetException();
                                                                           }
                                                                        }
                                                                        break l19;
                                                                     } catch (IllegalArgumentException caught) {
                                                                        fourthFailure = caught;
                                                                        break l20;
                                                                     }
                                                                  } catch (IllegalArgumentException caught) {
                                                                     thirdFailure = caught;
                                                                     break l21;
                                                                  }
                                                               }
                                                               break l18;
                                                            } catch (IllegalArgumentException caught) {
                                                               secondFailure = caught;
                                                               break l22;
                                                            }
                                                         }
                                                         break l19;
                                                      } catch (IllegalArgumentException caught) {
                                                         firstFailure = caught;
                                                      }
                                                   } catch (IllegalArgumentException caught) {
                                                      try {
                                                         throw d(caught);
                                                      } catch (IllegalArgumentException rethrown) {
                                                         firstFailure = rethrown;
                                                      }
                                                   }
                                                   try {
                                                      throw d(firstFailure);
                                                   } catch (IllegalArgumentException caught) {
                                                      secondFailure = caught;
                                                   }
                                                }
                                                try {
                                                   throw d(secondFailure);
                                                } catch (IllegalArgumentException caught) {
                                                   thirdFailure = caught;
                                                }
                                             }
                                             try {
                                                throw d(thirdFailure);
                                             } catch (IllegalArgumentException caught) {
                                                fourthFailure = caught;
                                             }
                                          }
                                          throw d(fourthFailure);
                                       } catch (Throwable problem) {
                                          // On any Throwable the finish call still runs before the
                                          // problem is rethrown, so every run of this callback
                                          // ends with finish unless finish itself throws.
                                          Object[] finishArgs = gw.a(finishKey);
                                          Method finishMethod = gw.d(7711423990778165813L, lambdaKey);
                                          try {
                                             finishMethod.invoke(this, finishArgs);
                                          } catch (InvocationTargetException ex) {
                                             throw ex.getTargetException();
                                          }
                                          throw problem;
                                       }
                                    }
                                    self = this;
                                 }
                                 // Normal exit: finish runs on the same this for the enabled,
                                 // disabled and guarded paths.
                                 Object[] finishArgs = gw.a(finishKey);
                                 Method finishMethod = gw.d(7711423990778165813L, lambdaKey);
                                 h finishTarget = self;
                                 try {
                                    finishMethod.invoke(finishTarget, finishArgs);
                                    return;
                                 } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                 }
                              } catch (Throwable undeclared$) {
                                 throw rethrow$(undeclared$);
                              }
                           });
                           Method runMethod = gw.d(-7834119225088548827L, key);
                           try {
                              runMethod.invoke(null, runArgs);
                           } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                           }
                           // After starting the immediate follow-up, the scheduling branch is
                           // skipped and control reaches the rethrow of thrown.
                           if(guard == null) {
                              break l7;
                           }
                        }
                     } catch (IllegalArgumentException caught) {
                        try {
                           throw d(caught);
                        } catch (IllegalArgumentException rethrown) {
                           stepFailure = rethrown;
                           throw d(stepFailure);
                        }
                     }
                  }
                  try {
                     // Scheduling branch: the recorder field, read with the same id as in the
                     // record call, is asked to schedule a re-check on this after a delay obtained
                     // from a static method.
                     Object recorder = gw.c(-7836092397449233886L, key).get(this);
                     Object[] delayArgs = gw.a(delayKey);
                     Method delayMethod = gw.d(-7834175968476553315L, key);
                     long delay;
                     try {
                        delay = (Long) delayMethod.invoke(null, delayArgs);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                     // The delay is clamped to 5,000-900,000 ms, that is 5 seconds to 15 minutes.
                     // Examples: 1,000 becomes 5,000, 60,000 stays 60,000, and 3,600,000 becomes
                     // 900,000. A negative delay also becomes 5,000.
                     Object[] scheduleArgs = gw.a(Math.min(Math.max(5000L, delay), 900000L), scheduleKey, this);
                     Method scheduleMethod = gw.d(-7834237331209830200L, key);
                     try {
                        scheduleMethod.invoke(recorder, scheduleArgs);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                     Object[] applyArgs = gw.a(gw.c(-7853917170716177152L, key).get(this), runKey,
                           (com.intellij.ide.X.k.V) application -> {
                        try {
                           long lambdaKey = 81458225116536L;
                           long enabledKey = lambdaKey ^ 0x6433e85be8a6L;
                           long restoreKey = lambdaKey ^ 0x7422151426e6L;
                           int restoreHigh = (int) (restoreKey >>> 56);
                           int restoreMid = (int) (restoreKey << 8 >>> 32);
                           int restoreLow = (int) (restoreKey << 40 >>> 40);
                           long acceptKey = lambdaKey ^ 0x36ac98134f42L;
                           int acceptHigh = (int) (acceptKey >>> 56);
                           int acceptMid = (int) (acceptKey << 8 >>> 32);
                           int acceptLow = (int) (acceptKey << 40 >>> 40);
                           long resetKey = lambdaKey ^ 0x247c50adc503L;
                           int resetHigh = (int) (resetKey >>> 56);
                           int resetMid = (int) (resetKey << 8 >>> 32);
                           int resetLow = (int) (resetKey << 40 >>> 40);
                           long validKey = lambdaKey ^ 0x386043eb227eL;
                           long ownedKey = lambdaKey ^ 0x62e2f1db41dL;
                           long entryKey = lambdaKey ^ 0x460e3e6c0d51L;
                           long hostKey = lambdaKey ^ 0x6e2af9fc5d6cL;
                           long messageKey = lambdaKey ^ 0x6cfaa97cda26L;
                           int messageHigh = (int) (messageKey >>> 56);
                           int messageMid = (int) (messageKey << 8 >>> 32);
                           int messageLow = (int) (messageKey << 40 >>> 40);
                           long reportKey = lambdaKey ^ 0x44017eedcd7L;
                           String[] innerGuard = w.X_20();
                           IllegalArgumentException lateFailure;
                           IllegalArgumentException finalFailure;
                           l18: {
                              IllegalArgumentException midFailure;
                              l19: {
                                 l20: {
                                    h self;
                                    l21: {
                                       IllegalArgumentException firstFailure;
                                       IllegalArgumentException secondFailure;
                                       l22: {
                                          try {
                                             // If the outcome is this constant, the callback
                                             // either restores, when the enabled check on this is
                                             // true, or returns without doing anything.
                                             if(outcome != (k_) gw.c(8425278630483486253L, lambdaKey).get(null)) {
                                                break l20;
                                             }
                                             self = this;
                                             if(innerGuard != null) {
                                                break l21;
                                             }
                                          } catch (IllegalArgumentException caught) {
                                             try {
                                                throw d(caught);
                                             } catch (IllegalArgumentException rethrown) {
                                                firstFailure = rethrown;
                                                break l22;
                                             }
                                          }
                                          try {
                                             try {
                                                Object[] enabledArgs = gw.a(enabledKey);
                                                Method enabledMethod = gw.d(8427000514229768343L, lambdaKey);
                                                h enabledTarget = self;
                                                boolean enabled;
                                                try {
                                                   enabled = (Boolean) enabledMethod.invoke(enabledTarget, enabledArgs);
                                                } catch (InvocationTargetException ex) {
                                                   throw ex.getTargetException();
                                                }
                                                if(!enabled) {
                                                   return;
                                                }
                                                self = this;
                                                break l21;
                                             } catch (IllegalArgumentException caught) {
                                                firstFailure = caught;
                                             }
                                          } catch (IllegalArgumentException caught) {
                                             secondFailure = caught;
                                             throw d(secondFailure);
                                          }
                                       }
                                       try {
                                          throw d(firstFailure);
                                       } catch (IllegalArgumentException caught) {
                                          secondFailure = caught;
                                       }
                                       throw d(secondFailure);
                                    }
                                    try {
                                       // restore takes its key split into byte, int and 24-bit
                                       // parts, followed by the application.
                                       Object[] restoreArgs = gw.a((byte) restoreHigh, restoreMid, restoreLow, application);
                                       Method restoreMethod = gw.d(8426176646132536609L, lambdaKey);
                                       h restoreTarget = self;
                                       try {
                                          restoreMethod.invoke(restoreTarget, restoreArgs);
                                       } catch (InvocationTargetException ex) {
                                          throw ex.getTargetException();
                                       }
                                       if(innerGuard == null) {
                                          return;
                                       }
                                    } catch (IllegalArgumentException caught) {
                                       midFailure = caught;
                                       break l19;
                                    }
                                 }
                                 l23: {
                                    h self;
                                    l24: {
                                       try {
                                          try {
                                             self = this;
                                             if(innerGuard != null) {
                                                break l24;
                                             }
                                          } catch (IllegalArgumentException caught) {
                                             midFailure = caught;
                                             break l19;
                                          }
                                          // accept gets outcome and pending placed between the
                                          // split acceptKey parts. A true result leads to the
                                          // reset call and then an immediate return.
                                          Object[] acceptArgs = gw.a((byte) acceptHigh, outcome, acceptMid, pending, acceptLow);
                                          Method acceptMethod = gw.d(8426152087374298167L, lambdaKey);
                                          h acceptTarget = self;
                                          boolean accepted;
                                          try {
                                             accepted = (Boolean) acceptMethod.invoke(acceptTarget, acceptArgs);
                                          } catch (InvocationTargetException ex) {
                                             throw ex.getTargetException();
                                          }
                                          if(!accepted) {
                                             break l23;
                                          }
                                       } catch (IllegalArgumentException caught) {
                                          lateFailure = caught;
                                          break l18;
                                       }
                                       try {
                                          self = this;
                                       } catch (IllegalArgumentException caught) {
                                          finalFailure = caught;
                                          throw d(finalFailure);
                                       }
                                    }
                                    Object[] resetArgs = gw.a((byte) resetHigh, resetMid,
                                          gw.c(8429388258003637509L, lambdaKey).get(null), resetLow);
                                    Method resetMethod = gw.d(8425926485588741479L, lambdaKey);
                                    h resetTarget = self;
                                    try {
                                       resetMethod.invoke(resetTarget, resetArgs);
                                    } catch (InvocationTargetException ex) {
                                       throw ex.getTargetException();
                                    }
                                    if(innerGuard == null) {
                                       return;
                                    }
                                 }
                                 com.intellij.ide.X.H host = null;
                                 l25: {
                                    boolean valid;
                                    l26: {
                                       IllegalArgumentException validFailure;
                                       try {
                                          // The host search runs only when the outcome's valid
                                          // check is true and the asset is an XH whose own check
                                          // is true. Otherwise host stays null.
                                          Object[] validArgs = gw.a(validKey);
                                          Method validMethod = gw.d(8427227899225100001L, lambdaKey);
                                          try {
                                             valid = (Boolean) validMethod.invoke(outcome, validArgs);
                                          } catch (InvocationTargetException ex) {
                                             throw ex.getTargetException();
                                          }
                                          if(innerGuard != null) {
                                             break l26;
                                          }
                                          if(!valid) {
                                             break l25;
                                          }
                                       } catch (IllegalArgumentException caught) {
                                          try {
                                             throw d(caught);
                                          } catch (IllegalArgumentException rethrown) {
                                             validFailure = rethrown;
                                             throw d(validFailure);
                                          }
                                       }
                                       try {
                                          // instanceof is false for a null asset, so a missing
                                          // asset skips the search without a separate null check.
                                          valid = asset instanceof XH;
                                          break l26;
                                       } catch (IllegalArgumentException caught) {
                                          validFailure = caught;
                                       }
                                       throw d(validFailure);
                                    }
                                    l27: {
                                       l28: {
                                          IllegalArgumentException ownedFailure;
                                          try {
                                             if(innerGuard != null) {
                                                break l28;
                                             }
                                             if(!valid) {
                                                break l27;
                                             }
                                          } catch (IllegalArgumentException caught) {
                                             try {
                                                throw d(caught);
                                             } catch (IllegalArgumentException rethrown) {
                                                ownedFailure = rethrown;
                                                throw d(ownedFailure);
                                             }
                                          }
                                          try {
                                             XH owned = (XH) asset;
                                             Object[] ownedArgs = gw.a(ownedKey);
                                             Method ownedMethod = gw.d(8425632290392680535L, lambdaKey);
                                             try {
                                                valid = (Boolean) ownedMethod.invoke(owned, ownedArgs);
                                                break l28;
                                             } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                             }
                                          } catch (IllegalArgumentException caught) {
                                             ownedFailure = caught;
                                          }
                                          throw d(ownedFailure);
                                       }
                                       if(!valid) {
                                          break l25;
                                       }
                                    }
                                    // Host search: the first pending entry whose entry method
                                    // returns null supplies the host. Entries with a non-null
                                    // entry are skipped, and if none qualifies host stays null.
                                    Object[] iterateArgs = gw.d();
                                    Method iterateMethod = gw.d(8429185900935877994L, lambdaKey);
                                    Iterator iterator;
                                    try {
                                       iterator = (Iterator) iterateMethod.invoke(pending, iterateArgs);
                                    } catch (InvocationTargetException ex) {
                                       throw ex.getTargetException();
                                    }
                                    while(true) {
                                       Object[] hasNextArgs = gw.d();
                                       Method hasNextMethod = gw.d(8363898138289552009L, lambdaKey);
                                       boolean hasNext;
                                       try {
                                          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                                       } catch (InvocationTargetException ex) {
                                          throw ex.getTargetException();
                                       }
                                       if(!hasNext) {
                                          break;
                                       }
                                       Object[] nextArgs = gw.d();
                                       Method nextMethod = gw.d(8364157448861684324L, lambdaKey);
                                       Object next;
                                       try {
                                          next = nextMethod.invoke(iterator, nextArgs);
                                       } catch (InvocationTargetException ex) {
                                          throw ex.getTargetException();
                                       }
                                       // pending elements are cast to kD; an element of any other
                                       // type would throw ClassCastException here.
                                       kD candidate = (kD) next;
                                       kD match;
                                       l30: {
                                          IllegalArgumentException entryFailure;
                                          IllegalArgumentException entryRethrown;
                                          l31: {
                                             try {
                                                if(innerGuard != null) {
                                                   return;
                                                }
                                                match = candidate;
                                                if(innerGuard != null) {
                                                   break l30;
                                                }
                                             } catch (IllegalArgumentException caught) {
                                                try {
                                                   throw d(caught);
                                                } catch (IllegalArgumentException rethrown) {
                                                   entryFailure = rethrown;
                                                   break l31;
                                                }
                                             }
                                             try {
                                                try {
                                                   Object[] entryArgs = gw.a(entryKey);
                                                   Method entryMethod = gw.d(8427126031857111921L, lambdaKey);
                                                   kD entryTarget = match;
                                                   com.intellij.X.D.D entry;
                                                   try {
                                                      entry = (com.intellij.X.D.D) entryMethod.invoke(entryTarget,
                                                            entryArgs);
                                                   } catch (InvocationTargetException ex) {
                                                      throw ex.getTargetException();
                                                   }
                                                   if(entry != null) {
                                                      // continue resumes the enclosing while loop, so the
                                                      // next pending element is examined.
                                                      continue;
                                                   }
                                                   match = candidate;
                                                   break l30;
                                                } catch (IllegalArgumentException caught) {
                                                   entryFailure = caught;
                                                }
                                             } catch (IllegalArgumentException caught) {
                                                entryRethrown = caught;
                                                throw d(entryRethrown);
                                             }
                                          }
                                          try {
                                             throw d(entryFailure);
                                          } catch (IllegalArgumentException caught) {
                                             entryRethrown = caught;
                                          }
                                          throw d(entryRethrown);
                                       }
                                       Object[] hostArgs = gw.a(hostKey);
                                       Method hostMethod = gw.d(8429888514051574281L, lambdaKey);
                                       kD hostTarget = match;
                                       try {
                                          host = (com.intellij.ide.X.H) hostMethod.invoke(hostTarget, hostArgs);
                                       } catch (InvocationTargetException ex) {
                                          throw ex.getTargetException();
                                       }
                                       // Only the first qualifying entry is used; the loop stops
                                       // as soon as its host is read.
                                       break;
                                    }
                                 }
                                 com.intellij.ide.X.k.Xk kind;
                                 l32: {
                                    k_ current;
                                    k_ expected;
                                    l33: {
                                       l34: {
                                          IllegalArgumentException kindFailure;
                                          try {
                                             current = outcome;
                                             // kind is chosen by comparing the outcome by
                                             // reference with two static k_ constants, each
                                             // mapping to its own Xk constant. A third Xk constant
                                             // is the fallback when neither matches.
                                             expected = (k_) gw.c(8425018828527775536L, lambdaKey).get(null);
                                             if(innerGuard != null) {
                                                break l33;
                                             }
                                             if(current != expected) {
                                                break l34;
                                             }
                                          } catch (IllegalArgumentException caught) {
                                             try {
                                                throw d(caught);
                                             } catch (IllegalArgumentException rethrown) {
                                                kindFailure = rethrown;
                                                throw d(kindFailure);
                                             }
                                          }
                                          try {
                                             kind = (com.intellij.ide.X.k.Xk) gw.c(8421833129163594650L,
                                                   lambdaKey).get(null);
                                             break l32;
                                          } catch (IllegalArgumentException caught) {
                                             kindFailure = caught;
                                          }
                                          throw d(kindFailure);
                                       }
                                       current = outcome;
                                       expected = (k_) gw.c(8426083295661858034L, lambdaKey).get(null);
                                    }
                                    try {
                                       if(current == expected) {
                                          kind = (com.intellij.ide.X.k.Xk) gw.c(8425537922062288770L, lambdaKey)
                                                .get(null);
                                          break l32;
                                       }
                                    } catch (IllegalArgumentException caught) {
                                       throw d(caught);
                                    }
                                    kind = (com.intellij.ide.X.k.Xk) gw.c(8425759685411438639L, lambdaKey).get(null);
                                 }
                                 com.intellij.ide.X.k.Xk chosenKind = kind;
                                 com.intellij.ide.X.H chosenHost;
                                 com.intellij.ide.X.k.XO options;
                                 com.jetbrains.crypt.XP message;
                                 l35: {
                                    l36: {
                                       boolean showMessage;
                                       l37: {
                                          IllegalArgumentException messageFailure;
                                          try {
                                             chosenHost = host;
                                             // options is always the same static XO constant; it
                                             // does not depend on the outcome.
                                             options = (com.intellij.ide.X.k.XO) gw.c(8425729902630382083L,
                                                   lambdaKey).get(null);
                                             Object[] validArgs = gw.a(validKey);
                                             Method validMethod = gw.d(8427227899225100001L, lambdaKey);
                                             try {
                                                // A message is built only when the outcome fails its
                                                // valid check and the enabled check on this passes.
                                                // In every other case message is null.
                                                showMessage = (Boolean) validMethod.invoke(outcome, validArgs);
                                             } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                             }
                                             if(innerGuard != null) {
                                                break l37;
                                             }
                                             if(showMessage) {
                                                break l36;
                                             }
                                          } catch (IllegalArgumentException caught) {
                                             try {
                                                throw d(caught);
                                             } catch (IllegalArgumentException rethrown) {
                                                messageFailure = rethrown;
                                                throw d(messageFailure);
                                             }
                                          }
                                          try {
                                             Object[] enabledArgs = gw.a(enabledKey);
                                             Method enabledMethod = gw.d(8427000514229768343L, lambdaKey);
                                             try {
                                                showMessage = (Boolean) enabledMethod.invoke(this, enabledArgs);
                                                break l37;
                                             } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                             }
                                          } catch (IllegalArgumentException caught) {
                                             messageFailure = caught;
                                          }
                                          throw d(messageFailure);
                                       }
                                       if(showMessage) {
                                          // The text comes from a static method given a table
                                          // string, the split messageKey, and a one-element array
                                          // holding a String field of this. It is wrapped in an XP
                                          // whose first element is null.
                                          Object[] messageArgs = gw.a(d(124647570 - 21687, -124647570 - -7873,
                                                (int) lambdaKey), (byte) messageHigh, messageMid, messageLow,
                                                new Object[]{(String) gw.c(8411270574367600189L, lambdaKey)
                                                .get(this)});
                                          Method messageMethod = gw.d(8430008066865018195L, lambdaKey);
                                          String text;
                                          try {
                                             text = (String) messageMethod.invoke(null, messageArgs);
                                          } catch (InvocationTargetException ex) {
                                             throw ex.getTargetException();
                                          }
                                          message = new com.jetbrains.crypt.XP<>(null, text);
                                          break l35;
                                       }
                                    }
                                    message = null;
                                 }
                                 // The report gets the application, the host (possibly null),
                                 // options, kind, reportKey and message (possibly null), in that
                                 // order.
                                 Object[] reportArgs = gw.a(application, chosenHost, options, chosenKind, reportKey, message);
                                 Method reportMethod = gw.d(8421967919154944128L, lambdaKey);
                                 try {
                                    reportMethod.invoke(this, reportArgs);
                                    return;
                                 } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                 }
                              }
                              try {
                                 throw d(midFailure);
                              } catch (IllegalArgumentException caught) {
                                 lateFailure = caught;
                              }
                           }
                           try {
                              throw d(lateFailure);
                           } catch (IllegalArgumentException caught) {
                              finalFailure = caught;
                           }
                           throw d(finalFailure);
                        } catch (Throwable undeclared$) {
                           throw rethrow$(undeclared$);
                        }
                     });
                     // Runs the second callback through the same static run method as the first,
                     // then leaves the block so that thrown is rethrown.
                     Method applyMethod = gw.d(-7834119225088548827L, key);
                     try {
                        applyMethod.invoke(null, applyArgs);
                        break l7;
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                  } catch (IllegalArgumentException caught) {
                     stepFailure = caught;
                  }
                  throw d(stepFailure);
               }
               // Rethrows the start call's failure after the follow-up or the scheduling has run,
               // so the caller still sees the original Throwable.
               throw thrown;
            }
            try {
               // Reached only when a check step throws IllegalArgumentException; it is passed on
               // unchanged through d(Throwable).
               throw d(checkFailure);
            } catch (IllegalArgumentException caught) {
               runFailure = caught;
            }
            throw d(runFailure);
         }
         // Success copy: the same collect, record, check and follow-up steps as in the catch
         // block, but here the method returns normally after the follow-up or the scheduling.
         Object[] collectArgs = gw.a(collectKey, (Iterable<Object>) () -> {
            try {
               long lambdaKey = 109016095104346L;
               long filterKey = lambdaKey ^ 0x186b9cbe1105L;
               Object[] filterArgs = gw.a((byte) (int) (filterKey >>> 56), (int) (filterKey << 8 >>> 32),
                     gw.c(-7160906993723291656L, lambdaKey).get(this), (int) (filterKey << 40 >>> 40));
               Method filterMethod = gw.d(-7146163634266343056L, lambdaKey);
               Object filtered;
               try {
                  filtered = filterMethod.invoke(null, filterArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
               Object[] mapArgs = gw.a(filtered, (Function<com.intellij.ide.X.D.D, kD>) entry -> {
                  try {
                     long entryKey = 85347231836178L;
                     return new kD(entryKey ^ 0x1da1e7234ed3L, this, entry,
                           new com.intellij.ide.X.D.X(entry, entryKey ^ 0x74d680189d14L,
                           (String) gw.c(-6209113780521476625L, entryKey).get(this),
                           (File) gw.c(-6208663278110639255L, entryKey).get(this)));
                  } catch (Throwable undeclared$) {
                     throw rethrow$(undeclared$);
                  }
               });
               Method mapMethod = gw.d(-7147109205206180585L, lambdaKey);
               try {
                  return (Iterator) mapMethod.invoke(null, mapArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            } catch (Throwable undeclared$) {
               throw rethrow$(undeclared$);
            }
         });
         Method collectMethod = gw.d(-7829184909002035182L, key);
         k_ collected;
         try {
            collected = (k_) collectMethod.invoke(this, collectArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         k_ outcome = collected;
         Object[] pendingArgs = gw.a(pendingKey, true, null);
         Method pendingMethod = gw.d(-7836188363546532920L, key);
         Collection pendingList;
         try {
            pendingList = (Collection) pendingMethod.invoke(this, pendingArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Collection pending = pendingList;
         gw.c(-7835547393410981220L, key).setBoolean(this, true);
         Object holderValue = gw.c(-7833901304804835392L, key).get(this);
         Object[] assetArgs = gw.a(assetKey);
         Method assetMethod = gw.d(-7833983115919117110L, key);
         com.intellij.X.D.D asset;
         try {
            asset = (com.intellij.X.D.D) assetMethod.invoke(holderValue, assetArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         IllegalArgumentException failure;
         l10: {
            IllegalArgumentException checkFailure;
            l11: {
               k_ checked;
               Object[] checkArgs;
               l12: {
                  l13: {
                     l14: {
                        IllegalArgumentException recordFailure;
                        l15: {
                           IllegalArgumentException compareFailure;
                           try {
                              checked = outcome;
                              checkArgs = guard;
                              // On this path a key of zero or below skips the record test.
                              if(key <= 0L) {
                                 break l12;
                              }
                              if(checkArgs != null) {
                                 break l13;
                              }
                              try {
                                 // Reference comparison again: recording needs the very constant
                                 // instance and a non-null asset.
                                 if(checked == (k_) gw.c(-7828995756765453022L, key).get(null) && asset != null) {
                                    break l15;
                                 }
                                 break l14;
                              } catch (IllegalArgumentException caught) {
                                 compareFailure = caught;
                              }
                           } catch (IllegalArgumentException caught) {
                              try {
                                 throw d(caught);
                              } catch (IllegalArgumentException rethrown) {
                                 compareFailure = rethrown;
                              }
                           }
                           try {
                              throw d(compareFailure);
                           } catch (IllegalArgumentException caught) {
                              recordFailure = caught;
                              throw d(recordFailure);
                           }
                        }
                        try {
                           Object recorder = gw.c(-7836092397449233886L, key).get(this);
                           Object holderRef = gw.c(-7833901304804835392L, key).get(this);
                           Object[] noArgs = gw.d();
                           Method sourceMethod = gw.d(-7833784544988456997L, key);
                           Object source;
                           try {
                              source = sourceMethod.invoke(holderRef, noArgs);
                           } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                           }
                           // The same record call as in the failure copy; the Date is taken at
                           // call time, not at construction.
                           Object[] recordArgs = gw.a(source, recordKey, asset, new Date());
                           Method recordMethod = gw.d(-7828520965117147045L, key);
                           try {
                              recordMethod.invoke(recorder, recordArgs);
                              break l14;
                           } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                           }
                        } catch (IllegalArgumentException caught) {
                           recordFailure = caught;
                        }
                        throw d(recordFailure);
                     }
                     checked = outcome;
                  }
                  try {
                     checkArgs = gw.a(checkKey);
                  } catch (IllegalArgumentException caught) {
                     checkFailure = caught;
                     break l11;
                  }
               }
               IllegalArgumentException runFailure;
               l16: {
                  l17: {
                     boolean ready;
                     try {
                        Method checkMethod = gw.d(-7833812843406087846L, key);
                        k_ checkTarget = checked;
                        Object[] checkParams = checkArgs;
                        try {
                           ready = (Boolean) checkMethod.invoke(checkTarget, checkParams);
                        } catch (InvocationTargetException ex) {
                           throw ex.getTargetException();
                        }
                        // With guard null, a passing outcome check is narrowed by pending's
                        // boolean method. With guard non-null, the outcome check alone decides.
                        if(guard == null) {
                           try {
                              if(!ready) {
                                 break l17;
                              }
                              Object[] emptyArgs = gw.d();
                              Method emptyMethod = gw.d(-7835424709294586778L, key);
                              try {
                                 ready = (Boolean) emptyMethod.invoke(pending, emptyArgs);
                              } catch (InvocationTargetException ex) {
                                 throw ex.getTargetException();
                              }
                           } catch (IllegalArgumentException caught) {
                              failure = caught;
                              break l10;
                           }
                        }
                     } catch (IllegalArgumentException caught) {
                        checkFailure = caught;
                        break l11;
                     }
                     try {
                        if(ready) {
                           try {
                              // Marks this before the run method is invoked, so the mark is in
                              // place whatever the follow-up does.
                              Object[] markArgs = gw.a((byte) markHigh, markMid, gw.c(-7836262994583080258L, key).get(null), markLow);
                              Method markMethod = gw.d(-7830118346016986404L, key);
                              try {
                                 markMethod.invoke(this, markArgs);
                              } catch (InvocationTargetException ex) {
                                 throw ex.getTargetException();
                              }
                              // The first callback, rebuilt for this path; the two copies do not
                              // share lambda instances.
                              Object[] runArgs = gw.a(gw.c(-7853917170716177152L, key).get(this), runKey,
                                    (com.intellij.ide.X.k.V) application -> {
                                 try {
                                    long lambdaKey = 64689017350854L;
                                    long enabledKey = lambdaKey ^ 0x14f3852ff718L;
                                    long settingsKey = lambdaKey ^ 0x2f935859a2c7L;
                                    long feedbackKey = lambdaKey ^ 0x70bf9950a764L;
                                    long finishKey = lambdaKey ^ 0x58731b2e54d5L;
                                    String[] innerGuard = w.X_20();
                                    h self;
                                    l18: {
                                       l19: {
                                          try {
                                             IllegalArgumentException fourthFailure;
                                             l20: {
                                                IllegalArgumentException thirdFailure;
                                                l21: {
                                                   IllegalArgumentException secondFailure;
                                                   l22: {
                                                      IllegalArgumentException firstFailure;
                                                      try {
                                                         self = this;
                                                         if(innerGuard != null) {
                                                            break l18;
                                                         }
                                                         try {
                                                            Object[] enabledArgs = gw.a(enabledKey);
                                                            Method enabledMethod = gw.d(7731775188098289449L, lambdaKey);
                                                            h enabledTarget = self;
                                                            boolean enabled;
                                                            try {
                                                               enabled = (Boolean) enabledMethod.invoke(enabledTarget, enabledArgs);
                                                            } catch (InvocationTargetException ex) {
                                                               throw ex.getTargetException();
                                                            }
                                                            if(enabled) {
                                                               try {
                                                                  self = this;
                                                                  if(innerGuard == null) {
                                                                     try {
                                                                        Object[] settingsArgs = gw.a(settingsKey);
                                                                        Method settingsMethod = gw.d(7730992051263931683L, lambdaKey);
                                                                        h settingsTarget = self;
                                                                        Object settings;
                                                                        try {
                                                                           settings = settingsMethod.invoke(settingsTarget, settingsArgs);
                                                                        } catch (InvocationTargetException ex) {
                                                                           throw ex.getTargetException();
                                                                        }
                                                                        Object[] feedbackArgs = gw.a(feedbackKey);
                                                                        Method feedbackMethod = gw.d(7731117371450440000L, lambdaKey);
                                                                        boolean feedback;
                                                                        try {
                                                                           feedback = (Boolean) feedbackMethod.invoke(settings, feedbackArgs);
                                                                        } catch (InvocationTargetException ex) {
                                                                           throw ex.getTargetException();
                                                                        }
                                                                        try {
                                                                           // Both the settings flag and the EAP feedback
                                                                           // consent must be true before anything is posted.
                                                                           // With either one false, the callback only runs the
                                                                           // finish call.
                                                                           if(feedback
                                                                                 && (Boolean) ConsentOptions.getInstance()
                                                                                 .getConsents(ConsentOptions.condEAPFeedbackConsent())
                                                                                 .getSecond()) {
                                                                              Object[] laterArgs = gw.a((Runnable) () -> {
                                                                                 try {
                                                                                    long runnableKey = 133967738162913L;
                                                                                    Object[] dispatchArgs = gw.a(true,
                                                                                          runnableKey ^ 0x46d1af12f0a2L);
                                                                                    Method dispatchMethod = gw.d(-3499946627727446465L,
                                                                                          runnableKey);
                                                                                    try {
                                                                                       dispatchMethod.invoke(this, dispatchArgs);
                                                                                       return;
                                                                                    } catch (InvocationTargetException ex) {
                                                                                       throw ex.getTargetException();
                                                                                    }
                                                                                 } catch (Throwable undeclared$) {
                                                                                    throw rethrow$(undeclared$);
                                                                                 }
                                                                              }, ModalityState.nonModal());
                                                                              Method laterMethod = gw.d(7759601267934325473L, lambdaKey);
                                                                              try {
                                                                                 laterMethod.invoke(application, laterArgs);
                                                                              } catch (InvocationTargetException ex) {
                                                                                 throw ex.getTargetException();
                                                                              }
                                                                           }
                                                                           break l19;
                                                                        } catch (IllegalArgumentException caught) {
                                                                           fourthFailure = caught;
                                                                           break l20;
                                                                        }
                                                                     } catch (IllegalArgumentException caught) {
                                                                        thirdFailure = caught;
                                                                        break l21;
                                                                     }
                                                                  }
                                                                  break l18;
                                                               } catch (IllegalArgumentException caught) {
                                                                  secondFailure = caught;
                                                                  break l22;
                                                               }
                                                            }
                                                            break l19;
                                                         } catch (IllegalArgumentException caught) {
                                                            firstFailure = caught;
                                                         }
                                                      } catch (IllegalArgumentException caught) {
                                                         try {
                                                            throw d(caught);
                                                         } catch (IllegalArgumentException rethrown) {
                                                            firstFailure = rethrown;
                                                         }
                                                      }
                                                      try {
                                                         throw d(firstFailure);
                                                      } catch (IllegalArgumentException caught) {
                                                         secondFailure = caught;
                                                      }
                                                   }
                                                   try {
                                                      throw d(secondFailure);
                                                   } catch (IllegalArgumentException caught) {
                                                      thirdFailure = caught;
                                                   }
                                                }
                                                try {
                                                   throw d(thirdFailure);
                                                } catch (IllegalArgumentException caught) {
                                                   fourthFailure = caught;
                                                }
                                             }
                                             throw d(fourthFailure);
                                          } catch (Throwable problem) {
                                             Object[] finishArgs = gw.a(finishKey);
                                             Method finishMethod = gw.d(7711423990778165813L, lambdaKey);
                                             try {
                                                finishMethod.invoke(this, finishArgs);
                                             } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                             }
                                             throw problem;
                                          }
                                       }
                                       self = this;
                                    }
                                    Object[] finishArgs = gw.a(finishKey);
                                    Method finishMethod = gw.d(7711423990778165813L, lambdaKey);
                                    h finishTarget = self;
                                    try {
                                       finishMethod.invoke(finishTarget, finishArgs);
                                       return;
                                    } catch (InvocationTargetException ex) {
                                       throw ex.getTargetException();
                                    }
                                 } catch (Throwable undeclared$) {
                                    throw rethrow$(undeclared$);
                                 }
                              });
                              Method runMethod = gw.d(-7834119225088548827L, key);
                              try {
                                 runMethod.invoke(null, runArgs);
                              } catch (InvocationTargetException ex) {
                                 throw ex.getTargetException();
                              }
                              if(guard == null) {
                                 // Returns right after starting the immediate follow-up. No
                                 // delayed re-check is scheduled on this path.
                                 return;
                              }
                           } catch (IllegalArgumentException caught) {
                              runFailure = caught;
                              break l16;
                           }
                        }
                     } catch (IllegalArgumentException caught) {
                        try {
                           throw d(caught);
                        } catch (IllegalArgumentException rethrown) {
                           runFailure = rethrown;
                           break l16;
                        }
                     }
                  }
                  try {
                     Object recorder = gw.c(-7836092397449233886L, key).get(this);
                     Object[] delayArgs = gw.a(delayKey);
                     Method delayMethod = gw.d(-7834175968476553315L, key);
                     long delay;
                     try {
                        delay = (Long) delayMethod.invoke(null, delayArgs);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                     // Same clamp as in the failure copy: the delay passed to the recorder is
                     // always between 5 and 900 seconds.
                     Object[] scheduleArgs = gw.a(Math.min(Math.max(5000L, delay), 900000L), scheduleKey, this);
                     Method scheduleMethod = gw.d(-7834237331209830200L, key);
                     try {
                        scheduleMethod.invoke(recorder, scheduleArgs);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                     Object[] applyArgs = gw.a(gw.c(-7853917170716177152L, key).get(this), runKey,
                           (com.intellij.ide.X.k.V) application -> {
                        try {
                           long lambdaKey = 81458225116536L;
                           long enabledKey = lambdaKey ^ 0x6433e85be8a6L;
                           long restoreKey = lambdaKey ^ 0x7422151426e6L;
                           int restoreHigh = (int) (restoreKey >>> 56);
                           int restoreMid = (int) (restoreKey << 8 >>> 32);
                           int restoreLow = (int) (restoreKey << 40 >>> 40);
                           long acceptKey = lambdaKey ^ 0x36ac98134f42L;
                           int acceptHigh = (int) (acceptKey >>> 56);
                           int acceptMid = (int) (acceptKey << 8 >>> 32);
                           int acceptLow = (int) (acceptKey << 40 >>> 40);
                           long resetKey = lambdaKey ^ 0x247c50adc503L;
                           int resetHigh = (int) (resetKey >>> 56);
                           int resetMid = (int) (resetKey << 8 >>> 32);
                           int resetLow = (int) (resetKey << 40 >>> 40);
                           long validKey = lambdaKey ^ 0x386043eb227eL;
                           long ownedKey = lambdaKey ^ 0x62e2f1db41dL;
                           long entryKey = lambdaKey ^ 0x460e3e6c0d51L;
                           long hostKey = lambdaKey ^ 0x6e2af9fc5d6cL;
                           long messageKey = lambdaKey ^ 0x6cfaa97cda26L;
                           int messageHigh = (int) (messageKey >>> 56);
                           int messageMid = (int) (messageKey << 8 >>> 32);
                           int messageLow = (int) (messageKey << 40 >>> 40);
                           long reportKey = lambdaKey ^ 0x44017eedcd7L;
                           String[] innerGuard = w.X_20();
                           IllegalArgumentException lateFailure;
                           IllegalArgumentException finalFailure;
                           l18: {
                              IllegalArgumentException midFailure;
                              l19: {
                                 l20: {
                                    h self;
                                    l21: {
                                       IllegalArgumentException firstFailure;
                                       IllegalArgumentException secondFailure;
                                       l22: {
                                          try {
                                             // Restore case: reached only when the outcome is the
                                             // very static constant, compared by reference.
                                             if(outcome != (k_) gw.c(8425278630483486253L, lambdaKey).get(null)) {
                                                break l20;
                                             }
                                             self = this;
                                             if(innerGuard != null) {
                                                break l21;
                                             }
                                          } catch (IllegalArgumentException caught) {
                                             try {
                                                throw d(caught);
                                             } catch (IllegalArgumentException rethrown) {
                                                firstFailure = rethrown;
                                                break l22;
                                             }
                                          }
                                          try {
                                             try {
                                                Object[] enabledArgs = gw.a(enabledKey);
                                                Method enabledMethod = gw.d(8427000514229768343L, lambdaKey);
                                                h enabledTarget = self;
                                                boolean enabled;
                                                try {
                                                   enabled = (Boolean) enabledMethod.invoke(enabledTarget, enabledArgs);
                                                } catch (InvocationTargetException ex) {
                                                   throw ex.getTargetException();
                                                }
                                                if(!enabled) {
                                                   return;
                                                }
                                                self = this;
                                                break l21;
                                             } catch (IllegalArgumentException caught) {
                                                firstFailure = caught;
                                             }
                                          } catch (IllegalArgumentException caught) {
                                             secondFailure = caught;
                                             throw d(secondFailure);
                                          }
                                       }
                                       try {
                                          throw d(firstFailure);
                                       } catch (IllegalArgumentException caught) {
                                          secondFailure = caught;
                                       }
                                       throw d(secondFailure);
                                    }
                                    try {
                                       Object[] restoreArgs = gw.a((byte) restoreHigh, restoreMid, restoreLow, application);
                                       Method restoreMethod = gw.d(8426176646132536609L, lambdaKey);
                                       h restoreTarget = self;
                                       try {
                                          restoreMethod.invoke(restoreTarget, restoreArgs);
                                       } catch (InvocationTargetException ex) {
                                          throw ex.getTargetException();
                                       }
                                       if(innerGuard == null) {
                                          return;
                                       }
                                    } catch (IllegalArgumentException caught) {
                                       midFailure = caught;
                                       break l19;
                                    }
                                 }
                                 l23: {
                                    h self;
                                    l24: {
                                       try {
                                          try {
                                             self = this;
                                             if(innerGuard != null) {
                                                break l24;
                                             }
                                          } catch (IllegalArgumentException caught) {
                                             midFailure = caught;
                                             break l19;
                                          }
                                          // The accept call sees the same pending collection that
                                          // was tested and will be searched, so all three steps
                                          // work on one snapshot.
                                          Object[] acceptArgs = gw.a((byte) acceptHigh, outcome, acceptMid, pending, acceptLow);
                                          Method acceptMethod = gw.d(8426152087374298167L, lambdaKey);
                                          h acceptTarget = self;
                                          boolean accepted;
                                          try {
                                             accepted = (Boolean) acceptMethod.invoke(acceptTarget, acceptArgs);
                                          } catch (InvocationTargetException ex) {
                                             throw ex.getTargetException();
                                          }
                                          if(!accepted) {
                                             break l23;
                                          }
                                       } catch (IllegalArgumentException caught) {
                                          lateFailure = caught;
                                          break l18;
                                       }
                                       try {
                                          self = this;
                                       } catch (IllegalArgumentException caught) {
                                          finalFailure = caught;
                                          throw d(finalFailure);
                                       }
                                    }
                                    Object[] resetArgs = gw.a((byte) resetHigh, resetMid,
                                          gw.c(8429388258003637509L, lambdaKey).get(null), resetLow);
                                    Method resetMethod = gw.d(8425926485588741479L, lambdaKey);
                                    h resetTarget = self;
                                    try {
                                       resetMethod.invoke(resetTarget, resetArgs);
                                    } catch (InvocationTargetException ex) {
                                       throw ex.getTargetException();
                                    }
                                    if(innerGuard == null) {
                                       return;
                                    }
                                 }
                                 com.intellij.ide.X.H host = null;
                                 l25: {
                                    boolean valid;
                                    l26: {
                                       IllegalArgumentException validFailure;
                                       try {
                                          Object[] validArgs = gw.a(validKey);
                                          Method validMethod = gw.d(8427227899225100001L, lambdaKey);
                                          try {
                                             valid = (Boolean) validMethod.invoke(outcome, validArgs);
                                          } catch (InvocationTargetException ex) {
                                             throw ex.getTargetException();
                                          }
                                          if(innerGuard != null) {
                                             break l26;
                                          }
                                          if(!valid) {
                                             break l25;
                                          }
                                       } catch (IllegalArgumentException caught) {
                                          try {
                                             throw d(caught);
                                          } catch (IllegalArgumentException rethrown) {
                                             validFailure = rethrown;
                                             throw d(validFailure);
                                          }
                                       }
                                       try {
                                          // A null or non-XH asset makes valid false and skips the
                                          // host search.
                                          valid = asset instanceof XH;
                                          break l26;
                                       } catch (IllegalArgumentException caught) {
                                          validFailure = caught;
                                       }
                                       throw d(validFailure);
                                    }
                                    l27: {
                                       l28: {
                                          IllegalArgumentException ownedFailure;
                                          try {
                                             if(innerGuard != null) {
                                                break l28;
                                             }
                                             if(!valid) {
                                                break l27;
                                             }
                                          } catch (IllegalArgumentException caught) {
                                             try {
                                                throw d(caught);
                                             } catch (IllegalArgumentException rethrown) {
                                                ownedFailure = rethrown;
                                                throw d(ownedFailure);
                                             }
                                          }
                                          try {
                                             XH owned = (XH) asset;
                                             Object[] ownedArgs = gw.a(ownedKey);
                                             Method ownedMethod = gw.d(8425632290392680535L, lambdaKey);
                                             try {
                                                valid = (Boolean) ownedMethod.invoke(owned, ownedArgs);
                                                break l28;
                                             } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                             }
                                          } catch (IllegalArgumentException caught) {
                                             ownedFailure = caught;
                                          }
                                          throw d(ownedFailure);
                                       }
                                       if(!valid) {
                                          break l25;
                                       }
                                    }
                                    Object[] iterateArgs = gw.d();
                                    Method iterateMethod = gw.d(8429185900935877994L, lambdaKey);
                                    Iterator iterator;
                                    try {
                                       iterator = (Iterator) iterateMethod.invoke(pending, iterateArgs);
                                    } catch (InvocationTargetException ex) {
                                       throw ex.getTargetException();
                                    }
                                    while(true) {
                                       Object[] hasNextArgs = gw.d();
                                       Method hasNextMethod = gw.d(8363898138289552009L, lambdaKey);
                                       boolean hasNext;
                                       try {
                                          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                                       } catch (InvocationTargetException ex) {
                                          throw ex.getTargetException();
                                       }
                                       if(!hasNext) {
                                          break;
                                       }
                                       Object[] nextArgs = gw.d();
                                       Method nextMethod = gw.d(8364157448861684324L, lambdaKey);
                                       Object next;
                                       try {
                                          next = nextMethod.invoke(iterator, nextArgs);
                                       } catch (InvocationTargetException ex) {
                                          throw ex.getTargetException();
                                       }
                                       // Each element is cast to kD, the type the collect mapping
                                       // produced.
                                       kD candidate = (kD) next;
                                       kD match;
                                       l30: {
                                          IllegalArgumentException entryFailure;
                                          IllegalArgumentException entryRethrown;
                                          l31: {
                                             try {
                                                if(innerGuard != null) {
                                                   return;
                                                }
                                                match = candidate;
                                                if(innerGuard != null) {
                                                   break l30;
                                                }
                                             } catch (IllegalArgumentException caught) {
                                                try {
                                                   throw d(caught);
                                                } catch (IllegalArgumentException rethrown) {
                                                   entryFailure = rethrown;
                                                   break l31;
                                                }
                                             }
                                             try {
                                                try {
                                                   Object[] entryArgs = gw.a(entryKey);
                                                   Method entryMethod = gw.d(8427126031857111921L, lambdaKey);
                                                   kD entryTarget = match;
                                                   com.intellij.X.D.D entry;
                                                   try {
                                                      entry = (com.intellij.X.D.D) entryMethod.invoke(entryTarget,
                                                            entryArgs);
                                                   } catch (InvocationTargetException ex) {
                                                      throw ex.getTargetException();
                                                   }
                                                   if(entry != null) {
                                                      // Skips entries whose entry method returns non-null
                                                      // and keeps looking.
                                                      continue;
                                                   }
                                                   match = candidate;
                                                   break l30;
                                                } catch (IllegalArgumentException caught) {
                                                   entryFailure = caught;
                                                }
                                             } catch (IllegalArgumentException caught) {
                                                entryRethrown = caught;
                                                throw d(entryRethrown);
                                             }
                                          }
                                          try {
                                             throw d(entryFailure);
                                          } catch (IllegalArgumentException caught) {
                                             entryRethrown = caught;
                                          }
                                          throw d(entryRethrown);
                                       }
                                       Object[] hostArgs = gw.a(hostKey);
                                       Method hostMethod = gw.d(8429888514051574281L, lambdaKey);
                                       kD hostTarget = match;
                                       try {
                                          host = (com.intellij.ide.X.H) hostMethod.invoke(hostTarget, hostArgs);
                                       } catch (InvocationTargetException ex) {
                                          throw ex.getTargetException();
                                       }
                                       break;
                                    }
                                 }
                                 com.intellij.ide.X.k.Xk kind;
                                 l32: {
                                    k_ current;
                                    k_ expected;
                                    l33: {
                                       l34: {
                                          IllegalArgumentException kindFailure;
                                          try {
                                             current = outcome;
                                             // The two reference comparisons and the fallback give
                                             // three possible kinds, in a fixed priority order.
                                             expected = (k_) gw.c(8425018828527775536L, lambdaKey).get(null);
                                             if(innerGuard != null) {
                                                break l33;
                                             }
                                             if(current != expected) {
                                                break l34;
                                             }
                                          } catch (IllegalArgumentException caught) {
                                             try {
                                                throw d(caught);
                                             } catch (IllegalArgumentException rethrown) {
                                                kindFailure = rethrown;
                                                throw d(kindFailure);
                                             }
                                          }
                                          try {
                                             kind = (com.intellij.ide.X.k.Xk) gw.c(8421833129163594650L,
                                                   lambdaKey).get(null);
                                             break l32;
                                          } catch (IllegalArgumentException caught) {
                                             kindFailure = caught;
                                          }
                                          throw d(kindFailure);
                                       }
                                       current = outcome;
                                       expected = (k_) gw.c(8426083295661858034L, lambdaKey).get(null);
                                    }
                                    try {
                                       if(current == expected) {
                                          kind = (com.intellij.ide.X.k.Xk) gw.c(8425537922062288770L, lambdaKey)
                                                .get(null);
                                          break l32;
                                       }
                                    } catch (IllegalArgumentException caught) {
                                       throw d(caught);
                                    }
                                    kind = (com.intellij.ide.X.k.Xk) gw.c(8425759685411438639L, lambdaKey).get(null);
                                 }
                                 com.intellij.ide.X.k.Xk chosenKind = kind;
                                 com.intellij.ide.X.H chosenHost;
                                 com.intellij.ide.X.k.XO options;
                                 com.jetbrains.crypt.XP message;
                                 l35: {
                                    l36: {
                                       boolean showMessage;
                                       l37: {
                                          IllegalArgumentException messageFailure;
                                          try {
                                             chosenHost = host;
                                             options = (com.intellij.ide.X.k.XO) gw.c(8425729902630382083L,
                                                   lambdaKey).get(null);
                                             Object[] validArgs = gw.a(validKey);
                                             Method validMethod = gw.d(8427227899225100001L, lambdaKey);
                                             try {
                                                showMessage = (Boolean) validMethod.invoke(outcome, validArgs);
                                             } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                             }
                                             if(innerGuard != null) {
                                                break l37;
                                             }
                                             if(showMessage) {
                                                break l36;
                                             }
                                          } catch (IllegalArgumentException caught) {
                                             try {
                                                throw d(caught);
                                             } catch (IllegalArgumentException rethrown) {
                                                messageFailure = rethrown;
                                                throw d(messageFailure);
                                             }
                                          }
                                          try {
                                             Object[] enabledArgs = gw.a(enabledKey);
                                             Method enabledMethod = gw.d(8427000514229768343L, lambdaKey);
                                             try {
                                                showMessage = (Boolean) enabledMethod.invoke(this, enabledArgs);
                                                break l37;
                                             } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                             }
                                          } catch (IllegalArgumentException caught) {
                                             messageFailure = caught;
                                          }
                                          throw d(messageFailure);
                                       }
                                       if(showMessage) {
                                          // Message built only for an invalid outcome while
                                          // enabled; the same String field of this is formatted
                                          // into it.
                                          Object[] messageArgs = gw.a(d(124647570 - 21687, -124647570 - -7873,
                                                (int) lambdaKey), (byte) messageHigh, messageMid, messageLow,
                                                new Object[]{(String) gw.c(8411270574367600189L, lambdaKey)
                                                .get(this)});
                                          Method messageMethod = gw.d(8430008066865018195L, lambdaKey);
                                          String text;
                                          try {
                                             text = (String) messageMethod.invoke(null, messageArgs);
                                          } catch (InvocationTargetException ex) {
                                             throw ex.getTargetException();
                                          }
                                          message = new com.jetbrains.crypt.XP<>(null, text);
                                          break l35;
                                       }
                                    }
                                    message = null;
                                 }
                                 // Final report for this path; a null host or message is passed
                                 // through as is.
                                 Object[] reportArgs = gw.a(application, chosenHost, options, chosenKind, reportKey, message);
                                 Method reportMethod = gw.d(8421967919154944128L, lambdaKey);
                                 try {
                                    reportMethod.invoke(this, reportArgs);
                                    return;
                                 } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                 }
                              }
                              try {
                                 throw d(midFailure);
                              } catch (IllegalArgumentException caught) {
                                 lateFailure = caught;
                              }
                           }
                           try {
                              throw d(lateFailure);
                           } catch (IllegalArgumentException caught) {
                              finalFailure = caught;
                           }
                           throw d(finalFailure);
                        } catch (Throwable undeclared$) {
                           throw rethrow$(undeclared$);
                        }
                     });
                     Method applyMethod = gw.d(-7834119225088548827L, key);
                     try {
                        applyMethod.invoke(null, applyArgs);
                        // Normal end of X(z, long) on the scheduling path.
                        return;
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                  } catch (IllegalArgumentException caught) {
                     runFailure = caught;
                  }
               }
               throw d(runFailure);
            }
            try {
               throw d(checkFailure);
            } catch (IllegalArgumentException caught) {
               failure = caught;
            }
         }
         // Reached only when a check step fails with IllegalArgumentException; it propagates
         // unchanged.
         throw d(failure);
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   /**
    * Returns the superclass's result when both the owner taken from ctx and this pass their
    * checks. Otherwise it posts a dialog for the owner through the run method and returns a static
    * k_ constant without calling the superclass.
    */
   @Override
   @Nullable
   protected k_ X(com.intellij.ide.X.Z ctx, boolean forRequest, long key) {
      try {
         long ownerKey = key ^ 0x36ee73a2fe14L;
         long activeKey = key ^ 0x4f337fe21941L;
         long checkKey = key ^ 0x1c29aaf06878L;
         long runKey = key ^ 0x71a04cf25beaL;
         // key ^ 0 is key itself, so the superclass receives the same key this method got.
         long superKey = key ^ 0L;
         String[] guard = w.X_20();
         Object[] ownerArgs = gw.a(ownerKey);
         Method ownerMethod = gw.d(-852335006052820427L, key);
         com.intellij.ide.X.H owner;
         String[] guardCopy;
         try {
            // The owner is fetched from ctx first, because both the activity check and the dialog
            // need it.
            owner = (com.intellij.ide.X.H) ownerMethod.invoke(ctx, ownerArgs);
            guardCopy = guard;
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         p self;
         l1: {
            l2: {
               boolean active;
               l3: {
                  IllegalArgumentException failure;
                  IllegalArgumentException rethrownFailure;
                  l4: {
                     try {
                        Object[] activeArgs = gw.a(activeKey);
                        Method activeMethod = gw.d(-837021329028182901L, key);
                        try {
                           // The owner's check runs first. Only when it is true is the check on
                           // this consulted, and its result replaces the first one.
                           active = (Boolean) activeMethod.invoke(owner, activeArgs);
                        } catch (InvocationTargetException ex) {
                           throw ex.getTargetException();
                        }
                        if(guardCopy != null) {
                           break l3;
                        }
                        if(!active) {
                           break l2;
                        }
                     } catch (IllegalArgumentException caught) {
                        try {
                           throw d(caught);
                        } catch (IllegalArgumentException rethrown) {
                           failure = rethrown;
                           break l4;
                        }
                     }
                     try {
                        try {
                           self = this;
                           if(guardCopy != null) {
                              break l1;
                           }
                        } catch (IllegalArgumentException caught) {
                           failure = caught;
                           break l4;
                        }
                        Object[] checkArgs = gw.a(checkKey);
                        Method checkMethod = gw.d(-852094798740811703L, key);
                        h checkTarget = (h) self;
                        try {
                           active = (Boolean) checkMethod.invoke(checkTarget, checkArgs);
                           break l3;
                        } catch (InvocationTargetException ex) {
                           throw ex.getTargetException();
                        }
                     } catch (IllegalArgumentException caught) {
                        rethrownFailure = caught;
                        throw d(rethrownFailure);
                     }
                  }
                  try {
                     throw d(failure);
                  } catch (IllegalArgumentException caught) {
                     rethrownFailure = caught;
                  }
                  throw d(rethrownFailure);
               }
               try {
                  if(!active) {
                     // The run callback receives the application and posts a runnable. That
                     // runnable fetches a dialog object from this and shows it with owner, false
                     // and forRequest.
                     Object[] runArgs = gw.a(gw.c(-836530105197696411L, key).get(this), runKey,
                           (com.intellij.ide.X.k.V) application -> {
                        try {
                           long lambdaKey = 82950307455174L;
                           Object[] laterArgs = gw.a((Runnable) () -> {
                              try {
                                 long runnableKey = 724863880745L;
                                 long dialogKey = runnableKey ^ 0x5719452ab8edL;
                                 long showKey = runnableKey ^ 0xc20555b38fbL;
                                 Object[] dialogArgs = gw.a(dialogKey);
                                 Method dialogMethod = gw.d(1148192366276023037L, runnableKey);
                                 Object dialog;
                                 try {
                                    dialog = dialogMethod.invoke(this, dialogArgs);
                                 } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                 }
                                 // forRequest is captured from the caller and forwarded unchanged
                                 // to the show call.
                                 Object[] showArgs = gw.a(owner, showKey, false, forRequest);
                                 Method showMethod = gw.d(1147541187755123046L, runnableKey);
                                 try {
                                    showMethod.invoke(dialog, showArgs);
                                    return;
                                 } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                 }
                              } catch (Throwable undeclared$) {
                                 throw rethrow$(undeclared$);
                              }
                           });
                           Method laterMethod = gw.d(2378195741583580840L, lambdaKey);
                           try {
                              laterMethod.invoke(application, laterArgs);
                              return;
                           } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                           }
                        } catch (Throwable undeclared$) {
                           throw rethrow$(undeclared$);
                        }
                     });
                     Method runMethod = gw.d(-854886033675548864L, key);
                     try {
                        runMethod.invoke(null, runArgs);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                     // The constant is returned right after the run call, without waiting for the
                     // dialog.
                     return (k_) gw.c(-850368493831067917L, key).get(null);
                  }
               } catch (IllegalArgumentException caught) {
                  throw d(caught);
               }
            }
            self = this;
         }
         // super$X is used because a super call cannot be made through the cast reference self. It
         // forwards ctx and forRequest with superKey.
         return ((h) self).super$X(ctx, forRequest, superKey);
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   /**
    * Packs its split key as the constructor does and calls a method on this with false and a
    * derived key. k_4 below passes true to a method of the same argument shape.
    */
   @Override
   protected final void V(byte keyHigh, int keyMid, int keyLow) {
      try {
         long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
         Object[] args = gw.a(false, key ^ 0x46e233add243L);
         Method method = gw.d(-5244428012006013261L, key);
         try {
            method.invoke(this, args);
            return;
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   /**
    * Calls a method on this with true and key XOR a constant. The arguments, a boolean followed by
    * a long, have the same shape as d(boolean, long).
    */
   @Override
   protected final void k_4(long key) {
      try {
         Object[] args = gw.a(true, key ^ 0x428215588725L);
         Method method = gw.d(-2135259404546386987L, key);
         try {
            method.invoke(this, args);
            return;
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   // Hands the result to the callback on the UI thread when the project is ready; failures are ignored.
   private void d(boolean value, long key) {
      // guard decides whether the null checks on the project and the application are made.
      String[] guard = w.X_20();
      try {
         Object future = gw.c(7313411774336400255L, key).get(this);
         // The call on the future read from a field is given 10 and TimeUnit.MILLISECONDS. Any
         // exception from it is swallowed by the final catch, so on such a call no callback runs.
         Object[] getArgs = gw.a(10L, TimeUnit.MILLISECONDS);
         Method getMethod = gw.d(7295079415361027166L, key);
         Object result;
         try {
            result = getMethod.invoke(future, getArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Project project = (Project) result;
         Project checked;
         try {
            checked = project;
            // With guard null, a null project ends the call quietly. With guard non-null, the null
            // check is skipped.
            if(guard == null) {
               if(checked == null) {
                  return;
               }
               checked = project;
            }
         } catch (Throwable caught) {
            throw d(caught);
         }
         // A disposed project gets no callback. The same test is repeated inside the runnable
         // because the project can be disposed between posting and running.
         if(!checked.isDisposed()) {
            Application application = ApplicationManager.getApplication();
            Application target;
            Object[] laterArgs;
            l1: {
               try {
                  target = application;
                  laterArgs = guard;
                  // A negative key skips the guard and application null checks and posts straight
                  // away.
                  if(key < 0L) {
                     break l1;
                  }
                  if(laterArgs == null) {
                     if(target == null) {
                        return;
                     }
                     target = application;
                  }
               } catch (Throwable caught) {
                  throw d(caught);
               }
               // The runnable captures project and value. ModalityState.nonModal() holds it back
               // until no modal dialog is open.
               laterArgs = gw.a((Runnable) () -> {
                  try {
                     long lambdaKey = 103945267865167L;
                     try {
                        if(!project.isDisposed()) {
                           Object callback = gw.c(7461214617768882469L, lambdaKey).get(this);
                           // Boolean.valueOf boxes value to the shared TRUE or FALSE instance
                           // before it reaches the callback.
                           Object[] acceptArgs = gw.a(project, Boolean.valueOf(value));
                           Method acceptMethod = gw.d(7478563122569732051L, lambdaKey);
                           try {
                              acceptMethod.invoke(callback, acceptArgs);
                           } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                           }
                        }
                        return;
                     } catch (IllegalArgumentException caught) {
                        throw d(caught);
                     }
                  } catch (Throwable undeclared$) {
                     throw rethrow$(undeclared$);
                  }
               }, ModalityState.nonModal());
            }
            Method laterMethod = gw.d(7338006360422179995L, key);
            Application laterTarget = target;
            Object[] laterParams = laterArgs;
            try {
               laterMethod.invoke(laterTarget, laterParams);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
         }
      } catch (Throwable ignored) {}
   }

   /**
    * Wraps the superclass's Deferred. It is returned unchanged unless the state field's first
    * check is true and its second check is false. In that case a mapped Deferred is returned
    * instead, which also forwards a LicensingFacade result to a callback.
    */
   @Override
   @NotNull
   public Deferred X_10(long key) {
      try {
         long superKey = key ^ 0L;
         long mapKey = key ^ 0x69cb435671d9L;
         String[] guard = w.X_20();
         Deferred deferred = super.X_10(superKey);
         String[] guardCopy = guard;
         IllegalArgumentException failure;
         IllegalArgumentException rethrownFailure;
         l1: {
            l2: {
               boolean enabled;
               l3: {
                  IllegalArgumentException stateFailure;
                  try {
                     // Both checks read the same keyed state field and call no-argument boolean
                     // methods on it.
                     Object state = gw.c(4598558829367828944L, key).get(this);
                     Object[] noArgs = gw.d();
                     Method stateMethod = gw.d(4581420944335175873L, key);
                     try {
                        enabled = (Boolean) stateMethod.invoke(state, noArgs);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                     if(guardCopy != null) {
                        break l3;
                     }
                     if(!enabled) {
                        break l2;
                     }
                  } catch (IllegalArgumentException caught) {
                     try {
                        throw d(caught);
                     } catch (IllegalArgumentException rethrown) {
                        stateFailure = rethrown;
                        throw d(stateFailure);
                     }
                  }
                  try {
                     Object state = gw.c(4598558829367828944L, key).get(this);
                     Object[] noArgs = gw.d();
                     Method stateMethod = gw.d(4581334684572919085L, key);
                     try {
                        enabled = (Boolean) stateMethod.invoke(state, noArgs);
                        break l3;
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                  } catch (IllegalArgumentException caught) {
                     stateFailure = caught;
                  }
                  throw d(stateFailure);
               }
               try {
                  if(enabled) {
                     break l2;
                  }
               } catch (IllegalArgumentException caught) {
                  failure = caught;
                  break l1;
               }
               try {
                  // The mapping runs in GlobalScope and returns every value unchanged. Its only
                  // added effect is for LicensingFacade values.
                  Object[] mapArgs = gw.a(GlobalScope.INSTANCE, deferred, (Function<Object, Object>) value -> {
                     try {
                        long lambdaKey = 58728256195103L;
                        String[] innerGuard = w.X_20();
                        Object result;
                        l4: {
                           try {
                              result = value;
                              if(innerGuard != null) {
                                 return result;
                              }
                              // Values of any other type, including null, skip the callback.
                              if(!(result instanceof LicensingFacade)) {
                                 break l4;
                              }
                           } catch (Throwable caught) {
                              throw d(caught);
                           }
                           try {
                              // Resolves the project future with a no-argument call, then posts
                              // with ModalityState.any(), so the callback runs even while a modal
                              // dialog is open. Any failure here is swallowed, and the value is
                              // still returned unchanged.
                              Object projectFuture = gw.c(5466537802766603740L, lambdaKey).get(this);
                              Object[] getArgs = gw.d();
                              Method getMethod = gw.d(5448881164515089745L, lambdaKey);
                              Object resolved;
                              try {
                                 resolved = getMethod.invoke(projectFuture, getArgs);
                              } catch (InvocationTargetException ex) {
                                 throw ex.getTargetException();
                              }
                              Project project = (Project) resolved;
                              Application application = ApplicationManager.getApplication();
                              Object[] laterArgs = gw.a((Runnable) () -> {
                                 try {
                                    long runnableKey = 121583078002703L;
                                    Object callback = gw.c(-3329351410080566994L, runnableKey).get(this);
                                    Object[] acceptArgs = gw.a(project, (LicensingFacade) value);
                                    Method acceptMethod = gw.d(-3348143110391436909L, runnableKey);
                                    try {
                                       acceptMethod.invoke(callback, acceptArgs);
                                       return;
                                    } catch (InvocationTargetException ex) {
                                       throw ex.getTargetException();
                                    }
                                 } catch (Throwable undeclared$) {
                                    throw rethrow$(undeclared$);
                                 }
                              }, ModalityState.any());
                              Method laterMethod = gw.d(5437722173267135032L, lambdaKey);
                              try {
                                 laterMethod.invoke(application, laterArgs);
                              } catch (InvocationTargetException ex) {
                                 throw ex.getTargetException();
                              }
                           } catch (Throwable ignored) {}
                        }
                        result = value;
                        return result;
                     } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                     }
                  }, mapKey);
                  Method mapMethod = gw.d(4581509828522276624L, key);
                  Deferred mapped;
                  try {
                     mapped = (Deferred) mapMethod.invoke(null, mapArgs);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  // A null mapped Deferred with a positive key is reported through the static
                  // check with index 5.
                  if(key > 0L && mapped == null) {
                     Object[] checkArgs = gw.a(5);
                     Method checkMethod = gw.d(4598623162266016092L, key);
                     try {
                        checkMethod.invoke(null, checkArgs);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                  }
                  return mapped;
               } catch (IllegalArgumentException caught) {
                  throw d(caught);
               }
            }
            try {
               try {
                  // A null deferred triggers the static check with index 4 before deferred is
                  // returned.
                  if(deferred != null) {
                     return deferred;
                  }
               } catch (IllegalArgumentException caught) {
                  failure = caught;
                  break l1;
               }
               Object[] checkArgs = gw.a(4);
               Method checkMethod = gw.d(4598623162266016092L, key);
               try {
                  checkMethod.invoke(null, checkArgs);
                  return deferred;
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            } catch (IllegalArgumentException caught) {
               rethrownFailure = caught;
               throw d(rethrownFailure);
            }
         }
         try {
            throw d(failure);
         } catch (IllegalArgumentException caught) {
            rethrownFailure = caught;
         }
         throw d(rethrownFailure);
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   /**
    * Disposes this check: clears a boolean field, resets a target with null, and disposes a list
    * holding the holder and another field's value. If any of these steps throws, the superclass's
    * X_12 still runs before the Throwable is rethrown.
    */
   @Override
   protected void X_12(long key) {
      try {
         long resetKey = key ^ 0x3a762a098201L;
         long disposeKey = key ^ 0x41437221a617L;
         long superKey = key ^ 0L;
         String[] guard = w.X_20();
         try {
            gw.c(7684108210955701652L, key).setBoolean(this, false);
            Object target = gw.c(7709648157578139048L, key).get(this);
            Object[] resetArgs = gw.a(null, resetKey);
            Method resetMethod = gw.d(7709750490007015113L, key);
            try {
               resetMethod.invoke(target, resetArgs);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            // The list collects the holder, if present, and the field value read below, and is
            // then handed to a static dispose method with disposeKey.
            SmartList list = new SmartList();
            kS holder = (kS) gw.c(7704280111336031843L, key).get(this);
            l1: {
               l2: {
                  IllegalArgumentException failure;
                  try {
                     // With guard non-null the method returns here, after the reset and before any
                     // disposal or superclass cleanup.
                     if(guard != null) {
                        return;
                     }
                     try {
                        // A negative key skips both additions, so an empty list is disposed.
                        if(key >= 0L) {
                           // A null holder is left out of the list rather than passed to the
                           // dispose method.
                           if(holder != null) {
                              Object[] addArgs = gw.a(holder);
                              Method addMethod = gw.d(7696292554173226137L, key);
                              try {
                                 addMethod.invoke(list, addArgs);
                              } catch (InvocationTargetException ex) {
                                 throw ex.getTargetException();
                              }
                           }
                           break l2;
                        }
                        break l1;
                     } catch (IllegalArgumentException caught) {
                        failure = caught;
                     }
                  } catch (IllegalArgumentException caught) {
                     try {
                        throw d(caught);
                     } catch (IllegalArgumentException rethrown) {
                        failure = rethrown;
                     }
                  }
                  throw d(failure);
               }
               Object[] extraArgs = gw.a(gw.c(7703383238557139080L, key).get(this));
               Method extraMethod = gw.d(7684014167420246410L, key);
               try {
                  extraMethod.invoke(list, extraArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            }
            Object[] disposeArgs = gw.a(list, disposeKey);
            Method disposeMethod = gw.d(7703421232853340775L, key);
            try {
               disposeMethod.invoke(null, disposeArgs);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
         } catch (Throwable thrown) {
            super.X_12(superKey);
            throw thrown;
         }
         super.X_12(superKey);
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   /**
    * Returns true when the superclass says so. Otherwise it returns false if the state's ready
    * check fails or the packed check on this passes. In the remaining case it returns the result
    * of a static no-argument method.
    */
   @Override
   protected boolean l(long key) {
      try {
         long superKey = key ^ 0L;
         long readyKey = key ^ 0xa5986f11736L;
         long packedKey = key ^ 0x316dacd05acbL;
         // Split form of packedKey for a callee taking byte, int and 24-bit parts. Example:
         // 0x0100000002000003 splits into 1, 2 and 3.
         int packedHigh = (int) (packedKey >>> 56);
         int packedMid = (int) (packedKey << 8 >>> 32);
         int packedLow = (int) (packedKey << 40 >>> 40);
         String[] guard = w.X_20();
         IllegalArgumentException failure;
         IllegalArgumentException rethrownFailure;
         l1: {
            IllegalArgumentException earlyFailure;
            l2: {
               boolean result;
               try {
                  // The superclass result takes precedence: a true there returns at once, and none
                  // of the checks below run.
                  result = super.l(superKey);
                  if(guard != null) {
                     return result;
                  }
                  if(result) {
                     result = true;
                     return result;
                  }
               } catch (IllegalArgumentException caught) {
                  try {
                     throw d(caught);
                  } catch (IllegalArgumentException rethrown) {
                     earlyFailure = rethrown;
                     break l2;
                  }
               }
               String[] guardCopy;
               IllegalArgumentException stepFailure;
               l3: {
                  l4: {
                     try {
                        try {
                           Object state = gw.c(-426705742156121789L, key).get(this);
                           Object[] readyArgs = gw.a(readyKey);
                           Method readyMethod = gw.d(-426424815230221572L, key);
                           try {
                              result = (Boolean) readyMethod.invoke(state, readyArgs);
                           } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                           }
                           guardCopy = guard;
                           if(key < 0L) {
                              break l3;
                           }
                           if(guardCopy != null) {
                              break l4;
                           }
                        } catch (IllegalArgumentException caught) {
                           earlyFailure = caught;
                           break l2;
                        }
                        // A false ready check on the state field ends the method with false.
                        if(!result) {
                           return false;
                        }
                     } catch (IllegalArgumentException caught) {
                        failure = caught;
                        break l1;
                     }
                     try {
                        Object[] packedArgs = gw.a((byte) packedHigh, packedMid, packedLow);
                        Method packedMethod = gw.d(-403073091047882762L, key);
                        try {
                           result = (Boolean) packedMethod.invoke(this, packedArgs);
                        } catch (InvocationTargetException ex) {
                           throw ex.getTargetException();
                        }
                     } catch (IllegalArgumentException caught) {
                        rethrownFailure = caught;
                        throw d(rethrownFailure);
                     }
                  }
                  try {
                     guardCopy = guard;
                  } catch (IllegalArgumentException caught) {
                     stepFailure = caught;
                     throw d(stepFailure);
                  }
               }
               IllegalArgumentException lastFailure;
               l5: {
                  l6: {
                     try {
                        if(key < 0L) {
                           break l5;
                        }
                        if(guardCopy != null) {
                           break l6;
                        }
                        // A true packed check means false overall. Only when it is false does the
                        // static method decide.
                        if(result) {
                           return false;
                        }
                     } catch (IllegalArgumentException caught) {
                        stepFailure = caught;
                        throw d(stepFailure);
                     }
                     Object[] noArgs = gw.d();
                     Method staticMethod = gw.d(-426457694947893270L, key);
                     try {
                        result = (Boolean) staticMethod.invoke(null, noArgs);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                  }
                  try {
                     guardCopy = guard;
                  } catch (IllegalArgumentException caught) {
                     lastFailure = caught;
                     throw d(lastFailure);
                  }
               }
               try {
                  // With guard null the result is returned as a plain true or false; with guard
                  // non-null the raw result is returned.
                  if(guardCopy == null) {
                     if(result) {
                        result = true;
                        return result;
                     }
                     return false;
                  }
                  return result;
               } catch (IllegalArgumentException caught) {
                  lastFailure = caught;
               }
               throw d(lastFailure);
            }
            try {
               throw d(earlyFailure);
            } catch (IllegalArgumentException caught) {
               failure = caught;
            }
         }
         try {
            throw d(failure);
         } catch (IllegalArgumentException caught) {
            rethrownFailure = caught;
         }
         throw d(rethrownFailure);
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   // Reports a null argument (cases 0 to 3) or a null result (cases 4 and 5).
   private static void d(int index) {
      try {
         long seed = 132927893195360L;
         String[] guard = w.X_20();
         String format;
         l1: {
            try {
               // Indexes 4 and 5 share the second format; every other index, 0 to 3, uses the
               // first.
               switch(index) {
               case 4:
               case 5:
                  break;
               default:
                  format = d(1344647130 - (char) -27879, 1344647130 - 14804, (int) seed);
                  break l1;
               }
            } catch (IllegalArgumentException caught) {
               throw d(caught);
            }
            format = d(1344647130 - (char) -27878, 1344647130 - 28981, (int) seed);
         }
         int argCount;
         l3: {
            IllegalArgumentException failure;
            try {
               // The argument count follows the format: 2 for indexes 4 and 5 and 3 for the rest.
               // With guard non-null the count is index itself.
               argCount = index;
               if(guard != null) {
                  break l3;
               }
               switch(argCount) {
               case 4:
               case 5:
                  argCount = 2;
                  break l3;
               default:
                  break;
               }
            } catch (IllegalArgumentException caught) {
               try {
                  throw d(caught);
               } catch (IllegalArgumentException rethrown) {
                  failure = rethrown;
                  throw d(failure);
               }
            }
            try {
               argCount = 3;
               break l3;
            } catch (IllegalArgumentException caught) {
               failure = caught;
            }
            throw d(failure);
         }
         Object[] args;
         l5: {
            IllegalArgumentException outerFailure;
            l6: {
               IllegalArgumentException nameFailure;
               l7: {
                  l8: {
                     IllegalArgumentException typeFailure;
                     l9: {
                        l10: {
                           IllegalArgumentException kindFailure;
                           l11: {
                              l12: {
                                 IllegalArgumentException indexFailure;
                                 l13: {
                                    try {
                                       args = new Object[argCount];
                                       if(guard != null) {
                                          break l5;
                                       }
                                       // args[0] is chosen per index: one string each for 0, 1, 2
                                       // and 3, and a shared one for 4 and 5.
                                       switch(index) {
                                       case 1:
                                          break l12;
                                       case 2:
                                          break l10;
                                       case 3:
                                          break l8;
                                       case 4:
                                       case 5:
                                          break l6;
                                       default:
                                          break;
                                       }
                                    } catch (IllegalArgumentException caught) {
                                       try {
                                          throw d(caught);
                                       } catch (IllegalArgumentException rethrown) {
                                          indexFailure = rethrown;
                                          break l13;
                                       }
                                    }
                                    try {
                                       try {
                                          args[0] = d(1344647130 - (char) -27885, 1344647130 - 25896,
                                                (int) seed);
                                          if(guard != null) {
                                             break l12;
                                          }
                                          break l5;
                                       } catch (IllegalArgumentException caught) {
                                          indexFailure = caught;
                                       }
                                    } catch (IllegalArgumentException caught) {
                                       kindFailure = caught;
                                       break l11;
                                    }
                                 }
                                 try {
                                    throw d(indexFailure);
                                 } catch (IllegalArgumentException caught) {
                                    kindFailure = caught;
                                    break l11;
                                 }
                              }
                              try {
                                 try {
                                    args[0] = d(1344647130 - (char) -27884, 1344647130 - 14749, (int) seed);
                                    if(guard != null) {
                                       break l10;
                                    }
                                    break l5;
                                 } catch (IllegalArgumentException caught) {
                                    kindFailure = caught;
                                 }
                              } catch (IllegalArgumentException caught) {
                                 typeFailure = caught;
                                 break l9;
                              }
                           }
                           try {
                              throw d(kindFailure);
                           } catch (IllegalArgumentException caught) {
                              typeFailure = caught;
                              break l9;
                           }
                        }
                        try {
                           try {
                              args[0] = d(1344647130 - (char) -27883, -1344647130 - -20265, (int) seed);
                              if(guard != null) {
                                 break l8;
                              }
                              break l5;
                           } catch (IllegalArgumentException caught) {
                              typeFailure = caught;
                           }
                        } catch (IllegalArgumentException caught) {
                           nameFailure = caught;
                           break l7;
                        }
                     }
                     try {
                        throw d(typeFailure);
                     } catch (IllegalArgumentException caught) {
                        nameFailure = caught;
                        break l7;
                     }
                  }
                  try {
                     try {
                        args[0] = d(1344647130 - (char) -27882, 1344647130 - 30832, (int) seed);
                        if(guard != null) {
                           break l6;
                        }
                        break l5;
                     } catch (IllegalArgumentException caught) {
                        nameFailure = caught;
                     }
                  } catch (IllegalArgumentException caught) {
                     outerFailure = caught;
                     throw d(outerFailure);
                  }
               }
               try {
                  throw d(nameFailure);
               } catch (IllegalArgumentException caught) {
                  outerFailure = caught;
                  throw d(outerFailure);
               }
            }
            try {
               args[0] = d(1344647130 - (char) -27889, -1344647130 - -28021, (int) seed);
               break l5;
            } catch (IllegalArgumentException caught) {
               outerFailure = caught;
            }
            throw d(outerFailure);
         }
         l15: {
            IllegalArgumentException failure;
            try {
               // args[1] is one of two strings; the second one is used for indexes 4 and 5.
               switch(index) {
               case 4:
               case 5:
                  break;
               default:
                  args[1] = d(1344647130 - (char) -27888, -1344647130 - -(char) -25967, (int) seed);
                  if(guard != null) {
                     break;
                  }
                  break l15;
               }
            } catch (IllegalArgumentException caught) {
               try {
                  throw d(caught);
               } catch (IllegalArgumentException rethrown) {
                  failure = rethrown;
                  throw d(failure);
               }
            }
            try {
               args[1] = d(1344647130 - (char) -27887, -1344647130 - -(char) -21594, (int) seed);
               break l15;
            } catch (IllegalArgumentException caught) {
               failure = caught;
            }
            throw d(failure);
         }
         l17: {
            IllegalArgumentException failure;
            IllegalArgumentException rethrownFailure;
            l18: {
               l19: {
                  IllegalArgumentException slotFailure;
                  l20: {
                     try {
                        // args[2] exists only for indexes 0 to 3. Index 0 gets one string, 1 and 2
                        // share another, and 3 gets a third.
                        switch(index) {
                        case 1:
                        case 2:
                           break;
                        case 3:
                           break l19;
                        case 4:
                        case 5:
                           break l17;
                        default:
                           args[2] = d(1344647130 - (char) -27886, 1344647130 - 25599, (int) seed);
                           if(guard != null) {
                              break;
                           }
                           break l17;
                        }
                     } catch (IllegalArgumentException caught) {
                        try {
                           throw d(caught);
                        } catch (IllegalArgumentException rethrown) {
                           slotFailure = rethrown;
                           break l20;
                        }
                     }
                     try {
                        try {
                           args[2] = d(1344647130 - (char) -27893, 1344647130 - 27750, (int) seed);
                           if(guard != null) {
                              break l19;
                           }
                           break l17;
                        } catch (IllegalArgumentException caught) {
                           slotFailure = caught;
                        }
                     } catch (IllegalArgumentException caught) {
                        failure = caught;
                        break l18;
                     }
                  }
                  try {
                     throw d(slotFailure);
                  } catch (IllegalArgumentException caught) {
                     failure = caught;
                     break l18;
                  }
               }
               try {
                  try {
                     args[2] = d(1344647130 - (char) -27892, -1344647130 - -(char) -26140, (int) seed);
                     break l17;
                  } catch (IllegalArgumentException caught) {
                     failure = caught;
                  }
               } catch (IllegalArgumentException caught) {
                  rethrownFailure = caught;
                  throw d(rethrownFailure);
               }
            }
            try {
               throw d(failure);
            } catch (IllegalArgumentException caught) {
               rethrownFailure = caught;
            }
            throw d(rethrownFailure);
         }
         RuntimeException error;
         l22: {
            String message;
            try {
               // String.format fills the chosen format with args. Indexes 4 and 5 raise
               // IllegalStateException; all others raise IllegalArgumentException.
               message = String.format(format, args);
               switch(index) {
               case 4:
               case 5:
                  break;
               default:
                  error = new IllegalArgumentException(message);
                  break l22;
               }
            } catch (IllegalArgumentException caught) {
               throw d(caught);
            }
            error = new IllegalStateException(message);
         }
         throw error;
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   /**
    * Returns its argument unchanged, so throw d(x) rethrows x itself, and the catch blocks that
    * use it pass exceptions on without wrapping.
    */
   private static Throwable d(Throwable e) {
      return e;
   }

   // Decodes and caches the string table entry selected by the packed index and key.
   private static String d(int encodedIndex, int encodedKey, int salt) {
      // Only the low 16 bits of encodedIndex ^ salt ^ 0xffffd6a3 pick the slot. The slot must be
      // below 14, the length of n and o, or the array access throws.
      int slot = (encodedIndex ^ salt ^ 0xffffd6a3) & 0xffff;
      // A slot is decoded on its first request and served from o afterwards, so repeated calls
      // return the same interned instance.
      if(o[slot] == null) {
         char[] chars = n[slot].toCharArray();
         int offset;
         // The low byte of the first encoded char picks a shift from a fixed 256-entry table. The
         // first char is then decoded too, as position 0.
         switch(chars[0] & 0xff) {
         case 0:
            offset = 120;
            break;
         case 1:
            offset = 173;
            break;
         case 2:
            offset = 186;
            break;
         case 3:
            offset = 152;
            break;
         case 4:
            offset = 236;
            break;
         case 5:
            offset = 231;
            break;
         case 6:
            offset = 167;
            break;
         case 7:
            offset = 24;
            break;
         case 8:
            offset = 19;
            break;
         case 9:
            offset = 142;
            break;
         case 10:
            offset = 102;
            break;
         case 11:
            offset = 251;
            break;
         case 12:
            offset = 182;
            break;
         case 13:
            offset = 217;
            break;
         case 14:
            offset = 71;
            break;
         case 15:
            offset = 247;
            break;
         case 16:
            offset = 3;
            break;
         case 17:
            offset = 91;
            break;
         case 18:
            offset = 92;
            break;
         case 19:
            offset = 33;
            break;
         case 20:
            offset = 133;
            break;
         case 21:
            offset = 128;
            break;
         case 22:
            offset = 104;
            break;
         case 23:
            offset = 60;
            break;
         case 24:
            offset = 42;
            break;
         case 25:
            offset = 94;
            break;
         case 26:
            offset = 109;
            break;
         case 27:
            offset = 113;
            break;
         case 28:
            offset = 157;
            break;
         case 29:
            offset = 54;
            break;
         case 30:
            offset = 172;
            break;
         case 31:
            offset = 169;
            break;
         case 32:
            offset = 126;
            break;
         case 33:
            offset = 141;
            break;
         case 34:
            offset = 227;
            break;
         case 35:
            offset = 140;
            break;
         case 36:
            offset = 132;
            break;
         case 37:
            offset = 88;
            break;
         case 38:
            offset = 127;
            break;
         case 39:
            offset = 61;
            break;
         case 40:
            offset = 39;
            break;
         case 41:
            offset = 184;
            break;
         case 42:
            offset = 154;
            break;
         case 43:
            offset = 110;
            break;
         case 44:
            offset = 52;
            break;
         case 45:
            offset = 180;
            break;
         case 46:
            offset = 230;
            break;
         case 47:
            offset = 82;
            break;
         case 48:
            offset = 245;
            break;
         case 49:
            offset = 53;
            break;
         case 50:
            offset = 83;
            break;
         case 51:
            offset = 196;
            break;
         case 52:
            offset = 136;
            break;
         case 53:
            offset = 93;
            break;
         case 54:
            offset = 20;
            break;
         case 55:
            offset = 131;
            break;
         case 56:
            offset = 40;
            break;
         case 57:
            offset = 125;
            break;
         case 58:
            offset = 218;
            break;
         case 59:
            offset = 25;
            break;
         case 60:
            offset = 72;
            break;
         case 61:
            offset = 175;
            break;
         case 62:
            offset = 111;
            break;
         case 63:
            offset = 204;
            break;
         case 64:
            offset = 122;
            break;
         case 65:
            offset = 29;
            break;
         case 66:
            offset = 32;
            break;
         case 67:
            offset = 38;
            break;
         case 68:
            offset = 108;
            break;
         case 69:
            offset = 238;
            break;
         case 70:
            offset = 95;
            break;
         case 71:
            offset = 144;
            break;
         case 72:
            offset = 239;
            break;
         case 73:
            offset = 86;
            break;
         case 74:
            offset = 49;
            break;
         case 75:
            offset = 112;
            break;
         case 76:
            offset = 65;
            break;
         case 77:
            offset = 226;
            break;
         case 78:
            offset = 185;
            break;
         case 79:
            offset = 76;
            break;
         case 80:
            offset = 193;
            break;
         case 81:
            offset = 57;
            break;
         case 82:
            offset = 191;
            break;
         case 83:
            offset = 143;
            break;
         case 84:
            offset = 46;
            break;
         case 85:
            offset = 48;
            break;
         case 86:
            offset = 219;
            break;
         case 87:
            offset = 81;
            break;
         case 88:
            offset = 73;
            break;
         case 89:
            offset = 62;
            break;
         case 90:
            offset = 13;
            break;
         case 91:
            offset = 5;
            break;
         case 92:
            offset = 134;
            break;
         case 93:
            offset = 36;
            break;
         case 94:
            offset = 195;
            break;
         case 95:
            offset = 100;
            break;
         case 96:
            offset = 252;
            break;
         case 97:
            offset = 223;
            break;
         case 98:
            offset = 87;
            break;
         case 99:
            offset = 160;
            break;
         case 100:
            offset = 244;
            break;
         case 101:
            offset = 98;
            break;
         case 102:
            offset = 90;
            break;
         case 103:
            offset = 201;
            break;
         case 104:
            offset = 207;
            break;
         case 105:
            offset = 114;
            break;
         case 106:
            offset = 254;
            break;
         case 107:
            offset = 63;
            break;
         case 108:
            offset = 146;
            break;
         case 109:
            offset = 58;
            break;
         case 110:
            offset = 50;
            break;
         case 111:
            offset = 84;
            break;
         case 112:
            offset = 28;
            break;
         case 113:
            offset = 150;
            break;
         case 114:
            offset = 171;
            break;
         case 115:
            offset = 243;
            break;
         case 116:
            offset = 229;
            break;
         case 117:
            offset = 22;
            break;
         case 118:
            offset = 194;
            break;
         case 119:
            offset = 153;
            break;
         case 120:
            offset = 177;
            break;
         case 121:
            offset = 202;
            break;
         case 122:
            offset = 68;
            break;
         case 123:
            offset = 43;
            break;
         case 124:
            offset = 237;
            break;
         case 125:
            offset = 116;
            break;
         case 126:
            offset = 166;
            break;
         case 127:
            offset = 75;
            break;
         case 128:
            offset = 233;
            break;
         case 129:
            offset = 89;
            break;
         case 130:
            offset = 64;
            break;
         case 131:
            offset = 199;
            break;
         case 132:
            offset = 21;
            break;
         case 133:
            offset = 220;
            break;
         case 134:
            offset = 35;
            break;
         case 135:
            offset = 213;
            break;
         case 136:
            offset = 124;
            break;
         case 137:
            offset = 206;
            break;
         case 138:
            offset = 30;
            break;
         case 139:
            offset = 34;
            break;
         case 140:
            offset = 214;
            break;
         case 141:
            offset = 12;
            break;
         case 142:
            offset = 15;
            break;
         case 143:
            offset = 8;
            break;
         case 144:
            offset = 156;
            break;
         case 145:
            offset = 165;
            break;
         case 146:
            offset = 11;
            break;
         case 147:
            offset = 130;
            break;
         case 148:
            offset = 209;
            break;
         case 149:
            offset = 170;
            break;
         case 150:
            offset = 70;
            break;
         case 151:
            offset = 159;
            break;
         case 152:
            offset = 228;
            break;
         case 153:
            offset = 179;
            break;
         case 154:
            offset = 18;
            break;
         case 155:
            offset = 14;
            break;
         case 156:
            offset = 117;
            break;
         case 157:
            offset = 115;
            break;
         case 158:
            offset = 198;
            break;
         case 159:
            offset = 250;
            break;
         case 160:
            offset = 151;
            break;
         case 161:
            offset = 69;
            break;
         case 162:
            offset = 149;
            break;
         case 163:
            offset = 148;
            break;
         case 164:
            offset = 67;
            break;
         case 165:
            offset = 27;
            break;
         case 166:
            offset = 212;
            break;
         case 167:
            offset = 135;
            break;
         case 168:
            offset = 41;
            break;
         case 169:
            offset = 9;
            break;
         case 170:
            offset = 208;
            break;
         case 171:
            offset = 246;
            break;
         case 172:
            offset = 158;
            break;
         case 173:
            offset = 235;
            break;
         case 174:
            offset = 248;
            break;
         case 175:
            offset = 99;
            break;
         case 176:
            offset = 183;
            break;
         case 177:
            offset = 51;
            break;
         case 178:
            offset = 107;
            break;
         case 179:
            offset = 232;
            break;
         case 180:
            offset = 7;
            break;
         case 181:
            offset = 211;
            break;
         case 182:
            offset = 241;
            break;
         case 183:
            offset = 16;
            break;
         case 184:
            offset = 47;
            break;
         case 185:
            offset = 6;
            break;
         case 186:
            offset = 221;
            break;
         case 187:
            offset = 163;
            break;
         case 188:
            offset = 181;
            break;
         case 189:
            offset = 203;
            break;
         case 190:
            offset = 0;
            break;
         case 191:
            offset = 162;
            break;
         case 192:
            offset = 147;
            break;
         case 193:
            offset = 189;
            break;
         case 194:
            offset = 242;
            break;
         case 195:
            offset = 1;
            break;
         case 196:
            offset = 253;
            break;
         case 197:
            offset = 200;
            break;
         case 198:
            offset = 224;
            break;
         case 199:
            offset = 56;
            break;
         case 200:
            offset = 155;
            break;
         case 201:
            offset = 187;
            break;
         case 202:
            offset = 106;
            break;
         case 203:
            offset = 123;
            break;
         case 204:
            offset = 79;
            break;
         case 205:
            offset = 197;
            break;
         case 206:
            offset = 55;
            break;
         case 207:
            offset = 129;
            break;
         case 208:
            offset = 139;
            break;
         case 209:
            offset = 205;
            break;
         case 210:
            offset = 121;
            break;
         case 211:
            offset = 210;
            break;
         case 212:
            offset = 255;
            break;
         case 213:
            offset = 59;
            break;
         case 214:
            offset = 119;
            break;
         case 215:
            offset = 225;
            break;
         case 216:
            offset = 31;
            break;
         case 217:
            offset = 178;
            break;
         case 218:
            offset = 215;
            break;
         case 219:
            offset = 101;
            break;
         case 220:
            offset = 45;
            break;
         case 221:
            offset = 192;
            break;
         case 222:
            offset = 78;
            break;
         case 223:
            offset = 188;
            break;
         case 224:
            offset = 77;
            break;
         case 225:
            offset = 145;
            break;
         case 226:
            offset = 103;
            break;
         case 227:
            offset = 66;
            break;
         case 228:
            offset = 97;
            break;
         case 229:
            offset = 80;
            break;
         case 230:
            offset = 23;
            break;
         case 231:
            offset = 176;
            break;
         case 232:
            offset = 190;
            break;
         case 233:
            offset = 249;
            break;
         case 234:
            offset = 105;
            break;
         case 235:
            offset = 216;
            break;
         case 236:
            offset = 138;
            break;
         case 237:
            offset = 164;
            break;
         case 238:
            offset = 240;
            break;
         case 239:
            offset = 174;
            break;
         case 240:
            offset = 26;
            break;
         case 241:
            offset = 85;
            break;
         case 242:
            offset = 118;
            break;
         case 243:
            offset = 17;
            break;
         case 244:
            offset = 10;
            break;
         case 245:
            offset = 168;
            break;
         case 246:
            offset = 37;
            break;
         case 247:
            offset = 96;
            break;
         case 248:
            offset = 44;
            break;
         case 249:
            offset = 2;
            break;
         case 250:
            offset = 234;
            break;
         case 251:
            offset = 137;
            break;
         case 252:
            offset = 4;
            break;
         case 253:
            offset = 74;
            break;
         case 254:
            offset = 161;
            break;
         default:
            offset = 222;
            break;
         }
         int shift = offset;
         int mixed;
         // Two starting keys come from encodedKey ^ salt: its low byte minus the shift for even
         // positions, and its second byte minus the shift for odd positions, each wrapped into
         // 0..255. Example: a low byte of 5 with shift 20 gives -15, which becomes 241.
         int evenKey = ((mixed = encodedKey ^ salt) & 0xff) - shift;
         if(evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((mixed & 0xffff) >>> 8) - shift;
         if(oddKey < 0) {
            oddKey += 256;
         }
         // Even and odd positions keep separate key chains, so each parity evolves independently.
         for(int pos = 0; pos < chars.length; pos++) {
            int parity = pos % 2;
            int at = pos;
            char current = chars[at];
            if(parity == 0) {
               chars[at] = (char) (current ^ evenKey);
               // After each char, its chain's key is rotated right by 3 within 8 bits and XOR-ed
               // with the decoded char. Example: key 16 (00010000) rotates to 2 (00000010) before
               // the XOR, so every later key depends on the text decoded so far.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
            } else {
               chars[at] = (char) (current ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
            }
         }
         // Interning makes equal decoded strings share one instance, and the cache keeps it for
         // later calls.
         o[slot] = new String(chars).intern();
      }
      return o[slot];
   }

   /**
    * Sneaky rethrow: the cast to the type variable T is unchecked and erased, so any Throwable,
    * checked or not, leaves without being declared. The RuntimeException return type only lets
    * callers write throw rethrow$(x).
    */
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }

   /**
    * Gives X(Z, boolean, long) a path to the superclass implementation through a cast reference,
    * which a super call expression cannot take.
    */
   private k_ super$X(com.intellij.ide.X.Z ctx, boolean forRequest, long key) {
      return super.X(ctx, forRequest, key);
   }
}
