/*
 * Extends RemoteSessionImpl with a constructor and an initialize override whose calls are mostly
 * reflective. The constructor packs three arguments into one long key, rejects a null context or
 * feedbackKind, gives the superclass remoteRole or null, and fixes two Boolean flags. initialize
 * either delegates to the superclass at once or goes from an Entry to its EntryDetails to a Status
 * first, and when that Status is not ready it hands syncFlags to the Application as a Runnable.
 * Every helper derives its own keys by XOR with constants and reaches fields and methods through
 * ReflectionAccess by numeric id plus that key. Text for exception messages comes from a
 * seven-slot table that the static initializer fills and decrypt decodes on demand.
 */
package com.intellij.ide.licensing;

import com.intellij.account.model.EntryDetails;
import com.intellij.ide.licensing.ActionHandler;
import com.intellij.ide.licensing.Entry;
import com.intellij.ide.licensing.ValueHandler;
import com.intellij.ide.codewithme.Context;
import com.intellij.ide.licensing.codewithme.Kind;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsContexts;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.jetbrains.codeWithMe.model.ReflectionAccess;
import org.jetbrains.annotations.NotNull;

/**
 * Holds the constructor's session and two flags fixed at construction; all other state is
 * inherited or read reflectively by numeric id.
 */
final class SafeModeGuard extends RemoteSessionImpl {
  /**
   * Assigned from the same argument the superclass constructor receives, and set before that
   * constructor is called.
   */
  final EapFeedbackSession session;
  /**
   * Boolean result of the first static reflective check on remoteRole; if that check throws,
   * construction fails instead.
   */
  private final boolean allowed;
  /**
   * Boolean result of the second static reflective check, which takes enabledKey before
   * remoteRole.
   */
  private final boolean enabled;

  static {
    // Exactly seven parts are produced, matching the seven slots of stringTable and stringCache,
    // so any index decrypt computes must fall in 0 to 6.
    String[] strings = new String[7];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // Length of the first part only; each later length is the char stored just after the previous
    // part.
    int partLength = 41;
    // Starts at -1 because every pass increments before reading, so the first part begins at 0 and
    // later parts begin just past their length char.
    int offset = -1;
    int seed = 86;
    boolean lastPart = false;

    // Two packed blocks of length-prefixed parts, each part masked with its block's seed
    while (true) {
      offset++;
      String part = data.substring(offset, offset + partLength);
      char[] chars = part.toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask cycles with period 7 over char positions and is combined with the block seed;
        // for example, position 0 of the first block is XORed with 86 ^ 49 = 103.
        switch (pos % 7) {
          case 0: mask = 49; break;
          case 1: mask = 44; break;
          case 2: mask = 103; break;
          case 3: mask = 23; break;
          case 4: mask = 79; break;
          case 5: mask = 44; break;
          default: mask = 60; break;
        }
        chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
        pos++;
      } while (pos < chars.length);
      // Interned, so equal decoded parts share one instance.
      strings[count++] = new String(chars).intern();
      offset += partLength;
      // Data remains in this block: the char at offset gives the next part's length, and the
      // offset++ at the loop top then steps past it.
      if (offset < dataLength) {
        partLength = data.charAt(offset);
        continue;
      }
      // Reaching the end of the second block ends the loop; the end of the first block falls
      // through and switches to the second.
      if (lastPart) {
        break;
      }
      // Resets for the second block, which has its own seed and first length; setting lastPart
      // makes the end of that block terminate the loop.
      data = "";
      dataLength = data.length();
      partLength = 23;
      offset = -1;
      seed = 69;
      lastPart = true;
    }
    // The cache starts all null, and decrypt fills a slot the first time that slot is requested.
    stringTable = strings;
    stringCache = new String[7];
  }

  /**
   * Packs feedbackKey into the high 32 bits, variantNumber into bits 24 to 31 and intervalVisits
   * into the low 24 bits of one key. Every key below is this key XORed with a constant. The
   * surplus high bits of variantNumber and intervalVisits are dropped during packing.
   */
  SafeModeGuard(EapFeedbackSession session, int feedbackKey, @NotNull byte variantNumber, @NotNull int intervalVisits, String additionalWords, @NotNull @NlsContexts.DetailedDescription ValueHandler feedbackDescription, @NotNull Context context, Kind feedbackKind, @NlsContexts.DetailedDescription ActionHandler feedbackResolution, String remoteRole) {
    // The three key parts are packed into one long and split again per use
    long key = (long) feedbackKey << 32 | (long) variantNumber << 56 >>> 32 | (long) intervalVisits << 40 >>> 40;
    // Split into the same layout so checkAccess can rebuild it. For example, parts 1, 2 and 3 pack
    // to 0x0000000102000003 and split back into 1, 2 and 3. A byte of -1 is stored as 0xFF, and
    // the (byte) cast turns it back into -1.
    long checkKey = key ^ 0x87144fa8b79L;
    int checkHigh = (int) (checkKey >>> 32);
    int checkMiddle = (int) (checkKey << 32 >>> 56);
    int checkLow = (int) (checkKey << 40 >>> 40);
    // Split the same way for the superclass constructor, which takes the three pieces in its own
    // argument positions.
    long superKey = key ^ 0x3e7d64be445L;
    int superHigh = (int) (superKey >>> 32);
    int superMiddle = (int) (superKey << 32 >>> 56);
    int superLow = (int) (superKey << 40 >>> 40);
    // These two keys are passed whole, not split, to the reflective checks that set allowed and
    // enabled.
    long allowedKey = key ^ 0x2a6d9a3942b1L;
    long enabledKey = key ^ 0x4228207e9296L;
    // throwInvalidArgs never returns normally, so a null context or feedbackKind ends construction
    // with IllegalArgumentException; ids 0 and 1 choose the message arguments.
    if (context == null) throwInvalidArgs(0);
    if (feedbackKind == null) throwInvalidArgs(1);
    this.session = session;
    // remoteRole reaches the superclass only when checkAccess returns false; when it returns true
    // the superclass receives null instead.
    super(session, additionalWords, superHigh, feedbackDescription, context, feedbackKind, (byte) superMiddle, feedbackResolution, checkAccess(checkHigh, remoteRole, (byte) checkMiddle, checkLow) ? null : remoteRole, superLow);
    try {
      // Static reflective calls with a null target whose Boolean results are unboxed into the
      // final fields; the two calls take remoteRole and their key in opposite order.
      allowed = (Boolean) invoke(ReflectionAccess.method(-7013044440167925162L, key), null, ReflectionAccess.args(remoteRole, allowedKey));
      enabled = (Boolean) invoke(ReflectionAccess.method(-7012995247947955275L, key), null, ReflectionAccess.args(enabledKey, remoteRole));
    } catch (Throwable thrown) {
      // Any throwable, checked or not, leaves the constructor unchanged through rethrow.
      throw rethrow(thrown);
    }
  }

  /**
   * Decides whether the superclass initialization runs now. Nothing runs if keys() returns null,
   * and forHost delegates straight away. Otherwise an Entry, its EntryDetails and a Status are
   * derived through reflective reads. The superclass initializes only when that Status reports
   * ready; if not, syncFlags is handed to a reflective Application call.
   */
  @Override
  public void initialize(boolean forHost, long key) {
    try {
      // The entry and value keys are split into int, byte and int for the registry lookups;
      // statusKey and readyKey are passed whole.
      long entryKey = key ^ 0x38b7530958a4L;
      int entryHigh = (int) (entryKey >>> 32);
      int entryMiddle = (int) (entryKey << 32 >>> 56);
      int entryLow = (int) (entryKey << 40 >>> 40);
      long valueKey = key ^ 0x86e41126fb4L;
      int valueHigh = (int) (valueKey >>> 32);
      int valueMiddle = (int) (valueKey << 32 >>> 56);
      int valueLow = (int) (valueKey << 40 >>> 40);
      long statusKey = key ^ 0x1dc36ca7de44L;
      long readyKey = key ^ 0x9dcf9f3b75cL;
      // XOR with zero leaves the key unchanged, so the superclass receives the caller's key.
      long superKey = key ^ 0L;
      int[] flags = CodeWithMeSessionHost.keys();
      // When keys() yields null, neither the superclass initialization nor syncFlags runs.
      if (flags == null) return;

      // The host side skips every lookup below.
      if (forHost) {
        super.initialize(forHost, superKey);
        return;
      }

      Object candidate = this;
      // For a negative key the registry lookup is skipped and this instance stays the candidate.
      if (key >= 0L) {
        // Without either flag set the default initialization is enough
        if (key > 0L
            && !ReflectionAccess.field(-6819639565852604891L, key).getBoolean(this)
            && !ReflectionAccess.field(-6821786753522636498L, key).getBoolean(this)) {
          super.initialize(forHost, superKey);
          return;
        }
        // An owner object is read from a field of this instance; the registry field inside it
        // answers a lookup keyed by the split entry key.
        Object owner = ReflectionAccess.field(-6821692912705832005L, key).get(this);
        Object registry = ReflectionAccess.field(-6762788675295059391L, key).get(owner);
        candidate = invoke(ReflectionAccess.method(-6769344161726819454L, key), registry, ReflectionAccess.args(entryHigh, (byte) entryMiddle, entryLow));
      }
      Entry entry = (Entry) candidate;

      Object details = entry;
      // Details are fetched only for a positive key and a non-null entry; otherwise the entry
      // reference itself is carried forward.
      if (key > 0L && entry != null) {
        details = invoke(ReflectionAccess.method(-6764398452482388616L, key), entry, ReflectionAccess.noArgs());
      }
      EntryDetails entryDetails = (EntryDetails) details;

      Status status;
      // With details, the status comes from a call on the owner given a registry value, statusKey
      // and the entry; without them it is read from a static field.
      if (entryDetails != null) {
        // Reads the same field as the earlier lookup, twice: once as the call target and once to
        // reach its registry.
        Object owner = ReflectionAccess.field(-6821692912705832005L, key).get(this);
        Object ownerAgain = ReflectionAccess.field(-6821692912705832005L, key).get(this);
        Object registry = ReflectionAccess.field(-6762788675295059391L, key).get(ownerAgain);
        Object value = invoke(ReflectionAccess.method(-6770718321922603870L, key), registry, ReflectionAccess.args(valueHigh, (byte) valueMiddle, valueLow));
        status = (Status) invoke(ReflectionAccess.method(-6763537679324192826L, key), owner, ReflectionAccess.args(value, statusKey, entry));
      } else {
        status = (Status) ReflectionAccess.field(-6763775808326787251L, key).get(null);
      }

      Object ready = flags;
      // Readiness is asked of the status only for a positive key, using readyKey.
      if (key > 0L) {
        ready = invoke(ReflectionAccess.method(-6762642823301973674L, key), status, ReflectionAccess.args(readyKey));
      }
      // A ready status lets the superclass initialize now and ends the method.
      if ((Boolean) ready) {
        super.initialize(forHost, superKey);
        return;
      }

      // The not-ready path passes syncFlags as a Runnable to a reflectively chosen Application
      // method and does not call the superclass initialization itself.
      Application application = ApplicationManager.getApplication();
      Runnable task = this::syncFlags;
      Object[] args = ReflectionAccess.args(task);
      invoke(ReflectionAccess.method(-6752998739957941101L, key), application, args);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Rebuilds the constructor's key layout from its three parts, then runs a first static check of
   * startSafeMode. A match is returned at once, and so is any result when keys() is null. Only a
   * miss while keys are present falls through to a second check, which takes its arguments in
   * reverse order.
   */
  private static boolean checkAccess(int actionId, String startSafeMode, byte specialInstructions, int mode) {
    try {
      long key = (long) actionId << 32 | (long) specialInstructions << 56 >>> 32 | (long) mode << 40 >>> 40;
      long firstKey = key ^ 0x221cdec3c9c8L;
      long secondKey = key ^ 0x4a59648419efL;
      int[] flags = CodeWithMeSessionHost.keys();

      boolean matched = (Boolean) invoke(ReflectionAccess.method(1573340993719742767L, key), null, ReflectionAccess.args(startSafeMode, firstKey));
      if (flags == null || matched) {
        return matched;
      }
      return (Boolean) invoke(ReflectionAccess.method(1573407234953955532L, key), null, ReflectionAccess.args(secondKey, startSafeMode));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Passes a decoded string and safeModeId to a static reflective check. The low 32 bits of key
   * both pick the string's slot and feed its decoding.
   */
  private static boolean isAllowed(String safeModeId, long key) {
    try {
      // The arithmetic arguments are constant expressions; only (int) key varies from call to
      // call.
      Object[] args = ReflectionAccess.args(decrypt(-1344909270-7843, -1344909270-11937, (int) key), safeModeId);
      return (Boolean) invoke(ReflectionAccess.method(-2354891190668986902L, key), null, args);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same shape as isAllowed, with its own string slot and method id.
   */
  private static boolean hasAccess(long key, String safeModeId) {
    try {
      Object[] args = ReflectionAccess.args(decrypt(361884270-2253, -361884270-(-24393), (int) key), safeModeId);
      return (Boolean) invoke(ReflectionAccess.method(1114314034678441421L, key), null, args);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Uses a fixed key, so the result does not depend on any caller's key. Reads one field of this
   * instance twice: the first read yields an object through a call with firstKey, and the second
   * leads to a holder whose call with secondKey yields a registry.
   */
  private void syncFlags() {
    try {
      long key = 75163746133794L;
      long firstKey = key ^ 0x23a1ad74db89L;
      long secondKey = key ^ 0x5a39109e9087L;
      long thirdKey = key ^ 0x41dfa20f5926L;

      Object context = ReflectionAccess.field(7339219799711465269L, key).get(this);
      Object application = invoke(ReflectionAccess.method(7407079325815881482L, key), context, ReflectionAccess.args(firstKey));
      Object session = ReflectionAccess.field(7339219799711465269L, key).get(this);
      Object holder = ReflectionAccess.field(7398253594846045903L, key).get(session);
      Object registry = invoke(ReflectionAccess.method(7401127058067803560L, key), holder, ReflectionAccess.args(secondKey));

      // The final call receives thirdKey, the registry, a literal false and a boolean field read
      // from this instance.
      invoke(ReflectionAccess.method(7396355926371487794L, key), application,
        ReflectionAccess.args(thirdKey, registry, false, ReflectionAccess.field(7339313658127691168L, key).getBoolean(this)));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Always throws IllegalArgumentException with a message formatted from decoded strings; paramId
   * 1 and any other value choose different first arguments.
   */
  private static void throwInvalidArgs(int paramId) {
    long key = 132947398999861L;
    int[] flags = CodeWithMeSessionHost.keys();
    String format = decrypt(-981321090-(-5591), -981321090-5696, (int) key);
    Object[] args = new Object[3];

    // When keys() returns null, the first format argument stays null.
    if (flags != null) {
      if (paramId != 1) {
        args[0] = decrypt(-981321090-(-5590), 981321090-12943, (int) key);
      }
      else {
        args[0] = decrypt(-981321090-(-5589), 981321090-8747, (int) key);
      }
    }
    args[1] = decrypt(-981321090-(-5588), 981321090-6281, (int) key);
    args[2] = decrypt(-981321090-(-5587), -981321090-9497, (int) key);

    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  // Strings are decoded on first use and cached
  private static String decrypt(int from, int to, int n) {
    // The slot is the low 16 bits of from ^ n ^ 0xffffef62 and must be 0 to 6. A cached string is
    // returned without decoding again.
    int index = (from ^ n ^ 0xffffef62) & 0xffff;
    String s = stringCache[index];
    if (s != null) return s;
    char[] xs = stringTable[index].toCharArray();
    int definedKey = 88;
    // The first char's low byte picks a base value from the table; 255, the only value without a
    // case, keeps 88.
    switch (xs[0]&0xff) {
      case 0: definedKey = 200; break;
      case 1: definedKey = 117; break;
      case 2: definedKey = 82; break;
      case 3: definedKey = 14; break;
      case 4: definedKey = 240; break;
      case 5: definedKey = 102; break;
      case 6: definedKey = 229; break;
      case 7: definedKey = 131; break;
      case 8: definedKey = 233; break;
      case 9: definedKey = 232; break;
      case 10: definedKey = 49; break;
      case 11: definedKey = 43; break;
      case 12: definedKey = 97; break;
      case 13: definedKey = 181; break;
      case 14: definedKey = 61; break;
      case 15: definedKey = 57; break;
      case 16: definedKey = 215; break;
      case 17: definedKey = 99; break;
      case 18: definedKey = 208; break;
      case 19: definedKey = 7; break;
      case 20: definedKey = 146; break;
      case 21: definedKey = 59; break;
      case 22: definedKey = 212; break;
      case 23: definedKey = 144; break;
      case 24: definedKey = 47; break;
      case 25: definedKey = 145; break;
      case 26: definedKey = 51; break;
      case 27: definedKey = 44; break;
      case 28: definedKey = 247; break;
      case 29: definedKey = 194; break;
      case 30: definedKey = 219; break;
      case 31: definedKey = 236; break;
      case 32: definedKey = 11; break;
      case 33: definedKey = 126; break;
      case 34: definedKey = 254; break;
      case 35: definedKey = 27; break;
      case 36: definedKey = 160; break;
      case 37: definedKey = 108; break;
      case 38: definedKey = 48; break;
      case 39: definedKey = 222; break;
      case 40: definedKey = 155; break;
      case 41: definedKey = 182; break;
      case 42: definedKey = 138; break;
      case 43: definedKey = 37; break;
      case 44: definedKey = 142; break;
      case 45: definedKey = 157; break;
      case 46: definedKey = 235; break;
      case 47: definedKey = 249; break;
      case 48: definedKey = 130; break;
      case 49: definedKey = 103; break;
      case 50: definedKey = 9; break;
      case 51: definedKey = 100; break;
      case 52: definedKey = 71; break;
      case 53: definedKey = 234; break;
      case 54: definedKey = 149; break;
      case 55: definedKey = 110; break;
      case 56: definedKey = 163; break;
      case 57: definedKey = 75; break;
      case 58: definedKey = 175; break;
      case 59: definedKey = 136; break;
      case 60: definedKey = 5; break;
      case 61: definedKey = 206; break;
      case 62: definedKey = 96; break;
      case 63: definedKey = 228; break;
      case 64: definedKey = 23; break;
      case 65: definedKey = 45; break;
      case 66: definedKey = 16; break;
      case 67: definedKey = 226; break;
      case 68: definedKey = 95; break;
      case 69: definedKey = 139; break;
      case 70: definedKey = 214; break;
      case 71: definedKey = 137; break;
      case 72: definedKey = 239; break;
      case 73: definedKey = 207; break;
      case 74: definedKey = 3; break;
      case 75: definedKey = 132; break;
      case 76: definedKey = 195; break;
      case 77: definedKey = 140; break;
      case 78: definedKey = 46; break;
      case 79: definedKey = 129; break;
      case 80: definedKey = 105; break;
      case 81: definedKey = 81; break;
      case 82: definedKey = 196; break;
      case 83: definedKey = 184; break;
      case 84: definedKey = 159; break;
      case 85: definedKey = 193; break;
      case 86: definedKey = 42; break;
      case 87: definedKey = 123; break;
      case 88: definedKey = 210; break;
      case 89: definedKey = 90; break;
      case 90: definedKey = 152; break;
      case 91: definedKey = 121; break;
      case 92: definedKey = 65; break;
      case 93: definedKey = 8; break;
      case 94: definedKey = 242; break;
      case 95: definedKey = 248; break;
      case 96: definedKey = 176; break;
      case 97: definedKey = 205; break;
      case 98: definedKey = 243; break;
      case 99: definedKey = 180; break;
      case 100: definedKey = 77; break;
      case 101: definedKey = 30; break;
      case 102: definedKey = 41; break;
      case 103: definedKey = 156; break;
      case 104: definedKey = 68; break;
      case 105: definedKey = 150; break;
      case 106: definedKey = 113; break;
      case 107: definedKey = 255; break;
      case 108: definedKey = 19; break;
      case 109: definedKey = 190; break;
      case 110: definedKey = 211; break;
      case 111: definedKey = 221; break;
      case 112: definedKey = 4; break;
      case 113: definedKey = 36; break;
      case 114: definedKey = 216; break;
      case 115: definedKey = 111; break;
      case 116: definedKey = 209; break;
      case 117: definedKey = 230; break;
      case 118: definedKey = 39; break;
      case 119: definedKey = 241; break;
      case 120: definedKey = 250; break;
      case 121: definedKey = 192; break;
      case 122: definedKey = 186; break;
      case 123: definedKey = 170; break;
      case 124: definedKey = 2; break;
      case 125: definedKey = 85; break;
      case 126: definedKey = 187; break;
      case 127: definedKey = 73; break;
      case 128: definedKey = 231; break;
      case 129: definedKey = 202; break;
      case 130: definedKey = 238; break;
      case 131: definedKey = 63; break;
      case 132: definedKey = 147; break;
      case 133: definedKey = 167; break;
      case 134: definedKey = 224; break;
      case 135: definedKey = 164; break;
      case 136: definedKey = 127; break;
      case 137: definedKey = 91; break;
      case 138: definedKey = 106; break;
      case 139: definedKey = 22; break;
      case 140: definedKey = 89; break;
      case 141: definedKey = 169; break;
      case 142: definedKey = 158; break;
      case 143: definedKey = 198; break;
      case 144: definedKey = 78; break;
      case 145: definedKey = 188; break;
      case 146: definedKey = 120; break;
      case 147: definedKey = 151; break;
      case 148: definedKey = 54; break;
      case 149: definedKey = 115; break;
      case 150: definedKey = 20; break;
      case 151: definedKey = 143; break;
      case 152: definedKey = 244; break;
      case 153: definedKey = 69; break;
      case 154: definedKey = 31; break;
      case 155: definedKey = 66; break;
      case 156: definedKey = 74; break;
      case 157: definedKey = 178; break;
      case 158: definedKey = 118; break;
      case 159: definedKey = 94; break;
      case 160: definedKey = 15; break;
      case 161: definedKey = 53; break;
      case 162: definedKey = 0; break;
      case 163: definedKey = 125; break;
      case 164: definedKey = 179; break;
      case 165: definedKey = 55; break;
      case 166: definedKey = 26; break;
      case 167: definedKey = 67; break;
      case 168: definedKey = 185; break;
      case 169: definedKey = 80; break;
      case 170: definedKey = 1; break;
      case 171: definedKey = 92; break;
      case 172: definedKey = 251; break;
      case 173: definedKey = 13; break;
      case 174: definedKey = 227; break;
      case 175: definedKey = 79; break;
      case 176: definedKey = 166; break;
      case 177: definedKey = 70; break;
      case 178: definedKey = 76; break;
      case 179: definedKey = 10; break;
      case 180: definedKey = 183; break;
      case 181: definedKey = 52; break;
      case 182: definedKey = 122; break;
      case 183: definedKey = 28; break;
      case 184: definedKey = 141; break;
      case 185: definedKey = 32; break;
      case 186: definedKey = 223; break;
      case 187: definedKey = 154; break;
      case 188: definedKey = 35; break;
      case 189: definedKey = 34; break;
      case 190: definedKey = 165; break;
      case 191: definedKey = 24; break;
      case 192: definedKey = 72; break;
      case 193: definedKey = 56; break;
      case 194: definedKey = 101; break;
      case 195: definedKey = 17; break;
      case 196: definedKey = 225; break;
      case 197: definedKey = 50; break;
      case 198: definedKey = 191; break;
      case 199: definedKey = 162; break;
      case 200: definedKey = 109; break;
      case 201: definedKey = 168; break;
      case 202: definedKey = 246; break;
      case 203: definedKey = 161; break;
      case 204: definedKey = 116; break;
      case 205: definedKey = 6; break;
      case 206: definedKey = 104; break;
      case 207: definedKey = 107; break;
      case 208: definedKey = 172; break;
      case 209: definedKey = 217; break;
      case 210: definedKey = 220; break;
      case 211: definedKey = 98; break;
      case 212: definedKey = 253; break;
      case 213: definedKey = 135; break;
      case 214: definedKey = 18; break;
      case 215: definedKey = 93; break;
      case 216: definedKey = 114; break;
      case 217: definedKey = 252; break;
      case 218: definedKey = 128; break;
      case 219: definedKey = 133; break;
      case 220: definedKey = 38; break;
      case 221: definedKey = 25; break;
      case 222: definedKey = 201; break;
      case 223: definedKey = 213; break;
      case 224: definedKey = 60; break;
      case 225: definedKey = 245; break;
      case 226: definedKey = 86; break;
      case 227: definedKey = 84; break;
      case 228: definedKey = 33; break;
      case 229: definedKey = 148; break;
      case 230: definedKey = 171; break;
      case 231: definedKey = 203; break;
      case 232: definedKey = 174; break;
      case 233: definedKey = 153; break;
      case 234: definedKey = 83; break;
      case 235: definedKey = 62; break;
      case 236: definedKey = 173; break;
      case 237: definedKey = 218; break;
      case 238: definedKey = 119; break;
      case 239: definedKey = 199; break;
      case 240: definedKey = 112; break;
      case 241: definedKey = 189; break;
      case 242: definedKey = 237; break;
      case 243: definedKey = 58; break;
      case 244: definedKey = 177; break;
      case 245: definedKey = 21; break;
      case 246: definedKey = 204; break;
      case 247: definedKey = 197; break;
      case 248: definedKey = 124; break;
      case 249: definedKey = 64; break;
      case 250: definedKey = 29; break;
      case 251: definedKey = 87; break;
      case 252: definedKey = 40; break;
      case 253: definedKey = 134; break;
      case 254: definedKey = 12; break;
    }
    // The low byte of to ^ n seeds the even positions and its second byte seeds the odd ones, each
    // reduced by the base value modulo 256. For example, a low byte of 16 with base 88 gives 16 -
    // 88 + 256 = 184.
    int mixed = to ^ n;
    int evenKey = (mixed & 0xff) - definedKey;
    if (evenKey < 0) evenKey += 256;
    int oddKey = ((mixed & 0xffff) >>> 8) - definedKey;
    if (oddKey < 0) oddKey += 256;
    // Even and odd positions each use their own rolling key
    for (int i = 0; i < xs.length; i++) {
      // After each char is XORed, its key is rotated right by 3 within 8 bits and mixed with the
      // decoded char, so every char depends on all earlier chars of the same parity. For example,
      // 184 rotates to 23 before that XOR.
      if (i % 2 == 0) {
        xs[i] = (char) (xs[i] ^ evenKey);
        evenKey = ((evenKey >>> 3 | evenKey << 5) ^ xs[i]) & 0xff;
      } else {
        xs[i] = (char) (xs[i] ^ oddKey);
        oddKey = ((oddKey >>> 3 | oddKey << 5) ^ xs[i]) & 0xff;
      }
    }
    // Stores the interned result in the cache and returns it in one expression.
    return stringCache[index] = new String(xs).intern();
  }

  // Unwraps the target exception of a reflective call
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      // Static methods are called with a null target.
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // Throws the exception raised by the called method instead of the reflection wrapper, so
      // callers' catch blocks receive the original type.
      throw e.getTargetException();
    }
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast lets a checked throwable escape without a throws clause. The
    // RuntimeException return type only lets callers write throw rethrow(...), since the method
    // never returns.
    throw (T) thrown;
  }

  /**
   * The decoded parts, filled once by the static initializer and indexed by decrypt.
   */
  private static final String[] stringTable;
  /**
   * Decoded strings by slot, each null until decrypt first handles that slot.
   */
  private static final String[] stringCache;
}
