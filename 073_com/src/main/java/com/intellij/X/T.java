package com.intellij.X;

import com.intellij.ide.X.C;
import com.intellij.ide.X.H.x;
import com.intellij.ide.X.X.XV;
import com.intellij.ide.X.X.a;
import com.intellij.ide.X.X.m8;
import com.intellij.ide.X.X.mR;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.X.m.Xn;
import com.jetbrains.codeWithMe.model.j;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Members are called reflectively: j.d(id, key) resolves the target method, j.a(...) builds its arguments.
public final class T {

  public static @Nullable JBAccountInfoService.JBAData X(@Nullable x consentHandler, long saltKey) {
    try {
      long licensingKey = saltKey ^ 0x145cbe6ec01bL;
      long identifierKey = saltKey ^ 0x139b44f2f322L;
      int identifierHigh = (int)(identifierKey >>> 32);
      int identifierByte = (int)(identifierKey << 32 >>> 56);
      int identifierLow = (int)(identifierKey << 40 >>> 40);
      long markdnKey = saltKey ^ 0x6099f4ff5f8L;
      // X() is non-zero unless the state was changed through X(int)
      int flag = X();
      if (flag != 0 && consentHandler == null) return null;

      Object[] args = j.d();
      Method method = j.d(-6640785261426578750L, saltKey);
      String accountId;
      try {
        accountId = (String)method.invoke(consentHandler, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (accountId == null) return null;

      args = j.a(licensingKey);
      method = j.d(-6632737229086473222L, saltKey);
      String licensingAccountId;
      try {
        licensingAccountId = (String)method.invoke(consentHandler, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = j.a(identifierHigh, (byte)identifierByte, identifierLow);
      method = j.d(-6896428058932361780L, saltKey);
      String identifier;
      try {
        identifier = (String)method.invoke(consentHandler, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = j.a(markdnKey);
      method = j.d(-6637653067454516682L, saltKey);
      String markdn;
      try {
        markdn = (String)method.invoke(consentHandler, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return new JBAccountInfoService.JBAData(accountId, licensingAccountId, identifier, markdn);
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  public static @NotNull JBAccountInfoService.LicenseListResult.LicenseList X(@NotNull int productAbbrevKey, byte productVersionKey, @NotNull mR reader, int intKey) {
    try {
      long saltKey = (long)productAbbrevKey << 32 | (long)productVersionKey << 56 >>> 32 | (long)intKey << 40 >>> 40;
      Object[] args = j.d();
      Method method = j.d(-2173123170039546095L, saltKey);
      List entries;
      try {
        entries = (List)method.invoke(reader, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List<JBAccountInfoService.JbaLicense> licenses = ContainerUtil.map(entries, entry -> {
        try {
          long licenseKey = 132610566511768L;
          long splitKey = licenseKey ^ 0x5a3aeae8f47eL;
          Object[] licenseArgs = j.a((int)(splitKey >>> 32), (m8)entry, (byte)(int)(splitKey << 32 >>> 56),
                                     (int)(splitKey << 40 >>> 40));
          Method parser = j.d(-2363840625955466504L, licenseKey);
          try {
            return (JBAccountInfoService.JbaLicense)parser.invoke(null, licenseArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow$(t);
        }
      });

      return new JBAccountInfoService.LicenseListResult.LicenseList(licenses);
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  public static @NotNull JBAccountInfoService.JbaLicense m(@NotNull int productAbbrevKey, @NotNull m8 license, byte productVersionKey, int intKey) {
    try {
      long keyBase = (long)productAbbrevKey << 32 | (long)productVersionKey << 56 >>> 32 | (long)intKey << 40 >>> 40;
      long licenseIdKey = keyBase ^ 0xf9cd7a01964L;
      int licenseIdHigh = (int)(licenseIdKey >>> 32);
      int licenseIdByte = (int)(licenseIdKey << 32 >>> 56);
      int licenseIdLow = (int)(licenseIdKey << 40 >>> 40);
      long nameKey = keyBase ^ 0x57b0452b8467L;
      long kindKey = keyBase ^ 0x61d65b11ba17L;
      int kindHigh = (int)(kindKey >>> 32);
      int kindByte = (int)(kindKey << 32 >>> 56);
      int kindLow = (int)(kindKey << 40 >>> 40);
      long licenseeKey = keyBase ^ 0x4bb78ce35ed2L;
      int licenseeHigh = (int)(licenseeKey >>> 32);
      int licenseeByte = (int)(licenseeKey << 32 >>> 56);
      int licenseeLow = (int)(licenseeKey << 40 >>> 40);
      long packKey = keyBase ^ 0xacffb247bf2L;
      long fallbackKey = keyBase ^ 0x4976d9720a7fL;
      long dateKey = keyBase ^ 0x7c266d00151cL;
      int flag = X();

      Object[] args = j.a(licenseIdHigh, (byte)licenseIdByte, licenseIdLow);
      Method method = j.d(3076885494214396585L, keyBase);
      String licenseId;
      try {
        licenseId = (String)method.invoke(license, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = j.a(nameKey);
      method = j.d(2966038116708229687L, keyBase);
      String name;
      try {
        name = (String)method.invoke(license, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = j.a(license, kindHigh, (byte)kindByte, kindLow);
      method = j.d(3116579560590904184L, keyBase);
      JBAccountInfoService.LicenseKind kind;
      try {
        kind = (JBAccountInfoService.LicenseKind)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = j.a(licenseeHigh, license, (byte)licenseeByte, licenseeLow);
      method = j.d(3116655746729028030L, keyBase);
      JBAccountInfoService.LicenseeType licenseeType;
      try {
        licenseeType = (JBAccountInfoService.LicenseeType)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = j.a(license, packKey);
      method = j.d(3116736052558226334L, keyBase);
      JBAccountInfoService.LicensePack pack;
      try {
        pack = (JBAccountInfoService.LicensePack)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = j.a(fallbackKey);
      method = j.d(2988491214726078198L, keyBase);
      String proprietaryFallback;
      try {
        proprietaryFallback = (String)method.invoke(license, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = j.a(dateKey);
      method = j.d(3092517467488413029L, keyBase);
      Date d;
      try {
        d = (Date)method.invoke(license, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Instant instant = flag != 0 && d == null ? null : d.toInstant();

      JBAccountInfoService.JbaLicense result =
        new JBAccountInfoService.JbaLicense(licenseId, name, kind, licenseeType, pack, proprietaryFallback, instant);
      if (productAbbrevKey > 0 && flag == 0) {
        C.X("");
      }
      return result;
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  private static @NotNull JBAccountInfoService.LicensePack X(@NotNull m8 license, long saltKey) {
    try {
      long allProductsKey = saltKey ^ 0x626654413255L;
      long dotUltimateKey = saltKey ^ 0x6e796caa3f5fL;
      long studentKey = saltKey ^ 0x7a7e0a74a1d8L;
      int state = m();

      Object[] args = j.a(allProductsKey);
      Method method = j.d(5815098710599255375L, saltKey);
      boolean matched;
      try {
        matched = (Boolean)method.invoke(license, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JBAccountInfoService.LicensePack pack;
      if (saltKey > 0L && state == 0 && matched) {
        pack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
      }
      else {
        if (saltKey > 0L && state == 0) {
          args = j.a(dotUltimateKey);
          method = j.d(5815147157264806948L, saltKey);
          try {
            matched = (Boolean)method.invoke(license, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (state == 0 && matched) {
          pack = JBAccountInfoService.LicensePack.DOTULTIMATE;
        }
        else {
          if (state == 0) {
            args = j.a(studentKey);
            method = j.d(5815241240373449343L, saltKey);
            try {
              matched = (Boolean)method.invoke(license, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          pack = matched && (saltKey <= 0L || state == 0)
                 ? JBAccountInfoService.LicensePack.STUDENT
                 : JBAccountInfoService.LicensePack.NONE;
        }
      }
      return pack;
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  private static @NotNull JBAccountInfoService.LicenseeType X(@NotNull int productAbbrevKey, @NotNull m8 license,
                                                              byte productVersionKey, int intKey) {
    try {
      long keyBase = (long)productAbbrevKey << 32 | (long)productVersionKey << 56 >>> 32 | (long)intKey << 40 >>> 40;
      long companyKey = keyBase ^ 0x53d86e444aa5L;
      long secondKey = keyBase ^ 0x60331132308fL;
      int secondHigh = (int)(secondKey >>> 32);
      int secondByte = (int)(secondKey << 32 >>> 56);
      int secondLow = (int)(secondKey << 40 >>> 40);
      long individualKey = keyBase ^ 0x110cfa8c01beL;
      long studentKey = keyBase ^ 0x19f192d0bc0cL;
      long classroomKey = keyBase ^ 0x130a51c45e66L;
      int flag = X();

      Object[] args = j.a(companyKey);
      Method method = j.d(8474745562123390653L, keyBase);
      boolean matched;
      try {
        matched = (Boolean)method.invoke(license, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JBAccountInfoService.LicenseeType licenseeType;
      if (productVersionKey < 0 && flag != 0 && matched) {
        licenseeType = JBAccountInfoService.LicenseeType.COMPANY;
      }
      else {
        if (productVersionKey < 0 && flag != 0) {
          args = j.a(secondHigh, (byte)secondByte, secondLow);
          method = j.d(8474692956099843086L, keyBase);
          try {
            matched = (Boolean)method.invoke(license, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (intKey >= 0 && flag != 0 && matched) {
          licenseeType = JBAccountInfoService.LicenseeType.INDIVIDUAL;
        }
        else {
          if (intKey >= 0 && flag != 0) {
            args = j.a(individualKey);
            method = j.d(8474886691796065688L, keyBase);
            try {
              matched = (Boolean)method.invoke(license, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (productVersionKey <= 0 && flag != 0 && matched) {
            licenseeType = JBAccountInfoService.LicenseeType.INDIVIDUAL;
          }
          else {
            if (productVersionKey <= 0 && flag != 0) {
              args = j.a(studentKey);
              method = j.d(8474856655570531537L, keyBase);
              try {
                matched = (Boolean)method.invoke(license, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (flag != 0 && matched) {
              licenseeType = JBAccountInfoService.LicenseeType.STUDENT;
            }
            else {
              if (flag != 0) {
                args = j.a(classroomKey);
                method = j.d(8475059389499215161L, keyBase);
                try {
                  matched = (Boolean)method.invoke(license, args);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              licenseeType = matched && (productVersionKey >= 0 || flag != 0)
                             ? JBAccountInfoService.LicenseeType.CLASSROOM
                             : JBAccountInfoService.LicenseeType.UNKNOWN;
            }
          }
        }
      }
      return licenseeType;
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  private static @NotNull JBAccountInfoService.LicenseKind X(@NotNull m8 license, int productAbbrevKey, byte productVersionKey, int intKey) {
    try {
      long saltKey1 = (long)productAbbrevKey << 32 | (long)productVersionKey << 56 >>> 32 | (long)intKey << 40 >>> 40;
      long descriptionKey = saltKey1 ^ 0x116e6f6b5ef3L;
      long formatKey = saltKey1 ^ 0x6b953a626344L;
      int flag = X();

      String componentKey;
      if (flag != 0 && !(license instanceof XV)) {
        componentKey = "";
      }
      else {
        XV fileAccessor = (XV)license;
        Object[] args = j.a(descriptionKey);
        Method method = j.d(-7815039961572523369L, saltKey1);
        Object description;
        try {
          description = method.invoke(fileAccessor, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = j.a(formatKey, new a());
        method = j.d(-7815103154855823634L, saltKey1);
        Object formatted;
        try {
          formatted = method.invoke(description, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        componentKey = String.valueOf(formatted);
      }

      boolean matches = componentKey.startsWith(a(2085454770 - (char) -16294, -2085454770 - -(char) -10293, (int)saltKey1));
      if (productAbbrevKey >= 0 && flag != 0) {
        if (matches) {
          return JBAccountInfoService.LicenseKind.TRIAL;
        }
        matches = componentKey.startsWith(a(2085454770 - (char) -16295, 2085454770 - (char) -23812, (int)saltKey1));
      }
      if (matches) {
        return JBAccountInfoService.LicenseKind.FREE;
      }
      return JBAccountInfoService.LicenseKind.STANDARD;
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  public static @NotNull JBAccountInfoService.JbaServiceConfiguration X(long saltKey) throws IOException {
    try {
      long hubBaseKey = saltKey ^ 0x37c4d40dbcd5L;
      long authUrlKey = saltKey ^ 0xa385beb6c25L;
      long timeStampKey = saltKey ^ 0x2ec1def783c3L;
      long facadeKey = saltKey ^ 0x1ad852c0d9d4L;
      long providersKey = saltKey ^ 0x1779c195fe64L;
      int providersHigh = (int)(providersKey >>> 32);
      int providersByte = (int)(providersKey << 32 >>> 56);
      int providersLow = (int)(providersKey << 40 >>> 40);

      Object[] args = j.a(hubBaseKey);
      Method method = j.d(5548152749195227869L, saltKey);
      String hubBase;
      try {
        hubBase = (String)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = j.a(authUrlKey);
      method = j.d(5562990196670968933L, saltKey);
      String authUrl;
      try {
        authUrl = (String)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = j.a(timeStampKey);
      method = j.d(5531103962547837895L, saltKey);
      String timeStamp;
      try {
        timeStamp = (String)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = j.a(facadeKey);
      method = j.d(5604914683884414963L, saltKey);
      Object facade;
      try {
        facade = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = j.a(providersHigh, (byte)providersByte, providersLow);
      method = j.d(5494525792668049086L, saltKey);
      List entries;
      try {
        entries = (List)method.invoke(facade, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List<JBAccountInfoService.JbaOAuthProvider> providers = ContainerUtil.map(entries, provider -> X((Xn)provider));
      return new JBAccountInfoService.JbaServiceConfiguration(hubBase, authUrl, timeStamp, providers);
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  private static @NotNull JBAccountInfoService.JbaOAuthProvider X(@NotNull Xn provider) {
    try {
      long propKey = 103407281111362L;
      long adapterNameKey = propKey ^ 0x5a7193c70180L;
      long startPointKey = propKey ^ 0x4f98447c12f4L;
      long requestTokenKey = propKey ^ 0x6d396aa7c2d1L;
      int requestTokenHigh = (int)(requestTokenKey >>> 32);
      int requestTokenByte = (int)(requestTokenKey << 32 >>> 56);
      int requestTokenLow = (int)(requestTokenKey << 40 >>> 40);
      long redirectPathKey = propKey ^ 0x29783498ef57L;

      Object[] args = j.a(adapterNameKey);
      Method method = j.d(166538300085175656L, propKey);
      String adapterName;
      try {
        adapterName = (String)method.invoke(provider, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = j.a(startPointKey);
      method = j.d(205785952679279177L, propKey);
      String startPoint;
      try {
        startPoint = (String)method.invoke(provider, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = j.a(requestTokenHigh, (byte)requestTokenByte, requestTokenLow);
      method = j.d(205914406839236856L, propKey);
      String requestTokenUrl;
      try {
        requestTokenUrl = (String)method.invoke(provider, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = j.a(redirectPathKey);
      method = j.d(206013464024991147L, propKey);
      String redirectPath;
      try {
        redirectPath = (String)method.invoke(provider, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBAccountInfoService.JbaOAuthProvider(adapterName, startPoint, requestTokenUrl, redirectPath);
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  private static @Nullable String X_3(long key) {
    try {
      long valueKey = key ^ 0x4b0aac5042a1L;
      try {
        Object[] args = j.a(valueKey);
        Method method = j.d(-3526578706824930255L, key);
        try {
          return (String)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (IOException e) {
        return null;
      }
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  public static void X(@Nullable long marker, @Nullable JBAccountInfoService.JBAData accountData) {
    try {
      int flag = X();
      Application application = ApplicationManager.getApplication();
      Object listener = application;
      if (flag != 0) {
        if (application == null) {
          return;
        }
        Object[] args = j.d();
        Method method = j.d(2766297989274821807L, marker);
        MessageBus bus;
        try {
          bus = (MessageBus)method.invoke(application, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        listener = bus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
      }

      ((JBAccountInfoService.AuthStateListener)listener).authStateChanged(accountData);
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  public static @NotNull C X(int presumableLength, byte marker9, int sum) {
    try {
      long key1 = (long)presumableLength << 32 | (long)marker9 << 56 >>> 32 | (long)sum << 40 >>> 40;
      long key2 = key1 ^ 0x24ac9f03a4ecL;
      long key3 = key1 ^ 0xf186916b642L;
      Object[] args = j.a(key2);
      Method method = j.d(-4374326634967516149L, key1);
      boolean available;
      try {
        available = (Boolean)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!available) {
        throw new IllegalStateException(a(1313714610 + (char) -7796, -1313845680 - -(char) -10430, (int)key1));
      }
      args = j.a(key3);
      method = j.d(-4331957136220015824L, key1);
      C cls;
      try {
        cls = (C)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return cls;
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  public static void X(@NotNull String value, long key) {
    try {
      int flag = X();
      char[] chars = value.toCharArray();
      int length = chars.length;
      int index = 0;
      while (index < length) {
        char c = chars[index];
        if (key > 0L && flag != 0) {
          if (c != '_' && !Character.isLetterOrDigit(c)) {
            throw new IllegalArgumentException(a(222950070 + 1088, -222950070 - 1329, (int)key) + value);
          }
          index++;
        }
        if (flag == 0) {
          break;
        }
      }
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  private static int X;
  private static final String[] a;
  private static final String[] b;

  static {
    String[] decoded = new String[23];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    X(0);
    char chunkLength = '\u0006';
    int position = -1;
    int key = 118;
    boolean secondPool = false;
    while (true) {
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 45;
            break;
          case 1:
            mask = 61;
            break;
          case 2:
            mask = 106;
            break;
          case 3:
            mask = 56;
            break;
          case 4:
            mask = 114;
            break;
          case 5:
            mask = 41;
            break;
          default:
            mask = 81;
            break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);

      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (secondPool) {
        break;
      }
      // switch to the second packed pool
      packed = "";
      packedLength = "".length();
      chunkLength = '\u001e';
      position = -1;
      key = 30;
      secondPool = true;
    }
    a = decoded;
    b = new String[23];
  }

  public static void X(int value) {
    X = value;
  }

  public static int m() {
    return X;
  }

  public static int X() {
    int state = m();
    if (state == 0) {
      return 51;
    }
    return 0;
  }

  // Decodes the pooled string selected by globalKey and classKey, caching the result.
  private static String a(int globalKey, int serialKey, int classKey) {
    int index = (globalKey ^ classKey ^ 0x51a9) & 0xffff;
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0: seed = 141; break;
        case 1: seed = 139; break;
        case 2: seed = 197; break;
        case 3: seed = 164; break;
        case 4: seed = 145; break;
        case 5: seed = 255; break;
        case 6: seed = 142; break;
        case 7: seed = 209; break;
        case 8: seed = 223; break;
        case 9: seed = 30; break;
        case 10: seed = 204; break;
        case 11: seed = 4; break;
        case 12: seed = 70; break;
        case 13: seed = 75; break;
        case 14: seed = 99; break;
        case 15: seed = 108; break;
        case 16: seed = 50; break;
        case 17: seed = 200; break;
        case 18: seed = 234; break;
        case 19: seed = 102; break;
        case 20: seed = 157; break;
        case 21: seed = 128; break;
        case 22: seed = 212; break;
        case 23: seed = 0; break;
        case 24: seed = 136; break;
        case 25: seed = 229; break;
        case 26: seed = 227; break;
        case 27: seed = 183; break;
        case 28: seed = 14; break;
        case 29: seed = 228; break;
        case 30: seed = 195; break;
        case 31: seed = 213; break;
        case 32: seed = 166; break;
        case 33: seed = 116; break;
        case 34: seed = 65; break;
        case 35: seed = 2; break;
        case 36: seed = 199; break;
        case 37: seed = 17; break;
        case 38: seed = 98; break;
        case 39: seed = 210; break;
        case 40: seed = 107; break;
        case 41: seed = 254; break;
        case 42: seed = 144; break;
        case 43: seed = 159; break;
        case 44: seed = 38; break;
        case 45: seed = 247; break;
        case 46: seed = 73; break;
        case 47: seed = 67; break;
        case 48: seed = 120; break;
        case 49: seed = 80; break;
        case 50: seed = 119; break;
        case 51: seed = 94; break;
        case 52: seed = 5; break;
        case 53: seed = 100; break;
        case 54: seed = 60; break;
        case 55: seed = 207; break;
        case 56: seed = 167; break;
        case 57: seed = 143; break;
        case 58: seed = 179; break;
        case 59: seed = 39; break;
        case 60: seed = 118; break;
        case 61: seed = 239; break;
        case 62: seed = 59; break;
        case 63: seed = 215; break;
        case 64: seed = 187; break;
        case 65: seed = 165; break;
        case 66: seed = 173; break;
        case 67: seed = 33; break;
        case 68: seed = 250; break;
        case 69: seed = 110; break;
        case 70: seed = 112; break;
        case 71: seed = 226; break;
        case 72: seed = 62; break;
        case 73: seed = 132; break;
        case 74: seed = 105; break;
        case 75: seed = 22; break;
        case 76: seed = 196; break;
        case 77: seed = 137; break;
        case 78: seed = 232; break;
        case 79: seed = 41; break;
        case 80: seed = 161; break;
        case 81: seed = 225; break;
        case 82: seed = 21; break;
        case 83: seed = 170; break;
        case 84: seed = 176; break;
        case 85: seed = 88; break;
        case 86: seed = 242; break;
        case 87: seed = 25; break;
        case 88: seed = 219; break;
        case 89: seed = 214; break;
        case 90: seed = 129; break;
        case 91: seed = 79; break;
        case 92: seed = 23; break;
        case 93: seed = 40; break;
        case 94: seed = 29; break;
        case 95: seed = 182; break;
        case 96: seed = 52; break;
        case 97: seed = 90; break;
        case 98: seed = 121; break;
        case 99: seed = 81; break;
        case 100: seed = 111; break;
        case 101: seed = 205; break;
        case 102: seed = 188; break;
        case 103: seed = 178; break;
        case 104: seed = 189; break;
        case 105: seed = 177; break;
        case 106: seed = 12; break;
        case 107: seed = 203; break;
        case 108: seed = 51; break;
        case 109: seed = 8; break;
        case 110: seed = 201; break;
        case 111: seed = 190; break;
        case 112: seed = 19; break;
        case 113: seed = 153; break;
        case 114: seed = 194; break;
        case 115: seed = 216; break;
        case 116: seed = 235; break;
        case 117: seed = 138; break;
        case 118: seed = 49; break;
        case 119: seed = 77; break;
        case 120: seed = 24; break;
        case 121: seed = 34; break;
        case 122: seed = 162; break;
        case 123: seed = 43; break;
        case 124: seed = 9; break;
        case 125: seed = 113; break;
        case 126: seed = 124; break;
        case 127: seed = 175; break;
        case 128: seed = 246; break;
        case 129: seed = 147; break;
        case 130: seed = 248; break;
        case 131: seed = 236; break;
        case 132: seed = 158; break;
        case 133: seed = 245; break;
        case 134: seed = 36; break;
        case 135: seed = 7; break;
        case 136: seed = 103; break;
        case 137: seed = 66; break;
        case 138: seed = 20; break;
        case 139: seed = 93; break;
        case 140: seed = 241; break;
        case 141: seed = 16; break;
        case 142: seed = 35; break;
        case 143: seed = 57; break;
        case 144: seed = 85; break;
        case 145: seed = 96; break;
        case 146: seed = 249; break;
        case 147: seed = 27; break;
        case 148: seed = 56; break;
        case 149: seed = 240; break;
        case 150: seed = 198; break;
        case 151: seed = 78; break;
        case 152: seed = 13; break;
        case 153: seed = 68; break;
        case 154: seed = 186; break;
        case 155: seed = 84; break;
        case 156: seed = 130; break;
        case 157: seed = 193; break;
        case 158: seed = 101; break;
        case 159: seed = 251; break;
        case 160: seed = 42; break;
        case 161: seed = 126; break;
        case 162: seed = 44; break;
        case 163: seed = 46; break;
        case 164: seed = 131; break;
        case 165: seed = 1; break;
        case 166: seed = 86; break;
        case 167: seed = 109; break;
        case 168: seed = 237; break;
        case 169: seed = 253; break;
        case 170: seed = 95; break;
        case 171: seed = 231; break;
        case 172: seed = 148; break;
        case 173: seed = 202; break;
        case 174: seed = 15; break;
        case 175: seed = 154; break;
        case 176: seed = 233; break;
        case 177: seed = 208; break;
        case 178: seed = 92; break;
        case 179: seed = 221; break;
        case 180: seed = 10; break;
        case 181: seed = 222; break;
        case 182: seed = 174; break;
        case 183: seed = 48; break;
        case 184: seed = 244; break;
        case 185: seed = 72; break;
        case 186: seed = 97; break;
        case 187: seed = 181; break;
        case 188: seed = 168; break;
        case 189: seed = 28; break;
        case 190: seed = 18; break;
        case 191: seed = 133; break;
        case 192: seed = 122; break;
        case 193: seed = 47; break;
        case 194: seed = 63; break;
        case 195: seed = 163; break;
        case 196: seed = 184; break;
        case 197: seed = 6; break;
        case 198: seed = 64; break;
        case 199: seed = 230; break;
        case 200: seed = 172; break;
        case 201: seed = 171; break;
        case 202: seed = 74; break;
        case 203: seed = 115; break;
        case 204: seed = 134; break;
        case 205: seed = 218; break;
        case 206: seed = 61; break;
        case 207: seed = 114; break;
        case 208: seed = 76; break;
        case 209: seed = 53; break;
        case 210: seed = 155; break;
        case 211: seed = 82; break;
        case 212: seed = 87; break;
        case 213: seed = 220; break;
        case 214: seed = 89; break;
        case 215: seed = 224; break;
        case 216: seed = 252; break;
        case 217: seed = 11; break;
        case 218: seed = 91; break;
        case 219: seed = 3; break;
        case 220: seed = 149; break;
        case 221: seed = 192; break;
        case 222: seed = 54; break;
        case 223: seed = 58; break;
        case 224: seed = 191; break;
        case 225: seed = 83; break;
        case 226: seed = 32; break;
        case 227: seed = 217; break;
        case 228: seed = 31; break;
        case 229: seed = 104; break;
        case 230: seed = 146; break;
        case 231: seed = 211; break;
        case 232: seed = 180; break;
        case 233: seed = 135; break;
        case 234: seed = 169; break;
        case 235: seed = 45; break;
        case 236: seed = 71; break;
        case 237: seed = 156; break;
        case 238: seed = 140; break;
        case 239: seed = 243; break;
        case 240: seed = 185; break;
        case 241: seed = 125; break;
        case 242: seed = 37; break;
        case 243: seed = 123; break;
        case 244: seed = 69; break;
        case 245: seed = 150; break;
        case 246: seed = 106; break;
        case 247: seed = 160; break;
        case 248: seed = 55; break;
        case 249: seed = 127; break;
        case 250: seed = 151; break;
        case 251: seed = 117; break;
        case 252: seed = 26; break;
        case 253: seed = 206; break;
        case 254: seed = 238; break;
        default: seed = 152; break;
      }
      int mixedKey = serialKey ^ classKey;
      int evenKey = (mixedKey & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixedKey & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char)(c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char)(c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
