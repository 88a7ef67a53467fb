/*
 * Serves account data for the IDE: user name, email and email hash, an ID token, an access token
 * future, and a login action. Each public method first checks the calling class through
 * isPluginCaller. An allowed caller on a remote-dev host gets the RDClientData stored by update.
 * Other callers reach a session through ReflectionBridge calls that take derived long keys. The
 * static clientToken decides whether the stricter branches run. encodedStrings and decodedStrings
 * are built at class load and filled on demand by decodeString. Checked reflection failures come
 * back out unchecked through sneakyThrow.
 */
package com.intellij.jbaccount;

import com.intellij.ide.licensing.Session;
import com.intellij.ide.licensing.account.AccountSession;
import com.intellij.ide.licensing.LicenseSyncBase;
import com.intellij.ide.licensing.ProgressSource;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.idea.AppMode;
import com.intellij.openapi.extensions.PluginDescriptor;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.ui.JBAccountInfoServiceEx;
import com.intellij.util.ReflectionUtilRt;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoteDevAccountInfoService implements JBAccountInfoServiceEx {

  /**
   * Written only by update on a remote-dev host. getUserData and getIdToken copy it into a local
   * once, so the null check and the field read see the same object even if update runs at the same
   * time.
   */
  private volatile RDClientData rdClientData;

  // Read by the methods below; a null value skips most of their checks.
  private static String clientToken;

  /**
   * Eleven entries produced by the static initializer; decodeString reads them by slot index and
   * never changes them.
   */
  private static final String[] encodedStrings;
  /**
   * Parallel cache to encodedStrings: a slot stays null until decodeString first computes it, and
   * later calls return the stored interned string.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table.
  static {
    String[] unpacked = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Length of the first chunk (25 chars); each later chunk length is read from the packed data
    // itself.
    char chunkLength = '\u0019';
    // Makes clientToken non-null during class load, so the public methods take their full checks
    // unless setClientToken(null) is called later.
    setClientToken("");
    int position = -1;
    int key = 112;
    boolean lastBlock = false;
    while (true) {
      String chunk = packed.substring(++position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int i = 0;
      do {
        // The mask repeats every seven characters, so character 7 uses the same mask as character
        // 0.
        final int mask = switch (i % 7) {
          case 0 -> 24;
          case 1 -> 46;
          case 2 -> 121;
          case 3 -> 24;
          case 4 -> 17;
          case 5 -> 91;
          default -> 17;
        };
        // Each character is XORed with key ^ mask; for example, with key 112 and i = 0 the mask is
        // 24 and the character is XORed with 112 ^ 24 = 104.
        chars[i] = (char)(chars[i] ^ (key ^ mask));
        i++;
      }
      while (i < chars.length);
      unpacked[count++] = new String(chars).intern();
      // The char right after a chunk gives the next chunk's length; the loop keeps reading chunks
      // until the position passes the end of the packed text.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // After the first block the loop runs once more over a second block with key 113 and first
      // length 16, then stops on the next end of data.
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0010';
      position = -1;
      key = 113;
      lastBlock = true;
    }
    encodedStrings = unpacked;
    decodedStrings = new String[11];
  }

  @Override
  public void update(RDClientData clientData) {
    // Calls on any other kind of process are ignored, so rdClientData stays as it was.
    if (AppMode.isRemoteDevHost()) {
      this.rdClientData = clientData;
    }
  }

  @Override
  @Nullable
  public JBAccountInfoService.JBAData getUserData() {
    // Each derived key is the base key XORed with a constant; the base key is also passed to every
    // ReflectionBridge.method call in this method.
    long key = 2933748597744L;
    long checkKey = key ^ 0x4c8410c175f3L;
    long sessionKey = key ^ 0x72bcd7526bfbL;
    long userKey = key ^ 0x2648c8c41023L;
    long emailKey = key ^ 0xf6254ca368fL;
    long emailHashKey = key ^ 0x7e1e9a222633L;
    String token = getClientToken();
    try {
      // The 64-bit check key is passed as its upper 48 bits (>>> 16) and its low 16 bits (as a
      // char); isPluginCaller rebuilds the same value, e.g. 0x123456789ABC becomes 0x12345678 and
      // 0x9ABC.
      boolean useClientData = isPluginCaller(checkKey >>> 16, (char)(checkKey << 48 >>> 48));
      if (token != null) {
        if (!useClientData) {
          return null;
        }
        // With a token set, an allowed caller uses the stored client data only on a remote-dev
        // host; elsewhere it falls through to the session lookup.
        useClientData = AppMode.isRemoteDevHost();
      }
      if (useClientData) {
        RDClientData data = rdClientData;
        // Before update has stored anything, a host caller gets null instead of data.
        if (token != null && data == null) {
          return null;
        }
        return data.userData;
      }
      // Static call (null receiver) that returns the current AccountSession; the next calls read
      // fields from it.
      Object[] sessionArgs = ReflectionBridge.pack(sessionKey >>> 16, (char)(sessionKey << 48 >>> 48));
      AccountSession currentSession =
        (AccountSession)ReflectionBridge.method(114349471627845974L, key).invoke(null, sessionArgs);
      Object[] userArgs = ReflectionBridge.pack(userKey);
      String user = (String)ReflectionBridge.method(206778239581789272L, key).invoke(currentSession, userArgs);
      // Email and email hash are looked up only once a user is present; no user means null, not an
      // empty JBAData.
      if (user != null) {
        Object[] emailArgs = ReflectionBridge.pack(emailKey);
        String email = (String)ReflectionBridge.method(206825357114561955L, key).invoke(currentSession, emailArgs);
        Object[] emailHashArgs = ReflectionBridge.pack(emailHashKey);
        String emailHash = (String)ReflectionBridge.method(170738707252617327L, key).invoke(currentSession, emailHashArgs);
        return new JBAccountInfoService.JBAData(user, email, emailHash);
      }
      else {
        return null;
      }
    }
    catch (InvocationTargetException e) {
      // Unwraps the reflective wrapper so callers see the exception that the target method itself
      // threw.
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  @Nullable
  @Override
  public String getIdToken() {
    long key = 78082009214198L;
    long checkKey = key ^ 0x92ce3a65af5L;
    long sessionKey = key ^ 0x3714243544fdL;
    long tokenKey = key ^ 0x7874e6aa91a6L;
    String token = getClientToken();
    try {
      boolean useClientData = isPluginCaller(checkKey >>> 16, (char)(checkKey << 48 >>> 48));
      if (token != null) {
        if (!useClientData) {
          return null;
        }
        // Same gate as getUserData: rejected callers get null, and allowed callers use the stored
        // token only on a remote-dev host.
        useClientData = AppMode.isRemoteDevHost();
      }

      if (useClientData) {
        RDClientData data = rdClientData;
        if (token != null && data == null) {
          return null;
        }
        return data.idToken;
      }

      // Static lookup of the session whose token is then read by the second reflective call.
      Object[] sessionArgs = ReflectionBridge.pack(sessionKey >>> 16, (char)(sessionKey << 48 >>> 48));
      Object session = ReflectionBridge.method(3355187863787834960L, key).invoke(null, sessionArgs);
      Object[] tokenArgs = ReflectionBridge.pack(tokenKey);
      return (String)ReflectionBridge.method(3356857695854678404L, key).invoke(session, tokenArgs);
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  @Override
  public Future<String> getAccessToken() {
    long key = 107957764538581L;
    long checkKey = key ^ 0x2c00e1feb6d6L;
    long secondCheckKey = key ^ 0x3ceaa6708634L;
    long sessionKey = key ^ 0x2999f7987edfL;
    long progressKey = key ^ 0x2f0de277ede0L;
    long tokenKey = key ^ 0x211eb3c42126L;
    String token = getClientToken();
    try {
      // Up to three gates apply when a token is set: the caller check, a reflective boolean check
      // and the remote-dev-host test. The license path runs only when the caller and boolean
      // checks pass and the process is not a host.
      boolean proceed = isPluginCaller(checkKey >>> 16, (char)(checkKey << 48 >>> 48));
      if (token == null || proceed) {
        if (token != null) {
          Object[] checkArgs = ReflectionBridge.pack(secondCheckKey >>> 16, (char)(secondCheckKey << 48 >>> 48));
          proceed = (Boolean)ReflectionBridge.method(-4501579028768964938L, key).invoke(null, checkArgs);
        }
        if (token == null || proceed) {
          if (token != null) {
            proceed = AppMode.isRemoteDevHost();
          }
          if (!proceed) {
            Object[] sessionArgs = ReflectionBridge.pack(sessionKey);
            // The license path continues only when this session is a LicenseSyncBase; any other
            // session falls through to the fallback at the end.
            Session licenseSession = (Session)ReflectionBridge.method(-4501531175695843076L, key).invoke(null, sessionArgs);
            if (token == null || licenseSession instanceof LicenseSyncBase) {
              LicenseSyncBase licenseSync = (LicenseSyncBase)licenseSession;
              Object[] progressArgs = ReflectionBridge.pack(progressKey);
              Object progress = ReflectionBridge.method(-4469623975564642647L, key).invoke(licenseSync, progressArgs);
              Object[] tokenArgs = ReflectionBridge.pack(tokenKey);
              // The progress object's result is returned as the access-token future.
              ProgressSource source = (ProgressSource)ReflectionBridge.method(-4335905493587903550L, key).invoke(progress, tokenArgs);
              return source;
            }
          }
        }
      }

      // Fallback for rejected callers, a failed boolean check, remote-dev hosts and
      // non-LicenseSyncBase sessions: a static reflective call with a null argument that supplies
      // the future.
      Object[] args = ReflectionBridge.pack(null);
      ProgressSource source = (ProgressSource)ReflectionBridge.method(-4509707654341574124L, key).invoke(null, args);
      if (token == null) {
        CodeWithMeGuestBundle.setClientToken("");
      }
      return source;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public void invokeJBALogin(@Nullable Consumer<? super String> onSuccess, @Nullable Runnable onError) {
    long key = 16447655110805L;
    long checkKey = key ^ 0x40da85699e96L;
    long loginKey = key ^ 0xa5f2099376cL;
    String token = getClientToken();
    try {
      if (isPluginCaller(checkKey >>> 16, (char)(checkKey << 48 >>> 48))) {
        Consumer<?> wrappedOnSuccess = onSuccess;
        if (token != null) {
          // With a token set, the login result goes through one reflective call that turns it into
          // a String before it reaches onSuccess; a null onSuccess stays null.
          wrappedOnSuccess = onSuccess != null ? result -> {
            long lambdaKey = 123379305757913L;
            String value;
            try {
              Object[] resultArgs = ReflectionBridge.pack(lambdaKey ^ 0x54d5a27e2f0aL);
              value = (String)ReflectionBridge.method(4465298328648131441L, lambdaKey).invoke(result, resultArgs);
            }
            catch (InvocationTargetException e) {
              throw sneakyThrow(e.getTargetException());
            }
            catch (IllegalAccessException e) {
              throw sneakyThrow(e);
            }
            onSuccess.accept(value);
          } : null;
        }
        // The login key is split into its upper 48 and low 16 bits, the same way as the check
        // keys, around the two callbacks.
        Object[] loginArgs = ReflectionBridge.pack(loginKey >>> 16, wrappedOnSuccess, onError, (char)(loginKey << 48 >>> 48));
        ReflectionBridge.method(-1472003132604702937L, key).invoke(null, loginArgs);
        // With a token set, an allowed caller's login ends here, and onError is left to the login
        // call.
        if (token != null) {
          return;
        }
      }
      // A rejected caller gets onError when one was given, and nothing happens otherwise.
      if (token != null && onError == null) {
        return;
      }
      onError.run();
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  // Tells whether the calling class belongs to an allowed plugin; classes outside any plugin pass.
  private static boolean isPluginCaller(long seed, char bits) {
    // Rebuilds the full key from its two halves: seed 0x12345678 and bits 0x9ABC give
    // 0x123456789ABC; only its low 32 bits go to decodeString.
    final long seed2 = seed << 16 | ((long)bits << 48 >>> 48);
    final String token = getClientToken();
    // Caller class taken three frames up the stack; the plugin that owns it decides the result.
    final Class<?> callerClass = ReflectionUtilRt.findCallerClass(3);
    // With a token set, an unknown caller is refused.
    if (token != null && callerClass == null) {
      return false;
    }
    final PluginDescriptor descriptor = PluginManager.getPluginByClass(callerClass);
    if (token != null && descriptor == null) {
      return true;
    }
    final String pluginId = descriptor.getPluginId().getIdString();
    // The plugin ID is compared in turn with eight decoded strings, and the method returns true on
    // the first match. If none match, the result of the last comparison, false, is returned.
    boolean result = decodeString(30032941, 30032847, (int)seed2).equals(pluginId);
    if (token == null || result) {
      return result;
    }
    result = decodeString(30032940, -30031776, (int)seed2).equals(pluginId);
    if (token == null || result) {
      return result;
    }
    result = decodeString(30032943, 30047399, (int)seed2).equals(pluginId);
    if (token == null || result) {
      return result;
    }
    result = decodeString(30032942, -30017574, (int)seed2).equals(pluginId);
    if (token == null || result) {
      return result;
    }
    result = decodeString(30032937, 30019723, (int)seed2).equals(pluginId);
    if (token == null || result) {
      return result;
    }
    result = decodeString(30032936, 30019537, (int)seed2).equals(pluginId);
    if (token == null || result) {
      return result;
    }
    result = decodeString(30032939, 30044527, (int)seed2).equals(pluginId);
    if (token == null || result) {
      return result;
    }
    return decodeString(30032938, -30047205, (int)seed2).equals(pluginId);
  }

  /**
   * Plain static setter with no synchronization; the public methods read the value once at their
   * start.
   */
  public static void setClientToken(String clientToken) {RemoteDevAccountInfoService.clientToken = clientToken;}

  public static String getClientToken() {return clientToken;}

  // Decodes and caches one of the unpacked strings.
  private static String decodeString(int index, int bits2, int bits) {
    // The XOR of the three values is cut to 16 bits and used as the slot index, so callers must
    // pass values that give 0 to 10.
    final int idx = (index ^ bits ^ 0x322e) & 0xffff;
    if (decodedStrings[idx] == null) {
      final char[] data = encodedStrings[idx].toCharArray();
      // The table is chosen by the low byte of the first encoded char, read before the loop below
      // changes data[0].
      final int xor1i = switch (data[0] & 0xff) {
        case 0 -> 85;
        case 1 -> 64;
        case 2 -> 66;
        case 3 -> 26;
        case 4 -> 6;
        case 5 -> 178;
        case 6 -> 35;
        case 7 -> 42;
        case 8 -> 163;
        case 9 -> 8;
        case 10 -> 75;
        case 11 -> 147;
        case 12 -> 170;
        case 13 -> 188;
        case 14 -> 161;
        case 15 -> 105;
        case 16 -> 254;
        case 17 -> 189;
        case 18 -> 55;
        case 19 -> 235;
        case 20 -> 20;
        case 21 -> 53;
        case 22 -> 19;
        case 23 -> 249;
        case 24 -> 104;
        case 25 -> 127;
        case 26 -> 28;
        case 27 -> 245;
        case 28 -> 21;
        case 29 -> 74;
        case 30 -> 118;
        case 31 -> 119;
        case 32 -> 36;
        case 33 -> 234;
        case 34 -> 216;
        case 35 -> 136;
        case 36 -> 236;
        case 37 -> 94;
        case 38 -> 168;
        case 39 -> 130;
        case 40 -> 202;
        case 41 -> 203;
        case 42 -> 16;
        case 43 -> 153;
        case 44 -> 138;
        case 45 -> 70;
        case 46 -> 183;
        case 47 -> 224;
        case 48 -> 207;
        case 49 -> 209;
        case 50 -> 90;
        case 51 -> 158;
        case 52 -> 142;
        case 53 -> 229;
        case 54 -> 68;
        case 55 -> 47;
        case 56 -> 253;
        case 57 -> 52;
        case 58 -> 238;
        case 59 -> 67;
        case 60 -> 84;
        case 61 -> 132;
        case 62 -> 43;
        case 63 -> 208;
        case 64 -> 199;
        case 65 -> 193;
        case 66 -> 248;
        case 67 -> 174;
        case 68 -> 190;
        case 69 -> 237;
        case 70 -> 126;
        case 71 -> 227;
        case 72 -> 150;
        case 73 -> 46;
        case 74 -> 172;
        case 75 -> 5;
        case 76 -> 49;
        case 77 -> 2;
        case 78 -> 164;
        case 79 -> 44;
        case 80 -> 171;
        case 81 -> 77;
        case 82 -> 9;
        case 83 -> 135;
        case 84 -> 167;
        case 85 -> 38;
        case 86 -> 144;
        case 87 -> 31;
        case 88 -> 200;
        case 89 -> 185;
        case 90 -> 169;
        case 91 -> 63;
        case 92 -> 18;
        case 93 -> 69;
        case 94 -> 223;
        case 95 -> 250;
        case 96 -> 246;
        case 97 -> 116;
        case 98 -> 1;
        case 99 -> 50;
        case 100 -> 184;
        case 101 -> 228;
        case 102 -> 145;
        case 103 -> 205;
        case 104 -> 155;
        case 105 -> 162;
        case 106 -> 247;
        case 107 -> 179;
        case 108 -> 39;
        case 109 -> 48;
        case 110 -> 0;
        case 111 -> 222;
        case 112 -> 191;
        case 113 -> 215;
        case 114 -> 82;
        case 115 -> 96;
        case 116 -> 34;
        case 117 -> 14;
        case 118 -> 65;
        case 119 -> 129;
        case 120 -> 137;
        case 121 -> 106;
        case 122 -> 240;
        case 123 -> 242;
        case 124 -> 17;
        case 125 -> 217;
        case 126 -> 146;
        case 127 -> 78;
        case 128 -> 231;
        case 129 -> 197;
        case 130 -> 125;
        case 131 -> 89;
        case 132 -> 239;
        case 133 -> 244;
        case 134 -> 175;
        case 135 -> 233;
        case 136 -> 176;
        case 137 -> 4;
        case 138 -> 121;
        case 139 -> 182;
        case 140 -> 251;
        case 141 -> 220;
        case 142 -> 159;
        case 143 -> 93;
        case 144 -> 32;
        case 145 -> 99;
        case 146 -> 221;
        case 147 -> 13;
        case 148 -> 59;
        case 149 -> 252;
        case 150 -> 45;
        case 151 -> 181;
        case 152 -> 40;
        case 153 -> 80;
        case 154 -> 122;
        case 155 -> 109;
        case 156 -> 27;
        case 157 -> 110;
        case 158 -> 51;
        case 159 -> 124;
        case 160 -> 173;
        case 161 -> 41;
        case 162 -> 219;
        case 163 -> 12;
        case 164 -> 73;
        case 165 -> 117;
        case 166 -> 194;
        case 167 -> 152;
        case 168 -> 107;
        case 169 -> 37;
        case 170 -> 218;
        case 171 -> 140;
        case 172 -> 166;
        case 173 -> 198;
        case 174 -> 114;
        case 175 -> 76;
        case 176 -> 212;
        case 177 -> 187;
        case 178 -> 56;
        case 179 -> 3;
        case 180 -> 177;
        case 181 -> 201;
        case 182 -> 213;
        case 183 -> 128;
        case 184 -> 60;
        case 185 -> 10;
        case 186 -> 92;
        case 187 -> 30;
        case 188 -> 214;
        case 189 -> 108;
        case 190 -> 141;
        case 191 -> 210;
        case 192 -> 133;
        case 193 -> 22;
        case 194 -> 149;
        case 195 -> 24;
        case 196 -> 98;
        case 197 -> 111;
        case 198 -> 241;
        case 199 -> 7;
        case 200 -> 23;
        case 201 -> 115;
        case 202 -> 226;
        case 203 -> 102;
        case 204 -> 88;
        case 205 -> 72;
        case 206 -> 87;
        case 207 -> 81;
        case 208 -> 232;
        case 209 -> 91;
        case 210 -> 58;
        case 211 -> 186;
        case 212 -> 211;
        case 213 -> 71;
        case 214 -> 131;
        case 215 -> 112;
        case 216 -> 123;
        case 217 -> 79;
        case 218 -> 62;
        case 219 -> 33;
        case 220 -> 120;
        case 221 -> 61;
        case 222 -> 86;
        case 223 -> 156;
        case 224 -> 54;
        case 225 -> 29;
        case 226 -> 225;
        case 227 -> 139;
        case 228 -> 95;
        case 229 -> 243;
        case 230 -> 134;
        case 231 -> 192;
        case 232 -> 103;
        case 233 -> 160;
        case 234 -> 100;
        case 235 -> 11;
        case 236 -> 25;
        case 237 -> 255;
        case 238 -> 154;
        case 239 -> 151;
        case 240 -> 148;
        case 241 -> 15;
        case 242 -> 230;
        case 243 -> 165;
        case 244 -> 101;
        case 245 -> 143;
        case 246 -> 157;
        case 247 -> 57;
        case 248 -> 204;
        case 249 -> 195;
        case 250 -> 206;
        case 251 -> 113;
        case 252 -> 180;
        case 253 -> 97;
        case 254 -> 196;
        default -> 83;
      };
      // Two 8-bit starting keys come from bits2 ^ bits: its low byte and its second byte, each
      // minus the table value and wrapped into 0..255, e.g. low byte 10 minus 20 gives -10, then
      // 246.
      final int xor1 = (bits2 ^ bits);
      final int xor2 = (xor1 & 0xff) - xor1i;
      final int xor1m = (xor1 & 0xffff) >>> 8;
      final int xor3 = xor1m - xor1i;
      long xor;
      int xor2i = xor2 >= 0 ? xor2 : xor2 + 256;
      int xor3i = xor3 >= 0 ? xor3 : xor3 + 256;
      // Even and odd positions each keep their own running key. After a char is decoded, its new
      // value is XORed with the key shifted right by 3 and left by 5, and the low byte of that
      // becomes the next key for that position's parity.
      for (int i = 0; i < data.length; i++) {
        if (i % 2 == 0) {
          data[i] ^= xor2i;
          xor = data[i] ^ (xor2i >>> 3 | xor2i << 5);
          xor2i = (int)((xor) & 0xff);
        }
        else {
          data[i] ^= xor3i;
          xor = data[i] ^ (xor3i >>> 3 | xor3i << 5);
          xor3i = (int)((xor) & 0xff);
        }
      }
      // Stores the result so later calls with the same slot skip the work; there is no locking, so
      // two threads may both compute a slot.
      decodedStrings[idx] = new String(data)
        .intern();
    }
    return decodedStrings[idx];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast to T is erased, so any throwable leaves unchanged; callers write throw
    // sneakyThrow(...) so the compiler treats the path as ending.
    throw (T)thrown;
  }
}
