/*
 * Refreshes the stored text of one end-user agreement when an accepted version of it is recorded.
 * checkAndUpdate collects values through a chain of reflectively resolved calls and passes them to
 * fetchAndStore. fetchAndStore sends a reflective request that also carries the product code,
 * build date and EAP flag captured by the constructor, and saves non-empty content through
 * EndUserAgreement.updateContent. Log texts, the date pattern and the logger name come from an
 * encrypted string table that the static initializer fills and decodeString decrypts on first use.
 * That initializer must finish before any instance is built. checkAndUpdate swallows every
 * failure, while fetchAndStore logs error messages and lets exceptions propagate unchanged.
 */
package com.intellij.ide.eula;

import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.licensing.ActivationHost;
import com.intellij.ide.licensing.ConsentState;
import com.intellij.ide.reflect.LicensedAsset;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.dates.DateProvider;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;
import com.jetbrains.cipher.CipherException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each instance is bound to one product code and one agreement id. The build date and EAP flag are
 * read once at construction, so every later request sends the same values.
 */
public class EulaContentUpdater {

  /**
   * Assigned as the last step of the static initializer, because its category name comes from
   * decodeString, which needs the string table to be filled first.
   */
  private static final Logger LOG;

  @NotNull private final String productCode;
  @NotNull private final String agreementId;
  /**
   * The release build date, formatted with a pattern from the string table and then read back as a
   * number; it is forwarded with each agreement request.
   */
  private final long buildDate;
  private final boolean eap;

  public EulaContentUpdater(@NotNull String productCode, @NotNull String agreementId) {
    long seed = 101852970107233L;
    this.productCode = productCode;
    this.agreementId = agreementId;
    
    ApplicationInfoEx applicationInfo = ApplicationInfoImpl.getShadowInstance();
    // Long.parseLong throws NumberFormatException unless the formatted date consists only of
    // digits, so the decoded pattern must yield a purely numeric string. Locale.US keeps those
    // digits ASCII whatever the default locale is.
    this.buildDate = Long.parseLong(new SimpleDateFormat(decodeString(-2115600870 + -(char) -20976, -2115600870 + -(char) -30959, (int) seed), Locale.US).format(applicationInfo.getMajorReleaseBuildDate().getTime()));
    this.eap = applicationInfo.isEAP();
  }

  @NotNull
  private Version getAcceptedVersion() {
    // The @NotNull contract is what lets checkAndUpdate call isUnknown on the result without a
    // null check.
    final Version version = EndUserAgreement.getAcceptedVersion(agreementId);
    return version;
  }

  /**
   * The call chain is strictly ordered, and each result is the receiver of the next call. The
   * first chain goes from host to consent state to date provider. The second chain is independent
   * and goes from a static provider to an inner object to a report id. All keys are derived from
   * the local seed before the early return.
   */
  public void checkAndUpdate() {
    long seed = 45391072010007L;
    long hostKey = seed ^ 0x14d33b54f44L;
    long consentKey = seed ^ 0xf30c27c5366L;
    // The 64-bit key is split into three parts: the top 32 bits, the next 16 bits and the low 16
    // bits. For a key of 0x0000_1234_5678_9ABC, this gives 0x1234, 0x5678 and 0x9ABC. The percent
    // key below is split the same way.
    int consentKeyHigh = (int) (consentKey >>> 32);
    int consentKeyMiddle = (int) (consentKey << 32 >>> 48);
    int consentKeyLow = (int) (consentKey << 48 >>> 48);
    long dateKey = seed ^ 0x73fc2bb8386dL;
    long providerKey = seed ^ 0x5825f204446cL;
    long innerProviderKey = seed ^ 0x2523128905f5L;
    long assetIdKey = seed ^ 0x14d8c3461842L;
    long percentKey = seed ^ 0x196378a5f421L;
    int percentKeyHigh = (int) (percentKey >>> 32);
    int percentKeyMiddle = (int) (percentKey << 32 >>> 48);
    int percentKeyLow = (int) (percentKey << 48 >>> 48);

    // An unknown version returns before any logging or reflective call, so no request is sent when
    // nothing has been accepted.
    Version version = getAcceptedVersion();
    if (version.isUnknown()) {
      return;
    }

    // The log line is built from two decoded table entries placed around the agreement id.
    LOG.info(decodeString(-1857655110 - -8131, 1857655110 - (char) -30683, (int) seed) + agreementId + decodeString(-1857655110 - -8132, 1857655110 - 31664, (int) seed));
    
    try {
      // the calls are resolved reflectively by their keys
      Object[] hostArgs = ReflectionHelper.args(hostKey);
      Method hostMethod = ReflectionHelper.findMethod(2228585690216359751L, seed);
      // The receiver is null, so the resolved method is called statically. A wrong key or
      // signature surfaces as an exception that the outer catch swallows.
      ActivationHost host = (ActivationHost) hostMethod.invoke(null, hostArgs);
      Object[] consentArgs = ReflectionHelper.args(consentKeyHigh, consentKeyMiddle, (short) consentKeyLow);
      Method consentMethod = ReflectionHelper.findMethod(2208749609228945934L, seed);
      // The consent state is obtained from the host returned just above, so the two calls cannot
      // be reordered.
      ConsentState cns = (ConsentState) consentMethod.invoke(host, consentArgs);
      Object[] dateArgs = ReflectionHelper.args(dateKey);
      Method dateMethod = ReflectionHelper.findMethod(2213755794712055199L, seed);
      DateProvider dp = (DateProvider) dateMethod.invoke(cns, dateArgs);
      Object[] providerArgs = ReflectionHelper.args(providerKey);
      Method providerMethod = ReflectionHelper.findMethod(2210005466756010327L, seed);
      // This starts a second static lookup that does not depend on the host chain.
      Object prov = providerMethod.invoke(null, providerArgs);
      Object[] innerProviderArgs = ReflectionHelper.args(innerProviderKey);
      Method innerProviderMethod = ReflectionHelper.findMethod(2199711662542693831L, seed);
      Object p = innerProviderMethod.invoke(prov, innerProviderArgs);
      Object[] reportArgs = ReflectionHelper.noArgs();
      Method reportMethod = ReflectionHelper.findMethod(2199179343736391475L, seed);
      // This value may be null; the LicensedAsset branch below can supply a replacement.
      String repId = (String) reportMethod.invoke(p, reportArgs);
      
      // The value stays null unless the date provider is a LicensedAsset, in which case
      // fetchAndStore receives null for its uuid parameter.
      String percent = null;
      
      if (dp instanceof LicensedAsset) {
        LicensedAsset asset = (LicensedAsset) dp;
        
        // The asset is asked for an id only when the report method returned null, so a non-null
        // earlier result is always kept.
        if (repId == null) {
          Object[] assetIdArgs = ReflectionHelper.args(assetIdKey);
          Method assetIdMethod = ReflectionHelper.findMethod(2210691374086294584L, seed);
          repId = (String) assetIdMethod.invoke(asset, assetIdArgs);
        }
        
        Object[] percentArgs = ReflectionHelper.args(percentKeyHigh, percentKeyMiddle, (short) percentKeyLow);
        Method percentMethod = ReflectionHelper.findMethod(2130174213665823372L, seed);
        percent = (String) percentMethod.invoke(asset, percentArgs);
      }

      // The arguments are positional: percent fills the uuid parameter and repId fills reportUser.
      // Any exception thrown here, checked or not, is absorbed by the catch below.
      fetchAndStore(version, percent, repId);
    } catch (Throwable t) {
      // failures are ignored
    }
  }

  /**
   * The outcome depends on the response. An OK code with content stores the content, an OK code
   * without content only logs, and any other code logs the server's error message and returns
   * normally. IOException and CipherException are logged with their message and then rethrown. The
   * outermost catch passes every throwable on unchanged through rethrow.
   */
  private void fetchAndStore(@NotNull Version version, @Nullable String uuid, @Nullable String reportUser) throws IOException, CipherException {
    try {
      long seed = 73079137518843L;
      long requestKey = seed ^ 0x4bc4548bf948L;
      String errorMessage = null;
      try {
        try {
          // The order of this argument list must match the parameter list of the method resolved
          // just below. The sixth slot is always null, and requestKey comes last.
          Object[] requestArgs = ReflectionHelper.args(productCode, agreementId, version.toString(), uuid, reportUser, null, buildDate, eap, requestKey);
          Method requestMethod = ReflectionHelper.findMethod(5099370333077098939L, seed);
          ObtainAgreementResponse response;
          try {
            response = (ObtainAgreementResponse) requestMethod.invoke(null, requestArgs);
          }
          catch (InvocationTargetException e) {
            // Unwrapping exposes the real cause of the failure. An IOException or CipherException
            // thrown by the request then reaches the handler at the end of this block instead of
            // staying hidden inside InvocationTargetException.
            throw e.getTargetException();
          }

          Object[] codeArgs = ReflectionHelper.noArgs();
          Method codeMethod = ReflectionHelper.findMethod(4659923177942373402L, seed);
          ResponseCode responseCode;
          try {
            responseCode = (ResponseCode) codeMethod.invoke(response, codeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Only the OK code leads to reading content. Every other code takes the branch that
          // fetches an error message instead.
          if (responseCode == ResponseCode.OK) {
            Object[] contentArgs = ReflectionHelper.noArgs();
            Method contentMethod = ReflectionHelper.findMethod(4660058946714852474L, seed);
            String content;
            try {
              content = (String) contentMethod.invoke(response, contentArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Null or empty content leaves the stored agreement untouched, and only a log entry
            // records the case.
            if (content != null && !content.isEmpty()) {
              LOG.info(decodeString(-268955640 - 14965, 268955640 + 12258, (int) seed) + agreementId + decodeString(-268955640 - 14964, 268955640 + 17013, (int) seed));
              EndUserAgreement.updateContent(agreementId, content);
            }
            else {
              LOG.info(decodeString(-268955640 - 14963, -268955640 - 10179, (int) seed) + agreementId + decodeString(-268955640 - 14962, -268955640 - 15811, (int) seed));
            }
          }
          else {
            Object[] errorArgs = ReflectionHelper.noArgs();
            Method errorMethod = ReflectionHelper.findMethod(4659867005918127107L, seed);
            try {
              // On this path the message is only recorded, not thrown; it is logged after the
              // inner try completes.
              errorMessage = (String) errorMethod.invoke(response, errorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IOException | CipherException e) {
          // The message is recorded before rethrowing so that the enclosing handler can log it. If
          // getMessage returns null, that handler logs nothing.
          errorMessage = e.getMessage();
          throw e;
        }
      }
      catch (Throwable failure) {
        // When this handler is reached, errorMessage is non-null only if the I/O or cipher handler
        // set it. Failures from reflection or a cast arrive here with it still null.
        if (errorMessage != null) {
          LOG.info(decodeString(-268955640 - 14959, -268955640 - 7966, (int) seed) + agreementId + decodeString(-268955640 - 14958, -268955640 - 30832, (int) seed) + errorMessage);
        }
        throw failure;
      }
      // This is reached only after a non-OK response, because the OK path never sets errorMessage.
      // The method then returns normally.
      if (errorMessage != null) {
        LOG.info(decodeString(-268955640 - 14961, -268955640 - 24821, (int) seed) + agreementId + decodeString(-268955640 - 14960, 268955640 + 8024, (int) seed) + errorMessage);
      }
    }
    catch (Throwable undeclared) {
      // Passing the throwable through rethrow lets checked exceptions outside the declared list
      // leave the method as the same object.
      throw rethrow(undeclared);
    }
  }

  // lets checked exceptions pass without being declared
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // decrypts an entry of the string table once and caches it
  private static String decodeString(final int k1, final int k2, final int k3) {
    // The table index comes from the low 16 bits of k1 ^ k3 mixed with a constant. Callers must
    // pass keys whose index falls below the table size of 23, or the lookup throws
    // ArrayIndexOutOfBoundsException.
    int basicState = ((k1 ^ k3) ^ 0xffff916b) & 0xffff;
    if (decryptedStrings[basicState] == null) {
      // toCharArray returns a fresh array, so decrypting it in place leaves the stored encrypted
      // entry unchanged.
      char[] data = encryptedStrings[basicState].toCharArray();
      int hi1 = 0;
      // The low byte of the first character is mapped through a fixed substitution to hi1. The
      // only byte value without its own case, 255, falls to the default.
      switch (data[hi1] & 0xff) {
        case 0: hi1 = 108; break;
        case 1: hi1 = 157; break;
        case 2: hi1 = 255; break;
        case 3: hi1 = 37 ; break;
        case 4: hi1 = 168; break;
        case 5: hi1 = 169; break;
        case 6: hi1 = 177; break;
        case 7: hi1 = 28 ; break;
        case 8: hi1 = 216; break;
        case 9: hi1 = 190; break;
        case 10: hi1 = 111; break;
        case 11: hi1 = 57 ; break;
        case 12: hi1 = 56 ; break;
        case 13: hi1 = 141; break;
        case 14: hi1 = 69 ; break;
        case 15: hi1 = 2  ; break;
        case 16: hi1 = 66 ; break;
        case 17: hi1 = 97 ; break;
        case 18: hi1 = 6  ; break;
        case 19: hi1 = 112; break;
        case 20: hi1 = 14 ; break;
        case 21: hi1 = 46 ; break;
        case 22: hi1 = 33 ; break;
        case 23: hi1 = 250; break;
        case 24: hi1 = 90 ; break;
        case 25: hi1 = 172; break;
        case 26: hi1 = 36 ; break;
        case 27: hi1 = 205; break;
        case 28: hi1 = 217; break;
        case 29: hi1 = 235; break;
        case 30: hi1 = 61 ; break;
        case 31: hi1 = 246; break;
        case 32: hi1 = 126; break;
        case 33: hi1 = 179; break;
        case 34: hi1 = 238; break;
        case 35: hi1 = 93 ; break;
        case 36: hi1 = 232; break;
        case 37: hi1 = 233; break;
        case 38: hi1 = 116; break;
        case 39: hi1 = 129; break;
        case 40: hi1 = 114; break;
        case 41: hi1 = 87 ; break;
        case 42: hi1 = 187; break;
        case 43: hi1 = 4  ; break;
        case 44: hi1 = 27 ; break;
        case 45: hi1 = 209; break;
        case 46: hi1 = 13 ; break;
        case 47: hi1 = 199; break;
        case 48: hi1 = 198; break;
        case 49: hi1 = 80 ; break;
        case 50: hi1 = 38 ; break;
        case 51: hi1 = 104; break;
        case 52: hi1 = 10 ; break;
        case 53: hi1 = 135; break;
        case 54: hi1 = 128; break;
        case 55: hi1 = 98 ; break;
        case 56: hi1 = 197; break;
        case 57: hi1 = 99 ; break;
        case 58: hi1 = 133; break;
        case 59: hi1 = 85 ; break;
        case 60: hi1 = 47 ; break;
        case 61: hi1 = 62 ; break;
        case 62: hi1 = 241; break;
        case 63: hi1 = 16 ; break;
        case 64: hi1 = 153; break;
        case 65: hi1 = 207; break;
        case 66: hi1 = 146; break;
        case 67: hi1 = 180; break;
        case 68: hi1 = 193; break;
        case 69: hi1 = 8  ; break;
        case 70: hi1 = 106; break;
        case 71: hi1 = 12 ; break;
        case 72: hi1 = 253; break;
        case 73: hi1 = 140; break;
        case 74: hi1 = 160; break;
        case 75: hi1 = 89 ; break;
        case 76: hi1 = 184; break;
        case 77: hi1 = 41 ; break;
        case 78: hi1 = 211; break;
        case 79: hi1 = 40 ; break;
        case 80: hi1 = 148; break;
        case 81: hi1 = 64 ; break;
        case 82: hi1 = 234; break;
        case 83: hi1 = 58 ; break;
        case 84: hi1 = 18 ; break;
        case 85: hi1 = 196; break;
        case 86: hi1 = 73 ; break;
        case 87: hi1 = 42 ; break;
        case 88: hi1 = 226; break;
        case 89: hi1 = 242; break;
        case 90: hi1 = 91 ; break;
        case 91: hi1 = 59 ; break;
        case 92: hi1 = 94 ; break;
        case 93: hi1 = 139; break;
        case 94: hi1 = 34 ; break;
        case 95: hi1 = 176; break;
        case 96: hi1 = 215; break;
        case 97: hi1 = 86 ; break;
        case 98: hi1 = 150; break;
        case 99: hi1 = 158; break;
        case 100: hi1 = 186; break;
        case 101: hi1 = 145; break;
        case 102: hi1 = 39 ; break;
        case 103: hi1 = 182; break;
        case 104: hi1 = 202; break;
        case 105: hi1 = 109; break;
        case 106: hi1 = 55 ; break;
        case 107: hi1 = 45 ; break;
        case 108: hi1 = 22 ; break;
        case 109: hi1 = 26 ; break;
        case 110: hi1 = 167; break;
        case 111: hi1 = 82 ; break;
        case 112: hi1 = 224; break;
        case 113: hi1 = 249; break;
        case 114: hi1 = 183; break;
        case 115: hi1 = 29 ; break;
        case 116: hi1 = 50 ; break;
        case 117: hi1 = 5  ; break;
        case 118: hi1 = 136; break;
        case 119: hi1 = 144; break;
        case 120: hi1 = 181; break;
        case 121: hi1 = 78 ; break;
        case 122: hi1 = 48 ; break;
        case 123: hi1 = 35 ; break;
        case 124: hi1 = 76 ; break;
        case 125: hi1 = 9  ; break;
        case 126: hi1 = 70 ; break;
        case 127: hi1 = 32 ; break;
        case 128: hi1 = 240; break;
        case 129: hi1 = 254; break;
        case 130: hi1 = 74 ; break;
        case 131: hi1 = 165; break;
        case 132: hi1 = 7  ; break;
        case 133: hi1 = 221; break;
        case 134: hi1 = 25 ; break;
        case 135: hi1 = 132; break;
        case 136: hi1 = 23 ; break;
        case 137: hi1 = 15 ; break;
        case 138: hi1 = 192; break;
        case 139: hi1 = 119; break;
        case 140: hi1 = 230; break;
        case 141: hi1 = 24 ; break;
        case 142: hi1 = 96 ; break;
        case 143: hi1 = 21 ; break;
        case 144: hi1 = 151; break;
        case 145: hi1 = 175; break;
        case 146: hi1 = 173; break;
        case 147: hi1 = 20 ; break;
        case 148: hi1 = 152; break;
        case 149: hi1 = 248; break;
        case 150: hi1 = 210; break;
        case 151: hi1 = 75 ; break;
        case 152: hi1 = 155; break;
        case 153: hi1 = 130; break;
        case 154: hi1 = 102; break;
        case 155: hi1 = 214; break;
        case 156: hi1 = 88 ; break;
        case 157: hi1 = 163; break;
        case 158: hi1 = 52 ; break;
        case 159: hi1 = 188; break;
        case 160: hi1 = 237; break;
        case 161: hi1 = 227; break;
        case 162: hi1 = 194; break;
        case 163: hi1 = 81 ; break;
        case 164: hi1 = 143; break;
        case 165: hi1 = 117; break;
        case 166: hi1 = 95 ; break;
        case 167: hi1 = 201; break;
        case 168: hi1 = 65 ; break;
        case 169: hi1 = 218; break;
        case 170: hi1 = 219; break;
        case 171: hi1 = 123; break;
        case 172: hi1 = 171; break;
        case 173: hi1 = 161; break;
        case 174: hi1 = 60 ; break;
        case 175: hi1 = 44 ; break;
        case 176: hi1 = 185; break;
        case 177: hi1 = 204; break;
        case 178: hi1 = 71 ; break;
        case 179: hi1 = 3  ; break;
        case 180: hi1 = 203; break;
        case 181: hi1 = 63 ; break;
        case 182: hi1 = 79 ; break;
        case 183: hi1 = 159; break;
        case 184: hi1 = 137; break;
        case 185: hi1 = 110; break;
        case 186: hi1 = 138; break;
        case 187: hi1 = 49 ; break;
        case 188: hi1 = 222; break;
        case 189: hi1 = 189; break;
        case 190: hi1 = 131; break;
        case 191: hi1 = 156; break;
        case 192: hi1 = 77 ; break;
        case 193: hi1 = 113; break;
        case 194: hi1 = 166; break;
        case 195: hi1 = 244; break;
        case 196: hi1 = 208; break;
        case 197: hi1 = 100; break;
        case 198: hi1 = 174; break;
        case 199: hi1 = 251; break;
        case 200: hi1 = 107; break;
        case 201: hi1 = 195; break;
        case 202: hi1 = 0  ; break;
        case 203: hi1 = 72 ; break;
        case 204: hi1 = 124; break;
        case 205: hi1 = 92 ; break;
        case 206: hi1 = 239; break;
        case 207: hi1 = 84 ; break;
        case 208: hi1 = 83 ; break;
        case 209: hi1 = 53 ; break;
        case 210: hi1 = 30 ; break;
        case 211: hi1 = 147; break;
        case 212: hi1 = 200; break;
        case 213: hi1 = 17 ; break;
        case 214: hi1 = 142; break;
        case 215: hi1 = 43 ; break;
        case 216: hi1 = 122; break;
        case 217: hi1 = 31 ; break;
        case 218: hi1 = 213; break;
        case 219: hi1 = 19 ; break;
        case 220: hi1 = 11 ; break;
        case 221: hi1 = 245; break;
        case 222: hi1 = 68 ; break;
        case 223: hi1 = 51 ; break;
        case 224: hi1 = 191; break;
        case 225: hi1 = 164; break;
        case 226: hi1 = 121; break;
        case 227: hi1 = 223; break;
        case 228: hi1 = 120; break;
        case 229: hi1 = 252; break;
        case 230: hi1 = 101; break;
        case 231: hi1 = 149; break;
        case 232: hi1 = 243; break;
        case 233: hi1 = 67 ; break;
        case 234: hi1 = 134; break;
        case 235: hi1 = 118; break;
        case 236: hi1 = 231; break;
        case 237: hi1 = 125; break;
        case 238: hi1 = 178; break;
        case 239: hi1 = 105; break;
        case 240: hi1 = 170; break;
        case 241: hi1 = 229; break;
        case 242: hi1 = 162; break;
        case 243: hi1 = 54 ; break;
        case 244: hi1 = 127; break;
        case 245: hi1 = 228; break;
        case 246: hi1 = 103; break;
        case 247: hi1 = 154; break;
        case 248: hi1 = 1  ; break;
        case 249: hi1 = 206; break;
        case 250: hi1 = 236; break;
        case 251: hi1 = 220; break;
        case 252: hi1 = 115; break;
        case 253: hi1 = 212; break;
        case 254: hi1 = 247; break;
        default: hi1 = 225;
      }

      // Both starting keys are bytes of k2 ^ k3 minus hi1, wrapped into the range 0..255. For
      // example, a low byte of 10 with hi1 equal to 20 gives -10, which becomes 246.
      int keyBits = k2 ^ k3;
      int evenKey = (keyBits & 0xff) - hi1;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((keyBits & 0xffff) >>> 8) - hi1;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Characters at even and odd positions use separate key streams. Each key is updated from
      // the character just decrypted, so characters must be processed in order, and the first
      // character is itself decrypted too.
      for (int i = 0; i < data.length; i ++) {
        if (i % 2 == 0) {
          data[i] = (char)(data[i] ^ evenKey);
          // The key is rotated right by 3 bits within 8 bits and then XORed with the decrypted
          // character. For example, a key of 1 rotates to 32, and a decrypted 'A' (65) turns it
          // into 97.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ data[i]) & 0xff;
        }
        else {
          data[i] = (char)(data[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ data[i]) & 0xff;
        }
      }

      // The result is interned and cached, so later calls with the same index skip decryption and
      // return the same instance.
      decryptedStrings[basicState] = new String(data).intern();
    }
    return decryptedStrings[basicState];
  }

  private static final String label;
  /**
   * Entries still in encrypted form; this table is index-aligned with decryptedStrings.
   */
  private static final String[] encryptedStrings;
  /**
   * The cache of decrypted entries, filled lazily by decodeString. A null slot means that entry
   * has not been decoded yet.
   */
  private static final String[] decryptedStrings;

  // unpacks the length-prefixed chunks of the two packed blocks into the string table
  static {
    long seed = 13533995443895L;
    // The table has room for 23 chunks; if the two blocks unpack into more, the store below throws
    // ArrayIndexOutOfBoundsException.
    String[] chunks = new String[23];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first block starts with a chunk of 8 characters and a chunk key of 51. start is set to
    // -1 so that the increment at the top of the loop lands on 0.
    int step = 8;
    int start = -1;
    int chunkKey = 51;
    boolean lastBlock = false;
    while (true) {
      start++;
      // Reads `step` characters that follow the length character, or the start of the block for
      // the first chunk.
      char[] chunk = packed.substring(start, start + step).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by position, so the first character of a
        // first-block chunk is XORed with 51 ^ 66 and the eighth character repeats that mask.
        switch (index % 7) {
          case 0: mask = 66; break;
          case 1: mask = 7; break;
          case 2: mask = 65; break;
          case 3: mask = 85; break;
          case 4: mask = 84; break;
          case 5: mask = 24; break;
          default: mask = 91;
        }
        chunk[index] = (char) (chunk[index] ^ (chunkKey ^ mask));
        index++;
      } while (index < chunk.length);
      chunks[count++] = new String(chunk).intern();
      // start now points at the length character of the next chunk. For example, with step 8 from
      // start 0, characters 0 to 7 are read, character 8 supplies the next length, say 5, and the
      // loop then reads characters 9 to 13.
      start += step;
      if (start < packedLength) {
        step = packed.charAt(start);
        continue;
      }
      // The loop ends once the second block runs out of characters.
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      // The second block begins with a chunk of 15 characters and a chunk key of 50.
      step = 15;
      start = -1;
      chunkKey = 50;
      lastBlock = true;
    }
    // The table is assigned before the decodeString calls below, which read it.
    encryptedStrings = chunks;
    decryptedStrings = new String[23];
    label = decodeString(-553502774, -553509723, (int) seed);
    // The logger is created last because its name is decoded from the table.
    LOG = Logger.getInstance(decodeString(-553508610 - -5849, -553508610 - -3876, (int) seed));
  }
}
