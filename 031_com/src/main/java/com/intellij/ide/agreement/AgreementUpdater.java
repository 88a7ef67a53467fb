/*
 * Fetches the current text of an end-user agreement from a server and stores it, but only when an
 * accepted version of that agreement is already known. A static initializer builds a table of
 * encoded strings, which decryptString decodes on first use into a parallel cache; the logger
 * category, a tag, a date pattern and all log messages come from that table. checkAgreement
 * gathers a license key and login through a chain of reflective calls made by invoke, then hands
 * them to fetchAgreement. fetchAgreement makes the request and, on an OK response with non-empty
 * content, updates the stored agreement. Every failure ends up swallowed by checkAgreement, so
 * callers never see an exception from it.
 */
package com.intellij.ide.agreement;

import com.intellij.ide.activation.LicensedAsset;
import com.intellij.ide.licensing.activation.ReflectionHelper;
import com.intellij.ide.licensing.FeatureFlag;
import com.intellij.ide.licensing.ComponentInfo;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.license.asset.Asset;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;
import com.jetbrains.security.StateException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AgreementUpdater {
  private static final Logger LOG;
  private static final String tag;
  /**
   * Product code sent as the first request argument in fetchAgreement; together with agreementId
   * it is fixed at construction.
   */
  @NotNull private final String productCode;
  /**
   * Identifies the agreement both when reading the accepted version and when storing new content,
   * and is embedded in every log message.
   */
  @NotNull private final String agreementId;
  /**
   * Digits-only number made in the constructor from the major release build date; it is sent with
   * the agreement request.
   */
  private final long buildDate;
  /**
   * Whether the running application is an EAP build; also sent with the request.
   */
  private final boolean eap;

  // encrypted string table and the cache of already decrypted entries
  private static final String[] encryptedStrings;
  private static final String[] decryptCache;

  static {
    // Decoding loop: each pass takes the next chunk of chunkLength characters, XORs every
    // character with xor ^ shift, where shift cycles through seven constants by position within
    // the chunk, and stores the interned result in the next slot of decoded. For example, at
    // position 0 of the first segment the key is 120 ^ 97 = 25, and in the second segment it is 13
    // ^ 97 = 108.
    long mask = 17959345660006L;
    String[] decoded = new String[23];
    int offset = 0;
    String data = "";
    int length = "".length();
    int chunkLength = 8;
    int pos = -1;
    int xor = 120;
    boolean lastPart = false;
    while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int i = 0;
      do {
        int shift;
        switch (i % 7) {
          case 0:
            shift = 97;
            break;
          case 1:
            shift = 13;
            break;
          case 2:
            shift = 112;
            break;
          case 3:
            shift = 100;
            break;
          case 4:
            shift = 86;
            break;
          case 5:
            shift = 36;
            break;
          default:
            shift = 84;
            break;
        }
        chars[i] = (char) (chars[i] ^ (xor ^ shift));
        i++;
      } while (i < chars.length);
      decoded[offset++] = new String(chars).intern();
      pos += chunkLength;
      // The character right after a chunk holds the length of the next chunk; when the segment is
      // used up, the loop either stops or moves on to the second segment.
      if (pos < length) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }
      // switch to the second part of the table
      data = "";
      length = "".length();
      chunkLength = 15;
      pos = -1;
      xor = 13;
      lastPart = true;
    }
    encryptedStrings = decoded;
    // The cache has one slot per table entry, so decryptString can use the same slot index for
    // both arrays.
    decryptCache = new String[23];
    // Both values are read through decryptString with the initializer's mask cut to int; they are
    // set last because decryptString needs both arrays already filled.
    tag = decryptString(2087407363, 2087389871, (int) mask);
    LOG = Logger.getInstance(decryptString(2087420820 - 13430, 2087420820 - 19948, (int) mask));
  }

  /**
   * Computes buildDate and the EAP flag once from the application info, so each later request
   * reuses them.
   */
  public AgreementUpdater(@NotNull String productCode, @NotNull String agreementId) {
    long mask = 100519494013611L;
    this.productCode = productCode;
    this.agreementId = agreementId;
    ApplicationInfoEx appInfo = ApplicationInfoImpl.getShadowInstance();
    // The build date is formatted with a pattern taken from the string table under Locale.US and
    // then parsed as a long, so the pattern must produce only digits, or parseLong throws
    // NumberFormatException and construction fails.
    this.buildDate = Long.parseLong(new SimpleDateFormat(decryptString(79428420 - 15724, 79428420 - 28729, (int) mask), Locale.US).format(appInfo.getMajorReleaseBuildDate().getTime()));
    this.eap = appInfo.isEAP();
  }

  /**
   * Returns the accepted version that EndUserAgreement reports for agreementId; checkAgreement
   * uses its isUnknown result to decide whether to contact the server.
   */
  @NotNull
  private Version getAcceptedVersion() {
    Version version = EndUserAgreement.getAcceptedVersion(agreementId);
    return version;
  }

  /**
   * Tries to get the actual agreement from the server unless the accepted version is unknown.
   * <br>
   * Notes:
   * <li>any errors will be just ignored.</li>
   */
  public void checkAgreement() {
    // Each of the seven argument values is this method's mask XORed with its own constant; they
    // feed the reflective calls below, and the mask is also passed to invoke and decryptString.
    long mask = 63217074205108L;
    long providerArg = mask ^ 0x4e8d9ac733L;
    long componentArg = mask ^ 0x414dba04eceeL;
    long assetArg = mask ^ 0x356098b1c9a4L;
    long sourceArg = mask ^ 0x2453914482a6L;
    long holderArg = mask ^ 0x5718f6300282L;
    long keyArg = mask ^ 0x10f1f41179a3L;
    long loginArg = mask ^ 0x20da0e5afcecL;

    Version version = getAcceptedVersion();
    // With no known accepted version, the method returns before any logging or reflective call.
    if (version.isUnknown()) {
      return;
    }
    // Logs agreementId between two table strings before the fetch is attempted.
    LOG.info(decryptString(-549445440 - 506, 549445440 + 5853, (int) mask) + agreementId
             + decryptString(-549445440 - 507, -549445440 - -3392, (int) mask));

    try {
      // Stays null unless the asset turns out to be a LicensedAsset.
      String login = null;

      // A null target makes this a static call; its result is the receiver for the next call,
      // which yields the component, and the component in turn yields the asset.
      final FeatureFlag provider = (FeatureFlag) invoke(null, ReflectionHelper.args(providerArg), 8092479848000013548L, mask);
      // The long is split into three arguments: the top 32 bits, the next 24 bits, and the low
      // byte. For example, 0x1122334455667788L gives 0x11223344, 0x556677 and (byte) 0x88, which
      // is -120.
      final ComponentInfo component = (ComponentInfo) invoke(provider,
        ReflectionHelper.args((int) (componentArg >>> 32), (int) (componentArg << 32 >>> 40), (byte) (componentArg << 56 >>> 56)),
        8078261910767339308L, mask);
      final Asset asset = (Asset) invoke(component, ReflectionHelper.args(assetArg), 8078251326358038179L, mask);
      // A separate chain, starting with another static call, leads from source to holder and then
      // to the key, which may come back null.
      final Object source = invoke(null, ReflectionHelper.args(sourceArg), 8072839814111782046L, mask);
      final Object holder = invoke(source, ReflectionHelper.args(holderArg), 8081015585323634658L, mask);
      String key = (String) invoke(holder, ReflectionHelper.noArgs(), 8081132804123113446L, mask);

      if (asset instanceof LicensedAsset) {
        final LicensedAsset licensedAsset = (LicensedAsset) asset;
        // The key from the licensed asset is used only as a fallback when the holder gave none;
        // the login is always read from the licensed asset.
        if (key == null) {
          key = (String) invoke(licensedAsset,
            ReflectionHelper.args((int) (keyArg >>> 32), (int) (keyArg << 32 >>> 40), (byte) (keyArg << 56 >>> 56)),
            8074538244282044157L, mask);
        }
        login = (String) invoke(licensedAsset,
          ReflectionHelper.args((int) (loginArg >>> 32), (int) (loginArg << 32 >>> 40), (byte) (loginArg << 56 >>> 56)),
          8299165533717192849L, mask);
      }
      // The inner catch swallows every failure of the request itself, while the outer catch also
      // covers failures of the lookup chain, including a ClassCastException if a reflective result
      // has an unexpected type.
      try {
        fetchAgreement(version, login, key);
      }
      catch (Throwable ignored) {
      }
    }
    catch (Throwable ignored) {
    }
  }

  /**
   * Makes one request and logs its outcome. It updates stored content only on an OK code with
   * non-empty content, records an error message for a non-OK code or a thrown IOException or
   * StateException, and rethrows anything that was thrown.
   */
  private void fetchAgreement(@NotNull Version version,
                              @Nullable String login,
                              @Nullable String key) throws IOException, StateException {
    try {
      long mask = 92687268890825L;
      long requestArg = mask ^ 0x5551ab0cf3b5L;
      String error = null;
      try {
        try {
          // Static request call whose arguments are, in order: product code, agreement id,
          // accepted version as a string, requestArg, login, key, a null, buildDate and the EAP
          // flag. Login and key may be null.
          final ObtainAgreementResponse response = (ObtainAgreementResponse) invoke(null,
            ReflectionHelper.args(productCode, agreementId, version.toString(), requestArg, login, key, null, buildDate, eap),
            -3821639139192072680L, mask);

          // The response code is read reflectively and compared with ResponseCode.OK by reference,
          // which holds for an enum constant.
          if ((ResponseCode) invoke(response, ReflectionHelper.noArgs(), -3709079882178010284L, mask) == ResponseCode.OK) {
            final String content = (String) invoke(response, ReflectionHelper.noArgs(), -3703875591962180758L, mask);
            // An OK response with null or empty content only logs a different message and leaves
            // the stored agreement unchanged.
            if (content != null && !content.isEmpty()) {
              LOG.info(decryptString(1874694210 - (char) -6007, -1874694210 - -(char) -19700, (int) mask) + agreementId
                       + decryptString(1874694210 - (char) -6012, 1874694210 - (char) -3903, (int) mask));
              EndUserAgreement.updateContent(agreementId, content);
            }
            else {
              LOG.info(decryptString(1874694210 - (char) -6013, 1874694210 - (char) -14467, (int) mask) + agreementId
                       + decryptString(1874694210 - (char) -6010, 1874694210 - (char) -20232, (int) mask));
            }
          }
          else {
            // For a non-OK code, the message comes from the response; it is logged after the try
            // block, and if it is null nothing is logged.
            error = (String) invoke(response, ReflectionHelper.noArgs(), -3703832673403745978L, mask);
          }
        }
        catch (IOException | StateException e) {
          // Records the message so the outer catch can log it, then rethrows so the caller still
          // gets the original exception.
          error = e.getMessage();
          throw e;
        }
      }
      catch (Throwable t) {
        if (error != null) {
          LOG.info(decryptString(1874694210 - (char) -6001, 1874694210 - (char) -22664, (int) mask) + agreementId
                   + decryptString(1874694210 - (char) -5998, -1874694210 - -(char) -1045, (int) mask) + error);
        }
        throw t;
      }
      // Reached only when no exception occurred, that is, after a non-OK response that supplied a
      // message.
      if (error != null) {
        LOG.info(decryptString(1874694210 - (char) -6011, -1874694210 - -(char) -7792, (int) mask) + agreementId
                 + decryptString(1874694210 - (char) -6000, 1874694210 - (char) -6112, (int) mask) + error);
      }
    }
    catch (Throwable t) {
      // rethrow never returns; the throw only satisfies the compiler, and the original throwable,
      // checked or not, propagates unchanged without being wrapped.
      throw rethrow(t);
    }
  }

  // calls the method resolved from the given hash and rethrows the exception of the called method itself
  private static Object invoke(Object target, Object[] args, long hash, long mask) throws Throwable {
    Method method = ReflectionHelper.findMethod(hash, mask);
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * At the call site T is inferred as RuntimeException, and the cast is erased at run time, so any
   * throwable, including a checked one, is thrown as-is. The declared return type lets callers
   * write throw rethrow(t).
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Decodes table entry slot once and returns the cached interned string on later calls with the
   * same index and mask. The slot is (index ^ mask ^ 0x6f73) & 0xffff and must fall within 0..22,
   * or the array access throws ArrayIndexOutOfBoundsException.
   */
  private static String decryptString(int index, int seed, int mask) {
    int slot = (index ^ mask ^ 0x6f73) & 0xffff;
    if (decryptCache[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded character selects shift from a 256-entry table, with 255
      // falling to the default.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 198;
          break;
        case 1:
          shift = 223;
          break;
        case 2:
          shift = 83;
          break;
        case 3:
          shift = 49;
          break;
        case 4:
          shift = 35;
          break;
        case 5:
          shift = 188;
          break;
        case 6:
          shift = 104;
          break;
        case 7:
          shift = 133;
          break;
        case 8:
          shift = 239;
          break;
        case 9:
          shift = 65;
          break;
        case 10:
          shift = 43;
          break;
        case 11:
          shift = 137;
          break;
        case 12:
          shift = 216;
          break;
        case 13:
          shift = 34;
          break;
        case 14:
          shift = 204;
          break;
        case 15:
          shift = 153;
          break;
        case 16:
          shift = 128;
          break;
        case 17:
          shift = 11;
          break;
        case 18:
          shift = 208;
          break;
        case 19:
          shift = 244;
          break;
        case 20:
          shift = 102;
          break;
        case 21:
          shift = 242;
          break;
        case 22:
          shift = 96;
          break;
        case 23:
          shift = 189;
          break;
        case 24:
          shift = 54;
          break;
        case 25:
          shift = 42;
          break;
        case 26:
          shift = 217;
          break;
        case 27:
          shift = 195;
          break;
        case 28:
          shift = 174;
          break;
        case 29:
          shift = 45;
          break;
        case 30:
          shift = 177;
          break;
        case 31:
          shift = 182;
          break;
        case 32:
          shift = 187;
          break;
        case 33:
          shift = 168;
          break;
        case 34:
          shift = 164;
          break;
        case 35:
          shift = 111;
          break;
        case 36:
          shift = 75;
          break;
        case 37:
          shift = 250;
          break;
        case 38:
          shift = 15;
          break;
        case 39:
          shift = 213;
          break;
        case 40:
          shift = 227;
          break;
        case 41:
          shift = 125;
          break;
        case 42:
          shift = 1;
          break;
        case 43:
          shift = 184;
          break;
        case 44:
          shift = 67;
          break;
        case 45:
          shift = 152;
          break;
        case 46:
          shift = 103;
          break;
        case 47:
          shift = 190;
          break;
        case 48:
          shift = 215;
          break;
        case 49:
          shift = 167;
          break;
        case 50:
          shift = 109;
          break;
        case 51:
          shift = 241;
          break;
        case 52:
          shift = 108;
          break;
        case 53:
          shift = 84;
          break;
        case 54:
          shift = 131;
          break;
        case 55:
          shift = 60;
          break;
        case 56:
          shift = 16;
          break;
        case 57:
          shift = 52;
          break;
        case 58:
          shift = 86;
          break;
        case 59:
          shift = 79;
          break;
        case 60:
          shift = 143;
          break;
        case 61:
          shift = 76;
          break;
        case 62:
          shift = 210;
          break;
        case 63:
          shift = 17;
          break;
        case 64:
          shift = 181;
          break;
        case 65:
          shift = 249;
          break;
        case 66:
          shift = 158;
          break;
        case 67:
          shift = 66;
          break;
        case 68:
          shift = 211;
          break;
        case 69:
          shift = 157;
          break;
        case 70:
          shift = 29;
          break;
        case 71:
          shift = 106;
          break;
        case 72:
          shift = 63;
          break;
        case 73:
          shift = 236;
          break;
        case 74:
          shift = 254;
          break;
        case 75:
          shift = 169;
          break;
        case 76:
          shift = 2;
          break;
        case 77:
          shift = 162;
          break;
        case 78:
          shift = 218;
          break;
        case 79:
          shift = 161;
          break;
        case 80:
          shift = 118;
          break;
        case 81:
          shift = 100;
          break;
        case 82:
          shift = 32;
          break;
        case 83:
          shift = 80;
          break;
        case 84:
          shift = 229;
          break;
        case 85:
          shift = 136;
          break;
        case 86:
          shift = 253;
          break;
        case 87:
          shift = 61;
          break;
        case 88:
          shift = 24;
          break;
        case 89:
          shift = 8;
          break;
        case 90:
          shift = 120;
          break;
        case 91:
          shift = 219;
          break;
        case 92:
          shift = 129;
          break;
        case 93:
          shift = 81;
          break;
        case 94:
          shift = 183;
          break;
        case 95:
          shift = 255;
          break;
        case 96:
          shift = 230;
          break;
        case 97:
          shift = 31;
          break;
        case 98:
          shift = 147;
          break;
        case 99:
          shift = 176;
          break;
        case 100:
          shift = 0;
          break;
        case 101:
          shift = 26;
          break;
        case 102:
          shift = 101;
          break;
        case 103:
          shift = 209;
          break;
        case 104:
          shift = 78;
          break;
        case 105:
          shift = 180;
          break;
        case 106:
          shift = 193;
          break;
        case 107:
          shift = 13;
          break;
        case 108:
          shift = 132;
          break;
        case 109:
          shift = 18;
          break;
        case 110:
          shift = 21;
          break;
        case 111:
          shift = 89;
          break;
        case 112:
          shift = 55;
          break;
        case 113:
          shift = 225;
          break;
        case 114:
          shift = 175;
          break;
        case 115:
          shift = 228;
          break;
        case 116:
          shift = 150;
          break;
        case 117:
          shift = 51;
          break;
        case 118:
          shift = 97;
          break;
        case 119:
          shift = 20;
          break;
        case 120:
          shift = 141;
          break;
        case 121:
          shift = 203;
          break;
        case 122:
          shift = 46;
          break;
        case 123:
          shift = 40;
          break;
        case 124:
          shift = 115;
          break;
        case 125:
          shift = 251;
          break;
        case 126:
          shift = 90;
          break;
        case 127:
          shift = 142;
          break;
        case 128:
          shift = 5;
          break;
        case 129:
          shift = 105;
          break;
        case 130:
          shift = 243;
          break;
        case 131:
          shift = 123;
          break;
        case 132:
          shift = 4;
          break;
        case 133:
          shift = 14;
          break;
        case 134:
          shift = 171;
          break;
        case 135:
          shift = 30;
          break;
        case 136:
          shift = 99;
          break;
        case 137:
          shift = 173;
          break;
        case 138:
          shift = 139;
          break;
        case 139:
          shift = 134;
          break;
        case 140:
          shift = 33;
          break;
        case 141:
          shift = 68;
          break;
        case 142:
          shift = 245;
          break;
        case 143:
          shift = 191;
          break;
        case 144:
          shift = 119;
          break;
        case 145:
          shift = 117;
          break;
        case 146:
          shift = 207;
          break;
        case 147:
          shift = 165;
          break;
        case 148:
          shift = 41;
          break;
        case 149:
          shift = 166;
          break;
        case 150:
          shift = 88;
          break;
        case 151:
          shift = 7;
          break;
        case 152:
          shift = 69;
          break;
        case 153:
          shift = 71;
          break;
        case 154:
          shift = 124;
          break;
        case 155:
          shift = 77;
          break;
        case 156:
          shift = 25;
          break;
        case 157:
          shift = 12;
          break;
        case 158:
          shift = 95;
          break;
        case 159:
          shift = 10;
          break;
        case 160:
          shift = 130;
          break;
        case 161:
          shift = 56;
          break;
        case 162:
          shift = 222;
          break;
        case 163:
          shift = 114;
          break;
        case 164:
          shift = 27;
          break;
        case 165:
          shift = 178;
          break;
        case 166:
          shift = 59;
          break;
        case 167:
          shift = 140;
          break;
        case 168:
          shift = 192;
          break;
        case 169:
          shift = 155;
          break;
        case 170:
          shift = 252;
          break;
        case 171:
          shift = 197;
          break;
        case 172:
          shift = 50;
          break;
        case 173:
          shift = 37;
          break;
        case 174:
          shift = 149;
          break;
        case 175:
          shift = 240;
          break;
        case 176:
          shift = 113;
          break;
        case 177:
          shift = 186;
          break;
        case 178:
          shift = 57;
          break;
        case 179:
          shift = 202;
          break;
        case 180:
          shift = 23;
          break;
        case 181:
          shift = 234;
          break;
        case 182:
          shift = 226;
          break;
        case 183:
          shift = 160;
          break;
        case 184:
          shift = 212;
          break;
        case 185:
          shift = 112;
          break;
        case 186:
          shift = 74;
          break;
        case 187:
          shift = 138;
          break;
        case 188:
          shift = 170;
          break;
        case 189:
          shift = 224;
          break;
        case 190:
          shift = 237;
          break;
        case 191:
          shift = 205;
          break;
        case 192:
          shift = 246;
          break;
        case 193:
          shift = 127;
          break;
        case 194:
          shift = 200;
          break;
        case 195:
          shift = 22;
          break;
        case 196:
          shift = 214;
          break;
        case 197:
          shift = 144;
          break;
        case 198:
          shift = 48;
          break;
        case 199:
          shift = 87;
          break;
        case 200:
          shift = 232;
          break;
        case 201:
          shift = 121;
          break;
        case 202:
          shift = 39;
          break;
        case 203:
          shift = 98;
          break;
        case 204:
          shift = 185;
          break;
        case 205:
          shift = 70;
          break;
        case 206:
          shift = 47;
          break;
        case 207:
          shift = 116;
          break;
        case 208:
          shift = 62;
          break;
        case 209:
          shift = 146;
          break;
        case 210:
          shift = 159;
          break;
        case 211:
          shift = 85;
          break;
        case 212:
          shift = 148;
          break;
        case 213:
          shift = 122;
          break;
        case 214:
          shift = 58;
          break;
        case 215:
          shift = 53;
          break;
        case 216:
          shift = 3;
          break;
        case 217:
          shift = 194;
          break;
        case 218:
          shift = 247;
          break;
        case 219:
          shift = 72;
          break;
        case 220:
          shift = 199;
          break;
        case 221:
          shift = 9;
          break;
        case 222:
          shift = 110;
          break;
        case 223:
          shift = 179;
          break;
        case 224:
          shift = 38;
          break;
        case 225:
          shift = 135;
          break;
        case 226:
          shift = 233;
          break;
        case 227:
          shift = 156;
          break;
        case 228:
          shift = 19;
          break;
        case 229:
          shift = 44;
          break;
        case 230:
          shift = 196;
          break;
        case 231:
          shift = 36;
          break;
        case 232:
          shift = 94;
          break;
        case 233:
          shift = 151;
          break;
        case 234:
          shift = 231;
          break;
        case 235:
          shift = 238;
          break;
        case 236:
          shift = 28;
          break;
        case 237:
          shift = 92;
          break;
        case 238:
          shift = 145;
          break;
        case 239:
          shift = 221;
          break;
        case 240:
          shift = 91;
          break;
        case 241:
          shift = 163;
          break;
        case 242:
          shift = 235;
          break;
        case 243:
          shift = 6;
          break;
        case 244:
          shift = 107;
          break;
        case 245:
          shift = 82;
          break;
        case 246:
          shift = 73;
          break;
        case 247:
          shift = 64;
          break;
        case 248:
          shift = 248;
          break;
        case 249:
          shift = 172;
          break;
        case 250:
          shift = 220;
          break;
        case 251:
          shift = 154;
          break;
        case 252:
          shift = 206;
          break;
        case 253:
          shift = 93;
          break;
        case 254:
          shift = 126;
          break;
        default:
          shift = 201;
          break;
      }

      // Two 8-bit starting keys come from seed ^ mask: its low byte and its second byte, each
      // reduced by shift and wrapped into 0..255. For example, a low byte of 16 with shift 198
      // gives 16 - 198 = -182, and adding 256 gives 74.
      int combined = seed ^ mask;
      int low = (combined & 0xff) - shift;
      if (low < 0) {
        low += 256;
      }

      int high = ((combined & 0xffff) >>> 8) - shift;
      if (high < 0) {
        high += 256;
      }

      // Even positions are decoded with low and odd positions with high. After each character, its
      // key is rotated right by 3 within 8 bits and XORed with the decoded character, so each key
      // depends on every earlier decoded character of the same parity. For example, low 74 rotates
      // to 73, and after decoding 'a' (97) it becomes 73 ^ 97 = 40.
      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
        }
      }

      // Stored interned, so repeated lookups of the same entry return the identical String
      // instance without decoding again.
      decryptCache[slot] = new String(chars).intern();
    }

    return decryptCache[slot];
  }
}
