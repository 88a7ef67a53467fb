package com.intellij.jba;

import com.intellij.ide.services.ClientSession;
import com.intellij.ide.proxy.AccountSession;
import com.intellij.ide.session2.LicenseHolder;
import com.intellij.ide.session2.LicenseListSource;
import com.intellij.ide.session2.LicensedAsset;
import com.intellij.ide.session2.ReflectionArgs;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.beans.Entry;
import com.jetbrains.codeWithMe.model.CallHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Converts account, license and configuration objects into {@link JBAccountInfoService} types.
 * Calls are dispatched through methods that {@link CallHelper} resolves from an id and a key.
 */
public final class JbaAccountBridge {

  private static int[] state_;

  // Loads the encoded string table.
  static {
    String[] strings = new String[23];
    int count = 0;
    String pool = "";
    int poolLength = ""
        .length();
    char chunkLength = '\u0006';
    setState((int[]) null);
    int offset = -1;
    int key = 120;
    boolean lastPool = false;
    while (true) {
      offset++;
      char[] chars = pool.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 124;
            break;
          case 1:
            mask = 127;
            break;
          case 2:
            mask = 5;
            break;
          case 3:
            mask = 63;
            break;
          case 4:
            mask = 60;
            break;
          case 5:
            mask = 81;
            break;
          default:
            mask = 27;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < poolLength) {
        chunkLength = pool.charAt(offset);
        continue;
      }
      if (lastPool) {
        break;
      }
      pool = "";
      poolLength = ""
          .length();
      chunkLength = '\u001e';
      offset = -1;
      key = 38;
      lastPool = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[23];
  }

  @Nullable
  public static JBAccountInfoService.JBAData fetchAccountData(@Nullable AccountSession session, long ENCRYPTION_KEY) {
    try {
      long emailKey = ENCRYPTION_KEY ^ 0x82488e2944L;
      long compositeNameKey = ENCRYPTION_KEY ^ 0x41ab66afd1d5L;
      long presentableNameKey = ENCRYPTION_KEY ^ 0x17fa2e6263cbL;
      int[] state_ = getState();
      if (state_ == null && session == null) {
        return null;
      }
      Object[] args = CallHelper.noArgs();
      Method method = CallHelper.resolveMethod(2234985147522095523L, ENCRYPTION_KEY);
      String phone;
      try {
        phone = (String) method.invoke(session, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (phone == null) {
        return null;
      }
      Object[] emailArgs = CallHelper.packArgs(emailKey);
      Method emailMethod = CallHelper.resolveMethod(2243101971613993131L, ENCRYPTION_KEY);
      String email;
      try {
        email = (String) emailMethod.invoke(session, emailArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] compositeNameArgs = CallHelper.packArgs(compositeNameKey);
      Method compositeNameMethod = CallHelper.resolveMethod(2060973649934033323L, ENCRYPTION_KEY);
      String compositeName;
      try {
        compositeName = (String) compositeNameMethod.invoke(session, compositeNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] presentableNameArgs = CallHelper.packArgs(presentableNameKey);
      Method presentableNameMethod = CallHelper.resolveMethod(2247747335475730169L, ENCRYPTION_KEY);
      String presentableName;
      try {
        presentableName = (String) presentableNameMethod.invoke(session, presentableNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBAccountInfoService.JBAData(phone, email, compositeName, presentableName);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList fetchLicenseList(@NotNull long ENCRYPTION_KEY, @NotNull LicenseListSource listSource) {
    try {
      Object licenses = listSource;
      if (ENCRYPTION_KEY > 0L) {
        Object[] args = CallHelper.noArgs();
        Method method = CallHelper.resolveMethod(288618343093506539L, ENCRYPTION_KEY);
        try {
          licenses = method.invoke(listSource, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List<?> licenseList = (List<?>) licenses;
      List<JBAccountInfoService.JbaLicense> jbaLicenses = ContainerUtil.map(licenseList, asset -> toJbaLicense((LicensedAsset) asset));
      return new JBAccountInfoService.LicenseListResult.LicenseList(jbaLicenses);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaLicense fetchLicense(@NotNull LicensedAsset t, long ENCRYPTION_KEY) {
    try {
      long codeKey = ENCRYPTION_KEY ^ 0x601340350018L;
      long productCodeKey = ENCRYPTION_KEY ^ 0x49e3e949bebbL;
      long kindKey = ENCRYPTION_KEY ^ 0x78a797d0960aL;
      int kindHigh = (int) (kindKey >>> 32);
      int kindMiddle = (int) (kindKey << 32 >>> 48);
      int kindLow = (int) (kindKey << 48 >>> 48);
      long licenseeTypeKey = ENCRYPTION_KEY ^ 0x57c9315ac416L;
      long licensePackKey = ENCRYPTION_KEY ^ 0x594f2984b5f6L;
      long expiresInKey = ENCRYPTION_KEY ^ 0x4880377ebc51L;
      int expiresInHigh = (int) (expiresInKey >>> 32);
      int expiresInMiddle = (int) (expiresInKey << 32 >>> 48);
      int expiresInLow = (int) (expiresInKey << 48 >>> 48);
      long expiryDateKey = ENCRYPTION_KEY ^ 0xd3ff8dca31dL;
      int[] state_ = getState();

      Object[] codeArgs = CallHelper.packArgs(codeKey);
      Method codeMethod = CallHelper.resolveMethod(7496448162075628288L, ENCRYPTION_KEY);
      String code;
      try {
        code = (String) codeMethod.invoke(t, codeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] productCodeArgs = CallHelper.packArgs(productCodeKey);
      Method productCodeMethod = CallHelper.resolveMethod(7751421469009115680L, ENCRYPTION_KEY);
      String productCode;
      try {
        productCode = (String) productCodeMethod.invoke(t, productCodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] kindArgs = CallHelper.packArgs(kindHigh, (short) kindMiddle, t, kindLow);
      Method kindMethod = CallHelper.resolveMethod(7636872983670282719L, ENCRYPTION_KEY);
      JBAccountInfoService.LicenseKind licenseKind;
      try {
        licenseKind = (JBAccountInfoService.LicenseKind) kindMethod.invoke(null, kindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] licenseeTypeArgs = CallHelper.packArgs(licenseeTypeKey, t);
      Method licenseeTypeMethod = CallHelper.resolveMethod(7636951746507009388L, ENCRYPTION_KEY);
      JBAccountInfoService.LicenseeType licenseeType;
      try {
        licenseeType = (JBAccountInfoService.LicenseeType) licenseeTypeMethod.invoke(null, licenseeTypeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] licensePackArgs = CallHelper.packArgs(licensePackKey, t);
      Method licensePackMethod = CallHelper.resolveMethod(7636444093786582168L, ENCRYPTION_KEY);
      JBAccountInfoService.LicensePack licensePack;
      try {
        licensePack = (JBAccountInfoService.LicensePack) licensePackMethod.invoke(null, licensePackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] expiresInArgs = CallHelper.packArgs(expiresInHigh, (short) expiresInMiddle, expiresInLow);
      Method expiresInMethod = CallHelper.resolveMethod(7764976992326826765L, ENCRYPTION_KEY);
      String expiresIn;
      try {
        expiresIn = (String) expiresInMethod.invoke(t, expiresInArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] expiryDateArgs = CallHelper.packArgs(expiryDateKey);
      Method expiryDateMethod = CallHelper.resolveMethod(7516567260477974558L, ENCRYPTION_KEY);
      Date date;
      try {
        date = (Date) expiryDateMethod.invoke(t, expiryDateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Instant expiryDate = state_ == null && date == null ? null : date.toInstant();
      JBAccountInfoService.JbaLicense license = new JBAccountInfoService.JbaLicense(code, productCode, licenseKind,
                                                                                  licenseeType, licensePack, expiresIn, expiryDate);
      if (ENCRYPTION_KEY >= 0L && state_ != null) {
        ClientSession.processAll(new ClientSession[5]);
      }
      return license;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicensePack fetchLicensePack(@NotNull long ENCRYPTION_KEY, @NotNull LicensedAsset t) {
    try {
      long allProductsKey = ENCRYPTION_KEY ^ 0x6371efb3ac3eL;
      long dotUltimateKey = ENCRYPTION_KEY ^ 0x6d696876fc17L;
      int dotUltimateHigh = (int) (dotUltimateKey >>> 32);
      int dotUltimateMiddle = (int) (dotUltimateKey << 32 >>> 48);
      int dotUltimateLow = (int) (dotUltimateKey << 48 >>> 48);
      long studentKey = ENCRYPTION_KEY ^ 0x3c509f575871L;
      int[] state_ = getState();
      JBAccountInfoService.LicensePack licensePack;
      Object[] args = CallHelper.packArgs(allProductsKey);
      Method method = CallHelper.resolveMethod(-2590460153271711392L, ENCRYPTION_KEY);
      boolean matches;
      try {
        matches = (Boolean) method.invoke(t, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (ENCRYPTION_KEY >= 0L && state_ == null && matches) {
        licensePack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
      } else {
        if (ENCRYPTION_KEY >= 0L && state_ == null) {
          args = CallHelper.packArgs(dotUltimateHigh, (short) dotUltimateMiddle, dotUltimateLow);
          method = CallHelper.resolveMethod(-2590536919030535427L, ENCRYPTION_KEY);
          try {
            matches = (Boolean) method.invoke(t, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (state_ == null && matches) {
          licensePack = JBAccountInfoService.LicensePack.DOTULTIMATE;
        } else {
          if (state_ == null) {
            args = CallHelper.packArgs(studentKey);
            method = CallHelper.resolveMethod(-2593106972437175511L, ENCRYPTION_KEY);
            try {
              matches = (Boolean) method.invoke(t, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (matches && (ENCRYPTION_KEY <= 0L || state_ == null)) {
            licensePack = JBAccountInfoService.LicensePack.STUDENT;
          } else {
            licensePack = JBAccountInfoService.LicensePack.NONE;
          }
        }
      }
      return licensePack;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseeType fetchLicenseeType(@NotNull long ENCRYPTION_KEY, @NotNull LicensedAsset t) {
    try {
      long companyKey = ENCRYPTION_KEY ^ 0x2f9924b28538L;
      long individualKey = ENCRYPTION_KEY ^ 0x7a0155aacdcfL;
      long individualFallbackKey = ENCRYPTION_KEY ^ 0x78af74d8fb3cL;
      long studentKey = ENCRYPTION_KEY ^ 0x49236d5b4f8dL;
      long classroomKey = ENCRYPTION_KEY ^ 0x69b52c4ddc4L;
      int[] state_ = getState();
      JBAccountInfoService.LicenseeType licenseeType;
      Object[] args = CallHelper.packArgs(companyKey);
      Method method = CallHelper.resolveMethod(-5916847923134017925L, ENCRYPTION_KEY);
      boolean matches;
      try {
        matches = (Boolean) method.invoke(t, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (ENCRYPTION_KEY >= 0L && state_ == null && matches) {
        licenseeType = JBAccountInfoService.LicenseeType.COMPANY;
      } else {
        boolean individual = false;
        if (ENCRYPTION_KEY >= 0L && state_ == null) {
          args = CallHelper.packArgs(individualKey);
          method = CallHelper.resolveMethod(-5916641443839393772L, ENCRYPTION_KEY);
          try {
            matches = (Boolean) method.invoke(t, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!matches) {
            args = CallHelper.packArgs(individualFallbackKey);
            method = CallHelper.resolveMethod(-5916708411943207593L, ENCRYPTION_KEY);
            try {
              matches = (Boolean) method.invoke(t, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          individual = matches;
          if (!individual) {
            args = CallHelper.packArgs(studentKey);
            method = CallHelper.resolveMethod(-5917065237544888528L, ENCRYPTION_KEY);
            try {
              matches = (Boolean) method.invoke(t, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        if (individual) {
          licenseeType = JBAccountInfoService.LicenseeType.INDIVIDUAL;
        } else if (state_ == null && matches) {
          licenseeType = JBAccountInfoService.LicenseeType.STUDENT;
        } else {
          if (state_ == null) {
            args = CallHelper.packArgs(classroomKey);
            method = CallHelper.resolveMethod(-5917129518868160404L, ENCRYPTION_KEY);
            try {
              matches = (Boolean) method.invoke(t, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (matches && (ENCRYPTION_KEY <= 0L || state_ == null)) {
            licenseeType = JBAccountInfoService.LicenseeType.CLASSROOM;
          } else {
            licenseeType = JBAccountInfoService.LicenseeType.UNKNOWN;
          }
        }
      }
      return licenseeType;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseKind fetchLicenseKind(@NotNull int keyHigh, short keyMiddle, @NotNull LicensedAsset t, int keyLow) {
    try {
      long ENCRYPTION_KEY = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long licenseKey = ENCRYPTION_KEY ^ 0x21cbaad49247L;
      long codeKey = ENCRYPTION_KEY ^ 0x9fe2ce220f9L;
      int[] state_ = getState();
      String licenseCode;
      if (state_ == null && !(t instanceof LicenseHolder)) {
        licenseCode = "";
      } else {
        LicenseHolder holder = (LicenseHolder) t;
        Object[] args = CallHelper.packArgs(licenseKey);
        Method method = CallHelper.resolveMethod(-203503488821968606L, ENCRYPTION_KEY);
        Object license;
        try {
          license = method.invoke(holder, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] codeArgs = CallHelper.packArgs(new ReflectionArgs(), codeKey);
        Method codeMethod = CallHelper.resolveMethod(-203225639803457066L, ENCRYPTION_KEY);
        Object code;
        try {
          code = codeMethod.invoke(license, codeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        licenseCode = String.valueOf(code);
      }
      boolean matches = licenseCode.startsWith(decodeString(-1245296070 + -(char) -2280, 1245427140 - (char) -18574,
                                                            (int) ENCRYPTION_KEY));
      if (keyHigh >= 0 && state_ == null) {
        if (matches) {
          return JBAccountInfoService.LicenseKind.TRIAL;
        }
        matches = licenseCode.startsWith(decodeString(-1245296070 + -(char) -2281, 1245427140 - (char) -10649,
                                                      (int) ENCRYPTION_KEY));
      }
      if (matches) {
        return JBAccountInfoService.LicenseKind.FREE;
      }
      return JBAccountInfoService.LicenseKind.STANDARD;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration fetchServiceConfiguration(long ENCRYPTION_KEY) throws IOException {
    try {
      long runtimeUrlKey = ENCRYPTION_KEY ^ 0x3c725be02ef0L;
      int runtimeUrlHigh = (int) (runtimeUrlKey >>> 32);
      int runtimeUrlMiddle = (int) (runtimeUrlKey << 32 >>> 48);
      int runtimeUrlLow = (int) (runtimeUrlKey << 48 >>> 48);
      long webUrlKey = ENCRYPTION_KEY ^ 0x4b66b0a679d2L;
      int webUrlHigh = (int) (webUrlKey >>> 32);
      int webUrlMiddle = (int) (webUrlKey << 32 >>> 48);
      int webUrlLow = (int) (webUrlKey << 48 >>> 48);
      long authStateKey = ENCRYPTION_KEY ^ 0x8534c17cc85L;
      long sessionKey = ENCRYPTION_KEY ^ 0x30e044b0c70aL;
      long providersKey = ENCRYPTION_KEY ^ 0x7bdacde00632L;

      Object[] runtimeUrlArgs = CallHelper.packArgs(runtimeUrlHigh, (short) runtimeUrlMiddle, runtimeUrlLow);
      Method runtimeUrlMethod = CallHelper.resolveMethod(-829358958659760858L, ENCRYPTION_KEY);
      String runtimeUrl;
      try {
        runtimeUrl = (String) runtimeUrlMethod.invoke(null, runtimeUrlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] webUrlArgs = CallHelper.packArgs(webUrlHigh, (short) webUrlMiddle, webUrlLow);
      Method webUrlMethod = CallHelper.resolveMethod(-742729069518174881L, ENCRYPTION_KEY);
      String webUrl;
      try {
        webUrl = (String) webUrlMethod.invoke(null, webUrlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] authStateArgs = CallHelper.packArgs(authStateKey);
      Method authStateMethod = CallHelper.resolveMethod(-846359789666972672L, ENCRYPTION_KEY);
      String authState;
      try {
        authState = (String) authStateMethod.invoke(null, authStateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sessionArgs = CallHelper.packArgs(sessionKey);
      Method sessionMethod = CallHelper.resolveMethod(-772284330951759298L, ENCRYPTION_KEY);
      Object accountSession;
      try {
        accountSession = sessionMethod.invoke(null, sessionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providersArgs = CallHelper.packArgs(providersKey);
      Method providersMethod = CallHelper.resolveMethod(-809751012041288109L, ENCRYPTION_KEY);
      List<?> authProviders;
      try {
        authProviders = (List<?>) providersMethod.invoke(accountSession, providersArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List<JBAccountInfoService.JbaOAuthProvider> oauthProviders = ContainerUtil.map(authProviders,
                                                                                     provider -> createOAuthProvider((Entry) provider));
      return new JBAccountInfoService.JbaServiceConfiguration(runtimeUrl, webUrl, authState, oauthProviders);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.JbaOAuthProvider createOAuthProvider(@NotNull Entry x) {
    try {
      long ENCRYPTION_KEY = 130566549589691L;
      long codeKey = ENCRYPTION_KEY ^ 0x71f53085b790L;
      long appIdKey = ENCRYPTION_KEY ^ 0x49cce92ed1f8L;
      long secretKey = ENCRYPTION_KEY ^ 0x53190f5fd6e4L;
      long domainKey = ENCRYPTION_KEY ^ 0x61334bf52e25L;
      Object[] codeArgs = CallHelper.packArgs(codeKey);
      Method codeMethod = CallHelper.resolveMethod(-3623877575572133028L, ENCRYPTION_KEY);
      String code;
      try {
        code = (String) codeMethod.invoke(x, codeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] appIdArgs = CallHelper.packArgs(appIdKey);
      Method appIdMethod = CallHelper.resolveMethod(-3665108216541184371L, ENCRYPTION_KEY);
      String appId;
      try {
        appId = (String) appIdMethod.invoke(x, appIdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secretArgs = CallHelper.packArgs(secretKey);
      Method secretMethod = CallHelper.resolveMethod(-3665515964435494099L, ENCRYPTION_KEY);
      String secret;
      try {
        secret = (String) secretMethod.invoke(x, secretArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] domainArgs = CallHelper.packArgs(domainKey);
      Method domainMethod = CallHelper.resolveMethod(-3665167921897709385L, ENCRYPTION_KEY);
      String domain;
      try {
        domain = (String) domainMethod.invoke(x, domainArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBAccountInfoService.JbaOAuthProvider(code, appId, secret, domain);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  private static String fetchOptionalString(long ENCRYPTION_KEY) {
    try {
      long valueKey = ENCRYPTION_KEY ^ 0x38acd4d5e04cL;
      try {
        Object[] args = CallHelper.packArgs(valueKey);
        Method method = CallHelper.resolveMethod(4092358093817371948L, ENCRYPTION_KEY);
        try {
          return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException e) {
        return null;
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void notifyAuthStateChanged(@Nullable long ENCRYPTION_KEY, @Nullable JBAccountInfoService.JBAData jbaData) {
    try {
      int[] state_ = getState();
      Application application = ApplicationManager.getApplication();
      Object listener = application;
      if (state_ == null) {
        if (application == null) {
          return;
        }
        Object[] args = CallHelper.noArgs();
        Method method = CallHelper.resolveMethod(-1502989428493907392L, ENCRYPTION_KEY);
        MessageBus bus;
        try {
          bus = (MessageBus) method.invoke(application, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        listener = bus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
      }
      ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(jbaData);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public static ClientSession fetchRequiredService(long ENCRYPTION_KEY) {
    try {
      long availableKey = ENCRYPTION_KEY ^ 0x5680defce86cL;
      int availableHigh = (int) (availableKey >>> 32);
      int availableMiddle = (int) (availableKey << 32 >>> 48);
      int availableLow = (int) (availableKey << 48 >>> 48);
      long serviceKey = ENCRYPTION_KEY ^ 0x1df522f047aeL;
      int serviceHigh = (int) (serviceKey >>> 32);
      int serviceMiddle = (int) (serviceKey << 32 >>> 48);
      int serviceLow = (int) (serviceKey << 48 >>> 48);
      try {
        Object[] args = CallHelper.packArgs(availableHigh, (short) availableMiddle, availableLow);
        Method method = CallHelper.resolveMethod(-3654793286620088914L, ENCRYPTION_KEY);
        boolean available;
        try {
          available = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!available) {
          throw new IllegalStateException(decodeString(1495901910 + (char) -17128, -1495901910 + -(char) -10470,
                                                       (int) ENCRYPTION_KEY));
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      Object[] args = CallHelper.packArgs(serviceHigh, (short) serviceMiddle, serviceLow);
      Method method = CallHelper.resolveMethod(-3608467699752434790L, ENCRYPTION_KEY);
      try {
        return (ClientSession) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void checkIdentifier(@NotNull long ENCRYPTION_KEY, @NotNull String id) {
    try {
      int[] state_ = getState();
      char[] chars = id.toCharArray();
      int index = 0;
      while (index < chars.length) {
        char c = chars[index];
        if (ENCRYPTION_KEY > 0L && state_ == null) {
          if (c == '_' || Character.isLetterOrDigit(c)) {
            index++;
          } else {
            throw new IllegalArgumentException(decodeString(-929810580 + -(char) -575, -929941650 - -(char) -13597,
                                                            (int) ENCRYPTION_KEY) + id);
          }
        }
        if (state_ != null) {
          break;
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static JBAccountInfoService.JbaLicense toJbaLicense(LicensedAsset asset) {
    try {
      long ENCRYPTION_KEY = 13320741153688L;
      Object[] args = CallHelper.packArgs(asset, ENCRYPTION_KEY ^ 0x959a7e101c5L);
      Method method = CallHelper.resolveMethod(7508062322474180303L, ENCRYPTION_KEY);
      try {
        return (JBAccountInfoService.JbaLicense) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void setState(final int[] value) {
    state_ = value;
  }

  public static int[] getState() { return state_; }

  private static IllegalStateException unwrap(IllegalStateException ise) { return ise; }
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int tag, int salt, int key) {
    int index = (tag ^ key ^ 0xffffaf75) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0: seed = 84; break;
        case 1: seed = 36; break;
        case 2: seed = 79; break;
        case 3: seed = 241; break;
        case 4: seed = 167; break;
        case 5: seed = 57; break;
        case 6: seed = 233; break;
        case 7: seed = 103; break;
        case 8: seed = 14; break;
        case 9: seed = 20; break;
        case 10: seed = 87; break;
        case 11: seed = 106; break;
        case 12: seed = 23; break;
        case 13: seed = 226; break;
        case 14: seed = 75; break;
        case 15: seed = 251; break;
        case 16: seed = 211; break;
        case 17: seed = 229; break;
        case 18: seed = 114; break;
        case 19: seed = 203; break;
        case 20: seed = 151; break;
        case 21: seed = 29; break;
        case 22: seed = 143; break;
        case 23: seed = 112; break;
        case 24: seed = 153; break;
        case 25: seed = 240; break;
        case 26: seed = 255; break;
        case 27: seed = 236; break;
        case 28: seed = 159; break;
        case 29: seed = 12; break;
        case 30: seed = 173; break;
        case 31: seed = 145; break;
        case 32: seed = 134; break;
        case 33: seed = 108; break;
        case 34: seed = 41; break;
        case 35: seed = 3; break;
        case 36: seed = 247; break;
        case 37: seed = 228; break;
        case 38: seed = 28; break;
        case 39: seed = 97; break;
        case 40: seed = 43; break;
        case 41: seed = 185; break;
        case 42: seed = 48; break;
        case 43: seed = 62; break;
        case 44: seed = 8; break;
        case 45: seed = 248; break;
        case 46: seed = 223; break;
        case 47: seed = 13; break;
        case 48: seed = 147; break;
        case 49: seed = 166; break;
        case 50: seed = 33; break;
        case 51: seed = 132; break;
        case 52: seed = 104; break;
        case 53: seed = 210; break;
        case 54: seed = 91; break;
        case 55: seed = 171; break;
        case 56: seed = 67; break;
        case 57: seed = 140; break;
        case 58: seed = 39; break;
        case 59: seed = 195; break;
        case 60: seed = 197; break;
        case 61: seed = 117; break;
        case 62: seed = 21; break;
        case 63: seed = 50; break;
        case 64: seed = 175; break;
        case 65: seed = 53; break;
        case 66: seed = 24; break;
        case 67: seed = 72; break;
        case 68: seed = 230; break;
        case 69: seed = 96; break;
        case 70: seed = 178; break;
        case 71: seed = 207; break;
        case 72: seed = 38; break;
        case 73: seed = 81; break;
        case 74: seed = 243; break;
        case 75: seed = 99; break;
        case 76: seed = 181; break;
        case 77: seed = 30; break;
        case 78: seed = 105; break;
        case 79: seed = 254; break;
        case 80: seed = 25; break;
        case 81: seed = 51; break;
        case 82: seed = 246; break;
        case 83: seed = 90; break;
        case 84: seed = 113; break;
        case 85: seed = 209; break;
        case 86: seed = 150; break;
        case 87: seed = 136; break;
        case 88: seed = 110; break;
        case 89: seed = 37; break;
        case 90: seed = 204; break;
        case 91: seed = 34; break;
        case 92: seed = 64; break;
        case 93: seed = 137; break;
        case 94: seed = 66; break;
        case 95: seed = 63; break;
        case 96: seed = 86; break;
        case 97: seed = 56; break;
        case 98: seed = 1; break;
        case 99: seed = 98; break;
        case 100: seed = 213; break;
        case 101: seed = 40; break;
        case 102: seed = 176; break;
        case 103: seed = 17; break;
        case 104: seed = 205; break;
        case 105: seed = 61; break;
        case 106: seed = 88; break;
        case 107: seed = 129; break;
        case 108: seed = 122; break;
        case 109: seed = 190; break;
        case 110: seed = 101; break;
        case 111: seed = 124; break;
        case 112: seed = 95; break;
        case 113: seed = 225; break;
        case 114: seed = 155; break;
        case 115: seed = 52; break;
        case 116: seed = 157; break;
        case 117: seed = 92; break;
        case 118: seed = 107; break;
        case 119: seed = 6; break;
        case 120: seed = 244; break;
        case 121: seed = 116; break;
        case 122: seed = 152; break;
        case 123: seed = 49; break;
        case 124: seed = 15; break;
        case 125: seed = 123; break;
        case 126: seed = 212; break;
        case 127: seed = 200; break;
        case 128: seed = 224; break;
        case 129: seed = 170; break;
        case 130: seed = 31; break;
        case 131: seed = 100; break;
        case 132: seed = 250; break;
        case 133: seed = 10; break;
        case 134: seed = 85; break;
        case 135: seed = 11; break;
        case 136: seed = 214; break;
        case 137: seed = 128; break;
        case 138: seed = 45; break;
        case 139: seed = 206; break;
        case 140: seed = 22; break;
        case 141: seed = 111; break;
        case 142: seed = 188; break;
        case 143: seed = 60; break;
        case 144: seed = 146; break;
        case 145: seed = 154; break;
        case 146: seed = 58; break;
        case 147: seed = 125; break;
        case 148: seed = 184; break;
        case 149: seed = 32; break;
        case 150: seed = 169; break;
        case 151: seed = 164; break;
        case 152: seed = 74; break;
        case 153: seed = 46; break;
        case 154: seed = 59; break;
        case 155: seed = 183; break;
        case 156: seed = 139; break;
        case 157: seed = 174; break;
        case 158: seed = 196; break;
        case 159: seed = 47; break;
        case 160: seed = 120; break;
        case 161: seed = 191; break;
        case 162: seed = 77; break;
        case 163: seed = 127; break;
        case 164: seed = 156; break;
        case 165: seed = 65; break;
        case 166: seed = 148; break;
        case 167: seed = 239; break;
        case 168: seed = 7; break;
        case 169: seed = 71; break;
        case 170: seed = 182; break;
        case 171: seed = 231; break;
        case 172: seed = 80; break;
        case 173: seed = 234; break;
        case 174: seed = 142; break;
        case 175: seed = 26; break;
        case 176: seed = 130; break;
        case 177: seed = 187; break;
        case 178: seed = 121; break;
        case 179: seed = 160; break;
        case 180: seed = 109; break;
        case 181: seed = 118; break;
        case 182: seed = 126; break;
        case 183: seed = 144; break;
        case 184: seed = 82; break;
        case 185: seed = 69; break;
        case 186: seed = 186; break;
        case 187: seed = 245; break;
        case 188: seed = 253; break;
        case 189: seed = 131; break;
        case 190: seed = 149; break;
        case 191: seed = 89; break;
        case 192: seed = 83; break;
        case 193: seed = 218; break;
        case 194: seed = 198; break;
        case 195: seed = 217; break;
        case 196: seed = 9; break;
        case 197: seed = 78; break;
        case 198: seed = 216; break;
        case 199: seed = 165; break;
        case 200: seed = 19; break;
        case 201: seed = 220; break;
        case 202: seed = 27; break;
        case 203: seed = 2; break;
        case 204: seed = 199; break;
        case 205: seed = 249; break;
        case 206: seed = 180; break;
        case 207: seed = 70; break;
        case 208: seed = 133; break;
        case 209: seed = 177; break;
        case 210: seed = 235; break;
        case 211: seed = 76; break;
        case 212: seed = 201; break;
        case 213: seed = 55; break;
        case 214: seed = 141; break;
        case 215: seed = 18; break;
        case 216: seed = 163; break;
        case 217: seed = 5; break;
        case 218: seed = 237; break;
        case 219: seed = 215; break;
        case 220: seed = 4; break;
        case 221: seed = 0; break;
        case 222: seed = 44; break;
        case 223: seed = 238; break;
        case 224: seed = 192; break;
        case 225: seed = 138; break;
        case 226: seed = 242; break;
        case 227: seed = 202; break;
        case 228: seed = 208; break;
        case 229: seed = 189; break;
        case 230: seed = 35; break;
        case 231: seed = 172; break;
        case 232: seed = 16; break;
        case 233: seed = 232; break;
        case 234: seed = 222; break;
        case 235: seed = 135; break;
        case 236: seed = 115; break;
        case 237: seed = 179; break;
        case 238: seed = 94; break;
        case 239: seed = 221; break;
        case 240: seed = 102; break;
        case 241: seed = 54; break;
        case 242: seed = 194; break;
        case 243: seed = 162; break;
        case 244: seed = 219; break;
        case 245: seed = 193; break;
        case 246: seed = 161; break;
        case 247: seed = 93; break;
        case 248: seed = 119; break;
        case 249: seed = 73; break;
        case 250: seed = 168; break;
        case 251: seed = 227; break;
        case 252: seed = 42; break;
        case 253: seed = 68; break;
        case 254: seed = 158; break;
        default: seed = 252; break;
      }
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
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
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T)t;
  }
}
