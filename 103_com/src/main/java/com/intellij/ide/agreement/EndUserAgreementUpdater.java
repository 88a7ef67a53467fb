/*
 * Refreshes the locally stored end-user agreement for one product from a reflectively invoked
 * request. The constructor records the client id, product code, the IDE's major-release build date
 * as a number and its EAP flag. checkAgreement reads the accepted agreement version, gathers
 * optional offline agreement data through a chain of reflective calls, and passes it to
 * obtainAgreement. obtainAgreement sends everything in one request, stores non-empty content
 * through EndUserAgreement.updateContent on an OK code, and logs the returned message otherwise.
 * Log texts and other strings come from a masked table that the static initializer fills and
 * decode unmasks lazily into a cache.
 */
package com.intellij.ide.agreement;

import com.intellij.account.config.ConfigProvider;
import com.intellij.ide.license.ActionContext;
import com.intellij.ide.license.LicenseState;
import com.intellij.ide.reflect.AbstractEncodedLicense;
import com.intellij.ide.license.reflect.ReflectionHelper;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.beans.ContextHolder;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EndUserAgreementUpdater {
  /**
   * Created during class initialization, with a name produced by decode, so it exists before any
   * constructor or method runs.
   */
  private static final Logger LOG;
  /**
   * Decoded once during class initialization from the same string table as the log texts.
   */
  private static final String storageKey;

  /**
   * Sent as the first argument of the request built in obtainAgreement.
   */
  @NotNull
  private final String clientId;
  @NotNull
  private final String productCode;
  /**
   * The IDE's major-release build date rendered by the date pattern from the string table and
   * parsed as a long; the pattern's output must be all digits, or Long.parseLong throws
   * NumberFormatException in the constructor.
   */
  private final long buildDate;
  /**
   * Whether the running IDE is an EAP build; sent as the last request argument.
   */
  private final boolean eap;

  /**
   * Masked entries, 23 slots, written only by the static initializer; decode reads a slot by
   * index.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache parallel to encodedStrings; a null slot means that entry has not been
   * unmasked yet.
   */
  private static final String[] decodedStrings;

  // Splits the masked blobs into chunks and unmasks each chunk into the string table.
  static {
    // Cast to int for each decode call below, so only its low 32 bits take part in unmasking.
    long key = 57857392279177L;
    String[] encoded = new String[23];
    int count = 0;
    String blob = "";
    int blobLength = ""
      .length();
    int chunkLength = 8;
    // Starts at -1 because the loop increments before reading, so the first chunk begins at index
    // 0.
    int offset = -1;
    int mask = 44;
    boolean lastBlob = false;
    // Each pass unmasks one chunk into the next slot, then reads the following chunk's length from
    // the character right after it; after the first blob is used up the loop switches once to the
    // second blob with its own mask and starting length, and stops after that.
    while (true) {
      offset++;
      String chunk = blob.substring(offset, offset + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt repeats every 7 characters; for example index 9 gives 9 % 7 = 2, salt 46, and
        // with mask 44 the character is XORed with 44 ^ 46 = 2.
        switch (index % 7) {
          case 0: salt = 99; break;
          case 1: salt = 10; break;
          case 2: salt = 46; break;
          case 3: salt = 68; break;
          case 4: salt = 2; break;
          case 5: salt = 19; break;
          default: salt = 36; break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      }
      while (index < chars.length);
      // count is the next free slot; the chunks across both blobs must not exceed the 23 slots or
      // the store throws ArrayIndexOutOfBoundsException.
      encoded[count++] = new String(chars).intern();
      // offset now points at the length character, and the next pass's offset++ steps over it so
      // that character never becomes part of a chunk.
      offset += chunkLength;
      if (offset < blobLength) {
        chunkLength = blob.charAt(offset);
        continue;
      }
      if (lastBlob) {
        break;
      }
      // Set before switching blobs so the second blob is processed only once and its end breaks
      // the loop.
      lastBlob = true;
      blob = "";
      blobLength = ""
        .length();
      chunkLength = 15;
      offset = -1;
      mask = 75;
    }
    // decode depends on both arrays, so they are assigned before the first decode call below.
    encodedStrings = encoded;
    decodedStrings = new String[23];
    storageKey = decode(112184127, 112181869, (int) key);
    LOG = Logger.getInstance(decode(112195920 - 11822, -112195920 - -576, (int) key));
  }

  public EndUserAgreementUpdater(@NotNull String clientId, @NotNull String productCode) {
    long key = 43696500726428L;
    this.clientId = clientId;
    this.productCode = productCode;

    ApplicationInfoEx ideInfo = ApplicationInfoImpl.getShadowInstance();
    // Locale.US fixes the digits and symbols used by the formatter, so the later parse does not
    // depend on the default locale.
    String dateStamp = new SimpleDateFormat(decode(496624230 - (char) -3286, -496624230 - -(char) -1917, (int) key), Locale.US)
      .format(ideInfo.getMajorReleaseBuildDate().getTime());
    buildDate = Long.parseLong(dateStamp);
    eap = ideInfo.isEAP();
  }

  @NotNull
  private Version getAcceptedVersion() {
    // Delegates to EndUserAgreement keyed by this updater's product code.
    return EndUserAgreement.getAcceptedVersion(productCode);
  }

  public void checkAgreement() {
    long key = 73647725395959L;
    // Each per-call key is the method key XORed with a fixed constant and handed to
    // ReflectionHelper.arguments as the argument of the matching reflective call below.
    long contextKey = key ^ 0x486b82f132e2L;
    long stateKey = key ^ 0x1f2ebfdebe3dL;
    long providerKey = key ^ 0x5e536741fca0L;
    long sourceKey = key ^ 0x48d68e1b7fe0L;
    long holderKey = key ^ 0x35c5a120c1bbL;
    long versionKey = key ^ 0x4426a6ce4ae1L;
    // Splits versionKey into three parts: bits 32 and up, bits 24 to 31, and the low 24 bits. For
    // 0x123456789ABC this gives 0x1234, 0x56 and 0x789ABC.
    int versionKeyHigh = (int) (versionKey >>> 32);
    int versionKeyMiddle = (int) (versionKey << 32 >>> 56);
    int versionKeyLow = (int) (versionKey << 40 >>> 40);
    long valueKey = key ^ 0x7a205c769da3L;
    int valueKeyHigh = (int) (valueKey >>> 32);
    int valueKeyMiddle = (int) (valueKey << 32 >>> 56);
    int valueKeyLow = (int) (valueKey << 40 >>> 40);

    // An unknown accepted version ends the check at once, with no log line and no request.
    Version ideVersion = getAcceptedVersion();
    if (ideVersion.isUnknown()) {
      return;
    }
    LOG.info(decode(-1921224060 - -(char) -26670, -1921224060 - -(char) -17318, (int) key) + productCode
             + decode(-1921224060 - -(char) -26671, -1921224060 - -(char) -14838, (int) key));

    try {
      // Stays null unless the provider is an AbstractEncodedLicense, in which case obtainAgreement
      // receives null offline content.
      String agreementVersionValue = null;
      // Context, license state and provider are fetched in a chain: each call's result is the
      // target of the next, starting from a static call with a null target.
      ActionContext context = (ActionContext) invoke(null, ReflectionHelper.arguments(contextKey),
                                                     ReflectionHelper.method(-4752106910892742844L, key));
      LicenseState licenseState = (LicenseState) invoke(context, ReflectionHelper.arguments(stateKey),
                                                        ReflectionHelper.method(-4730863646935407783L, key));
      ConfigProvider encryptDecryptProvider = (ConfigProvider) invoke(licenseState, ReflectionHelper.arguments(providerKey),
                                                                      ReflectionHelper.method(-4730771871823814318L, key));
      // A second chain: a static call yields a source, the source yields a holder, and the
      // holder's no-argument call yields the agreement version key, which may be null.
      Object versionSource = invoke(null, ReflectionHelper.arguments(sourceKey),
                                    ReflectionHelper.method(-4734637889547786155L, key));
      Object versionHolder = invoke(versionSource, ReflectionHelper.arguments(holderKey),
                                    ReflectionHelper.method(-4726827578205608000L, key));
      String agreementVersionKey = (String) invoke(versionHolder, ReflectionHelper.noArguments(),
                                                   ReflectionHelper.method(-4726890538997984605L, key));

      // Only an encoded license can supply offline data; the key is read from the license only
      // when the holder returned null, while the value is always read from it.
      if (encryptDecryptProvider instanceof AbstractEncodedLicense) {
        AbstractEncodedLicense license = (AbstractEncodedLicense) encryptDecryptProvider;
        if (agreementVersionKey == null) {
          agreementVersionKey = (String) invoke(license, ReflectionHelper.arguments(versionKeyHigh, (byte) versionKeyMiddle, versionKeyLow),
                                                ReflectionHelper.method(-4733852599498626146L, key));
        }
        agreementVersionValue = (String) invoke(license, ReflectionHelper.arguments(valueKeyHigh, (byte) valueKeyMiddle, valueKeyLow),
                                                ReflectionHelper.method(-4796356341251233696L, key));
      }

      // Value and key go in as the offline content and offline version; any failure from the
      // request, and from the reflective chain around it, is swallowed, so those errors only show
      // in obtainAgreement's own log lines.
      try {
        obtainAgreement(ideVersion, agreementVersionValue, agreementVersionKey);
      } catch (Throwable any) {
      }
    } catch (Throwable any) {
    }
  }

  /**
   * Sends one request with the client, product, accepted version, build date, EAP flag and
   * optional offline data, then either stores the returned content or logs the returned message.
   * Checked failures are logged with their message and rethrown unchanged.
   */
  private void obtainAgreement(@NotNull Version ideVersion,
                               @Nullable String agreementOfflineContent,
                               @Nullable String agreementOfflineVersion) throws IOException, ContextHolder {
    long key = 123851913751613L;
    // Derived from the method key by XOR and sent as the fourth request argument.
    long requestKey = key ^ 0x4bf452cd6bc9L;
    // Set either from a non-OK response or from a caught IOException or ContextHolder; it decides
    // which of the two failure log lines, if any, is written.
    String message = null;
    try {
      try {
        // Nine arguments in a fixed order, with null as the seventh; the order must match the
        // resolved method's parameters or Method.invoke throws IllegalArgumentException.
        ObtainAgreementResponse response = (ObtainAgreementResponse) invoke(null, ReflectionHelper.arguments(
          clientId, productCode, ideVersion.toString(), requestKey, agreementOfflineContent, agreementOfflineVersion, null, buildDate, eap),
          ReflectionHelper.method(-1296260919065028795L, key));
        ResponseCode code = (ResponseCode) invoke(response, ReflectionHelper.noArguments(),
                                                  ReflectionHelper.method(-1697123586856171656L, key));
        if (code == ResponseCode.OK) {
          String content = (String) invoke(response, ReflectionHelper.noArguments(),
                                           ReflectionHelper.method(-1698664597569826377L, key));
          // Null or empty content leaves the stored agreement unchanged and only logs, so an OK
          // response cannot erase it.
          if (content != null && !content.isEmpty()) {
            LOG.info(decode(2058192210 - 11188, -2058192210 - -8069, (int) key) + productCode
                     + decode(2058192210 - 11193, -2058192210 - -8262, (int) key));
            EndUserAgreement.updateContent(productCode, content);
          } else {
            LOG.info(decode(2058192210 - 11194, -2058192210 - -17070, (int) key) + productCode
                     + decode(2058192210 - 11191, -2058192210 - -32645, (int) key));
          }
        } else {
          // On any non-OK code the response's message is kept for the log line after the try
          // blocks; nothing is stored.
          message = (String) invoke(response, ReflectionHelper.noArguments(),
                                    ReflectionHelper.method(-1698619820746284881L, key));
        }
      } catch (IOException | ContextHolder e) {
        message = e.getMessage();
        throw e;
      }
    } catch (Throwable e) {
      if (message != null) {
        LOG.info(decode(2058192210 - 11198, 2058192210 - 31407, (int) key) + productCode
                 + decode(2058192210 - 11195, 2058192210 - 12481, (int) key) + message);
      }
      // rethrow throws the original throwable itself; the throw keyword here only tells the
      // compiler this path ends.
      throw rethrow(e);
    }
    // Reached only when no exception was thrown, so a non-null message here means a non-OK
    // response; a null message from that response produces no log line.
    if (message != null) {
      LOG.info(decode(2058192210 - 11192, 2058192210 - 20268, (int) key) + productCode
               + decode(2058192210 - 11197, 2058192210 - 31486, (int) key) + message);
    }
  }

  // Calls a method resolved by ReflectionHelper and rethrows the exception the method itself threw.
  private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable {
    try {
      // Unwrapping InvocationTargetException lets callers catch the invoked method's real
      // exception type, such as the IOException handled in obtainAgreement.
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Unmasks an entry of the string table and caches the result.
  private static String decode(int id, int seed, int key) {
    // The slot is the low 16 bits of id ^ key ^ 0xffffb5a0 and must land in 0 to 22; any other
    // value throws ArrayIndexOutOfBoundsException.
    int slot = (id ^ key ^ 0xffffb5a0) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first masked character selects a shift through a fixed 256-entry
      // table; for example a low byte of 5 selects shift 9.
      switch (chars[0] & 0xff) {
        case 0: shift = 48; break;
        case 1: shift = 237; break;
        case 2: shift = 86; break;
        case 3: shift = 216; break;
        case 4: shift = 184; break;
        case 5: shift = 9; break;
        case 6: shift = 229; break;
        case 7: shift = 128; break;
        case 8: shift = 13; break;
        case 9: shift = 178; break;
        case 10: shift = 206; break;
        case 11: shift = 106; break;
        case 12: shift = 210; break;
        case 13: shift = 4; break;
        case 14: shift = 102; break;
        case 15: shift = 98; break;
        case 16: shift = 134; break;
        case 17: shift = 141; break;
        case 18: shift = 64; break;
        case 19: shift = 109; break;
        case 20: shift = 201; break;
        case 21: shift = 245; break;
        case 22: shift = 241; break;
        case 23: shift = 27; break;
        case 24: shift = 8; break;
        case 25: shift = 192; break;
        case 26: shift = 187; break;
        case 27: shift = 151; break;
        case 28: shift = 199; break;
        case 29: shift = 29; break;
        case 30: shift = 220; break;
        case 31: shift = 193; break;
        case 32: shift = 230; break;
        case 33: shift = 145; break;
        case 34: shift = 136; break;
        case 35: shift = 79; break;
        case 36: shift = 223; break;
        case 37: shift = 88; break;
        case 38: shift = 54; break;
        case 39: shift = 110; break;
        case 40: shift = 6; break;
        case 41: shift = 63; break;
        case 42: shift = 116; break;
        case 43: shift = 113; break;
        case 44: shift = 26; break;
        case 45: shift = 253; break;
        case 46: shift = 60; break;
        case 47: shift = 166; break;
        case 48: shift = 11; break;
        case 49: shift = 186; break;
        case 50: shift = 242; break;
        case 51: shift = 255; break;
        case 52: shift = 25; break;
        case 53: shift = 99; break;
        case 54: shift = 208; break;
        case 55: shift = 89; break;
        case 56: shift = 235; break;
        case 57: shift = 108; break;
        case 58: shift = 188; break;
        case 59: shift = 162; break;
        case 60: shift = 246; break;
        case 61: shift = 135; break;
        case 62: shift = 34; break;
        case 63: shift = 24; break;
        case 64: shift = 35; break;
        case 65: shift = 2; break;
        case 66: shift = 168; break;
        case 67: shift = 213; break;
        case 68: shift = 72; break;
        case 69: shift = 254; break;
        case 70: shift = 92; break;
        case 71: shift = 3; break;
        case 72: shift = 15; break;
        case 73: shift = 195; break;
        case 74: shift = 175; break;
        case 75: shift = 91; break;
        case 76: shift = 93; break;
        case 77: shift = 215; break;
        case 78: shift = 160; break;
        case 79: shift = 83; break;
        case 80: shift = 75; break;
        case 81: shift = 218; break;
        case 82: shift = 68; break;
        case 83: shift = 118; break;
        case 84: shift = 123; break;
        case 85: shift = 239; break;
        case 86: shift = 43; break;
        case 87: shift = 129; break;
        case 88: shift = 30; break;
        case 89: shift = 148; break;
        case 90: shift = 140; break;
        case 91: shift = 147; break;
        case 92: shift = 125; break;
        case 93: shift = 107; break;
        case 94: shift = 73; break;
        case 95: shift = 182; break;
        case 96: shift = 174; break;
        case 97: shift = 61; break;
        case 98: shift = 236; break;
        case 99: shift = 130; break;
        case 100: shift = 121; break;
        case 101: shift = 96; break;
        case 102: shift = 197; break;
        case 103: shift = 250; break;
        case 104: shift = 57; break;
        case 105: shift = 58; break;
        case 106: shift = 149; break;
        case 107: shift = 51; break;
        case 108: shift = 16; break;
        case 109: shift = 137; break;
        case 110: shift = 226; break;
        case 111: shift = 42; break;
        case 112: shift = 180; break;
        case 113: shift = 202; break;
        case 114: shift = 41; break;
        case 115: shift = 71; break;
        case 116: shift = 133; break;
        case 117: shift = 78; break;
        case 118: shift = 82; break;
        case 119: shift = 169; break;
        case 120: shift = 46; break;
        case 121: shift = 224; break;
        case 122: shift = 167; break;
        case 123: shift = 66; break;
        case 124: shift = 59; break;
        case 125: shift = 244; break;
        case 126: shift = 105; break;
        case 127: shift = 10; break;
        case 128: shift = 23; break;
        case 129: shift = 143; break;
        case 130: shift = 101; break;
        case 131: shift = 45; break;
        case 132: shift = 103; break;
        case 133: shift = 33; break;
        case 134: shift = 77; break;
        case 135: shift = 219; break;
        case 136: shift = 176; break;
        case 137: shift = 76; break;
        case 138: shift = 115; break;
        case 139: shift = 7; break;
        case 140: shift = 117; break;
        case 141: shift = 69; break;
        case 142: shift = 70; break;
        case 143: shift = 19; break;
        case 144: shift = 172; break;
        case 145: shift = 126; break;
        case 146: shift = 124; break;
        case 147: shift = 185; break;
        case 148: shift = 165; break;
        case 149: shift = 252; break;
        case 150: shift = 204; break;
        case 151: shift = 164; break;
        case 152: shift = 94; break;
        case 153: shift = 173; break;
        case 154: shift = 12; break;
        case 155: shift = 233; break;
        case 156: shift = 14; break;
        case 157: shift = 181; break;
        case 158: shift = 198; break;
        case 159: shift = 231; break;
        case 160: shift = 40; break;
        case 161: shift = 114; break;
        case 162: shift = 62; break;
        case 163: shift = 207; break;
        case 164: shift = 163; break;
        case 165: shift = 159; break;
        case 166: shift = 142; break;
        case 167: shift = 95; break;
        case 168: shift = 39; break;
        case 169: shift = 228; break;
        case 170: shift = 85; break;
        case 171: shift = 31; break;
        case 172: shift = 22; break;
        case 173: shift = 17; break;
        case 174: shift = 171; break;
        case 175: shift = 138; break;
        case 176: shift = 100; break;
        case 177: shift = 120; break;
        case 178: shift = 251; break;
        case 179: shift = 84; break;
        case 180: shift = 155; break;
        case 181: shift = 55; break;
        case 182: shift = 227; break;
        case 183: shift = 44; break;
        case 184: shift = 122; break;
        case 185: shift = 56; break;
        case 186: shift = 191; break;
        case 187: shift = 18; break;
        case 188: shift = 0; break;
        case 189: shift = 238; break;
        case 190: shift = 5; break;
        case 191: shift = 119; break;
        case 192: shift = 21; break;
        case 193: shift = 179; break;
        case 194: shift = 81; break;
        case 195: shift = 243; break;
        case 196: shift = 74; break;
        case 197: shift = 37; break;
        case 198: shift = 183; break;
        case 199: shift = 170; break;
        case 200: shift = 248; break;
        case 201: shift = 200; break;
        case 202: shift = 53; break;
        case 203: shift = 205; break;
        case 204: shift = 194; break;
        case 205: shift = 49; break;
        case 206: shift = 211; break;
        case 207: shift = 156; break;
        case 208: shift = 65; break;
        case 209: shift = 214; break;
        case 210: shift = 97; break;
        case 211: shift = 1; break;
        case 212: shift = 131; break;
        case 213: shift = 212; break;
        case 214: shift = 249; break;
        case 215: shift = 232; break;
        case 216: shift = 225; break;
        case 217: shift = 127; break;
        case 218: shift = 150; break;
        case 219: shift = 36; break;
        case 220: shift = 152; break;
        case 221: shift = 38; break;
        case 222: shift = 28; break;
        case 223: shift = 158; break;
        case 224: shift = 146; break;
        case 225: shift = 87; break;
        case 226: shift = 90; break;
        case 227: shift = 52; break;
        case 228: shift = 50; break;
        case 229: shift = 80; break;
        case 230: shift = 177; break;
        case 231: shift = 144; break;
        case 232: shift = 111; break;
        case 233: shift = 247; break;
        case 234: shift = 112; break;
        case 235: shift = 240; break;
        case 236: shift = 153; break;
        case 237: shift = 47; break;
        case 238: shift = 190; break;
        case 239: shift = 196; break;
        case 240: shift = 203; break;
        case 241: shift = 32; break;
        case 242: shift = 217; break;
        case 243: shift = 189; break;
        case 244: shift = 132; break;
        case 245: shift = 209; break;
        case 246: shift = 157; break;
        case 247: shift = 67; break;
        case 248: shift = 139; break;
        case 249: shift = 104; break;
        case 250: shift = 20; break;
        case 251: shift = 154; break;
        case 252: shift = 221; break;
        case 253: shift = 234; break;
        case 254: shift = 222; break;
        default: shift = 161; break;
      }
      // Two lane keys come from seed ^ key: the low byte and the second byte, each minus the shift
      // and wrapped into 0 to 255. A low byte of 16 with shift 48 gives 16 - 48 = -32, plus 256 =
      // 224.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys; after each character its key is rotated right by
      // 3 within 8 bits and XORed with the unmasked character. Each key thus depends on earlier
      // output in its lane, so characters must be processed in order from index 0. Rotating 224
      // gives 28.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Later calls for the same slot return this cached value without unmasking again.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Throws any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // At the call site T is inferred as RuntimeException, so no checked exception has to be
    // declared, while the unchecked cast is erased and cannot throw ClassCastException; the
    // original throwable propagates unchanged.
    throw (T) thrown;
  }
}
