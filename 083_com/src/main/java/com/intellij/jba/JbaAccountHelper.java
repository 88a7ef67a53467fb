package com.intellij.jba;

import com.intellij.ide.licensing.Context;
import com.intellij.ide.about.Item;
import com.intellij.ide.licensing.model.CacheFilter;
import com.intellij.ide.cache.CacheLoader;
import com.intellij.ide.cache.LicensedAsset;
import com.intellij.ide.licensing.model.ReflectionHelper;
import com.intellij.ide.licensing.model.SettingsResult;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.config.ConsentItem;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JbaAccountHelper {
  private static int controlFlag;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the encoded string table; entries are decoded lazily by decodeString.
  static {
    String[] strings = new String[23];
    int count = 0;
    setControlFlag(0);
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u0006';
    int position = -1;
    chunks:
    while (true) {
      int chunkKey = 102;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = chunkKey;
        int checkEnd;
        if (charCount <= 1) {
          checkEnd = 0;
        }
        else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            if (limit <= index) {
              String decoded = new String(buffer).intern();
              switch (currentStage) {
                case 0:
                  strings[count++] = decoded;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  encodedStrings = strings;
                  decodedStrings = new String[23];
                  break chunks;
                default:
                  strings[count++] = decoded;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue chunks;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u001e';
                  position = -1;
                  break;
              }
              chunkKey = 52;
              position++;
              chunk = data.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int mixKey = key;
          char[] target = buffer;
          int targetIndex = index;
          while (true) {
            char current = target[targetIndex];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 1;
                break;
              case 1:
                salt = 115;
                break;
              case 2:
                salt = 77;
                break;
              case 3:
                salt = 112;
                break;
              case 4:
                salt = 32;
                break;
              case 5:
                salt = 7;
                break;
              default:
                salt = 100;
                break;
            }
            target[targetIndex] = (char) (current ^ (mixKey ^ salt));
            index++;
            if (key != 0) {
              checkEnd = 1;
              break;
            }
            mixKey = key;
            target = buffer;
            targetIndex = key;
          }
        }
      }
    }
  }

  @Nullable
  public static JBAccountInfoService.JBAData fetchAccountData(@Nullable Item itemUnbound, long instance) {
    try {
      long fullInfoKey = instance ^ 0x5a4b88e74a4bL;
      int fullInfoHigh = (int) (fullInfoKey >>> 32);
      int fullInfoMiddle = (int) (fullInfoKey << 32 >>> 48);
      int fullInfoLow = (int) (fullInfoKey << 48 >>> 48);
      long fullNameKey = instance ^ 0x3d6cce4f4d82L;
      long registrationKey = instance ^ 0x567e12f6188eL;
      int registrationHigh = (int) (registrationKey >>> 32);
      int registrationMiddle = (int) (registrationKey << 32 >>> 48);
      int registrationLow = (int) (registrationKey << 48 >>> 48);
      int flow = flowValue();
      if (flow != 0 && itemUnbound == null) {
        return null;
      }

      // Account properties are read through methods resolved by id.
      Object[] noArgs = ReflectionHelper.noArgs();
      Method getShortEmail = ReflectionHelper.resolve(1530155566130998422L, instance);
      String sShortEmail;
      try {
        sShortEmail = (String) getShortEmail.invoke(itemUnbound, noArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (sShortEmail == null) {
        return null;
      }

      Object[] fullInfoArgs = ReflectionHelper.args(fullInfoHigh, (short) fullInfoMiddle, fullInfoLow);
      Method getFullInfo = ReflectionHelper.resolve(1637255841186215737L, instance);
      String sFullInfo;
      try {
        sFullInfo = (String) getFullInfo.invoke(itemUnbound, fullInfoArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fullNameArgs = ReflectionHelper.args(fullNameKey);
      Method getFullName = ReflectionHelper.resolve(1637476470100620833L, instance);
      String sFullName;
      try {
        sFullName = (String) getFullName.invoke(itemUnbound, fullNameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] registrationArgs = ReflectionHelper.args(registrationHigh, (short) registrationMiddle, registrationLow);
      Method getRegistrationDate = ReflectionHelper.resolve(1515982204051715342L, instance);
      String sRegistrationDate;
      try {
        sRegistrationDate = (String) getRegistrationDate.invoke(itemUnbound, registrationArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBAccountInfoService.JBAData(sShortEmail, sFullInfo, sFullName, sRegistrationDate);
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList fetchLicenseList(@NotNull long key, @NotNull SettingsResult settingsResult) {
    try {
      Object licensedAssets = settingsResult;
      if (key >= 0L) {
        Object[] noArgs = ReflectionHelper.noArgs();
        Method getLicenses = ReflectionHelper.resolve(4074035024612716286L, key);
        try {
          licensedAssets = getLicenses.invoke(settingsResult, noArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      List list = (List) licensedAssets;
      List licenseList = ContainerUtil.map(list, it -> {
        try {
          long seed = 92570697889595L;
          Object[] licenseArgs = ReflectionHelper.args((LicensedAsset) it, seed ^ 0x7d79ee7fdf41L);
          Method readLicense = ReflectionHelper.resolve(8368246350658976734L, seed);
          try {
            return (JBAccountInfoService.JbaLicense) readLicense.invoke(null, licenseArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable undeclared) {
          throw sneakyThrow(undeclared);
        }
      });
      return new JBAccountInfoService.LicenseListResult.LicenseList(licenseList);
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaLicense readLicense(@NotNull LicensedAsset asset, long key) {
    try {
      long codeKey = key ^ 0x50ee9ad785acL;
      int codeHigh = (int) (codeKey >>> 32);
      int codeMiddle = (int) (codeKey << 32 >>> 48);
      int codeLow = (int) (codeKey << 48 >>> 48);
      long nameKey = key ^ 0x224a74fc0b44L;
      long kindKey = key ^ 0x7a9b8b33ae1cL;
      long licenseeTypeKey = key ^ 0x733a65ab37b4L;
      long packKey = key ^ 0x5351f0f81898L;
      long familyNameKey = key ^ 0x443de476aa8eL;
      long paidUpToKey = key ^ 0x3722316684e4L;
      int flag = getControlFlag();

      Object[] codeArgs = ReflectionHelper.args(codeHigh, (short) codeMiddle, codeLow);
      Method getProductCode = ReflectionHelper.resolve(-6132958200079187754L, key);
      String productCode;
      try {
        productCode = (String) getProductCode.invoke(asset, codeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method getProductName = ReflectionHelper.resolve(-6214692879048749391L, key);
      String productName;
      try {
        productName = (String) getProductName.invoke(asset, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] kindArgs = ReflectionHelper.args(kindKey, asset);
      Method readKind = ReflectionHelper.resolve(-6093423035499849152L, key);
      JBAccountInfoService.LicenseKind kind;
      try {
        kind = (JBAccountInfoService.LicenseKind) readKind.invoke(null, kindArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] licenseeTypeArgs = ReflectionHelper.args(asset, licenseeTypeKey);
      Method readType = ReflectionHelper.resolve(-6094427988960247121L, key);
      JBAccountInfoService.LicenseeType licenseeType;
      try {
        licenseeType = (JBAccountInfoService.LicenseeType) readType.invoke(null, licenseeTypeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] packArgs = ReflectionHelper.args(asset, packKey);
      Method readPack = ReflectionHelper.resolve(-6094367785399698929L, key);
      JBAccountInfoService.LicensePack licensePack;
      try {
        licensePack = (JBAccountInfoService.LicensePack) readPack.invoke(null, packArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] familyNameArgs = ReflectionHelper.args(familyNameKey);
      Method getProductFamilyName = ReflectionHelper.resolve(-6203798552788476526L, key);
      String productFamilyName;
      try {
        productFamilyName = (String) getProductFamilyName.invoke(asset, familyNameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] paidUpToArgs = ReflectionHelper.args(paidUpToKey);
      Method getPaidUpTo = ReflectionHelper.resolve(-6187042294228207890L, key);
      Date paidUpTo;
      try {
        paidUpTo = (Date) getPaidUpTo.invoke(asset, paidUpToArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Instant paidUpToInstant;
      if (flag == 0 && paidUpTo == null) {
        paidUpToInstant = null;
      }
      else {
        paidUpToInstant = paidUpTo.toInstant();
      }

      JBAccountInfoService.JbaLicense license = new JBAccountInfoService.JbaLicense(productCode, productName, kind, licenseeType,
          licensePack, productFamilyName, paidUpToInstant);
      int size = flag;
      if (key > 0L) {
        if (size == 0) {
          return license;
        }
        size = 4;
      }
      Context.initialize(new Context[size]);
      return license;
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicensePack readLicensePack(@NotNull LicensedAsset asset, long seed) {
    try {
      long allProductsKey = seed ^ 0x16a280aa1696L;
      long dotUltimateKey = seed ^ 0x1f0cd93438d9L;
      long studentKey = seed ^ 0x394345f74e2cL;
      int flow = flowValue();

      boolean matches;
      Object[] allProductsArgs = ReflectionHelper.args(allProductsKey);
      Method isAllProducts = ReflectionHelper.resolve(-5478020705892269641L, seed);
      try {
        matches = (Boolean) isAllProducts.invoke(asset, allProductsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JBAccountInfoService.LicensePack pack;
      resolved:
      {
        if (seed > 0L && flow != 0) {
          if (matches) {
            pack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
            break resolved;
          }
          Object[] dotUltimateArgs = ReflectionHelper.args(dotUltimateKey);
          Method isDotUltimate = ReflectionHelper.resolve(-5477832849580036738L, seed);
          try {
            matches = (Boolean) isDotUltimate.invoke(asset, dotUltimateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (flow != 0) {
          if (matches) {
            pack = JBAccountInfoService.LicensePack.DOTULTIMATE;
            break resolved;
          }
          Object[] studentArgs = ReflectionHelper.args(studentKey);
          Method isStudent = ReflectionHelper.resolve(-5477881451876228934L, seed);
          try {
            matches = (Boolean) isStudent.invoke(asset, studentArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (matches) {
          pack = JBAccountInfoService.LicensePack.STUDENT;
          if (seed < 0L || flow != 0) {
            break resolved;
          }
        }
        pack = JBAccountInfoService.LicensePack.NONE;
      }
      return pack;
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseeType readLicenseeType(@NotNull LicensedAsset asset, long seed) {
    try {
      long companyKey = seed ^ 0x7bbda3d746f2L;
      long individualKey = seed ^ 0xb6ec7ffc851L;
      long secondIndividualKey = seed ^ 0x31692f551f9eL;
      long studentKey = seed ^ 0x487bac19f661L;
      long classroomKey = seed ^ 0x3cc2c6bd01fbL;
      int flow = flowValue();

      boolean matches;
      Object[] companyArgs = ReflectionHelper.args(companyKey);
      Method isCompany = ReflectionHelper.resolve(-7145141257982894792L, seed);
      try {
        matches = (Boolean) isCompany.invoke(asset, companyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JBAccountInfoService.LicenseeType type;
      resolved:
      {
        if (seed > 0L && flow != 0) {
          if (matches) {
            type = JBAccountInfoService.LicenseeType.COMPANY;
            break resolved;
          }
          Object[] individualArgs = ReflectionHelper.args(individualKey);
          Method isIndividual = ReflectionHelper.resolve(-7145191149865807746L, seed);
          try {
            matches = (Boolean) isIndividual.invoke(asset, individualArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (seed >= 0L && flow != 0) {
          if (!matches) {
            Object[] secondIndividualArgs = ReflectionHelper.args(secondIndividualKey);
            Method isSecondIndividual = ReflectionHelper.resolve(-7144972485167922703L, seed);
            try {
              matches = (Boolean) isSecondIndividual.invoke(asset, secondIndividualArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (matches) {
            type = JBAccountInfoService.LicenseeType.INDIVIDUAL;
            break resolved;
          }
          Object[] studentArgs = ReflectionHelper.args(studentKey);
          Method isStudent = ReflectionHelper.resolve(-7145076399655416494L, seed);
          try {
            matches = (Boolean) isStudent.invoke(asset, studentArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (flow != 0) {
          if (matches) {
            type = JBAccountInfoService.LicenseeType.STUDENT;
            break resolved;
          }
          Object[] classroomArgs = ReflectionHelper.args(classroomKey);
          Method isClassroom = ReflectionHelper.resolve(-7145993717343826602L, seed);
          try {
            matches = (Boolean) isClassroom.invoke(asset, classroomArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (matches) {
          type = JBAccountInfoService.LicenseeType.CLASSROOM;
          if (seed <= 0L || flow != 0) {
            break resolved;
          }
        }
        type = JBAccountInfoService.LicenseeType.UNKNOWN;
      }
      return type;
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseKind readLicenseKind(@NotNull long seed, @NotNull LicensedAsset licensedAsset) {
    try {
      long propertiesKey = seed ^ 0x47f85d00595L;
      long filterKey = seed ^ 0x31d3a09751fbL;
      int flow = flowValue();
      LicensedAsset asset = licensedAsset;

      String pattern;
      if (flow != 0 && !(asset instanceof CacheLoader)) {
        pattern = "";
      }
      else {
        CacheLoader cacheLoader = (CacheLoader) asset;
        Object[] loadArgs = ReflectionHelper.args(propertiesKey);
        Method load = ReflectionHelper.resolve(559820671855894470L, seed);
        Object loaded;
        try {
          loaded = load.invoke(cacheLoader, loadArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] filterArgs = ReflectionHelper.args(new CacheFilter(), filterKey);
        Method filter = ReflectionHelper.resolve(559720700850628274L, seed);
        Object filtered;
        try {
          filtered = filter.invoke(loaded, filterArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        pattern = String.valueOf(filtered);
      }

      String paidUpToDate = pattern;
      boolean matches = paidUpToDate.startsWith(decodeString(786157860 + 32208, -786157860 - 26157, (int) seed));
      if (seed >= 0L && flow != 0) {
        if (matches) {
          return JBAccountInfoService.LicenseKind.TRIAL;
        }
        matches = paidUpToDate.startsWith(decodeString(786157860 + 32209, 786157860 + 32424, (int) seed));
      }
      if (matches) {
        return JBAccountInfoService.LicenseKind.FREE;
      }
      return JBAccountInfoService.LicenseKind.STANDARD;
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration readServiceConfiguration(long seed) throws IOException {
    try {
      long syncServiceKey = seed ^ 0xeec908071c3L;
      long addLicenseKey = seed ^ 0x29f5ebd96c29L;
      int addLicenseHigh = (int) (addLicenseKey >>> 32);
      int addLicenseMiddle = (int) (addLicenseKey << 32 >>> 48);
      int addLicenseLow = (int) (addLicenseKey << 48 >>> 48);
      long licenseInfoKey = seed ^ 0x563111a016a9L;
      long sourceKey = seed ^ 0x6204fa233e3fL;
      long providersKey = seed ^ 0x4107005edb6aL;

      Object[] syncServiceArgs = ReflectionHelper.args(syncServiceKey);
      Method getSyncServiceUrl = ReflectionHelper.resolve(-8411721324183888206L, seed);
      String syncServiceUrl;
      try {
        syncServiceUrl = (String) getSyncServiceUrl.invoke(null, syncServiceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] addLicenseArgs = ReflectionHelper.args(addLicenseHigh, (short) addLicenseMiddle, addLicenseLow);
      Method getAddLicenseService = ReflectionHelper.resolve(-8444727416984935784L, seed);
      String addLicenseService;
      try {
        addLicenseService = (String) getAddLicenseService.invoke(null, addLicenseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] licenseInfoArgs = ReflectionHelper.args(licenseInfoKey);
      Method getLicenseInfoService = ReflectionHelper.resolve(-8412035472351760287L, seed);
      String licenseInfoService;
      try {
        licenseInfoService = (String) getLicenseInfoService.invoke(null, licenseInfoArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = ReflectionHelper.args(sourceKey);
      Method getSource = ReflectionHelper.resolve(-8484509055870514047L, seed);
      Object messageBusFuture;
      try {
        messageBusFuture = getSource.invoke(null, sourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providersArgs = ReflectionHelper.args(providersKey);
      Method getProviders = ReflectionHelper.resolve(-8411639550244523535L, seed);
      List providers;
      try {
        providers = (List) getProviders.invoke(messageBusFuture, providersArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List oauthProviders = ContainerUtil.map(providers, it -> readOAuthProvider((ConsentItem) it));
      return new JBAccountInfoService.JbaServiceConfiguration(syncServiceUrl, addLicenseService, licenseInfoService, oauthProviders);
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  private static JBAccountInfoService.JbaOAuthProvider readOAuthProvider(@NotNull ConsentItem it) {
    try {
      long seed = 96626877798760L;
      long idKey = seed ^ 0x123ff90197e2L;
      long nameKey = seed ^ 0x57399a64462eL;
      long siteUrlKey = seed ^ 0x518897b9bb53L;
      long iconUrlKey = seed ^ 0x18219a3b2280L;

      Object[] idArgs = ReflectionHelper.args(idKey);
      Method getId = ReflectionHelper.resolve(1903090546794028469L, seed);
      String id;
      try {
        id = (String) getId.invoke(it, idArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method getName = ReflectionHelper.resolve(1909499561149304430L, seed);
      String name;
      try {
        name = (String) getName.invoke(it, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] siteUrlArgs = ReflectionHelper.args(siteUrlKey);
      Method getSiteUrl = ReflectionHelper.resolve(1905097684490868739L, seed);
      String siteUrl;
      try {
        siteUrl = (String) getSiteUrl.invoke(it, siteUrlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iconUrlArgs = ReflectionHelper.args(iconUrlKey);
      Method getIconUrl = ReflectionHelper.resolve(1909452174781881669L, seed);
      String iconUrl;
      try {
        iconUrl = (String) getIconUrl.invoke(it, iconUrlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBAccountInfoService.JbaOAuthProvider(id, name, siteUrl, iconUrl);
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Nullable
  private static String loadConfigString(long seed) {
    try {
      long configKey = seed ^ 0x1acd60793fb1L;
      try {
        Object[] configArgs = ReflectionHelper.args(configKey);
        Method loadConfig = ReflectionHelper.resolve(-7068845110478726917L, seed);
        try {
          return (String) loadConfig.invoke(null, configArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (IOException e) {
        return null;
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public static void publishAuthStateChanged(@Nullable long seed, @Nullable JBAccountInfoService.JBAData data) {
    try {
      int flag = getControlFlag();
      Application application = ApplicationManager.getApplication();
      Object syncPublisher = application;
      if (flag == 0) {
        if (syncPublisher == null) {
          return;
        }
        Object[] noArgs = ReflectionHelper.noArgs();
        Method getMessageBus = ReflectionHelper.resolve(8958271922388349159L, seed);
        MessageBus bus;
        try {
          bus = (MessageBus) getMessageBus.invoke(application, noArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        syncPublisher = bus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
      }
      ((JBAccountInfoService.AuthStateListener) syncPublisher).authStateChanged(data);
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  public static Context requireInstance(long seed) {
    try {
      long availabilityKey = seed ^ 0x5720d0c04e00L;
      long instanceKey = seed ^ 0x2e16ae886432L;
      int flow = flowValue();

      Object[] availabilityArgs = ReflectionHelper.args(availabilityKey);
      Method isAvailable = ReflectionHelper.resolve(4147083524175627340L, seed);
      boolean available;
      try {
        available = (Boolean) isAvailable.invoke(null, availabilityArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flow != 0 && !available) {
        Application application = ApplicationManager.getApplication();
        Object[] noArgs = ReflectionHelper.noArgs();
        Method checkApplication = ReflectionHelper.resolve(4092411940834826492L, seed);
        try {
          available = (Boolean) checkApplication.invoke(application, noArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!available) {
        throw new IllegalStateException(decodeString(1846907370 + (char) -7836, -1846907370 + -(char) -17798, (int) seed));
      }

      Object[] instanceArgs = ReflectionHelper.args(instanceKey);
      Method getInstance = ReflectionHelper.resolve(4189657076705661225L, seed);
      Context instance;
      try {
        instance = (Context) getInstance.invoke(null, instanceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return instance;
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public static void validateIdentifier(@NotNull long seed, @NotNull String identifier) {
    try {
      int flow = flowValue();
      char[] charArray = identifier.toCharArray();
      int charCount = charArray.length;
      int index = 0;
      while (index < charCount) {
        char c = charArray[index];
        if (seed >= 0L && flow != 0) {
          if (c != '_' && !Character.isLetterOrDigit(c)) {
            throw new IllegalArgumentException(decodeString(1918471590 + (char) -20449, -1918471590 - 29380, (int) seed) + identifier);
          }
          index++;
        }
        if (flow == 0) {
          break;
        }
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public static void setControlFlag(int value) {
    controlFlag = value;
  }

  public static int getControlFlag() {
    return controlFlag;
  }

  // Non-zero while the control flag is unset; gates the branches above.
  public static int flowValue() {
    int flag = getControlFlag();
    if (flag == 0) {
      return 21;
    }
    return 0;
  }

  private static String decodeString(int id, int mask, int salt) {
    int slot = (id ^ salt ^ 0x4892) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 22; break;
        case 1: offset = 210; break;
        case 2: offset = 129; break;
        case 3: offset = 250; break;
        case 4: offset = 190; break;
        case 5: offset = 25; break;
        case 6: offset = 163; break;
        case 7: offset = 196; break;
        case 8: offset = 31; break;
        case 9: offset = 118; break;
        case 10: offset = 235; break;
        case 11: offset = 104; break;
        case 12: offset = 76; break;
        case 13: offset = 181; break;
        case 14: offset = 41; break;
        case 15: offset = 90; break;
        case 16: offset = 145; break;
        case 17: offset = 19; break;
        case 18: offset = 188; break;
        case 19: offset = 35; break;
        case 20: offset = 6; break;
        case 21: offset = 132; break;
        case 22: offset = 5; break;
        case 23: offset = 193; break;
        case 24: offset = 80; break;
        case 25: offset = 240; break;
        case 26: offset = 23; break;
        case 27: offset = 14; break;
        case 28: offset = 153; break;
        case 29: offset = 102; break;
        case 30: offset = 184; break;
        case 31: offset = 159; break;
        case 32: offset = 230; break;
        case 33: offset = 233; break;
        case 34: offset = 29; break;
        case 35: offset = 99; break;
        case 36: offset = 192; break;
        case 37: offset = 32; break;
        case 38: offset = 128; break;
        case 39: offset = 209; break;
        case 40: offset = 59; break;
        case 41: offset = 51; break;
        case 42: offset = 226; break;
        case 43: offset = 87; break;
        case 44: offset = 180; break;
        case 45: offset = 136; break;
        case 46: offset = 74; break;
        case 47: offset = 198; break;
        case 48: offset = 115; break;
        case 49: offset = 50; break;
        case 50: offset = 83; break;
        case 51: offset = 216; break;
        case 52: offset = 65; break;
        case 53: offset = 34; break;
        case 54: offset = 124; break;
        case 55: offset = 71; break;
        case 56: offset = 15; break;
        case 57: offset = 174; break;
        case 58: offset = 58; break;
        case 59: offset = 24; break;
        case 60: offset = 114; break;
        case 61: offset = 245; break;
        case 62: offset = 63; break;
        case 63: offset = 27; break;
        case 64: offset = 98; break;
        case 65: offset = 144; break;
        case 66: offset = 232; break;
        case 67: offset = 191; break;
        case 68: offset = 110; break;
        case 69: offset = 182; break;
        case 70: offset = 173; break;
        case 71: offset = 178; break;
        case 72: offset = 243; break;
        case 73: offset = 172; break;
        case 74: offset = 10; break;
        case 75: offset = 9; break;
        case 76: offset = 121; break;
        case 77: offset = 143; break;
        case 78: offset = 222; break;
        case 79: offset = 69; break;
        case 80: offset = 0; break;
        case 81: offset = 133; break;
        case 82: offset = 64; break;
        case 83: offset = 68; break;
        case 84: offset = 228; break;
        case 85: offset = 112; break;
        case 86: offset = 111; break;
        case 87: offset = 253; break;
        case 88: offset = 223; break;
        case 89: offset = 103; break;
        case 90: offset = 117; break;
        case 91: offset = 225; break;
        case 92: offset = 85; break;
        case 93: offset = 141; break;
        case 94: offset = 219; break;
        case 95: offset = 92; break;
        case 96: offset = 13; break;
        case 97: offset = 126; break;
        case 98: offset = 214; break;
        case 99: offset = 229; break;
        case 100: offset = 7; break;
        case 101: offset = 79; break;
        case 102: offset = 248; break;
        case 103: offset = 40; break;
        case 104: offset = 97; break;
        case 105: offset = 151; break;
        case 106: offset = 96; break;
        case 107: offset = 37; break;
        case 108: offset = 138; break;
        case 109: offset = 95; break;
        case 110: offset = 28; break;
        case 111: offset = 88; break;
        case 112: offset = 255; break;
        case 113: offset = 186; break;
        case 114: offset = 251; break;
        case 115: offset = 48; break;
        case 116: offset = 213; break;
        case 117: offset = 162; break;
        case 118: offset = 91; break;
        case 119: offset = 54; break;
        case 120: offset = 66; break;
        case 121: offset = 194; break;
        case 122: offset = 131; break;
        case 123: offset = 237; break;
        case 124: offset = 33; break;
        case 125: offset = 53; break;
        case 126: offset = 157; break;
        case 127: offset = 106; break;
        case 128: offset = 165; break;
        case 129: offset = 217; break;
        case 130: offset = 195; break;
        case 131: offset = 49; break;
        case 132: offset = 140; break;
        case 133: offset = 11; break;
        case 134: offset = 77; break;
        case 135: offset = 26; break;
        case 136: offset = 38; break;
        case 137: offset = 149; break;
        case 138: offset = 116; break;
        case 139: offset = 137; break;
        case 140: offset = 200; break;
        case 141: offset = 241; break;
        case 142: offset = 242; break;
        case 143: offset = 212; break;
        case 144: offset = 105; break;
        case 145: offset = 154; break;
        case 146: offset = 12; break;
        case 147: offset = 167; break;
        case 148: offset = 82; break;
        case 149: offset = 205; break;
        case 150: offset = 239; break;
        case 151: offset = 17; break;
        case 152: offset = 231; break;
        case 153: offset = 107; break;
        case 154: offset = 187; break;
        case 155: offset = 247; break;
        case 156: offset = 30; break;
        case 157: offset = 73; break;
        case 158: offset = 155; break;
        case 159: offset = 234; break;
        case 160: offset = 44; break;
        case 161: offset = 244; break;
        case 162: offset = 61; break;
        case 163: offset = 52; break;
        case 164: offset = 100; break;
        case 165: offset = 78; break;
        case 166: offset = 202; break;
        case 167: offset = 246; break;
        case 168: offset = 220; break;
        case 169: offset = 56; break;
        case 170: offset = 122; break;
        case 171: offset = 204; break;
        case 172: offset = 2; break;
        case 173: offset = 211; break;
        case 174: offset = 60; break;
        case 175: offset = 164; break;
        case 176: offset = 20; break;
        case 177: offset = 1; break;
        case 178: offset = 134; break;
        case 179: offset = 238; break;
        case 180: offset = 93; break;
        case 181: offset = 4; break;
        case 182: offset = 176; break;
        case 183: offset = 171; break;
        case 184: offset = 197; break;
        case 185: offset = 183; break;
        case 186: offset = 203; break;
        case 187: offset = 57; break;
        case 188: offset = 224; break;
        case 189: offset = 252; break;
        case 190: offset = 139; break;
        case 191: offset = 127; break;
        case 192: offset = 46; break;
        case 193: offset = 130; break;
        case 194: offset = 170; break;
        case 195: offset = 215; break;
        case 196: offset = 146; break;
        case 197: offset = 39; break;
        case 198: offset = 42; break;
        case 199: offset = 21; break;
        case 200: offset = 189; break;
        case 201: offset = 199; break;
        case 202: offset = 148; break;
        case 203: offset = 8; break;
        case 204: offset = 152; break;
        case 205: offset = 135; break;
        case 206: offset = 55; break;
        case 207: offset = 101; break;
        case 208: offset = 142; break;
        case 209: offset = 207; break;
        case 210: offset = 86; break;
        case 211: offset = 218; break;
        case 212: offset = 254; break;
        case 213: offset = 120; break;
        case 214: offset = 18; break;
        case 215: offset = 72; break;
        case 216: offset = 84; break;
        case 217: offset = 156; break;
        case 218: offset = 175; break;
        case 219: offset = 161; break;
        case 220: offset = 119; break;
        case 221: offset = 177; break;
        case 222: offset = 179; break;
        case 223: offset = 185; break;
        case 224: offset = 16; break;
        case 225: offset = 160; break;
        case 226: offset = 81; break;
        case 227: offset = 236; break;
        case 228: offset = 43; break;
        case 229: offset = 94; break;
        case 230: offset = 70; break;
        case 231: offset = 249; break;
        case 232: offset = 166; break;
        case 233: offset = 123; break;
        case 234: offset = 47; break;
        case 235: offset = 36; break;
        case 236: offset = 113; break;
        case 237: offset = 67; break;
        case 238: offset = 221; break;
        case 239: offset = 158; break;
        case 240: offset = 125; break;
        case 241: offset = 109; break;
        case 242: offset = 108; break;
        case 243: offset = 3; break;
        case 244: offset = 147; break;
        case 245: offset = 169; break;
        case 246: offset = 150; break;
        case 247: offset = 75; break;
        case 248: offset = 62; break;
        case 249: offset = 206; break;
        case 250: offset = 227; break;
        case 251: offset = 168; break;
        case 252: offset = 89; break;
        case 253: offset = 45; break;
        case 254: offset = 208; break;
        default: offset = 201; break;
      }
      int mixed;
      int evenKey = ((mixed = mask ^ salt) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        char current = chars[index];
        if (parity == 0) {
          chars[index] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        }
        else {
          chars[index] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }
}
