package com.intellij.jbaccount;

import com.intellij.ide.licensing.DialogResult;
import com.intellij.ide.dialogs.SessionInfo;
import com.intellij.ide.licensing.proxy.LicenseProvider;
import com.intellij.ide.proxy.LicenseView;
import com.intellij.ide.proxy.LicensedAssetBase;
import com.intellij.ide.proxy.ValueKey;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.beans.ConfigEntry;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JbaAccountUtil {

  private static boolean enabled;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Decodes the packed string table that decryptString works on.
  static {
    String[] pieces = new String[23];
    int count = 0;
    setEnabled(true);
    String blob = "";
    int blobLength = ""
      .length();
    char pieceLength = '\u0006';
    int position = -1;
    int pieceKey = 89;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + pieceLength).toCharArray();
      int index = 0;
      do {
        int salt = switch (index % 7) {
          case 0 -> 88;
          case 1 -> 72;
          case 2 -> 55;
          case 3 -> 98;
          case 4 -> 125;
          case 5 -> 64;
          default -> 23;
        };
        chars[index] = (char) (chars[index] ^ (pieceKey ^ salt));
        index++;
      }
      while (index < chars.length);
      pieces[count++] = new String(chars).intern();
      if ((position += pieceLength) < blobLength) {
        pieceLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = ""
        .length();
      pieceLength = '\u001e';
      position = -1;
      pieceKey = 124;
      lastBlob = true;
    }
    encryptedStrings = pieces;
    decryptedStrings = new String[23];
  }

  @Nullable
  public static JBAccountInfoService.JBAData getJbaData(@Nullable long key, char keyPart, @Nullable SessionInfo session) {
    try {
      long seed = key << 16 | (long) keyPart << 48 >>> 48;
      long loginKey = seed ^ 0x12e60a1074ceL;
      long emailKey = seed ^ 0x1e4258068920L;
      long nameKey = seed ^ 0x5098bb460d6dL;
      boolean disabled = isDisabled();
      if (!disabled && session == null) {
        return null;
      }
      Object[] idArgs = ReflectionHelper.noArgs();
      Method idMethod = ReflectionHelper.findMethod(-7649407295065290653L, seed);
      String accountId;
      try {
        accountId = (String) idMethod.invoke(session, idArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (accountId == null) {
        return null;
      }
      Object[] loginArgs = ReflectionHelper.args(loginKey);
      Method loginMethod = ReflectionHelper.findMethod(-7653911088299100091L, seed);
      String accountLogin;
      try {
        accountLogin = (String) loginMethod.invoke(session, loginArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] emailArgs = ReflectionHelper.args(emailKey);
      Method emailMethod = ReflectionHelper.findMethod(-7588697775893737423L, seed);
      String accountEmail;
      try {
        accountEmail = (String) emailMethod.invoke(session, emailArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method nameMethod = ReflectionHelper.findMethod(-7690290489230114702L, seed);
      String accountName;
      try {
        accountName = (String) nameMethod.invoke(session, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBAccountInfoService.JBAData(accountId, accountLogin, accountEmail, accountName);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList getLicenseList(@NotNull long key,
                                                                                 @NotNull LicenseProvider provider,
                                                                                 char keyPart) {
    try {
      long seed = key << 16 | (long) keyPart << 48 >>> 48;
      boolean disabled = isDisabled();
      if (!disabled && provider == null) {
        Object[] reportArgs = ReflectionHelper.args(0);
        Method reportMethod = ReflectionHelper.findMethod(893869597922702845L, seed);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] listArgs = ReflectionHelper.noArgs();
      Method listMethod = ReflectionHelper.findMethod(947998140852953351L, seed);
      List licenses;
      try {
        licenses = (List) listMethod.invoke(provider, listArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List converted = ContainerUtil.map(licenses, asset -> toJbaLicense((LicensedAssetBase) asset));
      return new JBAccountInfoService.LicenseListResult.LicenseList(converted);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaLicense getJbaLicense(@NotNull long key, @NotNull LicensedAssetBase asset) {
    try {
      long idKey = key ^ 0x3d132eaa61cdL;
      long idKeyHigh = idKey >>> 16;
      int idKeyLow = (int) (idKey << 48 >>> 48);
      long productCodeKey = key ^ 0x7e1b30fdd89eL;
      long kindKey = key ^ 0x67b9fa8e36eeL;
      long licenseeKey = key ^ 0x1cf17a0a1c3eL;
      long licenseeKeyHigh = licenseeKey >>> 16;
      int licenseeKeyLow = (int) (licenseeKey << 48 >>> 48);
      long packKey = key ^ 0x4bb58081c01bL;
      long detailsKey = key ^ 0x28bf99782d8eL;
      long expirationKey = key ^ 0x54ce68131ac0L;
      long expirationKeyHigh = expirationKey >>> 16;
      int expirationKeyLow = (int) (expirationKey << 48 >>> 48);
      int enabledFlag = isEnabled() ? 1 : 0;
      if (enabledFlag != 0 && asset == null) {
        Object[] reportArgs = ReflectionHelper.args(1);
        Method reportMethod = ReflectionHelper.findMethod(938614392582124700L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] idArgs = ReflectionHelper.args(idKeyHigh, (char) idKeyLow);
      Method idMethod = ReflectionHelper.findMethod(1115074335261722958L, key);
      String licenseId;
      try {
        licenseId = (String) idMethod.invoke(asset, idArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] productCodeArgs = ReflectionHelper.args(productCodeKey);
      Method productCodeMethod = ReflectionHelper.findMethod(1083805894497468791L, key);
      String productCode;
      try {
        productCode = (String) productCodeMethod.invoke(asset, productCodeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] kindArgs = ReflectionHelper.args(kindKey, asset);
      Method kindMethod = ReflectionHelper.findMethod(938680479884663475L, key);
      JBAccountInfoService.LicenseKind kind;
      try {
        kind = (JBAccountInfoService.LicenseKind) kindMethod.invoke(null, kindArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] licenseeArgs = ReflectionHelper.args(asset, licenseeKeyHigh, (char) licenseeKeyLow);
      Method licenseeMethod = ReflectionHelper.findMethod(937056344410621509L, key);
      JBAccountInfoService.LicenseeType licenseeType;
      try {
        licenseeType = (JBAccountInfoService.LicenseeType) licenseeMethod.invoke(null, licenseeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] packArgs = ReflectionHelper.args(packKey, asset);
      Method packMethod = ReflectionHelper.findMethod(937105675807077475L, key);
      JBAccountInfoService.LicensePack licensePack;
      try {
        licensePack = (JBAccountInfoService.LicensePack) packMethod.invoke(null, packArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailsArgs = ReflectionHelper.args(detailsKey);
      Method detailsMethod = ReflectionHelper.findMethod(1123564433102319633L, key);
      String details;
      try {
        details = (String) detailsMethod.invoke(asset, detailsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] expirationArgs = ReflectionHelper.args(expirationKeyHigh, (char) expirationKeyLow);
      Method expirationMethod = ReflectionHelper.findMethod(1123422230913194373L, key);
      Date expirationDate;
      try {
        expirationDate = (Date) expirationMethod.invoke(asset, expirationArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Instant expiration = enabledFlag == 0 || expirationDate != null ? expirationDate.toInstant() : Instant.MAX;
      JBAccountInfoService.JbaLicense license = new JBAccountInfoService.JbaLicense(licenseId, productCode, kind,
                                                                                    licenseeType, licensePack,
                                                                                    details, expiration);
      int valueCount = enabledFlag;
      if (key > 0L) {
        if (valueCount != 0) {
          return license;
        }
        valueCount = 5;
      }
      DialogResult.setValues(new String[valueCount]);
      return license;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicensePack getLicensePack(@NotNull long key, @NotNull LicensedAssetBase asset) {
    try {
      long allProductsKey = key ^ 0xa59c205efb8L;
      long dotUltimateKey = key ^ 0xa13d5d4e832L;
      long dotUltimateKeyHigh = dotUltimateKey >>> 16;
      int dotUltimateKeyLow = (int) (dotUltimateKey << 48 >>> 48);
      long studentKey = key ^ 0x24346ad52fb2L;
      long studentKeyHigh = studentKey >>> 16;
      int studentKeyLow = (int) (studentKey << 48 >>> 48);
      boolean active = isEnabled();
      if (active && asset == null) {
        Object[] reportArgs = ReflectionHelper.args(2);
        Method reportMethod = ReflectionHelper.findMethod(-3666515704021191545L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] allProductsArgs = ReflectionHelper.args(allProductsKey);
      Method allProductsMethod = ReflectionHelper.findMethod(-3667449510296009301L, key);
      boolean matches;
      try {
        matches = (Boolean) allProductsMethod.invoke(asset, allProductsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBAccountInfoService.LicensePack pack;
      result:
      {
        if (key > 0L && active) {
          if (matches) {
            pack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
            if (key <= 0L || active) {
              break result;
            }
          }
          Object[] dotUltimateArgs = ReflectionHelper.args(dotUltimateKeyHigh, (char) dotUltimateKeyLow);
          Method dotUltimateMethod = ReflectionHelper.findMethod(-3667230448138205924L, key);
          try {
            matches = (Boolean) dotUltimateMethod.invoke(asset, dotUltimateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (active) {
          if (matches) {
            pack = JBAccountInfoService.LicensePack.DOTULTIMATE;
            if (key <= 0L || active) {
              break result;
            }
          }
          Object[] studentArgs = ReflectionHelper.args(studentKeyHigh, (char) studentKeyLow);
          Method studentMethod = ReflectionHelper.findMethod(-3667307508954959801L, key);
          try {
            matches = (Boolean) studentMethod.invoke(asset, studentArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (matches) {
          pack = JBAccountInfoService.LicensePack.STUDENT;
          if (key < 0L || active) {
            break result;
          }
        }
        pack = JBAccountInfoService.LicensePack.NONE;
      }
      if (key > 0L && pack == null) {
        Object[] reportArgs = ReflectionHelper.args(3);
        Method reportMethod = ReflectionHelper.findMethod(-3666515704021191545L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return pack;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseeType getLicenseeType(@NotNull LicensedAssetBase asset, long key, char keyPart) {
    try {
      long seed = key << 16 | (long) keyPart << 48 >>> 48;
      long companyKey = seed ^ 0x476fe494772eL;
      long companyKeyHigh = companyKey >>> 16;
      int companyKeyLow = (int) (companyKey << 48 >>> 48);
      long individualKey = seed ^ 0x4a77b10e5189L;
      long personalKey = seed ^ 0x252c5891e617L;
      long studentKey = seed ^ 0x2bd8451f68b3L;
      long classroomKey = seed ^ 0x4d7de3e6ab95L;
      long classroomKeyHigh = classroomKey >>> 16;
      int classroomKeyLow = (int) (classroomKey << 48 >>> 48);
      boolean active = isEnabled();
      if (active && asset == null) {
        Object[] reportArgs = ReflectionHelper.args(4);
        Method reportMethod = ReflectionHelper.findMethod(1240948544322873506L, seed);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] companyArgs = ReflectionHelper.args(companyKeyHigh, (char) companyKeyLow);
      Method companyMethod = ReflectionHelper.findMethod(1242615396083734443L, seed);
      boolean matches;
      try {
        matches = (Boolean) companyMethod.invoke(asset, companyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBAccountInfoService.LicenseeType type;
      result:
      {
        if (key >= 0L && active) {
          if (matches) {
            type = JBAccountInfoService.LicenseeType.COMPANY;
            if (key < 0L || active) {
              break result;
            }
          }
          Object[] individualArgs = ReflectionHelper.args(individualKey);
          Method individualMethod = ReflectionHelper.findMethod(1242663482314436761L, seed);
          try {
            matches = (Boolean) individualMethod.invoke(asset, individualArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        notIndividual:
        {
          recheck:
          {
            individual:
            {
              if (keyPart > '\0' && active) {
                if (matches) {
                  break individual;
                }
                Object[] personalArgs = ReflectionHelper.args(personalKey);
                Method personalMethod = ReflectionHelper.findMethod(1242167016728498044L, seed);
                try {
                  matches = (Boolean) personalMethod.invoke(asset, personalArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              if (keyPart < '\0' || !active) {
                break notIndividual;
              }
              if (!matches) {
                break recheck;
              }
            }
            type = JBAccountInfoService.LicenseeType.INDIVIDUAL;
            if (key <= 0L || active) {
              break result;
            }
          }
          Object[] studentArgs = ReflectionHelper.args(studentKey);
          Method studentMethod = ReflectionHelper.findMethod(1242277158411009229L, seed);
          try {
            matches = (Boolean) studentMethod.invoke(asset, studentArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (active) {
          if (matches) {
            type = JBAccountInfoService.LicenseeType.STUDENT;
            if (key < 0L || active) {
              break result;
            }
          }
          Object[] classroomArgs = ReflectionHelper.args(classroomKeyHigh, (char) classroomKeyLow);
          Method classroomMethod = ReflectionHelper.findMethod(1242352542176775815L, seed);
          try {
            matches = (Boolean) classroomMethod.invoke(asset, classroomArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (matches) {
          type = JBAccountInfoService.LicenseeType.CLASSROOM;
          if (key < 0L || active) {
            break result;
          }
        }
        type = JBAccountInfoService.LicenseeType.UNKNOWN;
      }
      if (key >= 0L && type == null) {
        Object[] reportArgs = ReflectionHelper.args(5);
        Method reportMethod = ReflectionHelper.findMethod(1240948544322873506L, seed);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return type;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseKind getLicenseKind(@NotNull long key, @NotNull LicensedAssetBase asset) {
    try {
      long dataKey = key ^ 0x10f96b76daaeL;
      long valueKey = key ^ 0x410a9e369071L;
      boolean active = isEnabled();
      if (active && asset == null) {
        Object[] reportArgs = ReflectionHelper.args(6);
        Method reportMethod = ReflectionHelper.findMethod(4316919495821296242L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String licenseTypeString;
      if (active && !(asset instanceof LicenseView)) {
        licenseTypeString = "";
      }
      else {
        LicenseView view = (LicenseView) asset;
        Object[] dataArgs = ReflectionHelper.args(dataKey);
        Method dataMethod = ReflectionHelper.findMethod(4141878276997682861L, key);
        Object licenseData;
        try {
          licenseData = dataMethod.invoke(view, dataArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] valueArgs = ReflectionHelper.args(valueKey, new ValueKey());
        Method valueMethod = ReflectionHelper.findMethod(4141796512679642681L, key);
        Object value;
        try {
          value = valueMethod.invoke(licenseData, valueArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        licenseTypeString = String.valueOf(value);
      }
      boolean startsWith = licenseTypeString.startsWith(
        decryptString(-1009107930 + -(char) -19956, -1009107930 - 19282, (int) key));
      if (key >= 0L && active) {
        if (startsWith) {
          JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.TRIAL;
          if (kind == null) {
            Object[] reportArgs = ReflectionHelper.args(7);
            Method reportMethod = ReflectionHelper.findMethod(4316919495821296242L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return kind;
        }
        startsWith = licenseTypeString.startsWith(
          decryptString(-1009107930 + -(char) -19957, 1009107930 + 25391, (int) key));
      }
      if (startsWith) {
        JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.FREE;
        if (kind == null) {
          Object[] reportArgs = ReflectionHelper.args(8);
          Method reportMethod = ReflectionHelper.findMethod(4316919495821296242L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return kind;
      }
      JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.STANDARD;
      if (key > 0L && kind == null) {
        Object[] reportArgs = ReflectionHelper.args(9);
        Method reportMethod = ReflectionHelper.findMethod(4316919495821296242L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return kind;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration getServiceConfiguration(long key) throws IOException {
    try {
      long configNameKey = key ^ 0x621f05666ddbL;
      long distRootKey = key ^ 0x240ecc055af5L;
      long homePathKey = key ^ 0x70918ba45302L;
      long sourceKey = key ^ 0x1087ba9bb279L;
      long providersKey = key ^ 0x390e9f9f67ffL;
      Object[] configNameArgs = ReflectionHelper.args(configNameKey);
      Method configNameMethod = ReflectionHelper.findMethod(-7124669060465358747L, key);
      String ideServiceConfigName;
      try {
        ideServiceConfigName = (String) configNameMethod.invoke(null, configNameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] distRootArgs = ReflectionHelper.args(distRootKey);
      Method distRootMethod = ReflectionHelper.findMethod(-6972434036319088145L, key);
      String ideDistRootPath;
      try {
        ideDistRootPath = (String) distRootMethod.invoke(null, distRootArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] homePathArgs = ReflectionHelper.args(homePathKey);
      Method homePathMethod = ReflectionHelper.findMethod(-7113479439044442099L, key);
      String ideHomePath;
      try {
        ideHomePath = (String) homePathMethod.invoke(null, homePathArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = ReflectionHelper.args(sourceKey);
      Method sourceMethod = ReflectionHelper.findMethod(-7095819098851229954L, key);
      Object source;
      try {
        source = sourceMethod.invoke(null, sourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providersArgs = ReflectionHelper.args(providersKey);
      Method providersMethod = ReflectionHelper.findMethod(-7065045565369352823L, key);
      List fragments;
      try {
        fragments = (List) providersMethod.invoke(source, providersArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List providers = ContainerUtil.map(fragments, fragment -> getOAuthProvider((ConfigEntry) fragment));
      return new JBAccountInfoService.JbaServiceConfiguration(ideServiceConfigName, ideDistRootPath, ideHomePath,
                                                              providers);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.JbaOAuthProvider getOAuthProvider(@NotNull ConfigEntry fragment) {
    try {
      long key = 108258919492935L;
      long titleKey = key ^ 0x566f77ce5cf2L;
      long redirectUriKey = key ^ 0x4f021c0eb04L;
      long nameKey = key ^ 0x65ddc3d494c1L;
      long iconKey = key ^ 0x42bb85b652e0L;
      boolean active = isEnabled();
      if (active && fragment == null) {
        Object[] reportArgs = ReflectionHelper.args(10);
        Method reportMethod = ReflectionHelper.findMethod(-5857828851585542354L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] titleArgs = ReflectionHelper.args(titleKey);
      Method titleMethod = ReflectionHelper.findMethod(-6050271742896112487L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(fragment, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] redirectUriArgs = ReflectionHelper.args(redirectUriKey);
      Method redirectUriMethod = ReflectionHelper.findMethod(-5800292134540830949L, key);
      String redirectUri;
      try {
        redirectUri = (String) redirectUriMethod.invoke(fragment, redirectUriArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method nameMethod = ReflectionHelper.findMethod(-5800182768046400986L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(fragment, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iconArgs = ReflectionHelper.args(iconKey);
      Method iconMethod = ReflectionHelper.findMethod(-5800106480986540240L, key);
      String icon;
      try {
        icon = (String) iconMethod.invoke(fragment, iconArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBAccountInfoService.JbaOAuthProvider(title, redirectUri, name, icon);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  private static String lookupString(long key) {
    try {
      long lookupKey = key ^ 0xbbaeda51a56L;
      long lookupKeyHigh = lookupKey >>> 16;
      int lookupKeyLow = (int) (lookupKey << 48 >>> 48);
      try {
        Object[] lookupArgs = ReflectionHelper.args(lookupKeyHigh, (char) lookupKeyLow);
        Method lookupMethod = ReflectionHelper.findMethod(-3582669474954642505L, key);
        try {
          return (String) lookupMethod.invoke(null, lookupArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (IOException e) {
        return null;
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void notifyAuthStateChanged(@Nullable long key, @Nullable JBAccountInfoService.JBAData info) {
    boolean active = isEnabled();
    Application application = ApplicationManager.getApplication();
    Object publisher = application;
    if (active) {
      if (application == null) {
        return;
      }
      publisher = application.getMessageBus().syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
    }
    ((JBAccountInfoService.AuthStateListener) publisher).authStateChanged(info);
  }

  @NotNull
  public static DialogResult getAuthService(long key) {
    try {
      long checkKey = key ^ 0x9a0866776d8L;
      long serviceKey = key ^ 0x3ac344604531L;
      long serviceKeyHigh = serviceKey >>> 16;
      int serviceKeyLow = (int) (serviceKey << 48 >>> 48);
      try {
        Object[] checkArgs = ReflectionHelper.args(checkKey);
        Method checkMethod = ReflectionHelper.findMethod(1559961420759373661L, key);
        boolean available;
        try {
          available = (Boolean) checkMethod.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!available) {
          throw new IllegalStateException(decryptString(-1960807200 + -(char) -12491, -1960807200 + -(char) -16340,
                                                        (int) key));
        }
      }
      catch (IllegalStateException e) {
        throw unwrapState(e);
      }
      Object[] serviceArgs = ReflectionHelper.args(serviceKeyHigh, (char) serviceKeyLow);
      Method serviceMethod = ReflectionHelper.findMethod(1639982070756601732L, key);
      DialogResult authService;
      try {
        authService = (DialogResult) serviceMethod.invoke(null, serviceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && authService == null) {
        Object[] reportArgs = ReflectionHelper.args(11);
        Method reportMethod = ReflectionHelper.findMethod(1466918560359329217L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return authService;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void validateName(@NotNull long key, char keyPart, @NotNull String name) {
    try {
      long seed = key << 16 | (long) keyPart << 48 >>> 48;
      boolean disabled = isDisabled();
      if (!disabled && name == null) {
        Object[] reportArgs = ReflectionHelper.args(12);
        Method reportMethod = ReflectionHelper.findMethod(6395600396476768603L, seed);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      char[] chars = name.toCharArray();
      int length = chars.length;
      int index = 0;
      while (index < length) {
        char c = chars[index];
        if (key >= 0L && !disabled) {
          if (c == '_' || Character.isLetterOrDigit(c)) {
            index++;
          }
          else {
            throw new IllegalArgumentException(decryptString(-824037090 - -(char) -18414, 824037090 - (char) -27067,
                                                             (int) seed) + name);
          }
        }
        if (disabled) {
          break;
        }
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static JBAccountInfoService.JbaLicense toJbaLicense(LicensedAssetBase asset) {
    try {
      long key = 97695202813034L;
      Object[] licenseArgs = ReflectionHelper.args(key ^ 0x55cca9742a9fL, asset);
      Method licenseMethod = ReflectionHelper.findMethod(2854552071484409513L, key);
      try {
        return (JBAccountInfoService.JbaLicense) licenseMethod.invoke(null, licenseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Reports a null argument or a null return value.
  private static void failWithFormat(int index) {
    long key = 66414243778514L;
    boolean active = isEnabled();
    String format;
    switch (index) {
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
        format = decryptString(-1164556950 - -(char) -1940, 1164425880 + (char) -11438, (int) key);
        break;
      default:
        format = decryptString(-1164556950 - -(char) -1939, 1164556950 - (char) -4227, (int) key);
        break;
    }
    int size;
    if (!active) {
      size = index;
    }
    else {
      switch (index) {
        case 3:
        case 5:
        case 7:
        case 8:
        case 9:
        case 11:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] formatArgs = new Object[size];
    if (active) {
      switch (index) {
        default:
          formatArgs[0] = decryptString(-1164556950 - -(char) -1941, 1164556950 - (char) -13151, (int) key);
          if (active) break;
        case 1:
        case 2:
        case 4:
        case 6:
          formatArgs[0] = decryptString(-1164556950 - -(char) -1942, -1164556950 - -(char) -12042, (int) key);
          if (active) break;
        case 3:
        case 5:
        case 7:
        case 8:
        case 9:
        case 11:
          formatArgs[0] = decryptString(-1164556950 - -(char) -1935, 1164425880 + (char) -8824, (int) key);
          if (active) break;
        case 10:
          formatArgs[0] = decryptString(-1164556950 - -(char) -1936, 1164556950 - (char) -12130, (int) key);
          if (active) break;
        case 12:
          formatArgs[0] = decryptString(-1164556950 - -(char) -1937, 1164425880 + (char) -9140, (int) key);
      }
    }
    switch (index) {
      default:
        formatArgs[1] = decryptString(-1164556950 - -(char) -1938, -1164425880 + -(char) -8283, (int) key);
        if (active) break;
      case 3:
        formatArgs[1] = decryptString(-1164556950 - -(char) -1931, -1164425880 + -(char) -12608, (int) key);
        if (active) break;
      case 5:
        formatArgs[1] = decryptString(-1164556950 - -(char) -1932, 1164425880 + (char) -4347, (int) key);
        if (active) break;
      case 7:
      case 8:
      case 9:
        formatArgs[1] = decryptString(-1164556950 - -(char) -1933, -1164556950 - -(char) -15111, (int) key);
        if (active) break;
      case 11:
        formatArgs[1] = decryptString(-1164556950 - -(char) -1934, 1164425880 + (char) -2018, (int) key);
    }
    switch (index) {
      default:
        formatArgs[2] = decryptString(-1164556950 - -(char) -1959, 1164556950 - (char) -14752, (int) key);
        if (active) break;
      case 1:
        formatArgs[2] = decryptString(-1164556950 - -(char) -1960, -1164556950 - -(char) -7961, (int) key);
        if (active) break;
      case 2:
        formatArgs[2] = decryptString(-1164556950 - -(char) -1961, 1164556950 - (char) -12209, (int) key);
        if (active) break;
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
        if (active) break;
      case 4:
        formatArgs[2] = decryptString(-1164556950 - -(char) -1962, 1164556950 - (char) -9090, (int) key);
        if (active) break;
      case 6:
        formatArgs[2] = decryptString(-1164556950 - -(char) -1955, 1164556950 - (char) -417, (int) key);
        if (active) break;
      case 10:
        formatArgs[2] = decryptString(-1164556950 - -(char) -1956, -1164556950 - -(char) -3064, (int) key);
        if (active) break;
      case 12:
        formatArgs[2] = decryptString(-1164556950 - -(char) -1957, -1164425880 + -(char) -13445, (int) key);
    }
    String message = String.format(format, formatArgs);
    RuntimeException failure;
    switch (index) {
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
        failure = new IllegalStateException(message);
        break;
      default:
        failure = new IllegalArgumentException(message);
        break;
    }
    throw failure;
  }

  public static void setEnabled(boolean enabled) {
    JbaAccountUtil.enabled = enabled;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static boolean isDisabled() {
    boolean active = isEnabled();
    try {
      if (!active) {
        return true;
      }
      return false;
    }
    catch (IllegalStateException e) {
      throw unwrapState(e);
    }
  }

  private static IllegalStateException unwrapState(IllegalStateException e) {
    return e;
  }

  private static String decryptString(int first, int second, int key) {
    int index = (first ^ key ^ 0xffffb201) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int mask = switch (chars[0] & 0xff) {
        case 0 -> 125; case 1 -> 238; case 2 -> 188; case 3 -> 110;
        case 4 -> 233; case 5 -> 73; case 6 -> 195; case 7 -> 31;
        case 8 -> 25; case 9 -> 27; case 10 -> 0; case 11 -> 93;
        case 12 -> 2; case 13 -> 37; case 14 -> 212; case 15 -> 228;
        case 16 -> 3; case 17 -> 142; case 18 -> 5; case 19 -> 157;
        case 20 -> 165; case 21 -> 146; case 22 -> 160; case 23 -> 174;
        case 24 -> 224; case 25 -> 149; case 26 -> 158; case 27 -> 33;
        case 28 -> 10; case 29 -> 50; case 30 -> 63; case 31 -> 134;
        case 32 -> 235; case 33 -> 207; case 34 -> 118; case 35 -> 15;
        case 36 -> 21; case 37 -> 87; case 38 -> 64; case 39 -> 82;
        case 40 -> 28; case 41 -> 237; case 42 -> 159; case 43 -> 41;
        case 44 -> 95; case 45 -> 164; case 46 -> 243; case 47 -> 232;
        case 48 -> 133; case 49 -> 186; case 50 -> 38; case 51 -> 225;
        case 52 -> 70; case 53 -> 22; case 54 -> 68; case 55 -> 147;
        case 56 -> 151; case 57 -> 236; case 58 -> 109; case 59 -> 167;
        case 60 -> 244; case 61 -> 229; case 62 -> 187; case 63 -> 89;
        case 64 -> 36; case 65 -> 16; case 66 -> 117; case 67 -> 122;
        case 68 -> 96; case 69 -> 72; case 70 -> 55; case 71 -> 126;
        case 72 -> 1; case 73 -> 171; case 74 -> 53; case 75 -> 29;
        case 76 -> 153; case 77 -> 217; case 78 -> 14; case 79 -> 189;
        case 80 -> 223; case 81 -> 249; case 82 -> 58; case 83 -> 219;
        case 84 -> 32; case 85 -> 145; case 86 -> 91; case 87 -> 140;
        case 88 -> 26; case 89 -> 220; case 90 -> 245; case 91 -> 192;
        case 92 -> 69; case 93 -> 239; case 94 -> 23; case 95 -> 17;
        case 96 -> 102; case 97 -> 252; case 98 -> 78; case 99 -> 127;
        case 100 -> 59; case 101 -> 161; case 102 -> 77; case 103 -> 79;
        case 104 -> 191; case 105 -> 227; case 106 -> 172; case 107 -> 130;
        case 108 -> 182; case 109 -> 169; case 110 -> 139; case 111 -> 248;
        case 112 -> 206; case 113 -> 24; case 114 -> 150; case 115 -> 99;
        case 116 -> 124; case 117 -> 13; case 118 -> 211; case 119 -> 246;
        case 120 -> 48; case 121 -> 203; case 122 -> 98; case 123 -> 214;
        case 124 -> 30; case 125 -> 231; case 126 -> 129; case 127 -> 242;
        case 128 -> 45; case 129 -> 250; case 130 -> 39; case 131 -> 61;
        case 132 -> 100; case 133 -> 222; case 134 -> 216; case 135 -> 141;
        case 136 -> 199; case 137 -> 200; case 138 -> 155; case 139 -> 253;
        case 140 -> 163; case 141 -> 35; case 142 -> 51; case 143 -> 81;
        case 144 -> 205; case 145 -> 19; case 146 -> 175; case 147 -> 49;
        case 148 -> 116; case 149 -> 154; case 150 -> 47; case 151 -> 106;
        case 152 -> 196; case 153 -> 215; case 154 -> 240; case 155 -> 40;
        case 156 -> 83; case 157 -> 113; case 158 -> 88; case 159 -> 226;
        case 160 -> 241; case 161 -> 74; case 162 -> 34; case 163 -> 67;
        case 164 -> 92; case 165 -> 185; case 166 -> 9; case 167 -> 97;
        case 168 -> 12; case 169 -> 156; case 170 -> 75; case 171 -> 54;
        case 172 -> 204; case 173 -> 90; case 174 -> 173; case 175 -> 111;
        case 176 -> 234; case 177 -> 103; case 178 -> 136; case 179 -> 181;
        case 180 -> 178; case 181 -> 84; case 182 -> 56; case 183 -> 254;
        case 184 -> 107; case 185 -> 183; case 186 -> 135; case 187 -> 101;
        case 188 -> 144; case 189 -> 197; case 190 -> 76; case 191 -> 218;
        case 192 -> 7; case 193 -> 137; case 194 -> 138; case 195 -> 170;
        case 196 -> 6; case 197 -> 44; case 198 -> 194; case 199 -> 180;
        case 200 -> 221; case 201 -> 62; case 202 -> 128; case 203 -> 132;
        case 204 -> 80; case 205 -> 57; case 206 -> 8; case 207 -> 121;
        case 208 -> 255; case 209 -> 86; case 210 -> 20; case 211 -> 168;
        case 212 -> 152; case 213 -> 247; case 214 -> 209; case 215 -> 184;
        case 216 -> 4; case 217 -> 120; case 218 -> 143; case 219 -> 198;
        case 220 -> 104; case 221 -> 166; case 222 -> 11; case 223 -> 190;
        case 224 -> 177; case 225 -> 119; case 226 -> 42; case 227 -> 208;
        case 228 -> 162; case 229 -> 114; case 230 -> 131; case 231 -> 251;
        case 232 -> 202; case 233 -> 112; case 234 -> 46; case 235 -> 115;
        case 236 -> 179; case 237 -> 230; case 238 -> 18; case 239 -> 108;
        case 240 -> 210; case 241 -> 60; case 242 -> 176; case 243 -> 43;
        case 244 -> 65; case 245 -> 85; case 246 -> 148; case 247 -> 201;
        case 248 -> 52; case 249 -> 123; case 250 -> 193; case 251 -> 66;
        case 252 -> 94; case 253 -> 213; case 254 -> 71;
        default -> 105;
      };
      int combined = second ^ key;
      int evenKey = (combined & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
