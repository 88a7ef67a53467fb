package com.intellij.account;

import com.intellij.ide.licensing.Settings;
import com.intellij.ide.dialogs.AccountData;
import com.intellij.ide.licensing.Feature;
import com.intellij.ide.licensing.LicenseProvider;
import com.intellij.ide.licensing.LicensedAssetResponse;
import com.intellij.ide.licensing.ReflectiveCallback;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import com.jetbrains.codec.OAuthProviderSource;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JbaAccountHelper {
  private static String[] stringTable;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] strings = new String[23];
    int count = 0;
    String[] initialTable = new String[2];
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0006';
    int position = -1;
    setStringTable(initialTable);
    boolean secondSection = false;
    int key = 111;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 78; break;
          case 1: mask = 80; break;
          case 2: mask = 40; break;
          case 3: mask = 116; break;
          case 4: mask = 42; break;
          case 5: mask = 120; break;
          default: mask = 86; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (secondSection) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u001e';
      position = -1;
      key = 49;
      secondSection = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[23];
  }

  @Nullable
  public static JBAccountInfoService.JBAData toJbaData(@Nullable long rev, @Nullable AccountData account) {
    try {
      long key = rev ^ 0x75fb23299a7aL;
      long splitKey = rev ^ 0x5c94aa8b026bL;
      int prefix = (int) (splitKey >>> 48);
      int mid = (int) (splitKey << 16 >>> 32);
      int suffix = (int) (splitKey << 48 >>> 48);
      long infoKey = rev ^ 0x1bee204b6ee0L;

      String[] table = getStringTable();

      if (table != null && account == null) {
        return null;
      }

      Object[] args = CodeWithMeReflection.emptyArgs();
      Method method = CodeWithMeReflection.resolveMethod(8295874240645426214L, rev);
      final String accountId;
      try {
        accountId = (String) method.invoke(account, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (accountId == null) return null;

      args = CodeWithMeReflection.args(key);
      method = CodeWithMeReflection.resolveMethod(8302214371838758279L, rev);
      final String idToken;
      try {
        idToken = (String) method.invoke(account, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = CodeWithMeReflection.args((char) prefix, mid, (short) suffix);
      method = CodeWithMeReflection.resolveMethod(8093665226752442798L, rev);
      final String accessToken;
      try {
        accessToken = (String) method.invoke(account, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = CodeWithMeReflection.args(infoKey);
      method = CodeWithMeReflection.resolveMethod(8336814359915594084L, rev);
      final String refreshToken;
      try {
        refreshToken = (String) method.invoke(account, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return new JBAccountInfoService.JBAData(accountId, idToken, accessToken, refreshToken);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList loadLicenseList(@NotNull LicenseProvider provider, long rev) {
    try {
      String[] table = getStringTable();

      // a negative key hands the string table over as the call arguments
      Object[] args;
      if (rev < 0L) {
        args = table;
      } else {
        args = CodeWithMeReflection.emptyArgs();
      }

      Method method = CodeWithMeReflection.resolveMethod(9036896761932020211L, rev);
      List licenses;
      try {
        licenses = (List) method.invoke(provider, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      List mapped = ContainerUtil.map(licenses, response -> {
        try {
          long licenseRev = 28812388966267L;
          Object[] licenseArgs = CodeWithMeReflection.args((LicensedAssetResponse) response, licenseRev ^ 0x6b18317f7570L);
          Method licenseMethod = CodeWithMeReflection.resolveMethod(-7242719824258679329L, licenseRev);
          try {
            return (JBAccountInfoService.JbaLicense) licenseMethod.invoke(null, licenseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });

      return new JBAccountInfoService.LicenseListResult.LicenseList(mapped);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaLicense loadLicense(@NotNull LicensedAssetResponse response, long rev) {
    try {
      long activationCodeKey = rev ^ 0x37a4fa31fdccL;
      int activationCodeHigh = (int) (activationCodeKey >>> 48);
      int activationCodeMid = (int) (activationCodeKey << 16 >>> 32);
      int activationCodeLow = (int) (activationCodeKey << 48 >>> 48);
      long nameKey = rev ^ 0x463e1836392dL;
      long kindKey = rev ^ 0x6e514754b7cfL;
      long licenseeTypeKey = rev ^ 0x6a3feb712730L;
      long packKey = rev ^ 0x3e6eabbf0d0bL;
      int packHigh = (int) (packKey >>> 48);
      int packMid = (int) (packKey << 16 >>> 32);
      int packLow = (int) (packKey << 48 >>> 48);
      long regNumberKey = rev ^ 0x3a28e03a63eL;
      long expiryDateKey = rev ^ 0x187d8aa1d794L;

      String[] table = getStringTable();

      Object[] args = CodeWithMeReflection.args((char) activationCodeHigh, activationCodeMid, (short) activationCodeLow);
      Method method = CodeWithMeReflection.resolveMethod(-1475052077740629105L, rev);
      final String activationCode;
      try {
        activationCode = (String) method.invoke(response, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = CodeWithMeReflection.args(nameKey);
      method = CodeWithMeReflection.resolveMethod(-1725316807178255540L, rev);
      final String licenseName;
      try {
        licenseName = (String) method.invoke(response, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = CodeWithMeReflection.args(response, kindKey);
      method = CodeWithMeReflection.resolveMethod(-1292801929072890366L, rev);
      final JBAccountInfoService.LicenseKind licenseKind;
      try {
        licenseKind = (JBAccountInfoService.LicenseKind) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = CodeWithMeReflection.args(response, licenseeTypeKey);
      method = CodeWithMeReflection.resolveMethod(-1292550909548999722L, rev);
      final JBAccountInfoService.LicenseeType licenseeType;
      try {
        licenseeType = (JBAccountInfoService.LicenseeType) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = CodeWithMeReflection.args(response, (char) packHigh, packMid, (short) packLow);
      method = CodeWithMeReflection.resolveMethod(-1292629307908008995L, rev);
      final JBAccountInfoService.LicensePack licensePack;
      try {
        licensePack = (JBAccountInfoService.LicensePack) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = CodeWithMeReflection.args(regNumberKey);
      method = CodeWithMeReflection.resolveMethod(-1483065243777857474L, rev);
      final String regNumber;
      try {
        regNumber = (String) method.invoke(response, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = CodeWithMeReflection.args(expiryDateKey);
      method = CodeWithMeReflection.resolveMethod(-1489362851749368900L, rev);
      final Date expiryDate;
      try {
        expiryDate = (Date) method.invoke(response, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Instant instant;
      if (table != null && expiryDate == null) {
        instant = Instant.MAX;
      } else {
        instant = expiryDate.toInstant();
      }

      JBAccountInfoService.JbaLicense license =
        new JBAccountInfoService.JbaLicense(activationCode, licenseName, licenseKind, licenseeType, licensePack, regNumber, instant);
      if (table != null) {
        return license;
      }

      boolean enabled = !Settings.isEnabled();
      Settings.setEnabled(enabled);
      return license;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicensePack loadLicensePack(@NotNull LicensedAssetResponse response, char prefix, int mid, short suffix) {
    try {
      long rev = (long) prefix << 48 | (long) mid << 32 >>> 16 | (long) suffix << 48 >>> 48;
      long allProducts = rev ^ 0x1663e9abf772L;
      long dotNetUltimate = rev ^ 0x43250a6d0ee0L;
      long student = rev ^ 0x76dd5fb1c8bcL;

      String[] table = getStringTable();

      Object[] args = CodeWithMeReflection.args(allProducts);
      Method method = CodeWithMeReflection.resolveMethod(-2088246606659694544L, rev);
      boolean matches;
      try {
        matches = (Boolean) method.invoke(response, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final JBAccountInfoService.LicensePack licensePack;
      if (table == null) {
        // without a string table only the first check is consulted
        licensePack = matches && suffix >= 0
                      ? JBAccountInfoService.LicensePack.STUDENT
                      : JBAccountInfoService.LicensePack.NONE;
      } else if (matches) {
        licensePack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
      } else {
        args = CodeWithMeReflection.args(dotNetUltimate);
        method = CodeWithMeReflection.resolveMethod(-2088030368467743154L, rev);
        try {
          matches = (Boolean) method.invoke(response, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (matches) {
          licensePack = JBAccountInfoService.LicensePack.DOTULTIMATE;
        } else {
          args = CodeWithMeReflection.args(student);
          method = CodeWithMeReflection.resolveMethod(-2088066965899981786L, rev);
          try {
            matches = (Boolean) method.invoke(response, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          licensePack = matches ? JBAccountInfoService.LicensePack.STUDENT : JBAccountInfoService.LicensePack.NONE;
        }
      }

      return licensePack;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseeType loadLicenseeType(@NotNull LicensedAssetResponse response, long rev) {
    try {
      long company = rev ^ 0x42034c141a22L;
      long individual = rev ^ 0x7da02bfa28b2L;
      long fallbackKey = rev ^ 0x5cfc1721b176L;
      int fallbackHigh = (int) (fallbackKey >>> 48);
      int fallbackMid = (int) (fallbackKey << 16 >>> 32);
      int fallbackLow = (int) (fallbackKey << 48 >>> 48);
      long studentKey = rev ^ 0x5c36deb88f57L;
      int studentHigh = (int) (studentKey >>> 48);
      int studentMid = (int) (studentKey << 16 >>> 32);
      int studentLow = (int) (studentKey << 48 >>> 48);
      long classroomKey = rev ^ 0x7a65f9efa204L;
      int classroomHigh = (int) (classroomKey >>> 48);
      int classroomMid = (int) (classroomKey << 16 >>> 32);
      int classroomLow = (int) (classroomKey << 48 >>> 48);

      String[] table = getStringTable();

      Object[] args = CodeWithMeReflection.args(company);
      Method method = CodeWithMeReflection.resolveMethod(-3945941098077104205L, rev);
      boolean matches;
      try {
        matches = (Boolean) method.invoke(response, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // which checks run, and what they mean, depends on the key's sign and the string table
      final JBAccountInfoService.LicenseeType licenseeType;
      if (table == null) {
        licenseeType = rev < 0L && matches
                       ? JBAccountInfoService.LicenseeType.CLASSROOM
                       : JBAccountInfoService.LicenseeType.UNKNOWN;
      } else if (rev > 0L) {
        if (matches) {
          licenseeType = JBAccountInfoService.LicenseeType.COMPANY;
        } else {
          args = CodeWithMeReflection.args(individual);
          method = CodeWithMeReflection.resolveMethod(-3945862063996812743L, rev);
          try {
            matches = (Boolean) method.invoke(response, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (!matches) {
            args = CodeWithMeReflection.args((char) fallbackHigh, fallbackMid, (short) fallbackLow);
            method = CodeWithMeReflection.resolveMethod(-3945813164728645579L, rev);
            try {
              matches = (Boolean) method.invoke(response, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          if (matches) {
            licenseeType = JBAccountInfoService.LicenseeType.INDIVIDUAL;
          } else {
            args = CodeWithMeReflection.args((char) studentHigh, studentMid, (short) studentLow);
            method = CodeWithMeReflection.resolveMethod(-3945765566582843707L, rev);
            try {
              matches = (Boolean) method.invoke(response, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            if (matches) {
              licenseeType = JBAccountInfoService.LicenseeType.STUDENT;
            } else {
              args = CodeWithMeReflection.args((char) classroomHigh, classroomMid, (short) classroomLow);
              method = CodeWithMeReflection.resolveMethod(-3946211273621363022L, rev);
              try {
                matches = (Boolean) method.invoke(response, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              licenseeType = matches ? JBAccountInfoService.LicenseeType.CLASSROOM : JBAccountInfoService.LicenseeType.UNKNOWN;
            }
          }
        }
      } else if (rev == 0L) {
        if (matches) {
          licenseeType = JBAccountInfoService.LicenseeType.INDIVIDUAL;
        } else {
          args = CodeWithMeReflection.args((char) fallbackHigh, fallbackMid, (short) fallbackLow);
          method = CodeWithMeReflection.resolveMethod(-3945813164728645579L, rev);
          try {
            matches = (Boolean) method.invoke(response, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (matches) {
            licenseeType = JBAccountInfoService.LicenseeType.STUDENT;
          } else {
            args = CodeWithMeReflection.args((char) classroomHigh, classroomMid, (short) classroomLow);
            method = CodeWithMeReflection.resolveMethod(-3946211273621363022L, rev);
            try {
              matches = (Boolean) method.invoke(response, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            licenseeType = matches ? JBAccountInfoService.LicenseeType.CLASSROOM : JBAccountInfoService.LicenseeType.UNKNOWN;
          }
        }
      } else {
        if (matches) {
          licenseeType = JBAccountInfoService.LicenseeType.STUDENT;
        } else {
          args = CodeWithMeReflection.args((char) classroomHigh, classroomMid, (short) classroomLow);
          method = CodeWithMeReflection.resolveMethod(-3946211273621363022L, rev);
          try {
            matches = (Boolean) method.invoke(response, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          licenseeType = matches ? JBAccountInfoService.LicenseeType.CLASSROOM : JBAccountInfoService.LicenseeType.UNKNOWN;
        }
      }

      return licenseeType;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseKind loadLicenseKind(@NotNull LicensedAssetResponse response, long rev) {
    try {
      long key = rev ^ 0x59ca0e8c9e1eL;
      int prefix = (int) (key >>> 48);
      int mid = (int) (key << 16 >>> 32);
      int suffix = (int) (key << 48 >>> 48);
      long featureToString = rev ^ 0x7fedb9fa41b4L;

      String[] table = getStringTable();

      String responseText;
      if (table != null && !(response instanceof Feature)) {
        responseText = "";
      } else {
        Feature feature = (Feature) response;
        Object[] args = CodeWithMeReflection.args((char) prefix, mid, (short) suffix);
        Method method = CodeWithMeReflection.resolveMethod(6673022927756235638L, rev);
        Object value;
        try {
          value = method.invoke(feature, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        args = CodeWithMeReflection.args(featureToString, new ReflectiveCallback());
        method = CodeWithMeReflection.resolveMethod(6673109784500627829L, rev);
        Object formatted;
        try {
          formatted = method.invoke(value, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        responseText = String.valueOf(formatted);
      }

      boolean startsWith = responseText.startsWith(decodeString(-505274850 - 14648, 505274850 + 29127, (int) rev));
      if (rev > 0L && table != null) {
        if (startsWith) {
          return JBAccountInfoService.LicenseKind.TRIAL;
        }
        startsWith = responseText.startsWith(decodeString(-505274850 - 14647, -505274850 - 25000, (int) rev));
      }

      if (startsWith) {
        return JBAccountInfoService.LicenseKind.FREE;
      }

      return JBAccountInfoService.LicenseKind.STANDARD;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration loadServiceConfiguration(long rev) throws IOException {
    try {
      long firstKey = rev ^ 0x10e7ac45f94fL;
      long secondKey = rev ^ 0xfeda062fe6bL;
      long thirdKey = rev ^ 0x58b2e3f0478aL;
      int thirdHigh = (int) (thirdKey >>> 48);
      int thirdMid = (int) (thirdKey << 16 >>> 32);
      int thirdLow = (int) (thirdKey << 48 >>> 48);
      long sourceKey = rev ^ 0x2a52b8f67c56L;
      long listKey = rev ^ 0x36e8b20dc07aL;

      Object[] args = CodeWithMeReflection.args(firstKey);
      Method method = CodeWithMeReflection.resolveMethod(-3975083205081700466L, rev);
      String firstValue;
      try {
        firstValue = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = CodeWithMeReflection.args(secondKey);
      method = CodeWithMeReflection.resolveMethod(-3877605212277597093L, rev);
      String secondValue;
      try {
        secondValue = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = CodeWithMeReflection.args((char) thirdHigh, thirdMid, (short) thirdLow);
      method = CodeWithMeReflection.resolveMethod(-3484346867734150142L, rev);
      String thirdValue;
      try {
        thirdValue = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = CodeWithMeReflection.args(sourceKey);
      method = CodeWithMeReflection.resolveMethod(-3948057760470612719L, rev);
      Object source;
      try {
        source = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = CodeWithMeReflection.args(listKey);
      method = CodeWithMeReflection.resolveMethod(-3989500787317786431L, rev);
      List providerSources;
      try {
        providerSources = (List) method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      List providers = ContainerUtil.map(providerSources, provider -> loadOAuthProvider((OAuthProviderSource) provider));
      return new JBAccountInfoService.JbaServiceConfiguration(firstValue, secondValue, thirdValue, providers);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.JbaOAuthProvider loadOAuthProvider(@NotNull OAuthProviderSource source) {
    try {
      long rev = 106124789892900L;
      final long codeKey = rev ^ 0x57c4029b3f7dL;
      final long nameKey = rev ^ 0x17e288b1a62fL;
      final long countKey = rev ^ 0x305f39a396c8L;
      final long statusKey = rev ^ 0x7ac54fb7fca1L;

      Object[] args = CodeWithMeReflection.args(codeKey);
      Method method = CodeWithMeReflection.resolveMethod(5074132482206994779L, rev);
      final String code;
      try {
        code = (String) method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = CodeWithMeReflection.args(nameKey);
      method = CodeWithMeReflection.resolveMethod(4924470169656859660L, rev);
      final String name;
      try {
        name = (String) method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = CodeWithMeReflection.args(countKey);
      method = CodeWithMeReflection.resolveMethod(4924589817122259598L, rev);
      final String count;
      try {
        count = (String) method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = CodeWithMeReflection.args(statusKey);
      method = CodeWithMeReflection.resolveMethod(4924663533370724846L, rev);
      final String status;
      try {
        status = (String) method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return new JBAccountInfoService.JbaOAuthProvider(code, name, count, status);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  private static String readGlobalAccountId(char prefix, int mid, short suffix) {
    try {
      final long rev = (long) prefix << 48 | (long) mid << 32 >>> 16 | (long) suffix << 48 >>> 48;
      final long key = rev ^ 0x5030c87681cdL;
      try {
        Object[] args = CodeWithMeReflection.args(key);
        Method method = CodeWithMeReflection.resolveMethod(-8634223996448713759L, rev);
        try {
          return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (IOException e) {
        return null;
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void notifyAuthStateChanged(@Nullable JBAccountInfoService.JBAData jbaData, long rev) {
    String[] table = getStringTable();
    Application application = ApplicationManager.getApplication();

    Object publisher = application;
    if (table != null) {
      if (application == null) {
        return;
      }
      publisher = application.getMessageBus().syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
    }

    ((JBAccountInfoService.AuthStateListener) publisher).authStateChanged(jbaData);
  }

  @NotNull
  public static Settings getSettings(long rev) {
    try {
      long key = rev ^ 0x3b2c79061e5cL;
      int prefix = (int) (key >>> 48);
      int mid = (int) (key << 16 >>> 32);
      int suffix = (int) (key << 48 >>> 48);
      long managerKey = rev ^ 0x3e27f7424215L;

      Object[] args = CodeWithMeReflection.args((char) prefix, mid, (short) suffix);
      Method method = CodeWithMeReflection.resolveMethod(-4213136886856391994L, rev);
      final boolean isOfflineMode;
      try {
        isOfflineMode = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!isOfflineMode) {
        throw new IllegalStateException(decodeString(-2098299630 - -418, -2098299630 - 27916, (int) rev));
      }

      args = CodeWithMeReflection.args(managerKey);
      method = CodeWithMeReflection.resolveMethod(-4107612051222687800L, rev);
      try {
        return (Settings) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void checkIdentifier(@NotNull char head, int mid, short tail, @NotNull String id) {
    try {
      long key = (long) head << 48 | (long) mid << 32 >>> 16 | (long) tail << 48 >>> 48;
      String[] table = getStringTable();

      char[] chars = id.toCharArray();
      int length = chars.length;
      int index = 0;
      while (index < length) {
        char c = chars[index];
        // the position only advances when the key's tail is negative
        if (tail < 0 && table != null) {
          if (c != '_' && !Character.isLetterOrDigit(c)) {
            throw new IllegalArgumentException(decodeString(-1941933120 - -(char) -23959,
                                                            -1941933120 - -(char) -12879, (int) key) + id);
          }
          index++;
        }
        if (table == null) break;
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void setStringTable(String[] table) {
    stringTable = table;
  }

  public static String[] getStringTable() {
    return stringTable;
  }

  private static IllegalStateException found(IllegalStateException e) {
    return e;
  }

  private static String decodeString(int table, int rev, int key) {
    final int idx = (table ^ key ^ 0xffffb922) & 0xFFFF;

    if (decodedStrings[idx] == null) {
      final char[] raw = encodedStrings[idx].toCharArray();
      int k;

      switch (raw[0] & 0xFF) {
        case 0: k = 22; break;
        case 1: k = 250; break;
        case 2: k = 111; break;
        case 3: k = 107; break;
        case 4: k = 180; break;
        case 5: k = 125; break;
        case 6: k = 218; break;
        case 7: k = 101; break;
        case 8: k = 117; break;
        case 9: k = 62; break;
        case 10: k = 102; break;
        case 11: k = 226; break;
        case 12: k = 158; break;
        case 13: k = 120; break;
        case 14: k = 183; break;
        case 15: k = 217; break;
        case 16: k = 242; break;
        case 17: k = 204; break;
        case 18: k = 7; break;
        case 19: k = 68; break;
        case 20: k = 198; break;
        case 21: k = 190; break;
        case 22: k = 123; break;
        case 23: k = 124; break;
        case 24: k = 209; break;
        case 25: k = 105; break;
        case 26: k = 46; break;
        case 27: k = 166; break;
        case 28: k = 109; break;
        case 29: k = 15; break;
        case 30: k = 76; break;
        case 31: k = 187; break;
        case 32: k = 20; break;
        case 33: k = 228; break;
        case 34: k = 47; break;
        case 35: k = 108; break;
        case 36: k = 2; break;
        case 37: k = 197; break;
        case 38: k = 100; break;
        case 39: k = 69; break;
        case 40: k = 227; break;
        case 41: k = 0; break;
        case 42: k = 164; break;
        case 43: k = 79; break;
        case 44: k = 254; break;
        case 45: k = 67; break;
        case 46: k = 206; break;
        case 47: k = 94; break;
        case 48: k = 143; break;
        case 49: k = 231; break;
        case 50: k = 133; break;
        case 51: k = 194; break;
        case 52: k = 137; break;
        case 53: k = 30; break;
        case 54: k = 211; break;
        case 55: k = 26; break;
        case 56: k = 55; break;
        case 57: k = 29; break;
        case 58: k = 21; break;
        case 59: k = 245; break;
        case 60: k = 36; break;
        case 61: k = 138; break;
        case 62: k = 91; break;
        case 63: k = 103; break;
        case 64: k = 233; break;
        case 65: k = 224; break;
        case 66: k = 37; break;
        case 67: k = 234; break;
        case 68: k = 171; break;
        case 69: k = 176; break;
        case 70: k = 130; break;
        case 71: k = 118; break;
        case 72: k = 229; break;
        case 73: k = 89; break;
        case 74: k = 246; break;
        case 75: k = 140; break;
        case 76: k = 17; break;
        case 77: k = 128; break;
        case 78: k = 150; break;
        case 79: k = 25; break;
        case 80: k = 64; break;
        case 81: k = 173; break;
        case 82: k = 131; break;
        case 83: k = 186; break;
        case 84: k = 189; break;
        case 85: k = 222; break;
        case 86: k = 51; break;
        case 87: k = 27; break;
        case 88: k = 220; break;
        case 89: k = 152; break;
        case 90: k = 49; break;
        case 91: k = 1; break;
        case 92: k = 134; break;
        case 93: k = 163; break;
        case 94: k = 45; break;
        case 95: k = 188; break;
        case 96: k = 23; break;
        case 97: k = 90; break;
        case 98: k = 255; break;
        case 99: k = 99; break;
        case 100: k = 121; break;
        case 101: k = 122; break;
        case 102: k = 175; break;
        case 103: k = 53; break;
        case 104: k = 33; break;
        case 105: k = 28; break;
        case 106: k = 41; break;
        case 107: k = 61; break;
        case 108: k = 57; break;
        case 109: k = 112; break;
        case 110: k = 161; break;
        case 111: k = 48; break;
        case 112: k = 232; break;
        case 113: k = 205; break;
        case 114: k = 6; break;
        case 115: k = 149; break;
        case 116: k = 148; break;
        case 117: k = 14; break;
        case 118: k = 39; break;
        case 119: k = 10; break;
        case 120: k = 40; break;
        case 121: k = 4; break;
        case 122: k = 81; break;
        case 123: k = 24; break;
        case 124: k = 92; break;
        case 125: k = 215; break;
        case 126: k = 3; break;
        case 127: k = 35; break;
        case 128: k = 172; break;
        case 129: k = 252; break;
        case 130: k = 13; break;
        case 131: k = 195; break;
        case 132: k = 144; break;
        case 133: k = 75; break;
        case 134: k = 95; break;
        case 135: k = 156; break;
        case 136: k = 170; break;
        case 137: k = 141; break;
        case 138: k = 154; break;
        case 139: k = 216; break;
        case 140: k = 132; break;
        case 141: k = 243; break;
        case 142: k = 8; break;
        case 143: k = 146; break;
        case 144: k = 42; break;
        case 145: k = 60; break;
        case 146: k = 110; break;
        case 147: k = 80; break;
        case 148: k = 185; break;
        case 149: k = 38; break;
        case 150: k = 74; break;
        case 151: k = 19; break;
        case 152: k = 191; break;
        case 153: k = 153; break;
        case 154: k = 63; break;
        case 155: k = 182; break;
        case 156: k = 88; break;
        case 157: k = 147; break;
        case 158: k = 87; break;
        case 159: k = 96; break;
        case 160: k = 142; break;
        case 161: k = 214; break;
        case 162: k = 56; break;
        case 163: k = 106; break;
        case 164: k = 145; break;
        case 165: k = 241; break;
        case 166: k = 136; break;
        case 167: k = 174; break;
        case 168: k = 219; break;
        case 169: k = 83; break;
        case 170: k = 104; break;
        case 171: k = 193; break;
        case 172: k = 200; break;
        case 173: k = 203; break;
        case 174: k = 184; break;
        case 175: k = 159; break;
        case 176: k = 54; break;
        case 177: k = 77; break;
        case 178: k = 126; break;
        case 179: k = 244; break;
        case 180: k = 181; break;
        case 181: k = 32; break;
        case 182: k = 249; break;
        case 183: k = 230; break;
        case 184: k = 58; break;
        case 185: k = 85; break;
        case 186: k = 72; break;
        case 187: k = 34; break;
        case 188: k = 73; break;
        case 189: k = 240; break;
        case 190: k = 43; break;
        case 191: k = 11; break;
        case 192: k = 196; break;
        case 193: k = 18; break;
        case 194: k = 168; break;
        case 195: k = 31; break;
        case 196: k = 71; break;
        case 197: k = 78; break;
        case 198: k = 177; break;
        case 199: k = 16; break;
        case 200: k = 93; break;
        case 201: k = 9; break;
        case 202: k = 199; break;
        case 203: k = 129; break;
        case 204: k = 167; break;
        case 205: k = 82; break;
        case 206: k = 251; break;
        case 207: k = 210; break;
        case 208: k = 253; break;
        case 209: k = 86; break;
        case 210: k = 207; break;
        case 211: k = 239; break;
        case 212: k = 160; break;
        case 213: k = 84; break;
        case 214: k = 116; break;
        case 215: k = 98; break;
        case 216: k = 247; break;
        case 217: k = 165; break;
        case 218: k = 135; break;
        case 219: k = 192; break;
        case 220: k = 119; break;
        case 221: k = 213; break;
        case 222: k = 115; break;
        case 223: k = 155; break;
        case 224: k = 114; break;
        case 225: k = 162; break;
        case 226: k = 157; break;
        case 227: k = 179; break;
        case 228: k = 178; break;
        case 229: k = 139; break;
        case 230: k = 225; break;
        case 231: k = 70; break;
        case 232: k = 151; break;
        case 233: k = 52; break;
        case 234: k = 97; break;
        case 235: k = 169; break;
        case 236: k = 44; break;
        case 237: k = 65; break;
        case 238: k = 66; break;
        case 239: k = 202; break;
        case 240: k = 12; break;
        case 241: k = 127; break;
        case 242: k = 5; break;
        case 243: k = 237; break;
        case 244: k = 223; break;
        case 245: k = 236; break;
        case 246: k = 212; break;
        case 247: k = 113; break;
        case 248: k = 238; break;
        case 249: k = 59; break;
        case 250: k = 235; break;
        case 251: k = 221; break;
        case 252: k = 248; break;
        case 253: k = 208; break;
        case 254: k = 201; break;
        default: k = 50; break;
      }
      int bit = k;
      int key0 = (rev ^= key) & 0xFF;
      key0 -= bit;

      if (key0 < 0) {
        key0 += 256;
      }

      int key1 = (rev & 0xFFFF) >>> 8;
      key1 -= bit;

      if (key1 < 0) {
        key1 += 256;
      }

      for (int index = 0; index < raw.length; index++) {
        switch (index % 2) {
          case 0:
            raw[index] = (char) (raw[index] ^ key0);
            key0 = (((key0 >>> 3) | (key0 << 5)) ^ raw[index]) & 0xFF;
            break;
          default:
            raw[index] = (char) (raw[index] ^ key1);
            key1 = (((key1 >>> 3) | (key1 << 5)) ^ raw[index]) & 0xFF;
        }
      }

      decodedStrings[idx] = new String(raw).intern();
    }

    return decodedStrings[idx];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable value) throws T {
    throw (T) value;
  }
}
