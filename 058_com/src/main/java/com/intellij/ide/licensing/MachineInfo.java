/*
 * Builds a machine identifier string and checks whether the host's hardware identity looks
 * virtual. buildId anonymizes a salt, digests it through two methods resolved reflectively, and
 * prefixes the result with one of two decoded strings chosen by a Boolean from another reflective
 * call. The hardware probes each return a Pair of two strings or null; queryPlatformInfo picks one
 * by the current OS, logs any failure and turns it into null. Every literal goes through
 * decryptString, which decodes entries of ENCRYPTED_STRINGS (filled once by the static
 * initializer) on first use and caches them in DECODED_CACHE. The long key passed between methods
 * acts both as the decoding salt and as input to each ReflectionHelper lookup, so the decoded text
 * and the resolved members depend on it.
 */
package com.intellij.ide.licensing;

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
 * Collects hardware information and builds an anonymized machine id.
 */
final class MachineInfo {
  /**
   * Debug logger used when a platform probe fails. The static initializer assigns it last, after
   * both string arrays.
   */
  private static final Logger LOG;

  /**
   * Holds 27 entries after the static initializer's first unmasking pass. decryptString applies a
   * second, key-dependent pass on demand, so any slot it computes must fall in 0..26.
   */
  private static final String[] ENCRYPTED_STRINGS;
  /**
   * Same length as ENCRYPTED_STRINGS and filled lazily. A non-null slot is returned as is, so the
   * table and key loop in decryptString run only while a slot is still empty.
   */
  private static final String[] DECODED_CACHE;

  /**
   * Returns a decoded prefix followed by an id derived from salt. With a null token the salt
   * itself is the id. Otherwise the salt must be non-empty, is anonymized through
   * MachineIdManager, and the result is digested from its UTF-8 bytes and turned back into a
   * String by two reflective calls. Any failure, checked or not, leaves through rethrowUnchecked.
   */
  static String buildId(long key, String salt) {
    try {
      // Key handed to the Boolean call that picks the prefix, XOR-derived from the caller's key so
      // the callee gets its own value.
      long flagKey = key ^ 0x5a83008b348dL;
      String token = BuildStrings.token();
      String id = salt;
      if (token != null) {
         // An empty salt is rejected only when the token is present, and the exception message is
         // itself a decoded string.
         if (salt.isEmpty()) {
            throw new IllegalArgumentException(decryptString(1972079220 + 7409, 1972079220 + 28359, (int)key));
         }
         // This may yield null, which the next block replaces with a decoded fallback instead of
         // digesting.
         id = MachineIdManager.INSTANCE.getAnonymizedMachineId(salt);
      }

      if (token != null) {
         if (id == null) {
            id = decryptString(1972079220 + 7408, -1972079220 - 25374, (int)key);
         } else {
            // The digest callee is static (invoked with a null target) and takes the id's UTF-8
            // bytes as its only argument.
            Object[] callArgs = ReflectionHelper.args(id.getBytes(StandardCharsets.UTF_8));
            Method callee = ReflectionHelper.method(5339239351103182095L, key);

            Object digest;
            try {
               digest = callee.invoke((Object)null, callArgs);
            } catch (InvocationTargetException e) {
               // Unwraps the reflection wrapper so the callee's own exception reaches the outer
               // catch and is rethrown unchanged.
               throw e.getTargetException();
            }

            callArgs = ReflectionHelper.noArgs();
            // The second call is a no-argument instance method on the digest object. Its result
            // must be a String or the cast below throws ClassCastException.
            callee = ReflectionHelper.method(5473058619219471322L, key);

            try {
               id = (String)callee.invoke(digest, callArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
      }

      Object[] flagArgs = ReflectionHelper.args(flagKey);
      // Static method resolved from its own constant and the same key; it receives flagKey and
      // must return a Boolean.
      Method flagMethod = ReflectionHelper.method(5339920827432897331L, key);

      boolean flag;
      try {
         // Unboxing a null return would throw NullPointerException, which the outer catch
         // rethrows.
         flag = (Boolean)flagMethod.invoke((Object)null, flagArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      // The flag only selects which of two decoded prefixes comes first; id is always appended
      // after it. Example: with a chosen prefix P and id "ab" the result is "Pab".
      return (flag ? decryptString(1972079220 + 7411, 1972079220 + 23200, (int)key) : decryptString(1972079220 + 7410, 1972079220 + 19761, (int)key)) + id;
    } catch (Throwable t) {
      // Passes any Throwable on without wrapping, so callers see the original exception type.
      throw rethrowUnchecked(t);
    }
   }

   /**
    * Decides whether the host looks virtual by matching the two hardware strings from a reflective
    * lookup against decoded candidate sets and prefixes. Without a token only the first membership
    * test counts. With a token the checks run in order: a six-candidate set against first, a
    * four-candidate set against second, then prefix tests gated on the sign of key. The first hit
    * returns true.
    */
   private static boolean isVirtualMachine(long key) {
    try {
      // Key for the lookup call, XOR-derived from the caller's key.
      long lookupKey = key ^ 0x283979113d4fL;
      String token = BuildStrings.token();
      Object[] lookupArgs = ReflectionHelper.args(lookupKey);
      Method lookupMethod = ReflectionHelper.method(9121294473672987727L, key);

      Pair info;
      try {
         // The lookup yields a Pair of two strings or null. With the token present, null means no
         // hardware data, which is reported as not virtual.
         info = (Pair)lookupMethod.invoke((Object)null, lookupArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      Object firstValue = info;
      if (token != null) {
         if (info == null) {
            return false;
         }
         firstValue = info.first;
      }
      String first = (String)firstValue;
      String second = (String)info.second;

      // Six decoded strings go to a static factory. The object it returns is then queried with
      // first through the method resolved next.
      Object[] firstCandidateArgs = ReflectionHelper.args(decryptString(1963035390 - (char)-2286, -1963035390 - -(char)-24727, (int)key), decryptString(1963035390 - (char)-2287, 1963035390 - (char)-5670, (int)key), decryptString(1963035390 - (char)-2288, 1963035390 - (char)-18733, (int)key), decryptString(1963035390 - (char)-2289, 1963035390 - (char)-16836, (int)key), decryptString(1963035390 - (char)-2274, -1963035390 - -(char)-16461, (int)key), decryptString(1963035390 - (char)-2275, -1963035390 - -(char)-29604, (int)key));
      Method firstFactory = ReflectionHelper.method(9121221762123412741L, key);

      Object firstCandidates;
      try {
         firstCandidates = firstFactory.invoke((Object)null, firstCandidateArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      Object[] firstQuery = ReflectionHelper.args(first);
      // The same constant appears for the second query, so both candidate objects are tested by
      // the same resolved method.
      Method firstMatch = ReflectionHelper.method(8971547481673925902L, key);

      boolean matches;
      try {
         matches = (Boolean)firstMatch.invoke(firstCandidates, firstQuery);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      // Without a token the first test's answer is final. With a token only a match ends the
      // method here.
      if (token == null || matches) {
         return matches;
      }

      Object[] secondCandidateArgs = ReflectionHelper.args(decryptString(1963035390 - (char)-2276, 1963035390 - (char)-6056, (int)key), decryptString(1963035390 - (char)-2277, -1963035390 - -(char)-18350, (int)key), decryptString(1963035390 - (char)-2278, 1963035390 - (char)-18085, (int)key), decryptString(1963035390 - (char)-2279, 1963035390 - (char)-9232, (int)key));
      Method secondFactory = ReflectionHelper.method(9121412718560215212L, key);

      Object secondCandidates;
      try {
         secondCandidates = secondFactory.invoke((Object)null, secondCandidateArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      Object[] secondQuery = ReflectionHelper.args(second);
      // Same lookup constant as the first match, now applied to the four-candidate object with
      // second as the query.
      Method secondMatch = ReflectionHelper.method(8971547481673925902L, key);

      try {
         matches = (Boolean)secondMatch.invoke(secondCandidates, secondQuery);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      if (token == null || matches) {
         return matches;
      }

      // From here on plain prefix tests decide. For a negative key both guarded blocks below are
      // skipped, so this result is returned as is.
      matches = first.startsWith(decryptString(1963035390 - (char)-2280, 1963035390 - (char)-9345, (int)key));
      // Non-negative keys only: true if first and second both carry their paired prefixes.
      // Otherwise matches becomes the result of a different prefix test on first.
      if (key >= 0L && token != null) {
         if (matches && second.startsWith(decryptString(1963035390 - (char)-2281, -1963035390 - -(char)-22152, (int)key))) {
            return true;
         }
         matches = first.startsWith(decryptString(1963035390 - (char)-2298, 1963035390 - (char)-27663, (int)key));
      }

      // Positive keys only, so key 0 stops after the previous block. Here second may either start
      // with one decoded string or contain another. If neither holds, the answer becomes whether
      // second starts with yet another prefix.
      if (key > 0L && token != null) {
         if (matches && (second.startsWith(decryptString(1963035390 - (char)-2299, 1963035390 - (char)-27849, (int)key)) || second.contains(decryptString(1963035390 - (char)-2300, 1963035390 - (char)-3411, (int)key)))) {
            return true;
         }
         matches = second.startsWith(decryptString(1963035390 - (char)-2301, -1963035390 - -(char)-18661, (int)key));
      }

      // Trace for key 5 with token: the set tests fail, the first pair fails, first misses the
      // second prefix, and the result is the last startsWith test on second.
      return matches;
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
   }

   /**
    * Selects a hardware probe by the current OS and returns its Pair or null. A reflectively read
    * static int[] maps OS.CURRENT.ordinal() to a case number. Cases 1 to 3 each call a different
    * static probe, and any other value, including 0, means no probe. Each probe gets its own key,
    * XOR-derived from key.
    */
   private static Pair queryPlatformInfo(long key) {
    try {
      long firstKey = key ^ 0x25a6fc5605d8L;
      long secondKey = key ^ 0x6cfb8f822c2L;
      long thirdKey = key ^ 0x3c087ea837efL;

      try {
         // An ordinal beyond the array's length throws ArrayIndexOutOfBoundsException, which the
         // catch below turns into null like any probe failure.
         switch (((int[]) ReflectionHelper.field(4888975477977754253L, key).get((Object)null))[OS.CURRENT.ordinal()]) {
         case 1: {
            Object[] callArgs = ReflectionHelper.args(firstKey);
            Method query = ReflectionHelper.method(4889207970616600727L, key);

            try {
               return (Pair)query.invoke((Object)null, callArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         case 2: {
            Object[] callArgs = ReflectionHelper.args(secondKey);
            Method query = ReflectionHelper.method(4889098762617453989L, key);

            try {
               return (Pair)query.invoke((Object)null, callArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         case 3: {
            Object[] callArgs = ReflectionHelper.args(thirdKey);
            Method query = ReflectionHelper.method(4888730879150024798L, key);

            try {
               return (Pair)query.invoke((Object)null, callArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         default:
            return null;
         }
      } catch (Throwable e) {
         ((Logger) ReflectionHelper.field(4888693094596164431L, key).get((Object)null)).debug(e);
         // Every failure inside the switch (a missing member, an exception from a probe, a failed
         // cast) is logged at debug level through a Logger read from a static field. The method
         // then returns null, so callers cannot tell a failure from an absent value.
         return null;
      }
    } catch (Throwable t) {
      // Reached when the catch block itself fails, for example if resolving the logger field
      // throws.
      throw rethrowUnchecked(t);
    }
   }

   /**
    * Runs a WMI query whose columns come from WmiBean and returns the first row's two properties
    * as a Pair. It returns null when the result is empty or a value is not a String.
    */
   private static Pair queryWindowsWmi(long key) throws Exception {
      String token = BuildStrings.token();
      // COM has to be initialized on the calling thread before WMI can be used. Flag 2 is
      // COINIT_APARTMENTTHREADED, and the returned HRESULT is not checked, so a thread that is
      // already initialized goes on.
      Ole32.INSTANCE.CoInitializeEx(null, 2);
      // The query text is decoded. execute waits at most 2000 milliseconds for the result.
      WbemcliUtil.WmiResult result = (new WbemcliUtil.WmiQuery(decryptString(-263712840 - 25677, 263712840 + 5478, (int)key), WmiBean.class)).execute(2000);
      Object firstValue = result;
      if (token != null) {
         // An empty result gives null. Index 0 below is the first row.
         if (result.getResultCount() <= 0) {
            return null;
         }
         // The property to read is a WmiBean constant fetched from a static field that
         // ReflectionHelper resolves.
         firstValue = result.getValue((WmiBean) ReflectionHelper.field(5044307349860507779L, key).get((Object)null), 0);
      }
      Object secondValue = result.getValue((WmiBean) ReflectionHelper.field(5044242558365274954L, key).get((Object)null), 0);
      // With a token, a missing or non-string value yields null rather than a Pair holding
      // something other than strings.
      if (token != null && !(firstValue instanceof String)) {
         return null;
      }
      String first = (String)firstValue;
      if (token != null && !(secondValue instanceof String)) {
         return null;
      }
      return new Pair(first, (String)secondValue);
   }

   /**
    * Looks up an IOKit service by a decoded matching name and reads two byte-array properties from
    * it as strings. The null-service check and the decoded first property name apply only to
    * non-negative keys.
    */
   private static Pair queryMacIoKit(long key) {
      String token = BuildStrings.token();
      IOKit.IOService service = IOKitUtil.getMatchingService(decryptString(-1259713770 + -(char)-16730, -1259713770 + -(char)-17878, (int)key));
      String firstProperty = token;
      if (key >= 0L) {
         if (token != null && service == null) {
            return null;
         }
         firstProperty = decryptString(-1259713770 + -(char)-16733, 1259713770 + 25555, (int)key);
      }
      byte[] firstBytes = service.getByteArrayProperty(firstProperty);
      // Native.toString stops at the first NUL byte, so zero padding at the end of the property is
      // not part of the string.
      String first = token != null && firstBytes == null ? null : Native.toString(firstBytes, StandardCharsets.UTF_8);
      byte[] secondBytes = service.getByteArrayProperty(decryptString(-1259713770 + -(char)-16732, -1259713770 + -(char)-31314, (int)key));
      String second = token != null && secondBytes == null ? null : Native.toString(secondBytes, StandardCharsets.UTF_8);
      // Releases the IOKit object once both properties have been read.
      service.release();
      String required = first;
      // With a positive key and a token both strings must be non-null, otherwise only first must
      // be. Example: first "x" and second null give null for key 5 but Pair("x", null) for key -5
      // or 0.
      if (key > 0L && token != null) {
         if (required == null) {
            return null;
         }
         required = second;
      }

      return required != null ? new Pair(first, second) : null;
   }

   /**
    * Reads two text files under a decoded directory and returns their trimmed contents. I/O errors
    * propagate to the caller as checked exceptions.
    */
   private static Pair readLinuxFiles(long key) throws Exception {
      Path directory = Path.of(decryptString(1924762950 + 3082, -1924762950 - 22551, (int)key));
      // trim removes the trailing newline and any surrounding whitespace in the file content.
      String first = Files.readString(directory.resolve(decryptString(1924762950 + 3083, -1924762950 - -3138, (int)key))).trim();
      String second = Files.readString(directory.resolve(decryptString(1924762950 + 3084, 1924762950 + 27571, (int)key))).trim();
      return new Pair(first, second);
   }

   private static Throwable unwrapThrowable(Throwable e) {
      return e;
   }

   /**
    * Returns the plaintext for a slot derived from index and salt, decoding it on first use. The
    * slot is (index ^ salt ^ 0xffffeeb0) & 0xffff, so callers must pass the same salt their index
    * was built with. Any other salt picks a different slot or one beyond the 27 entries, which
    * throws ArrayIndexOutOfBoundsException. seed ^ salt supplies the two starting key bytes.
    */
   private static String decryptString(int index, int seed, int salt) {
      int mixed = index ^ salt ^ 0xffffeeb0;
      int slot = mixed & '\uffff';
      if (DECODED_CACHE[slot] == null) {
         char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
         int shift;
         // The low byte of the entry's first character selects a base from a fixed 256-way table.
         // The base is subtracted from both starting key bytes.
         switch (chars[0] & 255) {
            case 0:
               shift = 145;
               break;
            case 1:
               shift = 18;
               break;
            case 2:
               shift = 248;
               break;
            case 3:
               shift = 239;
               break;
            case 4:
               shift = 93;
               break;
            case 5:
               shift = 17;
               break;
            case 6:
               shift = 37;
               break;
            case 7:
               shift = 2;
               break;
            case 8:
               shift = 183;
               break;
            case 9:
               shift = 29;
               break;
            case 10:
               shift = 149;
               break;
            case 11:
               shift = 144;
               break;
            case 12:
               shift = 228;
               break;
            case 13:
               shift = 118;
               break;
            case 14:
               shift = 201;
               break;
            case 15:
               shift = 131;
               break;
            case 16:
               shift = 202;
               break;
            case 17:
               shift = 112;
               break;
            case 18:
               shift = 8;
               break;
            case 19:
               shift = 40;
               break;
            case 20:
               shift = 50;
               break;
            case 21:
               shift = 180;
               break;
            case 22:
               shift = 210;
               break;
            case 23:
               shift = 127;
               break;
            case 24:
               shift = 151;
               break;
            case 25:
               shift = 82;
               break;
            case 26:
               shift = 135;
               break;
            case 27:
               shift = 204;
               break;
            case 28:
               shift = 87;
               break;
            case 29:
               shift = 49;
               break;
            case 30:
               shift = 218;
               break;
            case 31:
               shift = 62;
               break;
            case 32:
               shift = 168;
               break;
            case 33:
               shift = 103;
               break;
            case 34:
               shift = 194;
               break;
            case 35:
               shift = 73;
               break;
            case 36:
               shift = 60;
               break;
            case 37:
               shift = 137;
               break;
            case 38:
               shift = 54;
               break;
            case 39:
               shift = 15;
               break;
            case 40:
               shift = 227;
               break;
            case 41:
               shift = 104;
               break;
            case 42:
               shift = 217;
               break;
            case 43:
               shift = 136;
               break;
            case 44:
               shift = 253;
               break;
            case 45:
               shift = 86;
               break;
            case 46:
               shift = 85;
               break;
            case 47:
               shift = 222;
               break;
            case 48:
               shift = 163;
               break;
            case 49:
               shift = 83;
               break;
            case 50:
               shift = 121;
               break;
            case 51:
               shift = 254;
               break;
            case 52:
               shift = 126;
               break;
            case 53:
               shift = 111;
               break;
            case 54:
               shift = 173;
               break;
            case 55:
               shift = 110;
               break;
            case 56:
               shift = 67;
               break;
            case 57:
               shift = 51;
               break;
            case 58:
               shift = 44;
               break;
            case 59:
               shift = 94;
               break;
            case 60:
               shift = 47;
               break;
            case 61:
               shift = 188;
               break;
            case 62:
               shift = 179;
               break;
            case 63:
               shift = 197;
               break;
            case 64:
               shift = 193;
               break;
            case 65:
               shift = 76;
               break;
            case 66:
               shift = 97;
               break;
            case 67:
               shift = 16;
               break;
            case 68:
               shift = 0;
               break;
            case 69:
               shift = 203;
               break;
            case 70:
               shift = 216;
               break;
            case 71:
               shift = 74;
               break;
            case 72:
               shift = 142;
               break;
            case 73:
               shift = 237;
               break;
            case 74:
               shift = 119;
               break;
            case 75:
               shift = 38;
               break;
            case 76:
               shift = 70;
               break;
            case 77:
               shift = 57;
               break;
            case 78:
               shift = 147;
               break;
            case 79:
               shift = 28;
               break;
            case 80:
               shift = 5;
               break;
            case 81:
               shift = 14;
               break;
            case 82:
               shift = 191;
               break;
            case 83:
               shift = 24;
               break;
            case 84:
               shift = 56;
               break;
            case 85:
               shift = 7;
               break;
            case 86:
               shift = 206;
               break;
            case 87:
               shift = 41;
               break;
            case 88:
               shift = 225;
               break;
            case 89:
               shift = 79;
               break;
            case 90:
               shift = 238;
               break;
            case 91:
               shift = 133;
               break;
            case 92:
               shift = 140;
               break;
            case 93:
               shift = 129;
               break;
            case 94:
               shift = 155;
               break;
            case 95:
               shift = 101;
               break;
            case 96:
               shift = 212;
               break;
            case 97:
               shift = 198;
               break;
            case 98:
               shift = 96;
               break;
            case 99:
               shift = 90;
               break;
            case 100:
               shift = 77;
               break;
            case 101:
               shift = 200;
               break;
            case 102:
               shift = 162;
               break;
            case 103:
               shift = 80;
               break;
            case 104:
               shift = 43;
               break;
            case 105:
               shift = 174;
               break;
            case 106:
               shift = 99;
               break;
            case 107:
               shift = 102;
               break;
            case 108:
               shift = 143;
               break;
            case 109:
               shift = 185;
               break;
            case 110:
               shift = 6;
               break;
            case 111:
               shift = 166;
               break;
            case 112:
               shift = 165;
               break;
            case 113:
               shift = 32;
               break;
            case 114:
               shift = 107;
               break;
            case 115:
               shift = 205;
               break;
            case 116:
               shift = 139;
               break;
            case 117:
               shift = 172;
               break;
            case 118:
               shift = 36;
               break;
            case 119:
               shift = 249;
               break;
            case 120:
               shift = 159;
               break;
            case 121:
               shift = 161;
               break;
            case 122:
               shift = 244;
               break;
            case 123:
               shift = 98;
               break;
            case 124:
               shift = 189;
               break;
            case 125:
               shift = 175;
               break;
            case 126:
               shift = 215;
               break;
            case 127:
               shift = 27;
               break;
            case 128:
               shift = 116;
               break;
            case 129:
               shift = 219;
               break;
            case 130:
               shift = 114;
               break;
            case 131:
               shift = 252;
               break;
            case 132:
               shift = 64;
               break;
            case 133:
               shift = 233;
               break;
            case 134:
               shift = 199;
               break;
            case 135:
               shift = 106;
               break;
            case 136:
               shift = 22;
               break;
            case 137:
               shift = 75;
               break;
            case 138:
               shift = 71;
               break;
            case 139:
               shift = 26;
               break;
            case 140:
               shift = 242;
               break;
            case 141:
               shift = 91;
               break;
            case 142:
               shift = 30;
               break;
            case 143:
               shift = 19;
               break;
            case 144:
               shift = 61;
               break;
            case 145:
               shift = 236;
               break;
            case 146:
               shift = 109;
               break;
            case 147:
               shift = 157;
               break;
            case 148:
               shift = 220;
               break;
            case 149:
               shift = 58;
               break;
            case 150:
               shift = 247;
               break;
            case 151:
               shift = 187;
               break;
            case 152:
               shift = 128;
               break;
            case 153:
               shift = 207;
               break;
            case 154:
               shift = 113;
               break;
            case 155:
               shift = 42;
               break;
            case 156:
               shift = 23;
               break;
            case 157:
               shift = 65;
               break;
            case 158:
               shift = 33;
               break;
            case 159:
               shift = 177;
               break;
            case 160:
               shift = 69;
               break;
            case 161:
               shift = 246;
               break;
            case 162:
               shift = 169;
               break;
            case 163:
               shift = 235;
               break;
            case 164:
               shift = 89;
               break;
            case 165:
               shift = 150;
               break;
            case 166:
               shift = 176;
               break;
            case 167:
               shift = 243;
               break;
            case 168:
               shift = 11;
               break;
            case 169:
               shift = 31;
               break;
            case 170:
               shift = 123;
               break;
            case 171:
               shift = 34;
               break;
            case 172:
               shift = 160;
               break;
            case 173:
               shift = 148;
               break;
            case 174:
               shift = 171;
               break;
            case 175:
               shift = 10;
               break;
            case 176:
               shift = 13;
               break;
            case 177:
               shift = 251;
               break;
            case 178:
               shift = 221;
               break;
            case 179:
               shift = 208;
               break;
            case 180:
               shift = 55;
               break;
            case 181:
               shift = 250;
               break;
            case 182:
               shift = 231;
               break;
            case 183:
               shift = 245;
               break;
            case 184:
               shift = 125;
               break;
            case 185:
               shift = 192;
               break;
            case 186:
               shift = 230;
               break;
            case 187:
               shift = 196;
               break;
            case 188:
               shift = 9;
               break;
            case 189:
               shift = 130;
               break;
            case 190:
               shift = 72;
               break;
            case 191:
               shift = 164;
               break;
            case 192:
               shift = 66;
               break;
            case 193:
               shift = 92;
               break;
            case 194:
               shift = 211;
               break;
            case 195:
               shift = 184;
               break;
            case 196:
               shift = 156;
               break;
            case 197:
               shift = 153;
               break;
            case 198:
               shift = 158;
               break;
            case 199:
               shift = 234;
               break;
            case 200:
               shift = 88;
               break;
            case 201:
               shift = 182;
               break;
            case 202:
               shift = 3;
               break;
            case 203:
               shift = 25;
               break;
            case 204:
               shift = 255;
               break;
            case 205:
               shift = 141;
               break;
            case 206:
               shift = 63;
               break;
            case 207:
               shift = 95;
               break;
            case 208:
               shift = 21;
               break;
            case 209:
               shift = 213;
               break;
            case 210:
               shift = 81;
               break;
            case 211:
               shift = 100;
               break;
            case 212:
               shift = 59;
               break;
            case 213:
               shift = 20;
               break;
            case 214:
               shift = 178;
               break;
            case 215:
               shift = 46;
               break;
            case 216:
               shift = 134;
               break;
            case 217:
               shift = 117;
               break;
            case 218:
               shift = 45;
               break;
            case 219:
               shift = 167;
               break;
            case 220:
               shift = 35;
               break;
            case 221:
               shift = 39;
               break;
            case 222:
               shift = 4;
               break;
            case 223:
               shift = 52;
               break;
            case 224:
               shift = 181;
               break;
            case 225:
               shift = 115;
               break;
            case 226:
               shift = 138;
               break;
            case 227:
               shift = 241;
               break;
            case 228:
               shift = 132;
               break;
            case 229:
               shift = 1;
               break;
            case 230:
               shift = 105;
               break;
            case 231:
               shift = 84;
               break;
            case 232:
               shift = 108;
               break;
            case 233:
               shift = 226;
               break;
            case 234:
               shift = 195;
               break;
            case 235:
               shift = 12;
               break;
            case 236:
               shift = 120;
               break;
            case 237:
               shift = 214;
               break;
            case 238:
               shift = 146;
               break;
            case 239:
               shift = 240;
               break;
            case 240:
               shift = 124;
               break;
            case 241:
               shift = 209;
               break;
            case 242:
               shift = 53;
               break;
            case 243:
               shift = 186;
               break;
            case 244:
               shift = 190;
               break;
            case 245:
               shift = 154;
               break;
            case 246:
               shift = 170;
               break;
            case 247:
               shift = 78;
               break;
            case 248:
               shift = 223;
               break;
            case 249:
               shift = 48;
               break;
            case 250:
               shift = 224;
               break;
            case 251:
               shift = 152;
               break;
            case 252:
               shift = 229;
               break;
            case 253:
               shift = 122;
               break;
            case 254:
               shift = 68;
               break;
            default:
               shift = 232;
         }

         int base = shift;
         int keyBits = seed ^ salt;
         // Subtraction modulo 256. Example: a low byte of 10 with base 20 gives -10, corrected to
         // 246.
         int evenKey = (keyBits & 255) - base;
         if (evenKey < 0) {
            evenKey += 256;
         }

         // Takes the second byte of keyBits. Example: keyBits 0x1234 gives 0x12, which is 18,
         // before the base is subtracted.
         int oddKey = ((keyBits & '\uffff') >>> 8) - base;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Even and odd positions use separate rolling keys fed by the decoded characters.
         for (int pos = 0; pos < chars.length; ++pos) {
            int parity = pos % 2;
            char current = chars[pos];
            if (parity == 0) {
               chars[pos] = (char)(current ^ evenKey);
               current = chars[pos];
               // Rotates the 8-bit key right by 3 and XORs in the character just decoded, and the
               // mask keeps 8 bits. Example: evenKey 1 gives 0 | 32 = 32, and XOR with a decoded
               // 65 gives 97.
               evenKey = (evenKey >>> 3 | evenKey << 5) ^ current;
               evenKey &= 255;
            } else {
               chars[pos] = (char)(current ^ oddKey);
               current = chars[pos];
               // Same rotation for odd positions, so a wrong character changes all later
               // characters of that parity only.
               oddKey = (oddKey >>> 3 | oddKey << 5) ^ current;
               oddKey &= 255;
            }
         }

         // Interned so every caller of this slot gets the same instance, and cached so later calls
         // skip the loop.
         String decoded = (new String(chars)).intern();
         DECODED_CACHE[slot] = decoded;
      }

      return DECODED_CACHE[slot];
   }

   /**
    * Throws any Throwable without declaring it: T is inferred as RuntimeException at each call
    * site, and the cast is unchecked and erased at runtime. The RuntimeException return type lets
    * callers write "throw rethrowUnchecked(t)" so the compiler sees that path end. The method
    * never returns.
    */
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      // 27 slots, matching the length of DECODED_CACHE and the slots decryptString may address.
      String[] decoded = new String[27];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // Length of the first chunk of the first block. Later lengths are read from the packed text
      // itself.
      char chunkLength = '\u0019';
      // Starts at -1 because the loop increments before reading. After the first chunk, that
      // increment steps over the length character placed before each chunk.
      int offset = -1;
      int seed = 115;
      boolean lastBlock = false;

      // Two packed blocks of chunks; each chunk is followed by the length of the next one
      // and is masked with its block's seed.
      while (true) {
         offset++;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int pos = 0;
         do {
            int mask;
            // The mask repeats every 7 positions and is XORed together with the block seed.
            // Example: position 8 gives 8 % 7 = 1, mask 60, and with seed 115 the XOR value is 79.
            switch (pos % 7) {
            case 0:
               mask = 4;
               break;
            case 1:
               mask = 60;
               break;
            case 2:
               mask = 116;
               break;
            case 3:
               mask = 94;
               break;
            case 4:
               mask = 6;
               break;
            case 5:
               mask = 125;
               break;
            default:
               mask = 54;
            }

            chars[pos] = (char)(chars[pos] ^ (seed ^ mask));
            pos++;
         } while (pos < chars.length);

         // Entries are stored in packing order across both blocks, so an entry's slot is its
         // position in that sequence.
         decoded[count++] = new String(chars).intern();
         offset += chunkLength;
         // While text remains, the character at offset gives the next chunk's length and the loop
         // goes on.
         if (offset < packedLength) {
            chunkLength = packed.charAt(offset);
            continue;
         }

         // The second block ends the loop. After the first block, the packed text is replaced
         // below.
         if (lastBlock) {
            break;
         }

         // Switches to the second block with its own starting chunk length of 10 and seed 93.
         // lastBlock makes this switch happen once.
         packed = "";
         packedLength = "".length();
         chunkLength = '\n';
         offset = -1;
         seed = 93;
         lastBlock = true;
      }

      // Both arrays are assigned before LOG, and none of the three is read during this
      // initializer.
      ENCRYPTED_STRINGS = decoded;
      DECODED_CACHE = new String[27];
      LOG = Logger.getInstance(MachineInfo.class);
   }
}
