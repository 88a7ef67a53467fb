package com.intellij.jbaccount;

import com.intellij.ide.licensing.Marker;
import com.intellij.ide.cache.ActionService;
import com.intellij.ide.cache.ActiveTag;
import com.intellij.ide.cache.LicensedAsset;
import com.intellij.ide.cache.ReflectionHelper;
import com.intellij.ide.licensing.cache.TermsLoader;
import com.intellij.ide.dialogs.LicenseGroup;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.config.ConfigOption;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Most calls go through {@link ReflectionHelper}, which resolves the target method from a numeric key.
 * The key and the session token also decide which branches run.
 */
public final class JbaAccountUtil {
  private static String sessionToken;
  private static final String[] strings;
  private static final String[] cache;

  // Decodes the two length-prefixed string blobs into the table used by decrypt().
  static {
    String[] strArray = new String[23];
    int count = 0;
    String str = "";
    int length = str.length();
    char c = '\u0006';
    int j = -1;
    int key = 59;
    boolean secondPart = false;
    setSessionToken("");
    for (;;) {
      j++;
      char[] cArray = str.substring(j, j + c).toCharArray();
      int k = 0;
      do {
        int mask;
        switch (k % 7) {
          case 0:
            mask = 53;
            break;
          case 1:
            mask = 82;
            break;
          case 2:
            mask = 68;
            break;
          case 3:
            mask = 52;
            break;
          case 4:
            mask = 57;
            break;
          case 5:
            mask = 18;
            break;
          default:
            mask = 115;
            break;
        }
        cArray[k] = (char) (cArray[k] ^ (key ^ mask));
        k++;
      } while (k < cArray.length);
      strArray[count++] = new String(cArray).intern();
      if ((j += c) < length) {
        c = str.charAt(j);
        continue;
      }
      if (secondPart) {
        break;
      }
      str = "";
      length = str.length();
      c = '\u001e';
      j = -1;
      key = 78;
      secondPart = true;
    }
    strings = strArray;
    cache = new String[23];
  }

  @Nullable
  public static JBAccountInfoService.JBAData fetchAccountData(@Nullable long key, @Nullable LicenseGroup licenses) {
    try {
      long l1 = key ^ 0x4efe1f01f52fL;
      long l2 = key ^ 0x6dc05b479c60L;
      long l3 = key ^ 0x27b9e52c52cL;
      String host = getSessionToken();
      if (host != null && licenses == null) {
        return null;
      }
      Object[] arguments = ReflectionHelper.emptyArgs();
      Method method = ReflectionHelper.resolve(-553040742488444989L, key);
      String id;
      try {
        id = (String) method.invoke(licenses, arguments);
      }
      catch (InvocationTargetException t) {
        throw t.getTargetException();
      }
      if (id == null) {
        return null;
      }
      arguments = ReflectionHelper.args(l1);
      method = ReflectionHelper.resolve(-299616080070074335L, key);
      String loginName;
      try {
        loginName = (String) method.invoke(licenses, arguments);
      }
      catch (InvocationTargetException t) {
        throw t.getTargetException();
      }
      arguments = ReflectionHelper.args(l2);
      method = ReflectionHelper.resolve(-299927290909823346L, key);
      String email;
      try {
        email = (String) method.invoke(licenses, arguments);
      }
      catch (InvocationTargetException t) {
        throw t.getTargetException();
      }
      arguments = ReflectionHelper.args(l3);
      method = ReflectionHelper.resolve(-547505764678213942L, key);
      String presentableName;
      try {
        presentableName = (String) method.invoke(licenses, arguments);
      }
      catch (InvocationTargetException t) {
        throw t.getTargetException();
      }
      return new JBAccountInfoService.JBAData(id, loginName, email, presentableName);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList getLicenseList(@NotNull long key, @NotNull TermsLoader terms) {
    try {
      Object result = terms;
      if (key > 0L) {
        Object[] arguments = ReflectionHelper.emptyArgs();
        Method method = ReflectionHelper.resolve(-1549941952289736756L, key);
        try {
          result = method.invoke(terms, arguments);
        }
        catch (InvocationTargetException t) {
          throw t.getTargetException();
        }
      }
      List<?> licenses = (List<?>) result;
      List<JBAccountInfoService.JbaLicense> mapped = ContainerUtil.map(licenses, it -> toLicense((LicensedAsset) it));
      return new JBAccountInfoService.LicenseListResult.LicenseList(mapped);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaLicense getLicense(@NotNull LicensedAsset item, long key) {
    try {
      long l1 = key ^ 0x392a34dabbbdL;
      long l2 = key ^ 0x6d5244deb01L;
      long l3 = key ^ 0x6c88ce5dcca8L;
      long l4 = key ^ 0x5af27d229e5aL;
      long l5 = key ^ 0x31621a979d2bL;
      long l6 = key ^ 0x2e2b2574430eL;
      long l7 = key ^ 0x797ed5450a13L;
      String host = getSessionToken();
      Object[] arguments = ReflectionHelper.args(l1);
      Method method = ReflectionHelper.resolve(-7212503379821188188L, key);
      String name__;
      try {
        name__ = (String) method.invoke(item, arguments);
      }
      catch (InvocationTargetException t) {
        throw t.getTargetException();
      }
      arguments = ReflectionHelper.args(l2);
      method = ReflectionHelper.resolve(-7436651567764887508L, key);
      String licenseId__;
      try {
        licenseId__ = (String) method.invoke(item, arguments);
      }
      catch (InvocationTargetException t) {
        throw t.getTargetException();
      }
      arguments = ReflectionHelper.args(item, l3);
      method = ReflectionHelper.resolve(-7321565172177782362L, key);
      JBAccountInfoService.LicenseKind licenseKind__;
      try {
        licenseKind__ = (JBAccountInfoService.LicenseKind) method.invoke(null, arguments);
      }
      catch (InvocationTargetException t) {
        throw t.getTargetException();
      }
      arguments = ReflectionHelper.args(item, l4);
      method = ReflectionHelper.resolve(-7320758448941166240L, key);
      JBAccountInfoService.LicenseeType licenseeType__;
      try {
        licenseeType__ = (JBAccountInfoService.LicenseeType) method.invoke(null, arguments);
      }
      catch (InvocationTargetException t) {
        throw t.getTargetException();
      }
      arguments = ReflectionHelper.args(l5, item);
      method = ReflectionHelper.resolve(-7320828871534770793L, key);
      JBAccountInfoService.LicensePack licensePack__;
      try {
        licensePack__ = (JBAccountInfoService.LicensePack) method.invoke(null, arguments);
      }
      catch (InvocationTargetException t) {
        throw t.getTargetException();
      }
      arguments = ReflectionHelper.args(l6);
      method = ReflectionHelper.resolve(-7427325993293465808L, key);
      String licenseDescription__;
      try {
        licenseDescription__ = (String) method.invoke(item, arguments);
      }
      catch (InvocationTargetException t) {
        throw t.getTargetException();
      }
      arguments = ReflectionHelper.args(l7);
      method = ReflectionHelper.resolve(-7266421250362652740L, key);
      Date expirationDate;
      try {
        expirationDate = (Date) method.invoke(item, arguments);
      }
      catch (InvocationTargetException t) {
        throw t.getTargetException();
      }
      Instant expirationInstant = (host != null && expirationDate == null) ? null : expirationDate.toInstant();
      JBAccountInfoService.JbaLicense result =
        new JBAccountInfoService.JbaLicense(name__, licenseId__, licenseKind__, licenseeType__, licensePack__, licenseDescription__,
                                            expirationInstant);
      String token = host;
      if (key >= 0L) {
        if (token != null) {
          return result;
        }
        token = "";
      }
      Marker.setSessionToken(token);
      return result;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Pack checks run in a fixed order; the key and session token decide which of them are consulted.
  @NotNull
  private static JBAccountInfoService.LicensePack getLicensePack(@NotNull long key, @NotNull LicensedAsset item) {
    try {
      long l1 = key ^ 0x2942b1a59b27L;
      long l2 = key ^ 0xb6dd2c02b84L;
      long l3 = key ^ 0xb6e09a134feL;
      String host = getSessionToken();
      JBAccountInfoService.LicensePack result;
      found:
      {
        Object[] arguments = ReflectionHelper.args(l1);
        Method method = ReflectionHelper.resolve(523038593467436565L, key);
        boolean actual;
        try {
          actual = (Boolean) method.invoke(item, arguments);
        }
        catch (InvocationTargetException t) {
          throw t.getTargetException();
        }
        if (key >= 0L && host != null) {
          if (actual) {
            result = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
            if (key <= 0L || host != null) {
              break found;
            }
          }
          arguments = ReflectionHelper.args(l2);
          method = ReflectionHelper.resolve(523208234144914317L, key);
          try {
            actual = (Boolean) method.invoke(item, arguments);
          }
          catch (InvocationTargetException t) {
            throw t.getTargetException();
          }
        }
        if (host != null) {
          if (actual) {
            result = JBAccountInfoService.LicensePack.DOTULTIMATE;
            if (key <= 0L || host != null) {
              break found;
            }
          }
          arguments = ReflectionHelper.args(l3);
          method = ReflectionHelper.resolve(523130496157096839L, key);
          try {
            actual = (Boolean) method.invoke(item, arguments);
          }
          catch (InvocationTargetException t) {
            throw t.getTargetException();
          }
        }
        if (actual) {
          result = JBAccountInfoService.LicensePack.STUDENT;
          if (key <= 0L || host != null) {
            break found;
          }
        }
        result = JBAccountInfoService.LicensePack.NONE;
      }
      return result;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Licensee checks run in a fixed order; the key and session token decide which of them are consulted.
  @NotNull
  private static JBAccountInfoService.LicenseeType getLicenseeType(@NotNull LicensedAsset item, long key) {
    try {
      long l1 = key ^ 0x67528336ef20L;
      long l2 = key ^ 0x2cc1acd088f4L;
      long l3 = key ^ 0x23c26c5c9a76L;
      long l4 = key ^ 0x10cdfc4cc83dL;
      long l5 = key ^ 0x6adca8c76e2fL;
      String host = getSessionToken();
      JBAccountInfoService.LicenseeType result;
      found:
      {
        Object[] arguments = ReflectionHelper.args(l1);
        Method method = ReflectionHelper.resolve(302365925718807510L, key);
        boolean actual;
        try {
          actual = (Boolean) method.invoke(item, arguments);
        }
        catch (InvocationTargetException t) {
          throw t.getTargetException();
        }
        if (key >= 0L && host != null) {
          if (actual) {
            result = JBAccountInfoService.LicenseeType.COMPANY;
            if (key <= 0L || host != null) {
              break found;
            }
          }
          arguments = ReflectionHelper.args(l2);
          method = ReflectionHelper.resolve(302380705392552044L, key);
          try {
            actual = (Boolean) method.invoke(item, arguments);
          }
          catch (InvocationTargetException t) {
            throw t.getTargetException();
          }
        }
        if (key > 0L && host != null) {
          if (!actual) {
            arguments = ReflectionHelper.args(l3);
            method = ReflectionHelper.resolve(302471685734923837L, key);
            try {
              actual = (Boolean) method.invoke(item, arguments);
            }
            catch (InvocationTargetException t) {
              throw t.getTargetException();
            }
          }
          if (actual) {
            result = JBAccountInfoService.LicenseeType.INDIVIDUAL;
            if (key <= 0L || host != null) {
              break found;
            }
          }
          arguments = ReflectionHelper.args(l4);
          method = ReflectionHelper.resolve(302582697558039636L, key);
          try {
            actual = (Boolean) method.invoke(item, arguments);
          }
          catch (InvocationTargetException t) {
            throw t.getTargetException();
          }
        }
        if (host != null) {
          if (actual) {
            result = JBAccountInfoService.LicenseeType.STUDENT;
            if (key <= 0L || host != null) {
              break found;
            }
          }
          arguments = ReflectionHelper.args(l5);
          method = ReflectionHelper.resolve(302031694018101459L, key);
          try {
            actual = (Boolean) method.invoke(item, arguments);
          }
          catch (InvocationTargetException t) {
            throw t.getTargetException();
          }
        }
        if (actual) {
          result = JBAccountInfoService.LicenseeType.CLASSROOM;
          if (key < 0L || host != null) {
            break found;
          }
        }
        result = JBAccountInfoService.LicenseeType.UNKNOWN;
      }
      return result;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseKind getLicenseKind(@NotNull LicensedAsset item, long key) {
    try {
      long l1 = key ^ 0x601319b60178L;
      long l2 = key ^ 0x344a08a4c3bdL;
      String host = getSessionToken();
      String jbaInfo;
      if (host != null && !(item instanceof ActionService)) {
        jbaInfo = "";
      }
      else {
        ActionService service = (ActionService) item;
        Object[] arguments = ReflectionHelper.args(l1);
        Method method = ReflectionHelper.resolve(6087615735848584685L, key);
        Object holder;
        try {
          holder = method.invoke(service, arguments);
        }
        catch (InvocationTargetException t) {
          throw t.getTargetException();
        }
        arguments = ReflectionHelper.args(new ActiveTag(), l2);
        method = ReflectionHelper.resolve(6087680731429151142L, key);
        Object value;
        try {
          value = method.invoke(holder, arguments);
        }
        catch (InvocationTargetException t) {
          throw t.getTargetException();
        }
        jbaInfo = String.valueOf(value);
      }
      boolean matches = jbaInfo.startsWith(decrypt(1358933760 + 5778, 1358933760 - 645, (int) key));
      if (key > 0L && host != null) {
        if (matches) {
          return JBAccountInfoService.LicenseKind.TRIAL;
        }
        matches = jbaInfo.startsWith(decrypt(1358933760 + 5779, -1358933760 - -5669, (int) key));
      }
      if (matches) {
        return JBAccountInfoService.LicenseKind.FREE;
      }
      return JBAccountInfoService.LicenseKind.STANDARD;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration getServiceConfiguration(short keyHigh, int keyMiddle, short keyLow) throws IOException {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long l1 = key ^ 0x1f549a197186L;
      long l2 = key ^ 0x7b32431622f9L;
      long l3 = key ^ 0x48316b817fa8L;
      int l3i1 = (int) (l3 >>> 48);
      int l3i2 = (int) (l3 << 16 >>> 32);
      int l3i3 = (int) (l3 << 48 >>> 48);
      long l4 = key ^ 0x3cb3796bd04aL;
      long l5 = key ^ 0x428d64a54055L;
      Object[] arguments = ReflectionHelper.args(l1);
      Method method = ReflectionHelper.resolve(-8380199395429436722L, key);
      String baseUrl;
      try {
        baseUrl = (String) method.invoke(null, arguments);
      }
      catch (InvocationTargetException t) {
        throw t.getTargetException();
      }
      arguments = ReflectionHelper.args(l2);
      method = ReflectionHelper.resolve(-8485206618063514527L, key);
      String clientId;
      try {
        clientId = (String) method.invoke(null, arguments);
      }
      catch (InvocationTargetException t) {
        throw t.getTargetException();
      }
      arguments = ReflectionHelper.args((short) l3i1, l3i2, (short) l3i3);
      method = ReflectionHelper.resolve(-8380536159594351279L, key);
      String postfix;
      try {
        postfix = (String) method.invoke(null, arguments);
      }
      catch (InvocationTargetException t) {
        throw t.getTargetException();
      }
      arguments = ReflectionHelper.args(l4);
      method = ReflectionHelper.resolve(-8452999468759145266L, key);
      Object config;
      try {
        config = method.invoke(null, arguments);
      }
      catch (InvocationTargetException t) {
        throw t.getTargetException();
      }
      arguments = ReflectionHelper.args(l5);
      method = ReflectionHelper.resolve(-8380080125561358906L, key);
      List<?> oauth;
      try {
        oauth = (List<?>) method.invoke(config, arguments);
      }
      catch (InvocationTargetException t) {
        throw t.getTargetException();
      }
      List<JBAccountInfoService.JbaOAuthProvider> providers = ContainerUtil.map(oauth, it -> getOAuthProvider((ConfigOption) it));
      return new JBAccountInfoService.JbaServiceConfiguration(baseUrl, clientId, postfix, providers);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.JbaOAuthProvider getOAuthProvider(@NotNull ConfigOption option) {
    try {
      long key = 31519403635916L;
      long l1 = key ^ 0x730d3e20dcc3L;
      int l1i1 = (int) (l1 >>> 48);
      int l1i2 = (int) (l1 << 16 >>> 32);
      int l1i3 = (int) (l1 << 48 >>> 48);
      long l2 = key ^ 0x789e5a06e8c6L;
      long l3 = key ^ 0x134440b2097aL;
      long l4 = key ^ 0x3231d44e998L;
      int l4i1 = (int) (l4 >>> 48);
      int l4i2 = (int) (l4 << 16 >>> 32);
      int l4i3 = (int) (l4 << 48 >>> 48);
      Object[] arguments = ReflectionHelper.args((short) l1i1, l1i2, (short) l1i3);
      Method method = ReflectionHelper.resolve(8632660099531311669L, key);
      String id;
      try {
        id = (String) method.invoke(option, arguments);
      }
      catch (InvocationTargetException t) {
        throw t.getTargetException();
      }
      arguments = ReflectionHelper.args(l2);
      method = ReflectionHelper.resolve(8636638462409811247L, key);
      String name;
      try {
        name = (String) method.invoke(option, arguments);
      }
      catch (InvocationTargetException t) {
        throw t.getTargetException();
      }
      arguments = ReflectionHelper.args(l3);
      method = ReflectionHelper.resolve(8634585144491622486L, key);
      String authUrl;
      try {
        authUrl = (String) method.invoke(option, arguments);
      }
      catch (InvocationTargetException t) {
        throw t.getTargetException();
      }
      arguments = ReflectionHelper.args((short) l4i1, l4i2, (short) l4i3);
      method = ReflectionHelper.resolve(8636744383993559946L, key);
      String iconUrl;
      try {
        iconUrl = (String) method.invoke(option, arguments);
      }
      catch (InvocationTargetException t) {
        throw t.getTargetException();
      }
      return new JBAccountInfoService.JbaOAuthProvider(id, name, authUrl, iconUrl);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  private static String getConfigValue(short keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long l1 = key ^ 0x9e43d84c7feL;
      try {
        Object[] arguments = ReflectionHelper.args(l1);
        Method method = ReflectionHelper.resolve(-858129672080391861L, key);
        try {
          return (String) method.invoke(null, arguments);
        }
        catch (InvocationTargetException t) {
          throw t.getTargetException();
        }
      }
      catch (IOException e) {
        return null;
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void publishAuthStateChanged(@Nullable short keyHigh, int keyMiddle, @Nullable JBAccountInfoService.JBAData data, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      String host = getSessionToken();
      Application app = ApplicationManager.getApplication();
      Object publisher = app;
      if (host != null) {
        if (app == null) {
          return;
        }
        Object[] arguments = ReflectionHelper.emptyArgs();
        Method method = ReflectionHelper.resolve(6422137809426108439L, key);
        MessageBus bus;
        try {
          bus = (MessageBus) method.invoke(app, arguments);
        }
        catch (InvocationTargetException t) {
          throw t.getTargetException();
        }
        publisher = bus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
      }
      ((JBAccountInfoService.AuthStateListener) publisher).authStateChanged(data);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public static Marker getAccountInstance(short keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long l1 = key ^ 0x37ddd6cda537L;
      long l2 = key ^ 0x13984aa4c272L;
      String host = getSessionToken();
      Object[] arguments = ReflectionHelper.args(l1);
      Method method = ReflectionHelper.resolve(-3263680793950114932L, key);
      boolean that;
      try {
        that = (Boolean) method.invoke(null, arguments);
      }
      catch (InvocationTargetException t) {
        throw t.getTargetException();
      }
      if (host == null || !that) {
        if (host != null) {
          Application application = ApplicationManager.getApplication();
          arguments = ReflectionHelper.emptyArgs();
          method = ReflectionHelper.resolve(-3174095454967297433L, key);
          try {
            that = (Boolean) method.invoke(application, arguments);
          }
          catch (InvocationTargetException t) {
            throw t.getTargetException();
          }
        }
        if (!that) {
          throw new IllegalStateException(decrypt(881445750 + 30009, 881445750 + (char) -26655, (int) key));
        }
      }
      arguments = ReflectionHelper.args(l2);
      method = ReflectionHelper.resolve(-3378584725804719972L, key);
      Marker result;
      try {
        result = (Marker) method.invoke(null, arguments);
      }
      catch (InvocationTargetException t) {
        throw t.getTargetException();
      }
      return result;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void checkIdentifier(@NotNull String identifier, long key) {
    try {
      String host = getSessionToken();
      char[] charArray = identifier.toCharArray();
      int length = charArray.length;
      int i = 0;
      while (i < length) {
        char c = charArray[i];
        if (key >= 0L && host != null) {
          if (c != '_' && !Character.isLetterOrDigit(c)) {
            throw new IllegalArgumentException(decrypt(-1484105610 - -(char) -19503, 1483974540 + (char) -9724, (int) key) + identifier);
          }
          i++;
        }
        if (host == null) {
          break;
        }
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static JBAccountInfoService.JbaLicense toLicense(LicensedAsset item) {
    try {
      long key = 69529841697848L;
      Object[] arguments = ReflectionHelper.args(item, key ^ 0x63ebccd99d49L);
      Method method = ReflectionHelper.resolve(514144756318262943L, key);
      try {
        return (JBAccountInfoService.JbaLicense) method.invoke(null, arguments);
      }
      catch (InvocationTargetException t) {
        throw t.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void setSessionToken(String value) { sessionToken = value; }

  public static String getSessionToken() { return sessionToken; }

  // Lazily decodes and caches the table entry selected by id and key.
  private static String decrypt(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffff904b) & 0xffff;
    String loaded = cache[index];
    if (loaded == null) {
      char[] chars = strings[index].toCharArray();
      int k1 = (int) ((0xff) & chars[0]);
      int k2;
      switch (k1) {
        case 0:
          k2 = 0x55;
          break;
        case 1:
          k2 = 0xe4;
          break;
        case 2:
          k2 = 0xac;
          break;
        case 3:
          k2 = 0x76;
          break;
        case 4:
          k2 = 0x7;
          break;
        case 5:
          k2 = 0xf2;
          break;
        case 6:
          k2 = 0x18;
          break;
        case 7:
          k2 = 0x25;
          break;
        case 8:
          k2 = 0x94;
          break;
        case 9:
          k2 = 0xd1;
          break;
        case 10:
          k2 = 0x63;
          break;
        case 11:
          k2 = 0x26;
          break;
        case 12:
          k2 = 0x5e;
          break;
        case 13:
          k2 = 0xa1;
          break;
        case 14:
          k2 = 0x2;
          break;
        case 15:
          k2 = 0xf5;
          break;
        case 16:
          k2 = 0x2e;
          break;
        case 17:
          k2 = 0x62;
          break;
        case 18:
          k2 = 0xb6;
          break;
        case 19:
          k2 = 0x5b;
          break;
        case 20:
          k2 = 0x5a;
          break;
        case 21:
          k2 = 0x99;
          break;
        case 22:
          k2 = 0x1;
          break;
        case 23:
          k2 = 0x9f;
          break;
        case 24:
          k2 = 0xce;
          break;
        case 25:
          k2 = 0xf3;
          break;
        case 26:
          k2 = 0x93;
          break;
        case 27:
          k2 = 0x74;
          break;
        case 28:
          k2 = 0x1b;
          break;
        case 29:
          k2 = 0xdd;
          break;
        case 30:
          k2 = 0xa6;
          break;
        case 31:
          k2 = 0xe7;
          break;
        case 32:
          k2 = 0x73;
          break;
        case 33:
          k2 = 0x68;
          break;
        case 34:
          k2 = 0x81;
          break;
        case 35:
          k2 = 0x72;
          break;
        case 36:
          k2 = 0xf4;
          break;
        case 37:
          k2 = 0x3f;
          break;
        case 38:
          k2 = 0x2b;
          break;
        case 39:
          k2 = 0xb8;
          break;
        case 40:
          k2 = 0x7e;
          break;
        case 41:
          k2 = 0x17;
          break;
        case 42:
          k2 = 0x11;
          break;
        case 43:
          k2 = 0x2d;
          break;
        case 44:
          k2 = 0x27;
          break;
        case 45:
          k2 = 0x36;
          break;
        case 46:
          k2 = 0xdf;
          break;
        case 47:
          k2 = 0x22;
          break;
        case 48:
          k2 = 0xfa;
          break;
        case 49:
          k2 = 0x4c;
          break;
        case 50:
          k2 = 0x9d;
          break;
        case 51:
          k2 = 0x49;
          break;
        case 52:
          k2 = 0xed;
          break;
        case 53:
          k2 = 0x2a;
          break;
        case 54:
          k2 = 0x66;
          break;
        case 55:
          k2 = 0xcb;
          break;
        case 56:
          k2 = 0x3d;
          break;
        case 57:
          k2 = 0x1e;
          break;
        case 58:
          k2 = 0xb;
          break;
        case 59:
          k2 = 0x7d;
          break;
        case 60:
          k2 = 0xfd;
          break;
        case 61:
          k2 = 0x57;
          break;
        case 62:
          k2 = 0x70;
          break;
        case 63:
          k2 = 0x61;
          break;
        case 64:
          k2 = 0xb2;
          break;
        case 65:
          k2 = 0xef;
          break;
        case 66:
          k2 = 0xc8;
          break;
        case 67:
          k2 = 0xea;
          break;
        case 68:
          k2 = 0xda;
          break;
        case 69:
          k2 = 0x75;
          break;
        case 70:
          k2 = 0xfe;
          break;
        case 71:
          k2 = 0xec;
          break;
        case 72:
          k2 = 0x67;
          break;
        case 73:
          k2 = 0x98;
          break;
        case 74:
          k2 = 0xe9;
          break;
        case 75:
          k2 = 0xaa;
          break;
        case 76:
          k2 = 0xf;
          break;
        case 77:
          k2 = 0x59;
          break;
        case 78:
          k2 = 0xc1;
          break;
        case 79:
          k2 = 0x20;
          break;
        case 80:
          k2 = 0xcd;
          break;
        case 81:
          k2 = 0xe1;
          break;
        case 82:
          k2 = 0x32;
          break;
        case 83:
          k2 = 0x80;
          break;
        case 84:
          k2 = 0x56;
          break;
        case 85:
          k2 = 0x58;
          break;
        case 86:
          k2 = 0x1a;
          break;
        case 87:
          k2 = 0xe3;
          break;
        case 88:
          k2 = 0x3e;
          break;
        case 89:
          k2 = 0x4a;
          break;
        case 90:
          k2 = 0x4f;
          break;
        case 91:
          k2 = 0x45;
          break;
        case 92:
          k2 = 0xa4;
          break;
        case 93:
          k2 = 0x10;
          break;
        case 94:
          k2 = 0x19;
          break;
        case 95:
          k2 = 0x6f;
          break;
        case 96:
          k2 = 0x64;
          break;
        case 97:
          k2 = 0xc9;
          break;
        case 98:
          k2 = 0xd6;
          break;
        case 99:
          k2 = 0x82;
          break;
        case 100:
          k2 = 0xb3;
          break;
        case 101:
          k2 = 0xf1;
          break;
        case 102:
          k2 = 0xbe;
          break;
        case 103:
          k2 = 0x14;
          break;
        case 104:
          k2 = 0x5c;
          break;
        case 105:
          k2 = 0x34;
          break;
        case 106:
          k2 = 0x88;
          break;
        case 107:
          k2 = 0x84;
          break;
        case 108:
          k2 = 0x40;
          break;
        case 109:
          k2 = 0x9c;
          break;
        case 110:
          k2 = 0xde;
          break;
        case 111:
          k2 = 0x47;
          break;
        case 112:
          k2 = 0x46;
          break;
        case 113:
          k2 = 0xb0;
          break;
        case 114:
          k2 = 0xe0;
          break;
        case 115:
          k2 = 0xa7;
          break;
        case 116:
          k2 = 0xdb;
          break;
        case 117:
          k2 = 0x30;
          break;
        case 118:
          k2 = 0xc2;
          break;
        case 119:
          k2 = 0x65;
          break;
        case 120:
          k2 = 0x7c;
          break;
        case 121:
          k2 = 0xd5;
          break;
        case 122:
          k2 = 0x16;
          break;
        case 123:
          k2 = 0x8e;
          break;
        case 124:
          k2 = 0x92;
          break;
        case 125:
          k2 = 0x1d;
          break;
        case 126:
          k2 = 0xd8;
          break;
        case 127:
          k2 = 0xc7;
          break;
        case 128:
          k2 = 0x8f;
          break;
        case 129:
          k2 = 0x6c;
          break;
        case 130:
          k2 = 0xaf;
          break;
        case 131:
          k2 = 0x43;
          break;
        case 132:
          k2 = 0xb5;
          break;
        case 133:
          k2 = 0xbb;
          break;
        case 134:
          k2 = 0xd0;
          break;
        case 135:
          k2 = 0x51;
          break;
        case 136:
          k2 = 0x38;
          break;
        case 137:
          k2 = 0x15;
          break;
        case 138:
          k2 = 0x7b;
          break;
        case 139:
          k2 = 0x52;
          break;
        case 140:
          k2 = 0x33;
          break;
        case 141:
          k2 = 0x6a;
          break;
        case 142:
          k2 = 0x35;
          break;
        case 143:
          k2 = 0xdc;
          break;
        case 144:
          k2 = 0x3a;
          break;
        case 145:
          k2 = 0xf0;
          break;
        case 146:
          k2 = 0x8a;
          break;
        case 147:
          k2 = 0xb7;
          break;
        case 148:
          k2 = 0xcc;
          break;
        case 149:
          k2 = 0xbf;
          break;
        case 150:
          k2 = 0x44;
          break;
        case 151:
          k2 = 0xd2;
          break;
        case 152:
          k2 = 0x2c;
          break;
        case 153:
          k2 = 0xba;
          break;
        case 154:
          k2 = 0x6b;
          break;
        case 155:
          k2 = 0xb4;
          break;
        case 156:
          k2 = 0x86;
          break;
        case 157:
          k2 = 0x6d;
          break;
        case 158:
          k2 = 0xc6;
          break;
        case 159:
          k2 = 0x28;
          break;
        case 160:
          k2 = 0x29;
          break;
        case 161:
          k2 = 0x1c;
          break;
        case 162:
          k2 = 0xa2;
          break;
        case 163:
          k2 = 0xee;
          break;
        case 164:
          k2 = 0x1f;
          break;
        case 165:
          k2 = 0xf9;
          break;
        case 166:
          k2 = 0x3b;
          break;
        case 167:
          k2 = 0xe8;
          break;
        case 168:
          k2 = 0x90;
          break;
        case 169:
          k2 = 0xd4;
          break;
        case 170:
          k2 = 0x48;
          break;
        case 171:
          k2 = 0x9b;
          break;
        case 172:
          k2 = 0x4b;
          break;
        case 173:
          k2 = 0x78;
          break;
        case 174:
          k2 = 0x37;
          break;
        case 175:
          k2 = 0x13;
          break;
        case 176:
          k2 = 0x97;
          break;
        case 177:
          k2 = 0xd;
          break;
        case 178:
          k2 = 0xa9;
          break;
        case 179:
          k2 = 0xa3;
          break;
        case 180:
          k2 = 0xe6;
          break;
        case 181:
          k2 = 0x8;
          break;
        case 182:
          k2 = 0xab;
          break;
        case 183:
          k2 = 0x54;
          break;
        case 184:
          k2 = 0x21;
          break;
        case 185:
          k2 = 0xbd;
          break;
        case 186:
          k2 = 0x0;
          break;
        case 187:
          k2 = 0x9;
          break;
        case 188:
          k2 = 0xbc;
          break;
        case 189:
          k2 = 0x6e;
          break;
        case 190:
          k2 = 0x3c;
          break;
        case 191:
          k2 = 0xca;
          break;
        case 192:
          k2 = 0x3;
          break;
        case 193:
          k2 = 0xd7;
          break;
        case 194:
          k2 = 0x41;
          break;
        case 195:
          k2 = 0xb9;
          break;
        case 196:
          k2 = 0xcf;
          break;
        case 197:
          k2 = 0xd3;
          break;
        case 198:
          k2 = 0x23;
          break;
        case 199:
          k2 = 0x7f;
          break;
        case 200:
          k2 = 0xfc;
          break;
        case 201:
          k2 = 0xff;
          break;
        case 202:
          k2 = 0x7a;
          break;
        case 203:
          k2 = 0x31;
          break;
        case 204:
          k2 = 0xa;
          break;
        case 205:
          k2 = 0xc5;
          break;
        case 206:
          k2 = 0xae;
          break;
        case 207:
          k2 = 0xd9;
          break;
        case 208:
          k2 = 0xb1;
          break;
        case 209:
          k2 = 0x4e;
          break;
        case 210:
          k2 = 0xc;
          break;
        case 211:
          k2 = 0x8b;
          break;
        case 212:
          k2 = 0x9a;
          break;
        case 213:
          k2 = 0x5f;
          break;
        case 214:
          k2 = 0x83;
          break;
        case 215:
          k2 = 0xc0;
          break;
        case 216:
          k2 = 0x71;
          break;
        case 217:
          k2 = 0x2f;
          break;
        case 218:
          k2 = 0x5;
          break;
        case 219:
          k2 = 0x89;
          break;
        case 220:
          k2 = 0x4;
          break;
        case 221:
          k2 = 0x50;
          break;
        case 222:
          k2 = 0x39;
          break;
        case 223:
          k2 = 0x87;
          break;
        case 224:
          k2 = 0x42;
          break;
        case 225:
          k2 = 0x60;
          break;
        case 226:
          k2 = 0x4d;
          break;
        case 227:
          k2 = 0xeb;
          break;
        case 228:
          k2 = 0xf6;
          break;
        case 229:
          k2 = 0x53;
          break;
        case 230:
          k2 = 0xe2;
          break;
        case 231:
          k2 = 0xa8;
          break;
        case 232:
          k2 = 0x91;
          break;
        case 233:
          k2 = 0x8d;
          break;
        case 234:
          k2 = 0xfb;
          break;
        case 235:
          k2 = 0x9e;
          break;
        case 236:
          k2 = 0xe;
          break;
        case 237:
          k2 = 0xa0;
          break;
        case 238:
          k2 = 0x6;
          break;
        case 239:
          k2 = 0xa5;
          break;
        case 240:
          k2 = 0x77;
          break;
        case 241:
          k2 = 0xf7;
          break;
        case 242:
          k2 = 0x24;
          break;
        case 243:
          k2 = 0xe5;
          break;
        case 244:
          k2 = 0xc3;
          break;
        case 245:
          k2 = 0x8c;
          break;
        case 246:
          k2 = 0x79;
          break;
        case 247:
          k2 = 0xc4;
          break;
        case 248:
          k2 = 0x5d;
          break;
        case 249:
          k2 = 0x95;
          break;
        case 250:
          k2 = 0xf8;
          break;
        case 251:
          k2 = 0x85;
          break;
        case 252:
          k2 = 0x69;
          break;
        case 253:
          k2 = 0x96;
          break;
        case 254:
          k2 = 0x12;
          break;
        default:
          k2 = 0xad;
          break;
      }
      k1 = k2;
      int xor = (seed ^ key);
      char[] word = chars;
      int cOne = (xor & 0xff) - k1;
      if ((cOne < 0)) {
        cOne += 256;
      }
      int cTwo = ((((xor & 0xffff)) >>> 8)) - k1;
      if ((cTwo < 0)) {
        cTwo += 256;
      }
      int cTotal = 0;
      for(;;) {
        if(!(cTotal < word.length)) break;
        int mod = cTotal % 2;
        int cTempo = cTotal;
        int wChar = word[cTempo];
        if(mod == 0) {
          word[cTempo] = (char)(wChar ^ cOne);
          int charCo = word[cTotal];
          int temp = (cOne >>> 3 | (cOne <<   5));
          cOne = (((temp ^ (charCo))) & 0xff);
        } else {
          word[cTempo] = (char)(wChar ^ cTwo);
          int charCo = word[cTotal];
          int temp = (cTwo >>> 3 | (cTwo <<   5));
          cTwo = (((temp ^ (charCo))) & 0xff);
        }
        ++cTotal;
      }
      loaded = new String(word).intern();
      cache[index] = loaded;
    }
    return loaded;
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
