package com.intellij.jbaaccount;

import com.intellij.ide.licensing.ActionContext2;
import com.intellij.ide.consent.ConsentStore;
import com.intellij.ide.licensing.model.CachedRecord;
import com.intellij.ide.licensing.LicenseCheck;
import com.intellij.ide.licensing.model.MethodLookup;
import com.intellij.ide.licensing.model.Snapshot;
import com.intellij.ide.licensing.UserInfo;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.serialization.ConfigEntry;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JbaAccountFactory {
  // Set by the static initializer; most methods branch on whether it is present.
  private static ActionContext2[] state;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Fills the string table: every chunk is XOR-decoded, the length of the next chunk follows it.
  static {
    String[] lookupTable = new String[23];
    ActionContext2[] decoder = new ActionContext2[2];
    int elementIndex = 0;
    String payload = "";
    int payloadLen = "".length();
    char lengthSymbol = '\u0006';
    setState(decoder);
    int position = -1;
    int mode = 6;
    int chunkHandler = -1;
    while (true) {
      position++;
      String chunk = payload.substring(position, position + lengthSymbol);
      char[] charBuffer = chunk.toCharArray();
      int bufferIndex = 0;
      do {
        int mask;
        switch (bufferIndex % 7) {
          case 0:
            mask = 98;
            break;
          case 1:
            mask = 49;
            break;
          case 2:
            mask = 26;
            break;
          case 3:
            mask = 16;
            break;
          case 4:
            mask = 24;
            break;
          case 5:
            mask = 106;
            break;
          default:
            mask = 87;
            break;
        }
        charBuffer[bufferIndex] = (char) (charBuffer[bufferIndex] ^ (mode ^ mask));
        bufferIndex++;
      } while (bufferIndex < charBuffer.length);
      lookupTable[elementIndex++] = new String(charBuffer).intern();
      position += lengthSymbol;
      if (position < payloadLen) {
        lengthSymbol = payload.charAt(position);
        continue;
      }
      if (chunkHandler == 0) {
        break;
      }
      payload = "";
      payloadLen = "".length();
      lengthSymbol = '\u001e';
      position = -1;
      mode = 72;
      chunkHandler = 0;
    }
    encodedStrings = lookupTable;
    decodedStrings = new String[23];
  }

  @Nullable
  public static JBAccountInfoService.JBAData loadAccountData(@Nullable ConsentStore store, long seed) {
    long firstSalt = seed ^ 0x457b01ecc15L;
    long secondSalt = seed ^ 0x1fa24ca365aeL;
    long thirdSalt = seed ^ 0x4434e11060a7L;
    ActionContext2[] state = getState();
    try {
      if ( state == null || store != null ) {
        Object[] reflArgs = MethodLookup.emptyArgs();
        Method reflMethod = MethodLookup.find(-3525518516601558243L, seed);
        String userId;
        try {
          userId = (String) reflMethod.invoke(store, reflArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (userId == null) {
          return null;
        }
        Object[] reflArgs2 = MethodLookup.args(firstSalt);
        Method reflMethod2 = MethodLookup.find(-3705047840982456909L, seed);
        String displayName;
        try {
          displayName = (String) reflMethod2.invoke(store, reflArgs2);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] reflArgs3 = MethodLookup.args(secondSalt);
        Method reflMethod3 = MethodLookup.find(-3704793680749983948L, seed);
        String userEmail;
        try {
          userEmail = (String) reflMethod3.invoke(store, reflArgs3);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] reflArgs4 = MethodLookup.args(thirdSalt);
        Method reflMethod4 = MethodLookup.find(-3520516660687375929L, seed);
        String token;
        try {
          token = (String) reflMethod4.invoke(store, reflArgs4);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }

        return new JBAccountInfoService.JBAData(userId,displayName,userEmail,token);

      }
      return null;
    }
    catch(Throwable t){
      throw rethrowUnchecked(t);
    }
  }

  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList loadLicenseList(@NotNull Snapshot snapshot, long seed) {
    ActionContext2[] state = getState();
    try {
      Object[] reflArgs2 = state;
      if (seed > 0L) {
        if (state != null && snapshot == null) {
          Object[] reflArgs = MethodLookup.args(0);
          Method reflMethod = MethodLookup.find(820694025845916665L, seed);
          try {
            reflMethod.invoke(null, reflArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        reflArgs2 = MethodLookup.emptyArgs();
      }
      Method reflMethod2 = MethodLookup.find(746512380733471060L, seed);
      List cachedRecords;
      try {
        cachedRecords = (List) reflMethod2.invoke(snapshot,reflArgs2);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      List cachedList = ContainerUtil.map(cachedRecords, rec -> {
        try {
          long licenseSeed = 5616630022342L;
          Object[] reflArgs3 = MethodLookup.args(licenseSeed ^ 0x444123e2948cL, (CachedRecord) rec);
          Method reflMethod3 = MethodLookup.find(-4332515749608127658L, licenseSeed);
          JBAccountInfoService.JbaLicense jbaLicense;
          try {
            jbaLicense = (JBAccountInfoService.JbaLicense) reflMethod3.invoke(null, reflArgs3);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          return jbaLicense;
        }
        catch(Throwable t){
          throw rethrowUnchecked(t);
        }
      });

      return new JBAccountInfoService.LicenseListResult.LicenseList(cachedList);

    }
    catch(Throwable t){
      throw rethrowUnchecked(t);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaLicense createJbaLicense(@NotNull long seed, @NotNull CachedRecord record) {
    long idSalt = seed ^ 0x20a60c9a3e70L;
    int idSaltHigh = (int) (idSalt >>> 48);
    int idSaltMid = (int) (idSalt << 16 >>> 32);
    int idSaltLow = (int) (idSalt << 48 >>> 48);
    long nameSalt = seed ^ 0x7cfc2447fc0cL;
    long kindSalt = seed ^ 0x144e2b0dc834L;
    long typeSalt = seed ^ 0x5c8080742436L;
    int typeSaltHigh = (int) (typeSalt >>> 48);
    int typeSaltMid = (int) (typeSalt << 16 >>> 32);
    int typeSaltLow = (int) (typeSalt << 48 >>> 48);
    long packSalt = seed ^ 0x22247e600e73L;
    long expirationSalt = seed ^ 0x42516574c115L;
    long expirySalt = seed ^ 0x668aed43dc57L;
    ActionContext2[] state = getState();
    try {
      if ( state != null && record == null ) {
        Object[] reflArgs = MethodLookup.args(1);
        Method reflMethod = MethodLookup.find(6295617503199403972L, seed);
        try {
          reflMethod.invoke(null, reflArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Object[] reflArgs2 = MethodLookup.args((char) idSaltHigh, idSaltMid, idSaltLow);
      Method reflMethod2 = MethodLookup.find(6256329755972246186L, seed);
      String licenseId;
      try {
        licenseId = (String) reflMethod2.invoke(record, reflArgs2);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] reflArgs3 = MethodLookup.args(nameSalt);
      Method reflMethod3 = MethodLookup.find(6192679150504399364L, seed);
      String licenseeName;
      try {
        licenseeName = (String) reflMethod3.invoke(record, reflArgs3);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] reflArgs4 = MethodLookup.args(record, kindSalt);
      Method reflMethod4 = MethodLookup.find(6295835607722490044L, seed);
      JBAccountInfoService.LicenseKind licenseKind;
      try {
        licenseKind = (JBAccountInfoService.LicenseKind) reflMethod4.invoke(null, reflArgs4);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] reflArgs5 = MethodLookup.args(record, (char) typeSaltHigh, typeSaltMid, typeSaltLow);
      Method reflMethod5 = MethodLookup.find(6295774160742220062L, seed);
      JBAccountInfoService.LicenseeType licenseeType;
      try {
        licenseeType = (JBAccountInfoService.LicenseeType) reflMethod5.invoke(null, reflArgs5);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] reflArgs6 = MethodLookup.args(packSalt, record);
      Method reflMethod6 = MethodLookup.find(6296020543448560914L, seed);
      JBAccountInfoService.LicensePack licensePack;
      try {
        licensePack = (JBAccountInfoService.LicensePack) reflMethod6.invoke(null, reflArgs6);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] reflArgs7 = MethodLookup.args(expirationSalt);
      Method reflMethod7 = MethodLookup.find(6185428940533501216L, seed);
      String expiration;
      try {
        expiration = (String) reflMethod7.invoke(record, reflArgs7);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] reflArgs8 = MethodLookup.args(expirySalt);
      Method reflMethod8 = MethodLookup.find(6202295056867331377L, seed);
      Date expiry;
      try {
        expiry = (Date) reflMethod8.invoke(record, reflArgs8);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Instant expiryInstant;
      if (state != null && expiry == null) {
        expiryInstant = null;
      } else {
        expiryInstant = expiry.toInstant();
      }
      JBAccountInfoService.JbaLicense jbaLicense = new JBAccountInfoService.JbaLicense(licenseId,licenseeName,licenseKind,licenseeType,licensePack,expiration,expiryInstant);
      if( seed >= 0L && state == null ) {
        ActionContext2.initialize(new String[4]);
      }
      return jbaLicense;
    }
    catch(Throwable t){
      throw rethrowUnchecked(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicensePack resolveLicensePack(
    @NotNull long seed, @NotNull CachedRecord record
  ) {
    long allProductsSalt = seed ^ 0x9792f6edf4bL;
    int allProductsSaltHigh = (int) (allProductsSalt >>> 48);
    int allProductsSaltMid = (int) (allProductsSalt << 16 >>> 32);
    int allProductsSaltLow = (int) (allProductsSalt << 48 >>> 48);
    long dotUltimateSalt = seed ^ 0x7a880f94f74aL;
    long studentSalt = seed ^ 0x3c1e5feb706L;
    ActionContext2[] state = getState();
    try {
      if ( state != null && record == null ) {
        Object[] reflArgs = MethodLookup.args(2);
        Method reflMethod = MethodLookup.find(6425973555532304823L, seed);
        try {
          reflMethod.invoke(null, reflArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Object[] reflArgs1 = MethodLookup.args((char) allProductsSaltHigh, allProductsSaltMid, allProductsSaltLow);
      Method reflMethod1 = MethodLookup.find(6426290777226970449L, seed);
      boolean matches;
      try {
        matches = (Boolean) reflMethod1.invoke(record, reflArgs1);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JBAccountInfoService.LicensePack licensePack;
      resolved:
      {
        if ( seed > 0L && state != null ) {
          if (matches) {
            licensePack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
            break resolved;
          }
          Object[] reflArgs2 = MethodLookup.args(dotUltimateSalt);
          Method reflMethod2 = MethodLookup.find(6426227416474857203L, seed);
          try {
            matches = (Boolean) reflMethod2.invoke(record, reflArgs2);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        if ( state != null ) {
          if (matches) {
            licensePack = JBAccountInfoService.LicensePack.DOTULTIMATE;
            break resolved;
          }
          Object[] reflArgs3 = MethodLookup.args(studentSalt);
          Method reflMethod3 = MethodLookup.find(6422551966404174543L, seed);
          try {
            matches = (Boolean) reflMethod3.invoke(record, reflArgs3);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        if (matches) {
          licensePack = JBAccountInfoService.LicensePack.STUDENT;
          if (seed < 0L || state != null) {
            break resolved;
          }
        }
        licensePack = JBAccountInfoService.LicensePack.NONE;
      }
      if (seed >= 0L && licensePack == null) {
        Object[] reflArgs4 = MethodLookup.args(3);
        Method reflMethod4 = MethodLookup.find(6425973555532304823L, seed);
        try {
          reflMethod4.invoke(null, reflArgs4);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return licensePack;
    }
    catch(Throwable t){
      throw rethrowUnchecked(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseeType resolveLicenseeType(
    @NotNull CachedRecord record, char c, int manageFree, int trialType
  ) {
    try {
      long key = (long) c << 48 | (long) manageFree << 32 >>> 16 | (long) trialType << 48 >>> 48;
      long companySalt = key ^ 0x2d86bad3902bL;
      int companySaltHigh = (int) (companySalt >>> 48);
      int companySaltMid = (int) (companySalt << 16 >>> 32);
      int companySaltLow = (int) (companySalt << 48 >>> 48);
      long individualSalt = key ^ 0x1b6093328da8L;
      long individualAltSalt = key ^ 0x2cb28b00a2d2L;
      long studentSalt = key ^ 0x9b55df232a9L;
      long classroomSalt = key ^ 0x9b1b47907dbL;
      int classroomSaltHigh = (int) (classroomSalt >>> 48);
      int classroomSaltMid = (int) (classroomSalt << 16 >>> 32);
      int classroomSaltLow = (int) (classroomSalt << 48 >>> 48);
      ActionContext2[] state = getState();
      if ( state != null && record == null ) {
        Object[] reflArgs = MethodLookup.args(4);
        Method reflMethod = MethodLookup.find(8316136697391397874L, key);
        try {
          reflMethod.invoke(null, reflArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Object[] reflArgs1 = MethodLookup.args((char) companySaltHigh, companySaltMid, companySaltLow);
      Method reflMethod1 = MethodLookup.find(8314898920813908241L, key);
      boolean matches;
      try {
        matches = (Boolean) reflMethod1.invoke(record, reflArgs1);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JBAccountInfoService.LicenseeType licenseeType;
      resolved:
      {
        if (manageFree >= 0 && state != null) {
          if (matches) {
            licenseeType = JBAccountInfoService.LicenseeType.COMPANY;
            break resolved;
          }
          Object[] reflArgs2 = MethodLookup.args(individualSalt);
          Method reflMethod2 = MethodLookup.find(8314919207416682039L, key);
          try {
            matches = (Boolean) reflMethod2.invoke(record, reflArgs2);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        if (trialType > 0 && state != null) {
          if (!matches) {
            Object[] reflArgs3 = MethodLookup.args(individualAltSalt);
            Method reflMethod3 = MethodLookup.find(8315000866218829978L, key);
            try {
              matches = (Boolean) reflMethod3.invoke(record, reflArgs3);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          if (matches) {
            licenseeType = JBAccountInfoService.LicenseeType.INDIVIDUAL;
            break resolved;
          }
          Object[] reflArgs4 = MethodLookup.args(studentSalt);
          Method reflMethod4 = MethodLookup.find(8315073819904238704L, key);
          try {
            matches = (Boolean) reflMethod4.invoke(record, reflArgs4);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        if (state != null) {
          if (matches) {
            licenseeType = JBAccountInfoService.LicenseeType.STUDENT;
            break resolved;
          }
          Object[] reflArgs5 = MethodLookup.args((char) classroomSaltHigh, classroomSaltMid, classroomSaltLow);
          Method reflMethod5 = MethodLookup.find(8315192377899934071L, key);
          try {
            matches = (Boolean) reflMethod5.invoke(record, reflArgs5);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        if (matches) {
          licenseeType = JBAccountInfoService.LicenseeType.CLASSROOM;
          if (manageFree < 0 || state != null) {
            break resolved;
          }
        }
        licenseeType = JBAccountInfoService.LicenseeType.UNKNOWN;
      }
      if (manageFree > 0 && licenseeType == null) {
        Object[] reflArgs6 = MethodLookup.args(5);
        Method reflMethod6 = MethodLookup.find(8316136697391397874L, key);
        try {
          reflMethod6.invoke(null, reflArgs6);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return licenseeType;
    }
    catch(Throwable t){
      throw rethrowUnchecked(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseKind resolveLicenseKind(@NotNull CachedRecord record, long seed) {
    long licensePricingModelSalt = seed ^ 0x410b85695b8cL;
    int licensePricingModel = (int) (licensePricingModelSalt >>> 48);
    int licensePricingModelShort = (int) (licensePricingModelSalt << 16 >>> 32);
    int licensePricingModelByte = (int) (licensePricingModelSalt << 48 >>> 48);
    long licensePricingModelLong = seed ^ 0x259640cb817dL;
    ActionContext2[] state = getState();
    try {
      if ( state != null && record == null ) {
        Object[] reflArgs = MethodLookup.args(6);
        Method reflMethod = MethodLookup.find(-6959589138301233168L, seed);
        try {
          reflMethod.invoke(null, reflArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      String checkProductCode;
      if ( state != null && !(record instanceof LicenseCheck) ) {
        checkProductCode = "";
      } else {
        LicenseCheck licenseCheck = (LicenseCheck) record;
        Object[] licenseCheckMethodArgs = MethodLookup.args((char) licensePricingModel, licensePricingModelShort, licensePricingModelByte);
        Method licenseCheckMethod = MethodLookup.find(-7071730040380265775L, seed);
        Object accountInfo;
        try {
          accountInfo = licenseCheckMethod.invoke(licenseCheck, licenseCheckMethodArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] accountMethodArgs = MethodLookup.args(new UserInfo(), licensePricingModelLong);
        Method accountMethod = MethodLookup.find(-7071525740606026407L, seed);
        Object result;
        try {
          result = accountMethod.invoke(accountInfo, accountMethodArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        checkProductCode = String.valueOf(result);
      }

      String productCode = checkProductCode;
      boolean hasPrefix = productCode.startsWith(
        decodeString(-1311486420 + -(char)-13737, -1311486420 - 24216, (int)seed));
      if ( seed >= 0L && state != null ) {
        if ( hasPrefix ) {
          JBAccountInfoService.LicenseKind licenseKind = JBAccountInfoService.LicenseKind.TRIAL;
          if (licenseKind != null) {
            return licenseKind;
          }
          Object[] findIssue = MethodLookup.args(7);
          Method findMethod = MethodLookup.find(-6959589138301233168L, seed);
          try {
            findMethod.invoke(null, findIssue);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          return licenseKind;
        }
        hasPrefix = productCode.startsWith(
          decodeString(-1311486420 + -(char)-13736, -1311486420 + -(char)-24893, (int)seed));
      }
      if ( hasPrefix ) {
        JBAccountInfoService.LicenseKind licenseKind = JBAccountInfoService.LicenseKind.FREE;
        if (licenseKind != null) {
          return licenseKind;
        }
        Object[] findIssue = MethodLookup.args(8);
        Method findMethod = MethodLookup.find(-6959589138301233168L, seed);
        try {
          findMethod.invoke(null, findIssue);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        return licenseKind;
      }
      JBAccountInfoService.LicenseKind licenseKind = JBAccountInfoService.LicenseKind.STANDARD;
      if (seed >= 0L && licenseKind == null) {
        Object[] findIssue = MethodLookup.args(9);
        Method findMethod = MethodLookup.find(-6959589138301233168L, seed);
        try {
          findMethod.invoke(null, findIssue);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return licenseKind;
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration loadServiceConfiguration(long seed) throws IOException {
    try {
      long tracerHostnameSalt = seed ^ 0x3ca097920924L;
      long registrationHostnameSalt = seed ^ 0x456628ab54fbL;
      long pushMessagingSalt = seed ^ 0x28828745637L;
      long providerSourceSalt = seed ^ 0x65a5eabdbd5aL;
      long providerListSalt = seed ^ 0x2d5714bca5a2L;
      Object[] reflArgs = MethodLookup.args(tracerHostnameSalt);
      Method reflMethod = MethodLookup.find(6151636559473915578L, seed);
      String tracerHostname;
      try {
        tracerHostname = (String) reflMethod.invoke(null, reflArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] reflArgs2 = MethodLookup.args(registrationHostnameSalt);
      Method reflMethod2 = MethodLookup.find(6112353658777952922L, seed);
      String registrationHostname;
      try {
        registrationHostname = (String) reflMethod2.invoke(null, reflArgs2);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] reflArgs3 = MethodLookup.args(pushMessagingSalt);
      Method reflMethod3 = MethodLookup.find(6151749230332841442L, seed);
      String pushMessagingConfig;
      try {
        pushMessagingConfig = (String) reflMethod3.invoke(null, reflArgs3);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] reflArgs4 = MethodLookup.args(providerSourceSalt);
      Method reflMethod4 = MethodLookup.find(6078803268852559523L, seed);
      Object reflReturn;
      try {
        reflReturn = reflMethod4.invoke(null, reflArgs4);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] reflArgs5 = MethodLookup.args(providerListSalt);
      Method reflMethod5 = MethodLookup.find(6151044466260665791L, seed);
      List reflReturnList;
      try {
        reflReturnList = (List) reflMethod5.invoke(reflReturn, reflArgs5);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      List reflMappedList = ContainerUtil.map(reflReturnList, entry -> toOAuthProvider((ConfigEntry) entry));
      return new JBAccountInfoService.JbaServiceConfiguration(tracerHostname,registrationHostname,pushMessagingConfig,reflMappedList);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.JbaOAuthProvider toOAuthProvider(@NotNull ConfigEntry entry) {
    try {
      long key = 45235064725596L;
      long idSalt = key ^ 0x597aeba3a71cL;
      long labelSalt = key ^ 0x3ba4a8445a2fL;
      int labelSaltHigh = (int)(labelSalt >>> 48);
      int labelSaltMid = (int)(labelSalt << 16 >>> 32);
      int labelSaltLow = (int)(labelSalt << 48 >>> 48);
      long oauthSalt = key ^ 0x78ff1d7ca17L;
      long workflowSalt = key ^ 0x69cbaa2fe7a3L;
      ActionContext2[] state = getState();
      if (state != null && entry == null) {
        Object[] reflArgs = MethodLookup.args(10);
        Method reflMethod = MethodLookup.find(-2069141529120330798L, key);
        try {
          reflMethod.invoke(null, reflArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Object[] reflArgs = MethodLookup.args(idSalt);
      Method reflMethod = MethodLookup.find(-2063598971481356126L, key);
      String id;
      try {
        id = (String) reflMethod.invoke(entry, reflArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] reflArgs2 = MethodLookup.args((char)labelSaltHigh, labelSaltMid, labelSaltLow);
      Method reflMethod2 = MethodLookup.find(-2068584533184068787L, key);
      String label;
      try {
        label = (String) reflMethod2.invoke(entry, reflArgs2);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] reflArgs3 = MethodLookup.args(oauthSalt);
      Method reflMethod3 = MethodLookup.find(-2068466157536911236L, key);
      String isOauth;
      try {
        isOauth = (String) reflMethod3.invoke(entry, reflArgs3);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] reflArgs4 = MethodLookup.args(workflowSalt);
      Method reflMethod4 = MethodLookup.find(-2068529513012529330L, key);
      String workflow;
      try {
        workflow = (String) reflMethod4.invoke(entry, reflArgs4);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return new JBAccountInfoService.JbaOAuthProvider(id,label,isOauth,workflow);
    }
    catch(Throwable t){
      throw rethrowUnchecked(t);
    }
  }

  @Nullable
  private static String readAccountField(long seed) {
    try {
      long fieldSalt = seed ^ 0x6dcc529799b8L;
      try {
        Object[] reflArgs = MethodLookup.args(fieldSalt);
        Method reflMethod = MethodLookup.find(245314640887221887L, seed);
        try {
          return (String) reflMethod.invoke(null, reflArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } catch (IOException e) {
        return null;
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public static void notifyAuthStateChanged(@Nullable JBAccountInfoService.JBAData data, long seed) {
    try {
      ActionContext2[] state = getState();
      Application application = ApplicationManager.getApplication();
      Object busPublisherResult = application;
      if (state != null) {
        if (busPublisherResult == null) {
          return;
        }
        Object[] reflArgs = MethodLookup.emptyArgs();
        Method reflMethod = MethodLookup.find(-3844688590853150125L, seed);
        MessageBus messageBus;
        try {
          messageBus = (MessageBus) reflMethod.invoke(application, reflArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        busPublisherResult = messageBus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
      }
      ((JBAccountInfoService.AuthStateListener) busPublisherResult).authStateChanged(data);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @NotNull
  public static ActionContext2 loadState(long seed) {
    long readySalt = seed ^ 0x344239639818L;
    long loadSalt = seed ^ 0x93d7c9857ceL;
    ActionContext2[] state = getState();
    try {
      Object[] reflArgs = MethodLookup.args(readySalt);
      Method reflMethod = MethodLookup.find(-8189587221023020643L, seed);
      boolean stateValue;
      try {
        stateValue = (Boolean) reflMethod.invoke(null, reflArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if ( state == null || !stateValue ) {
        if ( state != null ) {
          Application application = ApplicationManager.getApplication();
          Object[] reflArgs2 = MethodLookup.emptyArgs();
          Method reflMethod2 = MethodLookup.find(-8133869497675839720L, seed);
          try {
            stateValue = (Boolean) reflMethod2.invoke(application, reflArgs2);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        if ( !stateValue ) {
          throw new IllegalStateException(decodeString(332000310 - 22675, 332000310 + 2284, (int)seed));
        }
      }
      Object[] reflArgs3 = MethodLookup.args(loadSalt);
      Method reflMethod3 = MethodLookup.find(-8218954527880840527L, seed);
      ActionContext2 result;
      try {
        result = (ActionContext2) reflMethod3.invoke(null, reflArgs3);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (seed > 0L && result == null) {
        Object[] findIssue = MethodLookup.args(11);
        Method findMeth = MethodLookup.find(-8133811315744880764L, seed);
        try {
          findMeth.invoke(null, findIssue);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return result;
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public static void validateIdentifier(@NotNull String identifier, long seed) {
    ActionContext2[] state = getState();
    try {
      if ( state != null && identifier == null ) {
        Object[] reflArgs = MethodLookup.args(12);
        Method reflMethod = MethodLookup.find(-323741671891717349L, seed);
        try {
          reflMethod.invoke(null, reflArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      char[] chars = identifier.toCharArray();
      int length = chars.length;
      int index = 0;
      while (index < length) {
        char current = chars[index];
        if (seed > 0L && state != null) {
          if (current != '_' && !Character.isLetterOrDigit(current)) {
            throw new IllegalArgumentException(decodeString(-891800280 - 19947, -891800280 - 32273, (int)seed) + identifier);
          }
          ++index;
        }
        if (state == null) {
          break;
        }
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  // Builds the message for the given check from the string table and throws it.
  private static void throwFormattedError(int mode) {
    long seed = 41245354830621L;
    ActionContext2[] state = getState();
    String pattern;
    switch (mode) {
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
        pattern = decodeString(783929670 - (char)-25453, 783929670 - (char)-29036, (int)seed);
        break;
      default:
        pattern = decodeString(783929670 - (char)-25452, -783929670 - -25011, (int)seed);
        break;
    }
    int marker;
    if (state == null) {
      marker = mode;
    } else {
      switch (mode) {
        case 3:
        case 5:
        case 7:
        case 8:
        case 9:
        case 11:
          marker = 2;
          break;
        default:
          marker = 3;
          break;
      }
    }
    Object[] params = new Object[marker];
    if (state != null) {
      switch (mode) {
        case 1:
        case 2:
        case 4:
        case 6:
          params[0] = decodeString(783929670 - (char)-25451, 783929670 - (char)-14560, (int)seed);
          break;
        case 3:
        case 5:
        case 7:
        case 8:
        case 9:
        case 11:
          params[0] = decodeString(783929670 - (char)-25464, -783929670 - -(char)-31061, (int)seed);
          break;
        case 10:
          params[0] = decodeString(783929670 - (char)-25465, -783929670 - -(char)-23238, (int)seed);
          break;
        case 12:
          params[0] = decodeString(783929670 - (char)-25462, -783929670 - -(char)-30854, (int)seed);
          break;
        default:
          params[0] = decodeString(783929670 - (char)-25450, -783929670 - -21846, (int)seed);
          break;
      }
    }
    // Without a state every entry falls through to the following ones.
    switch (mode) {
      default:
        params[1] = decodeString(783929670 - (char)-25463, -783929670 - -28621, (int)seed);
        if (state != null) {
          break;
        }
      case 3:
        params[1] = decodeString(783929670 - (char)-25460, -783929670 - -(char)-27043, (int)seed);
        if (state != null) {
          break;
        }
      case 5:
        params[1] = decodeString(783929670 - (char)-25461, -783929670 - -(char)-26788, (int)seed);
        if (state != null) {
          break;
        }
      case 7:
      case 8:
      case 9:
        params[1] = decodeString(783929670 - (char)-25458, 783929670 - (char)-32134, (int)seed);
        if (state != null) {
          break;
        }
      case 11:
        params[1] = decodeString(783929670 - (char)-25459, -783929670 - -24225, (int)seed);
    }
    switch (mode) {
      default:
        params[2] = decodeString(783929670 - (char)-25440, 783929670 - (char)-25949, (int)seed);
        if (state != null) {
          break;
        }
      case 1:
        params[2] = decodeString(783929670 - (char)-25441, -783929670 - -(char)-24629, (int)seed);
        if (state != null) {
          break;
        }
      case 2:
        params[2] = decodeString(783929670 - (char)-25438, -783929670 - -(char)-14565, (int)seed);
        if (state != null) {
          break;
        }
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
        if (state != null) {
          break;
        }
      case 4:
        params[2] = decodeString(783929670 - (char)-25439, 783929670 - (char)-19690, (int)seed);
        if (state != null) {
          break;
        }
      case 6:
        params[2] = decodeString(783929670 - (char)-25436, 783929670 - 23488, (int)seed);
        if (state != null) {
          break;
        }
      case 10:
        params[2] = decodeString(783929670 - (char)-25437, -783929670 - -(char)-25824, (int)seed);
        if (state != null) {
          break;
        }
      case 12:
        params[2] = decodeString(783929670 - (char)-25434, 783929670 - 23051, (int)seed);
    }
    String message = String.format(pattern, params);
    RuntimeException ex;
    switch (mode) {
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
        ex = new IllegalStateException(message);
        break;
      default:
        ex = new IllegalArgumentException(message);
    }
    throw ex;
  }

  public static void setState(ActionContext2[] stateHolder) {
    state = stateHolder;
  }

  public static ActionContext2[] getState() {
    return state;
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int seed1, int seed2, int seed3) {
    int index = (seed1 ^ seed3 ^ 0x1fab) & 0xFFFF;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      switch (chars[0] & 255) {
        case 0:
          seed1 = 125;
          break;
        case 1:
          seed1 = 89;
          break;
        case 2:
          seed1 = 227;
          break;
        case 3:
          seed1 = 225;
          break;
        case 4:
          seed1 = 115;
          break;
        case 5:
          seed1 = 135;
          break;
        case 6:
          seed1 = 87;
          break;
        case 7:
          seed1 = 30;
          break;
        case 8:
          seed1 = 175;
          break;
        case 9:
          seed1 = 71;
          break;
        case 10:
          seed1 = 235;
          break;
        case 11:
          seed1 = 15;
          break;
        case 12:
          seed1 = 18;
          break;
        case 13:
          seed1 = 21;
          break;
        case 14:
          seed1 = 252;
          break;
        case 15:
          seed1 = 7;
          break;
        case 16:
          seed1 = 0;
          break;
        case 17:
          seed1 = 5;
          break;
        case 18:
          seed1 = 36;
          break;
        case 19:
          seed1 = 153;
          break;
        case 20:
          seed1 = 201;
          break;
        case 21:
          seed1 = 6;
          break;
        case 22:
          seed1 = 191;
          break;
        case 23:
          seed1 = 136;
          break;
        case 24:
          seed1 = 69;
          break;
        case 25:
          seed1 = 194;
          break;
        case 26:
          seed1 = 93;
          break;
        case 27:
          seed1 = 84;
          break;
        case 28:
          seed1 = 29;
          break;
        case 29:
          seed1 = 102;
          break;
        case 30:
          seed1 = 239;
          break;
        case 31:
          seed1 = 151;
          break;
        case 32:
          seed1 = 22;
          break;
        case 33:
          seed1 = 79;
          break;
        case 34:
          seed1 = 165;
          break;
        case 35:
          seed1 = 54;
          break;
        case 36:
          seed1 = 130;
          break;
        case 37:
          seed1 = 26;
          break;
        case 38:
          seed1 = 229;
          break;
        case 39:
          seed1 = 77;
          break;
        case 40:
          seed1 = 74;
          break;
        case 41:
          seed1 = 211;
          break;
        case 42:
          seed1 = 183;
          break;
        case 43:
          seed1 = 24;
          break;
        case 44:
          seed1 = 127;
          break;
        case 45:
          seed1 = 75;
          break;
        case 46:
          seed1 = 149;
          break;
        case 47:
          seed1 = 224;
          break;
        case 48:
          seed1 = 169;
          break;
        case 49:
          seed1 = 64;
          break;
        case 50:
          seed1 = 219;
          break;
        case 51:
          seed1 = 139;
          break;
        case 52:
          seed1 = 157;
          break;
        case 53:
          seed1 = 238;
          break;
        case 54:
          seed1 = 92;
          break;
        case 55:
          seed1 = 23;
          break;
        case 56:
          seed1 = 140;
          break;
        case 57:
          seed1 = 162;
          break;
        case 58:
          seed1 = 50;
          break;
        case 59:
          seed1 = 129;
          break;
        case 60:
          seed1 = 119;
          break;
        case 61:
          seed1 = 234;
          break;
        case 62:
          seed1 = 206;
          break;
        case 63:
          seed1 = 45;
          break;
        case 64:
          seed1 = 58;
          break;
        case 65:
          seed1 = 44;
          break;
        case 66:
          seed1 = 110;
          break;
        case 67:
          seed1 = 172;
          break;
        case 68:
          seed1 = 32;
          break;
        case 69:
          seed1 = 200;
          break;
        case 70:
          seed1 = 156;
          break;
        case 71:
          seed1 = 205;
          break;
        case 72:
          seed1 = 133;
          break;
        case 73:
          seed1 = 131;
          break;
        case 74:
          seed1 = 181;
          break;
        case 75:
          seed1 = 250;
          break;
        case 76:
          seed1 = 158;
          break;
        case 77:
          seed1 = 40;
          break;
        case 78:
          seed1 = 12;
          break;
        case 79:
          seed1 = 147;
          break;
        case 80:
          seed1 = 223;
          break;
        case 81:
          seed1 = 17;
          break;
        case 82:
          seed1 = 203;
          break;
        case 83:
          seed1 = 4;
          break;
        case 84:
          seed1 = 120;
          break;
        case 85:
          seed1 = 230;
          break;
        case 86:
          seed1 = 249;
          break;
        case 87:
          seed1 = 114;
          break;
        case 88:
          seed1 = 197;
          break;
        case 89:
          seed1 = 171;
          break;
        case 90:
          seed1 = 8;
          break;
        case 91:
          seed1 = 193;
          break;
        case 92:
          seed1 = 37;
          break;
        case 93:
          seed1 = 72;
          break;
        case 94:
          seed1 = 174;
          break;
        case 95:
          seed1 = 39;
          break;
        case 96:
          seed1 = 166;
          break;
        case 97:
          seed1 = 106;
          break;
        case 98:
          seed1 = 173;
          break;
        case 99:
          seed1 = 113;
          break;
        case 100:
          seed1 = 146;
          break;
        case 101:
          seed1 = 182;
          break;
        case 102:
          seed1 = 83;
          break;
        case 103:
          seed1 = 141;
          break;
        case 104:
          seed1 = 210;
          break;
        case 105:
          seed1 = 198;
          break;
        case 106:
          seed1 = 132;
          break;
        case 107:
          seed1 = 9;
          break;
        case 108:
          seed1 = 128;
          break;
        case 109:
          seed1 = 88;
          break;
        case 110:
          seed1 = 121;
          break;
        case 111:
          seed1 = 144;
          break;
        case 112:
          seed1 = 244;
          break;
        case 113:
          seed1 = 148;
          break;
        case 114:
          seed1 = 199;
          break;
        case 115:
          seed1 = 78;
          break;
        case 116:
          seed1 = 195;
          break;
        case 117:
          seed1 = 38;
          break;
        case 118:
          seed1 = 155;
          break;
        case 119:
          seed1 = 216;
          break;
        case 120:
          seed1 = 10;
          break;
        case 121:
          seed1 = 214;
          break;
        case 122:
          seed1 = 117;
          break;
        case 123:
          seed1 = 179;
          break;
        case 124:
          seed1 = 221;
          break;
        case 125:
          seed1 = 240;
          break;
        case 126:
          seed1 = 243;
          break;
        case 127:
          seed1 = 220;
          break;
        case 128:
          seed1 = 118;
          break;
        case 129:
          seed1 = 47;
          break;
        case 130:
          seed1 = 42;
          break;
        case 131:
          seed1 = 237;
          break;
        case 132:
          seed1 = 62;
          break;
        case 133:
          seed1 = 122;
          break;
        case 134:
          seed1 = 108;
          break;
        case 135:
          seed1 = 63;
          break;
        case 136:
          seed1 = 202;
          break;
        case 137:
          seed1 = 152;
          break;
        case 138:
          seed1 = 207;
          break;
        case 139:
          seed1 = 41;
          break;
        case 140:
          seed1 = 217;
          break;
        case 141:
          seed1 = 218;
          break;
        case 142:
          seed1 = 101;
          break;
        case 143:
          seed1 = 97;
          break;
        case 144:
          seed1 = 14;
          break;
        case 145:
          seed1 = 104;
          break;
        case 146:
          seed1 = 231;
          break;
        case 147:
          seed1 = 43;
          break;
        case 148:
          seed1 = 52;
          break;
        case 149:
          seed1 = 184;
          break;
        case 150:
          seed1 = 180;
          break;
        case 151:
          seed1 = 164;
          break;
        case 152:
          seed1 = 31;
          break;
        case 153:
          seed1 = 96;
          break;
        case 154:
          seed1 = 56;
          break;
        case 155:
          seed1 = 160;
          break;
        case 156:
          seed1 = 28;
          break;
        case 157:
          seed1 = 55;
          break;
        case 158:
          seed1 = 80;
          break;
        case 159:
          seed1 = 251;
          break;
        case 160:
          seed1 = 242;
          break;
        case 161:
          seed1 = 163;
          break;
        case 162:
          seed1 = 170;
          break;
        case 163:
          seed1 = 61;
          break;
        case 164:
          seed1 = 177;
          break;
        case 165:
          seed1 = 176;
          break;
        case 166:
          seed1 = 245;
          break;
        case 167:
          seed1 = 134;
          break;
        case 168:
          seed1 = 82;
          break;
        case 169:
          seed1 = 236;
          break;
        case 170:
          seed1 = 168;
          break;
        case 171:
          seed1 = 124;
          break;
        case 172:
          seed1 = 65;
          break;
        case 173:
          seed1 = 178;
          break;
        case 174:
          seed1 = 138;
          break;
        case 175:
          seed1 = 34;
          break;
        case 176:
          seed1 = 86;
          break;
        case 177:
          seed1 = 143;
          break;
        case 178:
          seed1 = 90;
          break;
        case 179:
          seed1 = 246;
          break;
        case 180:
          seed1 = 213;
          break;
        case 181:
          seed1 = 81;
          break;
        case 182:
          seed1 = 190;
          break;
        case 183:
          seed1 = 159;
          break;
        case 184:
          seed1 = 233;
          break;
        case 185:
          seed1 = 66;
          break;
        case 186:
          seed1 = 57;
          break;
        case 187:
          seed1 = 254;
          break;
        case 188:
          seed1 = 95;
          break;
        case 189:
          seed1 = 48;
          break;
        case 190:
          seed1 = 109;
          break;
        case 191:
          seed1 = 142;
          break;
        case 192:
          seed1 = 33;
          break;
        case 193:
          seed1 = 247;
          break;
        case 194:
          seed1 = 3;
          break;
        case 195:
          seed1 = 98;
          break;
        case 196:
          seed1 = 248;
          break;
        case 197:
          seed1 = 185;
          break;
        case 198:
          seed1 = 16;
          break;
        case 199:
          seed1 = 19;
          break;
        case 200:
          seed1 = 25;
          break;
        case 201:
          seed1 = 35;
          break;
        case 202:
          seed1 = 116;
          break;
        case 203:
          seed1 = 188;
          break;
        case 204:
          seed1 = 20;
          break;
        case 205:
          seed1 = 187;
          break;
        case 206:
          seed1 = 192;
          break;
        case 207:
          seed1 = 204;
          break;
        case 208:
          seed1 = 208;
          break;
        case 209:
          seed1 = 126;
          break;
        case 210:
          seed1 = 100;
          break;
        case 211:
          seed1 = 222;
          break;
        case 212:
          seed1 = 212;
          break;
        case 213:
          seed1 = 103;
          break;
        case 214:
          seed1 = 232;
          break;
        case 215:
          seed1 = 91;
          break;
        case 216:
          seed1 = 137;
          break;
        case 217:
          seed1 = 49;
          break;
        case 218:
          seed1 = 99;
          break;
        case 219:
          seed1 = 154;
          break;
        case 220:
          seed1 = 161;
          break;
        case 221:
          seed1 = 186;
          break;
        case 222:
          seed1 = 13;
          break;
        case 223:
          seed1 = 105;
          break;
        case 224:
          seed1 = 46;
          break;
        case 225:
          seed1 = 215;
          break;
        case 226:
          seed1 = 11;
          break;
        case 227:
          seed1 = 112;
          break;
        case 228:
          seed1 = 226;
          break;
        case 229:
          seed1 = 123;
          break;
        case 230:
          seed1 = 241;
          break;
        case 231:
          seed1 = 1;
          break;
        case 232:
          seed1 = 107;
          break;
        case 233:
          seed1 = 228;
          break;
        case 234:
          seed1 = 51;
          break;
        case 235:
          seed1 = 59;
          break;
        case 236:
          seed1 = 196;
          break;
        case 237:
          seed1 = 167;
          break;
        case 238:
          seed1 = 76;
          break;
        case 239:
          seed1 = 60;
          break;
        case 240:
          seed1 = 189;
          break;
        case 241:
          seed1 = 209;
          break;
        case 242:
          seed1 = 145;
          break;
        case 243:
          seed1 = 73;
          break;
        case 244:
          seed1 = 85;
          break;
        case 245:
          seed1 = 70;
          break;
        case 246:
          seed1 = 67;
          break;
        case 247:
          seed1 = 255;
          break;
        case 248:
          seed1 = 94;
          break;
        case 249:
          seed1 = 150;
          break;
        case 250:
          seed1 = 68;
          break;
        case 251:
          seed1 = 2;
          break;
        case 252:
          seed1 = 27;
          break;
        case 253:
          seed1 = 111;
          break;
        case 254:
          seed1 = 53;
          break;
        default:
          seed1 = 253;
      }
      int offset = seed1;
      int mixed = seed2 ^ seed3;
      int evenKey = (mixed & 0xFF) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; ++position) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xFF;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xFF;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
    throw (T) t;
  }
}
