/*
 * Supplies account data, an ID token, an access-token handle and a login flow through
 * JBAccountInfoServiceEx. Each call picks between data pushed in through update and results
 * fetched from other components by reflection. Each public method derives long keys from a local
 * seed by XOR, resolves a Method from a numeric id plus that seed, and calls it through
 * invokeUnwrapped; the first call's boolean result, combined with the static flag from getSkipFlag
 * or getFlagCode, picks the branch. The volatile clientData field is the only instance state:
 * update writes it and getUserData and getIdToken read it. Class initialisation fills the string
 * tables that decryptString reads and resets the flag to 0, and every failure is rethrown
 * unchanged through sneakyThrow.
 */
package com.intellij.remotedev.account;

import com.intellij.ide.auth.AuthSession;
import com.intellij.ide.session.ComponentHandle;
import com.intellij.ide.session.HostModel;
import com.intellij.ide.auth.user.UserInfo;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.idea.AppMode;
import com.intellij.openapi.extensions.PluginDescriptor;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.ui.JBAccountInfoServiceEx;
import com.intellij.util.ReflectionUtilRt;
import com.jetbrains.codeWithMe.model.ReflectionUtil;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoteDevAccountInfoService implements JBAccountInfoServiceEx {
  /**
   * Written only by update and read by getUserData and getIdToken. Volatile so that a value stored
   * on one thread is seen by getters on another. It stays null until update runs on a remote-dev
   * host, and update(null) on such a host clears it again.
   */
  private volatile RDClientData clientData;

  @Override
  public void update(@Nullable RDClientData rdClientData) {
    // Off a remote-dev host the argument is dropped, so clientData keeps whatever it held before,
    // or null if it was never set.
    if (AppMode.isRemoteDevHost()) {
      this.clientData = rdClientData;
    }
  }

  @Override
  public @Nullable JBAccountInfoService.JBAData getUserData() {
    try {
      // Every key below is this seed XORed with a constant and is passed as the single argument of
      // one reflective call; the seed itself also goes to each resolveMethod call alongside the
      // method id.
      long key = 67629349586058L;
      long checkKey = key ^ 0x78d5481ed7d8L;
      long userInfoKey = key ^ 0x5e8fd2bb0d08L;
      long firstValueKey = key ^ 0x5aab51407ac2L;
      long packedKey = key ^ 0x2d6f364038e2L;
      // Splits packedKey into its top 16 bits, middle 32 bits and low 16 bits; for a value
      // 0x0001_0000_0002_0003 these are 1, 2 and 3, passed on as short, int and char in the
      // packArgs call further down.
      int packedHigh = (int) (packedKey >>> 48);
      int packedMiddle = (int) (packedKey << 16 >>> 32);
      int packedLow = (int) (packedKey << 48 >>> 48);
      long thirdValueKey = key ^ 0x320b6c39ebc6L;
      // Class initialisation sets the flag to 0, so this is 0 unless setSkipFlag has since stored
      // another value.
      int flag = getSkipFlag();
      Object[] args = ReflectionUtil.packArgs(checkKey);
      Method method = ReflectionUtil.resolveMethod(-4150519010441685521L, key);
      boolean check = (Boolean) invokeUnwrapped(method, null, args);
      // With flag 0, a false result from the first call returns null at once, and a true result is
      // replaced by the host-mode test, so stored client data is used only on a remote-dev host.
      if (flag == 0) {
        if (!check) {
          return null;
        }
        check = AppMode.isRemoteDevHost();
      }
      if (check) {
        // Reads the volatile field once into a local so the null test and the field access below
        // see the same object.
        RDClientData data = clientData;
        // With flag 0, missing client data on the host yields null instead of falling through to
        // the reflective lookup.
        if (flag == 0 && data == null) {
          return null;
        }
        return data.userData;
      }
      // Lookup path: a static call yields a UserInfo, then three instance calls on it yield the
      // three strings of JBAData. If the first string is null the result is null, and the other
      // two are never fetched.
      args = ReflectionUtil.packArgs(userInfoKey);
      method = ReflectionUtil.resolveMethod(-4121282414390106311L, key);
      UserInfo userInfo = (UserInfo) invokeUnwrapped(method, null, args);
      args = ReflectionUtil.packArgs(firstValueKey);
      method = ReflectionUtil.resolveMethod(-4202289718565184572L, key);
      String first = (String) invokeUnwrapped(method, userInfo, args);
      if (first != null) {
        args = ReflectionUtil.packArgs((short) packedHigh, packedMiddle, (char) packedLow);
        method = ReflectionUtil.resolveMethod(-4202249536092500609L, key);
        String second = (String) invokeUnwrapped(method, userInfo, args);
        args = ReflectionUtil.packArgs(thirdValueKey);
        method = ReflectionUtil.resolveMethod(-4187753586474589273L, key);
        String third = (String) invokeUnwrapped(method, userInfo, args);
        return new JBAccountInfoService.JBAData(first, second, third);
      }
      return null;
    }
    catch (Throwable throwable) {
      // Any Throwable, including checked exceptions unwrapped by invokeUnwrapped, leaves the
      // method as is without wrapping; sneakyThrow never returns, and the throw keyword only
      // satisfies the compiler.
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public @Nullable String getIdToken() {
    try {
      long key = 131698804546699L;
      long checkKey = key ^ 0x3290e3334fd9L;
      long accountKey = key ^ 0x14ca79969509L;
      long tokenKey = key ^ 0x4837d5c53ce0L;
      // getFlagCode returns 43 when the skip flag is 0, so with the default flag the flag != 0
      // branches below are the ones taken, mirroring getUserData's flag == 0 branches.
      int flag = getFlagCode();
      Object[] args = ReflectionUtil.packArgs(checkKey);
      Method method = ReflectionUtil.resolveMethod(6802457125247487470L, key);
      boolean check = (Boolean) invokeUnwrapped(method, null, args);
      if (flag != 0) {
        if (!check) {
          return null;
        }
        check = AppMode.isRemoteDevHost();
      }
      if (check) {
        // Same single read of the volatile field as in getUserData, so a concurrent update cannot
        // change the value between the test and the access.
        RDClientData data = clientData;
        if (flag != 0 && data == null) {
          return null;
        }
        return data.idToken;
      }
      // Lookup path: a static call returns an account object, and an instance call on that object
      // returns the token string.
      args = ReflectionUtil.packArgs(accountKey);
      method = ReflectionUtil.resolveMethod(6831689327745646392L, key);
      Object account = invokeUnwrapped(method, null, args);
      args = ReflectionUtil.packArgs(tokenKey);
      method = ReflectionUtil.resolveMethod(6830311686809544720L, key);
      return (String) invokeUnwrapped(method, account, args);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public @NotNull Future<String> getAccessToken() {
    try {
      long key = 50759801473301L;
      long firstCheckKey = key ^ 0x6b7d08aa9a47L;
      long secondCheckKey = key ^ 0x14a21f3f12c7L;
      long sessionKey = key ^ 0x7f73ebf8425L;
      long componentKey = key ^ 0x2fa4dd38bbe7L;
      long handleKey = key ^ 0xb772ef5fe08L;
      // Uses the raw skip flag, so with the default value 0 the flag == 0 branches are taken.
      int flag = getSkipFlag();
      // Leaving this block, whether by break or by normal completion, always ends in the fallback
      // lookup after it; only a successful host-model lookup returns from inside.
      sessionPath:
      {
        Object[] args = ReflectionUtil.packArgs(firstCheckKey);
        Method method = ReflectionUtil.resolveMethod(-8360520000281618320L, key);
        boolean check = (Boolean) invokeUnwrapped(method, null, args);
        // With flag 0, both reflective checks must be true, and the value then carried on is the
        // host-mode test; a false check skips straight to the fallback.
        if (flag == 0) {
          if (!check) {
            break sessionPath;
          }
          args = ReflectionUtil.packArgs(secondCheckKey);
          method = ReflectionUtil.resolveMethod(-8620892680765325822L, key);
          check = (Boolean) invokeUnwrapped(method, null, args);
          if (!check) {
            break sessionPath;
          }
          check = AppMode.isRemoteDevHost();
        }
        // A true check here, such as running as a remote-dev host with flag 0, bypasses the
        // session lookup and drops through to the fallback.
        if (!check) {
          args = ReflectionUtil.packArgs(sessionKey);
          method = ReflectionUtil.resolveMethod(-8621000006863149264L, key);
          AuthSession authSession = (AuthSession) invokeUnwrapped(method, null, args);
          // With flag 0, only a session that is a HostModel continues; any other session, null
          // included, goes to the fallback.
          if (flag == 0 && !(authSession instanceof HostModel)) {
            break sessionPath;
          }
          final HostModel hostModel = (HostModel) authSession;
          args = ReflectionUtil.packArgs(componentKey);
          method = ReflectionUtil.resolveMethod(-8629997242731781884L, key);
          Object component = invokeUnwrapped(method, hostModel, args);
          args = ReflectionUtil.packArgs(handleKey);
          method = ReflectionUtil.resolveMethod(-8360496469736175240L, key);
          final ComponentHandle hostComponentHandle = (ComponentHandle) invokeUnwrapped(method, component, args);
          // The same method id is called here with 0 and on the fallback path with 1, so the two
          // null outcomes are reported with different arguments before null is returned.
          if (hostComponentHandle == null) {
            args = ReflectionUtil.packArgs(0);
            method = ReflectionUtil.resolveMethod(-8360376608405279851L, key);
            invokeUnwrapped(method, null, args);
          }
          return hostComponentHandle;
        }
      }
      // Fallback: a static call with a null argument supplies the handle returned from this path.
      Object[] args = ReflectionUtil.packArgs(null);
      Method method = ReflectionUtil.resolveMethod(-8616270242524623740L, key);
      final ComponentHandle sshMode = (ComponentHandle) invokeUnwrapped(method, null, args);
      if (sshMode == null) {
        args = ReflectionUtil.packArgs(1);
        method = ReflectionUtil.resolveMethod(-8360376608405279851L, key);
        invokeUnwrapped(method, null, args);
      }
      // Runs only when setSkipFlag has stored a non-zero value; the array passed holds one null
      // element.
      if (flag != 0) {
        ThinClientLineBreakpointType.onSkipFlag(new String[1]);
      }
      return sshMode;
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public void invokeJBALogin(@Nullable Consumer<? super String> onAcquiredAuthCode, @Nullable Runnable onFailure) {
    try {
      long key = 36662915265132L;
      long checkKey = key ^ 0x640f274f613eL;
      long loginKey = key ^ 0x2fb6e8709118L;
      // 43 under the default skip flag of 0, so the flag != 0 branches are the normal path here.
      int flag = getFlagCode();
      Object[] args = ReflectionUtil.packArgs(checkKey);
      Method method = ReflectionUtil.resolveMethod(8106611447331529481L, key);
      boolean check = (Boolean) invokeUnwrapped(method, null, args);
      if (check) {
        Consumer<?> callback = onAcquiredAuthCode;
        // With flag 0 the caller's consumer is passed unchanged; otherwise it is wrapped so that
        // it receives a string rather than the object handed to the callback.
        if (flag != 0 && callback != null) {
          // passes the string read from the received object on to the caller's consumer
          callback = session -> {
            try {
              // The lambda uses its own seed, independent of the enclosing method's key.
              long lambdaKey = 92169156192333L;
              Object[] lambdaArgs = ReflectionUtil.packArgs(lambdaKey ^ 0x34fab3cbd605L);
              Method lambdaMethod = ReflectionUtil.resolveMethod(7595630378089379587L, lambdaKey);
              String authCode = (String) invokeUnwrapped(lambdaMethod, session, lambdaArgs);
              onAcquiredAuthCode.accept(authCode);
            }
            catch (Throwable throwable) {
              throw sneakyThrow(throwable);
            }
          };
        }
        // Static login call taking the callback, a derived key and onFailure, in that order.
        args = ReflectionUtil.packArgs(callback, loginKey, onFailure);
        method = ReflectionUtil.resolveMethod(8106853956681840509L, key);
        invokeUnwrapped(method, null, args);
        // With a non-zero flag, a passing check ends here; with flag 0, control continues to the
        // onFailure step below.
        if (flag != 0) {
          return;
        }
      }
      // With flag 0, onFailure is run without a null test.
      if (flag != 0 && onFailure == null) {
        return;
      }
      onFailure.run();
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Checks whether the calling class belongs to no plugin or to one of the listed plugins.
   */
  private static boolean isInRemoteDevPlugin(long serialVersionUID) {
    // 43 under the default skip flag, so the early returns and the full run of comparisons below
    // apply in that case.
    final int flag = getFlagCode();
    // Looks three frames up the stack, so the answer is about the code that called this method's
    // caller, not about this class.
    final Class<?> klass = ReflectionUtilRt.findCallerClass(3);
    if (flag != 0 && klass == null) {
      return false;
    }
    // With a non-zero flag, a caller class that belongs to no plugin counts as allowed.
    final PluginDescriptor pluginDescriptor = PluginManager.getPluginByClass(klass);
    if (flag != 0 && pluginDescriptor == null) {
      return true;
    }
    final String pluginId = pluginDescriptor.getPluginId().getIdString();
    // Each comparison decodes one table entry through decryptString; with flag 0 the method
    // returns after this first comparison, otherwise it tries up to seven entries and returns true
    // on the first match.
    boolean equals = decryptString(1732614330 - 29698, 1732614330 - 21461, (int) serialVersionUID).equals(pluginId);
    if (flag == 0) {
      return equals;
    }
    if (equals) {
      return true;
    }
    equals = decryptString(1732614330 - 29697, -1732614330 - -31402, (int) serialVersionUID).equals(pluginId);
    if (flag == 0) {
      return equals;
    }
    if (equals) {
      return true;
    }
    equals = decryptString(1732614330 - 29696, -1732614330 - -23853, (int) serialVersionUID).equals(pluginId);
    if (flag == 0) {
      return equals;
    }
    if (equals) {
      return true;
    }
    equals = decryptString(1732614330 - 29695, -1732614330 - -32068, (int) serialVersionUID).equals(pluginId);
    if (flag == 0) {
      return equals;
    }
    if (equals) {
      return true;
    }
    equals = decryptString(1732614330 - 29694, -1732614330 - -28337, (int) serialVersionUID).equals(pluginId);
    if (flag == 0) {
      return equals;
    }
    if (equals) {
      return true;
    }
    equals = decryptString(1732614330 - 29693, 1732614330 - 9862, (int) serialVersionUID).equals(pluginId);
    if (flag == 0) {
      return equals;
    }
    if (equals) {
      return true;
    }
    equals = decryptString(1732614330 - 29692, 1732614330 - (char) -32347, (int) serialVersionUID).equals(pluginId);
    if (flag == 0) {
      return equals;
    }
    if (equals) {
      return true;
    }
    return false;
  }

  /**
   * Builds a message with String.format from three table entries, passing the seed's low 32 bits
   * as the third decryptString argument, and always throws IllegalStateException.
   */
  private static void fail(int id) {
    long key = 60141785047224L;
    String message = String.format(decryptString(-641980860 - 20207, 641980860 + 28256, (int) key),
                                   decryptString(-641980860 - 20202, 641980860 + 30754, (int) key),
                                   decryptString(-641980860 - 20201, -641980860 - 15215, (int) key));
    throw new IllegalStateException(message);
  }

  /**
   * One static value shared by every instance and read by all four public methods; class
   * initialisation sets it to 0.
   */
  private static int ctorMarker;

  public static void setSkipFlag(int i) {
    ctorMarker = i;
  }

  public static int getSkipFlag() {
    return ctorMarker;
  }

  /**
   * Maps the skip flag inversely: 0 becomes 43, and any non-zero value becomes 0.
   */
  public static int getFlagCode() {
    return getSkipFlag() != 0 ? 0 : 43;
  }

  /**
   * Invokes the method and rethrows whatever the invoked method itself threw.
   */
  private static Object invokeUnwrapped(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping lets callers see the invoked method's own exception type;
      // IllegalAccessException and IllegalArgumentException from Method.invoke are not caught here
      // and propagate as is.
      throw e.getTargetException();
    }
  }

  /**
   * First-stage table filled by class initialisation; decryptString indexes it by a 16-bit hash
   * that must fall in 0 to 9.
   */
  private static final String[] strings;
  /**
   * Lazily filled second-stage results, one slot per table index. Access is not synchronized, so
   * two threads may decode the same slot, each storing an equal interned string.
   */
  private static final String[] stringCache;

  // Decodes the string table read by decryptString.
  static {
    // At most ten chunks fit; an eleventh would throw ArrayIndexOutOfBoundsException.
    String[] decoded = new String[10];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // Length of the first chunk (25); the length of each later chunk is read from the data
    // character that follows the previous chunk.
    char chunkLength = '\u0019';
    setSkipFlag(0);
    int pos = -1;
    chunks:
    while (true) {
      // First-phase XOR key; the second phase switches to 16.
      int key = 96;
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      int phase = -1;
      while (true) {
        char[] charArr = chunk.toCharArray();
        int index = 0;
        do {
          int mask;
          // Mask cycles through seven values by position, so the effective XOR per character is
          // key ^ mask; at index 8 with key 96, 8 % 7 = 1 gives mask 84 and XOR value 96 ^ 84 =
          // 52.
          switch (index % 7) {
            case 0:
              mask = 61;
              break;
            case 1:
              mask = 84;
              break;
            case 2:
              mask = 87;
              break;
            case 3:
              mask = 76;
              break;
            case 4:
              mask = 37;
              break;
            case 5:
              mask = 56;
              break;
            default:
              mask = 72;
              break;
          }
          charArr[index] = (char) (charArr[index] ^ (key ^ mask));
          index++;
        }
        while (index < charArr.length);
        // Interning lets equal decoded strings share one instance.
        String value = new String(charArr).intern();
        decoded[count++] = value;
        pos += chunkLength;
        // Phase 0 is the second data string; when it runs out, both tables are published and the
        // loop ends.
        if (phase == 0) {
          if (pos < dataLength) {
            chunkLength = data.charAt(pos);
          }
          else {
            strings = decoded;
            stringCache = new String[10];
            break chunks;
          }
        }
        else {
          // In the first phase, more data means another length-prefixed chunk with key 96 again.
          if (pos < dataLength) {
            chunkLength = data.charAt(pos);
            continue chunks;
          }
          // First data string exhausted: switch to the second one, with an initial chunk length of
          // 16 and the position reset so that the increment below lands on 0.
          data = "";
          dataLength = ""
            .length();
          chunkLength = '\u0010';
          pos = -1;
        }
        // Second-phase chunks use key 16 and phase 0 until their data runs out.
        key = 16;
        pos++;
        chunk = data.substring(pos, pos + chunkLength);
        phase = 0;
      }
    }
  }

  /**
   * The unchecked cast is erased, so the original throwable is thrown as it is; inference makes T
   * a RuntimeException at call sites, so checked exceptions need no throws clause.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T)throwable;
  }

  private static String decryptString(final int staticProp, final int ctorProp, final int serialVersionUID) {
    // Table index from the first and third arguments; since both tables hold ten slots, any result
    // above 9 throws ArrayIndexOutOfBoundsException.
    final int uidHash = (staticProp ^ serialVersionUID ^ 0x37ea) & 0xffff;
    if (stringCache[uidHash] == null) {
      final char[] charArr = strings[uidHash].toCharArray();
      int i;
      // The low byte of the entry's first character selects a value m from a fixed 256-way table,
      // so an empty entry would throw here.
      switch (charArr[0] & 255) {
        case 0:
          i = 191;
          break;
        case 1:
          i = 92;
          break;
        case 2:
          i = 144;
          break;
        case 3:
          i = 184;
          break;
        case 4:
          i = 35;
          break;
        case 5:
          i = 218;
          break;
        case 6:
          i = 167;
          break;
        case 7:
          i = 239;
          break;
        case 8:
          i = 150;
          break;
        case 9:
          i = 125;
          break;
        case 10:
          i = 8;
          break;
        case 11:
          i = 57;
          break;
        case 12:
          i = 171;
          break;
        case 13:
          i = 214;
          break;
        case 14:
          i = 253;
          break;
        case 15:
          i = 252;
          break;
        case 16:
          i = 2;
          break;
        case 17:
          i = 129;
          break;
        case 18:
          i = 190;
          break;
        case 19:
          i = 133;
          break;
        case 20:
          i = 98;
          break;
        case 21:
          i = 102;
          break;
        case 22:
          i = 255;
          break;
        case 23:
          i = 46;
          break;
        case 24:
          i = 31;
          break;
        case 25:
          i = 50;
          break;
        case 26:
          i = 97;
          break;
        case 27:
          i = 1;
          break;
        case 28:
          i = 210;
          break;
        case 29:
          i = 67;
          break;
        case 30:
          i = 89;
          break;
        case 31:
          i = 114;
          break;
        case 32:
          i = 236;
          break;
        case 33:
          i = 248;
          break;
        case 34:
          i = 198;
          break;
        case 35:
          i = 100;
          break;
        case 36:
          i = 107;
          break;
        case 37:
          i = 227;
          break;
        case 38:
          i = 113;
          break;
        case 39:
          i = 111;
          break;
        case 40:
          i = 51;
          break;
        case 41:
          i = 47;
          break;
        case 42:
          i = 173;
          break;
        case 43:
          i = 15;
          break;
        case 44:
          i = 157;
          break;
        case 45:
          i = 70;
          break;
        case 46:
          i = 182;
          break;
        case 47:
          i = 185;
          break;
        case 48:
          i = 231;
          break;
        case 49:
          i = 237;
          break;
        case 50:
          i = 71;
          break;
        case 51:
          i = 160;
          break;
        case 52:
          i = 228;
          break;
        case 53:
          i = 155;
          break;
        case 54:
          i = 123;
          break;
        case 55:
          i = 43;
          break;
        case 56:
          i = 220;
          break;
        case 57:
          i = 172;
          break;
        case 58:
          i = 60;
          break;
        case 59:
          i = 208;
          break;
        case 60:
          i = 127;
          break;
        case 61:
          i = 224;
          break;
        case 62:
          i = 120;
          break;
        case 63:
          i = 245;
          break;
        case 64:
          i = 18;
          break;
        case 65:
          i = 30;
          break;
        case 66:
          i = 251;
          break;
        case 67:
          i = 3;
          break;
        case 68:
          i = 217;
          break;
        case 69:
          i = 181;
          break;
        case 70:
          i = 66;
          break;
        case 71:
          i = 186;
          break;
        case 72:
          i = 105;
          break;
        case 73:
          i = 151;
          break;
        case 74:
          i = 233;
          break;
        case 75:
          i = 90;
          break;
        case 76:
          i = 163;
          break;
        case 77:
          i = 243;
          break;
        case 78:
          i = 26;
          break;
        case 79:
          i = 192;
          break;
        case 80:
          i = 249;
          break;
        case 81:
          i = 187;
          break;
        case 82:
          i = 69;
          break;
        case 83:
          i = 93;
          break;
        case 84:
          i = 86;
          break;
        case 85:
          i = 176;
          break;
        case 86:
          i = 138;
          break;
        case 87:
          i = 137;
          break;
        case 88:
          i = 170;
          break;
        case 89:
          i = 159;
          break;
        case 90:
          i = 222;
          break;
        case 91:
          i = 122;
          break;
        case 92:
          i = 81;
          break;
        case 93:
          i = 158;
          break;
        case 94:
          i = 177;
          break;
        case 95:
          i = 216;
          break;
        case 96:
          i = 145;
          break;
        case 97:
          i = 165;
          break;
        case 98:
          i = 49;
          break;
        case 99:
          i = 13;
          break;
        case 100:
          i = 82;
          break;
        case 101:
          i = 156;
          break;
        case 102:
          i = 118;
          break;
        case 103:
          i = 19;
          break;
        case 104:
          i = 7;
          break;
        case 105:
          i = 83;
          break;
        case 106:
          i = 134;
          break;
        case 107:
          i = 169;
          break;
        case 108:
          i = 59;
          break;
        case 109:
          i = 179;
          break;
        case 110:
          i = 27;
          break;
        case 111:
          i = 130;
          break;
        case 112:
          i = 110;
          break;
        case 113:
          i = 17;
          break;
        case 114:
          i = 45;
          break;
        case 115:
          i = 11;
          break;
        case 116:
          i = 164;
          break;
        case 117:
          i = 136;
          break;
        case 118:
          i = 99;
          break;
        case 119:
          i = 202;
          break;
        case 120:
          i = 178;
          break;
        case 121:
          i = 101;
          break;
        case 122:
          i = 194;
          break;
        case 123:
          i = 56;
          break;
        case 124:
          i = 247;
          break;
        case 125:
          i = 48;
          break;
        case 126:
          i = 14;
          break;
        case 127:
          i = 223;
          break;
        case 128:
          i = 135;
          break;
        case 129:
          i = 10;
          break;
        case 130:
          i = 63;
          break;
        case 131:
          i = 78;
          break;
        case 132:
          i = 162;
          break;
        case 133:
          i = 195;
          break;
        case 134:
          i = 244;
          break;
        case 135:
          i = 80;
          break;
        case 136:
          i = 183;
          break;
        case 137:
          i = 238;
          break;
        case 138:
          i = 242;
          break;
        case 139:
          i = 52;
          break;
        case 140:
          i = 128;
          break;
        case 141:
          i = 131;
          break;
        case 142:
          i = 16;
          break;
        case 143:
          i = 142;
          break;
        case 144:
          i = 148;
          break;
        case 145:
          i = 188;
          break;
        case 146:
          i = 197;
          break;
        case 147:
          i = 68;
          break;
        case 148:
          i = 62;
          break;
        case 149:
          i = 44;
          break;
        case 150:
          i = 75;
          break;
        case 151:
          i = 61;
          break;
        case 152:
          i = 65;
          break;
        case 153:
          i = 106;
          break;
        case 154:
          i = 55;
          break;
        case 155:
          i = 96;
          break;
        case 156:
          i = 204;
          break;
        case 157:
          i = 235;
          break;
        case 158:
          i = 119;
          break;
        case 159:
          i = 73;
          break;
        case 160:
          i = 32;
          break;
        case 161:
          i = 221;
          break;
        case 162:
          i = 91;
          break;
        case 163:
          i = 94;
          break;
        case 164:
          i = 76;
          break;
        case 165:
          i = 166;
          break;
        case 166:
          i = 24;
          break;
        case 167:
          i = 54;
          break;
        case 168:
          i = 85;
          break;
        case 169:
          i = 87;
          break;
        case 170:
          i = 225;
          break;
        case 171:
          i = 95;
          break;
        case 172:
          i = 29;
          break;
        case 173:
          i = 77;
          break;
        case 174:
          i = 22;
          break;
        case 175:
          i = 175;
          break;
        case 176:
          i = 141;
          break;
        case 177:
          i = 153;
          break;
        case 178:
          i = 79;
          break;
        case 179:
          i = 126;
          break;
        case 180:
          i = 154;
          break;
        case 181:
          i = 241;
          break;
        case 182:
          i = 201;
          break;
        case 183:
          i = 115;
          break;
        case 184:
          i = 139;
          break;
        case 185:
          i = 140;
          break;
        case 186:
          i = 21;
          break;
        case 187:
          i = 205;
          break;
        case 188:
          i = 9;
          break;
        case 189:
          i = 161;
          break;
        case 190:
          i = 189;
          break;
        case 191:
          i = 219;
          break;
        case 192:
          i = 36;
          break;
        case 193:
          i = 152;
          break;
        case 194:
          i = 200;
          break;
        case 195:
          i = 215;
          break;
        case 196:
          i = 41;
          break;
        case 197:
          i = 4;
          break;
        case 198:
          i = 34;
          break;
        case 199:
          i = 28;
          break;
        case 200:
          i = 108;
          break;
        case 201:
          i = 174;
          break;
        case 202:
          i = 23;
          break;
        case 203:
          i = 104;
          break;
        case 204:
          i = 240;
          break;
        case 205:
          i = 40;
          break;
        case 206:
          i = 246;
          break;
        case 207:
          i = 226;
          break;
        case 208:
          i = 58;
          break;
        case 209:
          i = 212;
          break;
        case 210:
          i = 117;
          break;
        case 211:
          i = 12;
          break;
        case 212:
          i = 124;
          break;
        case 213:
          i = 39;
          break;
        case 214:
          i = 42;
          break;
        case 215:
          i = 254;
          break;
        case 216:
          i = 132;
          break;
        case 217:
          i = 0;
          break;
        case 218:
          i = 209;
          break;
        case 219:
          i = 88;
          break;
        case 220:
          i = 5;
          break;
        case 221:
          i = 230;
          break;
        case 222:
          i = 146;
          break;
        case 223:
          i = 250;
          break;
        case 224:
          i = 196;
          break;
        case 225:
          i = 168;
          break;
        case 226:
          i = 229;
          break;
        case 227:
          i = 121;
          break;
        case 228:
          i = 213;
          break;
        case 229:
          i = 109;
          break;
        case 230:
          i = 72;
          break;
        case 231:
          i = 147;
          break;
        case 232:
          i = 203;
          break;
        case 233:
          i = 6;
          break;
        case 234:
          i = 74;
          break;
        case 235:
          i = 38;
          break;
        case 236:
          i = 234;
          break;
        case 237:
          i = 143;
          break;
        case 238:
          i = 53;
          break;
        case 239:
          i = 180;
          break;
        case 240:
          i = 207;
          break;
        case 241:
          i = 84;
          break;
        case 242:
          i = 103;
          break;
        case 243:
          i = 211;
          break;
        case 244:
          i = 193;
          break;
        case 245:
          i = 33;
          break;
        case 246:
          i = 112;
          break;
        case 247:
          i = 25;
          break;
        case 248:
          i = 199;
          break;
        case 249:
          i = 20;
          break;
        case 250:
          i = 116;
          break;
        case 251:
          i = 64;
          break;
        case 252:
          i = 232;
          break;
        case 253:
          i = 37;
          break;
        case 254:
          i = 206;
          break;
        default:
          i = 149;
          break;
      }
      final int m = i;
      // The second and third arguments combine into one value whose two low bytes seed the even
      // and odd keys.
      final int mixed = ctorProp ^ serialVersionUID;
      // Subtraction modulo 256; with mixed 0x1234 and m 0x40, the even key is 0x34 - 0x40 = -12,
      // corrected to 244, and the odd key is 0x12 - 0x40 = -46, corrected to 210.
      int evenKey = (mixed & 255) - m;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & '\uFFFF') >>> 8) - m;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys, so each decoded character depends on all
      // earlier characters at the same parity.
      for (int j = 0; j < charArr.length; j++) {
        int k = j % 2;
        if (k == 0) {
          charArr[j] = (char)(charArr[j] ^ evenKey);
          // Rotates the 8-bit key right by 3 and mixes in the character just decoded; a key of 1
          // becomes 32 before the XOR, and the mask keeps it within 0 to 255.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArr[j]) & 255;
        }
        else {
          charArr[j] = (char)(charArr[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArr[j]) & 255;
        }
      }
      // Decoded once per index, then served from the cache on every later call with the same
      // index.
      stringCache[uidHash] = new String(charArr).intern();
    }
    return stringCache[uidHash];
  }
}
