package com.intellij.account;

import com.intellij.ide.licensing.AgreementContext;
import com.intellij.ide.consent2.ConsentRecord;
import com.intellij.ide.reflect.LicensedAsset;
import com.intellij.ide.reflect.Presentable;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
import com.intellij.ide.reflect.Resolver;
import com.intellij.ide.reflect.SessionResult;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.beans.ModuleEntry;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JbaAccountInfoLoader {

  public static JBAccountInfoService.@Nullable JBAData fetchAccountData(@Nullable long key,
                                                                        @Nullable ConsentRecord consent) {
    try {
      long lastNameKey = key ^ 0x3ea611b8fa46L;
      long loginKey = key ^ 0x29a055512e4bL;
      long emailKey = key ^ 0x5d31f7b71f63L;
      AgreementContext[] flags = getStateArray();
      if (flags == null && consent == null)
      {
        return null;
      }

      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.resolveMethod(6496036560567664201L, key);
      String firstName;
      try {
        firstName = (String)method.invoke(consent, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (firstName == null)
      {
        return null;
      }

      args = ReflectionHelper.args(lastNameKey);
      method = ReflectionHelper.resolveMethod(6458524366147867808L, key);
      String lastName;
      try {
        lastName = (String)method.invoke(consent, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(loginKey);
      method = ReflectionHelper.resolveMethod(6458628678585716176L, key);
      String login;
      try {
        login = (String)method.invoke(consent, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(emailKey);
      method = ReflectionHelper.resolveMethod(6489908817989840075L, key);
      String email;
      try {
        email = (String)method.invoke(consent, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return new JBAccountInfoService.JBAData(firstName, lastName, login, email);
    }
    catch (Throwable e) {
      throw rethrowUnchecked(e);
    }
  }

  public static JBAccountInfoService.LicenseListResult.@NotNull LicenseList fetchLicenseList(@NotNull long key,
                                                                                             @NotNull SessionResult sessionResult) {
    try {
      AgreementContext[] flags = getStateArray();
      Object[] args = flags;
      if (key > 0L)
      {
        if (flags == null && sessionResult == null)
        {
          // reports the null argument
          Object[] reportArgs = ReflectionHelper.args(0);
          Method reportMethod = ReflectionHelper.resolveMethod(-1475024937145354135L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        args = ReflectionHelper.noArgs();
      }

      Method method = ReflectionHelper.resolveMethod(-1533466348417008071L, key);
      List<?> assets;
      try {
        assets = (List<?>)method.invoke(sessionResult, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List<JBAccountInfoService.JbaLicense> licenses = ContainerUtil.map(assets, asset ->
      {
        try {
          long licenseKey = 41984631240717L;
          long argsKey = licenseKey ^ 0x5cc68d1388a1L;
          Object[] licenseArgs = ReflectionHelper.args((char)(int)(argsKey >>> 48), (int)(argsKey << 16 >>> 32),
                                                       (LicensedAsset)asset, (char)(int)(argsKey << 48 >>> 48));
          Method licenseMethod = ReflectionHelper.resolveMethod(-354428974076912945L, licenseKey);
          try {
            return (JBAccountInfoService.JbaLicense)licenseMethod.invoke(null, licenseArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable e) {
          throw rethrowUnchecked(e);
        }
      });
      return new JBAccountInfoService.LicenseListResult.LicenseList(licenses);
    }
    catch (Throwable e) {
      throw rethrowUnchecked(e);
    }
  }

  public static JBAccountInfoService.@NotNull JbaLicense buildLicense(@NotNull char keyHigh,
                                                                      int keyMiddle,
                                                                      @NotNull LicensedAsset asset,
                                                                      char keyLow) {
    try {
      // the three parts make up one long key
      long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      long licenseeKey = key ^ 0x55f64c4323a9L;
      long codeKey = key ^ 0x3305f986f03eL;
      long kindKey = key ^ 0x60dfdaa59dd1L;
      long typeKey = key ^ 0x2d23ec29897cL;
      int typeKeyHigh = (int)(typeKey >>> 48);
      int typeKeyMiddle = (int)(typeKey << 16 >>> 32);
      int typeKeyLow = (int)(typeKey << 48 >>> 48);
      long packKey = key ^ 0x78419bdcff94L;
      long productKey = key ^ 0x6d8f0ee18b46L;
      long endKey = key ^ 0x6cbab27b588eL;
      int endKeyHigh = (int)(endKey >>> 48);
      int endKeyMiddle = (int)(endKey << 16 >>> 32);
      int endKeyLow = (int)(endKey << 48 >>> 48);
      AgreementContext[] flags = getStateArray();
      if (flags == null && asset == null)
      {
        // reports the null argument
        Object[] reportArgs = ReflectionHelper.args(1);
        Method reportMethod = ReflectionHelper.resolveMethod(8338577806791090262L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] args = ReflectionHelper.args(licenseeKey);
      Method method = ReflectionHelper.resolveMethod(8229421055669865358L, key);
      String licensee;
      try {
        licensee = (String)method.invoke(asset, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(codeKey);
      method = ReflectionHelper.resolveMethod(8148919931160955810L, key);
      String code;
      try {
        code = (String)method.invoke(asset, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(asset, kindKey);
      method = ReflectionHelper.resolveMethod(8338776869824525503L, key);
      JBAccountInfoService.LicenseKind kind;
      try {
        kind = (JBAccountInfoService.LicenseKind)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args((char)typeKeyHigh, typeKeyMiddle, asset, (char)typeKeyLow);
      method = ReflectionHelper.resolveMethod(8338721049120774794L, key);
      JBAccountInfoService.LicenseeType type;
      try {
        type = (JBAccountInfoService.LicenseeType)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(packKey, asset);
      method = ReflectionHelper.resolveMethod(8338954711650701872L, key);
      JBAccountInfoService.LicensePack licensePack;
      try {
        licensePack = (JBAccountInfoService.LicensePack)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(productKey);
      method = ReflectionHelper.resolveMethod(8156330773738885186L, key);
      String productId;
      try {
        productId = (String)method.invoke(asset, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args((char)endKeyHigh, endKeyMiddle, (char)endKeyLow);
      method = ReflectionHelper.resolveMethod(8283514136110837845L, key);
      Date endTime;
      try {
        endTime = (Date)method.invoke(asset, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Instant expiration = flags == null && endTime == null ? null : endTime.toInstant();

      JBAccountInfoService.JbaLicense license =
        new JBAccountInfoService.JbaLicense(licensee, code, kind, type, licensePack, productId, expiration);
      if (flags != null)
      {
        AgreementContext.setStateArray(new AgreementContext[4]);
      }
      return license;
    }
    catch (Throwable e) {
      throw rethrowUnchecked(e);
    }
  }

  private static JBAccountInfoService.@NotNull LicensePack resolveLicensePack(@NotNull long key,
                                                                              @NotNull LicensedAsset asset) {
    try {
      long allProductsKey = key ^ 0x7959d83dc547L;
      long dotUltimateKey = key ^ 0x4bd4cc43e64aL;
      int dotUltimateKeyHigh = (int)(dotUltimateKey >>> 48);
      int dotUltimateKeyMiddle = (int)(dotUltimateKey << 16 >>> 32);
      int dotUltimateKeyLow = (int)(dotUltimateKey << 48 >>> 48);
      long studentKey = key ^ 0x69beab545935L;
      int studentKeyHigh = (int)(studentKey >>> 48);
      int studentKeyMiddle = (int)(studentKey << 16 >>> 32);
      int studentKeyLow = (int)(studentKey << 48 >>> 48);
      AgreementContext[] flags = getStateArray();
      if (flags == null && asset == null)
      {
        // reports the null argument
        Object[] reportArgs = ReflectionHelper.args(2);
        Method reportMethod = ReflectionHelper.resolveMethod(-8346036436861853758L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] args = ReflectionHelper.args(allProductsKey);
      Method method = ReflectionHelper.resolveMethod(-8345244213470023857L, key);
      boolean matches;
      try {
        matches = (Boolean)method.invoke(asset, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JBAccountInfoService.LicensePack pack;
      if (key > 0L && flags == null && matches)
      {
        pack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
      }
      else
      {
        if (key > 0L && flags == null)
        {
          args = ReflectionHelper.args((char)dotUltimateKeyHigh, dotUltimateKeyMiddle, (char)dotUltimateKeyLow);
          method = ReflectionHelper.resolveMethod(-8345228185615239525L, key);
          try {
            matches = (Boolean)method.invoke(asset, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (flags == null && matches)
        {
          pack = JBAccountInfoService.LicensePack.DOTULTIMATE;
        }
        else
        {
          if (flags == null)
          {
            args = ReflectionHelper.args((char)studentKeyHigh, studentKeyMiddle, (char)studentKeyLow);
            method = ReflectionHelper.resolveMethod(-8349647574108668741L, key);
            try {
              matches = (Boolean)method.invoke(asset, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          pack = matches && (key < 0L || flags == null)
                 ? JBAccountInfoService.LicensePack.STUDENT
                 : JBAccountInfoService.LicensePack.NONE;
        }
      }

      if (key > 0L && pack == null)
      {
        // reports the null result
        Object[] reportArgs = ReflectionHelper.args(3);
        Method reportMethod = ReflectionHelper.resolveMethod(-8346036436861853758L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return pack;
    }
    catch (Throwable e) {
      throw rethrowUnchecked(e);
    }
  }

  private static JBAccountInfoService.@NotNull LicenseeType resolveLicenseeType(@NotNull char keyHigh,
                                                                                int keyMiddle,
                                                                                @NotNull LicensedAsset asset,
                                                                                char keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      long companyKey = key ^ 0x57deeb7217d5L;
      long individualKey = key ^ 0x502ae02b02d3L;
      int individualKeyHigh = (int)(individualKey >>> 48);
      int individualKeyMiddle = (int)(individualKey << 16 >>> 32);
      int individualKeyLow = (int)(individualKey << 48 >>> 48);
      long individualFallbackKey = key ^ 0x2f1f3e87dac0L;
      long studentKey = key ^ 0x79a9ef8f4fb0L;
      long classroomKey = key ^ 0x3e4e55e8e949L;
      int classroomKeyHigh = (int)(classroomKey >>> 48);
      int classroomKeyMiddle = (int)(classroomKey << 16 >>> 32);
      int classroomKeyLow = (int)(classroomKey << 48 >>> 48);
      AgreementContext[] flags = getStateArray();
      if (flags == null && asset == null)
      {
        // reports the null argument
        Object[] reportArgs = ReflectionHelper.args(4);
        Method reportMethod = ReflectionHelper.resolveMethod(-376972552241370838L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] args = ReflectionHelper.args(companyKey);
      Method method = ReflectionHelper.resolveMethod(-376036756709587139L, key);
      boolean matches;
      try {
        matches = (Boolean)method.invoke(asset, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JBAccountInfoService.LicenseeType type;
      if (keyMiddle > 0 && flags == null && matches) {
        type = JBAccountInfoService.LicenseeType.COMPANY;
      }
      else {
        if (keyMiddle > 0 && flags == null) {
          args = ReflectionHelper.args((char)individualKeyHigh, individualKeyMiddle, (char)individualKeyLow);
          method = ReflectionHelper.resolveMethod(-375811811048017806L, key);
          try {
            matches = (Boolean)method.invoke(asset, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!matches) {
            args = ReflectionHelper.args(individualFallbackKey);
            method = ReflectionHelper.resolveMethod(-375849803606403056L, key);
            try {
              matches = (Boolean)method.invoke(asset, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        if (keyMiddle >= 0 && flags == null && matches) {
          type = JBAccountInfoService.LicenseeType.INDIVIDUAL;
        }
        else {
          if (keyMiddle >= 0 && flags == null) {
            args = ReflectionHelper.args(studentKey);
            method = ReflectionHelper.resolveMethod(-375686267756016631L, key);
            try {
              matches = (Boolean)method.invoke(asset, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (flags == null && matches) {
            type = JBAccountInfoService.LicenseeType.STUDENT;
          }
          else {
            if (flags == null) {
              args = ReflectionHelper.args((char)classroomKeyHigh, classroomKeyMiddle, (char)classroomKeyLow);
              method = ReflectionHelper.resolveMethod(-375761516059200319L, key);
              try {
                matches = (Boolean)method.invoke(asset, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            type = matches && flags == null
                   ? JBAccountInfoService.LicenseeType.CLASSROOM
                   : JBAccountInfoService.LicenseeType.UNKNOWN;
          }
        }
      }

      if (keyLow > '\0' && type == null)
      {
        // reports the null result
        Object[] reportArgs = ReflectionHelper.args(5);
        Method reportMethod = ReflectionHelper.resolveMethod(-376972552241370838L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return type;
    }
    catch (Throwable e) {
      throw rethrowUnchecked(e);
    }
  }

  private static JBAccountInfoService.@NotNull LicenseKind resolveLicenseKind(@NotNull LicensedAsset asset,
                                                                              long key) {
    try {
      long selectorKey = key ^ 0x2284f3170bbfL;
      long codeKey = key ^ 0x71bde2ac112aL;
      AgreementContext[] flags = getStateArray();
      if (flags == null && asset == null)
      {
        // reports the null argument
        Object[] reportArgs = ReflectionHelper.args(6);
        Method reportMethod = ReflectionHelper.resolveMethod(-1267212945728160377L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      String kindCode;
      if (flags == null && !(asset instanceof Presentable))
      {
        kindCode = "";
      }
      else
      {
        Presentable presentable = (Presentable)asset;
        Object[] args = ReflectionHelper.args(selectorKey);
        Method method = ReflectionHelper.resolveMethod(-1378281910607387587L, key);
        Object selector;
        try {
          selector = method.invoke(presentable, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionHelper.args(codeKey, new Resolver());
        method = ReflectionHelper.resolveMethod(-1378216638880938732L, key);
        Object code;
        try {
          code = method.invoke(selector, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        kindCode = String.valueOf(code);
      }

      JBAccountInfoService.LicenseKind kind;
      boolean matches = kindCode.startsWith(decodeString(414312270 + 2564, -414312270 - 714, (int)key));
      if (key > 0L && flags == null)
      {
        if (matches)
        {
          kind = JBAccountInfoService.LicenseKind.TRIAL;
          if (kind == null)
          {
            // reports the null result
            Object[] reportArgs = ReflectionHelper.args(7);
            Method reportMethod = ReflectionHelper.resolveMethod(-1267212945728160377L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return kind;
        }
        matches = kindCode.startsWith(decodeString(414312270 + 2565, -414312270 - -16721, (int)key));
      }
      if (matches)
      {
        kind = JBAccountInfoService.LicenseKind.FREE;
        if (kind == null)
        {
          // reports the null result
          Object[] reportArgs = ReflectionHelper.args(8);
          Method reportMethod = ReflectionHelper.resolveMethod(-1267212945728160377L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return kind;
      }
      kind = JBAccountInfoService.LicenseKind.STANDARD;
      if (key > 0L && kind == null)
      {
        // reports the null result
        Object[] reportArgs = ReflectionHelper.args(9);
        Method reportMethod = ReflectionHelper.resolveMethod(-1267212945728160377L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return kind;
    }
    catch (Throwable e) {
      throw rethrowUnchecked(e);
    }
  }

  public static JBAccountInfoService.@NotNull JbaServiceConfiguration loadServiceConfiguration(long key)
  throws IOException {
    try {
      long serviceUrlKey = key ^ 0x9c096109213L;
      long applicationKey = key ^ 0x23f1cc5a5bfdL;
      long secretKey = key ^ 0x6bd6675817d9L;
      long clientKey = key ^ 0x6152e185a741L;
      long moduleListKey = key ^ 0x4ac8a06e4c26L;

      Object[] args = ReflectionHelper.args(serviceUrlKey);
      Method method = ReflectionHelper.resolveMethod(-2460074759123436754L, key);
      String serviceUrl;
      try {
        serviceUrl = (String)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(applicationKey);
      method = ReflectionHelper.resolveMethod(-2571425600106155558L, key);
      String application;
      try {
        application = (String)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(secretKey);
      method = ReflectionHelper.resolveMethod(-2459994674212703011L, key);
      String secret;
      try {
        secret = (String)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(clientKey);
      method = ReflectionHelper.resolveMethod(-2531292579134196390L, key);
      Object moduleClient;
      try {
        moduleClient = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(moduleListKey);
      method = ReflectionHelper.resolveMethod(-2458989190321579531L, key);
      List<?> moduleList;
      try {
        moduleList = (List<?>)method.invoke(moduleClient, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List<JBAccountInfoService.JbaOAuthProvider> oauthProviders =
        ContainerUtil.map(moduleList, module -> buildOAuthProvider((ModuleEntry)module));

      return new JBAccountInfoService.JbaServiceConfiguration(serviceUrl, application, secret, oauthProviders);
    }
    catch (Throwable e) {
      throw rethrowUnchecked(e);
    }
  }

  private static JBAccountInfoService.@NotNull JbaOAuthProvider buildOAuthProvider(@NotNull ModuleEntry entry) {
    try {
      long key = 15285701541029L;
      long nameKey = key ^ 0x1e6b284fb1c1L;
      long providerKey = key ^ 0x4a4083fe3bb7L;
      long clientKey = key ^ 0x13c478a79a3fL;
      long pathKey = key ^ 0x51e3565cf709L;
      int pathKeyHigh = (int)(pathKey >>> 48);
      int pathKeyMiddle = (int)(pathKey << 16 >>> 32);
      int pathKeyLow = (int)(pathKey << 48 >>> 48);
      AgreementContext[] flags = getStateArray();
      if (flags == null && entry == null)
      {
        // reports the null argument
        Object[] reportArgs = ReflectionHelper.args(10);
        Method reportMethod = ReflectionHelper.resolveMethod(9201385492894329951L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] args = ReflectionHelper.args(nameKey);
      Method method = ReflectionHelper.resolveMethod(9197909572607976399L, key);
      String name;
      try {
        name = (String)method.invoke(entry, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(providerKey);
      method = ReflectionHelper.resolveMethod(9201940159081535623L, key);
      String provider;
      try {
        provider = (String)method.invoke(entry, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(clientKey);
      method = ReflectionHelper.resolveMethod(9201523527301246393L, key);
      String client;
      try {
        client = (String)method.invoke(entry, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args((char)pathKeyHigh, pathKeyMiddle, (char)pathKeyLow);
      method = ReflectionHelper.resolveMethod(9201462437915633495L, key);
      String path;
      try {
        path = (String)method.invoke(entry, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return new JBAccountInfoService.JbaOAuthProvider(name, provider, client, path);
    }
    catch (Throwable e) {
      throw rethrowUnchecked(e);
    }
  }

  private static @Nullable String readStringOrNull(long key) {
    try {
      long readKey = key ^ 0x383037fc3da7L;
      int readKeyHigh = (int)(readKey >>> 48);
      int readKeyMiddle = (int)(readKey << 16 >>> 32);
      int readKeyLow = (int)(readKey << 48 >>> 48);
      try
      {
        Object[] args = ReflectionHelper.args((char)readKeyHigh, readKeyMiddle, (char)readKeyLow);
        Method method = ReflectionHelper.resolveMethod(-3888056270540402206L, key);
        try {
          return (String)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (IOException e)
      {
        return null;
      }
    }
    catch (Throwable e) {
      throw rethrowUnchecked(e);
    }
  }

  public static void notifyAuthStateChanged(@Nullable long key,
                                            JBAccountInfoService.@Nullable JBAData accountData) {
    try {
      AgreementContext[] flags = getStateArray();
      Application application = ApplicationManager.getApplication();
      Object listener = application;
      if (flags == null)
      {
        if (listener == null)
        {
          return;
        }
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.resolveMethod(3334543821866333823L, key);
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
    catch (Throwable e) {
      throw rethrowUnchecked(e);
    }
  }

  public static @NotNull AgreementContext createStateHolder(long key)
  {
    try
    {
      long checkKey = key ^ 0x60b28992726bL;
      long holderKey = key ^ 0x1ccc6aeef87fL;
      int holderKeyHigh = (int)(holderKey >>> 48);
      int holderKeyMiddle = (int)(holderKey << 16 >>> 32);
      int holderKeyLow = (int)(holderKey << 48 >>> 48);
      AgreementContext[] flags = getStateArray();

      Object[] args = ReflectionHelper.args(checkKey);
      Method method = ReflectionHelper.resolveMethod(-619855765916430002L, key);
      boolean allowed;
      try {
        allowed = (Boolean)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      int firstKeyPart = holderKeyHigh;
      if (flags != null || !allowed)
      {
        if (flags == null)
        {
          Application application = ApplicationManager.getApplication();
          args = ReflectionHelper.noArgs();
          method = ReflectionHelper.resolveMethod(-710490229307510741L, key);
          try {
            allowed = (Boolean)method.invoke(application, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (key <= 0L)
        {
          firstKeyPart = allowed ? 1 : 0;
        }
        else if (!allowed)
        {
          throw new IllegalStateException(decodeString(532275270 + 2260, -532275270 - -1924, (int)key));
        }
      }

      args = ReflectionHelper.args((char)firstKeyPart, holderKeyMiddle, (char)holderKeyLow);
      method = ReflectionHelper.resolveMethod(-806928082350064139L, key);
      AgreementContext jbaHolder;
      try {
        jbaHolder = (AgreementContext)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && jbaHolder == null)
      {
        // reports the null result
        Object[] reportArgs = ReflectionHelper.args(11);
        Method reportMethod = ReflectionHelper.resolveMethod(-710531484174211635L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return jbaHolder;
    }
    catch (Throwable e)
    {
      throw rethrowUnchecked(e);
    }
  }

  public static void validateIdentifier(@NotNull String value, long key)
  {
    try {
      AgreementContext[] flags = getStateArray();
      if (flags == null && value == null)
      {
        // reports the null argument
        Object[] reportArgs = ReflectionHelper.args(12);
        Method reportMethod = ReflectionHelper.resolveMethod(5543832159746924289L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      char[] chars = value.toCharArray();
      int index = 0;
      while (index < chars.length)
      {
        char c = chars[index];
        if (key >= 0L && flags == null)
        {
          if (c != '_' && !Character.isLetterOrDigit(c))
          {
            throw new IllegalArgumentException(decodeString(1001636940 - 28789, -1001636940 - -(char) -31218, (int)key) + value);
          }
          index++;
        }
        if (flags != null)
        {
          break;
        }
      }
    }
    catch (Throwable e) {
      throw rethrowUnchecked(e);
    }
  }

  private static void throwFormattedError(int format)
  {
    List<? extends Integer> unknownArgIndices = List.of(3, 5, 7, 8, 9, 11);
    long $ = 53142217508437L;
    AgreementContext[] flags = getStateArray();
    String template = unknownArgIndices.contains(format) ?
      decodeString(587193600 - (char) -32127, -587193600 - -32241, (int)($)) :
      decodeString(587193600 - (char) -32126, -587193600 - -(char) -31396, (int)($));
    Object[] arguments = new Object[flags != null ? format : unknownArgIndices.contains(format) ? 2 : 3];
    if (flags != null)
    {
      arguments[1] = decodeString(587193600 - (char) -32117, -587193600 - -(char) -11035, (int)($));
      arguments[2] = decodeString(587193600 - (char) -32108, 587193600 - (char) -27093, (int)($));
    }
    else
    {
      switch (format)
      {
        case 1:
        case 2:
        case 4:
        case 6:
        {
          arguments[0] = decodeString(587193600 - (char) -32125, -587193600 - -(char) -23184, (int)($));

          break;
        }
        case 3:
        case 5:
        case 7:
        case 8:
        case 9:
        case 11:
        {
          arguments[0] = decodeString(587193600 - (char) -32114, 587193600 - (char) -25859, (int)($));

          break;
        }
        case 10:
        {
          arguments[0] = decodeString(587193600 - (char) -32115, 587193600 - (char) -11183, (int)($));

          break;
        }
        case 12:
        {
          arguments[0] = decodeString(587193600 - (char) -32112, 587193600 - (char) -19023, (int)($));

          break;
        }
        default:
        {
          arguments[0] = decodeString(587193600 - (char) -32124, -587193600 - -(char) -11258, (int)($));

          break;
        }
      }
      switch (format)
      {
        case 3:
        {
          arguments[1] = decodeString(587193600 - (char) -32118, 587193600 - (char) -15802, (int)($));

          break;
        }
        case 5:
        {
          arguments[1] = decodeString(587193600 - (char) -32119, -587193600 - -(char) -23370, (int)($));

          break;
        }
        case 7:
        case 8:
        case 9:
        {
          arguments[1] = decodeString(587193600 - (char) -32116, 587193600 - 32393, (int)($));

          break;
        }
        case 11:
        {
          arguments[1] = decodeString(587193600 - (char) -32117, -587193600 - -(char) -11035, (int)($));

          break;
        }
        default:
        {
          arguments[1] = decodeString(587193600 - (char) -32113, 587193600 - (char) -18613, (int)($));

          break;
        }
      }
      switch (format)
      {
        case 1:
        {
          arguments[2] = decodeString(587193600 - (char) -32107, 587193600 - (char) -10729, (int)($));

          break;
        }
        case 2:
        {
          arguments[2] = decodeString(587193600 - (char) -32104, 587193600 - 27762, (int)($));

          break;
        }
        case 3:
        case 5:
        case 7:
        case 8:
        case 9:
        case 11:
        {
          break;
        }
        case 4:
        {
          arguments[2] = decodeString(587193600 - (char) -32105, 587193600 - (char) -27769, (int)($));

          break;
        }
        case 6:
        {
          arguments[2] = decodeString(587193600 - (char) -32110, 587193600 - (char) -28430, (int)($));

          break;
        }
        case 10:
        {
          arguments[2] = decodeString(587193600 - (char) -32111, -587193600 - -(char) -26955, (int)($));

          break;
        }
        case 12:
        {
          arguments[2] = decodeString(587193600 - (char) -32108, 587193600 - (char) -27093, (int)($));

          break;
        }
        default:
        {
          arguments[2] = decodeString(587193600 - (char) -32106, -587193600 - -(char) -24827, (int)($));

          break;
        }
      }
    }
    String message = String.format(template, arguments);
    throw unknownArgIndices.contains(format) ? new IllegalStateException(message) : new IllegalArgumentException(message);
  }

  public static void setStateArray(AgreementContext[] stateArray)
  {
    JbaAccountInfoLoader.stateArray = stateArray;
  }

  public static AgreementContext[] getStateArray()
  {
    return stateArray;
  }

  private static String decodeString(int offset,
                                     int value,
                                     int key)
  {
    int index = (offset ^ key ^ 7215) & 65535;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int key2;
      switch (chars[0] & 255) {
        case 0:  key2 = 49;  break;
        case 1:  key2 = 225; break;
        case 2:  key2 = 172; break;
        case 3:  key2 = 18;  break;
        case 4:  key2 = 255; break;
        case 5:  key2 = 221; break;
        case 6:  key2 = 38;  break;
        case 7:  key2 = 34;  break;
        case 8:  key2 = 245; break;
        case 9:  key2 = 11;  break;
        case 10: key2 = 36;  break;
        case 11: key2 = 83;  break;
        case 12: key2 = 153; break;
        case 13: key2 = 246; break;
        case 14: key2 = 74;  break;
        case 15: key2 = 9;   break;
        case 16: key2 = 4;   break;
        case 17: key2 = 30;  break;
        case 18: key2 = 102; break;
        case 19: key2 = 93;  break;
        case 20: key2 = 161; break;
        case 21: key2 = 181; break;
        case 22: key2 = 78;  break;
        case 23: key2 = 99;  break;
        case 24: key2 = 119; break;
        case 25: key2 = 247; break;
        case 26: key2 = 70;  break;
        case 27: key2 = 166; break;
        case 28: key2 = 189; break;
        case 29: key2 = 24;  break;
        case 30: key2 = 58;  break;
        case 31: key2 = 109; break;
        case 32: key2 = 44;  break;
        case 33: key2 = 224; break;
        case 34: key2 = 16;  break;
        case 35: key2 = 90;  break;
        case 36: key2 = 95;  break;
        case 37: key2 = 128; break;
        case 38: key2 = 12;  break;
        case 39: key2 = 136; break;
        case 40: key2 = 100; break;
        case 41: key2 = 164; break;
        case 42: key2 = 63;  break;
        case 43: key2 = 239; break;
        case 44: key2 = 235; break;
        case 45: key2 = 242; break;
        case 46: key2 = 79;  break;
        case 47: key2 = 212; break;
        case 48: key2 = 152; break;
        case 49: key2 = 8;   break;
        case 50: key2 = 43;  break;
        case 51: key2 = 219; break;
        case 52: key2 = 151; break;
        case 53: key2 = 55;  break;
        case 54: key2 = 66;  break;
        case 55: key2 = 2;   break;
        case 56: key2 = 177; break;
        case 57: key2 = 199; break;
        case 58: key2 = 77;  break;
        case 59: key2 = 110; break;
        case 60: key2 = 196; break;
        case 61: key2 = 53;  break;
        case 62: key2 = 81;  break;
        case 63: key2 = 10;  break;
        case 64: key2 = 7;   break;
        case 65: key2 = 234; break;
        case 66: key2 = 122; break;
        case 67: key2 = 68;  break;
        case 68: key2 = 97;  break;
        case 69: key2 = 182; break;
        case 70: key2 = 158; break;
        case 71: key2 = 47;  break;
        case 72: key2 = 216; break;
        case 73: key2 = 39;  break;
        case 74: key2 = 40;  break;
        case 75: key2 = 184; break;
        case 76: key2 = 28;  break;
        case 77: key2 = 250; break;
        case 78: key2 = 195; break;
        case 79: key2 = 156; break;
        case 80: key2 = 21;  break;
        case 81: key2 = 194; break;
        case 82: key2 = 32;  break;
        case 83: key2 = 31;  break;
        case 84: key2 = 5;   break;
        case 85: key2 = 253; break;
        case 86: key2 = 33;  break;
        case 87: key2 = 127; break;
        case 88: key2 = 209; break;
        case 89: key2 = 6;   break;
        case 90: key2 = 80;  break;
        case 91: key2 = 213; break;
        case 92: key2 = 252; break;
        case 93: key2 = 130; break;
        case 94: key2 = 129; break;
        case 95: key2 = 249; break;
        case 96: key2 = 57;  break;
        case 97: key2 = 222; break;
        case 98: key2 = 147; break;
        case 99: key2 = 50;  break;
        case 100: key2 = 23;  break;
        case 101: key2 = 191; break;
        case 102: key2 = 54;  break;
        case 103: key2 = 125; break;
        case 104: key2 = 15;  break;
        case 105: key2 = 162; break;
        case 106: key2 = 192; break;
        case 107: key2 = 229; break;
        case 108: key2 = 120; break;
        case 109: key2 = 170; break;
        case 110: key2 = 215; break;
        case 111: key2 = 0;   break;
        case 112: key2 = 210; break;
        case 113: key2 = 19;  break;
        case 114: key2 = 88;  break;
        case 115: key2 = 29;  break;
        case 116: key2 = 138; break;
        case 117: key2 = 106; break;
        case 118: key2 = 214; break;
        case 119: key2 = 237; break;
        case 120: key2 = 37;  break;
        case 121: key2 = 201; break;
        case 122: key2 = 254; break;
        case 123: key2 = 165; break;
        case 124: key2 = 198; break;
        case 125: key2 = 167; break;
        case 126: key2 = 71;  break;
        case 127: key2 = 230; break;
        case 128: key2 = 133; break;
        case 129: key2 = 94;  break;
        case 130: key2 = 124; break;
        case 131: key2 = 118; break;
        case 132: key2 = 75;  break;
        case 133: key2 = 139; break;
        case 134: key2 = 91;  break;
        case 135: key2 = 171; break;
        case 136: key2 = 200; break;
        case 137: key2 = 145; break;
        case 138: key2 = 51;  break;
        case 139: key2 = 101; break;
        case 140: key2 = 35;  break;
        case 141: key2 = 220; break;
        case 142: key2 = 180; break;
        case 143: key2 = 186; break;
        case 144: key2 = 108; break;
        case 145: key2 = 72;  break;
        case 146: key2 = 117; break;
        case 147: key2 = 241; break;
        case 148: key2 = 52;  break;
        case 149: key2 = 227; break;
        case 150: key2 = 169; break;
        case 151: key2 = 176; break;
        case 152: key2 = 69;  break;
        case 153: key2 = 61;  break;
        case 154: key2 = 107; break;
        case 155: key2 = 67;  break;
        case 156: key2 = 233; break;
        case 157: key2 = 174; break;
        case 158: key2 = 144; break;
        case 159: key2 = 226; break;
        case 160: key2 = 154; break;
        case 161: key2 = 149; break;
        case 162: key2 = 17;  break;
        case 163: key2 = 112; break;
        case 164: key2 = 114; break;
        case 165: key2 = 56;  break;
        case 166: key2 = 20;  break;
        case 167: key2 = 104; break;
        case 168: key2 = 211; break;
        case 169: key2 = 137; break;
        case 170: key2 = 159; break;
        case 171: key2 = 62;  break;
        case 172: key2 = 168; break;
        case 173: key2 = 223; break;
        case 174: key2 = 240; break;
        case 175: key2 = 175; break;
        case 176: key2 = 1;   break;
        case 177: key2 = 208; break;
        case 178: key2 = 65;  break;
        case 179: key2 = 111; break;
        case 180: key2 = 248; break;
        case 181: key2 = 41;  break;
        case 182: key2 = 123; break;
        case 183: key2 = 173; break;
        case 184: key2 = 190; break;
        case 185: key2 = 217; break;
        case 186: key2 = 48;  break;
        case 187: key2 = 96;  break;
        case 188: key2 = 207; break;
        case 189: key2 = 82;  break;
        case 190: key2 = 105; break;
        case 191: key2 = 141; break;
        case 192: key2 = 132; break;
        case 193: key2 = 85;  break;
        case 194: key2 = 197; break;
        case 195: key2 = 42;  break;
        case 196: key2 = 25;  break;
        case 197: key2 = 183; break;
        case 198: key2 = 140; break;
        case 199: key2 = 89;  break;
        case 200: key2 = 218; break;
        case 201: key2 = 73;  break;
        case 202: key2 = 232; break;
        case 203: key2 = 26;  break;
        case 204: key2 = 160; break;
        case 205: key2 = 185; break;
        case 206: key2 = 3;   break;
        case 207: key2 = 135; break;
        case 208: key2 = 187; break;
        case 209: key2 = 231; break;
        case 210: key2 = 142; break;
        case 211: key2 = 27;  break;
        case 212: key2 = 121; break;
        case 213: key2 = 146; break;
        case 214: key2 = 45;  break;
        case 215: key2 = 13;  break;
        case 216: key2 = 60;  break;
        case 217: key2 = 157; break;
        case 218: key2 = 86;  break;
        case 219: key2 = 236; break;
        case 220: key2 = 251; break;
        case 221: key2 = 126; break;
        case 222: key2 = 205; break;
        case 223: key2 = 46;  break;
        case 224: key2 = 92;  break;
        case 225: key2 = 155; break;
        case 226: key2 = 59;  break;
        case 227: key2 = 206; break;
        case 228: key2 = 202; break;
        case 229: key2 = 193; break;
        case 230: key2 = 163; break;
        case 231: key2 = 244; break;
        case 232: key2 = 150; break;
        case 233: key2 = 179; break;
        case 234: key2 = 203; break;
        case 235: key2 = 131; break;
        case 236: key2 = 115; break;
        case 237: key2 = 22;  break;
        case 238: key2 = 103; break;
        case 239: key2 = 148; break;
        case 240: key2 = 204; break;
        case 241: key2 = 87;  break;
        case 242: key2 = 116; break;
        case 243: key2 = 113; break;
        case 244: key2 = 84;  break;
        case 245: key2 = 134; break;
        case 246: key2 = 228; break;
        case 247: key2 = 238; break;
        case 248: key2 = 64;  break;
        case 249: key2 = 98;  break;
        case 250: key2 = 143; break;
        case 251: key2 = 76;  break;
        case 252: key2 = 178; break;
        case 253: key2 = 243; break;
        case 254: key2 = 188; break;
        case 255: key2 = 14;  break;
        default:  key2 = 14;
      }
      int k2a = key2;
      int k2b = ((value ^ key) & 255) - k2a;
      if (k2b < 0) k2b += 256;
      int k1b = (((value ^ key) & 65535) >>> 8) - k2a;
      if (k1b < 0) k1b += 256;
      for (int idx = 0; idx < chars.length; idx++) {
        if ((idx % 2) == 0) {
          chars[idx] = (char) (chars[idx] ^ k2b);
          k2b = ((k2b >>> 3 | k2b << 5) ^ chars[idx]) & 255;
        } else {
          chars[idx] = (char) (chars[idx] ^ k1b);
          k1b = ((k1b >>> 3 | k1b << 5) ^ chars[idx]) & 255;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e)
    throws T {
    throw (T)e;
  }

  private static AgreementContext[] stateArray;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    // reads the length-prefixed parts of two blocks and unmasks each of them
    String[] values = new String[23];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char partLength = '\u0006';
    int position = -1;
    setStateArray(null);
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + partLength).toCharArray();
      int idx = 0;
      do {
        int mask;
        switch (idx % 7) {
          case 0: mask = 26; break;
          case 1: mask = 54; break;
          case 2: mask = 98; break;
          case 3: mask = 32; break;
          case 4: mask = 55; break;
          case 5: mask = 72; break;
          default: mask = 69; break;
        }
        chars[idx] = (char) (chars[idx] ^ (92 ^ mask));
        idx++;
      } while (idx < chars.length);
      values[count++] = new String(chars).intern();
      if ((position += partLength) < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      partLength = '\u001e';
      position = -1;
      lastBlock = true;
    }
    encodedStrings = values;
    decodedStrings = new String[23];
  }
}
