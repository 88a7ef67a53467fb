/*
 * Answers account queries (user data, ID token, access token, login) for callers that pass a
 * reflective permission check, routing each request to one of two sources. When the check passes
 * and the process is a remote development host, user data and the ID token come from an
 * RDClientData object stored on this instance by update; otherwise they come from static providers
 * reached through ReflectiveClock method lookups. Every method splits a per-call long key into
 * char, char and int pieces for the check and reads the shared static strings array once, taking
 * the checking path when it is null. Literal strings, such as the allowed plugin ids, are kept in
 * a table built at class load and decoded lazily by decodeString.
 */
package com.intellij.remoteDevAccount;

import com.intellij.ide.licensing.ClientConnection;
import com.intellij.ide.app.ModelHolder;
import com.intellij.ide.licensing.BaseSession;
import com.intellij.ide.licensing.ChainedFuture;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.idea.AppMode;
import com.intellij.openapi.extensions.PluginDescriptor;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.ui.JBAccountInfoServiceEx;
import com.intellij.util.ReflectionUtilRt;
import com.jetbrains.codeWithMe.model.ReflectiveClock;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoteDevAccountInfo implements JBAccountInfoServiceEx  {
  // Read and written through reflection in update, getUserData and getIdToken
  private volatile RDClientData clientData;
  // When not null, the methods below take their alternate paths
  private static String[] strings;
  /**
   * Eleven parts produced by the static initializer from both blobs; decodeString reads one part
   * per slot and is only valid after initialization has filled this array.
   */
  private static final String[] encodedStrings;
  /**
   * Per-slot cache for decodeString, the same length as encodedStrings; a null slot means that
   * entry has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Decodes the string table used by decodeString
  static {
    // Parts accumulate into this array from the first blob and then the second, so its length must
    // be at least the total number of parts across both blobs.
    String[] decoded = new String[11];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // Starts the class with strings set to null, so every method takes its checking path until
    // setStrings is called with a non-null array.
    setStrings(null);
    // Only the first part of a blob has its length set here; each later length is the char stored
    // right after the previous part.
    char partLength = '\u0019';
    int offset = -1;
    int key = 120;
    boolean secondBlob = false;
    while (true) {
      offset++;
      // The pre-increment skips the length char: offset begins at -1, so the first part starts at
      // 0; with a part of length 3, offset then becomes 3, pointing at the next length char, and
      // the next pass moves past it to 4.
      String part = blob.substring(offset, offset + partLength);
      char[] chars = part.toCharArray();
      int index = 0;
      do {
        // The mask cycles through seven values by position within the part, and each char is XORed
        // with key ^ mask rather than with the mask alone.
        int mask = switch (index % 7) {
          case 0 -> 54;
          case 1 -> 26;
          case 2 -> 118;
          case 3 -> 15;
          case 4 -> 64;
          case 5 -> 12;
          default -> 37;
        };
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded parts share one String instance.
      decoded[count++] = new String(chars).intern();
      offset += partLength;
      if (offset < blobLength) {
        partLength = blob.charAt(offset);
        continue;
      }
      // The second blob is finished only after the first, so the array handed to encodedStrings
      // holds the first blob's parts followed by the second blob's parts.
      if (secondBlob) {
        encodedStrings = decoded;
        decodedStrings = new String[11];
        break;
      }
      // Restarts the loop on the second blob with its own first-part length and key; offset goes
      // back to -1 for the same skip-by-increment reason as before.
      blob = "";
      blobLength = "".length();
      partLength = '\u0010';
      offset = -1;
      key = 118;
      secondBlob = true;
    }
  }

  /**
   * Stores the given client data on this instance, but only in a remote development host; in any
   * other mode the call does nothing.
   */
  public void update(RDClientData clientData) {
    try {
      long key = 14193575703855L;
      if (AppMode.isRemoteDevHost()) {
        ReflectiveClock.field(-5199950431391681742L, key).set(this, clientData);
      }
    }
    catch (Throwable thrown) {
      // Rethrows the original throwable unchanged and unchecked, so failures from the reflective
      // lookup surface to the caller as they are.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public @Nullable JBAccountInfoService.JBAData getUserData() {
    try {
      long key = 114927240657441L;
      // Each derived key is the call key XORed with a constant. The check key is split into its
      // top 16 bits, bits 32 to 47, and its low 32 bits: for 0x0001000200000003 that gives 1, 2
      // and 3. The check method rebuilds the long from these pieces.
      long callerCheckKey = key ^ 0x42a2c007906aL;
      int keyHigh = (int)(callerCheckKey >>> 48);
      int keyMiddle = (int)(callerCheckKey << 16 >>> 48);
      int keyLow = (int)(callerCheckKey << 32 >>> 32);
      long modelKey = key ^ 0x7515da20f09eL;
      long firstValueKey = key ^ 0x17087faa2973L;
      long secondValueKey = key ^ 0xa44cb42b176L;
      long thirdValueKey = key ^ 0x324b2f940112L;
      int thirdKeyHigh = (int)(thirdValueKey >>> 48);
      int thirdKeyMiddle = (int)(thirdValueKey << 16 >>> 48);
      int thirdKeyLow = (int)(thirdValueKey << 32 >>> 32);
      // Reads the static array once, so every later branch in this call sees the same value even
      // if setStrings runs concurrently.
      String[] strings = getStrings();
      Object[] checkArgs = ReflectiveClock.args((char)keyHigh, (char)keyMiddle, keyLow);
      Method checkMethod = ReflectiveClock.method(-5127018255649659530L, key);
      boolean enabled;
      try {
        // Unwrapping InvocationTargetException lets the exception thrown by the invoked method
        // reach the caller, rather than the reflection wrapper.
        enabled = (Boolean)checkMethod.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // On the checking path a failed check returns null immediately; a passed check is then
      // narrowed to whether this process is a remote development host.
      if (strings == null) {
        if (!enabled) {
          return null;
        }
        enabled = AppMode.isRemoteDevHost();
      }
      if (enabled) {
        // Host path: the data comes only from the stored RDClientData, and null means update has
        // not stored any yet.
        RDClientData data = (RDClientData)ReflectiveClock.field(-5127219755415929796L, key).get(this);
        if (strings == null && data == null) {
          return null;
        }
        return data.userData;
      }
      // Non-host path: a ModelHolder is obtained from a static provider, and up to three strings
      // are then read from it.
      Object[] modelArgs = ReflectiveClock.args(modelKey);
      Method modelMethod = ReflectiveClock.method(-5153448190274373926L, key);
      ModelHolder model;
      try {
        model = (ModelHolder)modelMethod.invoke(null, modelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectiveClock.args(firstValueKey);
      Method firstMethod = ReflectiveClock.method(-4969073783631051875L, key);
      String firstValue;
      try {
        firstValue = (String)firstMethod.invoke(model, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A null first value means no account data is available, so null is returned without reading
      // the other two values.
      if (firstValue != null) {
        Object[] secondArgs = ReflectiveClock.args(secondValueKey);
        Method secondMethod = ReflectiveClock.method(-4969122292167160517L, key);
        String secondValue;
        try {
          secondValue = (String)secondMethod.invoke(model, secondArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] thirdArgs = ReflectiveClock.args((char)thirdKeyHigh, (char)thirdKeyMiddle, thirdKeyLow);
        Method thirdMethod = ReflectiveClock.method(-4949906272022397608L, key);
        String thirdValue;
        try {
          thirdValue = (String)thirdMethod.invoke(model, thirdArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The three strings are passed to JBAData in the order they were read.
        return new JBAccountInfoService.JBAData(firstValue, secondValue, thirdValue);
      }
      return null;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public @Nullable String getIdToken() {
    try {
      // Follows the same check and host or non-host split as getUserData; on the host it returns
      // the stored idToken, otherwise it asks a static provider for a source object and reads the
      // token from it.
      long key = 115937628011328L;
      long callerCheckKey = key ^ 0x4355807f110bL;
      int keyHigh = (int)(callerCheckKey >>> 48);
      int keyMiddle = (int)(callerCheckKey << 16 >>> 48);
      int keyLow = (int)(callerCheckKey << 32 >>> 32);
      long sourceKey = key ^ 0x74e29a5871ffL;
      long tokenKey = key ^ 0xba209e7890bL;
      String[] strings = getStrings();
      Object[] checkArgs = ReflectiveClock.args((char)keyHigh, (char)keyMiddle, keyLow);
      Method checkMethod = ReflectiveClock.method(4159124802331190295L, key);
      boolean enabled;
      try {
        enabled = (Boolean)checkMethod.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (strings == null) {
        if (!enabled) {
          return null;
        }
        enabled = AppMode.isRemoteDevHost();
      }
      if (enabled) {
        // Null stored data yields null on the checking path, just as in getUserData.
        RDClientData data = (RDClientData)ReflectiveClock.field(4159484629019655517L, key).get(this);
        if (strings == null && data == null) {
          return null;
        }
        return data.idToken;
      }
      Object[] sourceArgs = ReflectiveClock.args(sourceKey);
      Method sourceMethod = ReflectiveClock.method(4114680217931904955L, key);
      Object source;
      try {
        source = sourceMethod.invoke(null, sourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] tokenArgs = ReflectiveClock.args(tokenKey);
      Method tokenMethod = ReflectiveClock.method(4113824223752212359L, key);
      try {
        // The cast requires the invoked method to return a String or null; any other type raises
        // ClassCastException, which sneakyThrow passes on.
        return (String)tokenMethod.invoke(source, tokenArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public @NotNull Future<String> getAccessToken() {
    try {
      long key = 99876869665400L;
      long callerCheckKey = key ^ 0x70f2300b5833L;
      int keyHigh = (int)(callerCheckKey >>> 48);
      int keyMiddle = (int)(callerCheckKey << 16 >>> 48);
      int keyLow = (int)(callerCheckKey << 32 >>> 32);
      long secondCheckKey = key ^ 0x55f4567f25abL;
      long connectionKey = key ^ 0x77031e85ce67L;
      long sessionKey = key ^ 0x5747703860d1L;
      long tokenKey = key ^ 0x78a07dbda2e9L;
      String[] strings = getStrings();
      // Any break out of this block, and the host case that falls through it, ends at the shared
      // fallback below, which obtains the future from a static call.
      fallback:
      {
        Object[] checkArgs = ReflectiveClock.args((char)keyHigh, (char)keyMiddle, keyLow);
        Method checkMethod = ReflectiveClock.method(8106512724567256367L, key);
        boolean enabled;
        try {
          enabled = (Boolean)checkMethod.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (strings == null) {
          if (!enabled) {
            break fallback;
          }
          // The checking path needs two checks to pass before the host test; failing either goes
          // straight to the fallback.
          Object[] secondCheckArgs = ReflectiveClock.args(secondCheckKey);
          Method secondCheckMethod = ReflectiveClock.method(8301595122195177350L, key);
          try {
            enabled = (Boolean)secondCheckMethod.invoke(null, secondCheckArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!enabled) {
            break fallback;
          }
          // Here enabled becomes true only on a remote development host, and in that case the
          // block is skipped and the fallback supplies the future.
          enabled = AppMode.isRemoteDevHost();
        }
        // Non-host path: the token future is built from the current client connection, and only a
        // BaseSession can supply it.
        if (!enabled) {
          Object[] connectionArgs = ReflectiveClock.args(connectionKey);
          Method connectionMethod = ReflectiveClock.method(8301640792188789597L, key);
          ClientConnection clientConnection;
          try {
            clientConnection = (ClientConnection)connectionMethod.invoke(null, connectionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (strings == null && !(clientConnection instanceof BaseSession)) {
            break fallback;
          }
          BaseSession baseSession = (BaseSession)clientConnection;
          Object[] sessionArgs = ReflectiveClock.args(sessionKey);
          Method sessionMethod = ReflectiveClock.method(8309747597014707283L, key);
          Object sessionValue;
          try {
            sessionValue = sessionMethod.invoke(baseSession, sessionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] tokenArgs = ReflectiveClock.args(tokenKey);
          Method tokenMethod = ReflectiveClock.method(8106739859191888294L, key);
          ChainedFuture future;
          try {
            // The session value from the previous call is the receiver for the token request, so
            // these two calls must run in this order.
            future = (ChainedFuture)tokenMethod.invoke(sessionValue, tokenArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A null future triggers the same failure call as the fallback, with 0 marking this call
          // site; the fallback passes 1.
          if (future == null) {
            Object[] failArgs = ReflectiveClock.args(0);
            Method failMethod = ReflectiveClock.method(8106684434817027051L, key);
            try {
              failMethod.invoke(null, failArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // The future from the session path is returned directly, skipping the fallback.
          return future;
        }
      }
      // Reached after a failed check, a missing BaseSession, or on a remote development host; the
      // static call receives a single null argument.
      Object[] fallbackArgs = ReflectiveClock.args(null);
      Method fallbackMethod = ReflectiveClock.method(8356691453575304901L, key);
      ChainedFuture future;
      try {
        future = (ChainedFuture)fallbackMethod.invoke(null, fallbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (future == null) {
        Object[] failArgs = ReflectiveClock.args(1);
        Method failMethod = ReflectiveClock.method(8106684434817027051L, key);
        try {
          failMethod.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (strings != null) {
        CodeWithMeGuestBundle.message("");
      }
      // The fallback future is returned whether or not the failure call ran.
      return future;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void invokeJBALogin(@Nullable Consumer<? super String> consumer, @Nullable Runnable runnable) {
    try {
      // When the check passes, the login is started through a reflective static call; otherwise,
      // and also after the login call when strings is non-null, runnable is run directly.
      long key = 119206156639478L;
      long callerCheckKey = key ^ 0x464e8dc236bdL;
      int keyHigh = (int)(callerCheckKey >>> 48);
      int keyMiddle = (int)(callerCheckKey << 16 >>> 48);
      int keyLow = (int)(callerCheckKey << 32 >>> 32);
      long loginKey = key ^ 0xfda39b18ef3L;
      int loginKeyHigh = (int)(loginKey >>> 48);
      int loginKeyMiddle = (int)(loginKey << 16 >>> 48);
      int loginKeyLow = (int)(loginKey << 32 >>> 32);
      String[] strings = getStrings();
      Object[] checkArgs = ReflectiveClock.args((char)keyHigh, (char)keyMiddle, keyLow);
      Method checkMethod = ReflectiveClock.method(2165713429703852961L, key);
      boolean enabled;
      try {
        enabled = (Boolean)checkMethod.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (enabled) {
        // A raw Consumer lets the wrapper below stand in for the caller's Consumer of String while
        // receiving a login result object instead.
        Consumer callback = consumer;
        if (strings == null) {
          // Hands the consumer the string read from the login result
          callback = callback != null ? (model -> {
            try {
              long lambdaKey = 4237867852730L;
              Object[] valueArgs = ReflectiveClock.args(lambdaKey ^ 0x7c545e6b30e8L);
              Method valueMethod = ReflectiveClock.method(-6732557204190782970L, lambdaKey);
              String value;
              try {
                value = (String)valueMethod.invoke(model, valueArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              consumer.accept(value);
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }) : null;
        }
        // The key pieces are interleaved with callback and runnable, so the invoked method expects
        // five arguments in exactly this order.
        Object[] loginArgs = ReflectiveClock.args((char)loginKeyHigh, callback, (char)loginKeyMiddle, runnable, loginKeyLow);
        Method loginMethod = ReflectiveClock.method(2165967437154897499L, key);
        try {
          loginMethod.invoke(null, loginArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // On the checking path a started login returns here, so runnable is left to the login call
        // and is not run twice.
        if (strings == null) {
          return;
        }
      }
      // A null runnable on the checking path means there is nothing to run.
      if (strings == null && runnable == null) {
        return;
      }
      runnable.run();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns whether the calling class belongs to a plugin whose id equals one of eight decoded
   * ids; on the checking path a caller with no class is rejected, and one outside any plugin is
   * accepted.
   */
  private static boolean isCallerInAllowedPlugin(char keyHigh, char keyMiddle, int keyLow) {
    // Reverses the split done by callers: 1, 2 and 3 give 1 << 48 | 2 << 32 | 3. The << 32 >>> 32
    // on keyLow drops the sign extension of a negative int, keeping exactly 32 bits.
    long key = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
    String[] strings = getStrings();
    // Takes the class at stack depth 3 as ReflectionUtilRt counts it, so adding or removing a
    // frame between the real caller and this method changes which class is checked.
    Class<?> callerClass = ReflectionUtilRt.findCallerClass(3);
    if (strings == null && callerClass == null) {
      return false;
    }
    PluginDescriptor plugin = PluginManager.getPluginByClass(callerClass);
    // Callers that belong to no plugin are allowed
    if (strings == null && plugin == null) {
      return true;
    }
    String pluginIdString = plugin.getPluginId().getIdString();
    // Only the low 32 bits of the rebuilt key reach decodeString, where they act as salt for both
    // the slot index and the decoding key.
    boolean matches = decodeString(-1432201890 - -23540, 1432201890 - 29945, (int)key).equals(pluginIdString);
    // On the checking path, each comparison returns on the first match and otherwise moves to the
    // next id. When strings is non-null, this first comparison's result is returned as is.
    if (strings != null || matches) {
      return matches;
    }
    matches = decodeString(-1432201890 - -23541, -1432201890 - -19189, (int)key).equals(pluginIdString);
    if (strings != null || matches) {
      return matches;
    }
    matches = decodeString(-1432201890 - -23538, -1432201890 - -25618, (int)key).equals(pluginIdString);
    if (strings != null || matches) {
      return matches;
    }
    matches = decodeString(-1432201890 - -23539, -1432201890 - -(char)-26401, (int)key).equals(pluginIdString);
    if (strings != null || matches) {
      return matches;
    }
    matches = decodeString(-1432201890 - -23544, 1432201890 - (char)-31423, (int)key).equals(pluginIdString);
    if (strings != null || matches) {
      return matches;
    }
    matches = decodeString(-1432201890 - -23545, 1432201890 - (char)-23073, (int)key).equals(pluginIdString);
    if (strings != null || matches) {
      return matches;
    }
    matches = decodeString(-1432201890 - -23542, 1432201890 - 24947, (int)key).equals(pluginIdString);
    if (strings != null || matches) {
      return matches;
    }
    // The last of the eight ids decides the result outright, so a caller matching none of them
    // gets false.
    return decodeString(-1432201890 - -23543, -1432201890 - -(char)-31328, (int)key).equals(pluginIdString);
  }

  /**
   * Builds the message by formatting one decoded pattern with two decoded arguments, then throws
   * it as an IllegalStateException.
   */
  private static void throwIllegalState(int index) {
    long key = 100750493452004L;
    String string = String.format(decodeString(849333600 + 20629, -849333600 - 15416, (int)key),
                                  decodeString(849333600 + 20628, -849333600 - 24143, (int)key),
                                  decodeString(849333600 + 20631, 849333600 + (char)-29232, (int)key));
    throw new IllegalStateException(string);
  }

  /**
   * Replaces the static array read by every method at the start of each call; passing null
   * restores the checking paths.
   */
  public static void setStrings(String[] strings) {
    RemoteDevAccountInfo.strings = strings;
  }

  public static String[] getStrings() {
    return strings;
  }

  /**
   * Returns its argument unchanged.
   */
  private static IllegalStateException passThrough(IllegalStateException illegalStateException) {
    return illegalStateException;
  }

  /**
   * Decodes one slot of encodedStrings on first use and caches the interned result, so later calls
   * with the same slot skip decoding.
   */
  private static String decodeString(int id, int seed, int salt) {
    // Only the low 16 bits of id ^ salt ^ constant pick the slot, so the result must fall inside
    // the 11-slot table or the array access throws.
    int index = (id ^ salt ^ 0xffff9b19) & 65535;
    if (RemoteDevAccountInfo.decodedStrings[index] == null) {
      char[] chars = RemoteDevAccountInfo.encodedStrings[index].toCharArray();
      // The low byte of the first encoded char picks one of 256 mask values from the table below.
      int selector = chars[0] & 255;
      int mask = 0;
      mask = switch (selector) {
        case 0 -> 222;
        case 1 -> 3;
        case 2 -> 66;
        case 3 -> 123;
        case 4 -> 143;
        case 5 -> 135;
        case 6 -> 217;
        case 7 -> 92;
        case 8 -> 127;
        case 9 -> 249;
        case 10 -> 199;
        case 11 -> 2;
        case 12 -> 134;
        case 13 -> 173;
        case 14 -> 38;
        case 15 -> 108;
        case 16 -> 25;
        case 17 -> 57;
        case 18 -> 0;
        case 19 -> 170;
        case 20 -> 117;
        case 21 -> 116;
        case 22 -> 49;
        case 23 -> 197;
        case 24 -> 164;
        case 25 -> 227;
        case 26 -> 233;
        case 27 -> 44;
        case 28 -> 132;
        case 29 -> 96;
        case 30 -> 151;
        case 31 -> 234;
        case 32 -> 35;
        case 33 -> 247;
        case 34 -> 88;
        case 35 -> 6;
        case 36 -> 86;
        case 37 -> 153;
        case 38 -> 194;
        case 39 -> 47;
        case 40 -> 109;
        case 41 -> 191;
        case 42 -> 112;
        case 43 -> 23;
        case 44 -> 230;
        case 45 -> 192;
        case 46 -> 149;
        case 47 -> 15;
        case 48 -> 219;
        case 49 -> 5;
        case 50 -> 115;
        case 51 -> 14;
        case 52 -> 176;
        case 53 -> 46;
        case 54 -> 45;
        case 55 -> 43;
        case 56 -> 83;
        case 57 -> 148;
        case 58 -> 214;
        case 59 -> 238;
        case 60 -> 182;
        case 61 -> 72;
        case 62 -> 205;
        case 63 -> 147;
        case 64 -> 131;
        case 65 -> 133;
        case 66 -> 168;
        case 67 -> 70;
        case 68 -> 142;
        case 69 -> 186;
        case 70 -> 239;
        case 71 -> 140;
        case 72 -> 246;
        case 73 -> 27;
        case 74 -> 64;
        case 75 -> 7;
        case 76 -> 94;
        case 77 -> 98;
        case 78 -> 235;
        case 79 -> 80;
        case 80 -> 154;
        case 81 -> 78;
        case 82 -> 59;
        case 83 -> 34;
        case 84 -> 207;
        case 85 -> 244;
        case 86 -> 26;
        case 87 -> 198;
        case 88 -> 16;
        case 89 -> 51;
        case 90 -> 185;
        case 91 -> 213;
        case 92 -> 252;
        case 93 -> 29;
        case 94 -> 93;
        case 95 -> 250;
        case 96 -> 251;
        case 97 -> 97;
        case 98 -> 22;
        case 99 -> 241;
        case 100 -> 13;
        case 101 -> 157;
        case 102 -> 161;
        case 103 -> 55;
        case 104 -> 201;
        case 105 -> 17;
        case 106 -> 120;
        case 107 -> 255;
        case 108 -> 183;
        case 109 -> 225;
        case 110 -> 10;
        case 111 -> 237;
        case 112 -> 125;
        case 113 -> 196;
        case 114 -> 144;
        case 115 -> 91;
        case 116 -> 39;
        case 117 -> 167;
        case 118 -> 60;
        case 119 -> 53;
        case 120 -> 152;
        case 121 -> 240;
        case 122 -> 75;
        case 123 -> 159;
        case 124 -> 130;
        case 125 -> 67;
        case 126 -> 102;
        case 127 -> 145;
        case 128 -> 211;
        case 129 -> 1;
        case 130 -> 200;
        case 131 -> 28;
        case 132 -> 103;
        case 133 -> 12;
        case 134 -> 178;
        case 135 -> 11;
        case 136 -> 190;
        case 137 -> 82;
        case 138 -> 179;
        case 139 -> 188;
        case 140 -> 106;
        case 141 -> 209;
        case 142 -> 62;
        case 143 -> 114;
        case 144 -> 9;
        case 145 -> 208;
        case 146 -> 42;
        case 147 -> 119;
        case 148 -> 138;
        case 149 -> 24;
        case 150 -> 126;
        case 151 -> 236;
        case 152 -> 129;
        case 153 -> 77;
        case 154 -> 21;
        case 155 -> 32;
        case 156 -> 137;
        case 157 -> 118;
        case 158 -> 104;
        case 159 -> 203;
        case 160 -> 187;
        case 161 -> 218;
        case 162 -> 8;
        case 163 -> 224;
        case 164 -> 166;
        case 165 -> 162;
        case 166 -> 33;
        case 167 -> 4;
        case 168 -> 81;
        case 169 -> 90;
        case 170 -> 228;
        case 171 -> 181;
        case 172 -> 58;
        case 173 -> 245;
        case 174 -> 254;
        case 175 -> 163;
        case 176 -> 160;
        case 177 -> 195;
        case 178 -> 63;
        case 179 -> 100;
        case 180 -> 210;
        case 181 -> 71;
        case 182 -> 174;
        case 183 -> 69;
        case 184 -> 101;
        case 185 -> 231;
        case 186 -> 226;
        case 187 -> 74;
        case 188 -> 95;
        case 189 -> 31;
        case 190 -> 172;
        case 191 -> 248;
        case 192 -> 216;
        case 193 -> 243;
        case 194 -> 89;
        case 195 -> 220;
        case 196 -> 105;
        case 197 -> 99;
        case 198 -> 56;
        case 199 -> 223;
        case 200 -> 221;
        case 201 -> 150;
        case 202 -> 111;
        case 203 -> 202;
        case 204 -> 36;
        case 205 -> 110;
        case 206 -> 204;
        case 207 -> 41;
        case 208 -> 169;
        case 209 -> 171;
        case 210 -> 61;
        case 211 -> 175;
        case 212 -> 155;
        case 213 -> 141;
        case 214 -> 136;
        case 215 -> 242;
        case 216 -> 84;
        case 217 -> 40;
        case 218 -> 18;
        case 219 -> 121;
        case 220 -> 50;
        case 221 -> 158;
        case 222 -> 68;
        case 223 -> 139;
        case 224 -> 189;
        case 225 -> 128;
        case 226 -> 122;
        case 227 -> 48;
        case 228 -> 165;
        case 229 -> 253;
        case 230 -> 87;
        case 231 -> 229;
        case 232 -> 19;
        case 233 -> 20;
        case 234 -> 107;
        case 235 -> 156;
        case 236 -> 212;
        case 237 -> 76;
        case 238 -> 73;
        case 239 -> 146;
        case 240 -> 184;
        case 241 -> 85;
        case 242 -> 54;
        case 243 -> 180;
        case 244 -> 206;
        case 245 -> 79;
        case 246 -> 65;
        case 247 -> 193;
        case 248 -> 232;
        case 249 -> 113;
        case 250 -> 52;
        case 251 -> 177;
        case 252 -> 215;
        case 253 -> 124;
        case 254 -> 37;
        default -> 30;
      };
      // The decoding keys derive from seed and salt together, so the same slot decoded with a
      // different salt gives different text.
      int seedMix = seed ^ salt;
      // The low byte minus the mask drives even positions, and the second byte minus the mask
      // drives odd positions; negatives wrap into 0 to 255, so a byte of 10 with a mask of 30
      // gives 236.
      int evenKey = (seedMix & 255) - mask;
      if (evenKey < 0) {
        evenKey+=256;
      }
      int oddKey = ((seedMix & 65535) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey+=256;
      }
      // After each char, its key is rotated right by 3 within 8 bits and mixed with the decoded
      // char: key 8 with decoded 'a' (97) becomes (1 | 256) ^ 97, which is 352, masked to 96. Each
      // char therefore depends on the ones decoded before it at the same parity.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char)(c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
        }
        else {
          chars[i] = (char)(c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
        }
      }
      // The cache is written without locking; a concurrent first call on the same slot decodes the
      // same input again and stores an equal string.
      RemoteDevAccountInfo.decodedStrings[index] = new String(chars).intern();
    }
    return RemoteDevAccountInfo.decodedStrings[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T)throwable;
  }
}
