/*
 * Converts account, license and configuration objects into JBAccountInfoService records. Every
 * accessor is reached through reflection: call passes a method id and a long key to
 * ReflectionHelper.lookupMethod and invokes the Method it returns. Keys flow down the calls. A
 * caller's key is XORed with a constant for each field, and some derived keys are split into high,
 * mid and low ints that the receiving method joins back into one long. At class load, a string
 * table is unpacked into encodedStrings, and decrypt decodes its entries lazily for licenseKind,
 * getContext and requireIdentifier. Every method passes on any failure unchecked through
 * sneakyThrow.
 */
package com.intellij.account;

import com.intellij.ide.licensing.ActionContext2;
import com.intellij.ide.async.AssetInfo;
import com.intellij.ide.license.EncodedLicensedAsset;
import com.intellij.ide.licensing.model.LicenseSource;
import com.intellij.ide.license.Node2;
import com.intellij.ide.license.NullMatcher;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.config.xml.Item;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * All members are static. The only shared state is the flags array and the two string tables
 * filled by the static initializer.
 */
public final class JbaAccountClient {

  // Masks applied while unpacking the packed string table, by character position modulo 7
  private static final int[] UNPACK_MASK = {126, 98, 78, 42, 27, 15, 55};

  // Start values for decoding a string, indexed by the low byte of its first character
  private static final int[] SHIFTS = {
    94, 24, 7, 96, 92, 67, 166, 3, 33, 121,
    14, 141, 150, 236, 143, 187, 233, 65, 104, 189,
    127, 230, 130, 82, 207, 35, 254, 197, 26, 99,
    148, 244, 126, 231, 31, 128, 32, 142, 41, 73,
    217, 196, 102, 212, 247, 252, 47, 108, 164, 2,
    46, 190, 149, 57, 219, 13, 171, 240, 234, 229,
    48, 70, 60, 192, 248, 86, 34, 201, 62, 225,
    6, 8, 80, 241, 83, 68, 173, 50, 22, 18,
    85, 251, 63, 193, 188, 183, 56, 79, 174, 172,
    157, 222, 191, 177, 0, 98, 138, 129, 155, 156,
    84, 228, 88, 211, 105, 45, 133, 181, 198, 52,
    76, 107, 72, 131, 253, 165, 29, 117, 221, 137,
    209, 71, 15, 237, 179, 36, 243, 161, 154, 145,
    151, 223, 125, 218, 119, 81, 255, 64, 111, 135,
    132, 115, 194, 87, 51, 242, 112, 113, 123, 147,
    199, 153, 220, 239, 66, 42, 139, 250, 182, 214,
    118, 28, 169, 91, 106, 110, 134, 21, 20, 245,
    74, 59, 159, 208, 93, 4, 109, 186, 200, 152,
    103, 124, 100, 167, 144, 9, 215, 226, 38, 213,
    10, 1, 75, 78, 77, 136, 25, 224, 17, 158,
    16, 90, 44, 246, 97, 101, 54, 61, 11, 232,
    168, 30, 180, 195, 58, 206, 175, 185, 227, 27,
    39, 160, 204, 163, 162, 202, 49, 170, 12, 37,
    53, 216, 140, 122, 5, 205, 69, 114, 210, 238,
    23, 95, 146, 120, 203, 178, 40, 235, 19, 89,
    116, 43, 55, 184, 249, 176
  };

  /**
   * Holds the reference given to setFlags, which the static initializer first sets to a new
   * int[5]. getFlags returns that same array, so callers share it.
   */
  private static int[] flags;
  /**
   * Has 23 slots, filled at class load. The entries are unmasked but still encoded, and decrypt
   * reads them by index.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings. A null slot means decrypt has not decoded that entry yet.
   */
  private static final String[] decodedStrings;

  static {
    // The second unpack starts at the count the first returned, so both packed strings fill one
    // contiguous run of the same array.
    String[] unpacked = new String[23];
    setFlags(new int[5]);
    int count = unpack(unpacked, 0, "", 6, 114);
    unpack(unpacked, count, "", 30, 116);
    encodedStrings = unpacked;
    decodedStrings = new String[23];
  }

  /**
   * Splits a packed string into length-prefixed chunks, unmasks each chunk and appends it to {@code target}.
   * Returns the new number of entries in {@code target}.
   */
  private static int unpack(String[] target, int count, String packed, int firstLength, int key) {
    // Only the first chunk's length comes from a parameter. Each later chunk is preceded by one
    // char that holds its length, giving the layout chunk, length, chunk, length.
    int chunkLength = firstLength;
    // Starting at -1 makes the increment below land on 0 for the first chunk. On later passes the
    // same increment steps over the length char read at the bottom of the loop.
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int k = 0;
      // The do-while touches chars[0] before it tests the length, so every chunk must be at least
      // one char long.
      do {
        // The mask depends on position: key XOR UNPACK_MASK[k % 7]. With key 114, position 0 uses
        // 114 ^ 126 = 12, and position 7 wraps to the same mask.
        chars[k] = (char)(chars[k] ^ (key ^ UNPACK_MASK[k % 7]));
      }
      while (++k < chars.length);
      // Interning makes equal entries share one String instance.
      target[count++] = new String(chars).intern();
      // Reaching or passing the end of the packed string finishes the unpacking. Otherwise the
      // char at the new offset gives the next chunk's length.
      if ((offset += chunkLength) >= packed.length()) {
        return count;
      }
      chunkLength = packed.charAt(offset);
    }
  }

  /** Returns the account data held by {@code info}, or null when there is none or it has no id. */
  @Nullable
  public static JBAccountInfoService.JBAData fetchAccountData(@Nullable long key, @Nullable AssetInfo info) {
    try {
      // Each field gets its own argument key, made by XORing the caller's key with a constant. The
      // method lookups inside call still use the unmodified key.
      long loginNameKey = key ^ 0x5b25e9a552aaL;
      long emailKey = key ^ 0x2fb5bd63a41cL;
      long presentableNameKey = key ^ 0x630122b4b4d8L;
      // A null info returns before any reflective call is made.
      if (info == null) {
        return null;
      }
      // The id is read first, with no arguments. Only when it is non-null are the other three
      // fields read.
      String id = (String)call(info, ReflectionHelper.noArgs(), -5252181294021470375L, key);
      if (id == null) {
        return null;
      }
      String loginName = (String)call(info, ReflectionHelper.args(loginNameKey), -5432617695204731759L, key);
      String email = (String)call(info, ReflectionHelper.args(emailKey), -5432542381432694534L, key);
      String presentableName = (String)call(info, ReflectionHelper.args(presentableNameKey), -5248107263984465140L, key);
      // The login name, email and presentable name are passed on as read, including null.
      return new JBAccountInfoService.JBAData(id, loginName, email, presentableName);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList fetchLicenseList(@NotNull LicenseSource source, long key) {
    try {
      @SuppressWarnings("unchecked")
      List<EncodedLicensedAsset> assets = (List<EncodedLicensedAsset>)call(source, ReflectionHelper.noArgs(), 7313630628590107686L, key);
      // ContainerUtil.map builds one JbaLicense per asset, in the list's order.
      List<JBAccountInfoService.JbaLicense> licenses = ContainerUtil.map(assets, asset -> {
        try {
          // The lambda uses a fixed key, not the caller's. Its argument array puts the derived key
          // before the asset, the same order as fetchLicense's parameters.
          long lambdaKey = 47255471638094L;
          return (JBAccountInfoService.JbaLicense)call(null, ReflectionHelper.args(lambdaKey ^ 0x630af06854d4L, asset),
                                                       -4226659150389071899L, lambdaKey);
        }
        catch (Throwable t) {
          // The mapping function cannot declare checked exceptions, so failures inside it are
          // rethrown unchecked.
          throw sneakyThrow(t);
        }
      });
      return new JBAccountInfoService.LicenseListResult.LicenseList(licenses);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaLicense fetchLicense(@NotNull long key, @NotNull EncodedLicensedAsset asset) {
    try {
      long programNameKey = key ^ 0x45bb3c321468L;
      // The key is split into three ints, and licenseeType joins them back the same way. For
      // 0x123456789ABC, high is 0x1234 (bits 32 and up), mid is 0x5678 (bits 16–31) and low is
      // 0x9ABC (bits 0–15). Since high keeps all the upper bits, any long survives the round trip.
      int programNameKeyHigh = (int)(programNameKey >>> 32);
      int programNameKeyMid = (int)(programNameKey << 32 >>> 48);
      int programNameKeyLow = (int)(programNameKey << 48 >>> 48);
      long productCodeKey = key ^ 0x5cdf2b1f3aa2L;
      long kindKey = key ^ 0x84babc24233L;
      long licenseeTypeKey = key ^ 0x5f72c3bf5067L;
      int licenseeTypeKeyHigh = (int)(licenseeTypeKey >>> 32);
      int licenseeTypeKeyMid = (int)(licenseeTypeKey << 32 >>> 48);
      int licenseeTypeKeyLow = (int)(licenseeTypeKey << 48 >>> 48);
      long packKey = key ^ 0x768b596b60f8L;
      long fallbackDateKey = key ^ 0x70e6d5cde2adL;
      int fallbackDateKeyHigh = (int)(fallbackDateKey >>> 32);
      int fallbackDateKeyMid = (int)(fallbackDateKey << 32 >>> 48);
      int fallbackDateKeyLow = (int)(fallbackDateKey << 48 >>> 48);
      long dateKey = key ^ 0x5ed6fa794715L;
      int dateKeyHigh = (int)(dateKey >>> 32);
      int dateKeyMid = (int)(dateKey << 32 >>> 48);
      int dateKeyLow = (int)(dateKey << 48 >>> 48);

      String programName = (String)call(asset, ReflectionHelper.args(programNameKeyHigh, programNameKeyMid, programNameKeyLow),
                                        -8069655939048777329L, key);
      String productCode = (String)call(asset, ReflectionHelper.args(productCodeKey), -7845037125090680365L, key);
      // The kind, licensee type and pack are read through static methods, so the target is null
      // and the asset travels as the first argument.
      JBAccountInfoService.LicenseKind licenseKind =
        (JBAccountInfoService.LicenseKind)call(null, ReflectionHelper.args(asset, kindKey), -7958024386452156653L, key);
      JBAccountInfoService.LicenseeType licenseeType =
        (JBAccountInfoService.LicenseeType)call(null, ReflectionHelper.args(asset, licenseeTypeKeyHigh, licenseeTypeKeyMid, licenseeTypeKeyLow),
                                                -7958104496976610117L, key);
      JBAccountInfoService.LicensePack licensePack =
        (JBAccountInfoService.LicensePack)call(null, ReflectionHelper.args(asset, packKey), -7957897280252817792L, key);
      String fallbackDate = (String)call(asset, ReflectionHelper.args(fallbackDateKeyHigh, fallbackDateKeyMid, fallbackDateKeyLow),
                                         -7852281586033221817L, key);
      Date tDate = (Date)call(asset, ReflectionHelper.args(dateKeyHigh, dateKeyMid, dateKeyLow), -8015623200517131186L, key);
      // A missing date stays null instead of becoming an Instant.
      Instant instant = tDate == null ? null : tDate.toInstant();
      // The constructor's arguments are positional, so the fields must stay in this order.
      return new JBAccountInfoService.JbaLicense(programName, productCode, licenseKind, licenseeType, licensePack, fallbackDate, instant);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicensePack fetchLicensePack(@NotNull EncodedLicensedAsset asset, long key) {
    try {
      long allProductsKey = key ^ 0x224aced7f17aL;
      long dotUltimateKey = key ^ 0x1146ba4115e0L;
      long studentKey = key ^ 0xfed671e72b2L;
      // The checks run in a fixed order and the first true one wins: all-products, then
      // dotUltimate, then student, otherwise NONE. A null Boolean from any check throws
      // NullPointerException on unboxing.
      boolean isAllProductPack = (Boolean)call(asset, ReflectionHelper.args(allProductsKey), -1047749555225635836L, key);
      return isAllProductPack ? JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK
             : (Boolean)call(asset, ReflectionHelper.args(dotUltimateKey), -1047700152926727786L, key)
               ? JBAccountInfoService.LicensePack.DOTULTIMATE
               : (Boolean)call(asset, ReflectionHelper.args(studentKey), -1046491814122078018L, key)
                 ? JBAccountInfoService.LicensePack.STUDENT
                 : JBAccountInfoService.LicensePack.NONE;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseeType licenseeType(@NotNull EncodedLicensedAsset asset, int keyHigh, int keyMid, int keyLow) {
    try {
      // the key arrives split into three parts
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long companyKey = key ^ 0x58604e23a91dL;
      int companyKeyHigh = (int)(companyKey >>> 32);
      int companyKeyMid = (int)(companyKey << 32 >>> 48);
      int companyKeyLow = (int)(companyKey << 48 >>> 48);
      long individualKey = key ^ 0x2899bd521322L;
      long otherIndividualKey = key ^ 0x382a9eea0b44L;
      long studentKey = key ^ 0x7182a9180d4L;
      int studentKeyHigh = (int)(studentKey >>> 32);
      int studentKeyMid = (int)(studentKey << 32 >>> 48);
      int studentKeyLow = (int)(studentKey << 48 >>> 48);
      long classroomKey = key ^ 0x7cdf1fee7d3bL;

      // Company is checked first, so an asset that also matches a later check still counts as
      // COMPANY.
      boolean isCompanyLicense =
        (Boolean)call(asset, ReflectionHelper.args(companyKeyHigh, companyKeyMid, companyKeyLow), -4475082598039552062L, key);
      if (isCompanyLicense) {
        return JBAccountInfoService.LicenseeType.COMPANY;
      }
      else {
        // Either of two checks marks the licensee as individual. The || short-circuits, so the
        // second check runs only when the first returns false.
        boolean isIndividualLicense =
          (Boolean)call(asset, ReflectionHelper.args(individualKey), -4474997767518584195L, key) ||
          (Boolean)call(asset, ReflectionHelper.args(otherIndividualKey), -4474915306511635655L, key);
        if (isIndividualLicense) {
          return JBAccountInfoService.LicenseeType.INDIVIDUAL;
        }
        else {
          // The student and classroom checks run only after the company and individual checks are
          // false. Classroom is last, and UNKNOWN is the fallback.
          boolean isStudentLicense =
            (Boolean)call(asset, ReflectionHelper.args(studentKeyHigh, studentKeyMid, studentKeyLow), -4475381824045104978L, key);
          if (isStudentLicense) {
            return JBAccountInfoService.LicenseeType.STUDENT;
          }
          else {
            boolean isClassroomLicense = (Boolean)call(asset, ReflectionHelper.args(classroomKey), -4475352028014575147L, key);
            return isClassroomLicense ? JBAccountInfoService.LicenseeType.CLASSROOM : JBAccountInfoService.LicenseeType.UNKNOWN;
          }
        }
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseKind licenseKind(@NotNull EncodedLicensedAsset asset, long key) {
    try {
      long nodeKey = key ^ 0xc84b8fbb86aL;
      int nodeKeyHigh = (int)(nodeKey >>> 32);
      int nodeKeyMid = (int)(nodeKey << 32 >>> 48);
      int nodeKeyLow = (int)(nodeKey << 48 >>> 48);
      long valueKey = key ^ 0x5f43209dfb07L;
      String s;
      // Only Node2 assets are read. Any other asset is tested with an empty string.
      if (asset instanceof Node2) {
        Node2 node = (Node2)asset;
        Object value = call(node, ReflectionHelper.args(nodeKeyHigh, nodeKeyMid, nodeKeyLow), -3383584779882025310L, key);
        // The matched value is turned into text with String.valueOf, which gives "null" for a null
        // result instead of throwing.
        Object matched = call(value, ReflectionHelper.args(valueKey, new NullMatcher()), -3383385869762021409L, key);
        s = String.valueOf(matched);
      }
      else {
        s = "";
      }
      // TRIAL is tested before FREE, so a string that starts with both prefixes counts as a trial.
      // Each prefix's table slot is mixed with the key inside decrypt, so the same arguments
      // select a different entry under a different key.
      if (s.startsWith(decrypt(-567008820 + -(char)-29381, 567008820 + (char)-27677, (int)key))) {
        return JBAccountInfoService.LicenseKind.TRIAL;
      }
      else if (s.startsWith(decrypt(-567008820 + -(char)-29380, -567008820 - 13346, (int)key))) {
        return JBAccountInfoService.LicenseKind.FREE;
      }
      else {
        // Any string matching neither prefix is STANDARD.
        return JBAccountInfoService.LicenseKind.STANDARD;
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration fetchServiceConfiguration(long key) throws IOException {
    try {
      long urlKey = key ^ 0xfeb5d6ba539L;
      int urlKeyHigh = (int)(urlKey >>> 32);
      int urlKeyMid = (int)(urlKey << 32 >>> 48);
      int urlKeyLow = (int)(urlKey << 48 >>> 48);
      long settingsUrlKey = key ^ 0x3797ce5a70a5L;
      int settingsUrlKeyHigh = (int)(settingsUrlKey >>> 32);
      int settingsUrlKeyMid = (int)(settingsUrlKey << 32 >>> 48);
      int settingsUrlKeyLow = (int)(settingsUrlKey << 48 >>> 48);
      long statusKey = key ^ 0x7ddfb9f64f53L;
      int statusKeyHigh = (int)(statusKey >>> 32);
      int statusKeyMid = (int)(statusKey << 32 >>> 48);
      int statusKeyLow = (int)(statusKey << 48 >>> 48);
      long configurationKey = key ^ 0x48031586effeL;
      long childrenKey = key ^ 0x17812edcc9d1L;

      // The URL, settings URL and status are read from static methods, so the target is null.
      String url = (String)call(null, ReflectionHelper.args(urlKeyHigh, urlKeyMid, urlKeyLow), 5612665768957034175L, key);
      String settingsUrl =
        (String)call(null, ReflectionHelper.args(settingsUrlKeyHigh, settingsUrlKeyMid, settingsUrlKeyLow), 5505735404969828078L, key);
      String status = (String)call(null, ReflectionHelper.args(statusKeyHigh, statusKeyMid, statusKeyLow), 5612706074608913685L, key);
      // The global configuration object is read first, because its children supply the OAuth
      // provider list.
      Object globalConfiguration = call(null, ReflectionHelper.args(configurationKey), 5541438117220762407L, key);
      @SuppressWarnings("unchecked")
      List<Item> allChildren = (List<Item>)call(globalConfiguration, ReflectionHelper.args(childrenKey), 5613697008806334262L, key);
      // Each child item becomes one provider, in list order, through toOAuthProvider.
      List<JBAccountInfoService.JbaOAuthProvider> oauth = ContainerUtil.map(allChildren, item -> toOAuthProvider(item));
      return new JBAccountInfoService.JbaServiceConfiguration(url, settingsUrl, status, oauth);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.JbaOAuthProvider toOAuthProvider(@NotNull Item item) {
    try {
      // The key here is fixed, so this conversion does not depend on any caller's key.
      long key = 102653039120329L;
      long idKey = key ^ 0x51c1b3d5199fL;
      long nameKey = key ^ 0x6e3d43b1a64dL;
      long authUrlKey = key ^ 0x5d8765882734L;
      int authUrlKeyHigh = (int)(authUrlKey >>> 32);
      int authUrlKeyMid = (int)(authUrlKey << 32 >>> 48);
      int authUrlKeyLow = (int)(authUrlKey << 48 >>> 48);
      long requestUrlKey = key ^ 0x145a4ff45a14L;

      String id = (String)call(item, ReflectionHelper.args(idKey), -8301858689983577704L, key);
      String name = (String)call(item, ReflectionHelper.args(nameKey), -8295754200461975503L, key);
      String authUrl = (String)call(item, ReflectionHelper.args(authUrlKeyHigh, authUrlKeyMid, authUrlKeyLow), -8296180339026063035L, key);
      String requestUrl = (String)call(item, ReflectionHelper.args(requestUrlKey), -8296085007482923654L, key);
      return new JBAccountInfoService.JbaOAuthProvider(id, name, authUrl, requestUrl);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /** Returns the looked-up value, or null when reading it fails with an I/O error. */
  @Nullable
  private static String readValueOrNull(int keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long valueKey = key ^ 0x4fc9caf74bbL;
      // The inner try catches only IOException from the read and turns it into null. Every other
      // throwable reaches the outer catch and is rethrown.
      try {
        return (String)call(null, ReflectionHelper.args(valueKey), 196163584847785366L, key);
      }
      catch (IOException e) {
        return null;
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void notifyAuthStateChanged(@Nullable JBAccountInfoService.JBAData data, int keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      Application app = ApplicationManager.getApplication();
      // When there is no application, the method returns without publishing anything.
      if (app == null) {
        return;
      }
      // The message bus is obtained reflectively from the application instance.
      MessageBus bus = (MessageBus)call(app, ReflectionHelper.noArgs(), -1144783272817786466L, key);
      // syncPublisher delivers the event to the topic's listeners right away, on the calling
      // thread. The data may be null and is passed on unchanged.
      bus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC).authStateChanged(data);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public static ActionContext2 getContext(long key) {
    try {
      long checkKey = key ^ 0xe678d96195cL;
      int checkKeyHigh = (int)(checkKey >>> 32);
      int checkKeyMid = (int)(checkKey << 32 >>> 48);
      int checkKeyLow = (int)(checkKey << 48 >>> 48);
      long contextKey = key ^ 0x55944fe6df45L;
      int contextKeyHigh = (int)(contextKey >>> 32);
      int contextKeyMid = (int)(contextKey << 32 >>> 48);
      int contextKeyLow = (int)(contextKey << 48 >>> 48);

      // The static check runs first. The application is queried only when that check is false.
      boolean available = (Boolean)call(null, ReflectionHelper.args(checkKeyHigh, checkKeyMid, checkKeyLow), -7816657318965085560L, key);
      if (!available) {
        Application application = ApplicationManager.getApplication();
        available = (Boolean)call(application, ReflectionHelper.noArgs(), -7871254791931624461L, key);
      }
      // If neither source reports availability, an IllegalStateException is thrown with a message
      // from the string table, and no context is fetched.
      if (!available) {
        throw new IllegalStateException(decrypt(-72612780 - -(char)-11879, -72612780 - -(char)-9966, (int)key));
      }
      return (ActionContext2)call(null, ReflectionHelper.args(contextKeyHigh, contextKeyMid, contextKeyLow), -8057656515820924712L, key);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /** Throws if {@code name} contains anything but letters, digits and underscores. */
  public static void requireIdentifier(@NotNull int keyHigh, int keyMid, @NotNull String name, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      // An empty name has no characters to test, so it passes. Character.isLetterOrDigit accepts
      // Unicode letters and digits, not only ASCII ones.
      for (char ch : name.toCharArray()) {
        if (ch == '_' || Character.isLetterOrDigit(ch)) continue;
        // The first character that is not allowed throws. The message is a decoded table entry
        // followed by the whole name.
        throw new IllegalArgumentException(decrypt(2138144910 - 7985, 2138144910 - 2818, (int)key) + name);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void setFlags(int[] flags) {
    // The array is stored as given, not copied.
    JbaAccountClient.flags = flags;
  }

  public static int[] getFlags() {
    return flags;
  }

  /** Looks up a method by its id and key and invokes it, rethrowing whatever the target throws. */
  private static Object call(Object target, Object[] args, long methodId, long key) throws Throwable {
    // The lookup sits outside the try, so its failures propagate unchanged. Only exceptions thrown
    // by the invoked method are unwrapped.
    Method method = ReflectionHelper.lookupMethod(methodId, key);
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping lets callers catch the target's own exception type. readValueOrNull depends on
      // this to see an IOException.
      throw e.getTargetException();
    }
  }

  /** Decodes an entry of the string table once and caches it. */
  private static String decrypt(int slot, int seed, int key) {
    // The table index is the low 16 bits of slot ^ key ^ 0x4438. It must fall within the 23 slots,
    // otherwise the array access throws.
    int index = (slot ^ key ^ 0x4438) & 0xffff;
    // Each slot is decoded once, and later calls return the cached string.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      // The starting shift is chosen by the low byte of the entry's first encoded char.
      int shift = SHIFTS[chars[0] & 0xff];
      int mixed = seed ^ key;
      // Even positions start from the low byte of seed ^ key, and odd positions from the next
      // byte. Each is reduced by the shift and wrapped into 0–255: a low byte of 16 with shift 94
      // gives 16 − 94 = −78, then −78 + 256 = 178.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int k = 0; k < chars.length; k++) {
        if (k % 2 == 0) {
          chars[k] = (char)(chars[k] ^ evenKey);
          // After each char is decoded, its parity's key is rotated right by 3 bits within a byte
          // and XORed with the decoded char. So each char depends on all earlier chars of the same
          // parity. For example, 178 (10110010) rotates to 86 (01010110) before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[k]) & 0xff;
        }
        else {
          chars[k] = (char)(chars[k] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[k]) & 0xff;
        }
      }
      // Interning makes repeated decodes of equal text share one instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /** Rethrows any throwable without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so any throwable, checked ones included, propagates undeclared.
    // Returning RuntimeException lets callers write throw sneakyThrow(t), which tells the compiler
    // the catch block ends there.
    throw (T)thrown;
  }
}
