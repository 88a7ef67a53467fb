/*
 * Fetches a newer end user agreement text for a product the user has already accepted, and stores
 * it through EndUserAgreement. The constructor captures the product code and name, a numeric build
 * date and the EAP flag from the application info. fetchAgreement reads the accepted version, then
 * walks a chain of reflective calls (settings, session, asset, provider, user) to collect a user
 * id and a customer id, and hands them to obtainAgreement while swallowing every Throwable.
 * obtainAgreement issues the request reflectively, checks the response code, and either updates
 * the stored content or records and logs an error text. Every log text and the logger category
 * come from decodeString, which lazily decodes slots of a string table built in the static
 * initializer.
 */
package com.intellij.ide.eula;

import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.remote.ClientSession2;
import com.intellij.ide.remote.ClientSettings;
import com.intellij.ide.remote.LicensedAsset;
import com.intellij.licensing.model.Asset;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.ReflectionSupport;
import com.jetbrains.config.xml.XmlFeatureFlags;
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
 * Fetches the end user agreement and updates its stored content through {@link EndUserAgreement}.
 */
public class AgreementFetcher {
  /**
   * Assigned at the very end of the static initializer, after the string table exists, because its
   * category name comes from decodeString.
   */
  private static final Logger logger;
  /**
   * Assigned once in the static initializer from the decoded string table.
   */
  private static final String label;
  
  /**
   * Name of the product to fetch the user agreement for.
   */
  @NotNull
  private final String productName;
  
  /**
   * Major release build date, formatted as a number.
   */
  private final long buildDate;
  /**
   * True when the running build is an early access build, as reported by ApplicationInfoEx.isEAP
   * in the constructor; sent as the last request argument in obtainAgreement.
   */
  private final boolean eap;
  /**
   * Product code sent as the first request argument; productName is the key used for
   * EndUserAgreement and the log texts.
   */
  @NotNull
  private final String productCode;
  
  /**
   * Reads the shadow ApplicationInfoEx instance once, so the build date and EAP flag are fixed for
   * the life of this object. The formatted build date is parsed with Long.parseLong, so the
   * decoded pattern must yield only digits, or a NumberFormatException escapes this constructor.
   */
  public AgreementFetcher(@NotNull String productCode, @NotNull String productName) {
    this.productCode = productCode;
    this.productName = productName;
    ApplicationInfoEx appInfo = ApplicationInfoImpl.getShadowInstance();
    // Locale.US fixes the formatting so the digits produced do not depend on the default locale of
    // the machine.
    buildDate = Long.parseLong(new SimpleDateFormat(decodeString(-1350676350 - 10777, -1350676350 - 2151, (int) 16336704917709L), Locale.US).format(appInfo.getMajorReleaseBuildDate().getTime()));
    eap = appInfo.isEAP();
  }
  
  @NotNull
  private Version getAcceptedVersion() {
    Version r = EndUserAgreement.getAcceptedVersion(productName);
    return r;
  }
  
  /**
   * Does nothing when no version has been accepted. Otherwise every failure, whether from the
   * reflective lookups, a ClassCastException on a result, or an exception rethrown by
   * obtainAgreement, ends in the catch at the bottom, so callers never see an error.
   */
  public void fetchAgreement() {
    // Each id below is uid XORed with its own constant and handed to ReflectionSupport.args as a
    // call argument; changing uid or a constant changes every value passed.
    long uid = 139694556002956L;
    long cid = uid ^ 0x6b5bd0f068ffL;
    long cuiid = uid ^ 0x55d9095a030dL;
    // A 64-bit value is passed as two parts: the upper 32 bits as an int and the lower 32 bits as
    // a long. For example, 0x0000000100000002 gives 1 from v >>> 32 and 2 from v << 32 >>> 32,
    // which clears the upper half.
    int cuiid0 = (int) (cuiid >>> 32);
    long cuiid1 = cuiid << 32 >>> 32;
    long ceid = uid ^ 0x2656301cf49bL;
    int ceid0 = (int) (ceid >>> 32);
    long ceid1 = ceid << 32 >>> 32;
    long msid = uid ^ 0xfc411384d62L;
    long muid = uid ^ 0x6a5805a72d5cL;
    int muid0 = (int) (muid >>> 32);
    long muid1 = muid << 32 >>> 32;
    long surid = uid ^ 0xc843c583090L;
    long aduid = uid ^ 0x68e7f2af2dceL;
    Version acceptedVersion = getAcceptedVersion();
    // An unknown version means nothing was accepted, so no log line and no request are made.
    if (!acceptedVersion.isUnknown()) {
      logger.info(decodeString(744739740 - (char) -30861, 744739740 - 22106, (int) uid) + productName + decodeString(744739740 - (char) -30862, 744739740 - (char) -22134, (int) uid));
      try {
        // Stays null unless the asset turns out to be a LicensedAsset, in which case it is filled
        // further below.
        String costumerId = null;
        // the calls below are resolved by key at runtime
        Object[] args = ReflectionSupport.args(cid);
        // ReflectionSupport.method resolves the target from a numeric key plus uid; the null
        // receiver makes this a static call whose result is the ClientSettings.
        Method method = ReflectionSupport.method(4316154478702409963L, uid);
        ClientSettings clientSettings;
        try {
          clientSettings = (ClientSettings) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          // Unwraps the reflective wrapper so the outer catch receives the callee's own exception
          // rather than InvocationTargetException.
          throw e.getTargetException();
        }
        args = ReflectionSupport.args(cuiid0, cuiid1);
        method = ReflectionSupport.method(4265287738042465718L, uid);
        ClientSession2 clientSession;
        try {
          // The session is obtained from the settings just returned, so these calls must run in
          // this order.
          clientSession = (ClientSession2) method.invoke(clientSettings, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionSupport.args(ceid0, ceid1);
        method = ReflectionSupport.method(4255071466073475633L, uid);
        Asset localCssHtmlCuiClientSession;
        try {
          // The session yields an Asset; its concrete type decides below whether the fallback ids
          // can be read.
          localCssHtmlCuiClientSession = (Asset) method.invoke(clientSession, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionSupport.args(msid);
        method = ReflectionSupport.method(4074171846218927386L, uid);
        Object provider;
        try {
          // Static call whose result type is not named here, hence Object; it is only used as the
          // receiver of the next call.
          provider = method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionSupport.args(muid0, muid1);
        method = ReflectionSupport.method(4305526010614557278L, uid);
        Object user;
        try {
          user = method.invoke(provider, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionSupport.noArgs();
        method = ReflectionSupport.method(4305719032591083743L, uid);
        String userId;
        try {
          // The user id may come back null, which triggers the fallback lookup on the asset.
          userId = (String) method.invoke(user, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Only a LicensedAsset can supply the fallback user id and the customer id; for any other
        // asset the request goes out with a null customer id and whatever user id was found.
        if (localCssHtmlCuiClientSession instanceof LicensedAsset) {
          LicensedAsset adapter = ((LicensedAsset) localCssHtmlCuiClientSession);
          // The asset is asked for a user id only when the user object gave none, so a non-null id
          // from the user always wins.
          if (userId == null) {
            args = ReflectionSupport.args(surid);
            method = ReflectionSupport.method(4073664441615170524L, uid);
            try {
              userId = (String) method.invoke(adapter, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          args = ReflectionSupport.args(aduid);
          method = ReflectionSupport.method(4251613592211522694L, uid);
          try {
            costumerId = (String) method.invoke(adapter, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Either id may be null here; obtainAgreement declares both as @Nullable.
        obtainAgreement(acceptedVersion, costumerId, userId);
      }
      catch (Throwable ignored) {
        // failures while fetching are ignored
      }
    }
  }
  
  /**
   * Logs a failure once: error is set either from a non-OK response or from an
   * IOException/XmlFeatureFlags, and the two logging sites below cover those cases. Other
   * throwables pass through unlogged.
   */
  private void obtainAgreement(@NotNull Version acceptedVersion, @Nullable String customerId, @Nullable String userId) throws IOException, XmlFeatureFlags {
    long uid = 80382596266662L;
    // Derived from uid like the ids in fetchAgreement, and sent as the eighth request argument.
    long key = uid ^ 0x28edc653a891L;
    String error = null;
    try {
      try {
        // Argument order must match the resolved method's parameters: product code, product name,
        // accepted version text, customer id, user id, a null, build date, key, EAP flag.
        Object[] args = ReflectionSupport.args(productCode, productName, acceptedVersion.toString(), customerId, userId, null, buildDate, key, eap);
        Method method = ReflectionSupport.method(-4950795636995076627L, uid);
        ObtainAgreementResponse response;
        try {
          // Static call that performs the request and returns the response object.
          response = (ObtainAgreementResponse) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionSupport.noArgs();
        method = ReflectionSupport.method(-4708870571622600533L, uid);
        ResponseCode code;
        try {
          // The response code alone decides between storing new content and recording an error.
          code = (ResponseCode) method.invoke(response, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (code == ResponseCode.OK) {
          args = ReflectionSupport.noArgs();
          method = ReflectionSupport.method(-4708751979915296435L, uid);
          String content;
          try {
            content = (String) method.invoke(response, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A null or empty body leaves the stored agreement untouched and only logs, so a blank
          // reply never overwrites existing text.
          if (content != null && !content.isEmpty()) {
            logger.info(decodeString(-2011662360 - -21529, 2011662360 - 7402, (int) uid) + productName + decodeString(-2011662360 - -21534, -2011662360 - -18391, (int) uid));
            EndUserAgreement.updateContent(productName, content);
          }
          else {
            logger.info(decodeString(-2011662360 - -21535, -2011662360 - -3992, (int) uid) + productName + decodeString(-2011662360 - -21532, 2011662360 - 12910, (int) uid));
          }
        }
        else {
          // Non-OK path: the error text is read from the response and logged after the try
          // completes normally.
          args = ReflectionSupport.noArgs();
          method = ReflectionSupport.method(-4708673680972965264L, uid);
          try {
            error = (String) method.invoke(response, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IOException | XmlFeatureFlags e) {
        // Keeps the message so the outer catch can log it before the exception is rethrown.
        error = e.getMessage();
        throw e;
      }
    }
    catch (Throwable e) {
      // Logs only when an error text was recorded; a failure in a reflective call leaves error
      // null and propagates silently.
      if (error != null) {
        logger.info(decodeString(-2011662360 - -21539, 2011662360 - 14262, (int) uid) + productName + decodeString(-2011662360 - -21536, 2011662360 - 2175, (int) uid) + error);
      }
      // Goes through rethrow so any Throwable, checked or not, escapes unchanged; the throw
      // keyword tells the compiler this path ends, since rethrow never returns.
      throw rethrow(e);
    }
    // Reached only after normal completion, so this logs the error text of a non-OK response; on
    // OK error is still null.
    if (error != null) {
      logger.info(decodeString(-2011662360 - -21533, 2011662360 - 4155, (int) uid) + productName + decodeString(-2011662360 - -21538, -2011662360 - -24575, (int) uid) + error);
    }
  }
  
  // Throws any throwable without it being declared.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
  
  /**
   * Encoded entries written by the static initializer; decodeString indexes into it.
   */
  private final static String[] strings;
  
  /**
   * Parallel to strings; each slot is filled on first use by decodeString and reused afterwards.
   */
  private final static String[] decodedCache;

  // Decodes the string table used by decodeString.
  static {
    // Its low 32 bits are passed as the um argument when decoding label and the logger category.
    long um = 126607284232865L;
    // Holds 23 entries; mInitIndex counts how many chunks have been stored across both encoded
    // blocks.
    String[] mTable = new String[23];
    int mInitIndex = 0;
    String mEncoded = "";
    int mLength = mEncoded.length();
    // Length of the first chunk; every later chunk length is read from the character that follows
    // the previous chunk.
    char mDelim = 8;
    int mPos = -1;
    // Base XOR key for the first block; the second block uses its own key.
    int mKey = 25;
    boolean mSecond = false;
    while (true) {
      mPos++;
      // mPos was just incremented past the length character, so the chunk starts right after it.
      char[] mArray = mEncoded.substring(mPos, mPos + mDelim).toCharArray();
      int mIndex = 0;
      do {
        // Each character is XORed with mKey combined with a 7-entry cycle selected by the position
        // inside the chunk modulo 7.
        mArray[mIndex] = (char) (mArray[mIndex] ^ (mKey ^ new int[]{42, 26, 27, 6, 91, 80, 107}[(mIndex % 7)]));
        mIndex++;
      } while (mIndex < mArray.length);
      mTable[mInitIndex++] = new String(mArray).intern();
      // Moves past the chunk; if text remains, the character there gives the next chunk length and
      // the next loop pass skips over it.
      if ((mPos += mDelim) < mLength) {
        mDelim = mEncoded.charAt(mPos);
        continue;
      }
      // Stops once the second block is exhausted; the first exhaustion switches to the second
      // block instead.
      if (mSecond) {
        break;
      }
      // second encoded block
      mSecond = true;
      mEncoded = "";
      mLength = mEncoded.length();
      mDelim = 15;
      mPos = -1;
      mKey = 76;
    }
    // strings and decodedCache must be assigned before label and logger, because decodeString
    // reads both arrays.
    strings = mTable;
    decodedCache = new String[23];
    label = decodeString(238261267, 238258707, (int) um);
    logger = Logger.getInstance(decodeString(238285260 - 23998, -238285260 - -28536, (int) um));
  }
  
  /**
   * Maps (id, um) to a table slot with (id ^ um ^ 0x76a4) & 0xffff, decodes that slot once, and
   * caches it. For example, if id ^ um is 0x76a6, the slot is 0x76a6 ^ 0x76a4 = 2. The result must
   * fall in 0..22, or the array access throws.
   */
  private static String decodeString(int id, int seed, int um) {
    int index = (id ^ um ^ 0x76a4) & 0xffff;
    if (decodedCache[index] == null) {
      char[] sData = strings[index].toCharArray();
      // The low byte of the first encoded character selects hM from the 256-way table below. Cases
      // 0 to 254 are listed, so the default handles only 255.
      int mod = sData[0] & 255;
      int hM;
      switch (mod) {
      case 0:
        hM = 172;
        break;
      case 1:
        hM = 222;
        break;
      case 2:
        hM = 22;
        break;
      case 3:
        hM = 30;
        break;
      case 4:
        hM = 39;
        break;
      case 5:
        hM = 96;
        break;
      case 6:
        hM = 78;
        break;
      case 7:
        hM = 234;
        break;
      case 8:
        hM = 18;
        break;
      case 9:
        hM = 67;
        break;
      case 10:
        hM = 220;
        break;
      case 11:
        hM = 93;
        break;
      case 12:
        hM = 36;
        break;
      case 13:
        hM = 178;
        break;
      case 14:
        hM = 144;
        break;
      case 15:
        hM = 179;
        break;
      case 16:
        hM = 149;
        break;
      case 17:
        hM = 187;
        break;
      case 18:
        hM = 63;
        break;
      case 19:
        hM = 92;
        break;
      case 20:
        hM = 116;
        break;
      case 21:
        hM = 244;
        break;
      case 22:
        hM = 54;
        break;
      case 23:
        hM = 199;
        break;
      case 24:
        hM = 111;
        break;
      case 25:
        hM = 250;
        break;
      case 26:
        hM = 180;
        break;
      case 27:
        hM = 50;
        break;
      case 28:
        hM = 200;
        break;
      case 29:
        hM = 35;
        break;
      case 30:
        hM = 60;
        break;
      case 31:
        hM = 23;
        break;
      case 32:
        hM = 163;
        break;
      case 33:
        hM = 154;
        break;
      case 34:
        hM = 114;
        break;
      case 35:
        hM = 175;
        break;
      case 36:
        hM = 3;
        break;
      case 37:
        hM = 185;
        break;
      case 38:
        hM = 48;
        break;
      case 39:
        hM = 89;
        break;
      case 40:
        hM = 118;
        break;
      case 41:
        hM = 133;
        break;
      case 42:
        hM = 148;
        break;
      case 43:
        hM = 255;
        break;
      case 44:
        hM = 233;
        break;
      case 45:
        hM = 162;
        break;
      case 46:
        hM = 174;
        break;
      case 47:
        hM = 100;
        break;
      case 48:
        hM = 130;
        break;
      case 49:
        hM = 76;
        break;
      case 50:
        hM = 210;
        break;
      case 51:
        hM = 55;
        break;
      case 52:
        hM = 242;
        break;
      case 53:
        hM = 171;
        break;
      case 54:
        hM = 85;
        break;
      case 55:
        hM = 108;
        break;
      case 56:
        hM = 27;
        break;
      case 57:
        hM = 145;
        break;
      case 58:
        hM = 83;
        break;
      case 59:
        hM = 69;
        break;
      case 60:
        hM = 117;
        break;
      case 61:
        hM = 5;
        break;
      case 62:
        hM = 161;
        break;
      case 63:
        hM = 44;
        break;
      case 64:
        hM = 137;
        break;
      case 65:
        hM = 152;
        break;
      case 66:
        hM = 251;
        break;
      case 67:
        hM = 211;
        break;
      case 68:
        hM = 19;
        break;
      case 69:
        hM = 235;
        break;
      case 70:
        hM = 209;
        break;
      case 71:
        hM = 196;
        break;
      case 72:
        hM = 177;
        break;
      case 73:
        hM = 21;
        break;
      case 74:
        hM = 151;
        break;
      case 75:
        hM = 40;
        break;
      case 76:
        hM = 243;
        break;
      case 77:
        hM = 80;
        break;
      case 78:
        hM = 24;
        break;
      case 79:
        hM = 115;
        break;
      case 80:
        hM = 57;
        break;
      case 81:
        hM = 90;
        break;
      case 82:
        hM = 229;
        break;
      case 83:
        hM = 168;
        break;
      case 84:
        hM = 181;
        break;
      case 85:
        hM = 198;
        break;
      case 86:
        hM = 253;
        break;
      case 87:
        hM = 75;
        break;
      case 88:
        hM = 159;
        break;
      case 89:
        hM = 2;
        break;
      case 90:
        hM = 37;
        break;
      case 91:
        hM = 16;
        break;
      case 92:
        hM = 189;
        break;
      case 93:
        hM = 184;
        break;
      case 94:
        hM = 224;
        break;
      case 95:
        hM = 186;
        break;
      case 96:
        hM = 204;
        break;
      case 97:
        hM = 169;
        break;
      case 98:
        hM = 216;
        break;
      case 99:
        hM = 231;
        break;
      case 100:
        hM = 62;
        break;
      case 101:
        hM = 164;
        break;
      case 102:
        hM = 102;
        break;
      case 103:
        hM = 236;
        break;
      case 104:
        hM = 10;
        break;
      case 105:
        hM = 188;
        break;
      case 106:
        hM = 221;
        break;
      case 107:
        hM = 34;
        break;
      case 108:
        hM = 70;
        break;
      case 109:
        hM = 215;
        break;
      case 110:
        hM = 28;
        break;
      case 111:
        hM = 237;
        break;
      case 112:
        hM = 160;
        break;
      case 113:
        hM = 33;
        break;
      case 114:
        hM = 47;
        break;
      case 115:
        hM = 86;
        break;
      case 116:
        hM = 247;
        break;
      case 117:
        hM = 58;
        break;
      case 118:
        hM = 29;
        break;
      case 119:
        hM = 43;
        break;
      case 120:
        hM = 122;
        break;
      case 121:
        hM = 225;
        break;
      case 122:
        hM = 140;
        break;
      case 123:
        hM = 53;
        break;
      case 124:
        hM = 254;
        break;
      case 125:
        hM = 112;
        break;
      case 126:
        hM = 241;
        break;
      case 127:
        hM = 249;
        break;
      case 128:
        hM = 166;
        break;
      case 129:
        hM = 147;
        break;
      case 130:
        hM = 252;
        break;
      case 131:
        hM = 4;
        break;
      case 132:
        hM = 208;
        break;
      case 133:
        hM = 153;
        break;
      case 134:
        hM = 129;
        break;
      case 135:
        hM = 94;
        break;
      case 136:
        hM = 176;
        break;
      case 137:
        hM = 230;
        break;
      case 138:
        hM = 104;
        break;
      case 139:
        hM = 46;
        break;
      case 140:
        hM = 91;
        break;
      case 141:
        hM = 107;
        break;
      case 142:
        hM = 146;
        break;
      case 143:
        hM = 98;
        break;
      case 144:
        hM = 11;
        break;
      case 145:
        hM = 207;
        break;
      case 146:
        hM = 190;
        break;
      case 147:
        hM = 238;
        break;
      case 148:
        hM = 239;
        break;
      case 149:
        hM = 68;
        break;
      case 150:
        hM = 183;
        break;
      case 151:
        hM = 49;
        break;
      case 152:
        hM = 226;
        break;
      case 153:
        hM = 142;
        break;
      case 154:
        hM = 26;
        break;
      case 155:
        hM = 20;
        break;
      case 156:
        hM = 8;
        break;
      case 157:
        hM = 213;
        break;
      case 158:
        hM = 84;
        break;
      case 159:
        hM = 7;
        break;
      case 160:
        hM = 217;
        break;
      case 161:
        hM = 88;
        break;
      case 162:
        hM = 41;
        break;
      case 163:
        hM = 240;
        break;
      case 164:
        hM = 134;
        break;
      case 165:
        hM = 120;
        break;
      case 166:
        hM = 127;
        break;
      case 167:
        hM = 81;
        break;
      case 168:
        hM = 214;
        break;
      case 169:
        hM = 143;
        break;
      case 170:
        hM = 79;
        break;
      case 171:
        hM = 59;
        break;
      case 172:
        hM = 103;
        break;
      case 173:
        hM = 12;
        break;
      case 174:
        hM = 109;
        break;
      case 175:
        hM = 201;
        break;
      case 176:
        hM = 191;
        break;
      case 177:
        hM = 1;
        break;
      case 178:
        hM = 25;
        break;
      case 179:
        hM = 119;
        break;
      case 180:
        hM = 205;
        break;
      case 181:
        hM = 218;
        break;
      case 182:
        hM = 15;
        break;
      case 183:
        hM = 219;
        break;
      case 184:
        hM = 121;
        break;
      case 185:
        hM = 150;
        break;
      case 186:
        hM = 71;
        break;
      case 187:
        hM = 77;
        break;
      case 188:
        hM = 138;
        break;
      case 189:
        hM = 132;
        break;
      case 190:
        hM = 141;
        break;
      case 191:
        hM = 126;
        break;
      case 192:
        hM = 95;
        break;
      case 193:
        hM = 42;
        break;
      case 194:
        hM = 232;
        break;
      case 195:
        hM = 106;
        break;
      case 196:
        hM = 203;
        break;
      case 197:
        hM = 51;
        break;
      case 198:
        hM = 13;
        break;
      case 199:
        hM = 157;
        break;
      case 200:
        hM = 223;
        break;
      case 201:
        hM = 113;
        break;
      case 202:
        hM = 74;
        break;
      case 203:
        hM = 6;
        break;
      case 204:
        hM = 45;
        break;
      case 205:
        hM = 87;
        break;
      case 206:
        hM = 245;
        break;
      case 207:
        hM = 227;
        break;
      case 208:
        hM = 156;
        break;
      case 209:
        hM = 128;
        break;
      case 210:
        hM = 212;
        break;
      case 211:
        hM = 131;
        break;
      case 212:
        hM = 61;
        break;
      case 213:
        hM = 66;
        break;
      case 214:
        hM = 124;
        break;
      case 215:
        hM = 192;
        break;
      case 216:
        hM = 64;
        break;
      case 217:
        hM = 72;
        break;
      case 218:
        hM = 56;
        break;
      case 219:
        hM = 195;
        break;
      case 220:
        hM = 202;
        break;
      case 221:
        hM = 167;
        break;
      case 222:
        hM = 123;
        break;
      case 223:
        hM = 170;
        break;
      case 224:
        hM = 139;
        break;
      case 225:
        hM = 228;
        break;
      case 226:
        hM = 73;
        break;
      case 227:
        hM = 136;
        break;
      case 228:
        hM = 246;
        break;
      case 229:
        hM = 197;
        break;
      case 230:
        hM = 165;
        break;
      case 231:
        hM = 173;
        break;
      case 232:
        hM = 194;
        break;
      case 233:
        hM = 193;
        break;
      case 234:
        hM = 52;
        break;
      case 235:
        hM = 158;
        break;
      case 236:
        hM = 38;
        break;
      case 237:
        hM = 110;
        break;
      case 238:
        hM = 101;
        break;
      case 239:
        hM = 97;
        break;
      case 240:
        hM = 65;
        break;
      case 241:
        hM = 135;
        break;
      case 242:
        hM = 31;
        break;
      case 243:
        hM = 14;
        break;
      case 244:
        hM = 17;
        break;
      case 245:
        hM = 0;
        break;
      case 246:
        hM = 206;
        break;
      case 247:
        hM = 248;
        break;
      case 248:
        hM = 32;
        break;
      case 249:
        hM = 155;
        break;
      case 250:
        hM = 82;
        break;
      case 251:
        hM = 99;
        break;
      case 252:
        hM = 125;
        break;
      case 253:
        hM = 9;
        break;
      case 254:
        hM = 105;
        break;
      default:
        hM = 182;
      }
      // Both running keys come from seed ^ um, with hM subtracted modulo 256: lM from the low byte
      // and hR from the second byte. For example, a low byte of 16 with hM 172 gives 16 - 172 =
      // -156, and adding 256 gives 100.
      int mask = seed ^ um;
      int lM = (mask & 255) - hM;
      if (lM < 0)
        lM += 256; 
      int hR = ((mask & 65535) >>> 8) - hM;
      if (hR < 0)
        hR += 256; 
      // Even positions use lM and odd positions use hR. After each character is decoded, its key
      // is rotated right by 3 within a byte and XORed with that decoded character, so each
      // character depends on the earlier ones of the same parity and decoding must run front to
      // back. For example, lM = 1 rotates to 32 before the XOR.
      for (int i0 = 0; i0 < sData.length; i0++) {
        switch (i0 % 2) {
        case 0:
          sData[i0] = (char) (sData[i0] ^ lM);
          lM = ((lM >>> 3 | lM << 5) ^ sData[i0]) & 255;
          break;
        default:
          sData[i0] = (char) (sData[i0] ^ hR);
          hR = ((hR >>> 3 | hR << 5) ^ sData[i0]) & 255;
        } 
      } 
      // Stores the interned result so later calls with the same slot skip decoding.
      decodedCache[index] = new String(sData).intern();
    } 
    return decodedCache[index];
  }
}
