package com.intellij.account;

import com.intellij.ide.J.a.JZ;
import com.intellij.ide.J.a.hH;
import com.intellij.ide.J.a.m7;
import com.intellij.ide.J.a.rd;
import com.intellij.ide.J.a.y;
import com.intellij.ide.J.b;
import com.intellij.ide.J.m.o;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.J.h.i;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Callees are resolved at runtime by rd from an encoded id and the caller's key.
public final class JbaAccountLoader {

  private static b[] handles;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Decodes the string table that decrypt() reads from.
  static {
    String[] strings = new String[23];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    setHandles((b[]) null);
    char chunkLength = '\u0006';
    int offset = -1;
    int xorKey = 51;
    boolean lastSection = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt = switch (index % 7) {
          case 0 -> 57;
          case 1 -> 101;
          case 2 -> 58;
          case 3 -> 50;
          case 4 -> 115;
          case 5 -> 62;
          default -> 62;
        };
        chars[index] = (char) (chars[index] ^ (xorKey ^ salt));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastSection) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u001e';
      offset = -1;
      xorKey = 35;
      lastSection = true;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[23];
  }

  @Nullable
  public static JBAccountInfoService.JBAData fetchAccountData(@Nullable o account, long key) {
    try {
      long idTokenKey = key ^ 0x3529ffb510d4L;
      long refreshTokenKey = key ^ 0xffaf354ed41L;
      long jbaHostKey = key ^ 0x5f9c2783a3c5L;
      if (getHandles() == null && account == null) {
        return null;
      }

      Object[] nameArgs = rd.d();
      Method nameMethod = rd.d(-7289001431423378952L, key);
      String accountName;
      try {
        accountName = (String) nameMethod.invoke(account, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (accountName == null) {
        return null;
      }

      Object[] idTokenArgs = rd.a(idTokenKey);
      Method idTokenMethod = rd.d(-7395975281470814334L, key);
      String idToken;
      try {
        idToken = (String) idTokenMethod.invoke(account, idTokenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] refreshTokenArgs = rd.a(refreshTokenKey);
      Method refreshTokenMethod = rd.d(-7395620083338050475L, key);
      String refreshToken;
      try {
        refreshToken = (String) refreshTokenMethod.invoke(account, refreshTokenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] jbaHostArgs = rd.a(jbaHostKey);
      Method jbaHostMethod = rd.d(-7283003524684061931L, key);
      String jbaHost;
      try {
        jbaHost = (String) jbaHostMethod.invoke(account, jbaHostArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return new JBAccountInfoService.JBAData(accountName, idToken, refreshToken, jbaHost);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList fetchLicenseList(@NotNull JZ session,
                                                                                    long key) {
    try {
      Object[] args = getHandles();
      if (key > 0L) {
        args = rd.d();
      }
      Method listMethod = rd.d(-4497818411877257720L, key);
      List<hH> rawLicenses;
      try {
        rawLicenses = (List<hH>) listMethod.invoke(session, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      List<JBAccountInfoService.JbaLicense> jbaLicenses = ContainerUtil.map(rawLicenses,
          JbaAccountLoader::toJbaLicense);
      return new JBAccountInfoService.LicenseListResult.LicenseList(jbaLicenses);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaLicense createLicense(@NotNull int keyHigh, short keyMid, short keyLow,
                                                              @NotNull hH license) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long idKey = key ^ 0x39577b4e2471L;
      int idKeyHigh = (int) (idKey >>> 32);
      int idKeyMid = (int) (idKey << 32 >>> 48);
      int idKeyLow = (int) (idKey << 48 >>> 48);
      long ownerKey = key ^ 0x5f58787e8dbbL;
      long kindKey = key ^ 0x731d3de91f54L;
      int kindKeyHigh = (int) (kindKey >>> 32);
      int kindKeyMid = (int) (kindKey << 32 >>> 48);
      int kindKeyLow = (int) (kindKey << 48 >>> 48);
      long typeKey = key ^ 0x65640ad66d2L;
      long packKey = key ^ 0x4b71947e2774L;
      long holderKey = key ^ 0x32246bfbf5bdL;
      long expiryKey = key ^ 0x573c46fb9fb5L;
      b[] currentHandles = getHandles();

      Object[] idArgs = rd.a(idKeyHigh, (short) idKeyMid, (short) idKeyLow);
      Method idMethod = rd.d(3021329019487802521L, key);
      String licenseId;
      try {
        licenseId = (String) idMethod.invoke(license, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] ownerArgs = rd.a(ownerKey);
      Method ownerMethod = rd.d(3084928949014632768L, key);
      String ownerId;
      try {
        ownerId = (String) ownerMethod.invoke(license, ownerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] kindArgs = rd.a(kindKeyHigh, (short) kindKeyMid, license, (short) kindKeyLow);
      Method kindMethod = rd.d(2909417264150442684L, key);
      JBAccountInfoService.LicenseKind kind;
      try {
        kind = (JBAccountInfoService.LicenseKind) kindMethod.invoke(null, kindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] typeArgs = rd.a(license, typeKey);
      Method typeMethod = rd.d(2909530737823792307L, key);
      JBAccountInfoService.LicenseeType licenseeType;
      try {
        licenseeType = (JBAccountInfoService.LicenseeType) typeMethod.invoke(null, typeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] packArgs = rd.a(license, packKey);
      Method packMethod = rd.d(2909585457610794523L, key);
      JBAccountInfoService.LicensePack pack;
      try {
        pack = (JBAccountInfoService.LicensePack) packMethod.invoke(null, packArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] holderArgs = rd.a(holderKey);
      Method holderMethod = rd.d(3091896976927221875L, key);
      String holderName;
      try {
        holderName = (String) holderMethod.invoke(license, holderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] expiryArgs = rd.a(expiryKey);
      Method expiryMethod = rd.d(2967260831475957782L, key);
      Date expiryDate;
      try {
        expiryDate = (Date) expiryMethod.invoke(license, expiryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Instant expiresAt = currentHandles == null && expiryDate == null ? null : expiryDate.toInstant();

      JBAccountInfoService.JbaLicense jbaLicense = new JBAccountInfoService.JbaLicense(licenseId, ownerId, kind,
          licenseeType, pack, holderName, expiresAt);
      if (keyHigh >= 0) {
        if (currentHandles == null) {
          return jbaLicense;
        }
        b.J(new b[1]);
      } else {
        b.J(currentHandles);
      }
      return jbaLicense;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicensePack resolveLicensePack(@NotNull hH license, long key) {
    try {
      long allProductsKey = key ^ 0x721118ea0225L;
      long dotUltimateKey = key ^ 0x12d98d88ee14L;
      long studentKey = key ^ 0x33e1179de313L;
      b[] currentHandles = getHandles();

      Object[] allProductsArgs = rd.a(allProductsKey);
      Method allProductsCheck = rd.d(1087235389924157785L, key);
      boolean matches;
      try {
        matches = (Boolean) allProductsCheck.invoke(license, allProductsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (key >= 0L && currentHandles == null) {
        if (matches) {
          return JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
        }
        Object[] dotUltimateArgs = rd.a(dotUltimateKey);
        Method dotUltimateCheck = rd.d(1088011593896013643L, key);
        try {
          matches = (Boolean) dotUltimateCheck.invoke(license, dotUltimateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (currentHandles == null) {
        if (matches) {
          return JBAccountInfoService.LicensePack.DOTULTIMATE;
        }
        Object[] studentArgs = rd.a(studentKey);
        Method studentCheck = rd.d(1087960026560921401L, key);
        try {
          matches = (Boolean) studentCheck.invoke(license, studentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (matches && (key <= 0L || currentHandles == null)) {
        return JBAccountInfoService.LicensePack.STUDENT;
      }
      return JBAccountInfoService.LicensePack.NONE;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseeType resolveLicenseeType(@NotNull hH license, long key) {
    try {
      long companyCheckKey = key ^ 0x650a51c3dbaL;
      long individualCheckKey = key ^ 0x437ee5a1f6cdL;
      long altIndividualCheckKey = key ^ 0xed0e6d2155L;
      long studentCheckKey = key ^ 0x608fe0b477c5L;
      long classroomCheckKey = key ^ 0x3866527eabffL;
      b[] currentHandles = getHandles();

      Object[] companyArgs = rd.a(companyCheckKey);
      Method companyCheck = rd.d(5674438435361294623L, key);
      boolean matches;
      try {
        matches = (Boolean) companyCheck.invoke(license, companyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (key > 0L && currentHandles == null) {
        if (matches) {
          return JBAccountInfoService.LicenseeType.COMPANY;
        }
        Object[] individualArgs = rd.a(individualCheckKey);
        Method individualCheck = rd.d(5674516882762131613L, key);
        try {
          matches = (Boolean) individualCheck.invoke(license, individualArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (key >= 0L && currentHandles == null) {
        if (!matches) {
          Object[] altIndividualArgs = rd.a(altIndividualCheckKey);
          Method altIndividualCheck = rd.d(5673995704817099833L, key);
          try {
            matches = (Boolean) altIndividualCheck.invoke(license, altIndividualArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (matches) {
          return JBAccountInfoService.LicenseeType.INDIVIDUAL;
        }
        Object[] studentArgs = rd.a(studentCheckKey);
        Method studentCheck = rd.d(5674064559777515968L, key);
        try {
          matches = (Boolean) studentCheck.invoke(license, studentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (currentHandles == null) {
        if (matches) {
          return JBAccountInfoService.LicenseeType.STUDENT;
        }
        Object[] classroomArgs = rd.a(classroomCheckKey);
        Method classroomCheck = rd.d(5674178954966869125L, key);
        try {
          matches = (Boolean) classroomCheck.invoke(license, classroomArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (matches && (key <= 0L || currentHandles == null)) {
        return JBAccountInfoService.LicenseeType.CLASSROOM;
      }
      return JBAccountInfoService.LicenseeType.UNKNOWN;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseKind resolveLicenseKind(@NotNull int keyHigh, short keyMid,
                                                                     @NotNull hH license, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long dataKey = key ^ 0x57267500f093L;
      long idKey = key ^ 0x392bb85d67edL;
      int idKeyHigh = (int) (idKey >>> 32);
      int idKeyMid = (int) (idKey << 32 >>> 48);
      int idKeyLow = (int) (idKey << 48 >>> 48);
      b[] currentHandles = getHandles();

      String licenseId;
      if (currentHandles == null && !(license instanceof m7)) {
        licenseId = "";
      } else {
        m7 licenseData = (m7) license;
        Object[] dataArgs = rd.a(dataKey);
        Method dataMethod = rd.d(3856137094902859472L, key);
        Object data;
        try {
          data = dataMethod.invoke(licenseData, dataArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] idArgs = rd.a(idKeyHigh, (short) idKeyMid, new y(), (short) idKeyLow);
        Method idMethod = rd.d(3856132618087475707L, key);
        Object id;
        try {
          id = idMethod.invoke(data, idArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        licenseId = String.valueOf(id);
      }

      boolean matches = licenseId.startsWith(decrypt(-826920630 - -(char) -13175, 826920630 - (char) -14761,
          (int) key));
      if (keyMid > 0 && currentHandles == null) {
        if (matches) {
          return JBAccountInfoService.LicenseKind.TRIAL;
        }
        matches = licenseId.startsWith(decrypt(-826920630 - -(char) -13176, -826920630 - -27294, (int) key));
      }
      if (matches) {
        return JBAccountInfoService.LicenseKind.FREE;
      }
      return JBAccountInfoService.LicenseKind.STANDARD;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration fetchServiceConfiguration(long key) throws IOException {
    try {
      long clientIdKey = key ^ 0x221406c50efdL;
      long clientSecretKey = key ^ 0x50331d8afe42L;
      long clientSecretExKey = key ^ 0x46099af9701bL;
      int clientSecretExKeyHigh = (int) (clientSecretExKey >>> 32);
      int clientSecretExKeyMid = (int) (clientSecretExKey << 32 >>> 48);
      int clientSecretExKeyLow = (int) (clientSecretExKey << 48 >>> 48);
      long environmentKey = key ^ 0x3878376c9d8L;
      long providersKey = key ^ 0x6424f7331972L;

      Object[] clientIdArgs = rd.a(clientIdKey);
      Method clientIdMethod = rd.d(-2153562988496435088L, key);
      String clientId;
      try {
        clientId = (String) clientIdMethod.invoke(null, clientIdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] clientSecretArgs = rd.a(clientSecretKey);
      Method clientSecretMethod = rd.d(-2048587434655174177L, key);
      String clientSecret;
      try {
        clientSecret = (String) clientSecretMethod.invoke(null, clientSecretArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] clientSecretExArgs = rd.a(clientSecretExKeyHigh, (short) clientSecretExKeyMid,
          (short) clientSecretExKeyLow);
      Method clientSecretExMethod = rd.d(-2153344024437786948L, key);
      String clientSecretEx;
      try {
        clientSecretEx = (String) clientSecretExMethod.invoke(null, clientSecretExArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] environmentArgs = rd.a(environmentKey);
      Method environmentMethod = rd.d(-2081178152693021442L, key);
      Object env;
      try {
        env = environmentMethod.invoke(null, environmentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] providersArgs = rd.a(providersKey);
      Method providersMethod = rd.d(-2153448821069674980L, key);
      List<i> identityProviders;
      try {
        identityProviders = (List<i>) providersMethod.invoke(env, providersArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      List<JBAccountInfoService.JbaOAuthProvider> providers = ContainerUtil.map(identityProviders,
          JbaAccountLoader::createOAuthProvider);
      return new JBAccountInfoService.JbaServiceConfiguration(clientId, clientSecret, clientSecretEx, providers);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.JbaOAuthProvider createOAuthProvider(@NotNull i identity) {
    try {
      long key = 138091021672243L;
      long firstValueKey = key ^ 0x1cbfe570d40L;
      long secondValueKey = key ^ 0x62e0eedc9932L;
      long thirdValueKey = key ^ 0x27503c3d853dL;
      long fourthValueKey = key ^ 0x68fd32b7c8ebL;

      Object[] firstArgs = rd.a(firstValueKey);
      Method firstMethod = rd.d(2032134498976964903L, key);
      String firstValue;
      try {
        firstValue = (String) firstMethod.invoke(identity, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] secondArgs = rd.a(secondValueKey);
      Method secondMethod = rd.d(2027854339253074880L, key);
      String secondValue;
      try {
        secondValue = (String) secondMethod.invoke(identity, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] thirdArgs = rd.a(thirdValueKey);
      Method thirdMethod = rd.d(2028008195961532644L, key);
      String thirdValue;
      try {
        thirdValue = (String) thirdMethod.invoke(identity, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] fourthArgs = rd.a(fourthValueKey);
      Method fourthMethod = rd.d(2027767208542772396L, key);
      String fourthValue;
      try {
        fourthValue = (String) fourthMethod.invoke(identity, fourthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return new JBAccountInfoService.JbaOAuthProvider(firstValue, secondValue, thirdValue, fourthValue);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  private static String loadConfigValue(int keyHigh, short keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long valueKey = key ^ 0x71ad45d6483dL;
      try {
        Object[] args = rd.a(valueKey);
        Method method = rd.d(-7923554143201345130L, key);
        try {
          return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException e) {
        return null;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void publishAuthState(@Nullable long key, @Nullable JBAccountInfoService.JBAData data) {
    try {
      b[] currentHandles = getHandles();
      Application application = ApplicationManager.getApplication();
      Object listener = application;
      if (currentHandles == null) {
        if (application == null) {
          return;
        }
        Object[] args = rd.d();
        Method busMethod = rd.d(-857162161821952469L, key);
        MessageBus bus;
        try {
          bus = (MessageBus) busMethod.invoke(application, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        listener = bus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
      }
      ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(data);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public static b resolveHandle(long key) {
    try {
      long readyKey = key ^ 0x40e0b82472bdL;
      int readyKeyHigh = (int) (readyKey >>> 32);
      int readyKeyMid = (int) (readyKey << 32 >>> 48);
      int readyKeyLow = (int) (readyKey << 48 >>> 48);
      long handleKey = key ^ 0x334e2562c836L;
      int handleKeyHigh = (int) (handleKey >>> 32);
      int handleKeyMid = (int) (handleKey << 32 >>> 48);
      int handleKeyLow = (int) (handleKey << 48 >>> 48);
      b[] currentHandles = getHandles();

      Object[] readyArgs = rd.a(readyKeyHigh, (short) readyKeyMid, (short) readyKeyLow);
      Method readyMethod = rd.d(8490593374666609481L, key);
      boolean ready;
      try {
        ready = (Boolean) readyMethod.invoke(null, readyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      int handleArg;
      if (currentHandles == null && ready) {
        handleArg = handleKeyHigh;
      } else {
        if (currentHandles == null) {
          Application application = ApplicationManager.getApplication();
          Object[] threadArgs = rd.d();
          Method threadMethod = rd.d(8399953096812016610L, key);
          try {
            ready = (Boolean) threadMethod.invoke(application, threadArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (key <= 0L) {
          handleArg = ready ? 1 : 0;
        } else {
          if (!ready) {
            throw new IllegalStateException(decrypt(698996310 + (char) -6112, -699127380 - -(char) -334,
                (int) key));
          }
          handleArg = handleKeyHigh;
        }
      }

      Object[] handleArgs = rd.a(handleArg, (short) handleKeyMid, (short) handleKeyLow);
      Method handleMethod = rd.d(8537925720413295172L, key);
      try {
        return (b) handleMethod.invoke(null, handleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void validateIdentifier(@NotNull long key, @NotNull String identifier) {
    try {
      b[] currentHandles = getHandles();
      char[] chars = identifier.toCharArray();
      int index = 0;
      while (index < chars.length) {
        char c = chars[index];
        if (key >= 0L && currentHandles == null) {
          // Only letters, digits and '_' are accepted.
          if (c != '_' && !Character.isLetterOrDigit(c)) {
            throw new IllegalArgumentException(decrypt(-1611112440 - -(char) -2116, -1611112440 - -(char) -5502,
                (int) key) + identifier);
          }
          index++;
        }
        if (currentHandles != null) {
          break;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static JBAccountInfoService.JbaLicense toJbaLicense(hH license) {
    try {
      long key = 124420688939918L;
      long licenseKey = key ^ 0x6651fe57a0fbL;
      Object[] args = rd.a((int) (licenseKey >>> 32), (short) (int) (licenseKey << 32 >>> 48),
          (short) (int) (licenseKey << 48 >>> 48), license);
      Method method = rd.d(-8605169507106040430L, key);
      try {
        return (JBAccountInfoService.JbaLicense) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void setHandles(b[] newHandles) {
    handles = newHandles;
  }

  public static b[] getHandles() {
    return handles;
  }

  private static String decrypt(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffffc9f2) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int mask = switch (chars[0] & 0xff) {
        case 0 -> 101;
        case 1 -> 31;
        case 2 -> 159;
        case 3 -> 162;
        case 4 -> 208;
        case 5 -> 151;
        case 6 -> 47;
        case 7 -> 153;
        case 8 -> 164;
        case 9 -> 192;
        case 10 -> 226;
        case 11 -> 158;
        case 12 -> 70;
        case 13 -> 59;
        case 14 -> 233;
        case 15 -> 37;
        case 16 -> 44;
        case 17 -> 26;
        case 18 -> 108;
        case 19 -> 89;
        case 20 -> 11;
        case 21 -> 81;
        case 22 -> 23;
        case 23 -> 76;
        case 24 -> 131;
        case 25 -> 181;
        case 26 -> 207;
        case 27 -> 129;
        case 28 -> 188;
        case 29 -> 32;
        case 30 -> 202;
        case 31 -> 218;
        case 32 -> 204;
        case 33 -> 240;
        case 34 -> 128;
        case 35 -> 168;
        case 36 -> 105;
        case 37 -> 245;
        case 38 -> 206;
        case 39 -> 137;
        case 40 -> 2;
        case 41 -> 179;
        case 42 -> 65;
        case 43 -> 156;
        case 44 -> 121;
        case 45 -> 119;
        case 46 -> 68;
        case 47 -> 127;
        case 48 -> 90;
        case 49 -> 112;
        case 50 -> 24;
        case 51 -> 71;
        case 52 -> 61;
        case 53 -> 171;
        case 54 -> 123;
        case 55 -> 248;
        case 56 -> 244;
        case 57 -> 139;
        case 58 -> 97;
        case 59 -> 177;
        case 60 -> 253;
        case 61 -> 195;
        case 62 -> 255;
        case 63 -> 142;
        case 64 -> 150;
        case 65 -> 103;
        case 66 -> 231;
        case 67 -> 53;
        case 68 -> 35;
        case 69 -> 172;
        case 70 -> 49;
        case 71 -> 138;
        case 72 -> 50;
        case 73 -> 170;
        case 74 -> 69;
        case 75 -> 30;
        case 76 -> 157;
        case 77 -> 149;
        case 78 -> 27;
        case 79 -> 214;
        case 80 -> 144;
        case 81 -> 178;
        case 82 -> 94;
        case 83 -> 41;
        case 84 -> 184;
        case 85 -> 167;
        case 86 -> 104;
        case 87 -> 136;
        case 88 -> 133;
        case 89 -> 213;
        case 90 -> 211;
        case 91 -> 216;
        case 92 -> 67;
        case 93 -> 15;
        case 94 -> 166;
        case 95 -> 247;
        case 96 -> 249;
        case 97 -> 189;
        case 98 -> 200;
        case 99 -> 46;
        case 100 -> 163;
        case 101 -> 116;
        case 102 -> 96;
        case 103 -> 210;
        case 104 -> 223;
        case 105 -> 87;
        case 106 -> 230;
        case 107 -> 4;
        case 108 -> 16;
        case 109 -> 75;
        case 110 -> 141;
        case 111 -> 6;
        case 112 -> 242;
        case 113 -> 18;
        case 114 -> 185;
        case 115 -> 29;
        case 116 -> 118;
        case 117 -> 92;
        case 118 -> 160;
        case 119 -> 88;
        case 120 -> 109;
        case 121 -> 14;
        case 122 -> 42;
        case 123 -> 197;
        case 124 -> 203;
        case 125 -> 134;
        case 126 -> 115;
        case 127 -> 176;
        case 128 -> 10;
        case 129 -> 238;
        case 130 -> 143;
        case 131 -> 84;
        case 132 -> 48;
        case 133 -> 132;
        case 134 -> 72;
        case 135 -> 13;
        case 136 -> 254;
        case 137 -> 7;
        case 138 -> 85;
        case 139 -> 51;
        case 140 -> 148;
        case 141 -> 17;
        case 142 -> 232;
        case 143 -> 34;
        case 144 -> 252;
        case 145 -> 82;
        case 146 -> 235;
        case 147 -> 25;
        case 148 -> 222;
        case 149 -> 39;
        case 150 -> 21;
        case 151 -> 225;
        case 152 -> 194;
        case 153 -> 20;
        case 154 -> 63;
        case 155 -> 146;
        case 156 -> 221;
        case 157 -> 117;
        case 158 -> 43;
        case 159 -> 124;
        case 160 -> 236;
        case 161 -> 229;
        case 162 -> 98;
        case 163 -> 12;
        case 164 -> 145;
        case 165 -> 217;
        case 166 -> 62;
        case 167 -> 250;
        case 168 -> 60;
        case 169 -> 169;
        case 170 -> 86;
        case 171 -> 107;
        case 172 -> 58;
        case 173 -> 22;
        case 174 -> 215;
        case 175 -> 66;
        case 176 -> 220;
        case 177 -> 113;
        case 178 -> 83;
        case 179 -> 56;
        case 180 -> 140;
        case 181 -> 243;
        case 182 -> 57;
        case 183 -> 54;
        case 184 -> 212;
        case 185 -> 152;
        case 186 -> 55;
        case 187 -> 40;
        case 188 -> 209;
        case 189 -> 74;
        case 190 -> 224;
        case 191 -> 251;
        case 192 -> 154;
        case 193 -> 219;
        case 194 -> 239;
        case 195 -> 8;
        case 196 -> 135;
        case 197 -> 246;
        case 198 -> 73;
        case 199 -> 36;
        case 200 -> 5;
        case 201 -> 102;
        case 202 -> 126;
        case 203 -> 130;
        case 204 -> 78;
        case 205 -> 228;
        case 206 -> 91;
        case 207 -> 227;
        case 208 -> 80;
        case 209 -> 95;
        case 210 -> 241;
        case 211 -> 110;
        case 212 -> 1;
        case 213 -> 3;
        case 214 -> 33;
        case 215 -> 161;
        case 216 -> 77;
        case 217 -> 120;
        case 218 -> 100;
        case 219 -> 52;
        case 220 -> 201;
        case 221 -> 93;
        case 222 -> 155;
        case 223 -> 186;
        case 224 -> 174;
        case 225 -> 175;
        case 226 -> 64;
        case 227 -> 114;
        case 228 -> 205;
        case 229 -> 196;
        case 230 -> 147;
        case 231 -> 45;
        case 232 -> 19;
        case 233 -> 122;
        case 234 -> 0;
        case 235 -> 38;
        case 236 -> 182;
        case 237 -> 28;
        case 238 -> 190;
        case 239 -> 125;
        case 240 -> 173;
        case 241 -> 183;
        case 242 -> 234;
        case 243 -> 79;
        case 244 -> 193;
        case 245 -> 165;
        case 246 -> 99;
        case 247 -> 191;
        case 248 -> 111;
        case 249 -> 106;
        case 250 -> 187;
        case 251 -> 199;
        case 252 -> 237;
        case 253 -> 9;
        case 254 -> 180;
        default -> 198;
      };
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
