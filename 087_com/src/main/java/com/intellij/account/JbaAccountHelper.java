package com.intellij.account;

import com.intellij.ide.P.P.m4;
import com.intellij.ide.P.Y.P4;
import com.intellij.ide.P.Y.PP;
import com.intellij.ide.P.Y.m1;
import com.intellij.ide.P.Y.mQ;
import com.intellij.ide.P.c;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.ui.JBAccountInfoService.JbaLicense;
import com.intellij.ui.JBAccountInfoService.JbaOAuthProvider;
import com.intellij.ui.JBAccountInfoService.LicenseKind;
import com.intellij.ui.JBAccountInfoService.LicensePack;
import com.intellij.ui.JBAccountInfoService.LicenseeType;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.codeWithMe.model.g;
import com.jetbrains.codeWithMe.ticketing.e;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Converts JetBrains Account data, license entries and service configuration into
 * {@link JBAccountInfoService} types. Most member calls are dispatched reflectively:
 * {@code g.d(id, key)} resolves the target method and {@code g.a(...)} packs its arguments.
 */
public final class JbaAccountHelper {

  // Checked against null as a guard in nearly every method; set to "" during class initialization.
  private static String accessToken;

  public static void setAccessToken(String accessToken) {
    JbaAccountHelper.accessToken = accessToken;
  }

  public static String getAccessToken() {
    return accessToken;
  }

  @Nullable
  public static JBAccountInfoService.JBAData loadJbaData(@Nullable long key, @Nullable m4 source) {
    try {
      long jbaKeyArg = key ^ 0x3e8238b1760cL;
      long jbaNameArg = key ^ 0x55cff083a0d7L;
      int jbaNameArgHigh = (int) (jbaNameArg >>> 32);
      int jbaNameArgMid = (int) (jbaNameArg << 32 >>> 48);
      int jbaNameArgLow = (int) (jbaNameArg << 48 >>> 48);
      long picUrlArg = key ^ 0x69e20db7c2ccL;
      String token = getAccessToken();
      if (token != null && source == null) {
        return null;
      }
      Object[] args = g.d();
      Method method = g.d(3087631324845727449L, key);
      String jbaId;
      try {
        jbaId = (String) method.invoke(source, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (jbaId == null) {
        return null;
      }
      args = g.a(jbaKeyArg);
      method = g.d(3097382815323786549L, key);
      String jbaKey;
      try {
        jbaKey = (String) method.invoke(source, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = g.a(jbaNameArgHigh, (short) jbaNameArgMid, jbaNameArgLow);
      method = g.d(2974410874293379800L, key);
      String jbaName;
      try {
        jbaName = (String) method.invoke(source, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = g.a(picUrlArg);
      method = g.d(3092998902109078592L, key);
      String picUrl;
      try {
        picUrl = (String) method.invoke(source, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return new JBAccountInfoService.JBAData(jbaId, jbaKey, jbaName, picUrl);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList loadLicenseList(
    @NotNull long key,
    @NotNull mQ source
  ) {
    try {
      String token = getAccessToken();
      Object licenses = source;
      if (key > 0L) {
        if (token != null && licenses == null) {
          Object[] args = g.a(0);
          Method method = g.d(-6394208052042888241L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        Object[] args = g.d();
        Method method = g.d(-6462006738461466658L, key);
        try {
          licenses = method.invoke(source, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      List<PP> entries = (List<PP>) licenses;
      List<JbaLicense> result = ContainerUtil.map(entries, JbaAccountHelper::mapLicense);
      return new JBAccountInfoService.LicenseListResult.LicenseList(result);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public static JbaLicense toJbaLicense(@NotNull PP license, long key) {
    try {
      long assetCodeArg = key ^ 0x9c58d08e028L;
      long activationCodeArg = key ^ 0x25735225c434L;
      long licenseKindArg = key ^ 0x15451d3486b3L;
      long licenseeTypeArg = key ^ 0x649c47e1a49L;
      long licensePackArg = key ^ 0x6be39c1ba3adL;
      int licensePackArgHigh = (int) (licensePackArg >>> 32);
      int licensePackArgMid = (int) (licensePackArg << 32 >>> 48);
      int licensePackArgLow = (int) (licensePackArg << 48 >>> 48);
      long versionArg = key ^ 0x185ce9579110L;
      int versionArgHigh = (int) (versionArg >>> 32);
      int versionArgMid = (int) (versionArg << 32 >>> 48);
      int versionArgLow = (int) (versionArg << 48 >>> 48);
      long dateArg = key ^ 0x70809a0f7911L;
      int dateArgHigh = (int) (dateArg >>> 32);
      int dateArgMid = (int) (dateArg << 32 >>> 48);
      int dateArgLow = (int) (dateArg << 48 >>> 48);
      String token = getAccessToken();
      if (token != null && license == null) {
        Object[] args = g.a(1);
        Method method = g.d(4458675751169102188L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Object[] args = g.a(assetCodeArg);
      Method method = g.d(4329010852949158299L, key);
      String assetCode;
      try {
        assetCode = (String) method.invoke(license, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = g.a(activationCodeArg);
      method = g.d(4578390161266493026L, key);
      String activationCode;
      try {
        activationCode = (String) method.invoke(license, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = g.a(licenseKindArg, license);
      method = g.d(4458759350649454990L, key);
      LicenseKind licenseKind;
      try {
        licenseKind = (LicenseKind) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = g.a(license, licenseeTypeArg);
      method = g.d(4458802530214407657L, key);
      LicenseeType licenseeType;
      try {
        licenseeType = (LicenseeType) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = g.a(licensePackArgHigh, (short) licensePackArgMid, license, licensePackArgLow);
      method = g.d(4458849872499520474L, key);
      LicensePack licensePack;
      try {
        licensePack = (LicensePack) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = g.a(versionArgHigh, (short) versionArgMid, versionArgLow);
      method = g.d(4600859426110544372L, key);
      String fallbackVersion;
      try {
        fallbackVersion = (String) method.invoke(license, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = g.a(dateArgHigh, (short) dateArgMid, dateArgLow);
      method = g.d(4344619611016871532L, key);
      Date expirationDate;
      try {
        expirationDate = (Date) method.invoke(license, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Instant endDate;
      if (token != null && expirationDate == null) {
        endDate = null;
      } else {
        endDate = expirationDate.toInstant();
      }

      JbaLicense result = new JbaLicense(
        assetCode,
        activationCode,
        licenseKind,
        licenseeType,
        licensePack,
        fallbackVersion,
        endDate
      );
      if (token != null) {
        return result;
      }
      c.P(!c.o());
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static LicensePack resolveLicensePack(
    @NotNull int keyHigh,
    short keyMid,
    @NotNull PP license,
    int keyLow
  ) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long allProductsArg = key ^ 0x7cbf2cab0be5L;
      long dotUltimateArg = key ^ 0x2d752c3e8e04L;
      int dotUltimateArgHigh = (int) (dotUltimateArg >>> 32);
      int dotUltimateArgMid = (int) (dotUltimateArg << 32 >>> 48);
      int dotUltimateArgLow = (int) (dotUltimateArg << 48 >>> 48);
      long studentArg = key ^ 0x6c6daba5f727L;
      String token = getAccessToken();
      if (token != null && license == null) {
        Object[] args = g.a(2);
        Method method = g.d(-7039955131754958143L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Object[] args = g.a(allProductsArg);
      Method method = g.d(-7039993943982185715L, key);
      boolean matches;
      try {
        matches = (Boolean) method.invoke(license, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      LicensePack pack;
      resolve:
      {
        if (keyHigh > 0 && token != null) {
          if (matches) {
            pack = LicensePack.ALL_PRODUCTS_PACK;
            break resolve;
          }
          args = g.a(dotUltimateArgHigh, (short) dotUltimateArgMid, dotUltimateArgLow);
          method = g.d(-7040057409442976061L, key);
          try {
            matches = (Boolean) method.invoke(license, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        if (token != null) {
          if (matches) {
            pack = LicensePack.DOTULTIMATE;
            break resolve;
          }
          args = g.a(studentArg);
          method = g.d(-7042697022291888381L, key);
          try {
            matches = (Boolean) method.invoke(license, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        if (matches && (keyHigh < 0 || token != null)) {
          pack = LicensePack.STUDENT;
          break resolve;
        }
        pack = LicensePack.NONE;
      }
      if (keyLow >= 0 && pack == null) {
        args = g.a(3);
        method = g.d(-7039955131754958143L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return pack;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static LicenseeType resolveLicenseeType(@NotNull PP license, long key) {
    try {
      long companyArg = key ^ 0x6e50a8afa02bL;
      long individualArg = key ^ 0x2ca2389a1008L;
      int individualArgHigh = (int) (individualArg >>> 32);
      int individualArgMid = (int) (individualArg << 32 >>> 48);
      int individualArgLow = (int) (individualArg << 48 >>> 48);
      long personalArg = key ^ 0x4ea40a191ca7L;
      int personalArgHigh = (int) (personalArg >>> 32);
      int personalArgMid = (int) (personalArg << 32 >>> 48);
      int personalArgLow = (int) (personalArg << 48 >>> 48);
      long studentArg = key ^ 0x2f8d8253fbfcL;
      int studentArgHigh = (int) (studentArg >>> 32);
      int studentArgMid = (int) (studentArg << 32 >>> 48);
      int studentArgLow = (int) (studentArg << 48 >>> 48);
      long classroomArg = key ^ 0x1fbee665578fL;
      int classroomArgHigh = (int) (classroomArg >>> 32);
      int classroomArgMid = (int) (classroomArg << 32 >>> 48);
      int classroomArgLow = (int) (classroomArg << 48 >>> 48);
      String token = getAccessToken();
      if (token != null && license == null) {
        Object[] args = g.a(4);
        Method method = g.d(2857925051366968101L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Object[] args = g.a(companyArg);
      Method method = g.d(2857354678869439429L, key);
      boolean matches;
      try {
        matches = (Boolean) method.invoke(license, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      LicenseeType result;
      resolve:
      {
        if (key > 0L && token != null) {
          if (matches) {
            result = LicenseeType.COMPANY;
            break resolve;
          }
          args = g.a(individualArgHigh, (short) individualArgMid, individualArgLow);
          method = g.d(2857419625571856972L, key);
          try {
            matches = (Boolean) method.invoke(license, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        if (key >= 0L && token != null) {
          if (matches) {
            result = LicenseeType.INDIVIDUAL;
            break resolve;
          }
          args = g.a(personalArgHigh, (short) personalArgMid, personalArgLow);
          method = g.d(2857506279273787075L, key);
          try {
            matches = (Boolean) method.invoke(license, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (key > 0L) {
            if (matches) {
              result = LicenseeType.INDIVIDUAL;
              break resolve;
            }
            args = g.a(studentArgHigh, (short) studentArgMid, studentArgLow);
            method = g.d(2856992141503741557L, key);
            try {
              matches = (Boolean) method.invoke(license, args);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        }
        if (token != null) {
          if (matches) {
            result = LicenseeType.STUDENT;
            break resolve;
          }
          args = g.a(classroomArgHigh, (short) classroomArgMid, classroomArgLow);
          method = g.d(2857060093261649002L, key);
          try {
            matches = (Boolean) method.invoke(license, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        if (matches && (key <= 0L || token != null)) {
          result = LicenseeType.CLASSROOM;
          break resolve;
        }
        result = LicenseeType.UNKNOWN;
      }
      if (key >= 0L && result == null) {
        args = g.a(5);
        method = g.d(2857925051366968101L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static LicenseKind resolveLicenseKind(@NotNull long key, @NotNull PP license) {
    try {
      long editionArg = key ^ 0x270b9c02d632L;
      int editionArgHigh = (int) (editionArg >>> 32);
      int editionArgMid = (int) (editionArg << 32 >>> 48);
      int editionArgLow = (int) (editionArg << 48 >>> 48);
      long collectorArg = key ^ 0x38affd87c276L;
      String token = getAccessToken();
      if (token != null && license == null) {
        Object[] args = g.a(6);
        Method method = g.d(-4948487604738615329L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      String edition;
      if (token != null && !(license instanceof m1)) {
        edition = "";
      } else {
        m1 entry = (m1) license;
        Object[] args = g.a(editionArgHigh, (short) editionArgMid, editionArgLow);
        Method method = g.d(-5075710930405633474L, key);
        Object holder;
        try {
          holder = method.invoke(entry, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        args = g.a(collectorArg, new P4());
        method = g.d(-5075675543282407716L, key);
        Object value;
        try {
          value = method.invoke(holder, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        edition = String.valueOf(value);
      }

      boolean matches = edition.startsWith(decodeString(982238580 + (char) -29583, -982238580 + -(char) -30916,
        (int) key));
      if (key > 0L && token != null) {
        if (matches) {
          LicenseKind licenseKind = LicenseKind.TRIAL;
          if (licenseKind == null) {
            Object[] args = g.a(7);
            Method method = g.d(-4948487604738615329L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          return licenseKind;
        }
        matches = edition.startsWith(decodeString(982238580 + (char) -29584, -982238580 - 31790, (int) key));
      }

      if (matches) {
        LicenseKind licenseKind = LicenseKind.FREE;
        if (licenseKind == null) {
          Object[] args = g.a(8);
          Method method = g.d(-4948487604738615329L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return licenseKind;
      }

      LicenseKind licenseKind = LicenseKind.STANDARD;
      if (key >= 0L && licenseKind == null) {
        Object[] args = g.a(9);
        Method method = g.d(-4948487604738615329L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return licenseKind;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration loadServiceConfiguration(long key) throws IOException {
    try {
      long shareInfoArg = key ^ 0x259550f432b8L;
      long adminUriArg = key ^ 0x79270ff89ca1L;
      long authUriArg = key ^ 0x1b6b6985c8eaL;
      long providerSourceArg = key ^ 0x422e8d1a82edL;
      long providersArg = key ^ 0x63a99ddf2faeL;
      Object[] args = g.a(shareInfoArg);
      Method method = g.d(-6246016549461913644L, key);
      String shareInfo;
      try {
        shareInfo = (String) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = g.a(adminUriArg);
      method = g.d(-6296746072245674347L, key);
      String adminUri;
      try {
        adminUri = (String) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = g.a(authUriArg);
      method = g.d(-6238267346540168108L, key);
      String authUri;
      try {
        authUri = (String) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = g.a(providerSourceArg);
      method = g.d(-6312844866082467719L, key);
      Object providerSource;
      try {
        providerSource = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = g.a(providersArg);
      method = g.d(-6201711814023440562L, key);
      List<e> oauthProviders;
      try {
        oauthProviders = (List<e>) method.invoke(providerSource, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      List<JbaOAuthProvider> providers = ContainerUtil.map(oauthProviders, JbaAccountHelper::toOAuthProvider);

      return new JBAccountInfoService.JbaServiceConfiguration(
        shareInfo,
        adminUri,
        authUri,
        providers
      );
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JbaOAuthProvider toOAuthProvider(@NotNull e entry) {
    try {
      long key = 36685519951874L;
      long idArg = key ^ 0x918898d4ea4L;
      long nameArg = key ^ 0x348ef4db6f6cL;
      long placeholderArg = key ^ 0x6b10c49e375fL;
      long urlArg = key ^ 0x1c0cf6cc666cL;
      String token = getAccessToken();
      if (token != null && entry == null) {
        Object[] args = g.a(10);
        Method method = g.d(-7231527813211179224L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Object[] args = g.a(idArg);
      Method method = g.d(-7274431301249606184L, key);
      String id;
      try {
        id = (String) method.invoke(entry, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = g.a(nameArg);
      method = g.d(-7234017483191194022L, key);
      String name;
      try {
        name = (String) method.invoke(entry, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = g.a(placeholderArg);
      method = g.d(-7234988690048122869L, key);
      String placeholder;
      try {
        placeholder = (String) method.invoke(entry, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = g.a(urlArg);
      method = g.d(-7233972320218804788L, key);
      String url;
      try {
        url = (String) method.invoke(entry, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      return new JbaOAuthProvider(id, name, placeholder, url);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  private static String readConfigValue(long key) {
    try {
      long valueArg = key ^ 0x3d1fabc0d435L;
      int valueArgHigh = (int) (valueArg >>> 32);
      int valueArgMid = (int) (valueArg << 32 >>> 48);
      int valueArgLow = (int) (valueArg << 48 >>> 48);
      try {
        Object[] args = g.a(valueArgHigh, (short) valueArgMid, valueArgLow);
        Method method = g.d(7028411640412106373L, key);
        try {
          return (String) method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } catch (IOException ignore) {
        return null;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void publishAuthStateChanged(
    @Nullable long key,
    @Nullable JBAccountInfoService.JBAData newState
  ) {
    try {
      String token = getAccessToken();
      Application application = ApplicationManager.getApplication();
      Object listener = application;
      if (token != null) {
        if (listener == null) {
          return;
        }
        Object[] args = g.d();
        Method method = g.d(-4481563275004410930L, key);
        MessageBus msgBus;
        try {
          msgBus = (MessageBus) method.invoke(application, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        listener = msgBus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
      }
      ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(newState);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public static c loadSettings(long key) {
    try {
      long readyArg = key ^ 0x45e037c99d95L;
      int readyArgHigh = (int) (readyArg >>> 32);
      int readyArgMid = (int) (readyArg << 32 >>> 48);
      int readyArgLow = (int) (readyArg << 48 >>> 48);
      long contextArg = key ^ 0x2eeb34aecabbL;
      Object[] args = g.a(readyArgHigh, (short) readyArgMid, readyArgLow);
      Method method = g.d(3878366883667678805L, key);
      boolean initialized;
      try {
        initialized = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (!initialized) {
        throw new IllegalStateException(decodeString(-1724487990 - -30292, -1724487990 - -7699, (int) key));
      }

      args = g.a(contextArg);
      method = g.d(3853120311707185641L, key);
      c context;
      try {
        context = (c) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (key > 0L && context == null) {
        args = g.a(11);
        method = g.d(4011147981244537638L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return context;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void checkIdentifier(
    @NotNull String identifier,
    int keyHigh,
    short keyMid,
    int keyLow
  ) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      String token = getAccessToken();
      if (token != null && identifier == null) {
        Object[] args = g.a(12);
        Method method = g.d(-9015562141110718866L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      char[] chars = identifier.toCharArray();
      int length = chars.length;
      int index = 0;
      while (index < length) {
        char ch = chars[index];
        if (keyLow >= 0 && token != null) {
          if (ch != '_' && !Character.isLetterOrDigit(ch)) {
            throw new IllegalArgumentException(decodeString(303033840 - (char) -31335,
              -303033840 - -(char) -27027, (int) key) + identifier);
          }
          index++;
        }
        if (token == null) {
          break;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static JbaLicense mapLicense(PP license) {
    try {
      long key = 83663936084044L;
      Object[] args = g.a(license, key ^ 0x7b765f77e60aL);
      Method method = g.d(-2601476818210804164L, key);
      try {
        return (JbaLicense) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void throwFormattedError(int code) {
    long key = 121503468881698L;
    String token = getAccessToken();
    String format;
    switch (code) {
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
        format = decodeString(1155906330 + 13085, -1155906330 - 5072, (int) key);
        break;
      default:
        format = decodeString(1155906330 + 13084, -1155906330 - -12719, (int) key);
        break;
    }

    int depth = code;
    if (token != null) {
      switch (code) {
        case 3:
        case 5:
        case 7:
        case 8:
        case 9:
        case 11:
          depth = 2;
          break;
        default:
          depth = 3;
          break;
      }
    }

    Object[] arguments = new Object[depth];
    if (token != null) {
      switch (code) {
        case 1:
        case 2:
        case 4:
        case 6:
          arguments[0] = decodeString(1155906330 + 13083, 1155906330 - 12770, (int) key);
          break;
        case 3:
        case 5:
        case 7:
        case 8:
        case 9:
        case 11:
          arguments[0] = decodeString(1155906330 + 13088, 1155906330 + 14946, (int) key);
          break;
        case 10:
          arguments[0] = decodeString(1155906330 + 13089, -1155906330 - -1859, (int) key);
          break;
        case 12:
          arguments[0] = decodeString(1155906330 + 13086, -1155906330 - 2113, (int) key);
          break;
        default:
          arguments[0] = decodeString(1155906330 + 13082, 1155906330 - 2825, (int) key);
          break;
      }
    }

    // Without a token each branch falls through into the following ones.
    switch (code) {
      default:
        arguments[1] = decodeString(1155906330 + 13087, 1155906330 - 2270, (int) key);
        if (token != null) {
          break;
        }
      case 3:
        arguments[1] = decodeString(1155906330 + 13092, -1155906330 - 10964, (int) key);
        if (token != null) {
          break;
        }
      case 5:
        arguments[1] = decodeString(1155906330 + 13093, -1155906330 - -70, (int) key);
        if (token != null) {
          break;
        }
      case 7:
      case 8:
      case 9:
        arguments[1] = decodeString(1155906330 + 13090, 1155906330 + 6682, (int) key);
        if (token != null) {
          break;
        }
      case 11:
        arguments[1] = decodeString(1155906330 + 13091, -1155906330 - 16606, (int) key);
        break;
    }

    switch (code) {
      default:
        arguments[2] = decodeString(1155906330 + 13064, -1155906330 - 9327, (int) key);
        if (token != null) {
          break;
        }
      case 1:
        arguments[2] = decodeString(1155906330 + 13065, 1155906330 - 2381, (int) key);
        if (token != null) {
          break;
        }
      case 2:
        arguments[2] = decodeString(1155906330 + 13062, -1155906330 - -7199, (int) key);
        if (token != null) {
          break;
        }
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
        if (token != null) {
          break;
        }
      case 4:
        arguments[2] = decodeString(1155906330 + 13063, 1155906330 + 6824, (int) key);
        if (token != null) {
          break;
        }
      case 6:
        arguments[2] = decodeString(1155906330 + 13068, -1155906330 - 6556, (int) key);
        if (token != null) {
          break;
        }
      case 10:
        arguments[2] = decodeString(1155906330 + 13069, 1155906330 + 13744, (int) key);
        if (token != null) {
          break;
        }
      case 12:
        arguments[2] = decodeString(1155906330 + 13066, 1155906330 + 7137, (int) key);
        break;
    }

    String errorMessage = String.format(format, arguments);
    RuntimeException exception;
    switch (code) {
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
        exception = new IllegalStateException(errorMessage);
        break;
      default:
        exception = new IllegalArgumentException(errorMessage);
        break;
    }
    throw exception;
  }

  private static String decodeString(int index, int seed, int salt) {
    int id = ((index ^ salt ^ 0xFFFFE910) & 0xFFFF);

    if (decodedStrings[id] == null) {
      char[] chars = encodedStrings[id].toCharArray();

      int key;
      switch (chars[0] & 0x00FF) {
        case    0: key = 72; break;
        case    1: key = 12; break;
        case    2: key = 50; break;
        case    3: key = 113; break;
        case    4: key = 28; break;
        case    5: key = 225; break;
        case    6: key = 2; break;
        case    7: key = 16; break;
        case    8: key = 203; break;
        case    9: key = 233; break;
        case   10: key = 123; break;
        case   11: key = 44; break;
        case   12: key = 128; break;
        case   13: key = 74; break;
        case   14: key = 180; break;
        case   15: key = 167; break;
        case   16: key = 93; break;
        case   17: key = 124; break;
        case   18: key = 97; break;
        case   19: key = 90; break;
        case   20: key = 201; break;
        case   21: key = 0; break;
        case   22: key =  165; break;
        case   23: key = 247; break;
        case   24: key = 80; break;
        case   25: key = 142; break;
        case   26: key = 37; break;
        case   27: key = 175; break;
        case   28: key = 246; break;
        case   29: key = 182; break;
        case   30: key =  87; break;
        case   31: key =  42; break;
        case   32: key = 208; break;
        case   33: key = 242; break;
        case   34: key = 105; break;
        case   35: key =   8; break;
        case   36: key = 125; break;
        case   37: key = 183; break;
        case   38: key = 237; break;
        case   39: key = 24; break;
        case   40: key = 13; break;
        case   41: key = 26; break;
        case   42: key = 138; break;
        case   43: key = 216; break;
        case   44: key = 162; break;
        case   45: key = 170; break;
        case   46: key = 46; break;
        case   47: key = 193; break;
        case   48: key = 234; break;
        case   49: key = 212; break;
        case   50: key = 205; break;
        case   51: key = 253; break;
        case   52: key = 118; break;
        case   53: key = 132; break;
        case   54: key = 160; break;
        case   55: key = 177; break;
        case   56: key = 224; break;
        case   57: key = 145; break;
        case   58: key = 84; break;
        case   59: key = 184; break;
        case   60: key = 179; break;
        case   61: key = 156; break;
        case   62: key = 56; break;
        case   63: key = 57; break;
        case   64: key = 135; break;
        case   65: key = 163; break;
        case   66: key = 174; break;
        case   67: key = 45; break;
        case   68: key = 51; break;
        case   69: key = 79; break;
        case   70: key = 6; break;
        case   71: key = 120; break;
        case   72: key = 192; break;
        case   73: key = 226; break;
        case   74: key = 240; break;
        case   75: key = 54; break;
        case   76: key = 154; break;
        case   77: key = 3; break;
        case   78: key = 61; break;
        case   79: key = 25; break;
        case   80: key = 149; break;
        case   81: key = 108; break;
        case   82: key = 11; break;
        case   83: key = 178; break;
        case   84: key = 168; break;
        case   85: key = 181; break;
        case   86: key = 169; break;
        case   87: key = 245; break;
        case   88: key = 143; break;
        case   89: key = 5; break;
        case   90: key = 206; break;
        case   91: key = 95; break;
        case   92: key = 158; break;
        case   93: key = 249; break;
        case   94: key = 221; break;
        case   95: key = 219; break;
        case   96: key = 41; break;
        case   97: key = 231; break;
        case   98: key = 99; break;
        case   99: key = 22; break;
        case  100: key = 20; break;
        case  101: key = 47; break;
        case  102: key = 129; break;
        case  103: key = 243; break;
        case  104: key = 157; break;
        case  105: key = 101; break;
        case  106: key = 33; break;
        case  107: key = 166; break;
        case  108: key = 71; break;
        case  109: key = 235; break;
        case  110: key = 7; break;
        case  111: key = 40; break;
        case  112: key = 130; break;
        case  113: key = 139; break;
        case  114: key = 66; break;
        case  115: key = 238; break;
        case  116: key = 114; break;
        case  117: key = 53; break;
        case  118: key = 107; break;
        case  119: key = 52; break;
        case  120: key = 21; break;
        case  121: key = 126; break;
        case  122: key = 127; break;
        case  123: key = 197; break;
        case  124: key = 190; break;
        case  125: key = 148; break;
        case  126: key = 140; break;
        case  127: key = 176; break;
        case  128: key = 73; break;
        case  129: key = 23; break;
        case  130: key = 1; break;
        case  131: key = 94; break;
        case  132: key = 194; break;
        case  133: key = 60; break;
        case  134: key = 65; break;
        case  135: key = 109; break;
        case  136: key = 191; break;
        case  137: key = 251; break;
        case  138: key = 239; break;
        case  139: key = 64; break;
        case  140: key = 147; break;
        case  141: key = 204; break;
        case  142: key = 82; break;
        case  143: key = 119; break;
        case  144: key = 9; break;
        case  145: key = 112; break;
        case  146: key = 17; break;
        case  147: key = 134; break;
        case  148: key = 77; break;
        case  149: key = 92; break;
        case  150: key = 75; break;
        case  151: key = 59; break;
        case  152: key = 58; break;
        case  153: key = 100; break;
        case  154: key = 38; break;
        case  155: key = 228; break;
        case  156: key = 96; break;
        case  157: key = 236; break;
        case  158: key = 155; break;
        case  159: key = 248; break;
        case  160: key = 217; break;
        case  161: key = 227; break;
        case  162: key = 171; break;
        case  163: key = 67; break;
        case  164: key = 211; break;
        case  165: key = 121; break;
        case  166: key = 117; break;
        case  167: key = 196; break;
        case  168: key = 31; break;
        case  169: key = 188; break;
        case  170: key = 230; break;
        case  171: key = 187; break;
        case  172: key = 146; break;
        case  173: key = 214; break;
        case  174: key = 244; break;
        case  175: key = 19; break;
        case  176: key = 62; break;
        case  177: key = 254; break;
        case  178: key = 103; break;
        case  179: key = 102; break;
        case  180: key = 200; break;
        case  181: key = 115; break;
        case  182: key = 4; break;
        case  183: key = 32; break;
        case  184: key = 34; break;
        case  185: key = 159; break;
        case  186: key = 213; break;
        case  187: key = 81; break;
        case  188: key = 131; break;
        case  189: key = 189; break;
        case  190: key = 136; break;
        case  191: key = 35; break;
        case  192: key = 49; break;
        case  193: key = 14; break;
        case  194: key = 172; break;
        case  195: key = 220; break;
        case  196: key = 18; break;
        case  197: key = 222; break;
        case  198: key = 202; break;
        case  199: key = 116; break;
        case  200: key = 199; break;
        case  201: key = 210; break;
        case  202: key = 91; break;
        case  203: key = 161; break;
        case  204: key = 223; break;
        case  205: key = 76; break;
        case  206: key = 43; break;
        case  207: key = 250; break;
        case  208: key = 39; break;
        case  209: key = 55; break;
        case  210: key = 122; break;
        case  211: key = 141; break;
        case  212: key = 137; break;
        case  213: key = 78; break;
        case  214: key = 152; break;
        case  215: key = 229; break;
        case  216: key = 88; break;
        case  217: key = 29; break;
        case  218: key = 104; break;
        case  219: key = 110; break;
        case  220: key = 15; break;
        case  221: key = 195; break;
        case  222: key = 133; break;
        case  223: key = 68; break;
        case  224: key = 150; break;
        case  225: key = 86; break;
        case  226: key = 153; break;
        case  227: key = 207; break;
        case  228: key = 98; break;
        case  229: key = 232; break;
        case  230: key = 186; break;
        case  231: key = 215; break;
        case  232: key = 89; break;
        case  233: key = 241; break;
        case  234: key = 185; break;
        case  235: key = 144; break;
        case  236: key = 85; break;
        case  237: key = 69; break;
        case  238: key = 63; break;
        case  239: key = 255; break;
        case  240: key = 83; break;
        case  241: key = 218; break;
        case  242: key = 151; break;
        case  243: key = 10; break;
        case  244: key = 164; break;
        case  245: key = 173; break;
        case  246: key = 36; break;
        case  247: key = 106; break;
        case  248: key = 48; break;
        case  249: key = 198; break;
        case  250: key = 209; break;
        case  251: key = 27; break;
        case  252: key = 252; break;
        case  253: key = 30; break;
        case  254: key = 70; break;
        default:   key = 111; break;
      }

      int k = (seed ^ salt);
      int sl1 = (k & 0x000000FF) - key;
      if (sl1 < 0) sl1 += 256;
      int sl2 = ((k & 0x0000FFFF) >>> 8) - key;
      if (sl2 < 0) sl2 += 256;

      for (int i = 0; i < chars.length; i++) {
        if ((i % 2) == 0) {
          chars[i] ^= sl1;
          sl1 = (chars[i] ^ (sl1 << 5 | sl1 >>> 3)) & 0x000000FF;
        } else {
          chars[i] ^= sl2;
          sl2 = (chars[i] ^ (sl2 << 5 | sl2 >>> 3)) & 0x000000FF;
        }
      }

      decodedStrings[id] = new String(chars).intern();
    }

    return decodedStrings[id];
  }

  /**
   * Rethrows any throwable, checked or not, without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the string table from two length-prefixed blobs, each chunk XOR-masked.
  static {
    String[] strings = new String[23];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    char chunkLength = '\u0006';
    int position = -1;

    setAccessToken("");

    int seed = 39;
    boolean secondBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 12; break;
          case 1: mask = 41; break;
          case 2: mask = 87; break;
          case 3: mask = 54; break;
          case 4: mask = 27; break;
          case 5: mask = 82; break;
          default: mask = 11; break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (secondBlob) {
        break;
      }
      blob = "";
      blobLength = blob.length();
      chunkLength = '\u001e';
      position = -1;
      seed = 108;
      secondBlob = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[23];
  }
}
