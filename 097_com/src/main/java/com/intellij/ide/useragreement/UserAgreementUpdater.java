/*
 * Refreshes the locally stored end-user agreement text for one product. The constructor records
 * the product code and name, plus a build date and EAP flag read from the application info.
 * updateAgreement checks the accepted agreement version and, unless it is unknown, gathers a
 * content version and an optional SHA-1 string through a chain of calls. Those calls are resolved
 * by ReflectionHelper from numeric ids and run with Method.invoke. It then hands the values to
 * downloadAgreement, which sends the request and stores returned text when the response code is
 * OK. Log and exception messages come from a string table that the static initializer unpacks and
 * decodeString decodes lazily into a cache.
 */
package com.intellij.ide.useragreement;

import com.intellij.common.model.AssetResponse;
import com.intellij.ide.bootstrap.Attachment;
import com.intellij.ide.bootstrap.Marker;
import com.intellij.ide.access.cache.LicensedAssetResponse;
import com.intellij.ide.bootstrap.runtime.ReflectionHelper;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.bean.reflect.Checks;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UserAgreementUpdater {

  /**
   * Assigned last in the static initializer, from a class name produced by decodeString, so it
   * exists only after the string table is ready.
   */
  private static final Logger LOG;

  private static final String decodedConstant;
  @NotNull
  private final String productCode;
  @NotNull
  private final String productName;
  /**
   * Holds the major release build date, formatted with a decoded pattern and parsed as a long. The
   * formatted text must be all digits, or Long.parseLong throws NumberFormatException out of the
   * constructor.
   */
  private final long buildDate;
  /**
   * Sent unchanged as the last argument of the agreement request in downloadAgreement.
   */
  private final boolean eap;

  /**
   * Both parameters are checked for null before any field is set. A null productCode goes to
   * throwNullParameter(0) and a null productName to throwNullParameter(1); both end in
   * IllegalArgumentException, so a half-built instance never escapes.
   */
  public UserAgreementUpdater(@NotNull String productCode, @NotNull String productName) {
    long key = 92953596821496L;
    if (productCode == null) {
      throwNullParameter(0);
    }

    if (productName == null) {
      throwNullParameter(1);
    }

    this.productCode = productCode;
    this.productName = productName;

    // The shadow instance supplies both the build date and the EAP flag, so these fields are fixed
    // for the lifetime of this object.
    ApplicationInfoEx applicationInfoEx = ApplicationInfoImpl.getShadowInstance();
    // Locale.US keeps the formatted digits independent of the default locale, so the same build
    // date always parses to the same long.
    buildDate = Long.parseLong(new SimpleDateFormat(decodeString(1914539490 + (char) -15239, -1914539490 - 31084, (int) key), Locale.US).format(applicationInfoEx.getMajorReleaseBuildDate().getTime()));
    eap = applicationInfoEx.isEAP();
  }

  /**
   * Wraps EndUserAgreement.getAcceptedVersion so callers never receive null. A null result goes to
   * throwNullParameter(2), which throws IllegalStateException rather than the
   * IllegalArgumentException used for parameters.
   */
  @NotNull
  private Version getAcceptedVersion() {
    Version version = EndUserAgreement.getAcceptedVersion(productName);
    if (version == null) {
      throwNullParameter(2);
    }
    return version;
  }

  /**
   * Runs the whole refresh and never throws. It first reads the accepted version, then builds the
   * request inputs through six chained reflective calls. When the response is a
   * LicensedAssetResponse it makes up to two more calls. Last it calls downloadAgreement. Every
   * failure after the version check ends in an empty catch block.
   */
  public void updateAgreement() {
    long key = 84845710317615L;
    // Each argument key is the method key XORed with a fixed constant, and ReflectionHelper.args
    // turns it into the argument array for one call. Changing key changes every derived key at
    // once.
    long attachmentKey = key ^ 0x2f8fb451ab23L;
    long markerKey = key ^ 0x19ab39703bL;
    long responseKey = key ^ 0x5b76ca36ea19L;
    long sourceKey = key ^ 0x84ab800d3e2L;
    long sourceValueKey = key ^ 0x145e8d7fc727L;
    long fallbackKey = key ^ 0x6b18873f8a90L;
    long packedKey = key ^ 0x1dda1c1b50caL;
    // Splits packedKey into two arguments: the bits above the low 16, and the low 16 bits alone.
    // For packedKey 0x12345678, packedKeyHigh is 0x1234 and packedKeyLow is 0x5678, later narrowed
    // to a short.
    long packedKeyHigh = packedKey >>> 16;
    int packedKeyLow = (int) (packedKey << 48 >>> 48);
    Version current = getAcceptedVersion();
    // An unknown accepted version stops the method before any logging or request, so a product
    // whose agreement was never accepted is left untouched.
    if (current.isUnknown()) {
      return;
    }
    // The log text is the product name placed between two decoded fragments. The same pattern is
    // used for every log line in this class.
    LOG.info(decodeString(-1368632940 - -25593, 1368632940 - (char) -25694, (int) key) + productName + decodeString(-1368632940 - -25594, 1368632940 - 31357, (int) key));
    // any failure while querying or updating the agreement is ignored
    try {
      // Stays null unless the response turns out to be a LicensedAssetResponse, and is passed on
      // to the request either way.
      String sha1 = null;
      Object[] attachmentArgs = ReflectionHelper.args(attachmentKey);
      // The first call is static (null receiver). Its Attachment result is the receiver of the
      // next call, and that Marker is the receiver of the call that yields the AssetResponse. A
      // null link makes Method.invoke throw NullPointerException, which the outer catch absorbs.
      Method attachmentMethod = ReflectionHelper.resolveMethod(-7361827835774950410L, key);
      Attachment attachment;
      try {
        attachment = (Attachment) attachmentMethod.invoke(null, attachmentArgs);
      }
      catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException passes on the exception thrown inside the invoked
        // method instead of the reflection wrapper. The same pattern follows every invoke in this
        // class.
        throw e.getTargetException();
      }
      Object[] markerArgs = ReflectionHelper.args(markerKey);
      Method markerMethod = ReflectionHelper.resolveMethod(-7377051541853006225L, key);
      Marker marker;
      try {
        marker = (Marker) markerMethod.invoke(attachment, markerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] responseArgs = ReflectionHelper.args(responseKey);
      Method responseMethod = ReflectionHelper.resolveMethod(-7385747225314616892L, key);
      AssetResponse resp;
      try {
        resp = (AssetResponse) responseMethod.invoke(marker, responseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = ReflectionHelper.args(sourceKey);
      // A second, separate chain starts here: a static call gives source, an instance call on
      // source gives sourceValue, and a no-argument call on sourceValue gives the content version
      // string.
      Method sourceMethod = ReflectionHelper.resolveMethod(-7380307298492675506L, key);
      Object source;
      try {
        source = sourceMethod.invoke(null, sourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceValueArgs = ReflectionHelper.args(sourceValueKey);
      Method sourceValueMethod = ReflectionHelper.resolveMethod(-7368275461552201720L, key);
      Object sourceValue;
      try {
        sourceValue = sourceValueMethod.invoke(source, sourceValueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentVersionArgs = ReflectionHelper.noArgs();
      Method contentVersionMethod = ReflectionHelper.resolveMethod(-7368655079113570889L, key);
      String contentVersion;
      try {
        contentVersion = (String) contentVersionMethod.invoke(sourceValue, contentVersionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only a LicensedAssetResponse adds a fallback content version and a SHA-1 value. For any
      // other response type, sha1 stays null and contentVersion keeps whatever the previous chain
      // returned, null included.
      if (resp instanceof LicensedAssetResponse) {
        LicensedAssetResponse response = (LicensedAssetResponse)resp;
        // The fallback replaces contentVersion only when the first chain returned null, so a
        // non-null value from sourceValue always wins.
        if (contentVersion == null) {
          Object[] fallbackArgs = ReflectionHelper.args(fallbackKey);
          Method fallbackMethod = ReflectionHelper.resolveMethod(-7379836991016699709L, key);
          try {
            contentVersion = (String) fallbackMethod.invoke(response, fallbackArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The two halves of packedKey split earlier are passed here as a long and a short.
        Object[] sha1Args = ReflectionHelper.args(packedKeyHigh, (short) packedKeyLow);
        Method sha1Method = ReflectionHelper.resolveMethod(-7298610605778090332L, key);
        try {
          sha1 = (String) sha1Method.invoke(response, sha1Args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // This inner try keeps download failures apart from failures while gathering inputs. Both
      // are swallowed, so a caller cannot tell whether the agreement was refreshed.
      try {
        downloadAgreement(current, sha1, contentVersion);
      }
      catch (Throwable e) {
      }
    }
    catch (Throwable e) {
    }
  }

  /**
   * Sends one agreement request and acts on its response code. It throws IllegalArgumentException
   * for a null version. When the code is OK and non-empty text arrives, it stores that text
   * through EndUserAgreement.updateContent. For any other code it logs the server message.
   * Exceptions from the request are logged when they carry a message and are then rethrown
   * unchanged.
   */
  private void downloadAgreement(@NotNull Version current, @Nullable String sha1, @Nullable String contentVersion) throws IOException, Checks {
    long key = 90799384008296L;
    long requestKey = key ^ 0x9111f74ba89L;
    if (current == null) {
      throwNullParameter(3);
    }
    // Collects the text to log on failure: the message from a non-OK response, or the message of
    // an IOException or Checks raised while the request runs.
    String failedMessage = null;
    try {
      try {
        // Argument order: product code, product name, accepted version string, SHA-1 (may be
        // null), a key derived from this method's key, content version (may be null), a fixed
        // null, build date and EAP flag.
        Object[] requestArgs = ReflectionHelper.args(productCode, productName, current.toString(), sha1, requestKey, contentVersion, null, buildDate, eap);
        Method requestMethod = ReflectionHelper.resolveMethod(-7770830946203021180L, key);
        ObtainAgreementResponse response;
        try {
          response = (ObtainAgreementResponse) requestMethod.invoke(null, requestArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] codeArgs = ReflectionHelper.noArgs();
        Method codeMethod = ReflectionHelper.resolveMethod(-7910316535409736669L, key);
        ResponseCode code;
        try {
          code = (ResponseCode) codeMethod.invoke(response, codeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // OK is the only code that can change the stored agreement. Every other code only records
        // the server's message for logging.
        if (code == ResponseCode.OK) {
          Object[] textArgs = ReflectionHelper.noArgs();
          Method textMethod = ReflectionHelper.resolveMethod(-7910158112001426432L, key);
          String text;
          try {
            text = (String) textMethod.invoke(response, textArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Null and empty text are treated the same: a log line is written and the stored
          // agreement keeps its current content.
          if (text != null && !text.isEmpty()) {
            LOG.info(decodeString(-519561480 - 25392, 519561480 + 21252, (int) key) + productName + decodeString(-519561480 - 25385, 519561480 + 20665, (int) key));
            EndUserAgreement.updateContent(productName, text);
          }
          else {
            LOG.info(decodeString(-519561480 - 25386, 519561480 + (char) -25472, (int) key) + productName + decodeString(-519561480 - 25387, 519561480 + 26994, (int) key));
          }
        }
        else {
          // The message is only stored here. It is logged after the try blocks finish, and nothing
          // is logged if the server supplies no message.
          Object[] messageArgs = ReflectionHelper.noArgs();
          Method messageMethod = ReflectionHelper.resolveMethod(-7910390823171231648L, key);
          try {
            failedMessage = (String) messageMethod.invoke(response, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IOException | Checks e) {
        // Records the exception message before rethrowing, so the outer catch can include it in
        // its log line. If getMessage returns null, nothing is logged for this failure.
        failedMessage = e.getMessage();
        throw e;
      }
    }
    catch (Throwable e) {
      if (failedMessage != null) {
        LOG.info(decodeString(-519561480 - 25398, 519561480 + 10235, (int) key) + productName + decodeString(-519561480 - 25399, -519561480 - 32383, (int) key) + failedMessage);
      }
      // rethrow never returns. Writing throw in front of it tells the compiler control ends here,
      // and the original exception, checked or not, reaches the caller without wrapping.
      throw rethrow(e);
    }
    // Reached only when no exception escaped. A non-null failedMessage here means a non-OK
    // response whose server message was read.
    if (failedMessage != null) {
      LOG.info(decodeString(-519561480 - 25388, -519561480 - 12437, (int) key) + productName + decodeString(-519561480 - 25397, 519561480 + 20351, (int) key) + failedMessage);
    }
  }


  /**
   * Always throws. idx selects the decoded format string and the arguments passed to
   * String.format. Index 2 (null return from getAcceptedVersion) uses its own message, a
   * two-element argument array and IllegalStateException. Indices 0, 1 and 3 (null parameters)
   * share a message, use three arguments and throw IllegalArgumentException.
   */
  private static void throwNullParameter(int idx) {
    long key = 83712646185154L;
    String message;
    switch (idx) {
      case 2:
        message = decodeString(-561372810 - -3062, 561372810 - 4120, (int) key);
        break;
      default:
        message = decodeString(-561372810 - -3063, 561372810 + 8217, (int) key);
    }
    // The array size must match what the selected format string consumes. Index 2 gets two slots
    // and the third switch leaves slot 2 unset for it.
    int l = 3;
    switch (idx) {
      case 2:
        l = 2;
        break;
      default:
    }
    Object[] objects  = new Object[l];
    // Only the first argument differs between parameter indices. Tracing idx 3: slot 0 comes from
    // its own case, slot 1 from the default, and slot 2 from case 3.
    switch (idx) {
      case 1:
        objects[0] = decodeString(-561372810 - -3064, 561372810 - 13065, (int) key);
        break;
      case 2:
        objects[0] = decodeString(-561372810 - -3067, -561372810 - -17212, (int) key);
        break;
      case 3:
        objects[0] = decodeString(-561372810 - -3066, 561372810 - 6762, (int) key);
        break;
      default:
        objects[0] = decodeString(-561372810 - -3065, -561372810 - -21504, (int) key);
    }
    switch (idx) {
      case 2:
        objects[1] = decodeString(-561372810 - -3068, -561372810 - -23807, (int) key);
        break;
      default:
        objects[1] = decodeString(-561372810 - -3069, -561372810 - -8006, (int) key);
    }
    switch (idx) {
      case 2:
        break;
      case 3:
        objects[2] = decodeString(-561372810 - -3070, -561372810 - -22213, (int) key);
        break;
      default:
        objects[2] = decodeString(-561372810 - -3071, -561372810 - -13573, (int) key);
    }
    switch (idx) {
      case 2:
        throw new IllegalStateException(String.format(message, objects));
      default:
        throw new IllegalArgumentException(String.format(message, objects));
    }
  }


  /**
   * Both arrays have 23 entries, filled in the static initializer. decodedStrings starts empty and
   * is filled one entry per decodeString call.
   */
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // throws any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so it never fails. Because the caller infers T as
    // RuntimeException, the compiler does not require a throws clause for checked exceptions.
    throw (T)thrown;
  }

  // decodes an entry of the string table and caches the result
  private static String decodeString(int id, int seed, int mask) {
    // The cache index is the low 16 bits of id ^ mask ^ 11683, and it must land in 0..22 or the
    // array access throws. For example, when id ^ mask equals 11683 ^ 5, the index is 5.
    int key = (id ^ mask ^ 11683);
    int cacheIndex = key & 0xFFFF;
    // Decoding runs only on the first request for an index. Later calls with any id, seed and mask
    // that map to the same index return the cached string without checking the seed again.
    if (decodedStrings[cacheIndex] == null) {
      char[] array = encodedStrings[cacheIndex].toCharArray();
      // The low byte of the first encoded character picks a starting value through the switch
      // below. Byte 255 falls to the default branch.
      int code = array[0] & 0xFF;
      int first;
      switch (code) {
        case 0: {
          first = 177;
          break;
        }
        case 1: {
          first = 122;
          break;
        }
        case 2: {
          first = 21;
          break;
        }
        case 3: {
          first = 170;
          break;
        }
        case 4: {
          first = 203;
          break;
        }
        case 5: {
          first = 56;
          break;
        }
        case 6: {
          first = 191;
          break;
        }
        case 7: {
          first = 169;
          break;
        }
        case 8: {
          first = 190;
          break;
        }
        case 9: {
          first = 61;
          break;
        }
        case 10: {
          first = 189;
          break;
        }
        case 11: {
          first = 223;
          break;
        }
        case 12: {
          first = 117;
          break;
        }
        case 13: {
          first = 44;
          break;
        }
        case 14: {
          first = 239;
          break;
        }
        case 15: {
          first = 238;
          break;
        }
        case 16: {
          first = 28;
          break;
        }
        case 17: {
          first = 140;
          break;
        }
        case 18: {
          first = 32;
          break;
        }
        case 19: {
          first = 143;
          break;
        }
        case 20: {
          first = 62;
          break;
        }
        case 21: {
          first = 16;
          break;
        }
        case 22: {
          first = 228;
          break;
        }
        case 23: {
          first = 74;
          break;
        }
        case 24: {
          first = 231;
          break;
        }
        case 25: {
          first = 183;
          break;
        }
        case 26: {
          first = 1;
          break;
        }
        case 27: {
          first = 157;
          break;
        }
        case 28: {
          first = 136;
          break;
        }
        case 29: {
          first = 199;
          break;
        }
        case 30: {
          first = 208;
          break;
        }
        case 31: {
          first = 147;
          break;
        }
        case 32: {
          first = 106;
          break;
        }
        case 33: {
          first = 85;
          break;
        }
        case 34: {
          first = 112;
          break;
        }
        case 35: {
          first = 59;
          break;
        }
        case 36: {
          first = 55;
          break;
        }
        case 37: {
          first = 15;
          break;
        }
        case 38: {
          first = 7;
          break;
        }
        case 39: {
          first = 20;
          break;
        }
        case 40: {
          first = 118;
          break;
        }
        case 41: {
          first = 255;
          break;
        }
        case 42: {
          first = 120;
          break;
        }
        case 43: {
          first = 110;
          break;
        }
        case 44: {
          first = 71;
          break;
        }
        case 45: {
          first = 84;
          break;
        }
        case 46: {
          first = 24;
          break;
        }
        case 47: {
          first = 234;
          break;
        }
        case 48: {
          first = 200;
          break;
        }
        case 49: {
          first = 178;
          break;
        }
        case 50: {
          first = 81;
          break;
        }
        case 51: {
          first = 17;
          break;
        }
        case 52: {
          first = 131;
          break;
        }
        case 53: {
          first = 149;
          break;
        }
        case 54: {
          first = 166;
          break;
        }
        case 55: {
          first = 76;
          break;
        }
        case 56: {
          first = 210;
          break;
        }
        case 57: {
          first = 248;
          break;
        }
        case 58: {
          first = 111;
          break;
        }
        case 59: {
          first = 73;
          break;
        }
        case 60: {
          first = 173;
          break;
        }
        case 61: {
          first = 205;
          break;
        }
        case 62: {
          first = 212;
          break;
        }
        case 63: {
          first = 151;
          break;
        }
        case 64: {
          first = 29;
          break;
        }
        case 65: {
          first = 194;
          break;
        }
        case 66: {
          first = 125;
          break;
        }
        case 67: {
          first = 48;
          break;
        }
        case 68: {
          first = 12;
          break;
        }
        case 69: {
          first = 83;
          break;
        }
        case 70: {
          first = 172;
          break;
        }
        case 71: {
          first = 153;
          break;
        }
        case 72: {
          first = 176;
          break;
        }
        case 73: {
          first = 4;
          break;
        }
        case 74: {
          first = 237;
          break;
        }
        case 75: {
          first = 163;
          break;
        }
        case 76: {
          first = 80;
          break;
        }
        case 77: {
          first = 127;
          break;
        }
        case 78: {
          first = 104;
          break;
        }
        case 79: {
          first = 182;
          break;
        }
        case 80: {
          first = 185;
          break;
        }
        case 81: {
          first = 142;
          break;
        }
        case 82: {
          first = 187;
          break;
        }
        case 83: {
          first = 216;
          break;
        }
        case 84: {
          first = 211;
          break;
        }
        case 85: {
          first = 42;
          break;
        }
        case 86: {
          first = 114;
          break;
        }
        case 87: {
          first = 18;
          break;
        }
        case 88: {
          first = 152;
          break;
        }
        case 89: {
          first = 167;
          break;
        }
        case 90: {
          first = 160;
          break;
        }
        case 91: {
          first = 219;
          break;
        }
        case 92: {
          first = 245;
          break;
        }
        case 93: {
          first = 236;
          break;
        }
        case 94: {
          first = 148;
          break;
        }
        case 95: {
          first = 53;
          break;
        }
        case 96: {
          first = 52;
          break;
        }
        case 97: {
          first = 13;
          break;
        }
        case 98: {
          first = 64;
          break;
        }
        case 99: {
          first = 132;
          break;
        }
        case 100: {
          first = 119;
          break;
        }
        case 101: {
          first = 92;
          break;
        }
        case 102: {
          first = 97;
          break;
        }
        case 103: {
          first = 63;
          break;
        }
        case 104: {
          first = 41;
          break;
        }
        case 105: {
          first = 45;
          break;
        }
        case 106: {
          first = 197;
          break;
        }
        case 107: {
          first = 201;
          break;
        }
        case 108: {
          first = 89;
          break;
        }
        case 109: {
          first = 14;
          break;
        }
        case 110: {
          first = 130;
          break;
        }
        case 111: {
          first = 113;
          break;
        }
        case 112: {
          first = 70;
          break;
        }
        case 113: {
          first = 109;
          break;
        }
        case 114: {
          first = 155;
          break;
        }
        case 115: {
          first = 75;
          break;
        }
        case 116: {
          first = 233;
          break;
        }
        case 117: {
          first = 8;
          break;
        }
        case 118: {
          first = 77;
          break;
        }
        case 119: {
          first = 180;
          break;
        }
        case 120: {
          first = 254;
          break;
        }
        case 121: {
          first = 121;
          break;
        }
        case 122: {
          first = 96;
          break;
        }
        case 123: {
          first = 251;
          break;
        }
        case 124: {
          first = 246;
          break;
        }
        case 125: {
          first = 94;
          break;
        }
        case 126: {
          first = 129;
          break;
        }
        case 127: {
          first = 249;
          break;
        }
        case 128: {
          first = 241;
          break;
        }
        case 129: {
          first = 30;
          break;
        }
        case 130: {
          first = 43;
          break;
        }
        case 131: {
          first = 165;
          break;
        }
        case 132: {
          first = 5;
          break;
        }
        case 133: {
          first = 144;
          break;
        }
        case 134: {
          first = 175;
          break;
        }
        case 135: {
          first = 22;
          break;
        }
        case 136: {
          first = 2;
          break;
        }
        case 137: {
          first = 158;
          break;
        }
        case 138: {
          first = 26;
          break;
        }
        case 139: {
          first = 207;
          break;
        }
        case 140: {
          first = 124;
          break;
        }
        case 141: {
          first = 57;
          break;
        }
        case 142: {
          first = 186;
          break;
        }
        case 143: {
          first = 218;
          break;
        }
        case 144: {
          first = 79;
          break;
        }
        case 145: {
          first = 253;
          break;
        }
        case 146: {
          first = 78;
          break;
        }
        case 147: {
          first = 242;
          break;
        }
        case 148: {
          first = 31;
          break;
        }
        case 149: {
          first = 179;
          break;
        }
        case 150: {
          first = 82;
          break;
        }
        case 151: {
          first = 162;
          break;
        }
        case 152: {
          first = 159;
          break;
        }
        case 153: {
          first = 90;
          break;
        }
        case 154: {
          first = 40;
          break;
        }
        case 155: {
          first = 134;
          break;
        }
        case 156: {
          first = 6;
          break;
        }
        case 157: {
          first = 226;
          break;
        }
        case 158: {
          first = 72;
          break;
        }
        case 159: {
          first = 93;
          break;
        }
        case 160: {
          first = 98;
          break;
        }
        case 161: {
          first = 103;
          break;
        }
        case 162: {
          first = 252;
          break;
        }
        case 163: {
          first = 11;
          break;
        }
        case 164: {
          first = 135;
          break;
        }
        case 165: {
          first = 25;
          break;
        }
        case 166: {
          first = 38;
          break;
        }
        case 167: {
          first = 227;
          break;
        }
        case 168: {
          first = 23;
          break;
        }
        case 169: {
          first = 10;
          break;
        }
        case 170: {
          first = 86;
          break;
        }
        case 171: {
          first = 181;
          break;
        }
        case 172: {
          first = 235;
          break;
        }
        case 173: {
          first = 99;
          break;
        }
        case 174: {
          first = 107;
          break;
        }
        case 175: {
          first = 232;
          break;
        }
        case 176: {
          first = 3;
          break;
        }
        case 177: {
          first = 195;
          break;
        }
        case 178: {
          first = 174;
          break;
        }
        case 179: {
          first = 243;
          break;
        }
        case 180: {
          first = 204;
          break;
        }
        case 181: {
          first = 46;
          break;
        }
        case 182: {
          first = 95;
          break;
        }
        case 183: {
          first = 156;
          break;
        }
        case 184: {
          first = 217;
          break;
        }
        case 185: {
          first = 87;
          break;
        }
        case 186: {
          first = 49;
          break;
        }
        case 187: {
          first = 27;
          break;
        }
        case 188: {
          first = 35;
          break;
        }
        case 189: {
          first = 91;
          break;
        }
        case 190: {
          first = 230;
          break;
        }
        case 191: {
          first = 102;
          break;
        }
        case 192: {
          first = 65;
          break;
        }
        case 193: {
          first = 116;
          break;
        }
        case 194: {
          first = 146;
          break;
        }
        case 195: {
          first = 247;
          break;
        }
        case 196: {
          first = 193;
          break;
        }
        case 197: {
          first = 168;
          break;
        }
        case 198: {
          first = 133;
          break;
        }
        case 199: {
          first = 67;
          break;
        }
        case 200: {
          first = 214;
          break;
        }
        case 201: {
          first = 137;
          break;
        }
        case 202: {
          first = 161;
          break;
        }
        case 203: {
          first = 139;
          break;
        }
        case 204: {
          first = 115;
          break;
        }
        case 205: {
          first = 36;
          break;
        }
        case 206: {
          first = 9;
          break;
        }
        case 207: {
          first = 150;
          break;
        }
        case 208: {
          first = 88;
          break;
        }
        case 209: {
          first = 215;
          break;
        }
        case 210: {
          first = 138;
          break;
        }
        case 211: {
          first = 196;
          break;
        }
        case 212: {
          first = 221;
          break;
        }
        case 213: {
          first = 66;
          break;
        }
        case 214: {
          first = 0;
          break;
        }
        case 215: {
          first = 154;
          break;
        }
        case 216: {
          first = 58;
          break;
        }
        case 217: {
          first = 19;
          break;
        }
        case 218: {
          first = 128;
          break;
        }
        case 219: {
          first = 51;
          break;
        }
        case 220: {
          first = 60;
          break;
        }
        case 221: {
          first = 50;
          break;
        }
        case 222: {
          first = 229;
          break;
        }
        case 223: {
          first = 184;
          break;
        }
        case 224: {
          first = 108;
          break;
        }
        case 225: {
          first = 126;
          break;
        }
        case 226: {
          first = 250;
          break;
        }
        case 227: {
          first = 244;
          break;
        }
        case 228: {
          first = 222;
          break;
        }
        case 229: {
          first = 213;
          break;
        }
        case 230: {
          first = 206;
          break;
        }
        case 231: {
          first = 105;
          break;
        }
        case 232: {
          first = 209;
          break;
        }
        case 233: {
          first = 69;
          break;
        }
        case 234: {
          first = 68;
          break;
        }
        case 235: {
          first = 100;
          break;
        }
        case 236: {
          first = 225;
          break;
        }
        case 237: {
          first = 54;
          break;
        }
        case 238: {
          first = 220;
          break;
        }
        case 239: {
          first = 192;
          break;
        }
        case 240: {
          first = 39;
          break;
        }
        case 241: {
          first = 224;
          break;
        }
        case 242: {
          first = 145;
          break;
        }
        case 243: {
          first = 34;
          break;
        }
        case 244: {
          first = 202;
          break;
        }
        case 245: {
          first = 37;
          break;
        }
        case 246: {
          first = 33;
          break;
        }
        case 247: {
          first = 171;
          break;
        }
        case 248: {
          first = 188;
          break;
        }
        case 249: {
          first = 164;
          break;
        }
        case 250: {
          first = 240;
          break;
        }
        case 251: {
          first = 141;
          break;
        }
        case 252: {
          first = 123;
          break;
        }
        case 253: {
          first = 198;
          break;
        }
        case 254: {
          first = 47;
          break;
        }
        default: {
          first = 101;
          break;
        }
      }
      // Two 8-bit keys are taken from seed ^ mask: the low byte minus first, and the next byte
      // minus first, each wrapped into 0..255. For a low 16 bits of 0x0310 and first 0x20: evenKey
      // is 0x10 - 0x20 + 256 = 0xF0, and oddKey is 0x03 - 0x20 + 256 = 0xE3.
      int pos0 = (seed ^ mask) & 0xFF;
      int c = first;
      int evenKey = pos0 - c;
      if (evenKey < 0)
        evenKey += 256;
      int pos1 = (seed ^ mask) & 0xFFFF;
      int oddKey = (pos1 >>> 8) - c;
      if (oddKey < 0)
        oddKey += 256;
      int parity;
      // Characters at even positions use evenKey and those at odd positions use oddKey. Position 0
      // is decoded too, even though its raw value chose first.
      for (int pos = 0; pos < array.length; pos++) {
        int value;
        parity = ((pos % 2) == 0 ? 1 : 0);
        switch (parity) {
          case 0: {
            char c2 = array[pos];
            // The key is at most 255, so the XOR changes only the low byte of each character.
            c2 = (char)(c2 ^ oddKey);
            array[pos] = c2;
            // The key is rotated right by 3 within 8 bits and then XORed with the decoded
            // character, so every key depends on the previous decoded character of the same
            // parity. Rotating 0x01 gives 0x20. Changing any one character changes all later ones
            // of that parity.
            oddKey = ((oddKey >>> 3) | oddKey << 5) & 0xFF;
            oddKey = array[pos] ^ oddKey;
            oddKey = oddKey & 0xFF;
            break;
          }
          default: {
            value = array[pos];
            value = (char)(value ^ evenKey);
            array[pos] = (char) value;
            evenKey = ((evenKey >>> 3) | evenKey << 5) & 0xFF;
            c = array[pos];
            evenKey ^= c;
            evenKey &= 0xFF;
          }
        }
      }
      // Interning lets equal decoded strings share one instance. The cached reference is returned
      // from now on.
      decodedStrings[cacheIndex] = new String(array).intern();
    }
    return decodedStrings[cacheIndex];
  }

  // unpacks the string table from two packed blocks; every chunk is prefixed by its length
  static {
    long key = 95164091766714L;
    // The 23 slots must cover every chunk in both blocks, or strings[size++] throws
    // ArrayIndexOutOfBoundsException.
    String[] strings = new String[23];
    int size = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first chunk's length (8) and key (22) are fixed here. Each later chunk's length is read
    // from the single character just before it.
    int chunkLength = 8;
    int chunkKey = 22;
    boolean secondBlock = false;
    int index = -1;
    while (true) {
      index++;
      // index starts at -1 and is incremented first, so the first chunk starts at 0. For later
      // chunks the increment steps over the length character.
      char[] chunk = packed.substring(index, index + chunkLength).toCharArray();
      for (int j = 0; j < chunk.length; j++) {
        int mix;
        // Each character is XORed with chunkKey ^ mix, and mix cycles through seven constants by
        // position modulo 7. With chunkKey 22 at position 0, the mask is 22 ^ 17 = 7.
        switch (j % 7) {
          case 0:
            mix = 17;
            break;
          case 1:
            mix = 69;
            break;
          case 2:
            mix = 39;
            break;
          case 3:
            mix = 126;
            break;
          case 4:
            mix = 94;
            break;
          case 5:
            mix = 44;
            break;
          default:
            mix = 73;
            break;
        }
        chunk[j] = (char) (chunk[j] ^ (chunkKey ^ mix));
      }
      strings[size++] = new String(chunk).intern();
      // After a chunk, index points at the next length character. Once it passes the block's end,
      // the loop either finishes or switches to the second block.
      if ((index += chunkLength) < packedLength) {
        chunkLength = packed.charAt(index);
        continue;
      }
      if (secondBlock) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      // The second block restarts the same loop with its own first chunk length (15) and key
      // (124). The secondBlock flag makes the loop exit after this block.
      chunkLength = 15;
      chunkKey = 124;
      secondBlock = true;
      index = -1;
    }
    // Both arrays must be assigned before the decodeString calls below, since decodeString reads
    // encodedStrings and fills decodedStrings.
    encodedStrings = strings;
    decodedStrings = new String[23];
    // Decoded once here, during class initialization.
    decodedConstant = decodeString(501398031, 501392738, (int) key);
    // The logger's name is decoded too, which is why LOG is assigned at the very end of the
    // initializer.
    LOG = Logger.getInstance(decodeString(501342750 + (char) -10252, 501473820 - (char) -2165, (int) key));
  }
}
