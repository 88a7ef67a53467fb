package com.intellij.account;

import com.intellij.ide.license.AuthSession;
import com.intellij.ide.consent2.LicenseConfig;
import com.intellij.ide.remote.AccountApi;
import com.intellij.ide.remote.AgreementContentProvider;
import com.intellij.ide.remote.AssetHandle;
import com.intellij.ide.remote.ConnectionParams;
import com.intellij.ide.remote.LicenseSession;
import com.intellij.ide.remote.ProviderContext;
import com.intellij.ide.remote.ReflectiveServiceLocator;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JbaAccountBridge {
  private static int state;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    // Unpacks the encoded string tables; after the first chunk, each chunk is preceded by its length
    String[] strings = new String[17];
    int count = 0;
    String packed = "";
    int length = packed.length();
    char chunkLength = '\u0006';
    int pos = -1;
    setState(0);
    int key = 60;
    boolean lastTable = false;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int idx = 0;
      do {
        int mask;
        switch (idx % 7) {
          case 0:
            mask = 99;
            break;
          case 1:
            mask = 111;
            break;
          case 2:
            mask = 34;
            break;
          case 3:
            mask = 30;
            break;
          case 4:
            mask = 84;
            break;
          case 5:
            mask = 68;
            break;
          default:
            mask = 59;
            break;
        }
        chars[idx] = (char) (chars[idx] ^ (key ^ mask));
        idx++;
      } while (idx < chars.length);
      strings[count++] = new String(chars).intern();
      if ((pos += chunkLength) < length) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (lastTable)
        break;
      packed = "";
      length = packed.length();
      chunkLength = '\u0017';
      pos = -1;
      key = 70;
      lastTable = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[17];
  }

  @Nullable
  public static JBAccountInfoService.JBAData fetchAccountData(@Nullable LicenseConfig config, long key) {
    try {
      long key1 = key ^ 0x4f7285861e88L;
      long key2 = key ^ 0x641941e82d4cL;
      long key3 = key ^ 0x24a7c54be0dL;
      int st = getState();
      LicenseConfig cfg;
      if (st == 0) {
        if (config == null) {
          return null;
        }
      }
      cfg = config;
      Object[] os = ReflectionHelper.noArgs();
      String s;
      try {
        s = (String) ReflectionHelper.findMethod(2881786836387088699L, key).invoke(cfg, os);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (s == null)
        return null;
      os = ReflectionHelper.args(key1);
      String s1;
      try {
        s1 = (String) ReflectionHelper.findMethod(2881996857273852090L, key).invoke(config, os);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      os = ReflectionHelper.args(key2);
      String s2;
      try {
        s2 = (String) ReflectionHelper.findMethod(2844971953999636996L, key).invoke(config, os);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      os = ReflectionHelper.args(key3);
      String s3;
      try {
        s3 = (String) ReflectionHelper.findMethod(2820144773170315127L, key).invoke(config, os);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return new JBAccountInfoService.JBAData(s, s1, s2, s3);
    }
    catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList fetchLicenseList(@NotNull long key, @NotNull AccountApi api) {
    try {
      int st = getState();
      List list;
      Object o;
      if (key >= 0L) {
        if (st != 0) {
          o = api;
        } else if (api != null) {
          o = api;
        } else {
          Object[] os = ReflectionHelper.args(0);
          try {
            ReflectionHelper.findMethod(-4454467852241914926L, key).invoke(null, os);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          o = api;
        }
        Object[] os = ReflectionHelper.noArgs();
        try {
          o = ReflectionHelper.findMethod(-4388466853661721501L, key).invoke(o, os);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } else {
        o = api;
      }
      try {
        if (false)
          throw (InvocationTargetException) null;
        list = (List) o;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      List list1 = ContainerUtil.map(list, item -> toLicense((AgreementContentProvider) item));
      return new JBAccountInfoService.LicenseListResult.LicenseList(list1);
    }
    catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaLicense readJbaLicense(@NotNull AgreementContentProvider provider, long key) {
    try {
      long key1 = key ^ 0x331c00478b12L;
      int hi = (int) (key1 >>> 32);
      int mid = (int) (key1 << 32 >>> 48);
      int lo = (int) (key1 << 48 >>> 48);
      long key2 = key ^ 0x335343b4cc6eL;
      long key3 = key ^ 0x28c3e6f8f1afL;
      long key4 = key ^ 0x1e5aa71fe09eL;
      long key5 = key ^ 0x60bae1db4b4eL;
      long key6 = key ^ 0x1c0ef3f09d8L;
      int st = getStateCode();
      AgreementContentProvider p1;
      if (st != 0) {
        if (provider != null) {
          p1 = provider;
        } else {
          Object[] os = ReflectionHelper.args(1);
          try {
            ReflectionHelper.findMethod(5664926563055877985L, key).invoke(null, os);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          p1 = provider;
        }
      } else {
        p1 = provider;
      }
      Object[] os = ReflectionHelper.args(hi, mid, (char) lo);
      String s;
      try {
        s = (String) ReflectionHelper.findMethod(5477557455238882930L, key).invoke(p1, os);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String id = s;
      os = ReflectionHelper.args(key2);
      String s1;
      try {
        s1 = (String) ReflectionHelper.findMethod(5536724269949148617L, key).invoke(provider, os);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String name = s1;
      os = ReflectionHelper.args(provider, key3);
      JBAccountInfoService.LicenseKind kind;
      try {
        kind = (JBAccountInfoService.LicenseKind) ReflectionHelper.findMethod(5665055974657334494L, key).invoke(null, os);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JBAccountInfoService.LicenseeType type;
      try {
        os = ReflectionHelper.args(key4);
        char charValue;
        try {
          charValue = (Character) ReflectionHelper.findMethod(5664829500357855838L, key).invoke(provider, os);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        switch (charValue) {
          case 'E':
            type = JBAccountInfoService.LicenseeType.STUDENT;
            break;
          case 'F':
          case 'P':
            type = JBAccountInfoService.LicenseeType.INDIVIDUAL;
            break;
          case 'C':
            type = JBAccountInfoService.LicenseeType.COMPANY;
            break;
          case 'L':
            type = JBAccountInfoService.LicenseeType.CLASSROOM;
            break;
          case 'O':
            type = JBAccountInfoService.LicenseeType.OPENSOURCE;
            break;
          default:
            type = JBAccountInfoService.LicenseeType.UNKNOWN;
        }
      }
      catch (IllegalStateException ex) {
        throw unwrap(ex);
      }
      os = ReflectionHelper.args(key5);
      String s2;
      try {
        s2 = (String) ReflectionHelper.findMethod(5543698672006525263L, key).invoke(provider, os);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String email = s2;
      os = ReflectionHelper.args(key6);
      Date date;
      try {
        date = (Date) ReflectionHelper.findMethod(5548429489097416019L, key).invoke(provider, os);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      try {
        Instant instant;
        if (st != 0) {
          if (date != null)
            instant = date.toInstant();
          else
            instant = Instant.MAX;
        } else {
          instant = date.toInstant();
        }
        Instant expiry = instant;
        JBAccountInfoService.JbaLicense license = new JBAccountInfoService.JbaLicense(id, name, kind, type, email, expiry);
        int size = st;
        if (key > 0L) {
          if (size != 0)
            return license;
          size = 3;
        }
        CodeWithMeGuestBundle.consume(new CodeWithMeGuestBundle[size]);
        return license;
      }
      catch (IllegalStateException ex) {
        throw unwrap(ex);
      }
    }
    catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseKind readLicenseKind(@NotNull AgreementContentProvider provider, long key) {
    try {
      long key1 = key ^ 0x748b9d1ddbddL;
      int hi = (int) (key1 >>> 32);
      int mid = (int) (key1 << 32 >>> 48);
      int lo = (int) (key1 << 48 >>> 48);
      long key2 = key ^ 0x3b0b22d7ceffL;
      int hi2 = (int) (key2 >>> 32);
      int mid2 = (int) (key2 << 32 >>> 48);
      int lo2 = (int) (key2 << 48 >>> 48);
      int st = getState();
      AgreementContentProvider p2;
      if (st == 0) {
        if (provider != null) {
          p2 = provider;
        } else {
          Object[] os = ReflectionHelper.args(2);
          try {
            ReflectionHelper.findMethod(-4669401092975079730L, key).invoke(null, os);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          p2 = provider;
        }
      } else {
        p2 = provider;
      }
      String s;
      if (st != 0 || p2 instanceof AssetHandle) {
        AssetHandle handle = (AssetHandle) p2;
        Object[] os = ReflectionHelper.args(hi, mid, (char) lo);
        Object o;
        try {
          o = ReflectionHelper.findMethod(-4826872659801085528L, key).invoke(handle, os);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        os = ReflectionHelper.args(hi2, new ProviderContext(), mid2, (char) lo2);
        Object o1;
        try {
          o1 = ReflectionHelper.findMethod(-4827164767211705343L, key).invoke(o, os);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        s = String.valueOf(o1);
      } else {
        s = "";
      }
      String s1 = s;
      boolean startsWith = s1.startsWith(decryptString(-1361424090 + -(char) -3211, 1361424090 + (char) -1418, (int) key));
      if (key > 0L && st == 0) {
        if (startsWith) {
          JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.TRIAL;
          if (kind == null) {
            Object[] os = ReflectionHelper.args(3);
            try {
              ReflectionHelper.findMethod(-4669401092975079730L, key).invoke(null, os);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          return kind;
        }
        startsWith = s1.startsWith(decryptString(-1361424090 + -(char) -3210, -1361555160 - -(char) -12125, (int) key));
      }
      if (startsWith) {
        JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.FREE;
        if (kind == null) {
          Object[] os = ReflectionHelper.args(4);
          try {
            ReflectionHelper.findMethod(-4669401092975079730L, key).invoke(null, os);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return kind;
      }
      JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.STANDARD;
      if (key >= 0L && kind == null) {
        Object[] os = ReflectionHelper.args(5);
        try {
          ReflectionHelper.findMethod(-4669401092975079730L, key).invoke(null, os);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return kind;
    }
    catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration readServiceConfiguration(int high, int mid, char low) throws IOException {
    try {
      long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      long key1 = key ^ 0x16f154496301L;
      int hi = (int) (key1 >>> 32);
      int mid1 = (int) (key1 << 32 >>> 48);
      int lo = (int) (key1 << 48 >>> 48);
      long key2 = key ^ 0x7ef8b22d5bbcL;
      long key3 = key ^ 0x38f4999dd641L;
      Object[] os = ReflectionHelper.args(hi, mid1, (char) lo);
      String s;
      try {
        s = (String) ReflectionHelper.findMethod(5764179593850077260L, key).invoke(null, os);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String s1 = s;
      os = ReflectionHelper.args(key2);
      String s2;
      try {
        s2 = (String) ReflectionHelper.findMethod(5526918445410163052L, key).invoke(null, os);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String s3 = s2;
      os = ReflectionHelper.args(key3);
      String s4;
      try {
        s4 = (String) ReflectionHelper.findMethod(5632017365854877925L, key).invoke(null, os);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return new JBAccountInfoService.JbaServiceConfiguration(s1, s3, s4);
    }
    catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @Nullable
  private static String readNullableString(long key) {
    try {
      long key1 = key ^ 0x295f33398ba2L;
      try {
        Object[] os = ReflectionHelper.args(key1);
        try {
          return (String) ReflectionHelper.findMethod(-7464701862406588783L, key).invoke(null, os);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      catch (IOException ignored) {
        return null;
      }
    }
    catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  public static void notifyAuthStateChanged(@Nullable JBAccountInfoService.JBAData data, long key) {
    int st = getState();
    Application application = ApplicationManager.getApplication();
    Object o = application;
    if (st == 0) {
      if (application == null)
        return;
      o = application.getMessageBus().syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
    }
    ((JBAccountInfoService.AuthStateListener) o).authStateChanged(data);
  }

  @NotNull
  public static LicenseConfig loadConfig(int high, int mid, char low) {
    try {
      long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      long key1 = key ^ 0x7d01760ba88eL;
      long key2 = key ^ 0x2cc5b19c9cf6L;
      int st = getState();
      Object[] os = ReflectionHelper.args(key1);
      ConnectionParams params;
      try {
        params = (ConnectionParams) ReflectionHelper.findMethod(7490027735651009383L, key).invoke(null, os);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object o;
      if (low <= '\000') {
        o = params;
      } else {
        if (st == 0 && params == null) {
          LicenseConfig fallback = (LicenseConfig) ReflectionHelper.findField(7382201715933296126L, key).get(null);
          if (fallback != null)
            return fallback;
          os = ReflectionHelper.args(6);
          try {
            ReflectionHelper.findMethod(7490275041873139214L, key).invoke(null, os);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          return fallback;
        }
        os = ReflectionHelper.args(key2);
        try {
          o = ReflectionHelper.findMethod(7327891360627020983L, key).invoke(params, os);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      LicenseConfig cfg = (LicenseConfig) o;
      try {
        if (mid >= 0 && cfg == null) {
          os = ReflectionHelper.args(7);
          try {
            ReflectionHelper.findMethod(7490275041873139214L, key).invoke(null, os);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return cfg;
      }
      catch (IllegalStateException ex) {
        throw unwrap(ex);
      }
    }
    catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @NotNull
  public static ConnectionParams loadProvider(long key) {
    try {
      long key1 = key ^ 0x58af0aed50d9L;
      long key2 = key ^ 0x60a12137f8c5L;
      int st = getState();
      Object[] os = ReflectionHelper.args(key1);
      try {
        ReflectionHelper.findMethod(3909554505467551048L, key).invoke(null, os);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      os = ReflectionHelper.args(key2);
      ConnectionParams params;
      try {
        params = (ConnectionParams) ReflectionHelper.findMethod(4015787184646853420L, key).invoke(null, os);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      try {
        if (key > 0L && st == 0 && params == null) {
          throw new IllegalStateException(decryptString(-699258450 - 21622, -699258450 - 25182, (int) key));
        }
        if (key > 0L && params == null) {
          os = ReflectionHelper.args(8);
          try {
            ReflectionHelper.findMethod(4015470166559082053L, key).invoke(null, os);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return params;
      }
      catch (IllegalStateException ex) {
        throw unwrap(ex);
      }
    }
    catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @Nullable
  public static ConnectionParams findProvider(long key) {
    try {
      long key1 = key ^ 0x15040c1e3e37L;
      long key2 = key ^ 0x5a94ac55f987L;
      int hi = (int) (key2 >>> 32);
      int mid = (int) (key2 << 32 >>> 48);
      int lo = (int) (key2 << 48 >>> 48);
      long key3 = key ^ 0x132e01c939b3L;
      int hi3 = (int) (key3 >>> 32);
      int mid3 = (int) (key3 << 32 >>> 48);
      int lo3 = (int) (key3 << 48 >>> 48);
      long key4 = key ^ 0x3ee8ed72bd25L;
      int st = getState();
      AuthSession session;
      try {
        Object[] os = ReflectionHelper.args(key1);
        boolean booleanValue;
        try {
          booleanValue = (Boolean) ReflectionHelper.findMethod(-3662456916568163004L, key).invoke(null, os);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (booleanValue) {
          os = ReflectionHelper.args(hi, mid, (char) lo);
          try {
            session = (AuthSession) ReflectionHelper.findMethod(-3662508862771313779L, key).invoke(null, os);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } else
          session = null;
      }
      catch (IllegalStateException ex) {
        throw unwrap(ex);
      }
      AuthSession session1 = session;
      AuthSession s;
      if (st != 0) {
        if (!(session1 instanceof LicenseSession))
          return null;
        s = session1;
      } else {
        if (session1 instanceof LicenseSession) {
          LicenseSession licenseSession = (LicenseSession) session1;
          Object[] os = ReflectionHelper.args(hi3, mid3, (char) lo3);
          Object o;
          try {
            o = ReflectionHelper.findMethod(-3657086740441059066L, key).invoke(licenseSession, os);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          return (ConnectionParams) o;
        }
        s = session1;
        if (!(s instanceof ReflectiveServiceLocator))
          return null;
      }
      ReflectiveServiceLocator locator = (ReflectiveServiceLocator) s;
      Object[] os = ReflectionHelper.args(key4);
      Object o;
      try {
        o = ReflectionHelper.findMethod(-3494975620754601410L, key).invoke(locator, os);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (ConnectionParams) o;
    }
    catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @NotNull
  public static AuthSession requireSession(long key) {
    try {
      long key1 = key ^ 0x2d0a27c4962bL;
      long key2 = key ^ 0x629a878f519bL;
      int hi = (int) (key2 >>> 32);
      int mid = (int) (key2 << 32 >>> 48);
      int lo = (int) (key2 << 48 >>> 48);
      try {
        Object[] os = ReflectionHelper.args(key1);
        boolean b;
        try {
          b = (Boolean) ReflectionHelper.findMethod(7291449674615133528L, key).invoke(null, os);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (!b) {
          throw new IllegalStateException(decryptString(-591649980 - -25244, 591649980 - (char) -23095, (int) key));
        }
      }
      catch (IllegalStateException ex) {
        throw unwrap(ex);
      }
      try {
        Object[] os = ReflectionHelper.args(hi, mid, (char) lo);
        AuthSession s;
        try {
          s = (AuthSession) ReflectionHelper.findMethod(7291362526826163089L, key).invoke(null, os);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (key >= 0L && s == null) {
          os = ReflectionHelper.args(9);
          try {
            ReflectionHelper.findMethod(7449103834678531740L, key).invoke(null, os);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return s;
      }
      catch (IllegalStateException ex) {
        throw unwrap(ex);
      }
    }
    catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  private static JBAccountInfoService.JbaLicense toLicense(AgreementContentProvider provider) {
    try {
      long key = 1862489179432L;
      Object[] os = ReflectionHelper.args(provider, key ^ 0x7ce012dfc8b0L);
      try {
        return (JBAccountInfoService.JbaLicense) ReflectionHelper.findMethod(-8777667774265245267L, key).invoke(null, os);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  // Codes 3-9 report a null return value (IllegalStateException), the others a null parameter (IllegalArgumentException)
  private static void throwFormatted(int code) {
    long key = 125742256128937L;
    int st = getState();
    String fmt;
    try {
      switch (code) {
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
          fmt = decryptString(1501406850 - 17496, 1501406850 - 27476, (int) key);
          break;
        default:
          fmt = decryptString(1501406850 - 17495, 1501406850 - (char) -28805, (int) key);
          break;
      }
    }
    catch (IllegalStateException ex) {
      throw unwrap(ex);
    }
    int count;
    try {
      if (st == 0) {
        switch (code) {
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
          case 9:
            count = 2;
            break;
          default:
            count = 3;
            break;
        }
      } else
        count = code;
    }
    catch (IllegalStateException ex) {
      throw unwrap(ex);
    }
    Object[] os;
    try {
      os = new Object[count];
      if (st == 0) {
        switch (code) {
          case 1:
          case 2:
            os[0] = decryptString(1501406850 - 17498, -1501406850 - -(char) -31244, (int) key);
            break;
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
          case 9:
            os[0] = decryptString(1501406850 - 17499, 1501406850 - (char) -26359, (int) key);
            break;
          default:
            os[0] = decryptString(1501406850 - 17497, -1501406850 - -23735, (int) key);
            break;
        }
      }
    }
    catch (IllegalStateException ex) {
      throw unwrap(ex);
    }
    try {
      // With a non-zero state the assignments fall through to the last case
      switch (code) {
        default:
          os[1] = decryptString(1501406850 - 17500, -1501406850 - -(char) -26426, (int) key);
          if (st == 0)
            break;
        case 3:
        case 4:
        case 5:
          os[1] = decryptString(1501406850 - 17501, -1501406850 - -10390, (int) key);
          if (st == 0)
            break;
        case 6:
        case 7:
          os[1] = decryptString(1501406850 - 17502, -1501406850 - -23315, (int) key);
          if (st == 0)
            break;
        case 8:
          os[1] = decryptString(1501406850 - 17503, -1501406850 - -12712, (int) key);
          if (st == 0)
            break;
        case 9:
          os[1] = decryptString(1501406850 - 17504, 1501406850 - (char) -25325, (int) key);
          break;
      }
    }
    catch (IllegalStateException ex) {
      throw unwrap(ex);
    }
    try {
      switch (code) {
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
          break;
        default:
          os[2] = decryptString(1501406850 - 17505, -1501406850 - -17305, (int) key);
          if (st == 0)
            break;
        case 1:
          os[2] = decryptString(1501406850 - 17506, -1501406850 - -(char) -26164, (int) key);
          if (st == 0)
            break;
        case 2:
          os[2] = decryptString(1501406850 - 17475, -1501406850 - -(char) -30742, (int) key);
          break;
      }
    }
    catch (IllegalStateException ex) {
      throw unwrap(ex);
    }
    RuntimeException failure;
    try {
      String message = String.format(fmt, os);
      switch (code) {
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
          failure = new IllegalStateException(message);
          break;
        default:
          failure = new IllegalArgumentException(message);
          break;
      }
    }
    catch (IllegalStateException ex) {
      throw unwrap(ex);
    }
    throw failure;
  }

  public static void setState(int value) {
    state = value;
  }

  public static int getState() {
    return state;
  }

  public static int getStateCode() {
    int st = getState();
    try {
      if (st == 0)
        return 118;
      return 0;
    }
    catch (IllegalStateException ex) {
      throw unwrap(ex);
    }
  }

  private static IllegalStateException unwrap(IllegalStateException ex) {
    return ex;
  }

  // Decodes an entry of the encoded string table once and caches the result
  private static String decryptString(int seedA, int seedB, int seedC) {
    int keyIndex = (seedA ^ seedC ^ 0xffffe186) & 0xffff;
    if (decodedStrings[keyIndex] == null) {
      char[] chars = encodedStrings[keyIndex].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 104;
          break;
        case 1:
          shift = 216;
          break;
        case 2:
          shift = 198;
          break;
        case 3:
          shift = 48;
          break;
        case 4:
          shift = 83;
          break;
        case 5:
          shift = 68;
          break;
        case 6:
          shift = 158;
          break;
        case 7:
          shift = 61;
          break;
        case 8:
          shift = 46;
          break;
        case 9:
          shift = 102;
          break;
        case 10:
          shift = 138;
          break;
        case 11:
          shift = 191;
          break;
        case 12:
          shift = 192;
          break;
        case 13:
          shift = 195;
          break;
        case 14:
          shift = 155;
          break;
        case 15:
          shift = 186;
          break;
        case 16:
          shift = 93;
          break;
        case 17:
          shift = 145;
          break;
        case 18:
          shift = 119;
          break;
        case 19:
          shift = 51;
          break;
        case 20:
          shift = 182;
          break;
        case 21:
          shift = 185;
          break;
        case 22:
          shift = 114;
          break;
        case 23:
          shift = 189;
          break;
        case 24:
          shift = 168;
          break;
        case 25:
          shift = 89;
          break;
        case 26:
          shift = 166;
          break;
        case 27:
          shift = 64;
          break;
        case 28:
          shift = 16;
          break;
        case 29:
          shift = 63;
          break;
        case 30:
          shift = 47;
          break;
        case 31:
          shift = 6;
          break;
        case 32:
          shift = 109;
          break;
        case 33:
          shift = 136;
          break;
        case 34:
          shift = 147;
          break;
        case 35:
          shift = 134;
          break;
        case 36:
          shift = 115;
          break;
        case 37:
          shift = 207;
          break;
        case 38:
          shift = 245;
          break;
        case 39:
          shift = 219;
          break;
        case 40:
          shift = 170;
          break;
        case 41:
          shift = 19;
          break;
        case 42:
          shift = 205;
          break;
        case 43:
          shift = 72;
          break;
        case 44:
          shift = 126;
          break;
        case 45:
          shift = 152;
          break;
        case 46:
          shift = 105;
          break;
        case 47:
          shift = 232;
          break;
        case 48:
          shift = 15;
          break;
        case 49:
          shift = 188;
          break;
        case 50:
          shift = 206;
          break;
        case 51:
          shift = 239;
          break;
        case 52:
          shift = 215;
          break;
        case 53:
          shift = 65;
          break;
        case 54:
          shift = 67;
          break;
        case 55:
          shift = 174;
          break;
        case 56:
          shift = 220;
          break;
        case 57:
          shift = 201;
          break;
        case 58:
          shift = 124;
          break;
        case 59:
          shift = 90;
          break;
        case 60:
          shift = 237;
          break;
        case 61:
          shift = 222;
          break;
        case 62:
          shift = 249;
          break;
        case 63:
          shift = 224;
          break;
        case 64:
          shift = 183;
          break;
        case 65:
          shift = 76;
          break;
        case 66:
          shift = 5;
          break;
        case 67:
          shift = 184;
          break;
        case 68:
          shift = 108;
          break;
        case 69:
          shift = 194;
          break;
        case 70:
          shift = 59;
          break;
        case 71:
          shift = 150;
          break;
        case 72:
          shift = 178;
          break;
        case 73:
          shift = 129;
          break;
        case 74:
          shift = 144;
          break;
        case 75:
          shift = 227;
          break;
        case 76:
          shift = 34;
          break;
        case 77:
          shift = 157;
          break;
        case 78:
          shift = 141;
          break;
        case 79:
          shift = 107;
          break;
        case 80:
          shift = 29;
          break;
        case 81:
          shift = 187;
          break;
        case 82:
          shift = 95;
          break;
        case 83:
          shift = 100;
          break;
        case 84:
          shift = 39;
          break;
        case 85:
          shift = 111;
          break;
        case 86:
          shift = 251;
          break;
        case 87:
          shift = 233;
          break;
        case 88:
          shift = 172;
          break;
        case 89:
          shift = 135;
          break;
        case 90:
          shift = 159;
          break;
        case 91:
          shift = 37;
          break;
        case 92:
          shift = 2;
          break;
        case 93:
          shift = 210;
          break;
        case 94:
          shift = 18;
          break;
        case 95:
          shift = 160;
          break;
        case 96:
          shift = 99;
          break;
        case 97:
          shift = 247;
          break;
        case 98:
          shift = 45;
          break;
        case 99:
          shift = 171;
          break;
        case 100:
          shift = 122;
          break;
        case 101:
          shift = 241;
          break;
        case 102:
          shift = 128;
          break;
        case 103:
          shift = 54;
          break;
        case 104:
          shift = 223;
          break;
        case 105:
          shift = 42;
          break;
        case 106:
          shift = 26;
          break;
        case 107:
          shift = 86;
          break;
        case 108:
          shift = 221;
          break;
        case 109:
          shift = 91;
          break;
        case 110:
          shift = 211;
          break;
        case 111:
          shift = 127;
          break;
        case 112:
          shift = 202;
          break;
        case 113:
          shift = 70;
          break;
        case 114:
          shift = 255;
          break;
        case 115:
          shift = 164;
          break;
        case 116:
          shift = 94;
          break;
        case 117:
          shift = 22;
          break;
        case 118:
          shift = 24;
          break;
        case 119:
          shift = 156;
          break;
        case 120:
          shift = 117;
          break;
        case 121:
          shift = 200;
          break;
        case 122:
          shift = 125;
          break;
        case 123:
          shift = 225;
          break;
        case 124:
          shift = 242;
          break;
        case 125:
          shift = 218;
          break;
        case 126:
          shift = 66;
          break;
        case 127:
          shift = 149;
          break;
        case 128:
          shift = 199;
          break;
        case 129:
          shift = 12;
          break;
        case 130:
          shift = 133;
          break;
        case 131:
          shift = 123;
          break;
        case 132:
          shift = 58;
          break;
        case 133:
          shift = 85;
          break;
        case 134:
          shift = 44;
          break;
        case 135:
          shift = 175;
          break;
        case 136:
          shift = 176;
          break;
        case 137:
          shift = 87;
          break;
        case 138:
          shift = 240;
          break;
        case 139:
          shift = 214;
          break;
        case 140:
          shift = 0;
          break;
        case 141:
          shift = 213;
          break;
        case 142:
          shift = 20;
          break;
        case 143:
          shift = 110;
          break;
        case 144:
          shift = 161;
          break;
        case 145:
          shift = 132;
          break;
        case 146:
          shift = 180;
          break;
        case 147:
          shift = 143;
          break;
        case 148:
          shift = 13;
          break;
        case 149:
          shift = 179;
          break;
        case 150:
          shift = 196;
          break;
        case 151:
          shift = 41;
          break;
        case 152:
          shift = 238;
          break;
        case 153:
          shift = 120;
          break;
        case 154:
          shift = 79;
          break;
        case 155:
          shift = 165;
          break;
        case 156:
          shift = 137;
          break;
        case 157:
          shift = 88;
          break;
        case 158:
          shift = 23;
          break;
        case 159:
          shift = 148;
          break;
        case 160:
          shift = 98;
          break;
        case 161:
          shift = 151;
          break;
        case 162:
          shift = 101;
          break;
        case 163:
          shift = 113;
          break;
        case 164:
          shift = 77;
          break;
        case 165:
          shift = 92;
          break;
        case 166:
          shift = 14;
          break;
        case 167:
          shift = 38;
          break;
        case 168:
          shift = 103;
          break;
        case 169:
          shift = 84;
          break;
        case 170:
          shift = 246;
          break;
        case 171:
          shift = 10;
          break;
        case 172:
          shift = 43;
          break;
        case 173:
          shift = 52;
          break;
        case 174:
          shift = 75;
          break;
        case 175:
          shift = 228;
          break;
        case 176:
          shift = 162;
          break;
        case 177:
          shift = 131;
          break;
        case 178:
          shift = 169;
          break;
        case 179:
          shift = 8;
          break;
        case 180:
          shift = 243;
          break;
        case 181:
          shift = 217;
          break;
        case 182:
          shift = 250;
          break;
        case 183:
          shift = 203;
          break;
        case 184:
          shift = 236;
          break;
        case 185:
          shift = 53;
          break;
        case 186:
          shift = 209;
          break;
        case 187:
          shift = 3;
          break;
        case 188:
          shift = 112;
          break;
        case 189:
          shift = 231;
          break;
        case 190:
          shift = 40;
          break;
        case 191:
          shift = 106;
          break;
        case 192:
          shift = 154;
          break;
        case 193:
          shift = 4;
          break;
        case 194:
          shift = 36;
          break;
        case 195:
          shift = 9;
          break;
        case 196:
          shift = 140;
          break;
        case 197:
          shift = 33;
          break;
        case 198:
          shift = 163;
          break;
        case 199:
          shift = 235;
          break;
        case 200:
          shift = 139;
          break;
        case 201:
          shift = 55;
          break;
        case 202:
          shift = 21;
          break;
        case 203:
          shift = 197;
          break;
        case 204:
          shift = 11;
          break;
        case 205:
          shift = 60;
          break;
        case 206:
          shift = 74;
          break;
        case 207:
          shift = 116;
          break;
        case 208:
          shift = 96;
          break;
        case 209:
          shift = 146;
          break;
        case 210:
          shift = 208;
          break;
        case 211:
          shift = 173;
          break;
        case 212:
          shift = 62;
          break;
        case 213:
          shift = 28;
          break;
        case 214:
          shift = 181;
          break;
        case 215:
          shift = 17;
          break;
        case 216:
          shift = 226;
          break;
        case 217:
          shift = 56;
          break;
        case 218:
          shift = 153;
          break;
        case 219:
          shift = 1;
          break;
        case 220:
          shift = 57;
          break;
        case 221:
          shift = 97;
          break;
        case 222:
          shift = 25;
          break;
        case 223:
          shift = 254;
          break;
        case 224:
          shift = 81;
          break;
        case 225:
          shift = 142;
          break;
        case 226:
          shift = 71;
          break;
        case 227:
          shift = 190;
          break;
        case 228:
          shift = 30;
          break;
        case 229:
          shift = 248;
          break;
        case 230:
          shift = 7;
          break;
        case 231:
          shift = 49;
          break;
        case 232:
          shift = 50;
          break;
        case 233:
          shift = 130;
          break;
        case 234:
          shift = 35;
          break;
        case 235:
          shift = 80;
          break;
        case 236:
          shift = 253;
          break;
        case 237:
          shift = 118;
          break;
        case 238:
          shift = 252;
          break;
        case 239:
          shift = 204;
          break;
        case 240:
          shift = 73;
          break;
        case 241:
          shift = 193;
          break;
        case 242:
          shift = 212;
          break;
        case 243:
          shift = 121;
          break;
        case 244:
          shift = 82;
          break;
        case 245:
          shift = 230;
          break;
        case 246:
          shift = 177;
          break;
        case 247:
          shift = 78;
          break;
        case 248:
          shift = 32;
          break;
        case 249:
          shift = 31;
          break;
        case 250:
          shift = 167;
          break;
        case 251:
          shift = 229;
          break;
        case 252:
          shift = 69;
          break;
        case 253:
          shift = 234;
          break;
        case 254:
          shift = 27;
          break;
        default:
          shift = 244;
          break;
      }
      int base = shift;
      int combined;
      int keyA = ((combined = seedB ^ seedC) & 0xff) - base;
      if (keyA < 0)
        keyA += 256;
      int keyB = ((combined & 0xffff) >>> 8) - base;
      if (keyB < 0)
        keyB += 256;
      for (int idx = 0; idx < chars.length; idx++) {
        int parity = idx % 2;
        int idx2 = idx;
        char ch = chars[idx2];
        if (parity == 0) {
          chars[idx2] = (char) (ch ^ keyA);
          keyA = ((keyA >>> 3 | keyA << 5) ^ chars[idx]) & 0xff;
        } else {
          chars[idx2] = (char) (ch ^ keyB);
          keyB = ((keyB >>> 3 | keyB << 5) ^ chars[idx]) & 0xff;
        }
      }
      decodedStrings[keyIndex] = new String(chars).intern();
    }
    return decodedStrings[keyIndex];
  }

  // Lets checked exceptions from reflective calls pass through undeclared
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
