/*
 * Answers questions about the IDE's remote and startup state for the About dialog, mostly by
 * calling methods that ReflectionHelper resolves from a numeric id and the caller's clientId. A
 * long clientId is passed in directly or packed from a short and two ints. Constants XORed into it
 * give the keys and arguments for those calls. Each public method reads FlowFlags.get() and takes
 * a different branch when it returns non-null. Strings come from a table built in the static
 * initializer and decoded lazily by decodeString, which fills a per-index cache. Every throwable
 * is rethrown unchanged through sneakyThrow.
 */
package com.intellij.ide.about;

import com.intellij.ide.about.AboutContext;
import com.intellij.ide.about.DialogState;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

public final class RemoteSessionHelper {

  /**
   * Runs a presenter between a begin call and an end call, picking ClientPresenter when a
   * reflected lookup returns a non-null string and DefaultPresenter otherwise. The end call sits
   * in a finally block, so it still runs when the presenter call throws.
   */
  public static void invokeRemote(ProxyListener listener, long clientId) {
    try {
      // Each key is clientId XORed with its own constant, so the three differ from one another for
      // any clientId and change with it.
      long beginKey = clientId ^ 0x3f90d3b6b535L;
      long runKey = clientId ^ 0x623f908e91cdL;
      long endKey = clientId ^ 0x454cb52a14e1L;
      invoke(null, ReflectionHelper.packArguments(beginKey), -2067823168433100549L, clientId);
      try {
        String isCwmGuest = (String)invoke(null, ReflectionHelper.packArguments(decodeString(-85195500 - 16944, 85195500 + 30607, (int)clientId)), -2254090355607134213L, clientId);
        Object cwmPresenter = isCwmGuest != null ? new ClientPresenter() : new DefaultPresenter();
        invoke(cwmPresenter, ReflectionHelper.packArguments(runKey, listener), -2196169731577723790L, clientId);

      } finally {
        // The begin-key call is repeated here to get the object that the end call is invoked on,
        // rather than reusing a value from before the try block.
        Object session = invoke(null, ReflectionHelper.packArguments(beginKey), -2067823168433100549L, clientId);
        invoke(session, ReflectionHelper.packArguments(endKey), -2068728105051082930L, clientId);
      }
    } catch (Throwable t) {
      // Rethrowing through sneakyThrow keeps checked exceptions from the reflected calls as they
      // are, without wrapping them or declaring them.
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns true only when the flags are null, clientId is non-negative and at least one window
   * from Window.getWindows() is a visible Frame. An empty window array also gives false.
   */
  public static boolean hasVisibleFrame(long clientId) {
    Window[] windows = Window.getWindows();
    String[] flags = FlowFlags.get();
    // The index is advanced inside the body rather than in the loop header, so each exit path
    // below must either increment it, return or break.
    for (int i = 0; i < windows.length; ) {
      Window window = windows[i];
      if (flags != null) {
        // Non-null flags end the loop on its first pass, so the method then returns false whatever
        // windows exist.
        break;
      }
      // a negative key skips the window
      if (clientId < 0) {
        i++;
        continue;
      }
      if ((window instanceof Frame) && window.isVisible()) {
        return true;
      }
      i++;
    }
    return false;
  }

  /**
   * When the flags are null, returns true only while StartupUtil.isInitialStart exists and has not
   * completed. With non-null flags, the completion state is returned directly.
   */
  public static boolean isStartupDone(short bin, int z1, int z2) {
    // Packs the arguments into one long: bin fills the top 16 bits, z1's 32 bits fill bits 16 to
    // 47, and z2's low 16 bits fill the bottom. For example bin=1, z1=2, z2=3 gives
    // 0x0001_0000_0002_0003.
    long clientId = (long)bin << 48 | (long)z1 << 32 >>> 16 | (long)z2 << 48 >>> 48;
    String[] flags = FlowFlags.get();
    CompletableDeferred<?> initialStart = StartupUtil.isInitialStart;
    if (flags != null) {
      return initialStart.isCompleted();
    }
    return initialStart != null && !initialStart.isCompleted();
  }

  /**
   * Rebuilds clientId from bin, z1 and z2 the same way isStartupDone does. It then compares a
   * decoded string with a reflected lookup, ignoring case. A match returns true; a mismatch falls
   * through to a reflected check on context, timeout and listener.
   */
  public static boolean checkRemoteArgs(@NotNull short bin, @NotNull AboutContext context, int z1, int z2, @NotNull ProxyListener listener) {
    try {
      long clientId = (long)bin << 48 | (long)z1 << 32 >>> 16 | (long)z2 << 48 >>> 48;
      long timeout = clientId ^ 0x4633d2971198L;
      String[] flags = FlowFlags.get();
      // Null arguments are passed to the same reflected method with a different index, 0 for
      // context and 1 for listener. The listener check applies only when bin is non-negative.
      if (context == null) invoke(null, ReflectionHelper.packArguments(0), -4436651558090839224L, clientId);
      if (bin >= 0 && listener == null) invoke(null, ReflectionHelper.packArguments(1), -4436651558090839224L, clientId);
      String currentUser = decodeString(302509560 + (char)-3307, -302509560 + -(char)-21829, (int)clientId);
      String clientUser = (String)invoke(null, ReflectionHelper.packArguments(decodeString(302509560 + (char)-3306, -302509560 + -(char)-23273, (int)clientId)), -4368555773978723309L, clientId);
      // equalsIgnoreCase returns false when clientUser is null, so a missing lookup result counts
      // as a mismatch, not an error.
      boolean matches = currentUser.equalsIgnoreCase(clientUser);
      if (flags != null) {
        return matches;
      }
      if (matches) {
        return true;
      }

      // The reflected result is cast and unboxed, so a null return here raises
      // NullPointerException.
      return (Boolean)invoke(null, ReflectionHelper.packArguments(context, timeout, listener), -4389605731129653436L, clientId);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Fetches an AboutContext from the listener and compares it with context using equals. On the
   * usual path (clientId non-negative, flags null), an equal result returns false. An unequal
   * result asks the listener a second question and returns the negation of its answer. With
   * non-null flags the raw equality is returned; with negative clientId and null flags its
   * negation is.
   */
  public static boolean isSameRemote(@NotNull AboutContext context, @NotNull long clientId, @NotNull ProxyListener listener) {
    try {
      long timeout = clientId ^ 0x34cc3b847021L;
      long serialNumber = clientId ^ 0x3cb04ac18454L;
      String[] flags = FlowFlags.get();
      // Null arguments are reported through one reflected method with indexes 2 and 3. The
      // listener check is skipped for a negative clientId.
      if (context == null) invoke(null, ReflectionHelper.packArguments(2), -3173455703853958448L, clientId);
      if (clientId >= 0 && listener == null) invoke(null, ReflectionHelper.packArguments(3), -3173455703853958448L, clientId);
      AboutContext serverAbout = (AboutContext)invoke(listener, ReflectionHelper.packArguments(timeout), -3367525368553958272L, clientId);
      boolean same = context.equals(serverAbout);
      if (clientId >= 0 && flags == null) {
        if (same) {
          return false;
        }
        same = (Boolean)invoke(listener, ReflectionHelper.packArguments(serialNumber, context), -3310238905817648769L, clientId);
      }
      if (flags != null) {
        return same;
      }

      return !same;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Gets a DialogState from the listener, then asks that state for a Boolean. When flags are
   * non-null, the flags array itself is passed as the argument list to both calls.
   */
  public static boolean resolveRemoteState(@NotNull AboutContext context, @NotNull long clientId, @NotNull ProxyListener listener) {
    try {
      long timeout = clientId ^ 0x65dbc1387083L;
      // Splits the derived long back into the short/int/int form that isStartupDone packs. For
      // 0x0001_0000_0002_0003 this gives s1=1, s2=2, s3=3. The same split is applied to wrapper
      // below.
      short s1 = (short)((int)(timeout >>> 48));
      int s2 = (int)(timeout << 16 >>> 32);
      int s3 = (int)(timeout << 48 >>> 48);
      long wrapper = clientId ^ 0x40bfc48b394fL;
      short t1 = (short)((int)(wrapper >>> 48));
      int t2 = (int)(wrapper << 16 >>> 32);
      int t3 = (int)(wrapper << 48 >>> 48);
      String[] flags = FlowFlags.get();
      if (context == null) invoke(null, ReflectionHelper.packArguments(4), -6409319734035182040L, clientId);
      Object[] stateArgs = flags;
      if (clientId >= 0) {
        if (flags == null && listener == null) invoke(null, ReflectionHelper.packArguments(5), -6409319734035182040L, clientId);
        stateArgs = ReflectionHelper.packArguments(s1, s2, context, s3);
      }
      DialogState state = (DialogState)invoke(listener, stateArgs, -6503802421532862269L, clientId);
      Object[] checkArgs = flags;
      if (clientId > 0) {
        // A null state with null flags returns false before the second call, which would otherwise
        // be made on a null target.
        if (flags == null && state == null) {
          return false;
        }
        checkArgs = ReflectionHelper.packArguments(t1, t2, t3);
      }
      return (Boolean)invoke(state, checkArgs, -6546247273470804632L, clientId);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Throws an IllegalArgumentException whose message is built from encoded format parts.
  private static void throwFormatted(int number) {
    long key = 55324950756284L;
    String[] flags = FlowFlags.get();
    String format = decodeString(1477027830 - 19569, -1477027830 - -14950, (int)key);

    Object[] args = new Object[3];

    if (flags == null) {
      switch (number) {
        case 1:
        case 3:
        case 5:
          args[0] = decodeString(1477027830 - 19571, -1477027830 - -18167, (int)key);
          break;
        default:
          args[0] = decodeString(1477027830 - 19572, 1477027830 - 14443, (int)key);
          break;
      }
    }

    // The middle argument does not depend on number or the flags.
    args[1] = decodeString(1477027830 - 19574, 1477027830 - (char)-30271, (int)key);

    if (flags == null) {
      switch (number) {
        case 2:
        case 3:
          args[2] = decodeString(1477027830 - 19560, -1477027830 - -21316, (int)key);
          break;
        case 4:
        case 5:
          args[2] = decodeString(1477027830 - 19559, -1477027830 - -(char)-23723, (int)key);
          break;
        default:
          args[2] = decodeString(1477027830 - 19573, -1477027830 - -23427, (int)key);
          break;
      }
    }

    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  /**
   * Holds the table strings after the static initializer's XOR pass. decodeString's index selects
   * the entry here.
   */
  private static final String[] encodedStrings;

  /**
   * A cache parallel to encodedStrings. A null entry means that index has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Fills the encoded string table from two blobs of length-prefixed chunks.
  static {
    String[] table = new String[10];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    int chunkLength = 25;
    int offset = -1;
    int seed = 17;
    boolean secondBlob = false;
    while (true) {
      offset++;
      char chunk[] = blob.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // Each character is XORed with seed ^ mask, where the mask repeats every seven positions;
        // position 9, for example, uses the same mask as position 2.
        switch (pos % 7) {
          case 0: {
            mask = 50;
            break;
          }
          case 1: {
            mask = 77;
            break;
          }
          case 2: {
            mask = 73;
            break;
          }
          case 3: {
            mask = 2;
            break;
          }
          case 4: {
            mask = 28;
            break;
          }
          case 5: {
            mask = 42;
            break;
          }
          default: {
            mask = 77;
            break;
          }
        }
        chunk[pos] = (char)(chunk[pos] ^ (seed ^ mask));
        pos++;
      } while (pos < chunk.length);
      // Every decoded chunk takes the next table slot, so the table's size of ten bounds the total
      // number of chunks across both blobs.
      table[count++] = new String(chunk).intern();
      offset += chunkLength;
      if (offset < blobLength) {
        chunkLength = blob.charAt(offset);
        continue;
      }
      if (secondBlob) {
        break;
      }
      blob = "";
      blobLength = blob.length();
      chunkLength = 14;
      offset = -1;
      seed = 2;
      secondBlob = true;
    }
    encodedStrings = table;
    decodedStrings = new String[10];
  }

  /**
   * Decodes a table entry once and caches it, so later calls with the same index return the same
   * interned string. The index is key ^ transformOriginal ^ 0x203a in 16 bits, and must fall
   * inside the ten-entry table. Callers pass (int)clientId as transformOriginal, so the index
   * depends on the caller's clientId.
   */
  private static String decodeString(int key, int hash, int transformOriginal) {
    int index = (key ^ transformOriginal ^ 0x203a) & 0xFFFF;
    if (decodedStrings[index] == null) {
      char chars[] = encodedStrings[index].toCharArray();
      int k1;
      int k2;
      // The low byte of the entry's first encoded character selects a starting value from a
      // 256-way table; values not listed fall to the default.
      switch (chars[0] & 0xFF) {
        case 0: {
          k1 = 224;
          break;
        }
        case 1: {
          k1 = 146;
          break;
        }
        case 2: {
          k1 = 199;
          break;
        }
        case 3: {
          k1 = 120;
          break;
        }
        case 4: {
          k1 = 30;
          break;
        }
        case 5: {
          k1 = 51;
          break;
        }
        case 6: {
          k1 = 43;
          break;
        }
        case 7: {
          k1 = 177;
          break;
        }
        case 8: {
          k1 = 84;
          break;
        }
        case 9: {
          k1 = 131;
          break;
        }
        case 10: {
          k1 = 57;
          break;
        }
        case 11: {
          k1 = 104;
          break;
        }
        case 12: {
          k1 = 82;
          break;
        }
        case 13: {
          k1 = 193;
          break;
        }
        case 14: {
          k1 = 157;
          break;
        }
        case 15: {
          k1 = 189;
          break;
        }
        case 16: {
          k1 = 228;
          break;
        }
        case 17: {
          k1 = 253;
          break;
        }
        case 18: {
          k1 = 167;
          break;
        }
        case 19: {
          k1 = 208;
          break;
        }
        case 20: {
          k1 = 147;
          break;
        }
        case 21: {
          k1 = 249;
          break;
        }
        case 22: {
          k1 = 14;
          break;
        }
        case 23: {
          k1 = 178;
          break;
        }
        case 24: {
          k1 = 85;
          break;
        }
        case 25: {
          k1 = 244;
          break;
        }
        case 26: {
          k1 = 134;
          break;
        }
        case 27: {
          k1 = 1;
          break;
        }
        case 28: {
          k1 = 118;
          break;
        }
        case 29: {
          k1 = 20;
          break;
        }
        case 30: {
          k1 = 194;
          break;
        }
        case 31: {
          k1 = 92;
          break;
        }
        case 32: {
          k1 = 231;
          break;
        }
        case 33: {
          k1 = 203;
          break;
        }
        case 34: {
          k1 = 87;
          break;
        }
        case 35: {
          k1 = 34;
          break;
        }
        case 36: {
          k1 = 119;
          break;
        }
        case 37: {
          k1 = 117;
          break;
        }
        case 38: {
          k1 = 37;
          break;
        }
        case 39: {
          k1 = 80;
          break;
        }
        case 40: {
          k1 = 190;
          break;
        }
        case 41: {
          k1 = 246;
          break;
        }
        case 42: {
          k1 = 70;
          break;
        }
        case 43: {
          k1 = 143;
          break;
        }
        case 44: {
          k1 = 196;
          break;
        }
        case 45: {
          k1 = 54;
          break;
        }
        case 46: {
          k1 = 19;
          break;
        }
        case 47: {
          k1 = 62;
          break;
        }
        case 48: {
          k1 = 105;
          break;
        }
        case 49: {
          k1 = 230;
          break;
        }
        case 50: {
          k1 = 81;
          break;
        }
        case 51: {
          k1 = 8;
          break;
        }
        case 52: {
          k1 = 174;
          break;
        }
        case 53: {
          k1 = 160;
          break;
        }
        case 54: {
          k1 = 213;
          break;
        }
        case 55: {
          k1 = 251;
          break;
        }
        case 56: {
          k1 = 145;
          break;
        }
        case 57: {
          k1 = 151;
          break;
        }
        case 58: {
          k1 = 141;
          break;
        }
        case 59: {
          k1 = 52;
          break;
        }
        case 60: {
          k1 = 67;
          break;
        }
        case 61: {
          k1 = 138;
          break;
        }
        case 62: {
          k1 = 139;
          break;
        }
        case 63: {
          k1 = 59;
          break;
        }
        case 64: {
          k1 = 170;
          break;
        }
        case 65: {
          k1 = 27;
          break;
        }
        case 66: {
          k1 = 175;
          break;
        }
        case 67: {
          k1 = 245;
          break;
        }
        case 68: {
          k1 = 215;
          break;
        }
        case 69: {
          k1 = 99;
          break;
        }
        case 70: {
          k1 = 86;
          break;
        }
        case 71: {
          k1 = 10;
          break;
        }
        case 72: {
          k1 = 149;
          break;
        }
        case 73: {
          k1 = 168;
          break;
        }
        case 74: {
          k1 = 45;
          break;
        }
        case 75: {
          k1 = 242;
          break;
        }
        case 76: {
          k1 = 171;
          break;
        }
        case 77: {
          k1 = 192;
          break;
        }
        case 78: {
          k1 = 95;
          break;
        }
        case 79: {
          k1 = 191;
          break;
        }
        case 80: {
          k1 = 210;
          break;
        }
        case 81: {
          k1 = 61;
          break;
        }
        case 82: {
          k1 = 250;
          break;
        }
        case 83: {
          k1 = 152;
          break;
        }
        case 84: {
          k1 = 240;
          break;
        }
        case 85: {
          k1 = 153;
          break;
        }
        case 86: {
          k1 = 71;
          break;
        }
        case 87: {
          k1 = 209;
          break;
        }
        case 88: {
          k1 = 129;
          break;
        }
        case 89: {
          k1 = 3;
          break;
        }
        case 90: {
          k1 = 211;
          break;
        }
        case 91: {
          k1 = 22;
          break;
        }
        case 92: {
          k1 = 164;
          break;
        }
        case 93: {
          k1 = 212;
          break;
        }
        case 94: {
          k1 = 46;
          break;
        }
        case 95: {
          k1 = 55;
          break;
        }
        case 96: {
          k1 = 197;
          break;
        }
        case 97: {
          k1 = 128;
          break;
        }
        case 98: {
          k1 = 121;
          break;
        }
        case 99: {
          k1 = 204;
          break;
        }
        case 100: {
          k1 = 40;
          break;
        }
        case 101: {
          k1 = 100;
          break;
        }
        case 102: {
          k1 = 226;
          break;
        }
        case 103: {
          k1 = 229;
          break;
        }
        case 104: {
          k1 = 98;
          break;
        }
        case 105: {
          k1 = 113;
          break;
        }
        case 106: {
          k1 = 31;
          break;
        }
        case 107: {
          k1 = 4;
          break;
        }
        case 108: {
          k1 = 188;
          break;
        }
        case 109: {
          k1 = 185;
          break;
        }
        case 110: {
          k1 = 109;
          break;
        }
        case 111: {
          k1 = 73;
          break;
        }
        case 112: {
          k1 = 238;
          break;
        }
        case 113: {
          k1 = 202;
          break;
        }
        case 114: {
          k1 = 90;
          break;
        }
        case 115: {
          k1 = 78;
          break;
        }
        case 116: {
          k1 = 217;
          break;
        }
        case 117: {
          k1 = 222;
          break;
        }
        case 118: {
          k1 = 136;
          break;
        }
        case 119: {
          k1 = 183;
          break;
        }
        case 120: {
          k1 = 44;
          break;
        }
        case 121: {
          k1 = 223;
          break;
        }
        case 122: {
          k1 = 163;
          break;
        }
        case 123: {
          k1 = 93;
          break;
        }
        case 124: {
          k1 = 12;
          break;
        }
        case 125: {
          k1 = 6;
          break;
        }
        case 126: {
          k1 = 248;
          break;
        }
        case 127: {
          k1 = 26;
          break;
        }
        case 128: {
          k1 = 72;
          break;
        }
        case 129: {
          k1 = 18;
          break;
        }
        case 130: {
          k1 = 159;
          break;
        }
        case 131: {
          k1 = 79;
          break;
        }
        case 132: {
          k1 = 5;
          break;
        }
        case 133: {
          k1 = 39;
          break;
        }
        case 134: {
          k1 = 58;
          break;
        }
        case 135: {
          k1 = 169;
          break;
        }
        case 136: {
          k1 = 69;
          break;
        }
        case 137: {
          k1 = 9;
          break;
        }
        case 138: {
          k1 = 36;
          break;
        }
        case 139: {
          k1 = 161;
          break;
        }
        case 140: {
          k1 = 243;
          break;
        }
        case 141: {
          k1 = 76;
          break;
        }
        case 142: {
          k1 = 111;
          break;
        }
        case 143: {
          k1 = 94;
          break;
        }
        case 144: {
          k1 = 150;
          break;
        }
        case 145: {
          k1 = 7;
          break;
        }
        case 146: {
          k1 = 201;
          break;
        }
        case 147: {
          k1 = 88;
          break;
        }
        case 148: {
          k1 = 162;
          break;
        }
        case 149: {
          k1 = 102;
          break;
        }
        case 150: {
          k1 = 132;
          break;
        }
        case 151: {
          k1 = 125;
          break;
        }
        case 152: {
          k1 = 110;
          break;
        }
        case 153: {
          k1 = 142;
          break;
        }
        case 154: {
          k1 = 123;
          break;
        }
        case 155: {
          k1 = 17;
          break;
        }
        case 156: {
          k1 = 216;
          break;
        }
        case 157: {
          k1 = 144;
          break;
        }
        case 158: {
          k1 = 2;
          break;
        }
        case 159: {
          k1 = 179;
          break;
        }
        case 160: {
          k1 = 48;
          break;
        }
        case 161: {
          k1 = 21;
          break;
        }
        case 162: {
          k1 = 198;
          break;
        }
        case 163: {
          k1 = 254;
          break;
        }
        case 164: {
          k1 = 15;
          break;
        }
        case 165: {
          k1 = 133;
          break;
        }
        case 166: {
          k1 = 107;
          break;
        }
        case 167: {
          k1 = 232;
          break;
        }
        case 168: {
          k1 = 205;
          break;
        }
        case 169: {
          k1 = 114;
          break;
        }
        case 170: {
          k1 = 41;
          break;
        }
        case 171: {
          k1 = 50;
          break;
        }
        case 172: {
          k1 = 140;
          break;
        }
        case 173: {
          k1 = 239;
          break;
        }
        case 174: {
          k1 = 83;
          break;
        }
        case 175: {
          k1 = 28;
          break;
        }
        case 176: {
          k1 = 252;
          break;
        }
        case 177: {
          k1 = 25;
          break;
        }
        case 178: {
          k1 = 32;
          break;
        }
        case 179: {
          k1 = 186;
          break;
        }
        case 180: {
          k1 = 96;
          break;
        }
        case 181: {
          k1 = 0;
          break;
        }
        case 182: {
          k1 = 241;
          break;
        }
        case 183: {
          k1 = 236;
          break;
        }
        case 184: {
          k1 = 173;
          break;
        }
        case 185: {
          k1 = 75;
          break;
        }
        case 186: {
          k1 = 126;
          break;
        }
        case 187: {
          k1 = 200;
          break;
        }
        case 188: {
          k1 = 255;
          break;
        }
        case 189: {
          k1 = 49;
          break;
        }
        case 190: {
          k1 = 35;
          break;
        }
        case 191: {
          k1 = 184;
          break;
        }
        case 192: {
          k1 = 106;
          break;
        }
        case 193: {
          k1 = 112;
          break;
        }
        case 194: {
          k1 = 214;
          break;
        }
        case 195: {
          k1 = 103;
          break;
        }
        case 196: {
          k1 = 89;
          break;
        }
        case 197: {
          k1 = 130;
          break;
        }
        case 198: {
          k1 = 218;
          break;
        }
        case 199: {
          k1 = 158;
          break;
        }
        case 200: {
          k1 = 77;
          break;
        }
        case 201: {
          k1 = 33;
          break;
        }
        case 202: {
          k1 = 181;
          break;
        }
        case 203: {
          k1 = 156;
          break;
        }
        case 204: {
          k1 = 42;
          break;
        }
        case 205: {
          k1 = 66;
          break;
        }
        case 206: {
          k1 = 237;
          break;
        }
        case 207: {
          k1 = 206;
          break;
        }
        case 208: {
          k1 = 195;
          break;
        }
        case 209: {
          k1 = 116;
          break;
        }
        case 210: {
          k1 = 64;
          break;
        }
        case 211: {
          k1 = 227;
          break;
        }
        case 212: {
          k1 = 172;
          break;
        }
        case 213: {
          k1 = 122;
          break;
        }
        case 214: {
          k1 = 16;
          break;
        }
        case 215: {
          k1 = 225;
          break;
        }
        case 216: {
          k1 = 91;
          break;
        }
        case 217: {
          k1 = 235;
          break;
        }
        case 218: {
          k1 = 207;
          break;
        }
        case 219: {
          k1 = 65;
          break;
        }
        case 220: {
          k1 = 29;
          break;
        }
        case 221: {
          k1 = 234;
          break;
        }
        case 222: {
          k1 = 23;
          break;
        }
        case 223: {
          k1 = 155;
          break;
        }
        case 224: {
          k1 = 180;
          break;
        }
        case 225: {
          k1 = 148;
          break;
        }
        case 226: {
          k1 = 68;
          break;
        }
        case 227: {
          k1 = 182;
          break;
        }
        case 228: {
          k1 = 60;
          break;
        }
        case 229: {
          k1 = 115;
          break;
        }
        case 230: {
          k1 = 219;
          break;
        }
        case 231: {
          k1 = 53;
          break;
        }
        case 232: {
          k1 = 108;
          break;
        }
        case 233: {
          k1 = 247;
          break;
        }
        case 234: {
          k1 = 233;
          break;
        }
        case 235: {
          k1 = 137;
          break;
        }
        case 236: {
          k1 = 165;
          break;
        }
        case 237: {
          k1 = 13;
          break;
        }
        case 238: {
          k1 = 166;
          break;
        }
        case 239: {
          k1 = 47;
          break;
        }
        case 240: {
          k1 = 221;
          break;
        }
        case 241: {
          k1 = 127;
          break;
        }
        case 242: {
          k1 = 97;
          break;
        }
        case 243: {
          k1 = 56;
          break;
        }
        case 244: {
          k1 = 38;
          break;
        }
        case 245: {
          k1 = 154;
          break;
        }
        case 246: {
          k1 = 101;
          break;
        }
        case 247: {
          k1 = 63;
          break;
        }
        case 248: {
          k1 = 135;
          break;
        }
        case 249: {
          k1 = 220;
          break;
        }
        case 250: {
          k1 = 187;
          break;
        }
        case 251: {
          k1 = 74;
          break;
        }
        case 252: {
          k1 = 124;
          break;
        }
        case 253: {
          k1 = 176;
          break;
        }
        case 254: {
          k1 = 11;
          break;
        }
        default: {
          k1 = 24;
          break;
        }
      }
      int seed = k1;
      // The two starting keys are the low byte and the second byte of hash ^ transformOriginal,
      // each minus the chosen value and wrapped into 0–255. For example, 0x1234 with 0x10 gives
      // 0x24 and 0x02, and a low byte of 0x05 with 0x10 gives -11 + 256 = 245.
      k1 = ((hash ^ transformOriginal) & 0xFF) - seed;
      if (k1 < 0) {
        k1 += 256;
      }
      k2 = (((hash ^ transformOriginal) & 0xFFFF) >>> 8) - seed;
      if (k2 < 0) {
        k2 += 256;
      }
      // Even and odd positions keep separate rolling keys. Each character is XORed with its key,
      // then that key becomes its own 8-bit rotate-left by 5 XOR the decoded character, masked to
      // 0–255. For example, key 0x01 rotates to 0x20 before the XOR.
      for (int i = 0; i < chars.length; i++) {
        if ((i % 2) == 0) {
          int k1MaskFirst = k1 & 255;
          k1 = chars[i];
          int c = k1;
          c ^= k1MaskFirst;
          chars[i] = (char)c;
          k1MaskFirst = (k1MaskFirst << 5 | k1MaskFirst >>> 3) ^ c;
          k1 = k1MaskFirst & 255;
        } else {
          int kMaskSecond = k2 & 255;
          k2 = chars[i];
          int c = k2;
          c ^= kMaskSecond;
          chars[i] = (char)c;
          kMaskSecond = (kMaskSecond << 5 | kMaskSecond >>> 3) ^ c;
          k2 = kMaskSecond & 255;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Calls the method resolved by ReflectionHelper and rethrows the exception thrown inside it.
  private static Object invoke(Object target, Object[] args, long methodId, long clientId) throws Throwable {
    Method method = ReflectionHelper.findMethod(methodId, clientId);
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
