package com.intellij.account;

import com.intellij.ide.access.Marker;
import com.intellij.ide.consent2.ActionBuilder;
import com.intellij.ide.access.cache.ComponentHolder;
import com.intellij.ide.access.cache.LicenseListSource;
import com.intellij.ide.access.cache.LicensedAssetResponse;
import com.intellij.ide.access.cache.ReflectionHelper;
import com.intellij.ide.access.cache.SignatureCheck;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.ui.JBAccountInfoService.JBAData;
import com.intellij.ui.JBAccountInfoService.JbaLicense;
import com.intellij.ui.JBAccountInfoService.JbaOAuthProvider;
import com.intellij.ui.JBAccountInfoService.JbaServiceConfiguration;
import com.intellij.ui.JBAccountInfoService.LicenseKind;
import com.intellij.ui.JBAccountInfoService.LicenseListResult.LicenseList;
import com.intellij.ui.JBAccountInfoService.LicensePack;
import com.intellij.ui.JBAccountInfoService.LicenseeType;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.bean.reflect.Item;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JbaAccountLoader {
  private static int[] state;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Decodes the encoded string table used by decryptString.
  static {
    String[] parts = new String[23];
    int partIndex = 0;
    String source = "";
    int sourceLength = "".length();
    char chunkLength = '\u0006';
    setState(null);
    int pos = -1;
    decodeLoop:
    while (true) {
      int seed = 124;
      pos++;
      String chunk = source.substring(pos, pos + chunkLength);
      int mode = -1;
      while (true) {
        int switchMode = mode;
        int mode2 = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int remaining = charCount;
        char[] chars1 = chars;
        int seed2 = seed;
        int again;
        if (charCount <= 1) {
          again = 0;
        } else {
          again = 1;
        }
        while (true) {
          if (again != 0) {
            int limit = remaining;
            char[] chars2 = chars1;
            int index2 = seed2;
            remaining = limit;
            if (limit <= index) {
              String part = new String(chars1).intern();
              int index3 = remaining;
              switch (switchMode) {
                case 0:
                  parts[partIndex++] = part;
                  if ((pos += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(pos);
                    break;
                  }
                  encodedStrings = parts;
                  decodedStrings = new String[23];
                  break decodeLoop;
                default:
                  parts[partIndex++] = part;
                  if ((pos += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(pos);
                    continue decodeLoop;
                  }
                  source = "";
                  sourceLength = "".length();
                  chunkLength = '\u001e';
                  pos = -1;
                  break;
              }
              seed = 74;
              pos++;
              chunk = source.substring(pos, pos + chunkLength);
              mode = 0;
              break;
            }
            again = 0;
            continue;
          }
          int seedCopy = seed2;
          char[] chars2 = chars1;
          int index2 = index;
          while (true) {
            char[] chars3 = chars2;
            int index3 = index2;
            int seed3 = seedCopy;
            char ch = chars2[index2];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 52;
                break;
              case 1:
                mask = 93;
                break;
              case 2:
                mask = 51;
                break;
              case 3:
                mask = 1;
                break;
              case 4:
                mask = 106;
                break;
              case 5:
                mask = 21;
                break;
              default:
                mask = 104;
                break;
            }
            chars3[index3] = (char) (ch ^ (seed3 ^ mask));
            index++;
            if (seed2 != 0) {
              again = 1;
              break;
            }
            seedCopy = seed2;
            chars2 = chars1;
            index2 = seed2;
          }
        }
      }
    }
  }

  public static @Nullable JBAData loadAccountData(@Nullable ActionBuilder oauthManager, long contentId) {
    long firstToken = contentId ^ 0x141ed6fec4f9L;
    long loginHigh = contentId ^ 0x495efe05c26dL;
    long loginShifted = loginHigh >>> 16;
    int loginLong = (int) (loginHigh << 48 >>> 48);
    long secondToken = contentId ^ 0x6382dedf1f4fL;
    return state != null || oauthManager != null
        ? buildJbaData(contentId, firstToken, loginShifted, loginLong, secondToken, oauthManager)
        : null;
  }

  private static @Nullable JBAData buildJbaData(
    long contentId,
    long firstToken,
    long loginShifted,
    int loginLong,
    long secondToken,
    @Nullable ActionBuilder oauthManager
  ) {
    try {
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.getMethod(635318478889768155L, contentId);
      ActionBuilder manager = oauthManager;

      String authToken;
      try {
        authToken = (String) method.invoke(manager, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (authToken == null) {
        return null;
      } else {
        Object[] asset = ReflectionHelper.wrapArgs(firstToken);
        Method assetMethod = ReflectionHelper.getMethod(816768371474988589L, contentId);

        String loginName;
        try {
          loginName = (String) assetMethod.invoke(oauthManager, asset);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        asset = ReflectionHelper.wrapArgs(loginShifted, (short) loginLong);
        assetMethod = ReflectionHelper.getMethod(816406406942841179L, contentId);

        String signatureCheck;
        try {
          signatureCheck = (String) assetMethod.invoke(oauthManager, asset);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        asset = ReflectionHelper.wrapArgs(secondToken);
        assetMethod = ReflectionHelper.getMethod(640905059442226076L, contentId);

        String responseDetails;
        try {
          responseDetails = (String) assetMethod.invoke(oauthManager, asset);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        return new JBAData(authToken, loginName, signatureCheck, responseDetails);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static @NotNull LicenseList loadLicenseList(@NotNull LicenseListSource requestInfo, long requestType) {
    try {
      Object localListener;
      if (requestType > 0L) {
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.getMethod(-6981516862643394007L, requestType);

        try {
          localListener = method.invoke(requestInfo, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        localListener = requestInfo;
      }

      List<LicensedAssetResponse> rawLicenses = (List<LicensedAssetResponse>) localListener;

      long key = 105520163777861L;
      List<JbaLicense> licenses = ContainerUtil.map(rawLicenses, t -> {
        try {
          long key2 = key ^ 0x72c1c8a2b506L;

          Object[] args2 = ReflectionHelper.wrapArgs(t, key2);
          Method method2 = ReflectionHelper.getMethod(-1270081604245381748L, key);

          try {
            return (JbaLicense) method2.invoke(null, args2);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });

      return new LicenseList(licenses);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static @NotNull JbaLicense loadLicense(@NotNull LicensedAssetResponse response, long contentId) {
    try {
      long keySalt = contentId ^ 0x7dc9293590a6L;
      long loginShiftedKey = keySalt >>> 16;
      int loginLongKey = (int) (keySalt << 48 >>> 48);
      long versionKey = contentId ^ 0xb0bb2114afcL;
      long licenseKindKey = contentId ^ 0x432d61e7508fL;
      long licenseeTypeHigh = contentId ^ 0x9aaa593060fL;
      long licenseeTypeShifted = licenseeTypeHigh >>> 16;
      int licenseeTypeLong = (int) (licenseeTypeHigh << 48 >>> 48);
      long licensePackKey = contentId ^ 0x4604d6b47397L;
      long licenseIdHigh = contentId ^ 0x72d91b6abfc2L;
      long expirationExpression = contentId ^ 0x356af4878c77L;
      long expirationEmptyHigh = expirationExpression >>> 16;
      int expirationEmptyLow = (int) (expirationExpression << 48 >>> 48);

      Object[] args = ReflectionHelper.wrapArgs(loginShiftedKey, (short) loginLongKey);
      Method method = ReflectionHelper.getMethod(6546615659837261512L, contentId);

      String licenseId;
      try {
        licenseId = (String) method.invoke(response, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.wrapArgs(versionKey);
      method = ReflectionHelper.getMethod(6483474033798527151L, contentId);

      String version;
      try {
        version = (String) method.invoke(response, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.wrapArgs(response, licenseKindKey);
      method = ReflectionHelper.getMethod(6581700555953968180L, contentId);

      LicenseKind licenseKind;
      try {
        licenseKind = (LicenseKind) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.wrapArgs(response, licenseeTypeShifted, (short) licenseeTypeLong);
      method = ReflectionHelper.getMethod(6581193481023201717L, contentId);

      LicenseeType licenseeType;
      try {
        licenseeType = (LicenseeType) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.wrapArgs(licensePackKey, response);
      method = ReflectionHelper.getMethod(6581248629403693032L, contentId);

      LicensePack licensePack;
      try {
        licensePack = (LicensePack) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.wrapArgs(licenseIdHigh);
      method = ReflectionHelper.getMethod(6475773477558255123L, contentId);

      String licenseIdString;
      try {
        licenseIdString = (String) method.invoke(response, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.wrapArgs(expirationEmptyHigh, (short) expirationEmptyLow);
      method = ReflectionHelper.getMethod(6492566555723415555L, contentId);

      Date expiration;
      try {
        expiration = (Date) method.invoke(response, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Instant instant;
      if (state == null && expiration == null) {
        instant = null;
      } else {
        instant = expiration.toInstant();
      }

      JbaLicense result = new JbaLicense(licenseId, version, licenseKind, licenseeType, licensePack, licenseIdString, instant);

      if (contentId >= 0L && state != null) {
        Marker.setState(new Marker[1]);
      }

      return result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static @NotNull LicensePack loadLicensePack(
    @NotNull long argument, @NotNull LicensedAssetResponse licenseDetails) {
    try {
      long rawData = argument ^ 0x601f07d4945aL;
      long variableTemp = argument ^ 0x1116c4700073L;
      long responseLong = argument ^ 0x7d937a22352dL;
      long responseNumber = responseLong >>> 16;
      int responseByte = (int) (responseLong << 48 >>> 48);
      Object[] rawDataArgs = ReflectionHelper.wrapArgs(rawData);
      Method rawDataMethod = ReflectionHelper.getMethod(2939747738278864366L, argument);
      boolean all;
      try {
        all = (Boolean) rawDataMethod.invoke(licenseDetails, rawDataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (argument > 0L && state == null) {
        if (all) {
          return LicensePack.ALL_PRODUCTS_PACK;
        }
        rawDataArgs = ReflectionHelper.wrapArgs(variableTemp);
        rawDataMethod = ReflectionHelper.getMethod(2940003643836030075L, argument);

        try {
          all = (Boolean) rawDataMethod.invoke(licenseDetails, rawDataArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (state == null) {
        if (all) {
          return LicensePack.DOTULTIMATE;
        }
        rawDataArgs = ReflectionHelper.wrapArgs(responseNumber, (short) responseByte);
        rawDataMethod = ReflectionHelper.getMethod(2939908995343579614L, argument);
        try {
          all = (Boolean) rawDataMethod.invoke(licenseDetails, rawDataArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return all ? LicensePack.STUDENT : LicensePack.NONE;
      }
      return all && argument < 0L ? LicensePack.STUDENT : LicensePack.NONE;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static @NotNull LicenseeType loadLicenseeType(@NotNull LicensedAssetResponse response, long argument, short offset) {
    try {
      long formattedData = argument << 16 | (long) offset << 48 >>> 48;
      long rawData = formattedData ^ 0x36738b23d12eL;
      long variableTemp = formattedData ^ 0x22395d7bd907L;
      long responseLong = variableTemp >>> 16;
      int responseNumber = (int) (variableTemp << 48 >>> 48);
      long responseInt = formattedData ^ 0x2288eb8b3ee0L;
      long responseMask = responseInt >>> 16;
      int responseByte = (int) (responseInt << 48 >>> 48);
      long stringValue = formattedData ^ 0x11a537d1a6fdL;
      long stringLong = stringValue >>> 16;
      int stringByte = (int) (stringValue << 48 >>> 48);
      long argumentValue = formattedData ^ 0x5810409a76a3L;

      LicenseeType result;
      resolve:
      {
        Object[] args = ReflectionHelper.wrapArgs(rawData);
        Method method = ReflectionHelper.getMethod(6725331412091721868L, formattedData);
        boolean status;
        try {
          status = (Boolean) method.invoke(response, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (argument >= 0L && state == null) {
          if (status) {
            result = LicenseeType.COMPANY;
            break resolve;
          }
          args = ReflectionHelper.wrapArgs(responseLong, (short) responseNumber);
          method = ReflectionHelper.getMethod(6725414969207627353L, formattedData);
          try {
            status = (Boolean) method.invoke(response, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        if (offset >= 0 && state == null) {
          if (status) {
            result = LicenseeType.INDIVIDUAL;
            break resolve;
          }
          args = ReflectionHelper.wrapArgs(responseMask, (short) responseByte);
          method = ReflectionHelper.getMethod(6725468723015958347L, formattedData);
          try {
            status = (Boolean) method.invoke(response, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (offset > 0) {
            if (status) {
              result = LicenseeType.INDIVIDUAL;
              break resolve;
            }
            args = ReflectionHelper.wrapArgs(stringLong, (short) stringByte);
            method = ReflectionHelper.getMethod(6725561135441177043L, formattedData);
            try {
              status = (Boolean) method.invoke(response, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }

        if (state == null) {
          if (status) {
            result = LicenseeType.STUDENT;
            break resolve;
          }
          args = ReflectionHelper.wrapArgs(argumentValue);
          method = ReflectionHelper.getMethod(6725585736143209395L, formattedData);
          try {
            status = (Boolean) method.invoke(response, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        if (status) {
          result = LicenseeType.CLASSROOM;
          if (offset <= 0 || state == null) {
            break resolve;
          }
        }
        result = LicenseeType.UNKNOWN;
      }

      return result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static @NotNull LicenseKind loadLicenseKind(@NotNull LicensedAssetResponse response, long code) {
    try {
      long licenseType = code ^ 0x7277b15b0d4fL;
      long codeShifted = licenseType >>> 16;
      int codeShiftedLong = (int) (licenseType << 48 >>> 48);
      long codeMasked = code ^ 0x1d9939f9a296L;

      String signatureCheckValue;
      if (state != null || response instanceof ComponentHolder) {
        ComponentHolder componentHolder = (ComponentHolder) response;

        Object[] compArgs = ReflectionHelper.wrapArgs(codeShifted, (short) codeShiftedLong);
        Method compMethod = ReflectionHelper.getMethod(679743625824409322L, code);
        Object selectedComponent;

        try {
          selectedComponent = compMethod.invoke(componentHolder, compArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] signatureCheckArgs = ReflectionHelper.wrapArgs(codeMasked, new SignatureCheck());
        Method signatureCheckMethod = ReflectionHelper.getMethod(679665961741129228L, code);
        Object signatureCheck;

        try {
          signatureCheck = signatureCheckMethod.invoke(selectedComponent, signatureCheckArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        signatureCheckValue = String.valueOf(signatureCheck);
      } else {
        signatureCheckValue = "";
      }

      String firstPrefix = decryptString(-89782950 + -(char) -5940, -89782950 + -(char) -26489, (int) code);
      boolean isGotId = signatureCheckValue.startsWith(firstPrefix);

      if (code > 0L && state == null) {
        if (isGotId) {
          return LicenseKind.TRIAL;
        }

        String secondPrefix = decryptString(-89782950 + -(char) -5941, -89782950 + -(char) -29089, (int) code);
        isGotId = signatureCheckValue.startsWith(secondPrefix);
      }

      if (isGotId) {
        return LicenseKind.FREE;
      }
      return LicenseKind.STANDARD;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static @NotNull JbaServiceConfiguration loadServiceConfiguration(long audience) throws IOException {
    try {
      long authorizationKey = audience ^ 0x16049142b026L;
      long tokenKey = audience ^ 0x6e4909714218L;
      long selfInfoKey = audience ^ 0x46bcd9c7e23cL;
      long providersKey = audience ^ 0xca926919627L;
      long providersKeyHigh = providersKey >>> 16;
      int providersKeyLow = (int) (providersKey << 48 >>> 48);
      long providersListKey = audience ^ 0xc63797c1cf9L;

      Object[] args = ReflectionHelper.wrapArgs(authorizationKey);
      Method method = ReflectionHelper.getMethod(8813538153814674865L, audience);
      String authorizationEndpoint;
      try {
        authorizationEndpoint = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.wrapArgs(tokenKey);
      method = ReflectionHelper.getMethod(8917733919955467456L, audience);
      String tokenEndpoint;
      try {
        tokenEndpoint = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.wrapArgs(selfInfoKey);
      method = ReflectionHelper.getMethod(8813041926280370173L, audience);
      String selfInfoEndpoint;
      try {
        selfInfoEndpoint = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.wrapArgs(providersKeyHigh, (short) providersKeyLow);
      method = ReflectionHelper.getMethod(8884646397413282703L, audience);
      Object providersSection;
      try {
        providersSection = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.wrapArgs(providersListKey);
      method = ReflectionHelper.getMethod(8813454343733522873L, audience);
      List providers;
      try {
        providers = (List) method.invoke(providersSection, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      List oAuthProviders = ContainerUtil.map(providers, (item) -> {
        return toOAuthProvider((Item) item);
      });
      return new JbaServiceConfiguration(authorizationEndpoint, tokenEndpoint, selfInfoEndpoint, oAuthProviders);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static @NotNull JbaOAuthProvider toOAuthProvider(@NotNull Item it) {
    try {
      long key = 96398084544322L;
      long idKey = key ^ 0x736be3253c31L;
      long idKeyHigh = idKey >>> 16;
      int idKeyLow = (int) (idKey << 48 >>> 48);
      long nameKey = key ^ 0x3d49b83de95fL;
      long loginUrlKey = key ^ 0x2e2baae86303L;
      long logoUrlKey = key ^ 0x247c72c3b8c8L;

      Object[] args = ReflectionHelper.wrapArgs(idKeyHigh, (short) idKeyLow);
      Method method = ReflectionHelper.getMethod(1460075971991298549L, key);
      String id;
      try {
        id = (String) method.invoke(it, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.wrapArgs(nameKey);
      method = ReflectionHelper.getMethod(1465338528517689692L, key);
      String name;
      try {
        name = (String) method.invoke(it, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.wrapArgs(loginUrlKey);
      method = ReflectionHelper.getMethod(1466584518766616226L, key);
      String loginUrl;
      try {
        loginUrl = (String) method.invoke(it, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.wrapArgs(logoUrlKey);
      method = ReflectionHelper.getMethod(1465230078591548444L, key);
      String logoUrl;
      try {
        logoUrl = (String) method.invoke(it, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return new JbaOAuthProvider(id, name, loginUrl, logoUrl);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static @Nullable String readOptionalString(long key) {
    try {
      long argsKey = key ^ 0x3a65f516a3bL;
      try {
        Object[] args = ReflectionHelper.wrapArgs(argsKey);
        Method method = ReflectionHelper.getMethod(-7458186688036662950L, key);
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

  public static void notifyAuthStateChanged(@Nullable long keyHigh, @Nullable JBAData data, short keyLow) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;

      Application app = ApplicationManager.getApplication();

      Object publisher = app;
      if (state == null) {
        if (publisher == null) {
          return;
        }
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.getMethod(-1859315700163018147L, key);
        MessageBus bus;
        try {
          bus = (MessageBus) method.invoke(app, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        publisher = bus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
      }

      ((JBAccountInfoService.AuthStateListener) publisher).authStateChanged(data);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static @NotNull Marker getInstance(long id, short idLow) {
    try {
      long key = id << 16 | (long) idLow << 48 >>> 48;
      long checkKey = key ^ 0x5bc95a2748a5L;
      long instanceKey = key ^ 0x35c4bd1dc263L;

      Object[] readyArgs = ReflectionHelper.wrapArgs(checkKey);
      Method readyMethod = ReflectionHelper.getMethod(-919744229357943309L, key);
      boolean ready;
      try {
        ready = (Boolean) readyMethod.invoke(null, readyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (state != null || !ready) {
        if (state == null) {
          Application app = ApplicationManager.getApplication();
          Object[] appArgs = ReflectionHelper.noArgs();
          Method appMethod = ReflectionHelper.getMethod(-974399716397472054L, key);
          try {
            ready = (Boolean) appMethod.invoke(app, appArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        if (!ready) {
          throw new IllegalStateException(decryptString(-1491052320 - -(char) -29617, 1491052320 - 18275, (int) key));
        }
      }

      Object[] getInstanceArgs = ReflectionHelper.wrapArgs(instanceKey);
      Method getInstanceMethod = ReflectionHelper.getMethod(-1110820252804887882L, key);
      try {
        return (Marker) getInstanceMethod.invoke(null, getInstanceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void checkIdentifier(@NotNull long identifier, @NotNull String codeSnippet) {
    long key = identifier;

    String decryptKey = codeSnippet;

    char[] keyChars = decryptKey.toCharArray();
    int keyLength = keyChars.length;
    int keyIndex = 0;
    while (keyIndex < keyLength) {
      char keyChar = keyChars[keyIndex];
      if (key >= 0L && state == null) {
        if (keyChar == '_' || Character.isLetterOrDigit(keyChar)) {
          keyIndex++;
        } else {
          throw new IllegalArgumentException(decryptString(-2080605180 - 26820, 2080605180 + 2975, (int) identifier) + codeSnippet);
        }
      }
      if (state != null) {
        break;
      }
    }
  }

  public static void setState(int[] state) {
    JbaAccountLoader.state = state;
  }

  public static int[] getState() {
    return JbaAccountLoader.state;
  }

  private static IllegalStateException unwrap(IllegalStateException t) {
    return t;
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }

  // Decodes and caches one entry of the encoded string table.
  private static String decryptString(int first, int second, int third) {
    int slot = (first ^ third ^ 0x1442) & 65535;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 255) {
        case 0 -> shift = 45;
        case 1 -> shift = 165;
        case 2 -> shift = 162;
        case 3 -> shift = 31;
        case 4 -> shift = 81;
        case 5 -> shift = 177;
        case 6 -> shift = 94;
        case 7 -> shift = 184;
        case 8 -> shift = 11;
        case 9 -> shift = 35;
        case 10 -> shift = 188;
        case 11 -> shift = 36;
        case 12 -> shift = 235;
        case 13 -> shift = 28;
        case 14 -> shift = 146;
        case 15 -> shift = 19;
        case 16 -> shift = 104;
        case 17 -> shift = 209;
        case 18 -> shift = 130;
        case 19 -> shift = 62;
        case 20 -> shift = 183;
        case 21 -> shift = 87;
        case 22 -> shift = 251;
        case 23 -> shift = 206;
        case 24 -> shift = 9;
        case 25 -> shift = 247;
        case 26 -> shift = 40;
        case 27 -> shift = 158;
        case 28 -> shift = 116;
        case 29 -> shift = 250;
        case 30 -> shift = 138;
        case 31 -> shift = 105;
        case 32 -> shift = 187;
        case 33 -> shift = 7;
        case 34 -> shift = 83;
        case 35 -> shift = 21;
        case 36 -> shift = 108;
        case 37 -> shift = 118;
        case 38 -> shift = 144;
        case 39 -> shift = 155;
        case 40 -> shift = 248;
        case 41 -> shift = 135;
        case 42 -> shift = 33;
        case 43 -> shift = 106;
        case 44 -> shift = 159;
        case 45 -> shift = 214;
        case 46 -> shift = 119;
        case 47 -> shift = 4;
        case 48 -> shift = 0;
        case 49 -> shift = 53;
        case 50 -> shift = 180;
        case 51 -> shift = 221;
        case 52 -> shift = 68;
        case 53 -> shift = 254;
        case 54 -> shift = 121;
        case 55 -> shift = 44;
        case 56 -> shift = 194;
        case 57 -> shift = 38;
        case 58 -> shift = 60;
        case 59 -> shift = 14;
        case 60 -> shift = 54;
        case 61 -> shift = 132;
        case 62 -> shift = 139;
        case 63 -> shift = 178;
        case 64 -> shift = 2;
        case 65 -> shift = 232;
        case 66 -> shift = 216;
        case 67 -> shift = 112;
        case 68 -> shift = 234;
        case 69 -> shift = 15;
        case 70 -> shift = 88;
        case 71 -> shift = 52;
        case 72 -> shift = 213;
        case 73 -> shift = 149;
        case 74 -> shift = 164;
        case 75 -> shift = 59;
        case 76 -> shift = 109;
        case 77 -> shift = 137;
        case 78 -> shift = 96;
        case 79 -> shift = 253;
        case 80 -> shift = 95;
        case 81 -> shift = 244;
        case 82 -> shift = 229;
        case 83 -> shift = 231;
        case 84 -> shift = 3;
        case 85 -> shift = 191;
        case 86 -> shift = 55;
        case 87 -> shift = 18;
        case 88 -> shift = 205;
        case 89 -> shift = 98;
        case 90 -> shift = 210;
        case 91 -> shift = 201;
        case 92 -> shift = 150;
        case 93 -> shift = 217;
        case 94 -> shift = 30;
        case 95 -> shift = 136;
        case 96 -> shift = 228;
        case 97 -> shift = 57;
        case 98 -> shift = 255;
        case 99 -> shift = 202;
        case 100 -> shift = 58;
        case 101 -> shift = 101;
        case 102 -> shift = 243;
        case 103 -> shift = 133;
        case 104 -> shift = 97;
        case 105 -> shift = 127;
        case 106 -> shift = 113;
        case 107 -> shift = 80;
        case 108 -> shift = 204;
        case 109 -> shift = 64;
        case 110 -> shift = 122;
        case 111 -> shift = 199;
        case 112 -> shift = 74;
        case 113 -> shift = 252;
        case 114 -> shift = 249;
        case 115 -> shift = 76;
        case 116 -> shift = 16;
        case 117 -> shift = 241;
        case 118 -> shift = 156;
        case 119 -> shift = 42;
        case 120 -> shift = 125;
        case 121 -> shift = 13;
        case 122 -> shift = 182;
        case 123 -> shift = 148;
        case 124 -> shift = 131;
        case 125 -> shift = 73;
        case 126 -> shift = 219;
        case 127 -> shift = 124;
        case 128 -> shift = 246;
        case 129 -> shift = 170;
        case 130 -> shift = 86;
        case 131 -> shift = 195;
        case 132 -> shift = 75;
        case 133 -> shift = 245;
        case 134 -> shift = 163;
        case 135 -> shift = 176;
        case 136 -> shift = 185;
        case 137 -> shift = 6;
        case 138 -> shift = 181;
        case 139 -> shift = 190;
        case 140 -> shift = 171;
        case 141 -> shift = 193;
        case 142 -> shift = 239;
        case 143 -> shift = 115;
        case 144 -> shift = 134;
        case 145 -> shift = 174;
        case 146 -> shift = 203;
        case 147 -> shift = 93;
        case 148 -> shift = 47;
        case 149 -> shift = 145;
        case 150 -> shift = 189;
        case 151 -> shift = 102;
        case 152 -> shift = 23;
        case 153 -> shift = 48;
        case 154 -> shift = 91;
        case 155 -> shift = 140;
        case 156 -> shift = 197;
        case 157 -> shift = 67;
        case 158 -> shift = 25;
        case 159 -> shift = 46;
        case 160 -> shift = 215;
        case 161 -> shift = 167;
        case 162 -> shift = 24;
        case 163 -> shift = 225;
        case 164 -> shift = 242;
        case 165 -> shift = 78;
        case 166 -> shift = 192;
        case 167 -> shift = 77;
        case 168 -> shift = 10;
        case 169 -> shift = 69;
        case 170 -> shift = 240;
        case 171 -> shift = 168;
        case 172 -> shift = 200;
        case 173 -> shift = 12;
        case 174 -> shift = 222;
        case 175 -> shift = 196;
        case 176 -> shift = 161;
        case 177 -> shift = 8;
        case 178 -> shift = 5;
        case 179 -> shift = 126;
        case 180 -> shift = 151;
        case 181 -> shift = 154;
        case 182 -> shift = 72;
        case 183 -> shift = 208;
        case 184 -> shift = 65;
        case 185 -> shift = 207;
        case 186 -> shift = 29;
        case 187 -> shift = 152;
        case 188 -> shift = 153;
        case 189 -> shift = 220;
        case 190 -> shift = 90;
        case 191 -> shift = 1;
        case 192 -> shift = 142;
        case 193 -> shift = 123;
        case 194 -> shift = 71;
        case 195 -> shift = 143;
        case 196 -> shift = 63;
        case 197 -> shift = 34;
        case 198 -> shift = 99;
        case 199 -> shift = 147;
        case 200 -> shift = 51;
        case 201 -> shift = 117;
        case 202 -> shift = 114;
        case 203 -> shift = 100;
        case 204 -> shift = 39;
        case 205 -> shift = 17;
        case 206 -> shift = 173;
        case 207 -> shift = 141;
        case 208 -> shift = 43;
        case 209 -> shift = 120;
        case 210 -> shift = 237;
        case 211 -> shift = 230;
        case 212 -> shift = 236;
        case 213 -> shift = 107;
        case 214 -> shift = 172;
        case 215 -> shift = 110;
        case 216 -> shift = 238;
        case 217 -> shift = 212;
        case 218 -> shift = 160;
        case 219 -> shift = 166;
        case 220 -> shift = 226;
        case 221 -> shift = 70;
        case 222 -> shift = 175;
        case 223 -> shift = 61;
        case 224 -> shift = 128;
        case 225 -> shift = 233;
        case 226 -> shift = 27;
        case 227 -> shift = 92;
        case 228 -> shift = 79;
        case 229 -> shift = 22;
        case 230 -> shift = 82;
        case 231 -> shift = 157;
        case 232 -> shift = 223;
        case 233 -> shift = 20;
        case 234 -> shift = 49;
        case 235 -> shift = 56;
        case 236 -> shift = 129;
        case 237 -> shift = 169;
        case 238 -> shift = 224;
        case 239 -> shift = 218;
        case 240 -> shift = 89;
        case 241 -> shift = 37;
        case 242 -> shift = 103;
        case 243 -> shift = 186;
        case 244 -> shift = 26;
        case 245 -> shift = 41;
        case 246 -> shift = 111;
        case 247 -> shift = 66;
        case 248 -> shift = 84;
        case 249 -> shift = 198;
        case 250 -> shift = 32;
        case 251 -> shift = 227;
        case 252 -> shift = 211;
        case 253 -> shift = 50;
        case 254 -> shift = 179;
        default -> shift = 85;
      }
      int n = shift;
      int key1 = (second ^ third) & 255;
      key1 -= n;
      if (key1 < 0) {
        key1 += 256;
      }
      int key3 = ((second ^ third) & 65535) >>> 8;
      key3 -= n;
      if (key3 < 0) {
        key3 += 256;
      }
      for (n = 0; n < chars.length; ++n) {
        if (n % 2 == 0) {
          chars[n] = (char) (chars[n] ^ key1);
          key1 = ((key1 >>> 3 | key1 << 5) ^ chars[n]) & 255;
          continue;
        }
        chars[n] = (char) (chars[n] ^ key3);
        key3 = ((key3 >>> 3 | key3 << 5) ^ chars[n]) & 255;
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }
}
