package com.intellij.auth;

import com.intellij.ide.license.BaseService;
import com.intellij.ide.errors.LicenseText;
import com.intellij.ide.license.ActivationCheck;
import com.intellij.ide.license.AssetRequest;
import com.intellij.ide.license.ErrorAttachment;
import com.intellij.ide.license.LicensedAsset;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.crypto.ConfigAttribute;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds JetBrains Account data, licenses and the service configuration from objects read through
 * reflectively resolved calls.
 */
public final class AuthUtil {
  private static boolean testMode;

  /**
   * Throws an IllegalArgumentException or an IllegalStateException whose message is formatted from decoded
   * strings chosen by {@code kind}.
   */
  private static void throwFormattedError(int kind) {
    long secretSeed = 16853018029774L;
    boolean test = isTestMode();
    String pattern;
    switch (kind) {
      case 3:
        pattern = decodeString(-433579560 + -(char) -5645, -433579560 + -(char) -11019, (int) secretSeed);
        break;
      case 5:
        pattern = decodeString(-433579560 + -(char) -5645, -433579560 + -(char) -11019, (int) secretSeed);
        break;
      case 7:
        pattern = decodeString(-433579560 + -(char) -5645, -433579560 + -(char) -11019, (int) secretSeed);
        break;
      case 8:
        pattern = decodeString(-433579560 + -(char) -5645, -433579560 + -(char) -11019, (int) secretSeed);
        break;
      case 9:
        pattern = decodeString(-433579560 + -(char) -5645, -433579560 + -(char) -11019, (int) secretSeed);
        break;
      case 11:
        pattern = decodeString(-433579560 + -(char) -5645, -433579560 + -(char) -11019, (int) secretSeed);
        break;
      default:
        pattern = decodeString(-433579560 + -(char) -5644, 433579560 + (char) -21513, (int) secretSeed);
        break;
    }
    int argCount;
    argCount = 3;
    switch (kind) {
      case 3:
        argCount = 2;
        break;
      case 5:
        argCount = 2;
        break;
      case 7:
        argCount = 2;
        break;
      case 8:
        argCount = 2;
        break;
      case 9:
        argCount = 2;
        break;
      case 11:
        argCount = 2;
        break;
      default:
        break;
    }
    if (test) {
      argCount = kind;
    }
    Object[] values = new Object[argCount];
    if (!test) {
      switch (kind) {
        case 1:
          values[0] = decodeString(-433579560 + -(char) -5647, 433579560 + (char) -14905, (int) secretSeed);
          break;
        case 2:
          values[0] = decodeString(-433579560 + -(char) -5647, 433579560 + (char) -14905, (int) secretSeed);
          break;
        case 3:
          values[0] = decodeString(-433579560 + -(char) -5648, -433710630 - -(char) -1219, (int) secretSeed);
          break;
        case 4:
          values[0] = decodeString(-433579560 + -(char) -5647, 433579560 + (char) -14905, (int) secretSeed);
          break;
        case 5:
          values[0] = decodeString(-433579560 + -(char) -5648, -433710630 - -(char) -1219, (int) secretSeed);
          break;
        case 6:
          values[0] = decodeString(-433579560 + -(char) -5647, 433579560 + (char) -14905, (int) secretSeed);
          break;
        case 7:
          values[0] = decodeString(-433579560 + -(char) -5648, -433710630 - -(char) -1219, (int) secretSeed);
          break;
        case 8:
          values[0] = decodeString(-433579560 + -(char) -5648, -433710630 - -(char) -1219, (int) secretSeed);
          break;
        case 9:
          values[0] = decodeString(-433579560 + -(char) -5648, -433710630 - -(char) -1219, (int) secretSeed);
          break;
        case 10:
          values[0] = decodeString(-433579560 + -(char) -5649, 433579560 + (char) -12620, (int) secretSeed);
          break;
        case 11:
          values[0] = decodeString(-433579560 + -(char) -5648, -433710630 - -(char) -1219, (int) secretSeed);
          break;
        case 12:
          values[0] = decodeString(-433579560 + -(char) -5650, 433579560 + (char) -3633, (int) secretSeed);
          break;
        default:
          values[0] = decodeString(-433579560 + -(char) -5646, 433579560 + (char) -19847, (int) secretSeed);
          break;
      }
    }
    // In test mode each case falls through to the following ones.
    switch (kind) {
      default:
        values[1] = decodeString(-433579560 + -(char) -5651, 433579560 + (char) -17206, (int) secretSeed);
        if (!test) {
          break;
        }
      case 3:
        values[1] = decodeString(-433579560 + -(char) -5652, 433579560 + (char) -17826, (int) secretSeed);
        if (!test) {
          break;
        }
      case 5:
        values[1] = decodeString(-433579560 + -(char) -5653, 433579560 + (char) -11517, (int) secretSeed);
        if (!test) {
          break;
        }
      case 7:
      case 8:
      case 9:
        values[1] = decodeString(-433579560 + -(char) -5654, -433579560 + -(char) -19222, (int) secretSeed);
        if (!test) {
          break;
        }
      case 11:
        values[1] = decodeString(-433579560 + -(char) -5655, -433579560 + -(char) -17780, (int) secretSeed);
        break;
    }
    // In test mode each case falls through to the following ones.
    switch (kind) {
      default:
        values[2] = decodeString(-433579560 + -(char) -5656, 433579560 + (char) -11719, (int) secretSeed);
        if (!test) {
          break;
        }
      case 1:
        values[2] = decodeString(-433579560 + -(char) -5657, -433710630 - -(char) -3652, (int) secretSeed);
        if (!test) {
          break;
        }
      case 2:
        values[2] = decodeString(-433579560 + -(char) -5658, 433579560 + (char) -22571, (int) secretSeed);
        if (!test) {
          break;
        }
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
        if (!test) {
          break;
        }
      case 4:
        values[2] = decodeString(-433579560 + -(char) -5659, 433579560 + (char) -20914, (int) secretSeed);
        if (!test) {
          break;
        }
      case 6:
        values[2] = decodeString(-433579560 + -(char) -5660, 433579560 + (char) -17667, (int) secretSeed);
        if (!test) {
          break;
        }
      case 10:
        values[2] = decodeString(-433579560 + -(char) -5661, 433579560 + (char) -11845, (int) secretSeed);
        if (!test) {
          break;
        }
      case 12:
        values[2] = decodeString(-433579560 + -(char) -5662, -433579560 + -(char) -23762, (int) secretSeed);
        break;
    }
    String message = String.format(pattern, values);
    RuntimeException problem;
    problem = new IllegalArgumentException(message);
    switch (kind) {
      case 3:
        problem = new IllegalStateException(message);
        break;
      case 5:
        problem = new IllegalStateException(message);
        break;
      case 7:
        problem = new IllegalStateException(message);
        break;
      case 8:
        problem = new IllegalStateException(message);
        break;
      case 9:
        problem = new IllegalStateException(message);
        break;
      case 11:
        problem = new IllegalStateException(message);
        break;
      default:
        break;
    }
    throw problem;
  }
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;
  @Nullable
  public static JBAccountInfoService.JBAData loadAccountData(@Nullable long tag, @Nullable LicenseText text) {
    try {
      long linkA = tag ^ 0x3edaf469f319L;
      long seedB = tag ^ 0x727f0fa0a868L;
      long linkC = tag ^ 0x537b12655057L;
      boolean mode = isTestMode();
      if (!mode && text == null) {
        return null;
      }
      String licenseId = (String) call(text, CodeWithMeReflection.noArgs(), -5888717673668332667L, tag);
      if (licenseId == null) {
        return null;
      }
      String licenseJWTToken = (String) call(text, CodeWithMeReflection.packSplitKey((char) (linkA >>> 48), (int) (linkA << 16 >>> 32), (int) (linkA << 48 >>> 48)), -5875618793156986814L, tag);
      String licenseKey = (String) call(text, CodeWithMeReflection.packKey(seedB), -5955420841200119655L, tag);
      String prolongationCertificate = (String) call(text, CodeWithMeReflection.packSplitKey((char) (linkC >>> 48), (int) (linkC << 16 >>> 32), (int) (linkC << 48 >>> 48)), -5838435370285169293L, tag);
      return new JBAccountInfoService.JBAData(licenseId, licenseJWTToken, licenseKey, prolongationCertificate);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList loadLicenseList(@NotNull AssetRequest request, long tag) {
    try {
      boolean notTestMode = isNotTestMode();
      Object result = request;
      if (tag > 0) {
        if (notTestMode && request == null) {
          call(null, CodeWithMeReflection.packIndex(0), 8034606287935649852L, tag);
        }
        result = call(request, CodeWithMeReflection.noArgs(), 7572521329315883170L, tag);
      }
      List licenses = (List) result;
      List jbaLicenses = ContainerUtil.map(licenses, license -> {
        try {
          long key = 31522133666934L;
          return (JBAccountInfoService.JbaLicense) call(null, CodeWithMeReflection.packAssetWithKey((LicensedAsset) license, key ^ 0x34ac0fae59ebL), 7513197393366382898L, key);
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });

      return new JBAccountInfoService.LicenseListResult.LicenseList(jbaLicenses);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaLicense toJbaLicense(@NotNull LicensedAsset asset, long tag) {
    try {
      long tagA = tag ^ 0x1ee827eb8614L;
      long code = tag ^ 0x4f70258c6feeL;
      long tagC = tag ^ 0x4cd27626f3dL;
      long tagD = tag ^ 0x35bb78d31612L;
      long tagE = tag ^ 0x7b70c30e798dL;
      long tagF = tag ^ 0x4510274c1d9aL;
      long seedG = tag ^ 0x4114e782f489L;
      boolean mode = isTestMode();
      if (!mode && asset == null) {
        call(null, CodeWithMeReflection.packIndex(1), 3581357256393188879L, tag);
      }
      String licenseSummary = (String) call(asset, CodeWithMeReflection.packKey(tagA), 3750358704089234867L, tag);
      String licenseeName = (String) call(asset, CodeWithMeReflection.packSplitKey((char) (code >>> 48), (int) (code << 16 >>> 32), (int) (code << 48 >>> 48)), 4003107547222638553L, tag);
      JBAccountInfoService.LicenseKind licenseKind = (JBAccountInfoService.LicenseKind) call(null, CodeWithMeReflection.packSplitKeyWithAsset((char) (tagC >>> 48), (int) (tagC << 16 >>> 32), asset, (int) (tagC << 48 >>> 48)), 3581474023423753742L, tag);
      JBAccountInfoService.LicenseeType licenseeType = (JBAccountInfoService.LicenseeType) call(null, CodeWithMeReflection.packAssetWithSplitKey(asset, (char) (tagD >>> 48), (int) (tagD << 16 >>> 32), (int) (tagD << 48 >>> 48)), 3580953828735442936L, tag);
      JBAccountInfoService.LicensePack licensePack = (JBAccountInfoService.LicensePack) call(null, CodeWithMeReflection.packAssetWithKey(asset, tagE), 3581034460995546057L, tag);
      String licenseeNumber = (String) call(asset, CodeWithMeReflection.packSplitKey((char) (tagF >>> 48), (int) (tagF << 16 >>> 32), (int) (tagF << 48 >>> 48)), 3816696518008416227L, tag);
      Date date = (Date) call(asset, CodeWithMeReflection.packKey(seedG), 3816536144804745412L, tag);
      Instant expirationDate;
      if (mode || date != null) {
        expirationDate = date.toInstant();
      }
      else {
        expirationDate = Instant.MAX;
      }
      JBAccountInfoService.JbaLicense jbaLicense = new JBAccountInfoService.JbaLicense(licenseSummary,
                                                                                       licenseeName,
                                                                                       licenseKind,
                                                                                       licenseeType,
                                                                                       licensePack,
                                                                                       licenseeNumber,
                                                                                       expirationDate);
      int flagCount = mode ? 1 : 0;
      if (tag >= 0) {
        if (flagCount == 0) {
          return jbaLicense;
        }
        flagCount = 3;
      }
      BaseService.setFlags(new int[flagCount]);
      return jbaLicense;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicensePack getLicensePack(@NotNull LicensedAsset asset, long tag) {
    try {
      long key = tag ^ 0x1ef1860dfbdL;
      long codeB = tag ^ 0x73b33c77f8d4L;
      long codeC = tag ^ 0x670e05ed4f20L;
      boolean mode = isNotTestMode();
      if (mode && asset == null) {
        call(null, CodeWithMeReflection.packIndex(2), 5205864317913341826L, tag);
      }
      JBAccountInfoService.LicensePack licensePack;
      choose:
      {
        boolean flag = (Boolean) call(asset, CodeWithMeReflection.packKey(key), 5206086967659263878L, tag);
        if (tag > 0 && mode) {
          if (flag) {
            licensePack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
            if (tag < 0 || mode) {
              break choose;
            }
          }
          flag = (Boolean) call(asset, CodeWithMeReflection.packSplitKey((char) (codeB >>> 48), (int) (codeB << 16 >>> 32), (int) (codeB << 48 >>> 48)), 5197282209361198857L, tag);
        }
        if (mode) {
          if (flag) {
            licensePack = JBAccountInfoService.LicensePack.DOTULTIMATE;
            if (tag < 0 || mode) {
              break choose;
            }
          }
          flag = (Boolean) call(asset, CodeWithMeReflection.packSplitKey((char) (codeC >>> 48), (int) (codeC << 16 >>> 32), (int) (codeC << 48 >>> 48)), 5197213489115599167L, tag);
        }
        if (flag) {
          licensePack = JBAccountInfoService.LicensePack.STUDENT;
          if (tag < 0 || mode) {
            break choose;
          }
        }
        licensePack = JBAccountInfoService.LicensePack.NONE;
      }
      if (tag >= 0 && licensePack == null) {
        call(null, CodeWithMeReflection.packIndex(3), 5205864317913341826L, tag);
      }
      return licensePack;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseeType getLicenseeType(@NotNull LicensedAsset asset,
                                                                   char codeA, int codeB, int codeC) {
    try {
      long tag = (long) codeA << 48 | (long) codeB << 32 >>> 16 | (long) codeC << 48 >>> 48;
      long keyA = tag ^ 0x5563377d4f0aL;
      long keyB = tag ^ 0x3aae8f3b8e5cL;
      long keyC = tag ^ 0x3de01eb9c7eaL;
      long keyD = tag ^ 0x7b643956ea0bL;
      long keyE = tag ^ 0x2c509e1d557cL;
      boolean mode = isTestMode();
      if (!mode && asset == null) {
        call(null, CodeWithMeReflection.packIndex(4), 2855771207281045533L, tag);
      }
      JBAccountInfoService.LicenseeType licenseeType;
      choose:
      {
        boolean flag = (Boolean) call(asset, CodeWithMeReflection.packKey(keyA), 2864155849327041756L, tag);
        if (codeA >= '\0' && !mode) {
          if (flag) {
            licenseeType = JBAccountInfoService.LicenseeType.COMPANY;
            if (codeA < '\0' || !mode) {
              break choose;
            }
          }
          flag = (Boolean) call(asset, CodeWithMeReflection.packKey(keyB), 2864255168364152209L, tag);
        }
        boolean individual = codeA >= '\0' && !mode && flag;
        if (!individual) {
          if (codeA >= '\0' && !mode) {
            flag = (Boolean) call(asset, CodeWithMeReflection.packSplitKey((char) (keyC >>> 48), (int) (keyC << 16 >>> 32), (int) (keyC << 48 >>> 48)), 2863742074314256491L, tag);
          }
          individual = codeB >= 0 && !mode && flag;
        }
        if (individual || codeB >= 0 && !mode) {
          if (individual) {
            licenseeType = JBAccountInfoService.LicenseeType.INDIVIDUAL;
            if (codeA < '\0' || !mode) {
              break choose;
            }
          }
          flag = (Boolean) call(asset, CodeWithMeReflection.packKey(keyD), 2863858048599959918L, tag);
        }
        if (!mode) {
          if (flag) {
            licenseeType = JBAccountInfoService.LicenseeType.STUDENT;
            if (codeC <= 0 || !mode) {
              break choose;
            }
          }
          flag = (Boolean) call(asset, CodeWithMeReflection.packKey(keyE), 2863894617190369854L, tag);
        }
        if (flag) {
          licenseeType = JBAccountInfoService.LicenseeType.CLASSROOM;
          if (codeB < 0 || !mode) {
            break choose;
          }
        }
        licenseeType = JBAccountInfoService.LicenseeType.UNKNOWN;
      }
      if (codeC > 0 && licenseeType == null) {
        call(null, CodeWithMeReflection.packIndex(5), 2855771207281045533L, tag);
      }
      return licenseeType;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseKind getLicenseKind(@NotNull char codeA, int codeB, @NotNull LicensedAsset asset, int codeC) {
    try {
      long tag = (long) codeA << 48 | (long) codeB << 32 >>> 16 | (long) codeC << 48 >>> 48;
      long keyA = tag ^ 0x679684c9498eL;
      long keyB = tag ^ 0x12ea03355be3L;
      boolean notTestMode = isNotTestMode();
      if (notTestMode && asset == null) {
        call(null, CodeWithMeReflection.packIndex(6), 6813539133684123954L, tag);
      }
      String summary;
      if (notTestMode && !(asset instanceof ErrorAttachment)) {
        summary = "";
      }
      else {
        ErrorAttachment attachment = (ErrorAttachment) asset;
        Object check = call(attachment, CodeWithMeReflection.packKey(keyA), 6613971272801735738L, tag);
        Object inspect = call(check, CodeWithMeReflection.packCheckWithKey(new ActivationCheck(), keyB), 6614093305951645017L, tag);
        summary = String.valueOf(inspect);
      }
      boolean isTrial = summary.startsWith(decodeString(2035779240 + (char) -11034, 2035779240 + (char) -8439, (int) tag));
      JBAccountInfoService.LicenseKind kind;
      if (codeA >= '\0' && notTestMode) {
        if (isTrial) {
          kind = JBAccountInfoService.LicenseKind.TRIAL;
          if (kind != null) {
            return kind;
          }
          call(null, CodeWithMeReflection.packIndex(7), 6813539133684123954L, tag);
          return kind;
        }
        isTrial = summary.startsWith(decodeString(2035779240 + (char) -11033, -2035779240 + -(char) -17437, (int) tag));
      }
      if (isTrial) {
        kind = JBAccountInfoService.LicenseKind.FREE;
        if (kind != null) {
          return kind;
        }
        call(null, CodeWithMeReflection.packIndex(8), 6813539133684123954L, tag);
        return kind;
      }
      kind = JBAccountInfoService.LicenseKind.STANDARD;
      if (codeA >= '\0' && kind == null) {
        call(null, CodeWithMeReflection.packIndex(9), 6813539133684123954L, tag);
      }
      return kind;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  @Nullable
  private static String lookupString(long tag) {
    try {
      long linkA = tag ^ 0x4e34aa751f13L;
      try {
        return (String) call(null, CodeWithMeReflection.packSplitKey((char) (linkA >>> 48), (int) (linkA << 16 >>> 32), (int) (linkA << 48 >>> 48)), 1623501389743365052L, tag);
      } catch (IOException e) {
        return null;
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration
  loadServiceConfiguration(long tag) throws IOException {
    try {
      long linkA = tag ^ 0x3a53b6b823aeL;
      long seedB = tag ^ 0x29bcde6d8410L;
      long linkC = tag ^ 0x73be14b1b178L;
      long keyB = tag ^ 0x2958b4883c9cL;
      long codeC = tag ^ 0x2daa4a98830aL;
      String brandName = (String) call(null, CodeWithMeReflection.packSplitKey((char) (linkA >>> 48), (int) (linkA << 16 >>> 32), (int) (linkA << 48 >>> 48)), -6892530429428403811L, tag);
      String salesEmail = (String) call(null, CodeWithMeReflection.packSplitKey((char) (seedB >>> 48), (int) (seedB << 16 >>> 32), (int) (seedB << 48 >>> 48)), -6748726166970266342L, tag);
      String uriPrefix = (String) call(null, CodeWithMeReflection.packKey(linkC), -6349526608925026179L, tag);
      Object serviceInfo = call(null, CodeWithMeReflection.packSplitKey((char) (keyB >>> 48), (int) (keyB << 16 >>> 32), (int) (keyB << 48 >>> 48)), -6809882401096415192L, tag);
      serviceInfo = call(serviceInfo, CodeWithMeReflection.packSplitKey((char) (codeC >>> 48), (int) (codeC << 16 >>> 32), (int) (codeC << 48 >>> 48)), -6850454339762125468L, tag);
      List providers = ContainerUtil.map((List) serviceInfo, config -> {
        return toOAuthProvider((ConfigAttribute) config);
      });

      JBAccountInfoService.JbaServiceConfiguration config = new JBAccountInfoService.JbaServiceConfiguration(
        brandName, salesEmail, uriPrefix, providers
      );
      return config;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.JbaOAuthProvider toOAuthProvider(@NotNull ConfigAttribute attr) {
    try {
      long tag = 36591891087347L;
      long keyA = tag ^ 0x20a0f2e3fadeL;
      long keyB = tag ^ 0x638619c9dd05L;
      long keyC = tag ^ 0x546806ad25dfL;
      long keyD = tag ^ 0x37ef226e6fbeL;
      boolean test = isTestMode();
      if (!test && attr == null) {
        call(null, CodeWithMeReflection.packIndex(10), 8925430996296543329L, tag);
      }
      String brandName = (String) call(attr, CodeWithMeReflection.packSplitKey((char) (keyA >>> 48), (int) (keyA << 16 >>> 32), (int) (keyA << 48 >>> 48)), 9127605647899779819L, tag);
      String clientId = (String) call(attr, CodeWithMeReflection.packKey(keyB), 8964208201940876754L, tag);
      String clientSecret = (String) call(attr, CodeWithMeReflection.packSplitKey((char) (keyC >>> 48), (int) (keyC << 16 >>> 32), (int) (keyC << 48 >>> 48)), 8964357406096398686L, tag);
      String mailTo = (String) call(attr, CodeWithMeReflection.packKey(keyD), 8964341597349137177L, tag);
      JBAccountInfoService.JbaOAuthProvider provider = new JBAccountInfoService.JbaOAuthProvider(
        brandName, clientId, clientSecret, mailTo
      );
      return provider;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void publishAuthState(@Nullable JBAccountInfoService.JBAData data, long tag) {
    boolean notTestMode = isNotTestMode();
    Application app = ApplicationManager.getApplication();
    Object listener = app;
    if (notTestMode) {
      if (app == null) {
        return;
      }
      listener = app.getMessageBus().syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
    }
    ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(data);
  }

  @NotNull
  public static BaseService getAuthService(long tag) {
    try {
      long tagA = tag ^ 0x16e2b7959145L;
      long tagB = tag ^ 0x11239eb04935L;
      boolean hasService = ((Boolean) call(null, CodeWithMeReflection.packKey(tagA), -2386904413850438209L, tag)).booleanValue();
      if (!hasService) {
        throw new IllegalStateException(decodeString(1229960880 + 10019, 1229960880 - 13685, (int) tag));
      }
      BaseService authService = (BaseService) call(null, CodeWithMeReflection.packKey(tagB), -2482665789077704827L, tag);
      if (tag >= 0 && authService == null) {
        call(null, CodeWithMeReflection.packIndex(11), -2823329156507332755L, tag);
      }
      return authService;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void checkIdentifier(@NotNull String text, char codeA, int codeB, int codeC) {
    try {
      long tag = (long) codeA << 48 | (long) codeB << 32 >>> 16 | (long) codeC << 48 >>> 48;
      boolean notTestMode = isNotTestMode();
      if (notTestMode && text == null) {
        call(null, CodeWithMeReflection.packIndex(12), -7707912982912449861L, tag);
      }
      char[] chars = text.toCharArray();
      int index = 0;
      while (index < chars.length) {
        char ch = chars[index];
        if (codeA >= '\0' && notTestMode) {
          if (ch == '_' || Character.isLetterOrDigit(ch)) {
            index++;
          }
          else {
            throw new IllegalArgumentException(decodeString(-2100396750 - -4818, 2100396750 - 1763, (int) tag) + text);
          }
        }

        if (!notTestMode) {
          break;
        }
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  public static void setTestMode(boolean mode) {
    testMode = mode;
  }
  public static boolean isTestMode() {
    return testMode;
  }

  public static boolean isNotTestMode() {
    boolean test = isTestMode();
    try {
      if (!test) {
        return true;
      }
      return false;
    }
    catch (IllegalStateException illegal) {
      throw rethrowState(illegal);
    }
  }

  // Decodes the string table read by decodeString.
  static {
    String[] strings = new String[23];
    int count = 0;
    setTestMode(false);
    String source = "";
    int sourceLength = source.length();
    char partLength = '\u0006';
    int position = -1;
    int xorKey = 105;
    boolean secondPart = false;

    while (true) {
      position++;
      char[] chars = source.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 124;
            break;
          case 1:
            mask = 44;
            break;
          case 2:
            mask = 114;
            break;
          case 3:
            mask = 106;
            break;
          case 4:
            mask = 60;
            break;
          case 5:
            mask = 16;
            break;
          default:
            mask = 11;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      }
      while (index < chars.length);

      strings[count++] = new String(chars).intern();
      if ((position += partLength) < sourceLength) {
        partLength = source.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      source = "";
      sourceLength = source.length();
      partLength = '\u001e';
      position = -1;
      xorKey = 60;
      secondPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[23];
  }

  private static IllegalStateException rethrowState(IllegalStateException problem) {
    return problem;
  }

  // Decodes and caches the string selected by id and seed.
  private static String decodeString(int id, int mix, int seed) {
    int slot = (id ^ seed ^ 0x12e) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int key;
      switch (chars[0] & 0xff) {
        case 0:
          key = 248;
          break;
        case 1:
          key = 13;
          break;
        case 2:
          key = 250;
          break;
        case 3:
          key = 63;
          break;
        case 4:
          key = 179;
          break;
        case 5:
          key = 214;
          break;
        case 6:
          key = 251;
          break;
        case 7:
          key = 206;
          break;
        case 8:
          key = 187;
          break;
        case 9:
          key = 90;
          break;
        case 10:
          key = 254;
          break;
        case 11:
          key = 11;
          break;
        case 12:
          key = 219;
          break;
        case 13:
          key = 142;
          break;
        case 14:
          key = 240;
          break;
        case 15:
          key = 245;
          break;
        case 16:
          key = 69;
          break;
        case 17:
          key = 199;
          break;
        case 18:
          key = 130;
          break;
        case 19:
          key = 227;
          break;
        case 20:
          key = 17;
          break;
        case 21:
          key = 104;
          break;
        case 22:
          key = 180;
          break;
        case 23:
          key = 241;
          break;
        case 24:
          key = 140;
          break;
        case 25:
          key = 213;
          break;
        case 26:
          key = 2;
          break;
        case 27:
          key = 247;
          break;
        case 28:
          key = 160;
          break;
        case 29:
          key = 58;
          break;
        case 30:
          key = 162;
          break;
        case 31:
          key = 47;
          break;
        case 32:
          key = 252;
          break;
        case 33:
          key = 111;
          break;
        case 34:
          key = 151;
          break;
        case 35:
          key = 172;
          break;
        case 36:
          key = 115;
          break;
        case 37:
          key = 150;
          break;
        case 38:
          key = 44;
          break;
        case 39:
          key = 29;
          break;
        case 40:
          key = 165;
          break;
        case 41:
          key = 148;
          break;
        case 42:
          key = 134;
          break;
        case 43:
          key = 89;
          break;
        case 44:
          key = 22;
          break;
        case 45:
          key = 105;
          break;
        case 46:
          key = 24;
          break;
        case 47:
          key = 101;
          break;
        case 48:
          key = 77;
          break;
        case 49:
          key = 76;
          break;
        case 50:
          key = 103;
          break;
        case 51:
          key = 1;
          break;
        case 52:
          key = 226;
          break;
        case 53:
          key = 71;
          break;
        case 54:
          key = 23;
          break;
        case 55:
          key = 67;
          break;
        case 56:
          key = 3;
          break;
        case 57:
          key = 249;
          break;
        case 58:
          key = 84;
          break;
        case 59:
          key = 57;
          break;
        case 60:
          key = 119;
          break;
        case 61:
          key = 191;
          break;
        case 62:
          key = 64;
          break;
        case 63:
          key = 125;
          break;
        case 64:
          key = 12;
          break;
        case 65:
          key = 242;
          break;
        case 66:
          key = 238;
          break;
        case 67:
          key = 136;
          break;
        case 68:
          key = 168;
          break;
        case 69:
          key = 225;
          break;
        case 70:
          key = 102;
          break;
        case 71:
          key = 223;
          break;
        case 72:
          key = 192;
          break;
        case 73:
          key = 217;
          break;
        case 74:
          key = 16;
          break;
        case 75:
          key = 33;
          break;
        case 76:
          key = 123;
          break;
        case 77:
          key = 45;
          break;
        case 78:
          key = 79;
          break;
        case 79:
          key = 143;
          break;
        case 80:
          key = 171;
          break;
        case 81:
          key = 208;
          break;
        case 82:
          key = 152;
          break;
        case 83:
          key = 30;
          break;
        case 84:
          key = 113;
          break;
        case 85:
          key = 194;
          break;
        case 86:
          key = 51;
          break;
        case 87:
          key = 156;
          break;
        case 88:
          key = 173;
          break;
        case 89:
          key = 75;
          break;
        case 90:
          key = 159;
          break;
        case 91:
          key = 55;
          break;
        case 92:
          key = 83;
          break;
        case 93:
          key = 220;
          break;
        case 94:
          key = 7;
          break;
        case 95:
          key = 50;
          break;
        case 96:
          key = 8;
          break;
        case 97:
          key = 26;
          break;
        case 98:
          key = 218;
          break;
        case 99:
          key = 126;
          break;
        case 100:
          key = 144;
          break;
        case 101:
          key = 188;
          break;
        case 102:
          key = 93;
          break;
        case 103:
          key = 66;
          break;
        case 104:
          key = 96;
          break;
        case 105:
          key = 91;
          break;
        case 106:
          key = 209;
          break;
        case 107:
          key = 37;
          break;
        case 108:
          key = 145;
          break;
        case 109:
          key = 120;
          break;
        case 110:
          key = 15;
          break;
        case 111:
          key = 121;
          break;
        case 112:
          key = 28;
          break;
        case 113:
          key = 100;
          break;
        case 114:
          key = 80;
          break;
        case 115:
          key = 158;
          break;
        case 116:
          key = 86;
          break;
        case 117:
          key = 62;
          break;
        case 118:
          key = 234;
          break;
        case 119:
          key = 167;
          break;
        case 120:
          key = 131;
          break;
        case 121:
          key = 229;
          break;
        case 122:
          key = 211;
          break;
        case 123:
          key = 32;
          break;
        case 124:
          key = 183;
          break;
        case 125:
          key = 36;
          break;
        case 126:
          key = 161;
          break;
        case 127:
          key = 56;
          break;
        case 128:
          key = 41;
          break;
        case 129:
          key = 42;
          break;
        case 130:
          key = 203;
          break;
        case 131:
          key = 195;
          break;
        case 132:
          key = 122;
          break;
        case 133:
          key = 116;
          break;
        case 134:
          key = 174;
          break;
        case 135:
          key = 81;
          break;
        case 136:
          key = 196;
          break;
        case 137:
          key = 52;
          break;
        case 138:
          key = 154;
          break;
        case 139:
          key = 236;
          break;
        case 140:
          key = 230;
          break;
        case 141:
          key = 21;
          break;
        case 142:
          key = 87;
          break;
        case 143:
          key = 94;
          break;
        case 144:
          key = 112;
          break;
        case 145:
          key = 65;
          break;
        case 146:
          key = 19;
          break;
        case 147:
          key = 233;
          break;
        case 148:
          key = 186;
          break;
        case 149:
          key = 74;
          break;
        case 150:
          key = 53;
          break;
        case 151:
          key = 107;
          break;
        case 152:
          key = 200;
          break;
        case 153:
          key = 231;
          break;
        case 154:
          key = 138;
          break;
        case 155:
          key = 39;
          break;
        case 156:
          key = 253;
          break;
        case 157:
          key = 237;
          break;
        case 158:
          key = 235;
          break;
        case 159:
          key = 118;
          break;
        case 160:
          key = 46;
          break;
        case 161:
          key = 129;
          break;
        case 162:
          key = 147;
          break;
        case 163:
          key = 48;
          break;
        case 164:
          key = 18;
          break;
        case 165:
          key = 85;
          break;
        case 166:
          key = 72;
          break;
        case 167:
          key = 190;
          break;
        case 168:
          key = 232;
          break;
        case 169:
          key = 117;
          break;
        case 170:
          key = 95;
          break;
        case 171:
          key = 135;
          break;
        case 172:
          key = 34;
          break;
        case 173:
          key = 137;
          break;
        case 174:
          key = 127;
          break;
        case 175:
          key = 109;
          break;
        case 176:
          key = 114;
          break;
        case 177:
          key = 193;
          break;
        case 178:
          key = 60;
          break;
        case 179:
          key = 49;
          break;
        case 180:
          key = 88;
          break;
        case 181:
          key = 82;
          break;
        case 182:
          key = 124;
          break;
        case 183:
          key = 99;
          break;
        case 184:
          key = 73;
          break;
        case 185:
          key = 133;
          break;
        case 186:
          key = 205;
          break;
        case 187:
          key = 110;
          break;
        case 188:
          key = 170;
          break;
        case 189:
          key = 198;
          break;
        case 190:
          key = 59;
          break;
        case 191:
          key = 92;
          break;
        case 192:
          key = 68;
          break;
        case 193:
          key = 224;
          break;
        case 194:
          key = 4;
          break;
        case 195:
          key = 228;
          break;
        case 196:
          key = 212;
          break;
        case 197:
          key = 97;
          break;
        case 198:
          key = 149;
          break;
        case 199:
          key = 132;
          break;
        case 200:
          key = 27;
          break;
        case 201:
          key = 40;
          break;
        case 202:
          key = 128;
          break;
        case 203:
          key = 210;
          break;
        case 204:
          key = 207;
          break;
        case 205:
          key = 5;
          break;
        case 206:
          key = 146;
          break;
        case 207:
          key = 78;
          break;
        case 208:
          key = 6;
          break;
        case 209:
          key = 43;
          break;
        case 210:
          key = 157;
          break;
        case 211:
          key = 176;
          break;
        case 212:
          key = 108;
          break;
        case 213:
          key = 0;
          break;
        case 214:
          key = 197;
          break;
        case 215:
          key = 184;
          break;
        case 216:
          key = 38;
          break;
        case 217:
          key = 175;
          break;
        case 218:
          key = 9;
          break;
        case 219:
          key = 35;
          break;
        case 220:
          key = 189;
          break;
        case 221:
          key = 244;
          break;
        case 222:
          key = 141;
          break;
        case 223:
          key = 243;
          break;
        case 224:
          key = 163;
          break;
        case 225:
          key = 10;
          break;
        case 226:
          key = 25;
          break;
        case 227:
          key = 181;
          break;
        case 228:
          key = 239;
          break;
        case 229:
          key = 153;
          break;
        case 230:
          key = 20;
          break;
        case 231:
          key = 216;
          break;
        case 232:
          key = 201;
          break;
        case 233:
          key = 70;
          break;
        case 234:
          key = 98;
          break;
        case 235:
          key = 204;
          break;
        case 236:
          key = 164;
          break;
        case 237:
          key = 61;
          break;
        case 238:
          key = 54;
          break;
        case 239:
          key = 221;
          break;
        case 240:
          key = 169;
          break;
        case 241:
          key = 246;
          break;
        case 242:
          key = 202;
          break;
        case 243:
          key = 139;
          break;
        case 244:
          key = 178;
          break;
        case 245:
          key = 177;
          break;
        case 246:
          key = 222;
          break;
        case 247:
          key = 215;
          break;
        case 248:
          key = 106;
          break;
        case 249:
          key = 185;
          break;
        case 250:
          key = 166;
          break;
        case 251:
          key = 14;
          break;
        case 252:
          key = 255;
          break;
        case 253:
          key = 182;
          break;
        case 254:
          key = 31;
          break;
        default:
          key = 155;
          break;
      }

      int mixed = mix ^ seed;
      int evenKey = (mixed & 0xff) - key;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - key;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }

      decodedStrings[slot] = new String(chars).intern();
    }

    return decodedStrings[slot];
  }

  // Resolves the method for the given id and key and invokes it, rethrowing the exception the method itself threw.
  private static Object call(Object target, Object[] args, long id, long tag) throws Throwable {
    Method method = CodeWithMeReflection.resolve(id, tag);
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
