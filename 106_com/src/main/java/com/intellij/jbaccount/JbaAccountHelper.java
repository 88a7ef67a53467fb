package com.intellij.jbaccount;

import com.intellij.ide.licensing.ActivationHost;
import com.intellij.ide.dialogs.Listener;
import com.intellij.ide.reflect.Context;
import com.intellij.ide.licensing.reflect.LicenseListResponse;
import com.intellij.ide.reflect.LicensedAsset;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.reflect.ResultHandler;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.service.oauth.OAuthProviderInfo;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Calls go through ReflectionHelper, which resolves the target method from an encoded key.
public final class JbaAccountHelper {

  @Nullable
  public static JBAccountInfoService.JBAData fetchJbaData(int keyHigh, int keyMiddle, @Nullable Listener listener, short keyLow) {
    try {
      // the three key parts are packed back into one 64-bit key
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long ccidKey = key ^ 0x4b449d0dce5L;
      long emailKey = key ^ 0x2e9cf039a56L;
      int emailKeyHigh = (int) (emailKey >>> 32);
      int emailKeyMiddle = (int) (emailKey << 32 >>> 48);
      int emailKeyLow = (int) (emailKey << 48 >>> 48);
      long avatarUrlKey = key ^ 0x9e80766196L;
      if (computeCheckCode() == 0 && listener == null) {
        return null;
      }
      Object[] nameArgs = ReflectionHelper.noArgs();
      Method nameGetter = ReflectionHelper.resolveMethod(235641909406259955L, key);
      String name;
      try {
        name = (String) nameGetter.invoke(listener, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (name == null) {
        return null;
      }
      Object[] ccidArgs = ReflectionHelper.args(ccidKey);
      Method ccidGetter = ReflectionHelper.resolveMethod(54457428557062975L, key);
      String ccid;
      try {
        ccid = (String) ccidGetter.invoke(listener, ccidArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] emailArgs = ReflectionHelper.args(emailKeyHigh, emailKeyMiddle, (short) emailKeyLow);
      Method emailGetter = ReflectionHelper.resolveMethod(54101490739947516L, key);
      String email;
      try {
        email = (String) emailGetter.invoke(listener, emailArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] avatarUrlArgs = ReflectionHelper.args(avatarUrlKey);
      Method avatarUrlGetter = ReflectionHelper.resolveMethod(247913179666414176L, key);
      String avatarUrl;
      try {
        avatarUrl = (String) avatarUrlGetter.invoke(listener, avatarUrlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBAccountInfoService.JBAData(name, ccid, email, avatarUrl);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public static JBAccountInfoService.LicenseListResult.LicenseList fetchLicenseList(@NotNull LicenseListResponse response, long key) {
    try {
      Object result = response;
      if (key >= 0L) {
        Object[] assetArgs = ReflectionHelper.noArgs();
        Method assetGetter = ReflectionHelper.resolveMethod(5275947452430853937L, key);
        try {
          result = assetGetter.invoke(response, assetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List<LicensedAsset> assets = (List<LicensedAsset>) result;
      List<JBAccountInfoService.JbaLicense> licenses = ContainerUtil.map(assets, JbaAccountHelper::toLicense);
      return new JBAccountInfoService.LicenseListResult.LicenseList(licenses);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaLicense createLicense(long key, @NotNull LicensedAsset asset) {
    try {
      long ccidKey = key ^ 0x5b37fbc5e3e3L;
      int ccidKeyHigh = (int) (ccidKey >>> 32);
      int ccidKeyMiddle = (int) (ccidKey << 32 >>> 48);
      int ccidKeyLow = (int) (ccidKey << 48 >>> 48);
      long licenseIdKey = key ^ 0x568c40260f80L;
      long kindKey = key ^ 0x38d724124aabL;
      int kindKeyHigh = (int) (kindKey >>> 32);
      int kindKeyMiddle = (int) (kindKey << 32 >>> 48);
      int kindKeyLow = (int) (kindKey << 48 >>> 48);
      long licenseeTypeKey = key ^ 0x201f53640dccL;
      long packKey = key ^ 0x561a79d79dbfL;
      int packKeyHigh = (int) (packKey >>> 32);
      int packKeyMiddle = (int) (packKey << 32 >>> 48);
      int packKeyLow = (int) (packKey << 48 >>> 48);
      long packNameKey = key ^ 0x79ce736e807eL;
      long expirationDateKey = key ^ 0x364d8a242aa4L;
      int state = getMode();

      Object[] ccidArgs = ReflectionHelper.args(ccidKeyHigh, ccidKeyMiddle, (short) ccidKeyLow);
      Method ccidGetter = ReflectionHelper.resolveMethod(742430373591354702L, key);
      String ccid;
      try {
        ccid = (String) ccidGetter.invoke(asset, ccidArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] licenseIdArgs = ReflectionHelper.args(licenseIdKey);
      Method licenseIdGetter = ReflectionHelper.resolveMethod(679962467887946746L, key);
      String licenseId;
      try {
        licenseId = (String) licenseIdGetter.invoke(asset, licenseIdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] kindArgs = ReflectionHelper.args(kindKeyHigh, kindKeyMiddle, (short) kindKeyLow, asset);
      Method kindResolver = ReflectionHelper.resolveMethod(846744513407279711L, key);
      JBAccountInfoService.LicenseKind licenseKind;
      try {
        licenseKind = (JBAccountInfoService.LicenseKind) kindResolver.invoke(null, kindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] licenseeTypeArgs = ReflectionHelper.args(licenseeTypeKey, asset);
      Method licenseeTypeResolver = ReflectionHelper.resolveMethod(846944975352730625L, key);
      JBAccountInfoService.LicenseeType licenseeType;
      try {
        licenseeType = (JBAccountInfoService.LicenseeType) licenseeTypeResolver.invoke(null, licenseeTypeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] packArgs = ReflectionHelper.args(packKeyHigh, asset, packKeyMiddle, (short) packKeyLow);
      Method packResolver = ReflectionHelper.resolveMethod(846869037092488975L, key);
      JBAccountInfoService.LicensePack licensePack;
      try {
        licensePack = (JBAccountInfoService.LicensePack) packResolver.invoke(null, packArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] packNameArgs = ReflectionHelper.args(packNameKey);
      Method packNameGetter = ReflectionHelper.resolveMethod(669012472410176045L, key);
      String pack;
      try {
        pack = (String) packNameGetter.invoke(asset, packNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] expirationDateArgs = ReflectionHelper.args(expirationDateKey);
      Method expirationDateGetter = ReflectionHelper.resolveMethod(760436099817334905L, key);
      Date expirationDate;
      try {
        expirationDate = (Date) expirationDateGetter.invoke(asset, expirationDateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Instant expiration = state != 0 && expirationDate == null ? null : expirationDate.toInstant();
      JBAccountInfoService.JbaLicense license = new JBAccountInfoService.JbaLicense(ccid, licenseId, licenseKind, licenseeType, licensePack, pack, expiration);
      int counter = state;
      if (key >= 0L) {
        if (counter != 0) {
          return license;
        }
        counter = ActivationHost.getCounter();
      }
      counter++;
      ActivationHost.setCounter(counter);
      return license;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicensePack resolveLicensePack(int keyHigh, @NotNull LicensedAsset asset, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long allProductsKey = key ^ 0x21f77f6ea4f2L;
      long dotUltimateKey = key ^ 0x2c269b336677L;
      long studentKey = key ^ 0x1ab02a526f11L;
      int state = getMode();
      JBAccountInfoService.LicensePack licensePack;
      resolved:
      {
        Object[] allProductsArgs = ReflectionHelper.args(allProductsKey);
        Method allProductsCheck = ReflectionHelper.resolveMethod(-7602653552911644734L, key);
        boolean hasAllProducts;
        try {
          hasAllProducts = (Boolean) allProductsCheck.invoke(asset, allProductsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (keyHigh >= 0 && state != 0) {
          if (hasAllProducts) {
            licensePack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
            break resolved;
          }
          Object[] dotUltimateArgs = ReflectionHelper.args(dotUltimateKey);
          Method dotUltimateCheck = ReflectionHelper.resolveMethod(-7605957452046670517L, key);
          try {
            hasAllProducts = (Boolean) dotUltimateCheck.invoke(asset, dotUltimateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (state != 0) {
          if (hasAllProducts) {
            licensePack = JBAccountInfoService.LicensePack.DOTULTIMATE;
            break resolved;
          }
          Object[] studentArgs = ReflectionHelper.args(studentKey);
          Method studentCheck = ReflectionHelper.resolveMethod(-7605884519284295711L, key);
          try {
            hasAllProducts = (Boolean) studentCheck.invoke(asset, studentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (hasAllProducts) {
          licensePack = JBAccountInfoService.LicensePack.STUDENT;
          if (keyMiddle < 0 || state != 0) {
            break resolved;
          }
        }
        licensePack = JBAccountInfoService.LicensePack.NONE;
      }
      return licensePack;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseeType resolveLicenseeType(long key, @NotNull LicensedAsset asset) {
    try {
      long companyKey = key ^ 0x6dbd9485ed5eL;
      long individualKey = key ^ 0x67fc4e1a8568L;
      long individualFallbackKey = key ^ 0x716bab4fe0a7L;
      long studentKey = key ^ 0x6f568dbd2377L;
      long classroomKey = key ^ 0x4f802064cfdL;
      int state = getMode();
      JBAccountInfoService.LicenseeType licenseeType;
      resolved:
      {
        Object[] companyArgs = ReflectionHelper.args(companyKey);
        Method companyCheck = ReflectionHelper.resolveMethod(432886965477866256L, key);
        boolean hasAllProducts;
        try {
          hasAllProducts = (Boolean) companyCheck.invoke(asset, companyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && state != 0) {
          if (hasAllProducts) {
            licenseeType = JBAccountInfoService.LicenseeType.COMPANY;
            break resolved;
          }
          Object[] individualArgs = ReflectionHelper.args(individualKey);
          Method individualCheck = ReflectionHelper.resolveMethod(432818159436394450L, key);
          try {
            hasAllProducts = (Boolean) individualCheck.invoke(asset, individualArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (key > 0L && state != 0 && !hasAllProducts) {
          Object[] individualFallbackArgs = ReflectionHelper.args(individualFallbackKey);
          Method individualFallbackCheck = ReflectionHelper.resolveMethod(432443375381392264L, key);
          try {
            hasAllProducts = (Boolean) individualFallbackCheck.invoke(asset, individualFallbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (key >= 0L && state != 0) {
          if (hasAllProducts) {
            licenseeType = JBAccountInfoService.LicenseeType.INDIVIDUAL;
            break resolved;
          }
          Object[] studentArgs = ReflectionHelper.args(studentKey);
          Method studentCheck = ReflectionHelper.resolveMethod(432356817317038713L, key);
          try {
            hasAllProducts = (Boolean) studentCheck.invoke(asset, studentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (state != 0) {
          if (hasAllProducts) {
            licenseeType = JBAccountInfoService.LicenseeType.STUDENT;
            break resolved;
          }
          Object[] classroomArgs = ReflectionHelper.args(classroomKey);
          Method classroomCheck = ReflectionHelper.resolveMethod(432591730947414151L, key);
          try {
            hasAllProducts = (Boolean) classroomCheck.invoke(asset, classroomArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (hasAllProducts) {
          licenseeType = JBAccountInfoService.LicenseeType.CLASSROOM;
          if (key <= 0L || state != 0) {
            break resolved;
          }
        }
        licenseeType = JBAccountInfoService.LicenseeType.UNKNOWN;
      }
      return licenseeType;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseKind resolveLicenseKind(int keyHigh, int keyMiddle, short keyLow, @NotNull LicensedAsset asset) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long propertyKey = key ^ 0x6f176f537540L;
      long convertKey = key ^ 0x5a9267340ad7L;
      int code = computeCheckCode();
      String appVersionStr;
      if (code == 0 && !(asset instanceof Context)) {
        appVersionStr = "";
      } else {
        Context context = (Context) asset;
        Object[] propertyArgs = ReflectionHelper.args(propertyKey);
        Method propertyGetter = ReflectionHelper.resolveMethod(4890027821413961070L, key);
        Object property;
        try {
          property = propertyGetter.invoke(context, propertyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] convertArgs = ReflectionHelper.args(convertKey, new ResultHandler());
        Method converter = ReflectionHelper.resolveMethod(4889948371934892893L, key);
        Object converted;
        try {
          converted = converter.invoke(property, convertArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        appVersionStr = String.valueOf(converted);
      }
      boolean hasPrefix = appVersionStr.startsWith(decodeString(909363660 + (char) -10645, -909494730 - -(char) -4464, (int) key));
      if (keyLow > 0 && code == 0) {
        if (hasPrefix) {
          return JBAccountInfoService.LicenseKind.TRIAL;
        }
        hasPrefix = appVersionStr.startsWith(decodeString(909363660 + (char) -10646, 909494730 - (char) -2854, (int) key));
      }
      if (hasPrefix) {
        return JBAccountInfoService.LicenseKind.FREE;
      }
      return JBAccountInfoService.LicenseKind.STANDARD;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public static JBAccountInfoService.JbaServiceConfiguration loadServiceConfiguration(long key) throws IOException {
    try {
      long orgUrlKey = key ^ 0x54efdfe08ea0L;
      int orgUrlKeyHigh = (int) (orgUrlKey >>> 32);
      int orgUrlKeyMiddle = (int) (orgUrlKey << 32 >>> 48);
      int orgUrlKeyLow = (int) (orgUrlKey << 48 >>> 48);
      long myAccountUrlKey = key ^ 0x2873e64515ffL;
      long paymentRedirectKey = key ^ 0x36aeca15122eL;
      long configsKey = key ^ 0x2b7b7436f44cL;
      long providersKey = key ^ 0x52886122b46L;
      Object[] orgUrlArgs = ReflectionHelper.args(orgUrlKeyHigh, orgUrlKeyMiddle, (short) orgUrlKeyLow);
      Method orgUrlGetter = ReflectionHelper.resolveMethod(-7534216730462786432L, key);
      String orgUrl;
      try {
        orgUrl = (String) orgUrlGetter.invoke(null, orgUrlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] myAccountUrlArgs = ReflectionHelper.args(myAccountUrlKey);
      Method myAccountUrlGetter = ReflectionHelper.resolveMethod(-7566630380122345664L, key);
      String myAccountUrl;
      try {
        myAccountUrl = (String) myAccountUrlGetter.invoke(null, myAccountUrlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] paymentRedirectArgs = ReflectionHelper.args(paymentRedirectKey);
      Method paymentRedirectGetter = ReflectionHelper.resolveMethod(-7533987178352472321L, key);
      String paymentRedirect;
      try {
        paymentRedirect = (String) paymentRedirectGetter.invoke(null, paymentRedirectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] configsArgs = ReflectionHelper.args(configsKey);
      Method configsGetter = ReflectionHelper.resolveMethod(-7605952782145798535L, key);
      Object configs;
      try {
        configs = configsGetter.invoke(null, configsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providersArgs = ReflectionHelper.args(providersKey);
      Method providersGetter = ReflectionHelper.resolveMethod(-7534165572484381817L, key);
      List<OAuthProviderInfo> providers;
      try {
        providers = (List<OAuthProviderInfo>) providersGetter.invoke(configs, providersArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List<JBAccountInfoService.JbaOAuthProvider> oauthProviders = ContainerUtil.map(providers, JbaAccountHelper::createOAuthProvider);
      return new JBAccountInfoService.JbaServiceConfiguration(orgUrl, myAccountUrl, paymentRedirect, oauthProviders);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.JbaOAuthProvider createOAuthProvider(@NotNull OAuthProviderInfo provider) {
    try {
      long key = 120078893024182L;
      long codeKey = key ^ 0x26a0f04a0b3aL;
      long nameKey = key ^ 0x12ae0c652857L;
      int nameKeyHigh = (int) (nameKey >>> 32);
      int nameKeyMiddle = (int) (nameKey << 32 >>> 48);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long iconKey = key ^ 0x5bc16664926L;
      long iconUrlKey = key ^ 0x5e7692566ac9L;
      int iconUrlKeyHigh = (int) (iconUrlKey >>> 32);
      int iconUrlKeyMiddle = (int) (iconUrlKey << 32 >>> 48);
      int iconUrlKeyLow = (int) (iconUrlKey << 48 >>> 48);
      Object[] codeArgs = ReflectionHelper.args(codeKey);
      Method codeGetter = ReflectionHelper.resolveMethod(-9171996278296020215L, key);
      String code;
      try {
        code = (String) codeGetter.invoke(provider, codeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArgs = ReflectionHelper.args(nameKeyHigh, nameKeyMiddle, (short) nameKeyLow);
      Method nameGetter = ReflectionHelper.resolveMethod(-9177967708293089753L, key);
      String name;
      try {
        name = (String) nameGetter.invoke(provider, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iconArgs = ReflectionHelper.args(iconKey);
      Method iconGetter = ReflectionHelper.resolveMethod(-9177839654216629569L, key);
      String icon;
      try {
        icon = (String) iconGetter.invoke(provider, iconArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iconUrlArgs = ReflectionHelper.args(iconUrlKeyHigh, iconUrlKeyMiddle, (short) iconUrlKeyLow);
      Method iconUrlGetter = ReflectionHelper.resolveMethod(-9178022336213284829L, key);
      String iconUrl;
      try {
        iconUrl = (String) iconUrlGetter.invoke(provider, iconUrlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBAccountInfoService.JbaOAuthProvider(code, name, icon, iconUrl);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  private static String readOptionalString(long key) {
    try {
      long valueKey = key ^ 0x6e5906887c0fL;
      int valueKeyHigh = (int) (valueKey >>> 32);
      int valueKeyMiddle = (int) (valueKey << 32 >>> 48);
      int valueKeyLow = (int) (valueKey << 48 >>> 48);
      try {
        Object[] valueArgs = ReflectionHelper.args(valueKeyHigh, valueKeyMiddle, (short) valueKeyLow);
        Method valueGetter = ReflectionHelper.resolveMethod(-8840390775133099927L, key);
        try {
          return (String) valueGetter.invoke(null, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException e) {
        return null;
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void notifyAuthStateChanged(@Nullable JBAccountInfoService.JBAData data, long key) {
    try {
      int state = getMode();
      Application application = ApplicationManager.getApplication();
      Object listener = application;
      if (state != 0) {
        if (listener == null) {
          return;
        }
        Object[] busArgs = ReflectionHelper.noArgs();
        Method busGetter = ReflectionHelper.resolveMethod(-3573654915115857015L, key);
        MessageBus bus;
        try {
          bus = (MessageBus) busGetter.invoke(application, busArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        listener = bus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
      }
      ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(data);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  public static ActivationHost fetchCurrentState(long key) {
    try {
      long registeredKey = key ^ 0x17d2c0540bf7L;
      long stateKey = key ^ 0x18e39fc56ae1L;
      int code = computeCheckCode();
      Object[] registeredArgs = ReflectionHelper.args(registeredKey);
      Method registeredCheck = ReflectionHelper.resolveMethod(4098501490520980554L, key);
      boolean registered;
      try {
        registered = (Boolean) registeredCheck.invoke(null, registeredArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (code == 0 && !registered) {
        Application application = ApplicationManager.getApplication();
        Object[] applicationArgs = ReflectionHelper.noArgs();
        Method applicationCheck = ReflectionHelper.resolveMethod(4154220324548956286L, key);
        try {
          registered = (Boolean) applicationCheck.invoke(application, applicationArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!registered) {
        throw new IllegalStateException(decodeString(1027064520 - (char) -5681, -1026933450 + -(char) -12340, (int) key));
      }
      Object[] stateArgs = ReflectionHelper.args(stateKey);
      Method stateGetter = ReflectionHelper.resolveMethod(4271839404398297826L, key);
      try {
        return (ActivationHost) stateGetter.invoke(null, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void checkIdentifier(int keyHigh, int keyMiddle, short keyLow, @NotNull String identifier) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      int code = computeCheckCode();
      char[] chars = identifier.toCharArray();
      int index = 0;
      while (index < chars.length) {
        char c = chars[index];
        if (keyMiddle > 0 && code == 0) {
          if (c != '_' && !Character.isLetterOrDigit(c)) {
            throw new IllegalArgumentException(decodeString(1027588800 - (char) -11938, -1027457730 + -(char) -13234, (int) key) + identifier);
          }
          index++;
        }
        if (code != 0) {
          break;
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static JBAccountInfoService.JbaLicense toLicense(LicensedAsset asset) {
    try {
      long key = 105470515935176L;
      Object[] licenseArgs = ReflectionHelper.args(key ^ 0x34f0297bff1dL, asset);
      Method licenseFactory = ReflectionHelper.resolveMethod(-805478577761911186L, key);
      try {
        return (JBAccountInfoService.JbaLicense) licenseFactory.invoke(null, licenseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void setMode(int mode) {
    JbaAccountHelper.mode = mode;
  }

  public static int getMode() {
    return mode;
  }

  public static int computeCheckCode() {
    return (getMode() == 0) ? 79 : 0;
  }

  private static IllegalStateException passThrough(IllegalStateException exception) {
    return exception;
  }

  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffffe249) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int shift;

      switch (chars[0] & 255) {
        case 0: {
          shift = 66;
          break;
        }
        case 1: {
          shift = 182;
          break;
        }
        case 2: {
          shift = 16;
          break;
        }
        case 3: {
          shift = 84;
          break;
        }
        case 4: {
          shift = 147;
          break;
        }
        case 5: {
          shift = 116;
          break;
        }
        case 6: {
          shift = 98;
          break;
        }
        case 7: {
          shift = 58;
          break;
        }
        case 8: {
          shift = 162;
          break;
        }
        case 9: {
          shift = 138;
          break;
        }
        case 10: {
          shift = 135;
          break;
        }
        case 11: {
          shift = 167;
          break;
        }
        case 12: {
          shift = 166;
          break;
        }
        case 13: {
          shift = 249;
          break;
        }
        case 14: {
          shift = 128;
          break;
        }
        case 15: {
          shift = 100;
          break;
        }
        case 16: {
          shift = 217;
          break;
        }
        case 17: {
          shift = 242;
          break;
        }
        case 18: {
          shift = 47;
          break;
        }
        case 19: {
          shift = 13;
          break;
        }
        case 20: {
          shift = 250;
          break;
        }
        case 21: {
          shift = 130;
          break;
        }
        case 22: {
          shift = 117;
          break;
        }
        case 23: {
          shift = 7;
          break;
        }
        case 24: {
          shift = 19;
          break;
        }
        case 25: {
          shift = 20;
          break;
        }
        case 26: {
          shift = 51;
          break;
        }
        case 27: {
          shift = 57;
          break;
        }
        case 28: {
          shift = 186;
          break;
        }
        case 29: {
          shift = 22;
          break;
        }
        case 30: {
          shift = 90;
          break;
        }
        case 31: {
          shift = 103;
          break;
        }
        case 32: {
          shift = 244;
          break;
        }
        case 33: {
          shift = 252;
          break;
        }
        case 34: {
          shift = 229;
          break;
        }
        case 35: {
          shift = 239;
          break;
        }
        case 36: {
          shift = 108;
          break;
        }
        case 37: {
          shift = 157;
          break;
        }
        case 38: {
          shift = 12;
          break;
        }
        case 39: {
          shift = 0;
          break;
        }
        case 40: {
          shift = 158;
          break;
        }
        case 41: {
          shift = 201;
          break;
        }
        case 42: {
          shift = 154;
          break;
        }
        case 43: {
          shift = 34;
          break;
        }
        case 44: {
          shift = 50;
          break;
        }
        case 45: {
          shift = 30;
          break;
        }
        case 46: {
          shift = 93;
          break;
        }
        case 47: {
          shift = 156;
          break;
        }
        case 48: {
          shift = 124;
          break;
        }
        case 49: {
          shift = 3;
          break;
        }
        case 50: {
          shift = 248;
          break;
        }
        case 51: {
          shift = 205;
          break;
        }
        case 52: {
          shift = 231;
          break;
        }
        case 53: {
          shift = 171;
          break;
        }
        case 54: {
          shift = 45;
          break;
        }
        case 55: {
          shift = 213;
          break;
        }
        case 56: {
          shift = 152;
          break;
        }
        case 57: {
          shift = 77;
          break;
        }
        case 58: {
          shift = 215;
          break;
        }
        case 59: {
          shift = 226;
          break;
        }
        case 60: {
          shift = 207;
          break;
        }
        case 61: {
          shift = 74;
          break;
        }
        case 62: {
          shift = 148;
          break;
        }
        case 63: {
          shift = 214;
          break;
        }
        case 64: {
          shift = 204;
          break;
        }
        case 65: {
          shift = 146;
          break;
        }
        case 66: {
          shift = 129;
          break;
        }
        case 67: {
          shift = 216;
          break;
        }
        case 68: {
          shift = 209;
          break;
        }
        case 69: {
          shift = 48;
          break;
        }
        case 70: {
          shift = 198;
          break;
        }
        case 71: {
          shift = 255;
          break;
        }
        case 72: {
          shift = 56;
          break;
        }
        case 73: {
          shift = 44;
          break;
        }
        case 74: {
          shift = 176;
          break;
        }
        case 75: {
          shift = 131;
          break;
        }
        case 76: {
          shift = 38;
          break;
        }
        case 77: {
          shift = 43;
          break;
        }
        case 78: {
          shift = 136;
          break;
        }
        case 79: {
          shift = 203;
          break;
        }
        case 80: {
          shift = 53;
          break;
        }
        case 81: {
          shift = 222;
          break;
        }
        case 82: {
          shift = 82;
          break;
        }
        case 83: {
          shift = 111;
          break;
        }
        case 84: {
          shift = 67;
          break;
        }
        case 85: {
          shift = 27;
          break;
        }
        case 86: {
          shift = 18;
          break;
        }
        case 87: {
          shift = 221;
          break;
        }
        case 88: {
          shift = 85;
          break;
        }
        case 89: {
          shift = 173;
          break;
        }
        case 90: {
          shift = 119;
          break;
        }
        case 91: {
          shift = 172;
          break;
        }
        case 92: {
          shift = 97;
          break;
        }
        case 93: {
          shift = 168;
          break;
        }
        case 94: {
          shift = 224;
          break;
        }
        case 95: {
          shift = 191;
          break;
        }
        case 96: {
          shift = 40;
          break;
        }
        case 97: {
          shift = 164;
          break;
        }
        case 98: {
          shift = 228;
          break;
        }
        case 99: {
          shift = 174;
          break;
        }
        case 100: {
          shift = 133;
          break;
        }
        case 101: {
          shift = 41;
          break;
        }
        case 102: {
          shift = 52;
          break;
        }
        case 103: {
          shift = 11;
          break;
        }
        case 104: {
          shift = 14;
          break;
        }
        case 105: {
          shift = 92;
          break;
        }
        case 106: {
          shift = 247;
          break;
        }
        case 107: {
          shift = 237;
          break;
        }
        case 108: {
          shift = 118;
          break;
        }
        case 109: {
          shift = 178;
          break;
        }
        case 110: {
          shift = 8;
          break;
        }
        case 111: {
          shift = 127;
          break;
        }
        case 112: {
          shift = 232;
          break;
        }
        case 113: {
          shift = 251;
          break;
        }
        case 114: {
          shift = 120;
          break;
        }
        case 115: {
          shift = 54;
          break;
        }
        case 116: {
          shift = 24;
          break;
        }
        case 117: {
          shift = 190;
          break;
        }
        case 118: {
          shift = 225;
          break;
        }
        case 119: {
          shift = 210;
          break;
        }
        case 120: {
          shift = 192;
          break;
        }
        case 121: {
          shift = 78;
          break;
        }
        case 122: {
          shift = 99;
          break;
        }
        case 123: {
          shift = 81;
          break;
        }
        case 124: {
          shift = 122;
          break;
        }
        case 125: {
          shift = 109;
          break;
        }
        case 126: {
          shift = 107;
          break;
        }
        case 127: {
          shift = 235;
          break;
        }
        case 128: {
          shift = 101;
          break;
        }
        case 129: {
          shift = 206;
          break;
        }
        case 130: {
          shift = 121;
          break;
        }
        case 131: {
          shift = 218;
          break;
        }
        case 132: {
          shift = 208;
          break;
        }
        case 133: {
          shift = 195;
          break;
        }
        case 134: {
          shift = 137;
          break;
        }
        case 135: {
          shift = 17;
          break;
        }
        case 136: {
          shift = 70;
          break;
        }
        case 137: {
          shift = 230;
          break;
        }
        case 138: {
          shift = 132;
          break;
        }
        case 139: {
          shift = 64;
          break;
        }
        case 140: {
          shift = 115;
          break;
        }
        case 141: {
          shift = 95;
          break;
        }
        case 142: {
          shift = 102;
          break;
        }
        case 143: {
          shift = 187;
          break;
        }
        case 144: {
          shift = 76;
          break;
        }
        case 145: {
          shift = 243;
          break;
        }
        case 146: {
          shift = 25;
          break;
        }
        case 147: {
          shift = 9;
          break;
        }
        case 148: {
          shift = 89;
          break;
        }
        case 149: {
          shift = 144;
          break;
        }
        case 150: {
          shift = 55;
          break;
        }
        case 151: {
          shift = 245;
          break;
        }
        case 152: {
          shift = 165;
          break;
        }
        case 153: {
          shift = 1;
          break;
        }
        case 154: {
          shift = 72;
          break;
        }
        case 155: {
          shift = 105;
          break;
        }
        case 156: {
          shift = 184;
          break;
        }
        case 157: {
          shift = 23;
          break;
        }
        case 158: {
          shift = 179;
          break;
        }
        case 159: {
          shift = 68;
          break;
        }
        case 160: {
          shift = 141;
          break;
        }
        case 161: {
          shift = 123;
          break;
        }
        case 162: {
          shift = 65;
          break;
        }
        case 163: {
          shift = 236;
          break;
        }
        case 164: {
          shift = 219;
          break;
        }
        case 165: {
          shift = 134;
          break;
        }
        case 166: {
          shift = 6;
          break;
        }
        case 167: {
          shift = 180;
          break;
        }
        case 168: {
          shift = 253;
          break;
        }
        case 169: {
          shift = 79;
          break;
        }
        case 170: {
          shift = 150;
          break;
        }
        case 171: {
          shift = 196;
          break;
        }
        case 172: {
          shift = 33;
          break;
        }
        case 173: {
          shift = 32;
          break;
        }
        case 174: {
          shift = 175;
          break;
        }
        case 175: {
          shift = 238;
          break;
        }
        case 176: {
          shift = 2;
          break;
        }
        case 177: {
          shift = 69;
          break;
        }
        case 178: {
          shift = 163;
          break;
        }
        case 179: {
          shift = 26;
          break;
        }
        case 180: {
          shift = 42;
          break;
        }
        case 181: {
          shift = 153;
          break;
        }
        case 182: {
          shift = 142;
          break;
        }
        case 183: {
          shift = 62;
          break;
        }
        case 184: {
          shift = 212;
          break;
        }
        case 185: {
          shift = 46;
          break;
        }
        case 186: {
          shift = 4;
          break;
        }
        case 187: {
          shift = 199;
          break;
        }
        case 188: {
          shift = 159;
          break;
        }
        case 189: {
          shift = 211;
          break;
        }
        case 190: {
          shift = 37;
          break;
        }
        case 191: {
          shift = 126;
          break;
        }
        case 192: {
          shift = 161;
          break;
        }
        case 193: {
          shift = 29;
          break;
        }
        case 194: {
          shift = 125;
          break;
        }
        case 195: {
          shift = 181;
          break;
        }
        case 196: {
          shift = 80;
          break;
        }
        case 197: {
          shift = 202;
          break;
        }
        case 198: {
          shift = 60;
          break;
        }
        case 199: {
          shift = 75;
          break;
        }
        case 200: {
          shift = 254;
          break;
        }
        case 201: {
          shift = 233;
          break;
        }
        case 202: {
          shift = 223;
          break;
        }
        case 203: {
          shift = 86;
          break;
        }
        case 204: {
          shift = 21;
          break;
        }
        case 205: {
          shift = 169;
          break;
        }
        case 206: {
          shift = 91;
          break;
        }
        case 207: {
          shift = 140;
          break;
        }
        case 208: {
          shift = 113;
          break;
        }
        case 209: {
          shift = 139;
          break;
        }
        case 210: {
          shift = 189;
          break;
        }
        case 211: {
          shift = 28;
          break;
        }
        case 212: {
          shift = 160;
          break;
        }
        case 213: {
          shift = 31;
          break;
        }
        case 214: {
          shift = 5;
          break;
        }
        case 215: {
          shift = 185;
          break;
        }
        case 216: {
          shift = 188;
          break;
        }
        case 217: {
          shift = 96;
          break;
        }
        case 218: {
          shift = 145;
          break;
        }
        case 219: {
          shift = 246;
          break;
        }
        case 220: {
          shift = 194;
          break;
        }
        case 221: {
          shift = 61;
          break;
        }
        case 222: {
          shift = 106;
          break;
        }
        case 223: {
          shift = 155;
          break;
        }
        case 224: {
          shift = 49;
          break;
        }
        case 225: {
          shift = 39;
          break;
        }
        case 226: {
          shift = 200;
          break;
        }
        case 227: {
          shift = 183;
          break;
        }
        case 228: {
          shift = 83;
          break;
        }
        case 229: {
          shift = 151;
          break;
        }
        case 230: {
          shift = 10;
          break;
        }
        case 231: {
          shift = 63;
          break;
        }
        case 232: {
          shift = 234;
          break;
        }
        case 233: {
          shift = 177;
          break;
        }
        case 234: {
          shift = 170;
          break;
        }
        case 235: {
          shift = 87;
          break;
        }
        case 236: {
          shift = 59;
          break;
        }
        case 237: {
          shift = 15;
          break;
        }
        case 238: {
          shift = 104;
          break;
        }
        case 239: {
          shift = 114;
          break;
        }
        case 240: {
          shift = 36;
          break;
        }
        case 241: {
          shift = 94;
          break;
        }
        case 242: {
          shift = 241;
          break;
        }
        case 243: {
          shift = 73;
          break;
        }
        case 244: {
          shift = 110;
          break;
        }
        case 245: {
          shift = 112;
          break;
        }
        case 246: {
          shift = 193;
          break;
        }
        case 247: {
          shift = 197;
          break;
        }
        case 248: {
          shift = 71;
          break;
        }
        case 249: {
          shift = 35;
          break;
        }
        case 250: {
          shift = 143;
          break;
        }
        case 251: {
          shift = 220;
          break;
        }
        case 252: {
          shift = 88;
          break;
        }
        case 253: {
          shift = 227;
          break;
        }
        case 254: {
          shift = 149;
          break;
        }
        default: {
          shift = 240;
        }
      }
      int base = shift;

      int evenKey = (seed ^ key) & 0xff;
      evenKey -= base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = (((seed ^ key) & 0xffff) >>> 8);
      oddKey -= base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((chars[position] ^ (evenKey >>> 3 | evenKey << 5)) & 0xff);
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((chars[position] ^ (oddKey >>> 3 | oddKey << 5)) & 0xff);
        }
      }
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  private static int mode;
  private static final String[] strings;
  private static final String[] stringCache;

  static {
    String[] decoded = new String[23];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char partLength = '\u0006';
    int offset = -1;

    setMode(48);
    outer:
    while (true) {
      int salt = 108;
      String part = data.substring(++offset, offset + partLength);
      // false while reading the first data block, true for the second one
      boolean lastBlock = false;
      while (true) {
        char[] chars = part.toCharArray();
        int position = 0;
        do {
          chars[position] = (char) (chars[position] ^ (salt ^ (position % 7 == 0 ? 59 : position % 7 == 1 ? 97 : position % 7 == 2 ? 109 : position % 7 == 3 ? 59 : position % 7 == 4 ? 49 : position % 7 == 5 ? 30 : 107)));
          position++;
        } while (position < chars.length);
        decoded[count++] = new String(chars).intern();
        if ((offset += partLength) < dataLength) {
          partLength = data.charAt(offset);
          if (!lastBlock) {
            continue outer;
          }
        } else {
          if (lastBlock) {
            break outer;
          }
          data = "";
          dataLength = data.length();
          partLength = '\u001e';
          offset = -1;
        }
        salt = 125;
        part = data.substring(++offset, offset + partLength);
        lastBlock = true;
      }
    }
    strings = decoded;
    stringCache = new String[23];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
