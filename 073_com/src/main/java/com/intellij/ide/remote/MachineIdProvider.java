/*
 * Builds a prefixed, anonymized machine id and gathers a vendor and model string pair from the
 * operating system, through WMI or IOKit via JNA or by reading two files. Most calls go through
 * ReflectionBridge, which hands back a Method or Field for a numeric id and the caller's seed.
 * Each call site unwraps InvocationTargetException so the target's own exception travels on, and
 * the outer catch passes it through rethrow unchecked. Text values come from decode, which reads
 * the table filled by the static initializer and caches each result. Each method takes a seed that
 * feeds decode and, XORed with a constant, becomes the seed for the next reflective call.
 */
package com.intellij.ide.remote;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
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
 * Reads platform identifiers through WMI, IOKit or identity files and builds an anonymized
 * machine id from them.
 */
final class MachineIdProvider {
  /**
   * Assigned last in the static initializer, after both string arrays exist.
   */
  private static final Logger logger;
  /**
   * Encoded table of 27 entries; decode selects an entry by the index it derives and never writes
   * to this array.
   */
  private static final String[] strings;
  /**
   * Cache parallel to strings: slot i stays null until decode first produces the plain text of
   * strings[i], and is then reused.
   */
  private static final String[] decoded;

  // Builds the encoded string table used by decode().
  static {
    // Segments are cut one after another from a source string. Each segment's length is the char
    // just before it, so offset starts at -1 and is bumped past that length char on each pass.
    String[] table = new String[27];
    int count = 0;
    String source = "";
    int length = "".length();
    char segmentLength = '\u0019';
    int offset = -1;
    int key = 112;
    boolean secondSource = false;
    while (true) {
      offset++;
      char[] chars = source.substring(offset, offset + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven constants by char position, so position 0 and position 7
        // get the same mask.
        switch (index % 7) {
          case 0:
            mask = 115;
            break;
          case 1:
            mask = 125;
            break;
          case 2:
            mask = 89;
            break;
          case 3:
            mask = 122;
            break;
          case 4:
            mask = 105;
            break;
          case 5:
            mask = 65;
            break;
          default:
            mask = 67;
            break;
        }
        // Each char is XORed with key ^ mask; for the first source (key 112), position 0 uses 112
        // ^ 115 = 3 and position 1 uses 112 ^ 125 = 13.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      offset += segmentLength;
      // More input remains, so the char at offset is the next segment's length and the loop
      // continues from there.
      if (offset < length) {
        segmentLength = source.charAt(offset);
        continue;
      }
      // The first source is exhausted; switch once to the second source with its own key (83) and
      // first length (10), then stop when that one runs out too.
      if (secondSource) {
        break;
      }
      source = "";
      length = "".length();
      segmentLength = '\n';
      offset = -1;
      key = 83;
      secondSource = true;
    }
    // Both sources together must yield at most 27 segments, or table[count++] would run past the
    // array.
    strings = table;
    decoded = new String[27];
    logger = Logger.getInstance(MachineIdProvider.class);
  }

  /**
   * Anonymizes and encodes the given id and prefixes it with one of two markers chosen by a
   * reflective check.
   *
   * @param obfuscationSeed seed passed to the reflection bridge and string decoding
   * @param machineId id to anonymize; must not be empty
   */
  static String getMachineId(long obfuscationSeed, String machineId) {
    try {
      // Derived seed passed to the reflective check below; the caller's seed itself still resolves
      // the methods and decodes strings.
      long checkSeed = obfuscationSeed ^ 0x235919b27e36L;
      int[] flags = ControlFlow.flags();
      String anonymizedId = machineId;
      if (flags == null) {
        // An empty id is rejected before anonymizing, with a decoded message.
        if (anonymizedId.isEmpty()) {
          throw new IllegalArgumentException(MachineIdProvider.decode(927058110 + (char) -6098, -927058110 + -(char) -14652, (int) obfuscationSeed));
        }
        // Anonymization happens before encoding, so the raw id never reaches the reflective
        // conversion.
        anonymizedId = MachineIdManager.INSTANCE.getAnonymizedMachineId(machineId);
      }
      String encodedId = anonymizedId;
      if (flags == null) {
        if (encodedId != null) {
          // The anonymized id is passed on as its UTF-8 bytes; a static method converts them, and
          // a no-argument method on that result supplies the final string.
          Object[] convertArgs = ReflectionBridge.args(anonymizedId.getBytes(StandardCharsets.UTF_8));
          Method convert = ReflectionBridge.method(8479470596238653727L, obfuscationSeed);
          Object converted;
          try {
            converted = convert.invoke(null, convertArgs);
          }
          catch (InvocationTargetException e) {
            // Unwrapping keeps the converter's real exception instead of the reflection wrapper.
            throw e.getTargetException();
          }
          Object[] asStringArgs = ReflectionBridge.noArgs();
          Method asString = ReflectionBridge.method(8644208369625393706L, obfuscationSeed);
          try {
            encodedId = (String) asString.invoke(converted, asStringArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          // A null anonymized id does not fail; a fixed decoded string takes its place.
          encodedId = MachineIdProvider.decode(927058110 + (char) -6097, -927058110 + -(char) -15177, (int) obfuscationSeed);
        }
      }
      // The check runs on both paths, and its result only picks which of two decoded prefixes goes
      // in front of the id.
      Object[] checkArgs = ReflectionBridge.args(checkSeed);
      Method check = ReflectionBridge.method(8479541861564413286L, obfuscationSeed);
      boolean checked;
      try {
        checked = (Boolean) check.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String prefix = checked ? MachineIdProvider.decode(927058110 + (char) -6096, 927189180 - (char) -13854, (int) obfuscationSeed) :
                      MachineIdProvider.decode(927058110 + (char) -6095, 927058110 + (char) -15381, (int) obfuscationSeed);
      return prefix + encodedId;
    }
    catch (Throwable undeclared) {
      // rethrow never returns; the throw only tells the compiler this path ends.
      throw rethrow(undeclared);
    }
  }

  /**
   * Checks the platform vendor and model against known values.
   */
  private static boolean isVirtualMachine(long obfuscationSeed) {
    try {
      // Seed for the reflective call that returns the vendor and model pair.
      long platformSeed = obfuscationSeed ^ 0x25f30217c27aL;
      int[] flags = ControlFlow.flags();
      Object[] platformArgs = ReflectionBridge.args(platformSeed);
      Method platformIds = ReflectionBridge.method(836086332399640107L, obfuscationSeed);
      Pair dmiIds;
      try {
        dmiIds = (Pair) platformIds.invoke(null, platformArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object first = dmiIds;
      if (flags == null) {
        // No pair, for example on an unsupported platform or after a failed read, means no match.
        if (dmiIds == null) return false;
        first = dmiIds.first;
      }
      String vendor = (String) first;
      String model = (String) dmiIds.second;

      // Six decoded strings go to a static factory; the returned object is then asked, through a
      // method resolved with the same id used for the model lookup, whether it holds the vendor.
      Object[] vendorValueArgs = ReflectionBridge.args(
        MachineIdProvider.decode(787468560 + (char) -562, -787599630 - -(char) -9619, (int) obfuscationSeed),
        MachineIdProvider.decode(787468560 + (char) -561, -787468560 + -(char) -8481, (int) obfuscationSeed),
        MachineIdProvider.decode(787468560 + (char) -564, 787468560 + (char) -14795, (int) obfuscationSeed),
        MachineIdProvider.decode(787468560 + (char) -563, 787599630 - (char) -606, (int) obfuscationSeed),
        MachineIdProvider.decode(787468560 + (char) -574, 787599630 - (char) -11804, (int) obfuscationSeed),
        MachineIdProvider.decode(787468560 + (char) -573, -787599630 - -(char) -11255, (int) obfuscationSeed));
      Method vendorValueFactory = ReflectionBridge.method(836125454534092357L, obfuscationSeed);
      Object vendorValues;
      try {
        vendorValues = vendorValueFactory.invoke(null, vendorValueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] vendorLookupArgs = ReflectionBridge.args(vendor);
      Method vendorLookup = ReflectionBridge.method(737050469829512395L, obfuscationSeed);
      boolean matches;
      try {
        matches = (Boolean) vendorLookup.invoke(vendorValues, vendorLookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags != null) return matches;
      // A vendor hit returns at once, so the model is checked only when the vendor is not in the
      // set.
      if (matches) return true;

      // Second set of four decoded strings, checked against the model in the same way as the
      // vendor set.
      Object[] modelValueArgs = ReflectionBridge.args(
        MachineIdProvider.decode(787468560 + (char) -576, 787468560 + (char) -19558, (int) obfuscationSeed),
        MachineIdProvider.decode(787468560 + (char) -575, -787468560 + -(char) -5246, (int) obfuscationSeed),
        MachineIdProvider.decode(787468560 + (char) -570, 787468560 + (char) -11310, (int) obfuscationSeed),
        MachineIdProvider.decode(787468560 + (char) -569, -787468560 + -(char) -453, (int) obfuscationSeed));
      Method modelValueFactory = ReflectionBridge.method(836238926030323454L, obfuscationSeed);
      Object modelValues;
      try {
        modelValues = modelValueFactory.invoke(null, modelValueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] modelLookupArgs = ReflectionBridge.args(model);
      Method modelLookup = ReflectionBridge.method(737050469829512395L, obfuscationSeed);
      try {
        matches = (Boolean) modelLookup.invoke(modelValues, modelLookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags != null) return matches;
      if (matches) return true;

      // From here on the checks are by prefix or substring instead of set lookup, pairing a vendor
      // prefix with a model prefix or substring.
      matches = vendor.startsWith(MachineIdProvider.decode(787468560 + (char) -572, -787599630 - -(char) -8810, (int) obfuscationSeed));
      // The two combined checks below run only for a positive seed with null flags; the first
      // returns true when both the vendor and the model prefix match.
      if (obfuscationSeed > 0L && flags == null) {
        if (matches && model.startsWith(MachineIdProvider.decode(787468560 + (char) -571, -787599630 - -(char) -8052, (int) obfuscationSeed))) {
          return true;
        }
        matches = vendor.startsWith(MachineIdProvider.decode(787468560 + (char) -582, 787599630 - (char) -8151, (int) obfuscationSeed));
      }
      // Second combination: a vendor prefix together with either a model prefix or a model
      // substring.
      if (obfuscationSeed > 0L && flags == null) {
        if (matches) {
          if (model.startsWith(MachineIdProvider.decode(787468560 + (char) -581, -787599630 - -(char) -10366, (int) obfuscationSeed))) return true;
          if (model.contains(MachineIdProvider.decode(787468560 + (char) -584, 787599630 - (char) -9935, (int) obfuscationSeed))) return true;
        }
        // The last check looks at the model alone, and its result is the return value.
        matches = model.startsWith(MachineIdProvider.decode(787468560 + (char) -583, -787468560 + -(char) -16405, (int) obfuscationSeed));
      }
      return matches;
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Dispatches to the platform identifier collector for the current operating system.
   * Unsupported operating systems and failures return {@code null}; failures are logged.
   */
  private static Pair getPlatformIds(long obfuscationSeed) {
    try {
      // One derived seed per platform collector, so each collector is called with a different
      // seed.
      long firstSeed = obfuscationSeed ^ 0x6a88759d9b38L;
      long secondSeed = obfuscationSeed ^ 0x7fc22ecbd0a8L;
      long thirdSeed = obfuscationSeed ^ 0x6dcc3c30a7aL;
      try {
        // A per-OS int table read from a reflective static field and indexed by
        // OS.CURRENT.ordinal() maps the current system to case 1, 2 or 3; any other value falls to
        // default.
        switch (((int[]) ReflectionBridge.field(-3899681235862568183L, obfuscationSeed).get(null))[OS.CURRENT.ordinal()]) {
          case 1: {
            // Each case calls its own static collector reflectively and returns its Pair
            // unchanged, which may itself be null.
            Object[] collectorArgs = ReflectionBridge.args(firstSeed);
            Method collector = ReflectionBridge.method(-3899571472592325101L, obfuscationSeed);
            try {
              return (Pair) collector.invoke(null, collectorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 2: {
            Object[] collectorArgs = ReflectionBridge.args(secondSeed);
            Method collector = ReflectionBridge.method(-3898413501878281094L, obfuscationSeed);
            try {
              return (Pair) collector.invoke(null, collectorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 3: {
            Object[] collectorArgs = ReflectionBridge.args(thirdSeed);
            Method collector = ReflectionBridge.method(-3898330898395098640L, obfuscationSeed);
            try {
              return (Pair) collector.invoke(null, collectorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          default:
            return null;
        }
      }
      catch (Throwable e) {
        ((Logger) ReflectionBridge.field(-3898259598187683673L, obfuscationSeed).get(null)).debug(e);
        // Every failure inside the switch, including a collector's unwrapped exception, ends here
        // and is logged at debug level through a Logger read from a reflective field, so callers
        // see only null.
        return null;
      }
    }
    catch (Throwable undeclared) {
      // Reached only if the logging step itself fails, since the inner catch takes everything
      // else.
      throw rethrow(undeclared);
    }
  }

  /**
   * Reads two WMI properties through JNA.
   * Non-string values are rejected to avoid cast failures from WMI variant conversion.
   */
  private static Pair queryWmiIds(long obfuscationSeed) throws Exception {
    // COM must be set up on this thread before a WMI query; the apartment-threaded model is
    // requested.
    Ole32.INSTANCE.CoInitializeEx(null, Ole32.COINIT_APARTMENTTHREADED);
    int[] flags = ControlFlow.flags();

    final WbemcliUtil.WmiQuery<WmiProperty> wmiQuery =
      new WbemcliUtil.WmiQuery<WmiProperty>(MachineIdProvider.decode(1501144710 + (char) -3834, 1501144710 + (char) -9654, (int) obfuscationSeed), WmiProperty.class);
    // The query waits up to 2000 milliseconds for WMI to answer.
    final WbemcliUtil.WmiResult<WmiProperty> result = wmiQuery.execute(2000);
    Object systemVendor = result;
    if (flags == null) {
      // No rows means no identifiers; only row 0 is read below.
      if (result.getResultCount() <= 0) return null;
      // Both WMI properties are named by enum constants read from reflective static fields, not
      // referenced directly.
      systemVendor = result.getValue((WmiProperty) ReflectionBridge.field(5971415471533453187L, obfuscationSeed).get(null), 0);
    }
    // getValue returns Object, so the type checks below are what allow the casts to String.
    Object modelNumber = result.getValue((WmiProperty) ReflectionBridge.field(5971599938821623109L, obfuscationSeed).get(null), 0);
    if (flags == null && !(systemVendor instanceof String)) return null;
    if (flags == null && !(modelNumber instanceof String)) return null;
    return new Pair<>((String) systemVendor, (String) modelNumber);
  }

  /**
   * Reads two IOKit registry properties and releases the matched service handle.
   * A missing service or property yields {@code null}.
   */
  private static Pair queryMacIds(long obfuscationSeed) {
    int[] flags = ControlFlow.flags();
    // The IOKit service is matched by a decoded name; a null handle means no such service.
    final IOKit.IOService service = IOKitUtil.getMatchingService(MachineIdProvider.decode(36437460 + (char) -8631, 36437460 + (char) -8459, (int) obfuscationSeed));
    if (flags == null && service == null) {
      return null;
    }

    String systemVendor = null;
    String modelNumber = null;

    // getByteArrayProperty gives null for an absent property, which leaves systemVendor null.
    byte[] manufacturer = service.getByteArrayProperty(MachineIdProvider.decode(36437460 + (char) -8630, -36437460 + -(char) -9446, (int) obfuscationSeed));
    if (flags != null || manufacturer != null) {
      // Native.toString reads the bytes as a NUL-terminated UTF-8 string.
      systemVendor = Native.toString(manufacturer, StandardCharsets.UTF_8);
    }

    byte[] model = service.getByteArrayProperty(MachineIdProvider.decode(36437460 + (char) -8629, -36437460 + -(char) -11082, (int) obfuscationSeed));
    if (flags != null || model != null) {
      modelNumber = Native.toString(model, StandardCharsets.UTF_8);
    }

    // Both properties are read before the handle is released, since they are fetched through it.
    service.release();
    String required = systemVendor;
    // A null vendor returns null right away; otherwise the pair is returned only if the model is
    // also present.
    if (obfuscationSeed > 0L && flags == null) {
      if (systemVendor == null) return null;
      required = modelNumber;
    }
    return required != null ? new Pair<>(systemVendor, modelNumber) : null;
  }

  /**
   * Reads two identity files from a directory and returns their trimmed contents.
   *
   * @throws Exception file system or encoding failures while reading identity files
   */
  private static Pair readLinuxIds(long obfuscationSeed) throws Exception {
    // A decoded directory path; the two identity files are resolved inside it.
    Path path = Path.of(MachineIdProvider.decode(-282849060 - 2586, 282849060 - 18525, (int) obfuscationSeed));
    // Files.readString reads the whole file as UTF-8 and throws on a missing file or bytes that
    // are not valid UTF-8; trim removes the trailing newline.
    String systemVendor = Files.readString(path.resolve(MachineIdProvider.decode(-282849060 - 2585, 282849060 - 15497, (int) obfuscationSeed))).trim();
    String modelNumber = Files.readString(path.resolve(MachineIdProvider.decode(-282849060 - 2588, 282849060 - 20694, (int) obfuscationSeed))).trim();
    // Both values are always non-null here, since a failed read throws instead of returning.
    return new Pair<>(systemVendor, modelNumber);
  }

  /**
   * The unchecked cast to T is erased, so any Throwable leaves unchanged without being declared;
   * the RuntimeException return type lets callers write throw rethrow(x).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T { throw (T)x; }

  // Decodes an entry of the string table and caches the result.
  private static String decode(int x, int y, int key) {
    // The table index comes from x, key and a constant; it must fall in 0..26 for both arrays, or
    // an ArrayIndexOutOfBoundsException follows.
    int keyIndex = (x ^ key ^ 0xffffc6ea) & 0xFFFF;
    // The first call for an index decodes the entry; later calls return the cached, interned
    // string.
    if (decoded[keyIndex] == null) {
      var chars = strings[keyIndex].toCharArray();
      // The low byte of the encoded first char picks a shift from a fixed 256-entry permutation;
      // it is read before that char is itself decoded.
      int shift = switch (chars[0] & 0xFF) {
        case 0 -> 62;
        case 1 -> 214;
        case 2 -> 79;
        case 3 -> 118;
        case 4 -> 135;
        case 5 -> 136;
        case 6 -> 42;
        case 7 -> 212;
        case 8 -> 249;
        case 9 -> 66;
        case 10 -> 184;
        case 11 -> 245;
        case 12 -> 174;
        case 13 -> 177;
        case 14 -> 26;
        case 15 -> 56;
        case 16 -> 2;
        case 17 -> 124;
        case 18 -> 159;
        case 19 -> 244;
        case 20 -> 50;
        case 21 -> 43;
        case 22 -> 120;
        case 23 -> 102;
        case 24 -> 111;
        case 25 -> 97;
        case 26 -> 18;
        case 27 -> 0;
        case 28 -> 76;
        case 29 -> 119;
        case 30 -> 33;
        case 31 -> 105;
        case 32 -> 230;
        case 33 -> 113;
        case 34 -> 54;
        case 35 -> 248;
        case 36 -> 198;
        case 37 -> 203;
        case 38 -> 229;
        case 39 -> 21;
        case 40 -> 197;
        case 41 -> 137;
        case 42 -> 78;
        case 43 -> 156;
        case 44 -> 126;
        case 45 -> 216;
        case 46 -> 34;
        case 47 -> 45;
        case 48 -> 121;
        case 49 -> 157;
        case 50 -> 10;
        case 51 -> 90;
        case 52 -> 63;
        case 53 -> 139;
        case 54 -> 172;
        case 55 -> 200;
        case 56 -> 173;
        case 57 -> 209;
        case 58 -> 238;
        case 59 -> 75;
        case 60 -> 41;
        case 61 -> 205;
        case 62 -> 246;
        case 63 -> 218;
        case 64 -> 208;
        case 65 -> 51;
        case 66 -> 84;
        case 67 -> 116;
        case 68 -> 5;
        case 69 -> 110;
        case 70 -> 57;
        case 71 -> 35;
        case 72 -> 40;
        case 73 -> 182;
        case 74 -> 180;
        case 75 -> 91;
        case 76 -> 210;
        case 77 -> 242;
        case 78 -> 155;
        case 79 -> 60;
        case 80 -> 109;
        case 81 -> 225;
        case 82 -> 158;
        case 83 -> 17;
        case 84 -> 162;
        case 85 -> 3;
        case 86 -> 92;
        case 87 -> 71;
        case 88 -> 14;
        case 89 -> 16;
        case 90 -> 146;
        case 91 -> 1;
        case 92 -> 25;
        case 93 -> 23;
        case 94 -> 196;
        case 95 -> 147;
        case 96 -> 123;
        case 97 -> 47;
        case 98 -> 6;
        case 99 -> 191;
        case 100 -> 167;
        case 101 -> 233;
        case 102 -> 122;
        case 103 -> 125;
        case 104 -> 49;
        case 105 -> 145;
        case 106 -> 192;
        case 107 -> 59;
        case 108 -> 106;
        case 109 -> 194;
        case 110 -> 39;
        case 111 -> 37;
        case 112 -> 32;
        case 113 -> 29;
        case 114 -> 181;
        case 115 -> 195;
        case 116 -> 117;
        case 117 -> 176;
        case 118 -> 46;
        case 119 -> 115;
        case 120 -> 186;
        case 121 -> 193;
        case 122 -> 58;
        case 123 -> 211;
        case 124 -> 96;
        case 125 -> 72;
        case 126 -> 153;
        case 127 -> 151;
        case 128 -> 204;
        case 129 -> 112;
        case 130 -> 127;
        case 131 -> 165;
        case 132 -> 237;
        case 133 -> 252;
        case 134 -> 44;
        case 135 -> 95;
        case 136 -> 150;
        case 137 -> 164;
        case 138 -> 254;
        case 139 -> 220;
        case 140 -> 19;
        case 141 -> 138;
        case 142 -> 77;
        case 143 -> 234;
        case 144 -> 185;
        case 145 -> 12;
        case 146 -> 207;
        case 147 -> 81;
        case 148 -> 168;
        case 149 -> 80;
        case 150 -> 86;
        case 151 -> 65;
        case 152 -> 143;
        case 153 -> 189;
        case 154 -> 169;
        case 155 -> 217;
        case 156 -> 101;
        case 157 -> 82;
        case 158 -> 85;
        case 159 -> 74;
        case 160 -> 201;
        case 161 -> 190;
        case 162 -> 239;
        case 163 -> 250;
        case 164 -> 38;
        case 165 -> 131;
        case 166 -> 30;
        case 167 -> 94;
        case 168 -> 93;
        case 169 -> 24;
        case 170 -> 187;
        case 171 -> 199;
        case 172 -> 128;
        case 173 -> 52;
        case 174 -> 228;
        case 175 -> 69;
        case 176 -> 7;
        case 177 -> 183;
        case 178 -> 202;
        case 179 -> 64;
        case 180 -> 243;
        case 181 -> 142;
        case 182 -> 227;
        case 183 -> 83;
        case 184 -> 108;
        case 185 -> 175;
        case 186 -> 98;
        case 187 -> 223;
        case 188 -> 166;
        case 189 -> 55;
        case 190 -> 68;
        case 191 -> 148;
        case 192 -> 171;
        case 193 -> 236;
        case 194 -> 28;
        case 195 -> 9;
        case 196 -> 99;
        case 197 -> 73;
        case 198 -> 231;
        case 199 -> 247;
        case 200 -> 170;
        case 201 -> 161;
        case 202 -> 67;
        case 203 -> 224;
        case 204 -> 152;
        case 205 -> 27;
        case 206 -> 8;
        case 207 -> 132;
        case 208 -> 13;
        case 209 -> 154;
        case 210 -> 133;
        case 211 -> 15;
        case 212 -> 134;
        case 213 -> 87;
        case 214 -> 70;
        case 215 -> 206;
        case 216 -> 31;
        case 217 -> 4;
        case 218 -> 104;
        case 219 -> 141;
        case 220 -> 235;
        case 221 -> 88;
        case 222 -> 140;
        case 223 -> 163;
        case 224 -> 178;
        case 225 -> 253;
        case 226 -> 61;
        case 227 -> 144;
        case 228 -> 48;
        case 229 -> 188;
        case 230 -> 222;
        case 231 -> 215;
        case 232 -> 232;
        case 233 -> 149;
        case 234 -> 160;
        case 235 -> 255;
        case 236 -> 107;
        case 237 -> 53;
        case 238 -> 240;
        case 239 -> 221;
        case 240 -> 89;
        case 241 -> 100;
        case 242 -> 36;
        case 243 -> 251;
        case 244 -> 22;
        case 245 -> 179;
        case 246 -> 20;
        case 247 -> 103;
        case 248 -> 114;
        case 249 -> 226;
        case 250 -> 241;
        case 251 -> 213;
        case 252 -> 130;
        case 253 -> 219;
        case 254 -> 11;
        default -> 129;
      };
      // y ^ key supplies two starting keys: its low byte for even positions and the next byte for
      // odd positions.
      int mixed = y ^ key;
      int evenKey = (mixed & 0xFF) - shift;
      // Subtraction can go negative and is wrapped into 0..255; low byte 10 with shift 62 gives
      // -52, then 204.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions run two separate key streams.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // Each key is rotated right by 3 within 8 bits and XORed with the char just decoded, so
          // every char depends on all earlier chars of its parity; key 16 becomes 2 before that
          // XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
        }
      }

      // Interned so that repeated decodes of the same index share one String instance.
      decoded[keyIndex] = new String(chars).intern();
    }
    return decoded[keyIndex];
  }
}
