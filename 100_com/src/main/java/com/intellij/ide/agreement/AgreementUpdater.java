/*
 * Fetches the current end-user agreement text for a product from a remote service and stores it
 * when the reply holds non-empty HTML. refreshAgreement reads the accepted version and stops when
 * it is unknown. Otherwise it walks two chains of reflectively resolved calls to collect an
 * optional subscription id and description, then passes them to fetchAgreement. fetchAgreement
 * sends the request with the client id, product code, version, build date and EAP flag, checks the
 * response code, and either updates the stored content or logs the error message. Log texts and
 * the date pattern come from decryptString, which decodes entries of the table built in the static
 * block and caches the results.
 */
package com.intellij.ide.agreement;

import com.intellij.account.results.ActionResult;
import com.intellij.ide.settings.Settings;
import com.intellij.ide.settings.SettingsSection;
import com.intellij.ide.licensing.LicensedAssetResponse;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codec.FeatureFlags;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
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
   * Obtained in the static block under a decoded name; every progress and error message of this
   * class goes through its info level.
   */
  private static final Logger logger;
  private static final String configKey;
  /**
   * Passed unchanged as the first argument of the agreement request.
   */
  @NotNull private final String clientId;
  /**
   * Keys both the EndUserAgreement lookups and updates, and is embedded in every log line.
   */
  @NotNull private final String productCode;
  /**
   * A number made by formatting the major release build date with a decoded pattern and parsing
   * the text as a long, so that pattern must yield digits only or the constructor fails with
   * NumberFormatException.
   */
  private final long buildDate;
  private final boolean eap;
  /**
   * Table of 23 encoded entries filled once by the static block; decryptString indexes it by a
   * computed position.
   */
  private static final String[] encryptedStrings;
  /**
   * Same size as encryptedStrings; slot i stays null until entry i is first decoded, then holds
   * the interned result.
   */
  private static final String[] decryptedCache;

  // Unpacks the encrypted string table, segment by segment.
  static {
    // Only the low 32 bits of this constant are used, as the third argument of each decryptString
    // call below.
    long key = 43919005282489L;
    // Capacity 23 matches decryptedCache, so the packed data may hold at most 23 segments; one
    // more would raise ArrayIndexOutOfBoundsException.
    String[] strings = new String[23];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first segment's length and key are fixed here; every later length is read from the
    // packed text itself.
    int segmentLength = 8;
    // Starts at -1 because the loop increments first; after each segment position rests on the
    // length char of the next one, and that increment steps past it.
    int position = -1;
    int segmentKey = 107;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period 7 over a char's index inside its segment, combined with the
        // segment key; for index 0 of the first part the char is XORed with 107 ^ 66 = 41.
        switch (index % 7) {
          case 0:
            mask = 66;
            break;
          case 1:
            mask = 10;
            break;
          case 2:
            mask = 74;
            break;
          case 3:
            mask = 111;
            break;
          case 4:
            mask = 125;
            break;
          case 5:
            mask = 49;
            break;
          default:
            mask = 24;
        }
        chars[index] = (char) (chars[index] ^ (segmentKey ^ mask));
        index++;
      }
      while (index < chars.length);
      // Segments are stored in the order they appear, so a segment's place in the packed text is
      // its table index.
      strings[count++] = new String(chars).intern();
      position += segmentLength;
      if (position < packedLength) {
        // The char right after a segment is taken as the length of the next one, so lengths are
        // limited only by the char range.
        segmentLength = packed.charAt(position);
        continue;
      }
      // Reached when a part is used up; the first time it switches to the second part, the second
      // time it ends the loop.
      if (lastPart) {
        break;
      }
      lastPart = true;
      packed = "";
      packedLength = packed.length();
      // The second part starts with its own initial length 15 and segment key 30, with position
      // reset the same way as at the start.
      segmentLength = 15;
      position = -1;
      segmentKey = 30;
    }
    // Both arrays must be assigned before the decryptString calls below, since that method reads
    // them and would otherwise fail with NullPointerException.
    encryptedStrings = strings;
    decryptedCache = new String[23];
    configKey = decryptString(1330294300, -1330284179, (int) key);
    // The argument expressions are constants; the (char) casts turn negative literals into values
    // from 0 to 65535, for example (char) -693 is 64843, and decryptString turns the sum into a
    // table position.
    logger = Logger.getInstance(decryptString(1330229430 + (char) -693, 1330360500 - (char) -6533, (int) key));
  }

  public AgreementUpdater(@NotNull String clientId, @NotNull String productCode) {
    long key = 95190910407120L;
    this.clientId = clientId;
    this.productCode = productCode;

    // Build facts come from the shadow ApplicationInfo instance and are read once per updater, not
    // per request.
    ApplicationInfoEx info = ApplicationInfoImpl.getShadowInstance();
    // Locale.US keeps the formatted digits ASCII, which Long.parseLong needs.
    buildDate = Long.parseLong(new SimpleDateFormat(decryptString(-1550295960 - -(char) -3333, 1550164890 + (char) -5868, (int) key), Locale.US).format(info.getMajorReleaseBuildDate().getTime()));
    eap = info.isEAP();
  }

  /**
   * Returns whatever EndUserAgreement reports as accepted for productCode; refreshAgreement relies
   * on isUnknown of this value to decide whether to go on.
   */
  @NotNull
  private Version getAcceptedVersion() {
    Version version = EndUserAgreement.getAcceptedVersion(productCode);
    return version;
  }

  /**
   * Runs the whole refresh: stops early for an unknown accepted version, logs the start, gathers
   * subscription data through reflective calls and then fetches the agreement. Failures inside its
   * try blocks never reach the caller.
   */
  public void refreshAgreement() {
    long key = 71086267602775L;
    // Each derived value is the method key XORed with a fixed mask and is passed as the single
    // argument of one reflective call below.
    long settingsKey = key ^ 0x2d9185e912d6L;
    long sectionKey = key ^ 0x7226bcd8566bL;
    long resultKey = key ^ 0x17986edb6465L;
    long providerKey = key ^ 0x1530865f8a83L;
    long detailsKey = key ^ 0x4a9f4c73b1d8L;
    long fallbackKey = key ^ 0x77b54ec64471L;
    long packedKey = key ^ 0x62facc18090L;
    // packedKey is split into its top 16 bits, the 32 bits below them and the bottom 16 bits; for
    // 0x0001_00000002_0003 the three parts are 1, 2 and 3, passed later as char, int and short.
    int packedHigh = (int) (packedKey >>> 48);
    int packedMiddle = (int) (packedKey << 16 >>> 32);
    int packedLow = (int) (packedKey << 48 >>> 48);
    Version version = getAcceptedVersion();
    // With no known accepted version there is nothing to compare against, so no request is made
    // and nothing is logged.
    if (version.isUnknown()) {
      return;
    }
    // The product code is placed between two decoded text fragments.
    logger.info(decryptString(-263843910 + -(char) -14891, -263843910 + -(char) -5734, (int) key) + productCode
                + decryptString(-263843910 + -(char) -14892, 263974980 - (char) -2079, (int) key));

    // Failures while collecting the details or fetching the agreement are ignored.
    try {
      // Stays null unless the result below is a LicensedAssetResponse, in which case it is filled
      // from that response.
      String subscriptionId = null;
      // A null target makes this a static call; the returned settings feed the next call, whose
      // section feeds the one after, so each step needs the previous result.
      Settings settings = (Settings) invoke(CodeWithMeReflection.findMethod(-7620716001416880373L, key), null,
                                            CodeWithMeReflection.arguments(settingsKey));
      SettingsSection section = (SettingsSection) invoke(CodeWithMeReflection.findMethod(-7572228490044816568L, key), settings,
                                                         CodeWithMeReflection.arguments(sectionKey));
      ActionResult result = (ActionResult) invoke(CodeWithMeReflection.findMethod(-7577636764975236825L, key), section,
                                                  CodeWithMeReflection.arguments(resultKey));
      // A second, independent chain: a static call yields the provider, and the provider yields
      // the details.
      Object provider = invoke(CodeWithMeReflection.findMethod(-7687319892321077482L, key), null,
                               CodeWithMeReflection.arguments(providerKey));
      Object details = invoke(CodeWithMeReflection.findMethod(-7630484739263498722L, key), provider,
                              CodeWithMeReflection.arguments(detailsKey));
      // Taken from the details with no arguments; it may be null, which leads to the fallback
      // below.
      String subscriptionDescription = (String) invoke(CodeWithMeReflection.findMethod(-7630295958050764515L, key), details,
                                                       CodeWithMeReflection.noArguments());
      // Any other result type, including null, leaves subscriptionId null and keeps the
      // description from the details.
      if (result instanceof LicensedAssetResponse) {
        LicensedAssetResponse assetResponse = (LicensedAssetResponse) result;
        if (subscriptionDescription == null) {
          // Used only when the details gave no description, so a value from the details takes
          // precedence.
          subscriptionDescription = (String) invoke(CodeWithMeReflection.findMethod(-7687011201975222768L, key), assetResponse,
                                                    CodeWithMeReflection.arguments(fallbackKey));
        }
        // The three packed parts computed at the start are the arguments of this call.
        subscriptionId = (String) invoke(CodeWithMeReflection.findMethod(-7576252525383180589L, key), assetResponse,
                                         CodeWithMeReflection.arguments((char) packedHigh, packedMiddle, (short) packedLow));
      }

      // A separate try around the fetch means a failed request is dropped on its own, while the
      // outer catch drops failures of the reflective chain, including ClassCastException from the
      // casts.
      try {
        fetchAgreement(version, subscriptionId, subscriptionDescription);
      }
      catch (Throwable ignored) {
      }
    }
    catch (Throwable ignored) {
    }
  }

  /**
   * Sends one request and reacts to its response code. errorMessage decides what is logged: set
   * from the response on a non-OK code, or from an IOException or FeatureFlags failure, which is
   * also rethrown.
   */
  private void fetchAgreement(@NotNull Version version, @Nullable String subscriptionId, @Nullable String subscriptionDescription) throws IOException, FeatureFlags {
    long key = 44799021434851L;
    // Passed as the fourth request argument, right after the version string.
    long requestKey = key ^ 0x2b7f9334e0caL;
    String errorMessage = null;
    try {
      try {
        // A static call with nine arguments in fixed order; the seventh is always null, and the
        // last two are the build date and EAP flag read in the constructor.
        final ObtainAgreementResponse response = (ObtainAgreementResponse) invoke(
          CodeWithMeReflection.findMethod(5048129187526022582L, key), null,
          CodeWithMeReflection.arguments(clientId, productCode, version.toString(), requestKey, subscriptionId, subscriptionDescription, null, buildDate, eap));
        ResponseCode code = (ResponseCode) invoke(CodeWithMeReflection.findMethod(4891498424340902759L, key), response,
                                                  CodeWithMeReflection.noArguments());
        // Only an OK code leads to reading the HTML; any other code goes to the error branch.
        if (code == ResponseCode.OK) {
          String html = (String) invoke(CodeWithMeReflection.findMethod(4891670628890566098L, key), response,
                                        CodeWithMeReflection.noArguments());
          // Null and empty HTML are treated alike: logged, but the stored agreement content is
          // left untouched.
          if (html != null && !html.isEmpty()) {
            logger.info(decryptString(1782420930 + 913, -1782420930 - 12574, (int) key) + productCode + decryptString(1782420930 + 914, 1782420930 + 16706, (int) key));
            EndUserAgreement.updateContent(productCode, html);
          }
          else {
            logger.info(decryptString(1782420930 + 915, 1782420930 - 824, (int) key) + productCode + decryptString(1782420930 + 916, -1782420930 - -3658, (int) key));
          }
        }
        else {
          // Only recorded here; it is logged after the try, once the request has finished without
          // throwing.
          errorMessage = (String) invoke(CodeWithMeReflection.findMethod(4891603349622367650L, key), response,
                                         CodeWithMeReflection.noArguments());
        }
      }
      catch (IOException | FeatureFlags e) {
        errorMessage = e.getMessage();
        throw e;
      }
    }
    catch (Throwable e) {
      // A failure with a null message is rethrown without logging.
      if (errorMessage != null) {
        logger.info(decryptString(1782420930 + 919, 1782420930 + 4040, (int) key) + productCode + decryptString(1782420930 + 920, 1782420930 + 7444, (int) key) + errorMessage);
      }
      // Rethrowing the caught Throwable compiles because e is effectively final, so only
      // IOException, FeatureFlags and unchecked throwables can leave here.
      throw e;
    }
    // Reached only when no exception escaped, so this logs only the error text taken from a non-OK
    // response.
    if (errorMessage != null) {
      logger.info(decryptString(1782420930 + 917, 1782420930 + 9019, (int) key) + productCode + decryptString(1782420930 + 918, 1782420930 + 940, (int) key) + errorMessage);
    }
  }

  // Calls a resolved method; whatever the target throws is passed on unwrapped.
  private static Object invoke(Method method, Object target, Object[] args) throws IOException, FeatureFlags {
    try {
      // A null target is passed through, so resolved static methods are called that way.
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // The target's own exception is rethrown unchanged, so checked exceptions that invoke does
      // not declare can still reach callers such as the catch in refreshAgreement.
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      // An access failure is rethrown as it is, not wrapped.
      throw sneakyThrow(e);
    }
  }

  /**
   * T is inferred at each call site and the cast is erased, so the original throwable is thrown
   * unchanged; the method never returns normally, and its return type lets callers write throw in
   * front of the call.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Decodes table entry (arg0 ^ arg2 ^ -8525) & 65535 and caches it. That position must be below
   * 23, or the array access throws ArrayIndexOutOfBoundsException. The cache is keyed by position
   * only, so later calls that reach the same position get the cached string whatever their arg1.
   */
  private static String decryptString(int arg0, int arg1, int arg2) {
    int pos = (arg0 ^ arg2 ^ -8525) & 65535;
    if (decryptedCache[pos] == null) {
      char[] chars = encryptedStrings[pos].toCharArray();
      // The low byte of the entry's first char selects a shift from a 256-entry lookup; that shift
      // is taken off both starting keys below.
      int shift = (
        (chars[0] & 255) == 0 ?
        132 :
        (chars[0] & 255) == 1 ?
        50 :
        (chars[0] & 255) == 2 ?
        34 :
        (chars[0] & 255) == 3 ?
        216 :
        (chars[0] & 255) == 4 ?
        90 :
        (chars[0] & 255) == 5 ?
        87 :
        (chars[0] & 255) == 6 ?
        236 :
        (chars[0] & 255) == 7 ?
        121 :
        (chars[0] & 255) == 8 ?
        85 :
        (chars[0] & 255) == 9 ?
        131 :
        (chars[0] & 255) == 10 ?
        124 :
        (chars[0] & 255) == 11 ?
        240 :
        (chars[0] & 255) == 12 ?
        101 :
        (chars[0] & 255) == 13 ?
        143 :
        (chars[0] & 255) == 14 ?
        82 :
        (chars[0] & 255) == 15 ?
        74 :
        (chars[0] & 255) == 16 ?
        125 :
        (chars[0] & 255) == 17 ?
        176 :
        (chars[0] & 255) == 18 ?
        243 :
        (chars[0] & 255) == 19 ?
        105 :
        (chars[0] & 255) == 20 ?
        63 :
        (chars[0] & 255) == 21 ?
        212 :
        (chars[0] & 255) == 22 ?
        165 :
        (chars[0] & 255) == 23 ?
        174 :
        (chars[0] & 255) == 24 ?
        127 :
        (chars[0] & 255) == 25 ?
        187 :
        (chars[0] & 255) == 26 ?
        217 :
        (chars[0] & 255) == 27 ?
        65 :
        (chars[0] & 255) == 28 ?
        242 :
        (chars[0] & 255) == 29 ?
        14 :
        (chars[0] & 255) == 30 ?
        48 :
        (chars[0] & 255) == 31 ?
        151 :
        (chars[0] & 255) == 32 ?
        78 :
        (chars[0] & 255) == 33 ?
        80 :
        (chars[0] & 255) == 34 ?
        203 :
        (chars[0] & 255) == 35 ?
        133 :
        (chars[0] & 255) == 36 ?
        219 :
        (chars[0] & 255) == 37 ?
        38 :
        (chars[0] & 255) == 38 ?
        163 :
        (chars[0] & 255) == 39 ?
        126 :
        (chars[0] & 255) == 40 ?
        190 :
        (chars[0] & 255) == 41 ?
        230 :
        (chars[0] & 255) == 42 ?
        237 :
        (chars[0] & 255) == 43 ?
        81 :
        (chars[0] & 255) == 44 ?
        146 :
        (chars[0] & 255) == 45 ?
        200 :
        (chars[0] & 255) == 46 ?
        215 :
        (chars[0] & 255) == 47 ?
        182 :
        (chars[0] & 255) == 48 ?
        145 :
        (chars[0] & 255) == 49 ?
        108 :
        (chars[0] & 255) == 50 ?
        23 :
        (chars[0] & 255) == 51 ?
        130 :
        (chars[0] & 255) == 52 ?
        40 :
        (chars[0] & 255) == 53 ?
        177 :
        (chars[0] & 255) == 54 ?
        107 :
        (chars[0] & 255) == 55 ?
        112 :
        (chars[0] & 255) == 56 ?
        42 :
        (chars[0] & 255) == 57 ?
        116 :
        (chars[0] & 255) == 58 ?
        234 :
        (chars[0] & 255) == 59 ?
        16 :
        (chars[0] & 255) == 60 ?
        88 :
        (chars[0] & 255) == 61 ?
        73 :
        (chars[0] & 255) == 62 ?
        134 :
        (chars[0] & 255) == 63 ?
        22 :
        (chars[0] & 255) == 64 ?
        75 :
        (chars[0] & 255) == 65 ?
        57 :
        (chars[0] & 255) == 66 ?
        199 :
        (chars[0] & 255) == 67 ?
        201 :
        (chars[0] & 255) == 68 ?
        235 :
        (chars[0] & 255) == 69 ?
        214 :
        (chars[0] & 255) == 70 ?
        173 :
        (chars[0] & 255) == 71 ?
        140 :
        (chars[0] & 255) == 72 ?
        70 :
        (chars[0] & 255) == 73 ?
        44 :
        (chars[0] & 255) == 74 ?
        255 :
        (chars[0] & 255) == 75 ?
        0 :
        (chars[0] & 255) == 76 ?
        196 :
        (chars[0] & 255) == 77 ?
        111 :
        (chars[0] & 255) == 78 ?
        114 :
        (chars[0] & 255) == 79 ?
        4 :
        (chars[0] & 255) == 80 ?
        66 :
        (chars[0] & 255) == 81 ?
        162 :
        (chars[0] & 255) == 82 ?
        46 :
        (chars[0] & 255) == 83 ?
        160 :
        (chars[0] & 255) == 84 ?
        109 :
        (chars[0] & 255) == 85 ?
        193 :
        (chars[0] & 255) == 86 ?
        220 :
        (chars[0] & 255) == 87 ?
        100 :
        (chars[0] & 255) == 88 ?
        157 :
        (chars[0] & 255) == 89 ?
        61 :
        (chars[0] & 255) == 90 ?
        113 :
        (chars[0] & 255) == 91 ?
        198 :
        (chars[0] & 255) == 92 ?
        253 :
        (chars[0] & 255) == 93 ?
        149 :
        (chars[0] & 255) == 94 ?
        251 :
        (chars[0] & 255) == 95 ?
        155 :
        (chars[0] & 255) == 96 ?
        115 :
        (chars[0] & 255) == 97 ?
        84 :
        (chars[0] & 255) == 98 ?
        208 :
        (chars[0] & 255) == 99 ?
        139 :
        (chars[0] & 255) == 100 ?
        72 :
        (chars[0] & 255) == 101 ?
        27 :
        (chars[0] & 255) == 102 ?
        186 :
        (chars[0] & 255) == 103 ?
        21 :
        (chars[0] & 255) == 104 ?
        19 :
        (chars[0] & 255) == 105 ?
        238 :
        (chars[0] & 255) == 106 ?
        194 :
        (chars[0] & 255) == 107 ?
        64 :
        (chars[0] & 255) == 108 ?
        206 :
        (chars[0] & 255) == 109 ?
        192 :
        (chars[0] & 255) == 110 ?
        248 :
        (chars[0] & 255) == 111 ?
        69 :
        (chars[0] & 255) == 112 ?
        123 :
        (chars[0] & 255) == 113 ?
        12 :
        (chars[0] & 255) == 114 ?
        104 :
        (chars[0] & 255) == 115 ?
        249 :
        (chars[0] & 255) == 116 ?
        6 :
        (chars[0] & 255) == 117 ?
        207 :
        (chars[0] & 255) == 118 ?
        33 :
        (chars[0] & 255) == 119 ?
        228 :
        (chars[0] & 255) == 120 ?
        15 :
        (chars[0] & 255) == 121 ?
        62 :
        (chars[0] & 255) == 122 ?
        119 :
        (chars[0] & 255) == 123 ?
        211 :
        (chars[0] & 255) == 124 ?
        59 :
        (chars[0] & 255) == 125 ?
        5 :
        (chars[0] & 255) == 126 ?
        154 :
        (chars[0] & 255) == 127 ?
        218 :
        (chars[0] & 255) == 128 ?
        7 :
        (chars[0] & 255) == 129 ?
        254 :
        (chars[0] & 255) == 130 ?
        137 :
        (chars[0] & 255) == 131 ?
        250 :
        (chars[0] & 255) == 132 ?
        93 :
        (chars[0] & 255) == 133 ?
        195 :
        (chars[0] & 255) == 134 ?
        231 :
        (chars[0] & 255) == 135 ?
        77 :
        (chars[0] & 255) == 136 ?
        98 :
        (chars[0] & 255) == 137 ?
        76 :
        (chars[0] & 255) == 138 ?
        92 :
        (chars[0] & 255) == 139 ?
        60 :
        (chars[0] & 255) == 140 ?
        222 :
        (chars[0] & 255) == 141 ?
        43 :
        (chars[0] & 255) == 142 ?
        47 :
        (chars[0] & 255) == 143 ?
        8 :
        (chars[0] & 255) == 144 ?
        79 :
        (chars[0] & 255) == 145 ?
        245 :
        (chars[0] & 255) == 146 ?
        183 :
        (chars[0] & 255) == 147 ?
        252 :
        (chars[0] & 255) == 148 ?
        128 :
        (chars[0] & 255) == 149 ?
        53 :
        (chars[0] & 255) == 150 ?
        39 :
        (chars[0] & 255) == 151 ?
        166 :
        (chars[0] & 255) == 152 ?
        159 :
        (chars[0] & 255) == 153 ?
        244 :
        (chars[0] & 255) == 154 ?
        103 :
        (chars[0] & 255) == 155 ?
        67 :
        (chars[0] & 255) == 156 ?
        167 :
        (chars[0] & 255) == 157 ?
        209 :
        (chars[0] & 255) == 158 ?
        54 :
        (chars[0] & 255) == 159 ?
        191 :
        (chars[0] & 255) == 160 ?
        233 :
        (chars[0] & 255) == 161 ?
        58 :
        (chars[0] & 255) == 162 ?
        97 :
        (chars[0] & 255) == 163 ?
        49 :
        (chars[0] & 255) == 164 ?
        185 :
        (chars[0] & 255) == 165 ?
        120 :
        (chars[0] & 255) == 166 ?
        83 :
        (chars[0] & 255) == 167 ?
        144 :
        (chars[0] & 255) == 168 ?
        135 :
        (chars[0] & 255) == 169 ?
        45 :
        (chars[0] & 255) == 170 ?
        221 :
        (chars[0] & 255) == 171 ?
        161 :
        (chars[0] & 255) == 172 ?
        169 :
        (chars[0] & 255) == 173 ?
        11 :
        (chars[0] & 255) == 174 ?
        56 :
        (chars[0] & 255) == 175 ?
        153 :
        (chars[0] & 255) == 176 ?
        29 :
        (chars[0] & 255) == 177 ?
        180 :
        (chars[0] & 255) == 178 ?
        148 :
        (chars[0] & 255) == 179 ?
        189 :
        (chars[0] & 255) == 180 ?
        13 :
        (chars[0] & 255) == 181 ?
        110 :
        (chars[0] & 255) == 182 ?
        26 :
        (chars[0] & 255) == 183 ?
        89 :
        (chars[0] & 255) == 184 ?
        178 :
        (chars[0] & 255) == 185 ?
        117 :
        (chars[0] & 255) == 186 ?
        37 :
        (chars[0] & 255) == 187 ?
        210 :
        (chars[0] & 255) == 188 ?
        96 :
        (chars[0] & 255) == 189 ?
        106 :
        (chars[0] & 255) == 190 ?
        1 :
        (chars[0] & 255) == 191 ?
        68 :
        (chars[0] & 255) == 192 ?
        197 :
        (chars[0] & 255) == 193 ?
        164 :
        (chars[0] & 255) == 194 ?
        24 :
        (chars[0] & 255) == 195 ?
        102 :
        (chars[0] & 255) == 196 ?
        188 :
        (chars[0] & 255) == 197 ?
        51 :
        (chars[0] & 255) == 198 ?
        246 :
        (chars[0] & 255) == 199 ?
        213 :
        (chars[0] & 255) == 200 ?
        205 :
        (chars[0] & 255) == 201 ?
        232 :
        (chars[0] & 255) == 202 ?
        118 :
        (chars[0] & 255) == 203 ?
        94 :
        (chars[0] & 255) == 204 ?
        138 :
        (chars[0] & 255) == 205 ?
        9 :
        (chars[0] & 255) == 206 ?
        175 :
        (chars[0] & 255) == 207 ?
        241 :
        (chars[0] & 255) == 208 ?
        227 :
        (chars[0] & 255) == 209 ?
        129 :
        (chars[0] & 255) == 210 ?
        18 :
        (chars[0] & 255) == 211 ?
        2 :
        (chars[0] & 255) == 212 ?
        31 :
        (chars[0] & 255) == 213 ?
        10 :
        (chars[0] & 255) == 214 ?
        158 :
        (chars[0] & 255) == 215 ?
        122 :
        (chars[0] & 255) == 216 ?
        168 :
        (chars[0] & 255) == 217 ?
        95 :
        (chars[0] & 255) == 218 ?
        142 :
        (chars[0] & 255) == 219 ?
        226 :
        (chars[0] & 255) == 220 ?
        136 :
        (chars[0] & 255) == 221 ?
        247 :
        (chars[0] & 255) == 222 ?
        156 :
        (chars[0] & 255) == 223 ?
        52 :
        (chars[0] & 255) == 224 ?
        32 :
        (chars[0] & 255) == 225 ?
        3 :
        (chars[0] & 255) == 226 ?
        223 :
        (chars[0] & 255) == 227 ?
        36 :
        (chars[0] & 255) == 228 ?
        55 :
        (chars[0] & 255) == 229 ?
        229 :
        (chars[0] & 255) == 230 ?
        141 :
        (chars[0] & 255) == 231 ?
        71 :
        (chars[0] & 255) == 232 ?
        224 :
        (chars[0] & 255) == 233 ?
        184 :
        (chars[0] & 255) == 234 ?
        171 :
        (chars[0] & 255) == 235 ?
        147 :
        (chars[0] & 255) == 236 ?
        91 :
        (chars[0] & 255) == 237 ?
        99 :
        (chars[0] & 255) == 238 ?
        202 :
        (chars[0] & 255) == 239 ?
        20 :
        (chars[0] & 255) == 240 ?
        17 :
        (chars[0] & 255) == 241 ?
        225 :
        (chars[0] & 255) == 242 ?
        239 :
        (chars[0] & 255) == 243 ?
        150 :
        (chars[0] & 255) == 244 ?
        25 :
        (chars[0] & 255) == 245 ?
        35 :
        (chars[0] & 255) == 246 ?
        170 :
        (chars[0] & 255) == 247 ?
        181 :
        (chars[0] & 255) == 248 ?
        28 :
        (chars[0] & 255) == 249 ?
        41 :
        (chars[0] & 255) == 250 ?
        30 :
        (chars[0] & 255) == 251 ?
        152 :
        (chars[0] & 255) == 252 ?
        204 :
        (chars[0] & 255) == 253 ?
        172 :
        (chars[0] & 255) == 254 ? 86 : 179);
      // The low byte of arg1 ^ arg2 minus the shift, wrapped into 0 to 255; a byte of 10 with
      // shift 50 gives -40, then 216.
      int key = ((arg1 ^ arg2) & 255) - shift;
      if (key < 0) {
        key += 256;
      }
      // The second key takes the next byte of arg1 ^ arg2 and wraps the same way.
      int key2 = ((arg1 ^ arg2) & 65535) >>> 8;
      key2 -= shift;
      if (key2 < 0) {
        key2 += 256;
      }

      // Even positions use key and odd positions use key2, so the two streams advance on their
      // own.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] ^= key;
          // The key is rotated right by 3 within 8 bits, then XORed with the char just decoded;
          // 216 rotates to 27, so each later char depends on all the chars before it in its
          // stream.
          key = (key >>> 3 | key << 5) ^ chars[i];
          // Masking keeps the key in 0 to 255 after the left shift and the XOR with a full 16-bit
          // char.
          key &= 255;
        }
        else {
          chars[i] ^= key2;
          key2 = (key2 >>> 3 | key2 << 5) ^ chars[i];
          key2 &= 255;
        }
      }
      // Interned and stored, so every later call for this position skips decoding and returns the
      // same instance.
      decryptedCache[pos] = new String(chars).intern();
    }
    return decryptedCache[pos];
  }
}
