/*
 * A startup coordinator subclass whose dispatch can hand its update to the application to run
 * later instead of running the parent's handling. The constructor rejects a null account or event,
 * decides whether the stamp check string reaches the parent, and fills the enabled and visible
 * flags from static methods looked up through ReflectionTable. dispatch reads fields of this
 * object through ReflectionTable, resolves a license entry, its node and a Decision, and when that
 * decision declines it schedules notifyChanged and returns early. Each long key parameter is XORed
 * with fixed constants to give every reflective call its own key, and text for error messages
 * comes from decrypt, which fills stringTable on first use.
 */
package com.intellij.ide.license;

import com.intellij.ide.license.Context;
import com.intellij.ide.license.Description;
import com.intellij.ide.license.LicenseEntry;
import com.intellij.ide.confirm.Account;
import com.intellij.ide.license.confirm.ConfirmAction;
import com.intellij.jba.model.Node;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsContexts;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

final class DeferredFlagAction extends StartupCoordinator {
  /**
   * Set once in the constructor from a static method that receives enabledKey and the stamp check
   * string.
   */
  private final boolean enabled;
  private final boolean visible;
  /**
   * Assigned before the super call, so it is already set if the parent constructor calls back into
   * this object.
   */
  final LicensingFeedbackTask host;
  /**
   * Seven raw entries filled by the static initializer; decrypt reads the entry at a computed
   * slot.
   */
  private static final String[] digestTable;
  /**
   * Same length as digestTable; a null slot means that entry has not been decrypted yet, and
   * decrypt stores each result here after the first call.
   */
  private static final String[] stringTable;

  // Decodes the encrypted string blobs into digestTable; stringTable caches decrypted values.
  static {
    // Room for seven segments; count moves forward once per segment across both blobs together.
    String[] decoded = new String[7];
    int count = 0;
    String blob = "";
    int length = ""
        .length();
    char segmentLength = ')';
    // Starts at -1 because the loop increments it before reading, so the first segment starts at
    // index 0 and each later segment starts just past the length character that precedes it.
    int position = -1;
    // XORed with the per-position salt below; the second blob switches it to 73.
    int mask = 126;
    boolean secondBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + segmentLength).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int salt;
        // The salt repeats every seven characters, so positions 0, 7 and 14 share one salt; at
        // position 3 a character is XORed with 126 ^ 1 = 127 while the first blob's mask is
        // active.
        switch (i % 7) {
          case 0:
            salt = 10;
            break;
          case 1:
            salt = 38;
            break;
          case 2:
            salt = 124;
            break;
          case 3:
            salt = 1;
            break;
          case 4:
            salt = 81;
            break;
          case 5:
            salt = 16;
            break;
          default:
            salt = 59;
            break;
        }
        chars[i] = (char) (chars[i] ^ (mask ^ salt));
      }
      decoded[count++] = new String(chars).intern();
      // Skips past the decoded segment; if characters remain, the next one gives the following
      // segment's length and the loop goes round again.
      if ((position += segmentLength) < length) {
        segmentLength = blob.charAt(position);
        continue;
      }
      // Both blobs share the decoded array and count, so the loop stops only after the second blob
      // is exhausted.
      if (secondBlob) {
        break;
      }
      blob = "";
      length = ""
          .length();
      // The second blob gets its own first segment length and mask, and position is reset to -1
      // for the same pre-increment reason as above.
      segmentLength = '\u0017';
      position = -1;
      mask = 73;
      secondBlob = true;
    }
    digestTable = decoded;
    stringTable = new String[7];
  }

  DeferredFlagAction(LicensingFeedbackTask owner, String title, @NotNull Context context, @NotNull Account account,
                     ConfirmAction event, @NlsContexts.DetailedDescription Description description, long key, String stampCheck) {
    // Each derived key is the caller's key XORed with a fixed constant, so every callee receives a
    // different value from one key argument.
    long ignoreKey = key ^ 0x2fcd14cf372cL;
    long superKey = key ^ 0x63a39878b3d0L;
    long enabledKey = key ^ 0x36762f70e4d6L;
    long visibleKey = key ^ 0x3e42f4ee219aL;
    // A null account fails with index 0 and a null event with index 1; failNull throws, so neither
    // check lets construction continue to the super call.
    if (account == null) {
      failNull(0);
    }

    if (event == null) {
      failNull(1);
    }

    host = owner;
    // When isIgnored reports true the parent receives null instead of the stamp check string;
    // otherwise the string is passed through unchanged.
    super(owner, superKey, title, context, account, event, description, isIgnored(stampCheck, ignoreKey) ? null : stampCheck);
    try {
      // The two static methods take the key and the string in opposite orders, so the argument
      // order here has to match each target method.
      this.enabled = (Boolean) invoke(ReflectionTable.method(-1543021759733578131L, key), null,
          ReflectionTable.args(enabledKey, stampCheck));
      this.visible = (Boolean) invoke(ReflectionTable.method(-1542766826083140031L, key), null,
          ReflectionTable.args(stampCheck, visibleKey));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void dispatch(boolean initializeComponent, long key) {
    try {
      long entryKey = key ^ 0x70cecc6ca745L;
      // Splits the key into its top byte and lower 56 bits; for 0x0102030405060708 the high part
      // is 0x01 and the low part is 0x02030405060708, and both travel as separate arguments.
      int entryKeyHigh = (int) (entryKey >>> 56);
      long entryKeyLow = entryKey << 8 >>> 8;
      long holderKey = key ^ 0x1176cafe89b9L;
      long decisionKey = key ^ 0x7ccc771950a5L;
      long checkKey = key ^ 0x279d345e1556L;
      // XOR with zero leaves the key unchanged, so the parent receives the caller's key.
      long superKey = key ^ 0L;
      int[] flags = RuntimeFlags.flags();
      // When the flags array is present, the method returns at once and neither the deferred path
      // nor the parent's dispatch runs.
      if (flags != null) {
        return;
      }

      // The lookup only happens for a non-initializing call where at least one of two boolean
      // fields of this object is true; any other call goes straight to the parent.
      if (!initializeComponent
          && (ReflectionTable.field(-3239543987454815129L, key).getBoolean(this)
              || ReflectionTable.field(-3239610403066023718L, key).getBoolean(this))) {
        // Reads a field of this object and then a field of that object, giving the registry that
        // resolves the entry from the split key.
        Object manager = ReflectionTable.field(-3239984058545421426L, key).get(this);
        Object registry = ReflectionTable.field(-2970019522584401184L, key).get(manager);
        LicenseEntry entry = (LicenseEntry) invoke(ReflectionTable.method(-2962644771355547998L, key), registry,
            ReflectionTable.args((byte) entryKeyHigh, entryKeyLow));
        Node node = null;
        // The entry may be null, and then no node is requested and the fallback decision below is
        // used.
        if (entry != null) {
          node = (Node) invoke(ReflectionTable.method(-2968387945707193730L, key), entry, ReflectionTable.noArgs());
        }
        Decision decision;
        if (node != null) {
          // With a node present, the same two fields are read again to get the target that
          // computes the decision and the holder that supplies its first argument.
          Object target = ReflectionTable.field(-3239984058545421426L, key).get(this);
          Object holder = ReflectionTable.field(-2970019522584401184L, key)
              .get(ReflectionTable.field(-3239984058545421426L, key).get(this));
          Object value = invoke(ReflectionTable.method(-2962055214342991602L, key), holder,
              ReflectionTable.args(holderKey));
          decision = (Decision) invoke(ReflectionTable.method(-2966853017967660410L, key), target,
              ReflectionTable.args(value, decisionKey, entry));
        } else {
          // Without a node the decision comes from a static field, read with a null receiver.
          decision = (Decision) ReflectionTable.field(-2968830224562840404L, key).get(null);
        }
        // A true result lets the parent's dispatch run; a false result takes the deferred branch
        // below.
        boolean proceed = (Boolean) invoke(ReflectionTable.method(-2969920125129180855L, key), decision,
            ReflectionTable.args(checkKey));
        if (!proceed) {
          // Defer the update to the application and skip the default handling.
          Application application = ApplicationManager.getApplication();
          // Hands the application a Runnable bound to this instance, so notifyChanged later works
          // on the same object's fields.
          invoke(ReflectionTable.method(-2989256539330945175L, key), application,
              ReflectionTable.args((Runnable) this::notifyChanged));
          return;
        }
      }

      super.dispatch(initializeComponent, superKey);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs a first static check; if it is true, or the flags array is present, that result is
   * returned. Only a false first result with no flags array reaches the second check, whose result
   * is returned instead.
   */
  private static boolean isIgnored(String stampCheck, long key) {
    try {
      long firstKey = key ^ 0x19bb3bbfd3faL;
      long secondKey = key ^ 0x118fe02116b6L;
      int[] flags = RuntimeFlags.flags();
      boolean ignored = (Boolean) invoke(ReflectionTable.method(-2469597469593374399L, key), null,
          ReflectionTable.args(firstKey, stampCheck));
      if (flags != null || ignored) {
        return ignored;
      }
      return (Boolean) invoke(ReflectionTable.method(-2469430050189899411L, key), null,
          ReflectionTable.args(stampCheck, secondKey));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decrypts one string-table entry, passes it with value to a static boolean method and returns
   * that method's answer.
   */
  private static boolean isKnownValue(long key, String value) {
    try {
      Object[] args = ReflectionTable.args(
          decrypt(-2131067130 + -(char) -22541, -2131067130 + -(char) -28417, (int) key), value);
      return (Boolean) invoke(ReflectionTable.method(839756962518033913L, key), null, args);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same shape as isKnownValue, but with different constants for the string entry and the target
   * method, and the parameters in the opposite order.
   */
  private static boolean isListedValue(String value, long key) {
    try {
      Object[] args = ReflectionTable.args(
          decrypt(1533519000 - (char) -28102, 1533519000 - 22958, (int) key), value);
      return (Boolean) invoke(ReflectionTable.method(-3536624545273044811L, key), null, args);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs as the deferred Runnable from dispatch, so it takes no key and uses a fixed one instead.
   */
  private void notifyChanged() {
    try {
      long key = 71326689873234L;
      long componentKey = key ^ 0x50facd44bf84L;
      // Same split as in dispatch: the top byte and the lower 56 bits of the derived key go out as
      // two arguments.
      int componentKeyHigh = (int) (componentKey >>> 56);
      long componentKeyLow = componentKey << 8 >>> 8;
      long stateKey = key ^ 0x1299c9a316a3L;
      long updateKey = key ^ 0x3326dc9a2901L;
      // The same field of this object is read twice; the first read gives the object that returns
      // the component, the second leads to the holder that supplies the state.
      Object manager = ReflectionTable.field(5267100495902300575L, key).get(this);
      Object component = invoke(ReflectionTable.method(5518106616254991069L, key), manager,
          ReflectionTable.args((byte) componentKeyHigh, componentKeyLow));

      Object owner = ReflectionTable.field(5267100495902300575L, key).get(this);

      Object holder = ReflectionTable.field(5537565718349033713L, key).get(owner);

      Object state = invoke(ReflectionTable.method(5536858040981246666L, key), holder,
          ReflectionTable.args(stateKey));

      // Applies the state to the component along with a literal false, the update key and the
      // current value of a boolean field of this object.
      invoke(ReflectionTable.method(5519070203135115581L, key), component,
          ReflectionTable.args(state, false, updateKey, ReflectionTable.field(5267993117040339659L, key).getBoolean(this)));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Reports a null argument; the message parts come from the encrypted string table.
  private static void failNull(int argumentIndex) {
    // All decrypt calls here share this key's low 32 bits as salt, so the slot each string uses
    // depends on both the index and this value.
    long key = 111571456218515L;
    int[] flags = RuntimeFlags.flags();
    String format = decrypt(-1090764540 - 14460, 1090764540 + 14187, (int) key);
    Object[] args = new Object[3];

    // When the flags array is present, args[0] is never assigned and stays null.
    if (flags == null) {
      switch (argumentIndex) {
        // Index 1, passed for a null event, selects one entry; every other index, including 0 for
        // a null account, takes the default entry.
        case 1:
          args[0] = decrypt(-1090764540 - 14454, -1090764540 - -646, (int) key);
          break;

        default:
          args[0] = decrypt(-1090764540 - 14459, 1090764540 - 3156, (int) key);
      }
    }

    args[1] = decrypt(-1090764540 - 14453, -1090764540 - -9972, (int) key);
    args[2] = decrypt(-1090764540 - 14456, -1090764540 - -11212, (int) key);
    // Always ends by throwing, so the method never returns normally.
    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  // Decrypts and caches one entry of the string table.
  private static String decrypt(int index, int key, int salt) {

    // The mask keeps the slot within 0 to 65535, but both tables hold seven entries, so each
    // caller's constants must produce a slot from 0 to 6.
    int slot = (index ^ salt ^ 0xffffdd19) & 0xFFFF;

    if (stringTable[slot] == null) {
      char[] chars = digestTable[slot].toCharArray();
      int seed;
      // The low byte of the stored entry's first character picks a seed from a 256-way table; only
      // 255 reaches the default, which gives a seed of 0.
      switch (chars[0] & 0xFF) {
        case 0:
          seed = 247;
          break;
        case 1:
          seed = 223;
          break;
        case 2:
          seed = 67;
          break;
        case 3:
          seed = 52;
          break;
        case 4:
          seed = 162;
          break;
        case 5:
          seed = 131;
          break;
        case 6:
          seed = 136;
          break;
        case 7:
          seed = 148;
          break;
        case 8:
          seed = 94;
          break;
        case 9:
          seed = 192;
          break;
        case 10:
          seed = 43;
          break;
        case 11:
          seed = 112;
          break;
        case 12:
          seed = 111;
          break;
        case 13:
          seed = 149;
          break;
        case 14:
          seed = 100;
          break;
        case 15:
          seed = 170;
          break;
        case 16:
          seed = 218;
          break;
        case 17:
          seed = 6;
          break;
        case 18:
          seed = 182;
          break;
        case 19:
          seed = 204;
          break;
        case 20:
          seed = 194;
          break;
        case 21:
          seed = 23;
          break;
        case 22:
          seed = 200;
          break;
        case 23:
          seed = 250;
          break;
        case 24:
          seed = 243;
          break;
        case 25:
          seed = 62;
          break;
        case 26:
          seed = 195;
          break;
        case 27:
          seed = 117;
          break;
        case 28:
          seed = 235;
          break;
        case 29:
          seed = 101;
          break;
        case 30:
          seed = 137;
          break;
        case 31:
          seed = 49;
          break;
        case 32:
          seed = 254;
          break;
        case 33:
          seed = 63;
          break;
        case 34:
          seed = 228;
          break;
        case 35:
          seed = 203;
          break;
        case 36:
          seed = 198;
          break;
        case 37:
          seed = 42;
          break;
        case 38:
          seed = 189;
          break;
        case 39:
          seed = 255;
          break;
        case 40:
          seed = 169;
          break;
        case 41:
          seed = 80;
          break;
        case 42:
          seed = 230;
          break;
        case 43:
          seed = 167;
          break;
        case 44:
          seed = 234;
          break;
        case 45:
          seed = 135;
          break;
        case 46:
          seed = 240;
          break;
        case 47:
          seed = 92;
          break;
        case 48:
          seed = 128;
          break;
        case 49:
          seed = 82;
          break;
        case 50:
          seed = 21;
          break;
        case 51:
          seed = 237;
          break;
        case 52:
          seed = 113;
          break;
        case 53:
          seed = 121;
          break;
        case 54:
          seed = 193;
          break;
        case 55:
          seed = 83;
          break;
        case 56:
          seed = 164;
          break;
        case 57:
          seed = 211;
          break;
        case 58:
          seed = 2;
          break;
        case 59:
          seed = 24;
          break;
        case 60:
          seed = 124;
          break;
        case 61:
          seed = 99;
          break;
        case 62:
          seed = 157;
          break;
        case 63:
          seed = 153;
          break;
        case 64:
          seed = 221;
          break;
        case 65:
          seed = 161;
          break;
        case 66:
          seed = 53;
          break;
        case 67:
          seed = 51;
          break;
        case 68:
          seed = 105;
          break;
        case 69:
          seed = 145;
          break;
        case 70:
          seed = 114;
          break;
        case 71:
          seed = 108;
          break;
        case 72:
          seed = 207;
          break;
        case 73:
          seed = 220;
          break;
        case 74:
          seed = 166;
          break;
        case 75:
          seed = 97;
          break;
        case 76:
          seed = 184;
          break;
        case 77:
          seed = 232;
          break;
        case 78:
          seed = 34;
          break;
        case 79:
          seed = 20;
          break;
        case 80:
          seed = 210;
          break;
        case 81:
          seed = 59;
          break;
        case 82:
          seed = 202;
          break;
        case 83:
          seed = 44;
          break;
        case 84:
          seed = 66;
          break;
        case 85:
          seed = 12;
          break;
        case 86:
          seed = 72;
          break;
        case 87:
          seed = 187;
          break;
        case 88:
          seed = 16;
          break;
        case 89:
          seed = 213;
          break;
        case 90:
          seed = 127;
          break;
        case 91:
          seed = 126;
          break;
        case 92:
          seed = 239;
          break;
        case 93:
          seed = 14;
          break;
        case 94:
          seed = 159;
          break;
        case 95:
          seed = 103;
          break;
        case 96:
          seed = 15;
          break;
        case 97:
          seed = 78;
          break;
        case 98:
          seed = 115;
          break;
        case 99:
          seed = 30;
          break;
        case 100:
          seed = 142;
          break;
        case 101:
          seed = 106;
          break;
        case 102:
          seed = 70;
          break;
        case 103:
          seed = 224;
          break;
        case 104:
          seed = 177;
          break;
        case 105:
          seed = 84;
          break;
        case 106:
          seed = 54;
          break;
        case 107:
          seed = 35;
          break;
        case 108:
          seed = 91;
          break;
        case 109:
          seed = 248;
          break;
        case 110:
          seed = 225;
          break;
        case 111:
          seed = 96;
          break;
        case 112:
          seed = 215;
          break;
        case 113:
          seed = 212;
          break;
        case 114:
          seed = 1;
          break;
        case 115:
          seed = 102;
          break;
        case 116:
          seed = 206;
          break;
        case 117:
          seed = 251;
          break;
        case 118:
          seed = 236;
          break;
        case 119:
          seed = 90;
          break;
        case 120:
          seed = 241;
          break;
        case 121:
          seed = 238;
          break;
        case 122:
          seed = 46;
          break;
        case 123:
          seed = 165;
          break;
        case 124:
          seed = 154;
          break;
        case 125:
          seed = 98;
          break;
        case 126:
          seed = 174;
          break;
        case 127:
          seed = 87;
          break;
        case 128:
          seed = 231;
          break;
        case 129:
          seed = 229;
          break;
        case 130:
          seed = 76;
          break;
        case 131:
          seed = 61;
          break;
        case 132:
          seed = 144;
          break;
        case 133:
          seed = 28;
          break;
        case 134:
          seed = 176;
          break;
        case 135:
          seed = 216;
          break;
        case 136:
          seed = 22;
          break;
        case 137:
          seed = 56;
          break;
        case 138:
          seed = 41;
          break;
        case 139:
          seed = 141;
          break;
        case 140:
          seed = 172;
          break;
        case 141:
          seed = 156;
          break;
        case 142:
          seed = 7;
          break;
        case 143:
          seed = 73;
          break;
        case 144:
          seed = 119;
          break;
        case 145:
          seed = 196;
          break;
        case 146:
          seed = 104;
          break;
        case 147:
          seed = 191;
          break;
        case 148:
          seed = 120;
          break;
        case 149:
          seed = 26;
          break;
        case 150:
          seed = 8;
          break;
        case 151:
          seed = 55;
          break;
        case 152:
          seed = 186;
          break;
        case 153:
          seed = 123;
          break;
        case 154:
          seed = 168;
          break;
        case 155:
          seed = 138;
          break;
        case 156:
          seed = 31;
          break;
        case 157:
          seed = 38;
          break;
        case 158:
          seed = 245;
          break;
        case 159:
          seed = 146;
          break;
        case 160:
          seed = 40;
          break;
        case 161:
          seed = 37;
          break;
        case 162:
          seed = 110;
          break;
        case 163:
          seed = 244;
          break;
        case 164:
          seed = 163;
          break;
        case 165:
          seed = 253;
          break;
        case 166:
          seed = 201;
          break;
        case 167:
          seed = 50;
          break;
        case 168:
          seed = 5;
          break;
        case 169:
          seed = 27;
          break;
        case 170:
          seed = 227;
          break;
        case 171:
          seed = 185;
          break;
        case 172:
          seed = 133;
          break;
        case 173:
          seed = 188;
          break;
        case 174:
          seed = 79;
          break;
        case 175:
          seed = 139;
          break;
        case 176:
          seed = 222;
          break;
        case 177:
          seed = 95;
          break;
        case 178:
          seed = 152;
          break;
        case 179:
          seed = 179;
          break;
        case 180:
          seed = 47;
          break;
        case 181:
          seed = 143;
          break;
        case 182:
          seed = 71;
          break;
        case 183:
          seed = 160;
          break;
        case 184:
          seed = 58;
          break;
        case 185:
          seed = 86;
          break;
        case 186:
          seed = 171;
          break;
        case 187:
          seed = 85;
          break;
        case 188:
          seed = 18;
          break;
        case 189:
          seed = 3;
          break;
        case 190:
          seed = 197;
          break;
        case 191:
          seed = 17;
          break;
        case 192:
          seed = 233;
          break;
        case 193:
          seed = 199;
          break;
        case 194:
          seed = 36;
          break;
        case 195:
          seed = 4;
          break;
        case 196:
          seed = 205;
          break;
        case 197:
          seed = 208;
          break;
        case 198:
          seed = 151;
          break;
        case 199:
          seed = 249;
          break;
        case 200:
          seed = 242;
          break;
        case 201:
          seed = 65;
          break;
        case 202:
          seed = 89;
          break;
        case 203:
          seed = 77;
          break;
        case 204:
          seed = 125;
          break;
        case 205:
          seed = 158;
          break;
        case 206:
          seed = 190;
          break;
        case 207:
          seed = 178;
          break;
        case 208:
          seed = 209;
          break;
        case 209:
          seed = 88;
          break;
        case 210:
          seed = 181;
          break;
        case 211:
          seed = 132;
          break;
        case 212:
          seed = 118;
          break;
        case 213:
          seed = 93;
          break;
        case 214:
          seed = 45;
          break;
        case 215:
          seed = 81;
          break;
        case 216:
          seed = 129;
          break;
        case 217:
          seed = 68;
          break;
        case 218:
          seed = 107;
          break;
        case 219:
          seed = 74;
          break;
        case 220:
          seed = 175;
          break;
        case 221:
          seed = 75;
          break;
        case 222:
          seed = 116;
          break;
        case 223:
          seed = 155;
          break;
        case 224:
          seed = 69;
          break;
        case 225:
          seed = 252;
          break;
        case 226:
          seed = 109;
          break;
        case 227:
          seed = 180;
          break;
        case 228:
          seed = 33;
          break;
        case 229:
          seed = 10;
          break;
        case 230:
          seed = 19;
          break;
        case 231:
          seed = 39;
          break;
        case 232:
          seed = 29;
          break;
        case 233:
          seed = 64;
          break;
        case 234:
          seed = 32;
          break;
        case 235:
          seed = 147;
          break;
        case 236:
          seed = 140;
          break;
        case 237:
          seed = 13;
          break;
        case 238:
          seed = 226;
          break;
        case 239:
          seed = 25;
          break;
        case 240:
          seed = 219;
          break;
        case 241:
          seed = 122;
          break;
        case 242:
          seed = 9;
          break;
        case 243:
          seed = 11;
          break;
        case 244:
          seed = 60;
          break;
        case 245:
          seed = 130;
          break;
        case 246:
          seed = 214;
          break;
        case 247:
          seed = 134;
          break;
        case 248:
          seed = 48;
          break;
        case 249:
          seed = 150;
          break;
        case 250:
          seed = 246;
          break;
        case 251:
          seed = 173;
          break;
        case 252:
          seed = 57;
          break;
        case 253:
          seed = 217;
          break;
        case 254:
          seed = 183;
          break;
        default:
          seed = 0;
      }

      // Subtracts the seed modulo 256 from each of two bytes of key ^ salt; a low byte of 16 with
      // a seed of 247 gives 16 - 247 = -231, and adding 256 makes 25.
      int mixed = key ^ salt;
      int keyDig1 = (mixed & 0xFF) - seed;
      if (keyDig1 < 0) {
        keyDig1 += 256;
      }
      // The second byte is bits 8 to 15 of the mixed value, with the same wraparound.
      int keyDig2 = ((mixed & 0xFFFF) >>> 8) - seed;
      if (keyDig2 < 0) {
        keyDig2 += 256;
      }

      // Even positions use the first running byte and odd positions the second. After each
      // character, its byte is rotated right by 3 within eight bits and XORed with the decoded
      // character; starting at 25 and decoding 'A' (65), the rotation gives 35 and 35 ^ 65 = 98.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ keyDig1);
          keyDig1 = ((keyDig1 >>> 3 | keyDig1 << 5) ^ chars[i]) & 0xFF;

        } else {
          chars[i] = (char) (chars[i] ^ keyDig2);
          keyDig2 = ((keyDig2 >>> 3 | keyDig2 << 5) ^ chars[i]) & 0xFF;

        }
      }

      // Stored interned so that later calls for the same slot return the cached string without
      // decoding again.
      stringTable[slot] = new String(chars).intern();
    }

    return stringTable[slot];
  }

  // Invokes a reflective method and rethrows the target's own exception.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * The unchecked cast is erased, so the original throwable leaves unchanged and undeclared.
   * Callers write throw sneakyThrow(...) so that the compiler treats the catch block as ending
   * there, and the method never returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
