/*
 * Wraps a remote session so that its start depends on checks reached through ReflectionTable,
 * which resolves methods, fields and argument arrays from numeric ids and a seed. The constructor
 * runs two static checks on the project name and stores the outcomes. It also decides whether the
 * name reaches the superclass at all. startAsync either defers to the superclass start or, when a
 * permission check on the peer fails, hands applyChanges to the Application as a Runnable. Every
 * reflected call unwraps InvocationTargetException and rethrows through sneakyThrow, so callers
 * see the target's own exception, unchecked.
 */
package com.intellij.ide.remote;

import com.intellij.ide.remote.Channel;
import com.intellij.ide.remote.ClientSession;
import com.intellij.ide.remote.RemoteHandle;
import com.intellij.ide.consent.ComponentInfo;
import com.intellij.ide.consent.Descriptor;
import com.intellij.misc.peer.PeerInfo;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsContexts;
import com.jetbrains.codeWithMe.model.ReflectionTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

/**
 * Session proxy whose start is gated by access checks resolved through {@link ReflectionTable}.
 */
final class DeferredRunner extends RemoteSessionProxy {
  /**
   * Outcome of the first reflected static check on the project name, fixed once at construction.
   */
  private final boolean localFlag;
  /**
   * Outcome of the second reflected static check on the project name, fixed once at construction.
   */
  private final boolean remoteFlag;
  /**
   * The project session given to the constructor; the same object is also passed to the
   * superclass.
   */
  final SharedProjectSession session;

  /**
   * The superclass receives proj_name only when checkAccess returns false, and null otherwise.
   * Each key is split into three parts: for a value 0x0000_1234_5678_9ABC, >>>32 gives 0x1234,
   * <<32>>>48 gives 0x5678 and <<48>>>48 gives 0x9ABC, which are bits 32-63, 16-31 and 0-15.
   */
  DeferredRunner(
    SharedProjectSession project_session,
    String key,
    Channel channel,
    @NotNull ComponentInfo info,
    @NotNull Descriptor descriptor,
    ClientSession client,
    @NlsContexts.DetailedDescription String proj_name,
    long seed) {
    // the remaining super arguments are derived from the call-site seed
    super(project_session, key, channel, info,
      (int) ((seed ^ 0x107dff8fb6a8L) >>> 32),
      (short) ((seed ^ 0x107dff8fb6a8L) << 32 >>> 48),
      descriptor, client,
      checkAccess(
        (int) ((seed ^ 0xb7aaf33c2e2L) >>> 32),
        (short) ((seed ^ 0xb7aaf33c2e2L) << 32 >>> 48),
        proj_name,
        (int) ((seed ^ 0xb7aaf33c2e2L) << 48 >>> 48)) ? null : proj_name,
      (int) ((seed ^ 0x107dff8fb6a8L) << 48 >>> 48));
    // Assigned only after super returns, because no field can be set before the super call
    // completes.
    session = project_session;
    try {
      // Each check gets its own argument array, built from a distinct XOR of the seed together
      // with the project name.
      Object[] localArgs = ReflectionTable.args(seed ^ 0x148b63312b38L, proj_name);
      Method localCheck = ReflectionTable.method(58070635188744569L, seed);
      boolean localResult;
      try {
        // The null receiver means a static method. The unboxing cast would throw
        // NullPointerException if the method returned null.
        localResult = (Boolean) localCheck.invoke(null, localArgs);
      } catch (InvocationTargetException e) {
        // Unwraps the reflection wrapper so that the check's own exception reaches the outer catch
        // and propagates unchanged.
        throw e.getTargetException();
      }
      // The final field is written only after its call succeeds. If either call throws, the
      // constructor fails and no instance is produced.
      localFlag = localResult;
      Object[] remoteArgs = ReflectionTable.args(seed ^ 0x24c05a72cc80L, proj_name);
      Method remoteCheck = ReflectionTable.method(58186278595979938L, seed);
      boolean remoteResult;
      try {
        remoteResult = (Boolean) remoteCheck.invoke(null, remoteArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      remoteFlag = remoteResult;
    } catch (Throwable t) {
      // sneakyThrow lets checked throwables leave the constructor without a throws clause.
      throw sneakyThrow(t);
    }
  }

  @Override
  public void startAsync(boolean restart, long seed) {
    try {
      // Every key is derived up front, even on paths that return early. Each key is the seed XORed
      // with its own constant.
      long handleKey = seed ^ 0x7722e944abaL;
      long peerKey = seed ^ 0x9a787f2898bL;
      // Splits peerKey into its high 32 bits, bits 16-31 and bits 0-15, matching the int, short,
      // int argument shape used below.
      int peerHigh = (int) (peerKey >>> 32);
      int peerMid = (int) (peerKey << 32 >>> 48);
      int peerLow = (int) (peerKey << 48 >>> 48);
      long resolveKey = seed ^ 0x2ee248e158a0L;
      long permissionKey = seed ^ 0x74590920e5c7L;
      int permissionHigh = (int) (permissionKey >>> 32);
      int permissionMid = (int) (permissionKey << 32 >>> 48);
      int permissionLow = (int) (permissionKey << 48 >>> 48);
      // Checked before any reflection, so when suppressed nothing starts, not even the superclass
      // start.
      if (FeatureFlags.isSuppressed()) return;
      // the default start is used on restart or when neither gate flag is set
      if (restart
        || !ReflectionTable.field(5833515980179049796L, seed).getBoolean(this)
        && !ReflectionTable.field(5833435861801637466L, seed).getBoolean(this)) {
        super.startAsync(restart, seed);
        return;
      }
      // Reads an object held by this, then an object nested inside it. The handle lookup is
      // invoked on that inner object.
      Object eventBus = ReflectionTable.field(5833672538050658370L, seed).get(this);
      Object boss = ReflectionTable.field(6018389223376599524L, seed).get(eventBus);
      Object[] handleArgs = ReflectionTable.args(handleKey);
      Method handleLookup = ReflectionTable.method(6029986539323070092L, seed);
      Object handleResult;
      try {
        // A null handle is allowed and simply leaves the peer null.
        handleResult = handleLookup.invoke(boss, handleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      RemoteHandle handle = (RemoteHandle) handleResult;

      // Stays null when no handle was found, which selects the static default permissions below.
      PeerInfo peer = null;
      if (handle != null) {
        Object[] peerArgs = ReflectionTable.emptyArgs();
        Method peerLookup = ReflectionTable.method(6016869327182131045L, seed);
        try {
          peer = (PeerInfo) peerLookup.invoke(handle, peerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      SessionPermissions permissions;
      if (peer != null) {
        // Reads the same field entry as the lookup at the top, twice: once as the receiver of
        // resolve, and once to reach the context object through the same nested entry.
        Object resolver = ReflectionTable.field(5833672538050658370L, seed).get(this);
        Object ownerRef = ReflectionTable.field(5833672538050658370L, seed).get(this);
        Object context = ReflectionTable.field(6018389223376599524L, seed).get(ownerRef);
        // The short cast keeps the 16 bits of peerMid. For example, 0x9ABC becomes the negative
        // short -25924, which still carries the same bits.
        Object[] contextArgs = ReflectionTable.args(peerHigh, (short) peerMid, peerLow);
        Method contextLookup = ReflectionTable.method(6028507530379015065L, seed);
        Object peerContext;
        try {
          peerContext = contextLookup.invoke(context, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // resolve receives the peer context, a raw long key and the handle itself.
        Object[] resolveArgs = ReflectionTable.args(peerContext, resolveKey, handle);
        Method resolve = ReflectionTable.method(6017699193678029856L, seed);
        try {
          permissions = (SessionPermissions) resolve.invoke(resolver, resolveArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // Static field read with a null receiver. This is the fallback when no peer is available.
        permissions = (SessionPermissions) ReflectionTable.field(6017401479328760392L, seed).get(null);
      }

      Object[] checkArgs = ReflectionTable.args(permissionHigh, (short) permissionMid, permissionLow);
      Method check = ReflectionTable.method(6018763598949217006L, seed);
      boolean granted;
      try {
        // A granted result starts the session at once through the superclass. Otherwise control
        // falls through to the deferred path.
        granted = (Boolean) check.invoke(permissions, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (granted) {
        super.startAsync(restart, seed);
        return;
      }

      // otherwise the changes are applied later on the application
      Application application = ApplicationManager.getApplication();
      // The method reference binds this, so applyChanges runs on this instance whenever the
      // application invokes the Runnable. The superclass start is not called on this path.
      Object[] runArgs = ReflectionTable.args((Runnable) this::applyChanges);
      Method schedule = ReflectionTable.method(6046266656819085387L, seed);
      try {
        // Invoked on the Application instance; any return value is ignored.
        schedule.invoke(application, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Runs one or two reflected static checks on value, keyed by a seed rebuilt from three parts.
   * Returns the first result unless the extended mode is on, in which case a failing first check
   * is retried with the second.
   */
  private static boolean checkAccess(int keyHigh, short keyMid, String value, int keyLow) {
    try {
      // Rebuilds the 64-bit key from its parts. The <<48>>>32 and <<48>>>48 shifts drop the sign
      // extension of keyMid and keyLow. For example, parts 0x1234, (short)0x9ABC and 0x5678 give
      // 0x0000_1234_9ABC_5678.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long firstKey = key ^ 0x1ff1cc02e9daL;
      long secondKey = key ^ 0x2fbaf5410e62L;
      // Read once per call; it decides whether the second check may run at all.
      boolean checkBoth = FeatureFlags.isExtendedCheck();

      try {
        boolean result;
        Object[] firstArgs = ReflectionTable.args(firstKey, value);
        Method firstCheck = ReflectionTable.method(-4455109421072272485L, key);
        try {
          result = (Boolean) firstCheck.invoke(null, firstArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Without the extended mode, the first check alone decides the result.
        if (!checkBoth) {
          return result;
        }

        // A passing first check returns immediately, so the second check runs only when the first
        // has failed under the extended mode.
        if (result) {
          return true;
        }

        Object[] secondArgs = ReflectionTable.args(secondKey, value);
        Method secondCheck = ReflectionTable.method(-4454988680210143168L, key);
        try {
          result = (Boolean) secondCheck.invoke(null, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // checkBoth is always true at this point, so the expression reduces to the second check's
        // result.
        return !checkBoth ? result : result ? true : false;
      } catch (IllegalArgumentException e) {
        // unwrap returns the same exception, so it is rethrown unchanged and then passes through
        // the outer catch.
        throw unwrap(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Runs one reflected static check with a string from lookupString plus the input. Only the low
   * 32 bits of seed feed the string lookup, while the full seed selects the method.
   */
  private static boolean isAllowed(long seed, String input) {
    try {
      Object[] checkArgs = ReflectionTable.args(
        lookupString(665835600 + (char) -23967, -665835600 - 13088, (int) seed), input);
      Method check = ReflectionTable.method(2935211822414403651L, seed);
      try {
        return (Boolean) check.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same shape as isAllowed, but with its own string index arguments and a different method id.
   */
  private static boolean isSupported(long seed, String input) {
    try {
      Object[] checkArgs = ReflectionTable.args(
        lookupString(519299340 - 17412, -519299340 - -8893, (int) seed), input);
      Method check = ReflectionTable.method(-3529757974299246597L, seed);
      try {
        return (Boolean) check.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Applies changes through three reflected steps. A source object is looked up from a field of
   * this, an object is built from a nested field, and the built object is passed to an apply
   * method on the source.
   */
  private void applyChanges() {
    try {
      // Uses a fixed seed instead of a caller's, so every run resolves the same entries and
      // derives the same keys.
      long seed = 2629102150799L;
      long seedX = (seed ^ 0x689ec8a198d6L);
      long seedY = 0x283950bc16efL;
      long mix = (seedY ^ seed);

      // Same high, middle and low split as in startAsync, here applied to mix.
      int seedHigh = (int)(mix >>> 32);
      int seedMid = (int)((mix << 32) >>> 48);
      int seedLow = (int)((mix << 48) >>> 48);

      long seedH = (0x5e7aeeb341fL ^ seed);

      // The same field entry is read again before the builder lookup; both reads are made on this.
      Object workspaceModel = ReflectionTable.field(2771464246982637249L, seed).get(this);
      Object[] sourceArgs = ReflectionTable.args(seedX);
      Method sourceLookup = ReflectionTable.method(2695032384538920716L, seed);
      Object intermediate1;
      try {
        intermediate1 = sourceLookup.invoke(workspaceModel, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object workspaceRef = ReflectionTable.field(2771464246982637249L, seed).get(this);
      Object builder = ReflectionTable.field(2668096164104556391L, seed).get(workspaceRef);
      // The builder method receives the three parts of mix in int, short, int order.
      Object[] builderArgs = ReflectionTable.args(seedHigh, (short) seedMid, seedLow);
      Method builderLookup = ReflectionTable.method(2673872971820307911L, seed);
      Object intermediate2;
      try {
        intermediate2 = builderLookup.invoke(builder, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The apply call receives the built object, a raw long key, a constant false, and a boolean
      // read from this at the moment of the call.
      Object[] applyArgs = ReflectionTable.args(intermediate2, seedH, false,
        ReflectionTable.field(2771931820556050649L, seed).getBoolean(this));
      Method apply = ReflectionTable.method(2668575787815746276L, seed);
      try {
        // Invoked on the object from the first lookup; its return value is discarded.
        apply.invoke(intermediate1, applyArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns its argument unchanged.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException e) {
    return e;
  }

  /**
   * Returns a cached string for an index derived from seedA and seedC, building it on first use
   * from encodedStrings2 with running keys taken from seedB and seedC. Callers must pass seeds
   * whose index lands inside the seven-slot arrays, or the array access throws.
   */
  private static String lookupString(int seedA, int seedB, int seedC) {
    // --- Key derivation ---
    int keyIndex = (seedA ^ seedC ^ 0x53be) & 0xFFFF;

    // --- If not yet decrypted, do full decode ---
    if (decodedStrings2[keyIndex] == null) {
      // Works on a fresh char array, so the entry in encodedStrings2 itself is left as it was.
      char[] data = encodedStrings2[keyIndex].toCharArray();

      int b = 0;
      // The low byte of the first char selects b from the table, and 255 falls to the default
      // branch.
      switch (data[0] & 0xFF) {
        case 0:  b = 0x9a; break;
        case 1:  b = 0x0f; break;
        case 2:  b = 0x6c; break;
        case 3:  b = 0xd3; break;
        case 4:  b = 0x14; break;
        case 5:  b = 0xa6; break;
        case 6:  b = 0x51; break;
        case 7:  b = 0xb9; break;
        case 8:  b = 0x79; break;
        case 9:  b = 0x8f; break;
        case 10: b = 0x20; break;
        case 11: b = 0x56; break;
        case 12: b = 0xba; break;
        case 13: b = 0xda; break;
        case 14: b = 0x42; break;
        case 15: b = 0x76; break;
        case 16: b = 0xa8; break;
        case 17: b = 0x6e; break;
        case 18: b = 0xd7; break;
        case 19: b = 0x07; break;
        case 20: b = 0xd8; break;
        case 21: b = 0xbf; break;
        case 22: b = 0xf8; break;
        case 23: b = 0xb2; break;
        case 24: b = 0x4d; break;
        case 25: b = 0x6f; break;
        case 26: b = 0x1f; break;
        case 27: b = 0x10; break;
        case 28: b = 0x31; break;
        case 29: b = 0x65; break;
        case 30: b = 0xf1; break;
        case 31: b = 0x82; break;
        case 32: b = 0x80; break;
        case 33: b = 0xdb; break;
        case 34: b = 0x2e; break;
        case 35: b = 0x57; break;
        case 36: b = 0x16; break;
        case 37: b = 0xfc; break;
        case 38: b = 0x9c; break;
        case 39: b = 0x8b; break;
        case 40: b = 0x12; break;
        case 41: b = 0x7e; break;
        case 42: b = 0x17; break;
        case 43: b = 0xe2; break;
        case 44: b = 0x8e; break;
        case 45: b = 0xe1; break;
        case 46: b = 0x49; break;
        case 47: b = 0xaa; break;
        case 48: b = 0xfd; break;
        case 49: b = 0x96; break;
        case 50: b = 0x89; break;
        case 51: b = 0x24; break;
        case 52: b = 0xbe; break;
        case 53: b = 0xd6; break;
        case 54: b = 0x63; break;
        case 55: b = 0xe3; break;
        case 56: b = 0x4f; break;
        case 57: b = 0x54; break;
        case 58: b = 0xde; break;
        case 59: b = 0x0c; break;
        case 60: b = 0x66; break;
        case 61: b = 0x69; break;
        case 62: b = 0x2c; break;
        case 63: b = 0x97; break;
        case 64: b = 0x53; break;
        case 65: b = 0x98; break;
        case 66: b = 0x32; break;
        case 67: b = 0xa5; break;
        case 68: b = 0x90; break;
        case 69: b = 0xc7; break;
        case 70: b = 0xdc; break;
        case 71: b = 0x2b; break;
        case 72: b = 0xa7; break;
        case 73: b = 0x18; break;
        case 74: b = 0x03; break;
        case 75: b = 0xae; break;
        case 76: b = 0xbb; break;
        case 77: b = 0xad; break;
        case 78: b = 0x62; break;
        case 79: b = 0x0d; break;
        case 80: b = 0xf7; break;
        case 81: b = 0x28; break;
        case 82: b = 0x1a; break;
        case 83: b = 0x87; break;
        case 84: b = 0x7c; break;
        case 85: b = 0xb8; break;
        case 86: b = 0x15; break;
        case 87: b = 0x38; break;
        case 88: b = 0x7b; break;
        case 89: b = 0x06; break;
        case 90: b = 0x3e; break;
        case 91: b = 0xc3; break;
        case 92: b = 0x34; break;
        case 93: b = 0xc4; break;
        case 94: b = 0xcf; break;
        case 95: b = 0x41; break;
        case 96: b = 0x7d; break;
        case 97: b = 0x0e; break;
        case 98: b = 0xb1; break;
        case 99: b = 0x71; break;
        case 100: b = 0xb5; break;
        case 101: b = 0x9f; break;
        case 102: b = 0x6a; break;
        case 103: b = 0x25; break;
        case 104: b = 0x58; break;
        case 105: b = 0x5b; break;
        case 106: b = 0x36; break;
        case 107: b = 0x0b; break;
        case 108: b = 0x72; break;
        case 109: b = 0x7a; break;
        case 110: b = 0x4c; break;
        case 111: b = 0x70; break;
        case 112: b = 0xe7; break;
        case 113: b = 0x77; break;
        case 114: b = 0xaf; break;
        case 115: b = 0x02; break;
        case 116: b = 0x3b; break;
        case 117: b = 0x6d; break;
        case 118: b = 0xd1; break;
        case 119: b = 0x84; break;
        case 120: b = 0x43; break;
        case 121: b = 0x3c; break;
        case 122: b = 0xf9; break;
        case 123: b = 0x11; break;
        case 124: b = 0xed; break;
        case 125: b = 0xf5; break;
        case 126: b = 0x29; break;
        case 127: b = 0xe4; break;
        case 128: b = 0x4a; break;
        case 129: b = 0x64; break;
        case 130: b = 0x59; break;
        case 131: b = 0xff; break;
        case 132: b = 0x99; break;
        case 133: b = 0x2a; break;
        case 134: b = 0x74; break;
        case 135: b = 0x27; break;
        case 136: b = 0x94; break;
        case 137: b = 0xdd; break;
        case 138: b = 0x21; break;
        case 139: b = 0x67; break;
        case 140: b = 0xb6; break;
        case 141: b = 0x19; break;
        case 142: b = 0xa2; break;
        case 143: b = 0xe5; break;
        case 144: b = 0x3d; break;
        case 145: b = 0xef; break;
        case 146: b = 0xd9; break;
        case 147: b = 0x9e; break;
        case 148: b = 0x1d; break;
        case 149: b = 0xee; break;
        case 150: b = 0x8d; break;
        case 151: b = 0xa1; break;
        case 152: b = 0x50; break;
        case 153: b = 0x6b; break;
        case 154: b = 0x35; break;
        case 155: b = 0xbc; break;
        case 156: b = 0xf4; break;
        case 157: b = 0x92; break;
        case 158: b = 0x8c; break;
        case 159: b = 0x93; break;
        case 160: b = 0xce; break;
        case 161: b = 0xfa; break;
        case 162: b = 0x13; break;
        case 163: b = 0x3a; break;
        case 164: b = 0xc0; break;
        case 165: b = 0xfb; break;
        case 166: b = 0xc1; break;
        case 167: b = 0xe0; break;
        case 168: b = 0x45; break;
        case 169: b = 0x83; break;
        case 170: b = 0x78; break;
        case 171: b = 0x26; break;
        case 172: b = 0x9b; break;
        case 173: b = 0x33; break;
        case 174: b = 0x5e; break;
        case 175: b = 0xfe; break;
        case 176: b = 0x40; break;
        case 177: b = 0x61; break;
        case 178: b = 0x44; break;
        case 179: b = 0xb0; break;
        case 180: b = 0xb3; break;
        case 181: b = 0x2f; break;
        case 182: b = 0x88; break;
        case 183: b = 0x39; break;
        case 184: b = 0xab; break;
        case 185: b = 0x5d; break;
        case 186: b = 0xd4; break;
        case 187: b = 0xe8; break;
        case 188: b = 0xd0; break;
        case 189: b = 0xa3; break;
        case 190: b = 0xa0; break;
        case 191: b = 0x1c; break;
        case 192: b = 0x3f; break;
        case 193: b = 0x1e; break;
        case 194: b = 0xeb; break;
        case 195: b = 0x22; break;
        case 196: b = 0x86; break;
        case 197: b = 0x1b; break;
        case 198: b = 0xbd; break;
        case 199: b = 0x4e; break;
        case 200: b = 0xf2; break;
        case 201: b = 0x52; break;
        case 202: b = 0xc9; break;
        case 203: b = 0xe9; break;
        case 204: b = 0xd2; break;
        case 205: b = 0xf6; break;
        case 206: b = 0xc5; break;
        case 207: b = 0x00; break;
        case 208: b = 0xf3; break;
        case 209: b = 0xea; break;
        case 210: b = 0x68; break;
        case 211: b = 0xb4; break;
        case 212: b = 0xc8; break;
        case 213: b = 0x5a; break;
        case 214: b = 0x04; break;
        case 215: b = 0xcb; break;
        case 216: b = 0xdf; break;
        case 217: b = 0x55; break;
        case 218: b = 0x5f; break;
        case 219: b = 0x81; break;
        case 220: b = 0x09; break;
        case 221: b = 0xca; break;
        case 222: b = 0xac; break;
        case 223: b = 0x0a; break;
        case 224: b = 0x37; break;
        case 225: b = 0xec; break;
        case 226: b = 0xb7; break;
        case 227: b = 0xa4; break;
        case 228: b = 0x5c; break;
        case 229: b = 0x47; break;
        case 230: b = 0x01; break;
        case 231: b = 0x73; break;
        case 232: b = 0x23; break;
        case 233: b = 0x05; break;
        case 234: b = 0xcd; break;
        case 235: b = 0x91; break;
        case 236: b = 0x2d; break;
        case 237: b = 0x8a; break;
        case 238: b = 0xc6; break;
        case 239: b = 0xcc; break;
        case 240: b = 0xe6; break;
        case 241: b = 0x9d; break;
        case 242: b = 0xd5; break;
        case 243: b = 0x7f; break;
        case 244: b = 0xa9; break;
        case 245: b = 0xc2; break;
        case 246: b = 0x95; break;
        case 247: b = 0xf0; break;
        case 248: b = 0x48; break;
        case 249: b = 0x30; break;
        case 250: b = 0x75; break;
        case 251: b = 0x85; break;
        case 252: b = 0x60; break;
        case 253: b = 0x4b; break;
        case 254: b = 0x08; break;
        default: b = 0x46;
      }
      // Keeps b within 0..255, the range the key arithmetic below works in.
      b &= 0xFF;

      // --- Build running keys ---
      int key1 = ((seedB ^ seedC) & 0xFF) - b;
      // Wraps a negative difference back into 0..255. For example, a low byte of 0x10 with b equal
      // to 0x20 gives -0x10, which becomes 0xF0.
      if (key1 < 0) key1 += 0x100;

      // key2 uses bits 8-15 of the same XOR. For example, 0x3410 gives 0x34 before b is
      // subtracted, then wraps in the same way.
      int key2 = ((((seedB ^ seedC) & 0xFFFF) >>> 8)) - b;
      if (key2 < 0) key2 += 0x100;

      // --- Decrypt each char in-place ---
      for (int i = 0; i < data.length; i++) {
        // Even positions use key1 and odd positions use key2, so the two key streams advance
        // independently.
        if (i % 2 == 0) {
          data[i] ^= key1;
          // The key is rotated right by three within eight bits and then XORed with the char just
          // produced. For example, key 0x01 rotates to 0x20. Each output therefore depends on
          // every earlier char of the same parity.
          key1 = ((key1 >>> 3) | (key1 << 5)) ^ data[i];
          key1 &= 0xFF;
        } else {
          data[i] ^= key2;
          key2 = ((key2 >>> 3) | (key2 << 5)) ^ data[i];
          key2 &= 0xFF;
        }
      }

      // Interned and cached, so later calls with the same index skip the loop and return the same
      // instance.
      decodedStrings2[keyIndex] = new String(data).intern();
    }
    return decodedStrings2[keyIndex];
  }

  // ------------------ decoded strings cache ------------------
  private static final String[] encodedStrings2 = new String[7];
  /**
   * Filled lazily by lookupString, at the same index as the matching entry in encodedStrings2.
   */
  private static final String[] decodedStrings2 = new String[7];

  static {
    // The second call starts at the count returned by the first, so the two blocks fill
    // encodedStrings2 one after the other.
    int count = 0;
    count = decodeBlock("", ')', 78, count);
    decodeBlock("", '\u0016', 57, count);
  }

  // Splits a block into length-prefixed chunks (the first length is given) and unmasks each chunk.
  private static int decodeBlock(String block, int firstLength, int key, int count) {
    // Reads chunks one after another until the block's end; each chunk after the first is preceded
    // by a single char holding its length.
    int length = block.length();
    int chunkLength = firstLength;
    // Starts at -1 because the loop increments before reading. On later rounds that increment
    // steps past each length char.
    int position = -1;
    while (true) {
      position++;
      // Copies exactly chunkLength chars, starting at position.
      char[] chars = block.substring(position, position + chunkLength).toCharArray();
      for (int j = 0; j < chars.length; j++) {
        int mask;
        // The mask repeats every seven chars and is combined with the block key, so each char is
        // XORed with key ^ mask.
        switch (j % 7) {
          case 0: mask = 115; break;
          case 1: mask = 98; break;
          case 2: mask = 87; break;
          case 3: mask = 40; break;
          case 4: mask = 71; break;
          case 5: mask = 113; break;
          default: mask = 97; break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
      }
      // Stored in order at count, so the total number of chunks across both blocks must not exceed
      // the array length.
      encodedStrings2[count++] = new String(chars).intern();
      position += chunkLength;
      // Stops when the chunk reached the end of the block. Otherwise the char right after the
      // chunk gives the next chunk's length.
      if (position >= length) {
        return count;
      }
      chunkLength = block.charAt(position);
    }
  }

  /**
   * Casts to the inferred type parameter, which becomes RuntimeException at each call site, so
   * checked throwables pass without a throws clause. It never returns; the return type lets
   * callers write throw sneakyThrow(t) as a terminating statement.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
