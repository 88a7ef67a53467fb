/*
 * Holds state for one kind of item drawn from a registry, and starts an asynchronous request for
 * it. Every member access and call goes through q1: q1.c(hash, key) yields a field handle,
 * q1.d(hash, key) yields a Method, and q1.a(...) packs the arguments. The constructor fills the
 * fields from the registry, the provider-backed helper and the application info, builds the option
 * list, seeds a cache with false per item and runs a setup step. Later, n() checks the current
 * state, gathers the codes marked true, starts a full or partial request on the helper under the
 * registry lock and attaches a completion handler. The jk overrides read and write the per-code
 * flags.
 */
package com.intellij.ide.U.n.U;

import com.intellij.ide.U.U.q1;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

// Fields and methods of this class are reached through q1 by hashed keys.
public final class H extends P implements jk {
   /**
    * Assigned only at the end of the static initializer, after the string table is in place; n()
    * reads a Logger through q1 to report the invalid-state error before throwing.
    */
   private static final Logger m;
   /**
    * True when kind equals the value the constructor reads from the registry, compared with
    * equals.
    */
   private final boolean z;
   /**
    * Set from a Boolean that a registry method returns when given kind.
    */
   private final boolean P;
   /**
    * Stored as passed; nothing in this class reads it directly, only through the q1 field handles.
    */
   @NotNull
   private final Executor W;
   /**
    * Declared non-final and never assigned by name; the constructor stores its new helper through
    * a q1 field handle instead.
    */
   @NotNull
   private com.intellij.ide.U.n.Y E;
   /**
    * Source of the subscription form id and the subscription-tips flag read in the option-list
    * method.
    */
   @NotNull
   private final ApplicationInfoEx e;
   /**
    * Insertion-ordered map from code to flag, so anything walking it sees codes in the order they
    * were first put.
    */
   private final Map<String, Boolean> C = new LinkedHashMap<>();
   /**
    * Holds the list the constructor gets back from the option-list call, in the order that call
    * built it.
    */
   private final List<M> g;
   /**
    * Taken from a static Boolean method invoked with kind and registry near the end of the
    * constructor.
    */
   private final boolean S;
   /**
    * Encoded string table of 22 entries, filled by the static initializer and decoded lazily by
    * a(int, int, int).
    */
   private static final String[] a;
   /**
    * Decoded-string cache of the same length as a; an entry stays null until a(int, int, int)
    * first decodes its slot.
    */
   private static final String[] b;

   // Decodes the packed string table.
   static {
      // The table length 22 must match b, because a(int, int, int) uses one slot number to index
      // both arrays.
      String[] table = new String[22];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      // A char that works as a length: '5' is 53, so the first chunk is 53 chars long, and each
      // later length is read from the data char at the current offset.
      char chunkLength = '5';
      int offset = -1;
      outer:
      while (true) {
         // The key for the first pass is 4; the second pass switches to 72 once the data has been
         // reset.
         int xorKey = 4;
         offset++;
         // The offset is first moved past the length char, so each chunk starts right after its
         // length prefix.
         String chunk = data.substring(offset, offset + chunkLength);
         int stage = -1;
         while (true) {
            int pass = stage;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int pos = 0;
            int chunkKey = xorKey;
            // A one-char chunk skips the end test on the first turn, so its single char is still
            // decoded before the chunk is stored.
            boolean checkEnd = charCount > 1;
            while (true) {
               if (checkEnd) {
                  if (charCount <= pos) {
                     // Interning makes equal decoded strings share one instance.
                     String decoded = new String(chars).intern();
                     // Stage -1 (the first pass) reaches the default branch, and stage 0 (the
                     // second pass) reaches case 0, which is the only path that publishes the
                     // table and leaves the outer loop.
                     switch (pass) {
                        case 0:
                           table[count++] = decoded;
                           if ((offset += chunkLength) < dataLength) {
                              chunkLength = data.charAt(offset);
                              break;
                           }
                           // The arrays and the logger are published only after the last chunk of
                           // the second pass, so nothing reads a or b while the table is partly
                           // filled.
                           a = table;
                           b = new String[22];
                           m = Logger.getInstance(H.class);
                           break outer;
                        default:
                           table[count++] = decoded;
                           if ((offset += chunkLength) < dataLength) {
                              chunkLength = data.charAt(offset);
                              continue outer;
                           }
                           // When the first pass runs out of data, the source, its length and the
                           // next chunk length are reset and the offset goes back to -1 for the
                           // second pass.
                           data = "";
                           dataLength = "".length();
                           chunkLength = '\u0015';
                           offset = -1;
                           break;
                     }
                     // The second pass begins here with key 72 and stage 0, so its chunks end in
                     // case 0.
                     xorKey = 72;
                     offset++;
                     chunk = data.substring(offset, offset + chunkLength);
                     stage = 0;
                     break;
                  }
                  checkEnd = false;
                  continue;
               }
               int index = pos;
               while (true) {
                  char ch = chars[index];
                  int mask;
                  // The mask repeats every seven positions, so chars 0 and 7 of a chunk get the
                  // same mask.
                  switch (pos % 7) {
                     case 0:
                        mask = 81;
                        break;
                     case 1:
                        mask = 87;
                        break;
                     case 2:
                        mask = 70;
                        break;
                     case 3:
                        mask = 28;
                        break;
                     case 4:
                        mask = 81;
                        break;
                     case 5:
                        mask = 98;
                        break;
                     default:
                        mask = 103;
                        break;
                  }
                  // Worked number: at position 0 the mask is 81, so the first pass XORs the char
                  // with 4 ^ 81 = 85, and the second pass with 72 ^ 81 = 25.
                  chars[index] = (char) (ch ^ (chunkKey ^ mask));
                  pos++;
                  if (chunkKey != 0) {
                     checkEnd = true;
                     break;
                  }
                  index = chunkKey;
               }
            }
         }
      }
   }

   public H(
      @NotNull com.intellij.ide.U.e base,
      @NotNull com.intellij.ide.U.L kind,
      @NotNull long key,
      @NotNull com.intellij.ide.U.n.f registry,
      @NotNull com.intellij.ide.U.i.P provider,
      @NotNull Executor executor,
      @NotNull ApplicationInfoEx appInfo,
      @NotNull com.intellij.ide.U.n.s source
   ) {
      // The parent gets its own key, derived by XOR with a fixed constant, in the same way as
      // every key below.
      super(base, kind, registry, provider, source, key ^ 0x1f397e35e2acL);
      // Each call below gets its own key, made by XORing the constructor key with a different
      // constant.
      long kindKey = key ^ 0x7e1fb33e0a5dL;
      long checkKey = key ^ 0x4f104a229fb4L;
      long helperKey = key ^ 0x26b0ae714674L;
      long listKey = key ^ 0x5cb652369b41L;
      // Splits the key into the top bits, bits 16..31 and bits 0..15; for 0x123456789ABC this
      // gives 0x1234, 0x5678 and 0x9ABC. The last two always fall in 0..65535.
      int listKeyHigh = (int) (listKey >>> 32);
      int listKeyMid = (int) (listKey << 32 >>> 48);
      int listKeyLow = (int) (listKey << 48 >>> 48);
      long enabledKey = key ^ 0x2118ded0f92cL;
      long initKey = key ^ 0x2d0c61b21cb5L;
      int initKeyHigh = (int) (initKey >>> 32);
      int initKeyMid = (int) (initKey << 32 >>> 48);
      int initKeyLow = (int) (initKey << 48 >>> 48);

      try {
         // Reads the registry's current value of the L type, which is compared with kind right
         // after.
         Object[] args = q1.a(kindKey);
         Method method = q1.d(-383754021880542353L, key);
         com.intellij.ide.U.L current;

         try {
            current = (com.intellij.ide.U.L) method.invoke(registry, args);
         } catch (InvocationTargetException ex) {
            // Unwraps the reflection wrapper so the outer catch sees the exception the target
            // method threw; every reflective call in this class follows this pattern.
            throw ex.getTargetException();
         }

         // Uses kind.equals, so a null current value gives false rather than an exception.
         z = kind.equals(current);
         args = q1.a(checkKey, kind);
         method = q1.d(-293075450611809124L, key);
         boolean supported;

         try {
            // The result is unboxed, so a null return from the registry method throws
            // NullPointerException here.
            supported = (Boolean) method.invoke(registry, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }

         P = supported;
         W = executor;
         // The helper is built from the same provider, registry and kind that this object got, and
         // n() later starts its requests on it.
         com.intellij.ide.U.n.Y helper = new com.intellij.ide.U.n.Y(helperKey, provider, registry, kind);
         // Stores the helper through a q1 field handle rather than by name.
         q1.c(-292907644821652174L, key).set(this, helper);
         e = appInfo;
         // Passes the three parts of listKey around kind and registry, in the high, mid, kind,
         // registry, low order that the option-list method takes.
         args = q1.a(listKeyHigh, listKeyMid, kind, registry, listKeyLow);
         method = q1.d(-293523335061983498L, key);
         List items;

         try {
            items = (List) method.invoke(this, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }

         // Assigned before the forEach below, which walks a list read back through a q1 field
         // handle.
         g = items;
         ((List) q1.c(-293241103707345706L, key).get(this)).forEach((Consumer<M>) item -> {
            try {
               long itemKey = 96521397571771L;
               Object cache = q1.c(-7807622946643236748L, itemKey).get(this);
               Object[] idArgs = q1.d();
               Method idMethod = q1.d(-7807629950874943617L, itemKey);
               Object id;

               try {
                  id = idMethod.invoke(item, idArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }

               // The flag is boxed explicitly because q1.a takes Objects.
               Object[] putArgs = q1.a(id, Boolean.valueOf(false));
               Method putMethod = q1.d(-7943649342029617170L, itemKey);

               try {
                  putMethod.invoke(cache, putArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            } catch (Throwable thrown) {
               throw rethrow(thrown);
            }
         });
         args = q1.a(enabledKey, kind, registry);
         method = q1.d(-382493210937911403L, key);
         boolean enabled;

         try {
            // A null receiver means the resolved method must be static; the Boolean result is
            // unboxed into S.
            enabled = (Boolean) method.invoke(null, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }

         S = enabled;
         // The last step runs a method on this with the three parts of initKey, after every field
         // above has been assigned.
         args = q1.a(initKeyHigh, initKeyMid, initKeyLow);
         method = q1.d(-293492223366390042L, key);

         try {
            method.invoke(this, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
      } catch (Throwable thrown) {
         // Rethrows whatever the constructor or a reflected call threw, checked or not, without
         // wrapping it.
         throw rethrow(thrown);
      }
   }

   /**
    * Sets three options on this in a fixed order through one method resolved from a single hash,
    * passing the same callKey each time.
    */
   private void j(int high, int mid, int low) {
      try {
         // Rebuilds the key from its three parts: 0x1234, 0x5678 and 0x9ABC give 0x123456789ABC.
         // Only the low 16 bits of mid and low survive the shifts.
         long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
         long callKey = key ^ 0x50f6d0b7d0ebL;
         // A non-null result from jA.j() selects the alternate values for the second and third
         // options below.
         String[] flag = jA.j();
         Object firstOption = q1.c(-1775685986908590379L, key).get(null);
         Object[] args = q1.a(q1.c(-1775790678001258397L, key).get(this));
         Method method = q1.d(-1850943186886267062L, key);
         Object firstValue;

         try {
            firstValue = method.invoke(null, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }

         // The first option gets a value computed by a static method from a field of this.
         args = q1.a(firstOption, firstValue, callKey);
         method = q1.d(-1851109406702563585L, key);

         try {
            method.invoke(this, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }

         jA secondOption = (jA) q1.c(-1828890538968664631L, key).get(null);
         boolean secondEnabled = q1.c(-1772891070925281540L, key).getBoolean(this);
         Integer secondValue;
         // With jA.j() non-null, the second option gets 30 or null. Otherwise it gets 1 or 0, so a
         // set flag gives 30 or 1.
         if (flag != null) {
            secondValue = secondEnabled ? 30 : null;
         } else {
            secondValue = secondEnabled ? 1 : 0;
         }

         args = q1.a(secondOption, secondValue, callKey);
         method = q1.d(-1851109406702563585L, key);

         try {
            method.invoke(this, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }

         // The third option reads the same boolean field as the second option.
         jA thirdOption = (jA) q1.c(-1775669520940638369L, key).get(null);
         boolean thirdValue = q1.c(-1772891070925281540L, key).getBoolean(this);
         // When that field is false and jA.j() is non-null, a second boolean field is tried
         // instead; for example, false then true gives true.
         if (flag != null && !thirdValue) {
            thirdValue = q1.c(-1772813485282964489L, key).getBoolean(this);
         }

         args = q1.a(thirdOption, Boolean.valueOf(thirdValue), callKey);
         method = q1.d(-1851109406702563585L, key);

         try {
            method.invoke(this, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Returns the future from the completion handler attached to the helper's request, not the
    * request future itself.
    */
   @Override
   public CompletionStage<Void> n() {
      try {
         // This method uses a fixed key rather than one passed in, and derives one sub-key per
         // later call from it.
         long key = 62331508086959L;
         long stateKey = key ^ 0x19011af95268L;
         int stateKeyHigh = (int) (stateKey >>> 32);
         int stateKeyMid = (int) (stateKey << 32 >>> 48);
         int stateKeyLow = (int) (stateKey << 48 >>> 48);
         long checkKey = key ^ 0x744c05dddf1aL;
         long reportKey = key ^ 0x4d26dae6ec3eL;
         long modeKey = key ^ 0x78a11e02a23fL;
         long fullKey = key ^ 0x438ad0dc1ac0L;
         long partialKey = key ^ 0x4df112c3f298L;
         // A static field is placed between the split key parts, and the method called with these
         // arguments returns the G state checked below.
         Object[] args = q1.a(stateKeyHigh, stateKeyMid, q1.c(-2707431906294918983L, key).get(null), stateKeyLow);
         Method method = q1.d(-2720796291991663306L, key);
         Object result;

         try {
            result = method.invoke(this, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }

         G state = (G) result;
         args = q1.a(checkKey);
         method = q1.d(-2731102713361913769L, key);
         boolean invalid;

         try {
            invalid = (Boolean) method.invoke(state, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }

         // A true result from the state check logs the table message at error level and then
         // throws IllegalStateException with that same message, so no request is started.
         if (invalid) {
            String message = a(1352249190 + (char) -26062, -1352249190 - 27920, (int) key);
            ((Logger) q1.c(-2625706779985056512L, key).get(null)).error(message);
            throw new IllegalStateException(message);
         }

         // This chain walks the map held in a field of this. It keeps the entries whose value
         // method returns true, maps each entry to its name string and collects the names into
         // selected.
         Object map = q1.c(-2616117277600489376L, key).get(this);
         args = q1.d();
         method = q1.d(-2788470181449102002L, key);
         Object entries;

         try {
            entries = method.invoke(map, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }

         args = q1.d();
         method = q1.d(-2731909932837974840L, key);
         Object stream;

         try {
            stream = method.invoke(entries, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }

         // The value is cast to Boolean, so a value that is not a Boolean throws
         // ClassCastException, and a null value also makes the filter throw.
         args = q1.a((Predicate<Map.Entry>) entry -> {
            try {
               long entryKey = 78756865109460L;
               Object[] valueArgs = q1.d();
               Method valueMethod = q1.d(-1425856912714038852L, entryKey);
               Object value;

               try {
                  value = valueMethod.invoke(entry, valueArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }

               return (Boolean) value;
            } catch (Throwable thrown) {
               throw rethrow(thrown);
            }
         });
         method = q1.d(-2674192981688422286L, key);
         Object filtered;

         try {
            filtered = method.invoke(stream, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }

         // The name is cast to String, so every kept entry must return a String or null.
         args = q1.a((Function<Map.Entry, String>) entry -> {
            try {
               long entryKey = 88985428315035L;
               Object[] nameArgs = q1.d();
               Method nameMethod = q1.d(5366224657648177414L, entryKey);
               Object name;

               try {
                  name = nameMethod.invoke(entry, nameArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }

               return (String) name;
            } catch (Throwable thrown) {
               throw rethrow(thrown);
            }
         });
         method = q1.d(-2802640889048827254L, key);
         Object names;

         try {
            names = method.invoke(filtered, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }

         args = q1.d();
         method = q1.d(-2674113743164459932L, key);
         List selected;

         try {
            selected = (List) method.invoke(names, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }

         // A static field and the result of a static no-arg method are passed, with reportKey, to
         // a method on this before the request starts.
         Object reportTarget = q1.c(-2730538726614508485L, key).get(null);
         args = q1.d();
         method = q1.d(-2732576524403269258L, key);
         Object reportValue;

         try {
            reportValue = method.invoke(null, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }

         args = q1.a(reportTarget, reportValue, reportKey);
         method = q1.d(-2694678573288181206L, key);

         try {
            method.invoke(this, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }

         args = q1.a(modeKey);
         method = q1.d(-2730470280100354403L, key);
         Object mode;

         try {
            mode = method.invoke(state, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }

         // Compares with == against a static constant of type u, so a value that is equal but a
         // different instance does not count as a match.
         boolean matched = mode == (com.intellij.ide.U.i.u) q1.c(-2726391722707163948L, key).get(null);
         CompletableFuture future;
         // The request is started and its handler attached while holding the lock of the
         // registry-type field, so two callers cannot do this at the same moment.
         synchronized ((com.intellij.ide.U.n.f) q1.c(-2730802900163823704L, key).get(this)) {
            CompletableFuture started;
            // A match starts the full request with no code list; otherwise the partial request is
            // given the names collected in selected.
            if (matched) {
               Object helper = q1.c(-2625789000441684654L, key).get(this);
               Object[] startArgs = q1.a(fullKey);
               Method startMethod = q1.d(-2708837248979910216L, key);

               try {
                  started = (CompletableFuture) startMethod.invoke(helper, startArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            } else {
               Object helper = q1.c(-2625789000441684654L, key).get(this);
               Object[] startArgs = q1.a(selected, partialKey);
               Method startMethod = q1.d(-2708878988718723492L, key);

               try {
                  started = (CompletableFuture) startMethod.invoke(helper, startArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            }

            // The handler always completes with null. When the request succeeds and jA.j() is
            // non-null, it reports a status chosen by matched, logs the derived result and runs a
            // cleanup step. In every other case it reaches the error block.
            Object[] completionArgs = q1.a((BiFunction<com.intellij.j.n.U, Throwable, Void>) (response, error) -> {
               try {
                  long handlerKey = 77523008677586L;
                  long statusKey = handlerKey ^ 0x7814d6889bdbL;
                  long resultKey = handlerKey ^ 0x3317cee7d243L;
                  long cleanupKey = handlerKey ^ 0x5ce1b6498515L;
                  long errorKey = handlerKey ^ 0x249098d01c7bL;
                  // When this is null, the status, result and cleanup steps are skipped and
                  // control goes straight to the error block, whatever error holds.
                  String[] handlerFlag = jA.j();
                  if (handlerFlag != null) {
                     // The status constant depends on whether the full request was chosen, so the
                     // full and partial paths report different statuses.
                     if (error == null) {
                        com.intellij.ide.U.h.U status;
                        if (matched) {
                           status = (com.intellij.ide.U.h.U) q1.c(-2009931747407613322L, handlerKey).get(null);
                        } else {
                           status = (com.intellij.ide.U.h.U) q1.c(-2012323661360489025L, handlerKey).get(null);
                        }

                        Object[] statusArgs = q1.a(status, statusKey);
                        Method statusMethod = q1.d(-1987038497402350786L, handlerKey);

                        try {
                           statusMethod.invoke(this, statusArgs);
                        } catch (InvocationTargetException ex) {
                           throw ex.getTargetException();
                        }

                        Object resultTarget = q1.c(-1988810583068057018L, handlerKey).get(null);
                        Object[] resultArgs = q1.a(response);
                        Method resultMethod = q1.d(-1988554631887081599L, handlerKey);
                        Object resultValue;

                        try {
                           resultValue = resultMethod.invoke(null, resultArgs);
                        } catch (InvocationTargetException ex) {
                           throw ex.getTargetException();
                        }

                        Object[] logArgs = q1.a(resultTarget, resultValue, resultKey);
                        Method logMethod = q1.d(-1952334437613302697L, handlerKey);

                        try {
                           logMethod.invoke(this, logArgs);
                        } catch (InvocationTargetException ex) {
                           throw ex.getTargetException();
                        }

                        // The cleanup call gets a static field, cleanupKey and an explicit null,
                        // and then the handler returns, so the success path never reaches the
                        // error block.
                        Object[] cleanupArgs = q1.a(q1.c(-1988021277871763594L, handlerKey).get(null), cleanupKey, null);
                        Method cleanupMethod = q1.d(-1986879412802381403L, handlerKey);

                        try {
                           cleanupMethod.invoke(this, cleanupArgs);
                        } catch (InvocationTargetException ex) {
                           throw ex.getTargetException();
                        }

                        return null;
                     }

                     // A failed request with jA.j() non-null first logs a result made from a null
                     // response, then falls through to log the error too.
                     Object resultTarget = q1.c(-1988810583068057018L, handlerKey).get(null);
                     Object[] resultArgs = q1.a(null);
                     Method resultMethod = q1.d(-1988554631887081599L, handlerKey);
                     Object resultValue;

                     try {
                        resultValue = resultMethod.invoke(null, resultArgs);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }

                     Object[] logArgs = q1.a(resultTarget, resultValue, resultKey);
                     Method logMethod = q1.d(-1952334437613302697L, handlerKey);

                     try {
                        logMethod.invoke(this, logArgs);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                  }

                  // Converts the error, which may be null here, through a static method and logs
                  // it under the same resultKey as the success result.
                  Object errorTarget = q1.c(-1988021277871763594L, handlerKey).get(null);
                  Object[] errorArgs = q1.a(errorKey, error);
                  Method errorMethod = q1.d(-1986806896705086629L, handlerKey);
                  Object errorValue;

                  try {
                     errorValue = errorMethod.invoke(null, errorArgs);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }

                  Object[] logArgs = q1.a(errorTarget, errorValue, resultKey);
                  Method logMethod = q1.d(-1952334437613302697L, handlerKey);

                  try {
                     logMethod.invoke(this, logArgs);
                     return null;
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               } catch (Throwable thrown) {
                  throw rethrow(thrown);
               }
            }, q1.c(-2625655181014760610L, key).get(this));
            // The handler is attached to the started future together with a second argument read
            // from a field of this, and the returned future is what n() gives back.
            Method completionMethod = q1.d(-2732699579267414036L, key);

            try {
               future = (CompletableFuture) completionMethod.invoke(started, completionArgs);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
         }

         return future;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public void j(int high, int mid, int low, String code, boolean value) {
      try {
         // Only bits 0..15 of low and of mid are kept, so for example low = -1 contributes 0xFFFF.
         long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
         Object cache = q1.c(-7737487532269359281L, key).get(this);
         Object[] args = q1.a(code, Boolean.valueOf(value));
         Method method = q1.d(-7567928239881379627L, key);

         try {
            method.invoke(cache, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public boolean j(String code, long key) {
      try {
         Boolean expected = Boolean.TRUE;
         Object cache = q1.c(5212574770103382919L, key).get(this);
         Object[] args = q1.a(code);
         Method method = q1.d(5377281757374392989L, key);
         Object value;

         try {
            value = method.invoke(cache, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }

         return expected.equals(value);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public boolean j_3(long key) {
      try {
         return q1.c(-9019585523869808013L, key).getBoolean(this);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Builds the option list from two M items. The first item's text is formatted with the
    * registry's name for kind, and the second item's text takes no arguments. Two boolean fields,
    * jA.j(), the signs of high, mid and low, the subscription form id and the tips flag decide
    * whether the result is an empty list, both items, a filtered list or the static fallback.
    */
   @NotNull
   private List j(
      @NotNull int high,
      @NotNull int mid,
      @NotNull com.intellij.ide.U.L kind,
      @NotNull com.intellij.ide.U.n.f registry,
      int low
   ) {
      try {
         // The key is rebuilt from the three parts before use, so every q1 lookup below depends on
         // all of high, mid and low.
         long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
         long formatKey = key ^ 0x2429812cbca5L;
         String[] flag = jA.j();
         // The ids and the format patterns of both items come from the string table, using the
         // salt (int) key.
         String firstId = a(1766823600 + 23560, -1766823600 - 14168, (int) key);
         String firstPattern = a(1766823600 + 23563, -1766823600 - 17020, (int) key);
         Object[] formatParams = new Object[1];
         Object[] args = q1.a(kind);
         Method method = q1.d(7059904684058600857L, key);
         String name;

         try {
            name = (String) method.invoke(registry, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }

         // The name is passed as the only format argument, so the first pattern receives exactly
         // one value.
         formatParams[0] = name;
         args = q1.a(firstPattern, formatKey, formatParams);
         method = q1.d(7064833947431304155L, key);
         String firstText;

         try {
            firstText = (String) method.invoke(null, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }

         // Both items are built before any branching, so every return path that lists items uses
         // these same two.
         M first = new M(firstId, firstText);
         String secondId = a(1766823600 + 23562, -1766823600 - 25087, (int) key);
         args = q1.a(a(1766823600 + 23565, -1766823600 - -2628, (int) key), formatKey, new Object[0]);
         method = q1.d(7064833947431304155L, key);
         String secondText;

         try {
            secondText = (String) method.invoke(null, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }

         M second = new M(secondId, secondText);
         // The first boolean field decides most of the branching. With jA.j() null none of the
         // block below runs, so only this value counts.
         boolean state = q1.c(6958375115403682056L, key).getBoolean(this);
         boolean skipLookup = false;
         // Trace: jA.j() non-null, the first field false, the second true and mid not negative.
         // The state becomes the first field again, which is false, so both items are returned
         // through the static call below.
         if (flag != null) {
            if (state) {
               if (mid < 0) {
                  skipLookup = true;
               } else {
                  state = q1.c(6958375115403682056L, key).getBoolean(this);
               }
            } else {
               // When the first field is false, the second field is checked. If it is false too
               // and mid is not negative, the static no-arg method's list is returned at once.
               state = q1.c(6958556466901634051L, key).getBoolean(this);
               if (mid >= 0) {
                  if (!state) {
                     args = q1.d();
                     method = q1.d(7074320550281266884L, key);

                     try {
                        return (List) method.invoke(null, args);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                  }
                  state = q1.c(6958375115403682056L, key).getBoolean(this);
               }
            }
         }

         // The form id is read from this unless the lookup below replaces it with the
         // application-info field.
         Object infoHolder = this;
         if (!skipLookup) {
            // A false state returns the static call's list of both items, before the form id is
            // consulted.
            if (!state) {
               args = q1.a(first, second);
               method = q1.d(6958450710388511864L, key);

               try {
                  return (List) method.invoke(null, args);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            }
            infoHolder = q1.c(6966640744476305386L, key).get(this);
         }

         Object formId = ((ApplicationInfoEx) infoHolder).getSubscriptionFormId();
         // A negative low skips both the list building and the fallback, and the form id read
         // above is returned as it stands.
         if (low >= 0) {
            if (formId != null) {
               ArrayList list = new ArrayList<>();
               boolean tipsAvailable = ((ApplicationInfoEx) q1.c(6966640744476305386L, key).get(this))
                  .areSubscriptionTipsAvailable();
               // Trace: high = 1, jA.j() non-null and tips off give a list with only the second
               // item. With high = 0 the list comes back empty even though the form id is set.
               if (high > 0 && flag != null) {
                  if (tipsAvailable) {
                     args = q1.a(first);
                     method = q1.d(7070904233403174062L, key);

                     try {
                        method.invoke(list, args);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                  }

                  args = q1.a(second);
                  method = q1.d(7070904233403174062L, key);

                  try {
                     method.invoke(list, args);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               }

               return list;
            }

            // A null form id with low not negative is replaced by the static no-arg method's
            // result before the return.
            args = q1.d();
            method = q1.d(7074320550281266884L, key);

            try {
               formId = method.invoke(null, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
         }

         return (List) formId;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Returns the table string for the given index, decoding it on first use.
   private static String a(int index, int keyPart, int salt) {
      // Worked number: if index ^ salt equals 0xffff9137 ^ 5, the slot is 5. The slot must stay
      // below 22, the length of a and b.
      int slot = (index ^ salt ^ 0xffff9137) & 0xffff;
      // A slot is decoded once, and later calls return the cached instance from b.
      if (b[slot] == null) {
         char[] chars = a[slot].toCharArray();
         int shift;
         // The low byte of the still-encoded first char picks the starting offset from a fixed
         // 256-way table.
         switch (chars[0] & 0xff) {
            case 0:
               shift = 212;
               break;
            case 1:
               shift = 149;
               break;
            case 2:
               shift = 119;
               break;
            case 3:
               shift = 152;
               break;
            case 4:
               shift = 216;
               break;
            case 5:
               shift = 207;
               break;
            case 6:
               shift = 226;
               break;
            case 7:
               shift = 18;
               break;
            case 8:
               shift = 151;
               break;
            case 9:
               shift = 129;
               break;
            case 10:
               shift = 64;
               break;
            case 11:
               shift = 231;
               break;
            case 12:
               shift = 71;
               break;
            case 13:
               shift = 161;
               break;
            case 14:
               shift = 73;
               break;
            case 15:
               shift = 233;
               break;
            case 16:
               shift = 47;
               break;
            case 17:
               shift = 253;
               break;
            case 18:
               shift = 117;
               break;
            case 19:
               shift = 138;
               break;
            case 20:
               shift = 98;
               break;
            case 21:
               shift = 159;
               break;
            case 22:
               shift = 205;
               break;
            case 23:
               shift = 24;
               break;
            case 24:
               shift = 172;
               break;
            case 25:
               shift = 32;
               break;
            case 26:
               shift = 54;
               break;
            case 27:
               shift = 246;
               break;
            case 28:
               shift = 192;
               break;
            case 29:
               shift = 169;
               break;
            case 30:
               shift = 193;
               break;
            case 31:
               shift = 83;
               break;
            case 32:
               shift = 228;
               break;
            case 33:
               shift = 72;
               break;
            case 34:
               shift = 202;
               break;
            case 35:
               shift = 174;
               break;
            case 36:
               shift = 106;
               break;
            case 37:
               shift = 97;
               break;
            case 38:
               shift = 120;
               break;
            case 39:
               shift = 131;
               break;
            case 40:
               shift = 148;
               break;
            case 41:
               shift = 60;
               break;
            case 42:
               shift = 70;
               break;
            case 43:
               shift = 171;
               break;
            case 44:
               shift = 115;
               break;
            case 45:
               shift = 200;
               break;
            case 46:
               shift = 57;
               break;
            case 47:
               shift = 69;
               break;
            case 48:
               shift = 5;
               break;
            case 49:
               shift = 206;
               break;
            case 50:
               shift = 240;
               break;
            case 51:
               shift = 125;
               break;
            case 52:
               shift = 243;
               break;
            case 53:
               shift = 237;
               break;
            case 54:
               shift = 99;
               break;
            case 55:
               shift = 158;
               break;
            case 56:
               shift = 31;
               break;
            case 57:
               shift = 142;
               break;
            case 58:
               shift = 204;
               break;
            case 59:
               shift = 227;
               break;
            case 60:
               shift = 61;
               break;
            case 61:
               shift = 51;
               break;
            case 62:
               shift = 238;
               break;
            case 63:
               shift = 43;
               break;
            case 64:
               shift = 102;
               break;
            case 65:
               shift = 90;
               break;
            case 66:
               shift = 242;
               break;
            case 67:
               shift = 78;
               break;
            case 68:
               shift = 33;
               break;
            case 69:
               shift = 250;
               break;
            case 70:
               shift = 232;
               break;
            case 71:
               shift = 248;
               break;
            case 72:
               shift = 239;
               break;
            case 73:
               shift = 188;
               break;
            case 74:
               shift = 160;
               break;
            case 75:
               shift = 84;
               break;
            case 76:
               shift = 191;
               break;
            case 77:
               shift = 176;
               break;
            case 78:
               shift = 255;
               break;
            case 79:
               shift = 134;
               break;
            case 80:
               shift = 80;
               break;
            case 81:
               shift = 76;
               break;
            case 82:
               shift = 224;
               break;
            case 83:
               shift = 104;
               break;
            case 84:
               shift = 221;
               break;
            case 85:
               shift = 167;
               break;
            case 86:
               shift = 89;
               break;
            case 87:
               shift = 133;
               break;
            case 88:
               shift = 41;
               break;
            case 89:
               shift = 244;
               break;
            case 90:
               shift = 55;
               break;
            case 91:
               shift = 19;
               break;
            case 92:
               shift = 218;
               break;
            case 93:
               shift = 187;
               break;
            case 94:
               shift = 100;
               break;
            case 95:
               shift = 11;
               break;
            case 96:
               shift = 53;
               break;
            case 97:
               shift = 101;
               break;
            case 98:
               shift = 156;
               break;
            case 99:
               shift = 217;
               break;
            case 100:
               shift = 74;
               break;
            case 101:
               shift = 85;
               break;
            case 102:
               shift = 179;
               break;
            case 103:
               shift = 197;
               break;
            case 104:
               shift = 252;
               break;
            case 105:
               shift = 105;
               break;
            case 106:
               shift = 17;
               break;
            case 107:
               shift = 164;
               break;
            case 108:
               shift = 7;
               break;
            case 109:
               shift = 211;
               break;
            case 110:
               shift = 215;
               break;
            case 111:
               shift = 28;
               break;
            case 112:
               shift = 46;
               break;
            case 113:
               shift = 139;
               break;
            case 114:
               shift = 42;
               break;
            case 115:
               shift = 153;
               break;
            case 116:
               shift = 93;
               break;
            case 117:
               shift = 6;
               break;
            case 118:
               shift = 14;
               break;
            case 119:
               shift = 4;
               break;
            case 120:
               shift = 38;
               break;
            case 121:
               shift = 186;
               break;
            case 122:
               shift = 235;
               break;
            case 123:
               shift = 79;
               break;
            case 124:
               shift = 190;
               break;
            case 125:
               shift = 230;
               break;
            case 126:
               shift = 137;
               break;
            case 127:
               shift = 162;
               break;
            case 128:
               shift = 173;
               break;
            case 129:
               shift = 75;
               break;
            case 130:
               shift = 88;
               break;
            case 131:
               shift = 30;
               break;
            case 132:
               shift = 222;
               break;
            case 133:
               shift = 39;
               break;
            case 134:
               shift = 111;
               break;
            case 135:
               shift = 213;
               break;
            case 136:
               shift = 127;
               break;
            case 137:
               shift = 36;
               break;
            case 138:
               shift = 0;
               break;
            case 139:
               shift = 155;
               break;
            case 140:
               shift = 27;
               break;
            case 141:
               shift = 34;
               break;
            case 142:
               shift = 15;
               break;
            case 143:
               shift = 123;
               break;
            case 144:
               shift = 92;
               break;
            case 145:
               shift = 81;
               break;
            case 146:
               shift = 166;
               break;
            case 147:
               shift = 59;
               break;
            case 148:
               shift = 165;
               break;
            case 149:
               shift = 107;
               break;
            case 150:
               shift = 208;
               break;
            case 151:
               shift = 146;
               break;
            case 152:
               shift = 181;
               break;
            case 153:
               shift = 77;
               break;
            case 154:
               shift = 52;
               break;
            case 155:
               shift = 154;
               break;
            case 156:
               shift = 157;
               break;
            case 157:
               shift = 23;
               break;
            case 158:
               shift = 48;
               break;
            case 159:
               shift = 91;
               break;
            case 160:
               shift = 29;
               break;
            case 161:
               shift = 229;
               break;
            case 162:
               shift = 96;
               break;
            case 163:
               shift = 168;
               break;
            case 164:
               shift = 114;
               break;
            case 165:
               shift = 145;
               break;
            case 166:
               shift = 185;
               break;
            case 167:
               shift = 95;
               break;
            case 168:
               shift = 198;
               break;
            case 169:
               shift = 112;
               break;
            case 170:
               shift = 194;
               break;
            case 171:
               shift = 63;
               break;
            case 172:
               shift = 1;
               break;
            case 173:
               shift = 209;
               break;
            case 174:
               shift = 128;
               break;
            case 175:
               shift = 251;
               break;
            case 176:
               shift = 150;
               break;
            case 177:
               shift = 130;
               break;
            case 178:
               shift = 40;
               break;
            case 179:
               shift = 234;
               break;
            case 180:
               shift = 49;
               break;
            case 181:
               shift = 245;
               break;
            case 182:
               shift = 126;
               break;
            case 183:
               shift = 13;
               break;
            case 184:
               shift = 180;
               break;
            case 185:
               shift = 86;
               break;
            case 186:
               shift = 170;
               break;
            case 187:
               shift = 56;
               break;
            case 188:
               shift = 189;
               break;
            case 189:
               shift = 135;
               break;
            case 190:
               shift = 62;
               break;
            case 191:
               shift = 195;
               break;
            case 192:
               shift = 136;
               break;
            case 193:
               shift = 182;
               break;
            case 194:
               shift = 113;
               break;
            case 195:
               shift = 109;
               break;
            case 196:
               shift = 25;
               break;
            case 197:
               shift = 16;
               break;
            case 198:
               shift = 22;
               break;
            case 199:
               shift = 118;
               break;
            case 200:
               shift = 177;
               break;
            case 201:
               shift = 65;
               break;
            case 202:
               shift = 140;
               break;
            case 203:
               shift = 122;
               break;
            case 204:
               shift = 184;
               break;
            case 205:
               shift = 9;
               break;
            case 206:
               shift = 214;
               break;
            case 207:
               shift = 50;
               break;
            case 208:
               shift = 196;
               break;
            case 209:
               shift = 26;
               break;
            case 210:
               shift = 178;
               break;
            case 211:
               shift = 82;
               break;
            case 212:
               shift = 201;
               break;
            case 213:
               shift = 116;
               break;
            case 214:
               shift = 254;
               break;
            case 215:
               shift = 210;
               break;
            case 216:
               shift = 225;
               break;
            case 217:
               shift = 108;
               break;
            case 218:
               shift = 163;
               break;
            case 219:
               shift = 12;
               break;
            case 220:
               shift = 37;
               break;
            case 221:
               shift = 110;
               break;
            case 222:
               shift = 2;
               break;
            case 223:
               shift = 44;
               break;
            case 224:
               shift = 124;
               break;
            case 225:
               shift = 66;
               break;
            case 226:
               shift = 143;
               break;
            case 227:
               shift = 220;
               break;
            case 228:
               shift = 10;
               break;
            case 229:
               shift = 103;
               break;
            case 230:
               shift = 87;
               break;
            case 231:
               shift = 247;
               break;
            case 232:
               shift = 219;
               break;
            case 233:
               shift = 223;
               break;
            case 234:
               shift = 21;
               break;
            case 235:
               shift = 241;
               break;
            case 236:
               shift = 203;
               break;
            case 237:
               shift = 144;
               break;
            case 238:
               shift = 67;
               break;
            case 239:
               shift = 249;
               break;
            case 240:
               shift = 45;
               break;
            case 241:
               shift = 183;
               break;
            case 242:
               shift = 141;
               break;
            case 243:
               shift = 236;
               break;
            case 244:
               shift = 58;
               break;
            case 245:
               shift = 20;
               break;
            case 246:
               shift = 199;
               break;
            case 247:
               shift = 35;
               break;
            case 248:
               shift = 8;
               break;
            case 249:
               shift = 3;
               break;
            case 250:
               shift = 121;
               break;
            case 251:
               shift = 147;
               break;
            case 252:
               shift = 94;
               break;
            case 253:
               shift = 68;
               break;
            case 254:
               shift = 175;
               break;
            default:
               shift = 132;
               break;
         }

         int mixed;
         // Worked number: with keyPart ^ salt = 0x1234 and offset 64, the even key is 0x34 - 64 =
         // -12, which wraps to 244.
         int evenKey = ((mixed = keyPart ^ salt) & 0xff) - shift;
         if (evenKey < 0) {
            evenKey += 256;
         }

         // For the same 0x1234, bits 8..15 give 0x12, and 0x12 - 64 = -46 wraps to 210.
         int oddKey = ((mixed & 0xffff) >>> 8) - shift;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Even and odd positions use separate running keys, and each key changes after every char
         // it decodes.
         for (int i = 0; i < chars.length; i++) {
            int parity = i % 2;
            char ch = chars[i];
            if (parity == 0) {
               chars[i] = (char) (ch ^ evenKey);
               // Rotates the 8-bit key right by three and mixes in the just-decoded char. For
               // example, key 0x01 becomes 0x20, and a decoded char of 0x41 turns it into 0x61.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char) (ch ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
         }

         // The decoded string is interned before it is cached, so repeated lookups share one
         // instance.
         b[slot] = new String(chars).intern();
      }

      return b[slot];
   }

   // Throws any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // At each call site T is inferred as RuntimeException, so checked throwables pass through
      // without being declared. The return type lets callers write throw rethrow(x), although this
      // method never returns.
      throw (T) thrown;
   }
}
