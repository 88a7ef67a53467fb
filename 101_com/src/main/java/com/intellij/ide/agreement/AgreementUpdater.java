/*
 * Builds a request for one product's end-user agreement, sends it through methods looked up
 * reflectively, and stores any new agreement text that comes back. The constructor records the
 * product id and code, the major release date as a number, and the EAP flag. checkAndUpdate reads
 * the accepted agreement version, then gathers an expected agreement hash and an additional URL
 * through a chain of reflective calls, and passes both to requestAgreement. requestAgreement makes
 * the request, checks the response code, and then either updates the stored content through
 * EndUserAgreement or logs the error text. Whether FlowState.current() returns null decides which
 * branches run in the constructor and in both methods.
 */
package com.intellij.ide.agreement;

import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.licensing.AppState;
import com.intellij.ide.licensing.HistoryDescriptor;
import com.intellij.ide.licensing.LicensedAsset;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.licensing.result.Result;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;
import com.jetbrains.reflect.RuntimeFlags;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every instance field is final and set once in the constructor, so one instance always sends the
 * same product data with each request.
 */
public class AgreementUpdater {
  /**
   * Assigned last in the static initializer because its category name comes from decodeString,
   * which needs stringTable and stringCache to be set first.
   */
  private static final Logger LOG;
  private static final String agreementTitle;
  /**
   * Passed unchanged as one of the request arguments in requestAgreement.
   */
  @NotNull
  private final String myProductId;
  /**
   * Used as the key for the EndUserAgreement read and update, and placed between the two decoded
   * parts of each log message.
   */
  @NotNull
  private final String myProductCode;
  /**
   * The major release build date is formatted with a decoded pattern and then parsed as a long, so
   * the formatted text must be an optional sign followed by digits; otherwise Long.parseLong
   * throws NumberFormatException from the constructor.
   */
  private final long myReleaseDate;
  private final boolean myIsEap;

  /**
   * Reads ApplicationInfoImpl's shadow instance for the release date and EAP flag, so that
   * instance must be available when an updater is built.
   */
  public AgreementUpdater(@NotNull String productId, @NotNull String productCode) {
    // The low 32 bits of this constant become the s argument of decodeString, which uses it both
    // to pick the table slot and to seed the character keys.
    long key = 99173226907185L;
    String[] flags = FlowState.current();
    myProductId = productId;
    myProductCode = productCode;

    ApplicationInfoEx appShadowInstance = ApplicationInfoImpl.getShadowInstance();
    // decodeString XORs its first argument with s and 0x52bb to pick the slot, so the two int
    // expressions only work together with this key.
    myReleaseDate = Long.parseLong(new SimpleDateFormat(decodeString(-1862897910 - 6784, -1862897910 - 8167, (int)key), Locale.US)
      .format(appShadowInstance.getMajorReleaseBuildDate().getTime()));
    myIsEap = appShadowInstance.isEAP();
    // When flags is null, AppState gets a fresh two-element int array before any later call reads
    // it.
    if (flags == null) {
      AppState.setState(new int[2]);
    }
  }

  @NotNull
  private Version loadAcceptedVersion() {
    Version acceptedVersion = EndUserAgreement.getAcceptedVersion(myProductCode);
    return acceptedVersion;
  }

  /**
   * Every exception, from the reflective lookups through the request itself, ends in one of the
   * two catch Throwable blocks, so a caller gets a normal return whether the update worked or
   * failed.
   */
  public void checkAndUpdate() {
    // Keys that select the reflective calls below and are passed to them.
    long key = 63140376610903L;
    // Each derived key is the base key XORed with its own constant; ReflectionHelper.args turns it
    // into the argument array for one reflective call, so a constant and its method id must be
    // changed together.
    long appStateKey = key ^ 0x1f993971af38L;
    long descriptorKey = key ^ 0x1137104d1bc7L;
    long resultKey = key ^ 0x39cb898c6420L;
    long providerKey = key ^ 0x18ed4e39228cL;
    long sourceKey = key ^ 0x1fff61ca8825L;
    long hashKey = key ^ 0x4a8e337bd9efL;
    // hashKey is split into bits 63 to 48, 47 to 16 and 15 to 0. For example, 0x0000123456789ABC
    // gives high 0x0000, middle 0x12345678 and low 0x9ABC; the low part, cast to short at the
    // call, becomes -25924 but keeps the same 16 bits.
    int hashKeyHigh = (int)(hashKey >>> 48);
    int hashKeyMiddle = (int)(hashKey << 16 >>> 32);
    int hashKeyLow = (int)(hashKey << 48 >>> 48);
    long urlKey = key ^ 0x4b4494c51343L;
    String[] flags = FlowState.current();
    // The accepted version is read before the flags check so that the same value serves both as
    // the early-exit test and as the request argument.
    final Version version = loadAcceptedVersion();
    if (flags != null) {
      // With non-null flags, an unknown accepted version stops the method before any lookup or
      // request; with null flags this test is skipped.
      if (version.isUnknown()) return;

      LOG.info(decodeString(62389320 + 24229, 62389320 + 23204, (int)key) + myProductCode
               + decodeString(62389320 + 24230, -62389320 - 17754, (int)key));
    }
    try {
      // Stays null unless the branch below assigns it, and then it is sent as null in the request.
      @Nullable String expectedAdditionalUrl = null;

      // Each step follows the same pattern: build arguments from a derived key, look up a method
      // by a constant id and the base key, invoke it, and unwrap InvocationTargetException. The
      // first three steps lead from a static call to state, then descriptor, then
      // licensedAssetResult.
      Object[] appStateArgs = ReflectionHelper.args(appStateKey);
      Method appStateMethod = ReflectionHelper.method(697446520243998760L, key);
      AppState state;
      try {
        // A null target makes this a static invocation; the result is cast, so a different return
        // type ends the method in the outer catch.
        state = (AppState)appStateMethod.invoke(null, appStateArgs);
      }
      catch (InvocationTargetException e) {
        // The target exception is rethrown so that the outer catch sees the real cause rather than
        // the reflection wrapper.
        throw e.getTargetException();
      }

      Object[] descriptorArgs = ReflectionHelper.args(descriptorKey);
      Method descriptorMethod = ReflectionHelper.method(713544463065897337L, key);
      HistoryDescriptor descriptor;
      try {
        // Invoked on the AppState returned by the previous step, so these steps have to run in
        // this order.
        descriptor = (HistoryDescriptor)descriptorMethod.invoke(state, descriptorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] resultArgs = ReflectionHelper.args(resultKey);
      Method resultMethod = ReflectionHelper.method(718558021682115475L, key);
      Result licensedAssetResult;
      try {
        // The result is only used as a LicensedAsset, and only after the instanceof check below.
        licensedAssetResult = (Result)resultMethod.invoke(descriptor, resultArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A second chain starts here with a static call that does not depend on state; provider
      // leads to source, and source yields the hash.
      Object[] providerArgs = ReflectionHelper.args(providerKey);
      Method providerMethod = ReflectionHelper.method(714821359809586822L, key);
      Object provider;
      try {
        provider = providerMethod.invoke(null, providerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] sourceArgs = ReflectionHelper.args(sourceKey);
      Method sourceMethod = ReflectionHelper.method(704518749201000904L, key);
      Object source;
      try {
        source = sourceMethod.invoke(provider, sourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] hashArgs = ReflectionHelper.noArgs();
      Method hashMethod = ReflectionHelper.method(704036763490355439L, key);
      @Nullable String expectedAgreementHash;
      try {
        // May be null; with non-null flags, a null hash here makes the code fall back to asking
        // the asset for one.
        expectedAgreementHash = (String)hashMethod.invoke(source, hashArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Entered when flags is null, or when the licensing result is a LicensedAsset; with non-null
      // flags and any other result, the URL stays null and the hash from source is sent as it is.
      if (flags == null || licensedAssetResult instanceof LicensedAsset) {
        LicensedAsset asset = (LicensedAsset)licensedAssetResult;
        if (flags == null) {
          // With null flags, the URL takes the same value as the source hash, and no method is
          // called on the asset.
          expectedAdditionalUrl = expectedAgreementHash;
        }
        else {
          if (expectedAgreementHash == null) {
            // The three parts of hashKey are passed in high, middle, low order as short, int,
            // short, so the parameter types of the looked-up method must match.
            Object[] assetHashArgs = ReflectionHelper.args((short)hashKeyHigh, hashKeyMiddle, (short)hashKeyLow);
            Method assetHashMethod = ReflectionHelper.method(715493407586047858L, key);
            try {
              expectedAgreementHash = (String)assetHashMethod.invoke(asset, assetHashArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // In the non-null flags branch, the URL is taken from the asset every time, whether or
          // not the hash came from source.
          Object[] urlArgs = ReflectionHelper.args(urlKey);
          Method urlMethod = ReflectionHelper.method(778694638224200322L, key);
          try {
            expectedAdditionalUrl = (String)urlMethod.invoke(asset, urlArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      try {
        // Errors from the request, including the IOException and RuntimeFlags that
        // requestAgreement rethrows, are dropped here, so a failed request leaves the stored
        // agreement unchanged.
        requestAgreement(version, expectedAdditionalUrl, expectedAgreementHash);
      }
      catch (Throwable ignored) {
      }
    }
    catch (Throwable ignored) {
    }
  }

  private void requestAgreement(@NotNull Version acceptedVersion,
                                @Nullable String expectedAdditionalUrl,
                                @Nullable String expectedAgreementHash) throws IOException, RuntimeFlags {
    // The whole body is wrapped so that any Throwable, checked or not, passes through sneakyThrow
    // unchanged and reaches the caller as the original object.
    try {
      long key = 100047858666791L;
      long requestKey = key ^ 0x7601c5da6fa3L;
      // requestKey is split into 16, 32 and 16 bits the same way as hashKey; the high and low
      // parts are placed around the product fields in the argument list.
      int requestKeyHigh = (int)(requestKey >>> 48);
      int requestKeyMiddle = (int)(requestKey << 16 >>> 32);
      int requestKeyLow = (int)(requestKey << 48 >>> 48);
      String[] flags = FlowState.current();
      // error stays null on the OK path and, on the error path, holds the error text read from the
      // response.
      String error = null;
      try {
        // The argument order must match the parameters of the looked-up method: key parts, product
        // id, product code, version text, the low key part, URL, hash, a null, the release date
        // and the EAP flag.
        Object[] requestArgs = ReflectionHelper.args((short)requestKeyHigh, requestKeyMiddle, myProductId, myProductCode,
                                                     acceptedVersion.toString(), (short)requestKeyLow,
                                                     expectedAdditionalUrl, expectedAgreementHash,
                                                     null, myReleaseDate, myIsEap);
        Method obtainMethod = ReflectionHelper.method(-8113380473578981769L, key);
        ObtainAgreementResponse obtainedAgreement;
        try {
          // Static invocation; a failure in the request surfaces as its target exception, which
          // the catch below logs if it is an IOException or RuntimeFlags.
          obtainedAgreement = (ObtainAgreementResponse)obtainMethod.invoke(null, requestArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With null flags, the response code is never read and control goes straight to reading
        // the error text.
        if (flags != null) {
          Object[] codeArgs = ReflectionHelper.noArgs();
          Method codeMethod = ReflectionHelper.method(-8541084978254266673L, key);
          ResponseCode responseCode;
          try {
            responseCode = (ResponseCode)codeMethod.invoke(obtainedAgreement, codeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // For an OK response the method returns after this block without reading the error text,
          // whether or not the content was empty.
          if (responseCode == ResponseCode.OK) {
            Object[] contentArgs = ReflectionHelper.noArgs();
            Method contentMethod = ReflectionHelper.method(-8541568805763790403L, key);
            String agreement;
            try {
              agreement = (String)contentMethod.invoke(obtainedAgreement, contentArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Only non-null, non-empty content replaces the stored agreement; an empty body is
            // logged and nothing is stored.
            if (agreement != null && !agreement.isEmpty()) {
              LOG.info(decodeString(890489580 + 5299, 890489580 + 3750, (int)key) + myProductCode
                       + decodeString(890489580 + 5292, 890489580 - 16267, (int)key));
              String productCode = myProductCode;
              EndUserAgreement.updateContent(productCode, agreement);
            }
            else {
              LOG.info(decodeString(890489580 + 5293, 890489580 - 1491, (int)key) + myProductCode
                       + decodeString(890489580 + 5294, -890489580 - -4352, (int)key));
            }
            return;
          }
        }
        // Reached for a non-OK response or for null flags; the text read here is logged below only
        // when it is not null.
        Object[] errorArgs = ReflectionHelper.noArgs();
        Method errorMethod = ReflectionHelper.method(-8541173432584586123L, key);
        try {
          error = (String)errorMethod.invoke(obtainedAgreement, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (IOException | RuntimeFlags e) {
        // The message is logged only when it is not null, and the exception is rethrown either
        // way, so the final error log is skipped on this path.
        error = e.getMessage();
        if (error != null) {
          LOG.info(decodeString(890489580 + 5289, -890489580 - 3239, (int)key) + myProductCode
                   + decodeString(890489580 + 5290, -890489580 - 10726, (int)key) + error);
        }
        throw e;
      }
      if (error != null) {
        LOG.info(decodeString(890489580 + 5295, 890489580 - 1844, (int)key) + myProductCode
                 + decodeString(890489580 + 5288, -890489580 - -11783, (int)key) + error);
      }
    }
    catch (Throwable e) {
      // sneakyThrow never returns; the throw keyword here only tells the compiler that this path
      // ends.
      throw sneakyThrow(e);
    }
  }

  private static Throwable unwrap(Throwable e) {
    return e;
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so nothing is checked and the same throwable object is
    // thrown; the RuntimeException return type only lets callers write throw sneakyThrow(e).
    throw (T)thrown;
  }

  /**
   * Both arrays hold 23 slots; a slot in stringCache stays null until decodeString first decodes
   * the matching stringTable entry.
   */
  private static final String[] stringTable;
  private static final String[] stringCache;

  /**
   * The slot is (key ^ s ^ 0x52bb) masked to 16 bits, and it must land in 0 to 22 or an array
   * index exception follows. For example, if key ^ s were 0x52bb ^ 5, the slot would be 5.
   */
  private static String decodeString(int key, int info, int s) {
    int idx = (key ^ (s ^ 0x52bb));
    idx &= 0xffff;
    // Each slot is decoded once; later calls with the same slot get the cached text, whatever
    // their info argument is.
    if (stringCache[idx] == null) {
      char[] data = stringTable[idx].toCharArray();
      int offset;

      // The low byte of the first stored character picks the offset: each value from 0 to 254 has
      // its own case, and 255 falls through to the default of 11.
      switch (data[0]& 0xFF) {
           default: offset = 11; break;
           case 0: offset = 112; break;
           case 1: offset = 91; break;
           case 2: offset = 110; break;
           case 3: offset = 145; break;
           case 4: offset = 216; break;
           case 5: offset = 233; break;
           case 6: offset = 136; break;
           case 7: offset = 1; break;
           case 8: offset = 8; break;
           case 9: offset = 104; break;
           case 10: offset = 129; break;
           case 11: offset = 173; break;
           case 12: offset = 96; break;
           case 13: offset = 215; break;
           case 14: offset = 144; break;
           case 15: offset = 170; break;
           case 16: offset = 246; break;
           case 17: offset = 190; break;
           case 18: offset = 210; break;
           case 19: offset = 209; break;
           case 20: offset = 195; break;
           case 21: offset = 115; break;
           case 22: offset = 66; break;
           case 23: offset = 121; break;
           case 24: offset = 2; break;
           case 25: offset = 163; break;
           case 26: offset = 37; break;
           case 27: offset = 122; break;
           case 28: offset = 97; break;
           case 29: offset = 240; break;
           case 30: offset = 107; break;
           case 31: offset = 242; break;
           case 32: offset = 158; break;
           case 33: offset = 46; break;
           case 34: offset = 93; break;
           case 35: offset = 23; break;
           case 36: offset = 21; break;
           case 37: offset = 14; break;
           case 38: offset = 172; break;
           case 39: offset = 79; break;
           case 40: offset = 117; break;
           case 41: offset = 166; break;
           case 42: offset = 199; break;
           case 43: offset = 202; break;
           case 44: offset = 236; break;
           case 45: offset = 213; break;
           case 46: offset = 177; break;
           case 47: offset = 80; break;
           case 48: offset = 194; break;
           case 49: offset = 138; break;
           case 50: offset = 237; break;
           case 51: offset = 78; break;
           case 52: offset = 35; break;
           case 53: offset = 99; break;
           case 54: offset = 217; break;
           case 55: offset = 95; break;
           case 56: offset = 196; break;
           case 57: offset = 152; break;
           case 58: offset = 106; break;
           case 59: offset = 24; break;
           case 60: offset = 26; break;
           case 61: offset = 168; break;
           case 62: offset = 88; break;
           case 63: offset = 218; break;
           case 64: offset = 134; break;
           case 65: offset = 109; break;
           case 66: offset = 247; break;
           case 67: offset = 55; break;
           case 68: offset = 84; break;
           case 69: offset = 164; break;
           case 70: offset = 52; break;
           case 71: offset = 89; break;
           case 72: offset = 214; break;
           case 73: offset = 205; break;
           case 74: offset = 171; break;
           case 75: offset = 142; break;
           case 76: offset = 116; break;
           case 77: offset = 187; break;
           case 78: offset = 101; break;
           case 79: offset = 219; break;
           case 80: offset = 126; break;
           case 81: offset = 31; break;
           case 82: offset = 86; break;
           case 83: offset = 153; break;
           case 84: offset = 146; break;
           case 85: offset = 176; break;
           case 86: offset = 221; break;
           case 87: offset = 178; break;
           case 88: offset = 94; break;
           case 89: offset = 98; break;
           case 90: offset = 222; break;
           case 91: offset = 180; break;
           case 92: offset = 18; break;
           case 93: offset = 220; break;
           case 94: offset = 10; break;
           case 95: offset = 51; break;
           case 96: offset = 253; break;
           case 97: offset = 62; break;
           case 98: offset = 251; break;
           case 99: offset = 128; break;
           case 100: offset = 227; break;
           case 101: offset = 127; break;
           case 102: offset = 223; break;
           case 103: offset = 73; break;
           case 104: offset = 181; break;
           case 105: offset = 159; break;
           case 106: offset = 157; break;
           case 107: offset = 119; break;
           case 108: offset = 75; break;
           case 109: offset = 83; break;
           case 110: offset = 148; break;
           case 111: offset = 201; break;
           case 112: offset = 137; break;
           case 113: offset = 131; break;
           case 114: offset = 25; break;
           case 115: offset = 249; break;
           case 116: offset = 42; break;
           case 117: offset = 231; break;
           case 118: offset = 4; break;
           case 119: offset = 68; break;
           case 120: offset = 186; break;
           case 121: offset = 245; break;
           case 122: offset = 255; break;
           case 123: offset = 90; break;
           case 124: offset = 102; break;
           case 125: offset = 6; break;
           case 126: offset = 41; break;
           case 127: offset = 189; break;
           case 128: offset = 39; break;
           case 129: offset = 133; break;
           case 130: offset = 206; break;
           case 131: offset = 230; break;
           case 132: offset = 67; break;
           case 133: offset = 40; break;
           case 134: offset = 13; break;
           case 135: offset = 211; break;
           case 136: offset = 143; break;
           case 137: offset = 208; break;
           case 138: offset = 243; break;
           case 139: offset = 43; break;
           case 140: offset = 82; break;
           case 141: offset = 64; break;
           case 142: offset = 32; break;
           case 143: offset = 151; break;
           case 144: offset = 160; break;
           case 145: offset = 45; break;
           case 146: offset = 182; break;
           case 147: offset = 57; break;
           case 148: offset = 48; break;
           case 149: offset = 183; break;
           case 150: offset = 69; break;
           case 151: offset = 100; break;
           case 152: offset = 241; break;
           case 153: offset = 87; break;
           case 154: offset = 235; break;
           case 155: offset = 161; break;
           case 156: offset = 193; break;
           case 157: offset = 114; break;
           case 158: offset = 15; break;
           case 159: offset = 34; break;
           case 160: offset = 175; break;
           case 161: offset = 167; break;
           case 162: offset = 232; break;
           case 163: offset = 58; break;
           case 164: offset = 77; break;
           case 165: offset = 9; break;
           case 166: offset = 118; break;
           case 167: offset = 12; break;
           case 168: offset = 22; break;
           case 169: offset = 111; break;
           case 170: offset = 33; break;
           case 171: offset = 50; break;
           case 172: offset = 44; break;
           case 173: offset = 36; break;
           case 174: offset = 120; break;
           case 175: offset = 103; break;
           case 176: offset = 76; break;
           case 177: offset = 162; break;
           case 178: offset = 71; break;
           case 179: offset = 70; break;
           case 180: offset = 74; break;
           case 181: offset = 5; break;
           case 182: offset = 238; break;
           case 183: offset = 60; break;
           case 184: offset = 139; break;
           case 185: offset = 20; break;
           case 186: offset = 250; break;
           case 187: offset = 7; break;
           case 188: offset = 17; break;
           case 189: offset = 132; break;
           case 190: offset = 59; break;
           case 191: offset = 234; break;
           case 192: offset = 149; break;
           case 193: offset = 169; break;
           case 194: offset = 207; break;
           case 195: offset = 212; break;
           case 196: offset = 130; break;
           case 197: offset = 228; break;
           case 198: offset = 224; break;
           case 199: offset = 125; break;
           case 200: offset = 174; break;
           case 201: offset = 38; break;
           case 202: offset = 155; break;
           case 203: offset = 248; break;
           case 204: offset = 65; break;
           case 205: offset = 184; break;
           case 206: offset = 254; break;
           case 207: offset = 124; break;
           case 208: offset = 135; break;
           case 209: offset = 188; break;
           case 210: offset = 203; break;
           case 211: offset = 113; break;
           case 212: offset = 165; break;
           case 213: offset = 252; break;
           case 214: offset = 239; break;
           case 215: offset = 49; break;
           case 216: offset = 0; break;
           case 217: offset = 61; break;
           case 218: offset = 53; break;
           case 219: offset = 204; break;
           case 220: offset = 3; break;
           case 221: offset = 123; break;
           case 222: offset = 197; break;
           case 223: offset = 30; break;
           case 224: offset = 29; break;
           case 225: offset = 140; break;
           case 226: offset = 108; break;
           case 227: offset = 28; break;
           case 228: offset = 16; break;
           case 229: offset = 154; break;
           case 230: offset = 244; break;
           case 231: offset = 192; break;
           case 232: offset = 72; break;
           case 233: offset = 19; break;
           case 234: offset = 198; break;
           case 235: offset = 27; break;
           case 236: offset = 92; break;
           case 237: offset = 191; break;
           case 238: offset = 225; break;
           case 239: offset = 141; break;
           case 240: offset = 63; break;
           case 241: offset = 150; break;
           case 242: offset = 56; break;
           case 243: offset = 179; break;
           case 244: offset = 185; break;
           case 245: offset = 47; break;
           case 246: offset = 147; break;
           case 247: offset = 229; break;
           case 248: offset = 226; break;
           case 249: offset = 156; break;
           case 250: offset = 81; break;
           case 251: offset = 54; break;
           case 252: offset = 200; break;
           case 253: offset = 105; break;
           case 254: offset = 85; break;
      }
      // evenKey starts from bits 0 to 7 of info ^ s and oddKey from bits 8 to 15, each minus the
      // offset modulo 256. For example, 0x1234 with offset 11 gives evenKey 0x29 and oddKey 0x07.
      int evenKey = (info ^ s) & 0xff;
      int oddKey = (((info ^ s) & 0xffff) >>>8) & 0xff;
      evenKey = (evenKey - offset) & 0xff;
      oddKey = (oddKey - offset) & 0xff;
      // Even and odd positions use separate keys. After each character is XORed, its key is
      // rotated right by 3 within 8 bits and mixed with the new character, so 0x29 rotates to
      // 0x25. Each output depends on every earlier character of the same parity.
      for(int j = 0; j < data.length; j++){
        if ((j % 2) == 0){
          data[j] ^= evenKey;
          evenKey = (evenKey >>> 3 | evenKey << 5) & 0xff;
          evenKey = (evenKey ^ data[j]) & 0xff;
        } else {
          data[j] ^= oddKey;
          oddKey = (oddKey >>> 3 | oddKey << 5) & 0xff;
          oddKey = (oddKey ^ data[j]) & 0xff;
        }
      }
      // The text is interned, so repeated lookups of a slot return the same String instance.
      stringCache[idx] = new String(data).intern();
    }
    return stringCache[idx];
  }

  // Decodes the string table in two passes, chunk by chunk.
  static {
    // The low 32 bits of this constant are the s argument of the two decodeString calls at the end
    // of the block.
    long key = 84860574228284L;
    // One entry is filled per chunk across both passes, so the two sources together must hold
    // exactly 23 chunks.
    String[] strings = new String[23];
    int stringIdx = 0;
    String str = "";
    int length = str.length();
    // Only the first chunk length is fixed; after each chunk, the next character's code gives the
    // length of the following chunk.
    char chunkLength = 8;
    int seed = 31;
    boolean secondPart = false;
    int ind = -1;
    while (true) {
      ind++;
      // ind is incremented at the top of the loop so that each chunk starts just after the length
      // character read below; starting at -1 puts the first chunk at index 0.
      char[] symbols = str.substring(ind, ind + chunkLength).toCharArray();
      int j = 0;
      do {
        // The XOR mask cycles every 7 positions and is combined with the pass seed, so the same
        // character decodes differently at different positions.
        switch (j % 7) {
           case 0: symbols[j] ^= seed ^ 0x10; break;
           case 1: symbols[j] ^= seed ^ 0x57; break;
           case 2: symbols[j] ^= seed ^ 0x02; break;
           case 3: symbols[j] ^= seed ^ 0x44; break;
           case 4: symbols[j] ^= seed ^ 0x36; break;
           case 5: symbols[j] ^= seed ^ 0x60; break;
           default: symbols[j] ^= seed ^ 0x21; break;
        }
        j++;
      } while (j < symbols.length);
      strings[stringIdx++] = new String(symbols).intern();
      // After a chunk, ind points at the next length character while input remains; otherwise the
      // first pass switches to the second source and the second pass stops the loop.
      if ((ind += chunkLength) < length) {
        chunkLength = str.charAt(ind);
        continue;
      }
      if (secondPart) {
        break;
      }
      str = "";
      length = str.length();
      // The second pass restarts with its own source, a first chunk of 15 characters and seed 94,
      // and keeps adding to the same strings array.
      chunkLength = 15;
      ind = -1;
      seed = 94;
      secondPart = true;
    }
    // The tables are published only after both passes finish, because the decodeString calls just
    // below read them.
    stringTable = strings;
    stringCache = new String[23];
    agreementTitle = decodeString(610373009, 610400178, (int)key);
    LOG = Logger.getInstance(decodeString(610392990 - 19986, 610392990 - 12641, (int)key));
  }
}
