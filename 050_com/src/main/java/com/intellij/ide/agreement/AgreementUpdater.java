/*
 * Fetches fresh text for an end-user agreement the user has already accepted and stores it
 * locally. A static initializer builds a table of encoded strings, and decodeString turns entries
 * into text on demand and caches them; these supply the logger name, a date pattern and the log
 * messages. The constructor captures the product code, the agreement id, the major-release build
 * date as a number and the EAP flag. updateAgreement stops early when no accepted version is
 * known. Otherwise it gathers a license id and possibly a content id through chained reflective
 * calls, then hands them to requestAgreement. On an OK response with non-empty content,
 * requestAgreement passes that content to EndUserAgreement.updateContent; updateAgreement swallows
 * every failure, so callers never see an exception.
 */
package com.intellij.ide.agreement;

import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.license.ActionContext2;
import com.intellij.ide.license.Item;
import com.intellij.ide.license.EncodedLicensedAsset;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.licensing.asset.LicensedAsset;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.config.xml.AgreementException;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Updates the content of an end-user agreement using the product code and agreement id.
 */
public class AgreementUpdater {
  /**
   * Created once at class load from a name produced by decodeString; both updateAgreement and
   * requestAgreement write their info lines here.
   */
  private static final Logger LOG;
  /**
   * Filled once in the static initializer from decodeString, in the same pass that creates the
   * logger.
   */
  private static final String lookupKey;
  /**
   * Sent as the first argument of the reflective agreement request in requestAgreement.
   */
  @NotNull
  private final String productCode;
  /**
   * Used to look up the accepted version, included in every log line, and passed to
   * EndUserAgreement.updateContent as the agreement whose text is replaced.
   */
  @NotNull
  private final String agreementId;
  /**
   * The major-release build date formatted with a pattern from decodeString and parsed with
   * Long.parseLong, so construction throws NumberFormatException if the formatted text is not a
   * decimal long.
   */
  private final long buildDate;
  /**
   * Taken from the application info at construction and sent as the last request argument.
   */
  private final boolean isEap;
  /**
   * Holds the 23 encoded entries built by the static initializer; decodeString reads one of them
   * by slot the first time that slot is asked for.
   */
  private static final String[] stringTable;
  /**
   * Runs parallel to stringTable with one slot per entry; a null slot has not been decoded yet,
   * and a filled slot is returned as is on later calls.
   */
  private static final String[] decodedCache;

  // Builds the encoded string table from two packed parts
  static {
    // Only the low 32 bits of this value are used, through the (int) casts passed to decodeString
    // below.
    long key = 132196849651130L;
    // One cell per packed entry across both parts; count is the next free cell and ends at the
    // number of entries read.
    String[] table = new String[23];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    // Each entry's length is read from the character just after the previous entry; partLength
    // holds the length of the first one.
    int partLength = 8;
    // Starts at -1 because the loop increments pos before each read, so later entries start just
    // past their length character.
    int pos = -1;
    // Selects the part being unpacked: 77 for the first part and 112 for the second, which also
    // serves as the stop signal below.
    int xorKey = 77;
    while (true) {
      pos++;
      char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
      int index = 0;
      // Each character is XORed with xorKey ^ mask, where the mask cycles through seven values by
      // position; for example, index 8 gives 8 % 7 = 1, mask 78, and with xorKey 77 the applied
      // value is 77 ^ 78 = 3.
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 60;
            break;
          case 1:
            mask = 78;
            break;
          case 2:
            mask = 8;
            break;
          case 3:
            mask = 99;
            break;
          case 4:
            mask = 79;
            break;
          case 5:
            mask = 18;
            break;
          default:
            mask = 119;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      // Stored interned in the next free cell, so identical texts share one instance.
      table[count++] = new String(chars).intern();
      // Moves pos past the entry; if text remains, the character there is the next entry's length,
      // and the pos++ at the loop head steps over it.
      if ((pos += partLength) < encodedLength) {
        partLength = encoded.charAt(pos);
        continue;
      }
      // The first part is followed by the second; once the second part (key 112) is exhausted, the
      // table is complete.
      if (xorKey == 112) {
        break;
      }
      // Switches to the second part, with a first entry length of 15 and key 112, and restarts
      // position tracking at -1.
      encoded = "";
      encodedLength = "".length();
      partLength = 15;
      pos = -1;
      xorKey = 112;
    }
    // Both arrays must be set before any decodeString call, because decodeString reads stringTable
    // and writes decodedCache.
    stringTable = table;
    decodedCache = new String[23];
    // The (int) cast keeps only the low 32 bits of key; decodeString derives its slot from index ^
    // key, so the long value itself never reaches it.
    lookupKey = decodeString(2051254865, -2051267522, (int) key);
    LOG = Logger.getInstance(decodeString(2051245500 + 9360, 2051245500 + 18537, (int) key));
  }

  /**
   * Reads the application info once, so buildDate and isEap stay fixed for the life of this
   * object.
   */
  public AgreementUpdater(@NotNull String productCode, @NotNull String agreementId) {
    long key = 2114685245266L;
    this.productCode = productCode;
    this.agreementId = agreementId;
    // The shadow instance of the application info provides both the major-release build date and
    // the EAP flag used below.
    ApplicationInfoEx applicationInfo = ApplicationInfoImpl.getShadowInstance();
    // Locale.US fixes the formatting locale, so the text that parseLong reads does not change with
    // the user's default locale.
    this.buildDate = Long.parseLong(
        new SimpleDateFormat(
            decodeString(1561305840 + (char) -29249,
                         -1561305840 + -(char) -15953,
                         (int) key), Locale.US)
            .format(applicationInfo.getMajorReleaseBuildDate().getTime()));
    this.isEap = applicationInfo.isEAP();
  }

  /**
   * updateAgreement calls isUnknown on the result directly, relying on the NotNull contract of
   * this accessor.
   */
  @NotNull
  private Version getAcceptedVersion() {
    Version version = EndUserAgreement.getAcceptedVersion(agreementId);
    return version;
  }

  /**
   * Never throws from the reflective steps or the request, because both layers of try catch
   * Throwable and discard it.
   */
  public void updateAgreement() {
    // The base for every per-call value: each derived key is key XORed with a constant and passed
    // as an extra argument to a reflective call.
    long key = 105275990923537L;
    long contextKey = key ^ 0x3a06ce409783L;
    // Splits the value into bits 32 and up, bits 16–31 and bits 0–15; for example, 0x123456789ABC
    // gives 0x1234, 0x5678 and 0x9ABC.
    int contextKeyHigh = (int) (contextKey >>> 32);
    int contextKeyMid = (int) (contextKey << 32 >>> 48);
    int contextKeyLow = (int) (contextKey << 48 >>> 48);
    long itemKey = key ^ 0x1e3d793e16b5L;
    long assetKey = key ^ 0x5ec3bd4b7040L;
    long providerKey = key ^ 0x43d3360f0a86L;
    long sourceKey = key ^ 0x71c8d2ce26f1L;
    long licenseIdKey = key ^ 0x4a9024e47129L;
    long contentIdKey = key ^ 0x53f433c95fe3L;
    // Split the same way as contextKey, because the content-id call also takes three int parts.
    int contentIdKeyHigh = (int) (contentIdKey >>> 32);
    int contentIdKeyMid = (int) (contentIdKey << 32 >>> 48);
    int contentIdKeyLow = (int) (contentIdKey << 48 >>> 48);
    Version acceptedVersion = getAcceptedVersion();
    // With no accepted version there is nothing to refresh, so the method returns before logging
    // or making any reflective call.
    if (acceptedVersion.isUnknown()) {
      return;
    }
    LOG.info(
        decodeString(
            2047575540 - (char) -30969,
            -2047575540 - -(char) -26555,
            (int) key)
            + agreementId
            + decodeString(
                2047575540 - (char) -30970,
                -2047575540 - -(char) -24436,
                (int) key));
    // Covers the whole reflective chain, so a failure at any step ends the update quietly, without
    // a request.
    try {
      String contentId = null;
      // A static call (null target) yields the context, the context yields an Item, and the Item
      // yields the licensed asset; each call gets a Method from ReflectionHelper.resolve and its
      // arguments from ReflectionHelper.args.
      ActionContext2 context = (ActionContext2) invoke(
          null,
          ReflectionHelper.args(contextKeyHigh, contextKeyMid, contextKeyLow),
          ReflectionHelper.resolve(-2816126881432627170L, key));
      Item item = (Item) invoke(
          context,
          ReflectionHelper.args(itemKey),
          ReflectionHelper.resolve(-2828647513686482409L, key));
      LicensedAsset asset = (LicensedAsset) invoke(
          item,
          ReflectionHelper.args(assetKey),
          ReflectionHelper.resolve(-2828567502349614625L, key));
      // A second chain, independent of the first, starts from another static call and leads
      // through provider and source to a no-argument call whose String result is the license id,
      // which may be null.
      Object provider = invoke(
          null,
          ReflectionHelper.args(providerKey),
          ReflectionHelper.resolve(-2833561276751575650L, key));
      Object source = invoke(
          provider,
          ReflectionHelper.args(sourceKey),
          ReflectionHelper.resolve(-2846046053097814078L, key));
      String licenseId = (String) invoke(
          source,
          ReflectionHelper.noArgs(),
          ReflectionHelper.resolve(-2846114089595799355L, key));
      // Only an encoded asset supplies a content id, and it also supplies the license id when the
      // source gave none; for any other asset contentId stays null and licenseId may be null, both
      // allowed by requestAgreement's Nullable parameters.
      if (asset instanceof EncodedLicensedAsset) {
        EncodedLicensedAsset encodedAsset = (EncodedLicensedAsset) asset;
        if (licenseId == null) {
          licenseId = (String) invoke(
              encodedAsset,
              ReflectionHelper.args(licenseIdKey),
              ReflectionHelper.resolve(-2833958219627582888L, key));
        }
        contentId = (String) invoke(
            encodedAsset,
            ReflectionHelper.args(contentIdKeyHigh, contentIdKeyMid, contentIdKeyLow),
            ReflectionHelper.resolve(-2627352429790031356L, key));
      }
      // The inner catch discards anything requestAgreement rethrows after its own logging, so the
      // outer catch only sees failures from the reflective chain.
      try {
        requestAgreement(acceptedVersion, contentId, licenseId);
      }
      catch (Throwable ignored) {
      }
    }
    catch (Throwable ignored) {
    }
  }

  /**
   * Makes one request and, depending on the response, replaces the stored content, logs a message,
   * or logs and rethrows a failure.
   */
  private void requestAgreement(
      @NotNull Version acceptedVersion,
      @Nullable String contentId,
      @Nullable String licenseId)
      throws IOException, AgreementException {
    // Its low 32 bits are the key argument for every decodeString call in this method, and its XOR
    // with a constant gives requestKey.
    long key = 60235332063115L;
    long requestKey = key ^ 0x7dd2619fbb9fL;
    int requestKeyHigh = (int) (requestKey >>> 32);
    int requestKeyMid = (int) (requestKey << 32 >>> 48);
    int requestKeyLow = (int) (requestKey << 48 >>> 48);
    // Holds either the failure message returned in a non-OK response or the message of a caught
    // IOException or AgreementException; it stays null when neither case applies.
    String logMessage = null;
    try {
      try {
        // One static reflective call with eleven arguments: product code, agreement id, version
        // text, content id, license id, the three requestKey parts with a null between the first
        // and second, the build date and the EAP flag.
        ObtainAgreementResponse response_r = (ObtainAgreementResponse) invoke(
            null,
            ReflectionHelper.args(
                productCode,
                agreementId,
                acceptedVersion.toString(),
                contentId,
                licenseId,
                requestKeyHigh,
                null,
                requestKeyMid,
                requestKeyLow,
                buildDate,
                isEap),
            ReflectionHelper.resolve(987607765672337696L, key));
        // The response code is read through another reflective call, not a direct method call on
        // the response.
        ResponseCode responseCode = (ResponseCode) invoke(
            response_r,
            ReflectionHelper.noArgs(),
            ReflectionHelper.resolve(848019044371799406L, key));
        // Only an OK code leads to reading the content; any other code leads to the
        // failure-message branch.
        if (responseCode == ResponseCode.OK) {
          String content = (String) invoke(
              response_r,
              ReflectionHelper.noArgs(),
              ReflectionHelper.resolve(854357208974310336L, key));
          // Null or empty content only produces a log line and leaves the stored agreement text as
          // it is; non-empty content is logged and then replaces it.
          if (content != null && !content.isEmpty()) {
            LOG.info(
                decodeString(
                    -1584243090 - 13817,
                    1584243090 + 16343,
                    (int) key)
                + agreementId
                + decodeString(
                    -1584243090 - 13820,
                    -1584243090 - 1997,
                    (int) key));
            EndUserAgreement.updateContent(agreementId, content);
          }
          else {
            LOG.info(
                decodeString(
                    -1584243090 - 13819,
                    -1584243090 - -1875,
                    (int) key)
                + agreementId
                + decodeString(
                    -1584243090 - 13822,
                    1584243090 - 6611,
                    (int) key));
          }
        }
        else {
          // The failure message read from the response is logged after the try completes normally,
          // and only if it is non-null.
          logMessage = (String) invoke(
              response_r,
              ReflectionHelper.noArgs(),
              ReflectionHelper.resolve(854278474391296998L, key));
        }
      }
      catch (IOException | AgreementException ex) {
        // Stores the message before rethrowing, so the outer catch can log it together with the
        // agreement id.
        logMessage = ex.getMessage();
        throw ex;
      }
    }
    catch (Throwable ex) {
      // Every Throwable lands here, but a log line appears only when the inner catch stored a
      // non-null message; other failures propagate without one.
      if (logMessage != null) {
        LOG.info(
            decodeString(
                -1584243090 - 13807,
                -1584243090 - 7794,
                (int) key)
                + agreementId
                + decodeString(
                    -1584243090 - 13810,
                    -1584243090 - 12079,
                    (int) key)
                + logMessage);
      }
      // sneakyThrow throws the original throwable unchanged, including checked ones not in the
      // throws clause; the throw keyword only satisfies the compiler's flow analysis, because the
      // call never returns.
      throw sneakyThrow(ex);
    }
    // Reached only after normal completion, where logMessage can have been set only by the non-OK
    // branch.
    if (logMessage != null) {
      LOG.info(
          decodeString(
              -1584243090 - 13821,
              -1584243090 - 8691,
              (int) key)
              + agreementId
              + decodeString(
                  -1584243090 - 13808,
                  1584243090 + 22757,
                  (int) key)
              + logMessage);
    }
  }

  // Invokes the method and rethrows the exception thrown by the invoked method itself
  private static Object invoke(Object target, Object[] args, Method method) throws Throwable {
    // Passing a null target works only when the resolved Method is static; the calls above rely on
    // this for their first step.
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException ex) {
      // Method.invoke wraps anything the target throws in InvocationTargetException; unwrapping it
      // here lets requestAgreement's catch of IOException and AgreementException see the real
      // exception, while reflective failures such as IllegalAccessException pass through
      // unchanged.
      throw ex.getTargetException();
    }
  }

  /**
   * At the call site T is inferred as RuntimeException and the cast is erased, so the compiler
   * requires no handling while the original checked or unchecked throwable is thrown as is.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Returns the text for the slot chosen by index and key, decoding it on first use; seed only
   * affects that first decode, because later calls return the cached string.
   */
  private static String decodeString(int index, int seed, int key) {
    // The slot must fall in 0..22 or the array access throws; for example, if index ^ key is
    // 0x27f8, XOR with 0x27fd gives slot 5.
    int slot = (index ^ key ^ 0x27fd) & 0xffff;
    if (decodedCache[slot] == null) {
      char[] chars = stringTable[slot].toCharArray();
      int offset;
      // The offset comes from the low 8 bits of the first encoded character, read before the loop
      // below changes it; the default branch covers value 255.
      switch (chars[0] & 0xff) {
        case 0:
          offset = 133;
          break;
        case 1:
          offset = 10;
          break;
        case 2:
          offset = 8;
          break;
        case 3:
          offset = 208;
          break;
        case 4:
          offset = 74;
          break;
        case 5:
          offset = 43;
          break;
        case 6:
          offset = 165;
          break;
        case 7:
          offset = 168;
          break;
        case 8:
          offset = 181;
          break;
        case 9:
          offset = 230;
          break;
        case 10:
          offset = 194;
          break;
        case 11:
          offset = 224;
          break;
        case 12:
          offset = 69;
          break;
        case 13:
          offset = 216;
          break;
        case 14:
          offset = 150;
          break;
        case 15:
          offset = 75;
          break;
        case 16:
          offset = 6;
          break;
        case 17:
          offset = 70;
          break;
        case 18:
          offset = 4;
          break;
        case 19:
          offset = 145;
          break;
        case 20:
          offset = 180;
          break;
        case 21:
          offset = 17;
          break;
        case 22:
          offset = 174;
          break;
        case 23:
          offset = 237;
          break;
        case 24:
          offset = 160;
          break;
        case 25:
          offset = 196;
          break;
        case 26:
          offset = 140;
          break;
        case 27:
          offset = 3;
          break;
        case 28:
          offset = 206;
          break;
        case 29:
          offset = 55;
          break;
        case 30:
          offset = 100;
          break;
        case 31:
          offset = 233;
          break;
        case 32:
          offset = 164;
          break;
        case 33:
          offset = 66;
          break;
        case 34:
          offset = 175;
          break;
        case 35:
          offset = 68;
          break;
        case 36:
          offset = 110;
          break;
        case 37:
          offset = 221;
          break;
        case 38:
          offset = 162;
          break;
        case 39:
          offset = 62;
          break;
        case 40:
          offset = 144;
          break;
        case 41:
          offset = 182;
          break;
        case 42:
          offset = 86;
          break;
        case 43:
          offset = 242;
          break;
        case 44:
          offset = 240;
          break;
        case 45:
          offset = 92;
          break;
        case 46:
          offset = 126;
          break;
        case 47:
          offset = 241;
          break;
        case 48:
          offset = 72;
          break;
        case 49:
          offset = 35;
          break;
        case 50:
          offset = 243;
          break;
        case 51:
          offset = 34;
          break;
        case 52:
          offset = 236;
          break;
        case 53:
          offset = 225;
          break;
        case 54:
          offset = 253;
          break;
        case 55:
          offset = 141;
          break;
        case 56:
          offset = 114;
          break;
        case 57:
          offset = 113;
          break;
        case 58:
          offset = 120;
          break;
        case 59:
          offset = 115;
          break;
        case 60:
          offset = 14;
          break;
        case 61:
          offset = 99;
          break;
        case 62:
          offset = 118;
          break;
        case 63:
          offset = 143;
          break;
        case 64:
          offset = 2;
          break;
        case 65:
          offset = 76;
          break;
        case 66:
          offset = 77;
          break;
        case 67:
          offset = 49;
          break;
        case 68:
          offset = 64;
          break;
        case 69:
          offset = 163;
          break;
        case 70:
          offset = 11;
          break;
        case 71:
          offset = 205;
          break;
        case 72:
          offset = 23;
          break;
        case 73:
          offset = 88;
          break;
        case 74:
          offset = 223;
          break;
        case 75:
          offset = 239;
          break;
        case 76:
          offset = 95;
          break;
        case 77:
          offset = 190;
          break;
        case 78:
          offset = 50;
          break;
        case 79:
          offset = 148;
          break;
        case 80:
          offset = 147;
          break;
        case 81:
          offset = 172;
          break;
        case 82:
          offset = 59;
          break;
        case 83:
          offset = 127;
          break;
        case 84:
          offset = 60;
          break;
        case 85:
          offset = 154;
          break;
        case 86:
          offset = 85;
          break;
        case 87:
          offset = 31;
          break;
        case 88:
          offset = 187;
          break;
        case 89:
          offset = 65;
          break;
        case 90:
          offset = 32;
          break;
        case 91:
          offset = 248;
          break;
        case 92:
          offset = 130;
          break;
        case 93:
          offset = 5;
          break;
        case 94:
          offset = 53;
          break;
        case 95:
          offset = 211;
          break;
        case 96:
          offset = 135;
          break;
        case 97:
          offset = 198;
          break;
        case 98:
          offset = 167;
          break;
        case 99:
          offset = 63;
          break;
        case 100:
          offset = 192;
          break;
        case 101:
          offset = 171;
          break;
        case 102:
          offset = 158;
          break;
        case 103:
          offset = 41;
          break;
        case 104:
          offset = 222;
          break;
        case 105:
          offset = 191;
          break;
        case 106:
          offset = 25;
          break;
        case 107:
          offset = 93;
          break;
        case 108:
          offset = 81;
          break;
        case 109:
          offset = 219;
          break;
        case 110:
          offset = 82;
          break;
        case 111:
          offset = 124;
          break;
        case 112:
          offset = 15;
          break;
        case 113:
          offset = 111;
          break;
        case 114:
          offset = 204;
          break;
        case 115:
          offset = 46;
          break;
        case 116:
          offset = 247;
          break;
        case 117:
          offset = 1;
          break;
        case 118:
          offset = 252;
          break;
        case 119:
          offset = 235;
          break;
        case 120:
          offset = 117;
          break;
        case 121:
          offset = 91;
          break;
        case 122:
          offset = 159;
          break;
        case 123:
          offset = 7;
          break;
        case 124:
          offset = 89;
          break;
        case 125:
          offset = 45;
          break;
        case 126:
          offset = 155;
          break;
        case 127:
          offset = 214;
          break;
        case 128:
          offset = 121;
          break;
        case 129:
          offset = 169;
          break;
        case 130:
          offset = 202;
          break;
        case 131:
          offset = 58;
          break;
        case 132:
          offset = 137;
          break;
        case 133:
          offset = 0;
          break;
        case 134:
          offset = 57;
          break;
        case 135:
          offset = 231;
          break;
        case 136:
          offset = 116;
          break;
        case 137:
          offset = 52;
          break;
        case 138:
          offset = 119;
          break;
        case 139:
          offset = 51;
          break;
        case 140:
          offset = 16;
          break;
        case 141:
          offset = 131;
          break;
        case 142:
          offset = 151;
          break;
        case 143:
          offset = 178;
          break;
        case 144:
          offset = 238;
          break;
        case 145:
          offset = 47;
          break;
        case 146:
          offset = 27;
          break;
        case 147:
          offset = 254;
          break;
        case 148:
          offset = 227;
          break;
        case 149:
          offset = 250;
          break;
        case 150:
          offset = 153;
          break;
        case 151:
          offset = 96;
          break;
        case 152:
          offset = 245;
          break;
        case 153:
          offset = 193;
          break;
        case 154:
          offset = 226;
          break;
        case 155:
          offset = 101;
          break;
        case 156:
          offset = 146;
          break;
        case 157:
          offset = 201;
          break;
        case 158:
          offset = 213;
          break;
        case 159:
          offset = 138;
          break;
        case 160:
          offset = 199;
          break;
        case 161:
          offset = 209;
          break;
        case 162:
          offset = 13;
          break;
        case 163:
          offset = 188;
          break;
        case 164:
          offset = 107;
          break;
        case 165:
          offset = 22;
          break;
        case 166:
          offset = 134;
          break;
        case 167:
          offset = 106;
          break;
        case 168:
          offset = 42;
          break;
        case 169:
          offset = 103;
          break;
        case 170:
          offset = 122;
          break;
        case 171:
          offset = 112;
          break;
        case 172:
          offset = 229;
          break;
        case 173:
          offset = 33;
          break;
        case 174:
          offset = 255;
          break;
        case 175:
          offset = 173;
          break;
        case 176:
          offset = 249;
          break;
        case 177:
          offset = 125;
          break;
        case 178:
          offset = 203;
          break;
        case 179:
          offset = 39;
          break;
        case 180:
          offset = 179;
          break;
        case 181:
          offset = 149;
          break;
        case 182:
          offset = 207;
          break;
        case 183:
          offset = 123;
          break;
        case 184:
          offset = 24;
          break;
        case 185:
          offset = 12;
          break;
        case 186:
          offset = 90;
          break;
        case 187:
          offset = 176;
          break;
        case 188:
          offset = 161;
          break;
        case 189:
          offset = 184;
          break;
        case 190:
          offset = 183;
          break;
        case 191:
          offset = 132;
          break;
        case 192:
          offset = 185;
          break;
        case 193:
          offset = 246;
          break;
        case 194:
          offset = 26;
          break;
        case 195:
          offset = 40;
          break;
        case 196:
          offset = 234;
          break;
        case 197:
          offset = 84;
          break;
        case 198:
          offset = 215;
          break;
        case 199:
          offset = 87;
          break;
        case 200:
          offset = 30;
          break;
        case 201:
          offset = 48;
          break;
        case 202:
          offset = 129;
          break;
        case 203:
          offset = 189;
          break;
        case 204:
          offset = 109;
          break;
        case 205:
          offset = 104;
          break;
        case 206:
          offset = 54;
          break;
        case 207:
          offset = 36;
          break;
        case 208:
          offset = 20;
          break;
        case 209:
          offset = 9;
          break;
        case 210:
          offset = 142;
          break;
        case 211:
          offset = 38;
          break;
        case 212:
          offset = 29;
          break;
        case 213:
          offset = 220;
          break;
        case 214:
          offset = 177;
          break;
        case 215:
          offset = 56;
          break;
        case 216:
          offset = 67;
          break;
        case 217:
          offset = 200;
          break;
        case 218:
          offset = 228;
          break;
        case 219:
          offset = 217;
          break;
        case 220:
          offset = 83;
          break;
        case 221:
          offset = 102;
          break;
        case 222:
          offset = 73;
          break;
        case 223:
          offset = 128;
          break;
        case 224:
          offset = 157;
          break;
        case 225:
          offset = 80;
          break;
        case 226:
          offset = 232;
          break;
        case 227:
          offset = 251;
          break;
        case 228:
          offset = 18;
          break;
        case 229:
          offset = 71;
          break;
        case 230:
          offset = 61;
          break;
        case 231:
          offset = 98;
          break;
        case 232:
          offset = 19;
          break;
        case 233:
          offset = 244;
          break;
        case 234:
          offset = 136;
          break;
        case 235:
          offset = 156;
          break;
        case 236:
          offset = 105;
          break;
        case 237:
          offset = 152;
          break;
        case 238:
          offset = 44;
          break;
        case 239:
          offset = 218;
          break;
        case 240:
          offset = 197;
          break;
        case 241:
          offset = 79;
          break;
        case 242:
          offset = 166;
          break;
        case 243:
          offset = 195;
          break;
        case 244:
          offset = 37;
          break;
        case 245:
          offset = 28;
          break;
        case 246:
          offset = 212;
          break;
        case 247:
          offset = 170;
          break;
        case 248:
          offset = 78;
          break;
        case 249:
          offset = 139;
          break;
        case 250:
          offset = 210;
          break;
        case 251:
          offset = 94;
          break;
        case 252:
          offset = 21;
          break;
        case 253:
          offset = 97;
          break;
        case 254:
          offset = 186;
          break;
        default:
          offset = 108;
          break;
      }
      // Both starting keys come from mixed, the even one from its low byte and the odd one from
      // its second byte, each minus offset and wrapped into 0..255; for example, low byte 16 with
      // offset 133 gives 16 - 133 = -117, then +256 = 139.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Characters at even and odd positions each use their own running key, which after every
      // character is rotated right by 3 within 8 bits and XORed with the decoded character; for
      // example, key 139 rotates to 113 before that XOR.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Cached interned, so each slot is decoded at most once in a single-threaded run and callers
      // share one instance.
      decodedCache[slot] = new String(chars).intern();
    }
    return decodedCache[slot];
  }
}
