/*
 * Builds and wires a component around a list of elements. The constructor rejects null arguments
 * and hands parts of a split key to the superclass. It then validates the list, groups chosen
 * elements into the handlers map and takes an R element as primary, then binds the context and
 * registry. Last, it registers consumers that route additions, events and sources between the
 * elements and this object. Nearly every call runs through a java.lang.reflect.Method obtained for
 * a constant and a long key, and each InvocationTargetException is replaced by its cause, so a
 * caller sees the target's own exception. Keys travel either whole or split into a high char, a
 * 32-bit middle int and a low char; each method derives sub-keys by XOR with constants, and
 * exception messages come from a string table that the static initializer fills and decodeString
 * decodes on first use.
 */
package com.intellij.ide.J.w.J;

import com.intellij.ide.J.f.y7;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * Most calls here go through Method.invoke, so the compiler checks neither their targets nor their
 * argument types; a mismatch shows up only at run time, as an exception thrown by invoke or by a
 * cast of its result.
 */
public class M extends f implements J0 {
   /**
    * Assigned once in the constructor from the Map that the static grouping call returns, with no
    * copy in between; its declared key and value types are Jj and X.
    */
   private final Map<com.intellij.ide.J.w.Jj, X> handlers;
   @NotNull
   private final R primary;
   private boolean initialized;
   /**
    * Holds the 22 raw entries that the static initializer unpacks; decodeString reads an entry
    * only the first time its slot is requested.
    */
   private static final String[] encodedStrings;
   /**
    * Same length as encodedStrings; each slot starts null and receives the decoded, interned
    * string on first request, after which decodeString returns it directly.
    */
   private static final String[] decodedStrings;

   // Unpacks the encrypted string table; entries are decoded lazily by decodeString.
   static {
      // Twenty-two slots, filled in order; index counts the chunks stored so far across both
      // passes, so the two packed sources together have to yield exactly that many chunks, or a
      // store throws ArrayIndexOutOfBoundsException or trailing slots stay null.
      String[] table = new String[22];
      int index = 0;
      String packed = "";
      int packedLength = ""
            .length();
      // Length of the first chunk; every later chunk's length is read from the packed character
      // that immediately precedes it.
      char chunkLength = '\u0012';
      // Starts at -1 because the loop increments offset before cutting a chunk, so the first chunk
      // begins at index 0.
      int offset = -1;
      outer:
      while (true) {
         // XOR seed for the first pass; the switch to the second source sets it to 72 below.
         int seed = 108;
         offset++;
         String chunk = packed.substring(offset, offset + chunkLength);
         // Pass -1 routes the end of each chunk to the default branch of the switch, which moves
         // on to the second source when the first runs out; pass 0 routes to case 0, which
         // publishes the table.
         int pass = -1;
         while (true) {
            int passSelector = pass;
            int passCopy = pass;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int position = 0;
            int limit = charCount;
            char[] buffer = chars;
            int mask = seed;
            int checkEnd;
            // For a one-character chunk the first end check is skipped, so that character is XORed
            // before the loop tests whether position has reached the limit.
            if (charCount <= 1) {
               checkEnd = 0;
            } else {
               checkEnd = 1;
            }
            while (true) {
               if (checkEnd != 0) {
                  int limitCopy = limit;
                  char[] bufferCopy = buffer;
                  int maskCopy = mask;
                  limit = limitCopy;
                  // Reached once every character of the chunk has been XORed in place; the buffer
                  // is then turned into an interned string and stored in the next table slot.
                  if (limitCopy <= position) {
                     String decoded = new String(buffer).intern();
                     int limitValue = limit;
                     switch (passSelector) {
                        case 0:
                           table[index++] = decoded;
                           // Advances past the chunk just decoded and reads the next length from
                           // the character found there; for example, after the 18-character first
                           // chunk offset becomes 18, a length L is read at index 18, and the next
                           // chunk is the substring from 19 to 19 + L.
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              break;
                           }
                           // The second source is exhausted, so the filled table is published and
                           // a decode cache of the same size is created before the outer loop
                           // exits.
                           encodedStrings = table;
                           decodedStrings = new String[22];
                           break outer;
                        default:
                           table[index++] = decoded;
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              continue outer;
                           }
                           // The first source is exhausted, so the loop restarts on a second
                           // packed source whose first chunk has length 10, decoded with seed 72
                           // under pass 0.
                           packed = "";
                           packedLength = ""
                                 .length();
                           chunkLength = '\n';
                           offset = -1;
                           break;
                     }
                     seed = 72;
                     offset++;
                     chunk = packed.substring(offset, offset + chunkLength);
                     pass = 0;
                     break;
                  }
                  checkEnd = 0;
                  continue;
               }
               int maskValue = mask;
               char[] target = buffer;
               int targetIndex = position;
               while (true) {
                  char[] targetCopy = target;
                  int indexCopy = targetIndex;
                  int xorMask = maskValue;
                  char current = target[targetIndex];
                  int salt;
                  // The per-character salt cycles through seven values by position, so the
                  // character at position 7 reuses the salt of position 0 and position 8 that of
                  // position 1.
                  switch (position % 7) {
                     case 0:
                        salt = 105;
                        break;
                     case 1:
                        salt = 109;
                        break;
                     case 2:
                        salt = 65;
                        break;
                     case 3:
                        salt = 112;
                        break;
                     case 4:
                        salt = 5;
                        break;
                     case 5:
                        salt = 39;
                        break;
                     default:
                        salt = 10;
                        break;
                  }
                  // Each character is XORed with seed ^ salt; for example at position 0 in the
                  // first pass 108 ^ 105 = 5, so a character with code 65 becomes 68.
                  targetCopy[indexCopy] = (char) (current ^ (xorMask ^ salt));
                  position++;
                  // The mask is the seed, 108 or 72, so this branch is always taken and each round
                  // of the inner loop handles exactly one character before the end check runs
                  // again.
                  if (mask != 0) {
                     checkEnd = 1;
                     break;
                  }
                  maskValue = mask;
                  target = buffer;
                  targetIndex = mask;
               }
            }
         }
      }
   }

   /**
    * Builds the instance in a fixed order: argument checks, superclass setup, clearing a boolean
    * field, validation, grouping into handlers, choosing primary, bind, a listener on this, a
    * subscription on each element, and finally a forwarding registration. Each step can rely on
    * the ones before it; bind, for instance, runs only once handlers and primary are set. Any
    * exception escapes through rethrow with its own type.
    */
   public M(
      @NotNull com.intellij.ide.J.U filter, @NotNull long key, @NotNull com.intellij.ide.J.T context,
      @NotNull com.intellij.ide.J.w.O registry, @NotNull List elements
   ) throws IllegalAccessException {
      // Each step gets its own sub-key, the caller's key XORed with a fixed constant, and most
      // sub-keys are then split into three parts passed as separate arguments.
      long superKey = key ^ 0x6c8a213e0b19L;
      // The split takes bits 48 to 63 as high, bits 16 to 47 as mid and bits 0 to 15 as low; for a
      // key of 0x0001000000020003L this gives high 1, mid 2, low 3, and the receiver's (long) high
      // << 48 | (long) mid << 32 >>> 16 | (long) low << 48 >>> 48 yields the same value again.
      int superHigh = (int) (superKey >>> 48);
      int superMid = (int) (superKey << 16 >>> 32);
      int superLow = (int) (superKey << 48 >>> 48);
      long validateKey = key ^ 0x1034400435cbL;
      long groupKey = key ^ 0x6864dbaf0c96L;
      long findKey = key ^ 0x2396efc4548aL;
      int findHigh = (int) (findKey >>> 48);
      int findMid = (int) (findKey << 16 >>> 32);
      int findLow = (int) (findKey << 48 >>> 48);
      long bindKey = key ^ 0x1c557cfecb83L;
      long listenKey = key ^ 0x31a3260b9512L;
      int listenHigh = (int) (listenKey >>> 48);
      int listenMid = (int) (listenKey << 16 >>> 32);
      int listenLow = (int) (listenKey << 48 >>> 48);
      // Uses the same constant as listenKey, so its three parts equal listenHigh, listenMid and
      // listenLow.
      long subscribeKey = key ^ 0x31a3260b9512L;
      int subscribeHigh = (int) (subscribeKey >>> 48);
      int subscribeMid = (int) (subscribeKey << 16 >>> 32);
      int subscribeLow = (int) (subscribeKey << 48 >>> 48);
      // In this constructor the guard array is only tested for null, at the end of each
      // subscription round.
      int[] guard = J3.J();
      // Each null argument is reported through fail with its own index, 0 to 3; fail turns any
      // index other than 7 into an IllegalArgumentException, so a null here never reaches the
      // superclass.
      if (filter == null) {
         fail(0);
      }
      if (context == null) {
         fail(1);
      }
      if (registry == null) {
         fail(2);
      }
      if (elements == null) {
         fail(3);
      }
      // The superclass receives the filter, context and registry plus the split superKey and a
      // value read statically for a constant and the key, before any reflective step below touches
      // this.
      super((char) superHigh, filter, context, registry, superMid, (char) superLow,
            (com.intellij.ide.J.w.M) y7.c(4253906972055150461L, key).get(null));
      try {
         // Sets a boolean field of this to false before any listener or subscription is
         // registered.
         y7.c(4316982524849308993L, key).setBoolean(this, false);
         // Validation is invoked on this with validateKey and the list, the argument order of
         // validate; if it throws, construction stops before handlers is assigned.
         Object[] validateArgs = y7.a(validateKey, elements);
         Method validateMethod = y7.d(4317072653887005181L, key);
         try {
            validateMethod.invoke(this, validateArgs);
         } catch (InvocationTargetException e) {
            // InvocationTargetException only wraps what the invoked method threw; rethrowing its
            // target keeps the original exception type, a pattern repeated after each reflective
            // call below.
            throw e.getTargetException();
         }
         // The grouping call is static, with a null receiver, and receives the list and groupKey,
         // matching groupByType's parameter order; its Map result becomes handlers as is.
         Object[] groupArgs = y7.a(elements, groupKey);
         Method groupMethod = y7.d(4317153624364295022L, key);
         Map grouped;
         try {
            grouped = (Map) groupMethod.invoke(null, groupArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         handlers = grouped;
         // The lookup gets the split findKey around the list and R.class, the same argument order
         // as findFirstOf, and is invoked without a receiver.
         Object[] findArgs = y7.a((char) findHigh, elements, R.class, findMid, (char) findLow);
         Method findMethod = y7.d(4317196545054280503L, key);
         Object found;
         try {
            found = findMethod.invoke(null, findArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The supplier builds, on demand, an IllegalStateException whose message is the context's
         // String.valueOf text framed by two decoded table entries; it uses its own fixed key, not
         // the constructor's.
         Object[] orElseArgs = y7.a((Supplier<IllegalStateException>) () -> {
            long messageKey = 112531350893222L;
            String contextText = String.valueOf(context);
            return new IllegalStateException(decodeString(1087225650 + 3158, 1087225650 + 15924, (int) messageKey)
                  + contextText + decodeString(1087225650 + 3160, -1087225650 - 5939, (int) messageKey));
         });
         Method orElseMethod = y7.d(4316189794234727202L, key);
         Object element;
         try {
            // The call runs on the lookup result with the supplier as its argument, and its return
            // value, cast to R, becomes primary.
            element = orElseMethod.invoke(found, orElseArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         this.primary = (R) element;
         // bind receives context, registry and bindKey in its own parameter order and runs only
         // after handlers and primary are set.
         Object[] bindArgs = y7.a(context, registry, bindKey);
         Method bindMethod = y7.d(4316272400691247828L, key);
         try {
            bindMethod.invoke(this, bindArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // Registers on this a Consumer<X> with a static value and the split listenKey; each X it
         // receives is passed, with a derived key, to a method of this whose argument pair of long
         // and X matches handle.
         Object[] listenArgs = y7.a(y7.c(4316325209732342328L, key).get(null), (Consumer<X>) added -> {
            try {
               long lambdaKey = 107671784019386L;
               // Lambdas derive their keys from their own fixed lambdaKey rather than from the
               // constructor's key, so their calls do not depend on the key the instance was built
               // with.
               Object[] lambdaArgs = y7.a(lambdaKey ^ 0x4c03ba3bb868L, added);
               Method lambdaMethod = y7.d(6296458734830164052L, lambdaKey);
               try {
                  lambdaMethod.invoke(this, lambdaArgs);
                  return;
               } catch (InvocationTargetException failure) {
                  throw failure.getTargetException();
               }
            } catch (Throwable thrown) {
               throw rethrow(thrown);
            }
         }, (char) listenHigh, listenMid, (char) listenLow);
         Method listenMethod = y7.d(4301593727356396380L, key);
         try {
            listenMethod.invoke(this, listenArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // Walks the list with an Iterator obtained and advanced through reflective calls; the
         // Methods for the boolean test and for the next element are fetched again on every round.
         Object[] iteratorArgs = y7.d();
         Method iteratorMethod = y7.d(4055899209732114616L, key);
         Iterator iterator;
         try {
            iterator = (Iterator) iteratorMethod.invoke(elements, iteratorArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         while (true) {
            Object[] hasNextArgs = y7.d();
            Method hasNextMethod = y7.d(4059084522481655547L, key);
            boolean hasNext;
            try {
               hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (!hasNext) {
               break;
            }
            Object[] nextArgs = y7.d();
            Method nextMethod = y7.d(4059159981057843500L, key);
            Object next;
            try {
               next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // Each element is cast to X; an element of another type makes the cast throw
            // ClassCastException, which leaves the constructor through rethrow.
            X bus = (X) next;
            try {
               // Subscribes on the element a Consumer of com.intellij.ide.J.H.d events that hands
               // each event, a static value and a derived key to a method of this; the
               // subscription carries the split subscribeKey.
               Object[] subscribeArgs = y7.a(y7.c(4293185168581038148L, key).get(null),
                     (Consumer<com.intellij.ide.J.H.d>) event -> {
                  try {
                     long lambdaKey = 82531052827310L;
                     Object[] lambdaArgs = y7.a(y7.c(3459938875756420052L, lambdaKey).get(null),
                           lambdaKey ^ 0x1aebaf6740baL, event);
                     Method lambdaMethod = y7.d(3502597905217606627L, lambdaKey);
                     try {
                        lambdaMethod.invoke(this, lambdaArgs);
                        return;
                     } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                     }
                  } catch (Throwable thrown) {
                     throw rethrow(thrown);
                  }
               }, (char) subscribeHigh, subscribeMid, (char) subscribeLow);
               Method subscribeMethod = y7.d(4292536228619307278L, key);
               try {
                  subscribeMethod.invoke(bus, subscribeArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               // With a non-negative key a null guard makes the constructor return here after the
               // first element, skipping the forwarding registration; a non-null guard continues
               // the loop for any key, and a null guard with a negative key leaves the loop early
               // to register forwarding.
               int[] guardCopy = guard;
               if (key >= 0L) {
                  if (guardCopy == null) {
                     return;
                  }
                  guardCopy = guard;
               }
               if (guardCopy != null) {
                  continue;
               }
            } catch (IllegalStateException e) {
               // unwrap returns its argument, so an IllegalStateException from the subscription
               // propagates unchanged.
               throw unwrap(e);
            }
            break;
         }
         // Registers on this, through the same Method constant used for the listener above, a
         // Consumer of JA that passes each source, with a static value and a derived key, to every
         // element; the list is captured by reference, so the elements visited are those in it
         // when a source arrives.
         Object[] forwardArgs = y7.a(y7.c(4293286877518653239L, key).get(null),
               (Consumer<com.intellij.ide.J.w.JA>) source -> elements.forEach((Consumer<X>) item -> {
            try {
               long lambdaKey = 139588141792018L;
               Object[] lambdaArgs = y7.a(y7.c(4159282518319457563L, lambdaKey).get(null),
                     lambdaKey ^ 0x2f1008ea4906L, source);
               Method lambdaMethod = y7.d(4161287852640665788L, lambdaKey);
               try {
                  lambdaMethod.invoke(item, lambdaArgs);
                  return;
               } catch (InvocationTargetException failure) {
                  throw failure.getTargetException();
               }
            } catch (Throwable thrown) {
               throw rethrow(thrown);
            }
         }), (char) listenHigh, listenMid, (char) listenLow);
         Method forwardMethod = y7.d(4301593727356396380L, key);
         try {
            forwardMethod.invoke(this, forwardArgs);
            // Returning inside the try ends construction right after the forwarding registration,
            // the last step.
            return;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         // Catches every Throwable, including those unwrapped from reflection, and rethrows it
         // through rethrow, so checked exceptions can leave even though the constructor declares
         // only IllegalAccessException.
         throw rethrow(thrown);
      }
   }

   /**
    * Checks that the list is usable and otherwise throws an IllegalStateException naming the
    * current context. With a non-null guard and a positive key it needs three things in turn: the
    * list's no-argument boolean call returns false, some element is an R, and some element is a d.
    * For example a list holding one R and one d whose boolean call returns false passes, while the
    * same list without the d fails at the last check.
    */
   private void validate(@NotNull long key, @NotNull List elements) {
      try {
         // Sub-key for reading the context that the error messages quote.
         long contextKey = key ^ 0x5f2b142a4412L;
         int[] guard = J3.J();
         Object value;
         resolved: {
            checked: {
               IllegalStateException e;
               try {
                  value = elements;
                  // When guard is null the list itself is kept as the value and the context lookup
                  // is skipped.
                  if (guard == null) {
                     break resolved;
                  }
                  if (value != null) {
                     break checked;
                  }
               } catch (IllegalStateException e1) {
                  try {
                     throw unwrap(e1);
                  } catch (IllegalStateException e2) {
                     e = e2;
                     throw unwrap(e);
                  }
               }
               try {
                  // A null list is passed as argument 4 to a static call; if that call returns
                  // instead of throwing, the method goes on to read the context.
                  Object[] failArgs = y7.a(4);
                  Method failMethod = y7.d(1021196910543634345L, key);
                  try {
                     failMethod.invoke(null, failArgs);
                     break checked;
                  } catch (InvocationTargetException e1) {
                     throw e1.getTargetException();
                  }
               } catch (IllegalStateException e1) {
                  e = e1;
               }
               throw unwrap(e);
            }
            // The context comes from a method of this with a static value and contextKey; it is
            // read before the checks so every message can include its String.valueOf text, which
            // is "null" for a null context.
            Object[] contextArgs = y7.a(y7.c(1030153031641368904L, key).get(null), contextKey);
            Method contextMethod = y7.d(1037621665476770433L, key);
            try {
               value = contextMethod.invoke(this, contextArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         com.intellij.ide.J.T context = (com.intellij.ide.J.T) value;
         boolean result;
         decided: {
            IllegalStateException e;
            IllegalStateException e1;
            failed: {
               int[] guardCopy;
               keyChecked: {
                  guardChecked: {
                     flagChecked: {
                        IllegalStateException e2;
                        try {
                           Object[] checkArgs = y7.d();
                           Method checkMethod = y7.d(959685072184513938L, key);
                           try {
                              // The list receives a reflective no-argument call returning a
                              // Boolean, which is unboxed here; on the main path a true result is
                              // the first failure case.
                              result = (Boolean) checkMethod.invoke(elements, checkArgs);
                           } catch (InvocationTargetException e3) {
                              throw e3.getTargetException();
                           }
                           guardCopy = guard;
                           // With a non-positive key and a non-null guard the R check is skipped
                           // and this boolean goes straight to the final branch, where true leads
                           // on to the d check and false throws.
                           if (key <= 0L) {
                              break keyChecked;
                           }
                           if (guardCopy == null) {
                              break guardChecked;
                           }
                           // Only a false result moves on to the R check; a true one falls through
                           // to the throw below with the context in the message.
                           if (!result) {
                              break flagChecked;
                           }
                        } catch (IllegalStateException e3) {
                           try {
                              throw unwrap(e3);
                           } catch (IllegalStateException e4) {
                              e2 = e4;
                              throw unwrap(e2);
                           }
                        }
                        try {
                           String contextText = String.valueOf(context);
                           throw new IllegalStateException(decodeString(802541610 - (char) -9653,
                                 802410540 + (char) -3932, (int) key) + contextText
                                 + decodeString(802541610 - (char) -9652, 802541610 - (char) -2714, (int) key));
                        } catch (IllegalStateException e3) {
                           e2 = e3;
                        }
                        throw unwrap(e2);
                     }
                     // ContainerUtil.exists stops at the first match; instanceof is false for null
                     // elements, so nulls never satisfy it.
                     result = ContainerUtil.exists(elements, element -> element instanceof R);
                  }
                  try {
                     if (key <= 0L) {
                        break decided;
                     }
                     guardCopy = guard;
                  } catch (IllegalStateException e2) {
                     e = e2;
                     break failed;
                  }
               }
               lastCheck: {
                  try {
                     if (guardCopy == null) {
                        break decided;
                     }
                     // An R is present, so the check moves on to d; without one an
                     // IllegalStateException with a different pair of message parts is thrown.
                     if (result) {
                        break lastCheck;
                     }
                  } catch (IllegalStateException e2) {
                     e = e2;
                     break failed;
                  }
                  try {
                     String contextText = String.valueOf(context);
                     throw new IllegalStateException(decodeString(802541610 - (char) -9651, -802410540 + -(char) -14485,
                           (int) key) + contextText + decodeString(802541610 - (char) -9650, -802541610 - -(char) -1338, (int) key));
                  } catch (IllegalStateException e2) {
                     e1 = e2;
                     throw unwrap(e1);
                  }
               }
               // The d check decides the final result, which the closing test turns into a third
               // IllegalStateException when it is false.
               result = ContainerUtil.exists(elements, element -> element instanceof d);
               break decided;
            }
            try {
               throw unwrap(e);
            } catch (IllegalStateException e2) {
               e1 = e2;
            }
            throw unwrap(e1);
         }
         try {
            // Reached with the outcome of the last check made on the taken path; false throws,
            // true returns normally.
            if (!result) {
               String contextText = String.valueOf(context);
               throw new IllegalStateException(decodeString(802541610 - (char) -9649, 802410540 + (char) -3319, (int) key)
                     + contextText + decodeString(802541610 - (char) -9648, -802541610 - -(char) -4841, (int) key));
            }
            return;
         } catch (IllegalStateException e) {
            throw unwrap(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Registers the handler factory, the handler keys and the bus forwarding for one context and
    * registry. After null checks it installs a BiFunction that picks an X for each entry and
    * definition. It then registers a copy of a map's keys and a second static value through one
    * register method. Only when the registry's current context is this very context instance does
    * it link every target bus to this in both directions.
    */
   private void bind(@NotNull com.intellij.ide.J.T context, @NotNull com.intellij.ide.J.w.O registry, long key) {
      try {
         // Sub-keys for the factory call, both register calls, and the context, name, named, list,
         // forward and return calls; forwardKey and returnKey share one constant and so have equal
         // parts.
         long factoryKey = key ^ 0x37887d4b911eL;
         long registerKey = key ^ 0x5f8781a080a9L;
         long contextKey = key ^ 0x50e0e41af926L;
         int contextHigh = (int) (contextKey >>> 48);
         int contextMid = (int) (contextKey << 16 >>> 32);
         int contextLow = (int) (contextKey << 48 >>> 48);
         long nameKey = key ^ 0x383dd714668bL;
         int nameHigh = (int) (nameKey >>> 48);
         int nameMid = (int) (nameKey << 16 >>> 32);
         int nameLow = (int) (nameKey << 48 >>> 48);
         long namedKey = key ^ 0x66ea69d32b1bL;
         int namedHigh = (int) (namedKey >>> 48);
         int namedMid = (int) (namedKey << 16 >>> 32);
         int namedLow = (int) (namedKey << 48 >>> 48);
         long listKey = key ^ 0x661a3bfae36L;
         int listHigh = (int) (listKey >>> 48);
         int listMid = (int) (listKey << 16 >>> 32);
         int listLow = (int) (listKey << 48 >>> 48);
         long forwardKey = key ^ 0x2df65af55e91L;
         int forwardHigh = (int) (forwardKey >>> 48);
         int forwardMid = (int) (forwardKey << 16 >>> 32);
         int forwardLow = (int) (forwardKey << 48 >>> 48);
         long returnKey = key ^ 0x2df65af55e91L;
         int returnHigh = (int) (returnKey >>> 48);
         int returnMid = (int) (returnKey << 16 >>> 32);
         int returnLow = (int) (returnKey << 48 >>> 48);
         int[] guard = J3.J();
         try {
            // A null context is passed as argument 5 to a static call before anything else is
            // registered.
            if (context == null) {
               Object[] failArgs = y7.a(5);
               Method failMethod = y7.d(-1124763781586026015L, key);
               try {
                  failMethod.invoke(null, failArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalStateException e) {
            throw unwrap(e);
         }
         factorySet: {
            try {
               // With a non-positive key both the registry check and the factory registration are
               // skipped, and the method goes straight to registering keys.
               if (key <= 0L) {
                  break factorySet;
               }
               // A null registry is passed as argument 6 to the same static call that reports a
               // null context.
               if (registry == null) {
                  Object[] failArgs = y7.a(6);
                  Method failMethod = y7.d(-1124763781586026015L, key);
                  try {
                     failMethod.invoke(null, failArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
            } catch (IllegalStateException e) {
               throw unwrap(e);
            }
            // The factory is registered on this with three static values and factoryKey; the
            // BiFunction it carries is called later with a J5 entry and a Jj definition and
            // returns an X.
            Object[] factoryArgs = y7.a(y7.c(-1124291606110393925L, key).get(null), y7.c(-1150184515030409040L, key).get(null),
                  factoryKey, y7.c(-1124684414751287498L, key).get(null),
                  (BiFunction<J5, com.intellij.ide.J.w.Jj, X>) (entry, definition) -> {
               try {
                  long lambdaKey = 93950191359323L;
                  long entryKey = lambdaKey ^ 0x26ba4868ce74L;
                  int[] lambdaGuard = J3.J();
                  Object value;
                  valueFound: {
                     lookup: {
                        IllegalStateException e1;
                        try {
                           Object[] lambdaArgs = y7.a(entryKey);
                           Method lambdaMethod = y7.d(6336425333938467718L, lambdaKey);
                           try {
                              value = lambdaMethod.invoke(entry, lambdaArgs);
                           } catch (InvocationTargetException e2) {
                              throw e2.getTargetException();
                           }
                           // A null guard skips the null test and treats whatever the entry
                           // returned as the X examined below.
                           if (lambdaGuard == null) {
                              break valueFound;
                           }
                           if (value == null) {
                              break lookup;
                           }
                        } catch (IllegalStateException e2) {
                           try {
                              throw unwrap(e2);
                           } catch (IllegalStateException e3) {
                              e1 = e3;
                              throw unwrap(e1);
                           }
                        }
                        try {
                           // The field value is cast to R, so it has to hold an R; the same
                           // constant is read again as the last fallback.
                           return (R) y7.c(6305547145713741056L, lambdaKey).get(this);
                        } catch (IllegalStateException e2) {
                           e1 = e2;
                        }
                        throw unwrap(e1);
                     }
                     // Looks the definition up in a map field of this; the field is read afresh in
                     // the fallback chain, so both steps see its current contents.
                     Object handlerMap = y7.c(6305790892186764948L, lambdaKey).get(this);
                     Object[] lambdaArgs = y7.a(definition);
                     Method lambdaMethod = y7.d(6092437803136364638L, lambdaKey);
                     try {
                        value = lambdaMethod.invoke(handlerMap, lambdaArgs);
                     } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                     }
                  }
                  X found = (X) value;
                  X candidate;
                  candidateFound: {
                     fallback: {
                        IllegalStateException e1;
                        try {
                           candidate = found;
                           // A null guard returns the lookup result as is, even when it is null.
                           if (lambdaGuard == null) {
                              break candidateFound;
                           }
                           if (candidate == null) {
                              break fallback;
                           }
                        } catch (IllegalStateException e2) {
                           try {
                              throw unwrap(e2);
                           } catch (IllegalStateException e3) {
                              e1 = e3;
                              throw unwrap(e1);
                           }
                        }
                        try {
                           return found;
                        } catch (IllegalStateException e2) {
                           e1 = e2;
                        }
                        throw unwrap(e1);
                     }
                     // On a miss the map goes through three no-argument calls, each on the
                     // previous result, and then a call with one null argument; that final result,
                     // cast to X, becomes the candidate.
                     Object handlerMap = y7.c(6305790892186764948L, lambdaKey).get(this);
                     Object[] firstArgs = y7.d();
                     Method firstMethod = y7.d(6105419807509524845L, lambdaKey);
                     Object firstResult;
                     try {
                        firstResult = firstMethod.invoke(handlerMap, firstArgs);
                     } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                     }
                     Object[] secondArgs = y7.d();
                     Method secondMethod = y7.d(6275505802074832045L, lambdaKey);
                     Object secondResult;
                     try {
                        secondResult = secondMethod.invoke(firstResult, secondArgs);
                     } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                     }
                     Object[] thirdArgs = y7.d();
                     Method thirdMethod = y7.d(6305510764515164089L, lambdaKey);
                     Object thirdResult;
                     try {
                        thirdResult = thirdMethod.invoke(secondResult, thirdArgs);
                     } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                     }
                     Object[] lastArgs = y7.a(null);
                     Method lastMethod = y7.d(6305377270411447852L, lambdaKey);
                     Object lastResult;
                     try {
                        lastResult = lastMethod.invoke(thirdResult, lastArgs);
                     } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                     }
                     candidate = (X) lastResult;
                  }
                  X result = candidate;
                  try {
                     X resultCopy = result;
                     if (lambdaGuard == null) {
                        return resultCopy;
                     }
                     // A non-null candidate is returned; only when the fallback chain also yields
                     // null is the R field returned instead.
                     if (resultCopy != null) {
                        return result;
                     }
                  } catch (IllegalStateException e1) {
                     throw unwrap(e1);
                  }
                  return (R) y7.c(6305547145713741056L, lambdaKey).get(this);
               } catch (Throwable thrown) {
                  throw rethrow(thrown);
               }
            });
            Method factoryMethod = y7.d(-1124260477241534390L, key);
            try {
               factoryMethod.invoke(this, factoryArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         // Both register calls use the same Method constant and registerKey; the first passes a
         // static target with the keys of a map field of this, the second another static value and
         // one more static object.
         Object registerTarget = y7.c(-1124591755272340374L, key).get(null);
         Object handlerMap = y7.c(-1124509601304796814L, key).get(this);
         Object[] keysArgs = y7.d();
         Method keysMethod = y7.d(-908369534000371723L, key);
         Set keys;
         try {
            keys = (Set) keysMethod.invoke(handlerMap, keysArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The key set is copied into a new ArrayList, so the registered list keeps the keys
         // present now and later changes to the map do not reach it.
         Object[] registerArgs = y7.a(registerTarget, registerKey, new ArrayList(keys));
         Method registerMethod = y7.d(-1114360186207595536L, key);
         try {
            registerMethod.invoke(this, registerArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] secondRegisterArgs = y7.a(y7.c(-1124684414751287498L, key).get(null), registerKey,
               y7.c(-924521276979738442L, key).get(null));
         Method secondRegisterMethod = y7.d(-1114360186207595536L, key);
         try {
            secondRegisterMethod.invoke(this, secondRegisterArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The registry is asked for its context with the split contextKey; the test below is by
         // identity, so an equal but distinct context object does not count and the method ends
         // without linking buses.
         Object[] contextArgs = y7.a((char) contextHigh, contextMid, (char) contextLow);
         Method contextMethod = y7.d(-1092237850206014268L, key);
         com.intellij.ide.J.T currentContext;
         try {
            currentContext = (com.intellij.ide.J.T) contextMethod.invoke(registry, contextArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if (context == currentContext) {
            // The registry's name, read with the split nameKey, is the argument of the named call.
            Object[] nameArgs = y7.a((char) nameHigh, nameMid, (char) nameLow);
            Method nameMethod = y7.d(-1092555786315661632L, key);
            String name;
            try {
               name = (String) nameMethod.invoke(registry, nameArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object targets;
            targetsResolved: {
               try {
                  targets = name;
                  // With a positive key a non-null name triggers a named call on this with a
                  // static value, the name, the split namedKey and an empty J2 array; a null name
                  // skips only that call.
                  if (key <= 0L) {
                     break targetsResolved;
                  }
                  if (targets != null) {
                     Object[] namedArgs = y7.a((char) namedHigh, y7.c(-1120817555482217647L, key).get(null), name, namedMid,
                           (char) namedLow, new J2[0]);
                     Method namedMethod = y7.d(-1152447249533120716L, key);
                     try {
                        namedMethod.invoke(this, namedArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }
               } catch (IllegalStateException e) {
                  throw unwrap(e);
               }
               // Targets are the list returned by the call with the split listKey, the argument
               // order of snapshotList, invoked on this.
               Object[] listArgs = y7.a((char) listHigh, listMid, (char) listLow);
               Method listMethod = y7.d(-1123890288690475509L, key);
               try {
                  targets = listMethod.invoke(this, listArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            Object[] iteratorArgs = y7.d();
            Method iteratorMethod = y7.d(-879769268745403589L, key);
            Object targetsCopy = targets;
            Iterator iterator;
            try {
               iterator = (Iterator) iteratorMethod.invoke(targetsCopy, iteratorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // The loop returns from bind once the iterator has no element left; a null guard stops
            // it after the first target instead.
            do {
               Object[] hasNextArgs = y7.d();
               Method hasNextMethod = y7.d(-875985812272917128L, key);
               boolean hasNext;
               try {
                  hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               if (!hasNext) {
                  return;
               }
               Object[] nextArgs = y7.d();
               Method nextMethod = y7.d(-876490905084630353L, key);
               Object next;
               try {
                  next = nextMethod.invoke(iterator, nextArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               X bus = (X) next;
               // Registers on this, for the current target, a Consumer of Js that forwards each
               // signal to that target with a static value and a derived key; bus is a fresh
               // variable each round, so each consumer keeps its own target.
               Object[] forwardArgs = y7.a(y7.c(-1120817555482217647L, key).get(null), (Consumer<Js>) signal -> {
                  try {
                     long lambdaKey = 64660668959174L;
                     Object[] lambdaArgs = y7.a(y7.c(5406917639556581418L, lambdaKey).get(null),
                           lambdaKey ^ 0x6b2a91453bd2L, signal);
                     Method lambdaMethod = y7.d(5434606131888845416L, lambdaKey);
                     try {
                        lambdaMethod.invoke(bus, lambdaArgs);
                        return;
                     } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                     }
                  } catch (Throwable thrown) {
                     throw rethrow(thrown);
                  }
               }, (char) forwardHigh, forwardMid, (char) forwardLow);
               Method forwardMethod = y7.d(-1139049098538735393L, key);
               try {
                  forwardMethod.invoke(this, forwardArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               // Registers on the target a Consumer of Js that forwards each signal back to this,
               // completing the two-way link for that target.
               Object[] returnArgs = y7.a(y7.c(-1120817555482217647L, key).get(null), (Consumer<Js>) signal -> {
                  try {
                     long lambdaKey = 105647736439599L;
                     Object[] lambdaArgs = y7.a(y7.c(4746899744115737283L, lambdaKey).get(null),
                           lambdaKey ^ 0x31f26abc313bL, signal);
                     Method lambdaMethod = y7.d(4691221552079741538L, lambdaKey);
                     try {
                        lambdaMethod.invoke(this, lambdaArgs);
                        return;
                     } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                     }
                  } catch (Throwable thrown) {
                     throw rethrow(thrown);
                  }
               }, (char) returnHigh, returnMid, (char) returnLow);
               Method returnMethod = y7.d(-1148071969109343603L, key);
               try {
                  returnMethod.invoke(bus, returnArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } while (guard != null);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Returns a new list made of one field value of this followed by the contents of a collection
    * obtained from another field, sized for exactly that; for a source whose size call returns 3
    * the list gets capacity 4 and holds the leading value first.
    */
   @NotNull
   private List snapshotList(char high, int mid, char low) {
      try {
         // Rebuilds the call key from its three parts.
         long key = (long) high << 48 | (long) mid << 32 >>> 16 | (long) low << 48 >>> 48;
         // The same field is read again before the contents call, so each read sees its value at
         // that moment.
         Object source = y7.c(6796765370998427460L, key).get(this);
         Object[] sizeArgs = y7.d();
         Method sizeMethod = y7.d(6828611277023529401L, key);
         int size;
         try {
            size = (Integer) sizeMethod.invoke(source, sizeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // Capacity is size + 1 to leave room for the leading element; with size 0 the list still
         // gets capacity 1.
         ArrayList entries = new ArrayList<>(size + 1);
         try {
            // The leading element is a field value of this, added before the collection's contents
            // so it sits at index 0.
            Object[] appendArgs = y7.a(y7.c(6796372504334623952L, key).get(this));
            Method appendMethod = y7.d(6838684373443309351L, key);
            try {
               appendMethod.invoke(entries, appendArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object sourceAgain = y7.c(6796765370998427460L, key).get(this);
            Object[] valuesArgs = y7.d();
            Method valuesMethod = y7.d(6731354804236007613L, key);
            Object values;
            try {
               values = valuesMethod.invoke(sourceAgain, valuesArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // The collection from the no-argument call on the source is appended in one call after
            // the leading element.
            Object[] appendAllArgs = y7.a(values);
            Method appendAllMethod = y7.d(6795969220596251217L, key);
            try {
               appendAllMethod.invoke(entries, appendAllArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (high >= '\0' && entries == null) {
               Object[] failArgs = y7.a(7);
               Method failMethod = y7.d(6796511475313192919L, key);
               try {
                  failMethod.invoke(null, failArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            // A fresh ArrayList is returned on each call, so callers may change it without
            // affecting the fields it was built from.
            return entries;
         } catch (IllegalStateException e) {
            throw unwrap(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Pushes the current context, converted by a method of this, to an update method of this; a
    * null context or a null guard makes it return without calling either.
    */
   @Override
   public void Y(char high, int mid, char low) {
      try {
         // mid arrives as an int that may be negative; shifting it left 32 first discards its
         // sign-extended upper bits, so only its own 32 bits land at positions 16 to 47.
         long key = (long) high << 48 | (long) mid << 32 >>> 16 | (long) low << 48 >>> 48;
         long contextKey = key ^ 0x152e2fb2cbd4L;
         long updateKey = key ^ 0x19e386c2f127L;
         int[] guard = J3.J();
         Object[] contextArgs = y7.a(y7.c(-9111454138476132722L, key).get(null), contextKey);
         Method contextMethod = y7.d(-9106254888540211897L, key);
         Object value;
         try {
            value = contextMethod.invoke(this, contextArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         com.intellij.ide.J.T context = (com.intellij.ide.J.T) value;
         int[] guardCopy = guard;
         present: {
            IllegalStateException e;
            try {
               if (guardCopy == null) {
                  return;
               }
               if (context != null) {
                  break present;
               }
            } catch (IllegalStateException e1) {
               try {
                  throw unwrap(e1);
               } catch (IllegalStateException e2) {
                  e = e2;
                  throw unwrap(e);
               }
            }
            try {
               return;
            } catch (IllegalStateException e1) {
               e = e1;
            }
            throw unwrap(e);
         }
         Object target = y7.c(-9113034794969116354L, key).get(null);
         // Conversion runs first, and its result, with a static target and updateKey, becomes the
         // update call's arguments.
         Object[] convertArgs = y7.a(context);
         Method convertMethod = y7.d(-9085764548023204481L, key);
         Object converted;
         try {
            converted = convertMethod.invoke(this, convertArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] updateArgs = y7.a(target, updateKey, converted);
         Method updateMethod = y7.d(-9149421957515550082L, key);
         try {
            updateMethod.invoke(this, updateArgs);
            return;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Attaches an element that is a d, then sets a boolean field so later calls return at once.
    * With a non-null guard and a positive key, the element's descriptor must be one particular
    * static JQ and a static readiness call must return true. The entry it yields must also be
    * non-empty, and that entry's list must be null or pass a no-argument boolean call; then the
    * subscriber's attach call runs and the flag is set.
    */
   private void handle(long key, X bus) {
      try {
         long descriptorKey = key ^ 0x70c7344aa535L;
         long readyKey = key ^ 0x72576f5f187L;
         long emptyKey = key ^ 0x601c8cb3c643L;
         int emptyHigh = (int) (emptyKey >>> 48);
         int emptyMid = (int) (emptyKey << 16 >>> 32);
         int emptyLow = (int) (emptyKey << 48 >>> 48);
         long entriesKey = key ^ 0x5e26c3eb76fdL;
         long attachKey = key ^ 0x4cc93f7a2890L;
         int[] guard = J3.J();
         X candidate;
         subscriberFound: {
            boolean flag;
            flagChecked: {
               try {
                  // The flag read here and the one written after attaching use the same constant
                  // and key, so once an attach succeeds every later call stops here while the
                  // field stays true.
                  flag = y7.c(-1223502027056574035L, key).getBoolean(this);
                  if (guard == null) {
                     break flagChecked;
                  }
                  if (flag) {
                     return;
                  }
               } catch (IllegalStateException e) {
                  throw unwrap(e);
               }
               try {
                  candidate = bus;
                  if (guard == null) {
                     break subscriberFound;
                  }
                  // Anything other than a d is ignored.
                  flag = candidate instanceof d;
               } catch (IllegalStateException e) {
                  throw unwrap(e);
               }
            }
            if (!flag) {
               return;
            }
            candidate = bus;
         }
         d subscriber = (d) candidate;
         Object value;
         valueResolved: {
            IllegalStateException e;
            IllegalStateException e1;
            failed: {
               try {
                  // The descriptor comes from a call on the element with a static value and
                  // descriptorKey; the test is by identity, so only that exact static object
                  // proceeds.
                  Object[] descriptorArgs = y7.a(y7.c(-1195643795209607454L, key).get(null), descriptorKey);
                  Method descriptorMethod = y7.d(-1190162752420032339L, key);
                  Object descriptor;
                  try {
                     descriptor = descriptorMethod.invoke(bus, descriptorArgs);
                  } catch (InvocationTargetException e2) {
                     throw e2.getTargetException();
                  }
                  if (descriptor != (JQ) y7.c(-1196595818021523698L, key).get(null)) {
                     return;
                  }
                  value = subscriber;
                  if (guard == null) {
                     break valueResolved;
                  }
               } catch (IllegalStateException e2) {
                  try {
                     throw unwrap(e2);
                  } catch (IllegalStateException e3) {
                     e = e3;
                     break failed;
                  }
               }
               try {
                  try {
                     // The readiness call is static and gets the subscriber with readyKey, the
                     // argument order of isReady; a false answer ends the method without
                     // attaching.
                     Object[] readyArgs = y7.a(value, readyKey);
                     Method readyMethod = y7.d(-1222309792522679938L, key);
                     boolean ready;
                     try {
                        ready = (Boolean) readyMethod.invoke(null, readyArgs);
                     } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                     }
                     if (!ready) {
                        return;
                     }
                  } catch (IllegalStateException e2) {
                     e = e2;
                     break failed;
                  }
                  // Uses the same Method constant and descriptorKey as the descriptor call but a
                  // different static value; its result is treated as the J5 entry.
                  Object[] entryArgs = y7.a(y7.c(-1195569791374547228L, key).get(null), descriptorKey);
                  Method entryMethod = y7.d(-1190162752420032339L, key);
                  try {
                     value = entryMethod.invoke(bus, entryArgs);
                     break valueResolved;
                  } catch (InvocationTargetException e2) {
                     throw e2.getTargetException();
                  }
               } catch (IllegalStateException e2) {
                  e1 = e2;
                  throw unwrap(e1);
               }
            }
            try {
               throw unwrap(e);
            } catch (IllegalStateException e2) {
               e1 = e2;
            }
            throw unwrap(e1);
         }
         J5 entry = (J5) value;
         IllegalStateException e;
         attach: {
            InvocationTargetException e1;
            invokeFailed: {
               Object result;
               resultReady: {
                  IllegalStateException e2;
                  IllegalStateException e3;
                  entryFailed: {
                     int[] guardCopy;
                     listCheck: {
                        entriesLoaded: {
                           IllegalStateException e4;
                           try {
                              result = entry;
                              guardCopy = guard;
                              // With a non-positive key the emptiness test and the first list call
                              // are skipped.
                              if (key <= 0L) {
                                 break listCheck;
                              }
                              if (guardCopy == null) {
                                 break entriesLoaded;
                              }
                              // The emptiness test on the entry receives the split emptyKey; an
                              // empty entry ends the method without attaching.
                              Object[] emptyArgs = y7.a((char) emptyHigh, emptyMid, (char) emptyLow);
                              Method emptyMethod = y7.d(-1196644019632755076L, key);
                              Object emptyTarget = result;
                              boolean empty;
                              try {
                                 empty = (Boolean) emptyMethod.invoke(emptyTarget, emptyArgs);
                              } catch (InvocationTargetException e5) {
                                 throw e5.getTargetException();
                              }
                              if (empty) {
                                 return;
                              }
                           } catch (IllegalStateException e5) {
                              try {
                                 throw unwrap(e5);
                              } catch (IllegalStateException e6) {
                                 e4 = e6;
                                 throw unwrap(e4);
                              }
                           }
                           try {
                              // Reads the entry's list with entriesKey; on this path the list is
                              // fetched a second time below when it is not null, so the call is
                              // made twice.
                              Object[] entriesArgs = y7.a(entriesKey);
                              Method entriesMethod = y7.d(-1195993942819894513L, key);
                              try {
                                 result = entriesMethod.invoke(entry, entriesArgs);
                                 break entriesLoaded;
                              } catch (InvocationTargetException e5) {
                                 throw e5.getTargetException();
                              }
                           } catch (IllegalStateException e5) {
                              e4 = e5;
                           }
                           throw unwrap(e4);
                        }
                        try {
                           if (key < 0L) {
                              break resultReady;
                           }
                           guardCopy = guard;
                        } catch (IllegalStateException e4) {
                           e2 = e4;
                           break entryFailed;
                        }
                     }
                     entriesReady: {
                        try {
                           if (guardCopy == null) {
                              break entriesReady;
                           }
                           // A null list skips the boolean test and goes straight to attaching.
                           if (result == null) {
                              break attach;
                           }
                        } catch (IllegalStateException e4) {
                           e2 = e4;
                           break entryFailed;
                        }
                        try {
                           Object[] entriesArgs = y7.a(entriesKey);
                           Method entriesMethod = y7.d(-1195993942819894513L, key);
                           try {
                              result = entriesMethod.invoke(entry, entriesArgs);
                           } catch (InvocationTargetException e4) {
                              throw e4.getTargetException();
                           }
                        } catch (IllegalStateException e4) {
                           e3 = e4;
                           throw unwrap(e3);
                        }
                     }
                     try {
                        List list = (List) result;
                        // A no-argument call on the list returns the Boolean that decides: true
                        // attaches, false returns.
                        Object[] checkArgs = y7.d();
                        Method checkMethod = y7.d(-1407845950471441227L, key);
                        try {
                           result = checkMethod.invoke(list, checkArgs);
                           break resultReady;
                        } catch (InvocationTargetException e4) {
                           e1 = e4;
                           break invokeFailed;
                        }
                     } catch (IllegalStateException e4) {
                        e = e4;
                        throw unwrap(e);
                     }
                  }
                  try {
                     throw unwrap(e2);
                  } catch (IllegalStateException e4) {
                     e3 = e4;
                  }
                  throw unwrap(e3);
               }
               try {
                  boolean checked;
                  try {
                     if (false) {
                        throw (InvocationTargetException) null;
                     }
                     // Unboxing a null result here would throw NullPointerException, which leaves
                     // through rethrow.
                     checked = (Boolean) result;
                  } catch (InvocationTargetException e2) {
                     e1 = e2;
                     break invokeFailed;
                  }
                  if (checked) {
                     break attach;
                  }
                  return;
               } catch (IllegalStateException e2) {
                  e = e2;
                  throw unwrap(e);
               }
            }
            try {
               throw e1.getTargetException();
            } catch (IllegalStateException e2) {
               e = e2;
               throw unwrap(e);
            }
         }
         try {
            // The attach call receives only attachKey; the flag is set after it returns, so an
            // exception from attaching leaves the flag unchanged and a later call can try again.
            Object[] attachArgs = y7.a(attachKey);
            Method attachMethod = y7.d(-1217254304893621536L, key);
            try {
               attachMethod.invoke(subscriber, attachArgs);
            } catch (InvocationTargetException e1) {
               throw e1.getTargetException();
            }
            y7.c(-1223502027056574035L, key).setBoolean(this, true);
            return;
         } catch (IllegalStateException e1) {
            e = e1;
         }
         throw unwrap(e);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Tells whether a descriptor's entry is non-empty and in one particular state. With a non-null
    * guard and a positive key it returns false for a null or empty entry. Otherwise it compares
    * the entry's state call result by identity with a static r value and returns true only for
    * that same object.
    */
   private static boolean isReady(@NotNull Jy descriptor, long key) {
      try {
         long entryKey = key ^ 0x77e242bf54b2L;
         long emptyKey = key ^ 0x6739fa4637c4L;
         int emptyHigh = (int) (emptyKey >>> 48);
         int emptyMid = (int) (emptyKey << 16 >>> 32);
         int emptyLow = (int) (emptyKey << 48 >>> 48);
         long stateKey = key ^ 0x5903b51e877aL;
         int[] guard = J3.J();
         Object value;
         resolved: {
            checked: {
               IllegalStateException e;
               try {
                  value = descriptor;
                  if (guard == null) {
                     break resolved;
                  }
                  if (value != null) {
                     break checked;
                  }
               } catch (IllegalStateException e1) {
                  try {
                     throw unwrap(e1);
                  } catch (IllegalStateException e2) {
                     e = e2;
                     throw unwrap(e);
                  }
               }
               try {
                  // A null descriptor is passed as argument 8 to a static call before the entry is
                  // read.
                  Object[] failArgs = y7.a(8);
                  Method failMethod = y7.d(2201184778042535689L, key);
                  try {
                     failMethod.invoke(null, failArgs);
                     break checked;
                  } catch (InvocationTargetException e1) {
                     throw e1.getTargetException();
                  }
               } catch (IllegalStateException e1) {
                  e = e1;
               }
               throw unwrap(e);
            }
            // The entry comes from the descriptor with a static value and entryKey.
            Object[] entryArgs = y7.a(y7.c(2204477986127131536L, key).get(null), entryKey);
            Method entryMethod = y7.d(2232860095542173994L, key);
            try {
               value = entryMethod.invoke(descriptor, entryArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         J5 entry = (J5) value;
         IllegalStateException e;
         IllegalStateException e1;
         failed: {
            Object current;
            Object marker;
            guardRead: {
               try {
                  current = entry;
                  marker = guard;
                  if (key <= 0L) {
                     break guardRead;
                  }
                  if (marker != null) {
                     // A null entry means not ready.
                     if (current == null) {
                        return false;
                     }
                     current = entry;
                  }
               } catch (IllegalStateException e2) {
                  throw unwrap(e2);
               }
               try {
                  marker = guard;
               } catch (IllegalStateException e2) {
                  e = e2;
                  break failed;
               }
            }
            IllegalStateException e2;
            compare: {
               stateRead: {
                  try {
                     if (key <= 0L) {
                        break compare;
                     }
                     if (marker == null) {
                        break stateRead;
                     }
                     // The emptiness test uses the split emptyKey; an empty entry is not ready.
                     Object[] emptyArgs = y7.a((char) emptyHigh, emptyMid, (char) emptyLow);
                     Method emptyMethod = y7.d(2225813680355041275L, key);
                     Object emptyTarget = current;
                     boolean empty;
                     try {
                        empty = (Boolean) emptyMethod.invoke(emptyTarget, emptyArgs);
                     } catch (InvocationTargetException e3) {
                        throw e3.getTargetException();
                     }
                     if (empty) {
                        return false;
                     }
                  } catch (IllegalStateException e3) {
                     e = e3;
                     break failed;
                  }
                  try {
                     // The state is read from the entry with stateKey and compared with the static
                     // value loaded next.
                     Object[] stateArgs = y7.a(stateKey);
                     Method stateMethod = y7.d(2225340053650307720L, key);
                     try {
                        current = stateMethod.invoke(entry, stateArgs);
                     } catch (InvocationTargetException e3) {
                        throw e3.getTargetException();
                     }
                  } catch (IllegalStateException e3) {
                     e1 = e3;
                     throw unwrap(e1);
                  }
               }
               try {
                  marker = y7.c(2220978812638972127L, key).get(null);
               } catch (IllegalStateException e3) {
                  e2 = e3;
                  throw unwrap(e2);
               }
            }
            try {
               // Identity comparison: a state that is equal but a different object counts as not
               // ready.
               if (current == (com.intellij.ide.J.J.r) marker) {
                  return true;
               }
               return false;
            } catch (IllegalStateException e3) {
               e2 = e3;
            }
            throw unwrap(e2);
         }
         try {
            throw unwrap(e);
         } catch (IllegalStateException e2) {
            e1 = e2;
         }
         throw unwrap(e1);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Builds an insertion-ordered map from three lookups over the list, run for p, then d, then m.
    * Each lookup result is handed a Consumer<X> that adds an item to the map with its own static
    * value as first argument. Entries therefore appear in p, d, m order, for those types whose
    * consumer actually runs.
    */
   private static Map groupByType(@NotNull List elements, long key) {
      try {
         long findKey = key ^ 0x4bf2346b581cL;
         int findHigh = (int) (findKey >>> 48);
         int findMid = (int) (findKey << 16 >>> 32);
         int findLow = (int) (findKey << 48 >>> 48);
         try {
            // A null list goes to a static call with argument 9 before anything else.
            if (elements == null) {
               Object[] failArgs = y7.a(9);
               Method failMethod = y7.d(3995112321906558708L, key);
               try {
                  failMethod.invoke(null, failArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalStateException e) {
            throw unwrap(e);
         }
         // LinkedHashMap keeps insertion order, so iterating the result visits entries in the
         // order the consumers added them.
         LinkedHashMap grouped = new LinkedHashMap<>();
         // Each lookup gets the split findKey, the list and a class, matching findFirstOf's
         // parameters, and is invoked statically.
         Object[] firstArgs = y7.a((char) findHigh, elements, p.class, findMid, (char) findLow);
         Method firstMethod = y7.d(3999103038637606817L, key);
         Object firstMatch;
         try {
            firstMatch = firstMethod.invoke(null, firstArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] firstConsumerArgs = y7.a((Consumer<X>) item -> {
            try {
               long lambdaKey = 15848402255716L;
               Object[] lambdaArgs = y7.a(y7.c(-73076535841909536L, lambdaKey).get(null), item);
               Method lambdaMethod = y7.d(-135882721243366452L, lambdaKey);
               try {
                  lambdaMethod.invoke(grouped, lambdaArgs);
                  return;
               } catch (InvocationTargetException failure) {
                  throw failure.getTargetException();
               }
            } catch (Throwable thrown) {
               throw rethrow(thrown);
            }
         });
         // All three consumer calls go through the same Method constant, each invoked on its own
         // lookup result.
         Method firstConsumerMethod = y7.d(3977753932356193653L, key);
         try {
            firstConsumerMethod.invoke(firstMatch, firstConsumerArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] secondArgs = y7.a((char) findHigh, elements, d.class, findMid, (char) findLow);
         Method secondMethod = y7.d(3999103038637606817L, key);
         Object secondMatch;
         try {
            secondMatch = secondMethod.invoke(null, secondArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] secondConsumerArgs = y7.a((Consumer<X>) item -> {
            try {
               long lambdaKey = 12457489482170L;
               Object[] lambdaArgs = y7.a(y7.c(4624200640761478065L, lambdaKey).get(null), item);
               Method lambdaMethod = y7.d(4666637818841416978L, lambdaKey);
               try {
                  lambdaMethod.invoke(grouped, lambdaArgs);
                  return;
               } catch (InvocationTargetException failure) {
                  throw failure.getTargetException();
               }
            } catch (Throwable thrown) {
               throw rethrow(thrown);
            }
         });
         Method secondConsumerMethod = y7.d(3977753932356193653L, key);
         try {
            secondConsumerMethod.invoke(secondMatch, secondConsumerArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] thirdArgs = y7.a((char) findHigh, elements, m.class, findMid, (char) findLow);
         Method thirdMethod = y7.d(3999103038637606817L, key);
         Object thirdMatch;
         try {
            thirdMatch = thirdMethod.invoke(null, thirdArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] thirdConsumerArgs = y7.a((Consumer<X>) item -> {
            try {
               long lambdaKey = 90732188520042L;
               Object[] lambdaArgs = y7.a(y7.c(-3471351775414327172L, lambdaKey).get(null), item);
               Method lambdaMethod = y7.d(-3525364620546815294L, lambdaKey);
               try {
                  lambdaMethod.invoke(grouped, lambdaArgs);
                  return;
               } catch (InvocationTargetException failure) {
                  throw failure.getTargetException();
               }
            } catch (Throwable thrown) {
               throw rethrow(thrown);
            }
         });
         Method thirdConsumerMethod = y7.d(3977753932356193653L, key);
         try {
            thirdConsumerMethod.invoke(thirdMatch, thirdConsumerArgs);
            // The map is returned only after the third consumer call completes.
            return grouped;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Passes the first element whose runtime class is type or a subclass, or null when none
    * matches, to a static call keyed by the rebuilt key, and returns that call's result as an
    * Optional; for the list of a p followed by an R and type R, the R is chosen though it comes
    * second.
    */
   private static Optional findFirstOf(char high, List elements, Class type, int mid, char low) {
      try {
         long key = (long) high << 48 | (long) mid << 32 >>> 16 | (long) low << 48 >>> 48;
         // isAssignableFrom on element.getClass() accepts the type itself and its subclasses; a
         // null element reached before a match makes getClass throw NullPointerException, and a
         // match that is not an X fails the cast with ClassCastException.
         Object[] args = y7.a((X) ContainerUtil.find(elements, element -> type.isAssignableFrom(element.getClass())));
         Method method = y7.d(8011649118931178374L, key);
         try {
            return (Optional) method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Throws for a null argument, or with index 7 for a null return value.
   private static void fail(int index) {
      // Fixed key for every decodeString call in this method, so the messages do not depend on any
      // caller's key.
      long key = 138626801692234L;
      int[] guard = J3.J();
      String format;
      // Index 7 selects its own format string; every other index shares one.
      formatChosen: {
         try {
            switch (index) {
               case 7:
                  break;
               default:
                  format = decodeString(1857786180 - (char) -1571, 1857786180 - (char) -7172, (int) key);
                  break formatChosen;
            }
         } catch (IllegalStateException e) {
            throw unwrap(e);
         }
         format = decodeString(1857786180 - (char) -1572, 1857655110 + (char) -2061, (int) key);
      }
      int size;
      // Size of the format argument array: with a non-null guard, 2 for index 7 and 3 for any
      // other index.
      sizeChosen: {
         IllegalStateException e;
         try {
            size = index;
            if (guard == null) {
               break sizeChosen;
            }
            switch (size) {
               case 7:
                  size = 2;
                  break sizeChosen;
               default:
                  break;
            }
         } catch (IllegalStateException e1) {
            try {
               throw unwrap(e1);
            } catch (IllegalStateException e2) {
               e = e2;
               throw unwrap(e);
            }
         }
         try {
            size = 3;
            break sizeChosen;
         } catch (IllegalStateException e1) {
            e = e1;
         }
         throw unwrap(e);
      }
      Object[] args;
      // First argument, by index group: 0 or an unlisted index; 1 and 5; 2 and 6; 3, 4 and 9; 7;
      // and 8 each take a different table entry.
      firstArgSet: {
         IllegalStateException e;
         firstCaseEight: {
            IllegalStateException e1;
            firstCaseSevenFailed: {
               firstCaseSeven: {
                  IllegalStateException e2;
                  firstCaseThreeFailed: {
                     firstCaseThree: {
                        IllegalStateException e3;
                        firstCaseTwoFailed: {
                           firstCaseTwo: {
                              IllegalStateException e4;
                              firstCaseOneFailed: {
                                 firstCaseOne: {
                                    IllegalStateException e5;
                                    firstDefaultFailed: {
                                       try {
                                          args = new Object[size];
                                          if (guard == null) {
                                             break firstArgSet;
                                          }
                                          switch (index) {
                                             case 1:
                                             case 5:
                                                break firstCaseOne;
                                             case 2:
                                             case 6:
                                                break firstCaseTwo;
                                             case 3:
                                             case 4:
                                             case 9:
                                                break firstCaseThree;
                                             case 7:
                                                break firstCaseSeven;
                                             case 8:
                                                break firstCaseEight;
                                             default:
                                                break;
                                          }
                                       } catch (IllegalStateException e6) {
                                          try {
                                             throw unwrap(e6);
                                          } catch (IllegalStateException e7) {
                                             e5 = e7;
                                             break firstDefaultFailed;
                                          }
                                       }
                                       try {
                                          try {
                                             args[0] = decodeString(1857786180 - (char) -1573,
                                                   1857786180 - (char) -16284, (int) key);
                                             if (guard == null) {
                                                break firstCaseOne;
                                             }
                                             break firstArgSet;
                                          } catch (IllegalStateException e6) {
                                             e5 = e6;
                                          }
                                       } catch (IllegalStateException e6) {
                                          e4 = e6;
                                          break firstCaseOneFailed;
                                       }
                                    }
                                    try {
                                       throw unwrap(e5);
                                    } catch (IllegalStateException e6) {
                                       e4 = e6;
                                       break firstCaseOneFailed;
                                    }
                                 }
                                 try {
                                    try {
                                       args[0] = decodeString(1857786180 - (char) -1574, -1857786180 - -(char) -21459,
                                             (int) key);
                                       if (guard == null) {
                                          break firstCaseTwo;
                                       }
                                       break firstArgSet;
                                    } catch (IllegalStateException e5) {
                                       e4 = e5;
                                    }
                                 } catch (IllegalStateException e5) {
                                    e3 = e5;
                                    break firstCaseTwoFailed;
                                 }
                              }
                              try {
                                 throw unwrap(e4);
                              } catch (IllegalStateException e5) {
                                 e3 = e5;
                                 break firstCaseTwoFailed;
                              }
                           }
                           try {
                              try {
                                 args[0] = decodeString(1857786180 - (char) -1575, -1857786180 - -(char) -23026, (int) key);
                                 if (guard == null) {
                                    break firstCaseThree;
                                 }
                                 break firstArgSet;
                              } catch (IllegalStateException e4) {
                                 e3 = e4;
                              }
                           } catch (IllegalStateException e4) {
                              e2 = e4;
                              break firstCaseThreeFailed;
                           }
                        }
                        try {
                           throw unwrap(e3);
                        } catch (IllegalStateException e4) {
                           e2 = e4;
                           break firstCaseThreeFailed;
                        }
                     }
                     try {
                        try {
                           args[0] = decodeString(1857786180 - (char) -1576, -1857786180 - -(char) -5272, (int) key);
                           if (guard == null) {
                              break firstCaseSeven;
                           }
                           break firstArgSet;
                        } catch (IllegalStateException e3) {
                           e2 = e3;
                        }
                     } catch (IllegalStateException e3) {
                        e1 = e3;
                        break firstCaseSevenFailed;
                     }
                  }
                  try {
                     throw unwrap(e2);
                  } catch (IllegalStateException e3) {
                     e1 = e3;
                     break firstCaseSevenFailed;
                  }
               }
               try {
                  try {
                     args[0] = decodeString(1857786180 - (char) -1577, -1857786180 - -(char) -22741, (int) key);
                     if (guard == null) {
                        break firstCaseEight;
                     }
                     break firstArgSet;
                  } catch (IllegalStateException e2) {
                     e1 = e2;
                  }
               } catch (IllegalStateException e2) {
                  e = e2;
                  throw unwrap(e);
               }
            }
            try {
               throw unwrap(e1);
            } catch (IllegalStateException e2) {
               e = e2;
               throw unwrap(e);
            }
         }
         try {
            args[0] = decodeString(1857786180 - (char) -1578, -1857786180 - -(char) -11526, (int) key);
            break firstArgSet;
         } catch (IllegalStateException e1) {
            e = e1;
         }
         throw unwrap(e);
      }
      // Second argument: index 7 takes one table entry and every other index another.
      secondArgSet: {
         IllegalStateException e;
         try {
            switch (index) {
               case 7:
                  break;
               default:
                  args[1] = decodeString(1857786180 - (char) -1579, 1857786180 - (char) -1346, (int) key);
                  if (guard == null) {
                     break;
                  }
                  break secondArgSet;
            }
         } catch (IllegalStateException e1) {
            try {
               throw unwrap(e1);
            } catch (IllegalStateException e2) {
               e = e2;
               throw unwrap(e);
            }
         }
         try {
            args[1] = decodeString(1857786180 - (char) -1580, 1857786180 - (char) -11196, (int) key);
            break secondArgSet;
         } catch (IllegalStateException e1) {
            e = e1;
         }
         throw unwrap(e);
      }
      // Third argument, by index: 4; 5 and 6; 8; 9; and the rest (0 to 3 and unlisted values) each
      // take their own entry, while 7 sets none because its array has only two slots.
      thirdArgSet: {
         IllegalStateException e;
         thirdCaseNine: {
            IllegalStateException e1;
            thirdCaseSevenFailed: {
               thirdCaseEight: {
                  IllegalStateException e2;
                  thirdCaseFiveFailed: {
                     thirdCaseSeven: {
                        IllegalStateException e3;
                        thirdCaseFourFailed: {
                           thirdCaseFive: {
                              IllegalStateException e4;
                              thirdDefaultFailed: {
                                 try {
                                    switch (index) {
                                       case 4:
                                          break;
                                       case 5:
                                       case 6:
                                          break thirdCaseFive;
                                       case 7:
                                          break thirdCaseSeven;
                                       case 8:
                                          break thirdCaseEight;
                                       case 9:
                                          break thirdCaseNine;
                                       default:
                                          args[2] = decodeString(1857786180 - (char) -1581, 1857786180 - (char) -14874,
                                                (int) key);
                                          if (guard == null) {
                                             break;
                                          }
                                          break thirdArgSet;
                                    }
                                 } catch (IllegalStateException e5) {
                                    try {
                                       throw unwrap(e5);
                                    } catch (IllegalStateException e6) {
                                       e4 = e6;
                                       break thirdDefaultFailed;
                                    }
                                 }
                                 try {
                                    try {
                                       args[2] = decodeString(1857786180 - (char) -1582, -1857786180 - -(char) -2502,
                                             (int) key);
                                       if (guard == null) {
                                          break thirdCaseFive;
                                       }
                                       break thirdArgSet;
                                    } catch (IllegalStateException e5) {
                                       e4 = e5;
                                    }
                                 } catch (IllegalStateException e5) {
                                    e3 = e5;
                                    break thirdCaseFourFailed;
                                 }
                              }
                              try {
                                 throw unwrap(e4);
                              } catch (IllegalStateException e5) {
                                 e3 = e5;
                                 break thirdCaseFourFailed;
                              }
                           }
                           try {
                              try {
                                 args[2] = decodeString(1857786180 - (char) -1583, 1857786180 - (char) -20978, (int) key);
                                 if (guard == null) {
                                    break thirdCaseSeven;
                                 }
                                 break thirdArgSet;
                              } catch (IllegalStateException e4) {
                                 e3 = e4;
                              }
                           } catch (IllegalStateException e4) {
                              e2 = e4;
                              break thirdCaseFiveFailed;
                           }
                        }
                        try {
                           throw unwrap(e3);
                        } catch (IllegalStateException e4) {
                           e2 = e4;
                           break thirdCaseFiveFailed;
                        }
                     }
                     // Index 7 lands here and leaves the array as it is, matching its two-element
                     // size.
                     try {
                        try {
                           if (guard == null) {
                              break thirdCaseEight;
                           }
                           break thirdArgSet;
                        } catch (IllegalStateException e3) {
                           e2 = e3;
                        }
                     } catch (IllegalStateException e3) {
                        e1 = e3;
                        break thirdCaseSevenFailed;
                     }
                  }
                  try {
                     throw unwrap(e2);
                  } catch (IllegalStateException e3) {
                     e1 = e3;
                     break thirdCaseSevenFailed;
                  }
               }
               try {
                  try {
                     args[2] = decodeString(1857786180 - (char) -1584, -1857786180 - -(char) -13168, (int) key);
                     if (guard == null) {
                        break thirdCaseNine;
                     }
                     break thirdArgSet;
                  } catch (IllegalStateException e2) {
                     e1 = e2;
                  }
               } catch (IllegalStateException e2) {
                  e = e2;
                  throw unwrap(e);
               }
            }
            try {
               throw unwrap(e1);
            } catch (IllegalStateException e2) {
               e = e2;
               throw unwrap(e);
            }
         }
         try {
            args[2] = decodeString(1857786180 - (char) -1585, 1857786180 - (char) -19691, (int) key);
            break thirdArgSet;
         } catch (IllegalStateException e1) {
            e = e1;
         }
         throw unwrap(e);
      }
      RuntimeException error;
      // Index 7 becomes an IllegalStateException and every other index an
      // IllegalArgumentException; for example a null registry in the constructor, index 2, gives
      // the shared format, three arguments and an IllegalArgumentException.
      errorBuilt: {
         String message;
         try {
            // String.format ignores surplus arguments but throws when the format has more
            // specifiers than the array has elements.
            message = String.format(format, args);
            switch (index) {
               case 7:
                  break;
               default:
                  error = new IllegalArgumentException(message);
                  break errorBuilt;
            }
         } catch (IllegalStateException e1) {
            throw unwrap(e1);
         }
         error = new IllegalStateException(message);
      }
      throw error;
   }

   /**
    * Returns its argument unchanged, so each throw unwrap(e) rethrows the very same exception
    * object with its original stack trace.
    */
   private static IllegalStateException unwrap(IllegalStateException e) {
      return e;
   }

   // Decodes one entry of the string table and caches it.
   private static String decodeString(int index, int seed, int key) {
      // The slot is the low 16 bits of index ^ key ^ 0xfffff92a; the table holds 22 entries, so a
      // combination landing outside 0 to 21 makes the array access throw.
      int slot = (index ^ key ^ 0xfffff92a) & 0xffff;
      // Decoding happens once per slot; later calls return the cached string without touching the
      // raw entry again.
      if (decodedStrings[slot] == null) {
         // Works on a copy of the raw entry's characters, so encodedStrings keeps its raw form.
         char[] chars = encodedStrings[slot].toCharArray();
         int shift;
         // The low byte of the raw first character selects a base value from a fixed 256-way
         // switch, whose default covers byte 255.
         switch (chars[0] & 0xff) {
            case 0:
               shift = 63;
               break;
            case 1:
               shift = 184;
               break;
            case 2:
               shift = 130;
               break;
            case 3:
               shift = 151;
               break;
            case 4:
               shift = 62;
               break;
            case 5:
               shift = 98;
               break;
            case 6:
               shift = 239;
               break;
            case 7:
               shift = 149;
               break;
            case 8:
               shift = 168;
               break;
            case 9:
               shift = 161;
               break;
            case 10:
               shift = 176;
               break;
            case 11:
               shift = 25;
               break;
            case 12:
               shift = 108;
               break;
            case 13:
               shift = 247;
               break;
            case 14:
               shift = 41;
               break;
            case 15:
               shift = 243;
               break;
            case 16:
               shift = 44;
               break;
            case 17:
               shift = 145;
               break;
            case 18:
               shift = 13;
               break;
            case 19:
               shift = 252;
               break;
            case 20:
               shift = 64;
               break;
            case 21:
               shift = 195;
               break;
            case 22:
               shift = 34;
               break;
            case 23:
               shift = 54;
               break;
            case 24:
               shift = 197;
               break;
            case 25:
               shift = 227;
               break;
            case 26:
               shift = 221;
               break;
            case 27:
               shift = 69;
               break;
            case 28:
               shift = 1;
               break;
            case 29:
               shift = 23;
               break;
            case 30:
               shift = 37;
               break;
            case 31:
               shift = 170;
               break;
            case 32:
               shift = 0;
               break;
            case 33:
               shift = 28;
               break;
            case 34:
               shift = 231;
               break;
            case 35:
               shift = 138;
               break;
            case 36:
               shift = 234;
               break;
            case 37:
               shift = 206;
               break;
            case 38:
               shift = 18;
               break;
            case 39:
               shift = 103;
               break;
            case 40:
               shift = 142;
               break;
            case 41:
               shift = 59;
               break;
            case 42:
               shift = 237;
               break;
            case 43:
               shift = 253;
               break;
            case 44:
               shift = 73;
               break;
            case 45:
               shift = 196;
               break;
            case 46:
               shift = 251;
               break;
            case 47:
               shift = 68;
               break;
            case 48:
               shift = 131;
               break;
            case 49:
               shift = 15;
               break;
            case 50:
               shift = 94;
               break;
            case 51:
               shift = 238;
               break;
            case 52:
               shift = 188;
               break;
            case 53:
               shift = 214;
               break;
            case 54:
               shift = 189;
               break;
            case 55:
               shift = 107;
               break;
            case 56:
               shift = 29;
               break;
            case 57:
               shift = 110;
               break;
            case 58:
               shift = 152;
               break;
            case 59:
               shift = 45;
               break;
            case 60:
               shift = 87;
               break;
            case 61:
               shift = 209;
               break;
            case 62:
               shift = 159;
               break;
            case 63:
               shift = 111;
               break;
            case 64:
               shift = 157;
               break;
            case 65:
               shift = 137;
               break;
            case 66:
               shift = 132;
               break;
            case 67:
               shift = 166;
               break;
            case 68:
               shift = 51;
               break;
            case 69:
               shift = 204;
               break;
            case 70:
               shift = 38;
               break;
            case 71:
               shift = 79;
               break;
            case 72:
               shift = 169;
               break;
            case 73:
               shift = 194;
               break;
            case 74:
               shift = 177;
               break;
            case 75:
               shift = 118;
               break;
            case 76:
               shift = 165;
               break;
            case 77:
               shift = 171;
               break;
            case 78:
               shift = 77;
               break;
            case 79:
               shift = 180;
               break;
            case 80:
               shift = 84;
               break;
            case 81:
               shift = 210;
               break;
            case 82:
               shift = 67;
               break;
            case 83:
               shift = 167;
               break;
            case 84:
               shift = 7;
               break;
            case 85:
               shift = 58;
               break;
            case 86:
               shift = 249;
               break;
            case 87:
               shift = 200;
               break;
            case 88:
               shift = 88;
               break;
            case 89:
               shift = 193;
               break;
            case 90:
               shift = 116;
               break;
            case 91:
               shift = 65;
               break;
            case 92:
               shift = 48;
               break;
            case 93:
               shift = 185;
               break;
            case 94:
               shift = 181;
               break;
            case 95:
               shift = 85;
               break;
            case 96:
               shift = 36;
               break;
            case 97:
               shift = 172;
               break;
            case 98:
               shift = 57;
               break;
            case 99:
               shift = 245;
               break;
            case 100:
               shift = 163;
               break;
            case 101:
               shift = 230;
               break;
            case 102:
               shift = 179;
               break;
            case 103:
               shift = 183;
               break;
            case 104:
               shift = 30;
               break;
            case 105:
               shift = 99;
               break;
            case 106:
               shift = 223;
               break;
            case 107:
               shift = 78;
               break;
            case 108:
               shift = 248;
               break;
            case 109:
               shift = 143;
               break;
            case 110:
               shift = 26;
               break;
            case 111:
               shift = 212;
               break;
            case 112:
               shift = 147;
               break;
            case 113:
               shift = 72;
               break;
            case 114:
               shift = 178;
               break;
            case 115:
               shift = 154;
               break;
            case 116:
               shift = 203;
               break;
            case 117:
               shift = 216;
               break;
            case 118:
               shift = 141;
               break;
            case 119:
               shift = 201;
               break;
            case 120:
               shift = 186;
               break;
            case 121:
               shift = 81;
               break;
            case 122:
               shift = 158;
               break;
            case 123:
               shift = 155;
               break;
            case 124:
               shift = 213;
               break;
            case 125:
               shift = 19;
               break;
            case 126:
               shift = 215;
               break;
            case 127:
               shift = 101;
               break;
            case 128:
               shift = 224;
               break;
            case 129:
               shift = 236;
               break;
            case 130:
               shift = 255;
               break;
            case 131:
               shift = 119;
               break;
            case 132:
               shift = 198;
               break;
            case 133:
               shift = 106;
               break;
            case 134:
               shift = 173;
               break;
            case 135:
               shift = 246;
               break;
            case 136:
               shift = 96;
               break;
            case 137:
               shift = 75;
               break;
            case 138:
               shift = 2;
               break;
            case 139:
               shift = 241;
               break;
            case 140:
               shift = 124;
               break;
            case 141:
               shift = 136;
               break;
            case 142:
               shift = 105;
               break;
            case 143:
               shift = 8;
               break;
            case 144:
               shift = 24;
               break;
            case 145:
               shift = 133;
               break;
            case 146:
               shift = 250;
               break;
            case 147:
               shift = 12;
               break;
            case 148:
               shift = 22;
               break;
            case 149:
               shift = 226;
               break;
            case 150:
               shift = 192;
               break;
            case 151:
               shift = 187;
               break;
            case 152:
               shift = 21;
               break;
            case 153:
               shift = 122;
               break;
            case 154:
               shift = 5;
               break;
            case 155:
               shift = 47;
               break;
            case 156:
               shift = 100;
               break;
            case 157:
               shift = 92;
               break;
            case 158:
               shift = 102;
               break;
            case 159:
               shift = 27;
               break;
            case 160:
               shift = 39;
               break;
            case 161:
               shift = 233;
               break;
            case 162:
               shift = 10;
               break;
            case 163:
               shift = 211;
               break;
            case 164:
               shift = 218;
               break;
            case 165:
               shift = 66;
               break;
            case 166:
               shift = 16;
               break;
            case 167:
               shift = 205;
               break;
            case 168:
               shift = 220;
               break;
            case 169:
               shift = 174;
               break;
            case 170:
               shift = 53;
               break;
            case 171:
               shift = 190;
               break;
            case 172:
               shift = 112;
               break;
            case 173:
               shift = 109;
               break;
            case 174:
               shift = 114;
               break;
            case 175:
               shift = 148;
               break;
            case 176:
               shift = 121;
               break;
            case 177:
               shift = 235;
               break;
            case 178:
               shift = 89;
               break;
            case 179:
               shift = 71;
               break;
            case 180:
               shift = 76;
               break;
            case 181:
               shift = 140;
               break;
            case 182:
               shift = 97;
               break;
            case 183:
               shift = 162;
               break;
            case 184:
               shift = 32;
               break;
            case 185:
               shift = 11;
               break;
            case 186:
               shift = 4;
               break;
            case 187:
               shift = 232;
               break;
            case 188:
               shift = 175;
               break;
            case 189:
               shift = 123;
               break;
            case 190:
               shift = 134;
               break;
            case 191:
               shift = 202;
               break;
            case 192:
               shift = 222;
               break;
            case 193:
               shift = 80;
               break;
            case 194:
               shift = 93;
               break;
            case 195:
               shift = 207;
               break;
            case 196:
               shift = 6;
               break;
            case 197:
               shift = 14;
               break;
            case 198:
               shift = 150;
               break;
            case 199:
               shift = 56;
               break;
            case 200:
               shift = 40;
               break;
            case 201:
               shift = 104;
               break;
            case 202:
               shift = 33;
               break;
            case 203:
               shift = 20;
               break;
            case 204:
               shift = 125;
               break;
            case 205:
               shift = 117;
               break;
            case 206:
               shift = 156;
               break;
            case 207:
               shift = 3;
               break;
            case 208:
               shift = 46;
               break;
            case 209:
               shift = 199;
               break;
            case 210:
               shift = 35;
               break;
            case 211:
               shift = 129;
               break;
            case 212:
               shift = 135;
               break;
            case 213:
               shift = 61;
               break;
            case 214:
               shift = 182;
               break;
            case 215:
               shift = 70;
               break;
            case 216:
               shift = 17;
               break;
            case 217:
               shift = 139;
               break;
            case 218:
               shift = 208;
               break;
            case 219:
               shift = 115;
               break;
            case 220:
               shift = 95;
               break;
            case 221:
               shift = 164;
               break;
            case 222:
               shift = 9;
               break;
            case 223:
               shift = 153;
               break;
            case 224:
               shift = 83;
               break;
            case 225:
               shift = 49;
               break;
            case 226:
               shift = 86;
               break;
            case 227:
               shift = 144;
               break;
            case 228:
               shift = 120;
               break;
            case 229:
               shift = 82;
               break;
            case 230:
               shift = 126;
               break;
            case 231:
               shift = 60;
               break;
            case 232:
               shift = 74;
               break;
            case 233:
               shift = 43;
               break;
            case 234:
               shift = 127;
               break;
            case 235:
               shift = 191;
               break;
            case 236:
               shift = 219;
               break;
            case 237:
               shift = 244;
               break;
            case 238:
               shift = 91;
               break;
            case 239:
               shift = 146;
               break;
            case 240:
               shift = 217;
               break;
            case 241:
               shift = 228;
               break;
            case 242:
               shift = 225;
               break;
            case 243:
               shift = 254;
               break;
            case 244:
               shift = 52;
               break;
            case 245:
               shift = 31;
               break;
            case 246:
               shift = 240;
               break;
            case 247:
               shift = 128;
               break;
            case 248:
               shift = 90;
               break;
            case 249:
               shift = 50;
               break;
            case 250:
               shift = 229;
               break;
            case 251:
               shift = 55;
               break;
            case 252:
               shift = 113;
               break;
            case 253:
               shift = 242;
               break;
            case 254:
               shift = 42;
               break;
            default:
               shift = 160;
               break;
         }
         int base = shift;
         int combined;
         // The first key is the low byte of seed ^ key minus the base, wrapped into 0 to 255; for
         // example a low byte of 10 and a base of 63 give 10 - 63 = -53, which becomes 203.
         int evenKey = ((combined = seed ^ key) & 0xff) - base;
         if (evenKey < 0) {
            evenKey += 256;
         }
         // The second key is the next byte, bits 8 to 15 of seed ^ key, with the same subtraction
         // and wrap.
         int oddKey = ((combined & 0xffff) >>> 8) - base;
         if (oddKey < 0) {
            oddKey += 256;
         }
         // Characters alternate between the two keys: even positions use evenKey and odd positions
         // oddKey.
         for (int position = 0; position < chars.length; position++) {
            int parity = position % 2;
            int charIndex = position;
            char current = chars[charIndex];
            if (parity == 0) {
               chars[charIndex] = (char) (current ^ evenKey);
               // After each use the key is rotated right by 3 within 8 bits and XORed with the
               // decoded character; for example key 17 rotates to 0x22, and 0x22 ^ 0x61 = 0x43 for
               // a decoded 0x61.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
            } else {
               chars[charIndex] = (char) (current ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
            }
         }
         // The result is interned before caching, so equal decoded strings share one instance.
         decodedStrings[slot] = new String(chars).intern();
      }
      return decodedStrings[slot];
   }

   // Throws any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // Type erasure removes the cast, so any Throwable is thrown as is while the compiler treats
      // the call as unchecked; the declared RuntimeException return lets callers write throw
      // rethrow(t), though no value is ever returned.
      throw (T) thrown;
   }
}
