package com.intellij.ide.agreement;

import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.licensing.ApplicationHandle;
import com.intellij.ide.licensing.Binding;
import com.intellij.ide.account.LicensedAssetBase;
import com.intellij.ide.account.ReflectionHelper;
import com.intellij.license.model.LicenseAsset;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;
import com.jetbrains.crypto.cipher.CipherException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AgreementUpdater {

  private static final Logger logger;
  private static final String lookupKey;

  @NotNull
  private final String clientId;
  @NotNull
  private final String productCode;
  private final long buildDate;
  private final boolean eap;

  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Per-position masks used to unpack the string table.
  private static final int[] PIECE_MASKS = {10, 61, 6, 87, 124, 33, 13};

  // Seed table for decrypt(), indexed by the first character of an entry.
  private static final int[] SEED_TABLE = {
    18, 52, 163, 223, 159, 43, 33, 72, 215, 85,
    252, 255, 217, 189, 144, 49, 151, 101, 35, 111,
    197, 71, 14, 239, 19, 178, 55, 20, 251, 129,
    9, 8, 0, 138, 187, 196, 204, 254, 42, 104,
    80, 58, 248, 67, 73, 236, 136, 139, 147, 117,
    226, 177, 56, 242, 245, 90, 192, 157, 149, 46,
    29, 229, 127, 174, 79, 50, 218, 250, 135, 32,
    164, 86, 100, 188, 214, 210, 230, 155, 207, 5,
    13, 119, 152, 54, 184, 213, 195, 132, 247, 45,
    238, 118, 69, 141, 231, 94, 109, 225, 3, 60,
    93, 176, 23, 81, 183, 36, 241, 95, 91, 39,
    169, 208, 153, 11, 102, 206, 59, 201, 76, 179,
    193, 68, 82, 133, 170, 84, 194, 145, 162, 24,
    161, 143, 74, 186, 212, 6, 47, 2, 41, 131,
    105, 246, 253, 7, 110, 228, 98, 209, 180, 53,
    185, 107, 128, 199, 38, 140, 211, 31, 181, 182,
    64, 134, 146, 89, 10, 115, 156, 122, 137, 121,
    112, 203, 160, 240, 200, 97, 108, 216, 233, 34,
    172, 4, 243, 25, 190, 158, 30, 70, 103, 114,
    234, 27, 171, 16, 221, 130, 51, 165, 113, 40,
    232, 26, 77, 1, 224, 66, 83, 227, 65, 12,
    202, 37, 22, 220, 237, 126, 96, 249, 17, 219,
    116, 62, 244, 222, 124, 154, 78, 61, 235, 150,
    63, 92, 21, 167, 123, 191, 87, 75, 142, 166,
    28, 205, 173, 120, 168, 106, 44, 88, 57, 198,
    15, 48, 148, 99, 125, 175
  };

  static {
    long key = 66900280488199L;
    String[] strings = new String[23];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char pieceLength = '\b';
    int position = -1;
    int pieceKey = 59;
    boolean lastBlock = false;
    // Unpacks two length-prefixed blocks of encrypted string entries.
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + pieceLength).toCharArray();
      int index = 0;
      do {
        chars[index] = (char) (chars[index] ^ (pieceKey ^ PIECE_MASKS[index % 7]));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += pieceLength) < packedLength) {
        pieceLength = packed.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      pieceLength = '\u000f';
      position = -1;
      pieceKey = 75;
      lastBlock = true;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[23];
    lookupKey = decrypt(1869896106, -1869899002, (int) key);
    logger = Logger.getInstance(decrypt(1869844620 + (char) -14037, 1869844620 + (char) -28119, (int) key));
  }

  public AgreementUpdater(@NotNull String clientId, @NotNull String productCode) {
    long key = 41686839751371L;
    ApplicationHandle[] handles = HandleRegistry.handles();
    this.clientId = clientId;
    this.productCode = productCode;

    ApplicationInfoEx applicationInfo = ApplicationInfoImpl.getShadowInstance();
    buildDate = Long.parseLong(new SimpleDateFormat(decrypt(-112851270 - -5046, -112851270 - -8221, (int) key), Locale.US).format(applicationInfo.getMajorReleaseBuildDate().getTime()));
    eap = applicationInfo.isEAP();
    if (handles == null) {
      ApplicationHandle.register(new String[2]);
    }
  }

  @NotNull
  private Version loadAcceptedVersion() {
    Version version = EndUserAgreement.getAcceptedVersion(productCode);
    return version;
  }

  public void refreshAgreement() {
    long key = 88941648242125L;
    long handleKey = key ^ 0x601342bdd6b0L;
    long bindingKey = key ^ 0x2f61e135dd31L;
    int bindingKeyHigh = (int) (bindingKey >>> 48);
    int bindingKeyMiddle = (int) (bindingKey << 16 >>> 48);
    int bindingKeyLow = (int) (bindingKey << 32 >>> 32);
    long assetKey = key ^ 0x430ac4b98c5bL;
    long providerKey = key ^ 0x254c3ef14bacL;
    int providerKeyHigh = (int) (providerKey >>> 48);
    int providerKeyMiddle = (int) (providerKey << 16 >>> 48);
    int providerKeyLow = (int) (providerKey << 32 >>> 32);
    long serviceKey = key ^ 0x2cc1e907b0feL;
    long fallbackKey = key ^ 0x3d47171b1255L;
    int fallbackKeyHigh = (int) (fallbackKey >>> 48);
    int fallbackKeyMiddle = (int) (fallbackKey << 16 >>> 48);
    int fallbackKeyLow = (int) (fallbackKey << 32 >>> 32);
    long valueKey = key ^ 0x4c3094313d6eL;
    int valueKeyHigh = (int) (valueKey >>> 48);
    int valueKeyMiddle = (int) (valueKey << 16 >>> 48);
    int valueKeyLow = (int) (valueKey << 32 >>> 32);
    ApplicationHandle[] handles = HandleRegistry.handles();
    Version acceptedVersion = loadAcceptedVersion();
    if (handles != null) {
      if (acceptedVersion.isUnknown()) {
        return;
      }
      logger.info(decrypt(1465493670 - (char) -25809, 1465493670 - 19542, (int) key) + productCode
                  + decrypt(1465493670 - (char) -25806, 1465493670 - 29977, (int) key));
    }
    try {
      String userEmail = null;
      ApplicationHandle handle = (ApplicationHandle) invokeUnwrapped(
        ReflectionHelper.resolve(7221261068312221609L, key), null, ReflectionHelper.arguments(handleKey));
      Binding binding = (Binding) invokeUnwrapped(
        ReflectionHelper.resolve(7233524310446784501L, key), handle,
        ReflectionHelper.arguments((char) bindingKeyHigh, (char) bindingKeyMiddle, bindingKeyLow));
      LicenseAsset asset = (LicenseAsset) invokeUnwrapped(
        ReflectionHelper.resolve(7233578274561130516L, key), binding, ReflectionHelper.arguments(assetKey));
      Object provider = invokeUnwrapped(
        ReflectionHelper.resolve(7237600621248245765L, key), null,
        ReflectionHelper.arguments((char) providerKeyHigh, (char) providerKeyMiddle, providerKeyLow));
      Object service = invokeUnwrapped(
        ReflectionHelper.resolve(7231891521670251272L, key), provider, ReflectionHelper.arguments(serviceKey));
      String verifyKey = (String) invokeUnwrapped(
        ReflectionHelper.resolve(7231847796174367404L, key), service, ReflectionHelper.noArguments());
      if (handles == null || asset instanceof LicensedAssetBase) {
        LicensedAssetBase licensedAsset = (LicensedAssetBase) asset;
        String value = verifyKey;
        if (handles != null) {
          if (verifyKey == null) {
            verifyKey = (String) invokeUnwrapped(
              ReflectionHelper.resolve(7239467049354934642L, key), licensedAsset,
              ReflectionHelper.arguments((char) fallbackKeyHigh, (char) fallbackKeyMiddle, fallbackKeyLow));
          }
          value = (String) invokeUnwrapped(
            ReflectionHelper.resolve(7446088781423941245L, key), licensedAsset,
            ReflectionHelper.arguments((char) valueKeyHigh, (char) valueKeyMiddle, valueKeyLow));
        }
        userEmail = value;
      }
      try {
        fetchAgreement(acceptedVersion, userEmail, verifyKey);
      }
      catch (Throwable e) {
      }
    }
    catch (Throwable e) {
    }
  }

  private void fetchAgreement(@NotNull Version baseline, @Nullable String email, @Nullable String verifyKey) throws IOException, CipherException {
    long key = 4130826318959L;
    long requestKey = key ^ 0x5aab5956bceL;
    ApplicationHandle[] handles = HandleRegistry.handles();
    String crashText = null;
    try {
      try {
        ObtainAgreementResponse response = (ObtainAgreementResponse) invokeUnwrapped(
          ReflectionHelper.resolve(8525485010136981841L, key), null,
          ReflectionHelper.arguments(clientId, productCode, baseline.toString(), email, verifyKey, requestKey, null, buildDate, eap));
        if (handles != null
            && (ResponseCode) invokeUnwrapped(ReflectionHelper.resolve(8079732710513175598L, key), response, ReflectionHelper.noArguments()) == ResponseCode.OK) {
          String text = (String) invokeUnwrapped(
            ReflectionHelper.resolve(8088266025726426656L, key), response, ReflectionHelper.noArguments());
          if (text != null && !text.isEmpty()) {
            logger.info(decrypt(-932300910 - -(char) -6843, -932169840 + -(char) -14375, (int) key) + productCode
                        + decrypt(-932300910 - -(char) -6850, -932300910 - -(char) -7930, (int) key));
            EndUserAgreement.updateContent(productCode, text);
          }
          else {
            logger.info(decrypt(-932300910 - -(char) -6849, 932300910 - (char) -9942, (int) key) + productCode
                        + decrypt(-932300910 - -(char) -6848, -932169840 + -(char) -4029, (int) key));
          }
        }
        else {
          crashText = (String) invokeUnwrapped(
            ReflectionHelper.resolve(8088238454219776124L, key), response, ReflectionHelper.noArguments());
        }
      }
      catch (IOException | CipherException e) {
        crashText = e.getMessage();
        throw e;
      }
    }
    catch (Throwable e) {
      if (crashText != null) {
        logger.info(decrypt(-932300910 - -(char) -6837, -932169840 + -(char) -15338, (int) key) + productCode
                    + decrypt(-932300910 - -(char) -6836, 932300910 - (char) -11966, (int) key) + crashText);
      }
      throw rethrow(e);
    }
    if (crashText != null) {
      logger.info(decrypt(-932300910 - -(char) -6847, 932169840 + (char) -8404, (int) key) + productCode
                  + decrypt(-932300910 - -(char) -6838, -932169840 + -(char) -12293, (int) key) + crashText);
    }
  }

  private static Object invokeUnwrapped(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String decrypt(int indexKey, int charKey, int salt) {
    int index = (indexKey ^ salt ^ 0x68bb) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int seed = SEED_TABLE[chars[0] & 0xff];
      int mixed = charKey ^ salt;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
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
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
