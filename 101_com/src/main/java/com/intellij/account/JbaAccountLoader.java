package com.intellij.account;

import com.intellij.ide.licensing.AppState;
import com.intellij.ide.dialogs.ConsentState;
import com.intellij.ide.licensing.model.EntryData;
import com.intellij.ide.licensing.model.FeedbackReflectionCall;
import com.intellij.ide.licensing.KeyReader;
import com.intellij.ide.licensing.model.LicenseListData;
import com.intellij.ide.licensing.model.Resource;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.reflect.ComponentEntry;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Converts licensing data into {@link JBAccountInfoService} objects. The underlying accessors are
 * resolved and invoked reflectively through {@link FeedbackReflectionCall}.
 */
public final class JbaAccountLoader {
  private static int guard;
  private static final String[] strings;
  private static final String[] decodedStrings;

  // Decodes the encoded string table that decryptString reads from.
  static {
    String[] decoded = new String[23];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '\u0006';
    int position = -1;
    setGuard(0);
    int key = 24;
    boolean secondBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask = switch (index % 7) {
          case 0 -> 36;
          case 1 -> 107;
          case 2 -> 10;
          case 3 -> 102;
          case 4 -> 86;
          case 5 -> 47;
          default -> 24;
        };
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (secondBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\u001e';
      position = -1;
      key = 46;
      secondBlob = true;
    }
    strings = decoded;
    decodedStrings = new String[23];
  }

  @Nullable
  public static JBAccountInfoService.JBAData fetchAccountData(@Nullable short keyHigh, int keyMiddle, @Nullable ConsentState consentState, short keyLow) {
    try {
      long l = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long loginKey = l ^ 0x2c391f4e12b7L;
      long emailKey = l ^ 0x1ac67f6061dfL;
      long nameKey = l ^ 0x526a4d3b4621L;
      int nameHigh = (int) (nameKey >>> 48);
      int nameMiddle = (int) (nameKey << 16 >>> 32);
      int nameLow = (int) (nameKey << 48 >>> 48);
      int state = probeState();
      if (state != 0 && consentState == null) {
        return null;
      }
      Object[] idArgs = FeedbackReflectionCall.noArguments();
      Method idMethod = FeedbackReflectionCall.resolveMethod(1234860719725383689L, l);
      String id;
      try {
        id = (String) idMethod.invoke(consentState, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (id == null) {
        return null;
      }
      Object[] loginArgs = FeedbackReflectionCall.keyArguments(loginKey);
      Method loginMethod = FeedbackReflectionCall.resolveMethod(1344240482239148176L, l);
      String loginName;
      try {
        loginName = (String) loginMethod.invoke(consentState, loginArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] emailArgs = FeedbackReflectionCall.keyArguments(emailKey);
      Method emailMethod = FeedbackReflectionCall.resolveMethod(1343884035770819169L, l);
      String email;
      try {
        email = (String) emailMethod.invoke(consentState, emailArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArgs = FeedbackReflectionCall.splitKeyArguments((short) nameHigh, nameMiddle, (short) nameLow);
      Method nameMethod = FeedbackReflectionCall.resolveMethod(1231448995184786294L, l);
      String presentableName;
      try {
        presentableName = (String) nameMethod.invoke(consentState, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBAccountInfoService.JBAData(id, loginName, email, presentableName);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList fetchLicenses(@NotNull long l, @NotNull LicenseListData data) {
    try {
      Object licenses = data;
      if (l > 0L) {
        Object[] args = FeedbackReflectionCall.noArguments();
        Method method = FeedbackReflectionCall.resolveMethod(-7909552866024295811L, l);
        try {
          licenses = method.invoke(data, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List<?> list = (List<?>) licenses;
      List<JBAccountInfoService.JbaLicense> mapped = ContainerUtil.map(list, entry -> toLicense((EntryData) entry));
      return new JBAccountInfoService.LicenseListResult.LicenseList(mapped);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaLicense fetchLicense(@NotNull long l, @NotNull EntryData entry) {
    try {
      long idKey = l ^ 0x589b15742df7L;
      long productKey = l ^ 0x5951b2cae75bL;
      int productHigh = (int) (productKey >>> 48);
      int productMiddle = (int) (productKey << 16 >>> 32);
      int productLow = (int) (productKey << 48 >>> 48);
      long kindKey = l ^ 0x508f0c6fde3bL;
      long licenseeKey = l ^ 0x58e63cd50e19L;
      long packKey = l ^ 0x27bbf38229eL;
      long licensedToKey = l ^ 0x5fd79b5b20d6L;
      long expirationKey = l ^ 0x23c678033b59L;
      int expirationHigh = (int) (expirationKey >>> 48);
      int expirationMiddle = (int) (expirationKey << 16 >>> 32);
      int expirationLow = (int) (expirationKey << 48 >>> 48);
      int state = probeState();
      Object[] idArgs = FeedbackReflectionCall.keyArguments(idKey);
      Method idMethod = FeedbackReflectionCall.resolveMethod(3781450811220683830L, l);
      String licenseId;
      try {
        licenseId = (String) idMethod.invoke(entry, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] productArgs = FeedbackReflectionCall.splitKeyArguments((short) productHigh, productMiddle, (short) productLow);
      Method productMethod = FeedbackReflectionCall.resolveMethod(3988468161027369414L, l);
      String productCode;
      try {
        productCode = (String) productMethod.invoke(entry, productArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] kindArgs = FeedbackReflectionCall.targetKeyArguments(entry, kindKey);
      Method kindMethod = FeedbackReflectionCall.resolveMethod(3888532491123320150L, l);
      JBAccountInfoService.LicenseKind kind;
      try {
        kind = (JBAccountInfoService.LicenseKind) kindMethod.invoke(null, kindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] licenseeArgs = FeedbackReflectionCall.keyTargetArguments(licenseeKey, entry);
      Method licenseeMethod = FeedbackReflectionCall.resolveMethod(3888021026674221352L, l);
      JBAccountInfoService.LicenseeType licenseeType;
      try {
        licenseeType = (JBAccountInfoService.LicenseeType) licenseeMethod.invoke(null, licenseeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] packArgs = FeedbackReflectionCall.targetKeyArguments(entry, packKey);
      Method packMethod = FeedbackReflectionCall.resolveMethod(3888133875068325159L, l);
      JBAccountInfoService.LicensePack pack;
      try {
        pack = (JBAccountInfoService.LicensePack) packMethod.invoke(null, packArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] licensedToArgs = FeedbackReflectionCall.keyArguments(licensedToKey);
      Method licensedToMethod = FeedbackReflectionCall.resolveMethod(3998777718333584516L, l);
      String licensedTo;
      try {
        licensedTo = (String) licensedToMethod.invoke(entry, licensedToArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] expirationArgs = FeedbackReflectionCall.splitKeyArguments((short) expirationHigh, expirationMiddle, (short) expirationLow);
      Method expirationMethod = FeedbackReflectionCall.resolveMethod(3799362676253887669L, l);
      Date date;
      try {
        date = (Date) expirationMethod.invoke(entry, expirationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Instant expiresOn;
      if (state != 0 && date == null) {
        expiresOn = null;
      } else {
        expiresOn = date.toInstant();
      }
      JBAccountInfoService.JbaLicense license = new JBAccountInfoService.JbaLicense(licenseId, productCode, kind, licenseeType,
          pack, licensedTo, expiresOn);
      int size = state;
      if (l >= 0L) {
        if (size != 0) {
          return license;
        }
        size = 1;
      }
      AppState.setState(new int[size]);
      return license;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicensePack fetchLicensePack(@NotNull EntryData entry, long l) {
    try {
      long allProductsKey = l ^ 0x510b0ce2a58aL;
      long ultimateKey = l ^ 0x15219b1dc5d9L;
      long studentKey = l ^ 0x5399f69efea2L;
      int state = probeState();
      Object[] allProductsArgs = FeedbackReflectionCall.keyArguments(allProductsKey);
      Method allProductsMethod = FeedbackReflectionCall.resolveMethod(1685853140006304007L, l);
      boolean matches;
      try {
        matches = (Boolean) allProductsMethod.invoke(entry, allProductsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBAccountInfoService.LicensePack pack;
      if (l > 0L && state != 0 && matches) {
        pack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
      } else {
        if (l > 0L && state != 0) {
          Object[] ultimateArgs = FeedbackReflectionCall.keyArguments(ultimateKey);
          Method ultimateMethod = FeedbackReflectionCall.resolveMethod(1685964645391523691L, l);
          try {
            matches = (Boolean) ultimateMethod.invoke(entry, ultimateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (state != 0 && matches) {
          pack = JBAccountInfoService.LicensePack.DOTULTIMATE;
        } else {
          if (state != 0) {
            Object[] studentArgs = FeedbackReflectionCall.keyArguments(studentKey);
            Method studentMethod = FeedbackReflectionCall.resolveMethod(1685984716920165271L, l);
            try {
              matches = (Boolean) studentMethod.invoke(entry, studentArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (matches && (l < 0L || state != 0)) {
            pack = JBAccountInfoService.LicensePack.STUDENT;
          } else {
            pack = JBAccountInfoService.LicensePack.NONE;
          }
        }
      }
      return pack;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseeType fetchLicenseeType(@NotNull long l, @NotNull EntryData entry) {
    try {
      long companyKey = l ^ 0x449f6445b98aL;
      long individualKey = l ^ 0x28da80c9842bL;
      int individualHigh = (int) (individualKey >>> 48);
      int individualMiddle = (int) (individualKey << 16 >>> 32);
      int individualLow = (int) (individualKey << 48 >>> 48);
      long personalKey = l ^ 0x7fd86d55c5d5L;
      int personalHigh = (int) (personalKey >>> 48);
      int personalMiddle = (int) (personalKey << 16 >>> 32);
      int personalLow = (int) (personalKey << 48 >>> 48);
      long studentKey = l ^ 0x45a05fb70944L;
      long classroomKey = l ^ 0x210b6ed9e4a3L;
      int state = getGuard();
      Object[] companyArgs = FeedbackReflectionCall.keyArguments(companyKey);
      Method companyMethod = FeedbackReflectionCall.resolveMethod(4315379429871359894L, l);
      boolean matches;
      try {
        matches = (Boolean) companyMethod.invoke(entry, companyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBAccountInfoService.LicenseeType type;
      if (l > 0L && state == 0 && matches) {
        type = JBAccountInfoService.LicenseeType.COMPANY;
      } else {
        if (l > 0L && state == 0) {
          Object[] individualArgs = FeedbackReflectionCall.splitKeyArguments((short) individualHigh, individualMiddle, (short) individualLow);
          Method individualMethod = FeedbackReflectionCall.resolveMethod(4315302171961539463L, l);
          try {
            matches = (Boolean) individualMethod.invoke(entry, individualArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!matches) {
            Object[] personalArgs = FeedbackReflectionCall.splitKeyArguments((short) personalHigh, personalMiddle, (short) personalLow);
            Method personalMethod = FeedbackReflectionCall.resolveMethod(4315505456142932995L, l);
            try {
              matches = (Boolean) personalMethod.invoke(entry, personalArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        if (l > 0L && state == 0 && matches) {
          type = JBAccountInfoService.LicenseeType.INDIVIDUAL;
        } else {
          if (l > 0L && state == 0) {
            Object[] studentArgs = FeedbackReflectionCall.keyArguments(studentKey);
            Method studentMethod = FeedbackReflectionCall.resolveMethod(4315446946454869982L, l);
            try {
              matches = (Boolean) studentMethod.invoke(entry, studentArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (state == 0 && matches) {
            type = JBAccountInfoService.LicenseeType.STUDENT;
          } else {
            if (state == 0) {
              Object[] classroomArgs = FeedbackReflectionCall.keyArguments(classroomKey);
              Method classroomMethod = FeedbackReflectionCall.resolveMethod(4314548767663082154L, l);
              try {
                matches = (Boolean) classroomMethod.invoke(entry, classroomArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (matches && (l <= 0L || state == 0)) {
              type = JBAccountInfoService.LicenseeType.CLASSROOM;
            } else {
              type = JBAccountInfoService.LicenseeType.UNKNOWN;
            }
          }
        }
      }
      return type;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseKind fetchLicenseKind(@NotNull EntryData entry, long l) {
    try {
      long planKey = l ^ 0x33237ec3019dL;
      int planHigh = (int) (planKey >>> 48);
      int planMiddle = (int) (planKey << 16 >>> 32);
      int planLow = (int) (planKey << 48 >>> 48);
      long readerKey = l ^ 0x51a4823a565bL;
      int state = probeState();
      String plan;
      if (state != 0 && !(entry instanceof Resource)) {
        plan = "";
      } else {
        Resource resource = (Resource) entry;
        Object[] holderArgs = FeedbackReflectionCall.splitKeyArguments((short) planHigh, planMiddle, (short) planLow);
        Method holderMethod = FeedbackReflectionCall.resolveMethod(-1622709064078489497L, l);
        Object holder;
        try {
          holder = holderMethod.invoke(resource, holderArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] readArgs = FeedbackReflectionCall.keyTargetArguments(readerKey, new KeyReader());
        Method readMethod = FeedbackReflectionCall.resolveMethod(-1622817615727763494L, l);
        Object value;
        try {
          value = readMethod.invoke(holder, readArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        plan = String.valueOf(value);
      }
      boolean matches = plan.startsWith(decryptString(-1905888870 - -8554, 1905888870 - 22401, (int) l));
      if (l >= 0L && state != 0) {
        if (matches) {
          return JBAccountInfoService.LicenseKind.TRIAL;
        }
        matches = plan.startsWith(decryptString(-1905888870 - -8555, -1905888870 - -(char) -30651, (int) l));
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
  public static JBAccountInfoService.JbaServiceConfiguration fetchServiceConfiguration(long l) throws IOException {
    try {
      long baseKey = l ^ 0x4ac92fcf73d4L;
      int baseHigh = (int) (baseKey >>> 48);
      int baseMiddle = (int) (baseKey << 16 >>> 32);
      int baseLow = (int) (baseKey << 48 >>> 48);
      long loginKey = l ^ 0x5c65273db8b1L;
      long clientKey = l ^ 0x6f3aaf5de19L;
      long holderKey = l ^ 0x5d2cd8fb1329L;
      long providersKey = l ^ 0x673808b38ec9L;
      int providersHigh = (int) (providersKey >>> 48);
      int providersMiddle = (int) (providersKey << 16 >>> 32);
      int providersLow = (int) (providersKey << 48 >>> 48);
      Object[] baseArgs = FeedbackReflectionCall.splitKeyArguments((short) baseHigh, baseMiddle, (short) baseLow);
      Method baseMethod = FeedbackReflectionCall.resolveMethod(7173352586984698805L, l);
      String baseUrl;
      try {
        baseUrl = (String) baseMethod.invoke(null, baseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] loginArgs = FeedbackReflectionCall.keyArguments(loginKey);
      Method loginMethod = FeedbackReflectionCall.resolveMethod(7061963791278440083L, l);
      String loginUrl;
      try {
        loginUrl = (String) loginMethod.invoke(null, loginArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] clientArgs = FeedbackReflectionCall.keyArguments(clientKey);
      Method clientMethod = FeedbackReflectionCall.resolveMethod(7173404871971757406L, l);
      String clientId;
      try {
        clientId = (String) clientMethod.invoke(null, clientArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] holderArgs = FeedbackReflectionCall.keyArguments(holderKey);
      Method holderMethod = FeedbackReflectionCall.resolveMethod(7102084973014135767L, l);
      Object holder;
      try {
        holder = holderMethod.invoke(null, holderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providersArgs = FeedbackReflectionCall.splitKeyArguments((short) providersHigh, providersMiddle, (short) providersLow);
      Method providersMethod = FeedbackReflectionCall.resolveMethod(7173304321333911572L, l);
      List<?> list;
      try {
        list = (List<?>) providersMethod.invoke(holder, providersArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List<JBAccountInfoService.JbaOAuthProvider> providers = ContainerUtil.map(list, entry -> fetchOAuthProvider((ComponentEntry) entry));
      return new JBAccountInfoService.JbaServiceConfiguration(baseUrl, loginUrl, clientId, providers);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.JbaOAuthProvider fetchOAuthProvider(@NotNull ComponentEntry componentEntry) {
    try {
      long l = 22091159822640L;
      long idKey = l ^ 0x17af12b51b03L;
      long nameKey = l ^ 0x3aa52f5a672L;
      long iconKey = l ^ 0x9d84327292L;
      long urlKey = l ^ 0x517493aaf45fL;
      Object[] idArgs = FeedbackReflectionCall.keyArguments(idKey);
      Method idMethod = FeedbackReflectionCall.resolveMethod(-2147807747936963168L, l);
      String providerId;
      try {
        providerId = (String) idMethod.invoke(componentEntry, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArgs = FeedbackReflectionCall.keyArguments(nameKey);
      Method nameMethod = FeedbackReflectionCall.resolveMethod(-2150596499459179641L, l);
      String displayName;
      try {
        displayName = (String) nameMethod.invoke(componentEntry, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iconArgs = FeedbackReflectionCall.keyArguments(iconKey);
      Method iconMethod = FeedbackReflectionCall.resolveMethod(-2150438274935265737L, l);
      String iconUrl;
      try {
        iconUrl = (String) iconMethod.invoke(componentEntry, iconArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = FeedbackReflectionCall.keyArguments(urlKey);
      Method urlMethod = FeedbackReflectionCall.resolveMethod(-2150480595236236447L, l);
      String authUrl;
      try {
        authUrl = (String) urlMethod.invoke(componentEntry, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBAccountInfoService.JbaOAuthProvider(providerId, displayName, iconUrl, authUrl);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  private static String readConfigString(long l) {
    try {
      long valueKey = l ^ 0x70af7060ed6cL;
      int valueHigh = (int) (valueKey >>> 48);
      int valueMiddle = (int) (valueKey << 16 >>> 32);
      int valueLow = (int) (valueKey << 48 >>> 48);
      try {
        Object[] args = FeedbackReflectionCall.splitKeyArguments((short) valueHigh, valueMiddle, (short) valueLow);
        Method method = FeedbackReflectionCall.resolveMethod(-4784719577764357210L, l);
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

  public static void publishAuthStateChanged(@Nullable JBAccountInfoService.JBAData data, long l) {
    try {
      int state = getGuard();
      Application application = ApplicationManager.getApplication();
      Object listener = application;
      if (state == 0) {
        if (listener == null) {
          return;
        }
        Object[] args = FeedbackReflectionCall.noArguments();
        Method method = FeedbackReflectionCall.resolveMethod(2449464245376169401L, l);
        MessageBus messageBus;
        try {
          messageBus = (MessageBus) method.invoke(application, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        listener = messageBus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
      }
      ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(data);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public static AppState getAccountService(long l) {
    try {
      long checkKey = l ^ 0x388257208d0aL;
      long serviceKey = l ^ 0xb8971aaa67L;
      int state = getGuard();
      Object[] checkArgs = FeedbackReflectionCall.keyArguments(checkKey);
      Method checkMethod = FeedbackReflectionCall.resolveMethod(1106502616426775624L, l);
      boolean available;
      try {
        available = (Boolean) checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (state != 0 || !available) {
        if (state == 0) {
          Application application = ApplicationManager.getApplication();
          Object[] args = FeedbackReflectionCall.noArguments();
          Method method = FeedbackReflectionCall.resolveMethod(1017084695536938060L, l);
          try {
            available = (Boolean) method.invoke(application, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (!available) {
          throw new IllegalStateException(decryptString(-1378594260 + -(char) -9386, 1378725330 - (char) -9371,
              (int) l));
        }
      }
      Object[] serviceArgs = FeedbackReflectionCall.keyArguments(serviceKey);
      Method serviceMethod = FeedbackReflectionCall.resolveMethod(933033247595746679L, l);
      try {
        return (AppState) serviceMethod.invoke(null, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void validateIdentifier(@NotNull long l, @NotNull String string) {
    int state = getGuard();
    char[] chars = string.toCharArray();
    int length = chars.length;
    int index = 0;
    while (index < length) {
      char c = chars[index];
      if (l > 0L && state == 0) {
        if (c != '_' && !Character.isLetterOrDigit(c)) {
          throw new IllegalArgumentException(decryptString(-1821348720 - 2590, -1821348720 - 23732, (int) l) + string);
        }
        index++;
      }
      if (state != 0) {
        break;
      }
    }
  }

  private static JBAccountInfoService.JbaLicense toLicense(EntryData entry) {
    try {
      long l = 22070667137344L;
      Object[] args = FeedbackReflectionCall.keyTargetArguments(l ^ 0x3ea0384f67a3L, entry);
      Method method = FeedbackReflectionCall.resolveMethod(5934200462309711354L, l);
      try {
        return (JBAccountInfoService.JbaLicense) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void setGuard(int guard) {
    JbaAccountLoader.guard = guard;
  }

  public static int getGuard() {
    return guard;
  }

  public static int probeState() {
    return getGuard() == 0 ? 116 : 0;
  }

  private static String decryptString(int selector, int mask, int key) {
    int index = (selector ^ key ^ 0x7bdc) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = strings[index].toCharArray();
      int offset = switch (chars[0] & 0xff) {
        case 0 -> 126;
        case 1 -> 195;
        case 2 -> 84;
        case 3 -> 220;
        case 4 -> 155;
        case 5 -> 215;
        case 6 -> 146;
        case 7 -> 19;
        case 8 -> 142;
        case 9 -> 29;
        case 10 -> 188;
        case 11 -> 151;
        case 12 -> 165;
        case 13 -> 13;
        case 14 -> 20;
        case 15 -> 34;
        case 16 -> 111;
        case 17 -> 77;
        case 18 -> 184;
        case 19 -> 112;
        case 20 -> 113;
        case 21 -> 244;
        case 22 -> 69;
        case 23 -> 67;
        case 24 -> 105;
        case 25 -> 35;
        case 26 -> 247;
        case 27 -> 189;
        case 28 -> 133;
        case 29 -> 60;
        case 30 -> 5;
        case 31 -> 255;
        case 32 -> 136;
        case 33 -> 200;
        case 34 -> 65;
        case 35 -> 70;
        case 36 -> 179;
        case 37 -> 40;
        case 38 -> 172;
        case 39 -> 228;
        case 40 -> 30;
        case 41 -> 6;
        case 42 -> 1;
        case 43 -> 104;
        case 44 -> 198;
        case 45 -> 123;
        case 46 -> 3;
        case 47 -> 54;
        case 48 -> 254;
        case 49 -> 183;
        case 50 -> 36;
        case 51 -> 139;
        case 52 -> 248;
        case 53 -> 209;
        case 54 -> 51;
        case 55 -> 234;
        case 56 -> 193;
        case 57 -> 159;
        case 58 -> 194;
        case 59 -> 145;
        case 60 -> 232;
        case 61 -> 120;
        case 62 -> 17;
        case 63 -> 186;
        case 64 -> 95;
        case 65 -> 251;
        case 66 -> 83;
        case 67 -> 100;
        case 68 -> 226;
        case 69 -> 33;
        case 70 -> 124;
        case 71 -> 221;
        case 72 -> 205;
        case 73 -> 152;
        case 74 -> 24;
        case 75 -> 252;
        case 76 -> 96;
        case 77 -> 10;
        case 78 -> 173;
        case 79 -> 204;
        case 80 -> 119;
        case 81 -> 131;
        case 82 -> 110;
        case 83 -> 150;
        case 84 -> 25;
        case 85 -> 164;
        case 86 -> 98;
        case 87 -> 81;
        case 88 -> 11;
        case 89 -> 134;
        case 90 -> 210;
        case 91 -> 180;
        case 92 -> 211;
        case 93 -> 28;
        case 94 -> 38;
        case 95 -> 249;
        case 96 -> 47;
        case 97 -> 18;
        case 98 -> 225;
        case 99 -> 148;
        case 100 -> 16;
        case 101 -> 218;
        case 102 -> 14;
        case 103 -> 153;
        case 104 -> 45;
        case 105 -> 73;
        case 106 -> 236;
        case 107 -> 245;
        case 108 -> 85;
        case 109 -> 90;
        case 110 -> 214;
        case 111 -> 130;
        case 112 -> 140;
        case 113 -> 156;
        case 114 -> 147;
        case 115 -> 15;
        case 116 -> 166;
        case 117 -> 8;
        case 118 -> 235;
        case 119 -> 206;
        case 120 -> 93;
        case 121 -> 233;
        case 122 -> 92;
        case 123 -> 66;
        case 124 -> 229;
        case 125 -> 203;
        case 126 -> 108;
        case 127 -> 80;
        case 128 -> 167;
        case 129 -> 0;
        case 130 -> 160;
        case 131 -> 76;
        case 132 -> 86;
        case 133 -> 222;
        case 134 -> 78;
        case 135 -> 4;
        case 136 -> 185;
        case 137 -> 88;
        case 138 -> 94;
        case 139 -> 58;
        case 140 -> 71;
        case 141 -> 39;
        case 142 -> 63;
        case 143 -> 191;
        case 144 -> 62;
        case 145 -> 171;
        case 146 -> 115;
        case 147 -> 239;
        case 148 -> 42;
        case 149 -> 177;
        case 150 -> 168;
        case 151 -> 32;
        case 152 -> 227;
        case 153 -> 22;
        case 154 -> 49;
        case 155 -> 102;
        case 156 -> 97;
        case 157 -> 109;
        case 158 -> 242;
        case 159 -> 253;
        case 160 -> 127;
        case 161 -> 237;
        case 162 -> 208;
        case 163 -> 246;
        case 164 -> 240;
        case 165 -> 162;
        case 166 -> 31;
        case 167 -> 99;
        case 168 -> 144;
        case 169 -> 170;
        case 170 -> 216;
        case 171 -> 212;
        case 172 -> 207;
        case 173 -> 122;
        case 174 -> 74;
        case 175 -> 243;
        case 176 -> 199;
        case 177 -> 231;
        case 178 -> 181;
        case 179 -> 118;
        case 180 -> 116;
        case 181 -> 223;
        case 182 -> 64;
        case 183 -> 121;
        case 184 -> 187;
        case 185 -> 106;
        case 186 -> 53;
        case 187 -> 135;
        case 188 -> 174;
        case 189 -> 196;
        case 190 -> 43;
        case 191 -> 158;
        case 192 -> 192;
        case 193 -> 175;
        case 194 -> 117;
        case 195 -> 37;
        case 196 -> 107;
        case 197 -> 59;
        case 198 -> 12;
        case 199 -> 129;
        case 200 -> 217;
        case 201 -> 7;
        case 202 -> 68;
        case 203 -> 27;
        case 204 -> 169;
        case 205 -> 157;
        case 206 -> 241;
        case 207 -> 128;
        case 208 -> 202;
        case 209 -> 61;
        case 210 -> 26;
        case 211 -> 89;
        case 212 -> 75;
        case 213 -> 138;
        case 214 -> 137;
        case 215 -> 219;
        case 216 -> 2;
        case 217 -> 44;
        case 218 -> 141;
        case 219 -> 197;
        case 220 -> 143;
        case 221 -> 103;
        case 222 -> 238;
        case 223 -> 163;
        case 224 -> 101;
        case 225 -> 50;
        case 226 -> 48;
        case 227 -> 72;
        case 228 -> 91;
        case 229 -> 82;
        case 230 -> 154;
        case 231 -> 176;
        case 232 -> 46;
        case 233 -> 178;
        case 234 -> 125;
        case 235 -> 87;
        case 236 -> 21;
        case 237 -> 132;
        case 238 -> 52;
        case 239 -> 57;
        case 240 -> 224;
        case 241 -> 213;
        case 242 -> 182;
        case 243 -> 250;
        case 244 -> 114;
        case 245 -> 149;
        case 246 -> 55;
        case 247 -> 9;
        case 248 -> 230;
        case 249 -> 161;
        case 250 -> 190;
        case 251 -> 201;
        case 252 -> 41;
        case 253 -> 23;
        case 254 -> 79;
        default -> 56;
      };
      int combined = mask ^ key;
      int evenKey = (combined & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - offset;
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

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
