/*
 * Implements the com.intellij.ide.C.z operations by forwarding each one through reflection instead
 * of doing the work itself. Most methods first invoke a private resolver on this instance to
 * choose a delegate z for the given item. They then invoke the matching operation on that delegate
 * with the caller's item, flags and key; the rest call straight onto an object read from a field.
 * The long key runs through every call: it is XORed with a per-method constant and split into 32-,
 * 16- and 16-bit parts for the resolver, and passed on unchanged or re-split to the delegate.
 * Static tables hold encoded text that the static C(int) method decodes to build the message of
 * the exception it throws.
 */
package com.intellij.ide.C.K;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each public method repeats one shape: derive keys, resolve, invoke, unwrap
 * InvocationTargetException so the caller sees the cause, and pass any Throwable through rethrow$
 * so checked exceptions escape without a throws clause.
 */
class Cb implements com.intellij.ide.C.z {
   /**
    * Has the same type as the fallback value the resolvers cast to; it is final and assigned once
    * by the constructor.
    */
   final com.intellij.ide.C.r.C0 val$defaultMessages;
   /**
    * Reference of type ba given to the constructor; final, so it stays fixed for the life of this
    * object.
    */
   final ba this$0;
   /**
    * Encoded strings built once by the static initializer, one per slot; a(int, int, int) decodes
    * a slot the first time that slot is asked for.
    */
   private static final String[] a;
   /**
    * Per-slot cache of decoded text, the same length as a; a null entry means that slot has not
    * been decoded yet.
    */
   private static final String[] b;

   static {
      // Eleven slots, the same length given to b below, so any slot index valid for one table is
      // valid for the other.
      String[] decoded = new String[11];
      // Next free slot in decoded; each part cut from the packed input fills exactly one slot, in
      // order.
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // A char used as a number: the length of the first part to cut from the packed input.
      char partLength = '*';
      // Starts at -1 because the loop increments before cutting, so the first part begins at
      // offset 0; each later part begins one past the length character that precedes it.
      int position = -1;
      // Base XOR key for the packed string being read; it is combined with the position mask
      // inside the inner loop.
      int key = 63;
      // False while reading the first packed string; once the loop switches to the second input it
      // is set, and reaching the end of that input stops the loop.
      boolean secondPart = false;
      while (true) {
         position++;
         // Cuts the current part, partLength chars starting at position, into a char array that is
         // rewritten in place.
         char[] chars = packed.substring(position, position + partLength).toCharArray();
         int index = 0;
         // at least one character is decoded, even for an empty part
         do {
            int mask;
            // The mask cycles with period seven over the character index, so index 9 uses the case
            // for 9 % 7 = 2, mask 79, and while the first key is active that char is XORed with 63
            // ^ 79.
            switch (index % 7) {
               case 0:
                  mask = 18;
                  break;
               case 1:
                  mask = 108;
                  break;
               case 2:
                  mask = 79;
                  break;
               case 3:
                  mask = 81;
                  break;
               case 4:
                  mask = 50;
                  break;
               case 5:
                  mask = 52;
                  break;
               default:
                  mask = 27;
                  break;
            }
            // Each char is XORed in place with the key combined with its position mask; XOR is its
            // own inverse, so the same step both encodes and decodes.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         // Interned so equal decoded strings share one instance across the program.
         decoded[count++] = new String(chars).intern();
         // Moves past the part just read; if input remains, the char at the new position gives the
         // next part's length and the loop's pre-increment then steps past that length char.
         if ((position += partLength) < packedLength) {
            partLength = packed.charAt(position);
            continue;
         }
         // With both inputs read the loop ends; otherwise it falls through to load the second
         // input.
         if (secondPart) {
            break;
         }
         // Second input: fresh text, a first part length of 20, a new key and position reset to
         // -1, while count keeps rising so these parts follow the first input's parts in decoded.
         packed = "";
         packedLength = "".length();
         partLength = '\u0014';
         position = -1;
         key = 87;
         secondPart = true;
      }
      // Publishes the decoded parts; b starts with every entry null, so each slot is turned into
      // readable text lazily by a(int, int, int).
      a = decoded;
      b = new String[11];
   }

   /**
    * Stores the ba instance and the C0 value as given; neither is checked for null here.
    */
   Cb(ba outer, com.intellij.ide.C.r.C0 defaultMessages) {
      this$0 = outer;
      val$defaultMessages = defaultMessages;
   }

   /**
    * Resolves a delegate for item and forwards the call with the same item, flags and key,
    * returning the delegate's d as it comes back.
    */
   @Override
   public com.intellij.ide.C.d C(com.intellij.ide.C.q item, boolean deep, long key, boolean option) {
      try {
         // The resolver receives a key derived with a constant private to this method, while the
         // delegate gets the caller's key; changing the constant changes only what the resolver
         // sees.
         long derivedKey = key ^ 0x7732b2c9a683L;
         // Top 32 bits of the derived key, truncated to an int.
         int derivedHigh = (int) (derivedKey >>> 32);
         // Shifting left 32 then unsigned right 48 isolates bits 16 to 31: for 0x00001234ABCD5678
         // this line yields 0xABCD, the line above 0x1234 and the line below 0x5678.
         int derivedMiddle = (int) (derivedKey << 32 >>> 48);
         // Shifting left 48 then unsigned right 48 keeps only the low 16 bits, always a value from
         // 0 to 65535.
         int derivedLow = (int) (derivedKey << 48 >>> 48);
         // XOR with zero leaves the key as it is, so the delegate sees exactly the caller's key.
         long forwardKey = key ^ 0L;
         // Packs the arguments in the parameter order of the private resolver C(int, q, short,
         // boolean, int); the cast turns a middle of 0x8000 or more negative, so 0xABCD arrives as
         // -21555 and the resolver's keyMiddle >= 0 tests then fail.
         Object[] lookupArgs = oy.a(derivedHigh, item, (short) derivedMiddle, deep, derivedLow);
         // The Method invoked below is whatever oy.d returns for this constant and the caller's
         // key.
         Method lookup = oy.d(3891680073650602692L, key);
         Object delegate;
         try {
            // Invoked with this as receiver, so the lookup runs against this object's own state.
            delegate = lookup.invoke(this, lookupArgs);
         } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the exception thrown inside the invoked method,
            // not InvocationTargetException, reaches the outer handler.
            throw e.getTargetException();
         }
         // Delegate arguments follow this method's own parameter order, with the unchanged key in
         // the slot it had here.
         Object[] callArgs = oy.a(item, deep, forwardKey, option);
         Method call = oy.d(3875620124180708700L, key);
         try {
            // The cast requires the delegate to return a d or null; a null result passes through
            // the cast and is returned.
            return (com.intellij.ide.C.d) call.invoke(delegate, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         // Any Throwable, checked or not, leaves through rethrow$ with its type intact; the throw
         // keyword only satisfies the compiler, since rethrow$ never returns normally.
         throw rethrow$(thrown);
      }
   }

   /**
    * Same forwarding as the d-returning overload but for a boolean answer, with its own derivation
    * constant and lookup constants.
    */
   @Override
   public boolean C(com.intellij.ide.C.q item, boolean deep, boolean option, long key) {
      try {
         // A different constant from the other overloads, so the same caller key gives the
         // resolver different parts in each method.
         long derivedKey = key ^ 0x9278e8894e3L;
         int derivedHigh = (int) (derivedKey >>> 32);
         int derivedMiddle = (int) (derivedKey << 32 >>> 48);
         int derivedLow = (int) (derivedKey << 48 >>> 48);
         long forwardKey = key ^ 0L;
         Object[] lookupArgs = oy.a(derivedHigh, item, (short) derivedMiddle, deep, derivedLow);
         Method lookup = oy.d(315947403430080676L, key);
         Object delegate;
         try {
            delegate = lookup.invoke(this, lookupArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // Delegate arguments keep this method's order: item, deep, option, then the unchanged
         // key.
         Object[] callArgs = oy.a(item, deep, option, forwardKey);
         Method call = oy.d(302428414201154017L, key);
         try {
            // Unboxing the Boolean means a null answer from the delegate surfaces as a
            // NullPointerException, which leaves through rethrow$.
            return (Boolean) call.invoke(delegate, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   /**
    * Void forwarding: the delegate call's return value is discarded and the method returns once
    * that call completes.
    */
   @Override
   public void C(com.intellij.ide.C.q item, long key, boolean deep, boolean option) {
      try {
         long derivedKey = key ^ 0x7958dc5bb9cfL;
         int derivedHigh = (int) (derivedKey >>> 32);
         int derivedMiddle = (int) (derivedKey << 32 >>> 48);
         int derivedLow = (int) (derivedKey << 48 >>> 48);
         long forwardKey = key ^ 0L;
         Object[] lookupArgs = oy.a(derivedHigh, item, (short) derivedMiddle, deep, derivedLow);
         Method lookup = oy.d(2976325208957984136L, key);
         Object delegate;
         try {
            delegate = lookup.invoke(this, lookupArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // Here the key sits second, matching this method's own parameter order, ahead of the two
         // flags.
         Object[] callArgs = oy.a(item, forwardKey, deep, option);
         Method call = oy.d(3089045986058370138L, key);
         try {
            call.invoke(delegate, callArgs);
            return;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   /**
    * Takes the key first; resolution goes through the four-argument private resolver C(q, int,
    * short, int), which has no deep flag of its own.
    */
   @Override
   public void C_3(long key, com.intellij.ide.C.q item) {
      try {
         long derivedKey = key ^ 0x58234f3425a2L;
         int derivedHigh = (int) (derivedKey >>> 32);
         int derivedMiddle = (int) (derivedKey << 32 >>> 48);
         int derivedLow = (int) (derivedKey << 48 >>> 48);
         long forwardKey = key ^ 0L;
         // Argument order item, high, middle, low matches the private resolver C(q, int, short,
         // int).
         Object[] lookupArgs = oy.a(item, derivedHigh, (short) derivedMiddle, derivedLow);
         Method lookup = oy.d(5514462886656109583L, key);
         Object delegate;
         try {
            delegate = lookup.invoke(this, lookupArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // Only the key and the item are forwarded; the delegate gets no flags.
         Object[] callArgs = oy.a(forwardKey, item);
         Method call = oy.d(5714313965240427183L, key);
         try {
            call.invoke(delegate, callArgs);
            return;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   /**
    * Receives the key already split and rebuilds it; the resolver gets parts of a derived key and
    * the delegate gets the caller's parts recomputed, plus the handler untouched.
    */
   @Override
   public void C(int keyHigh, short keyMiddle, int keyLow, com.intellij.ide.C.q item, Qb handler) {
      try {
         // the key arrives split into three parts
         long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         // Derivation works on the rebuilt key, so any two callers passing the same three parts
         // produce the same derived parts.
         long derivedKey = key ^ 0x34d52319fb1bL;
         int derivedHigh = (int) (derivedKey >>> 32);
         int derivedMiddle = (int) (derivedKey << 32 >>> 48);
         int derivedLow = (int) (derivedKey << 48 >>> 48);
         long forwardKey = key ^ 0L;
         // Re-splitting the rebuilt key returns the caller's parts, but as unsigned 16-bit values:
         // a short middle of -21555 comes back as 0xABCD and is cast back to the same short below,
         // while a keyLow above 0xFFFF loses its upper bits.
         int forwardHigh = (int) (forwardKey >>> 32);
         int forwardMiddle = (int) (forwardKey << 32 >>> 48);
         int forwardLow = (int) (forwardKey << 48 >>> 48);
         // The resolver without a deep flag is used here, fed with the derived parts.
         Object[] lookupArgs = oy.a(item, derivedHigh, (short) derivedMiddle, derivedLow);
         Method lookup = oy.d(-7908846301195029834L, key);
         Object delegate;
         try {
            delegate = lookup.invoke(this, lookupArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // Only the key parts are normalised; item and handler pass through as given.
         Object[] callArgs = oy.a(forwardHigh, (short) forwardMiddle, forwardLow, item, handler);
         Method call = oy.d(-7916065380554164007L, key);
         try {
            call.invoke(delegate, callArgs);
            return;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   /**
    * Forwards with the filter and returns the List object the delegate produced, as a raw type
    * with no element checks.
    */
   @Override
   public List C(com.intellij.ide.C.q item, com.intellij.C.b.b filter, long key) {
      try {
         long derivedKey = key ^ 0x506b80207fb5L;
         int derivedHigh = (int) (derivedKey >>> 32);
         int derivedMiddle = (int) (derivedKey << 32 >>> 48);
         int derivedLow = (int) (derivedKey << 48 >>> 48);
         long forwardKey = key ^ 0L;
         // Resolution again uses the four-argument resolver without a deep flag.
         Object[] lookupArgs = oy.a(item, derivedHigh, (short) derivedMiddle, derivedLow);
         Method lookup = oy.d(1625877047641519640L, key);
         Object delegate;
         try {
            delegate = lookup.invoke(this, lookupArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The filter reaches only the delegate; the resolver never sees it.
         Object[] callArgs = oy.a(item, filter, forwardKey);
         Method call = oy.d(1541859431104425907L, key);
         try {
            return (List) call.invoke(delegate, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   /**
    * Forwards with a boolean flag and returns the delegate's String; unlike the NotNull methods
    * further down, a null result is returned with no report call.
    */
   @Override
   public String Q(long key, com.intellij.ide.C.q item, boolean flag) {
      try {
         long derivedKey = key ^ 0x501d832477edL;
         int derivedHigh = (int) (derivedKey >>> 32);
         int derivedMiddle = (int) (derivedKey << 32 >>> 48);
         int derivedLow = (int) (derivedKey << 48 >>> 48);
         long forwardKey = key ^ 0L;
         Object[] lookupArgs = oy.a(item, derivedHigh, (short) derivedMiddle, derivedLow);
         Method lookup = oy.d(2218100853924314688L, key);
         Object delegate;
         try {
            delegate = lookup.invoke(this, lookupArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] callArgs = oy.a(forwardKey, item, flag);
         Method call = oy.d(2090541236465103892L, key);
         try {
            // The cast accepts null, which is returned as is.
            return (String) call.invoke(delegate, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   /**
    * Takes the key split around the item and rebuilds it before deriving; the delegate receives
    * the parts recomputed in the same interleaved order as this method's parameters.
    */
   @Override
   public String B(int keyHigh, com.intellij.ide.C.q item, short keyMiddle, int keyLow, boolean deep) {
      try {
         // Reassembly: keyHigh fills bits 32 to 63; the short middle is sign-extended to long, but
         // shifting left 48 drops the extension before the unsigned shift right 32 lands it in
         // bits 16 to 31, so -21555 (0xABCD) becomes 0xABCD0000; keyLow keeps only its low 16
         // bits.
         long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long derivedKey = key ^ 0x4c92e85235b8L;
         int derivedHigh = (int) (derivedKey >>> 32);
         int derivedMiddle = (int) (derivedKey << 32 >>> 48);
         int derivedLow = (int) (derivedKey << 48 >>> 48);
         long forwardKey = key ^ 0L;
         int forwardHigh = (int) (forwardKey >>> 32);
         int forwardMiddle = (int) (forwardKey << 32 >>> 48);
         int forwardLow = (int) (forwardKey << 48 >>> 48);
         // Resolution here takes the deep flag, so the flag steers both which delegate is chosen
         // and the delegate's own call.
         Object[] lookupArgs = oy.a(derivedHigh, item, (short) derivedMiddle, deep, derivedLow);
         Method lookup = oy.d(-6541129053838863873L, key);
         Object delegate;
         try {
            delegate = lookup.invoke(this, lookupArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // Same interleaving as this method's parameters: high, item, middle, low, deep.
         Object[] callArgs = oy.a(forwardHigh, item, (short) forwardMiddle, forwardLow, deep);
         Method call = oy.d(-6527487618684938941L, key);
         try {
            return (String) call.invoke(delegate, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   /**
    * Forwards with the deep flag; the resolver used also takes a deep flag, so one value steers
    * both the resolution and the delegate's call.
    */
   @Override
   public String K(com.intellij.ide.C.q item, long key, boolean deep) {
      try {
         long derivedKey = key ^ 0x59653a8244dL;
         int derivedHigh = (int) (derivedKey >>> 32);
         int derivedMiddle = (int) (derivedKey << 32 >>> 48);
         int derivedLow = (int) (derivedKey << 48 >>> 48);
         long forwardKey = key ^ 0L;
         Object[] lookupArgs = oy.a(derivedHigh, item, (short) derivedMiddle, deep, derivedLow);
         Method lookup = oy.d(-5418827829694922742L, key);
         Object delegate;
         try {
            delegate = lookup.invoke(this, lookupArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The delegate receives the key whole, not split, in the second position.
         Object[] callArgs = oy.a(item, forwardKey, deep);
         Method call = oy.d(-5418713206877976747L, key);
         try {
            return (String) call.invoke(delegate, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   /**
    * Skips resolution: reads an object from a field of this instance and invokes the operation on
    * it with the key re-split.
    */
   @Override
   public String C(com.intellij.ide.C.q item, int keyHigh, short keyMiddle, boolean deep, int keyLow) {
      try {
         long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long forwardKey = key ^ 0L;
         int forwardHigh = (int) (forwardKey >>> 32);
         int forwardMiddle = (int) (forwardKey << 32 >>> 48);
         int forwardLow = (int) (forwardKey << 48 >>> 48);
         // The receiver is the value oy.c yields for this constant and key when asked through get
         // on this object; whatever that read returns becomes the target of the call below.
         Object target = oy.c(3625889186285941000L, key).get(this);
         // The key parts travel in the interleaved order item, high, middle, deep, low.
         Object[] callArgs = oy.a(item, forwardHigh, (short) forwardMiddle, deep, forwardLow);
         Method call = oy.d(3628808908773570739L, key);
         try {
            return (String) call.invoke(target, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   /**
    * Like the previous method, calls directly on a field value with no resolver step, here with
    * the key parts leading the argument list.
    */
   @Override
   public String b(int keyHigh, short keyMiddle, com.intellij.ide.C.q item, boolean deep, int keyLow) {
      try {
         long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long forwardKey = key ^ 0L;
         int forwardHigh = (int) (forwardKey >>> 32);
         int forwardMiddle = (int) (forwardKey << 32 >>> 48);
         int forwardLow = (int) (forwardKey << 48 >>> 48);
         Object target = oy.c(-1041814314781953325L, key).get(this);
         Object[] callArgs = oy.a(forwardHigh, (short) forwardMiddle, item, deep, forwardLow);
         Method call = oy.d(-1042780663896900214L, key);
         try {
            return (String) call.invoke(target, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   /**
    * Returns the e produced by a field value's method when called with only the key; no item is
    * involved, so no delegate is resolved.
    */
   @Override
   public com.intellij.ide.C.r.e C(long key) {
      try {
         long forwardKey = key ^ 0L;
         Object target = oy.c(-312820511393957647L, key).get(this);
         // The single argument is the caller's key, unchanged.
         Object[] callArgs = oy.a(forwardKey);
         Method call = oy.d(-313640829274336466L, key);
         try {
            return (com.intellij.ide.C.r.e) call.invoke(target, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   /**
    * Resolves and forwards with just key and item; declared NotNull, so a null result triggers a
    * report call under the key condition below.
    */
   @Override
   @NotNull
   public String b(@Nullable long key, @Nullable com.intellij.ide.C.q item) {
      try {
         long derivedKey = key ^ 0xef90c78355cL;
         int derivedHigh = (int) (derivedKey >>> 32);
         int derivedMiddle = (int) (derivedKey << 32 >>> 48);
         int derivedLow = (int) (derivedKey << 48 >>> 48);
         long forwardKey = key ^ 0L;
         try {
            Object[] lookupArgs = oy.a(item, derivedHigh, (short) derivedMiddle, derivedLow);
            Method lookup = oy.d(6663383636730608881L, key);
            Object delegate;
            try {
               delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] callArgs = oy.a(forwardKey, item);
            Method call = oy.d(6663526732679451162L, key);
            String result;
            try {
               result = (String) call.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // The report runs only for a positive key: a zero or negative key lets a null result
            // be returned as is. It is a static call, hence the null receiver, and passes 0, a
            // code no other method here uses.
            if (key > 0L && result == null) {
               Object[] reportArgs = oy.a(0);
               Method report = oy.d(6663188868817609771L, key);
               try {
                  report.invoke(null, reportArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return result;
         } catch (IllegalStateException e) {
            throw a(e);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   /**
    * Same flow as b(long, q), with its own constants and the report code 1 for a null result under
    * a positive key.
    */
   @Override
   @NotNull
   public String C(@Nullable long key, @Nullable com.intellij.ide.C.q item) {
      try {
         long derivedKey = key ^ 0x576808a64446L;
         int derivedHigh = (int) (derivedKey >>> 32);
         int derivedMiddle = (int) (derivedKey << 32 >>> 48);
         int derivedLow = (int) (derivedKey << 48 >>> 48);
         long forwardKey = key ^ 0L;
         try {
            Object[] lookupArgs = oy.a(item, derivedHigh, (short) derivedMiddle, derivedLow);
            Method lookup = oy.d(3270529824114085355L, key);
            Object delegate;
            try {
               delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] callArgs = oy.a(forwardKey, item);
            Method call = oy.d(3270303014708786563L, key);
            String result;
            try {
               result = (String) call.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (key > 0L && result == null) {
               Object[] reportArgs = oy.a(1);
               Method report = oy.d(3270245995768419633L, key);
               try {
                  report.invoke(null, reportArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return result;
         } catch (IllegalStateException e) {
            throw a(e);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   /**
    * Same flow again with report code 2, but the condition here is key >= 0, so a zero key also
    * reports a null result.
    */
   @Override
   @NotNull
   public String K(@Nullable long key, @Nullable com.intellij.ide.C.q item) {
      try {
         long derivedKey = key ^ 0x7dcce6789325L;
         int derivedHigh = (int) (derivedKey >>> 32);
         int derivedMiddle = (int) (derivedKey << 32 >>> 48);
         int derivedLow = (int) (derivedKey << 48 >>> 48);
         long forwardKey = key ^ 0L;
         try {
            Object[] lookupArgs = oy.a(item, derivedHigh, (short) derivedMiddle, derivedLow);
            Method lookup = oy.d(-432227740801115512L, key);
            Object delegate;
            try {
               delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] callArgs = oy.a(forwardKey, item);
            Method call = oy.d(-431882614039201372L, key);
            String result;
            try {
               result = (String) call.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // Non-negative rather than positive: for key 0, a null result reaches the report here,
            // while b(long, q) and C(long, q) return it without a report.
            if (key >= 0L && result == null) {
               Object[] reportArgs = oy.a(2);
               Method report = oy.d(-432040119185882542L, key);
               try {
                  report.invoke(null, reportArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return result;
         } catch (IllegalStateException e) {
            throw a(e);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   /**
    * Adds a text argument: the array from bR.C_18 decides whether the text is returned directly or
    * the delegate is consulted, and a null text is reported before any lookup.
    */
   @Override
   @NotNull
   public String C(@Nullable long key, @Nullable com.intellij.ide.C.@NotNull q item, @NotNull String text) {
      try {
         long derivedKey = key ^ 0x69fef42dd575L;
         int derivedHigh = (int) (derivedKey >>> 32);
         int derivedMiddle = (int) (derivedKey << 32 >>> 48);
         int derivedLow = (int) (derivedKey << 48 >>> 48);
         long forwardKey = key ^ 0L;
         // Only its nullness matters here: null returns the text without resolving, non-null leads
         // on to the delegate.
         String[] guard = bR.C_18();
         String result;
         resolved: {
            checked: {
               IllegalStateException failure;
               try {
                  // result is preset to text so the exit for a null guard array returns it
                  // unchanged.
                  result = text;
                  if (guard == null) {
                     // Leaving the resolved block skips both the null-text report and the delegate
                     // call, going straight to the final null check.
                     break resolved;
                  }
                  // A non-null text goes directly to resolution, skipping the report.
                  if (result != null) {
                     break checked;
                  }
               } catch (IllegalStateException e) {
                  try {
                     throw a(e);
                  } catch (IllegalStateException rethrown) {
                     failure = rethrown;
                     throw a(failure);
                  }
               }
               // a null text is reported before the lookup
               try {
                  // Passes code 3, which in the static C(int) below is the one code that yields an
                  // IllegalArgumentException; if the invoked method returns normally, control
                  // continues to the lookup with text still null.
                  Object[] reportArgs = oy.a(3);
                  Method report = oy.d(-4877114727183940606L, key);
                  try {
                     report.invoke(null, reportArgs);
                     break checked;
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (IllegalStateException e) {
                  // An IllegalStateException from the report is kept and rethrown right after this
                  // block.
                  failure = e;
               }
               throw a(failure);
            }
            Object[] lookupArgs = oy.a(item, derivedHigh, (short) derivedMiddle, derivedLow);
            Method lookup = oy.d(-4877258642682831656L, key);
            Object delegate;
            try {
               delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // The delegate gets the text as given, along with the unchanged key and the item.
            Object[] callArgs = oy.a(forwardKey, item, text);
            Method call = oy.d(-4876870509514830786L, key);
            try {
               // The delegate's answer replaces the preset text in result.
               result = (String) call.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         try {
            // Final check shared by both exits: with a positive key a null result is reported with
            // code 4, looked up with the same constant used for the code 3 report above.
            if (key > 0L && result == null) {
               Object[] reportArgs = oy.a(4);
               Method report = oy.d(-4877114727183940606L, key);
               try {
                  report.invoke(null, reportArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return result;
         } catch (IllegalStateException e) {
            throw a(e);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   /**
    * Calls directly on a field value with the key and text, then reports a null result with code 5
    * when the key is non-negative.
    */
   @Override
   @NotNull
   public String C(long key, String text) {
      try {
         long forwardKey = key ^ 0L;
         try {
            Object target = oy.c(8779484211616987791L, key).get(this);
            // The text is forwarded as given, and a null text is not checked before the call.
            Object[] callArgs = oy.a(forwardKey, text);
            Method call = oy.d(8780811484444746136L, key);
            String result;
            try {
               result = (String) call.invoke(target, callArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (key >= 0L && result == null) {
               Object[] reportArgs = oy.a(5);
               Method report = oy.d(8778761026817737095L, key);
               try {
                  report.invoke(null, reportArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return result;
         } catch (IllegalStateException e) {
            throw a(e);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   /**
    * Resolver for the methods whose arguments carry no deep flag: it invokes the flagged
    * resolution once with false and, when the first result is the stored value, once more with
    * true.
    */
   private com.intellij.ide.C.z C(com.intellij.ide.C.q item, int keyHigh, short keyMiddle, int keyLow) {
      try {
         long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long derivedKey = key ^ 0x2bf835eaf9a4L;
         int derivedHigh = (int) (derivedKey >>> 32);
         int derivedMiddle = (int) (derivedKey << 32 >>> 48);
         int derivedLow = (int) (derivedKey << 48 >>> 48);
         // Captured before the first lookup; its nullness and the sign of keyHigh choose among the
         // return paths below.
         String[] guard = bR.C_18();
         // The first attempt passes false as the deep flag, in the parameter order of C(int, q,
         // short, boolean, int).
         Object[] firstArgs = oy.a(derivedHigh, item, (short) derivedMiddle, false, derivedLow);
         Method find = oy.d(7576561604083998179L, key);
         com.intellij.ide.C.z found;
         String[] guardCopy;
         try {
            found = (com.intellij.ide.C.z) find.invoke(this, firstArgs);
            // Copied only after the lookup succeeds; the copy is the value tested below.
            guardCopy = guard;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         com.intellij.ide.C.z candidate;
         searchAgain: {
            IllegalStateException failure;
            try {
               candidate = found;
               Object reference = guardCopy;
               // A negative keyHigh skips both the null-guard return and the field read, leaving
               // the guard array itself as the comparison value.
               if (keyHigh >= 0) {
                  if (reference == null) {
                     // With no guard array the first result is returned without any comparison.
                     return candidate;
                  }
                  // Replaces the comparison value with a field read from this instance.
                  reference = oy.c(7577019382167677567L, key).get(this);
               }
               // Identity comparison, not equals: only the very same object triggers the second
               // attempt.
               if (candidate == (com.intellij.ide.C.r.C0) reference) {
                  break searchAgain;
               }
            } catch (IllegalStateException e) {
               try {
                  throw a(e);
               } catch (IllegalStateException rethrown) {
                  failure = rethrown;
                  throw a(failure);
               }
            }
            try {
               // Any other candidate is returned exactly as found.
               return found;
            } catch (IllegalStateException e) {
               failure = e;
            }
            throw a(failure);
         }
         // the first result matched the stored field, so the lookup runs again with the flag set
         Object[] secondArgs = oy.a(derivedHigh, item, (short) derivedMiddle, true, derivedLow);
         // Looked up with the same constant and key as the first attempt; its result is returned
         // with no further checks.
         Method findAgain = oy.d(7576561604083998179L, key);
         try {
            candidate = (com.intellij.ide.C.z) findAgain.invoke(this, secondArgs);
            return candidate;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   /**
    * Chooses a delegate for item by walking a collection reached from an outer object: each
    * element is cast to bR and either its child entries, when deep is set, or its single main
    * entry is compared with item by equals, and the first match returns that element's result. A
    * null item, or running out of elements with a non-negative keyMiddle, yields a value read from
    * a field of this instance.
    */
   private com.intellij.ide.C.z C(int keyHigh, com.intellij.ide.C.q item, short keyMiddle, boolean deep, int keyLow) {
      try {
         long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         // Four derived keys, one for each kind of reflective call below: listing children,
         // reading an entry's item, reading an element's result and fetching the main entry, whose
         // key alone is split into parts.
         long childrenKey = key ^ 0x157695915dfL;
         long itemKey = key ^ 0x4cbeccf546eeL;
         long resultKey = key ^ 0x3f484d6f32d5L;
         long mainKey = key ^ 0x2d13d946514cL;
         int mainHigh = (int) (mainKey >>> 32);
         int mainMiddle = (int) (mainKey << 32 >>> 48);
         int mainLow = (int) (mainKey << 48 >>> 48);
         // Its nullness, together with the signs of keyHigh, keyMiddle and keyLow, steers the walk
         // through the labeled exits below.
         String[] guard = bR.C_18();
         try {
            // A null item never reaches the equals calls below; it returns the fallback field
            // value at once.
            if (item == null) {
               return (com.intellij.ide.C.r.C0) oy.c(-8033628972049738789L, key).get(this);
            }
         } catch (IllegalStateException e) {
            throw a(e);
         }
         // Two chained field reads: one on this instance, then one on the object it yields.
         Object owner = oy.c(-8033680703232459653L, key).get(this);
         Object source = oy.c(-8032249528557251995L, key).get(owner);
         // oy.d() with no arguments supplies the argument array for a no-argument call; the same
         // form is used for each such call below.
         Object[] valuesArgs = oy.d();
         Method valuesMethod = oy.d(-8032732437816703974L, key);
         Object values;
         try {
            values = valuesMethod.invoke(source, valuesArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] iteratorArgs = oy.d();
         Method iteratorMethod = oy.d(-7830292788724149145L, key);
         Iterator providers;
         try {
            // The result is cast to Iterator, yet it is stepped through reflected calls rather
            // than direct Iterator calls.
            providers = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         nextProvider:
         while (true) {
            Object[] hasNextArgs = oy.d();
            // The Method is fetched again on every pass of the loop, with the same constant and
            // key each time.
            Method hasNextMethod = oy.d(-7801230192280420933L, key);
            boolean matches;
            try {
               // matches first holds whether another element exists and is reused below for the
               // comparison outcome.
               matches = (Boolean) hasNextMethod.invoke(providers, hasNextArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            check:
            while (true) {
               Object current = null;
               int exhausted;
               // When an element exists it is fetched and exhausted cleared; otherwise exhausted
               // marks the end of the walk.
               if (matches) {
                  Object[] nextArgs = oy.d();
                  Method nextMethod = oy.d(-7801322571476768478L, key);
                  try {
                     current = nextMethod.invoke(providers, nextArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  exhausted = 0;
               } else {
                  exhausted = 1;
               }
               IllegalStateException failure;
               scan:
               while (true) {
                  // End of the walk: the fallback field value becomes the answer when keyMiddle is
                  // non-negative; otherwise exhausted is cleared and that value is processed as an
                  // element.
                  if (exhausted != 0) {
                     current = (com.intellij.ide.C.r.C0) oy.c(-8033628972049738789L, key).get(this);
                     if (keyMiddle >= 0) {
                        return (com.intellij.ide.C.z) current;
                     }
                     exhausted = 0;
                     continue;
                  }
                  // Each element must be a bR; any other type fails with ClassCastException, which
                  // leaves through rethrow$.
                  bR provider = (bR) current;
                  try {
                     // The deep flag seeds matches, so it decides between comparing child entries
                     // and comparing the main entry.
                     matches = deep;
                  } catch (IllegalStateException e) {
                     failure = e;
                     break;
                  }
                  step:
                  while (true) {
                     Object marker = null;
                     advance: {
                        reloadGuard: {
                           decide: {
                              IllegalStateException innerFailure;
                              shallow: {
                                 try {
                                    // A negative keyMiddle or a null guard array skips all
                                    // comparisons; the deep flag alone then decides whether this
                                    // element's result is returned.
                                    if (keyMiddle < 0 || guard == null) {
                                       break decide;
                                    }
                                    // Without the deep flag only the main entry is compared.
                                    if (!matches) {
                                       break shallow;
                                    }
                                 } catch (IllegalStateException e) {
                                    failure = e;
                                    break;
                                 }
                                 // Child entries come from a method on the element called with the
                                 // children key; they are walked with a fresh Iterator from the
                                 // Iterable it returns.
                                 Object[] childrenArgs = oy.a(childrenKey);
                                 Method childrenMethod = oy.d(-7819830880986793754L, key);
                                 Iterable childList;
                                 try {
                                    childList = (Iterable) childrenMethod.invoke(provider, childrenArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 Iterator children = childList.iterator();
                                 childLoop:
                                 while (true) {
                                    Object[] childHasNextArgs = oy.d();
                                    Method childHasNext = oy.d(-7801230192280420933L, key);
                                    boolean hasChild;
                                    try {
                                       hasChild = (Boolean) childHasNext.invoke(children, childHasNextArgs);
                                    } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                    }
                                    int childrenDone;
                                    if (hasChild) {
                                       Object[] childNextArgs = oy.d();
                                       Method childNext = oy.d(-7801322571476768478L, key);
                                       try {
                                          marker = childNext.invoke(children, childNextArgs);
                                       } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                       }
                                       childrenDone = 0;
                                    } else {
                                       childrenDone = 1;
                                    }
                                    while (true) {
                                       if (childrenDone != 0) {
                                          try {
                                             // Children used up: with non-negative keyHigh and
                                             // keyMiddle, a null guard falls through to the main
                                             // entry check and a non-null guard moves on to the
                                             // next element; with non-negative keyHigh alone,
                                             // control jumps to the final guard test.
                                             marker = guard;
                                             if (keyHigh >= 0) {
                                                if (keyMiddle >= 0) {
                                                   if (marker == null) {
                                                      break childLoop;
                                                   }
                                                   break reloadGuard;
                                                }
                                                break advance;
                                             }
                                          } catch (IllegalStateException e) {
                                             innerFailure = e;
                                             throw a(innerFailure);
                                          }
                                          childrenDone = 0;
                                          continue;
                                       }
                                       // Each child is cast to j and its item read with the item
                                       // key.
                                       com.intellij.ide.C.j entry = (com.intellij.ide.C.j) marker;
                                       Object[] entryItemArgs = oy.a(itemKey);
                                       Method entryItemMethod = oy.d(-7820607067338952271L, key);
                                       com.intellij.ide.C.q entryItem;
                                       try {
                                          entryItem = (com.intellij.ide.C.q) entryItemMethod.invoke(entry, entryItemArgs);
                                       } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                       }
                                       // item is non-null at this point, so equals is always
                                       // called on the requested item, with the child's item,
                                       // possibly null, as the argument.
                                       matches = item.equals(entryItem);
                                       if (guard == null) {
                                          continue check;
                                       }
                                       try {
                                          // A keyLow of zero or less never returns from a child
                                          // match; it restarts the step loop carrying the
                                          // comparison result as the new flag.
                                          if (keyLow <= 0) {
                                             continue step;
                                          }
                                          // First matching child wins: the element's result, read
                                          // with the result key, is returned and the walk stops.
                                          if (matches) {
                                             Object[] resultArgs = oy.a(resultKey);
                                             Method resultMethod = oy.d(-7832703667057075277L, key);
                                             try {
                                                return (com.intellij.ide.C.z) resultMethod.invoke(provider, resultArgs);
                                             } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                             }
                                          }
                                       } catch (IllegalStateException e) {
                                          throw a(e);
                                       }
                                       // With a guard array present, control returns to the child
                                       // loop for the next entry.
                                       if (guard != null) {
                                          break;
                                       }
                                       childrenDone = 1;
                                    }
                                 }
                              }
                              try {
                                 // The main entry is fetched with the three parts of the main key,
                                 // then its item is read and compared just as a child's would be.
                                 Object[] mainArgs = oy.a(mainHigh, (short) mainMiddle, mainLow);
                                 Method mainMethod = oy.d(-7825195873988311826L, key);
                                 Object main;
                                 try {
                                    main = mainMethod.invoke(provider, mainArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 Object[] mainItemArgs = oy.a(itemKey);
                                 Method mainItemMethod = oy.d(-7820607067338952271L, key);
                                 com.intellij.ide.C.q mainItem;
                                 try {
                                    mainItem = (com.intellij.ide.C.q) mainItemMethod.invoke(main, mainItemArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 // The outcome then goes to the shared match test after this
                                 // block.
                                 matches = item.equals(mainItem);
                                 break decide;
                              } catch (IllegalStateException e) {
                                 innerFailure = e;
                              }
                              throw a(innerFailure);
                           }
                           try {
                              // A match returns the element's result; a mismatch falls through to
                              // reloading the guard.
                              if (matches) {
                                 Object[] resultArgs = oy.a(resultKey);
                                 Method resultMethod = oy.d(-7832703667057075277L, key);
                                 try {
                                    return (com.intellij.ide.C.z) resultMethod.invoke(provider, resultArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                              }
                           } catch (IllegalStateException e) {
                              throw a(e);
                           }
                        }
                        // Reloads marker from the guard array: null ends the walk through the
                        // fallback path, non-null moves on to the next element.
                        marker = guard;
                     }
                     if (marker == null) {
                        exhausted = 1;
                        continue scan;
                     }
                     continue nextProvider;
                  }
                  break;
               }
               // Reached only when an IllegalStateException was captured while setting the flag;
               // it is rethrown unchanged.
               throw a(failure);
            }
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   /**
    * Always throws: builds a message with String.format from decoded text chosen by code, then
    * throws IllegalArgumentException for code 3 and IllegalStateException for any other code.
    */
   private static void C(int code) {
      // Fixed seed; its low 32 bits, through the cast to int, feed every call to a(int, int, int)
      // in this method.
      long seed = 43226831827794L;
      String[] guard = bR.C_18();
      String format;
      pickFormat: {
         try {
            // Code 3 selects one format text; every other code selects a second, shared one.
            switch (code) {
               case 3:
                  break;
               default:
                  // The first two arguments are constant expressions; with the seed they select
                  // the slot and the per-character keys.
                  format = a(2014021620 - 16883, -2014021620 - -13566, (int) seed);
                  break pickFormat;
            }
         } catch (IllegalStateException e) {
            throw a(e);
         }
         format = a(2014021620 - 16884, -2014021620 - -32018, (int) seed);
      }
      int argCount;
      countArgs: {
         IllegalStateException failure;
         try {
            // With the guard array present, code 3 gets three format arguments and every other
            // code two; with it null, the array length is the code itself.
            argCount = code;
            if (guard == null) {
               break countArgs;
            }
            switch (argCount) {
               case 3:
                  argCount = 3;
                  break countArgs;
               default:
                  break;
            }
         } catch (IllegalStateException e) {
            try {
               throw a(e);
            } catch (IllegalStateException rethrown) {
               failure = rethrown;
               throw a(failure);
            }
         }
         try {
            argCount = 2;
            break countArgs;
         } catch (IllegalStateException e) {
            failure = e;
         }
         throw a(failure);
      }
      Object[] formatArgs;
      firstArg: {
         IllegalStateException failure;
         thirdCase: {
            IllegalStateException innerFailure;
            rethrowInner: {
               try {
                  formatArgs = new Object[argCount];
                  // With no guard array the first argument is left unset.
                  if (guard == null) {
                     break firstArg;
                  }
                  // The first argument's text differs only between code 3 and the rest.
                  switch (code) {
                     case 3:
                        break thirdCase;
                     default:
                        break;
                  }
               } catch (IllegalStateException e) {
                  try {
                     throw a(e);
                  } catch (IllegalStateException rethrown) {
                     innerFailure = rethrown;
                     break rethrowInner;
                  }
               }
               try {
                  try {
                     formatArgs[0] = a(2014021620 - 16881, -2014021620 - -8917, (int) seed);
                     if (guard == null) {
                        break thirdCase;
                     }
                     break firstArg;
                  } catch (IllegalStateException e) {
                     innerFailure = e;
                  }
               } catch (IllegalStateException e) {
                  failure = e;
                  throw a(failure);
               }
            }
            try {
               throw a(innerFailure);
            } catch (IllegalStateException e) {
               failure = e;
               throw a(failure);
            }
         }
         try {
            formatArgs[0] = a(2014021620 - 16882, 2014021620 - 17791, (int) seed);
            break firstArg;
         } catch (IllegalStateException e) {
            failure = e;
         }
         throw a(failure);
      }
      secondArg: {
         IllegalStateException failureFive;
         caseFive: {
            IllegalStateException failureFour;
            rethrowFour: {
               caseFour: {
                  IllegalStateException failureThree;
                  rethrowThree: {
                     caseThree: {
                        IllegalStateException failureTwo;
                        rethrowTwo: {
                           caseTwo: {
                              IllegalStateException failureOne;
                              rethrowOne: {
                                 try {
                                    // The second argument has its own text for each of codes 1 to
                                    // 5 and one shared text for every other code, including 0.
                                    switch (code) {
                                       case 1:
                                          break;
                                       case 2:
                                          break caseTwo;
                                       case 3:
                                          break caseThree;
                                       case 4:
                                          break caseFour;
                                       case 5:
                                          break caseFive;
                                       default:
                                          formatArgs[1] = a(2014021620 - 16879, -2014021620 - -3497, (int) seed);
                                          // With no guard array each assignment here runs on into
                                          // the next case's assignment, so each text is
                                          // overwritten in turn until the one chosen for code 5 is
                                          // the value left.
                                          if (guard == null) {
                                             break;
                                          }
                                          break secondArg;
                                    }
                                 } catch (IllegalStateException e) {
                                    try {
                                       throw a(e);
                                    } catch (IllegalStateException rethrown) {
                                       failureOne = rethrown;
                                       break rethrowOne;
                                    }
                                 }
                                 try {
                                    try {
                                       formatArgs[1] = a(2014021620 - 16880, 2014021620 - 31941, (int) seed);
                                       if (guard == null) {
                                          break caseTwo;
                                       }
                                       break secondArg;
                                    } catch (IllegalStateException e) {
                                       failureOne = e;
                                    }
                                 } catch (IllegalStateException e) {
                                    failureTwo = e;
                                    break rethrowTwo;
                                 }
                              }
                              try {
                                 throw a(failureOne);
                              } catch (IllegalStateException e) {
                                 failureTwo = e;
                                 break rethrowTwo;
                              }
                           }
                           try {
                              try {
                                 formatArgs[1] = a(2014021620 - 16877, -2014021620 - -27731, (int) seed);
                                 if (guard == null) {
                                    break caseThree;
                                 }
                                 break secondArg;
                              } catch (IllegalStateException e) {
                                 failureTwo = e;
                              }
                           } catch (IllegalStateException e) {
                              failureThree = e;
                              break rethrowThree;
                           }
                        }
                        try {
                           throw a(failureTwo);
                        } catch (IllegalStateException e) {
                           failureThree = e;
                           break rethrowThree;
                        }
                     }
                     try {
                        try {
                           formatArgs[1] = a(2014021620 - 16878, 2014021620 - 23537, (int) seed);
                           if (guard == null) {
                              break caseFour;
                           }
                           break secondArg;
                        } catch (IllegalStateException e) {
                           failureThree = e;
                        }
                     } catch (IllegalStateException e) {
                        failureFour = e;
                        break rethrowFour;
                     }
                  }
                  try {
                     throw a(failureThree);
                  } catch (IllegalStateException e) {
                     failureFour = e;
                     break rethrowFour;
                  }
               }
               try {
                  try {
                     formatArgs[1] = a(2014021620 - 16875, 2014021620 - 18329, (int) seed);
                     if (guard == null) {
                        break caseFive;
                     }
                     break secondArg;
                  } catch (IllegalStateException e) {
                     failureFour = e;
                  }
               } catch (IllegalStateException e) {
                  failureFive = e;
                  throw a(failureFive);
               }
            }
            try {
               throw a(failureFour);
            } catch (IllegalStateException e) {
               failureFive = e;
               throw a(failureFive);
            }
         }
         try {
            formatArgs[1] = a(2014021620 - 16876, -2014021620 - -2247, (int) seed);
            break secondArg;
         } catch (IllegalStateException e) {
            failureFive = e;
         }
         throw a(failureFive);
      }
      thirdArg: {
         IllegalStateException failure;
         try {
            // Only code 3 fills a third argument, matching its array length of three.
            switch (code) {
               case 3:
                  break;
               default:
                  if (guard == null) {
                     break;
                  }
                  break thirdArg;
            }
         } catch (IllegalStateException e) {
            try {
               throw a(e);
            } catch (IllegalStateException rethrown) {
               failure = rethrown;
               throw a(failure);
            }
         }
         try {
            formatArgs[2] = a(2014021620 - 16873, -2014021620 - -24684, (int) seed);
            break thirdArg;
         } catch (IllegalStateException e) {
            failure = e;
         }
         throw a(failure);
      }
      RuntimeException error;
      build: {
         String message;
         try {
            // String.format fills the chosen text with the arguments; extra arguments are ignored,
            // while too few for the format make it throw.
            message = String.format(format, formatArgs);
            switch (code) {
               case 3:
                  break;
               default:
                  // Any code but 3 becomes an IllegalStateException carrying the formatted
                  // message.
                  error = new IllegalStateException(message);
                  break build;
            }
         } catch (IllegalStateException e) {
            throw a(e);
         }
         // Code 3 becomes an IllegalArgumentException carrying the formatted message.
         error = new IllegalArgumentException(message);
      }
      throw error;
   }

   /**
    * Identity helper: returns its argument, so every throw a(e) rethrows the same exception object
    * with its original stack trace.
    */
   private static IllegalStateException a(IllegalStateException e) {
      return e;
   }

   /**
    * Decodes a slot's text on first use and caches it in b; later calls that reach the same slot
    * return the cached string whatever keyCode they pass.
    */
   private static String a(int slotCode, int keyCode, int seed) {
      // Only the low 16 bits survive, giving 0 to 65535; the tables hold 11 entries, so only
      // inputs that map below 11 can be used.
      int slot = (slotCode ^ seed ^ 0xfffff553) & 0xffff;
      // A non-null cache entry skips decoding entirely.
      if (b[slot] == null) {
         char[] chars = a[slot].toCharArray();
         int mapped;
         // The low byte of the first encoded char selects an offset from a fixed table of 256
         // entries; the default covers 255, the one byte value without its own case.
         switch (chars[0] & 0xff) {
            case 0:
               mapped = 241;
               break;
            case 1:
               mapped = 218;
               break;
            case 2:
               mapped = 48;
               break;
            case 3:
               mapped = 120;
               break;
            case 4:
               mapped = 251;
               break;
            case 5:
               mapped = 14;
               break;
            case 6:
               mapped = 199;
               break;
            case 7:
               mapped = 209;
               break;
            case 8:
               mapped = 231;
               break;
            case 9:
               mapped = 184;
               break;
            case 10:
               mapped = 239;
               break;
            case 11:
               mapped = 170;
               break;
            case 12:
               mapped = 185;
               break;
            case 13:
               mapped = 112;
               break;
            case 14:
               mapped = 4;
               break;
            case 15:
               mapped = 96;
               break;
            case 16:
               mapped = 138;
               break;
            case 17:
               mapped = 244;
               break;
            case 18:
               mapped = 71;
               break;
            case 19:
               mapped = 173;
               break;
            case 20:
               mapped = 100;
               break;
            case 21:
               mapped = 107;
               break;
            case 22:
               mapped = 62;
               break;
            case 23:
               mapped = 19;
               break;
            case 24:
               mapped = 38;
               break;
            case 25:
               mapped = 200;
               break;
            case 26:
               mapped = 98;
               break;
            case 27:
               mapped = 59;
               break;
            case 28:
               mapped = 227;
               break;
            case 29:
               mapped = 114;
               break;
            case 30:
               mapped = 49;
               break;
            case 31:
               mapped = 175;
               break;
            case 32:
               mapped = 95;
               break;
            case 33:
               mapped = 29;
               break;
            case 34:
               mapped = 74;
               break;
            case 35:
               mapped = 85;
               break;
            case 36:
               mapped = 153;
               break;
            case 37:
               mapped = 250;
               break;
            case 38:
               mapped = 45;
               break;
            case 39:
               mapped = 237;
               break;
            case 40:
               mapped = 210;
               break;
            case 41:
               mapped = 20;
               break;
            case 42:
               mapped = 192;
               break;
            case 43:
               mapped = 22;
               break;
            case 44:
               mapped = 83;
               break;
            case 45:
               mapped = 15;
               break;
            case 46:
               mapped = 187;
               break;
            case 47:
               mapped = 89;
               break;
            case 48:
               mapped = 43;
               break;
            case 49:
               mapped = 113;
               break;
            case 50:
               mapped = 152;
               break;
            case 51:
               mapped = 255;
               break;
            case 52:
               mapped = 8;
               break;
            case 53:
               mapped = 246;
               break;
            case 54:
               mapped = 141;
               break;
            case 55:
               mapped = 3;
               break;
            case 56:
               mapped = 65;
               break;
            case 57:
               mapped = 191;
               break;
            case 58:
               mapped = 54;
               break;
            case 59:
               mapped = 42;
               break;
            case 60:
               mapped = 174;
               break;
            case 61:
               mapped = 180;
               break;
            case 62:
               mapped = 58;
               break;
            case 63:
               mapped = 206;
               break;
            case 64:
               mapped = 205;
               break;
            case 65:
               mapped = 145;
               break;
            case 66:
               mapped = 0;
               break;
            case 67:
               mapped = 40;
               break;
            case 68:
               mapped = 37;
               break;
            case 69:
               mapped = 90;
               break;
            case 70:
               mapped = 47;
               break;
            case 71:
               mapped = 63;
               break;
            case 72:
               mapped = 27;
               break;
            case 73:
               mapped = 222;
               break;
            case 74:
               mapped = 223;
               break;
            case 75:
               mapped = 79;
               break;
            case 76:
               mapped = 188;
               break;
            case 77:
               mapped = 61;
               break;
            case 78:
               mapped = 202;
               break;
            case 79:
               mapped = 13;
               break;
            case 80:
               mapped = 30;
               break;
            case 81:
               mapped = 211;
               break;
            case 82:
               mapped = 108;
               break;
            case 83:
               mapped = 198;
               break;
            case 84:
               mapped = 131;
               break;
            case 85:
               mapped = 119;
               break;
            case 86:
               mapped = 126;
               break;
            case 87:
               mapped = 207;
               break;
            case 88:
               mapped = 122;
               break;
            case 89:
               mapped = 193;
               break;
            case 90:
               mapped = 88;
               break;
            case 91:
               mapped = 123;
               break;
            case 92:
               mapped = 50;
               break;
            case 93:
               mapped = 72;
               break;
            case 94:
               mapped = 224;
               break;
            case 95:
               mapped = 172;
               break;
            case 96:
               mapped = 158;
               break;
            case 97:
               mapped = 129;
               break;
            case 98:
               mapped = 28;
               break;
            case 99:
               mapped = 115;
               break;
            case 100:
               mapped = 17;
               break;
            case 101:
               mapped = 166;
               break;
            case 102:
               mapped = 55;
               break;
            case 103:
               mapped = 78;
               break;
            case 104:
               mapped = 167;
               break;
            case 105:
               mapped = 32;
               break;
            case 106:
               mapped = 75;
               break;
            case 107:
               mapped = 92;
               break;
            case 108:
               mapped = 133;
               break;
            case 109:
               mapped = 160;
               break;
            case 110:
               mapped = 2;
               break;
            case 111:
               mapped = 168;
               break;
            case 112:
               mapped = 235;
               break;
            case 113:
               mapped = 165;
               break;
            case 114:
               mapped = 181;
               break;
            case 115:
               mapped = 253;
               break;
            case 116:
               mapped = 66;
               break;
            case 117:
               mapped = 99;
               break;
            case 118:
               mapped = 216;
               break;
            case 119:
               mapped = 56;
               break;
            case 120:
               mapped = 201;
               break;
            case 121:
               mapped = 39;
               break;
            case 122:
               mapped = 176;
               break;
            case 123:
               mapped = 186;
               break;
            case 124:
               mapped = 130;
               break;
            case 125:
               mapped = 125;
               break;
            case 126:
               mapped = 110;
               break;
            case 127:
               mapped = 195;
               break;
            case 128:
               mapped = 77;
               break;
            case 129:
               mapped = 68;
               break;
            case 130:
               mapped = 51;
               break;
            case 131:
               mapped = 118;
               break;
            case 132:
               mapped = 154;
               break;
            case 133:
               mapped = 171;
               break;
            case 134:
               mapped = 249;
               break;
            case 135:
               mapped = 144;
               break;
            case 136:
               mapped = 5;
               break;
            case 137:
               mapped = 106;
               break;
            case 138:
               mapped = 46;
               break;
            case 139:
               mapped = 35;
               break;
            case 140:
               mapped = 243;
               break;
            case 141:
               mapped = 151;
               break;
            case 142:
               mapped = 213;
               break;
            case 143:
               mapped = 137;
               break;
            case 144:
               mapped = 26;
               break;
            case 145:
               mapped = 134;
               break;
            case 146:
               mapped = 128;
               break;
            case 147:
               mapped = 228;
               break;
            case 148:
               mapped = 179;
               break;
            case 149:
               mapped = 189;
               break;
            case 150:
               mapped = 225;
               break;
            case 151:
               mapped = 177;
               break;
            case 152:
               mapped = 103;
               break;
            case 153:
               mapped = 25;
               break;
            case 154:
               mapped = 109;
               break;
            case 155:
               mapped = 93;
               break;
            case 156:
               mapped = 136;
               break;
            case 157:
               mapped = 139;
               break;
            case 158:
               mapped = 169;
               break;
            case 159:
               mapped = 204;
               break;
            case 160:
               mapped = 142;
               break;
            case 161:
               mapped = 86;
               break;
            case 162:
               mapped = 24;
               break;
            case 163:
               mapped = 7;
               break;
            case 164:
               mapped = 33;
               break;
            case 165:
               mapped = 217;
               break;
            case 166:
               mapped = 104;
               break;
            case 167:
               mapped = 212;
               break;
            case 168:
               mapped = 150;
               break;
            case 169:
               mapped = 143;
               break;
            case 170:
               mapped = 233;
               break;
            case 171:
               mapped = 147;
               break;
            case 172:
               mapped = 41;
               break;
            case 173:
               mapped = 215;
               break;
            case 174:
               mapped = 117;
               break;
            case 175:
               mapped = 161;
               break;
            case 176:
               mapped = 11;
               break;
            case 177:
               mapped = 116;
               break;
            case 178:
               mapped = 60;
               break;
            case 179:
               mapped = 132;
               break;
            case 180:
               mapped = 76;
               break;
            case 181:
               mapped = 105;
               break;
            case 182:
               mapped = 248;
               break;
            case 183:
               mapped = 203;
               break;
            case 184:
               mapped = 220;
               break;
            case 185:
               mapped = 87;
               break;
            case 186:
               mapped = 182;
               break;
            case 187:
               mapped = 157;
               break;
            case 188:
               mapped = 1;
               break;
            case 189:
               mapped = 163;
               break;
            case 190:
               mapped = 80;
               break;
            case 191:
               mapped = 6;
               break;
            case 192:
               mapped = 183;
               break;
            case 193:
               mapped = 252;
               break;
            case 194:
               mapped = 226;
               break;
            case 195:
               mapped = 73;
               break;
            case 196:
               mapped = 240;
               break;
            case 197:
               mapped = 36;
               break;
            case 198:
               mapped = 197;
               break;
            case 199:
               mapped = 135;
               break;
            case 200:
               mapped = 208;
               break;
            case 201:
               mapped = 81;
               break;
            case 202:
               mapped = 127;
               break;
            case 203:
               mapped = 234;
               break;
            case 204:
               mapped = 162;
               break;
            case 205:
               mapped = 238;
               break;
            case 206:
               mapped = 219;
               break;
            case 207:
               mapped = 101;
               break;
            case 208:
               mapped = 229;
               break;
            case 209:
               mapped = 178;
               break;
            case 210:
               mapped = 44;
               break;
            case 211:
               mapped = 57;
               break;
            case 212:
               mapped = 70;
               break;
            case 213:
               mapped = 67;
               break;
            case 214:
               mapped = 247;
               break;
            case 215:
               mapped = 254;
               break;
            case 216:
               mapped = 84;
               break;
            case 217:
               mapped = 21;
               break;
            case 218:
               mapped = 148;
               break;
            case 219:
               mapped = 111;
               break;
            case 220:
               mapped = 102;
               break;
            case 221:
               mapped = 9;
               break;
            case 222:
               mapped = 230;
               break;
            case 223:
               mapped = 94;
               break;
            case 224:
               mapped = 194;
               break;
            case 225:
               mapped = 236;
               break;
            case 226:
               mapped = 245;
               break;
            case 227:
               mapped = 156;
               break;
            case 228:
               mapped = 82;
               break;
            case 229:
               mapped = 242;
               break;
            case 230:
               mapped = 64;
               break;
            case 231:
               mapped = 121;
               break;
            case 232:
               mapped = 31;
               break;
            case 233:
               mapped = 91;
               break;
            case 234:
               mapped = 23;
               break;
            case 235:
               mapped = 155;
               break;
            case 236:
               mapped = 97;
               break;
            case 237:
               mapped = 34;
               break;
            case 238:
               mapped = 140;
               break;
            case 239:
               mapped = 16;
               break;
            case 240:
               mapped = 190;
               break;
            case 241:
               mapped = 159;
               break;
            case 242:
               mapped = 53;
               break;
            case 243:
               mapped = 10;
               break;
            case 244:
               mapped = 221;
               break;
            case 245:
               mapped = 18;
               break;
            case 246:
               mapped = 12;
               break;
            case 247:
               mapped = 146;
               break;
            case 248:
               mapped = 124;
               break;
            case 249:
               mapped = 149;
               break;
            case 250:
               mapped = 196;
               break;
            case 251:
               mapped = 164;
               break;
            case 252:
               mapped = 214;
               break;
            case 253:
               mapped = 232;
               break;
            case 254:
               mapped = 69;
               break;
            default:
               mapped = 52;
               break;
         }
         int offset = mapped;
         int mixed;
         // The low byte of keyCode ^ seed minus the offset, wrapped into 0 to 255: a low byte of
         // 10 with an offset of 200 gives -190, adjusted to 66.
         int evenKey = ((mixed = keyCode ^ seed) & 0xff) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }
         // The same for the second byte, bits 8 to 15 of keyCode ^ seed, with the same offset and
         // wrap.
         int oddKey = ((mixed & 0xffff) >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }
         // even and odd positions use separate rolling keys
         for (int position = 0; position < chars.length; position++) {
            // Parity picks the key: even positions use evenKey, odd positions oddKey, each with
            // its own running state.
            int parity = position % 2;
            int index = position;
            char ch = chars[index];
            if (parity == 0) {
               chars[index] = (char) (ch ^ evenKey);
               // After each char its key rotates right by three within eight bits and then mixes
               // in the decoded char, so every char's key depends on all earlier chars of its
               // parity; a key of 1 rotates to 32 before that XOR.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
            } else {
               chars[index] = (char) (ch ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
            }
         }
         // Interned and cached, so every later call for this slot returns the same instance.
         b[slot] = new String(chars).intern();
      }
      return b[slot];
   }

   /**
    * Throws its argument unchecked: the cast to T is erased, so a checked Throwable passes without
    * a throws clause, and the RuntimeException return type lets callers write throw rethrow$(x)
    * though nothing is ever returned.
    */
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
