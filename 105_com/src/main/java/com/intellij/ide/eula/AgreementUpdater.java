/*
 * Loads the end-user agreement text for a product from the license server and stores it once it
 * arrives. The constructor records the product and agreement codes, a numeric build date and the
 * EAP flag. fetchAgreement reads the accepted version and resolves a context, connection and
 * license info by reflection, plus an asset URL and hash from a server license when there is one.
 * It then hands all of this to obtainAgreement, which sends the request and saves non-empty
 * content through EndUserAgreement. Log messages and reflective targets come from a masked string
 * table that the static initializer unpacks and decrypt reads on demand.
 */
package com.intellij.ide.eula;

import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.licensing.ClientContext;
import com.intellij.ide.licensing.Connection;
import com.intellij.ide.licensing.info.ServerLicenseInfo;
import com.intellij.licensing.info.LicenseInfo;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.ReflectionAccess;
import com.jetbrains.codec.AccessGuard;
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
  private static final Logger LOG;
  private final @NotNull String productCode;
  private final @NotNull String agreementCode;
  /**
   * Digits produced by formatting the major release build date with the table's date pattern,
   * parsed as a long; it is sent with every agreement request.
   */
  private final long buildDate;
  private final boolean eapBuild;
  private static final String label;
  /**
   * Masked source strings unpacked by the static initializer, one per slot; decrypt reads a slot
   * by index.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache running parallel to encryptedStrings: a slot stays null until decrypt first unmasks it,
   * and later calls return the stored string.
   */
  private static final String[] decryptedStrings;

  /**
   * Stores the codes and works out buildDate and eapBuild from the application info once, so each
   * later request reuses the same values.
   */
  public AgreementUpdater(@NotNull String productCode, @NotNull String agreementCode) {
    long key = 27029563628263L;
    int flag = FlowState.initial();
    this.productCode = productCode;
    this.agreementCode = agreementCode;
    // The pattern comes from the string table, and Locale.US keeps the formatted digits the same
    // on every default locale.
    SimpleDateFormat formatter = new SimpleDateFormat(decrypt(1334423670 + 5922, 1334423670 + 19022, (int)key), Locale.US);
    ApplicationInfoEx appInfo = ApplicationInfoImpl.getShadowInstance();
    // Long.parseLong accepts only an optionally signed run of digits, so the pattern must format
    // to nothing else or construction fails with NumberFormatException.
    buildDate = Long.parseLong(formatter.format(appInfo.getMajorReleaseBuildDate().getTime()));
    eapBuild = appInfo.isEAP();
    // When the flow state is 0 the constructor ends here and does not read or write the
    // ClientContext flow flag.
    if (flag == 0) {
      return;
    }
    boolean flowFlag = ClientContext.flowFlag();
    ClientContext.setFlowFlag(flowFlag);
  }

  private @NotNull Version loadAcceptedVersion() {
    Version acceptedVersion = EndUserAgreement.getAcceptedVersion(agreementCode);
    return acceptedVersion;
  }

  /**
   * Gathers what the agreement request needs, then calls obtainAgreement. Every Throwable is
   * caught at both levels, so a failed lookup or request never reaches the caller.
   */
  public void fetchAgreement() {
    long key = 112772204226844L;
    // Each derived key is the base key XORed with its own constant; each is passed through
    // ReflectionAccess.args to exactly one of the reflective calls below.
    long contextKey = key ^ 0x7342dae0f639L;
    long connectionKey = key ^ 0x68b7aaeb7af6L;
    long infoKey = key ^ 0x1567ad09f07aL;
    long holderKey = key ^ 0x530a836166d4L;
    long detailsKey = key ^ 0x490fbd7941d5L;
    long assetUrlKey = key ^ 0x3c5dadbe147fL;
    long md5HashKey = key ^ 0x35ff496b9706L;
    int flag = FlowState.current();
    Version acceptedVersion = loadAcceptedVersion();
    // With a nonzero flow state, an unknown accepted version stops the update before any lookup,
    // and a known one is logged together with the agreement code.
    if (flag != 0) {
      if (acceptedVersion.isUnknown()) {
        return;
      }
      LOG.info(decrypt(-752079660 - -18318, -752079660 - -13069, (int)key) + agreementCode +
               decrypt(-752079660 - -18317, -752079660 - -15077, (int)key));
    }

    try {
      String md5Hash = null;
      // First chain: a static call gives the client context, the context gives a connection, and
      // the connection gives the license info; each result is the target of the next call.
      ClientContext context = (ClientContext)invoke(ReflectionAccess.method(7523406487698645399L, key), null,
                                                    ReflectionAccess.args(contextKey));
      Connection connection = (Connection)invoke(ReflectionAccess.method(7537978173586292851L, key), context,
                                                 ReflectionAccess.args(connectionKey));
      LicenseInfo info = (LicenseInfo)invoke(ReflectionAccess.method(7522565808747191739L, key), connection,
                                             ReflectionAccess.args(infoKey));
      // Second chain: a static call gives a holder, the holder gives details, and a no-argument
      // call on the details gives the asset URL, which may be null.
      Object holder = invoke(ReflectionAccess.method(7551559726263994431L, key), null, ReflectionAccess.args(holderKey));
      Object details = invoke(ReflectionAccess.method(7535550019601206315L, key), holder, ReflectionAccess.args(detailsKey));
      String assetUrl = (String)invoke(ReflectionAccess.method(7533513326888718508L, key), details, ReflectionAccess.noArgs());
      // With a nonzero flow state, only a ServerLicenseInfo adds the hash and a missing asset URL;
      // any other license info leaves md5Hash null and the asset URL as fetched.
      if (flag == 0 || info instanceof ServerLicenseInfo) {
        ServerLicenseInfo serverInfo = (ServerLicenseInfo)info;
        if (flag == 0) {
          md5Hash = assetUrl;
        }
        else {
          // the server license provides the values that are still missing
          if (assetUrl == null) {
            assetUrl = (String)invoke(ReflectionAccess.method(7553445133226189533L, key), serverInfo,
                                      ReflectionAccess.args(assetUrlKey));
          }
          md5Hash = (String)invoke(ReflectionAccess.method(7730619758924028492L, key), serverInfo,
                                   ReflectionAccess.args(md5HashKey));
        }
      }
      // A failure inside obtainAgreement is dropped here, and the outer catch drops failures from
      // the lookups above.
      try {
        obtainAgreement(acceptedVersion, md5Hash, assetUrl);
      }
      catch (Throwable ignored) {
      }
    }
    catch (Throwable ignored) {
    }
  }

  /**
   * Sends one agreement request and acts on the response. Content is stored only when the flow
   * state is nonzero, the response code is OK and the content is non-empty; in every other case
   * the response's message is logged as a failure.
   */
  private void obtainAgreement(@NotNull Version acceptedVersion,
                               @Nullable String md5Hash,
                               @Nullable String assetUrl) throws IOException, AccessGuard {
    long key = 137204296840476L;
    long callKey = key ^ 0x36d367534ae5L;
    // Splits callKey into three request arguments: bits 32 and up, bits 24–31, and the low 24
    // bits. For example 0x123456789ABC gives keyHigh 0x1234, keyByte 0x56 and keyLow 0x789ABC.
    int keyHigh = (int)(callKey >>> 32);
    int keyByte = (int)(callKey << 32 >>> 56);
    int keyLow = (int)(callKey << 40 >>> 40);
    int flag = FlowState.current();

    String failure = null;
    try {
      try {
        // The arguments are positional, so their order must match the parameters of the invoked
        // static method: codes, accepted version, hash and URL, then the key parts and build
        // details.
        ObtainAgreementResponse response =
          (ObtainAgreementResponse)invoke(ReflectionAccess.method(-816917323913193923L, key), null,
                                          ReflectionAccess.args(productCode,
                                                                agreementCode,
                                                                acceptedVersion.toString(),
                                                                md5Hash,
                                                                assetUrl,
                                                                keyHigh,
                                                                null,
                                                                (byte)keyByte,
                                                                buildDate,
                                                                keyLow,
                                                                eapBuild));
        // The && short-circuits, so with a flow state of 0 the response code is never read and the
        // else branch takes the failure message.
        if (flag != 0 &&
            (ResponseCode)invoke(ReflectionAccess.method(-1068951788276183721L, key), response, ReflectionAccess.noArgs()) ==
            ResponseCode.OK) {
          String content = (String)invoke(ReflectionAccess.method(-1068819676469610358L, key), response, ReflectionAccess.noArgs());
          // Null and empty content both leave the stored agreement unchanged and only log a
          // message.
          if (content != null && !content.isEmpty()) {
            LOG.info(decrypt(1566548640 + 17856, 1566548640 + 10073, (int)key) + agreementCode +
                     decrypt(1566548640 + 17863, 1566548640 - 6575, (int)key));
            EndUserAgreement.updateContent(agreementCode, content);
          }
          else {
            LOG.info(decrypt(1566548640 + 17862, -1566548640 - 604, (int)key) + agreementCode +
                     decrypt(1566548640 + 17861, 1566548640 - 5599, (int)key));
          }
        }
        else {
          // The response's message is kept in failure and logged after the try.
          failure = (String)invoke(ReflectionAccess.method(-1068987825410239843L, key), response, ReflectionAccess.noArgs());
        }
      }
      catch (IOException | AccessGuard e) {
        // The message is kept before rethrowing so the outer catch can log it; other exceptions
        // leave failure null and are rethrown without a log.
        failure = e.getMessage();
        throw e;
      }
    }
    catch (Throwable e) {
      if (failure != null) {
        LOG.info(decrypt(1566548640 + 17866, -1566548640 - 13782, (int)key) + agreementCode +
                 decrypt(1566548640 + 17865, -1566548640 - -1272, (int)key) + failure);
      }
      // rethrow lets checked IOException and AccessGuard pass on unchanged, with no wrapping.
      throw rethrow(e);
    }
    // Reached only when no exception escaped, so this logs a failure message read from the
    // response.
    if (failure != null) {
      LOG.info(decrypt(1566548640 + 17860, 1566548640 + 2808, (int)key) + agreementCode +
               decrypt(1566548640 + 17867, -1566548640 - -7076, (int)key) + failure);
    }
  }

  // Calls a resolved method and passes on the exception thrown by its body
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      // Only the wrapper from Method.invoke is removed; IllegalAccessException and argument errors
      // still propagate as they are.
      throw e.getTargetException();
    }
  }

  /**
   * The unchecked cast to T is erased at run time, so any Throwable, checked or not, is thrown as
   * is. The RuntimeException return type lets callers write "throw rethrow(e)" so the compiler
   * sees the branch end.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  // Decrypts one entry of the string table on first use and caches it
  private static String decrypt(int slotKey, int cipherKey, int classKey) {
    // Slot derivation: XORing the two keys and a constant, then keeping 16 bits, yields an index
    // that must fall within the 23-entry tables.
    int slot = (slotKey ^ classKey ^ 0x1d7f) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      // The low byte of the first masked character picks the shift through a fixed table of 256
      // values; for example a leading byte 2 selects 42.
      int shift = switch (chars[0] & 0xff) {
        case 0 -> 159; case 1 -> 236; case 2 -> 42; case 3 -> 241; case 4 -> 78; case 5 -> 30; case 6 -> 170; case 7 -> 73;
        case 8 -> 127; case 9 -> 117; case 10 -> 217; case 11 -> 70; case 12 -> 145; case 13 -> 232; case 14 -> 178; case 15 -> 113;
        case 16 -> 221; case 17 -> 135; case 18 -> 228; case 19 -> 103; case 20 -> 144; case 21 -> 190; case 22 -> 66; case 23 -> 83;
        case 24 -> 102; case 25 -> 33; case 26 -> 163; case 27 -> 41; case 28 -> 168; case 29 -> 143; case 30 -> 51; case 31 -> 230;
        case 32 -> 59; case 33 -> 37; case 34 -> 175; case 35 -> 234; case 36 -> 161; case 37 -> 185; case 38 -> 46; case 39 -> 14;
        case 40 -> 224; case 41 -> 109; case 42 -> 16; case 43 -> 141; case 44 -> 32; case 45 -> 204; case 46 -> 3; case 47 -> 27;
        case 48 -> 209; case 49 -> 9; case 50 -> 56; case 51 -> 157; case 52 -> 64; case 53 -> 128; case 54 -> 160; case 55 -> 186;
        case 56 -> 35; case 57 -> 196; case 58 -> 5; case 59 -> 28; case 60 -> 77; case 61 -> 211; case 62 -> 44; case 63 -> 136;
        case 64 -> 76; case 65 -> 254; case 66 -> 36; case 67 -> 11; case 68 -> 7; case 69 -> 218; case 70 -> 45; case 71 -> 151;
        case 72 -> 142; case 73 -> 251; case 74 -> 100; case 75 -> 62; case 76 -> 197; case 77 -> 244; case 78 -> 229; case 79 -> 49;
        case 80 -> 216; case 81 -> 165; case 82 -> 60; case 83 -> 223; case 84 -> 90; case 85 -> 54; case 86 -> 184; case 87 -> 179;
        case 88 -> 116; case 89 -> 242; case 90 -> 104; case 91 -> 164; case 92 -> 67; case 93 -> 111; case 94 -> 162; case 95 -> 154;
        case 96 -> 61; case 97 -> 101; case 98 -> 34; case 99 -> 177; case 100 -> 20; case 101 -> 183; case 102 -> 38; case 103 -> 108;
        case 104 -> 247; case 105 -> 79; case 106 -> 205; case 107 -> 81; case 108 -> 15; case 109 -> 172; case 110 -> 166; case 111 -> 237;
        case 112 -> 140; case 113 -> 82; case 114 -> 220; case 115 -> 130; case 116 -> 246; case 117 -> 10; case 118 -> 148; case 119 -> 84;
        case 120 -> 0; case 121 -> 74; case 122 -> 71; case 123 -> 233; case 124 -> 87; case 125 -> 12; case 126 -> 92; case 127 -> 225;
        case 128 -> 191; case 129 -> 206; case 130 -> 124; case 131 -> 169; case 132 -> 146; case 133 -> 194; case 134 -> 133; case 135 -> 18;
        case 136 -> 203; case 137 -> 112; case 138 -> 88; case 139 -> 189; case 140 -> 23; case 141 -> 201; case 142 -> 57; case 143 -> 153;
        case 144 -> 240; case 145 -> 106; case 146 -> 53; case 147 -> 43; case 148 -> 21; case 149 -> 149; case 150 -> 150; case 151 -> 94;
        case 152 -> 48; case 153 -> 52; case 154 -> 139; case 155 -> 210; case 156 -> 131; case 157 -> 105; case 158 -> 129; case 159 -> 171;
        case 160 -> 152; case 161 -> 243; case 162 -> 69; case 163 -> 222; case 164 -> 202; case 165 -> 50; case 166 -> 98; case 167 -> 248;
        case 168 -> 137; case 169 -> 132; case 170 -> 199; case 171 -> 213; case 172 -> 119; case 173 -> 93; case 174 -> 208; case 175 -> 180;
        case 176 -> 114; case 177 -> 29; case 178 -> 110; case 179 -> 63; case 180 -> 245; case 181 -> 215; case 182 -> 147; case 183 -> 115;
        case 184 -> 4; case 185 -> 6; case 186 -> 96; case 187 -> 219; case 188 -> 47; case 189 -> 2; case 190 -> 22; case 191 -> 173;
        case 192 -> 8; case 193 -> 249; case 194 -> 85; case 195 -> 156; case 196 -> 89; case 197 -> 200; case 198 -> 252; case 199 -> 118;
        case 200 -> 97; case 201 -> 207; case 202 -> 95; case 203 -> 39; case 204 -> 1; case 205 -> 55; case 206 -> 134; case 207 -> 238;
        case 208 -> 155; case 209 -> 212; case 210 -> 255; case 211 -> 75; case 212 -> 253; case 213 -> 91; case 214 -> 25; case 215 -> 158;
        case 216 -> 214; case 217 -> 239; case 218 -> 65; case 219 -> 167; case 220 -> 138; case 221 -> 231; case 222 -> 174; case 223 -> 72;
        case 224 -> 24; case 225 -> 17; case 226 -> 198; case 227 -> 107; case 228 -> 123; case 229 -> 99; case 230 -> 19; case 231 -> 40;
        case 232 -> 193; case 233 -> 121; case 234 -> 120; case 235 -> 31; case 236 -> 86; case 237 -> 181; case 238 -> 195; case 239 -> 187;
        case 240 -> 58; case 241 -> 80; case 242 -> 68; case 243 -> 188; case 244 -> 182; case 245 -> 122; case 246 -> 227; case 247 -> 250;
        case 248 -> 192; case 249 -> 176; case 250 -> 226; case 251 -> 235; case 252 -> 125; case 253 -> 13; case 254 -> 26; default -> 126;
      };
      // Both starting keys come from seed minus shift, wrapped into 0..255: a low seed byte of 10
      // with shift 42 gives -32, which becomes 224.
      int seed = cipherKey ^ classKey;
      int evenKey = (seed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // even and odd positions use separate rolling keys fed by the decrypted characters
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char)(chars[pos] ^ evenKey);
          // The key rotates right by 3 within 8 bits and is XORed with the character just
          // unmasked. Each output thus feeds the key for the next character at the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[pos] = (char)(chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interning makes repeated results share one String instance.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Unpacks the string table: each block holds length-prefixed parts masked with the block key
  static {
    long key = 115671690723922L;
    // Holds exactly 23 entries, so the two blocks together must yield no more than 23 parts or the
    // store below fails.
    String[] decoded = new String[23];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int partLength = 8;
    int index = -1;
    int partKey = 46;
    boolean lastBlock = false;
    while (true) {
      // The pre-increment skips the length-prefix character; on the first pass it moves index from
      // -1 to 0, where the first block starts with no prefix.
      String part = data.substring(++index, index + partLength);
      char[] chars = part.toCharArray();
      int pos = 0;
      do {
        // The mask cycles through seven values by position and is XORed with the block's partKey,
        // so the same character unmasks differently in each block and at each position.
        int mask = switch (pos % 7) {
          case 0 -> 110;
          case 1 -> 74;
          case 2 -> 49;
          case 3 -> 76;
          case 4 -> 23;
          case 5 -> 105;
          default -> 12;
        };
        chars[pos] = (char)(chars[pos] ^ (partKey ^ mask));
        pos++;
      }
      while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      // If data remains, the character just past this part gives the next part's length, and the
      // loop continues in the same block.
      if ((index += partLength) < dataLength) {
        partLength = data.charAt(index);
        continue;
      }
      // After the second block runs out the loop ends; otherwise the second block is loaded with
      // its own first length of 15 and key of 115.
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = data.length();
      partLength = 15;
      index = -1;
      partKey = 115;
      lastBlock = true;
    }
    // Both tables must be set before the decrypt calls below, because decrypt reads
    // encryptedStrings and fills decryptedStrings.
    encryptedStrings = decoded;
    decryptedStrings = new String[23];
    // LOG is assigned last, so any decrypt call made during this initializer runs before a logger
    // exists.
    label = decrypt(-368484549, 368495248, (int)key);
    LOG = Logger.getInstance(decrypt(-368437770 + -(char) -18736, -368437770 + -(char) -8917, (int)key));
  }
}
