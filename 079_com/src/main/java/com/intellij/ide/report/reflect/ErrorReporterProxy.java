/*
 * Implements ErrorReportable by forwarding each operation to one of two targets: a delegate
 * returned by a lookup invoked on this instance, or an object read from one of its fields. Every
 * forwarded member is resolved by ReflectionHelper from a fixed id and the caller's key. The
 * private search compares the context with the items or primary item of registry owners and asks a
 * matching owner for its delegate; if none matches, it returns a fallback held in a field. The
 * require methods turn null results into a static error call whose codes match throwError's cases,
 * and throwError takes its text from a lazily decoded string table. Exceptions from reflective
 * calls are unwrapped and rethrown unchanged.
 */
package com.intellij.ide.report.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import com.intellij.fls.serial.AssetSerializer;
import com.intellij.ide.report.AssetContext;
import com.intellij.ide.report.ConsentSettings;
import com.intellij.ide.report.ErrorReportable;
import com.intellij.ide.report.View;
import com.intellij.ide.ai.ConsentTextProvider;
import com.intellij.ide.ai.ErrorDialogs;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Each call first resolves a delegate for the context on this object, then forwards to it reflectively.
class ErrorReporterProxy implements ErrorReportable {
   /**
    * Set once in the constructor, which rejects null with a NullPointerException; being final, it
    * cannot change afterwards.
    */
   final ReflectivePluginBridge owner;
   /**
    * Set from the constructor argument without a null check, so it may hold null; it is final
    * after construction.
    */
   final ErrorDialogs defaultMessages;
   /**
    * Holds the 11 strings produced by the static initializer; lookupString picks an entry by slot
    * and decodes it a second time before use.
    */
   private static final String[] stringTable;
   /**
    * Lazily filled cache parallel to stringTable and of the same length 11; a null slot means that
    * entry has not been decoded yet, and a filled slot is returned directly by lookupString.
    */
   private static final String[] stringCache;

   static {
      // Room for exactly 11 decoded chunks across both segments; a twelfth chunk would throw
      // ArrayIndexOutOfBoundsException at decoded[count++].
      String[] decoded = new String[11];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      // Length of the first chunk, used as a number (here 42) because chunk lengths are stored as
      // chars inside the data.
      char chunkLength = '*';
      // Starts at -1 because the loop increments position before each read; after a chunk,
      // position rests on the next length char and the increment steps past it. Example: the first
      // chunk covers 0 to 41, position becomes 42 (the length char), and the next chunk starts at
      // 43.
      int position = -1;
      // Base key for the first segment; each char is XORed with key ^ salt, so the effective mask
      // depends on both this key and the char's place within its chunk.
      int key = 99;
      // Records whether the second segment is being decoded, so the loop ends after that segment
      // instead of switching again.
      boolean secondPart = false;
      while (true) {
         position++;
         // Copies one chunk into its own array so it can be decoded in place without changing
         // data.
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int salt;
            // The salt cycles through seven values by position in the chunk and restarts for each
            // chunk, because index is reset above. Example: with key 99, index 0 uses 99 ^ 97 = 2,
            // and index 7 uses the same 2.
            switch (index % 7) {
               case 0:
                  salt = 97;
                  break;
               case 1:
                  salt = 70;
                  break;
               case 2:
                  salt = 60;
                  break;
               case 3:
                  salt = 17;
                  break;
               case 4:
                  salt = 126;
                  break;
               case 5:
                  salt = 49;
                  break;
               default:
                  salt = 22;
                  break;
            }
            // XOR is its own inverse, so applying the same key ^ salt a second time would give
            // back the stored char.
            chars[index] = (char) (chars[index] ^ (key ^ salt));
            index++;
         } while (index < chars.length);
         // Stores decoded chunks in the order they appear and interns each one, so equal strings
         // share one instance.
         decoded[count++] = new String(chars).intern();
         // each chunk is followed by the length of the next one
         if ((position += chunkLength) < dataLength) {
            chunkLength = data.charAt(position);
            continue;
         }
         // Both segments are done, so the loop ends with count entries filled.
         if (secondPart) {
            break;
         }
         // The first segment is exhausted: the cursor state is reset, and the loop switches to the
         // second segment, which starts with a 20-char chunk and uses key 52.
         data = "";
         dataLength = "".length();
         chunkLength = '\u0014';
         position = -1;
         key = 52;
         secondPart = true;
      }
      // Assigned only after both segments are decoded, so lookupString works on a complete table.
      stringTable = decoded;
      // The cache is sized to match stringTable, so any slot valid in one is valid in the other.
      stringCache = new String[11];
   }

   /**
    * Stores the bridge and the message source only; every lookup and reflective resolution happens
    * later, per call.
    */
   ErrorReporterProxy(ReflectivePluginBridge bridge, ErrorDialogs messages) {
      this.defaultMessages = messages;
      this.owner = Objects.requireNonNull(bridge);
   }

   /**
    * Resolves a delegate by invoking a lookup on this instance with (lookupKey, context,
    * searchItems), then invokes the target method on that delegate and casts the result to View.
    * Both methods are resolved by ReflectionHelper.findMethod from a fixed id together with the
    * caller's key, so the same key drives both resolution and arguments.
    */
   @Override
   public View resolveView(AssetContext context, long key, boolean searchItems, boolean option) {
      try {
         // The lookup receives a key XORed with a constant specific to this method, not the
         // caller's key; changing the constant changes what the lookup sees.
         long lookupKey = key ^ 0x38685fb417cbL;
         // XOR with 0 leaves the value unchanged, so callKey equals key and the delegate receives
         // the caller's own key.
         long callKey = key ^ 0L;
         Object[] lookupArgs = ReflectionHelper.args(lookupKey, context, searchItems);
         Method lookup = ReflectionHelper.findMethod(-1922169461357926871L, key);
         Object delegate;
         try {
            // Invoked on this, so the resolved method has to be declared by this class or a
            // supertype; otherwise invoke throws IllegalArgumentException, which the outer catch
            // passes on.
            delegate = lookup.invoke(this, lookupArgs);
         } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the caller sees the exception the invoked method
            // actually threw.
            throw e.getTargetException();
         }
         // The argument order here differs from the lookup's and must match the parameter order of
         // the resolved method; reflection checks it only at run time.
         Object[] callArgs = ReflectionHelper.args(context, callKey, searchItems, option);
         Method call = ReflectionHelper.findMethod(-1831079789616326387L, key);
         try {
            // A result that is not a View throws ClassCastException, which the outer catch
            // rethrows unchanged.
            return (View) call.invoke(delegate, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable e) {
         // Passes every throwable on without wrapping; rethrow never returns, and the throw
         // keyword only tells the compiler that the method ends here.
         throw rethrow(e);
      }
   }

   /**
    * Same two-step forwarding as resolveView, but the delegate's answer is a boolean.
    */
   @Override
   public boolean checkAccess(AssetContext context, boolean searchItems, boolean option, long key) {
      try {
         long lookupKey = key ^ 0x69bf020973f9L;
         long callKey = key ^ 0L;
         Object[] lookupArgs = ReflectionHelper.args(lookupKey, context, searchItems);
         Method lookup = ReflectionHelper.findMethod(-9123935674430045669L, key);
         Object delegate;
         try {
            delegate = lookup.invoke(this, lookupArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // For this target the key goes last, matching the parameter order of checkAccess itself
         // rather than that of the lookup.
         Object[] callArgs = ReflectionHelper.args(context, searchItems, option, callKey);
         Method call = ReflectionHelper.findMethod(-9020327342981056225L, key);
         try {
            // invoke returns a boxed Boolean; a null from the delegate fails on unboxing with
            // NullPointerException, which the outer catch passes on.
            return (Boolean) call.invoke(delegate, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Forwards like resolveView but discards any return value, so only the delegate's side effects
    * matter.
    */
   @Override
   public void applyState(AssetContext context, boolean searchItems, long key, boolean option) {
      try {
         long lookupKey = key ^ 0x13e49afc4aa6L;
         long callKey = key ^ 0L;
         Object[] lookupArgs = ReflectionHelper.args(lookupKey, context, searchItems);
         Method lookup = ReflectionHelper.findMethod(-5170626586107413692L, key);
         Object delegate;
         try {
            delegate = lookup.invoke(this, lookupArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] callArgs = ReflectionHelper.args(context, searchItems, callKey, option);
         Method call = ReflectionHelper.findMethod(-4912976256973004063L, key);
         try {
            call.invoke(delegate, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * The lookup takes only (lookupKey, context) with no search flag, which is the same parameter
    * shape as findDelegate.
    */
   @Override
   public void release(long key, AssetContext context) {
      try {
         long lookupKey = key ^ 0x1a051d7e9a9L;
         long callKey = key ^ 0L;
         Object[] lookupArgs = ReflectionHelper.args(lookupKey, context);
         Method lookup = ReflectionHelper.findMethod(5631763238679209964L, key);
         Object delegate;
         try {
            delegate = lookup.invoke(this, lookupArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The delegate gets (key, context): the same two values as the lookup, but with the
         // original key instead of the derived one.
         Object[] callArgs = ReflectionHelper.args(callKey, context);
         Method call = ReflectionHelper.findMethod(5615263514176481382L, key);
         try {
            call.invoke(delegate, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Forwards the exception object unchanged to the delegate, along with the key and context.
    */
   @Override
   public void register(long key, AssetContext context, AssetIOException exception) {
      try {
         long lookupKey = key ^ 0x612306fafae9L;
         long callKey = key ^ 0L;
         Object[] lookupArgs = ReflectionHelper.args(lookupKey, context);
         Method lookup = ReflectionHelper.findMethod(6730746537413899436L, key);
         Object delegate;
         try {
            delegate = lookup.invoke(this, lookupArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The exception argument is passed as is, and this method does not check it for null.
         Object[] callArgs = ReflectionHelper.args(callKey, context, exception);
         Method call = ReflectionHelper.findMethod(6709866203601178232L, key);
         try {
            call.invoke(delegate, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Takes the key as a long and a short, joins them into one 64-bit fullKey for resolution and
    * lookup, then splits it again for the delegate call.
    */
   @Override
   public List collectItems(AssetContext context, long key, short keyLow, AssetSerializer serializer) {
      try {
         // The low 16 bits come from keyLow read as unsigned, and the high part is key shifted
         // left by 16. Example: key 5 and keyLow -1 give 0x50000 | 0xFFFF = 0x5FFFF. Bits 48 to 63
         // of key are shifted out, so only keys from 0 up to 2^48 - 1 survive the round trip.
         long fullKey = key << 16 | (long) keyLow << 48 >>> 48;
         long lookupKey = fullKey ^ 0x397f5de0c2fdL;
         long callKey = fullKey ^ 0L;
         // split the combined key back into its high and low parts
         long callKeyHigh = callKey >>> 16;
         // Shifting left by 48 and then unsigned right by 48 keeps only the low 16 bits. Example:
         // 0x5FFFF gives 0xFFFF (65535), which the cast to short below turns back into -1, while
         // callKey >>> 16 gives 5.
         int callKeyLow = (int) (callKey << 48 >>> 48);
         Object[] lookupArgs = ReflectionHelper.args(lookupKey, context);
         Method lookup = ReflectionHelper.findMethod(7312774925430082744L, fullKey);
         Object delegate;
         try {
            delegate = lookup.invoke(this, lookupArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] callArgs = ReflectionHelper.args(context, callKeyHigh, (short) callKeyLow, serializer);
         Method call = ReflectionHelper.findMethod(7399639407448747410L, fullKey);
         try {
            return (List) call.invoke(delegate, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * The lookup gets only the derived key and the context; the delegate receives the boolean
    * before the key.
    */
   @Override
   public String describeEntry(AssetContext context, boolean option, long key) {
      try {
         long lookupKey = key ^ 0x45b140aeb63L;
         long callKey = key ^ 0L;
         Object[] lookupArgs = ReflectionHelper.args(lookupKey, context);
         Method lookup = ReflectionHelper.findMethod(5540007158261671206L, key);
         Object delegate;
         try {
            delegate = lookup.invoke(this, lookupArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] callArgs = ReflectionHelper.args(context, option, callKey);
         Method call = ReflectionHelper.findMethod(5703677266524966020L, key);
         try {
            return (String) call.invoke(delegate, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Resolves the delegate with the search flag passed through, then calls the target with the
    * same three values in the caller's order.
    */
   @Override
   public String findName(long key, AssetContext context, boolean searchItems) {
      try {
         long lookupKey = key ^ 0x2aefdd60e271L;
         long callKey = key ^ 0L;
         Object[] lookupArgs = ReflectionHelper.args(lookupKey, context, searchItems);
         Method lookup = ReflectionHelper.findMethod(1218513457486025619L, key);
         Object delegate;
         try {
            delegate = lookup.invoke(this, lookupArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] callArgs = ReflectionHelper.args(callKey, context, searchItems);
         Method call = ReflectionHelper.findMethod(1394304378252727980L, key);
         try {
            return (String) call.invoke(delegate, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Same shape as findName; only the lookup constant and the two method ids differ, so the two
    * methods can reach different members.
    */
   @Override
   public String findTitle(long key, AssetContext context, boolean searchItems) {
      try {
         long lookupKey = key ^ 0x7aa8c0643051L;
         long callKey = key ^ 0L;
         Object[] lookupArgs = ReflectionHelper.args(lookupKey, context, searchItems);
         Method lookup = ReflectionHelper.findMethod(-4410897811206831693L, key);
         Object delegate;
         try {
            delegate = lookup.invoke(this, lookupArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] callArgs = ReflectionHelper.args(callKey, context, searchItems);
         Method call = ReflectionHelper.findMethod(-4410772463551984047L, key);
         try {
            return (String) call.invoke(delegate, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Unlike the methods above, takes its target from a field of this instance instead of from a
    * lookup call, and joins key and keyLow the same way collectItems does.
    */
   @Override
   public String formatLabel(AssetContext context, long key, short keyLow, boolean option) {
      try {
         long fullKey = key << 16 | (long) keyLow << 48 >>> 48;
         long callKey = fullKey ^ 0L;
         long callKeyHigh = callKey >>> 16;
         int callKeyLow = (int) (callKey << 48 >>> 48);
         // Field.get on this reads the field's current value; if it holds null, invoking an
         // instance method on it throws NullPointerException, which the outer catch passes on.
         Object target = ReflectionHelper.findField(8573368814977283614L, fullKey).get(this);
         Object[] callArgs = ReflectionHelper.args(context, callKeyHigh, (short) callKeyLow, option);
         Method call = ReflectionHelper.findMethod(8540818115297033629L, fullKey);
         try {
            return (String) call.invoke(target, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Reads its target from a field, as formatLabel does, and forwards (context, option, key) with
    * no lookup step.
    */
   @Override
   public String readText(AssetContext context, boolean option, long key) {
      try {
         long callKey = key ^ 0L;
         Object target = ReflectionHelper.findField(-6164878182113858923L, key).get(this);
         Object[] callArgs = ReflectionHelper.args(context, option, callKey);
         Method call = ReflectionHelper.findMethod(-6193524271593753182L, key);
         try {
            return (String) call.invoke(target, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Forwards only the key to the object held in a field and casts the answer to
    * ConsentTextProvider.
    */
   @Override
   public ConsentTextProvider getProvider(long key) {
      try {
         long callKey = key ^ 0L;
         Object target = ReflectionHelper.findField(2516565238575833608L, key).get(this);
         Object[] callArgs = ReflectionHelper.args(callKey);
         Method call = ReflectionHelper.findMethod(2490951086016136712L, key);
         try {
            return (ConsentTextProvider) call.invoke(target, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Forwards like findName without the search flag, then checks the result. When key is positive
    * and the result is null, it invokes the static error method with code 0. For key 0 or below,
    * the result is returned as it came back.
    */
   @Override
   @NotNull
   public String requireLabel(@Nullable long key, @Nullable AssetContext context) {
      try {
         long lookupKey = key ^ 0x64cdfd286039L;
         long callKey = key ^ 0L;
         try {
            Object[] lookupArgs = ReflectionHelper.args(lookupKey, context);
            Method lookup = ReflectionHelper.findMethod(-4055368600860725636L, key);
            Object delegate;
            try {
               delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // The forwarded call gets the caller's key and the context; only the lookup sees the
            // derived key.
            Object[] callArgs = ReflectionHelper.args(callKey, context);
            Method call = ReflectionHelper.findMethod(-4055250563750307049L, key);
            String result;
            try {
               result = (String) call.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (key > 0L && result == null) {
               Object[] errorArgs = ReflectionHelper.args(0);
               Method error = ReflectionHelper.findMethod(-4055205129710167678L, key);
               try {
                  // A null target works here only because the resolved method is static; code 0
                  // falls into the default branch of throwError's switch.
                  error.invoke(null, errorArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return result;
         } catch (IllegalStateException e) {
            // wrapState returns its argument unchanged, so the IllegalStateException leaves this
            // method exactly as it was thrown.
            throw wrapState(e);
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Same flow as requireLabel, with its own constants and error code 1.
    */
   @Override
   @NotNull
   public String requireTitle(@Nullable long key, @Nullable AssetContext context) {
      try {
         long lookupKey = key ^ 0x6cb37d5644acL;
         long callKey = key ^ 0L;
         try {
            Object[] lookupArgs = ReflectionHelper.args(lookupKey, context);
            Method lookup = ReflectionHelper.findMethod(-2076889774923035927L, key);
            Object delegate;
            try {
               delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] callArgs = ReflectionHelper.args(callKey, context);
            Method call = ReflectionHelper.findMethod(-2077189651522217904L, key);
            String result;
            try {
               result = (String) call.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (key > 0L && result == null) {
               Object[] errorArgs = ReflectionHelper.args(1);
               Method error = ReflectionHelper.findMethod(-2077272043787207401L, key);
               try {
                  error.invoke(null, errorArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return result;
         } catch (IllegalStateException e) {
            throw wrapState(e);
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Same null check as requireLabel, with error code 2; the delegate receives the context before
    * the key.
    */
   @Override
   @NotNull
   public String requireName(@Nullable AssetContext context, long key) {
      try {
         long lookupKey = key ^ 0x30c890ed23c0L;
         long callKey = key ^ 0L;
         try {
            Object[] lookupArgs = ReflectionHelper.args(lookupKey, context);
            Method lookup = ReflectionHelper.findMethod(-8916780112776974971L, key);
            Object delegate;
            try {
               delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] callArgs = ReflectionHelper.args(context, callKey);
            Method call = ReflectionHelper.findMethod(-8916907204961061424L, key);
            String result;
            try {
               result = (String) call.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (key > 0L && result == null) {
               Object[] errorArgs = ReflectionHelper.args(2);
               Method error = ReflectionHelper.findMethod(-8917038824831460741L, key);
               try {
                  error.invoke(null, errorArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return result;
         } catch (IllegalStateException e) {
            throw wrapState(e);
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Forwards value to the delegate, guarded by two null checks: code 3 for a null input and code
    * 4 for a null result when key is 0 or more.
    */
   @Override
   @NotNull
   public String requireValue(@Nullable long key, @Nullable @NotNull AssetContext context, @NotNull String value) {
      try {
         long lookupKey = key ^ 0x37cf0fbcc0b0L;
         long callKey = key ^ 0L;
         // When flowFlag returns nonzero, the whole forwarding block is skipped, and value itself
         // becomes the result that is checked below.
         int state = AssetUtil.flowFlag();
         try {
            String result = value;
            if (state == 0) {
               // Code 3 is the only code that throwError turns into IllegalArgumentException;
               // every other code becomes IllegalStateException.
               if (value == null) {
                  Object[] errorArgs = ReflectionHelper.args(3);
                  Method error = ReflectionHelper.findMethod(7435539095198906635L, key);
                  try {
                     error.invoke(null, errorArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
               Object[] lookupArgs = ReflectionHelper.args(lookupKey, context);
               Method lookup = ReflectionHelper.findMethod(7435791240516914933L, key);
               Object delegate;
               try {
                  delegate = lookup.invoke(this, lookupArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] callArgs = ReflectionHelper.args(callKey, context, value);
               Method call = ReflectionHelper.findMethod(7435639002339130325L, key);
               try {
                  result = (String) call.invoke(delegate, callArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            // Tests key >= 0, while the other require methods test key > 0, so key 0 is also
            // checked here; it resolves the same error method id as the input check above.
            if (key >= 0L && result == null) {
               Object[] errorArgs = ReflectionHelper.args(4);
               Method error = ReflectionHelper.findMethod(7435539095198906635L, key);
               try {
                  error.invoke(null, errorArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return result;
         } catch (IllegalStateException e) {
            throw wrapState(e);
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Reads its target from a field, joins key and keyLow as collectItems does, and passes the name
    * between the two halves of the key.
    */
   @Override
   @NotNull
   public String requireKey(long key, String name, short keyLow) {
      try {
         long fullKey = key << 16 | (long) keyLow << 48 >>> 48;
         long callKey = fullKey ^ 0L;
         long callKeyHigh = callKey >>> 16;
         int callKeyLow = (int) (callKey << 48 >>> 48);
         try {
            Object target = ReflectionHelper.findField(-2510818513305969213L, fullKey).get(this);
            // The name is passed on without a null check; only the result is checked below.
            Object[] callArgs = ReflectionHelper.args(callKeyHigh, name, (short) callKeyLow);
            Method call = ReflectionHelper.findMethod(-2496521221688505657L, fullKey);
            String result;
            try {
               result = (String) call.invoke(target, callArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // This null check depends on the sign of keyLow rather than key: only a negative
            // keyLow, such as -1, leads to error code 5.
            if (keyLow < 0 && result == null) {
               Object[] errorArgs = ReflectionHelper.args(5);
               Method error = ReflectionHelper.findMethod(-2496848096179354782L, fullKey);
               try {
                  error.invoke(null, errorArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return result;
         } catch (IllegalStateException e) {
            throw wrapState(e);
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Invokes a search with (searchKey, context, false). When branchFlag is nonzero and the answer
    * is the very object held in a field, it repeats the search with true and returns the second
    * answer.
    */
   private ErrorReportable findDelegate(long key, AssetContext context) {
      try {
         long searchKey = key ^ 0x717acd795519L;
         int flag = AssetUtil.branchFlag();
         Object[] searchArgs = ReflectionHelper.args(searchKey, context, false);
         Method search = ReflectionHelper.findMethod(-6376714315417426693L, key);
         ErrorReportable delegate;
         try {
            delegate = (ErrorReportable) search.invoke(this, searchArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // A zero branchFlag skips both the comparison and the retry, so the first answer is
         // returned whatever it is, the fallback included.
         if (flag == 0) {
            return delegate;
         }
         // This is a reference comparison, not equals: only the exact instance stored in the field
         // counts as the fallback.
         if (delegate != (ErrorDialogs) ReflectionHelper.findField(-6341404065971165414L, key).get(this)) {
            return delegate;
         }
         // only the default was found, so search the item lists as well
         Object[] retryArgs = ReflectionHelper.args(searchKey, context, true);
         // Uses the same method id as the first search, so the retry differs only in its true
         // flag.
         Method retry = ReflectionHelper.findMethod(-6376714315417426693L, key);
         try {
            return (ErrorReportable) retry.invoke(this, retryArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Walks the owners from a registry to find the delegate for a context. It returns a fallback
    * read from a field when context is null or, for positive keys, when no owner matches. With a
    * zero flowFlag and a non-negative key, searchItems true scans each owner's item list and skips
    * its primary item, while false compares only the primary item.
    */
   private ErrorReportable searchDelegate(long key, AssetContext context, boolean searchItems) {
      try {
         // Two of the derived keys are split into a 48-bit high part and a 16-bit low part,
         // because the methods they go to take a (long, short) pair, as in collectItems.
         long itemsKey = key ^ 0x1462035e968cL;
         long itemsKeyHigh = itemsKey >>> 16;
         int itemsKeyLow = (int) (itemsKey << 48 >>> 48);
         long contextKey = key ^ 0x6b96100006bcL;
         long delegateKey = key ^ 0x7b103577beeeL;
         long primaryKey = key ^ 0x737e1f4c0cc8L;
         long primaryKeyHigh = primaryKey >>> 16;
         int primaryKeyLow = (int) (primaryKey << 48 >>> 48);
         // Read once per call; the item and primary matching below runs only when this is zero.
         int state = AssetUtil.flowFlag();
         // With no context to match, the fallback is returned without touching the registry.
         if (context == null) {
            return (ErrorDialogs) ReflectionHelper.findField(-943574613421755901L, key).get(this);
         }
         // Reads a field of this instance, then a field of the object it holds; Field.get needs an
         // instance for a non-static field, so a null first value makes the second read fail.
         Object bridge = ReflectionHelper.findField(-943550547711780629L, key).get(this);
         Object registry = ReflectionHelper.findField(-944933994579254499L, key).get(bridge);
         Object[] ownersArgs = ReflectionHelper.noArgs();
         // Owners come from a no-argument method on the registry object, and the next call gets an
         // Iterator from that result; both calls go through reflection.
         Method ownersMethod = ReflectionHelper.findMethod(-944781598268660332L, key);
         Object owners;
         try {
            owners = ownersMethod.invoke(registry, ownersArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] iteratorArgs = ReflectionHelper.noArgs();
         Method iteratorMethod = ReflectionHelper.findMethod(-1030462993487419037L, key);
         Iterator ownerIterator;
         try {
            ownerIterator = (Iterator) iteratorMethod.invoke(owners, iteratorArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // Each pass of this outer loop moves to the next owner; continue nextOwner is how an
         // owner that does not match is skipped.
         nextOwner:
         while (true) {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            // hasNext and next are resolved by id on every pass and invoked on the iterator
            // object.
            Method hasNextMethod = ReflectionHelper.findMethod(-1041510677363190953L, key);
            boolean hasNext;
            try {
               hasNext = (Boolean) hasNextMethod.invoke(ownerIterator, hasNextArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object entry = null;
            boolean exhausted;
            // An empty or finished iterator sets exhausted, which the inner loop turns into the
            // fallback result.
            if (hasNext) {
               Object[] nextArgs = ReflectionHelper.noArgs();
               Method nextMethod = ReflectionHelper.findMethod(-1041389459765082858L, key);
               try {
                  entry = nextMethod.invoke(ownerIterator, nextArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               exhausted = false;
            } else {
               exhausted = true;
            }
            while (true) {
               // After the last owner, the fallback is read from a field and cast to ErrorDialogs.
               if (exhausted) {
                  entry = (ErrorDialogs) ReflectionHelper.findField(-943574613421755901L, key).get(this);
                  // For positive keys the fallback is the answer when no owner matched.
                  if (key > 0L) {
                     return (ErrorReportable) entry;
                  }
                  exhausted = false;
                  continue;
               }
               // Registry entries are cast to AssetUtil; an entry of any other type throws
               // ClassCastException, which the outer catch passes on.
               AssetUtil owner = (AssetUtil) entry;
               // matched starts from searchItems, so true selects the item-list scan below and
               // false selects the primary-item comparison.
               int matched = searchItems ? 1 : 0;
               retry:
               while (true) {
                  // Matching runs only for a non-negative key with a zero flowFlag.
                  if (key >= 0L && state == 0) {
                     if (matched != 0) {
                        // match the context against every item of the owner
                        Object[] itemsArgs = ReflectionHelper.args(itemsKeyHigh, (short) itemsKeyLow);
                        // The item list comes from a method that takes the split itemsKey, and it
                        // must return an Iterable for the cast to succeed.
                        Method itemsMethod = ReflectionHelper.findMethod(-1058949659011798623L, key);
                        Iterable items;
                        try {
                           items = (Iterable) itemsMethod.invoke(owner, itemsArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        // The iterator is taken directly from the Iterable, while hasNext and next
                        // are still invoked reflectively.
                        Iterator itemIterator = items.iterator();
                        while (true) {
                           Object[] itemHasNextArgs = ReflectionHelper.noArgs();
                           Method itemHasNext = ReflectionHelper.findMethod(-1041510677363190953L, key);
                           boolean hasMoreItems;
                           try {
                              hasMoreItems = (Boolean) itemHasNext.invoke(itemIterator, itemHasNextArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                           if (!hasMoreItems) {
                              // The items are exhausted without a match, so control moves to the
                              // next owner; the primary-item check below is never reached for this
                              // owner.
                              continue nextOwner;
                           }
                           Object[] itemNextArgs = ReflectionHelper.noArgs();
                           Method itemNext = ReflectionHelper.findMethod(-1041389459765082858L, key);
                           Object item;
                           try {
                              item = itemNext.invoke(itemIterator, itemNextArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                           // Each item is cast to ConsentSettings, and its context is fetched by a
                           // reflective call with contextKey.
                           ConsentSettings settings = (ConsentSettings) item;
                           Object[] contextArgs = ReflectionHelper.args(contextKey);
                           Method contextMethod = ReflectionHelper.findMethod(-1057862168548640674L, key);
                           AssetContext itemContext;
                           try {
                              itemContext = (AssetContext) contextMethod.invoke(settings, contextArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                           // Equality uses the caller's context's equals; an item whose context is
                           // null fails to match, as the equals contract requires.
                           matched = context.equals(itemContext) ? 1 : 0;
                           if (key <= 0L) {
                              continue retry;
                           }
                           // The first matching item ends the search; the owner, not the item,
                           // supplies the delegate through a call with delegateKey.
                           if (matched != 0) {
                              Object[] delegateArgs = ReflectionHelper.args(delegateKey);
                              Method delegateMethod = ReflectionHelper.findMethod(-1054796568915092690L, key);
                              try {
                                 return (ErrorReportable) delegateMethod.invoke(owner, delegateArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                           }
                        }
                     }
                     // match the context against the owner's primary item only
                     Object[] primaryArgs = ReflectionHelper.args(primaryKeyHigh, (short) primaryKeyLow);
                     // The primary item comes from a (long, short) method on the owner, like the
                     // item list, and its context is fetched the same way as an item's.
                     Method primaryMethod = ReflectionHelper.findMethod(-1062573835515430045L, key);
                     Object primary;
                     try {
                        primary = primaryMethod.invoke(owner, primaryArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     Object[] contextArgs = ReflectionHelper.args(contextKey);
                     Method contextMethod = ReflectionHelper.findMethod(-1057862168548640674L, key);
                     AssetContext primaryContext;
                     try {
                        primaryContext = (AssetContext) contextMethod.invoke(primary, contextArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     matched = context.equals(primaryContext) ? 1 : 0;
                  }
                  // A match on the primary item returns the owner's delegate. Otherwise matched
                  // takes the value of state, which is zero on this path, so the owner is skipped
                  // after the break.
                  if (key >= 0L) {
                     if (matched != 0) {
                        Object[] delegateArgs = ReflectionHelper.args(delegateKey);
                        Method delegateMethod = ReflectionHelper.findMethod(-1054796568915092690L, key);
                        try {
                           return (ErrorReportable) delegateMethod.invoke(owner, delegateArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                     }
                     matched = state;
                  }
                  break;
               }
               // matched is zero after a failed comparison, so control passes to the next owner.
               if (matched != 0) {
                  exhausted = true;
                  continue;
               }
               continue nextOwner;
            }
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Builds an exception message from strings returned by lookupString and throws it, never
    * returning normally. Code 3 yields IllegalArgumentException, and every other code yields
    * IllegalStateException.
    */
   private static void throwError(int code) {
      long mask = 37975036341647L;
      int flag = AssetUtil.branchFlag();
      String format;
      // Code 3 has its own format string; all other codes share one.
      if (code == 3) {
         format = lookupString(-1064419470 + -(char) -6236, 1064550540 - (char) -11542, (int) mask);
      } else {
         format = lookupString(-1064419470 + -(char) -6237, -1064419470 + -(char) -6893, (int) mask);
      }
      int size;
      if (flag == 0) {
         size = code;
      } else if (code == 3) {
         size = 3;
      } else {
         size = 2;
      }
      // Example with a nonzero flag and code 3: size is 3, args[0] comes from the code-3 branch,
      // args[1] from case 3, and args[2] from the check below, giving three format arguments. Code
      // 0 has no case label of its own, so it uses default.
      Object[] args = new Object[size];
      if (flag != 0) {
         if (code == 3) {
            args[0] = lookupString(-1064419470 + -(char) -6234, -1064550540 - -(char) -7166, (int) mask);
         } else {
            args[0] = lookupString(-1064419470 + -(char) -6235, 1064419470 + (char) -12561, (int) mask);
         }
      }
      // with a zero flag every case falls through to the last one
      switch (code) {
         default:
            args[1] = lookupString(-1064419470 + -(char) -6233, 1064419470 + (char) -7329, (int) mask);
            if (flag != 0) {
               break;
            }
         case 1:
            args[1] = lookupString(-1064419470 + -(char) -6232, -1064550540 - -(char) -9001, (int) mask);
            if (flag != 0) {
               break;
            }
         case 2:
            args[1] = lookupString(-1064419470 + -(char) -6231, 1064550540 - (char) -4803, (int) mask);
            if (flag != 0) {
               break;
            }
         case 3:
            args[1] = lookupString(-1064419470 + -(char) -6230, -1064550540 - -(char) -2556, (int) mask);
            if (flag != 0) {
               break;
            }
         case 4:
            args[1] = lookupString(-1064419470 + -(char) -6229, -1064419470 + -(char) -1320, (int) mask);
            if (flag != 0) {
               break;
            }
         case 5:
            args[1] = lookupString(-1064419470 + -(char) -6228, -1064550540 - -(char) -9751, (int) mask);
      }
      // With a nonzero flag, the third argument exists only for code 3, which matches the size of
      // 3 chosen above.
      if (code == 3 || flag == 0) {
         args[2] = lookupString(-1064419470 + -(char) -6227, -1064550540 - -(char) -9652, (int) mask);
      }
      // String.format ignores extra arguments, but each placeholder in the format needs a matching
      // entry in args, or it throws.
      String message = String.format(format, args);
      RuntimeException error;
      if (code == 3) {
         error = new IllegalArgumentException(message);
      } else {
         error = new IllegalStateException(message);
      }
      throw error;
   }

   /**
    * Returns its argument unchanged; callers throw the result, so the exception leaves with its
    * original stack trace.
    */
   private static IllegalStateException wrapState(IllegalStateException e) {
      return e;
   }

   /**
    * Returns the string in the slot chosen by index and mask. On first use it decodes
    * stringTable's entry with keys built from seed and mask, then caches the result. Later calls
    * for the same slot return the cached string whatever seed they pass.
    */
   private static String lookupString(int index, int seed, int mask) {
      // The slot keeps the low 16 bits of the mix and must fall within 0 to 10, the size of both
      // arrays, or the array access below throws.
      int slot = (index ^ mask ^ 0x7a40) & 0xffff;
      // There is no locking: two threads may both decode the same slot, and whichever write comes
      // last is the one kept.
      if (stringCache[slot] == null) {
         char[] chars = stringTable[slot].toCharArray();
         int offset;
         // The low byte of the entry's first char picks an offset from a fixed 256-entry table,
         // where 255 takes the default case; the first char itself is decoded below as well.
         switch (chars[0] & 0xff) {
            case 0:
               offset = 220;
               break;
            case 1:
               offset = 182;
               break;
            case 2:
               offset = 129;
               break;
            case 3:
               offset = 81;
               break;
            case 4:
               offset = 57;
               break;
            case 5:
               offset = 224;
               break;
            case 6:
               offset = 150;
               break;
            case 7:
               offset = 228;
               break;
            case 8:
               offset = 167;
               break;
            case 9:
               offset = 22;
               break;
            case 10:
               offset = 85;
               break;
            case 11:
               offset = 157;
               break;
            case 12:
               offset = 232;
               break;
            case 13:
               offset = 107;
               break;
            case 14:
               offset = 198;
               break;
            case 15:
               offset = 95;
               break;
            case 16:
               offset = 111;
               break;
            case 17:
               offset = 77;
               break;
            case 18:
               offset = 160;
               break;
            case 19:
               offset = 140;
               break;
            case 20:
               offset = 33;
               break;
            case 21:
               offset = 242;
               break;
            case 22:
               offset = 189;
               break;
            case 23:
               offset = 251;
               break;
            case 24:
               offset = 60;
               break;
            case 25:
               offset = 113;
               break;
            case 26:
               offset = 41;
               break;
            case 27:
               offset = 192;
               break;
            case 28:
               offset = 219;
               break;
            case 29:
               offset = 24;
               break;
            case 30:
               offset = 201;
               break;
            case 31:
               offset = 30;
               break;
            case 32:
               offset = 207;
               break;
            case 33:
               offset = 83;
               break;
            case 34:
               offset = 210;
               break;
            case 35:
               offset = 240;
               break;
            case 36:
               offset = 65;
               break;
            case 37:
               offset = 229;
               break;
            case 38:
               offset = 43;
               break;
            case 39:
               offset = 187;
               break;
            case 40:
               offset = 112;
               break;
            case 41:
               offset = 21;
               break;
            case 42:
               offset = 230;
               break;
            case 43:
               offset = 156;
               break;
            case 44:
               offset = 102;
               break;
            case 45:
               offset = 23;
               break;
            case 46:
               offset = 4;
               break;
            case 47:
               offset = 194;
               break;
            case 48:
               offset = 97;
               break;
            case 49:
               offset = 69;
               break;
            case 50:
               offset = 116;
               break;
            case 51:
               offset = 135;
               break;
            case 52:
               offset = 174;
               break;
            case 53:
               offset = 52;
               break;
            case 54:
               offset = 108;
               break;
            case 55:
               offset = 1;
               break;
            case 56:
               offset = 137;
               break;
            case 57:
               offset = 64;
               break;
            case 58:
               offset = 35;
               break;
            case 59:
               offset = 78;
               break;
            case 60:
               offset = 183;
               break;
            case 61:
               offset = 63;
               break;
            case 62:
               offset = 225;
               break;
            case 63:
               offset = 119;
               break;
            case 64:
               offset = 0;
               break;
            case 65:
               offset = 7;
               break;
            case 66:
               offset = 46;
               break;
            case 67:
               offset = 105;
               break;
            case 68:
               offset = 101;
               break;
            case 69:
               offset = 155;
               break;
            case 70:
               offset = 110;
               break;
            case 71:
               offset = 66;
               break;
            case 72:
               offset = 86;
               break;
            case 73:
               offset = 200;
               break;
            case 74:
               offset = 40;
               break;
            case 75:
               offset = 195;
               break;
            case 76:
               offset = 196;
               break;
            case 77:
               offset = 99;
               break;
            case 78:
               offset = 34;
               break;
            case 79:
               offset = 48;
               break;
            case 80:
               offset = 93;
               break;
            case 81:
               offset = 171;
               break;
            case 82:
               offset = 168;
               break;
            case 83:
               offset = 32;
               break;
            case 84:
               offset = 212;
               break;
            case 85:
               offset = 12;
               break;
            case 86:
               offset = 218;
               break;
            case 87:
               offset = 227;
               break;
            case 88:
               offset = 130;
               break;
            case 89:
               offset = 199;
               break;
            case 90:
               offset = 49;
               break;
            case 91:
               offset = 62;
               break;
            case 92:
               offset = 20;
               break;
            case 93:
               offset = 185;
               break;
            case 94:
               offset = 172;
               break;
            case 95:
               offset = 75;
               break;
            case 96:
               offset = 54;
               break;
            case 97:
               offset = 186;
               break;
            case 98:
               offset = 166;
               break;
            case 99:
               offset = 90;
               break;
            case 100:
               offset = 217;
               break;
            case 101:
               offset = 134;
               break;
            case 102:
               offset = 149;
               break;
            case 103:
               offset = 61;
               break;
            case 104:
               offset = 53;
               break;
            case 105:
               offset = 235;
               break;
            case 106:
               offset = 133;
               break;
            case 107:
               offset = 239;
               break;
            case 108:
               offset = 250;
               break;
            case 109:
               offset = 17;
               break;
            case 110:
               offset = 28;
               break;
            case 111:
               offset = 144;
               break;
            case 112:
               offset = 92;
               break;
            case 113:
               offset = 38;
               break;
            case 114:
               offset = 73;
               break;
            case 115:
               offset = 8;
               break;
            case 116:
               offset = 104;
               break;
            case 117:
               offset = 234;
               break;
            case 118:
               offset = 131;
               break;
            case 119:
               offset = 139;
               break;
            case 120:
               offset = 165;
               break;
            case 121:
               offset = 243;
               break;
            case 122:
               offset = 152;
               break;
            case 123:
               offset = 5;
               break;
            case 124:
               offset = 70;
               break;
            case 125:
               offset = 98;
               break;
            case 126:
               offset = 76;
               break;
            case 127:
               offset = 180;
               break;
            case 128:
               offset = 19;
               break;
            case 129:
               offset = 115;
               break;
            case 130:
               offset = 254;
               break;
            case 131:
               offset = 114;
               break;
            case 132:
               offset = 252;
               break;
            case 133:
               offset = 226;
               break;
            case 134:
               offset = 29;
               break;
            case 135:
               offset = 221;
               break;
            case 136:
               offset = 203;
               break;
            case 137:
               offset = 159;
               break;
            case 138:
               offset = 72;
               break;
            case 139:
               offset = 231;
               break;
            case 140:
               offset = 79;
               break;
            case 141:
               offset = 164;
               break;
            case 142:
               offset = 122;
               break;
            case 143:
               offset = 25;
               break;
            case 144:
               offset = 188;
               break;
            case 145:
               offset = 80;
               break;
            case 146:
               offset = 215;
               break;
            case 147:
               offset = 71;
               break;
            case 148:
               offset = 181;
               break;
            case 149:
               offset = 178;
               break;
            case 150:
               offset = 14;
               break;
            case 151:
               offset = 44;
               break;
            case 152:
               offset = 141;
               break;
            case 153:
               offset = 88;
               break;
            case 154:
               offset = 153;
               break;
            case 155:
               offset = 82;
               break;
            case 156:
               offset = 136;
               break;
            case 157:
               offset = 216;
               break;
            case 158:
               offset = 26;
               break;
            case 159:
               offset = 148;
               break;
            case 160:
               offset = 125;
               break;
            case 161:
               offset = 255;
               break;
            case 162:
               offset = 138;
               break;
            case 163:
               offset = 84;
               break;
            case 164:
               offset = 37;
               break;
            case 165:
               offset = 121;
               break;
            case 166:
               offset = 223;
               break;
            case 167:
               offset = 27;
               break;
            case 168:
               offset = 236;
               break;
            case 169:
               offset = 123;
               break;
            case 170:
               offset = 18;
               break;
            case 171:
               offset = 39;
               break;
            case 172:
               offset = 233;
               break;
            case 173:
               offset = 248;
               break;
            case 174:
               offset = 213;
               break;
            case 175:
               offset = 15;
               break;
            case 176:
               offset = 184;
               break;
            case 177:
               offset = 209;
               break;
            case 178:
               offset = 158;
               break;
            case 179:
               offset = 91;
               break;
            case 180:
               offset = 175;
               break;
            case 181:
               offset = 36;
               break;
            case 182:
               offset = 87;
               break;
            case 183:
               offset = 55;
               break;
            case 184:
               offset = 176;
               break;
            case 185:
               offset = 146;
               break;
            case 186:
               offset = 202;
               break;
            case 187:
               offset = 179;
               break;
            case 188:
               offset = 132;
               break;
            case 189:
               offset = 237;
               break;
            case 190:
               offset = 193;
               break;
            case 191:
               offset = 94;
               break;
            case 192:
               offset = 145;
               break;
            case 193:
               offset = 249;
               break;
            case 194:
               offset = 211;
               break;
            case 195:
               offset = 127;
               break;
            case 196:
               offset = 126;
               break;
            case 197:
               offset = 214;
               break;
            case 198:
               offset = 9;
               break;
            case 199:
               offset = 142;
               break;
            case 200:
               offset = 96;
               break;
            case 201:
               offset = 118;
               break;
            case 202:
               offset = 170;
               break;
            case 203:
               offset = 120;
               break;
            case 204:
               offset = 208;
               break;
            case 205:
               offset = 42;
               break;
            case 206:
               offset = 204;
               break;
            case 207:
               offset = 100;
               break;
            case 208:
               offset = 128;
               break;
            case 209:
               offset = 56;
               break;
            case 210:
               offset = 173;
               break;
            case 211:
               offset = 106;
               break;
            case 212:
               offset = 124;
               break;
            case 213:
               offset = 50;
               break;
            case 214:
               offset = 10;
               break;
            case 215:
               offset = 2;
               break;
            case 216:
               offset = 253;
               break;
            case 217:
               offset = 31;
               break;
            case 218:
               offset = 51;
               break;
            case 219:
               offset = 3;
               break;
            case 220:
               offset = 109;
               break;
            case 221:
               offset = 89;
               break;
            case 222:
               offset = 169;
               break;
            case 223:
               offset = 245;
               break;
            case 224:
               offset = 205;
               break;
            case 225:
               offset = 68;
               break;
            case 226:
               offset = 67;
               break;
            case 227:
               offset = 45;
               break;
            case 228:
               offset = 246;
               break;
            case 229:
               offset = 191;
               break;
            case 230:
               offset = 163;
               break;
            case 231:
               offset = 190;
               break;
            case 232:
               offset = 247;
               break;
            case 233:
               offset = 58;
               break;
            case 234:
               offset = 197;
               break;
            case 235:
               offset = 177;
               break;
            case 236:
               offset = 147;
               break;
            case 237:
               offset = 11;
               break;
            case 238:
               offset = 222;
               break;
            case 239:
               offset = 151;
               break;
            case 240:
               offset = 241;
               break;
            case 241:
               offset = 16;
               break;
            case 242:
               offset = 206;
               break;
            case 243:
               offset = 117;
               break;
            case 244:
               offset = 143;
               break;
            case 245:
               offset = 6;
               break;
            case 246:
               offset = 13;
               break;
            case 247:
               offset = 103;
               break;
            case 248:
               offset = 47;
               break;
            case 249:
               offset = 238;
               break;
            case 250:
               offset = 59;
               break;
            case 251:
               offset = 154;
               break;
            case 252:
               offset = 162;
               break;
            case 253:
               offset = 244;
               break;
            case 254:
               offset = 74;
               break;
            default:
               offset = 161;
               break;
         }
         // Both running keys come from seed ^ mask: the low byte feeds the even positions and the
         // next byte feeds the odd positions.
         int mixed = seed ^ mask;
         // Subtracts the offset and wraps the result into 0 to 255. Example: a low byte of 16 with
         // offset 220 gives 16 - 220 = -204, then -204 + 256 = 52.
         int evenKey = (mixed & 0xff) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }
         // & 0xffff followed by >>> 8 isolates bits 8 to 15 of mixed, which are then wrapped the
         // same way as evenKey.
         int oddKey = ((mixed & 0xffff) >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }
         // Even and odd positions use separate keys, so each key advances only on every second
         // char.
         for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (i % 2 == 0) {
               chars[i] = (char) (c ^ evenKey);
               // The 8-bit key rotates right by 3 and mixes in the char just decoded, so each key
               // depends on all earlier output of its parity. Example: key 1 rotates to 32, and
               // with a decoded char of 65 it becomes 32 ^ 65 = 97.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char) (c ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
         }
         // Interned and cached, so repeated lookups of this slot return the same instance.
         stringCache[slot] = new String(chars).intern();
      }
      return stringCache[slot];
   }

   /**
    * T is erased, so the cast is unchecked, and the throwable, checked or not, is thrown as is
    * without being declared. The RuntimeException return type lets callers write throw rethrow(e),
    * but the method never returns.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
