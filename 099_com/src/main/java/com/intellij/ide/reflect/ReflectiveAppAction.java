/*
 * Extends the component facade so that construction sorts the component string through two boolean
 * checks and stores both answers, while the initial start either hands off to the superclass or
 * queues a private action on the IntelliJ Application. Every call to other code goes through
 * ReflectionHelper: a Method or Field is looked up by a fixed long id plus a key, arguments are
 * packed into an Object array, and it is then invoked. Each key comes from a caller's long by XOR
 * with a constant, and some keys are cut into int, short and int parts before being passed on.
 * Constant strings come from a lazily filled cache that the static initializer prepares. Any
 * InvocationTargetException is unwrapped, and every Throwable leaves through sneakyThrow, so
 * checked exceptions pass without being declared.
 */
package com.intellij.ide.reflect;

import com.intellij.consent.state.ConsentState;
import com.intellij.ide.core.ComponentItem;
import com.intellij.ide.core.DescriptorSource;
import com.intellij.ide.core.PluginNode;
import com.intellij.ide.core.model.AccountRequest;
import com.intellij.ide.core.model.CloseHandler;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsContexts;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

/**
 * Instances are immutable after construction: the two boolean flags and the dispatcher are final
 * and are set only in the constructor.
 */
final class ReflectiveAppAction extends ReflectiveComponentFacade {
   /**
    * Seven masked chunks produced by the static initializer; lookupString reads them by slot and
    * never writes to them.
    */
   private static final String[] encodedStrings11;
   /**
    * Cache of decoded strings, parallel to encodedStrings11; a null entry means that slot has not
    * been decoded yet.
    */
   private static final String[] decodedStrings9;
   /**
    * Result of the first static check run on the component string in the constructor.
    */
   private final boolean canRun;
   /**
    * Result of the second static check run on the same component string, made right after canRun.
    */
   private final boolean isPlaceholder;
   /**
    * Kept on this subclass as well as being passed to the superclass constructor.
    */
   final FeedbackDispatcher dispatcher;

   ReflectiveAppAction(FeedbackDispatcher _dispatcher, String _localName, @NotNull PluginNode plugin, @NotNull CloseHandler closer, long timestamp, @NlsContexts.DetailedDescription AccountRequest gateKey, @NlsContexts.DetailedDescription DescriptorSource provider, String component) {
      // Each key is timestamp XOR a constant, so one timestamp yields a distinct key for every
      // call site. flagKey is split into its upper 32 bits, bits 16 to 31 as a short, and bits 0
      // to 15, which checkFlag joins again.
      long flagKey = timestamp ^ 0x223d8cd84043L;
      int flagHigh = (int)(flagKey >>> 32);
      short flagMid = (short)((int)(flagKey << 32 >>> 48));
      int flagLow = (int)(flagKey << 48 >>> 48);
      // The superclass gets superKey in the same three-part form, inserted between its other
      // arguments rather than as one long.
      long superKey = timestamp ^ 0x6f38d4b1fb3bL;
      int superHigh = (int)(superKey >>> 32);
      short superMid = (short)((int)(superKey << 32 >>> 48));
      int superLow = (int)(superKey << 48 >>> 48);
      long supportKey = timestamp ^ 0x3366258ac41dL;
      long patternKey = timestamp ^ 0x730d5adc0b32L;
      // The null checks run before the super call, so a null closer or gateKey throws
      // IllegalArgumentException before any superclass state exists; index 0 stands for closer and
      // 1 for gateKey.
      if (closer == null) {
         throwInvalidArgument(0);
      }

      if (gateKey == null) {
         throwInvalidArgument(1);
      }

      this.dispatcher = _dispatcher;
      // When checkFlag returns true the superclass receives null in place of the component string;
      // otherwise it receives the string unchanged.
      super(_dispatcher, _localName, plugin, closer, gateKey, superHigh, provider, superMid, superLow, checkFlag(flagHigh, component, flagMid, flagLow) ? null : component);
      try {
         // Runs after the super call, so a failure here comes after the superclass has already
         // been built, and it surfaces through sneakyThrow.
         Object[] supportArgs = ReflectionHelper.pack(component, supportKey);
         Method supportCheck = ReflectionHelper.resolveMethod(6307361958389934883L, timestamp);

         boolean supported;
         try {
            // The target is static, so the receiver is null; the Boolean result is unboxed, so a
            // null return would throw NullPointerException.
            supported = (Boolean)supportCheck.invoke((Object)null, supportArgs);
         } catch (InvocationTargetException e) {
            // Rethrowing the cause means callers see the exception the invoked method raised, not
            // the reflective wrapper.
            throw e.getTargetException();
         }

         this.canRun = supported;
         // Argument order here is key first and string second, the reverse of the first check; the
         // packed order has to match the resolved method's parameters.
         Object[] patternArgs = ReflectionHelper.pack(patternKey, component);
         Method patternCheck = ReflectionHelper.resolveMethod(6307317073457416182L, timestamp);

         boolean matches;
         try {
            matches = (Boolean)patternCheck.invoke((Object)null, patternArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         this.isPlaceholder = matches;
      } catch (Throwable thrown) {
         // Catches the exceptions rethrown above too, and passes them on unchanged and undeclared.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public void scheduleInitialStart(long key, boolean force) {
      try {
         long lookupKey = key ^ 0x369a50fc6d23L;
         long selectorKey = key ^ 0x4273900c939L;
         int selectorHigh = (int)(selectorKey >>> 32);
         short selectorMid = (short)((int)(selectorKey << 32 >>> 48));
         int selectorLow = (int)(selectorKey << 48 >>> 48);
         long resolveKey = key ^ 0x713cdbd060ceL;
         long checkKey = key ^ 0x5332e9a32f79L;
         // XOR with zero leaves the key unchanged, so the superclass receives the same key this
         // method was given.
         long superKey = key ^ 0L;
         // Read before any other work, so a non-zero guard makes the whole call a no-op.
         int guard = Environment2.guardFlag();
         if (guard != 0) {
            return;
         }

         if (!force) {
            Object target;
            // With a negative key the object itself is cast to ComponentItem below, so every later
            // step that tests key >= 0 is skipped as well.
            if (key < 0L) {
               target = this;
            } else {
               // Two boolean fields of this object decide whether the lookup runs. If the first is
               // false and key is zero the method returns with nothing done; if both are false it
               // calls the superclass and returns.
               if (!ReflectionHelper.resolveField(-3718507851960375875L, key).getBoolean(this)) {
                  if (key <= 0L) {
                     return;
                  }

                  if (!ReflectionHelper.resolveField(-3718297675368420244L, key).getBoolean(this)) {
                     super.scheduleInitialStart(superKey, force);
                     return;
                  }
               }

               // owner is a field of this object and registry is a field of owner; the lookup
               // method is then invoked on registry with only lookupKey.
               Object owner = ReflectionHelper.resolveField(-3718359548738461137L, key).get(this);
               Object registry = ReflectionHelper.resolveField(-3916982891586158579L, key).get(owner);
               Object[] lookupArgs = ReflectionHelper.pack(lookupKey);
               Method lookup = ReflectionHelper.resolveMethod(-3923362355772456075L, key);

               try {
                  target = lookup.invoke(registry, lookupArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            ComponentItem item = (ComponentItem)target;
            Object state = item;
            // With a non-null item and key >= 0 the state comes from a no-argument getter on the
            // item; otherwise state is the item itself, so a null item leaves state null.
            if (key >= 0L && item != null) {
               Object[] stateArgs = ReflectionHelper.noArgs();
               Method stateGetter = ReflectionHelper.resolveMethod(-3917292106571510373L, key);

               try {
                  state = stateGetter.invoke(item, stateArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            // The cast succeeds for null, so a null item or a null getter result leads to the else
            // branch below.
            ConsentState consent = (ConsentState)state;
            LicenseCheckResult result;
            if (consent != null) {
               // The same owner field is read twice, once as the receiver of the resolver and once
               // to reach the source object for the selector.
               Object owner = ReflectionHelper.resolveField(-3718359548738461137L, key).get(this);
               Object sourceOwner = ReflectionHelper.resolveField(-3718359548738461137L, key).get(this);
               Object source = ReflectionHelper.resolveField(-3916982891586158579L, key).get(sourceOwner);
               // The selector getter takes the key in its three-part form, while the resolver
               // below takes resolveKey as one long.
               Object[] selectorArgs = ReflectionHelper.pack(selectorHigh, selectorMid, selectorLow);
               Method selectorGetter = ReflectionHelper.resolveMethod(-3925086328479700922L, key);

               Object selector;
               try {
                  selector = selectorGetter.invoke(source, selectorArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               // The resolver is invoked on owner with the selector, the item and resolveKey, and
               // its result is cast to LicenseCheckResult.
               Object[] resolveArgs = ReflectionHelper.pack(selector, item, resolveKey);
               Method resolver = ReflectionHelper.resolveMethod(-3909599370846449579L, key);

               try {
                  result = (LicenseCheckResult)resolver.invoke(owner, resolveArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } else {
               // With no consent state the result is read from a static field, hence the null
               // receiver to get.
               result = (LicenseCheckResult)ReflectionHelper.resolveField(-3909287512273569452L, key).get((Object)null);
            }

            // With a negative key the check is never made, so handled stays false and the action
            // is always scheduled.
            boolean handled = false;
            if (key >= 0L) {
               Object[] checkArgs = ReflectionHelper.pack(checkKey);
               Method check = ReflectionHelper.resolveMethod(-3917210310274872094L, key);

               try {
                  // The check is an instance method of the result, so a null result would fail
                  // here inside the reflective invoke.
                  handled = (Boolean)check.invoke(result, checkArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            // Example: key 5 with the check returning false queues runAction on the Application
            // and returns without calling super; had it returned true, control would drop to the
            // superclass call.
            if (!handled) {
               Application application = ApplicationManager.getApplication();
               // The method reference keeps this instance, so the queued action runs against the
               // flags and fields read later, not now.
               Object[] scheduleArgs = ReflectionHelper.pack((Runnable)this::runAction);
               Method schedule = ReflectionHelper.resolveMethod(-3897663488918099449L, key);

               try {
                  schedule.invoke(application, scheduleArgs);
                  return;
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         }

         // Reached when force is true, or when the result check reported true.
         super.scheduleInitialStart(superKey, force);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Joins the three parts back into one key, runs the first check, and depending on the branch
    * flag may also run the second, ORing the two answers.
    */
   private static boolean checkFlag(int high, String component, short mid, int low) {
      try {
         // Masking with << 48 undoes the sign extension of the short and the int. Example: high
         // 0x1234, mid 0x5678, low 0xABCD give 0x1234 << 32, then 0x5678 << 16, then 0xABCD, which
         // is 0x000012345678ABCD.
         long key = (long)high << 32 | (long)mid << 48 >>> 32 | (long)low << 48 >>> 48;
         long supportKey = key ^ 0x115ba952845eL;
         long patternKey = key ^ 0x5130d6044b71L;
         // With mode zero only the first check counts; any other mode turns the method into a
         // short-circuit OR of both checks.
         int mode = Environment2.branchFlag();
         Object[] supportArgs = ReflectionHelper.pack(component, supportKey);
         Method supportCheck = ReflectionHelper.resolveMethod(1714572337988021088L, key);

         boolean result;
         try {
            result = (Boolean)supportCheck.invoke((Object)null, supportArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // Example: mode 0 and a first result of false returns false at once, even if the second
         // check would have said true.
         if (mode == 0) {
            return result;
         }

         if (result) {
            return true;
         }

         // Reached only when mode is non-zero and the first check was false.
         Object[] patternArgs = ReflectionHelper.pack(patternKey, component);
         Method patternCheck = ReflectionHelper.resolveMethod(1714522668611913653L, key);

         try {
            result = (Boolean)patternCheck.invoke((Object)null, patternArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // mode is unchanged since the test above and is non-zero here, so this returns only for a
         // zero mode.
         if (mode == 0) {
            return result;
         }

         if (result) {
            return true;
         }

         return false;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private static boolean isSupported(String value, long key) {
      try {
         // Passes a constant string and the given value, in that order, to a static method looked
         // up by id; the key is cut to its low 32 bits for the string lookup.
         Object[] args = ReflectionHelper.pack(lookupString(1905626730 - (char) -30823, -1905626730 - -(char) -29742, (int)key), value);
         Method check = ReflectionHelper.resolveMethod(-7605729587348550141L, key);

         try {
            return (Boolean)check.invoke((Object)null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private static boolean matchesPattern(long key, String value) {
      try {
         // Same shape as isSupported with a different string and method id; the long key is first
         // in this method's parameter list, not second.
         Object[] args = ReflectionHelper.pack(lookupString(247722300 - 10045, 247722300 - 27046, (int)key), value);
         Method check = ReflectionHelper.resolveMethod(6439097810540265772L, key);

         try {
            return (Boolean)check.invoke((Object)null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Takes no argument, so it uses a fixed key; it fetches a target object and a value, then
    * applies the value to the target with a boolean read from this object.
    */
   private void runAction() {
      try {
         long key = 135642208707318L;
         long targetKey = key ^ 0x5a0a28c99708L;
         int targetHigh = (int)(targetKey >>> 32);
         short targetMid = (short)((int)(targetKey << 32 >>> 48));
         int targetLow = (int)(targetKey << 48 >>> 48);
         long valueKey = key ^ 0x47b17bfb0f40L;
         int valueHigh = (int)(valueKey >>> 32);
         short valueMid = (short)((int)(valueKey << 32 >>> 48));
         int valueLow = (int)(valueKey << 48 >>> 48);
         long applyKey = key ^ 0x3b9b55a12e3dL;
         // owner is a field of this object; the first method, invoked on owner with the three key
         // parts, gives the object the final call is made on.
         Object owner = ReflectionHelper.resolveField(-6432095299111859978L, key).get(this);
         Object[] args = ReflectionHelper.pack(targetHigh, targetMid, targetLow);
         Method method = ReflectionHelper.resolveMethod(-6687628784133158646L, key);

         Object target;
         try {
            target = method.invoke(owner, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The owner field is read again rather than reused, and the source object is a field of
         // that owner.
         owner = ReflectionHelper.resolveField(-6432095299111859978L, key).get(this);
         Object source = ReflectionHelper.resolveField(-6666114665765868844L, key).get(owner);
         args = ReflectionHelper.pack(valueHigh, valueMid, valueLow);
         method = ReflectionHelper.resolveMethod(-6669116253653832988L, key);

         Object value;
         try {
            value = method.invoke(source, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The final call gets applyKey, the value, a constant false and a boolean field of this
         // object, in that order, and its return value is dropped.
         args = ReflectionHelper.pack(applyKey, value, false, ReflectionHelper.resolveField(-6432034027322456395L, key).getBoolean(this));
         method = ReflectionHelper.resolveMethod(-6687829708533145248L, key);

         try {
            method.invoke(target, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Builds a formatted message from looked-up strings and always ends by throwing
    * IllegalArgumentException; it never returns normally.
    */
   private static void throwInvalidArgument(int argumentIndex) {
      long key = 85143252368348L;
      // When the branch flag is zero, formatArgs[0] stays null, and String.format prints a null
      // argument as the text null.
      int mode = Environment2.branchFlag();
      String format = lookupString(179303760 + 30081, -179303760 - 3824, (int)key);
      Object[] formatArgs = new Object[3];
      if (mode != 0) {
         // Index 1 picks one string for the first argument and every other index picks another.
         if (argumentIndex == 1) {
            formatArgs[0] = lookupString(179303760 + 30087, -179303760 - 27246, (int)key);
         } else {
            formatArgs[0] = lookupString(179303760 + 30080, -179303760 - 17799, (int)key);
         }
      }

      // The second and third format arguments are the same whatever the index.
      formatArgs[1] = lookupString(179303760 + 30086, -179303760 - 17153, (int)key);
      formatArgs[2] = lookupString(179303760 + 30085, -179303760 - 17130, (int)key);
      String message = String.format(format, formatArgs);
      throw new IllegalArgumentException(message);
   }

   // Decodes the string stored in the slot selected by index and key, caching the result.
   private static String lookupString(int index, int seed, int key) {
      // Masking to 16 bits gives a slot from 0 to 65535, and the same index and key always hit the
      // same slot, so the cached string is found again.
      int slot = (index ^ key ^ 0xffff910f) & 0xffff;
      if (decodedStrings9[slot] == null) {
         char[] chars = encodedStrings11[slot].toCharArray();
         int tableKey;
         // The low byte of the first masked character picks a table value from 0 to 255; the 255
         // case is handled by default.
         switch(chars[0] & 255) {
         case 0:
            tableKey = 204;
            break;
         case 1:
            tableKey = 191;
            break;
         case 2:
            tableKey = 19;
            break;
         case 3:
            tableKey = 226;
            break;
         case 4:
            tableKey = 47;
            break;
         case 5:
            tableKey = 253;
            break;
         case 6:
            tableKey = 157;
            break;
         case 7:
            tableKey = 217;
            break;
         case 8:
            tableKey = 175;
            break;
         case 9:
            tableKey = 74;
            break;
         case 10:
            tableKey = 146;
            break;
         case 11:
            tableKey = 75;
            break;
         case 12:
            tableKey = 66;
            break;
         case 13:
            tableKey = 31;
            break;
         case 14:
            tableKey = 201;
            break;
         case 15:
            tableKey = 142;
            break;
         case 16:
            tableKey = 22;
            break;
         case 17:
            tableKey = 97;
            break;
         case 18:
            tableKey = 2;
            break;
         case 19:
            tableKey = 82;
            break;
         case 20:
            tableKey = 55;
            break;
         case 21:
            tableKey = 83;
            break;
         case 22:
            tableKey = 215;
            break;
         case 23:
            tableKey = 24;
            break;
         case 24:
            tableKey = 164;
            break;
         case 25:
            tableKey = 121;
            break;
         case 26:
            tableKey = 173;
            break;
         case 27:
            tableKey = 243;
            break;
         case 28:
            tableKey = 213;
            break;
         case 29:
            tableKey = 39;
            break;
         case 30:
            tableKey = 20;
            break;
         case 31:
            tableKey = 133;
            break;
         case 32:
            tableKey = 7;
            break;
         case 33:
            tableKey = 189;
            break;
         case 34:
            tableKey = 192;
            break;
         case 35:
            tableKey = 69;
            break;
         case 36:
            tableKey = 13;
            break;
         case 37:
            tableKey = 197;
            break;
         case 38:
            tableKey = 231;
            break;
         case 39:
            tableKey = 87;
            break;
         case 40:
            tableKey = 176;
            break;
         case 41:
            tableKey = 8;
            break;
         case 42:
            tableKey = 93;
            break;
         case 43:
            tableKey = 251;
            break;
         case 44:
            tableKey = 56;
            break;
         case 45:
            tableKey = 117;
            break;
         case 46:
            tableKey = 57;
            break;
         case 47:
            tableKey = 170;
            break;
         case 48:
            tableKey = 91;
            break;
         case 49:
            tableKey = 4;
            break;
         case 50:
            tableKey = 155;
            break;
         case 51:
            tableKey = 102;
            break;
         case 52:
            tableKey = 65;
            break;
         case 53:
            tableKey = 70;
            break;
         case 54:
            tableKey = 36;
            break;
         case 55:
            tableKey = 32;
            break;
         case 56:
            tableKey = 206;
            break;
         case 57:
            tableKey = 111;
            break;
         case 58:
            tableKey = 160;
            break;
         case 59:
            tableKey = 163;
            break;
         case 60:
            tableKey = 49;
            break;
         case 61:
            tableKey = 112;
            break;
         case 62:
            tableKey = 223;
            break;
         case 63:
            tableKey = 89;
            break;
         case 64:
            tableKey = 187;
            break;
         case 65:
            tableKey = 235;
            break;
         case 66:
            tableKey = 221;
            break;
         case 67:
            tableKey = 18;
            break;
         case 68:
            tableKey = 185;
            break;
         case 69:
            tableKey = 59;
            break;
         case 70:
            tableKey = 80;
            break;
         case 71:
            tableKey = 171;
            break;
         case 72:
            tableKey = 72;
            break;
         case 73:
            tableKey = 95;
            break;
         case 74:
            tableKey = 103;
            break;
         case 75:
            tableKey = 35;
            break;
         case 76:
            tableKey = 128;
            break;
         case 77:
            tableKey = 205;
            break;
         case 78:
            tableKey = 255;
            break;
         case 79:
            tableKey = 79;
            break;
         case 80:
            tableKey = 118;
            break;
         case 81:
            tableKey = 179;
            break;
         case 82:
            tableKey = 151;
            break;
         case 83:
            tableKey = 61;
            break;
         case 84:
            tableKey = 181;
            break;
         case 85:
            tableKey = 241;
            break;
         case 86:
            tableKey = 129;
            break;
         case 87:
            tableKey = 134;
            break;
         case 88:
            tableKey = 16;
            break;
         case 89:
            tableKey = 63;
            break;
         case 90:
            tableKey = 236;
            break;
         case 91:
            tableKey = 94;
            break;
         case 92:
            tableKey = 224;
            break;
         case 93:
            tableKey = 34;
            break;
         case 94:
            tableKey = 152;
            break;
         case 95:
            tableKey = 123;
            break;
         case 96:
            tableKey = 218;
            break;
         case 97:
            tableKey = 84;
            break;
         case 98:
            tableKey = 29;
            break;
         case 99:
            tableKey = 140;
            break;
         case 100:
            tableKey = 73;
            break;
         case 101:
            tableKey = 143;
            break;
         case 102:
            tableKey = 194;
            break;
         case 103:
            tableKey = 122;
            break;
         case 104:
            tableKey = 104;
            break;
         case 105:
            tableKey = 136;
            break;
         case 106:
            tableKey = 208;
            break;
         case 107:
            tableKey = 232;
            break;
         case 108:
            tableKey = 68;
            break;
         case 109:
            tableKey = 166;
            break;
         case 110:
            tableKey = 119;
            break;
         case 111:
            tableKey = 115;
            break;
         case 112:
            tableKey = 153;
            break;
         case 113:
            tableKey = 127;
            break;
         case 114:
            tableKey = 10;
            break;
         case 115:
            tableKey = 199;
            break;
         case 116:
            tableKey = 114;
            break;
         case 117:
            tableKey = 233;
            break;
         case 118:
            tableKey = 52;
            break;
         case 119:
            tableKey = 211;
            break;
         case 120:
            tableKey = 21;
            break;
         case 121:
            tableKey = 216;
            break;
         case 122:
            tableKey = 141;
            break;
         case 123:
            tableKey = 113;
            break;
         case 124:
            tableKey = 158;
            break;
         case 125:
            tableKey = 203;
            break;
         case 126:
            tableKey = 11;
            break;
         case 127:
            tableKey = 86;
            break;
         case 128:
            tableKey = 130;
            break;
         case 129:
            tableKey = 230;
            break;
         case 130:
            tableKey = 12;
            break;
         case 131:
            tableKey = 3;
            break;
         case 132:
            tableKey = 15;
            break;
         case 133:
            tableKey = 37;
            break;
         case 134:
            tableKey = 147;
            break;
         case 135:
            tableKey = 38;
            break;
         case 136:
            tableKey = 51;
            break;
         case 137:
            tableKey = 109;
            break;
         case 138:
            tableKey = 196;
            break;
         case 139:
            tableKey = 247;
            break;
         case 140:
            tableKey = 209;
            break;
         case 141:
            tableKey = 190;
            break;
         case 142:
            tableKey = 107;
            break;
         case 143:
            tableKey = 144;
            break;
         case 144:
            tableKey = 100;
            break;
         case 145:
            tableKey = 178;
            break;
         case 146:
            tableKey = 148;
            break;
         case 147:
            tableKey = 220;
            break;
         case 148:
            tableKey = 41;
            break;
         case 149:
            tableKey = 90;
            break;
         case 150:
            tableKey = 60;
            break;
         case 151:
            tableKey = 145;
            break;
         case 152:
            tableKey = 50;
            break;
         case 153:
            tableKey = 30;
            break;
         case 154:
            tableKey = 116;
            break;
         case 155:
            tableKey = 228;
            break;
         case 156:
            tableKey = 198;
            break;
         case 157:
            tableKey = 96;
            break;
         case 158:
            tableKey = 183;
            break;
         case 159:
            tableKey = 58;
            break;
         case 160:
            tableKey = 161;
            break;
         case 161:
            tableKey = 28;
            break;
         case 162:
            tableKey = 62;
            break;
         case 163:
            tableKey = 53;
            break;
         case 164:
            tableKey = 48;
            break;
         case 165:
            tableKey = 110;
            break;
         case 166:
            tableKey = 237;
            break;
         case 167:
            tableKey = 219;
            break;
         case 168:
            tableKey = 150;
            break;
         case 169:
            tableKey = 212;
            break;
         case 170:
            tableKey = 193;
            break;
         case 171:
            tableKey = 23;
            break;
         case 172:
            tableKey = 174;
            break;
         case 173:
            tableKey = 76;
            break;
         case 174:
            tableKey = 81;
            break;
         case 175:
            tableKey = 77;
            break;
         case 176:
            tableKey = 254;
            break;
         case 177:
            tableKey = 44;
            break;
         case 178:
            tableKey = 137;
            break;
         case 179:
            tableKey = 246;
            break;
         case 180:
            tableKey = 138;
            break;
         case 181:
            tableKey = 42;
            break;
         case 182:
            tableKey = 120;
            break;
         case 183:
            tableKey = 159;
            break;
         case 184:
            tableKey = 92;
            break;
         case 185:
            tableKey = 242;
            break;
         case 186:
            tableKey = 45;
            break;
         case 187:
            tableKey = 26;
            break;
         case 188:
            tableKey = 132;
            break;
         case 189:
            tableKey = 245;
            break;
         case 190:
            tableKey = 46;
            break;
         case 191:
            tableKey = 172;
            break;
         case 192:
            tableKey = 240;
            break;
         case 193:
            tableKey = 124;
            break;
         case 194:
            tableKey = 154;
            break;
         case 195:
            tableKey = 126;
            break;
         case 196:
            tableKey = 108;
            break;
         case 197:
            tableKey = 149;
            break;
         case 198:
            tableKey = 54;
            break;
         case 199:
            tableKey = 67;
            break;
         case 200:
            tableKey = 98;
            break;
         case 201:
            tableKey = 99;
            break;
         case 202:
            tableKey = 131;
            break;
         case 203:
            tableKey = 5;
            break;
         case 204:
            tableKey = 186;
            break;
         case 205:
            tableKey = 244;
            break;
         case 206:
            tableKey = 227;
            break;
         case 207:
            tableKey = 43;
            break;
         case 208:
            tableKey = 167;
            break;
         case 209:
            tableKey = 210;
            break;
         case 210:
            tableKey = 105;
            break;
         case 211:
            tableKey = 250;
            break;
         case 212:
            tableKey = 14;
            break;
         case 213:
            tableKey = 182;
            break;
         case 214:
            tableKey = 162;
            break;
         case 215:
            tableKey = 139;
            break;
         case 216:
            tableKey = 169;
            break;
         case 217:
            tableKey = 200;
            break;
         case 218:
            tableKey = 252;
            break;
         case 219:
            tableKey = 156;
            break;
         case 220:
            tableKey = 6;
            break;
         case 221:
            tableKey = 195;
            break;
         case 222:
            tableKey = 101;
            break;
         case 223:
            tableKey = 239;
            break;
         case 224:
            tableKey = 78;
            break;
         case 225:
            tableKey = 27;
            break;
         case 226:
            tableKey = 214;
            break;
         case 227:
            tableKey = 207;
            break;
         case 228:
            tableKey = 9;
            break;
         case 229:
            tableKey = 64;
            break;
         case 230:
            tableKey = 1;
            break;
         case 231:
            tableKey = 40;
            break;
         case 232:
            tableKey = 180;
            break;
         case 233:
            tableKey = 225;
            break;
         case 234:
            tableKey = 184;
            break;
         case 235:
            tableKey = 106;
            break;
         case 236:
            tableKey = 168;
            break;
         case 237:
            tableKey = 17;
            break;
         case 238:
            tableKey = 33;
            break;
         case 239:
            tableKey = 25;
            break;
         case 240:
            tableKey = 85;
            break;
         case 241:
            tableKey = 71;
            break;
         case 242:
            tableKey = 177;
            break;
         case 243:
            tableKey = 249;
            break;
         case 244:
            tableKey = 135;
            break;
         case 245:
            tableKey = 125;
            break;
         case 246:
            tableKey = 234;
            break;
         case 247:
            tableKey = 188;
            break;
         case 248:
            tableKey = 165;
            break;
         case 249:
            tableKey = 238;
            break;
         case 250:
            tableKey = 229;
            break;
         case 251:
            tableKey = 248;
            break;
         case 252:
            tableKey = 88;
            break;
         case 253:
            tableKey = 222;
            break;
         case 254:
            tableKey = 0;
            break;
         default:
            tableKey = 202;
         }

         // The low byte of seed XOR key starts the key for even positions and the next byte starts
         // the odd one, each reduced by the table value modulo 256. Example: a low byte of 10 with
         // a table value of 20 gives -10, and adding 256 yields 246.
         int combined = seed ^ key;
         int evenKey = (combined & 255) - tableKey;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((combined & 65535) >>> 8) - tableKey;
         if (oddKey < 0) {
            oddKey += 256;
         }

         for(int pos = 0; pos < chars.length; ++pos) {
            char current = chars[pos];
            // Even and odd positions each carry their own rolling key, so two identical characters
            // can come out differently.
            if (pos % 2 == 0) {
               chars[pos] = (char)(current ^ evenKey);
               // The key is rotated right by 3 within 8 bits and XORed with the decoded character
               // just written. Example: a key of 1 becomes 32 before that XOR.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 255;
            } else {
               chars[pos] = (char)(current ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 255;
            }
         }

         // Interning lets repeated lookups of one slot return the same String instance, and the
         // cache means the loop runs once per slot.
         decodedStrings9[slot] = (new String(chars)).intern();
      }

      return decodedStrings9[slot];
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast to T lets a checked Throwable leave without a throws clause; the
      // declared RuntimeException return type lets callers write throw sneakyThrow(...), but the
      // method never returns.
      throw (T)thrown;
   }

   // Splits the packed sources into length-prefixed chunks and unmasks each one.
   static {
      // Filled in order, once per chunk, from two sources in turn; count grows by one per chunk.
      String[] decoded = new String[7];
      int count = 0;
      String source = "";
      int sourceLength = "".length();
      // The first chunk length is fixed here; every later length is read from the character that
      // follows the previous chunk.
      char chunkLength = ')';
      // Starting at -1 with the increment at the top of the loop makes the first chunk begin at
      // offset 0; later increments step over each length character.
      int offset = -1;
      int salt = 98;
      boolean secondSource = false;

      while(true) {
         ++offset;
         char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
         int pos = 0;

         do {
            int mix;
            // The mask for each character is salt XOR a value picked by position modulo 7, so the
            // pattern repeats every seven characters inside a chunk.
            switch(pos % 7) {
            case 0:
               mix = 34;
               break;
            case 1:
               mix = 74;
               break;
            case 2:
               mix = 6;
               break;
            case 3:
               mix = 49;
               break;
            case 4:
               mix = 50;
               break;
            case 5:
               mix = 57;
               break;
            default:
               mix = 107;
            }

            chars[pos] = (char)(chars[pos] ^ (salt ^ mix));
            ++pos;
         } while(pos < chars.length);

         decoded[count++] = (new String(chars)).intern();
         // After this, offset points at the length character of the next chunk, if there is one.
         offset += chunkLength;
         if (offset < sourceLength) {
            chunkLength = source.charAt(offset);
            continue;
         }

         // Once the second source runs out the loop ends; otherwise the state is reset to read the
         // second source with its own first length and salt.
         if (secondSource) {
            break;
         }

         source = "";
         sourceLength = "".length();
         chunkLength = '\u0017';
         offset = -1;
         salt = 100;
         secondSource = true;
      }

      // The decoded cache gets the same size as the decoded array, seven entries.
      encodedStrings11 = decoded;
      decodedStrings9 = new String[7];
   }
}
