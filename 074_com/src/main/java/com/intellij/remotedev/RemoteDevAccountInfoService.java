/*
 * Supplies user account data, an ID token, an access token and a login prompt through the
 * JBAccountInfoServiceEx interface. Each of the four account methods starts by invoking a
 * reflectively resolved boolean check. The result of that check, and when the static strings array
 * is null also AppMode.isRemoteDevHost(), decides the source: RDClientData held by this instance,
 * or account and token objects obtained through further reflective calls. Method and field handles
 * come from MemberAccess, looked up by a pair of long numbers. Every invocation unwraps
 * InvocationTargetException, and the catch-all passes the original throwable on unchecked through
 * rethrow. Strings are unpacked once in the static initializer and decoded lazily by decodeString
 * into a cache.
 */
package com.intellij.remotedev;

import com.intellij.ide.plugins.PluginManager;
import com.intellij.ide.remote.AuthProvider;
import com.intellij.ide.remote.data.AccountInfo;
import com.intellij.ide.remote.AccessToken;
import com.intellij.ide.remote.AccessTokenProvider;
import com.intellij.idea.AppMode;
import com.intellij.openapi.extensions.PluginDescriptor;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.ui.JBAccountInfoServiceEx;
import com.intellij.util.ReflectionUtilRt;
import com.jetbrains.codeWithMe.model.MemberAccess;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Apart from the one volatile instance field, all state is static and shared by every instance,
 * including both string tables and the strings array that selects branches.
 */
public final class RemoteDevAccountInfoService implements JBAccountInfoServiceEx {
  /**
   * Being volatile, a write made on one thread is seen by later reads on other threads without a
   * lock; it is null until something assigns it.
   */
  private volatile RDClientData rdClientData;
  /**
   * Each method copies this into a local marker at its start, so one call stays on the same branch
   * even if setStrings runs meanwhile; the static initializer sets it to null before anything
   * else.
   */
  private static String[] strings;
  /**
   * Filled once by the static initializer, one interned entry per unpacked chunk, and indexed by
   * the slot number that decodeString computes.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazily filled cache parallel to encryptedStrings; a null slot means not yet decoded, and the
   * first decode of a slot is kept whatever salt later callers pass.
   */
  private static final String[] decryptedStrings;

  // Unpacks the encoded string table; each chunk is prefixed by its length.
  static {
    // Room for ten chunks; count is the next free slot, so an eleventh chunk would throw
    // ArrayIndexOutOfBoundsException.
    String[] decoded = new String[10];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Runs first so that strings is null once class initialization ends, unless setStrings is
    // called later.
    setStrings(null);
    // Length of the first chunk, which has no length character in front of it; every later chunk's
    // length is read from the character just before it.
    char chunkLength = '\u0019';
    // Starts one before the data because the loop increments before it reads; on later rounds that
    // increment skips the length character just read.
    int position = -1;
    // Combined with a per-position mask; on the first pass the key for character 0 is 83 ^ 61 =
    // 110.
    int seed = 83;
    // Two sources are unpacked in turn; this flag marks the second, after which running out of
    // data ends the loop.
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chunk = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven characters, so characters 0, 7 and 14 of a chunk share one
        // key.
        switch (index % 7) {
          case 0:
            mask = 61;
            break;
          case 1:
            mask = 65;
            break;
          case 2:
            mask = 100;
            break;
          case 3:
            mask = 81;
            break;
          case 4:
            mask = 74;
            break;
          case 5:
            mask = 101;
            break;
          default:
            mask = 40;
            break;
        }
        // XOR with a fixed key is its own inverse, so this one step both encodes and decodes.
        chunk[index] = (char) (chunk[index] ^ (seed ^ mask));
        index++;
      } while (index < chunk.length);
      // Interning makes equal entries share one String instance.
      decoded[count++] = new String(chunk).intern();
      position += chunkLength;
      // When data remains, the character at position is the next chunk's length and is skipped by
      // the increment at the top of the loop.
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      // The second pass resets all cursor state, with its own first length of 16 and seed 96, so
      // character 0 uses 96 ^ 61 = 93; its entries go after the first pass's in the same array.
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0010';
      position = -1;
      seed = 96;
      lastPart = true;
    }
    encryptedStrings = decoded;
    decryptedStrings = new String[10];
  }

  /**
   * Stores data only on a remote development host; anywhere else the call does nothing. A failure
   * from the reflective field write, such as IllegalAccessException, reaches the caller unchecked
   * through rethrow.
   */
  @Override
  public void update(RDClientData data) {
    try {
      // Second number of every MemberAccess lookup in this method; each lookup pairs it with its
      // own member number.
      long key = 20861199184054L;
      if (AppMode.isRemoteDevHost()) {
        MemberAccess.field(-983128238743571983L, key).set(this, data);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * With strings null, a false first check gives null. On a remote development host it returns the
   * userData of the stored client data, or null if none is stored. Otherwise it reads an account,
   * asks it for an id, and reads login name and email only when that id is non-null.
   */
  @Override
  public @Nullable JBAccountInfoService.JBAData getUserData() {
    try {
      long key = 138098909298145L;
      // Each argument key is the method key XOR a fixed constant, so changing key changes every
      // derived key with it.
      long pluginCheckKey = key ^ 0x4b70b7ec7513L;
      long accountKey = key ^ 0x60f4b794181bL;
      long idKey = key ^ 0xb8fb0d6d8a4L;
      long nameKey = key ^ 0x55fb289e4c7cL;
      // The key is split into 16, 16 and 32 bits; nameKey 0x0001_0002_0000_0003 gives high 1,
      // middle 2 and low 3, since << 16 >>> 48 drops the top 16 bits and keeps the next 16.
      int nameHigh = (int) (nameKey >>> 48);
      int nameMiddle = (int) (nameKey << 16 >>> 48);
      int nameLow = (int) (nameKey << 32 >>> 32);
      long emailKey = key ^ 0x5fcd15bc6005L;
      String[] marker = getStrings();
      boolean remote;
      Object[] pluginArguments = MemberAccess.arguments(pluginCheckKey);
      Method pluginMethod = MemberAccess.method(-4680072675107902183L, key);
      try {
        // A null receiver means a static method is invoked; the result is cast to Boolean and
        // unboxed.
        remote = (Boolean) pluginMethod.invoke(null, pluginArguments);
      } catch (InvocationTargetException e) {
        // Unwrapping the reflection wrapper lets callers see the exception the target threw; every
        // invoke below repeats this.
        throw e.getTargetException();
      }
      // With strings null both conditions must hold to reach stored data: the check must be true,
      // and then host mode replaces it as the deciding value.
      if (marker == null) {
        if (!remote) {
          return null;
        }
        remote = AppMode.isRemoteDevHost();
      }
      if (remote) {
        // Read reflectively from this instance, so the value is whatever update last stored.
        RDClientData clientData = (RDClientData) MemberAccess.field(-4680271956422165338L, key).get(this);
        // No client data stored yet, so null comes back.
        if (marker == null && clientData == null) {
          return null;
        }
        return clientData.userData;
      }
      Object[] accountArguments = MemberAccess.arguments(accountKey);
      Method accountMethod = MemberAccess.method(-4637268353974482614L, key);
      AccountInfo account;
      try {
        // Static call whose result is the receiver of the id, name and email calls below.
        account = (AccountInfo) accountMethod.invoke(null, accountArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] idArguments = MemberAccess.arguments(idKey);
      Method idMethod = MemberAccess.method(-4844464854560952146L, key);
      String userId;
      try {
        userId = (String) idMethod.invoke(account, idArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A null id ends the call with null without reading name or email.
      if (userId != null) {
        // The three pieces go in as short, short, int, the same layout used for split keys in the
        // other methods.
        Object[] nameArguments = MemberAccess.arguments((short) nameHigh, (short) nameMiddle, nameLow);
        Method nameMethod = MemberAccess.method(-4844229082846291176L, key);
        String loginName;
        try {
          loginName = (String) nameMethod.invoke(account, nameArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] emailArguments = MemberAccess.arguments(emailKey);
        Method emailMethod = MemberAccess.method(-4861250893651025675L, key);
        String email;
        try {
          email = (String) emailMethod.invoke(account, emailArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Arguments are id, login name and email, in that order.
        return new JBAccountInfoService.JBAData(
            userId,
            loginName,
            email
        );
      }
      return null;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Has the same branches as getUserData: on a remote development host it returns idToken from the
   * stored client data, and otherwise a static call yields a source object and an instance call on
   * it yields the token.
   */
  @Override
  public @Nullable String getIdToken() {
    try {
      long key = 129430996045055L;
      long pluginCheckKey = key ^ 0x435e9f08040dL;
      long sourceKey = key ^ 0x68da9f706905L;
      long tokenKey = key ^ 0x4c9078427e79L;
      String[] marker = getStrings();
      boolean remote;
      Object[] pluginArguments = MemberAccess.arguments(pluginCheckKey);
      Method pluginMethod = MemberAccess.method(-3597528805653472249L, key);
      try {
        remote = (Boolean) pluginMethod.invoke(null, pluginArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With strings null, a false check gives null, and a true one is replaced by the host-mode
      // test.
      if (marker == null) {
        if (!remote) {
          return null;
        }
        remote = AppMode.isRemoteDevHost();
      }
      if (remote) {
        RDClientData clientData = (RDClientData) MemberAccess.field(-3597710495049609800L, key).get(this);
        if (marker == null && clientData == null) {
          return null;
        }
        return clientData.idToken;
      }
      Object[] sourceArguments = MemberAccess.arguments(sourceKey);
      Method sourceMethod = MemberAccess.method(-3550220592029058988L, key);
      Object source;
      try {
        // Result is not cast; it is only used as the receiver of the token call.
        source = sourceMethod.invoke(null, sourceArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] tokenArguments = MemberAccess.arguments(tokenKey);
      Method tokenMethod = MemberAccess.method(-3549367098338574556L, key);
      try {
        // A null token passes straight through to the caller.
        return (String) tokenMethod.invoke(source, tokenArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The AccessToken returned on every path serves as the Future<String>. The labeled block holds
   * the provider path, and each break fallback skips to the default lookup after it. A remote
   * development host also falls out of the block and uses the default lookup.
   */
  @Override
  public @NotNull
  Future<String> getAccessToken() {
    try {
      long key = 129526208131515L;
      long pluginCheckKey = key ^ 0x4324b41d3949L;
      long checkKey = key ^ 0x4ce641566013L;
      // Both checkKey and providerKey are split into 16, 16 and 32 bit pieces, as in getUserData.
      int checkHigh = (int) (checkKey >>> 48);
      int checkMiddle = (int) (checkKey << 16 >>> 48);
      int checkLow = (int) (checkKey << 32 >>> 32);
      long providerKey = key ^ 0x5aacadbd17b8L;
      int providerHigh = (int) (providerKey >>> 48);
      int providerMiddle = (int) (providerKey << 16 >>> 48);
      int providerLow = (int) (providerKey << 32 >>> 32);
      long sourceKey = key ^ 0x63a376c32be2L;
      long tokenKey = key ^ 0x63563bb46e3eL;
      String[] marker = getStrings();
      fallback:
      {
        boolean remote;
        Object[] pluginArguments = MemberAccess.arguments(pluginCheckKey);
        Method pluginMethod = MemberAccess.method(-912257209585426109L, key);
        try {
          remote = (Boolean) pluginMethod.invoke(null, pluginArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With strings null, the first and second checks must both be true before host mode is
        // consulted; either one false takes the default lookup.
        if (marker == null) {
          if (!remote) {
            break fallback;
          }
          Object[] checkArguments = MemberAccess.arguments((short) checkHigh, (short) checkMiddle, checkLow);
          Method checkMethod = MemberAccess.method(-1084753921225122800L, key);
          try {
            remote = (Boolean) checkMethod.invoke(null, checkArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!remote) {
            break fallback;
          }
          remote = AppMode.isRemoteDevHost();
        }
        // Only a non-remote result uses the provider; a true value leaves the block and reaches
        // the default lookup.
        if (!remote) {
          Object[] providerArguments = MemberAccess.arguments((short) providerHigh, (short) providerMiddle, providerLow);
          Method providerMethod = MemberAccess.method(-1084732844232509316L, key);
          AuthProvider provider;
          try {
            provider = (AuthProvider) providerMethod.invoke(null, providerArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With strings null, a provider that is not an AccessTokenProvider takes the default
          // lookup instead of the cast below.
          if (marker == null && !(provider instanceof AccessTokenProvider)) {
            break fallback;
          }
          AccessTokenProvider tokenProvider = (AccessTokenProvider) provider;
          Object[] sourceArguments = MemberAccess.arguments(sourceKey);
          Method sourceMethod = MemberAccess.method(-1111709340764391693L, key);
          Object tokenSource;
          try {
            // Invoked on the provider; its result is the receiver of the token call.
            tokenSource = sourceMethod.invoke(tokenProvider, sourceArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] tokenArguments = MemberAccess.arguments(tokenKey);
          Method tokenMethod = MemberAccess.method(-911982449651564459L, key);
          AccessToken token;
          try {
            token = (AccessToken) tokenMethod.invoke(tokenSource, tokenArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A null token triggers a static call with argument 0, while the default lookup below
          // passes 1, so the two paths can be told apart.
          if (token == null) {
            Object[] errorArguments = MemberAccess.arguments(0);
            Method errorMethod = MemberAccess.method(-912064292154821834L, key);
            try {
              errorMethod.invoke(null, errorArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return token;
        }
      }
      // Reached through any break fallback, or when the remote branch leaves the block.
      Object[] defaultArguments = MemberAccess.arguments(null);
      Method defaultMethod = MemberAccess.method(-1098151481224596953L, key);
      AccessToken token;
      try {
        token = (AccessToken) defaultMethod.invoke(null, defaultArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (token == null) {
        Object[] errorArguments = MemberAccess.arguments(1);
        Method errorMethod = MemberAccess.method(-912064292154821834L, key);
        try {
          errorMethod.invoke(null, errorArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The mark call happens only when strings is non-null, and only on the default lookup.
      if (marker != null) {
        ThinClientLineBreakpointType.mark("");
      }
      return token;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }


  /**
   * A false first check skips the login and runs onCancel. When the check is true and strings is
   * null, a non-null callback is wrapped so it gets a string read from the login result. A static
   * login call then receives the key pieces together with that callback and onCancel.
   */
  @Override
  public void invokeJBALogin(final @Nullable Consumer<? super String> callback, @Nullable Runnable onCancel) {
    try {
      long key = 115944395151528L;
      long pluginCheckKey = key ^ 0x5f9a77fe505aL;
      long loginKey = key ^ 0x59ee9c900bbbL;
      int loginHigh = (int) (loginKey >>> 48);
      int loginMiddle = (int) (loginKey << 16 >>> 48);
      int loginLow = (int) (loginKey << 32 >>> 32);
      String[] marker = getStrings();
      // break denied jumps past the login to the cancel handling below.
      denied:
      {
        Object[] pluginArguments = MemberAccess.arguments(pluginCheckKey);
        Method pluginMethod = MemberAccess.method(-7330700928179484592L, key);
        boolean allowed;
        try {
          allowed = (Boolean) pluginMethod.invoke(null, pluginArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!allowed) {
          break denied;
        }
        // Typed Consumer<?> so it can hold either the caller's consumer or the wrapper, whose
        // parameter type differs.
        Consumer<?> loginCallback = callback;
        if (marker == null) {
          // Hands the caller the string read from the login result
          loginCallback = loginCallback != null ? account -> {
            try {
              // The lambda has its own key; its argument key is that key XOR a fixed constant.
              long accountKey = 39286967907595L;
              Object[] idArguments = MemberAccess.arguments(accountKey ^ 0x55ad2d7c504eL);
              Method idMethod = MemberAccess.method(3760328407044143172L, accountKey);
              String accountId;
              try {
                accountId = (String) idMethod.invoke(account, idArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // callback is non-null here because the wrapper is built only when it is non-null.
              callback.accept(accountId);
            } catch (Throwable thrown) {
              // Routing through rethrow lets checked exceptions leave accept, whose signature
              // declares none.
              throw rethrow(thrown);
            }
          } : null;
        }
        // Argument order is high short, callback, middle short, low int, then onCancel.
        Object[] loginArguments = MemberAccess.arguments((short) loginHigh, loginCallback, (short) loginMiddle, loginLow, onCancel);
        Method loginMethod = MemberAccess.method(-7330438997694685981L, key);
        try {
          loginMethod.invoke(null, loginArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With strings null the method ends after the login; otherwise control leaves the block
        // and reaches onCancel below.
        if (marker == null) {
          return;
        }
      }
      // With strings null, a missing onCancel just ends the call.
      if (marker == null && onCancel == null) {
        return;
      }
      onCancel.run();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Tells whether the calling code belongs to one of a fixed set of plugins, comparing its plugin
   * id with decoded strings. With strings non-null only the first id counts.
   */
  private static boolean isRemoteDevPlugin(long key) {
    String[] marker = getStrings();
    // Finds the class at depth 3 of the stack as ReflectionUtilRt counts it, so adding a frame
    // between the caller and this method changes which class is checked.
    Class<?> callerClass = ReflectionUtilRt.findCallerClass(3);
    // With strings null, no caller class means false.
    if (marker == null && callerClass == null) return false;
    PluginDescriptor pluginDescriptor = PluginManager.getPluginByClass(callerClass);
    // With strings null, a class that belongs to no plugin counts as true.
    if (marker == null && pluginDescriptor == null) return true;
    String pluginId = pluginDescriptor.getPluginId().getIdString();
    // (char) on a negative int wraps to 65536 minus its size, so -(char) -7815 is -57721 and the
    // index argument is -528663031; the long key is cut to its low 32 bits as the seed.
    boolean matches = decodeString(-528605310 + -(char) -7815, -528605310 + -(char) -12044, (int) key).equals(pluginId);
    if (marker != null) return matches;
    // The || chain stops at the first match, so later ids are decoded only when needed, and each
    // only once thanks to the cache.
    return matches
           ||
           decodeString(-528605310 + -(char) -7814, 528736380 - (char) -4875, (int) key).equals(pluginId)
           ||
           decodeString(-528605310 + -(char) -7817, -528605310 + -(char) -23271, (int) key).equals(pluginId)
           ||
           decodeString(-528605310 + -(char) -7816, -528605310 + -(char) -2013, (int) key).equals(pluginId)
           ||
           decodeString(-528605310 + -(char) -7819, 528605310 + (char) -2901, (int) key).equals(pluginId)
           ||
           decodeString(-528605310 + -(char) -7818, -528736380 - -(char) -6876, (int) key).equals(pluginId)
           ||
           decodeString(-528605310 + -(char) -7821, 528605310 + (char) -8321, (int) key).equals(pluginId);
  }

  /**
   * Formats a decoded template with two decoded arguments and always ends by throwing
   * IllegalStateException; all three decodes share one int seed.
   */
  private static void throwInitError(int code) {
    long key = 109195070637127L;
    String msg = String.format(decodeString(177861990 + 32085, 177861990 + 16409, (int) key),
        decodeString(177861990 + 32078, -177861990 - 27531, (int) key), decodeString(177861990 + 32079, 177861990 + 30382, (int) key));
    throw new IllegalStateException(msg);
  }

  /**
   * Replacing the array moves every later call of the four account methods and of
   * isRemoteDevPlugin to the non-null branch; passing null restores the other branch.
   */
  public static void setStrings(String[] s) {
    RemoteDevAccountInfoService.strings = s;
  }

  /**
   * Returns the stored array itself, so changes to its elements are seen by anyone else holding
   * it.
   */
  public static String[] getStrings() {
    return RemoteDevAccountInfoService.strings;
  }

  /**
   * Returns its argument unchanged, so throwing the result keeps the same exception type and
   * message.
   */
  private static IllegalStateException errorMessage(IllegalStateException exception) {
    return exception;
  }

  /**
   * Decodes the table entry picked by index and seed, using a key stream built from salt ^ seed,
   * and caches it. Only the first call for a slot does the work; later calls return the cached
   * string.
   */
  private static String decodeString(int index, int salt, int seed) {
    // Must land in 0 to 9 or the arrays throw; if index ^ seed has low 16 bits 0xf6f9, keyIndex is
    // 0xf6f9 ^ 0xf6fb = 2.
    int keyIndex = ((index ^ seed ^ 0xfffff6fb) & 0xffff);
    if (decryptedStrings[keyIndex] == null) {
      char[] arr = encryptedStrings[keyIndex].toCharArray();
      int key = -1;
      // The low byte of the entry's first character picks a base from a fixed table, with 178 as
      // the default.
      switch (arr[0] & 0xff) {
        default:
          key = 178;
          break;
        case 0: {
          key = 14;
          break;
        }
        case 1: {
          key = 76;
          break;
        }
        case 2: {
          key = 35;
          break;
        }
        case 3: {
          key = 192;
          break;
        }
        case 4: {
          key = 164;
          break;
        }
        case 5: {
          key = 96;
          break;
        }
        case 6: {
          key = 207;
          break;
        }
        case 7: {
          key = 118;
          break;
        }
        case 8: {
          key = 169;
          break;
        }
        case 9: {
          key = 135;
          break;
        }
        case 10: {
          key = 122;
          break;
        }
        case 11: {
          key = 28;
          break;
        }
        case 12: {
          key = 87;
          break;
        }
        case 13: {
          key = 94;
          break;
        }
        case 14: {
          key = 119;
          break;
        }
        case 15: {
          key = 63;
          break;
        }
        case 16: {
          key = 252;
          break;
        }
        case 17: {
          key = 166;
          break;
        }
        case 18: {
          key = 174;
          break;
        }
        case 19: {
          key = 158;
          break;
        }
        case 20: {
          key = 53;
          break;
        }
        case 21: {
          key = 240;
          break;
        }
        case 22: {
          key = 242;
          break;
        }
        case 23: {
          key = 163;
          break;
        }
        case 24: {
          key = 32;
          break;
        }
        case 25: {
          key = 90;
          break;
        }
        case 26: {
          key = 17;
          break;
        }
        case 27: {
          key = 22;
          break;
        }
        case 28: {
          key = 146;
          break;
        }
        case 29: {
          key = 108;
          break;
        }
        case 30: {
          key = 75;
          break;
        }
        case 31: {
          key = 59;
          break;
        }
        case 32: {
          key = 247;
          break;
        }
        case 33: {
          key = 134;
          break;
        }
        case 34: {
          key = 120;
          break;
        }
        case 35: {
          key = 52;
          break;
        }
        case 36: {
          key = 212;
          break;
        }
        case 37: {
          key = 148;
          break;
        }
        case 38: {
          key = 189;
          break;
        }
        case 39: {
          key = 116;
          break;
        }
        case 40: {
          key = 113;
          break;
        }
        case 41: {
          key = 155;
          break;
        }
        case 42: {
          key = 60;
          break;
        }
        case 43: {
          key = 249;
          break;
        }
        case 44: {
          key = 101;
          break;
        }
        case 45: {
          key = 8;
          break;
        }
        case 46: {
          key = 102;
          break;
        }
        case 47: {
          key = 185;
          break;
        }
        case 48: {
          key = 170;
          break;
        }
        case 49: {
          key = 99;
          break;
        }
        case 50: {
          key = 183;
          break;
        }
        case 51: {
          key = 55;
          break;
        }
        case 52: {
          key = 209;
          break;
        }
        case 53: {
          key = 37;
          break;
        }
        case 54: {
          key = 38;
          break;
        }
        case 55: {
          key = 214;
          break;
        }
        case 56: {
          key = 162;
          break;
        }
        case 57: {
          key = 0;
          break;
        }
        case 58: {
          key = 31;
          break;
        }
        case 59: {
          key = 224;
          break;
        }
        case 60: {
          key = 70;
          break;
        }
        case 61: {
          key = 83;
          break;
        }
        case 62: {
          key = 91;
          break;
        }
        case 63: {
          key = 36;
          break;
        }
        case 64: {
          key = 18;
          break;
        }
        case 65: {
          key = 160;
          break;
        }
        case 66: {
          key = 248;
          break;
        }
        case 67: {
          key = 54;
          break;
        }
        case 68: {
          key = 195;
          break;
        }
        case 69: {
          key = 69;
          break;
        }
        case 70: {
          key = 203;
          break;
        }
        case 71: {
          key = 251;
          break;
        }
        case 72: {
          key = 238;
          break;
        }
        case 73: {
          key = 130;
          break;
        }
        case 74: {
          key = 239;
          break;
        }
        case 75: {
          key = 39;
          break;
        }
        case 76: {
          key = 81;
          break;
        }
        case 77: {
          key = 138;
          break;
        }
        case 78: {
          key = 112;
          break;
        }
        case 79: {
          key = 139;
          break;
        }
        case 80: {
          key = 78;
          break;
        }
        case 81: {
          key = 9;
          break;
        }
        case 82: {
          key = 241;
          break;
        }
        case 83: {
          key = 73;
          break;
        }
        case 84: {
          key = 165;
          break;
        }
        case 85: {
          key = 208;
          break;
        }
        case 86: {
          key = 33;
          break;
        }
        case 87: {
          key = 21;
          break;
        }
        case 88: {
          key = 49;
          break;
        }
        case 89: {
          key = 124;
          break;
        }
        case 90: {
          key = 3;
          break;
        }
        case 91: {
          key = 16;
          break;
        }
        case 92: {
          key = 107;
          break;
        }
        case 93: {
          key = 10;
          break;
        }
        case 94: {
          key = 30;
          break;
        }
        case 95: {
          key = 171;
          break;
        }
        case 96: {
          key = 159;
          break;
        }
        case 97: {
          key = 121;
          break;
        }
        case 98: {
          key = 65;
          break;
        }
        case 99: {
          key = 175;
          break;
        }
        case 100: {
          key = 79;
          break;
        }
        case 101: {
          key = 228;
          break;
        }
        case 102: {
          key = 220;
          break;
        }
        case 103: {
          key = 1;
          break;
        }
        case 104: {
          key = 153;
          break;
        }
        case 105: {
          key = 128;
          break;
        }
        case 106: {
          key = 4;
          break;
        }
        case 107: {
          key = 136;
          break;
        }
        case 108: {
          key = 110;
          break;
        }
        case 109: {
          key = 168;
          break;
        }
        case 110: {
          key = 13;
          break;
        }
        case 111: {
          key = 51;
          break;
        }
        case 112: {
          key = 25;
          break;
        }
        case 113: {
          key = 48;
          break;
        }
        case 114: {
          key = 149;
          break;
        }
        case 115: {
          key = 201;
          break;
        }
        case 116: {
          key = 57;
          break;
        }
        case 117: {
          key = 145;
          break;
        }
        case 118: {
          key = 137;
          break;
        }
        case 119: {
          key = 40;
          break;
        }
        case 120: {
          key = 43;
          break;
        }
        case 121: {
          key = 98;
          break;
        }
        case 122: {
          key = 7;
          break;
        }
        case 123: {
          key = 204;
          break;
        }
        case 124: {
          key = 210;
          break;
        }
        case 125: {
          key = 29;
          break;
        }
        case 126: {
          key = 140;
          break;
        }
        case 127: {
          key = 211;
          break;
        }
        case 128: {
          key = 86;
          break;
        }
        case 129: {
          key = 230;
          break;
        }
        case 130: {
          key = 218;
          break;
        }
        case 131: {
          key = 117;
          break;
        }
        case 132: {
          key = 88;
          break;
        }
        case 133: {
          key = 133;
          break;
        }
        case 134: {
          key = 20;
          break;
        }
        case 135: {
          key = 205;
          break;
        }
        case 136: {
          key = 233;
          break;
        }
        case 137: {
          key = 19;
          break;
        }
        case 138: {
          key = 77;
          break;
        }
        case 139: {
          key = 225;
          break;
        }
        case 140: {
          key = 161;
          break;
        }
        case 141: {
          key = 27;
          break;
        }
        case 142: {
          key = 89;
          break;
        }
        case 143: {
          key = 147;
          break;
        }
        case 144: {
          key = 180;
          break;
        }
        case 145: {
          key = 68;
          break;
        }
        case 146: {
          key = 44;
          break;
        }
        case 147: {
          key = 187;
          break;
        }
        case 148: {
          key = 236;
          break;
        }
        case 149: {
          key = 167;
          break;
        }
        case 150: {
          key = 141;
          break;
        }
        case 151: {
          key = 152;
          break;
        }
        case 152: {
          key = 188;
          break;
        }
        case 153: {
          key = 190;
          break;
        }
        case 154: {
          key = 253;
          break;
        }
        case 155: {
          key = 181;
          break;
        }
        case 156: {
          key = 254;
          break;
        }
        case 157: {
          key = 64;
          break;
        }
        case 158: {
          key = 191;
          break;
        }
        case 159: {
          key = 198;
          break;
        }
        case 160: {
          key = 186;
          break;
        }
        case 161: {
          key = 177;
          break;
        }
        case 162: {
          key = 105;
          break;
        }
        case 163: {
          key = 15;
          break;
        }
        case 164: {
          key = 213;
          break;
        }
        case 165: {
          key = 144;
          break;
        }
        case 166: {
          key = 127;
          break;
        }
        case 167: {
          key = 179;
          break;
        }
        case 168: {
          key = 67;
          break;
        }
        case 169: {
          key = 245;
          break;
        }
        case 170: {
          key = 47;
          break;
        }
        case 171: {
          key = 206;
          break;
        }
        case 172: {
          key = 109;
          break;
        }
        case 173: {
          key = 82;
          break;
        }
        case 174: {
          key = 80;
          break;
        }
        case 175: {
          key = 199;
          break;
        }
        case 176: {
          key = 250;
          break;
        }
        case 177: {
          key = 227;
          break;
        }
        case 178: {
          key = 95;
          break;
        }
        case 179: {
          key = 216;
          break;
        }
        case 180: {
          key = 176;
          break;
        }
        case 181: {
          key = 84;
          break;
        }
        case 182: {
          key = 229;
          break;
        }
        case 183: {
          key = 2;
          break;
        }
        case 184: {
          key = 111;
          break;
        }
        case 185: {
          key = 226;
          break;
        }
        case 186: {
          key = 194;
          break;
        }
        case 187: {
          key = 123;
          break;
        }
        case 188: {
          key = 219;
          break;
        }
        case 189: {
          key = 41;
          break;
        }
        case 190: {
          key = 85;
          break;
        }
        case 191: {
          key = 221;
          break;
        }
        case 192: {
          key = 193;
          break;
        }
        case 193: {
          key = 200;
          break;
        }
        case 194: {
          key = 12;
          break;
        }
        case 195: {
          key = 66;
          break;
        }
        case 196: {
          key = 61;
          break;
        }
        case 197: {
          key = 115;
          break;
        }
        case 198: {
          key = 156;
          break;
        }
        case 199: {
          key = 172;
          break;
        }
        case 200: {
          key = 24;
          break;
        }
        case 201: {
          key = 197;
          break;
        }
        case 202: {
          key = 50;
          break;
        }
        case 203: {
          key = 246;
          break;
        }
        case 204: {
          key = 23;
          break;
        }
        case 205: {
          key = 34;
          break;
        }
        case 206: {
          key = 142;
          break;
        }
        case 207: {
          key = 131;
          break;
        }
        case 208: {
          key = 222;
          break;
        }
        case 209: {
          key = 93;
          break;
        }
        case 210: {
          key = 72;
          break;
        }
        case 211: {
          key = 56;
          break;
        }
        case 212: {
          key = 100;
          break;
        }
        case 213: {
          key = 103;
          break;
        }
        case 214: {
          key = 232;
          break;
        }
        case 215: {
          key = 114;
          break;
        }
        case 216: {
          key = 215;
          break;
        }
        case 217: {
          key = 6;
          break;
        }
        case 218: {
          key = 46;
          break;
        }
        case 219: {
          key = 11;
          break;
        }
        case 220: {
          key = 151;
          break;
        }
        case 221: {
          key = 182;
          break;
        }
        case 222: {
          key = 74;
          break;
        }
        case 223: {
          key = 92;
          break;
        }
        case 224: {
          key = 202;
          break;
        }
        case 225: {
          key = 129;
          break;
        }
        case 226: {
          key = 196;
          break;
        }
        case 227: {
          key = 58;
          break;
        }
        case 228: {
          key = 243;
          break;
        }
        case 229: {
          key = 26;
          break;
        }
        case 230: {
          key = 255;
          break;
        }
        case 231: {
          key = 237;
          break;
        }
        case 232: {
          key = 154;
          break;
        }
        case 233: {
          key = 235;
          break;
        }
        case 234: {
          key = 42;
          break;
        }
        case 235: {
          key = 244;
          break;
        }
        case 236: {
          key = 71;
          break;
        }
        case 237: {
          key = 132;
          break;
        }
        case 238: {
          key = 143;
          break;
        }
        case 239: {
          key = 234;
          break;
        }
        case 240: {
          key = 231;
          break;
        }
        case 241: {
          key = 217;
          break;
        }
        case 242: {
          key = 126;
          break;
        }
        case 243: {
          key = 125;
          break;
        }
        case 244: {
          key = 157;
          break;
        }
        case 245: {
          key = 106;
          break;
        }
        case 246: {
          key = 150;
          break;
        }
        case 247: {
          key = 45;
          break;
        }
        case 248: {
          key = 223;
          break;
        }
        case 249: {
          key = 104;
          break;
        }
        case 250: {
          key = 5;
          break;
        }
        case 251: {
          key = 97;
          break;
        }
        case 252: {
          key = 184;
          break;
        }
        case 253: {
          key = 173;
          break;
        }
        case 254: {
          key = 62;
          break;
        }

      }
      // Both per-parity keys come from salt ^ seed minus this base, so the same entry decodes
      // differently for different salt and seed.
      int base = key, mixed = salt ^ seed;
      // Low byte minus base, wrapped into 0 to 255; for mixed 0x1234 and base 178 that is 52 - 178
      // = -126, plus 256, giving 130.
      key = ((mixed & 0xff) - base);
      if (key < 0) {
        key += 0x100;
      }
      // The second key comes from bits 8 to 15; for mixed 0x1234 that is 0x12 = 18, then 18 - 178
      // = -160, plus 256, giving 96.
      int t1 = ((mixed & 0xffff) >>> 8);
      int key1 = 0;
      int t1Key = t1 - base;
      if (t1Key < 0) {
        t1Key += 0x100;
      }
      // Even positions use one running key and odd positions the other, so each stream only sees
      // characters of its own parity.
      for (int i = 0; i < arr.length; i++) {
        int parity = i % 2;
        if (parity == 0) {
          arr[i] ^= key;
          // Rotates the key right by 3 within a byte and XORs in the character just decoded. For
          // key 130, 16 | 4160 = 4176, whose low byte is 80, so the next even key is 80 XOR the
          // low byte of that character.
          key1 = ((key >>> 3) | (key << 5)) ^ arr[i];
          key = key1 & 0xff;
        } else {
          arr[i] ^= t1Key;
          key1 = ((t1Key >>> 3) | (t1Key << 5)) ^ arr[i];
          t1Key = key1 & 0xff;
        }
      }
      // Interned and cached under keyIndex, so later calls skip decoding.
      decryptedStrings[keyIndex] = new String(arr).intern();
    }
    return decryptedStrings[keyIndex];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the original throwable, checked or not, propagates
    // unchanged. The RuntimeException return type lets callers write throw rethrow(...), so the
    // compiler treats their catch block as ending, although this method never returns.
    throw (T) thrown;
  }
}
