/*
 * Builds a prefixed identifier from an account id, and tests a pair of platform-reported strings
 * against lists of constant strings. Every method takes a long key. The key selects reflected
 * methods and fields through ReflectionTable, and, cast to int, it picks and unmasks entries of
 * the string table through decodeString. Three private readers each return a Pair of a first and
 * second string, or null: one uses a WMI query, one an IOKit service lookup, and one two files
 * under a directory. readPlatformIds chooses a reflected target from the current OS ordinal.
 * Exceptions from reflective calls are unwrapped from InvocationTargetException and rethrown
 * unchecked through sneakyThrow, so callers see the original throwable.
 */
package com.intellij.ide.reflect;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
import com.sun.jna.Native;
import com.sun.jna.platform.mac.IOKit;
import com.sun.jna.platform.mac.IOKitUtil;
import com.sun.jna.platform.win32.COM.WbemcliUtil;
import com.sun.jna.platform.win32.Ole32;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Holds only static state, built once in the static initializer. strings and decodedCache both
 * have 27 slots and decodeString indexes both with the same idx, so a mask and key combination
 * whose idx falls outside 0..26 throws ArrayIndexOutOfBoundsException.
 */
final class MachineIdCollector {
  // Read reflectively through ReflectionTable.
  private static final Logger log;
  /**
   * Output of the static initializer's first pass: each entry is already unmasked from its block
   * but still needs decodeString's second pass before use.
   */
  private static final String[] strings;
  /**
   * Filled lazily by decodeString, one slot per table index. Once a slot is set, later calls with
   * that idx return it without using valueMask or keyInt again.
   */
  private static final String[] decodedCache;

  static {
    String[] table = new String[27];
    int count = 0;
    String encoded = "";
    char chunkLength = 25;
    int key = 112;
    boolean lastPart = false;
    // Starts at -1 because the loop pre-increments. The first chunk therefore begins at index 0,
    // and each later chunk begins just after its length character.
    int position = -1;
    // Two encoded blocks of length-prefixed chunks, each chunk XOR-masked with the block key.
    while (true) {
      position++;
      final char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        // The mask cycles with period 7 over the chunk index and is XORed with the block key. In
        // the first block (key 112), the char at index 8 uses mask 124 and is flipped by 112 ^ 124
        // = 12.
        final int mask = switch (index % 7) {
          case 0 -> 35;
          case 1 -> 124;
          case 2 -> 48;
          case 3 -> 68;
          case 4 -> 60;
          case 5 -> 3;
          default -> 40;
        };
        chars[index] ^= key ^ mask;
        index++;
      } while (index < chars.length);
      // Chunks from both blocks fill table in order, so the total across both blocks must not
      // exceed 27 or this store throws.
      table[count++] = new String(chars).intern();

      // After skipping the chunk, the char at position holds the next chunk's length, and the next
      // iteration's pre-increment steps past it.
      position += chunkLength;
      if (position < encoded.length()) {
        chunkLength = encoded.charAt(position);
        continue;
      }
      // When a block is used up, the first time switches to the second block and the second time
      // ends the loop.
      if (lastPart) {
        break;
      }
      // Resets for the second block: new data, initial chunk length 10 ('\n'), key 30, and
      // position -1 so the pre-increment lands on index 0.
      encoded = "";
      chunkLength = '\n';
      position = -1;
      key = 30;
      lastPart = true;
    }
    strings = table;
    decodedCache = new String[27];
    log = Logger.getInstance(MachineIdCollector.class);
  }

  /**
   * Returns one of two decoded prefixes followed by an identifier derived from accountId. When
   * FlowGuard.token() is non-null, an empty accountId throws IllegalArgumentException with a
   * decoded message. A non-empty one is anonymized by MachineIdManager and then hashed.
   */
  static String buildHashedId(final String accountId, final long key) {
    try {
      // effectiveKey is not used for lookups; it is only the argument to the reflected check whose
      // Boolean picks the prefix.
      final long effectiveKey = key ^ 0x3ee8f27d05daL;
      final String[] token = FlowGuard.token();

      // With a null token, accountId passes through unchanged as the identifier part, even when
      // empty.
      String anonId = accountId;
      if (token != null) {
        if (accountId.isEmpty()) {
          throw new IllegalArgumentException(decodeString(-1958710080 + 5569, 1958710080 - 23305, (int) key));
        }
        anonId = MachineIdManager.INSTANCE.getAnonymizedMachineId(accountId);
      }

      String machineId = anonId;
      if (token != null) {
        if (anonId != null) {
          // The anonymized id is passed as UTF-8 bytes to a reflected static method. Its result is
          // the receiver of a second, no-argument reflected call that yields the String.
          final Object[] hashArgs = ReflectionTable.args(anonId.getBytes(StandardCharsets.UTF_8));
          final Method hashMethod = ReflectionTable.method(-2564671672171429982L, key);
          final Object digest;
          try {
            digest = hashMethod.invoke(null, hashArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          final Object[] formatArgs = ReflectionTable.noArgs();
          final Method formatMethod = ReflectionTable.method(-2484314374898342612L, key);
          try {
            machineId = (String) formatMethod.invoke(digest, formatArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          // A null anonymized id is replaced by a fixed decoded string rather than failing.
          machineId = decodeString(-1958710080 + 5568, 1958710080 - 34095, (int) key);
        }
      }

      final Object[] checkArgs = ReflectionTable.args(effectiveKey);
      final Method checkMethod = ReflectionTable.method(-2564599289447015913L, key);
      final boolean flagged;
      try {
        flagged = (Boolean) checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The flag only chooses which decoded prefix is prepended; the identifier part is the same
      // either way.
      final String prefix = flagged
          ? decodeString(-1958710080 + 5571, 1958710080 - 16643, (int) key)
          : decodeString(-1958710080 + 5570, 1958710080 - 26547, (int) key);
      return prefix + machineId;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns true when the pair's first or second value matches decoded constants, first by
   * collection membership and then by prefix and substring tests. A null pair yields false when
   * the token is non-null.
   */
  private static boolean isVirtualMachine(final long key) {
    try {
      final long effectiveKey = key ^ 0x5d6154534eaeL;
      final String[] token = FlowGuard.token();

      final Object[] queryArgs = ReflectionTable.args(effectiveKey);
      final Method queryMethod = ReflectionTable.method(-2759678430377209994L, key);
      final Pair<?, ?> idPair;
      try {
        idPair = (Pair<?, ?>) queryMethod.invoke(null, queryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // idPair.first is read only on the non-null-token path. macAddress and biosSerialNumber
      // below simply hold the pair's first and second values.
      Object firstValue = idPair;
      if (token != null) {
        if (idPair == null) {
          return false;
        }
        firstValue = idPair.first;
      }
      final String macAddress = (String) firstValue;
      final String biosSerialNumber = (String) idPair.second;

      // Six decoded strings become a collection through a reflected static factory, and a
      // reflected call on it tests the first value. Both membership tests use the same method id.
      final Object[] firstSetArgs = ReflectionTable.args(
          decodeString(2034075330 + 2205, 2034075330 + 26194, (int) key),
          decodeString(2034075330 + 2204, -2034075330 - 8677, (int) key),
          decodeString(2034075330 + 2203, -2034075330 - 23804, (int) key),
          decodeString(2034075330 + 2202, 2034075330 + 21661, (int) key),
          decodeString(2034075330 + 2193, 2034075330 + 7749, (int) key),
          decodeString(2034075330 + 2192, 2034075330 + 2507, (int) key));
      final Method firstSetFactory = ReflectionTable.method(-2759600378565007422L, key);
      final Object firstSet;
      try {
        firstSet = firstSetFactory.invoke(null, firstSetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] firstContainsArgs = ReflectionTable.args(macAddress);
      final Method firstContains = ReflectionTable.method(-2618874221383908345L, key);
      boolean matches;
      try {
        matches = (Boolean) firstContains.invoke(firstSet, firstContainsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (matches) {
        return true;
      }

      // The second collection holds four decoded strings and is tested against the second value
      // only.
      final Object[] secondSetArgs = ReflectionTable.args(
          decodeString(2034075330 + 2191, 2034075330 + 29164, (int) key),
          decodeString(2034075330 + 2190, 2034075330 + 13233, (int) key),
          decodeString(2034075330 + 2197, 2034075330 + 30486, (int) key),
          decodeString(2034075330 + 2196, 2034075330 + 7155, (int) key));
      final Method secondSetFactory = ReflectionTable.method(-2760075075246685817L, key);
      final Object secondSet;
      try {
        secondSet = secondSetFactory.invoke(null, secondSetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] secondContainsArgs = ReflectionTable.args(biosSerialNumber);
      final Method secondContains = ReflectionTable.method(-2618874221383908345L, key);
      try {
        matches = (Boolean) secondContains.invoke(secondSet, secondContainsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (matches) {
        return true;
      }

      // The remaining tests are gated by the key's sign. A negative key returns just this prefix
      // test. Key 0 skips the next block and feeds this result into the one after. A positive key
      // runs both blocks, each of which reassigns matches.
      matches = macAddress.startsWith(decodeString(2034075330 + 2195, -2034075330 - 7557, (int) key));
      if (key > 0L) {
        // Returns early only when both the first-value and second-value prefixes match. Otherwise
        // matches is replaced by a different first-value prefix test.
        if (matches && biosSerialNumber.startsWith(decodeString(2034075330 + 2194, 2034075330 + 22090, (int) key))) {
          return true;
        }
        matches = macAddress.startsWith(decodeString(2034075330 + 2185, 2034075330 + 28812, (int) key));
      }
      if (key >= 0L) {
        // The second value may match by prefix or by containment. If neither holds, the result
        // becomes a plain prefix test on the second value alone.
        if (matches
            && (biosSerialNumber.startsWith(decodeString(2034075330 + 2184, -2034075330 - 20229, (int) key))
            || biosSerialNumber.contains(decodeString(2034075330 + 2183, -2034075330 - 15798, (int) key)))) {
          return true;
        }
        matches = biosSerialNumber.startsWith(decodeString(2034075330 + 2182, 2034075330 + 4770, (int) key));
      }
      return matches;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the Pair from the target chosen by the OS switch. It returns null for an unmapped OS,
   * or for any failure inside the dispatch, which is logged at debug level through a reflected
   * Logger field.
   */
  private static Pair<?, ?> readPlatformIds(final long key) {
    try {
      // Derives one key per case, and each case passes its key as the sole or split argument to
      // its reflected target.
      final long keyA = key ^ 0x324ccf7cc42eL;
      final long keyB = key ^ 0x6e2fadc0fefeL;
      final long keyC = key ^ 0x6f13ca06c419L;
      // keyC is split into bits 32..63, 16..31 and 0..15 to fit an (int, short, short) argument
      // list, and readLinuxIds's reassembly inverts this exactly. Example: keyC 0x00001234ABCDEF01
      // gives keyHi 0x1234, keyMid 0xABCD (negative as a short) and keyLo 0xEF01.
      final int keyHi = (int) (keyC >>> 32);
      final int keyMid = (int) (keyC << 32 >>> 48);
      final int keyLo = (int) (keyC << 48 >>> 48);
      try {
        // The enum switch map over OS is resolved reflectively.
        switch (((int[]) ReflectionTable.field(-7557967887744297780L, key).get(null))[OS.CURRENT.ordinal()]) {
          // The switch map turns the OS ordinal into 1, 2 or 3; any other value, including 0,
          // reaches default and returns null.
          case 1 -> {
            final Object[] args = ReflectionTable.args(keyA);
            final Method method = ReflectionTable.method(-7557203190154544685L, key);
            try {
              return (Pair<?, ?>) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 2 -> {
            final Object[] args = ReflectionTable.args(keyB);
            final Method method = ReflectionTable.method(-7557268569284059015L, key);
            try {
              return (Pair<?, ?>) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 3 -> {
            final Object[] args = ReflectionTable.args(keyHi, (short) keyMid, (short) keyLo);
            final Method method = ReflectionTable.method(-7557081521482315682L, key);
            try {
              return (Pair<?, ?>) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          default -> {
            return null;
          }
        }
      } catch (Throwable e) {
        ((Logger) ReflectionTable.field(-7557115802314391195L, key).get(null)).debug(e);
        return null;
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads two properties from the first row of a WMI query. It returns null when there are no rows
   * or either value is not a String; a null value fails instanceof.
   */
  private static Pair<String, String> queryWindowsIds(final long key) throws Exception {
    try {
      final String[] token = FlowGuard.token();
      // COM must be initialized on the calling thread before a WMI query. Apartment-threaded mode
      // is requested, and the return code is not checked.
      Ole32.INSTANCE.CoInitializeEx(null, Ole32.COINIT_APARTMENTTHREADED);

      // execute(2000) waits up to 2000 milliseconds for results.
      final WbemcliUtil.WmiResult<WmiProperty> baseBoard = new WbemcliUtil.WmiQuery<>(
          decodeString(-502129170 - 6175, -502129170 + 1563, (int) key),
          WmiProperty.class).execute(2000);

      Object vendor = baseBoard;
      if (token != null) {
        if (baseBoard.getResultCount() <= 0) {
          return null;
        }
        // vendor is read only with a non-null token. Both property keys are WmiProperty constants
        // fetched through reflected static fields.
        vendor = baseBoard.getValue((WmiProperty) ReflectionTable.field(5994422591761419357L, key).get(null), 0);
      }
      final Object serialNumber = baseBoard.getValue((WmiProperty) ReflectionTable.field(5994347945317426887L, key).get(null), 0);

      if (token != null && !(vendor instanceof String)) {
        return null;
      }
      if (token != null && !(serialNumber instanceof String)) {
        return null;
      }

      return new Pair<>((String) vendor, (String) serialNumber);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Pair<String, String> queryMacIds(final long key) {
    try {
      final String[] token = FlowGuard.token();
      // Looks up an IOKit service by a decoded name, then reads two byte-array properties.
      // Native.toString converts each as UTF-8, stopping at the first NUL byte.
      final IOKit.IOService ioService = IOKitUtil.getMatchingService(decodeString(-2136047790 - 16436, -2136047790 - 15099, (int) key));
      if (token != null && ioService == null) {
        return null;
      }

      final byte[] productNameBytes = ioService.getByteArrayProperty(decodeString(-2136047790 - 16437, -2136047790 - 3336, (int) key));
      final String productName = token != null && productNameBytes == null ? null : Native.toString(productNameBytes, StandardCharsets.UTF_8);
      final byte[] serialNumberBytes = ioService.getByteArrayProperty(decodeString(-2136047790 - 16438, -2136047790 - 22358, (int) key));
      final String serialNumber = token != null && serialNumberBytes == null ? null : Native.toString(serialNumberBytes, StandardCharsets.UTF_8);

      // The service is released only after both properties have been copied into Java strings.
      ioService.release();

      String checked = productName;
      // For a non-negative key with a non-null token, both strings must be non-null to return a
      // Pair. Otherwise only productName is checked.
      if (key >= 0L && token != null) {
        if (productName == null) {
          return null;
        }
        checked = serialNumber;
      }
      return checked != null ? new Pair<>(productName, serialNumber) : null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads two files under a decoded base directory and trims surrounding whitespace such as a
   * trailing newline. A missing or unreadable file throws IOException to the caller.
   */
  private static Pair<String, String> readLinuxIds(final int keyHi, final short keyMid, final short keyLo) throws Exception {
    // The int fills bits 32..63, and each short is shifted to the top and back down with >>> so
    // its sign bits cannot spill upward. Only the low 32 bits are then used, as keyInt for
    // decodeString.
    final long key = (long) keyHi << 32 | (long) keyMid << 48 >>> 32 | (long) keyLo << 48 >>> 48;
    final Path baseDir = Path.of(decodeString(-412608360 - 4772, -412608360 - 1224, (int) key));
    final String machineVendor = Files.readString(baseDir.resolve(decodeString(-412608360 - 4771, 412608360 - 15759, (int) key))).trim();
    final String machineSerial = Files.readString(baseDir.resolve(decodeString(-412608360 - 4770, 412608360 + 1660, (int) key))).trim();

    return new Pair<>(machineVendor, machineSerial);
  }

  /**
   * Returns table entry idx after a second unmasking pass, computed once per idx and then cached.
   */
  private static String decodeString(final int indexMask, final int valueMask, final int keyInt) {
    // Only the low 16 bits of the three-way XOR select the entry. Example: if indexMask ^ keyInt
    // has low bits 0x5531, idx is 0x5531 ^ 0x5524 = 0x15, which is entry 21.
    final int idx = (indexMask ^ keyInt ^ 0x5524) & 0xffff;
    if (decodedCache[idx] == null) {
      final char[] chars = strings[idx].toCharArray();

      // The first masked char's low byte picks a seed from a fixed 256-entry substitution, read
      // before the loop below changes that char.
      final int seed = switch (chars[0] & 0xff) {
        case 0x00 -> 0x29;
        case 0x01 -> 0x61;
        case 0x02 -> 0x3d;
        case 0x03 -> 0xa6;
        case 0x04 -> 0x2f;
        case 0x05 -> 0x27;
        case 0x06 -> 0x62;
        case 0x07 -> 0x08;
        case 0x08 -> 0x6c;
        case 0x09 -> 0x0b;
        case 0x0a -> 0xec;
        case 0x0b -> 0xd4;
        case 0x0c -> 0x17;
        case 0x0d -> 0xcf;
        case 0x0e -> 0xcb;
        case 0x0f -> 0xf8;
        case 0x10 -> 0x74;
        case 0x11 -> 0x54;
        case 0x12 -> 0x15;
        case 0x13 -> 0x40;
        case 0x14 -> 0x28;
        case 0x15 -> 0xfd;
        case 0x16 -> 0x32;
        case 0x17 -> 0x86;
        case 0x18 -> 0x1c;
        case 0x19 -> 0x9b;
        case 0x1a -> 0x35;
        case 0x1b -> 0x53;
        case 0x1c -> 0xf1;
        case 0x1d -> 0xa0;
        case 0x1e -> 0x0e;
        case 0x1f -> 0xdb;
        case 0x20 -> 0x6a;
        case 0x21 -> 0x8d;
        case 0x22 -> 0x8a;
        case 0x23 -> 0x70;
        case 0x24 -> 0x67;
        case 0x25 -> 0x84;
        case 0x26 -> 0xaa;
        case 0x27 -> 0xf4;
        case 0x28 -> 0x9f;
        case 0x29 -> 0x3b;
        case 0x2a -> 0xc8;
        case 0x2b -> 0x4e;
        case 0x2c -> 0x92;
        case 0x2d -> 0xfb;
        case 0x2e -> 0xae;
        case 0x2f -> 0xeb;
        case 0x30 -> 0x13;
        case 0x31 -> 0xc1;
        case 0x32 -> 0x6b;
        case 0x33 -> 0xf9;
        case 0x34 -> 0xcd;
        case 0x35 -> 0x23;
        case 0x36 -> 0xa3;
        case 0x37 -> 0x33;
        case 0x38 -> 0x26;
        case 0x39 -> 0x58;
        case 0x3a -> 0xe0;
        case 0x3b -> 0x12;
        case 0x3c -> 0x65;
        case 0x3d -> 0x8b;
        case 0x3e -> 0x0d;
        case 0x3f -> 0x64;
        case 0x40 -> 0x8f;
        case 0x41 -> 0x4f;
        case 0x42 -> 0x3f;
        case 0x43 -> 0x0f;
        case 0x44 -> 0xa1;
        case 0x45 -> 0xb0;
        case 0x46 -> 0xda;
        case 0x47 -> 0xc6;
        case 0x48 -> 0xc2;
        case 0x49 -> 0xf5;
        case 0x4a -> 0x60;
        case 0x4b -> 0x76;
        case 0x4c -> 0xb7;
        case 0x4d -> 0xe4;
        case 0x4e -> 0x5b;
        case 0x4f -> 0xf2;
        case 0x50 -> 0x52;
        case 0x51 -> 0xd1;
        case 0x52 -> 0xea;
        case 0x53 -> 0xa7;
        case 0x54 -> 0xa9;
        case 0x55 -> 0xc4;
        case 0x56 -> 0x94;
        case 0x57 -> 0x19;
        case 0x58 -> 0x4a;
        case 0x59 -> 0xe1;
        case 0x5a -> 0x09;
        case 0x5b -> 0x2d;
        case 0x5c -> 0x04;
        case 0x5d -> 0x20;
        case 0x5e -> 0xed;
        case 0x5f -> 0x16;
        case 0x60 -> 0x6f;
        case 0x61 -> 0xd6;
        case 0x62 -> 0x71;
        case 0x63 -> 0x22;
        case 0x64 -> 0x57;
        case 0x65 -> 0x25;
        case 0x66 -> 0xe5;
        case 0x67 -> 0xc5;
        case 0x68 -> 0x01;
        case 0x69 -> 0xd7;
        case 0x6a -> 0xcc;
        case 0x6b -> 0x18;
        case 0x6c -> 0x3e;
        case 0x6d -> 0x73;
        case 0x6e -> 0x10;
        case 0x6f -> 0x96;
        case 0x70 -> 0xa2;
        case 0x71 -> 0x1f;
        case 0x72 -> 0x34;
        case 0x73 -> 0x36;
        case 0x74 -> 0x42;
        case 0x75 -> 0xc7;
        case 0x76 -> 0x51;
        case 0x77 -> 0x38;
        case 0x78 -> 0x4b;
        case 0x79 -> 0xbf;
        case 0x7a -> 0xd2;
        case 0x7b -> 0x07;
        case 0x7c -> 0xbe;
        case 0x7d -> 0x39;
        case 0x7e -> 0x1e;
        case 0x7f -> 0xf6;
        case 0x80 -> 0x75;
        case 0x81 -> 0xe6;
        case 0x82 -> 0x06;
        case 0x83 -> 0xd5;
        case 0x84 -> 0x83;
        case 0x85 -> 0x02;
        case 0x86 -> 0xbc;
        case 0x87 -> 0x7e;
        case 0x88 -> 0xc0;
        case 0x89 -> 0x7a;
        case 0x8a -> 0x99;
        case 0x8b -> 0xf3;
        case 0x8c -> 0x4c;
        case 0x8d -> 0x11;
        case 0x8e -> 0xa5;
        case 0x8f -> 0x91;
        case 0x90 -> 0x46;
        case 0x91 -> 0xac;
        case 0x92 -> 0x2c;
        case 0x93 -> 0x43;
        case 0x94 -> 0x45;
        case 0x95 -> 0x41;
        case 0x96 -> 0xe3;
        case 0x97 -> 0x6d;
        case 0x98 -> 0xe7;
        case 0x99 -> 0x47;
        case 0x9a -> 0x2a;
        case 0x9b -> 0x8c;
        case 0x9c -> 0xa8;
        case 0x9d -> 0x88;
        case 0x9e -> 0x2b;
        case 0x9f -> 0x03;
        case 0xa0 -> 0x30;
        case 0xa1 -> 0x1d;
        case 0xa2 -> 0x05;
        case 0xa3 -> 0x0c;
        case 0xa4 -> 0x79;
        case 0xa5 -> 0xd8;
        case 0xa6 -> 0x49;
        case 0xa7 -> 0x5a;
        case 0xa8 -> 0x48;
        case 0xa9 -> 0x5c;
        case 0xaa -> 0x24;
        case 0xab -> 0xfa;
        case 0xac -> 0xd9;
        case 0xad -> 0x69;
        case 0xae -> 0xff;
        case 0xaf -> 0x1a;
        case 0xb0 -> 0x50;
        case 0xb1 -> 0xf7;
        case 0xb2 -> 0xe2;
        case 0xb3 -> 0xc9;
        case 0xb4 -> 0x56;
        case 0xb5 -> 0x4d;
        case 0xb6 -> 0xe9;
        case 0xb7 -> 0xab;
        case 0xb8 -> 0x9d;
        case 0xb9 -> 0x55;
        case 0xba -> 0xaf;
        case 0xbb -> 0x9c;
        case 0xbc -> 0x7f;
        case 0xbd -> 0x82;
        case 0xbe -> 0xb8;
        case 0xbf -> 0x93;
        case 0xc0 -> 0x3c;
        case 0xc1 -> 0x95;
        case 0xc2 -> 0xb9;
        case 0xc3 -> 0x31;
        case 0xc4 -> 0x72;
        case 0xc5 -> 0xbd;
        case 0xc6 -> 0xb1;
        case 0xc7 -> 0xf0;
        case 0xc8 -> 0xde;
        case 0xc9 -> 0xbb;
        case 0xca -> 0x8e;
        case 0xcb -> 0x77;
        case 0xcc -> 0x5f;
        case 0xcd -> 0xdc;
        case 0xce -> 0x78;
        case 0xcf -> 0xa4;
        case 0xd0 -> 0x6e;
        case 0xd1 -> 0x7d;
        case 0xd2 -> 0xc3;
        case 0xd3 -> 0x81;
        case 0xd4 -> 0xb2;
        case 0xd5 -> 0x98;
        case 0xd6 -> 0xfc;
        case 0xd7 -> 0x87;
        case 0xd8 -> 0x21;
        case 0xd9 -> 0xee;
        case 0xda -> 0x9a;
        case 0xdb -> 0xd3;
        case 0xdc -> 0x68;
        case 0xdd -> 0x0a;
        case 0xde -> 0x7c;
        case 0xdf -> 0x63;
        case 0xe0 -> 0xdd;
        case 0xe1 -> 0x1b;
        case 0xe2 -> 0x37;
        case 0xe3 -> 0x59;
        case 0xe4 -> 0xb5;
        case 0xe5 -> 0xdf;
        case 0xe6 -> 0x2e;
        case 0xe7 -> 0x14;
        case 0xe8 -> 0x90;
        case 0xe9 -> 0xfe;
        case 0xea -> 0xad;
        case 0xeb -> 0x5e;
        case 0xec -> 0x66;
        case 0xed -> 0xb3;
        case 0xee -> 0x3a;
        case 0xef -> 0x44;
        case 0xf0 -> 0xca;
        case 0xf1 -> 0x97;
        case 0xf2 -> 0xba;
        case 0xf3 -> 0xce;
        case 0xf4 -> 0x7b;
        case 0xf5 -> 0x80;
        case 0xf6 -> 0xef;
        case 0xf7 -> 0xb4;
        case 0xf8 -> 0xd0;
        case 0xf9 -> 0x9e;
        case 0xfa -> 0xb6;
        case 0xfb -> 0x89;
        case 0xfc -> 0xe8;
        case 0xfd -> 0x00;
        case 0xfe -> 0x5d;
        default -> 0x85;
      };

      // The two starting keys are the low and second bytes of keyInt ^ valueMask, each minus the
      // seed modulo 256. For a low byte 0x10 and seed 0x29, keyLo is (0x10 - 0x29) & 0xff = 0xE7.
      int keyLo = (((keyInt ^ valueMask) & 0xff) - seed) & 0xff;
      if (keyLo < 0) keyLo += 0x100;

      int keyHi = (((((keyInt ^ valueMask) & 0xffff) >>> 8) - seed) & 0xff);
      if (keyHi < 0) keyHi += 0x100;

      // Even positions use keyLo and odd positions keyHi. Each key then advances from the char it
      // just produced: the 8-bit key is rotated left by 5 (0x81 becomes 0x30) and XORed with that
      // char. Each output char thus depends on every earlier char of the same parity, so decoding
      // must run front to back.
      for (int i = 0; i < chars.length; i++) {
        if ((i % 2) == 0) {
          chars[i] ^= keyLo;
          keyLo = ((chars[i] ^ ((keyLo << 5) | (keyLo >>> 3))) & 0xff);
        } else {
          chars[i] ^= keyHi;
          keyHi = ((chars[i] ^ ((keyHi << 5) | (keyHi >>> 3))) & 0xff);
        }
      }

      // Interning makes repeated decodes of equal text share one String instance.
      decodedCache[idx] = new String(chars).intern();
    }

    return decodedCache[idx];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to the type variable is erased, so nothing is checked at run time and the original
    // throwable propagates unchanged. The RuntimeException return type only lets callers write
    // throw sneakyThrow(t).
    throw (T) thrown;
  }
}
