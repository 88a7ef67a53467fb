/*
 * Builds a component whose constructor fixes two boolean flags for an action id and whose
 * startAsync override either passes control to the superclass or schedules a deferred update on
 * the application. Nearly every call goes through Reflect, which looks up methods and fields by a
 * long id plus a caller key, so the real targets cannot be seen here. Keys are passed as longs or
 * split into three ints, and each receiver XORs its key with its own constants before calling
 * further. Constant strings come from a seven-entry table that is filled in the static initializer
 * and decoded lazily by decodeString2. Every checked exception is turned into an unchecked throw
 * through rethrow.
 */
package com.intellij.ide.license;

import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.ActionListener2;
import com.intellij.ide.licensing.PluginGate;
import com.intellij.ide.async.ActionPresentation;
import com.intellij.ide.license.PluginStatus;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.plugins.installer.PluginInstaller;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

/**
 * Extends ComponentStateHolder and adds only the two final flags, its own reference to the
 * notifier, and a different startAsync.
 */
final class ReflectiveActionRunner extends ComponentStateHolder {
   /**
    * Set once in the constructor from the first reflective static check on the action id and never
    * reassigned.
    */
   private final boolean enabledFlag;
   /**
    * Set once in the constructor from the second reflective static check, which is given kitKey4
    * and the action id.
    */
   private final boolean visibleFlag;
   /**
    * Stored here as well as passed to super, so this class can reach the notifier directly.
    */
   final LicensingFeedbackNotifier notifier;
      /**
       * Holds the seven entries made by the static initializer; decodeString2 reads a slot from
       * here only when its cached entry is still null.
       */
      private static final String[] encryptedStrings;
      /**
       * Cache parallel to encryptedStrings; a slot stays null until decodeString2 first decodes
       * it.
       */
      private static final String[] decryptedStrings;

      // Builds the encrypted string table from the packed chunks.
      static {
            // The table has room for seven chunks, and count indexes it, so an eighth chunk would
            // go past the end of the array.
            String[] obfuscated = new String[7];
            int count = 0;
            String input = "";
            int length = "".length();
            // rotation holds the length of the next chunk; each later length is read as a char
            // from the input just past the chunk before.
            char rotation = ')';
            int cursor = -1;
            decode:
            while (true) {
                  // The first chunk read at the top of the outer loop uses offset 73; chunks read
                  // at the end of the inner loop use 57.
                  int offset = 73;
                  cursor++;
                  // The chunk must fit in the input: substring throws if cursor plus rotation goes
                  // past its end.
                  String chunk = input.substring(cursor, cursor + rotation);
                  int mode = -1;
                  while (true) {
                        char[] data = chunk.toCharArray();
                        int i = 0;
                        do {
                              int offset2;
                              // The second mask value cycles with period seven over the character
                              // position, so position 7 reuses the value of position 0.
                              switch (i % 7) {
                                    case 0:
                                          offset2 = 57;
                                          break;
                                    case 1:
                                          offset2 = 123;
                                          break;
                                    case 2:
                                          offset2 = 77;
                                          break;
                                    case 3:
                                          offset2 = 11;
                                          break;
                                    case 4:
                                          offset2 = 42;
                                          break;
                                    case 5:
                                          offset2 = 34;
                                          break;
                                    default:
                                          offset2 = 65;
                              }

                              // Each character is XORed with offset ^ offset2. At position 0 of a
                              // chunk with offset 73 the mask is 73 ^ 57 = 112; with offset 57 it
                              // is 57 ^ 57 = 0, so that character is left unchanged.
                              data[i] = (char)(data[i] ^ (offset ^ offset2));
                              i++;
                        } while (i < data.length);

                        // Interned, so equal decoded entries share one String instance.
                        String value = new String(data).intern();
                        obfuscated[count++] = value;
                        if (mode == 0) {
                              // In mode 0, reaching the end of the input ends the whole decode;
                              // otherwise the next length is read and the inner loop goes on.
                              if ((cursor += rotation) >= length) {
                                    break decode;
                              }
                              rotation = input.charAt(cursor);
                        } else {
                              // In mode -1 with input left, control returns to the outer loop,
                              // which reads the next chunk with offset 73 again.
                              if ((cursor += rotation) < length) {
                                    rotation = input.charAt(cursor);
                                    continue decode;
                              }
                              // When the first input runs out, the same loop is restarted on a
                              // second input with a first chunk length of 23, and each chunk from
                              // there on is read in mode 0.
                              input = "";
                              length = "".length();
                              rotation = '\u0017';
                              cursor = -1;
                        }
                        // Offset 57 applies to every chunk read inside the inner loop.
                        offset = 57;
                        cursor++;
                        chunk = input.substring(cursor, cursor + rotation);
                        mode = 0;
                  }
            }
            // Assigned once at the end of the static initializer, so both arrays are ready before
            // any method uses them.
            encryptedStrings = obfuscated;
            // Same length as the table so slots line up one for one; all entries start null.
            decryptedStrings = new String[7];
      }

   /**
    * The constructor derives several keys from kitKey, works out the id handed to super, and then
    * fills both flags from reflective static calls on actionId.
    */
   ReflectiveActionRunner(long kitKey, LicensingFeedbackNotifier notifier, @NotNull String requiredStatus, @NotNull ActionContext console, @NotNull ActionPresentation presentation, @NotNull @NlsContexts.DetailedDescription PluginStatus renderer, @NlsContexts.DetailedDescription ActionListener2 notificationListener, String actionId) {
      // Splits kitKey1 into three ints: >>> 32 gives the top 32 bits, << 32 >>> 48 gives bits 16
      // to 31, and << 48 >>> 48 gives bits 0 to 15. For kitKey1 = 0x0000000100020003 that gives
      // k11 = 1, k21 = 2, k31 = 3, and checkPredicate rebuilds the same long from them.
      long kitKey1 = kitKey ^ 0x64d5173ed259L;
      int k11 = (int)(kitKey1 >>> 32);
      int k21 = (int)(kitKey1 << 32 >>> 48);
      int k31 = (int)(kitKey1 << 48 >>> 48);
      // Passed whole to the superclass rather than split.
      long kitKey3 = kitKey ^ 0x93dcc1459d6L;
      long kitKey2 = kitKey ^ 0x3335fc247e10L;
      int k12 = (int)(kitKey2 >>> 32);
      int k22 = (int)(kitKey2 << 32 >>> 48);
      int k32 = (int)(kitKey2 << 48 >>> 48);
      long kitKey4 = kitKey ^ 0x6a437413c0ddL;
      this.notifier = notifier;
      // The last argument is null when checkPredicate accepts actionId; otherwise the id itself is
      // passed on.
      super(
            notifier,
            requiredStatus,
            kitKey3,
            console,
            presentation,
            renderer,
            notificationListener,
            checkPredicate(actionId, k11, k21, k31) ? null : actionId
      );

      // Both checks run in a fixed order, enabled first and then visible, and a throw from either
      // stops construction before both flags are set.
      try {
         Object[] enabledArgs = Reflect.args(k12, k22, actionId, k32);
         Method enabledMethod = Reflect.method(5773353764179288321L, kitKey);
         boolean enabled;
         try {
            // The cast and unboxing need the invoked method to return a non-null Boolean; a null
            // result ends in a NullPointerException, which goes out through rethrow.
            enabled = (Boolean)enabledMethod.invoke(null, enabledArgs);
         } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the exception the target itself threw is the one
            // that propagates.
            throw e.getTargetException();
         }
         this.enabledFlag = enabled;
         Object[] visibleArgs = Reflect.args(kitKey4, actionId);
         Method visibleMethod = Reflect.method(5773583420309968024L, kitKey);
         boolean visible;
         try {
            visible = (Boolean)visibleMethod.invoke(null, visibleArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         this.visibleFlag = visible;
      } catch (Throwable throwable) {
         // rethrow throws the throwable itself, so checked exceptions leave the constructor
         // unchanged and undeclared.
         throw rethrow(throwable);
      }
   }

   /**
    * Returns at once when FlagTable.flags() is non-null. Otherwise it hands off to
    * super.startAsync when forceUpdate is set or a reflective check says so, and in the remaining
    * case queues scheduleUpdate on the application and returns without calling super.
    */
   @Override
   public void startAsync(long kitKey, boolean forceUpdate) {
      try {
         long kitKey1 = kitKey ^ 0x731fdc0882bfL;
         int k11 = (int)(kitKey1 >>> 32);
         int k21 = (int)(kitKey1 << 32 >>> 48);
         int k31 = (int)(kitKey1 << 48 >>> 48);
         long kitKey4 = kitKey ^ 0xc713e185f84L;
         long kitKey5 = kitKey ^ 0x68ec16219cfbL;
         long kitKey7 = kitKey ^ 0x492cdb416ccdL;
         int k13 = (int)(kitKey7 >>> 32);
         int k23 = (int)(kitKey7 << 32 >>> 48);
         int k33 = (int)(kitKey7 << 48 >>> 48);
         // XOR with 0 leaves the key unchanged, so super receives the same kitKey this method was
         // given.
         long kitKey8 = kitKey ^ 0L;
         // Any non-null result ends the method at the first check, before any reflective work.
         int[] prerequisiteIds = FlagTable.flags();

         // Leaving this block with break goes to super.startAsync; every other path inside returns
         // or throws.
         callSuper:
         {
            try {
               if (prerequisiteIds != null) {
                  return;
               }
               // forceUpdate skips every reflective check and goes straight to the superclass.
               if (forceUpdate) {
                  break callSuper;
               }

               Object target = this;
               // The field reads and the gate lookup run only for a non-negative key; for a
               // negative key, target is still this when it is cast to PluginGate.
               if (kitKey >= 0L) {
                  if (prerequisiteIds == null && kitKey > 0L) {
                     // Two boolean fields of this are read in turn; if the first is false and the
                     // second is also false, control passes to the superclass.
                     if (!Reflect.field(-2212402575999867681L, kitKey).getBoolean(target)) {
                        if (kitKey <= 0L) {
                           return;
                        }
                        if (prerequisiteIds != null
                           || !Reflect.field(-2212481551732704491L, kitKey).getBoolean(this)) {
                           break callSuper;
                        }
                     }
                     target = this;
                  }

                  // The gate comes from a chain: a field of this, then a field of that object,
                  // then a method on the result called with the split key from kitKey1.
                  Object groupObj = Reflect.field(-2213414084113052534L, kitKey).get(target);
                  Object statusObj = Reflect.field(-1978926191247547992L, kitKey).get(groupObj);
                  Object[] gateArgs = Reflect.args(k11, k21, k31);
                  Method gateMethod = Reflect.method(-1971567693938623485L, kitKey);
                  try {
                     target = gateMethod.invoke(statusObj, gateArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }

               PluginGate gate = (PluginGate)target;
               PluginStatus status;
               resolveStatus:
               {
                  defaultStatus:
                  {
                     Object installerObj = gate;
                     if (kitKey >= 0L) {
                        if (prerequisiteIds == null) {
                           // A null gate skips the installer lookup and goes straight to the
                           // static default status.
                           if (installerObj == null) {
                              break defaultStatus;
                           }
                           installerObj = gate;
                        }
                        Object[] installerArgs = Reflect.noArgs();
                        Method installerMethod = Reflect.method(-1977341697065133361L, kitKey);
                        try {
                           installerObj = installerMethod.invoke(installerObj, installerArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                     }

                     // A null installer also falls through to the static default status.
                     PluginInstaller installer = (PluginInstaller)installerObj;
                     if (installer != null) {
                        // The same field of this is read twice: one copy receives the status call,
                        // and the other gives the object whose field supplies the provider.
                        Object managerObj = Reflect.field(-2213414084113052534L, kitKey).get(this);
                        Object managerObj2 = Reflect.field(-2213414084113052534L, kitKey).get(this);
                        Object dispatcherObj = Reflect.field(-1978926191247547992L, kitKey).get(managerObj2);
                        Object[] providerArgs = Reflect.args(kitKey4);
                        Method providerMethod = Reflect.method(-1971019187838166198L, kitKey);
                        Object provider;
                        try {
                           provider = providerMethod.invoke(dispatcherObj, providerArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        // The status call gets kitKey5, the provider and the gate, in that order.
                        Object[] statusArgs = Reflect.args(kitKey5, provider, gate);
                        Method statusMethod = Reflect.method(-1976355378142015261L, kitKey);
                        try {
                           status = (PluginStatus)statusMethod.invoke(managerObj, statusArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        break resolveStatus;
                     }
                  }
                  // The field is read with a null target, so it must be static.
                  status = (PluginStatus)Reflect.field(-1977724634621154203L, kitKey).get(null);
               }

               // Starts as the flags array and is replaced by the Boolean result of the status
               // check; that result decides between the superclass and a scheduled update.
               Object pending = prerequisiteIds;
               if (kitKey > 0L) {
                  if (pending != null) {
                     return;
                  }
                  Object[] checkArgs = Reflect.args(k13, k23, k33);
                  Method checkMethod = Reflect.method(-1978847344974585261L, kitKey);
                  try {
                     pending = checkMethod.invoke(status, checkArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
               // true hands off to super.startAsync; false schedules the update.
               if ((Boolean)pending) {
                  break callSuper;
               }

               Application application = ApplicationManager.getApplication();
               // The method reference is bound to this, so the deferred run updates this instance.
               Object[] scheduleArgs = Reflect.args((Runnable)this::scheduleUpdate);
               Method scheduleMethod = Reflect.method(-1962123969971295402L, kitKey);
               try {
                  scheduleMethod.invoke(application, scheduleArgs);
                  // Returning here keeps super.startAsync from running after the update has been
                  // scheduled.
                  return;
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (IllegalArgumentException e) {
               throw unwrapIllegalArgument(e);
            }
         }

         // Reached only by a break out of callSuper.
         super.startAsync(kitKey8, forceUpdate);
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   /**
    * Returns true if either of two reflective static checks accepts actionId. The second check
    * runs only when the first is false and FlagTable.flags() is null.
    */
   private static boolean checkPredicate(String actionId, int k1, int k2, int k3) {
      try {
         // Rebuilds the long from the three ints: the low 16 bits of k2 go to bits 16 to 31 and
         // the low 16 bits of k3 to bits 0 to 15, undoing the split made in the constructor.
         long kitKey = (long)k1 << 32 | (long)k2 << 48 >>> 32 | (long)k3 << 48 >>> 48;
         long kitKey1 = kitKey ^ 0x57e0eb1aac49L;
         int k11 = (int)(kitKey1 >>> 32);
         int k21 = (int)(kitKey1 << 32 >>> 48);
         int k31 = (int)(kitKey1 << 48 >>> 48);
         long kitKey3 = kitKey ^ 0xe96632d1284L;
         int[] prerequisiteIds = FlagTable.flags();

         try {
            Object[] firstArgs = Reflect.args(k11, k21, actionId, k31);
            Method firstCheck = Reflect.method(-9059423317346421928L, kitKey);
            boolean matched;
            try {
               matched = (Boolean)firstCheck.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // With a non-null flags array, the first result is returned as it is and the second
            // check is skipped.
            if (prerequisiteIds != null) {
               return matched;
            }
            // A first match is enough; the second check is not run.
            if (matched) {
               return true;
            }

            // The second check receives the whole key kitKey3 rather than split ints.
            Object[] secondArgs = Reflect.args(kitKey3, actionId);
            Method secondCheck = Reflect.method(-9059404810266622271L, kitKey);
            try {
               matched = (Boolean)secondCheck.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // When neither check matches, the method returns false on either path.
            if (prerequisiteIds != null) {
               return matched;
            }
            if (matched) {
               return true;
            }
            return false;
         } catch (IllegalArgumentException e) {
            throw unwrapIllegalArgument(e);
         }
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   /**
    * Rebuilds the key from three ints, decodes one table string with the key's low 32 bits as
    * mask, and returns the Boolean from a static method called with that string and currentId.
    */
   private static boolean invokeBooleanCheck(int k1, int k2, String currentId, int k3) {
      try {
         long kitKey = (long)k1 << 32 | (long)k2 << 48 >>> 32 | (long)k3 << 48 >>> 48;
         // Only (int) kitKey, the low 32 bits, reaches decodeString2, so the high half of the key
         // has no effect on which slot is picked.
         Object[] args = Reflect.args(
            decodeString2(1032700530 + (char) -12050, -1032700530 + -(char) -13067, (int)kitKey),
            currentId
         );
         Method method = Reflect.method(3163889753436754402L, kitKey);
         try {
            return (Boolean)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   /**
    * Same pattern as invokeBooleanCheck, but it takes the key as one long and uses a different
    * table slot and target method.
    */
   private static boolean invokeStringCheck(long kitKey, String currentId) {
      try {
         Object[] args = Reflect.args(
            decodeString2(-1246213560 - -(char) -7324, 1246213560 - (char) -17812, (int)kitKey),
            currentId
         );
         // The result must be a non-null Boolean for the cast and unboxing to succeed.
         Method method = Reflect.method(-7699680362750857425L, kitKey);
         try {
            return (Boolean)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   /**
    * Runs later on the application through the bound method reference. It gets a layout object and
    * a gate from fields of this and then calls an update method with the gate, false, and a
    * boolean field of this.
    */
   private void scheduleUpdate() {
      try {
         // Uses a fixed key, because a method reference passed as a Runnable cannot take one as an
         // argument.
         long kitKey = 94255035003936L;
         long kitKey1 = kitKey ^ 0x6100f2a0c6b6L;
         long kitKey2 = kitKey ^ 0xcfa901991c0L;
         long kitKey3 = kitKey ^ 0x7fe2a3c2666fL;
         Object assembler = Reflect.field(3488722204014386600L, kitKey).get(this);
         Object[] layoutArgs = Reflect.args(kitKey1);
         Method layoutMethod = Reflect.method(3883862665599973009L, kitKey);
         Object layoutManager;
         try {
            layoutManager = layoutMethod.invoke(assembler, layoutArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // Reads the same field a second time and follows a field of it to reach the object that
         // provides the gate.
         Object groupObj = Reflect.field(3488722204014386600L, kitKey).get(this);
         Object statusObj = Reflect.field(3867256033431449738L, kitKey).get(groupObj);
         Object[] gateArgs = Reflect.args(kitKey2);
         Method gateMethod = Reflect.method(3865470560168860756L, kitKey);
         Object gate;
         try {
            gate = gateMethod.invoke(statusObj, gateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The boolean field is read now, as the update is built, not when the update was
         // scheduled.
         Object[] updateArgs = Reflect.args(kitKey3, gate, false, Reflect.field(3488493119564818999L, kitKey).getBoolean(this));
         Method updateMethod = Reflect.method(3883685921385604923L, kitKey);
         try {
            updateMethod.invoke(layoutManager, updateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   /**
    * Returns its argument unchanged; callers throw the result so the original exception
    * propagates.
    */
   private static IllegalArgumentException unwrapIllegalArgument(IllegalArgumentException e) {
      return e;
   }

   // Decrypts the table entry selected by index and key, caching the result.
   private static String decodeString2(int index, int seed, int mask) {
      // The slot is the low 16 bits of index ^ mask ^ 0xffffb925, and it must come out between 0
      // and 6, because both arrays hold seven entries.
      int slot = (index ^ mask ^ 0xffffb925) & 0xffff;
      // Once a slot is decoded, later calls that pick the same slot return the cached string
      // without decoding again.
      if (decryptedStrings[slot] == null) {
         char[] obfuscated = encryptedStrings[slot].toCharArray();
         int key;
         // A base key is picked from the low byte of the first character through a table of 256
         // cases; for example, a low byte of 3 gives 106, and 255 takes the default, 200.
         switch (obfuscated[0] & 0xFF) {
         case 0:
            key = 169;
            break;
         case 1:
            key = 148;
            break;
         case 2:
            key = 71;
            break;
         case 3:
            key = 106;
            break;
         case 4:
            key = 247;
            break;
         case 5:
            key = 78;
            break;
         case 6:
            key = 41;
            break;
         case 7:
            key = 204;
            break;
         case 8:
            key = 22;
            break;
         case 9:
            key = 76;
            break;
         case 10:
            key = 52;
            break;
         case 11:
            key = 42;
            break;
         case 12:
            key = 61;
            break;
         case 13:
            key = 100;
            break;
         case 14:
            key = 248;
            break;
         case 15:
            key = 236;
            break;
         case 16:
            key = 211;
            break;
         case 17:
            key = 226;
            break;
         case 18:
            key = 189;
            break;
         case 19:
            key = 141;
            break;
         case 20:
            key = 103;
            break;
         case 21:
            key = 241;
            break;
         case 22:
            key = 139;
            break;
         case 23:
            key = 85;
            break;
         case 24:
            key = 180;
            break;
         case 25:
            key = 154;
            break;
         case 26:
            key = 175;
            break;
         case 27:
            key = 193;
            break;
         case 28:
            key = 224;
            break;
         case 29:
            key = 36;
            break;
         case 30:
            key = 152;
            break;
         case 31:
            key = 24;
            break;
         case 32:
            key = 33;
            break;
         case 33:
            key = 223;
            break;
         case 34:
            key = 199;
            break;
         case 35:
            key = 239;
            break;
         case 36:
            key = 14;
            break;
         case 37:
            key = 93;
            break;
         case 38:
            key = 176;
            break;
         case 39:
            key = 84;
            break;
         case 40:
            key = 40;
            break;
         case 41:
            key = 171;
            break;
         case 42:
            key = 225;
            break;
         case 43:
            key = 0;
            break;
         case 44:
            key = 123;
            break;
         case 45:
            key = 32;
            break;
         case 46:
            key = 23;
            break;
         case 47:
            key = 110;
            break;
         case 48:
            key = 11;
            break;
         case 49:
            key = 37;
            break;
         case 50:
            key = 177;
            break;
         case 51:
            key = 73;
            break;
         case 52:
            key = 55;
            break;
         case 53:
            key = 242;
            break;
         case 54:
            key = 72;
            break;
         case 55:
            key = 161;
            break;
         case 56:
            key = 142;
            break;
         case 57:
            key = 170;
            break;
         case 58:
            key = 149;
            break;
         case 59:
            key = 25;
            break;
         case 60:
            key = 58;
            break;
         case 61:
            key = 133;
            break;
         case 62:
            key = 64;
            break;
         case 63:
            key = 12;
            break;
         case 64:
            key = 140;
            break;
         case 65:
            key = 1;
            break;
         case 66:
            key = 10;
            break;
         case 67:
            key = 160;
            break;
         case 68:
            key = 99;
            break;
         case 69:
            key = 222;
            break;
         case 70:
            key = 207;
            break;
         case 71:
            key = 108;
            break;
         case 72:
            key = 90;
            break;
         case 73:
            key = 136;
            break;
         case 74:
            key = 105;
            break;
         case 75:
            key = 31;
            break;
         case 76:
            key = 218;
            break;
         case 77:
            key = 190;
            break;
         case 78:
            key = 250;
            break;
         case 79:
            key = 201;
            break;
         case 80:
            key = 216;
            break;
         case 81:
            key = 47;
            break;
         case 82:
            key = 121;
            break;
         case 83:
            key = 255;
            break;
         case 84:
            key = 59;
            break;
         case 85:
            key = 62;
            break;
         case 86:
            key = 26;
            break;
         case 87:
            key = 109;
            break;
         case 88:
            key = 151;
            break;
         case 89:
            key = 254;
            break;
         case 90:
            key = 20;
            break;
         case 91:
            key = 235;
            break;
         case 92:
            key = 188;
            break;
         case 93:
            key = 164;
            break;
         case 94:
            key = 251;
            break;
         case 95:
            key = 102;
            break;
         case 96:
            key = 18;
            break;
         case 97:
            key = 191;
            break;
         case 98:
            key = 87;
            break;
         case 99:
            key = 181;
            break;
         case 100:
            key = 178;
            break;
         case 101:
            key = 113;
            break;
         case 102:
            key = 86;
            break;
         case 103:
            key = 89;
            break;
         case 104:
            key = 217;
            break;
         case 105:
            key = 232;
            break;
         case 106:
            key = 107;
            break;
         case 107:
            key = 74;
            break;
         case 108:
            key = 228;
            break;
         case 109:
            key = 192;
            break;
         case 110:
            key = 53;
            break;
         case 111:
            key = 244;
            break;
         case 112:
            key = 213;
            break;
         case 113:
            key = 9;
            break;
         case 114:
            key = 115;
            break;
         case 115:
            key = 252;
            break;
         case 116:
            key = 97;
            break;
         case 117:
            key = 65;
            break;
         case 118:
            key = 34;
            break;
         case 119:
            key = 98;
            break;
         case 120:
            key = 29;
            break;
         case 121:
            key = 157;
            break;
         case 122:
            key = 17;
            break;
         case 123:
            key = 117;
            break;
         case 124:
            key = 5;
            break;
         case 125:
            key = 69;
            break;
         case 126:
            key = 43;
            break;
         case 127:
            key = 202;
            break;
         case 128:
            key = 129;
            break;
         case 129:
            key = 156;
            break;
         case 130:
            key = 57;
            break;
         case 131:
            key = 185;
            break;
         case 132:
            key = 6;
            break;
         case 133:
            key = 134;
            break;
         case 134:
            key = 245;
            break;
         case 135:
            key = 210;
            break;
         case 136:
            key = 54;
            break;
         case 137:
            key = 203;
            break;
         case 138:
            key = 221;
            break;
         case 139:
            key = 196;
            break;
         case 140:
            key = 143;
            break;
         case 141:
            key = 49;
            break;
         case 142:
            key = 50;
            break;
         case 143:
            key = 246;
            break;
         case 144:
            key = 144;
            break;
         case 145:
            key = 51;
            break;
         case 146:
            key = 39;
            break;
         case 147:
            key = 4;
            break;
         case 148:
            key = 130;
            break;
         case 149:
            key = 153;
            break;
         case 150:
            key = 120;
            break;
         case 151:
            key = 21;
            break;
         case 152:
            key = 38;
            break;
         case 153:
            key = 208;
            break;
         case 154:
            key = 15;
            break;
         case 155:
            key = 128;
            break;
         case 156:
            key = 19;
            break;
         case 157:
            key = 82;
            break;
         case 158:
            key = 233;
            break;
         case 159:
            key = 60;
            break;
         case 160:
            key = 131;
            break;
         case 161:
            key = 150;
            break;
         case 162:
            key = 68;
            break;
         case 163:
            key = 44;
            break;
         case 164:
            key = 227;
            break;
         case 165:
            key = 198;
            break;
         case 166:
            key = 230;
            break;
         case 167:
            key = 162;
            break;
         case 168:
            key = 91;
            break;
         case 169:
            key = 101;
            break;
         case 170:
            key = 35;
            break;
         case 171:
            key = 83;
            break;
         case 172:
            key = 3;
            break;
         case 173:
            key = 183;
            break;
         case 174:
            key = 197;
            break;
         case 175:
            key = 135;
            break;
         case 176:
            key = 94;
            break;
         case 177:
            key = 146;
            break;
         case 178:
            key = 119;
            break;
         case 179:
            key = 145;
            break;
         case 180:
            key = 124;
            break;
         case 181:
            key = 30;
            break;
         case 182:
            key = 2;
            break;
         case 183:
            key = 88;
            break;
         case 184:
            key = 158;
            break;
         case 185:
            key = 147;
            break;
         case 186:
            key = 104;
            break;
         case 187:
            key = 118;
            break;
         case 188:
            key = 67;
            break;
         case 189:
            key = 46;
            break;
         case 190:
            key = 240;
            break;
         case 191:
            key = 27;
            break;
         case 192:
            key = 155;
            break;
         case 193:
            key = 165;
            break;
         case 194:
            key = 212;
            break;
         case 195:
            key = 112;
            break;
         case 196:
            key = 173;
            break;
         case 197:
            key = 114;
            break;
         case 198:
            key = 187;
            break;
         case 199:
            key = 70;
            break;
         case 200:
            key = 163;
            break;
         case 201:
            key = 215;
            break;
         case 202:
            key = 56;
            break;
         case 203:
            key = 122;
            break;
         case 204:
            key = 92;
            break;
         case 205:
            key = 234;
            break;
         case 206:
            key = 182;
            break;
         case 207:
            key = 172;
            break;
         case 208:
            key = 194;
            break;
         case 209:
            key = 209;
            break;
         case 210:
            key = 205;
            break;
         case 211:
            key = 16;
            break;
         case 212:
            key = 66;
            break;
         case 213:
            key = 231;
            break;
         case 214:
            key = 116;
            break;
         case 215:
            key = 96;
            break;
         case 216:
            key = 186;
            break;
         case 217:
            key = 174;
            break;
         case 218:
            key = 63;
            break;
         case 219:
            key = 125;
            break;
         case 220:
            key = 48;
            break;
         case 221:
            key = 127;
            break;
         case 222:
            key = 168;
            break;
         case 223:
            key = 81;
            break;
         case 224:
            key = 137;
            break;
         case 225:
            key = 219;
            break;
         case 226:
            key = 184;
            break;
         case 227:
            key = 138;
            break;
         case 228:
            key = 28;
            break;
         case 229:
            key = 159;
            break;
         case 230:
            key = 167;
            break;
         case 231:
            key = 45;
            break;
         case 232:
            key = 126;
            break;
         case 233:
            key = 206;
            break;
         case 234:
            key = 229;
            break;
         case 235:
            key = 80;
            break;
         case 236:
            key = 195;
            break;
         case 237:
            key = 7;
            break;
         case 238:
            key = 237;
            break;
         case 239:
            key = 243;
            break;
         case 240:
            key = 166;
            break;
         case 241:
            key = 77;
            break;
         case 242:
            key = 220;
            break;
         case 243:
            key = 238;
            break;
         case 244:
            key = 253;
            break;
         case 245:
            key = 79;
            break;
         case 246:
            key = 214;
            break;
         case 247:
            key = 8;
            break;
         case 248:
            key = 111;
            break;
         case 249:
            key = 13;
            break;
         case 250:
            key = 95;
            break;
         case 251:
            key = 249;
            break;
         case 252:
            key = 179;
            break;
         case 253:
            key = 132;
            break;
         case 254:
            key = 75;
            break;
         default:
            key = 200;
         }

         // Two starting keys come from the low byte and the second byte of seed ^ mask, each minus
         // the base key and wrapped into 0..255. For a low byte of 10 and a base key of 106, key1
         // = 10 - 106 = -96, and -96 + 256 = 160.
         int mixed = seed ^ mask;
         int key1 = (mixed & 255) - key;
         if (key1 < 0) {
            key1 += 256;
         }

         int key2 = ((mixed & 65535) >>> 8) - key;
         if (key2 < 0) {
            key2 += 256;
         }

         // Even positions are decoded with key1 and odd positions with key2. After each character,
         // that key is rotated right by 3 within 8 bits and XORed with the decoded character, so
         // each output depends on the earlier characters of the same parity. For key1 = 160 the
         // rotation gives 20 before the XOR.
         for(int i = 0; i < obfuscated.length; ++i) {
            switch(i % 2) {
            case 0:
               obfuscated[i] = (char)(obfuscated[i] ^ key1);
               key1 = ((key1 >>> 3 | key1 << 5) ^ obfuscated[i]) & 255;
               break;
            default:
               obfuscated[i] = (char)(obfuscated[i] ^ key2);
               key2 = ((key2 >>> 3 | key2 << 5) ^ obfuscated[i]) & 255;
            }
         }

         // Interned before caching, so every caller gets the same instance for a slot.
         decryptedStrings[slot] = new String(obfuscated).intern();
      }

      return decryptedStrings[slot];
   }

   // Throws the given throwable without requiring it to be declared.
   private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
      // The cast to T is erased, so this throws the given throwable itself, checked or not; the
      // RuntimeException return type only lets callers write throw rethrow(t), and nothing is ever
      // returned.
      throw (T) throwable;
   }
}
