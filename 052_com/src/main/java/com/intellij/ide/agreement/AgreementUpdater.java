/*
 * Fetches the current end-user agreement text for one product from a remote service and stores it,
 * but only when some version of that agreement has already been accepted. The constructor records
 * the product code, the product name, the release build date as a number and the EAP flag.
 * updateAgreement checks the accepted version, then makes a chain of reflective calls, each
 * resolved by a numeric id. The result of each call is the receiver of the next, and the chain
 * yields a privacy policy URL and, for an AssetResponse item, an agreement URL. fetchAgreement
 * sends these URLs with the stored fields in one request and passes non-empty returned content to
 * EndUserAgreement.updateContent. Log text and the logger name come from a string table that the
 * static initializer builds and that decodeString decodes on demand.
 */
package com.intellij.ide.agreement;

import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.licensing.ConsentResult;
import com.intellij.ide.licensing.ProjectContext;
import com.intellij.ide.licensing.AssetResponse;
import com.intellij.ide.licensing.internal.ReflectionHelper;
import com.intellij.jbaccount.model.ComponentItem;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.beaninfo.CharFlags;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AgreementUpdater {
  /**
   * Created in the static initializer from a decoded name, after the string table arrays are
   * assigned, so it is usable by the time any method runs.
   */
  private static final Logger LOG;
  /**
   * Decoded once during class initialization, from the same table as the log strings.
   */
  private static final String tag;
  /**
   * Sent as the first argument of the agreement request in fetchAgreement.
   */
  @NotNull
  private final String productCode;
  /**
   * Used to look up the accepted version, as the key under which new content is stored, and inside
   * every log line.
   */
  @NotNull
  private final String productName;
  /**
   * The major release build date, formatted with a pattern from the string table and parsed as a
   * long. The pattern must therefore produce digits only, or Long.parseLong makes the constructor
   * throw NumberFormatException.
   */
  private final long buildDate;
  /**
   * Copied from ApplicationInfoEx.isEAP and sent as the last request argument.
   */
  private final boolean eap;

  public AgreementUpdater(
    @NotNull String productCode, @NotNull String productName) {
    // Only the low 32 bits of this value are used, through the (int) cast, as the sequenceXOR
    // argument of decodeString.
    long key = 124550851041198L;
    this.productCode = productCode;
    this.productName = productName;

    // The shadow instance supplies both the build date and the EAP flag, so both fields describe
    // the same application info.
    ApplicationInfoEx shadowInstance = ApplicationInfoImpl.getShadowInstance();
    // Locale.US keeps the formatted digits ASCII whatever the default locale is, so parseLong can
    // read them.
    this.buildDate = Long.parseLong(new SimpleDateFormat(decodeString(1094434500 - 10626, 1094434500 - 15902, (int)key), Locale.US).
      format(shadowInstance.getMajorReleaseBuildDate().getTime()));
    this.eap = shadowInstance.isEAP();
  }

  /**
   * Asks EndUserAgreement for the version accepted under productName; updateAgreement calls
   * isUnknown on the result without a null check.
   */
  @NotNull
  private Version getAcceptedVersion() {
    Version acceptedVersion = EndUserAgreement.getAcceptedVersion(this.productName);
    return acceptedVersion;
  }

  /**
   * Runs the lookup chain and then fetchAgreement; once inside the outer try, every failure is
   * caught, so a caller sees no exception from the remote part.
   */
  public void updateAgreement() {
    long key = 108334157485659L;
    // Every derived key is the base key XORed with its own constant, and each becomes an argument
    // for one reflective call below.
    long contextKey = key ^ 0x3a13ec86d5c4L;
    long consentKey = key ^ 0x62a8b6e56466L;
    // Splits a 48-bit value into three 16-bit parts. For 0x123456789ABC, high is 0x1234, middle is
    // 0x5678 (shifting left 32 drops the top part, then shifting right 48 keeps the next 16 bits)
    // and low is 0x9ABC.
    int consentKeyHigh = (int)(consentKey >>> 32);
    int consentKeyMiddle = (int)(consentKey << 32 >>> 48);
    int consentKeyLow = (int)(consentKey << 48 >>> 48);
    long itemKey = key ^ 0x7f93a588f385L;
    long detailsKey = key ^ 0x9b9f80c1861L;
    long urlKey = key ^ 0x2d3c99c0f7baL;
    // Same three-way split as for consentKey, applied to urlKey.
    int urlKeyHigh = (int)(urlKey >>> 32);
    int urlKeyMiddle = (int)(urlKey << 32 >>> 48);
    int urlKeyLow = (int)(urlKey << 48 >>> 48);
    long fallbackUrlKey = key ^ 0xb8e6669776L;
    long agreementUrlKey = key ^ 0x60f126e18b96L;
    Version acceptedVersion = this.getAcceptedVersion();
    // With no accepted version there is nothing to refresh, so the method ends before logging or
    // making any call.
    if (acceptedVersion.isUnknown()) {
      return;
    }

    // Both fragments come from the string table, and the product name sits between them.
    LOG.info(decodeString(-2097644280 - -(char)-10322, 2097644280 - (char)-18256, (int)key) + this.productName
             + decodeString(-2097644280 - -(char)-10323, 2097644280 - (char)-24414, (int)key));

    try {
      // Stays null unless the component item turns out to be an AssetResponse.
      String endUserAgreementUrl = null;
      // The called members are resolved by key at runtime.
      Object[] args = ReflectionHelper.packArgs(contextKey);
      // Every lookup in this method passes the same base key together with a different method id.
      Method method = ReflectionHelper.findMethod(6314578164325279776L, key);
      ProjectContext context;

      try {
        // The null receiver makes this a static call. Its result is the receiver of the next call,
        // so these steps must run in this order.
        context = (ProjectContext)method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwrapping rethrows the real exception from the invoked method instead of the reflection
        // wrapper; the outer catch then absorbs it.
        throw e.getTargetException();
      }

      // The middle part is passed as a short, so a middle value above 0x7FFF arrives as a negative
      // number.
      args = ReflectionHelper.packArgs(consentKeyHigh, (short)consentKeyMiddle, consentKeyLow);
      method = ReflectionHelper.findMethod(6335284255395744344L, key);
      ConsentResult consent;

      try {
        // Invoked on the context obtained above.
        consent = (ConsentResult)method.invoke(context, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.packArgs(itemKey);
      method = ReflectionHelper.findMethod(6337847221083168022L, key);
      ComponentItem item;

      try {
        item = (ComponentItem)method.invoke(consent, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.packArgs(detailsKey);
      method = ReflectionHelper.findMethod(6334249586493902729L, key);
      Object agreementDetails;

      try {
        // Another static call that does not depend on the earlier results, so it starts a second
        // chain.
        agreementDetails = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.packArgs(urlKeyHigh, (short)urlKeyMiddle, urlKeyLow);
      method = ReflectionHelper.findMethod(6326052355950107587L, key);
      Object urlSource;

      try {
        // Invoked on the details object; its result supplies the privacy policy URL.
        urlSource = method.invoke(agreementDetails, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.noArgs();
      method = ReflectionHelper.findMethod(6325658300982094043L, key);
      String privacyPolicyUrl;

      try {
        // The result may be null, which triggers the fallback lookup on the asset below.
        privacyPolicyUrl = (String)method.invoke(urlSource, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // For any other item type, the agreement URL stays null and the privacy URL keeps the value
      // from urlSource.
      if (item instanceof AssetResponse) {
        AssetResponse asset = (AssetResponse)item;
        // The asset is asked for the privacy URL only when the first source gave none.
        if (privacyPolicyUrl == null) {
          args = ReflectionHelper.packArgs(fallbackUrlKey);
          method = ReflectionHelper.findMethod(6332486492138017529L, key);

          try {
            privacyPolicyUrl = (String)method.invoke(asset, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        args = ReflectionHelper.packArgs(agreementUrlKey);
        // The agreement URL is always read from the asset, whatever happened to the privacy URL.
        method = ReflectionHelper.findMethod(6107927586499829342L, key);

        try {
          endUserAgreementUrl = (String)method.invoke(asset, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      try {
        // Both URLs may be null at this point. Anything fetchAgreement throws is discarded here,
        // and the outer catch discards failures of the lookup chain.
        this.fetchAgreement(acceptedVersion, endUserAgreementUrl, privacyPolicyUrl);
      } catch (Throwable ignored) {
      }
    } catch (Throwable ignored) {
    }
  }

  /**
   * Sends one request and either stores the returned content or logs an error message. Every
   * throwable is rethrown unchanged through sneakyThrow, whatever the throws clause declares.
   */
  private void fetchAgreement(@NotNull Version acceptedVersion, @Nullable String endUserAgreementUrl, @Nullable String privacyPolicyUrl) throws IOException, CharFlags {
    try {
      long key = 35335432164949L;
      // Split into three 16-bit parts by the same shifts as in updateAgreement.
      long requestKey = key ^ 0x6edd485d7746L;
      int requestKeyHigh = (int)(requestKey >>> 32);
      int requestKeyMiddle = (int)(requestKey << 32 >>> 48);
      int requestKeyLow = (int)(requestKey << 48 >>> 48);
      // Set either from a non-OK response or from an exception message. Whether it is set decides
      // which log line is written.
      String errorMessage = null;

      try {
        try {
          // Argument order: product code, high key part, product name, accepted version text,
          // agreement URL, privacy URL, middle key part as a short, null, build date, low key
          // part, EAP flag.
          Object[] args = ReflectionHelper.packArgs(this.productCode, requestKeyHigh, this.productName, acceptedVersion.toString(), endUserAgreementUrl, privacyPolicyUrl, (short)requestKeyMiddle, null, this.buildDate, requestKeyLow, this.eap);
          Method method = ReflectionHelper.findMethod(-3140426432422963509L, key);
          ObtainAgreementResponse response;

          try {
            // Static call that returns the service response.
            response = (ObtainAgreementResponse)method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          args = ReflectionHelper.noArgs();
          method = ReflectionHelper.findMethod(-3313192939680947468L, key);
          ResponseCode responseCode;

          try {
            // Read from the response; only ResponseCode.OK leads to content being stored.
            responseCode = (ResponseCode)method.invoke(response, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (responseCode == ResponseCode.OK) {
            args = ReflectionHelper.noArgs();
            method = ReflectionHelper.findMethod(-3313071480689187928L, key);
            String acceptedContent;

            try {
              acceptedContent = (String)method.invoke(response, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // Content that is null or empty gets a log line instead, and updateContent is not
            // called, so the stored text is left as it was.
            if (acceptedContent != null && !acceptedContent.isEmpty()) {
              LOG.info(decodeString(736220190 + 156, -736220190 - 727, (int)key) + this.productName
                       + decodeString(736220190 + 159, -736220190 - -930, (int)key));
              // Stored under productName, the same key getAcceptedVersion reads from.
              EndUserAgreement.updateContent(this.productName, acceptedContent);
            }
            else {
              LOG.info(decodeString(736220190 + 158, 736220190 + 10736, (int)key) + this.productName
                       + decodeString(736220190 + 161, 736220190 - 2312, (int)key));
            }
          }
          else {
            args = ReflectionHelper.noArgs();
            method = ReflectionHelper.findMethod(-3313144612290759623L, key);

            try {
              errorMessage = (String)method.invoke(response, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IOException | CharFlags e) {
          // The message is recorded before rethrowing so that the outer catch can log it. If
          // getMessage returns null, nothing is logged.
          errorMessage = e.getMessage();
          throw e;
        }
      } catch (Throwable e) {
        // Logs only when a message is known, then always rethrows the same throwable.
        if (errorMessage != null) {
          LOG.info(decodeString(736220190 + 146, 736220190 - 11455, (int)key) + this.productName
                   + decodeString(736220190 + 149, -736220190 - -18441, (int)key) + errorMessage);
        }
        throw e;
      }

      // Reached only when no exception occurred, which means only the non-OK response path can set
      // errorMessage here.
      if (errorMessage != null) {
        LOG.info(decodeString(736220190 + 160, 736220190 - 928, (int)key) + this.productName
                 + decodeString(736220190 + 147, 736220190 - 3803, (int)key) + errorMessage);
      }
    } catch (Throwable thrown) {
      // sneakyThrow throws by itself. Declaring a RuntimeException return lets the throw statement
      // compile.
      throw sneakyThrow(thrown);
    }
  }

  // Unpacks the string table and initializes the constants that depend on it.
  static {
    // Only the low 32 bits, through the (int) cast, feed the two decodeString calls at the end of
    // this block.
    long key = 110878132046838L;
    // Its size must equal decodedStrings' size and cover every index decodeString computes.
    String[] strings = new String[23];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first chunk has a fixed length of 8. Each later chunk is preceded by one char that holds
    // its length.
    char chunkLength = 8;
    int position = -1;
    // Each source has its own chunk key: 39 for the first pass and 3 for the second.
    int chunkKey = 39;
    boolean lastPart = false;
    while (true) {
      // Pre-increment skips the length char. The first pass reads chars 0 to 7, then position
      // becomes 8, the length is read from char 8, and the next chunk starts at 9.
      ++position;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every 7 chars. At index 9, 9 % 7 = 2 gives mask 58, and with chunkKey
        // 39 the char is XORed with 39 ^ 58 = 29.
        switch (index % 7) {
          case 0:
            mask = 44;
            break;
          case 1:
            mask = 125;
            break;
          case 2:
            mask = 58;
            break;
          case 3:
            mask = 5;
            break;
          case 4:
            mask = 63;
            break;
          case 5:
            mask = 71;
            break;
          default:
            mask = 16;
        }

        chars[index] = (char)(chars[index] ^ (chunkKey ^ mask));
        ++index;
      } while (index < chars.length);

      // Entries fill the table in the order the chunks appear, first source before second.
      strings[count++] = (new String(chars)).intern();
      // Moves past the chunk. If chars remain, the one at the new position is the next chunk's
      // length.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }

      // The second source is the last one, so reaching its end ends the loop.
      if (lastPart) {
        break;
      }

      // Switches to the second source with its own first-chunk length and chunk key.
      packed = "";
      packedLength = "".length();
      chunkLength = 15;
      position = -1;
      chunkKey = 3;
      lastPart = true;
    }

    // Both arrays must be assigned before the decodeString calls just below, which read them.
    encryptedStrings = strings;
    // Starts all null; decodeString fills each slot on its first request.
    decodedStrings = new String[23];
    tag = decodeString(-743667444, 743637425, (int)key);
    LOG = Logger.getInstance(decodeString(-743691180 - -23741, -743691180 - -27393, (int)key));
  }

  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  // Decodes an entry of the string table on first use and caches it.
  private static String decodeString(int offset, int currentXOR, int sequenceXOR) {
    // The three-way XOR, masked to 16 bits, must land in 0 to 22. Any other result throws
    // ArrayIndexOutOfBoundsException.
    int tableIndex = (offset ^ sequenceXOR ^ 0x2ec) & '\uffff';
    if (decodedStrings[tableIndex] == null) {
      char[] encryptedString = encryptedStrings[tableIndex].toCharArray();
      // The low byte of the entry's first char selects a per-string key through the switch: bytes
      // 0 to 254 each have a case, and 255 falls to the default.
      int key = 0 | (char)encryptedString[0] & 255;
      switch(key) {
        case 0:
          key = 94;
          break;
        case 1:
          key = 233;
          break;
        case 2:
          key = 191;
          break;
        case 3:
          key = 131;
          break;
        case 4:
          key = 76;
          break;
        case 5:
          key = 89;
          break;
        case 6:
          key = 66;
          break;
        case 7:
          key = 223;
          break;
        case 8:
          key = 143;
          break;
        case 9:
          key = 23;
          break;
        case 10:
          key = 170;
          break;
        case 11:
          key = 141;
          break;
        case 12:
          key = 146;
          break;
        case 13:
          key = 83;
          break;
        case 14:
          key = 126;
          break;
        case 15:
          key = 12;
          break;
        case 16:
          key = 39;
          break;
        case 17:
          key = 251;
          break;
        case 18:
          key = 185;
          break;
        case 19:
          key = 203;
          break;
        case 20:
          key = 226;
          break;
        case 21:
          key = 11;
          break;
        case 22:
          key = 9;
          break;
        case 23:
          key = 54;
          break;
        case 24:
          key = 246;
          break;
        case 25:
          key = 163;
          break;
        case 26:
          key = 127;
          break;
        case 27:
          key = 64;
          break;
        case 28:
          key = 107;
          break;
        case 29:
          key = 252;
          break;
        case 30:
          key = 44;
          break;
        case 31:
          key = 192;
          break;
        case 32:
          key = 46;
          break;
        case 33:
          key = 32;
          break;
        case 34:
          key = 34;
          break;
        case 35:
          key = 80;
          break;
        case 36:
          key = 111;
          break;
        case 37:
          key = 24;
          break;
        case 38:
          key = 36;
          break;
        case 39:
          key = 176;
          break;
        case 40:
          key = 152;
          break;
        case 41:
          key = 153;
          break;
        case 42:
          key = 244;
          break;
        case 43:
          key = 154;
          break;
        case 44:
          key = 230;
          break;
        case 45:
          key = 53;
          break;
        case 46:
          key = 205;
          break;
        case 47:
          key = 190;
          break;
        case 48:
          key = 182;
          break;
        case 49:
          key = 26;
          break;
        case 50:
          key = 74;
          break;
        case 51:
          key = 160;
          break;
        case 52:
          key = 180;
          break;
        case 53:
          key = 87;
          break;
        case 54:
          key = 2;
          break;
        case 55:
          key = 194;
          break;
        case 56:
          key = 155;
          break;
        case 57:
          key = 159;
          break;
        case 58:
          key = 106;
          break;
        case 59:
          key = 125;
          break;
        case 60:
          key = 97;
          break;
        case 61:
          key = 188;
          break;
        case 62:
          key = 169;
          break;
        case 63:
          key = 198;
          break;
        case 64:
          key = 14;
          break;
        case 65:
          key = 142;
          break;
        case 66:
          key = 144;
          break;
        case 67:
          key = 189;
          break;
        case 68:
          key = 178;
          break;
        case 69:
          key = 100;
          break;
        case 70:
          key = 40;
          break;
        case 71:
          key = 218;
          break;
        case 72:
          key = 85;
          break;
        case 73:
          key = 123;
          break;
        case 74:
          key = 22;
          break;
        case 75:
          key = 224;
          break;
        case 76:
          key = 113;
          break;
        case 77:
          key = 234;
          break;
        case 78:
          key = 108;
          break;
        case 79:
          key = 145;
          break;
        case 80:
          key = 77;
          break;
        case 81:
          key = 248;
          break;
        case 82:
          key = 209;
          break;
        case 83:
          key = 50;
          break;
        case 84:
          key = 72;
          break;
        case 85:
          key = 18;
          break;
        case 86:
          key = 149;
          break;
        case 87:
          key = 60;
          break;
        case 88:
          key = 114;
          break;
        case 89:
          key = 15;
          break;
        case 90:
          key = 193;
          break;
        case 91:
          key = 129;
          break;
        case 92:
          key = 67;
          break;
        case 93:
          key = 217;
          break;
        case 94:
          key = 19;
          break;
        case 95:
          key = 31;
          break;
        case 96:
          key = 35;
          break;
        case 97:
          key = 38;
          break;
        case 98:
          key = 10;
          break;
        case 99:
          key = 51;
          break;
        case 100:
          key = 58;
          break;
        case 101:
          key = 177;
          break;
        case 102:
          key = 232;
          break;
        case 103:
          key = 173;
          break;
        case 104:
          key = 124;
          break;
        case 105:
          key = 86;
          break;
        case 106:
          key = 8;
          break;
        case 107:
          key = 119;
          break;
        case 108:
          key = 103;
          break;
        case 109:
          key = 184;
          break;
        case 110:
          key = 229;
          break;
        case 111:
          key = 112;
          break;
        case 112:
          key = 62;
          break;
        case 113:
          key = 132;
          break;
        case 114:
          key = 137;
          break;
        case 115:
          key = 237;
          break;
        case 116:
          key = 165;
          break;
        case 117:
          key = 158;
          break;
        case 118:
          key = 56;
          break;
        case 119:
          key = 45;
          break;
        case 120:
          key = 102;
          break;
        case 121:
          key = 21;
          break;
        case 122:
          key = 47;
          break;
        case 123:
          key = 139;
          break;
        case 124:
          key = 164;
          break;
        case 125:
          key = 93;
          break;
        case 126:
          key = 215;
          break;
        case 127:
          key = 206;
          break;
        case 128:
          key = 6;
          break;
        case 129:
          key = 202;
          break;
        case 130:
          key = 1;
          break;
        case 131:
          key = 140;
          break;
        case 132:
          key = 179;
          break;
        case 133:
          key = 210;
          break;
        case 134:
          key = 55;
          break;
        case 135:
          key = 120;
          break;
        case 136:
          key = 250;
          break;
        case 137:
          key = 42;
          break;
        case 138:
          key = 99;
          break;
        case 139:
          key = 242;
          break;
        case 140:
          key = 201;
          break;
        case 141:
          key = 204;
          break;
        case 142:
          key = 17;
          break;
        case 143:
          key = 105;
          break;
        case 144:
          key = 162;
          break;
        case 145:
          key = 122;
          break;
        case 146:
          key = 30;
          break;
        case 147:
          key = 37;
          break;
        case 148:
          key = 219;
          break;
        case 149:
          key = 245;
          break;
        case 150:
          key = 91;
          break;
        case 151:
          key = 128;
          break;
        case 152:
          key = 7;
          break;
        case 153:
          key = 52;
          break;
        case 154:
          key = 147;
          break;
        case 155:
          key = 63;
          break;
        case 156:
          key = 221;
          break;
        case 157:
          key = 59;
          break;
        case 158:
          key = 96;
          break;
        case 159:
          key = 4;
          break;
        case 160:
          key = 90;
          break;
        case 161:
          key = 16;
          break;
        case 162:
          key = 240;
          break;
        case 163:
          key = 20;
          break;
        case 164:
          key = 117;
          break;
        case 165:
          key = 48;
          break;
        case 166:
          key = 79;
          break;
        case 167:
          key = 118;
          break;
        case 168:
          key = 211;
          break;
        case 169:
          key = 81;
          break;
        case 170:
          key = 253;
          break;
        case 171:
          key = 28;
          break;
        case 172:
          key = 247;
          break;
        case 173:
          key = 57;
          break;
        case 174:
          key = 49;
          break;
        case 175:
          key = 171;
          break;
        case 176:
          key = 186;
          break;
        case 177:
          key = 195;
          break;
        case 178:
          key = 27;
          break;
        case 179:
          key = 43;
          break;
        case 180:
          key = 33;
          break;
        case 181:
          key = 231;
          break;
        case 182:
          key = 187;
          break;
        case 183:
          key = 121;
          break;
        case 184:
          key = 3;
          break;
        case 185:
          key = 197;
          break;
        case 186:
          key = 82;
          break;
        case 187:
          key = 227;
          break;
        case 188:
          key = 225;
          break;
        case 189:
          key = 175;
          break;
        case 190:
          key = 95;
          break;
        case 191:
          key = 222;
          break;
        case 192:
          key = 130;
          break;
        case 193:
          key = 41;
          break;
        case 194:
          key = 239;
          break;
        case 195:
          key = 98;
          break;
        case 196:
          key = 207;
          break;
        case 197:
          key = 136;
          break;
        case 198:
          key = 174;
          break;
        case 199:
          key = 73;
          break;
        case 200:
          key = 71;
          break;
        case 201:
          key = 115;
          break;
        case 202:
          key = 69;
          break;
        case 203:
          key = 133;
          break;
        case 204:
          key = 220;
          break;
        case 205:
          key = 216;
          break;
        case 206:
          key = 156;
          break;
        case 207:
          key = 161;
          break;
        case 208:
          key = 168;
          break;
        case 209:
          key = 135;
          break;
        case 210:
          key = 134;
          break;
        case 211:
          key = 84;
          break;
        case 212:
          key = 0;
          break;
        case 213:
          key = 116;
          break;
        case 214:
          key = 212;
          break;
        case 215:
          key = 61;
          break;
        case 216:
          key = 181;
          break;
        case 217:
          key = 213;
          break;
        case 218:
          key = 243;
          break;
        case 219:
          key = 172;
          break;
        case 220:
          key = 238;
          break;
        case 221:
          key = 214;
          break;
        case 222:
          key = 104;
          break;
        case 223:
          key = 29;
          break;
        case 224:
          key = 235;
          break;
        case 225:
          key = 148;
          break;
        case 226:
          key = 92;
          break;
        case 227:
          key = 196;
          break;
        case 228:
          key = 255;
          break;
        case 229:
          key = 254;
          break;
        case 230:
          key = 157;
          break;
        case 231:
          key = 228;
          break;
        case 232:
          key = 88;
          break;
        case 233:
          key = 236;
          break;
        case 234:
          key = 167;
          break;
        case 235:
          key = 241;
          break;
        case 236:
          key = 200;
          break;
        case 237:
          key = 138;
          break;
        case 238:
          key = 70;
          break;
        case 239:
          key = 101;
          break;
        case 240:
          key = 208;
          break;
        case 241:
          key = 166;
          break;
        case 242:
          key = 75;
          break;
        case 243:
          key = 199;
          break;
        case 244:
          key = 5;
          break;
        case 245:
          key = 68;
          break;
        case 246:
          key = 25;
          break;
        case 247:
          key = 183;
          break;
        case 248:
          key = 109;
          break;
        case 249:
          key = 13;
          break;
        case 250:
          key = 151;
          break;
        case 251:
          key = 78;
          break;
        case 252:
          key = 110;
          break;
        case 253:
          key = 150;
          break;
        case 254:
          key = 249;
          break;
        default:
          key = 65;
      }

      // The low byte of counter seeds the key for even positions and the next byte seeds the key
      // for odd positions. Each seed has the selected key subtracted modulo 256: a low byte of 16
      // with key 65 gives 16 - 65 = -49, plus 256 = 207.
      int counter = currentXOR ^ sequenceXOR;
      int oddKey = counter & 255;
      oddKey -= key;
      if (oddKey < 0) {
        oddKey += 256;
      }

      int evenKey = (counter & '\uffff') >>> 8;
      evenKey -= key;
      if (evenKey < 0) {
        evenKey += 256;
      }

      // The first char, which chose the key, is itself decoded at position 0 like every other
      // char.
      for(int i = 0; i < encryptedString.length; ++i) {
        if (i % 2 == 0) {
          encryptedString[i] = (char)(encryptedString[i] ^ oddKey);
          // A right rotation by 3 within 8 bits (1 becomes 32), then XORed with the just-decoded
          // char. Each key therefore depends on the earlier plain chars of the same parity, so
          // decoding must run front to back.
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ encryptedString[i]) & 255;
        } else {
          encryptedString[i] = (char)(encryptedString[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ encryptedString[i]) & 255;
        }
      }

      // Later calls return this cached value for the same index without using their currentXOR
      // argument.
      decodedStrings[tableIndex] = (new String(encryptedString)).intern();
    }

    return decodedStrings[tableIndex];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable leaves unchanged and no
    // value is ever returned.
    throw (T)thrown;
  }
}
