/*
 * Sets up a session whose constructor and startup reach most collaborators through methods and
 * fields looked up via ReflectionBridge and invoked reflectively. The constructor rebuilds a
 * 64-bit key from three split parts and derives per-call keys from it by XOR. It also calls
 * checkFeature to decide whether the server session string reaches the superclass. startup either
 * defers to SessionBase.startup or, when a reflectively computed state reports false, hands
 * applyChanges to the Application to run instead. Every reflective call goes through
 * invokeUnwrapped and every caught Throwable leaves through rethrow, so target exceptions
 * propagate unchanged and unchecked.
 */
package com.intellij.ide.remote;

import com.intellij.common.handles.ConsentHandle;
import com.intellij.ide.remote.ChannelHandle;
import com.intellij.ide.remote.DetailedMessage;
import com.intellij.ide.connection.LinkModel;
import com.intellij.ide.remote.model.Description;
import com.intellij.ide.remote.model.Session;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsContexts;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

final class ReflectiveSession extends SessionBase {
   /**
    * Takes the session key split into keyHigh, keyMiddle and keyLow so that combineKey can rebuild
    * it. Every derived key below is that combined value XORed with a fixed constant, so changing
    * any part changes every lookup.
    */
   ReflectiveSession(EapFeedbackReporter session,
                     int keyHigh,
                     @NotNull String method,
                     @NotNull LinkModel model,
                     @NotNull Session userHash,
                     @NotNull @NlsContexts.DetailedDescription Description version,
                     @NlsContexts.DetailedDescription DetailedMessage details,
                     byte keyMiddle,
                     String serverSession,
                     int keyLow) {
      // The superclass receives serverSession only when checkFeature returns false; when it
      // returns true the superclass gets null. combineKey is called inline here because no
      // statement may come before the super call.
      super(session, method, model, userHash, combineKey(keyHigh, keyMiddle, keyLow) ^ 0x1ef9506a1badL, version, details,
         checkFeature(combineKey(keyHigh, keyMiddle, keyLow) ^ 0x1114a0047c74L, serverSession) ? null : serverSession);
      long key = combineKey(keyHigh, keyMiddle, keyLow);
      // owner keeps the reporter passed in as session, which the superclass also receives.
      this.owner = session;
      try {
         // Both flags come from static reflective calls with a null receiver that take
         // serverSession plus a derived key; the casts expect each target to return a Boolean.
         this.canRetry = (Boolean) invokeUnwrapped(ReflectionBridge.method(1494168854455799033L, key), null,
            ReflectionBridge.args(serverSession, key ^ 0x6b042dd5e6ccL));
         this.canSync = (Boolean) invokeUnwrapped(ReflectionBridge.method(1494084577591361336L, key), null,
            ReflectionBridge.args(serverSession, key ^ 0x40ed0b2ab8feL));
      } catch (Throwable t) {
         // Any failure, including one thrown inside a reflected target, leaves the constructor
         // unchanged and unchecked.
         throw rethrow(t);
      }
   }

   // Rebuilds the 64-bit key that callers pass split into three parts
   private static long combineKey(int high, byte middle, int low) {
      // high fills bits 63..32. middle's eight bits land at bits 31..24, because shifting to the
      // top and then unsigned-shifting down drops sign extension. Only the low 24 bits of low
      // survive. Example: high 1, middle 2, low 3 gives 0x0000000102000003. applyChanges splits a
      // key back the same way.
      return (long) high << 32 | (long) middle << 56 >>> 32 | (long) low << 40 >>> 40;
   }

   @Override
   public void startup(long sessionId, boolean logError) {
      try {
         // The four keys are sessionId XORed with fixed constants and feed the reflective calls
         // below; they are computed before any early return.
         long lookupKey = sessionId ^ 0x36f2434ac9L;
         long featureKey = sessionId ^ 0x44eaf7b01cc8L;
         long stateKey = sessionId ^ 0x892408de5bbL;
         long checkKey = sessionId ^ 0x71c310878976L;
         // A non-null array from ControlFlags.current() makes the method return at once, skipping
         // both its own logic and the superclass startup.
         int[] flags = ControlFlags.current();
         if (flags != null) {
            return;
         }

         // With logError true the whole block is skipped and control falls through to
         // super.startup.
         if (!logError) {
            Object source = this;
            // A negative sessionId skips the channel lookup, so source keeps its initial value,
            // this.
            if (sessionId >= 0L) {
               // Fast path: for a positive id with both boolean fields of this false, the
               // superclass startup runs directly.
               if (sessionId > 0L
                  && !ReflectionBridge.field(4037799749451551856L, sessionId).getBoolean(this)
                  && !ReflectionBridge.field(4037976835820299678L, sessionId).getBoolean(this)) {
                  super.startup(sessionId, logError);
                  return;
               }

               // For zero, or for a positive id with either field set, source comes from a method
               // called on a channel reached through two field reads.
               Object channelOwner = ReflectionBridge.field(4037907603457620613L, sessionId).get(this);
               Object channel = ReflectionBridge.field(4285395307445061240L, sessionId).get(channelOwner);
               source = invokeUnwrapped(ReflectionBridge.method(4274808566143852382L, sessionId), channel,
                  ReflectionBridge.args(lookupKey));
            }
            ChannelHandle handle = (ChannelHandle) source;

            Object futureHandle = handle;
            // The handle is converted by a no-argument reflective call only for positive ids and a
            // non-null handle; otherwise it passes on as is, null included.
            if (sessionId > 0L && handle != null) {
               futureHandle = invokeUnwrapped(ReflectionBridge.method(4286684808458782926L, sessionId), handle,
                  ReflectionBridge.noArgs());
            }
            ConsentHandle consent = (ConsentHandle) futureHandle;

            SessionState state;
            // With a consent handle, the state comes from a reflective call taking a feature
            // handle, the channel handle and stateKey; without one it is read from a static field.
            if (consent != null) {
               // Reads the same two fields as the channel lookup above again, rather than reusing
               // those locals.
               Object stateOwner = ReflectionBridge.field(4037907603457620613L, sessionId).get(this);
               Object channel = ReflectionBridge.field(4285395307445061240L, sessionId)
                  .get(ReflectionBridge.field(4037907603457620613L, sessionId).get(this));
               Object featureHandle = invokeUnwrapped(ReflectionBridge.method(4275319002205360701L, sessionId), channel,
                  ReflectionBridge.args(featureKey));
               state = (SessionState) invokeUnwrapped(ReflectionBridge.method(4286955227985075638L, sessionId), stateOwner,
                  ReflectionBridge.args(featureHandle, handle, stateKey));
            } else {
               state = (SessionState) ReflectionBridge.field(4287238202549486587L, sessionId).get(null);
            }

            Object enabled = null;
            // enabled is queried from the state only for positive ids; for zero it stays null.
            if (sessionId > 0L) {
               enabled = invokeUnwrapped(ReflectionBridge.method(4286074168895581784L, sessionId), state,
                  ReflectionBridge.args(checkKey));
            }
            // When the state reports false, applyChanges is passed as a Runnable to a reflective
            // method on the Application, and startup returns without calling the superclass.
            if (!(Boolean) enabled) {
               Application application = ApplicationManager.getApplication();
               invokeUnwrapped(ReflectionBridge.method(4257527514739790762L, sessionId), application,
                  ReflectionBridge.args((Runnable) this::applyChanges));
               return;
            }
         }

         // Reached when logError is true or when the state check passes.
         super.startup(sessionId, logError);
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Returns true if either of two static reflective checks on creationContext does. The second
    * check runs only when the first returned false and ControlFlags.current() is null. The
    * constructor uses the result to decide whether serverSession reaches the superclass.
    */
   private static boolean checkFeature(long sessionKey, String creationContext) {
      try {
         long firstKey = sessionKey ^ 0x7a108dd19ab8L;
         long secondKey = sessionKey ^ 0x51f9ab2ec48aL;
         // Read before the first check but consulted only after it, so the first check always
         // runs.
         int[] flags = ControlFlags.current();
         boolean result = (Boolean) invokeUnwrapped(ReflectionBridge.method(7550368049271812237L, sessionKey), null,
            ReflectionBridge.args(creationContext, firstKey));
         // A non-null flags array makes the first result final, whether true or false.
         if (flags != null || result) {
            return result;
         }
         return (Boolean) invokeUnwrapped(ReflectionBridge.method(7550318952484471628L, sessionKey), null,
            ReflectionBridge.args(creationContext, secondKey));
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Passes a string from decryptString2 and entry to a static reflective method and returns its
    * Boolean result. The low 32 bits of variableKey act as the decode seed, and the full key picks
    * the method.
    */
   private static boolean isExcluded(String entry, long variableKey) {
      try {
         return (Boolean) invokeUnwrapped(ReflectionBridge.method(-1063494893077263756L, variableKey), null,
            ReflectionBridge.args(decryptString2(-134084610 + -(char) -25241, -134084610 + -(char) -28745, (int) variableKey), entry));
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Same shape as isExcluded, with a different method id and string table entry.
    */
   private static boolean isAllowed(String entry, long variableKey) {
      try {
         return (Boolean) invokeUnwrapped(ReflectionBridge.method(-5832268244642212794L, variableKey), null,
            ReflectionBridge.args(decryptString2(-553770750 - -5026, -553770750 - -12603, (int) variableKey), entry));
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Runs on the Application when the state check in startup fails. Every key here derives from
    * one fixed base key rather than from a session id.
    */
   private void applyChanges() {
      try {
         long baseKey = 110974279466825L;
         long key0 = baseKey ^ 0xd0679b30c82L;
         // Splits key0 into the three parts combineKey expects: the top 32 bits, bits 31..24 and
         // the low 24 bits. The target method thus receives them as int, byte, int, like the
         // constructor.
         int keyHigh = (int) (key0 >>> 32);
         int keyMiddle = (int) (key0 << 32 >>> 56);
         int keyLow = (int) (key0 << 40 >>> 40);
         long listKey = baseKey ^ 0x288a30541e6fL;
         long applyKey = baseKey ^ 0x5747884786daL;
         // The container is a field of this; the list is obtained from it with the split key.
         Object containerImpl = ReflectionBridge.field(-4777894032083239107L, baseKey).get(this);
         Object list = invokeUnwrapped(ReflectionBridge.method(-4710706753467968875L, baseKey), containerImpl,
            ReflectionBridge.args(keyHigh, (byte) keyMiddle, keyLow));
         // Reads the same field again, then a field of it, to reach the object that yields the
         // inconsistencies.
         Object app = ReflectionBridge.field(-4777894032083239107L, baseKey).get(this);
         Object basePlatformAdapter = ReflectionBridge.field(-4701532126319017024L, baseKey).get(app);
         Object inconsistencies = invokeUnwrapped(ReflectionBridge.method(-4693533684435564104L, baseKey), basePlatformAdapter,
            ReflectionBridge.args(listKey));
         // Applies the inconsistencies to the list with a fixed false, a boolean field of this and
         // applyKey.
         invokeUnwrapped(
            ReflectionBridge.method(-4697759503838157735L, baseKey),
            list,
            ReflectionBridge.args(
               inconsistencies,
               false,
               ReflectionBridge.field(-4777822591016787930L, baseKey).getBoolean(this),
               applyKey
            )
         );
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   // Calls the method and rethrows whatever the target itself threw
   private static Object invokeUnwrapped(Method target, Object receiver, Object[] arguments) throws Throwable {
      try {
         // Static targets are called with a null receiver, as the constructor and checkFeature do.
         return target.invoke(receiver, arguments);
      } catch (InvocationTargetException e) {
         // Callers see the target's own exception instead of the wrapper; failures of the call
         // itself, such as IllegalAccessException, pass through as thrown.
         throw e.getTargetException();
      }
   }

   /**
    * Assigned once in the constructor from its first argument.
    */
   final EapFeedbackReporter owner;
   /**
    * canSync and canRetry are fixed at construction from reflective queries on serverSession.
    */
   private final boolean canSync;
   private final boolean canRetry;
   /**
    * Filled by the static initializer with seven entries; decryptString2 reads them by index.
    */
   private static final String[] encodedStrings6;
   /**
    * Same length as encodedStrings6; an entry stays null until decryptString2 decodes and stores
    * it.
    */
   private static final String[] stringCache;

   // Decodes the packed string table: two passes over length-prefixed chunks
   static {
      // Holds the chunks of both passes in order; seven in total fit.
      String[] decoded = new String[7];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // Each pass starts with a fixed first chunk length. After every chunk, the character that
      // follows it gives the next chunk's length, which is why position is pre-incremented past it
      // in substring.
      char chunkLength = ')';
      int position = -1;
      int xorKey = 1;
      boolean secondPass = false;

      while (true) {
         char[] chars = packed.substring(++position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            // The mask cycles with period seven over the chunk's characters, and each character is
            // XORed with the pass key combined with that mask.
            switch (index % 7) {
               case 0:
                  mask = 108;
                  break;
               case 1:
                  mask = 26;
                  break;
               case 2:
                  mask = 48;
                  break;
               case 3:
                  mask = 77;
                  break;
               case 4:
                  mask = 28;
                  break;
               case 5:
                  mask = 71;
                  break;
               default:
                  mask = 105;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
            index++;
         } while (index < chars.length);
         // Strings are interned and stored in order, so table indices follow chunk order across
         // both passes.
         decoded[count++] = new String(chars).intern();

         // Steps past the chunk; if packed data remains, the next length character is read and the
         // loop continues.
         if ((position += chunkLength) < packedLength) {
            chunkLength = packed.charAt(position);
            continue;
         }
         // After the first pass the loop restarts on a second packed string with its own starting
         // length and key; after the second pass it stops.
         if (secondPass) {
            break;
         }
         packed = "";
         packedLength = "".length();
         chunkLength = '\u0017';
         position = -1;
         xorKey = 117;
         secondPass = true;
      }

      encodedStrings6 = decoded;
      // The cache starts empty; entries are decoded on demand.
      stringCache = new String[7];
   }

   // Decodes one entry of the string table on first use and caches it
   private static String decryptString2(int key1, int key2, int seed) {
      // The index is key1 XOR seed XOR a constant, masked to 16 bits. Callers must pick values
      // that yield an index below seven, the size of both arrays. Each index is decoded only on
      // its first request.
      int index = (key1 ^ seed ^ 0xffff9a1e) & 0xffff;
      if (stringCache[index] == null) {
         char[] chars = encodedStrings6[index].toCharArray();
         int offset;
         // The low byte of the stored string's first character selects an offset from a fixed
         // 256-entry table.
         switch (chars[0] & 0xff) {
            case 0: offset = 169; break;
            case 1: offset = 134; break;
            case 2: offset = 159; break;
            case 3: offset = 66; break;
            case 4: offset = 148; break;
            case 5: offset = 71; break;
            case 6: offset = 99; break;
            case 7: offset = 245; break;
            case 8: offset = 83; break;
            case 9: offset = 63; break;
            case 10: offset = 17; break;
            case 11: offset = 110; break;
            case 12: offset = 47; break;
            case 13: offset = 210; break;
            case 14: offset = 3; break;
            case 15: offset = 203; break;
            case 16: offset = 119; break;
            case 17: offset = 43; break;
            case 18: offset = 221; break;
            case 19: offset = 239; break;
            case 20: offset = 122; break;
            case 21: offset = 244; break;
            case 22: offset = 165; break;
            case 23: offset = 153; break;
            case 24: offset = 55; break;
            case 25: offset = 65; break;
            case 26: offset = 197; break;
            case 27: offset = 248; break;
            case 28: offset = 174; break;
            case 29: offset = 21; break;
            case 30: offset = 107; break;
            case 31: offset = 241; break;
            case 32: offset = 179; break;
            case 33: offset = 85; break;
            case 34: offset = 206; break;
            case 35: offset = 67; break;
            case 36: offset = 166; break;
            case 37: offset = 133; break;
            case 38: offset = 180; break;
            case 39: offset = 183; break;
            case 40: offset = 181; break;
            case 41: offset = 167; break;
            case 42: offset = 175; break;
            case 43: offset = 198; break;
            case 44: offset = 158; break;
            case 45: offset = 31; break;
            case 46: offset = 18; break;
            case 47: offset = 39; break;
            case 48: offset = 13; break;
            case 49: offset = 140; break;
            case 50: offset = 78; break;
            case 51: offset = 149; break;
            case 52: offset = 126; break;
            case 53: offset = 104; break;
            case 54: offset = 240; break;
            case 55: offset = 24; break;
            case 56: offset = 89; break;
            case 57: offset = 128; break;
            case 58: offset = 186; break;
            case 59: offset = 207; break;
            case 60: offset = 28; break;
            case 61: offset = 218; break;
            case 62: offset = 15; break;
            case 63: offset = 196; break;
            case 64: offset = 77; break;
            case 65: offset = 100; break;
            case 66: offset = 90; break;
            case 67: offset = 38; break;
            case 68: offset = 56; break;
            case 69: offset = 101; break;
            case 70: offset = 157; break;
            case 71: offset = 163; break;
            case 72: offset = 121; break;
            case 73: offset = 209; break;
            case 74: offset = 250; break;
            case 75: offset = 103; break;
            case 76: offset = 73; break;
            case 77: offset = 200; break;
            case 78: offset = 106; break;
            case 79: offset = 8; break;
            case 80: offset = 208; break;
            case 81: offset = 219; break;
            case 82: offset = 127; break;
            case 83: offset = 155; break;
            case 84: offset = 14; break;
            case 85: offset = 112; break;
            case 86: offset = 59; break;
            case 87: offset = 74; break;
            case 88: offset = 144; break;
            case 89: offset = 81; break;
            case 90: offset = 113; break;
            case 91: offset = 50; break;
            case 92: offset = 145; break;
            case 93: offset = 194; break;
            case 94: offset = 9; break;
            case 95: offset = 118; break;
            case 96: offset = 223; break;
            case 97: offset = 34; break;
            case 98: offset = 111; break;
            case 99: offset = 23; break;
            case 100: offset = 143; break;
            case 101: offset = 30; break;
            case 102: offset = 147; break;
            case 103: offset = 25; break;
            case 104: offset = 190; break;
            case 105: offset = 227; break;
            case 106: offset = 22; break;
            case 107: offset = 116; break;
            case 108: offset = 234; break;
            case 109: offset = 215; break;
            case 110: offset = 36; break;
            case 111: offset = 5; break;
            case 112: offset = 201; break;
            case 113: offset = 7; break;
            case 114: offset = 254; break;
            case 115: offset = 102; break;
            case 116: offset = 61; break;
            case 117: offset = 253; break;
            case 118: offset = 114; break;
            case 119: offset = 94; break;
            case 120: offset = 62; break;
            case 121: offset = 52; break;
            case 122: offset = 60; break;
            case 123: offset = 187; break;
            case 124: offset = 84; break;
            case 125: offset = 199; break;
            case 126: offset = 29; break;
            case 127: offset = 130; break;
            case 128: offset = 225; break;
            case 129: offset = 137; break;
            case 130: offset = 185; break;
            case 131: offset = 129; break;
            case 132: offset = 224; break;
            case 133: offset = 160; break;
            case 134: offset = 2; break;
            case 135: offset = 229; break;
            case 136: offset = 80; break;
            case 137: offset = 212; break;
            case 138: offset = 51; break;
            case 139: offset = 53; break;
            case 140: offset = 98; break;
            case 141: offset = 58; break;
            case 142: offset = 109; break;
            case 143: offset = 151; break;
            case 144: offset = 32; break;
            case 145: offset = 54; break;
            case 146: offset = 79; break;
            case 147: offset = 69; break;
            case 148: offset = 195; break;
            case 149: offset = 171; break;
            case 150: offset = 11; break;
            case 151: offset = 141; break;
            case 152: offset = 154; break;
            case 153: offset = 242; break;
            case 154: offset = 115; break;
            case 155: offset = 86; break;
            case 156: offset = 40; break;
            case 157: offset = 123; break;
            case 158: offset = 87; break;
            case 159: offset = 124; break;
            case 160: offset = 255; break;
            case 161: offset = 172; break;
            case 162: offset = 211; break;
            case 163: offset = 252; break;
            case 164: offset = 232; break;
            case 165: offset = 238; break;
            case 166: offset = 177; break;
            case 167: offset = 20; break;
            case 168: offset = 236; break;
            case 169: offset = 76; break;
            case 170: offset = 45; break;
            case 171: offset = 204; break;
            case 172: offset = 41; break;
            case 173: offset = 220; break;
            case 174: offset = 92; break;
            case 175: offset = 138; break;
            case 176: offset = 44; break;
            case 177: offset = 217; break;
            case 178: offset = 88; break;
            case 179: offset = 222; break;
            case 180: offset = 202; break;
            case 181: offset = 95; break;
            case 182: offset = 19; break;
            case 183: offset = 142; break;
            case 184: offset = 214; break;
            case 185: offset = 178; break;
            case 186: offset = 48; break;
            case 187: offset = 91; break;
            case 188: offset = 27; break;
            case 189: offset = 162; break;
            case 190: offset = 33; break;
            case 191: offset = 184; break;
            case 192: offset = 57; break;
            case 193: offset = 96; break;
            case 194: offset = 170; break;
            case 195: offset = 228; break;
            case 196: offset = 161; break;
            case 197: offset = 108; break;
            case 198: offset = 132; break;
            case 199: offset = 93; break;
            case 200: offset = 150; break;
            case 201: offset = 168; break;
            case 202: offset = 120; break;
            case 203: offset = 6; break;
            case 204: offset = 42; break;
            case 205: offset = 46; break;
            case 206: offset = 249; break;
            case 207: offset = 231; break;
            case 208: offset = 205; break;
            case 209: offset = 246; break;
            case 210: offset = 4; break;
            case 211: offset = 189; break;
            case 212: offset = 233; break;
            case 213: offset = 243; break;
            case 214: offset = 135; break;
            case 215: offset = 75; break;
            case 216: offset = 0; break;
            case 217: offset = 131; break;
            case 218: offset = 191; break;
            case 219: offset = 70; break;
            case 220: offset = 237; break;
            case 221: offset = 16; break;
            case 222: offset = 136; break;
            case 223: offset = 125; break;
            case 224: offset = 1; break;
            case 225: offset = 72; break;
            case 226: offset = 193; break;
            case 227: offset = 146; break;
            case 228: offset = 213; break;
            case 229: offset = 192; break;
            case 230: offset = 12; break;
            case 231: offset = 247; break;
            case 232: offset = 10; break;
            case 233: offset = 68; break;
            case 234: offset = 173; break;
            case 235: offset = 251; break;
            case 236: offset = 188; break;
            case 237: offset = 64; break;
            case 238: offset = 152; break;
            case 239: offset = 117; break;
            case 240: offset = 182; break;
            case 241: offset = 176; break;
            case 242: offset = 82; break;
            case 243: offset = 37; break;
            case 244: offset = 35; break;
            case 245: offset = 49; break;
            case 246: offset = 97; break;
            case 247: offset = 105; break;
            case 248: offset = 216; break;
            case 249: offset = 230; break;
            case 250: offset = 26; break;
            case 251: offset = 235; break;
            case 252: offset = 156; break;
            case 253: offset = 139; break;
            case 254: offset = 164; break;
            default: offset = 226; break;
         }

         // The low byte of key2 ^ seed minus the offset, taken modulo 256, keys the even
         // positions; the second byte keys the odd positions the same way. For example, a low byte
         // of 10 with offset 20 gives -10, corrected to 246.
         int mixed = key2 ^ seed;
         int evenKey = (mixed & 0xff) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((mixed & 0xffff) >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // After each character is decoded, its key is rotated right three bits within a byte and
         // XORed with the decoded character. Every output character therefore depends on all
         // earlier characters of the same parity.
         for (int i = 0; i < chars.length; i++) {
            if (i % 2 == 0) {
               chars[i] = (char) (chars[i] ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char) (chars[i] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
         }
         stringCache[index] = new String(chars).intern();
      }
      return stringCache[index];
   }

   // Throws a checked throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original throwable is thrown as is, checked or not.
      // Because T is inferred as RuntimeException at each call site, throw rethrow(t) compiles
      // without a throws clause and tells the compiler that control ends there.
      throw (T) thrown;
   }
}
