/*
 * Asks a remote service for a newer end-user agreement text for one product and stores it when the
 * reply carries one. The constructor captures the client id, product code, a numeric build date
 * and the EAP flag, which `fetchAndStore` later sends with the request. `checkAgreement` is the
 * entry point: it reads the locally accepted agreement version, walks a chain of reflectively
 * resolved calls to gather an optional language and an optional extra request part, then hands
 * these to `fetchAndStore`. Log messages, error texts and the logger name come from a packed
 * string table that the static initializer unpacks and `decryptString` decodes lazily into a
 * shared cache.
 */
package com.intellij.ide.agreement;

import com.intellij.assets.model.Asset;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.licensing.AgreementContext;
import com.intellij.ide.licensing.ComponentHandle;
import com.intellij.ide.reflect.LicensedAsset;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.beans.Blake2bSchedule;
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
   * Assigned at the very end of the static initializer, after the string table exists, because its
   * category name is itself a decoded table entry.
   */
  private static final Logger LOG;
  private static final String settingKey;

  private @NotNull
  final String clientId;
  private @NotNull
  final String productCode;
  /**
   * Holds the major-release build date rendered with a decoded date pattern and parsed as a long,
   * so only digit-only renderings fit.
   */
  private final long buildDate;
  private final boolean eap;

  /**
   * Fails fast with `IllegalArgumentException` from `raiseError` on a null id (type 0) or product
   * code (type 1) before any field is set.
   */
  public AgreementUpdater(@NotNull String clientId, @NotNull String productCode) {
    // Serves only as the int key, via its low 32 bits, for decoding the date pattern on the next
    // lines.
    final long key = 62715261997943L;
    if (clientId == null) {
      raiseError(0);
    }
    if (productCode == null) {
      raiseError(1);
    }
    this.clientId = clientId;
    this.productCode = productCode;

    final ApplicationInfoEx appInfo = ApplicationInfoImpl.getShadowInstance();
    // `Locale.US` keeps the formatted digits ASCII; if the decoded pattern yields anything but a
    // plain integer, `Long.parseLong` throws `NumberFormatException` out of the constructor.
    buildDate = Long.parseLong(new SimpleDateFormat(decryptString(-149550870 - -21132, -149550870 - -6176, (int) key), Locale.US).format(appInfo.getMajorReleaseBuildDate().getTime()));
    eap = appInfo.isEAP();
  }

  /**
   * `raiseError(2)` always throws `IllegalStateException`, so this method never returns null; that
   * exception is raised outside the try block in `checkAgreement` and reaches its caller.
   */
  private @NotNull Version loadAcceptedVersion(){
    final Version version = EndUserAgreement.getAcceptedVersion(productCode);
    if (version == null) {
      raiseError(2);
    }
    return version;
  }

  public void checkAgreement() {
    // Argument keys for the reflectively resolved calls below
    final long seed = 69964432039887L;
    final long contextKey = seed ^ 0x62b0a8495287L;
    // Splits a 64-bit key into its top 16 bits, middle 32 bits and low 16 bits; for a key
    // 0x0001_00000002_0003 this gives high 1, middle 2, low 3, which `packParts` receives as char,
    // int, char.
    final int contextHigh = (int) (contextKey >>> 48);
    final int contextMiddle = (int) (contextKey << 16 >>> 32);
    final int contextLow = (int) (contextKey << 48 >>> 48);
    final long handleKey = seed ^ 0x729df0920d4fL;
    final long assetKey = seed ^ 0x7d33a7653177L;
    final long providerKey = seed ^ 0xcc24956acaL;
    final long sourceKey = seed ^ 0x52ee08b4e021L;
    final int sourceHigh = (int) (sourceKey >>> 48);
    final int sourceMiddle = (int) (sourceKey << 16 >>> 32);
    final int sourceLow = (int) (sourceKey << 48 >>> 48);
    final long languageKey = seed ^ 0x764de68cdf5dL;
    final long lsPartKey = seed ^ 0x10be53490ccaL;

    // Runs before the try block, so a null accepted version escapes this method as
    // `IllegalStateException` rather than being swallowed.
    final Version version = loadAcceptedVersion();
    // An unknown accepted version ends the check with no log line and no request.
    if (version.isUnknown()) {
      return;
    }

    // Logged only once a known version exists, with the product code between two decoded
    // fragments.
    LOG.info(decryptString(585227550 - 1359, -585227550 - -13710, (int) seed) + productCode
             + decryptString(585227550 - 1362, -585227550 - -19697, (int) seed));

    try {
      // Stays null unless the asset below turns out to be a `LicensedAsset`; `fetchAndStore`
      // accepts the null.
      String lsPart = null;

      final Object[] contextArgs = ReflectionHelper.packParts((char) contextHigh, contextMiddle, (char) contextLow);
      // Each call in the chain is resolved from an id together with this method's shared seed, and
      // every invocation unwraps `InvocationTargetException` so the target's own exception is what
      // reaches the outer catch.
      final Method contextMethod = ReflectionHelper.resolve(6788412638299363085L, seed);
      final AgreementContext context;
      try {
        // A null receiver means the resolved method is called statically; the result starts the
        // chain context, then component, then asset.
        context = (AgreementContext) contextMethod.invoke(null, contextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object[] handleArgs = ReflectionHelper.packKey(handleKey);
      final Method handleMethod = ReflectionHelper.resolve(6800687655529537084L, seed);
      final ComponentHandle component;
      try {
        component = (ComponentHandle) handleMethod.invoke(context, handleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object[] assetArgs = ReflectionHelper.packKey(assetKey);
      final Method assetMethod = ReflectionHelper.resolve(6800600212384414650L, seed);
      final Asset asset;
      try {
        asset = (Asset) assetMethod.invoke(component, assetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object[] providerArgs = ReflectionHelper.packKey(providerKey);
      final Method providerMethod = ReflectionHelper.resolve(6805867917361358840L, seed);
      final Object provider;
      try {
        // The second chain also starts from a static call; provider leads to source, which
        // supplies the first candidate language.
        provider = providerMethod.invoke(null, providerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object[] sourceArgs = ReflectionHelper.packParts((char) sourceHigh, sourceMiddle, (char) sourceLow);
      final Method sourceMethod = ReflectionHelper.resolve(6800028999869718999L, seed);
      final Object source;
      try {
        source = sourceMethod.invoke(provider, sourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object[] languageSourceArgs = ReflectionHelper.noArgs();
      final Method languageSourceMethod = ReflectionHelper.resolve(6800123862007413297L, seed);
      String language;
      try {
        language = (String) languageSourceMethod.invoke(source, languageSourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Only a `LicensedAsset` can fill a missing language or supply `lsPart`; any other asset
      // leaves `lsPart` null and the language as the source returned it.
      if (asset instanceof LicensedAsset) {
        final LicensedAsset provider2 = (LicensedAsset) asset;
        // The asset-derived language is a fallback used only when the source gave none.
        if (language == null) {
          final Object[] languageArgs = ReflectionHelper.packKey(languageKey);
          final Method languageMethod = ReflectionHelper.resolve(6806490210448778433L, seed);
          try {
            language = (String) languageMethod.invoke(provider2, languageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        final Object[] lsPartArgs = ReflectionHelper.packKey(lsPartKey);
        final Method lsPartMethod = ReflectionHelper.resolve(6725989228726494445L, seed);
        try {
          lsPart = (String) lsPartMethod.invoke(provider2, lsPartArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Failures of the request and storage step are dropped here, and failures in the lookup
      // chain by the outer catch, so neither makes `checkAgreement` throw.
      try {
        fetchAndStore(version, lsPart, language);
      }
      catch (Throwable ignored) {
      }
    }
    catch (Throwable ignored) {
    }
  }

  /**
   * Builds one request from the stored fields and the given arguments, calls a statically resolved
   * method for the response, and acts on its code. An OK reply with non-empty content replaces the
   * stored agreement; any other code makes the reply's message be logged after the try. I/O and
   * `Blake2bSchedule` failures log their message and are rethrown unchanged through `rethrow`.
   */
  private void fetchAndStore(@NotNull Version version, @Nullable String lsPart, @Nullable String language) throws IOException, Blake2bSchedule {
    try {
      final long seed = 55252884239764L;
      final long requestKey = seed ^ 0x7d532551af66L;
      // Guards even though the parameter is marked `@NotNull`; `raiseError(3)` throws
      // `IllegalArgumentException`, which the outer catch rethrows as is.
      if (version == null) {
        raiseError(3);
      }
      // Only set on the non-OK path or from a caught I/O or `Blake2bSchedule` failure; it picks
      // which of the two log points below fires.
      String message = null;

      try {
        try {
          // Argument order is fixed by `packRequest`: ids, version text, optional part, request
          // key, language, an unused null slot, build date and EAP flag.
          final Object[] requestArgs = ReflectionHelper.packRequest(clientId, productCode, version.toString(), lsPart, requestKey, language, null, buildDate, eap);
          final Method requestMethod = ReflectionHelper.resolve(-5211898466453136100L, seed);
          final ObtainAgreementResponse response;
          try {
            response = (ObtainAgreementResponse) requestMethod.invoke(null, requestArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          final Object[] codeArgs = ReflectionHelper.noArgs();
          final Method codeMethod = ReflectionHelper.resolve(-5630686118426252420L, seed);
          final ResponseCode code;
          try {
            code = (ResponseCode) codeMethod.invoke(response, codeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // Enum constants are singletons, so the reference comparison is exact; a null code falls
          // to the message branch.
          if (code == ResponseCode.OK) {
            final Object[] contentArgs = ReflectionHelper.noArgs();
            final Method contentMethod = ReflectionHelper.resolve(-5637279133759076201L, seed);
            final String newContent;
            try {
              newContent = (String) contentMethod.invoke(response, contentArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Null or empty content leaves the stored agreement untouched and only logs that
            // nothing was applied.
            if (newContent != null && !newContent.isEmpty()) {
              LOG.info(decryptString(1869975690 + (char) -21236, 1869975690 + (char) -26904, (int) seed) + productCode
                       + decryptString(1869975690 + (char) -21241, -1869975690 + -(char) -19324, (int) seed));
              EndUserAgreement.updateContent(productCode, newContent);
            }
            else {
              LOG.info(decryptString(1869975690 + (char) -21242, -1869975690 + -(char) -13916, (int) seed) + productCode
                       + decryptString(1869975690 + (char) -21239, 1869975690 + (char) -5734, (int) seed));
            }
          }
          else {
            final Object[] messageArgs = ReflectionHelper.noArgs();
            final Method messageMethod = ReflectionHelper.resolve(-5637341354270311241L, seed);
            try {
              message = (String) messageMethod.invoke(response, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IOException | Blake2bSchedule e) {
          message = e.getMessage();
          throw e;
        }
      }
      catch (Throwable e) {
        if (message != null) {
          LOG.info(decryptString(1869975690 + (char) -21230, -1869975690 + -(char) -20028, (int) seed) + productCode
                   + decryptString(1869975690 + (char) -21227, -1869975690 - 28746, (int) seed) + message);
        }
        throw e;
      }

      // Reached only on normal completion, so a non-null message here means the service answered
      // with a non-OK code.
      if (message != null) {
        LOG.info(decryptString(1869975690 + (char) -21240, 1869975690 + (char) -27590, (int) seed) + productCode
                 + decryptString(1869975690 + (char) -21229, 1869975690 + (char) -28393, (int) seed) + message);
      }
    }
    catch (Throwable t) {
      // `rethrow` passes the original throwable on without wrapping, so checked exceptions keep
      // their type for the caller.
      throw rethrow(t);
    }
  }

  /**
   * Always throws: type 2 gives `IllegalStateException`, every other type
   * `IllegalArgumentException`. The format text and its parameters are chosen per type from
   * decoded table entries. Used with 0 for a null client id, 1 for a null product code, 2 for a
   * null accepted version and 3 for a null version in `fetchAndStore`.
   */
  private static void raiseError(int type) {
    final long key = 26234103256989L;
    final String errorMessage;
    switch (type) {
      case 2: errorMessage = decryptString(-443016600 - -17705, -443016600 - -17851, (int) key); break;
      default: errorMessage = decryptString(-443016600 - -17704, 443016600 + 253, (int) key); break;
    }
    // Type 2 fills two format parameters and every other type three, matching the third switch,
    // which skips index 2 for type 2.
    final Object[] errorParams = new Object[type == 2 ? 2 : 3];
    switch (type) {
      // Type 0 takes the default branch of every switch here.
      case 1: errorParams[0] = decryptString(-443016600 - -17707, -443016600 - -22128, (int) key); break;
      case 2: errorParams[0] = decryptString(-443016600 - -17700, -443016600 - -16786, (int) key); break;
      case 3: errorParams[0] = decryptString(-443016600 - -17701, 443016600 - 22202, (int) key); break;
      default: errorParams[0] = decryptString(-443016600 - -17706, -443016600 - 6011, (int) key); break;
    }
    switch (type) {
      case 2: errorParams[1] = decryptString(-443016600 - -17703, -443016600 - -414, (int) key); break;
      default: errorParams[1] = decryptString(-443016600 - -17702, -443016600 - -14229, (int) key); break;
    }
    switch (type) {
      case 2: break;
      case 3: errorParams[2] = decryptString(-443016600 - -17697, 443016600 - 24263, (int) key); break;
      default: errorParams[2] = decryptString(-443016600 - -17696, 443016600 - 23612, (int) key); break;
    }
    // `String.format` ignores surplus parameters, so the array size only has to cover the
    // specifiers the chosen format uses.
    final String formatted = String.format(errorMessage, errorParams);
    throw type != 2 ? new IllegalArgumentException(formatted) : new IllegalStateException(formatted);
  }

  private static Throwable passThrough(Throwable t) {return t;}
  private static final String[] strings;
  private static final String[] decodedCache;

  // Decodes an entry of the string table once and caches it
  private static String decryptString(int id, int salt, int key) {
    // Maps a call site's id and key to a table slot by XOR with a fixed mask, keeping the low 16
    // bits; the result must fall inside the 23-entry table or the array access throws.
    final int index = (id ^ key ^ 0xFFFF8801) & 0xFFFF;
    if (decodedCache[index] == null) {
      final char[] chars = strings[index].toCharArray();
      final int seed;
      // The low byte of the first stored char selects one of 256 seed values; `chars[0] & 0xFF`
      // ranges over 0 to 255, so the default stands for value 255 only.
      switch (chars[0] & 0xFF) {
        case 0: seed = 20; break;
        case 1: seed = 154; break;
        case 2: seed = 16; break;
        case 3: seed = 74; break;
        case 4: seed = 112; break;
        case 5: seed = 151; break;
        case 6: seed = 70; break;
        case 7: seed = 46; break;
        case 8: seed = 184; break;
        case 9: seed = 230; break;
        case 10: seed = 170; break;
        case 11: seed = 233; break;
        case 12: seed = 141; break;
        case 13: seed = 4; break;
        case 14: seed = 92; break;
        case 15: seed = 241; break;
        case 16: seed = 66; break;
        case 17: seed = 164; break;
        case 18: seed = 136; break;
        case 19: seed = 149; break;
        case 20: seed = 157; break;
        case 21: seed = 228; break;
        case 22: seed = 239; break;
        case 23: seed = 226; break;
        case 24: seed = 120; break;
        case 25: seed = 248; break;
        case 26: seed = 243; break;
        case 27: seed = 200; break;
        case 28: seed = 192; break;
        case 29: seed = 5; break;
        case 30: seed = 173; break;
        case 31: seed = 67; break;
        case 32: seed = 107; break;
        case 33: seed = 85; break;
        case 34: seed = 113; break;
        case 35: seed = 33; break;
        case 36: seed = 14; break;
        case 37: seed = 89; break;
        case 38: seed = 193; break;
        case 39: seed = 220; break;
        case 40: seed = 206; break;
        case 41: seed = 160; break;
        case 42: seed = 171; break;
        case 43: seed = 134; break;
        case 44: seed = 213; break;
        case 45: seed = 78; break;
        case 46: seed = 210; break;
        case 47: seed = 240; break;
        case 48: seed = 242; break;
        case 49: seed = 244; break;
        case 50: seed = 53; break;
        case 51: seed = 202; break;
        case 52: seed = 42; break;
        case 53: seed = 148; break;
        case 54: seed = 116; break;
        case 55: seed = 30; break;
        case 56: seed = 100; break;
        case 57: seed = 40; break;
        case 58: seed = 153; break;
        case 59: seed = 13; break;
        case 60: seed = 209; break;
        case 61: seed = 147; break;
        case 62: seed = 137; break;
        case 63: seed = 28; break;
        case 64: seed = 197; break;
        case 65: seed = 169; break;
        case 66: seed = 86; break;
        case 67: seed = 162; break;
        case 68: seed = 73; break;
        case 69: seed = 105; break;
        case 70: seed = 115; break;
        case 71: seed = 31; break;
        case 72: seed = 195; break;
        case 73: seed = 61; break;
        case 74: seed = 109; break;
        case 75: seed = 177; break;
        case 76: seed = 224; break;
        case 77: seed = 163; break;
        case 78: seed = 64; break;
        case 79: seed = 128; break;
        case 80: seed = 118; break;
        case 81: seed = 7; break;
        case 82: seed = 56; break;
        case 83: seed = 36; break;
        case 84: seed = 114; break;
        case 85: seed = 84; break;
        case 86: seed = 34; break;
        case 87: seed = 205; break;
        case 88: seed = 216; break;
        case 89: seed = 65; break;
        case 90: seed = 80; break;
        case 91: seed = 235; break;
        case 92: seed = 190; break;
        case 93: seed = 27; break;
        case 94: seed = 11; break;
        case 95: seed = 231; break;
        case 96: seed = 159; break;
        case 97: seed = 44; break;
        case 98: seed = 172; break;
        case 99: seed = 54; break;
        case 100: seed = 255; break;
        case 101: seed = 62; break;
        case 102: seed = 175; break;
        case 103: seed = 237; break;
        case 104: seed = 223; break;
        case 105: seed = 29; break;
        case 106: seed = 198; break;
        case 107: seed = 75; break;
        case 108: seed = 90; break;
        case 109: seed = 234; break;
        case 110: seed = 191; break;
        case 111: seed = 131; break;
        case 112: seed = 101; break;
        case 113: seed = 180; break;
        case 114: seed = 236; break;
        case 115: seed = 123; break;
        case 116: seed = 10; break;
        case 117: seed = 139; break;
        case 118: seed = 88; break;
        case 119: seed = 196; break;
        case 120: seed = 188; break;
        case 121: seed = 125; break;
        case 122: seed = 161; break;
        case 123: seed = 52; break;
        case 124: seed = 103; break;
        case 125: seed = 110; break;
        case 126: seed = 252; break;
        case 127: seed = 214; break;
        case 128: seed = 25; break;
        case 129: seed = 217; break;
        case 130: seed = 208; break;
        case 131: seed = 178; break;
        case 132: seed = 204; break;
        case 133: seed = 3; break;
        case 134: seed = 225; break;
        case 135: seed = 166; break;
        case 136: seed = 207; break;
        case 137: seed = 19; break;
        case 138: seed = 71; break;
        case 139: seed = 232; break;
        case 140: seed = 181; break;
        case 141: seed = 96; break;
        case 142: seed = 60; break;
        case 143: seed = 129; break;
        case 144: seed = 93; break;
        case 145: seed = 132; break;
        case 146: seed = 185; break;
        case 147: seed = 68; break;
        case 148: seed = 50; break;
        case 149: seed = 83; break;
        case 150: seed = 22; break;
        case 151: seed = 219; break;
        case 152: seed = 97; break;
        case 153: seed = 94; break;
        case 154: seed = 82; break;
        case 155: seed = 212; break;
        case 156: seed = 251; break;
        case 157: seed = 87; break;
        case 158: seed = 15; break;
        case 159: seed = 247; break;
        case 160: seed = 156; break;
        case 161: seed = 211; break;
        case 162: seed = 218; break;
        case 163: seed = 69; break;
        case 164: seed = 76; break;
        case 165: seed = 21; break;
        case 166: seed = 6; break;
        case 167: seed = 183; break;
        case 168: seed = 229; break;
        case 169: seed = 81; break;
        case 170: seed = 95; break;
        case 171: seed = 245; break;
        case 172: seed = 23; break;
        case 173: seed = 102; break;
        case 174: seed = 72; break;
        case 175: seed = 48; break;
        case 176: seed = 12; break;
        case 177: seed = 168; break;
        case 178: seed = 250; break;
        case 179: seed = 104; break;
        case 180: seed = 176; break;
        case 181: seed = 127; break;
        case 182: seed = 43; break;
        case 183: seed = 1; break;
        case 184: seed = 117; break;
        case 185: seed = 79; break;
        case 186: seed = 8; break;
        case 187: seed = 2; break;
        case 188: seed = 194; break;
        case 189: seed = 41; break;
        case 190: seed = 119; break;
        case 191: seed = 99; break;
        case 192: seed = 45; break;
        case 193: seed = 38; break;
        case 194: seed = 57; break;
        case 195: seed = 59; break;
        case 196: seed = 246; break;
        case 197: seed = 106; break;
        case 198: seed = 26; break;
        case 199: seed = 122; break;
        case 200: seed = 17; break;
        case 201: seed = 0; break;
        case 202: seed = 133; break;
        case 203: seed = 144; break;
        case 204: seed = 108; break;
        case 205: seed = 158; break;
        case 206: seed = 143; break;
        case 207: seed = 49; break;
        case 208: seed = 124; break;
        case 209: seed = 253; break;
        case 210: seed = 63; break;
        case 211: seed = 187; break;
        case 212: seed = 221; break;
        case 213: seed = 165; break;
        case 214: seed = 140; break;
        case 215: seed = 126; break;
        case 216: seed = 215; break;
        case 217: seed = 35; break;
        case 218: seed = 167; break;
        case 219: seed = 24; break;
        case 220: seed = 121; break;
        case 221: seed = 201; break;
        case 222: seed = 98; break;
        case 223: seed = 130; break;
        case 224: seed = 155; break;
        case 225: seed = 91; break;
        case 226: seed = 199; break;
        case 227: seed = 18; break;
        case 228: seed = 47; break;
        case 229: seed = 238; break;
        case 230: seed = 150; break;
        case 231: seed = 111; break;
        case 232: seed = 145; break;
        case 233: seed = 182; break;
        case 234: seed = 179; break;
        case 235: seed = 203; break;
        case 236: seed = 189; break;
        case 237: seed = 146; break;
        case 238: seed = 51; break;
        case 239: seed = 32; break;
        case 240: seed = 9; break;
        case 241: seed = 39; break;
        case 242: seed = 58; break;
        case 243: seed = 174; break;
        case 244: seed = 222; break;
        case 245: seed = 249; break;
        case 246: seed = 152; break;
        case 247: seed = 77; break;
        case 248: seed = 55; break;
        case 249: seed = 138; break;
        case 250: seed = 186; break;
        case 251: seed = 227; break;
        case 252: seed = 37; break;
        case 253: seed = 135; break;
        case 254: seed = 254; break;
        default: seed = 142; break;
      }
      // Two separate byte keys drive the decode: the low byte of `salt ^ key` for even positions
      // and the next byte for odd ones, each reduced by the seed modulo 256.
      final int mixed = salt ^ key;
      int evenKey = (mixed & 0xFF) - seed;
      // Wraps a negative difference back into 0 to 255; for example a low byte of 16 with seed 20
      // gives -4, which becomes 252.
      if (evenKey < 0) evenKey += 256;
      int oddKey = ((mixed & 0xFFFF) >>> 8) - seed;
      if (oddKey < 0) oddKey += 256;
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ evenKey);
          // Rotates the 8-bit key right by 3 and mixes in the just-decoded char, so each position
          // depends on the plaintext before it; key 1 rotates to 32, and `& 0xFF` trims any bits
          // the shift pushed above a byte.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xFF;
        }
        else {
          chars[j] = (char) (chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xFF;
        }
      }
      // Interning makes repeated lookups of the same entry return one shared instance, and caching
      // means later calls skip the decode loop.
      decodedCache[index] = new String(chars).intern();
    }
    return decodedCache[index];
  }

  @java.lang.SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T)t;
  }

  static {
    // Its low 32 bits are the decode key for the two entries read at the end of this block.
    final long key = 85988112942482L;
    final String[] table = new String[23];
    int count = 0;
    String text = "";
    int textLength = "".length();
    // Each text begins with its own first chunk length; every later chunk length is the char that
    // follows the previous chunk.
    char chunkLength = 8;
    // Starts at -1 because the loop pre-increments, landing on index 0 for the first chunk and
    // stepping over each length char afterwards.
    int position = -1;
    int textKey = 29;
    boolean lastText = false;
    // Splits the packed texts into length-prefixed chunks and unmasks each one
    while (true) {
      position++;
      final char[] chars = text.substring(position, position + chunkLength).toCharArray();
      int j = 0;
      do {
        final int mask;
        // The mask cycles through seven values by position within the chunk and is combined with
        // the text's own key, so the same char decodes differently in different positions.
        switch (j % 7) {
          case 0: mask = 14; break;
          case 1: mask = 31; break;
          case 2: mask = 38; break;
          case 3: mask = 74; break;
          case 4: mask = 86; break;
          case 5: mask = 52; break;
          default: mask = 109; break;
        }
        chars[j] = (char) (chars[j] ^ (textKey ^ mask));
        j++;
      }
      while (j < chars.length);
      // Every chunk becomes one table entry in order; the total over both texts must not exceed
      // 23, or the store throws.
      table[count++] = new String(chars).intern();
      // Advancing by the chunk length lands on the next length char when more text remains;
      // otherwise the current text is finished.
      if ((position += chunkLength) < textLength) {
        chunkLength = text.charAt(position);
        continue;
      }
      // After the second text the loop ends; after the first it reloads state for the second text
      // with a different initial length and key.
      if (lastText) {
        break;
      }
      text = "";
      textLength = "".length();
      chunkLength = 15;
      position = -1;
      textKey = 98;
      lastText = true;
    }
    // The table and the empty cache must both be assigned before the `decryptString` calls below,
    // which read them.
    strings = table;
    decodedCache = new String[23];
    settingKey = decryptString(1427295621, 1427292690, (int) key);
    LOG = Logger.getInstance(decryptString(1427352300 - (char) -8876, -1427352300 - -(char) -4619, (int) key));
  }
}
