/*
 * Reports a product's accepted end-user agreement version, together with agreement and privacy
 * texts, through a reflectively invoked static call, and stores any content that comes back. The
 * constructor fixes the request fields: product code and name, a numeric build date and the EAP
 * flag. refreshAgreement reads the accepted version and walks a chain of reflective lookups to
 * collect the texts. It then passes them to obtainAgreement, which builds the request and, on an
 * OK response, hands the content to EndUserAgreement.updateContent. Every log message and the date
 * pattern come from decode, which reads a string table the static initializer must fill first.
 */
package com.intellij.ide.eula;

import com.intellij.ide.licensing.Application2;
import com.intellij.ide.licensing.Element2;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.licensing.LicensedAsset;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.jba.model.AssetElement;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.xml.FeatureFlags;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EndUserAgreementUpdater {
  private static final Logger log;
  private static final String TEXT;
  private final @NotNull String productCode;
  private final @NotNull String productName;
  /**
   * Major release build date rendered with the constructor's pattern and parsed as a number; it is
   * sent with every request from obtainAgreement.
   */
  private final long buildDate;
  /**
   * EAP flag of the running application, captured once and sent unchanged with each request.
   */
  private final boolean eap;

  // encoded string table and the cache of its decoded entries
  private static final String[] encodedStrings;
  /**
   * Same length as the table; a slot stays null until decode first fills it for that index.
   */
  private static final String[] decodedStrings;

  static {
    // Only the low 32 bits of this key are used, passed as the seed to each decode call in this
    // block.
    long key = 44026270034386L;
    String[] strings = new String[23];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = 8;
    int position = -1;
    int mask = 46;
    boolean lastPart = false;
    // each chunk is prefixed by its length; the table is stored in two parts with different masks
    while (true) {
      position++;
      String chunk = data.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int k = 0;
      do {
        int salt;
        // The salt repeats every seven characters, so positions k and k+7 of a chunk get the same
        // salt, and each character is XORed with mask ^ salt.
        switch (k % 7) {
          case 0: salt = 2; break;
          case 1: salt = 94; break;
          case 2: salt = 85; break;
          case 3: salt = 20; break;
          case 4: salt = 14; break;
          case 5: salt = 39; break;
          default: salt = 21; break;
        }
        chars[k] = (char) (chars[k] ^ (mask ^ salt));
        k++;
      }
      while (k < chars.length);
      // Entries are filled in order, so the table index of a string is its position among all
      // chunks across both parts.
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // The lastPart flag limits the loop to two passes: the first exhausted part switches to the
      // second, and the second ends the loop.
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      // The second part starts with its own first chunk length and mask, so characters there are
      // XORed with different values than in the first part.
      chunkLength = 15;
      position = -1;
      mask = 9;
      lastPart = true;
    }
    // Both arrays must be assigned before the first decode call below, since decode indexes them
    // both; moving the TEXT or log initialisation above this point would hit null arrays.
    encodedStrings = strings;
    decodedStrings = new String[23];
    TEXT = decode(1439710713, -1439704158, (int) key);
    log = Logger.getInstance(decode(1439710692, -1439720011, (int) key));
  }

  /**
   * Builds the fixed request fields from the shadow ApplicationInfo. It fails with the original
   * exception if the build date cannot be turned into a number.
   */
  public EndUserAgreementUpdater(@NotNull String productCode, @NotNull String productName) {
    long key = 67391155432760L;
    boolean isChecked = BuildFlags.isEnabled();

    this.productCode = productCode;
    this.productName = productName;

    ApplicationInfoEx appInfo = ApplicationInfoImpl.getShadowInstance();
    // Locale.US keeps the formatted digits independent of the default locale, which matters
    // because the result goes straight into Long.parseLong.
    SimpleDateFormat formatter = new SimpleDateFormat(decode(1176434949, 1176409011, (int) key), Locale.US);

    try {
      // NumberFormatException extends IllegalArgumentException, so a pattern that yields non-digit
      // characters lands in this catch and is rethrown unchanged, aborting construction.
      buildDate = Long.parseLong(formatter.format(appInfo.getMajorReleaseBuildDate().getTime()));
    }
    catch (IllegalArgumentException e) {
      // The throw keyword lets the compiler treat this path as ending here, which keeps the final
      // field buildDate definitely assigned on every path that continues. sneakyThrow itself
      // always throws.
      throw sneakyThrow(passThrough(e));
    }
    eap = appInfo.isEAP();
    // Each construction with the flag on flips the interactive flag, so two such constructions
    // leave it as it started.
    if (isChecked) {
      Application2.setInteractive(!Application2.isInteractive());
    }
  }

  /**
   * Returns the version accepted for productName. An IllegalArgumentException from the lookup
   * reaches the caller as the same exception object.
   */
  @NotNull
  private Version getAcceptedVersion() {
    Version version;
    try {
      version = EndUserAgreement.getAcceptedVersion(productName);
    }
    catch (IllegalArgumentException e) {
      throw sneakyThrow(passThrough(e));
    }
    return version;
  }

  /**
   * Entry point, and it never throws. Every failure, whether in the lookups, the casts or
   * obtainAgreement, ends in one of the two Throwable catches and is dropped. In the checked mode,
   * an unknown accepted version returns before anything is fetched.
   */
  public void refreshAgreement() {
    long key = 134158187299070L;
    // Each argument is the key XORed with its own constant. Some are passed whole with packKey;
    // others are first split into three parts for packParts.
    long applicationArg = key ^ 0x6495854d897L;
    long libraryArg = key ^ 0x3e486a9f3b2cL;
    // The split takes the top 8 bits, bits 24–55 as an int, and the low 24 bits. For
    // 0x0102030405060708 that gives 0x01, 0x02030405 and 0x060708: 8 + 32 + 24 = 64 bits.
    int libraryArgHigh = (int) (libraryArg >>> 56);
    int libraryArgMiddle = (int) (libraryArg << 8 >>> 32);
    int libraryArgLow = (int) (libraryArg << 40 >>> 40);
    long elementArg = key ^ 0x2c1736fc79e2L;
    long providerArg = key ^ 0x11ee6f4a94a5L;
    long settingsArg = key ^ 0x41784c261171L;
    long fallbackArg = key ^ 0x7942d6b0ddf5L;
    int fallbackArgHigh = (int) (fallbackArg >>> 56);
    int fallbackArgMiddle = (int) (fallbackArg << 8 >>> 32);
    int fallbackArgLow = (int) (fallbackArg << 40 >>> 40);
    long eulaArg = key ^ 0x2b73550b90b4L;
    boolean checked = BuildFlags.isChecked();
    Version version = getAcceptedVersion();

    if (checked) {
      // Only the checked mode inspects the version; otherwise an unknown version is still sent.
      if (version.isUnknown()) return;
      else {
        log.info(decode(-588868414, -588849097, (int) key) + productName + decode(-588868415, 588870693, (int) key));
      }
    }

    try {
      String eula = null;
      // Two chains run here. A static call yields the application, then the library element, then
      // the asset element. A separate static call yields the provider, then the settings, and
      // finally the privacy notice string. Each method comes from ReflectionHelper.lookup using a
      // constant and the same key.
      Object[] args = ReflectionHelper.packKey(applicationArg);
      Method method = ReflectionHelper.lookup(73216994543474614L, key);
      Application2 application;
      try {
        application = (Application2)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException rethrows the invoked method's own exception rather
        // than the reflection wrapper. The same pattern follows every invoke in this class.
        throw e.getTargetException();
      }
      args = ReflectionHelper.packParts((byte) libraryArgHigh, libraryArgMiddle, libraryArgLow);
      method = ReflectionHelper.lookup(95023923780616577L, key);
      Element2 library;
      try {
        library = (Element2)method.invoke(application, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.packKey(elementArg);
      method = ReflectionHelper.lookup(95116919823782846L, key);
      AssetElement element;
      try {
        element = (AssetElement)method.invoke(library, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.packKey(providerArg);
      method = ReflectionHelper.lookup(90703640636067189L, key);
      Object provider;
      try {
        provider = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.packKey(settingsArg);
      method = ReflectionHelper.lookup(103531769670808698L, key);
      Object settings;
      try {
        settings = method.invoke(provider, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.noArgs();
      method = ReflectionHelper.lookup(103493774086021017L, key);
      String privacyNotice;
      try {
        privacyNotice = (String)method.invoke(settings, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // In the checked mode, the texts are read from the asset only when the element is a
      // LicensedAsset; otherwise eula stays null and only the settings' privacy notice is sent.
      if (!checked || element instanceof LicensedAsset) {
        LicensedAsset asset = (LicensedAsset)element;
        if (checked) {
          // A null notice from the settings is replaced by text read from the asset, using the
          // second split argument.
          if (privacyNotice == null) {
            args = ReflectionHelper.packParts((byte) fallbackArgHigh, fallbackArgMiddle, fallbackArgLow);
            method = ReflectionHelper.lookup(91442826662120756L, key);
            try {
              privacyNotice = (String)method.invoke(asset, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          args = ReflectionHelper.packKey(eulaArg);
          method = ReflectionHelper.lookup(173082197670564526L, key);
          try {
            eula = (String)method.invoke(asset, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          // In the unchecked mode, the privacy notice text is sent as both the agreement and the
          // notice.
          eula = privacyNotice;
        }
      }
      // This separate catch drops failures of the request itself, so they never reach the outer
      // catch.
      try {
        obtainAgreement(version, eula, privacyNotice);
      }
      catch (Throwable ignored) {
      }
    }
    catch (Throwable ignored) {
    }
  }

  /**
   * Sends the request and handles its response. On an OK response in the checked mode, it stores
   * the returned content and returns. Otherwise it reads an error string and logs it. IOException
   * and FeatureFlags from the call propagate, and any other throwable is rethrown unchanged
   * through sneakyThrow.
   */
  private void obtainAgreement(@NotNull Version version, @Nullable String eula, @Nullable String privacyNotice) throws IOException, FeatureFlags {
    long key = 32417952979526L;
    long requestArg = key ^ 0x1ed86cc50647L;
    // Same three-way split as in refreshAgreement: top byte, bits 24–55 and low 24 bits, placed at
    // separate positions in the request.
    int requestArgHigh = (int) (requestArg >>> 56);
    int requestArgMiddle = (int) (requestArg << 8 >>> 32);
    int requestArgLow = (int) (requestArg << 40 >>> 40);
    boolean checked = BuildFlags.isChecked();
    String error = null;
    try {
      try {
        // The field order here — code, name, high byte, middle int, version text, eula, low part,
        // notice, null, build date, EAP — is the order packRequest receives. eula and
        // privacyNotice may be null.
        Object[] args = ReflectionHelper.packRequest(productCode, productName, (byte) requestArgHigh, requestArgMiddle, version.toString(), eula, requestArgLow, privacyNotice, null, buildDate, eap);
        Method method = ReflectionHelper.lookup(6375309940603379255L, key);
        ObtainAgreementResponse response;
        try {
          response = (ObtainAgreementResponse)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Only the checked mode reads the response code. In the unchecked mode, control goes
        // straight to reading the error string.
        if (checked) {
          args = ReflectionHelper.noArgs();
          method = ReflectionHelper.lookup(6776197491578999447L, key);
          ResponseCode code;
          try {
            code = (ResponseCode)method.invoke(response, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (code == ResponseCode.OK) {
            args = ReflectionHelper.noArgs();
            method = ReflectionHelper.lookup(6779686968985234860L, key);
            String content;
            try {
              content = (String)method.invoke(response, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Null or empty content leaves the stored agreement unchanged and is only logged.
            if (content != null && !content.isEmpty()) {
              log.info(decode(460181112, 460165928, (int) key) + productName + decode(460181119, -460164326, (int) key));
              EndUserAgreement.updateContent(productName, content);
            }
            else {
              log.info(decode(460181118, -460169908, (int) key) + productName + decode(460181117, -460166081, (int) key));
            }
            // Returning here skips the error read below and the trailing log.
            return;
          }
        }
        // Reached when unchecked, or when the code is anything but OK. The error text comes from
        // the response itself.
        args = ReflectionHelper.noArgs();
        method = ReflectionHelper.lookup(6779664201912812868L, key);
        try {
          error = (String)method.invoke(response, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (IOException | FeatureFlags e) {
        // Recording the message lets the outer catch log it before the exception continues upward.
        error = e.getMessage();
        throw e;
      }
    }
    catch (Throwable t) {
      // error is non-null here only when an IOException or FeatureFlags carried a non-null
      // message, since nothing after the error read can throw.
      if (error != null) {
        log.info(decode(460181106, -460182236, (int) key) + productName + decode(460181105, -460177440, (int) key) + error);
      }
      // The original throwable propagates unchanged, including checked types not listed in the
      // throws clause.
      throw sneakyThrow(t);
    }
    // Logs an error text returned by a response that completed without an exception.
    if (error != null) {
      log.info(decode(460181116, -460163454, (int) key) + productName + decode(460181107, 460172595, (int) key) + error);
    }
  }

  /**
   * Returns its argument unchanged; the constructor and getAcceptedVersion use it to hand a caught
   * exception to sneakyThrow.
   */
  private static Throwable passThrough(Throwable t) {
    return t;
  }

  // decodes an entry of the string table once and caches the result
  private static String decode(int id, int salt, int seed) {
    // Only the low 16 bits select the entry, and the result must fall within the 23-entry table or
    // the array access fails.
    int index = (id ^ seed ^ 0xffff943d) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The shift is chosen by the low byte of the still-encoded first character. Cases 0–254 are
      // listed, so the default covers only 255.
      switch (chars[0] & 0xff) {
        case 0: shift = 188; break;
        case 1: shift = 150; break;
        case 2: shift = 38; break;
        case 3: shift = 33; break;
        case 4: shift = 182; break;
        case 5: shift = 123; break;
        case 6: shift = 247; break;
        case 7: shift = 111; break;
        case 8: shift = 77; break;
        case 9: shift = 13; break;
        case 10: shift = 30; break;
        case 11: shift = 113; break;
        case 12: shift = 181; break;
        case 13: shift = 131; break;
        case 14: shift = 177; break;
        case 15: shift = 163; break;
        case 16: shift = 71; break;
        case 17: shift = 189; break;
        case 18: shift = 84; break;
        case 19: shift = 56; break;
        case 20: shift = 39; break;
        case 21: shift = 1; break;
        case 22: shift = 229; break;
        case 23: shift = 162; break;
        case 24: shift = 53; break;
        case 25: shift = 83; break;
        case 26: shift = 239; break;
        case 27: shift = 200; break;
        case 28: shift = 195; break;
        case 29: shift = 118; break;
        case 30: shift = 168; break;
        case 31: shift = 35; break;
        case 32: shift = 201; break;
        case 33: shift = 220; break;
        case 34: shift = 82; break;
        case 35: shift = 16; break;
        case 36: shift = 169; break;
        case 37: shift = 2; break;
        case 38: shift = 17; break;
        case 39: shift = 199; break;
        case 40: shift = 86; break;
        case 41: shift = 136; break;
        case 42: shift = 235; break;
        case 43: shift = 158; break;
        case 44: shift = 63; break;
        case 45: shift = 234; break;
        case 46: shift = 124; break;
        case 47: shift = 223; break;
        case 48: shift = 205; break;
        case 49: shift = 147; break;
        case 50: shift = 126; break;
        case 51: shift = 34; break;
        case 52: shift = 68; break;
        case 53: shift = 180; break;
        case 54: shift = 193; break;
        case 55: shift = 215; break;
        case 56: shift = 230; break;
        case 57: shift = 12; break;
        case 58: shift = 160; break;
        case 59: shift = 244; break;
        case 60: shift = 55; break;
        case 61: shift = 130; break;
        case 62: shift = 70; break;
        case 63: shift = 37; break;
        case 64: shift = 31; break;
        case 65: shift = 73; break;
        case 66: shift = 172; break;
        case 67: shift = 165; break;
        case 68: shift = 255; break;
        case 69: shift = 79; break;
        case 70: shift = 179; break;
        case 71: shift = 202; break;
        case 72: shift = 155; break;
        case 73: shift = 52; break;
        case 74: shift = 238; break;
        case 75: shift = 14; break;
        case 76: shift = 140; break;
        case 77: shift = 249; break;
        case 78: shift = 243; break;
        case 79: shift = 96; break;
        case 80: shift = 196; break;
        case 81: shift = 10; break;
        case 82: shift = 125; break;
        case 83: shift = 49; break;
        case 84: shift = 0; break;
        case 85: shift = 170; break;
        case 86: shift = 121; break;
        case 87: shift = 240; break;
        case 88: shift = 213; break;
        case 89: shift = 51; break;
        case 90: shift = 225; break;
        case 91: shift = 132; break;
        case 92: shift = 171; break;
        case 93: shift = 41; break;
        case 94: shift = 107; break;
        case 95: shift = 58; break;
        case 96: shift = 105; break;
        case 97: shift = 62; break;
        case 98: shift = 209; break;
        case 99: shift = 128; break;
        case 100: shift = 228; break;
        case 101: shift = 248; break;
        case 102: shift = 252; break;
        case 103: shift = 54; break;
        case 104: shift = 224; break;
        case 105: shift = 64; break;
        case 106: shift = 161; break;
        case 107: shift = 15; break;
        case 108: shift = 66; break;
        case 109: shift = 80; break;
        case 110: shift = 25; break;
        case 111: shift = 251; break;
        case 112: shift = 242; break;
        case 113: shift = 98; break;
        case 114: shift = 176; break;
        case 115: shift = 92; break;
        case 116: shift = 231; break;
        case 117: shift = 198; break;
        case 118: shift = 186; break;
        case 119: shift = 227; break;
        case 120: shift = 219; break;
        case 121: shift = 137; break;
        case 122: shift = 139; break;
        case 123: shift = 48; break;
        case 124: shift = 93; break;
        case 125: shift = 32; break;
        case 126: shift = 102; break;
        case 127: shift = 133; break;
        case 128: shift = 6; break;
        case 129: shift = 166; break;
        case 130: shift = 207; break;
        case 131: shift = 237; break;
        case 132: shift = 216; break;
        case 133: shift = 47; break;
        case 134: shift = 20; break;
        case 135: shift = 7; break;
        case 136: shift = 74; break;
        case 137: shift = 217; break;
        case 138: shift = 183; break;
        case 139: shift = 194; break;
        case 140: shift = 232; break;
        case 141: shift = 18; break;
        case 142: shift = 45; break;
        case 143: shift = 149; break;
        case 144: shift = 57; break;
        case 145: shift = 241; break;
        case 146: shift = 9; break;
        case 147: shift = 97; break;
        case 148: shift = 110; break;
        case 149: shift = 24; break;
        case 150: shift = 89; break;
        case 151: shift = 214; break;
        case 152: shift = 43; break;
        case 153: shift = 178; break;
        case 154: shift = 90; break;
        case 155: shift = 120; break;
        case 156: shift = 22; break;
        case 157: shift = 148; break;
        case 158: shift = 221; break;
        case 159: shift = 100; break;
        case 160: shift = 27; break;
        case 161: shift = 28; break;
        case 162: shift = 119; break;
        case 163: shift = 144; break;
        case 164: shift = 204; break;
        case 165: shift = 87; break;
        case 166: shift = 29; break;
        case 167: shift = 206; break;
        case 168: shift = 245; break;
        case 169: shift = 164; break;
        case 170: shift = 106; break;
        case 171: shift = 173; break;
        case 172: shift = 208; break;
        case 173: shift = 151; break;
        case 174: shift = 138; break;
        case 175: shift = 253; break;
        case 176: shift = 175; break;
        case 177: shift = 115; break;
        case 178: shift = 159; break;
        case 179: shift = 174; break;
        case 180: shift = 101; break;
        case 181: shift = 60; break;
        case 182: shift = 212; break;
        case 183: shift = 211; break;
        case 184: shift = 156; break;
        case 185: shift = 145; break;
        case 186: shift = 143; break;
        case 187: shift = 99; break;
        case 188: shift = 185; break;
        case 189: shift = 117; break;
        case 190: shift = 246; break;
        case 191: shift = 36; break;
        case 192: shift = 40; break;
        case 193: shift = 76; break;
        case 194: shift = 3; break;
        case 195: shift = 127; break;
        case 196: shift = 61; break;
        case 197: shift = 154; break;
        case 198: shift = 104; break;
        case 199: shift = 69; break;
        case 200: shift = 21; break;
        case 201: shift = 46; break;
        case 202: shift = 152; break;
        case 203: shift = 4; break;
        case 204: shift = 129; break;
        case 205: shift = 192; break;
        case 206: shift = 135; break;
        case 207: shift = 190; break;
        case 208: shift = 226; break;
        case 209: shift = 44; break;
        case 210: shift = 141; break;
        case 211: shift = 210; break;
        case 212: shift = 78; break;
        case 213: shift = 233; break;
        case 214: shift = 81; break;
        case 215: shift = 187; break;
        case 216: shift = 157; break;
        case 217: shift = 91; break;
        case 218: shift = 72; break;
        case 219: shift = 88; break;
        case 220: shift = 191; break;
        case 221: shift = 184; break;
        case 222: shift = 134; break;
        case 223: shift = 197; break;
        case 224: shift = 116; break;
        case 225: shift = 67; break;
        case 226: shift = 122; break;
        case 227: shift = 203; break;
        case 228: shift = 218; break;
        case 229: shift = 59; break;
        case 230: shift = 114; break;
        case 231: shift = 236; break;
        case 232: shift = 95; break;
        case 233: shift = 19; break;
        case 234: shift = 108; break;
        case 235: shift = 8; break;
        case 236: shift = 42; break;
        case 237: shift = 11; break;
        case 238: shift = 142; break;
        case 239: shift = 75; break;
        case 240: shift = 26; break;
        case 241: shift = 153; break;
        case 242: shift = 222; break;
        case 243: shift = 250; break;
        case 244: shift = 65; break;
        case 245: shift = 85; break;
        case 246: shift = 146; break;
        case 247: shift = 167; break;
        case 248: shift = 112; break;
        case 249: shift = 94; break;
        case 250: shift = 109; break;
        case 251: shift = 103; break;
        case 252: shift = 254; break;
        case 253: shift = 50; break;
        case 254: shift = 5; break;
        default: shift = 23; break;
      }
      // Each start key is a byte of salt ^ seed minus the shift, wrapped into 0–255. A low byte
      // 0x10 with shift 0x20 gives 16 − 32 = −16, plus 256 = 240.
      int mix = salt ^ seed;
      int low = (mix & 0xff) - shift;
      if (low < 0) {
        low += 256;
      }
      int high = ((mix & 0xffff) >>> 8) - shift;
      if (high < 0) {
        high += 256;
      }
      // Even positions use the low key and odd positions the high key. After each character, its
      // key is rotated right by three within a byte and XORed with the decoded character. For a
      // key of 0x41 and a decoded character of 0x00: 0x41 >>> 3 is 0x08, 0x41 << 5 masked to a
      // byte is 0x20, and the new key is 0x28.
      for (int n = 0; n < chars.length; n++) {
        if (n % 2 == 0) {
          chars[n] = (char) (chars[n] ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[n]) & 0xff;
        }
        else {
          chars[n] = (char) (chars[n] ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[n]) & 0xff;
        }
      }
      // The cache is keyed by index alone, so salt and seed matter only on the first call for an
      // index; later calls return this string whatever they pass.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * The cast to T is erased, so t is thrown as is without wrapping, even when checked. The
   * declared return type only lets callers write throw sneakyThrow(...), because the method never
   * returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
