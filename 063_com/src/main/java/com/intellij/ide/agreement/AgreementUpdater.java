/*
 * Checks whether a newer end-user agreement text exists for one product and, if the server returns
 * one, stores it. The constructor captures the product code and name, a numeric build date and the
 * early-access flag from the application info. checkForUpdate reads the accepted agreement version
 * and stops if it is unknown. Otherwise it collects a license type and id through a chain of
 * reflectively resolved calls, then hands everything to requestAgreement, which either stores the
 * returned HTML or logs why not. Log texts and the date pattern come from an encrypted string
 * table that the static initializer builds and decode() decrypts and caches entry by entry.
 */
package com.intellij.ide.agreement;

import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.license.BrowserFilter;
import com.intellij.ide.license.ConsentFilter;
import com.intellij.ide.reflect.AbstractAssetLicense;
import com.intellij.ide.license.impl.ReflectionHelper;
import com.intellij.licensing.asset.Asset;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.beans.BeanFlags;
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
 * Each instance is bound to one product through final fields set in the constructor, so checking
 * another product needs a new instance.
 */
public class AgreementUpdater {
  private static final Logger log;

  private static final String keyName;

  @NotNull private final String productCode;
  @NotNull private final String productName;
  /**
   * Build date rendered through a decoded date pattern and parsed as a long; it is sent unchanged
   * with every agreement request.
   */
  private final long buildDate;
  /**
   * Early-access flag of the running application, forwarded to the request as is.
   */
  private final boolean eap;

  /**
   * Encrypted entries written once by the static initializer; decode() reads them and never writes
   * them back.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings, where a null slot means not yet decoded; both arrays have
   * 23 slots, so an index outside 0..22 throws ArrayIndexOutOfBoundsException.
   */
  private static final String[] decodedStrings;

  // Decrypts the string table that decode() reads from.
  static {
    // Only the low 32 bits of this seed reach decode(), through the (int) casts below.
    long seed = 67122026378202L;
    String[] strings = new String[23];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // Only the first segment's length is fixed here; each later length is read from the data
    // itself.
    int segmentLength = 8;
    // Starts at -1 because the loop increments position before reading, so the first segment
    // begins at offset 0.
    int position = -1;
    int key = 109;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven constants by character position and is combined with the
        // current part's key; for example position 8 gives 8 % 7 = 1, so mask 59 and, in the first
        // part, an XOR with 109 ^ 59 = 86.
        switch (index % 7) {
          case 0: mask = 97; break;
          case 1: mask = 59; break;
          case 2: mask = 23; break;
          case 3: mask = 90; break;
          case 4: mask = 64; break;
          case 5: mask = 118; break;
          default: mask = 34; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      // count is the next free slot and advances once per decrypted segment.
      strings[count++] = new String(chars).intern();

      // Every further segment is prefixed by its length.
      position += segmentLength;
      // When data remains, the char at the new position holds the next segment length, and the
      // increment at the loop top skips over it to the segment's first char.
      if (position < dataLength) {
        segmentLength = data.charAt(position);
        continue;
      }
      // Exhausting the first part switches to the second with its own start length of 15 and key
      // of 91; exhausting the second part ends the loop.
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = data.length();
      segmentLength = 15;
      position = -1;
      key = 91;
      secondPart = true;
    }
    encryptedStrings = strings;
    decodedStrings = new String[23];
    // decode() reads both arrays, so these calls must stay after the two assignments above; the
    // logger is created here rather than at its declaration for the same reason.
    keyName = decode(277470593, -277466617, (int) seed);
    log = Logger.getInstance(decode(277475190 - 4570, 277475190 + 3310, (int) seed));
  }

  public AgreementUpdater(@NotNull String productCode, @NotNull String productName) {
    long seed = 136773933696597L;
    this.productCode = productCode;
    this.productName = productName;

    ApplicationInfoEx ideInfo = ApplicationInfoImpl.getShadowInstance();
    // Long.parseLong needs the formatted date to be digits only, otherwise a NumberFormatException
    // escapes the constructor; Locale.US keeps the formatting independent of the default locale.
    buildDate = Long.parseLong(new SimpleDateFormat(decode(700175940 - 11820, -700175940 - -12818, (int) seed), Locale.US)
                                 .format(ideInfo.getMajorReleaseBuildDate().getTime()));

    eap = ideInfo.isEAP();
  }

  @NotNull
  private Version getAcceptedVersion() {
    // Looked up by product name, not product code; checkForUpdate calls isUnknown() on the result
    // directly, relying on it being non-null.
    Version version = EndUserAgreement.getAcceptedVersion(productName);

    return version;
  }

  public void checkForUpdate() {
    long seed = 101678222706987L;
    // Each key is the method seed XORed with a constant and feeds ReflectionHelper.args for one
    // call below, so changing the seed changes every argument set.
    long providerKey = seed ^ 0x50c6847b7d5eL;
    long filterKey = seed ^ 0x5be3bc136e90L;
    long assetKey = seed ^ 0x715c11d1de66L;
    // The asset key is split into bits 48 and up, bits 16 to 47, and bits 0 to 15; for example
    // 0x000123456789ABCD gives 0x0001, 0x23456789 and 0xABCD, with the outer two passed as char.
    int assetKeyHigh = (int) (assetKey >>> 48);
    int assetKeyMiddle = (int) (assetKey << 16 >>> 32);
    int assetKeyLow = (int) (assetKey << 48 >>> 48);
    long holderKey = seed ^ 0x663a8f89aa14L;
    // Split the same way as the asset key and passed in the same char, int, char shape.
    int holderKeyHigh = (int) (holderKey >>> 48);
    int holderKeyMiddle = (int) (holderKey << 16 >>> 32);
    int holderKeyLow = (int) (holderKey << 48 >>> 48);
    long detailsKey = seed ^ 0x60509acc1febL;
    long fallbackKey = seed ^ 0x1552f1115739L;
    long licenseIdKey = seed ^ 0x4318105a760dL;

    Version version = getAcceptedVersion();
    // An unknown accepted version ends the check before any logging or request is made.
    if (version.isUnknown()) return;

    log.info(decode(-833080920 - -30143, 833080920 - (char) -31452, (int) seed) + productName
             + decode(-833080920 - -30140, -833080920 - -(char) -20971, (int) seed));

    try {
      // Stays null unless the asset turns out to be an AbstractAssetLicense.
      String licenseId = null;

      // Each step below resolves a method by numeric id, invokes it and unwraps
      // InvocationTargetException so the callee's own exception propagates instead of the
      // reflective wrapper; the outer catch then discards it.
      Object[] providerArgs = ReflectionHelper.args(providerKey);
      Method getConsentFilter = ReflectionHelper.findMethod(-8587846057743547472L, seed);
      ConsentFilter consentFilter;
      try {
        // A null receiver requires the resolved method to be static; Method.invoke throws
        // NullPointerException for an instance method here.
        consentFilter = (ConsentFilter) getConsentFilter.invoke(null, providerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] filterArgs = ReflectionHelper.args(filterKey);
      Method getBrowserFilter = ReflectionHelper.findMethod(-8609548511229619766L, seed);
      BrowserFilter browserFilter;
      try {
        // The consent filter from the previous step is the receiver, so this chain has a fixed
        // order in which each result feeds the next call.
        browserFilter = (BrowserFilter) getBrowserFilter.invoke(consentFilter, filterArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] assetArgs = ReflectionHelper.args((char) assetKeyHigh, assetKeyMiddle, (char) assetKeyLow);
      Method findAsset = ReflectionHelper.findMethod(-8609500710034230584L, seed);
      Asset asset;
      try {
        asset = (Asset) findAsset.invoke(browserFilter, assetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] holderArgs = ReflectionHelper.args((char) holderKeyHigh, holderKeyMiddle, (char) holderKeyLow);
      Method getHolder = ReflectionHelper.findMethod(-8604402856086996418L, seed);
      Object holder;
      try {
        // Another static call that starts a second chain, independent of the filter chain until
        // the license decisions below.
        holder = getHolder.invoke(null, holderArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] detailsArgs = ReflectionHelper.args(detailsKey);
      Method getDetails = ReflectionHelper.findMethod(-8594308466290703966L, seed);
      Object details;
      try {
        details = getDetails.invoke(holder, detailsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] licenseTypeArgs = ReflectionHelper.noArgs();
      Method getLicenseType = ReflectionHelper.findMethod(-8594365870764731213L, seed);
      String licenseType;
      try {
        // The type read here may be null, in which case the asset branch below tries a fallback.
        licenseType = (String) getLicenseType.invoke(details, licenseTypeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Only an AbstractAssetLicense asset contributes a license id and the fallback type; any
      // other asset, including null, leaves licenseId null and licenseType as read above.
      if (asset instanceof AbstractAssetLicense) {
        AbstractAssetLicense absLicense = (AbstractAssetLicense) asset;
        if (licenseType == null) {
          Object[] fallbackArgs = ReflectionHelper.args(fallbackKey);
          Method getFallbackLicenseType = ReflectionHelper.findMethod(-8605837085004085030L, seed);
          try {
            licenseType = (String) getFallbackLicenseType.invoke(absLicense, fallbackArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        Object[] licenseIdArgs = ReflectionHelper.args(licenseIdKey);
        Method getLicenseId = ReflectionHelper.findMethod(-8380503346079401856L, seed);
        try {
          licenseId = (String) getLicenseId.invoke(absLicense, licenseIdArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Exceptions raised inside the try are swallowed here and again by the outer catch, so the
      // caller gets no signal that the check failed.
      try {
        requestAgreement(version, licenseId, licenseType);
      } catch (Throwable ignore) {}
    } catch (Throwable ignore) {}
  }

  /**
   * Sends the product, version, license and build details to the resolved agreement call and acts
   * on its response code. sysstr collects an error text, either from a non-OK response or from an
   * IOException or BeanFlags message, and is logged with the product name in both cases; on an
   * exception it is logged before the exception is rethrown.
   */
  private void requestAgreement(@NotNull Version version,
                                @Nullable String licenseId,
                                @Nullable String licenseType) throws IOException, BeanFlags {
    long seed = 32816100903431L;
    // Derived from this method's seed, like the keys in checkForUpdate.
    long requestKey = seed ^ 0x1f7c812e5c6L;
    String sysstr = null;

    try {
      try {
        // Method.invoke passes these values by position, so the nine arguments must keep this
        // order to match the resolved method's parameters.
        Object[] requestArgs = ReflectionHelper.args(productCode, productName, version.toString(), licenseId,
                                                     licenseType, requestKey, null, buildDate, eap);
        Method obtainAgreement = ReflectionHelper.findMethod(-8630901955655906001L, seed);
        ObtainAgreementResponse response;
        try {
          response = (ObtainAgreementResponse) obtainAgreement.invoke(null, requestArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] codeArgs = ReflectionHelper.noArgs();
        Method getCode = ReflectionHelper.findMethod(-8189957585734949938L, seed);
        ResponseCode code;
        try {
          code = (ResponseCode) getCode.invoke(response, codeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Only OK leads to content; any other code, including null, takes the error branch.
        if (code == ResponseCode.OK) {
          Object[] contentArgs = ReflectionHelper.noArgs();
          Method getContent = ReflectionHelper.findMethod(-8189808604246103018L, seed);
          String html;
          try {
            html = (String) getContent.invoke(response, contentArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // Null or empty content leaves the stored agreement unchanged and only logs.
          if (html != null && !html.isEmpty()) {
            log.info(decode(-1744148490 + -(char) -15443, -1744148490 + -(char) -27655, (int) seed) + productName
                     + decode(-1744148490 + -(char) -15448, -1744148490 + -(char) -21234, (int) seed));
            EndUserAgreement.updateContent(productName, html);
          }
          else {
            log.info(decode(-1744148490 + -(char) -15449, -1744148490 + -(char) -27397, (int) seed) + productName
                     + decode(-1744148490 + -(char) -15446, 1744148490 + (char) -27504, (int) seed));
          }
        }
        else {
          Object[] errorArgs = ReflectionHelper.noArgs();
          Method getError = ReflectionHelper.findMethod(-8189888646543988245L, seed);
          try {
            // This path throws nothing, so the error text is logged at the end of the method
            // rather than in the catch below.
            sysstr = (String) getError.invoke(response, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IOException | BeanFlags e) {
        // Records the message before rethrowing so the outer catch can log it; other throwables
        // reach the outer catch with sysstr still null and are rethrown without logging.
        sysstr = e.getMessage();
        throw e;
      }
    }
    catch (Throwable e) {
      if (sysstr != null) {
        log.info(decode(-1744148490 + -(char) -15437, 1744148490 + (char) -7190, (int) seed) + productName
                 + decode(-1744148490 + -(char) -15434, 1744148490 + (char) -29763, (int) seed) + sysstr);
      }
      // rethrow lets any Throwable leave the method even though only IOException and BeanFlags are
      // declared.
      throw rethrow(e);
    }

    // Reached only when no exception occurred, so a non-null sysstr here is the error text of a
    // non-OK response.
    if (sysstr != null) {
      log.info(decode(-1744148490 + -(char) -15447, 1744148490 + (char) -26840, (int) seed) + productName
               + decode(-1744148490 + -(char) -15436, 1744148490 + 28546, (int) seed) + sysstr);
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original throwable is thrown unchanged while the
    // compiler treats it as unchecked; the RuntimeException return type lets callers write throw
    // rethrow(e).
    throw (T) thrown;
  }

  // Decrypts and caches an entry of the string table.
  private static String decode(int m, int n, int seed) {
    // Mixes m with the caller's seed and a constant and keeps the low 16 bits, so the same m and
    // seed always select the same slot.
    int ix = (m ^ seed ^ 0x2e4d) & 0xffff;
    // Each slot is decoded at most once; later calls return the cached string.
    if (decodedStrings[ix] == null) {
      // toCharArray returns a copy, so decrypting in place leaves the table entry untouched.
      char[] encrypted = encryptedStrings[ix].toCharArray();
      int shift;
      // The low byte of the first encrypted char selects the shift from a fixed table, so chars
      // above 255 count only by their low byte.
      switch (encrypted[0] & 0xff) {
        case 0: shift = 50; break;
        case 1: shift = 85; break;
        case 2: shift = 207; break;
        case 3: shift = 40; break;
        case 4: shift = 250; break;
        case 5: shift = 74; break;
        case 6: shift = 116; break;
        case 7: shift = 30; break;
        case 8: shift = 42; break;
        case 9: shift = 223; break;
        case 10: shift = 123; break;
        case 11: shift = 5; break;
        case 12: shift = 114; break;
        case 13: shift = 135; break;
        case 14: shift = 44; break;
        case 15: shift = 110; break;
        case 16: shift = 134; break;
        case 17: shift = 182; break;
        case 18: shift = 198; break;
        case 19: shift = 235; break;
        case 20: shift = 62; break;
        case 21: shift = 139; break;
        case 22: shift = 239; break;
        case 23: shift = 100; break;
        case 24: shift = 97; break;
        case 25: shift = 173; break;
        case 26: shift = 22; break;
        case 27: shift = 82; break;
        case 28: shift = 118; break;
        case 29: shift = 154; break;
        case 30: shift = 185; break;
        case 31: shift = 236; break;
        case 32: shift = 13; break;
        case 33: shift = 125; break;
        case 34: shift = 172; break;
        case 35: shift = 206; break;
        case 36: shift = 99; break;
        case 37: shift = 158; break;
        case 38: shift = 201; break;
        case 39: shift = 220; break;
        case 40: shift = 73; break;
        case 41: shift = 61; break;
        case 42: shift = 51; break;
        case 43: shift = 166; break;
        case 44: shift = 169; break;
        case 45: shift = 222; break;
        case 46: shift = 240; break;
        case 47: shift = 63; break;
        case 48: shift = 187; break;
        case 49: shift = 83; break;
        case 50: shift = 221; break;
        case 51: shift = 147; break;
        case 52: shift = 68; break;
        case 53: shift = 215; break;
        case 54: shift = 78; break;
        case 55: shift = 170; break;
        case 56: shift = 165; break;
        case 57: shift = 49; break;
        case 58: shift = 159; break;
        case 59: shift = 106; break;
        case 60: shift = 131; break;
        case 61: shift = 204; break;
        case 62: shift = 43; break;
        case 63: shift = 251; break;
        case 64: shift = 55; break;
        case 65: shift = 23; break;
        case 66: shift = 7; break;
        case 67: shift = 47; break;
        case 68: shift = 39; break;
        case 69: shift = 79; break;
        case 70: shift = 193; break;
        case 71: shift = 238; break;
        case 72: shift = 71; break;
        case 73: shift = 199; break;
        case 74: shift = 91; break;
        case 75: shift = 140; break;
        case 76: shift = 237; break;
        case 77: shift = 1; break;
        case 78: shift = 64; break;
        case 79: shift = 54; break;
        case 80: shift = 96; break;
        case 81: shift = 70; break;
        case 82: shift = 153; break;
        case 83: shift = 241; break;
        case 84: shift = 35; break;
        case 85: shift = 102; break;
        case 86: shift = 32; break;
        case 87: shift = 81; break;
        case 88: shift = 180; break;
        case 89: shift = 245; break;
        case 90: shift = 155; break;
        case 91: shift = 162; break;
        case 92: shift = 163; break;
        case 93: shift = 88; break;
        case 94: shift = 14; break;
        case 95: shift = 0; break;
        case 96: shift = 197; break;
        case 97: shift = 8; break;
        case 98: shift = 76; break;
        case 99: shift = 190; break;
        case 100: shift = 15; break;
        case 101: shift = 213; break;
        case 102: shift = 216; break;
        case 103: shift = 108; break;
        case 104: shift = 105; break;
        case 105: shift = 33; break;
        case 106: shift = 232; break;
        case 107: shift = 243; break;
        case 108: shift = 175; break;
        case 109: shift = 209; break;
        case 110: shift = 150; break;
        case 111: shift = 60; break;
        case 112: shift = 218; break;
        case 113: shift = 84; break;
        case 114: shift = 80; break;
        case 115: shift = 103; break;
        case 116: shift = 195; break;
        case 117: shift = 248; break;
        case 118: shift = 128; break;
        case 119: shift = 26; break;
        case 120: shift = 9; break;
        case 121: shift = 25; break;
        case 122: shift = 224; break;
        case 123: shift = 6; break;
        case 124: shift = 183; break;
        case 125: shift = 53; break;
        case 126: shift = 226; break;
        case 127: shift = 160; break;
        case 128: shift = 242; break;
        case 129: shift = 113; break;
        case 130: shift = 77; break;
        case 131: shift = 143; break;
        case 132: shift = 217; break;
        case 133: shift = 141; break;
        case 134: shift = 167; break;
        case 135: shift = 156; break;
        case 136: shift = 121; break;
        case 137: shift = 192; break;
        case 138: shift = 90; break;
        case 139: shift = 89; break;
        case 140: shift = 144; break;
        case 141: shift = 72; break;
        case 142: shift = 98; break;
        case 143: shift = 254; break;
        case 144: shift = 191; break;
        case 145: shift = 133; break;
        case 146: shift = 111; break;
        case 147: shift = 45; break;
        case 148: shift = 28; break;
        case 149: shift = 124; break;
        case 150: shift = 19; break;
        case 151: shift = 104; break;
        case 152: shift = 38; break;
        case 153: shift = 75; break;
        case 154: shift = 36; break;
        case 155: shift = 189; break;
        case 156: shift = 146; break;
        case 157: shift = 57; break;
        case 158: shift = 168; break;
        case 159: shift = 151; break;
        case 160: shift = 157; break;
        case 161: shift = 152; break;
        case 162: shift = 17; break;
        case 163: shift = 93; break;
        case 164: shift = 229; break;
        case 165: shift = 10; break;
        case 166: shift = 205; break;
        case 167: shift = 58; break;
        case 168: shift = 137; break;
        case 169: shift = 145; break;
        case 170: shift = 69; break;
        case 171: shift = 247; break;
        case 172: shift = 228; break;
        case 173: shift = 95; break;
        case 174: shift = 184; break;
        case 175: shift = 21; break;
        case 176: shift = 31; break;
        case 177: shift = 186; break;
        case 178: shift = 2; break;
        case 179: shift = 225; break;
        case 180: shift = 203; break;
        case 181: shift = 253; break;
        case 182: shift = 202; break;
        case 183: shift = 52; break;
        case 184: shift = 196; break;
        case 185: shift = 115; break;
        case 186: shift = 3; break;
        case 187: shift = 161; break;
        case 188: shift = 34; break;
        case 189: shift = 177; break;
        case 190: shift = 178; break;
        case 191: shift = 65; break;
        case 192: shift = 27; break;
        case 193: shift = 87; break;
        case 194: shift = 211; break;
        case 195: shift = 200; break;
        case 196: shift = 174; break;
        case 197: shift = 94; break;
        case 198: shift = 112; break;
        case 199: shift = 11; break;
        case 200: shift = 92; break;
        case 201: shift = 208; break;
        case 202: shift = 176; break;
        case 203: shift = 29; break;
        case 204: shift = 148; break;
        case 205: shift = 48; break;
        case 206: shift = 210; break;
        case 207: shift = 227; break;
        case 208: shift = 171; break;
        case 209: shift = 24; break;
        case 210: shift = 66; break;
        case 211: shift = 230; break;
        case 212: shift = 101; break;
        case 213: shift = 142; break;
        case 214: shift = 126; break;
        case 215: shift = 188; break;
        case 216: shift = 231; break;
        case 217: shift = 244; break;
        case 218: shift = 120; break;
        case 219: shift = 164; break;
        case 220: shift = 59; break;
        case 221: shift = 252; break;
        case 222: shift = 119; break;
        case 223: shift = 56; break;
        case 224: shift = 122; break;
        case 225: shift = 149; break;
        case 226: shift = 12; break;
        case 227: shift = 234; break;
        case 228: shift = 86; break;
        case 229: shift = 41; break;
        case 230: shift = 246; break;
        case 231: shift = 117; break;
        case 232: shift = 132; break;
        case 233: shift = 136; break;
        case 234: shift = 16; break;
        case 235: shift = 107; break;
        case 236: shift = 179; break;
        case 237: shift = 20; break;
        case 238: shift = 109; break;
        case 239: shift = 127; break;
        case 240: shift = 37; break;
        case 241: shift = 129; break;
        case 242: shift = 67; break;
        case 243: shift = 214; break;
        case 244: shift = 255; break;
        case 245: shift = 219; break;
        case 246: shift = 249; break;
        case 247: shift = 212; break;
        case 248: shift = 181; break;
        case 249: shift = 130; break;
        case 250: shift = 233; break;
        case 251: shift = 4; break;
        case 252: shift = 194; break;
        case 253: shift = 138; break;
        case 254: shift = 18; break;
        default: shift = 46; break;
      }
      // The low two bytes of n ^ seed, each lowered by shift modulo 256, form the starting keys;
      // for example mixed 0x1234 with shift 50 gives num1 = 0x34 - 50 = 2 and num2 = 0x12 - 50 =
      // -32, corrected to 224.
      int mixed = n ^ seed;
      int num1 = (mixed & 0xFF) - shift;
      if (num1 < 0) {
        num1 += 256;
      }
      int num2 = ((mixed & 0xFFFF) >>> 8) - shift;
      if (num2 < 0) {
        num2 += 256;
      }
      // Even and odd positions use separate rolling keys.
      for (int i = 0; i < encrypted.length; i++) {
        if (i % 2 == 0) {
          encrypted[i] = (char) (encrypted[i] ^ num1);
          // The key rotates right by three bits within a byte and absorbs the char just decrypted,
          // so each output depends on all earlier chars of the same parity; from num1 = 2 the
          // rotation gives 64 before the XOR.
          num1 = ((num1 >>> 3 | num1 << 5) ^ encrypted[i]) & 0xFF;
        }
        else {
          encrypted[i] = (char) (encrypted[i] ^ num2);
          num2 = ((num2 >>> 3 | num2 << 5) ^ encrypted[i]) & 0xFF;
        }
      }
      // Interned and cached so that repeated calls return the same instance.
      decodedStrings[ix] = new String(encrypted).intern();
    }
    return decodedStrings[ix];
  }
}
