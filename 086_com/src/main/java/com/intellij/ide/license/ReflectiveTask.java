/*
 * Builds a task whose constructor, enablement check and start behaviour are all routed through
 * methods and fields that MemberLookup resolves from numeric ids, with each call's extra arguments
 * derived by XOR-ing a caller-supplied long key with fixed constants. The constructor null-checks
 * its required arguments, hands the superclass a value that checkSetting may blank out, then
 * stores two booleans computed reflectively from that value. scheduleStart decides between
 * starting through the superclass right away and handing updateState to the Application, based on
 * Flags.enabled(), the force argument, the sign of the key and a reflectively obtained readiness
 * answer. Text for argument errors comes from decryptString2, which decodes entries of a
 * seven-slot table built once in the static initializer and caches each result.
 */
package com.intellij.ide.license;

import com.intellij.ide.license.ComponentHost;
import com.intellij.ide.license.ElementHandle;
import com.intellij.ide.license.LicenseRequest;
import com.intellij.ide.license.dialogs.Descriptor;
import com.intellij.ide.license.dialogs.DetailedText;
import com.intellij.licensing.common.ElementInfo;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsContexts;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

/**
 * Every reflective call in the class follows one pattern: InvocationTargetException is unwrapped
 * to its cause, RuntimeException passes through untouched, and any other Throwable is rethrown
 * unchecked via sneakyThrow, so callers never see reflection wrappers.
 */
final class ReflectiveTask extends ComponentStore {
   /**
    * Set once in the constructor from the Boolean returned by the first reflectively resolved
    * static method.
    */
   private final boolean isEnabled;
   /**
    * Set once in the constructor from the Boolean returned by the second reflectively resolved
    * static method, which receives visibilityKey and the raw value.
    */
   private final boolean isVisible;
   /**
    * Assigned before the superclass constructor call, so it already holds the passed task while
    * that constructor runs.
    */
   final FeedbackTask owner;
   /**
    * Seven-slot table filled by the static initializer; decryptString2 reads entries from it by a
    * derived index.
    */
   private static final String[] encodedStrings2;
   /**
    * Lazily filled cache parallel to encodedStrings2, one decoded and interned string per slot; a
    * null slot means that entry has not been decoded yet.
    */
   private static final String[] decodedCache;

   /**
    * The key argument is the root from which every derived key and every reflective lookup in the
    * constructor is computed, so callers must pass the exact value the lookups were built for or
    * the member resolution will not match.
    */
   ReflectiveTask(
      FeedbackTask feedbackTask,
      long key,
      @NotNull String name,
      @NotNull ComponentHost host,
      @NotNull Descriptor descriptor,
      @NlsContexts.DetailedDescription DetailedText detailedText,
      @NlsContexts.DetailedDescription LicenseRequest request,
      String value
   ) {
      // Each derived key is key XOR a fixed constant; settingKey goes to checkSetting, superKey to
      // the superclass, visibilityKey to the second predicate.
      long settingKey = key ^ 0x46ef47a08b0bL;
      long superKey = key ^ 0x5f14dec4239eL;
      long packedKey = key ^ 0x46413018b1afL;
      // packedKey is split into three parts: the top 16 bits become keyChar, the next 16 bits
      // keyShort, and the low 32 bits keyInt; for example 0x0001_0002_00000003 gives keyChar 1,
      // keyShort 2 and keyInt 3.
      int keyChar = (int)(packedKey >>> 48);
      int keyShort = (int)(packedKey << 16 >>> 48);
      int keyInt = (int)(packedKey << 32 >>> 32);
      long visibilityKey = key ^ 0x24072778c899L;
      // Both null checks run before super, so a null descriptor or detailedText throws
      // IllegalArgumentException from fail before any superclass state exists; fail(0) and fail(1)
      // pick different first message arguments.
      if (descriptor == null) {
         fail(0);
      }

      if (detailedText == null) {
         fail(1);
      }

      owner = feedbackTask;
      // When checkSetting reports a match for value, the superclass receives null instead of
      // value; otherwise value passes through unchanged.
      super(feedbackTask, superKey, name, host, descriptor, detailedText, request, checkSetting(value, settingKey) ? null : value);

      try {
         // The split key parts travel as a char, a short and an int alongside value, matching the
         // parameter shape that lookupFlag reassembles into a long.
         Object[] enabledArgs = MemberLookup.packArgs((char)keyChar, value, (short)keyShort, keyInt);
         Method enabledMethod = MemberLookup.findMethod(-1636702664153616498L, key);

         boolean enabled;
         try {
            // The static target is invoked with a null receiver and its Boolean result is unboxed,
            // so a null return would throw NullPointerException here.
            enabled = (Boolean)enabledMethod.invoke(null, enabledArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         this.isEnabled = enabled;
         Object[] visibleArgs = MemberLookup.packArgs(visibilityKey, value);
         Method visibleMethod = MemberLookup.findMethod(-1636710308854196340L, key);

         boolean visible;
         try {
            visible = (Boolean)visibleMethod.invoke(null, visibleArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         this.isVisible = visible;
      } catch (RuntimeException e) {
         throw e;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Starts the task through the superclass directly, or defers updateState to the Application
    * when the reflective readiness check says no; nothing happens at all when Flags.enabled() is
    * false.
    */
   @Override
   public void scheduleStart(boolean force, long key) {
      // Only superKey is handed to the superclass; it equals key because XOR with zero leaves it
      // unchanged, while the other derived keys feed individual reflective calls.
      long handleKey = key ^ 0x77b22acffa9dL;
      long sourceKey = key ^ 0x3813cf369594L;
      long resultKey = key ^ 0x7e15aff00d54L;
      long packedKey = key ^ 0x293f0fa458e7L;
      int keyChar = (int)(packedKey >>> 48);
      int keyShort = (int)(packedKey << 16 >>> 48);
      int keyInt = (int)(packedKey << 32 >>> 32);
      long superKey = key ^ 0L;
      boolean enabled = Flags.enabled();

      try {
         // The flag check is the first decision, ahead of force, so a disabled flag suppresses
         // even a forced start.
         if (!enabled) {
            return;
         }

         // A forced start skips every lookup and goes straight to the superclass.
         if (force) {
            super.scheduleStart(force, superKey);
            return;
         }

         // target starts as this and is replaced only inside the non-negative key branch, so for a
         // negative key the later cast treats this itself as the handle.
         Object target = this;
         if (key >= 0L) {
            // For a positive key, when both boolean fields read from this are false, the start
            // proceeds immediately without resolving a handle; a key of exactly zero always goes
            // on to the handle lookup.
            if (key > 0L
               && !MemberLookup.findField(7942705173794126834L, key).getBoolean(this)
               && !MemberLookup.findField(7942889531028822344L, key).getBoolean(this)) {
               super.scheduleStart(force, superKey);
               return;
            }

            // The container object is read from a field of this, then a second field is read from
            // that container to get the object the handle method is called on.
            Object container = MemberLookup.findField(7942850892118249248L, key).get(this);
            Object source = MemberLookup.findField(7780859770990149867L, key).get(container);
            Object[] handleArgs = MemberLookup.packArgs(handleKey);
            Method handleMethod = MemberLookup.findMethod(7769391224020717882L, key);

            try {
               target = handleMethod.invoke(source, handleArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         ElementHandle handle = (ElementHandle)target;
         Object info = handle;
         // A null handle or a negative key leaves info equal to handle, so a null handle yields
         // null info and selects the static fallback result below.
         if (key >= 0L && handle != null) {
            Object[] infoArgs = MemberLookup.noArgs();
            Method infoMethod = MemberLookup.findMethod(7781640186011732263L, key);

            try {
               info = infoMethod.invoke(handle, infoArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         ResultHolder result;
         ElementInfo elementInfo = (ElementInfo)info;
         if (elementInfo != null) {
            // The container field is read twice here, once as the receiver of the result method
            // and once to reach the source object; both reads hit the same field of this.
            Object container = MemberLookup.findField(7942850892118249248L, key).get(this);
            Object sourceContainer = MemberLookup.findField(7942850892118249248L, key).get(this);
            Object source = MemberLookup.findField(7780859770990149867L, key).get(sourceContainer);
            Object[] sourceArgs = MemberLookup.packArgs(sourceKey);
            Method sourceMethod = MemberLookup.findMethod(7771093564316917280L, key);

            Object element;
            try {
               element = sourceMethod.invoke(source, sourceArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            // The result method receives the element from the source, resultKey and the handle, in
            // that order, and runs on the container.
            Object[] resultArgs = MemberLookup.packArgs(element, resultKey, handle);
            Method resultMethod = MemberLookup.findMethod(7773573177420636597L, key);

            try {
               result = (ResultHolder)resultMethod.invoke(container, resultArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } else {
            // With no element info, the result comes from a static field, read with a null
            // receiver.
            result = (ResultHolder)MemberLookup.findField(7773295158507349467L, key).get(null);
         }

         // At this point enabled is always true because the method returned earlier otherwise, so
         // for a key of zero or below ready stays true and the superclass start runs.
         boolean ready = enabled;
         // Only a positive key asks the result object for readiness, passing the split key parts
         // as char, short and int.
         if (key > 0L) {
            Object[] readyArgs = MemberLookup.packArgs((char)keyChar, (short)keyShort, keyInt);
            Method readyMethod = MemberLookup.findMethod(7781170314664524664L, key);

            try {
               ready = (Boolean)readyMethod.invoke(result, readyArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         if (ready) {
            super.scheduleStart(force, superKey);
            return;
         }

         // Defers the state update to the application
         Application application = ApplicationManager.getApplication();
         // The Runnable is a method reference to updateState on this instance, so the deferred
         // work later runs updateState for this same task.
         Object[] laterArgs = MemberLookup.packArgs((Runnable)this::updateState);
         Method laterMethod = MemberLookup.findMethod(7761875732901409643L, key);

         try {
            laterMethod.invoke(application, laterArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Combines two static predicates on value: the result is true when the first matches, or,
    * unless Flags.shortCircuit() is set, when the second does.
    */
   private static boolean checkSetting(String value, long key) {
      // The first predicate receives the three split parts of packedKey, while the second receives
      // secondKey as a single long.
      long packedKey = key ^ 0xae77b83aa4L;
      int keyChar = (int)(packedKey >>> 48);
      int keyShort = (int)(packedKey << 16 >>> 48);
      int keyInt = (int)(packedKey << 32 >>> 32);
      long secondKey = key ^ 0x62e860d84392L;
      boolean shortCircuit = Flags.shortCircuit();

      try {
         Object[] firstArgs = MemberLookup.packArgs((char)keyChar, value, (short)keyShort, keyInt);
         Method firstMethod = MemberLookup.findMethod(7080227570617197701L, key);

         boolean matches;
         try {
            matches = (Boolean)firstMethod.invoke(null, firstArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // With shortCircuit set, only the first predicate decides and the second is never
         // invoked.
         if (shortCircuit) {
            return matches;
         } else {
            boolean found;
            // A match on the first predicate makes the second call unnecessary, giving OR
            // semantics with early exit.
            if (matches) {
               found = true;
            } else {
               Object[] secondArgs = MemberLookup.packArgs(secondKey, value);
               Method secondMethod = MemberLookup.findMethod(7080356022814383239L, key);

               try {
                  matches = (Boolean)secondMethod.invoke(null, secondArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               if (shortCircuit) {
                  return matches;
               }

               found = matches;
            }

            return found;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Reassembles the split key into one long, uses it both as the salt for a table string and as
    * the lookup key, then returns the Boolean from a static method called with that string and
    * value.
    */
   private static boolean lookupFlag(char keyChar, String value, short keyShort, int keyInt) {
      try {
         // Reverses the split used by callers: keyChar goes to bits 48 to 63, keyShort is shifted
         // left then logically right so its sign bits drop and it lands in bits 32 to 47, and
         // keyInt is zero-extended into bits 0 to 31; with parts 1, 2 and 3 the result is
         // 0x0001_0002_00000003.
         long packedKey = (long)keyChar << 48 | (long)keyShort << 48 >>> 16 | (long)keyInt << 32 >>> 32;
         // Only the low 32 bits of packedKey serve as the salt for decryptString2, while the full
         // long goes to findMethod.
         Object[] args = MemberLookup.packArgs(decryptString2(1169406540 + (char) -29421, -1169406540 - 26895, (int)packedKey), value);
         Method method = MemberLookup.findMethod(6701445034341753095L, packedKey);

         try {
            return (Boolean)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Same shape as lookupFlag but takes the key already as one long; its low 32 bits salt the
    * table string that is passed with value to a static method.
    */
   private static boolean testPredicate(long key, String value) {
      try {
         Object[] args = MemberLookup.packArgs(
            decryptString2(1389604140 + (char) -28356, -1389604140 + -(char) -25943, (int)key), value
         );
         Method method = MemberLookup.findMethod(2609328588819699761L, key);

         try {
            return (Boolean)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Runs with a fixed key rather than a caller-supplied one, so it can run as a no-argument
    * Runnable from scheduleStart.
    */
   private void updateState() {
      // All derived keys below come from this constant by XOR, just as the other methods derive
      // theirs from their key parameter.
      long key = 2713749507337L;
      long stateKey = key ^ 0x3c603065fdd2L;
      long packedKey = key ^ 0x7d8c932a76d7L;
      int keyChar = (int)(packedKey >>> 48);
      int keyShort = (int)(packedKey << 16 >>> 48);
      int keyInt = (int)(packedKey << 32 >>> 32);
      long updateKey = key ^ 0x3453ab96c19L;

      try {
         // Reads the same field of this twice, once to obtain the state object and once to reach
         // the source object inside it.
         Object container = MemberLookup.findField(5279321850667559001L, key).get(this);
         Object[] stateArgs = MemberLookup.packArgs(stateKey);
         Method stateMethod = MemberLookup.findMethod(5534796190962286897L, key);

         Object state;
         try {
            state = stateMethod.invoke(container, stateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object sourceContainer = MemberLookup.findField(5279321850667559001L, key).get(this);
         Object source = MemberLookup.findField(5513088953417983890L, key).get(sourceContainer);
         // The value method takes the split packedKey parts as char, short and int.
         Object[] valueArgs = MemberLookup.packArgs((char)keyChar, (short)keyShort, keyInt);
         Method valueMethod = MemberLookup.findMethod(5516284193366264893L, key);

         Object value;
         try {
            value = valueMethod.invoke(source, valueArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The update receives updateKey, the fetched value, a literal false and a boolean read
         // from a field of this, in that order, and is invoked on the state object.
         Object[] updateArgs = MemberLookup.packArgs(updateKey, value, false, MemberLookup.findField(5279213257993846321L, key).getBoolean(this));
         Method updateMethod = MemberLookup.findMethod(5534782765937545228L, key);

         try {
            updateMethod.invoke(state, updateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Builds a message from table strings and always throws IllegalArgumentException; it never
    * returns normally, which is why the constructor can call it as a guard.
    */
   private static void fail(int index) {
      long key = 68578675118839L;
      boolean shortCircuit = Flags.shortCircuit();
      // All four decryptString2 calls here share the same salt, the low 32 bits of the fixed key,
      // so only their first arguments change which table slot is read.
      String format = decryptString2(932300910 + 153, 932300910 - 15519, (int)key);
      Object[] args = new Object[3];
      // When Flags.shortCircuit() is set, args[0] stays null, and String.format renders a null
      // argument as the text null.
      if (!shortCircuit) {
         // Index 1 selects one first argument; every other index, including 0, falls to the
         // default entry.
         switch (index) {
            case 1:
               args[0] = decryptString2(932300910 + 147, 932300910 + 8907, (int)key);
               break;
            default:
               args[0] = decryptString2(932300910 + 152, -932300910 - -11869, (int)key);
         }
      }

      args[1] = decryptString2(932300910 + 146, 932300910 - 9113, (int)key);
      args[2] = decryptString2(932300910 + 149, 932300910 - 6964, (int)key);
      // The format string needs up to three placeholders, filled from args[0] to args[2]; a format
      // that consumes more arguments would throw MissingFormatArgumentException instead.
      String message = String.format(format, args);
      throw new IllegalArgumentException(message);
   }

   private static IllegalArgumentException unwrap(IllegalArgumentException e) {
      return e;
   }

   // Decodes one entry of the string table and caches it
   private static String decryptString2(int indexPart, int keyPart, int salt) {
      // The slot is indexPart XOR salt XOR 7154, masked to 16 bits; the resulting index must land
      // in 0 to 6, because both arrays hold seven entries and anything larger throws
      // ArrayIndexOutOfBoundsException.
      int index = (indexPart ^ salt ^ 7154) & 65535;
      // Decoding happens only on the first request for a slot; later calls return the cached
      // interned string.
      if (decodedCache[index] == null) {
         char[] chars = encodedStrings2[index].toCharArray();
         int shift;
         // The low byte of the entry's first char picks a shift from a fixed 256-entry table, and
         // values above 254 fall to the default.
         switch (chars[0] & 255) {
            case 0:
               shift = 237;
               break;
            case 1:
               shift = 117;
               break;
            case 2:
               shift = 112;
               break;
            case 3:
               shift = 201;
               break;
            case 4:
               shift = 149;
               break;
            case 5:
               shift = 191;
               break;
            case 6:
               shift = 94;
               break;
            case 7:
               shift = 97;
               break;
            case 8:
               shift = 36;
               break;
            case 9:
               shift = 174;
               break;
            case 10:
               shift = 68;
               break;
            case 11:
               shift = 85;
               break;
            case 12:
               shift = 228;
               break;
            case 13:
               shift = 246;
               break;
            case 14:
               shift = 204;
               break;
            case 15:
               shift = 247;
               break;
            case 16:
               shift = 160;
               break;
            case 17:
               shift = 153;
               break;
            case 18:
               shift = 61;
               break;
            case 19:
               shift = 209;
               break;
            case 20:
               shift = 190;
               break;
            case 21:
               shift = 147;
               break;
            case 22:
               shift = 221;
               break;
            case 23:
               shift = 142;
               break;
            case 24:
               shift = 249;
               break;
            case 25:
               shift = 120;
               break;
            case 26:
               shift = 227;
               break;
            case 27:
               shift = 175;
               break;
            case 28:
               shift = 18;
               break;
            case 29:
               shift = 130;
               break;
            case 30:
               shift = 84;
               break;
            case 31:
               shift = 205;
               break;
            case 32:
               shift = 215;
               break;
            case 33:
               shift = 82;
               break;
            case 34:
               shift = 214;
               break;
            case 35:
               shift = 43;
               break;
            case 36:
               shift = 138;
               break;
            case 37:
               shift = 159;
               break;
            case 38:
               shift = 32;
               break;
            case 39:
               shift = 178;
               break;
            case 40:
               shift = 194;
               break;
            case 41:
               shift = 44;
               break;
            case 42:
               shift = 10;
               break;
            case 43:
               shift = 2;
               break;
            case 44:
               shift = 211;
               break;
            case 45:
               shift = 39;
               break;
            case 46:
               shift = 55;
               break;
            case 47:
               shift = 108;
               break;
            case 48:
               shift = 72;
               break;
            case 49:
               shift = 225;
               break;
            case 50:
               shift = 163;
               break;
            case 51:
               shift = 126;
               break;
            case 52:
               shift = 152;
               break;
            case 53:
               shift = 172;
               break;
            case 54:
               shift = 206;
               break;
            case 55:
               shift = 40;
               break;
            case 56:
               shift = 66;
               break;
            case 57:
               shift = 128;
               break;
            case 58:
               shift = 189;
               break;
            case 59:
               shift = 8;
               break;
            case 60:
               shift = 151;
               break;
            case 61:
               shift = 171;
               break;
            case 62:
               shift = 150;
               break;
            case 63:
               shift = 56;
               break;
            case 64:
               shift = 13;
               break;
            case 65:
               shift = 99;
               break;
            case 66:
               shift = 91;
               break;
            case 67:
               shift = 37;
               break;
            case 68:
               shift = 50;
               break;
            case 69:
               shift = 59;
               break;
            case 70:
               shift = 63;
               break;
            case 71:
               shift = 93;
               break;
            case 72:
               shift = 145;
               break;
            case 73:
               shift = 4;
               break;
            case 74:
               shift = 22;
               break;
            case 75:
               shift = 139;
               break;
            case 76:
               shift = 229;
               break;
            case 77:
               shift = 15;
               break;
            case 78:
               shift = 16;
               break;
            case 79:
               shift = 202;
               break;
            case 80:
               shift = 83;
               break;
            case 81:
               shift = 35;
               break;
            case 82:
               shift = 21;
               break;
            case 83:
               shift = 245;
               break;
            case 84:
               shift = 98;
               break;
            case 85:
               shift = 75;
               break;
            case 86:
               shift = 38;
               break;
            case 87:
               shift = 111;
               break;
            case 88:
               shift = 231;
               break;
            case 89:
               shift = 199;
               break;
            case 90:
               shift = 9;
               break;
            case 91:
               shift = 41;
               break;
            case 92:
               shift = 80;
               break;
            case 93:
               shift = 118;
               break;
            case 94:
               shift = 216;
               break;
            case 95:
               shift = 140;
               break;
            case 96:
               shift = 12;
               break;
            case 97:
               shift = 3;
               break;
            case 98:
               shift = 33;
               break;
            case 99:
               shift = 89;
               break;
            case 100:
               shift = 239;
               break;
            case 101:
               shift = 28;
               break;
            case 102:
               shift = 25;
               break;
            case 103:
               shift = 161;
               break;
            case 104:
               shift = 58;
               break;
            case 105:
               shift = 34;
               break;
            case 106:
               shift = 154;
               break;
            case 107:
               shift = 252;
               break;
            case 108:
               shift = 162;
               break;
            case 109:
               shift = 47;
               break;
            case 110:
               shift = 184;
               break;
            case 111:
               shift = 127;
               break;
            case 112:
               shift = 45;
               break;
            case 113:
               shift = 29;
               break;
            case 114:
               shift = 100;
               break;
            case 115:
               shift = 129;
               break;
            case 116:
               shift = 208;
               break;
            case 117:
               shift = 243;
               break;
            case 118:
               shift = 157;
               break;
            case 119:
               shift = 0;
               break;
            case 120:
               shift = 5;
               break;
            case 121:
               shift = 105;
               break;
            case 122:
               shift = 176;
               break;
            case 123:
               shift = 220;
               break;
            case 124:
               shift = 203;
               break;
            case 125:
               shift = 11;
               break;
            case 126:
               shift = 255;
               break;
            case 127:
               shift = 230;
               break;
            case 128:
               shift = 165;
               break;
            case 129:
               shift = 54;
               break;
            case 130:
               shift = 158;
               break;
            case 131:
               shift = 123;
               break;
            case 132:
               shift = 250;
               break;
            case 133:
               shift = 103;
               break;
            case 134:
               shift = 132;
               break;
            case 135:
               shift = 20;
               break;
            case 136:
               shift = 213;
               break;
            case 137:
               shift = 183;
               break;
            case 138:
               shift = 79;
               break;
            case 139:
               shift = 6;
               break;
            case 140:
               shift = 71;
               break;
            case 141:
               shift = 133;
               break;
            case 142:
               shift = 65;
               break;
            case 143:
               shift = 116;
               break;
            case 144:
               shift = 236;
               break;
            case 145:
               shift = 114;
               break;
            case 146:
               shift = 119;
               break;
            case 147:
               shift = 234;
               break;
            case 148:
               shift = 135;
               break;
            case 149:
               shift = 51;
               break;
            case 150:
               shift = 125;
               break;
            case 151:
               shift = 144;
               break;
            case 152:
               shift = 177;
               break;
            case 153:
               shift = 74;
               break;
            case 154:
               shift = 179;
               break;
            case 155:
               shift = 148;
               break;
            case 156:
               shift = 198;
               break;
            case 157:
               shift = 200;
               break;
            case 158:
               shift = 219;
               break;
            case 159:
               shift = 212;
               break;
            case 160:
               shift = 69;
               break;
            case 161:
               shift = 197;
               break;
            case 162:
               shift = 226;
               break;
            case 163:
               shift = 14;
               break;
            case 164:
               shift = 182;
               break;
            case 165:
               shift = 77;
               break;
            case 166:
               shift = 64;
               break;
            case 167:
               shift = 195;
               break;
            case 168:
               shift = 207;
               break;
            case 169:
               shift = 17;
               break;
            case 170:
               shift = 86;
               break;
            case 171:
               shift = 166;
               break;
            case 172:
               shift = 146;
               break;
            case 173:
               shift = 19;
               break;
            case 174:
               shift = 253;
               break;
            case 175:
               shift = 251;
               break;
            case 176:
               shift = 81;
               break;
            case 177:
               shift = 109;
               break;
            case 178:
               shift = 48;
               break;
            case 179:
               shift = 90;
               break;
            case 180:
               shift = 134;
               break;
            case 181:
               shift = 187;
               break;
            case 182:
               shift = 156;
               break;
            case 183:
               shift = 42;
               break;
            case 184:
               shift = 188;
               break;
            case 185:
               shift = 70;
               break;
            case 186:
               shift = 57;
               break;
            case 187:
               shift = 235;
               break;
            case 188:
               shift = 96;
               break;
            case 189:
               shift = 238;
               break;
            case 190:
               shift = 242;
               break;
            case 191:
               shift = 155;
               break;
            case 192:
               shift = 1;
               break;
            case 193:
               shift = 141;
               break;
            case 194:
               shift = 27;
               break;
            case 195:
               shift = 106;
               break;
            case 196:
               shift = 121;
               break;
            case 197:
               shift = 173;
               break;
            case 198:
               shift = 102;
               break;
            case 199:
               shift = 192;
               break;
            case 200:
               shift = 122;
               break;
            case 201:
               shift = 88;
               break;
            case 202:
               shift = 137;
               break;
            case 203:
               shift = 7;
               break;
            case 204:
               shift = 143;
               break;
            case 205:
               shift = 185;
               break;
            case 206:
               shift = 26;
               break;
            case 207:
               shift = 244;
               break;
            case 208:
               shift = 248;
               break;
            case 209:
               shift = 168;
               break;
            case 210:
               shift = 113;
               break;
            case 211:
               shift = 136;
               break;
            case 212:
               shift = 95;
               break;
            case 213:
               shift = 31;
               break;
            case 214:
               shift = 49;
               break;
            case 215:
               shift = 254;
               break;
            case 216:
               shift = 73;
               break;
            case 217:
               shift = 170;
               break;
            case 218:
               shift = 124;
               break;
            case 219:
               shift = 193;
               break;
            case 220:
               shift = 131;
               break;
            case 221:
               shift = 46;
               break;
            case 222:
               shift = 62;
               break;
            case 223:
               shift = 30;
               break;
            case 224:
               shift = 186;
               break;
            case 225:
               shift = 217;
               break;
            case 226:
               shift = 169;
               break;
            case 227:
               shift = 67;
               break;
            case 228:
               shift = 107;
               break;
            case 229:
               shift = 222;
               break;
            case 230:
               shift = 87;
               break;
            case 231:
               shift = 164;
               break;
            case 232:
               shift = 78;
               break;
            case 233:
               shift = 52;
               break;
            case 234:
               shift = 76;
               break;
            case 235:
               shift = 92;
               break;
            case 236:
               shift = 23;
               break;
            case 237:
               shift = 218;
               break;
            case 238:
               shift = 167;
               break;
            case 239:
               shift = 224;
               break;
            case 240:
               shift = 233;
               break;
            case 241:
               shift = 110;
               break;
            case 242:
               shift = 223;
               break;
            case 243:
               shift = 240;
               break;
            case 244:
               shift = 60;
               break;
            case 245:
               shift = 196;
               break;
            case 246:
               shift = 241;
               break;
            case 247:
               shift = 24;
               break;
            case 248:
               shift = 210;
               break;
            case 249:
               shift = 104;
               break;
            case 250:
               shift = 101;
               break;
            case 251:
               shift = 181;
               break;
            case 252:
               shift = 232;
               break;
            case 253:
               shift = 53;
               break;
            case 254:
               shift = 180;
               break;
            default:
               shift = 115;
         }

         // Both running keys start from keyPart XOR salt: the even key uses bits 0 to 7 and the
         // odd key uses bits 8 to 15, each reduced by shift.
         int mixed = keyPart ^ salt;
         int evenKey = (mixed & 255) - shift;
         // The subtraction can go negative, so adding 256 wraps it back into 0 to 255; for example
         // a low byte of 10 with shift 36 gives -26, which becomes 230.
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((mixed & '\uffff') >>> 8) - shift;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Every char, including the first one that selected the shift, is XOR-ed in place, with
         // even and odd positions using two separate running keys.
         for (int position = 0; position < chars.length; position++) {
            char current = chars[position];
            if (position % 2 == 0) {
               chars[position] = (char)(current ^ evenKey);
               // After each step the key is rotated right by 3 within 8 bits and XOR-ed with the
               // just-decoded char, so every output char depends on all earlier chars at the same
               // parity.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 255;
            } else {
               chars[position] = (char)(current ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 255;
            }
         }

         // Interning means equal decoded strings share one instance, and storing the result in the
         // cache ends the lazy decode for this slot.
         decodedCache[index] = new String(chars).intern();
      }

      return decodedCache[index];
   }

   /**
    * Because of erasure, the cast to T is unchecked and the throw compiles without a throws clause
    * for checked types; the declared RuntimeException return only lets callers write throw
    * sneakyThrow(t).
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }

   // Builds the encoded string table read by decryptString2
   static {
      // Holds the seven table entries in order of decoding; a source that yields more than seven
      // chunks would overflow it.
      String[] decoded = new String[7];
      int count = 0;
      String source = "";
      int sourceLength = "".length();
      // The first chunk's length is given directly; each later chunk's length is read from the
      // char just after the previous chunk.
      char chunkLength = ')';
      int position = -1;
      int key = 59;
      boolean secondSource = false;

      while (true) {
         // Incrementing first skips the length char, so the chunk starts right after it; the
         // starting value of -1 makes the first chunk begin at index 0.
         position++;
         String chunk = source.substring(position, position + chunkLength);
         char[] chars = chunk.toCharArray();
         int index = 0;

         do {
            int mask;
            // The mask cycles through seven fixed values by position within the chunk, and each
            // char is XOR-ed with key XOR mask; with key 59 at position 8 the mask is 115 and the
            // XOR value is 72.
            switch (index % 7) {
               case 0:
                  mask = 111;
                  break;
               case 1:
                  mask = 115;
                  break;
               case 2:
                  mask = 120;
                  break;
               case 3:
                  mask = 24;
                  break;
               case 4:
                  mask = 1;
                  break;
               case 5:
                  mask = 121;
                  break;
               default:
                  mask = 107;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);

         decoded[count++] = new String(chars).intern();
         // Moving past the chunk leaves position on the next length char, which the continue
         // branch reads before looping back.
         position += chunkLength;
         if (position < sourceLength) {
            chunkLength = source.charAt(position);
            continue;
         }

         // Decoding stops after the second source is used up; the flag makes the loop switch
         // sources only once.
         if (secondSource) {
            break;
         }

         // The second source is decoded with a different key and initial chunk length, and its
         // entries are appended to the same decoded array after the first source's.
         source = "";
         sourceLength = "".length();
         chunkLength = '\u0017';
         position = -1;
         key = 110;
         secondSource = true;
      }

      // decodedCache is created with the same seven slots as the table, so any index valid for one
      // array is valid for the other.
      encodedStrings2 = decoded;
      decodedCache = new String[7];
   }
}
