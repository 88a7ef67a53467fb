package com.intellij.jba;

import com.intellij.ide.account.ClientSession3;
import com.intellij.ide.dialogs.Channel;
import com.intellij.ide.remote.LicensedAssetResponse;
import com.intellij.ide.remote.Session;
import com.intellij.ide.account.remote.TypedLicensedAssetResponse;
import com.intellij.ide.account.remote.ValueSelector;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.crypto.Property2;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JbaAccountInfoFetcher {
  private static boolean enabled;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  public static void setEnabled(boolean enabled) {
    JbaAccountInfoFetcher.enabled = enabled;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static boolean isDisabled() {
    return !isEnabled();
  }

  // Methods are resolved by hashed ids through ReflectionBridge and invoked reflectively.
  @Nullable
  public static JBAccountInfoService.JBAData fetchJbaData(@Nullable long key, @Nullable Channel channel) {
    try {
      long accountIdKey = key ^ 0x2dd3b121a4e4L;
      long userNameKey = key ^ 0x4c2189cd936eL;
      long licenseSourceKey = key ^ 0x62abc77bfc74L;
      int licenseSourceHigh = (int) (licenseSourceKey >>> 56);
      int licenseSourceMiddle = (int) (licenseSourceKey << 8 >>> 32);
      int licenseSourceLow = (int) (licenseSourceKey << 40 >>> 40);
      if (isEnabled() && channel == null) {
        return null;
      }

      Object[] tokenArguments = ReflectionBridge.noArgs();
      Method tokenMethod = ReflectionBridge.resolveMethod(-3807578223950448749L, key);
      String jwtToken;
      try {
        jwtToken = (String) tokenMethod.invoke(channel, tokenArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (jwtToken == null) {
        return null;
      }

      Object[] accountIdArguments = ReflectionBridge.args(accountIdKey);
      Method accountIdMethod = ReflectionBridge.resolveMethod(-3803076956179886332L, key);
      String accountId;
      try {
        accountId = (String) accountIdMethod.invoke(channel, accountIdArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] userNameArguments = ReflectionBridge.args(userNameKey);
      Method userNameMethod = ReflectionBridge.resolveMethod(-4012498708461631329L, key);
      String userName;
      try {
        userName = (String) userNameMethod.invoke(channel, userNameArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] licenseSourceArguments =
        ReflectionBridge.args((byte) licenseSourceHigh, licenseSourceMiddle, licenseSourceLow);
      Method licenseSourceMethod = ReflectionBridge.resolveMethod(-3766801688438278105L, key);
      String licenseSource;
      try {
        licenseSource = (String) licenseSourceMethod.invoke(channel, licenseSourceArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return new JBAccountInfoService.JBAData(jwtToken, accountId, userName, licenseSource);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList fetchLicenseList(@NotNull long key,
                                                                                    @NotNull Session session) {
    try {
      Object result = session;
      if (key >= 0L) {
        Object[] arguments = ReflectionBridge.noArgs();
        Method method = ReflectionBridge.resolveMethod(-4361310019036684172L, key);
        try {
          result = method.invoke(session, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List<?> items = (List<?>) result;

      List<JBAccountInfoService.JbaLicense> licenses =
        ContainerUtil.map(items, item -> toJbaLicense((LicensedAssetResponse) item));
      return new JBAccountInfoService.LicenseListResult.LicenseList(licenses);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaLicense fetchJbaLicense(@NotNull long key,
                                                                @NotNull LicensedAssetResponse response) {
    try {
      long codeKey = key ^ 0x7e2fdbbd4286L;
      int codeHigh = (int) (codeKey >>> 56);
      int codeMiddle = (int) (codeKey << 8 >>> 32);
      int codeLow = (int) (codeKey << 40 >>> 40);
      long baseKey = key ^ 0x7da0758d4a60L;
      long kindKey = key ^ 0x4b50ba3b1b48L;
      long licenseeTypeKey = key ^ 0x5a7580fab978L;
      long packKey = key ^ 0x276780dd2137L;
      int packHigh = (int) (packKey >>> 56);
      int packMiddle = (int) (packKey << 8 >>> 32);
      int packLow = (int) (packKey << 40 >>> 40);
      long versionKey = key ^ 0x7d3bf39345baL;
      long expiresKey = key ^ 0x719ca66ec8caL;
      int disabled = isDisabled() ? 1 : 0;

      Object[] codeArguments = ReflectionBridge.args((byte) codeHigh, codeMiddle, codeLow);
      Method codeMethod = ReflectionBridge.resolveMethod(-4466257593735172440L, key);
      String code;
      try {
        code = (String) codeMethod.invoke(response, codeArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] baseArguments = ReflectionBridge.args(baseKey);
      Method baseMethod = ReflectionBridge.resolveMethod(-4433987821021604214L, key);
      String base;
      try {
        base = (String) baseMethod.invoke(response, baseArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] kindArguments = ReflectionBridge.args(kindKey, response);
      Method kindMethod = ReflectionBridge.resolveMethod(-4576817768545908790L, key);
      JBAccountInfoService.LicenseKind licenseKind;
      try {
        licenseKind = (JBAccountInfoService.LicenseKind) kindMethod.invoke(null, kindArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] licenseeTypeArguments = ReflectionBridge.args(response, licenseeTypeKey);
      Method licenseeTypeMethod = ReflectionBridge.resolveMethod(-4576716989488606792L, key);
      JBAccountInfoService.LicenseeType licenseeType;
      try {
        licenseeType = (JBAccountInfoService.LicenseeType) licenseeTypeMethod.invoke(null, licenseeTypeArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] packArguments = ReflectionBridge.args((byte) packHigh, response, packMiddle, packLow);
      Method packMethod = ReflectionBridge.resolveMethod(-4576663460550445965L, key);
      JBAccountInfoService.LicensePack licensePack;
      try {
        licensePack = (JBAccountInfoService.LicensePack) packMethod.invoke(null, packArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] versionArguments = ReflectionBridge.args(versionKey);
      Method versionMethod = ReflectionBridge.resolveMethod(-4401550424468372035L, key);
      String version;
      try {
        version = (String) versionMethod.invoke(response, versionArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] expiresArguments = ReflectionBridge.args(expiresKey);
      Method expiresMethod = ReflectionBridge.resolveMethod(-4401687372105150621L, key);
      Date expires;
      try {
        expires = (Date) expiresMethod.invoke(response, expiresArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Instant expiresAt;
      if (disabled != 0 || expires != null) {
        expiresAt = expires.toInstant();
      }
      else {
        expiresAt = Instant.MAX;
      }

      JBAccountInfoService.JbaLicense license = new JBAccountInfoService.JbaLicense(
        code, base, licenseKind, licenseeType, licensePack, version, expiresAt);
      int size = disabled;
      if (key > 0L) {
        if (size == 0) {
          return license;
        }
        size = 4;
      }
      ClientSession3.check(new int[size]);
      return license;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicensePack resolveLicensePack(@NotNull byte keyHigh,
                                                                     @NotNull LicensedAssetResponse response,
                                                                     int keyMiddle,
                                                                     int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long firstKey = key ^ 0x31e531fdfcd6L;
      int firstHigh = (int) (firstKey >>> 56);
      int firstMiddle = (int) (firstKey << 8 >>> 32);
      int firstLow = (int) (firstKey << 40 >>> 40);
      long secondKey = key ^ 0x3651b7736f83L;
      long thirdKey = key ^ 0x2dfd678b9918L;
      int thirdHigh = (int) (thirdKey >>> 56);
      int thirdMiddle = (int) (thirdKey << 8 >>> 32);
      int thirdLow = (int) (thirdKey << 40 >>> 40);
      boolean disabled = isDisabled();

      Object[] firstArguments = ReflectionBridge.args((byte) firstHigh, firstMiddle, firstLow);
      Method firstMethod = ReflectionBridge.resolveMethod(-2212447095842901601L, key);
      boolean matches;
      try {
        matches = (Boolean) firstMethod.invoke(response, firstArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JBAccountInfoService.LicensePack pack;
      resolve:
      {
        if (keyLow > 0 && !disabled) {
          if (matches) {
            pack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
            break resolve;
          }
          Object[] secondArguments = ReflectionBridge.args(secondKey);
          Method secondMethod = ReflectionBridge.resolveMethod(-2212915630244139946L, key);
          try {
            matches = (Boolean) secondMethod.invoke(response, secondArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (!disabled) {
          if (matches) {
            pack = JBAccountInfoService.LicensePack.DOTULTIMATE;
            break resolve;
          }
          Object[] thirdArguments = ReflectionBridge.args((byte) thirdHigh, thirdMiddle, thirdLow);
          Method thirdMethod = ReflectionBridge.resolveMethod(-2212877166417961752L, key);
          try {
            matches = (Boolean) thirdMethod.invoke(response, thirdArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (matches && (keyLow < 0 || !disabled)) {
          pack = JBAccountInfoService.LicensePack.STUDENT;
        }
        else {
          pack = JBAccountInfoService.LicensePack.NONE;
        }
      }
      return pack;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseeType resolveLicenseeType(@NotNull LicensedAssetResponse licensedAsset,
                                                                       long key) {
    try {
      long firstKey = key ^ 0x288ab2c5377eL;
      int firstHigh = (int) (firstKey >>> 56);
      int firstMiddle = (int) (firstKey << 8 >>> 32);
      int firstLow = (int) (firstKey << 40 >>> 40);
      long secondKey = key ^ 0x7ddbb8ab5474L;
      long thirdKey = key ^ 0x2fe4b5876096L;
      long fourthKey = key ^ 0x7a4c653b8652L;
      long fifthKey = key ^ 0x47db2d8934f8L;
      int fifthHigh = (int) (fifthKey >>> 56);
      int fifthMiddle = (int) (fifthKey << 8 >>> 32);
      int fifthLow = (int) (fifthKey << 40 >>> 40);
      boolean disabled = isDisabled();

      Object[] firstArguments = ReflectionBridge.args((byte) firstHigh, firstMiddle, firstLow);
      Method firstMethod = ReflectionBridge.resolveMethod(8720620295146401668L, key);
      boolean matches;
      try {
        matches = (Boolean) firstMethod.invoke(licensedAsset, firstArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JBAccountInfoService.LicenseeType type;
      resolve:
      {
        if (key > 0L && !disabled) {
          if (matches) {
            type = JBAccountInfoService.LicenseeType.COMPANY;
            break resolve;
          }
          Object[] secondArguments = ReflectionBridge.args(secondKey);
          Method secondMethod = ReflectionBridge.resolveMethod(8720576733827302593L, key);
          try {
            matches = (Boolean) secondMethod.invoke(licensedAsset, secondArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (!disabled && key >= 0L) {
          if (key > 0L && !matches) {
            Object[] thirdArguments = ReflectionBridge.args(thirdKey);
            Method thirdMethod = ReflectionBridge.resolveMethod(8720747275469233520L, key);
            try {
              matches = (Boolean) thirdMethod.invoke(licensedAsset, thirdArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (matches) {
            type = JBAccountInfoService.LicenseeType.INDIVIDUAL;
            break resolve;
          }
          Object[] fourthArguments = ReflectionBridge.args(fourthKey);
          Method fourthMethod = ReflectionBridge.resolveMethod(8720689900784857694L, key);
          try {
            matches = (Boolean) fourthMethod.invoke(licensedAsset, fourthArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (!disabled) {
          if (matches) {
            type = JBAccountInfoService.LicenseeType.STUDENT;
            break resolve;
          }
          Object[] fifthArguments = ReflectionBridge.args((byte) fifthHigh, fifthMiddle, fifthLow);
          Method fifthMethod = ReflectionBridge.resolveMethod(8720878677815235033L, key);
          try {
            matches = (Boolean) fifthMethod.invoke(licensedAsset, fifthArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (matches && (key < 0L || !disabled)) {
          type = JBAccountInfoService.LicenseeType.CLASSROOM;
        }
        else {
          type = JBAccountInfoService.LicenseeType.UNKNOWN;
        }
      }
      return type;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseKind resolveLicenseKind(@NotNull long key,
                                                                     @NotNull LicensedAssetResponse licensedAsset) {
    try {
      long kindKey = key ^ 0x2fa10b6968f0L;
      long valueKey = key ^ 0x56153eb2f1aeL;
      int valueHigh = (int) (valueKey >>> 56);
      int valueMiddle = (int) (valueKey << 8 >>> 32);
      int valueLow = (int) (valueKey << 40 >>> 40);
      boolean active = isEnabled();

      String licenseKind;
      if (active && !(licensedAsset instanceof TypedLicensedAssetResponse)) {
        licenseKind = "";
      }
      else {
        TypedLicensedAssetResponse typedAsset = (TypedLicensedAssetResponse) licensedAsset;
        Object[] kindArguments = ReflectionBridge.args(kindKey);
        Method kindMethod = ReflectionBridge.resolveMethod(-2764666033354392589L, key);
        Object kind;
        try {
          kind = kindMethod.invoke(typedAsset, kindArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] valueArguments = ReflectionBridge.args((byte) valueHigh, valueMiddle, valueLow, new ValueSelector());
        Method valueMethod = ReflectionBridge.resolveMethod(-2764728740074096127L, key);
        Object value;
        try {
          value = valueMethod.invoke(kind, valueArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        licenseKind = String.valueOf(value);
      }

      boolean matches = licenseKind.startsWith(
        decodeString(1993705770 - (char) -12164, -1993705770 - -(char) -12673, (int) key));
      if (key >= 0L && active) {
        if (matches) {
          return JBAccountInfoService.LicenseKind.TRIAL;
        }
        matches = licenseKind.startsWith(
          decodeString(1993705770 - (char) -12165, 1993705770 - (char) -6985, (int) key));
      }
      if (matches) {
        return JBAccountInfoService.LicenseKind.FREE;
      }
      return JBAccountInfoService.LicenseKind.STANDARD;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration fetchServiceConfiguration(long key) throws IOException {
    try {
      long baseAddressKey = key ^ 0x2f582e2aa221L;
      long baseCallbackAddressKey = key ^ 0x4b64e741ebd2L;
      long productVersionKey = key ^ 0x6931693e3b95L;
      long configurationKey = key ^ 0x4e7c126b9e92L;
      long providersKey = key ^ 0x545e09d017e5L;

      Object[] baseAddressArguments = ReflectionBridge.args(baseAddressKey);
      Method baseAddressMethod = ReflectionBridge.resolveMethod(-1702284139664977325L, key);
      String baseAddress;
      try {
        baseAddress = (String) baseAddressMethod.invoke(null, baseAddressArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] baseCallbackAddressArguments = ReflectionBridge.args(baseCallbackAddressKey);
      Method baseCallbackAddressMethod = ReflectionBridge.resolveMethod(-1550190245703088373L, key);
      String baseCallbackAddress;
      try {
        baseCallbackAddress = (String) baseCallbackAddressMethod.invoke(null, baseCallbackAddressArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] productVersionArguments = ReflectionBridge.args(productVersionKey);
      Method productVersionMethod = ReflectionBridge.resolveMethod(-1727263397239816199L, key);
      String productVersion;
      try {
        productVersion = (String) productVersionMethod.invoke(null, productVersionArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] configurationArguments = ReflectionBridge.args(configurationKey);
      Method configurationMethod = ReflectionBridge.resolveMethod(-1673433503852563882L, key);
      Object configuration;
      try {
        configuration = configurationMethod.invoke(null, configurationArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] providersArguments = ReflectionBridge.args(providersKey);
      Method providersMethod = ReflectionBridge.resolveMethod(-1678840496104850500L, key);
      List<?> providers;
      try {
        providers = (List<?>) providersMethod.invoke(configuration, providersArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      List<JBAccountInfoService.JbaOAuthProvider> oAuthProviders =
        ContainerUtil.map(providers, provider -> createOAuthProvider((Property2) provider));
      return new JBAccountInfoService.JbaServiceConfiguration(
        baseAddress,
        baseCallbackAddress,
        productVersion,
        oAuthProviders
      );
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.JbaOAuthProvider createOAuthProvider(@NotNull Property2 b) {
    try {
      long key = 46602992706599L;
      long codeKey = key ^ 0x2e3b3a3b79b5L;
      long secretKey = key ^ 0x7e52c82a59bcL;
      long pkceKey = key ^ 0x7c306bd8e52L;
      long mobileUriKey = key ^ 0x5af3c04c8550L;

      Object[] codeArguments = ReflectionBridge.args(codeKey);
      Method codeMethod = ReflectionBridge.resolveMethod(7307490078551577240L, key);
      String code;
      try {
        code = (String) codeMethod.invoke(b, codeArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] secretArguments = ReflectionBridge.args(secretKey);
      Method secretMethod = ReflectionBridge.resolveMethod(7413327941994294648L, key);
      String secret;
      try {
        secret = (String) secretMethod.invoke(b, secretArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] pkceArguments = ReflectionBridge.args(pkceKey);
      Method pkceMethod = ReflectionBridge.resolveMethod(7413419179948928118L, key);
      String pkce;
      try {
        pkce = (String) pkceMethod.invoke(b, pkceArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] mobileUriArguments = ReflectionBridge.args(mobileUriKey);
      Method mobileUriMethod = ReflectionBridge.resolveMethod(7413396603481477539L, key);
      String mobileUri;
      try {
        mobileUri = (String) mobileUriMethod.invoke(b, mobileUriArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return new JBAccountInfoService.JbaOAuthProvider(code, secret, pkce, mobileUri);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  private static String loadOptionalString(long l) {
    try {
      long valueKey = l ^ 0x5d5b411d7857L;
      int valueHigh = (int) (valueKey >>> 56);
      int valueMiddle = (int) (valueKey << 8 >>> 32);
      int valueLow = (int) (valueKey << 40 >>> 40);
      try {
        Object[] arguments = ReflectionBridge.args((byte) valueHigh, valueMiddle, valueLow);
        Method method = ReflectionBridge.resolveMethod(-3201855520937831169L, l);
        try {
          return (String) method.invoke(null, arguments);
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

  public static void notifyAuthStateChanged(@Nullable long key, @Nullable JBAccountInfoService.JBAData data) {
    Application application = ApplicationManager.getApplication();
    Object listener = application;
    if (isEnabled()) {
      if (application == null) {
        return;
      }
      listener = application.getMessageBus().syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
    }

    ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(data);
  }

  @NotNull
  public static ClientSession3 loadVerifiedConfig(long key) {
    try {
      long verifyKey = key ^ 0x32da00b4fcb8L;
      int verifyHigh = (int) (verifyKey >>> 56);
      int verifyMiddle = (int) (verifyKey << 8 >>> 32);
      int verifyLow = (int) (verifyKey << 40 >>> 40);
      long sessionKey = key ^ 0x610a3e86d48L;

      Object[] verifyArguments = ReflectionBridge.args((byte) verifyHigh, verifyMiddle, verifyLow);
      Method verifyMethod = ReflectionBridge.resolveMethod(-6397360295158482354L, key);
      boolean verified;
      try {
        verified = (Boolean) verifyMethod.invoke(null, verifyArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!verified) {
        throw new IllegalStateException(decodeString(1107017220 - (char) -1878, -1106886150 + -(char) -7031, (int) key));
      }

      Object[] sessionArguments = ReflectionBridge.args(sessionKey);
      Method sessionMethod = ReflectionBridge.resolveMethod(-6603291869315636391L, key);
      try {
        return (ClientSession3) sessionMethod.invoke(null, sessionArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void validateIdentifier(@NotNull String s, long key) {
    boolean active = isEnabled();
    char[] chars = s.toCharArray();
    int length = chars.length;
    int index = 0;

    while (index < length) {
      char c = chars[index];
      if (key > 0L && active) {
        if (c != '_' && !Character.isLetterOrDigit(c)) {
          throw new IllegalArgumentException(
            decodeString(-1853591940 - -(char) -7349, -1853591940 - -(char) -18110, (int) key) + s);
        }
        index++;
      }
      if (!active) {
        break;
      }
    }
  }

  private static JBAccountInfoService.JbaLicense toJbaLicense(LicensedAssetResponse response) {
    try {
      long key = 34736146110857L;
      Object[] arguments = ReflectionBridge.args(key ^ 0x35876f499a01L, response);
      Method method = ReflectionBridge.resolveMethod(6520668147243636535L, key);
      try {
        return (JBAccountInfoService.JbaLicense) method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes an entry of the unpacked string table once and caches it.
  private static String decodeString(int selector, int seed, int key) {
    int index = (selector ^ key ^ 0x606e) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 32; break;
        case 1: offset = 186; break;
        case 2: offset = 29; break;
        case 3: offset = 255; break;
        case 4: offset = 59; break;
        case 5: offset = 68; break;
        case 6: offset = 37; break;
        case 7: offset = 239; break;
        case 8: offset = 22; break;
        case 9: offset = 123; break;
        case 10: offset = 127; break;
        case 11: offset = 122; break;
        case 12: offset = 31; break;
        case 13: offset = 16; break;
        case 14: offset = 18; break;
        case 15: offset = 0; break;
        case 16: offset = 221; break;
        case 17: offset = 56; break;
        case 18: offset = 201; break;
        case 19: offset = 81; break;
        case 20: offset = 243; break;
        case 21: offset = 15; break;
        case 22: offset = 149; break;
        case 23: offset = 78; break;
        case 24: offset = 251; break;
        case 25: offset = 236; break;
        case 26: offset = 143; break;
        case 27: offset = 199; break;
        case 28: offset = 106; break;
        case 29: offset = 118; break;
        case 30: offset = 11; break;
        case 31: offset = 181; break;
        case 32: offset = 77; break;
        case 33: offset = 242; break;
        case 34: offset = 213; break;
        case 35: offset = 192; break;
        case 36: offset = 224; break;
        case 37: offset = 53; break;
        case 38: offset = 91; break;
        case 39: offset = 87; break;
        case 40: offset = 44; break;
        case 41: offset = 135; break;
        case 42: offset = 210; break;
        case 43: offset = 100; break;
        case 44: offset = 225; break;
        case 45: offset = 246; break;
        case 46: offset = 197; break;
        case 47: offset = 223; break;
        case 48: offset = 178; break;
        case 49: offset = 119; break;
        case 50: offset = 217; break;
        case 51: offset = 48; break;
        case 52: offset = 54; break;
        case 53: offset = 124; break;
        case 54: offset = 25; break;
        case 55: offset = 191; break;
        case 56: offset = 155; break;
        case 57: offset = 3; break;
        case 58: offset = 249; break;
        case 59: offset = 101; break;
        case 60: offset = 156; break;
        case 61: offset = 179; break;
        case 62: offset = 219; break;
        case 63: offset = 232; break;
        case 64: offset = 17; break;
        case 65: offset = 167; break;
        case 66: offset = 98; break;
        case 67: offset = 153; break;
        case 68: offset = 85; break;
        case 69: offset = 2; break;
        case 70: offset = 105; break;
        case 71: offset = 8; break;
        case 72: offset = 140; break;
        case 73: offset = 94; break;
        case 74: offset = 203; break;
        case 75: offset = 74; break;
        case 76: offset = 234; break;
        case 77: offset = 188; break;
        case 78: offset = 112; break;
        case 79: offset = 109; break;
        case 80: offset = 36; break;
        case 81: offset = 154; break;
        case 82: offset = 43; break;
        case 83: offset = 33; break;
        case 84: offset = 61; break;
        case 85: offset = 212; break;
        case 86: offset = 131; break;
        case 87: offset = 84; break;
        case 88: offset = 189; break;
        case 89: offset = 117; break;
        case 90: offset = 65; break;
        case 91: offset = 40; break;
        case 92: offset = 133; break;
        case 93: offset = 161; break;
        case 94: offset = 39; break;
        case 95: offset = 176; break;
        case 96: offset = 209; break;
        case 97: offset = 231; break;
        case 98: offset = 202; break;
        case 99: offset = 190; break;
        case 100: offset = 195; break;
        case 101: offset = 196; break;
        case 102: offset = 214; break;
        case 103: offset = 134; break;
        case 104: offset = 215; break;
        case 105: offset = 121; break;
        case 106: offset = 102; break;
        case 107: offset = 110; break;
        case 108: offset = 76; break;
        case 109: offset = 141; break;
        case 110: offset = 62; break;
        case 111: offset = 248; break;
        case 112: offset = 142; break;
        case 113: offset = 9; break;
        case 114: offset = 211; break;
        case 115: offset = 116; break;
        case 116: offset = 132; break;
        case 117: offset = 177; break;
        case 118: offset = 19; break;
        case 119: offset = 24; break;
        case 120: offset = 67; break;
        case 121: offset = 10; break;
        case 122: offset = 4; break;
        case 123: offset = 173; break;
        case 124: offset = 171; break;
        case 125: offset = 70; break;
        case 126: offset = 97; break;
        case 127: offset = 237; break;
        case 128: offset = 174; break;
        case 129: offset = 205; break;
        case 130: offset = 245; break;
        case 131: offset = 7; break;
        case 132: offset = 139; break;
        case 133: offset = 72; break;
        case 134: offset = 194; break;
        case 135: offset = 182; break;
        case 136: offset = 244; break;
        case 137: offset = 128; break;
        case 138: offset = 175; break;
        case 139: offset = 108; break;
        case 140: offset = 137; break;
        case 141: offset = 26; break;
        case 142: offset = 208; break;
        case 143: offset = 45; break;
        case 144: offset = 99; break;
        case 145: offset = 92; break;
        case 146: offset = 120; break;
        case 147: offset = 151; break;
        case 148: offset = 51; break;
        case 149: offset = 254; break;
        case 150: offset = 20; break;
        case 151: offset = 144; break;
        case 152: offset = 157; break;
        case 153: offset = 130; break;
        case 154: offset = 204; break;
        case 155: offset = 216; break;
        case 156: offset = 220; break;
        case 157: offset = 164; break;
        case 158: offset = 166; break;
        case 159: offset = 73; break;
        case 160: offset = 218; break;
        case 161: offset = 230; break;
        case 162: offset = 145; break;
        case 163: offset = 158; break;
        case 164: offset = 63; break;
        case 165: offset = 47; break;
        case 166: offset = 114; break;
        case 167: offset = 86; break;
        case 168: offset = 168; break;
        case 169: offset = 150; break;
        case 170: offset = 82; break;
        case 171: offset = 152; break;
        case 172: offset = 42; break;
        case 173: offset = 88; break;
        case 174: offset = 27; break;
        case 175: offset = 183; break;
        case 176: offset = 247; break;
        case 177: offset = 138; break;
        case 178: offset = 227; break;
        case 179: offset = 14; break;
        case 180: offset = 71; break;
        case 181: offset = 50; break;
        case 182: offset = 162; break;
        case 183: offset = 95; break;
        case 184: offset = 46; break;
        case 185: offset = 35; break;
        case 186: offset = 207; break;
        case 187: offset = 12; break;
        case 188: offset = 52; break;
        case 189: offset = 184; break;
        case 190: offset = 34; break;
        case 191: offset = 229; break;
        case 192: offset = 198; break;
        case 193: offset = 41; break;
        case 194: offset = 28; break;
        case 195: offset = 30; break;
        case 196: offset = 226; break;
        case 197: offset = 23; break;
        case 198: offset = 75; break;
        case 199: offset = 60; break;
        case 200: offset = 240; break;
        case 201: offset = 206; break;
        case 202: offset = 165; break;
        case 203: offset = 80; break;
        case 204: offset = 200; break;
        case 205: offset = 115; break;
        case 206: offset = 241; break;
        case 207: offset = 113; break;
        case 208: offset = 13; break;
        case 209: offset = 126; break;
        case 210: offset = 57; break;
        case 211: offset = 6; break;
        case 212: offset = 69; break;
        case 213: offset = 193; break;
        case 214: offset = 21; break;
        case 215: offset = 169; break;
        case 216: offset = 185; break;
        case 217: offset = 160; break;
        case 218: offset = 104; break;
        case 219: offset = 93; break;
        case 220: offset = 180; break;
        case 221: offset = 111; break;
        case 222: offset = 252; break;
        case 223: offset = 64; break;
        case 224: offset = 1; break;
        case 225: offset = 187; break;
        case 226: offset = 172; break;
        case 227: offset = 129; break;
        case 228: offset = 66; break;
        case 229: offset = 89; break;
        case 230: offset = 125; break;
        case 231: offset = 148; break;
        case 232: offset = 222; break;
        case 233: offset = 147; break;
        case 234: offset = 96; break;
        case 235: offset = 146; break;
        case 236: offset = 49; break;
        case 237: offset = 38; break;
        case 238: offset = 170; break;
        case 239: offset = 159; break;
        case 240: offset = 233; break;
        case 241: offset = 238; break;
        case 242: offset = 235; break;
        case 243: offset = 136; break;
        case 244: offset = 163; break;
        case 245: offset = 58; break;
        case 246: offset = 83; break;
        case 247: offset = 90; break;
        case 248: offset = 79; break;
        case 249: offset = 5; break;
        case 250: offset = 250; break;
        case 251: offset = 103; break;
        case 252: offset = 55; break;
        case 253: offset = 107; break;
        case 254: offset = 253; break;
        default: offset = 228; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Lets checked exceptions from reflective calls propagate unchanged.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Unpacks the string table: two packed blobs of length-prefixed chunks, each char xor-masked.
  static {
    String[] strings = new String[23];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0006';
    setEnabled(true);
    int position = -1;
    int chunkKey = 28;
    boolean secondBlob = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 99;
            break;
          case 1:
            mask = 121;
            break;
          case 2:
            mask = 114;
            break;
          case 3:
            mask = 108;
            break;
          case 4:
            mask = 84;
            break;
          case 5:
            mask = 68;
            break;
          default:
            mask = 26;
            break;
        }
        chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (secondBlob) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u001e';
      position = -1;
      chunkKey = 87;
      secondBlob = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[23];
  }
}
